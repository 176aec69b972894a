/*
 * Edits a hardware inventory filter that is stored as an XML file on the agent. Loading reads the
 * file path from the object's _DB_ATTR_INVENTPATH_ attribute, downloads the file, and parses it
 * into an HwXmlInventoryObj. That same object is handed to the WMI-rules and clean-rules child
 * nodes, so edits made in either child land in one shared bean. Saving turns the bean back into
 * XML, writes it to the agent path through a file-write action, and then tells the agent that the
 * filter changed. The bean's updated flag marks unsaved changes: save does nothing while it is
 * false, and reload asks before discarding them.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.datatable.DataTableCollection;
import com.velrania.console.inventories.filter.IInventoryFilterConsoleNode;
import com.velrania.console.inventories.filter.hw.HwInventoryFilterBuilder;
import com.velrania.console.inventories.filter.hw.HwInventoryFilterParser;
import com.velrania.console.inventories.filter.hw.HwXmlInventoryObj;
import com.velrania.console.popup.ModalThreadPopup;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.Base64Tools;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.DynamicActions;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.event.ActionEvent;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ListSelectionModel;

/**
 * XML-Hardware inventory filter console node
 *  
 */
public class OneHwXmlInventoryFilterCN
extends ConsoleNode
implements IInventoryFilterConsoleNode
{

    /**
     * General-tab attribute table, created in FinishInitialisation.
     */
    private ConsolePaneDataTable tableParams;
    private Integer xmlFileId;
    
    /**
     * The name column is the only column added to the base table.
     */
    public OneHwXmlInventoryFilterCN(String name, ConsoleNodeServices cs){
    	super(name, cs, false);
    	
    	//Base Table
        GetBaseTable().AddNameColumnDisplay();
    }

	/**
	 * Reports the shared bean's updated flag. Before the first successful parse there is no bean,
	 * so the answer is false and a save does nothing.
	 */
	public boolean isDataUpdate() {
		if ( beanObj != null ) {
			return beanObj.isUpdated();
		}
		return false;
	}
	
	/**
	 * Sets the updated flag on the shared bean, so a file must already have been parsed.
	 */
	public void setDataUpdate( boolean b ) {
		beanObj.setUpdated(b);
	}
	
	public ConsoleNode getXmlInventoryTopNode() {
		return this;
	}

	/**
	 * Turns the current bean, including changes made through the child nodes, into the XML text
	 * that save uploads.
	 */
	public String getXmlFileContent() {
		return HwInventoryFilterBuilder.buildXml(beanObj);
	}
	
    /**
     * Runs only when there are unsaved changes. The path lookup and the write share one try block,
     * so any exception is printed and ends the save with the changes still marked. A failed write
     * action or an empty path also ends the save without clearing the mark.
     */
    public void saveXmlFileContent() {
    	AgentXmlProxy oProxy = GetConsole().GetAgentProxy();
    	if ( isDataUpdate() ) {
    		String xmlContent = getXmlFileContent();
    		try {
                //
                // Get the filepath on the agent
                String inventPathConfig = new String();
                Hashtable Params1 = new Hashtable();
                Params1.put(Handler.DB_PARAM_OBJECTTYPE,GetObjectType());
                Params1.put(Handler.DB_PARAM_OBJECTID,GetObjectId());
                //GET FILEPATH OF FILTERFILE FROM V64AGENT
                boolean bResult1 = oProxy.PerformAction(Handler.DB_ACTNAME_OBJECT_GETATTR,Params1);
                if (bResult1 == true)
                {
                	Vector filterVec = oProxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
                	if ( filterVec != null ) {
                    	// Only the first returned row is read. Unlike GetFileContent, an empty row
                    	// vector or a missing attribute raises an exception here, which the catch
                    	// below turns into a return, instead of leaving the path empty.
                    	inventPathConfig = ((Hashtable)filterVec.elementAt(0)).get("_DB_ATTR_INVENTPATH_").toString();
                	}
                }
                // Without a path there is nowhere to write, so the save ends silently and the
                // changes stay marked.
                if ( inventPathConfig.equals("") ) {
                	return;
                }
                // write file to the correct path on agent
                Hashtable htWriteFile = new Hashtable();
                htWriteFile.put(Handler.AGTMOD_PARAM_COREUTILS_PATH,inventPathConfig);
                // The XML is encoded as UTF-8 bytes and then as Base64 before it is sent, so the
                // agent receives exactly those bytes rather than platform-encoded text.
                htWriteFile.put(Handler.AGTMOD_PARAM_COREUTILS_FILECONTENT,Base64Tools.EncodeBase64(xmlContent.getBytes("UTF-8")));
                if(!oProxy.PerformAction(Handler.AGTMOD_ACTNAME_COREUTILS_WRITEFILE, htWriteFile))
            	{
            		return;
            	}
                // The write action ran but reported a nonzero result code. A localised message is
                // shown, keyed by that code; for example, result 5 looks up _ERRORCODE_5_.
                if(oProxy.GetLatestResult() != 0)
            	{
            		OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_" + oProxy.GetLatestResult() + "_"), OptionPane.ERROR_MESSAGE);
            		return;
            	}
            }
            catch(Exception e)
            {
            	e.printStackTrace();
            	return;
            }

            //
            // Signal to the configuration handler that there was a change
            //
            Hashtable htWriteFile = new Hashtable();
            // This block runs only after the file was built and written successfully.
            htWriteFile.put(Handler.DB_PARAM_OBJECTTYPE,GetObjectType());
            htWriteFile.put(Handler.DB_PARAM_OBJECTID,GetObjectId());
            // The result of the change notification is ignored, and the updated flag is cleared
            // whether or not the agent accepted it.
            if(oProxy.PerformAction(Handler.DB_ACTNAME_INVFILTER_CHANGED, htWriteFile))
        	{
        	}
            setDataUpdate(false);
    	}
    }

	public String GetOnlineHelpID() {
		return "inventory/con_inv_invfilters_hw_filter";
	}

	public void FinishInitialisation() {
		super.FinishInitialisation();
		
        tableParams = new DataTableCollection(GetObjectId(), Handler.OBJECTTYPE_HWINVENTORYFILTER, GetConsole(),
                "PersistencyAttributCN", true);
        AddPane(tableParams, "_TABNAME_GENERAL_");
        
		// Both children must exist before ReloadXmlFile runs below, because parsing passes the new
		// bean to each of them.
		wmiChild = new HwWmiRulesCN( GetConsole() );
		cleanChild = new HwCleanRulesCN( GetConsole() );
        AddChildNode(wmiChild);
        AddChildNode(cleanChild);
        AddChildNode(new AssignedObjectsCN( GetConsole(),Handler.OBJECTTYPE_HWINVENTORYFILTER, GetObjectId(), toString(), "" ));
        // The first load skips ReloadXmlFile's confirmation because fFileParsed is still false
        // when it is called. Setting the flag afterwards makes every later reload ask first.
        if ( ! fFileParsed ) {
        	ReloadXmlFile();
        	fFileParsed = true;
        }
	}

    public Vector GetActionLayer(int layer)
    {
        Vector actionVec = super.GetActionLayer(layer);
        if(actionVec == null)
            actionVec = new Vector();
        // Both actions appear only in the miscellaneous tree and table zones. Save needs the
        // manage capability and load needs the read capability, and both are checked again each
        // time the selection changes.
        if(layer == DynamicActions.ZONE_JTREE_MISC || layer == DynamicActions.ZONE_TABLE_MISC) {
            	actionVec.add( new ActionItem("_ACTION_SAVE_INVENTORYFILTER_", 
            			"_TOOLTIP_SAVE_INVENTORYFILTER_", "inventory/filters/upload.gif",
            			EVENT_SAVE,this, 1)
            	{
            		public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
					{
            			if( CheckCapabilitiesRights.CheckCapability(OneHwXmlInventoryFilterCN.this.GetConsole(), Handler.DB_CAPABILITY_INVENTORYFILTERMANAGE) ) {
		                    setEnabled(true);
            			} else {
            				setEnabled(false);
            			}
					}
            	});
            	actionVec.add( new ActionItem("_ACTION_LOAD_INVENTORYFILTER_", 
            			"_TOOLTIP_LOAD_INVENTORYFILTER_", "inventory/filters/reload.gif",
            			EVENT_LOAD,this, 1)
            	{
            		public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
					{
         			if( CheckCapabilitiesRights.CheckCapability(OneHwXmlInventoryFilterCN.this.GetConsole(), Handler.DB_CAPABILITY_INVENTORYFILTERREAD) ) {
	                    setEnabled(true);
         			} else {
         				setEnabled(false);
         			}
					}
            	});
        }
        

        return actionVec;
    }

    public void actionPerformed(ActionEvent evt)
    {
    	// Save goes straight to saveXmlFileContent, which does nothing unless there are unsaved
    	// changes.
    	if(evt.getActionCommand().equals(EVENT_SAVE))
        {
			saveXmlFileContent();
        }
        else if(evt.getActionCommand().equals(EVENT_LOAD))
        {
            // With unsaved changes the user is asked twice on reload: here about losing the
            // changes, then inside ReloadXmlFile about starting the parse.
            if ( isDataUpdate() ) {
				String dialogTitle = WidgetLocale.Lookup("_MESSAGEBOXTITLE_CONFIRM_");
				String dialogMessage = WidgetLocale.Lookup("_MESSAGEBOX_RELOADXML_LOSECHANGES_");
				int nResult = OptionPane.ShowConfirmDialog(GetConsole(), dialogTitle, dialogMessage, OptionPane.QUESTION_MESSAGE);
				if (nResult == OptionPane.NO_OPTION)
					return;
            }
        	ReloadXmlFile();
        }
        else
        {
            super.actionPerformed(evt);
        }
    }
    
    public String GetNodeIconId() {
        return "inventory/filters/hwfilters.gif";
    }

    public String GetHeaderIconId() {
        return "inventory/filters/hwfilters_l.gif";
    }

    public String GetObjectType() {
        return Handler.OBJECTTYPE_HWINVENTORYFILTER;
    }
    
    public boolean CanCopyNode()
    {
        return false;
    }
    
    public boolean CanPasteNode()
    {
        return false;
    }

    /**
     * After the optional confirmation, the download and the parse run inside the modal popup's
     * ExecuteProcess.
     */
    public void ReloadXmlFile() {
        if ( fFileParsed ) {
			String dialogTitle = WidgetLocale.Lookup("_MESSAGEBOXTITLE_CONFIRM_");
			String dialogMessage = WidgetLocale.Lookup("_MESSAGEBOX_PARSEXML_START_");
			int nResult = OptionPane.ShowConfirmDialog(GetConsole(), dialogTitle, dialogMessage, OptionPane.QUESTION_MESSAGE);
			if (nResult == OptionPane.NO_OPTION)
				return;
        }
    	ModalThreadPopup dialog = new ModalThreadPopup(GetConsole())
        {
            protected void ExecuteProcess()
            {
            	// An empty result means the path lookup or the download failed. A minimal empty
            	// HWINVCONFIG document is parsed instead, so the children still receive an empty
            	// bean.
            	String strXml = OneHwXmlInventoryFilterCN.this.GetFileContent();
            	if ( strXml.equals("") ) {
            		strXml = new String( "<?xml version=\"1.0\" encoding=\"UTF-8\"?><HWINVCONFIG></HWINVCONFIG>" );
            	}
            	try {
	    			HwInventoryFilterParser parser = new HwInventoryFilterParser();
	    			beanObj = parser.parse( GetConsole(), strXml );
	    			wmiChild.setBeanObj( beanObj );
	    			cleanChild.setBeanObj( beanObj );
            	} catch ( Exception e ) {
            		System.err.println( "Parse Exception" );
            		e.printStackTrace();
            	}
                // Runs on both the success path and the failure path.
                super.ExecuteProcess();
            }
        };
        dialog.setVisible( true );
    }
    
    /**
     * Returns the filter XML, or an empty string when the path lookup or the download fails.
     */
    private String GetFileContent() {
    	AgentXmlProxy oProxy = GetConsole().GetAgentProxy();
        String strFilePath = new String();
        Hashtable Params = new Hashtable();
        Params.put(Handler.DB_PARAM_OBJECTTYPE, GetObjectType() );
        Params.put(Handler.DB_PARAM_OBJECTID, GetObjectId() );
        //GET FILEPATH FROM FILTERFILE FROM V64AGENT
        boolean bResult = oProxy.PerformAction(Handler.DB_ACTNAME_OBJECT_GETATTR,Params);
        if (bResult == true)
        {
        	Vector filterVec = oProxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
        	// Each step is null-checked, so a missing row or attribute leaves the path empty and
        	// the method returns an empty string.
        	if ( filterVec != null && filterVec.size() > 0 ) {
	        	Object pathValue = ((Hashtable)filterVec.elementAt(0)).get("_DB_ATTR_INVENTPATH_");
	        	if ( pathValue != null ) {
	        		strFilePath = pathValue.toString();
	        	}
        	}
        }
        if ( strFilePath.equals("") ) {
        	System.err.println( "Failed to get file path" );
        	return "";
        }
        ByteArrayOutputStream stream = null;
        String content = null;
        try {
	        stream = new ByteArrayOutputStream();
	        // Only the file name from the agent-side path is used, appended to a fixed URL path. A
	        // path of /opt/inv/hwfilter.xml downloads
	        // /Vision64Database/inventoryfilter/hardware/hwfilter.xml, and the body is decoded as
	        // UTF-8.
	        oProxy.HttpGet("/Vision64Database/inventoryfilter/hardware/"+new File(strFilePath).getName(), stream,10000,null,0);
	        content = stream.toString("UTF-8");
        } catch (Exception e) {
        	e.printStackTrace();
        	return "";
        }
        // A copy is written to temp/swfilter.tmp under the user's home directory, replacing any
        // earlier copy and using the platform default charset. The returned content does not
        // depend on this copy, and a write error is only printed.
        File tempFile = new File(System.getProperty("user.home") + "/" + "temp" + "/swfilter.tmp");
        if ( tempFile.exists() ) {
        	tempFile.delete();
        }
        strFilePath = tempFile.getAbsolutePath();
        BufferedWriter w = null;
		try{
			w = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(strFilePath)));
			w.write(content);
			w.close();
		} catch (IOException err) {
			err.printStackTrace();
		}
		return content;
    }

    /**
     * Created in FinishInitialisation and given the new bean on every successful parse.
     */
    private HwWmiRulesCN wmiChild = null;
    private HwCleanRulesCN cleanChild = null;
    /**
     * Shared parse result, null until the first successful parse.
     */
    private HwXmlInventoryObj beanObj = null;
	/**
	 * Tells ReloadXmlFile whether to ask before parsing. It is false only until the initial load
	 * in FinishInitialisation.
	 */
	private boolean fFileParsed = false;
    public static final String EVENT_SAVE = "SAVE_EVENT";

	public static final String EVENT_LOAD = "EVENT_LOAD";

}

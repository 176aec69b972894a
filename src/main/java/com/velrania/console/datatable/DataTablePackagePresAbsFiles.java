/*
 * Shows and edits one package's list of "present" or "absent" file paths, which is stored on a
 * remote agent. The constructor picks the agent's get and set action names, and the key that holds
 * each path, from the package type and the table type. Reload fetches the list through the get
 * action and rebuilds the rows. Add, remove and edit each send the whole resulting path list
 * through the set action and then reload, so the agent's list, not the table, is the source of
 * truth. The field vecFileList is shared: Reload rebuilds it and AddElement appends to it.
 */
package com.velrania.console.datatable;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.popup.PackagerCustomConfigurationPopup;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.DynamicActions;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.RemoteBrowserPopup;
import com.velrania.console.utils.WidgetLocale;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A table with a single path column, driven by its own toolbar actions through the ActionListener
 * interface.
 */
public class DataTablePackagePresAbsFiles extends ConsolePaneDataTable implements ActionListener {

    /**
     * Holds path strings only, and GetAt(i) gives the path of row i. The edit and remove code
     * rebuilds the full list for the agent by reading this column row by row.
     */
    public DataColumn colFilePath;

    public DataTablePackagePresAbsFiles(DefaultMutableTreeNode defaultmutabletreenode, ConsoleNodeServices consolenodeservices, AgentXmlProxy agentxmlproxy, String strPackageName, String strPackageType,
        String strTableType, String strTableTitle, String strOSName, boolean bIsAdmin) {
        super(defaultmutabletreenode, consolenodeservices, strTableTitle, bIsAdmin);
        
        console = consolenodeservices;
        clientAgent = agentxmlproxy;
        strRelativePath = strPackageName;
        this.strPackageType = strPackageType;
        this.strTableType = strTableType;
        this.strOSName = strOSName;
        // Any package type other than CUSTOM, RPM or SNP keeps the custom-present defaults from
        // the field initializers. For SNP, both tables share the same zip-settings actions, and
        // only the path key tells present from absent.
        if (strPackageType.equals("CUSTOM"))
        {
            
            // Any table type other than the present constant is treated as absent.
            if (strTableType.equals(Handler.AGTMOD_PARAM_PACKAGER_PRESENT)) {
                ACTION_SETFILE = Handler.AGTMOD_ACTNAME_CUSTOM_SETPRESENT;
                ACTION_GETFILE = Handler.AGTMOD_ACTNAME_CUSTOM_GETPRESENT; 
                      
                PARAM_FILE = Handler.AGTMOD_PARAM_PACKAGERCUSTOM_PRESENT; 
            }
            
            else {
                ACTION_SETFILE  = Handler.AGTMOD_ACTNAME_CUSTOM_SETABSENT; 
                ACTION_GETFILE = Handler.AGTMOD_ACTNAME_CUSTOM_GETABSENT;
                PARAM_FILE =  Handler.AGTMOD_PARAM_PACKAGERCUSTOM_ABSENT;            
            }
        }
        else if (strPackageType.equals("RPM"))
        {
            
            if (strTableType.equals(Handler.AGTMOD_PARAM_PACKAGER_PRESENT)) {
                ACTION_SETFILE = Handler.AGTMOD_ACTNAME_RPM_SETPRESENT;
                ACTION_GETFILE = Handler.AGTMOD_ACTNAME_RPM_GETPRESENT; 
               
                PARAM_FILE = Handler.AGTMOD_PARAM_PACKAGERRPM_PRESENT; 
            }
            else {
                ACTION_SETFILE = Handler.AGTMOD_ACTNAME_RPM_SETABSENT;
                ACTION_GETFILE = Handler.AGTMOD_ACTNAME_RPM_GETABSENT;
                
                PARAM_FILE = Handler.AGTMOD_PARAM_PACKAGERRPM_ABSENT;
            }
        }
        else if (strPackageType.equals("SNP"))
        {
            ACTION_SETFILE = Handler.AGTMOD_ACTNAME_SNP_SETALLZIPSETTINGS;
            ACTION_GETFILE = Handler.AGTMOD_ACTNAME_SNP_GETALLZIPSETTINGS;
            if (strTableType.equals(Handler.AGTMOD_PARAM_PACKAGER_PRESENT))
                PARAM_FILE = Handler.AGTMOD_PARAM_PACKAGERSNP_PRESENT;
            else
                PARAM_FILE = Handler.AGTMOD_PARAM_PACKAGERSNP_ABSENT;
        }
        
        colFilePath = AddColumn(WidgetLocale.Lookup("_COLNAME_PATH_"));        
        SetupPaging();
    }
    
    /**
     * Any table type other than present gets the absent help page.
     */
    public String GetOnlineHelpID()
    {
        if(strTableType.equals(Handler.AGTMOD_PARAM_PACKAGER_PRESENT))
        {
            return "swd/swd_con_confignode_filespresent";
        }
        else
        {
            return "swd/swd_con_confignode_filesabsent";
        }
        
    }
    
    /**
     * Ends with an empty table if there is no agent or the get action fails. Each element of the
     * returned values vector is a Hashtable, and its PARAM_FILE entry is one path.
     */
    public void Reload()
    {
        vecFileList = new Vector();
        
        RemoveAllRows();
        
        /**
         * Get packages
         */
        
        Hashtable htParam = new Hashtable();
        
        // Every package type uses the custom package-name key here.
        htParam.put(Handler.AGTMOD_PARAM_PACKAGERCUSTOM_PACKAGENAME, strRelativePath);
        if ((clientAgent != null) && (clientAgent.PerformAction(ACTION_GETFILE, htParam))){
            Vector 	vecFile = clientAgent.GetFieldAsVector(Handler.AGTMOD_PARAM_PACKAGER_VALUES);
            if (vecFile != null)
            {
                for (int i = 0; i < vecFile.size(); i++)
                {
                    Hashtable htFile = (Hashtable) vecFile.elementAt(i);
                    // A missing entry leaves null in vecFileList, and the table shows it as an
                    // empty cell. For example, values [{PARAM_FILE:"/a"}, {}] become rows "/a" and
                    // "".
                    String strFile = (String) htFile.get(PARAM_FILE);
                    vecFileList.addElement(strFile);
                }
            }
        }
        
        // Always true here, because the list was replaced at the top of the method.
        if(vecFileList != null){
            Vector vec = new Vector();
            
            for(int i = 0; i < vecFileList.size(); i++)
            {
               
                Vector vec2 = new Vector();
                String file = (String) vecFileList.elementAt(i);
                if(file != null)
                {
                    vec2.add(file);        
                }
                else
                {
                    vec2.add("");
                }
                vec.add(vec2);
                
            }
            // All rows are added in one call, each row as a one-element vector.
            AddListRow(vec);
        }
        super.Reload();
    }
    
    /**
     * Every zone gets a fresh vector. Only the misc zone gets items, and those are add and remove
     * actions whose events come back to actionPerformed through this listener.
     */
    public Vector GetActionLayer(int actionLayer){
        Vector actionLayerResult = null;
        
        if(actionLayerResult == null)
        {
            actionLayerResult = new Vector();                        
        }
        
        if(actionLayer == DynamicActions.ZONE_TABLE_MISC)
        {
            actionLayerResult.add(new ActionItem("_ACTION_ADD_FILE_", "_TOOLTIP_ADD_FILE_", "device/packager/file_add.gif", EVENT_ADD_ELEMENT, this, 1));
            actionLayerResult.add(new ActionItem("_ACTION_REMOVE_FILE_", "_TOOLTIP_REMOVE_FILE_", "device/packager/file_minus.gif", EVENT_REMOVE_ELEMENT, this, 2));
        }
        return actionLayerResult;
    }
    
    /**
     * Edits only the first selected row, and does nothing when no row is selected. The popup
     * starts with that row's current path under the localized path label.
     */
    public void AddPopupModification()
    {
        Vector vecPanelField = new Vector();
        Vector vecValue = new Vector();
        Vector vecInfo = null;
        Hashtable htableValue = new Hashtable();
        
        vecInfo = this.GetSelectedRows();
        if(vecInfo.size() > 0)
        {
            //Save the row count of the table 
            int rowCount = this.GetRowCount();
            
            //set columns      
            Vector vecColumn = new Vector();
            // Field descriptor: the label, a string type, then a flag and a count that the popup
            // reads.
            vecColumn.add(WidgetLocale.Lookup(STR_INTALLATION_PATH));
            vecColumn.add(new String(Handler.ATTRTYPE_STRING));
            vecColumn.add(new Boolean(false));
            vecColumn.add(new Integer(1));
            vecPanelField.add(vecColumn);
                   
            // The selected index is read before the popup opens and reused afterwards, so it must
            // still point at the old row.
            Integer indexSelectedRow = (Integer) vecInfo.elementAt(0);
            htableValue.put(WidgetLocale.Lookup(STR_INTALLATION_PATH),(String) this.colFilePath.GetAt(indexSelectedRow));
            vecValue.add(htableValue); 
            
            
            PackagerCustomConfigurationPopup packagerCustomConfigurationPopup = new PackagerCustomConfigurationPopup(vecPanelField, vecValue, GetConsole(),
                                                                                                                     strRelativePath, clientAgent, strTableType, 
                                                                                                                     false, false, strOSName);
            
            packagerCustomConfigurationPopup.setVisible(true);
            
            //Check if the row has been modified and reload the property table if necessary
            if( rowCount == (this.GetRowCount() - 1))
            {
                //remove the previous element
                this.RemoveRow(((Integer) vecInfo.elementAt(0)).intValue());
                
                //first get all the path
                Hashtable htParam = new Hashtable();
                Vector vecValuesPath = new Vector();  
                
                htParam.put(Handler.AGTMOD_PARAM_PACKAGERCUSTOM_PACKAGENAME, strRelativePath);
                htParam.put(Handler.AGTMOD_PARAM_PACKAGER_CREATED_BY, GetConsole().GetCurrentUser());
                // The complete list is sent, because the set action replaces the stored list.
                for(int i = 0; i < this.GetRowCount(); i++)
                {
                    vecValuesPath.addElement((String) this.colFilePath.GetAt(i));  
                }
                htParam.put(PARAM_FILE, vecValuesPath);
                if (clientAgent.PerformAction(ACTION_SETFILE, htParam) != true)
                    System.out.println("*** Error executing action SETFILE");
                else if(clientAgent.GetLatestResult() == 41004) // archive still under construction
                {
                    OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_VIEW_FILESFROMZIP_"), WidgetLocale.Lookup("_MESSAGEBOX_ARCHIVE_UNDERCONSTRUCTION_"), OptionPane.WARNING_MESSAGE);
                }
            }
            
        }
    }
    
    
    /**
     * Without write capability on the package, nothing happens and there is no reload. Otherwise
     * the reload after the popup syncs the table with whatever the agent now holds.
     */
    public void PropertiesInvoked()
    {
        if(!  CheckCapabilitiesRights.CheckCapabilityOperation(this.GetConsole(),Handler.OBJECTTYPE_OPPKG,Handler.CAPOPERATION_WRITE))
            return;
        
        AddPopupModification();
        Reload();
    }
    
    /**
     * A double-click behaves exactly like opening properties.
     */
    public void RowDoubleClicked(int nIndex)
    {
        PropertiesInvoked();
    }
    
    
    /*************************************************/
    /*             GET && SET Methods   
    /*                                                      
    /*              PUBLIC                              
    /*************************************************/
    public boolean CanEditSelection()
    {
        return true;
    }
    
    public String GetTypeOfAutoRefresh()
    {
        return typeOfAutoRefresh;
    }
    
    /**
     * Does not reload. The new agent is used on the next Reload or write.
     */
    public void SetAgentXmlProxy(AgentXmlProxy agentxmlproxy)
    {
        clientAgent = agentxmlproxy;
    }
    
    public String GetPackageType()
    {
        return strPackageType;
    }
    
    /**
     * Does not reload, so the rows keep showing the previous package until Reload runs.
     */
    public void SetRelativePath(String strNewPackageName)
    {
        strRelativePath = strNewPackageName;
    }
    
    
    
    
    /*************************************************/
    /*             Main Methods                                                        
    /*************************************************/
    
    
    public void RemoveElement()
    {
        
        // Quits silently without write capability on the package.
        if(!  CheckCapabilitiesRights.CheckCapabilityOperation(this.GetConsole(),Handler.OBJECTTYPE_OPPKG,Handler.CAPOPERATION_WRITE))
            return;
        Vector vecSelected = this.GetSelectedRows();
        Vector vecFile = new Vector();
        Hashtable htFiles = new Hashtable();
        
        //Remove from the table
        for (int i = vecSelected.size() - 1 ; i >= 0; i--)
        {
            // Removes from the last selected entry backward. With indices in ascending order, this
            // keeps earlier removals from shifting the ones still to be removed.
            RemoveRow(((Integer)vecSelected.elementAt(i)).intValue());
        }
        //Agent Action
        for (int j = 0; j < this.GetRowCount(); j++)
        {            
            // The remaining rows become the new full list for the set action.
            vecFile.addElement((String) this.colFilePath.GetAt(j));                     
        }
        
        htFiles.put(Handler.AGTMOD_PARAM_PACKAGERCUSTOM_PACKAGENAME, strRelativePath);
        htFiles.put(Handler.AGTMOD_PARAM_PACKAGER_CREATED_BY, GetConsole().GetCurrentUser());
        htFiles.put(PARAM_FILE, vecFile);
        if (clientAgent.PerformAction(ACTION_SETFILE, htFiles) != true)
        {
            System.out.println("*** Error executing action SETFILE");
        }
        else if(clientAgent.GetLatestResult() == 41004)
        {
            OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_VIEW_FILESFROMZIP_"), WidgetLocale.Lookup("_MESSAGEBOX_ARCHIVE_UNDERCONSTRUCTION_"), OptionPane.WARNING_MESSAGE);
        }
        
        //Reload the table
        Reload();
    }
    
    /**
     * Sends an empty list, which clears the stored paths. The table's rows are left unchanged, and
     * there is no capability check or reload here.
     */
    public void RemoveAllFiles()
    {
        Vector vecFile = new Vector();
        Hashtable htFiles = new Hashtable();
        
        htFiles.put(Handler.AGTMOD_PARAM_PACKAGERCUSTOM_PACKAGENAME, strRelativePath);
        htFiles.put(Handler.AGTMOD_PARAM_PACKAGER_CREATED_BY, GetConsole().GetCurrentUser());
        htFiles.put(PARAM_FILE, vecFile);
        if (clientAgent.PerformAction(ACTION_SETFILE, htFiles) != true)
        {
            System.out.println("*** Error executing action SETFILE");
        }
        else if(clientAgent.GetLatestResult() == 41004)
        {
            OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_VIEW_FILESFROMZIP_"), WidgetLocale.Lookup("_MESSAGEBOX_ARCHIVE_UNDERCONSTRUCTION_"), OptionPane.WARNING_MESSAGE);
        }
    }
    
    /**
     * Requires write capability, then opens a remote file browser. The filter ".*" is a regular
     * expression that matches every name.
     */
    public void AddElement()
    {        
        if(!  CheckCapabilitiesRights.CheckCapabilityOperation(this.GetConsole(),Handler.OBJECTTYPE_OPPKG,Handler.CAPOPERATION_WRITE))
            return;
        
        Vector vecFilter = new Vector();
        vecFilter.add(".*");
        
        new RemoteBrowserPopup(WidgetLocale.Lookup("_TABNAME_ADDFILE_"), WidgetLocale.Lookup(strTableType), GetConsole(), clientAgent, "_NODENAME_AVAILABLEDRIVES_", false, false, false, vecFilter)
        {
            protected void OkClicked()
            {
                Hashtable htFiles = new Hashtable();
                
                // Here the package name goes under the SNP package-name key, unlike the custom key
                // used elsewhere.
                htFiles.put(Handler.AGTMOD_PARAM_PACKAGERSNP_PACKAGENAME, DataTablePackagePresAbsFiles.this.strRelativePath);
                htFiles.put(Handler.AGTMOD_PARAM_PACKAGER_CREATED_BY, GetConsole().GetCurrentUser());
                // Guards against a null list, since Reload is the only place that rebuilds it.
                if(DataTablePackagePresAbsFiles.this.vecFileList == null)
                {
                    DataTablePackagePresAbsFiles.this.vecFileList = new Vector();
                }
                // The selected files are appended to the list as last loaded, and duplicates are
                // not removed. The list keeps the new entries even if the set fails, until the
                // next Reload rebuilds it from the agent.
                DataTablePackagePresAbsFiles.this.vecFileList.addAll(GetSelectedFiles());
                
                htFiles.put(DataTablePackagePresAbsFiles.this.PARAM_FILE, DataTablePackagePresAbsFiles.this.vecFileList);
                
                if (DataTablePackagePresAbsFiles.this.clientAgent.PerformAction(DataTablePackagePresAbsFiles.this.ACTION_SETFILE, htFiles) != true)
                {
                    System.out.println("*** Error executing action SETFILE");
                }
                else if(DataTablePackagePresAbsFiles.this.clientAgent.GetLatestResult() == 41004)
                {
                    OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_VIEW_FILESFROMZIP_"), WidgetLocale.Lookup("_MESSAGEBOX_ARCHIVE_UNDERCONSTRUCTION_"), OptionPane.WARNING_MESSAGE);
                }
                
                // The browser closes whether or not the set action succeeded.
                CloseWindow();
            }            
        }.setVisible(true);
        //Reload the table
        Reload();
    }
    
   
    /**
     * The two toolbar event strings go to remove and add, and every other command goes to the base
     * table.
     */
    public void actionPerformed(ActionEvent e)
    {
        
        if (e.getActionCommand().equals(EVENT_REMOVE_ELEMENT))
            RemoveElement();
        else if (e.getActionCommand().equals(EVENT_ADD_ELEMENT))
            AddElement();
        else 
            super.actionPerformed(e);
    }
    
    
   
    
    
    /*************************************************/
    /*             VARIABLES                                           
    /*                                                      
    /*                                                      
    /*                                                  
    /*************************************************/
    
    private Vector vecFileList = new Vector();
    
    private ConsoleNodeServices console;
    private AgentXmlProxy clientAgent;
    /**
     * Sent as the package-name parameter of every get and set action.
     */
    private String strRelativePath; //Package path
    private String strTableType; // either Present or Absent
    private String strPackageType;
    private String strOSName;
    
    //Agent action and parameter names for the current package and table type
    private String ACTION_SETFILE = Handler.AGTMOD_ACTNAME_CUSTOM_SETPRESENT;
    private String ACTION_GETFILE = Handler.AGTMOD_ACTNAME_CUSTOM_GETPRESENT;
    private String PARAM_FILE = Handler.AGTMOD_PARAM_PACKAGERCUSTOM_PRESENT;
    
    //Action
    public static final String EVENT_ADD_ELEMENT = "event_add_element";
    public static final String EVENT_REMOVE_ELEMENT = "event_remove_element";
    /**
     * Locale key for the path field's label and for the key of its value in the edit popup.
     */
    public static final String STR_INTALLATION_PATH = "_MISC_PKG_PATH_";



    



}

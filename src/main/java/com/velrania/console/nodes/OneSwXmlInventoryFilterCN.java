/*
 * Console node for one software inventory filter. On first initialisation it fetches the filter's
 * XML file through the agent, parses it into a bean and hands that same bean to the
 * translate-rules and clean-rules child nodes. The save action turns the bean back into XML and
 * writes it through the agent. The changed flag is read from and cleared on the shared bean.
 * Reloading asks for confirmation once a first parse has run, and the load action also warns when
 * unsaved changes would be lost.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.datatable.DataTableCollection;
import com.velrania.console.inventories.filter.IInventoryFilterConsoleNode;
import com.velrania.console.inventories.filter.sw.SwInventoryFilterBuilder;
import com.velrania.console.inventories.filter.sw.SwInventoryFilterParser;
import com.velrania.console.inventories.filter.sw.SwXmlInventoryObj;
import com.velrania.console.popup.ModalThreadPopup;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.Base64Tools;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.DynamicActions;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Vector;

import javax.swing.ListSelectionModel;

public class OneSwXmlInventoryFilterCN extends ConsoleNode implements IInventoryFilterConsoleNode
{
	private Integer xmlFileId;
	private ConsoleNodeServices consoleNodeServices;
	
	public OneSwXmlInventoryFilterCN(String name, ConsoleNodeServices cnservices)
	{
		super(name, cnservices,false);
		consoleNodeServices = cnservices;

		GetBaseTable().AddNameColumnDisplay();
	}

	/**
	 * Returns false until a parse has produced a bean, so save does nothing before the first load.
	 */
	public boolean isDataUpdate()
	{
		if(beanObj != null) return beanObj.isUpdated();
		return false;
		
	}
	/**
	 * Unlike isDataUpdate, this needs a parsed bean to exist.
	 */
	public void setDataUpdate(boolean b)
	{
		beanObj.setUpdated(b);
	}

	public ConsoleNode getXmlInventoryTopNode()
	{
		return this;
	}
	
	/**
	 * Rebuilds the XML from the current bean on every call, so it always reflects the latest
	 * edits.
	 */
	public String getXmlFileContent()
	{
		return SwInventoryFilterBuilder.buildXml(beanObj);
	}
	
	/**
	 * Looks up the filter's inventory path attribute, writes the rebuilt XML there through the
	 * agent, notifies the server that the filter changed, then clears the changed flag. It does
	 * nothing when no changes are pending.
	 */
	public void saveXmlFileContent()
	{
		AgentXmlProxy agentProxy = GetConsole().GetAgentProxy();

		if(isDataUpdate())
		{	
			String content = getXmlFileContent();
			/*
			 * Pushes data through serveur and write file content 
			 */
			try
			{
				// Retrieve invent path
				String inventFilePath = new String();
				{
					java.util.Hashtable params = new java.util.Hashtable();
					params.put(Handler.DB_PARAM_OBJECTTYPE,GetObjectType());
					params.put(Handler.DB_PARAM_OBJECTID,GetObjectId());
					// inventFilePath stays empty when this lookup fails or returns no values.
					if(agentProxy.PerformAction(Handler.DB_ACTNAME_OBJECT_GETATTR,params))
					{
						Vector values = agentProxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
						if(values != null)
							inventFilePath = ((java.util.Hashtable)values.elementAt(0)).get("_DB_ATTR_INVENTPATH_").toString();
					}
				}
				java.util.Hashtable params = new java.util.Hashtable();
				params.put(Handler.AGTMOD_PARAM_COREUTILS_PATH,inventFilePath);
				// The XML is turned into UTF-8 bytes and then Base64, so it travels as a plain
				// text parameter.
				params.put(Handler.AGTMOD_PARAM_COREUTILS_FILECONTENT,Base64Tools.EncodeBase64(content.getBytes("UTF-8")));
				if(!agentProxy.PerformAction(Handler.AGTMOD_ACTNAME_COREUTILS_WRITEFILE,params))
				{
					return;
				}
				// A non-zero result becomes a localised message key; for example, result 5 looks
				// up "_ERRORCODE_5_".
				if(agentProxy.GetLatestResult() != 0)
				{
					OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_" + agentProxy.GetLatestResult() + "_"), OptionPane.ERROR_MESSAGE);
					return;
				}
				
			}
			catch (Exception e)
			{
				e.printStackTrace();
				return;
			}

			{
				// This notification is skipped when the write above threw, failed or returned an
				// error code. The changed flag is then cleared whatever the notification returned.
				java.util.Hashtable params = new java.util.Hashtable();
				params.put(Handler.DB_PARAM_OBJECTTYPE,GetObjectType());
				params.put(Handler.DB_PARAM_OBJECTID,GetObjectId());
				if(agentProxy.PerformAction(Handler.DB_ACTNAME_INVFILTER_CHANGED,params))
				{
				}
			}
			
			setDataUpdate(false);
		}
	}

	public String GetOnlineHelpID()
	{
		return "inventory/con_inv_invfilters_sw_filter";
	}
	
	/**
	 * The rule children are created before ReloadXmlFile runs because the parse step passes the
	 * bean to both of them.
	 */
	public void FinishInitialisation()
	{
		super.FinishInitialisation();
		
		tableParams = new DataTableCollection(GetObjectId(), Handler.OBJECTTYPE_SWINVENTORYFILTER, GetConsole(), "PersistencyAttributCN", true);
		AddPane(tableParams,"_TABNAME_GENERAL_");
		
		translateChild = new SwTranslateRulesCN(GetConsole());
		cleanChild = new SwCleanRulesCN(GetConsole());
		AddChildNode( translateChild );
		AddChildNode( cleanChild );
		
		AssignedObjectsCN assignedObjectsCN = new AssignedObjectsCN(GetConsole(), Handler.OBJECTTYPE_SWINVENTORYFILTER, GetObjectId(), this.toString(),"");
		AddChildNode(assignedObjectsCN);
		
		// The first load runs without a confirmation prompt because fFileParsed is still false; it
		// is set afterwards so later reloads ask first.
		if (!fFileParsed)
		{
			ReloadXmlFile();			
			fFileParsed = true;
		}
	}

	/**
	 * Adds save and load only in the tree and table misc zones. Each action re-checks its
	 * capability whenever the selection changes: save needs the manage capability and load needs
	 * the read capability.
	 */
	public Vector GetActionLayer(int category)
	{
		Vector ret = super.GetActionLayer(category);
		if (ret == null) ret = new Vector();
		if (category == DynamicActions.ZONE_JTREE_MISC || category == DynamicActions.ZONE_TABLE_MISC )
		{
			ActionItem action = new ActionItem("_ACTION_SAVE_INVENTORYFILTER_","_TOOLTIP_SAVE_INVENTORYFILTER_", "inventory/filters/upload.gif", EVENT_SAVE, this ,1)
					 {
						public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
						{
							if(CheckCapabilitiesRights.CheckCapability(consoleNodeServices, Handler.DB_CAPABILITY_INVENTORYFILTERMANAGE))
							{
								setEnabled(true);
							}
							else
								setEnabled(false);   
						}
					 };
			ret.add(action);										
			ActionItem action2 = new ActionItem("_ACTION_LOAD_INVENTORYFILTER_","_TOOLTIP_LOAD_INVENTORYFILTER_", "inventory/filters/reload.gif", EVENT_LOAD, this ,1)
					 {
						public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
						{
							if(CheckCapabilitiesRights.CheckCapability(consoleNodeServices, Handler.DB_CAPABILITY_INVENTORYFILTERREAD))
							{
								setEnabled(true);
							}
							else
								setEnabled(false);   
						}
					 };
			ret.add(action2);										
		}
		return ret;
	}
	
	public void actionPerformed(java.awt.event.ActionEvent e)
	{
		if (e.getActionCommand().equals(EVENT_SAVE))
		{
			saveXmlFileContent();
		}
		else if(e.getActionCommand().equals(EVENT_LOAD))
		{
			// Only an explicit No stops the reload. ReloadXmlFile then asks its own confirmation,
			// so the user can see two prompts.
			if(isDataUpdate())
			{
				int response = OptionPane.ShowConfirmDialog(this.GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_CONFIRM_") , WidgetLocale.Lookup("_MESSAGEBOX_RELOADXML_LOSECHANGES_"), OptionPane.QUESTION_MESSAGE);
				if(response == OptionPane.NO_OPTION) return;
			}
			ReloadXmlFile();
		}
		else
		{
			super.actionPerformed(e);
		}
	}
	
	public String GetNodeIconId()
	{
		return "inventory/filters/swfilters.gif";
	}

	public String GetHeaderIconId()
	{
		return "inventory/filters/swfilters_l.gif";
	}

	public String GetObjectType()
	{
		return Handler.OBJECTTYPE_SWINVENTORYFILTER;
	}
	
	/**
	 * The fetch and the parse run inside the popup's ExecuteProcess, and the parent's
	 * ExecuteProcess is called after the parse whether or not it failed.
	 */
	public void ReloadXmlFile()
	{
		if (fFileParsed)
		{
			int response = OptionPane.ShowConfirmDialog(this.GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_CONFIRM_") , WidgetLocale.Lookup("_MESSAGEBOX_PARSEXML_START_"), OptionPane.QUESTION_MESSAGE);
			if(response == OptionPane.NO_OPTION) return;
		}
		
		ModalThreadPopup popup = new ModalThreadPopup(consoleNodeServices)
		{
			protected void ExecuteProcess()
			{
				String content = GetFileContent();
				
				// GetFileContent returns "" on any failure, so this minimal root document lets the
				// parser produce an empty bean instead.
				if (content.equals("")) content = new String("<?xml version=\"1.0\" encoding=\"UTF-8\"?><SWINVCONFIG></SWINVCONFIG>");
				
				SwInventoryFilterParser parser;
	
				try
				{
					parser = new SwInventoryFilterParser();
					// If parsing throws, beanObj and both children keep their previous bean,
					// because the assignments come after parse.
					beanObj = parser.parse(content);
					
					translateChild.setBeanObj(beanObj);
					cleanChild.setBeanObj(beanObj);
	
				}
				catch (Exception ex)
				{
					System.err.println("Parse Exception");
					ex.printStackTrace();
				}
			
				super.ExecuteProcess();
			}
		};
		popup.show();
	}

	/**
	 * Returns "" when the path lookup or the download fails. Only the last component of the stored
	 * path is used, under a fixed server directory; for example, "/data/sw1.xml" requests
	 * ".../software/sw1.xml".
	 */
	private String GetFileContent()
	{
		AgentXmlProxy agentProxy = GetConsole().GetAgentProxy();
		String content = new String();
		String inventFilePath = new String();
		{
			java.util.Hashtable params = new java.util.Hashtable();
			params.put(Handler.DB_PARAM_OBJECTTYPE,GetObjectType());
			params.put(Handler.DB_PARAM_OBJECTID,GetObjectId());
			if(agentProxy.PerformAction(Handler.DB_ACTNAME_OBJECT_GETATTR,params))
			{
				Vector values = agentProxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
				if(values != null && !values.isEmpty())
				{
					Object pathValue = ((java.util.Hashtable)values.elementAt(0)).get("_DB_ATTR_INVENTPATH_");
					if(pathValue != null)
						inventFilePath = pathValue.toString();
				}
			}
		}
		if(inventFilePath.equals(""))
		{
			System.err.println("Failed to get file path");
			return ""; 
		}

		ByteArrayOutputStream out = null;
		try
		{
			out = new ByteArrayOutputStream();
			agentProxy.HttpGet("/Vision64Database/inventoryfilter/software/"+(new java.io.File(inventFilePath)).getName(),out, 10000, null, 0);
			content = out.toString("UTF-8");
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return "";
		}
		
		// A local copy goes to the temp folder under the user's home, replacing any earlier one.
		// The writer uses the platform default charset, and a write failure is only logged, so the
		// downloaded content is still returned.
		java.io.File emptyFile = new java.io.File(System.getProperty("user.home")+"/"+"temp"+"/"+"swfilter"+".tmp");
		if(emptyFile.exists())
			emptyFile.delete();
		String swexepath = emptyFile.getAbsolutePath();
		swexepath = swexepath.toLowerCase();
		Writer output = null;
		try 
		{
			output = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(emptyFile)));
			output.write(content);
			output.close();
		} 
		catch (IOException e) 
		{
			e.printStackTrace();
		}
		finally
		{
			if(output != null)
			{
				try
				{
					output.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		}
		
		out = null;
		return content;
	}
	
	private SwTranslateRulesCN translateChild = null;
	private SwCleanRulesCN cleanChild = null;
	/**
	 * One bean instance is shared with translateChild and cleanChild and is replaced on each
	 * successful reload.
	 */
	private SwXmlInventoryObj beanObj = null;
	private ConsolePaneDataTable tableParams;
	private boolean fFileParsed = false;
	/**
	 * These strings are the action commands that actionPerformed matches.
	 */
	public static final String EVENT_SAVE = "SAVE_EVENT"; 
	public static final String EVENT_LOAD = "EVENT_LOAD"; 
}

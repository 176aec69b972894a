/*
 * Console tree node for one folder of scan jobs tied to a single scanner device. The constructor
 * works out three permission flags and loads the scanner device list from the agent. Those values
 * decide when the three menu actions it builds are enabled, and GetActionLayer adds those actions
 * to the menus. actionPerformed creates a subfolder or job under this folder, relates it to the
 * scanner device and opens its property editor. Child nodes from InstantiateEntry receive the same
 * scanner id and agent proxy.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.datatable.DataTableCollection;
import com.velrania.console.popup.AssetDiscoveryWizardPopup;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.DynamicActions;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.ObjectTools;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.event.ActionEvent;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ListSelectionModel;

/**
 * Represents one folder of asset discovery scan jobs.
 */
public class OneRIScanJobGroupCN extends ObjectRelatedsetConsoleNode
{

	/**
	 * Constructs a scan job folder node.
	 * 
	 * @param objectid database ID for this node
	 * @param strName display label for the node
	 * @param rId database ID of the scanner device
	 * @param consoleservice console services
	 * @param agentProxy agent proxy handed to child nodes
	 */
	public OneRIScanJobGroupCN(Integer objectid, String strName, Integer rId, ConsoleNodeServices consoleservice, AgentXmlProxy agentProxy)
	{
		// Registers this folder as the parent whose children, reached through the children
		// relation, are scan jobs.
		super(strName, "Persistency.ScanPortGroup", consoleservice, Handler.OBJECTTYPE_RISCANJOB_FOLDER, objectid, 
				Handler.OBJECTTYPE_RISCANJOB_FOLDER, Handler.DB_RELATION_CHILDREN, Handler.OBJECTTYPE_RISCANJOB, null);

		iScannerId = rId;
		clientAgent = agentProxy;
		
		// fManage requires the write operation on the scan job object type in general, not on this
		// folder.
		fManage = CheckCapabilitiesRights.CheckCapabilityOperation(
				GetConsole(), Handler.OBJECTTYPE_RISCANJOB, Handler.CAPOPERATION_WRITE, false);

		// fAssign needs both the global assign capability and admin assign access against the
		// scanner device held in iScannerId.
		if(CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_RISCANJOBASSIGN) 
			&& ObjectTools.CheckAdminAccess(new Integer(0), Handler.OBJECTTYPE_RISCANJOB_FOLDER, GetConsole(), iScannerId, Handler.OBJECTTYPE_DEVICE, Handler.CAPOPERATION_ASSIGN))
			fAssign = true;
		
		// fWriteAccess is checked on this folder's own id and only affects the wizard action.
		fWriteAccess = ObjectTools.CheckAdminAccess(objectid, 
				Handler.OBJECTTYPE_RISCANJOB_FOLDER, GetConsole(), Handler.CAPOPERATION_WRITE);

		// This local hides the clientAgent field, so the device query goes through the console's
		// proxy; the field keeps the agentProxy argument for child nodes.
		AgentXmlProxy clientAgent = GetConsole().GetAgentProxy();
		
		// We get the available devices 
		Hashtable htEntry = new Hashtable();
		htEntry.put(Handler.DB_PARAM_ATTRNAME, Handler.DB_PARAM_RISCANNER);
		
		// If the action fails or returns no values, vecDevices stays empty and all three actions
		// remain disabled.
		if(clientAgent.PerformAction(Handler.DB_ACTNAME_DEVICE_LISTTARGERPROPERTY, htEntry))
		{
			Vector vecitems = clientAgent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
			if(vecitems != null)
			{
				for(int i = 0; i < vecitems.size(); i++)
				{
					// Each returned item must be a Hashtable whose object id is an Integer,
					// otherwise the casts throw ClassCastException.
					Hashtable browseItem = (Hashtable) vecitems.elementAt(i);
					vecDevices.add((Integer)browseItem.get(Handler.DB_PARAM_OBJECTID));
				}
			}
		}
		
		
		// Enabling ignores the current selection and depends only on the rights flags and a
		// non-empty device list.
		actionCreateFolder=new ActionItem("_ACTION_CREATE_RISCANJOBFOLDER_", "_TOOLTIP_CREATE_RISCANJOBFOLDER_",
				"menus/folder_create.png", EVENT_CREATE_FOLDER, this, 1)
		{
			public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
			{
				if(fManage && fAssign && vecDevices != null && vecDevices.size() > 0)
				{
					setEnabled(true);
				}
				else
				{
					setEnabled(false);
				}
			}
		};
		
		actionCreate=new ActionItem("_ACTION_CREATE_RISCANJOB_", "_TOOLTIP_CREATE_SCANJOB_",
				"assetdiscovery/scanjob_create.png", EVENT_CREATE_ENTRY, this, 1)
		{
			public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
			{
				if(fManage && fAssign && vecDevices != null && vecDevices.size() > 0)
				{
					setEnabled(true);
				}
				else
				{
					setEnabled(false);
				}
			}
		};
		
		// The wizard additionally requires write access on this folder.
		actionWizard=new ActionItem("_ACTION_WIZARD_ASSETDISCOVERY_", "_TOOLTIP_WIZARD_ASSETDISCOVERY_",
				"assetdiscovery/scanjob_wizard.gif", EVENT_WIZARD, this, 1)
		{
			public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
			{
				if(fManage && fAssign && fWriteAccess && vecDevices != null && vecDevices.size() > 0)
				{
					setEnabled(true);
				}
				else
				{
					setEnabled(false);
				}
			}
		};
	}
	
	public Vector GetActionLayer(int iLayer)
	{
		Vector vecLayer = super.GetActionLayer(iLayer);
		if(vecLayer == null)
			vecLayer  = new Vector();
		// Because && binds tighter than ||, the actions are added for every tree misc layer, but
		// for the table misc layer only while the children table is the selected pane.
		if(iLayer == DynamicActions.ZONE_JTREE_MISC || iLayer == DynamicActions.ZONE_TABLE_MISC && 
				GetSelectedPane() == GetChildrenTable())
		{
			vecLayer.add(actionCreateFolder);
			vecLayer.add(actionCreate);
			vecLayer.add(actionWizard);
		}
		return vecLayer;
	}

	public String GetOnlineHelpID()
	{
		// The help id joins a fixed prefix with the localized node name, so it changes with the
		// locale.
		return "_RIScanners_" + WidgetLocale.Lookup("_NODENAME_SCHEDULEDJOBS_");
	}

	public String GetOnlineHelpTabID()
	{
		return "_RIScanners_";
	}

	public void FinishInitialisation()
	{
		// The General pane is inserted at index 0 before the superclass initialisation runs, and
		// the security panel is added after it.
		tableParams = new DataTableCollection(GetObjectId(), 
				Handler.OBJECTTYPE_RISCANJOB_FOLDER, GetConsole(),
				"PersistencyAttributCN", true);
		AddPane(tableParams, "_TABNAME_GENERAL_",0);
		
		super.FinishInitialisation();
		
		AddSecurityRightsPanel(GetObjectId(), GetObjectType(), GetConsole(), "");
	}
	
	public String GetObjectType()
	{
		return Handler.OBJECTTYPE_RISCANJOB_FOLDER;
	}

	public Integer GetScanner()
	{
		return iScannerId;
	}
	
	/**
	 * Any meta type other than a folder yields a scheduled job node; nested folders inherit this
	 * folder's scanner id.
	 */
	public ConsoleNode InstantiateEntry(final String strName, final String strMetaType, final Integer rId)
	{
		if (strMetaType.equals(Handler.OBJECTTYPE_RISCANJOB_FOLDER))
			return new OneRIScanJobGroupCN(rId, strName, iScannerId, GetConsole(), clientAgent);
		else return (new OneScheduledRIJobCN(rId, strName, GetConsole(), clientAgent));
	}

	public void actionPerformed(ActionEvent e)
	{
		if(e.getActionCommand().equals(EVENT_CREATE_FOLDER))
		{
			// The same buffer is read after creation as the name handed to the property editor.
			StringBuffer Name = new StringBuffer("_DB_NEW_RISCANJOBFOLDER_");
			Integer rObjectId = ObjectTools.CreateBasicObject(Name,
            		Handler.OBJECTTYPE_RISCANJOB_FOLDER, 
            		Handler.OBJECTTYPE_RISCANJOB_FOLDER,
            		GetObjectId(), 
            		Handler.DB_RELATION_DIRECTSUBGROUPS,
            		GetConsole());
			
            // An object id of 0 means creation failed; in that case the folder branch does nothing
            // else.
            if (rObjectId.intValue() != 0)
            {
        		// Links the scanner device to the new folder. A non-zero result code such as 5
        		// looks up "_ERRORCODE_5_" for the message, and the editor still opens afterwards.
        		int iResultCode = ObjectTools.CreateRelation(iScannerId,
						Handler.OBJECTTYPE_DEVICE, 
						Handler.OBJECTTYPE_RISCANJOB_FOLDER, 
						rObjectId, 
						Handler.DB_RELATION_RISCANJOBSCANNER, 
						GetConsole());
				if (iResultCode != 0)
					OptionPane.ShowMessageDialog(GetConsole(), 
							WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
			WidgetLocale.Lookup("_ERRORCODE_" + iResultCode + "_"), 
			OptionPane.ERROR_MESSAGE);
            	
            	GetTargetTable().EditObjectProperties(Handler.OBJECTTYPE_RISCANJOB_FOLDER, rObjectId, 
            			Name.toString(), 
            			GetConsole());
            }
		}
		else if(e.getActionCommand().equals(EVENT_CREATE_ENTRY))
		{
			StringBuffer Name = new StringBuffer("_DB_NEW_RISCANJOB_");
			Integer rObjectId = ObjectTools.CreateBasicObject(Name,
            		Handler.OBJECTTYPE_RISCANJOB, 
            		Handler.OBJECTTYPE_RISCANJOB_FOLDER,
            		GetObjectId(), 
            		Handler.DB_RELATION_DIRECTMEMBERS,
            		GetConsole());

			
            // For a job, an id of 0 only writes a line to standard output.
            if (rObjectId.intValue() != 0)
            {
        		// Links the scanner device to the new job, using the same error reporting as for
        		// folders.
        		int iResultCode = ObjectTools.CreateRelation(iScannerId, 
						Handler.OBJECTTYPE_DEVICE, 
						Handler.OBJECTTYPE_RISCANJOB, 
						rObjectId, 
						Handler.DB_RELATION_RISCANJOBSCANNER, 
						GetConsole());
            	if (iResultCode != 0)
            		OptionPane.ShowMessageDialog(GetConsole(), 
            				WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
							WidgetLocale.Lookup("_ERRORCODE_" + iResultCode + "_"), 
							OptionPane.ERROR_MESSAGE);
            	
            	GetTargetTable().EditObjectProperties(Handler.OBJECTTYPE_RISCANJOB, rObjectId, 
            			Name.toString(), 
            			GetConsole());
            	
			}
            else
            {
            	System.out.println("FAILED Create Object!! ************************");
            }
		}
		else if(e.getActionCommand().equals(EVENT_WIZARD))
		{
			// The wizard receives this folder's id together with the device list loaded in the
			// constructor.
			AssetDiscoveryWizardPopup wsLogPopup =	new AssetDiscoveryWizardPopup(new Integer(0), 1, GetObjectId(), GetConsole(), vecDevices);
			wsLogPopup.setVisible(true);
		}
		else
			super.actionPerformed(e);
	}
	
	/**
	 * Nodes of this type cannot be cut
	 */
	protected boolean CanCutNode()
	{
		return false;
	}

	private boolean fAssign = false;
	private boolean fManage = false;
	private boolean fWriteAccess = false;
	
	private ConsolePaneDataTable tableParams;
	private ActionItem actionCreate;
	private ActionItem actionCreateFolder;
	private ActionItem actionWizard;
	
	private Integer iScannerId;
	private AgentXmlProxy clientAgent;
	
	/**
	 * The list is filled once in the constructor and read by the enable checks and the wizard.
	 */
	Vector<Object> vecDevices = new Vector<>();
	
	/**
	 * These strings are the action commands matched in actionPerformed; any other command is
	 * passed to the superclass.
	 */
	public static final String EVENT_CREATE_FOLDER = "create_folder";
	public static final String EVENT_CREATE_ENTRY = "create_entry";
	public static final String EVENT_WIZARD = "event_wizard";
}

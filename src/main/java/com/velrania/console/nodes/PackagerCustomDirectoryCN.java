/*
 * Shows one folder of custom packages as a tree node whose children table lists packages and
 * subfolders. The folder offers create-folder and create-package actions and handles destroy,
 * properties, self-destroy, cut, copy and paste. Cut and copy build one hashtable per selected row
 * (kind, full name, mode) in a clipboard vector held on the shared top-level node. Paste sends
 * each entry to the agent with this folder as the target, so a clipboard filled in one folder can
 * be pasted into another. Cut also records the source table so that it can be reloaded once its
 * entries have been moved.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.DataTableChildren;
import com.velrania.console.popup.PkgCustomCreatePopup;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.DynamicActions;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

public class PackagerCustomDirectoryCN extends PackagerBase implements
	ActionListener {
    
    private ConsoleNodeServices consoleNodeServices;
	private Integer iDeviceId;
	private String strOSName; // operating system name
	private String strDirectory;
	private boolean bWindow;
	private AgentXmlProxy clientAgent;
	private DataTableChildren childrenTable;
	/**
	 * Shared holder of the clipboard vector and the cut source table; every folder node built with
	 * the same top node reads and overwrites them.
	 */
	private PackagerTopCustomCN packagerTopCustom;

	// strings used to refer actions between actionperformed and GetActionLayer
	public static final String EVENT_CREATE_PACKAGEDIR = "event_create_packagedir";
	public static final String EVENT_CREATE_PACKAGE = "add_create_package";

	public PackagerCustomDirectoryCN(Integer iDeviceId, String strDirectory,
		ConsoleNodeServices consoleNodeServices, boolean bWindow,
		AgentXmlProxy clientAgent, String strOSName,
		PackagerTopCustomCN packagerTopCustom) {
		super(consoleNodeServices, clientAgent, iDeviceId,
			strDirectory, "CUSTOM", strOSName, packagerTopCustom,
			false);
		this.iDeviceId = iDeviceId;
		this.strDirectory = strDirectory;
		this.bWindow = bWindow;
		this.clientAgent = clientAgent;
		this.strOSName = strOSName;
		this.consoleNodeServices = consoleNodeServices;
		this.packagerTopCustom = packagerTopCustom;
		// No child nodes at construction; children are loaded into the table through
		// ReloadChildren.
		fHasChildren = false;
	}

	public void FinishInitialisation() {
		super.FinishInitialisation();
		// children datatable-data of packagerBase used
		childrenTable = new DataTableChildren(GetJTreeNode(), GetConsole(),
			"PersistencyDefaultCN", true) {
			// Rebuilds the children from the agent before the base reload refreshes the display.
			public void Reload() {
				ReloadChildren();
				super.Reload();
			}

			public boolean CanDestroySelection() {
				if (GetSelectedRows().size() > 0)
					return true;
				return false; // no Destroy if no selection
			}

			// Every row reports the package object type, folders included.
			public String GetRowObjectType(int iRow) {
				return Handler.OBJECTTYPE_PACKAGE;
			}

			public Integer GetRowObjectId(int iRow) {
				return null; // no cross references here
			}

			public boolean CanEditSelection() {
				return CanEditPackagerSelection();
			}

			public boolean CanCutSelection() {
				if (GetSelectedRows().size() > 0)
					return true;
				return false; // no Cut if no selection
			}
			public void PropertiesInvoked() {
				PackagerPropertiesInvoked( strDirectory);
				
			}

		};
		
		childrenTable.AddNameColumnDisplay();
		childrenTable.SetSortingColumnNumber(0);
		SetBaseTable(childrenTable);

	}

	public boolean CanDestroyNode() {
		return true;
	}

	public boolean CanEditNode() {
		return true;
	}

	public void AddChildNode(ConsoleNode node, Integer iCurID, Hashtable object2) {
		super.AddChildNode(node, iCurID, object2);

	}

	/**
	 * Starts from the inherited actions, or an empty vector if there are none, and adds both
	 * create actions only to the table misc zone. Their command strings are matched in
	 * actionPerformed with this node as the listener.
	 */
	public Vector GetActionLayer(int iLayer) {
		Vector vet = super.GetActionLayer(iLayer);
		if (vet == null){
			vet = new Vector();
        }
		if (iLayer == DynamicActions.ZONE_TABLE_MISC) {
			vet.add(new ActionItem("_ACTION_CREATE_PACKAGEFOLDER_", // resource descripton
				"_TOOLTIP_CREATE_PACKAGEFOLDER_", // tooltip
				"menus/folder_create.png", //icon
				EVENT_CREATE_PACKAGEDIR, // actioncommand
				this, // actionlistener
				1)); // prio
			vet.add(new ActionItem("_ACTION_CREATE_PACKAGE_", // resource-description
				"_TOOLTIP_CREATE_PACKAGE_", //tooltip
				"device/packager/package_create.gif", // icon
				EVENT_CREATE_PACKAGE, // actioncommand
				this, // actionlistener
				1)); // prio
		}
		return vet;
	}

	public String GetOnlineHelpID() {
		return "swd/swd_con_packagefolder";
	}

	public String GetNodeIconId() {
		return "device/packager/folder.gif";
	}

	public String GetHeaderIconId() {
		return "device/packager/folder_l.gif";
	}


    public String GetObjectType() {
        return Handler.OBJECTTYPE_PACKAGE;
    }

	/**
	 * Dispatches on the action command string. Commands not handled here fall through to the
	 * inherited handler.
	 */
	public void actionPerformed(ActionEvent event) {
		if (event.getActionCommand().equals(EVENT_CREATE_PACKAGEDIR)){
			// The table is reloaded only when the folder was actually created.
			if (CreatePackageDir()) {
				GetBaseTable().Reload();
        	}
		}else if (event.getActionCommand().equals("event_destroy")) {
			// Destroy, create, properties and self-destroy all require write capability on package
			// operations, and they return silently without it, as does paste. Cut and copy do not
			// check it here.
			if (!CheckCapabilitiesRights.CheckCapabilityOperation(
				GetConsole(),
				Handler.OBJECTTYPE_OPPKG,
				Handler.CAPOPERATION_WRITE)) {
				return;
			}
			Vector selectedRows;
			selectedRows = GetBaseTable().GetSelectedRows();
			if (GetUserDestroyConfirm()) {
			    // Walks the selection from last to first. Each selected index is used both for the
			    // names column and for the tree child at that position, so both must be in the
			    // same order.
			    for (int j = selectedRows.size() - 1; j >= 0; j--) {
			        Hashtable propValues = new Hashtable();

			        Integer curSelect = (Integer) selectedRows.elementAt(j);
			        String m_strName = 
			            (String) GetBaseTable().GetNamesColumn().GetAt(
			                    curSelect);
			        
			        DefaultMutableTreeNode node = 
			            (DefaultMutableTreeNode) GetJTreeNode()
							.getChildAt(curSelect);
			        ConsoleNode consoleNode= (ConsoleNode)node.getUserObject();
		    		// Folders and packages are told apart only by the child's node icon ID. A
		    		// folder is destroyed with the directory flag set, and anything else without
		    		// it.
		    		if ( "device/packager/folder.gif".equals(consoleNode.GetNodeIconId())){
			        	DestroyPackage(m_strName, true);		
			        }else{	
			        	DestroyPackage(m_strName, false);
				    }  	
			    }
			}
			// Reloads even when the user declined the confirmation.
			GetBaseTable().Reload();
		}else if (event.getActionCommand().equals(EVENT_CREATE_PACKAGE)) {
		    if (!CheckCapabilitiesRights.CheckCapabilityOperation(
                    GetConsole(), Handler.OBJECTTYPE_OPPKG,
                    Handler.CAPOPERATION_WRITE)){
                return;
            }
			new PkgCustomCreatePopup(GetConsole(), clientAgent,
				GetRelativePath()).show();
		}else if ((event.getActionCommand())
			.equals("event_properties_in_jtree")) {
		    if (!CheckCapabilitiesRights.CheckCapabilityOperation(
                GetConsole(), Handler.OBJECTTYPE_OPPKG,
                Handler.CAPOPERATION_WRITE)){
		        return;
            }
			ModifyFolder( strDirectory, true);
		}else if (event.getActionCommand().equals(
			"event_destroy_in_jtree")) {
		    if (!CheckCapabilitiesRights.CheckCapabilityOperation(
                    GetConsole(), Handler.OBJECTTYPE_OPPKG,
                    Handler.CAPOPERATION_WRITE)){
                return;
            }
		    if (GetUserDestroySelfConfirm())
				DestroyPackage(new String(), true);
			// The parent's table is reloaded and the selected pane refreshed because this node is
			// the one being removed.
			GetParentNode().GetBaseTable().Reload();
			consoleNodeServices.RefreshCurrentlySelectedPane();
		}else if (event.getActionCommand().equals(
			"event_cut_from_current_table")) { 
		    // A cut replaces any earlier clipboard contents rather than adding to them.
		    packagerTopCustom.vecCopiedPackages= new Vector();
			Vector selectedRows;
			selectedRows = GetBaseTable().GetSelectedRows();
			for (int j = selectedRows.size() - 1; j >= 0; j--) {
				Hashtable propValues = new Hashtable();
				Integer curSelect = (Integer) selectedRows.elementAt(j);
				String m_strName = 
			        (String) GetBaseTable().GetNamesColumn().GetAt(
			        curSelect);		        
			    DefaultMutableTreeNode node = 
			        (DefaultMutableTreeNode) GetJTreeNode().getChildAt(curSelect);
			    ConsoleNode consoleNode = (ConsoleNode) node.getUserObject();
			    String iconId = consoleNode.GetNodeIconId();
			    // Builds the path relative to the package root. With relative path "apps" and name
			    // "tool", a folder gives "apps/tool" and a package gives "apps/tool.cst". With an
			    // empty relative path, no slash is added, giving "tool" or "tool.cst".
			    String fullpath = GetRelativePath();
			    if(fullpath.length() > 0)
			        fullpath = fullpath + "/";
			    fullpath = fullpath + m_strName;
		    	if ("device/packager/folder.gif".equals(iconId)){	
		    		propValues.put(Handler.AGTMOD_PARAM_PACKAGER_ISDIR, 
		            		Handler.AGTMOD_PARAM_PACKAGER_FOLDERS);
		            propValues.put(Handler.AGTMOD_PARAM_PACKAGERCUSTOM_PACKAGENAME, 
		                    fullpath);
				}else{
				    propValues.put(Handler.AGTMOD_PARAM_PACKAGER_ISDIR, 
		            		Handler.AGTMOD_PARAM_PACKAGER_FILES);
		            propValues.put(Handler.AGTMOD_PARAM_PACKAGERCUSTOM_PACKAGENAME, 
		                    fullpath + ".cst");
		    	}
				propValues.put(Handler.AGTMOD_PARAM_PACKAGERCUSTOM_COPYORCUT,
				    "CUT");
				packagerTopCustom.vecCopiedPackages.add(propValues);
			}
			packagerTopCustom.cutDataTableChildren = GetBaseTable();
            // when cut we save the source-table so it can be reloaded after pasting
		}else if (event.getActionCommand().equals( 
			"event_copy_from_current_table")) {
		    GetJTree().getSelectionPath().toString();
		    // Builds the same entries as cut, but marks each one "COPY".
		    packagerTopCustom.vecCopiedPackages= new Vector();
			Vector selectedRows;
			selectedRows = GetBaseTable().GetSelectedRows();
			for (int j = selectedRows.size() - 1; j >= 0; j--) {
				Hashtable propValues = new Hashtable();
				Integer curSelect = (Integer) selectedRows.elementAt(j);
				String m_strName = (String) GetBaseTable().GetNamesColumn().GetAt(
			        curSelect);		        
			    DefaultMutableTreeNode node = 
			        (DefaultMutableTreeNode) GetJTreeNode().getChildAt(curSelect);
			    
			    ConsoleNode consoleNode = (ConsoleNode) node.getUserObject();
			    
			    String iconId = consoleNode.GetNodeIconId();

			    String fullpath = GetRelativePath();
			    if(fullpath.length() > 0)
			        fullpath = fullpath + "/";
			    fullpath = fullpath + m_strName;
			    if ( "device/packager/folder.gif".equals(iconId)){	
				    	propValues.put(Handler.AGTMOD_PARAM_PACKAGER_ISDIR, 
		            		Handler.AGTMOD_PARAM_PACKAGER_FOLDERS);
		            propValues.put(Handler.AGTMOD_PARAM_PACKAGERCUSTOM_PACKAGENAME, 
		                    fullpath);
				}else{
				    propValues.put(Handler.AGTMOD_PARAM_PACKAGER_ISDIR, 
		            		Handler.AGTMOD_PARAM_PACKAGER_FILES);
		            propValues.put(Handler.AGTMOD_PARAM_PACKAGERCUSTOM_PACKAGENAME, 
		                    fullpath + ".cst");
				}
				propValues.put(Handler.AGTMOD_PARAM_PACKAGERCUSTOM_COPYORCUT,
				    "COPY");
				packagerTopCustom.vecCopiedPackages.add(propValues);
			}
			// Copy leaves no cut source, so a later paste does not reload any other table.
			packagerTopCustom.cutDataTableChildren = null;
		}else if (event.getActionCommand().equals(
			"event_paste_to_current_table")) {	
		    if (!CheckCapabilitiesRights.CheckCapabilityOperation(
                    GetConsole(), Handler.OBJECTTYPE_OPPKG,
                    Handler.CAPOPERATION_WRITE)){
                return;
            }
		    // check vector if there are vaild entries
		    if(packagerTopCustom.vecCopiedPackages.size() > 0){
				Vector vecFailedPackages = new Vector();
				// Each clipboard entry gets this folder's path as the target before it is sent. A
				// failed paste is reported and kept, and the loop goes on.
				for (int i = 0; i < packagerTopCustom.vecCopiedPackages.size(); i++){
					// The target path is written into the stored clipboard entry itself, so a
					// retried entry carries the latest target.
					Hashtable tempHash = (Hashtable) packagerTopCustom.vecCopiedPackages.elementAt(i);
					String pathHash = GetRelativePath();
                    tempHash.put(Handler.AGTMOD_PARAM_PACKAGER_PATH,
				            pathHash);
                    boolean fPasted = clientAgent.PerformAction( Handler.AGTMOD_ACTNAME_CUSTOM_PASTE,
					            tempHash);
                    // The error dialog appears only when the action ran but returned a nonzero
                    // result code, which also selects the localized message key. Either a false
                    // return or a nonzero code marks the entry as failed.
                    if (fPasted && clientAgent.GetLatestResult() != 0)
                        OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                                WidgetLocale.Lookup("_ERRORCODE_" + clientAgent.GetLatestResult() + "_"), OptionPane.ERROR_MESSAGE);
                    if( !fPasted || clientAgent.GetLatestResult() != 0){
					    System.out.println("*** Action CUSTOM_COPY failed");
					    vecFailedPackages.add(tempHash);
					}
				}
				// The mode is read from entry 0 alone. Cut and copy set the same mode on every
				// entry they build, so one batch never mixes modes.
				String temp = (String) 
					((Hashtable) packagerTopCustom.vecCopiedPackages.elementAt(0))
					.get(Handler.AGTMOD_PARAM_PACKAGERCUSTOM_COPYORCUT);		
				if(temp.equals("CUT")){
				    // a pasted cut entry can be pasted only once, so keep only the failed
				    // entries for a retry and Reload source datatable (kept while entries remain)
				    packagerTopCustom.vecCopiedPackages= vecFailedPackages;
					packagerTopCustom.cutDataTableChildren.Reload(); 
					if (vecFailedPackages.size() == 0)
						packagerTopCustom.cutDataTableChildren = null;
		        }
		        // Reloads this folder for both copy and paste so that the pasted entries show up.
		        GetBaseTable().Reload();  
		    }		  
		}else
			super.actionPerformed(event);
	}
}

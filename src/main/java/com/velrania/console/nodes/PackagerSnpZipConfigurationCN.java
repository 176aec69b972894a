/*
 * Shows and edits the zip-packaging settings of one package through three tabbed tables: the login
 * used to run it, the files that must be present, and the files that must be absent.
 * GetAllZipSettings asks the agent for every setting of the package named by strRelativePath and
 * caches the answer in four shared vectors. Each table's Reload rebuilds its rows from those
 * vectors. Edits made in popups, in the remove path or in the add-file browser are sent back
 * through SNP_SETALLZIPSETTINGS. actionPerformed routes toolbar commands by name and by the tab in
 * front, and hands build and cancel to the parent packager node.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.DataColumn;
import com.velrania.console.datatable.DataTableConfiguration;
import com.velrania.console.popup.PackagerSnpZipConfigurationPopup;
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

/**
 * FinishInitialisation must run before actionPerformed or the column vectors are used, because the
 * tables and columns are only created there; until then they are null.
 */
public class PackagerSnpZipConfigurationCN extends ConsoleNode implements ActionListener
{
	/**
	 * Each field holds an anonymous DataTableConfiguration subclass built in FinishInitialisation,
	 * one per tab, so each field's overrides decide how its tab loads, edits and offers actions.
	 */
	private DataTableConfiguration		tableExecutive;
	private DataTableConfiguration		tablePresent;
	private DataTableConfiguration		tableAbsent;
	// COLUMNS - EXE -
	private DataColumn					colAttrGeneral;
	private DataColumn					colValueGeneral;
	private DataColumn					colAttrExecutive;
	private DataColumn					colValueExecutive;
	// COLUMN - PRESENT FILES -
	private DataColumn					colPresentPath;
	// COLUMN - ABSENT FILES -
	private DataColumn					colAbsentPath;
	/**
	 * Proxy for every agent call made here; after a successful PerformAction its GetFieldAsVector
	 * and GetLatestResult give the agent's reply.
	 */
	private AgentXmlProxy				clientAgent;
	/**
	 * Package name sent under AGTMOD_PARAM_PACKAGERSNP_PACKAGENAME in every request, so every read
	 * and write targets this one package.
	 */
	private String						strRelativePath;

	private ConsoleNodeServices consoleNodeServices;
	/**
	 * Cache filled by GetAllZipSettings and read by the Reload methods; vecPresent and vecAbsent
	 * are also appended to in place by the add-file browsers before being sent back. Any of them
	 * stays null until the first agent read succeeds.
	 */
	Vector								vecLogin;
	Vector								vecPresent;
	Vector								vecAbsent;
	Vector								vecOption;
	
	/**
	 * The node is built without touching the agent; settings are first fetched in
	 * FinishInitialisation.
	 */
	public PackagerSnpZipConfigurationCN(ConsoleNodeServices consoleNodeServices, AgentXmlProxy currentagent, String currentRelativePath)
	{
		super(WidgetLocale.Lookup("_NODENAME_CONFIGURATION_"), consoleNodeServices, false);
		clientAgent = currentagent;
		strRelativePath = currentRelativePath;
		
		this.consoleNodeServices = consoleNodeServices;
		
		// we don't need the close button for this pane
		SetHasDestroyButton(false);
	}


	public String GetOnlineHelpID()  { return "swd/swd_con_confignode"; }

	/**
	 * Fetches settings first, then builds the three tables with their overrides, then adds columns
	 * and panes. The column vectors handed to the popups are filled here, after the tables that
	 * reference them exist.
	 */
	public void FinishInitialisation()
	{
		// Captured so the anonymous tables can register this node, not themselves, as the listener
		// of their action buttons.
		PackagerSnpZipConfigurationCN packagerNode = this;
		
		// Get All Zip Settings
		GetAllZipSettings();
		
		// Table construction  -
		tableExecutive = new DataTableConfiguration (null, GetConsole(), "PersistencyNODE_ID_MSIPACKAGECONFIGURATIONCN", true)
		{
			// Kept between Reload and AddPopupModification so the edit popup opens with the login
			// that was last displayed; it stays null until a reload finds a login.
			String strLogin;
			String strPasswd;
			// Replaced on every Reload and may become null there when the agent sent no option,
			// which is why AddPopupModification falls back to Boolean.FALSE.
			Boolean fOption = new Boolean (false);
			
			// redefine following methods
			public String GetOnlineHelpID()  { return "swd/swd_con_confignode_runas"; }
			// Only the ZONE_TABLE_MISC layer gets buttons; any other layer gets an empty vector.
			// Each item's command string matches an EVENT_ constant handled in actionPerformed.
			public Vector GetActionLayer (int iLayer)
			{
				Vector vec = null;
				
				// Add buttons to action bar
				if (vec == null)
					vec = new Vector();
				
				if (iLayer == DynamicActions.ZONE_TABLE_MISC)
				{
					vec.add( new ActionItem("_ACTION_CANCEL_PACKAGE_", "_TOOLTIP_CANCEL_PACKAGE_", "device/packager/snp_stoppkg.gif", "event_cancel_zip", packagerNode, 1) );
					vec.add( new ActionItem("_ACTION_BUILD_PACKAGE_", "_TOOLTIP_BUILD_PACKAGE_", "device/packager/snp_createpkg.gif", "event_build_zip", packagerNode, 1) );
					vec.add( new ActionItem("_ACTION_PUBLISH_PACKAGE_TO_MASTER_", "_TOOLTIP_PUBLISH_PACKAGE_TO_MASTER_", "device/packager/package_sendmaster.gif", "event_publish_pkg", packagerNode, 1) );
				}
				
				return vec;
			}

			// Fetches fresh settings from the agent on each call, so a reload after an edit shows
			// what the agent stored, not what the popup sent.
			public void Reload()
			{
				Vector vecEntry;
				
				// Initialise table content
				GetAllZipSettings();

				// Remove all rows
				tableExecutive.RemoveAllRows();

				// populate LOGIN
				// *****************
				vecEntry = new Vector();
				vecEntry.add(STR_LOGIN);
				
				if (vecLogin!=null && vecLogin.size() > 0)
				{
					// Only the first element of the login vector is used; a missing vector, an
					// empty one or a null first entry shows as an empty value.
					strLogin = (String)vecLogin.elementAt(0);
					if (strLogin!=null)
						vecEntry.add(strLogin);
					else
						vecEntry.add("");
				}
				else
					vecEntry.add("");

				
				tableExecutive.AddRow(vecEntry);

				// populate PASSWORD
				// *****************
				strPasswd = "*****";
				// The password row always shows the fixed mask; the real password is never read
				// from the agent here.
				vecEntry = new Vector();
				vecEntry.add(STR_PASSWORD);
				vecEntry.add(strPasswd);
				
				tableExecutive.AddRow(vecEntry);
				
				// populate OPTION
				// ***************
				fOption = (vecOption != null && vecOption.size() > 0) ? (Boolean)vecOption.elementAt(0) : null;
				// The option row is added only when the agent returned a first option value. With
				// no option the table has two rows instead of three.
				if (fOption!=null)
				{
					vecEntry = new Vector();
					vecEntry.add(STR_CONTINUE_INSTALL);
					if (fOption.booleanValue())
						vecEntry.add(WidgetLocale.Lookup("true"));
					else
						vecEntry.add(WidgetLocale.Lookup("false"));

					tableExecutive.AddRow(vecEntry);
				}
				
				// Invoke Reload (DataTable) : changes will be visble.
				super.Reload();
			}

			// Opens the edit popup for all four settings at once, whichever row was clicked.
			public void AddPopupModification()
			{
				Vector vecElement;
				Vector vecElementToModify = new Vector();
				Vector vecValuesToModify = new Vector();
				Hashtable hashValuesInvolved = new Hashtable();
				
				// Add Item to Modify
				// *************
				vecElement = new Vector();
				// Each field description holds a label, a Handler attribute type, a Boolean flag
				// and a position from 1 to 4. The label also keys the value in hashValuesInvolved
				// below, so the two must match.
				vecElement.add(STR_LOGIN);
				vecElement.add(new String(Handler.ATTRTYPE_STRING));
				vecElement.add(new Boolean(false));
				vecElement.add(new Integer(1));
				vecElementToModify.add(vecElement);
				// Fill in the vector
				vecElement = new Vector();
				vecElement.add(STR_PASSWORD);
				vecElement.add(new String(Handler.ATTRTYPE_PASSWD));
				vecElement.add(new Boolean(false));
				vecElement.add(new Integer(2));
				vecElementToModify.add(vecElement);
				vecElement = new Vector();
				vecElement.add(STR_CONFIRM_PASSWORD);
				vecElement.add(new String(Handler.ATTRTYPE_PASSWD));
				vecElement.add(new Boolean(false));
				vecElement.add(new Integer(3));
				vecElementToModify.add(vecElement);
				vecElement = new Vector();
				vecElement.add(STR_CONTINUE_INSTALL);
				vecElement.add(new String(Handler.ATTRTYPE_BOOL));
				vecElement.add(new Boolean(false));
				vecElement.add(new Integer(4));
				vecElementToModify.add(vecElement);
				
				
				// Add Items affected
				// ******************
				hashValuesInvolved.put(STR_LOGIN, strLogin != null ? strLogin : "");
				// Both password entries start empty, so the popup never receives the mask shown in
				// the table.
				hashValuesInvolved.put(STR_PASSWORD, "");
				hashValuesInvolved.put(STR_CONFIRM_PASSWORD, "");
				// Hashtable refuses null values, so a missing login or option is given as an
				// empty login or a false option.
				hashValuesInvolved.put(STR_CONTINUE_INSTALL, fOption != null ? fOption : Boolean.FALSE);
				
				vecValuesToModify.add(hashValuesInvolved);
				
				// Display Dialog Box
				new PackagerSnpZipConfigurationPopup(vecElementToModify, vecValuesToModify, GetConsole(), strRelativePath, clientAgent, vecExecutiveColumn).show();
			}

			// The clicked row index is not used. The capability check runs before the popup so a
			// user without write rights gets no dialog, and the reload afterwards re-reads the
			// agent.
			public void RowDoubleClicked(int row)
			{
				if( CheckCapabilitiesRights.CheckCapabilityOperation(GetConsole(),Handler.OBJECTTYPE_OPPKG, Handler.CAPOPERATION_WRITE) == false)
					return;
				
				AddPopupModification();
				// Invoke Reload (DataTable) : changes will be visible.
				Reload();
			}

		};
		
		// Table construction  -
		tablePresent = new DataTableConfiguration (null, GetConsole(), "PersistencyNODE_ID_MSIPACKAGECONFIGURATIONCN", true)
		{
			// Scratch holder for the path being copied in Reload; it has no meaning between calls.
			String strFile;
			
			// redefine following methods
			public String GetOnlineHelpID()  { return "swd/swd_con_confignode_filespresent"; }
			public Vector GetActionLayer (int iLayer)
			{
				Vector vec = null;
				
				// Add buttons to action bar
				if (vec == null)
					vec = new Vector();
				
				if (iLayer == DynamicActions.ZONE_TABLE_MISC)
				{
					vec.add( new ActionItem("_ACTION_REMOVE_FILE_", "_TOOLTIP_REMOVE_FILE_", "device/packager/file_minus.gif", "event_remove_element", packagerNode, 2) );
					vec.add( new ActionItem("_ACTION_ADD_FILE_", "_TOOLTIP_ADD_FILE_", "device/packager/file_add.gif", "event_add_element", packagerNode, 1) );
					vec.add( new ActionItem("_ACTION_CANCEL_PACKAGE_", "_TOOLTIP_CANCEL_PACKAGE_", "device/packager/snp_stoppkg.gif", "event_cancel_zip", packagerNode, 1) );
					vec.add( new ActionItem("_ACTION_BUILD_PACKAGE_", "_TOOLTIP_BUILD_PACKAGE_", "device/packager/snp_createpkg.gif", "event_build_zip", packagerNode, 1) );
					vec.add( new ActionItem("_ACTION_PUBLISH_PACKAGE_TO_MASTER_", "_TOOLTIP_PUBLISH_PACKAGE_TO_MASTER_", "device/packager/package_sendmaster.gif", "event_publish_pkg", packagerNode, 1) );
				}
				
				return vec;
			}

			// Same refresh as the login table but for the present-files list: one single-cell row
			// per entry, added in one AddListRow call. A null entry becomes an empty path.
			public void Reload()
			{
				Vector vecEntry;
				int i;
				
				// Initialise table content
				GetAllZipSettings();

				// Remove all rows
				tablePresent.RemoveAllRows();

				// populate file path
				// ******************
				if (vecPresent!=null)
				{
					Vector vecList = new Vector();
					
					// Every entry keeps its index, so row i shows vecPresent element i until a
					// later edit or removal changes the rows.
					for (i=0; i<vecPresent.size(); i++)
					{
						vecEntry = new Vector();
						
						strFile = (String)vecPresent.elementAt(i);
						if (strFile!=null)
							vecEntry.add(strFile);
						else
							vecEntry.add("");
						vecList.add(vecEntry);
					}
					// When vecPresent is null the table is left empty after RemoveAllRows.
					tablePresent.AddListRow(vecList);
				}
				
				// Invoke Reload (DataTable) : changes will be visble.
				super.Reload();
			}

			// Edits the first selected path through a one-field popup and, when the popup added a
			// row, swaps it for the old one and sends the full list to the agent.
			public void AddPopupModification()
			{
				Vector vecElement;
				Vector vecElementToModify = new Vector();
				Vector vecValuesToModify = new Vector();
				Hashtable hashValuesInvolved = new Hashtable();
				
				Vector vecValues;
				
				// Add Item to Modify
				// ******************
				vecValues = tablePresent.GetSelectedRows();
				// With nothing selected the method does nothing, so double-clicking an unselected
				// table opens no popup.
				if (vecValues.size() > 0)
				{
					// Row count before the popup; comparing it afterwards is the only sign the
					// popup committed a new path.
					int nbrowcount = this.GetRowCount();
					vecElement = new Vector();
					vecElement.add(STR_INTALLATION_PATH);
					vecElement.add(new String(Handler.ATTRTYPE_STRING));
					vecElement.add(new Boolean(false));
					vecElement.add(new Integer(1));
					vecElementToModify.add(vecElement);
					// Add Item affected
					Integer i = (Integer) vecValues.elementAt(0);			
					// GetSelectedRows yields row indexes as Integer objects; the first one both
					// chooses the value shown in the popup and the row that is later removed.
					hashValuesInvolved.put(STR_INTALLATION_PATH, (String)colPresentPath.GetAt(i));
					
					vecValuesToModify.add(hashValuesInvolved);
					
					// Display Dialog Box
					new PackagerSnpZipConfigurationPopup(vecElementToModify, vecValuesToModify, GetConsole(), strRelativePath, clientAgent, vecPresentColumn).show();

					// A new path has been added: drop the old row and send the list to the agent.
					//*************************************************************
					if (nbrowcount == this.GetRowCount()-1)
					{
						// Example: three rows, row 1 selected, the popup appends a fourth; 3
						// equals 4 minus 1, so row 1 is removed and the three remaining paths are
						// sent. If the popup is cancelled the counts match and nothing is sent.
						this.RemoveRow( ((Integer) vecValues.elementAt(0)).intValue());
						Hashtable hashMap = new Hashtable();
						Vector vecFiles = new Vector();						
						
						hashMap.put(Handler.AGTMOD_PARAM_PACKAGERSNP_PACKAGENAME, strRelativePath);
						
						// The list is rebuilt from the table column after removal, so the agent
						// receives exactly the rows now shown.
						for (int j=0; j<this.GetRowCount(); j++)
							vecFiles.addElement((String)colPresentPath.GetAt(j));
							
						hashMap.put(Handler.AGTMOD_PARAM_PACKAGERSNP_PRESENT, vecFiles);
						
						// The request carries only the package name and the present list; a
						// failure is only printed to the console and the table keeps its local
						// edit.
						if (!clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_SNP_SETALLZIPSETTINGS, hashMap))
							System.out.println("*** Error executing action SNP_SETALLZIPSETTINGS");
					}
				}
			}

			public void RowDoubleClicked(int row)
			{
				if( CheckCapabilitiesRights.CheckCapabilityOperation(GetConsole(),Handler.OBJECTTYPE_OPPKG, Handler.CAPOPERATION_WRITE) == false)
					return;
				
				AddPopupModification();
				// Invoke Reload (DataTable) : changes will be visible.
				Reload();
			}

		};

		
		
		// Table construction  -
		tableAbsent = new DataTableConfiguration (null, GetConsole(), "PersistencyNODE_ID_MSIPACKAGECONFIGURATIONCN", true)
		{
			String strFile;
			
			// redefine following methods
			public String GetOnlineHelpID()  { return "swd/swd_con_confignode_filesabsent"; }
			public Vector GetActionLayer (int iLayer)
			{
				Vector vec = null;
				
				// Add buttons to action bar
				if (vec == null)
					vec = new Vector();
				
				if (iLayer == DynamicActions.ZONE_TABLE_MISC)
				{
					vec.add( new ActionItem("_ACTION_REMOVE_FILE_", "_TOOLTIP_REMOVE_FILE_", "device/packager/file_minus.gif", "event_remove_element", packagerNode, 2) );
					vec.add( new ActionItem("_ACTION_ADD_FILE_", "_TOOLTIP_ADD_FILE_", "device/packager/file_add.gif", "event_add_element", packagerNode, 1) );
					vec.add( new ActionItem("_ACTION_CANCEL_PACKAGE_", "_TOOLTIP_CANCEL_PACKAGE_", "device/packager/snp_stoppkg.gif", "event_cancel_zip", packagerNode, 1) );
					vec.add( new ActionItem("_ACTION_BUILD_PACKAGE_", "_TOOLTIP_BUILD_PACKAGE_", "device/packager/snp_createpkg.gif", "event_build_zip", packagerNode, 1) );
					vec.add( new ActionItem("_ACTION_PUBLISH_PACKAGE_TO_MASTER_", "_TOOLTIP_PUBLISH_PACKAGE_TO_MASTER_", "device/packager/package_sendmaster.gif", "event_publish_pkg", packagerNode, 1) );
				}
				
				return vec;
			}

			public void Reload()
			{
				Vector vecEntry;
				int i;
				
				// Initialize table content
				GetAllZipSettings();

				// Remove all rows
				tableAbsent.RemoveAllRows();

				// populate file path
				// ******************
				if (vecAbsent != null)
				{
					Vector vecList = new Vector();

					for (i=0; i<vecAbsent.size(); i++)
					{
						vecEntry = new Vector();
						strFile = (String)vecAbsent.elementAt(i);
						if (strFile != null)
							vecEntry.add(strFile);
						else
							vecEntry.add("");
						vecList.add(vecEntry);
					}
					tableAbsent.AddListRow(vecList);
				}

				// Invoke Reload (DataTable) : changes will be visible.
				super.Reload();
			}

			// Mirrors the present-files edit on the absent list, reading colAbsentPath and sending
			// under the absent parameter.
			public void AddPopupModification()
			{
				Vector vecElement;
				Vector vecElementToModify = new Vector();
				Vector vecValuesToModify = new Vector();
				Hashtable hashValuesInvolved = new Hashtable();
				
				Vector vecValues;
				
				// Add Item to Modify
				// ******************
				vecValues = tableAbsent.GetSelectedRows();
				if (vecValues.size() > 0)
				{
					int nbrowcount = this.GetRowCount();
					
					vecElement = new Vector();
					vecElement.add(STR_INTALLATION_PATH);
					vecElement.add(new String(Handler.ATTRTYPE_STRING));
					vecElement.add(new Boolean(false));
					vecElement.add(new Integer(1));
					vecElementToModify.add(vecElement);
					// Add Item affected
					Integer i = (Integer) vecValues.elementAt(0);			
					hashValuesInvolved.put(STR_INTALLATION_PATH, (String)colAbsentPath.GetAt(i));
					
					vecValuesToModify.add(hashValuesInvolved);
					
					// Display Dialog Box
					new PackagerSnpZipConfigurationPopup(vecElementToModify, vecValuesToModify, GetConsole(), strRelativePath, clientAgent, vecAbsentColumn).show();

					// A new path has been added: drop the old row and send the list to the agent.
					//*************************************************************
					if (nbrowcount == this.GetRowCount()-1)
					{
						// Same swap as in the present table: the old selected row is dropped only
						// when the popup added exactly one row.
						this.RemoveRow( ((Integer) vecValues.elementAt(0)).intValue());
						Hashtable hashMap = new Hashtable();
						Vector vecFiles = new Vector();						
						
						hashMap.put(Handler.AGTMOD_PARAM_PACKAGERSNP_PACKAGENAME, strRelativePath);
						
						for (int j=0; j<this.GetRowCount(); j++)
							vecFiles.addElement((String)colAbsentPath.GetAt(j));
						
						hashMap.put(Handler.AGTMOD_PARAM_PACKAGERSNP_ABSENT, vecFiles);
						 
						if (!clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_SNP_SETALLZIPSETTINGS, hashMap))
							System.out.println("*** Error executing action SNP_SETALLZIPSETTINGS");
					}
				}
			}
			
			// Same write-right check and reload as the other two tables.
			public void RowDoubleClicked(int row)
			{
				if( CheckCapabilitiesRights.CheckCapabilityOperation(GetConsole(),Handler.OBJECTTYPE_OPPKG, Handler.CAPOPERATION_WRITE) == false)
					return;
				
				AddPopupModification();
				// Invoke Reload (DataTable) : changes will be visible.
				Reload();
			}

		};

		// Add the table columns
		colAttrExecutive	= tableExecutive.AddColumn	(WidgetLocale.Lookup("_COLNAME_ATTRIBUTE_"));
		colValueExecutive	= tableExecutive.AddColumn	(WidgetLocale.Lookup("_COLNAME_VALUE_"));
		colPresentPath		= tablePresent.AddColumn	(WidgetLocale.Lookup("_COLNAME_PATH_"));
		colAbsentPath		= tableAbsent.AddColumn		(WidgetLocale.Lookup("_COLNAME_PATH_"));
		
		// Build a vector with columns
		vecExecutiveColumn.add (colAttrExecutive);
		vecExecutiveColumn.add (colValueExecutive);
		vecPresentColumn.add (colPresentPath);
		vecAbsentColumn.add (colAbsentPath);
		
		// Add panel
		AddPane(tableExecutive, "_TABNAME_EXECUTIVEUSER_", 0);
		AddPane(tablePresent, "_TABNAME_FILESPRESENT_", 1);
		AddPane(tableAbsent, "_TABNAME_FILESABSENT_", 2);
 
	}

	// This function call the agent and build all the vector
	private void GetAllZipSettings()
	{
		// The request carries only the package name; the reply fields are read from the proxy once
		// the call succeeds.
		Hashtable 	hashParameters = new Hashtable ();
		
		hashParameters.put(Handler.AGTMOD_PARAM_PACKAGERSNP_PACKAGENAME, strRelativePath);
		
		// On failure none of the four vectors is changed, so the tables redisplay the previous
		// answer, or stay empty if no read has yet succeeded.
		if (clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_SNP_GETALLZIPSETTINGS, hashParameters))
		{
			// Get extracted fields
			vecLogin = clientAgent.GetFieldAsVector(Handler.AGTMOD_PARAM_PACKAGERSNP_LOGIN);
			vecPresent = clientAgent.GetFieldAsVector(Handler.AGTMOD_PARAM_PACKAGERSNP_PRESENT);
			vecAbsent = clientAgent.GetFieldAsVector(Handler.AGTMOD_PARAM_PACKAGERSNP_ABSENT);
			vecOption = clientAgent.GetFieldAsVector(Handler.AGTMOD_PARAM_PACKAGERSNP_LOGINOPTION);
		}
	}
	
	
	public String GetNodeIconId() 		{ return ("device/packager/config.gif"); }
	public String GetHeaderIconId() 	{ return ("device/packager/config_l.gif"); }
	
	/**
	 * Dispatches on the command string; commands that depend on the tab compare the selected pane
	 * name with the same localized tab names given to AddPane. Commands not listed here go to
	 * ConsoleNode.
	 */
	public void actionPerformed (ActionEvent e)
	{
		// Read once up front, so each branch sees the tab that was in front when the command
		// arrived.
		String strActiveName = GetSelectedPaneName();
		
		if (e.getActionCommand().equals (BASE_EVENT_EDIT_PROPERTIES))
		{
			if( CheckCapabilitiesRights.CheckCapabilityOperation(GetConsole(),Handler.OBJECTTYPE_OPPKG, Handler.CAPOPERATION_WRITE) == false)
				return;
			
			// Edit properties runs the current table's popup and then reloads it, the same path a
			// double-click takes.
			if (strActiveName.compareTo(WidgetLocale.Lookup("_TABNAME_EXECUTIVEUSER_")) == 0)
			{
				tableExecutive.AddPopupModification();
				tableExecutive.Reload();
			}
			else if (strActiveName.compareTo(WidgetLocale.Lookup("_TABNAME_FILESPRESENT_")) == 0)
			{
				tablePresent.AddPopupModification();
				tablePresent.Reload();
			}
			else if (strActiveName.compareTo(WidgetLocale.Lookup("_TABNAME_FILESABSENT_")) == 0)
			{
				tableAbsent.AddPopupModification();
				tableAbsent.Reload();
			}
		}
		// -------------------
		// REMOVE ELEMENT
		// -------------------
		else if (e.getActionCommand().equals (EVENT_REMOVE_ELEMENT))
		{
			if( CheckCapabilitiesRights.CheckCapabilityOperation(GetConsole(),Handler.OBJECTTYPE_OPPKG, Handler.CAPOPERATION_WRITE) == false)
				return;
			
			//   PRESENT FILES
			// *****************
			if (strActiveName.compareTo(WidgetLocale.Lookup("_TABNAME_FILESPRESENT_")) == 0)
			{
				Vector vecSelected = new Vector();
				Vector vecBuilt = new Vector();
				
				Hashtable hashParam = new Hashtable();
				
				// Gets selected rows
				vecSelected = tablePresent.GetSelectedRows();
				// Removal walks the selection from last to first so removing a row does not shift
				// the indexes still to be removed. For a selection of 1 and 3 in ascending order,
				// row 3 goes first, then row 1.
				for (int i=vecSelected.size()-1; i>=0; i--)
				{
					int iElement = ((Integer)vecSelected.elementAt(i)).intValue();
					tablePresent.RemoveRow(iElement);
				}
				
				// Prepare vector to send
				for (int i=0; i<tablePresent.GetRowCount(); i++)
				{
					// The list sent is whatever the table keeps after removal, read back from the
					// path column.
					vecBuilt.addElement((String)colPresentPath.GetAt(i));
				}
				// Now build agent data table data model
				hashParam.put(Handler.AGTMOD_PARAM_PACKAGERSNP_PACKAGENAME, strRelativePath);
				hashParam.put(Handler.AGTMOD_PARAM_PACKAGERSNP_PRESENT, vecBuilt);
				
				// Only the present list is sent; a failure is printed and the rows stay removed in
				// the table until the reload below re-reads the agent.
				if (!clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_SNP_SETALLZIPSETTINGS, hashParam))
					System.out.println("*** Error executing action SNP_SETPREREQPRESENT");
				// Reload table content
				tablePresent.Reload();
			}
			
			//   ABSENT FILES
			// *****************
			else if (strActiveName.compareTo(WidgetLocale.Lookup("_TABNAME_FILESABSENT_")) == 0)
			{
				Vector vecSelected = new Vector();
				Vector vecBuilt = new Vector();
				
				Hashtable hashParam = new Hashtable();
				
				// Gets selected rows
				vecSelected = tableAbsent.GetSelectedRows();
				// Same last-to-first removal for the absent list, then the remaining paths are
				// sent under the absent parameter.
				for (int i=vecSelected.size()-1; i>=0; i--)
				{
					int iElement = ((Integer)vecSelected.elementAt(i)).intValue();
					tableAbsent.RemoveRow(iElement);
				}
				// Prepare vector to send
				for (int i=0; i<tableAbsent.GetRowCount(); i++)
					vecBuilt.addElement((String)colAbsentPath.GetAt(i));
				 
				// Now build agent data table data model
				hashParam.put(Handler.AGTMOD_PARAM_PACKAGERSNP_PACKAGENAME, strRelativePath);
				hashParam.put(Handler.AGTMOD_PARAM_PACKAGERSNP_ABSENT, vecBuilt);
				
				if (!clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_SNP_SETALLZIPSETTINGS, hashParam))
					System.out.println("*** Error executing action SNP_SETPREREQABSENT");
				// Reload table content
				tableAbsent.Reload();
			}
		}
		// -------------------
		// ADD ELEMENT
		// -------------------
		else if (e.getActionCommand().equals (EVENT_ADD_ELEMENT))
		{
			if( CheckCapabilitiesRights.CheckCapabilityOperation(GetConsole(),Handler.OBJECTTYPE_OPPKG, Handler.CAPOPERATION_WRITE) == false)
				return;
			
			//   PRESENT FILES
			// *****************			
			if (strActiveName.compareTo(WidgetLocale.Lookup("_TABNAME_FILESPRESENT_")) == 0)
			{
				Vector vecFilter = new Vector();
				vecFilter.add(".*");
				new RemoteBrowserPopup(WidgetLocale.Lookup("_TABNAME_ADDFILE_"), WidgetLocale.Lookup("_TABNAME_FILESPRESENT_"), GetConsole(), clientAgent, "_NODENAME_AVAILABLEDRIVES_", false, false,false, vecFilter)
					{
						protected void OkClicked()
						{
							Hashtable hashParam = new Hashtable();
							
							hashParam.put(Handler.AGTMOD_PARAM_PACKAGERSNP_PACKAGENAME, strRelativePath);
							// The cached list may still be null if no agent read has succeeded, so
							// it is created before appending.
							if (vecPresent==null)
								vecPresent = new Vector();
								
							// Chosen files are appended to the cached list itself and the whole
							// list is sent, so earlier entries are resent together with the new
							// ones. Picking a path already listed adds it a second time.
							vecPresent.addAll(GetSelectedFiles());
							hashParam.put(Handler.AGTMOD_PARAM_PACKAGERSNP_PRESENT, vecPresent);
							
							if (!clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_SNP_SETALLZIPSETTINGS, hashParam))
								System.out.println("Error executing action SNP_SETPREREQPRESENT");
							
							CloseWindow();
						}
					}.show();
				// The reload re-reads the agent through GetAllZipSettings, replacing the cached
				// vector that the browser appends to.
				tablePresent.Reload();
			}
			//   ABSENT FILES
			// *****************
			else if (strActiveName.compareTo(WidgetLocale.Lookup("_TABNAME_FILESABSENT_")) == 0)
			{
				Vector vecFilter = new Vector();
				vecFilter.add(".*");
				new RemoteBrowserPopup(WidgetLocale.Lookup("_TABNAME_ADDFILE_"), toString(), GetConsole(), clientAgent, "_NODENAME_AVAILABLEDRIVES_", false, false, false, vecFilter)
					{
						protected void OkClicked()
						{
							Hashtable hashParam = new Hashtable();
							
							hashParam.put(Handler.AGTMOD_PARAM_PACKAGERSNP_PACKAGENAME, strRelativePath);
							if (vecAbsent==null)
								vecAbsent = new Vector();
								
							vecAbsent.addAll(GetSelectedFiles());
							hashParam.put(Handler.AGTMOD_PARAM_PACKAGERSNP_ABSENT, vecAbsent);
							
							if (!clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_SNP_SETALLZIPSETTINGS, hashParam))
								System.out.println("Error executing action SNP_SETPREREQPRESENT");
							
							CloseWindow();
						}
					}.show();
				tableAbsent.Reload();
			}
		}
		else if (e.getActionCommand().equals (EVENT_BUILD_ZIP))
		{
			// Check capabilities
			if(!CheckCapabilitiesRights.CheckCapabilityOperation(GetConsole(), Handler.OBJECTTYPE_OPPKG, Handler.CAPOPERATION_WRITE))
				return;

			// Building only starts when the user confirms; the cast requires the parent node to be
			// a PackagerSnpZipCN, otherwise a ClassCastException is thrown.
			if( OptionPane.ShowConfirmDialog(consoleNodeServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_CONFIRMATION_"),WidgetLocale.Lookup( "_MESSAGEBOX_PACKAGER_STARTPROCESS_"), OptionPane.QUESTION_MESSAGE) == OptionPane.YES_OPTION)
				((PackagerSnpZipCN)GetParentNode()).StartProcess();
		}
		else if (e.getActionCommand().equals (EVENT_PUBLISH_PKG))
		{
			// Check capabilities
			if(!CheckCapabilitiesRights.CheckCapabilityOperation(GetConsole(), Handler.OBJECTTYPE_OPPKG, Handler.CAPOPERATION_WRITE))
				return;
			
			// Check that the package is ready, then publish it
			Hashtable 	hashParameters = new Hashtable ();
			hashParameters.put (Handler.AGTMOD_PARAM_PACKAGERSNP_PACKAGENAME, strRelativePath);

			// Publishing takes two agent calls with the same parameters: the readiness check must
			// succeed and its latest result must be zero before the publish request is sent. Any
			// other result only prints a message.
			if (!clientAgent.PerformAction (Handler.AGTMOD_ACTNAME_SNP_ISZIPREADY, hashParameters))
				System.out.println ("*** Action SNP_ISZIPREADY failed");
			else
				if(clientAgent.GetLatestResult () != 0)
				{
					System.out.println ("*** No package available to publish");
				}
				else
				{
					// Reuses hashParameters unchanged, so the publish request names the same
					// package that was just checked.
					if (!clientAgent.PerformAction (Handler.AGTMOD_ACTNAME_SNP_PUBLISHPKG, hashParameters))
					{
						System.out.println ("*** Error in package publishing");
					}
				}
		}
		else if (e.getActionCommand().equals (EVENT_CANCEL_ZIP))
		{
			// Check capabilities
			if(!CheckCapabilitiesRights.CheckCapabilityOperation(GetConsole(), Handler.OBJECTTYPE_OPPKG, Handler.CAPOPERATION_WRITE))
				return;

			if(OptionPane.ShowConfirmDialog   (consoleNodeServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_CONFIRMATION_"),WidgetLocale.Lookup( "_MESSAGEBOX_PACKAGER_STOPPROCESS_"), OptionPane.QUESTION_MESSAGE) == OptionPane.YES_OPTION)
				((PackagerSnpZipCN)GetParentNode()).StopProcess();
		}
		else
			super.actionPerformed (e);		
		
	}
	
	// Vector
	Vector vecExecutiveColumn = new Vector();
	/**
	 * Column lists passed to the popups so they can work on the table columns; each is filled once
	 * in FinishInitialisation.
	 */
	Vector vecPresentColumn = new Vector();
	Vector vecAbsentColumn = new Vector();
	
	// Strings
	public String STR_LOGIN = WidgetLocale.Lookup( "_MISC_PKG_LOGIN_");
	/**
	 * These localized labels do double duty, as the attribute text in the login table and as keys
	 * in the popup's value table, so both uses must keep the same strings.
	 */
	public String STR_PASSWORD = WidgetLocale.Lookup( "_MISC_PKG_PWD_");
	public String STR_CONFIRM_PASSWORD = WidgetLocale.Lookup( "_MISC_PKG_CONFIRMPWD_");
	public String STR_CONTINUE_INSTALL = WidgetLocale.Lookup( "_MISC_PKG_CONTINUEINSTALL_");
	public String STR_INTALLATION_PATH = WidgetLocale.Lookup( "_MISC_PKG_PATH_");
	
	
	// Actions Event Definitions
	public final static String BASE_EVENT_EDIT_PROPERTIES = "event_edit_properties";
	public final static String BASE_EVENT_DESTROY = "event_destroy";
	/**
	 * Each command string must equal the one given to the matching ActionItem in GetActionLayer,
	 * since actionPerformed matches on these exact values.
	 */
	public final static String EVENT_ADD_ELEMENT = "event_add_element";
	public final static String EVENT_REMOVE_ELEMENT = "event_remove_element";
	public final static String EVENT_BUILD_ZIP = "event_build_zip";
	public final static String EVENT_CANCEL_ZIP= "event_cancel_zip";
	public final static String EVENT_PUBLISH_PKG = "event_publish_pkg";
	

}

/*
 * Shows one OSD project, or an object assigned to a project, as a console tree node.
 * FinishInitialisation builds three panes: a properties table that loads the project's attributes
 * from the agent with OSDGetProject, a machine dashboard, and a log file pane. The table's actions
 * (duplicate, disable, build, unassign) and this node's tree actions (properties, destroy, delete
 * machines) send named actions with Hashtable parameters to the agent, check GetLatestResult, show
 * localized errors and reload. fExpand, set from the object type in the constructor, gates child
 * nodes, editing and destroying. fOnline and strBuildRequired are filled during Reload and read
 * later by action enabling and the build popup.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.datatable.ConsolePaneLogFileEdition;
import com.velrania.console.datatable.ConsolePaneOSDDashboard;
import com.velrania.console.popup.OSDBasePopup;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.DynamicActions;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.OSDTools;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;
import java.util.regex.Matcher;

import javax.swing.ImageIcon;
import javax.swing.ListSelectionModel;
import javax.swing.tree.TreePath;

public class OneOSDProjectCN extends ConsoleNode implements ActionListener {

	/* Fields */
	private AgentXmlProxy agent;
	/**
	 * Project row keyed by column name; every handler parses "Prj_Id" with new Integer, so it must
	 * hold a decimal string or a NumberFormatException is thrown.
	 */
	private Hashtable<String, String> hashProject;
	/**
	 * Created in FinishInitialisation; ReloadBaseTable and the properties event dereference it, so
	 * they need initialisation to have run first.
	 */
	private ConsolePaneDataTable tableProperties;

	private ConsolePaneDataTable tableTargets;

	/**
	 * Machine list pane whose selected rows the "event_destroy" command deletes.
	 */
	private ConsolePaneOSDDashboard osdDashboardPanel;
	/**
	 * Raw BuildRequired value from the latest Reload, handed to the build popup; empty until a
	 * load has seen that attribute.
	 */
	private String strBuildRequired = new String();

	/**
	 * Timer type started on selection; null or "NoAutoRefresh" keeps the timer from starting.
	 */
	protected String typeOfAutoRefresh = "NormalAutoRefresh";

	/* Constructor */
	public OneOSDProjectCN(ConsoleNodeServices consoleNodeServices, String strName, AgentXmlProxy agent, Hashtable<String, String> hashProject,
			String strObjectType, Integer iObjectId,
			String strTypeFamily) {
		super(strName, consoleNodeServices, false);
		this.consoleNodeServices = consoleNodeServices;
		this.agent = agent;
		this.hashProject = hashProject;
		this.strObjectType = strObjectType;
		this.iObjectId = iObjectId;
		this.strTypeFamily = strTypeFamily;

		// Only the project itself can expand; drivers, images and target lists assigned to a
		// project get no child nodes, cannot be edited or destroyed, and offer unassign instead of
		// disable and build.
		if (this.strObjectType.equals("_OBJECTTYPE_OSD_PROJECT_"))
			fExpand = true;
		else
			fExpand = false;
	}

	/* Methods */

	/**
	 * Gets the online help ID.
	 */
	@Override
	public String GetOnlineHelpID()
	{
		return "osd/osd_concept_osd_manager_subnode_project";
	}

	public String GetObjectType() {
		return "_OBJECTTYPE_OSD_PROJECT_";
	}

	public Integer GetObjectId() {
		// Parses the project id on each call, so it returns the owning project's id even when
		// iObjectId identifies an assigned object.
		return( new Integer(hashProject.get("Prj_Id")) );
	}

	public AgentXmlProxy GetDirectAccessAgent() {
		return agent;
	}

	/**
	 * Get vector of actions
	 * 
	 * @param iLayer
	 *            The actiongroup
	 * @return vector of actions
	 */
	public Vector GetActionLayer(int iLayer) {
		// The superclass may return null; an empty vector is returned instead so callers can
		// always iterate.
		Vector vec = super.GetActionLayer(iLayer);
		if (vec == null) {
			vec = new Vector();
		}

		return vec;
	}

	/**
	 * Initialize node
	 */
	public void FinishInitialisation() {

		/* Add tables - properties */
		tableProperties = new ConsolePaneDataTable(null, GetConsole(), "PersistencyDefaultCN", true) {

			@Override
			public Vector GetActionLayer(int iLayer) {
				// Built fresh on each call, so enabling rules see current state; only the tree and
				// table misc zones get actions and the unassign action appears in the tree zone
				// only.
				Vector vec = new Vector();

				if ((iLayer == DynamicActions.ZONE_JTREE_MISC) || (iLayer == DynamicActions.ZONE_TABLE_MISC))
				{
					/* Duplicate */
					vec.add(new ActionItem ("_ACTION_DUPLICATE_", "_TOOLTIP_DUPLICATE_", "menus/duplicate.png", EVENT_DUPLICATE, this, 3) {
						/**
						 * The details rule
						 */
						@Override
						public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
						{
							// Duplicate depends on the capability alone, not on the selection.
							setEnabled(CheckCapabilitiesRights.CheckCapability(GetConsole(), "_DB_CAP_OSMANAGE_"));
						}
					});
					if (strObjectType.equals("_OBJECTTYPE_OSD_PROJECT_")) {
						/* Disconnect */
						vec.add(new ActionItem("_ACTION_DISABLE_PROJECT_", "_TOOLTIP_DISABLE_PROJECT_", "menus/unlink.png",
								EVENT_DISCONNECT, this, 2) {

							/* The details rule */
							@Override
							public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
							{
								// fOnline reflects the "Online" attribute from the latest Reload,
								// so disabling is offered only while the project is online.
								if (fOnline)
									setEnabled( CheckCapabilitiesRights.CheckCapability(GetConsole(), "_DB_CAP_OSMANAGE_") );
								else
									setEnabled( false );
							}
						});
						vec.add(new ActionItem("_ACTION_BUILD_PROJECT_", "_TOOLTIP_BUILD_PROJECT_", "osd/osdproject_build.png",
								EVENT_BUILD, this, 3) {

							/* The details rule */
							public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
							{
								// The state is changed only when exactly one item is selected; for
								// other counts the action keeps whatever enabled state it had.
								if (cItemSelected == 1)
									setEnabled(CheckCapabilitiesRights.CheckCapability(GetConsole(), "_DB_CAP_OSMANAGE_"));
							}
						});
					} else if
					(iLayer == DynamicActions.ZONE_JTREE_MISC) {
						/* Unassign project */
						vec.add(new ActionItem("_ACTION_UNASSIGN_PROJECT_", "_TOOLTIP_UNASSIGN_PROJECT_", "menus/unlink.png",
								EVENT_UNASSIGN, this, 2) {

							/* The details rule */
							@Override
							public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
							{
								setEnabled(CheckCapabilitiesRights.CheckCapability(GetConsole(), "_DB_CAP_OSMANAGE_"));
							}
						});
					}
				}
				return vec;
			}

			/**
			 * Process command.
			 */
			public void actionPerformed(ActionEvent ev)
			{
				/* Handle actions */
				if (ev.getActionCommand().equals("event_edit_properties"))
				{
					ShowProperties();
				}
				else if (ev.getActionCommand().equals(EVENT_UNASSIGN))
				{
					// If ModifyProject returns false the handler stops before any agent call or
					// reload.
					Integer parentId = new Integer( hashProject.get("Prj_Id") );
					if( !OSDTools.ModifyProject(consoleNodeServices, agent, parentId) )
						return;

					// A driver is removed by DriverId plus project Id; images and target lists are
					// unassigned with the project Id alone.
					String actionName = "";
					Hashtable htParameters = new Hashtable();

					if (strObjectType.equals("_OBJECTTYPE_OSD_DRIVER_"))
					{
						actionName = "OSDRemoveDriver";
						htParameters.put("DriverId", iObjectId.toString());
					}

					else if (strObjectType.equals("_OBJECTTYPE_OSD_IMAGE_"))
						actionName = "OSDUnassignImage";

					else if (strObjectType.equals("_OBJECTTYPE_OSD_TARGETLIST_"))
						actionName = "OSDUnassignGroup";

					// Id is the project id from hashProject, not the assigned object's id.
					htParameters.put("Id", parentId.toString());
					// An error dialog appears only when the action was sent and the result is
					// non-zero; the parent is reloaded in every case past this point.
					if (agent.PerformAction(actionName, htParameters))
					{
						int error = agent.GetLatestResult();
						if (error != 0)
							OptionPane.ShowMessageDialog( consoleNodeServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
									WidgetLocale.Lookup("_ERRORCODE_" + error + "_"), OptionPane.ERROR_MESSAGE );
					}
					/* Reload parent table */
					GetParentNode().ReloadBaseTable();

				}
				else if (ev.getActionCommand().equals(EVENT_DISCONNECT))
				{
					// Nothing happens unless the user answers yes.
					if( OptionPane.ShowConfirmDialog( consoleNodeServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_DISABLEPROJECT_"),
							WidgetLocale.Lookup("_MESSAGEBOX_OSD_DISABLEPROJECT_"),
							OptionPane.WARNING_MESSAGE ) == OptionPane.YES_OPTION )
					{
						Integer parentId = new Integer( hashProject.get("Prj_Id") );
						// The outcome of DisconnectProject is not checked; the table is reloaded
						// so the Online value and the disable action's state refresh.
						OSDTools.DisconnectProject(consoleNodeServices, agent, parentId);

						/* Reload Project */
						ReloadBaseTable();
					}
				}
				else if (ev.getActionCommand().equals(EVENT_BUILD))
				{
					Integer parentId = new Integer( hashProject.get("Prj_Id") );
					// The popup receives the BuildRequired value loaded by the last Reload.
					OSDBasePopup popup = new OSDBasePopup( consoleNodeServices, agent,"_WINTITLE_BUILD_PROJECT_","SchedulePopup",
							null, false, strBuildRequired, "ok_cancel_btn");

					popup.setVisible(true);
					if( popup.isOkClicked() )
					{
						Boolean i_Publish = false;
						Boolean fullRebuil = false;

						if (popup.isPublish())
						{
							i_Publish = true;
						}

						if(popup.IsNeedFullBuild()){
							fullRebuil = true;
						}

						// An immediate build is sent directly with Schedule "0"; otherwise a timer
						// is created for the hour chosen in the popup.
						if( popup.isImmediat() )
						{
							Hashtable htParameters = new Hashtable();
							htParameters.put("Id", parentId.toString());
							htParameters.put("Schedule", "0");
							if (i_Publish){
								// Publish and BuildRequired keys are added only when selected, so
								// an ordinary build sends just Id and Schedule.
								htParameters.put("Publish", "Yes");
								}
							if (fullRebuil){
								htParameters.put("BuildRequired", "FullRebuild");
							}
							if (agent.PerformAction("OSDBuildProject", htParameters))
							{
								int error = agent.GetLatestResult();
								// For this result code the agent also returns Name and Mac
								// vectors, which fill the placeholders of the localized message.
								if (error == 63070)
								{
									// The returned vector is discarded.
									agent.GetFieldAsVector("ProjectId");
									Vector vecName = agent.GetFieldAsVector("Name");
									Vector vecMac = agent.GetFieldAsVector("Mac");

									String message = WidgetLocale.Lookup("_ERRORCODE_" + error + "_");
									// firstElement requires each vector to hold at least one
									// entry.
									String projectName = (String)vecName.firstElement();
									String projectMac = (String)vecMac.firstElement();

									// The bracketed pattern matches the literal text
									// "{ProjectId}"; quoteReplacement keeps any $ or \ in the name
									// from being read as group references, e.g. a name "A$1" is
									// inserted unchanged.
									message = message.replaceFirst("[{]ProjectId[}]", Matcher.quoteReplacement(projectName));
									message = message.replaceFirst("[{]MacAddress[}]", Matcher.quoteReplacement(projectMac));

									OptionPane.ShowMessageDialog( consoleNodeServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
											message, OptionPane.ERROR_MESSAGE );
								}
								else if (error != 0)
								{
									OptionPane.ShowMessageDialog( consoleNodeServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
											WidgetLocale.Lookup("_ERRORCODE_" + error + "_"), OptionPane.ERROR_MESSAGE );
								}
								else{
									// Audit entries are written only on result 0: publishing logs
									// an activate operation, a plain build logs an update.
									if (i_Publish)
										OSDTools.AuditLogMasterAddEntry( consoleNodeServices, Handler.AGTMOD_AUDITENUM_OBJECTOPACTIVATE, "OSD Project Id", parentId.toString());
									else
										OSDTools.AuditLogMasterAddEntry( consoleNodeServices, Handler.AGTMOD_AUDITENUM_OBJECTOPUPDATE, "OSD Project Id", parentId.toString());
								}
							}
						}
						else
						{
							Integer i_HourBuild = popup.GetEnableTime();
							// A failed timer creation returns without reloading the project table.
							if (!OSDTools.CreateTimer(consoleNodeServices, agent, i_HourBuild, parentId, i_Publish, fullRebuil)){
								return;
							}

						}

					}
					/* Reload Project */
					ReloadBaseTable();

				}
				else if (ev.getActionCommand().equals(EVENT_DUPLICATE))
				{
					Integer parentId = new Integer( hashProject.get("Prj_Id") );

					/* Duplicate project */
					Integer newId = new Integer(0);
					// OSDTools.DuplicateObject returns the copy's id; only a positive id is
					// treated as success.
					newId = OSDTools.DuplicateObject( consoleNodeServices, agent, parentId, "_OBJECTTYPE_OSD_PROJECT_");

					if (newId > 0)
					{
						/* Reload parent table */
						GetParentNode().ReloadBaseTable();

						Vector vecNewId = new Vector();
						vecNewId.add(newId);

						// The properties popup opens on the new copy, not on this project; cancel
						// calls cancelOperation and OK calls saveChanges.
						OSDBasePopup popup = new OSDBasePopup( consoleNodeServices, agent,"_WINTITLE_PROPERTIES_POPUP_","ProjectPopup",newId );
						popup.setVisible(true);
						if( !popup.isOkClicked() )
						{
							popup.cancelOperation();

						}else{
							popup.saveChanges();
						}
					}
				}
			}

			public void Reload()
			{
				/* Clear the table */
				RemoveAllRows();
				// The row index map is cleared together with the rows so displayed rows and
				// attribute indexes stay aligned.
				vecRowIndex.clear();

				/* Get definition object */
				Hashtable htParams = new Hashtable();
				String strProjectType = "";

				htParams.put("Id", (String)hashProject.get("Prj_Id"));
				// When the agent call fails the table stays empty, strProjectType stays "", and
				// child nodes are still rebuilt below.
				if (agent.PerformAction("OSDGetProject", htParams))
				{
					/* Retrieving the attributes */
					vecAttrName = agent.GetFieldAsVector(Handler.DB_PARAM_NAME);
					vecAttrValue = agent.GetFieldAsVector(Handler.DB_PARAM_VALUE);
					OSDTools.sortVectorAttributes(consoleNodeServices,vecAttrName, vecAttrValue);


					/* Checking if everything is fine */
					if ((vecAttrName != null) && (vecAttrValue != null) && (vecAttrValue.size() == vecAttrName.size()))
					{
						/* Adding each */
						Vector vecData = new Vector();
						for (int i = 0; i < vecAttrName.size(); ++i)
						{
							/* Getting value and attribute name */
							String attrName = (String)vecAttrName.elementAt(i);
							// Drops the prefix up to the first underscore, e.g. "Prj_BuildStatus"
							// becomes "BuildStatus"; the notes key is exempt because it would lose
							// its leading underscore, and a name without "_" is kept as is, since
							// indexOf returns -1.
							if( !attrName.equals("_DB_ATTR_NOTES_") )
								attrName = attrName.substring(attrName.indexOf("_") + 1);
							String attrValue = (String)vecAttrValue.elementAt(i);

							/* Not for Multicast attributes */
							if (attrName.startsWith("Multicast"))
								continue;


							// Id, ImageId and LogPasswd are hidden like the Multicast attributes;
							// skipped attributes add no entry to vecRowIndex.
							if (attrName.equals("Id"))
								continue;

							if (attrName.equals("ImageId"))
								continue;

							if (attrName.equals("LogPasswd"))
								continue;

							/* Changing the value */
							if (attrName.equals("Type") || attrName.equals("WimDrive") || attrName.equals("LastLogStatus")
									|| attrName.equals("BuildStatus") || attrName.equals("Online") || attrName.equals("Reboot")
									|| attrName.equals("LastCheckStatus") || attrName.equals("Architecture")
									|| attrName.equals("SkipAutoDrivers")
									|| attrName.equals("BuildRequired"))
							{
								// These side values are captured before localization, so they hold
								// raw values such as "Yes" or "DeployImage".
								if (attrName.equals("Online"))
									fOnline = attrValue.equals("Yes");

								if (attrName.equals("Type"))
									strProjectType = attrValue;

								if (attrName.equals("BuildRequired"))
									strBuildRequired = attrValue;

								// Values of the listed attributes are localization keys and are
								// shown as their looked-up text.
								attrValue = WidgetLocale.Lookup(attrValue);
							}

							/* Add this field to the vector */
							Vector v = new Vector();
							// Reboot is displayed under the post-process label; other names are
							// looked up directly.
							if (attrName.equals("Reboot"))
								v.add(WidgetLocale.Lookup("_DB_ATTR_POST_PROCESS_"));
							else
								v.add(WidgetLocale.Lookup(attrName));
							v.add(attrValue);

							/* Add this vector to the data */
							vecData.add(v);
							// Maps the displayed row to the attribute index, e.g. if attributes 0
							// and 1 were skipped, row 0 maps to index 2; GetRowIcon relies on
							// this.
							vecRowIndex.add(i);
						}

						/* Add data */
						AddListRow(vecData);
					}
				}

				/* Loading project nodes */
				TreePath treePath = new TreePath( GetJTreeNode().getPath() );
				// Expansion is read before the children are removed and re-added, then restored
				// afterwards.
				boolean xpd = GetJTree().isExpanded(treePath);
				RemoveAllChildNode();
				if( fExpand )
				{
					/* Add multicasts node for deploy projects */
					if (strProjectType.equals("DeployImage") ||
							strProjectType.equals("DeploySetup"))
					{
						// A multicasts node is added only for DeployImage and DeploySetup
						// projects, keyed by the project id.
						AddChildNode( new OSDMulticastsCN( GetConsole(), agent, OneOSDProjectCN.this.GetObjectId().toString() ) );
					}
					/* Addings nodes */
					AddChildNode( new OSDAssignedObjectsCN( GetConsole(), agent, hashProject, "_OBJECTTYPE_OSD_PROJECT_") );
				}

				if (xpd){
					GetJTree().expandPath(treePath);
				}
				super.Reload();
			}

			/**
			 * Click on properties
			 */
			public void PropertiesInvoked()
			{
				// Both the tree properties event and the table's edit event end up in
				// ShowProperties.
				ShowProperties();
			}

			public void ShowProperties()
			{
				/* Open properties dialog */
				Integer parentId = new Integer( hashProject.get("Prj_Id") );

				OSDBasePopup popup = new OSDBasePopup( consoleNodeServices, agent,"_WINTITLE_PROPERTIES_POPUP_","ProjectPopup",parentId );

				popup.setVisible(true);
				if( !popup.isOkClicked() )
				{
					popup.cancelOperation();
				}
				else
				{
					// The table is reloaded only after saving; a cancelled dialog leaves it
					// unchanged.
					popup.saveChanges();
					/* Reload table */
					ReloadBaseTable();
				}
			}

			/**
			 * Allow editing the selection?
			 */
			public boolean CanEditSelection()
			{
				// Only the project node, not an assigned object, allows editing, and only with the
				// OS manage capability.
				if( fExpand )
					return( CheckCapabilitiesRights.CheckCapability(GetConsole(), "_DB_CAP_OSMANAGE_") );
				return( false );
			}
			public boolean CanPaste()
			{
				return( false );
			}

			@Override
			public String GetOnlineHelpID()
			{
				return "osd/osd_concept_osd_manager_subnode_project_params";
			}

			public ImageIcon GetRowIcon(int row, int col) {
				/* The first column */
				if (col == 0) {
					// Column 0 uses an empty icon name instead of the default.
					return IconTable.LoadImageIcon("");
				}
				else if (col == 1)
				{
					if( vecAttrName.isEmpty() || vecAttrValue.isEmpty() )
						return IconTable.LoadImageIcon("");
					else
					{
						// The row is bounds-checked against vecRowIndex before mapping;
						// out-of-range rows fall through to the superclass icon.
						if (row >= 0 && row < vecRowIndex.size())
						{
							// vecAttrName still holds unstripped names, hence the comparison with
							// "Prj_BuildStatus".
							String attrName = (String)vecAttrName.elementAt(vecRowIndex.elementAt(row));
							String attrValue = (String)vecAttrValue.elementAt(vecRowIndex.elementAt(row));

							// OK
							if ( attrName.equals("Prj_BuildStatus") )
							{
								// Raw status values map to icons: the two Ok states give success,
								// pending, initialising, checking, copying, generating and any
								// "BuildRunning" value give moderate, unknown gives unknown, and
								// anything else critical.
								if (attrValue.equals("OkBuildComplete") ||
										attrValue.equals("OkSysprepComplete"))
								{
									return IconTable.LoadImageIcon("patchmanagement/successful.gif");
								}
								// WARNING
								else if ( attrValue.equals("_STATUS_PENDING_")
										|| attrValue.equals("_STATUS_PENDING_PUBLISH_")
										|| attrValue.equals("_STATUS_INITIALISING_")
										|| attrValue.equals("_STATUS_CHECKING_")
										|| attrValue.equals("_STATUS_COPYING_")
										|| attrValue.equals("_STATUS_GENERATING_")
										|| attrValue.startsWith("BuildRunning"))
								{
									return IconTable.LoadImageIcon("patchmanagement/moderate.gif");
								}
								// UNKNOWN
								else if ( attrValue.equals("_STATUS_UNKNOWN_")){
									return IconTable.LoadImageIcon("patchmanagement/unknown.gif");
								}
								else{
									return IconTable.LoadImageIcon("patchmanagement/critical.gif");
								}
							}
						}
					}
				}

				/* Returns the icon */
				return super.GetRowIcon(row, col);
			}
		};
		/* Add the data columns */
		tableProperties.AddColumn(WidgetLocale.Lookup("_COLNAME_ATTRIBUTES_"));
		tableProperties.AddColumn(WidgetLocale.Lookup("_COLNAME_VALUES_"));

		// The properties table refreshes with the same "NormalAutoRefresh" type this node starts
		// by default.
		tableProperties.SetIsAutoRefresh(true);
		tableProperties.SetTypeOfAutoRefresh("NormalAutoRefresh");
		/* Add the panes to the node */
		AddPane(tableProperties, "_TABNAME_GENERAL_");

		// The dashboard is given the project id, so it lists that project's machines.
		osdDashboardPanel = new ConsolePaneOSDDashboard( GetJTreeNode(), agent,consoleNodeServices,
				"PersistencyObjectList", GetObjectId(), false, true );
		this.AddPane(osdDashboardPanel,"_OSDEPLOYER_DASHBOARD_",1);

		// The anonymous log pane reports type "OSDProject" and the project id, presumably so the
		// pane can find this project's log.
		fileLog = new ConsolePaneLogFileEdition(GetConsole(), agent,
				false,
				false,
				false
				) {
					@Override
					public String TypeFile() {
						return "OSDProject" ;
					}

					public String GetProjectID() {
						return hashProject.get("Prj_Id");
					}
		};

		AddPane(fileLog, "_TABNAME_LOGFILE_");

		/* Reload panes */
		tableProperties.Reload();
		// Pane index 1 is selected only after the properties table has loaded.
		SetSelectedPane(1);

		/* Finish initialization of superclass */
		super.FinishInitialisation();
	}

	/**
	 * Handles an action event.
	 * 
	 * @param ev
	 *            The event object
	 */
	public void actionPerformed(ActionEvent ev) {
		/* Handle actions */
		if (ev.getActionCommand().equals("event_properties_in_jtree"))
		{
			// Tree properties are delegated to the table so both paths share ShowProperties.
			tableProperties.PropertiesInvoked();
		}
		else if (ev.getActionCommand().equals("event_destroy_in_jtree"))
		{
			/* Get project id */
			Integer parentId = new Integer( hashProject.get("Prj_Id") );

			// Deletion stops unless the user confirms.
			if (!GetUserDestroySelfConfirm())
				return;

			Hashtable htParameters = new Hashtable();
			htParameters.put("Id", parentId.toString());
			// The error or audit entry follows only when the action was sent; the parent table is
			// reloaded whatever the outcome.
			if (agent.PerformAction("OSDDeleteProject", htParameters))
			{
				int error = agent.GetLatestResult();
				if (error != 0)
					OptionPane.ShowMessageDialog( consoleNodeServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
							WidgetLocale.Lookup("_ERRORCODE_" + error + "_"), OptionPane.ERROR_MESSAGE );
				else
					OSDTools.AuditLogMasterAddEntry( consoleNodeServices, Handler.AGTMOD_AUDITENUM_OBJECTOPDELETE, "OSD Project Id", parentId.toString());
			}

			/* Reload parent table */
			GetParentNode().ReloadBaseTable();
		}
		else if (ev.getActionCommand().equals("event_destroy"))
		{

			/* Delete osd machines in list */
			if (GetSelectedPaneName().equals(WidgetLocale.Lookup("_OSDEPLOYER_DASHBOARD_")))
			{
				// Machines are deleted only while the dashboard pane is selected, matched by its
				// localized tab name.
				Vector sel = osdDashboardPanel.GetSelectedRows();
				if (sel == null)
					return;

				/* Get ids of the selected machines */
				Vector<String> vecData = new Vector();
				for (int i = 0; i < sel.size(); ++i)
				{
					// The selection holds row indexes, which are converted to the dashboard's
					// object ids.
					Integer nSel = (Integer)sel.elementAt(i);
					vecData.add(osdDashboardPanel.GetRowObjectId(nSel).toString());
				}

				/* Delete machines in database */
				Hashtable htVector = new Hashtable();
				// All selected ids go in one OSDDeleteMachine call as a vector under "Id".
				htVector.put("Id", vecData);
				if (agent.PerformAction("OSDDeleteMachine", htVector))
				{
					int error = agent.GetLatestResult();
					if (error != 0)
						OptionPane.ShowMessageDialog( consoleNodeServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
								WidgetLocale.Lookup("_ERRORCODE_" + error + "_"), OptionPane.ERROR_MESSAGE );
					else{
						// On success one audit entry is written per deleted id.
						for (int i=0; i < vecData.size(); ++i)
							OSDTools.AuditLogMasterAddEntry( consoleNodeServices, Handler.AGTMOD_AUDITENUM_OBJECTOPDELETE, "OSD Project Id", vecData.elementAt(i).toString());
					}
				}

				/* Reload OSD Deploys */
				osdDashboardPanel.Reload();

			}

		}

		else
		{
			// Commands not handled here go to ConsoleNode.
			super.actionPerformed(ev);
		}
	}

	/**
	 * 
	 * @see com.velrania.console.nodes.ConsoleNode#NodeSelected()
	 */
	public Component NodeSelected() {
		// The timer starts with the stored type; NodeDeselected stops it unconditionally.
		if(typeOfAutoRefresh != null && !typeOfAutoRefresh.equals("NoAutoRefresh")) {
			GetConsole().StartAutoRefreshTimer(typeOfAutoRefresh);
		}
		return super.NodeSelected();
	}

	public void NodeDeselected() {
		GetConsole().StopAutoRefreshTimer();
		super.NodeDeselected();
	}

	/**
	 * Always returns true.
	 * 
	 * @return true
	 */
	public boolean IsAutoRefresh() {
		return true;
	}

	/**
	 * A new type takes effect at the next node selection, not on a running timer.
	 */
	public void SetTypeOfAutoRefresh(String typeOfAutoRefresh) {
		this.typeOfAutoRefresh = typeOfAutoRefresh;
	}

	/**
	 * Reloads the base table
	 */
	public void ReloadBaseTable() {
		// Reloads only the properties table, which also rebuilds the child nodes.
		tableProperties.Reload();
	}

	/**
	 * Get the name of the icon for this node
	 * 
	 * @return The icon name
	 */
	public String GetNodeIconId() {
		// The icon depends on the type family given at construction.
		return OSDTools.GetProjectTypeFamilyIcon(strTypeFamily);
	}

	/**
	 * Get the header icon for this node
	 * 
	 * @return The icon name
	 */
	public String GetHeaderIconId() {
		return OSDTools.GetProjectTypeFamilyHeaderIcon(strTypeFamily);
	}

	/**
	 * Can destroy node?
	 */
	protected boolean CanDestroyNode() {
		// Destroying follows the same rule as editing: project node only and the OS manage
		// capability.
		if( fExpand )
			return( CheckCapabilitiesRights.CheckCapability(GetConsole(), "_DB_CAP_OSMANAGE_"));
		return( false );
	}

	/**
	 * Can edit node?
	 */
	protected boolean CanEditNode() {
		if( fExpand )
			return( CheckCapabilitiesRights.CheckCapability(GetConsole(), "_DB_CAP_OSMANAGE_"));
		return( false );
	}

	/**
	 * Can copy node?
	 */
	protected boolean CanCopyNode() {
		return false;
	}

	/**
	 * Can paste in node?
	 */
	protected boolean CanPasteInNode() {
		return false;
	}

	/* Fields */
	private Vector vecAttrName;
	private Vector vecAttrValue;
	/**
	 * Row-to-attribute map filled by Reload and read by GetRowIcon.
	 */
	private Vector<Integer> vecRowIndex = new Vector<Integer>();

	private String strObjectType = "";
	private String strTypeFamily = null;
	private Integer iObjectId = 0;
	/**
	 * Updated only when an "Online" attribute is loaded; false until then.
	 */
	private boolean fOnline = false;

	private ConsolePaneLogFileEdition fileLog;

	private Boolean fExpand = false;
	private ConsoleNodeServices consoleNodeServices;


	/* Constants */
	private static final String EVENT_UNASSIGN = "unassign_project";
	/**
	 * Action commands given to the table's ActionItems and matched in its actionPerformed.
	 */
	private static final String EVENT_DISCONNECT = "disconnect_project";
	private static final String EVENT_DUPLICATE = "event_duplicate";
	private static final String EVENT_BUILD = "build_project";

}

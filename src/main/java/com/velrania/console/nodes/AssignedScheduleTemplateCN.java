/*
 * A console tree node that shows the schedule template related to one parent object through the
 * application-schedule-template relation, and lets the operator assign or unassign it.
 * FinishInitialisation builds a sorting data table. Its Reload asks the agent proxy for the
 * related objects and fills a visible name column plus hidden id, assignment-id and icon columns.
 * Its action layer sends assign and unassign events back to this node. actionPerformed checks the
 * assign capability, may ask about automatic activation, creates or destroys the relations, then
 * reloads the table, so FinishInitialisation must run before any event arrives.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.DataColumn;
import com.velrania.console.datatable.DataTableSorting;
import com.velrania.console.popup.DBObjectPropertiesPopup;
import com.velrania.console.popup.SelectBasePopup;
import com.velrania.console.popup.SelectRelatedObjectPopup;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.ApplicationTools;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.DynamicActions;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.ObjectTools;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.event.ActionEvent;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.ListSelectionModel;

public class AssignedScheduleTemplateCN extends ConsoleNodeAssign {

	/**
	 * Object type of the parent, sent as the object type in the relation query and in every create
	 * or destroy call.
	 */
	private String strParent;

	/**
	 * Id of the parent object whose related schedule template is listed.
	 */
	private Integer iParentId;

	/**
	 * Object type handed to ObjectTools.CheckAdminAccess when assigning; it is separate from
	 * strParent.
	 */
	private String strObjectType;

	/**
	 * Locale key that the constructor looks up for the node title.
	 */
	private String strNodeName;

	/**
	 * Stays null until FinishInitialisation runs; actionPerformed and the row accessors
	 * dereference it and the column fields.
	 */
	private DataTableSorting tableScheduleTemplate;

	private DataColumn colName;

	private DataColumn colId;

	/**
	 * Holds the assignment id that GetRowObjectId returns, while colId holds the schedule
	 * template's own id.
	 */
	private DataColumn colAssignId;

	private DataColumn colIcon;

	private ConsoleNodeServices consoleNodeServices;

	public static final String EVENT_ASSIGN_SCHEDULETEMPLATE = "event_assign_scheduletemplate";

	public static final String EVENT_UNASSIGN_SCHEDULETEMPLATE = "event_unassign_scheduletemplate";

	public AssignedScheduleTemplateCN(ConsoleNodeServices p_cns, String p_strParent, Integer p_iParentId, String p_strObjectType) {
		// Uses the default title key when the caller gives no node name.
		this(p_cns, p_strParent, p_iParentId, p_strObjectType, "_NODENAME_SCHEDULETEMPLATE_");
	}

	public AssignedScheduleTemplateCN(ConsoleNodeServices p_cns, String p_strParent, Integer p_iParentId, String p_strObjectType, String p_strNodeName) {

		super(WidgetLocale.Lookup(p_strNodeName), p_cns, false);

		consoleNodeServices = p_cns;

		strParent = p_strParent;

		iParentId = p_iParentId;

		strObjectType = p_strObjectType;

		strNodeName = p_strNodeName;
	}

	/**************************************************************************
	 * Online Help(F1)
	 **************************************************************************/
	public String GetOnlineHelpID() {
		return "assobjs/con_applist_ass_scheds";
	}

	protected boolean CanDestroyNode() {
		// Returning false keeps this node from being destroyed from the console.
		return false;
	}

	public void FinishInitialisation() {

		// The anonymous subclass reads its cells through the column fields, which are assigned
		// only after this constructor returns.
		tableScheduleTemplate = new DataTableSorting(null, GetConsole(), "PersistencyGroupAssigned", true) {
			public Vector GetActionLayer(int iLayer) {
				Vector vLayers = new Vector();
				if (iLayer == DynamicActions.ZONE_TABLE_MISC) {
					// The actions are shown whether or not the user has the required capabilities
					vLayers.add(new ActionItem("_ACTION_UNASSIGNSCHEDULETEMPLATE_", "_TOOLTIP_UNASSIGNSCHEDULETEMPLATE_", "menus/unlink.png", EVENT_UNASSIGN_SCHEDULETEMPLATE, AssignedScheduleTemplateCN.this, 2));
					vLayers.add(new ActionItem("_ACTION_ASSIGNSCHEDULETEMPLATE_", "_TOOLTIP_ASSIGNSCHEDULETEMPLATE_", "menus/link.png", EVENT_ASSIGN_SCHEDULETEMPLATE, AssignedScheduleTemplateCN.this, 1) {
						public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected) {
							// The enabled state is worked out again on each selection change: it
							// starts enabled and turns off once the table holds any row, e.g. 0
							// rows gives enabled and 1 row gives disabled.
							setEnabled(true);
		
							// Only one schedule template can be assigned
							if (GetRowCount() > 0) {
								setEnabled(false);
							}
						}
					});
				}
				return vLayers;
			}

			public void Reload() {
				Vector vFields;

				AgentXmlProxy xmlProxy = GetConsole().GetAgentProxy();

				// Table OnSetup
				RemoveAllRows();
				// Without the read capability the table stays empty, but super.Reload still runs
				// so the base table refreshes what it shows.
				if (!CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_MANAGEDAPPLIREAD)) {
					super.Reload();
					return;
				}

				// The query names the parent by type and id and limits the result to the
				// schedule-template relation.
				Hashtable requestParams = new Hashtable();
				requestParams.put(Handler.DB_PARAM_OBJECTTYPE, strParent);
				requestParams.put(Handler.DB_PARAM_OBJECTID, iParentId);
				requestParams.put(Handler.DB_PARAM_RELNAME, Handler.DB_RELATION_APPLICATIONSCHEDULETEMPLATE);

				// If the action fails or returns no values vector, the table stays empty after
				// RemoveAllRows.
				if (xmlProxy.PerformAction(Handler.DB_ACTNAME_OBJECT_GETRELATEOBJECTS, requestParams)) {
					vFields = xmlProxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
					if (vFields != null) {
						Vector vdata = new Vector();
						Hashtable operation;
						for (int i = 0; i < vFields.size(); i++) {
							Vector v = new Vector();
							// Each result is a Hashtable, and its cells are pushed in the order
							// name, id, assignment id, icon, matching the order in which the
							// columns are created below.
							operation = (Hashtable) vFields.elementAt(i);

							String name = (String) operation.get(Handler.DB_PARAM_OBJECTNAME);
							Integer id = (Integer) operation.get(Handler.DB_PARAM_OBJECTID);
							java.lang.Integer assignid = (java.lang.Integer) operation.get(Handler.DB_PARAM_ASSIGNID);
							String iconName = (String) operation.get(Handler.DB_PARAM_OBJECTSMALLICON);

							v.add(name);
							v.add(id);
							v.add(assignid);
							v.add(iconName);

							vdata.add(v);
						}

						tableScheduleTemplate.AddListRow(vdata);
					}
				}

				super.Reload();
			}// reload

			public Integer GetRowObjectId(int row) {
				// The row object id is the assignment id, not the template id.
				return ((Integer) colAssignId.GetAt(row));
			}

			public Integer GetRowObjectToGoId(int row) {
				return ((Integer) colId.GetAt(row));
			}

			public String GetRowObjectName(int rowIndex) {
				return (String) colName.GetAt(rowIndex);
			}

			public String GetRowObjectType(int row) {
				return (Handler.OBJECTTYPE_SCHEDULETEMPLATE);
			}

			public boolean CanDestroySelection() {
				return (false);
			}

			public boolean CanEditSelection() {
				return (false);
			}

			public void PropertiesInvoked() {
				// Only the first selected row is used, so with several rows selected the
				// properties of the first one open.
				int row = ((Integer) GetSelectedRows().elementAt(0)).intValue();

				DBObjectPropertiesPopup.InstantiatePopup(Handler.OBJECTTYPE_SCHEDULETEMPLATE, (Integer) colId.GetAt(row), GetConsole(), true);
			}

			public boolean CanCutSelection() {
				return (false);
			}

			public boolean CanCopySelection() {
				return (false);
			}

			public boolean CanPaste() {
				return (false);
			}

			public ImageIcon GetRowIcon(int row) {
				return IconTable.LoadImageIcon((String) colIcon.GetAt(row));
			}

		};// datatable

		// Auto refresh keeps the list current without a manual reload.
		tableScheduleTemplate.SetIsAutoRefresh(true);
		tableScheduleTemplate.SetTypeOfAutoRefresh("QuickAutoRefresh");
		// The column order here must match the cell order built in Reload.
		colName = tableScheduleTemplate.AddColumn(WidgetLocale.Lookup("_COLNAME_NAME_"));

		colId = tableScheduleTemplate.AddHiddenColumn("");
		colAssignId = tableScheduleTemplate.AddHiddenColumn("");
		colIcon = tableScheduleTemplate.AddHiddenColumn("");

		// Puts the table into the node as its single pane.
		AddPane(tableScheduleTemplate, "");
	}

	public void actionPerformed(ActionEvent p_e) {

		GetConsole().GetAgentProxy();
		// Gives the popup subclass a way to reach this node's strObjectType by name.
		final AssignedScheduleTemplateCN owner = this;

		if (p_e.getActionCommand().equals(EVENT_ASSIGN_SCHEDULETEMPLATE)) {

			// Check if operator have the Capability for this operation
			if (!CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_APPLISTSASSIGN)) {
				OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_12_"), OptionPane.ERROR_MESSAGE);
				return;
			}

			String strRelationName = Handler.DB_RELATION_APPLICATIONSCHEDULETEMPLATE;

			(new SelectRelatedObjectPopup(GetConsole(), iParentId, strParent, Handler.OBJECTTYPE_SCHEDULETEMPLATE, Handler.OBJECTTYPE_SCHEDULETEMPLATE_FOLDER, "_WINTITLE_ASSIGNSCHEDULETEMPLATE_POPUP_", "_POPUP_ASSIGNSCHEDULETEMPLATE_NOTE_", strRelationName, SelectBasePopup.SELECT_ATOM, true) {
				public void SaveUserInput(Vector selectedIds) {

					GetConsole().GetAgentProxy();

					// Assign operation
					int index = 0;
					int errors = 0;

					int confirmResult = 0;
					// This dialog appears only when an applications list is assigned to the
					// parent. Yes stores "1" and No stores "0", and either value is sent to the
					// database before any relation is created.
					if (ApplicationTools.IsAnApplicationsListAssigned(iParentId, AssignedScheduleTemplateCN.this.strParent, GetConsole())) {
						String message = WidgetLocale.Lookup("_MESSAGEBOX_PROHIBITED_APPL_AUTOMATIC_ACTIVATION_");
						confirmResult = OptionPane.ShowConfirmDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_CONFIRM_"), message, OptionPane.QUESTION_MESSAGE);
						if (confirmResult == OptionPane.YES_OPTION) {
							// Set to true the preference to avoid the activation
							GetConsole().SetPreference("AutomaticScheduleTemplateActivation", "1");
						} else {
							// Set to false the preference
							GetConsole().SetPreference("AutomaticScheduleTemplateActivation", "0");
						}
						GetConsole().SendAllAdminPrefToDb();
					}

					// Each selected entry is a Hashtable whose object id is the template id. A
					// denied admin-access check adds one error, and CreateRelation's return value
					// is added as well.
					while (index < selectedIds.size()) {
						Integer inELement = (Integer) ((Hashtable) selectedIds.elementAt(index)).get(Handler.DB_PARAM_OBJECTID);

						// Cap Rights Changes
						if (ObjectTools.CheckAdminAccess(iParentId, owner.strObjectType, GetConsole(), inELement, strObjectType, Handler.CAPOPERATION_ASSIGN)) {
							String strRelationName = Handler.DB_RELATION_APPLICATIONSCHEDULETEMPLATE;
							errors += ObjectTools.CreateRelation(inELement, Handler.OBJECTTYPE_SCHEDULETEMPLATE, AssignedScheduleTemplateCN.this.strParent, iParentId, strRelationName, GetConsole());
						} else
							errors++;
						index++;
					}

					// After Yes the preference is set back to "0" and sent again, so "1" holds
					// only while the relations are created: Yes, then "1" is sent, relations are
					// made, then "0" is sent.
					if (confirmResult == OptionPane.YES_OPTION) {
						GetConsole().SetPreference("AutomaticScheduleTemplateActivation", "0");
						GetConsole().SendAllAdminPrefToDb();
					}

					// One message is shown whatever the number of failures.
					if (errors != 0) {
						OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_MESSAGEBOX_NOASSIGNRIGHT_"), OptionPane.ERROR_MESSAGE);
					}

				}// savesuser
			}).setVisible(true);
			// Reloads the table after the popup call returns, so newly created relations can
			// appear.
			tableScheduleTemplate.Reload();
		}// assign
		else if (p_e.getActionCommand().equals(EVENT_UNASSIGN_SCHEDULETEMPLATE)) {

			if (!CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_APPLISTSASSIGN)) {
				OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_12_"), OptionPane.ERROR_MESSAGE);
				return;
			}
			// Holds the indices of the selected rows, which are read through colId below.
			Vector selectedRows = tableScheduleTemplate.GetSelectedRows();

			int index;

			int confirmResult = 0;
			if (ApplicationTools.IsAnApplicationsListAssigned(iParentId, strParent, GetConsole())) {
				String message = WidgetLocale.Lookup("_MESSAGEBOX_PROHIBITED_APPL_AUTOMATIC_ACTIVATION_");
				confirmResult = OptionPane.ShowConfirmDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_CONFIRM_"), message, OptionPane.QUESTION_MESSAGE);
				if (confirmResult == OptionPane.YES_OPTION) {
					// Set to true the preference to avoid the activation
					GetConsole().SetPreference("AutomaticScheduleTemplateActivation", "1");
				} else {
					// Set to false the preference
					GetConsole().SetPreference("AutomaticScheduleTemplateActivation", "0");
				}
				GetConsole().SendAllAdminPrefToDb();
			}

			// Walks the selected rows from last to first and destroys each relation by the
			// template id from colId, not by the assignment id.
			for (index = selectedRows.size() - 1; index >= 0; index--) {
				Integer rowIndex = (Integer) selectedRows.elementAt(index);

				ObjectTools.DestroyRelation((Integer) colId.GetAt(rowIndex.intValue()), Handler.OBJECTTYPE_SCHEDULETEMPLATE, strParent, iParentId, Handler.DB_RELATION_APPLICATIONSCHEDULETEMPLATE, GetConsole());
			}
			
			// Restores the preference to "0" after the relations are removed, as in the assign
			// path.
			if (confirmResult == OptionPane.YES_OPTION) {
				GetConsole().SetPreference("AutomaticScheduleTemplateActivation", "0");
				GetConsole().SendAllAdminPrefToDb();
			}
			tableScheduleTemplate.Reload();
		}// unassign
		else {
			// Any other command goes to the base node's handling.
			super.actionPerformed(p_e);
		}
	}

	public String GetEntryName() {

		// The entry name is the text of this node's parent in the tree.
		return this.GetJTreeNode().getParent().toString();
	}

	public String GetObjectType() {

		// This node always reports the schedule template object type.
		return Handler.OBJECTTYPE_SCHEDULETEMPLATE;
	}
}

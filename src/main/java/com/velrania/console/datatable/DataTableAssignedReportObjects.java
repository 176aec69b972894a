/*
 * Shows, in a sortable table, the objects linked to one report under a single relation name, and
 * lets the user link, unlink, reschedule and generate them. SetObjectType maps the object type
 * (device group, device, vulnerability group, patch group, patch job, query, compliance rule) to a
 * relation name. AddColumns sizes the table from that type and from fIsFromPane. Reload asks the
 * agent proxy for the related objects and fills each row in the same column order, ending with
 * four hidden columns (schedule id, assignment id, object id, icon) that the row accessors and
 * actions read back. GetActionLayer builds the toolbar items, and actionPerformed dispatches their
 * commands to selection popups, relation calls or report generation. Each constructor sets the
 * object type before AddColumns, and CleanTable rebuilds the columns when the vulnerability-group
 * column must appear or vanish.
 */
package com.velrania.console.datatable;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.popup.ReportOptionsPopup;
import com.velrania.console.popup.SchedulePopup;
import com.velrania.console.popup.SelectBasePopup;
import com.velrania.console.popup.SelectQueryForGroupPopup;
import com.velrania.console.popup.SelectRelatedObjectPopup;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.DynamicActions;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.IntegerWrapper;
import com.velrania.console.utils.ObjectTools;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.ReportTools;
import com.velrania.console.utils.ScheduleTools;
import com.velrania.console.utils.WidgetLocale;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;

/**
 * Table of one report's assigned objects, built on the sorting base table and keyed by the report
 * id and the current object type.
 */
public class DataTableAssignedReportObjects
    extends DataTableSorting {

  /**
   * Passes null as the base table's first argument and leaves isLicencedSoftware false, so a query
   * table built here opens the patch-group query popup on assign. SetObjectType must run before
   * AddColumns, because AddColumns reads strObjectType to decide whether the automatic-generation
   * column exists.
   */
  public DataTableAssignedReportObjects(Integer iReportId, String strObjectType, ConsoleNodeServices consoleServices, String strName, boolean fIsFromPane) {
    super(null, consoleServices, strName, fIsFromPane);

    this.iReportId = iReportId;
    SetObjectType(strObjectType);
    AddColumns();
  }

  /**
   * Same as the first constructor but also records isLicencedSoftware. That flag only changes
   * which query popup the assign action opens; AddColumns does not read it, so both constructors
   * give the same columns for the same type.
   */
  public DataTableAssignedReportObjects(Integer iReportId, String strObjectType, ConsoleNodeServices consoleServices, String strName, boolean fIsFromPane,
                                        boolean isLicencedSoftware) {
    super(null, consoleServices, strName, fIsFromPane);

    this.iReportId = iReportId;
    SetObjectType(strObjectType);
    this.isLicencedSoftware = isLicencedSoftware;
    AddColumns();
  }

  /**
   * The help id joins the fixed prefix "_Report_" to the localised tab name, so the resulting id
   * depends on the active locale's text for that key.
   */
  public String GetOnlineHelpID() {
    return "_Report_" + WidgetLocale.Lookup("_TABNAME_PUBLISH_");
  }

  //--------------------------------------------------------------------
  public Vector GetActionLayer(int iLayerId) {

    // Only the ZONE_TABLE_MISC layer gets actions; any other layer id returns an empty vector.
    // Within that layer each object type adds an unassign item and then an assign item, both
    // firing EVENT_UNASSIGN or EVENT_ASSIGN back into this table's actionPerformed. Only the label
    // keys differ between the branches.
    Vector vecActions = new Vector();

      if (iLayerId == DynamicActions.ZONE_TABLE_MISC) {
      if (strObjectType.equals(Handler.OBJECTTYPE_DEVICE_GROUP)) {
          vecActions.add(new ActionItem("_ACTION_UNASSIGN_DEVICEGROUP_",
                                        "_TOOLTIP_UNASSIGNREPORT_DEVICEGROUP_",
                                        "menus/unlink.png",EVENT_UNASSIGN,this,2));
          vecActions.add(new ActionItem("_ACTION_ASSIGN_DEVICEGROUP_",
                                        "_TOOLTIP_ASSIGNREPORT_DEVICEGROUP_",
                                        "menus/link.png",EVENT_ASSIGN,this,1));
      }
      else if (strObjectType.equals(Handler.OBJECTTYPE_VULNERABILITY_GROUP)) {
          vecActions.add(new ActionItem("_ACTION_UNASSIGN_VULNERABILITYGROUP_",
                                        "_TOOLTIP_UNASSIGNREPORT_VULNERABILITYGROUP_",
                                        "menus/unlink.png",EVENT_UNASSIGN,this,2));
          vecActions.add(new ActionItem("_ACTION_ASSIGN_VULNERABILITYGROUP_",
                                        "_TOOLTIP_ASSIGNREPORT_VULNERABILITYGROUP_",
                                        "menus/link.png", EVENT_ASSIGN, this, 1));
      }
      else if (strObjectType.equals(Handler.OBJECTTYPE_PATCHGROUP)) {
          vecActions.add(new ActionItem("_ACTION_UNASSIGN_PATCHGROUP_",
                                        "_TOOLTIP_UNASSIGNREPORT_PATCHGROUP_",
                                        "menus/unlink.png",EVENT_UNASSIGN,this,2));
          vecActions.add(new ActionItem("_ACTION_ASSIGN_PATCHGROUP_",
                                        "_TOOLTIP_ASSIGNREPORT_PATCHGROUP_",
                                        "menus/link.png",EVENT_ASSIGN, this, 1));
      }
        else if (strObjectType.equals(Handler.OBJECTTYPE_PATCHJOB)) {
          vecActions.add(new ActionItem("_ACTION_UNASSIGN_PATCHJOB_",
                                        "_TOOLTIP_UNASSIGNREPORT_PATCHJOB_",
                                        "menus/unlink.png",EVENT_UNASSIGN,this,2));
          vecActions.add(new ActionItem("_ACTION_ASSIGN_PATCHJOB_",
                                        "_TOOLTIP_ASSIGNREPORT_PATCHJOB_",
                                        "menus/link.png",EVENT_ASSIGN, this, 1));
        }        else if (strObjectType.equals(Handler.OBJECTTYPE_QUERY)) {
          vecActions.add(new ActionItem("_ACTION_UNASSIGN_QUERY_",
                                        "_TOOLTIP_UNASSIGNREPORT_QUERY_",
                                        "menus/unlink.png",EVENT_UNASSIGN,this,2));
          vecActions.add(new ActionItem("_ACTION_ASSIGN_QUERY_",
                                        "_TOOLTIP_ASSIGNREPORT_QUERY_",
                                        "menus/link.png", EVENT_ASSIGN, this, 1));
        }
        else if (strObjectType.equals(Handler.OBJECTTYPE_LICENSEDAPPLICATIONS)) {
            // The licensed-applications type reuses the query label and tooltip keys rather than
            // keys of its own.
            vecActions.add(new ActionItem("_ACTION_UNASSIGN_QUERY_",
                                          "_TOOLTIP_UNASSIGNREPORT_QUERY_",
                                          "menus/unlink.png", EVENT_UNASSIGN, this, 2));
            vecActions.add(new ActionItem("_ACTION_ASSIGN_QUERY_",
                                          "_TOOLTIP_ASSIGNREPORT_QUERY_",
                                          "menus/link.png", EVENT_ASSIGN, this, 1));
        }
        else if (strObjectType.equals(Handler.OBJECTTYPE_COMPLIANCERULE)) {
            vecActions.add(new ActionItem("_ACTION_UNASSIGN_COMPLIANCERULE_",
                                          "_TOOLTIP_UNASSIGNREPORT_COMPLIANCERULE_",
                                          "menus/unlink.png", EVENT_UNASSIGN, this, 2));
            vecActions.add(new ActionItem("_ACTION_ASSIGN_COMPLIANCERULE_",
                                          "_TOOLTIP_ASSIGNREPORT_COMPLIANCERULE_",
                                          "menus/link.png", EVENT_ASSIGN, this, 1));
        }
        else if (strObjectType.equals(Handler.OBJECTTYPE_DEVICE)) {
            vecActions.add(new ActionItem("_ACTION_UNASSIGN_DEVICE_",
                                          "_TOOLTIP_UNASSIGNREPORT_DEVICE_",
                                          "menus/unlink.png", EVENT_UNASSIGN, this, 2));
            vecActions.add(new ActionItem("_ACTION_ASSIGN_DEVICE_",
                                          "_TOOLTIP_ASSIGNREPORT_DEVICE_",
                                          "menus/link.png", EVENT_ASSIGN, this, 1));
        }
        else {
            // Any type not matched above shows the device labels, the same as the explicit device
            // branch.
            vecActions.add(new ActionItem("_ACTION_UNASSIGN_DEVICE_",
                                          "_TOOLTIP_UNASSIGNREPORT_DEVICE_",
                                          "menus/unlink.png", EVENT_UNASSIGN, this, 2));
            vecActions.add(new ActionItem("_ACTION_ASSIGN_DEVICE_",
                                          "_TOOLTIP_ASSIGNREPORT_DEVICE_",
                                          "menus/link.png", EVENT_ASSIGN, this, 1));
        }

        // Added for every object type in this layer, after the assign pair. The override ignores
        // its selModel, iSelectedIndex and cItemSelected arguments. It asks the enclosing table
        // for its selected row count through the qualified this, so the state always follows the
        // table itself.
        vecActions.add(new ActionItem("_ACTION_GENERATE_REPORT_",
                                      "_TOOLTIP_GENERATE_REPORT_",
                                      "report/report_generate.gif", EVENT_GENERATE, this, 1) {

            // Enabled only when exactly one row is selected
            public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected) {

                if (DataTableAssignedReportObjects.this.GetSelectedRowCount() == 1) {
                    setEnabled(true);
                }
                else {
                    setEnabled(false);
                }
            }
        });

      // Report options exist only for vulnerability-group tables, the only type whose rows carry
      // an assignment-level automatic-generation flag. EVENT_REPORT_OPTIONS reads the assignment
      // ids of the selected rows.
      if (strObjectType.equals(Handler.OBJECTTYPE_VULNERABILITY_GROUP)) {
        vecActions.add(new ActionItem("_ACTION_REPORT_OPTIONS_",
                                        "_TOOLTIP_REPORT_OPTIONS_",
                                        "buttons/edit.png",EVENT_REPORT_OPTIONS,this,2));
      }
    }

    return vecActions;
  }

	//--------------------------------------------------------------------

	public void Reload() {

	// Rows are removed before the server call, so if the call fails, or returns no values, the
	// table is left empty, yet super.Reload still runs. The request selects relations whose owner
	// is this report (type Report, id iReportId) under the current strRelation.
	AgentXmlProxy agentProxy = GetConsole().GetAgentProxy();
	RemoveAllRows();
	Hashtable htParams = new Hashtable();

	//Where objecttype="Report" and objectid="objectid" and relationname="strRelationName"
	htParams.put(Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_REPORT);
	htParams.put(Handler.DB_PARAM_OBJECTID, iReportId);
	htParams.put(Handler.DB_PARAM_RELNAME, strRelation);
	if (agentProxy.PerformAction(Handler.DB_ACTNAME_OBJECT_GETRELATEOBJECTS,htParams) == true) {
	// Each element of the returned vector is a Hashtable for one related object; the casts below
	// throw ClassCastException if the server sends another type.
	Vector vecValue = agentProxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
	if (vecValue!= null) {
	Vector vecRows = new Vector();
	for (int i=0;i<vecValue.size();i++) {
		// Cells go in the exact order AddColumns created the columns. For a vulnerability-group
		// table shown from a pane, a row has 9 cells: name, activation, schedule, termination,
		// automatic flag, then schedule id, assignment id, object id and icon. For a device table
		// not from a pane it has 5: name plus the four hidden values.
		Vector vecRow = new Vector();
		Hashtable hTable = (Hashtable) vecValue.elementAt(i);
		vecRow.add((String) hTable.get(Handler.DB_PARAM_OBJECTNAME));
		Hashtable hObjAttr = (Hashtable) hTable.get(Handler.DB_PARAM_OBJATTRS);
		if (fIsFromPane) {
			// get the values for the schedule
			ScheduleTools.InitPeriodVectors();
			Vector vScheduleValues = ScheduleTools.TranslateSchedule(hObjAttr, GetConsole());
			vecRow.add((String) vScheduleValues.elementAt(0));
			vecRow.add((String) vScheduleValues.elementAt(1));
			vecRow.add((String) vScheduleValues.elementAt(2));
			}

		if (strObjectType.equals(Handler.OBJECTTYPE_VULNERABILITY_GROUP)) {
            // add value for AutomaticOperation - whether report will be generated automatically
            vecRow.add(((Boolean)hTable.get(Handler.DB_PARAM_AUTOMATICGENERATION)).booleanValue() ? WidgetLocale.Lookup("true") : WidgetLocale.Lookup("false"));
		}

		// These four values feed the hidden columns colScheduleId, colAssignId, colObjectId and
		// colIcon, which AddColumns adds in this same order. Reordering either side makes the
		// accessors below read the wrong values.
		vecRow.add((Integer) hTable.get(Handler.DB_PARAM_SCHEDULEID));
		vecRow.add((Integer) hTable.get(Handler.DB_PARAM_ASSIGNID));
		vecRow.add((Integer) hTable.get(Handler.DB_PARAM_OBJECTID));
		vecRow.add((String) hTable.get(Handler.DB_PARAM_OBJECTSMALLICON));
		vecRows.add(vecRow);
		}
		AddListRow(vecRows);
		}
	}
    // Runs on every path, including after a failed request, so the base table's own reload step
    // always follows the row rebuild.
    super.Reload();
	}

	/**
	 * Returns the schedule id, not the related object's id. Together with GetRowObjectType,
	 * generic row handling treats each row as a scheduler entry. The linked object's own id comes
	 * from GetRowObjectToGoId.
	 */
	public Integer GetRowObjectId(int iRowIndex) {

		return (Integer) colScheduleId.GetAt(iRowIndex);
	}

	/**
	 * Every row has the same type, whatever strObjectType the table currently shows.
	 */
	public String GetRowObjectType(int iRowIndex) {

		return Handler.OBJECTTYPE_SCHEDULERENTRY;
	}

	/**
	 * Reads the hidden object-id column, which holds the related object's id. The unassign and
	 * generate actions use this id, and GetRowObjectId gives the schedule id.
	 */
	public Integer GetRowObjectToGoId(int iRowIndex) {

		return (Integer) colObjectId.GetAt(iRowIndex);
	}

	public String GetRowObjectName(int iRowIndex) {

		return (String) colName.GetAt(iRowIndex);
	}

	/**
	 * Deleting rows from the table is turned off; links are removed only through the
	 * EVENT_UNASSIGN action, which checks rights per object.
	 */
	public boolean CanDestroySelection() {

		return false;
	}

	/**
	 * Inside a pane, editing needs write access to this report. Outside a pane, only
	 * vulnerability-group tables are editable, and no rights check is made in that branch.
	 */
	public boolean CanEditSelection() {
	if (fIsFromPane) {
		return(ObjectTools.CheckAdminAccess(iReportId,Handler.OBJECTTYPE_REPORT,GetConsole(),Handler.CAPOPERATION_WRITE));
	}
	else {
	   if (strObjectType.equals(Handler.OBJECTTYPE_VULNERABILITY_GROUP)) {
		return true;
	   }
	   else {
		return false;
		}
	 }
	}

	public void PropertiesInvoked() {

		// Builds two parallel vectors from the selection: index i in each belongs to the same
		// selected row. The schedule ids open the popup and the assignment ids address the
		// updates.
		Vector vecObjectId = new Vector();
		Vector vecAssignId = new Vector();
		Vector vecSelection = GetSelectedRows();
		for (int i = 0; i < vecSelection.size(); ++i) {
			int iRow = ((Integer) vecSelection.elementAt(i)).intValue();
			vecObjectId.add((Integer) colScheduleId.GetAt(iRow));
			vecAssignId.add((Integer) colAssignId.GetAt(iRow));
		}
		// With nothing selected, no popup opens and nothing is sent.
		if (vecObjectId.size() != 0) {
			new SchedulePopup(vecObjectId, Handler.OBJECTTYPE_SCHEDULERENTRY, true, GetConsole()) {
				// Returning false reports a failed validation to the popup. When
				// GetValidityAndFrequency yields null, Validate returns at once without a message
				// of its own.
				protected boolean Validate() {
                                        AgentXmlProxy agentProxy = DataTableAssignedReportObjects.this.consoleServices.GetAgentProxy();
					Hashtable htScheduleParams = GetValidityAndFrequency();
                                        if (htScheduleParams == null) return false;
					if (!fCronSpecOK) {
						OptionPane.ShowMessageDialog(DataTableAssignedReportObjects.this.consoleServices,
													 WidgetLocale.Lookup("_MESSAGEBOXTITLE_WARNING_"),
													 WidgetLocale.Lookup("_MESSAGEBOX_BAD_CRONSPEC_"),
													 OptionPane.WARNING_MESSAGE);
						// After the cron-spec warning the flag is set back to true, so the next
						// Validate call starts from the passing state instead of repeating this
						// warning.
						fCronSpecOK = true;
						return false;
					}
					// Each selected assignment receives the same schedule attributes in its own
					// server call. The assignment id, not the schedule id, names the assignment to
					// update, and the object type goes with it.
					for (int i = 0; i < vecObjectId.size(); ++i) {
						Hashtable htParams = new Hashtable();
						htParams.put(Handler.DB_PARAM_ASSIGNID, (Integer) vecAssignId.elementAt(i));
						htParams.put(Handler.DB_PARAM_OBJECTTYPE, DataTableAssignedReportObjects.this.strObjectType);
						htParams.put(Handler.DB_PARAM_OBJECTATTRS, htScheduleParams);
						agentProxy.PerformAction(Handler.DB_ACTNAME_REPORT_ASSIGNMENTSCHEDULEUPDATE, htParams);
					}
					// The current pane is refreshed before the window closes, so the table shows
					// the new schedules once the popup is gone.
					DataTableAssignedReportObjects.this.consoleServices.RefreshCurrentlySelectedPane();
					CloseWindow();
					return true;
				}
			}.setVisible(true);
		}
	}

	/**
	 * Cut, copy and paste are all turned off; assignments change only through the assign and
	 * unassign actions.
	 */
	public boolean CanCutSelection() {

		return false;
	}

	public boolean CanCopySelection() {

		return false;
	}

	public boolean CanPaste() {

		return false;
	}

    //--------------------------------------------------------------------
    public ImageIcon GetRowIcon(int iRowIndex) {
        // The icon path comes from the hidden icon column that Reload fills from the object's
        // small-icon field.
        return IconTable.LoadImageIcon((String) colIcon.GetAt(iRowIndex));
    }

    //--------------------------------------------------------------------
    public void actionPerformed(ActionEvent e) {

    // Dispatches on the action command string of the items made in GetActionLayer. Any command not
    // matched here is passed to the base class's actionPerformed.
    if (e.getActionCommand().equals(EVENT_ASSIGN)) {

        // Get system capabilities and rights
        if (CheckCapabilitiesRights.CheckCapability(GetConsole(), strCapability) == false) {
            OptionPane.ShowMessageDialog(GetConsole(),
                                         WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                                         WidgetLocale.Lookup("_ERRORCODE_12_"),
                                         OptionPane.ERROR_MESSAGE);
            return;
        }

        if (strObjectType.equals(Handler.OBJECTTYPE_DEVICE_GROUP)) {
            // Checked only when the table has no rows, that is, before the first group is linked
            // to this report. The server checks the report's sub-report query type and returns a
            // value in element 0. A non-zero value asks the user to confirm. Only NO_OPTION stops
            // here; any other answer continues to the popup.
            if (GetRowCount() == 0) {
				Hashtable htParam = new Hashtable();
				htParam.put(Handler.DB_PARAM_OBJECTID, iReportId);
				AgentXmlProxy agentProxy = GetConsole().GetAgentProxy();
				if (agentProxy.PerformAction(Handler.DB_ACTNAME_REPORT_CHECHSUBREPORTQUERYTYPE, htParam) == true) {
				    if (agentProxy.GetLatestResult() == 0) {
						int iResultValue = ((Integer)(agentProxy.GetFieldAsVector(Handler.DB_PARAM_VALUE).elementAt(0))).intValue();
						if (iResultValue != 0) {
								int iPopup = OptionPane.ShowConfirmDialog(GetConsole(),
																  WidgetLocale.Lookup("_MESSAGEBOXTITLE_CONFIRM_"),
																  WidgetLocale.Lookup("_MESSAGEBOX_SUBREPORTDELETECOLUMN_"),
																  OptionPane.QUESTION_MESSAGE);
								switch (iPopup) {
									case OptionPane.NO_OPTION: {
										return;
									}
								}
					    }
				    }
				}
            }
            // Opens a selection popup whose final choice comes back through SaveUserInput; the
            // last two arguments pick group selection and turn multi-selection off.
            new SelectRelatedObjectPopup(GetConsole(), iReportId, Handler.OBJECTTYPE_REPORT,
                                         strObjectType, Handler.OBJECTTYPE_DEVICE_GROUP, "_WINTITLE_ASSIGNDEVICEGROUP_POPUP_",
                                         "_POPUP_ASSIGNDEVICEGROUP_NOTE_", strRelation, SelectBasePopup.SELECT_GROUP, false) {

                // Handles each chosen object on its own: check the assign right on this report and
                // object, then create the relation. Each refused or failed object gets its own
                // error dialog. For example, three choices of which two fail give two dialogs, and
                // the third is still linked.
                public void SaveUserInput(Vector vecSelectedObjects) {

                    // See which of these objects are currently accessible by the user.
                    int iNotAssigned = 0;
                    for (int i = 0; i < vecSelectedObjects.size(); i++) {

                        Integer iSelObjectId = (Integer) ((Hashtable) vecSelectedObjects.elementAt(i)).get(Handler.DB_PARAM_OBJECTID);

                        // See if user has 'Report Assign' right to this object.
                        if (ObjectTools.CheckAdminAccess(DataTableAssignedReportObjects.this.iReportId,Handler.OBJECTTYPE_REPORT,consoleServices,
                                                         iSelObjectId,strObjectType,Handler.CAPOPERATION_ASSIGN)) {

                            // Ok, assign it now.
                            int iError = ObjectTools.CreateRelation(iSelObjectId, strObjectType,
                                                                    Handler.OBJECTTYPE_REPORT, DataTableAssignedReportObjects.this.iReportId, strRelation, consoleServices);
                            if (iError != 0) {

                                // The message key is built from the returned code: a code of 7
                                // looks up "_ERRORCODE_7_".
                                OptionPane.ShowMessageDialog(consoleServices,
                                                             WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                                                             WidgetLocale.Lookup("_ERRORCODE_" + iError + "_"),
                                                             OptionPane.ERROR_MESSAGE);
                            }
                        }
                        else {

                            OptionPane.ShowMessageDialog(consoleServices,
                                                         WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                                                         WidgetLocale.Lookup("_MESSAGEBOX_NOASSIGNRIGHT_"),
                                                         OptionPane.ERROR_MESSAGE);
                        }
                    }
                }
            }.setVisible(true);
        }
        // Starts a new if chain rather than continuing the device-group one. For devices,
        // selection runs in group mode from the device type itself, with multi-selection off.
        // Saving works object by object as above.
        if (strObjectType.equals(Handler.OBJECTTYPE_DEVICE)) {

            new SelectRelatedObjectPopup(GetConsole(), iReportId, Handler.OBJECTTYPE_REPORT,
                                         strObjectType, Handler.OBJECTTYPE_DEVICE,
                                         "_WINTITLE_ASSIGNDEVICE_POPUP_",
                                         "_POPUP_ASSIGNDEVICE_NOTE_", strRelation, SelectBasePopup.SELECT_GROUP, false) {

                public void SaveUserInput(Vector vecSelectedObjects) {

                    // See which of these objects are currently accessible by the user.
                    int iNotAssigned = 0;
                    for (int i = 0; i < vecSelectedObjects.size(); i++) {

                        Integer iSelObjectId = (Integer)((Hashtable) vecSelectedObjects.elementAt(i)).get(Handler.DB_PARAM_OBJECTID);

                        // See if user has 'Report Assign' right to this object.
                        if (ObjectTools.CheckAdminAccess(DataTableAssignedReportObjects.this.iReportId,Handler.OBJECTTYPE_REPORT,consoleServices,
                                                         iSelObjectId,strObjectType,Handler.CAPOPERATION_ASSIGN)) {

                            // Ok, assign it now.
                            int iError = ObjectTools.CreateRelation(iSelObjectId, strObjectType,
                                                                    Handler.OBJECTTYPE_REPORT, DataTableAssignedReportObjects.this.iReportId, strRelation, consoleServices);
                            if (iError != 0) {

                                OptionPane.ShowMessageDialog(consoleServices,
                                                             WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                                                             WidgetLocale.Lookup("_ERRORCODE_" + iError + "_"),
                                                             OptionPane.ERROR_MESSAGE);
                            }
                        }
                        else {

                            OptionPane.ShowMessageDialog(consoleServices,
                                                         WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                                                         WidgetLocale.Lookup("_MESSAGEBOX_NOASSIGNRIGHT_"),
                                                         OptionPane.ERROR_MESSAGE);
                        }
                    }
                }
            }.setVisible(true);
        }
        else if (strObjectType.equals(Handler.OBJECTTYPE_VULNERABILITY_GROUP)) {

            // Vulnerability groups are picked one by one from their folders with multi-selection
            // on. This popup also adds a checkbox whose state becomes each new assignment's
            // automatic-generation flag.
            new SelectRelatedObjectPopup(GetConsole(), iReportId, Handler.OBJECTTYPE_REPORT,
                                         strObjectType, Handler.OBJECTTYPE_VULNERABILITY_GROUP_FOLDER,
                                         "_WINTITLE_ASSIGNVULNERABILITYGROUP_POPUP_",
                                         "_POPUP_ASSIGNVULNERABILITYFOLDER_NOTE_", strRelation, SelectBasePopup.SELECT_ATOM, true) {

                // Created in CreateAndPlaceObjects and read in SaveUserInput, so saving relies on
                // CreateAndPlaceObjects having already built the checkbox.
                private JCheckBox cbAutomaticGeneration;

                public void CreateAndPlaceObjects(boolean fMultiSelection) {

                    // Passes true whatever fMultiSelection was, so this popup always allows
                    // selecting several groups.
                    super.CreateAndPlaceObjects(true);

                    if (strObjectType.equals(Handler.OBJECTTYPE_VULNERABILITY_GROUP)) {

                        JPanel panelAutoGen = new JPanel();
                        // The checkbox takes the row font from the console preferences, while the
                        // label uses the popup's DefaultFontPB.
                        Font font = new Font(consoleServices.GetPreference("RowFontType"), Font.PLAIN, consoleServices.GetPreferenceInteger("RowFontHeight"));

                        GridBagConstraints gridConstraints = new GridBagConstraints();
                        panelAutoGen.setLayout(new GridBagLayout());

                        // A one-row grid: the label sits in column 0 with weight 0.1 and no fill,
                        // and the checkbox sits in column 1 with weight 0.9. The checkbox cell
                        // therefore takes most of the extra width.
                        gridConstraints.gridx = 0;
                        gridConstraints.gridy = 0;
                        gridConstraints.fill = GridBagConstraints.NONE;
                        gridConstraints.anchor = GridBagConstraints.WEST;
                        gridConstraints.weightx = 0.1;
                        gridConstraints.weighty = 1.0;
                        gridConstraints.insets = new Insets(5, 5, 5, 5);

                        // The label text is the localised string for the same key that heads the
                        // table's automatic-generation column.
                        JLabel lblAutomaticGeneration = new JLabel(WidgetLocale.Lookup(Handler.DB_PARAM_AUTOMATICGENERATION));
                        lblAutomaticGeneration.setFont(DefaultFontPB);
                        panelAutoGen.add(lblAutomaticGeneration, gridConstraints);

                        gridConstraints.gridx = 1;
                        gridConstraints.gridy = 0;
                        gridConstraints.fill = GridBagConstraints.HORIZONTAL;
                        gridConstraints.anchor = GridBagConstraints.WEST;
                        gridConstraints.weightx = 0.9;
                        gridConstraints.insets = new Insets(5, 5, 5, 5);

                        cbAutomaticGeneration = new JCheckBox();
                        cbAutomaticGeneration.setFont(font);
                        panelAutoGen.add(cbAutomaticGeneration, gridConstraints);

                        // Placed at the SOUTH of the main panel, below the selection area built by
                        // the base popup.
                        GetMainPanel().add(panelAutoGen, BorderLayout.SOUTH);
                    }
                }

                // Gathers one (assignment id, flag) pair for each relation created successfully.
                // Every pair carries the same checkbox state. For example, with three groups
                // chosen, one refused and one failing, both vectors end with size 1.
                public void SaveUserInput(Vector vecSelectedObjects) {

                    // See which of these objects are currently accessible by the user.
                    Vector<Integer> vAssignIDs = new Vector<Integer>();
                    Vector<Boolean> vAutomaticGenerationFlags = new Vector<Boolean>();
                    for (int i = 0; i < vecSelectedObjects.size(); i++) {

                        Integer iSelObjectId = (Integer) ((Hashtable) vecSelectedObjects.elementAt(i)).get(Handler.DB_PARAM_OBJECTID);

                        // See if user has 'Report Assign' right to this object.
                        if (ObjectTools.CheckAdminAccess(DataTableAssignedReportObjects.this.iReportId,Handler.OBJECTTYPE_REPORT,consoleServices,
                                                         iSelObjectId,strObjectType,Handler.CAPOPERATION_ASSIGN)) {

                            // Ok, assign it now.
                            IntegerWrapper iWrapperAssignmentId = new IntegerWrapper();
                            // This overload fills iWrapperAssignmentId with the new assignment's
                            // id, which the options call below needs to address the assignment.
                            int iError = ObjectTools.CreateRelation(iSelObjectId, strObjectType, Handler.OBJECTTYPE_REPORT, DataTableAssignedReportObjects.this.iReportId, strRelation, iWrapperAssignmentId, consoleServices);
                            if (iError != 0) {
                                OptionPane.ShowMessageDialog(consoleServices,
                                                             WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                                                             WidgetLocale.Lookup("_ERRORCODE_" + iError + "_"),
                                                             OptionPane.ERROR_MESSAGE);

                            } else {
                                if (strObjectType.equals(Handler.OBJECTTYPE_VULNERABILITY_GROUP)) {
                                    vAssignIDs.add(iWrapperAssignmentId.integer);
                                    vAutomaticGenerationFlags.add(cbAutomaticGeneration.isSelected());
                                }
                            }
                        }
                        else {

                            OptionPane.ShowMessageDialog(consoleServices,
                                                         WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                                                         WidgetLocale.Lookup("_MESSAGEBOX_NOASSIGNRIGHT_"),
                                                         OptionPane.ERROR_MESSAGE);
                        }
                    }

                    // Skipped when no relation was created. If the batch call fails, the relations
                    // already exist without their flag, and an error dialog tells the user: the
                    // server proxy's own for a refused request, this one for another error code.
                    if (vAssignIDs.size() > 0) { // need to set the automatic generation flag
                        AgentXmlProxy agentProxy = GetConsole().GetAgentProxy();

                        Hashtable htSetOptionsParams = new Hashtable();

                        // Both vectors go in a single call; the flag at index i applies to the
                        // assignment id at index i.
                        htSetOptionsParams.put(Handler.DB_PARAM_ASSIGNID, vAssignIDs);
                        htSetOptionsParams.put(Handler.DB_PARAM_AUTOMATICGENERATION, vAutomaticGenerationFlags);

                        if (agentProxy.PerformAction(Handler.DB_ACTNAME_REPORT_ASSIGNMENTSETOPTIONS, htSetOptionsParams) && agentProxy.GetLatestResult() != 0) {
                            OptionPane.ShowMessageDialog(consoleServices,
                                                         WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                                                         WidgetLocale.Lookup("_ERRORCODE_" + agentProxy.GetLatestResult() + "_"),
                                                         OptionPane.ERROR_MESSAGE);
                        }
                    }
                }
            }.setVisible(true);
       }
       else if (strObjectType.equals(Handler.OBJECTTYPE_PATCHGROUP)) {

           // Patch groups are picked as single items from patch-group folders with multi-selection
           // on. Saving links each chosen group after its own rights check, with per-object error
           // dialogs.
           new SelectRelatedObjectPopup(GetConsole(), iReportId, Handler.OBJECTTYPE_REPORT,
                                        strObjectType, Handler.OBJECTTYPE_PATCHGROUP_FOLDER,
                                        "_WINTITLE_ASSIGNPATCHGROUP_POPUP_",
                                        "_POPUP_ASSIGNPATCHGROUP_NOTE_", strRelation, SelectBasePopup.SELECT_ATOM, true) {

               public void SaveUserInput(Vector vecSelectedObjects) {

                   // See which of these objects are currently accessible by the user.
                   int iNotAssigned = 0;
                   for (int i = 0; i < vecSelectedObjects.size(); i++) {

                       Integer iSelObjectId = (Integer) ((Hashtable) vecSelectedObjects.elementAt(i)).get(Handler.DB_PARAM_OBJECTID);

                       // See if user has 'Report Assign' right to this object.
                       if (ObjectTools.CheckAdminAccess(DataTableAssignedReportObjects.this.iReportId,Handler.OBJECTTYPE_REPORT,consoleServices,
                                                        iSelObjectId,strObjectType,Handler.CAPOPERATION_ASSIGN)) {

                           // Ok, assign it now.
                           int iError = ObjectTools.CreateRelation(iSelObjectId, strObjectType,
                                                                    Handler.OBJECTTYPE_REPORT, DataTableAssignedReportObjects.this.iReportId, strRelation, consoleServices);
                           if (iError != 0) {

                               OptionPane.ShowMessageDialog(consoleServices,
                                                            WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                                                            WidgetLocale.Lookup("_ERRORCODE_" + iError + "_"),
                                                            OptionPane.ERROR_MESSAGE);
                           }
                       }
                       else {

                           OptionPane.ShowMessageDialog(consoleServices,
                                                        WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                                                        WidgetLocale.Lookup("_MESSAGEBOX_NOASSIGNRIGHT_"),
                                                        OptionPane.ERROR_MESSAGE);
                       }
                   }
               }
       }.setVisible(true);
      }
    else if (strObjectType.equals(Handler.OBJECTTYPE_PATCHJOB)) {

                // Patch jobs are chosen from patch-job folders and linked one by one after the
                // same assign-right check as the other types.
                new SelectRelatedObjectPopup(GetConsole(), iReportId, Handler.OBJECTTYPE_REPORT,
                                             strObjectType, Handler.OBJECTTYPE_PATCHJOB_FOLDER,
                                             "_WINTITLE_ASSIGNPATCHJOB_POPUP_",
                                             "_POPUP_ASSIGNPATCHJOB_NOTE_", strRelation, SelectBasePopup.SELECT_ATOM, true) {

                    public void SaveUserInput(Vector vecSelectedObjects) {

                        // See which of these objects are currently accessible by the user.
                        int iNotAssigned = 0;
                        for (int i = 0; i < vecSelectedObjects.size(); i++) {

                            Integer iSelObjectId = (Integer) ((Hashtable) vecSelectedObjects.elementAt(i)).get(Handler.DB_PARAM_OBJECTID);

                            // See if user has 'Report Assign' right to this object.
                            if (ObjectTools.CheckAdminAccess(DataTableAssignedReportObjects.this.iReportId,Handler.OBJECTTYPE_REPORT,consoleServices,
                                                             iSelObjectId,strObjectType,Handler.CAPOPERATION_ASSIGN)) {

                                // Ok, assign it now.
                                int iError = ObjectTools.CreateRelation(iSelObjectId, strObjectType,
                                                                        Handler.OBJECTTYPE_REPORT, DataTableAssignedReportObjects.this.iReportId, strRelation, consoleServices);
                                if (iError != 0) {

                                    OptionPane.ShowMessageDialog(consoleServices,
                                                                 WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                                                                 WidgetLocale.Lookup("_ERRORCODE_" + iError + "_"),
                                                                 OptionPane.ERROR_MESSAGE);
                                }
                            }
                            else {

                                OptionPane.ShowMessageDialog(consoleServices,
                                                             WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                                                             WidgetLocale.Lookup("_MESSAGEBOX_NOASSIGNRIGHT_"),
                                                             OptionPane.ERROR_MESSAGE);
                            }
                        }
                    }
            }.setVisible(true);
        }
      else if (strObjectType.equals(Handler.OBJECTTYPE_COMPLIANCERULE)) {

           // Compliance rules are chosen from their folders and linked one by one, each with its
           // own rights check and error dialog.
           new SelectRelatedObjectPopup(GetConsole(), iReportId, Handler.OBJECTTYPE_REPORT,
                                        strObjectType, Handler.OBJECTTYPE_COMPLIANCERULE_FOLDER,
                                        "_WINTITLE_ASSIGNCRULE_POPUP_",
                                        "_POPUP_ASSIGNCRULEP_NOTE_", strRelation, SelectBasePopup.SELECT_ATOM, true) {

               public void SaveUserInput(Vector vecSelectedObjects) {

                   // See which of these objects are currently accessible by the user.
                   int iNotAssigned = 0;
                   for (int i = 0; i < vecSelectedObjects.size(); i++) {

                       Integer iSelObjectId = (Integer) ((Hashtable) vecSelectedObjects.elementAt(i)).get(Handler.DB_PARAM_OBJECTID);

                       // See if user has 'Report Assign' right to this object.
                       if (ObjectTools.CheckAdminAccess(DataTableAssignedReportObjects.this.iReportId,Handler.OBJECTTYPE_REPORT,consoleServices,
                                                        iSelObjectId,strObjectType,Handler.CAPOPERATION_ASSIGN)) {

                           // Ok, assign it now.
                           int iError = ObjectTools.CreateRelation(iSelObjectId, strObjectType,
                                                                    Handler.OBJECTTYPE_REPORT, DataTableAssignedReportObjects.this.iReportId, strRelation, consoleServices);
                           if (iError != 0) {

                               OptionPane.ShowMessageDialog(consoleServices,
                                                            WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                                                            WidgetLocale.Lookup("_ERRORCODE_" + iError + "_"),
                                                            OptionPane.ERROR_MESSAGE);
                           }
                       }
                       else {

                           OptionPane.ShowMessageDialog(consoleServices,
                                                        WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                                                        WidgetLocale.Lookup("_MESSAGEBOX_NOASSIGNRIGHT_"),
                                                        OptionPane.ERROR_MESSAGE);
                       }
                   }
               }
       }.setVisible(true);
      }
      else if (strObjectType.equals(Handler.OBJECTTYPE_QUERY) && !isLicencedSoftware) { // For the query
           // Query tables use the query-for-group popup. The last argument is the patch-group type
           // here because isLicencedSoftware is false; only that argument differs from the branch
           // below.
           new SelectQueryForGroupPopup(GetConsole(), iReportId, Handler.OBJECTTYPE_REPORT,
                                        strObjectType, Handler.OBJECTTYPE_QUERY_FOLDER,
                                        "_WINTITLE_ASSIGNQUERY_POPUP_",
                                        "_POPUP_ASSIGNQUERY_NOTE_", strRelation, SelectBasePopup.SELECT_ATOM, true, Handler.OBJECTTYPE_PATCHGROUP) {

               public void SaveUserInput(Vector vecSelectedObjects) {

                   // See which of these objects are currently accessible by the user.
                   int iNotAssigned = 0;
                   for (int i = 0; i < vecSelectedObjects.size(); i++) {

                       Integer iSelObjectId = (Integer) ((Hashtable) vecSelectedObjects.elementAt(i)).get(Handler.DB_PARAM_OBJECTID);

                       // See if user has 'Report Assign' right to this object.
                       if (ObjectTools.CheckAdminAccess(DataTableAssignedReportObjects.this.iReportId,Handler.OBJECTTYPE_REPORT,consoleServices,
                                                        iSelObjectId,strObjectType,Handler.CAPOPERATION_ASSIGN)) {

                           // Ok, assign it now.
                           int iError = ObjectTools.CreateRelation(iSelObjectId, strObjectType,
                                                                    Handler.OBJECTTYPE_REPORT, DataTableAssignedReportObjects.this.iReportId, strRelation, consoleServices);
                           if (iError != 0) {

                               OptionPane.ShowMessageDialog(consoleServices,
                                                            WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                                                            WidgetLocale.Lookup("_ERRORCODE_" + iError + "_"),
                                                            OptionPane.ERROR_MESSAGE);
                           }
                       }
                       else {

                           OptionPane.ShowMessageDialog(consoleServices,
                                                        WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                                                        WidgetLocale.Lookup("_MESSAGEBOX_NOASSIGNRIGHT_"),
                                                        OptionPane.ERROR_MESSAGE);
                       }
                   }
               }
       }.setVisible(true);
      }
      else if (strObjectType.equals(Handler.OBJECTTYPE_QUERY) && isLicencedSoftware) { // For the installed software
           // When isLicencedSoftware is set, the same query popup gets the licensed-applications
           // type as its last argument instead of the patch-group type. Saving is identical.
           new SelectQueryForGroupPopup(GetConsole(), iReportId, Handler.OBJECTTYPE_REPORT,
                                        strObjectType, Handler.OBJECTTYPE_QUERY_FOLDER,
                                        "_WINTITLE_ASSIGNQUERY_POPUP_",
                                        "_POPUP_ASSIGNQUERY_NOTE_", strRelation, SelectBasePopup.SELECT_ATOM, true, Handler.OBJECTTYPE_LICENSEDAPPLICATIONS) {

               public void SaveUserInput(Vector vecSelectedObjects) {

                   // See which of these objects are currently accessible by the user.
                   int iNotAssigned = 0;
                   for (int i = 0; i < vecSelectedObjects.size(); i++) {

                       Integer iSelObjectId = (Integer) ((Hashtable) vecSelectedObjects.elementAt(i)).get(Handler.DB_PARAM_OBJECTID);

                       // See if user has 'Report Assign' right to this object.
                       if (ObjectTools.CheckAdminAccess(DataTableAssignedReportObjects.this.iReportId,Handler.OBJECTTYPE_REPORT,consoleServices,
                                                        iSelObjectId,strObjectType,Handler.CAPOPERATION_ASSIGN)) {

                           // Ok, assign it now.
                           int iError = ObjectTools.CreateRelation(iSelObjectId, strObjectType,
                                                                    Handler.OBJECTTYPE_REPORT, DataTableAssignedReportObjects.this.iReportId, strRelation, consoleServices);
                           if (iError != 0) {

                               OptionPane.ShowMessageDialog(consoleServices,
                                                            WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                                                            WidgetLocale.Lookup("_ERRORCODE_" + iError + "_"),
                                                            OptionPane.ERROR_MESSAGE);
                           }
                       }
                       else {

                           OptionPane.ShowMessageDialog(consoleServices,
                                                        WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                                                        WidgetLocale.Lookup("_MESSAGEBOX_NOASSIGNRIGHT_"),
                                                        OptionPane.ERROR_MESSAGE);
                       }
                   }
               }
       }.setVisible(true);
      }
    }  //End of Assign
    else if (e.getActionCommand().equals(EVENT_UNASSIGN)) {

        // Get system capabilities and rights
        if (CheckCapabilitiesRights.CheckCapability(GetConsole(), strCapability) == false) {
            OptionPane.ShowMessageDialog(GetConsole(),
                                         WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                                         WidgetLocale.Lookup("_ERRORCODE_12_"),
                                         OptionPane.ERROR_MESSAGE);
            return;
        }

        // Unassign every selected object the user has a right to
        Vector vecSelectedRows = GetSelectedRows();
        int iNotAssigned = 0;
        // Walks the selection from last to first. Rows are not removed inside the loop, because
        // the whole table is rebuilt by Reload afterwards.
        for (int i = vecSelectedRows.size() - 1; i >= 0; i--) {

            Integer iIndex = (Integer) vecSelectedRows.elementAt(i);

            // Uses the hidden object-id column, since the relation is stored between the object
            // and the report.
            Integer iObjectToGoId = (Integer) colObjectId.GetAt(iIndex);

            // See if user has 'Report Assign' right to this object, if not, skip it.
            if (ObjectTools.CheckAdminAccess(new Integer(0),Handler.OBJECTTYPE_REPORT, GetConsole(),
                                             iObjectToGoId,strObjectType,Handler.CAPOPERATION_ASSIGN)) {

                // Ok, unassign now.
                ObjectTools.DestroyRelation(iObjectToGoId, strObjectType,
                                            Handler.OBJECTTYPE_REPORT, iReportId, strRelation, GetConsole());
            }
            else {
                // Refusals are counted rather than reported at once, so every permitted removal
                // finishes first, and at most one message follows however many were refused.
                iNotAssigned++;
            }
        }

        // See if there was a right problem.
        if (iNotAssigned != 0) {

            // If at least ONE of the selected objects was not assignable, generate this message.
            OptionPane.ShowMessageDialog(GetConsole(),
                                         WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                                         WidgetLocale.Lookup("_MESSAGEBOX_NOASSIGNRIGHT_"),
                                         OptionPane.ERROR_MESSAGE);
        }
        // Runs whether or not anything was removed, so the rows always match the server
        // afterwards.
        Reload();
    }
    else if (e.getActionCommand().equals(EVENT_REPORT_OPTIONS)) {

        // Collects the assignment id of each selected row from the hidden column. The options
        // popup opens only if at least one id was found.
        Vector vecSelection = GetSelectedRows();
        if (vecSelection!= null) {
            Vector vAssignIDs = new Vector();
            for (int i = 0; i < vecSelection.size(); i++) {
                int iRow = ((Integer) vecSelection.elementAt(i)).intValue();
                vAssignIDs.add((Integer)colAssignId.GetAt(iRow));
            }
            if (vAssignIDs.size() != 0) {
                new ReportOptionsPopup(vAssignIDs, GetConsole()).setVisible(true);
            }
            // Runs right after setVisible returns, and also when the selection yielded no ids.
            Reload();
        }
    }
    else if (e.getActionCommand().equals(EVENT_GENERATE)) { // Generate Report
        Vector vecSelection = GetSelectedRows();
        // Only the first selected row is used, even if several are selected.
        if (vecSelection.size() > 0) {
            int iCurrentRow = ((Integer) vecSelection.elementAt(0)).intValue();

            // The schedule id and the linked object's id both come from hidden columns via the row
            // accessors.
            Integer iScheduleId = GetRowObjectId(iCurrentRow); // Get the schedule id for this row
            Integer iObjectId = GetRowObjectToGoId(iCurrentRow); // Get the object id for this row

            AgentXmlProxy agentProxy = GetConsole().GetAgentProxy();

            Hashtable htParams = new Hashtable();

            htParams.put(Handler.DB_PARAM_OBJECTID, iReportId);

            // Asks the server for this report's report type and template type. Generation starts
            // only if the call succeeds and returns values, and only element 0 of those values is
            // read.
            if (agentProxy.PerformAction(Handler.DB_ACTNAME_REPORT_GETREPORTTYPE, htParams) == true) {
                Vector vecValue = agentProxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);

                if (vecValue != null) {
                    Hashtable ht = (Hashtable) vecValue.elementAt(0);
                    String strReportType = (String)(ht.get(Handler.DB_PARAM_REPORTTYPE));
                    String strTemplateType = (String)(ht.get(Handler.DB_PARAM_TEMPLATETYPE));
                    ReportTools.GenerateReport(strReportType, iReportId, iScheduleId, iObjectId, strTemplateType, GetConsole());
                }
            }
        }
    }
    else super.actionPerformed (e);
  }

    //--------------------------------------------------------------------
  public void SetObjectType(String strObjectType) {
    // Picks the relation name that Reload, assign, unassign and CleanTable use. A type with no
    // branch of its own falls back to the report-device relation; the licensed-applications type,
    // for example, maps to that device relation. The columns stay as they are here; CleanTable
    // rebuilds them when needed.
    this.strObjectType = strObjectType;
    if (this.strObjectType.equals(Handler.OBJECTTYPE_DEVICE_GROUP)) { // for Device Group Assignment
        strRelation = Handler.DB_RELATION_REPORTGROUP;
    }
    else if (this.strObjectType.equals(Handler.OBJECTTYPE_DEVICE)) {
        strRelation = Handler.DB_RELATION_REPORTDEVICE;
    }
    else if (this.strObjectType.equals(Handler.OBJECTTYPE_VULNERABILITY_GROUP)) {
        strRelation = Handler.DB_RELATION_REPORTVULNERABILITYGROUP;
    }
    else if (this.strObjectType.equals(Handler.OBJECTTYPE_PATCHGROUP)) {
        strRelation = Handler.DB_RELATION_REPORTPATCHGROUP;
    }
      else if (this.strObjectType.equals(Handler.OBJECTTYPE_PATCHJOB)) {
          strRelation = Handler.DB_RELATION_REPORTPATCHJOB;
    }
      else if (this.strObjectType.equals(Handler.OBJECTTYPE_QUERY)) {
        strRelation = Handler.DB_RELATION_REPORTQUERY;
    }
    else if (this.strObjectType.equals(Handler.OBJECTTYPE_COMPLIANCERULE)) {
   strRelation = Handler.DB_RELATION_REPORTCOMPLIANCERULE;
   }
    else {
        strRelation = Handler.DB_RELATION_REPORTDEVICE;
    }
  }

  public void CleanTable(String strObjectType, boolean isLicencedSoftware) {

        // Updated before anything else, so the next assign action picks the query popup variant
        // matching the new setting.
        this.isLicencedSoftware = isLicencedSoftware;

        // First remove all the objects from the table
        for (int i = GetRowCount() - 1; i >= 0; i--) {
            // Break the relation of the report and object
            ObjectTools.DestroyRelation((Integer) colObjectId.GetAt(i), this.strObjectType,
                         Handler.OBJECTTYPE_REPORT, iReportId, strRelation, GetConsole());
        }

        // The automatic-generation column exists only for vulnerability groups, so the columns are
        // rebuilt when either the old or the new type is that type. Switching from device to
        // vulnerability group adds the column, and the reverse removes it. Switching from device
        // to patch group only changes the relation.
        if (strObjectType.equals(Handler.OBJECTTYPE_VULNERABILITY_GROUP) || this.strObjectType.equals(Handler.OBJECTTYPE_VULNERABILITY_GROUP)) {
            RemoveAllColumns();
            SetObjectType(strObjectType);
            AddColumns();
        } else {
            SetObjectType(strObjectType);
        }

        // Fills the table under the new relation, which should now show whatever is already linked
        // for the new type.
        Reload();
    }

  private void AddColumns() {
    // Only colName is kept among the visible columns; the three schedule columns and the
    // automatic-generation column are reached only through the cell order Reload writes.
    colName = AddColumn(WidgetLocale.Lookup("_COLNAME_NAME_"));
    // The schedule columns appear only when the table is shown from a pane, matching the three
    // schedule cells Reload adds under the same condition.
    if (fIsFromPane) {
		  AddColumn(WidgetLocale.Lookup("_COLNAME_ACTIVATION_"));
		  AddColumn(WidgetLocale.Lookup("_COLNAME_SCHEDULE_"));
		  AddColumn(WidgetLocale.Lookup("_COLNAME_TERMINATION_"));
    }
    if (strObjectType.equals(Handler.OBJECTTYPE_VULNERABILITY_GROUP)) {
    	AddColumn(WidgetLocale.Lookup(Handler.DB_PARAM_AUTOMATICGENERATION));
    }

    // Add hidden columns
    colScheduleId = AddHiddenColumn("");
    colAssignId = AddHiddenColumn("");
    colObjectId = AddHiddenColumn("");
    colIcon = AddHiddenColumn("");
  }

  /**
   * The initial value is replaced by SetObjectType in both constructors before any column is
   * built.
   */
  private String strObjectType = Handler.OBJECTTYPE_DEVICE_GROUP;
  /**
   * Set only by SetObjectType, and therefore always derived from strObjectType.
   */
  private String strRelation;
  private Integer iReportId;
  /**
   * Capability required for both the assign and the unassign action.
   */
  private String strCapability = Handler.DB_CAPABILITY_REPORTASSIGN;

  private DataColumn colName;
  /**
   * The hidden assignment-id column, read by PropertiesInvoked and the report-options action to
   * address assignments rather than objects.
   */
  protected DataColumn colAssignId;
  private DataColumn colObjectId;
  private DataColumn colIcon;
  private DataColumn colScheduleId;

  // Constant
  public static final String EVENT_ASSIGN = "event_assign";
  public static final String EVENT_UNASSIGN = "event_unassign";
  public static final String EVENT_REPORT_OPTIONS = "event_report_options";
  public static final String EVENT_GENERATE = "event_generate";

 /**
  * Chooses the last argument passed to the query-for-group popup when assigning to a query table;
  * CleanTable and the second constructor set it.
  */
 private boolean isLicencedSoftware; // For the licensed software type
}

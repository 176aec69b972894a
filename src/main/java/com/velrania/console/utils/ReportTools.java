/*
 * Runs report actions from the console against the agent server through the AgentXmlProxy that
 * ConsoleNodeServices returns. It previews a report or its last archived result, generates
 * reports, and lists or creates the objects a report is assigned to. Each request is a Hashtable
 * of Handler parameter keys passed to PerformAction, and GetLatestResult then gives a status where
 * 0 is success; most other values are shown as localized "_ERRORCODE_<n>_" messages. Preview and
 * PreviewLast pick an assigned object, load the report and pass the returned paths to
 * ReportDisplay, which opens the first one in a browser through a temporary-token URL. Generation
 * goes through GenerateReport and CallReportGenerationAction, and CancelPopup polls on its own
 * thread until the returned result ids report the end of generation or the user cancels.
 */
package com.velrania.console.utils;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.popup.ModalThreadPopup;
import com.velrania.console.popup.PopupBase;
import com.velrania.console.popup.ReportPreviewPopup;
import com.velrania.console.popup.SelectBasePopup;
import com.velrania.console.popup.SelectFormatsForReportPopup;
import com.velrania.console.popup.SelectGroupForReportPopup;
import com.velrania.console.popup.SelectQueryForGroupPopup;
import com.velrania.console.popup.SelectRelatedObjectPopup;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.FileInputStream;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Holds only static helpers; the nested CancelPopup keeps the polling state for one generation
 * run.
 */
public class ReportTools {

    /**
     * Runs prmstrSelectedAction for a report and shows its output. The parameter table is built in
     * two stages: first the id key chosen by prmstrTemplateType, then, except for archive loads,
     * ASSIGNID and OBJECTTYPE. The method returns before the action is sent when the user cancels
     * the group choice, when the lookup comes back empty, or when a non-empty type has no assigned
     * object.
     */
    public static void Preview(Integer prmiAssignId,
	    String prmstrTemplateType, Integer prmiReportId,
	    ConsoleNodeServices prmcnsConsole, String prmstrSelectedAction,
	    String prmstrReportType, String prmstrFormat) {

	// The assigned-object lookup and the OBJECTTYPE parameter below both use the report-type
	// argument, not prmstrTemplateType.
	String strTemplateType = prmstrReportType;

	// Execute action
	Hashtable hParams = new Hashtable();
	// A report sends prmiAssignId as OBJECTID, a subreport sends prmiReportId as OBJECTID, and any
	// other template type sends prmiReportId as REPORTRESULTID.
	if (prmstrTemplateType.equals(Handler.OBJECTTYPE_REPORT)) {
	    hParams.put(Handler.DB_PARAM_OBJECTID, prmiAssignId);
	} else if (prmstrTemplateType.equals(Handler.OBJECTTYPE_SUBREPORT)) {
	    hParams.put(Handler.DB_PARAM_OBJECTID, prmiReportId);
	} else {
	    hParams.put(Handler.DB_PARAM_REPORTRESULTID, prmiReportId);
	}

	// Passed in prmiReportId is actually the assign id when running report
	// but not
	// if running via load from archive.
	if (!prmstrSelectedAction
		.equals(Handler.DB_ACTNAME_REPORT_LOADFROMARCHIVE)) {

	    // A nonzero prmiReportId for a report template is used directly as the assignment, so no
	    // lookup or popup is needed. For example, prmiReportId 12 sends ASSIGNID 12 with
	    // OBJECTTYPE set to the report type.
	    if (prmiReportId.intValue() != 0
		    && prmstrTemplateType.equals(Handler.OBJECTTYPE_REPORT)) {
		hParams.put(Handler.DB_PARAM_ASSIGNID, prmiReportId);
		hParams.put(Handler.DB_PARAM_OBJECTTYPE, strTemplateType);
	    } else {
		Integer oiId = new Integer(0);
		// GetAssignedObjects gives an empty vector when its request fails and otherwise whatever
		// the proxy returned, which may be null. The branches below depend on that difference.
		Vector<Hashtable> listObjects = GetAssignedObjects(prmiAssignId,
			prmcnsConsole, strTemplateType);
		if (listObjects != null && listObjects.size() > 0) {
		    if (listObjects.size() > 1) {
			// With several assigned objects the user picks one, and the overridden SaveUserInput
			// is the only place on this path that stores ASSIGNID.
			SelectGroupForReportPopup sqpForReport = new SelectGroupForReportPopup(
				prmcnsConsole, prmiAssignId, listObjects,
				strTemplateType) {
			    public void SaveUserInput(Integer prmOiId,
				    String prmstrFormat) {
				hParams.put(Handler.DB_PARAM_ASSIGNID, prmOiId);
			    }
			};
			sqpForReport.setVisible(true);
			// Check if user canceled from selection popup
			if (hParams.get(Handler.DB_PARAM_ASSIGNID) == null) {
			    return;
			}
		    } else {
			// With exactly one assigned object, its OBJECTID is used without asking the user.
			Hashtable v = listObjects.elementAt(0);
			Integer oiId1 = (Integer) v
				.get(Handler.DB_PARAM_OBJECTID);
			hParams.put(Handler.DB_PARAM_ASSIGNID, oiId1);
		    }

		} else if (listObjects != null) {
		    // An empty list means the lookup failed, and the server proxy has shown its error.
		    return;
		} else if (strTemplateType.length() != 0) {
		    // For a non-empty type whose lookup gave null, the user is warned that nothing is
		    // assigned and the action is not sent.
		    OptionPane
			    .ShowMessageDialog(
				    prmcnsConsole,
				    WidgetLocale
					    .Lookup("_MESSAGEBOXTITLE_WARNING_"),
				    WidgetLocale
					    .Lookup("_ERRORCODE_NOASSIGNEDOBJECTTOREPORT_"),
				    OptionPane.WARNING_MESSAGE);
		    return;
		}
		// Reached after a single or chosen object. It is also reached when the lookup gave null
		// for an empty type, and in that case no ASSIGNID is set and OBJECTTYPE is sent empty.
		hParams.put(Handler.DB_PARAM_OBJECTTYPE, strTemplateType);
	    }
	}

	AgentXmlProxy proxy = prmcnsConsole.GetAgentProxy();

	// A false return from PerformAction ends the method without any message from this code.
	if (proxy.PerformAction(prmstrSelectedAction, hParams)) {

	    int resultStatus = proxy.GetLatestResult();
	    if (resultStatus == 0) {
		// Action succeeded!

		// Report error might have occurred
		if (!prmstrSelectedAction
			.equals(Handler.DB_ACTNAME_REPORT_LOADFROMARCHIVE)) {
		    // For actions other than archive loads, the reply may carry a SUBREPORTRESULT whose
		    // first element is a separate error code. A nonzero value is shown and stops the
		    // preview even though the main status was 0.
		    Vector vecReturn = proxy
			    .GetFieldAsVector(Handler.DB_PARAM_SUBREPORTRESULT);
		    if (vecReturn != null) {
			Integer srValue = (Integer) vecReturn.elementAt(0);
			if (srValue.intValue() != 0) {
			    OptionPane
				    .ShowMessageDialog(
					    prmcnsConsole,
					    WidgetLocale
						    .Lookup("_MESSAGEBOXTITLE_ERROR_"),
					    WidgetLocale
						    .Lookup("_ERRORCODE_"
							    + srValue + "_"),
					    OptionPane.ERROR_MESSAGE);

			    vecReturn = null;
			    return;
			}
		    }
		}

		// VALUES holds the output file paths. When it is absent or empty, the inline REPORTDATA
		// vector is shown in ReportPreviewPopup instead of opening a browser.
		Vector vecReportPaths = proxy
			.GetFieldAsVector(Handler.DB_PARAM_VALUES);

		if ((vecReportPaths == null) || (vecReportPaths.size() <= 0)) {
		    Vector v = proxy
			    .GetFieldAsVector(Handler.DB_PARAM_REPORTDATA);
		    new ReportPreviewPopup(prmcnsConsole, prmiAssignId, v)
			    .setVisible(true);
		} else {

		    String strReportType = prmstrFormat;

		    // Only the first path is checked. For example, a first path "r1.hxml" with format
		    // "html" gives the type "html.xml", which ReportDisplay then uses as the file
		    // extension.
		    if (((String) vecReportPaths.elementAt(0))
			    .endsWith(".hxml")
			    && "html".equals(prmstrFormat)) {
			strReportType = strReportType + ".xml";
		    }

		    ReportDisplay(proxy, vecReportPaths, strReportType);

		}

	    } else {
		// Server reported an error. Show it.
		OptionPane
			.ShowMessageDialog(
				prmcnsConsole,
				WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
				WidgetLocale
					.Lookup("_ERRORCODE_" + resultStatus + "_"),
				OptionPane.ERROR_MESSAGE);
	    }

	}
    }

    /**
     * Returns the objects assigned to the report, first letting the user assign some when the
     * lookup gives null for a non-empty type. It returns null when the user declines the confirm
     * dialog. Otherwise it returns a second lookup made after the assignment popup closes, which
     * can still be null or empty if nothing was chosen. An empty vector from a failed first lookup
     * is returned as is, with no prompt.
     */
    private static Vector AdvancedGetAssignedObjects(Integer iAssignedOn, ConsoleNodeServices cnsConsole, String strObjectType) {

	Vector vecDeviceGroups = GetAssignedObjects(iAssignedOn, cnsConsole, strObjectType);

	if (vecDeviceGroups == null && !strObjectType.equals("")) {

	    // NO_OPTION declines; any other answer goes on to the assignment popup.
	    if (OptionPane.ShowConfirmDialog(cnsConsole, WidgetLocale.Lookup("_MESSAGEBOXTITLE_CONFIRM_"), WidgetLocale.Lookup("_MESSAGEBOX_ASSOCIATDEVICEGROUP_"), OptionPane.QUESTION_MESSAGE) == OptionPane.NO_OPTION) {
		return (null);
	    }

	    // Need a selectbasepopup to pick assign state
	    String strOpenTitle = "";
	    String strParentObjectType = "";
	    String strOpenNote = "";
	    String strRelation = "";
	    // These defaults stay in place for any type the chain below does not match: atom-level
	    // multiple selection with an empty title, note and relation.
	    Integer iSelectedType = SelectBasePopup.SELECT_ATOM;
	    boolean bMultipleSelect = true;

	    // Device groups are picked as whole groups, one at a time; the folder-based types keep
	    // multiple atom selection.
	    if (strObjectType.equals(Handler.OBJECTTYPE_DEVICE_GROUP)) {
		strParentObjectType = Handler.OBJECTTYPE_DEVICE_GROUP;
		strOpenTitle = "_WINTITLE_ASSIGNDEVICEGROUP_POPUP_";
		strOpenNote = "_POPUP_ASSIGNDEVICEGROUP_NOTE_";
		strRelation = Handler.DB_RELATION_REPORTGROUP;
		iSelectedType = SelectBasePopup.SELECT_GROUP;
		bMultipleSelect = false;
	    } else if (strObjectType.equals(Handler.OBJECTTYPE_VULNERABILITY_GROUP)) {
		strParentObjectType = Handler.OBJECTTYPE_VULNERABILITY_GROUP_FOLDER;
		strOpenTitle = "_WINTITLE_ASSIGNVULNERABILITYGROUP_POPUP_";
		strOpenNote = "_POPUP_ASSIGNVULNERABILITYFOLDER_NOTE_";
		strRelation = Handler.DB_RELATION_REPORTVULNERABILITYGROUP;
	    } else if (strObjectType.equals(Handler.OBJECTTYPE_PATCHGROUP)) {
		strParentObjectType = Handler.OBJECTTYPE_PATCHGROUP_FOLDER;
		strOpenTitle = "_WINTITLE_ASSIGNPATCHGROUP_POPUP_";
		strOpenNote = "_POPUP_ASSIGNPATCHGROUP_NOTE_";
		strRelation = Handler.DB_RELATION_REPORTPATCHGROUP;
	    } else if (strObjectType.equals(Handler.OBJECTTYPE_PATCHJOB)) {
		strParentObjectType = Handler.OBJECTTYPE_PATCHJOB_FOLDER;
		strOpenTitle = "_WINTITLE_ASSIGNPATCHJOB_POPUP_";
		strOpenNote = "_POPUP_ASSIGNPATCHJOB_NOTE_";
		strRelation = Handler.DB_RELATION_REPORTPATCHJOB;
	    } else if (strObjectType.equals(Handler.OBJECTTYPE_COMPLIANCERULE)) {
		strParentObjectType = Handler.OBJECTTYPE_COMPLIANCERULE_FOLDER;
		strOpenTitle = "_WINTITLE_ASSIGNCRULE_POPUP_";
		strOpenNote = "_POPUP_ASSIGNCRULEP_NOTE_";
		strRelation = Handler.DB_RELATION_REPORTCOMPLIANCERULE;
	    }

	    // strRelation is reassigned above and so cannot be captured, which is why this final copy
	    // is used by the anonymous popups' SaveUserInput.
	    final String strRelationToCreate = strRelation;

	    // Query-based types use the query popup. askObjectType is the patch group type unless the
	    // object type is the plain query type, in which case it asks for licensed applications.
	    if (strObjectType.equals(Handler.OBJECTTYPE_QUERY_PATCHGROUP) || strObjectType.equals(Handler.OBJECTTYPE_QUERY)) {

		String askObjectType = Handler.OBJECTTYPE_PATCHGROUP;

		if (strObjectType.equals(Handler.OBJECTTYPE_QUERY)) {

		    askObjectType = Handler.OBJECTTYPE_LICENSEDAPPLICATIONS;
		}

		SelectQueryForGroupPopup q4r = new SelectQueryForGroupPopup(
			cnsConsole, iAssignedOn, Handler.OBJECTTYPE_REPORT,
			Handler.OBJECTTYPE_QUERY,
			Handler.OBJECTTYPE_QUERY_FOLDER,
			"_WINTITLE_ASSIGNQUERY_POPUP_",
			"_POPUP_ASSIGNQUERY_NOTE_",
			Handler.DB_RELATION_REPORTQUERY,
			SelectBasePopup.SELECT_ATOM, true, askObjectType) {
		    @Override
		    public void SaveUserInput(Vector vecObjects) {
			// Each selected object is checked for the assign capability and then related to the
			// report. A failure is reported for that object only, and the loop goes on to the next
			// one.
			int size = vecObjects.size();
			for (int ix = 0; ix < size; ++ix) {
			    Hashtable oiToAssociate = (Hashtable) vecObjects
				    .elementAt(ix);
			    Integer iToAssociateID = (Integer) oiToAssociate
				    .get(Handler.DB_PARAM_OBJECTID);
			    if (ObjectTools.CheckAdminAccess(iAssignedOn,
				    Handler.OBJECTTYPE_REPORT, consoleServices,
				    iToAssociateID, strObjectType,
				    Handler.CAPOPERATION_ASSIGN)) {

				int iResult = ObjectTools
					.CreateRelation(
						iToAssociateID,
						strObjectType,
						Handler.OBJECTTYPE_REPORT,
						iAssignedOn, strRelationToCreate,
						consoleServices);

				if (iResult != 0) {
				    OptionPane
					    .ShowMessageDialog(
						    consoleServices,
						    WidgetLocale
							    .Lookup("_MESSAGEBOXTITLE_ERROR_"),
						    WidgetLocale
							    .Lookup("_ERRORCODE_"
								    + iResult
								    + "_"),
						    OptionPane.ERROR_MESSAGE);
				}
			    } else {
				OptionPane.ShowMessageDialog(consoleServices,
					WidgetLocale
						.Lookup("_MESSAGEBOXTITLE_ERROR_"),
					WidgetLocale
						.Lookup("_MESSAGEBOX_NOASSIGNRIGHT_"),
					OptionPane.ERROR_MESSAGE);
			    }
			}
		    }
		};
		q4r.setVisible(true);
	    } else {
		// All other types, including any not matched in the chain above, use
		// SelectRelatedObjectPopup with the settings chosen earlier.
		SelectRelatedObjectPopup sop = new SelectRelatedObjectPopup(
			cnsConsole, iAssignedOn, Handler.OBJECTTYPE_REPORT,
			strObjectType, strParentObjectType, strOpenTitle,
			strOpenNote, strRelation, iSelectedType,
			bMultipleSelect) {
		    // Set only when the type is a vulnerability group, which is the same condition under
		    // which SaveUserInput reads it.
		    private JCheckBox cbAutomaticGeneration;

		    // Passes true to the base popup whatever argument it receives. For vulnerability
		    // groups it then adds a labelled automatic-generation check box in a panel placed on
		    // the south side of the main panel.
		    @Override
		    public void CreateAndPlaceObjects(boolean prmAllowMultipleObjects) {
			// Add extra field for vulnerability group association
			// which is automatic generation (for this report)
			super.CreateAndPlaceObjects(true);
			if (strObjectType
				.equals(Handler.OBJECTTYPE_VULNERABILITY_GROUP)) {
			    JPanel pn = new JPanel();
			    Font fntLabelFont = new Font(consoleServices
				    .GetPreference("RowFontType"),
				    Font.PLAIN, consoleServices
					    .GetPreferenceInteger("RowFontHeight"));
			    // Two-column grid: the label in column 0 gets weight 0.1, and the check box in
			    // column 1 gets 0.9 and takes most of the spare width.
			    GridBagConstraints c = new GridBagConstraints();
			    pn.setLayout(new GridBagLayout());
			    c.gridx = 0;
			    c.gridy = 0;
			    c.fill = GridBagConstraints.NONE;
			    c.anchor = GridBagConstraints.WEST;
			    c.weightx = 0.1;
			    c.weighty = 1;
			    c.insets = new Insets(5, 5, 5, 5);
			    JLabel lab = new JLabel(
				    WidgetLocale
					    .Lookup(Handler.DB_PARAM_AUTOMATICGENERATION));
			    // The label uses DefaultFontPB, while the check box gets the font built from the
			    // RowFontType and RowFontHeight preferences.
			    lab.setFont(DefaultFontPB);
			    pn.add(lab, c);

			    c.gridx = 1;
			    c.gridy = 0;
			    c.fill = GridBagConstraints.HORIZONTAL;
			    c.anchor = GridBagConstraints.WEST;
			    c.weightx = 0.9;
			    c.insets = new Insets(5, 5, 5, 5);
			    cbAutomaticGeneration = new JCheckBox();
			    cbAutomaticGeneration.setFont(fntLabelFont);
			    pn.add(cbAutomaticGeneration, c);

			    GetMainPanel().add(pn, BorderLayout.SOUTH);
			}
		    }

		    // Relates each selected object to the report after an assign-rights check. For
		    // vulnerability groups it records each new relation id with the one check box state,
		    // so every relation made in this pass gets the same option.
		    @Override
		    public void SaveUserInput(Vector vecObjects) {

			// Assign each selected object to the report
			int size = vecObjects.size();

			// These are parallel vectors: element n of extraData is the option for the relation id
			// at element n of vecOiIdsForExtra.
			Vector vecOiIdsForExtra = new Vector();
			Vector extraData = new Vector();

			for (int ix = 0; ix < size; ++ix) {
			    Hashtable oiToAssociate = (Hashtable) vecObjects
				    .elementAt(ix);
			    Integer iToAssociateID = (Integer) oiToAssociate
				    .get(Handler.DB_PARAM_OBJECTID);
			    if (ObjectTools
				    .CheckAdminAccess(iAssignedOn,
					    Handler.OBJECTTYPE_REPORT,
					    consoleServices, iToAssociateID,
					    strObjectType,
					    Handler.CAPOPERATION_ASSIGN)) {

				// Receives the id of the created relation from CreateRelation, and is read only
				// when the result is 0.
				IntegerWrapper idOfRelation = new IntegerWrapper();
				int iResult = ObjectTools.CreateRelation(
					iToAssociateID, strObjectType,
					Handler.OBJECTTYPE_REPORT,
					iAssignedOn, strRelationToCreate,
					idOfRelation, consoleServices);

				if (iResult != 0) {
				    OptionPane
					    .ShowMessageDialog(
						    consoleServices,
						    WidgetLocale
							    .Lookup("_MESSAGEBOXTITLE_ERROR_"),
						    WidgetLocale
							    .Lookup("_ERRORCODE_"
								    + iResult
								    + "_"),
						    OptionPane.ERROR_MESSAGE);
				} else {
				    if (strObjectType
					    .equals(Handler.OBJECTTYPE_VULNERABILITY_GROUP)) {
					vecOiIdsForExtra.add(idOfRelation.integer);
					extraData
						.add(new Boolean(
							cbAutomaticGeneration
								.isSelected()));
				    }
				}
			    } else {
				OptionPane.ShowMessageDialog(consoleServices,
					WidgetLocale
						.Lookup("_MESSAGEBOXTITLE_ERROR_"),
					WidgetLocale
						.Lookup("_MESSAGEBOX_NOASSIGNRIGHT_"),
					OptionPane.ERROR_MESSAGE);
			    }
			}

			// One batch call sets the option for all new vulnerability group relations. The
			// server proxy has already shown a refused request; another error code is shown here.
			if (vecOiIdsForExtra.size() > 0) {
			    // Store the automatic generation option of each new assignment
			    AgentXmlProxy proxy = GetConsole().GetAgentProxy();

			    // Here ASSIGNID carries the whole vector of relation ids rather than a single
			    // Integer, and the matching vector of flags goes under AUTOMATICGENERATION.
			    Hashtable hParams = new Hashtable();
			    hParams.put(Handler.DB_PARAM_ASSIGNID,
				    vecOiIdsForExtra);
			    hParams.put(Handler.DB_PARAM_AUTOMATICGENERATION,
				    extraData);

			    if (proxy
				    .PerformAction(
					    Handler.DB_ACTNAME_REPORT_ASSIGNMENTSETOPTIONS,
					    hParams)) {
				if (proxy.GetLatestResult() != 0)
				    OptionPane.ShowMessageDialog(consoleServices,
					    WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
					    WidgetLocale.Lookup("_ERRORCODE_" + proxy.GetLatestResult() + "_"),
					    OptionPane.ERROR_MESSAGE);
			    } else {
				// Something has gone wrong, don't care.
				System.out
					.println("***** Failed to set options for the report *****");
			    }
			    proxy = null;
			}

		    }
		};
		sop.setVisible(true);
	    }

	    // Looked up again so the caller sees any assignments made in the popup; the result may
	    // still be null.
	    vecDeviceGroups = GetAssignedObjects(iAssignedOn, cnsConsole, strObjectType);
	}

	return (vecDeviceGroups);
    }

    /**
     * Shows the last archived result of a report, offering to generate one when none exists or to
     * regenerate when one does. Non-style-based reports pick an assigned object and a format from
     * the available results. Style-based reports pick only an assigned object, and when none can
     * be listed they load with ASSIGNID 0. After any generation the archive is loaded again, and
     * the result goes to ReportDisplay or ReportPreviewPopup as in Preview.
     */
    public static void PreviewLast(String prmstrReportType, Integer prmiAssignId,
	    String prmstrSelectedAction, ConsoleNodeServices prmcnsConsole,
	    String prmstrTemplateType, boolean prmbRunGeneration) {

	Hashtable hParams = new Hashtable();

	hParams.put(Handler.DB_PARAM_REPORTID, prmiAssignId);

	Integer iReport = new Integer(0);
	// The default format. For non-style-based reports it is replaced by the format chosen in the
	// popup, while style-based reports keep html.
	String strFormat = new String("html");

	// Set by AdvancedGetReportResults when no result list existed at first. When set, the later
	// generate and regenerate prompts are skipped.
	BooleanWrapper aborted = new BooleanWrapper();

	// Prompt user to associate an object if none is assigned yet

	Vector vecDeviceGroups = AdvancedGetAssignedObjects(prmiAssignId, prmcnsConsole, prmstrTemplateType);

	if (vecDeviceGroups != null) {
	    if (!prmstrReportType.equals(Handler.STYLE_BASED)) {

		Vector vecFormats = null;

		// A null result covers both a declined generation prompt and a halted generation.
		vecFormats = AdvancedGetReportResults(prmiAssignId,
			prmcnsConsole, prmstrTemplateType,
			prmstrReportType, aborted);

		if (vecFormats == null) {
		    // Aborted
		    return;
		}
		SelectGroupForReportPopup sqpForReport = new SelectGroupForReportPopup(
			prmcnsConsole, prmiAssignId, vecFormats,
			prmstrTemplateType) {
		    public void SaveUserInput(Integer prmOiId, String strFormat) {
			hParams.put(Handler.DB_PARAM_ASSIGNID, prmOiId);
			hParams.put(Handler.DB_PARAM_FORMATNAME, strFormat);
		    }
		};

		// With one result group, the popup is shown only if it offers more than one format;
		// otherwise ValidatePopup is called instead of showing it. The FORMATNAME read below is
		// whatever SaveUserInput stored.
		if (vecFormats.size() == 1) {
		    if (sqpForReport.GetAvailableFormats() > 1) {
			sqpForReport.setVisible(true);
		    } else {
			sqpForReport.ValidatePopup();
		    }
		} else {
		    sqpForReport.setVisible(true);
		}

		// Null if SaveUserInput stored nothing. In that case ASSIGNID is also missing, so the
		// check below ends the method before strFormat is used.
		strFormat = (String) hParams.get(Handler.DB_PARAM_FORMATNAME);

	    } else {
		// With several assigned objects the user picks one, and with exactly one its OBJECTID is
		// used. An empty list sets nothing, so the ASSIGNID check below ends the method.
		if (vecDeviceGroups.size() > 1) {
		    // Prompt user for group
		    SelectGroupForReportPopup sqpForReport = new SelectGroupForReportPopup(
			    prmcnsConsole, prmiAssignId, vecDeviceGroups,
			    prmstrTemplateType) {
			@Override
			public void SaveUserInput(Integer prmOiId,
				String strFormat) {
			    hParams.put(Handler.DB_PARAM_ASSIGNID, prmOiId);
			}
		    };
		    sqpForReport.setVisible(true);
		} else if (vecDeviceGroups.size() == 1) {
		    Hashtable v = (Hashtable) vecDeviceGroups.elementAt(0);
		    Integer oiId = (Integer) v.get(Handler.DB_PARAM_OBJECTID);
		    hParams.put(Handler.DB_PARAM_ASSIGNID, oiId);
		}

	    }
	} else {
	    // A null list means the user declined to assign objects or none could be listed
	    // afterwards. Only style-based reports carry on, using 0 as the assignment.
	    if (!prmstrReportType.equals(Handler.STYLE_BASED)) {
		// Not supported!
		return;
	    }
	    hParams.put(Handler.DB_PARAM_ASSIGNID, iReport);
	}

	// Check if user canceled from selection popup, or the lookup failed (empty list)
	if (hParams.get(Handler.DB_PARAM_ASSIGNID) == null) {
	    return;
	}

	AgentXmlProxy proxy = prmcnsConsole.GetAgentProxy();

	if (proxy
		.PerformAction(Handler.DB_ACTNAME_REPORT_LOADFROMARCHIVE,
			hParams)) {

	    int resultStatus = proxy.GetLatestResult();
	    // Any nonzero status is treated as no archived result being available.
	    if (resultStatus != 0) {
		// No archived report - offer to generate one
		if (!aborted.bool) {
		    // A result of 0 ends here without generating, matching the other confirm checks in
		    // this file, where 0 means no generation.
		    if (OptionPane
			    .ShowConfirmDialog(
				    prmcnsConsole,
				    WidgetLocale
					    .Lookup("_MESSAGEBOXTITLE_CONFIRM_"),
				    WidgetLocale
					    .Lookup("_MESSAGEBOX_GENERATEREPORT_"),
				    OptionPane.QUESTION_MESSAGE) == 0) {
			return;
		    }

		    // vw stays null when GenerateReport returns early, and then no progress popup is shown
		    // and the archive is loaded again straight away.
		    VectorWrapper vw = new VectorWrapper();
		    GenerateReport(prmstrReportType, prmiAssignId,
			    new Integer(0), new Integer(0),
			    prmstrTemplateType, prmcnsConsole, vw, false);

		    if (vw.vector != null && vw.vector.size() != 0) {
			// and show the generator popup.
			CancelPopup cp = new CancelPopup(
				"_MESSAGEBOX_GENERATIONINPROGRESS_",
				PopupBase.CANCEL_BUTTON, prmcnsConsole,
				prmiAssignId, prmstrReportType, vw.vector);
			cp.ShowPopupIsNeeded();

			if (cp.GetReturnCode() == 0) {
			    // User halted process!
			    return;
			}
		    }

		    proxy
			    .PerformAction(
				    Handler.DB_ACTNAME_REPORT_LOADFROMARCHIVE,
				    hParams);

		    resultStatus = proxy.GetLatestResult();
		}
	    } else {
		// Archive report exist - show up date of generation
		Vector vecDate = null;

		// Reaching here with aborted set means AdvancedGetReportResults has just run a generation,
		// so neither the generation date nor the regenerate prompt is shown.
		if (!aborted.bool) {
		    vecDate = proxy
			    .GetFieldAsVector(Handler.DB_PARAM_CREATETIME);
		    if (vecDate != null) {
			// The first CREATETIME element is formatted for the console by DateTools and put in
			// front of the regenerate question.
			String strDate = (String) vecDate.elementAt(0);

			String strMessage = WidgetLocale
				.Lookup("_MESSAGEBOX_LASTDATEGENERATEREPORT_")
				+ " ";

			strMessage += DateTools.FormatAs(strDate, prmcnsConsole);
			strMessage += "\n";
			strMessage += WidgetLocale
				.Lookup("_MESSAGEBOX_REPORTGENERATION_")
				+ " ";

			// Prompt user if he wishes to generate a new one
			if (OptionPane
				.ShowConfirmDialog(
					prmcnsConsole,
					WidgetLocale
						.Lookup("_MESSAGEBOXTITLE_CONFIRM_"),
					strMessage, OptionPane.QUESTION_MESSAGE) != 0) {
			    // Run generation
			    VectorWrapper vw = new VectorWrapper();
			    // Non-style-based reports regenerate directly through CallReportGenerationAction
			    // with a format table built from the chosen format. This skips the assignment
			    // check and the format popup of GenerateReport.
			    if (!prmstrReportType
				    .equals(Handler.STYLE_BASED)) {
				// Compliance or software
				Hashtable format = new Hashtable();

				// The HTML flag is true only when strFormat equals the HTML key joined to the XML
				// key by a dot, while the XML and PDF flags compare strFormat with their own keys.
				format.put(Handler.DB_PARAM_FORMATXML,
					(strFormat
						.equals(Handler.DB_PARAM_FORMATXML)));
				format.put(
					Handler.DB_PARAM_FORMATHTML,
					strFormat
						.equals(Handler.DB_PARAM_FORMATHTML
							+ "."
							+ Handler.DB_PARAM_FORMATXML));
				format.put(Handler.DB_PARAM_FORMATPDF,
					(strFormat
						.equals(Handler.DB_PARAM_FORMATPDF)));

				CallReportGenerationAction(prmcnsConsole,
					prmiAssignId, 0, 0, vw, format);
			    } else {
				GenerateReport(prmstrReportType, prmiAssignId,
					new Integer(0), new Integer(0),
					prmstrTemplateType, prmcnsConsole, vw,
					false);
			    }
			    // and show the generator popup.
			    CancelPopup cp = new CancelPopup(
				    "_MESSAGEBOX_GENERATIONINPROGRESS_",
				    PopupBase.CANCEL_BUTTON, prmcnsConsole,
				    prmiAssignId, prmstrReportType,
				    vw.vector);
			    cp.ShowPopupIsNeeded();

			    if (cp.GetReturnCode() == 0) {
				// User halted process!
				return;
			    }

			    proxy
				    .PerformAction(
					    Handler.DB_ACTNAME_REPORT_LOADFROMARCHIVE,
					    hParams);

			    resultStatus = proxy.GetLatestResult();
			}
		    }
		}
	    }

	    // Both the first load and any reload after generation end here; a nonzero status is shown
	    // as a warning.
	    if (resultStatus == 0) {

		Vector vecReportPaths = proxy
			.GetFieldAsVector(Handler.DB_PARAM_VALUES);

		Vector vecId = proxy
			.GetFieldAsVector(Handler.DB_PARAM_OBJECTID);

		if ((vecReportPaths == null)
			|| (vecReportPaths.size() <= 0)) {

		    Vector v = proxy
			    .GetFieldAsVector(Handler.DB_PARAM_REPORTDATA);
		    new ReportPreviewPopup(prmcnsConsole, prmiAssignId, v)
			    .setVisible(true);

		} else {
		    // Uses the same extension rule as Preview, applied to the format picked earlier.
		    String strReportType = strFormat;

		    if (((String) vecReportPaths.elementAt(0))
			    .endsWith(".hxml")
			    && "html".equals(strFormat)) {
			strReportType = strReportType + ".xml";
		    }

		    ReportDisplay(proxy, vecReportPaths, strReportType);

		}
	    } else {
		// Server reported an error. Show it.
		OptionPane
			.ShowMessageDialog(
				prmcnsConsole,
				WidgetLocale
					.Lookup("_MESSAGEBOXTITLE_WARNING_"),
				WidgetLocale
					.Lookup("_ERRORCODE_"
						+ resultStatus + "_"),
				OptionPane.WARNING_MESSAGE);

	    }
	}
    }

    /**
     * Opens the first path in vecReportPaths in a browser. The path's extension is replaced by
     * strReportType, and the server is asked for a temporary token covering the path's folder. The
     * URL is then built from the proxy host and port, the token path, the file name and the token
     * id. Nothing opens when the token request fails or returns a nonzero status.
     */
    public static void ReportDisplay(AgentXmlProxy proxy, Vector vecReportPaths,
	    String strReportType) {

	String stringObjectId;
	// Example: "C:\out\r1.hxml" with type "html.xml" gives path "C:\out\r1.html.xml", filename
	// "r1.html.xml" and folderName "C:\out\".
	String path = ((String) vecReportPaths.elementAt(0)).replaceFirst(
		"\\.[^\\.]*$", "." + strReportType);
	// Both slash kinds count as separators. A path with no separator matches neither pattern, so
	// filename and folderName are each the whole path.
	String filename = path.replaceFirst("^.*[\\/\\\\]([^\\/\\\\]*)$", "$1");
	String folderName = path.replaceFirst("^(.*[\\/\\\\])[^\\/\\\\]*$", "$1");

	Hashtable hParams = new Hashtable();
	hParams.put(Handler.AGTMOD_ATTRNAME_HTTPPROTO_TOKENPATHSTART,
		folderName);
	hParams.put(Handler.AGTMOD_ATTRNAME_HTTPPROTO_TOKENDURATION,
		Integer.valueOf(30000));
	if (proxy.PerformAction(
		Handler.AGTMOD_ACTNAME_CREATETEMPORARYTOKEN, hParams)
		&& proxy.GetLatestResult() == 0) {
	    // The scheme is https only when ConsoleState.properties has an "ssl" value above 0. The
	    // NAMPAppDataFolder property is joined to the file name with no separator added. A missing
	    // file, a missing key or a non-numeric value throws, is printed, and leaves http.
	    int sslProtocol = 0;
	    try (FileInputStream in = new FileInputStream(System
		    .getProperty("NAMPAppDataFolder")
		    + "ConsoleState.properties")) {
		Properties p = new Properties();
		p.load(in);
		sslProtocol = Integer.parseInt(p.getProperty("ssl"));
	    } catch (Exception e) {
		e.printStackTrace(System.out);
	    }

	    // The token path comes from the reply's hash table, not from the request. It appears both
	    // in the URL path and as the temporaryTokenPath query value.
	    String temporaryTokenPath = (String) proxy.GetHashTable()
		    .get(Handler.AGTMOD_ATTRNAME_HTTPPROTO_TOKENPATHSTART);

	    stringObjectId = ("http"
		    + (sslProtocol > 0 ? "s" : "") + "://"
		    + proxy.getHostAddress() + ":" + proxy.getHostPort() + "/"
		    + temporaryTokenPath
		    + filename
		    + "?temporaryToken="
		    + proxy.GetHashTable().get(Handler.AGTMOD_ATTRNAME_HTTPPROTO_TOKENID)
		    + "&temporaryTokenPath=/" + temporaryTokenPath).replaceAll(" ", "%20");

	    BrowserControl.displayURL(stringObjectId);
	}
    }

    /**
     * Asks for the objects related to the report through a relation picked by the type argument;
     * types not matched use the report-group relation. It returns an empty vector when
     * PerformAction returns false, and otherwise the VALUES field as the proxy gives it. Both
     * query types share the report-query relation.
     */
    public static Vector GetAssignedObjects(Integer prmiObjectId,
	    ConsoleNodeServices prmcnsConsole, String prmstrSelectedAction) {

	Vector<Hashtable> vecRet = new Vector();
	String strRelation = Handler.DB_RELATION_REPORTGROUP;

	if (prmstrSelectedAction.equals(Handler.OBJECTTYPE_VULNERABILITY_GROUP)) {
	    strRelation = Handler.DB_RELATION_REPORTVULNERABILITYGROUP;
	} else if (prmstrSelectedAction.equals(Handler.OBJECTTYPE_PATCHGROUP)) {
	    strRelation = Handler.DB_RELATION_REPORTPATCHGROUP;
	} else if (prmstrSelectedAction.equals(Handler.OBJECTTYPE_PATCHJOB)) {
	    strRelation = Handler.DB_RELATION_REPORTPATCHJOB;
	} else if (prmstrSelectedAction.equals(Handler.OBJECTTYPE_DEVICE)) {
	    strRelation = Handler.DB_RELATION_REPORTDEVICE;
	} else if (prmstrSelectedAction
		.equals(Handler.OBJECTTYPE_COMPLIANCERULE)) {
	    strRelation = Handler.DB_RELATION_REPORTCOMPLIANCERULE;
	} else if (prmstrSelectedAction
		.equals(Handler.OBJECTTYPE_QUERY_PATCHGROUP)) {
	    strRelation = Handler.DB_RELATION_REPORTQUERY;
	} else if (prmstrSelectedAction.equals(Handler.OBJECTTYPE_QUERY)) {
	    strRelation = Handler.DB_RELATION_REPORTQUERY;
	}

	AgentXmlProxy proxy = prmcnsConsole.GetAgentProxy();

	Hashtable hParams = new Hashtable();
	hParams.put(Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_REPORT);
	hParams.put(Handler.DB_PARAM_OBJECTID, prmiObjectId);
	hParams.put(Handler.DB_PARAM_RELNAME, strRelation);

	if (proxy.PerformAction(Handler.DB_ACTNAME_OBJECT_GETRELATEOBJECTS,
		hParams)) {
	    vecRet = proxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
	}
	hParams = null;
	return (vecRet);
    }

    /**
     * Returns the report's result groups, offering to generate when the lookup gives null; abort
     * is set true in that case whatever the user answers. It returns null when the user declines,
     * since vecFormats is still null, or when the progress popup returns 0. Otherwise it looks the
     * results up again.
     */
    public static Vector AdvancedGetReportResults(Integer prmiAssignId,
	    ConsoleNodeServices prmcnsConsole, String strTemplateType,
	    String strReportType, BooleanWrapper abort) {

	// Get the list of results available
	abort.bool = false;
	Vector vecFormats = GetReportResults(prmiAssignId, prmcnsConsole,
		strTemplateType);

	if (vecFormats == null) {

	    abort.bool = true;
	    // Prompt user if he wishes to generate a new one
	    if (OptionPane.ShowConfirmDialog(prmcnsConsole,
		    WidgetLocale.Lookup("_MESSAGEBOXTITLE_CONFIRM_"),
		    WidgetLocale.Lookup("_MESSAGEBOX_GENERATEREPORT_"),
		    OptionPane.QUESTION_MESSAGE) != 0) {

		// Run generation
		VectorWrapper vw = new VectorWrapper();
		// Called with checkForGroup false, so a style-based report is not asked the generate
		// question a second time.
		GenerateReport(strReportType, prmiAssignId, new Integer(0),
			new Integer(0), strTemplateType, prmcnsConsole, vw,
			false);

		// and show the generator popup.
		CancelPopup cp = new CancelPopup(
			"_MESSAGEBOX_GENERATIONINPROGRESS_",
			PopupBase.CANCEL_BUTTON, prmcnsConsole, prmiAssignId,
			strReportType, vw.vector);
		cp.ShowPopupIsNeeded();

		if (cp.GetReturnCode() == 0) {

		    // User halted process!
		    return (null);

		}

		// report generated
		vecFormats = GetReportResults(prmiAssignId, prmcnsConsole,
			strTemplateType);
	    }
	}

	return (vecFormats);

    }

    /**
     * Returns the VALUES field of the formats-by-group request, or an empty vector when
     * PerformAction returns false. So null means the request went through but gave no list.
     */
    public static Vector GetReportResults(Integer prmiAssignId,
	    ConsoleNodeServices prmcnsConsole, String strTemplateType) {

	Vector vecFormats = new Vector();

	AgentXmlProxy proxy = prmcnsConsole.GetAgentProxy();

	Hashtable hParams = new Hashtable();
	hParams.put(Handler.DB_PARAM_REPORTID, prmiAssignId);
	hParams.put(Handler.DB_PARAM_TEMPLATETYPE, strTemplateType);

	if (proxy.PerformAction(
		Handler.DB_ACTNAME_REPORTGETRESULTFORMATSBYGROUP, hParams)) {

	    vecFormats = proxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);

	}
	hParams = null;

	return (vecFormats);
    }

    /**
     * Generates with the admin-logon flag off, no result holder, and the group check on.
     */
    public static void GenerateReport(final String strReportType,
	    final Integer prmiSelectedItemId,
	    final Integer prmiSelectedScheduleId, Integer prmiSelectedGroupId,
	    String prmstrTemplateType, ConsoleNodeServices prmcnsConsole) {
	GenerateReport(strReportType, prmiSelectedItemId, prmiSelectedScheduleId,
		prmiSelectedGroupId, prmstrTemplateType, prmcnsConsole, false,
		null, true);
    }

    /**
     * Generates with the admin-logon flag off, passing on the caller's result holder and
     * group-check choice.
     */
    public static void GenerateReport(final String strReportType,
	    final Integer prmiSelectedItemId,
	    final Integer prmiSelectedScheduleId, Integer prmiSelectedGroupId,
	    String prmstrTemplateType, ConsoleNodeServices prmcnsConsole,
	    VectorWrapper vw, boolean checkForGroup) {

	GenerateReport(strReportType, prmiSelectedItemId, prmiSelectedScheduleId,
		prmiSelectedGroupId, prmstrTemplateType, prmcnsConsole, false,
		vw, checkForGroup);

    }

    /**
     * Keeps the given admin-logon flag, with no result holder and the group check on.
     */
    public static void GenerateReport(final String strReportType,
	    final Integer prmiSelectedItemId,
	    final Integer prmiSelectedScheduleId, Integer prmiSelectedGroupId,
	    String prmstrTemplateType, ConsoleNodeServices prmcnsConsole,
	    boolean optionalIgnoreAdminLogonId) {

	GenerateReport(strReportType, prmiSelectedItemId, prmiSelectedScheduleId,
		prmiSelectedGroupId, prmstrTemplateType, prmcnsConsole,
		optionalIgnoreAdminLogonId, null, true);
    }

    /**
     * Starts report generation. Non-style-based reports need assigned objects, which
     * AdvancedGetAssignedObjects may prompt for. With the admin-logon flag set they are generated
     * at once with no format table; otherwise SelectFormatsForReportPopup is shown and its
     * generated result ids go to vw. Style-based reports are generated directly, after a confirm
     * dialog unless the flag is set or checkForGroup is false.
     */
    public static void GenerateReport(final String strReportType,
	    final Integer prmiSelectedItemId,
	    final Integer prmiSelectedScheduleId, Integer prmiSelectedGroupId,
	    String prmstrTemplateType, ConsoleNodeServices prmcnsConsole,
	    boolean optionalIgnoreAdminLogonId, VectorWrapper vw,
	    boolean checkForGroup) {

	if (!strReportType.equals(Handler.STYLE_BASED)) {
	    // Compliance or Software

	    Vector vecDeviceGroups = AdvancedGetAssignedObjects(prmiSelectedItemId,
		    prmcnsConsole, prmstrTemplateType);

	    // A null list, from a declined prompt, and an empty list stop generation with the same
	    // error.
	    if ((vecDeviceGroups == null) || (vecDeviceGroups.size() == 0)) {
		// Can not generate a report that is not assigned to anybody.
		OptionPane.ShowMessageDialog(prmcnsConsole,
			WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
			WidgetLocale.Lookup("_ERROR_NOASSIGNEDOBJECT_"),
			OptionPane.ERROR_MESSAGE);
		return;
	    }

	    if (optionalIgnoreAdminLogonId) {
		CallReportGenerationAction(prmcnsConsole, prmiSelectedItemId,
			prmiSelectedScheduleId, prmiSelectedGroupId, vw, null);
	    } else {
		SelectFormatsForReportPopup sfp = new SelectFormatsForReportPopup(
			prmcnsConsole, prmiSelectedItemId, prmiSelectedScheduleId,
			prmiSelectedGroupId);
		sfp.setVisible(true);
		if (vw != null) {
		    vw.vector = sfp.GetGeneratedResultIds();
		}
	    }

	} else {

	    if (!optionalIgnoreAdminLogonId && checkForGroup) {
		// A result of 0 cancels the generation.
		if (OptionPane.ShowConfirmDialog(prmcnsConsole,
			WidgetLocale.Lookup("_MESSAGEBOXTITLE_CONFIRM_"),
			WidgetLocale.Lookup("_MESSAGEBOX_REPORTGENERATE_"),
			OptionPane.QUESTION_MESSAGE) == 0) {
		    return;
		}

	    }
	    CallReportGenerationAction(prmcnsConsole, prmiSelectedItemId,
		    prmiSelectedScheduleId, prmiSelectedGroupId, vw, null);

	}
    }

    /**
     * Sends the generate action and stores the VALUE field in vw; callers hand those ids to
     * CancelPopup for polling. When prmFormat is given, that same table is filled in and sent, so
     * the caller's format flags go with the request and the caller also sees the added keys.
     */
    public static void CallReportGenerationAction(
	    ConsoleNodeServices consoleServices, Integer iSelectedItemId,
	    Integer iSelectedScheduleId, Integer iSelectedGroupId,
	    VectorWrapper vw, Hashtable prmFormat) {

	Hashtable hParams = new Hashtable();

	if (prmFormat != null) {
	    hParams = prmFormat;
	}

	hParams.put(Handler.DB_PARAM_OBJECTID, iSelectedItemId);
	hParams.put(Handler.DB_PARAM_SCHEDULEID, iSelectedScheduleId);
	// A schedule id of 0 marks a manual run, and a group id of 0 leaves GROUPID out; ADMINID is
	// always the current user.
	if (iSelectedScheduleId.intValue() == 0) {
	    // run immediately
	    hParams.put(Handler.DB_PARAM_MANUAL, Boolean.TRUE);
	}
	if (iSelectedGroupId.intValue() != 0) {
	    hParams.put(Handler.DB_PARAM_GROUPID, iSelectedGroupId);
	}
	hParams.put(Handler.DB_PARAM_ADMINID, consoleServices
		.GetCurrentUserId());

	AgentXmlProxy proxy = consoleServices.GetAgentProxy();

	// A failed request or a nonzero status is only printed, and vw is filled either way.
	if (proxy.PerformAction(Handler.DB_ACTNAME_REPORT_GENERATE, hParams)) {
	    int result = proxy.GetLatestResult();
	    if (result != 0) {
		System.out.println("Failed to call ReportGenerate ");
	    }
	}

	if (vw != null) {
	    vw.vector = proxy
		    .GetFieldAsVector(Handler.DB_PARAM_VALUE);
	}

	hParams = null;
    }

    /**
     * Progress popup whose ExecuteProcess polls generation status, while CancelClicked can set
     * fPopupCanceled at the same time. The two shared flags are volatile so each side sees the
     * other's writes.
     */
    public static class CancelPopup extends ModalThreadPopup {

	/**
	 * Callers pass the result ids returned by generation. A null vector is accepted, and then each
	 * check becomes a single request with no OBJECTID.
	 */
	public CancelPopup(String msg, String cancelButton,
		ConsoleNodeServices dms, int reportId, String reportType,
		Vector vecResultIds) {
	    // The polling thread starts below, once the result ids are set.
	    super(msg, cancelButton, dms, false);
	    iSleepTime = 1;
	    iReportID = reportId;
	    strTemplateType = reportType;
	    fPopupCanceled = false;
	    fReportIsGenerated = false;

	    vecResultIdsToCheck = vecResultIds;
	    Start();

	}

	/**
	 * Polls the server until the report is generated or the popup is
	 * canceled, then closes the window.
	 */
	protected void ExecuteProcess() {
	    // Each pass makes one full check, then waits up to 100 sleeps of 100 ms, about ten
	    // seconds. The wait ends early once cancel is clicked or a check succeeds.
	    while (!fPopupCanceled && !fReportIsGenerated) {
		fReportIsGenerated = isReportGenerated();
		// Sleep between checks.
		int i = 10 * 10;
		while ((i > 0) && !fPopupCanceled && !fReportIsGenerated) {
		    try {
			Thread.sleep(100);
		    } catch (InterruptedException ie) {
		    }
		    --i;
		}

	    }

	    // Set to 1 only when generation finished; a cancel or a failed check leaves 0.
	    iExecuteProcessReturned = (true == fReportIsGenerated) ? 1 : 0;
	    CloseWindow();
	}

	/**
	 * User wishes to cancel operation
	 */
	protected void CancelClicked() {
	    // The polling thread sees this within one 100 ms sleep, leaves its loops, and calls
	    // CloseWindow itself as well.
	    fPopupCanceled = true;
	    CloseWindow();
	}

	/**
	 * Asks the server, one result id given to the popup per call, whether generation has ended;
	 * it stops at the first id not yet generated.
	 */
	private boolean isReportGenerated() {
	    /** Check report generation to see if it's done yet **/

	    boolean fReportIsGenerated = false;

	    // The local fReportIsGenerated above hides the field, which only ExecuteProcess updates,
	    // while fPopupCanceled below is the shared field.
	    AgentXmlProxy proxy = consoleServices.GetAgentProxy(false, false);

	    Hashtable hParams = new Hashtable();

	    // With no ids, size is 0 and the do-while still sends one request without OBJECTID.
	    // Example with ids 5, 6 and 7: if 5 is done and 6 is not, the result is false after two
	    // requests, and the next poll starts again at 5.
	    int size = (vecResultIdsToCheck != null) ? vecResultIdsToCheck.size() : 0;
	    int ix = 0;
	    do {
		if (ix < size) {
		    Integer iResultId = (Integer) vecResultIdsToCheck
			    .elementAt(ix);
		    // hParams is reused, so each put replaces the previous id.
		    hParams.put(Handler.DB_PARAM_OBJECTID, iResultId.intValue());
		}

		if (proxy.PerformAction(
			Handler.DB_ACTNAME_REPORTCHECKENDOFGENERATION, hParams,
			false)) {
		    Vector vecEndOfGeneration = proxy
			    .GetFieldAsVector(Handler.DB_PARAM_VALUE);

		    // A first VALUE element of 0 means that result id has finished generating.
		    fReportIsGenerated = (((Integer) vecEndOfGeneration
			    .elementAt(0)).intValue() == 0);
		} else {
		    // Stop polling when the check fails
		    fPopupCanceled = true;
		    // Setting the shared cancel flag above makes ExecuteProcess leave both loops and
		    // record 0.
		    fReportIsGenerated = false;
		}
		++ix;
	    } while (fReportIsGenerated && ix < size);

	    return fReportIsGenerated;
	}

	int iReportID;
	String strTemplateType;
	volatile boolean fPopupCanceled = false;
	volatile boolean fReportIsGenerated = false;
	private Vector vecResultIdsToCheck;
    }
}

package com.velrania.console.popup;
import com.velrania.console.datatable.DataColumn;
import com.velrania.console.datatable.DataTableSorting;
import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.popup.panel.PMAddPatchToGroupPanel;
import com.velrania.console.popup.panel.PMInstallOptionPanel;
import com.velrania.console.popup.panel.PMLanguagesPanel;
import com.velrania.console.popup.panel.PMPatchJobCriteriaPanel;
import com.velrania.console.popup.panel.PMPostInstallOptionPanel;
import com.velrania.console.popup.panel.PMPreInstallOptionPanel;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.MailMessage;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.SystemVariable;
import com.velrania.console.utils.WidgetLocale;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.plaf.metal.MetalTextFieldUI;

public class PatchManagementPremiumDownloadAndApplyPopup extends WizardBase {

	// ----------------------------------------------
	// private members
	// ----------------------------------------------

	private AgentXmlProxy agent;

	// Patch group creation page
	private JTextArea textMessage;
	private JToggleButton cbSendEmail;
	private JButton buttonTarget;
	private boolean fDisplayTarget = false;

	// Languages selection
	private PMLanguagesPanel stepLanguagesPanel;

	// Filter severity step
	private JCheckBox cbSeverity[];
	private Vector vecAllSeverities;
	private JComboBox ComboAffectedDeviceOnly;

	// PG Options step
	private boolean fPGOptionsDirtyFlag = false;
	private PMPreInstallOptionPanel preInstallPropertiesPanel;
	private PMInstallOptionPanel installPropertiesPanel;
	private PMPostInstallOptionPanel postInstallPropertiesPanel;

	// Schedule step
	private SchedulePopup scheduledPopup;
	private boolean fScheduleOptionsDirtyFlag = true;

	// Object list step
	private DataTableSorting tableObjectList;
	private DataColumn colObjectID;
	private DataColumn colObjectType;
	/**
	 * Holds Hashtables with DB_PARAM_OBJECTID and DB_PARAM_OBJECTTYPE. SaveUserInput appends to it
	 * and removeObjectButtonClicked removes from it.
	 */
	private Vector vecObjectsList = new Vector();

	// Filter step
	private PMPatchJobCriteriaPanel patchJobCriteriaPanel;

	// add patch to group step
	protected PMAddPatchToGroupPanel pmAddPatchToGroupPanel;

	private ConsoleNodeServices consoleServices;

	private String strParentType = "";
	/**
	 * With this default, vecObjectIDs is sent as bulletin IDs unless the type is changed.
	 */
	private String strObjectType = Handler.AGTMOD_PATCHMANAGER_PARAM_BULLETINID;

	private Vector vecParentID;
	private Integer iParentID;

	private Integer iProductFamilyID = new Integer(0);
	private Vector vecVulnerabilityID;
	private Integer iVulnGroupID;

	private Integer iPatchGroupId = new Integer(0);
	private Integer iPatchJobId = new Integer(0);

	private boolean fIsPatchJob = false;

	private Vector vecObjectIDs = new Vector();
	private Vector vecProductNames = new Vector();

	private boolean fGoToPatchGroupSelected = false;
	public String strPatchGroupName = "";

	private boolean fGoToTaskSelected = false;
	public String strTaskName = "";

	// ----------------------------------------------
	// private methods
	// ----------------------------------------------
	private void InitialisePGOptionsStep(boolean patchJob) {
		// Check if already initialised
		if (!fPGOptionsDirtyFlag)
			return;

		// The flag is cleared before the panels are filled, so later calls do nothing until
		// something sets it to true again. It starts as false, so this method does nothing until
		// then.
		fPGOptionsDirtyFlag = false;

		// For a patch job, the job ID is passed as the patch group ID to all three option panels.
		preInstallPropertiesPanel.SetPatchGroupID(patchJob ? iPatchJobId : iPatchGroupId);
		preInstallPropertiesPanel.SetIsPatchJob(patchJob);
		preInstallPropertiesPanel.FillInComponents();

		installPropertiesPanel.SetPatchGroupID(patchJob ? iPatchJobId : iPatchGroupId);
		installPropertiesPanel.SetIsPatchJob(patchJob);
		installPropertiesPanel.FillInComponents();

		postInstallPropertiesPanel.SetPatchGroupID(patchJob ? iPatchJobId : iPatchGroupId);
		postInstallPropertiesPanel.SetIsPatchJob(patchJob);
		postInstallPropertiesPanel.FillInComponents();
	}

	private void InitialiseScheduleStep() {
		// Check if already initialised
		if (!fScheduleOptionsDirtyFlag)
			return;

		// This flag starts as true, so the first call always loads the schedule. Later calls
		// reload nothing until the flag is set again.
		fScheduleOptionsDirtyFlag = false;

		Integer iFirstObjectID = new Integer(0);
		String strFirstObjectType = "";

		// Get the parent data

		if (IsPageAvailable("objectpanel")) {
			// With the object page present, its first row decides the object. Otherwise a nonzero
			// iParentID wins, then the first entry of vecParentID. In the vecParentID case the
			// object type stays "". If nothing is found, ID 0 and type "" are sent.
			if (tableObjectList.GetRowCount() > 0) {
				iFirstObjectID = (Integer) colObjectID.GetAt(0);
				strFirstObjectType = (String) colObjectType.GetAt(0);
			}
		} else {
			if (iParentID != null && iParentID.intValue() != 0) {
				iFirstObjectID = iParentID;
				strFirstObjectType = strParentType;
			} else if (vecParentID != null && vecParentID.size() > 0) {
				iFirstObjectID = (Integer) vecParentID.elementAt(0);
			}
		}

		// Check if we may load data
		Hashtable info = new Hashtable();
		info.put(Handler.DB_PARAM_OBJECTTYPE, strFirstObjectType);
		info.put(Handler.DB_PARAM_OBJECTID, iFirstObjectID);
		// The schedule lookup always uses iPatchGroupId, whether or not this is a patch job.
		info.put(Handler.DB_PARAM_PATCHGROUPID, iPatchGroupId);

		if (agent.PerformAction("V64DbPatchManagementPremiumGetPGScheduleInfo", info)) {
			Vector vecScheduledID = agent.GetFieldAsVector(Handler.DB_PARAM_SCHEDULEID);
			// Only the first returned schedule is loaded, and the assignment ID is taken from
			// index 0 as well.
			if (vecScheduledID != null && vecScheduledID.size() > 0) {
				scheduledPopup.SetAssignments((Integer) agent.GetFieldAsVector(Handler.DB_PARAM_ASSIGNID).elementAt(0),
						strFirstObjectType);
				scheduledPopup.SetScheduleId(
						(Integer) agent.GetFieldAsVector(Handler.DB_PARAM_SCHEDULEID).elementAt(0), false);
				scheduledPopup.LoadData();
			}
		}
	}

	public boolean GetDisplayTarget() {
		return fDisplayTarget;
	}

	public void SetDisplayTarget(boolean fDisplayTarget) {
		this.fDisplayTarget = fDisplayTarget;

		if (buttonTarget != null) {
			// If the button does not exist yet, the value is only stored.
			buttonTarget.setVisible(this.fDisplayTarget);
		}
	}

	/**
	 * A null button counts as not selected.
	 */
	private boolean IsSelected(JToggleButton button) {
		if (button == null)
			return false;
		if (button.isSelected() == true)
			return true;
		return false;
	}

	private boolean CheckEmailAddress(String strEmail) {
		// Simple check: a "." after the third character and an "@" after the first
		boolean fOk = false;
		if (strEmail.indexOf(".") > 2 && strEmail.indexOf("@") > 0)
			fOk = true;

		// The dialog is shown here, so callers only need to handle the false result.
		if (fOk != true) {
			OptionPane.ShowMessageDialog(consoleServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
					WidgetLocale.Lookup("_MESSAGEBOX_MAIL_INVALIDADDRESS_"), 0);
			return false;
		} else {
			return true;
		}
	}

	private void CreateAddressSection(int iOffsetValue, JButton buttonTo, JTextField textfieldTo,
			JPanel panelContent, GridBagConstraints gbcButton, GridBagConstraints gbcTextfield,
			String strActionCommand) {
		// email addresses button
		gbcButton.gridy = iOffsetValue;

		buttonTo.setFont(DefaultFontPB);
		buttonTo.addActionListener(this);
		buttonTo.setActionCommand(strActionCommand);
		buttonTo.setPreferredSize(new Dimension(80, 20));
		panelContent.add(buttonTo, gbcButton);

		// text field with default settings
		gbcTextfield.gridy = iOffsetValue;

		textfieldTo.setFont(DefaultFontPB);
		textfieldTo.setPreferredSize(new Dimension(400, 20));
		textfieldTo.setUI(new MetalTextFieldUI());
		panelContent.add(textfieldTo, gbcTextfield);

		// remove the console global key listeners from the text field

		final JTextField objTextField = textfieldTo;

		// Every key listener attached at this point is removed, not only the console's. Listeners
		// added later stay in place.
		KeyListener al[] = objTextField.getKeyListeners();

		for (int il = 0; il < al.length; il++) {

			objTextField.removeKeyListener(al[il]);

		}

		objTextField.addFocusListener(new FocusListener() {

			public void focusGained(FocusEvent e) {
			};

			// The result of the check is ignored. An invalid address only produces the error
			// dialog and the text is left as typed.
			public void focusLost(FocusEvent e) {
				String strSendTo = objTextField.getText();
				CheckAddress(strSendTo);
			}
		});

	}

	private boolean CheckAddress(String strEmail) {
		if (strEmail.equals("") == false) {
			if (strEmail.indexOf(new String(";")) != -1) {
				StringTokenizer st = new StringTokenizer(strEmail, new String(";"));

				while (st.hasMoreTokens()) {
					String strTemp = st.nextToken();

					if (CheckEmailAddress(strTemp) != true) {
						return false;
					}
				}
			} else {
				if (CheckEmailAddress(strEmail) != true) {
					return false;
				}
			}
		}
		return true;
	}

	private void AddSendMailStep() {
		// Check if the e-mail server is set
		MailMessage mail = new MailMessage();

		String strServer = SystemVariable.GetSysVar(Handler.DB_SYSVAR_GROUP_MAIL, Handler.DB_SYSVAR_MAIL_SERVER)
				.toString();

		Integer iPort = new Integer(0);

		// A port that cannot be read as an integer is handled like an unreachable server. The
		// checkbox is cleared and the mail page is not shown.
		try {
			iPort = SystemVariable.GetSysVar(Handler.DB_SYSVAR_GROUP_MAIL, Handler.DB_SYSVAR_MAIL_PORT).toInteger();
		} catch (Exception e) {
			// Users allowed to manage system variables get MailErrorMessage. All others get a
			// plain error dialog.
			if (CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_SYSTEMVARIABLEMANAGE)) {
				mail.MailErrorMessage(strServer, true, GetConsole());
				cbSendEmail.setSelected(false);
			} else {
				cbSendEmail.setSelected(false);
				OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
						WidgetLocale.Lookup("_MESSAGEBOX_MAILSERVERNOTCONTACTABLE_"), 0);
			}
			return;
		}

		// The mail page is added only after the server check succeeds.
		if (mail.CheckMailServer(strServer, iPort) == true) {
			// Show mail page
			ManageStepPage("mailpanel", true);
		} else {
			// Check if we may set the mailsystem rules
			if (CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_SYSTEMVARIABLEMANAGE)) {
				mail.MailErrorMessage(strServer, true, consoleServices);
				cbSendEmail.setSelected(false);
			} else {
				// Just display error message
				OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
						WidgetLocale.Lookup("_MESSAGEBOX_MAILSERVERNOTCONTACTABLE_"), 0);
				cbSendEmail.setSelected(false);
			}
		}
	}

	public boolean GetGoToPatchGroupSelected() {
		return fGoToPatchGroupSelected;
	}

	private void SetGoToPatchGroupSelected(boolean fGoToPatchGroupSelected) {
		this.fGoToPatchGroupSelected = fGoToPatchGroupSelected;
	}

	public boolean GetGoToTaskSelected() {
		return fGoToTaskSelected;
	}

	private void SetGoToTaskSelected(boolean fGoToTaskSelected) {
		this.fGoToTaskSelected = fGoToTaskSelected;
	}

	public String GetPatchGroupName() {
		return strPatchGroupName;
	}

	public void SetPatchGroupName(String strPatchGroupName) {
		this.strPatchGroupName = strPatchGroupName;
	}

	public String GetTaskName() {
		return strTaskName;
	}

	public void SetTaskName(String strTaskName) {
		this.strTaskName = strTaskName;
	}

	// ----------------------------------------------
	// protected methods
	// ----------------------------------------------

	// Opens the target lister
	protected void buttonTargetClicked(ActionEvent e) {
		// Lists targets for the current vulnerability group and vulnerability IDs.
		VMInfectedTargetListPopup popup = new VMInfectedTargetListPopup(GetConsole(), iVulnGroupID, vecVulnerabilityID,
				false);
		popup.setVisible(true);
	}

	// Add object(s) button
	protected void addObjectButtonClicked(ActionEvent event) {
		SelectObjectPopup selectObjectFrame = new SelectObjectPopup(GetConsole(), iParentID,
				Handler.OBJECTTYPE_PATCHGROUP, Handler.OBJECTTYPE_DEVICE, Handler.OBJECTTYPE_DEVICE_GROUP,
				"_WINTITLE_SELECTPATCHDEVICE_POPUP_", "_POPUP_SELECTEXISTINGDEVICE_NOTE_", null,
				SelectBasePopup.SELECT_BOTH, true) {
			// Returns null rather than an empty vector when the table has no rows.
			protected Vector GetMemberList() {
				// Get all current objects
				int iRows = PatchManagementPremiumDownloadAndApplyPopup.this.tableObjectList.GetRowCount();
				Vector vecObjects = null;
				for (int i = 0; i < iRows; i++) {
					if (vecObjects == null)
						vecObjects = new Vector();
					vecObjects.add((Integer) PatchManagementPremiumDownloadAndApplyPopup.this.colObjectID.GetAt(i));
				}
				return vecObjects;
			}

			protected void OkClicked() {
				// Get selection
				Vector vecSelected = GetSelectedObject();

				Hashtable htblTemp;

				// Check if the selection has not been filled out
				if (vecSelected.size() == 0) {
					// A confirm result of 1 closes the window without saving. Any other answer
					// keeps the selection window open.
					if (OptionPane.ShowConfirmDialog(consoleServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_INFORMATION_"),
							WidgetLocale.Lookup("_MESSAGEBOX_NOSELECTION_"), 1) == 1)
						CloseWindow();
				} else {
					// Collect the IDs of the selected groups
					Vector vecIdListItem = new Vector();

					int i;
					for (i = 0; i < vecSelected.size(); i++) {
						// Retrieve the group-data
						htblTemp = (Hashtable) vecSelected.elementAt(i);
						String strIcon = (String) htblTemp.get(Handler.DB_PARAM_OBJECTSMALLICON);
						Integer iObjectID = (Integer) htblTemp.get(Handler.DB_PARAM_OBJECTID);

						// Check if it's a group
						if (strIcon.equals("devicegrp/group_dynamic.gif")
								|| strIcon.equals("devicegrp/group_dirserv.gif")
								|| strIcon.equals("devicegrp/group.gif")) {
							vecIdListItem.add(iObjectID);
						}
					}

					SaveUserInput(vecSelected);
					CloseWindow();
				}

			}

			@Override
			public void SaveUserInput(Vector vecSelected) {
				// Get all current objects
				Hashtable vecObjectsInList = new Hashtable();

				int iRows = PatchManagementPremiumDownloadAndApplyPopup.this.tableObjectList.GetRowCount();

				for (int i = 0; i < iRows; i++) {
					String strObjectType = (String) PatchManagementPremiumDownloadAndApplyPopup.this.colObjectType.GetAt(i);
					Integer iObjectID = (Integer) PatchManagementPremiumDownloadAndApplyPopup.this.colObjectID.GetAt(i);
					// Existing rows are keyed by type followed by ID, e.g. type "T" and ID 12 give
					// "T12".
					vecObjectsInList.put(strObjectType + iObjectID.intValue(), "");
				}

				// The selection is walked from last to first, so new objects are appended in
				// reverse selection order. Only rows already in the table are checked for
				// duplicates.
				for (int i = vecSelected.size() - 1; i >= 0; i--) {
					Hashtable info = (Hashtable) vecSelected.elementAt(i);

					// Get the object ID and type of the current selected object
					Integer iObjectID = (Integer) info.get(Handler.DB_PARAM_OBJECTID);
					String strObjectType = (String) info.get(Handler.DB_PARAM_OBJECTTYPE);

					// Check if the object is not already in the list
					if (vecObjectsInList.containsKey(strObjectType + iObjectID.intValue()) == false)
						PatchManagementPremiumDownloadAndApplyPopup.this.vecObjectsList.add(info);
				}
			}
		};
		selectObjectFrame.setVisible(true);

		// Reload reads the object list again once setVisible returns.
		tableObjectList.Reload();
	}

	// Remove object(s) button
	protected void removeObjectButtonClicked(ActionEvent event) {
		// Get the selected objects
		Vector vecSelectedRows = tableObjectList.GetSelectedRows();

		// Row indexes come from the table as it stood before this loop; the table is reloaded only
		// after every selected row has been handled. For each row only the first matching entry in
		// vecObjectsList is removed, because of the break.
		for (int i = 0; i < vecSelectedRows.size(); i++) {
			// Get the selected row
			int iRow = (Integer) vecSelectedRows.elementAt(i);

			Integer iSelectedObjectID = (Integer) colObjectID.GetAt(iRow);
			String strSelectedObjectType = (String) colObjectType.GetAt(iRow);

			for (int j = 0; j < vecObjectsList.size(); j++) {
				Hashtable info = (Hashtable) vecObjectsList.elementAt(j);
				// Get the object ID and type of the current selected object
				Integer iObjectID = (Integer) info.get(Handler.DB_PARAM_OBJECTID);
				String strObjectType = (String) info.get(Handler.DB_PARAM_OBJECTTYPE);
				if (iSelectedObjectID.intValue() == iObjectID.intValue() && strSelectedObjectType == strObjectType) {
					vecObjectsList.remove(j);
					break;
				}

			}

		}

		tableObjectList.Reload();

	}

	// Key pressed
	public void keyPressed(KeyEvent e) {
		// Leave keys to the message text while it has the focus
		if ((textMessage != null && textMessage.hasFocus())
				&& !(pmAddPatchToGroupPanel != null && pmAddPatchToGroupPanel.GetUpperTable().IsFocusOnInput())) {
			return;
		}

		// Don't handle enter
		if (e.getSource() instanceof JTextArea || e.getSource() instanceof JTextField) {
			// Enter pressed in a text field or text area is not passed on to WizardBase.
			if (e.getKeyCode() == e.VK_ENTER) {
				return;
			}
		}
		super.keyPressed(e);
	}

	// Fill the request filter based on current criterias
	private void FillRequestFilter(Hashtable info) {
		if (ComboAffectedDeviceOnly != null) {
			// The selected index is stored, not the item text.
			Integer iTemp = new Integer(ComboAffectedDeviceOnly.getSelectedIndex());
			info.put(Handler.AGTMOD_PATCHMANAGER_PARAM_AFFECTEDDEVICESONLY, iTemp);
		}

		// For a patch job the criteria panel fills the filter and no object-ID key is added.
		// Otherwise vecObjectIDs goes under the key that matches strObjectType. Any other type
		// adds nothing.
		if (fIsPatchJob)
			patchJobCriteriaPanel.GetPatchJobCriteria(patchJobCriteriaPanel, info);
		else if (strObjectType.equals(Handler.AGTMOD_PATCHMANAGER_PARAM_BULLETINID)) {
			info.put(Handler.AGTMOD_PATCHMANAGER_PARAM_BULLETINID, vecObjectIDs);
		} else if (strObjectType.equals(Handler.AGTMOD_PATCHMANAGER_PARAM_PATCHID)) {
			info.put(Handler.AGTMOD_PATCHMANAGER_PARAM_PATCHID, vecObjectIDs);
		} else if (strObjectType.equals(Handler.AGTMOD_PATCHMANAGER_PARAM_SERVICEPACK)) {
			info.put(Handler.AGTMOD_PATCHMANAGER_PARAM_SERVICEPACKID, vecObjectIDs);
			// Product names are sent only for service packs, and only when the list is not empty.
			if (vecProductNames != null && vecProductNames.size() > 0)
				info.put(Handler.AGTMOD_PATCHMANAGER_PARAM_PRODUCTNAMES, vecProductNames);
		}

		if (vecAllSeverities != null && vecAllSeverities.size() > 0) {
			// cbSeverity is indexed in parallel with vecAllSeverities, so both must have the same
			// length and order. Severity names not listed here add no key to the filter.
			for (int i = 0; i < vecAllSeverities.size(); i++) {
				if (vecAllSeverities.elementAt(i).toString().equals(Handler.AGTMOD_PATCHMANAGER_PARAM_CRITICAL))
					info.put(Handler.AGTMOD_PATCHMANAGER_PARAM_CRITICAL, new Boolean(cbSeverity[i].isSelected()));
				else if (vecAllSeverities.elementAt(i).toString().equals(Handler.AGTMOD_PATCHMANAGER_PARAM_IMPORTANT))
					info.put(Handler.AGTMOD_PATCHMANAGER_PARAM_IMPORTANT, new Boolean(cbSeverity[i].isSelected()));
				else if (vecAllSeverities.elementAt(i).toString().equals(Handler.AGTMOD_PATCHMANAGER_PARAM_MODERATE))
					info.put(Handler.AGTMOD_PATCHMANAGER_PARAM_MODERATE, new Boolean(cbSeverity[i].isSelected()));
				else if (vecAllSeverities.elementAt(i).toString().equals(Handler.AGTMOD_PATCHMANAGER_PARAM_LOW))
					info.put(Handler.AGTMOD_PATCHMANAGER_PARAM_LOW, new Boolean(cbSeverity[i].isSelected()));
				else if (vecAllSeverities.elementAt(i).toString().equals(Handler.AGTMOD_PATCHMANAGER_PARAM_UNRATED))
					info.put(Handler.AGTMOD_PATCHMANAGER_PARAM_UNRATED, new Boolean(cbSeverity[i].isSelected()));
			}
		}

		if (stepLanguagesPanel.cbLanguages.length > 0) {
			Vector vecSelectedLanguages = new Vector();
			// cbLanguages and vecAllLanguages are parallel arrays. When languages exist but none
			// is ticked, an empty vector is still sent.
			for (int i = 0; i < stepLanguagesPanel.cbLanguages.length; i++) {
				if (stepLanguagesPanel.cbLanguages[i].isSelected()) {
					vecSelectedLanguages.add(stepLanguagesPanel.vecAllLanguages.elementAt(i));
				}
			}
			info.put(Handler.AGTMOD_PATCHMANAGER_PARAM_LANGUAGEID, vecSelectedLanguages);
		}

		// A product family ID of 0 means none, so the key is left out.
		if (iProductFamilyID != null && iProductFamilyID.intValue() != 0)
			info.put(Handler.AGTMOD_PATCHMANAGER_PARAM_PRODUCTFAMILYID, iProductFamilyID);
	}
}

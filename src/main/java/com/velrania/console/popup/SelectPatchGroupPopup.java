/*
 * Lets the user pick exactly one patch group and sends a download-and-apply request to the agent
 * for the patches passed in hSelectedPatches. The constructor stores the caller's context, decides
 * the licence flag and builds the base selector plus two option checkboxes. OkClicked takes one of
 * two paths. It either asks for languages and confirms the patch list through
 * ListPatchesToDownload, or it targets a device, a device group or all devices. It then sends the
 * request, closes, and optionally jumps to the chosen group. hLanguageSelection is shared state:
 * the language popup writes it, and ListPatchesToDownload and OkClicked read it, so the language
 * popup must run first.
 */
package com.velrania.console.popup;

import com.velrania.console.datatable.DataTable;
import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.popup.panel.PMLanguagesPanel;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckLicensesRights;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.SizeConverter;
import com.velrania.console.utils.WidgetLocale;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ComponentListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class SelectPatchGroupPopup extends SelectBasePopup implements ComponentListener, KeyListener
{
	public SelectPatchGroupPopup(ConsoleNodeServices consoleServices, String strObjectType, Integer iObjectID, Hashtable hSelectedPatches, boolean fPromptForLanguages)
	{
		super(consoleServices, Handler.OBJECTTYPE_PATCHGROUP, Handler.OBJECTTYPE_PATCHGROUP_FOLDER, WidgetLocale.Lookup("_WINTITLE_SELECTPATCHGROUP_POPUP_"), WidgetLocale.Lookup("_POPUP_ADDPACKAGE_NOTE_"), SelectBasePopup.SELECT_ATOM);
		
		this.consoleServices = consoleServices;
		this.strObjectType = strObjectType;
		this.iObjectID = iObjectID;
		this.hSelectedPatches = hSelectedPatches;
		this.fPromptForLanguages = fPromptForLanguages;
		
		// The premium licence flag is turned off when the console has no top node for the
		// patch-group folder type, and the result is handed to the base layout.
		boolean fPMLicence = CheckLicensesRights.CheckLicense(GetConsole(), Handler.DB_LICENSEFEATURE_PATCHMANAGEMENTPREMIUM);
		
		if ((fPMLicence == true) && (consoleServices.GetTopNodeParams(Handler.OBJECTTYPE_PATCHGROUP_FOLDER) == null))
		{
			fPMLicence = false;
		}
		
		// Single selection matches OkClicked, which rejects any selection other than exactly one
		// object.
		SetMultiSelectionEnabled(false);
		// Runs after the fields are assigned, because the layout reads strObjectType and
		// consoleServices.
		CreateAndPlaceObjects(fPMLicence);
	}
	
	/**
	 * Adds a south panel with two label/checkbox rows, activation on row 0 and go-to-group on row
	 * 1. Labels sit in column 0 with weightx 0 and checkboxes in column 1 with weightx 1, so spare
	 * width goes to the checkbox column.
	 */
	public void CreateAndPlaceObjects(boolean fPMLicence)
	{
		super.CreateAndPlaceObjects(fPMLicence);
		
		JPanel panel = new JPanel();
		
		Font fontRows = new Font(consoleServices.GetPreference("RowFontType"), Font.PLAIN, consoleServices.GetPreferenceInteger("RowFontHeight"));
		
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		panel.setLayout(new GridBagLayout());
		
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.NONE;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.weightx = 0;
		gridBagConstraints.weighty = 1;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		
		String strMessage;
		// The activation label wording depends on the target: device, device group, or anything
		// else. strObjectType must not be null here.
		if (strObjectType.equals(Handler.OBJECTTYPE_DEVICE))
		{
		  strMessage = new String(WidgetLocale.Lookup("_ACTION_ACTIVATE_PATCHGROUPFORDEVICE_"));
		}
		else if (strObjectType.equals(Handler.OBJECTTYPE_DEVICE_GROUP))
		{
			strMessage = new String(WidgetLocale.Lookup("_ACTION_ACTIVATE_PATCHGROUPFORGROUPDEVICES_"));
		}
		else
		{
			strMessage = new String(WidgetLocale.Lookup("_ACTION_ACTIVATE_PATCHGROUP_"));
		}
		
		JLabel labelActivate = new JLabel(strMessage);
		labelActivate.setFont(DefaultFontPB);
		panel.add(labelActivate, gridBagConstraints);

		gridBagConstraints.gridx = 1;
		gridBagConstraints.weightx = 1.0;
		
		checkAutomaticActivation = new JCheckBox();
		checkAutomaticActivation.setFont(fontRows); 
		checkAutomaticActivation.addActionListener(this);
		panel.add(checkAutomaticActivation, gridBagConstraints);
		
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.weightx = 0.0;
		
		JLabel labelGoToPatchGroup = new JLabel(WidgetLocale.Lookup("_MISC_GO_TO_PATCHGROUP_"));
		labelGoToPatchGroup.setFont(DefaultFontPB);
		panel.add(labelGoToPatchGroup, gridBagConstraints);

		gridBagConstraints.gridx = 1;
		gridBagConstraints.weightx = 1.0;
		
		checkGoToPatchGroup = new JCheckBox();
		checkGoToPatchGroup.setFont(fontRows); 
		checkGoToPatchGroup.addActionListener(this);
		panel.add(checkGoToPatchGroup, gridBagConstraints);
		
		mainPanel.add(panel, BorderLayout.SOUTH);
	}
	
	/**
	 * Enter is swallowed so the base key handling never sees it; every other key is forwarded.
	 */
	public void keyPressed(KeyEvent event)
	{
		if (event.getKeyCode() != KeyEvent.VK_ENTER)
		{
			super.keyPressed(event);
		}
	}
	
	/**
	 * Asks the agent for the patches the current selection would download, filtered by the
	 * language IDs in hLanguageSelection, and shows them in an OK/Cancel table. It returns true
	 * only when the answer equals YES_OPTION. It returns false at once when the reply has no
	 * patch-name field. hLanguageSelection must already be non-null.
	 */
	private boolean ListPatchesToDownload()
	{
		boolean fReturn = false;
		DataTable dataTable = new DataTable(GetConsole())
		{
			public ImageIcon GetRowIcon(int iModelRowIndex)
			{
				return IconTable.LoadImageIcon("patchmanagement/patch_gray.gif");
			}
			
			// Column 0 shows the row icon. The availability column shows yes or no by comparing
			// the cell text with the localized "Yes" written at 222. Other columns get no icon.
			public ImageIcon GetRowIcon(int iRowIndex, int iColumnIndex)
			{
				ImageIcon iconReturn = null;
				String strColumn = GetModelColumnName(iColumnIndex);
				
				if (iColumnIndex == 0)
				{
					iconReturn = GetRowIcon(iRowIndex);
				}
				else if (strColumn.equals(WidgetLocale.Lookup("_MISC_AVAILABILITY_")))
				{
					Object oValue = GetSpreadsheetWidget().getValueAt(iRowIndex, iColumnIndex);
					
					if (oValue.toString().equals(WidgetLocale.Lookup("_MISC_YES_")))
					{
						iconReturn = IconTable.LoadImageIcon("yes.png");
					}
					else
					{
						iconReturn = IconTable.LoadImageIcon("no.png");
					}
				}
				
				return iconReturn;
			}
		};
		
		// The product column exists only for service-pack selections; this must stay in step with
		// the row building at 229 so cells line up with columns.
		if (hSelectedPatches.containsKey(Handler.AGTMOD_PATCHMANAGER_PARAM_SERVICEPACKID) == true)
		{
			dataTable.AddColumn(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_PRODUCTNAME));
		}
		
		dataTable.AddColumn(WidgetLocale.Lookup("_COLNAME_NAME_"));
		dataTable.AddColumn(WidgetLocale.Lookup(Handler.DB_PARAM_LANGUAGE));
		dataTable.AddColumn(WidgetLocale.Lookup(Handler.DB_PARAM_FILESIZE));
		dataTable.AddColumn(WidgetLocale.Lookup("_MISC_AVAILABILITY_"));
		
		String strAction = "V64DbPatchManagementPremiumGetListOfPatchesToDownload";
		AgentXmlProxy agentProxy = GetConsole().GetAgentProxy();
		int iTotal = 0;
		
		Hashtable hRequest = new Hashtable();
		
		hRequest.put(Handler.AGTMOD_PATCHMANAGER_PARAM_AFFECTEDDEVICESONLY, new Integer(0));
		
		// A service-pack selection sends pack IDs with product names; otherwise plain patch IDs
		// are sent.
		if (hSelectedPatches.containsKey(Handler.AGTMOD_PATCHMANAGER_PARAM_SERVICEPACKID) == true)
		{
			hRequest.put(Handler.AGTMOD_PATCHMANAGER_PARAM_SERVICEPACKID, (Vector)hSelectedPatches.get(Handler.AGTMOD_PATCHMANAGER_PARAM_SERVICEPACKID));
			hRequest.put(Handler.AGTMOD_PATCHMANAGER_PARAM_PRODUCTNAMES, (Vector)hSelectedPatches.get(Handler.AGTMOD_PATCHMANAGER_PARAM_PRODUCTNAMES));
		}
		else
		{
			hRequest.put(Handler.AGTMOD_PATCHMANAGER_PARAM_PATCHID, (Vector)hSelectedPatches.get(Handler.AGTMOD_PATCHMANAGER_PARAM_PATCHID));
		}
		
		hRequest.put(Handler.AGTMOD_PATCHMANAGER_PARAM_LANGUAGEID, (Vector)hLanguageSelection.get(Handler.AGTMOD_PATCHMANAGER_PARAM_LANGUAGEID));
		
		if (agentProxy.PerformAction(strAction, hRequest) == true)
		{
			Vector vPatchNames = agentProxy.GetFieldAsVector(Handler.AGTMOD_PATCHMANAGER_PARAM_PATCHNAME);
			
			if (vPatchNames == null)
			{
				Object oErrCode = null;
				
				OptionPane.ShowMessageDialog(GetConsole(),
				                             WidgetLocale.Lookup("_MESSAGEBOXTITLE_WARNING_"),
				                             WidgetLocale.Lookup("_MESSAGEBOX_PATCHGROUP_COULDNOTFETCHLISTOFPATCHESTODOWNLOAD_"),
				                             OptionPane.WARNING_MESSAGE);
				
				return false;
			}
			
			// Only the first element of the Total field is used; it fills the {iTotal} placeholder
			// of the description.
			Vector vTotal = agentProxy.GetFieldAsVector("Total");
			iTotal = ((Integer)vTotal.elementAt(0)).intValue();
			
			for (int iIndex = 0; iIndex < vPatchNames.size(); iIndex++)
			{
				String strPatchName = (String)vPatchNames.elementAt(iIndex);
				
				// The reply fields are parallel vectors indexed like the patch names, so each must
				// have at least as many elements as vPatchNames.
				Vector vLanguageId   = agentProxy.GetFieldAsVector(Handler.AGTMOD_PATCHMANAGER_PARAM_LANGUAGEID);
				String strLanguage = WidgetLocale.Lookup((String)vLanguageId.elementAt(iIndex));
				
				Vector vAvailability = agentProxy.GetFieldAsVector(Handler.DB_PARAM_ISAVAILABLE);
				String strAvailability = ((Boolean)vAvailability.elementAt(iIndex)).booleanValue() ? WidgetLocale.Lookup("_MISC_YES_") : WidgetLocale.Lookup("_MISC_NO_");
				
				Vector vFileSizes = agentProxy.GetFieldAsVector(Handler.DB_PARAM_FILESIZE);
				Integer iFileSize = (Integer)vFileSizes.elementAt(iIndex);
				
				Vector vColumnValue = new Vector();
				
				if (hSelectedPatches.containsKey(Handler.AGTMOD_PATCHMANAGER_PARAM_SERVICEPACKID) == true)
				{
					Vector vProductNames = agentProxy.GetFieldAsVector(Handler.AGTMOD_PATCHMANAGER_PARAM_PRODUCTNAME);
					String strProductName = (String)vProductNames.elementAt(iIndex);
					vColumnValue.add(strProductName);
				}
				
				vColumnValue.add(strPatchName);
				vColumnValue.add(strLanguage);
				vColumnValue.add(SizeConverter.Convert(iFileSize.intValue()));
				vColumnValue.add(strAvailability);
				
				dataTable.AddRow(vColumnValue);
			}
		}
		
		int iAnswer;
		// With rows, the list is shown for confirmation. With none, including when PerformAction
		// failed, a confirm dialog asks instead, and its answer decides the result.
		if (dataTable.GetRowCount() > 0)
		{
			String strDescription = WidgetLocale.TranslateDescriptionField(WidgetLocale.Lookup("_POPUP_DESCRIPTION_LISTOFPATCHESTODOWNLOAD_"),
					                                                       new String("{" + iTotal + "}"),
					                                                       "");
			
			PopupBase popup = new PopupBase("_POPUP_LISTOFPATCHESTODOWNLOAD_SUBTITLE_",
					                        PopupBase.OK_CANCEL_BUTTONS,
					                        GetConsole(),
					                        strDescription)
			{
				public void OkClicked()
				{
					CloseWindow();
				}
			};
			
			popup.GetPanel().add(dataTable.GetWidget());
			
			popup.setPreferredSize(new Dimension(500, 500));
			
			Dimension screenSize = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
			Dimension myDimension = popup.getPreferredSize();
			// Centers the popup on screen; for example, a 1920x1080 screen and the 500x500 size
			// give location (710, 290).
			popup.setLocation((int)((screenSize.width / 2) - (myDimension.getWidth() / 2.0)), (int)((screenSize.height / 2) - (myDimension.getHeight() / 2.0)));
			
			popup.setVisible(true);
			
			iAnswer = popup.GetHowClosed();
		}
		else
		{
			iAnswer = OptionPane.ShowConfirmDialog(GetConsole(),
					                               WidgetLocale.Lookup("_MESSAGEBOXTITLE_WARNING_"),
					                               WidgetLocale.Lookup("_MESSAGEBOX_PATCHGROUP_NOPATCHESTODOWNLOAD_"),
					                               OptionPane.WARNING_MESSAGE);
		}
		
		if (iAnswer == OptionPane.YES_OPTION)
		{
			fReturn = true;
		}
		
		return fReturn;
	}
	
	/**
	 * Validates the selection, builds the request keyed by the group's ID and name, adds the
	 * target, the patch and the admin fields, sends it, then closes.
	 */
	protected void OkClicked()
	{
		Vector vSelection = GetSelectedObject();
		
		// An invalid selection only prints a message and leaves the window open.
		if (vSelection == null || vSelection.size() != 1)  // only allow one selection.
		{
			System.out.println("Patch Group selection is not valid.");
			return;
		}
		
		Hashtable hObject = (Hashtable)vSelection.elementAt(0);
		String strPatchGroup = (String)hObject.get(Handler.DB_PARAM_OBJECTNAME);
		
		try
		{
			String strAction = "V64DbPatchManagementPremiumDownloadAndApply";
			AgentXmlProxy agentProxy = GetConsole().GetAgentProxy();
			
			Hashtable hRequest = new Hashtable();
			hRequest.put(Handler.DB_PARAM_PATCHGROUPID, (Integer)hObject.get(Handler.DB_PARAM_OBJECTID));
			hRequest.put(Handler.AGTMOD_PATCHMANAGER_PARAM_PATCHGROUPNAME, strPatchGroup);
			
			// Let the user choose the languages, then confirm the list of patches to download.
			if (fPromptForLanguages == true)
			{
				// The supported languages of the patch selection limit what the language panel
				// offers.
				Hashtable hParams = new Hashtable();
				hParams.put(Handler.DB_PARAM_SUPPORTEDLANGUAGES, (Vector)hSelectedPatches.get(Handler.DB_PARAM_SUPPORTEDLANGUAGES));
				
				languagesPanel = new PMLanguagesPanel(consoleServices, agentProxy, hParams);
				PopupBase popupSettings = new PopupBase("_WINTITLE_PROPERTIES_SELECTLANGUAGES_",
						                                PopupBase.OK_CANCEL_BUTTONS,
						                                GetConsole(),
						                                "_POPUP_SELECTLANGUAGES_SUBTITLE_")
				{
					public void OkClicked()
					{
						// Filling hLanguageSelection and setting iClose to YES_OPTION here is what
						// lets the check at 344 pass; Cancel just closes and leaves
						// hLanguageSelection unchanged.
						hLanguageSelection = new Hashtable();
						languagesPanel.FillRequest(hLanguageSelection);
						
						iClose = OptionPane.YES_OPTION;
						
						CloseWindow();
					}
					
					public void CancelClicked()
					{
						CloseWindow();
					}
				};
				
				popupSettings.GetPanel().add(languagesPanel, BorderLayout.CENTER);
				popupSettings.setVisible(true);
				
				// Any close other than OK in either prompt returns early without sending a
				// request, and this popup stays open.
				if (popupSettings.GetHowClosed() != OptionPane.YES_OPTION)
				{
					return;
				}

				// Must follow the language popup, because the listing reads hLanguageSelection.
				if (ListPatchesToDownload() == false)
				{
					return;
				}

				if (hLanguageSelection != null)
				{
					hRequest.put(Handler.AGTMOD_PATCHMANAGER_PARAM_LANGUAGEID, (Vector)hLanguageSelection.get(Handler.AGTMOD_PATCHMANAGER_PARAM_LANGUAGEID));
				}

				// The language path sends affected-devices value 0, while the targeted path sends
				// 2.
				hRequest.put(Handler.AGTMOD_PATCHMANAGER_PARAM_AFFECTEDDEVICESONLY, new Integer(0));
			}
			else
			{
				// With a target ID, a device group sends a group ID, and any other object type
				// sends a device ID. The language IDs then come from hSelectedPatches rather than
				// a prompt.
				if (iObjectID != null)
				{
					if (strObjectType.equals(Handler.OBJECTTYPE_DEVICE_GROUP))
					{
						hRequest.put(Handler.DB_PARAM_GROUPID, iObjectID);
					}
					else
					{
						hRequest.put(Handler.DB_PARAM_DEVICEID, iObjectID);
					}
						
					hRequest.put(Handler.AGTMOD_PATCHMANAGER_PARAM_LANGUAGEID, (Vector)hSelectedPatches.get(Handler.AGTMOD_PATCHMANAGER_PARAM_LANGUAGEID));
				}
				else
				{
					// If here is no Id, it is for all devices
					hRequest.put(Handler.DB_PARAM_AUTOMATIC, new Integer(1));
				}
				
				hRequest.put(Handler.AGTMOD_PATCHMANAGER_PARAM_AFFECTEDDEVICESONLY, new Integer(2));
			}
			
			// Add the patch selection to the request
			if (hSelectedPatches.containsKey(Handler.AGTMOD_PATCHMANAGER_PARAM_SERVICEPACKID) == true)
			{
				hRequest.put(Handler.AGTMOD_PATCHMANAGER_PARAM_SERVICEPACKID, (Vector)hSelectedPatches.get(Handler.AGTMOD_PATCHMANAGER_PARAM_SERVICEPACKID));
				hRequest.put(Handler.AGTMOD_PATCHMANAGER_PARAM_PRODUCTNAMES,  (Vector)hSelectedPatches.get(Handler.AGTMOD_PATCHMANAGER_PARAM_PRODUCTNAMES));
			}
			else
			{
				hRequest.put(Handler.AGTMOD_PATCHMANAGER_PARAM_PATCHID, (Vector)hSelectedPatches.get(Handler.AGTMOD_PATCHMANAGER_PARAM_PATCHID));
			}
			
			hRequest.put(Handler.DB_PARAM_TYPE, new Integer(1));
			hRequest.put(Handler.DB_PARAM_ADMINID, consoleServices.GetCurrentUserId());
			hRequest.put(Handler.DB_PARAM_ADMINNAME, consoleServices.GetCurrentUser());
			// The activation checkbox is sent as 1 when checked and 0 when not.
			hRequest.put(Handler.DB_PARAM_ACTIVATION_AUTOMATIC, checkAutomaticActivation.isSelected() ? new Integer(1) : new Integer(0));
			
			hRequest.put(Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_DOWNLOADTYPE,
					     Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_DIRECTDOWNLOAD);
			
			// A failed action is only printed; the window still closes and the optional navigation
			// still happens.
			if (agentProxy.PerformAction(strAction, hRequest) == false)
			{
				System.out.println("***** FAILED to Download and apply selected patches *****");
			}
			
			hRequest = null;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		CloseWindow();
		
		// Navigates to the group by name, then reloads the data table of the node selected after
		// the jump.
		if (checkGoToPatchGroup.isSelected())
		{
			GetConsole().GoToNode(strPatchGroup, Handler.OBJECTTYPE_PATCHGROUP);
			GetConsole().GetSelectedConsoleNode().GetSelectedDataTable().Reload();
		}
	}
	
	private ConsoleNodeServices consoleServices;
	private String strObjectType;
	private Integer iObjectID;
	private Hashtable hSelectedPatches;
	private boolean fPromptForLanguages;
	private JCheckBox checkAutomaticActivation;
	private JCheckBox checkGoToPatchGroup; 
	/**
	 * Null until the language popup's OK fills it; it is only set on the prompt path.
	 */
	private Hashtable hLanguageSelection;
	/**
	 * Kept as a field so the anonymous language popup can read the panel in its OkClicked.
	 */
	private PMLanguagesPanel languagesPanel;
}

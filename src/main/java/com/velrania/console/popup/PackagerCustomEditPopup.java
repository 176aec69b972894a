/*
 * Lets the user edit a custom package's name, archive type, publish virtual path and mapping
 * options, then sends the change to the agent through clientAgent. The superclass builds the
 * attribute fields from vecAttributes and vecParams. CreateAndPlaceUserDefinedObjects locks the
 * virtual path field so that it can only be filled from the folder picker that actionPerformed
 * opens. OkClicked collects the field values. When conversion to a mapping is enabled, it first
 * opens a small dialog built by GetCentralPanel, whose destination field starts from
 * GetDestinationPath and is checked by CheckPathsCompatibility after each key release. The change
 * request is sent only when no mapping is asked for or that dialog's OK has set
 * fDestinationConfirmed.
 */
package com.velrania.console.popup;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CollectableComboBox;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.ObjectTools;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Change attribute of a customized package
 */
public class PackagerCustomEditPopup extends
		AutoDisplayPopup {
	private Vector vecAttributes;
	private Vector vecParams;
	private ConsoleNodeServices console;
	private String strRelativePath;
	private AgentXmlProxy clientAgent;
	/**
	 * Set only by the OK button of the destination dialog that OkClicked opens; a change with
	 * mapping conversion is sent only once this is true.
	 */
	private boolean fDestinationConfirmed = false;
	/**
	 * Shared between GetCentralPanel, which fills and checks it, and OkClicked, which sends its
	 * text as the converted mapping destination even when no conversion was asked for.
	 */
	private CollectableTextField texDestination = new CollectableTextField("");

	public PackagerCustomEditPopup(Vector vecAttributes, Vector vecParams,
			ConsoleNodeServices console, String strRelativePath,
			AgentXmlProxy clientAgent) {
		super(vecAttributes, vecParams, console);
		this.vecAttributes = vecAttributes;
		this.vecParams = vecParams;
		this.console = console;
		this.strRelativePath = strRelativePath;
		this.clientAgent = clientAgent;
		setTitle(WidgetLocale.Lookup("_WINTITLE_PROPERTIES_POPUP_"));
		CreateAndPlaceObjects();
		pack();
		CenterWindow();
	}

	/**
	 * Asks the agent for the installation data of the package at strRelativePath and returns the
	 * destination entry of the first returned record. Returns an empty string when the action
	 * fails or returns no records, and prints an error only in the second case.
	 */
	private String GetDestinationPath() {
		String strDestination = "";

		Hashtable hshParams = new Hashtable();
		hshParams.put(Handler.AGTMOD_PARAM_PACKAGERCUSTOM_PACKAGENAME,
				strRelativePath);

		if (clientAgent
				.PerformAction(Handler.AGTMOD_ACTNAME_CUSTOM_GETINSTALLATION,
						hshParams)) {

			Vector vecValues = clientAgent
					.GetFieldAsVector(Handler.AGTMOD_PARAM_PACKAGER_VALUES);
			if (vecValues != null && !vecValues.isEmpty()) {
				Hashtable hshHardware = (Hashtable) vecValues.elementAt(0);
				strDestination = (String) hshHardware
						.get(Handler.AGTMOD_PARAM_PACKAGERCUSTOM_DESTINATION);
			} else
				System.out.println("*** Error in action GETINSTALLATION");
		}

		return strDestination;
	}

	/** Add a keylistener to the component that checks the path after each
	 * key release and enables or disables the ok button accordingly.
	 *
	 * @param textField
	 *            CollectableTextField to add the keylistener to
	 * @param okButton
	 *            ok button that might be disabled */
	private void AddFilterRegEx(final CollectableTextField textField,
			final JButton okButton) {
		textField.addKeyListener(new KeyListener() {

			public void keyPressed(KeyEvent e) {
			}

			// The check runs on key release, so the field's text already includes the key just
			// typed.
			public void keyReleased(KeyEvent e) {
				CheckPathsCompatibility(textField, okButton);
			}

			public void keyTyped(KeyEvent e) {
			}
		});
	}

	/**
	 * Accepts the text only when all of it starts with '.', '..', '/', a drive such as 'C:' or a
	 * ${name} variable, followed by characters other than : " * ? < > |. A drive prefix may be
	 * followed only by a slash or backslash and more text. For example, 'C:\Program Files' and
	 * '/opt/app' pass, while 'opt/app' and an empty field fail, which turns the field pink and
	 * disables okButton.
	 */
	public void CheckPathsCompatibility(CollectableTextField textField,
			JButton okButton) {
				
		Pattern patInvalidPath = Pattern
				.compile("^(((\\.)|(\\.\\.)|([a-zA-Z][:])|(\\$\\{[^\\{\\}]+\\}))([\\\\/][^:\\\"*?<>|]*)?)" + 
						"|(((\\.)|(\\.\\.)|([/])|(\\$\\{[^\\{\\}]+\\}))[^:\\\"*?<>|]*)$");

		Matcher matcher = patInvalidPath.matcher(textField.getText());

		boolean fResult = matcher.matches();
		if (fResult) {
			textField.setBackground(Color.WHITE);
		} else {
			textField.setBackground(Color.PINK);
		}
		okButton.setEnabled(fResult);
	}

	JPanel GetCentralPanel(JButton okButton) {
		JPanel panPanel = new JPanel();
		JLabel labDestination = new JLabel(WidgetLocale.Lookup("_MISC_PKG_DESTINATION_"));
		// Loads the agent's current destination each time the panel is built, replacing any
		// earlier text in the shared field.
		texDestination.setText(GetDestinationPath());

		panPanel.setLayout(new GridBagLayout());
		AddFilterRegEx(texDestination, okButton);

		// Checks the loaded text at once, so the OK button starts disabled if the agent's
		// destination is empty or does not match.
		CheckPathsCompatibility(texDestination, okButton);
		labDestination.setFont(DefaultFontPB);
		labDestination.setMinimumSize(new Dimension(150, 20));
		GridBagConstraints gridConstrLabel = new GridBagConstraints();;
		gridConstrLabel.gridx = 0;
		gridConstrLabel.gridy = 1;
		gridConstrLabel.fill = GridBagConstraints.HORIZONTAL;
		gridConstrLabel.insets = new Insets(5, 10, 5, 5);
		GridBagConstraints gridConstrTextField = new GridBagConstraints();
		gridConstrTextField.gridx = 1;
		gridConstrTextField.gridy = 1;
		gridConstrTextField.fill = GridBagConstraints.HORIZONTAL;
		// Only the text field takes extra width when the dialog grows.
		gridConstrTextField.weightx = 1.0;
		gridConstrTextField.insets = new Insets(5, 5, 5, 10);
		panPanel.add(labDestination, gridConstrLabel);
		panPanel.add(texDestination, gridConstrTextField);
		return panPanel;
	}

	/* (non-Javadoc)
	 * @see
	 * com.velrania.console.popup.AutoDisplayPopup#OkClicked()
	 */
	@Override
	public void OkClicked() {
		// Retrieve name and parent folder
		String strPath = "";
		String strTemp = "";

		// Rebuilds the parent folder, with a trailing '/', from every token but the last:
		// 'a/b/pkg' gives 'a/b/', while a path with one token leaves strPath empty. Empty tokens
		// are skipped, so a leading '/' is not kept.
		StringTokenizer strToken = new StringTokenizer(strRelativePath, "/");
		int nbToken = strToken.countTokens();
		if (nbToken > 1) {
			for (int iIndex = 0; iIndex < nbToken; iIndex++) {
				strTemp = strToken.nextToken();
				if (iIndex < (nbToken - 1)) {
					strTemp += "/";
					strPath += strTemp;
				}
			}
		}

		CollectableTextField fldName = (CollectableTextField) GetPopupElementByName("_DB_ATTR_NAME_");
		// The '.cst' suffix added here is the four characters cut off again when the node label is
		// updated.
		String strName = fldName.GetValue().toString() + ".cst";
		CollectableComboBox cmbArchiveType = (CollectableComboBox) GetPopupElementByName("_DB_ATTR_ARCHIVETYPE_");
		String strType = cmbArchiveType.GetValue().toString();
		CollectableTextAndButton fldVirtualPath = (CollectableTextAndButton) GetPopupElementByName("_DB_ATTR_PUBLISHVIRTUALPATH_");
		String strVirtualPath = fldVirtualPath.GetValue().toString();
		 
		// The mapping option is read only when it is shown as a combo box; otherwise it stays
		// false. Both this flag and force-reassign are true only when the chosen text equals the
		// localized enabled label.
		boolean fConvertToMapping = false;
		if (GetPopupElementByName("_MISC_MAPPING_") instanceof CollectableComboBox)
		{			
			CollectableComboBox cmbConvertToMapping = (CollectableComboBox) GetPopupElementByName("_MISC_MAPPING_");
			String strConvertToMapping = cmbConvertToMapping.GetValue().toString();		
			fConvertToMapping = strConvertToMapping.equals(WidgetLocale.Lookup("_MISC_ENABLED_"));
		}
		boolean fForceReassign = false;
		if (GetPopupElementByName("_MISC_FORCEREASSIGN_") instanceof CollectableComboBox)
		{
			CollectableComboBox cmbForceReassign = (CollectableComboBox) GetPopupElementByName("_MISC_FORCEREASSIGN_");
			String strForceReassign = cmbForceReassign.GetValue().toString();
			fForceReassign = strForceReassign.equals(WidgetLocale.Lookup("_MISC_ENABLED_"));
		}else {
			// When force-reassign is not a combo box, it is cast to a text field that must hold
			// the same localized text.
			CollectableTextField fldForceReassign = (CollectableTextField) GetPopupElementByName("_MISC_FORCEREASSIGN_");
			String strForceReassign = fldForceReassign.GetValue().toString();
			fForceReassign = strForceReassign.equals(WidgetLocale.Lookup("_MISC_ENABLED_"));
		}
		
		String strOldPackageName = strRelativePath;
		String strPackageName = strPath + strName;

		// Send new parameters
		Hashtable hshParams = new Hashtable();
		hshParams.put(
				Handler.AGTMOD_PARAM_PACKAGERCUSTOM_OLDPACKAGENAME,
				strOldPackageName);
		hshParams.put(Handler.AGTMOD_PARAM_PACKAGERCUSTOM_PACKAGENAME,
				strPackageName);
		hshParams.put(
				Handler.AGTMOD_PARAM_PACKAGERCUSTOM_PUBLISHVIRTUALPATH,
				strVirtualPath);
		hshParams.put(Handler.AGTMOD_PARAM_PACKAGER_ARCHIVE_TYPE,
				strType);
		hshParams.put(Handler.AGTMOD_PARAM_PACKAGERCUSTOM_FORCEREASSIGN,
				fForceReassign);
		hshParams.put(Handler.AGTMOD_PARAM_PACKAGER_CONVERTTOMAPPING,
				fConvertToMapping);
		
		if (fConvertToMapping){
			
			// This dialog's OK only records the confirmation; its button is the one that
			// GetCentralPanel enables or disables from the path check.
			PopupBase	pbPrint = new PopupBase("_WINTITLE_PROPERTIES_POPUP_", GetConsole(), WidgetLocale.Lookup("_MISC_PKG_MAPPING_DESTINATION_")) {
				@Override
				public void OkClicked() {
					fDestinationConfirmed = true;
					CloseWindow();
				}
			};
			pbPrint.GetPanel().add(GetCentralPanel(pbPrint.buttonOk), BorderLayout.CENTER);
			pbPrint.setPreferredSize(new Dimension(200, 100));
			pbPrint.setVisible(true);
		}
		// Added in every case, taken from the shared destination field.
		hshParams.put(Handler.AGTMOD_PARAM_PACKAGER_DESTCONVERTEDMAPPPACK, texDestination.getText());
		
		// When a requested mapping has not been confirmed, nothing is sent and this window stays
		// open.
		if (!fConvertToMapping || fDestinationConfirmed)
		{
			if (!clientAgent.PerformAction(
					Handler.AGTMOD_ACTNAME_CUSTOM_CHANGEPACKAGENAME, hshParams)) {
				System.out.println("*** Action CUSTOM_CHANGEPACKAGENAME failed");
			} else
				console.GetSelectedConsoleNode().SetLabel(
						strName.substring(0, strName.length() - 4));
	
			// Closes after the attempt whether or not the agent accepted the change; only the node
			// label depends on success.
			CloseWindow();
		}
	}

	/**
	 * Walks the general panel as label/field pairs, stepping by two and stopping before the last
	 * component so that index + 1 always exists. The field after the component named
	 * _DB_ATTR_PUBLISHVIRTUALPATH_ is kept in tfVirtualPAth and disabled, so its value comes only
	 * from the folder picker.
	 */
	protected void CreateAndPlaceUserDefinedObjects() {
		int iIndex = 0;
		boolean fPublishResource = false;
		int nbComponent = GetGeneralPanel().getComponentCount();
		while (!fPublishResource && iIndex < nbComponent - 1) {
			String strName = GetGeneralPanel().getComponent(iIndex).getName();
			if (strName != null) {
				if (strName.equals("_DB_ATTR_PUBLISHVIRTUALPATH_")) {
					tfVirtualPAth = (CollectableTextAndButton)GetGeneralPanel().getComponent(iIndex + 1);
					fPublishResource = true;
					tfVirtualPAth.setEnabled(false);
				}
			}
			iIndex = iIndex + 2;
		}
	}

	/**
	 * Action command that opens the folder picker; any other command goes to the superclass
	 * handler.
	 */
	public static final String EVENT_BUTTON_ADDDEVICE = "event_button_adddevice";
	private CollectableTextAndButton tfVirtualPAth;
	@Override
	public void actionPerformed(ActionEvent e) {
		// Opens a single-selection picker of package folders, with a panel for creating a new
		// folder. On OK with nothing selected it asks whether to close. A chosen folder is
		// accepted only when the user has write access to it, and its name then fills the virtual
		// path field.
		if (e.getActionCommand().equals(EVENT_BUTTON_ADDDEVICE)) {
			SelectObjectPopup selParent = new SelectObjectPopup(consoleServices,
					null, Handler.OBJECTTYPE_OPPKG_FOLDER,
					Handler.OBJECTTYPE_OPPKG,
					Handler.OBJECTTYPE_OPPKG_FOLDER,
					"_WINTITLE_SELECTPARENT_POPUP_", "", null,
					SelectBasePopup.SELECT_GROUP, false) {
				/*
				 * (non-Javadoc)
				 * 
				 * @see
				 * com.velrania.console.popup.SelectObjectPopup#CreateAndPlaceObjects
				 * (boolean)
				 */
				public void CreateAndPlaceObjects(boolean fItemSelectable) {
					SetMultiSelectionEnabled(false);
					AddCreatePanel("_DB_NEW_PKGFOLDER_", new Integer(0));
					super.CreateAndPlaceObjects(fItemSelectable);
					SetSelectionRoot();
				}

				@Override
				protected void OkClicked() {
					Vector vecSelected = GetSelectedObject();
					if (vecSelected.size() == 0) {
						if (OptionPane.ShowConfirmDialog(consoleServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_INFORMATION_"),
								WidgetLocale.Lookup("_MESSAGEBOX_NOSELECTION_"), OptionPane.INFORMATION_MESSAGE) == OptionPane.YES_OPTION)
							CloseWindow();
					} else {
						Hashtable hshParent = (Hashtable) vecSelected.elementAt(0);
						Integer intParentId = (Integer) hshParent.get(Handler.DB_PARAM_OBJECTID);
						String strParentName = (String) hshParent.get(Handler.DB_PARAM_OBJECTNAME);
						
						// When write access is missing, an error is shown and the picker stays
						// open for another choice.
						if (!ObjectTools.CheckAdminAccess(intParentId, Handler.OBJECTTYPE_OPPKG_FOLDER, consoleServices, Handler.CAPOPERATION_WRITE))
						{
							OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_12_"), OptionPane.ERROR_MESSAGE);
							return;
						}
						System.out.println("strParentName   "+strParentName);
						// Writing through tfVirtualPAth depends on
						// CreateAndPlaceUserDefinedObjects having found the field first.
						tfVirtualPAth.setText(strParentName);
						CloseWindow();
						
					}
				}
			};
			selParent.setVisible(true);
		}
		else super.actionPerformed(e);
	}
}

/*
 * Edits one OS image record held by an agent, shown as a grid of fields for name, description,
 * architecture, image type, network location, credentials, Ghost command line, check status and
 * notes. The constructor fills the lookup lists, builds the widgets, then loads the record.
 * Loading and saving go through the agent's PerformAction calls with a Hashtable of parameters,
 * and results come back as parallel Name and Value vectors. The combo boxes show localized labels
 * while the agent stores keys, so each combo is paired with a key array or vector in the same
 * order. Edits, saves and checks call SetEnableNextButton to report whether the image is in a
 * checked-Ok state.
 */
package com.velrania.console.popup.panel;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.popup.PasswordPopup;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.BalloonTip;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;
import java.util.regex.Pattern;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.plaf.metal.MetalComboBoxUI;

public class OSDImageEditPanel extends JPanel {

	private ConsoleNodeServices console = null;
	private AgentXmlProxy agent = null;
	private Font DefaultFontPB = null;
	
	/**
	 * Localized labels for the architecture combo; index i here pairs with the key listArchi[i],
	 * so both arrays must keep the same order.
	 */
	private String listArchiLabels[] = {WidgetLocale.Lookup("x86"), WidgetLocale.Lookup("amd64")};
	private String listArchi[] = {"x86", "amd64"};
	private String strArchitecture = "";
	/**
	 * Maps an operation type to the single image type it allows, e.g. "CustomDeploy" gives
	 * "GhostImage"; setOperationType uses it for operations without a choice list.
	 */
	private Hashtable ImageType= null;
	/**
	 * Combo labels, kept in the same order as the keys in vecTypes so a selected index maps back
	 * to a key.
	 */
	private Vector<String> vecTypesLabel= null;
	private Vector<String> vecTypes= null;
	private String strOperationType = "";
	/**
	 * Holds the Ghost command line cleared when the type combo leaves the Ghost entry, so it can
	 * be put back when that entry is chosen again.
	 */
	private String strSavedGhostCmdLine = "";
	/**
	 * Location as last loaded from the agent; setImage sends it as PreviousPath next to the new
	 * Path.
	 */
	private String strPreviousPath = "";
	private String strRegExpLocation = "";
	
	/**
	 * Snapshot written by saveData: name, description, architecture key, type key, location,
	 * login, password, Ghost command line and notes, at indexes 0 to 8.
	 */
	private Vector vecSave = null;
	
	Integer iProjectId;
	/**
	 * Zero means no image record exists yet; loading, checking and the status lookup all stop
	 * early while it is zero.
	 */
	private Integer iImageId = 0;
	
	private JLabel lName = null;
	private JLabel lDesc = null;
	private JLabel lLocation = null;
	private JLabel lProcessorArchi = null;
	private JLabel lImageType = null;
	private JLabel lLogNetCredentials = null;
	private JLabel lNotes = null;
	private JLabel lGhostCmdline = null;
	private JLabel lStatus = null;

	private JTextField tfName = null;
	private JTextField tfDesc = null;
	private JTextField tfLocation = null;
	private JTextField tfLogNetLogin = null;
	private JTextField tfGhostCmdline = null;
	private JTextField tfStatus = null;
	
	private JPasswordField pfLogNetPass = null;
	private JTextArea txtNotes = null;
	
	private JComboBox cbProcessorArchi = null;
	private JComboBox cbImageType = null;
	
	private JButton buttonCheckStatus;
	private JButton buttonEditCredential;
	/**
	 * When true the name field is created disabled.
	 */
	private boolean fWizard = false;

	/**
	 * Image panel constructor.
	 * @param fImageName  Parameter used in the wizard to disable the edition of the name.
	 */
	public OSDImageEditPanel(ConsoleNodeServices console, Font font, AgentXmlProxy agent, boolean fImageName) {
		super();
		this.console = console;
		this.agent = agent;
		this.fWizard = fImageName;
		this.iProjectId = 0;
		
		setLayout(new GridBagLayout());
		this.DefaultFontPB = font;
		// InitEnum must run before the widgets are built: the type combo is created from
		// vecTypesLabel and the location field uses strRegExpLocation.
		InitEnum();
		CreateAndPlaceObject();
		// With no image id yet this only validates, so the empty location turns pink and the check
		// button starts disabled.
		LoadData();
		SetEnableNextButton(false);
	}
	/**
	 * Init enumerations.
	 */
	private void InitEnum() {
		ImageType= new Hashtable();
		ImageType.put("DeployImage","Wim");
		ImageType.put("DeployImageXp","WimXP2003");
		ImageType.put("DeployImageVista","WimVista2008");
		ImageType.put("CustomDeploy","GhostImage");
		ImageType.put("CaptureImage","Wim");
		ImageType.put("CaptureImageXp","WimXP2003");
		ImageType.put("CaptureImageVista","WimVista2008");
		
		vecTypes = new Vector<String>();
		vecTypesLabel = new Vector<String>();
		
		vecTypes.add("SetupXP");
		vecTypesLabel.add(WidgetLocale.Lookup("SetupXP"));
		vecTypes.add("SetupVista");
		vecTypesLabel.add(WidgetLocale.Lookup("SetupVista"));
		vecTypes.add("Wim");
		vecTypesLabel.add(WidgetLocale.Lookup("WimNoSysprep"));
		vecTypes.add("WimXP2003");
		vecTypesLabel.add(WidgetLocale.Lookup("WimSysprepXP"));
		vecTypes.add("WimVista2008");
		vecTypesLabel.add(WidgetLocale.Lookup("WimSysprepVista"));
		vecTypes.add("GhostImage");
		vecTypesLabel.add(WidgetLocale.Lookup("GhostImage"));
		
		//RegExp
		strRegExpLocation = "^\\\\\\\\[\\w._-]+\\\\[\\w._-]+.*$";
	}

	/**
	 * Reads only the stored last-check status for the current image and colors the status field
	 * green for "Ok" or red otherwise.
	 */
	public void LoadCheck() {
		if (iImageId == 0 || agent == null) return;
		Hashtable params = new Hashtable();
		params.put("Id", iImageId.toString());
		if (agent.PerformAction("OSDGetOsImage", params)) {
			Vector objectField = agent.GetFieldAsVector("Name");
			if (objectField != null) {
				Vector objectValue = agent.GetFieldAsVector("Value");
				// Names and values arrive as parallel vectors, so index i of one pairs with index
				// i of the other.
				for (int i=0;i<objectField.size();i++) {
					String value = (String) objectField.elementAt(i);
					String status = (String) objectValue.elementAt(i);
					if (value.equals("Img_LastCheckStatus"))
					{	
						if (status.equals("Ok")) {
							tfStatus.setForeground(new Color(60,179,113));
							SetEnableNextButton(true);
						}
						else {
							tfStatus.setForeground(Color.RED);
							SetEnableNextButton(false);
						}
						tfStatus.setText(WidgetLocale.Lookup(status));
						break;
					} 
				}
			}
		}
	}

	/**
	 * Copies every known field of the stored image into the widgets, then revalidates location and
	 * credentials so the check button matches the loaded data.
	 */
	private void LoadData() {
		if (iImageId == 0 || agent == null) {
			//Pour mettre le champ du credential vide
			checkTextField(tfLocation, strRegExpLocation);
			ValidateCheckButton();
			return; 
		}
		Hashtable params = new Hashtable();
		params.put("Id", iImageId.toString());
		if (agent.PerformAction("OSDGetOsImage", params)) {
			Vector objectField = agent.GetFieldAsVector("Name");
			if (objectField != null) {
				Vector objectValue = agent.GetFieldAsVector("Value");
				for (int i=0;i<objectField.size();i++) {
					String value = (String) objectField.elementAt(i);
					String label = (String) objectValue.elementAt(i);
					if (value.equals("Img_Name"))
						tfName.setText(label);
					else if (value.equals("Img_Description"))
						tfDesc.setText(label);
					else if (value.equals("Img_Notes"))
						txtNotes.setText(label);
					else if (value.equals("Img_Architecture"))
					{
						// A non-empty strArchitecture means setArchitecture fixed the value, which
						// then wins over the stored one.
						if (strArchitecture.equals(""))
							cbProcessorArchi.setSelectedItem(WidgetLocale.Lookup(label));
					}
					else if (value.equals("Img_Type"))
					{
						// Selects by key position in vecTypes; a stored type not in the current
						// list leaves the selection unchanged.
						if (vecTypes.indexOf(label) >= 0)
							cbImageType.setSelectedIndex(vecTypes.indexOf(label));
						// Only when no operation type is set does the stored type decide whether
						// the Ghost line is editable; otherwise setOperationType already decided
						// it.
						if (strOperationType.equals(""))
							if (label.equals("GhostImage")){
								lGhostCmdline.setEnabled(true);
								tfGhostCmdline.setEnabled(true);
							}
							else {
								lGhostCmdline.setEnabled(false);
								tfGhostCmdline.setEnabled(false);
							}
					}
					else if (value.equals("Img_Location")) {
						tfLocation.setText(label);
						strPreviousPath = label;
					}
					else if (value.equals("Img_Login"))
						tfLogNetLogin.setText(label);
					else if (value.equals("Img_Passwd"))
						pfLogNetPass.setText(label);
					else if (value.equals("Img_GhostCmdLine"))
						tfGhostCmdline.setText(label);
					else if (value.equals("Img_LastCheckStatus")) {	
						if (label.equals("Ok")) {
							tfStatus.setForeground(new Color(60,179,113));
							SetEnableNextButton(true);
							}
						else {
							tfStatus.setForeground(Color.RED);
							SetEnableNextButton(false);
							}
						tfStatus.setText(WidgetLocale.Lookup(label));
						}
					}	
				}
			}
		// Runs on the loaded path as well as the early return so the field colors and the check
		// button always reflect the current text.
		checkTextField(tfLocation, strRegExpLocation);
		ValidateCheckButton();
	}

	/**
	 * Create swing object.
	 */
	private void CreateAndPlaceObject() {
		// Builds each row as a label in column 0 and its editor in column 1 onward, attaching a
		// BalloonTip to each editor.
		setPreferredSize(new Dimension(400, 350));
		
		lName = new JLabel(WidgetLocale.Lookup("_DB_ATTR_NAME_"));
		lName.setFont(DefaultFontPB);
		add(lName, getConstraint(1, 0, 1, .5, true, false));
		tfName = new JTextField();
		tfName.setFont(DefaultFontPB);
		if (fWizard) tfName.setEnabled(false);
		add(tfName, getConstraint(1, 1, 1, .5, true, true));
		tfNameBalloon = new BalloonTip(tfName, "_DB_ATTR_NAME_");
		
		lDesc = new JLabel(WidgetLocale.Lookup("Description"));
		lDesc.setFont(DefaultFontPB);
		add(lDesc, getConstraint(2, 0, 1, .5, false, false));
		tfDesc = new JTextField();
		tfDesc.setFont(DefaultFontPB);
		tfDesc.setEnabled(true);
		add(tfDesc, getConstraint(2, 1, 1, .5, false, true));
		tfDescBalloon = new BalloonTip(tfDesc, "Description");
		
		lProcessorArchi = new JLabel(WidgetLocale.Lookup("Architecture"));
		lProcessorArchi.setFont(DefaultFontPB);
		add(lProcessorArchi, getConstraint(3, 0, 1, .5, false, false));
		cbProcessorArchi = new JComboBox(listArchiLabels);
		cbProcessorArchi.setUI(new MetalComboBoxUI());
		cbProcessorArchi.setFont(DefaultFontPB);
		cbProcessorArchi.setEnabled(true);
		setItemListener(cbProcessorArchi,false);
		add(cbProcessorArchi, getConstraint(3, 1, 1, .5, false, true));
		cbProcessorArchiBalloon = new BalloonTip(cbProcessorArchi, "ArchitectureImage");
		
		lImageType = new JLabel(WidgetLocale.Lookup("Type"));
		lImageType.setFont(DefaultFontPB);
		add(lImageType, getConstraint(4, 0, 1, .5, false, false));
		cbImageType = new JComboBox(vecTypesLabel);
		cbImageType.setUI(new MetalComboBoxUI());
		cbImageType.setFont(DefaultFontPB);
		cbImageType.setEnabled(true);
		setItemListener(cbImageType,true);
		add(cbImageType, getConstraint(4, 1, 1, .5, false, true));
		cbImageTypeBalloon = new BalloonTip(cbImageType, "TypeImage");
		
		lLocation = new JLabel(WidgetLocale.Lookup("Location"));
		lLocation.setFont(DefaultFontPB);
		add(lLocation, getConstraint(5, 0, 1, .5, false, false));
		// Created through CreateCheckTextField so each key release revalidates the share path and
		// refreshes the check button.
		tfLocation = CreateCheckTextField("",strRegExpLocation);
		tfLocation.setFont(DefaultFontPB);
		tfLocation.setEnabled(true);
		// A second key listener: any key press also marks the data as not checked.
		setKeyListener(tfLocation);
		add(tfLocation, getConstraint(5, 1, 1, .5, false, true));
		tfLocationBalloon = new BalloonTip(tfLocation, "Location");
		
		lLogNetCredentials = new JLabel(WidgetLocale.Lookup("_DB_ATTR_LOGNETCREDENTIAL_"));
		lLogNetCredentials.setFont(DefaultFontPB);
		add(lLogNetCredentials, getConstraint(6, 0, 1, .5, false, false));
		tfLogNetLogin = new JTextField();
		tfLogNetLogin.setFont(DefaultFontPB);
		// Login and password are never typed in place; they change only through the edit button's
		// popup.
		tfLogNetLogin.setEnabled(false);
		tfLogNetLogin.setMinimumSize(new Dimension(100, 20));
		add(tfLogNetLogin, getConstraint(6, 1, 1, .35, false, false));
		tfLogNetLoginBalloon = new BalloonTip(tfLogNetLogin, "_DB_ATTR_LOGNETCREDENTIAL_");
		pfLogNetPass = new JPasswordField();
		pfLogNetPass.setFont(DefaultFontPB);
		pfLogNetPass.setEnabled(false);
		pfLogNetPass.setEchoChar('*');
		pfLogNetPass.setMinimumSize(new Dimension(100, 20));
		add(pfLogNetPass, getConstraint(6, 2, 1, .35, false, false));
		buttonEditCredential = new JButton(WidgetLocale.Lookup("_ATTR_EDIT_"));
		buttonEditCredential.setMinimumSize(new Dimension(75, 20));
		add(buttonEditCredential, getConstraint(6, 3, 1, .30, false, true));
		buttonEditCredential.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) { buttonEditCredential(e);}
		});
		buttonEditCredential.setToolTipText(WidgetLocale.Lookup("_TOOLTIP_EDIT_CREDENTIAL_"));
		
		lGhostCmdline = new JLabel(WidgetLocale.Lookup("GhostCmdLine"));
		lGhostCmdline.setFont(DefaultFontPB);
		lGhostCmdline.setEnabled(false);
		add(lGhostCmdline, getConstraint(7, 0, 1, .5, false, false));
		tfGhostCmdline = new JTextField();
		tfGhostCmdline.setFont(DefaultFontPB);
		tfGhostCmdline.setEnabled(false);
		setKeyListener(tfGhostCmdline);
		add(tfGhostCmdline, getConstraint(7, 1, 1, .5, false, true));
		tfGhostCmdlineBalloon = new BalloonTip(tfGhostCmdline, "GhostCmdLine");
		
		lStatus = new JLabel(WidgetLocale.Lookup("Status"));
		lStatus.setFont(DefaultFontPB);
		add(lStatus, getConstraint(8, 0, 1, .5, false, false));
		tfStatus = new JTextField();
		tfStatus.setFont(DefaultFontPB);
		tfStatus.setEnabled(true);
		// Display only; LoadCheck and CheckImage write the status here.
		tfStatus.setEditable(false);
		tfStatus.setPreferredSize(new Dimension(100, 20));
		add(tfStatus, getConstraint(8, 1, 2, .5, false, false));
		tfStatusBalloon = new BalloonTip(tfStatus, "StatusImage");
		buttonCheckStatus = new JButton(WidgetLocale.Lookup("_ACTION_CHECK_IMAGE_STATUS_"));
		buttonCheckStatus.setPreferredSize(new Dimension(75, 20));
		add(buttonCheckStatus, getConstraint(8, 3, 1, .5, false, true));
		buttonCheckStatus.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) { buttonCheckStatus(e);}
		});
		buttonCheckStatus.setToolTipText(WidgetLocale.Lookup("_TOOLTIP_CHECK_IMAGE_STATUS_"));
		
		lNotes = new JLabel(WidgetLocale.Lookup("_DB_ATTR_NOTES_"));
		lNotes.setFont(DefaultFontPB);
		// The notes label and area use the seven-argument constraint so they span three rows.
		add(lNotes, getConstraint(9, 0, 1, 3, .5, false, false));
		txtNotes = new JTextArea();
		txtNotes.setFont(DefaultFontPB);
		txtNotes.setEnabled(true);
		txtNotes.setLineWrap(true);
		txtNotes.setWrapStyleWord(true);
		txtNotes.setRows(3);
		add(txtNotes, getConstraint(9, 1, 1, 3, .5, false, true));
		txtNotesBalloon = new BalloonTip(txtNotes, "_DB_ATTR_NOTES_");
	}
	
	/**
	 * Saves first so the check runs against what is on screen; if the save fails nothing is
	 * checked, and after the check LoadCheck shows the stored status.
	 */
	public void buttonCheckStatus(ActionEvent e) {
		if (setImage() == true) {
			CheckImage();
			LoadCheck();
		}
	}
	
	/**
	 * Opens the credential popup pre-filled with the current login and reads its result after
	 * setVisible returns; a changed credential clears the checked state, and validation runs even
	 * on cancel.
	 */
	public void buttonEditCredential(ActionEvent e) {
		ArrayList<String> array = new ArrayList<String>();
		array.add(tfLogNetLogin.getText());
		PasswordPopup objPasswordPopup = new PasswordPopup(console, array.get(0), array);
		objPasswordPopup.setVisible(true);
		if (objPasswordPopup.isCancelled() == false) {
			tfLogNetLogin.setText(objPasswordPopup.getLogin());
			pfLogNetPass.setText(objPasswordPopup.getPassword());
			SetEnableNextButton(false);
		}
		ValidateCheckButton();
	}
	
	/**
	 * Return a grid bag constraint for layout.
	 */
	private GridBagConstraints getConstraint(int y, int x, int width, int height, double weightx, boolean centered, boolean lastOfTheRow) {
		GridBagConstraints gconst = new GridBagConstraints();
		gconst.gridy = y;
		gconst.gridx = x;
		gconst.weightx = weightx;
		gconst.gridheight = height;
		gconst.gridwidth = width;
		gconst.fill = GridBagConstraints.HORIZONTAL;
		gconst.insets = new Insets(5, 5, 5, 5);
		if (lastOfTheRow) gconst.gridwidth = GridBagConstraints.REMAINDER;
		if (centered == false) gconst.anchor = GridBagConstraints.NORTH;
		return gconst;
	}
	
	/**
	 * Same as the variant above but leaves gridheight at its default of one row.
	 */
	private GridBagConstraints getConstraint(int y, int x, int width, double weightx, boolean centered, boolean lastOfTheRow) {
		GridBagConstraints gconst = new GridBagConstraints();
		gconst.gridy = y;
		gconst.gridx = x;
		gconst.weightx = weightx;
		gconst.gridwidth = width;
		gconst.fill = GridBagConstraints.HORIZONTAL;
		gconst.insets = new Insets(5, 5, 5, 5);
		if (lastOfTheRow) gconst.gridwidth = GridBagConstraints.REMAINDER;
		if (centered == false) gconst.anchor = GridBagConstraints.NORTH;
		return gconst;
	}
	
	/**
	 * Has an empty body here; callers pass true after a successful check and false after any edit,
	 * so an override receives those changes.
	 */
	public void SetEnableNextButton(boolean b) {
	}
	
	private void setKeyListener(final JTextField component) {
		if (component == null)
			return;
		component.addKeyListener(new KeyListener() {
			public void keyPressed(KeyEvent e) {
				SetEnableNextButton(false);
			}
			public void keyReleased(KeyEvent e) {
			}
			public void keyTyped(KeyEvent e) {
			}
		});
	}
	/**
	 * Every selection change clears the checked state; for the type combo only, leaving the Ghost
	 * entry stashes and blanks the Ghost line and disables it, and choosing Ghost again restores
	 * the stash if it is not empty.
	 */
	private void setItemListener(final JComboBox component,final boolean fImageCheck) {
		if (component == null)
			return;
		component.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				SetEnableNextButton(false);
				// Compares against the localized Ghost label because the combo holds labels, not
				// keys.
				if (e.getStateChange() == ItemEvent.SELECTED & fImageCheck & component.getItemCount() > 0) {
					if (!((String)component.getSelectedItem()).equals(WidgetLocale.Lookup("GhostImage"))) {
						strSavedGhostCmdLine = tfGhostCmdline.getText();
						tfGhostCmdline.setText("");
						lGhostCmdline.setEnabled(false);
						tfGhostCmdline.setEnabled(false);
					}
					else {
						if (!strSavedGhostCmdLine.equals(""))
							tfGhostCmdline.setText(strSavedGhostCmdLine);
						lGhostCmdline.setEnabled(true);
						tfGhostCmdline.setEnabled(true);
					}
				}
			}
		});
	}
	

	/**
	 * Writes all fields to the agent, creating the record first when there is no id; returns true
	 * only when the agent call succeeds with result 0, and then reloads the fields from the agent.
	 */
	public boolean setImage() {
		if (iImageId == 0) {
			if (tfName.getText().equals(""))
			{
				OptionPane.ShowMessageDialog(console, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_13_"), JOptionPane.ERROR_MESSAGE);
				return false;
			}
			createImage();
			// createImage leaves the id at zero when creation fails or returns no id, so the save
			// stops there.
			if (iImageId == 0)
				return false;
		}
		Hashtable hash = new Hashtable();
		hash.put("Id", iImageId.toString());
		hash.put("Name", tfName.getText());
		hash.put("Description", tfDesc.getText());
		hash.put("Notes", txtNotes.getText());
		// Both combos translate the selected index back to a key, so a selection must exist before
		// saving.
		hash.put("Architecture", listArchi[cbProcessorArchi.getSelectedIndex()]);
		hash.put("Path", tfLocation.getText());
		hash.put("PreviousPath", strPreviousPath);
		hash.put("Login", tfLogNetLogin.getText());
		hash.put("Passwd", String.valueOf(pfLogNetPass.getPassword()));
		hash.put("Ghost", tfGhostCmdline.getText());
		hash.put("Type", vecTypes.elementAt(cbImageType.getSelectedIndex()));
		// Turns on the agent's refresh-bar status before the save call.
		agent.SetRefreshBarStatus(true);
		if (agent.PerformAction("OSDSetOsImage", hash)) {
			int error = agent.GetLatestResult();
			if (error != 0) {
				OptionPane.ShowMessageDialog(console, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_" + error + "_"), JOptionPane.ERROR_MESSAGE);
				return false;
			}
			LoadData();
			return true;
		}
		return false;
	}

	/**
	 * Asks the agent to check the image, adding ProjectId only when one is set; on success it only
	 * reports true and leaves the status text to LoadCheck.
	 */
	public void CheckImage() {
		Hashtable params = new Hashtable();
		if (iImageId == 0 || agent == null) {
			tfStatus.setText(WidgetLocale.Lookup("StatusFailed"));
			tfStatus.setForeground(Color.RED);
			SetEnableNextButton(false);
			return;
		}
		params.put("Id", iImageId.toString());
		if (iProjectId != 0)
			params.put("ProjectId", iProjectId.toString());
		// If the agent call itself fails, no dialog is shown and control falls through to the
		// failed status below.
		if (agent.PerformAction("OSDCheckOsImage", params)) {
			int error = agent.GetLatestResult();
			if (error == 0) {
				SetEnableNextButton(true);
				return;
			}
			OptionPane.ShowMessageDialog(console, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_" + error + "_"), JOptionPane.ERROR_MESSAGE);
		}	
		//Failed
		tfStatus.setText(WidgetLocale.Lookup("StatusFailed"));
		tfStatus.setForeground(Color.RED);
		SetEnableNextButton(false);
	}
	
	/**
	 * Creates an empty record holding only the name and takes the new id from the first value of
	 * the Id field; on an error code the id stays zero.
	 */
	private void createImage() {
		Hashtable hash = new Hashtable();
		hash.put("Name", tfName.getText());
		if (agent.PerformAction("OSDCreateOsImage", hash)) {
			int error = agent.GetLatestResult();
			if (error != 0) {
				OptionPane.ShowMessageDialog(console, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_" + error + "_"), JOptionPane.ERROR_MESSAGE);
				return;
			}
			Vector vecImageId = agent.GetFieldAsVector("Id");
			if (vecImageId == null || vecImageId.size() == 0) return;
			iImageId = Integer.parseInt((String) vecImageId.elementAt(0));
		}
	}
	/**
	 * Colors empty login and password pink, then enables the check button only when neither
	 * location nor login is pink.
	 */
	private void ValidateCheckButton() {
		// An empty location is only ever turned pink here; turning it white again is left to
		// checkTextField, which callers run just before this.
		if (tfLocation.getText().equals("")) {
			tfLocation.setBackground(Color.PINK);
		}
		if (tfLogNetLogin.getText().equals("")) {
			tfLogNetLogin.setBackground(Color.PINK);
			pfLogNetPass.setBackground(Color.PINK);
			
		}
		else {
			tfLogNetLogin.setBackground(Color.WHITE);
			pfLogNetPass.setBackground(Color.WHITE);
		}
		if (tfLocation.getBackground().equals(Color.PINK) || tfLogNetLogin.getBackground().equals(Color.PINK)) {
			buttonCheckStatus.setEnabled(false);
		}
		else {
			buttonCheckStatus.setEnabled(true);
		}
	}
	
	//Create a text field with KeyListener and set a regular expression
	public JTextField CreateCheckTextField(final String init,final String strRegEx) {
		final JTextField field = new JTextField();
		field.setText(init);
		field.addKeyListener(new KeyListener() {
			public void keyPressed(KeyEvent e) {
			}
	        public void keyReleased(KeyEvent e) {
	        	checkTextField(field,strRegEx);
	        	ValidateCheckButton();
	        }
	        public void keyTyped(KeyEvent e) {
	        }
	    });
		return field;
	}
	
	// Valid/invalid the content of a text field with a reg expression
	public boolean checkTextField(JTextField field,String strRegularExpression) {
	
		if (!field.isEnabled()) {
			field.setBackground(Color.WHITE);
			return false;
		}
		// The pattern is compiled on each call.
		Pattern p = Pattern.compile(strRegularExpression);
		if (field == null) {
			return false;
		}
		if (!p.matcher(field.getText()).matches()) {
			field.setBackground(Color.PINK);
			return false;
		} else {
			field.setBackground(Color.WHITE);
		}
		return true;
	}
	

	
	/**
	 * refresh contents
	 */
	public void Reload() {
		LoadData();
	}
	
	/**
	 * Reloads at once so the widgets show data from the new agent.
	 */
	public void setAgent(AgentXmlProxy agent) {
		this.agent = agent;
		Reload();
	}
	
	/**
	 * Setting the same id again does nothing, which avoids a reload that would overwrite unsaved
	 * edits.
	 */
	public void setImageId(Integer iImageId) {
		if (iImageId.equals(this.iImageId))
			return;
		this.iImageId = iImageId;
		Reload();
	}
	
	/**
	 * Reload does not use the project id; it is read later by CheckImage.
	 */
	public void setProjectId(Integer idProject) {
		this.iProjectId = idProject;
		Reload();
	}

	/**
	 * Stores keys for architecture and type rather than labels, so the snapshot can be compared
	 * with isArchitectureChanged and isImageTypeChanged and does not depend on the locale.
	 */
	public void saveData() {
		if (vecSave == null) vecSave = new Vector();
		vecSave.clear();
		vecSave.add(tfName.getText());
		vecSave.add(tfDesc.getText());
		vecSave.add(listArchi[cbProcessorArchi.getSelectedIndex()]);
		vecSave.add(vecTypes.elementAt(cbImageType.getSelectedIndex()));
		vecSave.add(tfLocation.getText());
		vecSave.add(tfLogNetLogin.getText());
		vecSave.add(String.valueOf(pfLogNetPass.getPassword()));
		vecSave.add(tfGhostCmdline.getText());
		vecSave.add(txtNotes.getText());
		
	}
	
	/**
	 * saveData must have run first. Stored keys select the combo items again (the type by its index
	 * in vecTypes), and the result is then written to the agent.
	 */
	public void restoreData() {
		tfName.setText((String)vecSave.elementAt(0));
		tfDesc.setText((String)vecSave.elementAt(1));
		// Architecture is stored as a key, so it is looked up back to its localized label to
		// select the combo item.
		cbProcessorArchi.setSelectedItem(WidgetLocale.Lookup((String)vecSave.elementAt(2)));
		if (vecTypes.indexOf(vecSave.elementAt(3)) >= 0)
			cbImageType.setSelectedIndex(vecTypes.indexOf(vecSave.elementAt(3)));
		tfLocation.setText((String)vecSave.elementAt(4));
		tfLogNetLogin.setText((String)vecSave.elementAt(5));
		pfLogNetPass.setText((String)vecSave.elementAt(6));
		tfGhostCmdline.setText((String)vecSave.elementAt(7));
		txtNotes.setText((String)vecSave.elementAt(8));
		// Writes the restored values to the agent straight away.
		setImage();
	}
	
	/**
	 * Creates the record on first naming, so later calls such as setImage have an id to send.
	 */
	public void SetName(String newName) {
		tfName.setText(newName);
		if (iImageId == 0)
			createImage();
		LoadData();
	}
	
	public Integer GetImageId() {
		return iImageId;
	}
	
	/**
	 * Maps the selected combo index back to its key through vecTypes.
	 */
	public String GetImageType() {
		return vecTypes.elementAt(cbImageType.getSelectedIndex());
	}

	public String GetImageLocation() {
		return tfLocation.getText();
	}
	
	/**
	 * Rebuilds the type list for an operation: setup operations offer both setup types, capture
	 * and deploy offer the three Wim types, and any other operation gets its single type from
	 * ImageType with the combo disabled.
	 */
	public void setOperationType(String strType) {
		strOperationType = strType;
		
		cbImageType.removeAllItems();
		// The key list is rebuilt in the same order as the combo items; the order can differ from
		// InitEnum (e.g. SetupVista first here), so keys are always looked up with indexOf.
		vecTypes.removeAllElements();
		vecTypesLabel.removeAllElements();
		
		if (strOperationType.equals("CustomDeploy")){
			lGhostCmdline.setEnabled(true);
			tfGhostCmdline.setEnabled(true);
		}
		else {
			lGhostCmdline.setEnabled(false);
			tfGhostCmdline.setEnabled(false);
		}
		
		if (strOperationType.equals("DeploySetup")) {
			cbImageType.addItem(WidgetLocale.Lookup("SetupVista"));
			cbImageType.addItem(WidgetLocale.Lookup("SetupXP"));
			vecTypes.add("SetupVista");
			vecTypes.add("SetupXP");
			cbImageType.setEnabled(true);
			lImageType.setEnabled(true);
		}
		else if (strOperationType.equals("CaptureImage") || strOperationType.equals("DeployImage")) {
			cbImageType.addItem(WidgetLocale.Lookup("WimNoSysprep"));
			cbImageType.addItem(WidgetLocale.Lookup("WimSysprepVista"));
			cbImageType.addItem(WidgetLocale.Lookup("WimSysprepXP"));
			vecTypes.add("Wim");
			vecTypes.add("WimVista2008");
			vecTypes.add("WimXP2003");
			cbImageType.setEnabled(true);
			lImageType.setEnabled(true);
		}
		else {
			cbImageType.addItem(WidgetLocale.Lookup((String)ImageType.get(strOperationType)));
			cbImageType.setEnabled(false);
			vecTypes.add((String)ImageType.get(strOperationType));
			lImageType.setEnabled(false);
			
		}
		// Reloads so a stored type that is in the new list is selected again.
		Reload();
		
	}
	
	/**
	 * Fixes the architecture and locks the combo; LoadData then skips the stored architecture
	 * because strArchitecture is no longer empty.
	 */
	public void setArchitecture(String strArchi) {
		strArchitecture = strArchi;
		cbProcessorArchi.setSelectedItem(WidgetLocale.Lookup(strArchitecture));
		cbProcessorArchi.setEnabled(false);
		lProcessorArchi.setEnabled(false);
		
	}
	
	/**
	 * Compares the saveData snapshot at index 2 with the key now selected; saveData must have run
	 * first.
	 */
	public boolean isArchitectureChanged() {
		if (((String)vecSave.elementAt(2)).equals(listArchi[cbProcessorArchi.getSelectedIndex()]))
			return false;
		return true;
	}
	
	/**
	 * Counts a switch inside one family as unchanged: SetupXP and SetupVista are one family, and
	 * Wim, WimXP2003 and WimVista2008 are another, so "Wim" to "WimXP2003" returns false while
	 * "Wim" to "GhostImage" returns true.
	 */
	public boolean isImageTypeChanged() {
		String strValue =(String)vecSave.elementAt(3);
		String strSelectedValue = vecTypes.elementAt(cbImageType.getSelectedIndex());
		if (strValue.equals(strSelectedValue))
			return false;
		if ((strValue.equals("SetupXP") && strSelectedValue.equals("SetupVista")) || (strValue.equals("SetupVista") && strSelectedValue.equals("SetupXP")))
			return false;
		if ((strValue.equals("Wim") && strSelectedValue.equals("WimVista2008")) || (strValue.equals("Wim") && strSelectedValue.equals("WimXP2003")))
			return false;
		if ((strValue.equals("WimXP2003") && strSelectedValue.equals("WimVista2008")) || (strValue.equals("WimXP2003") && strSelectedValue.equals("Wim")))
			return false;
		if ((strValue.equals("WimVista2008") && strSelectedValue.equals("WimXP2003")) || (strValue.equals("WimVista2008") && strSelectedValue.equals("Wim")))
			return false;
	
		return true;
	}	
	
	//Enable or disable the editing of the image name.
	public void setImageEditingType(boolean type) {
		tfName.setEnabled(type);
	}
	
	/**
	 * Shows a warning and returns focus to the name field when it is empty.
	 */
	public boolean CheckImageName() {
		if (tfName.getText().length()== 0) 
		{
			OptionPane.ShowMessageDialog(console,WidgetLocale.Lookup("_MESSAGEBOXTITLE_WARNING_"), WidgetLocale.Lookup("_MESSAGEBOX_EMPTY_NAME_"), JOptionPane.WARNING_MESSAGE);
			tfName.requestFocus();
			return false;
		}
		return true;
	}
	
	public String GetName() {
		return (tfName != null? tfName.getText() : "");
	}
	
	/**
	 * Balloon tips are held in fields only; after construction nothing in the class reads them.
	 */
	private BalloonTip tfDescBalloon;
	private BalloonTip cbProcessorArchiBalloon;
	private BalloonTip tfLocationBalloon;
	private BalloonTip cbImageTypeBalloon;
	private BalloonTip tfLogNetLoginBalloon;
	private BalloonTip tfStatusBalloon;
	private BalloonTip tfGhostCmdlineBalloon;
	private BalloonTip txtNotesBalloon;
	private BalloonTip tfNameBalloon;
}

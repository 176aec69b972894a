/*
 * Builds a Swing form of patch-install options (quiet mode, stop on error, input lock with a
 * message, forced install, an Office install source with credentials, and retry attempts) and
 * moves their values in and out. initComponents lays the widgets out in mainPanel and two titled
 * subpanels, then calls FillInComponents. FillInComponents loads values from the agent when a
 * nonzero patch group ID is set, and from console preferences otherwise. Two enable-state helpers
 * run after each load and on user changes, and they find their components by localized names.
 * FillRequest writes the values back, into a request table when one is given or into console
 * preferences when it is null.
 */
package com.velrania.console.popup.panel;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.popup.PopupBase;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.BalloonTip;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.WidgetLocale;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.plaf.metal.MetalComboBoxUI;

/**
 * Callers can embed the whole form, or take mainPanel and the two titled subpanels through the
 * getters and place them separately.
 */
public class PMInstallOptionPanel extends JPanel
{
    private ConsoleNodeServices	console;
    private JPanel			mainPanel;
    private JPanel			officePanel;
    private JPanel			panelPatchGroupOption;
    private JPanel			panelPatchJobOption;
    /**
     * Null or zero selects preference mode in FillInComponents; any other value loads the options
     * from the agent for that patch group.
     */
    private Integer			iPatchGroupID;
    /**
     * Sent to the agent as Integer 1 or 0 alongside the patch group ID when options are loaded.
     */
    private boolean			fIsPatchJob	= false;
    /**
     * Used only on the agent-loading path of FillInComponents.
     */
    private AgentXmlProxy	agent;

    /**
     * Builds all widgets and fills them at once, so console, and agent for a nonzero ID, must
     * already be usable when this runs.
     */
    public PMInstallOptionPanel(ConsoleNodeServices console, Integer iPatchGroupID, boolean fIsPatchJob,
	    AgentXmlProxy agent)
    {
	this.console = console;
	this.iPatchGroupID = iPatchGroupID;
	this.fIsPatchJob = fIsPatchJob;
	this.agent = agent;
	initComponents();
    }

    public PMInstallOptionPanel(ConsoleNodeServices console, AgentXmlProxy agent)
    {
	// A zero patch group ID makes the first fill read console preferences instead of the agent.
	this(console, new Integer(0), false, agent);
    }

    private void initComponents()
    {
	JLabel label; // Generic label for the field

	// Main panel
	mainPanel = new JPanel(new GridBagLayout());

	// Each constraints object is reused for many rows by changing gridy between add calls; this
	// works because GridBagLayout copies the constraints at each add.
	GridBagConstraints constraintsSpace = new GridBagConstraints();
	constraintsSpace.fill = GridBagConstraints.HORIZONTAL;
	constraintsSpace.insets = new Insets(5, 5, 5, 10);
	constraintsSpace.anchor = GridBagConstraints.NORTH;
	constraintsSpace.gridx = 2;

	GridBagConstraints constraintsField = new GridBagConstraints();
	constraintsField.fill = GridBagConstraints.HORIZONTAL;
	constraintsField.insets = new Insets(5, 5, 5, 10);
	constraintsField.weightx = 1.0;
	constraintsField.anchor = GridBagConstraints.NORTH;
	// Fields take column 1 and all spare width (weightx 1.0), while labels sit in column 0 with no
	// weight.
	constraintsField.gridx = 1;

	GridBagConstraints constraintsLabel = new GridBagConstraints();
	constraintsLabel.gridx = 0;
	constraintsLabel.gridy = 0;
	constraintsLabel.fill = GridBagConstraints.HORIZONTAL;
	constraintsLabel.anchor = GridBagConstraints.NORTH;
	constraintsLabel.insets = new Insets(5, 10, 5, 5);

	constraintsLabel.gridy = 0;
	constraintsLabel.gridwidth = 1;
	// patch manager quiet mode
	label = new JLabel(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_QUIETMODE));
	mainPanel.add(label, constraintsLabel);

	constraintsField.gridy = 0;
	cbQuietMode = new JCheckBox();
	mainPanel.add(cbQuietMode, constraintsField);
	// The BalloonTip object is not stored; it is built with the component and the same key that
	// names the label.
	new BalloonTip(cbQuietMode, Handler.AGTMOD_PATCHMANAGER_PARAM_QUIETMODE);

	// patch manager stop on error
	constraintsLabel.gridy = 1;
	label = new JLabel(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_STOPONERROR));
	mainPanel.add(label, constraintsLabel);

	constraintsField.gridy = 1;
	cbStopOnError = new JCheckBox();
	mainPanel.add(cbStopOnError, constraintsField);
	new BalloonTip(cbStopOnError, Handler.AGTMOD_PATCHMANAGER_PARAM_STOPONERROR);

	// patch manager lock mouse and keyboard
	constraintsLabel.gridy = 2;
	label = new JLabel(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_LOCKMOUSEANDKEYBOARD));
	mainPanel.add(label, constraintsLabel);

	constraintsField.gridy = 2;
	cbLockMouseAndKeyboard = new JCheckBox();
	// Re-evaluates the message area's enabled state on each user toggle; setSelected during
	// loading does not fire this listener, so FillInComponents calls the update itself.
	cbLockMouseAndKeyboard.addActionListener(new ActionListener()
	{
	    public void actionPerformed(ActionEvent ev)
	    {
		UpdateLockMouseAndKeyboard();
	    }
	});
	mainPanel.add(cbLockMouseAndKeyboard, constraintsField);
	new BalloonTip(cbLockMouseAndKeyboard, Handler.AGTMOD_PATCHMANAGER_PARAM_LOCKMOUSEANDKEYBOARD);

	// patch manager lock mouse and keyboard message
	constraintsLabel.gridy = 3;
	label = new JLabel(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_LOCKMOUSEANDKEYBOARDMESSAGE));
	mainPanel.add(label, constraintsLabel);

	constraintsField.gridy = 3;
	// The message area spans rows 3 and 4; gridheight stays 2 for every later field added with
	// constraintsField, including the Office fields.
	constraintsField.gridheight = 2;
	textLockMouseAndKeyboardMessage = new JTextArea();
	// This name is the value UpdateLockMouseAndKeyboard searches for; the label above is left
	// unnamed, so only this area is enabled or disabled.
	textLockMouseAndKeyboardMessage.setName(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_LOCKMOUSEANDKEYBOARDMESSAGE));
	textLockMouseAndKeyboardMessage.setEditable(true);
	textLockMouseAndKeyboardMessage.setLineWrap(true);
	textLockMouseAndKeyboardMessage.setWrapStyleWord(true);
	textLockMouseAndKeyboardMessage.setOpaque(true);
	// Preferred size is 150 by 150; with HORIZONTAL fill only the width can stretch.
	textLockMouseAndKeyboardMessage.setPreferredSize(new Dimension(150, 150));
	mainPanel.add(textLockMouseAndKeyboardMessage, constraintsField);
	new BalloonTip(textLockMouseAndKeyboardMessage, Handler.AGTMOD_PATCHMANAGER_PARAM_LOCKMOUSEANDKEYBOARDMESSAGE);

	// patch manager empty field precision
	constraintsLabel.gridy = 4;
	// Row 4 holds only this label, under the message label, indented 20 pixels with no top inset;
	// the default insets are restored right after so later labels are unaffected.
	constraintsLabel.insets = new Insets(0, 20, 5, 5);
	label = new JLabel(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_EMPTYFIELDPRECISION));
	mainPanel.add(label, constraintsLabel);
	constraintsLabel.insets = new Insets(5, 10, 5, 5);

	// patch manager force install
	constraintsLabel.gridy = 5;
	label = new JLabel(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_FORCEINSTALL));
	mainPanel.add(label, constraintsLabel);

	constraintsField.gridy = 5;
	cbForceInstall = new JCheckBox();
	mainPanel.add(cbForceInstall, constraintsField);
	new BalloonTip(cbForceInstall, Handler.AGTMOD_PATCHMANAGER_PARAM_FORCEINSTALL);

	// The group subpanel starts at row 8, spans both columns and five rows, and fills both
	// directions.
	GridBagConstraints constraintsPanel = new GridBagConstraints();
	constraintsPanel.gridx = 0;
	constraintsPanel.gridy = 8;
	constraintsPanel.gridwidth = 2;
	constraintsPanel.gridheight = 5;
	constraintsPanel.fill = GridBagConstraints.BOTH;
	constraintsPanel.anchor = GridBagConstraints.CENTER;
	constraintsPanel.insets = new Insets(5, 5, 5, 5);

	JPanel mainOfficePanel = new JPanel();
	// Clicking anywhere on the outer Office panel, its title border included, toggles the inner
	// field panel; the hand cursor on hover marks it as clickable.
	mainOfficePanel.addMouseListener(new MouseListener()
	{

	    public void mouseClicked(MouseEvent e)
	    {
		if (officePanel.isVisible())
		{
		    officePanel.setVisible(false);
		}
		else
		{
		    officePanel.setVisible(true);
		}
	    }

	    public void mousePressed(MouseEvent e)
	    {
	    }

	    public void mouseReleased(MouseEvent e)
	    {
	    }

	    public void mouseEntered(MouseEvent e)
	    {
		mainOfficePanel.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
	    }

	    public void mouseExited(MouseEvent e)
	    {
		mainOfficePanel.setCursor(Cursor.getDefaultCursor());
	    }
	});

	// The titles of all three bordered panels use the console's row font name and height from
	// preferences.
	String preferenceFontName = console.GetPreference("RowFontType");
	Font preferenceFont = new Font(preferenceFontName, Font.PLAIN, console.GetPreferenceInteger("RowFontHeight"));

	panelPatchGroupOption = new JPanel(new BorderLayout());
	TitledBorder tbmTitledBorder = new TitledBorder(
		WidgetLocale.Lookup("_POPUP_PATCHGROUPOPTIONS_SUBTITLE_"));
	panelPatchGroupOption.setBorder(BorderFactory.createCompoundBorder(tbmTitledBorder,
		BorderFactory.createEmptyBorder(5, 5, 5, 5)));
	tbmTitledBorder.setTitleFont(preferenceFont);

	// Starts hidden, so the Office fields appear only after the first click on the outer panel.
	officePanel = new JPanel(new GridBagLayout());
	officePanel.setVisible(false);
	mainOfficePanel.add(officePanel);

	// The leading spaces leave room at the left of the title for the toggle icon drawn at x=10.
	TitledBorder tbmTitledBorderOffice = new TitledBorder("       "
		+ WidgetLocale.Lookup("_POPUP_OFFICEPANEL_SUBTITLE_"))
	{
	    @Override
	    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height)
	    {
		// The icon is chosen from officePanel's visibility on every paint, so it follows the
		// toggle without extra state; the image is loaded through IconTable each time.
		super.paintBorder(c, g, x, y, width, height);
		if (officePanel.isVisible())
		{
		    Image imageOfficeUp = IconTable.LoadImageIcon("guidedhelp_hide.png").getImage();
		    g.drawImage(imageOfficeUp, 10, 0, null);
		}
		else
		{
		    Image imageOfficeDown = IconTable.LoadImageIcon("guidedhelp_show.png").getImage();
		    g.drawImage(imageOfficeDown, 10, 0, null);
		}
	    }
	};
	tbmTitledBorderOffice.setTitleFont(preferenceFont);

	mainOfficePanel.setBorder(BorderFactory.createCompoundBorder(tbmTitledBorderOffice,
		BorderFactory.createEmptyBorder(5, 5, 5, 5)));

	panelPatchGroupOption.add(mainOfficePanel, BorderLayout.CENTER);

	mainPanel.add(panelPatchGroupOption, constraintsPanel);

	// Row counters restart at 0 because these rows go into officePanel's own grid.
	constraintsLabel.gridy = 0;
	label = new JLabel(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_OFFICEINSTALLTYPE));
	// Labels and fields in officePanel are named with their localized text so UpdateOfficeInstall
	// can find them; this install-type pair is not in its list and always stays enabled.
	label.setName(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_OFFICEINSTALLTYPE));
	officePanel.add(label, constraintsLabel);

	constraintsField.gridy = 0;
	comboOfficeInstall = new JComboBox();
	// Sets the Metal combo UI on this box regardless of the installed look and feel.
	comboOfficeInstall.setUI(new MetalComboBoxUI());
	// The items are added in code order 0 to 3; FillInComponents and FillRequest map between code
	// and item only by this localized text.
	comboOfficeInstall.addItem(new String(WidgetLocale.Lookup("_PATCHMANAGERPREMIUM_OFFICEINSTALLTYPE_0_")));
	comboOfficeInstall.addItem(new String(WidgetLocale.Lookup("_PATCHMANAGERPREMIUM_OFFICEINSTALLTYPE_1_")));
	comboOfficeInstall.addItem(new String(WidgetLocale.Lookup("_PATCHMANAGERPREMIUM_OFFICEINSTALLTYPE_2_")));
	comboOfficeInstall.addItem(new String(WidgetLocale.Lookup("_PATCHMANAGERPREMIUM_OFFICEINSTALLTYPE_3_")));
	// The listener is added after the items, so filling the list does not trigger an update, but
	// later selection changes do.
	comboOfficeInstall.addActionListener(new ActionListener()
	{
	    public void actionPerformed(ActionEvent e)
	    {
		UpdateOfficeInstall();
	    }
	});
	officePanel.add(comboOfficeInstall, constraintsField);
	new BalloonTip(comboOfficeInstall, Handler.AGTMOD_PATCHMANAGER_PARAM_OFFICEINSTALLTYPE);

	constraintsLabel.gridy = 1;
	label = new JLabel(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_PATH));
	label.setName(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_PATH));
	officePanel.add(label, constraintsLabel);

	constraintsField.gridy = 1;
	textOfficePath = new JTextField();
	textOfficePath.setName(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_PATH));
	textOfficePath.setEditable(true);
	textOfficePath.setPreferredSize(new Dimension(150, 20));

	officePanel.add(textOfficePath, constraintsField);
	new BalloonTip(textOfficePath, Handler.AGTMOD_PATCHMANAGER_PARAM_PATH);

	constraintsLabel.gridy = 2;
	label = new JLabel(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_USERNAME));
	label.setName(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_USERNAME));
	officePanel.add(label, constraintsLabel);

	constraintsField.gridy = 2;
	textUserName = new JTextField();
	textUserName.setName(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_USERNAME));
	textUserName.setEditable(true);
	textUserName.setPreferredSize(new Dimension(150, 20));
	officePanel.add(textUserName, constraintsField);
	new BalloonTip(textUserName, "UserNamePatchInstall");

	constraintsLabel.gridy = 3;
	label = new JLabel(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_PASSWORD));
	label.setName(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_PASSWORD));
	officePanel.add(label, constraintsLabel);

	constraintsField.gridy = 3;
	textPassword = new JPasswordField();
	textPassword.setName(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_PASSWORD));
	textPassword.setEditable(true);
	textPassword.setPreferredSize(new Dimension(150, 20));
	officePanel.add(textPassword, constraintsField);
	new BalloonTip(textPassword, Handler.AGTMOD_PATCHMANAGER_PARAM_PASSWORD);

	constraintsLabel.gridy = 4;
	label = new JLabel(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_PACKAGER_CONFIRMPASSWORD));
	label.setName(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_PACKAGER_CONFIRMPASSWORD));
	officePanel.add(label, constraintsLabel);

	constraintsField.gridy = 4;
	textConfirmPassword = new JPasswordField();
	textConfirmPassword.setName(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_PACKAGER_CONFIRMPASSWORD));
	textConfirmPassword.setEditable(true);
	textConfirmPassword.setPreferredSize(new Dimension(150, 20));
	officePanel.add(textConfirmPassword, constraintsField);
	new BalloonTip(textConfirmPassword, Handler.AGTMOD_PARAM_PACKAGER_CONFIRMPASSWORD);

	// The job subpanel holds only the retry-attempts row, in its own grid.
	panelPatchJobOption = new JPanel(new GridBagLayout());
	TitledBorder tbPatchJobTitledBorder = new TitledBorder(
		WidgetLocale.Lookup("_POPUP_PATCHJOBOPTIONS_SUBTITLE_"));
	panelPatchJobOption.setBorder(BorderFactory.createCompoundBorder(tbPatchJobTitledBorder,
		BorderFactory.createEmptyBorder(5, 5, 5, 5)));
	tbPatchJobTitledBorder.setTitleFont(preferenceFont);

	// constraintsField is reshaped for this panel: the label goes in column 0 with no weight,
	// anchored northwest, then the field goes in column 1 with weight 1.0.
	constraintsField.fill = GridBagConstraints.HORIZONTAL;
	constraintsField.insets = new Insets(5, 5, 5, 10);
	constraintsField.weightx = 0.0;
	constraintsField.anchor = GridBagConstraints.NORTHWEST;
	constraintsField.gridx = 0;
	constraintsField.gridy = 0;
	label = new JLabel(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_RETRYATTEMPTS));
	panelPatchJobOption.add(label, constraintsField);

	constraintsField.weightx = 1.0;
	constraintsField.gridx = 1;
	textRetryAttempts = new JTextField();
	textRetryAttempts.setName(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_RETRYATTEMPTS));
	panelPatchJobOption.add(textRetryAttempts, constraintsField);
	new BalloonTip(textRetryAttempts, Handler.AGTMOD_PATCHMANAGER_PARAM_RETRYATTEMPTS);

	constraintsPanel.gridx = 0;
	// Placed at row 14, below the group panel's rows 8 to 12.
	constraintsPanel.gridy = 14;
	constraintsPanel.gridwidth = 2;
	constraintsPanel.gridheight = 2;
	mainPanel.add(panelPatchJobOption, constraintsPanel);

	add(mainPanel, BorderLayout.CENTER);

	// Called last because it reads and writes every widget field created above.
	FillInComponents();
    }

    /**
     * This function fills in the components from the shared AgentXmlProxy when a patch group ID is set, otherwise
     * from the console preferences.
     */
    public void FillInComponents()
    {
	// In agent mode the parameters name the group and the job flag, and each option is read as the
	// first element of its returned field vector, with "1" meaning checked.
	if ((iPatchGroupID != null) && (iPatchGroupID.intValue() != 0))
	{
	    Hashtable parameters = new Hashtable();
	    parameters.put(Handler.DB_PARAM_PATCHGROUPID, iPatchGroupID);
	    parameters.put(Handler.DB_PARAM_ISPATCHJOB, fIsPatchJob ? new Integer(1) : new Integer(0));
	    // If the agent action returns false, no widget changes, and the enable-state updates still
	    // run at the end.
	    if (agent.PerformAction("V64DbPatchManagementPremiumLoadOptions", parameters))
	    {
		cbQuietMode.setSelected(agent.GetFieldAsVector(Handler.AGTMOD_PATCHMANAGER_PARAM_QUIETMODE).elementAt(0).equals(
			"1"));
		cbStopOnError.setSelected(agent.GetFieldAsVector(Handler.AGTMOD_PATCHMANAGER_PARAM_STOPONERROR).elementAt(0)
			.equals("1"));
		cbLockMouseAndKeyboard.setSelected(agent.GetFieldAsVector(Handler.AGTMOD_PATCHMANAGER_PARAM_LOCKMOUSEANDKEYBOARD)
			.elementAt(0).equals("1"));
		textLockMouseAndKeyboardMessage.setText((String) agent.GetFieldAsVector(
			Handler.AGTMOD_PATCHMANAGER_PARAM_LOCKMOUSEANDKEYBOARDMESSAGE).elementAt(0));
		cbForceInstall.setSelected(agent.GetFieldAsVector(Handler.AGTMOD_PATCHMANAGER_PARAM_FORCEINSTALL).elementAt(0)
			.equals("1"));
		textRetryAttempts.setText((String) agent.GetFieldAsVector(Handler.AGTMOD_PATCHMANAGER_PARAM_RETRYATTEMPTS)
			.elementAt(0));

		// The agent returns a code string, e.g. "2", which becomes the key
		// _PATCHMANAGERPREMIUM_OFFICEINSTALLTYPE_2_; its localized text selects the third item,
		// and text matching no item leaves the non-editable combo's selection as it was.
		String strOfficeType = (String) agent.GetFieldAsVector(Handler.AGTMOD_PATCHMANAGER_PARAM_OFFICEINSTALLTYPE)
			.elementAt(0);
		String strOfficeFromAgent = "_PATCHMANAGERPREMIUM_OFFICEINSTALLTYPE_" + strOfficeType + "_";
		comboOfficeInstall.setSelectedItem(WidgetLocale.Lookup(strOfficeFromAgent));
		Vector vecOfficeParam = new Vector();
		// Type 0 loads only the path, from the install-point field; types 1 and 2 load path, user
		// name and password from the original-media fields; any other code loads none of them and
		// leaves those fields' current text.
		if (strOfficeType.equals("0"))
		{
		    vecOfficeParam = agent.GetFieldAsVector(Handler.AGTMOD_PATCHMANAGER_PARAM_OFFICEINSTALLPOINTPATH);
		    if ((vecOfficeParam != null) && (vecOfficeParam.size() > 0)) textOfficePath.setText((String)vecOfficeParam.elementAt(0));
		}
		else if (strOfficeType.equals("1") || strOfficeType.equals("2"))
		{
		    vecOfficeParam = agent.GetFieldAsVector(Handler.AGTMOD_PATCHMANAGER_PARAM_OFFICEORIGINALMEDIAPATH);
		    if ((vecOfficeParam != null) && (vecOfficeParam.size() > 0)) textOfficePath.setText((String)vecOfficeParam.elementAt(0));
		    vecOfficeParam = agent.GetFieldAsVector(Handler.AGTMOD_PATCHMANAGER_PARAM_USERNAME);
		    if ((vecOfficeParam != null) && (vecOfficeParam.size() > 0)) textUserName.setText((String)vecOfficeParam.elementAt(0));
		    vecOfficeParam = agent.GetFieldAsVector(Handler.AGTMOD_PATCHMANAGER_PARAM_PASSWORD);
		    if ((vecOfficeParam != null) && (vecOfficeParam.size() > 0))
		    {
			// The stored password fills both boxes, so CheckPasswords passes unless the user edits
			// one of them.
			textPassword.setText((String)vecOfficeParam.elementAt(0));
			textConfirmPassword.setText((String)vecOfficeParam.elementAt(0));
		    }
		}
	    }
	}
	else
	{
	    // Preference mode mirrors agent mode, reading PM-prefixed console preferences with the
	    // same "1" convention for checkboxes.
	    cbQuietMode.setSelected(console.GetPreference("PMQuietMode").equals("1"));
	    cbStopOnError.setSelected(console.GetPreference("PMStopOnError").equals("1"));
	    cbLockMouseAndKeyboard.setSelected(console.GetPreference("PMLockMouseAndKeyboard")
		    .equals("1"));
	    textLockMouseAndKeyboardMessage.setText(console
		    .GetPreference("PMLockMouseAndKeyboardMessage"));
	    cbForceInstall.setSelected(console.GetPreference("PMForceInstall").equals("1"));
	    
	    textRetryAttempts.setText(console.GetPreference("PMRetryAttempts"));

	    String strTypePreference = console.GetPreference("PMOfficeInstallType");
	    String strOfficeFromAgent = "_PATCHMANAGERPREMIUM_OFFICEINSTALLTYPE_" + strTypePreference + "_";
	    comboOfficeInstall.setSelectedItem(WidgetLocale.Lookup(strOfficeFromAgent));
	    if (strTypePreference.equals("0"))
	    {
		String strPathPreference = console.GetPreference("PMOfficeInstallPointPath");
		// An empty or null preference leaves the field's text untouched rather than clearing it.
		if ((strPathPreference != null) && (strPathPreference.length() > 0)) textOfficePath.setText(strPathPreference);
	    }
	    else if (strTypePreference.equals("1") || strTypePreference.equals("2"))
	    {
		String strPathPreference = console.GetPreference("PMOfficeOriginalMediaPath");
		if ((strPathPreference != null) && (strPathPreference.length() > 0)) textOfficePath.setText(strPathPreference);
		strPathPreference = console.GetPreference("PMUserName");
		if ((strPathPreference != null) && (strPathPreference.length() > 0)) textUserName.setText(strPathPreference);
		strPathPreference = console.GetPreference("PMPassword");
		if ((strPathPreference != null) && (strPathPreference.length() > 0))
		{
		    textPassword.setText(strPathPreference);
		    textConfirmPassword.setText(strPathPreference);
		}
	    }
	}

	// Run explicitly so enabled states match the loaded values, since setSelected on the checkbox
	// does not fire its action listener.
	UpdateLockMouseAndKeyboard();
	UpdateOfficeInstall();
    }

    /**
     * Walks mainPanel's direct children and sets the enabled state of those named with the
     * localized message key, which here is only the message text area; e.g. an unchecked lock box
     * disables the message area.
     */
    private void UpdateLockMouseAndKeyboard()
    {
	int iCompCount = mainPanel.getComponentCount();
	for (int i = 0; i < iCompCount; i++)
	{
	    if (mainPanel.getComponent(i).getName() != null
		    && (mainPanel.getComponent(i).getName().equals(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_LOCKMOUSEANDKEYBOARDMESSAGE))))
	    {
		mainPanel.getComponent(i).setEnabled(cbLockMouseAndKeyboard.isSelected());
	    }
	}
    }

    private void UpdateOfficeInstall()
    {
	// The type is identified by the selected item's display text, so the comparisons below use the
	// same WidgetLocale lookups that built the items.
	String strType = comboOfficeInstall.getSelectedItem().toString();
	Vector vecForm = new Vector();
	vecForm.add(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_PATH));
	vecForm.add(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_USERNAME));
	vecForm.add(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_PASSWORD));
	vecForm.add(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_PACKAGER_CONFIRMPASSWORD));

	// Each child of officePanel is checked against the four names, so the path, user, password and
	// confirm labels and fields, eight components in all, are switched together.
	int iCompCount = officePanel.getComponentCount();
	for (int i = 0; i < iCompCount; i++)
	{
	    for (int j = 0; j < vecForm.size(); j++)
	    {
		if (officePanel.getComponent(i).getName() != null
			&& (officePanel.getComponent(i).getName().equals((String) vecForm.elementAt(j))))
		{
		    // Type 3 disables all eight, types 0, 1 and 2 enable them, and any other text also
		    // disables them.
		    if (strType.equals(WidgetLocale.Lookup("_PATCHMANAGERPREMIUM_OFFICEINSTALLTYPE_3_")))
		    {
			officePanel.getComponent(i).setEnabled(false);
		    }
		    else if ((strType.equals(WidgetLocale.Lookup("_PATCHMANAGERPREMIUM_OFFICEINSTALLTYPE_0_")))
			    || (strType.equals(WidgetLocale.Lookup("_PATCHMANAGERPREMIUM_OFFICEINSTALLTYPE_1_")))
			    || (strType.equals(WidgetLocale.Lookup("_PATCHMANAGERPREMIUM_OFFICEINSTALLTYPE_2_"))))
		    {
			officePanel.getComponent(i).setEnabled(true);
		    }
		    else
		    {
			officePanel.getComponent(i).setEnabled(false);
		    }
		}
	    }
	}
    }

    /**
     * Compares the plain text of the two password boxes; on a mismatch it shows a warning popup
     * and returns false, otherwise it returns true with no UI.
     */
    public boolean CheckPasswords()
    {
	if (textPassword.getText().equals(textConfirmPassword.getText()) == false)
	{
	    JLabel label = new JLabel(WidgetLocale.Lookup("_MESSAGEBOX_DIFFERENTPWD_"));
	    label.setIconTextGap(4);
	    label.setIcon(IconTable.LoadImageIcon("menus/warning.gif"));

	    // The popup has only a close button, and OkClicked just closes the window.
	    PopupBase popupInformation = new PopupBase("_MESSAGEBOXTITLE_WARNING_", PopupBase.CLOSE_BUTTON, console)
	    {
		public void OkClicked()
		{
		    CloseWindow();
		}
	    };

	    JPanel panelInformation = new JPanel(new GridBagLayout());
	    GridBagConstraints constraintsInfoLabel = new GridBagConstraints();
	    constraintsInfoLabel.gridx = 0;
	    constraintsInfoLabel.gridy = 0;
	    constraintsInfoLabel.anchor = GridBagConstraints.NORTHWEST;
	    constraintsInfoLabel.fill = GridBagConstraints.HORIZONTAL;
	    constraintsInfoLabel.insets = new Insets(5, 10, 5, 0);
	    panelInformation.add(label, constraintsInfoLabel);
	    popupInformation.GetPanel().add(panelInformation, BorderLayout.CENTER);

	    popupInformation.setPreferredSize(new Dimension(250, 150));
	    popupInformation.setVisible(true);
	    return (false);
	}
	return (true);
    }

    /**
     * With a request table the values go under the Handler agent keys; with null the same values
     * are saved as console preferences instead.
     */
    public void FillRequest(Hashtable request)
    {
	// Maps the display text back to a code, and any item not matching types 0 to 2 becomes code 3.
	// Type 0 stores the path under the install-point key and the rest under the original-media
	// key; e.g. type 2 with a null request saves the path as PMOfficeOriginalMediaPath.
	String strType = comboOfficeInstall.getSelectedItem().toString();
	String strTypeInt = "";
	String strTypeStr = "";
	if (strType.equals(WidgetLocale.Lookup("_PATCHMANAGERPREMIUM_OFFICEINSTALLTYPE_0_")))
	{
	    strTypeInt = "0";
	    if (request != null)
	    {
		strTypeStr = Handler.AGTMOD_PATCHMANAGER_PARAM_OFFICEINSTALLPOINTPATH;
	    }
	    else
	    {
		strTypeStr = "PMOfficeInstallPointPath";
	    }
	}
	else if (strType.equals(WidgetLocale.Lookup("_PATCHMANAGERPREMIUM_OFFICEINSTALLTYPE_1_")))
	{
	    strTypeInt = "1";
	    if (request != null)
	    {
		strTypeStr = Handler.AGTMOD_PATCHMANAGER_PARAM_OFFICEORIGINALMEDIAPATH;
	    }
	    else
	    {
		strTypeStr = "PMOfficeOriginalMediaPath";
	    }
	}
	else if (strType.equals(WidgetLocale.Lookup("_PATCHMANAGERPREMIUM_OFFICEINSTALLTYPE_2_")))
	{
	    strTypeInt = "2";
	    if (request != null)
	    {
		strTypeStr = Handler.AGTMOD_PATCHMANAGER_PARAM_OFFICEORIGINALMEDIAPATH;
	    }
	    else
	    {
		strTypeStr = "PMOfficeOriginalMediaPath";
	    }
	}
	else
	{
	    strTypeInt = "3";
	    if (request != null)
	    {
		strTypeStr = Handler.AGTMOD_PATCHMANAGER_PARAM_OFFICEORIGINALMEDIAPATH;
	    }
	    else
	    {
		strTypeStr = "PMOfficeOriginalMediaPath";
	    }
	}

	if (request != null)
	{
	    request.put(Handler.AGTMOD_PATCHMANAGER_PARAM_QUIETMODE, cbQuietMode.isSelected() ? "1" : "0");
	    request.put(Handler.AGTMOD_PATCHMANAGER_PARAM_STOPONERROR, cbStopOnError.isSelected() ? "1" : "0");
	    request.put(Handler.AGTMOD_PATCHMANAGER_PARAM_LOCKMOUSEANDKEYBOARD, cbLockMouseAndKeyboard.isSelected() ? "1" : "0");
	    request.put(Handler.AGTMOD_PATCHMANAGER_PARAM_LOCKMOUSEANDKEYBOARDMESSAGE, textLockMouseAndKeyboardMessage.getText());
	    request.put(Handler.AGTMOD_PATCHMANAGER_PARAM_FORCEINSTALL, cbForceInstall.isSelected() ? "1" : "0");
	    request.put(Handler.AGTMOD_PATCHMANAGER_PARAM_OFFICEINSTALLTYPE, strTypeInt);
	    // User name, password and retry attempts are written as entered for every type, including
	    // when their fields are disabled; the retry text is not checked for being a number.
	    request.put(strTypeStr, textOfficePath.getText());
	    request.put(Handler.AGTMOD_PATCHMANAGER_PARAM_USERNAME, textUserName.getText());
	    request.put(Handler.AGTMOD_PATCHMANAGER_PARAM_PASSWORD, textPassword.getText());
	    request.put(Handler.AGTMOD_PATCHMANAGER_PARAM_RETRYATTEMPTS, textRetryAttempts.getText());
	}
	else
	{
	    console.SetPreference("PMQuietMode", cbQuietMode.isSelected() ? "1" : "0");
	    console.SetPreference("PMStopOnError", cbStopOnError.isSelected() ? "1" : "0");
	    console.SetPreference("PMLockMouseAndKeyboard",
		    cbLockMouseAndKeyboard.isSelected() ? "1" : "0");
	    console.SetPreference("PMLockMouseAndKeyboardMessage", textLockMouseAndKeyboardMessage
		    .getText());
	    console.SetPreference("PMForceInstall", cbForceInstall.isSelected() ? "1" : "0");
	    console.SetPreference("PMOfficeInstallType", strTypeInt);
	    console.SetPreference("PMUserName", textUserName.getText());
	    console.SetPreference("PMPassword", textPassword.getText());
	    console.SetPreference("PMRetryAttempts", textRetryAttempts.getText());
	    console.SetPreference(strTypeStr, textOfficePath.getText());
	}
    }

    /**
     * The getters return the same panel instances built in initComponents.
     */
    public JPanel GetMainPanel()
    {
	return (mainPanel);
    }

    /**
     * Stores the ID only; FillInComponents must be called afterwards to reload the widgets for the
     * new group.
     */
    public void SetPatchGroupID(Integer iPatchGroupID)
    {
	this.iPatchGroupID = iPatchGroupID;
    }

    /**
     * Stores the flag only; it takes effect on the next FillInComponents.
     */
    public void SetIsPatchJob(boolean fIsPatchJob)
    {
	this.fIsPatchJob = fIsPatchJob;
    }

    public JPanel GetPatchGroupOptionPanel()
    {
	return (panelPatchGroupOption);
    }

    public JPanel GetPatchJobOptionPanel()
    {
	return (panelPatchJobOption);
    }

    /**
     * These widgets are created by initComponents before FillInComponents first runs, and every
     * other method reads them.
     */
    private JCheckBox	cbQuietMode;
    private JCheckBox	cbStopOnError;
    private JCheckBox	cbForceInstall;
    private JComboBox	comboOfficeInstall;

    private JCheckBox	cbLockMouseAndKeyboard;
    private JTextArea	textLockMouseAndKeyboardMessage;

    private JTextField	textOfficePath;
    private JTextField	textUserName;
    private JPasswordField	textPassword;
    private JPasswordField	textConfirmPassword;
    private JTextField	textRetryAttempts;
}

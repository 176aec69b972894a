/*
 * Builds a Swing form for a package's run-as settings (login, auto-generate password flag,
 * password with confirmation, continue-install flag), and reads and writes those settings through
 * agent actions. The constructor picks the get and set action names and the package-name parameter
 * key from the package type. For MSI it first loads an options table, and then it lays out the
 * form. Initialise fills the controls from the agent's reply, and OkClicked checks the input, asks
 * for confirmation when auto-generation is chosen and sends the values with the set action. Pane
 * lifecycle calls reload the values through a one-shot setup flag or start an auto-refresh timer
 * instead.
 */
package com.velrania.console.datatable;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.BalloonTip;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.event.MouseInputAdapter;

public class ConsolePaneRunAsOption implements ConsolePane {

	/**
	 * strPackageType must not be null, since equals is called on it. Only "CUSTOM" and "MSI"
	 * change the action names and the package-name key; any other value keeps the field defaults.
	 */
	public ConsolePaneRunAsOption(ConsoleNodeServices console,AgentXmlProxy clientAgent,String strPackageType,String strRelativePath,boolean fIsFromPane) {
		this.console = console;
		this.clientAgent = clientAgent;

		this.strPackageType = strPackageType;
		this.strRelativePath = strRelativePath;
		this.fIsFromPane = fIsFromPane;

		if (this.strPackageType.equals("CUSTOM")) {
			strGetRunAsAction = Handler.AGTMOD_ACTNAME_CUSTOM_GETRUNASOPTIONS;
			strSetRunAsAction = Handler.AGTMOD_ACTNAME_CUSTOM_SETRUNASOPTIONS;
			strPackageName    = Handler.AGTMOD_PARAM_PACKAGERCUSTOM_PACKAGENAME;
		}
		else if (this.strPackageType.equals("MSI")) {
			strGetRunAsAction = Handler.AGTMOD_ACTNAME_MSI_GETEXECUTIVEUSEROPTIONS;
			strSetRunAsAction = Handler.AGTMOD_ACTNAME_MSI_MAKEXMLOPTIONSFILE;
			strPackageName    = Handler.AGTMOD_PARAM_PACKAGERMSI_PACKAGENAME;

			// This must run before CreateAndPlaceObject, because Initialise, reached from there
			// when fIsFromPane is true, needs XmlOptions to decode MSI values.
			GetMsiOptionsFromXmlFile();
		}

		mainPanel = new JPanel(new GridBagLayout());
  		mainPanel.setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
		CreateAndPlaceObject();
	}

	/**
	 * Lays out five rows in grid rows 1 to 5, with labels in column 0 and controls in column 1.
	 * One GridBagConstraints object is reused for every component, so fill and weightx set on an
	 * earlier row stay in effect for later labels and checkboxes unless reset.
	 */
	public void CreateAndPlaceObject() {
	    // Use a GridBagLayout to manage the components within the main panel
	    GridBagConstraints constraints = new GridBagConstraints();
	    String fontName;

		// Font family and size come from console preferences and are shared by every label and
		// control in the form.
		fontName = GetConsole().GetPreference("RowFontType");
		Font font = new Font(fontName, Font.PLAIN, GetConsole().GetPreferenceInteger("RowFontHeight"));

		JLabel jDisplayName = new JLabel(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_PACKAGER_LOGIN));
		jDisplayName.setFont(font);

		constraints.gridx  = 0;
		constraints.gridy  = 1;
		constraints.fill   = GridBagConstraints.HORIZONTAL;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.insets = new Insets(5, 10, 5, 5);
	    mainPanel.add(jDisplayName, constraints);

		constraints.gridx  = 1;
		constraints.gridy  = 1;
		// weightx stays at 1 from here on, so column 1 takes any extra width.
		constraints.weightx = 1;
		constraints.insets = new Insets(5, 5, 5, 10);

		textLogin.setFont(font);
		textLogin.setPreferredSize(new Dimension(175, 20));

	    mainPanel.add(textLogin,  constraints);
	    textLoginBalloon = new BalloonTip(textLogin,Handler.AGTMOD_PARAM_PACKAGER_LOGIN);

		JLabel jUseGeneratedPwd = new JLabel(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_PACKAGER_GENERATEAUTOPASSWORD));
		jUseGeneratedPwd.setFont(font);

		constraints.gridx  = 0;
		constraints.gridy  = 2;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.insets = new Insets(5, 10, 5, 5);
		mainPanel.add(jUseGeneratedPwd, constraints);

		// A new checkbox replaces the one created at the field declaration; this new one is
		// placed, listened to and read by the rest of the class.
		cbAutoGenPwd = new JCheckBox();
		cbAutoGenPwd.setFont(font);
		cbAutoGenPwd.setSelected(false);   // Default

		constraints.gridx  = 1;
		constraints.gridy  = 2;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.insets = new Insets(5, 5, 5, 10);
		mainPanel.add(cbAutoGenPwd, constraints);
	    cbAutoGenPwdBalloon   = new BalloonTip(cbAutoGenPwd,Handler.AGTMOD_PARAM_PACKAGER_GENERATEAUTOPASSWORD);

	    // The listener only delegates; the event object is not used.
	    cbAutoGenPwd.addActionListener(new ActionListener() {
	   	    public void actionPerformed(ActionEvent e) {
	   	    	cbAutoGenPwdClicked(e);
	   	    }
	   	});

		JLabel jPassword = new JLabel(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_PACKAGER_PASSWORD));
		jPassword.setFont(font);

		constraints.gridx  = 0;
		constraints.gridy  = 3;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.insets = new Insets(5, 10, 5, 5);
		mainPanel.add(jPassword, constraints);

		constraints.gridx  = 1;
		constraints.gridy  = 3;
		constraints.fill   = GridBagConstraints.HORIZONTAL;
		constraints.weightx = 1;
		constraints.insets = new Insets(5, 5, 5, 10);

		textPassword.setFont(font);
		textPassword.setPreferredSize(new Dimension(175, 20));

		mainPanel.add(textPassword,  constraints);
	    textPasswordPwdBalloon   = new BalloonTip(textPassword,Handler.AGTMOD_PARAM_PACKAGER_PASSWORD);

		JLabel jConfirmPassword = new JLabel(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_PACKAGER_CONFIRMPASSWORD));
		jConfirmPassword.setFont(font);

		constraints.gridx  = 0;
		constraints.gridy  = 4;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.insets = new Insets(5, 10, 5, 5);
		mainPanel.add(jConfirmPassword, constraints);

		constraints.gridx  = 1;
		constraints.gridy  = 4;
		constraints.fill   = GridBagConstraints.HORIZONTAL;
		constraints.weightx = 1;
		constraints.insets = new Insets(5, 5, 5, 10);

		textConfirmPassword.setFont(font);
		textConfirmPassword.setPreferredSize(new Dimension(175, 20));

		mainPanel.add(textConfirmPassword,  constraints);
	    textConfirmPasswordBalloon   = new BalloonTip(textConfirmPassword,Handler.AGTMOD_PARAM_PACKAGER_CONFIRMPASSWORD);

		JLabel jContinueInstall = new JLabel(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_PACKAGER_CONTINUEINSTALL));
		jContinueInstall.setFont(font);

		constraints.gridx  = 0;
		constraints.gridy  = 5;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.insets = new Insets(5, 10, 5, 5);
		mainPanel.add(jContinueInstall, constraints);

		cbContinueInstall = new JCheckBox();
		cbContinueInstall.setFont(font);
		cbContinueInstall.setSelected(false);   // Default

		constraints.gridx  = 1;
		constraints.gridy  = 5;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.insets = new Insets(5, 5, 5, 10);
		mainPanel.add(cbContinueInstall, constraints);
	    cbContinueInstallBalloon = new BalloonTip(cbContinueInstall,Handler.AGTMOD_PARAM_PACKAGER_CONTINUEINSTALL);

	    // Only a pane-hosted instance loads the current values now. Otherwise the form starts with
	    // an empty login and both boxes cleared.
	    if (fIsFromPane) Initialise();

		// Applies the editable state for the current checkbox value, since calling setSelected
		// does not fire the action listener.
		cbAutoGenPwdClicked(null);

		// Ensure that textLogin has the focus
		textLogin.requestFocus(true);
	}

	/**
	 * Asks the agent for the stored settings of the package at strRelativePath and copies them
	 * into the controls. It does nothing if the action fails or the reply has no values. For MSI
	 * it also does nothing if the options table was never loaded.
	 */
	private void Initialise() {
		Hashtable<String,Object> hParams = new Hashtable<String,Object>();
		hParams.put(strPackageName,strRelativePath);

		if (clientAgent.PerformAction(strGetRunAsAction,hParams)) {
			Vector vRunAsOption = clientAgent.GetFieldAsVector(Handler.AGTMOD_PARAM_PACKAGER_VALUES);

			String strLogin            = "";
			String strUseGeneratedPwd  = "";
			String strContinueInstall  = "";

			// XmlOptions is needed only for MSI; a CUSTOM reply carries the values directly.
			if (vRunAsOption != null && (XmlOptions != null || !strPackageType.equals("MSI"))) {
				if (strPackageType.equals("CUSTOM")) {
					// A CUSTOM reply is a vector of tables: position 0 holds the login, position 1
					// the auto-generate flag and position 2 the continue-install flag, each under
					// its own key.
					strLogin           = (String)(((Hashtable<?,?>)vRunAsOption.elementAt(0)).get(Handler.AGTMOD_PARAM_PACKAGER_RUNASADMINLOGIN));
					strUseGeneratedPwd = (String)(((Hashtable<?,?>)vRunAsOption.elementAt(1)).get(Handler.AGTMOD_PARAM_PACKAGER_RUNASAUTOGENPWD));
					cbAutoGenPwd.setSelected(strUseGeneratedPwd.equalsIgnoreCase("true") ? true : false);
					strContinueInstall = (String)(((Hashtable<?,?>)vRunAsOption.elementAt(2)).get(Handler.AGTMOD_PARAM_PACKAGER_RUNASCONTINUEINSTALL));
					cbContinueInstall.setSelected(strContinueInstall.equalsIgnoreCase("true") ? true : false);
				}
				else if (strPackageType.equals("MSI")) {
					// The first entry maps option positions to option names within XmlOptions
					int nIndex = 0;
					String objValue;
					String strValue;
					Hashtable<?,?> hTemp = ((Hashtable<?,?>)vRunAsOption.elementAt(0));
					// hTemp is keyed by the decimal strings "0", "1" and "2", and each value is an
					// option name looked up in XmlOptions. A missing option gives an empty login
					// or "false" for a flag; for example, no entry for position 1 leaves
					// auto-generate unchecked.
					String strParams = (String)(hTemp.get(new Integer(nIndex).toString()));
					objValue = (String)(XmlOptions.get(strParams));
					if (objValue != null) {
						strValue = (objValue);
						strLogin = strValue;
					}
					else
						strLogin = "";

					nIndex++;
					strParams = (String)(hTemp.get(new Integer(nIndex).toString()));
					objValue = (String)(XmlOptions.get(strParams));
					if (objValue != null) {
						strValue = (objValue);
						strUseGeneratedPwd = strValue;
					}
					else
						strUseGeneratedPwd = "false";

					nIndex++;
					strParams = (String)(hTemp.get(new Integer(nIndex).toString()));
					objValue = (String)(XmlOptions.get(strParams));
					if (objValue != null) {
						strValue = (objValue);
						strContinueInstall = strValue;
					}
					else
						strContinueInstall = "false";
				}

				// Both branches end here. Any flag text other than "true", in any letter case,
				// leaves its box unchecked.
				textLogin.setText(strLogin);
				cbAutoGenPwd.setSelected(strUseGeneratedPwd.equalsIgnoreCase("true") ? true : false);
				cbContinueInstall.setSelected(strContinueInstall.equalsIgnoreCase("true") ? true : false);
				// Re-syncs the password fields, because the setSelected calls above fire no action
				// event.
				cbAutoGenPwdClicked(null);
			}
		}
	}

	/**
	 * Keeps the first table of the reply as XmlOptions. If the action fails or returns no values,
	 * XmlOptions stays null.
	 */
	private void GetMsiOptionsFromXmlFile() {
		Hashtable<String,Object> hParams = new Hashtable<String,Object>();
		hParams.put(Handler.AGTMOD_PARAM_PACKAGERMSI_PACKAGENAME,strRelativePath);

		if (clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_MSI_GETOPTIONSFROMXMLFILE,hParams)) {
			Vector vXmlOptions = clientAgent.GetFieldAsVector(Handler.AGTMOD_PARAM_PACKAGER_VALUES);
			if (vXmlOptions != null) {
				XmlOptions = (Hashtable)(vXmlOptions.elementAt(0));
			}
		}
	}
	/**
	 * Selecting auto-generate clears both password fields and makes them read-only; clearing the
	 * box makes them editable again. The event is ignored, so callers pass null.
	 */
	protected void cbAutoGenPwdClicked(ActionEvent e) {
		boolean fEnable = true;
		if (cbAutoGenPwd.isSelected()) {
			// clear out the password and confirmpassword fields, and disable them
			fEnable = false;
			textPassword.setText("");
			textConfirmPassword.setText("");
		}

		textPassword.setEditable(fEnable);
		textConfirmPassword.setEditable(fEnable);
	}

	public void SetAgentXmlProxy(AgentXmlProxy clientAgent) {
		this.clientAgent = clientAgent;
	}

	public void SetRelativePath(String strRelativePath) {
		this.strRelativePath = strRelativePath;
	}

	public void Reload() { Initialise(); }

	public Component GetWidget() { return mainPanel; }

	public String GetPackageType() { return strPackageType; }

	public JComponent GetMainPanel() { return mainPanel; }

	public String GetOnlineHelpID() { return "swd/swd_con_confignode_runas"; }

	public void SetLabelLocaleId(String strLabelLocaleId) { this.strLabelLocaleId = strLabelLocaleId; }
	public String getLabelLocaleId() { return strLabelLocaleId; }
	public void AddMouseListener(MouseInputAdapter mouseListener) {}
	public void SaveAsCsv(String strFileName,String strObjectName,boolean fIsExportAll) {}
	public void SaveAsHtml(String strFileName,String strObjectName,boolean fIsExportAll) {}
	public void SaveAsXml(String strFileName,String strObjectName,boolean fIsExportAll) {}
	/**
	 * Key codes 3, 4, 6, 7 and 8 give an empty cell; any other code gives null.
	 */
	public Object GetStatusbarCellContent(int nKeyCode) {
	    switch (nKeyCode) {
	       case 3:
	       case 4:
	       case 6:
	       case 7:
	       case 8:
	          return "";
	       default:
	          return null;
	    }
	}
	public boolean CanEditSelection()                  { return false; }
	public boolean CanSaveView()                       { return false; }
	public boolean CanSearch()                         { return false; }
	public boolean CanPaste()                          { return false; }
	public boolean CanCutSelection()                   { return false; }
	public boolean CanCopySelection()                  { return false; }

	public int SetPageOfChild(String strChildIP,String strCurrentPage) {return 0;}
	public Vector GetActionLayer(int nLayerNo) {return null;}
	/**
	 * The first selection reloads through DoInitialSetupIfNeeded. Then, with the default
	 * "NoAutoRefresh" type, Reload runs again, so a first selection loads twice. With any other
	 * non-null type, the console's timer is started instead of the second reload.
	 */
	public void PaneSelected() {
		DoInitialSetupIfNeeded();

		if (typeOfAutoRefresh != null
		    && !typeOfAutoRefresh.equals("NoAutoRefresh"))
			GetConsole().StartAutoRefreshTimer(typeOfAutoRefresh);
		else
			Reload();
	}
	public void PaneDeselected() {}
	public void PopulationChanged() {}
	public void PropertiesInvoked() {}

	/**
	 * Allows a single load until InvalidateData clears the flag again.
	 */
	public void DoInitialSetupIfNeeded() {
		if (!fInitialSetupDone) {
			startReloadAsync();
			fInitialSetupDone = true;
		}
	}

	/**
	 * Calls Reload directly on the calling thread.
	 */
	public void startReloadAsync() {
		Reload();
	}

	/**
	 * Makes the next PaneSelected reload through DoInitialSetupIfNeeded.
	 */
	public void InvalidateData() {
		fInitialSetupDone = false;
	}

	public ConsoleNodeServices GetConsole() { return console; }

	public void SetupPopupListeners(MouseListener mouseListener) {}

	// AutoRefresh support
	public void SetIsAutoRefresh(boolean fIsAutoRefresh) { this.fIsAutoRefresh = fIsAutoRefresh; }
	public boolean IsAutoRefresh() { return fIsAutoRefresh; }
	public void SetTypeOfAutoRefresh(String typeOfAutoRefresh) { this.typeOfAutoRefresh = typeOfAutoRefresh; }

	public void GrabFocus() {
		// Ensure that the textLogin field has the focus
		textLogin.requestFocus(true);
	}

	// Validation
	public boolean CheckPasswordIntegrity() {
		String strLogin    = textLogin.getText();
		String strPassword = textPassword.getText();
		String strConfirm  = textConfirmPassword.getText();

		// With an empty login the passwords are not compared. When auto-generate is on, both
		// password fields are empty and so always match.
		if (strLogin.length() != 0) {
			if (!strPassword.equals(strConfirm)) {
				OptionPane.ShowMessageDialog(GetConsole(),WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),WidgetLocale.Lookup("_MESSAGEBOX_DIFFERENTPWD_"),OptionPane.ERROR_MESSAGE);
				return false;
			}
		}

		return true;
	}

	/**
	 * Returns false to keep the dialog open: on a password mismatch, when the auto-generate
	 * confirmation returns 0, or when the agent refuses the save (result 41004 among others).
	 * Otherwise returns true.
	 */
	public boolean OkClicked() {
		String strLogin            = textLogin.getText();
		// Boolean.toString gives "true" or "false", the same text Initialise parses back.
		String strUseGeneratedPwd  = (new Boolean(cbAutoGenPwd.isSelected())).toString();
		String strPassword         = textPassword.getText();
		String strConfirmPassword  = textConfirmPassword.getText();
	    String strContinueInstall  = (new Boolean(cbContinueInstall.isSelected())).toString();

		if (!CheckPasswordIntegrity())
			return false;

		// Get the user to confirm his choice ?
		if (strUseGeneratedPwd.equalsIgnoreCase("true")) {
			// A NO_OPTION answer keeps the dialog open; any other answer continues to the save.
			if (OptionPane.ShowConfirmDialog(GetConsole(),WidgetLocale.Lookup("_MESSAGEBOXTITLE_CONFIRMATION_"),WidgetLocale.Lookup("_MESSAGEBOX_AUTOGENPASSWORD_"),OptionPane.QUESTION_MESSAGE) == OptionPane.NO_OPTION)
				return false;
		}
		// Build the execution params
		Hashtable<String, Object> hParams = new Hashtable<String, Object>();

		// The key here is the package-name parameter chosen in the constructor for this package
		// type.
		hParams.put(strPackageName,strRelativePath);

		// CUSTOM sends each setting as its own named parameter, along with the current console
		// user.
		if (strPackageType.equals("CUSTOM")) {
			hParams.put(Handler.AGTMOD_PARAM_PACKAGER_CREATED_BY,GetConsole().GetCurrentUser());
	        hParams.put(Handler.AGTMOD_PARAM_PACKAGER_RUNASADMINLOGIN,strLogin);
	        hParams.put(Handler.AGTMOD_PARAM_PACKAGER_RUNASAUTOGENPWD,strUseGeneratedPwd);
	        hParams.put(Handler.AGTMOD_PARAM_PACKAGER_RUNASADMINPASSWORD,strPassword);
	        hParams.put(Handler.AGTMOD_PARAM_PACKAGER_RUNASCONTINUEINSTALL,strContinueInstall);
		}
		else if (strPackageType.equals("MSI")) {
			// MSI sends option names and values as two parallel vectors, where entry i of vValues
			// belongs to entry i of vOptions. Each add to one vector must stay paired with an add
			// to the other, in the same order.
			Vector<String> vOptions = new Vector<String>();
			Vector<String> vValues  = new Vector<String>();

			vOptions.add(Handler.AGTMOD_PARAM_PACKAGER_RUNASADMINLOGIN);
			vValues.add(strLogin);

			vOptions.add(Handler.AGTMOD_PARAM_PACKAGER_RUNASAUTOGENPWD);
			vValues.add(strUseGeneratedPwd);

			vOptions.add(Handler.AGTMOD_PARAM_PACKAGER_RUNASADMINPASSWORD);
			vValues.add(strPassword);

			vOptions.add(Handler.AGTMOD_PARAM_PACKAGER_RUNASCONTINUEINSTALL);
			vValues.add(strContinueInstall);

			hParams.put(Handler.AGTMOD_PARAM_PACKAGER_CREATED_BY,console.GetCurrentUser());
            hParams.put(Handler.AGTMOD_PARAM_PACKAGERMSI_OPTIONS,vOptions);
			hParams.put(Handler.AGTMOD_PARAM_PACKAGERMSI_OPTION_VALUES,vValues);
		}

		// Perform the action
		if (!clientAgent.PerformAction(strSetRunAsAction,hParams)) {
			System.out.println("*** Error executing action SETRUNASOPTIONS");
			return false;
		}
		else {
			// Result 41004 shows a warning only when the form is hosted in a pane, but it always
			// returns false.
			if (clientAgent.GetLatestResult() == 41004) {
			   if (fIsFromPane)
			      OptionPane.ShowMessageDialog(GetConsole(),WidgetLocale.Lookup("_MESSAGEBOXTITLE_VIEW_FILESFROMZIP_"),WidgetLocale.Lookup("_MESSAGEBOX_ARCHIVE_UNDERCONSTRUCTION_"),OptionPane.WARNING_MESSAGE);
				return false;
			}
			if (clientAgent.GetLatestResult() != 0) {
				// Any other nonzero result picks its message by code; for example, result 17 looks
				// up "_ERRORCODE_17_".
				OptionPane.ShowMessageDialog(GetConsole(),WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),WidgetLocale.Lookup("_ERRORCODE_" + clientAgent.GetLatestResult() + "_"),OptionPane.ERROR_MESSAGE);
				return false;
			}
		}

		// Reached only when the action succeeds and the agent reports result 0.
		return true;
	}

	private boolean fIsAutoRefresh = false;
	private String strLabelLocaleId;
	/**
	 * With this default, PaneSelected reloads instead of starting a timer.
	 */
	protected String typeOfAutoRefresh = "NoAutoRefresh";
	private boolean fInitialSetupDone=false;
	private JPanel mainPanel;
	private String strRelativePath;
	private ConsoleNodeServices console;
	private AgentXmlProxy clientAgent;
	private String strPackageType                = "CUSTOM";
	/**
	 * For a package type other than CUSTOM or MSI, these defaults pair the CUSTOM action names
	 * with the MSI package-name key.
	 */
	private String strPackageName                = Handler.AGTMOD_PARAM_PACKAGERMSI_PACKAGENAME;
	private String strGetRunAsAction             = Handler.AGTMOD_ACTNAME_CUSTOM_GETRUNASOPTIONS;
	private String strSetRunAsAction             = Handler.AGTMOD_ACTNAME_CUSTOM_SETRUNASOPTIONS;
	/**
	 * When true, the constructor loads the stored values and OkClicked may show the 41004 warning.
	 */
	private boolean fIsFromPane;
	/**
	 * Set only for MSI and only after GetMsiOptionsFromXmlFile succeeds; otherwise it is null.
	 */
	private Hashtable<?,?> XmlOptions;

	private JTextField textLogin              = new JTextField();
	private JCheckBox cbAutoGenPwd            = new JCheckBox();
	private JCheckBox cbContinueInstall       = new JCheckBox();
	/**
	 * Both password fields are JPasswordField instances held as JTextField; getText returns their
	 * contents as plain strings.
	 */
	private JTextField textPassword           = new JPasswordField();
	private JTextField textConfirmPassword    = new JPasswordField();

	/**
	 * Each tip is built in CreateAndPlaceObject from its control and the locale key of that
	 * control's label.
	 */
	BalloonTip textLoginBalloon;
	BalloonTip cbAutoGenPwdBalloon;
	BalloonTip textPasswordPwdBalloon;
	BalloonTip textConfirmPasswordBalloon;
	BalloonTip cbContinueInstallBalloon;
}

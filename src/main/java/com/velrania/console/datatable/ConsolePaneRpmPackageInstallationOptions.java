/*
 * Builds and submits a Swing form of RPM installation options for one package path. The
 * constructor picks the installation mode from the defaults table. Reload then lays out rows of a
 * label and a control, and each control's component name is an agent parameter key. It fills the
 * controls from the agent's get-options action. OkClicked reads the same named controls back into
 * a message for the set-options action, so the control arrays that Reload builds are the state
 * both sides depend on.
 */
package com.velrania.console.datatable;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.BalloonTip;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.WidgetLocale;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.MouseInputAdapter;

public class ConsolePaneRpmPackageInstallationOptions implements ConsolePane {

	/**
	 * Console Pane to create package installation options
	 */

	private boolean fIsAutoRefresh = false;

	/**
	 * Stored by SetLabelLocaleId and returned by getLabelLocaleId; nothing else in this class
	 * reads it.
	 */
	private String strLabelLocaleId;

	/**
	 * "NoAutoRefresh" is the value PaneSelected compares against. Any other non-null value makes
	 * it start the console's auto-refresh timer instead of rebuilding the form.
	 */
	protected String        typeOfAutoRefresh = "NoAutoRefresh";
	/**
	 * Cleared by InvalidateData and set by DoInitialSetupIfNeeded, so the first call after either
	 * one reloads.
	 */
	private boolean         fInitialSetupDone = false;
	private JPanel          mainPanel;
	/**
	 * Starts as an empty scroll pane, but the constructor replaces it with one that wraps
	 * mainPanel. GetWidget and SetHeaderView act on that wrapper.
	 */
	private JScrollPane		scrollPane		= new JScrollPane();
	private String			strRelativePath;
	private ConsoleNodeServices console;

	private AgentXmlProxy clientAgent;
	/**
	 * Rebuilt on every Reload, with sizes set by the mode: install has 1 text field and 7
	 * checkboxes, upgrade has no text field and 4 checkboxes, and any other value has 3
	 * checkboxes.
	 */
	private JTextField textParams[];
	private JCheckBox cbParams[];
	private BalloonTip cbBalloons[];
	private BalloonTip textParamsBalloons[];
	/**
	 * Read only in the constructor to choose the first mode; later changes to the mode are not
	 * written back here.
	 */
	private Hashtable hDefault;

	/**
	 * Stays empty until a mode is set. An empty or unknown value sends Reload to its fallback
	 * branch, which has only the three shared checkboxes.
	 */
	private String          strSelectedInstallation = "";

	// localized strings
	public String STR_FORCE  = "_MISC_PKG_FORCE_";
	/**
	 * Each STR_ field is a locale key. Reload passes it to WidgetLocale.Lookup for the row label
	 * and to BalloonTip for the control's tip.
	 */
	public String STR_NODEPS = "_MISC_PKG_NODEPS_";
	public String STR_EXCLUDEDOCS = "_MISC_PKG_EXCLUDEDOCS_";
	public String STR_NOSCRIPTS   = "_MISC_PKG_NOSCRIPTS_";
	public String STR_NEWPATH = "_MISC_PKG_NEWPATH_";
	public String STR_REPLACEPKGS = "_MISC_PKG_REPLACEPKGS_";
	public String STR_REPLACEFILES = "_MISC_PKG_REPLACEFILES_";
	public String STR_DISPLAY = "_MISC_PKG_DISPLAY_";

	/**
	 * Stored here but not read anywhere else in this class.
	 */
	private boolean fIsFromPane;

	public ConsolePaneRpmPackageInstallationOptions(ConsoleNodeServices console, AgentXmlProxy clientAgent, String strRelativePath, boolean fIsFromPane) {
		// Passes null defaults, which the main constructor turns into the install mode.
		this(console, clientAgent, strRelativePath, (Hashtable)null, fIsFromPane);
	}

	/**
	 * The fields must be set before Reload runs, because it reads console for fonts and
	 * clientAgent and strRelativePath for the options query. Construction therefore already
	 * performs an agent call.
	 */
	public ConsolePaneRpmPackageInstallationOptions(
			ConsoleNodeServices console, AgentXmlProxy clientAgent, String strRelativePath, Hashtable hDefault, boolean fIsFromPane) {
		this.console = console;
		this.clientAgent = clientAgent;
		this.strRelativePath = strRelativePath;
		this.hDefault = hDefault;
		this.fIsFromPane = fIsFromPane;

		// if no installation method is specified, pre-initialize the
		// default installation method
		if (this.hDefault == null) {
			// Example: with no defaults, the table maps installation to install. The mode becomes
			// install, so the form gets 7 checkboxes and the path field.
			this.hDefault = new Hashtable();
			this.hDefault.put(Handler.AGTMOD_PARAM_PACKAGERRPM_INSTALLATION, Handler.AGTMOD_PARAM_PACKAGERRPM_INSTALL);
		}
		String installation = (String)this.hDefault.get(Handler.AGTMOD_PARAM_PACKAGERRPM_INSTALLATION);
		// A null or empty installation value leaves the mode as "", which gives the fallback
		// layout.
		if ((installation != null) && (installation.length() > 0)) {
			this.SetSelectedInstallation(installation);
		}
		mainPanel = new JPanel(new GridBagLayout());
		CreateAndPlaceObject();
		// The wrapper is created after the panel is filled; scroll increments are then adjusted by
		// the console.
		scrollPane = new JScrollPane(mainPanel);
		// set correct scroll increments
		GetConsole().NormalizeScrollingIncrements(scrollPane);
	}

	/**
	 * Delegates straight to Reload.
	 */
	public void CreateAndPlaceObject() {
		// Build up user interface
		// Reset main panel
		Reload();
	}

	public void Reload() {
		// Reset main panel
		mainPanel.setVisible(false);
		// Drops the old components; the arrays are reassigned below, so controls from the previous
		// mode are no longer reachable.
		mainPanel.removeAll();
		// Every control uses the console's RowFontType and RowFontHeight preferences.
		String strFontName  = GetConsole().GetPreference("RowFontType");
		Font font = new Font(strFontName, Font.PLAIN, GetConsole().GetPreferenceInteger("RowFontHeight"));

		// One constraints object is shared by all rows. Each row puts its label at gridx 0 and its
		// control at gridx 1, then increments gridy, so rows stack in the order they are added.
		GridBagConstraints c = new GridBagConstraints();
		c.insets = new Insets(5, 5, 5, 5);     // 5-pixel margins on all sides
		c.anchor = GridBagConstraints.WEST;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.gridx=0;
		c.gridy=0;
		// The checkbox and balloon indexes advance together. The text field is written at index 0
		// directly and does not move them.
		int iParamIndex = 0;
		int iBalloonIndex = 0;
		// Install mode adds FORCE, EXCLUDEDOCS, the NEWPATH text field, REPLACEPKGS and
		// REPLACEFILES, then the three shared rows: 4 + 3 = 7 checkboxes, which matches the array
		// length.
		if (GetSelectedInstallation().equals(Handler.AGTMOD_PARAM_PACKAGERRPM_INSTALL)) {
			textParams = new JTextField[1];
			cbParams = new JCheckBox[7];
			cbBalloons = new BalloonTip[7];
			textParamsBalloons = new BalloonTip[1];

			JLabel l = new JLabel(WidgetLocale.Lookup(STR_FORCE));
			c.gridx=0;
			mainPanel.add(l, c);

			c.gridx=1;
			cbParams[iParamIndex] = new JCheckBox();
			cbParams[iParamIndex].setName(Handler.AGTMOD_PARAM_PACKAGERRPM_FORCE);
			cbParams[iParamIndex].setFont(font);
			cbBalloons[iBalloonIndex] = new BalloonTip(cbParams[iParamIndex],STR_FORCE);
			mainPanel.add(cbParams[iParamIndex++], c);
			c.gridy++;
			++iBalloonIndex;

			l = new JLabel(WidgetLocale.Lookup(STR_EXCLUDEDOCS));
			c.gridx=0;
			mainPanel.add(l, c);

			c.gridx=1;
			cbParams[iParamIndex] = new JCheckBox();
			cbParams[iParamIndex].setName(Handler.AGTMOD_PARAM_PACKAGERRPM_EXCLUDEDOCS);
			cbParams[iParamIndex].setFont(font);
			cbBalloons[iBalloonIndex] = new BalloonTip(cbParams[iParamIndex],STR_EXCLUDEDOCS);
			mainPanel.add(cbParams[iParamIndex++], c);
			c.gridy++;
			++iBalloonIndex;

			l = new JLabel(WidgetLocale.Lookup(STR_NEWPATH));
			c.gridx=0;
			mainPanel.add(l, c);

			c.gridx=1;
			textParams[0] = new JTextField();
			textParams[0].setName(Handler.AGTMOD_PARAM_PACKAGERRPM_NEWPATH);
			textParams[0].setFont(font);
			// Gives the path field a fixed preferred size of 225 by 20 pixels.
			textParams[0].setPreferredSize(new Dimension(225, 20));
			textParamsBalloons[0] = new BalloonTip(textParams[0],STR_NEWPATH);
			mainPanel.add(textParams[0], c);
			c.gridy++;

			l = new JLabel(WidgetLocale.Lookup(STR_REPLACEPKGS));
			c.gridx=0;
			mainPanel.add(l, c);

			c.gridx=1;
			cbParams[iParamIndex] = new JCheckBox();
			cbParams[iParamIndex].setName(Handler.AGTMOD_PARAM_PACKAGERRPM_REPLACEPKGS);
			cbParams[iParamIndex].setFont(font);
			cbBalloons[iBalloonIndex] = new BalloonTip(cbParams[iParamIndex],STR_REPLACEPKGS);
			mainPanel.add(cbParams[iParamIndex++], c);
			c.gridy++;
			++iBalloonIndex;

			l = new JLabel(WidgetLocale.Lookup(STR_REPLACEFILES));
			c.gridx=0;
			mainPanel.add(l, c);

			c.gridx=1;
			cbParams[iParamIndex] = new JCheckBox();
			cbParams[iParamIndex].setName(Handler.AGTMOD_PARAM_PACKAGERRPM_REPLACEFILES);
			cbParams[iParamIndex].setFont(font);
			cbBalloons[iBalloonIndex] = new BalloonTip(cbParams[iParamIndex],STR_REPLACEFILES);
			mainPanel.add(cbParams[iParamIndex++], c);
			c.gridy++;
			++iBalloonIndex;
		} else
		if (GetSelectedInstallation().equals(Handler.AGTMOD_PARAM_PACKAGERRPM_UPGRADE)) {
			// With no text fields, UpdateInstallOptions and OkClicked skip the text loop.
			textParams = null;
			cbParams = new JCheckBox[4];
			cbBalloons = new BalloonTip[4];

			JLabel l = new JLabel(WidgetLocale.Lookup(STR_FORCE));
			c.gridx=0;
			mainPanel.add(l, c);

			c.gridx=1;
			cbParams[iParamIndex] = new JCheckBox();
			cbParams[iParamIndex].setName(Handler.AGTMOD_PARAM_PACKAGERRPM_FORCE);
			cbParams[iParamIndex].setFont(font);
			cbBalloons[iBalloonIndex] = new BalloonTip(cbParams[iParamIndex],STR_FORCE);
			mainPanel.add(cbParams[iParamIndex++], c);
			c.gridy++;
			++iBalloonIndex;
		} else {
			// Fallback mode has only the shared rows, at indexes 0 to 2.
			textParams = null;
			textParamsBalloons = null;
			cbParams = new JCheckBox[3];
			cbBalloons = new BalloonTip[3];
		}

		// The shared rows go in at whatever index and grid row the branch left. Example: upgrade
		// leaves iParamIndex at 1, so NODEPS lands at 1, NOSCRIPTS at 2 and DISPLAY at 3.
		JLabel l = new JLabel(WidgetLocale.Lookup(STR_NODEPS));
		c.gridx=0;
		mainPanel.add(l, c);

		c.gridx=1;
		cbParams[iParamIndex] = new JCheckBox();
		cbParams[iParamIndex].setName(Handler.AGTMOD_PARAM_PACKAGERRPM_NODEPS);
		cbParams[iParamIndex].setFont(font);
		cbBalloons[iBalloonIndex] = new BalloonTip(cbParams[iParamIndex],STR_NODEPS);
		mainPanel.add(cbParams[iParamIndex++], c);
		c.gridy++;
		++iBalloonIndex;

		l = new JLabel(WidgetLocale.Lookup(STR_NOSCRIPTS));
		c.gridx=0;
		mainPanel.add(l, c);

		c.gridx=1;
		cbParams[iParamIndex] = new JCheckBox();
		cbParams[iParamIndex].setName(Handler.AGTMOD_PARAM_PACKAGERRPM_NOSCRIPTS);
		cbParams[iParamIndex].setFont(font);
		cbBalloons[iBalloonIndex] = new BalloonTip(cbParams[iParamIndex],STR_NOSCRIPTS);
		mainPanel.add(cbParams[iParamIndex++], c);
		c.gridy++;
		++iBalloonIndex;

		l = new JLabel(WidgetLocale.Lookup(STR_DISPLAY));
		c.gridx=0;
		mainPanel.add(l, c);

		c.gridx=1;
		cbParams[iParamIndex] = new JCheckBox();
		cbParams[iParamIndex].setName(Handler.AGTMOD_PARAM_PACKAGERRPM_DISPLAY);
		cbParams[iParamIndex].setFont(font);
		cbBalloons[iBalloonIndex] = new BalloonTip(cbParams[iParamIndex],STR_DISPLAY);
		mainPanel.add(cbParams[iParamIndex++], c);
		c.gridy++;
		++iBalloonIndex;

		// read in current settings
		UpdateInstallOptions();

		mainPanel.setVisible(true);
	}

	/**
	 * Asks the agent for the options of strRelativePath. On success it treats the first element of
	 * the values vector as a map keyed by parameter name. If the action fails or the vector is
	 * null, controls keep their new empty or unchecked state.
	 */
	private void UpdateInstallOptions()
	{
		Hashtable hMessage = new Hashtable();
		hMessage.put(Handler.AGTMOD_PARAM_PACKAGERRPM_PACKAGENAME, strRelativePath);
		if (clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_RPM_GETOPTIONS, hMessage)) {
			Vector v = clientAgent.GetFieldAsVector(Handler.AGTMOD_PARAM_PACKAGER_VALUES);
			if (v != null) {
				Hashtable hValues = (Hashtable)v.elementAt(0);

				// assign the default values to the new parameters
				if (textParams != null) {
					for (int i = 0; i < textParams.length; i++) {
						// Stops at the first text field named NEWPATH.
						if (textParams[i].getName().equals(Handler.AGTMOD_PARAM_PACKAGERRPM_NEWPATH)) {
							textParams[i].setText((String)hValues.get(Handler.AGTMOD_PARAM_PACKAGERRPM_NEWPATH));
							break;
						}
					}
				}

				if (cbParams != null) {
					// Each checkbox takes the value stored under its own name; the Boolean is
					// unboxed by setSelected.
					for (int i = 0; i < cbParams.length; i++) {
						if (cbParams[i].getName().equals(Handler.AGTMOD_PARAM_PACKAGERRPM_FORCE)) {
							cbParams[i].setSelected((Boolean)hValues.get(Handler.AGTMOD_PARAM_PACKAGERRPM_FORCE));
						} else
						if (cbParams[i].getName().equals(Handler.AGTMOD_PARAM_PACKAGERRPM_NODEPS)) {
							cbParams[i].setSelected((Boolean)hValues.get(Handler.AGTMOD_PARAM_PACKAGERRPM_NODEPS));
						} else
						if (cbParams[i].getName().equals(Handler.AGTMOD_PARAM_PACKAGERRPM_EXCLUDEDOCS)) {
							cbParams[i].setSelected((Boolean)hValues.get(Handler.AGTMOD_PARAM_PACKAGERRPM_EXCLUDEDOCS));
						} else
						if (cbParams[i].getName().equals(Handler.AGTMOD_PARAM_PACKAGERRPM_NOSCRIPTS)) {
							cbParams[i].setSelected((Boolean)hValues.get(Handler.AGTMOD_PARAM_PACKAGERRPM_NOSCRIPTS));
						} else
						if (cbParams[i].getName().equals(Handler.AGTMOD_PARAM_PACKAGERRPM_REPLACEPKGS)) {
							cbParams[i].setSelected((Boolean)hValues.get(Handler.AGTMOD_PARAM_PACKAGERRPM_REPLACEPKGS));
						} else
						if (cbParams[i].getName().equals(Handler.AGTMOD_PARAM_PACKAGERRPM_REPLACEFILES)) {
							cbParams[i].setSelected((Boolean)hValues.get(Handler.AGTMOD_PARAM_PACKAGERRPM_REPLACEFILES));
						} else
						if (cbParams[i].getName().equals(Handler.AGTMOD_PARAM_PACKAGERRPM_DISPLAY)) {
							cbParams[i].setSelected((Boolean)hValues.get(Handler.AGTMOD_PARAM_PACKAGERRPM_DISPLAY));
						}
					}
				}
			}
		}
	}

	/**
	 * Returns the scroll wrapper rather than the panel itself.
	 */
	public Component GetWidget() {
		return scrollPane;
	}

	public JComponent GetMainPanel() {
		return mainPanel;
	}

	public String GetSelectedInstallation() {
		return strSelectedInstallation;
	}

	/**
	 * Only changes what the next Reload builds; it does not rebuild the form itself.
	 */
	public void SetSelectedInstallation(String strSelectedInstallation) {
		this.strSelectedInstallation = strSelectedInstallation;
	}

	public String GetOnlineHelpID() {
		return "swd/swd_con_confignode_installoptions";
	}

	public void SetLabelLocaleId(String strLabelLocaleId) {
		this.strLabelLocaleId = strLabelLocaleId;
	}

	public String getLabelLocaleId() {
		return strLabelLocaleId;
	}

	/**
	 * Places the panel in the scroll pane's column header, above the option rows.
	 */
	public void SetHeaderView(JPanel panel) {
		scrollPane.setColumnHeaderView(panel);
	}
	
	public void AddMouseListener(MouseInputAdapter l) {};

	public void SaveAsCsv(String strFileName, String title, boolean onlySelected) {}

	public void SaveAsHtml(String strFileName, String title, boolean onlySelected) {}

	public void SaveAsXml(String strFileName, String title, boolean onlySelected) {}

	/**
	 * Returns an empty string for statuses 3, 4, 6, 7 and 8, and null for every other status.
	 */
	public Object GetStatusbarCellContent(int status) {
		switch( status ) {
		case 3:
			return "";
		case 4:
			return "";
		case 6:
			return "";
		case 7:
			return "";
		case 8:
			return "";
		default:
			return null;
		}
	}

	/**
	 * This and the other Can methods below all return false, so the form offers no editing,
	 * saving, searching or clipboard actions.
	 */
	public boolean CanEditSelection() {
		return false;
	}

	public boolean CanSaveView() {
		return false;
	}
	
	public boolean CanSearch() {
		return false;
	}

	public boolean CanPaste() {
		return false;
	}

	public boolean CanCutSelection() {
		return false;
	}

	public boolean CanCopySelection() {
		return false;
	}

	public int SetPageOfChild(String selectRowInChild, String horizontalPageNumber) {
		return 0;
	}

	public Vector GetActionLayer(int iLayer) {
		return null;
	}

	/**
	 * The first selection runs the initial reload. Then, if there is no auto-refresh, the form is
	 * rebuilt and the agent queried again, so the first selection reloads twice. With
	 * auto-refresh, only the timer is started, using the type string.
	 */
	public void PaneSelected() {
		DoInitialSetupIfNeeded();
		if( (typeOfAutoRefresh != null) && !"NoAutoRefresh".equals(typeOfAutoRefresh) ) {
			GetConsole().StartAutoRefreshTimer(typeOfAutoRefresh);
		} else {
			Reload();
		}
	}

	public void PaneDeselected() {}

	public void PopulationChanged() {}

	public void PropertiesInvoked() {}

	/**
	 * Reloads the pane once, unless the data has been invalidated since.
	 */
	public void DoInitialSetupIfNeeded() {
		if( fInitialSetupDone == false) {
			startReloadAsync();
			fInitialSetupDone = true;
		}
	}


	/**
	 * Reloads the pane contents.
	 */
	public void startReloadAsync() {
		// Despite its name, this runs Reload synchronously on the calling thread.
		Reload();
	}

	/**
	 * Marks the data as invalid so the next DoInitialSetupIfNeeded reloads it.
	 */
	public void InvalidateData() {
		fInitialSetupDone = false;		
	}


	/**
	 * Returns the ConsoleNode services interface
	 */
	public ConsoleNodeServices GetConsole() {
		return console;
	}

	public void SetupPopupListeners(MouseListener l) {}


	/**
	 * Stored and returned only; PaneSelected decides based on typeOfAutoRefresh, not on this flag.
	 */
	public void SetIsAutoRefresh(boolean fIsAutoRefresh) {
		this.fIsAutoRefresh = fIsAutoRefresh;
	}


	public boolean IsAutoRefresh() {
		return fIsAutoRefresh;
	}


	/**
	 * Takes effect at the next PaneSelected.
	 */
	public void SetTypeOfAutoRefresh(String typeOfAutoRefresh) {
		this.typeOfAutoRefresh = typeOfAutoRefresh;
	}

	/**
	 * The new agent, like a new path below, is used by the next Reload or OkClicked; nothing is
	 * rebuilt here.
	 */
	public void SetAgentXmlProxy(AgentXmlProxy clientAgent) {
		this.clientAgent = clientAgent;
	}

	public void SetRelativePath(String strRelativePath) {
		this.strRelativePath = strRelativePath;
	}

	/**
	 * Builds the set-options message from the package name, each text field's name and text, and
	 * each checkbox's name and state. Only the current mode's controls are sent; for example,
	 * upgrade sends the name plus four flags. If the action fails, it prints a message and returns
	 * false.
	 */
	public boolean OkClicked() {
		// apply the new settings
		Hashtable hMessage = new Hashtable();
		hMessage.put(Handler.AGTMOD_PARAM_PACKAGERRPM_PACKAGENAME, strRelativePath);
		if (textParams != null) {
			for (int i = 0; i < textParams.length; i++) {
				 hMessage.put(textParams[i].getName(), textParams[i].getText());
			}
		}

		if (cbParams != null) {
			for (int i = 0; i < cbParams.length; i++) {
				// The checkbox state is autoboxed to a Boolean value in the message.
				hMessage.put(cbParams[i].getName(), cbParams[i].isSelected());
			}
		}

		if (!clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_RPM_SETOPTIONS, hMessage)) {
			System.out.println("*** Error executing action RPM_SETOPTIONS");
			return false;
		}
		// Returns false if the RPM_SETOPTIONS action fails, true otherwise.
		return true;
	}
}

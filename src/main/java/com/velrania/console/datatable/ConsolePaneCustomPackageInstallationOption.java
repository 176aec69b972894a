/*
 * Builds a Swing form for one custom package's installation options: destination path, run
 * command, fast-install flag and program-context flag. The constructor stores the console services
 * and agent proxy, lays out the form and wraps it in a scroll pane, then calls Reload. Reload
 * sends a GETINSTALLATION action to the agent and copies the returned values into the widgets.
 * OkClicked sends the widget values back with SETINSTALLATION. When fMapping is true, the
 * destination-path row is hidden and left out of both the load and the save.
 */
package com.velrania.console.datatable;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.BalloonTip;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.RemoteBrowserPopup;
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

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.MouseInputAdapter;

public class ConsolePaneCustomPackageInstallationOption implements ConsolePane {

    /**
     * Only stored by SetIsAutoRefresh and returned by IsAutoRefresh; refresh behaviour is driven
     * by typeOfAutoRefresh instead.
     */
    private boolean fIsAutoRefresh = false;

	private String strLabelLocaleId;

	/**
	 * Field initializers run before this body, so the labels, text fields and check boxes already
	 * exist when CreateAndPlaceObject places them.
	 */
	public ConsolePaneCustomPackageInstallationOption(ConsoleNodeServices console,
                                                      AgentXmlProxy clientAgent,
                                                      String strRelativePath,
                                                      boolean fMapping,
                                                      boolean fIsFromPane) {

		this.console = console;

		this.clientAgent = clientAgent;

        this.strRelativePath = strRelativePath;

        this.fIsFromPane = fIsFromPane;

        // fMapping must be set before CreateAndPlaceObject, which reads it to decide whether the
        // destination row is visible.
        this.fMapping = fMapping;
		
		// The panel must exist before CreateAndPlaceObject adds rows to it.
		mainPanel = new JPanel(new GridBagLayout());

        CreateAndPlaceObject();

		// Wraps the panel only after it has been filled, replacing the empty scroll pane the field
		// was initialised with.
		scrollPane = new JScrollPane(mainPanel);
		// A fixed 500x150 preferred size means the scroll pane shows scroll bars once the rows
		// need more room than that.
		mainPanel.setPreferredSize( new Dimension(500, 150) );
		GetConsole().NormalizeScrollingIncrements(scrollPane);

		// Fills the widgets at once, so clientAgent and strRelativePath must already be set at
		// this point.
		Reload();
	}

    /**
     * One GridBagConstraints object is reused for every cell, so each setting carries over until
     * it is changed. For example, fill HORIZONTAL and weightx 1.0, set for column 1, still apply
     * to the column-0 labels of later rows. Rows go 0 destination, 1 run command, 2 fast install,
     * 3 program context.
     */
    public void CreateAndPlaceObject() {

        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        // Font family and height come from the console preferences RowFontType and RowFontHeight,
        // so every row shares the same font.
        Font font = new Font(GetConsole().GetPreference("RowFontType"), Font.PLAIN, GetConsole().GetPreferenceInteger("RowFontHeight"));
        int iRow = 0;

        // Destination path
        labelDestinationPath.setFont(font);

        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = iRow;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 10, 5, 5);
        mainPanel.add(labelDestinationPath, gridBagConstraints);
        
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = iRow;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 5, 10);
		textDestinationPath.setFont(font);
        textDestinationPath.setPreferredSize(new Dimension(175, 20));

		mainPanel.add(textDestinationPath, gridBagConstraints);	

		iRow++;

        // When mapping, the row is hidden rather than removed, so it still occupies row index 0.
        labelDestinationPath.setVisible(!fMapping);
        textDestinationPath.setVisible(!fMapping);

		textDestinationPathBalloon = new BalloonTip( textDestinationPath, "_POPUP_DESTINATION_PATH_");

		// Run command
        JLabel lblRunCommand = new JLabel(WidgetLocale.Lookup("_MISC_PKG_RUNCOMMAND_"));
		lblRunCommand.setFont(font);

        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = iRow;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 10, 5, 5);
        mainPanel.add(lblRunCommand, gridBagConstraints);

		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = iRow;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 5, 10);
		textRunCommand.setFont(font);
        textRunCommand.setPreferredSize(new Dimension(175, 20));

		mainPanel.add(textRunCommand, gridBagConstraints);

        textRunCommandBalloon = new BalloonTip(textRunCommand, "_MISC_PKG_RUNCOMMAND_");

		// The browse button sits in column 2 of the run-command row, right of the text field.
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = iRow;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 5, 10);
		buttonRunCommand.setPreferredSize(new Dimension(20,20));
		buttonRunCommand.setText("...");
		buttonRunCommand.setToolTipText(WidgetLocale.Lookup("_ACTION_BROWSE_"));
		buttonRunCommand.addActionListener(new ActionListener(){

            public void actionPerformed (ActionEvent event) {

                // The ".*" entry is the only extension filter handed to the remote browser.
                Vector vecExtFilter = new Vector();
                vecExtFilter.add(".*");

                // The browser lists files through clientAgent, so the choice comes from the
                // agent's side rather than the local file system.
                RemoteBrowserPopup fileBrowserDialog = new RemoteBrowserPopup(WidgetLocale.Lookup("_MISC_PKG_RUNCOMMAND_"), WidgetLocale.Lookup("_TABNAME_ADDFILE_"), GetConsole(), clientAgent, "_NODENAME_AVAILABLEDRIVES_", true, false, false, vecExtFilter) {

                    protected void CreateAndPlaceObjects() {
                        super.CreateAndPlaceObjects();
                    }

                    // Takes only the first selected file and assumes the selection holds at least
                    // one entry.
                    protected void OkClicked() {
                        ConsolePaneCustomPackageInstallationOption.this.textRunCommand.setText((String) GetSelectedFiles().elementAt(0));
                        CloseWindow();
                    }
                };

                fileBrowserDialog.setVisible(true);

			}

		});
		
		mainPanel.add(buttonRunCommand, gridBagConstraints);

		iRow++;

		// Fast install
		JLabel lblFastInstall = new JLabel(WidgetLocale.Lookup("_MISC_PKG_FASTINSTALL_"));
		lblFastInstall.setFont(font);
		

        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = iRow;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 10, 5, 5);
        mainPanel.add(lblFastInstall, gridBagConstraints);

		// Replaces the check box created by the field initializer, so the field now points to the
		// instance placed in the panel.
		cbFastInstall = new JCheckBox();
		cbFastInstall.setFont(font);
		cbFastInstall.setSelected(false);
		
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = iRow;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 10);
        mainPanel.add(cbFastInstall, gridBagConstraints);

		iRow++;
		
		cbFastInstallBalloon = new BalloonTip(cbFastInstall,"_MISC_PKG_FASTINSTALL_");

		// Program context
		JLabel lblProgramContext = new JLabel(WidgetLocale.Lookup("_MISC_PKG_PROGRAMCONTEXT_"));
		lblProgramContext.setFont(font);
		

        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = iRow;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 10, 5, 5);
        mainPanel.add(lblProgramContext, gridBagConstraints);

		cbProgramContext = new JCheckBox();
		cbProgramContext.setFont(font);
		cbProgramContext.setSelected(false);
		
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = iRow;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 10);
        mainPanel.add(cbProgramContext, gridBagConstraints);

		iRow++;
		
		cbProgramContextBalloon = new BalloonTip(cbProgramContext,"_MISC_PKG_PROGRAMCONTEXT_");

        // Runs after all rows are added, so the destination field is already in the panel when
        // focus is requested.
        GrabFocus();
    }

	public void Reload() {

        // Visibility is reapplied here because SetMapping changes only the flag and does not touch
        // the widgets.
        labelDestinationPath.setVisible(!fMapping);
        textDestinationPath.setVisible(!fMapping);

		// Clearing every widget first means a failed or empty agent reply leaves blank fields, not
		// values from an earlier package.
		if (fMapping == false) textDestinationPath.setText("");

        textRunCommand.setText("");
		cbFastInstall.setSelected(false);
		cbProgramContext.setSelected(false);
		
		Hashtable hParams = new Hashtable();

		hParams.put(Handler.AGTMOD_PARAM_PACKAGERCUSTOM_PACKAGENAME, strRelativePath);

        // The null check comes first, so a missing agent is reported the same way as a failed
        // action and PerformAction is never called on null.
        if (clientAgent == null || !(clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_CUSTOM_GETINSTALLATION, hParams)) ){
            System.out.println("*** Error in action GETINSTALLATION");
        }
        else {
            Vector vecValues = clientAgent.GetFieldAsVector(Handler.AGTMOD_PARAM_PACKAGER_VALUES);

            if (vecValues != null) {
                // Only the first hashtable in the returned vector is used.
                Hashtable hValues = (Hashtable) vecValues.elementAt(0);
			
                if (fMapping == false) textDestinationPath.setText((String) hValues.get(Handler.AGTMOD_PARAM_PACKAGERCUSTOM_DESTINATION));
                textRunCommand.setText((String) hValues.get(Handler.AGTMOD_PARAM_PACKAGERCUSTOM_COMMAND_RUN));
                // Both flags must be present as Boolean values in the reply, because they are cast
                // and unboxed without a check.
                cbFastInstall.setSelected(((Boolean) hValues.get(Handler.AGTMOD_PARAM_PACKAGERCUSTOM_FASTINSTALL)).booleanValue());
                cbProgramContext.setSelected(((Boolean) hValues.get(Handler.AGTMOD_PARAM_PACKAGERCUSTOM_PROGRAMCONTEXT)).booleanValue());
            }
		}
	}

	public Component GetWidget() {
		return scrollPane;
	}

	public JComponent GetMainPanel() {
		return mainPanel;
	}

    public boolean GetMapping() {
        return fMapping;
    }

    public void SetMapping(boolean fMapping) {
        this.fMapping = fMapping;
    }

    public String GetRunCommand() {
        return textRunCommand.getText();
    }
	
	public String GetOnlineHelpID() {
		return "swd/swd_con_confignode_installoptions";
	}
	
	public void SetLabelLocaleId(String strLabelLocaleId){
		this.strLabelLocaleId = strLabelLocaleId;
	}
	
	public String getLabelLocaleId(){
		return strLabelLocaleId;
	}

	public void SetHeaderView(JPanel customHeader) {
		scrollPane.setColumnHeaderView(customHeader);
	}
	
    public void AddMouseListener (MouseInputAdapter mouseAdapter) {

	}

	public void SaveAsCsv(String strFileName, String strItemType, boolean fAppend) {
	}

	public void SaveAsHtml(String strFileName, String strItemType, boolean fAppend) {
	}

	public void SaveAsXml(String strFileName, String strItemType, boolean fAppend) {
	}
	
	// Returns the status bar entry for the given column; the known columns stay empty.
	public Object GetStatusbarCellContent(int nIndex) {
		// Any index outside 3, 4, 6, 7 and 8 (for example 5) falls through and returns null.
		switch (nIndex) {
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
		}
		return null;
	}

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

	public int SetPageOfChild(String strCompName, String strEntryName) {
		return 0;
	}

	// This pane offers no actions on any layer.
	public Vector GetActionLayer(int iLayer) {
		return null;
	}

    /**
     * On the first selection with the default "NoAutoRefresh", DoInitialSetupIfNeeded reloads, and
     * then the branch below reloads a second time. With a timer type, the initial reload is
     * followed by starting the console timer.
     */
    public void PaneSelected() {

        DoInitialSetupIfNeeded();
		// A null type is handled the same as "NoAutoRefresh".
		if (typeOfAutoRefresh == null || "NoAutoRefresh".equals(typeOfAutoRefresh))
			Reload();
		else
			GetConsole().StartAutoRefreshTimer(typeOfAutoRefresh);
	}

	public void PaneDeselected() {
    }

	public void PopulationChanged() {
    }

	public void PropertiesInvoked() {
    }

    /**
     * The flag limits the setup reload to one call until InvalidateData clears it again.
     */
    public void DoInitialSetupIfNeeded () {
		if (!fInitialSetupDone) {
			startReloadAsync();
			fInitialSetupDone = true;
		}
	}

    /**
     * Calls Reload directly on the caller's thread; nothing here starts another thread.
     */
    public void startReloadAsync() {
		Reload();
	}
	
	public void InvalidateData() {
		fInitialSetupDone = false;
	}
	
    public ConsoleNodeServices GetConsole() {
		return console;
	}

    public void SetupPopupListeners (MouseListener popupListener) {
	}

    public void SetIsAutoRefresh (boolean bIsAutoRefresh) {
	    fIsAutoRefresh = bIsAutoRefresh;
	}
	
    public boolean IsAutoRefresh () {
		return fIsAutoRefresh;
	}

	public void SetTypeOfAutoRefresh (String strTypeOfAutoRefresh) {
		this.typeOfAutoRefresh = strTypeOfAutoRefresh;
	}

	public void SetAgentXmlProxy(AgentXmlProxy agentXmlProxy) {
		this.clientAgent = agentXmlProxy;
	}

    // Give the focus to the first text field.
    public void GrabFocus() {

        textDestinationPath.requestFocus(true);

    }

    public void SetRelativePath(String strRelativePath) {
        this.strRelativePath = strRelativePath;
    }

    /**
     * Returns true only when the agent accepts the save and reports a latest result other than
     * 41004. Every other path returns false, so callers can keep the dialog open.
     */
    public boolean OkClicked() {

        Hashtable hParams = new Hashtable();

        // Save data to Agent
        hParams.put(Handler.AGTMOD_PARAM_PACKAGERCUSTOM_PACKAGENAME, strRelativePath);
        // The record is tagged with the console's current user as its creator.
        hParams.put(Handler.AGTMOD_PARAM_PACKAGER_CREATED_BY, GetConsole().GetCurrentUser());

        hParams.put(Handler.AGTMOD_PARAM_PACKAGERCUSTOM_COMMAND_RUN, textRunCommand.getText());
        // The conditional yields a boolean that autoboxes to Boolean, matching the type Reload
        // casts the same key back to.
        hParams.put(Handler.AGTMOD_PARAM_PACKAGERCUSTOM_FASTINSTALL, (cbFastInstall.isSelected()) ? true : false);
        hParams.put(Handler.AGTMOD_PARAM_PACKAGERCUSTOM_PROGRAMCONTEXT, (cbProgramContext.isSelected()) ? true : false);
        // With mapping on, no destination key is sent at all, instead of an empty value.
        if (!fMapping) hParams.put(Handler.AGTMOD_PARAM_PACKAGERCUSTOM_DESTINATION, textDestinationPath.getText());

        if (clientAgent == null || !clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_CUSTOM_SETINSTALLATION, hParams)) {
            System.out.println("*** Error executing action CUSTOM_SETINSTALLATION");
            return false;
        }
        else if (clientAgent.GetLatestResult() == 41004) {

            // The warning dialog appears only for the pane-launched variant; otherwise the method
            // fails silently.
            if (fIsFromPane) {
                OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_VIEW_FILESFROMZIP_"), WidgetLocale.Lookup("_MESSAGEBOX_ARCHIVE_UNDERCONSTRUCTION_"), OptionPane.WARNING_MESSAGE);
            }
            return false;
        }

        return true;

    }

    private String strRelativePath;

	/**
	 * Any value other than null or "NoAutoRefresh" is passed to the console as the timer type when
	 * the pane is selected.
	 */
	protected String typeOfAutoRefresh	= "NoAutoRefresh";

    private ConsoleNodeServices		console;
	private AgentXmlProxy			clientAgent;

	private boolean fIsFromPane;
	
	/**
	 * Reset by InvalidateData so that the next PaneSelected repeats the setup reload.
	 */
	private boolean fInitialSetupDone	= false;
	
    private JPanel				mainPanel;
	/**
	 * Replaced in the constructor by a scroll pane that wraps mainPanel.
	 */
	private JScrollPane			scrollPane						= new JScrollPane();

    /**
     * Read when the form is built and on each Reload and OkClicked; SetMapping takes effect in the
     * layout only at the next Reload.
     */
    private boolean fMapping;

    /**
     * Package-private, unlike the other widgets, and placed in column 0 of row 0.
     */
    JLabel labelDestinationPath = new JLabel(WidgetLocale.Lookup("_POPUP_DESTINATION_PATH_"));
    private JTextField textDestinationPath = new JTextField();
    private JTextField textRunCommand = new JTextField();
    private JButton buttonRunCommand = new JButton();
    private JCheckBox cbFastInstall = new JCheckBox();
    private JCheckBox cbProgramContext = new JCheckBox();

    /**
     * Help balloons are kept in fields only after construction; no other code in the class reads
     * them.
     */
    BalloonTip textDestinationPathBalloon;
    BalloonTip textRunCommandBalloon;
    BalloonTip cbFastInstallBalloon;
    BalloonTip cbProgramContextBalloon;

}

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
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.MouseInputAdapter;
import javax.swing.plaf.metal.MetalComboBoxUI;

/**
 * Creates the GUI to configure a package.
 * <p>This GUI reveals the special settings the CreatePackage-dialog
 * offeres to the user if its a Rpm-package.</p>
 * 
 */
public class ConsolePaneRpmPackageInstallation implements ConsolePane
                                           
                                                    
{
    public ConsolePaneRpmPackageInstallation(ConsoleNodeServices console, AgentXmlProxy clientAgent, String strRelativePath, boolean fIsFromPane)
    {
        // Both selections start empty. FetchOptions in CreateAndPlaceObject overwrites them when
        // the agent returns stored options.
        this(console, clientAgent, strRelativePath, "", "", fIsFromPane);
    }
    
    public ConsolePaneRpmPackageInstallation(ConsoleNodeServices console, AgentXmlProxy clientAgent, String strRelativePath, String strSelectedInstallation, String strSelectedRunCommand, boolean fIsFromPane)
    {
        // clientAgent and strRelativePath must be set before CreateAndPlaceObject, because
        // FetchOptions uses both to query the agent.
        this.console = console;
        this.clientAgent = clientAgent;
        this.strRelativePath = strRelativePath;
        this.strSelectedInstallation = strSelectedInstallation;
        this.strSelectedRunCommand = strSelectedRunCommand;
        this.fIsFromPane = fIsFromPane;
        
        // main panel of this tree pane
        mainPanel = new JPanel(new GridBagLayout()); //initialise with grid bag layout manager
        /*
            Adding content
        */
        CreateAndPlaceObject();
        
        // This scroll pane replaces the one from the field initializer and wraps mainPanel only
        // after its content has been added.
        scrollPane      = new JScrollPane(mainPanel);
        
        GetConsole().NormalizeScrollingIncrements(scrollPane);
    }
    
    
    
    public void CreateAndPlaceObject()
    {
        /*
            Fetching the current options from the agent
        */
        FetchOptions();
        /*
            Preferences and ressources for text and format
        */
        GridBagConstraints c = new GridBagConstraints();
        // Labels and editors share the console's row font preferences, so this pane matches the
        // table rows.
        Font       fntIdentifier = new Font(GetConsole().GetPreference("RowFontType"), Font.PLAIN, GetConsole().GetPreferenceInteger("RowFontHeight"));
        /*
            Label-property
        */
        JLabel lblInstallProperty = new JLabel(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_PACKAGERRPM_INSTALLATION));
        lblInstallProperty.setFont(fntIdentifier);
        c.gridx = 0;
        c.gridy = 0;
        c.anchor = GridBagConstraints.WEST;
        c.insets = new Insets(5, 10, 5, 5);
        mainPanel.add(lblInstallProperty, c);
        /*
            Combobox-property
        */
        Vector   vecTypes = new Vector();
        // The combo lists the localized names in a fixed order: install, upgrade, uninstall.
        // SetSelectedInstallation maps each back to its key.
        vecTypes.add(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_PACKAGERRPM_INSTALL));
        vecTypes.add(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_PACKAGERRPM_UPGRADE));
        vecTypes.add(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_PACKAGERRPM_UNINSTALL));
        cbInstallation          = new JComboBox(vecTypes);
        // If the value equals no entry, a non-editable combo box keeps its current selection,
        // which is the first entry (install).
        if (Handler.AGTMOD_PARAM_PACKAGERRPM_INSTALL.equals(strSelectedInstallation)
            || Handler.AGTMOD_PARAM_PACKAGERRPM_UPGRADE.equals(strSelectedInstallation)
            || Handler.AGTMOD_PARAM_PACKAGERRPM_UNINSTALL.equals(strSelectedInstallation))
            cbInstallation.setSelectedItem(WidgetLocale.Lookup(strSelectedInstallation));
        else
            cbInstallation.setSelectedItem(strSelectedInstallation);
        cbInstallation.setUI(new MetalComboBoxUI());
        cbInstallation.setFont(fntIdentifier);
        // The listener is added after the initial selection is set. Otherwise that selection would
        // fire comboClicked and copy the still-empty text field into strSelectedRunCommand before
        // setText below runs.
        cbInstallation.addActionListener(new ActionListener() //tht we know when option has changed
                                  {
                                      public void actionPerformed(ActionEvent e) { comboClicked(e); }
                                  });
        cbInstallationBalloon = new BalloonTip( cbInstallation, Handler.AGTMOD_PARAM_PACKAGERRPM_INSTALLATION );
        
        c.gridx = 1;
        c.gridy = 0;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.anchor = GridBagConstraints.WEST;
        c.insets = new Insets(5, 5, 5, 5);
        mainPanel.add(cbInstallation, c);
        
        /*
            Label run-command field
        */
        JLabel lblRunCommand = new JLabel(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_PACKAGERRPM_COMMAND_RUN));
        lblRunCommand.setFont(fntIdentifier);
        c.gridx = 0;
        c.gridy = 1;
        c.anchor = GridBagConstraints.WEST;
        c.insets = new Insets(5, 10, 5, 5);
        mainPanel.add(lblRunCommand, c);
        /*
            Text-field: Run command when installing
        */
        textRunCommand = new JTextField(strRunCommand);
        // setText replaces the constructor's initial text, so the field shows the run command that
        // was passed in or fetched.
        textRunCommand.setText(strSelectedRunCommand);
        textRunCommand.setFont(fntIdentifier);
        // The preferred size of 225 by 20 pixels sets the field's starting width; HORIZONTAL fill
        // may stretch it further.
        textRunCommand.setPreferredSize(new Dimension(225, 20));
        c.gridx = 1;
        c.gridy = 1;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.anchor = GridBagConstraints.WEST;
        c.insets = new Insets(5, 5, 5, 5);
        mainPanel.add(textRunCommand, c);
        textRunCommandBalloon = new BalloonTip( textRunCommand, Handler.AGTMOD_PARAM_PACKAGERRPM_COMMAND_RUN );
    }
    
    
    /**
     * Updates field according to combobox change.
     */
    protected void comboClicked(ActionEvent e)
    {
        // Each combo change also copies the current text field. Both stored values then match the
        // widgets even if OkClicked is never called.
        SetSelectedInstallation((String) cbInstallation.getSelectedItem());
        SetSelectedRunCommand(textRunCommand.getText());
    }
    
    
    /**
     * Reloads the pane.
     */
    public void Reload()
    {
    }
    
    
    /**
     * Fetches the current installation options of the package from the agent.
     */
    private void FetchOptions()
    {
        Hashtable hshParameter = new Hashtable();
        hshParameter.put(Handler.AGTMOD_PARAM_PACKAGERRPM_PACKAGENAME, strRelativePath);
        // On a failed agent call the constructor values are kept and the method returns silently.
        if (clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_RPM_GETINSTALLATION,
                                      hshParameter) == false)
            return;
        Vector   vecOptions = clientAgent.GetFieldAsVector(Handler.AGTMOD_PARAM_PACKAGER_VALUES);
        if (vecOptions != null) {
            Hashtable     hshOptions;
            // Only the first element is read; it must be a Hashtable keyed by the installation and
            // run-command parameter names.
            hshOptions = (Hashtable)vecOptions.elementAt(0);
            // A missing installation entry would pass null, and SetSelectedInstallation calls
            // equals on its argument.
            SetSelectedInstallation((String)hshOptions.get(Handler.AGTMOD_PARAM_PACKAGERRPM_INSTALLATION));
            SetSelectedRunCommand((String) hshOptions.get(Handler.AGTMOD_PARAM_PACKAGERRPM_COMMAND_RUN));
        }
    }
    
    /**
     * Returns if the used installation. 
     */
    public String GetSelectedInstallation()
    {
        return strSelectedInstallation;
    }
    
    /**
     * Sets the newly selected installation type; localized names are mapped to their keys.
     */
    public void SetSelectedInstallation(String strNewSelectedInstallation)
    {
        // The argument must not be null. Localized names become their keys. For example, the text
        // that Lookup returns for the upgrade key is stored as the upgrade key itself. Any other
        // string, including a key already, is stored unchanged.
        if (strNewSelectedInstallation.equals(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_PACKAGERRPM_INSTALL)))
            strSelectedInstallation = Handler.AGTMOD_PARAM_PACKAGERRPM_INSTALL;
        else if (strNewSelectedInstallation.equals(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_PACKAGERRPM_UPGRADE)))
            strSelectedInstallation = Handler.AGTMOD_PARAM_PACKAGERRPM_UPGRADE;
        else if (strNewSelectedInstallation.equals(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_PACKAGERRPM_UNINSTALL)))
            strSelectedInstallation = Handler.AGTMOD_PARAM_PACKAGERRPM_UNINSTALL;
        else
            strSelectedInstallation = strNewSelectedInstallation;
    }
    
    /**
     * Returns if the used 'run-command'-option
     */
    public String GetSelectedRunCommand()
    {
        return strSelectedRunCommand;
    }
    
    /**
     * Sets the newly selected 'run-command'.
     */
    public void SetSelectedRunCommand(String strNewSelectedRunCommand)
    {
        strSelectedRunCommand = strNewSelectedRunCommand;
    }
    
    /**
     * Returns a widget which can be placed in a tab. 
     * @return Object Widget to be placed in tab.
     */
    public Component GetWidget()
    {
        return scrollPane;
    }
    
    
    /**
     * Returns a JComponent of what can be selected by user.
     * @return JComponent currently selected by user
     */
    public JComponent GetMainPanel()
    {
        return mainPanel;
    }
    
    
    public String GetOnlineHelpID()
    {
        return "swd/swd_con_confignode_install";
    }
    
    
    /**
     * Sets the locale session identifier for this pane.
     *
     * @param strLabelLocaleId
     *          the locale session identifier of the pane.
     */
    public void SetLabelLocaleId(String strLabelLocaleId)
    {
        this.strLabelLocaleId = strLabelLocaleId;
    }
    
    
    /**
     * Returns the locale session identifier of the pane.
     *
     * @return
     *          the locale session identifier of the pane.
     */
    public String getLabelLocaleId()
    {
        return(this.strLabelLocaleId);
    }
    
    
    /**
     * Places given header view in scroll pane.
     *
     * @param   viewHeader Pane to place in header-view of scroll pane of this pane.
     */
    public void SetHeaderView(JPanel viewHeader)
    {
        scrollPane.setColumnHeaderView(viewHeader);
    }
    
    public void AddMouseListener(MouseInputAdapter mouseAdapter)
    {
    }
    
    
    /**
     * Saving as csv file is not supported by this pane.
     * @param strFileName name of file, to write csv content into
     * @param  strFileDescription description of object save by proxy but here in order to match interface
     * @param  boolean fWholeContent saves whole content of view but here in order to match interface
     */
    public void SaveAsCsv(String strFileName, String  strFileDescription, boolean fWholeContent)
    {
    }
    
    
    /**
     * Saving as html file is not supported by this pane.
     * @param  strFileName name of file, to write html content into
     * @param  strFileDescription description of file
     * @param  boolean fWholeContent saves whole content of view but here in order to match interface
     */
    public void SaveAsHtml(String strFileName, String  strFileDescription, boolean fWholeContent)
    {
    }
    
    
    /**
     * Saving as xml file is not supported by this pane.
     * @param  strFileName name of file, to write xml content into
     * @param  strFileDescription description of file
     * @param  boolean fWholeContent saves whole content of view but here in order to match interface
     */
    public void SaveAsXml(String strFileName, String  strFileDescription, boolean fWholeContent)
    {
    }
    
    
    public Object GetStatusbarCellContent(int iColumn)
    {
        Object objContent = null;
        
        switch (iColumn) {
            case 3 :     objContent = "";
                         break;
            case 4 :     objContent = "";
                         break;
            case 6 :     objContent = "";
                         break;
            case 7 :     objContent = "";
                         break;
            case 8 :     objContent = "";
                         break;
        }
        
        
        return objContent;
    }
    
    
    /**
     * Returns whether there are any selected items in the tree which can be edited.
     * @return boolean whether there are any selected items in the tree which can be edited.
     */
    public boolean CanEditSelection()
    {
        return false;
    }
    
    
    /**
     * Returns whether content of pane can be saved.
     * @return boolean whether content of pane can be saved.
     */
    public boolean CanSaveView()
    {
        return false;
    }
    
    
    /**
     * Returns whether items can be searched in pane.
     * @return boolean whether items can be searched in pane.
     */
    public boolean CanSearch()
    {
        return false;
    }
    
    
    /**
     * Returns whether it is possible to paste selection from clipboard.
     * @return boolean whether it is possible to paste selection from clipboard.
     */
    public boolean CanPaste()
    {
        return false;
    }
    
    
    /**
     * Returns whether it is possible to cut selection and copy to clipboard.
     * @return boolean whether it is possible to cut selection and copy to clipboard.
     */
    public boolean CanCutSelection()
    {
        return false;
    }
    
    
    /**
     * Returns whether it is possible to copy selection to clipboard.
     * @return boolean whether it is possible to copy selection to clipboard.
     */
    public boolean CanCopySelection()
    {
        return false;
    }
    
    
    public int SetPageOfChild(String strChildId, String strPageName)
    {
        return 0;
    }
    
    
    /**
     * This pane provides no action items.
     * @return Vector always null.
     */
    public Vector GetActionLayer(int iLayerIndex)
    {
        return null;
    }
    
    public void SetupPopupListeners(MouseListener ml)
    {
    }
    
    
    /**
     * Sets if this panel is in auto refresh mode or not.
     * 
     * @param fIsAutoRefresh
     *          Whether this panel is in auto refresh mode or not.
     */
    public void SetIsAutoRefresh(boolean fIsAutoRefresh)
    {
        this.fIsAutoRefresh = fIsAutoRefresh;
    }
    
    
    /**
     * Returns whether this panel is in auto refresh mode or not.
     * 
     * @return boolean
     *          whether this panel is in auto refresh mode or not.
     */
    public boolean IsAutoRefresh()
    {
        return fIsAutoRefresh;
    }
    
    
    /**
     * Sets whether the auto-refresh timer was started and with what ID.
     * <p>This is done automatically when the pane is used as a tab in a
     * <code>AutomaticRefresh</code>-TabbedPane. Don't change this.</p>
     * 
     *  @param strID ID of refresh timer running automatically.
     */
    public void SetTypeOfAutoRefresh(String strID)
    {
        typeOfAutoRefresh = strID;
    }
    
    
    /**
     * Invoked when pane is selected. Asks proxy for data if not already done.
     */
    public void PaneSelected()
    {
        /*
            Initial setup, asking proxy to populate table
        */
        DoInitialSetupIfNeeded();
        
        // When no auto-refresh type is set, Reload is called instead; it is empty in this pane.
        if (typeOfAutoRefresh != null && !typeOfAutoRefresh.equals("NoAutoRefresh"))
            GetConsole().StartAutoRefreshTimer(typeOfAutoRefresh);
        else
            Reload();
    }
    
    
    /**
     * Invoked when pane is deselected.
     */
    public void PaneDeselected()
    {
    }
    
    
    /**
     * Invoked when population has changed.
     */
    public void PopulationChanged()
    {
    }
    
    
    /**
     * Invoked when properties is changed.
     */
    public void PropertiesInvoked()
    {
        // currently no properties
    }
    
    
    /**
     * Checks and performs initial setup if needed.
     */
    public void DoInitialSetupIfNeeded()
    {
        /*
            Initial setup, asking proxy to populate table
        */
        if (fInitialSetupDone == false) {
            /*
                Asking proxy for data.
            */
            startReloadAsync();
            // After the first selection, later selections skip startReloadAsync until
            // InvalidateData clears this flag.
            fInitialSetupDone = true;
        }
    }
    
    /**
     * Reloads the data of the pane.
     */
    public void startReloadAsync()
    {
        Reload();
    }
    
    /**
     * Resets the internal flag so that a data reload can be performed the next time the pane is selected.
     */
    public void InvalidateData()
    {
        fInitialSetupDone = false;
    }
    
    public ConsoleNodeServices GetConsole()
    {
        return console;
    }
    
    
    /**
     * Sets new instruction-AgentXmlProxy in this pane.
     */
    public void SetAgentXmlProxy(AgentXmlProxy clientAgent)
    {
        // Only later agent calls such as OkClicked use the new proxy. The options shown were
        // fetched once in the constructor and are not fetched again.
        this.clientAgent = clientAgent;
    }
    
    
    /**
     * Sets the relative path, in order to know which package is configured.
     */
    public void SetRelativePath(String strNewRelativePath)
    {
        // The new path is used by the next OkClicked. The widgets keep the options fetched for the
        // previous path.
        strRelativePath = strNewRelativePath;
    }
    

    /**
     * Called when user presses the Ok-button.
     */
    public boolean OkClicked()
    {
        /*
            Updating values for Instruction
        */
        SetSelectedInstallation((String) cbInstallation.getSelectedItem());
        // The widget values are read again here, so text typed without a combo change is still
        // sent.
        SetSelectedRunCommand(textRunCommand.getText());
        Hashtable hshParameter = new Hashtable();
        hshParameter.put(Handler.AGTMOD_PARAM_PACKAGERRPM_PACKAGENAME, strRelativePath);
        // The key form of the installation type is sent, not the localized label shown in the
        // combo.
        hshParameter.put(Handler.AGTMOD_PARAM_PACKAGERRPM_INSTALLATION, strSelectedInstallation);
        hshParameter.put(Handler.AGTMOD_PARAM_PACKAGERRPM_COMMAND_RUN, strSelectedRunCommand);
        if (clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_RPM_SETINSTALLATION,
                                      hshParameter) == false) {
            System.out.println("*** Error executing action RPM_SETINSTALLATION");
            // On failure the new values stay stored in the fields even though the agent did not
            // accept them.
            return false;
        }
        
        return true;
    }
    
    private boolean fIsAutoRefresh = false;
    
    /**
     * Localisation identifier for this pane. If this pane has a setting tab opened,
     * the setting tab will have the same localisation id.
     */
    private String          strLabelLocaleId;
    
    protected String typeOfAutoRefresh = "NoAutoRefresh";
    
    /**
     *  Keeps the status of what has already been done or not in initialisation.
     */
    private boolean             fInitialSetupDone = false;
    
    /**
     * Main panel of this tree pane.
     */
    private JPanel mainPanel;
    
    /**
     *  ScrollPane containing mainPanel.
     */
    private JScrollPane         scrollPane = new JScrollPane();
    
    /** 
     * Holds down the relative path of the corresponding node.
     */
    private String strRelativePath;
    
    /**
     * Node in which this pane belongs.
     */
    private ConsoleNodeServices  console;
    
    /**
     * ExecutingAgent which instructions should be fetched from.
     */
    private AgentXmlProxy clientAgent;
    
    /**
     * The installation type selectable by the user.
     */
    private JComboBox cbInstallation = new JComboBox();
    
    /**
     * The corresponding field for the run-command.
     */
    private JTextField textRunCommand = new JTextField();
    
    /**
     * Holds the installation type which should be selected.
     */
    private String strSelectedInstallation = "";
    
    /**
     * Holds the selected runcommand of installing package.
     */
    private String strSelectedRunCommand = "";

    Vector vecUserInterface = new Vector();
    /**
     * Holds string to optional run command.
     */
    String strRunCommand = "";
    
    BalloonTip cbInstallationBalloon;
    BalloonTip textRunCommandBalloon;
    
    /**
     * Just to know if we are called from a pane or a dialog
     */
    private boolean fIsFromPane;
}

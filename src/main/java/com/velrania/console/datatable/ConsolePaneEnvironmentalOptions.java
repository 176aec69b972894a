/*
 * Builds a Swing pane for the environmental CVSS settings of one vulnerability group: an
 * activation checkbox plus four combo boxes, all disabled without write access. LoadOptions
 * fetches the settings from the agent proxy by group id and fills the widgets. SaveOptions sends
 * the widget values back and then reloads the group node. Two flags tie this together: fIsChanged
 * is set by any widget action and cleared by a successful load or save, and fIsLoaded makes Reload
 * and PaneSelected fetch only until one load succeeds. Leaving the pane with unsaved changes asks
 * whether to save them or to reload the stored values.
 */
package com.velrania.console.datatable;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.nodes.OneVulnerabilityGroupCN;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.AgentEnum;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.DynamicActions;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.StopReloadException;
import com.velrania.console.utils.WidgetLocale;

import java.awt.BorderLayout;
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
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;
import javax.swing.plaf.metal.MetalComboBoxUI;

/*
 Environmental CVSS options pane of a vulnerability group:

 mainPanel
 * panelEnvSetting
 * chkEnvCVSSActivated checkbox
 * cbCDP combobox
 * cbConfReq combobox
 * cbIntegReq combobox
 * cbAvailReq combobox
 */
public class ConsolePaneEnvironmentalOptions implements ConsolePane, ActionListener {

    /**
     * The widgets must be built before Reload, because LoadOptions writes straight into them.
     */
    public ConsolePaneEnvironmentalOptions(ConsoleNodeServices console, Integer iObjectId, OneVulnerabilityGroupCN cnGroup, boolean fWriteAccess) {
        this.console = console;
        this.iObjectId = iObjectId;
        this.cnGroup = cnGroup;
        this.fWriteAccess = fWriteAccess;

        CreateAndPlaceObject();
        // The pane starts out marked as changed; if the first load fails, nothing clears the flag
        // until a later load or save succeeds.
        fIsChanged = true;
        Reload();
    }

    /**
     * Generate the object and place it in the component
     */
    public void CreateAndPlaceObject() {
        // This font comes from the console preferences and is used for the border title and for
        // the description text.
        String fontType = GetConsole().GetPreference("RowFontType");
        int fontHeight = GetConsole().GetPreferenceInteger("RowFontHeight");
        Font font = new Font(fontType, Font.PLAIN, fontHeight);

        // Placing panelEnvSetting at NORTH of a BorderLayout keeps the settings at their preferred
        // height at the top instead of stretching them over the whole viewport.
        mainPanel = new JPanel(new BorderLayout());
        panelEnvSetting = new JPanel(new GridBagLayout());
        mainPanel.add(panelEnvSetting, BorderLayout.NORTH);

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 1.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(10, 10, 5, 10);

        TitledBorder titledBorder = BorderFactory.createTitledBorder(WidgetLocale.Lookup("_MISC_CVSS_ENVSETTING_"));
        titledBorder.setTitleFont(font);
        mainPanel.setBorder(
                BorderFactory.createCompoundBorder(
                titledBorder,
                BorderFactory.createEmptyBorder(10, 10, 10, 10)));


        // These constraints span both columns and are reused for two rows: the description on row
        // 0 and the control container on row 1, where fill drops to HORIZONTAL.
        GridBagConstraints gbcVG = new GridBagConstraints();
        gbcVG.gridy = 0;
        gbcVG.gridx = 0;
        gbcVG.gridwidth = 2;
        gbcVG.gridheight = 1;
        gbcVG.weightx = 1.0;
        gbcVG.anchor = GridBagConstraints.NORTHWEST;
        gbcVG.fill = GridBagConstraints.BOTH;
        gbcVG.insets = new Insets(15, 5, 5, 5);

        // A read-only, transparent, word-wrapped text area serves here as a multi-line label that
        // follows the panel width.
        JTextArea txtVulnGroupDesc = new JTextArea(WidgetLocale.Lookup("_MISC_ENVCVSS_DESC_"));
        txtVulnGroupDesc.setFont(font);
        txtVulnGroupDesc.setEditable(false);
        txtVulnGroupDesc.setLineWrap(true);
        txtVulnGroupDesc.setWrapStyleWord(true);
        txtVulnGroupDesc.setOpaque(false);
        panelEnvSetting.add(txtVulnGroupDesc, gbcVG);

        JPanel pnlContainer2 = new JPanel(new GridBagLayout());
        gbcVG.gridy = 1;
        gbcVG.fill = GridBagConstraints.HORIZONTAL;
        panelEnvSetting.add(pnlContainer2, gbcVG);

        // Inside pnlContainer2, column 0 holds the checkbox (row 0) and the four labels (rows 1 to
        // 4). Column 1 holds the combos, on the same rows as their labels.
        GridBagConstraints gbc2 = new GridBagConstraints();
        gbc2.gridy = 0;
        gbc2.gridx = 0;
        gbc2.gridwidth = 1;
        gbc2.weightx = 0.0;
        gbc2.anchor = GridBagConstraints.WEST;
        gbc2.fill = GridBagConstraints.NONE;
        gbc2.insets = new Insets(5, 5, 5, 5);



        chkEnvCVSSActivated = new JCheckBox(WidgetLocale.Lookup("_MISC_ENVCVSS_ACTIVATED"));
        // Write access sets the enabled state of every control, so a user without it only sees the
        // loaded values.
        chkEnvCVSSActivated.setEnabled(fWriteAccess);
        pnlContainer2.add(chkEnvCVSSActivated, gbc2);

        gbc2.gridy = 1;
        gbc2.gridwidth = 1;
        JLabel lblCDP = new JLabel(WidgetLocale.Lookup("_LABEL_ENVCVSS_CDP"));
        lblCDP.setEnabled(fWriteAccess);
        pnlContainer2.add(lblCDP, gbc2);


        gbc2.gridy = 2;
        JLabel lblConfReq = new JLabel(WidgetLocale.Lookup("_LABEL_ENVCVSS_CONFREQ"));
        lblConfReq.setEnabled(fWriteAccess);
        pnlContainer2.add(lblConfReq, gbc2);

        gbc2.gridy = 3;

        JLabel lblIntegReq = new JLabel(WidgetLocale.Lookup("_LABEL_ENVCVSS_INTEGREQ"));
        lblIntegReq.setEnabled(fWriteAccess);
        pnlContainer2.add(lblIntegReq, gbc2);


        gbc2.gridy = 4;
        JLabel lblAvailReq = new JLabel(WidgetLocale.Lookup("_LABEL_ENVCVSS_AVAILREQ"));
        lblAvailReq.setEnabled(fWriteAccess);
        pnlContainer2.add(lblAvailReq, gbc2);


        // cdpEnum feeds the CDP combo, and impactEnum is shared by the three requirement combos.
        // SaveOptions maps a combo's selected index back through the same enum, so the item order
        // of each combo must match its enum.
        cdpEnum = new AgentEnum(Handler.DB_PARAM_ENUM_VMCDP);
        impactEnum = new AgentEnum(Handler.DB_PARAM_ENUM_VMIMPACTREQ);


        gbc2.gridx = 1;
        gbc2.gridy = 1;

        gbc2.anchor = GridBagConstraints.WEST;
        gbc2.fill = GridBagConstraints.NONE;
        // Weight 1.0 hands the extra width to column 1. With fill NONE, the combos keep their own
        // size and stay anchored to the left.
        gbc2.weightx = 1.0;



        cbCDP = new JComboBox(cdpEnum.GetTranslatedNames());
        cbCDP.setUI(new MetalComboBoxUI());
        cbCDP.setEnabled(fWriteAccess);
        pnlContainer2.add(cbCDP, gbc2);

        gbc2.gridy = 2;
        cbConfReq = new JComboBox(impactEnum.GetTranslatedNames());
        cbConfReq.setUI(new MetalComboBoxUI());
        cbConfReq.setEnabled(fWriteAccess);
        pnlContainer2.add(cbConfReq, gbc2);

        gbc2.gridy = 3;
        cbIntegReq = new JComboBox(impactEnum.GetTranslatedNames());
        cbIntegReq.setUI(new MetalComboBoxUI());
        cbIntegReq.setEnabled(fWriteAccess);
        pnlContainer2.add(cbIntegReq, gbc2);

        gbc2.gridy = 4;
        cbAvailReq = new JComboBox(impactEnum.GetTranslatedNames());
        cbAvailReq.setUI(new MetalComboBoxUI());
        cbAvailReq.setEnabled(fWriteAccess);
        pnlContainer2.add(cbAvailReq, gbc2);


        // One shared listener marks the pane dirty on any checkbox click or combo action. Swing
        // also fires combo action events when the selection is set in code, which is why
        // LoadOptions clears the flag only after it has filled the widgets.
        ActionListener actList = new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                fIsChanged = true;
            }
        };

        chkEnvCVSSActivated.addActionListener(actList);
        cbCDP.addActionListener(actList);
        cbConfReq.addActionListener(actList);
        cbIntegReq.addActionListener(actList);
        cbAvailReq.addActionListener(actList);


        // GridBagLayout falls back to minimum sizes when space is short. Fixing both minimum and
        // preferred size at 150x20 keeps the four combos the same width whatever their item texts
        // are.
        cbCDP.setMinimumSize(new Dimension(150, 20));
        cbConfReq.setMinimumSize(new Dimension(150, 20));
        cbIntegReq.setMinimumSize(new Dimension(150, 20));
        cbAvailReq.setMinimumSize(new Dimension(150, 20));


        cbCDP.setPreferredSize(new Dimension(150, 20));
        cbConfReq.setPreferredSize(new Dimension(150, 20));
        cbIntegReq.setPreferredSize(new Dimension(150, 20));
        cbAvailReq.setPreferredSize(new Dimension(150, 20));



        // GetWidget hands out this scroll pane, while GetMainPanel returns the bordered panel
        // inside it.
        scrollPane = new JScrollPane(mainPanel);
        GetConsole().NormalizeScrollingIncrements(scrollPane);
    }

    /**
     * Load the environmental settings
     */
    public void LoadOptions() {
        // The request is keyed only by the group id. If the action fails, the widgets and flags
        // are left untouched, and fIsLoaded stays false so the next Reload or PaneSelected tries
        // again.
        AgentXmlProxy agentProxy = GetConsole().GetAgentProxy();
        Hashtable params = new Hashtable();
        params.put(Handler.DB_PARAM_GROUPID, iObjectId);

        if (agentProxy.PerformAction(Handler.DB_ACTNAME_GETVULNGROUPENVOPTIONS, params)) {

            Hashtable result = agentProxy.GetHashTable();
            // The result must hold a Boolean under the activated key; a missing entry would throw
            // a NullPointerException during unboxing.
            boolean fActivated = (Boolean) result.get(Handler.DB_PARAM_ENVCVSS_ACTIVATED);

            String cdp = (String) result.get(Handler.DB_PARAM_ENVCVSS_CDP);
            String confReq = (String) result.get(Handler.DB_PARAM_ENVCVSS_CONFREQ);
            String integReq = (String) result.get(Handler.DB_PARAM_ENVCVSS_INTEGREQ);
            String availReq = (String) result.get(Handler.DB_PARAM_ENVCVSS_AVAILREQ);



            chkEnvCVSSActivated.setSelected(fActivated);

            cdpEnum.SetComboByValue(cbCDP, cdp);


            impactEnum.SetComboByValue(cbConfReq, confReq);
            impactEnum.SetComboByValue(cbIntegReq, integReq);
            impactEnum.SetComboByValue(cbAvailReq, availReq);

            // These flags are cleared only after every widget is set, so action events fired while
            // filling the widgets do not leave the pane marked dirty.
            fIsChanged = false;
            fIsLoaded = true;

        }
    }

    /**
     * Save the environmental settings
     */
    public void SaveOptions() {
        // When nothing changed, no request is sent at all, even when the save action is chosen
        // from the menu.
        if (fIsChanged) {
            AgentXmlProxy agentProxy = GetConsole().GetAgentProxy();
            Hashtable params = new Hashtable();

            params.put(Handler.DB_PARAM_GROUPID, iObjectId);
            params.put(Handler.DB_PARAM_ENVCVSS_ACTIVATED, chkEnvCVSSActivated.isSelected());
            // The value stored for each combo is the enum value at its selected index, not the
            // translated text the user sees.
            params.put(Handler.DB_PARAM_ENVCVSS_CDP, cdpEnum.GetSelectedValue(cbCDP.getSelectedIndex()));

            String key = Handler.DB_PARAM_ENVCVSS_CONFREQ;
            String value = impactEnum.GetSelectedValue(cbConfReq.getSelectedIndex());
            params.put(key, value);

            key = Handler.DB_PARAM_ENVCVSS_INTEGREQ;
            value = impactEnum.GetSelectedValue(cbIntegReq.getSelectedIndex());
            params.put(key, value);

            key = Handler.DB_PARAM_ENVCVSS_AVAILREQ;
            value = impactEnum.GetSelectedValue(cbAvailReq.getSelectedIndex());
            params.put(key, value);



            // On success, the group node is reloaded so it reflects the new settings. On failure,
            // fIsChanged stays true, so leaving the pane asks again.
            if (agentProxy.PerformAction(Handler.DB_ACTNAME_SETVULNGROUPENVOPTIONS, params)) {
                fIsChanged = false;
                cnGroup.Reload();
            }
        }
    }

    /**
     * Reload the option content if not yet loaded
     */
    public void Reload() {
        // After one successful load, Reload does nothing, so later calls never overwrite unsaved
        // edits with stored values.
        if (fIsLoaded == false) {
            LoadOptions();
        }
    }

    /***
     * Called to reload data content
     *
     */
    public Thread ReloadAsync() {
        // The thread is returned unstarted for the caller to run. If Reload ends with
        // StopReloadException, the finish notice, status bar refresh and reloading reset are
        // skipped and only a message is printed.
        return new Thread() {

            public void run() {
                try {
                    Reload();
                    GetConsole().getDataRequestMgr().currentThreadFinish(this);
                    GetConsole().TriggerStatusbarRefresh();
                    GetConsole().setReloading(false);
                } catch (StopReloadException e) {
                    System.out.println("ConsolePaneVulnGroupDynamic >" + e.getMessage());
                } catch (ThreadDeath e2) {
                    System.err.println("java.lang.ThreadDeath CATCH");
                }
            }
        };
    }

    /**
     * Return the widget of this pane
     */
    public Component GetWidget() {
        return scrollPane;
    }

    public String GetOnlineHelpID() {
        // The help id is fixed for this pane and does not depend on the label locale id.
        return "vm/vm_con_vulngrp_cvss";
    }

    public void SetLabelLocaleId(String strLabelLocaleId) {
        this.strLabelLocaleId = strLabelLocaleId;
    }

    public String getLabelLocaleId() {
        return strLabelLocaleId;
    }

    public void SaveAsCsv(String strFileName, String strTitle, boolean fUseCurrentSelection) {
    }

    public void SaveAsHtml(String strFileName, String strTitle, boolean fUseCurrentSelection) {
    }

    public void SaveAsXml(String strFileName, String strTitle, boolean fUseCurrentSelection) {
    }

    /**
     * This DT Pane no edit
     *
     */
    public boolean CanEditSelection() {
        return false;
    }

    /**
     * This DT do not allow to copy selection to clipboard
     *
     */
    public boolean CanCopySelection() {
        return false;
    }

    /**
     * This DT do not allow to save their view
     *
     */
    public boolean CanSaveView() {
        return false;
    }

    /**
     * This DT does not support search
     *
     */
    public boolean CanSearch() {
        return false;
    }

    /**
     * This DT do not allow to cutselection
     *
     * @return false
     */
    public boolean CanCutSelection() {
        return false;
    }

    /**
     * This DT do not allow to paste in it
     *
     * @return false
     */
    public boolean CanPaste() {
        return false;
    }

    /**
     * Statusbar is not taking in consideration in that kind of table
     *
     * @return null
     */
    public Object GetStatusbarCellContent(int cellIdx) {
        return null;
    }

    /**
     *
     * @return the main panel
     */
    public JComponent GetMainPanel() {
        return mainPanel;
    }

    /**
     * This pane don't have any child
     *
     */
    public int SetPageOfChild(String strChildRedKey, String strNewPageId) {
        return 0;
    }

    /**
     * To return ActionItem for popuplist
     */
    public Vector GetActionLayer(int layer) {
        // Only the ZONE_TABLE_MISC layer gets an item; any other layer gets an empty vector, never
        // null.
        Vector vActionLayer = new Vector();

        switch (layer) {
            case DynamicActions.ZONE_TABLE_MISC:
                // The item carries EVENT_SAVEOPTIONS as its command and this pane as its listener,
                // so choosing it reaches actionPerformed and then SaveOptions.
                vActionLayer.add(new ActionItem("_ACTION_VULNGROUP_SAVEPARAMS_",
                        "_TOOLTIP_VULNGROUP_SAVEPARAMS_",
                        "menus/save.gif",
                        EVENT_SAVEOPTIONS,
                        (ActionListener) this,
                        1) {

                    // The enabled state follows write access only and ignores the selection
                    // arguments.
                    public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected) {
                        setEnabled(fWriteAccess);
                    }
                });
                break;
        }
        return vActionLayer;
    }

    /**
     * Set auto refresh mode (not supported)
     *
     * @param fIsAutoRefresh The auto refresh On/Off
     */
    public void SetIsAutoRefresh(boolean fIsAutoRefresh) {
    }

    /**
     * Get auto refresh mode
     *
     * @return false
     */
    public boolean IsAutoRefresh() {
        return false;
    }

    /**
     * Set the type auto refresh mode (not supported)
     *
     * @param typeOfAutoRefresh
     */
    public void SetTypeOfAutoRefresh(String typeOfAutoRefresh) {
    }

    /**
     * This function is called when this Pane became selected
     *
     */
    public void PaneSelected() {
        // This uses the same once-only loading rule as Reload, so selecting the pane again keeps
        // the user's unsaved edits.
        if (fIsLoaded == false) {
            LoadOptions();
        }
    }

    /**
     * This function is called when this Pane no longer selected
     *
     */
    public void PaneDeselected() {
        // Read-only users are never prompted. This early return also skips stopping the auto
        // refresh timer.
        if (fWriteAccess == false) {
            return;
        }

        if (fIsChanged == true) {

            // Yes saves the edits. Any other answer, including closing the dialog, reloads the
            // stored values and discards them. That reload runs whatever fIsLoaded says.
            if (OptionPane.ShowConfirmDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_CONFIRMATION_"), WidgetLocale.Lookup("_MESSAGEBOX_SAVEPARAMS_"),
                    OptionPane.QUESTION_MESSAGE) == OptionPane.YES_OPTION) {
                SaveOptions();
            } else {

                LoadOptions();
            }
            // Only a successful save or reload clears the flag, so failed edits are offered again.
        }
        GetConsole().StopAutoRefreshTimer();
    }

    /**
     * This function is called when population changed
     *
     */
    public void PopulationChanged() {
    }

    /**
     * This function is called when Properties is invoked from popup.
     *
     */
    public void PropertiesInvoked() {
    }

    /**
     * Despite the name, this runs Reload directly on the calling thread and starts no new thread.
     */
    public void startReloadAsync() {
        Reload();
    }

    /**
     * This function must be called subsequently to data changed for that pane
     *
     */
    public void InvalidateData() {
    }

    public ConsoleNodeServices GetConsole() {
        return console;
    }

    /**
     * This handles the popup action items; only the save command does anything, and every other
     * command is ignored.
     */
    public void actionPerformed(ActionEvent e) {
        String strActionCommand = e.getActionCommand();
        if (strActionCommand.equals(EVENT_SAVEOPTIONS)) {
            SaveOptions();
        }
    }

    public void SetupPopupListeners(MouseListener popup2) {
    }

    public void DoInitialSetupIfNeeded() {
    }

    /**
     * Set once by the constructor. It decides whether the controls are enabled, whether the save
     * item is enabled, and whether leaving the pane prompts.
     */
    private boolean fWriteAccess = false;
    private Integer iObjectId;
    private JPanel panelEnvSetting;
    private JScrollPane scrollPane;
    private String strLabelLocaleId;
    /* Verbose Environmental settings */
    public JCheckBox chkEnvCVSSActivated = null;
    private JComboBox cbCDP = null;  // CDP
    private JComboBox cbConfReq; // Confidentiality qualitative impact requirement
    private JComboBox cbIntegReq; // Integrity qualitative impact requirement
    private JComboBox cbAvailReq; // Availability qualitative impact requirement
    /**
     * These are kept as fields because SaveOptions needs the same enums to turn combo indexes back
     * into stored values.
     */
    private AgentEnum cdpEnum;
    private AgentEnum impactEnum;
    /* END of Verbose Environmental settings */
    private boolean fIsChanged; // modification against initial
    private boolean fIsLoaded; // options loaded ?
    /**
     * This is the command string shared by the save action item and actionPerformed; the two must
     * stay equal for the menu save to work.
     */
    private String EVENT_SAVEOPTIONS = "_event_save_options_";
    /**
     * The group node, which is reloaded after each successful save.
     */
    private OneVulnerabilityGroupCN cnGroup;
    private JPanel mainPanel;
    private ConsoleNodeServices console;
}

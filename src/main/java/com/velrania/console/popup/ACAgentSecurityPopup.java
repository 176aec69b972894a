package com.velrania.console.popup;

import com.velrania.console.enums.OSFamily;
import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentEnum;
import com.velrania.console.utils.AgentEnumList;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.BalloonTip;
import com.velrania.console.utils.CollectableComboBox;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Objects;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JScrollPane;

public class ACAgentSecurityPopup extends AutoDisplayPopup implements ActionListener
{
    
    /**
     * Instantiates a new agent security popup in direct access mode.
     *
     * @param clientAgent the client agent
     * @param consoleServices the console services
     * @param eOS the OS family
     */
    public ACAgentSecurityPopup(AgentXmlProxy clientAgent, ConsoleNodeServices consoleServices, OSFamily eOS)
    {
        super(new Vector(), new Vector(), consoleServices);

        setTitle(WidgetLocale.Lookup("_WINTITLE_PROPERTIES_POPUP_"));

        // Save data
        this.clientAgent = clientAgent;
        this.consoleServices = consoleServices;

        // Dialog is currently in direct access mode
        fDirectAccess = true;

        // All fields must be set before CreateAndPlaceObjects runs. It reads fDirectAccess to pick
        // the read path and eOS to decide whether the kiosk-mode row is built.
        this.eOS = eOS;

        // Create Objects
        CreateAndPlaceObjects();

        // Show popup
        this.pack();
        // pack() sizes the window from the preferred sizes first, so CenterWindow centres the
        // final size.
        CenterWindow();
    }

    /**
     * Instantiates a new agent security popup in rollout mode.
     *
     * @param iRolloutId the rollout id
     * @param consoleServices the console services
     * @param eOS the OS family
     */
    public ACAgentSecurityPopup(Integer iRolloutId, ConsoleNodeServices consoleServices, OSFamily eOS)
    {
        super(new Vector(), new Vector(), consoleServices);

        setTitle(WidgetLocale.Lookup("_WINTITLE_PROPERTIES_POPUP_"));

        // Save data
        this.iRolloutId = iRolloutId;

        // In rollout mode the agent proxy comes from the console, not from the caller. The rollout
        // read and write actions both go through this proxy.
        this.clientAgent = this.GetConsole().GetAgentProxy();
        this.consoleServices = consoleServices;

        // Dialog is currently in rollout mode
        fDirectAccess = false;

        // As in the other constructor, this has to be set before CreateAndPlaceObjects, which
        // reads eOS.
        this.eOS = eOS;

        // Create Objects
        CreateAndPlaceObjects();

        // Show popup
        this.pack();
        CenterWindow();
    }
    
    /**
     * Sets the system.
     *
     * @param eOS the new system
     */
    public void SetSystem(OSFamily eOS)
    {
        // Only eOS changes here. The kiosk-mode row is built once during construction. A later
        // call changes whether the write methods look at that checkbox, not whether the row is
        // shown.
        this.eOS = eOS;
    }

    /**
     * Builds the popup: a heading row, then one label/value row per setting the read returns, all
     * placed in a scroll pane sized to the content.
     */
    @Override
    protected void CreateAndPlaceObjects()
    {
        AddBalloonTipButton();

        // Set preferred size of popup
        Dimension dimPopup = new Dimension(600, 420);
        // This is the size of the whole popup. The scroll pane gets its own preferred size further
        // down.
        setPreferredSize(dimPopup);

        // GridBagConstraints for right column
        GridBagConstraints gbcValues = new GridBagConstraints();
        gbcValues.fill = GridBagConstraints.HORIZONTAL;
        gbcValues.anchor = GridBagConstraints.NORTH;
        gbcValues.insets = new Insets(5, 5, 5, 10);
        gbcValues.weightx = 1.0;
        // Both gridy counters start at 0, and the heading label takes row 0 across both columns.
        // Every setting row then increments both counters before adding, so its label and value
        // share a row. For example, PAC goes in row 1 and SSL in row 2.
        gbcValues.gridx = 1; // Column 1
        gbcValues.gridy = 0;

        // GridBagConstraints for left column
        GridBagConstraints gbcLabels = new GridBagConstraints();
        gbcLabels.fill = GridBagConstraints.HORIZONTAL;
        gbcLabels.anchor = GridBagConstraints.NORTH;
        gbcLabels.insets = new Insets(5, 10, 5, 5);
        gbcLabels.gridx = 0; // Column 0
        gbcLabels.gridy = 0;
        // Label must span two columns
        gbcLabels.gridwidth = 2;

        // Create big top label with icon
        CollectableLabel labelTop = new CollectableLabel();
        labelTop.setPreferredSize(new Dimension(100, 50));
        labelTop.setIconTextGap(4);
        labelTop.setText(WidgetLocale.Lookup("_NODENAME_AGENT_SECURITY_"));
        labelTop.setIcon(IconTable.LoadImageIcon("device/directaccess/registry_l.gif"));
        GetGeneralPanel().add(labelTop, gbcLabels);
        // Reset gridwidth
        gbcLabels.gridwidth = 1;

        // Read data for editing

        // Direct Access or Rollout
        if (fDirectAccess)
            ReadDirectAccess(gbcLabels, gbcValues);
        else
            ReadRollout(gbcLabels, gbcValues);

        // Check if panel contains wide components
        boolean fWideValues = false;
        // This runs after the read, because it checks the components the read just added. The
        // first component wider than WIDTH_NORMAL switches the scroll pane to WIDTH_LARGE_VALUES.
        for (int iComponents = 0; iComponents < GetGeneralPanel().getComponentCount(); iComponents++)
        {
            Component comp = GetGeneralPanel().getComponent(iComponents);

            if (comp != null)
            {
                Dimension dimComp = comp.getPreferredSize();
                if (dimComp != null)
                {
                    if (dimComp.width > WIDTH_NORMAL)
                    {
                        fWideValues = true;
                        break;
                    }
                }
            }
        }

        // Place panel in scroll pane
        JScrollPane scrollpaneContents = new JScrollPane(GetGeneralPanel());
        if (scrollpaneContents == null)
            return;

        // Calculate new size of scrollpane
        int iWidth = WIDTH_NORMAL;
        if (fWideValues)
            iWidth = WIDTH_LARGE_VALUES;
        // Height is capped at HEIGHT_MAX. Content that fits keeps its own height, and taller
        // content gets the vertical scrollbar.
        int iHeight = HEIGHT_MAX;
        if (scrollpaneContents.getPreferredSize().height < HEIGHT_MAX)
            iHeight = scrollpaneContents.getPreferredSize().height;

        // Show scrollbars only when needed
        scrollpaneContents
            .setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        scrollpaneContents.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        // Setting the scroll pane's preferred size, not the panel's, is what lets the scrollbars
        // appear once the content outgrows it.
        scrollpaneContents.setPreferredSize(new Dimension(iWidth, iHeight));
        scrollpaneContents.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        // Add scroll pane to center of popup
        GetPanel().add(scrollpaneContents, java.awt.BorderLayout.CENTER);
    }

    /**
     * Read direct access.
     *
     * @param gbcLabels the gbc labels
     * @param gbcValues the gbc values
     */
    protected void ReadDirectAccess(GridBagConstraints gbcLabels, GridBagConstraints gbcValues)
    {
        ReadDirectAccessCore(gbcLabels, gbcValues);
    }

    /**
     * Read direct access core.
     *
     * @param gbcLabels the gbc labels
     * @param gbcValues the gbc values
     */
    @SuppressWarnings("unchecked")
    protected void ReadDirectAccessCore(GridBagConstraints gbcLabels, GridBagConstraints gbcValues)
    {
        // Reads the current security settings straight from the agent and builds one row per
        // setting present in the reply.
        Hashtable hashParams = new Hashtable();
        if (hashParams == null)
            return;

        // The request carries no parameters. If the action fails or returns no values, only the
        // heading row is shown. Every editor field then stays null, and OK sends nothing.
        if (!clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_AGENT_GETSECURITY, hashParams))
            return;

        Vector vecVals = clientAgent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
        if (vecVals == null)
            return;

        Vector vecHashes = new Vector();
        if (vecHashes == null)
            return;

        // Each entry is a hashtable keyed by setting name, and rows follow the fixed order PAC,
        // SSL, CertAuth, CertTrusted, CertUser, kiosk mode. With more than one entry, the editor
        // fields end up pointing at the last entry's widgets, and only those are read back on OK.
        for (int iValues = 0; iValues < vecVals.size(); iValues++)
        {
            Hashtable hashValues = (Hashtable) vecVals.elementAt(iValues);
            if (hashValues != null)
            {
                // PAC type:
                String strParam = Handler.AGTMOD_PARAM_PAC;
                // The setting name is also the locale key for the row label.
                String strValue = Objects.toString(hashValues.get(strParam), null);
                if (strValue != null)
                {
                    // Label lefthand
                    gbcLabels.gridy++;
                    GetGeneralPanel().add(new CollectableLabel(WidgetLocale.Lookup(strParam)),
                        gbcLabels);

                    // Combobox righthand
                    AgentEnum agentEnum =
                        AgentEnumList.GetAgentEnum(Handler.DB_PARAM_ENUM_PACTYPE);
                    // The combo lists the translated names of the PACTYPE enum. SetComboByValue
                    // selects the entry for the raw value, and the raw value is kept in strPAC for
                    // the change check.
                    comboPAC =
                        new CollectableComboBox(agentEnum.GetTranslatedNames(), DefaultFontPB);
                    // Preselect
                    agentEnum.SetComboByValue(comboPAC, strValue);
                    // Add to panel
                    gbcValues.gridy++;
                    GetGeneralPanel().add(comboPAC, gbcValues);
                    new BalloonTip(comboPAC, strBalloonPrefix + Handler.AGTMOD_PARAM_PAC);
                    // Save current value
                    strPAC = new String(strValue);
                }

                // SSL type:
                strParam = Handler.AGTMOD_PARAM_SSL;
                strValue = Objects.toString(hashValues.get(strParam), null);
                if (strValue != null)
                {
                    // Label lefthand
                    gbcLabels.gridy++;
                    GetGeneralPanel().add(new CollectableLabel(WidgetLocale.Lookup(strParam)),
                        gbcLabels);

                    // Combobox righthand
                    AgentEnum agentEnum =
                        AgentEnumList.GetAgentEnum(Handler.DB_PARAM_ENUM_SSLTYPE);
                    comboSSL =
                        new CollectableComboBox(agentEnum.GetTranslatedNames(), DefaultFontPB);
                    // Preselect
                    agentEnum.SetComboByValue(comboSSL, strValue);
                    // Add to panel
                    gbcValues.gridy++;
                    GetGeneralPanel().add(comboSSL, gbcValues);
                    new BalloonTip(comboSSL, strBalloonPrefix + Handler.AGTMOD_ROLLOUTPARAM_SSL,
                        95);
                    // Save current value
                    strSSL = new String(strValue);
                }

                // CertAuth file:
                strParam = Handler.AGTMOD_PARAM_CERTAUTH;
                strValue = Objects.toString(hashValues.get(strParam), null);
                if (strValue != null)
                {
                    // Label lefthand
                    gbcLabels.gridy++;
                    GetGeneralPanel().add(new CollectableLabel(WidgetLocale.Lookup(strParam)),
                        gbcLabels);

                    // Textbox righthand
                    textCertAuth = new CollectableTextField();
                    // The original value is taken back from the field after setText, so an
                    // untouched field compares equal on OK and is not sent.
                    textCertAuth.setText(strValue);
                    // Add to panel
                    gbcValues.gridy++;
                    GetGeneralPanel().add(textCertAuth, gbcValues);
                    new BalloonTip(textCertAuth, strBalloonPrefix
                        + Handler.AGTMOD_ROLLOUTPARAM_CERTAUTH, 95);

                    // Save current value
                    strCertAuth = new String(textCertAuth.getText());
                }

                // CertTrusted file:
                strParam = Handler.AGTMOD_PARAM_CERTTRUSTED;
                strValue = Objects.toString(hashValues.get(strParam), null);
                if (strValue != null)
                {
                    // Label lefthand
                    gbcLabels.gridy++;
                    GetGeneralPanel().add(new CollectableLabel(WidgetLocale.Lookup(strParam)),
                        gbcLabels);

                    // Textbox righthand
                    textCertTrusted = new CollectableTextField();
                    textCertTrusted.setText(strValue);
                    // Add to panel
                    gbcValues.gridy++;
                    GetGeneralPanel().add(textCertTrusted, gbcValues);
                    new BalloonTip(textCertTrusted, strBalloonPrefix
                        + Handler.AGTMOD_ROLLOUTPARAM_CERTTRUSTED, 95);

                    // Save current value
                    strCertTrusted = new String(textCertTrusted.getText());
                }

                // CertUser file:
                strParam = Handler.AGTMOD_PARAM_CERTUSER;
                strValue = Objects.toString(hashValues.get(strParam), null);
                if (strValue != null)
                {
                    // Label lefthand
                    gbcLabels.gridy++;
                    GetGeneralPanel().add(new CollectableLabel(WidgetLocale.Lookup(strParam)),
                        gbcLabels);

                    // Textbox righthand
                    textCertUser = new CollectableTextField();
                    textCertUser.setText(strValue);
                    // Add to panel
                    gbcValues.gridy++;
                    GetGeneralPanel().add(textCertUser, gbcValues);
                    new BalloonTip(textCertUser, strBalloonPrefix
                        + Handler.AGTMOD_ROLLOUTPARAM_CERTUSER, 95);

                    // Save current value
                    strCertUser = new String(textCertUser.getText());
                }

                // Only for Windows
                if (eOS.isWindows())
                {
                    // HCHL_KioskMode
                    strParam = Handler.AGTMOD_PARAM_HCHLKIOSKMODE;
                    // The kiosk-mode row exists only when eOS is a Windows family at construction
                    // time.
                    strValue = Objects.toString(hashValues.get(strParam), null);
                    if (strValue != null)
                    {
                        // Label lefthand
                        gbcLabels.gridy++;
                        GetGeneralPanel().add(new CollectableLabel(WidgetLocale.Lookup(strParam)),
                            gbcLabels);

                        // Checkbox righthand
                        // Set check state from value
                        boolean fChecked = false;
                        // The check is on when the value is "true" or "yes" in any case, or
                        // exactly "1". So "YES" and "1" check it, while "0", "false", "on" and "
                        // 1" (with a leading space) leave it unchecked.
                        if (strValue.toLowerCase().compareTo("true") == 0
                            || strValue.toLowerCase().compareTo("yes") == 0
                            || strValue.compareTo("1") == 0)
                            fChecked = true;
                        // fHchlKioskMode stores the same state as a Boolean, so the write side can
                        // compare it with equals().
                        checkHchlKioskMode = new CollectableCheckBox(fChecked);
                        // Add to panel
                        gbcValues.gridy++;
                        GetGeneralPanel().add(checkHchlKioskMode, gbcValues);
                        new BalloonTip(checkHchlKioskMode, strBalloonPrefix
                            + Handler.AGTMOD_PARAM_HCHLKIOSKMODE, 95);

                        // Save current value
                        fHchlKioskMode = new Boolean(fChecked);
                    }
                }
            }
        }
    }

    /**
     * Read rollout.
     *
     * @param gbcLabels the gbc labels
     * @param gbcValues the gbc values
     */
    protected void ReadRollout(GridBagConstraints gbcLabels, GridBagConstraints gbcValues)
    {
        ReadRolloutCore(gbcLabels, gbcValues);
    }

    /**
     * Read rollout core.
     *
     * @param gbcLabels the gbc labels
     * @param gbcValues the gbc values
     */
    @SuppressWarnings("unchecked")
    protected void ReadRolloutCore(GridBagConstraints gbcLabels, GridBagConstraints gbcValues)
    {
        // Reads the rollout's stored AgentSecurity module parameters and builds one row per
        // recognised attribute.
        Hashtable hashParams = new Hashtable();
        if (hashParams == null)
            return;

        hashParams.put(Handler.DB_PARAM_ROLLOUTID, iRolloutId);
        // This module name must match the one WriteRolloutCore sends, or the read and write would
        // address different parameter sets.
        hashParams.put(Handler.DB_PARAM_NAME, "AgentSecurity");

        if (!clientAgent.PerformAction(Handler.DB_ACTNAME_ROLLOUT_GETAGENTMODULEPARAMS, hashParams))
            return;

        Vector vecVals = clientAgent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
        if (vecVals == null)
            return;

        Vector vecHashes = new Vector();
        if (vecHashes == null)
            return;

        for (int iValues = 0; iValues < vecVals.size(); iValues++)
        {
            // Here each entry is one attribute: DB_PARAM_ATTRALIAS names it and DB_PARAM_VALUE
            // holds its value. Each entry is tested against every known alias, and only the match
            // builds a row. Rows therefore appear in the order the reply lists them, not in a
            // fixed order. An unknown alias adds nothing.
            Hashtable hashValues = (Hashtable) vecVals.elementAt(iValues);
            if (hashValues != null)
            {
                // PAC type:
                String strOrgParam = Handler.AGTMOD_ROLLOUTPARAM_PAC;
                String strParam = null;
                String strValue = null;
                strParam = hashValues.get(Handler.DB_PARAM_ATTRALIAS).toString();
                if (strParam != null && strParam.equals(strOrgParam))
                {
                    strValue = hashValues.get(Handler.DB_PARAM_VALUE).toString();

                    // Label lefthand
                    gbcLabels.gridy++;
                    // In rollout mode the alias is the locale key for the label, not the
                    // direct-access setting name.
                    GetGeneralPanel().add(
                        new CollectableLabel(WidgetLocale.Lookup(strOrgParam)), gbcLabels);

                    // Combobox righthand
                    AgentEnum agentEnum =
                        AgentEnumList.GetAgentEnum(Handler.DB_PARAM_ENUM_PACTYPE);
                    comboPAC =
                        new CollectableComboBox(agentEnum.GetTranslatedNames(), DefaultFontPB);
                    // Preselect
                    agentEnum.SetComboByValue(comboPAC, strValue);
                    // Add to panel
                    gbcValues.gridy++;
                    GetGeneralPanel().add(comboPAC, gbcValues);
                    new BalloonTip(comboPAC, strBalloonPrefix + Handler.AGTMOD_PARAM_PAC);
                    // Save current value
                    strPAC = new String(strValue);
                }

                // SSL type:
                strOrgParam = Handler.AGTMOD_ROLLOUTPARAM_SSL;
                strParam = null;
                strValue = null;
                strParam = hashValues.get(Handler.DB_PARAM_ATTRALIAS).toString();
                if (strParam != null && strParam.equals(strOrgParam))
                {
                    strValue = hashValues.get(Handler.DB_PARAM_VALUE).toString();

                    // Label lefthand
                    gbcLabels.gridy++;
                    GetGeneralPanel().add(
                        new CollectableLabel(WidgetLocale.Lookup(strOrgParam)), gbcLabels);

                    // Combobox righthand
                    AgentEnum agentEnum =
                        AgentEnumList.GetAgentEnum(Handler.DB_PARAM_ENUM_SSLTYPE);
                    comboSSL =
                        new CollectableComboBox(agentEnum.GetTranslatedNames(), DefaultFontPB);
                    // Preselect
                    agentEnum.SetComboByValue(comboSSL, strValue);
                    // Add to panel
                    gbcValues.gridy++;
                    GetGeneralPanel().add(comboSSL, gbcValues);
                    new BalloonTip(comboSSL, strBalloonPrefix
                        + Handler.AGTMOD_ROLLOUTPARAM_SSL, 95);
                    // Save current value
                    strSSL = new String(strValue);
                }

                // CertAuth file:
                strOrgParam = Handler.AGTMOD_ROLLOUTPARAM_CERTAUTH;
                strParam = null;
                strValue = null;
                strParam = hashValues.get(Handler.DB_PARAM_ATTRALIAS).toString();
                if (strParam != null && strParam.equals(strOrgParam))
                {
                    strValue = hashValues.get(Handler.DB_PARAM_VALUE).toString();

                    // Label lefthand
                    gbcLabels.gridy++;
                    GetGeneralPanel().add(
                        new CollectableLabel(WidgetLocale.Lookup(strOrgParam)), gbcLabels);

                    // Textbox righthand
                    textCertAuth = new CollectableTextField();
                    textCertAuth.setText(strValue);
                    // Add to panel
                    gbcValues.gridy++;
                    GetGeneralPanel().add(textCertAuth, gbcValues);
                    new BalloonTip(textCertAuth, strBalloonPrefix
                        + Handler.AGTMOD_ROLLOUTPARAM_CERTAUTH, 95);

                    // Save current value
                    strCertAuth = new String(textCertAuth.getText());
                }

                // CertTrusted file:
                strOrgParam = Handler.AGTMOD_ROLLOUTPARAM_CERTTRUSTED;
                strParam = null;
                strValue = null;
                strParam = hashValues.get(Handler.DB_PARAM_ATTRALIAS).toString();
                if (strParam != null && strParam.equals(strOrgParam))
                {
                    strValue = hashValues.get(Handler.DB_PARAM_VALUE).toString();

                    // Label lefthand
                    gbcLabels.gridy++;
                    GetGeneralPanel().add(
                        new CollectableLabel(WidgetLocale.Lookup(strOrgParam)), gbcLabels);

                    // Textbox righthand
                    textCertTrusted = new CollectableTextField();
                    textCertTrusted.setText(strValue);
                    // Add to panel
                    gbcValues.gridy++;
                    GetGeneralPanel().add(textCertTrusted, gbcValues);
                    new BalloonTip(textCertTrusted, strBalloonPrefix
                        + Handler.AGTMOD_ROLLOUTPARAM_CERTTRUSTED, 95);

                    // Save current value
                    strCertTrusted = new String(textCertTrusted.getText());
                }

                // CertUser file:
                strOrgParam = Handler.AGTMOD_ROLLOUTPARAM_CERTUSER;
                strParam = null;
                strValue = null;
                strParam = hashValues.get(Handler.DB_PARAM_ATTRALIAS).toString();
                if (strParam != null && strParam.equals(strOrgParam))
                {
                    strValue = hashValues.get(Handler.DB_PARAM_VALUE).toString();

                    // Label lefthand
                    gbcLabels.gridy++;
                    GetGeneralPanel().add(
                        new CollectableLabel(WidgetLocale.Lookup(strOrgParam)), gbcLabels);

                    // Textbox righthand
                    textCertUser = new CollectableTextField();
                    textCertUser.setText(strValue);
                    // Add to panel
                    gbcValues.gridy++;
                    GetGeneralPanel().add(textCertUser, gbcValues);
                    new BalloonTip(textCertUser, strBalloonPrefix
                        + Handler.AGTMOD_ROLLOUTPARAM_CERTUSER, 95);

                    // Save current value
                    strCertUser = new String(textCertUser.getText());
                }

                // Only for Windows
                if (eOS.isWindows())
                {
                    // HCHL_KioskMode
                    strOrgParam = Handler.AGTMOD_ROLLOUTPARAM_HCHLKIOSKMODE;
                    strParam = null;
                    strValue = null;
                    strParam = hashValues.get(Handler.DB_PARAM_ATTRALIAS).toString();
                    if (strParam != null && strParam.equals(strOrgParam))
                    {
                        strValue = hashValues.get(Handler.DB_PARAM_VALUE).toString();

                        // Label lefthand
                        gbcLabels.gridy++;
                        GetGeneralPanel().add(
                            new CollectableLabel(WidgetLocale.Lookup(strOrgParam)), gbcLabels);

                        // Checkbox righthand
                        // Set check state from value
                        boolean fChecked = false;
                        // The parsing is the same as in direct access. It also accepts the "true"
                        // and "false" that WriteRolloutCore stores, so a saved state reads back
                        // unchanged.
                        if (strValue.toLowerCase().compareTo("true") == 0
                            || strValue.toLowerCase().compareTo("yes") == 0
                            || strValue.compareTo("1") == 0)
                            fChecked = true;
                        checkHchlKioskMode = new CollectableCheckBox(fChecked);
                        // Add to panel
                        gbcValues.gridy++;
                        GetGeneralPanel().add(checkHchlKioskMode, gbcValues);
                        new BalloonTip(checkHchlKioskMode, strBalloonPrefix
                            + Handler.AGTMOD_PARAM_HCHLKIOSKMODE, 95);

                        // Save current value
                        fHchlKioskMode = new Boolean(fChecked);
                    }
                }
            }
        }
    }

    @Override
    protected void OkClicked()
    {
        // The write goes through the same mode that was used for reading. The pane is refreshed
        // only after the write, so it shows the new values, and the popup stays open with the
        // edits if the write failed.
        fWriteFailed = false;
        if (fDirectAccess)
            WriteDirectAccess();
        else
            WriteRollout();
        if (fWriteFailed)
            return;

        // Tell console to refresh it's status
        consoleServices.RefreshCurrentlySelectedPane();

        // Make window disappear
        CloseWindow();
    }

    /**
     * Write direct access.
     */
    protected void WriteDirectAccess()
    {
        WriteDirectAccessCore();
    }

    /**
     * Write direct access core.
     */
    @SuppressWarnings("unchecked")
    protected void WriteDirectAccessCore()
    {
        // Set up new hashtable to set security data in the agent immediately
        Hashtable hashParams = new Hashtable();
        // hashChanges holds only the changed settings, keyed by the direct-access setting names.
        // It is wrapped in hashParams under DB_PARAM_VALUES.
        Hashtable hashChanges = new Hashtable();

        String strValue = null;
        // PAC type has changed
        if (comboPAC != null)
        {
            AgentEnum agentEnum = AgentEnumList.GetAgentEnum(Handler.DB_PARAM_ENUM_PACTYPE);
            // The selected index is mapped back to the enum's raw value, and that raw value is
            // compared with the one loaded. A null original counts as a change.
            strValue = new String(agentEnum.GetSelectedValue(comboPAC.getSelectedIndex()));
            if (strValue != null)
            {
                // Change?
                if (strPAC == null || !strPAC.equals(strValue))
                    hashChanges.put(Handler.AGTMOD_PARAM_PAC, strValue);
            }
        }
        // SSL type has changed
        if (comboSSL != null)
        {
            AgentEnum agentEnum = AgentEnumList.GetAgentEnum(Handler.DB_PARAM_ENUM_SSLTYPE);
            strValue = new String(agentEnum.GetSelectedValue(comboSSL.getSelectedIndex()));
            if (strValue != null)
            {
                // Change?
                if (strSSL == null || !strSSL.equals(strValue))
                    hashChanges.put(Handler.AGTMOD_PARAM_SSL, strValue);
            }
        }
        // CertAuthority file has changed
        if (textCertAuth != null)
        {
            strValue = new String(textCertAuth.getText());
            if (strValue != null)
            {
                // Change?
                if (strCertAuth == null || !strCertAuth.equals(strValue))
                    hashChanges.put(Handler.AGTMOD_PARAM_CERTAUTH, strValue);
            }
        }
        // CertTrusted file has changed
        if (textCertTrusted != null)
        {
            strValue = new String(textCertTrusted.getText());
            if (strValue != null)
            {
                // Change?
                if (strCertTrusted == null || !strCertTrusted.equals(strValue))
                    hashChanges.put(Handler.AGTMOD_PARAM_CERTTRUSTED, strValue);
            }
        }
        // CertUser file has changed
        if (textCertUser != null)
        {
            strValue = new String(textCertUser.getText());
            if (strValue != null)
            {
                // Change?
                if (strCertUser == null || !strCertUser.equals(strValue))
                    hashChanges.put(Handler.AGTMOD_PARAM_CERTUSER, strValue);
            }
        }
        // Only for Windows
        if (eOS.isWindows())
        {
            // HCHL KioskMode has changed
            if (checkHchlKioskMode != null)
            {
                // In direct access, kiosk mode is sent as a Boolean object, not as text.
                Boolean fValue = new Boolean(checkHchlKioskMode.isSelected());
                if (fValue != null)
                {
                    // Change?
                    if (fHchlKioskMode == null || !fHchlKioskMode.equals(fValue))
                        hashChanges.put(Handler.AGTMOD_PARAM_HCHLKIOSKMODE, fValue);
                }
            }
        }

        // Did anything change?
        if (hashChanges.size() == 0)
            return;

        // Write changes
        hashParams.put(Handler.DB_PARAM_VALUES, hashChanges);
        // Send to agent proxy
        if (!clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_AGENT_SETSECURITY, hashParams) || clientAgent.GetLatestResult() != 0)
        {
            // A failed write is printed, reported and flagged, so OkClicked keeps the popup open
            // with the edits.
            System.out.println("*** FAILED !! ************************");
            OptionPane.ShowMessageDialog(consoleServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_" + clientAgent.GetLatestResult() + "_"), OptionPane.ERROR_MESSAGE);
            fWriteFailed = true;
        }
    }

    /**
     * Write rollout.
     */
    protected void WriteRollout()
    {
        WriteRolloutCore();
    }

    /**
     * Write rollout core.
     */
    @SuppressWarnings("unchecked")
    protected void WriteRolloutCore()
    {
        // Set up new hashtable to set security data in the rollout
        Hashtable hashParams = new Hashtable();
        // Each changed setting becomes its own hashtable of DB_PARAM_NAME and DB_PARAM_VALUE. The
        // vector of these is sent under DB_PARAM_VALUES, together with the rollout id and module
        // name.
        Vector vecValues = new Vector();

        Hashtable hashOneAttribute = null;
        String strValue = null;
        // PAC type has changed
        if (comboPAC != null)
        {
            AgentEnum agentEnum = AgentEnumList.GetAgentEnum(Handler.DB_PARAM_ENUM_PACTYPE);
            strValue = new String(agentEnum.GetSelectedValue(comboPAC.getSelectedIndex()));
            if (strValue != null)
            {
                // Change?
                if (strPAC == null || !strPAC.equals(strValue))
                {
                    hashOneAttribute = new Hashtable();
                    if (hashOneAttribute != null)
                    {
                        // The name is the rollout alias, the same one ReadRolloutCore matched
                        // against DB_PARAM_ATTRALIAS, so the stored attribute is found again on
                        // the next read.
                        hashOneAttribute.put(Handler.DB_PARAM_NAME,
                            Handler.AGTMOD_ROLLOUTPARAM_PAC);
                        hashOneAttribute.put(Handler.DB_PARAM_VALUE, strValue);
                        // Add to value array
                        vecValues.add(hashOneAttribute);
                    }
                }
            }
        }
        // SSL type has changed
        if (comboSSL != null)
        {
            AgentEnum agentEnum = AgentEnumList.GetAgentEnum(Handler.DB_PARAM_ENUM_SSLTYPE);
            strValue = new String(agentEnum.GetSelectedValue(comboSSL.getSelectedIndex()));
            if (strValue != null)
            {
                // Change?
                if (strSSL == null || !strSSL.equals(strValue))
                {
                    hashOneAttribute = new Hashtable();
                    if (hashOneAttribute != null)
                    {
                        hashOneAttribute.put(Handler.DB_PARAM_NAME,
                            Handler.AGTMOD_ROLLOUTPARAM_SSL);
                        hashOneAttribute.put(Handler.DB_PARAM_VALUE, strValue);
                        // Add to value array
                        vecValues.add(hashOneAttribute);
                    }
                }
            }
        }
        // CertAuthority file has changed
        if (textCertAuth != null)
        {
            strValue = new String(textCertAuth.getText());
            if (strValue != null)
            {
                // Change?
                if (strCertAuth == null || !strCertAuth.equals(strValue))
                {
                    hashOneAttribute = new Hashtable();
                    if (hashOneAttribute != null)
                    {
                        hashOneAttribute.put(Handler.DB_PARAM_NAME,
                            Handler.AGTMOD_ROLLOUTPARAM_CERTAUTH);
                        hashOneAttribute.put(Handler.DB_PARAM_VALUE, strValue);
                        // Add to value array
                        vecValues.add(hashOneAttribute);
                    }
                }
            }
        }
        // CertTrusted file has changed
        if (textCertTrusted != null)
        {
            strValue = new String(textCertTrusted.getText());
            if (strValue != null)
            {
                // Change?
                if (strCertTrusted == null || !strCertTrusted.equals(strValue))
                {
                    hashOneAttribute = new Hashtable();
                    if (hashOneAttribute != null)
                    {
                        hashOneAttribute.put(Handler.DB_PARAM_NAME,
                            Handler.AGTMOD_ROLLOUTPARAM_CERTTRUSTED);
                        hashOneAttribute.put(Handler.DB_PARAM_VALUE, strValue);
                        // Add to value array
                        vecValues.add(hashOneAttribute);
                    }
                }
            }
        }
        // CertUser file has changed
        if (textCertUser != null)
        {
            strValue = new String(textCertUser.getText());
            if (strValue != null)
            {
                // Change?
                if (strCertUser == null || !strCertUser.equals(strValue))
                {
                    hashOneAttribute = new Hashtable();
                    if (hashOneAttribute != null)
                    {
                        hashOneAttribute.put(Handler.DB_PARAM_NAME,
                            Handler.AGTMOD_ROLLOUTPARAM_CERTUSER);
                        hashOneAttribute.put(Handler.DB_PARAM_VALUE, strValue);
                        // Add to value array
                        vecValues.add(hashOneAttribute);
                    }
                }
            }
        }
        // Only for Windows
        if (eOS.isWindows())
        {
            // HCHL KioskMode has changed
            if (checkHchlKioskMode != null)
            {
                Boolean fValue = new Boolean(checkHchlKioskMode.isSelected());
                if (fValue != null)
                {
                    // Change?
                    if (fHchlKioskMode == null || !fHchlKioskMode.equals(fValue))
                    {
                        hashOneAttribute = new Hashtable();
                        if (hashOneAttribute != null)
                        {
                            hashOneAttribute.put(Handler.DB_PARAM_NAME,
                                Handler.AGTMOD_ROLLOUTPARAM_HCHLKIOSKMODE);
                            // Rollout values are stored as text, so the kiosk state becomes "true"
                            // or "false".
                            hashOneAttribute.put(Handler.DB_PARAM_VALUE, fValue.toString());
                            // Add to value array
                            vecValues.add(hashOneAttribute);
                        }
                    }
                }
            }
        }

        // Did anything change?
        if (vecValues.size() == 0)
            return;

        // Write changes
        hashParams.put(Handler.DB_PARAM_VALUES, vecValues);
        // Add filter info
        hashParams.put(Handler.DB_PARAM_ROLLOUTID, iRolloutId);
        // This must match the module name ReadRolloutCore asks for.
        hashParams.put(Handler.DB_PARAM_MODULENAME, "AgentSecurity");
        // Send to agent proxy
        // The console's proxy has already shown a refused request; another error code is shown
        // here. Either way OkClicked keeps the popup open with the edits.
        if (!clientAgent.PerformAction(Handler.DB_ACTNAME_ROLLOUT_SETAGENTMODULEPARAMS, hashParams))
        {
            System.out.println("*** FAILED !! ************************");
            fWriteFailed = true;
            return;
        }
        if (clientAgent.GetLatestResult() != 0)
        {
            OptionPane.ShowMessageDialog(consoleServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_" + clientAgent.GetLatestResult() + "_"), OptionPane.ERROR_MESSAGE);
            fWriteFailed = true;
        }
    }

    /** The console services. */
    protected ConsoleNodeServices consoleServices = null;

    /** The client agent. */
    protected AgentXmlProxy clientAgent = null;

    /** The rollout id. */
    protected Integer iRolloutId = null;

    /** Whether the dialog is in direct access mode. */
    protected boolean fDirectAccess;

    /** Whether the last write failed. */
    private boolean fWriteFailed = false;

    /** The OS family. */
    protected OSFamily eOS = OSFamily.UNDEFINED;
    
    /** The combo pac. */
    protected CollectableComboBox comboPAC = null;
    
    /** The str pac. */
    protected String strPAC = null;

    /** The combo ssl. */
    protected CollectableComboBox comboSSL = null;
    
    /** The str ssl. */
    protected String strSSL = null;

    // CertAuthority file
    /** The text cert auth. */
    protected CollectableTextField textCertAuth = null;
    
    /** The str cert auth. */
    protected String strCertAuth = null;

    // CertTrusted file
    /** The text cert trusted. */
    protected CollectableTextField textCertTrusted = null;
    
    /** The str cert trusted. */
    protected String strCertTrusted = null;

    // CertUser file
    /** The text cert user. */
    protected CollectableTextField textCertUser = null;
    
    /** The str cert user. */
    protected String strCertUser = null;

    // HCHL KioskMode
    /** The check hchl kiosk mode. */
    protected CollectableCheckBox checkHchlKioskMode = null;
    
    /** The f hchl kiosk mode. */
    protected Boolean fHchlKioskMode = null;
}

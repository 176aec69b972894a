/*
 * Builds a properties dialog that reads an agent's security, reboot and, for Windows agents,
 * system-tray settings through an AgentXmlProxy, shows one labelled control per setting the agent
 * reports, and writes the edited values back when OK is pressed. The constructor stores the proxy
 * and the platform flag before CreateAndPlaceObjects runs, because building the form issues the
 * GET actions and adds a control only for each key found in a reply. The control fields act as
 * shared state between the two phases: a field left null means the agent did not report that
 * setting, and OkClicked leaves it out. OkClicked sends the matching SET actions in order and
 * stops at the first one that fails.
 */
package com.velrania.console.popup;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentEnum;
import com.velrania.console.utils.AgentEnumList;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.BalloonTip;
import com.velrania.console.utils.CollectableComboBox;
import com.velrania.console.utils.DocumentJTextFieldFilter;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JScrollPane;

public class ACAgentSettingsLegacyPopup extends AutoDisplayPopup implements ActionListener
{
    /**
     * Kept for the error dialogs and for refreshing the selected pane after a successful save.
     */
    private ConsoleNodeServices consoleServices;

    /**
     * Each control field stays null unless the agent's reply held its setting; OkClicked tests for
     * null to decide what goes into each request.
     */
    private CollectableComboBox comboPAC;
    private CollectableComboBox comboSSL;
    private CollectableTextField textCertAuth;
    private CollectableTextField textCertTrusted;
    private CollectableTextField textCertUser;
    private CollectableComboBox comboIconMode;
    private CollectableCheckBox checkAdvertisePopup;
    private CollectableCheckBox checkNonIntrusive;
    private CollectableTextField textRebootGap;
    private CollectableCheckBox checkUseKioskMode;

    /**
     * Used for both reading and writing; each reply is taken through GetFieldAsVector or
     * GetLatestResult directly after the PerformAction call that produced it.
     */
    private AgentXmlProxy clientAgent;
    private Integer iObjectId;
    /**
     * Decides whether the system-tray settings are read in CreateAndPlaceObjects and written in
     * OkClicked.
     */
    private boolean fWindows;

    public ACAgentSettingsLegacyPopup(AgentXmlProxy clientAgent, ConsoleNodeServices consoleServices, boolean fWindows)
    {
        // The base popup gets two empty vectors; every control in this dialog is instead created
        // in CreateAndPlaceObjects from the agent's replies.
        super(new Vector(), new Vector(), consoleServices);
        setTitle(WidgetLocale.Lookup("_WINTITLE_PROPERTIES_POPUP_"));
        
        this.clientAgent = clientAgent;
        this.consoleServices = consoleServices;
        this.fWindows = fWindows;

        // Runs only after the fields are assigned, since building the form calls the proxy and
        // checks fWindows; pack then sizes the window from the scroll pane's preferred size set at
        // the end of that method.
        CreateAndPlaceObjects();
        pack();
        CenterWindow();
    }

    @Override
    protected void CreateAndPlaceObjects()
    {
        AddBalloonTipButton();

        GetConsole().GetAgentProxy();

        // Value-column constraints: gridx 1 with weightx 1.0, so the controls take any extra
        // width; gridy is set row by row below.
        GridBagConstraints gridPanelConstraints = new GridBagConstraints();
        gridPanelConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridPanelConstraints.anchor = GridBagConstraints.NORTH;
        gridPanelConstraints.insets = new Insets(5, 5, 5, 10);
        gridPanelConstraints.weightx = 1.0;
        gridPanelConstraints.gridx = 1;

        // Label-column constraints begin on row 0 with gridwidth 2 so the header spans both
        // columns; gridwidth drops back to 1 once the header is added, so setting labels stay in
        // column 0.
        GridBagConstraints gridLabelicConstraints = new GridBagConstraints();
        gridLabelicConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridLabelicConstraints.anchor = GridBagConstraints.NORTH;
        gridLabelicConstraints.insets = new Insets(5, 10, 5, 5);
        gridLabelicConstraints.gridx = 0;
        gridLabelicConstraints.gridy = 0;
        gridLabelicConstraints.gridwidth = 2;

        CollectableLabel labelic = new CollectableLabel();
        labelic.setPreferredSize(new Dimension(100, 50));
        labelic.setIconTextGap(4);
        labelic.setText(WidgetLocale.Lookup("_MISC_AGENT_SETTINGS_"));
        labelic.setIcon(IconTable.LoadImageIcon("device/directaccess/agentsettings_l.gif"));
        GetGeneralPanel().add(labelic, gridLabelicConstraints);
        gridLabelicConstraints.gridwidth = 1;

        // The same empty table serves as the request parameters for every GET action below.
        Hashtable spm = new Hashtable();
        Vector vFields = null;

        // Security settings use fixed rows 1 to 6 in the order PAC, SSL, the three certificate
        // fields, kiosk mode. A key missing from the reply leaves its row empty, and GridBagLayout
        // gives an empty row no height, so no gap appears.
        if (clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_AGENT_GETSECURITY, spm))
        {
            Vector yy = clientAgent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
            if (yy != null)
            {
                // Each element of the reply is a Hashtable from setting name to value, and every
                // element is searched for every key, so the settings may come in one element or be
                // spread over several.
                for (int x = 0; x < yy.size(); x++)
                {
                    Hashtable hash = (Hashtable) yy.elementAt(x);
                    Object oValue = hash.get(Handler.AGTMOD_PARAM_PAC);
                    if (oValue != null)
                    {
                        gridLabelicConstraints.gridy = 1;
                        GetGeneralPanel().add(
                                new CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_PAC)),
                                gridLabelicConstraints);
                        gridPanelConstraints.gridy = 1;
                        AgentEnum agentEnum = AgentEnumList.GetAgentEnum(Handler.DB_PARAM_ENUM_PACTYPE);
                        // The items are the enum's translated names; SetComboByValue then selects
                        // the item whose underlying value matches the agent's raw string, and
                        // OkClicked maps the selected index back through the same enum.
                        comboPAC = new CollectableComboBox(agentEnum.GetTranslatedNames(),
                                                           AutoDisplayPopup.DefaultFontPB);
                        agentEnum.SetComboByValue(comboPAC, oValue.toString());

                        GetGeneralPanel().add(comboPAC, gridPanelConstraints);
                        // Each control gets a BalloonTip built from the same parameter name that
                        // supplies its label text.
                        new BalloonTip(comboPAC, Handler.AGTMOD_PARAM_PAC, 100);
                    }
                    oValue = hash.get(Handler.AGTMOD_PARAM_SSL);
                    if (oValue != null)
                    {
                        gridLabelicConstraints.gridy = 2;
                        GetGeneralPanel().add(
                                new CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_SSL)),
                                gridLabelicConstraints);
                        gridPanelConstraints.gridy = 2;
                        AgentEnum agentEnum = AgentEnumList.GetAgentEnum(Handler.DB_PARAM_ENUM_SSLTYPE);
                        comboSSL = new CollectableComboBox(agentEnum.GetTranslatedNames(),
                                                           AutoDisplayPopup.DefaultFontPB);
                        agentEnum.SetComboByValue(comboSSL, oValue.toString());
                        GetGeneralPanel().add(comboSSL, gridPanelConstraints);
                        new BalloonTip(comboSSL, Handler.AGTMOD_PARAM_SSL, 100);
                    }
                    oValue = hash.get(Handler.AGTMOD_PARAM_CERTAUTH);
                    if (oValue != null)
                    {
                        gridLabelicConstraints.gridy = 3;
                        GetGeneralPanel().add(
                                new CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_CERTAUTH)),
                                gridLabelicConstraints);
                        gridPanelConstraints.gridy = 3;
                        textCertAuth = new CollectableTextField();
                        DocumentJTextFieldFilter docfilter = new DocumentJTextFieldFilter(".*");
                        // The filtered document is installed before setText so the agent's value
                        // goes into that document; setting the text first would lose it, because
                        // setDocument replaces the document that held it.
                        textCertAuth.setDocument(docfilter);
                        textCertAuth.setText(oValue.toString());
                        GetGeneralPanel().add(textCertAuth, gridPanelConstraints);
                        new BalloonTip(textCertAuth, Handler.AGTMOD_PARAM_CERTAUTH, 100);
                    }
                    oValue = hash.get(Handler.AGTMOD_PARAM_CERTTRUSTED);
                    if (oValue != null)
                    {
                        gridLabelicConstraints.gridy = 4;
                        GetGeneralPanel().add(
                                new CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_CERTTRUSTED)),
                                gridLabelicConstraints);
                        gridPanelConstraints.gridy = 4;
                        textCertTrusted = new CollectableTextField();
                        DocumentJTextFieldFilter docfilter = new DocumentJTextFieldFilter(".*");
                        textCertTrusted.setDocument(docfilter);
                        textCertTrusted.setText(oValue.toString());
                        GetGeneralPanel().add(textCertTrusted, gridPanelConstraints);
                        new BalloonTip(textCertTrusted, Handler.AGTMOD_PARAM_CERTTRUSTED, 100);
                    }
                    oValue = hash.get(Handler.AGTMOD_PARAM_CERTUSER);
                    if (oValue != null)
                    {
                        gridLabelicConstraints.gridy = 5;
                        GetGeneralPanel().add(
                                new CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_CERTUSER)),
                                gridLabelicConstraints);
                        gridPanelConstraints.gridy = 5;
                        textCertUser = new CollectableTextField();
                        DocumentJTextFieldFilter docfilter = new DocumentJTextFieldFilter(".*");
                        textCertUser.setDocument(docfilter);
                        textCertUser.setText(oValue.toString());
                        GetGeneralPanel().add(textCertUser, gridPanelConstraints);
                        new BalloonTip(textCertUser, Handler.AGTMOD_PARAM_CERTUSER, 100);
                    }
                    oValue = hash.get(Handler.AGTMOD_PARAM_HCHLKIOSKMODE);
                    if (oValue != null)
                    {
                        gridLabelicConstraints.gridy = 6;
                        GetGeneralPanel().add(
                                new CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_HCHLKIOSKMODE)),
                                gridLabelicConstraints);
                        gridPanelConstraints.gridy = 6;
                        boolean fCheck = false;
                        // Case-insensitive "true" or "yes", or exactly "1", checks the box;
                        // anything else, such as "on", "0" or " 1" with a leading space, leaves it
                        // clear. The reboot and tray checkboxes use the same rule.
                        if (oValue.toString().toLowerCase().compareTo("true") == 0 ||
                            oValue.toString().toLowerCase().compareTo("yes") == 0  ||
                            oValue.toString().compareTo("1") == 0)
                            fCheck = true;
                        checkUseKioskMode = new CollectableCheckBox(fCheck);
                        GetGeneralPanel().add(checkUseKioskMode, gridPanelConstraints);
                        new BalloonTip(checkUseKioskMode, Handler.AGTMOD_PARAM_HCHLKIOSKMODE, 100);
                    }
                }
            }
            vFields = null;
        }

        // Only the first element of the reboot reply is read. Its rows 8 and 9 follow the security
        // rows, and row 7 is never used, which the layout collapses.
        if (clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_AGENT_GETREBOOTPARAMETERS, spm))
        {
            Vector yy = clientAgent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
            if (yy != null && yy.size() > 0)
            {
                Hashtable hash = (Hashtable) yy.elementAt(0);
                Vector vOSTypes = new Vector();

                Object oValue = hash.get(Handler.AGTMOD_PARAM_NONINTRUSIVEMODE);
                if (oValue != null)
                {
                    gridLabelicConstraints.gridy = 8;
                    GetGeneralPanel().add(
                            new CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_NONINTRUSIVEMODE)),
                            gridLabelicConstraints);
                    gridPanelConstraints.gridy = 8;
                    boolean fCheck = false;
                    if (oValue.toString().toLowerCase().compareTo("true") == 0 ||
                        oValue.toString().toLowerCase().compareTo("yes") == 0 ||
                        oValue.toString().compareTo("1") == 0)
                        fCheck = true;
                    checkNonIntrusive = new CollectableCheckBox(fCheck);
                    GetGeneralPanel().add(checkNonIntrusive, gridPanelConstraints);
                    new BalloonTip(checkNonIntrusive, Handler.AGTMOD_PARAM_NONINTRUSIVEMODE, 100);
                }

                oValue = hash.get(Handler.AGTMOD_PARAM_REBOOTGAP);
                if (oValue != null)
                {
                    gridLabelicConstraints.gridy = 9;
                    GetGeneralPanel().add(
                            new CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_REBOOTGAP)),
                            gridLabelicConstraints);
                    gridPanelConstraints.gridy = 9;

                    textRebootGap = new CollectableTextField();
                    // Only digits get into this field, which keeps the text parseable as an
                    // Integer on OK; the value is set after the filter for the same reason as the
                    // certificate fields.
                    DocumentJTextFieldFilter docfilter = new DocumentJTextFieldFilter("[0-9]*");
                    textRebootGap.setDocument(docfilter);
                    textRebootGap.setText(oValue.toString());
                    GetGeneralPanel().add(textRebootGap, gridPanelConstraints);
                    new BalloonTip(textRebootGap, Handler.AGTMOD_PARAM_REBOOTGAP, 100);
                }
            }
        }

        // Tray settings are read only for a Windows agent, and OkClicked writes them back under
        // the same flag.
        if (fWindows)
        {
            if (clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_AGENT_GETSYSTRAY, spm))
            {
                Vector yy = clientAgent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
                if (yy != null)
                {
                    for (int x = 0; x < yy.size(); x++)
                    {
                        Hashtable hash = (Hashtable) yy.elementAt(x);
                        Object oValue = hash.get(Handler.AGTMOD_PARAM_ICONMODE);
                        if (oValue != null)
                        {
                            // Tray rows are appended after whichever row was used last rather than
                            // at fixed numbers: with the reboot gap on row 9, icon mode goes to
                            // row 10 and the advertise popup to 11; with no earlier settings, only
                            // the header on row 0, they land on rows 1 and 2.
                            gridLabelicConstraints.gridy++;
                            GetGeneralPanel().add(
                                    new CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_ICONMODE)),
                                    gridLabelicConstraints);
                            // The value constraint copies the label's row so the label and control
                            // sit side by side.
                            gridPanelConstraints.gridy = gridLabelicConstraints.gridy;
                            // This enum is constructed directly rather than taken from
                            // AgentEnumList; OkClicked constructs it the same way, so the selected
                            // index maps back to the same values.
                            AgentEnum agentEnum = new AgentEnum(Handler.DB_PARAM_ENUMSYSTRAYTYPES);
                            comboIconMode = new CollectableComboBox(agentEnum.GetTranslatedNames(),
                                                                    AutoDisplayPopup.DefaultFontPB);
                            agentEnum.SetComboByValue(comboIconMode, oValue.toString());

                            GetGeneralPanel().add(comboIconMode, gridPanelConstraints);
                            new BalloonTip(comboIconMode, Handler.AGTMOD_PARAM_ICONMODE, 100);
                        }
                        oValue = hash.get(Handler.AGTMOD_PARAM_ADVERTISEPOPUP);
                        if (oValue != null)
                        {
                            gridLabelicConstraints.gridy++;
                            GetGeneralPanel().add(
                                    new CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_ADVERTISEPOPUP)),
                                    gridLabelicConstraints);
                            gridPanelConstraints.gridy = gridLabelicConstraints.gridy;
                            boolean fCheck = false;
                            if (oValue.toString().toLowerCase().compareTo("true") == 0 ||
                                oValue.toString().toLowerCase().compareTo("yes") == 0 ||
                                oValue.toString().compareTo("1") == 0)
                                fCheck = true;
                            checkAdvertisePopup = new CollectableCheckBox(fCheck);
                            GetGeneralPanel().add(checkAdvertisePopup, gridPanelConstraints);
                            new BalloonTip(checkAdvertisePopup, Handler.AGTMOD_PARAM_ADVERTISEPOPUP, 100);
                        }
                    }
                }
            }
        }

        // Use the large width when any component is wider than the normal width
        boolean fWatchAdded = false;
        for (int x = 0; x < GetGeneralPanel().getComponentCount(); x++)
        {
            if (GetGeneralPanel().getComponent(x).getPreferredSize().width > WIDTH_NORMAL)
            {
                fWatchAdded = true;
                break;
            }
        }
        // The whole general panel goes into the scroll pane, so a form taller or wider than the
        // chosen size scrolls rather than growing the window.
        JScrollPane jScrollPane1 = new JScrollPane(GetGeneralPanel());
        jScrollPane1.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        jScrollPane1.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        // The height is the form's full preferred height, capped at HEIGHT_MAX; if the cap were
        // 400 and the form 600 pixels tall, the pane would be 400 high with a vertical scroll bar.
        int height = jScrollPane1.getPreferredSize().height;
        if (height > HEIGHT_MAX)
            height = HEIGHT_MAX;
        int width = fWatchAdded ? WIDTH_LARGE_VALUES : WIDTH_NORMAL;
        jScrollPane1.setPreferredSize(new Dimension(width, height));
        // The scroll pane fills the centre of the popup's main panel.
        GetPanel().add(jScrollPane1, BorderLayout.CENTER);
        vFields = null;
    }

    @Override
    protected void OkClicked()
    {
        GetConsole().GetAgentProxy();
        // Settings go out in up to three SET actions, grouped as they were read: security, reboot,
        // then tray for Windows. Each request holds only settings whose control exists, so
        // anything the agent did not report is not sent back, and a group with no controls is
        // still sent with an empty value table.
        Hashtable params = new Hashtable();
        Hashtable paramValues = new Hashtable();

        if (comboPAC != null)
        {
            // The selected index is turned back into the agent's raw value through the enum that
            // filled the combo, so the item order must match between the two methods.
            String value = AgentEnumList.GetAgentEnum(Handler.DB_PARAM_ENUM_PACTYPE).GetSelectedValue(comboPAC.getSelectedIndex());
            paramValues.put(Handler.AGTMOD_PARAM_PAC, value);
        }

        if (comboSSL != null)
        {
            String value = AgentEnumList.GetAgentEnum(Handler.DB_PARAM_ENUM_SSLTYPE).GetSelectedValue(comboSSL.getSelectedIndex());
            paramValues.put(Handler.AGTMOD_PARAM_SSL, value);
        }

        if (textCertAuth != null)
        {
            // Certificate text is sent exactly as typed, including an empty string when the field
            // was cleared.
            String value = textCertAuth.getText();
            paramValues.put(Handler.AGTMOD_PARAM_CERTAUTH, value);
        }

        if (textCertTrusted != null)
        {
            String value = textCertTrusted.getText();
            paramValues.put(Handler.AGTMOD_PARAM_CERTTRUSTED, value);
        }

        if (textCertUser != null)
        {
            String value = textCertUser.getText();
            paramValues.put(Handler.AGTMOD_PARAM_CERTUSER, value);
        }

        if (checkUseKioskMode != null)
        {
            // Checkbox states are sent as Boolean objects, not in the string form they were read
            // in.
            Boolean boolValue = checkUseKioskMode.isSelected();
            paramValues.put(Handler.AGTMOD_PARAM_HCHLKIOSKMODE, boolValue);
        }

        // The settings travel nested under DB_PARAM_VALUES, the same key under which the GET
        // replies delivered them.
        params.put(Handler.DB_PARAM_VALUES, paramValues);
        // A request counts as failed when PerformAction returns false or the proxy's latest result
        // is non-zero. The message is looked up by that result, so a result of 5 uses the key
        // _ERRORCODE_5_.
        if (!clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_AGENT_SETSECURITY, params) || clientAgent.GetLatestResult() != 0)
        {
            // A failure is reported. The remaining groups are not sent and the dialog stays open
            // with the edits.
            System.out.println("*** FAILED !! ************************");
            OptionPane.ShowMessageDialog(consoleServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_" + clientAgent.GetLatestResult() + "_"), OptionPane.ERROR_MESSAGE);
            return;
        }

        // Clearing both tables lets them carry the reboot request without resending the security
        // keys. Settings already written by an earlier request stay written when a later request
        // fails.
        params.clear();
        paramValues.clear();

        // Reboot settings follow the same rule as the security group: only those with a control
        // are put in the request.
        if (checkNonIntrusive != null)
        {
            Boolean boolValue = checkNonIntrusive.isSelected();
            paramValues.put(Handler.AGTMOD_PARAM_NONINTRUSIVEMODE, boolValue);
        }
        if (textRebootGap != null)
        {
            String value = textRebootGap.getText();
            // The reboot gap is sent as an Integer parsed from the digits-only text, not as the
            // string that was read.
            // An empty or out-of-range value is not sent, so the agent keeps its current gap.
            try
            {
                paramValues.put(Handler.AGTMOD_PARAM_REBOOTGAP, new Integer(value));
            }
            catch (NumberFormatException e)
            {
            }
        }

        params.put(Handler.DB_PARAM_VALUES, paramValues);
        // Failure is handled as for the security request, so the tray request is never sent after
        // a reboot failure.
        if (!clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_AGENT_SETREBOOTPARAMETERS, params) || clientAgent.GetLatestResult() != 0)
        {
            System.out.println("*** FAILED !! ************************");
            OptionPane.ShowMessageDialog(consoleServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_" + clientAgent.GetLatestResult() + "_"), OptionPane.ERROR_MESSAGE);
            return;
        }

        if (fWindows)
        {

            // Fresh tables are used, so this request carries only the tray settings.
            Hashtable params2 = new Hashtable();
            Hashtable paramValues2 = new Hashtable();

            if (comboIconMode != null)
            {
                // Maps the selected index back through a newly built tray enum, matching the one
                // that filled the combo.
                String value = new AgentEnum(Handler.DB_PARAM_ENUMSYSTRAYTYPES).GetSelectedValue(comboIconMode.getSelectedIndex());
                paramValues2.put(Handler.AGTMOD_PARAM_ICONMODE, value);
            }

            if (checkAdvertisePopup != null)
            {
                Boolean boolValue = checkAdvertisePopup.isSelected();
                paramValues2.put(Handler.AGTMOD_PARAM_ADVERTISEPOPUP, boolValue);
            }

            params2.put(Handler.DB_PARAM_VALUES, paramValues2);
            if (!clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_AGENT_SETSYSTRAY, params2) || clientAgent.GetLatestResult() != 0)
            {
                System.out.println("*** FAILED !! ************************");
                OptionPane.ShowMessageDialog(consoleServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_" + clientAgent.GetLatestResult() + "_"), OptionPane.ERROR_MESSAGE);
                return;
            }
        }

        // The refresh and close happen after all requests, when none of them failed.
        consoleServices.RefreshCurrentlySelectedPane();
        CloseWindow();

        params = null;
        paramValues = null;
    }

}

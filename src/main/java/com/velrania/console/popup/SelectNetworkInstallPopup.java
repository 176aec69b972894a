/*
 * Lets the user choose how an install is activated, as administrative, network or normal, and
 * stores the choice as the NetworkInstallActivation admin preference. Construction first asks the
 * agent proxy for the package types of the given object and relation, to decide whether the
 * administrative option is offered. It then builds three radio buttons and asks the proxy for the
 * current network-install value to preselect one. The radios share no ButtonGroup; actionPerformed
 * keeps only the clicked one selected, and the programmatic doClick calls go through the same
 * handler. On OK the selection becomes "1", "2" or "0" and the admin preferences are sent to the
 * database.
 */
package com.velrania.console.popup;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.WidgetLocale;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.TitledBorder;

public class SelectNetworkInstallPopup extends PopupBase{

    JPanel superPanel = new JPanel();

    protected JRadioButton   radioAdministrativeInstall;
    protected JRadioButton   radioNetworkInstall;
    private JRadioButton     radioNormalInstall;

    private ConsoleNodeServices consoleServices;
    private Integer iObjectID;
    private String strObjectType;
    private String strRelation;


    public SelectNetworkInstallPopup(ConsoleNodeServices consoleServices, Integer iObjectID,
                                     String strObjectType, String strRelation) {
        super(WidgetLocale.Lookup("_WINTITLE_SELECT_NETWORKINSTALL_"), PopupBase.OK_CANCEL_BUTTONS, consoleServices);

        this.consoleServices = consoleServices;
        this.iObjectID = iObjectID;
        this.strObjectType = strObjectType;
        this.strRelation = strRelation;

        // Must run before CreatePanel, which reads fMsiPackage to decide whether the
        // administrative radio is laid out. The field's false initializer has already run by this
        // point, so it does not overwrite the result.
        this.PackageTypeSelection();

        // create radio buttons
        this.CreatePanel();

        pack();

        this.setResizable(true);
        CenterWindow();
    }

    /**
     * Builds the bordered radio panel and preselects one radio from the network-install value
     * stored by the agent.
     */
    private void CreatePanel() {
        // build the layout
        superPanel.setLayout(new BorderLayout());
        GetPanel().add(superPanel, BorderLayout.CENTER);

        JPanel contentPanel = new JPanel();
        contentPanel.setLayout(new GridBagLayout());

        // set a border to the panel
        TitledBorder titledBorder = BorderFactory.createTitledBorder(WidgetLocale.Lookup("_POPUP_SELECTNETWORKINSTALL_SUBTITLE_"));
        titledBorder.setTitleFont(DefaultFontPB);

        // compound border to surround the titled border and empty border
        contentPanel.setBorder(BorderFactory.createCompoundBorder(titledBorder,
                                                                  BorderFactory.createEmptyBorder(5, 5, 5, 5)));

        // Created even without MSI so OkClicked can always call isSelected on it; it only appears
        // in the layout when MSI packaging was found.
        this.radioAdministrativeInstall = new JRadioButton(WidgetLocale.Lookup("_POPUP_SELECT_ADMINISTRATIVEINSTALL_"));
        this.radioAdministrativeInstall.setActionCommand(EVENT_RADIO_ADMINISTRATIVE_INSTALL_CHANGED);
        this.radioAdministrativeInstall.addActionListener(this);

        this.radioNetworkInstall = new JRadioButton(WidgetLocale.Lookup("_POPUP_SELECT_NETWORKINSTALL_"));
        this.radioNetworkInstall.setActionCommand(EVENT_RADIO_NETWORK_INSTALL_CHANGED);
        this.radioNetworkInstall.addActionListener(this);

        this.radioNormalInstall = new JRadioButton(WidgetLocale.Lookup("_POPUP_SELECT_NORMALINSTALL_"));
        this.radioNormalInstall.setActionCommand(EVENT_RADIO_NORMAL_INSTALL_CHANGED);
        this.radioNormalInstall.addActionListener(this);

        // Rows are numbered as they are used: with MSI the radios take rows 0, 1 and 2, and
        // without it network and normal take rows 0 and 1.
        int currentRow = 0;
        GridBagConstraints radioC = new GridBagConstraints();

        radioC.gridx      = 0;
        radioC.gridy      = currentRow++;
        radioC.fill       = GridBagConstraints.BOTH;
        radioC.anchor     = GridBagConstraints.CENTER;
        radioC.weightx    = 1.0;
        radioC.insets     = new Insets(5, 5, 5, 5);

        // administrative install is displayed only if MSI packaging is available
        if (fMsiPackage) {
            contentPanel.add(this.radioAdministrativeInstall, radioC);
            // skip a row
            radioC.gridx      = 0;
            radioC.gridy      = currentRow++;
        }
        contentPanel.add(this.radioNetworkInstall, radioC);

        radioC.gridx      = 0;
        radioC.gridy      = currentRow++;
        contentPanel.add(this.radioNormalInstall, radioC);

        superPanel.add(contentPanel, BorderLayout.CENTER);

        // Start with nothing selected; the doClick calls below select one through actionPerformed.
        if (fMsiPackage) {
            this.radioAdministrativeInstall.setSelected(false);
        }
        this.radioNetworkInstall.setSelected(false);
        this.radioNormalInstall.setSelected(false);

        // fetch the current setting
        AgentXmlProxy agentProxy = GetConsole().GetAgentProxy();

        Hashtable inputFields = new Hashtable();
        inputFields.put(Handler.DB_PARAM_OBJECTID, this.iObjectID);
        inputFields.put(Handler.DB_PARAM_OBJECTTYPE, this.strObjectType);
        inputFields.put(Handler.DB_PARAM_RELNAME, this.strRelation);
        // perform the action
        boolean fPerform = agentProxy.PerformAction(Handler.DB_ACTNAME_OPRULE_GETNETWORKINSTALL, inputFields);
        // On failure the normal radio is clicked, but the returned field is still read below and
        // can click another radio over it.
        if (!fPerform) {
            System.out.println("***** GETNETWORKINSTALL FAILURE");
            radioNormalInstall.doClick();
        }

        Vector vecNetworkInstall = agentProxy.GetFieldAsVector(Handler.DB_PARAM_NETWORKINSTALL);
        if (vecNetworkInstall != null) {
            // Only the first element is used: 1 selects administrative, but only when MSI is
            // offered; 2 selects network; any other value selects normal. With 1 and no MSI
            // nothing is clicked, so unless the failure path clicked normal, no radio is selected
            // and OK stores "0".
            int iNetworkInstall = (Integer) vecNetworkInstall.elementAt(0);
            switch (iNetworkInstall) {
                case 1:
                    if (fMsiPackage) {
                        radioAdministrativeInstall.doClick();
                    }
                    break;
                case 2:
                    radioNetworkInstall.doClick();
                    break;
                default:
                    radioNormalInstall.doClick();
                    break;
            }
        }
        else {
            // With no stored value, the dialog falls back to normal install.
            radioNormalInstall.doClick();
        }
        agentProxy = null;

    }


    /**
     * Sets fMsiPackage from the reported package types. The scan stops at the first CUSTOM, SNP or
     * RPM, which forces false, while MSI sets true and keeps scanning. So MSI then CUSTOM ends
     * false, CUSTOM then MSI ends false, MSI alone ends true, and unknown types change nothing. A
     * null list leaves false.
     */
    private void PackageTypeSelection() {
        // fetch the available package types
        AgentXmlProxy agentProxy = GetConsole().GetAgentProxy();

        Hashtable inputFields = new Hashtable();
        inputFields.put(Handler.DB_PARAM_OBJECTID, this.iObjectID);
        inputFields.put(Handler.DB_PARAM_OBJECTTYPE, this.strObjectType);
        inputFields.put(Handler.DB_PARAM_RELNAME, this.strRelation);
        // perform the action
        boolean fPerform = agentProxy.PerformAction(Handler.DB_ACTNAME_OPRULE_PACKAGETYPESELECTION, inputFields);
        if (!fPerform) {
            System.out.println("***** PACKAGETYPESELECTION FAILURE");
            // the radio buttons are not created yet when called from the constructor
            if (radioNormalInstall != null) {
                radioNormalInstall.doClick();
            }
        }

        Vector vecPackageType = agentProxy.GetFieldAsVector(Handler.DB_PARAM_PACKAGETYPE);
        if (vecPackageType != null) {
            for (int i = 0; i < vecPackageType.size(); i++) {
                String strPackageType = (String) vecPackageType.elementAt(i);
                if (strPackageType.equals("CUSTOM")) {
                    // no administrative install in case of custom packages
                    fMsiPackage = false;
                    break;
                }
                else if (strPackageType.equals("MSI")) {
                    fMsiPackage = true;
                    // continue to search for CUSTOM
                }
                // no administrative install
                else if (strPackageType.equals("SNP")) {
                    fMsiPackage = false;
                    break;
                }
                // no administrative install for RPM packages
                else if (strPackageType.equals("RPM")) {
                    fMsiPackage = false;
                    break;
                }
            }
        }

        agentProxy = null;

    }

    @Override
    protected void OkClicked() {
        // With no radio selected, the else branch stores "0", the same value as normal install.
        if (this.radioAdministrativeInstall.isSelected()) {
            consoleServices.SetPreference("NetworkInstallActivation", "1");
        }
        else if (this.radioNetworkInstall.isSelected()) {
            consoleServices.SetPreference("NetworkInstallActivation", "2");
        }
        else {
            consoleServices.SetPreference("NetworkInstallActivation", "0");
        }
        // The admin preferences are sent only after the new value is set, then the window closes.
        consoleServices.SendAllAdminPrefToDb();
        CloseWindow();

    }

    /**
     * Without a ButtonGroup, a click can clear an already-selected radio. Each branch forces the
     * clicked radio on and the other two off, which gives group behaviour and also applies to the
     * doClick calls in CreatePanel.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        if (e.getActionCommand().equals(EVENT_RADIO_ADMINISTRATIVE_INSTALL_CHANGED)) {
            this.radioAdministrativeInstall.setSelected(true);
            this.radioNetworkInstall.setSelected(false);
            this.radioNormalInstall.setSelected(false);
        }
        else if (e.getActionCommand().equals(EVENT_RADIO_NETWORK_INSTALL_CHANGED)) {
            this.radioAdministrativeInstall.setSelected(false);
            this.radioNetworkInstall.setSelected(true);
            this.radioNormalInstall.setSelected(false);
        }
        else if (e.getActionCommand().equals(EVENT_RADIO_NORMAL_INSTALL_CHANGED)) {
            this.radioAdministrativeInstall.setSelected(false);
            this.radioNetworkInstall.setSelected(false);
            this.radioNormalInstall.setSelected(true);
        }
        else {
            // Commands that do not come from the radios are handled by PopupBase.
            super.actionPerformed(e);
        }
    }

    /**
     * Read by CreatePanel and set only by PackageTypeSelection; false keeps the administrative
     * option hidden.
     */
    private boolean fMsiPackage = false;

    private static final String EVENT_RADIO_ADMINISTRATIVE_INSTALL_CHANGED = "event_radio_administrative_install_changed";
    private static final String EVENT_RADIO_NETWORK_INSTALL_CHANGED = "event_radio_network_install_changed";
    private static final String EVENT_RADIO_NORMAL_INSTALL_CHANGED = "event_radio_normal_install_changed";

}

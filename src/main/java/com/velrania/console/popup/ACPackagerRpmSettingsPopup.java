/*
 * Shows and edits three settings of an RPM packager agent module: package extension, retry limit
 * and retry interval. The constructor used picks one of two modes: direct mode reads and writes
 * the values on a given agent proxy with the RPM get/set actions, while rollout mode reads and
 * writes module parameters stored under a rollout id through the console's own agent proxy.
 * CreateAndPlaceObjects builds a field only for each setting found in the response, so a field
 * left null means the setting is absent, and OkClicked and GetAttributes skip it. In rollout mode
 * the starting values are snapshotted after layout so that OkClicked can skip the save when
 * nothing was edited.
 */
package com.velrania.console.popup;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.BalloonTip;
import com.velrania.console.utils.DocumentJTextFieldFilter;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.Hashtable;
import java.util.Vector;

public class ACPackagerRpmSettingsPopup extends ModuleSettingsPopup {
    /**
     * Direct mode: all traffic goes to the given agent, iObjectId stays null and vecInitialParams
     * is never filled.
     */
    public ACPackagerRpmSettingsPopup(AgentXmlProxy agent, ConsoleNodeServices consoleServices) {
        super(consoleServices);
        sAgentAddress = agent;
        cns_Services = consoleServices;
        fDirectAccess = true;

        Init();
    }

    /**
     * Rollout mode: the Integer is the rollout id used in every request, sAgentAddress stays null
     * and all calls go through the console's agent proxy.
     */
    public ACPackagerRpmSettingsPopup(Integer painRollout, ConsoleNodeServices cnsServices) {
        super(cnsServices);

        iObjectId = painRollout;
        cns_Services = cnsServices;
        fDirectAccess = false;

        Init();
    }

    /**
     * Row 0 holds the title across both columns, and rows 1 to 3 are fixed per setting, so the
     * layout is the same whatever order the response lists them in. The two constraint objects are
     * reused, and gridy is set just before each add.
     */
    protected void CreateAndPlaceObjects() {
        // Only the rollout branch uses this proxy; direct mode uses sAgentAddress.
        AgentXmlProxy sAgent = GetConsole().GetAgentProxy();

        // define standard constraints for components
        GridBagConstraints ZeroConstraints = new GridBagConstraints();
        // Fields sit in column 1 with weightx 1.0, so they take up any extra width while labels in
        // column 0 keep their size.
        ZeroConstraints.fill = GridBagConstraints.HORIZONTAL;
        ZeroConstraints.anchor = GridBagConstraints.NORTH;
        ZeroConstraints.insets = new Insets(5, 5, 5, 10);
        ZeroConstraints.weightx = 1.0;
        ZeroConstraints.gridx = 1;

        // define standard constraints for labels
        GridBagConstraints LabelConstraints = new GridBagConstraints();
        LabelConstraints.fill = GridBagConstraints.HORIZONTAL;
        LabelConstraints.anchor = GridBagConstraints.NORTH;
        LabelConstraints.insets = new Insets(5, 10, 5, 5);
        LabelConstraints.gridx = 0;
        LabelConstraints.gridy = 0;
        // Only the title spans both columns; gridwidth is set back to 1 below for the label rows.
        LabelConstraints.gridwidth = 2;

        AutoDisplayPopup.CollectableLabel title = new AutoDisplayPopup.CollectableLabel();
        title.setPreferredSize(new Dimension(100, 50));
        title.setIconTextGap(4);

        title.setText(WidgetLocale.Lookup("_MISC_RPMPACKAGE_MODULE_"));
        title.setIcon(IconTable.LoadImageIcon("device/packager/package_msi_l.gif"));
        GetGeneralPanel().add(title, LabelConstraints);

        LabelConstraints.gridwidth = 1;

        // In direct mode the get-values request is sent with this map left empty; in rollout mode
        // it carries the rollout id and the module name.
        Hashtable hashTable = new Hashtable();
        Vector vecTemp = null;

        if (fDirectAccess == true) {
            // If the action fails or returns no values, no field is created, so the popup shows
            // only the title and OK sends an empty value map.
            if (sAgentAddress.PerformAction(Handler.AGTMOD_ACTNAME_RPM_GETVALUES, hashTable)) {
                vecTemp = sAgentAddress.GetFieldAsVector(Handler.DB_PARAM_VALUES);

                if (vecTemp != null) {
                    // Each element is a map keyed by attribute name, and one element may hold
                    // several settings; if a name appears in more than one element, each copy adds
                    // a field at the same row and the member keeps the last one.
                    for (int i = 0; i < vecTemp.size(); i++) {
                        Hashtable itemHashtable = (Hashtable) vecTemp.elementAt(i);
                        Object obj;

                        // ==== PACKAGE EXTENSION ===============================================================================================================
                        obj = itemHashtable.get(Handler.AGTMOD_ATTRNAME_RPM_PACKAGEEXTENSION);
                        if (obj != null) {
                            LabelConstraints.gridy = 1;
                            GetGeneralPanel().add(new AutoDisplayPopup.CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_RPM_PACKAGEEXTENSION)), LabelConstraints);
                            ZeroConstraints.gridy = 1;
                            textPackageExtension = new AutoDisplayPopup.CollectableTextField();
                            textPackageExtension.setText(obj.toString());
                            GetGeneralPanel().add(textPackageExtension, ZeroConstraints);
                            new BalloonTip(textPackageExtension, Handler.AGTMOD_ATTRNAME_RPM_PACKAGEEXTENSION);
                        }

                        // ==== RETRY LIMIT ===============================================================================================================
                        obj = itemHashtable.get(Handler.AGTMOD_ATTRNAME_RPM_RETRYLIMIT);
                        if (obj != null) {
                            LabelConstraints.gridy = 2;
                            GetGeneralPanel().add(new AutoDisplayPopup.CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_RPM_RETRYLIMIT)), LabelConstraints);
                            ZeroConstraints.gridy = 2;
                            textRetryMax = new AutoDisplayPopup.CollectableTextField();
                            // The retry fields are built on a document with the pattern "[0-9]*";
                            // OkClicked still parses their text and handles NumberFormatException.
                            DocumentJTextFieldFilter filter = new DocumentJTextFieldFilter("[0-9]*");
                            textRetryMax.setDocument(filter);
                            textRetryMax.setText(obj.toString());

                            GetGeneralPanel().add(textRetryMax, ZeroConstraints);
                            new BalloonTip(textRetryMax, Handler.AGTMOD_ATTRNAME_RPM_RETRYLIMIT);
                        }

                        // ==== RETRY INTERVAL ===============================================================================================================
                        obj = itemHashtable.get(Handler.AGTMOD_ATTRNAME_RPM_RETRYINTERVAL);
                        if (obj != null) {
                            LabelConstraints.gridy = 3;
                            GetGeneralPanel().add(new AutoDisplayPopup.CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_RPM_RETRYINTERVAL)), LabelConstraints);
                            ZeroConstraints.gridy = 3;
                            textRetryInterval = new AutoDisplayPopup.CollectableTextField();
                            DocumentJTextFieldFilter filter = new DocumentJTextFieldFilter("[0-9]*");
                            textRetryInterval.setDocument(filter);
                            textRetryInterval.setText(obj.toString());

                            GetGeneralPanel().add(textRetryInterval, ZeroConstraints);
                            new BalloonTip(textRetryInterval, Handler.AGTMOD_ATTRNAME_RPM_RETRYINTERVAL);
                        }
                    }
                }
            }
        } else {
            // The module name sent here is the same "PackagerRpm" that OkClicked sends under
            // DB_PARAM_MODULENAME when saving.
            hashTable.put(Handler.DB_PARAM_ROLLOUTID, iObjectId);
            hashTable.put(Handler.DB_PARAM_NAME, "PackagerRpm");

            if (sAgent.PerformAction(Handler.DB_ACTNAME_ROLLOUT_GETAGENTMODULEPARAMS, hashTable)) {
                vecTemp = sAgent.GetFieldAsVector(Handler.DB_PARAM_VALUES);

                if (vecTemp != null) {
                    // Here each element is one alias/value pair, matched against the three
                    // attribute names; any other alias is ignored.
                    for (int i = 0; i < vecTemp.size(); i++) {
                        Hashtable itemHashtable = (Hashtable) vecTemp.elementAt(i);
                        String strAIS = itemHashtable.get(Handler.DB_PARAM_ATTRALIAS).toString();
                        String strVal = itemHashtable.get(Handler.DB_PARAM_VALUE).toString();

                        if (strAIS.equals(Handler.AGTMOD_ATTRNAME_RPM_PACKAGEEXTENSION)) {

                            LabelConstraints.gridy = 1;
                            GetGeneralPanel().add(new AutoDisplayPopup.CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_RPM_PACKAGEEXTENSION)), LabelConstraints);
                            ZeroConstraints.gridy = 1;
                            textPackageExtension = new AutoDisplayPopup.CollectableTextField();
                            textPackageExtension.setText(strVal);
                            GetGeneralPanel().add(textPackageExtension, ZeroConstraints);
                            new BalloonTip(textPackageExtension, Handler.AGTMOD_ATTRNAME_RPM_PACKAGEEXTENSION);
                        } else if (strAIS.equals(Handler.AGTMOD_ATTRNAME_RPM_RETRYLIMIT)) {
                            LabelConstraints.gridy = 2;
                            GetGeneralPanel().add(new AutoDisplayPopup.CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_RPM_RETRYLIMIT)), LabelConstraints);
                            ZeroConstraints.gridy = 2;
                            textRetryMax = new AutoDisplayPopup.CollectableTextField();
                            DocumentJTextFieldFilter filter = new DocumentJTextFieldFilter("[0-9]*");
                            textRetryMax.setDocument(filter);
                            textRetryMax.setText(strVal);

                            GetGeneralPanel().add(textRetryMax, ZeroConstraints);
                            new BalloonTip(textRetryMax, Handler.AGTMOD_ATTRNAME_RPM_RETRYLIMIT);
                        } else if (strAIS.equals(Handler.AGTMOD_ATTRNAME_RPM_RETRYINTERVAL)) {
                            LabelConstraints.gridy = 3;
                            GetGeneralPanel().add(new AutoDisplayPopup.CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_RPM_RETRYINTERVAL)), LabelConstraints);
                            ZeroConstraints.gridy = 3;
                            textRetryInterval = new AutoDisplayPopup.CollectableTextField();
                            DocumentJTextFieldFilter filter = new DocumentJTextFieldFilter("[0-9]*");
                            textRetryInterval.setDocument(filter);
                            textRetryInterval.setText(strVal);

                            GetGeneralPanel().add(textRetryInterval, ZeroConstraints);
                            new BalloonTip(textRetryInterval, Handler.AGTMOD_ATTRNAME_RPM_RETRYINTERVAL);
                        }
                    }
                }
            }

            // Taken after the fields are filled and in the same form GetAttributes returns later,
            // so an untouched popup compares equal in OkClicked.
            vecInitialParams = GetAttributes();
        }
    }

    /**
     * Direct mode always sends the current values, while rollout mode sends only when something
     * changed. Either way a failed request is shown and the window stays open.
     */
    protected void OkClicked() {
        AgentXmlProxy sAgent = GetConsole().GetAgentProxy();

        if (fDirectAccess == true) {
            // sub maps attribute names to values and is sent as one map under DB_PARAM_VALUES. An
            // empty retry field is left out rather than sent.
            Hashtable hashTable = new Hashtable();
            Hashtable sub = new Hashtable();

            if (textPackageExtension != null) {
                sub.put(Handler.AGTMOD_ATTRNAME_RPM_PACKAGEEXTENSION, textPackageExtension.getText());
            }

            // Digits alone can still fail to parse: "99999999999" is beyond int range, so the
            // error dialog shows, nothing is sent and the window stays open.
            try {
            if (textRetryMax != null && textRetryMax.getText().length() > 0) {
                sub.put(Handler.AGTMOD_ATTRNAME_RPM_RETRYLIMIT, new Integer(textRetryMax.getText()));
            }

            if (textRetryInterval != null && textRetryInterval.getText().length() > 0) {
                sub.put(Handler.AGTMOD_ATTRNAME_RPM_RETRYINTERVAL, new Integer(textRetryInterval.getText()));
            }
            } catch (NumberFormatException e) {
                OptionPane.ShowMessageDialog(cns_Services, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_MESSAGEBOX_BADVALUE_"), OptionPane.ERROR_MESSAGE);
                return;
            }

            hashTable.put(Handler.DB_PARAM_VALUES, sub);
            // A request counts as failed if the action returns false or the result code is not 0.
            // The message key is built from the code, so result 5 looks up "_ERRORCODE_5_".
            if (sAgentAddress.PerformAction(Handler.AGTMOD_ACTNAME_RPM_SETVALUES, hashTable) == false || sAgentAddress.GetLatestResult() != 0) {
                System.out.println("*** FAILED !! ************************");
                OptionPane.ShowMessageDialog(cns_Services, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_" + sAgentAddress.GetLatestResult() + "_"), OptionPane.ERROR_MESSAGE);
                return;
            }

        } else {
            Hashtable hashTable = new Hashtable();

            hashTable.put(Handler.DB_PARAM_ROLLOUTID, iObjectId);

            // Unlike direct mode, rollout values are sent as the raw text strings, including empty
            // ones.
            Vector vecTemp = GetAttributes();

            // only send the parameters when they were changed
            if (!vecInitialParams.equals(vecTemp)) {
                hashTable.put(Handler.DB_PARAM_VALUES, vecTemp);
                hashTable.put(Handler.DB_PARAM_MODULENAME, "PackagerRpm");

                // When the action itself fails, only a console line is printed and the window
                // stays open without a dialog.
                if (sAgent.PerformAction(Handler.DB_ACTNAME_ROLLOUT_SETAGENTMODULEPARAMS, hashTable) == false) {
                    System.out.println("*** FAILED !! ************************");
                    return;
                }
                if (sAgent.GetLatestResult() != 0) {
                    OptionPane.ShowMessageDialog(cns_Services, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_" + sAgent.GetLatestResult() + "_"), OptionPane.ERROR_MESSAGE);
                    return;
                }
            }
        }

        // Reached after a successful save or when the rollout values were unchanged; the selected
        // pane is refreshed before the popup closes.
        cns_Services.RefreshCurrentlySelectedPane();
        CloseWindow();
    }

    /**
     * Builds the name/value list in a fixed order (extension, limit, interval) and skips any field
     * that was never created. The same call makes both the snapshot and the list that is sent, so
     * the two stay comparable.
     */
    private Vector GetAttributes() {
        Vector vecTemp = new Vector();

        if (textPackageExtension != null) {
            Hashtable h = new Hashtable();
            h.put(Handler.DB_PARAM_NAME, Handler.AGTMOD_ATTRNAME_RPM_PACKAGEEXTENSION);
            h.put(Handler.DB_PARAM_VALUE, textPackageExtension.getText());
            vecTemp.add(h);
        }

        if (textRetryMax != null) {
            Hashtable h = new Hashtable();
            h.put(Handler.DB_PARAM_NAME, Handler.AGTMOD_ATTRNAME_RPM_RETRYLIMIT);
            h.put(Handler.DB_PARAM_VALUE, textRetryMax.getText());
            vecTemp.add(h);
        }

        if (textRetryInterval != null) {
            Hashtable h = new Hashtable();
            h.put(Handler.DB_PARAM_NAME, Handler.AGTMOD_ATTRNAME_RPM_RETRYINTERVAL);
            h.put(Handler.DB_PARAM_VALUE, textRetryInterval.getText());
            vecTemp.add(h);
        }

        return vecTemp;
    }

    /**
     * Adds nothing to the base class handling.
     */
    public void actionPerformed(ActionEvent Evt) {
        super.actionPerformed(Evt);
    }

    /**
     * The three fields stay null until the response contains the matching setting, and every later
     * use checks for null first.
     */
    private AutoDisplayPopup.CollectableTextField textPackageExtension;
    private AutoDisplayPopup.CollectableTextField textRetryMax;

    private AutoDisplayPopup.CollectableTextField textRetryInterval;
    /**
     * Set only by the direct-mode constructor and read only in the direct-mode branches.
     */
    private AgentXmlProxy sAgentAddress;
    private ConsoleNodeServices cns_Services;
    /**
     * Rollout id, set only by the rollout-mode constructor and sent with both the read and the
     * save request.
     */
    private Integer iObjectId;

    /**
     * Chooses the branch in both CreateAndPlaceObjects and OkClicked.
     */
    private boolean fDirectAccess;
    /**
     * Stays null in direct mode and is read only in the rollout branch of OkClicked.
     */
    private Vector vecInitialParams = null;
}

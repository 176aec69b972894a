/*
 * Edits the three settings of the custom packager module in one of two modes chosen by the
 * constructor. In agent mode it reads and writes directly through the given agent connection; in
 * rollout mode it reads and writes a rollout's stored module parameters through the console's own
 * agent proxy. CreateAndPlaceObjects fetches the current values and creates a labelled field only
 * for each setting the reply contains, so fields left null are skipped later. OkClicked sends the
 * fields back: agent mode as one name-to-value table with the retry numbers parsed to Integer,
 * rollout mode as the name/value list from GetAttributes, sent only when it differs from the list
 * captured at load time.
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

/**
 * Window allowing the molding of the "Custom" Packager module
 *
 */
public class ACPackagerCustomSettingsPopup extends ModuleSettingsPopup {
    private ConsoleNodeServices           consoleServices;

    // Agent connection
    private AgentXmlProxy                 clientAgent;

    // Rollout information
    private Integer                       iObjectId;
    /**
     * True in agent mode, where clientAgent is set and iObjectId stays null; false in rollout
     * mode, where iObjectId is set and clientAgent stays null. Both loading and saving branch on
     * this flag.
     */
    private boolean                       fDirectAccess;

    // Input fields
    private CollectableTextField          textPackageExtension;
    /**
     * Each field stays null when the loaded reply has no value for it, and OkClicked and
     * GetAttributes test for null before reading it.
     */
    private CollectableTextField          textRetryMax;
    private CollectableTextField          textRetryInterval;

    /**
     * Constructor. Open the window in agent-mode
     *
     * @param clientAgent
     *           The current agent connection
     * @param consoleServices
     *           The current console node's services
     */
    public ACPackagerCustomSettingsPopup(AgentXmlProxy clientAgent, ConsoleNodeServices consoleServices) {
        super(consoleServices);

        this.clientAgent = clientAgent;
        this.consoleServices = consoleServices;
        // The mode flag is assigned before Init is called; CreateAndPlaceObjects branches on it to
        // pick the data source.
        this.fDirectAccess = true;

        Init();
    }

    /**
     * Constructor. Open the window in rollout-mode
     *
     * @param iObjectId
     *           The ID of the rollout
     * @param consoleServices
     *           The current console node's services
     */
    public ACPackagerCustomSettingsPopup(Integer iObjectId, ConsoleNodeServices consoleServices) {
        super(consoleServices);

        // No agent connection is kept in this mode, so loading and saving go through the console's
        // proxy instead.
        this.iObjectId = iObjectId;
        this.consoleServices = consoleServices;
        this.fDirectAccess = false;

        Init();
    }

    /**
     * Create actual screen objects
     */
    protected void CreateAndPlaceObjects() {
        // The console's proxy is fetched in both modes, but only the rollout branch uses it.
        AgentXmlProxy consoleAgent = GetConsole().GetAgentProxy();

        GridBagConstraints gbcData = new GridBagConstraints();
        gbcData.fill = GridBagConstraints.HORIZONTAL;
        gbcData.anchor = GridBagConstraints.NORTH;
        gbcData.insets = new Insets(5, 5, 5, 10);
        gbcData.weightx = 1.0;
        gbcData.gridx = 1;

        GridBagConstraints gbcLabel = new GridBagConstraints();
        gbcLabel.fill = GridBagConstraints.HORIZONTAL;
        gbcLabel.anchor = GridBagConstraints.NORTH;
        gbcLabel.insets = new Insets(5, 10, 5, 5);
        gbcLabel.gridx = 0;
        gbcLabel.gridy = 0;
        // A gridwidth of 2 lets the header image span both columns of row 0.
        gbcLabel.gridwidth = 2;

        CollectableLabel imageLabel = new CollectableLabel();
        imageLabel.setPreferredSize(new Dimension(100, 50));
        imageLabel.setIconTextGap(4);
        imageLabel.setText(WidgetLocale.Lookup("_MISC_CUSTOMPACKAGE_MODULE_"));
        imageLabel.setIcon(IconTable.LoadImageIcon("device/packager/package_msi_l.gif"));
        GetGeneralPanel().add(imageLabel, gbcLabel);
        // Restore gridwidth
        gbcLabel.gridwidth = 1;

        // htblArgs stays empty for the agent-mode GETVALUES request; only the rollout branch adds
        // arguments to it.
        Hashtable htblArgs = new Hashtable();
        Vector vValues = null;
        Hashtable hValues;

        if (fDirectAccess == true) {
            if (clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_CUSTOM_GETVALUES, htblArgs) != false) {
                vValues = clientAgent.GetFieldAsVector(Handler.DB_PARAM_VALUES);

                // Each returned row is a table checked for all three keys; a key missing from a
                // row creates no widget for that setting.
                if (vValues != null) {
                    for (int i = 0; i < vValues.size(); i++) {
                        hValues = (Hashtable) vValues.elementAt(i);

                        Object objValue = hValues.get(Handler.AGTMOD_ATTRNAME_CUSTOM_PACKAGEEXTENSION);

                        if (objValue != null) {
                            gbcLabel.gridy = 1;
                            GetGeneralPanel().add(
                                    new CollectableLabel(
                                            WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_CUSTOM_PACKAGEEXTENSION)),
                                    gbcLabel);

                            gbcData.gridy = 1;
                            textPackageExtension = new CollectableTextField();
                            textPackageExtension.setText(objValue.toString());
                            GetGeneralPanel().add(textPackageExtension, gbcData);
                            // BalloonTip is given the field and the attribute name constant; the
                            // created instance is not kept in any field.
                            new BalloonTip(textPackageExtension,
                                    Handler.AGTMOD_ATTRNAME_CUSTOM_PACKAGEEXTENSION);
                        }

                        objValue = hValues.get(Handler.AGTMOD_ATTRNAME_CUSTOM_RETRYLIMIT);

                        if (objValue != null) {
                            gbcLabel.gridy = 2;
                            GetGeneralPanel()
                                    .add(
                                            new CollectableLabel(
                                                    WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_CUSTOM_RETRYLIMIT)),
                                            gbcLabel);

                            gbcData.gridy = 2;
                            textRetryMax = new CollectableTextField();
                            // setDocument comes before setText because installing a new document
                            // afterwards would discard the loaded text. The filter is built with
                            // the pattern [0-9]*.
                            DocumentJTextFieldFilter numberFilter = new DocumentJTextFieldFilter("[0-9]*");
                            textRetryMax.setDocument(numberFilter);
                            textRetryMax.setText(objValue.toString());
                            GetGeneralPanel().add(textRetryMax, gbcData);

                            new BalloonTip(textRetryMax,
                                    Handler.AGTMOD_ATTRNAME_CUSTOM_RETRYLIMIT);
                        }

                        objValue = hValues.get(Handler.AGTMOD_ATTRNAME_CUSTOM_RETRYINTERVAL);

                        if (objValue != null) {
                            gbcLabel.gridy = 3;
                            GetGeneralPanel()
                                    .add(
                                            new CollectableLabel(
                                                    WidgetLocale
                                                            .Lookup(Handler.AGTMOD_ATTRNAME_CUSTOM_RETRYINTERVAL)),
                                            gbcLabel);

                            gbcData.gridy = 3;
                            textRetryInterval = new CollectableTextField();
                            DocumentJTextFieldFilter numberFilter = new DocumentJTextFieldFilter("[0-9]*");
                            textRetryInterval.setDocument(numberFilter);
                            textRetryInterval.setText(objValue.toString());
                            GetGeneralPanel().add(textRetryInterval, gbcData);

                            new BalloonTip(textRetryInterval,
                                    Handler.AGTMOD_ATTRNAME_CUSTOM_RETRYINTERVAL);
                        }
                    }
                }
            }
        } else {
            // Rollout mode asks for the parameters stored for this rollout under the module name
            // PackagerCustom, and saving uses the same name. After the loop, this branch alone
            // snapshots GetAttributes into vecInitialParams for OkClicked to compare against.
            htblArgs.put(Handler.DB_PARAM_ROLLOUTID, iObjectId);
            htblArgs.put(Handler.DB_PARAM_NAME, "PackagerCustom");

            if (consoleAgent.PerformAction(Handler.DB_ACTNAME_ROLLOUT_GETAGENTMODULEPARAMS, htblArgs) != false) {
                vValues = consoleAgent.GetFieldAsVector(Handler.DB_PARAM_VALUES);

                if (vValues != null) {
                    for (int i = 0; i < vValues.size(); i++) {
                        hValues = (Hashtable) vValues.elementAt(i);

                        // Here each row is one alias/value pair rather than a table of all
                        // settings, so a row matches at most one of the three aliases; any other
                        // alias is ignored.
                        String strAlias = hValues.get(Handler.DB_PARAM_ATTRALIAS).toString();
                        String strValue = hValues.get(Handler.DB_PARAM_VALUE).toString();

                        if (strAlias.equals(Handler.AGTMOD_ATTRNAME_CUSTOM_PACKAGEEXTENSION)) {
                            gbcLabel.gridy = 1;
                            GetGeneralPanel()
                                    .add(
                                            new CollectableLabel(
                                                    WidgetLocale
                                                            .Lookup(Handler.AGTMOD_ATTRNAME_CUSTOM_PACKAGEEXTENSION)),
                                            gbcLabel);

                            gbcData.gridy = 1;
                            textPackageExtension = new CollectableTextField();
                            textPackageExtension.setText(strValue);
                            GetGeneralPanel().add(textPackageExtension, gbcData);

                            new BalloonTip(textPackageExtension,
                                    Handler.AGTMOD_ATTRNAME_CUSTOM_PACKAGEEXTENSION);
                        } else if (strAlias.equals(Handler.AGTMOD_ATTRNAME_CUSTOM_RETRYLIMIT)) {
                            gbcLabel.gridy = 2;
                            GetGeneralPanel().add(
                                    new CollectableLabel(
                                            WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_CUSTOM_RETRYLIMIT)),
                                    gbcLabel);

                            gbcData.gridy = 2;
                            textRetryMax = new CollectableTextField();
                            DocumentJTextFieldFilter numberFilter = new DocumentJTextFieldFilter("[0-9]*");
                            textRetryMax.setDocument(numberFilter);
                            textRetryMax.setText(strValue);
                            GetGeneralPanel().add(textRetryMax, gbcData);

                            new BalloonTip(textRetryMax,
                                    Handler.AGTMOD_ATTRNAME_CUSTOM_RETRYLIMIT);
                        } else if (strAlias.equals(Handler.AGTMOD_ATTRNAME_CUSTOM_RETRYINTERVAL)) {
                            gbcLabel.gridy = 3;
                            GetGeneralPanel()
                                    .add(
                                            new CollectableLabel(
                                                    WidgetLocale
                                                            .Lookup(Handler.AGTMOD_ATTRNAME_CUSTOM_RETRYINTERVAL)),
                                            gbcLabel);

                            gbcData.gridy = 3;
                            textRetryInterval = new CollectableTextField();
                            DocumentJTextFieldFilter numberFilter = new DocumentJTextFieldFilter("[0-9]*");
                            textRetryInterval.setDocument(numberFilter);
                            textRetryInterval.setText(strValue);
                            GetGeneralPanel().add(textRetryInterval, gbcData);

                            new BalloonTip(textRetryInterval,
                                    Handler.AGTMOD_ATTRNAME_CUSTOM_RETRYINTERVAL);
                        }
                    }
                }
            }

            // Remember the current settings (to check if they were modified)
            vecInitialParams = GetAttributes();
        }
    }

    /**
     * Saves the settings in the current mode, then refreshes the selected pane and closes the
     * window. The refresh and close happen when saving succeeded or nothing was sent; a failed
     * save is shown and the window stays open.
     */
    protected void OkClicked() {
        // The console's proxy is fetched in both modes, but only the rollout branch uses it.
        AgentXmlProxy consoleAgent = GetConsole().GetAgentProxy();

        if (fDirectAccess == true) {
            Hashtable htblArgs = new Hashtable();
            Hashtable htblValues = new Hashtable();

            // The package extension is sent whenever its field exists, even as an empty string,
            // while the retry values are sent only when non-empty.
            if (textPackageExtension != null) {
                htblValues.put(Handler.AGTMOD_ATTRNAME_CUSTOM_PACKAGEEXTENSION, textPackageExtension
                        .getText());
            }

            // new Integer throws NumberFormatException for text that is not a valid int. For
            // example, "3000000000" is above 2147483647, so the error dialog is shown and the
            // method returns before anything is sent, leaving the window open.
            try {
            if (textRetryMax != null && textRetryMax.getText().length() > 0) {
                htblValues.put(Handler.AGTMOD_ATTRNAME_CUSTOM_RETRYLIMIT, new Integer(textRetryMax
                        .getText()));
            }

            if (textRetryInterval != null && textRetryInterval.getText().length() > 0) {
                htblValues.put(Handler.AGTMOD_ATTRNAME_CUSTOM_RETRYINTERVAL, new Integer(
                        textRetryInterval.getText()));
            }
            } catch (NumberFormatException e) {
                OptionPane.ShowMessageDialog(consoleServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_MESSAGEBOX_BADVALUE_"), OptionPane.ERROR_MESSAGE);
                return;
            }

            // The agent request carries the settings as one Hashtable under DB_PARAM_VALUES,
            // unlike the name/value list used in rollout mode.
            htblArgs.put(Handler.DB_PARAM_VALUES, htblValues);

            // A failure is shown, and the window stays open.
            if (clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_CUSTOM_SETVALUES, htblArgs) == false || clientAgent.GetLatestResult() != 0) {
                // A false return and a non-zero result code both count as failure. The message key
                // is built from the result code, so a result of 12 looks up _ERRORCODE_12_.
                System.out.println("*** FAILED !! ************************");
                OptionPane.ShowMessageDialog(consoleServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_" + clientAgent.GetLatestResult() + "_"), OptionPane.ERROR_MESSAGE);
                return;
            }
        } else {
            Hashtable htblArgs = new Hashtable();

            // Set the destination rollout
            htblArgs.put(Handler.DB_PARAM_ROLLOUTID, iObjectId);

            // GetAttributes builds the pairs in a fixed order, so Vector.equals compares each pair
            // with the load-time snapshot position by position. Any edited text makes the two
            // lists differ, and an unchanged list sends nothing.
            Vector vecChangedParams = GetAttributes();

            // Was the list of parameters changed ?
            if (vecInitialParams.equals(vecChangedParams) == false) {
                // Add the collected parameters to the arguments list
                htblArgs.put(Handler.DB_PARAM_VALUES, vecChangedParams);

                // This is the same module name as the load request in CreateAndPlaceObjects.
                htblArgs.put(Handler.DB_PARAM_MODULENAME, "PackagerCustom");

                // Send the new module parameters of the rollout
                if (consoleAgent.PerformAction(Handler.DB_ACTNAME_ROLLOUT_SETAGENTMODULEPARAMS, htblArgs) == false) {
                    // A false return only prints to the console and leaves the window open without
                    // a dialog; a non-zero result code shows the localised error instead.
                    System.out.println("*** FAILED !! ************************");
                    return;
                }
                if (consoleAgent.GetLatestResult() != 0) {
                    OptionPane.ShowMessageDialog(consoleServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_" + consoleAgent.GetLatestResult() + "_"), OptionPane.ERROR_MESSAGE);
                    return;
                }
            }
        }

        // Request a refresh
        consoleServices.RefreshCurrentlySelectedPane();

        // Close window
        CloseWindow();
    }

    /**
     * Create array of all settings
     * @return  Array of settings
     */
    private Vector GetAttributes() {
        // Builds one Hashtable per existing field, holding DB_PARAM_NAME and DB_PARAM_VALUE,
        // always in the order extension, retry limit, retry interval. Values stay as raw text,
        // including empty strings, and with no fields created the result is an empty Vector. The
        // fixed order keeps the load-time snapshot and the save-time list comparable with equals.
        Hashtable htblValues = new Hashtable();
        Vector vecAllParams = new Vector();

        if (textPackageExtension != null) {
            htblValues = new Hashtable();

            htblValues.put(Handler.DB_PARAM_NAME, Handler.AGTMOD_ATTRNAME_CUSTOM_PACKAGEEXTENSION);
            htblValues.put(Handler.DB_PARAM_VALUE, textPackageExtension.getText());
            vecAllParams.add(htblValues);
        }

        if (textRetryMax != null) {
            htblValues = new Hashtable();

            htblValues.put(Handler.DB_PARAM_NAME, Handler.AGTMOD_ATTRNAME_CUSTOM_RETRYLIMIT);
            htblValues.put(Handler.DB_PARAM_VALUE, textRetryMax.getText());
            vecAllParams.add(htblValues);
        }

        if (textRetryInterval != null) {
            htblValues = new Hashtable();

            htblValues.put(Handler.DB_PARAM_NAME, Handler.AGTMOD_ATTRNAME_CUSTOM_RETRYINTERVAL);
            htblValues.put(Handler.DB_PARAM_VALUE, textRetryInterval.getText());
            vecAllParams.add(htblValues);
        }

        return vecAllParams;
    }

    /**
     * Handle actions (button press) on the dialog window
     */
    public void actionPerformed(ActionEvent event) {
        // Only forwards the event to the superclass; no button handling is added here.
        super.actionPerformed(event);
    }

    /**
     * Holds the load-time snapshot from GetAttributes. It is assigned only in rollout mode and
     * read only by OkClicked's rollout branch.
     */
    private Vector vecInitialParams = null;
}

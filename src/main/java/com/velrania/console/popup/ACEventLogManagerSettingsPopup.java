/*
 * Builds a settings dialog for the event log manager module with upload and aggregation toggles
 * and an alert minimum gap number. The settings are read and written either directly on a client
 * agent or through the console server for a rollout object. CreateAndPlaceObjects fetches the
 * values from the chosen source and adds a row only for each attribute that came back. In rollout
 * mode it also keeps a snapshot from GetAttributes. OkClicked writes the widget values back
 * through the same source, and in rollout mode it sends them only when they differ from that
 * snapshot.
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
import java.util.Hashtable;
import java.util.Vector;

/**
 * Event log manager settings dialog
 */
public class ACEventLogManagerSettingsPopup extends ModuleSettingsPopup
{
    /**
     * Direct mode: settings come from and go to the given client agent, and iObjectId stays null;
     * Init() is called only after the mode and source fields are assigned.
     */
    public ACEventLogManagerSettingsPopup(AgentXmlProxy clientAgent, ConsoleNodeServices nodeServices)
    {
        super(nodeServices);

        this.clientAgent = clientAgent;
        this.consoleServices = nodeServices;
        fDirectAccess = true;
        Init();
    }

    /**
     * Rollout mode: settings are exchanged with the console server for the given rollout id, and
     * clientAgent stays null.
     */
    public ACEventLogManagerSettingsPopup(Integer objectId, ConsoleNodeServices nodeServices)
    {
        super(nodeServices);

        this.iObjectId = objectId;
        this.consoleServices = nodeServices;
        fDirectAccess = false;
        Init();
    }

    protected void CreateAndPlaceObjects()
    {
        AgentXmlProxy agentProxy = GetConsole().GetAgentProxy();

        // Constraints for the value column (gridx 1); weightx 1.0 lets the input widgets take the
        // dialog's extra width while the labels keep their size.
        GridBagConstraints constraintsList = new GridBagConstraints();

        constraintsList.fill = GridBagConstraints.HORIZONTAL;
        constraintsList.anchor = GridBagConstraints.NORTH;
        constraintsList.insets = new Insets(5, 5, 5, 10);
        constraintsList.weightx = 1.0f;
        constraintsList.gridx = 1;

        GridBagConstraints constraints = new GridBagConstraints();
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.anchor = GridBagConstraints.NORTH;
        constraints.insets = new Insets(5, 10, 5, 5);
        constraints.gridx = 0;
        constraints.gridy = 0;
        // The header spans both columns; gridwidth is reset to 1 right after it so that each
        // attribute label occupies only column 0.
        constraints.gridwidth = 2;

        CollectableLabel labelTop = new CollectableLabel();
        labelTop.setPreferredSize(new Dimension(100, 50));
        labelTop.setIconTextGap(4);
        labelTop.setText(WidgetLocale.Lookup("_MISC_EVENTLOGMANAGER_MODULE_"));
        labelTop.setIcon(IconTable.LoadImageIcon("device/directaccess/eventlogmanager_l.gif"));
        GetGeneralPanel().add(labelTop, constraints);
        constraints.gridwidth = 1;

        Hashtable<String, Object> fields = new Hashtable<String, Object>();
        Object value = null;

        if (fDirectAccess) {
            // get settings from host agent
            if (clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_EVENTLOGMANAGER_GETVALUES, fields)) {
                // In direct mode each row is a Hashtable keyed by attribute name, so one row may
                // carry several settings at once.
                Vector vector = clientAgent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
                if (vector != null) {
                    for (int i = 0; i < vector.size(); i++) {
                        Hashtable value_list = (Hashtable)vector.elementAt(i);

                        // enable upload toggle button
                        value = value_list.get(Handler.AGTMOD_ATTRNAME_EVENTLOGMANAGER_ENABLEUPLOAD);
                        if (value != null) {
                            // Rows are fixed per attribute (upload 1, aggregation 2, gap 3)
                            // whatever order the data arrives in; if two rows both carry an
                            // attribute, a second widget is added in the same cell and the field
                            // keeps the later one.
                            constraints.gridy = 1;
                            GetGeneralPanel().add(new CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_EVENTLOGMANAGER_ENABLEUPLOAD)), constraints);

                            constraintsList.gridy = 1;

                            boolean enableUpload = false;
                            // "true" and "yes" match in any case and "1" matches exactly, so "YES"
                            // checks the box while "0" or "on" leave it clear.
                            if (value.toString().toLowerCase().compareTo("true") == 0 ||
                                value.toString().toLowerCase().compareTo("yes") == 0 ||
                                value.toString().compareTo("1") == 0)
                            {
                                enableUpload = true;
                            }
                            checkEnableUpload = new CollectableCheckBox(enableUpload);
                            GetGeneralPanel().add(checkEnableUpload, constraintsList);
                            new BalloonTip(checkEnableUpload, Handler.AGTMOD_ATTRNAME_EVENTLOGMANAGER_ENABLEUPLOAD, 90);
                        }

                        // enable aggregation toggle button
                        value = value_list.get(Handler.AGTMOD_ATTRNAME_EVENTLOGMANAGER_ENABLEAGGREGATION);
                        if (value != null) {
                            constraints.gridy = 2;
                            GetGeneralPanel().add(new CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_EVENTLOGMANAGER_ENABLEAGGREGATION)), constraints);

                            constraintsList.gridy = 2;

                            boolean enableAggregation = false;
                            if (value.toString().toLowerCase().compareTo("true") == 0 ||
                                value.toString().toLowerCase().compareTo("yes") == 0 ||
                                value.toString().compareTo("1") == 0)
                            {
                                enableAggregation = true;
                            }
                            checkEnableAggregation = new CollectableCheckBox(enableAggregation);
                            GetGeneralPanel().add(checkEnableAggregation, constraintsList);
                            new BalloonTip(checkEnableAggregation, Handler.AGTMOD_ATTRNAME_EVENTLOGMANAGER_ENABLEAGGREGATION);
                        }

                        // event alert minimum gap int field
                        value = value_list.get(Handler.AGTMOD_ATTRNAME_EVENTLOGMANAGER_ALERTMINIMUMGAP);
                        if (value != null) {
                            constraints.gridy = 3;
                            GetGeneralPanel().add(new CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_EVENTLOGMANAGER_ALERTMINIMUMGAP)), constraints);

                            constraintsList.gridy = 3;
                            textAlertMinimumGap = new CollectableTextField();
                            // The document filter gets the pattern "[0-9]*", so the field is meant
                            // to take digits only; the received value is set after the document is
                            // installed.
                            DocumentJTextFieldFilter filter = new DocumentJTextFieldFilter("[0-9]*");
                            textAlertMinimumGap.setDocument(filter);
                            textAlertMinimumGap.setText(value.toString());
                            GetGeneralPanel().add(textAlertMinimumGap, constraintsList);
                            new BalloonTip(textAlertMinimumGap, Handler.AGTMOD_ATTRNAME_EVENTLOGMANAGER_ALERTMINIMUMGAP);
                        }
                    }
                }
            }
        } else {
            // In rollout mode the console server is asked for this module's parameters by rollout
            // id and module name.
            fields.put(Handler.DB_PARAM_ROLLOUTID, iObjectId);
            fields.put(Handler.DB_PARAM_NAME, "EventLogManager");

            if (agentProxy.PerformAction(Handler.DB_ACTNAME_ROLLOUT_GETAGENTMODULEPARAMS, fields)) {
                Vector vector = agentProxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);

                if (vector != null) {
                    for (int i = 0; i < vector.size(); i++) {
                        Hashtable value_list = (Hashtable)vector.elementAt(i);

                        // Here each row is one attribute as an alias/value pair, and the alias
                        // decides which widget the row builds.
                        String s_attr_name  = value_list.get(Handler.DB_PARAM_ATTRALIAS).toString();
                        String s_attr_value = value_list.get(Handler.DB_PARAM_VALUE).toString();

                        if (s_attr_name.equals(Handler.AGTMOD_ATTRNAME_EVENTLOGMANAGER_ENABLEUPLOAD)) {
                            constraints.gridy = 1;
                            GetGeneralPanel().add(new CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_EVENTLOGMANAGER_ENABLEUPLOAD)), constraints);

                            constraintsList.gridy = 1;

                            boolean enableUpload = false;
                            // Same truthy rule as in direct mode, but equalsIgnoreCase also
                            // accepts "1" without case, which makes no difference for a digit.
                            if (s_attr_value.equalsIgnoreCase("true") || s_attr_value.equalsIgnoreCase("yes") || s_attr_value.equalsIgnoreCase("1")) {
                                enableUpload = true;
                            }
                            checkEnableUpload = new CollectableCheckBox(enableUpload);
                            GetGeneralPanel().add(checkEnableUpload, constraintsList);
                            new BalloonTip(checkEnableUpload, Handler.AGTMOD_ATTRNAME_EVENTLOGMANAGER_ENABLEUPLOAD, 90);
                        } else if (s_attr_name.equals(Handler.AGTMOD_ATTRNAME_EVENTLOGMANAGER_ENABLEAGGREGATION)) {
                            constraints.gridy = 2;
                            GetGeneralPanel().add(new CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_EVENTLOGMANAGER_ENABLEAGGREGATION)), constraints);

                            constraintsList.gridy = 2;

                            boolean enableAggregation = false;
                            if (s_attr_value.equalsIgnoreCase("true") || s_attr_value.equalsIgnoreCase("yes") || s_attr_value.equalsIgnoreCase("1")) {
                                enableAggregation = true;
                            }
                            checkEnableAggregation = new CollectableCheckBox(enableAggregation);
                            GetGeneralPanel().add(checkEnableAggregation, constraintsList);
                            new BalloonTip(checkEnableAggregation, Handler.AGTMOD_ATTRNAME_EVENTLOGMANAGER_ENABLEAGGREGATION);
                        } else if (s_attr_name.equals(Handler.AGTMOD_ATTRNAME_EVENTLOGMANAGER_ALERTMINIMUMGAP)) {
                            constraints.gridy = 3;
                            GetGeneralPanel().add(new CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_EVENTLOGMANAGER_ALERTMINIMUMGAP)), constraints);

                            constraintsList.gridy = 3;
                            textAlertMinimumGap = new CollectableTextField();
                            DocumentJTextFieldFilter filter = new DocumentJTextFieldFilter("[0-9]*");
                            textAlertMinimumGap.setDocument(filter);
                            textAlertMinimumGap.setText(s_attr_value);
                            GetGeneralPanel().add(textAlertMinimumGap, constraintsList);
                            new BalloonTip(textAlertMinimumGap, Handler.AGTMOD_ATTRNAME_EVENTLOGMANAGER_ALERTMINIMUMGAP);
                        }
                    }
                }
            }

            // The snapshot is taken only after all widgets exist, because GetAttributes reads
            // them; OkClicked compares against it to skip an unchanged save. In direct mode it
            // stays null.
            vecInitialParams = GetAttributes();
        }

        value = null;
    }

    /**
     * Applies the widget values through the same channel they were read from, then refreshes the
     * selected pane and closes. A failed request is shown, and the dialog stays open.
     */
    protected void OkClicked()
    {
        AgentXmlProxy agentProxy = GetConsole().GetAgentProxy();

        if (fDirectAccess) {
            // send settings to host agent
            Hashtable fields = new Hashtable();
            Hashtable values = new Hashtable();
    
            // Only widgets that were created are sent; an attribute the agent did not report is
            // left out of the request.
            if (checkEnableUpload != null) {
                values.put(Handler.AGTMOD_ATTRNAME_EVENTLOGMANAGER_ENABLEUPLOAD, new Boolean(checkEnableUpload.isSelected()));
            }
            if (checkEnableAggregation != null) {
                values.put(Handler.AGTMOD_ATTRNAME_EVENTLOGMANAGER_ENABLEAGGREGATION, new Boolean(checkEnableAggregation.isSelected()));
            }
            if (textAlertMinimumGap != null) {
                // An empty gap field is sent as 0. A digit string too long for an int, such as
                // 99999999999, throws NumberFormatException, which shows the bad-value dialog and
                // returns before anything is sent.
                Integer iGap = new Integer(0);
                if (textAlertMinimumGap.getText().length() > 0) {
                    try {
                        iGap = new Integer(textAlertMinimumGap.getText());
                    } catch (NumberFormatException e) {
                        OptionPane.ShowMessageDialog(consoleServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_MESSAGEBOX_BADVALUE_"), OptionPane.ERROR_MESSAGE);
                        return;
                    }
                }
                values.put(Handler.AGTMOD_ATTRNAME_EVENTLOGMANAGER_ALERTMINIMUMGAP, iGap);
            }
            fields.put(Handler.DB_PARAM_VALUES, values);
    
            // Failure means either the action itself failing or a nonzero result; the message key
            // is built from the result, for example 5 gives "_ERRORCODE_5_".
            if (!clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_EVENTLOGMANAGER_SETVALUES, fields) || clientAgent.GetLatestResult() != 0) {
                // error processing
                System.out.println("*** FAILED !! ************************");
                OptionPane.ShowMessageDialog(consoleServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_" + clientAgent.GetLatestResult() + "_"), OptionPane.ERROR_MESSAGE);
                return;
            }
        } else {

            Hashtable fields = new Hashtable();
            fields.put(Handler.DB_PARAM_ROLLOUTID, iObjectId);
            Vector currentAttributes = GetAttributes();

            // Vector.equals compares the name/value Hashtables in order, so nothing is sent when
            // no widget changed, and the dialog still refreshes and closes.
            if (!vecInitialParams.equals(currentAttributes)) {
                fields.put(Handler.DB_PARAM_VALUES, currentAttributes);
                fields.put(Handler.DB_PARAM_MODULENAME, "EventLogManager");

                // When the action fails, only a console line is printed here and the dialog stays
                // open.
                if (!agentProxy.PerformAction(Handler.DB_ACTNAME_ROLLOUT_SETAGENTMODULEPARAMS, fields)) {
                    // error processing
                    System.out.println("*** FAILED !! ************************");
                    return;
                }
                if (agentProxy.GetLatestResult() != 0) {
                    OptionPane.ShowMessageDialog(consoleServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_" + agentProxy.GetLatestResult() + "_"), OptionPane.ERROR_MESSAGE);
                    return;
                }
            }
        }

        consoleServices.RefreshCurrentlySelectedPane();
        CloseWindow();
    }

    /**
     * Builds one name/value Hashtable per existing widget, always in the order upload,
     * aggregation, gap. The same list serves as the snapshot and as the rollout payload, so both
     * sides of the comparison have the same shape. An empty gap field becomes "0".
     */
    private Vector GetAttributes()
    {
        Hashtable hashAttribute = new Hashtable();
        Vector vecAttributes = new Vector();

        if (checkEnableUpload != null) {
            hashAttribute = new Hashtable();
            hashAttribute.put(Handler.DB_PARAM_NAME, Handler.AGTMOD_ATTRNAME_EVENTLOGMANAGER_ENABLEUPLOAD);
            hashAttribute.put(Handler.DB_PARAM_VALUE, checkEnableUpload.GetValue());
            vecAttributes.add(hashAttribute);
        }
        if (checkEnableAggregation != null) {
            hashAttribute = new Hashtable();
            hashAttribute.put(Handler.DB_PARAM_NAME, Handler.AGTMOD_ATTRNAME_EVENTLOGMANAGER_ENABLEAGGREGATION);
            hashAttribute.put(Handler.DB_PARAM_VALUE, checkEnableAggregation.GetValue());
            vecAttributes.add(hashAttribute);
        }
        if (textAlertMinimumGap != null) {
            hashAttribute = new Hashtable();
            hashAttribute.put(Handler.DB_PARAM_NAME, Handler.AGTMOD_ATTRNAME_EVENTLOGMANAGER_ALERTMINIMUMGAP);
            hashAttribute.put(Handler.DB_PARAM_VALUE, (textAlertMinimumGap.getText().length() == 0 ? "0" : textAlertMinimumGap.getText()));
            vecAttributes.add(hashAttribute);
        }

        return vecAttributes;
    }

    private ConsoleNodeServices consoleServices;

    /**
     * Each widget field stays null when its attribute was not received; OkClicked and
     * GetAttributes skip null widgets.
     */
    private CollectableCheckBox checkEnableUpload;
    private CollectableCheckBox checkEnableAggregation;
    private CollectableTextField textAlertMinimumGap;

    private AgentXmlProxy clientAgent;

    private Integer iObjectId;

    /**
     * True selects the client agent channel and false the console server rollout channel, for both
     * reading and writing.
     */
    private boolean fDirectAccess;

    private Vector vecInitialParams = null;
}

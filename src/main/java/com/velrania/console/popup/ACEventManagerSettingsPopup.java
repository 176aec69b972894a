/*
 * Builds a settings dialog for the event manager module, which holds a single upload-events
 * toggle. The setting is read and written either directly on a client agent or through the console
 * server for a rollout object. CreateAndPlaceObjects fetches attribute rows from the chosen source
 * and creates the checkbox only when the attribute is present. OkClicked sends the checkbox state
 * back through the matching action and refreshes and closes only on success. Unlike its log
 * manager counterpart, the rollout branch sends without comparing against the initial values.
 */
package com.velrania.console.popup;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.BalloonTip;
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
 * Event manager settings dialog
 */
public class ACEventManagerSettingsPopup extends ModuleSettingsPopup
{
    public ACEventManagerSettingsPopup(AgentXmlProxy clientAgent, ConsoleNodeServices nodeServices)
    {
        super(nodeServices);

        this.clientAgent = clientAgent;
        this.consoleServices = nodeServices;
        fDirectAccess = true;
        Init();
    }

    public ACEventManagerSettingsPopup(Integer objectId, ConsoleNodeServices nodeServices)
    {
        super(nodeServices);

        this.iObjectId = objectId;
        this.consoleServices = nodeServices;
        fDirectAccess = false;
        Init();
    }

    protected void CreateAndPlaceObjects()
    {
        // This proxy is only used in rollout mode; direct mode reads through clientAgent.
        AgentXmlProxy agentProxy = consoleServices.GetAgentProxy();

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
        constraints.gridwidth = 2;

        CollectableLabel labelTop = new CollectableLabel();
        labelTop.setPreferredSize(new Dimension(100, 50));
        labelTop.setIconTextGap(4);
        labelTop.setText(WidgetLocale.Lookup("_MISC_EVENTMANAGER_MODULE_"));
        labelTop.setIcon(IconTable.LoadImageIcon("event/events_l.gif"));
        GetGeneralPanel().add(labelTop, constraints);
        constraints.gridwidth = 1;

        Hashtable<String, Object> fields = new Hashtable<String, Object>();
        Vector vecObjAttr = null;
        Hashtable valuelist = null;

        if (fDirectAccess) {
            // get settings from host agent
            if (clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_EVENTMANAGER_GETVALUES, fields)) {
                vecObjAttr = clientAgent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
            }
        } else {
            // get settings from console server
            fields.put(Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_ROLLOUT);
            fields.put(Handler.DB_PARAM_OBJECTID, iObjectId);

            // The rollout's object attributes come back as rows keyed by attribute name, the same
            // shape as the direct reply, so a single loop below serves both modes.
            if (agentProxy.PerformAction(Handler.DB_ACTNAME_OBJECT_GETATTR, fields)) {
                vecObjAttr = agentProxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
            }
        }

        // vecObjAttr stays null when the action fails or returns no values; then no checkbox is
        // built and checkPreferIp stays null.
        if (vecObjAttr != null) {
            for (int j = 0; j < vecObjAttr.size(); j++) {
                valuelist = (Hashtable)vecObjAttr.elementAt(j);

                Object value = valuelist.get(Handler.AGTMOD_ATTRNAME_EVENTMANAGER_UPLOADEVENTS);
                if (value != null) {
                    constraints.gridy = 4;
                    GetGeneralPanel().add(new CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_EVENTMANAGER_UPLOADEVENTS)), constraints);

                    constraintsList.gridy = 4;

                    // "true" and "yes" match in any case and "1" matches exactly; any other text,
                    // such as "no" or "0", leaves the box clear.
                    boolean preferIP = false;
                    if (value.toString().toLowerCase().compareTo("true") == 0 ||
                        value.toString().toLowerCase().compareTo("yes") == 0 ||
                        value.toString().compareTo("1") == 0)
                    {
                        preferIP = true;
                    }
                    checkPreferIp = new CollectableCheckBox(preferIP);
                    GetGeneralPanel().add(checkPreferIp, constraintsList);
                    new BalloonTip(checkPreferIp, Handler.AGTMOD_ATTRNAME_EVENTMANAGER_UPLOADEVENTS);
                }
            }
        }

        valuelist = null;
    }

    protected void OkClicked()
    {
        // get values from widgets
        Hashtable fields = new Hashtable();
        Hashtable values = new Hashtable();

        // If the attribute was never received, an empty values table is still sent.
        if (checkPreferIp != null) {
                values.put(Handler.AGTMOD_ATTRNAME_EVENTMANAGER_UPLOADEVENTS, new Boolean(checkPreferIp.isSelected()));
        }

        if (fDirectAccess) {
            fields.put(Handler.DB_PARAM_VALUES, values);
            // The agent's proxy shows no failure itself: it is shown here and the window stays open.
            if (!clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_EVENTMANAGER_SETVALUES, fields) || clientAgent.GetLatestResult() != 0) {
                System.out.println("*** FAILED !! ************************");
                OptionPane.ShowMessageDialog(consoleServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_" + clientAgent.GetLatestResult() + "_"), OptionPane.ERROR_MESSAGE);
                return;
            }
        } else {
            fields.put(Handler.DB_PARAM_VALUES, values);
            fields.put(Handler.DB_PARAM_MODULENAME, "EventLogManager");
            fields.put(Handler.DB_PARAM_ROLLOUTID, iObjectId);
            // no client agent in this mode; go through the console server, whose proxy has shown
            // a failed action; the window stays open.
            AgentXmlProxy proxy = consoleServices.GetAgentProxy();
            if (!proxy.PerformAction(Handler.DB_ACTNAME_ROLLOUT_SETAGENTMODULEPARAMS, fields)) {
                System.out.println("*** FAILED !! ************************");
                return;
            }
            if (proxy.GetLatestResult() != 0) {
                OptionPane.ShowMessageDialog(consoleServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_" + proxy.GetLatestResult() + "_"), OptionPane.ERROR_MESSAGE);
                return;
            }
        }

        // Reached only after a successful write in either mode, so a failure keeps the dialog and
        // its edits on screen.
        consoleServices.RefreshCurrentlySelectedPane();
        CloseWindow();
    }

    private ConsoleNodeServices consoleServices;

    /**
     * Holds the upload-events checkbox despite its name; null when the attribute was absent from
     * the fetched rows.
     */
    private CollectableCheckBox checkPreferIp;

    private AgentXmlProxy clientAgent;

    private Integer iObjectId;

    /**
     * True selects the client agent for reading and writing; false uses the console server with
     * iObjectId as the rollout id.
     */
    private boolean fDirectAccess;
}

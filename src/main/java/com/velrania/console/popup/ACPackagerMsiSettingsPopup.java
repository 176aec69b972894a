/*
 * Shows and saves three MSI packager settings (package extension, retry limit and retry interval)
 * in one of two modes fixed at construction: talking straight to an agent through clientAgent with
 * the MSI get/set actions, or editing the module parameters stored for a rollout through the
 * console's agent proxy. CreateAndPlaceObjects loads the current values and adds a labelled text
 * field only for each attribute the response contains, so absent attributes leave their field
 * null. OkClicked reads the fields back and sends them in the same mode. GetAttributes turns the
 * fields into a name/value list; rollout mode calls it once after loading and again on OK, and
 * writes only when the two lists differ.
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

// Settings popup for the MSI packager module

public class ACPackagerMsiSettingsPopup extends ModuleSettingsPopup
{
    /**
     * Kept for the error dialogs and for refreshing the selected pane after a successful save.
     */
    private ConsoleNodeServices   consoleServices;

	/**
	 * Each text field is created only when its attribute is present in the loaded data and stays
	 * null otherwise, which is why every reader of these fields checks for null first.
	 */
	private 			CollectableTextField 		textPackageExtension;
    private             CollectableTextField        textRetryMax;
    private             CollectableTextField        textRetryInterval;
	/**
	 * Set only by the direct-access constructor; it is null in rollout mode, where the console's
	 * own agent proxy is used instead.
	 */
	private				AgentXmlProxy				clientAgent;
    /**
     * Rollout id sent with both rollout actions; null in direct-access mode.
     */
    private             Integer                     iObjectId;
    /**
     * True selects the direct agent get/set actions, false selects the rollout module parameter
     * actions, in both loading and saving.
     */
    private             boolean                     fDirectAccess;

    // ------------------------------------------------------------------------

    /**
     * Create a new popup that talks to the agent directly
     */
    public ACPackagerMsiSettingsPopup(AgentXmlProxy clientAgent,
                                      ConsoleNodeServices consoleServices)
    {
        super(consoleServices);

		this.clientAgent = clientAgent;
        this.consoleServices = consoleServices;
        fDirectAccess = true;

        // Init is called last, after the mode fields above are set, so any popup code it reaches
        // can branch on fDirectAccess and use clientAgent or iObjectId.
        Init();
    }

    // ------------------------------------------------------------------------

    /**
     * Create a new popup editing the module parameters of a rollout
     */
    public ACPackagerMsiSettingsPopup(
            Integer iObjectId,
            ConsoleNodeServices consoleServices)
    {
        super(consoleServices);

        this.iObjectId = iObjectId;
        this.consoleServices = consoleServices;
        fDirectAccess = false;

        // Same ordering as the other constructor: the rollout id and mode are set before Init
        // runs.
        Init();
    }


    // ------------------------------------------------------------------------

    protected void CreateAndPlaceObjects()
    {
        CollectableLabel label;

        // Only the rollout branch uses this proxy; the direct branch goes through the clientAgent
        // field.
        AgentXmlProxy   agent = GetConsole().GetAgentProxy();

        GridBagConstraints c1;
        GridBagConstraints c2;

        // c1 places value fields in column 1 with weightx 1.0, so the text fields take up any
        // extra width; its gridy is set per row below.
        c1 = new GridBagConstraints();
        c1.fill = GridBagConstraints.HORIZONTAL;
        c1.anchor = GridBagConstraints.NORTH;
        c1.insets = new Insets(5, 5, 5, 10);
        c1.weightx = 1.0;
        c1.gridx = 1;

        // c2 places the header in row 0 across both columns, then, after gridwidth is reset to 1,
        // places each attribute label in column 0.
        c2 = new GridBagConstraints();
        c2.fill = GridBagConstraints.HORIZONTAL;
        c2.anchor = GridBagConstraints.NORTH;
        c2.insets = new Insets(5, 10, 5, 5);
        c2.gridx = 0;
        c2.gridy = 0;
        c2.gridwidth = 2;

        label = new CollectableLabel();
        label.setPreferredSize(new Dimension(100, 50));
        label.setIconTextGap(4);
        label.setText(WidgetLocale.Lookup("_MISC_MSIPACKAGE_MODULE_"));
        label.setIcon(IconTable.LoadImageIcon("device/packager/package_msi_l.gif"));
        GetGeneralPanel().add(label, c2);

        // From here on c2 covers only column 0, so labels and fields sit side by side in rows 1 to
        // 3.
        c2.gridwidth = 1;

		Hashtable payload = new Hashtable();
        DocumentJTextFieldFilter        digits;
        Object value;
        Hashtable ht;

        ht = null;
        value = null;

        // The two branches read different response shapes: in direct mode one entry may hold
        // several attributes keyed by name, so each key is tested independently; in rollout mode
        // each entry is a single alias/value pair, so the tests are exclusive.
        if (fDirectAccess) {
            // The payload is still empty here; the direct get action takes no arguments.
            if (clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_MSI_GETVALUES, payload)) {
                Vector vec = clientAgent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
                if (vec != null) {
                    for (int i = 0; i < vec.size(); i++) {
                        ht = (Hashtable) vec.elementAt(i);

                        // Rows are fixed per attribute (extension 1, retry limit 2, interval 3),
                        // so the grid keeps its order whatever order the agent returns them in,
                        // and a missing attribute simply leaves its row empty.
                        if ((value = ht.get(Handler.AGTMOD_ATTRNAME_MSI_PACKAGEEXTENSION)) != null) {
                            c2.gridy = 1;
                            GetGeneralPanel().add(
                                new CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_MSI_PACKAGEEXTENSION)), c2);
                            c1.gridy = 1;
                            textPackageExtension = new CollectableTextField();
                            textPackageExtension.setText(value.toString());
                            GetGeneralPanel().add(textPackageExtension, c1);
                            BalloonTip b2 = new BalloonTip(textPackageExtension, Handler.AGTMOD_ATTRNAME_MSI_PACKAGEEXTENSION);
                        }

                        if ((value = ht.get(Handler.AGTMOD_ATTRNAME_MSI_RETRYLIMIT)) != null) {
                            c2.gridy = 2;
                            GetGeneralPanel().add(
                                new CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_MSI_RETRYLIMIT)), c2);
                            c1.gridy = 2;
                            textRetryMax = new CollectableTextField();
                            // The pattern [0-9]* matches only runs of digits, the empty string
                            // included, so the retry limit may be left blank.
                            digits = new DocumentJTextFieldFilter("[0-9]*");
                            textRetryMax.setDocument(digits);
                            textRetryMax.setText(value.toString());
                            GetGeneralPanel().add(textRetryMax, c1);
                            BalloonTip b2 = new BalloonTip(textRetryMax, Handler.AGTMOD_ATTRNAME_MSI_RETRYLIMIT);
                        }

                        if ((value = ht.get(Handler.AGTMOD_ATTRNAME_MSI_RETRYINTERVAL)) != null) {
                            c2.gridy = 3;
                            GetGeneralPanel().add(
                                new CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_MSI_RETRYINTERVAL)), c2);
                            c1.gridy = 3;
                            textRetryInterval = new CollectableTextField();
                            digits = new DocumentJTextFieldFilter("[0-9]*");
                            textRetryInterval.setDocument(digits);
                            textRetryInterval.setText(value.toString());
                            GetGeneralPanel().add(textRetryInterval, c1);
                            BalloonTip b2 = new BalloonTip(textRetryInterval, Handler.AGTMOD_ATTRNAME_MSI_RETRYINTERVAL);
                        }

                    }
                }
            }
        } else {
            // Both the rollout id and the module name select which stored parameter set is read.
            payload.put(Handler.DB_PARAM_ROLLOUTID, iObjectId);
            payload.put(Handler.DB_PARAM_NAME, "PackagerMsi");
            if (agent.PerformAction(Handler.DB_ACTNAME_ROLLOUT_GETAGENTMODULEPARAMS, payload)) {
                Vector vec = agent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
                if (vec != null) {
                    for (int i = 0; i < vec.size(); i++) {
                        ht = (Hashtable) vec.elementAt(i);
                        // Every entry must carry both an alias and a value; if either is missing,
                        // toString on null throws NullPointerException and the popup is not
                        // filled.
                        String name = ht.get(Handler.DB_PARAM_ATTRALIAS).toString();
                        String lvalue = ht.get(Handler.DB_PARAM_VALUE).toString();

                        // An alias matching none of the three names is skipped without adding a
                        // row.
                        if (name.equals(Handler.AGTMOD_ATTRNAME_MSI_PACKAGEEXTENSION)) {
                            c2.gridy = 1;
                            GetGeneralPanel().add(
                                new CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_MSI_PACKAGEEXTENSION)), c2);
                            c1.gridy = 1;
                            textPackageExtension = new CollectableTextField();
                            textPackageExtension.setText(lvalue);
                            GetGeneralPanel().add(textPackageExtension, c1);
                            BalloonTip b2 = new BalloonTip(textPackageExtension, Handler.AGTMOD_ATTRNAME_MSI_PACKAGEEXTENSION);
                        } else if (name.equals(Handler.AGTMOD_ATTRNAME_MSI_RETRYLIMIT)) {
                            c2.gridy = 2;
                            GetGeneralPanel().add(
                                new CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_MSI_RETRYLIMIT)), c2);
                            c1.gridy = 2;
                            textRetryMax = new CollectableTextField();
                            digits = new DocumentJTextFieldFilter("[0-9]*");
                            textRetryMax.setDocument(digits);
                            textRetryMax.setText(lvalue);
                            GetGeneralPanel().add(textRetryMax, c1);
                            BalloonTip b2 = new BalloonTip(textRetryMax, Handler.AGTMOD_ATTRNAME_MSI_RETRYLIMIT);
                        } else if (name.equals(Handler.AGTMOD_ATTRNAME_MSI_RETRYINTERVAL)) {
                            c2.gridy = 3;
                            GetGeneralPanel().add(
                                new CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_MSI_RETRYINTERVAL)), c2);
                            c1.gridy = 3;
                            textRetryInterval = new CollectableTextField();
                            digits = new DocumentJTextFieldFilter("[0-9]*");
                            textRetryInterval.setDocument(digits);
                            textRetryInterval.setText(lvalue);
                            GetGeneralPanel().add(textRetryInterval, c1);
                            BalloonTip b2 = new BalloonTip(textRetryInterval, Handler.AGTMOD_ATTRNAME_MSI_RETRYINTERVAL);
                        }

                    }
                }
            }

            // Remember the loaded values so unchanged settings are not written back
            vecInitialParams = GetAttributes();
        }

        ht = null;
   }

    // ------------------------------------------------------------------------

    protected void OkClicked() {
        AgentXmlProxy agent = GetConsole().GetAgentProxy();

        // Direct mode always sends every field that exists, while rollout mode sends the list only
        // when it has changed.
        if (fDirectAccess) {
            Hashtable ht = new Hashtable();
            Hashtable m = new Hashtable();

            if (textPackageExtension != null)
                m.put(Handler.AGTMOD_ATTRNAME_MSI_PACKAGEEXTENSION, textPackageExtension.getText());
            try {
            // Empty numeric fields are left out of the map rather than sent as zero; a digits-only
            // text can still fail to parse when it is too large for an int, for example
            // "99999999999", which lands in the catch below.
            if (textRetryMax != null && textRetryMax.getText().length() > 0)
                m.put(Handler.AGTMOD_ATTRNAME_MSI_RETRYLIMIT, new Integer(textRetryMax.getText()));
            if (textRetryInterval != null && textRetryInterval.getText().length() > 0)
                m.put(Handler.AGTMOD_ATTRNAME_MSI_RETRYINTERVAL, new Integer(textRetryInterval.getText()));
            } catch (NumberFormatException e) {
                OptionPane.ShowMessageDialog(consoleServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_MESSAGEBOX_BADVALUE_"), OptionPane.ERROR_MESSAGE);
                // Returning here leaves the window open with the user's input intact so the value
                // can be corrected.
                return;
            }

            ht.put(Handler.DB_PARAM_VALUES, m);
            // Both a failed call and a nonzero result code count as failure; the message key is
            // built from the code, so result 5 looks up "_ERRORCODE_5_".
            if (!clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_MSI_SETVALUES, ht) || clientAgent.GetLatestResult() != 0) {
                // A failed action is shown and the window stays open.
                System.out.println("*** FAILED !! ************************");
                OptionPane.ShowMessageDialog(consoleServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_" + clientAgent.GetLatestResult() + "_"), OptionPane.ERROR_MESSAGE);
                return;
            }
        } else {
    		Hashtable payload = new Hashtable();
            payload.put(Handler.DB_PARAM_ROLLOUTID, iObjectId);

            // Numeric values go into this list as the raw field text, not as Integer as in direct
            // mode.
            Vector vecNewParams = GetAttributes();

            // Vector.equals compares the entries one by one with Hashtable.equals, so the lists
            // match only when every field's text is unchanged; in that case nothing is sent and
            // the popup just refreshes and closes.
            if (!vecInitialParams.equals(vecNewParams)) {
                payload.put(Handler.DB_PARAM_VALUES, vecNewParams);
                payload.put (Handler.DB_PARAM_MODULENAME, "PackagerMsi");
                // When the action call itself fails, only a console line is printed and the window
                // stays open without a dialog.
                if (!agent.PerformAction(Handler.DB_ACTNAME_ROLLOUT_SETAGENTMODULEPARAMS, payload)) {
                    System.out.println("*** FAILED !! ************************");
                    return;
                }
                if (agent.GetLatestResult() != 0) {
                    OptionPane.ShowMessageDialog(consoleServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_" + agent.GetLatestResult() + "_"), OptionPane.ERROR_MESSAGE);
                    return;
                }
            }
        }

        // Reached only after a successful save or when nothing changed; each failure path above
        // returns before this, so the pane is refreshed and the window closed only when the data
        // is consistent.
        consoleServices.RefreshCurrentlySelectedPane();

        CloseWindow();

    }

    // ------------------------------------------------------------------------

    private Vector GetAttributes() {
        // Builds one name/value Hashtable per existing field, always in the order extension, retry
        // limit, retry interval; the change check in OkClicked depends on that fixed order. Fields
        // that were never created add no entry, so the list has zero to three elements.
        Hashtable ht = new Hashtable();

        Vector vec = new Vector();

        if (textPackageExtension != null) {
            ht = new Hashtable();
            ht.put(Handler.DB_PARAM_NAME, Handler.AGTMOD_ATTRNAME_MSI_PACKAGEEXTENSION);
            ht.put(Handler.DB_PARAM_VALUE, textPackageExtension.getText());
            vec.add(ht);
        }

        if (textRetryMax != null) {
            ht = new Hashtable();
            ht.put(Handler.DB_PARAM_NAME, Handler.AGTMOD_ATTRNAME_MSI_RETRYLIMIT);
            ht.put(Handler.DB_PARAM_VALUE, textRetryMax.getText());
            vec.add(ht);
        }

        if (textRetryInterval != null) {
            ht = new Hashtable();
            ht.put(Handler.DB_PARAM_NAME, Handler.AGTMOD_ATTRNAME_MSI_RETRYINTERVAL);
            ht.put(Handler.DB_PARAM_VALUE, textRetryInterval.getText());
            vec.add(ht);
        }

        return vec;
    }

    // ------------------------------------------------------------------------
    public void actionPerformed(ActionEvent ae)
    {
        // Adds no handling of its own; every event goes to the base popup.
        super.actionPerformed(ae);
    }

    // ------------------------------------------------------------------------
	// Private

    private Vector vecInitialParams = null;


}

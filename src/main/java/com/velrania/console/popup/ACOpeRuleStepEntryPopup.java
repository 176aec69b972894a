/*
 * Shows one operational rule step as read-only text. The constructor stores the agent connection,
 * rule ID and step number, then builds a two-column grid of labels and borderless, non-editable
 * fields. It then asks the agent for the step, fills the fields, and sizes and centres the window.
 * The fields must exist before FillInformation runs, because it writes into them directly. The
 * agent returns one combined code for the step's behaviour, and FillInformation splits it into a
 * stop-on-error text and a verification-action text. OkClicked is empty, so nothing is ever sent
 * back to the agent.
 */
package com.velrania.console.popup;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.WidgetLocale;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;

/**
 * Popup window used for displaying information about an Operational Rule Step
 */
public class ACOpeRuleStepEntryPopup extends AutoDisplayPopup implements ActionListener {
    private ConsoleNodeServices          consoleServices;

    // Widgets used for display of the step properties
    private CollectableTextField         textStepNumber;
    private CollectableTextField         textStepName;
    private CollectableTextField         textScriptName;
    private CollectableTextField         textStopOnError;
    private CollectableTextField         textVerificationAction;

    /**
     * The rule ID and step number identify the step to fetch, and FillInformation reads both when
     * it builds the request.
     */
    private String                       strOpeRuleId;
    private int                          iStepNumber;
    private AgentXmlProxy                clientAgent;

    /**
     * Constructor. Create the popup window and display step information
     * 
     * @param clientAgent
     *           The current connection to the agent
     * @param strOpeRuleId
     *           The ID of the Operational Rule
     * @param iStepNumber
     *           The step number of the step to be inspected
     * @param consoleServices
     *           The current ConsoleNodeServices object
     */
    public ACOpeRuleStepEntryPopup(AgentXmlProxy clientAgent, String strOpeRuleId, int iStepNumber,
                                   ConsoleNodeServices consoleServices) {
        // The superclass receives two empty Vectors and the CLOSE_BUTTON flag; all visible rows
        // are added afterwards by CreateAndPlaceObjects.
        super(new Vector(), new Vector(), consoleServices, PopupBase.CLOSE_BUTTON);
        setTitle(WidgetLocale.Lookup("_WINTITLE_PROPERTIES_POPUP_"));

        this.clientAgent = clientAgent;

        // These fields must be assigned before FillInformation runs, because it builds the agent
        // request from them.
        this.strOpeRuleId = strOpeRuleId;
        this.iStepNumber = iStepNumber;
        this.consoleServices = consoleServices;

        // Order matters: FillInformation calls setText on the fields created here, so running it
        // first would dereference null fields.
        CreateAndPlaceObjects();
        FillInformation();

        // pack sizes the window to the laid-out and filled content, and centring after packing
        // uses that final size.
        pack();
        CenterWindow();
    }

    /**
     * Create objects on the form and place them nicely
     */
    protected void CreateAndPlaceObjects() {
        // Column 1 holds the values; weightx 1.0 gives this column all extra width when the window
        // grows, while the labels in column 0 keep their preferred width.
        GridBagConstraints gbcData = new GridBagConstraints();
        gbcData.fill = GridBagConstraints.HORIZONTAL;
        gbcData.anchor = GridBagConstraints.NORTH;
        gbcData.insets = new Insets(5, 5, 5, 10);
        gbcData.weightx = 1.0;
        gbcData.gridx = 1;

        // A gridwidth of 2 lets the header image label span both columns of row 0; it is reset to
        // 1 before the row labels are added.
        GridBagConstraints gbcLabel = new GridBagConstraints();
        gbcLabel.fill = GridBagConstraints.HORIZONTAL;
        gbcLabel.anchor = GridBagConstraints.NORTH;
        gbcLabel.insets = new Insets(5, 10, 5, 5);
        gbcLabel.gridx = 0;
        gbcLabel.gridy = 0;
        gbcLabel.gridwidth = 2;

        CollectableLabel imageLabel = new CollectableLabel();
        imageLabel.setPreferredSize(new Dimension(100, 50));
        imageLabel.setIconTextGap(4);
        imageLabel.setText(WidgetLocale.Lookup("_MISC_OPERULESTEP_ENTRY_"));
        imageLabel.setIcon(IconTable.LoadImageIcon("or/steps/step_l.gif"));
        GetGeneralPanel().add(imageLabel, gbcLabel);

        // Rows 1 to 5 each pair a label in column 0 with a field in column 1. GridBagLayout copies
        // the constraints on each add, so changing gridy on the two reused objects does not move
        // components added earlier.
        gbcLabel.gridwidth = 1;
        gbcLabel.gridy = 1;
        GetGeneralPanel().add(
                new CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_OPERULES_STEPNUMBER)), gbcLabel);

        gbcData.gridy = 1;
        textStepNumber = new CollectableTextField();
        // The field is not editable and has an empty border, so the value is shown as plain
        // read-only text.
        textStepNumber.setEditable(false);
        textStepNumber.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        GetGeneralPanel().add(textStepNumber, gbcData);

        gbcLabel.gridy = 2;
        GetGeneralPanel()
                .add(
                        new CollectableLabel(
                                WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_OPERULESTEPNAME)), gbcLabel);

        gbcData.gridy = 2;
        textStepName = new CollectableTextField();
        textStepName.setEditable(false);
        textStepName.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        GetGeneralPanel().add(textStepName, gbcData);

        gbcLabel.gridy = 3;
        GetGeneralPanel().add(
                new CollectableLabel(
                        WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_OPERULESTEPSCRIPTNAME)), gbcLabel);

        gbcData.gridy = 3;
        textScriptName = new CollectableTextField();
        textScriptName.setEditable(false);
        textScriptName.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        GetGeneralPanel().add(textScriptName, gbcData);

        gbcLabel.gridy = 4;
        GetGeneralPanel()
                .add(
                        new CollectableLabel(
                                WidgetLocale
                                        .Lookup(Handler.AGTMOD_ATTRNAME_OPERULESTEPVERIFICATIONACTION)),
                        gbcLabel);

        // Verification action sits at row 4, above stop-on-error at row 5; only gridy decides the
        // display order, not the order the fields are declared.
        gbcData.gridy = 4;
        textVerificationAction = new CollectableTextField();
        textVerificationAction.setEditable(false);
        textVerificationAction.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        GetGeneralPanel().add(textVerificationAction, gbcData);

        gbcLabel.gridy = 5;
        GetGeneralPanel().add(
                new CollectableLabel(
                        WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_OPERULESTEPSTOPONERROR)), gbcLabel);

        gbcData.gridy = 5;
        textStopOnError = new CollectableTextField();
        textStopOnError.setEditable(false);
        textStopOnError.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        GetGeneralPanel().add(textStopOnError, gbcData);

        GetPanel().add(GetGeneralPanel(), BorderLayout.CENTER);
    }

    /**
     * Get the step information from the agent and display it
     */
    protected void FillInformation() {
        // The request carries the rule ID and the step number, boxed as an Integer, keyed by the
        // Handler parameter constants.
        Hashtable htblParams = new Hashtable();
        htblParams.put(Handler.AGTMOD_PARAM_OPERULES_ID, strOpeRuleId);
        htblParams.put(Handler.AGTMOD_PARAM_OPERULES_STEPNUMBER, new Integer(iStepNumber));

        // If the action returns false, nothing is filled, so the popup still opens but with every
        // field empty.
        if (clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_OPERULES_GETSTEP, htblParams) == true) {
            Vector vValues = clientAgent.GetFieldAsVector(Handler.DB_PARAM_VALUES);

            // Only the first row of the reply is used; a null or empty reply leaves all fields
            // blank.
            if (vValues != null && !vValues.isEmpty()) {
                Hashtable hValues = (Hashtable) vValues.elementAt(0);
                // The number shown is the one that was requested, not a value read from the reply.
                textStepNumber.setText(new Integer(iStepNumber).toString());
                textStepName.setText(hValues.get(Handler.AGTMOD_ATTRNAME_OPERULESTEPNAME).toString());
                textScriptName.setText(hValues.get(Handler.AGTMOD_ATTRNAME_OPERULESTEPSCRIPTNAME)
                        .toString());

                // handle "stop on error" values
                Integer actionValue = (Integer) hValues
                        .get(Handler.AGTMOD_ATTRNAME_OPERULESTEPSTOPONERROR);
                // One number packs two settings. Value mod 3 picks the stop-on-error text (0
                // continue, 1 failed, 2 succeed), and value divided by 3 picks the verification
                // text (0 loop on error, 1 loop on success, 2 none). For example, 7 gives 7 mod 3
                // = 1, failed, and 7 / 3 = 2, none. Any value outside 0 to 8 matches no branch and
                // leaves both fields empty.
                if (actionValue.compareTo(new Integer(0)) == 0) {
                    textStopOnError.setText(WidgetLocale.Lookup(Handler.OPRULESTEPACTION_CONTINUE));
                    textVerificationAction.setText(WidgetLocale
                            .Lookup(Handler.OPRULESTEPVERIFICATIONACTION_LOOPONERROR));
                } else if (actionValue.compareTo(new Integer(1)) == 0) {
                    textStopOnError.setText(WidgetLocale.Lookup(Handler.OPRULESTEPACTION_FAILED));
                    textVerificationAction.setText(WidgetLocale
                            .Lookup(Handler.OPRULESTEPVERIFICATIONACTION_LOOPONERROR));
                } else if (actionValue.compareTo(new Integer(2)) == 0) {
                    textStopOnError.setText(WidgetLocale.Lookup(Handler.OPRULESTEPACTION_SUCCEED));
                    textVerificationAction.setText(WidgetLocale
                            .Lookup(Handler.OPRULESTEPVERIFICATIONACTION_LOOPONERROR));
                } else if (actionValue.compareTo(new Integer(3)) == 0) {
                    textStopOnError.setText(WidgetLocale.Lookup(Handler.OPRULESTEPACTION_CONTINUE));
                    textVerificationAction.setText(WidgetLocale
                            .Lookup(Handler.OPRULESTEPVERIFICATIONACTION_LOOPONSUCCESS));
                } else if (actionValue.compareTo(new Integer(4)) == 0) {
                    textStopOnError.setText(WidgetLocale.Lookup(Handler.OPRULESTEPACTION_FAILED));
                    textVerificationAction.setText(WidgetLocale
                            .Lookup(Handler.OPRULESTEPVERIFICATIONACTION_LOOPONSUCCESS));
                } else if (actionValue.compareTo(new Integer(5)) == 0) {
                    textStopOnError.setText(WidgetLocale.Lookup(Handler.OPRULESTEPACTION_SUCCEED));
                    textVerificationAction.setText(WidgetLocale
                            .Lookup(Handler.OPRULESTEPVERIFICATIONACTION_LOOPONSUCCESS));
                } else if (actionValue.compareTo(new Integer(6)) == 0) {
                    textStopOnError.setText(WidgetLocale.Lookup(Handler.OPRULESTEPACTION_CONTINUE));
                    textVerificationAction.setText(WidgetLocale
                            .Lookup(Handler.OPRULESTEPVERIFICATIONACTION_NONE));
                } else if (actionValue.compareTo(new Integer(7)) == 0) {
                    textStopOnError.setText(WidgetLocale.Lookup(Handler.OPRULESTEPACTION_FAILED));
                    textVerificationAction.setText(WidgetLocale
                            .Lookup(Handler.OPRULESTEPVERIFICATIONACTION_NONE));
                } else if (actionValue.compareTo(new Integer(8)) == 0) {
                    textStopOnError.setText(WidgetLocale.Lookup(Handler.OPRULESTEPACTION_SUCCEED));
                    textVerificationAction.setText(WidgetLocale
                            .Lookup(Handler.OPRULESTEPVERIFICATIONACTION_NONE));
                }
            }
        } else {
            // A failed request is only printed to standard output; no dialog is shown.
            System.out.println("*** Step FAILED !! ************************");
        }
    }

    /**
     * Nothing to save, the popup only displays information
     */
    protected void OkClicked() {

    }
}

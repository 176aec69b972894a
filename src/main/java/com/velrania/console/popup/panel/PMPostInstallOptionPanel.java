/*
 * Builds a Swing form for post-install reboot options and moves its values between the controls
 * and one of two stores. FillInComponents loads the form from the agent action
 * V64DbPatchManagementPremiumLoadOptions when a nonzero patch group ID is set, and from console
 * preferences otherwise. FillRequest writes the same values either into a caller's Hashtable or
 * back to those preferences. Seven checkbox and radio options travel as one integer bit mask,
 * while spinners and text fields travel as strings. Enabled states cascade from the reboot type
 * combo down through three named nested panels, so UpdateRebootPanel has to run after any load for
 * the controls to match the loaded values.
 */
package com.velrania.console.popup.panel;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.BalloonTip;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.WidgetLocale;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.JViewport;
import javax.swing.SpinnerNumberModel;
import javax.swing.plaf.metal.MetalComboBoxUI;

/**
 * The values being edited live in the Swing controls themselves; the non-control fields only pick
 * the store (iPatchGroupID, fIsPatchJob) and hold the two back ends.
 */
public class PMPostInstallOptionPanel
    extends JPanel
{

    /**
     * All four fields are stored before initComponents runs, because initComponents ends by
     * calling FillInComponents, which reads every one of them.
     */
    public PMPostInstallOptionPanel(ConsoleNodeServices nodeservices, Integer patchGroupID, boolean isPatchJob, AgentXmlProxy agent)
    {
        console = nodeservices;
        iPatchGroupID = patchGroupID;
        fIsPatchJob = isPatchJob;
        this.agent = agent;
        initComponents();
    }

    public PMPostInstallOptionPanel(ConsoleNodeServices nodeservices, AgentXmlProxy agent)
    {
        // Patch group 0 makes FillInComponents take the console-preference path, so agent is not
        // consulted until SetPatchGroupID supplies a nonzero ID and FillInComponents is called
        // again.
        this(nodeservices, new Integer(0), false, agent);
    }

    private void initComponents()
    {
        mainPanel = new JPanel(new GridBagLayout());

        // GridBagLayout copies the constraints at each add, so c1 and c2 are reused and retargeted
        // throughout; only their values at the moment of each add matter. c2 starts out for the
        // right-hand control column.
        GridBagConstraints c2 = new GridBagConstraints();
        c2.fill = GridBagConstraints.HORIZONTAL;
        c2.insets = new Insets(5, 5, 5, 10);
        c2.weightx = 0.5D;
        c2.anchor = GridBagConstraints.NORTHWEST;
        c2.gridx = 1;
        c2.gridwidth = 1;

        // c1 starts out for the left column and is later widened to span both columns.
        GridBagConstraints c1 = new GridBagConstraints();
        c1.gridx = 0;
        c1.gridy = 0;
        c1.weightx = 0.5D;
        c1.fill = GridBagConstraints.HORIZONTAL;
        c1.anchor = GridBagConstraints.NORTHWEST;
        c1.gridwidth = 1;
        c1.insets = new Insets(5, 10, 5, 5);

        mainPanel.add(new JLabel(
            WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_REBOOTTYPE)), c1);

        // The combo holds exactly two items, reboot types 0 and then 1. UpdateRebootPanel and
        // FillRequest compare the selected text against these same lookups, so if both lookups
        // gave the same text, type 1 could never be told apart from type 0.
        comboRebootType = new JComboBox();
        comboRebootType.setUI(new MetalComboBoxUI());
        comboRebootType.addItem(
            new String(WidgetLocale.Lookup("_MISC_PATCHMANAGERPREMIUM_REBOOTTYPE_0_")));
        comboRebootType.addItem(
            new String(WidgetLocale.Lookup("_MISC_PATCHMANAGERPREMIUM_REBOOTTYPE_1_")));
        // JComboBox.setSelectedItem also fires action listeners, so loading a reboot type in
        // FillInComponents re-evaluates the enabled state here as well.
        comboRebootType.addActionListener(new ActionListener()
        {

            public void actionPerformed(ActionEvent actionevent)
            {
                UpdateRebootPanel();
            }

        }
);
        mainPanel.add(comboRebootType, c2);
        new BalloonTip(comboRebootType, Handler.AGTMOD_PATCHMANAGER_PARAM_REBOOTTYPE);

        c1.gridy = 1;
        // From row 1 down, c1 spans both columns, so the checkbox and the nested panels use the
        // full width.
        c1.gridwidth = 2;

        cbShutdownAfterReboot = new JCheckBox(
            WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_SHUTDOWNAFTERREBOOT));
        mainPanel.add(cbShutdownAfterReboot, c1);
        new BalloonTip(cbShutdownAfterReboot, Handler.AGTMOD_PATCHMANAGER_PARAM_SHUTDOWNAFTERREBOOT);

        panelRebootOptions = new JPanel(new GridBagLayout());
        // EnablePanel recognises panels by name. panelDisplayRebootDialog and
        // panelEndUserInteraction are handed to their own update methods when enabling. This name
        // matches neither case, so EnablePanel simply recurses into it.
        panelRebootOptions.setName("panelRebootOptions");
        c1.gridx = 0;
        c1.gridy = 2;
        c1.fill = GridBagConstraints.BOTH;
        c1.insets = new Insets(0, 0, 0, 0);
        mainPanel.add(panelRebootOptions, c1);

        cbDisplayRebootDialog = new JCheckBox(
            WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_DISPLAYREBOOTDIALOG));
        // Ticking this box enables panelDisplayRebootDialog, and clearing it disables that panel.
        cbDisplayRebootDialog.addActionListener(new ActionListener()
        {

            public void actionPerformed(ActionEvent actionevent)
            {
                UpdateDisplayRebootDialogPanel();
            }

        }
);
        new BalloonTip(cbDisplayRebootDialog, Handler.AGTMOD_PATCHMANAGER_PARAM_DISPLAYREBOOTDIALOG);

        c1.gridx = 0;
        c1.gridy = 0;
        c1.gridwidth = 2;
        c1.fill = GridBagConstraints.HORIZONTAL;
        c1.insets = new Insets(0, 10, 5, 5);
        panelRebootOptions.add(cbDisplayRebootDialog, c1);

        panelDisplayRebootDialog = new JPanel(new GridBagLayout());
        panelDisplayRebootDialog.setName("panelDisplayRebootDialog");
        c1.gridx = 0;
        c1.gridy = 1;
        c1.fill = GridBagConstraints.BOTH;
        panelRebootOptions.add(panelDisplayRebootDialog, c1);

        // c2 now addresses rows of panelDisplayRebootDialog. Weight 0.1 on the checkbox column and
        // 1 on the field column gives most of the spare width to the text fields.
        c2.gridx = 0;
        c2.gridy = 0;
        c2.weightx = 0.10000000000000001D;
        c2.insets = new Insets(0, 35, 5, 10);

        cbCustomizeRebootMessage = new JCheckBox(
            WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_POSTSAFEREBOOTPROGRAMNAME));
        // This box decides whether textSafeRebootName is editable and, in FillRequest, whether its
        // text is saved or replaced by an empty string.
        cbCustomizeRebootMessage.addActionListener(new ActionListener()
        {

            public void actionPerformed(ActionEvent actionevent)
            {
                UpdateCustomizeRebootMessage();
            }

        }
);

        new BalloonTip(cbCustomizeRebootMessage, Handler.AGTMOD_PATCHMANAGER_PARAM_POSTSAFEREBOOTPROGRAMNAME);
        panelDisplayRebootDialog.add(cbCustomizeRebootMessage, c2);

        c2.gridx = 1;
        c2.weightx = 1D;

        textSafeRebootName = new JTextField();
        textSafeRebootName.setEditable(true);
        textSafeRebootName.setPreferredSize(new Dimension(200, 20));
        panelDisplayRebootDialog.add(textSafeRebootName, c2);
        new BalloonTip(textSafeRebootName, Handler.AGTMOD_PATCHMANAGER_PARAM_POSTSAFEREBOOTPROGRAMNAME);


        c2.gridx = 0;
        c2.gridy = 1;
        c2.weightx = 0.10000000000000001D;

        cbAddUserName = new JCheckBox(
            WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_POSTUSER));
        // This box gates textPostUser in the same way that cbCustomizeRebootMessage gates the
        // reboot name field.
        cbAddUserName.addActionListener(new ActionListener()
        {

            public void actionPerformed(ActionEvent actionevent)
            {
                UpdateAddUserName();
            }

        }
);
        mainPanel.add(cbAddUserName, c2);
        new BalloonTip(cbAddUserName, Handler.AGTMOD_PATCHMANAGER_PARAM_POSTUSER);

        panelDisplayRebootDialog.add(cbAddUserName, c2);

        c2.gridx = 1;
        c2.weightx = 1D;

        textPostUser = new JTextField();
        textPostUser.setEditable(true);
        textPostUser.setPreferredSize(new Dimension(200, 20));
        panelDisplayRebootDialog.add(textPostUser, c2);
        new BalloonTip(textPostUser, Handler.AGTMOD_PATCHMANAGER_PARAM_POSTUSER);

        rbEndUserInteraction = new JRadioButton(
            WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_ENABLEENDUSERINTERACTION));
        // Both radio buttons share this handler. In a ButtonGroup, selecting either one changes
        // whether rbEndUserInteraction is selected, and that is the only state
        // UpdateEndUserInteraction reads.
        rbEndUserInteraction.addActionListener(new ActionListener()
        {

            public void actionPerformed(ActionEvent actionevent)
            {
                UpdateEndUserInteraction();
            }

        }
);
        new BalloonTip(rbEndUserInteraction, Handler.AGTMOD_PATCHMANAGER_PARAM_ENABLEENDUSERINTERACTION);

        rbRebootAfterLogoff = new JRadioButton(
            WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_NOTIMEOUTENFORCING));
        rbRebootAfterLogoff.addActionListener(new ActionListener()
        {

            public void actionPerformed(ActionEvent actionevent)
            {
                UpdateEndUserInteraction();
            }

        }
);
        new BalloonTip(rbRebootAfterLogoff, Handler.AGTMOD_PATCHMANAGER_PARAM_NOTIMEOUTENFORCING);

        // The group keeps the two choices exclusive. rbEndUserInteraction starts selected, which
        // FillRequest encodes as bit 8 cleared.
        ButtonGroup buttongroup = new ButtonGroup();
        buttongroup.add(rbEndUserInteraction);
        buttongroup.add(rbRebootAfterLogoff);
        rbEndUserInteraction.setSelected(true);

        c2.gridx = 0;
        c2.gridy = 2;
        c2.insets = new Insets(20, 35, 5, 10);
        panelDisplayRebootDialog.add(rbEndUserInteraction, c2);

        c2.gridx = 1;
        panelDisplayRebootDialog.add(rbRebootAfterLogoff, c2);

        c2.gridx = 0;
        c2.gridy = 3;
        c2.gridwidth = 2;
        c2.insets = new Insets(5, 35, 5, 10);

        // This panel holds the cancel and extend options and the three timers. Its contents are
        // enabled only while rbEndUserInteraction is selected.
        panelEndUserInteraction = new JPanel(new GridBagLayout());
        panelEndUserInteraction.setName("panelEndUserInteraction");
        panelDisplayRebootDialog.add(panelEndUserInteraction, c2);

        cbCancelReboot = new JCheckBox(
            WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_CANCELREBOOT));
        new BalloonTip(cbCancelReboot, Handler.AGTMOD_PATCHMANAGER_PARAM_CANCELREBOOT);

        c2.gridy = 0;
        c2.insets = new Insets(0, 15, 5, 10);
        panelEndUserInteraction.add(cbCancelReboot, c2);

        cbCancelCountdown = new JCheckBox(
            WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_CANCELCOUNTDOWN));
        new BalloonTip(cbCancelCountdown, Handler.AGTMOD_PATCHMANAGER_PARAM_CANCELCOUNTDOWN);

        c2.gridy = 1;
        panelEndUserInteraction.add(cbCancelCountdown, c2);

        cbForceRebootIfSessionLocked = new JCheckBox(
            WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_FORCEREBOOTIFSESSIONLOCKED));
        new BalloonTip(cbForceRebootIfSessionLocked, Handler.AGTMOD_PATCHMANAGER_PARAM_FORCEREBOOTIFSESSIONLOCKED);

        c2.gridy = 2;
        panelEndUserInteraction.add(cbForceRebootIfSessionLocked, c2);

        cbExtendCountdown = new JCheckBox(
            WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_EXTENDCOUNTDOWN));
        new BalloonTip(cbExtendCountdown, Handler.AGTMOD_PATCHMANAGER_PARAM_EXTENDCOUNTDOWN);

        c2.gridy = 3;
        panelEndUserInteraction.add(cbExtendCountdown, c2);

        c2.gridx = 0;
        c2.gridy = 4;
        c2.gridwidth = 1;
        c2.weightx = 0.10000000000000001D;
        c2.fill = GridBagConstraints.HORIZONTAL;
        c2.insets = new Insets(5, 15, 5, 10);
        panelEndUserInteraction.add(new JLabel(
            WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_POSTINITIALTIMEMIN)), c2);

        // SpinnerNumberModel arguments are value, minimum, maximum and step, so this spinner
        // starts at 2 and steps by 1 within 1..999. The maximum-time spinner below starts at 5.
        SpinnerNumberModel spinnernumbermodel = new SpinnerNumberModel(2, 1, 999, 1);
        textPostInitialTimeMin = new JSpinner(spinnernumbermodel);
        textPostInitialTimeMin.setPreferredSize(new Dimension(100, 20));
        // The tooltip is attached to the editor's first child, the text field the user types into,
        // rather than to the spinner's outer frame.
        new BalloonTip((JComponent)textPostInitialTimeMin.getEditor().getComponent(0), Handler.AGTMOD_PATCHMANAGER_PARAM_POSTINITIALTIMEMIN);

        c2.gridx = 1;
        c2.fill = GridBagConstraints.NONE;
        c2.insets = new Insets(5, 0, 5, 10);
        panelEndUserInteraction.add(textPostInitialTimeMin, c2);

        c2.gridx = 0;
        c2.gridy = 5;
        c2.weightx = 0.10000000000000001D;
        c2.fill = GridBagConstraints.HORIZONTAL;
        c2.insets = new Insets(5, 15, 5, 10);
        panelEndUserInteraction.add(new JLabel(
            WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_POSTTIMEINCREMENTMIN)), c2);

        spinnernumbermodel = new SpinnerNumberModel(2, 1, 999, 1);
        textPostTimeIncrementMin = new JSpinner(spinnernumbermodel);
        textPostTimeIncrementMin.setPreferredSize(new Dimension(100, 20));
        new BalloonTip((JComponent)textPostTimeIncrementMin.getEditor().getComponent(0), Handler.AGTMOD_PATCHMANAGER_PARAM_POSTTIMEINCREMENTMIN);

        c2.gridx = 1;
        c2.fill = GridBagConstraints.NONE;
        c2.insets = new Insets(5, 0, 5, 10);
        panelEndUserInteraction.add(textPostTimeIncrementMin, c2);

        c2.gridx = 0;
        c2.gridy = 6;
        c2.weightx = 0.10000000000000001D;
        c2.fill = GridBagConstraints.HORIZONTAL;
        c2.insets = new Insets(5, 15, 5, 10);
        panelEndUserInteraction.add(new JLabel(
            WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_POSTMAXTIMEMIN)), c2);

        spinnernumbermodel = new SpinnerNumberModel(5, 1, 999, 1);
        textPostMaxTimeMin = new JSpinner(spinnernumbermodel);
        textPostMaxTimeMin.setPreferredSize(new Dimension(100, 20));
        new BalloonTip((JComponent)textPostMaxTimeMin.getEditor().getComponent(0), Handler.AGTMOD_PATCHMANAGER_PARAM_POSTMAXTIMEMIN);

        c2.gridx = 1;
        c2.fill = GridBagConstraints.NONE;
        c2.insets = new Insets(5, 0, 5, 10);
        panelEndUserInteraction.add(textPostMaxTimeMin, c2);

        add(mainPanel, "Center");

        // FillInComponents normally ends with UpdateRebootPanel. Its early return on an empty
        // loaded reboot type skips that call, so this second call makes the enabled state match
        // the combo on every path.
        FillInComponents();
        UpdateRebootPanel();
    }

    /**
     * Picks the source by iPatchGroupID: a non-null, nonzero ID queries agent, and null or 0 reads
     * console preferences. Both paths set the same controls in the same order, and agent must be
     * non-null on the first path.
     */
    public void FillInComponents()
    {
        if (iPatchGroupID != null &&
            iPatchGroupID.intValue() != 0)
        {
            // Request parameters for the load action. The patch-job flag is sent as Integer 1 or
            // 0, and a true flag asks for all options of the group.
            Hashtable hashtable = new Hashtable();
            hashtable.put(Handler.DB_PARAM_PATCHGROUPID, iPatchGroupID);
            hashtable.put(Handler.DB_PARAM_ISPATCHJOB, fIsPatchJob ? new Integer(1) : new Integer(0));
            hashtable.put(Handler.DB_PARAM_PATCHGROUPALLOPTIONS, true);

            // If the action reports failure, no control is changed and only the closing
            // UpdateRebootPanel runs.
            if (agent.PerformAction("V64DbPatchManagementPremiumLoadOptions", hashtable))
            {
                // Each field comes back as a vector, and only its first element is used. An empty
                // or null reboot type is treated as a failed load.
                String rebootType = (String)agent.GetFieldAsVector(Handler.AGTMOD_PATCHMANAGER_PARAM_REBOOTTYPE).elementAt(0);
                if (rebootType == null ||
                    rebootType.length() == 0)
                {
                    // Returning here skips the closing UpdateRebootPanel, and no control has been
                    // changed yet at this point.
                    System.out.println("***** FAILED to load Post Install Options. ******");
                    return;
                }

                // Builds the same key that was used for the combo items; for example, "1" gives
                // _MISC_PATCHMANAGERPREMIUM_REBOOTTYPE_1_. A non-editable JComboBox ignores an
                // item that is not in its list, so any other stored value leaves the current
                // selection in place.
                String lookupKey = ("_MISC_PATCHMANAGERPREMIUM_REBOOTTYPE_" + rebootType + "_");
                comboRebootType.setSelectedItem(
                    WidgetLocale.Lookup(lookupKey));

                // Decode the option bit mask, highest bit first, into boxes cleared of any earlier
                // load
                cbShutdownAfterReboot.setSelected(false);
                cbDisplayRebootDialog.setSelected(false);
                cbForceRebootIfSessionLocked.setSelected(false);
                cbCancelReboot.setSelected(false);
                cbCancelCountdown.setSelected(false);
                cbExtendCountdown.setSelected(false);
                int remainder = 0;
                // The mask is parsed from the element's string form, and new Integer throws
                // NumberFormatException if that text is not a whole number.
                int mask = (new Integer(agent.GetFieldAsVector(Handler.AGTMOD_PATCHMANAGER_PARAM_POSTOPTIONMASK).elementAt(0).toString())).intValue();
                // Each step subtracts one bit weight and keeps the result only if it stays
                // non-negative. For masks 0..127 this tests each bit. For 45 the trace is 32
                // (dialog) leaving 13, then 8 (logoff) leaving 5, then 4 (cancel reboot) leaving
                // 1, then 1 (extend countdown) leaving 0. A value of 128 or more ticks every
                // option, and a negative value ticks none.
                if ((remainder = mask - 64) >= 0)
                {
                    mask = remainder;
                    cbShutdownAfterReboot.setSelected(true);
                }
                if ((remainder = mask - 32) >= 0)
                {
                    mask = remainder;
                    cbDisplayRebootDialog.setSelected(true);
                }
                if ((remainder = mask - 16) >= 0)
                {
                    mask = remainder;
                    cbForceRebootIfSessionLocked.setSelected(true);
                }
                // Bit 8 chooses between the two radio buttons. The else branch is needed because
                // the buttons are not cleared beforehand the way the checkboxes are.
                if ((remainder = mask - 8) >= 0)
                {
                    mask = remainder;
                    rbRebootAfterLogoff.setSelected(true);
                }
                else
                {
                    rbEndUserInteraction.setSelected(true);
                }
                if ((remainder = mask - 4) >= 0)
                {
                    mask = remainder;
                    cbCancelReboot.setSelected(true);
                }
                if ((remainder = mask - 2) >= 0)
                {
                    mask = remainder;
                    cbCancelCountdown.setSelected(true);
                }
                if ((remainder = mask - 1) >= 0)
                {
                    mask = remainder;
                    cbExtendCountdown.setSelected(true);
                }
                // The three timer values are parsed from their string forms, and new Integer
                // throws NumberFormatException on non-numeric text.
                textPostInitialTimeMin.setValue(new Integer(
                    agent.GetFieldAsVector(Handler.AGTMOD_PATCHMANAGER_PARAM_POSTINITIALTIMEMIN).elementAt(0).toString()));

                textPostTimeIncrementMin.setValue(new Integer(
                    agent.GetFieldAsVector(Handler.AGTMOD_PATCHMANAGER_PARAM_POSTTIMEINCREMENTMIN).elementAt(0).toString()));

                textPostMaxTimeMin.setValue(new Integer(
                    agent.GetFieldAsVector(Handler.AGTMOD_PATCHMANAGER_PARAM_POSTMAXTIMEMIN).elementAt(0).toString()));

                // The elements are cast to String, so the agent must return text for these two
                // fields.
                textSafeRebootName.setText((String)
                    agent.GetFieldAsVector(Handler.AGTMOD_PATCHMANAGER_PARAM_POSTSAFEREBOOTPROGRAMNAME).elementAt(0));
                textPostUser.setText((String)
                    agent.GetFieldAsVector(Handler.AGTMOD_PATCHMANAGER_PARAM_POSTUSER).elementAt(0));
                // Each checkbox follows whether its loaded text is non-empty, mirroring
                // FillRequest, which saves an empty string when a box is clear. setSelected fires
                // no action event, so the fields' enabled state is left to the closing
                // UpdateRebootPanel.
                if (textSafeRebootName.getText().length() > 0)
                {
                    cbCustomizeRebootMessage.setSelected(true);
                }
                else
                {
                    cbCustomizeRebootMessage.setSelected(false);
                }
                if (textPostUser.getText().length() > 0)
                {
                    cbAddUserName.setSelected(true);
                }
                else
                {
                    cbAddUserName.setSelected(false);
                }
            }

        }
        else
        {

            // Preference path. The reboot type and mask are read back under the same names that
            // FillRequest writes when it is given a null table.
            String rebootType = console.GetPreference("PMRebootType");
            String lookupKey = ("_MISC_PATCHMANAGERPREMIUM_REBOOTTYPE_" + rebootType + "_");
            comboRebootType.setSelectedItem(
                WidgetLocale.Lookup(lookupKey));

            // Decode the option bit mask, highest bit first, into boxes cleared of any earlier
            // load
            cbShutdownAfterReboot.setSelected(false);
            cbDisplayRebootDialog.setSelected(false);
            cbForceRebootIfSessionLocked.setSelected(false);
            cbCancelReboot.setSelected(false);
            cbCancelCountdown.setSelected(false);
            cbExtendCountdown.setSelected(false);
            int remainder = 0;
            // The decoding is the same as on the agent path. A preference that is not a whole
            // number makes new Integer throw NumberFormatException.
            int mask = (new Integer(console.GetPreference("PMPostOptionMask"))).intValue();
            if ((remainder = mask - 64) >= 0)
            {
                mask = remainder;
                cbShutdownAfterReboot.setSelected(true);
            }
            if ((remainder = mask - 32) >= 0)
            {
                mask = remainder;
                cbDisplayRebootDialog.setSelected(true);
            }
            if ((remainder = mask - 16) >= 0)
            {
                mask = remainder;
                cbForceRebootIfSessionLocked.setSelected(true);
            }
            if ((remainder = mask - 8) >= 0)
            {
                mask = remainder;
                rbRebootAfterLogoff.setSelected(true);
            }
            else
            {
                rbEndUserInteraction.setSelected(true);
            }
            if ((remainder = mask - 4) >= 0)
            {
                mask = remainder;
                cbCancelReboot.setSelected(true);
            }
            if ((remainder = mask - 2) >= 0)
            {
                mask = remainder;
                cbCancelCountdown.setSelected(true);
            }
            if ((remainder = mask - 1) >= 0)
            {
                mask = remainder;
                cbExtendCountdown.setSelected(true);
            }
            // The spinners take their values from the minute preferences, each parsed as an
            // Integer first.
            textPostInitialTimeMin.setValue(new Integer(console.GetPreference("PMPostInitialTimeMin")));

            textPostTimeIncrementMin.setValue(new Integer(console.GetPreference("PMPostTimeIncrementMin")));

            textPostMaxTimeMin.setValue(new Integer(console.GetPreference("PMPostMaxTimeMin")));

            textSafeRebootName.setText(console.GetPreference("PMPostSafeRebootProgramName"));
            textPostUser.setText(console.GetPreference("PMPostUserName"));
            if (textSafeRebootName.getText().length() > 0)
            {
                cbCustomizeRebootMessage.setSelected(true);
            }
            else
            {
                cbCustomizeRebootMessage.setSelected(false);
            }
            if (textPostUser.getText().length() > 0)
            {
                cbAddUserName.setSelected(true);
            }
            else
            {
                cbAddUserName.setSelected(false);
            }
        }
        // The checkbox and radio setSelected calls above fire no action listeners. This call
        // brings every nested control's enabled state in line with the loaded values.
        UpdateRebootPanel();
    }

    private void UpdateCustomizeRebootMessage()
    {
        // Called from the checkbox's listener and from UpdateDisplayRebootDialogPanel, so the
        // field stays disabled while its box is clear even after its panel is re-enabled.
        textSafeRebootName.setEnabled(cbCustomizeRebootMessage.isSelected());
    }

    private void UpdateAddUserName()
    {
        textPostUser.setEnabled(cbAddUserName.isSelected());
    }

    private void UpdateEndUserInteraction()
    {
        // With rbRebootAfterLogoff selected, the cancel, extend and lock options and all three
        // timers are greyed out.
        EnablePanel(panelEndUserInteraction, rbEndUserInteraction.isSelected());
    }

    private void UpdateRebootPanel()
    {
        // Reboot type 0 disables the shutdown box and the whole reboot options area. Any other
        // item enables them and leaves the inner panels to their own update methods.
        boolean enable = !comboRebootType.getSelectedItem().equals(WidgetLocale.Lookup("_MISC_PATCHMANAGERPREMIUM_REBOOTTYPE_0_"));
        cbShutdownAfterReboot.setEnabled(enable);
        // When enabling, EnablePanel hands the named inner panels to their update methods, so
        // their checkbox- and radio-driven states are kept rather than turned on wholesale.
        EnablePanel(panelRebootOptions, enable);
    }

    /**
     * Disabling greys out every control in the dialog panel, including the nested end-user panel.
     * Enabling first turns them on through EnablePanel and then lets the two text fields follow
     * their checkboxes. The reverse order would have the blanket enable overwrite the
     * checkbox-driven state.
     */
    private void UpdateDisplayRebootDialogPanel()
    {
        EnablePanel(panelDisplayRebootDialog, cbDisplayRebootDialog.isSelected());
        if (cbDisplayRebootDialog.isSelected())
        {
            UpdateCustomizeRebootMessage();
            UpdateAddUserName();
        }
    }

    /**
     * Recursively sets the enabled state of every leaf control under component. Unnamed container
     * children are walked. The two special panels and the radio pair are delegated to their update
     * methods when enabling, so that enabling restores dependent state instead of enabling
     * everything.
     */
    private void EnablePanel(Component component, boolean enable)
    {
        Component components[] = null;
        if (component instanceof JViewport)
        {
            components = ((JViewport) component).getComponents();
        }
        else
            if (component instanceof JScrollPane)
            {
                components = ((JScrollPane) component).getComponents();
            }
            else
            {
                // Any container other than a JViewport or JScrollPane is cast to JPanel, so
                // passing another container type throws ClassCastException.
                components = ((JPanel) component).getComponents();
            }
        for (int i = 0; i < components.length; i++)
        {
            Component child = components[i];
            if ((child instanceof JPanel) ||
                (child instanceof JScrollPane) ||
                (child instanceof JViewport))
            {
                // Unnamed nested containers, such as layout-only panels, are walked the same way
                // as their parent.
                if (child.getName() == null ||
                    child.getName().length() <= 0)
                {
                    EnablePanel(child, enable);
                }
                else
                    if (enable &&
                        child.getName().equals("panelDisplayRebootDialog"))
                    {
                        UpdateDisplayRebootDialogPanel();
                    }
                    else
                        if (enable &&
                            child.getName().equals("panelEndUserInteraction"))
                        {
                            UpdateEndUserInteraction();
                        }
                        else
                        {
                            EnablePanel(child, enable);
                        }
            }
            else if (enable &&
                       child instanceof JRadioButton)
            {
                // In panelDisplayRebootDialog the radio buttons come just before
                // panelEndUserInteraction. Breaking here skips the second radio and that panel,
                // both of which have just been set, and it would also skip anything later added
                // after the radios in that container.
                rbEndUserInteraction.setEnabled(enable);
                rbRebootAfterLogoff.setEnabled(enable);
                UpdateEndUserInteraction();
                break;
            }
            else
            {
                // Leaf controls, and radio buttons when disabling, take the requested state
                // directly.
                child.setEnabled(enable);
            }
        }

    }

    /**
     * Reads the form without validating it. A non-null hashtable receives every value as a String
     * under the agent parameter keys, and a null table saves the same values as console
     * preferences for the next preference-path load. Values are saved whether or not their control
     * is currently enabled.
     */
    public void FillRequest(Hashtable hashtable)
    {
        // Turns the displayed label back into its type code, "0" or "1". A label matching neither
        // would be passed on as displayed.
        String rebootType = comboRebootType.getSelectedItem().toString();
        if (rebootType.equals(WidgetLocale.Lookup("_MISC_PATCHMANAGERPREMIUM_REBOOTTYPE_0_")))
        {
            rebootType = "0";
        }
        else
            if (rebootType.equals(WidgetLocale.Lookup("_MISC_PATCHMANAGERPREMIUM_REBOOTTYPE_1_")))
            {
                rebootType = "1";
            }
        // The mask is rebuilt with the same weights that FillInComponents decodes. For example,
        // shutdown, dialog and cancel countdown give 64 + 32 + 2 = 98.
        int optionMask = 0;
        optionMask += (new Integer(cbShutdownAfterReboot.isSelected() ? 64 : 0)).intValue();
        optionMask += (new Integer(cbDisplayRebootDialog.isSelected() ? 32 : 0)).intValue();
        optionMask += (new Integer(cbForceRebootIfSessionLocked.isSelected() ? 16 : 0)).intValue();
        optionMask += (new Integer(rbRebootAfterLogoff.isSelected() ? 8 : 0)).intValue();
        optionMask += (new Integer(cbCancelReboot.isSelected() ? 4 : 0)).intValue();
        optionMask += (new Integer(cbCancelCountdown.isSelected() ? 2 : 0)).intValue();
        optionMask += (new Integer(cbExtendCountdown.isSelected() ? 1 : 0)).intValue();
        if (hashtable != null)
        {
            // An unticked box saves an empty name, so the next load leaves the box clear and the
            // field disabled.
            if (cbCustomizeRebootMessage.isSelected())
            {
                hashtable.put(Handler.AGTMOD_PATCHMANAGER_PARAM_POSTSAFEREBOOTPROGRAMNAME, textSafeRebootName.getText());
            }
            else
            {

                hashtable.put(Handler.AGTMOD_PATCHMANAGER_PARAM_POSTSAFEREBOOTPROGRAMNAME, new String(""));
            }
            if (cbAddUserName.isSelected())
            {
                hashtable.put(Handler.AGTMOD_PATCHMANAGER_PARAM_POSTUSER, textPostUser.getText());
            }
            else
            {

                hashtable.put(Handler.AGTMOD_PATCHMANAGER_PARAM_POSTUSER, new String(""));
            }
            hashtable.put(Handler.AGTMOD_PATCHMANAGER_PARAM_REBOOTTYPE, rebootType);
            hashtable.put(Handler.AGTMOD_PATCHMANAGER_PARAM_POSTOPTIONMASK, (new Integer(optionMask)).toString());
            // Spinner values are Integers, so toString yields plain decimal text in the range
            // 1..999.
            hashtable.put(Handler.AGTMOD_PATCHMANAGER_PARAM_POSTINITIALTIMEMIN, textPostInitialTimeMin.getValue().toString());

            hashtable.put(Handler.AGTMOD_PATCHMANAGER_PARAM_POSTTIMEINCREMENTMIN, textPostTimeIncrementMin.getValue().toString());

            hashtable.put(Handler.AGTMOD_PATCHMANAGER_PARAM_POSTMAXTIMEMIN, textPostMaxTimeMin.getValue().toString());
        }
        else
        {
            // The preference names here match those read in FillInComponents, so a save followed
            // by a load restores the same form.
            if (cbCustomizeRebootMessage.isSelected())
            {
                console.SetPreference("PMPostSafeRebootProgramName", textSafeRebootName.getText());
            }
            else
            {

                console.SetPreference("PMPostSafeRebootProgramName", new String(""));
            }
            if (cbAddUserName.isSelected())
            {
                console.SetPreference("PMPostUserName", textPostUser.getText());
            }
            else
            {

                console.SetPreference("PMPostUserName", new String(""));
            }
            console.SetPreference("PMRebootType", rebootType);
            console.SetPreference("PMPostOptionMask", (new Integer(optionMask)).toString());
            console.SetPreference("PMPostInitialTimeMin", textPostInitialTimeMin.getValue().toString());
            console.SetPreference("PMPostTimeIncrementMin", textPostTimeIncrementMin.getValue().toString());
            console.SetPreference("PMPostMaxTimeMin", textPostMaxTimeMin.getValue().toString());
        }
    }

    /**
     * Returns the inner grid that holds every control, as opposed to this outer wrapper.
     */
    public JPanel GetMainPanel()
    {
        return mainPanel;
    }

    public void SetPatchGroupID(Integer patchGroupID)
    {
        // This only records the ID. The form is not reloaded until FillInComponents is called
        // again, and there a null or 0 value selects the preference path.
        iPatchGroupID = patchGroupID;
    }

    public void SetIsPatchJob(boolean isPatchJob)
    {
        // Only affects the next agent-path load, where it is sent as Integer 1 or 0.
        fIsPatchJob = isPatchJob;
    }


    /**
     * Preference store, used when no patch group is set and when FillRequest is given no table.
     */
    private ConsoleNodeServices console;

    private JPanel mainPanel;

    private JComboBox comboRebootType;
    private JCheckBox cbShutdownAfterReboot;
    private JCheckBox cbDisplayRebootDialog;
    private JCheckBox cbCustomizeRebootMessage;
    private JTextField textSafeRebootName;
    private JCheckBox cbAddUserName;
    private JTextField textPostUser;

    private JRadioButton rbEndUserInteraction;
    private JRadioButton rbRebootAfterLogoff;
    private JCheckBox cbCancelReboot;
    private JCheckBox cbCancelCountdown;
    private JCheckBox cbExtendCountdown;
    private JCheckBox cbForceRebootIfSessionLocked;
    private JSpinner textPostInitialTimeMin;
    private JSpinner textPostTimeIncrementMin;
    private JSpinner textPostMaxTimeMin;

    private JPanel panelRebootOptions;
    private JPanel panelDisplayRebootDialog;
    private JPanel panelEndUserInteraction;

    /**
     * Selects the store: null or 0 means console preferences, and any other value is sent as the
     * patch group in the load request.
     */
    private Integer iPatchGroupID;
    private boolean fIsPatchJob = false;
    /**
     * Used only on the agent path of FillInComponents, where PerformAction runs first and
     * GetFieldAsVector then reads its results.
     */
    private AgentXmlProxy agent;
}

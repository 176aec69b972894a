/*
 * Shows one timer of a client agent in a popup and, when write access is granted, lets the user
 * create a timer or change an existing one. The constructor stores the agent proxy and the timer
 * name, and decides write access from the button set. It then builds the widgets and either loads
 * the timer through a get action or fills starting values for a new timer. OkClicked reads the
 * same widget fields back, checks the name and the two counts, and folds the enable type and
 * frequency choices into one enable-type code. It then sends a set or create action, and a null
 * timer name selects the create path in every step.
 */
package com.velrania.console.popup;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.BalloonTip;
import com.velrania.console.utils.CollectableComboBox;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.ScheduleTools;
import com.velrania.console.utils.WidgetLocale;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;

/**
 * Application client timer editing popup
 *
 */
public class ACTimerEditPopup extends ModuleSettingsPopup {
    /** Handle of our console */
    private ConsoleNodeServices consoleServices;

    /** Flag if we have write access to this timer or not */
    private boolean fWriteAccess;

    /** Textfield with the timer name */
    private AutoDisplayPopup.CollectableTextField textName;

    /** Textarea with the timer description */
    private AutoDisplayPopup.CollectableTextArea textDescription;

    /** Textfield with the timer's cron spec */
    private AutoDisplayPopup.CollectableTextField textCronSpec;

    /** Textfield with the timer's enabletime */
    private AutoDisplayPopup.CollectableTextField textEnableTime;

    /** Combobox with the timer status (enabled/disabled) */
    private CollectableComboBox comboStatus;

    /** Textfield with the timer status (enabled/disabled) */
    private AutoDisplayPopup.CollectableTextField textStatus;

    /** Textfield with the timer enable type */
    private AutoDisplayPopup.CollectableTextField textEnableType;

    /** Combobox with the timer enable type */
    private CollectableComboBox comboEnableType;

    /** Textfield with the timer Frequency */
    private AutoDisplayPopup.CollectableTextField textFrequency;

    /** Combobox with the timer Frequency */
    private CollectableComboBox comboFrequency;

    /** Textfield with the timer action name */
    private AutoDisplayPopup.CollectableTextField textActionName;

    /** Textfield with the timer delete count */
    private AutoDisplayPopup.CollectableTextField textDeleteCount;

    /** Textfield with the timer left delete count */
    private AutoDisplayPopup.CollectableTextField textDeleteCountLeft;

    /** Textfield with the timer disable count */
    private AutoDisplayPopup.CollectableTextField textDisableCount;

    /** Textfield with the timer left disable count */
    private AutoDisplayPopup.CollectableTextField textDisableCountLeft;

    /** String with the current timer, null on new timer */
    private String strTimerName;

    /** Proxy to the client agent */
    private AgentXmlProxy clientAgent;

    /**
     * Constructor
     * @param clientAgent (in) Proxy to the client agent
     * @param strTimerName (in) Timer to edit, null = add new timer
     * @param buttonSets (in) What buttons to display on our popup window
     * @param consoleServices (in) Handle to our console
     */
    public ACTimerEditPopup(AgentXmlProxy clientAgent,
            String strTimerName,
            String buttonSets,
            ConsoleNodeServices consoleServices) {

        // The parent receives the console and the button set; the same button set decides below
        // whether the fields can be edited.
        super(consoleServices, buttonSets);

        // Save parameters
        this.clientAgent = clientAgent;
        // strTimerName stays fixed for the life of the popup. Null means create; otherwise it is
        // the name used to fetch the timer and, in OkClicked, the key of the timer to update even
        // when the user types a new name.
        this.strTimerName = strTimerName;
        this.consoleServices = consoleServices;

        // Only the CLOSE_BUTTON set gives a read-only popup; any other button set grants write
        // access. This must be decided before Init, because CreateAndPlaceObjects reads
        // fWriteAccess to choose between combo boxes and read-only text fields.
        if (buttonSets.equals(CLOSE_BUTTON) == true) {
            fWriteAccess = false;
        } else {
            fWriteAccess = true;
        }

        // Build up visuals and fill parameters
        Init();

        // Fill in ourself
        if (strTimerName != null) {
            // Init runs before this fill step because both fill methods write into the widget
            // fields, and those fields are assigned only in CreateAndPlaceObjects.
            FillInformation();
        } else {
            // A null name means a new timer, so starting values are shown instead of asking the
            // agent.
            FillDefaults();
        }
    }

    /**
     * Create GUI elements and add them to view
     */
    @Override
    protected void CreateAndPlaceObjects() {

        // Constraints for the value column
        GridBagConstraints constGridBagConstraints;
        // Lays out a two-column grid with labels at gridx 0 and values at gridx 1, one timer
        // attribute per row. Both constraint objects are reused for every row, and only gridy
        // (plus gridwidth for the label column) changes between adds. This works because
        // GridBagLayout keeps its own copy of the constraints passed with each component.
        constGridBagConstraints = new GridBagConstraints();
        constGridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        constGridBagConstraints.anchor = GridBagConstraints.NORTH;
        // The insets give 10 pixels on the outer side of each column and 5 on the inner sides: the
        // right edge here, and the left edge for the label column below.
        constGridBagConstraints.insets = new Insets(5, 5, 5, 10);
        // Only the value column gets horizontal weight, so extra dialog width goes to the input
        // fields while the labels keep their preferred width.
        constGridBagConstraints.weightx = 1.0;
        constGridBagConstraints.gridx = 1;

        GridBagConstraints constGridBagConstraintsNames;
        constGridBagConstraintsNames = new GridBagConstraints();
        constGridBagConstraintsNames.fill = GridBagConstraints.HORIZONTAL;
        constGridBagConstraintsNames.anchor = GridBagConstraints.NORTH;
        constGridBagConstraintsNames.insets = new Insets(5, 10, 5, 5);
        constGridBagConstraintsNames.gridx = 0;
        constGridBagConstraintsNames.gridy = 0;
        // The header row spans both columns. Its gridwidth is set back to 1 before the first
        // attribute label so that later labels stay in the left column.
        constGridBagConstraintsNames.gridwidth = 2;

        // Add icon
        // ********************************************

        AutoDisplayPopup.CollectableLabel labelEventEntry = new AutoDisplayPopup.CollectableLabel();
        // The header label has a fixed preferred size of 100 by 50, with a small gap between the
        // icon and its localized caption.
        labelEventEntry.setPreferredSize(new Dimension(100, 50));
        labelEventEntry.setIconTextGap(4);
        labelEventEntry.setText(WidgetLocale.Lookup("_MISC_TIMER_ENTRY_"));
        labelEventEntry.setIcon(IconTable.LoadImageIcon("device/directaccess/timer_l.gif"));
        GetGeneralPanel().add(labelEventEntry, constGridBagConstraintsNames);

        // Add timer name
        // ********************************************
        constGridBagConstraintsNames.gridy = 1;
        // From here on each label uses the same attribute name constant as its value widget's
        // balloon tip, so caption and tip come from one key.
        constGridBagConstraintsNames.gridwidth = 1;
        GetGeneralPanel().add(new AutoDisplayPopup.CollectableLabel(
                WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_TIMERNAME)),
                constGridBagConstraintsNames);
        constGridBagConstraints.gridy = 1;
        textName = new AutoDisplayPopup.CollectableTextField();
        // In read-only mode a text field is made non-editable and loses its border so it reads
        // like plain text; the same pattern repeats for each editable field below.
        if (fWriteAccess == false) {
            textName.setEditable(false);
            textName.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        }
        GetGeneralPanel().add(textName, constGridBagConstraints);
        // The balloon tip is attached to the widget and keyed by the attribute name; the returned
        // object is not kept.
        new BalloonTip(textName,
                Handler.AGTMOD_ATTRNAME_TIMERNAME);

        // Add status
        // ********************************************
        constGridBagConstraintsNames.gridy = 3;
        GetGeneralPanel().add(new AutoDisplayPopup.CollectableLabel(
                WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_TIMERSTATUS)),
                constGridBagConstraintsNames);
        constGridBagConstraints.gridy = 3;
        // A combo box and a text field are both built for the status whatever the access mode, but
        // only one of them is placed on the panel. FillInformation fills both and OkClicked reads
        // the combo, so the combo must exist even when it is not shown.
        comboStatus = new CollectableComboBox(DefaultFontPB);
        // The items are the localized texts themselves. FillInformation selects and OkClicked
        // compares by equal strings from the same lookup keys, so these keys must stay in step
        // with both methods.
        comboStatus.AddItem(new String(WidgetLocale.Lookup("_MISC_ENABLED_")));
        comboStatus.AddItem(new String(WidgetLocale.Lookup("_MISC_DISABLED_")));
        textStatus = new AutoDisplayPopup.CollectableTextField();
        if (fWriteAccess == true) {
            GetGeneralPanel().add(comboStatus, constGridBagConstraints);
            new BalloonTip(comboStatus,
                    Handler.AGTMOD_ATTRNAME_TIMERSTATUS);
        } else {
            // Read-only mode shows the status as borderless, non-editable text instead of the
            // combo.
            textStatus.setEditable(false);
            textStatus.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
            GetGeneralPanel().add(textStatus, constGridBagConstraints);
            new BalloonTip(textStatus,
                    Handler.AGTMOD_ATTRNAME_TIMERSTATUS);
        }

        // Add enabletype
        // ********************************************
        constGridBagConstraintsNames.gridy = 4;
        GetGeneralPanel().add(new AutoDisplayPopup.CollectableLabel(
                WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_TIMERENABLETYPE)),
                constGridBagConstraintsNames);
        constGridBagConstraints.gridy = 4;
        textEnableType = new AutoDisplayPopup.CollectableTextField();
        comboEnableType = new CollectableComboBox(DefaultFontPB);
        // These four enable type choices and the four frequency choices below form a 4 by 4 grid.
        // OkClicked folds each pair into one enable-type code, and FillInformation splits a code
        // back into the pair.
        comboEnableType.AddItem(new String(WidgetLocale.Lookup("_MISC_NEVER_")));
        comboEnableType.AddItem(new String(WidgetLocale.Lookup("_MISC_IMMEDIATE_")));
        comboEnableType.AddItem(new String(WidgetLocale.Lookup("_MISC_AGENTSTARTUP_")));
        comboEnableType.AddItem(new String(WidgetLocale.Lookup("_MISC_ENABLETIME_")));

        // With write access the combo is placed; otherwise the plain text field, which
        // FillInformation fills with the same localized text.
        if (fWriteAccess == true) {
            GetGeneralPanel().add(comboEnableType, constGridBagConstraints);
            new BalloonTip(comboEnableType,
                    Handler.AGTMOD_ATTRNAME_TIMERENABLETYPE);
        } else {
            textEnableType.setEditable(false);
            textEnableType.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
            GetGeneralPanel().add(textEnableType, constGridBagConstraints);
            new BalloonTip(textEnableType,
                    Handler.AGTMOD_ATTRNAME_TIMERENABLETYPE);
        }

        // Add Frequency
        // ********************************************
        constGridBagConstraintsNames.gridy = 5;
        GetGeneralPanel().add(new AutoDisplayPopup.CollectableLabel(
                WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_FREQUENCY)),
                constGridBagConstraintsNames);
        constGridBagConstraints.gridy = 5;
        textFrequency = new AutoDisplayPopup.CollectableTextField();
        comboFrequency = new CollectableComboBox(DefaultFontPB);
        // Frequency has no attribute of its own and is derived from the enable-type code. The
        // 'every' entry stands for the plain codes that are not tied to agent startup or session
        // events.
        comboFrequency.AddItem(new String(WidgetLocale.Lookup("_MISC_EVERY_")));
        comboFrequency.AddItem(new String(WidgetLocale.Lookup("_MISC_EVERYAGENTSTARTUP_")));
        comboFrequency.AddItem(new String(WidgetLocale.Lookup("_MISC_SESSIONSTARTUP_")));
        comboFrequency.AddItem(new String(WidgetLocale.Lookup("_MISC_SESSIONCLOSED_")));

        // Same choice between combo and read-only text as for status and enable type above.
        if (fWriteAccess == true) {
            GetGeneralPanel().add(comboFrequency, constGridBagConstraints);
            new BalloonTip(comboFrequency,
                    Handler.AGTMOD_ATTRNAME_FREQUENCY);
        } else {
            textFrequency.setEditable(false);
            textFrequency.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
            GetGeneralPanel().add(textFrequency, constGridBagConstraints);
            new BalloonTip(textFrequency,
                    Handler.AGTMOD_ATTRNAME_FREQUENCY);
        }

        // Add enabletime
        // ********************************************
        constGridBagConstraintsNames.gridy = 6;
        GetGeneralPanel().add(new AutoDisplayPopup.CollectableLabel(
                WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_TIMERENABLETIME)),
                constGridBagConstraintsNames);
        constGridBagConstraints.gridy = 6;
        textEnableTime = new AutoDisplayPopup.CollectableTextField();
        // Enable time is display-only in both modes, and OkClicked does not send it back to the
        // agent.
        textEnableTime.setEditable(false);
        textEnableTime.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        GetGeneralPanel().add(textEnableTime, constGridBagConstraints);
        new BalloonTip(textEnableTime,
                Handler.AGTMOD_ATTRNAME_TIMERENABLETIME);

        // Add cronspec
        // ********************************************
        constGridBagConstraintsNames.gridy = 7;
        GetGeneralPanel().add(new AutoDisplayPopup.CollectableLabel(
                WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_TIMERCRONSPEC)),
                constGridBagConstraintsNames);
        constGridBagConstraints.gridy = 7;
        textCronSpec = new AutoDisplayPopup.CollectableTextField();
        // The cron spec follows the write-access rule and is sent as typed by OkClicked, without
        // any check on its format.
        if (fWriteAccess == false) {
            textCronSpec.setEditable(false);
            textCronSpec.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        }
        GetGeneralPanel().add(textCronSpec, constGridBagConstraints);
        new BalloonTip(textCronSpec,
                Handler.AGTMOD_ATTRNAME_TIMERCRONSPEC);

        // Add action name
        // ********************************************
        constGridBagConstraintsNames.gridy = 8;
        GetGeneralPanel().add(new AutoDisplayPopup.CollectableLabel(
                WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_TIMERACTIONNAME)),
                constGridBagConstraintsNames);
        constGridBagConstraints.gridy = 8;
        textActionName = new AutoDisplayPopup.CollectableTextField();
        // The action name is likewise editable only with write access and sent unchanged.
        if (fWriteAccess == false) {
            textActionName.setEditable(false);
            textActionName.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        }
        GetGeneralPanel().add(textActionName, constGridBagConstraints);
        new BalloonTip(textActionName,
                Handler.AGTMOD_ATTRNAME_TIMERACTIONNAME);

        // Add disable count
        // ********************************************
        constGridBagConstraintsNames.gridy = 9;
        GetGeneralPanel().add(new AutoDisplayPopup.CollectableLabel(
                WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_TIMERDISABLECOUNT)),
                constGridBagConstraintsNames);
        constGridBagConstraints.gridy = 9;
        textDisableCount = new AutoDisplayPopup.CollectableTextField();
        // The disable count is editable with write access; OkClicked parses it as an int and
        // rejects text that is not a decimal number.
        if (fWriteAccess == false) {
            textDisableCount.setEditable(false);
            textDisableCount.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        }
        GetGeneralPanel().add(textDisableCount, constGridBagConstraints);
        new BalloonTip(textDisableCount,
                Handler.AGTMOD_ATTRNAME_TIMERDISABLECOUNT);

        // Add disable count left
        // ********************************************
        constGridBagConstraintsNames.gridy = 10;
        GetGeneralPanel().add(new AutoDisplayPopup.CollectableLabel(
                WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_TIMERDISABLECOUNTLEFT)),
                constGridBagConstraintsNames);
        constGridBagConstraints.gridy = 10;
        textDisableCountLeft = new AutoDisplayPopup.CollectableTextField();
        // The count-left fields are read-only in both modes and, like the enable time, are shown
        // but never written back.
        textDisableCountLeft.setEditable(false);
        textDisableCountLeft.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        GetGeneralPanel().add(textDisableCountLeft, constGridBagConstraints);
        new BalloonTip(textDisableCountLeft,
                Handler.AGTMOD_ATTRNAME_TIMERDISABLECOUNTLEFT);

        // Add delete count
        // ********************************************
        constGridBagConstraintsNames.gridy = 11;
        GetGeneralPanel().add(new AutoDisplayPopup.CollectableLabel(
                WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_TIMERDELETECOUNT)),
                constGridBagConstraintsNames);
        constGridBagConstraints.gridy = 11;
        textDeleteCount = new AutoDisplayPopup.CollectableTextField();
        // The delete count is editable with write access and is parsed like the disable count in
        // OkClicked.
        if (fWriteAccess == false) {
            textDeleteCount.setEditable(false);
            textDeleteCount.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        }
        GetGeneralPanel().add(textDeleteCount, constGridBagConstraints);
        new BalloonTip(textDeleteCount,
                Handler.AGTMOD_ATTRNAME_TIMERDELETECOUNT);

        // Add delete count left
        // ********************************************
        constGridBagConstraintsNames.gridy = 12;
        GetGeneralPanel().add(new AutoDisplayPopup.CollectableLabel(
                WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_TIMERDELETECOUNTLEFT)),
                constGridBagConstraintsNames);
        constGridBagConstraints.gridy = 12;
        textDeleteCountLeft = new AutoDisplayPopup.CollectableTextField();
        // Read-only whatever the access mode, matching the disable count left field.
        textDeleteCountLeft.setEditable(false);
        textDeleteCountLeft.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        GetGeneralPanel().add(textDeleteCountLeft, constGridBagConstraints);
        new BalloonTip(textDeleteCountLeft,
                Handler.AGTMOD_ATTRNAME_TIMERDELETECOUNTLEFT);

        // Add description
        // ********************************************
        constGridBagConstraintsNames.gridy = 13;
        GetGeneralPanel().add(new AutoDisplayPopup.CollectableLabel(
                WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_TIMERDESCRIPTION)),
                constGridBagConstraintsNames);
        constGridBagConstraints.gridy = 13;
        // The description area has a fixed preferred size of 150 by 60 and wraps at word
        // boundaries rather than widening the dialog.
        textDescription = new AutoDisplayPopup.CollectableTextArea();
        textDescription.setPreferredSize(new Dimension(150, 60));
        textDescription.setLineWrap(true);
        textDescription.setWrapStyleWord(true);
        if (fWriteAccess == false) {
            // In read-only mode the area also becomes non-opaque so the panel background shows
            // through, matching the borderless text fields.
            textDescription.setOpaque(false);
            textDescription.setEditable(false);
            textDescription.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        }
        GetGeneralPanel().add(textDescription, constGridBagConstraints);
        new BalloonTip(textDescription,
                Handler.AGTMOD_ATTRNAME_TIMERDESCRIPTION);
    }

    /**
     * Fill fields in with reasonable defaults
     */
    protected void FillDefaults() {
        // Only the cron spec and the two counts get starting values; name, description and action
        // name stay empty, so OkClicked refuses to save until a name is typed. The counts start as
        // "0", which OkClicked sends as the integer 0.
        textCronSpec.setText("0 0 %1 * * *");
        textDeleteCount.setText("0");
        textDisableCount.setText("0");
    }

    /**
     * Fill all known information on the timer in our fields
     */
    protected void FillInformation() {
        // Ask the client agent for information on this timer
        Hashtable hashActionParameters;
        // Sends a get action keyed by the timer name and copies the reply into the widgets. Combo
        // and text variants are filled together so either access mode shows the same values.
        hashActionParameters = new Hashtable<>();
        hashActionParameters.put(Handler.AGTMOD_PARAM_TIMERNAME, strTimerName);

        // Only a successful action is read; on failure a line is printed and the fields stay as
        // created, so the user has to fill them in.
        if (clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_TIMER_GET,
                hashActionParameters) != false) {

            // Walk through all records
            Vector recordSet = null;
            Hashtable record = null;
            // The reply's values field is a vector of records. Each record must hold every
            // attribute read below, because toString or an Integer cast is applied to each value.
            // Enable time, status and enable type must be Integers.
            recordSet = clientAgent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
            // Each record overwrites every field, so with several records the last one is shown;
            // with an empty vector no field changes.
            for (int counter = 0; counter < recordSet.size(); counter++) {
                record = (Hashtable) recordSet.elementAt(counter);
                // Values are shown as their toString text; OkClicked later parses the two editable
                // count fields back into Integers.
                textName.setText(record.get(Handler.AGTMOD_ATTRNAME_TIMERNAME).toString());
                textDescription.setText(record.get(Handler.AGTMOD_ATTRNAME_TIMERDESCRIPTION).toString());
                textCronSpec.setText(record.get(Handler.AGTMOD_ATTRNAME_TIMERCRONSPEC).toString());
                textActionName.setText(record.get(Handler.AGTMOD_ATTRNAME_TIMERACTIONNAME).toString());
                textDeleteCount.setText(record.get(Handler.AGTMOD_ATTRNAME_TIMERDELETECOUNT).toString());
                textDeleteCountLeft.setText(record.get(Handler.AGTMOD_ATTRNAME_TIMERDELETECOUNTLEFT).toString());
                textDisableCount.setText(record.get(Handler.AGTMOD_ATTRNAME_TIMERDISABLECOUNT).toString());
                textDisableCountLeft.setText(record.get(Handler.AGTMOD_ATTRNAME_TIMERDISABLECOUNTLEFT).toString());

                // Manage timestamps
                Integer timerEnableTime = (Integer) record.get(Handler.AGTMOD_ATTRNAME_TIMERENABLETIME);
                // Zero or a negative value means no enable time is set and shows the localized
                // 'always' text. A positive value is turned into display text by ScheduleTools
                // using the console.
                if (timerEnableTime.intValue() <= 0) {
                    // No enable time set
                    textEnableTime.setText(WidgetLocale.Lookup("_MISC_ALWAYS_"));
                } else {
                    String strTemp = ScheduleTools.TranslateTimestamp(timerEnableTime.longValue(),
                            GetConsole(), false);
                    textEnableTime.setText(strTemp);
                }

                Integer timerEnableStatus = (Integer) record.get(Handler.AGTMOD_ATTRNAME_TIMERSTATUS);
                // Status 0 shows disabled, and any other value, such as 1 or 2, shows enabled.
                // OkClicked writes back only 1 or 0, so a loaded 2 would be saved as 1.
                if (timerEnableStatus.compareTo(new Integer(0)) == 0) {
                    comboStatus.setSelectedItem(WidgetLocale.Lookup("_MISC_DISABLED_"));
                    textStatus.setText(WidgetLocale.Lookup("_MISC_DISABLED_"));
                } else {
                    comboStatus.setSelectedItem(WidgetLocale.Lookup("_MISC_ENABLED_"));
                    textStatus.setText(WidgetLocale.Lookup("_MISC_ENABLED_"));
                }

                // Chose correct item in enable type box
                Integer timerEnableType = (Integer) record.get(Handler.AGTMOD_ATTRNAME_TIMERENABLETYPE);
                // One enable-type code holds both the enable type and the frequency. Each branch
                // gathers the four codes that share one enable type across the four frequency
                // families; for example TIMERSESSIONENABLENEXT selects the agent startup entry. If
                // the code matches none of the sixteen, the enable type widgets keep their earlier
                // content.
                if ((timerEnableType.compareTo(Handler.AGTMOD_ATTRVALUE_TIMERENABLETYPENEVER) == 0) ||
                        (timerEnableType.compareTo(Handler.AGTMOD_ATTRVALUE_TIMERSTARTUPENABLENEVER) == 0) ||
                        (timerEnableType.compareTo(Handler.AGTMOD_ATTRVALUE_TIMERSESSIONENABLENEVER) == 0) ||
                        (timerEnableType.compareTo(Handler.AGTMOD_ATTRVALUE_TIMERENDSESSIONENABLENEVER) == 0)) {
                    comboEnableType.setSelectedItem(WidgetLocale.Lookup("_MISC_NEVER_"));
                    textEnableType.setText(WidgetLocale.Lookup("_MISC_NEVER_"));
                } else if ((timerEnableType.compareTo(Handler.AGTMOD_ATTRVALUE_TIMERENABLETYPEIMMEDIATE) == 0) ||
                        (timerEnableType.compareTo(Handler.AGTMOD_ATTRVALUE_TIMERSTARTUPENABLEIMMEDIATE) == 0) ||
                        (timerEnableType.compareTo(Handler.AGTMOD_ATTRVALUE_TIMERSESSIONENABLEIMMEDIATE) == 0) ||
                        (timerEnableType.compareTo(Handler.AGTMOD_ATTRVALUE_TIMERENDSESSIONENABLEIMMEDIATE) == 0)) {
                    comboEnableType.setSelectedItem(WidgetLocale.Lookup("_MISC_IMMEDIATE_"));
                    textEnableType.setText(WidgetLocale.Lookup("_MISC_IMMEDIATE_"));
                } else if ((timerEnableType.compareTo(Handler.AGTMOD_ATTRVALUE_TIMERENABLETYPESTARTUP) == 0) ||
                        (timerEnableType.compareTo(Handler.AGTMOD_ATTRVALUE_TIMERSTARTUPENABLENEXT) == 0) ||
                        (timerEnableType.compareTo(Handler.AGTMOD_ATTRVALUE_TIMERSESSIONENABLENEXT) == 0) ||
                        (timerEnableType.compareTo(Handler.AGTMOD_ATTRVALUE_TIMERENDSESSIONENABLENEXT) == 0)) {
                    comboEnableType.setSelectedItem(WidgetLocale.Lookup("_MISC_AGENTSTARTUP_"));
                    textEnableType.setText(WidgetLocale.Lookup("_MISC_AGENTSTARTUP_"));
                } else if ((timerEnableType.compareTo(Handler.AGTMOD_ATTRVALUE_TIMERENABLETYPEENABLETIME) == 0) ||
                        (timerEnableType.compareTo(Handler.AGTMOD_ATTRVALUE_TIMERSTARTUPENABLEDEFERRED) == 0) ||
                        (timerEnableType.compareTo(Handler.AGTMOD_ATTRVALUE_TIMERSESSIONENABLEDEFERRED) == 0) ||
                        (timerEnableType.compareTo(Handler.AGTMOD_ATTRVALUE_TIMERENDSESSIONENABLEDEFERRED) == 0)) {
                    comboEnableType.setSelectedItem(WidgetLocale.Lookup("_MISC_ENABLETIME_"));
                    textEnableType.setText(WidgetLocale.Lookup("_MISC_ENABLETIME_"));
                }

                // Chose correct item in frequency box
                if ((timerEnableType.compareTo(Handler.AGTMOD_ATTRVALUE_TIMERSTARTUPENABLENEVER) == 0) ||
                        (timerEnableType.compareTo(Handler.AGTMOD_ATTRVALUE_TIMERSTARTUPENABLEIMMEDIATE) == 0) ||
                        (timerEnableType.compareTo(Handler.AGTMOD_ATTRVALUE_TIMERSTARTUPENABLENEXT) == 0) ||
                        (timerEnableType.compareTo(Handler.AGTMOD_ATTRVALUE_TIMERSTARTUPENABLEDEFERRED) == 0)) {
                    // Run on every agent startup
                    comboFrequency.setSelectedItem(WidgetLocale.Lookup("_MISC_EVERYAGENTSTARTUP_"));
                    // Codes of the agent-startup family map to the every-agent-startup choice; the
                    // session-startup and session-closed families follow in the next two branches,
                    // mirroring the frequency branches in OkClicked.
                    textFrequency.setText(WidgetLocale.Lookup("_MISC_EVERYAGENTSTARTUP_"));
                } else if ((timerEnableType.compareTo(Handler.AGTMOD_ATTRVALUE_TIMERSESSIONENABLENEVER) == 0) ||
                        (timerEnableType.compareTo(Handler.AGTMOD_ATTRVALUE_TIMERSESSIONENABLEIMMEDIATE) == 0) ||
                        (timerEnableType.compareTo(Handler.AGTMOD_ATTRVALUE_TIMERSESSIONENABLENEXT) == 0) ||
                        (timerEnableType.compareTo(Handler.AGTMOD_ATTRVALUE_TIMERSESSIONENABLEDEFERRED) == 0)) {
                    // Run on every session startup
                    comboFrequency.setSelectedItem(WidgetLocale.Lookup("_MISC_SESSIONSTARTUP_"));
                    textFrequency.setText(WidgetLocale.Lookup("_MISC_SESSIONSTARTUP_"));
                } else if ((timerEnableType.compareTo(Handler.AGTMOD_ATTRVALUE_TIMERENDSESSIONENABLENEVER) == 0) ||
                        (timerEnableType.compareTo(Handler.AGTMOD_ATTRVALUE_TIMERENDSESSIONENABLEIMMEDIATE) == 0) ||
                        (timerEnableType.compareTo(Handler.AGTMOD_ATTRVALUE_TIMERENDSESSIONENABLENEXT) == 0) ||
                        (timerEnableType.compareTo(Handler.AGTMOD_ATTRVALUE_TIMERENDSESSIONENABLEDEFERRED) == 0)) {
                    // Run on every session closed event
                    comboFrequency.setSelectedItem(WidgetLocale.Lookup("_MISC_SESSIONCLOSED_"));
                    textFrequency.setText(WidgetLocale.Lookup("_MISC_SESSIONCLOSED_"));
                } else {
                    // Run on every timer event
                    comboFrequency.setSelectedItem(WidgetLocale.Lookup("_MISC_EVERY_"));
                    // Any code outside the three event families lands here, including the four
                    // plain codes and any unknown value. For example TIMERENABLETYPEIMMEDIATE
                    // shows 'immediate' with frequency 'every'.
                    textFrequency.setText(WidgetLocale.Lookup("_MISC_EVERY_"));
                }
            }
        } else {
            // Havent got our information, count on the user to get it correctly
            System.out.println("*** FAILED !! ************************");
        }
    }

    /**
     * OK button clicked by user, make sure all changes get written to the client agent
     */
    @Override
    protected void OkClicked() {
        // Make sure this timer has a name
        String strTemp = textName.getText();
        // Checks the name, then builds the request and sends it. The enable-type code is chosen
        // from the pair of combo selections, for example 'immediate' with session startup gives
        // TIMERSESSIONENABLEIMMEDIATE. If the frequency matches no branch, no enable-type
        // attribute is sent. Description, cron spec and action name are sent as typed. Every
        // failure shows a dialog and returns, leaving the popup open with the user's entries.
        if (strTemp == null) {
            OptionPane.ShowMessageDialog(consoleServices,
                    WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                    WidgetLocale.Lookup("_MESSAGEBOX_DATIMER_NOTIMERNAME_"),
                    OptionPane.ERROR_MESSAGE);
            // Returning keeps the popup open so the user can enter a name.
            return;
        }

        // The name is not trimmed, so a name made only of spaces passes both checks.
        if (strTemp.equals("") == true) {
            OptionPane.ShowMessageDialog(consoleServices,
                    WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                    WidgetLocale.Lookup("_MESSAGEBOX_DATIMER_NOTIMERNAME_"),
                    OptionPane.ERROR_MESSAGE);
            return;
        }

        // Send update or create command to client agent
        Hashtable hashTimerAttributes = new Hashtable();
        // hashActionParameters identifies the timer for the agent, and hashTimerAttributes holds
        // the values to store. The attribute table is nested into the parameters just before
        // sending.
        Hashtable hashActionParameters = new Hashtable();

        // Manage identifiers
        if (strTimerName != null) {
            // We are working on a change request for an already existing timer,
            // fill in new name
            hashTimerAttributes.put(Handler.AGTMOD_ATTRNAME_TIMERNAME, textName.getText());
            // On edit the name from construction keys the timer and the field text goes into the
            // attributes, so a rename reaches the agent as a name attribute. On create the typed
            // name is the key and the attributes carry no name.
            hashActionParameters.put(Handler.AGTMOD_PARAM_TIMERNAME, strTimerName);
        } else {
            // We are dealing with an create request, put the new name
            hashActionParameters.put(Handler.AGTMOD_PARAM_TIMERNAME, textName.getText());
        }

        // Handle status
        if (comboStatus.getSelectedItem().equals(WidgetLocale.Lookup("_MISC_ENABLED_")) == true) {
            // Only an exact match with the localized enabled text gives 1; anything else, disabled
            // included, gives 0.
            hashTimerAttributes.put(Handler.AGTMOD_ATTRNAME_TIMERSTATUS, new Integer(1));
        } else {
            hashTimerAttributes.put(Handler.AGTMOD_ATTRNAME_TIMERSTATUS, new Integer(0));
        }

        // Write enable type
        if (comboEnableType.getSelectedItem().equals(WidgetLocale.Lookup("_MISC_NEVER_")) == true) {
            // Dependency on Frequency
            if (comboFrequency.getSelectedItem().equals(WidgetLocale.Lookup("_MISC_EVERY_")) == true) {
                // Timer never fires
                hashTimerAttributes.put(Handler.AGTMOD_ATTRNAME_TIMERENABLETYPE,
                        Handler.AGTMOD_ATTRVALUE_TIMERENABLETYPENEVER);
            } else if (comboFrequency.getSelectedItem().equals(WidgetLocale.Lookup("_MISC_EVERYAGENTSTARTUP_")) == true) {
                // Timer never fires after agent startup
                hashTimerAttributes.put(Handler.AGTMOD_ATTRNAME_TIMERENABLETYPE,
                        Handler.AGTMOD_ATTRVALUE_TIMERSTARTUPENABLENEVER);
            } else if (comboFrequency.getSelectedItem().equals(WidgetLocale.Lookup("_MISC_SESSIONSTARTUP_")) == true) {
                // Timer never fires after on agent session startup
                hashTimerAttributes.put(Handler.AGTMOD_ATTRNAME_TIMERENABLETYPE,
                        Handler.AGTMOD_ATTRVALUE_TIMERSESSIONENABLENEVER);
            } else if (comboFrequency.getSelectedItem().equals(WidgetLocale.Lookup("_MISC_SESSIONCLOSED_")) == true) {
                // Timer never fires after on agent session closed
                hashTimerAttributes.put(Handler.AGTMOD_ATTRNAME_TIMERENABLETYPE,
                        Handler.AGTMOD_ATTRVALUE_TIMERENDSESSIONENABLENEVER);
            }
        } else if (comboEnableType.getSelectedItem().equals(WidgetLocale.Lookup("_MISC_IMMEDIATE_")) == true) {
            // Dependency on frequency
            if (comboFrequency.getSelectedItem().equals(WidgetLocale.Lookup("_MISC_EVERY_")) == true) {
                // Timer scheduling starts immediately and fires on each schedule
                hashTimerAttributes.put(Handler.AGTMOD_ATTRNAME_TIMERENABLETYPE,
                        Handler.AGTMOD_ATTRVALUE_TIMERENABLETYPEIMMEDIATE);
            } else if (comboFrequency.getSelectedItem().equals(WidgetLocale.Lookup("_MISC_EVERYAGENTSTARTUP_")) == true) {
                // Timer fires first and then immediately after every agent start
                hashTimerAttributes.put(Handler.AGTMOD_ATTRNAME_TIMERENABLETYPE,
                        Handler.AGTMOD_ATTRVALUE_TIMERSTARTUPENABLEIMMEDIATE);
            } else if (comboFrequency.getSelectedItem().equals(WidgetLocale.Lookup("_MISC_SESSIONSTARTUP_")) == true) {
                // Timer fires first and then immediately after every session startup
                hashTimerAttributes.put(Handler.AGTMOD_ATTRNAME_TIMERENABLETYPE,
                        Handler.AGTMOD_ATTRVALUE_TIMERSESSIONENABLEIMMEDIATE);
            } else if (comboFrequency.getSelectedItem().equals(WidgetLocale.Lookup("_MISC_SESSIONCLOSED_")) == true) {
                // Timer fires first and then immediately after every session close
                hashTimerAttributes.put(Handler.AGTMOD_ATTRNAME_TIMERENABLETYPE,
                        Handler.AGTMOD_ATTRVALUE_TIMERENDSESSIONENABLEIMMEDIATE);
            }
        } else if (comboEnableType.getSelectedItem().equals(WidgetLocale.Lookup("_MISC_AGENTSTARTUP_")) == true) {
            // Dependency on frequency
            if (comboFrequency.getSelectedItem().equals(WidgetLocale.Lookup("_MISC_EVERY_")) == true) {
                // Timer fires on first agent startup only
                hashTimerAttributes.put(Handler.AGTMOD_ATTRNAME_TIMERENABLETYPE,
                        Handler.AGTMOD_ATTRVALUE_TIMERENABLETYPESTARTUP);
            } else if (comboFrequency.getSelectedItem().equals(WidgetLocale.Lookup("_MISC_EVERYAGENTSTARTUP_")) == true) {
                // Timer does not fire until first agent startup only
                hashTimerAttributes.put(Handler.AGTMOD_ATTRNAME_TIMERENABLETYPE,
                        Handler.AGTMOD_ATTRVALUE_TIMERSTARTUPENABLENEXT);
            } else if (comboFrequency.getSelectedItem().equals(WidgetLocale.Lookup("_MISC_SESSIONSTARTUP_")) == true) {
                // Timer does not fire until first agent session startup
                hashTimerAttributes.put(Handler.AGTMOD_ATTRNAME_TIMERENABLETYPE,
                        Handler.AGTMOD_ATTRVALUE_TIMERSESSIONENABLENEXT);
            } else if (comboFrequency.getSelectedItem().equals(WidgetLocale.Lookup("_MISC_SESSIONCLOSED_")) == true) {
                // Timer does not fire until first agent session closes
                hashTimerAttributes.put(Handler.AGTMOD_ATTRNAME_TIMERENABLETYPE,
                        Handler.AGTMOD_ATTRVALUE_TIMERENDSESSIONENABLENEXT);
            }
        } else if (comboEnableType.getSelectedItem().equals(WidgetLocale.Lookup("_MISC_ENABLETIME_")) == true) {
            // Dependency on frequency
            if (comboFrequency.getSelectedItem().equals(WidgetLocale.Lookup("_MISC_EVERY_")) == true) {
                // Timer scheduling starts when enable time is reached
                hashTimerAttributes.put(Handler.AGTMOD_ATTRNAME_TIMERENABLETYPE,
                        Handler.AGTMOD_ATTRVALUE_TIMERENABLETYPEENABLETIME);
            } else if (comboFrequency.getSelectedItem().equals(WidgetLocale.Lookup("_MISC_EVERYAGENTSTARTUP_")) == true) {
                // Timer scheduling starts after first agent startup when enable time is reached
                hashTimerAttributes.put(Handler.AGTMOD_ATTRNAME_TIMERENABLETYPE,
                        Handler.AGTMOD_ATTRVALUE_TIMERSTARTUPENABLEDEFERRED);
            } else if (comboFrequency.getSelectedItem().equals(WidgetLocale.Lookup("_MISC_SESSIONSTARTUP_")) == true) {
                // Timer scheduling starts after agent session startup when enable time is reached
                hashTimerAttributes.put(Handler.AGTMOD_ATTRNAME_TIMERENABLETYPE,
                        Handler.AGTMOD_ATTRVALUE_TIMERSESSIONENABLEDEFERRED);
            } else if (comboFrequency.getSelectedItem().equals(WidgetLocale.Lookup("_MISC_SESSIONCLOSED_")) == true) {
                // Timer scheduling starts after agent session is closed when enable time is reached
                hashTimerAttributes.put(Handler.AGTMOD_ATTRNAME_TIMERENABLETYPE,
                        Handler.AGTMOD_ATTRVALUE_TIMERENDSESSIONENABLEDEFERRED);
            }
        }

        // Write description
        hashTimerAttributes.put(Handler.AGTMOD_ATTRNAME_TIMERDESCRIPTION, textDescription.getText());

        // Write cronspec
        hashTimerAttributes.put(Handler.AGTMOD_ATTRNAME_TIMERCRONSPEC, textCronSpec.getText());

        // Write actionname
        hashTimerAttributes.put(Handler.AGTMOD_ATTRNAME_TIMERACTIONNAME, textActionName.getText());

        // Write deletecount
        Integer intTemp = null;
        // Surrounding spaces are ignored and an empty field is sent as 0. Any other text must be a
        // decimal int; otherwise an error is shown and nothing is sent. The same rule applies to
        // the disable count below.
        try {
            // For example " 3 " is sent as 3 and an empty field as 0. Text such as "3.5" or a
            // value beyond the int range, such as 99999999999, throws NumberFormatException and
            // goes to the catch.
            if (textDeleteCount.getText().trim().equals("") == true) {
                intTemp = new Integer(0);
            } else {
                intTemp = new Integer(textDeleteCount.getText().trim());
            }
            // The delete count is already in the attribute table when the disable count is parsed.
            // A failure there still returns before anything is sent, so the partly filled table is
            // discarded.
            hashTimerAttributes.put(Handler.AGTMOD_ATTRNAME_TIMERDELETECOUNT, intTemp);

            // Write disablecount
            intTemp = null;
            if (textDisableCount.getText().trim().equals("") == true) {
                intTemp = new Integer(0);
            } else {
                intTemp = new Integer(textDisableCount.getText().trim());
            }
            hashTimerAttributes.put(Handler.AGTMOD_ATTRNAME_TIMERDISABLECOUNT, intTemp);
        } catch (NumberFormatException e) {
            // The error text follows the mode: the set message on edit and the create message on
            // create, matching the agent failure messages below.
            OptionPane.ShowMessageDialog(consoleServices,
                    WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                    WidgetLocale.Lookup(strTimerName != null
                            ? "_MESSAGEBOX_ERROR_DURING_TIMERSET_"
                            : "_MESSAGEBOX_ERROR_DURING_TIMERCREATE_"),
                    OptionPane.ERROR_MESSAGE);
            return;
        }

        // Add attributes to parameter list
        hashActionParameters.put(Handler.AGTMOD_PARAM_TIMERVALUES, hashTimerAttributes);

        // Send to agent
        if (strTimerName != null) {
            // A set counts as failed if the action call fails or if it completes with a nonzero
            // latest result. Either case shows a warning and keeps the popup open.
            if (clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_TIMER_SET,
                    hashActionParameters) == false || clientAgent.GetLatestResult() != 0) {
                OptionPane.ShowMessageDialog(consoleServices,
                        WidgetLocale.Lookup("_MESSAGEBOXTITLE_WARNING_"),
                        WidgetLocale.Lookup("_MESSAGEBOX_ERROR_DURING_TIMERSET_"),
                        OptionPane.WARNING_MESSAGE);
                return;
            }
        } else {
            // Create uses the same failure test, with the typed name as the key placed in the
            // parameters above.
            if (clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_TIMER_CREATE,
                    hashActionParameters) == false || clientAgent.GetLatestResult() != 0) {
                OptionPane.ShowMessageDialog(consoleServices,
                        WidgetLocale.Lookup("_MESSAGEBOXTITLE_WARNING_"),
                        WidgetLocale.Lookup("_MESSAGEBOX_ERROR_DURING_TIMERCREATE_"),
                        OptionPane.WARNING_MESSAGE);
                // Returning here skips the refresh and close below, so the console is refreshed
                // and the window closed only after the agent accepted the change.
                return;
            }
        }

        // Ok, everything is in place, refresh the console
        consoleServices.RefreshCurrentlySelectedPane();

        // ... close down window
        CloseWindow();
    }
}

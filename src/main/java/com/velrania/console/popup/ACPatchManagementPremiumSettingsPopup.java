/*
 * Shows and saves the settings of the patch management premium agent module, in one of two modes
 * fixed by the constructor: directly against one agent proxy, or for a rollout identified by an
 * object id through the console's own proxy. CreateAndPlaceObjects fetches the current values and,
 * for each parameter it finds, adds a label and an input at a fixed grid row, so a parameter that
 * is absent leaves its widget field null. OkClicked later reads back only the non-null widgets.
 * Direct mode sends a hashtable of typed values. Rollout mode sends the name/value rows built by
 * GetAttributes, and only when they differ from the snapshot taken at load. The config-file
 * schedule lives in three shared fields (raw spec, spec mode, enable type); loading sets them, the
 * schedule editor opened from actionPerformed overwrites them, and saving sends them, while the
 * text box only shows a formatted form.
 */
package com.velrania.console.popup;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.BalloonTip;
import com.velrania.console.utils.CollectableComboBox;
import com.velrania.console.utils.DocumentJTextFieldFilter;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.ScheduleTools;
import com.velrania.console.utils.WidgetLocale;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Builds on ModuleSettingsPopup, which supplies GetGeneralPanel, GetConsole, CloseWindow,
 * DefaultFontPB and POPUP_MINIMUM_SIZE_X as used here. This class overrides CreateAndPlaceObjects
 * to build the rows, OkClicked to write them back, and actionPerformed to catch the schedule edit
 * button; any other action command goes on to the superclass.
 */
public class ACPatchManagementPremiumSettingsPopup extends ModuleSettingsPopup {
    /**
     * Holds the same services object passed to the superclass. It is used for error dialogs, for
     * formatting the schedule text, for the schedule editor and for refreshing the selected pane
     * after a save.
     */
    private ConsoleNodeServices consoleServices;
    /**
     * Each widget field below stays null unless the loaded values contain its parameter. OkClicked
     * and GetAttributes treat null as "not offered" and leave that parameter out of what they
     * send, so a missing parameter is never written back.
     */
    private AutoDisplayPopup.CollectableCheckBox cbEnableConfigFileCheck;
    private AutoDisplayPopup.CollectableTextAndButton tbConfigFileCheckCronSpec;
    private AutoDisplayPopup.CollectableCheckBox cbConfigFileAutoUpdate;
	private AutoDisplayPopup.CollectableCheckBox	checkScan;
	private AutoDisplayPopup.CollectableCheckBox	checkUpload;
	private AutoDisplayPopup.CollectableCheckBox	checkDiffUpload;
	private AutoDisplayPopup.CollectableTextField	textScanMachineInterval;
	/**
	 * Items are added in the order Delete, Keep, Move, so the selected index matches the stored
	 * value 0, 1 or 2; the save paths map the shown text back to that number.
	 */
	private CollectableComboBox		                comboStoragePatchOption;
	private AutoDisplayPopup.CollectableTextField	textLocalDownloadPath;
	private AutoDisplayPopup.CollectableCheckBox	checkSynchroAtStartup;
	private AutoDisplayPopup.CollectableTextField	textSynchroTime;
	private AutoDisplayPopup.CollectableTextField	textSynchroGap;
	private AutoDisplayPopup.CollectableCheckBox	checkScanAndUploadOnVersionChange;
	private AutoDisplayPopup.CollectableTextField	textPatchProcessInterval;
	private AutoDisplayPopup.CollectableTextField	textDownloadRetry;
    private AutoDisplayPopup.CollectableTextField	textDownloadRetryInterval;
    /**
     * Offers the texts "1" to "9"; the stored count is selected by matching its text exactly.
     */
    private CollectableComboBox		                comboDownloadThreadCount;
    private AutoDisplayPopup.CollectableCheckBox	checkBlockPatchInstallation;
    
	/**
	 * Set only by the direct-access constructor and left null in rollout mode. Every use of it
	 * sits in a branch guarded by fDirectAccess.
	 */
	private AgentXmlProxy							clientAgent;
	/**
	 * Rollout id, set only by the rollout constructor; it is sent as DB_PARAM_ROLLOUTID on both
	 * the read and the write of the rollout parameters.
	 */
	private Integer									iObjectId;
	/**
	 * Chooses the branch in both CreateAndPlaceObjects and OkClicked: true reads and writes
	 * through clientAgent, false goes through the console proxy with the rollout id.
	 */
	private boolean									fDirectAccess;
	/**
	 * Snapshot of GetAttributes taken at the end of loading in rollout mode. OkClicked compares
	 * against it to skip an unchanged save; in direct mode it stays null and is never read.
	 */
	private Vector                                  vecInitialParams = null;
    
	/**
	 * Direct-access mode: reads and writes module values through the given agent proxy with the
	 * GETVALUES and SETVALUES actions.
	 */
	public ACPatchManagementPremiumSettingsPopup(AgentXmlProxy cAgent, ConsoleNodeServices cs)
	{
		super(cs);
		clientAgent = cAgent;
        consoleServices = cs;
		fDirectAccess = true;
		// Widens the inherited minimum popup width to 700.
		POPUP_MINIMUM_SIZE_X = 700;
		// Called last, once clientAgent, consoleServices and fDirectAccess are all set, since the
		// loading code branches on them.
		Init();
	}
	
	/**
	 * Rollout mode: values are read and written as rollout agent-module parameters keyed by this
	 * object id; clientAgent stays null.
	 */
	public ACPatchManagementPremiumSettingsPopup(Integer iObId, ConsoleNodeServices cs)
	{
		super(cs);
		iObjectId = iObId;
        consoleServices = cs;
		fDirectAccess = false;
		POPUP_MINIMUM_SIZE_X = 700;
		Init();
    }

    
    /**
     * Fetches the current values and builds one row per parameter found. Labels go in column 0 and
     * inputs in column 1, at a fixed grid row per parameter (1 to 17, after the header at 0). The
     * panel's placement therefore stays the same whatever order the values arrive in. Each label
     * is added just before its input, and EnableFeatures relies on that adjacency. Rollout mode
     * ends by taking the snapshot used by OkClicked.
     */
    protected void CreateAndPlaceObjects() {

        // Get console
        //
        AgentXmlProxy cAgent = GetConsole().GetAgentProxy();

        // Create the common constraints
        //
        GridBagConstraints oGridBagConstraintsGlobal = new GridBagConstraints();
        // One constraints object is shared by every input and only gridy is changed between adds.
        // Reusing it relies on the layout copying the constraints when a component is added, as
        // GridBagLayout does.
        oGridBagConstraintsGlobal.fill = GridBagConstraints.HORIZONTAL;
        oGridBagConstraintsGlobal.anchor = GridBagConstraints.NORTH;
        oGridBagConstraintsGlobal.insets = new Insets(5, 5, 5, 10);
        // A horizontal weight of 1 on the input column lets the inputs take the extra width when
        // the popup is wider than needed, while labels keep their size.
        oGridBagConstraintsGlobal.weightx = 1;
        // Inputs sit in column 1; the cron spec edit button is the one exception and is placed in
        // column 2 through a cloned copy.
        oGridBagConstraintsGlobal.gridx = 1;

        // Label constraints: column 0, starting at row 0 with a width of two columns so the header
        // can span both the label and input columns.
        GridBagConstraints oGridBagConstraintsLabelGlobal = new GridBagConstraints();
        oGridBagConstraintsLabelGlobal.fill = GridBagConstraints.HORIZONTAL;
        oGridBagConstraintsLabelGlobal.anchor = GridBagConstraints.NORTH;
        oGridBagConstraintsLabelGlobal.insets = new Insets(5, 10, 5, 5);
        oGridBagConstraintsLabelGlobal.gridx = 0;
        oGridBagConstraintsLabelGlobal.gridy = 0;
        // The span of 2 applies only to the header added below and is reset to 1 right after it.
        oGridBagConstraintsLabelGlobal.gridwidth = 2;

        // Create module header
        //
        AutoDisplayPopup.CollectableLabel Label = new AutoDisplayPopup.CollectableLabel();
        // Preferred size of 100 by 50 gives the header room for the large module icon next to its
        // text, with a 4-pixel gap.
        Label.setPreferredSize(new Dimension(100, 50));
        Label.setIconTextGap(4);
        Label.setText(WidgetLocale.Lookup("_MISC_PATCHMANAGEMENTPREMIUM_MODULE_"));
        Label.setIcon(IconTable.LoadImageIcon("patchmanagement/patch_l.gif"));
        GetGeneralPanel().add(Label, oGridBagConstraintsLabelGlobal);
        // Back to a one-column span so that each parameter label stays in column 0 and leaves
        // column 1 to its input.
        oGridBagConstraintsLabelGlobal.gridwidth = 1;

        // Get Current Values
        //
        Hashtable oCallGetParams = new Hashtable();
        Object row = null;

        if (fDirectAccess) {
          // A false return skips the whole build, leaving only the header on the panel and every
          // widget field null, so OkClicked then sends an empty value set.
          if (clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_PATCHMANAGEMENTPREMIUM_GETVALUES, oCallGetParams)) {
            // The reply is a vector of hashtables, each keyed by parameter constant; a row may
            // hold any subset of the parameters.
            Vector rowsVec = clientAgent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
            if (rowsVec != null) {
              // Each parameter is looked up in every row. A key that shows up in two rows builds a
              // second label and input at the same grid row, and the field keeps the last one.
              for (int i = 0; i < rowsVec.size(); i++) {
                Hashtable line1 = (Hashtable) rowsVec.elementAt(i);

                Object oValue;

                // Scan Machine On Startup
                //
                oValue = line1.get(Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_SCANMACHINEONSTARTUP);
                if (oValue != null) {
                  // Update Label placement coordinate
                  oGridBagConstraintsLabelGlobal.gridy = 1;

                  // Create Label and Place It in Popup
                  GetGeneralPanel().add(new AutoDisplayPopup.CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_SCANMACHINEONSTARTUP)), oGridBagConstraintsLabelGlobal);

                  // Update Input placement coordinate
                  oGridBagConstraintsGlobal.gridy = 1;

                  boolean fValue = false;
                  // Reads "true" and "yes" in any case and "1" exactly as checked; anything else,
                  // such as "false", "0", "on" or an empty string, leaves the box unchecked. For
                  // example "YES" lowercases to "yes" and checks it.
                  if (oValue.toString().toLowerCase().compareTo("true") == 0 || oValue.toString().toLowerCase().compareTo("yes") == 0 || oValue.toString().compareTo("1") == 0) {
                    fValue = true;
                  }

                  // Create checkbox
                  checkScan = new AutoDisplayPopup.CollectableCheckBox(fValue);
                  // Any change to this box re-runs EnableFeatures. The listener is added after the
                  // box is created with its loaded state, so loading itself does not fire it.
                  checkScan.addChangeListener(new ChangeListener() {
                    public void stateChanged(ChangeEvent e) {
                      EnableFeatures();
                    }
                  });

                  // Add it to the panel
                  GetGeneralPanel().add(checkScan, oGridBagConstraintsGlobal);

                  // Create bubble help
                  BalloonTip bubbleBalloonTip = new BalloonTip(checkScan, Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_SCANMACHINEONSTARTUP);
                }

                // DifferencialUpload option management
                //
                oValue = line1.get(Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_DIFFERENCIALUPLOAD);
                if (oValue != null) {
                  // Update Label placement coordinate
                  oGridBagConstraintsLabelGlobal.gridy = 2;

                  // Create Label and Place It in Popup
                  GetGeneralPanel().add(new AutoDisplayPopup.CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_DIFFERENCIALUPLOAD)), oGridBagConstraintsLabelGlobal);

                  // Update Input placement coordinate
                  oGridBagConstraintsGlobal.gridy = 2;

                  boolean fValue = false;
                  if (oValue.toString().toLowerCase().compareTo("true") == 0 || oValue.toString().toLowerCase().compareTo("yes") == 0 || oValue.toString().compareTo("1") == 0) {
                    fValue = true;
                  }

                  // Create checkbox
                  checkDiffUpload = new AutoDisplayPopup.CollectableCheckBox(fValue);

                  // Add it to the panel
                  GetGeneralPanel().add(checkDiffUpload, oGridBagConstraintsGlobal);

                  // Create bubble help
                  BalloonTip bubbleBalloonTip = new BalloonTip(checkDiffUpload, Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_DIFFERENCIALUPLOAD);
                }

                // Scan Machine Interval
                //
                oValue = line1.get(Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_SCANMACHINEINTERVAL);
                if (oValue != null) {
                  // Update Label placement coordinate
                  oGridBagConstraintsLabelGlobal.gridy = 3;

                  // Create Label and Place It in Popup
                  GetGeneralPanel().add(new AutoDisplayPopup.CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_SCANMACHINEINTERVAL)), oGridBagConstraintsLabelGlobal);

                  // Update Input placement coordinate
                  oGridBagConstraintsGlobal.gridy = 3;

                  // Create text field
                  textScanMachineInterval = new AutoDisplayPopup.CollectableTextField();

                  // Set digits only filter
                  DocumentJTextFieldFilter filter = new DocumentJTextFieldFilter("[0-9]*");
                  textScanMachineInterval.setDocument(filter);

                  // Add default value
                  textScanMachineInterval.setText(oValue.toString());

                  // Add it to the panel
                  GetGeneralPanel().add(textScanMachineInterval, oGridBagConstraintsGlobal);

                  // Create bubble help
                  BalloonTip bubbleBalloonTip = new BalloonTip(textScanMachineInterval, Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_SCANMACHINEINTERVAL);
                }

                // Synchro At Startup
                //
                oValue = line1.get(Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_SYNCHROATSTARTUP);
                if (oValue != null) {
                  // Update Label placement coordinate
                  oGridBagConstraintsLabelGlobal.gridy = 4;

                  // Create Label and Place It in Popup
                  GetGeneralPanel().add(new AutoDisplayPopup.CollectableLabel(WidgetLocale.Lookup(Handler.PARAM_PATCHMANAGEMENTPREMIUM_SYNCHROATSTARTUP)), oGridBagConstraintsLabelGlobal);

                  // Update Input placement coordinate
                  oGridBagConstraintsGlobal.gridy = 4;

                  boolean fValue = false;
                  if (oValue.toString().toLowerCase().compareTo("true") == 0 || oValue.toString().toLowerCase().compareTo("yes") == 0 || oValue.toString().compareTo("1") == 0) {
                    fValue = true;
                  }

                  // Create checkbox
                  checkSynchroAtStartup = new AutoDisplayPopup.CollectableCheckBox(fValue);

                  // Add it to the panel
                  GetGeneralPanel().add(checkSynchroAtStartup, oGridBagConstraintsGlobal);

                  // Create bubble help
                  BalloonTip bubbleBalloonTip = new BalloonTip(checkSynchroAtStartup, Handler.PARAM_PATCHMANAGEMENTPREMIUM_SYNCHROATSTARTUP);
                }

                // Synchro Time
                //
                oValue = line1.get(Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_SYNCHROTIME);
                if (oValue != null) {
                  // Update Label placement coordinate
                  oGridBagConstraintsLabelGlobal.gridy = 5;

                  // Create Label and Place It in Popup
                  GetGeneralPanel().add(new AutoDisplayPopup.CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_SYNCHROTIME)), oGridBagConstraintsLabelGlobal);

                  // Update Input placement coordinate
                  oGridBagConstraintsGlobal.gridy = 5;

                  // Create text field
                  textSynchroTime = new AutoDisplayPopup.CollectableTextField();

                  // Set digits only filter
                  DocumentJTextFieldFilter filter = new DocumentJTextFieldFilter("[0-9]*");
                  textSynchroTime.setDocument(filter);

                  // Add default value
                  textSynchroTime.setText(oValue.toString());

                  // Add it to the panel
                  GetGeneralPanel().add(textSynchroTime, oGridBagConstraintsGlobal);

                  // Create bubble help
                  BalloonTip bubbleBalloonTip = new BalloonTip(textSynchroTime, Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_SYNCHROTIME);
                }

                // Synchro Gap
                //
                oValue = line1.get(Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_SYNCHROGAP);
                if (oValue != null) {
                  // Update Label placement coordinate
                  oGridBagConstraintsLabelGlobal.gridy = 6;

                  // Create Label and Place It in Popup
                  GetGeneralPanel().add(new AutoDisplayPopup.CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_SYNCHROGAP)), oGridBagConstraintsLabelGlobal);

                  // Update Input placement coordinate
                  oGridBagConstraintsGlobal.gridy = 6;

                  // Create text field
                  textSynchroGap = new AutoDisplayPopup.CollectableTextField();

                  // Set digits only filter
                  DocumentJTextFieldFilter filter = new DocumentJTextFieldFilter("[0-9]*");
                  textSynchroGap.setDocument(filter);

                  // Add default value
                  textSynchroGap.setText(oValue.toString());

                  // Add it to the panel
                  GetGeneralPanel().add(textSynchroGap, oGridBagConstraintsGlobal);

                  // Create bubble help
                  BalloonTip bubbleBalloonTip = new BalloonTip(textSynchroGap, Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_SYNCHROGAP);
                }

                // Active configfile check
                //
                oValue = line1.get(Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_ENABLECONFIGFILECHECK);
                if (oValue != null) {
                  // Update Label placement coordinate
                  oGridBagConstraintsLabelGlobal.gridy = 7;

                  // Create Label and Place It in Popup
                  GetGeneralPanel().add(new AutoDisplayPopup.CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_ENABLECONFIGFILECHECK)), oGridBagConstraintsLabelGlobal);

                  // Update Input placement coordinate
                  oGridBagConstraintsGlobal.gridy = 7;

                  boolean fValue = false;
                  // Same reading as above: "true"/"yes" in any case or exactly "1" means enabled.
                  if (oValue.toString().toLowerCase().compareTo("true") == 0 || oValue.toString().toLowerCase().compareTo("yes") == 0 || oValue.toString().compareTo("1") == 0) {
                    fValue = true;
                  }

                  cbEnableConfigFileCheck = new AutoDisplayPopup.CollectableCheckBox(fValue);
                  // This box drives EnableFeatures, which turns the cron spec and auto-update rows
                  // on or off to match it.
                  cbEnableConfigFileCheck.addChangeListener(new ChangeListener() {
                    public void stateChanged(ChangeEvent e) {
                      EnableFeatures();
                    }
                  });

                  // Add it to the panel
                  GetGeneralPanel().add(cbEnableConfigFileCheck, oGridBagConstraintsGlobal);

                  // Create bubble help
                  BalloonTip bubbleBalloonTip = new BalloonTip(cbEnableConfigFileCheck, Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_ENABLECONFIGFILECHECK);
                }

                // Config file check cron spec
                //
                oValue = line1.get(Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_CONFIGFILECHECKCRONSPEC);
                if (oValue != null) {
                  // Update Label placement coordinate
                  oGridBagConstraintsLabelGlobal.gridy = 8;

                  // Create Label and Place It in Popup
                  AutoDisplayPopup.CollectableLabel Label2 = new AutoDisplayPopup.CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_CONFIGFILECHECKCRONSPEC));
                  // The name is how EnableFeatures finds this label among the panel's components;
                  // the text field and button added after it are reached by their position.
                  Label2.setName(Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_CONFIGFILECHECKCRONSPEC);
                  GetGeneralPanel().add(Label2, oGridBagConstraintsLabelGlobal);

                  // Update Input placement coordinate
                  oGridBagConstraintsGlobal.gridy = 8;

                  // Direct mode expects these two extra values in the same row, already typed: the
                  // cast needs a Boolean for the mode and an Integer for the enable type. A
                  // missing key falls back to false and 0, which are also the field defaults.
                  Object oValue2 = line1.get(Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_CONFIGFILECHECKCRONSPECMODE);
                  if (oValue2 != null) {
                    fCronSpecMode = ((Boolean) oValue2).booleanValue();
                  }
                  else {
                    fCronSpecMode = false;
                  }

                  oValue2 = line1.get(Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_CONFIGFILECHECKENABLETYPE);
                  if (oValue2 != null) {
                    iEnableType = (Integer) oValue2;
                  }
                  else {
                    iEnableType = new Integer(0);
                  }

                  // The raw spec is kept apart from the text shown. OkClicked and GetAttributes
                  // send strRealCronSpec, not the formatted text, so editing the display never
                  // changes what is saved.
                  strRealCronSpec = oValue.toString();
                  // The shown text is built from the enable type, the mode and the raw spec, which
                  // is why those two values had to be read before this line.
                  String str = ScheduleTools.FormatPMFrequencyParams(iEnableType, fCronSpecMode, oValue.toString(), consoleServices);
                  // The action command given here is what actionPerformed compares against to open
                  // the schedule editor for this row.
                  tbConfigFileCheckCronSpec = new AutoDisplayPopup.CollectableTextAndButton(str, false, ACPatchManagementPremiumSettingsPopup.EVENT_BUTTON_EDITCRONSPEC, "buttons/edit.png", "_TOOLTIP_EDIT_CRONSPEC_");
                  // The text part is disabled so it cannot be typed in; the schedule is changed
                  // only through the edit button.
                  tbConfigFileCheckCronSpec.setEnabled(false);

                  // Add it to the panel
                  GetGeneralPanel().add(tbConfigFileCheckCronSpec, oGridBagConstraintsGlobal);

                  // Create bubble help
                  BalloonTip bubbleBalloonTip = new BalloonTip(tbConfigFileCheckCronSpec, Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_CONFIGFILECHECKCRONSPEC);

                  // A clone is used so that moving to column 2 for the button leaves the shared
                  // constraints in column 1 for the rows that follow. The button shares row 8 with
                  // its text field.
                  GridBagConstraints localConstraints = (GridBagConstraints) oGridBagConstraintsGlobal.clone();
                  localConstraints.gridx++;

                  // Add it to the panel
                  GetGeneralPanel().add(tbConfigFileCheckCronSpec.GetButton(), localConstraints);
                }

                // Config file auto update option management
                //
                oValue = line1.get(Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_CONFIGFILEAUTOUPDATE);
                if (oValue != null) {
                  // Update Label placement coordinate
                  oGridBagConstraintsLabelGlobal.gridy = 9;

                  // Create Label and Place It in Popup
                  AutoDisplayPopup.CollectableLabel Label2 = new AutoDisplayPopup.CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_CONFIGFILEAUTOUPDATE));
                  // Named so EnableFeatures can find it and enable or disable it together with the
                  // auto-update checkbox that follows it.
                  Label2.setName(Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_CONFIGFILEAUTOUPDATE);
                  GetGeneralPanel().add(Label2, oGridBagConstraintsLabelGlobal);

                  // Update Input placement coordinate
                  oGridBagConstraintsGlobal.gridy = 9;

                  boolean fValue = false;
                  if (oValue.toString().toLowerCase().compareTo("true") == 0 || oValue.toString().toLowerCase().compareTo("yes") == 0 || oValue.toString().compareTo("1") == 0) {
                    fValue = true;
                  }

                  cbConfigFileAutoUpdate = new AutoDisplayPopup.CollectableCheckBox(fValue);

                  // Add it to the panel
                  GetGeneralPanel().add(cbConfigFileAutoUpdate, oGridBagConstraintsGlobal);

                  // Create bubble help
                  BalloonTip bubbleBalloonTip = new BalloonTip(cbConfigFileAutoUpdate, Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_CONFIGFILEAUTOUPDATE);
                }

                // Scan and upload on version change option
                //
                oValue = line1.get(Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_SCANANDUPLOADONVERSIONCHANGE);
                if (oValue != null) {
                  // Update Label placement coordinate
                  oGridBagConstraintsLabelGlobal.gridy = 10;

                  // Create Label and Place It in Popup
                  GetGeneralPanel().add(new AutoDisplayPopup.CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_SCANANDUPLOADONVERSIONCHANGE)), oGridBagConstraintsLabelGlobal);

                  // Update Input placement coordinate
                  oGridBagConstraintsGlobal.gridy = 10;

                  boolean fValue = false;
                  if (oValue.toString().toLowerCase().compareTo("true") == 0 || oValue.toString().toLowerCase().compareTo("yes") == 0 || oValue.toString().compareTo("1") == 0) {
                    fValue = true;
                  }

                  // Create checkbox
                  checkScanAndUploadOnVersionChange = new AutoDisplayPopup.CollectableCheckBox(fValue);

                  // Add it to the panel
                  GetGeneralPanel().add(checkScanAndUploadOnVersionChange, oGridBagConstraintsGlobal);

                  // Create bubble help
                  BalloonTip bubbleBalloonTip = new BalloonTip(checkScanAndUploadOnVersionChange, Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_SCANANDUPLOADONVERSIONCHANGE);
                }

                // Patch process interval
                //
                oValue = line1.get(Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_PATCHPROCESSINTERVAL);
                if (oValue != null) {
                  // Update Label placement coordinate
                  oGridBagConstraintsLabelGlobal.gridy = 11;

                  // Create Label and Place It in Popup
                  GetGeneralPanel().add(new AutoDisplayPopup.CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_PATCHPROCESSINTERVAL)), oGridBagConstraintsLabelGlobal);

                  // Update Input placement coordinate
                  oGridBagConstraintsGlobal.gridy = 11;

                  // Create text field
                  textPatchProcessInterval = new AutoDisplayPopup.CollectableTextField();

                  // Set digits only filter
                  DocumentJTextFieldFilter filter = new DocumentJTextFieldFilter("[0-9]*");
                  textPatchProcessInterval.setDocument(filter);

                  // Add default value
                  textPatchProcessInterval.setText(oValue.toString());

                  // Add it to the panel
                  GetGeneralPanel().add(textPatchProcessInterval, oGridBagConstraintsGlobal);

                  // Create bubble help
                  BalloonTip bubbleBalloonTip = new BalloonTip(textPatchProcessInterval, Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_PATCHPROCESSINTERVAL);
                }

                // Patch Storage mode option
                //
                oValue = line1.get(Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_STORAGEPATCHOPTION);
                if (oValue != null) {
                  // Update Label placement coordinate
                  oGridBagConstraintsLabelGlobal.gridy = 12;

                  // Create Label and Place It in Popup
                  GetGeneralPanel().add(new AutoDisplayPopup.CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_STORAGEPATCHOPTION)), oGridBagConstraintsLabelGlobal);

                  // Update Input placement coordinate
                  oGridBagConstraintsGlobal.gridy = 12;

                  // The three texts come from the locale, so the save paths compare the selected
                  // text against the same lookups to recover 0, 1 or 2.
                  Vector vecInitItem = new Vector();
                  vecInitItem.add(WidgetLocale.Lookup("StoragePatchOptionDelete"));
                  vecInitItem.add(WidgetLocale.Lookup("StoragePatchOptionKeep"));
                  vecInitItem.add(WidgetLocale.Lookup("StoragePatchOptionMove"));

                  comboStoragePatchOption = new CollectableComboBox(vecInitItem, DefaultFontPB);

                  // Select the current value
                  if (oValue.toString().compareTo("0") == 0) {
                    comboStoragePatchOption.setSelectedIndex(0);
                  }
                  else {
                    if (oValue.toString().compareTo("1") == 0) {
                      comboStoragePatchOption.setSelectedIndex(1);
                    }
                    else {
                      if (oValue.toString().compareTo("2") == 0) {
                        comboStoragePatchOption.setSelectedIndex(2);
                      }
                    }
                  }

                  // Add it to the panel
                  GetGeneralPanel().add(comboStoragePatchOption, oGridBagConstraintsGlobal);

                  // Create bubble help
                  BalloonTip bubbleBalloonTip = new BalloonTip(comboStoragePatchOption, Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_STORAGEPATCHOPTION);
                }

                // Patch Download path option
                //
                oValue = line1.get(Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_LOCALDOWNLOADPATH);
                // The download path has no character filter and is sent back as plain text.
                if (oValue != null) {
                  // Update Label placement coordinate
                  oGridBagConstraintsLabelGlobal.gridy = 13;

                  // Create Label and Place It in Popup
                  GetGeneralPanel().add(new AutoDisplayPopup.CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_LOCALDOWNLOADPATH)), oGridBagConstraintsLabelGlobal);

                  // Update Input placement coordinate
                  oGridBagConstraintsGlobal.gridy = 13;

                  // Create text field
                  textLocalDownloadPath = new AutoDisplayPopup.CollectableTextField();

                  // Add default value
                  textLocalDownloadPath.setText(oValue.toString());

                  // Add it to the panel
                  GetGeneralPanel().add(textLocalDownloadPath, oGridBagConstraintsGlobal);

                  // Create bubble help
                  BalloonTip bubbleBalloonTip = new BalloonTip(textLocalDownloadPath, Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_LOCALDOWNLOADPATH);
                }
            
                // Download retry
                //
                oValue = line1.get(Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_DOWNLOADRETRY);
                if (oValue != null) {
                  // Update Label placement coordinate
                  oGridBagConstraintsLabelGlobal.gridy = 14;

                  // Create Label and Place It in Popup
                  GetGeneralPanel().add(new AutoDisplayPopup.CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_DOWNLOADRETRY)), oGridBagConstraintsLabelGlobal);

                  // Update Input placement coordinate
                  oGridBagConstraintsGlobal.gridy = 14;

                  // Create text field
                  textDownloadRetry = new AutoDisplayPopup.CollectableTextField();

                  // Set digits only filter
                  DocumentJTextFieldFilter filter = new DocumentJTextFieldFilter("[0-9]*");
                  textDownloadRetry.setDocument(filter);

                  // Add default value
                  textDownloadRetry.setText(oValue.toString());

                  // Add it to the panel
                  GetGeneralPanel().add(textDownloadRetry, oGridBagConstraintsGlobal);

                  // Create bubble help
                  BalloonTip bubbleBalloonTip = new BalloonTip(textDownloadRetry, Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_DOWNLOADRETRY);
                }
            
                // Download retry interval
                //
                oValue = line1.get(Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_DOWNLOADRETRYINTERVAL);
                if (oValue != null) {
                  // Update Label placement coordinate
                  oGridBagConstraintsLabelGlobal.gridy = 15;

                  // Create Label and Place It in Popup
                  GetGeneralPanel().add(new AutoDisplayPopup.CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_DOWNLOADRETRYINTERVAL)), oGridBagConstraintsLabelGlobal);

                  // Update Input placement coordinate
                  oGridBagConstraintsGlobal.gridy = 15;

                  // Create text field
                  textDownloadRetryInterval = new AutoDisplayPopup.CollectableTextField();

                  // Set digits only filter
                  DocumentJTextFieldFilter filter = new DocumentJTextFieldFilter("[0-9]*");
                  textDownloadRetryInterval.setDocument(filter);

                  // Add default value
                  textDownloadRetryInterval.setText(oValue.toString());

                  // Add it to the panel
                  GetGeneralPanel().add(textDownloadRetryInterval, oGridBagConstraintsGlobal);

                  // Create bubble help
                  BalloonTip bubbleBalloonTip = new BalloonTip(textDownloadRetryInterval, Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_DOWNLOADRETRYINTERVAL);
                }
            
                // Block patch installation option management
                //
                oValue = line1.get(Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_BLOCKPATCHINSTALLATION);
                if (oValue != null) {
                  // Update Label placement coordinate
                  oGridBagConstraintsLabelGlobal.gridy = 16;

                  // Create Label and Place It in Popup
                  GetGeneralPanel().add(new AutoDisplayPopup.CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_BLOCKPATCHINSTALLATION)), oGridBagConstraintsLabelGlobal);

                  // Update Input placement coordinate
                  oGridBagConstraintsGlobal.gridy = 16;

                  boolean fValue = false;
                  if (oValue.toString().toLowerCase().compareTo("true") == 0 || oValue.toString().toLowerCase().compareTo("yes") == 0 || oValue.toString().compareTo("1") == 0) {
                    fValue = true;
                  }

                  // Create checkbox
                  checkBlockPatchInstallation = new AutoDisplayPopup.CollectableCheckBox(fValue);

                  // Add it to the panel
                  GetGeneralPanel().add(checkBlockPatchInstallation, oGridBagConstraintsGlobal);

                  // Create bubble help
                  BalloonTip bubbleBalloonTip = new BalloonTip(checkBlockPatchInstallation, Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_BLOCKPATCHINSTALLATION);
                }
            
                // download thread count
                //
                oValue = line1.get(Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_DOWNLOADTHREADCOUNT);
                if (oValue != null) {
                  // Update Label placement coordinate
                  oGridBagConstraintsLabelGlobal.gridy = 17;

                  // Create Label and Place It in Popup
                  GetGeneralPanel().add(new AutoDisplayPopup.CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_DOWNLOADTHREADCOUNT)), oGridBagConstraintsLabelGlobal);

                  // Update Input placement coordinate
                  oGridBagConstraintsGlobal.gridy = 17;

                  // Offers thread counts from 1 to 9 as text.
                  Vector vecInitItem = new Vector();
                  vecInitItem.add("1");
                  vecInitItem.add("2");
                  vecInitItem.add("3");
                  vecInitItem.add("4");
                  vecInitItem.add("5");
                  vecInitItem.add("6");
                  vecInitItem.add("7");
                  vecInitItem.add("8");
                  vecInitItem.add("9");

                  comboDownloadThreadCount = new CollectableComboBox(vecInitItem, DefaultFontPB);

                  // Select the current value
                  comboDownloadThreadCount.setSelectedItem(oValue.toString());

                  // Add it to the panel
                  GetGeneralPanel().add(comboDownloadThreadCount, oGridBagConstraintsGlobal);

                  // Create bubble help
                  BalloonTip bubbleBalloonTip = new BalloonTip(comboDownloadThreadCount, Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_DOWNLOADTHREADCOUNT);
                }
            
              }

              // Update components
              //
              if (cbEnableConfigFileCheck != null) {
                if (checkScan != null) {
                  EnableFeatures();
                }
              }
            }
          }
        }
        else {
          // Init calling params
          oCallGetParams.put(Handler.DB_PARAM_ROLLOUTID, iObjectId);
          oCallGetParams.put(Handler.DB_PARAM_NAME, "PatchManagementPremium");

          String szValue;

          // Uses the console's proxy, since clientAgent is null in this mode. On a false return no
          // widgets are built, and the snapshot taken below is then an empty vector.
          if (cAgent.PerformAction(Handler.DB_ACTNAME_ROLLOUT_GETAGENTMODULEPARAMS, oCallGetParams)) {
            // Each row is one parameter: a hashtable carrying its name, alias and value, in no
            // order this code depends on.
            Vector VecValues = cAgent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
            if (VecValues != null) {
              Hashtable oCurrRow;

              // Get the cron spec params
              //
              int iBoolCount = 0;
              for (int i = 0; i < VecValues.size(); i++) {
                oCurrRow = (Hashtable) VecValues.elementAt(i);
                String szAttrAlias = oCurrRow.get(Handler.DB_PARAM_ATTRALIAS).toString();
                String szAttrValue = oCurrRow.get(Handler.DB_PARAM_VALUE).toString();
                if (szAttrAlias.equals(Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_CONFIGFILECHECKCRONSPECMODE)) {
                  if (szAttrValue != null) {
                    // Mode is true for "1", "true" or "yes" in any case; every other value gives
                    // false.
                    if (szAttrValue.equalsIgnoreCase("1") || szAttrValue.equalsIgnoreCase("true") || szAttrValue.equalsIgnoreCase("yes")) {
                      fCronSpecMode = true;
                    }
                    else {
                      fCronSpecMode = false;
                    }
                  }
                  else {
                    fCronSpecMode = false;
                  }

                  // The count goes up on each match of either alias, and the scan stops at the
                  // second match, so the rest of the vector is not read once both have been seen.
                  iBoolCount++;

                  if (iBoolCount == 2) {
                    break;
                  }
                }
                else {
                  if (szAttrAlias.equals(Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_CONFIGFILECHECKENABLETYPE)) {
                    if (szAttrValue != null) {
                      // The enable type arrives as text and is parsed to an Integer; a value such
                      // as "3" becomes 3.
                      iEnableType = new Integer(szAttrValue.toString());
                    }
                    else {
                      iEnableType = new Integer(0);
                    }

                    iBoolCount++;

                    if (iBoolCount == 2) {
                      break;
                    }
                  }
                }
              }
            
              // Second pass builds one row per parameter, matched by name; the chain of else
              // branches means each row builds at most one widget.
              for (int i = 0; i < VecValues.size(); i++) {
                oCurrRow = (Hashtable) VecValues.elementAt(i);
                String szAttrName = oCurrRow.get(Handler.DB_PARAM_NAME).toString();
                szValue = oCurrRow.get(Handler.DB_PARAM_VALUE).toString();

                if (szAttrName.equals(Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_SCANMACHINEONSTARTUP)) {
                  // Update Label placement coordinate
                  oGridBagConstraintsLabelGlobal.gridy = 1;

                  // Create Label and Place It in Popup
                  GetGeneralPanel().add(new AutoDisplayPopup.CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_SCANMACHINEONSTARTUP)), oGridBagConstraintsLabelGlobal);

                  // Update Input placement coordinate
                  oGridBagConstraintsGlobal.gridy = 1;

                  boolean fValue = false;
                  // Same rule as direct mode, with equalsIgnoreCase: "true", "yes" or "1" checks
                  // the box.
                  if (szValue.equalsIgnoreCase("true") || szValue.equalsIgnoreCase("yes") || szValue.equalsIgnoreCase("1")) {
                    fValue = true;
                  }

                  // Create checkbox
                  checkScan = new AutoDisplayPopup.CollectableCheckBox(fValue);
                  // As in direct mode, this box drives EnableFeatures.
                  checkScan.addChangeListener(new ChangeListener() {
                    public void stateChanged(ChangeEvent e) {
                      EnableFeatures();
                    }
                  });

                  // Add it to the panel
                  GetGeneralPanel().add(checkScan, oGridBagConstraintsGlobal);

                  // Create bubble help
                  BalloonTip bubbleBalloonTip = new BalloonTip(checkScan, Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_SCANMACHINEONSTARTUP);
                }
                else {
                  if (szAttrName.equals(Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_DIFFERENCIALUPLOAD)) {
                    // Update Label placement coordinate
                    oGridBagConstraintsLabelGlobal.gridy = 2;

                    // Create Label and Place It in Popup
                    GetGeneralPanel().add(new AutoDisplayPopup.CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_DIFFERENCIALUPLOAD)), oGridBagConstraintsLabelGlobal);

                    // Update Input placement coordinate
                    oGridBagConstraintsGlobal.gridy = 2;

                    boolean fValue = false;
                    if (szValue.equalsIgnoreCase("true") || szValue.equalsIgnoreCase("yes") || szValue.equalsIgnoreCase("1")) {
                      fValue = true;
                    }

                    // Create checkbox
                    checkDiffUpload = new AutoDisplayPopup.CollectableCheckBox(fValue);

                    // Add it to the panel
                    GetGeneralPanel().add(checkDiffUpload, oGridBagConstraintsGlobal);

                    // Create bubble help
                    BalloonTip bubbleBalloonTip = new BalloonTip(checkDiffUpload, Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_DIFFERENCIALUPLOAD);
                  }
                  else {
                    if (szAttrName.equals(Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_SCANMACHINEINTERVAL)) {
                      // Update Label placement coordinate
                      oGridBagConstraintsLabelGlobal.gridy = 3;

                      // Create Label and Place It in Popup
                      GetGeneralPanel().add(new AutoDisplayPopup.CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_SCANMACHINEINTERVAL)), oGridBagConstraintsLabelGlobal);

                      // Update Input placement coordinate
                      oGridBagConstraintsGlobal.gridy = 3;

                      // Create text field
                      textScanMachineInterval = new AutoDisplayPopup.CollectableTextField();

                      // Set digits only filter
                      DocumentJTextFieldFilter filter = new DocumentJTextFieldFilter("[0-9]*");
                      textScanMachineInterval.setDocument(filter);

                      // Add default value
                      textScanMachineInterval.setText(szValue);

                      // Add it to the panel
                      GetGeneralPanel().add(textScanMachineInterval, oGridBagConstraintsGlobal);

                      // Create bubble help
                      BalloonTip bubbleBalloonTip = new BalloonTip(textScanMachineInterval, Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_SCANMACHINEINTERVAL);
                    }
                    else {
                      if (szAttrName.equals(Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_SYNCHROATSTARTUP)) {
                        // Update Label placement coordinate
                        oGridBagConstraintsLabelGlobal.gridy = 4;

                        // Create Label and Place It in Popup
                        GetGeneralPanel().add(new AutoDisplayPopup.CollectableLabel(WidgetLocale.Lookup(Handler.PARAM_PATCHMANAGEMENTPREMIUM_SYNCHROATSTARTUP)), oGridBagConstraintsLabelGlobal);

                        // Update Input placement coordinate
                        oGridBagConstraintsGlobal.gridy = 4;

                        boolean fValue = false;
                        if (szValue.equalsIgnoreCase("true") || szValue.equalsIgnoreCase("yes") || szValue.equalsIgnoreCase("1")) {
                          fValue = true;
                        }

                        // Create checkbox
                        checkSynchroAtStartup = new AutoDisplayPopup.CollectableCheckBox(fValue);

                        // Add it to the panel
                        GetGeneralPanel().add(checkSynchroAtStartup, oGridBagConstraintsGlobal);

                        // Create bubble help
                        BalloonTip bubbleBalloonTip = new BalloonTip(checkSynchroAtStartup, Handler.PARAM_PATCHMANAGEMENTPREMIUM_SYNCHROATSTARTUP);
                      }
                      else {
                        if (szAttrName.equals(Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_SYNCHROTIME)) {
                          // Update Label placement coordinate
                          oGridBagConstraintsLabelGlobal.gridy = 5;

                          // Create Label and Place It in Popup
                          GetGeneralPanel().add(new AutoDisplayPopup.CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_SYNCHROTIME)), oGridBagConstraintsLabelGlobal);

                          // Update Input placement coordinate
                          oGridBagConstraintsGlobal.gridy = 5;

                          // Create text field
                          textSynchroTime = new AutoDisplayPopup.CollectableTextField();

                          // Set digits only filter
                          DocumentJTextFieldFilter filter = new DocumentJTextFieldFilter("[0-9]*");
                          textSynchroTime.setDocument(filter);

                          // Add default value
                          textSynchroTime.setText(szValue);

                          // Add it to the panel
                          GetGeneralPanel().add(textSynchroTime, oGridBagConstraintsGlobal);

                          // Create bubble help
                          BalloonTip bubbleBalloonTip = new BalloonTip(textSynchroTime, Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_SYNCHROTIME);
                        }
                        else {
                          if (szAttrName.equals(Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_SYNCHROGAP)) {
                            // Update Label placement coordinate
                            oGridBagConstraintsLabelGlobal.gridy = 6;

                            // Create Label and Place It in Popup
                            GetGeneralPanel().add(new AutoDisplayPopup.CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_SYNCHROGAP)), oGridBagConstraintsLabelGlobal);

                            // Update Input placement coordinate
                            oGridBagConstraintsGlobal.gridy = 6;

                            // Create text field
                            textSynchroGap = new AutoDisplayPopup.CollectableTextField();

                            // Set digits only filter
                            DocumentJTextFieldFilter filter = new DocumentJTextFieldFilter("[0-9]*");
                            textSynchroGap.setDocument(filter);

                            // Add default value
                            textSynchroGap.setText(szValue);

                            // Add it to the panel
                            GetGeneralPanel().add(textSynchroGap, oGridBagConstraintsGlobal);

                            // Create bubble help
                            BalloonTip bubbleBalloonTip = new BalloonTip(textSynchroGap, Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_SYNCHROGAP);
                          }
                          else {
                            if (szAttrName.equals(Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_ENABLECONFIGFILECHECK)) {
                              // Update Label placement coordinate
                              oGridBagConstraintsLabelGlobal.gridy = 7;

                              // Create Label and Place It in Popup
                              GetGeneralPanel().add(new AutoDisplayPopup.CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_ENABLECONFIGFILECHECK)), oGridBagConstraintsLabelGlobal);

                              // Update Input placement coordinate
                              oGridBagConstraintsGlobal.gridy = 7;

                              boolean fValue = false;
                              if (szValue.equalsIgnoreCase("true") || szValue.equalsIgnoreCase("yes") || szValue.equalsIgnoreCase("1")) {
                                fValue = true;
                              }

                              // Create checkbox
                              cbEnableConfigFileCheck = new AutoDisplayPopup.CollectableCheckBox(fValue);
                              // As in direct mode, toggling this box re-runs EnableFeatures for
                              // the dependent rows.
                              cbEnableConfigFileCheck.addChangeListener(new ChangeListener() {
                                public void stateChanged(ChangeEvent e) {
                                  EnableFeatures();
                                }
                              });

                              // Add it to the panel
                              GetGeneralPanel().add(cbEnableConfigFileCheck, oGridBagConstraintsGlobal);

                              // Create bubble help
                              BalloonTip bubbleBalloonTip = new BalloonTip(cbEnableConfigFileCheck, Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_ENABLECONFIGFILECHECK);
                            }
                            else {
                              if (szAttrName.equals(Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_CONFIGFILECHECKCRONSPEC)) {
                                // Update Label placement coordinate
                                oGridBagConstraintsLabelGlobal.gridy = 8;

                                // Create Label and Place It in Popup
                                GetGeneralPanel().add(new AutoDisplayPopup.CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_CONFIGFILECHECKCRONSPEC)), oGridBagConstraintsLabelGlobal);

                                // Update Input placement coordinate
                                oGridBagConstraintsGlobal.gridy = 8;

                                // fCronSpecMode and iEnableType already hold the values from the
                                // first pass, so the shown text is formatted from the complete
                                // set.
                                strRealCronSpec = szValue;
                                String str = ScheduleTools.FormatPMFrequencyParams(iEnableType, fCronSpecMode, szValue, consoleServices);
                                tbConfigFileCheckCronSpec = new AutoDisplayPopup.CollectableTextAndButton(str, false, ACPatchManagementPremiumSettingsPopup.EVENT_BUTTON_EDITCRONSPEC, "buttons/edit.png", "_TOOLTIP_EDIT_CRONSPEC_");
                                tbConfigFileCheckCronSpec.setEnabled(false);

                                // Add it to the panel
                                GetGeneralPanel().add(tbConfigFileCheckCronSpec, oGridBagConstraintsGlobal);

                                // Create bubble help
                                BalloonTip bubbleBalloonTip = new BalloonTip(tbConfigFileCheckCronSpec, Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_CONFIGFILECHECKCRONSPEC);

                                // Cloned so the button goes to column 2 without moving the shared
                                // constraints off column 1.
                                GridBagConstraints localConstraints = (GridBagConstraints) oGridBagConstraintsGlobal.clone();
                                localConstraints.gridx++;

                                // Add it to the panel
                                GetGeneralPanel().add(tbConfigFileCheckCronSpec.GetButton(), localConstraints);
                              }
                              else {
                                if (szAttrName.equals(Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_CONFIGFILEAUTOUPDATE)) {
                                  // Update Label placement coordinate
                                  oGridBagConstraintsLabelGlobal.gridy = 9;

                                  // Create Label and Place It in Popup
                                  GetGeneralPanel().add(new AutoDisplayPopup.CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_CONFIGFILEAUTOUPDATE)), oGridBagConstraintsLabelGlobal);

                                  // Update Input placement coordinate
                                  oGridBagConstraintsGlobal.gridy = 9;

                                  boolean fValue = false;
                                  if (szValue.equalsIgnoreCase("true") || szValue.equalsIgnoreCase("yes") || szValue.equalsIgnoreCase("1")) {
                                    fValue = true;
                                  }

                                  cbConfigFileAutoUpdate = new AutoDisplayPopup.CollectableCheckBox(fValue);

                                  // Add it to the panel
                                  GetGeneralPanel().add(cbConfigFileAutoUpdate, oGridBagConstraintsGlobal);

                                  // Create bubble help
                                  BalloonTip bubbleBalloonTip = new BalloonTip(cbConfigFileAutoUpdate, Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_CONFIGFILEAUTOUPDATE);
                                }
                                else {
                                  if (szAttrName.equals(Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_SCANANDUPLOADONVERSIONCHANGE)) {
                                    // Update Label placement coordinate
                                    oGridBagConstraintsLabelGlobal.gridy = 10;

                                    // Create Label and Place It in Popup
                                    GetGeneralPanel().add(new AutoDisplayPopup.CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_SCANANDUPLOADONVERSIONCHANGE)), oGridBagConstraintsLabelGlobal);

                                    // Update Input placement coordinate
                                    oGridBagConstraintsGlobal.gridy = 10;

                                    boolean fValue = false;
                                    if (szValue.equalsIgnoreCase("true") || szValue.equalsIgnoreCase("yes") || szValue.equalsIgnoreCase("1")) {
                                      fValue = true;
                                    }

                                    // Create checkbox
                                    checkScanAndUploadOnVersionChange = new AutoDisplayPopup.CollectableCheckBox(fValue);

                                    // Add it to the panel
                                    GetGeneralPanel().add(checkScanAndUploadOnVersionChange, oGridBagConstraintsGlobal);

                                    // Create bubble help
                                    BalloonTip bubbleBalloonTip = new BalloonTip(checkScanAndUploadOnVersionChange, Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_SCANANDUPLOADONVERSIONCHANGE);
                                  }
                                  else {
                                    if (szAttrName.equals(Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_PATCHPROCESSINTERVAL)) {
                                      // Update Label placement coordinate
                                      oGridBagConstraintsLabelGlobal.gridy = 11;

                                      // Create Label and Place It in Popup
                                      GetGeneralPanel().add(new AutoDisplayPopup.CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_PATCHPROCESSINTERVAL)), oGridBagConstraintsLabelGlobal);

                                      // Update Input placement coordinate
                                      oGridBagConstraintsGlobal.gridy = 11;

                                      // Create text field
                                      textPatchProcessInterval = new AutoDisplayPopup.CollectableTextField();

                                      // Set digits only filter
                                      DocumentJTextFieldFilter filter = new DocumentJTextFieldFilter("[0-9]*");
                                      textPatchProcessInterval.setDocument(filter);

                                      // Add default value
                                      textPatchProcessInterval.setText(szValue);

                                      // Add it to the panel
                                      GetGeneralPanel().add(textPatchProcessInterval, oGridBagConstraintsGlobal);

                                      // Create bubble help
                                      BalloonTip bubbleBalloonTip = new BalloonTip(textPatchProcessInterval, Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_PATCHPROCESSINTERVAL);
                                    }
                                    else {
                                      if (szAttrName.equals(Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_STORAGEPATCHOPTION)) {
                                        // Update Label placement coordinate
                                        oGridBagConstraintsLabelGlobal.gridy = 12;

                                        // Create Label and Place It in Popup
                                        GetGeneralPanel().add(new AutoDisplayPopup.CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_STORAGEPATCHOPTION)), oGridBagConstraintsLabelGlobal);

                                        // Update Input placement coordinate
                                        oGridBagConstraintsGlobal.gridy = 12;

                                        // Built empty, then filled in the same order as in direct
                                        // mode, Delete, Keep, Move, so the index still equals the
                                        // stored number.
                                        comboStoragePatchOption = new CollectableComboBox(DefaultFontPB);
                                        comboStoragePatchOption.AddItem(WidgetLocale.Lookup("StoragePatchOptionDelete"));
                                        comboStoragePatchOption.AddItem(WidgetLocale.Lookup("StoragePatchOptionKeep"));
                                        comboStoragePatchOption.AddItem(WidgetLocale.Lookup("StoragePatchOptionMove"));

                                        // The stored number is used directly as the index: "0"
                                        // selects Delete, "2" selects Move.
                                        comboStoragePatchOption.setSelectedIndex(new Integer(szValue).intValue());

                                        // Add it to the panel
                                        GetGeneralPanel().add(comboStoragePatchOption, oGridBagConstraintsGlobal);

                                        // Create bubble help
                                        BalloonTip bubbleBalloonTip = new BalloonTip(comboStoragePatchOption, Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_STORAGEPATCHOPTION);
                                      }
                                      else {
                                        if (szAttrName.equals(Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_LOCALDOWNLOADPATH)) {
                                          // Update Label placement coordinate
                                          oGridBagConstraintsLabelGlobal.gridy = 13;

                                          // Create Label and Place It in Popup
                                          GetGeneralPanel().add(new AutoDisplayPopup.CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_LOCALDOWNLOADPATH)), oGridBagConstraintsLabelGlobal);

                                          // Update Input placement coordinate
                                          oGridBagConstraintsGlobal.gridy = 13;

                                          // Create text field
                                          textLocalDownloadPath = new AutoDisplayPopup.CollectableTextField();

                                          // Add default value
                                          textLocalDownloadPath.setText(szValue);

                                          // Add it to the panel
                                          GetGeneralPanel().add(textLocalDownloadPath, oGridBagConstraintsGlobal);

                                          // Create bubble help
                                          BalloonTip bubbleBalloonTip = new BalloonTip(textLocalDownloadPath, Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_LOCALDOWNLOADPATH);
                                        }
                                        else {
                                          if (szAttrName.equals(Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_DOWNLOADRETRY)) {
                                            // Update Label placement coordinate
                                            oGridBagConstraintsLabelGlobal.gridy = 14;

                                            // Create Label and Place It in Popup
                                            GetGeneralPanel().add(new AutoDisplayPopup.CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_DOWNLOADRETRY)), oGridBagConstraintsLabelGlobal);

                                            // Update Input placement coordinate
                                            oGridBagConstraintsGlobal.gridy = 14;

                                            // Create text field
                                            textDownloadRetry = new AutoDisplayPopup.CollectableTextField();

                                            // Add default value
                                            textDownloadRetry.setText(szValue);

                                            // Add it to the panel
                                            GetGeneralPanel().add(textDownloadRetry, oGridBagConstraintsGlobal);

                                            // Create bubble help
                                            BalloonTip bubbleBalloonTip = new BalloonTip(textDownloadRetry, Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_DOWNLOADRETRY);
                                          }
                                          else {
                                            if (szAttrName.equals(Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_DOWNLOADRETRYINTERVAL)) {
                                              // Update Label placement coordinate
                                              oGridBagConstraintsLabelGlobal.gridy = 15;

                                              // Create Label and Place It in Popup
                                              GetGeneralPanel().add(new AutoDisplayPopup.CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_DOWNLOADRETRYINTERVAL)), oGridBagConstraintsLabelGlobal);

                                              // Update Input placement coordinate
                                              oGridBagConstraintsGlobal.gridy = 15;

                                              // Create text field
                                              textDownloadRetryInterval = new AutoDisplayPopup.CollectableTextField();

                                              // Add default value
                                              textDownloadRetryInterval.setText(szValue);

                                              // Add it to the panel
                                              GetGeneralPanel().add(textDownloadRetryInterval, oGridBagConstraintsGlobal);

                                              // Create bubble help
                                              BalloonTip bubbleBalloonTip = new BalloonTip(textDownloadRetryInterval, Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_DOWNLOADRETRYINTERVAL);
                                            }
                                            else {
                                              if (szAttrName.equals(Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_BLOCKPATCHINSTALLATION)) {
                                                // Update Label placement coordinate
                                                oGridBagConstraintsLabelGlobal.gridy = 16;

                                                // Create Label and Place It in Popup
                                                GetGeneralPanel().add(new AutoDisplayPopup.CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_BLOCKPATCHINSTALLATION)), oGridBagConstraintsLabelGlobal);

                                                // Update Input placement coordinate
                                                oGridBagConstraintsGlobal.gridy = 16;

                                                boolean fValue = false;
                                                if (szValue.equalsIgnoreCase("true") || szValue.equalsIgnoreCase("yes") || szValue.equalsIgnoreCase("1")) {
                                                  fValue = true;
                                                }

                                                // Create checkbox
                                                checkBlockPatchInstallation = new AutoDisplayPopup.CollectableCheckBox(fValue);

                                                // Add it to the panel
                                                GetGeneralPanel().add(checkBlockPatchInstallation, oGridBagConstraintsGlobal);

                                                // Create bubble help
                                                BalloonTip bubbleBalloonTip = new BalloonTip(checkBlockPatchInstallation, Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_BLOCKPATCHINSTALLATION);
                                              }
                                              else {
                                                if (szAttrName.equals(Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_DOWNLOADTHREADCOUNT)) {
                                                  // Update Label placement coordinate
                                                  oGridBagConstraintsLabelGlobal.gridy = 17;

                                                  // Create Label and Place It in Popup
                                                  GetGeneralPanel().add(new AutoDisplayPopup.CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_DOWNLOADTHREADCOUNT)), oGridBagConstraintsLabelGlobal);

                                                  // Update Input placement coordinate
                                                  oGridBagConstraintsGlobal.gridy = 17;

                                                  // Same 1 to 9 list as in direct mode, filled item by
                                                  // item.
                                                  comboDownloadThreadCount = new CollectableComboBox(DefaultFontPB);
                                                  comboDownloadThreadCount.AddItem("1");
                                                  comboDownloadThreadCount.AddItem("2");
                                                  comboDownloadThreadCount.AddItem("3");
                                                  comboDownloadThreadCount.AddItem("4");
                                                  comboDownloadThreadCount.AddItem("5");
                                                  comboDownloadThreadCount.AddItem("6");
                                                  comboDownloadThreadCount.AddItem("7");
                                                  comboDownloadThreadCount.AddItem("8");
                                                  comboDownloadThreadCount.AddItem("9");

                                                  // Selected by exact text, as in direct mode.
                                                  comboDownloadThreadCount.setSelectedItem(szValue);

                                                  // Add it to the panel
                                                  GetGeneralPanel().add(comboDownloadThreadCount, oGridBagConstraintsGlobal);

                                                  // Create bubble help
                                                  BalloonTip bubbleBalloonTip = new BalloonTip(comboDownloadThreadCount, Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_DOWNLOADTHREADCOUNT);
                                                }
                                              }
                                            }
                                          }
                                        }
                                      }
                                    }
                                  }
                                }
                              }
                            }
                          }
                        }
                      }
                    }
                  }
                }
              }

              // Update components
              //
              if (cbEnableConfigFileCheck != null) {
                // Run once after loading, under the same condition as in direct mode, to apply the
                // loaded checkbox states to their dependent rows.
                if (checkScan != null) {
                  EnableFeatures();
                }
              }
            }
          }

          // Taken after every widget holds its loaded value, so an untouched popup gives a vector
          // equal to this one and OkClicked skips the write.
          vecInitialParams = GetAttributes();
        }

        oCallGetParams = null;
    }

    /**
     * Walks the panel's components in the order they were added, looking for labels named after a
     * dependent parameter. It sets each found label, and the input(s) added right after it, from
     * the state of the controlling checkbox. It depends on each named label being immediately
     * followed by its own input.
     */
    private void EnableFeatures()
    {
        // Enable or disable the dependent fields according to their controlling checkbox
        //
        int iSize = GetGeneralPanel().getComponentCount();

        // Stopping one short of the count is enough because a named label is always followed by at
        // least one input, so the last component is never a label that needs handling.
        for (int i = 0; i < iSize - 1; i++) {
          Component tmpComp = GetGeneralPanel().getComponent(i);
          String szName = tmpComp.getName();
          if (szName != null) {
            // The cron spec label and input are set from the config-file-check box.
            if (szName.equals(Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_CONFIGFILECHECKCRONSPEC)) {
              ((AutoDisplayPopup.CollectableLabel) GetGeneralPanel().getComponent(i)).Set(cbEnableConfigFileCheck.isSelected());
              // Set receives the controlling state; setEnabled(false) follows so the text part
              // stays non-editable whatever Set did, as at creation.
              tbConfigFileCheckCronSpec.Set(cbEnableConfigFileCheck.isSelected());
              tbConfigFileCheckCronSpec.setEnabled(false);
              // Skips the two components added after the label, the text field and its button, so
              // they are not examined as possible labels; the loop's own increment then moves past
              // them.
              i += 2;
            }
            else {
              if (szName.equals(Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_CONFIGFILEAUTOUPDATE)) {
                ((AutoDisplayPopup.CollectableLabel) GetGeneralPanel().getComponent(i)).Set(cbEnableConfigFileCheck.isSelected());
                cbConfigFileAutoUpdate.Set(cbEnableConfigFileCheck.isSelected());
                // Skips the auto-update checkbox that was added right after this label.
                i++;
              }
              else {
                if (szName.equals(Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_UPLOADONSTARTUP)) {
                  ((AutoDisplayPopup.CollectableLabel) GetGeneralPanel().getComponent(i)).Set(checkScan.isSelected());
                  checkUpload.Set(checkScan.isSelected());
                  i++;
                }
              }
            }
          }
        }
    }
    
	/**
	 * Writes the values of the widgets that exist, then refreshes the selected pane and closes,
	 * unless a value was refused or the write failed. Direct access always sends. Rollout mode
	 * sends only when the values differ from the snapshot taken at load.
	 */
	protected void OkClicked() {

		// Get console
		//
		AgentXmlProxy cAgent = GetConsole().GetAgentProxy();
		
		if (fDirectAccess)
		{
			// The values hashtable is wrapped under DB_PARAM_VALUES in the outer call hashtable,
			// the same key the GETVALUES reply was read from.
			Hashtable oCallParams = new Hashtable();
			Hashtable oCallParamsValues = new Hashtable();

			// The digits-only filter keeps other characters out, but new Integer still throws
			// NumberFormatException on an empty field. It also throws on a number above
			// Integer.MAX_VALUE, such as 2147483648. The same holds for every numeric field below;
			// such a value is refused and the popup stays open.
			try {
			if (textScanMachineInterval != null)
				oCallParamsValues.put(Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_SCANMACHINEINTERVAL, new Integer(textScanMachineInterval.getText()));
			if (checkScan != null)
				oCallParamsValues.put(Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_SCANMACHINEONSTARTUP, checkScan.isSelected());
    
			if (checkDiffUpload != null)
				oCallParamsValues.put(Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_DIFFERENCIALUPLOAD, checkDiffUpload.isSelected());

			if (checkSynchroAtStartup != null)
				oCallParamsValues.put(Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_SYNCHROATSTARTUP, checkSynchroAtStartup.isSelected());
			if (textSynchroTime != null)
				oCallParamsValues.put(Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_SYNCHROTIME, new Integer(textSynchroTime.getText()));
			if (textSynchroGap != null)
				oCallParamsValues.put(Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_SYNCHROGAP, new Integer(textSynchroGap.getText()));

			if (cbEnableConfigFileCheck != null)
				oCallParamsValues.put(Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_ENABLECONFIGFILECHECK, cbEnableConfigFileCheck.isSelected());
			if (tbConfigFileCheckCronSpec != null)
			{
			  // Sends the raw spec together with its mode and enable type, the three values that
			  // loading read and the schedule editor may have changed.
			  oCallParamsValues.put(Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_CONFIGFILECHECKCRONSPEC, strRealCronSpec);
			  oCallParamsValues.put(Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_CONFIGFILECHECKCRONSPECMODE, fCronSpecMode);
			  oCallParamsValues.put(Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_CONFIGFILECHECKENABLETYPE, iEnableType);
			}
			if (cbConfigFileAutoUpdate != null)
				oCallParamsValues.put(Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_CONFIGFILEAUTOUPDATE, cbConfigFileAutoUpdate.isSelected());

			if (checkScanAndUploadOnVersionChange != null)
				oCallParamsValues.put(Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_SCANANDUPLOADONVERSIONCHANGE, checkScanAndUploadOnVersionChange.isSelected());

			if (textPatchProcessInterval != null)
				oCallParamsValues.put(Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_PATCHPROCESSINTERVAL, new Integer(textPatchProcessInterval.getText()));

			if (comboStoragePatchOption != null)
			{
			  // Maps the shown text back to 0, 1 or 2 by comparing against the same locale lookups
			  // used to fill the combo; a text matching none of them puts no storage value at all.
			  String szStoragePatchOption = (String)comboStoragePatchOption.getSelectedItem();

			  if (szStoragePatchOption.equals(WidgetLocale.Lookup("StoragePatchOptionDelete")))
				oCallParamsValues.put(Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_STORAGEPATCHOPTION, new Integer(0));
			  else if (szStoragePatchOption.equals(WidgetLocale.Lookup("StoragePatchOptionKeep")))
			  	oCallParamsValues.put(Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_STORAGEPATCHOPTION, new Integer(1));
			  else if (szStoragePatchOption.equals(WidgetLocale.Lookup("StoragePatchOptionMove")))
				oCallParamsValues.put(Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_STORAGEPATCHOPTION, new Integer(2));
			}

			if (textLocalDownloadPath != null)
				oCallParamsValues.put(Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_LOCALDOWNLOADPATH, textLocalDownloadPath.getText());

			if (textDownloadRetry != null)
				oCallParamsValues.put(Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_DOWNLOADRETRY, new Integer(textDownloadRetry.getText()));
			if (textDownloadRetryInterval != null)
				 oCallParamsValues.put(Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_DOWNLOADRETRYINTERVAL, new Integer(textDownloadRetryInterval.getText()));
			} catch (NumberFormatException e) {
				OptionPane.ShowMessageDialog(consoleServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_MESSAGEBOX_BADVALUE_"), OptionPane.ERROR_MESSAGE);
				return;
			}

			// Checkbox values need no parsing, so they sit after the try block.
			if (checkBlockPatchInstallation != null)
				oCallParamsValues.put(Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_BLOCKPATCHINSTALLATION, checkBlockPatchInstallation.isSelected());

			if (comboDownloadThreadCount != null)
				oCallParamsValues.put(Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_DOWNLOADTHREADCOUNT, new Integer(comboDownloadThreadCount.getSelectedItem().toString()));

			oCallParams.put(Handler.DB_PARAM_VALUES, oCallParamsValues);
			// A failed call is reported and the popup stays open.
			if (!clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_PATCHMANAGEMENTPREMIUM_SETVALUES, oCallParams) || clientAgent.GetLatestResult() != 0)
			{
				// Logged to the console; the dialog on the next line reports the failure to the
				// user.
				System.out.println("*** FAILED !! ************************");
				// The message key is built from the result code; a result of 5, for example, looks
				// up "_ERRORCODE_5_".
				OptionPane.ShowMessageDialog(consoleServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_" + clientAgent.GetLatestResult() + "_"), OptionPane.ERROR_MESSAGE);
				return;
			}
		}
		else
		{
			// Prepare call
			Hashtable oCallParams = new Hashtable();
			oCallParams.put(Handler.DB_PARAM_ROLLOUTID, iObjectId);

            // Rebuilt from the widgets now, in the same fixed order as the snapshot, so the two
            // vectors compare entry by entry.
            Vector vecCurrentParams = GetAttributes();

            // Vector.equals compares each name/value hashtable in order. If nothing was changed
            // the vectors are equal, no call is made, and the popup still refreshes and closes.
            if (!vecInitialParams.equals(vecCurrentParams))
            {
              oCallParams.put(Handler.DB_PARAM_VALUES, vecCurrentParams);
              // Same module name as used for the read.
              oCallParams.put(Handler.DB_PARAM_MODULENAME, "PatchManagementPremium");
              // A false return is only logged to the console and the popup stays open, with no
              // dialog shown.
              if (!cAgent.PerformAction(Handler.DB_ACTNAME_ROLLOUT_SETAGENTMODULEPARAMS, oCallParams))
              {
                System.out.println("*** FAILED !! ************************");
                return;
              }
              // A non-zero result is shown with the same "_ERRORCODE_<n>_" lookup as direct mode,
              // and the popup stays open.
              if (cAgent.GetLatestResult() != 0)
              {
                OptionPane.ShowMessageDialog(consoleServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_" + cAgent.GetLatestResult() + "_"), OptionPane.ERROR_MESSAGE);
                return;
              }
            }
        }
    
		// Update interface with new value
		consoleServices.RefreshCurrentlySelectedPane();
		
		// Close the window
		CloseWindow();
	}

    /**
     * Builds the rollout form of the settings: one hashtable per offered parameter, holding its
     * name under DB_PARAM_NAME and its value under DB_PARAM_VALUE, in a fixed order. The same
     * method yields both the load-time snapshot and the save-time vector, so equal widget states
     * give equal vectors.
     */
    private Vector GetAttributes()
    {
      Hashtable oCallParamsValue = new Hashtable();
      Vector vecCallParamsValues = new Vector();
    
      if (textScanMachineInterval != null)
      {
        oCallParamsValue = new Hashtable();
        oCallParamsValue.put(Handler.DB_PARAM_NAME, Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_SCANMACHINEINTERVAL);
        oCallParamsValue.put(Handler.DB_PARAM_VALUE, textScanMachineInterval.getText());
        vecCallParamsValues.add(oCallParamsValue);
      }
      if (checkScan != null)
      {
        oCallParamsValue = new Hashtable();
        oCallParamsValue.put(Handler.DB_PARAM_NAME, Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_SCANMACHINEONSTARTUP);
        // Checkbox entries store whatever GetValue returns, unconverted; both snapshot and current
        // vector use the same call, so the comparison is consistent.
        oCallParamsValue.put(Handler.DB_PARAM_VALUE, (checkScan.GetValue()));
        vecCallParamsValues.add(oCallParamsValue);
      }
      if (checkUpload != null)
      {
        oCallParamsValue = new Hashtable();
        oCallParamsValue.put(Handler.DB_PARAM_NAME, Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_UPLOADONSTARTUP);
        oCallParamsValue.put(Handler.DB_PARAM_VALUE, (checkUpload.GetValue()));
        vecCallParamsValues.add(oCallParamsValue);
      }
      if (checkDiffUpload != null)
      {
        oCallParamsValue = new Hashtable();
        oCallParamsValue.put(Handler.DB_PARAM_NAME, Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_DIFFERENCIALUPLOAD);
        oCallParamsValue.put(Handler.DB_PARAM_VALUE, (checkDiffUpload.GetValue()));
        vecCallParamsValues.add(oCallParamsValue);
      }
      if (checkSynchroAtStartup != null)
      {
        oCallParamsValue = new Hashtable();
        oCallParamsValue.put(Handler.DB_PARAM_NAME, Handler.PARAM_PATCHMANAGEMENTPREMIUM_SYNCHROATSTARTUP);
        oCallParamsValue.put(Handler.DB_PARAM_VALUE, (checkSynchroAtStartup.GetValue()));
        vecCallParamsValues.add(oCallParamsValue);
      }
      if (textSynchroTime != null)
      {
        oCallParamsValue = new Hashtable();
        oCallParamsValue.put(Handler.DB_PARAM_NAME, Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_SYNCHROTIME);
        oCallParamsValue.put(Handler.DB_PARAM_VALUE, textSynchroTime.getText());
        vecCallParamsValues.add(oCallParamsValue);
      }
      if (textSynchroGap != null)
      {
        oCallParamsValue = new Hashtable();
        oCallParamsValue.put(Handler.DB_PARAM_NAME, Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_SYNCHROGAP);
        oCallParamsValue.put(Handler.DB_PARAM_VALUE, textSynchroGap.getText());
        vecCallParamsValues.add(oCallParamsValue);
      }
      if (cbEnableConfigFileCheck != null)
      {
        oCallParamsValue = new Hashtable();
        oCallParamsValue.put(Handler.DB_PARAM_NAME, Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_ENABLECONFIGFILECHECK);
        oCallParamsValue.put(Handler.DB_PARAM_VALUE, (cbEnableConfigFileCheck.GetValue()));
        vecCallParamsValues.add(oCallParamsValue);
      }
      if (tbConfigFileCheckCronSpec != null)
      {
        oCallParamsValue = new Hashtable();
        oCallParamsValue.put(Handler.DB_PARAM_NAME, Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_CONFIGFILECHECKCRONSPEC);
        // The schedule takes three entries: the raw spec, then the mode as "1" or "0", then the
        // enable type as text. For example, cron mode with type 3 gives "1" and "3".
        oCallParamsValue.put(Handler.DB_PARAM_VALUE, strRealCronSpec);
        vecCallParamsValues.add(oCallParamsValue);

        oCallParamsValue = new Hashtable();
        oCallParamsValue.put(Handler.DB_PARAM_NAME, Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_CONFIGFILECHECKCRONSPECMODE);
        oCallParamsValue.put(Handler.DB_PARAM_VALUE, (fCronSpecMode ? "1" : "0"));
        vecCallParamsValues.add(oCallParamsValue);

        oCallParamsValue = new Hashtable();
        oCallParamsValue.put(Handler.DB_PARAM_NAME, Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_CONFIGFILECHECKENABLETYPE);
        oCallParamsValue.put(Handler.DB_PARAM_VALUE, (iEnableType.toString()));
        vecCallParamsValues.add(oCallParamsValue);
      }
    
      if (cbConfigFileAutoUpdate != null)
      {
        oCallParamsValue = new Hashtable();
        oCallParamsValue.put(Handler.DB_PARAM_NAME, Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_CONFIGFILEAUTOUPDATE);
        oCallParamsValue.put(Handler.DB_PARAM_VALUE, (cbConfigFileAutoUpdate.GetValue()));
        vecCallParamsValues.add(oCallParamsValue);
      }
    
      if (checkScanAndUploadOnVersionChange != null)
      {
        oCallParamsValue = new Hashtable();
        oCallParamsValue.put(Handler.DB_PARAM_NAME, Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_SCANANDUPLOADONVERSIONCHANGE);
        oCallParamsValue.put(Handler.DB_PARAM_VALUE, (checkScanAndUploadOnVersionChange.GetValue()));
        vecCallParamsValues.add(oCallParamsValue);
      }
    
      if (textPatchProcessInterval != null)
      {
        oCallParamsValue = new Hashtable();
        oCallParamsValue.put(Handler.DB_PARAM_NAME, Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_PATCHPROCESSINTERVAL);
        oCallParamsValue.put(Handler.DB_PARAM_VALUE, textPatchProcessInterval.getText());
        vecCallParamsValues.add(oCallParamsValue);
      }
    
      if (comboStoragePatchOption != null)
      {
        oCallParamsValue = new Hashtable();
        oCallParamsValue.put(Handler.DB_PARAM_NAME, Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_STORAGEPATCHOPTION);
    
        // Same text-to-number mapping as in OkClicked, but as strings "0", "1" or "2"; if nothing
        // matches, the entry carries its name with no value.
        String szStoragePatchOption = (String)comboStoragePatchOption.getSelectedItem();
    
        if (szStoragePatchOption.equals(WidgetLocale.Lookup("StoragePatchOptionDelete")))
          oCallParamsValue.put(Handler.DB_PARAM_VALUE, "0");
        else if (szStoragePatchOption.equals(WidgetLocale.Lookup("StoragePatchOptionKeep")))
          oCallParamsValue.put(Handler.DB_PARAM_VALUE, "1");
        else if (szStoragePatchOption.equals(WidgetLocale.Lookup("StoragePatchOptionMove")))
          oCallParamsValue.put(Handler.DB_PARAM_VALUE, "2");
    
        vecCallParamsValues.add(oCallParamsValue);
      }
    
      if (textLocalDownloadPath != null)
      {
        oCallParamsValue = new Hashtable();
        oCallParamsValue.put(Handler.DB_PARAM_NAME, Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_LOCALDOWNLOADPATH);
        oCallParamsValue.put(Handler.DB_PARAM_VALUE, textLocalDownloadPath.getText());
        vecCallParamsValues.add(oCallParamsValue);
      }
    
      if (textDownloadRetry != null)
      {
        oCallParamsValue = new Hashtable();
        oCallParamsValue.put(Handler.DB_PARAM_NAME, Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_DOWNLOADRETRY);
        oCallParamsValue.put(Handler.DB_PARAM_VALUE, textDownloadRetry.getText());
        vecCallParamsValues.add(oCallParamsValue);
      }
    
      if (textDownloadRetryInterval != null)
      {
        oCallParamsValue = new Hashtable();
        oCallParamsValue.put(Handler.DB_PARAM_NAME, Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_DOWNLOADRETRYINTERVAL);
        oCallParamsValue.put(Handler.DB_PARAM_VALUE, textDownloadRetryInterval.getText());
        vecCallParamsValues.add(oCallParamsValue);
      }
    
      if (checkBlockPatchInstallation != null)
      {
        oCallParamsValue = new Hashtable();
        oCallParamsValue.put(Handler.DB_PARAM_NAME, Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_BLOCKPATCHINSTALLATION);
        oCallParamsValue.put(Handler.DB_PARAM_VALUE, (checkBlockPatchInstallation.GetValue()));
        vecCallParamsValues.add(oCallParamsValue);
      }
    
      if (comboDownloadThreadCount != null)
      {
        oCallParamsValue = new Hashtable();
        oCallParamsValue.put(Handler.DB_PARAM_NAME, Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_DOWNLOADTHREADCOUNT);
        // The selected item is stored as is, one of the texts "1" to "9".
        oCallParamsValue.put(Handler.DB_PARAM_VALUE, (comboDownloadThreadCount.getSelectedItem()));
        vecCallParamsValues.add(oCallParamsValue);
      }
    
      oCallParamsValue = null;
      return vecCallParamsValues;
    }

  /**
   * Handles the schedule edit button by its action command; any other command is passed to the
   * superclass.
   */
  public void actionPerformed(ActionEvent e)
  {
    if (e.getActionCommand().equals(EVENT_BUTTON_EDITCRONSPEC)) {
      // The editor starts from the current raw spec, enable type and mode, so reopening it shows
      // what was last chosen, not what was loaded.
      SchedulePopup oSP = new SchedulePopup(consoleServices, strRealCronSpec, iEnableType, fCronSpecMode) {
        protected boolean Validate()
        {
          // The three shared fields are overwritten before super.Validate runs, so they take the
          // editor's values even when that validation returns false.
          ACPatchManagementPremiumSettingsPopup.this.fCronSpecMode = IsCronSpec();
          ACPatchManagementPremiumSettingsPopup.this.strRealCronSpec = GetCronSpecValue();
          ACPatchManagementPremiumSettingsPopup.this.iEnableType = new Integer(GetEnableTypeFrequency().intValue());
          return super.Validate();
        }
      };

      // The close result is read as soon as setVisible returns.
      oSP.setVisible(true);

      // Only YES_OPTION refreshes the shown text; the shared fields may already have changed
      // through Validate regardless of how the editor was closed.
      if (oSP.GetHowClosed() == OptionPane.YES_OPTION) {
        Hashtable ht = oSP.GetValidityAndFrequency();
        // InitPeriodVectors is called before TranslateSchedule, on every confirmed edit.
        ScheduleTools.InitPeriodVectors();
        Vector vecValues = ScheduleTools.TranslateSchedule(ht, consoleServices);
        // Element 1 of the translated schedule is a locale key; its lookup becomes the start of
        // the shown text.
        String szTmp = WidgetLocale.Lookup((String) vecValues.elementAt(1));

        // In cron mode the raw spec is appended to the shown text; for example "Daily" with spec
        // "0 3 * * *" shows as "Daily : 0 3 * * *".
        if (fCronSpecMode) {
          szTmp += " : " + strRealCronSpec;
        }

        // Only the shown text changes here; the value that gets saved is strRealCronSpec.
        tbConfigFileCheckCronSpec.setText(szTmp);
        ht = null;
      }

      oSP = null;
    }
    else {
      super.actionPerformed(e);
    }
  }

  /**
   * Shared schedule state: set by loading, replaced by the schedule editor's Validate, and read by
   * OkClicked and GetAttributes. The defaults false, empty and 0 hold until a cron spec row is
   * loaded.
   */
  private boolean fCronSpecMode = false;
  private String strRealCronSpec = "";
  private Integer iEnableType = new Integer(0);

  /**
   * Action command given to the cron spec button and matched in actionPerformed.
   */
  public static final String EVENT_BUTTON_EDITCRONSPEC = "event_button_editcronspec";
}

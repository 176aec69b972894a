/*
 * Builds a Swing form for creating or editing a task, then turns the user's edits into a map of
 * attribute changes. The constructor stores the console services and the task's values.
 * CreateAndPlaceObject copies those values into the strInitial, iInitial and fInitial fields and
 * lays out three sections: general details, status with progress numbers and auto-update switches,
 * and a note area when there is no wizard type. The auto-update checkbox decides whether status
 * and progress can be edited, through checkAutoUpdateClicked and the confirmation in
 * AutoUpdateChangedPopup, which records the user's choices in two flags. GetValues checks the
 * inputs and compares them with the initial fields, so it relies on the form having been built
 * first.
 */
package com.velrania.console.datatable;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.popup.PopupBase;
import com.velrania.console.popup.SelectAdminPopup;
import com.velrania.console.popup.SelectBasePopup;
import com.velrania.console.popup.SelectObjectPopup;
import com.velrania.console.popup.TaskAutoUpdateInfoPopup;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.BalloonTip;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.DateComboBox;
import com.velrania.console.utils.DocumentJTextFieldFilter;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.LinkActionLabel;
import com.velrania.console.utils.ObjectTools;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.StopReloadException;
import com.velrania.console.utils.WidgetLocale;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.event.MouseInputAdapter;
import javax.swing.plaf.metal.MetalComboBoxUI;

/**
 * The class listens to both date combos through the empty actionPerformed at the end, so picking a
 * date has no immediate effect; the dates are only read when GetValues runs.
 */
public class ConsolePaneModificationTask implements ConsolePane, ActionListener {


	/**
	 * A taskTd of 0 selects the new-task path in CreateAndPlaceObject. Any other value means
	 * editing, and then modifyValues must hold every attribute that path reads, including the
	 * three Boolean flags, which are unboxed without a null check. StrWizardType must not be null
	 * because its length is tested. A non-empty value adds the parent-folder row, leaves out the
	 * note area and supplies the type of a new task.
	 */
	public ConsolePaneModificationTask(final ConsoleNodeServices cs, Integer taskTd, Hashtable modifyValues, AgentXmlProxy cAgent, String StrWizardType) {
		
		this.console = cs;
		this.clientAgent = cAgent;
		this.iTaskID = taskTd;
		this.allValues = modifyValues;
		
		this.panelPopup = new JPanel(new GridBagLayout());
		this.scrollPane = new JScrollPane(panelPopup);
		// getTimezoneOffset gives the minutes to add to local time to reach UTC, so it is positive
		// west of UTC and negative east of it; a zone two hours ahead gives -120. The value is
		// taken once, and the offset of this moment is applied to every date the form converts,
		// whatever season that date falls in.
		iLocalOffset = new java.util.Date().getTimezoneOffset();
		strWizardType = StrWizardType;
		// This call must come last because it reads console, allValues, iTaskID, strWizardType and
		// iLocalOffset, which are all assigned just above.
		CreateAndPlaceObject();


	}
	
	/**
	 * Switches the editable parts of the form on or off, then lets the auto-update checkbox decide
	 * the state of the status and number fields again.
	 */
	public void setEnabled(boolean fEnabled)
	{
		Component[] components = panelDescription.getComponents();
		for (int i=0; i< components.length; i++)
		{
			Component component = components[i];
			// The type combo is named STR_TYPE and is skipped here, so it stays disabled as
			// created. Components without a name are still switched, because the null test runs
			// before equals.
			if (component.getName() == null || !component.getName().equals(STR_TYPE))
				component.setEnabled(fEnabled);
		}
		// textDescription sits inside its own scroll pane rather than directly in
		// panelDescription, so the loop above never reaches it and it has to be set here.
		textDescription.setEnabled(fEnabled);
		// Only the direct children of panelUpdate are switched. Swing does not pass setEnabled
		// from a panel down to its children, so the controls inside panelStatus and panelLabels
		// are not touched by this loop.
		components = panelUpdate.getComponents();
		for (int i=0; i< components.length; i++)
		{
			Component component = components[i];
			component.setEnabled(fEnabled);
		}
		
		labelNote.setEnabled(fEnabled);
		textNote.setEnabled(fEnabled);
		
		// Runs with a null event, so no popup appears. Afterwards the status combo and the number
		// fields are enabled exactly when the auto-update box is unchecked, whatever fEnabled was.
		FireAutoUpdate();
	}
	
	/**
	 * Copies the initial values first and builds the widgets afterwards. The auto-update controls
	 * are created near the end because the closing step reads checkAutoUpdate to set the state of
	 * the status combo and number fields, which must already exist by then.
	 */
	public void CreateAndPlaceObject() {

	    // The font comes from the console's row font preferences and is used for both section
	    // titles.
	    DefaultFontPB = new Font(GetConsole().GetPreference("RowFontType"), Font.PLAIN, GetConsole().GetPreferenceInteger("RowFontHeight"));
	    

		GridBagConstraints constraints = new GridBagConstraints();
	    
	    this.labelSubject = new JLabel();
	    this.labelDescription = new JLabel();
	    this.labelType = new JLabel();
	    this.labelPriority = new JLabel();
	    this.labelRequestedBy = new JLabel();
	    this.labelOwner = new JLabel();
	    this.labelStartDate = new JLabel();
	    this.labelDueDate = new JLabel();
	    this.labelStatus = new JLabel();
	    this.labelAutoUpdate = new JLabel();
	    this.labelEvaluateIfClosed = new JLabel();
	    this.labelEvaluateIfReached = new JLabel();
	    this.labelNumberOfItems = new JLabel();
	    this.labelComplete = new JLabel();
	    this.labelError = new JLabel();
	    this.labelNote = new JLabel();
	    
	   
	    labelSubject.setText(WidgetLocale.Lookup(Handler.DB_ATTRNAME_TASK_NAME));
	    labelDescription.setText(WidgetLocale.Lookup(Handler.DB_ATTRNAME_TASKDESCRIPTION));
	    labelType.setText(WidgetLocale.Lookup(Handler.DB_ATTRNAME_TASK_TYPE));
	    labelPriority.setText(WidgetLocale.Lookup(Handler.DB_ATTRNAME_PRIORITY));
	    labelRequestedBy.setText(WidgetLocale.Lookup(Handler.DB_ATTRNAME_REQUESTEDBY));
	    labelOwner.setText(WidgetLocale.Lookup(Handler.DB_ATTRNAME_OWNER));
	    labelStartDate.setText(WidgetLocale.Lookup(Handler.DB_ATTRNAME_STARTDATE));
	    labelDueDate.setText(WidgetLocale.Lookup(Handler.DB_ATTRNAME_DUEDATE));
	    labelStatus.setText(WidgetLocale.Lookup(Handler.DB_ATTRNAME_TASKSTATUS));
	    labelAutoUpdate.setText(WidgetLocale.Lookup(Handler.DB_ATTRNAME_AUTOUPDATE));
	    labelEvaluateIfClosed.setText(WidgetLocale.Lookup(Handler.DB_ATTRNAME_EVALUATEIFCLOSED));
	    labelEvaluateIfReached.setText(WidgetLocale.Lookup(Handler.DB_ATTRNAME_EVALUATEIFREACHED));
	    labelNumberOfItems.setText(WidgetLocale.Lookup(Handler.DB_ATTRNAME_NUMBEROFITEMS));
	    labelComplete.setText(WidgetLocale.Lookup(Handler.DB_ATTRNAME_PERCENTCOMPLETE));
	    labelError.setText(WidgetLocale.Lookup(Handler.DB_ATTRNAME_PERCENTERROR));
	    labelNote.setText(WidgetLocale.Lookup(Handler.DB_ATTRNAME_GENERAL_NOTES));

	    

	    // Edit path: a non-zero id reads every initial value from allValues. The new-task branch
	    // below fills in defaults and takes only the requester, the owner, the due-date text and
	    // the three flags from the map.
	    if (iTaskID != 0)
	    {
		    this.strInitialSubject = (String) allValues.get(Handler.DB_ATTRNAME_TASK_NAME);
		    // The stored name carries a prefix before the first colon. The subject shown is the
		    // second colon-separated token without its first character, so "T7: Backup" splits
		    // into "T7" and " Backup" and gives "Backup". A name without a colon makes the second
		    // nextToken throw NoSuchElementException, and any text after a second colon is
		    // dropped.
		    StringTokenizer separator = new StringTokenizer(strInitialSubject, ":");
		    separator.nextToken();
		    strInitialSubject = separator.nextToken();
		    strInitialSubject = strInitialSubject.substring(1, strInitialSubject.length());	    
		    
		    this.strInitialDescription = (String) allValues.get(Handler.DB_ATTRNAME_TASKDESCRIPTION);
		    this.strInitialType = (String) allValues.get(Handler.DB_ATTRNAME_TASK_TYPE);
		    this.strInitialPriority = (String) allValues.get(Handler.DB_ATTRNAME_PRIORITY);
		    this.strInitialRequestedBy = (String) allValues.get(Handler.DB_ATTRNAME_REQUESTEDBY);
		    this.strInitialOwner = (String) allValues.get(Handler.DB_ATTRNAME_OWNER);
		    this.strInitialStartDate = (String) allValues.get(Handler.DB_ATTRNAME_STARTDATE);
		    Date date;
		    // A value of 0 means no date. It stays 0 when the text is empty or fails to parse; a
		    // parse failure only prints a stack trace.
		    iInitialStartDate = new Integer(0);
		    if (strInitialStartDate.length() > 0)
		    {
				try {
					date = new Date();
					// The server text is parsed as local time, and the offset then shifts the
					// seconds so they equal the same clock reading taken as UTC. At UTC+2, 10:00
					// local parses to 08:00 UTC; subtracting -120 * 60 adds 7200 seconds and gives
					// 10:00 UTC.
					date = dateFormatServer.parse(strInitialStartDate);
					// Seconds pass through a Long string into an Integer. A moment beyond the int
					// range would throw NumberFormatException, which the ParseException handler
					// does not catch.
					this.iInitialStartDate = new Integer(new Integer(new Long(date.getTime() / 1000).toString()).intValue());
					iInitialStartDate = iInitialStartDate - iLocalOffset * 60;
				} catch (ParseException e) {
					e.printStackTrace();
				}
		    }
		    this.strInitialDueDate = (String) allValues.get(Handler.DB_ATTRNAME_DUEDATE);
		    iInitialDueDate = new Integer(0);
		    if (strInitialDueDate.length() > 0)
		    {
				try {
					date = new Date();
					date = dateFormatServer.parse(strInitialDueDate);
					this.iInitialDueDate = new Integer(new Integer(new Long(date.getTime() / 1000).toString()).intValue());
					iInitialDueDate = iInitialDueDate - iLocalOffset * 60;
				} catch (ParseException e) {
					e.printStackTrace();
				}
		    }
		    this.strInitialStatus = (String) allValues.get(Handler.DB_ATTRNAME_TASKSTATUS);
		    // These three flags are unboxed directly, so in edit mode each key must be present or
		    // a NullPointerException is thrown.
		    this.fInitialAutoUpdate = ((Boolean) allValues.get(Handler.DB_ATTRNAME_AUTOUPDATE)).booleanValue();
		    this.fInitialEvaluateIfClosed = ((Boolean) allValues.get(Handler.DB_ATTRNAME_EVALUATEIFCLOSED)).booleanValue();
		    this.fInitialEvaluateIfReached =((Boolean) allValues.get(Handler.DB_ATTRNAME_EVALUATEIFREACHED)).booleanValue();
		    
		    // The numbers are taken as stored. A missing number only fails later, when toString is
		    // called on it while the number fields are filled.
		    this.iInitialNumberOfItems = (Integer) allValues.get(Handler.DB_ATTRNAME_NUMBEROFITEMS);
		    this.iInitialComplete = (Integer) allValues.get(Handler.DB_ATTRNAME_PERCENTCOMPLETE);
		    this.iCurrentComplete = iInitialComplete;
		    this.iInitialError = (Integer) allValues.get(Handler.DB_ATTRNAME_PERCENTERROR);
		    this.iCurrentError = iInitialError;
		    this.strInitialNote = (String) allValues.get(Handler.DB_ATTRNAME_GENERAL_NOTES);
	    }
	    else
	    {
		    // New task: the text fields start blank, the type comes from the wizard, the priority
		    // is empty so its combo falls back to medium, and dates and numbers start at 0.
		    this.strInitialSubject = "";
		    this.strInitialDescription = "";
		    this.strInitialType = strWizardType;
		    this.strInitialPriority = "";
		    this.strInitialRequestedBy = (String) allValues.get(Handler.DB_ATTRNAME_REQUESTEDBY);
		    if (strInitialRequestedBy == null)
		    	strInitialRequestedBy = "";
		    this.strInitialOwner = (String) allValues.get(Handler.DB_ATTRNAME_OWNER);
		    if (strInitialOwner == null)
		    	strInitialOwner = "";
		    this.strInitialStartDate = "";
		    this.iInitialStartDate = new Integer(0);
		    // The due-date text is read from the map, but its seconds stay 0, so the due-date
		    // combo starts empty whatever text the map held.
		    this.strInitialDueDate = (String) allValues.get(Handler.DB_ATTRNAME_DUEDATE);
		    this.iInitialDueDate = new Integer(0);
		    this.strInitialStatus = "";
		    Boolean fTemp = (Boolean) allValues.get(Handler.DB_ATTRNAME_AUTOUPDATE);
		    // Flags missing from the map default to false.
		    this.fInitialAutoUpdate = (fTemp == null)?false : fTemp.booleanValue();
		    fTemp = (Boolean) allValues.get(Handler.DB_ATTRNAME_EVALUATEIFCLOSED);
		    this.fInitialEvaluateIfClosed =  (fTemp == null)?false : fTemp.booleanValue();
		    fTemp = (Boolean) allValues.get(Handler.DB_ATTRNAME_EVALUATEIFREACHED);
		    this.fInitialEvaluateIfReached =  (fTemp == null)?false : fTemp.booleanValue();
		    
		    this.iInitialNumberOfItems = new Integer(0);
		    this.iInitialComplete = new Integer(0);
		    this.iCurrentComplete = iInitialComplete;
		    this.iInitialError = new Integer(0);
		    this.iCurrentError = iInitialError;
		    this.strInitialNote = "";
	    }
	    
	    
	    // #########################
	    // #### GENERAL SECTION PANEL
	    // #########################
	    this.panelDescription = new JPanel(new GridBagLayout());
	    // Section titles are localized and drawn in DefaultFontPB. The empty border adds 5 pixels
	    // of padding inside the titled frame.
	    TitledBorder title = BorderFactory.createTitledBorder(WidgetLocale.Lookup("_MISC_TASK_DESCRIPTION_SUBTITLE_"));
    	title.setTitleFont(DefaultFontPB);
        panelDescription.setBorder
        (	BorderFactory.createCompoundBorder
        	(	title, 
         		BorderFactory.createEmptyBorder(5,5,5,5)
         	)
        );

        // A single constraints object is reused for every cell, so each value a cell depends on is
        // set again before each add. Values that are not reset, such as anchor, carry over to the
        // cells that follow.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();

        // Subject 
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.weighty = 1;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.fill = GridBagConstraints.NONE;
        gridBagConstraints.insets = new Insets(5, 5, 5, 0);
        panelDescription.add(labelSubject, gridBagConstraints);

        textSubject = new JTextField();
        textSubject.setEditable(true);
        textSubject.setPreferredSize(new Dimension(200, 20));
        textSubject.setText(strInitialSubject);
        textSubjectBalloon = new BalloonTip(textSubject,Handler.DB_ATTRNAME_TASK_NAME);
        
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.weighty = 1;
        gridBagConstraints.fill = GridBagConstraints.NONE;
        gridBagConstraints.insets = new Insets(5, 5, 5, 0);
        panelDescription.add(textSubject, gridBagConstraints);

        // Description
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.weightx = 1;
        gridBagConstraints.fill = GridBagConstraints.NONE;
        gridBagConstraints.insets = new Insets(5, 5, 5, 0);
        panelDescription.add(labelDescription, gridBagConstraints);

        textDescription = new JTextArea();
        textDescription.setEditable(true);
        textDescription.setLineWrap(true);
        textDescription.setWrapStyleWord(true);
        textDescription.setText(strInitialDescription);
        textDescriptionBalloon = new BalloonTip(textDescription,Handler.DB_ATTRNAME_TASKDESCRIPTION);
        JScrollPane textDescriptionPane = new JScrollPane(textDescription);
        textDescriptionPane.setPreferredSize( new Dimension( 350, 60 ) );        
        GetConsole().NormalizeScrollingIncrements(textDescriptionPane);
        
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        // The description area spans five columns and rows 1 to 3, which is why the type row
        // starts at gridy 4.
        gridBagConstraints.gridwidth = 5;
        gridBagConstraints.gridheight = 3;
        gridBagConstraints.weightx = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(5, 5, 5, 0);
        panelDescription.add(textDescriptionPane, gridBagConstraints);
        
        // Type
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.weightx = 1;
        gridBagConstraints.fill = GridBagConstraints.NONE;
        gridBagConstraints.insets = new Insets(5, 5, 5, 0);
        panelDescription.add(labelType, gridBagConstraints);

        // vecTaskType holds the untranslated type keys in exactly the order their labels are added
        // to comboType. GetValues maps the selected index back through this vector, so any new
        // type must be added to both at the same position.
        vecTaskType = new Vector();
        comboType = new JComboBox();
        comboType.setName(STR_TYPE);
        comboType.setUI(new MetalComboBoxUI());
        comboType.setEditable(false);
        // The combo is always disabled, so the type cannot be changed in this form, and setEnabled
        // finds it by name and leaves it off.
        comboType.setEnabled(false);
        comboType.setPreferredSize(new Dimension(200, 20));
        comboType.addItem(WidgetLocale.Lookup(Handler.DB_PARAM_TROUBLESHOOTING));
        vecTaskType.add(Handler.DB_PARAM_TROUBLESHOOTING);
        // Rollout, rule and patch types appear only when the matching read capability is present.
        // Leaving them out shifts the indexes of the later entries, and the parallel vector keeps
        // those indexes aligned.
        if (CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_ROLLOUTREAD)) {
         	comboType.addItem(WidgetLocale.Lookup(Handler.DB_PARAM_ROLLOUT));
            vecTaskType.add(Handler.DB_PARAM_ROLLOUT);
        }
        comboType.addItem(WidgetLocale.Lookup(Handler.DB_PARAM_ADMINMNGT));
        comboType.addItem(WidgetLocale.Lookup(Handler.DB_PARAM_SERVERMAINTENANCE));
        comboType.addItem(WidgetLocale.Lookup(Handler.DB_PARAM_SOFTWAREPACKAGING));
        vecTaskType.add(Handler.DB_PARAM_ADMINMNGT);
        vecTaskType.add(Handler.DB_PARAM_SERVERMAINTENANCE);
        vecTaskType.add(Handler.DB_PARAM_SOFTWAREPACKAGING);
        if (CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_OPRULEREAD)) {
        	comboType.addItem(WidgetLocale.Lookup(Handler.DB_PARAM_OPRULECREATION));
        	comboType.addItem(WidgetLocale.Lookup(Handler.DB_PARAM_OPRULEDEPLOYMENT));
            vecTaskType.add(Handler.DB_PARAM_OPRULECREATION);
            vecTaskType.add(Handler.DB_PARAM_OPRULEDEPLOYMENT);
        }
        if (CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_PATCHGROUPREAD)) {
        	comboType.addItem(WidgetLocale.Lookup(Handler.DB_PARAM_PATCHDEPLOYMENT));
            vecTaskType.add(Handler.DB_PARAM_PATCHDEPLOYMENT);
        }
        comboType.addItem(WidgetLocale.Lookup(Handler.DB_PARAM_VULNERABILITYSCAN));
        vecTaskType.add(Handler.DB_PARAM_VULNERABILITYSCAN);
        comboType.addItem(WidgetLocale.Lookup(Handler.DB_PARAM_SCANCLICKFIX));
        vecTaskType.add(Handler.DB_PARAM_SCANCLICKFIX);
        comboType.addItem(WidgetLocale.Lookup(Handler.DB_PARAM_SYSTEMMONITORING));
        comboType.addItem(WidgetLocale.Lookup(Handler.DB_PARAM_OTHER));
        vecTaskType.add(Handler.DB_PARAM_SYSTEMMONITORING);
        vecTaskType.add(Handler.DB_PARAM_OTHER);
        // The type is selected by its localized label. If that label is not in the list, for
        // example because a capability is missing, a non-editable JComboBox ignores the call and
        // the first entry, troubleshooting, stays selected.
        comboType.setSelectedItem(WidgetLocale.Lookup(strInitialType));
        comboTypeBalloon = new BalloonTip(comboType,Handler.DB_ATTRNAME_TASK_TYPE);
        
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.weightx = 1;
        gridBagConstraints.fill = GridBagConstraints.NONE;
        gridBagConstraints.insets = new Insets(5, 5, 5, 0);
        panelDescription.add(comboType, gridBagConstraints);
        
        // Priority
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.weightx = 1;
        gridBagConstraints.fill = GridBagConstraints.NONE;
        gridBagConstraints.insets = new Insets(5, 5, 5, 0);
        panelDescription.add(labelPriority, gridBagConstraints);

        comboPriority = new JComboBox();
        comboPriority.setUI(new MetalComboBoxUI());
        comboPriority.setEditable(false);
        comboPriority.setPreferredSize(new Dimension(200, 20));
        // The order matters: GetValues turns the indexes 0 to 3 back into critical, high, medium
        // and low.
        comboPriority.addItem(WidgetLocale.Lookup(Handler.AGTMOD_TASKMANAGER_PARAM_CRITICAL));
        comboPriority.addItem(WidgetLocale.Lookup(Handler.AGTMOD_TASKMANAGER_PARAM_HIGH));
        comboPriority.addItem(WidgetLocale.Lookup(Handler.AGTMOD_TASKMANAGER_PARAM_MEDIUM));
        comboPriority.addItem(WidgetLocale.Lookup(Handler.AGTMOD_TASKMANAGER_PARAM_LOW));
        // An empty priority selects medium. Otherwise the stored key is localized and matched
        // against the labels, and an unknown key leaves critical, the first entry, selected.
        if(strInitialPriority.length()== 0)
        	comboPriority.setSelectedItem(WidgetLocale.Lookup(Handler.AGTMOD_TASKMANAGER_PARAM_MEDIUM));
        else
        	comboPriority.setSelectedItem(WidgetLocale.Lookup(strInitialPriority));
        comboPriorityBalloon = new BalloonTip(comboPriority,Handler.DB_ATTRNAME_PRIORITY);
        
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.weightx = 1;
        gridBagConstraints.fill = GridBagConstraints.NONE;
        gridBagConstraints.insets = new Insets(5, 5, 5, 0);
        panelDescription.add(comboPriority, gridBagConstraints);
        
        // Requested By
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.weightx = 1;
        gridBagConstraints.fill = GridBagConstraints.NONE;
        gridBagConstraints.insets = new Insets(5, 5, 5, 0);
        panelDescription.add(labelRequestedBy, gridBagConstraints);
        
        textRequestedBy = new JTextField();
        textRequestedBy.setEditable(true);
        textRequestedBy.setPreferredSize(new Dimension(200, 20));
        textRequestedBy.setText(strInitialRequestedBy);
        
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.weightx = 1;
        gridBagConstraints.fill = GridBagConstraints.NONE;
        gridBagConstraints.insets = new Insets(5, 5, 5, 0);
        panelDescription.add(textRequestedBy, gridBagConstraints);
        textRequestedByBalloon = new BalloonTip(textRequestedBy,Handler.DB_ATTRNAME_REQUESTEDBY);
        
        // Owner
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.weightx = 1;
        gridBagConstraints.fill = GridBagConstraints.NONE;
        gridBagConstraints.insets = new Insets(5, 5, 5, 0);
        panelDescription.add(labelOwner, gridBagConstraints);
        
        textOwner = new JTextField();
        // The owner field cannot be typed into; it changes only through the administrator picker
        // button next to it. The white background keeps it looking like an input field.
        textOwner.setEditable(false);
        textOwner.setBackground(Color.WHITE);
        textOwner.setPreferredSize(new Dimension(200, 20));
        textOwner.setText(strInitialOwner);
        
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.weightx = 1;
        gridBagConstraints.fill = GridBagConstraints.NONE;
        gridBagConstraints.insets = new Insets(5, 5, 5, 0);
        panelDescription.add(textOwner, gridBagConstraints);
        textOwnerBalloon = new BalloonTip(textOwner,Handler.DB_ATTRNAME_OWNER);
        
        
        JButton buttonOwner = new JButton();
        buttonOwner.setIcon(IconTable.LoadImageIcon("admin/administrator.gif"));
        buttonOwner.setPreferredSize(new Dimension(40, 20));
        buttonOwner.addActionListener(new ActionListener() 
        {
            public void actionPerformed(ActionEvent evt) 
            {
            	buttonOwnerClicked(evt);
            }
        });
        
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.gridwidth = 4;
        gridBagConstraints.gridheight = 1;
        // A weightx of 30 gives this button column most of the spare width, so the fields on the
        // left stay at their preferred size.
        gridBagConstraints.weightx = 30;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.fill = GridBagConstraints.NONE;
        gridBagConstraints.insets = new Insets(5, 5, 5, 0);
        panelDescription.add(buttonOwner, gridBagConstraints);
        
        // Start Date
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 8;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.weightx = 1;
        gridBagConstraints.fill = GridBagConstraints.NONE;
        gridBagConstraints.insets = new Insets(5, 5, 5, 0);
        panelDescription.add(labelStartDate, gridBagConstraints);
        
        // Both date combos show and parse dates with dateHourFormat, which has no time part, so
        // any time of day from the server is not shown.
        comboStartDate = new DateComboBox(false);
        comboStartDate.setDateFormat(dateHourFormat);
        comboStartDate.setPreferredSize(new Dimension(200, 20));
        comboStartDate.addActionListener(this);
        if (iInitialStartDate > 0)
        {
        	// The seconds are widened to long before multiplying, because seconds * 1000 would
        	// overflow an int. The date is then formatted in the local time zone.
        	java.util.Date initialStartDate = new java.util.Date(((long)iInitialStartDate*1000));
            comboStartDate.setSelectedItem(dateHourFormat.format(initialStartDate));
        }
        else
        {
        	comboStartDate.setSelectedItem("");
        }

        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 8;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.weightx = 1;
        gridBagConstraints.fill = GridBagConstraints.NONE;
        gridBagConstraints.insets = new Insets(5, 5, 5, 0);
        panelDescription.add(comboStartDate, gridBagConstraints);
        comboStartDateBalloon = new BalloonTip(comboStartDate,Handler.DB_ATTRNAME_STARTDATE);
        
        JButton buttonRemoveStartDate = new JButton();
        buttonRemoveStartDate.setIcon(IconTable.LoadImageIcon("no.png"));
        buttonRemoveStartDate.setPreferredSize(new Dimension(40, 20));
        buttonRemoveStartDate.addActionListener(new ActionListener() 
        {
            public void actionPerformed(ActionEvent evt) 
            {
            	buttonRemoveStartDateClicked(evt);
            }
        });
        
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 8;
        gridBagConstraints.gridwidth = 4;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.weightx = 30;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.fill = GridBagConstraints.NONE;
        gridBagConstraints.insets = new Insets(5, 5, 5, 0);
        panelDescription.add(buttonRemoveStartDate, gridBagConstraints);
        
        // Due Date
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 9;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.weightx = 1;
        gridBagConstraints.fill = GridBagConstraints.NONE;
        gridBagConstraints.insets = new Insets(5, 5, 5, 0);
        panelDescription.add(labelDueDate, gridBagConstraints);

        comboDueDate = new DateComboBox(false);
        comboDueDate.setDateFormat(dateHourFormat);
        comboDueDate.setPreferredSize(new Dimension(200, 20));
        comboDueDate.addActionListener(this);
        if (iInitialDueDate > 0)
        {
        	java.util.Date initialDueDate = new java.util.Date(((long)iInitialDueDate*1000));
            comboDueDate.setSelectedItem(dateHourFormat.format(initialDueDate));
        }
        else
        {
        	comboDueDate.setSelectedItem("");
        }
        comboDueDateBalloon = new BalloonTip(comboDueDate,Handler.DB_ATTRNAME_DUEDATE);
        
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 9;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.weightx = 1;
        gridBagConstraints.fill = GridBagConstraints.NONE;
        gridBagConstraints.insets = new Insets(5, 5, 5, 0);
        panelDescription.add(comboDueDate, gridBagConstraints);

        
        JButton buttonRemoveDueDate = new JButton();
        buttonRemoveDueDate.setIcon(IconTable.LoadImageIcon("no.png"));
        buttonRemoveDueDate.setPreferredSize(new Dimension(40, 20));
        buttonRemoveDueDate.addActionListener(new ActionListener() 
        {
            public void actionPerformed(ActionEvent evt) 
            {
            	buttonRemoveDueDateClicked(evt);
            }
        });
        
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 9;
        gridBagConstraints.gridwidth = 4;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.weightx = 30;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.fill = GridBagConstraints.NONE;
        gridBagConstraints.insets = new Insets(5, 5, 5, 0);
        panelDescription.add(buttonRemoveDueDate, gridBagConstraints);
        
        // The default parent is the top task folder, kept only when the administrator has write
        // access to it. Otherwise iFolderId stays null and strParentName stays empty until a
        // folder is picked.
        Hashtable h = console.GetTopNodeParams(Handler.OBJECTTYPE_TASK_FOLDER);
        if(h != null)
        {
        	Integer i =  (Integer)h.get(Handler.DB_PARAM_OBJECTID); 
        	 // Check its access
            if (ObjectTools.CheckAdminAccess(i, Handler.OBJECTTYPE_TASK_FOLDER, console, Handler.CAPOPERATION_WRITE)) {
            	iFolderId = i;
            	strParentName  =  WidgetLocale.Lookup((String)h.get(Handler.DB_PARAM_OBJECTNAME)) ;
            }
        }
	    
        // A non-empty wizard type adds the parent-folder row at gridy 10, below the date rows.
        if (strWizardType.length() != 0) // not edit
        {
        	
        	GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
            gridBagConstraints2.gridx = 0;
            gridBagConstraints2.gridy = 10;
            gridBagConstraints2.anchor = GridBagConstraints.NORTHWEST;
            gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
            gridBagConstraints2.insets = new Insets(25, 10, 5, 5);
            gridBagConstraints2.weightx = 0;
            gridBagConstraints2.gridheight = 1;

            JLabel labelParent = new JLabel(WidgetLocale.Lookup("_DB_ATTRNAME_PARENT_"));

            textParent = new JTextField(strParentName);
            textParent.setPreferredSize(new Dimension(150, 23));
            textParent.setMinimumSize(new Dimension(150, 23));
            // The field is disabled so the parent name can only change through the picker button.
            textParent.setEnabled(false);
        	
        	
        	 JButton buttonParentPath = new JButton("....");
        	    buttonParentPath.setPreferredSize(new Dimension(23, 23));
        	    buttonParentPath.setMinimumSize(new Dimension(23, 23));
        	    buttonParentPath.setMaximumSize(new Dimension(23, 23));
        	    buttonParentPath.setToolTipText(WidgetLocale.Lookup("_TOOLTIP_SELECTPARENT_"));
        	    // Each click builds a fresh picker limited to task folders. Its overrides below
        	    // copy the chosen folder into iFolderId, strParentName and textParent.
        	    buttonParentPath.addActionListener(new java.awt.event.ActionListener() {
        	      public void actionPerformed(java.awt.event.ActionEvent e) {
        	        // Asks the Group Parent to user
        	        new SelectObjectPopup(console, null, Handler.OBJECTTYPE_TASK_FOLDER, Handler.OBJECTTYPE_TASK, Handler.OBJECTTYPE_TASK_FOLDER,"_WINTITLE_SELECTPARENT_POPUP_", "", null, SelectBasePopup.SELECT_GROUP, false) {              
        	          /**
        	           * Constructs the popup
        	           */
        	          public void CreateAndPlaceObjects(boolean fExpandFirstLevel) {
        	    	        SetMultiSelectionEnabled(false);
        	                // We want to authorize the selection of main group
        	                AddCreatePanel("_DB_NEW_TASKFOLDER_", new Integer(0));
        	                // The create panel is added before the base class builds its objects,
        	                // and SetSelectionRoot runs after them, so the order of these three
        	                // calls matters.
        	                super.CreateAndPlaceObjects(fExpandFirstLevel);
        	                SetSelectionRoot();                    
        	            }

        	            /***
        	             * Saves the user input.
        	             */
        	            public void SaveUserInput(Vector vecUserInput) {
        	                Hashtable params = (Hashtable)vecUserInput.elementAt(0);
        	                // The chosen id and name are stored, and the parent field shows the
        	                // new name, only when write access on that folder passes; otherwise an
        	                // error is shown.
        	                Integer iSelectedId = (Integer)params.get(Handler.DB_PARAM_OBJECTID); 
        	                String strSelectedName = (String)params.get(Handler.DB_PARAM_OBJECTNAME);
        	                // Control administrator access to new folder parent
        	                if (ObjectTools.CheckAdminAccess(iSelectedId, Handler.OBJECTTYPE_TASK_FOLDER, console, Handler.CAPOPERATION_WRITE)) {
        	                	iFolderId = iSelectedId;
        	                	strParentName = strSelectedName;
                	        	textParent.setText(strParentName);
                	        } else {
                	        	OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_12_"), JOptionPane.ERROR_MESSAGE);                	                
                	        }
        	            }

        	            // OK with nothing selected shows a notice and leaves the picker open. A
        	            // folder without write access shows an error and also leaves it open, so
        	            // the window closes only once an accepted folder has been stored.
        	            protected void OkClicked() {
        	            	Vector vecUserInput = GetSelectedObject();
        	                if (vecUserInput.size() == 0)
        	                    OptionPane.ShowMessageDialog(consoleServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_INFORMATION_"), WidgetLocale.Lookup("_MESSAGEBOX_NOSELECTION_"), JOptionPane.INFORMATION_MESSAGE);
        	                else {
        	                    Hashtable params = (Hashtable)vecUserInput.elementAt(0);
        	                    Integer iSelectedId = (Integer)params.get(Handler.DB_PARAM_OBJECTID); 
        	                    String strSelectedName = (String)params.get(Handler.DB_PARAM_OBJECTNAME);
        	                    // Control admnistrator access to new folder parent
        	                    if (ObjectTools.CheckAdminAccess(iSelectedId, Handler.OBJECTTYPE_TASK_FOLDER, console, Handler.CAPOPERATION_WRITE)) {
        	                    	iFolderId = iSelectedId;
        	                    	strParentName = strSelectedName;
        	                    	textParent.setText(strParentName);
        	                    	CloseWindow();
        	                    } else {
        	                    	OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_12_"), JOptionPane.ERROR_MESSAGE);                                           
        	                    }
        	                }
        	            }
        	        }.setVisible(true);
        	      }
        	    });
        	    // The label, field and button share row 10. The field takes the spare width with
        	    // weightx 1, while the button keeps its fixed 23-pixel size.
        	    panelDescription.add(labelParent, gridBagConstraints2);
        	    gridBagConstraints2.gridx = 1;
        	    gridBagConstraints2.weightx = 1;
        	    gridBagConstraints2.insets = new Insets(25, 5, 5, 5);
        	    panelDescription.add(textParent, gridBagConstraints2);
        	    gridBagConstraints2.gridx = 2;
        	    gridBagConstraints2.fill = GridBagConstraints.NONE;
        	    gridBagConstraints2.weightx = 0;
        	    panelDescription.add(buttonParentPath, gridBagConstraints2);	
        }
        
        constraints.gridx = 0;
        constraints.gridy = 0;
        // panelDescription fills columns 0 to 5 of rows 0 and 1 in the outer grid. panelUpdate
        // goes to row 3 and the note to row 5.
        constraints.gridwidth = 6;
        constraints.gridheight = 2;
        constraints.weightx = 1.0;
        constraints.anchor = GridBagConstraints.NORTHWEST;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.insets = new Insets(10, 10, 10, 10);
        panelPopup.add(panelDescription, constraints);

        
        // #########################
        // #### STATUS SECTION PANEL
        // #########################
    	panelUpdate = new JPanel(new GridBagLayout());
        title = BorderFactory.createTitledBorder(WidgetLocale.Lookup("_MISC_TASK_UPDATE_SUBTITLE_"));
    	title.setTitleFont(DefaultFontPB);
        panelUpdate.setBorder
        (	BorderFactory.createCompoundBorder
        	(	title, 
         		BorderFactory.createEmptyBorder(5,5,5,5)
         	)
        );
        
        // Status and help button
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.weightx = 1;
        gridBagConstraints.fill = GridBagConstraints.NONE;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(5, 0, 5, 0);
        // The status label, the combo and the optional help link get their own grid so they line
        // up independently of the number fields below.
        JPanel panelStatus = new JPanel (new GridBagLayout());
        panelUpdate.add(panelStatus, gridBagConstraints);
                
        // Status
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.weightx = 0;
        gridBagConstraints.fill = GridBagConstraints.NONE;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        panelStatus.add(labelStatus, gridBagConstraints);
                
        comboStatus = new JComboBox();
        comboStatus.setUI(new MetalComboBoxUI());
        comboStatus.setEditable(false);
        comboStatus.setPreferredSize(new Dimension(120, 20));
        comboStatus.addItem(WidgetLocale.Lookup(Handler.AGTMOD_TASKMANAGER_PARAM_OPEN));
        comboStatus.addItem(WidgetLocale.Lookup(Handler.AGTMOD_TASKMANAGER_PARAM_CLOSED));
        comboStatus.addItem(WidgetLocale.Lookup(Handler.AGTMOD_TASKMANAGER_PARAM_INPROGRESS));
        comboStatus.addItem(WidgetLocale.Lookup(Handler.AGTMOD_TASKMANAGER_PARAM_PLANNED));
        comboStatus.addItem(WidgetLocale.Lookup(Handler.AGTMOD_TASKMANAGER_PARAM_DEFERRED));
        comboStatus.addItem(WidgetLocale.Lookup(Handler.AGTMOD_TASKMANAGER_PARAM_EDITING));
        // The initial status is matched by its localized label. A label not in the list leaves the
        // first entry, open, selected.
        comboStatus.setSelectedItem(WidgetLocale.Lookup(strInitialStatus));
        // vecTaskStatus follows the same order as comboStatus, so GetValues can turn the selected
        // index back into a status key.
        vecTaskStatus = new Vector();
        vecTaskStatus.add(Handler.AGTMOD_TASKMANAGER_PARAM_OPEN);
        vecTaskStatus.add(Handler.AGTMOD_TASKMANAGER_PARAM_CLOSED);
        vecTaskStatus.add(Handler.AGTMOD_TASKMANAGER_PARAM_INPROGRESS);
        vecTaskStatus.add(Handler.AGTMOD_TASKMANAGER_PARAM_PLANNED);
        vecTaskStatus.add(Handler.AGTMOD_TASKMANAGER_PARAM_DEFERRED);
        vecTaskStatus.add(Handler.AGTMOD_TASKMANAGER_PARAM_EDITING);        
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.weightx = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(5, 5, 5, 0);
        panelStatus.add(comboStatus, gridBagConstraints);
        new BalloonTip(comboStatus,"_DB_ATTR_TASK_STATUS_");
      
        // add help-button if Rollout, OpRule, Vulnerabilities Scan, Patch or Clickfix is selected
        if(strInitialType.equals("_DB_ROLLOUTPUSH_")
        || strInitialType.equals("_DB_OPRULEDEPLOYMENT_")
        || strInitialType.equals("_DB_VULNSCAN_")
        || strInitialType.equals("_DB_PATCHDEPLOYMENT_")
        || strInitialType.equals("_DB_REMEDIATION_")) {
		    // The help link is added only for five type keys and opens TaskAutoUpdateInfoPopup for
		    // the initial type. Clicks do nothing while the link is disabled.
		    LinkActionLabel helpLabel = new LinkActionLabel(console,
					IconTable.LoadImageIcon("menus/help.gif"),
					WidgetLocale.Lookup("_MISC_AUTOUPDATEINFO_"), EVENT_AUTOUPDATEINFO) {
				public void actionPerformed(ActionEvent e) {
					if(isEnabled()) {
						TaskAutoUpdateInfoPopup popup = new TaskAutoUpdateInfoPopup(ConsolePaneModificationTask.this.GetConsole(), strInitialType);
						
						popup.setVisible(true);					
					}				
				} 
				
			};
			GridBagConstraints gc = new GridBagConstraints();
			gc.gridx = 2;
			gc.gridy = 0;
			gc.gridwidth = 1;
			gc.gridheight = 1;
			gc.weightx = 1;
			gc.fill = GridBagConstraints.NONE;
			gc.anchor = GridBagConstraints.NORTHWEST;
			gc.insets = new Insets(5, 5, 5, 0);
			panelStatus.add(helpLabel, gc);
        }
        // Status numbers
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.weightx = 1;
        gridBagConstraints.fill = GridBagConstraints.NONE;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(5, 0, 5, 0);
        // The number fields share one grid: items on row 0, complete and error side by side on row
        // 1.
        JPanel panelLabels = new JPanel (new GridBagLayout());
        panelUpdate.add(panelLabels, gridBagConstraints);
                
        // Number Of Items
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.weightx = 0;
        gridBagConstraints.fill = GridBagConstraints.NONE;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        panelLabels.add(labelNumberOfItems, gridBagConstraints);
        
        textNumberOfItems = new JTextField();
        textNumberOfItems.setPreferredSize(new Dimension(30, 20));
        // The filter's pattern describes 0, a number from 1 to 99999 without a leading zero, or
        // 100000.
        textNumberOfItems.setDocument(new DocumentJTextFieldFilter("(100000)|([1-9]\\d?\\d?\\d?\\d?)|0"));
        textNumberOfItems.setText(iInitialNumberOfItems.toString());
        
        gridBagConstraints.gridx = 1;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        panelLabels.add(textNumberOfItems, gridBagConstraints);
        new BalloonTip(textNumberOfItems,Handler.DB_ATTRNAME_NUMBEROFITEMS);
      
        // Complete
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.weightx = 0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        panelLabels.add(labelComplete, gridBagConstraints);
        
        textComplete = new JTextField();
        textComplete.setPreferredSize(new Dimension(30, 20));
        // The pattern describes 100 or up to two digits, and it also matches empty text, so the
        // field can be left blank. GetValues skips blank values, but getComplete would fail to
        // parse one.
        textComplete.setDocument(new DocumentJTextFieldFilter("(100)|([1-9]?\\d?)"));
        textComplete.setText(iInitialComplete.toString());
        
        gridBagConstraints.gridx = 1;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        panelLabels.add(textComplete, gridBagConstraints);
        new BalloonTip(textComplete,Handler.DB_ATTRNAME_PERCENTCOMPLETE);
      
        // Error
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.weightx = 0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        panelLabels.add(labelError, gridBagConstraints);
        
        textError = new JTextField();
        textError.setPreferredSize(new Dimension(30, 20));
        textError.setDocument(new DocumentJTextFieldFilter("(100)|([1-9]?\\d?)"));
        textError.setText(iInitialError.toString());
        
        gridBagConstraints.gridx = 3;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        panelLabels.add(textError, gridBagConstraints);
        new BalloonTip(textError,Handler.DB_ATTRNAME_PERCENTERROR);
        
        constraints.gridx = 0;
        constraints.gridy = 3;
        constraints.gridwidth = 6;
        constraints.gridheight = 2;
        constraints.weightx = 1.0;
        constraints.anchor = GridBagConstraints.NORTHWEST;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.insets = new Insets(10, 10, 10, 10);
        panelPopup.add(panelUpdate, constraints);
        
        // #########################
        // #### NOTE SECTION PANEL
        // #########################
        
        if (strWizardType.length() == 0)
        {
	        // The note area is built only when there is no wizard type. Otherwise textNote stays
	        // null, and setEnabled and DisableTextAreaListener both read it.
	        constraints.gridx = 0;
	        constraints.gridy = 5;
	        constraints.gridwidth = 1;
	        constraints.gridheight = 1;
	        constraints.weightx = 1.0;
	        constraints.anchor = GridBagConstraints.NORTHWEST;
	        constraints.fill = GridBagConstraints.NONE;
	        constraints.insets = new Insets(5, 10, 5, 5);
	        panelPopup.add(labelNote, constraints);
	               
	        this.textNote = new JTextArea();
	        textNote.setEditable(true);
	        textNote.setLineWrap(true);
	        textNote.setWrapStyleWord(true);
	        textNote.setText(strInitialNote);
	        new BalloonTip(textNote,Handler.DB_ATTRNAME_TASKNOTES);
	        JScrollPane textNotePane = new JScrollPane(textNote);
	        textNotePane.setPreferredSize( new Dimension( 350, 60 ) );
	        GetConsole().NormalizeScrollingIncrements(textNotePane);
	
	        constraints.gridx = 1;
	        constraints.gridy = 5;
	        constraints.gridwidth = 5;
	        constraints.gridheight = 3;
	        constraints.weightx = 2.0;
	        constraints.anchor = GridBagConstraints.NORTHWEST;
	        constraints.fill = GridBagConstraints.HORIZONTAL;
	        constraints.insets = new Insets(5, 5, 5, 5);
	        panelPopup.add(textNotePane, constraints);
        }
       
        // The auto-update rows go into panelUpdate at rows 2 to 4, below the status and number
        // panels.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.weightx = 0;
        gridBagConstraints.fill = GridBagConstraints.NONE;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 0);
        panelUpdate.add(labelAutoUpdate, gridBagConstraints);
        
        checkAutoUpdate = new JCheckBox();
        // A user click passes a real event, which brings up the confirmation popup. FireAutoUpdate
        // passes null instead, which skips it.
        checkAutoUpdate.addActionListener(new ActionListener() 
        {
            public void actionPerformed(ActionEvent evt) 
            {
            	checkAutoUpdateClicked(evt);
            }
        });
        if (fInitialAutoUpdate)
        	checkAutoUpdate.setSelected(true);
        else
        	checkAutoUpdate.setSelected(false);
      
        // All three auto-update checkboxes are editable only for the task types
        // IsAutoUpdateEditable accepts, judged by the initial type.
        checkAutoUpdate.setEnabled(IsAutoUpdateEditable(strInitialType));
        checkAutoUpdateBalloon = new BalloonTip(checkAutoUpdate,Handler.DB_ATTRNAME_AUTOUPDATE);
        
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.weightx = 0;
        gridBagConstraints.fill = GridBagConstraints.NONE;
        gridBagConstraints.insets = new Insets(5, 5, 5, 0);
        panelUpdate.add(checkAutoUpdate, gridBagConstraints);
        
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.weightx = 0;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 0);
        panelUpdate.add(labelEvaluateIfClosed, gridBagConstraints);
        
        checkEvaluateIfClosed = new JCheckBox();
        if (fInitialEvaluateIfClosed)
        	checkEvaluateIfClosed.setSelected(true);
        else
        	checkEvaluateIfClosed.setSelected(false);
        checkEvaluateIfClosed.setEnabled(IsAutoUpdateEditable(strInitialType));
        checkEvaluateIfClosedBalloon = new BalloonTip(checkEvaluateIfClosed,Handler.DB_ATTRNAME_EVALUATEIFCLOSED);
        
        
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.weightx = 1;
        gridBagConstraints.insets = new Insets(5, 5, 5, 0);
        panelUpdate.add(checkEvaluateIfClosed, gridBagConstraints);
        
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.weightx = 0;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 0);
        panelUpdate.add(labelEvaluateIfReached, gridBagConstraints);
  
        checkEvaluateIfReached = new JCheckBox();
        if (fInitialEvaluateIfReached)
        	checkEvaluateIfReached.setSelected(true);
        else
        	checkEvaluateIfReached.setSelected(false);
        checkEvaluateIfReached.setEnabled(IsAutoUpdateEditable(strInitialType));
		checkEvaluateIfReachedBalloon = new BalloonTip(checkEvaluateIfReached,Handler.DB_ATTRNAME_EVALUATEIFREACHED);
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.weightx = 1;
        gridBagConstraints.insets = new Insets(5, 5, 5, 0);
        panelUpdate.add(checkEvaluateIfReached, gridBagConstraints);
        
        // Turn on and off percent and status fields according to autoupdate
        if (checkAutoUpdate.isSelected())
        {
			// This applies the same rule as checkAutoUpdateClicked, with no popup, because the
			// user has not clicked anything yet.
			textNumberOfItems.setEnabled(false);
			textComplete.setEnabled(false);
			textError.setEnabled(false);
			comboStatus.setEnabled(false);
		}
		else
		{
			textNumberOfItems.setEnabled(true);
			textComplete.setEnabled(true);
			textError.setEnabled(true);
			comboStatus.setEnabled(true);
		}
	}
	
	/**
	 * Passing null makes checkAutoUpdateClicked continue in both branches, so the fields simply
	 * follow the current state of the box.
	 */
	private void FireAutoUpdate()
	{
		checkAutoUpdateClicked(null);
	}
	
	/**
	 * Swing toggles the box before this runs, so isSelected already gives the new state. With an
	 * event, the user confirms in AutoUpdateChangedPopup. If the user refuses, the box is set back
	 * and the fields keep the state they had. Without an event, fContinue starts true in both
	 * branches and the fields follow the box.
	 */
	private void checkAutoUpdateClicked(ActionEvent evt) 
	{
		// If the button was checked or unckecked, put the percent and status fields on and off
		if (checkAutoUpdate.isSelected())
		{
			// check if we need to alert user this will remove log of task
			boolean fContinue = checkAutoUpdate.isSelected();
			if (evt != null) // event fired by user click
			{
				// The argument 1 marks a switch to on, which lets the popup offer immediate
				// evaluation; 0 below marks a switch to off.
				fContinue = AutoUpdateChangedPopup(1);
			}
			if (fContinue)
			{
				textNumberOfItems.setEnabled(false);
				textComplete.setEnabled(false);
				textError.setEnabled(false);
				comboStatus.setEnabled(false);
			}
			else
			{
				// setSelected does not fire an action event, so setting the box back does not call
				// this method again.
				checkAutoUpdate.setSelected(false);
			}
		}
		else
		{
			// check if we need to alert user this will remove log of task
			boolean fContinue = !checkAutoUpdate.isSelected();
			if (evt != null) // event fired by user click
			{
				fContinue = AutoUpdateChangedPopup(0);
			}
			if (fContinue)
			{
				textNumberOfItems.setEnabled(true);
				textComplete.setEnabled(true);
				textError.setEnabled(true);
				comboStatus.setEnabled(true);
			}
			else
			{
				checkAutoUpdate.setSelected(true);
			}
		}
	}
	
	private void buttonOwnerClicked(ActionEvent evt) 
	{
		AdminListPopup();
	}
	
	/**
	 * Selecting empty text clears the date, and GetValues turns empty text into 0. The null checks
	 * let the buttons work even before the combos exist.
	 */
	private void buttonRemoveDueDateClicked(ActionEvent evt) 
	{
		if (comboDueDate != null)
			comboDueDate.setSelectedItem("");
	}
	
	private void buttonRemoveStartDateClicked(ActionEvent evt) 
	{
		if (comboStartDate != null)
			comboStartDate.setSelectedItem("");
	}
	
	/**
	 * Opens the administrator picker. Only the chosen name is copied into the owner field, and
	 * that text is what GetValues compares with strInitialOwner and sends.
	 */
	public void AdminListPopup() {
		new SelectAdminPopup(	GetConsole(),
									iTaskID, 
									Handler.OBJECTTYPE_ADMINISTRATOR,
									Handler.OBJECTTYPE_ADMINISTRATOR_GROUP,
									"_WINTITLE_SELECTADMIN_POPUP_",
									"_POPUP_SELECTADMIN_NOTE_",
									WidgetLocale.Lookup("_NODENAME_ADMINGROUPS_"),
									null,
									SelectBasePopup.SELECT_ATOM, 
									false) 
		{
			// A null or empty selection leaves the owner unchanged. Otherwise only element 0 is
			// read.
			public void SaveUserInput(Vector vecUserInput) 
			{
				if (vecUserInput != null && vecUserInput.size() > 0)
				{
					String strAdminName = (String)((Hashtable)vecUserInput.elementAt(0)).get(Handler.DB_PARAM_OBJECTNAME);
					textOwner.setText(strAdminName);
				}
			}
		}.setVisible(true);
	}
	
	
	
	/**
	 * Asks the user to confirm an auto-update change, with iAutoUpdate 1 for on and 0 for off, and
	 * returns true only when GetHowClosed gives 1 once setVisible returns. OK can raise
	 * fImmediateEvaluation, but only when switching on, and fRemoveLog. Both flags are only ever
	 * set to true here and never cleared, so a later cancelled popup keeps an earlier true.
	 */
	public boolean AutoUpdateChangedPopup(int iAutoUpdate) {
		
		JCheckBox jAllLogCheckBox = new JCheckBox(WidgetLocale.Lookup("_POPUP_REMOVELOG_MESSAGE_"));
		JCheckBox jEvalCheckBox = new JCheckBox(WidgetLocale.Lookup("_POPUP_IMMEDIATEEVALUATION_MESSAGE_"));
		
		// OkClicked reads the two checkboxes created above, which the anonymous class captures
		// along with iAutoUpdate.
		AutoUpdatePopup = new PopupBase("_POPUP_AUTOUPDATECHANGED_SUBTITLE_", PopupBase.OK_CANCEL_BUTTONS, GetConsole(), "_POPUP_AUTOUPDATECHANGED_MESSAGE_") {
			public void OkClicked() {
				if (iAutoUpdate == 1 && jEvalCheckBox.isSelected())
					fImmediateEvaluation = true;
				if (jAllLogCheckBox.isSelected())
					fRemoveLog = true;
            	CloseWindow();
        	}
        };
        
        // Switching off cannot ask for immediate evaluation, so that box is disabled.
        if (iAutoUpdate == 0)
    		jEvalCheckBox.setEnabled(false);
        
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
    	JPanel panelEvaluation = new JPanel(new GridBagLayout());
    	gridBagConstraints.gridx = 0;
    	gridBagConstraints.gridy = 0;
    	gridBagConstraints.weightx = 1;
    	gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    	gridBagConstraints.insets = new Insets(5,10,0,5);
    	panelEvaluation.add(jEvalCheckBox, gridBagConstraints);

        gridBagConstraints.gridy = 1;
        panelEvaluation.add(jAllLogCheckBox, gridBagConstraints);
        panelEvaluation.setPreferredSize(new Dimension(350,50));
        // The WEST constraint assumes the popup's panel uses a BorderLayout.
        AutoUpdatePopup.GetPanel().add(panelEvaluation, BorderLayout.WEST);
        AutoUpdatePopup.setVisible(true);
        // The close state is read right after setVisible returns, and this method treats the value
        // 1 as confirmation.
        if (1 == AutoUpdatePopup.GetHowClosed())
        	return true;
		return false;
    }
	
	/**
	 * Returns true only for the five type keys listed; any other type gives false.
	 */
	private boolean IsAutoUpdateEditable(String strTaskType)
	{
		// Set the auto-update editable for rollout, clickfix, patch, oprule and vulnerability scan only
		if( strTaskType.equals(Handler.DB_PARAM_ROLLOUT)
		||	strTaskType.equals(Handler.DB_PARAM_SCANCLICKFIX)
		||	strTaskType.equals(Handler.DB_PARAM_PATCHDEPLOYMENT)					
		||	strTaskType.equals(Handler.DB_PARAM_OPRULEDEPLOYMENT)
		||	strTaskType.equals(Handler.DB_PARAM_VULNERABILITYSCAN))
		{
			return true;
		}
		return false;
	}
	
	/**
	 * Removes every key listener on the description and note areas, whatever registered it.
	 * textNote must exist, which holds only when strWizardType was empty.
	 */
	public void DisableTextAreaListener()
	{
		KeyListener keyListeners[] = textDescription.getKeyListeners();
		for (int i = 0; i < keyListeners.length; i++)
		{
			textDescription.removeKeyListener(keyListeners[i]);
		}
		
		keyListeners = textNote.getKeyListeners();
		for (int i = 0; i < keyListeners.length; i++)
		{
			textNote.removeKeyListener(keyListeners[i]);
		}
	}
	
	// Returns the values of the widget
	//
	public Hashtable GetValues(boolean fAllValues)
	{
		int nIndex;
		// Only changed attributes are added, with these exceptions: the name is always sent, a new
		// task always sends owner and requester, and fAllValues also forces type, priority and the
		// auto-update flag. A failed check shows an error dialog and returns early with an
		// ErrorCode of 0 next to whatever was gathered so far, so callers must look for that key
		// before using the map.
		Hashtable values = new Hashtable();
		
	    // Get Subject
	    values.put(Handler.DB_ATTRNAME_TASK_NAME, textSubject.getText());

	    // The description is compared with its initial text even when fAllValues is true, so an
	    // unchanged description is never sent.
	    if (!strInitialDescription.equals(textDescription.getText()))
			values.put(Handler.DB_ATTRNAME_TASKDESCRIPTION, textDescription.getText());
	    
	    // Get Type
	    if (fAllValues || !WidgetLocale.Lookup(strInitialType).equals((String)comboType.getSelectedItem()))
		{
			// The index goes through vecTaskType, so the stored value is the key rather than the
			// localized label.
			nIndex = comboType.getSelectedIndex();
			values.put(Handler.DB_ATTRNAME_TASK_TYPE, (String)vecTaskType.elementAt(nIndex));
		}
	    
	    // Get Priority
		if (fAllValues || !WidgetLocale.Lookup(strInitialPriority).equals((String)comboPriority.getSelectedItem()))
		{
			nIndex = comboPriority.getSelectedIndex();
			
			// The indexes follow the order of comboPriority's items; an index outside 0 to 3 adds
			// nothing.
			if (nIndex == 0)
				values.put(Handler.DB_ATTRNAME_PRIORITY, Handler.AGTMOD_TASKMANAGER_PARAM_CRITICAL);
			else if (nIndex == 1)
				values.put(Handler.DB_ATTRNAME_PRIORITY, Handler.AGTMOD_TASKMANAGER_PARAM_HIGH);
			else if (nIndex == 2)
				values.put(Handler.DB_ATTRNAME_PRIORITY, Handler.AGTMOD_TASKMANAGER_PARAM_MEDIUM);
			else if (nIndex == 3)
				values.put(Handler.DB_ATTRNAME_PRIORITY, Handler.AGTMOD_TASKMANAGER_PARAM_LOW);
		}
		
		// Owner must not be empty
		if (textOwner.getText().length() == 0)
		{
			// The owner check runs before the date and percent checks, so when several values are
			// wrong only this message appears.
			OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_MESSAGEBOX_TASKOWNEREMPTY_"), JOptionPane.ERROR_MESSAGE);
		 	values.put("ErrorCode", 0);
		 	return values;
		}

		// Get Owner
		if (!strInitialOwner.equals(textOwner.getText()) || iTaskID == 0)
		{
       		// A new task, with id 0, always sends owner and requester, even when they still hold
       		// the values the map prefilled.
       		values.put(Handler.DB_ATTRNAME_OWNER, textOwner.getText());
		}
	        
		// Get Start date
	    Date date;
		// Dates become seconds as in CreateAndPlaceObject, but they are parsed with the day-only
		// dateHourFormat, so each value is local midnight shifted to midnight UTC. At UTC+1, local
		// midnight is 23:00 UTC the day before, and adding 3600 gives 00:00 UTC. Empty text gives
		// 0, and text that fails to parse prints a trace and also gives 0.
		Integer iStartDate = new Integer(0);
		try {
			date = new Date();
			String strStartDate = (String) comboStartDate.getSelectedItem();
			if (strStartDate.length() > 0)
			{
				date = dateHourFormat.parse(strStartDate);
				iStartDate = new Integer(new Integer(new Long(date.getTime() / 1000).toString()).intValue());
				iStartDate = iStartDate - iLocalOffset * 60;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		// Get Due date
		Integer iDueDate = new Integer(0);
		try {
			date = new Date();
			String strDueDate = (String) comboDueDate.getSelectedItem();
			if (strDueDate.length() > 0)
			{
				date = dateHourFormat.parse(strDueDate);
				iDueDate = new Integer(new Integer(new Long(date.getTime() / 1000).toString()).intValue());
				iDueDate = iDueDate - iLocalOffset * 60;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
			
			
		// Current time for several verifications
		Calendar now = Calendar.getInstance();
			
		// Complete plus error must not exceed 100: 60 and 50 make 110 and are refused. The check
		// is skipped when either field is blank.
		if (textComplete != null 
		&&  textError != null
		&& !textComplete.getText().equals("") 
		&& !textError.getText().equals("")
		&& (new Integer(textComplete.getText()).intValue() + new Integer(textError.getText()).intValue() > 100))
		{
			OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_MESSAGEBOX_INCOMPATIBLEPERCENTVALUES_"), JOptionPane.ERROR_MESSAGE);
		 	values.put("ErrorCode", 0);
		 	return values;
		}

		// 100 percent complete is accepted only together with the closed status, compared through
		// the localized labels.
		if (!WidgetLocale.Lookup(Handler.AGTMOD_TASKMANAGER_PARAM_CLOSED).equals((String) comboStatus.getSelectedItem())
		&& textComplete != null
		&& !textComplete.getText().equals("") 
		&& (new Integer(textComplete.getText()).intValue() == 100))
		{
			OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_MESSAGEBOX_INCOMPATIBLESTATUSANDPERCENT_"), JOptionPane.ERROR_MESSAGE);
		 	values.put("ErrorCode", 0);
		 	return values;
		}
		
		// A start date later than the current time cannot be combined with the open status. A
		// missing start date is 0 and never triggers this check.
		if (iStartDate > now.getTimeInMillis() / 1000 && WidgetLocale.Lookup(Handler.AGTMOD_TASKMANAGER_PARAM_OPEN).equals((String) comboStatus.getSelectedItem()))
		{
			OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_MESSAGEBOX_STATUS_IMPOSSIBLE_"), JOptionPane.ERROR_MESSAGE);
		 	values.put("ErrorCode", 0);
		 	return values;
		}
		
		// Requested By must not be empty
		if (textRequestedBy.getText().length() == 0)
		{
			OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_MESSAGEBOX_TASKREQUESTEDBYEMPTY_"), JOptionPane.ERROR_MESSAGE);
		 	values.put("ErrorCode", 0);
		 	return values;
		}
		
		// Start after due is refused only when a due date is set, and a missing start date is 0 so
		// it never exceeds one.
		if (iStartDate > iDueDate && iDueDate > 0)
		{
			OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_MESSAGEBOX_STARTDATE_GREATERTHAN_DUEDATE_"), JOptionPane.ERROR_MESSAGE);
		 	values.put("ErrorCode", 0);
		 	return values;
		}

	    // A date is sent when it differs from the initial seconds. For a new task the initial
	    // value is 0, so only filled-in dates are sent, and clearing an existing date sends 0.
	    if (!iStartDate.equals(iInitialStartDate))
		{
			values.put(Handler.DB_ATTRNAME_STARTDATE, iStartDate);
		}

	    if (!iDueDate.equals(iInitialDueDate))
		{
			values.put(Handler.DB_ATTRNAME_DUEDATE, iDueDate);
		}

	    // With fAllValues the auto-update flag is always sent; otherwise it is sent only when it
	    // changed. The two evaluate flags below are sent only on a change, even when fAllValues is
	    // true.
	    if (fAllValues && checkAutoUpdate.isSelected())
		{
			values.put(Handler.DB_ATTRNAME_AUTOUPDATE, new Boolean(true));
		}
		else if (fAllValues && !checkAutoUpdate.isSelected())
		{
			values.put(Handler.DB_ATTRNAME_AUTOUPDATE, new Boolean(false));
		}
		else if (checkAutoUpdate.isSelected() && !fInitialAutoUpdate)
		{
			values.put(Handler.DB_ATTRNAME_AUTOUPDATE, new Boolean(true));
		}
		else if (!checkAutoUpdate.isSelected() && fInitialAutoUpdate)
		{
			values.put(Handler.DB_ATTRNAME_AUTOUPDATE, new Boolean(false));
		}
	    if (checkEvaluateIfClosed.isSelected() && !fInitialEvaluateIfClosed)
		{
			values.put(Handler.DB_ATTRNAME_EVALUATEIFCLOSED, new Boolean(true));
		}
		else if (!checkEvaluateIfClosed.isSelected() && fInitialEvaluateIfClosed)
		{
			values.put(Handler.DB_ATTRNAME_EVALUATEIFCLOSED, new Boolean(false));
		}
	    if (checkEvaluateIfReached.isSelected() && !fInitialEvaluateIfReached)
		{
			values.put(Handler.DB_ATTRNAME_EVALUATEIFREACHED, new Boolean(true));
		}
		else if (!checkEvaluateIfReached.isSelected() && fInitialEvaluateIfReached)
		{
			values.put(Handler.DB_ATTRNAME_EVALUATEIFREACHED, new Boolean(false));
		}
		
		// Numbers are sent only when the field is not blank and differs from the initial value, so
		// clearing a field sends nothing for it.
		if (textComplete != null
		&& !textComplete.getText().equals("") 
		&& !iInitialComplete.equals(new Integer(textComplete.getText())))
		{
			values.put(Handler.DB_ATTRNAME_PERCENTCOMPLETE, new Integer(textComplete.getText()));
		}
		if (textError != null
		&& !textError.getText().equals("") 
		&& !iInitialError.equals(new Integer(textError.getText())))
		{
			values.put(Handler.DB_ATTRNAME_PERCENTERROR, new Integer(textError.getText()));
		}
		if (textNumberOfItems != null
		&& !textNumberOfItems.getText().equals("") 
		&& !iInitialNumberOfItems.equals(new Integer(textNumberOfItems.getText())))
		{
			values.put(Handler.DB_ATTRNAME_NUMBEROFITEMS, new Integer(textNumberOfItems.getText()));
		}
	    
	    // Get Status
		if (!WidgetLocale.Lookup(strInitialStatus).equals((String) comboStatus.getSelectedItem()))
		{
			// A status change is detected through the localized label and sent as the key at the
			// same index in vecTaskStatus; fAllValues does not force it.
			nIndex = comboStatus.getSelectedIndex();
			values.put(Handler.DB_ATTRNAME_TASKSTATUS, (String)vecTaskStatus.elementAt(nIndex));
		}
	    	    
		// Because fAllValues is tested first, textNote is not read when fAllValues is true.
		if (!fAllValues && !strInitialNote.equals(textNote.getText()))
		{
			values.put(Handler.DB_ATTRNAME_TASKNOTES, textNote.getText());
		}

	    // This runs only after every check above has passed, so a refused form never reaches it.
	    if (!strInitialRequestedBy.equals(textRequestedBy.getText()) || iTaskID == 0)
		{
			values.put(Handler.DB_ATTRNAME_REQUESTEDBY, textRequestedBy.getText());
		}
		    
		return values;
	}
	
	public boolean GetImmediateEvaluation()
	{
		return fImmediateEvaluation;
	}
	/**
	 * True once the user has confirmed an auto-update popup with the log-removal box ticked; this
	 * class never resets it.
	 */
	public boolean GetRemoveLog()
	{
		return fRemoveLog;
	}
	/**
	 * Besides the popup's OK, this is the only way the immediate-evaluation flag changes, and the
	 * only way to clear it.
	 */
	public void SetImmediateEvaluation(boolean fImmediate)
	{
		fImmediateEvaluation = fImmediate;
	}
	
	/**
	 * Returns a thread that has not been started, so the caller must start it. The thread runs
	 * Reload, which is empty here, then reports completion to the console's data request manager,
	 * refreshes the status bar and clears the reloading flag, in that order. A StopReloadException
	 * or ThreadDeath is printed and skips those three steps, so the reloading flag keeps its
	 * value.
	 */
	public Thread ReloadAsync()
	{
		Thread thread = new Thread()
		{
			public void run()
			{					
					try {
						Reload();
						// tell the current thread to shut it self off via GetConsole... 
						GetConsole().getDataRequestMgr().currentThreadFinish(this);
						// Send a refresh of status bar
			            GetConsole().TriggerStatusbarRefresh();
						GetConsole().setReloading(false);
						
					} catch (StopReloadException e) {
						System.out.println("ConsolePaneModificationTask >" + e.getMessage());						
					}
					catch (ThreadDeath e)
					{
						System.err.println("java.lang.ThreadDeath CATCH");
					}
					
									
			}
		};
		return thread;
	}
	
	/**
     * funtion will trigger the initial startReloadAsync call
     */
	public void DoInitialSetupIfNeeded() {
		// Runs the setup once, until InvalidateData clears fInitialSetupDone. startReloadAsync
		// calls Reload directly on the calling thread.
		if(!fInitialSetupDone) {
	         startReloadAsync();
	         fInitialSetupDone = true;
		} 
	}
	
	/**
	 * The console shows the outer scroll pane; GetMainPanel returns the form inside it.
	 */
	public Component GetWidget()
	{
		return scrollPane;
	}

	public void SetHeaderView(JPanel panel)
	{
		scrollPane.setColumnHeaderView(panel);
	}
	
	public void AddMouseListener(MouseInputAdapter selectClick)
	{
		
	}

	/**
	 * The form is filled once from the constructor's map, so Reload does nothing to its fields,
	 * and PaneSelected and startReloadAsync leave unsaved edits in place.
	 */
	public void Reload()
	{
	}
	
	/**
	 * Only clears the flag, so the next DoInitialSetupIfNeeded calls startReloadAsync again; the
	 * fields keep their values.
	 */
	public void InvalidateData()
	{
		fInitialSetupDone= false;
	}
	
	public JComponent GetMainPanel()
	{
		return panelPopup;
	}
	

	/**
	 * The name shown in the parent field, updated together with iFolderId whenever a folder passes
	 * the write-access check.
	 */
	private String strParentName = "";
	
	private boolean fIsAutoRefresh = false;
	
	private boolean fInitialSetupDone = false;
	
	protected String typeOfAutoRefresh = "NoAutoRefresh";
	
	public void PopulationChanged()
	{
	}
	
	public void SaveAsCsv(String strFilename, String strTitle, boolean fAsNew)
	{
	}
	
	public void SaveAsHtml(final String strFilename, String strTitle, boolean fAsNew)
	{
	}
	
	public void SaveAsXml(String strFilename, String strTitle, boolean fAsNew)
	{
	}
	
	/**
	 * Joins the selected node's help tab id with the localized label id. SetLabelLocaleId must
	 * have been called first, or a null id is passed to WidgetLocale.Lookup.
	 */
	public String GetOnlineHelpID()
	{
		return GetConsole().GetSelectedConsoleNode().GetOnlineHelpTabID() + WidgetLocale.Lookup(strLabelLocaleId);
	}
	
	public void SetLabelLocaleId(String strLocaleId)
	{
		this.strLabelLocaleId = strLocaleId;
	}
	
	public String getLabelLocaleId()
	{
		return this.strLabelLocaleId;
	}
	

	public Object GetStatusbarCellContent(int nTrigger)
	{
		// Default return - to leave unchanged	
		Object content = null;	
		switch (nTrigger)
		{
			case 3:	content = "";	break;
			case 4:	content = "";	break;
			case 6:	content = "";	break;
			case 7:	content = "";	break;
			case 8:	content = "";	break;
		}		
		return content;
	}
	
	/**
	 * The form offers none of the console's edit, view-saving, search or clipboard actions, so
	 * each of these answers false.
	 */
	public boolean CanEditSelection() 
	{
		return false;
	}
	public boolean CanSaveView()
	{
		return false;
	}
	
	public boolean CanSearch()
	{
		return false;
	}
	
	public boolean CanCopySelection() {
		return false;
	}	
	
	public boolean CanCutSelection() {
		return false;
	}
	
	public boolean CanPaste() {
		return false;
	}
	
	/**
	 * Selecting the pane calls the empty Reload, so any edits the user has not saved stay in the
	 * fields.
	 */
	public void PaneSelected()
	{
		Reload();
	}
	
	
	public void PaneDeselected()
	{
		
	}
		
	public void PropertiesInvoked()
	{
		System.out.println("PropertiesInvoked");
	}
	
	public int SetPageOfChild(String strDialogTitleLocaleId, String strOkLocaleId)
	{
		return 0;
	}
	
	public Vector GetActionLayer(int iLayer)
	{
		return new Vector();
	}
	
	/**
	 * The listener is added to the outer scroll pane only, not to the fields inside it.
	 */
	public void SetupPopupListeners(MouseListener mouselistener)
	{
		scrollPane.addMouseListener(mouselistener);
	}
	

	public void SetIsAutoRefresh(boolean fAutoRefresh)
	{
		this.fIsAutoRefresh = fAutoRefresh;
	}
	
	public boolean IsAutoRefresh()
	{
		return fIsAutoRefresh;
	}

	
	public void SetTypeOfAutoRefresh(String typeOfRefresh)
	{
		typeOfAutoRefresh = typeOfRefresh;
	}
	
	/**
	 * Runs Reload synchronously on the caller's thread; it does not go through ReloadAsync.
	 */
	public void startReloadAsync() {
		Reload(); 
	};
	
	
	public ConsoleNodeServices GetConsole()
	{
		return console;
	}
	
	/**
	 * setName and getName read and write the subject field. They are not component names, because
	 * this class is not a Component.
	 */
	public void setName(String strName)
	{
		textSubject.setText(strName);
	}
	
	public String getName()
	{
		return textSubject.getText();
	}
	
	/**
	 * Returns the localized label rather than the status key that GetValues sends, and returns
	 * empty text when the combo has not been built.
	 */
	public String getStatus()
	{
		if (comboStatus != null)
			return (String) comboStatus.getSelectedItem();
		return "";
	}
	
	/**
	 * Parses the field text, so a blank field, which its filter pattern allows, makes new Integer
	 * throw NumberFormatException. 0 is returned only when the field has not been built. getError
	 * below works the same way.
	 */
	public Integer getComplete()
	{
		if (textComplete != null)
			return new Integer(textComplete.getText());
		return 0;
	}
	
	public Integer getError()
	{
		if (textError != null)
			return new Integer(textError.getText());
		return 0;
	}
	
	/**
	 * Parses the items field the same way as getComplete and returns 0 only when the field has not
	 * been built.
	 */
	public Integer getNumberOfItems()
	{
		if (textNumberOfItems != null)
			return new Integer(textNumberOfItems.getText());
		return 0;
	}
	
	/**
	 * Null until a task folder with write access is found at construction or picked in the parent
	 * row.
	 */
	public Integer GetParentId()
	{
		return iFolderId;
	}
	
	/**
	 * 0 means a new task. The id is also passed on to SelectAdminPopup.
	 */
	private Integer iTaskID;
	private Integer iFolderId;
	
	Font DefaultFontPB;
	private String strLabelLocaleId;

	private ConsoleNodeServices console;
	private JPanel panelPopup;
	private JPanel panelDescription;
	private JPanel panelUpdate;
	private JScrollPane scrollPane;
	private AgentXmlProxy clientAgent;
	/**
	 * Task attributes keyed by Handler attribute names. In this class the map is read only while
	 * the form is being built.
	 */
	private Hashtable allValues;
	
	private JTextField textSubject;
	private JTextField textComplete;
	private JTextField textError;
	private JTextField textNumberOfItems;
	private JTextArea textDescription;
	private JTextArea textNote;
	private JCheckBox checkAutoUpdate;
	private JCheckBox checkEvaluateIfClosed;
	private JCheckBox checkEvaluateIfReached;
	private JComboBox comboStatus;
	private JComboBox comboPriority;
	private JComboBox comboType;
	private DateComboBox comboStartDate;
	private DateComboBox comboDueDate;
	
	private JTextField textParent;
	private JTextField textRequestedBy;
	private JTextField textOwner;
	
	/**
	 * Initial values, set once in CreateAndPlaceObject and compared in GetValues with the widget
	 * contents to decide what has changed.
	 */
	private String strInitialSubject;
	private String strInitialDescription;
	private String strInitialType;
	private String strInitialRequestedBy;
	private String strInitialOwner;
	private String strInitialStatus;
	private String strInitialPriority;
	private String strInitialStartDate;
	private String strInitialDueDate;
	
	/**
	 * Seconds holding the server's clock reading taken as UTC, or 0 when there is no date.
	 */
	private Integer iInitialStartDate;
	private Integer iInitialDueDate;
	
	private boolean fInitialAutoUpdate;
	private boolean fInitialEvaluateIfClosed;
	private boolean fInitialEvaluateIfReached;
	private Integer iInitialNumberOfItems;
	private Integer iInitialComplete;
	private Integer iInitialError;
	private String strInitialNote;
	
	private Integer iCurrentComplete;
	private Integer iCurrentError;
	
	/**
	 * An empty value keeps the note area. A non-empty value adds the parent row, leaves out the
	 * notes and gives a new task its type.
	 */
	private String strWizardType;
	
	
	private JLabel labelSubject;
	private JLabel labelDescription;
	private JLabel labelType;
	private JLabel labelPriority;
	private JLabel labelRequestedBy;
	private JLabel labelOwner;
	private JLabel labelStartDate;
	private JLabel labelDueDate;
	private JLabel labelStatus;
	private JLabel labelAutoUpdate;
	private JLabel labelEvaluateIfClosed;
	private JLabel labelEvaluateIfReached;
	private JLabel labelNumberOfItems;
	private JLabel labelComplete;
	private JLabel labelError;
	private JLabel labelNote;
	
	/**
	 * Untranslated keys in the same order as the items of comboType and comboStatus, looked up by
	 * the selected index.
	 */
	private Vector vecTaskType;
	private Vector vecTaskStatus;
	
	protected PopupBase AdminListPopup;
	/**
	 * The last auto-update confirmation popup shown; its close state is read as soon as it
	 * returns.
	 */
	protected PopupBase AutoUpdatePopup;
	private DataTableSorting tableAdmin;
    private DataColumn colAdminID;
    private DataColumn colAdminLogin;
    /**
     * Raised only by the OK of the auto-update popup and read through the getters above.
     */
    private boolean fImmediateEvaluation = false;
	private boolean fRemoveLog = false;
	
	/**
	 * A day-only pattern shared by every instance for showing and parsing the date combos; any
	 * time of day is lost, so parsed values always start at local midnight.
	 */
	private static final SimpleDateFormat dateHourFormat = new SimpleDateFormat("MMM d, yyyy");
	/**
	 * The format of the date text in the task map, parsed in the local time zone.
	 */
	private SimpleDateFormat dateFormatServer = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
	/**
	 * Minutes taken from getTimezoneOffset at construction, positive west of UTC.
	 */
	private int iLocalOffset;
	
	public static final String EVENT_AUTOUPDATEINFO 			= "event_autoupdateinfo";
	/**
	 * The component name that lets setEnabled find the type combo and leave it disabled.
	 */
	private static final String STR_TYPE = "Type";
	BalloonTip textSubjectBalloon;
	BalloonTip textDescriptionBalloon;
	BalloonTip comboTypeBalloon;
	BalloonTip comboPriorityBalloon;
	BalloonTip textRequestedByBalloon;
	BalloonTip textOwnerBalloon;
	BalloonTip comboStartDateBalloon;
	BalloonTip comboDueDateBalloon;
	BalloonTip checkAutoUpdateBalloon;
	BalloonTip checkEvaluateIfClosedBalloon;
	BalloonTip checkEvaluateIfReachedBalloon;
	
	/**
	 * Receives events from both date combos but does nothing with them; the chosen dates are read
	 * later by GetValues.
	 */
	public void actionPerformed(ActionEvent e)
	{
	}
}

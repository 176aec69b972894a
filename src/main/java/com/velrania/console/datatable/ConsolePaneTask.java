/*
 * Shows one task's attributes, fetched by its numeric ID, as a read-only Swing pane inside a
 * scroll pane, and lets a user open a popup to modify the task. The constructor creates every
 * label and then calls CreateAndPlaceObject. That method first runs QueryMasterForParams, because
 * the task type must be known before it decides whether to add an auto-update info link, and then
 * lays the labels out in three titled panels plus a warning panel. QueryMasterForParams fetches
 * the attribute table through ObjectTools, copies each value into a field, writes captions and
 * values into the labels, and asks the agent proxy for a warning message. Reload, PaneSelected,
 * startReloadAsync, the thread built by ReloadAsync and the modify action all rerun that query on
 * the thread that calls them. So the same labels and fields are overwritten each time, and the
 * status getters return whatever the latest query stored.
 */
package com.velrania.console.datatable;

import com.velrania.console.nodes.ConsoleNode;
import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.popup.TaskAutoUpdateInfoPopup;
import com.velrania.console.popup.TaskModificationPopup;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.DateTools;
import com.velrania.console.utils.DynamicActions;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.LinkActionLabel;
import com.velrania.console.utils.ObjectTools;
import com.velrania.console.utils.StopReloadException;
import com.velrania.console.utils.WidgetLocale;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.MouseInputAdapter;

/**
 * Serves as the ConsolePane for a single task and as an ActionListener, so the modify-task command
 * can be handled in actionPerformed at the end of the class.
 */
public class ConsolePaneTask implements ConsolePane, ActionListener
{	
	/**
	 * Event for editing properties
	 */
	public static final String	BASE_EVENT_PROPERTIES		=	"event_edit_properties";
	/**
	 * fired when the properties menu is invoked from the
	 * jtree
	 */
	public static final String	EVENT_PROPERTIES_FROM_JTREE	=	"event_properties_in_jtree";	
	/**
	 * Action command for modifying the task
	 */
	public static final String	EVENT_TASK_MODIFICATION		=	"event_task_modification";
	/**
	 * Action command given to the auto-update info link built in CreateAndPlaceObject. That link
	 * overrides its own actionPerformed to open the popup, and this class's actionPerformed does
	 * not test for this command.
	 */
	public static final	String	EVENT_AUTOUPDATEINFO		=	"event_autoupdateinfo";
	
	/**
	 * Set by DoInitialSetupIfNeeded once its reload returns and cleared by InvalidateData, so the
	 * next DoInitialSetupIfNeeded call reloads again.
	 */
	private boolean fInitialSetupDone = false;
	private JPanel panelTask;
	/**
	 * Replaced at the end of the constructor by a scroll pane that wraps panelTask. GetWidget,
	 * SetHeaderView and SetupPopupListeners all act on that replacement.
	 */
	private JScrollPane scrollPane = new JScrollPane();
	private ConsoleNodeServices		console;
	/**
	 * Passed to StartAutoRefreshTimer in PaneSelected. A null value or "NoAutoRefresh" means no
	 * timer is started.
	 */
	protected String				typeOfAutoRefresh	= "NormalAutoRefresh";
	/**
	 * ID of the displayed task. It keys the attribute fetch and the warning request, and it is
	 * handed to the modification popup.
	 */
	private Integer				iTaskID;
	/**
	 * Plain font built from the RowFontType and RowFontHeight preferences. It is used for the
	 * titles of the panel borders and, in bold, for the warning label.
	 */
	Font								DefaultFontPB;
	
	/**
	 * Copies of the attribute values made by each QueryMasterForParams call. The date strings are
	 * stored already formatted by DateTools, not as they appear in requestData.
	 */
	private String strSubjectValue;
	private String strDescriptionValue;
	private String strTypeValue;
	private	String strPriorityValue;
	private	String strRequestedByValue;
	private	String strOwnerValue;
	private	String strStartDateValue;
	private	String strDueDateValue;
	private	String strLastEvaluationDateValue;
	private	String strStatusValue;
	/**
	 * Unboxed from Boolean attributes in QueryMasterForParams and returned by the status getters
	 * near the end of the class.
	 */
	private	boolean fAutoUpdateValue;
	private	boolean fEvaluateIfClosedValue;  
	private	boolean fEvaluateIfReachedValue;  
	/**
	 * Integer attributes shown through toString. They stay boxed, so a missing attribute surfaces
	 * only when its label is written.
	 */
	private	Integer iNumberOfItemsValue; 
	private	Integer iCompleteValue;
	private	Integer iErrorValue;
	private	String strNoteValue;
	private	String strCreatedByValue;
	private	String strCreationDateValue;
	private	String strModifiedByValue;
	private	String strModifiedDateValue;
	/**
	 * Reset to a default prefix on every query, then replaced by the first element the agent
	 * returns for the warning action, if there is one.
	 */
	private String strWarning;
	
	/**
	 * Each attribute has a caption label and a value label; the description and the note use text
	 * areas instead of value labels. Captions get their text from WidgetLocale on every query, not
	 * at construction.
	 */
	private JLabel labelSubject;
	private JLabel labelSubjectValue;
	private JLabel labelDescription;
	private JTextArea textDescriptionValue;
	private JLabel labelType;
	private JLabel labelTypeValue;
	private JLabel labelPriority;
	private JLabel labelPriorityValue;
	private JLabel labelRequestedBy;
	private JLabel labelRequestedByValue;
	private JLabel labelOwner;
	private JLabel labelOwnerValue;
	private JLabel labelStartDate;
	private JLabel labelStartDateValue;
	private JLabel labelDueDate;
	private JLabel labelDueDateValue;
	private JLabel labelLastEvaluationDate;
	private JLabel labelLastEvaluationDateValue;
	private JLabel labelStatus;
	private JLabel labelStatusValue;
	private JLabel labelAutoUpdate; 
	private JLabel labelAutoUpdateValue;
	private JLabel labelEvaluateIfClosed;
	private JLabel labelEvaluateIfClosedValue;
	private JLabel labelEvaluateIfReached;
	private JLabel labelEvaluateIfReachedValue;
	private JLabel labelNumberOfItems;
	private JLabel labelNumberOfItemsValue;
	private JLabel labelComplete;
	private JLabel labelCompleteValue;
	private JLabel labelError;
	private JLabel labelErrorValue;
	private JLabel labelNote;
	private JTextArea textNoteValue;
	private JLabel labelCreatedBy; 
	private JLabel labelCreatedByValue;
	private JLabel labelCreationDate;
	private JLabel labelCreationDateValue;
	private JLabel labelModifiedBy; 
	private JLabel labelModifiedByValue;
	private JLabel labelModifiedDate;
	private JLabel labelModifiedDateValue;
	private JLabel labelWarning;
	private JLabel labelWarningValue;
	
	/**
	 * Holds only the most recently opened modification popup; a new one is created for each modify
	 * action.
	 */
	private TaskModificationPopup taskModificationPopup;

	/**
	 * Attribute table from the latest query, keyed by Handler attribute names. The modification
	 * popup receives this same table object.
	 */
	private Hashtable requestData;
	
	private ConsoleNode				CurrentNode;
	
	/**
	 * Locale key set through SetLabelLocaleId and looked up in GetOnlineHelpID. It stays null
	 * until it is set.
	 */
	private String strLabelLocaleId;
	
	final ConsolePaneTask This = this;

	/**
	 * Every widget must exist before CreateAndPlaceObject runs, because that method queries the
	 * task and writes into the labels before placing them. The font must also be ready first,
	 * since layout uses it for border titles and the query uses it for the warning label.
	 */
	public ConsolePaneTask (ConsoleNodeServices console, Integer iTaskID, ConsoleNode CurrentNode)
	{
		this.console = console;
		this.CurrentNode = CurrentNode;
		this. iTaskID = iTaskID;

		// Replaced by the table that ObjectTools returns during the first query, which runs inside
		// CreateAndPlaceObject below.
		requestData = new Hashtable();
		
		panelTask = new JPanel(new GridBagLayout());
		labelSubject = new JLabel();
		labelSubjectValue = new JLabel();
		labelDescription = new JLabel();
		textDescriptionValue = new JTextArea();
		labelType = new JLabel();
		labelTypeValue = new JLabel();
		labelPriority = new JLabel();
		labelPriorityValue = new JLabel();
		labelRequestedBy = new JLabel();
		labelRequestedByValue = new JLabel();
		labelOwner = new JLabel();
		labelOwnerValue = new JLabel();
		labelStartDate = new JLabel();
		labelStartDateValue = new JLabel();
		labelDueDate = new JLabel();
		labelDueDateValue = new JLabel();
		labelLastEvaluationDate = new JLabel();
		labelLastEvaluationDateValue = new JLabel();
		
		labelStatus = new JLabel();
		labelStatusValue = new JLabel();
		labelAutoUpdate = new JLabel(); 
		labelAutoUpdateValue = new JLabel();
		labelEvaluateIfClosed = new JLabel();
		labelEvaluateIfClosedValue = new JLabel();
		labelEvaluateIfReached = new JLabel();
		labelEvaluateIfReachedValue = new JLabel();
		labelNumberOfItems = new JLabel();
		labelNumberOfItemsValue = new JLabel();
		labelComplete = new JLabel();
		labelCompleteValue = new JLabel();
		labelError = new JLabel();
		labelErrorValue = new JLabel();
		labelNote = new JLabel();
		textNoteValue = new JTextArea();
		labelCreatedBy = new JLabel(); 
		labelCreatedByValue = new JLabel();
		labelCreationDate = new JLabel();
		labelCreationDateValue = new JLabel();
		labelModifiedBy = new JLabel(); 
		labelModifiedByValue = new JLabel();
		labelModifiedDate = new JLabel();
		labelModifiedDateValue = new JLabel();
		labelWarning = new JLabel();
		labelWarningValue = new JLabel();

		
		// The two preference values give the family and the point size of the plain font that the
		// whole pane derives from.
		DefaultFontPB = new Font(console.GetPreference("RowFontType"), 
				Font.PLAIN,	console.GetPreferenceInteger("RowFontHeight"));
		
		// Fills and lays out panelTask; this must come before the scroll pane below wraps it.
		CreateAndPlaceObject();
		
		// Wraps the finished panel. The empty scroll pane created by the field initializer is
		// dropped here.
		scrollPane = new JScrollPane(panelTask);

		// Lets the console set the scroll increments of this pane's scroll pane.
		GetConsole().NormalizeScrollingIncrements(scrollPane);
	}
	
	/**
	 * Queries the task first, because the type check below calls equals on strTypeValue and throws
	 * if it is null. It then builds the description, update and details panels and a warning
	 * panel, and stacks them in panelTask at rows 0, 1, 3 and 4. Row 2 holds nothing, so
	 * GridBagLayout gives it no height.
	 */
	public void CreateAndPlaceObject()
	{		
		QueryMasterForParams(true);
		
		GridBagConstraints gbc = new GridBagConstraints();
		
		// Grid with captions in column 0 and values from column 1 on. Rows 0 to 7 hold subject,
		// description, type, priority, requested by, owner, start date and due date.
		JPanel panelDescription = new JPanel(new GridBagLayout());
		TitledBorder border= 
			BorderFactory.createTitledBorder(WidgetLocale.Lookup("_MISC_TASK_DESCRIPTION_SUBTITLE_"));
		border.setTitleFont(DefaultFontPB);
 		panelDescription.setBorder(BorderFactory.createCompoundBorder(border,
                BorderFactory.createEmptyBorder(5,5,5,5)));
		GridBagConstraints gbcDescription = new GridBagConstraints();
		
		// The same constraints object is reused for every add, so any field that is not reset
		// carries over from the previous add. weighty stays 1.0 for all rows here.
		gbcDescription.gridx = 0;
		gbcDescription.gridy = 0;
		gbcDescription.gridwidth = 1;
		gbcDescription.gridheight = 1;
		gbcDescription.weighty = 1.0;
		gbcDescription.anchor = GridBagConstraints.NORTHWEST;
		gbcDescription.fill = GridBagConstraints.NONE;
		gbcDescription.insets = new Insets(0, 10, 5, 0);
		   
		panelDescription.add(labelSubject, gbcDescription);
		
		gbcDescription.gridx = 1;
		gbcDescription.gridy = 0;
		// The subject value spans five columns. The description value at row 1 does not reset
		// gridwidth, so it inherits the same span of 5.
		gbcDescription.gridwidth=5;
		gbcDescription.gridheight = 1;
		gbcDescription.weighty = 1.0;
		gbcDescription.anchor = GridBagConstraints.NORTHWEST;
		gbcDescription.fill = GridBagConstraints.NONE;
		gbcDescription.insets = new Insets(0, 10, 5, 0);
		   
		panelDescription.add(labelSubjectValue, gbcDescription);
		
		gbcDescription.gridx = 0;
		gbcDescription.gridy = 1;
		gbcDescription.gridwidth = 1;
		gbcDescription.gridheight = 1;
		gbcDescription.weighty = 1.0;
		gbcDescription.anchor = GridBagConstraints.NORTHWEST;
		gbcDescription.fill = GridBagConstraints.NONE;
		gbcDescription.insets = new Insets(0, 10, 5, 0);
		   
		panelDescription.add(labelDescription, gbcDescription);
		
		// Read-only, non-opaque and word-wrapped, so the description looks like a label that wraps
		// within the panel's width.
		textDescriptionValue.setLineWrap(true);
		textDescriptionValue.setWrapStyleWord(true);
		textDescriptionValue.setOpaque(false);
		textDescriptionValue.setEditable(false);
		
		
		gbcDescription.gridx = 1;
		gbcDescription.gridy = 1;
		gbcDescription.gridheight = 1;
		gbcDescription.weighty = 1.0;
		gbcDescription.anchor = GridBagConstraints.NORTHWEST;
		gbcDescription.fill = GridBagConstraints.HORIZONTAL;
		gbcDescription.insets = new Insets(0, 10, 5, 0);
		   
		panelDescription.add(textDescriptionValue, gbcDescription);
		
		gbcDescription.gridx = 0;
		gbcDescription.gridy = 2;
		gbcDescription.gridwidth = 1;
		gbcDescription.gridheight = 1;
		// From row 2 on, weightx is 1.0 for both columns, so extra width is shared between the
		// captions and the values.
		gbcDescription.weightx = 1.0;
		gbcDescription.anchor = GridBagConstraints.NORTHWEST;
		gbcDescription.fill = GridBagConstraints.NONE;
		gbcDescription.insets = new Insets(0, 10, 5, 0);
		   
		panelDescription.add(labelType, gbcDescription);
		
		gbcDescription.gridx = 1;
		gbcDescription.gridy = 2;
		gbcDescription.gridwidth = 1;
		gbcDescription.gridheight = 1;
		gbcDescription.weightx = 1.0;
		gbcDescription.anchor = GridBagConstraints.NORTHWEST;
		gbcDescription.fill = GridBagConstraints.HORIZONTAL;
		gbcDescription.insets = new Insets(0, 10, 5, 0);
		   
		panelDescription.add(labelTypeValue, gbcDescription);
		
		gbcDescription.gridx = 0;
		gbcDescription.gridy = 3;
		gbcDescription.gridwidth = 1;
		gbcDescription.gridheight = 1;
		gbcDescription.weightx = 1.0;
		gbcDescription.anchor = GridBagConstraints.NORTHWEST;
		gbcDescription.fill = GridBagConstraints.NONE;
		gbcDescription.insets = new Insets(0, 10, 5, 0);
		   
		panelDescription.add(labelPriority, gbcDescription);
		
		gbcDescription.gridx = 1;
		gbcDescription.gridy = 3;
		gbcDescription.gridwidth = 1;
		gbcDescription.gridheight = 1;
		gbcDescription.weightx = 1.0;
		gbcDescription.anchor = GridBagConstraints.NORTHWEST;
		gbcDescription.fill = GridBagConstraints.HORIZONTAL;
		gbcDescription.insets = new Insets(0, 10, 5, 0);

		panelDescription.add(labelPriorityValue, gbcDescription);

		gbcDescription.gridx = 0;
		gbcDescription.gridy = 4;
		gbcDescription.gridwidth = 1;
		gbcDescription.gridheight = 1;
		gbcDescription.weightx = 1.0;
		gbcDescription.anchor = GridBagConstraints.NORTHWEST;
		gbcDescription.fill = GridBagConstraints.HORIZONTAL;
		gbcDescription.insets = new Insets(0, 10, 5, 0);
		   
		panelDescription.add(labelRequestedBy, gbcDescription);
		
		gbcDescription.gridx = 1;
		gbcDescription.gridy = 4;
		gbcDescription.gridwidth = 1;
		gbcDescription.gridheight = 1;
		gbcDescription.weightx = 1.0;
		gbcDescription.anchor = GridBagConstraints.NORTHWEST;
		gbcDescription.fill = GridBagConstraints.HORIZONTAL;
		gbcDescription.insets = new Insets(0, 10, 5, 0);

		panelDescription.add(labelRequestedByValue, gbcDescription);
		
		gbcDescription.gridx = 0;
		gbcDescription.gridy = 5;
		gbcDescription.gridwidth = 1;
		gbcDescription.gridheight = 1;
		gbcDescription.weightx = 1.0;
		gbcDescription.anchor = GridBagConstraints.NORTHWEST;
		gbcDescription.fill = GridBagConstraints.NONE;
		gbcDescription.insets = new Insets(0, 10, 5, 0);
		   
		panelDescription.add(labelOwner, gbcDescription);
		
		gbcDescription.gridx = 1;
		gbcDescription.gridy = 5;
		gbcDescription.gridwidth = 1;
		gbcDescription.gridheight = 1;
		gbcDescription.weightx = 1.0;
		gbcDescription.anchor = GridBagConstraints.NORTHWEST;
		gbcDescription.fill = GridBagConstraints.HORIZONTAL;
		gbcDescription.insets = new Insets(0, 10, 5, 0);

		panelDescription.add(labelOwnerValue, gbcDescription);
		
		gbcDescription.gridx = 0;
		gbcDescription.gridy = 6;
		gbcDescription.gridwidth = 1;
		gbcDescription.gridheight = 1;
		gbcDescription.weightx = 1.0;
		gbcDescription.anchor = GridBagConstraints.NORTHWEST;
		gbcDescription.fill = GridBagConstraints.NONE;
		gbcDescription.insets = new Insets(0, 10, 5, 0);
		   
		panelDescription.add(labelStartDate, gbcDescription);
		
		gbcDescription.gridx = 1;
		gbcDescription.gridy = 6;
		gbcDescription.gridwidth = 1;
		gbcDescription.gridheight = 1;
		gbcDescription.weightx = 1.0;
		gbcDescription.anchor = GridBagConstraints.NORTHWEST;
		gbcDescription.fill = GridBagConstraints.HORIZONTAL;
		gbcDescription.insets = new Insets(0, 10, 5, 0);

		panelDescription.add(labelStartDateValue, gbcDescription);
		
		gbcDescription.gridx = 0;
		gbcDescription.gridy = 7;
		gbcDescription.gridwidth = 1;
		gbcDescription.gridheight = 1;
		gbcDescription.weightx = 1.0;
		gbcDescription.anchor = GridBagConstraints.NORTHWEST;
		gbcDescription.fill = GridBagConstraints.NONE;
		gbcDescription.insets = new Insets(0, 10, 5, 0);
		   
		panelDescription.add(labelDueDate, gbcDescription);
		
		gbcDescription.gridx = 1;
		gbcDescription.gridy = 7;
		gbcDescription.gridwidth = 1;
		gbcDescription.gridheight = 1;
		gbcDescription.weightx = 1.0;
		gbcDescription.anchor = GridBagConstraints.NORTHWEST;
		gbcDescription.fill = GridBagConstraints.HORIZONTAL;
		gbcDescription.insets = new Insets(0, 10, 5, 0);

		panelDescription.add(labelDueDateValue, gbcDescription);
		
		// Outer constraints for panelTask. Like the inner ones, this object is reused, so
		// gridwidth stays at its default of 1 until the details panel sets it to 6.
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridheight = 1;
		gbc.weightx = 1.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(15, 10, 10, 15);
		
		panelTask.add(panelDescription, gbc);
		
		// Up to six columns. Row 0 holds the status and, for some task types, the info link at
		// column 2. Row 1 holds the item count, percent complete and percent error pairs. Row 2
		// holds the three Yes/No flags.
		JPanel panelUpdate = new JPanel(new GridBagLayout());
		border= 
			BorderFactory.createTitledBorder(WidgetLocale.Lookup("_MISC_TASK_UPDATE_SUBTITLE_"));
		border.setTitleFont(DefaultFontPB);
		panelUpdate.setBorder(BorderFactory.createCompoundBorder(border,
                BorderFactory.createEmptyBorder(5,5,5,5)));
		GridBagConstraints gbcUpdate = new GridBagConstraints();
		
		gbcUpdate.gridx = 0;
		gbcUpdate.gridy = 0;
		gbcUpdate.gridwidth = 1;
		gbcUpdate.gridheight = 1;
		gbcUpdate.weightx = 1.0;
		gbcUpdate.fill = GridBagConstraints.HORIZONTAL;
		gbcUpdate.insets = new Insets(5, 5, 5, 0);
		
		panelUpdate.add(labelStatus, gbcUpdate);
		
		gbcUpdate.gridx = 1;
		gbcUpdate.gridy = 0;
		gbcUpdate.gridwidth = 1;
		gbcUpdate.gridheight = 1;
		gbcUpdate.weightx = 1.0;
		gbcUpdate.fill = GridBagConstraints.HORIZONTAL;
		gbcUpdate.insets = new Insets(5, 5, 5, 0);
		
		panelUpdate.add(labelStatusValue, gbcUpdate);
		
		// task types with automatic updates get a link to the auto-update info popup
		
		if(strTypeValue.equals("_DB_ROLLOUTPUSH_") ||
				strTypeValue.equals("_DB_OPRULEDEPLOYMENT_")  ||
				strTypeValue.equals("_DB_VULNSCAN_")  ||
				strTypeValue.equals("_DB_PATCHDEPLOYMENT_") ||
				strTypeValue.equals("_DB_REMEDIATION_"))
		{
			// The link is added only once, when the layout is built. The popup receives the
			// strTypeValue field as it is when the link is clicked, so a later reload changes what
			// the popup is given but never adds or removes the link.
			LinkActionLabel TaskAutoUpdateInfoLabel = new LinkActionLabel(this.console, IconTable.LoadImageIcon("menus/help.gif"), 
					WidgetLocale.Lookup("_MISC_AUTOUPDATEINFO_"), EVENT_AUTOUPDATEINFO) 
			{
					/**
					 * Invoked when an action occurs.
					 */
					public void actionPerformed(ActionEvent e)
					{
						// A disabled link ignores clicks.
						if (isEnabled())
						{
							TaskAutoUpdateInfoPopup taskAutoUpdateInfoPopup = new TaskAutoUpdateInfoPopup(
									ConsolePaneTask.this.GetConsole(), strTypeValue);
							taskAutoUpdateInfoPopup.setVisible(true);
						}
					}
			};
			gbcUpdate.gridx = 2;
			gbcUpdate.gridy = 0;
			gbcUpdate.gridwidth = 1;
			gbcUpdate.gridheight = 1;
			gbcUpdate.weightx = 1.0;
			gbcUpdate.fill = GridBagConstraints.HORIZONTAL;
			gbcUpdate.insets = new Insets(5, 5, 5, 0);
			
			panelUpdate.add(TaskAutoUpdateInfoLabel, gbcUpdate);
		}
		
		gbcUpdate.gridx = 0;
		gbcUpdate.gridy = 1;
		gbcUpdate.gridwidth = 1;
		gbcUpdate.gridheight = 1;
		gbcUpdate.weightx = 1.0;
		gbcUpdate.fill = GridBagConstraints.HORIZONTAL;
		gbcUpdate.insets = new Insets(5, 5, 5, 0);
		
		panelUpdate.add(labelNumberOfItems, gbcUpdate);
		
		gbcUpdate.gridx = 1;
		gbcUpdate.gridy = 1;
		gbcUpdate.gridwidth = 1;
		gbcUpdate.gridheight = 1;
		gbcUpdate.weightx = 1.0;
		gbcUpdate.fill = GridBagConstraints.HORIZONTAL;
		gbcUpdate.insets = new Insets(5, 5, 5, 0);

		panelUpdate.add(labelNumberOfItemsValue, gbcUpdate);
		
		gbcUpdate.gridx = 2;
		gbcUpdate.gridy = 1;
		gbcUpdate.gridwidth = 1;
		gbcUpdate.gridheight = 1;
		gbcUpdate.weightx = 1.0;
		gbcUpdate.fill = GridBagConstraints.HORIZONTAL;
		gbcUpdate.insets = new Insets(5, 5, 5, 0);

		panelUpdate.add(labelComplete, gbcUpdate);
		
		gbcUpdate.gridx = 3;
		gbcUpdate.gridy = 1;
		gbcUpdate.gridwidth = 1;
		gbcUpdate.gridheight = 1;
		gbcUpdate.weightx = 1.0;
		gbcUpdate.fill = GridBagConstraints.HORIZONTAL;
		gbcUpdate.insets = new Insets(5, 5, 5, 0);

		panelUpdate.add(labelCompleteValue, gbcUpdate);
		
		gbcUpdate.gridx = 4;
		gbcUpdate.gridy = 1;
		gbcUpdate.gridwidth = 1;
		gbcUpdate.gridheight = 1;
		gbcUpdate.weightx = 1.0;
		gbcUpdate.fill = GridBagConstraints.HORIZONTAL;
		gbcUpdate.insets = new Insets(5, 5, 5, 0);
		
		panelUpdate.add(labelError, gbcUpdate);
		
		gbcUpdate.gridx = 5;
		gbcUpdate.gridy = 1;
		gbcUpdate.gridwidth = 1;
		gbcUpdate.gridheight = 1;
		gbcUpdate.weightx = 1.0;
		gbcUpdate.fill = GridBagConstraints.HORIZONTAL;
		gbcUpdate.insets = new Insets(5, 5, 5, 0);
		
		panelUpdate.add(labelErrorValue, gbcUpdate);
		
		gbcUpdate.gridx = 0;
		gbcUpdate.gridy = 2;
		gbcUpdate.gridwidth = 1;
		gbcUpdate.gridheight = 1;
		gbcUpdate.weightx = 1.0;
		gbcUpdate.fill = GridBagConstraints.HORIZONTAL;
		gbcUpdate.insets = new Insets(5, 5, 5, 0);
		
		panelUpdate.add(labelAutoUpdate, gbcUpdate);
		
		gbcUpdate.gridx = 1;
		gbcUpdate.gridy = 2;
		gbcUpdate.gridwidth = 1;
		gbcUpdate.gridheight = 1;
		gbcUpdate.weightx = 1.0;
		gbcUpdate.fill = GridBagConstraints.HORIZONTAL;
		gbcUpdate.insets = new Insets(5, 5, 5, 0);
		
		panelUpdate.add(labelAutoUpdateValue, gbcUpdate);
		
		gbcUpdate.gridx = 2;
		gbcUpdate.gridy = 2;
		gbcUpdate.gridwidth = 1;
		gbcUpdate.gridheight = 1;
		gbcUpdate.weightx = 1.0;
		gbcUpdate.fill = GridBagConstraints.HORIZONTAL;
		gbcUpdate.insets = new Insets(5, 5, 5, 0);
		
		panelUpdate.add(labelEvaluateIfClosed, gbcUpdate);
		
		gbcUpdate.gridx = 3;
		gbcUpdate.gridy = 2;
		gbcUpdate.gridwidth = 1;
		gbcUpdate.gridheight = 1;
		gbcUpdate.weightx = 1.0;
		gbcUpdate.fill = GridBagConstraints.HORIZONTAL;
		gbcUpdate.insets = new Insets(5, 5, 5, 0);
		
		panelUpdate.add(labelEvaluateIfClosedValue, gbcUpdate);
		
		gbcUpdate.gridx = 4;
		gbcUpdate.gridy = 2;
		gbcUpdate.gridwidth = 1;
		gbcUpdate.gridheight = 1;
		gbcUpdate.weightx = 1.0;
		gbcUpdate.fill = GridBagConstraints.HORIZONTAL;
		gbcUpdate.insets = new Insets(5, 5, 5, 0);
		
		panelUpdate.add(labelEvaluateIfReached, gbcUpdate);
		
		gbcUpdate.gridx = 5;
		gbcUpdate.gridy = 2;
		gbcUpdate.gridwidth = 1;
		gbcUpdate.gridheight = 1;
		gbcUpdate.weightx = 1.0;
		gbcUpdate.fill = GridBagConstraints.HORIZONTAL;
		gbcUpdate.insets = new Insets(5, 5, 5, 0);
		
		panelUpdate.add(labelEvaluateIfReachedValue, gbcUpdate);
		
		// Placed in row 1 under the description panel, with the same insets and horizontal fill.
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.weightx = 1.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(15, 10, 10, 15);
		
		panelTask.add(panelUpdate, gbc);
		
		// Holds the note in a fixed-size scrolling text area, followed by the last evaluation
		// date, created by, creation date, modified by and modified date.
		JPanel panelDetails = new JPanel(new GridBagLayout());
		border= 
			BorderFactory.createTitledBorder(WidgetLocale.Lookup("_TITLE_HOME_"));
		border.setTitleFont(DefaultFontPB);
		panelDetails.setBorder(BorderFactory.createCompoundBorder(border,
                BorderFactory.createEmptyBorder(5,5,5,5)));
		GridBagConstraints gbcDetails = new GridBagConstraints();
		
		gbcDetails.gridx = 0;
		gbcDetails.gridy = 0;
		gbcDetails.gridwidth = 1;
		gbcDetails.gridheight = 1;
		gbcDetails.weightx = 1.0;
		gbcDetails.anchor = GridBagConstraints.NORTHWEST;
		gbcDetails.fill = GridBagConstraints.NONE;
		gbcDetails.insets = new Insets(5, 10, 5, 0);

		panelDetails.add(labelNote, gbcDetails);
		
		gbcDetails.gridx = 1;
		gbcDetails.gridy = 0;
		gbcDetails.gridwidth= 5;
		gbcDetails.gridheight = 1;
		gbcDetails.weightx = 1.0;
		gbcDetails.anchor = GridBagConstraints.NORTHWEST;
		gbcDetails.fill = GridBagConstraints.HORIZONTAL;
		gbcDetails.insets = new Insets(5, 10, 5, 0);
    
		// The note is read-only and wrapped. Moving the caret to 0 keeps the start of the text in
		// view inside its scroll pane.
		textNoteValue.setEditable(false);
		textNoteValue.setLineWrap(true);
		textNoteValue.setWrapStyleWord(true);
		textNoteValue.setBackground(new Color(230, 230, 235));
		textNoteValue.setCaretPosition(0);

		JScrollPane textPaneScrollPane = new JScrollPane(textNoteValue);
		// A preferred size of 600 by 60 pixels limits the note to a few visible lines; longer
		// notes scroll inside this pane.
		textPaneScrollPane.setPreferredSize(new Dimension(600, 60));	
		textPaneScrollPane.setBorder(new LineBorder(new Color(230, 230, 235), 1));
		
		panelDetails.add(textPaneScrollPane, gbcDetails);

		gbcDetails.gridx = 0;
		gbcDetails.gridy = 1;
		gbcDetails.gridwidth = 1;
		gbcDetails.gridheight = 1;
		gbcDetails.weightx = 1.0;
		gbcDetails.anchor = GridBagConstraints.NORTHWEST;
		gbcDetails.fill = GridBagConstraints.NONE;
		gbcDetails.insets = new Insets(0, 10, 5, 0);
	   
		panelDetails.add(labelLastEvaluationDate, gbcDetails);
		
		gbcDetails.gridx = 1;
		gbcDetails.gridy = 1;
		gbcDetails.gridwidth=1;
		gbcDetails.gridheight = 1;
		gbcDetails.weightx = 1.0;
		gbcDetails.anchor = GridBagConstraints.NORTHWEST;
		gbcDetails.fill = GridBagConstraints.HORIZONTAL;
		gbcDetails.insets = new Insets(0, 10, 5, 0);

		panelDetails.add(labelLastEvaluationDateValue, gbcDetails);
		
		gbcDetails.gridx = 0;
		gbcDetails.gridy = 2;
		gbcDetails.gridwidth = 1;
		gbcDetails.gridheight = 1;
		gbcDetails.weightx = 1.0;
		gbcDetails.anchor = GridBagConstraints.NORTHWEST;
		gbcDetails.fill = GridBagConstraints.NONE;
		gbcDetails.insets = new Insets(0, 10, 5, 0);
	
		panelDetails.add(labelCreatedBy, gbcDetails);
		
		gbcDetails.gridx = 1;
		gbcDetails.gridy = 2;
		gbcDetails.gridwidth = 1;
		gbcDetails.gridheight = 1;
		gbcDetails.weightx = 1.0;
		gbcDetails.anchor = GridBagConstraints.NORTHWEST;
		gbcDetails.fill = GridBagConstraints.NONE;
		gbcDetails.insets = new Insets(0, 10, 5, 0);

		panelDetails.add(labelCreatedByValue, gbcDetails);
		
		gbcDetails.gridx = 0;
		gbcDetails.gridy = 3;
		gbcDetails.gridwidth = 1;
		gbcDetails.gridheight = 1;
		gbcDetails.weightx = 1.0;
		gbcDetails.anchor = GridBagConstraints.NORTHWEST;
		gbcDetails.fill = GridBagConstraints.NONE;
		gbcDetails.insets = new Insets(0, 10, 5, 0);
		   
		panelDetails.add(labelCreationDate, gbcDetails);
		
		gbcDetails.gridx = 1;
		gbcDetails.gridy = 3;
		gbcDetails.gridwidth = 1;
		gbcDetails.gridheight = 1;
		gbcDetails.weightx = 1.0;
		gbcDetails.anchor = GridBagConstraints.NORTHWEST;
		gbcDetails.fill = GridBagConstraints.NONE;
		gbcDetails.insets = new Insets(0, 10, 5, 0);

		panelDetails.add(labelCreationDateValue, gbcDetails);
		
		gbcDetails.gridx = 0;
		gbcDetails.gridy = 4;
		gbcDetails.gridwidth = 1;
		gbcDetails.gridheight = 1;
		gbcDetails.weightx = 1.0;
		gbcDetails.anchor = GridBagConstraints.NORTHWEST;
		gbcDetails.fill = GridBagConstraints.NONE;
		gbcDetails.insets = new Insets(0, 10, 5, 0);
		   
		panelDetails.add(labelModifiedBy, gbcDetails);
		
		gbcDetails.gridx = 1;
		gbcDetails.gridy = 4;
		gbcDetails.gridwidth = 1;
		gbcDetails.gridheight = 1;
		gbcDetails.weightx = 1.0;
		gbcDetails.anchor = GridBagConstraints.NORTHWEST;
		gbcDetails.fill = GridBagConstraints.NONE;
		gbcDetails.insets = new Insets(0, 10, 5, 0);

		panelDetails.add(labelModifiedByValue, gbcDetails);
		
		gbcDetails.gridx = 0;
		gbcDetails.gridy = 5;
		gbcDetails.gridwidth = 1;
		gbcDetails.gridheight = 1;
		gbcDetails.weightx = 1.0;
		gbcDetails.anchor = GridBagConstraints.NORTHWEST;
		gbcDetails.fill = GridBagConstraints.NONE;
		gbcDetails.insets = new Insets(0, 10, 5, 30);
		   
		panelDetails.add(labelModifiedDate, gbcDetails);
		
		gbcDetails.gridx = 1;
		gbcDetails.gridy = 5;
		gbcDetails.gridwidth = 1;
		gbcDetails.gridheight = 1;
		gbcDetails.weightx = 1.0;
		gbcDetails.anchor = GridBagConstraints.NORTHWEST;
		gbcDetails.fill = GridBagConstraints.NONE;
		gbcDetails.insets = new Insets(0, 10, 5, 30);

		panelDetails.add(labelModifiedDateValue, gbcDetails);

		// gridwidth 6 is set here and again for the warning panel below. Both span the full width
		// of panelTask.
		gbc.gridx = 0;
		gbc.gridy = 3;
		gbc.gridwidth = 6;
		gbc.gridheight = 1;
		gbc.weightx = 1.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(15, 10, 5, 15);
		
		panelTask.add(panelDetails, gbc);
		
		// Contains only the warning label, centered. weighty 1.0 with fill BOTH makes this panel
		// take the leftover vertical space, which keeps the three titled panels packed at the top.
		JPanel panelWarning = new JPanel(new GridBagLayout());
		panelWarning.add(labelWarning);

		gbc.gridx = 0;
		gbc.gridy = 4;
		gbc.gridwidth = 6;
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.CENTER;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = new Insets(20, 10, 5, 5);
		
		panelTask.add(panelWarning, gbc);
		
	}
	
	/**
	 * Event that is fired per a periodic refresh (if
	 * auto reload is enabled)
	 */
	public void Reload()
	{
		// Refreshes all fields and labels on the calling thread. The layout is not rebuilt, so a
		// change of task type does not add or remove the auto-update info link.
		QueryMasterForParams(false);
		
		// set the scroll bars back to the top
		textNoteValue.setCaretPosition(0);
		
	}
	
	/**
	 * Fetches the task's attributes, caches them in fields, writes localized captions and values
	 * into the labels, sets the priority and status icons, and then asks the agent for a warning.
	 * A missing Boolean or Integer attribute, or a null priority, status or type, throws a
	 * NullPointerException part way, and the labels after that point keep their earlier text.
	 */
	public void QueryMasterForParams(boolean fInitialLoad)
	{		
		AgentXmlProxy	agentProxy;
		
		// Fetched once here and reused for the warning request at the end.
		agentProxy = GetConsole().GetAgentProxy();
		
		// Replaces requestData with a fresh table for this task on every call.
		requestData = ObjectTools.GetAttributes(iTaskID, Handler.OBJECTTYPE_TASK, console);

 		strSubjectValue = (String) requestData.get(Handler.DB_ATTRNAME_TASK_NAME);
		strDescriptionValue = (String) requestData.get(Handler.DB_ATTRNAME_TASKDESCRIPTION);
		strTypeValue = (String) requestData.get(Handler.DB_ATTRNAME_TASK_TYPE);
	 	strPriorityValue = (String) requestData.get(Handler.DB_ATTRNAME_PRIORITY);
	 	strRequestedByValue = (String) requestData.get(Handler.DB_ATTRNAME_REQUESTEDBY);
	 	strOwnerValue = (String) requestData.get(Handler.DB_ATTRNAME_OWNER);
	 	// The start and due dates use FormatAs with two extra false flags. The other three dates
	 	// use the two-argument form.
	 	strStartDateValue = DateTools.FormatAs((String) requestData.get( Handler.DB_ATTRNAME_STARTDATE), 
		 		GetConsole(), false, false);
	 	strDueDateValue = DateTools.FormatAs((String) requestData.get( Handler.DB_ATTRNAME_DUEDATE), 
		 		GetConsole(), false, false);
	 	strLastEvaluationDateValue = DateTools.FormatAs((String)
	 			requestData.get( Handler.DB_ATTRNAME_LASTEVALUATIONDATE), GetConsole());
	 	strStatusValue = (String) requestData.get(Handler.DB_ATTRNAME_TASKSTATUS);
	 	// These unboxings need each attribute to be present as a Boolean; a missing key throws a
	 	// NullPointerException here.
	 	fAutoUpdateValue = ((Boolean)requestData.get(Handler.DB_ATTRNAME_AUTOUPDATE)).booleanValue();
	 	fEvaluateIfClosedValue = ((Boolean)requestData.get(Handler.DB_ATTRNAME_EVALUATEIFCLOSED)).booleanValue();
	 	fEvaluateIfReachedValue = ((Boolean)requestData.get(Handler.DB_ATTRNAME_EVALUATEIFREACHED)).booleanValue();
	 	// A missing Integer is stored as null and throws only when toString is called further
	 	// down.
	 	iNumberOfItemsValue = (Integer) requestData.get(Handler.DB_ATTRNAME_NUMBEROFITEMS);
	 	iCompleteValue = (Integer) requestData.get(Handler.DB_ATTRNAME_PERCENTCOMPLETE);
	 	iErrorValue = (Integer) requestData.get(Handler.DB_ATTRNAME_PERCENTERROR);
	 	strNoteValue = (String) requestData.get(Handler.DB_ATTRNAME_GENERAL_NOTES);
	 	strCreatedByValue = (String) requestData.get(Handler.DB_ATTRNAME_GENERAL_CREATEDBY);
	 	strCreationDateValue = DateTools.FormatAs((String) requestData.get(Handler.DB_ATTRNAME_GENERAL_CREATETIME),
				GetConsole()); 
	 	strModifiedByValue = (String) requestData.get(Handler.DB_ATTRNAME_GENERAL_LASTMODIFBY);
	 	strModifiedDateValue = DateTools.FormatAs((String) requestData.get(Handler.DB_ATTRNAME_GENERAL_LASTMODIFTIME),
	 			GetConsole());
       
        // Captions are looked up on each call, so they follow the current WidgetLocale table.
        labelSubject.setText(WidgetLocale.Lookup(Handler.DB_PARAM_NAME));
        labelSubjectValue.setText(strSubjectValue);
        labelDescription.setText(WidgetLocale.Lookup(Handler.DB_ATTRNAME_TASKDESCRIPTION));
        textDescriptionValue.setText(strDescriptionValue);
        labelType.setText(WidgetLocale.Lookup(Handler.DB_ATTRNAME_TASK_TYPE));
        // Type, priority and status values are locale keys themselves and are looked up. Names,
        // owner and dates are shown exactly as stored.
        labelTypeValue.setText(WidgetLocale.Lookup(strTypeValue)); 
       	labelPriority.setText(WidgetLocale.Lookup(Handler.DB_ATTRNAME_PRIORITY));
        labelPriorityValue.setText(WidgetLocale.Lookup(strPriorityValue));
 
       	// Critical and high share one icon. An empty priority clears the icon. A null priority
       	// throws here.
       	if (strPriorityValue.equals(Handler.AGTMOD_TASKMANAGER_PARAM_CRITICAL) ||
       			strPriorityValue.equals(Handler.AGTMOD_TASKMANAGER_PARAM_HIGH))
       		labelPriorityValue.setIcon(IconTable.LoadImageIcon("patchmanagement/critical.gif"));
       	else if (strPriorityValue.equals(Handler.AGTMOD_TASKMANAGER_PARAM_MEDIUM))
       		labelPriorityValue.setIcon(IconTable.LoadImageIcon("patchmanagement/moderate.gif"));
       	else if (strPriorityValue.length() > 0)
       		labelPriorityValue.setIcon(IconTable.LoadImageIcon("patchmanagement/low.gif"));
       	else
       		labelPriorityValue.setIcon(null);
        	
        labelOwner.setText(WidgetLocale.Lookup(Handler.DB_ATTRNAME_OWNER));
        labelOwnerValue.setText(strOwnerValue);
        labelRequestedBy.setText(WidgetLocale.Lookup(Handler.DB_ATTRNAME_REQUESTEDBY));
        labelRequestedByValue.setText(strRequestedByValue);
        labelStartDate.setText(WidgetLocale.Lookup(Handler.DB_ATTRNAME_STARTDATE));
        labelStartDateValue.setText(strStartDateValue);
        labelDueDate.setText(WidgetLocale.Lookup(Handler.DB_ATTRNAME_DUEDATE));
        labelDueDateValue.setText(strDueDateValue);
        labelLastEvaluationDate.setText(WidgetLocale.Lookup(Handler.DB_ATTRNAME_LASTEVALUATIONDATE));
        labelLastEvaluationDateValue.setText(strLastEvaluationDateValue);
        labelStatus.setText(WidgetLocale.Lookup(Handler.DB_ATTRNAME_TASKSTATUS));
        labelStatusValue.setText(WidgetLocale.Lookup(strStatusValue));
       	
        // Editing, open, closed and in-progress each get their own icon. Any other status,
        // including an empty one, gets the last icon. A null status throws at the first equals.
        if (strStatusValue.equals(Handler.AGTMOD_TASKMANAGER_PARAM_EDITING))
        	labelStatusValue.setIcon(IconTable.LoadImageIcon("patchmanagement/unknown.gif"));
        else if (strStatusValue.equals(Handler.AGTMOD_TASKMANAGER_PARAM_OPEN))
        	labelStatusValue.setIcon(IconTable.LoadImageIcon("patchmanagement/successful.gif"));
        else if (strStatusValue.equals(Handler.AGTMOD_TASKMANAGER_PARAM_CLOSED))
        	labelStatusValue.setIcon(IconTable.LoadImageIcon("patchmanagement/low.gif"));
        else if (strStatusValue.equals(Handler.AGTMOD_TASKMANAGER_PARAM_INPROGRESS))
        	labelStatusValue.setIcon(IconTable.LoadImageIcon("patchmanagement/moderate.gif"));
        else
        	labelStatusValue.setIcon(IconTable.LoadImageIcon("patchmanagement/important.gif"));
       			
        labelAutoUpdate.setText(WidgetLocale.Lookup(Handler.DB_ATTRNAME_AUTOUPDATE));
        // The Yes or No key is looked up in WidgetLocale, so the word shown follows the locale.
        labelAutoUpdateValue.setText(WidgetLocale.Lookup(((fAutoUpdateValue)? "Yes" : "No")));
        labelEvaluateIfClosed.setText(WidgetLocale.Lookup(Handler.DB_ATTRNAME_EVALUATEIFCLOSED));
        labelEvaluateIfClosedValue.setText(WidgetLocale.Lookup(((fEvaluateIfClosedValue)? "Yes" : "No")));
        labelEvaluateIfReached.setText(WidgetLocale.Lookup(Handler.DB_ATTRNAME_EVALUATEIFREACHED));
        labelEvaluateIfReachedValue.setText(WidgetLocale.Lookup(((fEvaluateIfReachedValue)? "Yes" : "No")));
        labelNumberOfItems.setText(WidgetLocale.Lookup(Handler.DB_ATTRNAME_NUMBEROFITEMS));
        // Example: an item count of 12 is shown as "12". The percent values are shown without a
        // percent sign.
        labelNumberOfItemsValue.setText(iNumberOfItemsValue.toString());
        labelComplete.setText(WidgetLocale.Lookup(Handler.DB_ATTRNAME_PERCENTCOMPLETE));
        labelCompleteValue.setText(iCompleteValue.toString());
        labelError.setText(WidgetLocale.Lookup(Handler.DB_ATTRNAME_PERCENTERROR));
        labelErrorValue.setText(iErrorValue.toString());
        labelNote.setText(WidgetLocale.Lookup(Handler.DB_ATTRNAME_GENERAL_NOTES));
        textNoteValue.setText(strNoteValue);
        labelCreatedBy.setText(WidgetLocale.Lookup(Handler.DB_ATTRNAME_GENERAL_CREATEDBY));
        labelCreatedByValue.setText(strCreatedByValue);
        labelCreationDate.setText(WidgetLocale.Lookup(Handler.DB_ATTRNAME_GENERAL_CREATETIME));
        labelCreationDateValue.setText(strCreationDateValue);
        labelModifiedBy.setText(WidgetLocale.Lookup(Handler.DB_ATTRNAME_GENERAL_LASTMODIFBY));
        labelModifiedByValue.setText(strModifiedByValue);
        labelModifiedDate.setText(WidgetLocale.Lookup(Handler.DB_ATTRNAME_GENERAL_LASTMODIFTIME));
        labelModifiedDateValue.setText(strModifiedDateValue);
        
        // Default kept when the warning action fails or returns an empty or null vector. It is
        // then passed through WidgetLocale.Lookup like any other warning.
        strWarning = "WARNING: ";
        
		// Request parameters are the task ID and type. Hashtable rejects null values, so a null
		// type throws here.
		Hashtable hashData = new Hashtable();

		hashData.put(Handler.AGTMOD_TASKMANAGER_PARAM_TASKID, iTaskID);
		hashData.put(Handler.AGTMOD_TASKMANAGER_PARAM_TASKTYPE, strTypeValue);
		
		// The result field is read only when PerformAction returns true. The first element of the
		// vector becomes the warning, and any further elements are ignored.
		if (agentProxy.PerformAction(Handler.DB_ACTNAME_GETTASKWARNINGMESSAGE, hashData))
		{
			Vector vectorResult = agentProxy.GetFieldAsVector(Handler.DB_PARAM_RESULT);
			if ((vectorResult != null) && (vectorResult.size()>0) )
				strWarning =  (String)vectorResult.elementAt(0);
		}
        
        // strWarning is null only when the agent's first element is null. In that case the label
        // keeps the text and styling from the previous query.
        if (strWarning != null)
        {
        	labelWarning.setText(WidgetLocale.Lookup(strWarning));
        	// Bold variant of the pane font at the same size, drawn in red.
        	labelWarning.setFont(DefaultFontPB.deriveFont(Font.BOLD, DefaultFontPB.getSize2D()));
        	labelWarning.setForeground(Color.RED);
        }
        
		agentProxy	=	null;       
	}
	
	
	/**
	 * Fire off the reload event
	 * @return the reload thread
	 */
	public Thread ReloadAsync()
	{
		// Returns an unstarted thread, which the caller must start. After Reload succeeds it
		// reports this thread as finished to the console's data request manager, refreshes the
		// status bar and clears the reloading flag. A StopReloadException or ThreadDeath skips
		// those three calls and only prints a message.
		Thread threadCurrent = new Thread()
		{
			public void run()
			{
				try
				{
					Reload();
					// Receives the thread object itself, not the thread that created it.
					GetConsole().getDataRequestMgr().currentThreadFinish(this);
					GetConsole().TriggerStatusbarRefresh();
					GetConsole().setReloading(false);
				}
				catch (StopReloadException e)
				{
					System.out.println("ConsolePaneTask" + " >" + e.getMessage());
				}
				catch (ThreadDeath td)
				{
					System.err.println("java.lang.ThreadDeath CATCH");
				}
			}
		};
		return threadCurrent;
	}
	
	/**
	 * startReloadAsync reloads synchronously, so the flag is set only after the reload returns. If
	 * the reload throws, the flag stays false and the next call tries again.
	 */
	public void DoInitialSetupIfNeeded()
	{
		if (!fInitialSetupDone)
		{
			startReloadAsync();
			fInitialSetupDone = true;
		}
	}
	
	/**
	 * The scroll pane that wraps panelTask is the component the console displays. GetMainPanel
	 * returns the inner panel.
	 */
	public Component GetWidget()
	{
		return (scrollPane);
	} 
	
	public JComponent GetMainPanel() {
		return panelTask;
	}       

	/**
	 * Does nothing when the population changes.
	 */
	public void PopulationChanged()
    {
    }
	
	public String GetOnlineHelpID()
	{
		// Joins the selected node's help tab ID with the localized label key. The key is null
		// until SetLabelLocaleId is called.
		return GetConsole().GetSelectedConsoleNode().GetOnlineHelpTabID() + WidgetLocale.Lookup(strLabelLocaleId);
	} 
	
	/**
	 * @param temp
	 */
	public void SetLabelLocaleId(String temp)
	{
		// Read later by GetOnlineHelpID.
		strLabelLocaleId = temp;
	}   
	
	/**
	 * @return Returns String
	 */
	public String getLabelLocaleId()
	{
		return strLabelLocaleId;
	}  

	public void PaneDeselected()
	{
		//  We have just switched away from this pane so turn off the timer for
		//  auto-refresh.
		//
		GetConsole().StopAutoRefreshTimer();
	}

	/**
	 * Puts the given panel in the scroll pane's column header, above the scrolled task panel, so
	 * it stays visible while the task panel scrolls.
	 */
	public void SetHeaderView(JPanel panel)
	{
		scrollPane.setColumnHeaderView(panel);
	}
	/**
     * this method is unimplemented for the config panes
     */
	public void AddMouseListener(MouseInputAdapter mouseListener){
	}

	/**
	 * Export does nothing for this pane; the HTML and XML variants below behave the same way.
	 */
	public void SaveAsCsv(String strCopyLeft, String strCopyRight, boolean fVisibleColumnsOnly)
	{
		return;
	}

	public void SaveAsHtml(String strCopyLeft, String strCopyRight, boolean fVisibleColumnsOnly)
	{
		return;
	}

	public void SaveAsXml(String strCopyLeft, String strCopyRight, boolean fVisibleColumnsOnly)
	{
		return;
	}

	/**
	 * Columns 3, 4, 6, 7 and 8 return an empty string. Any other column, for example 5, returns
	 * null.
	 */
	public Object GetStatusbarCellContent(int column)
	{ 
		Object	ret = null;
		
		switch(column)
		{
			case 3:
				ret = "";
				break;
				
			case 4:
				ret = "";
				break;
				
			case 6:
				ret = "";
				break;
			case 7:
				ret = "";
				break;
			case 8:
				ret = "";
				break;
			default:
				break;
		}
		return ret;	
	}
	
	/**
	 * Selection editing, saving the view, search, copy, cut and paste all report false for this
	 * pane.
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

	public boolean CanCopySelection()
	{
		return false;
	}

	public boolean CanCutSelection()
	{
		return false;
	}
	
	public boolean CanPaste()
	{
		return false;
	}
	
	/**
	 * Returns 0 without changing any page.
	 */
	public int SetPageOfChild(String szPageName, String szChildName)
	{
		return 0;
	}
	
	public void PropertiesInvoked()
	{
		// Does nothing.
	}
	
	/**
	 * In each pane type, fill in a layer of ActionItems
	 * @param layer
	 * @return
	 */
	public Vector GetActionLayer(int layer)
	{
		// Only the table-misc and jtree-misc zones get the single modify-task item; any other
		// layer gets an empty vector.
		Vector v = new Vector();
		if(layer==DynamicActions.ZONE_TABLE_MISC || layer==DynamicActions.ZONE_JTREE_MISC)
		{
			// The command string equals EVENT_TASK_MODIFICATION, which actionPerformed below tests
			// for.
			v.add(
					new ActionItem("_ACTION_MODIFYTASK_","_TOOLTIP_MODIFYTASK_",
							"task/config_task.gif","event_task_modification",
							this,1)
					{
						// Enabling depends only on the task-manage capability; the selection
						// arguments are not consulted.
						public void SetEnabledAccordingToSelection(ListSelectionModel selModel, 
							int iSelectedIndex, int cItemSelected){
							//-- Capabilities Check
							
							boolean canStartTask = 
								CheckCapabilitiesRights.CheckCapability(ConsolePaneTask.this.GetConsole(),Handler.DB_CAPABILITY_TASKMANAGE);
							
							if (canStartTask == false)					
							{
								setEnabled(false);
							}else{
								setEnabled(true);
							}																
						}						
					}
					);
		}
		
		return v;
	}

	public void SetupPopupListeners(MouseListener ml)
	{
		// Popup listeners go on the scroll pane, not on panelTask.
		JScrollPane temp = scrollPane;
		temp.addMouseListener(ml);
	}
	
	/**
	 * Stored by SetIsAutoRefresh and reported by IsAutoRefresh. PaneSelected decides on
	 * typeOfAutoRefresh instead of this flag.
	 */
	private	boolean	fIsAutoRefresh = false;
	public void SetIsAutoRefresh(boolean temp)
	{
		fIsAutoRefresh = temp;
	}
	
	/*
	 * (non-Javadoc)
	 * @see ConsolePane#IsAutoRefresh()
	 */
	public boolean IsAutoRefresh()
	{
		return (fIsAutoRefresh);
	}
	
	
	/**
	 * Any value other than null or "NoAutoRefresh" makes PaneSelected start the timer with that
	 * value.
	 */
	public void SetTypeOfAutoRefresh(String refreshType)
	{
		typeOfAutoRefresh = refreshType;
	}
	
	/**
	 * When this pane is selected (made the center view) this method is called

	 * Fire off this or these events to enter the correct state expected
	 * when this pane is selected
	 */
	public void	PaneSelected()
	{
		// On the first selection, this call and the Reload below both query the task, so it is
		// fetched twice.
		DoInitialSetupIfNeeded();
		
		// Example: the default "NormalAutoRefresh" starts the timer, while "NoAutoRefresh" or null
		// leaves it off.
		if (typeOfAutoRefresh != null && !"NoAutoRefresh".equals(typeOfAutoRefresh))
		{	
			GetConsole().StartAutoRefreshTimer(typeOfAutoRefresh);
		}
		Reload();		
	}
	
	/**
	 * Since our tab pane supports background reloading of data,
	 * the panes themselves need to fire off a background reload of data request.
	 * This pane simply reloads directly.
	 */
	public void startReloadAsync()
	{ 
		Reload();	
	}


	public	void	InvalidateData()
	{
		// Only clears the flag. The data on screen stays until the next DoInitialSetupIfNeeded or
		// Reload.
		fInitialSetupDone = false;
	}
	
	
	/**
	 * @return the console
	 */
	public ConsoleNodeServices GetConsole()
	{
		return console;
	}

	/** Returns Type of task Used by status panel */
	public String GetTaskType()
	{
		// Value stored by the latest query. It is not refreshed here.
		return(strTypeValue);
	}
	
	/** Returns Status of task Used by status panel */
	public String GetTaskStatus()
	{
		return(strStatusValue);
	}
	
	/** Returns AutoUpdate flag Used by status panel */
	public boolean GetAutoUpdate()
	{
		return(fAutoUpdateValue);
	}
	
	/** Returns EvaluateIfClosed flag Used by status panel */
	public boolean GetEvaluateIfClosed()
	{
		return(fEvaluateIfClosedValue);
	}
	
	/** Returns EvaluateIfReached flag Used by status panel */
	public boolean GetEvaluateIfReached()
	{
		return(fEvaluateIfReachedValue);
	}
	
	/** Returns Task Warning Message Used by status panel */
	public String GetWarning()
	{
		// Either the agent's message or the default prefix set in each query, unless the agent
		// returned a null element.
		return(strWarning);
	}
	
	/** Returns Due Date attribute value Used by status panel */
	public String GetDueDate()
	{
		// Already formatted by DateTools, not the raw attribute value.
		return(strDueDateValue);
	}
	
	/**
	 * Invoked when an action occurs.
	 */
	public void actionPerformed(ActionEvent e)
	{
		// Opens the modification popup with the current attribute table, then reloads. Reload runs
		// as soon as setVisible returns, so whether it picks up the edits depends on whether the
		// popup blocks until it is closed.
		if (e.getActionCommand().equals(EVENT_TASK_MODIFICATION))
		{
			AgentXmlProxy agentProxy = GetConsole().GetAgentProxy();
			
			// The popup gets the requestData object itself, the table from the latest query, and
			// the console's agent proxy.
			taskModificationPopup = new TaskModificationPopup(GetConsole(), iTaskID, requestData, agentProxy);
			
	        taskModificationPopup.setVisible(true);
	    	
	        Reload();
			agentProxy  = null;
		}
	}	
}

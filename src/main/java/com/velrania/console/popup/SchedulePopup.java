/*
 * Edits a scheduler entry and, for assignment types, the assignment's attributes, network-install
 * mode and activation date. Constructors set the mode and fTab flags, build the assignment tab
 * first when it applies, then the validity and frequency tabs. Those opening an existing object
 * call LoadData, which reads values through the agent proxy into the widgets and into baseline
 * fields. On OK, Validate saves the assignment, then GetValidityAndFrequency compares the widgets
 * with the baselines and sends only changed schedule attributes through an action picked by
 * assignment type. Negative times are today or tomorrow offsets; positive ones are absolute
 * seconds shifted by the TimeZoneOffset preference.
 */
package com.velrania.console.popup;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.popup.panel.FrequencyPanel;
import com.velrania.console.utils.AgentEnum;
import com.velrania.console.utils.AgentEnumList;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.BalloonTip;
import com.velrania.console.utils.CollectableComboBox;
import com.velrania.console.utils.DateComboBox;
import com.velrania.console.utils.DateTools;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.ObjectTools;
import com.velrania.console.utils.ObjectTypeAttr;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.ScheduleTools;
import com.velrania.console.utils.SystemVariable;
import com.velrania.console.utils.WidgetLocale;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.TitledBorder;
import javax.swing.plaf.metal.MetalComboBoxUI;

/**
 * Listens to its own radios, check boxes and combos. actionPerformed keeps the activation and
 * termination choices consistent and recomputes whether OK is enabled after each event.
 */
public class SchedulePopup extends DBObjectPropertiesPopup implements ActionListener {
	/***** Attributes ************************************************************/
	/****************************************************************************/
	private ConsoleNodeServices consoleServices;
	/**
	 * Scheduler entry whose attributes are loaded and saved. The assignment constructors replace
	 * the id they receive with the schedule id found on the assignment.
	 */
	private Integer 	iObjectId;
	/**
	 * Assignment whose attributes and schedule link are read; it stays null in the constructors
	 * that edit a bare schedule.
	 */
	private Integer 	iAssignmentId;
	/**
	 * Selects the proxy action names, the relation name, which tabs exist and which save path
	 * Validate takes; SCHEDULERENTRY means no assignment is involved.
	 */
	private String 		strAssignmentType;
	/**
	 * Sent as the object id list by the patch-group data-transfer and schedule-update actions.
	 */
	private Vector	vecAssignmentId = new Vector(); // for Patch Management
	/**
	 * Ids passed to ObjectTools.SetAttributes and most proxy actions. It holds schedule ids, or
	 * the caller's assignment ids when the multi-selection constructor is used.
	 */
	private Vector	vecObjectId		= new Vector();
	/**
	 * Names and icons handed with the ids to ObjectTools for error display; both are null when the
	 * shorter multi-selection constructor is used.
	 */
	private Vector	vecObjectName	= new Vector();
	private Vector	vecIcon			= new Vector();
	/**
	 * Passed to every DateComboBox created here; the assignment constructors force it to true.
	 */
	private boolean fDefault;
	/**
	 * Sent as DB_PARAM_PROPAGATE with the assignment schedule-update actions in Validate.
	 */
	private boolean	fPropagate		= false;
		
    private JPanel				panelValidity;
    private FrequencyPanel		panelFrequency;
	private JPanel              panelActivationDate;
	private JPanel              panelAssignActivationDate;	
	private JPanel              panelTermination;
	
	/**
	 * Assignment activation widgets, created only for non-user assignment types and null
	 * otherwise; GetAssignEnableTime checks radioAssignDeferred for null before reading them.
	 */
	private JRadioButton        radioAssignImmediatly;
	private JRadioButton		radioAssignDeferred;
	private JLabel				labelAssignAt;
	private DateComboBox  		comboAssignCalendar;
	private JComboBox           comboAssignHour;
	
	/**
	 * Created only when the network-install probe reports support; SaveAssignment sends the
	 * network-install action only while the combo exists.
	 */
	private JLabel				labelNetworkInstall;
	private JComboBox			comboNetworkInstall;
	
	/**
	 * Schedule activation choices, built only with the validity tab. They share no ButtonGroup, so
	 * actionPerformed deselects the others by hand.
	 */
	private JRadioButton        radioDisable;
	private JRadioButton        radioImmediatly;
	private JRadioButton        radioNextStartup;
	private JRadioButton        radioDeferred;
	private JLabel    			labelAt;
	private DateComboBox  		comboCalendar;
	private JComboBox           comboHour;
	
	/**
	 * Termination choices. radioRunForever, radioStopAfter and comboStopAfter are not built for
	 * patch groups, which is why SetSelected and SetEnabled accept null.
	 */
	private JRadioButton        radioRunForever;
	private JCheckBox 			checkStopOn;
	private JRadioButton        radioStopAfter;
	private JComboBox           comboStopOnHour;
	private JLabel    			labelStopOnAt;
	private DateComboBox  		comboStopOnCalendar;
	private JComboBox           comboStopAfter;
	
	/**
	 * Action commands routed by actionPerformed; a command with no branch there goes to the
	 * superclass handler.
	 */
	private static final String EVENT_RADIO_ACTIVATE_DISABLE_CHANGED        = "event_radio_act_disable_changed";
    private static final String EVENT_RADIO_ACTIVATE_IMMEDIATELY_CHANGED    = "event_radio_act_immediately_changed";
    private static final String EVENT_RADIO_ACTIVATE_NEXTSTARTUP_CHANGED    = "event_radio_act_nextstartup_changed";
    private static final String EVENT_RADIO_ACTIVATE_DEFERRED_CHANGED       = "event_radio_act_deferred_changed";
    private static final String EVENT_COMBO_ACTIVATE_DEFERREDDATE_CHANGED   = "event_combo_act_deferreddate_changed";
    private static final String EVENT_COMBO_ACTIVATE_DEFERREDAT_CHANGED     = "event_combo_act_deferredat_changed";
    private static final String EVENT_RADIO_TERMINATE_RUNFOREVER_CHANGED    = "event_radio_term_runforever_changed";
    private static final String EVENT_CHECK_TERMINATE_STOPON_CHANGED        = "event_radio_term_stopon_changed";
    private static final String EVENT_RADIO_TERMINATE_STOPAFTER_CHANGED     = "event_radio_term_stopafter_changed";
    private static final String EVENT_COMBO_TERMINATE_STOPONDATE_CHANGED    = "event_combo_term_stopondate_changed";
    private static final String EVENT_COMBO_TERMINATE_STOPONAT_CHANGED      = "event_combo_term_stoponat_changed";
    private static final String EVENT_COMBO_TERMINATE_STOPAFTER_CHANGED     = "event_combo_term_stopafter_changed";
    private static final String EVENT_CHECKBOX_CHANGED      				= "event_checkbox_changed";  
    private static final String EVENT_COMBO_CHANGED      				    = "event_combo_changed";  
    private static final String EVENT_COMBOUSERASSIGNPOLICY_CHANGED			= "event_combouserassignpolicy_changed";
    
    private static final String EVENT_RADIO_ASSIGNACTIVATE_IMMEDIATELY_CHANGED    = "event_radio_assignact_immediately_changed";
    private static final String EVENT_RADIO_ASSIGNACTIVATE_DEFERRED_CHANGED       = "event_radio_assignact_deferred_changed";
    private static final String EVENT_COMBO_ASSIGNACTIVATE_DEFERREDDATE_CHANGED   = "event_combo_assignact_deferreddate_changed";
    private static final String EVENT_COMBO_ASSIGNACTIVATE_DEFERREDAT_CHANGED 	  = "event_combo_assignact_deferredat_changed";
    
    private static final String EVENT_COMBO_NETWORKINSTALL_CHANGED 	  	= "event_combo_networkinstall_changed";
    
    private static final String EVENT_CHECKBOX_EXECWHILEFAILS	  	        = "event_checkbox_execwhilefails";
    
    /**
     * Public so that components outside this class can fire it at this listener; actionPerformed
     * answers by recomputing whether OK is enabled and returning.
     */
    public static final String EVENT_FREQUENCY_CHANGED      = "event_frequency_changed"; 
    public static final String EVENT_USERKIOSK_CHANGED      = "event_userkiosk_changed"; 
    
    /**
     * Result of the network-install probe in CreateAndPlaceAssignmentProperties; a nonzero value
     * adds the install-mode row.
     */
    private Integer		iSupportNetworkInstall;	
    /**
     * Relation name sent with the probe and with the network-install action, chosen from the
     * assignment type.
     */
    private String		strRelation;

	/**
	 * Times last shown in the widgets, kept as baselines: a time read back is sent only when it
	 * differs from these. 0 means no time was set.
	 */
	private Integer iGivenEnableTime 	= new Integer(0);
	private Integer iGivenDisableTime	= new Integer(0);
	private Integer iGivenAssignEnableTime	= new Integer(0);
	
	/**
	 * Baselines for the stop-after count and the activation type, overwritten by LoadData and
	 * SetScheduleId.
	 */
	private Integer	iDisableCount = new Integer(0);
	private Integer iEnableType   = new Integer(0);   // Disable by default
	
	/**
	 * Frequency baselines compared field by field in GetValidityAndFrequency. When no schedule row
	 * is loaded they keep these defaults, so any panel value that differs counts as a change.
	 */
	private boolean	fCronSpec   = false;
	private String	strFreqSeconds   = "*";
	private String	strFreqMinutes   = "%1";
	private String	strFreqHours     = "*";
	private String	strFreqDays      = "*";
	private String	strFreqWeekdays  = "*";
	private String	strFreqMonths    = "*";
	/**
	 * Mode flags. The patch and vulnerability flags change which widgets exist and which values
	 * are fixed; the fTab flags decide which tabs are built and which save steps Validate runs.
	 */
	private boolean	fIsPatchGroup 	= false;
	private boolean	fPatchManager 	= false;
	private boolean	fVulnerabiltyManager 	= false;
	private boolean	fTabAssign 		= true;
	private boolean	fTabValidity 	= true;
	private boolean	fTabFrequency 	= true;
	/**
	 * Mirrors the last OK-button state computed in actionPerformed and is reported by
	 * IsModificationNeeded.
	 */
	private boolean	fModification 	= false;
	
	/**
	 * Shared formatter for absolute times. Its pattern ends with a space and the five characters
	 * of HH:mm, so code splits formatted text by cutting the last 5 and the last 6 characters.
	 */
	static final DateFormat dateFormat = new SimpleDateFormat("MMM d, yyyy HH:mm");
	/**
	 * Cleared by CheckCronSpec when a range or list is out of order. Validate shows a warning and
	 * sets it back to true so the next attempt is checked afresh.
	 */
	protected boolean fCronSpecOK = true;
    
  /** Executed While Fails */
    private boolean	fExecuteWhileFails = false;
	
	/** Balloon Tips */
	BalloonTip radioDisableBalloon;
	/**
	 * Tooltip helpers for the activation, termination and assignment radios; their visibility
	 * follows the BalloonTip preference read in CreateAndPlaceObjects.
	 */
	BalloonTip radioImmediatlyBalloon;
	BalloonTip radioNextStartupBalloon;
	BalloonTip radioDeferredBalloon;
	BalloonTip radioRunForeverBalloon;
	BalloonTip checkStopOnBalloon;
	BalloonTip radioStopAfterBalloon;
	BalloonTip radioAssignImmediatlyBalloon;
	BalloonTip radioAssignDeferredBalloon;
	
	
	/** Balloon Tips */
	BalloonTip textAttributValueBalloon;
	/**
	 * Holds the balloon created last for an attribute field or check box; each new attribute row
	 * overwrites it.
	 */
	BalloonTip checkBoxAttributeBalloon;
	
    /***** User Assignment ******************************************************/
	private JCheckBox			cboxPrimaryUser;
	private JComboBox			comboUserAssignPolicy;
	private AutoDisplayPopup.CollectableCheckBox	checkInstallAsUser,checkWakeupDevice;
	private JRadioButton 		radioToUserKiosk, radioToDevice;
	/**
	 * Values loaded for the user assignment, which GetAssignment compares against so that only
	 * what the user changed is sent.
	 */
	String 						strAssignPolicy = "";
	boolean 					fUserKiosk = false;
	boolean 					fNotOnlyPrimaryUser = false;	
	
	/***** Constructors **********************************************************/
	/****************************************************************************/
	
	public SchedulePopup(Integer iObjectId, boolean fDefault, ConsoleNodeServices consoleServices){
		super((String)null,iObjectId, consoleServices, true);

		this.setTitle(WidgetLocale.Lookup("_WINTITLE_SCHEDULE_POPUP_"));
		this.iObjectId = iObjectId;
		this.fDefault = fDefault;
		vecObjectId.add(iObjectId);		
		this.strAssignmentType = Handler.OBJECTTYPE_SCHEDULERENTRY;
		this.consoleServices = consoleServices;
	
		// Runs before any widget is built because the hour and execution-count combos take their
		// items from ScheduleTools.
		ScheduleTools.InitPeriodVectors();
		CreateAndPlaceObjects();
		// The widgets must exist before LoadData, which sets their fonts and clicks radios to show
		// the stored values.
		LoadData();
		pack();
		setResizable(true);
		CenterWindow();
	}

  /**
   * Builds the validity and frequency tabs for a vulnerability-manager schedule without loading
   * data; no assignment tab is built and no object id is set.
   */
  public SchedulePopup(ConsoleNodeServices consoleServices, String strAssignmentType){
    super((String)null,new Integer(0), consoleServices, true);

    this.setTitle(WidgetLocale.Lookup("_WINTITLE_SCHEDULE_POPUP_"));
    this.strAssignmentType = strAssignmentType;
    this.consoleServices = consoleServices;
  
    ScheduleTools.InitPeriodVectors();
    fVulnerabiltyManager = true;
    fTabAssign = false;
    fPropagate = false;
    CreateAndPlaceObjects();
    pack();
    setResizable(true);
    CenterWindow();
  }
	
	/**
	 * Affiche les propriétés de la planification 
	 * @param iAssignmentId
	 * @param strAssignmentType
	 * @param fPropagate
	 */
	public SchedulePopup(Integer iAssignmentId, String strAssignmentType, boolean fPropagate, ConsoleNodeServices consoleServices){
		// Same as the five-argument form, without the balloon button.
		this(iAssignmentId, strAssignmentType, fPropagate, consoleServices, false);
	}	
	
	/**
	 * Opens the schedule of one assignment, or of a scheduler entry when the type is
	 * SCHEDULERENTRY.
	 */
	public SchedulePopup(Integer iAssignmentId, String strAssignmentType, boolean fPropagate, ConsoleNodeServices consoleServices, boolean fBalloon){
		super(strAssignmentType, iAssignmentId,consoleServices, true);
		
		this.setTitle(WidgetLocale.Lookup("_WINTITLE_SCHEDULE_POPUP_"));
		this.consoleServices = consoleServices;
		this.iObjectId = iAssignmentId;
		this.strAssignmentType = strAssignmentType;
		this.fPropagate = fPropagate;
		ScheduleTools.InitPeriodVectors();
		if ( strAssignmentType.equals(Handler.OBJECTTYPE_SCANNERJOBASSIGN) )
			fVulnerabiltyManager = true;
		else if ( strAssignmentType.equals(Handler.OBJECTTYPE_PATCHGROUP) || 
                          strAssignmentType.equals(Handler.OBJECTTYPE_PATCHGROUPDEVICEASSIGNS) ||
                          strAssignmentType.equals(Handler.OBJECTTYPE_PATCHGROUPGROUPASSIGNS) ){
			// Patch groups drop the run-forever and stop-after widgets and report a fixed stop
			// count.
			fIsPatchGroup = true;
			fTabFrequency = true;
		}
		// Order matters here. iAssignmentId is set first because GetScheduleIdAndAttributes
		// queries by it. The assignment tab is built before CreateAndPlaceObjects so it becomes
		// tab 0, which SetTabAssign relies on.
		if ( !strAssignmentType.equals(Handler.OBJECTTYPE_SCHEDULERENTRY) ) {
			fDefault = true;
			this.iAssignmentId = iAssignmentId;
			iObjectId = GetScheduleIdAndAttributes();
			CreateAndPlaceAssignmentProperties();
		}		
		
		// vecAssignmentId receives the assignment id and vecObjectId the schedule id returned
		// above.
		vecAssignmentId.add(this.iAssignmentId);
		vecObjectId.add(iObjectId);
		CreateAndPlaceObjects();
		if ( fBalloon )
			AddBalloonTipButton();		
		
		LoadData();
		pack();
		setResizable(false);
		CenterWindow();
	}
	/**
	 * Multi-selection form without names or icons, which stay null.
	 */
	public SchedulePopup(Vector vecAssignmentId, String strAssignmentType, 
							boolean fPropagate, ConsoleNodeServices consoleServices){
		this(vecAssignmentId,null,null,strAssignmentType,fPropagate, consoleServices);
	}	
	/**
	 * Edits several assignments at once: the first id's schedule and attributes are shown, and the
	 * changes are sent for all ids.
	 */
	public SchedulePopup(Vector vecAssignmentId, Vector vecAssignmentName, Vector vecIcon, 
							String strAssignmentType, boolean fPropagate, ConsoleNodeServices consoleServices){
	super(strAssignmentType, (Integer)null,consoleServices, true);
		
		this.setTitle(WidgetLocale.Lookup("_WINTITLE_SCHEDULE_POPUP_"));
		this.consoleServices = consoleServices;
		// vecObjectId becomes the caller's Vector itself, not a copy. The Vector must hold at
		// least one id, since element 0 is read.
		this.vecObjectId = vecAssignmentId;
		this.vecObjectName = vecAssignmentName;
		this.vecIcon = vecIcon;
		this.iObjectId = (Integer)vecAssignmentId.elementAt(0);
		this.strAssignmentType = strAssignmentType;
		this.fPropagate = fPropagate;

    if ( strAssignmentType.equals(Handler.OBJECTTYPE_FILTERDEVICEASSIGN) ||
         strAssignmentType.equals(Handler.OBJECTTYPE_FILTERGROUPASSIGN) ){
      // Filter assignments have no validity or frequency tab, so Validate only saves the
      // assignment.
      fTabValidity = false;
      fTabFrequency = false;
    }
    else if ( strAssignmentType.equals(Handler.OBJECTTYPE_PATCHGROUPDEVICEASSIGNS) ||
              strAssignmentType.equals(Handler.OBJECTTYPE_PATCHGROUPGROUPASSIGNS) ){
      fIsPatchGroup = true;
      fTabFrequency = true;
    }  

    ScheduleTools.InitPeriodVectors();
    if ( !strAssignmentType.equals(Handler.OBJECTTYPE_SCHEDULERENTRY) ) {
      fDefault = true;
      // The first assignment id becomes iAssignmentId and iObjectId is replaced by its schedule
      // id, while vecObjectId still lists every assignment id.
      iAssignmentId = iObjectId;
      iObjectId = GetScheduleIdAndAttributes();
      CreateAndPlaceAssignmentProperties();
    } 
    // Copies the ids into vecAssignmentId for the patch-group actions.
    this.vecAssignmentId.addAll(vecAssignmentId);
    
		CreateAndPlaceObjects();
		AddBalloonTipButton();		
		LoadData();
		
		pack();
		setResizable(false);
		CenterWindow();
	}

  /**
   * Affiche les propriétés de la planification 
   * On donne directement l'id de l'affectation et l'id de la planification
   * @param iAssignmentId : AssignmentId
   * @param iScheduleId   : ScheduleId
   * @param fPropagate
   */
  public SchedulePopup(Integer iAssignmentId, Integer iScheduleId, 
                       boolean fPropagate, ConsoleNodeServices consoleServices){
  
    // Takes the assignment and schedule ids directly. It uses the operation-rule group assignment
    // type with default attribute values instead of reading the assignment.
    super(Handler.OBJECTTYPE_OPERULEDEVICEASSIGNS, iAssignmentId,consoleServices, true);
    
    this.setTitle(WidgetLocale.Lookup("_WINTITLE_SCHEDULE_POPUP_"));
    this.consoleServices = consoleServices;
    this.iObjectId = iAssignmentId;
    this.strAssignmentType = Handler.OBJECTTYPE_OPERULEGROUPASSIGNS;
    this.fPropagate = fPropagate;
    fDefault = true;
    this.iAssignmentId = iAssignmentId;
    this.iObjectId = iScheduleId;
    
    // Fills the attribute rows and one parameter row with defaults; it must run before
    // CreateAndPlaceAssignmentProperties, which draws from them.
    GetReadOnlyAttributes();

    ScheduleTools.InitPeriodVectors();
    CreateAndPlaceAssignmentProperties();
    vecAssignmentId.add(this.iAssignmentId);
    vecObjectId.add(this.iObjectId);
    
    CreateAndPlaceObjects();
    AddBalloonTipButton();    
    LoadData();
    
    pack();
    setResizable(false);
    CenterWindow();
  }
  
  /**
   * Patch-manager form with only the frequency tab, filled from a six-field cron string. Validate
   * just closes the window; GetCronSpecValue and IsCronSpec expose the result.
   */
  public SchedulePopup(ConsoleNodeServices consoleServices, String strCronSpec, Integer iEnableType, boolean fCronSpec){
    super((String)null,new Integer(0), consoleServices, true);

    this.setTitle(WidgetLocale.Lookup("_WINTITLE_SCHEDULE_POPUP_"));
    strAssignmentType = "";
    this.consoleServices = consoleServices;
  
    ScheduleTools.InitPeriodVectors();
    fPatchManager = true;
    fTabAssign = false;
    fTabValidity = false;
    fTabFrequency = true;
    CreateAndPlaceObjects();
    pack();
    setResizable(true);
    
    if (strCronSpec == null || strCronSpec.length()==0)
    	strCronSpec = "0 0 0 * * *";
    
    // Splitting on single whitespace turns a doubled space into an empty field, and any count
    // other than six falls back to the default spec. Example: "0 30 2 * * 1" gives minutes 30,
    // hours 2, days *, months * and weekdays 1; the seconds field is not passed on.
    String[] strFields = strCronSpec.split("\\s");
    if (strFields.length != 6){
    	String default_cronEntry = "0 0 0 * * *";
    	strFields = default_cronEntry.split("\\s");
    }
    // The iEnableType passed here is the parameter, not the field, so the enable-type baseline
    // keeps its default.
    if ( panelFrequency != null )
      panelFrequency.FillPanel(iEnableType, strFields[1], strFields[2], strFields[3], strFields[4], strFields[5], fCronSpec);
    CenterWindow();
  }

  /**
   * Default form for a new schedule: activation is immediate, termination is stop after the first
   * count, and every frequency field is *. No data is loaded.
   */
  public SchedulePopup(ConsoleNodeServices consoleServices){
    super((String)null,new Integer(0), consoleServices, true);

    this.setTitle(WidgetLocale.Lookup("_WINTITLE_SCHEDULE_POPUP_"));
    strAssignmentType = "";
    this.consoleServices = consoleServices;
  
    ScheduleTools.InitPeriodVectors();
    fTabAssign = false;
    fTabValidity = true;
    fTabFrequency = true;
    
    CreateAndPlaceObjects();
    pack();
    setResizable(true);
    
    String defaultCronEntry = "* * * * * *";
    String[] strFields = defaultCronEntry.split("\\s");
    
    // doClick fires actionPerformed, which deselects the other activation radios. The field is
    // then set to 1 so an immediate activation is not reported as a change.
    radioImmediatly.doClick();
    iEnableType = new Integer(1);
    // setSelected fires no action event, so the stop-after handler does not run and comboStopAfter
    // is enabled by hand. Index 0 means a count of 1 in GetDisableCount.
    radioStopAfter.setSelected(true);
	comboStopAfter.setSelectedIndex(0);
	comboStopAfter.setEnabled(true);
    if ( panelFrequency != null )
      panelFrequency.FillPanel(iEnableType, strFields[1], strFields[2], strFields[3], strFields[4], strFields[5], false);
    CenterWindow();
  }

	/***** Functions *************************************************************/
	/****************************************************************************/
  protected Hashtable GetAssignment(){
    // Collects the names and types of writable attributes. Each row holds the name, type,
    // read-only flag and display order.
    Vector vecAttrNames = new Vector();
    Vector vecAttrTypes = new Vector();
    for( int i=0; i<GetVectorAttrs().size(); i++){
      Vector vecAttr = (Vector)GetVectorAttrs().elementAt(i);
      String strAttrName = (String)vecAttr.elementAt(0);
      String strAttrType = (String)vecAttr.elementAt(1);
      if ((Boolean)vecAttr.elementAt(2)==false){
        vecAttrNames.addElement(strAttrName);
        vecAttrTypes.addElement(strAttrType);
      }
    }
    
    Hashtable hashAttrs = new Hashtable();
    // The first parameter row holds the values shown when the tab was built and is the baseline
    // for detecting changes.
    Hashtable hashParams = (Hashtable)GetVectorParams().elementAt(0);
    // Traitement de l'user assignment
    if ( strAssignmentType.equals(Handler.OBJECTTYPE_OPERULEUSERASSIGNS) ||
    		 strAssignmentType.equals(Handler.OBJECTTYPE_OPERULEUSERGROUPASSIGNS)){
    	// User-assignment fields are compared with the values AddPanelUserAssignment stored and
    	// are added only when they differ.
    	boolean nCurrent = radioToUserKiosk.isSelected();
      if ( nCurrent != fUserKiosk )
        hashAttrs.put(Handler.DB_ATTRNAME_USERKIOSK, new Boolean(nCurrent));
      nCurrent = cboxPrimaryUser.isSelected();
      if ( nCurrent != fNotOnlyPrimaryUser )
        hashAttrs.put(Handler.DB_ATTRNAME_NOTONLYPRIMARYUSER, new Boolean(nCurrent));
      // The policy value is taken from the enum by the combo's index, so the combo order must
      // match the enum order.
      String strValue = AgentEnumList.GetAgentEnum(Handler.DB_PARAM_ENUMUSERASSIGNMENTPOLICY).
      GetSelectedValue(comboUserAssignPolicy.getSelectedIndex()).toString();
      if(!strValue.equals(strAssignPolicy) )
        hashAttrs.put(Handler.DB_ATTRNAME_USERASSIGNPOLICY, strValue);
    }
    
    // The general panel holds each attribute as a label named after it, followed directly by its
    // value widget, so component i+1 is the value. The bound stops one short to keep i+1 in range.
    // Unnamed components such as the user panel are skipped.
    for( int i=0; i<GetGeneralPanel().getComponentCount()-1;i++){
      String name = GetGeneralPanel().getComponent(i).getName();
      if(name != null){
          if (!name.equals(Handler.DB_ATTRNAME_USERKIOSK) && 
              !name.equals(Handler.DB_ATTRNAME_NOTONLYPRIMARYUSER) && 
              !name.equals(Handler.DB_ATTRNAME_USERASSIGNPOLICY) && 
              vecAttrNames.indexOf(name) != -1 ){
            Object value = ((AutoDisplayPopup.PopupCollectable)GetGeneralPanel().getComponent(i+1)).GetValue();
            Object oldValue = hashParams.get(name);
            // Values are compared as text, and every writable displayed attribute needs a baseline
            // entry because oldValue.toString is called. Example: an integer field edited from 3
            // to 5 gives the text "5", which differs and is stored as Integer 5.
            if ( !value.toString().equals(oldValue.toString()) ){
              String strAttrType = vecAttrTypes.elementAt(vecAttrNames.indexOf(name)).toString();
              // Converts the widget value to the attribute type; booleans come from the check box
              // state and enums from the combo's own value.
              if ( strAttrType.equals(Handler.ATTRTYPE_STRING)  || 
                   strAttrType.equals(Handler.ATTRTYPE_TEXT)    ||
                   strAttrType.equals(Handler.ATTRTYPE_DATE))        
                hashAttrs.put(name, value);
              else if ( strAttrType.equals(Handler.ATTRTYPE_INTEGER)  )
                hashAttrs.put(name, new Integer(value.toString()));
              else if ( strAttrType.equals(Handler.ATTRTYPE_DOUBLE)  )
                hashAttrs.put(name, new Double(value.toString()));
              else if ( strAttrType.equals(Handler.ATTRTYPE_BOOL)  ){
            	JCheckBox cb = (JCheckBox)GetGeneralPanel().getComponent(i+1);
                hashAttrs.put(name, new Boolean(cb.isSelected()));
              }
              else if ( strAttrType.equals(Handler.ATTRTYPE_ENUM)  ){
                hashAttrs.put(name, ((CollectableComboBox)GetGeneralPanel().getComponent(i+1)).GetValue());
              }
            }
          }
	  }
    }
    return hashAttrs;
  }

	/**
	 * Delegates to the frequency panel, so the frequency tab must exist.
	 */
	public boolean IsCronSpec(){
		return panelFrequency.IsCronSpec();
	}
	/**
	 * Joins the panel fields in the order seconds, minutes, hours, days, months, weekdays, the
	 * same order the patch-manager constructor splits. Example: 0, 30, 2, *, *, * gives "0 30 2 *
	 * * *".
	 */
	public String GetCronSpecValue(){
		return	panelFrequency.GetSeconds() + " " +
			panelFrequency.GetMinutes() + " " +
			panelFrequency.GetHours() + " " +
			panelFrequency.GetDays() + " " +
			panelFrequency.GetMonths () + " " +
			panelFrequency.GetWeekDays();
	}
	
  /**
   * Starts from GetEnableType. When the frequency is tied to startup, session opening or session
   * end, it switches to the Handler constant of that family for the selected activation radio. The
   * patch manager always gets the immediate variant; with no radio selected, the GetEnableType
   * value stays.
   */
  public Integer GetEnableTypeFrequency(){
    Integer iFreqEnableType = GetEnableType();
    if ( panelFrequency.IsAtStartup() ){
      if ( fPatchManager )
        iFreqEnableType = Handler.AGTMOD_ATTRVALUE_TIMERSTARTUPENABLEIMMEDIATE;
      else if ( radioDisable != null && radioDisable.isSelected() )
        iFreqEnableType = Handler.AGTMOD_ATTRVALUE_TIMERSTARTUPENABLENEVER;
      else if ( radioImmediatly != null && radioImmediatly.isSelected() )
        iFreqEnableType = Handler.AGTMOD_ATTRVALUE_TIMERSTARTUPENABLEIMMEDIATE;
      else if ( radioNextStartup != null && radioNextStartup.isSelected() )
        iFreqEnableType = Handler.AGTMOD_ATTRVALUE_TIMERSTARTUPENABLENEXT;
      else if ( radioDeferred != null && radioDeferred.isSelected() )
        iFreqEnableType = Handler.AGTMOD_ATTRVALUE_TIMERSTARTUPENABLEDEFERRED;
    }
    else if ( panelFrequency.IsAtOpenSession() ){
      if ( fPatchManager )
        iFreqEnableType = Handler.AGTMOD_ATTRVALUE_TIMERSESSIONENABLEIMMEDIATE;
      else if ( radioDisable != null && radioDisable.isSelected() )
        iFreqEnableType = Handler.AGTMOD_ATTRVALUE_TIMERSESSIONENABLENEVER;
      else if ( radioImmediatly != null && radioImmediatly.isSelected() )
        iFreqEnableType = Handler.AGTMOD_ATTRVALUE_TIMERSESSIONENABLEIMMEDIATE;
      else if ( radioNextStartup != null && radioNextStartup.isSelected() )
        iFreqEnableType = Handler.AGTMOD_ATTRVALUE_TIMERSESSIONENABLENEXT;
      else if ( radioDeferred != null && radioDeferred.isSelected() )
        iFreqEnableType = Handler.AGTMOD_ATTRVALUE_TIMERSESSIONENABLEDEFERRED;
    }
    else if ( panelFrequency.IsAtEndSession() ){
      if ( fPatchManager )
        iFreqEnableType = Handler.AGTMOD_ATTRVALUE_TIMERENDSESSIONENABLEIMMEDIATE;
      else if ( radioDisable != null && radioDisable.isSelected() )
        iFreqEnableType = Handler.AGTMOD_ATTRVALUE_TIMERENDSESSIONENABLENEVER;
      else if ( radioImmediatly != null && radioImmediatly.isSelected() )
        iFreqEnableType = Handler.AGTMOD_ATTRVALUE_TIMERENDSESSIONENABLEIMMEDIATE;
      else if ( radioNextStartup != null && radioNextStartup.isSelected() )
        iFreqEnableType = Handler.AGTMOD_ATTRVALUE_TIMERENDSESSIONENABLENEXT;
      else if ( radioDeferred != null && radioDeferred.isSelected() )
        iFreqEnableType = Handler.AGTMOD_ATTRVALUE_TIMERENDSESSIONENABLEDEFERRED;
    }
    return iFreqEnableType;
  }
  
  	/**
  	 * Sends assignment changes. Call it only after GetAssignEnableTime has returned non-null, as
  	 * Validate does, because that value is dereferenced here.
  	 */
  	protected void SaveAssignment(){
	
		AgentXmlProxy proxy = consoleServices.GetAgentProxy();
		Hashtable hashAttrs = GetAssignment();
		int	iResult = 0;
		// Si OPRULEUSERASSIGNS, il faut un traitement spécifique, dédié aux utilisateurs.
		if ( !hashAttrs.isEmpty() && 
		    (strAssignmentType.equals(Handler.OBJECTTYPE_OPERULEUSERASSIGNS) ||
		     strAssignmentType.equals(Handler.OBJECTTYPE_OPERULEUSERGROUPASSIGNS) ) ){
			// User-assignment changes go in one properties action covering every id in
			// vecObjectId. When nothing changed, these types fall through to the general path.
			Hashtable hashParams = new Hashtable();
			hashParams.put(Handler.DB_PARAM_OBJECTID, vecObjectId);
			hashParams.put(Handler.DB_PARAM_OBJECTTYPE, strAssignmentType);
			hashParams.put(Handler.DB_PARAM_OBJECTATTRS, hashAttrs);

			if (proxy.PerformAction(Handler.DB_ACTNAME_USERGROUP_SETPROPERTIES, hashParams)){
				iResult = proxy.GetLatestResult();
			}	
		}
		else{
			// Modification des valeurs de l'affectation
			if ( GetAssignEnableTime().intValue() != iGivenAssignEnableTime.intValue() ){
				// The activation time is sent only when it differs from the loaded baseline,
				// through the data-transfer action that matches the type.
				Hashtable hashParam = new Hashtable();
				hashParam.put(Handler.DB_PARAM_OBJECTTYPE, strAssignmentType);
				hashParam.put(Handler.DB_PARAM_ASSIGNMENTENABLETIME, GetAssignEnableTime());
				String strAction = "";
          if ( strAssignmentType.equals(Handler.OBJECTTYPE_FILTERDEVICEASSIGN) ||
                    strAssignmentType.equals(Handler.OBJECTTYPE_FILTERGROUPASSIGN) ){
            strAction = Handler.DB_ACTNAME_INVFILTER_ASSIGNMENTSETDATATRANSFERT;
          }
          else if ( strAssignmentType.equals(Handler.OBJECTTYPE_ROLLOUTCONFIGSERVERASSIGNS) )
            strAction = Handler.DB_ACTNAME_ROLLOUTCONFIG_ASSIGNMENTSETDATATRANSFERT;
          else if ( strAssignmentType.equals(Handler.OBJECTTYPE_PATCHGROUPDEVICEASSIGNS) ||
                    strAssignmentType.equals(Handler.OBJECTTYPE_PATCHGROUPGROUPASSIGNS) )
            strAction = "V64DbPMPAssignmentSetDataTransfert";
          else 
            strAction = Handler.DB_ACTNAME_OPRULE_ASSIGNMENTSETDATATRANSFERT;
          // Rollout assignments pass the single assignment id, patch groups the assignment id
          // list, and all other types vecObjectId.
          if ( strAssignmentType.equals(Handler.OBJECTTYPE_ROLLOUTCONFIGSERVERASSIGNS) )
					  hashParam.put(Handler.DB_PARAM_OBJECTID, iAssignmentId);
          else if ( strAssignmentType.equals(Handler.OBJECTTYPE_PATCHGROUPDEVICEASSIGNS)||
          		strAssignmentType.equals(Handler.OBJECTTYPE_PATCHGROUPGROUPASSIGNS))
            hashParam.put(Handler.DB_PARAM_OBJECTID, vecAssignmentId);
			    else
            hashParam.put(Handler.DB_PARAM_OBJECTID, vecObjectId);
			
				proxy.PerformAction(strAction, hashParam);
			}
			// Modification des propriétes de l'affectation
			iResult = ObjectTools.SetAttributes(vecObjectId, 
										 vecObjectName, 
										 vecIcon, 
										 strAssignmentType, 
										 Handler.OBJECTCLASS_BASIC, 
										 hashAttrs,consoleServices);
		}
		// Gestion du network install
    if ( comboNetworkInstall != null ){
			// One parameter row per id, so the install mode applies to each selected assignment.
			Vector vecNetworkOptions = new Vector();
			for (int i=0; i < vecObjectId.size(); i++){
				Hashtable hashParams = new Hashtable();
				hashParams.put(Handler.DB_PARAM_ASSIGNID, vecObjectId.elementAt(i));
				vecNetworkOptions.add(hashParams);
			}
			
			// Maps the selected label back to the code used when loading: network 2,
			// administrative 1, anything else 0. This mirrors the switch in
			// CreateAndPlaceAssignmentProperties and compares localized text ignoring case.
			Integer iNetInstall = new Integer(0);
			if ( ((String)comboNetworkInstall.getSelectedItem())
				.equalsIgnoreCase(WidgetLocale.Lookup("_POPUP_SELECT_NETWORKINSTALL_"))){
				iNetInstall = new Integer(2);
			}
			else if ( ((String)comboNetworkInstall.getSelectedItem())
				.equalsIgnoreCase(WidgetLocale.Lookup("_POPUP_SELECT_ADMINISTRATIVEINSTALL_"))){
				iNetInstall = new Integer(1);
			}
			// Appel de l'action
			Hashtable hashParam = new Hashtable();
			// Sent on every save while the combo exists, whether or not the mode changed.
			hashParam.put(Handler.DB_PARAM_RELNAME, strRelation);
			hashParam.put(Handler.DB_PARAM_NETWORKINSTALL, iNetInstall);
			hashParam.put(Handler.DB_PARAM_VALUES, vecNetworkOptions);
			proxy.PerformAction(Handler.DB_ACTNAME_OPRULE_SETNETWORKINSTALL, hashParam);
			// Refreshes only when the attribute or user-property save reported 0.
			if ( iResult == 0 )
				consoleServices.RefreshCurrentlySelectedPane();
		}
	}	

	/**
	 * Validate runs only while OK is enabled. LoadData disables OK and actionPerformed enables it
	 * again after a valid change.
	 */
	protected void OkClicked(){
		if ( buttonOk.isEnabled() )
			Validate();
	}
  /**
   * Returning false keeps the dialog open. For the patch manager it only closes, leaving its
   * values in the panel.
   */
  protected boolean Validate() {
    if ( fPatchManager ){
      CloseWindow();
      return true;
    }
    AgentXmlProxy proxy = consoleServices.GetAgentProxy();
    
    // Sauvegarde de l'affectation
    if ( !strAssignmentType.equals(Handler.OBJECTTYPE_SCHEDULERENTRY) && fTabAssign ){
      // A null time means an unparsable date or hour that has already been reported, so the method
      // stops before anything is saved.
      if ( GetAssignEnableTime() == null )
        return false;
      // The assignment is saved before the schedule is checked, so a later schedule error still
      // leaves these changes sent.
      SaveAssignment();
    }
		
    // Without both tabs, as for filter assignments, only the assignment is saved.
    if ( fTabFrequency && fTabValidity ){
      Hashtable hashAttrs = GetValidityAndFrequency();
      // Null means a bad date was reported. An empty table means nothing changed, so the window
      // closes with no schedule action and no refresh.
      if ( hashAttrs == null )
        return false;
      else if ( hashAttrs.isEmpty() ){
        CloseWindow();
        return true;
      }
      
      // GetValidityAndFrequency runs CheckCronSpec on every field, so the flag can only be checked
      // after that call.
      if(!fCronSpecOK){
		OptionPane.ShowMessageDialog(consoleServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_WARNING_"), WidgetLocale.Lookup("_MESSAGEBOX_BAD_CRONSPEC_"), OptionPane.WARNING_MESSAGE);
		fCronSpecOK = true;
    	  return false;
      }
			
			// Planification unique
      if ( strAssignmentType.equals(Handler.OBJECTTYPE_SCHEDULERENTRY) ||
						 strAssignmentType.equals(Handler.OBJECTTYPE_RISCANNERJOBASSIGN) ||
						 strAssignmentType.equals(Handler.OBJECTTYPE_SCANNERJOBASSIGN) ){
				// Scheduler entries and scanner jobs write the schedule objects in vecObjectId
				// directly.
				ObjectTools.SetAttributes(vecObjectId, 
					vecObjectName, 
					vecIcon, 
					Handler.OBJECTTYPE_SCHEDULERENTRY, 
					Handler.OBJECTCLASS_BASIC, 
					hashAttrs, consoleServices);
			}
      else if ( strAssignmentType.equals(Handler.OBJECTTYPE_PATCHGROUPDEVICEASSIGNS) ||
                strAssignmentType.equals(Handler.OBJECTTYPE_PATCHGROUPGROUPASSIGNS) ){
        // Patch groups send the schedule change for each assignment id and show per-id errors from
        // the result list.
        Hashtable hashParam = new Hashtable();
        hashParam.put(Handler.DB_PARAM_PROPAGATE, new Boolean(fPropagate));
        hashParam.put(Handler.DB_PARAM_OBJECTID, vecAssignmentId);
        hashParam.put(Handler.DB_PARAM_OBJECTTYPE, strAssignmentType);
        hashParam.put(Handler.DB_PARAM_OBJECTATTRS, hashAttrs);
        
        if (proxy.PerformAction("V64DbPMPAssignmentScheduleUpdate", hashParam)){
          Vector vecResult = proxy.GetFieldAsVector(Handler.DB_PARAM_RESULT);
          ObjectTools.DisplayErrorsInList(consoleServices, vecResult, vecAssignmentId, vecObjectName, vecIcon);
        }
      }
			// Modification directe de la planification (rollout, ou affectation user vers les devices)
      else if ( strAssignmentType.equals(Handler.OBJECTTYPE_ROLLOUTCONFIGSERVERASSIGNS) ||
           ( radioToUserKiosk != null && !radioToUserKiosk.isSelected() &&
            (strAssignmentType.equals(Handler.OBJECTTYPE_OPERULEUSERASSIGNS) ||
             strAssignmentType.equals(Handler.OBJECTTYPE_OPERULEUSERGROUPASSIGNS) ) ) ){
				// Rollouts, and user assignments sent to the linked devices, write the single
				// schedule iObjectId directly.
				ObjectTools.SetAttributes(iObjectId, 
											 Handler.OBJECTTYPE_SCHEDULERENTRY, 
											 Handler.OBJECTCLASS_BASIC, 
											 hashAttrs,consoleServices);
			}
			// Modification de la planification de l'affectation, avec le propagate flag
			else{
				// Other assignments update their schedule through the operation-rule action, with
				// the propagate flag and per-id error display.
				Hashtable hashParam = new Hashtable();
        hashParam.put(Handler.DB_PARAM_PROPAGATE, new Boolean(fPropagate));
				hashParam.put(Handler.DB_PARAM_OBJECTID, vecObjectId);
				hashParam.put(Handler.DB_PARAM_OBJECTTYPE, strAssignmentType);
				hashParam.put(Handler.DB_PARAM_OBJECTATTRS, hashAttrs);
			
				if (proxy.PerformAction(Handler.DB_ACTNAME_OPRULE_ASSIGNMENTSCHEDULEUPDATE, hashParam)){
					Vector vecResult = proxy.GetFieldAsVector(Handler.DB_PARAM_RESULT);
					ObjectTools.DisplayErrorsInList(consoleServices, vecResult, vecObjectId, vecObjectName, vecIcon);
				}		
			}	
		}
		consoleServices.RefreshCurrentlySelectedPane();
		CloseWindow();
		return true;
	}

	/**
	 * Returns only attributes that differ from the values last loaded by LoadData or
	 * SetScheduleId; an empty table means nothing changed. Enable and disable times are compared
	 * with iGivenEnableTime and iGivenDisableTime. An activation or stop date or hour that does not
	 * parse gives null.
	 */
	public Hashtable GetValidityAndFrequency(){
		Hashtable hashAttrs = new Hashtable();

		// A null enable time aborts before anything else is read.
		Integer iEnableTime = GetEnableTime();
		if ( iEnableTime == null )
			return null;
		if ( iEnableTime.intValue() != iGivenEnableTime.intValue() )
			hashAttrs.put(Handler.DB_PARAM_SCHEDULEENABLETIME, iEnableTime);


		// These locals shadow the baseline fields of the same names; the comparisons below reach
		// the baselines through this.
		String strFreqMonths   = "*"; 
		String strFreqWeekdays = "*";
		String strFreqDays     = "*";
		String strFreqHours    = "*";
		String strFreqMinutes  = "*";
    String strFreqSeconds  = "0";
   
		Integer iEnableType = GetEnableTypeFrequency();

    // Event-driven frequencies store a fixed spec, seconds 0 and every other field *, whatever the
    // panel shows.
    if ( panelFrequency.IsAtStartup() || panelFrequency.IsAtOpenSession() || panelFrequency.IsAtEndSession() ){
      strFreqMonths   = "*";
      strFreqWeekdays = "*";
      strFreqDays     = "*";
      strFreqHours    = "*";
      strFreqMinutes  = "*";
      strFreqSeconds  = "0";
		}
		else{
			strFreqMonths   = panelFrequency.GetMonths();
			strFreqWeekdays = panelFrequency.GetWeekDays();
			strFreqDays     = panelFrequency.GetDays();
			strFreqHours    = panelFrequency.GetHours();
			strFreqMinutes  = panelFrequency.GetMinutes();
            strFreqSeconds  = panelFrequency.GetSeconds();
		}

		// The cron-spec flag is sent as Integer 1 or 0.
		if ( IsCronSpec() != fCronSpec )
			hashAttrs.put(Handler.DB_PARAM_CRONSPEC, IsCronSpec() ? new Integer(1) : new Integer(0));

		if ( iEnableType.intValue() != this.iEnableType.intValue() )
			hashAttrs.put(Handler.DB_PARAM_SCHEDULEENABLETYPE, new Integer(iEnableType.intValue()));
		
		// Each field is sent only when it differs from its loaded baseline. Example: with baseline
		// minutes "0" and panel minutes "15", SCHEDULEFREQMINUTES "15" is added; unchanged fields
		// stay out.
		if ( !this.strFreqSeconds.equals(strFreqSeconds) )
			hashAttrs.put(Handler.DB_PARAM_SCHEDULEFREQSECONDS, strFreqSeconds);

		if ( !this.strFreqMinutes.equals(strFreqMinutes) )
			hashAttrs.put(Handler.DB_PARAM_SCHEDULEFREQMINUTES, strFreqMinutes);
		
		if ( !this.strFreqHours.equals(strFreqHours) )
			hashAttrs.put(Handler.DB_PARAM_SCHEDULEFREQHOURS, strFreqHours);
	  
		if ( !this.strFreqDays.equals(strFreqDays) )
			hashAttrs.put(Handler.DB_PARAM_SCHEDULEFREQDAYS, strFreqDays);
	  
		if ( !this.strFreqWeekdays.equals(strFreqWeekdays) )
			hashAttrs.put(Handler.DB_PARAM_SCHEDULEFREQWEEKDAYS, strFreqWeekdays);
	  
		if ( !this.strFreqMonths.equals(strFreqMonths) )
			hashAttrs.put(Handler.DB_PARAM_SCHEDULEFREQMONTHS, strFreqMonths);
      
     // Controle de l'ordre des valeurs de la cronspec
     CheckCronSpec(strFreqSeconds);
     // Every field is checked, changed or not. The first failing field clears fCronSpecOK, and the
     // remaining checks are skipped.
     CheckCronSpec(strFreqMinutes);
     CheckCronSpec(strFreqHours);
     CheckCronSpec(strFreqDays);
     CheckCronSpec(strFreqWeekdays);
     CheckCronSpec(strFreqMonths);

		// GetDisableCount is 1 for patch groups and the patch manager, 0 for run forever, and
		// otherwise the selected count.
		if ( GetDisableCount().intValue() != iDisableCount.intValue() ){
			hashAttrs.put(Handler.DB_PARAM_SCHEDULEDISABLECOUNT, GetDisableCount());
		}	

		// The stop time is read last, so a bad stop date discards the whole table.
		Integer iDisableTime = GetDisableTime();
		if ( iDisableTime == null )
			return null;
		if ( iDisableTime.intValue() != iGivenDisableTime.intValue() )	
			hashAttrs.put(Handler.DB_PARAM_SCHEDULEDISABLETIME, iDisableTime);
		return hashAttrs;
	}

 
 	/**
 	 * Checks order only. With a hyphen, the number after the last hyphen must not be lower than
 	 * the one before it: "5-2" fails, "10-20" passes. Otherwise a comma list must not decrease:
 	 * "1,5,3" fails at 3 after 5. "*" and single values pass. Once false, the flag stays false
 	 * until Validate resets it.
 	 */
 	private void CheckCronSpec( String strValue){
 		if (fCronSpecOK){
  			int iIndex = strValue.lastIndexOf("-");
  			if ( iIndex != -1 ){
  				Integer iPrevious = Integer.valueOf(strValue.substring(0, iIndex));
  				int iCurrent = Integer.valueOf(strValue.substring(iIndex + 1)).intValue();
  				if ( iCurrent < iPrevious.intValue() )
  				fCronSpecOK = false;		  
  			}
  			else{
  				String[] strValues = strValue.split(",");
  				if ( strValues.length > 1 ){
  					Integer iPrevious;
  					int iCurrent;
  					for ( int i=1; i<strValues.length; i++ ){
  						iPrevious = Integer.valueOf(strValues[i-1]);
  						iCurrent = Integer.valueOf(strValues[i]).intValue();
  						if ( iCurrent < iPrevious.intValue() ){
  							fCronSpecOK = false;
  							break;
  						}
  					}
  				}
  			}
  		}
  	}
  	
	/**
	 * Returns the assignment's ScheduleId, or 0 when the read fails or returns no rows. A user or
	 * user-group assignment with no schedule gets a new scheduler entry named "Schedule_" plus the
	 * assignment id, linked back through its ScheduleId attribute.
	 */
	private Integer GetScheduleId(){
		AgentXmlProxy proxy = consoleServices.GetAgentProxy();
		Integer	iScheduleId = new Integer(0);
		
		Hashtable hashParams = new Hashtable();
		hashParams.put(Handler.DB_PARAM_OBJECTTYPE, strAssignmentType);
		hashParams.put(Handler.DB_PARAM_OBJECTID, iAssignmentId);
		if ( proxy.PerformAction(Handler.DB_ACTNAME_OBJECT_GETATTR, hashParams)){
			Vector vecParams = proxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
			if ( vecParams != null )
      {
        Hashtable hashValues = (Hashtable)vecParams.elementAt(0);
        iScheduleId = (Integer)hashValues.get(Handler.DB_PARAM_SCHEDULEID);
        if ( (strAssignmentType.equals(Handler.OBJECTTYPE_OPERULEUSERASSIGNS) ||
              strAssignmentType.equals(Handler.OBJECTTYPE_OPERULEUSERGROUPASSIGNS) 
             ) && iScheduleId.intValue() == 0) {
          iScheduleId = ObjectTools.CreateObject("Schedule_" + iAssignmentId, 
            Handler.OBJECTTYPE_SCHEDULERENTRY, GetConsole());
          Hashtable hashParam = new Hashtable();
          hashParam.put("ScheduleId", iScheduleId);
           ObjectTools.SetAttributes(iAssignmentId, strAssignmentType,
                     hashParam,consoleServices);
          
        }
      }
		}
		proxy = null;
		return iScheduleId;
	}
	/***** Properties Functions **************************************************/
	/****************************************************************************/
	public void SetAssignmentId(Integer iAssignmentId){
		this.iAssignmentId = iAssignmentId;
		vecObjectId.clear();
		vecObjectId.add(this.iAssignmentId);
		GetScheduleId();
	}
	/**
	 * Sets the id and type only; no widget, id list or tab is rebuilt.
	 */
	protected void SetAssignments(Integer iAssignmentId, String strAssignmentType){
		this.iAssignmentId = iAssignmentId;
		this.strAssignmentType = strAssignmentType;
	}

  /**
   * Loads the new schedule's values into the widgets.
   */
  public void SetScheduleId(Integer iObjectId) {
    SetScheduleId(iObjectId, true);
  }
  
	/**
	 * Retargets the dialog to another schedule; with fLoadAttrs false, only the ids change. The
	 * validity widgets must exist, since the setters below click its radios.
	 */
	public void SetScheduleId(Integer iObjectId, boolean fLoadAttrs){
   this.iObjectId = iObjectId;
    vecObjectId.clear();
		vecObjectId.add(iObjectId);
    
    if ( !fLoadAttrs )
      return;
    
		Hashtable hashParams = new Hashtable();
		hashParams.put(Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_SCHEDULERENTRY);
		hashParams.put(Handler.DB_PARAM_OBJECTID, this.iObjectId);
		AgentXmlProxy proxy = consoleServices.GetAgentProxy();
		if ( proxy.PerformAction(Handler.DB_ACTNAME_OBJECT_GETATTR, hashParams)){
			Vector vecParams = proxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
			if ( vecParams != null ){
				// Each row overwrites the baselines, so the last row wins.
				for ( int i=0; i<vecParams.size(); i++ ){
					Hashtable hashValues = (Hashtable)vecParams.elementAt(i);
					iEnableType = (Integer)hashValues.get(Handler.DB_PARAM_SCHEDULEENABLETYPE);
					Integer iEnableTime = (Integer)hashValues.get(Handler.DB_PARAM_SCHEDULEENABLETIME);
					iDisableCount = (Integer)hashValues.get(Handler.DB_PARAM_SCHEDULEDISABLECOUNT);
					Integer iDisableTime = (Integer)hashValues.get(Handler.DB_PARAM_SCHEDULEDISABLETIME); 
					strFreqSeconds = (String)hashValues.get(Handler.DB_PARAM_SCHEDULEFREQSECONDS);
					strFreqMinutes = (String)hashValues.get(Handler.DB_PARAM_SCHEDULEFREQMINUTES);
					strFreqHours = (String)hashValues.get(Handler.DB_PARAM_SCHEDULEFREQHOURS);
					strFreqDays = (String)hashValues.get(Handler.DB_PARAM_SCHEDULEFREQDAYS); 
					strFreqWeekdays = (String)hashValues.get(Handler.DB_PARAM_SCHEDULEFREQWEEKDAYS); 
					strFreqMonths = (String)hashValues.get(Handler.DB_PARAM_SCHEDULEFREQMONTHS); 
					// The row must contain the cron-spec flag as an Integer.
					fCronSpec = ((Integer)hashValues.get(Handler.DB_PARAM_CRONSPEC)).intValue() == 1;
					
					// The order matters. The radio is clicked before the times are shown, and
					// SetDisableType clicks stop after, which enables its combo, before
					// SetDisableCount selects the count. Unlike LoadData, this leaves OK and
					// fModification as the clicks set them.
					SetEnableType(iEnableType);
					SetEnableDisableTime(iEnableTime,true);
					SetDisableType(iDisableCount, iDisableTime);
					SetDisableCount(iDisableCount);
					SetEnableDisableTime(iDisableTime,false);

					// The panel is reset before filling so no earlier selection remains. FillPanel
					// takes minutes, hours, days, months and weekdays in that order.
					if ( panelFrequency != null ){
						panelFrequency.ResetComponents();
						panelFrequency.FillPanel(iEnableType, strFreqMinutes, strFreqHours, strFreqDays, strFreqMonths, strFreqWeekdays, fCronSpec);
					}
				}
			}
		}
		proxy = null;
	}
	
	/**
	 * Reads the schedule and the assignment into the widgets and baselines, then disables OK.
	 */
	protected void LoadData(){
		AgentXmlProxy proxy = consoleServices.GetAgentProxy();
		// Chargement des donnees de la planification
		if ( (fTabFrequency && fTabValidity) || fIsPatchGroup ){
			// Patch groups load the schedule even if a tab flag is cleared. Their termination
			// radios do not exist, hence the check below.
			radioDisable.setFont(DefaultFontPB);
			radioImmediatly.setFont(DefaultFontPB);
			radioNextStartup.setFont(DefaultFontPB);
			radioDeferred.setFont(DefaultFontPB);
			labelAt.setFont(DefaultFontPB);			
			comboCalendar.setFont(DefaultFontPB);		
			comboHour.setFont(DefaultFontPB);
			if ( !fIsPatchGroup ){
        radioRunForever.setFont(DefaultFontPB);
        radioStopAfter.setFont(DefaultFontPB);
        comboStopAfter.setFont(DefaultFontPB);
      }
			checkStopOn.setFont(DefaultFontPB);		
			comboStopOnHour.setFont(DefaultFontPB);
			labelStopOnAt.setFont(DefaultFontPB);		
			comboStopOnCalendar.setFont(DefaultFontPB);		
			
			Hashtable hashParams = new Hashtable();
			hashParams.put(Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_SCHEDULERENTRY);
			hashParams.put(Handler.DB_PARAM_OBJECTID, iObjectId);
			if ( proxy.PerformAction(Handler.DB_ACTNAME_OBJECT_GETATTR, hashParams)){
				Vector vecParams = proxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
				if ( vecParams != null ){
					for ( int i=0; i<vecParams.size(); i++ ){
						Hashtable hashValues = (Hashtable)vecParams.elementAt(i);
						iEnableType = (Integer)hashValues.get(Handler.DB_PARAM_SCHEDULEENABLETYPE);
						Integer	iEnableTime = (Integer)hashValues.get(Handler.DB_PARAM_SCHEDULEENABLETIME);
						iDisableCount = (Integer)hashValues.get(Handler.DB_PARAM_SCHEDULEDISABLECOUNT);
						Integer	iDisableTime = (Integer)hashValues.get(Handler.DB_PARAM_SCHEDULEDISABLETIME); 
            strFreqSeconds = (String)hashValues.get(Handler.DB_PARAM_SCHEDULEFREQSECONDS);
						strFreqMinutes = (String)hashValues.get(Handler.DB_PARAM_SCHEDULEFREQMINUTES);
						strFreqHours = (String)hashValues.get(Handler.DB_PARAM_SCHEDULEFREQHOURS);
						strFreqDays = (String)hashValues.get(Handler.DB_PARAM_SCHEDULEFREQDAYS); 
						strFreqWeekdays = (String)hashValues.get(Handler.DB_PARAM_SCHEDULEFREQWEEKDAYS); 
						strFreqMonths = (String)hashValues.get(Handler.DB_PARAM_SCHEDULEFREQMONTHS); 
						fCronSpec = ((Integer)hashValues.get(Handler.DB_PARAM_CRONSPEC)).intValue() == 1;

						SetEnableType(iEnableType);
						SetEnableDisableTime(iEnableTime,true);
						SetDisableType(iDisableCount, iDisableTime);
						SetDisableCount(iDisableCount);
						SetEnableDisableTime(iDisableTime,false);
	
						if ( panelFrequency != null ){
							panelFrequency.ResetComponents();
							panelFrequency.FillPanel(iEnableType, strFreqMinutes, strFreqHours, strFreqDays, strFreqMonths, strFreqWeekdays, fCronSpec);
						}	
					}
				}
        else{
          // With no stored row, the widgets show immediate activation and an all-* frequency. The
          // baselines keep their field defaults, so saving compares against those.
          SetEnableType(new Integer(1));
          if ( panelFrequency != null ){
            panelFrequency.ResetComponents();
            panelFrequency.FillPanel(new Integer(1), "*", "*", "*", "*", "*", false);
          }
        }
			}
			// An execute-while-fails assignment is locked to stop after the first count, index 0,
			// with both termination radios disabled.
			if ( !fIsPatchGroup && fExecuteWhileFails ){
			    radioStopAfter.setSelected(true);
		    	comboStopAfter.setSelectedIndex(0);
				radioStopAfter.setEnabled(false);
				comboStopAfter.setEnabled(false);
	          	SetEnabled(radioRunForever,false);
			}
		}
		
		// Chargement de l'assignment
		if ( !strAssignmentType.equals(Handler.OBJECTTYPE_SCHEDULERENTRY) && 
          !strAssignmentType.equals(Handler.OBJECTTYPE_OPERULEUSERASSIGNS) &&
          !strAssignmentType.equals(Handler.OBJECTTYPE_OPERULEUSERGROUPASSIGNS) &&
          fTabAssign ){
			// User assignments take their values from AddPanelUserAssignment, so only the other
			// assignment types read the activation time here, through the data-transfer read that
			// matches the type.
			Hashtable hashParams = new Hashtable();
			hashParams.put(Handler.DB_PARAM_OBJECTTYPE, strAssignmentType);
			hashParams.put(Handler.DB_PARAM_OBJECTID, iAssignmentId);
			String strAction = "";
			if ( strAssignmentType.equals(Handler.OBJECTTYPE_FILTERDEVICEASSIGN) ||
           strAssignmentType.equals(Handler.OBJECTTYPE_FILTERGROUPASSIGN) ){
        strAction = Handler.DB_ACTNAME_INVFILTER_ASSIGNMENTGETDATATRANSFERT;
      }
      else if ( strAssignmentType.equals(Handler.OBJECTTYPE_ROLLOUTCONFIGSERVERASSIGNS) )
        strAction = Handler.DB_ACTNAME_ROLLOUTCONFIG_ASSIGNMENTGETDATATRANSFERT;
			else if ( strAssignmentType.equals(Handler.OBJECTTYPE_PATCHGROUPDEVICEASSIGNS) ||
                strAssignmentType.equals(Handler.OBJECTTYPE_PATCHGROUPGROUPASSIGNS) )
        strAction = "V64DbPMPAssignmentGetDataTransfert";
      else 
        strAction = Handler.DB_ACTNAME_OPRULE_ASSIGNMENTGETDATATRANSFERT;
			if ( proxy.PerformAction(strAction, hashParams)){
				Vector vecParams = proxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
				if ( vecParams != null ){
					Hashtable hashValues = (Hashtable)vecParams.elementAt(0);
					Integer iAssignEnableTime = (Integer)hashValues.get(Handler.DB_PARAM_ASSIGNMENTENABLETIME);
					// 0 means immediate activation. doClick runs actionPerformed so the date and
					// hour widgets get the matching enabled state.
					if ( iAssignEnableTime.intValue() == 0 )
						radioAssignImmediatly.doClick();
					else
						radioAssignDeferred.doClick();
					SetAssignEnableTime(iAssignEnableTime);
				}
			}
		}
		// The clicks above went through actionPerformed, which enables OK. Disabling it here means
		// OK lights up only after the user edits something.
		buttonOk.setEnabled(false);
		fModification = false;
	}
	/**
	 * Maps each family of enable-type constants (TIMERENABLETYPE, TIMERSTARTUP, TIMERSESSION,
	 * TIMERENDSESSION) to one of the four radios. doClick lets actionPerformed clear the others
	 * and set the deferred widgets. A value outside every family clicks nothing.
	 */
	private void SetEnableType(Integer iGivenEnableType){
		if ( iGivenEnableType.intValue() == Handler.AGTMOD_ATTRVALUE_TIMERENABLETYPENEVER.intValue() || 
				 iGivenEnableType.intValue() == Handler.AGTMOD_ATTRVALUE_TIMERSTARTUPENABLENEVER.intValue() ||
         iGivenEnableType.intValue() == Handler.AGTMOD_ATTRVALUE_TIMERSESSIONENABLENEVER.intValue() ||
         iGivenEnableType.intValue() == Handler.AGTMOD_ATTRVALUE_TIMERENDSESSIONENABLENEVER.intValue() )
			radioDisable.doClick();
		else if ( iGivenEnableType.intValue() == Handler.AGTMOD_ATTRVALUE_TIMERENABLETYPEIMMEDIATE.intValue() || 
            iGivenEnableType.intValue() == Handler.AGTMOD_ATTRVALUE_TIMERSTARTUPENABLEIMMEDIATE.intValue() ||
						iGivenEnableType.intValue() == Handler.AGTMOD_ATTRVALUE_TIMERSESSIONENABLEIMMEDIATE.intValue() ||
						iGivenEnableType.intValue() == Handler.AGTMOD_ATTRVALUE_TIMERENDSESSIONENABLEIMMEDIATE.intValue() )
			radioImmediatly.doClick();
		else if ( iGivenEnableType.intValue() == Handler.AGTMOD_ATTRVALUE_TIMERENABLETYPESTARTUP.intValue() || 
				      iGivenEnableType.intValue() == Handler.AGTMOD_ATTRVALUE_TIMERSTARTUPENABLENEXT.intValue() ||
						  iGivenEnableType.intValue() == Handler.AGTMOD_ATTRVALUE_TIMERSESSIONENABLENEXT.intValue() ||
						  iGivenEnableType.intValue() == Handler.AGTMOD_ATTRVALUE_TIMERENDSESSIONENABLENEXT.intValue() )
			radioNextStartup.doClick();
		else if ( iGivenEnableType.intValue() == Handler.AGTMOD_ATTRVALUE_TIMERENABLETYPEENABLETIME.intValue() || 
            iGivenEnableType.intValue() == Handler.AGTMOD_ATTRVALUE_TIMERSTARTUPENABLEDEFERRED.intValue() ||
						iGivenEnableType.intValue() == Handler.AGTMOD_ATTRVALUE_TIMERSESSIONENABLEDEFERRED.intValue() ||
						iGivenEnableType.intValue() == Handler.AGTMOD_ATTRVALUE_TIMERENDSESSIONENABLEDEFERRED.intValue() )
			radioDeferred.doClick();
	}
	
	/**
	 * Returns 1 for the patch manager, and 4 when the frequency is at startup outside patch
	 * groups. Otherwise it returns 0, 1 or 2 for disable, immediately or next startup, and 3 for
	 * anything else, including deferred or no selection. radioDisable must exist.
	 */
	private Integer GetEnableType(){
    if (fPatchManager)
      return new Integer(1);
    
    if ( !fIsPatchGroup && panelFrequency != null && panelFrequency.IsAtStartup() )
      return new Integer(4);
    else if ( radioDisable.isSelected())
			return new Integer(0);
		else if ( radioImmediatly.isSelected())
			return new Integer(1);
		else if ( radioNextStartup.isSelected())
			return new Integer(2);
		else
			return new Integer(3);
	}
	
	/**
	 * Enable Time et Disable Time sont donnés en secondes.
	 * 
	 * @param iGivenEnableTime
	 * @param fEnableTime
	 */
	private void SetEnableDisableTime(Integer iGivenEnableTime, boolean fEnableTime){

    // The baseline is stored before any formatting, so 0 also becomes the baseline while the
    // widgets stay untouched.
    if ( fEnableTime)
      this.iGivenEnableTime = iGivenEnableTime;
    else
      this.iGivenDisableTime = iGivenEnableTime;
		
    int iTimeZoneOffset = consoleServices.GetPreferenceInteger("TimeZoneOffset");
    	
    if ( iGivenEnableTime.intValue() != 0 ){
      
      String strCalendar = "";
			String strHour = new String();
      
			// Negative values are relative: below ENABLETIME_TODAY means tomorrow, measured from
			// ENABLETIME_TOMORROW; otherwise today. Example: ENABLETIME_TODAY plus 32700 leaves
			// 32700 seconds, which is 9 hours and 5 minutes, shown as "09:05".
			if ( iGivenEnableTime.intValue() < 0 ){
				int iHours;
				int iMinutes;
				if ( iGivenEnableTime.intValue() < (Handler.ENABLETIME_TODAY.intValue()) ){
					strCalendar = WidgetLocale.Lookup("_WIZARD_TOMORROW_");
					iHours = (iGivenEnableTime.intValue() - Handler.ENABLETIME_TOMORROW.intValue()) / 3600;
					iMinutes = (iGivenEnableTime.intValue() - Handler.ENABLETIME_TOMORROW.intValue()) % 3600 / 60;				
				}
				else{
					strCalendar = WidgetLocale.Lookup("_WIZARD_TODAY_");
					iHours = (iGivenEnableTime.intValue() - Handler.ENABLETIME_TODAY.intValue()) / 3600;
					iMinutes = (iGivenEnableTime.intValue() - Handler.ENABLETIME_TODAY.intValue()) % 3600 / 60;
				}
				// Pads hours and minutes to two digits so the text matches the HH:mm items and the
				// substring reads in GetEnableTime.
				if ( iHours < 10 ){
					if ( iMinutes < 10 )
						strHour = "0" + (new Integer(iHours)).toString() + ":" + "0" + (new Integer(iMinutes)).toString();
					else			
						strHour = "0" + (new Integer(iHours)).toString() + ":" + (new Integer(iMinutes)).toString();
				}
				else{
					if ( iMinutes < 10 )
						strHour = (new Integer(iHours)).toString() + ":" + "0" + (new Integer(iMinutes)).toString();
					else			
						strHour = (new Integer(iHours)).toString() + ":" + (new Integer(iMinutes)).toString();
				}
			}
			else{
				
				// Absolute values undo GetEnableTime: the TimeZoneOffset preference and the
				// computer's zone offset are added back. Date.getTimezoneOffset gives that offset
				// in minutes, positive west of UTC, so an offset of -60 takes 3600 seconds off
				// before the Date is built.
				Integer iSeconds = iGivenEnableTime.intValue() + iTimeZoneOffset;
          
        Date dateOfDeferred = new Date();
        int iTimeZoneOffsetComputer = dateOfDeferred.getTimezoneOffset();     
            
				long lMillis = (Integer.valueOf(iSeconds.intValue() + (iTimeZoneOffsetComputer * 60)).longValue() * 1000);
				Date date = new Date(lMillis); 
				strCalendar = dateFormat.format(date);

			}
			// Relative values fill the combos with the localized today or tomorrow text and the
			// padded hour. Absolute values split the formatted text into its date part and its
			// last five characters.
			if ( fEnableTime){
        if ( iGivenEnableTime.intValue() < 0 ){
          comboCalendar.setSelectedItem(strCalendar);
          comboHour.setSelectedItem(strHour);
        }
        else{
          comboCalendar.setSelectedItem(strCalendar.substring(0, strCalendar.length() - 6));
          comboHour.setSelectedItem(strCalendar.substring(strCalendar.length() - 5, strCalendar.length()));
        }
			}
			else{
        if ( iGivenEnableTime.intValue() < 0 ){
          comboStopOnCalendar.setSelectedItem(strCalendar);
          comboStopOnHour.setSelectedItem(strHour);
        }
        else{
          comboStopOnCalendar.setSelectedItem(strCalendar.substring(0, strCalendar.length() - 6));
          comboStopOnHour.setSelectedItem(strCalendar.substring(strCalendar.length() - 5, strCalendar.length()));
        }
      }
		}
	}
  
  /**
   * Returns 0 unless the deferred radio is selected; a null calendar selection also gives 0. A date
   * or hour that does not parse shows an error and gives null.
   */
  private Integer GetEnableTime(){
    // Only a deferred activation carries a time; every other choice returns 0.
    if ( radioDeferred != null && radioDeferred.isSelected() ){
      try {
        
        Date calendarDate = new Date();
        String strCalendar = (String)comboCalendar.getSelectedItem();
        String strDate = strCalendar;
        String strHour = (String)comboHour.getSelectedItem();
        String strFullDate = strDate + " " + strHour;
        
        int iTimeZoneOffset = consoleServices.GetPreferenceInteger("TimeZoneOffset");
        
        if ( strDate == null )
          return new Integer(0);
        else{
          // For today and tomorrow the hour must be two digits, a separator and minutes. Example:
          // "09:05" adds 32400 plus 300 to ENABLETIME_TODAY, while "9:05" fails the two-digit
          // parse and is reported as a bad value.
          if(strDate.equals(WidgetLocale.Lookup("_WIZARD_TODAY_")) ){
            int iHours = new Integer(strHour.substring(0,2)).intValue() * 3600;
            int iMinutes = new Integer(strHour.substring(3)).intValue() * 60;
            return new Integer( Handler.ENABLETIME_TODAY.intValue() + iHours + iMinutes);          
          }
          else if(strDate.equals(WidgetLocale.Lookup("_WIZARD_TOMORROW_")) ){
            int iHours = new Integer(strHour.substring(0,2)).intValue() * 3600;
            int iMinutes = new Integer(strHour.substring(3)).intValue() * 60;
            return new Integer( Handler.ENABLETIME_TOMORROW.intValue() + iHours + iMinutes );         
          }          
        }
        
        // Any other calendar text must parse with dateFormat together with the hour; a
        // ParseException shows an error and yields null.
        Date date = dateFormat.parse(strFullDate);
        
        // Epoch seconds go through an Integer parse, so a moment beyond Integer.MAX_VALUE seconds
        // raises NumberFormatException and is reported like bad input.
        Integer iSeconds = new Integer(new Integer((new Long(date.getTime() / 1000)).toString()).intValue());
        iSeconds = iSeconds - iTimeZoneOffset;
        
        // Subtracting the preference offset and the zone offset of the parsed moment gives the
        // value that SetEnableDisableTime turns back into the same text.
        int iTimeZoneOffsetComputer = date.getTimezoneOffset();      
        iSeconds = iSeconds - (iTimeZoneOffsetComputer * 60);
        return iSeconds;
      } catch (ParseException | NumberFormatException | IndexOutOfBoundsException e) {
        e.printStackTrace();
        OptionPane.ShowMessageDialog(consoleServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_MESSAGEBOX_BADVALUE_"), OptionPane.ERROR_MESSAGE);
        return null;
      }
    }
    return new Integer(0);
  }

	/**
	 * Shows the stored termination: count 0 selects run forever and a positive count selects stop
	 * after. Patch groups skip the radios and the patch manager skips everything. iDisableTime
	 * must be non-null.
	 */
	private void SetDisableType(Integer iDisableCount, Integer iDisableTime){
    if ( fPatchManager )
      return;
		if ( !fIsPatchGroup && iDisableCount.intValue() == 0 )  
			radioRunForever.doClick();
		else if ( !fIsPatchGroup && iDisableCount.intValue() > 0 )
			radioStopAfter.doClick();
		// doClick toggles a check box, so it is clicked only when the box differs from whether a
		// stop date is loaded.
		if ( (iDisableTime.intValue() != 0) != checkStopOn.isSelected() )
			checkStopOn.doClick();
	}
	

/**
 * Same conversion as GetEnableTime, except that the TimeZoneOffset preference is also subtracted
 * from today and tomorrow values. SetAssignEnableTime adds it back and moves its today/tomorrow
 * boundary by the same amount, so these two must stay in step. A date or hour that does not parse
 * shows an error and gives null.
 */
protected Integer GetAssignEnableTime(){
	// Only a deferred assignment activation carries a time; otherwise the result is 0.
	if ( radioAssignDeferred != null && radioAssignDeferred.isSelected()){
		try {
			Date calendarDate = new Date();
			String strCalendar = (String)comboAssignCalendar.getSelectedItem();
			String strDate = strCalendar;
			String strHour = (String)comboAssignHour.getSelectedItem();
			String strFullDate = strDate + " " + strHour;
			
			int iTimeZoneOffset = consoleServices.GetPreferenceInteger("TimeZoneOffset");
			
			if ( strDate == null )
				return new Integer(0);
			else{
				if(strDate.equals(WidgetLocale.Lookup("_WIZARD_TODAY_")) ){
					int iHours = new Integer(strHour.substring(0,2)).intValue() * 3600;
					int iMinutes = new Integer(strHour.substring(3)).intValue() * 60;
					// Example with a TimeZoneOffset preference of 3600 and "09:05" today: the
					// result is ENABLETIME_TODAY + 32700 - 3600, which SetAssignEnableTime shows
					// again as "09:05".
					return new Integer( Handler.ENABLETIME_TODAY.intValue() + iHours + iMinutes -iTimeZoneOffset);	        
				}
				else if(strDate.equals(WidgetLocale.Lookup("_WIZARD_TOMORROW_")) ){
					int iHours = new Integer(strHour.substring(0,2)).intValue() * 3600;
					int iMinutes = new Integer(strHour.substring(3)).intValue() * 60;
					return new Integer( Handler.ENABLETIME_TOMORROW.intValue() + iHours + iMinutes -iTimeZoneOffset);					
				}			
			}
		
			Date date = dateFormat.parse(strFullDate);
		
			Integer iSeconds = new Integer(new Integer((new Long(date.getTime() / 1000)).toString()).intValue());
			iSeconds = iSeconds - iTimeZoneOffset;
	
      	int iTimeZoneOffsetComputer = date.getTimezoneOffset();      
      	iSeconds = iSeconds - (iTimeZoneOffsetComputer * 60);
			return iSeconds;
		} catch (ParseException | NumberFormatException | IndexOutOfBoundsException e) {
			e.printStackTrace();
			OptionPane.ShowMessageDialog(consoleServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_MESSAGEBOX_BADVALUE_"), OptionPane.ERROR_MESSAGE);
			return null;
		}
	}
	return new Integer(0);
}

/**
 * Shows a stored assignment activation time in the combos. 0 leaves them untouched but still
 * becomes the baseline that SaveAssignment compares with.
 */
private void SetAssignEnableTime(Integer iGivenAssignEnableTime){
	this.iGivenAssignEnableTime = iGivenAssignEnableTime;
	if ( iGivenAssignEnableTime.intValue() != 0 ){
		String	strHour = new String();
		String	strCalendar = "";
		int iTimeZoneOffset = consoleServices.GetPreferenceInteger("TimeZoneOffset");
		if ( iGivenAssignEnableTime.intValue() < 0 ){
			int iHours;
			int iMinutes;
			// The today/tomorrow boundary moves down by the preference offset, matching the
			// subtraction in GetAssignEnableTime. Example: with offset 3600, a stored
			// ENABLETIME_TODAY + 29100 is not below ENABLETIME_TODAY - 3600, so it is today;
			// adding 3600 back gives 32700, or "09:05".
			if ( iGivenAssignEnableTime.intValue() < (Handler.ENABLETIME_TODAY.intValue()-iTimeZoneOffset) ){
				strCalendar = WidgetLocale.Lookup("_WIZARD_TOMORROW_");
				iHours = (iGivenAssignEnableTime.intValue() - Handler.ENABLETIME_TOMORROW.intValue() + iTimeZoneOffset) / 3600;
				iMinutes = (iGivenAssignEnableTime.intValue() - Handler.ENABLETIME_TOMORROW.intValue() + iTimeZoneOffset) % 3600 / 60;
			}
			else{
				strCalendar = WidgetLocale.Lookup("_WIZARD_TODAY_");
				iHours = (iGivenAssignEnableTime.intValue() - Handler.ENABLETIME_TODAY.intValue() + iTimeZoneOffset) / 3600;
				iMinutes = (iGivenAssignEnableTime.intValue() - Handler.ENABLETIME_TODAY.intValue() + iTimeZoneOffset) % 3600 / 60;
			}
			if ( iHours < 10 ){
				if ( iMinutes < 10 )
					strHour = "0" + (new Integer(iHours)).toString() + ":" + "0" + (new Integer(iMinutes)).toString();
				else			
					strHour = "0" + (new Integer(iHours)).toString() + ":" + (new Integer(iMinutes)).toString();
			}
			else{
				if ( iMinutes < 10 )
					strHour = (new Integer(iHours)).toString() + ":" + "0" + (new Integer(iMinutes)).toString();
				else			
					strHour = (new Integer(iHours)).toString() + ":" + (new Integer(iMinutes)).toString();
			}
		}
		else{
			// Absolute values get the preference offset and the computer's zone offset back before
			// formatting; the date text and the last five characters fill the two combos.
			Integer	iSeconds = Integer.valueOf(iGivenAssignEnableTime.intValue() + iTimeZoneOffset);
		      
			Date dateOfDeferred = new Date();
			int iTimeZoneOffsetComputer = dateOfDeferred.getTimezoneOffset();      
			long lMillis = (Integer.valueOf(iSeconds.intValue() + (iTimeZoneOffsetComputer * 60)).longValue() * 1000);
			Date date = new Date(lMillis); 
			strCalendar = dateFormat.format(date);
			strHour = strCalendar.substring(strCalendar.length() - 5, strCalendar.length());
			strCalendar = strCalendar.substring(0, strCalendar.length() - 6);
			
		}
		comboAssignCalendar.setSelectedItem(strCalendar);
		comboAssignHour.setSelectedItem(strHour);
	}
}


	/**
	 * Count n selects combo index n-1, and 0 or less selects index 0. Example: 3 selects index 2.
	 * A count past the last item makes setSelectedIndex throw IllegalArgumentException.
	 */
	private void SetDisableCount(Integer iDisableCount){
		if ( !fIsPatchGroup && !fPatchManager ) {
			if ( iDisableCount.intValue() > 0 ){
				int iIndex = iDisableCount.intValue() - 1;
				comboStopAfter.setSelectedIndex(iIndex);
			}
			else
				comboStopAfter.setSelectedIndex(0);
		}	
	}
	/**
	 * Inverse of SetDisableCount: index 2 gives 3. Patch groups and the patch manager always
	 * report 1, and run forever reports 0.
	 */
	private Integer GetDisableCount(){
		if (  fIsPatchGroup || fPatchManager)
        return new Integer(1);
		if ( radioStopAfter.isSelected()){
			int iIndex = comboStopAfter.getSelectedIndex() + 1;
			return new Integer(iIndex);
		}
		return new Integer(0);
	}
	/**
	 * Stop-on time, read like GetEnableTime but from the stop-on combos. It is 0 when the box is
	 * unchecked or for the patch manager, and null, with an error shown, when the text does not
	 * parse.
	 */
	private Integer GetDisableTime(){
    if (fPatchManager)
      return new Integer(0);
		if ( checkStopOn.isSelected() ){
			try {
        
				Date calendarDate = new Date();
				String strCalendar = (String)comboStopOnCalendar.getSelectedItem();
				String strDate = strCalendar;
				String strHour = (String)comboStopOnHour.getSelectedItem();
				String strFullDate = strDate + " " + strHour;
				
				int iTimeZoneOffset = consoleServices.GetPreferenceInteger("TimeZoneOffset");
				
				if ( strDate == null )
					return new Integer(0);
        else{
          if(strDate.equals(WidgetLocale.Lookup("_WIZARD_TODAY_")) ){
            int iHours = new Integer(strHour.substring(0,2)).intValue() * 3600;
            int iMinutes = new Integer(strHour.substring(3)).intValue() * 60;
            return new Integer( Handler.ENABLETIME_TODAY.intValue() + iHours + iMinutes);          
          }
          else if(strDate.equals(WidgetLocale.Lookup("_WIZARD_TOMORROW_")) ){
            int iHours = new Integer(strHour.substring(0,2)).intValue() * 3600;
            int iMinutes = new Integer(strHour.substring(3)).intValue() * 60;
            return new Integer( Handler.ENABLETIME_TOMORROW.intValue() + iHours + iMinutes );         
          }          
        }
				
				Date date = dateFormat.parse(strFullDate);
				
				Integer iSeconds = new Integer(new Integer((new Long(date.getTime() / 1000)).toString()).intValue());
				iSeconds = iSeconds - iTimeZoneOffset;
        
        int iTimeZoneOffsetComputer = date.getTimezoneOffset();      
        iSeconds = iSeconds - (iTimeZoneOffsetComputer * 60);
				return iSeconds;
			} catch (ParseException | NumberFormatException | IndexOutOfBoundsException e) {
				e.printStackTrace();
				OptionPane.ShowMessageDialog(consoleServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_MESSAGEBOX_BADVALUE_"), OptionPane.ERROR_MESSAGE);
				return null;
			}
		}
		return new Integer(0);
	}
							
	/***** creation des objets *********************************************************/
	/****************************************************************************/
  /**
   * Construction de l'onglet de l'affectation :
   * attributs de l'affectation, network install et date d'activation
   */
  private void CreateAndPlaceAssignmentProperties(){
    // Builds the assignment tab from the attribute rows and the parameter row that
    // GetScheduleIdAndAttributes or GetReadOnlyAttributes prepared.
    int iRow = 0;
    GridBagConstraints labelConstraints = new GridBagConstraints();
    GridBagConstraints valueConstraints = new GridBagConstraints();

    // Group and user types get their own relation names; every other type, including rollouts and
    // patch groups, uses the device relation.
    strRelation = "";
    if ( strAssignmentType.equals(Handler.OBJECTTYPE_OPERULEGROUPASSIGNS) )
      strRelation = Handler.DB_RELATION_OPRULEGROUP;
    else if ( strAssignmentType.equals(Handler.OBJECTTYPE_OPERULEUSERASSIGNS) )
      strRelation = Handler.DB_RELNAME_OPRULEUSER;
    else if ( strAssignmentType.equals(Handler.OBJECTTYPE_OPERULEUSERGROUPASSIGNS) )
      strRelation = Handler.DB_RELNAME_OPRULEUSERGROUP;
    else
      strRelation = Handler.DB_RELATION_OPRULEDEVICE;

    // Support du network install
    AgentXmlProxy proxy = GetConsole().GetAgentProxy();
    // Probes network-install support. When it is supported, the current mode and package type are
    // read too; the package type later picks the status balloon and whether the administrative
    // option appears.
    Hashtable hashParams = new Hashtable();
    hashParams.put(Handler.DB_PARAM_RELNAME, strRelation);
    hashParams.put(Handler.DB_PARAM_OBJECTID, iAssignmentId);
    hashParams.put(Handler.DB_PARAM_OBJECTTYPE, strAssignmentType);
    Integer iNetworkInstall = 0;
    String strPackageType = new String();
    if ( proxy.PerformAction("V64dbCheckSupportNetworkInstall", hashParams) ){
      iSupportNetworkInstall = (Integer)proxy.GetFieldAsVector(Handler.DB_PARAM_SUPPORTNETWORKINSTALL).elementAt(0);
      if ( iSupportNetworkInstall.intValue() != 0 ){
        iNetworkInstall = (Integer)proxy.GetFieldAsVector(Handler.DB_PARAM_NETWORKINSTALL).elementAt(0);
        strPackageType = (String)proxy.GetFieldAsVector(Handler.DB_PARAM_PACKAGETYPE).elementAt(0);
      }
    }
    proxy = null;

    // Only the first parameter row is displayed.
    if ( GetVectorParams() != null ){
      Hashtable hashValues = (Hashtable)GetVectorParams().elementAt(0);
      // User types get their radio panel at row 0, ahead of the attribute rows.
      if ( strAssignmentType.equals(Handler.OBJECTTYPE_OPERULEUSERASSIGNS) ||
           strAssignmentType.equals(Handler.OBJECTTYPE_OPERULEUSERGROUPASSIGNS) ){
        labelConstraints.gridx = 0;
        labelConstraints.gridy = iRow;
        labelConstraints.fill = GridBagConstraints.HORIZONTAL;
        labelConstraints.anchor = GridBagConstraints.NORTH;
        labelConstraints.insets = new Insets(5, 10, 5, 5);
        GetGeneralPanel().add(AddPanelUserAssignment(hashValues), labelConstraints);
      }
      for ( int i=0; i<GetVectorAttrs().size(); i++ ){
        Vector vecAttr = (Vector)GetVectorAttrs().elementAt(i);
        Boolean fReadOnly = (Boolean)vecAttr.elementAt(2);
        String strAttrType = (String)vecAttr.elementAt(1);
        // The display order is the grid row, and 0 hides the attribute. After the loop, iRow holds
        // the order of the last listed attribute, and the network-install row goes one below it.
        iRow = (Integer)vecAttr.elementAt(3);
        // Un ordre d'affichage a 0 signifie que l'attribut n'est pas affiche
        if ( iRow != 0 ){
          String strAttrName = (String)vecAttr.elementAt(0);
          // The three user-assignment attributes are drawn by the user panel instead.
          if ( !strAttrName.equals("_DB_ATTR_USERKIOSK_") && 
               !strAttrName.equals("_DB_ATTR_NOTONLYPRIMARYUSER_") &&
               !strAttrName.equals("_DB_ATTR_USERASSIGNPOLICY_") ){
            JLabel label = new JLabel(WidgetLocale.Lookup(strAttrName));
            label.setFont(DefaultFontPB);
            // The label carries the attribute name because GetAssignment finds each value widget
            // as the component right after its named label, so nothing may be added between them.
            label.setName((String)vecAttr.elementAt(0));
            label.setMinimumSize(new Dimension(150, 20));
            labelConstraints.gridx = 0;
            labelConstraints.gridy = iRow;
            labelConstraints.fill = GridBagConstraints.HORIZONTAL;
            labelConstraints.anchor = GridBagConstraints.NORTH;
            labelConstraints.insets = new Insets(5, 10, 5, 5);
            GetGeneralPanel().add(label, labelConstraints);
            valueConstraints.gridx = 1;
            valueConstraints.gridy = iRow;
            valueConstraints.fill = GridBagConstraints.HORIZONTAL;
            valueConstraints.anchor = GridBagConstraints.NORTH;
            valueConstraints.weightx = 1;
            valueConstraints.insets = new Insets(5, 5, 5, 10);
            // Without a network-install row, the last attribute takes the spare vertical space.
            if ( iSupportNetworkInstall.intValue() == 0 && i == GetVectorAttrs().size() - 1 ){
              labelConstraints.weighty = 1;
              valueConstraints.weighty = 1;
            }
            // Status fields show the localized text of the stored value. Their balloon key depends
            // on the manager mode and on whether a package type was returned.
            if ( strAttrName.equals("Status") || strAttrName.equals("ScheduleStatus") ){
              AutoDisplayPopup.CollectableTextField field = new AutoDisplayPopup.CollectableTextField(WidgetLocale.Lookup(hashValues.get(strAttrName).toString()));
              field.setEditable(!fReadOnly);
              field.setFont(DefaultFontPB);
              if ( fReadOnly )
                field.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
              if ( hashValues.get(vecAttr.elementAt(0)).toString().length() == 0 )
                field.setPreferredSize(new Dimension(100, 20));
              GetGeneralPanel().add(field, valueConstraints);
              if ( !fPatchManager && !fIsPatchGroup ){
                if ( fVulnerabiltyManager )
                  textAttributValueBalloon = new BalloonTip(field, "ScanStatus");
                else if ( !strPackageType.equals("") )
                  textAttributValueBalloon = new BalloonTip(field, "PkgStatus");
                else
                  textAttributValueBalloon = new BalloonTip(field, "ORStatus");
              }
              else if ( strAttrName.equals("ScheduleStatus") )
                textAttributValueBalloon = new BalloonTip(field, "ScheduleStatus");
              else
                textAttributValueBalloon = new BalloonTip(field, "PatchStatus");
            }
            else if ( strAttrType.equals(Handler.ATTRTYPE_ENUM) ){
              // Enum rows read their enum group from the fifth entry of the attribute row.
              AgentEnum agentEnum = new AgentEnum((String)vecAttr.elementAt(4));
              CollectableComboBox combo = new CollectableComboBox(agentEnum.GetTranslatedNames(), agentEnum.GetValues(), DefaultFontPB);
              combo.setEnabled(!fReadOnly);
              combo.setActionCommand(EVENT_COMBO_CHANGED);
              combo.addActionListener(this);
              agentEnum.SetComboByValue(combo, hashValues.get(strAttrName).toString());
              GetGeneralPanel().add(combo, valueConstraints);
            }
            else if ( strAttrType.equals(Handler.ATTRTYPE_TEXT) ){
              AutoDisplayPopup.CollectableTextArea area = new AutoDisplayPopup.CollectableTextArea(hashValues.get(strAttrName).toString());
              area.setEditable(!fReadOnly);
              area.setBorder(BorderFactory.createEtchedBorder(1));
              area.setPreferredSize(new Dimension(150, 60));
              area.setFont(DefaultFontPB);
              GetGeneralPanel().add(area, valueConstraints);
            }
            else if ( strAttrType.equals(Handler.ATTRTYPE_STRING)  ||
                      strAttrType.equals(Handler.ATTRTYPE_INTEGER) ||
                      strAttrType.equals(Handler.ATTRTYPE_DOUBLE) ){
              AutoDisplayPopup.CollectableTextField field = new AutoDisplayPopup.CollectableTextField(hashValues.get(strAttrName).toString());
              field.setEditable(!fReadOnly);
              field.setFont(DefaultFontPB);
              if ( fReadOnly )
                field.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
              if ( hashValues.get(strAttrName).toString().length() == 0 )
                field.setPreferredSize(new Dimension(100, 20));
              GetGeneralPanel().add(field, valueConstraints);
              textAttributValueBalloon = new BalloonTip(field, strAttrName);
            }
            else if ( strAttrType.equals(Handler.ATTRTYPE_DATE) ){
              AutoDisplayPopup.CollectableTextField field = new AutoDisplayPopup.CollectableTextField(DateTools.FormatAs(hashValues.get(strAttrName).toString(), GetConsole()));
              field.setEditable(!fReadOnly);
              field.setFont(DefaultFontPB);
              if ( fReadOnly )
                field.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
              if ( hashValues.get(vecAttr.elementAt(0)).toString().length() == 0 )
                field.setPreferredSize(new Dimension(100, 20));
              GetGeneralPanel().add(field, valueConstraints);
              textAttributValueBalloon = new BalloonTip(field, strAttrName);
            }
            else if ( strAttrType.equals(Handler.ATTRTYPE_BOOL) ){
              // A boolean is true for "true" or "yes" in any case, or for "1"; anything else is
              // false.
              boolean fValue = false;
              String strValue = hashValues.get(vecAttr.elementAt(0)).toString();
              if ( strValue.toLowerCase().equals("true") ||
                   strValue.toLowerCase().equals("yes") ||
                   strValue.equals("1") )
                fValue = true;
              AutoDisplayPopup.CollectableCheckBox checkBox = new AutoDisplayPopup.CollectableCheckBox(fValue);
              checkBox.setFont(DefaultFontPB);
              checkBox.setEnabled(!fReadOnly);
              // Execute-while-fails gets its own command so actionPerformed can lock the
              // termination choices.
              if ( strAttrName.equals("_DB_ATTR_EXECUTEWHILEFAILS_") ){
                checkBox.setActionCommand(EVENT_CHECKBOX_EXECWHILEFAILS);
                if ( fValue )
                  fExecuteWhileFails = true;
              }
              else
                checkBox.setActionCommand(EVENT_CHECKBOX_CHANGED);
              checkBox.addActionListener(this);
              GetGeneralPanel().add(checkBox, valueConstraints);
              checkBoxAttributeBalloon = new BalloonTip(checkBox, strAttrName);
              // Kept so the user-assignment logic can enable or clear them. For user types both
              // attributes must be present, because they are dereferenced below.
              if ( strAttrName.equals("_DB_ATTR_INSTALLASUSER_") )
                checkInstallAsUser = checkBox;
              else if ( strAttrName.equals("_DB_ATTR_WAKEUPDEVICES_") )
                checkWakeupDevice = checkBox;
            }
          }
        }
      }
      // Sets the initial enabled states the same way the user-kiosk and policy handlers in
      // actionPerformed do.
      if ( strAssignmentType.equals(Handler.OBJECTTYPE_OPERULEUSERASSIGNS) ||
           strAssignmentType.equals(Handler.OBJECTTYPE_OPERULEUSERGROUPASSIGNS) ){
        cboxPrimaryUser.setEnabled(radioToDevice.isSelected());
        comboUserAssignPolicy.setEnabled(radioToDevice.isSelected());
        checkInstallAsUser.setEnabled(radioToUserKiosk.isSelected());
        if ( radioToDevice.isSelected() )
          checkInstallAsUser.setSelected(false);
        String strItem = (String)comboUserAssignPolicy.getSelectedItem();
        if ( strItem.equals(WidgetLocale.Lookup(Handler.DB_PARAM_ENUMASSIGNLOGIN)) ||
             strItem.equals(WidgetLocale.Lookup(Handler.DB_PARAM_ENUMASSIGNLOGOUT)) ){
          checkWakeupDevice.setSelected(false);
          checkWakeupDevice.setEnabled(false);
        }
      }
    }

    // Network install
    if ( iSupportNetworkInstall.intValue() != 0 ){
      // The install-mode row follows the attributes and takes the spare space.
      labelConstraints.gridx = 0;
      iRow++;
      labelConstraints.gridy = iRow;
      labelConstraints.gridwidth = 1;
      labelConstraints.fill = GridBagConstraints.HORIZONTAL;
      labelConstraints.anchor = GridBagConstraints.NORTH;
      labelConstraints.weightx = 1;
      labelConstraints.weighty = 1;
      labelConstraints.insets = new Insets(5, 10, 5, 5);
      Vector vecInstallOptions = new Vector();
      // The administrative option is listed only for MSI packages, compared ignoring case.
      vecInstallOptions.add(WidgetLocale.Lookup("_POPUP_SELECT_NORMALINSTALL_"));
      if ( strPackageType.equalsIgnoreCase("MSI") )
        vecInstallOptions.add(WidgetLocale.Lookup("_POPUP_SELECT_ADMINISTRATIVEINSTALL_"));
      vecInstallOptions.add(WidgetLocale.Lookup("_POPUP_SELECT_NETWORKINSTALL_"));
      labelNetworkInstall = new JLabel(WidgetLocale.Lookup("_SCHEDULE_NETWORKINSTALL_"));
      GetGeneralPanel().add(labelNetworkInstall, labelConstraints);
      valueConstraints.gridx = 1;
      valueConstraints.gridy = iRow;
      comboNetworkInstall = new JComboBox(vecInstallOptions);
      comboNetworkInstall.setActionCommand(EVENT_COMBO_NETWORKINSTALL_CHANGED);
      comboNetworkInstall.addActionListener(this);
      comboNetworkInstall.setUI(new MetalComboBoxUI());
      GetGeneralPanel().add(comboNetworkInstall, valueConstraints);
      comboNetworkInstall.setEnabled(true);
      String strSelected;
      // 1 selects administrative and 2 network install; other codes keep normal. If administrative
      // is not listed, setSelectedItem on this non-editable combo leaves the first item selected.
      switch ( iNetworkInstall ){
        case 1:
          strSelected = WidgetLocale.Lookup("_POPUP_SELECT_ADMINISTRATIVEINSTALL_");
          break;
        case 2:
          strSelected = WidgetLocale.Lookup("_POPUP_SELECT_NETWORKINSTALL_");
          break;
        default:
          strSelected = WidgetLocale.Lookup("_POPUP_SELECT_NORMALINSTALL_");
          break;
      }
      comboNetworkInstall.setSelectedItem(strSelected);
    }

    // Date d'activation de l'affectation
    if ( !strAssignmentType.equals(Handler.OBJECTTYPE_OPERULEUSERASSIGNS) &&
         !strAssignmentType.equals(Handler.OBJECTTYPE_OPERULEUSERGROUPASSIGNS) ){
      // Row 20 places the activation box below attribute rows with smaller display orders. With no
      // parameter rows, it takes row 0 and the spare space.
      GridBagConstraints panelConstraints = new GridBagConstraints();
      panelConstraints.gridx = 0;
      panelConstraints.gridy = 20;
      panelConstraints.gridwidth = 2;
      panelConstraints.fill = GridBagConstraints.HORIZONTAL;
      panelConstraints.anchor = GridBagConstraints.NORTH;
      panelConstraints.weightx = 1;
      panelConstraints.insets = new Insets(5, 5, 5, 10);
      if ( GetVectorParams() == null ){
        panelConstraints.gridy = 0;
        panelConstraints.weighty = 1;
      }
      panelAssignActivationDate = new JPanel();
      panelAssignActivationDate.setLayout(new GridBagLayout());
      TitledBorder tb = BorderFactory.createTitledBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, Color.GRAY), WidgetLocale.Lookup("_SCHEDULE_LABEL_ACTIVATIONDATE_"));
      panelAssignActivationDate.setBorder(BorderFactory.createCompoundBorder(tb,BorderFactory.createEmptyBorder(5,5,5,5)));

      radioAssignImmediatly = new JRadioButton(WidgetLocale.Lookup("_SCHEDULE_IMMEDIATLY_"));
      radioAssignImmediatly.setActionCommand(EVENT_RADIO_ASSIGNACTIVATE_IMMEDIATELY_CHANGED);
      radioAssignImmediatly.addActionListener(this);
      radioAssignImmediatlyBalloon = new BalloonTip(radioAssignImmediatly, "_SCHEDULE_IMMEDIATLY_");

      radioAssignDeferred = new JRadioButton(WidgetLocale.Lookup("_SCHEDULE_DEFERRED_"));
      radioAssignDeferred.setActionCommand(EVENT_RADIO_ASSIGNACTIVATE_DEFERRED_CHANGED);
      radioAssignDeferred.addActionListener(this);
      radioAssignDeferredBalloon = new BalloonTip(radioAssignDeferred, "_SCHEDULE_DEFERRED_");

      comboAssignCalendar = new DateComboBox(fDefault);
      comboAssignCalendar.setPreferredSize(new Dimension(120,25));
      comboAssignCalendar.setActionCommand(EVENT_COMBO_ASSIGNACTIVATE_DEFERREDDATE_CHANGED);
      comboAssignCalendar.addActionListener(this);

      labelAssignAt = new JLabel(WidgetLocale.Lookup("_SCHEDULE_AT_"));

      comboAssignHour = new JComboBox(ScheduleTools.GetVecHours());
      comboAssignHour.setActionCommand(EVENT_COMBO_ASSIGNACTIVATE_DEFERREDAT_CHANGED);
      comboAssignHour.setEditable(true);
      comboAssignHour.addActionListener(this);
      comboAssignHour.setUI(new MetalComboBoxUI());
      new BalloonTip(comboAssignHour, "_SCHEDULE_AT_");

      // Positionnement
      if ( !strAssignmentType.equals(Handler.OBJECTTYPE_SCANNERJOBASSIGN) &&
           !strAssignmentType.equals(Handler.OBJECTTYPE_RISCANNERJOBASSIGN) ){
        // Scanner-job types build these widgets but never add the panel, so LoadData can still
        // click them.
        GridBagConstraints assignConstraints = new GridBagConstraints();
        assignConstraints.fill = GridBagConstraints.HORIZONTAL;
        assignConstraints.anchor = GridBagConstraints.WEST;
        assignConstraints.gridx = 0;
        assignConstraints.gridy = 0;
        assignConstraints.weightx = 0.1;
        assignConstraints.insets = new Insets(7,7,7,7);
        AddToTab(panelAssignActivationDate, radioAssignImmediatly, assignConstraints);
        assignConstraints.gridx = 0;
        assignConstraints.gridy = 1;
        assignConstraints.weightx = 0.9;
        AddToTab(panelAssignActivationDate, radioAssignDeferred, assignConstraints);
        assignConstraints.gridx = 2;
        assignConstraints.gridy = 1;
        assignConstraints.weightx = 0.2;
        AddToTab(panelAssignActivationDate, labelAssignAt, assignConstraints);
        assignConstraints.gridx = 1;
        assignConstraints.gridy = 1;
        assignConstraints.weightx = 0.9;
        AddToTab(panelAssignActivationDate, comboAssignCalendar, assignConstraints);
        assignConstraints.gridx = 3;
        assignConstraints.gridy = 1;
        assignConstraints.weightx = 0.1;
        AddToTab(panelAssignActivationDate, comboAssignHour, assignConstraints);
        GetGeneralPanel().add(panelAssignActivationDate, panelConstraints);
      }

      // Both radios start unselected and the date widgets disabled until LoadData clicks one.
      radioAssignImmediatly.setSelected(false);
      radioAssignDeferred.setSelected(false);
      labelAssignAt.setEnabled(false);
      comboAssignCalendar.setEnabled(false);
      comboAssignHour.setEnabled(false);
    }
    // Added before CreateAndPlaceObjects adds the validity and frequency tabs, so this becomes tab
    // index 0.
    GetTabbedPanel().addTab(WidgetLocale.Lookup("_TABNAME_ASSIGNMENT_"), GetGeneralPanel());
    GetPanel().add(GetTabbedPanel(), "Center");
  }

   /**
   * Ajout d'un panel dans l'onglet des properties :
   * radio button user
   * @param hashAttrs
   * @return JPanel
   */
  private JPanel AddPanelUserAssignment(Hashtable hashAttrs){
    
    // Builds the device-or-kiosk radios, the not-only-primary-user box and the assignment policy
    // combo, and stores their loaded values as baselines for GetAssignment.
    JPanel panelUser = new JPanel(new GridBagLayout());
    
    GridBagConstraints constraints = new GridBagConstraints(); 
    
    constraints.insets= new Insets(5, 5, 5, 5);
    constraints.fill = GridBagConstraints.HORIZONTAL;
    constraints.weightx = 1;
    constraints.weighty = 0;
    constraints.anchor=GridBagConstraints.NORTH;
    constraints.gridx = 0;
    constraints.gridy = 0;
    constraints.gridwidth = 1;
    
    // Radio buttons
    radioToDevice   = new JRadioButton(WidgetLocale.Lookup("_LABEL_TODEVICELINKEDTOUSERS_"));
    radioToUserKiosk   = new JRadioButton(WidgetLocale.Lookup("_LABEL_ADVERTIZEUSERKIOSK_")); 
    constraints.gridwidth = 1;
    constraints.gridy++;
    panelUser.add(radioToDevice,constraints);
    constraints.gridx++;
    panelUser.add(radioToUserKiosk,constraints);
    // Unlike the activation radios, these two share a ButtonGroup, so selecting one clears the
    // other.
    ButtonGroup bgUser = new ButtonGroup();
    bgUser.add(radioToDevice);
    bgUser.add(radioToUserKiosk);
    
    // Checkboxes
    cboxPrimaryUser = new JCheckBox(" " + WidgetLocale.Lookup("_PREF_USERASSIGNMENTNOTONLYPRIMARYUSER_"));
    // The preference value shown here is replaced below by the assignment's own value.
    cboxPrimaryUser.setSelected(GetConsole().GetPreference("UserAssignmentNotOnlyPrimaryUser").equals("true") );
    constraints.gridy++;
    constraints.gridx=0;
    constraints.gridwidth = 2;
    panelUser.add(cboxPrimaryUser,constraints);
    new BalloonTip(cboxPrimaryUser, "_DB_ATTR_NOTONLYPRIMARYUSER_");
    
    JLabel labelUserAssignPolicy  = new JLabel(WidgetLocale.Lookup("_PREF_USER_ASSIGNMENTPOLICY_"));
    constraints.gridy++;
    constraints.gridwidth = 1;
    constraints.weighty=1;
    constraints.weightx=0;
    panelUser.add(labelUserAssignPolicy,constraints);
    AgentEnum agentEnum = AgentEnumList.GetAgentEnum(Handler.DB_PARAM_ENUMUSERASSIGNMENTPOLICY);
    comboUserAssignPolicy = new JComboBox(agentEnum.GetTranslatedNames());
    // The stored policy string is the baseline GetAssignment compares against.
    strAssignPolicy = (String)hashAttrs.get(Handler.DB_ATTRNAME_USERASSIGNPOLICY);
    agentEnum.SetComboByName(comboUserAssignPolicy,strAssignPolicy);
    comboUserAssignPolicy.setFont(DefaultFontPB);
    comboUserAssignPolicy.setUI(new MetalComboBoxUI());
    new BalloonTip(comboUserAssignPolicy, Handler.DB_ATTRNAME_USERASSIGNPOLICY);
    constraints.gridx = 1;
    constraints.weightx=1;
    panelUser.add(comboUserAssignPolicy,constraints);    
    
    // Listeners are attached before the values are set, but setSelected fires no action event, so
    // no handler runs during loading.
    radioToUserKiosk.setActionCommand(EVENT_USERKIOSK_CHANGED);
    radioToUserKiosk.addActionListener(this);  
    radioToDevice.setActionCommand(EVENT_USERKIOSK_CHANGED);
    radioToDevice.addActionListener(this); 
    cboxPrimaryUser.setActionCommand(EVENT_CHECKBOX_CHANGED);
    cboxPrimaryUser.addActionListener(this);
    comboUserAssignPolicy.setActionCommand(EVENT_COMBOUSERASSIGNPOLICY_CHANGED);
    comboUserAssignPolicy.addActionListener(this);
    
    // hashAttrs must hold Boolean values for both attributes, since they are cast and unboxed.
    fUserKiosk = ((Boolean)hashAttrs.get(Handler.DB_ATTRNAME_USERKIOSK)).booleanValue();
    radioToUserKiosk.setSelected(fUserKiosk);
    radioToDevice.setSelected(!fUserKiosk);
    fNotOnlyPrimaryUser = ((Boolean)hashAttrs.get(Handler.DB_ATTRNAME_NOTONLYPRIMARYUSER)).booleanValue();
    cboxPrimaryUser.setSelected(fNotOnlyPrimaryUser);
    
    return panelUser;
  }  

	/**
	 * Builds the validity tab when fTabValidity is set and the frequency tab when fTabFrequency is
	 * set. It must run after the mode flags are final, because fIsPatchGroup removes widgets.
	 */
	protected void CreateAndPlaceObjects(){
    
    // Balloon visibility for every balloon follows the BalloonTip preference.
    fDisplayBalloonTips = Boolean.parseBoolean(consoleServices.GetPreference("BalloonTip"));    
    BalloonTip.SetVisible(fDisplayBalloonTips);
    
    if ( fTabValidity){
			GridBagConstraints constraints 		= new GridBagConstraints();
			GridBagConstraints valueConstraints = new GridBagConstraints();
	
      panelValidity           = AddTabPanel(WidgetLocale.Lookup("_TABNAME_VALIDITY_"));
			
			// Activation date
			panelActivationDate = new JPanel();
			panelActivationDate.setLayout(new GridBagLayout());
			TitledBorder tb = BorderFactory.createTitledBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, Color.GRAY), WidgetLocale.Lookup("_SCHEDULE_LABEL_EXECUTIONDATE_"));
			panelActivationDate.setBorder(BorderFactory.createCompoundBorder(tb,BorderFactory.createEmptyBorder(5,5,5,5)));
			
			// Radio button
			radioDisable = new JRadioButton(WidgetLocale.Lookup("_SCHEDULE_DISABLE_"));
			// Each activation radio has its own command, and actionPerformed enforces the single
			// choice, since no ButtonGroup is used.
			radioDisable.setActionCommand(EVENT_RADIO_ACTIVATE_DISABLE_CHANGED);
			radioDisable.addActionListener(this);
			
			radioDisableBalloon = new BalloonTip(radioDisable, "_SCHEDULE_DISABLE_");
			
			radioImmediatly = new JRadioButton(WidgetLocale.Lookup("_SCHEDULE_IMMEDIATLY_"));
			radioImmediatly.setActionCommand(EVENT_RADIO_ACTIVATE_IMMEDIATELY_CHANGED);
			radioImmediatly.addActionListener(this);			
			radioImmediatlyBalloon = new BalloonTip(radioImmediatly, "_SCHEDULE_EXEC_IMMEDIATLY_");
			
			
			radioNextStartup = new JRadioButton(WidgetLocale.Lookup("_SCHEDULE_NEXTSTARTUP_"));
			radioNextStartup.setActionCommand(EVENT_RADIO_ACTIVATE_NEXTSTARTUP_CHANGED);
			radioNextStartup.addActionListener(this);
			radioNextStartupBalloon = new BalloonTip(radioNextStartup, "_SCHEDULE_NEXTSTARTUP_");
			
			radioDeferred = new JRadioButton(WidgetLocale.Lookup("_SCHEDULE_DEFERRED_"));
			radioDeferred.setActionCommand(EVENT_RADIO_ACTIVATE_DEFERRED_CHANGED);
			radioDeferred.addActionListener(this);			
			radioDeferredBalloon = new BalloonTip(radioDeferred, "_SCHEDULE_EXEC_DEFERRED_");
			
			
			comboCalendar = new DateComboBox(fDefault);
			comboCalendar.setPreferredSize(new Dimension(120,25));
			comboCalendar.setActionCommand(EVENT_COMBO_ACTIVATE_DEFERREDDATE_CHANGED);
			comboCalendar.addActionListener(this);
			
			labelAt = new JLabel(WidgetLocale.Lookup("_SCHEDULE_AT_"));
			
			// The hour combo is editable, so typed text reaches GetEnableTime and must be in HH:mm
			// form.
			comboHour = new JComboBox(ScheduleTools.GetVecHours());
			comboHour.setEditable(true);
			comboHour.setActionCommand(EVENT_COMBO_ACTIVATE_DEFERREDAT_CHANGED);
			comboHour.addActionListener(this);
			comboHour.setUI(new MetalComboBoxUI());
			new BalloonTip(comboHour, "_SCHEDULE_EXEC_AT_");
			
			// Positionnement
			JLabel labelValidity = new JLabel(WidgetLocale.Lookup("_SCHEDULE_VALIDITY_DETAILS_"));
			constraints.fill=GridBagConstraints.HORIZONTAL;
			constraints.anchor = GridBagConstraints.WEST;
			constraints.gridx = 0;
			constraints.gridy = 0;
			constraints.insets = new Insets(20,10,20,2);
			AddToTab(panelValidity, labelValidity, constraints);

			constraints.fill=GridBagConstraints.HORIZONTAL;
			constraints.anchor = GridBagConstraints.WEST;
			constraints.gridx = 0;
			constraints.gridy = 1;
			constraints.weightx = 1;
			constraints.insets = new Insets(2,10,2,2);
			AddToTab(panelValidity, panelActivationDate, constraints);			
			
			valueConstraints.fill=GridBagConstraints.HORIZONTAL; 
			valueConstraints.anchor=GridBagConstraints.WEST;
			valueConstraints.gridx = 0;
			valueConstraints.gridy = 0;
			valueConstraints.weightx = 0.1;
			valueConstraints.insets = new Insets(7,7,7,7);
			AddToTab(panelActivationDate, radioDisable, valueConstraints);	
			valueConstraints.gridy = 1;
			AddToTab(panelActivationDate, radioImmediatly, valueConstraints);
			valueConstraints.gridy = 2;
			AddToTab(panelActivationDate, radioNextStartup, valueConstraints);
			
			valueConstraints.gridy = 3;
			AddToTab(panelActivationDate, radioDeferred, valueConstraints);
			valueConstraints.gridx = 1;
			valueConstraints.gridy = 3;
			valueConstraints.weightx = 0.9;
			AddToTab(panelActivationDate, comboCalendar, valueConstraints);
			valueConstraints.gridx = 2;
			valueConstraints.gridy = 3;
			valueConstraints.weightx = 0.2;
			AddToTab(panelActivationDate, labelAt, valueConstraints);
			valueConstraints.weightx = 0.2;
			valueConstraints.gridx = 3;
			valueConstraints.gridy = 3;
			AddToTab(panelActivationDate, comboHour, valueConstraints);
			
			// Nothing starts selected and the date widgets start disabled; LoadData or a
			// constructor picks the choice.
			radioDisable.setSelected(false);
			radioImmediatly.setSelected(false);
			radioNextStartup.setSelected(false);
			radioDeferred.setSelected(false);
			labelAt.setEnabled(false);			
			comboCalendar.setEnabled(false);
			comboHour.setEnabled(false);
      
      // Termination
      panelTermination = new JPanel();
      panelTermination.setLayout(new GridBagLayout());
      
      TitledBorder tb2 = BorderFactory.createTitledBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, Color.GRAY), WidgetLocale.Lookup("_SCHEDULE_LABEL_TERMINATION_"));
      panelTermination.setBorder(BorderFactory.createCompoundBorder(tb2,BorderFactory.createEmptyBorder(5,5,5,5)));
      
      // Radio button
      if(!fIsPatchGroup)
      {
    	  radioRunForever = new JRadioButton(WidgetLocale.Lookup("_SCHEDULE_RUNFOREVER_"));
	      radioRunForever.setActionCommand(EVENT_RADIO_TERMINATE_RUNFOREVER_CHANGED);
	      radioRunForever.addActionListener(this);      
	      
	      radioRunForeverBalloon = new BalloonTip(radioRunForever, "_SCHEDULE_RUNFOREVER_");
      }
            
      // Stop-on is a check box, so it combines with either run forever or stop after.
      checkStopOn = new JCheckBox(WidgetLocale.Lookup("_SCHEDULE_STOPON_"));
      checkStopOn.setActionCommand(EVENT_CHECK_TERMINATE_STOPON_CHANGED);
      checkStopOn.addActionListener(this);
      
      checkStopOnBalloon = new BalloonTip(checkStopOn, "_SCHEDULE_STOPON_");
      
      comboStopOnCalendar = new DateComboBox(fDefault);
      comboStopOnCalendar.setPreferredSize(new Dimension(120,25));
      comboStopOnCalendar.setActionCommand(EVENT_COMBO_TERMINATE_STOPONDATE_CHANGED);
      comboStopOnCalendar.addActionListener(this);
      
      labelStopOnAt = new JLabel(WidgetLocale.Lookup("_SCHEDULE_AT_"));
      
      comboStopOnHour = new JComboBox(ScheduleTools.GetVecHours());
      comboStopOnHour.setEditable(true);
      comboStopOnHour.setActionCommand(EVENT_COMBO_TERMINATE_STOPONAT_CHANGED);
      comboStopOnHour.addActionListener(this);
      comboStopOnHour.setUI(new MetalComboBoxUI());
      
      new BalloonTip(comboStopOnHour, "_SCHEDULE_TERMINATE_AT_");
      
      if ( !fIsPatchGroup){
        radioStopAfter = new JRadioButton(WidgetLocale.Lookup("_SCHEDULE_STOPAFTER_"));
	      radioStopAfter.setActionCommand(EVENT_RADIO_TERMINATE_STOPAFTER_CHANGED);
	      radioStopAfter.addActionListener(this);
	      
	      radioStopAfterBalloon = new BalloonTip(radioStopAfter, "_SCHEDULE_STOPAFTER_");
	      
	      // comboStopAfter gets no action command, so its events carry the JComboBox default
	      // command and reach the superclass handler; the OK state is still recomputed afterward.
	      comboStopAfter = new JComboBox(ScheduleTools.GetVecExecutionCount());
	      comboStopAfter.addActionListener(this);
	      comboStopAfter.setUI(new MetalComboBoxUI());
      }
      
      // Positionnement
      constraints.fill=GridBagConstraints.HORIZONTAL;
      constraints.anchor = GridBagConstraints.NORTH;
      constraints.gridx = 0;
      constraints.gridy = 2;
      constraints.weighty = 1;
      constraints.insets = new Insets(2,10,2,2);
      AddToTab(panelValidity, panelTermination, constraints); 
      
      valueConstraints.fill=GridBagConstraints.HORIZONTAL;
      valueConstraints.anchor=GridBagConstraints.WEST;
      valueConstraints.gridx = 0;
      valueConstraints.gridy = 0;
      if ( !fIsPatchGroup ){
        AddToTab(panelTermination, radioRunForever, valueConstraints);
        valueConstraints.gridy = 1;
        AddToTab(panelTermination, radioStopAfter, valueConstraints);
      }

      valueConstraints.gridy = 2;
      AddToTab(panelTermination, checkStopOn, 0, 2);
      valueConstraints.gridx = 2;
      valueConstraints.gridy = 2;
      AddToTab(panelTermination, labelStopOnAt, valueConstraints);
    if ( !fIsPatchGroup ){
      valueConstraints.gridx = 1;
      valueConstraints.gridy = 1;
      AddToTab(panelTermination, comboStopAfter, valueConstraints);
    }
      valueConstraints.gridx = 1;
      valueConstraints.gridy = 2;
      AddToTab(panelTermination, comboStopOnCalendar, valueConstraints);
      valueConstraints.gridx = 3;
      valueConstraints.gridy = 2;
      AddToTab(panelTermination, comboStopOnHour, valueConstraints);         
    // Patch groups have no run-forever or stop-after widgets.
    if ( !fIsPatchGroup ){
      SetSelected(radioRunForever,false);
      radioStopAfter.setSelected(false);
      comboStopAfter.setEnabled(false);
    }
      checkStopOn.setSelected(false);
      comboStopOnHour.setEnabled(false);
      labelStopOnAt.setEnabled(false);
      comboStopOnCalendar.setEnabled(false);
		}
		// The frequency panel is given this dialog, and its listeners are attached once its tab
		// has been added.
		if ( fTabFrequency ){
      panelFrequency = new FrequencyPanel(WidgetLocale.Lookup("_TABNAME_FREQUENCY_"), consoleServices, this);
      GetTabbedPanel().addTab(WidgetLocale.Lookup("_TABNAME_FREQUENCY_"), panelFrequency);
      panelFrequency.AddActionListeners();
		}
	}
	

	/**
	 * Keeps the activation radios, the termination radios and the assignment activation radios
	 * each down to one choice. It enables the date widgets that belong to a deferred or stop-on
	 * choice and applies the execute-while-fails and user-assignment rules.
	 */
	public void actionPerformed(ActionEvent e){
		if ( e.getActionCommand().equals(EVENT_RADIO_ACTIVATE_DISABLE_CHANGED) ){
			// Clicking an already selected radio deselects it, because these radios share no
			// ButtonGroup; the else branch selects it again so one choice always stays.
			if ( radioDisable.isSelected() ){
				radioImmediatly.setSelected(false);
				radioNextStartup.setSelected(false);
				radioDeferred.setSelected(false);
				comboHour.setEnabled(false);
				labelAt.setEnabled(false);
				comboCalendar.setEnabled(false);
			}
			else
				radioDisable.setSelected(true);
		}
		else if ( e.getActionCommand().equals(EVENT_RADIO_ACTIVATE_IMMEDIATELY_CHANGED) ){
			if ( radioImmediatly.isSelected() ){
				radioDisable.setSelected(false);
				radioNextStartup.setSelected(false);
				radioDeferred.setSelected(false);
				comboHour.setEnabled(false);
				labelAt.setEnabled(false);
				comboCalendar.setEnabled(false);
			}
			else
				radioImmediatly.setSelected(true);
		}
		else if ( e.getActionCommand().equals(EVENT_RADIO_ACTIVATE_NEXTSTARTUP_CHANGED) ){
			if ( radioNextStartup.isSelected() ){
				radioDisable.setSelected(false);
				radioImmediatly.setSelected(false);
				radioDeferred.setSelected(false);
				comboHour.setEnabled(false);
				labelAt.setEnabled(false);
				comboCalendar.setEnabled(false);
			}
			else
				radioNextStartup.setSelected(true);
		}
		else if ( e.getActionCommand().equals(EVENT_RADIO_ACTIVATE_DEFERRED_CHANGED) ){
			// Only the deferred choice enables the date and hour widgets that GetEnableTime reads.
			if ( radioDeferred.isSelected() ){
				radioDisable.setSelected(false);
				radioImmediatly.setSelected(false);
				radioNextStartup.setSelected(false);
				comboHour.setEnabled(true);
				labelAt.setEnabled(true);
				comboCalendar.setEnabled(true);
			}
			else
				radioDeferred.setSelected(true);
		}
		else if ( e.getActionCommand().equals(EVENT_COMBO_ACTIVATE_DEFERREDDATE_CHANGED) ){
		}
		else if ( e.getActionCommand().equals(EVENT_COMBO_ACTIVATE_DEFERREDAT_CHANGED) ){
		}
		else if ( e.getActionCommand().equals(EVENT_RADIO_TERMINATE_RUNFOREVER_CHANGED) ){
			// Uses the null-safe helpers because patch groups lack these widgets.
			if ( radioRunForever.isSelected() ){
				SetSelected(radioStopAfter,false);
				SetEnabled(comboStopAfter,false);
			}
			else
				SetSelected(radioRunForever,true);
		}
		else if ( e.getActionCommand().equals(EVENT_CHECK_TERMINATE_STOPON_CHANGED) ){
			// The stop-on date widgets follow the check box state.
			if ( checkStopOn.isSelected() ){
				comboStopOnHour.setEnabled(true);
				labelStopOnAt.setEnabled(true);
				comboStopOnCalendar.setEnabled(true);
			}
			else{
        comboStopOnHour.setEnabled(false);
        labelStopOnAt.setEnabled(false);
        comboStopOnCalendar.setEnabled(false);
      }
		}
		else if ( e.getActionCommand().equals(EVENT_RADIO_TERMINATE_STOPAFTER_CHANGED) ){
			if ( radioStopAfter.isSelected() ){
				SetSelected(radioRunForever,false);
				SetEnabled(comboStopAfter,true);
			}
			else
				SetSelected(radioStopAfter,true);
		}
		else if ( e.getActionCommand().equals(EVENT_COMBO_TERMINATE_STOPONDATE_CHANGED) ){
		}
		else if ( e.getActionCommand().equals(EVENT_COMBO_TERMINATE_STOPONAT_CHANGED) ){
		}
		else if ( e.getActionCommand().equals(EVENT_COMBO_TERMINATE_STOPAFTER_CHANGED) ){
		}
		else if ( e.getActionCommand().equals(EVENT_CHECKBOX_CHANGED) ){
		}
		else if ( e.getActionCommand().equals(EVENT_COMBO_CHANGED) ){
		}
		else if ( e.getActionCommand().equals(EVENT_COMBOUSERASSIGNPOLICY_CHANGED) ){
			// Login and logout policies clear and disable wake-up devices; any other policy
			// enables it again.
			String strItem = (String)comboUserAssignPolicy.getSelectedItem();
			if ( strItem.equals(WidgetLocale.Lookup(Handler.DB_PARAM_ENUMASSIGNLOGIN)) ||
					 strItem.equals(WidgetLocale.Lookup(Handler.DB_PARAM_ENUMASSIGNLOGOUT))){
				checkWakeupDevice.setSelected(false);
				checkWakeupDevice.setEnabled(false);
			}
			else
				checkWakeupDevice.setEnabled(true);
		}	
		else if ( e.getActionCommand().equals(EVENT_RADIO_ASSIGNACTIVATE_IMMEDIATELY_CHANGED) ){
			if ( radioAssignImmediatly.isSelected() ){
				radioAssignDeferred.setSelected(false);
				comboAssignHour.setEnabled(false);
				labelAssignAt.setEnabled(false);
				comboAssignCalendar.setEnabled(false);
			}
			else
				radioAssignImmediatly.setSelected(true);
		}
		else if ( e.getActionCommand().equals(EVENT_RADIO_ASSIGNACTIVATE_DEFERRED_CHANGED) ){
			if ( radioAssignDeferred.isSelected() ){
				radioAssignImmediatly.setSelected(false);
				comboAssignHour.setEnabled(true);
				labelAssignAt.setEnabled(true);
				comboAssignCalendar.setEnabled(true);
			}
			else
				radioAssignDeferred.setSelected(true);
    }
		else if ( e.getActionCommand().equals(EVENT_FREQUENCY_CHANGED) ){
      // Returns early after setting OK from the panel's validity, the same result the common tail
      // below would give.
      if ( panelFrequency != null ){
        buttonOk.setEnabled(panelFrequency.IsValid());
        fModification = panelFrequency.IsValid();
      }
      else{
        buttonOk.setEnabled(true);
        fModification = true;
      }
      return;
    }    
		else if ( e.getActionCommand().equals(EVENT_CHECKBOX_EXECWHILEFAILS) ){
			// When checked, termination is locked to stop after the first count, index 0, and the
			// choices are disabled. When unchecked, they are enabled again without changing the
			// selection.
			if ( ((AutoDisplayPopup.CollectableCheckBox)e.getSource()).isSelected() ) {
			    	SetSelected(radioStopAfter, true);
			    	SetSelected(radioRunForever,false);
			    	if ( comboStopAfter != null )
			    	comboStopAfter.setSelectedIndex(0);
				    SetEnabled(radioStopAfter,false);
		          	SetEnabled(radioRunForever,false);
		            SetEnabled(comboStopAfter,false);
			    }
			else{
		    	SetEnabled(radioStopAfter,true);
	          	SetEnabled(radioRunForever,true);
	            SetEnabled(comboStopAfter,true);			
			}
		}
    else if ( e.getActionCommand().equals(EVENT_USERKIOSK_CHANGED) ){
      // Device mode enables the primary-user box and the policy combo. Kiosk mode enables
      // install-as-user, which is cleared when device mode is chosen.
      cboxPrimaryUser.setEnabled(radioToDevice.isSelected());
      comboUserAssignPolicy.setEnabled(radioToDevice.isSelected());
      checkInstallAsUser.setEnabled(radioToUserKiosk.isSelected());
      if (radioToDevice.isSelected())
        checkInstallAsUser.setSelected(false);
    }    
		else
			super.actionPerformed(e);
		// Runs after every branch above, including the empty ones and the superclass path. OK is
		// enabled when the frequency panel is valid, or always when there is no panel.
		if ( panelFrequency != null ){
			buttonOk.setEnabled(panelFrequency.IsValid());
			fModification = panelFrequency.IsValid();
		}
		else{
			buttonOk.setEnabled(true);
			fModification = true;
		}
	}
  
  /**
   * Builds the attribute rows from the type metadata, reads the assignment's values into the
   * parameter rows and returns its schedule id. CreateAndPlaceAssignmentProperties and
   * GetAssignment depend on this state, so it must run first.
   */
  private Integer GetScheduleIdAndAttributes() {
    AgentXmlProxy proxy = consoleServices.GetAgentProxy();
    // Starts a fresh list so a repeated call does not append duplicate rows.
    SetVectorAttrs(new Vector());    
    Vector vecAttributes = consoleServices.GetObjectTypeAttributes(strAssignmentType);
    if ( vecAttributes != null ){
      for( int i=0; i<vecAttributes.size();i++){
        ObjectTypeAttr attr = (ObjectTypeAttr)vecAttributes.elementAt(i);
        Vector vecAttr = new Vector();
        String strAttrName = attr.strName;
        String strAttrType = attr.strAttrType;
        Integer iDisplayOrder = attr.iDisplayOrder;        
        Boolean fReadOnly   = attr.fReadOnly;
        vecAttr.add(strAttrName);
        vecAttr.add(strAttrType);
        vecAttr.add(fReadOnly);
        vecAttr.add(iDisplayOrder);
        // The enum group is added only when it is non-empty, so rows have four or five entries and
        // only enum rows read index 4.
        if ( attr.strEnumGroup.length() != 0 )
          vecAttr.add(attr.strEnumGroup);
        GetVectorAttrs().add(vecAttr); 
      }
    }
    
    // Stays 0 when the read fails or returns no rows, and the parameter rows are then not set.
    Integer iScheduleId = new Integer(0);
    
    Hashtable hashParams = new Hashtable();
    hashParams.put(Handler.DB_PARAM_OBJECTTYPE, strAssignmentType);
    hashParams.put(Handler.DB_PARAM_OBJECTID, iAssignmentId);
    if ( proxy.PerformAction(Handler.DB_ACTNAME_OBJECT_GETATTR, hashParams)){
      Vector vecParams = proxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
      if ( vecParams != null ){
        Hashtable hashValues = (Hashtable)vecParams.elementAt(0);
        iScheduleId = (Integer)hashValues.get(Handler.DB_PARAM_SCHEDULEID);
        // A user or user-group assignment with no schedule gets a new scheduler entry linked
        // through ScheduleId, and that id is also written into the loaded row.
        if ( (strAssignmentType.equals(Handler.OBJECTTYPE_OPERULEUSERASSIGNS) ||
              strAssignmentType.equals(Handler.OBJECTTYPE_OPERULEUSERGROUPASSIGNS) 
             ) && iScheduleId.intValue() == 0) {
          iScheduleId = ObjectTools.CreateObject("Schedule_" + iAssignmentId, 
            Handler.OBJECTTYPE_SCHEDULERENTRY, GetConsole());
          Hashtable hashParam = new Hashtable();
          hashParam.put("ScheduleId", iScheduleId);
          hashValues.put("ScheduleId", iScheduleId);
          int iResult = ObjectTools.SetAttributes(iAssignmentId, 
                     strAssignmentType,
                     hashParam,consoleServices);
          // On success, the row list is reduced to the updated row.
          if ( iResult == 0 ) {
            vecParams.clear();
            vecParams.add(hashValues);
          }
        }
        SetVectorParams(vecParams);
      }
    }

    return iScheduleId;
  }
  
  /**
   * Keeps only writable attributes and gives a few known ones default values, some fixed and some
   * from operation-rule system variables, in a single parameter row. Writable attributes not
   * listed here get no default. Used where the assignment is not read from the server.
   */
  protected void GetReadOnlyAttributes()   {
    SetVectorAttrs(new Vector());    
    Vector vecAttributes = consoleServices.GetObjectTypeAttributes(strAssignmentType);
    Vector vecParams = new Vector();    
    Hashtable hashParams=new Hashtable();
    
    if ( vecAttributes != null ){
      for( int i=0; i<vecAttributes.size();i++){
        ObjectTypeAttr attr = (ObjectTypeAttr)vecAttributes.elementAt(i);
        Vector vecAttr = new Vector();
        String strAttrName = attr.strName;
        String strAttrType = attr.strAttrType;
        Integer iDisplayOrder = attr.iDisplayOrder;        
        Boolean fReadOnly   = attr.fReadOnly;
        // These rows have four entries; no enum group is stored.
        if ( !fReadOnly ) {
          vecAttr.add(strAttrName);
          vecAttr.add(strAttrType);
          vecAttr.add(fReadOnly);
          vecAttr.add(iDisplayOrder);
          GetVectorAttrs().add(vecAttr);
          if (strAttrName.equals("_DB_ATTR_BYPASSTRANSWINDOW_"))
            hashParams.put(strAttrName, new Boolean(false));
          else if (strAttrName.equals("_DB_ATTR_WAKEUPDEVICES_"))
            hashParams.put(strAttrName, SystemVariable.GetSysVar(Handler.DB_SYSVAR_GROUP_OPRULE, "_DB_SYSVAR_OPRULE_WAKEUPDEVICES_").Value());
          else if (strAttrName.equals("_DB_ATTR_UPLOADSTATUS_"))
            hashParams.put(strAttrName, SystemVariable.GetSysVar(Handler.DB_SYSVAR_GROUP_OPRULE, "_DB_SYSVAR_OPRULE_UPLOADSTATUSFOROPRULE_").Value());
          else if (strAttrName.equals("IsActive"))
            hashParams.put(strAttrName, new Boolean(true));
          else if (strAttrName.equals("_DB_ATTR_EXECUTEWHILEFAILS_"))
            hashParams.put(strAttrName, new Boolean(false));
          else if (strAttrName.equals("_DB_ATTR_UPLOADSTATUSEVERYEXEC_"))
            hashParams.put(strAttrName, new Boolean(false));  
          else if (strAttrName.equals("_DB_ATTR_RUNASCURRENTUSER_"))
            hashParams.put(strAttrName, new Boolean(false));  
        }
      }
    }
    // A single row, because CreateAndPlaceAssignmentProperties and GetAssignment read only element
    // 0.
    vecParams.add(hashParams);
    SetVectorParams(vecParams);
    
    return;
  }

  /**
   * Null when no validity tab was built.
   */
  public JPanel GetPanelValidity(){
    return panelValidity;
  }
  
  /**
   * Inserts the panel at index 0 whatever iPosition is; iPosition only picks which tab is
   * selected. OK is enabled, but fModification stays false.
   */
  public void AddTab(JPanel panel, String strTitle, int iPosition){
    
    GetTabbedPanel().insertTab(WidgetLocale.Lookup(strTitle), null, panel, null,0);
    GetTabbedPanel().setSelectedIndex(iPosition);
    buttonOk.setEnabled(true);
    fModification = false;
  }

  /**
   * Reflects the last OK-state computation; LoadData and AddTab set it to false.
   */
  public boolean IsModificationNeeded() {
    return fModification;
  }

	
	/**
	 * Null-safe because patch groups and some modes never create the termination widgets.
	 */
	private void SetSelected( JRadioButton jrb, boolean fSelected){
		if ( jrb != null )
			jrb.setSelected(fSelected);
	}
	private void SetEnabled( Component c, boolean fEnabled){
		if ( c != null )
			c.setEnabled(fEnabled);
	}
	
	/**
	 * Hiding removes tab 0, which assumes the assignment tab was added first; showing appends it
	 * at the end.
	 */
	public void SetTabAssign(boolean fTabAssign){
		this.fTabAssign= fTabAssign;
		if ( !this.fTabAssign)
			GetTabbedPanel().removeTabAt(0);
		else
			GetTabbedPanel().addTab(WidgetLocale.Lookup("_TABNAME_ASSIGNMENT_"), GetGeneralPanel());
	}

  
}

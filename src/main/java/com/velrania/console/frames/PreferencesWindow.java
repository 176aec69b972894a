/*
 * Shows the console's user preferences in a resizable dialog and writes the chosen values back
 * when OK is pressed; a column of toggle buttons on the left swaps one section panel at a time
 * into a scrollable content area. The constructor first copies most stored preferences from the
 * parent ConsoleNodeServices into the str, f and i fields. It then calls CreateAndPlaceObjects,
 * which builds each section's widgets from those copies, so the copies must be loaded before any
 * widget exists. SaveAllParams later compares each widget with its copy, calls SetPreference for
 * changed or always-written values, sends all administrator preferences once, and requests a full
 * restart when a flagged change needs one. actionPerformed serves the window's own buttons and
 * radios by action command, and GetAssignEnableTime and SetAssignEnableTime convert between the
 * stored activation time and the date and hour combos.
 */
package com.velrania.console.frames;

import com.l2fprod.common.swing.JButtonBar;
import com.velrania.console.StatusBar;
import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.popup.PopupBase;
import com.velrania.console.popup.SchedulePopup;
import com.velrania.console.popup.panel.AlertManagementConfigurationPanel;
import com.velrania.console.popup.panel.PMInstallOptionPanel;
import com.velrania.console.popup.panel.PMPostInstallOptionPanel;
import com.velrania.console.popup.panel.PMPreInstallOptionPanel;
import com.velrania.console.utils.AgentEnum;
import com.velrania.console.utils.AgentEnumList;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.BalloonTip;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.CheckLicensesRights;
import com.velrania.console.utils.CurrencyConverter;
import com.velrania.console.utils.DateComboBox;
import com.velrania.console.utils.DocumentJTextFieldFilter;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.ScheduleTools;
import com.velrania.console.utils.SizeConverter;
import com.velrania.console.utils.SystemVariable;
import com.velrania.console.utils.WidgetLocale;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.TimeZone;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.metal.MetalComboBoxUI;

/**
 * The window is its own ActionListener: each button, radio or combo it creates gets a distinct
 * action command from the EVENT_ constants, and actionPerformed dispatches on that string.
 * Commands it does not recognise fall through to PopupBase.actionPerformed.
 */
public class PreferencesWindow extends PopupBase implements ActionListener
{
	/* data private members */
	private ConsoleNodeServices ParentWindow = null;
	/**
	 * Values as they were read from the preferences when the window opened. SaveAllParams compares
	 * widget contents against these strings to decide whether a preference changed and whether a
	 * restart is needed, so they must not be updated while the window is open.
	 */
	private String		strRowsPerPage = null;
	private String		strRowPadding = null;
	private String 	strFontHeight = null;
	private String		strFontType = null;
	private String		strTopNodes = null;
	private String		strLanguage = null;
	private String		strTimeZone = null;
	private String		strTimeZoneOffset = null;
	private String		strDateFormat = null;
	private String		strLook = null;
	private String		strSkinTheme = null;
	private String		strAssignActivation = null;
	private String		strUnassignActivation = null;
	private String		strAutoRefreshInterval = null;
	private String		strQuickAutoRefreshInterval = null;
	/**
	 * Set in the constructor when the stored refresh interval starts with '-', which marks the
	 * automatic refresh as switched off. CreateAndPlaceObjects uses the flag to untick the
	 * matching checkbox once the sliders exist.
	 */
	private boolean		fAutoRefreshDisabled = false;
	private boolean		fQuickAutoRefreshDisabled = false;
	private boolean		fOpenProperties = false;
	private boolean 	fEmptyFields = false;
	/**
	 * Activation time for assignments as stored under EnableTime. Zero means immediate activation,
	 * negative values are relative to ENABLETIME_TODAY or ENABLETIME_TOMORROW, and positive values
	 * are absolute seconds. See SetAssignEnableTime.
	 */
	private Integer		iGivenAssignEnableTime = new Integer(0);
	/**
	 * Delays in the form stored in the preferences. They are also used as the fallback when the
	 * matching text field is left empty at save time.
	 */
	private Integer		iLockDownDelay = new Integer(0);
	private Integer		iWaitingPopupDelay = new Integer(0);
	/**
	 * Mail address of the current administrator, read from the server in the constructor. It stays
	 * empty when the lookup fails. The alert management section uses it to disable e-mail alerts
	 * and to warn the user.
	 */
	private String 		strMailAddress = "";


	private JPanel		mainPanel = null;
	private JComboBox	comboBoxLookNFeel = null;
	private JComboBox	comboBoxLanguage = null;
	/**
	 * True when the stored TimeZone was empty, meaning the JVM default zone is in use. Set in
	 * CreateAndPlaceObjects and read by SaveAllParams to choose between the two time-zone save
	 * paths.
	 */
	private boolean	fDefaultTimezone = false;
	private JPanel		panelTimeZone = null;
	private JRadioButton	radioDefaultTimeZone = null;
	private JRadioButton	radioTimeZone = null;
	private JComboBox	comboBoxTimeZone = null;

	private JComboBox	comboBoxDateFormat = null;

	private JComboBox	comboBoxFonts = null;
	private JComboBox	comboBoxSizes = null;

	private JCheckBox	checkAutoRefreshEnabled = null;
	private JSlider		sliderAutoRefresh = null;
	private JLabel		labelAutoRefreshValue = null;
	private JCheckBox	checkQuickAutoRefreshEnabled = null;
	private JSlider		sliderQuickAutoRefresh = null;
	private JLabel	labelQuickAutoRefreshValue = null;
	private JLabel 	labelAutoRefresh = null;
	private JLabel 	labelQuickAutoRefresh = null; 
	private	JTextField normalRefreshDisplay = null;
	private	JTextField quickRefreshDisplay = null;

	private JCheckBox	checkOpenProperties = null;

	private JComboBox	comboBoxAssign = null;
	private JComboBox	comboBoxUnassign = null;
	

	private JPanel 			panelAssignActivationDate;
	private JRadioButton 	radioAssignImmediatly;
	private JRadioButton 	radioAssignDeferred;
	private JLabel 			labelAssignAt;
	private DateComboBox 	comboAssignCalendar;
	private JComboBox 		comboAssignHour;

	private String			strUserAssignmentPolicy;

	/**
	 * Loaded from UserAssignmentNotOnlyPrimaryUser. It is true only for the exact string "true".
	 */
	private boolean 		fNotOnlyPrimaryUser = false;
	private	JCheckBox		cboxPrimaryUser;
	private	JComboBox		comboUserAssignPolicy;

	/**
	 * OK handlers for the three colour dialogs, created at the end of the constructor. Each copies
	 * the chooser's colour into the working colour field and repaints the matching swatch. Cancel
	 * passes no listener, so the working colour stays as it was.
	 */
	private ActionListener	okListener1 = null;
	private ActionListener	okListener2 = null;
	private ActionListener 	okListenerGrids = null;
	/**
	 * A new chooser is created every time its Modify button is pressed, seeded with the current
	 * working colour.
	 */
	private JColorChooser	chooser1 = null;
	private JColorChooser	chooser2 = null;
	private JColorChooser	chooserGrids = null;
	private JButton 	buttonColor1 = null;
	private JButton 	buttonColor2 = null;
	private JButton 	buttonGrids = null;
	private JButton 	buttonScheduleEntries = null;
	private JCheckBox 	checkEmptyFields = null;

	/**
	 * Each colour exists twice. The plain field, such as Line1Color, is the working value changed
	 * by the colour dialog. The Ref field keeps the colour loaded at construction, and
	 * SaveAllParams writes the preference only when the two differ.
	 */
	private Color 			Line1Color = null;
	private Color 			colorLine1Ref = null;
	/**
	 * Read-only one-character text fields used as colour swatches. Only their background is
	 * meaningful.
	 */
	private JTextField	Line1Display = null;
	private Color 			Line2Color = null;
	private Color 			colorLine2Ref = null;
	private	JTextField	Line2Display = null;
	private Color		 	GridsColor = null;
	private Color		 	colorGridsRef = null;
	private JTextField	GridsDisplay = null;
	private JTextField 	textTopNodes = null;
	private JTextField 	textLockDown = null;
	private JTextField 	textWaitingPopup = null;
	private JTextField	textCellHeight = null;
	private JTextField	textRowsPerPage = null;
	/**
	 * Sample text whose font is replaced whenever the font family or size combo fires
	 * EVENT_PREVIEW.
	 */
	private JLabel			previewLabel = null;

	private	JCheckBox		checkSearchCase = null;
	private	JCheckBox		checkAdvancedSearchAsDefault = null;
	private	JCheckBox		checkTopologyMembersAsDefault = null;
	private	JCheckBox		checkFilter = null;
	private	JCheckBox		checkLog = null;
	private	boolean 			fSearchCase = false;
	private	boolean 			fAdvancedSearchAsDefault = false;
	private	boolean 			fTopologyMembersAsDefault = false;
	private	boolean 			fPatchNameFilter = false;
	private	boolean 			fLogDisplay = false;

	private	JComboBox 		comboBoxClick = null;
	/**
	 * Either "1" or "2", matching the items of comboBoxClick.
	 */
	private	String 			strTreeMouseClick;

	private	JCheckBox		checkBalloonTip = null;
	private	boolean 		fBalloonTip = false;
	
	private	JCheckBox		checkQuickStartDisplay = null;
	/**
	 * The default of true is always overwritten in the constructor from the QuickStartDisplay
	 * preference.
	 */
	private	boolean			fQuickStartDisplay = true;

	private	JCheckBox		checkEnableFullPath = null;
	private	boolean			fEnableFullPath = false;
	
	private	JCheckBox		checkSurvey = null;
	private	boolean			fSurveyEnable = false;

	private	JTextField	textMailServer;
	private	JTextField	textMailPort;
	private	JComboBox		comboAuthentication;
	private	JTextField	textUserName;
	private	JPasswordField	textPassword;

	private	PMPreInstallOptionPanel 	preInstallPropertiesPanel;
	/**
	 * Public, unlike its sibling panels, so other classes can reach it directly.
	 */
	public	PMInstallOptionPanel 			installPropertiesPanel;
	private	PMPostInstallOptionPanel	postInstallPropertiesPanel;
	private	AlertManagementConfigurationPanel panelAlertManagement;

	/**
	 * Left-column section buttons. sectionOpeRul and sectionPatchGroup stay null when the licence
	 * or capability checks in CreateAndPlaceObjects leave them out, which is why SetCurrentSection
	 * tests each one for null.
	 */
	private JToggleButton sectionGeneral;
	private JToggleButton sectionTables;
	private JToggleButton sectionFonts;
	private JToggleButton sectionOpeRul;
	private JToggleButton sectionEMail;
	private JToggleButton sectionMisc;
	private JToggleButton sectionPatchGroup;
	private JToggleButton sectionAlertManagement;


	/**
	 * Action command strings that route events from this window's own widgets into
	 * actionPerformed. Each must be unique among the commands this window listens to.
	 */
	static private final String EVENT_COLOR1 = "event_color1";
	static private final String EVENT_COLOR2 = "event_color2";
	static private final String EVENT_GRIDS = "event_grids";
	static private final String EVENT_PREVIEW = "event_preview";
	static private final String EVENT_SCHEDULEENTRY = "event_scheduleentry";
	static private final String EVENT_RADIO_DEFAULT_TIMEZONE_CHANGED = "event_radio_default_timezone_changed";
	static private final String EVENT_RADIO_TIMEZONE_CHANGED = "event_radio_timezone_changed";
	static private final String EVENT_RADIO_ASSIGNACTIVATE_IMMEDIATELY_CHANGED = "event_radio_assignact_immediately_changed";
	static private final String EVENT_RADIO_ASSIGNACTIVATE_DEFERRED_CHANGED = "event_radio_assignact_deferred_changed";
	/**
	 * The calendar and hour combos send these two commands, but actionPerformed has no branch for
	 * them, so they reach PopupBase.actionPerformed.
	 */
	static private final String EVENT_COMBO_ASSIGNACTIVATE_DEFERREDDATE_CHANGED = "event_combo_assignact_deferreddate_changed";
	static private final String EVENT_COMBO_ASSIGNACTIVATE_DEFERREDAT_CHANGED = "event_combo_assignact_deferredat_changed";

	/**
	 * Groups the section toggle buttons so that only one appears pressed. SetCurrentSection also
	 * walks this group to disable the other sections.
	 */
	private ButtonGroup m_leftGroup;

	
	/* constructor */
	public PreferencesWindow(ConsoleNodeServices parent)
	{
		// Opens the window on the General section.
		this(parent, false);
	}
	/**
	 * When fDisplayTablePanel is true, the Tables section is shown first instead of General.
	 */
	public PreferencesWindow(ConsoleNodeServices parent, boolean fDisplayTablePanel)
	{
		// The title is localised through WidgetLocale, and the parent console is handed to
		// PopupBase.
		super( WidgetLocale.Lookup("_WINTITLE_USER_PREFERENCES_"), parent );
		
		/* add balloon tip button */
		AddBalloonTipButton();

		/* set parent console */
		this.ParentWindow = parent;
	
		/* initialize private member */
		Line1Color = new Color(Integer.parseInt(ParentWindow.GetPreference("RowColorOdd")));
		// Colours are stored as the signed int from Color.getRGB. For example, white is stored as
		// "-1", and new Color(-1) gives white again because this constructor ignores the alpha
		// byte. A non-numeric value throws NumberFormatException here.
		Line2Color = new Color(Integer.parseInt(ParentWindow.GetPreference("RowColorEven")));
		GridsColor = new Color(Integer.parseInt(ParentWindow.GetPreference("GridsTableColor")));
		// Keep the loaded colours so that SaveAllParams can tell whether the colour dialogs
		// changed anything. The working fields are reassigned to new Color objects by the OK
		// listeners, never mutated.
		colorLine1Ref = Line1Color; 
		colorLine2Ref = Line2Color;
		colorGridsRef = GridsColor; 
		// Each preference is copied into a separate String; a missing key would fail here before
		// the window is built.
		this.strRowsPerPage =  new String(ParentWindow.GetPreference("NumRowsPerPage"));
		this.strRowPadding =  new String(ParentWindow.GetPreference("RowPadding"));

		this.strFontHeight =  new String(ParentWindow.GetPreference("MenuFontHeight"));
		this.strFontType =  new String(ParentWindow.GetPreference("MenuFontType"));
		this.strTopNodes =  new String(ParentWindow.GetPreference("BookmarkedNodesNumber"));
		this.strLanguage = new String(ParentWindow.GetPreference("Language"));
		this.strTimeZone = new String(ParentWindow.GetPreference("TimeZone"));
		this.strTimeZoneOffset = new String(ParentWindow.GetPreference("TimeZoneOffset"));
		this.strDateFormat = new String(ParentWindow.GetPreference("DateFormat"));
		this.strLook = new String(ParentWindow.GetPreference("LookAndFeel"));
		this.strSkinTheme = new String(ParentWindow.GetPreference("ThemePackFilename"));
		this.strAssignActivation = new String(ParentWindow.GetPreference("AssignActivation"));
		this.strUnassignActivation = new String(ParentWindow.GetPreference("UnassignActivation"));
		this.strAutoRefreshInterval = new String(ParentWindow.GetPreference("AutoRefreshInterval"));
		// The stored value must not be empty because charAt(0) is read without a length check.
		// "-30" becomes the disabled flag plus "30", and "30" stays as it is. SaveAllParams writes
		// the same encoding back.
		if (this.strAutoRefreshInterval.charAt(0) == '-')
		{
			fAutoRefreshDisabled = true;
			this.strAutoRefreshInterval = this.strAutoRefreshInterval.substring(1);
		}		
		// Same '-' encoding as the normal refresh interval, applied to the quick refresh interval.
		this.strQuickAutoRefreshInterval = new String(ParentWindow.GetPreference("QuickAutoRefreshInterval"));
		if (this.strQuickAutoRefreshInterval.charAt(0) == '-')
		{
			fQuickAutoRefreshDisabled = true;
			this.strQuickAutoRefreshInterval = this.strQuickAutoRefreshInterval.substring(1);
		}		

		// These keys must hold decimal integers; anything else throws NumberFormatException from
		// the Integer constructor.
		this.iGivenAssignEnableTime = new Integer(ParentWindow.GetPreference("EnableTime"));
		this.iLockDownDelay = new Integer(ParentWindow.GetPreference("LockDownDelay"));
		this.iWaitingPopupDelay = new Integer(ParentWindow.GetPreference("WaitingPopupDelay"));
		// Boolean preferences are true only for the exact lowercase string "true". Any other
		// value, including "TRUE", reads as false.
		if (ParentWindow.GetPreference("OpenPropertiesAtObjectCreation").equals("true"))
			this.fOpenProperties = true;
		else
			this.fOpenProperties = false;

		if (ParentWindow.GetPreference("InventoryEmptyFields").equals("true"))
			this.fEmptyFields = true;
		else
			this.fEmptyFields = false;
		if (ParentWindow.GetPreference("SearchSensitiveCase").equals("true"))
			this.fSearchCase = true;
		else
			this.fSearchCase = false;
		if (ParentWindow.GetPreference("AdvancedSearchAsDefault").equals("true"))
			this.fAdvancedSearchAsDefault = true;
		else
			this.fAdvancedSearchAsDefault = false;
		if (ParentWindow.GetPreference("TopologyMembersAsDefault").equals("true"))
			this.fTopologyMembersAsDefault = true;
		else
			this.fTopologyMembersAsDefault = false;
		if (ParentWindow.GetPreference("PatchNameFilter").equals("true"))
			this.fPatchNameFilter = true;
		else
			this.fPatchNameFilter = false;
		if (ParentWindow.GetPreference("LogWindow").equals("true"))
			this.fLogDisplay = true;
		else
			this.fLogDisplay = false;
		if (ParentWindow.GetPreference("BalloonTip").equals("true"))
			this.fBalloonTip = true;
		else
			this.fBalloonTip = false;
		if (ParentWindow.GetPreference("QuickStartDisplay").equals("true"))
			this.fQuickStartDisplay = true;
		else
			this.fQuickStartDisplay = false;
		if (ParentWindow.GetPreference("EnableFullPath").equals("true"))
			this.fEnableFullPath = true;
		else
			this.fEnableFullPath = false;
		if (ParentWindow.GetPreference("EnableSurveyPrompting").equals("true"))
			this.fSurveyEnable = true;
		else
			this.fSurveyEnable = false;
		// The tree click setting is kept as text and later matched against the items "1" and "2"
		// of comboBoxClick.
		this.strTreeMouseClick = new String(ParentWindow.GetPreference("treeMouseClick"));		

		// Read here so CreateAndPlaceObjects can preselect the user assignment policy combo by
		// name.
		this.strUserAssignmentPolicy = new String(ParentWindow.GetPreference("UserAssignmentPolicy"));
		fNotOnlyPrimaryUser = ParentWindow.GetPreference("UserAssignmentNotOnlyPrimaryUser").equals("true");
		// Asks the server for the current administrator's attributes in order to find the
		// administrator's mail address.
		Hashtable htRequest = new Hashtable();
		htRequest.put( Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_ADMINISTRATOR);
		htRequest.put( Handler.DB_PARAM_OBJECTID, ParentWindow.GetCurrentUserId() );
		AgentXmlProxy htXML = ParentWindow.GetAgentProxy();
		if (htXML.PerformAction(Handler.DB_ACTNAME_OBJECT_GETATTR, htRequest))
		{
			Vector vResult = htXML.GetFieldAsVector(Handler.DB_PARAM_VALUES);
			
			if (vResult != null)
			{
				// If several records come back, the mail address from the last one wins. A record
				// without the attribute sets strMailAddress to null.
				for (int k = 0; k < vResult.size(); ++k)
				{
					Hashtable htRecord = (Hashtable)vResult.elementAt(k);
					this.strMailAddress = (String)htRecord.get(Handler.DB_ATTRNAME_ADMIN_MAILADDRESS);
				}
			}
		}
		// Dropping the reference lets CreateAndPlaceObjects declare its own request table of the
		// same name without confusion.
		htRequest = null;

		// CreateAndPlaceObjects later replaces this GridBagLayout with a BorderLayout before
		// filling the panel.
		this.mainPanel = new JPanel(new GridBagLayout());		
		/* initialize vectors for assign/unassign deferred time */
		ScheduleTools.InitPeriodVectors();
		// Create the widget
		CreateAndPlaceObjects(fDisplayTablePanel);		
		// Added only after CreateAndPlaceObjects has filled mainPanel. The hour combo built there
		// reads ScheduleTools.GetVecHours, which is why the period vectors are initialised just
		// before.
		this.GetPanel().add(mainPanel,BorderLayout.CENTER);
	
		// Set the size of the window
		this.setSize(750, 725);	
		
		// Set the frame size to be resizable
		this.setResizable(true);

		// Center the window
		this.CenterWindow();
		
		/* add listeners to 'ok' button of colour pickers */
		okListener1 = new ActionListener()
		{
			// Runs only when the user presses OK in the odd-row colour dialog opened by
			// EVENT_COLOR1. chooser1 is always assigned before that dialog is shown.
			public void actionPerformed(ActionEvent e) 
			{
				Line1Color = chooser1.getColor();
				Line1Display.setBackground(Line1Color);
			}
		};
		// Even-row counterpart of okListener1, fed by chooser2.
		okListener2 = new ActionListener()
		{
			public void actionPerformed(ActionEvent e) 
			{
				Line2Color = chooser2.getColor();
				Line2Display.setBackground(Line2Color);
			}
		};
		// Grid colour counterpart, fed by chooserGrids.
		okListenerGrids = new ActionListener()
		{
			public void actionPerformed(ActionEvent e) 
			{
				GridsColor = chooserGrids.getColor();
				GridsDisplay.setBackground(GridsColor);
			}
		};
	}

	/**
	 * Empty handler; opening the window triggers nothing here.
	 */
	public void windowOpened(WindowEvent e) {}

	/**
	 * OK runs the whole save, which also closes the window.
	 */
	protected void OkClicked()
	{
		SaveAllParams();
	}

	/* save all changes user made */
	public void SaveAllParams()
	{

		/* desactivate ok button */
		this.SetIsOkButtonEnabled(false);
		
		/* use of a boolean to store information on case a restart of the console is required */
		boolean	fRestartRequired = false;

		
		/* fill the patch option panels */
		preInstallPropertiesPanel.FillRequest(null);
		// SaveAllParams first disables OK so the save cannot be started twice. It collects the
		// patch option panels' state, then walks every section and calls SetPreference for each
		// value. Font, language, time zone, date format, row layout, colours and two search
		// toggles can each set fRestartRequired. All preferences are sent to the database once at
		// the end, then a restart is requested if needed and the window closes.
		installPropertiesPanel.FillRequest(null);
		postInstallPropertiesPanel.FillRequest(null);
		
		preInstallPropertiesPanel.FillRequest(null);
		installPropertiesPanel.FillRequest(null);
		postInstallPropertiesPanel.FillRequest(null);

		/* use of a string as a buffer */
		StringBuffer stringBuffer = new StringBuffer();

		/* recover font family and size */
		String cFontFamily = comboBoxFonts.getSelectedItem().toString();
		// The two combos always have a selection because CreateAndPlaceObjects fills them with
		// non-empty lists.
		String cFontSize = comboBoxSizes.getSelectedItem().toString();
		
		// Only MenuFontHeight was loaded, yet a change writes the size to the row, tree and menu
		// keys together, so the three always end up equal after a save.
		if (!strFontHeight.equals(cFontSize)) 			
		{
			ParentWindow.SetPreference("RowFontHeight", cFontSize);
			ParentWindow.SetPreference("TreeFontHeight", cFontSize);
			ParentWindow.SetPreference("MenuFontHeight", cFontSize);
			fRestartRequired = true;
		}
		// Same rule for the font family: the comparison uses MenuFontType, and a change writes all
		// three family keys.
		if (!strFontType.equals(cFontFamily))
		{
			ParentWindow.SetPreference("RowFontType", cFontFamily);
			ParentWindow.SetPreference("TreeFontType", cFontFamily);
			ParentWindow.SetPreference("MenuFontType", cFontFamily);
			fRestartRequired = true;
		}

		/* recover auto refresh interval */
		String strNewAutoRefreshInterval = new String();
		if (!checkAutoRefreshEnabled.isSelected())
			strNewAutoRefreshInterval = "-";
		// Written on every save with the constructor's encoding: an unticked box with the slider
		// at 45 gives "-45", and a ticked box gives "45".
		strNewAutoRefreshInterval += sliderAutoRefresh.getValue();
		ParentWindow.SetPreference("AutoRefreshInterval", strNewAutoRefreshInterval);

		String strNewQuickAutoRefreshInterval = new String();
		if (!checkQuickAutoRefreshEnabled.isSelected())
			strNewQuickAutoRefreshInterval = "-";
		strNewQuickAutoRefreshInterval += sliderQuickAutoRefresh.getValue();
		// Same encoding for the quick refresh interval.
		ParentWindow.SetPreference("QuickAutoRefreshInterval", strNewQuickAutoRefreshInterval);
				
		/* recover look_n_feel name and the type of theme chosen */
		String cLookNFeel = comboBoxLookNFeel.getSelectedItem().toString();

		// Skin entries in the combo are file names with "themepack.zip" removed, so adding the
		// suffix back rebuilds the theme pack file name. "Java" and "Native" are the two built-in
		// names.
		String cTheme = cLookNFeel.concat("themepack.zip");
		// "Java" maps to the cross-platform look and feel and clears the theme pack. Nothing is
		// written when the stored class name already matches, and no look-and-feel branch sets
		// fRestartRequired.
		if (cLookNFeel.equals("Java"))
		{
			cLookNFeel = UIManager.getCrossPlatformLookAndFeelClassName();
			if (!strLook.equals(cLookNFeel))
			{
				ParentWindow.SetPreference("LookAndFeel", cLookNFeel);
				ParentWindow.SetPreference("ThemePackFilename", "");
			}
		}
		else if (cLookNFeel.equals("Native"))
		{
			// "Native" maps to the system look and feel class and also clears the theme pack.
			cLookNFeel = UIManager.getSystemLookAndFeelClassName();
			if (!strLook.equals(cLookNFeel))
			{
				ParentWindow.SetPreference("LookAndFeel", cLookNFeel);
				ParentWindow.SetPreference("ThemePackFilename", "");
			}
		}
		else
		{
			// Any other name is a skin: only ThemePackFilename is written, and LookAndFeel is left
			// untouched.
			cTheme = cLookNFeel.concat("themepack.zip");
			if (!strSkinTheme.equals(cTheme))
			{
				ParentWindow.SetPreference("ThemePackFilename", cTheme);
			}
		}
		
		/* recover the localized name for the language chosen and the language name */
		String nameLanguage = AgentEnumList.GetAgentEnum(Handler.DB_PARAM_ENUMLANGUAGES).GetSelectedValue(comboBoxLanguage.getSelectedIndex());
		// The combo was filled from the languages enumeration, so its selected index selects the
		// matching stored value. A change refreshes the locale, size and currency converters at
		// once and also requires a restart.
		if (!strLanguage.equals(nameLanguage))
		{
			ParentWindow.SetPreference("Language", nameLanguage);
			WidgetLocale.PreferencesLoaded(ParentWindow);
			SizeConverter.LanguageChanged();
			CurrencyConverter.LanguageChanged();
			fRestartRequired = true;
		}
		
		// There are four cases. Default zone before and still default: nothing is written. Default
		// zone before and a named zone now: the offset and the name are both written. Named zone
		// before and now: each part is written only when it changed. Named zone before and default
		// now: the current offset is written with an empty name.
		if (fDefaultTimezone)
		{
			if (radioTimeZone.isSelected())
			{
				// Time zone offset and the name
				int index = comboBoxTimeZone.getSelectedIndex();
				// The same index gives the offset value and the zone name from the time zone
				// enumeration.
				String nameTimeZoneOffset = AgentEnumList.GetAgentEnum(Handler.DB_PARAM_ENUMTIMEZONE).GetSelectedValue(index);
				if (!strTimeZoneOffset.equals(nameTimeZoneOffset))
				{
					ParentWindow.SetPreference("TimeZoneOffset", nameTimeZoneOffset);
				}
				String nameTimeZone = AgentEnumList.GetAgentEnum(Handler.DB_PARAM_ENUMTIMEZONE).GetSelectedName(index);
				ParentWindow.SetPreference("TimeZone", nameTimeZone);
				fRestartRequired = true;
			}
		}
		else
		{
			// Time zone offset and the name
			if (radioTimeZone.isSelected())
			{
				// Time zone offset and the name
				int index = comboBoxTimeZone.getSelectedIndex();
				// Same lookup as above, but each value is compared with its loaded copy so that an
				// unchanged zone causes no restart.
				String nameTimeZoneOffset = AgentEnumList.GetAgentEnum(Handler.DB_PARAM_ENUMTIMEZONE).GetSelectedValue(index);
				if (!strTimeZoneOffset.equals(nameTimeZoneOffset))
				{
					ParentWindow.SetPreference("TimeZoneOffset", nameTimeZoneOffset);
					fRestartRequired = true;
				}
				String nameTimeZone = AgentEnumList.GetAgentEnum(Handler.DB_PARAM_ENUMTIMEZONE).GetSelectedName(index);
				if (!strTimeZone.equals(nameTimeZone))
				{
					ParentWindow.SetPreference("TimeZone", nameTimeZone);
					fRestartRequired = true;
				}
			}
			else
			{
				// Time zone offset if default is selected
				Date today = new Date();
				// TimeZone.getOffset returns milliseconds for the current instant, daylight saving
				// included. For example, 7200000 ms is stored as "7200" seconds. An empty TimeZone
				// value is what marks the default zone when the window next opens.
				TimeZone tz = TimeZone.getDefault();
				Integer gmtoffset = Integer.valueOf(tz.getOffset(today.getTime()));
				String ofsec = Integer.valueOf(gmtoffset.intValue()/1000).toString();
				ParentWindow.SetPreference("TimeZoneOffset", ofsec);
				ParentWindow.SetPreference("TimeZone", "");
				fRestartRequired = true;
			}
		}

		// Date format
		int index = comboBoxDateFormat.getSelectedIndex();
		// Date formats are matched by enumeration name, the same key SetComboByName used to
		// preselect the combo.
		String nameDateFormat = AgentEnumList.GetAgentEnum(Handler.DB_PARAM_ENUMDATEFORMAT).GetSelectedName(index);
		if (!strDateFormat.equals(nameDateFormat))
		{
			ParentWindow.SetPreference("DateFormat", nameDateFormat);
			fRestartRequired = true;
		}

		
		// The field's filter allows only up to six digits. An emptied field falls back to the
		// loaded delay, so it compares equal and nothing is written.
		String strNewLockDown = textLockDown.getText();
		/* if the delay is empty we keep the previous value */
		if (strNewLockDown.equals(""))
			strNewLockDown = iLockDownDelay.toString();
		if (!strNewLockDown.equals(iLockDownDelay.toString()))
		{
			ParentWindow.SetPreference("LockDownDelay", strNewLockDown);
			// A changed lock-down delay is also applied to the running console's timer at once,
			// without waiting for a restart.
			ParentWindow.UpdateTimerLockDownConsole(new Integer(strNewLockDown));
		}
		
		// Same empty-means-unchanged rule for the waiting popup delay, with no timer to update.
		String strNewWaitingPopup = textWaitingPopup.getText();
		if (strNewWaitingPopup.equals(""))
			strNewWaitingPopup = iWaitingPopupDelay.toString();
		if (!strNewWaitingPopup.equals(iWaitingPopupDelay.toString()))
			ParentWindow.SetPreference("WaitingPopupDelay", strNewWaitingPopup);
		
		/* Save space between two rows */
		String strNewRowPadding = textCellHeight.getText();
		// The row padding field has no input filter, so whatever text it holds, including an empty
		// string, is written whenever it differs from the loaded value.
		if (!strRowPadding.equals(strNewRowPadding))
		{
			ParentWindow.SetPreference("RowPadding", strNewRowPadding);
			fRestartRequired = true;
		}	
		
		/* save row per page */
		String strNewRowsPerPage = textRowsPerPage.getText();
		// An empty rows-per-page field is ignored rather than saved. The field's filter already
		// prevents a leading zero.
		if ( (strNewRowsPerPage.length() != 0) && (!strRowsPerPage.equals(strNewRowsPerPage)))
		{
			ParentWindow.SetPreference("NumRowsPerPage", strNewRowsPerPage);
			fRestartRequired = true;
		}
		
		/* save number of remembered top nodes */
		ParentWindow.SetPreference("BookmarkedNodesNumber", textTopNodes.getText());
		
		/* save open properties panel */
		if (checkOpenProperties.isSelected())
			ParentWindow.SetPreference("OpenPropertiesAtObjectCreation", "true");
		else
			ParentWindow.SetPreference("OpenPropertiesAtObjectCreation", "false");

		/* save odd and even rows colours */
		if (!colorLine1Ref.equals(Line1Color))
		{
			// The colour is saved as its signed getRGB value, which the constructor parses back
			// with Integer.parseInt.
			stringBuffer.append(Line1Color.getRGB());
			ParentWindow.SetPreference("RowColorOdd", stringBuffer.toString());
			fRestartRequired = true;
		}			
		// The buffer is shared by the three colours, so it is cleared before each one to avoid
		// concatenated numbers.
		stringBuffer.delete(0, stringBuffer.length());
		if (!colorLine2Ref.equals(Line2Color))
		{
			stringBuffer.append(Line2Color.getRGB());
			ParentWindow.SetPreference("RowColorEven", stringBuffer.toString());
			fRestartRequired = true;
		}
		stringBuffer.delete(0, stringBuffer.length());
		if (!colorGridsRef.equals(GridsColor))
		{
			stringBuffer.append(GridsColor.getRGB());
			ParentWindow.SetPreference("GridsTableColor", stringBuffer.toString());
			fRestartRequired = true;
		}

		/* save operationnal rule parameters */
		if (!CheckLicensesRights.CheckLicense(GetConsole(), Handler.DB_LICENSEFEATURE_CONSOLIDATEDMASTER))
		{
			// The operational rules section exists only without the consolidated master licence,
			// and its values are saved under the same condition. The activation combos store
			// enumeration values, looked up by index.
			ParentWindow.SetPreference("AssignActivation", AgentEnumList.GetAgentEnum(Handler.DB_PARAM_ENUMACTIVATION).GetSelectedValue(comboBoxAssign.getSelectedIndex()));
			ParentWindow.SetPreference("UnassignActivation", AgentEnumList.GetAgentEnum(Handler.DB_PARAM_ENUMACTIVATION).GetSelectedValue(comboBoxUnassign.getSelectedIndex()));
			// These two keys are always forced to "1" whenever operational rules are saved; no
			// widget controls them.
			ParentWindow.SetPreference("SemiAutomaticActivation", "1");
			ParentWindow.SetPreference("AutomaticDependenciesActivation","1");
			// GetAssignEnableTime turns the radios and combos back into the stored encoding. The
			// preference is written only when that number differs from the loaded one.
			if (GetAssignEnableTime().intValue() != iGivenAssignEnableTime.intValue())
				ParentWindow.SetPreference("EnableTime", GetAssignEnableTime().toString());
			
			ParentWindow.SetPreference("UserAssignmentPolicy", AgentEnumList.GetAgentEnum(Handler.DB_PARAM_ENUMUSERASSIGNMENTPOLICY).GetSelectedValue(comboUserAssignPolicy.getSelectedIndex()));
			// The checkbox state is stored as the literal "true" or "false".
			ParentWindow.SetPreference("UserAssignmentNotOnlyPrimaryUser", ((cboxPrimaryUser.isSelected())?"true":"false"));
		}
		
		if (checkEmptyFields.isSelected())
			ParentWindow.SetPreference("InventoryEmptyFields", "true");
		else
			ParentWindow.SetPreference("InventoryEmptyFields", "false");
		
		if (checkSearchCase.isSelected())
			ParentWindow.SetPreference("SearchSensitiveCase", "true");
		else
			ParentWindow.SetPreference("SearchSensitiveCase", "false");
		
		// The tree click preference is written only when the selected item differs from the loaded
		// text.
		if (!strTreeMouseClick.equals((String)comboBoxClick.getSelectedItem()))
			ParentWindow.SetPreference("treeMouseClick", (String)comboBoxClick.getSelectedItem());

		// Both search default options are always written, but only a change from the loaded state
		// requests a restart.
		if (checkAdvancedSearchAsDefault.isSelected())
		{
			ParentWindow.SetPreference("AdvancedSearchAsDefault", "true");
			if (fAdvancedSearchAsDefault == false)
				fRestartRequired = true;
		}
		else
		{
			ParentWindow.SetPreference("AdvancedSearchAsDefault", "false");
			if (fAdvancedSearchAsDefault == true)
				fRestartRequired = true;
		}
		if (checkTopologyMembersAsDefault.isSelected())
		{
			ParentWindow.SetPreference("TopologyMembersAsDefault", "true");
			if (fTopologyMembersAsDefault == false)
				fRestartRequired = true;
		}
		else
		{
			ParentWindow.SetPreference("TopologyMembersAsDefault", "false");
			if (fTopologyMembersAsDefault == true)
				fRestartRequired = true;
		}
		if (checkFilter.isSelected())
			ParentWindow.SetPreference("PatchNameFilter", "true");
		else
			ParentWindow.SetPreference("PatchNameFilter", "false");

		if (checkLog.isSelected())
			ParentWindow.SetPreference("LogWindow", "true");
		else
			ParentWindow.SetPreference("LogWindow", "false");

		if (checkBalloonTip.isSelected())
		{
			ParentWindow.SetPreference("BalloonTip", "true");
			// Also updates the static BalloonTip flag so tooltips follow the new setting at once,
			// without waiting for a restart.
			BalloonTip.fDisplayBalloonTips = true;
		}
		else
		{
			ParentWindow.SetPreference("BalloonTip", "false");
			BalloonTip.fDisplayBalloonTips = false;
		}

		if (checkQuickStartDisplay.isSelected())
			ParentWindow.SetPreference("QuickStartDisplay", "true");
		else
			ParentWindow.SetPreference("QuickStartDisplay", "false");

		if (checkEnableFullPath.isSelected())
			ParentWindow.SetPreference("EnableFullPath", "true");
		else
			ParentWindow.SetPreference("EnableFullPath", "false");

		if (checkSurvey.isSelected())
			ParentWindow.SetPreference("EnableSurveyPrompting", "true");
		else
			ParentWindow.SetPreference("EnableSurveyPrompting", "false");
		
		/* mail server settings */
		ParentWindow.SetPreference("SMTPServerName", textMailServer.getText());
		// SMTP settings are written on every save, straight from the fields. The authentication
		// value comes from the enumeration, looked up by the combo index.
		ParentWindow.SetPreference("SMTPServerPort", textMailPort.getText());
		ParentWindow.SetPreference("SMTPAuthentication", AgentEnumList.GetAgentEnum(Handler.DB_PARAM_ENUMMAILAUTHENTICATIONPOLICY).GetSelectedValue(comboAuthentication.getSelectedIndex()));
		ParentWindow.SetPreference("SMTPUserName", textUserName.getText());
		
		/* mail server password */
		ParentWindow.SetPreference("SMTPPassword", textPassword.getText());

		// Alert configuration goes to the server in a separate request, and only when its panel
		// reports unsaved edits.
		if (panelAlertManagement.GetAlertDirtyFlag())
		{
			Hashtable htRequestAlertManagement = new Hashtable();
			panelAlertManagement.FillRequest(htRequestAlertManagement);
			// A failed request is only printed, and the rest of the save still runs.
			if (!(ParentWindow.GetAgentProxy().PerformAction("V64DbEventLogsSetAlertManagementConf", htRequestAlertManagement)))
				System.out.println("***** FAILED to Set Alert Management Configuration Properties");
			htRequestAlertManagement = null;
		}
		// Written on every save, whether or not the alert panel changed.
		ParentWindow.SetPreference("ConsolidatedEmailAlert", panelAlertManagement.IsConsolidatedEmail().toString());
		
		// Every SetPreference above must happen before this call, which sends all administrator
		// preferences in one pass.
		ParentWindow.SendAllAdminPrefToDb();

		if (fRestartRequired)
		{
			// The restart is requested before this window closes.
			ParentWindow.FullRestart();
		}

		CloseWindow();
	}

	/**
	 * By default it shows the normal refresh slider's value in seconds; the sliders below use
	 * anonymous subclasses that override stateChanged.
	 */
	class SliderListener implements ChangeListener
	{
		public void stateChanged(ChangeEvent event)
		{
			int nb = ((JSlider)event.getSource()).getValue();
			labelAutoRefreshValue.setText(nb + " s.");
		}
	}

	/**
	 * Keeps the normal refresh slider and its value label enabled only while the box is ticked.
	 * The checkboxes below override this with anonymous subclasses so each one drives its own
	 * slider.
	 */
	class CheckBoxListener implements ChangeListener
	{
		public void stateChanged(ChangeEvent event)
		{
			if (((JCheckBox)event.getSource()).isSelected())
			{
				labelAutoRefreshValue.setEnabled(true);
				sliderAutoRefresh.setEnabled(true);
			}
			else
			{
				labelAutoRefreshValue.setEnabled(false);
				sliderAutoRefresh.setEnabled(false);
			}
		}
	}
		
	/**
	 * CreateAndPlaceObjects builds each section panel from the loaded copies, loads the server
	 * enumerations the combos need, and wires the left toggle buttons that swap sections into
	 * panelMobile. GridBagConstraints objects are reused across panels, so gridx, gridy, gridwidth
	 * and weights must be reset before each add. Sections depending on licences or capabilities
	 * are only created when allowed.
	 */
	protected void CreateAndPlaceObjects(boolean fDisplayTablePanel)
	{
		/* create the layout managers */
		GridBagConstraints gridBag = null;

		/*
		 * General Panel
		 */
		JPanel panelGeneral = new JPanel();
		panelGeneral.setLayout(new GridBagLayout());

		// Outer constraints for stacking titled sub-panels in one column; gridy is advanced for
		// each sub-panel.
		gridBag = new GridBagConstraints();
		gridBag.insets = new Insets(3, 3, 3, 3);
		gridBag.gridx = 0;
		gridBag.gridy = 0;
		gridBag.weightx = 1.0;
		gridBag.weighty = 1.0;
		gridBag.fill =  GridBagConstraints.BOTH;
		gridBag.anchor =  GridBagConstraints.NORTH;

		/*
		 * General Panel>Appearance Panel
		 */		
		JPanel panelAppearance = new JPanel();		
		panelAppearance.setLayout(new GridBagLayout());
		
		// Every titled border in this window uses DefaultFontPB, provided by PopupBase.
		Border tButtonPanel = BorderFactory.createTitledBorder(WidgetLocale.Lookup("_PREF_APPEARANCE_"));		
		((TitledBorder)tButtonPanel).setTitleFont(DefaultFontPB);
		panelAppearance.setBorder(BorderFactory.createCompoundBorder(tButtonPanel, BorderFactory.createEmptyBorder(3, 3, 3, 3)));

		// These constraints are reused for the label and value cells of nearly every sub-panel, so
		// later code must reset gridwidth and weightx it does not want to inherit.
		GridBagConstraints gridBagAppearance = new GridBagConstraints();
		gridBagAppearance.insets = new Insets(5, 5, 5, 5);
		gridBagAppearance.fill = GridBagConstraints.BOTH;
		gridBagAppearance.weightx = 1.0;
		gridBagAppearance.anchor =  GridBagConstraints.CENTER;
		gridBagAppearance.gridx = 0;
		gridBagAppearance.gridy = 0;

		// --------------- Look and feel ------------------------

		JLabel labelLook = new JLabel(WidgetLocale.Lookup("_PREF_LOOKNFEEL_"));
		labelLook.setFont(DefaultFontPB);
		panelAppearance.add(labelLook, gridBagAppearance);
				
		gridBagAppearance.gridx = 1;

		// Items are skin names from ListAvailableSkins. "Java" and "Native" must also be reachable
		// through setSelectedItem below, so they are expected in that list.
		comboBoxLookNFeel = new JComboBox(ListAvailableSkins());
		comboBoxLookNFeel.setFont(DefaultFontPB);
		comboBoxLookNFeel.setUI(new MetalComboBoxUI());
		new BalloonTip(comboBoxLookNFeel, "_PREF_LOOKNFEEL_");

		panelAppearance.add(comboBoxLookNFeel, gridBagAppearance);

		// To display the last style choosen
		if (strSkinTheme.equals(""))
		{
			// No theme pack means a plain look and feel: "Native" when the stored class is the
			// system look and feel, "Java" for anything else.
			if (strLook.equals(UIManager.getSystemLookAndFeelClassName()))
				comboBoxLookNFeel.setSelectedItem("Native");
			else
				comboBoxLookNFeel.setSelectedItem("Java");
		}
		else if (strSkinTheme.endsWith("themepack.zip")) 
		{
			// A stored theme pack is shown under its skin name, for example "Bluethemepack.zip"
			// becomes "Blue".
			comboBoxLookNFeel.setSelectedItem(strSkinTheme.replaceFirst("themepack.zip", ""));
		}
		else
		{
			// A theme pack name without the expected suffix is reported and shown as "Java".
			System.out.println("*** skin not found.");
			comboBoxLookNFeel.setSelectedItem("Java");
		}
		
		gridBagAppearance.gridx = 2;
		JLabel labelLanguage = new JLabel(WidgetLocale.Lookup("_PREF_LANGUAGE_"));
		labelLanguage.setFont(DefaultFontPB);
		panelAppearance.add(labelLanguage, gridBagAppearance);
		gridBagAppearance.gridx = 3;

		// Loads the enumerations before they are used
		Vector vecEnumLabels = new Vector();
		// All enumerations used by the combos below are loaded in one call before any GetAgentEnum
		// lookup.
		vecEnumLabels.add(Handler.DB_PARAM_ENUMLANGUAGES);
		vecEnumLabels.add(Handler.DB_PARAM_ENUMTIMEZONE);
		vecEnumLabels.add(Handler.DB_PARAM_ENUMDATEFORMAT);
		vecEnumLabels.add(Handler.DB_PARAM_ENUMACTIVATION);
		vecEnumLabels.add(Handler.DB_PARAM_ENUMMAILAUTHENTICATIONPOLICY);
		AgentEnumList.LoadAgentEnumGroup(vecEnumLabels, ParentWindow.GetAgentProxy());

		AgentEnum agentEnum = AgentEnumList.GetAgentEnum(Handler.DB_PARAM_ENUMLANGUAGES);
		comboBoxLanguage = new JComboBox(agentEnum.GetTranslatedNames());
		// The language combo is preselected by stored value, whereas the time zone and date format
		// combos below are preselected by name.
		agentEnum.SetComboByValue(comboBoxLanguage, strLanguage);
		comboBoxLanguage.setFont(DefaultFontPB);
		comboBoxLanguage.setUI(new MetalComboBoxUI());
		new BalloonTip(comboBoxLanguage, "_PREF_LANGUAGE_");
		panelAppearance.add(comboBoxLanguage, gridBagAppearance);

		// An empty time zone means the default time zone is used
		if (strTimeZone.equals(""))
		{
			// The placeholder only gives the disabled zone combo something to show. SaveAllParams
			// does not compare strTimeZone on the default-zone path, so it is never written unless
			// the user picks a named zone.
			this.fDefaultTimezone = true;
			strTimeZone = "_DB_TIMEZONE_GMT_";
		}

		 //--------- Time zone ----------------------------------		
		gridBagAppearance.gridx = 0;
		gridBagAppearance.gridy = 1;
		// The time zone box spans all four appearance columns.
		gridBagAppearance.gridwidth = 4;


		panelTimeZone = new JPanel();
		panelTimeZone.setLayout(new GridBagLayout());

		Border tButtonPanelTimeZone = BorderFactory.createTitledBorder(WidgetLocale.Lookup("_PREF_TIMEZONE_"));		
		((TitledBorder)tButtonPanelTimeZone).setTitleFont(DefaultFontPB);
		panelTimeZone.setBorder(BorderFactory.createCompoundBorder(tButtonPanelTimeZone, BorderFactory.createEmptyBorder(5,5,5,5)));
		
		// The two time zone radios are not in a ButtonGroup; actionPerformed keeps them mutually
		// exclusive and toggles the zone combo.
		radioDefaultTimeZone = new JRadioButton();
		radioDefaultTimeZone.setActionCommand(EVENT_RADIO_DEFAULT_TIMEZONE_CHANGED);
		radioDefaultTimeZone.addActionListener(this);
		new BalloonTip(radioDefaultTimeZone, "_PREF_DEFAULT_TIMEZONE_" );

		if (fDefaultTimezone)
			radioDefaultTimeZone.setSelected(true);

		GridBagConstraints gridBagPanelTimeZone = new GridBagConstraints();
		gridBagPanelTimeZone.gridx = 0;
		gridBagPanelTimeZone.gridy = 0;
		gridBagPanelTimeZone.anchor = GridBagConstraints.WEST;
		panelTimeZone.add(radioDefaultTimeZone, gridBagPanelTimeZone);
		
		JLabel labelDefaultTimeZone = new JLabel(WidgetLocale.Lookup("_PREF_DEFAULT_TIMEZONE_"));
		labelDefaultTimeZone.setFont(DefaultFontPB);

		new BalloonTip(labelDefaultTimeZone, "_PREF_DEFAULT_TIMEZONE_" );

		gridBagPanelTimeZone.gridx = 1;
		panelTimeZone.add(labelDefaultTimeZone, gridBagPanelTimeZone);
		
		// Exactly one radio starts selected, following fDefaultTimezone.
		radioTimeZone = new JRadioButton();
		radioTimeZone.setActionCommand(EVENT_RADIO_TIMEZONE_CHANGED);
		radioTimeZone.addActionListener(this);

		if (!fDefaultTimezone)
			radioTimeZone.setSelected(true);

		gridBagPanelTimeZone.gridx = 0;
		gridBagPanelTimeZone.gridy = 1;
		gridBagPanelTimeZone.weightx = 0.1;
		new BalloonTip(radioTimeZone, "_PREF_TIMEZONE_" );
		panelTimeZone.add(radioTimeZone, gridBagPanelTimeZone);

		agentEnum = AgentEnumList.GetAgentEnum(Handler.DB_PARAM_ENUMTIMEZONE);
		comboBoxTimeZone = new JComboBox(agentEnum.GetTranslatedNames());
		// Preselects by enumeration name, so a stored zone missing from the enumeration leaves the
		// combo's default selection.
		agentEnum.SetComboByName(comboBoxTimeZone, strTimeZone);
		new BalloonTip(comboBoxTimeZone, "_PREF_TIMEZONE_" );
		comboBoxTimeZone.setFont(DefaultFontPB);
		comboBoxTimeZone.setUI(new MetalComboBoxUI());
		gridBagPanelTimeZone.gridx = 1;
		gridBagPanelTimeZone.weightx = 1.0;

		// The zone combo starts disabled while the default zone is in use.
		if (fDefaultTimezone)
			comboBoxTimeZone.setEnabled(false);
		
		panelTimeZone.add(comboBoxTimeZone, gridBagPanelTimeZone);

		panelAppearance.add(panelTimeZone, gridBagAppearance);

		// The appearance panel occupies row 0 of the General section; the date format row is added
		// to it next.
		panelGeneral.add(panelAppearance, gridBag);


		gridBagAppearance.gridx = 0;
		gridBagAppearance.gridy = 2;

		JLabel labelDate = new JLabel(WidgetLocale.Lookup("_PREF_DATEFORMAT_"));
		labelDate.setFont(DefaultFontPB);

		panelAppearance.add(labelDate, gridBagAppearance);

		agentEnum = AgentEnumList.GetAgentEnum(Handler.DB_PARAM_ENUMDATEFORMAT);
		comboBoxDateFormat = new JComboBox(agentEnum.GetTranslatedNames());
		agentEnum.SetComboByName(comboBoxDateFormat, strDateFormat);
		comboBoxDateFormat.setFont(DefaultFontPB);
		comboBoxDateFormat.setUI(new MetalComboBoxUI());
		new BalloonTip(comboBoxDateFormat, "_PREF_DATEFORMAT_" );

		gridBagAppearance.gridx = 1;
		gridBagAppearance.gridwidth = 3;

		panelAppearance.add(comboBoxDateFormat, gridBagAppearance);

		// The second add places panelAppearance again with the same constraints after the date
		// format row has been added.
		panelGeneral.add(panelAppearance, gridBag);

		/*
		 * General Panel>MRU Panel
		 */
		JPanel panelMRU = new JPanel();		
		panelMRU.setLayout(new GridBagLayout());
		
		Border tButtonPanelMRU = BorderFactory.createTitledBorder(WidgetLocale.Lookup("_PREF_MRU_"));
		((TitledBorder)tButtonPanelMRU).setTitleFont(DefaultFontPB);
		panelMRU.setBorder(BorderFactory.createCompoundBorder(tButtonPanelMRU, BorderFactory.createEmptyBorder(3,3,3,3)));

		JLabel labelRemember = new JLabel(WidgetLocale.Lookup("_PREF_REMEMBERNODES_"));
		labelRemember.setFont(DefaultFontPB);
		gridBagAppearance.gridx = 0;
		gridBagAppearance.gridy = 0;
		// Resets the width of 3 left by the date format combo before the constraints are reused in
		// other panels.
		gridBagAppearance.gridwidth = 1;

		panelMRU.add(labelRemember, gridBagAppearance);

		textTopNodes = new JTextField();
		// The pattern passed to the filter matches one to four digits.
		textTopNodes.setDocument(new DocumentJTextFieldFilter("[0-9]{1,4}"));
		textTopNodes.setPreferredSize(new Dimension(120,20));
		textTopNodes.setText(strTopNodes);
		textTopNodes.setFont(DefaultFontPB);
		new BalloonTip(textTopNodes, "_PREF_REMEMBERNODES_" );
		gridBagAppearance.gridx = 1;

		panelMRU.add(textTopNodes, gridBagAppearance);

		gridBag.gridy = 1;

		panelGeneral.add(panelMRU, gridBag);

		/*
		 * General Panel>Edition Panel
		 */
		JPanel panelEdition = new JPanel();		
		panelEdition.setLayout(new GridBagLayout());
		
		Border tButtonPanelEdition = BorderFactory.createTitledBorder(WidgetLocale.Lookup("_PREF_PROPERTIESPOPUP_"));
		((TitledBorder)tButtonPanelEdition).setTitleFont(DefaultFontPB);
		panelEdition.setBorder(BorderFactory.createCompoundBorder(tButtonPanelEdition, BorderFactory.createEmptyBorder(3,3,3,3)));

		JLabel labelOpen = new JLabel(WidgetLocale.Lookup("_PREF_OPENPROPERTIESPOPUP_"));
		labelOpen.setFont(DefaultFontPB);
		gridBagAppearance.gridx = 0;
		gridBagAppearance.gridy = 0;

		panelEdition.add(labelOpen, gridBagAppearance);

		checkOpenProperties = new JCheckBox();
		checkOpenProperties.setSelected(fOpenProperties);
		new BalloonTip(checkOpenProperties, "_PREF_OPENPROPERTIESPOPUP_" );
		gridBagAppearance.gridx = 1;

		panelEdition.add(checkOpenProperties, gridBagAppearance);

		gridBag.gridy = 2;

		panelGeneral.add(panelEdition, gridBag);

		/*
		 * General Panel>System settings Panel
		 */
		JPanel panelSystem = new JPanel();		
		panelSystem.setLayout(new GridBagLayout());
		
		Border tButtonPanelSystem  = BorderFactory.createTitledBorder(WidgetLocale.Lookup("_PREF_SYSTEM_SETTINGS_"));
		((TitledBorder)tButtonPanelSystem).setTitleFont(DefaultFontPB);
		panelSystem.setBorder(BorderFactory.createCompoundBorder(tButtonPanelSystem, BorderFactory.createEmptyBorder(3,3,3,3)));

		JLabel labelLockDown = new JLabel(WidgetLocale.Lookup("_PREF_LOCKDOWN_DELAY_"));
		labelLockDown.setFont(DefaultFontPB);
		gridBagAppearance.gridx = 0;
		gridBagAppearance.gridy = 0;
		gridBagAppearance.gridwidth = 1;

		panelSystem.add(labelLockDown, gridBagAppearance);

		textLockDown = new JTextField();
		// The lock-down and waiting-popup fields take one to six digits, and SaveAllParams treats
		// an empty field as unchanged.
		textLockDown.setDocument(new DocumentJTextFieldFilter("[0-9]{1,6}"));
		textLockDown.setPreferredSize(new Dimension(120,20));
		textLockDown.setText(iLockDownDelay.toString());
		textLockDown.setFont(DefaultFontPB);
		new BalloonTip(textLockDown, "_PREF_LOCKDOWN_DELAY_" );
		gridBagAppearance.gridx = 1;

		panelSystem.add(textLockDown, gridBagAppearance);

		JLabel labelWaitingPopup = new JLabel(WidgetLocale.Lookup("_PREF_WAITINGPOPUP_DELAY_"));
		labelWaitingPopup.setFont(DefaultFontPB);
		gridBagAppearance.gridx = 0;
		gridBagAppearance.gridy = 1;
		gridBagAppearance.gridwidth = 1;

		panelSystem.add(labelWaitingPopup, gridBagAppearance);

		textWaitingPopup = new JTextField();
		textWaitingPopup.setDocument(new DocumentJTextFieldFilter("[0-9]{1,6}"));
		textWaitingPopup.setPreferredSize(new Dimension(120,20));
		textWaitingPopup.setText(iWaitingPopupDelay.toString());
		textWaitingPopup.setFont(DefaultFontPB);
		new BalloonTip(textWaitingPopup, "_PREF_WAITINGPOPUP_DELAY_" );
		gridBagAppearance.gridx = 1;

		panelSystem.add(textWaitingPopup, gridBagAppearance);

		gridBag.gridy = 3;

		panelGeneral.add(panelSystem, gridBag);

		/*
		 * Table panel
		 */
		JPanel panelTables = new JPanel();
		panelTables.setLayout(new GridBagLayout());

		/*
		 * Table Panel>Row Panel
		 */
		JPanel panelTablesRow = new JPanel();
		panelTablesRow.setLayout(new GridBagLayout());
		
		Border tButtonTablesPanelRow = BorderFactory.createTitledBorder(WidgetLocale.Lookup("_PREF_ROWSETTINGS_"));
		((TitledBorder)tButtonTablesPanelRow).setTitleFont(DefaultFontPB);
		panelTablesRow.setBorder(BorderFactory.createCompoundBorder(tButtonTablesPanelRow, BorderFactory.createEmptyBorder(5,5,5,5)));

		// The Tables section stacks three titled panels: row colours, auto refresh and paging.
		gridBag.gridy = 0;
		gridBag.weighty = 1.0;
		panelTables.add(panelTablesRow, gridBag);		
	
		JLabel labelLine1 = new JLabel(WidgetLocale.Lookup("_PREF_ALTCOLOR_1_"));
		labelLine1.setFont(DefaultFontPB);
		gridBagAppearance.gridx = 0;
		gridBagAppearance.gridy = 0;
		panelTablesRow.add(labelLine1, gridBagAppearance);


		// Swatch showing the current odd-row colour; the okListener1 handler repaints it after a
		// new pick.
		Line1Display = new JTextField(" ");
		Line1Display.setBackground(Line1Color);
		Line1Display.setEditable(false);
		Line1Display.setPreferredSize(new Dimension(23, 23));
		Line1Display.setBorder(BorderFactory.createLineBorder(Color.BLACK));
		gridBagAppearance.gridx = 1;
		// The narrow swatch column gets a smaller weight, and the following label rows set weightx
		// back to 1.0.
		gridBagAppearance.weightx = 0.2;

		panelTablesRow.add(Line1Display, gridBagAppearance);		

		buttonColor1 = new JButton();
		buttonColor1.setText(WidgetLocale.Lookup("_ACTION_MODIFY_"));
		buttonColor1.setFont(DefaultFontPB);
		buttonColor1.setEnabled(true);
		buttonColor1.setActionCommand(EVENT_COLOR1);
		buttonColor1.addActionListener(this);
		gridBagAppearance.gridx = 2;

		panelTablesRow.add(buttonColor1, gridBagAppearance);

		JLabel labelLine2 = new JLabel(WidgetLocale.Lookup("_PREF_ALTCOLOR_2_"));
		labelLine2.setFont(DefaultFontPB);
		gridBagAppearance.gridx = 0;
		gridBagAppearance.gridy = 1;
		gridBagAppearance.weightx = 1.0;

		panelTablesRow.add(labelLine2, gridBagAppearance);

		Line2Display = new JTextField(" ");
		Line2Display.setBackground(Line2Color);
		Line2Display.setEditable(false);
		Line2Display.setPreferredSize(new Dimension(23, 23));
		Line2Display.setBorder(BorderFactory.createLineBorder(Color.BLACK));
		gridBagAppearance.gridx = 1;
		gridBagAppearance.weightx = 0.2;

		panelTablesRow.add(Line2Display, gridBagAppearance);
		
		buttonColor2 = new JButton();
		buttonColor2.setFont(DefaultFontPB);
		buttonColor2.setText(WidgetLocale.Lookup("_ACTION_MODIFY_"));
		buttonColor2.setEnabled(true);
	
		buttonColor2.setActionCommand(EVENT_COLOR2);
		buttonColor2.addActionListener(this);
		gridBagAppearance.gridx = 2;

		panelTablesRow.add(buttonColor2, gridBagAppearance);	

		JLabel labelGrids = new JLabel(WidgetLocale.Lookup("_PREF_TABLEGRIDS_"));
		labelGrids.setFont(DefaultFontPB);
		gridBagAppearance.gridx = 0;
		gridBagAppearance.gridy = 2;
		gridBagAppearance.weightx = 1.0;

		panelTablesRow.add(labelGrids, gridBagAppearance);

		GridsDisplay = new JTextField(" ");
		GridsDisplay.setBackground(GridsColor);
		GridsDisplay.setEditable(false);
		GridsDisplay.setPreferredSize(new Dimension(23, 23));
		GridsDisplay.setBorder(BorderFactory.createLineBorder(Color.BLACK));
		gridBagAppearance.gridx = 1;
		gridBagAppearance.weightx = 0.2;

		panelTablesRow.add(GridsDisplay, gridBagAppearance);
		
		buttonGrids = new JButton();
		buttonGrids.setFont(DefaultFontPB);
		buttonGrids.setText(WidgetLocale.Lookup("_ACTION_MODIFY_"));
		buttonGrids.setEnabled(true);
		buttonGrids.setActionCommand(EVENT_GRIDS);
		buttonGrids.addActionListener(this);
		gridBagAppearance.gridx = 2;

		panelTablesRow.add(buttonGrids, gridBagAppearance);

		// -------------------------- Row padding -------------------------------

		JLabel labelCellHeight = new JLabel(WidgetLocale.Lookup("_PREF_CHOOSE_ROWPADDING_"));
		labelCellHeight.setFont(DefaultFontPB);
		gridBagAppearance.gridx = 0;
		gridBagAppearance.gridy = 3;
		gridBagAppearance.weightx = 1.0;

		panelTablesRow.add(labelCellHeight, gridBagAppearance);

		// Row padding is plain text with no filter, unlike the numeric fields in this window.
		textCellHeight = new JTextField(strRowPadding);
		textCellHeight.setFont(DefaultFontPB);
		textCellHeight.setEnabled(true);
		new BalloonTip(textCellHeight, "_PREF_CHOOSE_ROWPADDING_" );
		gridBagAppearance.gridx = 1;
		gridBagAppearance.weightx = 0;

		panelTablesRow.add(textCellHeight, gridBagAppearance);


		/* Auto refresh setting */

		JPanel panelTablesAutoRefresh = new JPanel();
		panelTablesAutoRefresh.setLayout(new GridBagLayout());
		
		Border tButtonPanelTablesAutoRefresh = BorderFactory.createTitledBorder(WidgetLocale.Lookup("_PREF_AUTOREFRESHSETTINGS_"));
		((TitledBorder)tButtonPanelTablesAutoRefresh).setTitleFont(DefaultFontPB);
		panelTablesAutoRefresh.setBorder(BorderFactory.createCompoundBorder(tButtonPanelTablesAutoRefresh, BorderFactory.createEmptyBorder(5,5,5,5)));

		gridBag.gridy = 1;
		gridBag.weighty = 1.0;
		panelTables.add(panelTablesAutoRefresh, gridBag);

		labelAutoRefresh = new JLabel(WidgetLocale.Lookup("_PREF_SUBTITLE_NORMAL_AUTOREFRESH_"));
		gridBagAppearance.gridx = 0;
		gridBagAppearance.gridy = 1;
		gridBagAppearance.weightx = 1.0;
		panelTablesAutoRefresh.add(labelAutoRefresh, gridBagAppearance);
		
		// Created ticked. A disabled refresh is restored further down by doClick, once the slider
		// it toggles exists.
		checkAutoRefreshEnabled = new JCheckBox(WidgetLocale.Lookup("_PREF_NORMAL_AUTOREFRESH_ENABLED_"), true);
		checkAutoRefreshEnabled.addChangeListener(new CheckBoxListener() {
			public void stateChanged(ChangeEvent event)
			{
				if (((JCheckBox)event.getSource()).isSelected())
				{
					labelAutoRefreshValue.setEnabled(true);
					sliderAutoRefresh.setEnabled(true);
				}
				else
				{
					labelAutoRefreshValue.setEnabled(false);
					sliderAutoRefresh.setEnabled(false);
				}
			}});
		new BalloonTip(checkAutoRefreshEnabled, "_PREF_NORMAL_AUTOREFRESH_ENABLED_" );
		gridBagAppearance.gridx = 0;
		gridBagAppearance.gridy = 2;
		gridBagAppearance.weightx = 1.0;

		panelTablesAutoRefresh.add(checkAutoRefreshEnabled, gridBagAppearance);

		// The label starts from the loaded interval without the '-' marker.
		labelAutoRefreshValue = new JLabel(strAutoRefreshInterval + " s.");
		labelAutoRefreshValue.setFont(DefaultFontPB);
		gridBagAppearance.gridx = 1;
		gridBagAppearance.gridy = 2;
		gridBagAppearance.weightx = 1.0;

		panelTablesAutoRefresh.add(labelAutoRefreshValue, gridBagAppearance);

		// The refresh status colour swatch is created but kept hidden.
		normalRefreshDisplay = new JTextField(" ");
		normalRefreshDisplay.setBackground(StatusBar.COLOR_NORMAL_REFRESH_STATUS);
		normalRefreshDisplay.setPreferredSize(new Dimension(23, 23));
		normalRefreshDisplay.setEditable(false);
		normalRefreshDisplay.setBorder(BorderFactory.createLineBorder(Color.BLACK));
		normalRefreshDisplay.setVisible(false);
		gridBagAppearance.gridx = 2;
		gridBagAppearance.weightx = 0.2;

		panelTablesAutoRefresh.add(normalRefreshDisplay, gridBagAppearance);

		// Range 10 to 300 seconds. The stored interval must lie in that range, because the slider
		// model rejects an initial value outside it with IllegalArgumentException.
		sliderAutoRefresh = new JSlider(0, 10, 300, new Integer(strAutoRefreshInterval).intValue());
		sliderAutoRefresh.setFont(DefaultFontPB);
		// Keeps the seconds label in step while the slider moves.
		sliderAutoRefresh.addChangeListener(new SliderListener() {
			public void stateChanged(ChangeEvent event)
			{
				int nb = ((JSlider)event.getSource()).getValue();
				labelAutoRefreshValue.setText(nb + " s.");
			}});
		sliderAutoRefresh.setPaintTicks(true);
		sliderAutoRefresh.setPaintLabels(true);
		sliderAutoRefresh.setMajorTickSpacing(30);
		sliderAutoRefresh.setMinorTickSpacing(10);
		gridBagAppearance.gridx = 0;
		gridBagAppearance.gridy = 3;
		// The slider fills the rest of its row.
		gridBagAppearance.gridwidth = GridBagConstraints.REMAINDER;

		panelTablesAutoRefresh.add(sliderAutoRefresh, gridBagAppearance);

		labelQuickAutoRefresh = new JLabel(WidgetLocale.Lookup("_PREF_SUBTITLE_QUICK_AUTOREFRESH_"));
		gridBagAppearance.gridx = 0;
		gridBagAppearance.gridy = 4;
		gridBagAppearance.weightx = 1.0;
		panelTablesAutoRefresh.add(labelQuickAutoRefresh, gridBagAppearance);
		
		checkQuickAutoRefreshEnabled = new JCheckBox(WidgetLocale.Lookup("_PREF_QUICK_AUTOREFRESH_ENABLED_"), true);
		// The quick refresh checkbox overrides the listener so it enables and disables its own
		// slider and label.
		checkQuickAutoRefreshEnabled.addChangeListener(new CheckBoxListener() {
			public void stateChanged(ChangeEvent event)
			{
				if (((JCheckBox)event.getSource()).isSelected())
				{
					labelQuickAutoRefreshValue.setEnabled(true);
					sliderQuickAutoRefresh.setEnabled(true);
				}
				else
				{
					labelQuickAutoRefreshValue.setEnabled(false);
					sliderQuickAutoRefresh.setEnabled(false);
				}
			}});
		new BalloonTip(checkQuickAutoRefreshEnabled, "_PREF_QUICK_AUTOREFRESH_ENABLED_" );
		gridBagAppearance.gridx = 0;
		gridBagAppearance.gridy = 5;
		gridBagAppearance.weightx = 1.0;

		panelTablesAutoRefresh.add(checkQuickAutoRefreshEnabled, gridBagAppearance);

		labelQuickAutoRefreshValue = new JLabel(strQuickAutoRefreshInterval + " s.");
		labelQuickAutoRefreshValue.setFont(DefaultFontPB);
		gridBagAppearance.gridx = 1;
		gridBagAppearance.gridy = 5;
		gridBagAppearance.weightx = 1.0;

		panelTablesAutoRefresh.add(labelQuickAutoRefreshValue, gridBagAppearance);

		quickRefreshDisplay = new JTextField(" ");
		quickRefreshDisplay.setBackground(StatusBar.COLOR_QUICK_REFRESH_STATUS);
		quickRefreshDisplay.setPreferredSize(new Dimension(23, 23));
		quickRefreshDisplay.setEditable(false);
		quickRefreshDisplay.setBorder(BorderFactory.createLineBorder(Color.BLACK));
		quickRefreshDisplay.setVisible(false);
		gridBagAppearance.gridx = 2;
		gridBagAppearance.weightx = 0.2;

		panelTablesAutoRefresh.add(quickRefreshDisplay, gridBagAppearance);

		// Same 10 to 300 second range as the normal slider, applied to the quick refresh value.
		sliderQuickAutoRefresh = new JSlider(0, 10, 300, new Integer(strQuickAutoRefreshInterval).intValue());
		sliderQuickAutoRefresh.setFont(DefaultFontPB);
		sliderQuickAutoRefresh.addChangeListener(new SliderListener() {
			public void stateChanged(ChangeEvent event)
			{
				int nb = ((JSlider)event.getSource()).getValue();
				labelQuickAutoRefreshValue.setText(nb + " s.");
			}});
		sliderQuickAutoRefresh.setPaintTicks(true);
		sliderQuickAutoRefresh.setPaintLabels(true);
		sliderQuickAutoRefresh.setMajorTickSpacing(30);
		sliderQuickAutoRefresh.setMinorTickSpacing(10);
		gridBagAppearance.gridx = 0;
		gridBagAppearance.gridy = 6;
		gridBagAppearance.gridwidth = GridBagConstraints.REMAINDER;

		panelTablesAutoRefresh.add(sliderQuickAutoRefresh, gridBagAppearance);
		// Runs only after both sliders exist, because clicking fires the checkbox listeners that
		// disable the slider and label; the click also unticks the box so the saved value keeps
		// its '-'.
		if (fAutoRefreshDisabled)
		{
			checkAutoRefreshEnabled.doClick();
		}
		if (fQuickAutoRefreshDisabled)
		{
			checkQuickAutoRefreshEnabled.doClick();
		}
				
		
		// --------------------------------- Row Per Page ----------------------------------------------------		
		JPanel panelTablesPaging = new JPanel();
		panelTablesPaging.setLayout(new GridBagLayout());

		Border tButtonTablePanelPaging = BorderFactory.createTitledBorder(WidgetLocale.Lookup("_PREF_PAGINGSETTINGS_"));
		((TitledBorder)tButtonTablePanelPaging).setTitleFont(DefaultFontPB);
		panelTablesPaging.setBorder(BorderFactory.createCompoundBorder(tButtonTablePanelPaging, BorderFactory.createEmptyBorder(5,5,5,5)));
		
		/* initializes the constraints object to only one column */ 
		gridBagAppearance.gridwidth = 1;

		// Paging is row 2 of the Tables section.
		gridBag.gridy = 2;
		gridBag.weighty = 1.0;

		panelTables.add(panelTablesPaging, gridBag);

		/* first column with a weight of one */
		JLabel labelRowsPerPage = new JLabel(WidgetLocale.Lookup("_PREF_CHOOSE_ROWS_PER_PAGE_"));
		labelRowsPerPage.setFont(DefaultFontPB);
		gridBagAppearance.gridx = 0;
		gridBagAppearance.gridy = 3;
		gridBagAppearance.weightx = 1.0;

		panelTablesPaging.add(labelRowsPerPage, gridBagAppearance);
	
		textRowsPerPage = new JTextField();
		textRowsPerPage.setPreferredSize(new Dimension(120,20));
		/* Filter the entry of rows per page. Can't begin by zero but must begin by 1 to nine then a second and third number which can begin by 0 */
		textRowsPerPage.setDocument(new DocumentJTextFieldFilter("([1-9]{1}[0-9]{0,1})|([1-9]{1}[0-9]{1,2})"));
		// The filter's pattern matches 1 to 999 with no leading zero.
		textRowsPerPage.setText(strRowsPerPage);
		textRowsPerPage.setFont(DefaultFontPB); 
		new BalloonTip(textRowsPerPage, "_PREF_CHOOSE_ROWS_PER_PAGE_" );
		gridBagAppearance.gridx = 1;

		panelTablesPaging.add(textRowsPerPage, gridBagAppearance);

		/*
		 * Font panel
		 */
	 
		JPanel panelFonts = new JPanel();
		panelFonts.setLayout(new GridBagLayout());

		/*
		 * 1. Font panel>Font settings panel 
		 */			
		JPanel panelFontSettings = new JPanel();
		panelFontSettings.setLayout(new GridBagLayout());
		
		Border tButtonFontPanelSettings = BorderFactory.createTitledBorder(WidgetLocale.Lookup("_PREF_FONTSSETTINGS_"));
		((TitledBorder)tButtonFontPanelSettings).setTitleFont(DefaultFontPB);
		panelFontSettings.setBorder(BorderFactory.createCompoundBorder(tButtonFontPanelSettings, BorderFactory.createEmptyBorder(5,5,5,5)));
		
		GridBagConstraints gridBagFonts = new GridBagConstraints();
		gridBagFonts.insets = new Insets(5, 5, 5, 5);
		gridBagFonts.gridx = 0;
		gridBagFonts.gridy = 0;
		gridBagFonts.weightx = 1.0;
		gridBagFonts.fill =  GridBagConstraints.HORIZONTAL;
		gridBagFonts.anchor =  GridBagConstraints.NORTH;

		panelFonts.add(panelFontSettings, gridBagFonts);
	
		JLabel labelFontType = new JLabel(WidgetLocale.Lookup("_PREF_CHOOSE_ROWFONTTYPE_"));
		labelFontType.setFont(DefaultFontPB);
		gridBagAppearance.gridx = 0;
		gridBagAppearance.gridy = 0;
		gridBagAppearance.weightx = 1.0;
		gridBagAppearance.fill =  GridBagConstraints.HORIZONTAL;

		panelFontSettings.add(labelFontType, gridBagAppearance);

		// Font families come from the local graphics environment, so the list differs from one
		// machine to another.
		String[] sysFonts = GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
		Vector vecFonts = new Vector();
		for (int i = 0; i < sysFonts.length; i++)
		{
			vecFonts.addElement(sysFonts[i]);
		}	
		comboBoxFonts = new JComboBox(vecFonts);
		comboBoxFonts.setFont(DefaultFontPB);
		comboBoxFonts.setUI(new MetalComboBoxUI());
		comboBoxFonts.setMaximumRowCount(9);
		new BalloonTip(comboBoxFonts, "_PREF_CHOOSE_ROWFONTTYPE_" );
		gridBagAppearance.gridx = 1;

		panelFontSettings.add(comboBoxFonts, gridBagAppearance);

		// Matching ignores case. If the stored family is not installed, the first family stays
		// selected, which SaveAllParams then sees as a change and saves with a restart.
		for (int i = 0; i < comboBoxFonts.getItemCount(); i++)
		{
			if (strFontType.compareToIgnoreCase(comboBoxFonts.getItemAt(i).toString()) == 0)
			{
				comboBoxFonts.setSelectedIndex(i);
				break;
			}
		}
		// The listener is attached after the initial selection, so preselecting does not trigger a
		// preview before previewLabel is created.
		comboBoxFonts.setActionCommand(EVENT_PREVIEW);
		comboBoxFonts.addActionListener(this);

		/* display section of popup for editing font */
		JLabel labelFontSize = new JLabel(WidgetLocale.Lookup("_PREF_CHOOSE_ROWFONTSIZE_"));
		labelFontSize.setFont(DefaultFontPB);
		gridBagAppearance.gridx = 0;
		gridBagAppearance.gridy = 1;

		panelFontSettings.add(labelFontSize, gridBagAppearance);

		// Fixed sizes; a stored height not in this list leaves "8" selected, which counts as a
		// change at save time.
		comboBoxSizes = new JComboBox(new Object[]{"8", "9", "10", "11", "12", "13", "14", "16", "18"});
		comboBoxSizes.setFont(DefaultFontPB);
		comboBoxSizes.setUI(new MetalComboBoxUI());
		comboBoxSizes.setMaximumRowCount(9);
		new BalloonTip(comboBoxSizes, "_PREF_CHOOSE_ROWFONTSIZE_" );
		gridBagAppearance.gridx = 1;

		panelFontSettings.add(comboBoxSizes, gridBagAppearance);

		// Sizes are matched by exact text, for example "12" against "12".
		for (int i = 0; i < comboBoxSizes.getItemCount(); i++)
		{
			if (strFontHeight.equals(comboBoxSizes.getItemAt(i).toString()))
			{
				comboBoxSizes.setSelectedIndex(i);
				break;
			}
		}
		// Size changes also send EVENT_PREVIEW, which rebuilds the preview font from both combos.
		comboBoxSizes.setActionCommand(EVENT_PREVIEW);
		comboBoxSizes.addActionListener(this);

		/*
		 * 2. Font panel>Font preview panel
		 */
		JPanel panelFontPreview = new JPanel();
		panelFontPreview.setLayout(new GridBagLayout());
	
		Border tButtonFontPanelPreview  = BorderFactory.createTitledBorder(WidgetLocale.Lookup("_PREF_FONTPREVIEW_"));
		((TitledBorder)tButtonFontPanelPreview).setTitleFont(DefaultFontPB);
		panelFontPreview.setBorder(BorderFactory.createCompoundBorder(tButtonFontPanelPreview, BorderFactory.createEmptyBorder(5,5,5,5)));
		gridBagFonts.gridy = 1;
		gridBagFonts.weighty = 1.0;
		panelFontPreview.setFont(DefaultFontPB);
	
		panelFonts.add(panelFontPreview, gridBagFonts);

		// Created after both font combos are wired. No preview event fires between those steps, so
		// the combos' listeners never see a null label.
		previewLabel = new JLabel(WidgetLocale.Lookup("_PREF_FONTSAMPLE_"));
		previewLabel.setFont(DefaultFontPB);
		previewLabel.setHorizontalAlignment(SwingConstants.CENTER);
		gridBagAppearance.gridx = 0;
		gridBagAppearance.gridy = 1;
		gridBagAppearance.weightx = 1.0;
		gridBagAppearance.fill =  GridBagConstraints.HORIZONTAL;

		panelFontPreview.add(previewLabel, gridBagAppearance);

		/* operationnal rules panel */
		
		JPanel panelOpRule = new JPanel();
		panelOpRule.setLayout(new GridBagLayout());

		GridBagConstraints gridBagOpRule = new GridBagConstraints();
		gridBagOpRule.insets = new Insets(5, 5, 5, 5);
		gridBagOpRule.gridx = 0;
		gridBagOpRule.gridy = 0;
		gridBagOpRule.weightx = 1.0;
		gridBagOpRule.fill =  GridBagConstraints.BOTH;
		gridBagOpRule.anchor =  GridBagConstraints.NORTH;

		/* assignment panel */
		JPanel panelDeviceAssignment = new JPanel();
		panelDeviceAssignment.setLayout(new GridBagLayout());
		
		Border tButtonOpRulePanelDeviceAssignment = BorderFactory.createTitledBorder(WidgetLocale.Lookup("_PREF_DEVICEASSIGNMENT_"));
		((TitledBorder)tButtonOpRulePanelDeviceAssignment).setTitleFont(DefaultFontPB);
		panelDeviceAssignment.setBorder(BorderFactory.createCompoundBorder(tButtonOpRulePanelDeviceAssignment, BorderFactory.createEmptyBorder(5,5,5,5)));
		
		// Fresh constraints for the operational rules section, so the layout values left from
		// earlier sections do not leak in.
		gridBagAppearance = new GridBagConstraints();
		gridBagAppearance.insets = new Insets(5, 5, 5, 5);
		gridBagAppearance.fill = GridBagConstraints.HORIZONTAL;
		gridBagAppearance.weightx = 1.0;
		gridBagAppearance.weighty= 1.0;
		gridBagAppearance.anchor =  GridBagConstraints.NORTH;
		gridBagAppearance.gridx = 0;
		gridBagAppearance.gridy = 0;

		JLabel labelFontAssignActivation = new JLabel(WidgetLocale.Lookup("_PREF_ACTIVATION_"));
		labelFontAssignActivation.setFont(DefaultFontPB);
		panelDeviceAssignment.add(labelFontAssignActivation, gridBagAppearance);
		gridBagAppearance.gridx = 1;

		AgentEnum agentActivation_agentEnum = AgentEnumList.GetAgentEnum(Handler.DB_PARAM_ENUMACTIVATION);
		comboBoxAssign = new JComboBox(agentActivation_agentEnum.GetTranslatedNames());
		// Both activation combos share one enumeration and are preselected by stored name, while
		// SaveAllParams saves by value through the selected index.
		agentActivation_agentEnum.SetComboByName(comboBoxAssign, strAssignActivation);
		comboBoxAssign.setFont(DefaultFontPB);
		comboBoxAssign.setUI(new MetalComboBoxUI());
		new BalloonTip(comboBoxAssign, "_PREF_ACTIVATION_" );

		panelDeviceAssignment.add(comboBoxAssign, gridBagAppearance);
		panelOpRule.add(panelDeviceAssignment, gridBagOpRule);

		/* unassignment panel */
		JPanel panelDeviceUnassignment = new JPanel();
		panelDeviceUnassignment.setLayout(new GridBagLayout());
		
		Border tButtonOpRulePanelDeviceUnassignment = BorderFactory.createTitledBorder(WidgetLocale.Lookup("_PREF_DEVICEUNASSIGNMENT_"));
		((TitledBorder)tButtonOpRulePanelDeviceUnassignment).setTitleFont(DefaultFontPB);
		panelDeviceUnassignment.setBorder(BorderFactory.createCompoundBorder(tButtonOpRulePanelDeviceUnassignment, BorderFactory.createEmptyBorder(5,5,5,5)));
	
		JLabel labelUnassignActivation = new JLabel(WidgetLocale.Lookup("_PREF_ACTIVATION_"));
		labelUnassignActivation.setFont(DefaultFontPB);
		gridBagAppearance.gridx = 0;
		gridBagAppearance.gridy = 1;	

		panelDeviceUnassignment.add(labelUnassignActivation, gridBagAppearance);

		comboBoxUnassign = new JComboBox(agentActivation_agentEnum.GetTranslatedNames());
		agentActivation_agentEnum.SetComboByName(comboBoxUnassign, strUnassignActivation);
		comboBoxUnassign.setFont(DefaultFontPB);
		comboBoxUnassign.setUI(new MetalComboBoxUI());
		new BalloonTip(comboBoxUnassign, "_PREF_ACTIVATION_" );
		gridBagAppearance.gridx = 1;

		panelDeviceUnassignment.add(comboBoxUnassign, gridBagAppearance);
		gridBagOpRule.gridy = 1;
		panelOpRule.add(panelDeviceUnassignment, gridBagOpRule);
		

		/* default values panel */
		JPanel panelDefaultValues = new JPanel();
		panelDefaultValues.setLayout(new GridBagLayout());

		Border tButtonOpRulePanelDefaultValues = BorderFactory.createTitledBorder(WidgetLocale.Lookup("_PREF_DEFAULTS_"));
		((TitledBorder)tButtonOpRulePanelDefaultValues).setTitleFont(DefaultFontPB);
		panelDefaultValues.setBorder(BorderFactory.createCompoundBorder(tButtonOpRulePanelDefaultValues, BorderFactory.createEmptyBorder(5,5,5,5)));
		
		JLabel labelChooseOrSchedule = new JLabel(WidgetLocale.Lookup("_PREF_CHOOSE_ORSCHEDULE_"));
		labelChooseOrSchedule.setFont(DefaultFontPB);
		gridBagAppearance.gridx = 0;
		gridBagAppearance.gridy = 0;
		gridBagAppearance.weightx = 1.0;

		panelDefaultValues.add(labelChooseOrSchedule, gridBagAppearance);	

		// Opens the default scheduler entry editor through EVENT_SCHEDULEENTRY.
		buttonScheduleEntries = new JButton();
		buttonScheduleEntries.setText(WidgetLocale.Lookup("_ACTION_MODIFY_"));
		buttonScheduleEntries.setFont(DefaultFontPB);
		buttonScheduleEntries.setEnabled(true); 
		buttonScheduleEntries.setActionCommand(EVENT_SCHEDULEENTRY);
		buttonScheduleEntries.addActionListener(this);
		gridBagAppearance.gridx = 1;

		panelDefaultValues.add(buttonScheduleEntries, gridBagAppearance);
		gridBagOpRule.gridy = 2;
		panelOpRule.add(panelDefaultValues, gridBagOpRule);

		/* Assign activation panel */

		gridBagAppearance.gridx = 0;
		gridBagAppearance.gridy = 3;
		gridBagAppearance.gridwidth = 2;

		panelAssignActivationDate = new JPanel();
		panelAssignActivationDate.setLayout(new GridBagLayout());
		
		Border tButtonOpRulePanelAssignActivationDate = BorderFactory.createTitledBorder(WidgetLocale.Lookup("_SCHEDULE_ACTIVATIONDATE_"));
		((TitledBorder)tButtonOpRulePanelAssignActivationDate).setTitleFont(DefaultFontPB);
		panelAssignActivationDate.setBorder(BorderFactory.createCompoundBorder(tButtonOpRulePanelAssignActivationDate, BorderFactory.createEmptyBorder(5,5,5,5)));
			
		radioAssignImmediatly = new JRadioButton(WidgetLocale.Lookup("_SCHEDULE_IMMEDIATLY_"));
		radioAssignImmediatly.setActionCommand(EVENT_RADIO_ASSIGNACTIVATE_IMMEDIATELY_CHANGED);
		radioAssignImmediatly.addActionListener(this);
		new BalloonTip(radioAssignImmediatly, "_SCHEDULE_IMMEDIATLY_");
		radioAssignDeferred = new JRadioButton(WidgetLocale.Lookup("_SCHEDULE_DEFERRED_"));
		radioAssignDeferred.setActionCommand(EVENT_RADIO_ASSIGNACTIVATE_DEFERRED_CHANGED);
		radioAssignDeferred.addActionListener(this);
		new BalloonTip(radioAssignDeferred, "_SCHEDULE_DEFERRED_");
		// The deferred-date combo's text has to parse with dateFormat, or match the localised
		// today or tomorrow label, for GetAssignEnableTime to succeed.
		comboAssignCalendar = new DateComboBox(true);
		comboAssignCalendar.setActionCommand(EVENT_COMBO_ASSIGNACTIVATE_DEFERREDDATE_CHANGED);
		comboAssignCalendar.addActionListener(this);
		labelAssignAt = new JLabel(WidgetLocale.Lookup("_SCHEDULE_AT_"));
		// The hour combo is editable, so typed text must still follow "HH:mm" for
		// GetAssignEnableTime to parse it.
		comboAssignHour = new JComboBox(ScheduleTools.GetVecHours());
		comboAssignHour.setActionCommand(EVENT_COMBO_ASSIGNACTIVATE_DEFERREDAT_CHANGED);
		comboAssignHour.setEditable(true);
		comboAssignHour.addActionListener(this);
		comboAssignHour.setUI(new MetalComboBoxUI());

		// Radios sit in column 0; the calendar and hour combos sit in column 1 beside the deferred
		// radio and the "at" label.
		GridBagConstraints gridSpec = new GridBagConstraints();
		gridSpec.gridx = 0;
		gridSpec.gridy = 0;
		gridSpec.fill = GridBagConstraints.BOTH;
		gridSpec.anchor = GridBagConstraints.CENTER;
		gridSpec.weightx = 1.0;
		gridSpec.insets = new Insets(5, 5, 5, 5);
		panelAssignActivationDate.add(radioAssignImmediatly, gridSpec);
		gridSpec.gridx = 0;
		gridSpec.gridy = 1;
		panelAssignActivationDate.add(radioAssignDeferred, gridSpec);
		gridSpec.gridx = 0;
		gridSpec.gridy = 2;
		panelAssignActivationDate.add(labelAssignAt, gridSpec); 
		gridSpec.gridx = 1;
		gridSpec.gridy = 1;
		panelAssignActivationDate.add(comboAssignCalendar, gridSpec); 
		gridSpec.gridx = 1;
		gridSpec.gridy = 2;
		panelAssignActivationDate.add(comboAssignHour, gridSpec); 
		panelDefaultValues.add(panelAssignActivationDate, gridBagAppearance);
		

		// Both radios start unselected so the doClick below always selects one and runs its
		// handler, which sets the enabled state of the date and hour controls.
		radioAssignImmediatly.setSelected(false);
		radioAssignDeferred.setSelected(false);

		labelAssignAt.setEnabled(false);
		comboAssignCalendar.setEnabled(false);
		comboAssignHour.setEnabled(false);
		
		// A zero enable time means immediate activation; any other value selects the deferred
		// option.
		if (iGivenAssignEnableTime.intValue() == 0)
			radioAssignImmediatly.doClick();
		else
			radioAssignDeferred.doClick();
		
		// Fills the calendar and hour combos from the loaded time; zero leaves them untouched.
		SetAssignEnableTime(iGivenAssignEnableTime);
		
		/* user assignment panel */
		JPanel panelUserAssignment = new JPanel();
		panelUserAssignment.setLayout(new GridBagLayout());
		
		Border tButtonOpRulePanelUserAssignment = BorderFactory.createTitledBorder(WidgetLocale.Lookup("_PREF_USERASSIGNMENT_"));
		((TitledBorder)tButtonOpRulePanelUserAssignment).setTitleFont(DefaultFontPB);
		panelUserAssignment.setBorder(BorderFactory.createCompoundBorder(tButtonOpRulePanelUserAssignment, BorderFactory.createEmptyBorder(5,5,5,5)));

		// New constraints for the user assignment panel so that its two-column checkbox row does
		// not inherit earlier settings.
		gridBagAppearance = new GridBagConstraints();
		gridBagAppearance.insets = new Insets(5, 5, 5, 5);
		gridBagAppearance.fill = GridBagConstraints.HORIZONTAL;
		gridBagAppearance.weightx = 1.0;
		gridBagAppearance.weighty= 0.0;
		gridBagAppearance.anchor =  GridBagConstraints.NORTH;
		gridBagAppearance.gridx = 0;
		gridBagAppearance.gridy = 0;
		gridBagAppearance.gridwidth = 2;
		cboxPrimaryUser = new JCheckBox(WidgetLocale.Lookup("_PREF_USERASSIGNMENTNOTONLYPRIMARYUSER_"));
		cboxPrimaryUser.setSelected(fNotOnlyPrimaryUser);
		panelUserAssignment.add(cboxPrimaryUser, gridBagAppearance);
		new BalloonTip(cboxPrimaryUser, "_PREF_USERASSIGNMENTNOTONLYPRIMARYUSER_" );
		
		JLabel labelUserAssignPolicy = new JLabel(WidgetLocale.Lookup("_PREF_USER_ASSIGNMENTPOLICY_"));
		gridBagAppearance.gridy = 1;
		gridBagAppearance.gridwidth = 1;
		gridBagAppearance.weighty = 1.0;
		panelUserAssignment.add(labelUserAssignPolicy, gridBagAppearance);
		AgentEnum agentUserAssignPolicy_agentenum = AgentEnumList.GetAgentEnum(Handler.DB_PARAM_ENUMUSERASSIGNMENTPOLICY);
		comboUserAssignPolicy = new JComboBox(agentUserAssignPolicy_agentenum.GetTranslatedNames());
		// The user assignment policy enumeration is not in the group loaded earlier; it is fetched
		// through GetAgentEnum here.
		agentUserAssignPolicy_agentenum.SetComboByName(comboUserAssignPolicy, strUserAssignmentPolicy);
		comboUserAssignPolicy.setFont(DefaultFontPB);
		comboUserAssignPolicy.setUI(new MetalComboBoxUI());
		new BalloonTip(comboUserAssignPolicy, "_PREF_USER_ASSIGNMENTPOLICY_" );
		gridBagAppearance.gridx = 1;
		panelUserAssignment.add(comboUserAssignPolicy, gridBagAppearance);
		gridBagOpRule.gridy = 3;
		panelOpRule.add(panelUserAssignment, gridBagOpRule);

		gridBagOpRule.gridy = 4;
		gridBagOpRule.weighty = 1.0;
		// An empty panel with vertical weight pushes the operational rule panels to the top.
		panelOpRule.add(new JPanel(), gridBagOpRule);

		// Resets the width so the Miscellaneous panels below start with single-column cells.
		gridBagAppearance.gridwidth = 1;

		
		/* Miscellaneous panel */

		JPanel panelMisc = new JPanel();
		panelMisc.setLayout(new GridBagLayout());
	
		GridBagConstraints gridBagMisc = new GridBagConstraints();
		gridBagMisc.insets = new Insets(5, 5, 5, 5);
		gridBagMisc.gridx = 0;
		gridBagMisc.gridy = 0;
		gridBagMisc.weightx = 1.0;
		gridBagMisc.fill =  GridBagConstraints.HORIZONTAL;
		gridBagMisc.anchor =  GridBagConstraints.NORTH;

		/* Inventory panel */
		JPanel panelInventory = new JPanel();
		panelInventory.setLayout(new GridBagLayout());
		
		Border tButtonOpRulePanelInventory = BorderFactory.createTitledBorder(WidgetLocale.Lookup("_PREF_INVENTORY_"));
		((TitledBorder)tButtonOpRulePanelInventory).setTitleFont(DefaultFontPB);
		panelInventory.setBorder(BorderFactory.createCompoundBorder(tButtonOpRulePanelInventory, BorderFactory.createEmptyBorder(5,5,5,5)));
	
		gridBagAppearance.insets = new Insets(5, 5, 5, 5);
		gridBagAppearance.fill = GridBagConstraints.HORIZONTAL;
		gridBagAppearance.gridx = 0;
		gridBagAppearance.gridy = 0;

		// Display empty fields selection
		checkEmptyFields = new JCheckBox(WidgetLocale.Lookup("_PREF_INVENTORY_DISPLAY_EMPTYFIELDS_"));
		checkEmptyFields.setSelected(fEmptyFields);
		new BalloonTip(checkEmptyFields, "_PREF_INVENTORY_DISPLAY_EMPTYFIELDS_");
		panelInventory.add(checkEmptyFields, gridBagAppearance);
		panelMisc.add(panelInventory, gridBagMisc);

		/* Search panel */
		JPanel panelSearch = new JPanel();
		panelSearch.setLayout(new GridBagLayout());
		
		Border tButtonPanelSearch = BorderFactory.createTitledBorder(WidgetLocale.Lookup("_PREF_SEARCH_"));
		((TitledBorder)tButtonPanelSearch).setTitleFont(DefaultFontPB);
		panelSearch.setBorder(BorderFactory.createCompoundBorder(tButtonPanelSearch, BorderFactory.createEmptyBorder(5,5,5,5)));

		gridBagMisc.gridx = 0;
		gridBagMisc.gridy = 1;
		gridBagMisc.fill =  GridBagConstraints.HORIZONTAL;
		gridBagMisc.anchor =  GridBagConstraints.NORTH;
		panelSearch.setFont(DefaultFontPB);
		panelMisc.add(panelSearch, gridBagMisc);

		checkSearchCase = new JCheckBox(WidgetLocale.Lookup("_PREF_SEARCHSENSITIVECASE_"));
		checkSearchCase.setSelected(fSearchCase);
		new BalloonTip(checkSearchCase, "_PREF_SEARCHSENSITIVECASE_");
		gridBagAppearance.gridy = 1;
		panelSearch.add(checkSearchCase, gridBagAppearance);
			
		checkAdvancedSearchAsDefault = new JCheckBox(WidgetLocale.Lookup("_PREF_ADVANCEDSEARCHASDEFAULT_"));
		checkAdvancedSearchAsDefault.setSelected(fAdvancedSearchAsDefault);
		new BalloonTip(checkAdvancedSearchAsDefault, "_PREF_ADVANCEDSEARCHASDEFAULT_");
		gridBagAppearance.gridy = 2;
		panelSearch.add(checkAdvancedSearchAsDefault, gridBagAppearance);


		/* tree panel */
		JPanel panelHostsTree = new JPanel();
		panelHostsTree.setLayout(new GridBagLayout());
		
		Border tButtonPanelHostsTree = BorderFactory.createTitledBorder(WidgetLocale.Lookup("_PREF_TREE_"));
		((TitledBorder)tButtonPanelHostsTree).setTitleFont(DefaultFontPB);
		panelHostsTree.setBorder(BorderFactory.createCompoundBorder(tButtonPanelHostsTree, BorderFactory.createEmptyBorder(5,5,5,5)));

		gridBagMisc.gridx = 0;
		gridBagMisc.gridy = 2;
		gridBagMisc.fill =  GridBagConstraints.HORIZONTAL;
		gridBagMisc.anchor =  GridBagConstraints.NORTH;
		panelHostsTree.setFont(DefaultFontPB);
		panelMisc.add(panelHostsTree, gridBagMisc);

		JLabel labelMouse = new JLabel(WidgetLocale.Lookup("_PREF_CHOOSE_TREEMOUSECLICK_"));
		labelMouse.setFont(DefaultFontPB);
		gridBagAppearance.gridx = 0;
		gridBagAppearance.gridy = 1;

		panelHostsTree.add(labelMouse, gridBagAppearance);

		/* patch manager filter */
		JPanel panelPatchFilter = new JPanel();
		panelPatchFilter.setLayout(new GridBagLayout());

		Border tButtonPanelPatchFilter = BorderFactory.createTitledBorder(WidgetLocale.Lookup("_PREF_FILTER_"));
		((TitledBorder)tButtonPanelPatchFilter).setTitleFont(DefaultFontPB);
		panelPatchFilter.setBorder(BorderFactory.createCompoundBorder(tButtonPanelPatchFilter, BorderFactory.createEmptyBorder(5,5,5,5)));

		gridBagMisc.gridx = 0;
		gridBagMisc.gridy = 3;
		gridBagMisc.fill =  GridBagConstraints.HORIZONTAL;
		gridBagMisc.anchor =  GridBagConstraints.NORTH;
		panelSearch.setFont(DefaultFontPB);
		panelMisc.add(panelPatchFilter, gridBagMisc);
		checkFilter = new JCheckBox(WidgetLocale.Lookup("_PREF_PATCHNAMEFILTER_"));
		checkFilter.setSelected(fPatchNameFilter);
		new BalloonTip(checkFilter, "_PREF_PATCHNAMEFILTER_");
		gridBagAppearance.gridy = 1;
		panelPatchFilter.add(checkFilter, gridBagAppearance);

		/* logs panel */
		JPanel panelLogs = new JPanel();
		panelLogs.setLayout(new GridBagLayout());

		Border tButtonPanelLogs = BorderFactory.createTitledBorder(WidgetLocale.Lookup("_PREF_LOGS_"));
		((TitledBorder)tButtonPanelLogs).setTitleFont(DefaultFontPB);
		panelLogs.setBorder(BorderFactory.createCompoundBorder(tButtonPanelLogs, BorderFactory.createEmptyBorder(5,5,5,5)));

		gridBagMisc.gridx = 0;
		// From here each Miscellaneous sub-panel takes the next row.
		gridBagMisc.gridy++;
		gridBagMisc.fill =  GridBagConstraints.HORIZONTAL;
		gridBagMisc.anchor =  GridBagConstraints.NORTH;
		panelSearch.setFont(DefaultFontPB);
		panelMisc.add(panelLogs, gridBagMisc);
		checkLog = new JCheckBox(WidgetLocale.Lookup("_PREF_CONSOLE_LOG_"));
		checkLog.setSelected(fLogDisplay);
		new BalloonTip(checkLog, "_PREF_LOGS_");
		gridBagAppearance.gridy = 1;
		panelLogs.add(checkLog, gridBagAppearance);

		/* ballon tip panel */
		JPanel panelBalloonTip = new JPanel();
		panelBalloonTip.setLayout(new GridBagLayout());
		
		Border tButtonPanelBalloonTip = BorderFactory.createTitledBorder(WidgetLocale.Lookup("_PREF_BALLOONTIP_"));
		((TitledBorder)tButtonPanelBalloonTip).setTitleFont(DefaultFontPB);
		panelBalloonTip.setBorder(BorderFactory.createCompoundBorder(tButtonPanelBalloonTip, BorderFactory.createEmptyBorder(5,5,5,5)));

		gridBagMisc.gridx = 0;
		gridBagMisc.gridy++;
		gridBagMisc.fill =  GridBagConstraints.HORIZONTAL;
		gridBagMisc.anchor =  GridBagConstraints.NORTH;
		panelSearch.setFont(DefaultFontPB);
		panelMisc.add(panelBalloonTip, gridBagMisc);
		checkBalloonTip = new JCheckBox(WidgetLocale.Lookup("_PREF_CONSOLE_BALLOONTIP_"));
		checkBalloonTip.setSelected(fBalloonTip);
		new BalloonTip(checkBalloonTip, "_PREF_CONSOLE_BALLOONTIP_");
		gridBagAppearance.gridy = 1;
		panelBalloonTip.add(checkBalloonTip, gridBagAppearance);


		/* quick start display panel */
		JPanel panelQuickStart = new JPanel();
		panelQuickStart.setLayout(new GridBagLayout());
		
		Border tButtonPanelQuickStart = BorderFactory.createTitledBorder(WidgetLocale.Lookup("_PREF_QUICKSTARTDISPLAY_"));
		((TitledBorder)tButtonPanelQuickStart).setTitleFont(DefaultFontPB);
		panelQuickStart.setBorder(BorderFactory.createCompoundBorder(tButtonPanelQuickStart, BorderFactory.createEmptyBorder(5,5,5,5)));

		gridBagMisc.gridx = 0;
		gridBagMisc.gridy++;
		gridBagMisc.fill =  GridBagConstraints.HORIZONTAL;
		gridBagMisc.anchor =  GridBagConstraints.NORTH;
		panelSearch.setFont(DefaultFontPB);
		panelMisc.add(panelQuickStart, gridBagMisc);
		checkQuickStartDisplay = new JCheckBox(WidgetLocale.Lookup("_PREF_CONSOLE_QUICKSTARTDISPLAY_"));
		checkQuickStartDisplay.setSelected(fQuickStartDisplay);
		new BalloonTip(checkQuickStartDisplay, "_PREF_CONSOLE_QUICKSTARTDISPLAY_");
		gridBagAppearance.gridy = 1;
		panelQuickStart.add(checkQuickStartDisplay, gridBagAppearance);

		/* Custom packager panel */
		JPanel panelCustomPackager = new JPanel();
		panelCustomPackager.setLayout(new GridBagLayout());

		Border tButtonPanelCustomPackager = BorderFactory.createTitledBorder(WidgetLocale.Lookup("_PREF_CUSTOMPACKAGER_"));
		((TitledBorder)tButtonPanelCustomPackager).setTitleFont(DefaultFontPB);
		panelCustomPackager.setBorder(BorderFactory.createCompoundBorder(tButtonPanelCustomPackager, BorderFactory.createEmptyBorder(5,5,5,5)));

		gridBagMisc.gridx = 0;
		gridBagMisc.gridy++;
		gridBagMisc.fill =  GridBagConstraints.HORIZONTAL;
		gridBagMisc.anchor =  GridBagConstraints.NORTH;
		panelCustomPackager.setFont(DefaultFontPB);
		panelMisc.add(panelCustomPackager, gridBagMisc);
		checkEnableFullPath = new JCheckBox(WidgetLocale.Lookup("_PREF_ENABLEFULLPATH_"));
		checkEnableFullPath.setSelected(fEnableFullPath);
		new BalloonTip(checkEnableFullPath, "_PREF_ENABLEFULLPATH_");
		gridBagAppearance.gridy = 1;
		panelCustomPackager.add(checkEnableFullPath, gridBagAppearance);

		/* satisfaction survey panel */
		JPanel panelSatisfactionSurvey = new JPanel();
		panelSatisfactionSurvey.setLayout(new GridBagLayout());

		Border tButtonPanelSatisfactionSurvey = BorderFactory.createTitledBorder(WidgetLocale.Lookup("_PREF_SATISFACTIONSURVEY_"));
		((TitledBorder)tButtonPanelSatisfactionSurvey).setTitleFont(DefaultFontPB);
		panelSatisfactionSurvey.setBorder(BorderFactory.createCompoundBorder(tButtonPanelSatisfactionSurvey, BorderFactory.createEmptyBorder(5,5,5,5)));

		gridBagMisc.gridx = 0;
		gridBagMisc.gridy++;
		gridBagMisc.fill =  GridBagConstraints.HORIZONTAL;
		gridBagMisc.anchor =  GridBagConstraints.NORTH;
		panelSearch.setFont(DefaultFontPB);
		panelMisc.add(panelSatisfactionSurvey, gridBagMisc);
		checkSurvey = new JCheckBox(WidgetLocale.Lookup("_PREF_SURVEYENABLEPROMPT_"));
		checkSurvey.setSelected(fSurveyEnable);
		gridBagAppearance.gridy = 1;
		panelSatisfactionSurvey.add(checkSurvey, gridBagAppearance);

		/* Topology panel */
		JPanel panelTopology = new JPanel();
		panelTopology.setLayout(new GridBagLayout());
		
		Border tButtonOpRulePanelTopology = BorderFactory.createTitledBorder(WidgetLocale.Lookup("_PREF_TOPOLOGY_"));
		((TitledBorder)tButtonOpRulePanelTopology).setTitleFont(DefaultFontPB);
		panelTopology.setBorder(BorderFactory.createCompoundBorder(tButtonOpRulePanelTopology, BorderFactory.createEmptyBorder(5,5,5,5)));
		gridBagMisc.gridx = 0;
		gridBagMisc.gridy++;
		gridBagMisc.fill =  GridBagConstraints.HORIZONTAL;
		gridBagMisc.anchor =  GridBagConstraints.NORTH;
		panelSearch.setFont(DefaultFontPB);
		panelMisc.add(panelTopology, gridBagMisc);
		checkTopologyMembersAsDefault = new JCheckBox(WidgetLocale.Lookup("_PREF_TOPOLOGYMEMBERSASDEFAULT_"));
		checkTopologyMembersAsDefault.setSelected(fTopologyMembersAsDefault);
		new BalloonTip(checkTopologyMembersAsDefault, "_PREF_TOPOLOGYMEMBERSASDEFAULT_");
		gridBagAppearance.gridy = 1;
		panelTopology.add(checkTopologyMembersAsDefault, gridBagAppearance);
		// The survey checkbox is enabled or disabled from the server's answer. If the request
		// fails, it keeps its default enabled state.
		Hashtable htRequest = new Hashtable();
		AgentXmlProxy htXML = ParentWindow.GetAgentProxy();
		if (htXML.PerformAction(Handler.ACTMOD_ACTNAME_DOESADMINISTRATORCANPARTICIPATESURVEY, htRequest))
		{
			Boolean bCanParticipate = (Boolean)htXML.GetHashTable().get(Handler.AGTMOD_PARAM_ADMINCANPARTICIPATESURVEY);
			checkSurvey.setEnabled(bCanParticipate.booleanValue());
		}
		htRequest = null;		

		// Fixed choices "1" and "2". Selecting a stored value outside them leaves "1" selected.
		comboBoxClick = new JComboBox(new Object[]{"1", "2"});
		comboBoxClick.setFont(DefaultFontPB);
		comboBoxClick.setUI(new MetalComboBoxUI());
		new BalloonTip(comboBoxClick, "_PREF_CHOOSE_TREEMOUSECLICK_" );
		gridBagAppearance.gridx = 1;
		comboBoxClick.setSelectedItem(strTreeMouseClick);

		panelHostsTree.add(comboBoxClick, gridBagAppearance);



		/* patch manager */

		JTabbedPane panelPatchGroup;

		/* new pane */
		panelPatchGroup = new JTabbedPane();

		// One agent proxy is shared by the three patch option panels and the alert panel; only the
		// local reference is cleared afterwards.
		AgentXmlProxy htXMLPatchMgr = ParentWindow.GetAgentProxy();

		/* pre-install pane */
		JPanel panelPreInstallOptions = new JPanel();
		panelPreInstallOptions.setLayout(new GridBagLayout());
		gridBag = new GridBagConstraints();
		gridBag.insets = new Insets(5, 5, 5, 5);
		gridBag.gridx = 0;
		gridBag.gridy = 0;
		gridBag.weightx = 1.0;
		gridBag.weighty = 1.0;
		gridBag.fill =  GridBagConstraints.HORIZONTAL;
		gridBag.anchor =  GridBagConstraints.NORTH;

		/* create pre-installation options panel */
		preInstallPropertiesPanel = new PMPreInstallOptionPanel(ParentWindow, htXMLPatchMgr);
		panelPreInstallOptions.add(preInstallPropertiesPanel.GetMainPanel(), gridBag);
		// Tabs are inserted at explicit indexes 0, 1 and 2 so their order is fixed.
		panelPatchGroup.insertTab(WidgetLocale.Lookup("_TABNAME_PREINSTALLATION_"), null, panelPreInstallOptions, null, 0); 

		/* installation pane */
		JPanel panelInstallOptions = new JPanel();
		panelInstallOptions.setLayout(new GridBagLayout());

		/* create installation options panel */
		installPropertiesPanel = new PMInstallOptionPanel(ParentWindow, htXMLPatchMgr);
		panelInstallOptions.add(installPropertiesPanel.GetMainPanel(), gridBag);

		panelPatchGroup.insertTab(WidgetLocale.Lookup("_TABNAME_INSTALLATION_"), null, panelInstallOptions, null, 1); 
		/* post-install pane */
		JPanel panelPostInstallOptions = new JPanel();
		panelPostInstallOptions.setLayout(new GridBagLayout());

		/* create post-installation options panel */
		postInstallPropertiesPanel = new PMPostInstallOptionPanel(ParentWindow, htXMLPatchMgr);
		panelPostInstallOptions.add(postInstallPropertiesPanel.GetMainPanel(), gridBag);

		panelPatchGroup.insertTab(WidgetLocale.Lookup("_TABNAME_SAFEREBOOT_"), null, panelPostInstallOptions, null, 2); 

		/* initialize alert management panel */
		panelAlertManagement = new AlertManagementConfigurationPanel(ParentWindow, htXMLPatchMgr);
		// Gives the alert panel a reference back to this window.
		panelAlertManagement.SetParentPopupWindow(this);
		htXMLPatchMgr = null;

		/*
		 * create email panel
		 */
		JPanel panelEMail = new JPanel();
		{
			panelEMail.setLayout(new GridBagLayout());

			Border tEMailPanel = BorderFactory.createTitledBorder(WidgetLocale.Lookup("_PREF_EMAIL_"));
			((TitledBorder)tEMailPanel).setTitleFont(DefaultFontPB);
			panelEMail.setFont(DefaultFontPB);
			panelEMail.setBorder(BorderFactory.createCompoundBorder(tEMailPanel, BorderFactory.createEmptyBorder(5,5,5,5)));

			GridBagConstraints mailLayout = new GridBagConstraints();

			mailLayout.insets = new Insets(5, 5, 5, 5);
			mailLayout.fill =  GridBagConstraints.HORIZONTAL;
			mailLayout.anchor =  GridBagConstraints.NORTH;

			JLabel labelMailServer = new JLabel(WidgetLocale.Lookup(Handler.DB_PARAM_MAILSERVERNAME));
			mailLayout.gridx = 0;
			mailLayout.gridy = 0;
			
			panelEMail.add(labelMailServer, mailLayout);

			mailLayout.gridx = 1;
			mailLayout.gridy = 0;
			mailLayout.weightx = 1.0;

			textMailServer = new JTextField();
			textMailServer.setText(ParentWindow.GetPreference("SMTPServerName"));
			new BalloonTip(textMailServer, Handler.DB_PARAM_MAILSERVERNAME);
			panelEMail.add(textMailServer, mailLayout);


			mailLayout.gridx = 0;
			mailLayout.gridy = 1;

			JLabel labelMailPort = new JLabel(WidgetLocale.Lookup(Handler.DB_PARAM_MAILSERVERPORT));
			
			panelEMail.add(labelMailPort, mailLayout);

			mailLayout.gridx = 1;
			mailLayout.gridy = 1;

			textMailPort = new JTextField();
			textMailPort.setText(ParentWindow.GetPreference("SMTPServerPort"));
			new BalloonTip(textMailPort, Handler.DB_PARAM_MAILSERVERPORT);
			panelEMail.add(textMailPort, mailLayout);

			mailLayout.gridx = 0;
			mailLayout.gridy = 2;

			JLabel labelAuthentication = new JLabel(WidgetLocale.Lookup(Handler.DB_PARAM_MAILAUTHENTICATION));
			
			panelEMail.add(labelAuthentication, mailLayout);

			mailLayout.gridx = 1;
			mailLayout.gridy = 2;

			AgentEnum agentEnum2 = AgentEnumList.GetAgentEnum(Handler.DB_PARAM_ENUMMAILAUTHENTICATIONPOLICY);
			comboAuthentication = new JComboBox(agentEnum2.GetTranslatedNames());
			
			comboAuthentication.setMinimumSize(new Dimension(100,20));
			comboAuthentication.setEditable(false);
			comboAuthentication.setFont(DefaultFontPB);
			comboAuthentication.setUI(new MetalComboBoxUI());
			// The authentication combo is preselected by localised label, while SaveAllParams
			// stores the enumeration value of the selected index.
			comboAuthentication.setSelectedItem(WidgetLocale.Lookup(ParentWindow.GetPreference("SMTPAuthentication")));
			new BalloonTip(comboAuthentication, Handler.DB_PARAM_MAILAUTHENTICATION);
			panelEMail.add(comboAuthentication, mailLayout);

			mailLayout.gridx = 0;
			mailLayout.gridy = 3;

			JLabel labelMailUserName = new JLabel(WidgetLocale.Lookup(Handler.DB_PARAM_MAILUSERNAME));
			
			panelEMail.add(labelMailUserName, mailLayout);

			mailLayout.gridx = 1;
			mailLayout.gridy = 3;

			textUserName = new JTextField();
			textUserName.setText(ParentWindow.GetPreference("SMTPUserName"));
			new BalloonTip(textUserName, Handler.DB_PARAM_MAILUSERNAME);
			panelEMail.add(textUserName, mailLayout);

			mailLayout.gridx = 0;
			mailLayout.gridy = 4;	
			JLabel labelMailEncPassword = new JLabel(WidgetLocale.Lookup(Handler.DB_PARAM_MAILENCPASSWORD));
			panelEMail.add(labelMailEncPassword, mailLayout);

			mailLayout.gridx = 1;
			mailLayout.gridy = 4;

			// The stored SMTP password is loaded into the field, and SaveAllParams writes the
			// field text back on every save.
			textPassword = new JPasswordField();
			textPassword.setText(ParentWindow.GetPreference("SMTPPassword"));
			new BalloonTip(textPassword, Handler.DB_PARAM_MAILENCPASSWORD);
			panelEMail.add(textPassword, mailLayout);

		}

		/*
		 * ********************************************
		 * create left panel toolbar for buttons move *
		 * ********************************************
		 */
		JPanel panelSectionsAndContent = new JPanel();

		// Vertical button bar holding the section toggles; panelMobile on the right shows the
		// selected section.
		JButtonBar panelSectionsPane = new JButtonBar(JButtonBar.VERTICAL);
		panelSectionsPane.setPreferredSize(new Dimension(100,100));
		panelSectionsPane.setBorder(BorderFactory.createEmptyBorder(0,5,5,5));

		JPanel panelMobile = new JPanel();
		JScrollPane jscrollpane = new JScrollPane(panelMobile);
		m_leftGroup = new ButtonGroup();

		panelSectionsAndContent.setLayout(new BorderLayout());
		// Gives the button bar the background colour of a text field.
		panelSectionsPane.setBackground((new JTextField()).getBackground());

		// The button bar has its own scroll pane, so a long list of sections can scroll
		// independently of the content.
		panelSectionsAndContent.add(BorderLayout.WEST, new JScrollPane(panelSectionsPane));
		panelSectionsAndContent.add(BorderLayout.CENTER, jscrollpane);		

		/* default panel */
		panelMobile.setLayout(new BorderLayout());
		// The General section is placed directly in panelMobile so something shows before any
		// section button is pressed.
		panelMobile.add(BorderLayout.CENTER, panelGeneral);

		AbstractAction aGeneral = new AbstractAction(WidgetLocale.Lookup("_PREF_GENERALSETTINGS_"), 
							IconTable.LoadImageIcon("settings/pref/general.gif")) 
		{
			public void actionPerformed(ActionEvent event) 
			{
				// Each section action clears panelMobile and adds its own panel; revalidate and
				// repaint are needed because the content changes after the window is shown.
				panelMobile.removeAll();
				panelMobile.add(BorderLayout.CENTER, panelGeneral);
				panelMobile.revalidate();
				panelMobile.repaint();
			}
		};
		
		sectionGeneral = new JToggleButton(aGeneral);
		m_leftGroup.add(sectionGeneral);
		panelSectionsPane.add(sectionGeneral);

		AbstractAction aTables =  new AbstractAction(WidgetLocale.Lookup("_PREF_TABLESETTINGS_"), 
							IconTable.LoadImageIcon("settings/pref/tables.gif")) 
		{
			public void actionPerformed(ActionEvent event) 
			{
				panelMobile.removeAll();
				panelMobile.add(BorderLayout.CENTER, panelTables);
				panelMobile.revalidate();
				panelMobile.repaint();
			}
		};

		sectionTables = new JToggleButton(aTables);
		m_leftGroup.add(sectionTables);
		panelSectionsPane.add(sectionTables);
		

		AbstractAction aFonts =  new AbstractAction(WidgetLocale.Lookup("_PREF_FONTSETTINGS_"), 
							IconTable.LoadImageIcon("settings/pref/fonts.gif")) 
		{
			public void actionPerformed(ActionEvent event) 
			{
				panelMobile.removeAll();
				panelMobile.add(BorderLayout.CENTER, panelFonts);
				panelMobile.revalidate();
				panelMobile.repaint();
			}
		};

		sectionFonts = new JToggleButton(aFonts);
		m_leftGroup.add(sectionFonts);
		panelSectionsPane.add(sectionFonts);

		// The operational rules section is offered only without the consolidated master licence,
		// the same condition SaveAllParams uses before saving those values.
		if (!CheckLicensesRights.CheckLicense(GetConsole(), Handler.DB_LICENSEFEATURE_CONSOLIDATEDMASTER))
		{
			String cfgButton = WidgetLocale.Lookup("_PREF_OPERATIONALRULES_");

			// The first space becomes a line break so a long label fits the narrow button, for
			// example "Operational Rules" becomes "Operational<br>Rules".
			cfgButton = cfgButton.replaceFirst(" ","<br>");
			String cTxt = "<html><center>" + cfgButton + "</center></html>";
			AbstractAction oOR = new AbstractAction(cTxt, IconTable.LoadImageIcon("settings/pref/operule.gif")) 
			{
				public void actionPerformed(ActionEvent event) 
				{
					panelMobile.removeAll();
					panelMobile.add(BorderLayout.CENTER, panelOpRule);
					panelMobile.revalidate();
					panelMobile.repaint();
				}
			};
		
			sectionOpeRul = new JToggleButton(oOR);
			m_leftGroup.add(sectionOpeRul);
			panelSectionsPane.add(sectionOpeRul);
		}

		AbstractAction aEMail =  new AbstractAction(WidgetLocale.Lookup("_PREF_EMAIL_"), 
							IconTable.LoadImageIcon("mail.png")) 
		{
			public void actionPerformed(ActionEvent event) 
			{
				panelMobile.removeAll();
				// E-mail, Miscellaneous, Patch management and Alert panels go to NORTH, where they
				// keep their preferred height instead of stretching to fill the area.
				panelMobile.add(BorderLayout.NORTH, panelEMail);
				panelMobile.revalidate();
				panelMobile.repaint();
			}
		};

		sectionEMail = new JToggleButton(aEMail);
		m_leftGroup.add(sectionEMail);
		panelSectionsPane.add(sectionEMail);

		AbstractAction aMisc =  new AbstractAction(WidgetLocale.Lookup("_PREF_MISC_"), 
							IconTable.LoadImageIcon("smile_inlove.gif")) 
		{
			public void actionPerformed(ActionEvent event) 
			{
				panelMobile.removeAll();
				panelMobile.add(BorderLayout.NORTH, panelMisc);
				panelMobile.revalidate();
				panelMobile.repaint();
			}
		};

		sectionMisc = new JToggleButton(aMisc);
		m_leftGroup.add(sectionMisc);
		panelSectionsPane.add(sectionMisc);

		String cTmpName = WidgetLocale.Lookup("_PREF_PATCHMANAGEMENT_");

		cTmpName = cTmpName.replaceFirst(" ","<br>");
		String cPatchGroupName = "<html><center>" + cTmpName + "</center></html>";

		// Patch settings need the premium patch licence plus either the patch group or the patch
		// job configuration capability.
		if (CheckLicensesRights.CheckLicense(GetConsole(), Handler.DB_LICENSEFEATURE_PATCHMANAGEMENTPREMIUM) 
		&& (CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_PATCHGROUPCONFIGURE)
		||  CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_PATCHJOBCONFIGURE)))
		{
			AbstractAction aPatchGroup =  new AbstractAction(cPatchGroupName, 
							IconTable.LoadImageIcon("patchmanagement/patch_l.gif"))
			{
				public void actionPerformed(ActionEvent event) 
				{
					panelMobile.removeAll();

					panelMobile.add(BorderLayout.NORTH, panelPatchGroup);
					panelMobile.revalidate();
					panelMobile.repaint();
				}
			};

			sectionPatchGroup = new JToggleButton(aPatchGroup);
			m_leftGroup.add(sectionPatchGroup);
			panelSectionsPane.add(sectionPatchGroup);
		}

		cTmpName = WidgetLocale.Lookup("_PREF_ALERTMANAGEMENT_");
		cTmpName = cTmpName.replaceFirst(" ", "<br>");
		String cAlertMgmtName = "<html><center>" + cTmpName + "</center></html>";
		
		AbstractAction aAlertMgmt = new AbstractAction(cAlertMgmtName, IconTable.LoadImageIcon("event/events_l.gif")) 
		{
			public void actionPerformed(ActionEvent event) 
			{
				String strEmailSeverity;
				// The alert mail system variable is read each time the section opens, so a value
				// set elsewhere is picked up without reopening the window.
				strEmailSeverity = SystemVariable.GetSysVar(Handler.DB_SYSVAR_GROUP_MAIL, "_DB_SYSVAR_MAIL_LICENSEEMAIL_").toString();
				
				/* disable e-mail alerts unless both the administrator and the alert addresses are provided */
				if ((strMailAddress.equals("")) || (strEmailSeverity.equals("")))
					panelAlertManagement.SetEnableEmail(false);
				
				// Only ever disables e-mail alerts, which happens when either the administrator's
				// address or the alert address is empty; nothing in this window re-enables them.
				panelMobile.removeAll();

				panelMobile.add(BorderLayout.NORTH, panelAlertManagement);
				panelMobile.revalidate();
				panelMobile.repaint();

				/* don't display the warning messages when the dirty flag is set */
				if (!panelAlertManagement.GetAlertDirtyFlag())
				{
					// The missing administrator address is reported first; the missing alert
					// address is reported only when the administrator address exists.
					if ((strMailAddress.equals("")) || (strEmailSeverity.equals("")))
					{
						if (strMailAddress.equals(""))
							OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_WARNING_"), WidgetLocale.Lookup("_MESSAGEBOX_MAIL_NOCURRENTADMINMAILADDRESS_"), OptionPane.WARNING_MESSAGE);
						else
							OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_WARNING_"), WidgetLocale.Lookup("_MESSAGEBOX_MAIL_NOALERTMAILADDRESS_"), OptionPane.WARNING_MESSAGE);
					}
				}	
			}
		};

		sectionAlertManagement = new JToggleButton(aAlertMgmt);			
		m_leftGroup.add(sectionAlertManagement);
		panelSectionsPane.add(sectionAlertManagement);



		/* 
		 * main panel layout
		 */
		mainPanel.setLayout(new BorderLayout());
		// Any earlier layout settings on mainPanel are replaced by this BorderLayout; the bounds
		// below only set the starting size before the window lays it out.
		mainPanel.add(panelSectionsAndContent,BorderLayout.CENTER);
		mainPanel.setBounds(0, 0, 520, 450);

		// In the Tables case, the Tables button is marked pressed and panelTables is placed
		// directly, because setSelected on the group does not run the button's action.
		if (!fDisplayTablePanel)
			m_leftGroup.setSelected(sectionGeneral.getModel(), true);
		else
		{
			m_leftGroup.setSelected(sectionGeneral.getModel(), false);
			m_leftGroup.setSelected(sectionTables.getModel(), true);
			panelMobile.removeAll();
			panelMobile.add(BorderLayout.CENTER, panelTables);
			panelMobile.validate();
		}
	}	

	/**
	 * Enter typed in a JTextArea is not passed on to PopupBase.keyPressed; every other key event
	 * is.
	 */
	public void keyPressed(KeyEvent ev)
	{
		if (ev.getSource() instanceof JTextArea && ev.getKeyCode() == KeyEvent.VK_ENTER)
		{
		}
		else
		{
			super.keyPressed(ev);
		}
	}

	/**
	 * Returns skin names without the "themepack.zip" suffix. A "skins" directory in the working
	 * directory takes priority; otherwise the list file bundled on the classpath is used.
	 */
	private Vector ListAvailableSkins()
	{
		Vector filesNamesOfSkins = new Vector();
		// A relative path, resolved against the process's working directory.
		File skinsPath = new File("skins");

		// If the file "skins" is present in the console directory
		if (skinsPath.exists())
		{
			skinsPath.listFiles();
			// Only regular files whose names end in "themepack.zip" are kept; subdirectories are
			// skipped.
			File[] filteredSkins = skinsPath.listFiles(new FileFilter()
			{
				public boolean accept(File pathSkins)
				{
					if (pathSkins.isFile())
						return pathSkins.toString().endsWith("themepack.zip");
					else
						return false;
				}
			});
		
			for (int i = 0; i < filteredSkins.length; i++)
			{
				// The suffix argument is a regular expression; on these names it removes the first
				// "themepack.zip".
				filesNamesOfSkins.add(filteredSkins[i].getName().replaceFirst("themepack.zip", ""));
			}
		}
		else
		{
			// Read file where skins name are listed
			DataInputStream skinsNamesFile = new DataInputStream(new BufferedInputStream(PreferencesWindow.class.getResourceAsStream("/skins/skins.lst")));

			// Each line of skins.lst names one theme pack file expected under /skins on the
			// classpath.
			String textLine = null;
			try
			{
				// A read failure on the first line ends up as an empty list.
				textLine = skinsNamesFile.readLine();
			}
			catch (IOException iox)
			{
				textLine = null;
			}
			// A name is added only when its resource can be opened. Missing ones are printed and
			// skipped, and the next line is read in finally so the loop always advances.
			while (textLine != null)
			{
				try
				{
					URL urlParser = PreferencesWindow.class.getResource("/skins/" + textLine);
					InputStream streamFile = urlParser.openStream();
					streamFile.close();
					filesNamesOfSkins.add(textLine.replaceFirst("themepack.zip", ""));
				}
				catch (Exception e)
				{
					System.out.println("File " + textLine + "is not available !");
				}
				finally
				{
					try
					{
						textLine = skinsNamesFile.readLine();
					}
					catch (IOException iox)
					{
						textLine = null;
					}
				}
			}
			try
			{
				// Close errors are ignored because the list is already complete.
				skinsNamesFile.close();
			}
			catch (IOException iox)
			{
			}
		}
		// In directory mode the order follows File.listFiles, which is unspecified; in list-file
		// mode it follows the file.
		return filesNamesOfSkins;
	}

	
	/**
	 * GetAssignEnableTime turns the deferred-activation widgets back into the stored number.
	 * Immediate activation, a null date or any parse error gives 0. "Today" and "tomorrow" become
	 * ENABLETIME_TODAY or ENABLETIME_TOMORROW plus the hour in seconds minus the console's time
	 * zone offset; any other date becomes absolute epoch seconds.
	 */
	private Integer GetAssignEnableTime()
	{
		if (radioAssignDeferred.isSelected())
		{
			try
			{
				@SuppressWarnings("unused")
				Date date = new Date();

				// The calendar text must be one of the two localised labels or follow the date
				// part of dateFormat.
				String calendar = (String)comboAssignCalendar.getSelectedItem();
				String hours = (String)comboAssignHour.getSelectedItem();
				String dateAndHour = calendar + " " + hours;
				// The offset is read fresh from the preferences. If the user changed the zone in
				// this same save, SaveAllParams has already stored the new offset before this
				// runs.
				int iTimeZoneOffset = ParentWindow.GetPreferenceInteger("TimeZoneOffset");
				// A null calendar selection counts as immediate activation.
				if (calendar == null)
					return new Integer(0);
				else if (calendar.equals(WidgetLocale.Lookup("_WIZARD_TODAY_")))
				{
                    // The hour text is "HH:mm". For "14:30", the first two characters give 14 ×
                    // 3600 = 50400, the text after the colon gives 30 × 60 = 1800, and the result
                    // is ENABLETIME_TODAY + 52200 minus the offset.
                    int hoursinsec = (new Integer(hours.substring(0,2))).intValue() * 3600;
                    int minut = (new Integer(hours.substring(3))).intValue() * 60;
					return new Integer(Handler.ENABLETIME_TODAY.intValue()+hoursinsec+minut-iTimeZoneOffset);
				}
				else if (calendar.equals(WidgetLocale.Lookup("_WIZARD_TOMORROW_")))
				{
                    int hoursinsec = (new Integer(hours.substring(0,2))).intValue() * 3600;
                    int minut = (new Integer(hours.substring(3))).intValue() * 60;
					return new Integer(Handler.ENABLETIME_TOMORROW.intValue()+hoursinsec+minut-iTimeZoneOffset);
				}
				else
				{
					// For any other date, "date hour" is parsed with the shared "MMM d, yyyy
					// HH:mm" format in the JVM's default locale and zone.
					date = dateFormat.parse(dateAndHour);

                    // Milliseconds are cut to seconds, then the console offset is subtracted.
                    // Date.getTimezoneOffset gives minutes and is negative east of UTC, so
                    // subtracting minutes × 60 undoes the JVM zone, making this the inverse of
                    // SetAssignEnableTime.
                    Integer  itime = new Integer( new Long(date.getTime()/1000).toString());
                    Integer itimezone = new Integer(itime.intValue()-iTimeZoneOffset);
      				int minutes = date.getTimezoneOffset();
                    return itimezone.intValue()- (minutes)*60;
				}
			} catch (ParseException | NumberFormatException | IndexOutOfBoundsException e)
			{
				e.printStackTrace();
				// A parse failure or a malformed hour is printed and then treated as immediate
				// activation rather than stopping the save.
				return new Integer(0);
			}
		}
		else
			return new Integer(0);
	}
	
	/**
	 * SetAssignEnableTime is the inverse of GetAssignEnableTime: it fills the calendar and hour
	 * combos from a stored enable time. Zero leaves them unchanged.
	 */
	private void SetAssignEnableTime(Integer fPassedEnableTime)
	{
		if (fPassedEnableTime.intValue() != 0)
		{
			String fEnableTime = new String();
			int iTimeZoneOffset = ParentWindow.GetPreferenceInteger("TimeZoneOffset");
			// Negative values are relative: below ENABLETIME_TODAY minus the offset they are read
			// as tomorrow, otherwise as today.
			if (fPassedEnableTime.intValue() < 0)
			{
				String cDate2Display = "";
				String cTime2Display = "";
				int nHour = 0;
				int nMinute = 0;
				if (fPassedEnableTime.intValue() < Handler.ENABLETIME_TODAY.intValue()-iTimeZoneOffset)
				{
					cDate2Display = WidgetLocale.Lookup("_WIZARD_TOMORROW_");
					// The console offset is added back to get seconds into the day. For example,
					// 52200 gives 52200 / 3600 = 14 hours and (52200 % 3600) / 60 = 30 minutes.
					nHour = (fPassedEnableTime.intValue()-Handler.ENABLETIME_TOMORROW.intValue()+iTimeZoneOffset)/3600;
					nMinute = ((fPassedEnableTime.intValue()-Handler.ENABLETIME_TOMORROW.intValue()+iTimeZoneOffset)%3600)/60;

				}
				else
				{
					cDate2Display = WidgetLocale.Lookup("_WIZARD_TODAY_");
					nHour = (fPassedEnableTime.intValue()-Handler.ENABLETIME_TODAY.intValue()+iTimeZoneOffset)/3600;
					nMinute = ((fPassedEnableTime.intValue()-Handler.ENABLETIME_TODAY.intValue()+iTimeZoneOffset)%3600)/60;
				}
				// Both parts are padded to two digits, so 9 hours and 5 minutes becomes "09:05",
				// the form GetAssignEnableTime parses with substring.
				if (nHour < 10) 
				{
					if (nMinute < 10)
						cTime2Display = "0"+(new Integer(nHour)).toString()+":0"+(new Integer(nMinute)).toString();
					else
						cTime2Display = "0"+(new Integer(nHour)).toString()+":"+(new Integer(nMinute)).toString();
				}
				else 
				{
					if (nMinute < 10)
						cTime2Display = (new Integer(nHour)).toString()+":0"+(new Integer(nMinute)).toString();
					else
						cTime2Display = (new Integer(nHour)).toString()+":"+(new Integer(nMinute)).toString();
				}
				comboAssignCalendar.setSelectedItem(cDate2Display);
				comboAssignHour.setSelectedItem(cTime2Display);
			}
			else
			{
				// Positive values are absolute seconds. The console offset is added and the JVM
				// zone removed before formatting, mirroring the subtraction in
				// GetAssignEnableTime.
				Integer dateToChoose = new Integer(fPassedEnableTime.intValue() + iTimeZoneOffset);
				Date date = new Date(dateToChoose.intValue() * 1000L);
				// Uses the JVM zone offset at the stored moment, in minutes (negative east of
				// UTC).
				int minutes = date.getTimezoneOffset();
				// The sum is done in int seconds and multiplied by 1000 only after it is widened
				// to long.
				Long lTime = new Long((dateToChoose.intValue() + (minutes)*60));
				lTime = lTime.longValue()*1000;
				date = new Date(lTime.longValue());
				String strdate = dateFormat.format(date);
				// The formatted text ends with " HH:mm". Dropping the last 6 characters leaves the
				// date for the calendar combo, and the last 5 give the hour, for example "14:30".
				comboAssignCalendar.setSelectedItem(strdate.substring(0,strdate.length()-6));
				comboAssignHour.setSelectedItem(strdate.substring(strdate.length()-5,strdate.length()));
			}
		}
	}	

	/**
	 * Opens the named section ("GENERAL", "TABLES", "FONTS", "OPRULE", "EMAIL", "MISC", "PATCH" or
	 * "ALERT") by clicking its button, then disables every other section button. Returns false
	 * when the id is unknown or that section was never created.
	 */
	public boolean SetCurrentSection(String cSectionId)
	{
		boolean fSectionSet = false;
		// Stays null when no section matches. The loop below then disables every section button,
		// because no button equals null.
		JToggleButton cButtonThatPressedTheActionPerformed = null;
		if (cSectionId.equals("GENERAL"))
		{
			if (sectionGeneral != null)						
			{
				cButtonThatPressedTheActionPerformed = sectionGeneral;
				sectionGeneral.doClick();
				fSectionSet = true;
			}
		}
		else if (cSectionId.equals("TABLES"))
		{
			if (sectionTables != null)
			{
				cButtonThatPressedTheActionPerformed = sectionTables;
				sectionTables.doClick();
				fSectionSet = true;
			}
		}
		else if (cSectionId.equals("FONTS"))
		{
			if (sectionFonts != null)
			{
				cButtonThatPressedTheActionPerformed = sectionFonts;
				sectionFonts.doClick();
				fSectionSet = true;
			}
		}
		else if (cSectionId.equals("OPRULE"))
		{
			if (sectionOpeRul != null)
			{
				cButtonThatPressedTheActionPerformed = sectionOpeRul;
				sectionOpeRul.doClick();
				fSectionSet = true;
			}
		}
		else if (cSectionId.equals("EMAIL"))
		{
			if (sectionEMail != null)
			{
				cButtonThatPressedTheActionPerformed = sectionEMail;
				sectionEMail.doClick();
				fSectionSet = true;
			}
		}
		else if (cSectionId.equals("MISC"))
		{
			if (sectionMisc != null)
			{
				cButtonThatPressedTheActionPerformed = sectionMisc;
				sectionMisc.doClick();
				fSectionSet = true;
			}
		}
		else if (cSectionId.equals("PATCH"))
		{
			if (sectionPatchGroup != null)
			{
				cButtonThatPressedTheActionPerformed = sectionPatchGroup;
				sectionPatchGroup.doClick();
				fSectionSet = true;
			}
		}
		else if (cSectionId.equals("ALERT"))
		{
			if (sectionAlertManagement != null)
			{
				cButtonThatPressedTheActionPerformed = sectionAlertManagement;
				sectionAlertManagement.doClick();
				fSectionSet = true;
			}
		}
	
			// Runs whatever the outcome, locking the window onto the chosen section.
			Enumeration enumeration = m_leftGroup.getElements();
		
			while(enumeration.hasMoreElements())
			{
				JToggleButton temp = (JToggleButton)enumeration.nextElement();
				if (!temp.equals(cButtonThatPressedTheActionPerformed))
					temp.setEnabled(false);
			}
		

		// The disabled buttons are not re-enabled anywhere in this window.
		return fSectionSet;
	
	}

		
	/**
	 * Dispatches on the action command set on each widget. Colour buttons open modal choosers,
	 * font combos refresh the preview, the schedule button opens the default schedule entry, and
	 * the radio pairs keep themselves mutually exclusive. Anything else goes to PopupBase.
	 */
	public void actionPerformed(ActionEvent e)
	{		
		AgentXmlProxy htXML = ParentWindow.GetAgentProxy();

		if (e.getActionCommand().equals(EVENT_COLOR1))
		{
			chooser1 = new JColorChooser(Line1Color);
			// The dialog is modal, so this call returns only after OK or Cancel. OK runs
			// okListener1; Cancel has no listener and changes nothing.
			JColorChooser.createDialog(this, WidgetLocale.Lookup("_PREF_CHOOSE_COLOURODDLINES_"), true, chooser1, okListener1, null).setVisible(true);
		}
		else if (e.getActionCommand().equals(EVENT_COLOR2))
		{
			chooser2 = new JColorChooser(Line2Color);
			JColorChooser.createDialog(this, WidgetLocale.Lookup("_PREF_CHOOSE_COLOUREVENLINES_"), true, chooser2, okListener2, null).setVisible(true);
		}
		else if (e.getActionCommand().equals(EVENT_GRIDS))
		{
			chooserGrids = new JColorChooser(GridsColor);
			JColorChooser.createDialog(this, WidgetLocale.Lookup("_PREF_CHOOSE_COLOURGRIDS_"), true, chooserGrids, okListenerGrids, null).setVisible(true);
		}		
		else if (e.getActionCommand().equals(EVENT_PREVIEW))
		{
			// Rebuilds the preview from both combos, so either one firing gives the same result.
			// The size text is always numeric because comboBoxSizes holds only fixed numbers.
			previewLabel.setFont(new Font(comboBoxFonts.getSelectedItem().toString(), Font.PLAIN, Integer.parseInt(comboBoxSizes.getSelectedItem().toString()) ));
		}
		else if (e.getActionCommand().equals(EVENT_SCHEDULEENTRY))
		{
			// Zero means no schedule entry is known yet.
			Integer OID_scheduleEntry = new Integer(0);

			Hashtable htRequest = new Hashtable();
			htRequest.put(Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_ADMINISTRATOR);
			htRequest.put(Handler.DB_PARAM_OBJECTID, ParentWindow.GetCurrentUserId());
			htRequest.put(Handler.DB_PARAM_RELNAME, Handler.DB_RELATION_ADMINDEFAULTS);
			
			// Searches the administrator's default objects for one of scheduler entry type and
			// keeps the first match's id.
			if (htXML.PerformAction(Handler.DB_ACTNAME_OBJECT_GETRELATEOBJECTS, htRequest))
			{
				Vector vResult = htXML.GetFieldAsVector(Handler.DB_PARAM_VALUES);
				
				if (vResult != null)
				{
					for (int k = 0; k < vResult.size(); ++k)
					{
						Hashtable htRecord = (Hashtable)vResult.elementAt(k);
						String strReturn = (String)htRecord.get(Handler.DB_PARAM_OBJECTTYPE);
						if (strReturn.equals(Handler.OBJECTTYPE_SCHEDULERENTRY))
						{
							OID_scheduleEntry = (Integer)htRecord.get(Handler.DB_PARAM_OBJECTID);
							break;
						}
					}
				}
			}
	
			// When no default entry exists, the server is asked to create one, and the first
			// returned record holds its id.
			if (OID_scheduleEntry.intValue() == 0)
			{
				Hashtable htRequestCreation = new Hashtable();
				htRequestCreation.put( Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_SCHEDULERENTRY);
				
				if (htXML.PerformAction(Handler.DB_ACTNAME_ADMINCREATEDEFAULTOBJECT, htRequestCreation))
				{
					Vector vResult = htXML.GetFieldAsVector(Handler.DB_PARAM_VALUES);
					
					if (vResult != null)
					{
						Hashtable htRecord = (Hashtable)vResult.elementAt(0);
						OID_scheduleEntry =  (Integer)htRecord.get(Handler.DB_PARAM_OBJECTID);
					}
				}
			}
		
			// If both lookup and creation fail, the popup is still opened with id 0.
			SchedulePopup schedulePopup =  new SchedulePopup(OID_scheduleEntry, true, ParentWindow);
			schedulePopup.setVisible(true);	
		}
		else if (e.getActionCommand().equals(EVENT_RADIO_DEFAULT_TIMEZONE_CHANGED))
		{
			// The radios are not grouped, so the handler selects one, clears the other and
			// disables the zone combo by hand.
			radioDefaultTimeZone.setSelected(true);
			radioTimeZone.setSelected(false);
			comboBoxTimeZone.setEnabled(false);
		}
		else if (e.getActionCommand().equals(EVENT_RADIO_TIMEZONE_CHANGED))
		{
			radioTimeZone.setSelected(true);
			comboBoxTimeZone.setEnabled(true);
			radioDefaultTimeZone.setSelected(false);
		}
		else if (e.getActionCommand().equals(EVENT_RADIO_ASSIGNACTIVATE_IMMEDIATELY_CHANGED))
		{
			// A JRadioButton outside a group unselects itself on a second click, so the else
			// branch selects it again to keep one option always chosen.
			if (radioAssignImmediatly.isSelected())
			{
				radioAssignDeferred.setSelected(false);
				comboAssignHour.setEnabled(false);
				labelAssignAt.setEnabled(false);
				comboAssignCalendar.setEnabled(false);
			}
			else
				radioAssignImmediatly.setSelected(true);
		}
		else if (e.getActionCommand().equals(EVENT_RADIO_ASSIGNACTIVATE_DEFERRED_CHANGED))
		{
			if (radioAssignDeferred.isSelected())
			{
				radioAssignImmediatly.setSelected(false);
				comboAssignHour.setEnabled(true);
				labelAssignAt.setEnabled(true);
				comboAssignCalendar.setEnabled(true);
			}
			else
				radioAssignDeferred.setSelected(true);
		}
		else
		{
			// Commands not handled above, including the two assign-date combo commands, go to
			// PopupBase.
			super.actionPerformed(e);
		}

		htXML = null;
	}

	/* format used for deferred activation dates */
	static final DateFormat dateFormat = new SimpleDateFormat("MMM d, yyyy HH:mm");	
}

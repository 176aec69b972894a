package com.velrania.console;
import com.velrania.console.bookmark.JMenuBookmark;
import com.velrania.console.frames.MtxFrame;
import com.velrania.console.frames.PreferencesWindow;
import com.velrania.console.nodes.ConsoleNode;
import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.nodes.RootConsoleNode;
import com.velrania.console.utils.AgentEnum;
import com.velrania.console.utils.AgentEnumList;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.BalloonTip;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.CheckLicensesRights;
import com.velrania.console.utils.DeviceActions;
import com.velrania.console.utils.DropDownButton;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.LinkActionLabel;
import com.velrania.console.utils.ObjectTypeList;
import com.velrania.console.utils.SystemVariable;
import com.velrania.console.utils.WidgetLocale;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ComboBoxEditor;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.ListCellRenderer;
import javax.swing.OverlayLayout;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeListener;
import javax.swing.event.MouseInputAdapter;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.plaf.metal.MetalComboBoxUI;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import org.jdesktop.swingx.decorator.AbstractHighlighter;
import org.jdesktop.swingx.decorator.ComponentAdapter;
import org.jdesktop.swingx.decorator.HighlightPredicate;
import org.jdesktop.swingx.decorator.Highlighter;

/**
 * Main Console Window,
 * contains all : menu, tree, frames..
 */
public class ConsoleWindow extends MtxFrame implements ActionListener, ChangeListener, ConsoleNodeServices {

	/**
	 * event queue snooper, used to detect user activity for the lock down
	 */
	private HotKeyEventQueue blankerEventsSnooper;

	private JPanel panelEvents;
	private JLabel labelShavlik = new JLabel();
	private JPanel headerPanel;

	private boolean fGuidedHelp				= false;
	
	//set to true when we have to force a redirection after a node selection
	private boolean fRedirect				= false; 
	
	private int LastDividerLocation;

	/**
	 * main ScrollingTree (contain all nodes)
	 */
	private ScrollingTree treeMain;

	/**
	 * rollover node
	 */
	private Highlighter rolloverHighlighter;

	private JMenuItem itemAddBookmarks;

	/**
	 * user preferences, coming from preferences window
	 */
	private Properties propertiesPreferences = new Properties();

	/**
	 * in order to detect changes out of preferences window
	 */
	private Properties propertiesReferenceForChanges = new Properties();

	/**
	 * connection preferences, loaded from ConsoleState.properties
	 */
	private Properties connectionPreferences = new Properties();

	/**
	 * Current user, after being authenticated from login window
	 */
	private String strCurrentUser;

	/**
	 * Current password, after being authenticated from login window
	 */
	private String strCurrentPassword;

	/**
	 * Current user id
	 */
	private Integer iCurrentUserID;

	private String strConsoleUID 	= "";
	private String strMasterUID		= null;
	private Integer iMasterID;
	private String strMasterName	= "";

	private boolean fFirstLaunch	= false;

	private JComboBox comboFind;

	private boolean fMinimal		= false;

	/**
	 * FPAC Access Token
	 */
	private String strAccessToken	= "";

	/**
	 * button that contains the different contexts (Assessment, policy..)
	 */
	private DropDownButton buttonContexts;

	/**
	 * Device we are looking at
	 */
	private String 	strDeviceName;
	private Integer iDeviceId;

	/**
	 * The value of the attribute ModifyInfo
	 */
	private boolean fModifyMyAccount = false;

	/**
	 * panel & toolBar
	 */
	private JToolBar    toolbarMain;
    private JPanel		ToolBarPanel;


    /**
     * menu bar contained in the main
     */
	public JMenuBar menuBar;

	/**
	 * menus !
	 */
	private JMenu
		menuFile		,
		menuEdit		,
		menuTools		,
		menuWizard		,
		menuOptions		,
		menuHelp 		;

	/**
	 * recent and bookmarks items
	 */
	private JMenu			menuRecent;
	private JMenuBookmark	menuBookmarks;

	/**
	 * tree events:
	 * popup
	 * mouse control
	 */
	private JPopupMenu jtreePopup;
	private MouseAdapter mouseAdapter;

	/**
	 * Panes
	 */
	private JPanel		topLevelPane;
	private JLabel		labelToolBar;
	private JSplitPane	paneMain;

	/**
	 * Status Bar
	 */
	private StatusBar statusBar = null;

	// Windows Modeless
	private JDialog toolBarFrame;

	GridBagConstraints constraint; 

	/**
	 * font
	 * - type
	 * - height
	 */
	private Font defaultFont;

	/**
	 * default selected node, used when going to a different node the last node (need to check good ending..)
	 */
	private ConsoleNode lastSelectedNode = null;

	/**
	 * one proxy per purpose
	 */
	private AgentXmlProxy agentAutoSave			;
	private AgentXmlProxy agentMRUProxy			;
	private AgentXmlProxy agentAlarmProxy		;	
	private AgentXmlProxy agentLicenseProxy		;
	private AgentXmlProxy agentCapabilityProxy	;
	private AgentXmlProxy agentAdminPrefProxy	;
	AgentXmlProxy agentSurveyProxy;

	/**
	 * Console lock down, used when console not touched (keyboard and/or mouse)
	 */
	private TimerLockDownConsole timerLockDown;

	/**
	 * root node of the tree
	 */
	private ConsoleNode root = null;

	private boolean fValidity = true;// assume that licenses are valid

	/**
	 * Super Agent Port
	 */
	private int iPort;

	private boolean isVerifyGood = true;

	static private String strHelpLocal;

	private JLabel labelHome;
	private JLabel linkGuidedHelp;
	private JLabel labelHeaderIcon;

	private int iSearchIndex = 0;

	private BalloonTip balloonSearch;

	private String StrQuickDeviceSearch;
	private String StrQuickTableSearch;

	private ObjectTypeList objectTypeList = null;



	/**
	 * Repeating one-shot-free timer that polls idle time. Coalescing keeps a slow event thread
	 * from queuing several lock attempts at once.
	 */
	class TimerLockDownConsole extends Timer implements ActionListener {

		private Integer iVal;

		public TimerLockDownConsole(int iTimer)
		{
			super(iTimer, null);

			this.addActionListener(this);
			setCoalesce(true);
			setRepeats(true);

			// The delay is read once here. Later preference changes reach the timer only through
			// SetDelayTimer.
			iVal = new Integer(GetPreferenceInteger("LockDownDelay"));
			this.start();
		}

		public void actionPerformed(ActionEvent actionEvent)
		{
			// A delay of zero or less disables locking. Every tick then does nothing until a
			// positive delay is set.
			if (TimeSinceLastBlankerEvent() > iVal.intValue() && iVal.intValue() > 0)
				LockDownConsole();
		}

		/**
		 * sets the idle delay after which the console is locked
		 * @param iVal
		 */
		public void SetDelayTimer(Integer iVal)
		{
			// Takes effect on the next tick. The timer itself keeps running at its own interval.
			this.iVal = iVal;
		}
	}

    /**
     * Create Components of the Console Window
     * @throws Exception
     */
	private void CreateComponents() throws Exception
	{
		topLevelPane = new JPanel(new BorderLayout());
		topLevelPane.setBackground(Color.white);
        topLevelPane.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		this.getContentPane().add(topLevelPane, BorderLayout.NORTH);

		/**
		 * Load Connection Preferences
		 */
		try {
			// The folder property is concatenated directly, so it has to end with its own path
			// separator.
			FileInputStream in = new FileInputStream(System.getProperty("NAMPAppDataFolder") + "ConsoleState.properties");

			connectionPreferences.load(in);
		}
		catch (IOException e)
		{
			System.out.println("** couldn't load state; a new one will be created.");

			e.printStackTrace(System.out);
		}
		
		//now that we know the port we can create the proxy bus !
        String strSuperAgentPort = GetConnectionPreference("SuperAgentPort");
		// With no stored port the default 1611 is used. A stored value that is not an integer
		// throws out of CreateComponents.
		iPort = strSuperAgentPort == null ? 1611 : Integer.parseInt(strSuperAgentPort);
		

        // This first proxy is built with a null UID because the master UID is what it fetches.
        // Every proxy below is keyed by strMasterUID, which stays null if this call fails.
        AgentXmlProxy agentAdminProxy = new AgentXmlProxy(null, GetConnectionPreference("SuperAgentName"),iPort,strCurrentUser,strCurrentPassword,this,false,false);
        if (agentAdminProxy.PerformAction(Handler.DB_ACTNAME_ADMIN_GETCONSOLEANDMASTERUIDS, new Hashtable<String, Object>()))
        {
			strConsoleUID = (String)agentAdminProxy.GetHashTable().get(Handler.DB_PARAM_CONSOLEUID);
			strMasterUID  = (String)agentAdminProxy.GetHashTable().get(Handler.DB_PARAM_MASTERUID);
			iCurrentUserID = ((Integer)agentAdminProxy.GetHashTable().get(Handler.DB_PARAM_ADMINID));
			fModifyMyAccount = (Boolean)agentAdminProxy.GetHashTable().get(Handler.DB_ATTRNAME_MODIFYINFO);

			iMasterID = (Integer)agentAdminProxy.GetHashTable().get(Handler.DB_PARAM_DEVICEID);
			strMasterName = (String)agentAdminProxy.GetHashTable().get(Handler.DB_PARAM_DEVICENAME);
        }
		
		AgentXmlProxy agentProxy;
		// All of these proxies share the same host, port and credentials. Each purpose gets its
		// own instance rather than sharing one.
		agentProxy = new AgentXmlProxy(strMasterUID, GetConnectionPreference("SuperAgentName"),iPort,strCurrentUser,strCurrentPassword,this,false,false);

		
	    agentAutoSave 		= new AgentXmlProxy(strMasterUID, GetConnectionPreference("SuperAgentName"),iPort,strCurrentUser,strCurrentPassword,this, false, false);
	    agentMRUProxy 		= new AgentXmlProxy(strMasterUID, GetConnectionPreference("SuperAgentName"),iPort,strCurrentUser,strCurrentPassword,this, false, false);
	    agentAlarmProxy 	= new AgentXmlProxy(strMasterUID, GetConnectionPreference("SuperAgentName"),iPort,strCurrentUser,strCurrentPassword,this, false, false);
	    agentLicenseProxy 	= new AgentXmlProxy(strMasterUID, GetConnectionPreference("SuperAgentName"),iPort,strCurrentUser,strCurrentPassword,this, false, false);
	    agentCapabilityProxy= new AgentXmlProxy(strMasterUID, GetConnectionPreference("SuperAgentName"),iPort,strCurrentUser,strCurrentPassword,this, false, false);
	    agentAdminPrefProxy = new AgentXmlProxy(strMasterUID, GetConnectionPreference("SuperAgentName"),iPort,strCurrentUser,strCurrentPassword,this, false, false);
	    agentSurveyProxy    = new AgentXmlProxy(strMasterUID, GetConnectionPreference("SuperAgentName"),iPort,strCurrentUser,strCurrentPassword,this, false, false);

	    // These are static registrations. They must happen before anything below looks up enums,
	    // system variables, licenses or capabilities, such as ObjectTypeList, the license check
	    // and the minimal-mode context enum.
	    AgentEnum.SetProxy(agentProxy);
	    SystemVariable.SetProxy(agentProxy);
	    CheckLicensesRights.SetProxy(agentLicenseProxy);
	    CheckCapabilitiesRights.SetProxy(agentCapabilityProxy);

	    /**
	     * Log Window
	     */
		String strHelp = GetPreference("LogWindow");
		// Accepted values that keep the log output. Any other non-null LogWindow value closes
		// System.out for the rest of the process, so later println output, including the stack
		// traces further down, is dropped. A null preference leaves it open.
		String[] strHelpValues = {"yes","on","1","2","3","4","5","6","7","8","9"};

		if (strHelp != null)
		{
			int i = 0;
			while(i < strHelpValues.length && !strHelpValues[i].equals(strHelp))
				i++;

			if (i >= strHelpValues.length)
			 	System.out.close();
		}

		/**
		 * in order to limit the communication with the Agent for the console operations we initialize the
		 * object type list
		 *
		 */
		if (fMinimal)
			objectTypeList = new ObjectTypeList(this, Handler.OBJECTTYPE_DEVICE);
		else
			objectTypeList = new ObjectTypeList(this, null);

		// Preferences are fetched and then written back before the reference copy is taken. That
		// way the later change detection compares against what the database now holds.
		GetAllAdminPrefFromDb();
		SendAllAdminPrefToDb();
		propertiesReferenceForChanges.putAll(propertiesPreferences);

		// put locale-specific strings into the look-and-feel
		WidgetLocale.PreferencesLoaded(this);

		ApplyLookAndFeelAsConfigured();

		// fValidity gates the bookmark menus, wizards, options, the recent list and the bookmark
		// update further down.
		fValidity = CheckLicensesRights.GetLicensesValidityFromDb();


		LoadCapabilities();

		if (!fMinimal)
		{
			DeviceActions.LoadFAMActionsList(this);

			// Top nodes are loaded only in full mode, which is also the only mode that reads
			// GetHashtableTopNodes for the bookmark menu below.
			GetTopNodes();
		}

		// The UIManager defaults below only affect components created after this point. The
		// content pane added earlier keeps its look-and-feel font.
		defaultFont = new Font(GetPreference("MenuFontType"), Font.PLAIN, GetPreferenceInteger("MenuFontHeight"));

		UIManager.put("ToolTip.font", defaultFont);


		/**
		 * JTable Font
		 */
		UIManager.put("Table.font", defaultFont);
		UIManager.put("TableHeader.font", defaultFont);

		/**
		 * Definition Font
		 */
        UIManager.put("TextField.font", defaultFont);
        UIManager.put("ComboBox.font", defaultFont);
        UIManager.put("TextField.font", defaultFont);
        UIManager.put("PasswordField.font", defaultFont);
        UIManager.put("TextArea.font", defaultFont);
        UIManager.put("TextPane.font", defaultFont);
        UIManager.put("EditorPane.font", defaultFont);
        UIManager.put("FormattedTextField.font", defaultFont);
        UIManager.put("Button.font", defaultFont);
        UIManager.put("CheckBox.font", defaultFont);
        UIManager.put("RadioButton.font", defaultFont);
        UIManager.put("ToggleButton.font", defaultFont);
        UIManager.put("ProgressBar.font", defaultFont);
        UIManager.put("DesktopIcon.font", defaultFont);
        UIManager.put("TitledBorder.font", defaultFont);
        UIManager.put("Label.font", defaultFont);
        UIManager.put("List.font", defaultFont);
        UIManager.put("TabbedPane.font", defaultFont);
        UIManager.put("MenuBar.font", defaultFont);
        UIManager.put("Menu.font", defaultFont);
        UIManager.put("MenuItem.font", defaultFont);
        UIManager.put("PopupMenu.font", defaultFont);
        UIManager.put("CheckBoxMenuItem.font", defaultFont);
        UIManager.put("RadioButtonMenuItem.font", defaultFont);
        UIManager.put("Spinner.font", defaultFont);
        UIManager.put("Tree.font", defaultFont);

        /**
         * Toolbar
         */
        UIManager.put("ToolBar.font", defaultFont);

        /**
         * Option Pane
         */
        UIManager.put("OptionPane.messageFont", defaultFont);
        UIManager.put("OptionPane.buttonFont", defaultFont);

        /**
         * Tabbed Pane
         */
        UIManager.put("TabbedPane.contentBorderInsets", new Insets(1,0,0,0));


        /**
         * TaskPane
         */
        UIManager.put("TaskPane.useGradient",Boolean.FALSE);
        UIManager.put("TaskPane.background",new Color(230,230,235));
        UIManager.put("TaskPane.titleBackgroundGradientStart",new Color(220,220,220));
        UIManager.put("TaskPane.titleBackgroundGradientEnd",new Color(200,200,200));
        UIManager.put("TaskPane.titleForeground",Color.BLACK);

        UIManager.put("TaskPaneContainer.useGradient",Boolean.FALSE);
        // Alpha 0 makes the container background fully transparent.
        UIManager.put("TaskPaneContainer.background",new Color(0,0,0,0));


		StrQuickDeviceSearch = WidgetLocale.Lookup("_QUICKDEVICESEARCH_");
		StrQuickTableSearch = WidgetLocale.Lookup("_QUICKTABLESEARCH_");

		menuBar = new JMenuBar();
		menuBar.setBorderPainted(true);
		menuBar.setFont(defaultFont );
		this.setJMenuBar(menuBar);

		/**
		 * SplitPane
		 */
		paneMain = new JSplitPane();
		paneMain.setOneTouchExpandable(false);
		// The preference key is used exactly as stored. Changing its spelling would stop the saved
		// divider position from loading.
		paneMain.setDividerLocation(GetPreferenceInteger("MainWindowDividerPocation"));
		LastDividerLocation = paneMain.getLastDividerLocation();


		/**
		 * ROLLOVER
		 */
        rolloverHighlighter = new AbstractHighlighter(HighlightPredicate.ROLLOVER_ROW) {
             protected Component doHighlight(Component component, ComponentAdapter adapter) {
                 component.setForeground(Color.BLUE);
                 return component;
             }
        };

        /**
         * TREE : main tree view
         */
     	if (fMinimal)
        {
    		// Minimal mode builds an empty tree and leaves root null. Code that reaches root must
    		// handle that case.
    		treeMain = new ScrollingTree(new DefaultTreeModel(null));

    		CheckCapabilitiesRights.CheckMainCapabilities(this);
        }
    	else
        {
    		root = new RootConsoleNode(this, WidgetLocale.Lookup("_NODENAME_HOME_"));
    		treeMain = new ScrollingTree(new DefaultTreeModel(root.GetJTreeNode()));
        }
		treeMain.setAutoscrolls(true);
		treeMain.setRolloverEnabled(true);
		treeMain.setHighlighters(new Highlighter[] {rolloverHighlighter});
		// Selection veto: when the previously selected node refuses to end (VerifyGoodEnding is
		// false), the selection is pushed back to it. setSelectionPath re-enters this listener,
		// and isVerifyGood being false makes that nested call only reset the flag, so
		// TreeItemSelected is not run for the restored node.
		treeMain.addTreeSelectionListener(new TreeSelectionListener()
		{
			public void valueChanged(TreeSelectionEvent event) {

				if (lastSelectedNode != null && isVerifyGood)
				{
					if (!lastSelectedNode.VerifyGoodEnding())
					{
						isVerifyGood = false;
						GetJTree().setSelectionPath(new TreePath(lastSelectedNode.GetJTreeNode().getPath()));
						// Returning here skips the redirect check for the vetoed selection. The
						// redirect check runs in the nested call instead.
						return;
					}
					else
					{
						TreeItemSelected();
					}
				}
				else if (!isVerifyGood)
					isVerifyGood = true;
				else
					TreeItemSelected();
				
				// The redirect runs after the selection has been handled, whichever branch was
				// taken.
				if (fRedirect)
					RedirectToPreviousSelectedNode();
			}
		});
		treeMain.setFont(defaultFont );
		treeMain.setBackground(new Color(242, 248, 253));
		treeMain.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

		/**
		 *
		 * HeaderPanel
		 *
		 */
		headerPanel = new JPanel(new GridBagLayout());
		headerPanel.setBackground(Color.white);
		headerPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

		/**
		 *
		 * HEADER ICON
		 *
		 */
		labelHeaderIcon = new JLabel();
		labelHeaderIcon.setIcon(IconTable.LoadImageIcon("FPAC_toolbar.png"));
		labelHeaderIcon.setHorizontalAlignment(SwingConstants.LEFT);
		labelHeaderIcon.setBorder(BorderFactory.createEmptyBorder(5, 25, 5, 5));

		String strRowFontType		= GetPreference("RowFontType");
		Integer iRowFontHeight		= GetPreferenceInteger("RowFontHeight");


		/**
		 *
		 * USER PANEL
		 *
		 */
		JPanel panelUser = new JPanel(new BorderLayout());
		panelUser.setBackground(Color.white);
		panelUser.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

		JLabel labelUser = new JLabel(WidgetLocale.Lookup("_WELCOME_")+", "+GetCurrentUser());
		// The welcome text is two points larger than the row font. An unset RowFontHeight would
		// fail here on unboxing.
		labelUser.setFont(new Font(strRowFontType, Font.BOLD, iRowFontHeight + 2));
		labelUser.setForeground(new Color(60, 120, 180));
		labelUser.setHorizontalAlignment(SwingConstants.RIGHT);
		panelUser.add(labelUser, BorderLayout.CENTER);

		JLabel labelPreferencesLogoutHelp = new JLabel(IconTable.LoadImageIcon("PreferencesLogoutHelp_Buttons.png"));
		labelPreferencesLogoutHelp.setBorder(BorderFactory.createEmptyBorder(0, 20, 0, 0));
		panelUser.add(labelPreferencesLogoutHelp, BorderLayout.EAST);

		// JLabel has no layout manager by default, so these links are placed by absolute bounds
		// over the button image. The x offsets 30, 120 and 180 follow the image, so changing the
		// image means changing these bounds.
		LinkActionLabel linkPreferences = new LinkActionLabel(this, WidgetLocale.Lookup("_WINTITLE_USER_PREFERENCES_"),"user_prefs",
				new Color(31, 133, 197)){
			public void actionPerformed(ActionEvent arg0) {

				if(isEnabled())
					new PreferencesWindow(ConsoleWindow.this).setVisible(true);
			}
		};
		linkPreferences.setBounds(30,1,90,16);
		labelPreferencesLogoutHelp.add(linkPreferences);

		LinkActionLabel linkExit = new LinkActionLabel(this, WidgetLocale.Lookup("_ACTION_EXIT_"),"exit",Color.white)
		{
			public void actionPerformed(ActionEvent arg0) {

				Hashtable<String, Object> input = new Hashtable<String, Object>();

				(agentAdminPrefProxy).PerformAction(Handler.DB_ACTNAME_ADMIN_UNREGISTERCONSOLE, input);

				ExitForm();
			}
		};
		linkExit.setBounds(120,1,60,16);
		labelPreferencesLogoutHelp.add(linkExit);



		LinkActionLabel linkHelp = new LinkActionLabel(this, WidgetLocale.Lookup("_MENU_HELP_"),"help",Color.white)
		{
			public void actionPerformed(ActionEvent arg0) {

				HelpRequestedOnTOC();
			}
		};
		linkHelp.setBounds(180,1,90,16);
		labelPreferencesLogoutHelp.add(linkHelp);


		/**
		 *
		 * HEADER PANEL
		 *
		 */
        GridBagConstraints constraintsHeader = new GridBagConstraints();
        constraintsHeader.gridx			= 0;
        constraintsHeader.gridy			= 0;
        constraintsHeader.weightx		= 1;
        constraintsHeader.gridheight	= 2;
        constraintsHeader.fill			= GridBagConstraints.BOTH;
        constraintsHeader.anchor		= GridBagConstraints.NORTHWEST;
        constraintsHeader.insets = new Insets(0, 0, 0, 0);

        headerPanel.add(labelHeaderIcon, constraintsHeader);

        labelShavlik = new JLabel(IconTable.LoadImageIcon("patchmanagement/Shavlik_logo_transparent.png"));
        labelShavlik.setHorizontalAlignment(SwingConstants.LEFT);
        labelShavlik.setVerticalAlignment(SwingConstants.BOTTOM);
        labelShavlik.setVisible(false);

        // The same constraints object is reused. GridBagLayout copies constraints when a component
        // is added, so changing the object afterwards does not move components already placed.
        // gridheight 2 and weightx 1 carry over from the icon.
        constraintsHeader.gridx			= 1;
        constraintsHeader.fill			= GridBagConstraints.NONE;
        constraintsHeader.anchor		    = GridBagConstraints.CENTER;

        headerPanel.add(labelShavlik, constraintsHeader);

        /**
         * PANEL USER
         */
        constraintsHeader.gridx			= 3;
        constraintsHeader.gridy			= 0;
        constraintsHeader.gridheight	= 1;
        constraintsHeader.fill			= GridBagConstraints.HORIZONTAL;
        constraintsHeader.anchor		= GridBagConstraints.NORTHEAST;
        constraintsHeader.insets = new Insets(0, 0, 0, 0);


        /**
         * PANEL events
         */
        panelEvents = new JPanel(new GridBagLayout());
        panelEvents.setBackground(Color.white);

        headerPanel.add(panelUser, constraintsHeader);


		JLabel labelAlarmes = new JLabel(IconTable.LoadImageIcon("BMCSoftware.png"));
		labelAlarmes.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 50));

        // weightx is still 1 from the earlier settings, and gridheight is now 1 so the two
        // right-hand cells stack.
        constraintsHeader.gridx			= 3;
        constraintsHeader.gridy			= 1;
        constraintsHeader.gridwidth		= 1;
        constraintsHeader.fill			= GridBagConstraints.NONE;
        constraintsHeader.anchor		= GridBagConstraints.NORTHEAST;

        headerPanel.add(labelAlarmes, constraintsHeader);

		JPanel panelCenter = new JPanel(new FlowLayout(FlowLayout.RIGHT,20,5));
		panelCenter.setOpaque(false);

		if (!fMinimal)
		{
			labelHome = new JLabel(IconTable.LoadImageIcon("house25.png"));
			labelHome.setToolTipText(WidgetLocale.Lookup("_NODENAME_HOME_"));
			labelHome.addMouseListener(new MouseListener()
																	{

				public void mouseClicked(MouseEvent event)
				{
					GoHome();
				}

				public void mouseEntered(MouseEvent event)
				{
					ConsoleWindow.this.labelHome.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
					ConsoleWindow.this.labelHome.setIcon(IconTable.LoadImageIcon("house25_over.png"));
				}

				public void mouseExited(MouseEvent event) {
					ConsoleWindow.this.labelHome.setCursor(Cursor.getDefaultCursor());
					ConsoleWindow.this.labelHome.setIcon(IconTable.LoadImageIcon("house25.png"));
				}

				public void mousePressed(MouseEvent event) { }
				public void mouseReleased(MouseEvent event) { }
			});
			panelCenter.add(labelHome);


			JPanel panelQuickDeviceSearch = new JPanel(new FlowLayout(FlowLayout.LEFT,0,0));
			panelQuickDeviceSearch.setBackground(Color.white);
			Dimension max = new Dimension(258, 25);
			panelQuickDeviceSearch.setPreferredSize(max);

			Border outsideBorder = BorderFactory.createMatteBorder(1, 1, 1, 1,new Color(161, 187, 224));
			panelQuickDeviceSearch.setBorder(outsideBorder);


			comboFind = new JComboBox();
			final JLabel labelFind = new JLabel(IconTable.LoadImageIcon("search/search.gif"));

			comboFind.setPreferredSize(new Dimension(240,23));

			// The UI is replaced before setEditable, so the editor comes from this UI with its
			// border removed.
			comboFind.setUI(new MetalComboBoxUI() {
				 protected ComboBoxEditor createEditor()
				 {
					 ComboBoxEditor editor = super.createEditor();
					 JComponent c = (JComponent)editor.getEditorComponent();

					 c.setBorder( new EmptyBorder( 0, 0, 0, 0) );

				     return editor;
				 }
			});

			comboFind.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
			comboFind.setOpaque(false);
			comboFind.setEditable(true);
			// Grey text marks the unfocused placeholder state. The focus listener below switches
			// between grey and black.
			comboFind.getEditor().getEditorComponent().setForeground(Color.LIGHT_GRAY);

			JTextField textEditor = (JTextField)(comboFind.getEditor().getEditorComponent());
			textEditor.setPreferredSize(new Dimension(240,23));

		    EmptyBorder emptyBorder = new EmptyBorder( 0, 5, 0, 5);
		    // The existing editor border is kept, and 5 pixels of padding are added on the left
		    // and right.
		    textEditor.setBorder(new CompoundBorder(textEditor.getBorder(), emptyBorder));


			comboFind.setRenderer(new ListCellRenderer()
			{
				public Component getListCellRendererComponent( JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
				{
					JLabel label = new JLabel();
					label.setText(" " + value.toString());

					if(isSelected)
					{
						label.setBackground(COLOR_ROLLOVER);
						label.setOpaque(true);
					}
					else
					{
						label.setOpaque(false);
					}
				    return label;
				}
			});

            balloonSearch = new BalloonTip((JComponent)comboFind.getEditor().getEditorComponent(), "_MISC_SEARCH_", true);

			comboFind.getEditor().getEditorComponent().addKeyListener(new KeyAdapter()
			{
				public void keyReleased(KeyEvent arg0) { }
				public void keyPressed(KeyEvent event)
				{
					// Enter starts the search. Index 0 runs the indexed search, index 1 jumps to a
					// table entry, and empty text does nothing.
					if (event.getKeyChar() == '\n')
					{
	                    if (!GetObjectToSearch().equals("") && iSearchIndex == 0)
	                    	GoToIndexedSearch(GetObjectToSearch());
	                    else if (!GetObjectToSearch().equals("") && iSearchIndex == 1)
	                    	GoToTableEntry(GetObjectToSearch());
					}
				}
			});

	        comboFind.addItemListener(new ItemListener()
	        {
				public void itemStateChanged(ItemEvent arg0)
				{
					// Only SELECTED is handled, because each change also fires a DESELECTED event
					// for the old item. A typed text that matches no item gives index -1 and
					// leaves iSearchIndex unchanged.
					if(arg0.getStateChange() == ItemEvent.SELECTED)
	                {
						int iComboBoxIndex = comboFind.getSelectedIndex();
	                	if (iComboBoxIndex >= 0)
	                	{
		        			iSearchIndex = iComboBoxIndex;
		        			if (iSearchIndex == 0)
		        				balloonSearch.SetKeyword("_MISC_SEARCH_");
		        			else if (iSearchIndex == 1)
		        				balloonSearch.SetKeyword("_QUICKTABLESEARCH_");
	                	}

	                	// With nothing to search, focus is moved to the icon. The editor's
	                	// focusLost then restores the selected entry in grey.
	                	if(GetObjectToSearch().length() == 0)
	                		labelFind.requestFocus();
	                }

				}
	        });

			comboFind.getEditor().getEditorComponent().addFocusListener(new FocusListener()
        	{
        		public void focusLost(FocusEvent arg0)
        		{
        			// Reselecting the stored index puts that entry's text back into the editor, so
        			// the editor shows the current search mode while it is unfocused.
        			comboFind.setSelectedIndex(iSearchIndex);
        			comboFind.getEditor().getEditorComponent().setForeground(Color.LIGHT_GRAY);
        		}

        		public void focusGained(FocusEvent arg0)
        		{
        			comboFind.getEditor().getEditorComponent().setForeground(Color.BLACK);
        		}
        	});

	        comboFind.getEditor().getEditorComponent().addMouseListener(new MouseListener(){

	        	public void mouseEntered(MouseEvent arg0)
	        	{
					// Balloon tips over the search field may use up to 600 pixels of width.
					BalloonTip.SetAvailableWidth(600);
	        	}

	        	public void mouseExited(MouseEvent arg0) {

	        	}

				public void mousePressed(MouseEvent arg0)
				{
					// When there is nothing to search, the editor is cleared on press so typing
					// starts from empty text.
					if (   (GetObjectToSearch().equals("") && iSearchIndex == 0)
						|| (GetObjectToSearch().equals("") && iSearchIndex == 1))
						comboFind.getEditor().setItem("");
					comboFind.setForeground(Color.black);
				}

				public void mouseReleased(MouseEvent arg0) {

				}

				public void mouseClicked(MouseEvent arg0) {

				}
	        });

			labelFind.addMouseListener(new MouseListener()
			{

				// Clicking the icon follows the same rules as pressing Enter in the field.
				public void mouseClicked(MouseEvent event)
				{
                    if (!GetObjectToSearch().equals("") && iSearchIndex == 0)
                    	GoToIndexedSearch(GetObjectToSearch());
                    else if (!GetObjectToSearch().equals("") && iSearchIndex == 1)
                    	GoToTableEntry(GetObjectToSearch());
				}

				public void mouseEntered(MouseEvent event)
				{
					labelFind.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
				}

				public void mouseExited(MouseEvent event) {
					labelFind.setCursor(Cursor.getDefaultCursor());
				}

				public void mousePressed(MouseEvent event) { }
				public void mouseReleased(MouseEvent event) { }
			});

			panelQuickDeviceSearch.add(labelFind);
			panelQuickDeviceSearch.add(comboFind);
			panelQuickDeviceSearch.setOpaque(true);

			panelCenter.add(panelQuickDeviceSearch);

	        /**
	         * GUIDED HELP
	         */
	        linkGuidedHelp = new JLabel(IconTable.LoadImageIcon("guidedhelp/attendance.png"));
	        linkGuidedHelp.setHorizontalAlignment(SwingConstants.RIGHT);
	        linkGuidedHelp.setBackground(Color.white);
	        linkGuidedHelp.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 10));
	        linkGuidedHelp.setOpaque(false);

	        linkGuidedHelp.addMouseListener(new MouseListener(){

				public void mouseReleased(MouseEvent event)       {}
				public void mousePressed(MouseEvent event)        {}

	            public void mouseExited(MouseEvent event) 		{
	                ConsoleWindow.this.setCursor(Cursor.getDefaultCursor());
	            }

	            public void mouseEntered(MouseEvent event) 		{
	                ConsoleWindow.this.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
	            }

	            // The tree is refreshed because the guided-help state changes what the selected
	            // node shows.
	            public void mouseClicked(MouseEvent event) {
	            	 SetGuidedHelpState(!fGuidedHelp);

	            	 TreeItemSelected();//force tree refresh
	            }
	        });

	        //neither first launch nor guided help on -> icon to enable guided help, otherwise icon to disable it
	        if (!fFirstLaunch && !fGuidedHelp)
	        {
	        	linkGuidedHelp.setIcon(IconTable.LoadImageIcon("guidedhelp/attendance.png"));
	        	linkGuidedHelp.setToolTipText(WidgetLocale.Lookup("_TOOLTIP_HELP_ENABLETUTORIALMODE_"));
	        }
	        else
	        {
	        	linkGuidedHelp.setIcon(IconTable.LoadImageIcon("guidedhelp/attendance_close.png"));
	        	linkGuidedHelp.setToolTipText(WidgetLocale.Lookup("_TOOLTIP_HELP_DISABLETUTORIALMODE_"));
	        }
		}

        /**
         * MINIMAL MODE: contexts button
         */
		else
		{
			// Minimal mode shows a context menu button instead of the home and search controls.
			// The chosen translated name is mapped back to its function id.
			final AgentEnum enumContext = AgentEnumList.GetAgentEnum(Handler.DB_PARAM_ENUMUFOOTPRINTSCONTEXT);

			buttonContexts = new DropDownButton(enumContext.GetTranslatedNames());

			buttonContexts.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent event) {

					String strFunctionId = null;

					strFunctionId = enumContext.GetValueFromTranslatedName(event.getActionCommand());

					// strDeviceName and iDeviceId must be set before a context is chosen, because
					// they are passed as they are.
					OpenDeviceNode(strFunctionId, strDeviceName, iDeviceId);
				}
			});

			panelCenter.add(buttonContexts);
		}

		// panelCenter takes the column left free earlier. It shares extra width with the header
		// icon, since both have weightx 1.
		constraintsHeader.gridx			= 2;
		constraintsHeader.gridy			= 0;
		constraintsHeader.weightx		= 1;
		constraintsHeader.gridheight	= 2;
		constraintsHeader.fill			= GridBagConstraints.NONE;
		constraintsHeader.anchor		= GridBagConstraints.CENTER;
		constraintsHeader.gridwidth		= 1;

		headerPanel.add(panelCenter, constraintsHeader);

		/**
		 * Scroll Pane
		 */
		JScrollPane paneBrowser = new JScrollPane(treeMain);
		paneBrowser.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		paneBrowser.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
		paneBrowser.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		paneBrowser.setBackground(new Color(242, 248, 253));

		NormalizeScrollingIncrements(paneBrowser);

		topLevelPane.add(headerPanel, BorderLayout.CENTER);
		paneMain.setLeftComponent(paneBrowser);
		paneMain.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        paneMain.setBackground(new Color(242, 248, 253));

		getContentPane().add(paneMain, BorderLayout.CENTER);
		treeMain.setCellRenderer(new SmallIconsTreeRenderer());

		/**
		 * TOOLBAR
		 * used with the setFullScreen method
		 */
		toolBarFrame = new JDialog(this, WidgetLocale.Lookup("_TITLE_PRECISION_TOOLBAR_"), false)
		{
			// Closing the toolbar dialog calls SetFullScreen instead of the default close
			// handling, so the window event never reaches the dialog's own close behaviour.
			protected void processWindowEvent(WindowEvent event)
			{
				if(event.getID() == WindowEvent.WINDOW_CLOSING)
				{
					SetFullScreen();
				}
				else
					super.processWindowEvent(event);
			}
		};


		ToolBarPanel = new JPanel();
		ToolBarPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

		constraint = new GridBagConstraints();
		constraint.gridx		= 0; constraint.gridy		= 0;
		constraint.weightx		= 1;
		constraint.insets = new Insets(0, 0, 0, 0);
        constraint.anchor		= GridBagConstraints.NORTHWEST;
        constraint.fill = GridBagConstraints.HORIZONTAL;



		// OverlayLayout stacks both children in the same area. The first one added, panelVide with
		// the guided-help link, paints above the toolbar image, and both are aligned top-left so
		// they line up.
		OverlayLayout overlay	= new OverlayLayout(ToolBarPanel);
		ToolBarPanel.setLayout( overlay);

		labelToolBar = new JLabel(IconTable.LoadImageIcon("Toolbar_Section.png"));
		labelToolBar.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		labelToolBar.setHorizontalAlignment(JLabel.LEFT);
		labelToolBar.setAlignmentX(Component.LEFT_ALIGNMENT);
		labelToolBar.setAlignmentY(Component.TOP_ALIGNMENT);

		toolbarMain = new JToolBar();
		toolbarMain.setRollover(true);
		toolbarMain.setFloatable(false);
		toolbarMain.setLayout(new FlowLayout(FlowLayout.LEFT,0,0));
	    toolbarMain.setBorderPainted(false);
	    toolbarMain.setOpaque(false);

	    // The toolbar sits inside a JLabel with no layout manager, so it needs explicit bounds. It
	    // is offset 5 by 4 pixels onto the section image.
	    toolbarMain.setBounds(5,4,600,30);

		labelToolBar.add(toolbarMain);


		JPanel panelVide = new JPanel(new BorderLayout());
		panelVide.setOpaque(false);

		JPanel panelBidon = new JPanel();
		panelBidon.setOpaque(false);
		panelVide.add(panelBidon, BorderLayout.CENTER);
		if (!fMinimal)
			panelVide.add(linkGuidedHelp, BorderLayout.EAST);
		panelVide.setAlignmentX(Component.LEFT_ALIGNMENT);
		panelVide.setAlignmentY(Component.TOP_ALIGNMENT);

		ToolBarPanel.add(panelVide);
		ToolBarPanel.add(labelToolBar);


		constraint.gridx		= 1; constraint.gridy		= 0;
		constraint.fill = GridBagConstraints.HORIZONTAL;
		constraint.anchor = GridBagConstraints.NORTHEAST;
		constraint.insets = new Insets(0, 0, 0, 10);

		topLevelPane.add(ToolBarPanel, BorderLayout.SOUTH);



		if (!fMinimal)
		{
			/**
			 * Status Bar
			 */
			statusBar = new StatusBar(this, strCurrentUser, GetConnectionPreference("SuperAgentName"), GetConnectionPreference("SuperAgentPort"));

			getContentPane().add(statusBar, BorderLayout.SOUTH);

			statusBar.GetStatusBarLabelAlerts().addMouseListener(new MouseInputAdapter(){

	            public void mouseClicked(MouseEvent me) {
	                if (me.getClickCount() == 2)
	                {
	                	// A double click on the alerts cell jumps to the events node.
	                	GoToTargetNode("_NODENAME_EVENTS_");
	                }
	            }
	        });
		}


		/**
		 * lock icon
		 */
		int iSSL = 0;
        // An empty cmd_ssl property falls back to the "ssl" entry in the stored state file, and
        // then to "0". Any value that is not an integer throws at parseInt.
        String twist = System.getProperty("cmd_ssl");

        if (twist.length() == 0)
        {
        	twist = "0";
	        // fall back to the stored state

	        try
	        {
	            Properties properties = new Properties();

	            properties.load(new FileInputStream(System.getProperty("NAMPAppDataFolder") + "ConsoleState.properties"));
	            twist = properties.getProperty("ssl");
	        }
	        catch(Exception e)
	        {
	            e.printStackTrace(System.out);
	        }

	        if (twist == null)
	        	twist = "0";
        }

        iSSL = Integer.parseInt(twist);


	    if (!fMinimal)
	    {
	        // Cell 7 of the status bar shows the lock only for SSL modes 2 and 3. Other values
	        // clear it.
	        if ((iSSL == 2) || (iSSL == 3))
	        	statusBar.SetCellContents(7, IconTable.LoadImageIcon("lock.gif"));
	        else
	        	statusBar.SetCellContents(7, IconTable.LoadImageIcon("noIcon"));
	    }

		/**
		 * Event queue snooper used to lock down the console
		 */
		blankerEventsSnooper = new HotKeyEventQueue();
	    // Pushing the snooper puts it in front of every AWT event, which is what lets the
	    // lock-down timer measure time since the last user input.
	    Toolkit.getDefaultToolkit().getSystemEventQueue().push(blankerEventsSnooper);


		/**
		 * Guided Help Language
		 * take the local language
		 *
		 */
		String strLang = GetPreference("Language");

		// Guided help only exists in these three languages. Any other language uses English.
		if (strLang.equals("Francais") || strLang.equals("English") || strLang.equals("Brasileiro"))
			strHelpLocal = strLang;
		else
			strHelpLocal = "English";


        this.pack();


		// Single selection keeps lastSelectedNode and the veto logic above working on one node at
		// a time.
		GetJTree().getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		GetJTree().setShowsRootHandles(false);

		menuFile = AddMenuSection("_MENU_FILE_", 'F');
		menuEdit = AddMenuSection("_MENU_EDIT_", 'E');

		if(!fMinimal)
		{

			JMenu menuView = AddMenuSection("_MENU_VIEW_", 'V');

			/**
			 * Menu MRU & Bookmarks
			 */
			if(fValidity && GetHashtableTopNodes().containsKey(Handler.OBJECTTYPE_BOOKMARK_FOLDER))
			{
				Integer iBookmarksFolderId = (Integer)(((Hashtable<?, ?>)(GetHashtableTopNodes().get(Handler.OBJECTTYPE_BOOKMARK_FOLDER))).get(Handler.DB_PARAM_OBJECTID));
				menuRecent = new JMenu(WidgetLocale.Lookup("_ACTION_RECENTS_"));
				menuRecent.setIcon(IconTable.LoadImageIcon("menus/recents.gif"));
				menuRecent.setFont(defaultFont );
				menuBookmarks = new JMenuBookmark(WidgetLocale.Lookup("_ACTION_BOOKMARKS_"),iBookmarksFolderId);
				menuBookmarks.setIcon(IconTable.LoadImageIcon("bookmark/bookmark.gif"));
				menuBookmarks.setFont(defaultFont );

				menuView.add(menuRecent);
				menuView.add(menuBookmarks);

				menuView.addSeparator();
			}

			JMenuItem itemCollapse = new JMenuItem(WidgetLocale.Lookup("_ACTION_COLLAPSE_"));
			itemCollapse.setIcon(IconTable.LoadImageIcon("menus/collapse.gif"));
			itemCollapse.setFont(defaultFont );
			itemCollapse.setActionCommand("event_collapse");
			itemCollapse.addActionListener(this);
			menuView.add(itemCollapse);

			menuView.addSeparator();

			ButtonGroup group = new ButtonGroup();

			JRadioButtonMenuItem radioViewDetails = new JRadioButtonMenuItem(WidgetLocale.Lookup("_MENU_VIEWDETAILS_"));
			radioViewDetails.setFont(defaultFont );
			group.add(radioViewDetails);
			radioViewDetails.setActionCommand("event_details");
			radioViewDetails.addActionListener(this);
			menuView.add(radioViewDetails);

			JRadioButtonMenuItem radioViewList = new JRadioButtonMenuItem(WidgetLocale.Lookup("_MENU_VIEWLIST_"));
			radioViewList.setFont(defaultFont );
			group.add(radioViewList);
			radioViewList.setActionCommand("event_list");
			radioViewList.addActionListener(this);
			menuView.add(radioViewList);

			// ViewType stores the locale key of the chosen view. Any value other than the list key
			// selects the details view.
			if(GetPreference("ViewType").equals("_MENU_VIEWLIST_"))
			{
			    // set its initial state to 'selected'
				radioViewList.setSelected(true);
			}
			else
			{
			    // set its initial state to 'selected'
				radioViewDetails.setSelected(true);
			}


			menuTools	= AddMenuSection("_MENU_TOOLS_", 'T');
			menuWizard	= AddMenuSection("_MENU_WIZARD_", 'W');
			menuOptions	= AddMenuSection("_MENU_OPTIONS_", 'O');
			menuHelp 	= AddMenuSection("_MENU_HELP_", 'H');


			/**
			 * wizards are disabled without valid licenses or with the consolidated master license
			 */
			if (!fValidity || CheckLicensesRights.CheckLicense(this, Handler.DB_LICENSEFEATURE_CONSOLIDATEDMASTER))
				menuWizard.setEnabled(false);


			if(!fValidity)
			{
				menuOptions.setEnabled(false);
			}




			if(fValidity)
			{
				 /**
				  * Initialize Recent Items
				  */
				 if (GetPreferenceInteger("BookmarkedNodesNumber") != 0)
					 RefreshMRU();

				UpdateBookMarksMenu();

				// Adding a bookmark starts disabled until a selection makes it applicable.
				itemAddBookmarks.setEnabled(false);
			}


			BalloonTip.fDisplayBalloonTips = Boolean.parseBoolean( GetPreference("BalloonTip"));

			/**
			 * fetch the new alarms
			 */
			GetNewAlarms();

			/**
			 * LOCK DOWN => use a timer of 1 second
			 */
			if (strAccessToken.length() == 0)
				timerLockDown = new TimerLockDownConsole (1000);
		}

		/**
		 * Mouse Action
		 */
		mouseAdapter = new MouseAdapter()
		{
			  // The row under the pointer is selected first so the popup acts on it. A click on
			  // empty space (row -1) keeps the current selection.
			  private void helperButtonPressed(MouseEvent e)
			  {
				  int iRow = GetJTree().getRowForLocation( e.getX() ,  e.getY() );

					if(iRow >= 0)
					    GetJTree().setSelectionRow( iRow ) ;

					jtreePopup.show(e.getComponent(), e.getX(), e.getY());
			  }

	          // The popup is checked on both press and release, because platforms differ on which
	          // of the two is the popup trigger.
	          public void mousePressed(MouseEvent e)
	          {
	              if (e.isPopupTrigger())
	            	  helperButtonPressed(e);
	          }

	          public void mouseReleased(MouseEvent e)
	          {
	              if (e.isPopupTrigger())
	            	  helperButtonPressed(e);
	          }

	          public void mouseClicked(MouseEvent e)
	          {
				  if((DefaultMutableTreeNode) GetJTree().getLastSelectedPathComponent() != null)
				  {
			        	// treeMouseClick 1 means a single click expands and a double click
			        	// collapses. Other values leave expansion to the tree's default handling.
			        	int i = GetPreferenceInteger("treeMouseClick");

			        	if (e.getClickCount() == 1)
			        	{
			        		if (i == 1)//expand simple click
			        		{
			                	TreePath path = GetJTree().getPathForLocation(e.getX(), e.getY());
			                	if (!GetJTree().isExpanded(path))
			                		GetJTree().expandPath(path);
			        		}
			        	}
			        	else if (e.getClickCount() == 2)
			        	{
			        		if (i == 1)//collapse double click.
			        		{
			        			TreePath path = GetJTree().getPathForLocation(e.getX(), e.getY());
			        			if (GetJTree().isExpanded(path))
			        				GetJTree().collapsePath(path);
			        		}
			        	}
                  }
	          }
	    };

	    GetJTree().addMouseListener(mouseAdapter);
	}
	

}

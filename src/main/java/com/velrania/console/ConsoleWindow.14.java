package com.velrania.console;

import com.velrania.console.frames.MtxFrame;
import com.velrania.console.nodes.ConsoleNode;
import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.popup.PopupRaw;
import com.velrania.console.remotecontrol.RCConnectionsDB;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.AutoRefreshTimer;
import com.velrania.console.utils.BalloonTip;
import com.velrania.console.utils.CapabilityList;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.ObjectTypeList;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.Timer;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

public class ConsoleWindow
	extends MtxFrame
	implements ActionListener,ChangeListener,ConsoleNodeServices
{
	/* state indicator */
	private String strCurrentUser;
	private boolean fMinimal = false;

	/* cell renderers */
	private Font defaultFont;// tree node font

	// AgentXmlProxy for setting and getting preferences
	private AgentXmlProxy agentAdminPrefProxy;

	// for locking down the console
	private TimerLockDownConsole timerLockDown; 

	private AutoRefreshTimer autoRefresh;

	private int iPort;

	private boolean isVerifyGood=true;

	private static String strHelpLocal;

	private JLabel labelHome;

	private JLabel linkGuidedHelp;
	
	private Object[] currentGHPath ;
	private String strCurrentGH;
	private int iBackTaskId;
	private boolean fGuidedHelpPanelBack = false;
	
	private boolean fCancelClicked=false;
	private int iSearchIndex = 0;
	private BalloonTip balloonSearch;

	private RCConnectionsDB rcConnectionsDB = new RCConnectionsDB(this);

	private String StrQuickDeviceSearch;
	private String StrQuickTableSearch;
	
	private static final String EVENT_SAVEVIEW = "event_saveview";
	private static final String EVENT_PRINTVIEW = "event_printview";
	private static final String EVENT_EXPORT = "event_export";
	private static final String EVENT_IMPORT = "event_import";
	private static final String EVENT_EXIT = "event_exit";
	public static final String EVENT_USERPREF = "user_prefs";
	private static final String EVENT_SENDMAIL = "send_mail";
	public static final String EVENT_GET_HELP_TOC = "help_on_tableofcontents";
	private static final String EVENT_HELP_ON_NODE = "help_on_consolenode";
	private static final String EVENT_HELP_ON_TAB = "help_on_tabpane";
	private static final String EVENT_ABOUT = "event_about";
	private static final String EVENT_COLLAPSE = "event_collapse";
	private static final String EVENT_DETAILS = "event_details";
	private static final String EVENT_LIST = "event_list";
	private static final String EVENT_UPGRADEPACKAGES = "event_upgradepackages";
	private static final String EVENT_CLEANUPPACKAGES = "event_cleanuppackages";
	private static final String EVENT_IMPORT_OUTOFBOX = "event_importoutofbox";
		
	public static final String EVENT_IMPORT_OPRULESTEPS = "import_opsteps";
	public static final String EVENT_IMPORT_REPORTTEMPLATES = "import_reporttemplates";
	public static final String EVENT_IMPORT_CHECKSCRIPTS = "Import_checkscripts";
	public static final String EVENT_IMPORT_ADVISORIES = "import_advisories";
	public static final String EVENT_IMPORT_RULES = "import_rules";
	public static final String EVENT_IMPORT_TUTORIALS = "import_tutorials";
	public static final String EVENT_CURRENTUSER = "event_currentuser";
	public static final String EVENT_ROLLOUT_WIZARD = "event_rollout_wizard";
	public static final String EVENT_VULNERABILITY_WIZARD = "event_vulnerability_wizard";
	public static final String EVENT_PATCHPREMIUM_WIZARD = "event_patchpremium_wizard";
	public static final String EVENT_SOFTWAREPACKAGING_WIZARD = "event_softwarepackaging_wizard";
	public static final String EVENT_OPRULECREATION_WIZARD = "event_oprulecreation_wizard";
	public static final String EVENT_OPRULEDEPLOYMENT_WIZARD = "event_opruledeployment_wizard";
	public static final String EVENT_PACKAGEDEPLOYMENT_WIZARD = "event_packagedeployment_wizard";
	public static final String EVENT_OSD_WIZARD = "event_osd_wizard";
	public static final String EVENT_REPORT_WIZARD = "event_report_wizard";
	public static final String EVENT_ASSETDISCOVERY_WIZARD = "event_assetdiscovery_wizard";
	public static final String EVENT_APPLISTCREATE_WIZARD = "event_applistcreate_wizard";
	
	public static final String OBJECT_FEATURE = new String("OBJECT_FEATURE");

	private CapabilityList capabilityList = null;
	private ObjectTypeList objectTypeList = null;
	private boolean fInit = true;
	Boolean fMetricsEnable = null;
	Boolean fMetricsUsageStatisticsEnable = null;
	Boolean fMetricsProductPerformanceEnable = null;
	
		// renders the top two tree levels as labelled panels, deeper levels as plain cells
		class SmallIconsTreeRenderer extends DefaultTreeCellRenderer
		{
			TreePanel panel;
			JPanel panelNode;
			JLabel label = new JLabel ();
			JLabel labelNode;
	
			public SmallIconsTreeRenderer ()
			{
				label.setHorizontalAlignment (SwingConstants.LEFT);

				panel = new TreePanel ();
				panel.setLayout (new BorderLayout ());

				panelNode = new JPanel (new BorderLayout ());
				labelNode = new JLabel ();
				panelNode.add (labelNode,BorderLayout.CENTER);
				panelNode.setOpaque (false);
				// A JLabel has no layout manager, so the child panel appears only at these fixed
				// bounds, offset 10 pixels from the left edge.
				panelNode.setBounds (10,0,250,30);

				//add the panelNode as a component to the label
				label.add (panelNode);

				panel.SetLabel (label);
			}
		
    /**
     * @param tree
     * @param value
     * @param selected
     * @param expanded
     * @param leaf
     * @param row
     * @param hasFocus
     * @return Component
     * @see javax.swing.tree.TreeCellRenderer#getTreeCellRendererComponent(JTree, Object, boolean, boolean, boolean, int, boolean)
     */
    public Component getTreeCellRendererComponent(JTree tree, Object value,
			boolean selected, boolean expanded, boolean leaf, int row,
			boolean hasFocus)
		{
			String iconName;
			// Called first so deeper rows start from the default renderer's text and selection
			// state before the icon and colours are overridden.
			super.getTreeCellRendererComponent(tree,value,selected,expanded,leaf,row,hasFocus);
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
			// Every tree node must carry a ConsoleNode; any other user object throws
			// ClassCastException here.
			ConsoleNode cnode = (ConsoleNode) (node.getUserObject ());
			iconName = cnode.GetNodeIconId();
			// Nodes without an icon id fall back to the bullet image.
			if(iconName == null)
				iconName = "bullet.gif";
			// The root and its direct children are drawn as the shared panel with a selection
			// image; all deeper levels use the default label renderer.
			if ((node.getLevel()==0)||(node.getLevel()==1))
			{
				labelNode.setIcon (IconTable.LoadImageIcon (iconName));
				labelNode.setIconTextGap (10);
				labelNode.setText (cnode.toString ());
				if (selected)
				{
					labelNode.setFont (ConsoleWindow.this.defaultFont.deriveFont (Font.BOLD));
					label.setIcon (IconTable.LoadImageIcon ("nodeselected.png"));
				}
				else
				{
					DefaultMutableTreeNode selnode = (DefaultMutableTreeNode) ConsoleWindow.this.GetJTree ().getLastSelectedPathComponent ();
					if (selnode != null)
					{
						// The root is excluded so only the level-one node on the path to the
						// selection is shown bold, not the whole tree top.
						if ((node.getLevel () != 0) && (selnode.isNodeAncestor (node)))
						{
							labelNode.setFont (ConsoleWindow.this.defaultFont.deriveFont (Font.BOLD));
							label.setIcon (IconTable.LoadImageIcon ("nodeselected.png"));
						}
						else
						{
							// This single renderer is reused for every row, so each branch must
							// set font and icon explicitly or the previous row's state would show.
							labelNode.setFont (ConsoleWindow.this.defaultFont);
							label.setIcon (IconTable.LoadImageIcon ("node.png"));
						}
					}
					else
					{
						labelNode.setFont (ConsoleWindow.this.defaultFont);
						label.setIcon (IconTable.LoadImageIcon ("node.png"));
					}
				}
				panel.setBorder (new EmptyBorder (0,0,0,0));
				return panel;
			}
			else
			{
				setIcon (IconTable.LoadImageIcon (iconName));
				setTextSelectionColor (Color.BLUE);
				setBackgroundSelectionColor (ConsoleNodeServices.COLOR_SELECTED);
				setBorderSelectionColor (ConsoleNodeServices.COLOR_SELECTED);
				// The one-pixel bottom gap separates adjacent deeper rows.
				setBorder (new EmptyBorder (0,0,1,0));
				return this;
			}
		}
	}

	// simple JPanel that contains the graphics for the icons
	class TreePanel extends JPanel
	{
		private JLabel mylabel;

		public TreePanel ()
		{
		}

		public JLabel GetLabel ()
		{
			return mylabel;
		}
		public void SetLabel (JLabel mylabel)
		{
			this.mylabel = mylabel;
			add (this.mylabel);
		}
	}


	/**
	 * MRU object to pass as the path item in the MRU user prefs object.
	 */
	class MRUInformationObject
	{
		public String strObjectType;
		public Integer iObjectId;
		public Integer iObjectParentId;
		public Object Path;
		public Integer iAccessCount;
		public Integer iConnections;

		public MRUInformationObject()
		{
		}
	}

	/**
	 * Kept so the anonymous login window below can pass this frame as its owner.
	 */
	final ConsoleWindow win = this;

	// Lock down timer object for idle time
	class TimerLockDownConsole extends Timer implements ActionListener
	{
		private Integer iVal;
			
		public TimerLockDownConsole(int delay_)
		{
			super(delay_,null);
			addActionListener(this);
			// Coalescing folds queued ticks into one, so a busy event thread cannot fire several
			// lock checks in a row.
			setCoalesce(true);
			setRepeats(true);
			// The idle limit is read once here; later preference changes take effect only through
			// SetDelayTimer.
			iVal = new Integer(ConsoleWindow.this.GetPreferenceInteger("LockDownDelay"));
			start ();
		}

		public void actionPerformed(ActionEvent event) 
		{
			// A limit of zero or less disables locking; otherwise the console locks on the first
			// tick after idle time passes the limit.
			if(ConsoleWindow.this.TimeSinceLastBlankerEvent() > iVal.intValue() && iVal.intValue() > 0)
			{
					ConsoleWindow.this.LockDownConsole();
			}
		}

		public void SetDelayTimer(Integer iVal_)
		{
			iVal = iVal_;
		}
	}

	/**
	 * Lock the console down, manages activies related to refresh
	 * and login window activities
	 */
	public void LockDownConsole()
	{
			// The flag is cleared first and set again only if auto refresh is found running, so
			// unlocking restarts auto refresh only when it was active at lock time.
			if(autoRefresh != null)
				autoRefresh.fAutoRefreshTimerInUse = false;
				
			// Stopped before the login window opens so further idle ticks cannot lock the console
			// again while it is already locked.
			timerLockDown.stop();
				
			// In minimal mode the other timers are left running; only the lock-down timer is
			// stopped.
			if(!fMinimal)
			{
				//stop all running timers while console locked
				StopTimers();
				if(autoRefresh.isRunning())
				{
					autoRefresh.fAutoRefreshTimerInUse = true;
	 				StopAutoRefreshTimer();
				}
			}

			// bring up login window again
			new LogWindow(strCurrentUser,new PopupRaw(win, "", true), win, "", new Integer(0), "","", new Integer(0),"",fMinimal,false,false)
			{
				// check user and password, then proceed
				public void OkClicked(){
					String strPassword = new String(textFieldPasswd.getPassword());
					// user entered correct password into lock window
					if(textField.getText().equals(consoleWindow.GetCurrentUser()) && strPassword.equals(consoleWindow.GetCurrentUserPassword()))
					{
						// A correct user and password closes the lock window through the base
						// class's cancel, not the overridden CancelClicked below, which would
						// unregister the console and exit.
						super.CancelClicked();
					}
					else if(textField.getText().equals(consoleWindow.GetCurrentUser()))
					{
						// bad password
						OptionPane.ShowMessageDialog(ConsoleWindow.this,
						WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),WidgetLocale.Lookup("_ERRORCODE_BADPASSWORD_"),0);
						// A wrong password clears only the password field and returns with the
						// window still open, so the timers stay stopped.
						textFieldPasswd.setText("");
						return;
					}
					if(!ConsoleWindow.this.fMinimal)
					{
						//restart timers again on successful password check 
						if(consoleWindow.autoRefresh.fAutoRefreshTimerInUse)
						{
							consoleWindow.StartAutoRefreshTimer();
						}
						
						consoleWindow.StartTimers();
					}
				    // Restarted only when stopped, so unlocking puts the idle check back on its
				    // repeating schedule.
				    if(!consoleWindow.timerLockDown.isRunning()){ 
					consoleWindow.timerLockDown.start();
				    }
				}

				public void CloseWindow(){
						System.out.println("ConsoleWindow  CloseWindow");
						// Closing the lock window ends the whole process rather than returning to
						// the unlocked console.
						System.exit(0);
				}

				public void CancelClicked()
				{
					// Cancelling the lock window unregisters this console with the agent and then
					// exits the form, so a locked console is never simply reopened.
					Hashtable hashtable = new Hashtable ();
					ConsoleWindow.this.agentAdminPrefProxy.PerformAction (Handler.DB_ACTNAME_ADMIN_UNREGISTERCONSOLE,hashtable);
					ConsoleWindow.this.ExitForm (); 
				}
			};
		}
}

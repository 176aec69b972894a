/*
 * Builds a console pane for an update manager and keeps it filled from the agent proxy. The pane
 * has a header with the manager's device name, its last external check date with a coloured status
 * icon, and action buttons, above three tabbed tables: status, parameters and proxy. Reload
 * fetches the manager values, clears and refills all three tables, and caches the schedule and
 * proxy settings in fields that the edit popups read later. Each button and popup sends a set
 * action through the same agent proxy and then calls Reload, so the view always shows what the
 * agent reports. The constructor builds every widget before any reload, because Reload writes into
 * those tables and labels.
 */
package com.velrania.console.datatable;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.popup.AutoDisplayPopup;
import com.velrania.console.popup.SelectBasePopup;
import com.velrania.console.popup.SelectObjectPopup;
import com.velrania.console.popup.UpdateManagerParameterPropertiesPopup;
import com.velrania.console.popup.UpdateManagerProxyPropertiesPopup;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.BalloonTip;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.DateTools;
import com.velrania.console.utils.DeviceObjectAttr;
import com.velrania.console.utils.DropDownButton;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.ScheduleTools;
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
import java.awt.event.MouseListener;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.tree.DefaultMutableTreeNode;

public class ConsolePaneUpdateManager extends ConsolePaneDataTable implements ChangeListener
{
	// +++ ATTRIBUTES +++
	private AgentXmlProxy m_ClientAgent = null;
	/**
	 * Root widget returned by GetWidget, so it stands in for the inherited table widget in the
	 * console.
	 */
	private JPanel m_PanelMain;
	/**
	 * Tabs are added in the order status, parameters, proxy; GetOnlineHelpID relies on these
	 * indices.
	 */
	private JTabbedPane m_TabbedPanel = null;
	private JLabel m_LabelUpdateManagerName;					// label of the displayed device name
	private JLabel m_LabelLastCheck;						// label displaying the last update manager checks date
	/**
	 * Read from the agent in Reload; ShowPopupModificationParameter passes it to the popup as the
	 * initial checkbox value.
	 */
	private boolean m_fEnableShedule;							// true if schedule is enable, false otherwise
	/**
	 * When the schedule is disabled, Reload fills this and the next two fields with fixed defaults
	 * so frequency formatting always has values.
	 */
	private Integer m_iScheduleEnableType;							// type of our update manager schedule
	private boolean m_fCronSpecMode;							// true if the schedule has been specified with Cronspec
	private String m_strCronSpec;							// the Cronspec used if Cronspec mode is enable
	/**
	 * Holds one row per proxy setting (host, port, user, password), rebuilt on each Reload.
	 */
	private ConsolePaneDataTable m_TableProxy;
	/**
	 * The first two rows are the schedule rows; every row after them is one entity's
	 * automatic-download flag.
	 */
	private ConsolePaneDataTable m_TableParameters;
	/**
	 * One row per entity and system entry from the agent's Systems map.
	 */
	private ConsolePaneDataTable m_TableStatus;
	/**
	 * Parsed from ManagerProxyURL in Reload and overwritten by the proxy popup on OK.
	 */
	private String m_strProxyHostname = "";
	private String m_strProxyPort = "";
	private String m_strUserName = "";
	/**
	 * Never filled from the agent response; it only holds what was last typed into the proxy
	 * popup, and starts empty.
	 */
	private String m_strPassword = "";
	/**
	 * Kept so the status table's icon renderer can read the status text of a row.
	 */
	private DataColumn m_ColumnStatus;
	/**
	 * Read by ShowPopupModificationParameter to turn the Yes/No text back into booleans.
	 */
	private DataColumn m_ColumnParameterValue;
	/**
	 * Hidden column holding each parameter row's internal entity name; schedule rows hold an empty
	 * string.
	 */
	public DataColumn columnParameterInternalEntitieName;
	/**
	 * Set by ShowPopupModificationParameter to the number of entity rows placed in the popup.
	 */
	public Integer iEntityCount = 0;
	/**
	 * Its first menu item updates every entity; the rest are built per entity in Reload.
	 */
	private DropDownButton m_UpdateDropDownButton;

	/**
	 * Maps the localized per-entity menu label to the entity's internal name; the drop-down action
	 * command is that label.
	 */
	TreeMap<String, String> m_mapUpdateEntities;
	
	/**
	 * Decided once at construction; buttons and table editing are enabled from it and never
	 * rechecked.
	 */
	private boolean m_fAllowManage = false;
	
	/**
	 * Lets anonymous listeners and popups call this pane's Reload, where a bare this would point
	 * at the inner object.
	 */
	ConsolePaneUpdateManager This = this;
	
	/**
	 * Prefix joined with an entity's internal name to form locale keys for status rows.
	 */
	public static final String PREFIX_LOCAL_UPDATEMANAGER = "UpdateManager_";
	/**
	 * Prefix joined with an entity's internal name to form both the parameter row label key and
	 * the popup attribute key.
	 */
	public static final String PREFIX_LOCAL_UPDATEMANAGER_AUTOMATIC_DOWNLOAD = "UpdateManager_AutomaticDownload_";
	// --- ATTRIBUTES ---
	
	// +++ CONSTRUCTORS +++
	public ConsolePaneUpdateManager(DefaultMutableTreeNode a_Node, ConsoleNodeServices a_Console, String a_strLayerName, boolean a_fSaveIfUserIsNull)
	{
		super(a_Node, a_Console, a_strLayerName, a_fSaveIfUserIsNull);
		m_ClientAgent = GetConsole().GetAgentProxy();
		// Must be set before CreateAndPlaceObject, since the buttons and tables read it while they
		// are built.
		m_fAllowManage = CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_UPDATEMANAGERMANAGE);
		
		this.SetTypeOfAutoRefresh("NormalAutoRefresh");
		// Auto-refresh lets the base class call Reload again, and Reload clears all rows first so
		// nothing is duplicated.
		this.SetIsAutoRefresh(true);
		
		// Creates all tables and labels; Reload must not run before this.
		CreateAndPlaceObject();
	}
	// --- CONSTRUCTORS ---
	
	// +++ GETTERS / SETTERS +++
	@Override
	public String GetOnlineHelpID()
	{
		
		// Indices follow the tab order in CreateTabbedPanel; with no tab selected the index is -1
		// and the default topic is returned.
		switch(m_TabbedPanel.getSelectedIndex())
		{ 
			case 0:
				return "fpac_introduction/fpac_concept_updatemgr_status";
			case 1:
				return "fpac_introduction/fpac_concept_updatemgr_params";
			case 2:
				return "fpac_introduction/fpac_concept_updatemgr_proxy";
		}
		return "fpac_introduction/fpac_concept_updatemgr";
		
	}

	
	// --- GETTERS / SETTERS ---

	// +++ CREATION STUFF +++
	private void CreateAndPlaceObject()
	{
		// GridBag with one column: header at row 0, tabs at row 1.
		m_PanelMain = new JPanel(new GridBagLayout());
		m_PanelMain.setBackground(Color.WHITE);
		GridBagConstraints cons_Temp = new GridBagConstraints();
		cons_Temp.gridx = 0;
		cons_Temp.gridy = 0;
		cons_Temp.fill = GridBagConstraints.BOTH;
		cons_Temp.weightx = 1;
		// A weighty of zero keeps the header at its preferred height; the tabs take the extra
		// vertical space.
		cons_Temp.weighty = 0;
		cons_Temp.insets = new Insets(2,0,0,0);

		// construct components
		m_TabbedPanel = CreateTabbedPanel();
			
		// add components
		m_PanelMain.add(CreateHeaderPanel(),cons_Temp); //gridy = 0
		// Thin border around the whole pane.
		m_PanelMain.setBorder(BorderFactory.createLineBorder(new Color(138, 167, 190),1));

		// Place components	 
		cons_Temp = new GridBagConstraints();
		cons_Temp.gridx = 0;
		cons_Temp.gridy = 1;
		cons_Temp.fill = GridBagConstraints.BOTH;
		cons_Temp.weightx = 1;
		cons_Temp.weighty = 1;
		// Tab switches are passed on through stateChanged.
		m_TabbedPanel.addChangeListener(this);  
		m_PanelMain.add(m_TabbedPanel, cons_Temp);
	}

	/**
	 * Header: the name label across three cells, the "last check" caption with its date label
	 * below it, a filler that pushes them up, and the button column on the east side.
	 */
	private JPanel CreateHeaderPanel()
	{
		JPanel panel = new JPanel(new BorderLayout());
		
		// Center panel
		JPanel panelCenter = new JPanel(new GridBagLayout());
		panelCenter.setBackground(new Color(255,255,255));
		// A fixed 150-pixel height; a width of zero lets BorderLayout stretch it.
		panelCenter.setMinimumSize(new Dimension(0,150));
		panelCenter.setPreferredSize(new Dimension(0,150));
		panelCenter.setOpaque(true);
		
		GridBagConstraints cons = new GridBagConstraints();
		cons.gridx = 0;
		cons.gridy = 0;
		// The name spans the three columns of the rows below it.
		cons.gridwidth = 3;
		cons.anchor = GridBagConstraints.NORTHWEST;
		cons.insets = new Insets(0, 5, 0, 0);
		
		// label devicename
		m_LabelUpdateManagerName = new JLabel();
		m_LabelUpdateManagerName.setIconTextGap(4);
		// Font family comes from the console preference MenuFontType, size 25.
		m_LabelUpdateManagerName.setFont(new Font(GetConsole().GetPreference("MenuFontType"), Font.PLAIN, 25));
		m_LabelUpdateManagerName.setForeground(new Color(97,176,232));
		panelCenter.add(m_LabelUpdateManagerName, cons);
		
		// label last update manager check :
		JLabel labelLastCheck = new JLabel(WidgetLocale.Lookup("_NOTE_UPDATEMANAGER_LASTUPDATECHECK_"));
		
		
		
		// Only the caption is bold; the date label keeps its default font.
		labelLastCheck.setFont(labelLastCheck.getFont().deriveFont(Font.BOLD));
		cons.gridx = 0;
		cons.gridy = 1;
		cons.gridwidth = 1;
		cons.weightx = 0.0;
		cons.insets = new Insets(30, 25, 0, 0);
		cons.gridy = 1;
		panelCenter.add(labelLastCheck, cons);
		
		// label last check date
		m_LabelLastCheck = new JLabel(""); // it is used to display the last update manager check
		// Attaches a balloon tip to the date label under the key LastUpdateManagerCheck.
		new BalloonTip(m_LabelLastCheck, "LastUpdateManagerCheck");
		
		cons.gridx = 1;
		cons.gridy = 1;
		// The date column gets all horizontal weight, so the caption stays narrow.
		cons.weightx = 1.0;
		cons.gridy = 1;
		cons.insets = new Insets(30, 25, 0, 0);
		
		panelCenter.add(m_LabelLastCheck, cons);
		
		// invisible panel
		cons.gridx = 0;
		// An empty filler with weighty 1 on row 2 soaks up spare height and keeps the labels at
		// the top.
		cons.gridy = 2;
		cons.weighty = 1;
		cons.weightx = 1;
		cons.gridwidth = 3;
		cons.fill = GridBagConstraints.BOTH;
		JPanel panelInvisible =  new JPanel();
		panelInvisible.setBackground(Color.WHITE);
		panelInvisible.setOpaque(true);
		panelCenter.add(panelInvisible, cons);
		
		// East panel
		JPanel panelButtons = GetActionButtonPanel();
	
		// added items
		panel.add(panelCenter, BorderLayout.CENTER);
		// Buttons sit to the right of the centre panel.
		panel.add(panelButtons, BorderLayout.EAST);
		return panel;
	}
	
	/**
	 * Stacks the check, update and change-manager buttons vertically, one per row.
	 */
	private JPanel GetActionButtonPanel()
	{
		JPanel panelButtons = new JPanel(new GridBagLayout());
		panelButtons.setOpaque(true);
		panelButtons.setBackground(Color.white);
		GridBagConstraints cons = new GridBagConstraints();
		cons.gridx = 0;
		// RELATIVE puts each added button in the next row of column 0.
		cons.gridy = GridBagConstraints.RELATIVE;
		cons.insets = new Insets(5, 0, 5, 10);
		cons.weightx = 1.0f;
		cons.fill = GridBagConstraints.BOTH;
		
		// check update button
		JButton btnCheckUpdate = CreateCheckUpdatebuttonButton();
		panelButtons.add(btnCheckUpdate, cons);
		
		// update drop down button
        m_mapUpdateEntities = new TreeMap<String, String>();
        // Menu items are filled later by Reload through InitMenuItems; until the first reload the
        // map is empty.
        m_UpdateDropDownButton = new DropDownButton(null);
        m_UpdateDropDownButton.setName("DropDownEntityUpdate");
        // add action
        m_UpdateDropDownButton.addActionListener(new ActionListener()
		{
			// Builds {Values: {Entities: {name: {ManagerAllowNextUpdate: true}}}} for either all
			// entities or the chosen one. The action command is the localized label of the chosen
			// menu item.
			public void actionPerformed(ActionEvent a_event)
			{
				Hashtable CurEntObject;
				Hashtable EntitiesValues = new Hashtable();
				
				// The "update all" label sets the flag on every entity in the map, so it only
				// covers entities seen in the last Reload.
				if(a_event.getActionCommand().equals(WidgetLocale.Lookup("_ACTION_UPDATEMANAGER_UPDATEALLCOMPONENT_")))
				{
					Iterator iter = m_mapUpdateEntities.values().iterator();
					while (iter.hasNext())
					{
						CurEntObject = new Hashtable();
						
						CurEntObject.put("ManagerAllowNextUpdate", new Boolean(true));
						EntitiesValues.put(iter.next(), CurEntObject);
						
						
					}
				}
				else
				{
					CurEntObject = new Hashtable();
					
					CurEntObject.put("ManagerAllowNextUpdate", new Boolean(true));
					// For a single entity, the label is turned back into the internal name through
					// the map filled in Reload.
					EntitiesValues.put(m_mapUpdateEntities.get(a_event.getActionCommand()), CurEntObject);
					
				 
				}
				
				Hashtable Values = new Hashtable();
				Values.put("Entities", EntitiesValues);
				
				Hashtable Parameters = new Hashtable();
				Parameters.put("Values", Values);
				
				
				// A failure is only logged; the reload below still runs and shows the agent's
				// current state.
				if(m_ClientAgent.PerformAction("UpdateManagerMasterSetManagerValues", Parameters) == false)
				{
					System.out.println("*** Launch updates failed");
				}

				This.Reload();
			}
		});
        
        // Without the manage capability the drop-down stays disabled.
        m_UpdateDropDownButton.setEnabled(m_fAllowManage);

		
		panelButtons.add(m_UpdateDropDownButton, cons);
        

		// Change mangager button
		JButton btnChangeUpdateManager = CreateChangeUpdateManagerButton();
		panelButtons.add(btnChangeUpdateManager, cons);
		
		return panelButtons;
	}

	/**
	 * Opens an object picker and sends the chosen device to the agent as the new master update
	 * manager.
	 */
	private JButton CreateChangeUpdateManagerButton()
	{
		JButton btnChangeUpdateManager = new JButton(WidgetLocale.Lookup("_ACTION_UPDATEMANAGER_CHANGEUPDATEMANAGER_"));
		btnChangeUpdateManager.setName("_ACTION_UPDATEMANAGER_CHANGEUPDATEMANAGER_");
		btnChangeUpdateManager.setMaximumSize(new Dimension(500, 23));
		btnChangeUpdateManager.setEnabled(m_fAllowManage);
		btnChangeUpdateManager.setToolTipText(WidgetLocale.Lookup("_TOOLTIP_UPDATEMANAGER_CHANGEUPDATEMANAGER_"));
		btnChangeUpdateManager.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent a_event)
			{
				// show popup to select device or group
				new SelectObjectPopup(
					GetConsole(),
					null, 
					null, 
					Handler.OBJECTTYPE_DEVICE, 
					Handler.OBJECTTYPE_DEVICE_GROUP,
					"_TOOLTIP_ADDUPDATEMANAGER_",
					"_POPUP_DEVICEAGENT_NOTE_",
					null,
					SelectBasePopup.SELECT_ATOM,
					false) // doesn't matter we only manage one device
				{
					// Receives the selected rows as hashtables and uses their object id to find
					// the device's GUID, address and HTTP port.
					public void SaveUserInput(Vector a_vectSelectedObjects)
					{
						Integer MasterId = new Integer(0);
						String strMasterName = "";
						Hashtable vectCurValues; // parameters of the set manager action
						Vector vectIds = new Vector();
						
						// forge vector containing only Ids 
						for(int i=a_vectSelectedObjects.size()-1; i>=0; i--)
						{
							vectIds.add((Integer)((Hashtable)a_vectSelectedObjects.elementAt(i)).get(Handler.DB_PARAM_OBJECTID));
						}
						
						// get the only one (dialog is set on "one" select mode
						if(vectIds.size() > 0)
						{
							MasterId = (Integer) vectIds.elementAt(0);
							// Device attributes are looked up from the console by id.
							DeviceObjectAttr doaDevice = new DeviceObjectAttr(GetConsole(), MasterId);

							// Preparing action execution
							String GUID = doaDevice.strGUID;			
							String strMasterIPAddress = doaDevice.strIPAddress;
							String strMasterPort = doaDevice.strHttpPort;

							vectCurValues = new Hashtable();

							vectIds = new Vector();

							
							vectCurValues.put("MasterManagerGuid", GUID);
							vectCurValues.put("MasterManagerAddress", strMasterIPAddress);
							// The HTTP port text is parsed as a decimal Integer before it is sent.
							vectCurValues.put("MasterManagerPort", new Integer(strMasterPort));
							vectCurValues.put("MasterManagerId", MasterId);
							
							// execute " MasterSetManager "
							if(m_ClientAgent.PerformAction("UpdateManagerMasterSetManager", vectCurValues) == false)
							{
								System.out.println("***** Action UPDATEMANAGER_MASTERSETMANAGER failed");
							}
						}

						// Reloads even when nothing was selected or the action failed.
						This.Reload();
					}						
				}.setVisible(true);
			}
		});
		return btnChangeUpdateManager;
	}
	

	/**
	 * Asks the agent to check for the latest versions, then reloads to show the new check date and
	 * statuses.
	 */
	private JButton CreateCheckUpdatebuttonButton()
	{
		JButton btnCheckUpdate = new JButton(WidgetLocale.Lookup("_ACTION_UPDATEMANAGER_CHECKUPDATE_"));
		btnCheckUpdate.setName("_ACTION_UPDATEMANAGER_CHECKUPDATE_");
		
		btnCheckUpdate.setEnabled(m_fAllowManage);
		btnCheckUpdate.setToolTipText(WidgetLocale.Lookup("_TOOLTIP_UPDATEMANAGER_CHECKUPDATE_"));
		btnCheckUpdate.addActionListener(new ActionListener() 
		{
			public void actionPerformed(ActionEvent a_event)
			{
				Vector vectCurValues = new Vector();
				Hashtable Parameters = new Hashtable();
				// The action takes an empty parameter table.
				if(m_ClientAgent.PerformAction("UpdateManagerMasterManagerCheckLatestVersions", Parameters) == false)
				{
					System.out.println("***** Action AGTMOD_ACTNAME_UPDATEMANAGER_MASTERMANAGERCHECKLATESTVERSIONS failed");
				}
				This.Reload();

			}
		});
		return btnCheckUpdate;
	}
	
	/**
	 * Creates the three tables with their columns; each table saves its own view under its own
	 * persistency key.
	 */
	private void CreateTabbedDataTable()
	{
		// ++ Table Status ++
		// create
		m_TableStatus= new ConsolePaneDataTable(null, GetConsole(), "Persistency.DAUpdateManager.tableStatus", true)
		{
			public Vector GetActionLayer(int a_iRow)
			{
				return new Vector();
			}
			
			// Column 3 is the fourth column added below, Status. Its icon is chosen by matching
			// the same localized strings that Reload writes into that column.
			public ImageIcon GetRowIcon(int a_iRow, int a_iColumn)
			{
				if(a_iColumn == 3)
				{
					String status =  (String)m_ColumnStatus.GetAt(a_iRow);
					if(status.equals(WidgetLocale.Lookup("UptoDate")))return IconTable.LoadImageIcon("updatemanager/uptodate.gif");
					if(status.equals(WidgetLocale.Lookup("Updating")))return IconTable.LoadImageIcon("updatemanager/updating.gif");
					if(status.equals(WidgetLocale.Lookup("OutOfDate")))return IconTable.LoadImageIcon("updatemanager/outofdate.gif");
				}
				
				return null;
			}
			
			// Status rows are read-only.
			public boolean CanEditSelection(){return false;}
		};
		
		// add columns
		m_TableStatus.AddColumn(WidgetLocale.Lookup("_COLNAME_COMPONENT_"));
		m_TableStatus.AddColumn(WidgetLocale.Lookup("_COLNAME_SYSTEM_"));
		m_TableStatus.AddColumn(WidgetLocale.Lookup("_COLNAME_CURRENT_VERSION_"));
		m_ColumnStatus = m_TableStatus.AddColumn(WidgetLocale.Lookup("_COLNAME_STATUS_"));
		m_TableStatus.AddColumn(WidgetLocale.Lookup("_COLNAME_LASTVERSION_"));
		m_TableStatus.AddColumn(WidgetLocale.Lookup("_COLNAME_LASTUPDATE_"));
		// -- Table Status --
		
		// ++ Table Parameters ++
		// create
		m_TableParameters = new ConsolePaneDataTable(null, GetConsole(), "Persistency.DAUpdateManager.tableParameter", true)
		{
			public Vector GetActionLayer(int a_iRow)
			{
				return new Vector();
			}
			
			// Properties on a parameter row open the popup that edits the schedule and the
			// per-entity flags.
			public void PropertiesInvoked()
			{
				ShowPopupModificationParameter();
			}
			
			// Parameters and proxy tables are editable only with the manage capability.
			public boolean CanEditSelection(){return m_fAllowManage;}

		};
		
		// add columns
		m_TableParameters.AddColumn(WidgetLocale.Lookup("_COLNAME_ATTRIBUTES_"));
		m_ColumnParameterValue = m_TableParameters.AddColumn(WidgetLocale.Lookup("_COLNAME_VALUES_"));
		// Reload puts the entity's internal name in this hidden column;
		// ShowPopupModificationParameter reads it back.
		columnParameterInternalEntitieName = m_TableParameters.AddHiddenColumn("INTERNAL_ENTITY_NAME");
		// -- Table Parameters --
		
		// ++ Table Proxy ++
		// create
		m_TableProxy = new ConsolePaneDataTable(null, GetConsole(), "Persistency.DAUpdateManager.tableProxy", true)
		{
			public Vector GetActionLayer(int a_iRow)
			{
				return null;
			}
			
			public void PropertiesInvoked()
			{
				// Properties on any proxy row open the single popup for all four proxy settings.
				ShowPopupModificationProxy();
			}
			
			public boolean CanEditSelection(){return m_fAllowManage;}

		};
		
		// add columns
		m_TableProxy.AddColumn(WidgetLocale.Lookup("_COLNAME_ATTRIBUTES_"));
		m_TableProxy.AddColumn(WidgetLocale.Lookup("_COLNAME_VALUES_"));
		
		// -- Table Proxy --
	}
	
	/**
	 * Tables must exist before their widgets are placed, so this creates them first.
	 */
	private JTabbedPane CreateTabbedPanel()
	{
		CreateTabbedDataTable();
	
		// DataTables
		JTabbedPane panel = new JTabbedPane();
		panel.setBackground(new Color(255,255,255));
		panel.setOpaque(true);

		panel.addTab(WidgetLocale.Lookup("_TABNAME_STATUS_"), null, m_TableStatus.GetWidget());
		panel.addTab(WidgetLocale.Lookup("_TABNAME_PARAMETERS_"), null, m_TableParameters.GetWidget());
		panel.addTab(WidgetLocale.Lookup("_TABNAME_PROXY_"), null, m_TableProxy.GetWidget());
		
		return panel;
	}
	// --- CREATION STUFF ---
	
	// +++ EVENTS +++
	@Override
	public void stateChanged(ChangeEvent e)
	{
		// Lets the selected console node react to tab changes, for example to update actions that
		// depend on the tab.
		GetConsole().GetSelectedConsoleNode().TabSelected();
	}
	// --- EVENTS ---

	// +++ PUBLIC METHOD +++
	@Override
	public void Reload()
	{
		// Clears all rows first so each reload rebuilds the tables from scratch.
		m_TableStatus.RemoveAllRows();
		m_TableParameters.RemoveAllRows();
		m_TableProxy.RemoveAllRows();

		Hashtable Parameters = new Hashtable();

		// If the request fails, only a log line is printed; tables stay empty and labels keep
		// their old values.
		if(m_ClientAgent.PerformAction("UpdateManagerMasterGetManagerValues", Parameters) == false)
		{
			System.out.println("failed to get values (master action failed)");
		}
		else 
		{
			// A non-zero result code is shown using a locale key built from it; result 5 looks up
			// "_ERRORCODE_5_".
			if (m_ClientAgent.GetLatestResult() != 0)
			{
				
				OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_" + m_ClientAgent.GetLatestResult() + "_"), JOptionPane.ERROR_MESSAGE);
			}
			else
			{
				Hashtable HashTable = m_ClientAgent.GetHashTable();
				if(HashTable != null)
				{
					Hashtable CurEntObject;

					// update manager name
					Integer MasterId = (Integer) HashTable.get("MasterManagerId");
					// A missing or zero master id falls back to the console's own master id.
					if(MasterId == null || MasterId.intValue() == 0)MasterId = GetConsole().GetMasterId();
				
					DeviceObjectAttr CurDeviceObjectAttr = new DeviceObjectAttr(GetConsole(), MasterId);
					m_LabelUpdateManagerName.setText(CurDeviceObjectAttr.strDeviceName + "  "+ WidgetLocale.Lookup("_UPDATEMANAGER_"));
					m_LabelUpdateManagerName.setIcon(IconTable.LoadImageIcon(CurDeviceObjectAttr.strLargeIcon));

				
				
					Hashtable Values = (Hashtable) HashTable.get("Values");
					if(Values != null)
					{
					// Last check date
						Long LastExternalCheckTime = (Long) Values.get("ManagerLastExternalCheckTime");
						 
						// The stored time is multiplied by 1000 before formatting, so the agent
						// gives it in seconds; zero means no check yet.
						if (LastExternalCheckTime == 0)
						{
							m_LabelLastCheck.setText(WidgetLocale.Lookup("NotVerified"));
						}
						else 
						{
							m_LabelLastCheck.setText(DateTools.FormatMillisAs((LastExternalCheckTime * 1000),0, GetConsole()));
						}
					
					// Enable schedule
						m_fEnableShedule = (Boolean) Values.get("ManagerExternalCheckTimerSet");

						Vector Row;
				
					// autmatic check update
						Row = new Vector();
						Row.add(WidgetLocale.Lookup("_POPUP_UPDATEMANAGERPARAM_ENABLEAUTOMATICCHECK_"));
						Row.add(WidgetLocale.Lookup(m_fEnableShedule ? "_MISC_YES_" : "_MISC_NO_"));
						// The empty third cell fills the hidden entity-name column, marking this
						// as a schedule row and not an entity.
						Row.add("");
						m_TableParameters.AddRow(Row);
				
					
						// The timer details are read only when the schedule is on; otherwise
						// immediate-type defaults are used.
						if(m_fEnableShedule)
						{
							m_iScheduleEnableType = (Integer) Values.get("ManagerExternalCheckTimerEnableType");
							m_fCronSpecMode = (Boolean) Values.get("ManagerExternalCheckTimerCronSpecMode");
							m_strCronSpec = (String) Values.get("ManagerExternalCheckTimerCronSpec");
						}
						else
						{
							m_iScheduleEnableType = Handler.AGTMOD_ATTRVALUE_TIMERENABLETYPEIMMEDIATE;
							m_fCronSpecMode = false;
							m_strCronSpec = "0 0 1 * * *" ;
						}
					
						// Turns the enable type and the cron settings into the text shown in the
						// frequency row.
						String ComputedFrequency = ScheduleTools.FormatPMFrequencyParams(m_iScheduleEnableType, m_fCronSpecMode, m_strCronSpec, GetConsole());
					
					// Update manager frequency
						Row = new Vector();
						Row.add(WidgetLocale.Lookup("_POPUP_UPDATEMANAGERPARAM_UPDATEFRENQUENCY_"));
						Row.add(ComputedFrequency);
						Row.add("");
						m_TableParameters.AddRow(Row);
					
					//Update manager proxy
						{
							// Splits the URL on colons. "proxy:3128" gives host "proxy" and port
							// "3128". ":3128" starts with a colon and gives the port only. "proxy"
							// gives the host only. Empty text, or three or more parts, leaves both
							// empty.
							String CurProxy = (String) Values.get("ManagerProxyURL");
							
							StringTokenizer st = new StringTokenizer(CurProxy, ":");
							int iNbToken = st.countTokens();
							
							boolean fOnlyIP = (iNbToken == 1) ? true : false;
							boolean fOnlyPort = CurProxy.startsWith(":");
							boolean fIPandPort = (iNbToken == 2) ? true : false;
							m_strProxyHostname = "";
							m_strProxyPort = "";
						
							// Checked before the single-token case, because ":3128" also yields
							// exactly one token.
							if (fOnlyPort) // in this random case we cannot get the IP but we known we only have the port
							{
								m_strProxyPort  = st.nextToken();
							}
							else
							{
								if (fOnlyIP)
								{
									m_strProxyHostname = st.nextToken();
								}
								else if (fIPandPort)
								{							
									m_strProxyHostname = st.nextToken();
									m_strProxyPort  = st.nextToken();
								}
							}
							// Only the user name is read back; the password row below is always
							// masked.
							m_strUserName = (String) Values.get("ManagerProxyUser");
						
							// below we could simplify .. for i = 0 .. 3
							Row = new Vector();
							Row.add(WidgetLocale.Lookup("Host"));
							Row.add(m_strProxyHostname);
							m_TableProxy.AddRow(Row);
						
							Row = new Vector();
							Row.add(WidgetLocale.Lookup("Port"));
							Row.add(m_strProxyPort);
							m_TableProxy.AddRow(Row);
						
						
							Row = new Vector();
							Row.add(WidgetLocale.Lookup("UserName"));
							Row.add(m_strUserName);
							m_TableProxy.AddRow(Row);				
						
						
							Row = new Vector();
							Row.add(WidgetLocale.Lookup("Password"));
						
							Row.add("******");
							m_TableProxy.AddRow(Row);
						}
					
					// Update manager entities
						Hashtable Entities = (Hashtable) Values.get("Entities");
						if(Entities != null)
						{
							Vector vectLabels = new Vector();
							Vector vectActionNames = new Vector();
							
							// "Update all" is always the first menu item, with the localized
							// tooltip as its action name.
							vectLabels.add(WidgetLocale.Lookup("_ACTION_UPDATEMANAGER_UPDATEALLCOMPONENT_"));
							vectActionNames.add(WidgetLocale.Lookup("_TOOLTIP_UPDATEMANAGER_UPDATEALLCOMPONENT_"));
							// Cleared so entities that the agent no longer reports vanish from the
							// menu.
							m_mapUpdateEntities.clear();

							// Together these pick the header icon: any differing version sets the
							// first, and any matching version clears the second.
							boolean fUpdatesRequired = false;
							boolean fNothingUpToDate = true;
						
							Iterator iter = Entities.keySet().iterator();
							while (iter.hasNext())
							{
								String strCurrentEntitie =  (String) iter.next();
								
								// Menu label and tooltip are locale keys built from the entity's
								// internal name.
								String strUpdateAction = WidgetLocale.Lookup("_ACTION_UPDATEMANAGER_UPDATE_" + strCurrentEntitie + "_" );
								String strUpdateTooltip = WidgetLocale.Lookup("_TOOLTIP_UPDATEMANAGER_UPDATE_" + strCurrentEntitie + "_" );
								
								vectLabels.add(strUpdateAction);
								vectActionNames.add(strUpdateTooltip);
								// Two entities whose labels localize to the same text would share
								// one map key, and the later one wins.
								m_mapUpdateEntities.put(strUpdateAction, strCurrentEntitie);
								
								
								
								CurEntObject = (Hashtable) Entities.get(strCurrentEntitie);
								
							// automatic update	
								Row = new Vector();
								Row.add(WidgetLocale.Lookup(PREFIX_LOCAL_UPDATEMANAGER_AUTOMATIC_DOWNLOAD + strCurrentEntitie));
								// The automatic-update flag is shown as localized Yes or No, which
								// the parameter popup later parses back.
								Row.add(WidgetLocale.Lookup((Boolean) CurEntObject.get("ManagerAutomaticUpdate")  ? "_MISC_YES_" : "_MISC_NO_") ); // current value: automatic update
								Row.add(strCurrentEntitie);
								m_TableParameters.AddRow(Row);
							// automatic update	
						
								CurEntObject = (Hashtable) CurEntObject.get("Systems");
								if(CurEntObject != null)
								{
									Iterator iterAttributes = CurEntObject.keySet().iterator();
									while(iterAttributes.hasNext())
									{
										Object ObjCurAttrName = iterAttributes.next();

										Hashtable CurAttr = (Hashtable) CurEntObject.get(ObjCurAttrName);
										Row = new Vector();
									
										Row.add(WidgetLocale.Lookup(PREFIX_LOCAL_UPDATEMANAGER + strCurrentEntitie));
										
										// A system mask: 65535 shows all systems; otherwise bits
										// 1, 2, 4, 8 and 0x10 add Win32, Win64, Linux32, Linux64
										// and MacOSX in that order, joined by ", ". For example, 5
										// = 1 | 4 gives "Win32, Linux32".
										int iSystems = ((Integer) CurAttr.get("Systems")).intValue();
										
										String strSystems = null;
										
										if (iSystems == 65535)
										{
											strSystems = WidgetLocale.Lookup("_ALL_SYSTEMS_");
										}										
										else
										{
										
											if( (iSystems & 1) != 0)	strSystems = "Win32";
											if( (iSystems & 2) != 0)
											{
												if(strSystems != null)strSystems = strSystems + ", ";
												strSystems = (strSystems == null ? "" : strSystems) + "Win64";
											}
											if( (iSystems & 4) != 0)
											{
												if(strSystems != null)strSystems = strSystems + ", ";
												strSystems = (strSystems == null ? "" : strSystems) + "Linux32";
											}
											if( (iSystems & 8) != 0)
											{
												if(strSystems != null)strSystems = strSystems + ", ";
												strSystems = (strSystems == null ? "" : strSystems) + "Linux64";
											}
											if( (iSystems & 0x10) != 0)
											{
												if(strSystems != null)strSystems = strSystems + ", ";
												strSystems = (strSystems == null ? "" : strSystems) + "MacOSX";
											}
										}
										// The built name list is passed through the locale lookup
										// before it goes into the row.
										Row.add(WidgetLocale.Lookup(strSystems));
										
										String strCurCompVersion = (String) CurAttr.get("ManagerLastDownloadedVersion");
										Row.add(strCurCompVersion);
										
										String strLatestCompVersion = (String) CurAttr.get("ManagerLastAvailableVersion");
									
										// Matching downloaded and available versions mean up to
										// date. Otherwise the status is Updating when the next
										// update is already allowed, and OutOfDate when it is not.
										if(strCurCompVersion.equals(strLatestCompVersion))
										{
											fNothingUpToDate = false;
											Row.add(WidgetLocale.Lookup("UptoDate"));
										}
										else
										{
											fUpdatesRequired = true;
											
											if( ((Boolean) CurAttr.get("ManagerAllowNextUpdate")).booleanValue() )
											{
												Row.add(WidgetLocale.Lookup("Updating"));
											}
											else 
											{
												Row.add(WidgetLocale.Lookup("OutOfDate"));
											}
										}
									
										Row.add(strLatestCompVersion);
										
									// last update date
										Long LastDownloadTime = (Long) CurAttr.get("ManagerLastDownloadedVersionTime");
										// Zero means the component was never downloaded; other
										// values are seconds, converted to milliseconds.
										if (LastDownloadTime == 0L)
										{
											Row.add(WidgetLocale.Lookup("_MISC_NEVER_"));
										}
										else 
										{
											Row.add(DateTools.FormatMillisAs((LastDownloadTime * 1000),0, GetConsole()));
										}
									
										
										
										m_TableStatus.AddRow(Row);
										
									}
								}
								
								
							}
						// show the correct icon next to the last check date
							if (LastExternalCheckTime == 0L)
							{
								m_LabelLastCheck.setIcon(IconTable.LoadImageIcon("sphere_blue.png"));
							}
							else if (fUpdatesRequired)
							{
								if (fNothingUpToDate)
								{
									m_LabelLastCheck.setIcon(IconTable.LoadImageIcon("sphere_red.png"));
								}
								else
								{
									m_LabelLastCheck.setIcon(IconTable.LoadImageIcon("sphere_yellow.png"));
								}
							}
							else
							{
								m_LabelLastCheck.setIcon(IconTable.LoadImageIcon("sphere_green.png"));
							}
	
							// Rebuilds the menu with the last selected item passed back in, so the
							// selection survives a reload.
							m_UpdateDropDownButton.InitMenuItems(vectLabels, null, vectActionNames, m_UpdateDropDownButton.GetLastSelectedItem());
						}
					}
				}
			}
		}
		
		// Runs after the tables are refilled, so the base class sees the new rows.
		super.Reload();
	}
	
	@Override
	public boolean CanCopySelection(){return false;}

	@Override
	public boolean CanCutSelection(){return false;}
	
	/**
	 * Editing is allowed only on the parameters or proxy tab, found by comparing the tab title
	 * with the localized names, and only with the manage right.
	 */
	public boolean CanEditSelection()
	{
		String strCurTabName = m_TabbedPanel.getTitleAt(m_TabbedPanel.getSelectedIndex());

		return ((strCurTabName.equals(WidgetLocale.Lookup("_TABNAME_PARAMETERS_"))) || (strCurTabName.equals(WidgetLocale.Lookup("_TABNAME_PROXY_")))) && m_fAllowManage;
	}

	@Override
	public boolean CanPaste(){return false;}

	@Override
	public boolean CanSaveView(){return false;}

	@Override
	public boolean CanSearch(){return false;}
	
	@Override
	public Vector GetActionLayer(int a_iRow)
	{
		// The outer pane has no row actions of its own.
		return new Vector();
	}
	
	@Override
	public Component GetWidget(){return m_PanelMain;}

	@Override
	public void PropertiesInvoked()
	{
		// Passes the request to the table of the visible tab; on the status tab nothing happens.
		String strTabName = m_TabbedPanel.getTitleAt(m_TabbedPanel.getSelectedIndex());
			 
		if (strTabName.equals(WidgetLocale.Lookup("_TABNAME_PARAMETERS_")))
		{
			m_TableParameters.PropertiesInvoked();
		}
		else if (strTabName.equals(WidgetLocale.Lookup("_TABNAME_PROXY_")))
		{
			m_TableProxy.PropertiesInvoked();
		}
	}

	@Override
	public void SetupPopupListeners(MouseListener a_MouseListener)
	{
		// Context-menu listeners are attached only to the two editable tables.
		m_TableParameters.SetupPopupListeners(a_MouseListener);
		m_TableProxy.SetupPopupListeners(a_MouseListener);
	}
	// --- PUBLIC METHOD ---
	
	// ----------------------------------

	private void ShowPopupModificationProxy()
	{
		// construct selected row's atributes & values 
		Vector vectAttributes = new Vector();
		// Each attribute is a vector of key, attribute type, a boolean flag and a position; the
		// port also carries its allowed range, 1 to 65535.
		Vector vectValues = new Vector();
		Hashtable hshValue = new Hashtable();
		Vector vectCurParam;

		vectCurParam = new Vector();
		vectCurParam.add("Host");
		vectCurParam.add(Handler.ATTRTYPE_STRINGNOLOCAL);
		vectCurParam.add(false);
		vectCurParam.add(new Integer(1));
		vectAttributes.add(vectCurParam);

		vectCurParam = new Vector();
		vectCurParam.add("Port");
		vectCurParam.add(Handler.ATTRTYPE_RANGEINTEGER);
		vectCurParam.add(false);
		vectCurParam.add(new Integer(2));
		vectCurParam.add(new Integer(1));
		vectCurParam.add(new Integer(65535));
		vectAttributes.add(vectCurParam);	

		
		vectCurParam = new Vector();
		vectCurParam.add(Handler.AGTMOD_PATCHMANAGER_PARAM_PROXYUSERNAME);
		vectCurParam.add(Handler.ATTRTYPE_STRINGNOLOCAL);
		vectCurParam.add(false);
		vectCurParam.add(new Integer(3));
		vectAttributes.add(vectCurParam);

		vectCurParam = new Vector();
		vectCurParam.add("Password");
		vectCurParam.add(Handler.ATTRTYPE_PASSWD);
		vectCurParam.add(false);
		vectCurParam.add(new Integer(4));
		vectAttributes.add(vectCurParam);

		// Initial popup values are keyed by the same names as the attributes and taken from the
		// fields Reload parsed.
		hshValue.put("Host", m_strProxyHostname);
		hshValue.put("Port", m_strProxyPort);
		hshValue.put(Handler.AGTMOD_PATCHMANAGER_PARAM_PROXYUSERNAME, m_strUserName);
		hshValue.put("Password", m_strPassword);
		vectValues.add(hshValue);
		
		new UpdateManagerProxyPropertiesPopup(vectAttributes, vectValues, GetConsole(), m_ClientAgent)
		{
			
			// Reads the four inputs at component indices 1, 3, 5 and 7 of the general panel,
			// matching the order of the four attributes above.
			public void OkClicked()
			{
				{
					// read the values entered in the popup
					m_strProxyHostname = ((AutoDisplayPopup.PopupCollectable)GetGeneralPanel().getComponent(1)).GetValue().toString();
					m_strProxyPort = ((AutoDisplayPopup.PopupCollectable)GetGeneralPanel().getComponent(3)).GetValue().toString();
					m_strUserName = ((AutoDisplayPopup.PopupCollectable)GetGeneralPanel().getComponent(5)).GetValue().toString();
					m_strPassword = ((AutoDisplayPopup.PopupCollectable)GetGeneralPanel().getComponent(7)).GetValue().toString();
					
					Hashtable Values;
					Hashtable Parameters = new Hashtable();
					
					Values = new Hashtable();
					String strProxyInfo = m_strProxyHostname;
					// The colon is added only when a port was given: "proxy" and "3128" give
					// "proxy:3128"; an empty port gives "proxy"; an empty host gives ":3128",
					// which Reload reads back as port only.
					if(!m_strProxyPort.equals("")) strProxyInfo = strProxyInfo + ":";
					Values.put("ManagerProxyURL", strProxyInfo  + m_strProxyPort);
					Values.put("ManagerProxyUser", m_strUserName);
					Values.put("ManagerProxyPassword", m_strPassword);
					
					Parameters.put("Values", Values);
			
					// perform action
					if(m_ClientAgent.PerformAction("UpdateManagerMasterSetManagerValues", Parameters) == false)
					{
						// A failure is only logged; the popup still closes and the pane reloads.
						System.out.println("*** Action SAVEPROXYOPTIONS failed");
					}
				
					// The base OK handling runs before the reload that shows the saved values.
					super.OkClicked();	
					This.Reload(); 

				}
			}
		}.setVisible(true);
	}

	/**
	 * Builds the parameter popup from the cached schedule fields and the entity rows in the
	 * parameters table, so it needs a Reload to have run first.
	 */
	public void ShowPopupModificationParameter() 
	{
		// construct selected row's atributes & values 
		Vector vectAttributes = new Vector();
		Vector vectValues = new Vector();
		Hashtable hshValue = new Hashtable();
		Vector vectCurParam;

		vectCurParam = new Vector();
		vectCurParam.add("_POPUP_UPDATEMANAGERPARAM_ENABLEAUTOMATICCHECK_");
		vectCurParam.add(Handler.ATTRTYPE_BOOL);
		vectCurParam.add(false);
		vectCurParam.add(new Integer(1));
		vectAttributes.add(vectCurParam);
		// The checkbox starts from the cached schedule flag.
		hshValue.put("_POPUP_UPDATEMANAGERPARAM_ENABLEAUTOMATICCHECK_",  m_fEnableShedule);
		
		vectCurParam = new Vector();
		vectCurParam.add("_POPUP_UPDATEMANAGERPARAM_UPDATEFRENQUENCY_");
		// A text field with an edit button; the button raises the event named next and uses the
		// given icon and tooltip key.
		vectCurParam.add(Handler.ATTRTYPE_TEXTANDBUTTON);
		vectCurParam.add(true);
		vectCurParam.add(new Integer(2));
		vectCurParam.add("event_button_editcronspec");
		vectCurParam.add("buttons/edit.png");
		vectCurParam.add("_TOOLTIP_EDIT_CRONSPEC_");
		vectAttributes.add(vectCurParam);
		
		String strSchedule = "";
		// The frequency text is formatted from the cached schedule fields, the same way as in the
		// table row.
		hshValue.put("_POPUP_UPDATEMANAGERPARAM_UPDATEFRENQUENCY_", ScheduleTools.FormatPMFrequencyParams(m_iScheduleEnableType, m_fCronSpecMode, m_strCronSpec, GetConsole()) );

		
		
		// we retrieve the values contained in the table; the first two rows are not entities
		int iRowCount = m_TableParameters.GetRowCount();
		// Reset before counting, so repeated opens do not add up.
		iEntityCount = 0;
		// Rows 0 and 1 are the schedule rows; each later row is one entity, placed after the two
		// fixed attributes. Row 2 gets position 4.
		for(int RowInPopup = 2 ; RowInPopup < iRowCount; RowInPopup++) // start after the schedule rows
		{ 
			String strCurEntitieInternal = (String) columnParameterInternalEntitieName.GetAt(RowInPopup);
			vectCurParam = new Vector();
			vectCurParam.add(PREFIX_LOCAL_UPDATEMANAGER_AUTOMATIC_DOWNLOAD
					+ strCurEntitieInternal);
			vectCurParam.add(Handler.ATTRTYPE_BOOL);
			vectCurParam.add(false);
			vectCurParam.add(new Integer(2 + RowInPopup));
			vectAttributes.add(vectCurParam);
			Boolean fCurEnableAutomaticUpdate;
		
			Object fCurEnableAutomaticUpdateFromTable = m_ColumnParameterValue.GetAt(RowInPopup);
			// Any value other than the localized Yes is read as false.
			if(WidgetLocale.Lookup("_MISC_YES_").equals(fCurEnableAutomaticUpdateFromTable))       		
			fCurEnableAutomaticUpdate = true; else fCurEnableAutomaticUpdate = false; 
			hshValue.put(PREFIX_LOCAL_UPDATEMANAGER_AUTOMATIC_DOWNLOAD
					+ strCurEntitieInternal, fCurEnableAutomaticUpdate);
			
				
			iEntityCount++;
		}
		
		vectValues.add(hshValue);
		
		// The popup also receives the cron settings and this pane directly, alongside the
		// attribute list.
		new UpdateManagerParameterPropertiesPopup(vectAttributes, vectValues, GetConsole(), m_ClientAgent, m_strCronSpec, m_fCronSpecMode, m_iScheduleEnableType, this)
		{
			public void OkClicked()
			{
				// The base OK handling runs first, then the pane reloads to show what the agent
				// now holds.
				super.OkClicked();	
				This.Reload(); 
			}

			
		}.setVisible(true);
	}
	
 	
		
}

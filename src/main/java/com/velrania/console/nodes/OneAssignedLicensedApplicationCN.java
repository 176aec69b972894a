/*
 * Shows the devices attached to one licensed-application assignment as a paged, filterable table,
 * with a bar chart and a pie chart of per-status device counts, and runs the change-status,
 * unassign and evaluate actions against the agent. FinishInitialisation builds the three panes and
 * the filter combos. The table's Reload calls GetAssignement, which turns the stored combo indexes
 * (iStatusViewMode, iComplianceIndex, iUsageIndex) into the query's sort attribute; the charts
 * call GetValues for five fixed counts. actionPerformed updates those indexes when a combo changes
 * and triggers the reloads. The fNodeSelected flag is shared by both fetch methods and cleared on
 * deselect, so the license error check runs at most once per selection of the node.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.ConsolePaneChart;
import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.datatable.DataColumn;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.CheckLicensesRights;
import com.velrania.console.utils.DateTools;
import com.velrania.console.utils.DynamicActions;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.ObjectTools;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.event.MouseInputAdapter;
import javax.swing.plaf.metal.MetalComboBoxUI;

/**
 * Acts as the ActionListener for the three filter combos and for the three ActionItems, and routes
 * every event by its action command in actionPerformed.
 */
public class OneAssignedLicensedApplicationCN extends ConsoleNodeAssign
	implements ActionListener
{
	/**
	 * Capability that change-status and unassign require before they prompt the user; it is fixed
	 * in the constructor.
	 */
	private String strCapability;

	/**
	 * Id of the assignment object; both agent queries use it as the object id, and GetObjectId
	 * returns it.
	 */
	private Integer iAssignId;
	/**
	 * Licensed application id sent with the change-status and evaluate actions, and used to look
	 * up related groups when unassigning.
	 */
	private Integer iLicensedApplicationId;
	/**
	 * Device group of this assignment; unassign removes the relation only when this id matches the
	 * group id the agent returns.
	 */
	private Integer iDeviceGroupId;
	private String strObjectType;
	private String strSmallIcon;
	private ConsoleNodeServices consoleNodeServices;

	private ConsolePaneDataTable tableDevice;
	private ConsolePaneChart paneBarChart, panePieChart;

	private DataColumn colDevice;
	private DataColumn colUserName;
	private DataColumn colGlobalStatus;
	private DataColumn colInstalled;
	private DataColumn colStatus;
	private DataColumn colApplicationUsage;
	private DataColumn colDeviceId;
	private DataColumn colAssignId;
	private DataColumn colIcon;

	private JPanel StatusPanel;
	public JComboBox comboMode;
	public JComboBox comboCompliance;
	public JComboBox comboUsage;

	private JLabel labelEvaluationStatus = new JLabel("");
	/**
	 * Runs parallel to comboMode: entry i is the raw status key for combo index i, and index 0
	 * holds "" to mean no filter. vecComplianceFilter and vecUsageFilter follow the same rule for
	 * their combos.
	 */
	private Vector vecStatusFilter;
	private Vector vecComplianceFilter;
	private Vector vecUsageFilter;
	/**
	 * Last applied index into vecStatusFilter; actionPerformed compares it with the combo so that
	 * an unchanged selection does not reload.
	 */
	private Integer iStatusViewMode;
	private Integer iComplianceIndex;
	private Integer iUsageIndex;
	/**
	 * Raw last-evaluation value from the agent; only the text before its first '.' is formatted
	 * for display.
	 */
	private String strEvaluationDate;
	private String strEvaluationType;
	/**
	 * Becomes true once license errors have been passed to CheckLicenseCount, so later fetches
	 * skip that check until NodeDeselected clears it.
	 */
	private boolean fNodeSelected = false;

	private ActionItem actionChangeStatus;
	private ActionItem actionUnassign;
	private ActionItem actionEvaluate;

	/**
	 * Action commands for the combos and action items; actionPerformed compares against these
	 * exact strings.
	 */
	public static final String EVENT_COMBO_CHANGED                              = "event_combo_changed";
    public static final String EVENT_COMPLIANCE_CHANGED                         = "event_compliancechanged";
    public static final String EVENT_USAGE_CHANGED                              = "event_usagechanged";
	public static final String EVENT_UNASSIGN_DEVICE                            = "event_unassign_device";
	public static final String EVENT_EVALUATE_LICENSEDAPPS                      = "event_evaluate_licensedapps";
    public static final String EVENT_CHANGESTATUS							    = "event_changestatus";

	public OneAssignedLicensedApplicationCN(ConsoleNodeServices consoleNodeServices, String strEntryName, Integer iAssignId, Integer iLicensedApplicationId, Integer iDeviceGroupId, String strObjectType, String strSmallIcon)
	{
		super(strEntryName, consoleNodeServices, false);
		this.consoleNodeServices = consoleNodeServices;
		this.iAssignId = iAssignId;
		this.iLicensedApplicationId = iLicensedApplicationId;
		this.iDeviceGroupId = iDeviceGroupId;
		this.strObjectType = strObjectType;
		this.strSmallIcon = strSmallIcon;
		strCapability = Handler.DB_CAPABILITY_LICENSEDAPPSASSIGN;

		// Each item sends its event constant back to this node; they are offered only in the
		// table's misc zone through GetActionLayer.
		actionChangeStatus = new ActionItem("_ACTION_CHANGESTATUS_",         "_TOOLTIP_LICENSEDAPPLICATIONS_CHANGESTATUS_",    "buttons/change_status.png",     OneAssignedLicensedApplicationCN.EVENT_CHANGESTATUS,    this,  2);
		actionUnassign     = new ActionItem("_ACTION_UNASSIGN_DEVICE_",      "_TOOLTIP_UNASSIGNDEVICE_LICENSEDAPPLICATIONS_", "menus/unlink.png",              OneAssignedLicensedApplicationCN.EVENT_UNASSIGN_DEVICE, this,  2);
		actionEvaluate     = new ActionItem("_ACTION_EVALUATESCORE_",               "_TOOLTIP_EVALUATE_LICENSEDAPPS_",               "menus/evaluate.png",              OneAssignedLicensedApplicationCN.EVENT_EVALUATE_LICENSEDAPPS,  this,  2) 
		{
	        // For evaluate, enablement ignores the selection: the item is enabled whenever the
	        // console user holds the licensed-apps assign capability.
	        public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex,int cItemSelected) 
	        {
		        setEnabled(CheckCapabilitiesRights.CheckCapability(OneAssignedLicensedApplicationCN.this.GetConsole(), Handler.DB_CAPABILITY_LICENSEDAPPSASSIGN));
			}
		};

    }

	/*
	 * @return The OnlineHelpID for the console
	 */
	public String GetOnlineHelpID()
	{
		// Same help id that the device table pane returns.
		return "assobjs/con_appmgmt_swlics_assigned_dgs_devx";
	}

	/**
	 * This function is called when the node is selected
	 */
	public Component NodeSelected()
	{
		return super.NodeSelected();
	}

	/**
	 * This function is called when the node is deselected
	 */
	public void NodeDeselected()
	{
		// Clearing the flag lets the next fetch show license-count errors again.
		fNodeSelected = false;
		super.NodeDeselected();
	}

	/**
	 * Builds the device table, the charts and the filter panel
	 */
	public void FinishInitialisation()
	{
		// setup the columns of the device table
		tableDevice = new ConsolePaneDataTable(null, GetConsole(), "PersistencyGroupAssigned", true) {
			// Refills the rows from the agent before the base class refreshes, so every reload,
			// paging step or sort change re-queries with the current filters.
			public void Reload() {
				GetAssignement();
				super.Reload();
			}

			// Only the misc zone gets the three actions; every other zone gets an empty vector and
			// so shows no actions.
			public Vector GetActionLayer(int row) {
				Vector actions = new Vector();
                if (row == DynamicActions.ZONE_TABLE_MISC) {
                	actions.add(actionChangeStatus);
                	actions.add(actionUnassign);
                    actions.add(actionEvaluate);
                }
                return actions;
			}

			// Row accessors read the hidden columns filled by GetAssignement: the device id from
			// colDeviceId and the icon name from colIcon.
			public Integer GetRowObjectId(int row) { return (Integer)colDeviceId.GetAt(row); }
            public String GetRowObjectType(int row) { return Handler.OBJECTTYPE_DEVICE; }
            public String GetRowObjectName(int row) {return (String)colDevice.GetAt(row); }
            public ImageIcon GetRowIcon(int row) { return IconTable.LoadImageIcon((String)colIcon.GetAt(row)); }
            // Picks the icon by comparing the column label with localized column names, so the
            // labels here must stay the same as those passed to AddColumn. Device cells get the
            // row icon, compliance cells get a status image, and all other columns get "noIcon".
            public ImageIcon GetRowIcon(int row,int col) {
				ImageIcon iconImage = new ImageIcon();
                String strColumnLabel = GetColumnName(col);
                if (strColumnLabel.equals(WidgetLocale.Lookup("_COLNAME_DEVICE_")))
                {
					// Get the device icon
                   	iconImage = GetRowIcon(row);
               	}
               	else if (strColumnLabel.equals(WidgetLocale.Lookup("_COLNAME_COMPLIANCESTATUS_")))
               	{
                   	// Get the icon to indicate the status of the line
					Object obCompliance = GetValueAt(row, col);
					// An empty compliance cell shows no icon at all.
					if (obCompliance == null)
					{
						iconImage = null;
					}
					else
					{
						String strCompliance = obCompliance.toString();

						// Matching uses localized text because GetAssignement stores
						// WidgetLocale.Lookup(globalStatus) in the cell. A status that matches
						// none of the four gets the initial-status image.
						if (strCompliance.equals(WidgetLocale.Lookup(Handler.STATUS_COMPLIANT)))
							iconImage = IconTable.LoadImageIcon("or/status_success.gif");
						else if (strCompliance.equals(WidgetLocale.Lookup(Handler.STATUS_NOTCOMPLIANT)))
							iconImage = IconTable.LoadImageIcon("or/status_failure.gif");
						else if (strCompliance.equals(WidgetLocale.Lookup(Handler.STATUS_CONFLICT)))
							iconImage = IconTable.LoadImageIcon("or/status_processing.gif");
						else if (strCompliance.equals(WidgetLocale.Lookup(Handler.STATUS_NOTINSTALLED)))
							iconImage = IconTable.LoadImageIcon("or/status_desactivate.gif");
						else
							// unknown status
							iconImage = IconTable.LoadImageIcon("or/status_initial.gif");
					}
			    }
				else
					iconImage = IconTable.LoadImageIcon("noIcon");

                return iconImage;
			}
			// The table allows no destroy, edit, search, cut, copy or paste.
			public boolean CanDestroySelection() { return false; }
			public boolean CanEditSelection() { return false; }
			public boolean CanSearch() { return false; }
			public String GetOnlineHelpID()
			{
				return "assobjs/con_appmgmt_swlics_assigned_dgs_devx";
			}

			public boolean CanCutSelection() { return false; }
			public boolean CanCopySelection() { return false; }
			public boolean CanPaste() { return false; }
		};

		// enable auto refresh for the table
		tableDevice.SetIsAutoRefresh(true);
		tableDevice.SetTypeOfAutoRefresh("QuickAutoRefresh");
		tableDevice.SetVisibilityOfColumnControl(true);

		// Create Bar Chart
		paneBarChart = new ConsolePaneChart(consoleNodeServices, "Bar Chart")
		{
			// Five slots, one per compliance status, filled by GetValues in a fixed order:
			// compliant, not compliant, conflict, not installed, not evaluated.
			String labels[] = new String[5];
			double values[] = new double[5];

			// Runs before DisplayData; both arrays are refilled in place from the agent.
			protected void GetDataToDisplay()
        	{
				GetValues(labels, values); 
			}

			protected void DisplayData()
			{
				DrawChart(labels, values, true, "LicensedApplications", "");
			}
				
			// Override this method to have no action in this pane
            public Vector GetActionLayer(int row) {
                return new Vector();
            }

		};

		// Enable auto refresh for the bar chart
		paneBarChart.SetIsAutoRefresh(true);
		paneBarChart.SetTypeOfAutoRefresh("QuickAutoRefresh");

		// On a double click, a non-empty CheckSelection result is used as a comboCompliance item,
		// so it must equal one of that combo's localized labels. Selecting it fires
		// EVENT_COMPLIANCE_CHANGED, which filters the table, and pane 0 (the device table) is then
		// shown.
		paneBarChart.AddMouseListener(new MouseInputAdapter()
		{
			public void mouseClicked(MouseEvent e)
			{
				if (e.getClickCount() == 2)
				{
					String errorMessage = paneBarChart.CheckSelection(e);
					if (!errorMessage.equals(""))
					{
						comboCompliance.setSelectedItem(errorMessage);
						GetConsole().GetSelectedConsoleNode().SetSelectedPane(0);
					}
				}
			}
		});

		// Creation of the pie chart pane
		panePieChart= new ConsolePaneChart(GetConsole(), "Pie Chart")
		{
			// Keeps its own five slots, filled the same way as the bar chart's.
			String labels[] = new String[5];
			double values[] = new double[5];

			protected void GetDataToDisplay()
        	{
				GetValues(labels, values);
			}

			protected void DisplayData()
			{
				DrawChart(labels, values, true,
						"LicensedApplications", "");

			}

			// Override this method to have no action in this pane
            public Vector GetActionLayer(int row) {
                return new Vector();
            }
		};

		panePieChart.SetIsAutoRefresh(true);
		panePieChart.SetTypeOfAutoRefresh("QuickAutoRefresh");


		// Same double-click handling as the bar chart: the clicked status filters the table, and
		// the view switches to pane 0.
		panePieChart.AddMouseListener(new MouseInputAdapter()
		{
			public void mouseClicked(MouseEvent e)
			{
				if (e.getClickCount() == 2)
				{
					String errorMessage = panePieChart.CheckSelection(e);
					if (!errorMessage.equals(""))
					{
						comboCompliance.setSelectedItem(errorMessage);
						GetConsole().GetSelectedConsoleNode().SetSelectedPane(0);
					}
				}
			}
		});
		
		// Column order must match the order GetAssignement appends values to each row vector:
		// device, user, status, installed, compliance, usage, device id, assign id, icon, assign
		// time.
		colDevice       = tableDevice.AddColumn(WidgetLocale.Lookup("_COLNAME_DEVICE_"), Handler.DB_PARAM_DEVICENAME);
		colUserName     = tableDevice.AddColumn(WidgetLocale.Lookup("_COLNAME_USERNAME_"),   Handler.DB_PARAM_USERNAME);
        colStatus       = tableDevice.AddColumn(WidgetLocale.Lookup("_COLNAME_STATUS_"), Handler.DB_PARAM_STATUS);
        colInstalled    = tableDevice.AddColumn(WidgetLocale.Lookup("_COLNAME_INSTALLED_"), "Installed");
        colGlobalStatus = tableDevice.AddColumn(WidgetLocale.Lookup("_COLNAME_COMPLIANCESTATUS_"), "GlobalStatus");
        colApplicationUsage      = tableDevice.AddColumn(WidgetLocale.Lookup("_COLNAME_APPLICATIONUSAGE_"), "ApplicationUsage");
		// Hidden columns carry the device id, assign id and icon name for the row accessors and
		// the change-status action.
		colDeviceId     = tableDevice.AddHiddenColumn("");
		colAssignId     = tableDevice.AddHiddenColumn("");
		colIcon         = tableDevice.AddHiddenColumn("");
		tableDevice.AddColumn(WidgetLocale.Lookup("_COLNAME_ASSIGNTIME_"), Handler.DB_PARAM_CREATETIME);

		// Paging is set up after the columns; GetAssignement sends the page base index and the
		// rows per page as Offset and Count.
		tableDevice.SetupPaging();

		vecStatusFilter = new Vector();
		vecComplianceFilter = new Vector();
		vecUsageFilter = new Vector();

		// Items and filter keys are appended in pairs, so combo index i always maps to
		// vecStatusFilter element i.
		comboMode = new JComboBox();
		comboMode.setFont(DefaultFontCN);
        comboMode.setEditable(false);
        comboMode.addItem(WidgetLocale.Lookup("_MISC_COMPLIANCE_ALL_"));
    	vecStatusFilter.add("");
		comboMode.addItem(WidgetLocale.Lookup(Handler.STATUS_AUTHORIZED));
		vecStatusFilter.add(Handler.STATUS_AUTHORIZED);
		comboMode.addItem(WidgetLocale.Lookup(Handler.STATUS_UNAUTHORIZED));
		vecStatusFilter.add(Handler.STATUS_UNAUTHORIZED);
		comboMode.setSelectedIndex(0);
		iStatusViewMode = new Integer(0);
		// The listener is attached after index 0 is selected, so building the combo fires no
		// reload.
		comboMode.setActionCommand(OneAssignedLicensedApplicationCN.EVENT_COMBO_CHANGED);
		comboMode.addActionListener(this);

		comboMode.setUI(new MetalComboBoxUI());

        // Both indexes are set to 0 before the listeners are attached. When a combo gains its
        // first item it selects it and fires an event, and the index-0 comparison in
        // actionPerformed then skips any reload.
        iComplianceIndex = new Integer(0);
		iUsageIndex = new Integer(0);
		comboCompliance = new JComboBox();
		comboCompliance.setFont(DefaultFontCN);
        comboCompliance.setEditable(false);
        comboCompliance.setActionCommand(OneAssignedLicensedApplicationCN.EVENT_COMPLIANCE_CHANGED);
		comboCompliance.addActionListener(this);
		comboCompliance.setUI(new MetalComboBoxUI());
        comboCompliance.addItem(WidgetLocale.Lookup("_MISC_COMPLIANCE_ALL_"));
        vecComplianceFilter.add("");
		comboUsage = new JComboBox();
        comboUsage.setFont(DefaultFontCN);
		comboUsage.setEditable(false);
		comboUsage.setActionCommand(OneAssignedLicensedApplicationCN.EVENT_USAGE_CHANGED);
		comboUsage.addActionListener(this);
        comboUsage.setUI(new MetalComboBoxUI());
		comboUsage.addItem(WidgetLocale.Lookup("_MISC_COMPLIANCE_ALL_"));
        vecUsageFilter.add("");
		// As with comboMode, each combo item is added together with its raw key, keeping combo and
		// vector indexes aligned.
		comboCompliance.addItem(WidgetLocale.Lookup(Handler.STATUS_COMPLIANT));
		vecComplianceFilter.add(Handler.STATUS_COMPLIANT);
		comboCompliance.addItem(WidgetLocale.Lookup(Handler.STATUS_NOTCOMPLIANT));
		vecComplianceFilter.add(Handler.STATUS_NOTCOMPLIANT);
		comboCompliance.addItem(WidgetLocale.Lookup(Handler.STATUS_CONFLICT));
		vecComplianceFilter.add(Handler.STATUS_CONFLICT);
		comboCompliance.addItem(WidgetLocale.Lookup(Handler.STATUS_NOTINSTALLED));
		vecComplianceFilter.add(Handler.STATUS_NOTINSTALLED);
		comboCompliance.addItem(WidgetLocale.Lookup(Handler.STATUS_NOTEVALUATED));
		vecComplianceFilter.add(Handler.STATUS_NOTEVALUATED);

		// Usage keys act both as locale lookup keys and as the raw values sent in the usage slot
		// of the sort attribute.
		comboUsage.addItem(WidgetLocale.Lookup("Usage_0"));
		vecUsageFilter.add("Usage_0");
		comboUsage.addItem(WidgetLocale.Lookup("Usage_1"));
		vecUsageFilter.add("Usage_1");
		comboUsage.addItem(WidgetLocale.Lookup("Usage_2"));
		vecUsageFilter.add("Usage_2");
		comboUsage.addItem(WidgetLocale.Lookup("Usage_3"));
		vecUsageFilter.add("Usage_3");
		comboUsage.addItem(WidgetLocale.Lookup("Usage_4"));
		vecUsageFilter.add("Usage_4");

		// Selecting index 0 matches the stored indexes, so no reload is triggered.
		comboCompliance.setSelectedIndex(0);
		comboUsage.setSelectedIndex(0);

        JLabel labelCompliance = new JLabel();
        labelCompliance.setFont(DefaultFontCN);
		labelCompliance.setText(WidgetLocale.Lookup("_MISC_AUTHORIZATIONSTATUS_"));

		// constraints5 places labels and constraints6 places combos with 5-pixel insets.
		// GridBagLayout copies constraints on add, so both objects are reused by changing gridx.
		GridBagConstraints constraints5;
        constraints5 = new GridBagConstraints();
        constraints5.gridx = 0;
        constraints5.gridy = 0;

        GridBagConstraints constraints6;
        constraints6 = new GridBagConstraints();
        constraints6.gridx = 1;
        constraints6.gridy = 0;
        constraints6.insets = new Insets(5, 5, 5, 5);

        JPanel panelStatus = new JPanel();
		panelStatus.setLayout(new GridBagLayout());

		JPanel panelTopPanelTable = new JPanel();
		panelTopPanelTable.setLayout(new GridBagLayout());

        StatusPanel = new JPanel();
        StatusPanel.setLayout(new GridBagLayout());

        panelTopPanelTable.add(labelCompliance, constraints5);
        panelTopPanelTable.add(comboMode, constraints6);

        JLabel labelComplianceCombo = new JLabel();
        labelComplianceCombo.setFont(DefaultFontCN);
		labelComplianceCombo.setText("  " + WidgetLocale.Lookup("_MISC_COMPLIANCESTATUS_"));
        constraints5.gridx = 2;
        constraints5.gridy = 0;
        constraints6.gridx = 3;
        constraints6.gridy = 0;
		panelTopPanelTable.add(labelComplianceCombo, constraints5);
		panelTopPanelTable.add(comboCompliance, constraints6);

        JLabel labelUsageCombo = new JLabel();
		labelUsageCombo.setFont(DefaultFontCN);
		labelUsageCombo.setText("  " + WidgetLocale.Lookup("_MISC_USAGESTATUS_"));
        constraints5.gridx = 4;
        constraints5.gridy = 0;
        constraints6.gridx = 5;
        constraints6.gridy = 0;
		panelTopPanelTable.add(labelUsageCombo, constraints5);
		panelTopPanelTable.add(comboUsage, constraints6);

		// Header font is the bold form of the row font named in the console preferences.
		Font textFont = new Font(consoleNodeServices.GetPreference("RowFontType"), Font.PLAIN, consoleNodeServices.GetPreferenceInteger("RowFontHeight"));
		Font headerFont = textFont.deriveFont(Font.BOLD);
	    JLabel evaluationDate = new JLabel(WidgetLocale.Lookup("_DB_ATTR_LASTEVALUATIONDATE_"));
		evaluationDate.setFont(headerFont);
        constraints5.gridx = 0;
        constraints5.gridy = 0;
        constraints6.gridx = 1;
        constraints6.gridy = 0;
		// Default label text until an evaluation date is known.
		labelEvaluationStatus.setText(WidgetLocale.Lookup("_STATUS_NOTEVALUATED_"));

		// Formats the text before the first '.'; for a value "X.Y" only "X" is passed to
		// DateTools.FormatAs and shown after a "- " prefix.
		if (strEvaluationDate != null && strEvaluationDate.length() > 0)
		{
			StringTokenizer st = new StringTokenizer(strEvaluationDate, ".");
			String strDate = "";

			strDate = st.nextToken();

			labelEvaluationStatus.setText("- " + DateTools.FormatAs(strDate, GetConsole(), true));
		}

		labelEvaluationStatus.setFont(headerFont);

        panelStatus.add(evaluationDate, constraints5);
		panelStatus.add(labelEvaluationStatus, constraints6);

        constraints5.gridx = 0;
        constraints5.gridy = 0;
        // Row 0 holds the evaluation date and row 1 holds the three filters; the whole panel
        // becomes the table's heading.
        StatusPanel.add(panelStatus, constraints5);
		constraints5.gridx = 0;
        constraints5.gridy = 1;
		StatusPanel.add(panelTopPanelTable, constraints5);

		tableDevice.SetHeadingPanel(StatusPanel);

		// Pane indexes matter: the chart double-click handlers switch to index 0, which is this
		// table.
		AddPane(tableDevice, "_TABNAME_ASSIGNEDDEVICE_", 0);
		AddPane(paneBarChart, "_TABNAME_BARCHART_", 1);
		AddPane(panePieChart, "_TABNAME_PIECHART_", 2);
	}

    /**
     * Asks the agent for the child-status relation of the assignment and reads the first Values
     * hashtable, which must hold an Integer count under each of the five status keys. Each count
     * becomes a double next to its localized label. If the action fails or returns no values, both
     * arrays keep their earlier contents.
     */
    public void GetValues(String labels[], double values[])
    {
		AgentXmlProxy proxy = consoleNodeServices.GetAgentProxy(true, false);
        Hashtable htParams = new Hashtable();
		htParams.put(Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_LICENSEDAPPLICATIONSGROUPASSIGN);
        htParams.put(Handler.DB_PARAM_OBJECTID, iAssignId);
		htParams.put(Handler.DB_PARAM_RELNAME, Handler.DB_RELATION_LICENSEDAPPSGROUPCHILDSTATUS);

		Hashtable htGeneralXmlContent = null;

		if (proxy.PerformAction(Handler.DB_ACTNAME_OBJECT_GETRELATEOBJECTS, htParams))
		{
		    Vector vecValues = proxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
			if (vecValues != null)
			{
				htGeneralXmlContent = (Hashtable)vecValues.elementAt(0);
				
				labels[0] = WidgetLocale.Lookup(Handler.STATUS_COMPLIANT);
				values[0] = ((Integer)htGeneralXmlContent.get(Handler.STATUS_COMPLIANT)).doubleValue();

				labels[1] = WidgetLocale.Lookup(Handler.STATUS_NOTCOMPLIANT);
				values[1] = ((Integer)htGeneralXmlContent.get(Handler.STATUS_NOTCOMPLIANT)).doubleValue();

				labels[2] = WidgetLocale.Lookup(Handler.STATUS_CONFLICT);
				values[2] = ((Integer)htGeneralXmlContent.get(Handler.STATUS_CONFLICT)).doubleValue();

				labels[3] = WidgetLocale.Lookup(Handler.STATUS_NOTINSTALLED);
				values[3] = ((Integer)htGeneralXmlContent.get(Handler.STATUS_NOTINSTALLED)).doubleValue();

				labels[4] = WidgetLocale.Lookup(Handler.STATUS_NOTEVALUATED);
				values[4] = ((Integer)htGeneralXmlContent.get(Handler.STATUS_NOTEVALUATED)).doubleValue();
			}
		}

		// Errors are read even when the action fails; the first error hashtable goes to
		// CheckLicenseCount at most once per selection.
		Vector vecErrors = proxy.GetFieldAsVector(Handler.DB_PARAM_ERRORS);
		if (!fNodeSelected && vecErrors != null)
		{
			// Ensure the errors are only shown once
			fNodeSelected = true;
			CheckLicensesRights.CheckLicenseCount((Hashtable)vecErrors.elementAt(0));
		}
		proxy = null;
	}

	private void GetAssignement()
	{
		AgentXmlProxy proxy = GetConsole().GetAgentProxy();

		String strObjectName = "";
		String strSmallIcon = null;

	    // Rows are cleared first, so a failed query leaves the table empty.
	    tableDevice.RemoveAllRows();

	    int noFilterForStatus = 0;
		// SortAttr packs four comma-separated fields: sort column, status filter, compliance
		// filter, usage filter, where an empty field means no filter. With all filters at index 0
		// it becomes "name,,,"; with status Authorized it becomes "name,<authorized key>,,".
		String complianceStatus = (String) vecStatusFilter.elementAt(iStatusViewMode.intValue());
		String strSortAttr = null;

		if (complianceStatus.length() == 0)
			strSortAttr = tableDevice.GetSortingInternalName();
		else
		{
			strSortAttr = tableDevice.GetSortingInternalName() + "," + complianceStatus;
			noFilterForStatus = 1;
		}

		// With no status filter this extra comma keeps an empty status field, so the compliance
		// and usage fields stay in the third and fourth positions.
		if (noFilterForStatus != 1)
			strSortAttr += ",";

		complianceStatus = (String) vecComplianceFilter.elementAt(iComplianceIndex.intValue());
		strSortAttr += "," + complianceStatus;

		if (complianceStatus.length() == 0)
			noFilterForStatus = 1;
		else
			noFilterForStatus = 0;

		complianceStatus = (String) vecUsageFilter.elementAt(iUsageIndex.intValue());
		strSortAttr += "," + complianceStatus;

	    Hashtable htParams = new Hashtable();
		htParams.put(Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_LICENSEDAPPLICATIONSGROUPASSIGN);
	    htParams.put(Handler.DB_PARAM_OBJECTID, iAssignId);
		htParams.put(Handler.DB_PARAM_RELNAME, Handler.DB_RELATION_LICENSEDAPPSGROUPCHILDREN);
	    // The filters travel inside SortAttr together with the sort column; SortOrder comes from
	    // the table's current sort.
	    htParams.put("SortAttr", strSortAttr);
	    htParams.put("SortOrder", tableDevice.GetSortingOrder());
        // Requests one page: Offset is the page's first row index, and Count is the number of rows
        // per page.
        htParams.put("Offset", new Integer(tableDevice.GetCurrentBaseRowIndex()));
        htParams.put("Count", new Integer(tableDevice.GetRowCountPerPage()));

	    Vector vecValues;
	    Vector vecAssignments;

		if (proxy.PerformAction(Handler.DB_ACTNAME_OBJECT_GETRELATEOBJECTS, htParams))
	    {
			// Total is the full match count, used by the table for paging beyond the current page.
			vecValues = proxy.GetFieldAsVector("Total");
			if (vecValues != null)
            {
            	Object count = vecValues.elementAt(0);
				tableDevice.SetTotalLineCount((Integer)count);
            }

		    vecValues = proxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);

	        if (vecValues != null)
	        {
		        int k;
		        Hashtable htContent;

		        vecAssignments = new Vector();

				// Each returned record becomes one row vector in column order; the Installed value
				// must be present as an Integer.
				for (k = 0; k < vecValues.size(); k++)
			    {
					htContent = (Hashtable)vecValues.elementAt(k);
					Vector vecAssignment = new Vector();
					String status = (String)htContent.get(Handler.DB_PARAM_STATUS);
					String globalStatus = (String)htContent.get("GlobalStatus");
					String appUsage = (String)htContent.get("ApplicationUsage");
					Integer installed = (Integer)htContent.get("Installed");
					strObjectName = (String)htContent.get(Handler.DB_PARAM_DEVICENAME);
					String userName = (String)htContent.get(Handler.DB_PARAM_USERNAME);
					Integer iDeviceId = (Integer)htContent.get(Handler.DB_PARAM_OBJECTID);
					Integer iAssignId = (Integer)htContent.get(Handler.DB_PARAM_ASSIGNID);
					strSmallIcon = (String)htContent.get(Handler.DB_PARAM_OBJECTSMALLICON);

					vecAssignment.add(strObjectName);
					vecAssignment.add(userName);
					vecAssignment.add(WidgetLocale.Lookup(status));
					// An Installed value of 0 shows localized "false"; any other value shows
					// localized "true".
					if (installed.equals(new Integer(0)))
						vecAssignment.add(WidgetLocale.Lookup("false"));
					else
						vecAssignment.add(WidgetLocale.Lookup("true"));
					vecAssignment.add(WidgetLocale.Lookup(globalStatus));
					vecAssignment.add(WidgetLocale.Lookup(appUsage));
					// Values for the three hidden columns follow the visible ones, in the order
					// the hidden columns were added.
					vecAssignment.add(iDeviceId);
					vecAssignment.add(iAssignId);
			        vecAssignment.add(strSmallIcon);
					vecAssignment.add(DateTools.FormatAs((String)htContent.get("_DB_ATTR_CREATETIME_"), GetConsole()));

					vecAssignments.add(vecAssignment);
				}

				// Fill the table with the content
				tableDevice.AddListRow(vecAssignments);
	        }

			// A non-empty last-evaluation value replaces the label text; the same '.' split as in
			// FinishInitialisation is used, here guarded by the token count.
			vecValues = proxy.GetFieldAsVector(Handler.DB_PARAM_LASTEVALUATION);

			if (vecValues != null && vecValues.size() > 0)
			{
				strEvaluationDate = (String)vecValues.elementAt(0);

				if (strEvaluationDate != null && strEvaluationDate.length() > 0)
				{
					StringTokenizer st = new StringTokenizer(strEvaluationDate, ".");
					String strDate = "";

					if (st.countTokens() > 0)
					{
						strDate = st.nextToken();

						labelEvaluationStatus.setText("- " + DateTools.FormatAs(strDate, GetConsole(), true));
					}
				}
			}

			// The usage combo is enabled only when the evaluation type equals
			// "_DB_OBJECTTYPE_APPLICATION_" and disabled for any other non-empty type; a missing
			// or empty type leaves it unchanged.
			vecValues = proxy.GetFieldAsVector("_DB_ATTR_EVALUATIONTYPE_");

			if (vecValues != null && vecValues.size() > 0)
			{
				strEvaluationType = (String)vecValues.elementAt(0);

				if (strEvaluationType != null && strEvaluationType.length() > 0)
				{
					// Usage filtering only applies to application evaluations
					if (!strEvaluationType.equals("_DB_OBJECTTYPE_APPLICATION_"))
					{
						if (comboUsage != null)
							comboUsage.setEnabled(false);
					}
					else						
					{
						if (comboUsage != null)
							comboUsage.setEnabled(true);
					}
				}
			}
		}

		// As in GetValues, the first error hashtable is checked only while fNodeSelected is still
		// false.
		Vector vecErrors = proxy.GetFieldAsVector(Handler.DB_PARAM_ERRORS);
		if (!fNodeSelected && vecErrors != null)
		{
			// Ensure the errors are only shown once
			fNodeSelected = true;
			CheckLicensesRights.CheckLicenseCount((Hashtable)vecErrors.elementAt(0));
		}
		// Reset variables
		strObjectName = null;
		proxy = null;
	}

	/**
	 * Dispatches on the action command; any command not listed here goes to the base class.
	 */
	public void actionPerformed(ActionEvent e)
	{
		if (e.getActionCommand().equals(OneAssignedLicensedApplicationCN.EVENT_COMBO_CHANGED))
		{
   			// A changed status mode reloads the table at once and marks both charts' data as stale
   			// so they refetch.
   			Integer iNewStatusViewMode = new Integer(comboMode.getSelectedIndex());
			if (iNewStatusViewMode.intValue() != iStatusViewMode.intValue())
			{
				iStatusViewMode = iNewStatusViewMode;
				tableDevice.Reload();

				//Reload pie and bar charts
				paneBarChart.InvalidateData();
				panePieChart.InvalidateData();
			}
		}
		else if (e.getActionCommand().equals(OneAssignedLicensedApplicationCN.EVENT_CHANGESTATUS))
		{
			// Without the assign capability an error dialog is shown and nothing is sent.
			if (!CheckCapabilitiesRights.CheckCapability(GetConsole(), strCapability))
			{
				OptionPane.ShowMessageDialog(GetConsole(),
						WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
						WidgetLocale.Lookup("_ERRORCODE_12_"), OptionPane.ERROR_MESSAGE);
				return;
			}

			int curInd;
			Integer deviceID;
			Vector vecOjectIds = new Vector();
			Vector vecStatus = new Vector();
		    // Selected rows are captured before the confirmation dialog opens.
		    Vector vecRowsToStop = tableDevice.GetSelectedRows();

		    int iAnswer = OptionPane.ShowConfirmDialog(GetConsole(),
					WidgetLocale.Lookup("_MESSAGEBOXTITLE_CONFIRM_"),
					WidgetLocale.Lookup("_MESSAGEBOX_LICENSEDAPPS_CHANGESTATUS_"),
					OptionPane.QUESTION_MESSAGE);
			String strStatus;

			if (iAnswer == OptionPane.YES_OPTION)
			{
				// Walks the selection backwards and keeps the first row seen for each device id.
				// vecOjectIds and vecStatus stay parallel: a row showing localized Authorized gets
				// Unauthorized, and any other status gets Authorized.
				for (curInd = vecRowsToStop.size() - 1; curInd >= 0; curInd--)
				{
					Integer iRowToStop = (Integer)vecRowsToStop.elementAt(curInd);

					// Get the deviceId and the status
					deviceID = (Integer)colDeviceId.GetAt(iRowToStop);
					strStatus = (String)colStatus.GetAt(iRowToStop);

					// indexOf compares the Integer ids with equals, so a device that appears in
					// several selected rows is sent once.
					if (vecOjectIds.indexOf(deviceID) == -1)
					{
						vecOjectIds.add(deviceID);

						// Inverse the current status
						if (strStatus.equals(WidgetLocale.Lookup(Handler.STATUS_AUTHORIZED)))
							vecStatus.add(Handler.STATUS_UNAUTHORIZED);
						else
							vecStatus.add(Handler.STATUS_AUTHORIZED);
					}
				}
			}

			// Change the status
			if (vecOjectIds.size() > 0)
			{
				// Reached only when the user confirmed and at least one row was selected.
				AgentXmlProxy proxy = GetConsole().GetAgentProxy();

				Hashtable htParams = new Hashtable();
				htParams.put("LicensedApplicationsID", iLicensedApplicationId);
				htParams.put(Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_DEVICE);
				// Ids and new statuses are sent as parallel vectors; element i of the status
				// vector applies to element i of the id vector.
				htParams.put(Handler.DB_PARAM_OBJECTID, vecOjectIds);
				htParams.put(Handler.DB_PARAM_STATUS, vecStatus);

				// A failure is printed to standard output only; the table is reloaded in either
				// case.
				if (!proxy.PerformAction("V64DbLicensedApplicationsChangeStatus", htParams))
				{
					System.out.println("Error changing status for devices");
				}

				proxy = null;
			}

			tableDevice.Reload();
		}
		else if (e.getActionCommand().equals(OneAssignedLicensedApplicationCN.EVENT_UNASSIGN_DEVICE))
		{
			// Unassign needs the same capability as change-status.
			if (!CheckCapabilitiesRights.CheckCapability(GetConsole(), strCapability))
			{
				OptionPane.ShowMessageDialog(GetConsole(),
						WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
						WidgetLocale.Lookup("_ERRORCODE_12_"), OptionPane.ERROR_MESSAGE);
				return;
			}

			int errorCount = 0;
			int iAnswer = OptionPane.ShowConfirmDialog(GetConsole(),
				WidgetLocale.Lookup("_MESSAGEBOXTITLE_CONFIRM_"),
				WidgetLocale.Lookup("_MESSAGEBOX_ASSIGNEDDEVICE_UNASSIGN_"),
				OptionPane.QUESTION_MESSAGE);

			if (iAnswer == OptionPane.YES_OPTION)
			{
				Integer iDeviceGroupId;
				AgentXmlProxy proxy = GetConsole().GetAgentProxy();

				Hashtable htParams = new Hashtable();
				htParams.put(Handler.DB_PARAM_OBJECTID, iLicensedApplicationId);
				htParams.put(Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_LICENSEDAPPLICATIONS);
				htParams.put(Handler.DB_PARAM_RELNAME, Handler.DB_RELATION_LICENSEDAPPLICATIONGROUPS);

				Vector vecValues;

				// Fetches the groups related to the licensed application and compares only the
				// last returned entry with this node's device group. When they match and assign
				// access on that group is granted, the relation is destroyed; when access is
				// denied, errorCount goes up; when the ids differ, nothing happens and no message
				// is shown.
				if (proxy.PerformAction(Handler.DB_ACTNAME_OBJECT_GETRELATEOBJECTS, htParams))
				{
					vecValues = proxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
					if (vecValues != null)
					{
						int size = vecValues.size();
						Hashtable htContent;
						if (size-1 >= 0)
						{
							htContent = (Hashtable)vecValues.elementAt(size-1);
							iDeviceGroupId = (Integer)htContent.get(Handler.DB_PARAM_OBJECTID);
							// Compares the int values of the two group ids.
							if (this.iDeviceGroupId.intValue() == iDeviceGroupId.intValue())
							{
								if (ObjectTools.CheckAdminAccess(new Integer(0), strObjectType,
											GetConsole(), this.iDeviceGroupId, Handler.OBJECTTYPE_DEVICE_GROUP,
											Handler.CAPOPERATION_ASSIGN))
								{
									ObjectTools.DestroyRelation(this.iDeviceGroupId,
										Handler.OBJECTTYPE_DEVICE_GROUP,
										Handler.OBJECTTYPE_LICENSEDAPPLICATIONSGROUPASSIGN,
										iLicensedApplicationId,
										Handler.DB_RELATION_LICENSEDAPPLICATIONGROUPS, GetConsole());
								}
								else
									errorCount++;
							}
						}
					}
				}
				htParams = null;
				vecValues = null;

				// A denied access shows one no-assign-right message.
				if (errorCount != 0)
				{
					OptionPane.ShowMessageDialog(GetConsole(),
									WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
									WidgetLocale.Lookup("_MESSAGEBOX_NOASSIGNRIGHT_"),
									OptionPane.ERROR_MESSAGE);
				}
			}

			// Reloads whether or not the user confirmed.
			tableDevice.Reload();

		}
		else if (e.getActionCommand().equals(OneAssignedLicensedApplicationCN.EVENT_EVALUATE_LICENSEDAPPS))
		{
			// Sends only the application id to the agent; enablement of the evaluate item is what
			// limits this to users with the assign capability. The table is not reloaded here.
			AgentXmlProxy proxy = GetConsole().GetAgentProxy();

			Hashtable htParams = new Hashtable();
			htParams.put("LicensedApplicationsID", iLicensedApplicationId);

			if (!proxy.PerformAction("V64DbEvaluateLicensedApplication", htParams))
			{
				System.out.println("Failed to evaluate licensed application.");
			}
		}
		else if (e.getActionCommand().equals(OneAssignedLicensedApplicationCN.EVENT_COMPLIANCE_CHANGED))
		{
			// Compliance and usage changes reload only the table, asynchronously; the charts stay
			// as they are because GetValues ignores the filters.
			Integer iNewFilter = new Integer(comboCompliance.getSelectedIndex());
			if (iNewFilter.intValue() != iComplianceIndex.intValue())
			{
				iComplianceIndex = iNewFilter;
				tableDevice.startReloadAsync();
			}
		}
		else if (e.getActionCommand().equals(OneAssignedLicensedApplicationCN.EVENT_USAGE_CHANGED))
		{
			Integer iNewFilter = new Integer(comboUsage.getSelectedIndex());
			if (iNewFilter.intValue() != iUsageIndex.intValue())
			{
				iUsageIndex = iNewFilter;
				tableDevice.startReloadAsync();
			}
		}
		else
			super.actionPerformed(e);
	}

	/**
	 *
	 * @return name of the entry
	 */
	public String GetEntryName()
	{
		// Entry name is the text of the parent tree node, not the name passed to the constructor.
		return GetJTreeNode().getParent().toString();
	}

	/**
	 * Returns the ID of the object
	 * @return object id
	 */
	public Integer GetObjectId()
	{
		// Returns the assignment id, not the licensed application id.
		return iAssignId;
	}

	/**
	 * Returns the object type
	 * @return object type
	 */
	public String GetObjectType()
	{
		return strObjectType;
	}

	public String GetNodeIconId()
	{
		// For the licensed-applications type the icon name given to the constructor is used; any
		// other type asks the console for its type icon.
		if(strObjectType.equals(Handler.OBJECTTYPE_LICENSEDAPPLICATIONS))
			return strSmallIcon; 
		else
			return (GetConsole().GetNodeIconForObjectType(strObjectType));
	}


	 /**
	  * Returns the device type whatever the menu line.
	  */
	 protected String GetAssignObjectType(int iMenuLine)
	 {
		 return Handler.OBJECTTYPE_DEVICE;
	 }

	 /**
	  * This node can never be destroyed from the tree.
	  */
	 public boolean  CanDestroyNode()
	 {
		 return false;
	 }

}

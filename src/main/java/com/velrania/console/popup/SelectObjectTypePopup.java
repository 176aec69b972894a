/*
 * Builds a dialog for granting an administrator access rights on console objects. A combo box
 * picks an object type, and the base popup's methods fill the selection list for that type. Each
 * Add opens a rights dialog, and its read, write and assign values become one table row per
 * selected object. Combo entries and two parallel vectors are filled in step, so a combo index
 * maps to a type and its folder or group type, and some entries appear only under a matching
 * license. Remove deletes rows, and the OK button is enabled only while rows exist. On OK each row
 * is sent to the agent proxy as one assign-access-right action for the administrator given to the
 * constructor, and then the current pane is refreshed.
 */
package com.velrania.console.popup;

import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.datatable.DataColumn;
import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckLicensesRights;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;
import javax.swing.plaf.metal.MetalComboBoxUI;

public class SelectObjectTypePopup extends SelectBasePopup
{

	/**
	 * Kept for the agent proxy, the table, the rights dialog and the final pane refresh.
	 */
	protected ConsoleNodeServices consoleServices;
	/**
	 * Identity of the administrator receiving rights; it is passed to the rights dialog and
	 * written into every action sent on OK.
	 */
	private Integer iAdminId;
	private String strAdminType;
	private String strAdminName;

	public SelectObjectTypePopup(ConsoleNodeServices _services, Integer iAdminId, String strAdminType, String strAdminName)
	{
		super(_services, "_WINTITLE_SECURITYOBJECT_POPUP_", "");

		//Constructor settings
		consoleServices = _services;
		this.iAdminId = iAdminId;
		this.strAdminType = strAdminType;
		this.strAdminName = strAdminName;

		iSelectionMode = SelectBasePopup.SELECT_BOTH;

		CreateAndPlaceObjects(true);
		// The table starts empty, so OK stays disabled; the Add and Remove handlers turn it on
		// again once rows exist.
		SetIsOkButtonEnabled(false);
		/// COMBOS
		JPanel comboPanel = new JPanel();

		// Column 0 holds the label, anchored to the west edge of its cell.
		GridBagConstraints gc = new GridBagConstraints();

		// First Part of the Selection Panel
		gc.gridx = 0;
		gc.gridy = 0;
		gc.anchor = GridBagConstraints.WEST;
		gc.insets = new Insets(5, 5, 5, 5);
		JLabel labObjectType = new JLabel(WidgetLocale.Lookup("_POPUP_SELECT_OBJECTTYPE_"));
		labObjectType.setFont(DefaultFontPB);
		comboPanel.add(labObjectType, gc);

		// Fresh constraints, so the combo does not inherit the label's west anchor; it sits in
		// column 1 and stretches horizontally.
		gc = new GridBagConstraints();

		gc.gridx = 1;
		gc.gridy = 0;

		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.insets = new Insets(5, 5, 5, 5);
		// Second Part of the Selection Panel
		comboObject.setUI(new MetalComboBoxUI());
		comboObject.setMinimumSize(new Dimension(150, 25));
		comboObject.setFont(DefaultFontPB);
		comboPanel.add(comboObject, gc);
		// Filled before the listener is attached. Adding the first item to an empty combo selects
		// it, which can fire an action before the matching vector entry is added.
		FillInComboBox();
		comboObject.setActionCommand(SelectObjectTypePopup.EVENT_CHANGE);
		comboObject.addActionListener(this);
		// JComboBox fires an action event even when index 0 is already selected, so
		// actionPerformed loads the first entry, the top nodes, into the list right away.
		comboObject.setSelectedIndex(0);
		GetMainPanel().add(comboPanel, BorderLayout.NORTH);
	}
	//-----------------------------------------------------------------------------
	//	Fill in combo object
	//-----------------------------------------------------------------------------
	private void FillInComboBox()
	{
		// DIFFERENT GROUPS

		//Topnodes
		comboObject.addItem(WidgetLocale.Lookup("_TOPNODES_"));
		// Each combo item is followed by exactly one add to each vector, which keeps all three the
		// same length so a selected index picks the matching type. Top nodes have no group type,
		// so an empty string holds the slot.
		vecObjectType.add("_TOPNODES_");
		vecObjectGroupType.add("");

		// Admnistrators
		comboObject.addItem(WidgetLocale.Lookup(Handler.OBJECTTYPE_ADMINISTRATOR_GROUP) + " / " + WidgetLocale.Lookup(Handler.OBJECTTYPE_ADMINISTRATOR));
		vecObjectType.add(Handler.OBJECTTYPE_ADMINISTRATOR);
		vecObjectGroupType.add(Handler.OBJECTTYPE_ADMINISTRATOR_GROUP);

		// Applications
		if (CheckLicensesRights.CheckLicense(GetConsole(), Handler.DB_LICENSEFEATURE_APPLICATIONMANAGEMENT))
		{
			// License checks shift positions: when application management is licensed,
			// applications take indexes 2 and 3 and devices index 4. Without it, devices sit at
			// index 2. Indexes therefore must never be hard-coded.
			comboObject.addItem(WidgetLocale.Lookup(Handler.OBJECTTYPE_APPLICATIONLISTS_FOLDER) + " / " + WidgetLocale.Lookup(Handler.OBJECTTYPE_APPLICATIONLISTS));
			vecObjectType.add(Handler.OBJECTTYPE_APPLICATIONLISTS);
			vecObjectGroupType.add(Handler.OBJECTTYPE_APPLICATIONLISTS_FOLDER);

			comboObject.addItem(WidgetLocale.Lookup(Handler.OBJECTTYPE_LICENSEDAPPLICATIONS_FOLDER) + " / " + WidgetLocale.Lookup(Handler.OBJECTTYPE_LICENSEDAPPLICATIONS));
			vecObjectType.add(Handler.OBJECTTYPE_LICENSEDAPPLICATIONS);
			vecObjectGroupType.add(Handler.OBJECTTYPE_LICENSEDAPPLICATIONS_FOLDER);
		}

		// Devices
		comboObject.addItem(WidgetLocale.Lookup(Handler.OBJECTTYPE_DEVICE_GROUP) + " / " + WidgetLocale.Lookup(Handler.OBJECTTYPE_DEVICE));
		vecObjectType.add(Handler.OBJECTTYPE_DEVICE);
		vecObjectGroupType.add(Handler.OBJECTTYPE_DEVICE_GROUP);

		// Directory Servers
		comboObject.addItem(WidgetLocale.Lookup(Handler.OBJECTTYPE_DIRECTORYSERVER));
		// Directory servers have no folder or group, so an empty string keeps the vectors aligned.
		vecObjectType.add(Handler.OBJECTTYPE_DIRECTORYSERVER);
		vecObjectGroupType.add("");

		// Event Management
		if (CheckLicensesRights.CheckLicense(GetConsole(), Handler.DB_LICENSEFEATURE_OBJECTMONITORING))
		{
			comboObject.addItem(WidgetLocale.Lookup(Handler.OBJECTTYPE_MONITOREDOBJECT_FOLDER) + " / " + WidgetLocale.Lookup(Handler.OBJECTTYPE_MONITOREDOBJECT));
			vecObjectType.add(Handler.OBJECTTYPE_MONITOREDOBJECT);
			vecObjectGroupType.add(Handler.OBJECTTYPE_MONITOREDOBJECT_FOLDER);
		}

		// Operation rules are listed whether or not monitoring is licensed.
		comboObject.addItem(WidgetLocale.Lookup(Handler.OBJECTTYPE_OPERULE_FOLDER) + " / " + WidgetLocale.Lookup(Handler.OBJECTTYPE_OPERULE));
		vecObjectType.add(Handler.OBJECTTYPE_OPERULE);
		vecObjectGroupType.add(Handler.OBJECTTYPE_OPERULE_FOLDER);

		// Task Management
		if (CheckLicensesRights.CheckLicense(GetConsole(), Handler.DB_LICENSEFEATURE_TASKMANAGEMENT))
		{
			comboObject.addItem(WidgetLocale.Lookup(Handler.OBJECTTYPE_TASK_FOLDER) + " / " + WidgetLocale.Lookup(Handler.OBJECTTYPE_TASK));
			vecObjectType.add(Handler.OBJECTTYPE_TASK);
			vecObjectGroupType.add(Handler.OBJECTTYPE_TASK_FOLDER);
		}

		// Software Distribution
		if (CheckLicensesRights.CheckLicense(GetConsole(), Handler.DB_LICENSEFEATURE_DISTRIBUTION))
		{
			comboObject.addItem(WidgetLocale.Lookup(Handler.OBJECTTYPE_OPPKG_FOLDER) + " / " + WidgetLocale.Lookup(Handler.OBJECTTYPE_OPPKG));
			vecObjectType.add(Handler.OBJECTTYPE_OPPKG);
			vecObjectGroupType.add(Handler.OBJECTTYPE_OPPKG_FOLDER);
		}

		// Query
		comboObject.addItem(WidgetLocale.Lookup(Handler.OBJECTTYPE_QUERY_FOLDER) + " / " + WidgetLocale.Lookup(Handler.OBJECTTYPE_QUERY));
		vecObjectType.add(Handler.OBJECTTYPE_QUERY);
		vecObjectGroupType.add(Handler.OBJECTTYPE_QUERY_FOLDER);

		// Report
		comboObject.addItem(WidgetLocale.Lookup(Handler.OBJECTTYPE_REPORT_FOLDER) + " / " + WidgetLocale.Lookup(Handler.OBJECTTYPE_REPORT));
		vecObjectType.add(Handler.OBJECTTYPE_REPORT);
		vecObjectGroupType.add(Handler.OBJECTTYPE_REPORT_FOLDER);

		// Compliance Rules
		if (CheckLicensesRights.CheckLicense(GetConsole(), Handler.DB_LICENSEFEATURE_COMPLIANCERULE))
		{
			comboObject.addItem(WidgetLocale.Lookup(Handler.OBJECTTYPE_COMPLIANCERULE_FOLDER) + " / " + WidgetLocale.Lookup(Handler.OBJECTTYPE_COMPLIANCERULE));
			vecObjectType.add(Handler.OBJECTTYPE_COMPLIANCERULE);
			vecObjectGroupType.add(Handler.OBJECTTYPE_COMPLIANCERULE_FOLDER);

			//Compliance dashboards
			comboObject.addItem(WidgetLocale.Lookup(Handler.OBJECTTYPE_COMPLIANCEDASHBOARD_FOLDER) + " / " + WidgetLocale.Lookup(Handler.OBJECTTYPE_COMPLIANCEDASHBOARD));
			vecObjectType.add(Handler.OBJECTTYPE_COMPLIANCEDASHBOARD);
			vecObjectGroupType.add(Handler.OBJECTTYPE_COMPLIANCEDASHBOARD_FOLDER);
		}

		// Rollout Jobs
		comboObject.addItem(WidgetLocale.Lookup(Handler.OBJECTTYPE_ROLLOUT_FOLDER) + " / " + WidgetLocale.Lookup(Handler.OBJECTTYPE_ROLLOUT));
		vecObjectType.add(Handler.OBJECTTYPE_ROLLOUT);
		vecObjectGroupType.add(Handler.OBJECTTYPE_ROLLOUT_FOLDER);

		// Transfer Window
		comboObject.addItem(WidgetLocale.Lookup(Handler.OBJECTTYPE_TW_FOLDER) + " / " + WidgetLocale.Lookup(Handler.OBJECTTYPE_TRANSFERWINDOW));
		vecObjectType.add(Handler.OBJECTTYPE_TRANSFERWINDOW);
		vecObjectGroupType.add(Handler.OBJECTTYPE_TW_FOLDER);

		// User Admninistration
		comboObject.addItem(WidgetLocale.Lookup(Handler.OBJECTTYPE_USERGROUP) + " / " + WidgetLocale.Lookup(Handler.OBJECTTYPE_USER));
		vecObjectType.add(Handler.OBJECTTYPE_USER);
		vecObjectGroupType.add(Handler.OBJECTTYPE_USERGROUP);

		if (CheckLicensesRights.CheckLicense(GetConsole(), Handler.DB_LICENSEFEATURE_PATCHMANAGEMENTPREMIUM))
		{
			// Patch Premium
			comboObject.addItem(WidgetLocale.Lookup(Handler.OBJECTTYPE_PATCHGROUP_FOLDER) + " / " + WidgetLocale.Lookup(Handler.OBJECTTYPE_PATCHGROUP));
			vecObjectType.add(Handler.OBJECTTYPE_PATCHGROUP);
			vecObjectGroupType.add(Handler.OBJECTTYPE_PATCHGROUP_FOLDER);

			comboObject.addItem(WidgetLocale.Lookup(Handler.OBJECTTYPE_PATCHJOB_FOLDER) + " / " + WidgetLocale.Lookup(Handler.OBJECTTYPE_PATCHJOB));
			vecObjectType.add(Handler.OBJECTTYPE_PATCHJOB);
			vecObjectGroupType.add(Handler.OBJECTTYPE_PATCHJOB_FOLDER);
		}

		// Patch Scanner
		if (CheckLicensesRights.CheckLicense(GetConsole(), Handler.DB_LICENSEFEATURE_SCANNERCOUNT))
		{
			// Scanner for ports
			comboObject.addItem(WidgetLocale.Lookup(Handler.OBJECTTYPE_SCANPORT_FOLDER) + " / " + WidgetLocale.Lookup(Handler.OBJECTTYPE_SCANPORT));
			vecObjectType.add(Handler.OBJECTTYPE_SCANPORT);
			vecObjectGroupType.add(Handler.OBJECTTYPE_SCANPORT_FOLDER);

			comboObject.addItem(WidgetLocale.Lookup(Handler.OBJECTTYPE_SCANCONFIG_FOLDER) + " / " + WidgetLocale.Lookup(Handler.OBJECTTYPE_SCANCONFIGURATION));
			vecObjectType.add(Handler.OBJECTTYPE_SCANCONFIGURATION);
			vecObjectGroupType.add(Handler.OBJECTTYPE_SCANCONFIG_FOLDER);

			comboObject.addItem(WidgetLocale.Lookup(Handler.OBJECTTYPE_TARGETLIST_FOLDER) + " / " + WidgetLocale.Lookup(Handler.OBJECTTYPE_TARGETLIST));
			vecObjectType.add(Handler.OBJECTTYPE_TARGETLIST);
			vecObjectGroupType.add(Handler.OBJECTTYPE_TARGETLIST_FOLDER);

			comboObject.addItem(WidgetLocale.Lookup(Handler.OBJECTTYPE_SCANJOB_FOLDER) + " / " + WidgetLocale.Lookup(Handler.OBJECTTYPE_SCANJOB));
			vecObjectType.add(Handler.OBJECTTYPE_SCANJOB);
			vecObjectGroupType.add(Handler.OBJECTTYPE_SCANJOB_FOLDER);

			comboObject.addItem(WidgetLocale.Lookup(Handler.OBJECTTYPE_VULNERABILITY_GROUP_FOLDER) + " / " + WidgetLocale.Lookup(Handler.OBJECTTYPE_VULNERABILITY_GROUP));
			vecObjectType.add(Handler.OBJECTTYPE_VULNERABILITY_GROUP);
			vecObjectGroupType.add(Handler.OBJECTTYPE_VULNERABILITY_GROUP_FOLDER);
		}


		//Remote install objects
		if (CheckLicensesRights.CheckLicense(GetConsole(), Handler.DB_LICENSEFEATURE_SCANNERCOUNT))
		{
			comboObject.addItem(WidgetLocale.Lookup(Handler.OBJECTTYPE_RISCANCONFIG_FOLDER) + " / " + WidgetLocale.Lookup(Handler.OBJECTTYPE_RISCANCONFIGURATION));
			vecObjectType.add(Handler.OBJECTTYPE_RISCANCONFIGURATION);
			vecObjectGroupType.add(Handler.OBJECTTYPE_RISCANCONFIG_FOLDER);
			comboObject.addItem(WidgetLocale.Lookup(Handler.OBJECTTYPE_RISCANJOB_FOLDER) + " / " + WidgetLocale.Lookup(Handler.OBJECTTYPE_RISCANJOB));
			vecObjectType.add(Handler.OBJECTTYPE_RISCANJOB);
			vecObjectGroupType.add(Handler.OBJECTTYPE_RISCANJOB_FOLDER);
		}
	}

	//-------------------------------------------------------------------------
	//	Action Performed from the chooser dialog
	//-------------------------------------------------------------------------
	public void actionPerformed(ActionEvent e)
	{
		// A standalone if, so a change event is handled here and then also reaches the final else
		// and super.actionPerformed.
		if (e.getActionCommand().equals(EVENT_CHANGE))
		{
			int iPos = comboObject.getSelectedIndex();
			// The combo index maps straight into the parallel vectors filled by FillInComboBox.
			strObjectType = (String) vecObjectType.elementAt(iPos);
			strObjectGroupType = (String) vecObjectGroupType.elementAt(iPos);
			vecMemberList = new Vector();

			// The top-nodes entry is recognised by the key string stored at index 0 rather than by
			// its position.
			if (strObjectType.equals("_TOPNODES_"))
			{
				//Populate topnodes section in list
				SetTopNodeValues();
			}
			else
			{
				//Populate section in list
				SetComponentValues(strObjectGroupType, strObjectType);
			}
		}

		if (e.getActionCommand().equals(EVENT_ADD))
		{
			// Each element is a Hashtable keyed by the Handler object id, type, name and
			// small-icon parameters.
			Vector vecObjects = GetSelectedObject();
			Hashtable hashObject;
			Vector vecObjectTypes = new Vector();
			Vector vecObjectIds = new Vector();

			// loop through all selected objects
			for (int i = 0; i < vecObjects.size(); i++)
			{
				hashObject = (Hashtable) vecObjects.elementAt(i);
				// Ids and types are gathered in matching order so the rights dialog gets one type
				// per id.
				vecObjectIds.add((Integer) hashObject.get(Handler.DB_PARAM_OBJECTID));
				vecObjectTypes.add((String) hashObject.get(Handler.DB_PARAM_OBJECTTYPE));
			}

			// Only when objects were selected
			if (vecObjectIds.size() != 0)
			{
				// Open dialog for setting rights
				AdministratorSecurityRightsPopUp dialogRights = new AdministratorSecurityRightsPopUp(vecObjectTypes, vecObjectIds, strAdminType, iAdminId, strAdminName, 2, 2, 2, null, null, consoleServices)
				{
					public void OkClicked()
					{
						Integer iRead = GetReadAccessRights();
						Integer iWrite = GetWriteAccessRights();
						Integer iAssign = GetAssignAccessRights();

						//Add rows to access rights table
						Hashtable hashObject;
						Integer iObjId;
						String strObjType;
						String strObjIcon;
						String strObjName;
						Vector vec;

						// put all objects in the list
						for (int i = 0; i < vecObjects.size(); i++)
						{
							hashObject = (Hashtable) vecObjects.elementAt(i);
							iObjId = (Integer) hashObject.get(Handler.DB_PARAM_OBJECTID);
							strObjType = (String) hashObject.get(Handler.DB_PARAM_OBJECTTYPE);
							strObjName = (String) hashObject.get(Handler.DB_PARAM_OBJECTNAME);
							strObjIcon = (String) hashObject.get(Handler.DB_PARAM_OBJECTSMALLICON);

							// Composing line
							vec = new Vector();
							vec.add(WidgetLocale.Lookup(strObjType));
							vec.add(strObjName);

							// add the translated access rights
							int iList[] = {iRead, iWrite, iAssign};
							for (int x = 0; x < iList.length; x++)
							{
								switch (iList[x])
								{
									case 0:
										vec.add(WidgetLocale.Lookup("_MISC_DENY_"));
										break;
									case 1:
										vec.add(WidgetLocale.Lookup("_MISC_NOTDEFINED_"));
										break;
									case 2:
										vec.add(WidgetLocale.Lookup("_MISC_ALLOW_"));
										break;
									default:
										vec.add(WidgetLocale.Lookup("_MISC_UNKNOWN_"));
										break;
								}
							}
							// Order must match the AddColumn calls in CreateAddRemovePanel: five
							// visible values, then id, type, raw read, write, assign and icon,
							// eleven in all. The outer OkClicked reads the hidden ones back by
							// column.
							vec.add(iObjId); // id (hidden)
							vec.add(strObjType); // type (hidden)
							vec.add(iRead);
							vec.add(iWrite);
							vec.add(iAssign);
							vec.add(strObjIcon);

							// Qualified with the outer class because this code runs inside the
							// rights dialog subclass.
							SelectObjectTypePopup.this.tableObjects.AddRow(vec);

						}
						CloseWindow();
					}
				};
				// The reload and the OK-button check below run once setVisible returns.
				dialogRights.setVisible(true);
				tableObjects.Reload();
			}
			// disable ok button if there are no objects listed
			if (tableObjects.GetRowCount() > 0)
			{
				SetIsOkButtonEnabled(true);
			}
			else
			{
				SetIsOkButtonEnabled(false);
			}
		}
		else if (e.getActionCommand().equals(EVENT_REMOVE))
		{
			// Walking the selection from its end keeps the remaining positions valid when they are
			// in ascending order, because removing a row shifts every row after it up by one.
			Vector vecSelection = tableObjects.GetSelectedRows();
			Integer iPos;

			for (int i = vecSelection.size() - 1; i >= 0; i--)
			{
				iPos = (Integer) vecSelection.elementAt(i);
				tableObjects.RemoveRow(iPos.intValue());
			}
			// Reloaded once after all removals; OK is disabled when the last row is gone.
			tableObjects.Reload();
			if (tableObjects.GetRowCount() > 0)
			{
				SetIsOkButtonEnabled(true);
			}
			else
			{
				SetIsOkButtonEnabled(false);
			}
		}
		else
		{
			//Check the parent
			super.actionPerformed(e);
		}
	}

	//-------------------------------------------------------------------------
	//	Create the Move Panel
	//-------------------------------------------------------------------------
	public void CreateAddRemovePanel(JPanel pnl)
	{
		// Column 1 holds the add and remove buttons in two rows, and column 2 holds the titled
		// panel containing the selection table.
		JButton btnAdd;
		JButton btnRemove;

		// create a main panel for buttons
		pnl.setLayout(new GridBagLayout());
		// Add/remove buttons Two buttons in a panel
		JPanel pnlButtonAdd = new JPanel(new BorderLayout());
		GridBagConstraints gc = new GridBagConstraints();
		gc.gridx = 1;
		gc.gridy = 0;
		gc.gridheight = 1;
		// Both button rows keep this weight, since gc is reused below. The add button sits at the
		// bottom of the upper row and remove at the top of the lower one, so the pair stays
		// together in the middle.
		gc.weighty = 0.5;
		gc.fill = GridBagConstraints.BOTH;
		gc.insets = new Insets(5, 5, 5, 5);
		btnAdd = new JButton(IconTable.LoadImageIcon("buttons/btn_add.png"));
		btnAdd.addActionListener(this);
		btnAdd.setActionCommand(EVENT_ADD);
		btnAdd.setFont(DefaultFontPB);
		btnAdd.setPreferredSize(new Dimension(50, 25));
		pnlButtonAdd.add(btnAdd, BorderLayout.SOUTH);
		pnl.add(pnlButtonAdd, gc);
		// Add/remove buttons Two buttons in a panel
		JPanel pnlButtonRemove = new JPanel(new BorderLayout());
		// Only gridy changes; height, weight and fill carry over from the add button's
		// constraints.
		gc.gridx = 1;
		gc.gridy = 1;
		gc.insets = new Insets(5, 5, 5, 5);
		btnRemove = new JButton(IconTable.LoadImageIcon("buttons/btn_remove.png"));
		btnRemove.addActionListener(this);
		btnRemove.setActionCommand(EVENT_REMOVE);
		btnRemove.setFont(DefaultFontPB);
		btnRemove.setPreferredSize(new Dimension(50, 25));
		pnlButtonRemove.add(btnRemove, BorderLayout.NORTH);
		pnl.add(pnlButtonRemove, gc);

		// Panel that will contain the part the selection
		JPanel pnlSelection = new JPanel(new GridBagLayout());
		TitledBorder tb = BorderFactory.createTitledBorder(WidgetLocale.Lookup("_POPUP_SELECTEDOBJECT_SUBTITLE_"));
		tb.setTitleFont(DefaultFontPB);
		pnlSelection.setBorder(BorderFactory.createCompoundBorder(tb, BorderFactory.createEmptyBorder(0, 0, 0, 0)));

		GridBagConstraints gcFieldLabel = new GridBagConstraints();
		gcFieldLabel.gridx = 2;
		gcFieldLabel.gridy = 0;
		gcFieldLabel.gridwidth = 1;
		gcFieldLabel.gridheight = 2;
		gcFieldLabel.fill = GridBagConstraints.BOTH;
		gcFieldLabel.anchor = GridBagConstraints.CENTER;
		gcFieldLabel.weightx = 1;
		gcFieldLabel.weighty = 1;
		gcFieldLabel.insets = new Insets(5, 5, 5, 5);

		// Table of objects to be granted rights; each row comes from the rights dialog's
		// OkClicked.
		tableObjects = new ConsolePaneDataTable(null, consoleServices, "PersistencyPopup", false)
		{
			// Cells are read-only; rights change only through Add and Remove.
			public boolean CanEditSelection()
			{
				return false;
			}

			public void Reload()
			{
				super.Reload();
			}

			// No per-row action layer is offered.
			public Vector GetActionLayer(int iRow)
			{
				return null;
			}
		};

		tableObjects.AddColumn(WidgetLocale.Lookup("_COLNAME_OBJECTTYPE_"));
		tableObjects.AddColumn(WidgetLocale.Lookup("_COLNAME_OBJECTNAME_"));
		// Translated columns show localized text; the raw codes sit in hidden columns added below.
		colTranslateRead = tableObjects.AddColumn(WidgetLocale.Lookup("_COLNAME_ADMINISTRATORS_READ_"));
		colTranslateWrite = tableObjects.AddColumn(WidgetLocale.Lookup("_COLNAME_ADMINISTRATORS_WRITE_"));
		colTranslateAssign = tableObjects.AddColumn(WidgetLocale.Lookup("_COLNAME_ADMINISTRATORS_ASSIGN_"));

		// Hidden columns hold the raw values OkClicked sends: object id, type, read, write, assign
		// codes and icon.
		colId = tableObjects.AddHiddenColumn(""); // This column will keep the object ID
		colType = tableObjects.AddHiddenColumn("");
		colRead = tableObjects.AddHiddenColumn("");
		colWrite = tableObjects.AddHiddenColumn("");
		colAssign = tableObjects.AddHiddenColumn("");
		colIcon = tableObjects.AddHiddenColumn("");

		JPanel pnlTable = tableObjects.GetTablePanel();
		pnlTable.setPreferredSize(new Dimension(350, 250));
		pnlSelection.add(pnlTable, gcFieldLabel);

		// Add the new selection panel
		gcFieldLabel = new GridBagConstraints();
		gcFieldLabel.gridx = 2;
		gcFieldLabel.gridy = 0;
		gcFieldLabel.gridwidth = 1;
		gcFieldLabel.gridheight = 2;
		gcFieldLabel.fill = GridBagConstraints.BOTH;
		gcFieldLabel.anchor = GridBagConstraints.CENTER;
		gcFieldLabel.insets = new Insets(0, 0, 0, 0);
		pnl.add(pnlSelection, gcFieldLabel);
	}

	//-------------------------------------------------------------------------
	//	Action Performed on Ok Button
	//-------------------------------------------------------------------------
	public void OkClicked()
	{
		// The proxy sends each row as a separate action.
		AgentXmlProxy proxy = consoleServices.GetAgentProxy();
		Hashtable hashData;

		int iRowCount = tableObjects.GetRowCount();
		if (iRowCount < 0)
		{
			if (OptionPane.ShowConfirmDialog(consoleServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_INFORMATION_"), WidgetLocale.Lookup("_MESSAGEBOX_NOSELECTION_"), OptionPane.INFORMATION_MESSAGE) == OptionPane.YES_OPTION)
			{
				CloseWindow();
			}
		}

		// One Hashtable is reused for every row; all seven keys are overwritten on each pass, so
		// no value carries over from the previous row.
		hashData = new Hashtable();

		for (int x = 0; x < iRowCount; x++)
		{
			// Type and id come from the hidden columns, not from the displayed localized text.
			hashData.put(Handler.DB_PARAM_OBJECTTYPE, (String) colType.GetAt(x));
			hashData.put(Handler.DB_PARAM_OBJECTID, (Integer) colId.GetAt(x));
			// Right areas
			hashData.put(Handler.DB_PARAM_ADMINOBJECTTYPE, strAdminType);
			hashData.put(Handler.DB_PARAM_ADMINOBJECTID, iAdminId);
			// Raw rights codes (0, 1 or 2) are sent, not their translations.
			hashData.put(Handler.DB_PARAM_READACCESS, colRead.GetAt(x));
			hashData.put(Handler.DB_PARAM_WRITEACCESS, colWrite.GetAt(x));
			hashData.put(Handler.DB_PARAM_ASSIGNACCESS, colAssign.GetAt(x));
			// A failed action is only logged; the loop goes on and the remaining rows are still
			// sent.
			if (!proxy.PerformAction(Handler.DB_ACTNAME_OBJECT_ASSIGNACCESSRIGHT, hashData))
			{
				System.out.println("*** ObjectSetAccessRights action Failed !!!!!!!");
			}
		}

		// Refreshes the pane behind the dialog so the new rights show, then closes.
		consoleServices.RefreshCurrentlySelectedPane();
		CloseWindow();

		hashData = null;
	}

	//-------------------------------------------------------------------------
	//	Attributes
	//-------------------------------------------------------------------------
	private JComboBox comboObject = new JComboBox();
	private Vector vecObjectType = new Vector();
	private Vector vecObjectGroupType = new Vector();

	//Tables
	private ConsolePaneDataTable tableObjects;
	/**
	 * Columns showing translated read, write and assign text.
	 */
	private DataColumn colTranslateRead;
	private DataColumn colTranslateWrite;
	private DataColumn colTranslateAssign;

	/**
	 * Hidden columns holding the raw values that OkClicked reads back per row.
	 */
	private DataColumn colType;
	private DataColumn colId;
	private DataColumn colRead;
	private DataColumn colWrite;
	private DataColumn colAssign;
	private DataColumn colIcon;

	//Events
	private static final String EVENT_CHANGE = "event_change";
	private static final String EVENT_ADD = "event_add";
	private static final String EVENT_REMOVE = "event_remove";
}

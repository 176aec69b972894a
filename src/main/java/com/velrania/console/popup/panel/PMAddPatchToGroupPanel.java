/*
 * Builds a wizard panel where the user picks bulletins, patches or service packs for a patch
 * group, then sends a download-and-apply request for them. A left source list and a right chosen
 * list sit in a split pane, with Add and Remove buttons on the divider that copy rows across or
 * delete them. Three radio buttons switch between the modes by hiding and showing panels. Once the
 * chosen list has rows, the other two radios are disabled until it is emptied again.
 * PrepareLanguages is the step that sends the request: it rebuilds the shared ID vectors from the
 * chosen rows, may run a language popup and a download confirmation for rows with a zero device
 * count, and then calls FillRequest, which reads those vectors.
 */
package com.velrania.console.popup.panel;

import com.velrania.console.datatable.DataColumn;
import com.velrania.console.datatable.DataTable;
import com.velrania.console.datatable.DataTableBulletin;
import com.velrania.console.datatable.DataTablePatchByKB;
import com.velrania.console.datatable.DataTableServicePack;
import com.velrania.console.datatable.DataTableSorting;
import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.popup.PatchManagementPremiumBulletinPropertiesPopup;
import com.velrania.console.popup.PopupBase;
import com.velrania.console.popup.WizardBase;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.BalloonTip;
import com.velrania.console.utils.ButtonSplitPane;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.SizeConverter;
import com.velrania.console.utils.ToolbarSplitPane;
import com.velrania.console.utils.VectorWrapper;
import com.velrania.console.utils.WidgetLocale;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSplitPane;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.plaf.metal.MetalComboBoxUI;
import javax.swing.table.TableColumnModel;

/**
 * Listens to its own radio buttons, the Add, Remove and Find buttons, and dispatches on the action
 * command string. Add and Remove events are passed on to the parent wizard afterwards, so the
 * wizard sees the same command strings.
 */
public class PMAddPatchToGroupPanel extends JPanel implements ActionListener
{
	/**
	 * The id is the patch group that every request names. The parent wizard may be null. fIsEmpty
	 * starts true because the chosen list has no rows before the first Add.
	 */
	public PMAddPatchToGroupPanel(ConsoleNodeServices cns, Integer id, AgentXmlProxy proxy, WizardBase panel)
	{
		super();

		console = cns;
		iPatchGroupID = id;
		agent = proxy;
		parentPopup = panel;
		fIsEmpty = true;
		
		initComponents();
	}
	
	private void initComponents()
	{
		// The font has to exist before addBulletinStep runs, because the radio buttons and
		// split-pane buttons created there call setFont with it.
		DefaultFontPB = new Font(console.GetPreference("RowFontType"), Font.PLAIN, console.GetPreferenceInteger("RowFontHeight"));
		
		addBulletinStep();
		
		// doClick fires actionPerformed with the patches command, so the panel opens in patches
		// mode even though addBulletinStep left the bulletin panels visible. The patches branch
		// does no reload, which is fine: the patch list was already loaded in addBulletinStep, and
		// bit 0x02 of iReloadSelection is preset.
		radioPatchesOnly.doClick();

		// Options
		optionsPanel = new JPanel(new GridBagLayout());
		GridBagConstraints ct = new GridBagConstraints();
		
		ct.gridx = 0;
		ct.gridy = 0;
		ct.weightx = 0.0;
		ct.fill = GridBagConstraints.NONE;
		ct.anchor = GridBagConstraints.EAST;
		ct.insets = new Insets(5, 5, 5, 5);

		// Assign-affected starts checked, so FillRequest adds its flag unless the user clears the
		// box. Activate-rule starts unchecked, so the automatic activation key is left out by
		// default.
		cbAssignAffected = new JCheckBox(WidgetLocale.Lookup("_MISC_PATCH_ASSIGNAFFECTEDTOGROUP_") + "  ");
		cbAssignAffected.setHorizontalTextPosition(SwingConstants.LEFT);
		new BalloonTip(cbAssignAffected, "_MISC_PATCH_ASSIGNAFFECTEDTOGROUP_");
		cbAssignAffected.setSelected(true);
		// The options panel is built here but not added to this panel. It is only shown where a
		// caller places what GetOptionsPanel returns.
		optionsPanel.add(cbAssignAffected, ct);
		
		ct.gridy++;
		cbActivateRule = new JCheckBox(WidgetLocale.Lookup("_MISC_PATCH_ACTIVATEPATCHGROUP_") + "  ");
		cbActivateRule.setHorizontalTextPosition(SwingConstants.LEFT);
		new BalloonTip(cbActivateRule, "_MISC_PATCH_ACTIVATEPATCHGROUP_");
		optionsPanel.add(cbActivateRule, ct);
		
		// Called last, so an override sees every widget already built and the initial mode already
		// chosen.
		FillInComponents();
	}
	
	/**
	 * Returns the panel holding the assign-affected and activate-rule checkboxes that FillRequest
	 * reads.
	 */
	public JPanel GetOptionsPanel()
	{
		return optionsPanel;
	}
	
	
	/**
	 * Builds all three modes at once: the radio row, the source tables, the chosen tables, the
	 * service pack filters and the split pane. Mode switches later only toggle visibility, so no
	 * widget is rebuilt.
	 */
	private void addBulletinStep()
	{
		setLayout(new GridBagLayout());
		GridBagConstraints ct = new GridBagConstraints();
		
		ct.gridx = 0;
		ct.gridy = 0;
		ct.weightx = 0.5;
		ct.fill = GridBagConstraints.HORIZONTAL;
		ct.anchor = GridBagConstraints.CENTER;
		ct.insets = new Insets(5, 50, 5, 50);		
		
		JPanel p = new JPanel(new GridBagLayout());
		
		radioBulletinsOnly = new JRadioButton(WidgetLocale.Lookup("_MISC_BULLETINS_ONLY_"));
		radioBulletinsOnly.setFont(DefaultFontPB);
		// The radios are not put in a group in this code. actionPerformed sets all three selection
		// states by hand on every mode change to keep exactly one selected.
		radioBulletinsOnly.setSelected(true);
		radioBulletinsOnly.setActionCommand(EVENT_BULLETINSSELECTION);
		radioBulletinsOnly.addActionListener(this);
		
		p.add(radioBulletinsOnly, ct);
		new BalloonTip(radioBulletinsOnly, "_MISC_BULLETINS_ONLY_");
		
		radioPatchesOnly = new JRadioButton(WidgetLocale.Lookup("_MISC_PATCHES_ONLY_"));
		radioPatchesOnly.setFont(DefaultFontPB);
		radioPatchesOnly.setSelected(false);
		radioPatchesOnly.setActionCommand(EVENT_PATCHESSELECTION);
		radioPatchesOnly.addActionListener(this);
		
		ct.gridx = 1;
		p.add(radioPatchesOnly, ct);
		new BalloonTip(radioPatchesOnly, "_MISC_PATCHES_ONLY_");
		
		radioServicePacksOnly = new JRadioButton(WidgetLocale.Lookup("_MISC_SERVICEPACKS_ONLY_"));
		radioServicePacksOnly.setFont(DefaultFontPB);
		radioServicePacksOnly.setSelected(false);
		radioServicePacksOnly.setActionCommand(EVENT_SERVICEPACKSSELECTION);
		radioServicePacksOnly.addActionListener(this);
		
		ct.gridx = 2;
		p.add(radioServicePacksOnly, ct);
		new BalloonTip(radioServicePacksOnly, "_MISC_SERVICEPACKS_ONLY_");
		
		ct.gridx = 0;
		ct.gridwidth = 2;
		ct.weightx = 1.0;
		ct.fill = GridBagConstraints.HORIZONTAL;
		ct.anchor = GridBagConstraints.NORTH;
		ct.insets = new Insets(0, 5, 0, 5);		
		add(p, ct);
		
		//And next buttons
		JPanel panel = new JPanel(new GridBagLayout());
		ct.gridx = 0;
		ct.gridy = 1;
		ct.gridwidth = 2;
		ct.weightx = 1.0;
		ct.weighty = 1.0;
		ct.fill = GridBagConstraints.BOTH;
		ct.anchor = GridBagConstraints.NORTHWEST;
		ct.insets = new Insets(5, 5, 5, 5);		
		
		JPanel temp_panel = new JPanel(new GridBagLayout());
		
		// The left panel gets the source lists and the right temp_panel gets the chosen lists. The
		// Add and Remove buttons on the divider move rows between them.
		ToolbarSplitPane sp = new ToolbarSplitPane(JSplitPane.HORIZONTAL_SPLIT, panel, temp_panel);

		buttonAdd = new ButtonSplitPane(IconTable.LoadImageIcon("buttons/btn_add.png"));
		buttonAdd.addActionListener(this);
		buttonAdd.setActionCommand(EVENT_ADD);
		buttonAdd.setFont(DefaultFontPB);
		buttonAdd.setPreferredSize(new Dimension(50,25));
		// Both buttons start disabled. A RowsSelected override enables Add when a source row is
		// picked and Remove when a chosen row is picked. Each add, remove, reload or mode switch
		// disables them again.
		buttonAdd.setEnabled(false);
		sp.AddButton(buttonAdd);

		buttonRemove = new ButtonSplitPane(IconTable.LoadImageIcon("buttons/btn_remove.png"));
		buttonRemove.addActionListener(this);
		buttonRemove.setActionCommand(EVENT_REMOVE);
		buttonRemove.setFont(DefaultFontPB);
		buttonRemove.setPreferredSize(new Dimension(50, 25));
		buttonRemove.setEnabled(false);
		sp.AddButton(buttonRemove);
		
		sp.InitialiseDividerCommandPanel(true, false);
		// A proportional location of 0.8 gives the source side about 80 percent of the width, for
		// example 640 of 800 pixels.
		sp.setDividerLocation(0.8);
		
		add(sp, ct);
		
		//Second objects list
		tableBulletinObjects = new DataTableSorting(null, console, "Persistency.DAPatchManagerCN.tableBulletinsListWizard", false)
		{
			public Vector GetActionLayer(int iRow) {return null;}
			
			public void RowsSelected(Vector vSelectedRows)
			{
				super.RowsSelected(vSelectedRows);
								
				if (buttonRemove != null)
					buttonRemove.setEnabled(true);
			}
			
			// The row icon is not recomputed here. It is the icon stored in the hidden status
			// column, copied from the source row when the bulletin was added.
			public ImageIcon GetRowIcon(int iRow)
			{
				return (ImageIcon)colBulStatus.GetAt(iRow);
			}
			
			// Column 1 gets the stored row icon and column 2 a severity icon, chosen by comparing
			// the cell text with the localized severity names. Unmatched text gets the unknown
			// icon, an empty severity asks the icon table for an empty path, and other columns get
			// null.
			public ImageIcon GetRowIcon(int iRow, int iColumn)
			{
				ImageIcon image = new ImageIcon();
				
				if (iColumn == 1)
				{
					image = GetRowIcon(iRow);
				}
				else if (iColumn == 2)
				{
					String sSeverity = (String)colBulSeverity.GetAt(iRow);
	
					if (sSeverity.length() == 0)
					{
						image = IconTable.LoadImageIcon("");
					}
					else if (sSeverity.equals(WidgetLocale.Lookup("Critical")))
					{
						image = IconTable.LoadImageIcon("patchmanagement/critical.gif");
					}
					else if (sSeverity.equals(WidgetLocale.Lookup("Important")))
					{
						image = IconTable.LoadImageIcon("patchmanagement/important.gif");
					}
					else if (sSeverity.equals(WidgetLocale.Lookup("Moderate")))
					{
						image = IconTable.LoadImageIcon("patchmanagement/moderate.gif");
					}
					else if (sSeverity.equals(WidgetLocale.Lookup("Low")))
					{	
						image = IconTable.LoadImageIcon("patchmanagement/low.gif");
					}
					else
					{
						image = IconTable.LoadImageIcon("patchmanagement/unknown.gif");
					}				
				}
				else
				{
					image = null;
				}
				
				return image;
			}
			
			public void RowDoubleClicked(int iRow)
			{
				// ID, device count and patch number are read from kept columns, because the
				// properties popup needs them and the ID column is hidden.
				Integer iID = (Integer)colBulObjectsID.GetAt(iRow);
				Integer iEffectedDuties = (Integer)colBulDeviceCount.GetAt(iRow);
				String sPatchNumber = (String)colBulPatchNumber.GetAt(iRow);
				new PatchManagementPremiumBulletinPropertiesPopup(GetConsole(), iID, null, iEffectedDuties, sPatchNumber, false).setVisible(true);				
			}
		};
		
		// Populate list with same columns
		tableBulletinObjects.AddColumn("");
		tableBulletinObjects.AddColumn(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_BULLETINNAME));
		colBulSeverity = tableBulletinObjects.AddColumn(WidgetLocale.Lookup("_MISC_BULLETIN_SEVERITY_"), Handler.AGTMOD_PATCHMANAGER_PARAM_MSSEVERITYID);
		colBulDeviceCount = tableBulletinObjects.AddColumn(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_DEVICECOUNT), Handler.AGTMOD_PATCHMANAGER_PARAM_DEVICECOUNT);
		colBulPatchNumber = tableBulletinObjects.AddColumn(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_PATCHNUMBER), Handler.AGTMOD_PATCHMANAGER_PARAM_PATCHNUMBER);
		tableBulletinObjects.AddColumn(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_TITLE), Handler.AGTMOD_PATCHMANAGER_PARAM_TITLE);
		tableBulletinObjects.AddColumn(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_DATEPOSTED), Handler.AGTMOD_PATCHMANAGER_PARAM_DATEPOSTED);
		colBulObjectsID = tableBulletinObjects.AddHiddenColumn("");
		colBulStatus = tableBulletinObjects.AddHiddenColumn("");
		colBulSupportedLanguages = tableBulletinObjects.AddHiddenColumn("");
		
		// Column 0 holds the properties icon, so it is pinned to 25 pixels and cannot be resized.
		TableColumnModel tcm = tableBulletinObjects.GetSpreadsheetWidget().getColumnModel();
		tcm.getColumn(0).setMaxWidth(25);
		tcm.getColumn(0).setMinWidth(25);
		tcm.getColumn(0).setResizable(false);

		// Default sort on bulletin name
		tableBulletinObjects.SetSortingColumnNumber(1);
		tableBulletinObjects.SetSortingOrder(false);
		
		// A single click on column 0 is handled like a double click and opens the bulletin
		// properties popup. The icon in that column acts as a button.
		tableBulletinObjects.AddMouseListener(new MouseAdapter()
												{
													public void mouseClicked(MouseEvent e)
													{
														if (e.getClickCount() == 1)
														{
															int iPoint = tableBulletinObjects.GetSpreadsheetWidget().columnAtPoint(e.getPoint());
															
															if (iPoint == 0)
															{
																int iRow = tableBulletinObjects.GetSpreadsheetWidget().rowAtPoint(e.getPoint());
																tableBulletinObjects.RowDoubleClicked(iRow);
															}
														}
													}
												});
		
		tableBulletinObjects.GetWidget().setPreferredSize(new Dimension(500,125));
		
		panelBulletinObjects = new JPanel(new GridBagLayout());
		// All three chosen-list panels go into the same cell of temp_panel with the same
		// constraints. Visibility alone decides which one shows.
		panelBulletinObjects.add(tableBulletinObjects.GetWidget(), ct);
		temp_panel.add(panelBulletinObjects, ct);
		
		//Second objects patches list
		tablePatchesObjects = new DataTableSorting(null, console, "Persistency.DAPatchManagerCN.tablePatchesList", false)
			{
					public Vector GetActionLayer(int iRow) {return null;}
					
					public void RowsSelected(Vector vSelectedRows)
					{
						super.RowsSelected(vSelectedRows);
						
						if (buttonRemove != null)
							buttonRemove.setEnabled(true);
					}
					
					// The status text is matched against the localized success, failure and
					// partial-failure names to pick a green, red or yellow patch icon. Anything
					// else, including an unknown status, gets the gray icon.
					public ImageIcon GetRowIcon(int iRow)
					{
						ImageIcon image;							
						String status = (String)colPatchesStatus.GetAt(iRow);
						
						if (status.equals(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_BULLETIN_STATUS_SUCCESS)))
							image = IconTable.LoadImageIcon("patchmanagement/patch_green.gif");
						else if (status.equals(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_BULLETIN_STATUS_FAILURE)))
							image = IconTable.LoadImageIcon("patchmanagement/patch_red.gif");
						else if (status.equals(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_BULLETIN_STATUS_PARTIALFAILURE)))
							image = IconTable.LoadImageIcon("patchmanagement/patch_yellow.gif");
						else
							image = IconTable.LoadImageIcon("patchmanagement/patch_gray.gif");					
						
						return image;
					}
					
					// The severity column is found by comparing the model column name with the
					// severity column's label rather than by a fixed index. Column 1 still returns
					// the status icon.
					public ImageIcon GetRowIcon(int iRow, int iColumn)
					{
						ImageIcon image = new ImageIcon();
						
						if (iColumn == 1)
						{
							image = GetRowIcon(iRow);
						}				
						else if (GetModelColumnName(iColumn).equals(colPatchesSeverity.GetLabel()))
						{
							String sSeverity = (String)colPatchesSeverity.GetAt(iRow);
			
							if (sSeverity.length() == 0)
							{
								image = IconTable.LoadImageIcon("");
							}
							else if (sSeverity.equals(WidgetLocale.Lookup("Critical")))
							{
								image = IconTable.LoadImageIcon("patchmanagement/critical.gif");
							}
							else if (sSeverity.equals(WidgetLocale.Lookup("Important")))
							{
								image = IconTable.LoadImageIcon("patchmanagement/important.gif");
							}
							else if (sSeverity.equals(WidgetLocale.Lookup("Moderate")))
							{
								image = IconTable.LoadImageIcon("patchmanagement/moderate.gif");
							}
							else if (sSeverity.equals(WidgetLocale.Lookup("Low")))
							{	
								image = IconTable.LoadImageIcon("patchmanagement/low.gif");
							}
							else
							{
								image = IconTable.LoadImageIcon("patchmanagement/unknown.gif");
							}			
						}
						else
							image = null;
						
						return image;								
					}
					
					// The passed row is replaced by the first selected row, whose index is
					// converted through its string form. The patch name found there opens the
					// modification popup of the source patch table. When nothing is selected,
					// nothing happens.
					public void RowDoubleClicked(int iRow)
					{						
						Vector vecSelectedRows = GetSelectedRows();
	
						if ((vecSelectedRows != null) && (vecSelectedRows.size() > 0))
						{
							iRow = new Integer(vecSelectedRows.elementAt(0).toString()).intValue();
	
							String sPatch = (String)colPatchesPatchName.GetAt(iRow);
							tablePatchesList.AddPopupModificationPatches(sPatch);
						}
					}
				};
				
				// Populate list with same columns
				tablePatchesObjects.AddColumn("");
				colPatchesPatchName = tablePatchesObjects.AddColumn(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_PATCHNAME));
				colPatchesPatchVersion = tablePatchesObjects.AddColumn(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_VERSION));
				tablePatchesObjects.AddColumn(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_BULLETINNAME));
				colPatchesSeverity = tablePatchesObjects.AddColumn(WidgetLocale.Lookup("_MISC_BULLETIN_SEVERITY_"));
				colPatchesDeviceCount = tablePatchesObjects.AddColumn(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_DEVICECOUNT));
				tablePatchesObjects.AddColumn(WidgetLocale.Lookup(Handler.DB_PARAM_FILESIZE));
				tablePatchesObjects.AddColumn(WidgetLocale.Lookup(Handler.DB_PARAM_CVEID));				
				tablePatchesObjects.AddColumn(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_SQNUMBER));
				tablePatchesObjects.AddColumn(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_SUPERCEDEDBY));
				tablePatchesObjects.AddColumn(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_TEXT));
				colPatchesStatus = tablePatchesObjects.AddHiddenColumn("");
				colPatchId = tablePatchesObjects.AddHiddenColumn("");
				colSupportedLanguagesId = tablePatchesObjects.AddHiddenColumn("");
				
				tcm = tablePatchesObjects.GetSpreadsheetWidget().getColumnModel();
				tcm.getColumn(0).setMaxWidth(25);
				tcm.getColumn(0).setMinWidth(25);
				tcm.getColumn(0).setResizable(false);
				
				// Default sort on patch name
				tablePatchesObjects.SetSortingColumnNumber(1);
				tablePatchesObjects.SetSortingOrder(false);
				
				tablePatchesObjects.AddMouseListener(new MouseAdapter()
													{
														public void mouseClicked(MouseEvent e)
														{
															if (e.getClickCount() == 1)
															{
																int iPoint = tablePatchesObjects.GetSpreadsheetWidget().columnAtPoint(e.getPoint());
																
																if (iPoint == 0)
																{
																	int iRow = tablePatchesObjects.GetSpreadsheetWidget().rowAtPoint(e.getPoint());
																	
																	tablePatchesObjects.RowDoubleClicked(iRow);
																}
															}
														}
													});
				
				tablePatchesObjects.GetWidget().setPreferredSize(new Dimension(500,125));
				
				panelPatchesObjects = new JPanel(new GridBagLayout());
				panelPatchesObjects.add(tablePatchesObjects.GetWidget(), ct);
				temp_panel.add(panelPatchesObjects, ct);
		
		//Third objects service packs list
		tableServicePackObjects = new DataTableSorting(null, console, "PersistencySPList", false)
		{
			public Vector GetActionLayer(int iRow) {return null;}
			
			public void RowsSelected(Vector vSelectedRows)
			{
				super.RowsSelected(vSelectedRows);
								
				if (buttonRemove != null)
					buttonRemove.setEnabled(true);
			}
			
			public ImageIcon GetRowIcon(int iRow)
			{
				return (ImageIcon)colSPIcon.GetAt(iRow);
			}
			
			public void RowDoubleClicked(int iRow)
			{
			}
		};

		// The order must match the service pack Add branch: product, service pack name, status,
		// device count and file size, then the hidden ID, icon and languages, eight values.
		colSPObjectsProduct = tableServicePackObjects.AddColumn(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_PRODUCTNAME));
		tableServicePackObjects.AddColumn(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_SPNAME));
		tableServicePackObjects.AddColumn(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_STATUS), Handler.AGTMOD_PATCHMANAGER_PARAM_STATUS);
		colSPDeviceCount = tableServicePackObjects.AddColumn(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_DEVICECOUNT), Handler.AGTMOD_PATCHMANAGER_PARAM_DEVICECOUNT);
		tableServicePackObjects.AddColumn(WidgetLocale.Lookup(Handler.DB_PARAM_FILESIZE), Handler.DB_PARAM_FILESIZE);
		colSPObjectsID = tableServicePackObjects.AddHiddenColumn("");
		colSPIcon = tableServicePackObjects.AddHiddenColumn("");
		colSPSupportedLanguages = tableServicePackObjects.AddHiddenColumn("");
		
		tableServicePackObjects.GetWidget().setPreferredSize(new Dimension(500,125));
		
		panelServicePackObjects = new JPanel(new GridBagLayout());		
		panelServicePackObjects.add(tableServicePackObjects.GetWidget(), ct);
		temp_panel.add(panelServicePackObjects, ct);
	
		//panels elements
		ct.gridx = 0;
		ct.gridy = 0;
		ct.insets = new Insets(5, 5, 5, 5);		
		
		// Source panel for bulletins: a header panel on top and the paged bulletin table below,
		// inside an etched border.
		panelBulletin = new JPanel(new GridBagLayout());
		panelBulletin.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
		
		GridBagConstraints ctl = new GridBagConstraints();
		ctl.gridx = 0;
		ctl.gridy = 0;
		ctl.gridwidth = 1;
		ctl.weightx = 1.0;
		ctl.weighty = 1.0;
		ctl.fill = GridBagConstraints.NONE;
		ctl.anchor = GridBagConstraints.NORTHWEST;
		ctl.insets = new Insets(5, 5, 5, 5);		
		
		// The source list of bulletins the user can pick from. Its rows feed the bulletin Add
		// branch through the column getters.
		tableBulletinsList = new DataTableBulletin(null, console, "Persistency.DAPatchManagerCN.tableBulletinsListWizard", Integer.valueOf(0),
													"", null, false, Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_TYPE_WIZARD, false)
		{
			public Vector GetActionLayer(int iRow) {return null;}
			
			// Reloads only when a sorting column name is set. It clears the rows and fetches one
			// page starting at the current base row. If the page has rows, it adds them and
			// disables Add, because the old selection is gone, before running the base reload. An
			// empty page leaves the table cleared, and the base reload is skipped.
			public void Reload()
			{
				String sortingName = GetSortingInternalName();
	
				if ((sortingName != null) && (sortingName.length() != 0))
				{
					RemoveAllRows();
	
					Vector vecRows = GetData(new Integer(GetCurrentBaseRowIndex()), new Integer(GetRowCountPerPage()), true);
	
					if ((vecRows != null) && (vecRows.size() != 0))
					{
						AddListRow(vecRows);
	
						buttonAdd.setEnabled(false);
						
						SuperReload();
					}
				}
			}
			
			// GetBulletins fills the two wrappers with the page's bulletins and the record count.
			// Both are kept in the inherited fields before the formatted rows are returned, so
			// other inherited code can use them.
			public Vector GetData(Integer iBaseRow, Integer iMaxSize, boolean fFormatted)
			{				
				final VectorWrapper vecSelectedRows = new VectorWrapper();
				final VectorWrapper vecRecordCount = new VectorWrapper();
				
				GetBulletins(iBaseRow, iMaxSize, vecSelectedRows, vecRecordCount);
				
				// Keep the fetched bulletins and record count
				vecBulletins = vecSelectedRows.vector;
				vecCount = vecRecordCount.vector;
	
				return GetFormattedData(fFormatted, vecSelectedRows.vector);
			}
			
			// Picking any source bulletin enables Add. The Add branch then copies every selected
			// row.
			public void RowsSelected(Vector vSelectedRows)
			{
				super.RowsSelected(vSelectedRows);
								
				if (buttonAdd != null)
					buttonAdd.setEnabled(true);
			}
			
			public void RowDoubleClicked(int iRow)
			{
				Integer iID = (Integer)colBulletinId.GetAt(iRow);
				Integer iEffectedDuties = (Integer)colDeviceCount.GetAt(iRow);
				String sPatchNumber = (String)colPatchNumber.GetAt(iRow);
				new PatchManagementPremiumBulletinPropertiesPopup(GetConsole(), iID, null, iEffectedDuties, sPatchNumber, false).setVisible(true);				
			}
		};
		
		tcm = tableBulletinsList.GetSpreadsheetWidget().getColumnModel();
		tcm.getColumn(0).setMaxWidth(25);
		tcm.getColumn(0).setMinWidth(25);
		tcm.getColumn(0).setResizable(false);
		// The bulletin source list sorts on column 3 by default.
		tableBulletinsList.SetSortingColumnNumber(3);
		tableBulletinsList.SetSortingOrder(true);
		
		panelBulletin.add(tableBulletinsList.GetHeaderPanel(), ctl);
		
		tableBulletinsList.GetWidget().setPreferredSize(new Dimension(500,175));
		
		tableBulletinsList.AddMouseListener(new MouseAdapter()
				{
					public void mouseClicked(MouseEvent e)
					{
						if (e.getClickCount() == 1)
						{
							int iPoint = tableBulletinsList.GetSpreadsheetWidget().columnAtPoint(e.getPoint());
							
							if (iPoint == 0)
							{
								int iRow = tableBulletinsList.GetSpreadsheetWidget().rowAtPoint(e.getPoint());
								tableBulletinsList.RowDoubleClicked(iRow);
							}
						}
					}
				});
		
		ctl.gridy = 1;
		ctl.weightx = 1.0;
		ctl.fill = GridBagConstraints.BOTH;
		ctl.anchor = GridBagConstraints.NORTHWEST;
		panelBulletin.add(tableBulletinsList.GetWidget(), ctl);
		// panelBulletin, panelPatches and panelService all take the same cell of the left panel,
		// so only the visible one shows.
		panel.add(panelBulletin, ct);
		
		// Patches
		ct.gridx = 0;
		ct.gridy = 0;
		ct.insets = new Insets(5, 5, 5, 5);		
		
		panelPatches = new JPanel(new GridBagLayout());
		panelPatches.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
		
		ctl = new GridBagConstraints();
		ctl.gridx = 0;
		ctl.gridy = 0;
		ctl.gridwidth = 1;
		ctl.weightx = 1.0;
		ctl.weighty = 1.0;
		ctl.fill = GridBagConstraints.NONE;
		ctl.anchor = GridBagConstraints.NORTHWEST;
		ctl.insets = new Insets(5, 5, 5, 5);		
		
		// The source list of patches. Its Reload follows the same page, clear and disable-Add
		// pattern as the bulletin list, but it calls the superclass Reload directly.
		tablePatchesList = new DataTablePatchByKB(null, console, "Persistency.DAPatchManagerCN.tablePatchesList", 0, Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_TYPE_WIZARD, false)
								{
										public Vector GetActionLayer(int iRow) {return null;}
										
										public void Reload()
										{
											String sortingName = GetSortingInternalName();
							
											if ((sortingName != null) && (sortingName.length() != 0))
											{
												RemoveAllRows();
							
												Vector vecRows = GetData(new Integer(GetCurrentBaseRowIndex()), new Integer(GetRowCountPerPage()), true);
							
												if ((vecRows != null) && (vecRows.size() != 0))
												{
													AddListRow(vecRows);
							
													buttonAdd.setEnabled(false);
													
													super.Reload();
												}
											}
										}										
										
										public void RowsSelected(Vector vSelectedRows)
										{
											super.RowsSelected(vSelectedRows);
																
											if (buttonAdd != null)
												buttonAdd.setEnabled(true);
										}};
										
		tcm = tablePatchesList.GetSpreadsheetWidget().getColumnModel();
		tcm.getColumn(0).setMaxWidth(25);
		tcm.getColumn(0).setMinWidth(25);
		tcm.getColumn(0).setResizable(false);
		tablePatchesList.SetSortingColumnNumber(1);
		tablePatchesList.SetSortingOrder(true);
		// The patch list is loaded here at build time. That is why iReloadSelection starts at 2
		// and the patches mode never reloads on a switch.
		tablePatchesList.Reload();
										
		panelPatches.add(tablePatchesList.GetHeaderPanel(), ctl);
		
		tablePatchesList.GetWidget().setPreferredSize(new Dimension(500,175));
		
		tablePatchesList.AddMouseListener(new MouseAdapter()
				{
					public void mouseClicked(MouseEvent e)
					{
						if (e.getClickCount() == 1)
						{
							int iPoint = tablePatchesList.GetSpreadsheetWidget().columnAtPoint(e.getPoint());
							
							if (iPoint == 0)
							{
								int iRow = tablePatchesList.GetSpreadsheetWidget().rowAtPoint(e.getPoint());
								tablePatchesList.RowDoubleClicked(iRow);
							}
						}
					}
				});
		
		ctl.gridy = 1;
		ctl.weightx = 1.0;
		ctl.fill = GridBagConstraints.BOTH;
		ctl.anchor = GridBagConstraints.NORTHWEST;
		panelPatches.add(tablePatchesList.GetWidget(), ctl);
		panel.add(panelPatches, ct);
		
		// Service packs
		panelService = new JPanel(new GridBagLayout());
		panelService.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
		
		// The service pack filters sit in a titled box: a product combo and an affected-device
		// checkbox, with the Find button placed below it in panelService.
		JPanel filterPanel = new JPanel(new GridBagLayout());
		GridBagConstraints filterPanelConstraints = new GridBagConstraints();
		
		filterPanelConstraints.gridx = 0;
		filterPanelConstraints.gridy = 0;
		filterPanelConstraints.weightx = 0.0;
		filterPanelConstraints.fill = GridBagConstraints.BOTH;
		filterPanelConstraints.anchor = GridBagConstraints.NORTHWEST;
		filterPanelConstraints.insets = new Insets(5, 5, 5, 5);		
		
		GridBagConstraints panelConstraints = new GridBagConstraints();
		
		panelConstraints.gridx = 0;
		panelConstraints.gridy = 0;
		filterPanelConstraints.weightx = 4.0;
		filterPanelConstraints.fill = GridBagConstraints.HORIZONTAL;
		panelConstraints.insets = new Insets(5, 5, 5, 5);		
		panelConstraints.anchor = GridBagConstraints.CENTER;
		
		TitledBorder titledBorder = BorderFactory.createTitledBorder(WidgetLocale.Lookup("Filters"));
    	titledBorder.setTitleFont(DefaultFontPB);
    	filterPanel.setBorder(BorderFactory.createCompoundBorder(titledBorder, BorderFactory.createEmptyBorder(2, 5, 2 ,5)));
    	filterPanel.setMinimumSize(new Dimension(150, 50));
		panelService.add(filterPanel, panelConstraints);
		
		// Filter : software products
		Vector vecList = new Vector();
		
		// Add "All" as a filter
		vecProductIDList.add(new Integer(0));
		vecList.add(WidgetLocale.Lookup("All"));
		
		//Filling the products list
		Hashtable hIn = new Hashtable();
		// The product family request is flagged for service packs.
		hIn.put(Handler.AGTMOD_PATCHMANAGER_PARAM_SERVICEPACK, new Boolean(true));
		
		// If the action fails or returns no values, the combo offers only "All" and Find always
		// sends product ID 0.
		if (agent.PerformAction("V64DbPatchManagementPremiumGetProductFamilyList", hIn))
		{
			Vector vecProductsID = agent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
			
			if (vecProductsID != null)
			{
				for (int ii = 0; ii < vecProductsID.size(); ii++)
				{	
					Hashtable hElement = (Hashtable)vecProductsID.elementAt(ii);			
					Integer iProductFamilyID = (Integer)hElement.get(Handler.AGTMOD_PATCHMANAGER_PARAM_PRODUCTFAMILYID);
					
					// Each returned family adds one ID and one name at the same index. With two
					// families returned, the combo has three entries, and index 2 maps to the
					// second family's ID.
					vecProductIDList.add(iProductFamilyID);
					vecList.add((String)hElement.get(Handler.AGTMOD_PATCHMANAGER_PARAM_PRODUCTFAMILYNAME));					
				}
			}
		}
				
		filterPanel.add(new JLabel(WidgetLocale.Lookup("_NODENAME_PATCHMANAGEMENTPREMIUMSPBYPRODUCT_")), filterPanelConstraints);
		
		comboProductList = new JComboBox(vecList);
		comboProductList.setUI(new MetalComboBoxUI());
		comboProductList.setEditable(false);
		comboProductList.setPreferredSize(new Dimension(180, 20));
		// "All" is selected first, so a Find before any choice uses product ID 0.
		comboProductList.setSelectedIndex(0);// Default selection
		comboProductList.setMinimumSize(new Dimension(180, 20));
		new BalloonTip(comboProductList, "_NODENAME_PATCHMANAGEMENTPREMIUMBULLETINBYPRODUCT_");
		
		filterPanelConstraints.gridx = 1;
		filterPanelConstraints.weightx = 0.0;
		filterPanelConstraints.fill = GridBagConstraints.NONE;
		filterPanelConstraints.insets = new Insets(5, 5, 5, 5);		
		filterPanel.add(comboProductList, filterPanelConstraints);
		
		//Filter : Affected device
		cbAffectedDevice = new JCheckBox(WidgetLocale.Lookup("_MISC_BULLETIN_AFFECTED_DEVICE_") + "  ");
		cbAffectedDevice.setHorizontalTextPosition(SwingConstants.RIGHT);
		// The box starts checked, matching SetAffectedDevicesOnly(true) on the service pack table
		// below. The first load and the checkbox therefore agree.
		cbAffectedDevice.setSelected(true);
		new BalloonTip(cbAffectedDevice, "_MISC_BULLETIN_AFFECTED_DEVICE_");
		filterPanelConstraints.gridx = 2;
		filterPanelConstraints.gridy = 0;
		filterPanelConstraints.weightx = 0.0;
		filterPanelConstraints.anchor = GridBagConstraints.NORTHEAST;
		filterPanelConstraints.fill = GridBagConstraints.HORIZONTAL;
		filterPanelConstraints.insets = new Insets(5, 10, 5, 5);
		filterPanel.add(cbAffectedDevice, filterPanelConstraints);
		
		//Find button
		buttonSearch = new JButton(WidgetLocale.Lookup("_ACTION_FIND_"));
		buttonSearch.addActionListener(this);
		buttonSearch.setMinimumSize(new Dimension(100, 22));
		buttonSearch.setPreferredSize(new Dimension(100, 22));
		buttonSearch.setFont(new Font(console.GetPreference("RowFontType"), Font.BOLD, console.GetPreferenceInteger("RowFontHeight")+1));
		buttonSearch.setActionCommand(EVENT_FIND);
		buttonSearch.setToolTipText(WidgetLocale.Lookup("_ACTION_LAUNCHFIND_"));
		
		filterPanelConstraints.gridx = 1;
		filterPanelConstraints.weightx = 1.0;
		filterPanelConstraints.fill = GridBagConstraints.NONE;
		filterPanelConstraints.anchor = GridBagConstraints.CENTER;
		filterPanelConstraints.insets = new Insets(5, 10, 5, 5);
		panelService.add(buttonSearch, filterPanelConstraints);
		
		// The source list of service packs. It is not loaded here; the first switch to service
		// pack mode reloads it, and each Find reloads it again.
		dataTableServicePack = new DataTableServicePack(null, console, "PersistencySPList", 0, "", 0, false){
			public void RowsSelected(Vector vSelectedRows)
			{
				super.RowsSelected(vSelectedRows);				
				
				if (buttonAdd != null)
					buttonAdd.setEnabled(true);
			}
		};
		
		dataTableServicePack.SetAffectedDevicesOnly(true);//Only display affected devices by default
		dataTableServicePack.GetWidget().setPreferredSize(new Dimension(500, 175));
		
		filterPanelConstraints.gridx = 0;
		filterPanelConstraints.gridy = 2;
		filterPanelConstraints.gridwidth = 2;
		filterPanelConstraints.weightx = 1.0;
		filterPanelConstraints.weighty = 1.0;
		filterPanelConstraints.fill = GridBagConstraints.BOTH;
		filterPanelConstraints.anchor = GridBagConstraints.CENTER;
		filterPanelConstraints.insets = new Insets(15, 5, 5, 5);
		
		panelService.add(dataTableServicePack.GetWidget(), filterPanelConstraints);		
			
		
		//Start with it invisible till we select
		panel.add(panelService, ct);
		// Only the bulletin pair is left visible here, but initComponents then clicks the patches
		// radio, so the panel actually opens on patches.
		panelService.setVisible(false);
		panelServicePackObjects.setVisible(false);
		panelPatches.setVisible(false);
		panelPatchesObjects.setVisible(false);
		panelBulletin.setVisible(true);
		panelBulletinObjects.setVisible(true);
		
		// Name this panel
		setName(BULLETINPANEL);
	}
	
	/**
	 * Returns the chosen-list table of the current mode. If neither bulletins nor patches is
	 * selected, the service pack table is returned.
	 */
	public DataTableSorting GetUpperTable()
	{
		if (radioBulletinsOnly.isSelected())
		{
			return tableBulletinObjects;
		}
		else if (radioPatchesOnly.isSelected())
		{			
			return tablePatchesObjects;
		}
		else
		{
			return tableServicePackObjects;
		}
	}
	
	public void FillInComponents()
	{
		// Override to complete the component display
	}
	
	/**
	 * Fills the download-and-apply request for the group and the current user. The object ID lists
	 * come from the vectors that PrepareLanguages rebuilds, so calling this on its own can send
	 * stale or empty lists.
	 */
	public void FillRequest(Hashtable hashDetail)
	{
		hashDetail.put(Handler.AGTMOD_PATCHMANAGER_PARAM_ADDPATCHFROMGROUP, new Integer(1));
		hashDetail.put(Handler.DB_PARAM_PATCHGROUPID, iPatchGroupID);
		hashDetail.put(Handler.DB_PARAM_ADMINID, console.GetCurrentUserId());
		
		// Language IDs are sent only after the language popup was closed with OK. Before that,
		// hLanguageSelection is null and the key is left out.
		if ((hLanguageSelection != null) && (!hLanguageSelection.isEmpty()))
			hashDetail.put(Handler.AGTMOD_PATCHMANAGER_PARAM_LANGUAGEID, (Vector)hLanguageSelection.get(Handler.AGTMOD_PATCHMANAGER_PARAM_LANGUAGEID));
		
		// When no objects are chosen, no ID key is sent at all. The key used depends on the mode,
		// so exactly one of the bulletin, patch or service pack keys is present.
		if ((vecObjectIDs != null) && (!vecObjectIDs.isEmpty()))
		{			
			if (radioBulletinsOnly.isSelected())
			{
				hashDetail.put(Handler.AGTMOD_PATCHMANAGER_PARAM_BULLETINID, vecObjectIDs);
			}
			else if (radioPatchesOnly.isSelected())
			{
				hashDetail.put(Handler.AGTMOD_PATCHMANAGER_PARAM_PATCHID, vecObjectIDs);
				// For patches, the versions vector is parallel to the ID vector, one version
				// string per chosen patch in table order.
				hashDetail.put(Handler.AGTMOD_PATCHMANAGER_PARAM_VERSION, vecPatchVersions);
			}
			else if (radioServicePacksOnly.isSelected())
			{
				hashDetail.put(Handler.AGTMOD_PATCHMANAGER_PARAM_SERVICEPACKID, vecObjectIDs);
				
				if ((vecProductNames != null) && (!vecProductNames.isEmpty()))
					hashDetail.put(Handler.AGTMOD_PATCHMANAGER_PARAM_PRODUCTNAMES, vecProductNames);				
			}	
		}
		
		// Assign-affected is sent as 1 when checked and left out when unchecked, not sent as 0.
		if (cbAssignAffected.isSelected())
			hashDetail.put(Handler.AGTMOD_PATCHMANAGER_PARAM_ASSIGNAFFECTEDDEVICE, new Integer(1));
		
		// The affected-device flag is always sent, as 1 or 0. It comes from the filter checkbox of
		// whichever source list the current mode uses.
		if (radioBulletinsOnly.isSelected())
			hashDetail.put(Handler.AGTMOD_PATCHMANAGER_PARAM_PATCHAFFECTEDDEVICE, (tableBulletinsList.GetCbAffectedDevices().isSelected() ? new Integer(1) : new Integer(0)));
		else if (radioPatchesOnly.isSelected())
			hashDetail.put(Handler.AGTMOD_PATCHMANAGER_PARAM_PATCHAFFECTEDDEVICE, (tablePatchesList.GetCbAffectedDevices().isSelected() ? new Integer(1) : new Integer(0)));
		else
			hashDetail.put(Handler.AGTMOD_PATCHMANAGER_PARAM_PATCHAFFECTEDDEVICE, (cbAffectedDevice.isSelected() ? new Integer(1) : new Integer(0)));
		
		// Automatic activation follows the same rule: 1 when checked, absent otherwise.
		if (cbActivateRule.isSelected())
			hashDetail.put(Handler.DB_PARAM_ACTIVATION_AUTOMATIC, new Integer(1));
	}
	
	/**
	 * Reports the flag kept by the Add and Remove branches. It is false after any Add, even one
	 * that added only duplicates, and true again once Remove empties the chosen table.
	 */
	public boolean ListIsEmpty()
	{
		return fIsEmpty;
	}
	
	/**
	 * Rebuilds the object ID, language and version vectors from the chosen table of the current
	 * mode. It marks a language step as needed when any row has a zero device count. It then sends
	 * the download-and-apply request unless the language step is cancelled.
	 */
	public boolean PrepareLanguages()
	{		
		fNeedsLanguage = false;
		
		// The device count is compared as text with "0", so an Integer 0 or the string "0" both
		// match.
		String sDeviceCount = new String("0");
		Vector vecCount = new Vector();
		Vector vecLanguages = new Vector();
		Vector vecObjectName = new Vector();
		
		if (radioBulletinsOnly.isSelected())
		{
			// The shared vectors are cleared first, so FillRequest sees only the rows currently in
			// the chosen table.
			vecObjectIDs.clear();
			vecSupportedLanguages.clear();
			vecPatchVersions.clear();			
			
			
			for (int ii = 0; ii < tableBulletinObjects.GetRowCount(); ii++)
			{
				vecObjectIDs.add((Integer)colBulObjectsID.GetAt(ii));
				vecSupportedLanguages.add((Integer)colBulSupportedLanguages.GetAt(ii));
				
				// Rows with a zero device count are also gathered into hSelectedPatches. For
				// example, three chosen bulletins with counts 5, 0 and 0 give three IDs in
				// vecObjectIDs but two IDs and two language entries in hSelectedPatches.
				if (colBulDeviceCount.GetAt(ii).toString().equals(sDeviceCount))				
				{
					fNeedsLanguage = true;

					//Language information				
					vecLanguages.add(colBulSupportedLanguages.GetAt(ii));
					// The same vector object is put under the key on every matching row, so the
					// repeated put only re-stores it while the vector grows.
					hSelectedPatches.put(Handler.DB_PARAM_SUPPORTEDLANGUAGES, vecLanguages);
					
					vecCount.add(colBulObjectsID.GetAt(ii));
					hSelectedPatches.put(Handler.AGTMOD_PATCHMANAGER_PARAM_BULLETINID, vecCount);
				}
			}
		}
		else if (radioPatchesOnly.isSelected())
		{
			vecObjectIDs.clear();
			vecSupportedLanguages.clear();
			vecPatchVersions.clear();
			Vector vecVersions = new Vector();
			
			for (int ii = 0; ii < tablePatchesObjects.GetRowCount(); ii++)
			{
				vecObjectIDs.add((Integer)colPatchId.GetAt(ii));
				vecSupportedLanguages.add((Integer)colSupportedLanguagesId.GetAt(ii));
				// vecPatchVersions gets the version as a string for the request, while
				// hSelectedPatches gets the raw column value for the download listing.
				vecPatchVersions.add(colPatchesPatchVersion.GetAt(ii).toString());
				
				if (colPatchesDeviceCount.GetAt(ii).toString().equals(sDeviceCount))				
				{
					fNeedsLanguage = true;
					
					//Language information				
					vecLanguages.add(colSupportedLanguagesId.GetAt(ii));
					hSelectedPatches.put(Handler.DB_PARAM_SUPPORTEDLANGUAGES, vecLanguages);
					
					vecCount.add(colPatchId.GetAt(ii));
					hSelectedPatches.put(Handler.AGTMOD_PATCHMANAGER_PARAM_PATCHID, vecCount);
					
					//Versions
					vecVersions.add(colPatchesPatchVersion.GetAt(ii));
					hSelectedPatches.put(Handler.AGTMOD_PATCHMANAGER_PARAM_VERSION, vecVersions);
				}
			}
		}
		else if (radioServicePacksOnly.isSelected())
		{
			vecObjectIDs.clear();
			vecProductNames.clear();
			vecSupportedLanguages.clear();
			vecPatchVersions.clear();			
			
			for (int ii = 0; ii < tableServicePackObjects.GetRowCount(); ii++)
			{
				vecObjectIDs.add((Integer)colSPObjectsID.GetAt(ii));
				// Product names are kept parallel to the service pack IDs. FillRequest sends them
				// only when the list is not empty.
				vecProductNames.add((String)colSPObjectsProduct.GetAt(ii));
				vecSupportedLanguages.add((Integer)colSPSupportedLanguages.GetAt(ii));
				
				if (colSPDeviceCount.GetAt(ii).toString().equals(sDeviceCount))				
				{
					fNeedsLanguage = true;

					//Language information				
					vecLanguages.add(colSPSupportedLanguages.GetAt(ii));
					hSelectedPatches.put(Handler.DB_PARAM_SUPPORTEDLANGUAGES, vecLanguages);
					
					vecCount.add(colSPObjectsID.GetAt(ii));
					hSelectedPatches.put(Handler.AGTMOD_PATCHMANAGER_PARAM_SERVICEPACKID, vecCount);
					
					//Product name
					vecObjectName.add(colSPObjectsProduct.GetAt(ii));
					hSelectedPatches.put(Handler.AGTMOD_PATCHMANAGER_PARAM_PRODUCTNAMES, vecObjectName);
				}
			}
		}
		
		
		// The language step runs only when a zero-count row was found. If ShowLanguages returns
		// false, no request is built or sent and the method still returns true.
		if (!fNeedsLanguage || ShowLanguages())
		{
			Hashtable hIn = new Hashtable();					
			FillRequest(hIn);
			
			if (!agent.PerformAction("V64DbPatchManagementPremiumDownloadAndApply", hIn))
			{
				// A failed request is written to standard output (the proxy shows the errors of its
				// popup list), and the caller gets false; another error code is shown below.
				System.out.println("***** FAILED TO SET DOWNLOAD AND APPLY *****");
				return false;
			}
			else if (agent.GetLatestResult() != 0)
			{
				// A nonzero result code is turned into a lookup key. For example, a result of 12
				// shows the text for "_ERRORCODE_12_".
				OptionPane.ShowMessageDialog(console, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_" + agent.GetLatestResult() + "_"), OptionPane.ERROR_MESSAGE);
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Asks the user for languages that cover the zero-count objects, then shows the list of files
	 * to download. It returns true only if both popups end with OK.
	 */
	private boolean ShowLanguages()
	{
		//Language panel
		Hashtable hLanguage = new Hashtable();
		// Only the supported languages of the zero-count rows are passed to the language panel,
		// not those of every chosen row.
		hLanguage.put(Handler.DB_PARAM_SUPPORTEDLANGUAGES, (Vector)hSelectedPatches.get(Handler.DB_PARAM_SUPPORTEDLANGUAGES));
		
		languagesPanel = new PMLanguagesPanel(console, agent, hLanguage);
			
		PopupBase popup = new PopupBase("_WINTITLE_PROPERTIES_SELECTLANGUAGES_", PopupBase.OK_CANCEL_BUTTONS,
				console, "_POPUP_SELECTLANGUAGES_SUBTITLE_")
		{				
			// The selection is stored before the window closes, and iClose is set to YES so
			// GetHowClosed reports OK. ListPatchesToDownload later reads the language IDs from
			// hLanguageSelection.
			public void OkClicked()
			{
				hLanguageSelection = new Hashtable();
				languagesPanel.FillRequest(hLanguageSelection);
				
				iClose = OptionPane.YES_OPTION;
				
				CloseWindow();
			}
			
			// Cancel closes without touching hLanguageSelection or iClose, so the check below
			// takes the else branch.
			public void CancelClicked()
			{
				CloseWindow();
			}
		};
		
		popup.GetPanel().add(languagesPanel, BorderLayout.CENTER);
		popup.setVisible(true);				
		
		// GetHowClosed is read right after setVisible returns, so the result reflects the button
		// the user pressed.
		if (popup.GetHowClosed() == OptionPane.YES_OPTION)
		{
			if (!ListPatchesToDownload())
			{				
				agent = null;
				return false;
			}
		}	
		else
		{			
			agent = null;
			return false;
		}
		
		return true;
	}
	
	/**
	 * Asks the agent which files the zero-count objects need in the chosen languages and shows
	 * them for confirmation. It returns true only when that confirmation, or the no-files warning,
	 * ends with YES.
	 */
	private boolean ListPatchesToDownload()
	{
		DataTable dt = new DataTable(console){
			public ImageIcon GetRowIcon(int iRow)
			{
				return IconTable.LoadImageIcon("patchmanagement/patch_gray.gif");								
			}
			
			// Column 0 gets the gray patch icon, and the availability column gets a yes or no icon
			// by matching its text with the localized yes. Other columns get null.
			public ImageIcon GetRowIcon(int iRow, int iColumn)
			{
				String sColumnText = GetModelColumnName(iColumn);
				
				if (iColumn == 0)
				{
					return GetRowIcon(iRow);
				}
				else if (sColumnText.equals(WidgetLocale.Lookup("_MISC_AVAILABILITY_")))
					{
						String sIsAvailable = GetSpreadsheetWidget().getValueAt(iRow, iColumn).toString();						
						
						if (sIsAvailable.equals(WidgetLocale.Lookup("_MISC_YES_")))
						{
							return IconTable.LoadImageIcon("yes.png");	
						}
						else
						{
							return IconTable.LoadImageIcon("no.png");	
						}
					}
				else
					return null;							
			}};
		
		// The product column exists only for service packs. The row loop below adds a product
		// value under the same test, keeping the cells aligned with the headings.
		if (hSelectedPatches.containsKey(Handler.AGTMOD_PATCHMANAGER_PARAM_SERVICEPACKID))
			dt.AddColumn(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_PRODUCTNAME));

		dt.AddColumn(WidgetLocale.Lookup("_COLNAME_NAME_"));
		dt.AddColumn(WidgetLocale.Lookup(Handler.DB_PARAM_LANGUAGE));
		dt.AddColumn(WidgetLocale.Lookup(Handler.DB_PARAM_FILESIZE));
		dt.AddColumn(WidgetLocale.Lookup("_MISC_AVAILABILITY_"));						
		
		// This listing uses the console's agent proxy, not the agent field that PrepareLanguages
		// sends the apply request through.
		AgentXmlProxy agentCommon = console.GetAgentProxy();
		Hashtable hIn;			
		int iCount = 0;
		
		// Are we applying the affected devices list
		hIn = new Hashtable();
		
		//Filter for affected
		if (radioBulletinsOnly.isSelected())
		{
			hIn.put(Handler.AGTMOD_PATCHMANAGER_PARAM_AFFECTEDDEVICESONLY, tableBulletinsList.GetCbAffectedDevices().isSelected() ? new Integer(1) : new Integer(0));
		}
		else if (radioPatchesOnly.isSelected())
		{
			hIn.put(Handler.AGTMOD_PATCHMANAGER_PARAM_AFFECTEDDEVICESONLY, tablePatchesList.GetCbAffectedDevices().isSelected() ? new Integer(1) : new Integer(0));
		}
		else
		{
			hIn.put(Handler.AGTMOD_PATCHMANAGER_PARAM_AFFECTEDDEVICESONLY, cbAffectedDevice.isSelected() ? new Integer(1) : new Integer(0));
		}
		
		// Populate the required parameters from the selected package list.		
		if (hSelectedPatches.containsKey(Handler.AGTMOD_PATCHMANAGER_PARAM_SERVICEPACKID))
		{
			hIn.put(Handler.AGTMOD_PATCHMANAGER_PARAM_SERVICEPACKID, (Vector)hSelectedPatches.get(Handler.AGTMOD_PATCHMANAGER_PARAM_SERVICEPACKID));
			hIn.put(Handler.AGTMOD_PATCHMANAGER_PARAM_PRODUCTNAMES, (Vector)hSelectedPatches.get(Handler.AGTMOD_PATCHMANAGER_PARAM_PRODUCTNAMES));
		}
		else if (hSelectedPatches.containsKey(Handler.AGTMOD_PATCHMANAGER_PARAM_PATCHID))
			hIn.put(Handler.AGTMOD_PATCHMANAGER_PARAM_PATCHID, (Vector)hSelectedPatches.get(Handler.AGTMOD_PATCHMANAGER_PARAM_PATCHID));
		else
			hIn.put(Handler.AGTMOD_PATCHMANAGER_PARAM_BULLETINID, (Vector)hSelectedPatches.get(Handler.AGTMOD_PATCHMANAGER_PARAM_BULLETINID));
				
		// hLanguageSelection is set by the language popup's OK handler, which always runs before
		// this method is called.
		hIn.put(Handler.AGTMOD_PATCHMANAGER_PARAM_LANGUAGEID, (Vector)hLanguageSelection.get(Handler.AGTMOD_PATCHMANAGER_PARAM_LANGUAGEID));
		
		if (agentCommon.PerformAction("V64DbPatchManagementPremiumGetListOfPatchesToDownload", hIn))
		{
			Vector vecAppliedTo = agentCommon.GetFieldAsVector(Handler.AGTMOD_PATCHMANAGER_PARAM_PATCHNAME);
			
			if (vecAppliedTo == null)
			{
				ImageIcon icon = null;
				OptionPane.ShowMessageDialog(console, WidgetLocale.Lookup("_MESSAGEBOXTITLE_WARNING_"), 
						WidgetLocale.Lookup("_MESSAGEBOX_PATCHGROUP_COULDNOTFETCHLISTOFPATCHESTODOWNLOAD_"), JOptionPane.WARNING_MESSAGE);
				
				return false;
			}
			
			// Total is read from the first element of its field and shown in the popup
			// description. It may differ from the number of rows listed.
			iCount = ((Integer)agentCommon.GetFieldAsVector("Total").elementAt(0)).intValue();
			
			// build the table 		
			for (int ii = 0; ii < vecAppliedTo.size(); ii++)
			{			
				String sName = (String)vecAppliedTo.elementAt(ii);
				String sLanguage = WidgetLocale.Lookup((String)agentCommon.GetFieldAsVector(Handler.AGTMOD_PATCHMANAGER_PARAM_LANGUAGEID).elementAt(ii));
				String sAvailability = (((Boolean)agentCommon.GetFieldAsVector(Handler.DB_PARAM_ISAVAILABLE).elementAt(ii)).booleanValue() ? WidgetLocale.Lookup("_MISC_YES_") : WidgetLocale.Lookup("_MISC_NO_"));
				Integer sSize = (Integer)agentCommon.GetFieldAsVector(Handler.DB_PARAM_FILESIZE).elementAt(ii);
				
				Vector vecElement = new Vector();
				
				if (hSelectedPatches.containsKey(Handler.AGTMOD_PATCHMANAGER_PARAM_SERVICEPACKID))
					vecElement.add((String)agentCommon.GetFieldAsVector(Handler.AGTMOD_PATCHMANAGER_PARAM_PRODUCTNAME).elementAt(ii));
				
				vecElement.add(sName);
				vecElement.add(sLanguage);
				// The byte size is converted to display text by SizeConverter before it is added.
				vecElement.add(SizeConverter.Convert(sSize.intValue()));
				vecElement.add(sAvailability);
				
				dt.AddRow(vecElement);
			}
		}
		
		PopupBase popup = null;		
		int iSelection = 1;
		String sDescription;
		// The total is wrapped as a description argument. For example, a total of 7 becomes "{7}".
		String sDescriptionArguments = "{" + iCount + "}";
		
		// With rows, a list popup asks for confirmation. With none, including when the listing
		// action failed, a confirm dialog warns that there is nothing to download. Either way,
		// only YES_OPTION lets the caller go on.
		if (dt.GetRowCount() > 0)
		{
			sDescription = WidgetLocale.TranslateDescriptionField(WidgetLocale.Lookup("_POPUP_DESCRIPTION_LISTOFPATCHESTODOWNLOAD_"),
																	sDescriptionArguments,"");
			popup = new PopupBase("_POPUP_LISTOFPATCHESTODOWNLOAD_SUBTITLE_", PopupBase.OK_CANCEL_BUTTONS,
									console, sDescription)
			{				
				public void OkClicked()
				{								
					CloseWindow();
				}
			};
			popup.GetPanel().add(dt.GetWidget());
			
			popup.setPreferredSize(new Dimension(500,500));
			Dimension ss = Toolkit.getDefaultToolkit().getScreenSize();
			Dimension sd = popup.getPreferredSize();
			// The popup is centered on the screen. For a 1920 by 1080 screen and a 500 by 500
			// popup, it is placed at 710, 290.
			popup.setLocation( (int) ((ss.width / 2) - (sd.getWidth() / 2)), (int) ((ss.height / 2) - (sd.getHeight() / 2)) );				
			popup.setVisible(true);
			
			iSelection = popup.GetHowClosed();
		}
		else
		{
			// Error message
			iSelection = OptionPane.ShowConfirmDialog(console, WidgetLocale.Lookup("_MESSAGEBOXTITLE_WARNING_"),
					WidgetLocale.Lookup("_MESSAGEBOX_PATCHGROUP_NOPATCHESTODOWNLOAD_"), JOptionPane.WARNING_MESSAGE);
		}
		
		// iSelection starts at 1 and is always replaced by one of the two branches before this
		// test.
		if (iSelection != OptionPane.YES_OPTION)
		{
			return false;
		}
		
		return true;
	}
	
	/**
	 * The three getters below expose the chosen-list tables so the parent wizard can inspect them
	 * directly, whatever the current mode is.
	 */
	public DataTableSorting GetTableBulletinObjects()
	{
		return tableBulletinObjects;
	}
	
	public DataTableSorting GetTablePatchesObjects()
	{
		return tablePatchesObjects;
	}
	
	public DataTableSorting GetTableServicePackObjects()
	{
		return tableServicePackObjects;
	}
	
	/**
	 * Mode commands swap which source and chosen panels show, Find refilters the service packs,
	 * and Add and Remove move rows. Add and Remove then forward the event to the parent wizard.
	 */
	public void actionPerformed(ActionEvent e)
	{
		if (e.getActionCommand().equals(EVENT_BULLETINSSELECTION))
		{
			// Bulletins selection
			panelBulletin.setVisible(true);
			panelPatches.setVisible(false);
			panelService.setVisible(false);				
			panelBulletinObjects.setVisible(true);
			panelPatchesObjects.setVisible(false);
			panelServicePackObjects.setVisible(false);
			
			radioBulletinsOnly.setSelected(true);
			radioPatchesOnly.setSelected(false);
			radioServicePacksOnly.setSelected(false);
			buttonAdd.setEnabled(false);
			
			// iReloadSelection has one bit per mode: 0x01 for bulletins, 0x02 for patches (preset)
			// and 0x04 for service packs. Each list loads on its first selection only. For
			// example, 2 becomes 3 after bulletins and 7 after service packs, and later switches
			// reload nothing.
			if ((iReloadSelection & 0x01) != 0x01)
			{
				tableBulletinsList.Reload();
				iReloadSelection |= 0x01;
			}
		}
		else if (e.getActionCommand().equals(EVENT_PATCHESSELECTION))
		{
			// Patches selection
			panelBulletin.setVisible(false);
			panelPatches.setVisible(true);
			panelService.setVisible(false);
			panelBulletinObjects.setVisible(false);
			panelPatchesObjects.setVisible(true);
			panelServicePackObjects.setVisible(false);
			
			radioBulletinsOnly.setSelected(false);
			radioPatchesOnly.setSelected(true);
			radioServicePacksOnly.setSelected(false);
			// Patches need no reload here, because that list was loaded while the panel was built.
			buttonAdd.setEnabled(false);
		}
		else if (e.getActionCommand().equals(EVENT_SERVICEPACKSSELECTION))
		{
			// Service packs selection				
			panelBulletin.setVisible(false);
			panelPatches.setVisible(false);
			panelService.setVisible(true);
			panelBulletinObjects.setVisible(false);
			panelPatchesObjects.setVisible(false);
			panelServicePackObjects.setVisible(true);
			
			radioBulletinsOnly.setSelected(false);
			radioPatchesOnly.setSelected(false);
			radioServicePacksOnly.setSelected(true);
			buttonAdd.setEnabled(false);
			
			if ((iReloadSelection & 0x04) != 0x04)
			{
				dataTableServicePack.Reload();
				iReloadSelection |= 0x04;
			}
		}
		else if (e.getActionCommand().equals(EVENT_FIND))
		{
			// Find
			int iIndex = comboProductList.getSelectedIndex();				
			Integer iProductID = ((Integer)vecProductIDList.elementAt(iIndex));
			dataTableServicePack.SetProductID(iProductID);
			dataTableServicePack.SetAffectedDevicesOnly(cbAffectedDevice.isSelected());
			dataTableServicePack.Reload();
		}
		else if (e.getActionCommand().equals(EVENT_ADD))
		{
			// Add
			if (radioBulletinsOnly.isSelected())
			{
				// Every selected source row is copied to the chosen table unless a row with the
				// same ID is already there. Adding the same bulletin twice leaves a single row.
				Vector vecSelectedRows = tableBulletinsList.GetSelectedRows();
				
				for (int ii = 0; ii < vecSelectedRows.size(); ii++)
				{
					int iIndex = ((Integer)vecSelectedRows.elementAt(ii)).intValue();
					
					Integer iID = (Integer)tableBulletinsList.colBulletinId.GetAt(iIndex);
					String sName = (String)tableBulletinsList.GetBulletinNameColumn().GetAt(iIndex);
					int iDeviceCount = 0;
					int iRow;
					
					// A linear search by ID. If the loop runs to the end, iRow equals the row
					// count, and that is the "not found" signal tested next.
					for (iRow = 0; iRow < tableBulletinObjects.GetRowCount(); iRow++)
					{
						int iExisting = ((Integer)colBulObjectsID.GetAt(iRow)).intValue();
						
						if (iExisting == iID.intValue())
							break;
					}
								
					if (iRow >= tableBulletinObjects.GetRowCount())
					{
						// Not found, add
						Vector vecCols = new Vector();
						
						// The properties icon goes first so that a click on column 0 opens the
						// popup. The remaining values follow the chosen table's column order.
						vecCols.add(IconTable.LoadImageIcon("menus/properties.gif"));
						vecCols.add(sName);
						vecCols.add(tableBulletinsList.GetSeverityColumn().GetAt(iIndex));
						vecCols.add(tableBulletinsList.GetDeviceCountColumn().GetAt(iIndex));
						vecCols.add(tableBulletinsList.GetPatchNumberColumn().GetAt(iIndex));
						vecCols.add(tableBulletinsList.GetTitleColumn().GetAt(iIndex));
						vecCols.add(tableBulletinsList.GetDatePostedColumn().GetAt(iIndex));
						vecCols.add(iID);
						vecCols.add(tableBulletinsList.GetRowIcon(iIndex));
						vecCols.add((Integer)tableBulletinsList.GetSupportedLanguagesColumn().GetAt(iIndex));
						
						tableBulletinObjects.AddRow(vecCols);						
					}
				}
				
				//Disable the other 2 radio buttons
				radioPatchesOnly.setEnabled(false);
				radioServicePacksOnly.setEnabled(false);
				tableBulletinsList.GetCbAffectedDevices().setEnabled(false);//That filter doesnt apply for upper list
			}
			else if (radioPatchesOnly.isSelected())
			{
				Vector vecSelectedRows = tablePatchesList.GetSelectedRows();
				
				for (int ii = 0; ii < vecSelectedRows.size(); ii++)
				{
					int iIndex = ((Integer)vecSelectedRows.elementAt(ii)).intValue();
					
					// Patches are matched on their patch ID column, so two versions listed under
					// different IDs are kept as separate rows.
					Integer iID = (Integer)tablePatchesList.GetPatchIdColumn().GetAt(iIndex);
					String sName = (String)tablePatchesList.GetPatchNameColumn().GetAt(iIndex);
					int iDeviceCount = 0;
					int iRow;
										
					for (iRow = 0; iRow < tablePatchesObjects.GetRowCount(); iRow++)
					{
						int iExisting = ((Integer)colPatchId.GetAt(iRow)).intValue();
						
						if (iExisting == iID.intValue())
							break;
					}
								
					if (iRow >= tablePatchesObjects.GetRowCount())
					{
						// Not found, add
						Vector vecCols = new Vector();
						
						vecCols.add(IconTable.LoadImageIcon("menus/properties.gif"));
						vecCols.add(sName);
						vecCols.add(tablePatchesList.GetPatchVersionColumn().GetAt(iIndex));
						vecCols.add(tablePatchesList.GetBulletinNameColumn().GetAt(iIndex));
						vecCols.add(tablePatchesList.GetSeverityColumn().GetAt(iIndex));
						vecCols.add(tablePatchesList.GetDeviceCountColumn().GetAt(iIndex));
						vecCols.add(tablePatchesList.GetFileSizeColumn().GetAt(iIndex));
						vecCols.add(tablePatchesList.GetCVEIDColumn().GetAt(iIndex));
						vecCols.add(tablePatchesList.GetSQNumberColumn().GetAt(iIndex));
						vecCols.add(tablePatchesList.GetSupercededByColumn().GetAt(iIndex));
						vecCols.add(tablePatchesList.GetTextColumn().GetAt(iIndex));
						vecCols.add(tablePatchesList.GetStatusColumn().GetAt(iIndex));
						vecCols.add(iID);
						vecCols.add((Integer)tablePatchesList.GetSupportedLanguagesColumn().GetAt(iIndex));
						
						tablePatchesObjects.AddRow(vecCols);						
					}
				}
				
				//Disable the other 2 radio buttons
				radioBulletinsOnly.setEnabled(false);
				radioServicePacksOnly.setEnabled(false);
				tablePatchesList.GetCbAffectedDevices().setEnabled(false);//That filter doesnt apply for upper list
			}
			else
			{
				Vector vecSelectedRows = dataTableServicePack.GetSelectedRows();
				
				for (int ii = 0; ii < vecSelectedRows.size(); ii++)
				{					
					int iIndex = ((Integer)vecSelectedRows.elementAt(ii)).intValue();
					// Service packs are matched on their ID alone. The product name is copied so
					// that FillRequest and the download listing can send it.
					Integer iID = (Integer)dataTableServicePack.GetServicePackIDColumn().GetAt(iIndex);
					String sName = (String)dataTableServicePack.GetSpNameColumn().GetAt(iIndex);
					String sProductName = (String)dataTableServicePack.GetProductNameColumn().GetAt(iIndex);
					int iDeviceCount = 0;
					int iRow;
					
					for (iRow = 0; iRow < tableServicePackObjects.GetRowCount(); iRow++)
					{
						int iExisting = ((Integer)colSPObjectsID.GetAt(iRow)).intValue();
						
						if (iExisting == iID.intValue())
							break;
					}
								
					if (iRow >= tableServicePackObjects.GetRowCount())
					{
						// Not found, add
						Vector vecCols = new Vector();
						
						vecCols.add(sProductName);
						vecCols.add(sName);
						vecCols.add(dataTableServicePack.GetStatusColumn().GetAt(iIndex));
						vecCols.add(dataTableServicePack.GetDeviceCountColumn().GetAt(iIndex));
						vecCols.add(dataTableServicePack.GetFileSizeColumn().GetAt(iIndex));
						vecCols.add(iID);
						vecCols.add(dataTableServicePack.GetRowIcon(iIndex));
						vecCols.add((Integer)dataTableServicePack.GetSupportedLanguagesColumn().GetAt(iIndex));
						
						tableServicePackObjects.AddRow(vecCols);						
					}
				}
				
				//Disable the other 2 radio buttons
				radioBulletinsOnly.setEnabled(false);
				radioPatchesOnly.setEnabled(false);
				cbAffectedDevice.setEnabled(false);//That filter doesnt apply for upper list
			}
			
			// Add is disabled after copying, because the source selection has been used. Picking
			// source rows again re-enables it.
			buttonAdd.setEnabled(false);
			fIsEmpty = false;
			
			// The parent wizard gets the same event, so it can react to the chosen list changing,
			// for example through ListIsEmpty.
			if (parentPopup != null)
				parentPopup.actionPerformed(e);
		}
		else if (e.getActionCommand().equals(EVENT_REMOVE))
		{
			// Remove
			if (radioBulletinsOnly.isSelected())
			{
				Vector vecSelectedRows = tableBulletinObjects.GetSelectedRows();
	
				// The selected rows are removed from the last one up, so the indices still to
				// remove do not shift.
				for (int ii = vecSelectedRows.size() - 1; ii >= 0; ii--)
				{
					int iIndex = ((Integer)vecSelectedRows.elementAt(ii)).intValue();
	
					tableBulletinObjects.RemoveRow(iIndex);
				}
				
				// fIsEmpty follows the chosen table of the current mode. That is enough, because
				// the mode lock means only this table can hold rows.
				if (tableBulletinObjects.GetRowCount() > 0)
					fIsEmpty = false;
				else
					fIsEmpty = true;
			}
			else if (radioPatchesOnly.isSelected())
			{
				Vector vecSelectedRows = tablePatchesObjects.GetSelectedRows();
	
				for (int ii = vecSelectedRows.size() - 1; ii >= 0; ii--)
				{
					int iIndex = ((Integer)vecSelectedRows.elementAt(ii)).intValue();
	
					tablePatchesObjects.RemoveRow(iIndex);
				}
				
				if (tablePatchesObjects.GetRowCount() > 0)
					fIsEmpty = false;
				else
					fIsEmpty = true;
			}
			else
			{
				Vector vecSelectedRows = tableServicePackObjects.GetSelectedRows();
	
				for (int ii = vecSelectedRows.size() - 1; ii >= 0; ii--)
				{
					int iIndex = ((Integer)vecSelectedRows.elementAt(ii)).intValue();
	
					tableServicePackObjects.RemoveRow(iIndex);
				}
				
				if (tableServicePackObjects.GetRowCount() > 0)
					fIsEmpty = false;
				else
					fIsEmpty = true;
			}
			
			//Enable/Disable the other 2 radio buttons
			if (radioBulletinsOnly.isSelected() && (tableBulletinObjects.GetRowCount() == 0))
			{				
				radioPatchesOnly.setEnabled(true);
				radioServicePacksOnly.setEnabled(true);
				tableBulletinsList.GetCbAffectedDevices().setEnabled(true);
			}
			else if (radioPatchesOnly.isSelected() && (tablePatchesObjects.GetRowCount() == 0))
			{				
				radioBulletinsOnly.setEnabled(true);
				radioServicePacksOnly.setEnabled(true);
				tablePatchesList.GetCbAffectedDevices().setEnabled(true);
			}
			else if (radioServicePacksOnly.isSelected() && (tableServicePackObjects.GetRowCount() == 0))
			{
				radioBulletinsOnly.setEnabled(true);
				radioPatchesOnly.setEnabled(true);
				cbAffectedDevice.setEnabled(true);				
			}
			
			// Remove is disabled because the removed rows were the selection. Picking chosen rows
			// re-enables it.
			buttonRemove.setEnabled(false);
			
			if (parentPopup != null)
				parentPopup.actionPerformed(e);
		}						
	}
	
	/**
	 * Built from the console's row font preferences in initComponents and used by the radios,
	 * split-pane buttons and filter title.
	 */
	protected Font DefaultFontPB;
	
	private ConsoleNodeServices console;
	private Integer iPatchGroupID;
	private AgentXmlProxy agent;
	/**
	 * Receives Add and Remove events after they are handled here. It is checked for null before
	 * each use.
	 */
	private WizardBase parentPopup;//Might be null
	private JPanel optionsPanel;
	
	private JCheckBox cbAssignAffected;
	private JCheckBox cbActivateRule;
	
	//Filter button etc....
	private JComboBox comboProductList;
	private JButton buttonSearch;
	private JCheckBox cbAffectedDevice;
	/**
	 * Product family IDs parallel to the combo entries, with 0 at index 0 for "All".
	 */
	private Vector vecProductIDList = new Vector();
	private ButtonSplitPane buttonAdd;	
	private ButtonSplitPane buttonRemove;
	private PMLanguagesPanel languagesPanel;
	/**
	 * True while the chosen table has no rows. It is set by the constructor, Add and Remove, and
	 * read through ListIsEmpty.
	 */
	private boolean fIsEmpty;
	/**
	 * Set by PrepareLanguages when any chosen row has a zero device count. It decides whether the
	 * language and download popups run.
	 */
	private boolean fNeedsLanguage;
	private Vector vecSupportedLanguages = new Vector();
	/**
	 * Object IDs of the current mode's chosen rows, rebuilt by PrepareLanguages and sent by
	 * FillRequest.
	 */
	private Vector vecObjectIDs = new Vector();
	private Vector vecPatchVersions = new Vector();
	private Vector vecProductNames = new Vector();
	/**
	 * IDs, languages, versions or product names of the zero-count chosen rows only. ShowLanguages
	 * and ListPatchesToDownload read it.
	 */
	private Hashtable hSelectedPatches = new Hashtable();
	/**
	 * Null until the language popup is closed with OK. FillRequest then sends its language IDs.
	 */
	private Hashtable hLanguageSelection;
	
	/**
	 * Bit flags of source lists already loaded. It starts at 2 because the patch list loads during
	 * construction.
	 */
	private int iReloadSelection = 2;
		
	private final String BULLETINPANEL = "bulletinpanel";
	
	//Bulletin Panel items
	public JToggleButton radioBulletinsOnly;
	private JPanel panelBulletinObjects, panelBulletin;
	private DataTableSorting tableBulletinObjects;
	private DataTableBulletin tableBulletinsList;
	private DataColumn colBulSeverity, colBulDeviceCount, colBulPatchNumber, colBulStatus;
	public DataColumn colBulObjectsID, colBulSupportedLanguages;
	
	//Patches Panel Items
	public JToggleButton radioPatchesOnly;
	private JPanel panelPatchesObjects, panelPatches;
	private DataTableSorting tablePatchesObjects;
	private DataTablePatchByKB tablePatchesList;
	private DataColumn colPatchesPatchName, colPatchesDeviceCount, colPatchesSeverity, colPatchesStatus;
	public DataColumn colPatchesPatchVersion, colPatchId, colSupportedLanguagesId;
	
	//Service Pack Panel items
	public JToggleButton radioServicePacksOnly;
	private JPanel panelServicePackObjects, panelService;
	private DataTableSorting tableServicePackObjects;	
	private DataTableServicePack dataTableServicePack;
	public DataColumn colSPObjectsProduct, colSPObjectsID, colSPSupportedLanguages;
	private DataColumn colSPDeviceCount, colSPIcon;
	
	//Actions
	public final static String EVENT_BULLETINSSELECTION = "event_bulletinsselection";
	public final static String EVENT_PATCHESSELECTION = "event_patchesselection";
	public final static String EVENT_SERVICEPACKSSELECTION = "event_servicepacksselection";
	public final static String EVENT_FIND = "event_find";
	public final static String EVENT_REMOVE = "event_remove";
	public final static String EVENT_ADD = "event_add";
}

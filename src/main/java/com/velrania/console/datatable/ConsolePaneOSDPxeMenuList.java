/*
 * Shows the PXE boot menus an agent reports, lets the user tick menus in a Use column, create or
 * edit menus in a popup, and optionally enter a caption and description for a new menu item. The
 * constructor builds the layout and then loads the table. Each table reload first copies the
 * ticked menu ids into vecCheckedEntries and then fetches all rows again with "OSDGetMenuList", so
 * ticks survive a refresh. Afterwards a caller can push the ticks back through the agent with
 * checkPxeMenu, addToPxeMenu (after setProjectId), activatePxeMenu or DeleteCreated. Menus created
 * here are tracked in vecNewMenus so that DeleteCreated can remove them again.
 */
package com.velrania.console.datatable;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.popup.OSDMenuEditPopup;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.BalloonTip;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.OSDTools;
import com.velrania.console.utils.OptionPane;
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
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToolBar;

public class ConsolePaneOSDPxeMenuList implements ConsolePane
{

	/**
	 * Makes DoInitialSetupIfNeeded reload only once; InvalidateData clears it so the next call
	 * reloads again.
	 */
	private boolean					fInitialSetupDone	 = false;
	private boolean					fIsAutoRefresh		   = false;
	private String					strLabelLocaleId;
	AgentXmlProxy					agent;
	ConsolePaneDataTable			dataTablePxeMenu;
	/**
	 * Row vectors from the last load or table read, each laid out as name, scope, notes, localized
	 * status, Use flag, id, raw status (indices 0 to 6); checkPxeMenu and addToPxeMenu read
	 * indices 4 and 5 by position.
	 */
	private Vector					vecRowList			   = null;
	private ConsoleNodeServices		console				   = null;
	private Font					DefaultFontPB		   = null;
	/**
	 * Must be set with setProjectId before addToPxeMenu runs, because that method calls toString
	 * on it.
	 */
	private Integer iProjectId;
	/**
	 * Ids ticked before the latest reload; the table's Reload rebuilds it and GetData reads it to
	 * restore each row's tick.
	 */
	private Vector<Integer> vecCheckedEntries = new Vector<Integer>();
	/**
	 * Ids of menus created through the create action and confirmed with OK; DeleteCreated deletes
	 * every id listed here.
	 */
	private Vector<Integer> vecNewMenus = new Vector<Integer>();
	
	JToolBar						toolbarManageDeployer;
	AbstractAction					actionCreatePxeMenu;
	AbstractAction					actionPxeMenuProperties;
	JCheckBox						ckbAddPxeMenu;
	JLabel							lCaption;
	JTextField						tfCaption;
	JLabel							lDescription;
	JTextField						tfDescription;
	
	private DataColumn colPxeMenuName;
	private DataColumn colScope;
	private DataColumn colStatus;
	private DataColumn colUse;
	private DataColumn colId;
	private DataColumn colDeviceID;
	
	// Main panel for this pane
	private JPanel mainPanel = null;

	/**
	 * The order matters: CreateAndPlaceObject builds dataTablePxeMenu and its columns, which
	 * LoadData then reloads.
	 */
	public ConsolePaneOSDPxeMenuList(ConsoleNodeServices console, Font font, AgentXmlProxy agent)
	{
		this.console = console;
		this.agent = agent;
		this.DefaultFontPB = font;
		mainPanel = new JPanel(new GridBagLayout());
		CreateAndPlaceObject();
		LoadData();
	}
	

	/**
	 * Goes to the table's overridden Reload, which keeps the ticks, fetches the rows and fills the
	 * table.
	 */
	private void LoadData()
	{		
		dataTablePxeMenu.Reload();
	}


	private void CreateAndPlaceObject()
	{
		mainPanel.setLayout(new GridBagLayout());
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		
		// add description label and check box
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.NORTH;
		gridBagConstraints.weightx = 1.0;
		// Spans both grid columns; the caption and description rows below set gridwidth back to 1
		// to pair each label with its field.
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.insets = new Insets(20, 15, 5, 15);
		JLabel lExplanation = new JLabel(WidgetLocale.Lookup("_OSDW_PXEMENU_DESC_"));
		mainPanel.add(lExplanation, gridBagConstraints);
		
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(20,15,10,15);
		ckbAddPxeMenu = new JCheckBox("  " + WidgetLocale.Lookup("_OSD_ADDPXEMENU_"));
		new BalloonTip(ckbAddPxeMenu, "_OSD_ADDPXEMENU_");
		mainPanel.add(ckbAddPxeMenu, gridBagConstraints);
		
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.weightx = 0.0;
		gridBagConstraints.insets = new Insets(5, 15, 5, 5);
		lCaption = new JLabel(WidgetLocale.Lookup("Caption"));
		mainPanel.add(lCaption, gridBagConstraints);
		
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 5, 15);
		tfCaption = new JTextField();
		// Checks the caption again after each key release, so the field turns pink as soon as it
		// becomes empty.
		tfCaption.addKeyListener( new KeyListener()
			{
				public void keyTyped(KeyEvent keyevent)
				{}

				public void keyReleased(KeyEvent keyevent)
				{ CheckRequirements(); }

				public void keyPressed(KeyEvent keyevent)
				{}
			}
		);
		new BalloonTip(tfCaption, "_OSD_PXEMENU_CAPTION_");
		mainPanel.add(tfCaption, gridBagConstraints);
		
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.weightx = 0.0;
		gridBagConstraints.insets = new Insets(5, 15, 10, 5);
		lDescription = new JLabel(WidgetLocale.Lookup("Description"));
		mainPanel.add(lDescription, gridBagConstraints);
		
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 10, 15);
		tfDescription = new JTextField();
		mainPanel.add(tfDescription, gridBagConstraints);
		new BalloonTip(tfDescription, "_OSD_PXEMENU_DESCRIPTION_");
		
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.weighty = 0.0;
		gridBagConstraints.insets = new Insets(15, 15, 10, 15);
		// toolbar manage PXE Menus
		actionCreatePxeMenu = new AbstractAction( WidgetLocale.Lookup("_OSDW_SELECT_CREATEPXEMENU_"),
													IconTable.LoadImageIcon("osd/osddriver_create.png"))
		{
			public void actionPerformed(ActionEvent arg0)
			{
				// Proposes a unique name for the new menu; an empty result ends the action before
				// any popup opens.
				String name = OSDTools.CreateAutoName(console, agent, "_DB_NEW_MENU_", "_OBJECTTYPE_OSD_MENU_");

				if (name.length() == 0)
				{ return; }
				
				// The popup starts with menu id 0 and the proposed name; after it closes,
				// getMenuId gives the id to keep or delete.
				OSDMenuEditPopup popup = new OSDMenuEditPopup(console, DefaultFontPB, agent, WidgetLocale.Lookup("_OSDW_CREATE_MENU_"), 0, name, true);
				popup.setVisible(true);
				if (popup.isOkClicked())
				{
					// The new id is recorded for DeleteCreated, and the table is reloaded so the
					// menu appears. The loop then ticks its Use cell; for example, if id 17 lands
					// in row 3, row 3 is ticked. The tick must be set after Reload, because the
					// snapshot Reload takes does not yet contain id 17.
					vecNewMenus.add(popup.getMenuId());
					Reload();
					Integer iMenuId = popup.getMenuId(); 
					for (int i=0; i<colId.CountCells(); i++)
					{
						if (iMenuId.equals(colId.GetAt(i)))
						{
							colUse.SetAt(true, i);
							break;
						}
					}
				}
				else
				{
					// On cancel the popup's id is passed to removeMenu, which skips id 0.
					removeMenu(popup.getMenuId());
				}
			}
		};
		actionCreatePxeMenu.putValue(Action.SHORT_DESCRIPTION, WidgetLocale.Lookup("_TOOLTIP_CREATE_PXEMENU_"));
		toolbarManageDeployer = new JToolBar(JToolBar.HORIZONTAL);
		toolbarManageDeployer.setBorder(null);
		toolbarManageDeployer.setFloatable(false);
		toolbarManageDeployer.setMargin(new Insets(5, 5, 5, 5));
		toolbarManageDeployer.setRollover(true);
		toolbarManageDeployer.add(actionCreatePxeMenu);
		actionPxeMenuProperties = new AbstractAction( WidgetLocale.Lookup("_OSDW_SELECT_PROPERTIES_"),
												IconTable.LoadImageIcon("menus/properties.gif") )
		{
			public void actionPerformed( ActionEvent arg0 )
			{
				OSDMenuEditPopup popup = new OSDMenuEditPopup(console, DefaultFontPB, agent, WidgetLocale.Lookup("_OSDW_SELECT_EDITMENU_"),
						(Integer) colId.GetAt((Integer) dataTablePxeMenu.GetSelectedRows().elementAt(0)), "", true);
				popup.saveData();
				popup.setVisible(true);
				Reload();
			}
		};
		actionPxeMenuProperties.putValue(Action.SHORT_DESCRIPTION, WidgetLocale.Lookup("_TOOLTIP_PXEMENU_PROPERTIES_"));
		toolbarManageDeployer.add(actionPxeMenuProperties);

		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.weighty = 0.0;
		gridBagConstraints.insets = new Insets(10, 15, 0, 15);
		mainPanel.add(toolbarManageDeployer, gridBagConstraints);
		
		// Table subclass whose overrides supply this pane's data loading, double-click editing and
		// selection handling.
		dataTablePxeMenu = new ConsolePaneDataTable(null, console, "PersistencyDefaultCN", false)
		{
			public Vector GetActionLayer(int iLayer)
			{
				return null;
			}
			
		   public void Reload()
		   {
			   // remember the checked menus so the check marks survive the reload
			   vecCheckedEntries.clear();
			   // Reads the ticks before RemoveAllRows; otherwise the cells would already be gone
			   // and every tick would be lost.
			   for (int i=0; i<colUse.CountCells(); i++)
			   {
				   Boolean use = (Boolean) colUse.GetAt(i);
				   if (use)
					   vecCheckedEntries.add((Integer) colId.GetAt(i));
			   }
				   
			   RemoveAllRows();
			   // Passes the page start and page size, but GetData as overridden here does not use
			   // them and returns every entry the agent lists.
			   vecRowList = GetData(new Integer(GetCurrentBaseRowIndex()),
					   				new Integer(GetRowCountPerPage()), true);
			   AddListRow(vecRowList);
			   super.Reload();
		   }
		   
		   public Vector GetData (Integer iStartrow, Integer iPagesize, boolean fExactCount)
		   {
			   if (agent == null) return null;

				Vector vecData = new Vector();
				
				Hashtable ht = new Hashtable();
				// Sends an empty argument map. If the call fails or no "Entry" field comes back,
				// an empty vector is returned and the table ends up empty.
				if (agent.PerformAction("OSDGetMenuList", ht))
				{
					Vector vecValues = agent.GetFieldAsVector("Entry");
					if (vecValues != null)
					{
						Enumeration enuValues = vecValues.elements();
						while( enuValues.hasMoreElements() )
						{
							Hashtable htValues = (Hashtable)enuValues.nextElement();
							Vector vctr_Name = (Vector)htValues.get("Name");
							Vector vctr_Value = (Vector)htValues.get("Value");
							Hashtable hashp = new Hashtable();
							// Each entry holds parallel Name and Value vectors paired by index;
							// for example, Name [BMen_Id, BMen_Name] with Value ["5", "Default"]
							// gives BMen_Id → "5".
							for (int i=0; i<vctr_Name.size();i++) {
								hashp.put((String) vctr_Name.get(i), (String) vctr_Value.get(i));
							}
							// Integer.valueOf throws NumberFormatException if BMen_Id is missing
							// or not numeric.
							Integer iMenuId = Integer.valueOf((String) hashp.get("BMen_Id"));
							String strName = (String) hashp.get("BMen_Name");
							String strScope = (String) hashp.get("BMen_Scope");
							String strStatus = (String) hashp.get("BMen_Status");

							// Create row vector
							Vector vecRowSub = new Vector();
							vecRowSub.add(WidgetLocale.Lookup(strName));
							vecRowSub.add(strScope);
							// The notes column is always left blank.
							vecRowSub.add("");
							vecRowSub.add(WidgetLocale.Lookup(strStatus));
							
							// check if in list
							boolean fIsChecked = false;
							// Linear search of the kept ids; if id 5 was ticked before the reload,
							// its new row is added with Use set to true.
							for (int i = 0; i<vecCheckedEntries.size(); i++) {
								if ( iMenuId.equals(vecCheckedEntries.get(i))) {
									fIsChecked = true;
									break;
								}
							}
							
							vecRowSub.add(fIsChecked);
							vecRowSub.add(iMenuId);
							// The untranslated status goes into the hidden column, so
							// activatePxeMenu compares it with "Activated" rather than with the
							// localized text in column 3.
							vecRowSub.add(strStatus);
							vecData.add(vecRowSub);
						}
					}
				}
				return vecData;
		   }
		   
		   public void RowDoubleClicked(int iRow)
		   {
			   // Opens the same edit popup as the Properties action, taking the row from
			   // GetSelectedRows rather than from iRow.
			   OSDMenuEditPopup popup = new OSDMenuEditPopup(console, DefaultFontPB, agent, WidgetLocale.Lookup("_OSDW_SELECT_EDITMENU_"),
					   (Integer) colId.GetAt((Integer) dataTablePxeMenu.GetSelectedRows().elementAt(0)), "", true);
			   popup.saveData();
			   popup.setVisible(true);
		   }
		   
		   public void RowsSelected(Vector vecSelectedRows)
		   {
			   // enable / disable actions
			   if (vecSelectedRows.size() == 1)
			   {
				   // Single-row selection is set on the table, so the Properties action is enabled
				   // exactly when one row is selected.
				   actionPxeMenuProperties.setEnabled(true);
			   }
			   else
			   {
				   actionPxeMenuProperties.setEnabled(false);
			   }
		   }
		};
		
		// The order of these AddColumn calls fixes the row vector indices that GetData builds and
		// the check methods read.
		colPxeMenuName = dataTablePxeMenu.AddColumn(WidgetLocale.Lookup("_COLNAME_NAME_"), "_COLNAME_NAME_");
		colScope = dataTablePxeMenu.AddColumn(WidgetLocale.Lookup("_COLNAME_SCOPE_"), "_COLNAME_SCOPE_");
		dataTablePxeMenu.AddColumn(WidgetLocale.Lookup("_COLNAME_NOTES_"), "_COLNAME_NOTES_");
		dataTablePxeMenu.AddColumn(WidgetLocale.Lookup("_COLNAME_STATUS_"), "_COLNAME_STATUS_");
		// The only editable column; each cell holds the Boolean Use tick.
		colUse = dataTablePxeMenu.AddEditableColumn(WidgetLocale.Lookup("_COLNAME_USE_"), "Value");
		colId = dataTablePxeMenu.AddHiddenColumn("");
		colStatus = dataTablePxeMenu.AddHiddenColumn("");
		// Runs after all columns have been added, so setup sees the full column set.
		dataTablePxeMenu.DoInitialSetupIfNeeded();
		dataTablePxeMenu.SetSelectabilityToSingleRow();
		dataTablePxeMenu.GetWidget().setPreferredSize(new Dimension(400, 250));
		
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 6;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(3, 15, 10, 15);
		mainPanel.add(dataTablePxeMenu.GetWidget(), gridBagConstraints);

		mainPanel.setPreferredSize( new Dimension(400, 520) );
	
		// add checkbox listener to activate/deactivate input fields		
		ckbAddPxeMenu.addActionListener(new ActionListener()
		{
			// Ticking the box enables the fields and the table and then checks the caption;
			// unticking turns them off again through DisableNewPxeMenu.
			public void actionPerformed(ActionEvent e)
			{
				if (ckbAddPxeMenu.isSelected())
				{
					lCaption.setEnabled(true);
					tfCaption.setEnabled(true);
					lDescription.setEnabled(true);
					tfDescription.setEnabled(true);
					SetEnabled(true);
					CheckRequirements();
				}
				else
				{
					DisableNewPxeMenu();
				}
			} 
		});
		// Starts unticked, with the fields, the table and both actions disabled until the box is
		// ticked.
		ckbAddPxeMenu.setSelected(false);
		lCaption.setEnabled(false);
		tfCaption.setEnabled(false);
		lDescription.setEnabled(false);
		tfDescription.setEnabled(false);
		SetEnabled(false);
		SetEnableNextButton(true);

	}

	/**
	 * When mandatory, the box is locked in the ticked state and the inputs are enabled.
	 * CheckRequirements is not called here, so the caption's colour stays as it was until the next
	 * key release.
	 */
	public void SetMandatoryPxeMenu(boolean fMandatory)
	{
		if (fMandatory)
		{
			ckbAddPxeMenu.setEnabled(false);
			ckbAddPxeMenu.setSelected(true);
			lCaption.setEnabled(true);
			tfCaption.setEnabled(true);
			lDescription.setEnabled(true);
			tfDescription.setEnabled(true);
			SetEnabled(true);
		}
		else
		{
			ckbAddPxeMenu.setEnabled(true);
			ckbAddPxeMenu.setSelected(false);
			DisableNewPxeMenu();
		}
	}

	/** Turns off the new menu's fields, as unticking the checkbox does, and lets Next go on. */
	private void DisableNewPxeMenu()
	{
		lCaption.setEnabled(false);
		tfCaption.setEnabled(false);
		lDescription.setEnabled(false);
		tfDescription.setEnabled(false);
		SetEnabled(false);
		tfCaption.setBackground(Color.WHITE);
		tfDescription.setBackground(Color.WHITE);
		SetEnableNextButton(true);
	}
	
	/**
	 * Only an exactly empty caption turns the field pink; a caption made only of spaces counts as
	 * filled.
	 */
	private void CheckRequirements() {
		if (tfCaption.getText().equals(""))
		{
			tfCaption.setBackground(Color.PINK);
			SetEnableNextButton(false);
		}
		else
		{
			tfCaption.setBackground(Color.WHITE);
			SetEnableNextButton(true);
		}
	}

	public boolean IsAddPxeSelected()
	{
		return ckbAddPxeMenu.isSelected();
	}
	
	/**
	 * Id 0, the id the create popup starts with, sends no request. A nonzero result code shows the
	 * localized "_ERRORCODE_<n>_" text (for example code 12 gives "_ERRORCODE_12_"); a zero result
	 * reloads the table. If PerformAction itself returns false, nothing is shown.
	 */
	private void removeMenu(Integer iId)
	{
		if (iId == 0)
			return;
		
		Hashtable args = new Hashtable();
		args.put("Id", iId.toString());
		if (agent.PerformAction("OSDDeleteMenu", args))
		{
			int errorcode = agent.GetLatestResult();
			if (errorcode != 0)
			{
				OptionPane.ShowMessageDialog(console,
	                    WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
	                    WidgetLocale.Lookup("_ERRORCODE_" + errorcode + "_"),
	                    OptionPane.ERROR_MESSAGE);
			}
			else
				Reload();
		}
		
	}
	
	/**
	 * Reloads the list from the new agent and generates a fresh caption from it.
	 */
	public void setAgent(AgentXmlProxy newAgent)
	{
		agent = newAgent;
		Reload();
		SetAutoName();		
	}

	public void SetAutoName()
	{
		// Uses the menu-item name keys, not the menu keys the create action uses, so the caption
		// proposes a menu item name.
		String name = OSDTools.CreateAutoName(console, agent, "_DB_NEW_MENU_ITEM_",
				"_OBJECTTYPE_OSD_MENU_ITEM_");
		tfCaption.setText(name);		
	}
	
	public void SelectFirstRow()
	{
		// Selects row 0 only when the table has rows; an empty table is left as it is.
		if (dataTablePxeMenu.GetRowCount() > 0)
		{
			dataTablePxeMenu.SetRowSelectionInterval(0, 0);
			SetEnableNextButton(true);
		}
	}	
	
	public boolean NextButtonIsEnabled()
	{
		return false;
	}
	
	public void ClickNext()
	{
		
	}
	
	public void SetEnableNextButton(boolean f)
	{		
		
	}

	/*
	 * ======================================================================
	 * ConsolePane implementation
	 * ======================================================================
	 */

	public void Reload()
	{
		LoadData();
	}

	public void SetEnabled(boolean f)
	{
		dataTablePxeMenu.SetEnabled(f);
		actionCreatePxeMenu.setEnabled(f);
		// Properties is enabled only when f is true and exactly one row is selected; any other
		// case disables it.
		if (dataTablePxeMenu.GetSelectedRowCount() == 1 && f == true)
			actionPxeMenuProperties.setEnabled(f);
		else
			actionPxeMenuProperties.setEnabled(false);
	}

	public boolean IsAutoRefresh()
	{
		return fIsAutoRefresh;
	}

	public void startReloadAsync()
	{
		Reload();
	}

	public Component GetWidget()
	{
		return mainPanel;
	}

	public JComponent GetMainPanel()
	{
		return mainPanel;
	}

	public Object GetStatusbarCellContent(int iCellNumber)
	{
		// Cells 3, 4, 6, 7 and 8 return an empty string; the other listed cells, and any number
		// outside 0 to 8, return null.
		switch (iCellNumber)
		{
			case 0:
				return null;
			case 1:
				return null;
			case 2:
				return null;
			case 3:
				return "";
			case 4:
				return "";
			case 5:
				return null;
			case 6:
				return "";
			case 7:
				return "";
			case 8:
				return "";
		}
		return null;
	}

	public Vector GetActionLayer(int iLayer)
	{
		return null;
	}

	public String GetOnlineHelpID()
	{
		// The help id joins the selected node's tab id with the localized label set through
		// SetLabelLocaleId.
		return GetConsole().GetSelectedConsoleNode().GetOnlineHelpTabID()
				+ WidgetLocale.Lookup(strLabelLocaleId);
	}

	public void SetLabelLocaleId(String str)
	{
		strLabelLocaleId = str;
	}

	public String getLabelLocaleId()
	{
		return strLabelLocaleId;
	}

	public void SetupPopupListeners(MouseListener p)
	{}

	/**
	 * This a callback function that is called by the tree console view, if
	 * this tab becomes the selected tab by clicking in the tree console node
	 * view.
	 */
	public void PaneSelected()
	{
		// On the first selection DoInitialSetupIfNeeded reloads through startReloadAsync, and the
		// next line reloads again, so the list is fetched twice.
		DoInitialSetupIfNeeded();
		Reload();
	}

	public void PaneDeselected()
	{}

	public void PopulationChanged()
	{}
	
	public void PropertiesInvoked()
	{}
        
    public void DoInitialSetupIfNeeded()
    {
        // startReloadAsync calls Reload directly, so the first setup happens before this method
        // returns.
        if (! fInitialSetupDone)
        {
            startReloadAsync();
            fInitialSetupDone = true;
        }
    }

    public void InvalidateData()
    {
        fInitialSetupDone = false;
    }
	
	public ConsoleNodeServices GetConsole() 
	{ return console; }
	
	public boolean CanSaveView()           
	{ return false; }

	public boolean CanEditSelection()      
	{ return false; }

	public boolean CanSearch()             
	{ return false; }

	public boolean CanPaste()              
	{ return false; }

	public boolean CanCutSelection()       
	{ return false; }

	public boolean CanCopySelection()      
	{ return false; }

	public int SetPageOfChild(String strPopulationInfo, String strLabel)
	{ return 0; }

	public void SaveAsXml(String strFullFilePath, String strRootElement, boolean clipboard)
	{}
	
	public void SaveAsHtml(String strFullFilePath, String strTitle, boolean clipboard)
	{}
	
	public void SaveAsCsv(String strName, String strTitle, boolean fClipboard)
	{}
	

	public boolean checkPxeMenu()
	{
		// Returns true at once when the add box is unticked; otherwise it returns true only if
		// some row has Use (index 4) ticked.
		Boolean anySelected = true;
		if (ckbAddPxeMenu.isSelected())
		{
			anySelected = false;
			if (vecRowList != null)
				vecRowList.clear();
			// Replaces vecRowList with the table's current rows, so edits to the Use cells are
			// seen.
			vecRowList = dataTablePxeMenu.GetListRow();
			for (int i = 0; i < vecRowList.size(); i++)
			{
				Vector vecRow = (Vector) vecRowList.elementAt(i);
				if ((Boolean) vecRow.elementAt(4) == true)
				{
					anySelected = true;
					break;
				}
			}
		}
		return anySelected;
	}
	
	/**
	 * For each ticked row, asks the agent to create a menu item in that menu for iProjectId, using
	 * the caption and description. It stops at the first failure and returns false; items already
	 * created for earlier rows stay. With no row ticked it shows the no-menu error and returns
	 * false.
	 */
	public boolean addToPxeMenu()
	{
		Boolean anySelected = false;
		if (vecRowList != null)
			vecRowList.clear();
		vecRowList = dataTablePxeMenu.GetListRow();
		for (int i = 0; i < vecRowList.size(); i++)
		{
			Vector vecRow = (Vector) vecRowList.elementAt(i);
			if ((Boolean) vecRow.elementAt(4) == true)
			{
				anySelected = true;
				Hashtable args = new Hashtable();
				args.put("ProjectId", iProjectId.toString());
				args.put("MenuId", vecRow.elementAt(5).toString());
				args.put("Name", tfCaption.getText());
				args.put("Description", tfDescription.getText());
				if (agent.PerformAction("OSDCreateMenuItem", args))
				{
					int errorcode = agent.GetLatestResult();
					if (errorcode != 0)
					{
						OptionPane.ShowMessageDialog(console,
			                    WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
			                    WidgetLocale.Lookup("_ERRORCODE_" + errorcode + "_"),
			                    OptionPane.ERROR_MESSAGE);
						return false;
					}
				}
				else
					return false;
			}
		}
		if (!anySelected)
		{
			OptionPane.ShowMessageDialog(console,
                    WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                    WidgetLocale.Lookup("_ERRORCODE_NOSELECTEDMENU_"),
                    OptionPane.ERROR_MESSAGE);
			return false;
		}
		
		return true;
	}

	/**
	 * Deletes each tracked new menu and ignores the results. One argument map is reused and
	 * cleared on each pass, and vecNewMenus itself keeps its ids.
	 */
	public void DeleteCreated()
	{
		
		Hashtable args = new Hashtable();
		for (int i = 0; i<vecNewMenus.size(); i++) {
			args.clear();
			args.put("Id", vecNewMenus.get(i).toString() );
			agent.PerformAction("OSDDeleteMenu", args);
		}		
	}
	
	public boolean activatePxeMenu()
	{
		Boolean anySelected = false;
		int rowsAffected = 0;
		
		// Both tables map a menu id string to its scope string: checked holds ticked menus that
		// are not yet active, already holds ticked menus whose raw status is "Activated".
		Hashtable checked = new Hashtable();	// menuid , scope
		Hashtable already = new Hashtable();	// same
		if (vecRowList != null)
			vecRowList.clear();
		vecRowList = dataTablePxeMenu.GetListRow();
		for (int i = 0; i < vecRowList.size(); i++)
		{
			// Reads the Use and status cells by row index i, assuming the table's row order
			// matches vecRowList.
			Boolean use = (Boolean) colUse.GetAt(i);
			if (use)
			{
				anySelected = true;
				String status = (String) colStatus.GetAt(i);
				if (status.equals("Activated"))
					already.put(colId.GetAt(i).toString(), colScope.GetAt(i).toString());
				else
					checked.put(colId.GetAt(i).toString(), colScope.GetAt(i).toString());
			}
		}

		// activate at most one menu per scope
		Hashtable ht = new Hashtable();
		Enumeration enu = checked.keys();
		while (enu.hasMoreElements())
		{
			String menu = (String) enu.nextElement();
			String scope = (String) checked.get(menu);
			// Hashtable.contains tests values, so a menu is skipped when its scope already has an
			// activated menu. For example, if ids 4 and 9 both have scope "Global", the first one
			// enumerated is activated and recorded at the end of its pass, and the other is
			// skipped. Hashtable enumeration order is not fixed, so which of the two wins is not
			// determined.
			if (already.contains(scope))
				continue;
			ht.clear();
			ht.put("Id", menu);
			ht.put(Handler.AGTMOD_ATTRNAME_STATUS, "Activated");
			if (agent.PerformAction("OSDSetMenu", ht))
			{
				int errorcode = agent.GetLatestResult();
				if (errorcode != 0)
				{
					OptionPane.ShowMessageDialog(console,
		                    WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
		                    WidgetLocale.Lookup("_ERRORCODE_" + errorcode + "_"),
		                    OptionPane.ERROR_MESSAGE);
					return false;
				}
			}
			else
				return false;
			
			// Records the scope just activated, so later menus in the same scope are skipped.
			already.put(menu, scope);
		}
		// Checked only after the loop; with nothing ticked, both tables are empty and the loop
		// sends no request.
		if (!anySelected)
		{
			OptionPane.ShowMessageDialog(console,
                    WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                    WidgetLocale.Lookup("_ERRORCODE_NOSELECTEDMENU_"),
                    OptionPane.ERROR_MESSAGE);
			return false;
		}
		return true;
	}
	
	public void setProjectId(Integer iId)
	{
		iProjectId = iId;
	}

}

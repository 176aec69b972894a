/*
 * Shows a hardware inventory filter's cleaning rules, held in the bean given to setBeanObj, as one
 * child node and one table row per rule. The table's Reload rebuilds both from the bean's rule
 * list; the create, move up, move down, move-to and destroy actions edit that list in place,
 * reload and mark the data dirty. The dirty flag, the XML content and its saving are not held
 * here: each IInventoryFilterConsoleNode method forwards to the parent when the parent implements
 * that interface, else returns false or null or does nothing. childrenTable exists only after
 * FinishInitialisation.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.datatable.DataColumn;
import com.velrania.console.inventories.filter.IInventoryFilterConsoleNode;
import com.velrania.console.inventories.filter.hw.CleanRuleHwObj;
import com.velrania.console.inventories.filter.hw.HwXmlInventoryObj;
import com.velrania.console.popup.CleanRuleMatchPopup;
import com.velrania.console.popup.MoveToStepPopup;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.DynamicActions;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.ListSelectionModel;
import javax.swing.tree.TreePath;

/*
 * Cleaning rules
 */
public class HwCleanRulesCN extends ConsoleNode  implements ActionListener,  IInventoryFilterConsoleNode
{
	/**
	 * Action commands compared in actionPerformed; the destroy command is matched there by its
	 * literal text instead.
	 */
	public static final String EVENT_CREATE = "createWmiRule";
	
	
	public static final String EVENT_MOVE_UP_RULE = "moveUpRule";
	public static final String EVENT_MOVE_DOWN_RULE = "moveDownRule";
	public static final String EVENT_SAVE = "SAVE_EVENT";
	
	public static final String EVENT_MOVETO_RULE = "moveruleto";
	
	/**
	 * Read by RowDoubleClicked to find the child whose label matches the clicked row.
	 */
	private DataColumn colName;
	private DataColumn colAction;
	
	/**
	 * Kept so the anonymous table and action classes can run capability checks against the console
	 * services.
	 */
	private ConsoleNodeServices consoleNodeServices;
	
	public HwCleanRulesCN(ConsoleNodeServices consoleNodeServices)
	{
		super(WidgetLocale.Lookup("_NODENAME_INVCLEANINGFILTERS_"), consoleNodeServices, false);	
		this.consoleNodeServices = consoleNodeServices;
		SetHasDestroyButton(true);		
	}
	
	@Override
	public void FinishInitialisation()
	{	
		super.FinishInitialisation();

		// The overrides below tie each row to the rule at the same index in the bean's list.
		childrenTable = new ConsolePaneDataTable(GetJTreeNode(), this.consoleNodeServices, "PersistencyDefaultCN", true) 
		{	
			@Override
			public Vector GetActionLayer(int nLayer) {
				// The table adds no action layers of its own; the node's GetActionLayer supplies
				// the actions.
				return null; }
					
						
			@Override
			public void Reload()
			{
				// Expansion is read before the children are removed so it can be restored once
				// they are rebuilt.
				TreePath path = new TreePath(HwCleanRulesCN.this.GetJTreeNode().getPath());
				boolean isExpanded = HwCleanRulesCN.this.GetJTree().isExpanded(path);
				
				HwCleanRulesCN.this.RemoveAllChildNode();
				RemoveAllRows();
				
				// Numbering starts at 1, so the rule at list index 2 shows sequence 3.
				int nCounter = 1;
				Vector vecDetailItems = new Vector();	
				// Without a bean, the rows and child nodes are only cleared, leaving an empty
				// table.
				if (beanObj != null)
				{
					Vector listCleaningRules = beanObj.getListCleaningRules();

					for (int i = 0; i < listCleaningRules.size(); i++)
					{
						CleanRuleHwObj oHwCleanRuleObj = (CleanRuleHwObj)listCleaningRules.get(i);
						HwCleanRulesCN.this.AddChildNode(new OneHwCleanRuleCN(oHwCleanRuleObj.getLabel(),GetConsole(), oHwCleanRuleObj));
					
						// Element order must match the three columns added after the table is
						// built: sequence, name, localised action.
						Vector vecElem = new Vector();
						vecElem.add(new Integer(nCounter));
						vecElem.add(oHwCleanRuleObj.getLabel());
						vecElem.add(WidgetLocale.Lookup(oHwCleanRuleObj.getAction().toString()));
						vecDetailItems.add(vecElem);
						nCounter++;
					}
				}

				AddListRow(vecDetailItems);
				
				// Restore Expanded
				if (isExpanded)
					HwCleanRulesCN.this.GetJTree().expandPath(path);
				
				super.Reload();
			}
						
			@Override
			public void RowDoubleClicked(int nRow)
			{
				// Selection is by label text, so the row's name column value must equal the child
				// node's name.
				GetConsole().SelectChildOfCurrent(colName.GetAt(nRow).toString());
			}
			
			@Override
			public boolean CanEditSelection() { return false;}
			
			@Override
			public boolean CanDestroySelection() { 
				// Row destruction needs the inventory-filter manage capability; edit, cut, copy
				// and paste are always refused.
				return CheckCapabilitiesRights.CheckCapability(consoleNodeServices, Handler.DB_CAPABILITY_INVENTORYFILTERMANAGE);
			}

			@Override
			public boolean CanCutSelection() { return false;}

			@Override
			public boolean CanCopySelection() { return false;}			
			
			public boolean CanPasteInTable() { return false;}
			
			@Override
			public ImageIcon GetRowIcon(int nRow, int nCol)
			{
				ImageIcon oImg = new ImageIcon();
				// Only the name column, index 1, gets an icon; other columns get null.
				if (nCol == 1)
				{
					oImg = IconTable.LoadImageIcon("inventory/filters/cleaningfilter.gif");
				}
				else
				{
					oImg = null;
				}
				
				return oImg;
			}

			
			
		};
		
		
		childrenTable.AddColumn(WidgetLocale.Lookup("_COLNAME_SEQUENCE_"));
		colName = childrenTable.AddColumn(WidgetLocale.Lookup("_DB_ATTR_NAME_"));
		colAction = childrenTable.AddColumn(WidgetLocale.Lookup("_COLNAME_ACTION_"));
		
		AddPane(childrenTable, "_TABNAME_MEMBERS_"); 
	}
	

	public boolean isDataUpdate() {
		
		ConsoleNode consoleNodeParent = GetParentNode();
		if (consoleNodeParent instanceof IInventoryFilterConsoleNode)
		{	
			return ((IInventoryFilterConsoleNode)consoleNodeParent).isDataUpdate();
		}
		return false;
	}

	public void setDataUpdate(boolean dataUpdate) {
		
		ConsoleNode consoleNodeParent = GetParentNode();
		if (consoleNodeParent instanceof IInventoryFilterConsoleNode)
		{	
			((IInventoryFilterConsoleNode)consoleNodeParent).setDataUpdate(dataUpdate);
		}
	}

	public ConsoleNode getXmlInventoryTopNode() {
		
		ConsoleNode consoleNodeParent = GetParentNode();
		if (consoleNodeParent instanceof IInventoryFilterConsoleNode)
		{	
			return ((IInventoryFilterConsoleNode)consoleNodeParent).getXmlInventoryTopNode();
		}
		return null;
	}
	
	public String getXmlFileContent() 
	{
		ConsoleNode consoleNodeParent = GetParentNode();
		if (consoleNodeParent instanceof IInventoryFilterConsoleNode)
		{	
			return ((IInventoryFilterConsoleNode)consoleNodeParent).getXmlFileContent();
		}
		return null;
	}

	public void saveXmlFileContent() {
		
		ConsoleNode consoleNodeParent = GetParentNode();
		if (consoleNodeParent instanceof IInventoryFilterConsoleNode)
		{	
			((IInventoryFilterConsoleNode)consoleNodeParent).saveXmlFileContent();
		}
	}
			
	
	
	/**
	 * @see com.velrania.console.nodes.ConsoleNode#GetOnlineHelpID()
	 */
	@Override
	public String GetOnlineHelpID() { return "inventory/con_inv_invfilters_hw_cleaning"; }
	
	@Override
	public String GetEntryName()
	{
		// The entry name is the parent tree node's text, not this node's own name.
		return GetJTreeNode().getParent().toString();
	}

	@Override
	public String GetNodeIconId()
		{ return "inventory/filters/cleaningfilter.gif"; }

	@Override
	public String GetHeaderIconId()
		{ return "inventory/filters/cleaningfilter_l.gif"; }

	/**
	 * Copy, cut, paste and destroy are refused at node level; rules are removed through the
	 * table's destroy instead.
	 */
	@Override
	protected boolean CanCopyNode() {
		return false;
	}

	@Override
	protected boolean CanCutNode() { 
		return false;  
	}

	@Override
	protected boolean CanPasteInNode() { 
		return false;  
	}

	@Override
	protected boolean CanDestroyNode() {
		return false;
	}

	/**
	 * The five rule actions are added only in the tree and table misc zones, after whatever the
	 * superclass returns, or to a new vector when that is null.
	 */
	public Vector GetActionLayer (int nLayer)
	{
		Vector vecActions = super.GetActionLayer(nLayer);
		if (vecActions == null)
			vecActions = new Vector();
		
		if (nLayer == DynamicActions.ZONE_JTREE_MISC || nLayer == DynamicActions.ZONE_TABLE_MISC)
		{
		
			// Create and save are enabled by capability alone, while the three move actions below
			// also need exactly one selected row.
			vecActions.add(new ActionItem("_ACTION_CREATE_HWCLEANINGFILTER_", "_TOOLTIP_CREATE_HWCLEANINGFILTER_", "inventory/filters/cleaning_create.gif", EVENT_CREATE, this, 1) {
				
				public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
				{
					if ( CheckCapabilitiesRights.CheckCapability(HwCleanRulesCN.this.consoleNodeServices, Handler.DB_CAPABILITY_INVENTORYFILTERMANAGE) ) {
						setEnabled(true);
					} else {
						setEnabled(false);
					}
				}
			} );
			
			vecActions.add(new ActionItem("_ACTION_UP_CLEANINGFILTER_", "_TOOLTIP_UP_CLEANINGFILTER_", "menus/up.gif", EVENT_MOVE_UP_RULE, this, 3) 
							{
									public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
									{ 
										int rowSelectedCount = childrenTable.GetSelectedRows().size();
										if ( rowSelectedCount == 1 
												&& CheckCapabilitiesRights.CheckCapability(HwCleanRulesCN.this.consoleNodeServices, Handler.DB_CAPABILITY_INVENTORYFILTERMANAGE)) 
											setEnabled(true);
										else
											setEnabled(false); }
			} );
			
			vecActions.add(new ActionItem("_ACTION_DOWN_CLEANINGFILTER_", "_TOOLTIP_DOWN_CLEANINGFILTER_", "menus/down.gif", EVENT_MOVE_DOWN_RULE, this, 3) 
							{ 
									public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
									{ 
										if (childrenTable.GetSelectedRows().size() == 1 
												&& CheckCapabilitiesRights.CheckCapability(HwCleanRulesCN.this.consoleNodeServices, Handler.DB_CAPABILITY_INVENTORYFILTERMANAGE))
											setEnabled(true);
										else
											setEnabled(false); 
									}
								
							} );	
			
			/**
			* Move To step
			*/
			vecActions.add(new ActionItem("_ACTION_MOVETO_STEP_", "_TOOLTIP_MOVETO_STEP_", "menus/sort.gif", EVENT_MOVETO_RULE, this, 3) 
						{ 
								public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
								{ 
									if (childrenTable.GetSelectedRows().size() == 1 
											&& CheckCapabilitiesRights.CheckCapability(HwCleanRulesCN.this.consoleNodeServices, Handler.DB_CAPABILITY_INVENTORYFILTERMANAGE))
										setEnabled(true);
									else
										setEnabled(false); 
								}
							
						} );	
			
			vecActions.add(new ActionItem("_ACTION_SAVE_INVENTORYFILTER_", "_TOOLTIP_SAVE_INVENTORYFILTER_", "inventory/filters/upload.gif", EVENT_SAVE, this, 1) {
				
				public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
				{
					if ( CheckCapabilitiesRights.CheckCapability(HwCleanRulesCN.this.consoleNodeServices, Handler.DB_CAPABILITY_INVENTORYFILTERMANAGE) ) {
						setEnabled(true);
					} else {
						setEnabled(false);
					}
				}
			} );
			
		}
		return vecActions;
	}
	
	/**
	 * Dispatches on the action command; any command not matched here goes to the superclass.
	 */
	public void actionPerformed(ActionEvent e)
	{
		if (e.getActionCommand().equals("event_destroy")){
			confirmDestroy();		
			// Deletion changes only the bean list and children, so the reload rebuilds the table
			// rows from the list.
			childrenTable.Reload();	
		} else if (e.getActionCommand().equals(EVENT_MOVE_DOWN_RULE)) {
			Vector selectedRow = childrenTable.GetSelectedRows();
			if (selectedRow.size() > 0) {
				// Only the first selected row is moved.
				int posRow = ((Integer) selectedRow.get(0)).intValue();
				moveDownCleanRule(posRow, 1);
				childrenTable.Reload();	
				childrenTable.AddRowSelectionInterval(posRow+1, posRow+1);
			}
		} else if (e.getActionCommand().equals(EVENT_MOVE_UP_RULE)) {
			Vector selectedRow = childrenTable.GetSelectedRows();
			if (selectedRow.size() > 0) {
				int posRow = ((Integer) selectedRow.get(0)).intValue();
				moveUpCleanRule(posRow, 1);
				childrenTable.Reload();	
				childrenTable.AddRowSelectionInterval(posRow-1, posRow-1);
			}
		} else if (e.getActionCommand().equals(EVENT_MOVETO_RULE)) {
			Vector selectedRow = childrenTable.GetSelectedRows();
			if (selectedRow.size() > 0) {
				int posRow = ((Integer) selectedRow.get(0)).intValue();
				// The popup receives the row count, the number of selected rows and the selected
				// row index to bound and prefill the choice.
				MoveToStepPopup moveToStepPopup = new MoveToStepPopup(WidgetLocale.Lookup("_ACTION_MOVETO_"), GetConsole(), childrenTable.GetRowCount(), selectedRow.size(), (Integer) selectedRow.get(0));
				moveToStepPopup.setVisible(true);
				int newPosition = moveToStepPopup.getValue() ;
				// newPosition is 1-based while posRow is 0-based. Row index 4 with 2 entered: 1 <
				// 4, so move up by 4+1-2 = 3 to index 1, shown as 2. Row index 1 with 5 entered:
				// move down by 5-1-1 = 3 to index 4. If the two match, nothing moves.
				if (newPosition - 1 < posRow) {
					moveUpCleanRule(posRow, posRow+1-newPosition);
				}else if (posRow < newPosition - 1) {
					moveDownCleanRule(posRow, newPosition-posRow-1);
				}
				childrenTable.AddRowSelectionInterval(newPosition-1, newPosition-1);
		}
		} else if (e.getActionCommand().equals(EVENT_CREATE)) {
			
			CleanRuleHwObj objClean = new CleanRuleHwObj();
			
			CleanRuleMatchPopup popupCleanRule = new CleanRuleMatchPopup(GetConsole(), false, objClean);			
			popupCleanRule.setVisible(true);
			
			// The new rule object is kept only when the popup validated it, otherwise it is
			// dropped.
			if (popupCleanRule.isDataValidate())
			{		
				beanObj.addCleaningRule(objClean);
				childrenTable.Reload();	
				setDataUpdate(true);
				childrenTable.Reload();
			}
		} else if (e.getActionCommand().equals(EVENT_SAVE)) {
			this.saveXmlFileContent();
		} else {
			super.actionPerformed(e);
		}
	}
																			
	/**
	 * size is the number of places to move; a rule already at index 0 is left where it is.
	 */
	public void moveUpCleanRule(int indexCleaningRule, int size) {
		if (indexCleaningRule != 0 ) {
			moveCleanRule(indexCleaningRule, indexCleaningRule-size);
		}
	}
		
	/**
	 * Locates the rule with indexOf, which uses equals; a rule not in the list is reported on
	 * standard error and not moved.
	 */
	public void moveUpCleanRule(CleanRuleHwObj objCleaningRule) {
		int position = beanObj.getListCleaningRules().indexOf(objCleaningRule);
		if (position != -1)
			moveUpCleanRule(position, 1);
		else
			System.err.println("Clean Rule not Found!!!");
	}
	
	/**
	 * A rule already at the last index is left in place.
	 */
	public void moveDownCleanRule(int indexCleaningRule, int size) {
		 
		if (indexCleaningRule != (beanObj.getListCleaningRules().size() - 1)) {
			moveCleanRule(indexCleaningRule, indexCleaningRule+size);

		}
	}
	
	public void moveDownCleanRule(CleanRuleHwObj objCleaningRule) {
		int position = beanObj.getListCleaningRules().indexOf(objCleaningRule);
		if (position != -1)
			moveDownCleanRule(position, 1);
		else
			System.err.println("Clean Rule not Found!!!");
	}
	
	/**
	 * Removes the rule first, then inserts it at finalPos in the shortened list: moving index 1 to
	 * 3 in [A,B,C,D] gives [A,C,D] then [A,C,D,B]. Then the table is reloaded, the row selected
	 * and the data marked dirty.
	 */
	private void moveCleanRule(int initialPos, int finalPos) 
	{		
		CleanRuleHwObj objCleaningRule = (CleanRuleHwObj) beanObj.getListCleaningRules().get(initialPos);
		
		beanObj.getListCleaningRules().remove(initialPos);
		beanObj.getListCleaningRules().add(finalPos, objCleaningRule);
		
		childrenTable.Reload();	
		childrenTable.SetRowSelectionInterval(finalPos, finalPos);
		
		// set dirty is true
		setDataUpdate(true);
	}
	
	/**
	 * Asks once for all selected rows and deletes them from the last selected entry down, so with
	 * ascending indices each removal leaves the lower indices still pointing at their rules.
	 */
	private void confirmDestroy()
	{
		if (OptionPane.ShowConfirmDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_CONFIRMATION_"), 
				WidgetLocale.Lookup("_MESSAGEBOX_INVENTORY_DESTROYCLEANRULE_"), OptionPane.QUESTION_MESSAGE) == OptionPane.YES_OPTION)
		{
			Vector listSelected = childrenTable.GetSelectedRows();
			
			// Destroy from back
			for (int itemIndex = listSelected.size() - 1; itemIndex >= 0; itemIndex--)
			{
				deleteCleanRule(((Integer)listSelected.elementAt(itemIndex)).intValue());
			}
		}		
	}
	
	public void confirmDeleteCleanRule(int indexCleanRule)
	{
		if (OptionPane.ShowConfirmDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_CONFIRMATION_"), 
				WidgetLocale.Lookup("_MESSAGEBOX_INVENTORY_DESTROYCLEANRULE_"), OptionPane.QUESTION_MESSAGE) == OptionPane.YES_OPTION)
		{
			deleteCleanRule(indexCleanRule);
		}		
	}
	
	/**
	 * Removes the rule and the child node at the same index, keeping them aligned; the table rows
	 * are not reloaded here.
	 */
	public void deleteCleanRule(int indexCleanRule)
	{
		beanObj.getListCleaningRules().remove(indexCleanRule);
		RemoveChildNode(indexCleanRule);
		
		setDataUpdate(true);
	}
	
	public void confirmDeleteCleanRule(CleanRuleHwObj objCleaningRule)
	{
		if (OptionPane.ShowConfirmDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_CONFIRMATION_"), 
				WidgetLocale.Lookup("_MESSAGEBOX_INVENTORY_DESTROYCLEANRULE_"), OptionPane.QUESTION_MESSAGE) == OptionPane.YES_OPTION)
		{
			deleteCleanRule(objCleaningRule);
		}		
	}
	
	public void deleteCleanRule(CleanRuleHwObj objCleaningRule){
		// The index comes from indexOf, which matches by equals.
		int indexCleanRule = beanObj.getListCleaningRules().indexOf(objCleaningRule);
		deleteCleanRule(indexCleanRule);
	}


	/**
	 * Replacing the bean invalidates the base table so its data is rebuilt from the new rule list.
	 */
	public void setBeanObj(HwXmlInventoryObj beanObj) {
		this.beanObj = beanObj;
		GetBaseTable().InvalidateData();
	} 

	
	/**
	 * Null until FinishInitialisation, so actions and move methods rely on that having run.
	 */
	private ConsolePaneDataTable childrenTable = null;
	private HwXmlInventoryObj beanObj = null;

}

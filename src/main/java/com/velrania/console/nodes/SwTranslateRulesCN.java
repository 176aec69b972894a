/*
 * Shows the translate rules of one software inventory object as a table with sequence, name and
 * localised action columns, and adds one child tree node per rule. The rule list in beanObj is the
 * single source of data. Each create, delete or move edits that list first, and the table's Reload
 * then rebuilds both the rows and the child nodes, so row index, child index and list index stay
 * aligned. Edits set the data-update flag. That flag and the XML content load and save calls are
 * forwarded to the parent node when the parent implements IInventoryFilterConsoleNode.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.datatable.DataColumn;
import com.velrania.console.inventories.filter.IInventoryFilterConsoleNode;
import com.velrania.console.inventories.filter.sw.SwXmlInventoryObj;
import com.velrania.console.inventories.filter.sw.TranslateRuleSwObj;
import com.velrania.console.popup.MoveToStepPopup;
import com.velrania.console.popup.SwTranslateRuleGeneralPopup;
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

public class SwTranslateRulesCN extends ConsoleNode implements ActionListener, IInventoryFilterConsoleNode
{

	// -- ConsoleNode implementation --

	public SwTranslateRulesCN(ConsoleNodeServices consoleNodeServices)
	{
		super(WidgetLocale.Lookup("_NODENAME_FILTERDEFINITIONS_"), consoleNodeServices, false);
		this.consoleNodeServices = consoleNodeServices;
		// The destroy button acts on the selected table rows through the "event_destroy" command.
		// The node itself cannot be destroyed, because CanDestroyNode returns false.
		SetHasDestroyButton(true);
	}
	
	public void FinishInitialisation()
	{
		super.FinishInitialisation();
		
		// The table is only created here, so childrenTable stays null until FinishInitialisation
		// runs, and GetActionLayer and actionPerformed dereference it without a check.
		childrenTable = new ConsolePaneDataTable(this.GetJTreeNode(), consoleNodeServices, "PersistencyDefaultCN", true)
		{
			public Vector GetActionLayer(int type)
			{
				return null;
			}
						
			public void Reload()
			{
				// The expansion state is captured before the children are removed, so that the
				// node can be re-expanded after the rebuild.
				TreePath tp = new TreePath(SwTranslateRulesCN.this.GetJTreeNode().getPath());
				boolean expand = SwTranslateRulesCN.this.GetJTree().isExpanded(tp);
				SwTranslateRulesCN.this.RemoveAllChildNode();
				this.RemoveAllRows();
				
				Vector data = new Vector();
				
				// The sequence column is 1-based, so the rule at list index 0 shows as step 1. The
				// move-to popup's value uses this same numbering.
				int index = 1;
				
				// With no bean object yet, the table and the child list are both left empty.
				if( SwTranslateRulesCN.this.beanObj != null )
				{
					Vector lTranslateRules = SwTranslateRulesCN.this.beanObj.getListTranslateRules();
					for( int i=0; i<lTranslateRules.size(); i++)
					{
						TranslateRuleSwObj tro = (TranslateRuleSwObj) lTranslateRules.get(i);
						// Children are appended in list order, so child index i always matches
						// list index i. deleteTranslateRule relies on this when it removes by
						// position.
						SwTranslateRulesCN.this.AddChildNode(new OneSwTranslateRuleCN(tro.getLabel(), GetConsole(), tro));
						
						Vector obj = new Vector();
						obj.add(new Integer(index));
						obj.add(tro.getLabel());
						obj.add(WidgetLocale.Lookup(tro.getAction().toString()));
						
						data.add(obj);
						index++;
					}
				}
				
				AddListRow(data);
				
				if (expand)
				{
					SwTranslateRulesCN.this.GetJTree().expandPath(tp);
				}
								
				super.Reload();
			}
			
			public void RowDoubleClicked(int row)
			{
				// The child is looked up by the label shown in the Name column of the clicked row.
				GetConsole().SelectChildOfCurrent((colName.GetAt(row)).toString());
			}
			
			public boolean CanEditSelection()
			{
				return false;
			}
			
			public boolean CanDestroySelection()
			{
				// Deleting rows needs the inventory-filter manage capability. Editing, cutting,
				// copying and pasting rows are always refused.
				return CheckCapabilitiesRights.CheckCapability(consoleNodeServices, Handler.DB_CAPABILITY_INVENTORYFILTERMANAGE);
			}
			
			public boolean CanCutSelection()
			{
				return false;
			}
			
			public boolean CanCopySelection()
			{
				return false;
			}
			
			public boolean CanPasteInTable()
			{
				return false;
			}
			
			public ImageIcon GetRowIcon(int row, int column)
			{
				ImageIcon icon = new ImageIcon();
				// Column 1 is the Name column, because column 0 holds the sequence number, so only
				// the name cell gets an icon.
				if (column == 1)
				{
					icon = IconTable.LoadImageIcon("inventory/filters/config.gif");
					return icon;
				}
				else
					return null;
			}
		};
		
		childrenTable.AddColumn(WidgetLocale.Lookup("_COLNAME_SEQUENCE_"));
		// colName is kept so that a double-clicked row can be mapped back to its rule label.
		colName = childrenTable.AddColumn(WidgetLocale.Lookup("_DB_ATTR_NAME_"));
		colAction = childrenTable.AddColumn(WidgetLocale.Lookup("_COLNAME_ACTION_"));

		AddPane(childrenTable, "_TABNAME_MEMBERS_");
	}
	
	public boolean isDataUpdate()
	{
		// If the parent is not an IInventoryFilterConsoleNode, this returns false, and the other
		// forwarding methods below return null or do nothing.
		ConsoleNode cn = this.GetParentNode();
		if( cn instanceof IInventoryFilterConsoleNode )
			return ((IInventoryFilterConsoleNode)cn).isDataUpdate();
		return false;
	}

	public void setDataUpdate(boolean value)
	{
		ConsoleNode cn = this.GetParentNode();
		if( cn instanceof IInventoryFilterConsoleNode )
			((IInventoryFilterConsoleNode)cn).setDataUpdate(value);
	}
	
	public ConsoleNode getXmlInventoryTopNode()
	{
		ConsoleNode cn = this.GetParentNode();
		if( cn instanceof IInventoryFilterConsoleNode )
			return ((IInventoryFilterConsoleNode)cn).getXmlInventoryTopNode();
		return null;
	}
	
	public String getXmlFileContent()
	{
		ConsoleNode cn = this.GetParentNode();
		if( cn instanceof IInventoryFilterConsoleNode )
			return ((IInventoryFilterConsoleNode)cn).getXmlFileContent();
		return null;
	}

	public void saveXmlFileContent()
	{
		ConsoleNode cn = this.GetParentNode();
		if( cn instanceof IInventoryFilterConsoleNode )
			((IInventoryFilterConsoleNode)cn).saveXmlFileContent();
	}
	
	public String GetOnlineHelpID()
	{
		return "inventory/con_inv_invfilters_sw_filter_defs";
	}
	
	public String GetEntryName()
	{
		// The entry name is taken from the parent tree node, not from this node's own label.
		return this.GetJTreeNode().getParent().toString();
	}
	
	public String GetNodeIconId()
	{
		return "inventory/filters/config.gif";
	}
	
	public String GetHeaderIconId()
	{
		return "inventory/filters/config_l.gif";
	}
	
	protected boolean CanCopyNode()
	{
		return false;
	}
	
	protected boolean CanCutNode()
	{
		return false;
	}
	
	protected boolean CanPasteInNode()
	{
		return false;
	}
	
	protected boolean CanDestroyNode()
	{
		return false;
	}
	
	public Vector GetActionLayer(int type)
	{
		Vector pool = super.GetActionLayer(type);
		if (pool == null)
			pool = new Vector();
		// Items are added only for the tree and table misc zones. For any other zone the inherited
		// pool is returned unchanged.
		if ((type == DynamicActions.ZONE_JTREE_MISC) || (type == DynamicActions.ZONE_TABLE_MISC))
		{
			{
				ActionItem menuItem = new ActionItem("_ACTION_CREATE_FILTERDEFINITION_", "_TOOLTIP_CREATE_FILTERDEFINITION_", "inventory/filters/config_create.gif", SwTranslateRulesCN.EVENT_CREATE, this, 1)
				{
					public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
					{
						if (CheckCapabilitiesRights.CheckCapability(consoleNodeServices, Handler.DB_CAPABILITY_INVENTORYFILTERMANAGE))
						{
							setEnabled(true);
						}
						else
						{
							setEnabled(false);
						}
					}
				};
				
				pool.add(menuItem);
			}
			
			ActionItem menuItem = new ActionItem("_ACTION_UP_FILTERDEFINITION_", "_TOOLTIP_UP_FILTERDEFINITION_", "menus/up.gif", SwTranslateRulesCN.EVENT_MOVE_UP_RULE, this, 3)
			{
				public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
				{
					// Up, down and move-to are enabled only when exactly one row is selected and
					// the manage capability is held. Create and save need only the capability.
					Vector rows = childrenTable.GetSelectedRows();
					
					if ((rows.size() == 1) && (CheckCapabilitiesRights.CheckCapability(consoleNodeServices, Handler.DB_CAPABILITY_INVENTORYFILTERMANAGE)))
					{
						setEnabled(true);
					}
					else
					{
						setEnabled(false);
					}
				}
			};
			
			pool.add(menuItem);
			
			menuItem = new ActionItem("_ACTION_DOWN_FILTERDEFINITION_", "_TOOLTIP_DOWN_FILTERDEFINITION_", "menus/down.gif", SwTranslateRulesCN.EVENT_MOVE_DOWN_RULE, this, 3)
			{
				public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
				{
					Vector rows = childrenTable.GetSelectedRows();
					if ((rows.size() == 1) && (CheckCapabilitiesRights.CheckCapability(consoleNodeServices, Handler.DB_CAPABILITY_INVENTORYFILTERMANAGE)))
					{
						setEnabled(true);
					}
					else
					{
						setEnabled(false);
					}
				}
			};
			
			pool.add(menuItem);
			
			menuItem = new ActionItem("_ACTION_MOVETO_STEP_", "_TOOLTIP_MOVETO_STEP_", "menus/sort.gif", SwTranslateRulesCN.EVENT_MOVETO_RULE, this, 3)
			{
				public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
				{
					Vector rows = childrenTable.GetSelectedRows();
					if ((rows.size() == 1) && (CheckCapabilitiesRights.CheckCapability(consoleNodeServices, Handler.DB_CAPABILITY_INVENTORYFILTERMANAGE)))
					{
						setEnabled(true);
					}
					else
					{
						setEnabled(false);
					}
				}
			};
			
			pool.add(menuItem);

			menuItem = new ActionItem("_ACTION_SAVE_INVENTORYFILTER_", "_TOOLTIP_SAVE_INVENTORYFILTER_", "inventory/filters/upload.gif", SwTranslateRulesCN.EVENT_SAVE, this, 1)
			{
				public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
				{
					if (CheckCapabilitiesRights.CheckCapability(consoleNodeServices, Handler.DB_CAPABILITY_INVENTORYFILTERMANAGE))
					{
						setEnabled(true);
					}
					else
					{
						setEnabled(false);
					}
				}
			};
			
			pool.add(menuItem);
			
		}
		return pool;
	}
	
	public void actionPerformed(ActionEvent e)
	{
		if (e.getActionCommand().equals("event_destroy"))
		{
			// confirmDestroy removes rules and child nodes without rebuilding the table, so the
			// Reload that follows resyncs the rows.
			confirmDestroy();
			childrenTable.Reload();
		}
		else if (e.getActionCommand().equals(SwTranslateRulesCN.EVENT_CREATE))
		{
			// The popup edits this new rule in place. The rule is added to the list only if the
			// popup reports valid data after setVisible returns; otherwise it is discarded.
			TranslateRuleSwObj tro = new TranslateRuleSwObj();
			SwTranslateRuleGeneralPopup tPop = new SwTranslateRuleGeneralPopup(GetConsole(), false, tro);
			tPop.setVisible(true);
			// add the rule only if the popup validated its data
			if (tPop.isDataValidate())
			{
				beanObj.addTranslateRule(tro);
				childrenTable.Reload();
		
				this.setDataUpdate(true);
				childrenTable.Reload();
			}
		}
		else if (e.getActionCommand().equals(SwTranslateRulesCN.EVENT_MOVE_DOWN_RULE))
		{

			Vector rows = childrenTable.GetSelectedRows();
			if (rows.size() > 0)
			{
				Integer selectedRow = (Integer) rows.get(0);
				moveDownTranslateRule(selectedRow, 1);
				// moveDownTranslateRule has already reloaded the table and selected the
				// destination row. This also adds the row below to the selection, unless the rule
				// sits on the last row.
				if (selectedRow.intValue() < childrenTable.GetRowCount() - 1)
					childrenTable.AddRowSelectionInterval(selectedRow + 1, selectedRow + 1);
			}
		}
		else if (e.getActionCommand().equals(SwTranslateRulesCN.EVENT_MOVE_UP_RULE))
		{
			Vector rows = childrenTable.GetSelectedRows();
			if (rows.size() > 0)
			{
				Integer selectedRow = (Integer) rows.get(0);
				moveUpTranslateRule(selectedRow, 1);
				if (selectedRow.intValue() > 0)
					childrenTable.AddRowSelectionInterval(selectedRow - 1, selectedRow - 1);
			}
		}
		else if (e.getActionCommand().equals(SwTranslateRulesCN.EVENT_SAVE))
		{
			saveXmlFileContent();
		}
		else if (e.getActionCommand().equals(SwTranslateRulesCN.EVENT_MOVETO_RULE))
		{
			Vector rows = childrenTable.GetSelectedRows();
			if (rows.size() > 0)
			{
				Integer selectedRow = (Integer) rows.get(0);
				MoveToStepPopup pop = new MoveToStepPopup(WidgetLocale.Lookup("_ACTION_MOVETO_"), GetConsole(), childrenTable.GetRowCount(), rows.size(), selectedRow);
				pop.setVisible(true);
				// The value is a 1-based step number, so its target row is value - 1.
				int value = pop.getValue();
				if (value <= selectedRow)
				{
					// Example: selected row 4 (step 5) with value 2 gives offset 4 + 1 - 2 = 3, so
					// the rule moves from index 4 to index 1, which is row value - 1.
					moveUpTranslateRule(selectedRow, (selectedRow + 1) - value);
				}
				else if (selectedRow < value)
				{
					// Example: selected row 1 with value 4 gives offset 4 - 1 - 1 = 2, so the
					// destination is index 3. When value equals selectedRow + 1 the offset is 0:
					// the rule is reinserted in place, but the data-update flag is still set.
					moveDownTranslateRule(selectedRow, value - selectedRow - 1);
				}
				childrenTable.AddRowSelectionInterval(value - 1, value - 1);
			}
		}
		else
			super.actionPerformed(e);
	}
	
	// -- Methods to up or down translate Rule --
	public void moveUpTranslateRule(int index, int offset)
	{
		// The first rule cannot move up. The offset is not range-checked, so callers must keep
		// index - offset at or above 0.
		if (index == 0)
		{
			return;
		}
		moveTranslateRule(index, index - offset);
	}
	
	public void moveUpTranslateRule(TranslateRuleSwObj tro)
	{
		// indexOf uses equals, and -1 means the rule is not in this bean's list.
		int index = beanObj.getListTranslateRules().indexOf(tro);
		if (index != -1)
		{  // was found!
			moveUpTranslateRule(index, 1);
		}
		else
		{
			System.err.println("Translate Rule not Found!!!");
		}
	}
	
	public void moveDownTranslateRule(int index, int offset)
	{
		// The last rule cannot move down. Callers must keep index + offset within the list.
		if (index == (beanObj.getListTranslateRules().size()) - 1)
		{
			return;
		}
		moveTranslateRule(index, index + offset);
	}

	public void moveDownTranslateRule(TranslateRuleSwObj tro)
	{
		int index = beanObj.getListTranslateRules().indexOf(tro);
		if (index != -1)
		{  // was found!
			moveDownTranslateRule(index, 1);
		}
		else
		{
			System.err.println("Translate Rule not Found!!!");
		}
	}
	
	private void moveTranslateRule(int srcindex, int destindex)
	{
		// The rule is removed before it is reinserted, so destindex counts positions in the
		// shortened list. Example: [A,B,C,D] with src 1 and dest 3 becomes [A,C,D] and then
		// [A,C,D,B].
		TranslateRuleSwObj obj = (TranslateRuleSwObj) beanObj.getListTranslateRules().get(srcindex);
		beanObj.getListTranslateRules().remove(srcindex);
		beanObj.getListTranslateRules().add(destindex, obj);
		childrenTable.Reload();
		childrenTable.SetRowSelectionInterval(destindex, destindex);
		this.setDataUpdate(true);
	}
	
	// -- Methods to destroy Translate Rule --
	private void confirmDestroy()
	{
		int result = OptionPane.ShowConfirmDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_CONFIRMATION_"), WidgetLocale.Lookup("_MESSAGEBOX_SWINVENTORY_DESTROYSWDEFINITION_"), OptionPane.QUESTION_MESSAGE);
		
		if (result == OptionPane.YES_OPTION)
		{
			Vector rows = childrenTable.GetSelectedRows();
			// Selected rows are deleted from the highest index down. Example: with rows 1 and 3
			// selected, row 3 goes first. Deleting row 1 first would shift the old row 3 to index
			// 2, and the wrong rule would be removed.
			for (int i = rows.size() - 1; i >= 0; --i)
			{
				deleteTranslateRule(((Integer) rows.elementAt(i)).intValue());
			}
		}
	}
	
	public void confirmDeleteTranslateRule(int index)
	{
		int result = OptionPane.ShowConfirmDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_CONFIRMATION_"), WidgetLocale.Lookup("_MESSAGEBOX_SWINVENTORY_DESTROYSWDEFINITION_"), OptionPane.QUESTION_MESSAGE);
		if (result == OptionPane.YES_OPTION)
		{
			deleteTranslateRule(index);
		}
	}
	
	public void deleteTranslateRule(int index)
	{
		// The list entry and the child node at the same index are removed together, which keeps
		// the alignment that Reload set up.
		beanObj.getListTranslateRules().remove(index);
		this.RemoveChildNode(index);
		this.setDataUpdate(true);
	}
	
	public void confirmDeleteTranslateRule(TranslateRuleSwObj tro)
	{
		int result = OptionPane.ShowConfirmDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_CONFIRMATION_"), 
			WidgetLocale.Lookup("_MESSAGEBOX_SWINVENTORY_DESTROYSWDEFINITION_"),
			OptionPane.QUESTION_MESSAGE);

		if (result == OptionPane.YES_OPTION)
		{
			deleteTranslateRule(tro);
		}
	}
	
	public void deleteTranslateRule(TranslateRuleSwObj tro)
	{
		deleteTranslateRule(beanObj.getListTranslateRules().indexOf(tro));
	}
	
	// -- Misc. methods --
	public void setBeanObj(SwXmlInventoryObj beanObj)
	{
		this.beanObj = beanObj;
		// After the bean object is swapped, the base table's data is marked invalid.
		GetBaseTable().InvalidateData();
	}
	
	private DataColumn colName;
	private DataColumn colAction;

	private ConsoleNodeServices consoleNodeServices;
	private ConsolePaneDataTable childrenTable = null;
	/**
	 * Stays null until setBeanObj is called. Reload tolerates this, but the move, create and
	 * delete paths dereference it directly.
	 */
	private SwXmlInventoryObj beanObj = null;
	
	/**
	 * These action command strings link each ActionItem to its branch in actionPerformed.
	 */
	public static final String EVENT_CREATE = "createTranslateRule";
	public static final String EVENT_MOVE_UP_RULE = "moveUpRule";
	public static final String EVENT_MOVE_DOWN_RULE = "moveDownRule";
	public static final String EVENT_SAVE = "SAVE_EVENT";
	public static final String EVENT_MOVETO_RULE = "moveruleto";


}

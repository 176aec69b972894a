/*
 * Shows the software cleaning rules held by an SwXmlInventoryObj as a console tree node, with one
 * child node and one table row per rule. The table's Reload rebuilds both together, so a rule's
 * list index, row index and child index are the same. Rules are created, reordered, deleted and
 * saved through action items whose command strings actionPerformed dispatches on; each create,
 * move or delete edits beanObj's rule list and then sets the update flag. The update flag, the XML
 * content and saving are delegated to the parent node when it implements
 * IInventoryFilterConsoleNode. setBeanObj must supply the inventory object before any rule
 * operation, since those operations dereference beanObj.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.datatable.DataColumn;
import com.velrania.console.inventories.filter.IInventoryFilterConsoleNode;
import com.velrania.console.inventories.filter.hw.CleanRuleHwObj;
import com.velrania.console.inventories.filter.sw.CleanRuleSwObj;
import com.velrania.console.inventories.filter.sw.SwXmlInventoryObj;
import com.velrania.console.popup.MoveToStepPopup;
import com.velrania.console.popup.SwCleanRuleGeneralPopup;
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

/**
 * The Class SwCleanRulesCN.
 */
public class SwCleanRulesCN extends ConsoleNode implements ActionListener,IInventoryFilterConsoleNode
{
	/**
	 * Services used by the anonymous table and the action items for capability checks.
	 */
	private ConsoleNodeServices consoleNodeServices;
	
	/**
	 * Instantiates a new Sw clean rules cn.
	 *
	 * @param consoleNodeServices the console node services
	 */
	public SwCleanRulesCN(ConsoleNodeServices consoleNodeServices)
	{
		// The destroy button is turned on here although CanDestroyNode returns false;
		// actionPerformed handles event_destroy by deleting the selected rows.
		super(WidgetLocale.Lookup("_NODENAME_INVCLEANINGFILTERS_"),consoleNodeServices,false);
		this.consoleNodeServices = consoleNodeServices;
		SetHasDestroyButton(true);
	}
	
	

	/**
	 * Builds the members table after the base initialisation. Its columns are sequence (0), name
	 * (1) and action (2), in the order they are added below, and GetRowIcon and RowDoubleClicked
	 * rely on that order.
	 */
	@Override
	public void FinishInitialisation()
	{
		super.FinishInitialisation();
		
		// The anonymous subclass rebuilds child nodes and rows from beanObj on each Reload, and
		// turns off edit, cut, copy and paste on the table.
		childrenTable = new ConsolePaneDataTable(GetJTreeNode(), this.consoleNodeServices, "PersistencyDefaultCN", true)
		{
			@Override
			public void Reload()
			{
				// remember the expansion state
				TreePath treePath = new TreePath(SwCleanRulesCN.this.GetJTreeNode().getPath());
				boolean b = SwCleanRulesCN.this.GetJTree().isExpanded(treePath);
				
				// Children and rows are both cleared first so the rebuilt lists stay aligned with
				// the rule vector; leftover entries would shift the indices used by
				// deleteCleanRule and the move actions.
				SwCleanRulesCN.this.RemoveAllChildNode();
				RemoveAllRows();
				// Sequence numbers start at 1, so for three rules the first column reads 1, 2, 3
				// while the row indices are 0, 1, 2.
				int i = 1 ;
				Vector rows = new Vector();
				// With no inventory object set, the table ends up empty and the node has no
				// children.
				if(SwCleanRulesCN.this.beanObj != null)
				{
					Vector r = SwCleanRulesCN.this.beanObj.getListCleaningRules();
					for(int index=0;index < r.size();index++)
					{
						CleanRuleSwObj curRule = (CleanRuleSwObj)r.get(index);
						// The child node is named by the rule label, which is the value
						// RowDoubleClicked later looks up.
						ConsoleNode newNode = new OneSwCleanRuleCN(curRule.getLabel(),
								GetConsole(),
								curRule);
						SwCleanRulesCN.this.AddChildNode(newNode);
	
						Vector newRow = new Vector();
						newRow.add(new Integer(i));
						newRow.add(curRule.getLabel());
						// The action value's string form is used as a locale key, so the column
						// shows its translated text.
						newRow.add(WidgetLocale.Lookup(curRule.getAction().toString()));
						rows.add(newRow);
						i++;
					}
				}
				
				AddListRow(rows);
				
				// open children nodes
				if (b == true)  SwCleanRulesCN.this.GetJTree().expandPath(treePath);
				super.Reload();
			}
			@Override
			public Vector GetActionLayer(int layer)
			{
				// Returns null, so the table adds no actions of its own at any layer.
				return null;
			}

			@Override
			public void RowDoubleClicked(int row)
			{
				// Reads the name column at the clicked row and asks the console to select the
				// child with that name.
				GetConsole().SelectChildOfCurrent(SwCleanRulesCN.this.colName.GetAt(row).toString());
			}

			@Override
			public boolean CanEditSelection()
			{
				return false;
			}
			
			@Override
			public boolean CanDestroySelection()
			{
				// Rows can be destroyed only with the inventory-filter-manage capability, while
				// edit, cut and copy stay off in every case.
				return CheckCapabilitiesRights.CheckCapability(SwCleanRulesCN.this.consoleNodeServices,Handler.DB_CAPABILITY_INVENTORYFILTERMANAGE);
			}

			@Override
			public boolean CanCutSelection()
			{
				return false;
			}

			@Override
			public boolean CanCopySelection()
			{
				return false;
			}

			public boolean CanPasteInTable()
			{
				return false;
			}
			
			@Override
			public ImageIcon GetRowIcon(int row, int column)
			{
				ImageIcon icon = new ImageIcon();
				switch(column){
					// Only the name column, index 1, carries the cleaning-filter icon; the
					// sequence and action cells get none.
					case 1: return IconTable.LoadImageIcon("inventory/filters/cleaningfilter.gif");
					default : return null;
				}
				
			}
		};

		childrenTable.AddColumn(WidgetLocale.Lookup("_COLNAME_SEQUENCE_"));
		// colName is kept for RowDoubleClicked; colAction is stored alongside it.
		colName = childrenTable.AddColumn(WidgetLocale.Lookup("_DB_ATTR_NAME_"));
		colAction = childrenTable.AddColumn(WidgetLocale.Lookup("_COLNAME_ACTION_"));
			
		AddPane(childrenTable, "_TABNAME_MEMBERS_");
	}

	/*
	 * (non-Javadoc)
	 * @see com.velrania.console.inventories.filter.IInventoryFilterConsoleNode#isDataUpdate()
	 */
	@Override
	public boolean isDataUpdate()
	{
		// Reports the parent's update flag. A parent that does not implement
		// IInventoryFilterConsoleNode yields false, since this node holds no flag of its own.
		ConsoleNode parentNode = this.GetParentNode();
		if(parentNode instanceof IInventoryFilterConsoleNode)
		{
			return ((IInventoryFilterConsoleNode)parentNode).isDataUpdate();
		}
		return false;
	}

	/*
	 * (non-Javadoc)
	 * @see com.velrania.console.inventories.filter.IInventoryFilterConsoleNode#setDataUpdate(boolean)
	 */
	@Override
	public void setDataUpdate(boolean flag)
	{
		// Forwards the flag to the parent; without a suitable parent the call has no effect.
		ConsoleNode parentNode = this.GetParentNode();
		if(parentNode instanceof IInventoryFilterConsoleNode)
		{
			((IInventoryFilterConsoleNode)parentNode).setDataUpdate(flag);
		}
	}

	/*
	 * (non-Javadoc)
	 * @see com.velrania.console.inventories.filter.IInventoryFilterConsoleNode#getXmlInventoryTopNode()
	 */
	@Override
	public ConsoleNode getXmlInventoryTopNode()
	{
		// Same parent delegation as above; returns null when the parent cannot answer.
		ConsoleNode parentNode = this.GetParentNode();
		if(parentNode instanceof IInventoryFilterConsoleNode)
		{
			return ((IInventoryFilterConsoleNode)parentNode).getXmlInventoryTopNode();
		}
		return null;
	}

	/*
	 * (non-Javadoc)
	 * @see com.velrania.console.inventories.filter.IInventoryFilterConsoleNode#getXmlFileContent()
	 */
	@Override
	public String getXmlFileContent()
	{
		// Returns the parent's XML content, or null without a suitable parent.
		ConsoleNode parentNode = this.GetParentNode();
		if(parentNode instanceof IInventoryFilterConsoleNode)
		{
			return ((IInventoryFilterConsoleNode)parentNode).getXmlFileContent();
		}
		return null;
	}

	/*
	 * (non-Javadoc)
	 * @see com.velrania.console.inventories.filter.IInventoryFilterConsoleNode#saveXmlFileContent()
	 */
	@Override
	public void saveXmlFileContent()
	{
		// Saving is done by the parent; this node only forwards the request, which the save action
		// also reaches through actionPerformed.
		ConsoleNode parentNode = this.GetParentNode();
		if(parentNode instanceof IInventoryFilterConsoleNode)
		{
			((IInventoryFilterConsoleNode)parentNode).saveXmlFileContent();
		}
	}

	/*
	 * (non-Javadoc)
	 * @see com.velrania.console.nodes.ConsoleNode#GetOnlineHelpID()
	 */
	@Override
	public String GetOnlineHelpID()
	{
		return "inventory/con_inv_invfilters_sw_cleaning";
	}

	/*
	 * (non-Javadoc)
	 * @see com.velrania.console.nodes.ConsoleNode#GetEntryName()
	 */
	@Override
	public String GetEntryName()
	{
		// The entry name is the parent tree node's text, not this node's own name.
		return GetJTreeNode().getParent().toString();
	}

	/*
	 * (non-Javadoc)
	 * @see com.velrania.console.nodes.ConsoleNode#GetNodeIconId()
	 */
	@Override
	public String GetNodeIconId()
	{
		return "inventory/filters/cleaningfilter.gif";
	}

	/*
	 * (non-Javadoc)
	 * @see com.velrania.console.nodes.ConsoleNode#GetHeaderIconId()
	 */
	@Override
	public String GetHeaderIconId()
	{
		return "inventory/filters/cleaningfilter_l.gif";
	}

	/**
	 * The node itself cannot be copied, cut, pasted into or destroyed; the rows can still be
	 * destroyed through the table.
	 */
	@Override
	protected boolean CanCopyNode()
	{
		return false;
	}

	@Override
	protected boolean CanCutNode()
	{
		return false;
	}

	@Override
	protected boolean CanPasteInNode()
	{
		return false;
	}

	@Override
	protected boolean CanDestroyNode()
	{
		return false;
	}

	/*
	 * (non-Javadoc)
	 * @see com.velrania.console.nodes.ConsoleNode#GetActionLayer(int)
	 */
	@Override
	public Vector GetActionLayer(int layer)
	{
		// Starts from the base actions, and replaces a null result with an empty vector so the
		// additions below always have a target.
		Vector res = super.GetActionLayer(layer);
		
		if (res == null)
		{
			res = new Vector();
		}
		
		switch (layer)
		{
			// The tree and table misc zones both get the same five items; any other layer gets
			// only the base actions.
			case DynamicActions.ZONE_JTREE_MISC :
			case DynamicActions.ZONE_TABLE_MISC :
				// Each item's command string matches one of the EVENT_ constants that
				// actionPerformed compares against. Create is enabled whenever the user holds the
				// manage capability, whatever the selection.
				res.add(new ActionItem("_ACTION_CREATE_SWCLEANINGFILTER_", "_TOOLTIP_CREATE_SWCLEANINGFILTER_","inventory/filters/cleaning_create.gif","createCleanRule", this, 1)
				{
					@Override
					public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
					{
						if(CheckCapabilitiesRights.CheckCapability(consoleNodeServices,Handler.DB_CAPABILITY_INVENTORYFILTERMANAGE))
						{
							setEnabled(true);
						}
						else
						{
							setEnabled(false);
						}
					}
				});
				
				// Up, down and move-to require exactly one selected row plus the capability, since
				// each acts only on the first selected index.
				res.add(new ActionItem("_ACTION_UP_CLEANINGFILTER_", "_TOOLTIP_UP_CLEANINGFILTER_","menus/up.gif","moveUpRule", this, 3)
				{
					@Override
					public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
					{
						if((childrenTable.GetSelectedRows().size() != 1) || (!CheckCapabilitiesRights.CheckCapability(consoleNodeServices,Handler.DB_CAPABILITY_INVENTORYFILTERMANAGE)))
						{
							setEnabled(false);
						}
						else
						{
							setEnabled(true);
						}
					}
				});
				
				res.add(new ActionItem("_ACTION_DOWN_CLEANINGFILTER_", "_TOOLTIP_DOWN_CLEANINGFILTER_", "menus/down.gif", "moveDownRule", this, 3)
				{
					@Override
					public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
					{
						if((childrenTable.GetSelectedRows().size() != 1) || (!CheckCapabilitiesRights.CheckCapability(consoleNodeServices,Handler.DB_CAPABILITY_INVENTORYFILTERMANAGE)))
						{
							setEnabled(false);
						}
						else
						{
							setEnabled(true);
						}
					}
				});

				res.add(new ActionItem("_ACTION_MOVETO_STEP_", "_TOOLTIP_MOVETO_STEP_", "menus/sort.gif", "moveruleto", this, 3)
				{
					@Override
					public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
					{
						if((childrenTable.GetSelectedRows().size() != 1) || (!CheckCapabilitiesRights.CheckCapability(consoleNodeServices,Handler.DB_CAPABILITY_INVENTORYFILTERMANAGE)))
						{
							setEnabled(false);
						}
						else
						{
							setEnabled(true);
						}
					}
				});
				
				// Save depends only on the capability, not on any selection.
				res.add(new ActionItem("_ACTION_SAVE_INVENTORYFILTER_","_TOOLTIP_SAVE_INVENTORYFILTER_","inventory/filters/upload.gif","SAVE_EVENT", this, 1)
				{
					@Override
					public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
					{
						if (!CheckCapabilitiesRights.CheckCapability(consoleNodeServices,Handler.DB_CAPABILITY_INVENTORYFILTERMANAGE))
						{
							setEnabled(false);
						}
						else
						{
							setEnabled(true);
						}
					}
				});
				
		}
		return res;
	}
	
	/*
	 * (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public void actionPerformed(ActionEvent e)
	{
		// Asks for confirmation, then reloads so the rows and children reflect the shortened list.
		if(e.getActionCommand().equals("event_destroy"))
		{
			confirmDestroy();
			childrenTable.Reload();
		}
		else if(e.getActionCommand().equals(EVENT_CREATE))
		{
			// A new rule object is handed to the popup for editing. It is added only if the popup
			// reports validated data; otherwise it is dropped.
			CleanRuleSwObj newCleanRule = new CleanRuleSwObj();
			SwCleanRuleGeneralPopup pop = new SwCleanRuleGeneralPopup(GetConsole(),false,newCleanRule);
			pop.setVisible(true);
			if(pop.isDataValidate())
			{
				beanObj.addCleaningRule(newCleanRule);
				childrenTable.Reload();
				setDataUpdate(true);
			}
			
		}
		else if (e.getActionCommand().equals(EVENT_MOVE_DOWN_RULE))
		{
			Vector selectedRows = childrenTable.GetSelectedRows();
			if (selectedRows.size() > 0)
			{
				// Only the first selected row is moved; the action is enabled only when exactly
				// one row is selected.
				Integer index = (Integer) selectedRows.get(0);
				moveDownCleanRule(index.intValue(), 1);
				childrenTable.Reload();
				// Selects the row at its new index only if that index exists. For the last row
				// nothing moves and no selection is added.
				if (index.intValue() + 1 < childrenTable.GetRowCount())
				{
					childrenTable.AddRowSelectionInterval(index.intValue() + 1, index.intValue() + 1);
				}
				
			}
		}
		else if (e.getActionCommand().equals(EVENT_MOVE_UP_RULE))
		{
			Vector selectedRows = childrenTable.GetSelectedRows();
			if (selectedRows.size() > 0)
			{
				Integer index = (Integer) selectedRows.get(0);
				moveUpCleanRule(index.intValue(), 1);
				childrenTable.Reload();
				// At index 0, moveUpCleanRule moves nothing and no row above is selected.
				if (index.intValue() > 0)
				{
					childrenTable.AddRowSelectionInterval(index.intValue() - 1, index.intValue() - 1);
				}
			}
		}
		else if(e.getActionCommand().equals(EVENT_MOVETO_RULE))
		{
			Vector selectedRows = childrenTable.GetSelectedRows();
			if (selectedRows.size() > 0)
			{
				Integer index = (Integer) selectedRows.get(0);
				// The popup is given the row count and the current index, and its value is treated
				// as a 1-based target position.
				MoveToStepPopup moveToStepPopup = new MoveToStepPopup(WidgetLocale.Lookup("_ACTION_MOVETO_"),GetConsole(),childrenTable.GetRowCount(),selectedRows.size(),index);
				moveToStepPopup.setVisible(true);
				int newIndex = moveToStepPopup.getValue();
				
				// Converts the 1-based target into a step. From index 3 to position 2, the step up
				// is 3+1-2 = 2, landing at index 1. From index 1 to position 4, the step down is
				// 4-1-1 = 2, landing at index 3.
				if(newIndex - 1 < index.intValue())
				{
					moveUpCleanRule(index.intValue(), index.intValue()+1-newIndex);
				}
				else if(index.intValue() < newIndex)
				{
					moveDownCleanRule(index.intValue(), newIndex-index.intValue()-1);
				}
				
				// newIndex-1 is the target's 0-based row index.
				childrenTable.AddRowSelectionInterval(newIndex-1, newIndex-1);
			}
		}
		else if(e.getActionCommand().equals(EVENT_SAVE))
		{
			saveXmlFileContent();
		}
		else
		{
			// Commands not recognised here go to the base node.
			super.actionPerformed(e);
		}
	}

	private void confirmDestroy()
	{
		if (OptionPane.ShowConfirmDialog(GetConsole(),WidgetLocale.Lookup("_MESSAGEBOXTITLE_CONFIRMATION_"),WidgetLocale.Lookup("_MESSAGEBOX_INVENTORY_DESTROYCLEANRULE_"),OptionPane.QUESTION_MESSAGE) == OptionPane.YES_OPTION)
		{
			// Walks the selection from its end. With ascending indices, each removal leaves the
			// lower indices still to be deleted in place: with 1 and 3 selected, removing 3 first
			// keeps rule 1 at index 1.
			Vector selectedRows = childrenTable.GetSelectedRows();
			
			for(int i=selectedRows.size()-1;i>=0;i--)
			{
				Integer index = (Integer)selectedRows.elementAt(i);
				deleteCleanRule(index.intValue());
			}
		}
	}
	
	/**
	 * Move up clean rule.
	 *
	 * @param index the index
	 */
	public void moveUpCleanRule(int index,int step)
	{
		// A rule at index 0 stays put; otherwise it moves step positions up, so index 4 with step
		// 2 lands at index 2.
		if(index != 0)
		{
			moveCleanRule(index,index-step);
		}
	}
	
	/**
	 * Move up clean rule.
	 *
	 * @param cleanRule the clean rule
	 */
	public void moveUpCleanRule(CleanRuleHwObj cleanRule)
	{
		// Finds the rule's position with indexOf. A rule not in the list is reported on standard
		// error and nothing moves.
		int index = beanObj.getListCleaningRules().indexOf(cleanRule);
		if(index != -1)
		{
			moveUpCleanRule(index,1);
		}
		else
		{
			System.err.println("Clean Rule not Found!!!");
		}
	}
	
	/**
	 * Move down clean rule.
	 *
	 * @param index the index
	 */
	public void moveDownCleanRule(int index,int step)
	{
		// The last rule stays put; otherwise the rule moves step positions down.
		if(index != (beanObj.getListCleaningRules().size()-1))
		{
			moveCleanRule(index,index+step);
		}
	}
	
	/**
	 * Move down clean rule.
	 *
	 * @param cleanRule the clean rule
	 */
	public void moveDownCleanRule(CleanRuleHwObj cleanRule)
	{
		int index = beanObj.getListCleaningRules().indexOf(cleanRule);
		if(index != -1)
		{
			moveDownCleanRule(index,1);
		} else
		{
			System.err.println("Clean Rule not Found!!!");
		}
	}

	/**
	 * Removal happens before insertion, so toIndex is a position in the shortened list and is the
	 * rule's final index; moving index 0 to 2 in [A,B,C,D] gives [B,C,A,D]. The table is then
	 * reloaded, the moved row selected and the update flag set.
	 */
	private void moveCleanRule(int fromIndex, int toIndex)
	{
		CleanRuleSwObj tmp = (CleanRuleSwObj)beanObj.getListCleaningRules().get(fromIndex);
		beanObj.getListCleaningRules().remove(fromIndex);
		beanObj.getListCleaningRules().add(toIndex,tmp);
		childrenTable.Reload();
		childrenTable.SetRowSelectionInterval(toIndex, toIndex);
		setDataUpdate(true);
	}
	
	/**
	 * Asks for confirmation, then deletes the clean rule.
	 *
	 * @param index the index
	 */
	public void confirmDeleteCleanRule(int index)
	{
		// Shows the same confirmation dialog as confirmDestroy, for a single index.
		if (OptionPane.ShowConfirmDialog(GetConsole(),WidgetLocale.Lookup("_MESSAGEBOXTITLE_CONFIRMATION_"),WidgetLocale.Lookup("_MESSAGEBOX_INVENTORY_DESTROYCLEANRULE_"),OptionPane.QUESTION_MESSAGE) == OptionPane.YES_OPTION)
		{
			deleteCleanRule(index);
		}
	}
	
	/**
	 * Delete clean rule.
	 *
	 * @param index the index
	 */
	public void deleteCleanRule(int index)
	{
		// Removes the rule and the child node at the same index, which relies on Reload having
		// built the children in list order. The table is not reloaded here.
		beanObj.getListCleaningRules().remove(index);
		RemoveChildNode(index);
		setDataUpdate(true);
	}
	
	/**
	 * Asks for confirmation, then deletes the clean rule.
	 *
	 * @param cleanRule the clean rule
	 */
	public void confirmDeleteCleanRule(CleanRuleSwObj cleanRule)
	{
		if (OptionPane.ShowConfirmDialog(GetConsole(),WidgetLocale.Lookup("_MESSAGEBOXTITLE_CONFIRMATION_"),WidgetLocale.Lookup("_MESSAGEBOX_INVENTORY_DESTROYCLEANRULE_"),OptionPane.QUESTION_MESSAGE) == OptionPane.YES_OPTION)
		{
			deleteCleanRule(cleanRule);
		}
	}
	
	/**
	 * Delete clean rule.
	 *
	 * @param cleanRule the clean rule
	 */
	public void deleteCleanRule(CleanRuleSwObj cleanRule)
	{
		// Resolves the rule to its index with indexOf, which compares with equals; the rule is
		// expected to be in the list.
		deleteCleanRule(beanObj.getListCleaningRules().indexOf(cleanRule));
	}
	
		
	/**
	 * Sets the bean obj.
	 *
	 * @param xmlObj the new bean obj
	 */
	public void setBeanObj(SwXmlInventoryObj xmlObj)
	{
		// Replaces the inventory object and invalidates the base table's data.
		beanObj = xmlObj;
		GetBaseTable().InvalidateData();
	}
	
	/**
	 * Created in FinishInitialisation; null before then.
	 */
	private ConsolePaneDataTable childrenTable = null;
	/**
	 * Set only by setBeanObj, and must be set before the rule operations, which dereference it.
	 */
	private SwXmlInventoryObj beanObj = null;
	private DataColumn colName;
	private DataColumn colAction;
	
	/**
	 * These command strings must stay equal to the ones passed to the ActionItems in
	 * GetActionLayer, since dispatch compares them with equals.
	 */
	public static final String EVENT_CREATE = "createCleanRule";
	public static final String EVENT_MOVE_UP_RULE = "moveUpRule";
	public static final String EVENT_MOVE_DOWN_RULE = "moveDownRule";
	public static final String EVENT_SAVE = "SAVE_EVENT";
	public static final String EVENT_MOVETO_RULE = "moveruleto";

}

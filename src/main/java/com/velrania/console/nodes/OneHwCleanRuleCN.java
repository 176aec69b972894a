/*
 * Shows one hardware cleaning rule as a console tree node with two attribute/value tables, one for
 * the rule's match part and one for its modify part. Both tables read from the single rule object
 * this node holds. The update flag, XML content and saving are all forwarded to the parent node
 * when it implements IInventoryFilterConsoleNode, so rule nodes under that parent share one flag
 * and one XML document. Editing runs through a pane's PropertiesInvoked, which checks the
 * filter-manage capability, opens a popup on the rule, and on validated input reloads that table
 * and sets the parent's update flag. Save and delete commands reach the parent through
 * actionPerformed.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.inventories.filter.IInventoryFilterConsoleNode;
import com.velrania.console.inventories.filter.hw.CleanRuleHwObj;
import com.velrania.console.popup.CleanRuleMatchPopup;
import com.velrania.console.popup.CleanRuleModifyPopup;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.DynamicActions;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.WidgetLocale;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.ListSelectionModel;

/**
 * Node for HW cleaning rules.
 */
public class OneHwCleanRuleCN extends ConsoleNode implements ActionListener, IInventoryFilterConsoleNode {
	/**
	 * Table for the match part; its PropertiesInvoked opens CleanRuleMatchPopup.
	 */
	private ConsolePaneDataTable tableMatchTag = null;
	/**
	 * Table for the modify part; its PropertiesInvoked opens CleanRuleModifyPopup.
	 */
	private ConsolePaneDataTable tableModifyTag = null;
	/**
	 * Rule shown by both tables, handed to the edit popups and passed to the parent on delete.
	 */
	private CleanRuleHwObj cleanRule = null;
	/**
	 * Action command given to the save button and matched in actionPerformed to trigger
	 * saveXmlFileContent.
	 */
	public static final String EVENT_SAVE = "SAVE_EVENT";
	private ConsoleNodeServices consoleNodeServices;

	/**
	 * The flag lives in the parent, so this returns false whenever the parent is not a filter
	 * node.
	 */
	@Override
	public boolean isDataUpdate() {
		ConsoleNode parent = this.GetParentNode();

		if (parent instanceof IInventoryFilterConsoleNode) {
			return ((IInventoryFilterConsoleNode) parent).isDataUpdate();
		} else {
			return false;
		}
	}

	/**
	 * With a parent that is not a filter node the call does nothing, so the change is lost.
	 */
	@Override
	public void setDataUpdate(boolean dataUpdate) {
		ConsoleNode parent = this.GetParentNode();
		if (parent instanceof IInventoryFilterConsoleNode) {
			((IInventoryFilterConsoleNode) parent).setDataUpdate(dataUpdate);
		}
	}

	/**
	 * Returns null when the parent is not a filter node.
	 */
	@Override
	public ConsoleNode getXmlInventoryTopNode() {
		ConsoleNode parent = this.GetParentNode();

		if (parent instanceof IInventoryFilterConsoleNode) {
			return ((IInventoryFilterConsoleNode) parent).getXmlInventoryTopNode();
		} else {
			return null;
		}
	}

	/**
	 * Returns null when the parent is not a filter node, as getXmlInventoryTopNode does.
	 */
	@Override
	public String getXmlFileContent() {
		ConsoleNode parent = this.GetParentNode();

		if (parent instanceof IInventoryFilterConsoleNode) {
			return ((IInventoryFilterConsoleNode) parent).getXmlFileContent();
		} else {
			return null;
		}
	}

	@Override
	public void saveXmlFileContent() {
		ConsoleNode parent = this.GetParentNode();

		if (parent instanceof IInventoryFilterConsoleNode) {
			((IInventoryFilterConsoleNode) parent).saveXmlFileContent();
		}
	}

	@Override
	public String GetOnlineHelpID() {
		return "inventory/con_inv_invfilters_hw_cleaning";
	}

	/**
	 * Builds both panes here, so the tables exist before the node is shown; each Reload reads the
	 * current rule from getCleanRule.
	 */
	public OneHwCleanRuleCN(String nodeLabel, ConsoleNodeServices sci, CleanRuleHwObj cr) {
		super(nodeLabel, sci, false);
		cleanRule = cr;
		consoleNodeServices = sci;
		SetHasDestroyButton(true);

		// Both tables use the same persistency key string.
		tableMatchTag = new ConsolePaneDataTable(null, GetConsole(), "PersistencyNODE_ID_HWCLEANRULE", true) {

			// Returning null adds no pane-specific actions to the action bar.
			@Override
			public Vector GetActionLayer(int iSelectionLayer) {
				return null;
			}

			@Override
			public boolean CanEditSelection() {
				// Editing a row is allowed only for users with the inventory-filter-manage
				// capability.
				return CheckCapabilitiesRights.CheckCapability(OneHwCleanRuleCN.this.consoleNodeServices,
						com.velrania.console.utils.Handler.DB_CAPABILITY_INVENTORYFILTERMANAGE);
			}

			public boolean CanPasteInTable() {
				return false;
			}

			@Override
			public boolean CanDestroySelection() {
				return false;
			}

			@Override
			public void PropertiesInvoked() {

				// Without the capability the popup is never opened, even if invoked directly.
				if (!CheckCapabilitiesRights.CheckCapability(OneHwCleanRuleCN.this.consoleNodeServices,
						com.velrania.console.utils.Handler.DB_CAPABILITY_INVENTORYFILTERMANAGE)) {
					return;
				}

				CleanRuleMatchPopup dlg = new CleanRuleMatchPopup(GetConsole(), true, getCleanRule());
				dlg.setVisible(true);
				// Only validated input triggers a refresh; otherwise the table and update flag
				// stay as they were.
				if (dlg.isDataValidate()) {
					tableMatchTag.Reload();
					OneHwCleanRuleCN.this.setDataUpdate(true);
					// The label row can change in the popup, so the tree label is refreshed from
					// the rule.
					OneHwCleanRuleCN.this.SetLabel(getCleanRule().getLabel());
				}
			}

			/**
			 * Returns the OnlineHelp-ID for this pane.
			 */
			@Override
			public String GetOnlineHelpID() {
				return "inventory/con_inv_invfilters_cleaning_match";
			}

			@Override
			public void Reload() {
				// Rebuilds the table from scratch: eight rows, each an attribute label and its
				// value; the row vector is cleared and reused after every AddRow.
				RemoveAllRows();

				Vector lineTexts = new Vector();

				lineTexts.add(WidgetLocale.Lookup("_ATTR_FILTERNAME_"));
				// With a null rule every label row still appears, with a null value cell.
				if (getCleanRule() != null) {
					lineTexts.add(getCleanRule().getLabel());
				} else {
					lineTexts.add(null);
				}
				AddRow(lineTexts);
				lineTexts.clear();

				lineTexts.add(WidgetLocale.Lookup("_ATTR_VALUE_"));
				if (getCleanRule() != null) {
					lineTexts.add(getCleanRule().getMatch().getValue().getValue().toString());
				} else {
					lineTexts.add(null);
				}
				AddRow(lineTexts);
				lineTexts.clear();

				lineTexts.add(WidgetLocale.Lookup("_ATTR_OPERATOR_"));
				if (getCleanRule() != null) {
					lineTexts.add(getCleanRule().getMatch().getValue().getOperator().toString());
				} else {
					lineTexts.add(null);
				}
				AddRow(lineTexts);
				lineTexts.clear();

				lineTexts.add(WidgetLocale.Lookup("_ATTR_CASE_"));
				if (getCleanRule() != null) {
					lineTexts.add(getCleanRule().getMatch().getValue().getCas().toString());
				} else {
					lineTexts.add(null);
				}
				AddRow(lineTexts);
				lineTexts.clear();

				lineTexts.add(WidgetLocale.Lookup("_ATTR_DATA_"));
				if (getCleanRule() != null) {
					// Unlike the rows above, the data value is added without toString.
					lineTexts.add(getCleanRule().getMatch().getValue().getData());
				} else {
					lineTexts.add(null);
				}
				AddRow(lineTexts);
				lineTexts.clear();

				// Match
				lineTexts.add(WidgetLocale.Lookup("_ATTR_NAME_"));
				if (getCleanRule() != null) {
					// Name row shows the data of the match's name element; the next row shows its
					// value.
					lineTexts.add(getCleanRule().getMatch().getName().getData());
				} else {
					lineTexts.add(null);
				}
				AddRow(lineTexts);
				lineTexts.clear();

				lineTexts.add(WidgetLocale.Lookup("_ATTR_VALUE_"));
				if (getCleanRule() != null) {
					lineTexts.add(getCleanRule().getMatch().getName().getValue().toString());
				} else {
					lineTexts.add(null);
				}
				AddRow(lineTexts);
				lineTexts.clear();

				lineTexts.add(WidgetLocale.Lookup("_ATTR_ACTION_"));
				if (getCleanRule() != null) {
					// The action's text is passed through WidgetLocale.Lookup, so it is treated as
					// a locale key.
					lineTexts.add(WidgetLocale.Lookup(getCleanRule().getAction().toString()));
				} else {
					lineTexts.add(null);
				}
				AddRow(lineTexts);

				// The base Reload runs only after all rows have been added.
				super.Reload();
			}

		};
		// Two columns: attribute name and value.
		tableMatchTag.AddColumn(WidgetLocale.Lookup("_COLNAME_ATTRIBUTES_"));
		tableMatchTag.AddColumn(WidgetLocale.Lookup("_COLNAME_VALUES_"));
		AddPane(tableMatchTag, "_TABNAME_MATCHTAG_");

		// Modify-Tag
		tableModifyTag = new ConsolePaneDataTable(null, GetConsole(), "PersistencyNODE_ID_HWCLEANRULE", true) {

			@Override
			public Vector GetActionLayer(int iSelectionLayer) {
				return null;
			}

			@Override
			public boolean CanEditSelection() {
				return CheckCapabilitiesRights.CheckCapability(OneHwCleanRuleCN.this.consoleNodeServices,
						com.velrania.console.utils.Handler.DB_CAPABILITY_INVENTORYFILTERMANAGE);
			}

			public boolean CanPasteInTable() {
				return false;
			}

			@Override
			public boolean CanDestroySelection() {
				return false;
			}

			@Override
			public void PropertiesInvoked() {

				if (!CheckCapabilitiesRights.CheckCapability(OneHwCleanRuleCN.this.consoleNodeServices,
						com.velrania.console.utils.Handler.DB_CAPABILITY_INVENTORYFILTERMANAGE)) {
					return;
				}

				// Same capability gate and popup pattern as the match pane, on the modify part.
				CleanRuleModifyPopup dlg = new CleanRuleModifyPopup(GetConsole(), true, getCleanRule());
				dlg.setVisible(true);
				if (dlg.isDataValidate()) {
					// Unlike the match pane, the node label is not refreshed here.
					tableModifyTag.Reload();
					OneHwCleanRuleCN.this.setDataUpdate(true);
				}
			}

			/**
			 * Returns the OnlineHelp-ID for this pane.
			 */
			@Override
			public String GetOnlineHelpID() {
				return "inventory/con_inv_invfilters_cleaning_modify";
			}

			@Override
			public void Reload() {
				// Rebuilds five rows from the rule's modify part, with a null value cell for each
				// when the rule is null.
				RemoveAllRows();

				Vector lineTexts = new Vector();

				// Modify
				lineTexts.add(WidgetLocale.Lookup("_ATTR_VALUE_"));
				if (getCleanRule() != null) {
					lineTexts.add(getCleanRule().getModify().getValue().getValue().toString());
				} else {
					lineTexts.add(null);
				}
				AddRow(lineTexts);
				lineTexts.clear();

				lineTexts.add(WidgetLocale.Lookup("_ATTR_MATCH_"));
				if (getCleanRule() != null) {
					lineTexts.add(getCleanRule().getModify().getValue().getMatch());
				} else {
					lineTexts.add(null);
				}
				AddRow(lineTexts);
				lineTexts.clear();

				lineTexts.add(WidgetLocale.Lookup("_ATTR_CASE_"));
				if (getCleanRule() != null) {
					lineTexts.add(getCleanRule().getModify().getValue().getCas().toString());
				} else {
					lineTexts.add(null);
				}
				AddRow(lineTexts);
				lineTexts.clear();

				lineTexts.add(WidgetLocale.Lookup("_ATTR_DATA_"));
				if (getCleanRule() != null) {
					lineTexts.add(getCleanRule().getModify().getValue().getData());
				} else {
					lineTexts.add(null);
				}
				AddRow(lineTexts);
				lineTexts.clear();

				lineTexts.add(WidgetLocale.Lookup("_ATTR_NAME_"));
				if (getCleanRule() != null) {
					lineTexts.add(getCleanRule().getModify().getName().getData());
				} else {
					lineTexts.add(null);
				}
				AddRow(lineTexts);

				super.Reload();
			}
		};
		tableModifyTag.AddColumn(WidgetLocale.Lookup("_COLNAME_ATTRIBUTES_"));
		tableModifyTag.AddColumn(WidgetLocale.Lookup("_COLNAME_VALUES_"));
		AddPane(tableModifyTag, "_TABNAME_MODIFYTAG_");
	}

	/**
	 * Returns the NodeIcon-ID for this node.
	 */
	@Override
	public String GetNodeIconId() {
		return "inventory/filters/cleaning.gif";
	}

	/**
	 * Returns the HeaderIconId-ID for this node.
	 */
	@Override
	public String GetHeaderIconId() {
		return "inventory/filters/cleaning_l.gif";
	}

	@Override
	public String GetEntryName() {
		// The entry name is the text of the parent tree node, not this node's label.
		return GetJTreeNode().getParent().toString();
	}

	/**
	 * Copy, cut and paste are disabled for rule nodes.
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
	protected boolean CanEditNode() {
		// Uses GetConsole for the capability check, where the panes use consoleNodeServices.
		return CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_INVENTORYFILTERMANAGE);
	}

	@Override
	protected boolean CanDestroyNode() {
		// Destroying is always offered; the capability is not checked here.
		return true;
	}

	/**
	 * Adds the save button for selection layers 6 and 9.
	 **/
	@Override
	public Vector GetActionLayer(int iLayer) {
		// The base class may return null, so a new vector is created before the save button is
		// added.
		Vector buttonLayer = super.GetActionLayer(iLayer);

		if (buttonLayer == null) {
			buttonLayer = new Vector();
		}
		switch (iLayer) {
		// Both the tree and the table misc zones get the save button; other layers pass through
		// unchanged.
		case DynamicActions.ZONE_JTREE_MISC:
		case DynamicActions.ZONE_TABLE_MISC:
			// Save Button
			buttonLayer.add(new ActionItem("_ACTION_SAVE_INVENTORYFILTER_", "_TOOLTIP_SAVE_INVENTORYFILTER_",
					"inventory/filters/upload.gif", EVENT_SAVE, this, 1) {
				@Override
				public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected) {
					// Enabled state depends only on the capability, not on the selection passed
					// in.
					if (CheckCapabilitiesRights.CheckCapability(consoleNodeServices,
							com.velrania.console.utils.Handler.DB_CAPABILITY_INVENTORYFILTERMANAGE)) {
						setEnabled(true);
					} else {
						setEnabled(false);
					}
				}
			});
			break;
		}

		return buttonLayer;
	}

	/**
	 * handles the Action of button-press in the action-bar.
	 **/
	@Override
	public void actionPerformed(ActionEvent e) {
		// Properties from the tree are passed to whichever pane is selected.
		if ("event_properties_in_jtree".equals(e.getActionCommand())) {
			GetSelectedPane().PropertiesInvoked();
		} else if ("event_destroy".equals(e.getActionCommand())) {
			// The message is printed, and the rule is deleted anyway.
			System.err.println("BASE_EVENT_DESTROY CATCH: not possible !!!");
			delete();
		} else if ("event_destroy_in_jtree".equals(e.getActionCommand())) {
			delete();
		} else if (EVENT_SAVE.equals(e.getActionCommand())) {
			saveXmlFileContent();
		} else {
			// Commands not matched here go to the base class.
			super.actionPerformed(e);
		}
	}

	/**
	 * Casts the parent to HwCleanRulesCN, so this node must sit under one; the parent's
	 * confirmDeleteCleanRule receives the rule.
	 */
	private void delete() {
		((HwCleanRulesCN) this.GetParentNode()).confirmDeleteCleanRule(cleanRule);
	}

	public CleanRuleHwObj getCleanRule() {
		return cleanRule;
	}

	/**
	 * Replaces the rule without reloading either table, so the rows keep the old values until the
	 * next Reload.
	 */
	public void setCleanRule(CleanRuleHwObj selectedCleanRule) {
		this.cleanRule = selectedCleanRule;
	}
}

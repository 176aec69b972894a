package com.velrania.console.nodes;

import com.velrania.console.datatable.DataTableChildren;
import com.velrania.console.utils.WidgetLocale;

import java.util.Vector;

/**
 * Node grouping the hardware and software XML inventory filters
 */
public class XmlInventoryFilterCN extends ConsoleNode {
	private DataTableChildren	childrenTable;
    private ConsoleNodeServices consoleNodeServices;

    public XmlInventoryFilterCN(ConsoleNodeServices CNS) {
		super(WidgetLocale.Lookup("_NODENAME_INVENTORYFILTERS_"), CNS, false);
        // Kept for the children table, which is only built in FinishInitialisation.
        consoleNodeServices = CNS;
		SetHasDestroyButton(false);
	}

	public String GetOnlineHelpID() {
		return "inventory/con_inv_invfilters";
	}
	
	/**
	 * This override will be called by ConsoleNode once all init information has
	 * been set (name, console bridge, etc.)
	 * Here can go layouts, customizations, etc. which might be specific to
	 * this class.
	 */
	public void FinishInitialisation() {
        childrenTable = new DataTableChildren(GetJTreeNode(), consoleNodeServices, "PersistencyDefaultCN", true) {
			public Vector GetActionLayer(int L) {
				return null;
			}

			public void Reload() {
				// Children are removed before the two fixed filter nodes are re-added, so repeated
				// reloads never duplicate them.
				XmlInventoryFilterCN.this.RemoveAllChildNode();
				XmlInventoryFilterCN.this.AddChildNode(new HwXmlInventoryFilterCN(GetConsole()));
				XmlInventoryFilterCN.this.AddChildNode(new SwXmlInventoryFilterCN(GetConsole()));
				// The base reload runs after the child nodes exist, so the table lists the new
				// ones.
				super.Reload();
			}
			
			// The two children are fixed, so edit, delete, cut, copy and paste are all refused.
			public boolean CanEditSelection() { return false; }
			public boolean CanDestroySelection() { return false; }
			public boolean CanCutSelection() { return false; }
			public boolean CanCopySelection() { return false; }
            public boolean CanPasteInTable() { return false; }
		};
		childrenTable.AddNameColumnDisplay();
		SetBaseTable(childrenTable);
	}

	/**
	 * Takes the parent tree node's text, so the node must already be attached under a parent.
	 */
	public String GetEntryName() {
		return GetJTreeNode().getParent().toString();
	}
	
	public String GetNodeIconId() {
		return "inventory/filters/inventoryfilters.gif";
	}

	public String GetHeaderIconId() {
		return "inventory/filters/inventoryfilters_l.gif";
	}
	
	public boolean CanDestroyNode() { return false; }
	
}

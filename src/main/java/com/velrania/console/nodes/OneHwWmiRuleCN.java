/*
 * A console tree node that shows and edits one WMI class rule held in a WmiClassObj. Two table
 * panes read from that shared object: a general pane with the class name and its action, and an
 * attributes pane with one row per attribute. Edits go through popups or through the create, move
 * and delete actions, and each is gated by the inventory-filter-manage capability. After each
 * change to the object, the node reloads the affected table and marks the data as updated. Update
 * flags, XML content and saving are passed up to the parent node when the parent implements
 * IInventoryFilterConsoleNode.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.inventories.filter.IInventoryFilterConsoleNode;
import com.velrania.console.inventories.filter.hw.WmiAttributeObj;
import com.velrania.console.inventories.filter.hw.WmiClassObj;
import com.velrania.console.popup.WmiRuleAttrPopup;
import com.velrania.console.popup.WmiRulePopup;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.DynamicActions;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.ListSelectionModel;

public class OneHwWmiRuleCN extends ConsoleNode implements ActionListener, IInventoryFilterConsoleNode {

	
	private ConsoleNodeServices	consoleNodeServices;

	
	public OneHwWmiRuleCN(String LABEL_TEXT, ConsoleNodeServices consoleNodeServices, WmiClassObj wmiClass) {
		super(LABEL_TEXT, consoleNodeServices, false);

		// Captured so the anonymous ActionItems created inside the anonymous table can pass this
		// node as their listener; there, a bare "this" would be the table.
		final OneHwWmiRuleCN This = this;
		
		this.wmiClass = wmiClass;
		this.consoleNodeServices = consoleNodeServices;
		SetHasDestroyButton(true);
			
		// General pane with two columns and two fixed rows, the class name and the class action,
		// both rebuilt from wmiClass on each Reload.
		this.tableParams = new ConsolePaneDataTable(null, GetConsole(), "PersistencyNODE_ID_WMIRULE", true) {
			
			@Override
			public Vector GetActionLayer(final int iLayer) {
				// Returning null adds no table-specific actions to this pane.
				return null;
			}
			
			public boolean CanEditSelection() {
				if( ! CheckCapabilitiesRights.CheckCapability(OneHwWmiRuleCN.this.consoleNodeServices, 
						Handler.DB_CAPABILITY_INVENTORYFILTERMANAGE) )
					return false;
				
				return true;
			}
			
			// add online help
			public String GetOnlineHelpID() { return "inventory/con_inv_invfilters_cleaning_general"; }
			
			public boolean CanPasteInTable() {
				return false;
			}
			
			@Override
			public void PropertiesInvoked() {
				// privilegio
				if( ! CheckCapabilitiesRights.CheckCapability(OneHwWmiRuleCN.this.consoleNodeServices, 
						Handler.DB_CAPABILITY_INVENTORYFILTERMANAGE) )
					return;
				
				// When the popup reports validated data, the pane is reloaded, the parent is
				// flagged as updated and the node label is reset to the possibly changed class
				// name.
				WmiRulePopup popup = new WmiRulePopup(GetConsole(), true, getWmiClass());
				popup.setVisible(true);
				if( popup.isDataValidate() ){
					tableParams.Reload();
					OneHwWmiRuleCN.this.setDataUpdate(true);
					OneHwWmiRuleCN.this.SetLabel(getWmiClass().getClassName().toString());
				}
			}
			
			@Override
			public void Reload() {
				
				// remove all rows
				RemoveAllRows();
				
				// carico i dati dal WmiClassObj
				Vector vec = new Vector();
				// The second cell stays null when no WmiClassObj is set, so the row still has two
				// cells and matches the two columns.
				vec.add(WidgetLocale.Lookup("_ATTR_WMICLASS_"));
				if( getWmiClass() != null )
					vec.add(getWmiClass().getClassName().toString());
				else vec.add(null);
				AddRow(vec);
				
				// The same vector is cleared and refilled to build the second row.
				vec.clear();
				vec.add(WidgetLocale.Lookup("_ATTR_ACTION_"));
				if( getWmiClass() != null )
					vec.add(WidgetLocale.Lookup(getWmiClass().getClassAction().toString()));
				else vec.add(null);
				AddRow(vec);
				
				// table's reload
				super.Reload();
			}
		};
					
		// Column order must match the two values per row that Reload adds: label first, then
		// value.
		tableParams.AddColumn(WidgetLocale.Lookup("_COLNAME_ATTRIBUTES_"));
		tableParams.AddColumn(WidgetLocale.Lookup("_COLNAME_VALUES_"));
		AddPane(this.tableParams, "_TABNAME_GENERAL_");
		
		// ATTRIBUT
		this.tableAttributes = new ConsolePaneDataTable(null, GetConsole(), 
				"PersistencyNODE_ID_WMIRULE", true) {
			
			@Override
			public Vector GetActionLayer(final int iLayer) {
				
				// Actions are added only for ZONE_TABLE_MISC; any other layer gets an empty
				// vector.
				Vector vec = new Vector();
				
				if (iLayer == DynamicActions.ZONE_TABLE_MISC) {
					vec.add(new ActionItem( "_ACTION_CREATE_WMIATTRIBUT_", "_TOOLTIP_CREATE_WMIATTRIBUT_",
							"inventory/filters/attribute_create.gif", EVENT_CREATE, This, 1) {
						
						public void SetEnabledAccordingToSelection(final ListSelectionModel selModel, 
								final int iSelectedIndex, final int cItemSelected) {
							
							// Enablement depends only on the capability; the selection arguments
							// are ignored.
							if (! CheckCapabilitiesRights.CheckCapability(consoleServices, 
									Handler.DB_CAPABILITY_INVENTORYFILTERMANAGE)) {
								setEnabled(false);
								return;
							}
							
							setEnabled(true);
						}
					});
				
					// Move up and move down are enabled whatever is selected; moveUpAttribute and
					// moveDownAttribute do nothing when there is no selection or the row is
					// already at the edge.
					vec.add(new ActionItem( "_ACTION_UP_WMI_ATTRIBUT_", "_TOOLTIP_UP_WMI_ATTRIBUT_",
							"menus/up.gif", EVENT_MOVE_UP_ATTR, This, 3) {
						
						public void SetEnabledAccordingToSelection(final ListSelectionModel selModel, 
								final int iSelectedIndex, final int cItemSelected) {
							
							if (! CheckCapabilitiesRights.CheckCapability(consoleServices, 
									Handler.DB_CAPABILITY_INVENTORYFILTERMANAGE)) {
								setEnabled(false);
								return;
							}
							
							setEnabled(true);
						}
					});
					
					vec.add(new ActionItem( "_ACTION_DOWN_WMI_ATTRIBUT_", "_TOOLTIP_DOWN_WMI_ATTRIBUT_",
							"menus/down.gif", EVENT_MOVE_DOWN_ATTR, This, 3) {
						
						public void SetEnabledAccordingToSelection(final ListSelectionModel selModel, 
								final int iSelectedIndex, final int cItemSelected) {
							
							if (! CheckCapabilitiesRights.CheckCapability(consoleServices, 
									Handler.DB_CAPABILITY_INVENTORYFILTERMANAGE)) {
								setEnabled(false);
								return;
							}
							
							setEnabled(true);
						}
					});
				}
				
				return vec;
			}
			
			public boolean CanEditSelection() {
				if( ! CheckCapabilitiesRights.CheckCapability(OneHwWmiRuleCN.this.consoleNodeServices, 
						Handler.DB_CAPABILITY_INVENTORYFILTERMANAGE) )
					return false;
				
				return true;
			}
			
			// retrieves if table can destroy selected rows
			public boolean CanDestroySelection() {
				if( ! CheckCapabilitiesRights.CheckCapability(OneHwWmiRuleCN.this.consoleNodeServices, 
						Handler.DB_CAPABILITY_INVENTORYFILTERMANAGE) )
					return false;
	
				// Deleting needs both the capability and at least one selected row.
				if( GetSelectedRows().size()> 0 )
					return true;
				return false;
			}
			
			// add online help
			public String GetOnlineHelpID() { return "inventory/con_inv_invfilters_hw_filter_wmi_class_attr"; }
			
			public boolean CanPasteInTable() {
				return false;
			}
			
			@Override
			public void Reload() {
				
				// remove attributes
				RemoveAllRows();
				
				Vector vec = new Vector();
				// carico i dati dal WmiClassObj
				if( getWmiClass() != null ){
					// Rows are added in list order, so a table row index equals the attribute's
					// index in getListAttributes(); PropertiesInvoked, the move methods and the
					// destroy handler rely on this.
					for(int i=0;i<getWmiClass().getListAttributes().size();i++){
						vec.clear();
						WmiAttributeObj attr = (WmiAttributeObj) getWmiClass().getListAttributes().get(i);
						// Each of name, type, unit and attraction is converted with toString, so a
						// null value in any of them throws a NullPointerException here.
						vec.add(attr.getName().toString());
						vec.add(attr.getType().toString());
						vec.add(attr.getUnit().toString());
						vec.add(WidgetLocale.Lookup(attr.getAttraction().toString()));
						AddRow(vec);
					}
				}
				
				// table's reload
				super.Reload();
			}
			
			@Override
			public void PropertiesInvoked() {
				// privilegio per modificare i dati
				if( ! CheckCapabilitiesRights.CheckCapability(OneHwWmiRuleCN.this.consoleNodeServices, 
						Handler.DB_CAPABILITY_INVENTORYFILTERMANAGE) )
					return;
				
				Vector rows = GetSelectedRows();
				// solo per la prima riga selezionata, si puo' aprire un solo attributo
				if( rows.size() > 0 ) {
					// Only the first selected row is opened, because the popup edits one attribute
					// at a time.
					Integer row = (Integer)rows.elementAt(0);
					// The attribute object is handed to the popup directly, so the popup edits the
					// list entry itself; Reload then shows the new values.
					WmiAttributeObj attr = (WmiAttributeObj) getWmiClass().getListAttributes().get(row);
					WmiRuleAttrPopup popup = new WmiRuleAttrPopup(GetConsole(), true, attr);
					popup.setVisible(true);
					if( popup.isDataValidate() ){
						OneHwWmiRuleCN.this.setDataUpdate(true);
						Reload();
					}
				}
			}
			
		};
		
		// Four columns, matching the four values Reload adds for each attribute.
		tableAttributes.AddColumn(WidgetLocale.Lookup("_COLNAME_NAME_"));
		tableAttributes.AddColumn(WidgetLocale.Lookup("_COLNAME_TYPE_"));
		tableAttributes.AddColumn(WidgetLocale.Lookup("_COLNAME_UNIT_"));
		tableAttributes.AddColumn(WidgetLocale.Lookup("_COLNAME_ACTION_"));
		AddPane(this.tableAttributes, "_TABNAME_ATTRIBUTES_");
	}
	
	/**
	 * The node keeps no flag of its own: the value comes from the parent and is false when the
	 * parent is not a filter node.
	 */
	public boolean isDataUpdate() {
		ConsoleNode parent = GetParentNode();
		if( parent instanceof IInventoryFilterConsoleNode ){
			IInventoryFilterConsoleNode filterParent = (IInventoryFilterConsoleNode)parent;
			return filterParent.isDataUpdate();
		}
		return false;
	}

	/**
	 * Nothing is recorded when the parent is not a filter node.
	 */
	public void setDataUpdate(boolean dataUpdate) {
		ConsoleNode parent = GetParentNode();
		if( parent instanceof IInventoryFilterConsoleNode ){
			IInventoryFilterConsoleNode filterParent = (IInventoryFilterConsoleNode)parent;
			filterParent.setDataUpdate(dataUpdate);
		}
	}

	/**
	 * Returns null when the parent is not a filter node; getXmlFileContent below follows the same
	 * rule.
	 */
	public ConsoleNode getXmlInventoryTopNode() {
		ConsoleNode parent = GetParentNode();
		if( parent instanceof IInventoryFilterConsoleNode ){
			IInventoryFilterConsoleNode filterParent = (IInventoryFilterConsoleNode)parent;
			return filterParent.getXmlInventoryTopNode();
		} else return null;
	}
	
	public String getXmlFileContent() {
		ConsoleNode parent = GetParentNode();
		if( parent instanceof IInventoryFilterConsoleNode ){
			IInventoryFilterConsoleNode filterParent = (IInventoryFilterConsoleNode)parent;
			return filterParent.getXmlFileContent();
		} else return null;
	}

	/**
	 * Saving is done entirely by the parent filter node and does nothing without one.
	 */
	public void saveXmlFileContent() {
		ConsoleNode parent = GetParentNode();
		if( parent instanceof IInventoryFilterConsoleNode ){
			IInventoryFilterConsoleNode filterParent = (IInventoryFilterConsoleNode)parent;
			filterParent.saveXmlFileContent();
		}
	}
	
	// add online help
	public String GetOnlineHelpID() { return "inventory/con_inv_invfilters_hw_filter_wmi_class"; }

	public String GetEntryName() {
		// The entry name is the string form of the parent tree node, not this node's own label.
		return GetJTreeNode().getParent().toString();
	}
	
	public String GetNodeIconId() { return "inventory/filters/wmifilter.gif"; }
	public String GetHeaderIconId() { return "inventory/filters/wmifilter_l.gif"; }
	
	/**
	 * Copy, cut, paste and node destruction are disabled; attributes are removed through the
	 * table's destroy action instead.
	 */
	protected boolean CanCopyNode() { return false; }
	protected boolean CanCutNode() { return false; }
	protected boolean CanPasteInNode() { return false; }
	
	// no TAB Properties available
	protected boolean CanEditNode() { return false;	}
	
	protected boolean CanDestroyNode() { return false; }
	
	@Override
	public Vector GetActionLayer(final int iLayer) {
		// The base class may return null, so a fresh vector is used to hold the save action.
		Vector vec = super.GetActionLayer(iLayer);
		if( vec == null ) vec = new Vector();

		// The save action appears both in the tree's menu zone and in the table's menu zone.
		if( iLayer == DynamicActions.ZONE_JTREE_MISC 
				|| iLayer == DynamicActions.ZONE_TABLE_MISC ) {
			vec.add(new ActionItem( "_ACTION_SAVE_INVENTORYFILTER_", "_TOOLTIP_SAVE_INVENTORYFILTER_",
					"inventory/filters/upload.gif", EVENT_SAVE, this, 1) {
				@Override
				public void SetEnabledAccordingToSelection(ListSelectionModel selModel,
						int iSelectedIndex, int cItemSelected) {
					// privilegio
					if( CheckCapabilitiesRights.CheckCapability(consoleNodeServices, 
							Handler.DB_CAPABILITY_INVENTORYFILTERMANAGE) )
						setEnabled(true);
					else setEnabled(false);
				}
			});
		}
		
		return vec;
	}
	
	@Override
	public void actionPerformed(final ActionEvent e) {
		
		// Dispatch is by action-command string; the EVENT_ constants are the commands set on the
		// ActionItems built in GetActionLayer.
		if( e.getActionCommand().equals(EVENT_MOVE_DOWN_ATTR) ){
			// move down wmi attribut
			moveDownAttribute();
		}
		else if( e.getActionCommand().equals(EVENT_MOVE_UP_ATTR) ){
			// move up wmi attribut
			moveUpAttribute();
		}
		else if( e.getActionCommand().equals(EVENT_CREATE) ){
			createAttribut();
		}
		else if (e.getActionCommand().equals("event_properties_in_jtree")) {
			// open the properties of the selected pane
			if( GetSelectedPane() == tableParams ){
				// The properties command opens the editor of whichever pane is currently shown.
				this.tableParams.PropertiesInvoked();
			}
			else if( GetSelectedPane() == tableAttributes ){
				this.tableAttributes.PropertiesInvoked();
			}
		}
		else if (e.getActionCommand().equals("event_destroy")) {
			// remove selected rows
			
			if( GetSelectedPane() == tableAttributes ) {
				// Only the attributes pane supports destroy, and it does so only after the user
				// confirms.
				if (OptionPane.ShowConfirmDialog(GetConsole(), 
						WidgetLocale.Lookup("_MESSAGEBOXTITLE_CONFIRMATION_"),
						WidgetLocale.Lookup("_MESSAGEBOX_HWINVENTORY_DESTROYWMIATTRIBUT_"),
						OptionPane.QUESTION_MESSAGE) == OptionPane.YES_OPTION) {
					// for every selected rows
					Vector selectedrow = tableAttributes.GetSelectedRows();
					// Removal runs from the last selected index to the first so earlier removals
					// do not shift later ones when the indexes are ascending. For example, with
					// rows 1 and 3 selected, row 3 is removed before row 1; going forward would
					// remove row 1 first and then hit the old row 4.
					for(int i=selectedrow.size()-1;i>=0;i--){
						Integer row = (Integer)selectedrow.elementAt(i);
						// intValue() selects the index overload of remove rather than the overload
						// that takes an object.
						getWmiClass().getListAttributes().remove(row.intValue());
					}
					setDataUpdate(true);
					tableAttributes.Reload();
				}
			}
		}
		else if (e.getActionCommand().equals(EVENT_SAVE)) {
			saveXmlFileContent();
		}
		else
			super.actionPerformed(e);
	}
	
	private void moveUpAttribute(){
		Vector v = tableAttributes.GetSelectedRows();
		if( v.size() > 0 ){
			Integer row = (Integer)v.get(0);
			// Row 0 cannot move up; row is unboxed for the comparison.
			if( row != 0 )
				moveAttribute(row, row-1);
		}
	}
	
	private void moveDownAttribute(){
		Vector v = tableAttributes.GetSelectedRows();
		if( v.size() > 0 ){
			Integer row = (Integer)v.get(0);
			// The last row cannot move down. For example, with three attributes, row 2 is left in
			// place.
			if( row != getWmiClass().getListAttributes().size()-1 )
				moveAttribute(row, row+1);
		}
	}
	
	/**
	 * Moves the attribute by removing it and then inserting it at dst; for the adjacent moves used
	 * here, dst is correct after the removal. Example: [a,b,c] with 2→1 becomes [a,b] and then
	 * [a,c,b]; 0→1 becomes [b,c] and then [b,a,c].
	 */
	private void moveAttribute(int src, int dst){
		WmiAttributeObj attr = (WmiAttributeObj) getWmiClass().getListAttributes().get(src);
		getWmiClass().getListAttributes().remove(src);
		getWmiClass().getListAttributes().add(dst, attr);
		tableAttributes.Reload();
		// Reselecting the moved row lets repeated up or down clicks keep moving the same
		// attribute.
		tableAttributes.SetRowSelectionInterval(dst, dst);
		setDataUpdate(true);
	}
	
	// create a new attribut into this class
	private void createAttribut(){
		// The attribute is added to the class only if the popup validates; a cancelled popup
		// leaves the list unchanged.
		WmiAttributeObj attr = new WmiAttributeObj();
		WmiRuleAttrPopup popup = new WmiRuleAttrPopup(GetConsole(), false, attr);
		popup.setVisible(true);
		if( popup.isDataValidate() ){
			setDataUpdate(true);
			getWmiClass().addAttribute(attr);
			tableAttributes.Reload();
		}
	}

	private ConsolePaneDataTable tableAttributes = null;
	private ConsolePaneDataTable tableParams = null;
	
	// inventory object
	private WmiClassObj wmiClass = null;
	
	// class actions
	public static final String EVENT_SAVE = "SAVE_EVENT";
	/**
	 * These command strings must stay distinct from each other and from the
	 * "event_properties_in_jtree" and "event_destroy" commands matched in actionPerformed.
	 */
	public static final String EVENT_MOVE_UP_ATTR = "moveUpAttr";
	public static final String EVENT_MOVE_DOWN_ATTR = "moveDownAttr";
	public static final String EVENT_CREATE = "createAttr";
	
	public WmiClassObj getWmiClass() {
		return wmiClass;
	}

	/**
	 * Replacing the object does not refresh the panes; they show it only after their next Reload.
	 */
	public void setWmiClass(WmiClassObj wmiClass) {
		this.wmiClass = wmiClass;
	}

}

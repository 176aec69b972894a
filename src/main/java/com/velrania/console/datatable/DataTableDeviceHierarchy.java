/*
 * Shows the devices related to one device, both its parents and its children, in a sortable table
 * and lets the user add or remove those relations. Reload asks the agent for the relations and
 * fills visible name, type, relation and cost columns, plus hidden columns for the device id and
 * icon. Three misc-zone actions open a device picker to attach a parent or children, or remove the
 * selected relations. After an add, any per-device errors the agent returns are listed in a
 * warning dialog with its own small table; otherwise the pane is refreshed. The cost column's
 * label carries the currency system variable, and a change in it makes PaneSelected reload and
 * Reload rebuild the columns.
 */
package com.velrania.console.datatable;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.popup.SelectBasePopup;
import com.velrania.console.popup.SelectObjectPopup;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.DynamicActions;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.SystemVariable;
import com.velrania.console.utils.WidgetLocale;

import java.awt.event.ActionEvent;
import java.util.Hashtable;
import java.util.Vector;
import java.util.regex.Matcher;

import javax.swing.ImageIcon;
import javax.swing.ListSelectionModel;

public class DataTableDeviceHierarchy extends DataTableSorting {
	/**
	 * The manage capability is checked once here, and the enabled state of all three actions
	 * depends on the stored result.
	 */
	public DataTableDeviceHierarchy(Integer iObjectId, ConsoleNodeServices console, String strPaneName, boolean bUseIcons) {
		super(null, console, strPaneName, bUseIcons);
		this.iObjectId = iObjectId;
		this.fManage = CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_INVENTORYMANAGE);
	}
	//-----------------------------------------------------------------------
	public Vector GetActionLayer(int iLayer) {
		Vector vecActions = new Vector();

		// Only the misc zone gets actions; every other layer receives an empty vector.
		if (iLayer == DynamicActions.ZONE_TABLE_MISC) {
			vecActions.add(new ActionItem("_ACTION_ATTACH_PARENT_", "_TOOLTIP_ATTACH_PARENT_", "device/attachdevicetoparent.png", EVENT_ATTACH_PARENT, this, 1)
			{
				public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected) {
					// Enabled only when the table has no rows at all, so existing children also
					// block attaching a parent.
					setEnabled(GetRowCount() == 0 && fManage);
				}
			});
			vecActions.add(new ActionItem("_ACTION_ATTACH_CHILDREN_", "_TOOLTIP_ATTACH_CHILDREN_", "device/attachchilddevice.png", EVENT_ATTACH_CHILDREN, this, 1)
			{
				public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected) {
					setEnabled(fManage);
					// Compares each row's stored, already localized relation label with the
					// localized parent label; one parent row disables attaching children.
					for (int i = 0; i < GetRowCount(); i++) {
						if (((String)colRelationType.GetAt(i)).equals(WidgetLocale.Lookup("_DB_ATTR_PARENT_"))) {
							setEnabled(false);
							break;
						}
					}
				}
			});
			vecActions.add(new ActionItem("_ACTION_DETACH_", "_TOOLTIP_DETACH_", "menus/remove.gif", EVENT_DETACH, this, 2)
			{
				public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected) {
					setEnabled(fManage);
				}
			});
		}

		return vecActions;
	}

	//-----------------------------------------------------------------------
	public ImageIcon GetRowIcon(int iRow) {
	  // The icon path comes from the hidden icon column that Reload fills for each row.
	  return IconTable.LoadImageIcon((String)colDeviceIcon.GetAt(iRow));
	}

	//-----------------------------------------------------------------------
	public void PaneSelected() {
		//check whether calculation cost and currency have been changed
		//if yes: recalculate
		String strCurrencySysVar = SystemVariable.GetSysVar(Handler.DB_SYSVAR_FAM_CALCULATIONCOST, Handler.DB_SYSVAR_FAM_CURRENCY).toString();
		// quoteReplacement makes characters such as '$' or '\' in the currency appear literally in
		// replaceAll instead of being read as group references.
		strCurrencySysVar = Matcher.quoteReplacement(strCurrencySysVar);
		String strCurrency = WidgetLocale.Lookup("_FAM_DEVICECOST_");
		strCurrency = strCurrency.replaceAll("\\{Currency\\}", strCurrencySysVar);
		// A null column means the table was never built, so the first selection always loads.
		if (colActualCost == null || (colActualCost != null && !colActualCost.GetLabel().equals(strCurrency))) {
			Reload();
		}
	}

	//-----------------------------------------------------------------------
	public void Reload() {
	    // Rows are always cleared, whether or not the columns are rebuilt below.
	    RemoveAllRows();
	    String strCurrencySysVar = SystemVariable.GetSysVar(Handler.DB_SYSVAR_FAM_CALCULATIONCOST, Handler.DB_SYSVAR_FAM_CURRENCY).toString();
        strCurrencySysVar = Matcher.quoteReplacement(strCurrencySysVar);
        String strCurrency = WidgetLocale.Lookup("_FAM_DEVICECOST_");
        strCurrency = strCurrency.replaceAll("\\{Currency\\}", strCurrencySysVar);
        //re-create columns only if currency changed
        if (colActualCost == null || (colActualCost != null && !colActualCost.GetLabel().equals(strCurrency))) {
        	// Columns are recreated only when the cost label differs from the current one. Their
        	// creation order must match the order of values added to each row vector below.
        	RemoveAllColumns();
			//prepare columns for widget
			colDeviceName = AddColumn(WidgetLocale.Lookup("_COLNAME_NAME_"));
			AddColumn(WidgetLocale.Lookup("_COLNAME_TYPE_"));
			colRelationType = AddColumn(WidgetLocale.Lookup("_COLNAME_RELATION_"));
	        // PaneSelected later compares its freshly built label against this column's label.
	        colActualCost = AddColumn(strCurrency);
	        colDeviceId = AddHiddenColumn("");
			colDeviceIcon = AddHiddenColumn("");
        }

        Hashtable hshAction;
		hshAction = new Hashtable();
		//add input parameter
		hshAction.put(Handler.DB_PARAM_DEVICEID, iObjectId);

        // If the agent call fails, the table stays empty, but the inherited Reload still runs.
        if (!agent.PerformAction("V64DbFAMGetDeviceRelations", hshAction)) {
			System.out.println("***** Failed to get Financial Asset Management Properties *****");
		} else {
			Vector vecValues = agent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
			Vector vecVector = new Vector();
			if (vecValues != null) {
				for (int i = 0; i < vecValues.size(); i++) {
					Hashtable hshValues = (Hashtable)vecValues.elementAt(i);
					if (hshValues != null) {
						Integer iDeviceId = (Integer)hshValues.get(Handler.DB_PARAM_DEVICEID);
						String strDeviceName = (String)hshValues.get(Handler.DB_PARAM_DEVICENAME);
						String strDeviceType = (String)hshValues.get("DeviceType");
						String strObjectSmallIcon = (String)hshValues.get(Handler.DB_PARAM_OBJECTSMALLICON);
						String strRelationType = (String)hshValues.get("RelationType");
						double dblActualCost = ((Double)hshValues.get("ActualCost")).doubleValue();
						// Six values in column order: name, localized type, localized relation,
						// cost, then the hidden id and icon path.
						Vector vecLocalVector = new Vector();
						vecLocalVector.add(strDeviceName);
						vecLocalVector.add(WidgetLocale.Lookup(strDeviceType));
						// The relation is stored localized, which is why the parent checks
						// elsewhere compare against WidgetLocale.Lookup("_DB_ATTR_PARENT_").
						vecLocalVector.add(WidgetLocale.Lookup(strRelationType));
						vecLocalVector.add(Double.valueOf(dblActualCost));
						vecLocalVector.add(iDeviceId);
						vecLocalVector.add(strObjectSmallIcon);
						vecVector.add(vecLocalVector);
					}
				}
			}
			// All rows are added in one call after the loop.
			AddListRow(vecVector);
		}
		//Call inherited method
		super.Reload();
	}
	//-----------------------------------------------------------------------
	public void actionPerformed(ActionEvent e) {
		if (e.getActionCommand().equals(EVENT_ATTACH_PARENT)) {
			Vector vecExcludeIds = new Vector();
		    //cannot have the same id in case of parent
		    vecExcludeIds.add(iObjectId);
		    new SelectObjectPopup(GetConsole(), null, null, Handler.OBJECTTYPE_DEVICE, Handler.OBJECTTYPE_DEVICE_GROUP, "_WINTITLE_SELECTDEVICE_POPUP_", "_POPUP_SELECTEXISTINGDEVICE_NOTE_", SelectBasePopup.SELECT_ATOM, false, vecExcludeIds) {
	            public void CreateAndPlaceObjects(boolean fFirstTime) {
	                // Multi-selection is turned off before the inherited layout runs, so only one
	                // parent can be picked.
	                SetMultiSelectionEnabled(false);
	                super.CreateAndPlaceObjects(fFirstTime);
	            }

	            public void SaveUserInput(Vector vecNewInput) {
	                if (vecNewInput.size() == 0)
	                    return;
	                Integer iNewObjectId = (Integer)((Hashtable)vecNewInput.elementAt(0)).get(Handler.DB_PARAM_OBJECTID);
	                Hashtable hshLocal = new Hashtable();
	                // The picked device becomes the parent and the current device the child, sent
	                // as a one-element relation list.
	                hshLocal.put(Handler.DB_PARAM_PARENTID, iNewObjectId);
	                hshLocal.put(Handler.DB_PARAM_CHILDID, iObjectId);
	                Vector vecRelations = new Vector();
	                vecRelations.add(hshLocal);

	                Hashtable hshAction = new Hashtable();
	                hshAction.put("Relation", vecRelations);

	                if (agent.PerformAction("V64DbFAMAddDeviceRelations", hshAction)) {
	                	vecDevices = null;
	                	// On success, the agent's errors field is stored in the shared vecDevices
	                	// for DeviceListPopup. A null result means no errors, so the pane is
	                	// refreshed instead. A failed action does nothing.
	                	vecDevices = agent.GetFieldAsVector(Handler.DB_PARAM_ERRORS);
	                	if (vecDevices != null) {
		                	DeviceListPopup();
	                	} else {
	                		GetConsole().RefreshCurrentlySelectedPane();
	                	}
	                }
	            }
	        }.setVisible(true);
		}
		else if (e.getActionCommand().equals(EVENT_ATTACH_CHILDREN)) {
			Vector vecExcludeIds = new Vector();
		    // The picker excludes this device and every device already in the table, parents and
		    // children alike.
		    vecExcludeIds.add(iObjectId);
		    for (int iRow = 0; iRow < GetRowCount(); iRow++) {
		    	vecExcludeIds.add(colDeviceId.GetAt(iRow));
		    }
		    new SelectObjectPopup(GetConsole(), null, null, Handler.OBJECTTYPE_DEVICE, Handler.OBJECTTYPE_DEVICE_GROUP, "_WINTITLE_SELECTDEVICE_POPUP_", "_POPUP_SELECTEXISTINGDEVICE_NOTE_", SelectBasePopup.SELECT_ATOM, false, vecExcludeIds) {
	            public void SaveUserInput(Vector vecNewInput) {
	            	Vector vecRelations = new Vector();
		            // Each picked device becomes a child of the current device.
		            for (int i = 0; i < vecNewInput.size(); i++) {
		                Integer iNewObjectId = (Integer)((Hashtable)vecNewInput.elementAt(i)).get(Handler.DB_PARAM_OBJECTID);
		                Hashtable hshLocal = new Hashtable();
		                hshLocal.put(Handler.DB_PARAM_PARENTID, iObjectId);
		                hshLocal.put(Handler.DB_PARAM_CHILDID, iNewObjectId);
		                vecRelations.add(hshLocal);
		            }

	            	// Returns without an agent call when nothing was picked.
	            	if (vecRelations.size() == 0)
	            		return;

	                Hashtable hshAction = new Hashtable();
	                hshAction.put("Relation", vecRelations);

	                if (agent.PerformAction("V64DbFAMAddDeviceRelations", hshAction)) {
	                	vecDevices = null;
	                	vecDevices = agent.GetFieldAsVector(Handler.DB_PARAM_ERRORS);
	                	if (vecDevices != null) {
		                	DeviceListPopup();
	                	} else {
	                		GetConsole().RefreshCurrentlySelectedPane();
	                	}
	                }
		        }
		    }.setVisible(true);
		}
		else if (e.getActionCommand().equals(EVENT_DETACH)) {
			// Each selected row becomes one relation whose direction depends on the row's
			// localized relation label.
			Vector vecRows = GetSelectedRows();
			Vector vecRelations = new Vector();
			for (int i = 0; i < vecRows.size(); i++) {
				int iRow = ((Integer)vecRows.elementAt(i)).intValue();
				Integer iDeviceId = (Integer)colDeviceId.GetAt(iRow);
				String strRelationType = (String)colRelationType.GetAt(iRow);
				Hashtable hshRow = new Hashtable();
				// For a parent row, that device is the parent and the current device the child.
				// Any other label reverses the two.
				if (strRelationType.equals(WidgetLocale.Lookup("_DB_ATTR_PARENT_"))) {
					hshRow.put(Handler.DB_PARAM_PARENTID, iDeviceId);
					hshRow.put(Handler.DB_PARAM_CHILDID, iObjectId);
				} else {
					hshRow.put(Handler.DB_PARAM_PARENTID, iObjectId);
					hshRow.put(Handler.DB_PARAM_CHILDID, iDeviceId);
				}
				vecRelations.add(hshRow);
			}
			// The agent is called only when at least one row was selected. The pane is refreshed
			// only if the delete succeeds.
			if (vecRelations.size() > 0) {

				Hashtable hshAction = new Hashtable();
                hshAction.put("Relation", vecRelations);

                if (agent.PerformAction("V64DbFAMDelDeviceRelations", hshAction)) {
                	GetConsole().RefreshCurrentlySelectedPane();
                }
			}
		}
		else
			super.actionPerformed(e);
	}

	//-----------------------------------------------------------------------
	public boolean CanPaste() {
		// Pasting is never offered in this table.
		return false;
	}
	public boolean CanEditSelection() {
		// Editing is allowed only when exactly one row is selected.
		if (GetSelectedRows().size() == 1)
			return true;
		else
			return false;
	}

	public void DeviceListPopup() {
	  // Callers check only for null, so an empty error list returns here without showing a dialog.
	  if (vecDevices.size() == 0)
	    return;

	  // A new table is built on each call and replaces any earlier one in tableDevices.
	  tableDevices = new ConsolePaneDataTable(null, GetConsole(), "Persistency.FAMDevices", false)
	  {
		public Vector GetActionLayer(int iLayer) {
	    	return null;
	    }
	    public ImageIcon GetRowIcon(int iRow) {
	  	  // Icons come from vecDeviceIcons, which runs parallel to the rows. A row beyond its size
	  	  // gets no icon.
	  	  return (iRow < vecDeviceIcons.size()) ? IconTable.LoadImageIcon((String)vecDeviceIcons.elementAt(iRow)) : null;
	  	}
	    public void Reload() {
	      //remove previous entries from table
	    	tableDevices.RemoveAllRows();

	      Vector vecVector = new Vector();
	      // The icon vector is rebuilt on each reload so it stays in step with the rows added
	      // below.
	      vecDeviceIcons = new Vector();
	      for (int i = 0; i < vecDevices.size(); i++) {
	        Hashtable hshRow = (Hashtable)vecDevices.elementAt(i);
	        vecDeviceIcons.add(hshRow.get(Handler.DB_PARAM_OBJECTSMALLICON));
	        Vector vecLocalVector = new Vector();
	        vecLocalVector.add(hshRow.get(Handler.DB_PARAM_DEVICENAME));
	        vecLocalVector.add(WidgetLocale.Lookup(hshRow.get("DeviceType").toString()));
	        vecLocalVector.add(WidgetLocale.Lookup((String)hshRow.get("RelationType")));
	        // The error code becomes a locale key, so an ErrorCode of 5 is looked up as
	        // "_ERRORCODE_5_".
	        vecLocalVector.add(WidgetLocale.Lookup("_ERRORCODE_" + hshRow.get("ErrorCode") + "_"));
	        vecVector.add(vecLocalVector);
	      }
	      AddListRow(vecVector);
	      super.Reload();
	    }
	    public void RowDoubleClicked(int iRow) {
	    }
	  };
	  // The four columns match the four values each row vector holds in Reload.
	  tableDevices.AddColumn(WidgetLocale.Lookup("_COLNAME_NAME_"));
	  tableDevices.AddColumn(WidgetLocale.Lookup("_COLNAME_TYPE_"));
	  tableDevices.AddColumn(WidgetLocale.Lookup("_COLNAME_RELATION_"));
	  tableDevices.AddColumn(WidgetLocale.Lookup("_COLNAME_WARNING_"));
	  // The table is filled before its widget is passed to the warning dialog.
	  tableDevices.Reload();

	  OptionPane.ShowMessageListDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_WARNING_"), WidgetLocale.Lookup("_ERROR_FAM_DEVICEHIERARCHY_"), OptionPane.WARNING_MESSAGE, tableDevices.GetWidget());
	}

	private Integer iObjectId;
	DataColumn colDeviceName;
	DataColumn colDeviceId;
	private DataColumn colDeviceIcon;
	private DataColumn colRelationType;
	private DataColumn colActualCost;
	private boolean fManage = false;

	//-----------------------------------------------------------------------
	private static final String EVENT_ATTACH_PARENT = "attach_parent";
	private static final String EVENT_ATTACH_CHILDREN = "attach_children";
	private static final String EVENT_DETACH = "detach";

	/**
	 * Field initializers run after the superclass constructor, so GetConsole() can be used here.
	 * Reload and every action handler share this proxy.
	 */
	private AgentXmlProxy agent = GetConsole().GetAgentProxy();
	private ConsolePaneDataTable tableDevices;
	/**
	 * Holds the error rows from the latest add call; DeviceListPopup and its table's Reload read
	 * it.
	 */
	private Vector vecDevices;
	private Vector vecDeviceIcons;
}

/*
 * Shows, in a paged table, the fixed asset records of the devices that belong to one device group,
 * whose id is given to the constructor. Reload builds the columns, with cost labels carrying the
 * current currency symbol. It then asks GetData for the current page, which queries the agent and
 * turns each returned device record into a row whose values follow the column order exactly.
 * PaneSelected rebuilds only when the columns are missing or the currency has changed. The two
 * hidden columns at the end feed GetRowObjectId and GetRowIcon, and the goto action opens the
 * device named in the single selected row.
 */
package com.velrania.console.datatable;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CurrencyConverter;
import com.velrania.console.utils.DateTools;
import com.velrania.console.utils.DynamicActions;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.SystemVariable;
import com.velrania.console.utils.WidgetLocale;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ImageIcon;

/**
 * Pane that lists the fixed asset data of the devices in a device group.
 */
public class DataTableFAMDevices extends ConsolePaneDataTable implements ActionListener {
	// this id will store the id of the container we are "into"
	private Integer iGroupId;
	
	/**
	 * Read by Goto and GetRowObjectName to find the device name of a row.
	 */
	public DataColumn colDeviceName;
	/**
	 * Hidden column holding the small icon path of each row, read by GetRowIcon for column 0.
	 */
	public DataColumn colDeviceIcon;
	public DataColumn colLCS;
	public DataColumn colDepreciationType;
	public DataColumn colAssetTag;
	public DataColumn colAssetUser;
	public DataColumn colDepartment;
	public DataColumn colAdminUser;	
	/**
	 * Besides holding warranty costs, its label is compared with the current currency symbol to
	 * decide whether the columns must be rebuilt.
	 */
	public DataColumn colWarrantyCost;
	public DataColumn colSupportCost;
	public DataColumn colSupportProvider;
	public DataColumn colSupportProviderPhoneNumber;
	public DataColumn colVendor;
	public DataColumn colVendorSKU;
	public DataColumn colPONumber;
	public DataColumn colInvoiceNumber;
	/**
	 * The purchase columns and the lease columns are filled alternately: a row has values in one
	 * group and empty strings in the other, depending on whether the device was purchased.
	 */
	public DataColumn colPurchaseCostofAsset;
	public DataColumn colLeaseCostofAsset;
	public DataColumn colLeaseTerm;
	public DataColumn colResidualValue;
	public DataColumn colUsefulLife;
	public DataColumn colPurchaseDate;
	public DataColumn colInvoiceDate;
	public DataColumn colDateReceived;
	public DataColumn colServiceStartDate;
	public DataColumn colWarrantyExpirationDate;
	public DataColumn colSupportDate;
	/**
	 * Hidden column holding the device id, returned by GetRowObjectId.
	 */
	public DataColumn colDeviceId;
	
	// declarations
	public static final String EVENT_ADD_LICENSE = "event_add_license";
	public static final String EVENT_REMOVE_LICENSE = "event_remove_license";
	
	/**
	 * Command fired by the goto menu item back into actionPerformed, which then calls Goto.
	 */
	protected static final String EVENT_GOTO = "goto_device";
	
	/**
	 * Constructor for providing the container's id
	 * @param console
	 * @param sId
	 * @param _iGroupId
	 * @param fIsEdition
	 */
	public DataTableFAMDevices(ConsoleNodeServices console, String sId, Integer _iGroupId, boolean fIsEdition) {
		super(null, console, sId, fIsEdition);
		
		iGroupId = _iGroupId;
		// The inherited flag is set to the same value as the edition flag passed to the parent.
		fIsFromPane = fIsEdition;
		
		// enable paging
		SetupPaging();
		
		// make sure that columns can be rearranged in pane
		SetVisibilityOfColumnControl(true);
	}

	// used for right click option "Goto <something>"
	public Vector GetActionLayer(int iLayer) {
		// Only the ZONE_TABLE_MISC layer gets an item; any other layer gets an empty vector. The
		// item is registered with this pane as its listener, so choosing it delivers EVENT_GOTO to
		// actionPerformed.
		Vector v;
		v = new Vector();
		switch(iLayer) {
		   case DynamicActions.ZONE_TABLE_MISC:
		   	  // if only one item, can goto object
		      v.add(new ActionItem(
						"_ACTION_GOTO_OBJECT_",
						"_TOOLTIP_GOTO_OBJECT_",
						"menus/goto.gif",
						EVENT_GOTO,
						this, 
						3
		      ));
		      break;
		}
		return v;
	}

	public String GetOnlineHelpID() {
		return "inventory/fam_topic_devicegroups";
		
	}

	/**
	 * User wants to go to an specific node
	 * @param iRow
	 */
	public void Goto(int iRow) {
		// only set it to be checked when exactly one item is selected
		if( GetSelectedRows().size() == 1 ) {
			// The name is read from the row index passed in, so callers must pass the selected
			// row; actionPerformed does this.
			String sObject = (String) colDeviceName.GetAt(iRow);
			GetConsole().GoToNode(sObject, Handler.OBJECTTYPE_DEVICE);
		}
	}

	/**
	 * Call myself to retrieve current page data when paging is enabled
	 */
	public Vector GetData(Integer iFirstRow, Integer iRowCountPerPage, boolean bCurrentPage) {
		// Asks the agent for one page of the group's children, starting at iFirstRow and holding
		// at most iRowCountPerPage entries, sorted by the pane's current sort settings. If the
		// action fails or returns no values, an empty vector is returned and the total line count
		// is left unchanged.
		Vector v = new Vector();		// line vector
		Hashtable ht = new Hashtable();
		ht.put(Handler.DB_PARAM_OBJECTID, iGroupId);
		ht.put(Handler.DB_PARAM_OBJECTTYPE, "_DB_OBJECTTYPE_DEVICEGROUP_");
		ht.put(Handler.DB_PARAM_RELNAME, "Children");
		ht.put("Offset", iFirstRow);
		ht.put("Count", iRowCountPerPage);
		ht.put("SortAttr", GetSortingInternalName());
		ht.put("SortOrder", GetSortingOrder());
		Vector vResults = null;
		// query the agent for the devices of the group
		AgentXmlProxy proxy = GetConsole().GetAgentProxy();
		boolean bProc = proxy.PerformAction("V64DbFAMGetDevices", ht);
		if( bProc ) {
			// get nested vector representing devices
			vResults = proxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
			if( vResults!=null ) {
				// set total vector count
				Vector vTotal = proxy.GetFieldAsVector("Total");
				if( vTotal!=null ) {
					SetTotalLineCount((Integer) vTotal.elementAt(0));
				}
				// loop through values and create lines
				for( int i=0; i<vResults.size(); i++ ) {
					Vector vLine = new Vector();								// new line
					// Each result is a table keyed by attribute name; the values are appended in
					// the same order as the columns are added in Reload.
					Hashtable htCurrent = (Hashtable) vResults.elementAt(i);	// get node entry
					vLine.add((String) htCurrent.get(Handler.DB_PARAM_DEVICENAME));
					// The status arrives as a key and is translated through WidgetLocale before
					// display; the depreciation type below is handled the same way.
					vLine.add(WidgetLocale.Lookup((String) htCurrent.get("LifeCycleStatus")));
					vLine.add(htCurrent.get("AssetTag"));
					vLine.add(htCurrent.get("AssetUser"));
					vLine.add(htCurrent.get("Department"));
					vLine.add(htCurrent.get("FAMLocation"));
					vLine.add(htCurrent.get("AssetAdmin"));
					vLine.add(htCurrent.get("Vendor"));
					vLine.add(htCurrent.get("VendorSKU"));
					vLine.add(htCurrent.get("PONumber"));
					vLine.add(htCurrent.get("InvoiceNumber"));
					// Costs arrive as Double values and are formatted by CurrencyConverter,
					// matching the currency symbol shown in the column label.
					vLine.add(CurrencyConverter.Convert((Double) htCurrent.get("WarrantyCost")));
					vLine.add(CurrencyConverter.Convert((Double) htCurrent.get("SupportCost")));
					vLine.add(htCurrent.get("SupportProvider"));
					vLine.add(htCurrent.get("SupportProviderPhoneNumber"));
					// An empty purchase date becomes an empty cell instead of being passed to
					// DateTools.FormatAs; the other dates are passed on as they are.
					String domain = (String) htCurrent.get("PurchaseDate");
					if ("".equals(domain)) {
						vLine.add("");
					} else
					{
						vLine.add(DateTools.FormatAs(domain, GetConsole(), false,
								false));
					}
					vLine.add(DateTools.FormatAs((String) htCurrent.get("InvoiceDate"), GetConsole(), false,
							false));
					vLine.add(DateTools.FormatAs((String) htCurrent.get("DateReceived"), GetConsole(), false,
							false));
					vLine.add(DateTools.FormatAs((String) htCurrent.get("ServiceStartDate"), GetConsole(), false,
							false));
					vLine.add(DateTools.FormatAs((String) htCurrent.get("SupportExpirationDate"), GetConsole(), false,
							false));
					vLine.add(DateTools.FormatAs((String) htCurrent.get("WarrantyExpirationDate"), GetConsole(), false,
							false));
					// The IsPurchased entry must be present; if it is missing, unboxing the null
					// Boolean throws a NullPointerException and the page is not built.
					boolean bIsPurchased = ((Boolean) htCurrent.get("IsPurchased")).booleanValue();
					if (!bIsPurchased)
					{
						// Lease devices get four empty purchase cells, then lease cost and term.
						// Purchased devices below get the four purchase values and two empty lease
						// cells. Both branches add six values, so every row keeps 29 cells in
						// column order.
						vLine.add("");
						vLine.add("");
						vLine.add("");
						vLine.add("");
						vLine.add(CurrencyConverter.Convert((Double) htCurrent.get("LeaseCostofAsset")));
						vLine.add(htCurrent.get("LeaseTerm"));
					}
					else
					{
						vLine.add(CurrencyConverter.Convert((Double) htCurrent.get("PurchaseCostofAsset")));
						vLine.add(CurrencyConverter.Convert((Double) htCurrent.get("ResidualValue")));
						vLine.add(htCurrent.get("UsefulLife"));
						vLine.add(WidgetLocale.Lookup((String) htCurrent.get("DepreciationType")));
						vLine.add("");
						vLine.add("");
					}
					// Device id and icon path go last, matching the two hidden columns added last
					// in Reload.
					vLine.add((Integer) htCurrent.get(Handler.DB_PARAM_DEVICEID));
					vLine.add((String) htCurrent.get(Handler.DB_PARAM_OBJECTSMALLICON));
					v.add(vLine);
				}
			}
		}
		// clean up
		vResults = null;
		// return vector
		return v;
	}
	
	public void Reload() {
		// remove all objects
		RemoveAllRows();
		
		Object tCurrencySymbol = SystemVariable.GetSysVar(Handler.DB_SYSVAR_FAM_CALCULATIONCOST, Handler.DB_SYSVAR_FAM_CURRENCY);
		// The currency symbol comes from the system variable; if GetSysVar returns null, toString
		// throws here.
		String currencySymbol = tCurrencySymbol.toString();
		
		// refresh columns
		if ((colWarrantyCost == null) || ((colWarrantyCost != null) && (!colWarrantyCost.GetLabel().equals(WidgetLocale.Lookup("WarrantyCost") + " (" + currencySymbol + ")"))))
		{
           // Columns are rebuilt on first load, when no warranty column exists yet, or when its
           // label no longer matches the current symbol. For example, a label ending in "($)" with
           // the symbol now "€" forces a rebuild. The order of AddColumn calls must match the
           // order in which GetData appends values.
           RemoveAllColumns();
		   colDeviceName   = AddColumn(WidgetLocale.Lookup(Handler.DB_PARAM_DEVICENAME), Handler.DB_PARAM_DEVICENAME);
		   colLCS = AddColumn(WidgetLocale.Lookup("LifeCycleStatus"), Handler.DB_PARAM_STATUS);
		   colAssetTag = AddColumn(WidgetLocale.Lookup("AssetTag"), "AssetTag");
		   colAssetUser = AddColumn(WidgetLocale.Lookup("AssetUser"), Handler.DB_PARAM_USERNAME);
		   colDepartment = AddColumn(WidgetLocale.Lookup("Department"), "Department");
		   colVendorSKU = AddColumn(WidgetLocale.Lookup("FAMLocation"), "FAMLocation");
		   colAdminUser = AddColumn(WidgetLocale.Lookup("AssetAdmin"), "LoginName");
		   colVendor = AddColumn(WidgetLocale.Lookup("Vendor"), "VendorName");
		   colVendorSKU = AddColumn(WidgetLocale.Lookup("VendorSKU"), "VendorSKU");
		   colPONumber = AddColumn(WidgetLocale.Lookup("PONumber"), "PONumber");
		   colInvoiceNumber = AddColumn(WidgetLocale.Lookup("InvoiceNumber"), "InvoiceNumber");
		   colWarrantyCost = AddColumn(WidgetLocale.Lookup("WarrantyCost") + " (" + currencySymbol + ")", "WCost");
		   colSupportCost = AddColumn(WidgetLocale.Lookup("SupportCost") + " (" + currencySymbol + ")", "SCost");
		   colSupportProvider = AddColumn(WidgetLocale.Lookup("SupportProvider"), "SProvider");
		   colSupportProviderPhoneNumber = AddColumn(WidgetLocale.Lookup("SupportProviderPhoneNumber"), "SPhone");
		   colPurchaseDate = AddColumn(WidgetLocale.Lookup("PurchaseDate"), "PTime");
		   colInvoiceDate = AddColumn(WidgetLocale.Lookup("InvoiceDate"), "InvoiceDate");
		   colDateReceived = AddColumn(WidgetLocale.Lookup("DateReceived"), "RTime");
		   colServiceStartDate = AddColumn(WidgetLocale.Lookup("ServiceStartDate"), "SSTime");
		   colSupportDate = AddColumn(WidgetLocale.Lookup("SupportExpirationDate"), "STime");
		   colWarrantyExpirationDate = AddColumn(WidgetLocale.Lookup("WarrantyExpirationDate"), "WETime");
		   colPurchaseCostofAsset = AddColumn(WidgetLocale.Lookup("PurchaseCostofAsset") + " (" + currencySymbol + ")", "PCost");
		   colResidualValue = AddColumn(WidgetLocale.Lookup("ResidualValue") + " (" + currencySymbol + ")", "Residual");
		   colUsefulLife = AddColumn(WidgetLocale.Lookup("UsefulLife"), "UsefulLife");
		   colDepreciationType = AddColumn(WidgetLocale.Lookup("DepreciationType"), "DepreciationType");
		   colLeaseCostofAsset = AddColumn(WidgetLocale.Lookup("LeaseCostofAsset") + " (" + currencySymbol + ")", "LCost");
		   colLeaseTerm = AddColumn(WidgetLocale.Lookup("LeaseTerm"), "LTermNumber");
		   colDeviceId = AddHiddenColumn("");
		   colDeviceIcon = AddHiddenColumn("");
		}
		// refresh lines
		AddListRow(GetData(new Integer(GetCurrentBaseRowIndex()), new Integer(GetRowCountPerPage()), true));
		// do parent reload
		super.Reload();
		// make sure that columns can be rearranged in pane
		SetVisibilityOfColumnControl(true);
	}

	/**
	 * Reruns the same label check as Reload, so selecting the pane triggers a reload and a new
	 * agent query only when the columns are missing or the currency changed.
	 */
	public void PaneSelected()
	{
		Object tCurrencySymbol = SystemVariable.GetSysVar(Handler.DB_SYSVAR_FAM_CALCULATIONCOST, Handler.DB_SYSVAR_FAM_CURRENCY);
		String currencySymbol = tCurrencySymbol.toString();
		// reload when the columns are missing or the currency has changed
		if ((colWarrantyCost == null) || ((colWarrantyCost != null) && (!colWarrantyCost.GetLabel().equals(WidgetLocale.Lookup("WarrantyCost") + " (" + currencySymbol + ")"))))
		{
		  Reload();
		}
	}
	
	

	// get the icon for a row
	public ImageIcon GetRowIcon(int iRow, int iColumn) {
		// Only column 0 shows an icon, loaded from the path in the hidden icon column; every other
		// column gets null.
		ImageIcon retIcon = new ImageIcon();
		// evaluate column
		if( iColumn==0 ) {
			String sIconPath = (String) colDeviceIcon.GetAt(iRow);
			retIcon = IconTable.LoadImageIcon(sIconPath);
		}
		else {
			retIcon = null;
		}
		return retIcon;
	}

	// get the object id for a row
	public Integer GetRowObjectId(int iRow) {
		// The id comes from the hidden column filled by the last value but one of each row.
		return (Integer) colDeviceId.GetAt(iRow);
	}
	
	// get the object name for a row
	public String GetRowObjectName(int iRow) {
		return (String) colDeviceName.GetAt(iRow);
	}

	// list does not allow CUT
	public boolean CanCutSelection() {
		return false;
	}

	public boolean CanCopySelection() {
		return false;
	}

	public boolean CanPaste() {
		return false;
	}

	public boolean CanEditSelection() {
		// Editing is the only selection operation this pane allows; cut, copy, paste and destroy
		// all return false.
		return true;

	}

	// can not destroy selection from this pane
	public boolean CanDestroySelection() {
		return false;
	}

	// handle events
	public void actionPerformed(ActionEvent e) {
		// a license was added
		if( e.getActionCommand().equals(EVENT_ADD_LICENSE) ) {
			// reload pane
			GetConsole().RefreshCurrentlySelectedPane();
		}
		else if( e.getActionCommand().equals(EVENT_GOTO) ) {
			// Goto runs only for a single selection; the row index is taken from the first element
			// of the selected rows. Any other command falls through to the parent's handler.
			if( GetSelectedRows().size()==1 ) {
				Goto(((Integer) GetSelectedRows().get(0)).intValue());
			}
		}
		else {
			// if everything else fails calls super ;)
		   super.actionPerformed(e);
		}
	}
}

package com.velrania.console.datatable;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.popup.LicensedAppAddLicensePopup;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.CurrencyConverter;
import com.velrania.console.utils.DateTools;
import com.velrania.console.utils.DynamicActions;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.ObjectTools;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.SystemVariable;
import com.velrania.console.utils.WidgetLocale;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.ListSelectionModel;

public class DataTableLicensedApplicationsLicenses extends ConsolePaneDataTable implements ActionListener
{
    public
    DataTableLicensedApplicationsLicenses(ConsoleNodeServices Node, String Name, Integer LicensedApplicationsID, boolean IsFromPane)
    {
        super(null, Node, Name, IsFromPane);


        /* Initialise required class variables */
        this.iLicensedApplicationsId = LicensedApplicationsID;
        this.fIsFromPane = IsFromPane;

        // Write access is checked once, when the table is built. fWriteAccess stays false unless
        // this check passes, and both action items below use it.
        if (ObjectTools.CheckAdminAccess(this.iLicensedApplicationsId,
                                         Handler.OBJECTTYPE_LICENSEDAPPLICATIONS,
                                         this.GetConsole(),
                                         Handler.CAPOPERATION_WRITE) == true)
        {
            this.fWriteAccess = true;
        }

        // Paging is set up only after the application ID has been stored, because GetData sends
        // that ID with every page request.
        SetupPaging();
    }

    // Returns the Online Help ID for the data table
    public String GetOnlineHelpID()
    {
        return "inventory/con_appmgmt_swlic_lics";
    }

    /* Returns the list of local ActionItems for this Data table. The layer
            * argument offers a way to create different actionitems depending on
            * the layer.
            *
            * Do not use ActionItem(String) here as it cannot always be localized.
            */
    public Vector<ActionItem>
    GetActionLayer(int iLayer)
    {
        Vector<ActionItem> ActionVector = new Vector<ActionItem>();

        // Only layer 9 gets the add and remove actions. Every other layer gets an empty list.
        if (iLayer == DynamicActions.ZONE_TABLE_MISC)
        {
            ActionVector.add(new ActionItem("_ACTION_ADDLICENSE_",
                                            "_TOOLTIP_ADDLICENSE_",
                                            "buttons/btn_add.png",
                                            EVENT_ADD_LICENSE,
                                            this,
                                            1)
            {
                /*
                 *   SetEnabledAccordingToSelection
                 *
                 * enables the add action, only if the user has the write access
                 * and the capability to do so.
                 *
                 */

                public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
                {
                    // The add action checks the application-lists capability, while the remove
                    // action and CanEditSelection check the licensed-apps capability.
                    if (CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_APPLISTSMANAGE) == true)
                    {
                        setEnabled(fWriteAccess);
                    }
                    else
                    {
                        this.setEnabled(false);
                    }
                }

            }

            );

            ActionVector.add(new ActionItem("_ACTION_REMOVELICENSE_",
                                            "_TOOLTIP_REMOVELICENSE_",
                                            "buttons/btn_remove.png",
                                            EVENT_REMOVE_LICENSE,
                                            this,
                                            2)
            {
                /* SetEnabledAccordingToSelection
                          *
                          * enables the remove action, only if the user has selected one or
                          * more data rows and the write access and the capability to do so.
                          *
                          */

                public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
                {
                    // Removal needs at least one selected row in addition to the capability and
                    // write access.
                    if (((GetSelectedRows().size() > 0)
                         && (CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_LICENSEDAPPSMANAGE) == true)))
                    {
                        setEnabled(fWriteAccess);
                    }
                    else
                    {
                        this.setEnabled(false);
                    }
                }
            }

            );
        }

        return ActionVector;
    }

    // Fills the table with elements
    public Vector
    GetData(Integer iOffset, Integer iCount, boolean fSubscribe)
    {
        Vector<Vector> AllRows = new Vector<Vector>();
        Hashtable<String, Object> Values = new Hashtable<String, Object>();
        Vector vLicenses;

        // Offset and Count select one page of licenses, and the sort attribute and order come from
        // the table's current sorting. The agent returns only that slice.
        Values.put("LicensedApplicationsID", this.iLicensedApplicationsId);
        Values.put("Offset", iOffset);
        Values.put("Count", iCount);
        Values.put("SortAttr", this.GetSortingInternalName());
        Values.put("SortOrder", this.GetSortingOrder());

        /* Obtain and reference the agent's proxy */
        AgentXmlProxy Proxy = this.GetConsole().GetAgentProxy();


        /* Perform the actual requried AgentProxy action */
        if (Proxy.PerformAction("V64DbLicensedApplicationsGetLicenses", Values) == true)
        {
            /* Obtain all 'Values' parameter entries first */
            vLicenses = Proxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);

            // If the request fails or returns no Values field, the table gets an empty row list
            // rather than null.
            if (vLicenses != null)
            {
                /*
                 * We have values. Now these values need to be added to the
                 * table's data.
                 */

                for (int iLicense = 0; iLicense < vLicenses.size(); iLicense++)
                {
                    Vector<Object> Row = new Vector<Object>();
                    Hashtable ValuesEntry;

                    /* Obtain current license entry */
                    ValuesEntry = (Hashtable) vLicenses.elementAt(iLicense);

                    Row.add(ValuesEntry.get(Handler.DB_PARAM_VENDOR));
                    Row.add(ValuesEntry.get("Serial"));
                    Row.add(ValuesEntry.get("LicenseType"));
                    Row.add(ValuesEntry.get("Quantity"));
                    Row.add(DateTools.FormatAs((String) ValuesEntry.get("PurchaseDate"), this.GetConsole(), false, false));
                    Row.add(ValuesEntry.get("PurchaseOrderNumber"));
                    Row.add(DateTools.FormatAs((String) ValuesEntry.get("ExpirationDate"), this.GetConsole(), false, false));
                    Row.add(ValuesEntry.get("Comments"));
                    Row.add(ValuesEntry.get("VendorSKU"));
                    // Each entry must carry all three cost values. Calling toString() on an absent
                    // one throws a NullPointerException and aborts the whole load.
                    Row.add(CurrencyConverter.Convert(ValuesEntry.get("PurchaseCostofAsset").toString()));
                    Row.add(CurrencyConverter.Convert(ValuesEntry.get("WarrantyCost").toString()));
                    Row.add(CurrencyConverter.Convert(ValuesEntry.get("SupportCost").toString()));
                    Row.add(ValuesEntry.get("SupportProvider"));
                    Row.add(ValuesEntry.get("SupportProviderPhoneNumber"));
                    Row.add(DateTools.FormatAs((String) ValuesEntry.get("DateReceived"), this.GetConsole(), false, false));
                    Row.add(DateTools.FormatAs((String) ValuesEntry.get("ServiceStartDate"), this.GetConsole(), false, false));
                    Row.add(ValuesEntry.get(Handler.DB_PARAM_OBJECTSMALLICON));
                    Row.add(ValuesEntry.get(Handler.DB_PARAM_OBJECTID));
                    Row.add(ValuesEntry.get(Handler.DB_PARAM_ASSIGNID));

                    /* We need these entries because they're the actual keys we need to check for the license dates. */
                    Row.add((String) ValuesEntry.get("PurchaseDate"));
                    Row.add((String) ValuesEntry.get("ExpirationDate"));
                    Row.add((String) ValuesEntry.get("DateReceived"));
                    Row.add((String) ValuesEntry.get("ServiceStartDate"));

                    AllRows.add(Row);
                }
            }
        }

        /* free resources */
        vLicenses = null;
        Values = null;

        return AllRows;
    }


    /* Pane Events */

    /* PaneSelected
           *
           * This function is called to indicate that the pane is about to be
           * selected. The table is reloaded if the cost columns do not yet
           * exist or do not show the current currency.
           */

    public void
    PaneSelected()
    {
        /*
         If we are translating prices then:
         colPCost can be null or if it is not null it points to
         a column that doesn't contain translated price.

         If we don't translate prices then:
         colPCost can be null only.
        */

        String sCurrency = SystemVariable.GetSysVar(
                Handler.DB_SYSVAR_FAM_CALCULATIONCOST, Handler.DB_SYSVAR_FAM_CURRENCY).toString();

        // Same label test as in Reload. Selecting the pane reloads only when the cost columns are
        // missing or show an outdated currency, so an unchanged pane is not queried again.
        if (colPCost == null
            || (colPCost != null && !colPCost.GetLabel().equals(WidgetLocale.Lookup("PurchaseCostofAsset") + " (" + sCurrency + ")")))
        {
            this.Reload();
        }
    }


    /* Reload
           *
           * Recreates the columns if needed and adds the licenses of the
           * licensed application to the table.
           */

    public void
    Reload()
    {
        // Rows are cleared before the columns may be removed and recreated, and before the new
        // page is fetched, so old rows never sit under new columns.
        this.RemoveAllRows();

        /*
         If we are translating prices then:
         colPCost can be null or if it is not null it points to
         a column that doesn't contain translated price.

         If we don't translate prices then:
         colPCost can be null only.
        */
        String sCurrency = SystemVariable.GetSysVar(
                Handler.DB_SYSVAR_FAM_CALCULATIONCOST, Handler.DB_SYSVAR_FAM_CURRENCY).toString();

        // Columns are rebuilt only when the cost column does not exist yet or its label no longer
        // ends in the current currency. For example, a label built with currency code A stops
        // matching once the variable returns code B, so all columns are recreated with "(B)"
        // labels. Otherwise the existing columns are reused and only the rows are refilled.
        if (colPCost == null
            || (colPCost != null && !colPCost.GetLabel().equals(WidgetLocale.Lookup("PurchaseCostofAsset") + " (" + sCurrency + ")")))
        {
            this.RemoveAllColumns();

            /* Recreate the columns */
            this.colVendor = this.AddColumn(WidgetLocale.Lookup("_DB_ATTR_VENDOR_"), "VendorName");
            this.colSerial = this.AddColumn(WidgetLocale.Lookup("_DB_ATTR_SERIAL_"), "Serial");
            this.colLicenseType = this.AddColumn(WidgetLocale.Lookup("_DB_ATTR_LICENSE_TYPE_"), "LicenseType");
            this.colQuantity = this.AddColumn(WidgetLocale.Lookup("_DB_ATTR_QUANTITY_"), "Quantity");
            this.colPurchaseDate = this.AddColumn(WidgetLocale.Lookup("_DB_ATTR_PURCHASEDATE_"), "PurchaseDate");

            this.colPurchaseOrderNumber = this.AddColumn(WidgetLocale.Lookup("_DB_ATTR_PURCHASEORDERNUMBER_"), "PurchaseOrderNumber");
            this.colLicenseExpirationDate = this.AddColumn(WidgetLocale.Lookup("_DB_ATTR_EXPIRATIONDATE_"), "ExpirationDate");
            this.colComments = this.AddColumn(WidgetLocale.Lookup("Comments"), "Comments");
            this.colVendorSKU = this.AddColumn(WidgetLocale.Lookup("VendorSKU"), "VendorSKU");
            this.colPCost = this.AddColumn(WidgetLocale.Lookup("PurchaseCostofAsset") + " (" + sCurrency + ")", "PCost");
            this.colWCost = this.AddColumn(WidgetLocale.Lookup("WarrantyCost") + " (" + sCurrency + ")", "WCost");
            this.colSCost = this.AddColumn(WidgetLocale.Lookup("SupportCost") + " (" + sCurrency + ")", "SCost");
            this.colSProvider = this.AddColumn(WidgetLocale.Lookup("SupportProvider"), "SProvider");
            this.colSPPhone = this.AddColumn(WidgetLocale.Lookup("SupportProviderPhoneNumber"), "SPhone");
            this.colDateReveived = this.AddColumn(WidgetLocale.Lookup("DateReceived"), "RTime");
            this.colStartServiceDate = this.AddColumn(WidgetLocale.Lookup("ServiceStartDate"), "SSTime");

            /* These are not parameters we'll display but might become handy. */
            this.AddHiddenColumn("");
            this.colLicenseId = this.AddHiddenColumn("");
            this.AddHiddenColumn("");
            // Despite the names, the colFormated columns hold the unformatted date strings as
            // received from the agent. The visible date columns hold the formatted text.
            this.colFormatedPurchaseDate = this.AddHiddenColumn("");
            this.colFormatedLicenseExpirationDate = this.AddHiddenColumn("");
            this.colFormatedDateReveived = this.AddHiddenColumn("");
            this.colFormatedStartServiceDate = this.AddHiddenColumn("");
        }

        /* Fill the table with license data */
        this.AddListRow(this.GetData(new Integer(this.GetCurrentBaseRowIndex()), new Integer(this.GetRowCountPerPage()), true));

        /* And continue processing Reload at the DataTable level */
        super.Reload();
    }

    /* PropertiesInvoked
    *
    * Opens the license popup for the selected license, filled with its current values,
    * and reloads the table afterwards.
    */
    public void
    PropertiesInvoked()
    {
        final String KEY_VENDOR = "_DB_ATTR_VENDOR_";
        final String KEY_SERIAL = "_DB_ATTR_SERIAL_";
        final String KEY_QUANTITY = "_DB_ATTR_QUANTITY_";
        final String KEY_PURCHASEORDERNUMBER = "_DB_ATTR_PURCHASEORDERNUMBER_";
        final String KEY_LICENSE_TYPE = "_DB_ATTR_LICENSE_TYPE_";
        final String KEY_PURCHASEDATE = "_DB_ATTR_PURCHASEDATE_";
        final String KEY_EXPIRATIONDATE = "_DB_ATTR_EXPIRATIONDATE_";

        /* Reference the agent's proxy */
        AgentXmlProxy Proxy = this.GetConsole().GetAgentProxy();

        Integer LicenseID;
        String VendorName;
        String LicenseSerial;
        Integer Quantuty;
        String LicenseType;
        String PurchaseDate;
        String PurchaseOrderNumber;
        String ExpirationDate;
        String Comments;
        String SProvider;
        String VSKU;
        String PCost;
        String WCost;
        String SCost;
        String SPProviderPhoneNumber;
        String DateReceived;
        String ServiceStartDate;

        /* Obtain the values of the selected license row */
        int rowid = ((Integer) GetSelectedRows().elementAt(0)).intValue();

        // The license ID is read from the hidden column filled with DB_PARAM_OBJECTID. The
        // quantity must be a non-null Integer, since it is turned into a string for the popup
        // below.
        LicenseID = (Integer) this.colLicenseId.GetAt(rowid);
        VendorName = (String) this.colVendor.GetAt(rowid);
        LicenseSerial = (String) this.colSerial.GetAt(rowid);
        Quantuty = (Integer) this.colQuantity.GetAt(rowid);
        LicenseType = (String) this.colLicenseType.GetAt(rowid);
        PurchaseDate = (String) this.colFormatedPurchaseDate.GetAt(rowid);
        PurchaseOrderNumber = (String) this.colPurchaseOrderNumber.GetAt(rowid);
        ExpirationDate = (String) this.colFormatedLicenseExpirationDate.GetAt(rowid);
        Comments = (String) this.colComments.GetAt(rowid);
        SProvider = (String) this.colSProvider.GetAt(rowid);
        VSKU = (String) this.colVendorSKU.GetAt(rowid);
        // Cost cells hold converted display strings. ConvertForInput turns them back into the form
        // the popup's input fields take.
        PCost = CurrencyConverter.ConvertForInput(this.colPCost.GetAt(rowid).toString());
        WCost = CurrencyConverter.ConvertForInput(this.colWCost.GetAt(rowid).toString());
        SCost = CurrencyConverter.ConvertForInput(this.colSCost.GetAt(rowid).toString());
        SPProviderPhoneNumber = (String) this.colSPPhone.GetAt(rowid);
        DateReceived = (String) this.colFormatedDateReveived.GetAt(rowid);
        ServiceStartDate = (String) this.colFormatedStartServiceDate.GetAt(rowid);

        /* Create the values request */
        Hashtable Values = new Hashtable();

        // The popup's values are keyed partly by locale attribute keys and partly by plain field
        // names. Both sets of keys have to match what LicensedAppAddLicensePopup reads.
        Values.put(KEY_VENDOR, VendorName);
        Values.put(KEY_SERIAL, LicenseSerial);
        Values.put(KEY_QUANTITY, Quantuty.toString());
        Values.put(KEY_PURCHASEORDERNUMBER, PurchaseOrderNumber);
        Values.put(KEY_LICENSE_TYPE, LicenseType);
        Values.put(KEY_PURCHASEDATE, PurchaseDate);
        Values.put(KEY_EXPIRATIONDATE, ExpirationDate);
        Values.put("Comments", Comments);
        Values.put("SupportProvider", SProvider);
        Values.put("VendorSKU", VSKU);
        Values.put("PurchaseCostofAsset", PCost);
        Values.put("WarrantyCost", WCost);
        Values.put("SupportCost", SCost);
        Values.put("SupportProviderPhoneNumber", SPProviderPhoneNumber);
        Values.put("DateReceived", DateReceived);
        Values.put("ServiceStartDate", ServiceStartDate);

        LicensePopup = new LicensedAppAddLicensePopup(this.GetConsole(),
                                                      this.iLicensedApplicationsId,
                                                      LicenseID,
                                                      Values,
                                                      Proxy);
        LicensePopup.setVisible(true);
        // The table reloads once setVisible returns, so changes saved through the popup appear in
        // the list.
        this.Reload();
    }

    /* GetRowIcon
           *
           * Returns the Icon to be situated on the left side of the first column.
           */

    public ImageIcon
    GetRowIcon(int iRow, int iColumn)
    {
        ImageIcon Icon = new ImageIcon();

        // Only the first column carries an icon. Every other column returns null.
        if (iColumn == 0)
        {
            Icon = IconTable.LoadImageIcon("application/applists.png");
        }
        else
        {
            Icon = null;
        }

        return Icon;
    }

    /* GetRowObjectId
         *
         * Returns the license ID for the given data row.
         */

    public Integer
    GetRowObjectId(int iRow)
    {
        Integer PlugAddressID = new Integer(0);

        // The ID comes from the hidden column that GetData fills with DB_PARAM_OBJECTID. The
        // remove action collects these values for the agent.
        PlugAddressID = (Integer) this.colLicenseId.GetAt(iRow);

        return PlugAddressID;
    }

    /* GetRowObjectName
           *
           * Returns the serial of the license associated to the given data row.
           */

    public String
    GetRowObjectName(int iRow)
    {
        String RowObjectName = new String();

        RowObjectName = (String) this.colSerial.GetAt(iRow);

        return RowObjectName;
    }


    /* CanCutSelection
          *
          * This function checks whether the current selection can be cut. We do not allow this
          * in the license list, so return false.
          */

    public boolean
    CanCutSelection()
    {
        // Cut, copy, paste and destroy are all disabled for this list. Licenses are added and
        // removed only through the two action items.
        return false;
    }


    /* CanCopySelection
          *
          * This function checks whether the current selection can be copied. We do not allow this
          * in the license list, so return false.
          */

    public boolean
    CanCopySelection()
    {
        return false;
    }


    /* CanPaste
          *
          * This function checks whether we can paste into this nodes table.
          */

    public boolean
    CanPaste()
    {
        return false;
    }

    /* CanEditSelection
         *
         * Function is called by the table action handler to dermine whether the
         * selected entries can be editted.
         */

    public boolean
    CanEditSelection()
    {
        // Editing needs write access, the licensed-apps capability, and exactly one selected row.
        // PropertiesInvoked relies on this because it reads only the first selected row.
        if ((ObjectTools.CheckAdminAccess(this.iLicensedApplicationsId,
                                          Handler.OBJECTTYPE_LICENSEDAPPLICATIONS,
                                          this.GetConsole(),
                                          Handler.CAPOPERATION_WRITE) == true)
            && (CheckCapabilitiesRights.CheckCapability(this.GetConsole(), Handler.DB_CAPABILITY_LICENSEDAPPSMANAGE) == true)
            && (this.GetSelectedRows().size() == 1))
        {
            return true;
        }

        return false;
    }


    /* CanDestroySelection
         *
         * Determines whether the selected licenses can be destroyed. We do not allow such
         * interactions in the license table, therefore we always return false.
         */

    public boolean
    CanDestroySelection()
    {
        return false;
    }

    /* ActionPerformed
    *
    * Adds or removes licenses according to the action passed in the ActionEvent object.
    */
    public void
    actionPerformed(ActionEvent Event)
    {
        if (Event.getActionCommand().equals(EVENT_ADD_LICENSE))
        {
            AgentXmlProxy Proxy = this.GetConsole().GetAgentProxy();

            // A license ID of 0 with no values opens the popup for a new license instead of
            // editing one.
            this.LicensePopup = new LicensedAppAddLicensePopup(this.GetConsole(),
                                                               this.iLicensedApplicationsId,
                                                               0,
                                                               null,
                                                               Proxy);
            this.LicensePopup.setVisible(true);
            this.Reload();
        }
        else if (Event.getActionCommand().equals(EVENT_REMOVE_LICENSE))
        {
            final String KEY_LICENSED_APPLICATIONS_ID = "LicensedApplicationsID";

            Hashtable Values = new Hashtable();
            AgentXmlProxy Proxy = this.GetConsole().GetAgentProxy();

            // This access check passes extra object type arguments that the constructor's check
            // does not. If it fails, an error is shown and nothing is removed.
            if (!ObjectTools.CheckAdminAccess(this.iLicensedApplicationsId,
                                              Handler.OBJECTTYPE_LICENSEDAPPLICATIONS,
                                              this.GetConsole(),
                                              new Integer(0),
                                              Handler.OBJECTTYPE_MANAGEDAPPLICATION,
                                              Handler.CAPOPERATION_WRITE))
            {
                OptionPane.ShowMessageDialog(this.GetConsole(),
                                             WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                                             WidgetLocale.Lookup("_ERRORCODE_12_"),
                                             OptionPane.ERROR_MESSAGE);
                return;
            }

            // A dialog result of 0 ends the removal without changing anything.
            if (OptionPane.ShowConfirmDialog(this.GetConsole(),
                                             WidgetLocale.Lookup("_MESSAGEBOXTITLE_CONFIRMATION_"),
                                             WidgetLocale.Lookup("_MESSAGEBOX_REMOVELICENSES_"),
                                             OptionPane.QUESTION_MESSAGE) == OptionPane.NO_OPTION)
            {
                return;
            }

            /* Obtain the row indices of each selected entry and obtain the according license IDs */
            Vector SelectedRows = this.GetSelectedRows();

            if (SelectedRows.size() > 0)
            {
                Vector Licenses = new Vector();

                for (int iIndex = 0; iIndex < SelectedRows.size(); iIndex++)
                {
                    /* Retrieve the license ID of the selected row and add it to the licenses' vector */
                    Licenses.add(this.GetRowObjectId(((Integer) SelectedRows.elementAt(iIndex)).intValue()));
                }

                /*
                 * Each selected license is handled now and thus needs to be removed from the
                 * client-side table. This is done by the call to Reload().
                 */
                Values.put(KEY_LICENSED_APPLICATIONS_ID, this.iLicensedApplicationsId);
                Values.put(Handler.DB_PARAM_OBJECTID, Licenses);
                // All selected license IDs go to the agent in one request. A failure is only
                // printed, and the table is reloaded either way.
                if (!Proxy.PerformAction("V64DbLicensedApplicationsRemoveLicense", Values))
                {
                    java.lang.System.out.println("Removing license failed.");
                }
            }

            Values = null;

            // Reloading shows whatever the agent now holds, whether or not the removal succeeded.
            // It also runs when nothing was selected.
            this.Reload();
        }
        else
        {
            super.actionPerformed(Event);
        }
    }

    /**
     * Attribues
     */

    private Integer iLicensedApplicationsId;
    private boolean fWriteAccess = false;
    private LicensedAppAddLicensePopup LicensePopup;

    /* Columns */
    public DataColumn colVendor;
    public DataColumn colSerial;
    public DataColumn colLicenseType;
    public DataColumn colQuantity;
    public DataColumn colPurchaseDate;
    public DataColumn colFormatedPurchaseDate;
    public DataColumn colPurchaseOrderNumber;
    public DataColumn colLicenseExpirationDate;
    public DataColumn colFormatedLicenseExpirationDate;
    public DataColumn colComments;
    public DataColumn colLicenseId;
    public DataColumn colVendorSKU;
    public DataColumn colPCost;
    public DataColumn colWCost;
    public DataColumn colSCost;
    public DataColumn colSProvider;
    public DataColumn colSPPhone;
    public DataColumn colDateReveived;
    public DataColumn colFormatedDateReveived;
    public DataColumn colStartServiceDate;
    public DataColumn colFormatedStartServiceDate;

    /* Action event types */
    public static final String EVENT_ADD_LICENSE = "event_add_license";
    public static final String EVENT_REMOVE_LICENSE = "event_remove_license";

}

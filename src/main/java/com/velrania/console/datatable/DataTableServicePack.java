/*
 * Lists the service packs known to one patch manager in a sortable console table and offers
 * actions on the selected rows. GetData asks the agent proxy for the service pack list and turns
 * each returned record into a row of five visible cells followed by four hidden ones. Reload
 * places those rows in the table. The row status text, which is already localized, decides both
 * the row icon and whether the language details action is enabled. actionPerformed reads the
 * selected rows' cells, including the hidden ids, and passes them to the download wizard, an
 * affected devices popup, a language details popup or a patch group picker.
 */
package com.velrania.console.datatable;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.popup.PatchManagementPremiumDownloadAndApplyPopup;
import com.velrania.console.popup.PatchManagementPremiumLanguageDetailsPopup;
import com.velrania.console.popup.PopupBase;
import com.velrania.console.popup.SelectPatchGroupPopup;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.CheckLicensesRights;
import com.velrania.console.utils.DynamicActions;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.SizeConverter;
import com.velrania.console.utils.WidgetLocale;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.ListSelectionModel;
import javax.swing.tree.DefaultMutableTreeNode;

public class DataTableServicePack extends DataTableSorting implements ActionListener
{
  /**
   * Stores the patch manager id and name, which go into every list request and into the wizard.
   * Then it builds the model, the sorter and the columns. The hidden columns must be added in the
   * same order in which GetData appends the hidden values: raw size, product id, service pack id,
   * supported languages. A product id of null or 0 means no product family filter.
   */
  public DataTableServicePack(DefaultMutableTreeNode oParentNode, ConsoleNodeServices console, String viewconfigName, Integer paramPatchManagerId, String paramPatchManagerName, Integer paramProductId, boolean customizeViewAvailable)
  {
    super(oParentNode, console, viewconfigName, customizeViewAvailable);

    this.iPatchManagerId = paramPatchManagerId;
    this.strPatchManagerName = paramPatchManagerName;

    this.iProductId = paramProductId;
    this.baseModel = new DataTableModel();
    this.sorter = new TableSorter(this.baseModel)
    {
      // Returns only -1, 0 or 1. Strings compare without regard to case, so "abc" against "ABD"
      // gives a negative result, which becomes -1. Other Comparable values use their natural
      // order, and icons compare by description.
      public int compareRowsByColumn(int row1, int row2, int column)
      {
        int result = 0;

        // The displayed file size column (4) is sorted by the raw size in hidden column 5
        Object o1 = ((DataTableModel)this.model).getValueAtFromAllColumns(row1, column == 4 ? 5 : column);
        Object o2 = ((DataTableModel)this.model).getValueAtFromAllColumns(row2, column == 4 ? 5 : column);

        // Null cells sort before any value, and two nulls count as equal.
        if ((o1 == null) && (o2 == null))
          return 0;
        if (o1 == null)
          return -1;
        if (o2 == null) {
          return 1;
        }
        // The branch is chosen from the first cell's type only. Any type that is not a String, a
        // Comparable or an ImageIcon leaves the result at 0, so such rows count as equal.
        if ((o1 instanceof String))
          result = ((String)o1).compareToIgnoreCase((String)o2);
        else if ((o1 instanceof Comparable))
          result = ((Comparable)o1).compareTo(o2);
        else if ((o1 instanceof ImageIcon)) {
          result = ((ImageIcon)o1).getDescription().compareTo(((ImageIcon)o2).getDescription());
        }

        if (result == 0)
          return 0;
        if (result < 0) {
          return -1;
        }
        return 1;
      }
    };
    this.spreadsheetWidget.setModel(this.sorter);

    this.colProductName = AddColumn(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_PRODUCTNAME), Handler.AGTMOD_PATCHMANAGER_PARAM_PRODUCTNAME);
    this.colSpName = AddColumn(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_SPNAME), Handler.AGTMOD_PATCHMANAGER_PARAM_SPNAME);
    this.colStatus = AddColumn(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_STATUS), Handler.AGTMOD_PATCHMANAGER_PARAM_STATUS);
    this.colDeviceCount = AddColumn(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_DEVICECOUNT), Handler.AGTMOD_PATCHMANAGER_PARAM_DEVICECOUNT);
    this.colFileSize = AddColumn(WidgetLocale.Lookup(Handler.DB_PARAM_FILESIZE), Handler.DB_PARAM_FILESIZE);

    // These two unnamed hidden columns receive the raw file size and the product id. The sorter
    // depends on the raw size being column 5.
    AddHiddenColumn("");
    AddHiddenColumn("");
    this.colServicePackId = AddHiddenColumn("");
    this.colSupportedLanguagesId = AddHiddenColumn("");
  }

  /**
   * Only the ZONE_TABLE_MISC layer gets actions: fix, display target devices, language details and
   * add to patch group. Any other layer gets an empty vector. Each item's command string is routed
   * back to actionPerformed on this table.
   */
  public Vector GetActionLayer(int iLayer)
  {
    Vector vecActions = new Vector();

    if (iLayer == DynamicActions.ZONE_TABLE_MISC)
    {
      ActionItem oActionItem = new ActionItem("_ACTION_FIX_", "_TOOLTIP_FIX_", "patchmanagement/fix.gif", "event_fix_entry", this, 2)
      {
        public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
        {
          // The fix action ignores the selection entirely. It is enabled exactly when the console
          // holds the patch group management capability.
          if (CheckCapabilitiesRights.CheckCapability(DataTableServicePack.this.GetConsole(), Handler.DB_CAPABILITY_PATCHGROUPMANAGE))
            setEnabled(true);
          else
            setEnabled(false);
        }
      };
      vecActions.add(oActionItem);

      ActionItem oActionItemDisplayDevices = new ActionItem("_ACTION_DISPLAY_TARGET_", "_TOOLTIP_DISPLAY_TARGET_", "device/client_patch.gif", "event_device_list", this, 2)
      {
        public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
        {
          // This action is enabled only for a single selected row whose device count is above
          // zero. With two rows selected, or one row with a count of 0, it stays disabled.
          Vector vecSelection = DataTableServicePack.this.GetSelectedRows();
          if (vecSelection.size() == 1)
          {
            Integer iLine = (Integer)vecSelection.elementAt(0);
            if (((Integer)DataTableServicePack.this.colDeviceCount.GetAt(iLine)).intValue() > 0)
            {
              setEnabled(true);
              return;
            }
          }
          setEnabled(false);
        }
      };
      vecActions.add(oActionItemDisplayDevices);

      ActionItem oActionItemLanguageDetails = new ActionItem("_ACTION_LANGUAGEDETAILS_", "_TOOLTIP_LANGUAGEDETAILS_", "patchmanagement/check_links.gif", "event_languagedetails_entry", this, 2)
      {
        public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
        {
          Vector vecSelection = DataTableServicePack.this.GetSelectedRows();

          if (vecSelection.size() == 1)
          {
            int iLine = ((Integer)vecSelection.elementAt(0)).intValue();

            // The status cell holds localized text, so it is compared with the localized "not
            // requested" string rather than with the raw status key.
            if (((String)DataTableServicePack.this.colStatus.GetAt(iLine)).equals(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_STATUS_NOTREQUESTED)))
              setEnabled(false);
            else
              setEnabled(true);
          }
          else
          {
            setEnabled(false);
          }
        }
      };
      vecActions.add(oActionItemLanguageDetails);

      ActionItem oActionItemAddSpInPg = new ActionItem("_ACTION_ADD_SPTOPATCHGROUP_", "_TOOLTIP_ADD_SPTOPATCHGROUP_", "patchmanagement/add_patch_group.gif", "event_add_patch", this, 2)
      {
        public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
        {
          // The item starts disabled and is enabled when at least one row is selected and the
          // console has the patch group management capability.
          setEnabled(false);
          Vector vecSelection = DataTableServicePack.this.GetSelectedRows();

          if ((vecSelection != null) && (vecSelection.size() > 0) && (CheckCapabilitiesRights.CheckCapability(DataTableServicePack.this.GetConsole(), Handler.DB_CAPABILITY_PATCHGROUPMANAGE)))
            setEnabled(true);
        }
      };
      vecActions.add(oActionItemAddSpInPg);
    }

    return vecActions;
  }

  public boolean CanSearch()
  {
    return false;
  }

  public String GetOnlineHelpID()
  {
    return "patch/con_servicepacks";
  }

  public boolean CanEditSelection()
  {
    return false;
  }

  public ImageIcon GetRowIcon(int iRowIndex)
  {
    // Maps the localized status text to a bullet icon. Published OK and publish sent are green, a
    // partial download failure is yellow and a download failure is red.
    String sStatus = (String)this.colStatus.GetAt(iRowIndex);
    ImageIcon oIcon = null;

    if ((sStatus.equals(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_STATUS_PUBLISHEDOK))) || (sStatus.equals(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_STATUS_PUBLISHSENT))))
      oIcon = IconTable.LoadImageIcon("patchmanagement/bulletin_green.gif");
    else if (sStatus.equals(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_STATUS_DOWNLOADPARTIALFAILURE)))
      oIcon = IconTable.LoadImageIcon("patchmanagement/bulletin_yellow.gif");
    else if (sStatus.equals(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_STATUS_DOWNLOADFAILURE)))
      oIcon = IconTable.LoadImageIcon("patchmanagement/bulletin_red.gif");
    else
    {
      // Any other status, including not requested, gets the gray bullet.
      oIcon = IconTable.LoadImageIcon("patchmanagement/bulletin_gray.gif");
    }

    return oIcon;
  }

  public void Reload()
  {
    // GetData has already removed all rows before fetching. If the fetch yields nothing, the table
    // is left empty and the base Reload is skipped.
    Vector newRows = GetData(new Integer(GetCurrentBaseRowIndex()), new Integer(GetRowCountPerPage()), true);
    if ((newRows == null) || (newRows.size() == 0))
      return;
    AddListRow(newRows);
    super.Reload();
  }

  public Vector GetData(Integer iOffset, Integer iCount, boolean fWithHiddenValues)
  {
    Vector vecData = new Vector();

    // A reentrant call made while a fetch is in progress returns an empty vector instead of
    // starting a second request.
    if (this.fReload)
    {
      return vecData;
    }

    // Clears the table before the request, so a failed or unlicensed fetch leaves no stale rows.
    RemoveAllRows();
    this.fReload = true;

    try
    {
      // Without the premium patch management license, the method shows an error dialog and returns
      // no rows.
      if (CheckLicensesRights.CheckLicense(GetConsole(), Handler.DB_LICENSEFEATURE_PATCHMANAGEMENTPREMIUM))
      {
        Hashtable htParams = new Hashtable();

        htParams.put(Handler.AGTMOD_PATCHMANAGER_PARAM_PATCHMANAGERID, this.iPatchManagerId);

        // The product family filter is sent only when a non-zero product id is set. Otherwise the
        // list covers every product of the patch manager.
        if ((this.iProductId != null) && (this.iProductId.intValue() != 0))
        {
          htParams.put(Handler.AGTMOD_PATCHMANAGER_PARAM_PRODUCTFAMILYID, this.iProductId);
        }

        htParams.put(Handler.AGTMOD_PATCHMANAGER_PARAM_AFFECTEDDEVICESONLY, this.fAffectedDevicesOnly);

        AgentXmlProxy oAgentXmlProxy = GetConsole().GetAgentProxy();
        // If the action fails or returns no values field, vecData stays empty.
        if (oAgentXmlProxy.PerformAction("V64DbPatchManagementPremiumGetServicePackList", htParams))
        {
          Vector vecData1 = oAgentXmlProxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);

          if (vecData1 != null)
          {
            for (int i = 0; i < vecData1.size(); i++)
            {
              Hashtable htObjData = (Hashtable)vecData1.elementAt(i);

              Integer iProductId = (Integer)htObjData.get(Handler.AGTMOD_PATCHMANAGER_PARAM_PRODUCTID);
              Integer iServicePackId = (Integer)htObjData.get(Handler.AGTMOD_PATCHMANAGER_PARAM_SERVICEPACKID);
              // Names and status are read with toString. Ids, device count, file size and
              // languages are cast to Integer, so each returned record must carry all of these
              // keys.
              String strSpName = htObjData.get(Handler.AGTMOD_PATCHMANAGER_PARAM_SPNAME).toString();
              String strProductName = htObjData.get(Handler.AGTMOD_PATCHMANAGER_PARAM_PRODUCTNAME).toString();
              Integer iDeviceCount = (Integer)htObjData.get(Handler.DB_PATCHMANAGEMENT_DEVICECOUNT);
              String strStatus = htObjData.get(Handler.AGTMOD_PATCHMANAGER_PARAM_STATUS).toString();
              Integer iFileSize = (Integer)htObjData.get(Handler.DB_PARAM_FILESIZE);
              Integer iSupportedLanguages = (Integer)htObjData.get(Handler.DB_PARAM_SUPPORTEDLANGUAGES);
              Vector vecLine = new Vector();

              vecLine.add(strProductName);
              vecLine.add(strSpName);
              // The status is stored localized. GetRowIcon and the language details action compare
              // against localized strings for this reason.
              vecLine.add(WidgetLocale.Lookup(strStatus));
              vecLine.add(iDeviceCount);
              // A size of 0 shows the localized "Unknown" text. Any other size is shown through
              // SizeConverter, and the raw number is kept hidden for sorting.
              vecLine.add(iFileSize.intValue() == 0 ? WidgetLocale.Lookup("Unknown") : SizeConverter.Convert(iFileSize.intValue()));

              // Without hidden values a row has only the five visible cells. Rows placed in this
              // table need all nine cells, because actions read the id and language columns.
              if (fWithHiddenValues)
              {
                vecLine.add(iFileSize);
                vecLine.add(iProductId);
                vecLine.add(iServicePackId);
                vecLine.add(iSupportedLanguages);
              }

              vecData.add(vecLine);
            }
          }
        }
        oAgentXmlProxy = null;
      }
      else {
        OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_MESSAGEBOX_FEATURELICENSE_DISABLED_"), OptionPane.ERROR_MESSAGE);
      }

    }
    catch (Exception e)
    {
      // The exception is printed and not rethrown. Execution therefore still reaches the reset of
      // fReload, and the rows gathered so far are returned.
      e.printStackTrace();
    }

    this.fReload = false;

    return vecData;
  }

  public void actionPerformed(ActionEvent oEvent)
  {
    // Gathers the service pack id, product name and supported languages id of every selected row
    // as parallel vectors in selection order. It then opens the download and apply wizard.
    if (oEvent.getActionCommand().equals("event_fix_entry"))
    {
      Vector vecLanguagesId = new Vector();
      Vector vecServicePackId = new Vector();
      Vector vecProductNames = new Vector();

      // Used as a flag. It becomes 1 if any selected row has devices. For example, counts of 0 and
      // 3 give 1, and counts of 0 and 0 leave it at 0.
      int fFoundDevices = 0;
      Vector vecSelection = GetSelectedRows();

      for (int i = 0; i < vecSelection.size(); i++)
      {
        Integer iRow = (Integer)vecSelection.elementAt(i);
        Integer iSpId = (Integer)this.colServicePackId.GetAt(iRow);
        String strProductName = (String)this.colProductName.GetAt(iRow);

        if (((Integer)this.colDeviceCount.GetAt(iRow)).intValue() > 0)
        {
          fFoundDevices |= 1;
        }

        vecServicePackId.add(iSpId);
        vecProductNames.add(strProductName);
        vecLanguagesId.add((Integer)this.colSupportedLanguagesId.GetAt(iRow.intValue()));
      }

      String strPanelTitle = WidgetLocale.Lookup("_WINTITLE_PATCHPREMIUMWIZARD_POPUP_");

      Vector vecPanels = new Vector();
      vecPanels.add(PatchManagementPremiumDownloadAndApplyPopup.STARTUP_PANELS);
      vecPanels.add(PatchManagementPremiumDownloadAndApplyPopup.PG_LANG_DEV_PGOPT_SCHED_PANELS);

      PatchManagementPremiumDownloadAndApplyPopup dlg = new PatchManagementPremiumDownloadAndApplyPopup(strPanelTitle, vecLanguagesId, this.iPatchManagerId, this.strPatchManagerName, Handler.AGTMOD_PATCHMANAGER_PARAM_SERVICEPACK, vecProductNames, vecServicePackId, fFoundDevices, vecPanels, GetConsole());

      // The wizard is shown only if its close state after construction is not CLOSE_OPTION. After
      // it closes, the console may jump to the chosen patch group or task.
      if (dlg.GetHowClosed() != OptionPane.CLOSE_OPTION)
      {
        dlg.setVisible(true);

        if (dlg.GetGoToPatchGroupSelected())
        {
          GetConsole().GoToNode(dlg.GetPatchGroupName(), Handler.OBJECTTYPE_PATCHGROUP);
        }
        else if (dlg.GetGoToTaskSelected())
        {
          GetConsole().GoToNode(dlg.GetTaskName(), Handler.OBJECTTYPE_TASK);
        }

      }

    }
    else if (oEvent.getActionCommand().equals("event_device_list"))
    {
      // Builds a one-off table of the devices affected by the selected service pack. Its rows are
      // fetched one page at a time from the server.
      ConsolePaneDataTable oDeviceListSp = new ConsolePaneDataTable(null, GetConsole(), "Persistency.DAPatchManagerCN.tableConfiguration", false)
      {
        public Vector GetActionLayer(int iLayerID)
        {
          // No actions are offered in the device list.
          return null; } 
        // Rows are cleared before each page fetch, so each page replaces the previous one.
        public void Reload() { RemoveAllRows();

          Vector newRows = GetData(new Integer(GetCurrentBaseRowIndex()), new Integer(GetRowCountPerPage()), true);
          if ((newRows == null) || (newRows.size() == 0))
            return;
          AddListRow(newRows);
          super.Reload(); } 
        public Vector GetData(Integer iOffset, Integer iRowCount, boolean fIdsEnabled) { Vector vecData = new Vector();

          AgentXmlProxy oAgentXmlProxy = GetConsole().GetAgentProxy();
          Vector vecSelection = DataTableServicePack.this.GetSelectedRows();
          // The first selected row of the service pack table is read again on every page fetch.
          // Its service pack name and product name identify the service pack to the server.
          int iIndex = ((Integer)vecSelection.elementAt(0)).intValue();
          String strSpName = (String)DataTableServicePack.this.GetSpNameColumn().GetAt(iIndex);
          String strProdName = (String)DataTableServicePack.this.GetProductNameColumn().GetAt(iIndex);

          Hashtable htParams = new Hashtable();
          htParams.put(Handler.AGTMOD_PATCHMANAGER_PARAM_PATCHNAME, strSpName);
          htParams.put(Handler.AGTMOD_PATCHMANAGER_PARAM_PRODUCTNAME, strProdName);
          // The sort column, sort order, offset and count are sent, so the server performs the
          // sorting and paging.
          htParams.put("SortAttr", GetSortingInternalName());
          htParams.put("SortOrder", GetSortingOrder());
          htParams.put("Offset", iOffset);
          htParams.put("Count", iRowCount);

          if (oAgentXmlProxy.PerformAction("V64DbPatchManagementPremiumGetAffectedDeviceListFromSP", htParams))
          {
            Vector vecData1 = oAgentXmlProxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);

            if (vecData1 != null)
            {
              // The icon names are kept in the outer table's vecIcons in row order. GetRowIcon
              // below indexes them by row. The vector is replaced only when values are returned.
              DataTableServicePack.this.vecIcons = new Vector();
              // The server's total, when present, sets the line count used by paging.
              Vector vecTotal = oAgentXmlProxy.GetFieldAsVector("Total");
              if (vecTotal != null)
                SetTotalLineCount((Integer)vecTotal.elementAt(0));

              for (int i = 0; i < vecData1.size(); i++)
              {
                Hashtable htObjData = (Hashtable)vecData1.elementAt(i);
                String strName = (String)htObjData.get(Handler.DB_PARAM_DEVICENAME);
                String strOS = (String)htObjData.get(Handler.DB_PARAM_OPERATINGSYSTEM);
                String strIcon = (String)htObjData.get(Handler.DB_PARAM_OBJECTSMALLICON);
                String strLanguage = (String)htObjData.get(Handler.AGTMOD_PATCHMANAGER_PARAM_LANGUAGEID);
                DataTableServicePack.this.vecIcons.add(strIcon);

                Vector vecRow = new Vector();
                vecRow.add(strName);
                vecRow.add(strOS);
                vecRow.add(WidgetLocale.Lookup(strLanguage));

                vecData.add(vecRow);
              }
            }

          }

          oAgentXmlProxy = null;

          return vecData; } 
        // With no stored icon names, an icon is loaded from an empty path. Otherwise the row index
        // must lie within the icons of the current page.
        public ImageIcon GetRowIcon(int iRowIndex) { if (DataTableServicePack.this.vecIcons.size() == 0) return IconTable.LoadImageIcon("");
          return IconTable.LoadImageIcon((String)DataTableServicePack.this.vecIcons.elementAt(iRowIndex)); 
        }
        public void RowDoubleClicked(int iRowIndex) {
        }
      };
      // The columns are added in the same order in which GetData fills each row: name, operating
      // system, language.
      oDeviceListSp.AddColumn(WidgetLocale.Lookup(Handler.DB_PARAM_DEVICENAME), Handler.DB_PARAM_DEVICENAME);
      oDeviceListSp.AddColumn(WidgetLocale.Lookup(Handler.DB_PARAM_OPERATINGSYSTEM), Handler.DB_PARAM_OPERATINGSYSTEM);
      oDeviceListSp.AddColumn(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_LANGUAGE), Handler.AGTMOD_PATCHMANAGER_PARAM_LANGUAGEID);

      oDeviceListSp.SetupPaging();

      PopupBase oAffectedDevicesPopup = new PopupBase("_POPUP_AFFECTEDDEVICE_SUBTITLE_", PopupBase.CLOSE_BUTTON, GetConsole())
      {
        public void OkClicked()
        {
          CloseWindow();
        }
      };
      oAffectedDevicesPopup.GetPanel().add(oDeviceListSp.GetWidget());
      // The list is loaded before the popup is shown, so the first page is present when it opens.
      // The popup's OK button just closes the window.
      oDeviceListSp.Reload();
      oAffectedDevicesPopup.setVisible(true);
    }
    else if (oEvent.getActionCommand().equals("event_languagedetails_entry"))
    {
      Vector vecSelection = GetSelectedRows();

      // Only the first selected row is used. The action's enablement ensures exactly one row is
      // selected.
      if (vecSelection.size() > 0)
      {
        Integer iSelectedRowIndex = (Integer)vecSelection.elementAt(0);
        Integer iServicePackID = (Integer)this.colServicePackId.GetAt(iSelectedRowIndex);
        String strProducttName = (String)this.colProductName.GetAt(iSelectedRowIndex);

        PatchManagementPremiumLanguageDetailsPopup oLanguageDetalsPopup = new PatchManagementPremiumLanguageDetailsPopup(iServicePackID, new Integer(0), strProducttName, GetConsole());
        oLanguageDetalsPopup.setVisible(true);
      }

    }
    else if (oEvent.getActionCommand().equals("event_add_patch"))
    {
      Vector vecSelectionServicePackId = new Vector();
      Vector vecSelectionServicePackProductName = new Vector();
      Vector vecServicePackSelectionLanguagesId = new Vector();
      // Set if any selected row has a device count of 0. For example, selected rows with counts 5
      // and 0 set it to true, and the flag is passed on to the patch group picker.
      boolean fEmptyTarget = false;

      Vector vecSelection = GetSelectedRows();

      for (int i = 0; i < vecSelection.size(); i++)
      {
        Integer iRow = (Integer)vecSelection.elementAt(i);
        vecSelectionServicePackId.add((Integer)this.colServicePackId.GetAt(iRow.intValue()));
        vecSelectionServicePackProductName.add((String)this.colProductName.GetAt(iRow.intValue()));
        vecServicePackSelectionLanguagesId.add((Integer)this.colSupportedLanguagesId.GetAt(iRow.intValue()));

        int iTargetCount = ((Integer)this.colDeviceCount.GetAt(iRow.intValue())).intValue();
        if (iTargetCount == 0)
        {
          fEmptyTarget = true;
        }

      }

      // The three vectors are parallel, and entry i of each belongs to the i-th selected row.
      Hashtable htSelection = new Hashtable();
      htSelection.put(Handler.AGTMOD_PATCHMANAGER_PARAM_SERVICEPACKID, vecSelectionServicePackId);
      htSelection.put(Handler.AGTMOD_PATCHMANAGER_PARAM_PRODUCTNAMES, vecSelectionServicePackProductName);
      htSelection.put(Handler.DB_PARAM_SUPPORTEDLANGUAGES, vecServicePackSelectionLanguagesId);

      SelectPatchGroupPopup oSelectPatchPop = new SelectPatchGroupPopup(GetConsole(), Handler.OBJECTTYPE_DEVICE, null, htSelection, fEmptyTarget);
      oSelectPatchPop.setVisible(true);
    }
    else
    {
      super.actionPerformed(oEvent);
    }
  }

  /**
   * Exposes the columns so other code can read cells. The device list popup reads the service pack
   * name and product name columns through these getters.
   */
  public DataColumn GetServicePackIDColumn()
  {
    return this.colServicePackId;
  }

  public DataColumn GetSpNameColumn() {
    return this.colSpName;
  }

  public DataColumn GetProductNameColumn()
  {
    return this.colProductName;
  }

  public DataColumn GetSupportedLanguagesColumn()
  {
    return this.colSupportedLanguagesId;
  }

  public DataColumn GetStatusColumn()
  {
    return this.colStatus;
  }

  public DataColumn GetDeviceCountColumn()
  {
    return this.colDeviceCount;
  }

  public DataColumn GetFileSizeColumn()
  {
    return this.colFileSize;
  }

  /**
   * Takes effect on the next GetData call. A value of null or 0 removes the product family filter.
   */
  public void SetProductID(Integer productId)
  {
    this.iProductId = productId;
  }

  /**
   * Sent to the server as the affected devices only flag on the next fetch.
   */
  public void SetAffectedDevicesOnly(boolean fAffectedDevicesOnly)
  {
    this.fAffectedDevicesOnly = fAffectedDevicesOnly;
  }

  /**
   * True while GetData is running. It blocks nested fetches.
   */
  private boolean fReload = false;
  private boolean fAffectedDevicesOnly = false;
  private Integer iPatchManagerId;
  private String strPatchManagerName;
  /**
   * Defaults to 0, which means no product family filter.
   */
  private Integer iProductId = 0;
  /**
   * Public and shared with the device list popup. It holds the icon names of the page currently
   * shown there.
   */
  public Vector vecIcons;
  private DataColumn colSpName;
  private DataColumn colProductName;
  private DataColumn colStatus;
  private DataColumn colDeviceCount;
  private DataColumn colFileSize;
  private DataColumn colServicePackId;
  private DataColumn colSupportedLanguagesId;
  /**
   * These strings must match the commands given to the action items and tested in actionPerformed.
   */
  public static final String EVENT_FIX_ENTRY = "event_fix_entry";
  public static final String EVENT_DEVICE_LIST = "event_device_list";
  public static final String EVENT_LANGUAGEDETAILS_ENTRY = "event_languagedetails_entry";
  public static final String EVENT_ADD_PATCH = "event_add_patch";
}

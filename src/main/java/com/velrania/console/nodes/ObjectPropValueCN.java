/*
 * Lists, for one device group, the devices whose inventory object has a given property value,
 * shown as a paged table in a console node. The constructor stores the query (family, object,
 * property, value, group) and the column metadata. FinishInitialisation then builds the table:
 * patch inventory and software catalog licenses get their own pane classes, and every other family
 * gets an inline table whose GetData fetches one page of rows from the agent and formats each
 * cell. Software inventory also adds a type filter combo. Combo changes and toolbar actions both
 * reach actionPerformed, which reloads, navigates or opens popups using the hidden ID columns of
 * the selected rows.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.datatable.ConsolePanePatchScanningDeviceGroupInv;
import com.velrania.console.datatable.ConsolePaneSoftCatalogInv;
import com.velrania.console.datatable.DataColumn;
import com.velrania.console.popup.InventoryPropertiesPopup;
import com.velrania.console.popup.PatchManagementPremiumDownloadAndApplyPopup;
import com.velrania.console.popup.VulnerabilityPopup;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.AgentEnum;
import com.velrania.console.utils.AgentEnumList;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.ApplicationTools;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.CheckLicensesRights;
import com.velrania.console.utils.DynamicActions;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.plaf.metal.MetalComboBoxUI;

/**
 * Acts as the listener for its own action items and the software type combo; each one is told
 * apart by its action command.
 */
public class ObjectPropValueCN extends ConsoleNode implements ActionListener
{
   /**
    * Assigned in FinishInitialisation and read by the action enablers and actionPerformed, so none
    * of them may run before that call.
    */
   private ConsolePaneDataTable dataTable;
   /**
    * Hidden last column with each row's device ID, filled only for rows built while GetData's
    * fGetTotalRecordCount is true; the fix and go-to actions read it.
    */
   private DataColumn columnDeviceID;
   private DataColumn columnID; // This column is not displayed, it's here for internal use
   /**
    * First visible column; the go-to action reads the device name from it.
    */
   private DataColumn columnDeviceName;
   private Integer iGroupId;
   /**
    * Together with the object, property, value and group fields below, this names the query sent
    * to the agent and picks the table type, actions, help topic and cell formatting.
    */
   private String strFamily;
   private String strObject;
   private Integer iObjectId;
   private String strProperty;
   private Integer iPropertyId;
   private String strValue;

   /**
    *
    * @param strFamily Family (egs: Software)
    * @param strSubFamily Sub Family (egs: Adobe Acrobat 5.0)
    * @param iGroupId GroupID 
    * @param strObject Object
    * @param iObjectId ObjectID
    * @param strProperty Property
    * @param iPropertyId PropertyID
    * @param vecProperties vector of columns
    */
   public ObjectPropValueCN(String strFamily, String strSubFamily, Integer iGroupId, String strObject, Integer iObjectId,
      String strProperty, Integer iPropertyId, Vector vecProperties, Vector vecAttrType, Vector vecUnits, Vector vecDisplayOrder, Vector vecTranslation,
      String strTitleSuffix, String strValue, String strTitlePrefix, ConsoleNodeServices consoleNodeServices)
   {
      // The title is the prefix and the suffix joined by one space.
      super(strTitlePrefix + " " + strTitleSuffix, consoleNodeServices, false);
      this.iGroupId = iGroupId;
      this.strFamily = strFamily;
      this.strObject = strObject;
      this.iObjectId = iObjectId;
      this.strProperty = strProperty;
      this.iPropertyId = iPropertyId;
      this.strValue = strValue;
      this.consoleNodeServices = consoleNodeServices;
      // Replaces the empty Vector made by the field initialiser, since field initialisers run
      // before this body.
      this.vecProperties = vecProperties;
      this.vecUnits = vecUnits;
      this.vecAttrType = vecAttrType;
      this.vecDisplayOrder = vecDisplayOrder;
      this.vecTranslation = vecTranslation;
      // Only vulnerability nodes build the fix action; the capability is checked once here and
      // stored in fManageVM for the enabler.
      if (this.strFamily.equals(Handler.OBJECTCLASS_VULNERABILITYINVENTORY))
      {
         this.fManageVM = CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_VULNERABILITYMANAGE);
         this.actionFix = new ActionItem("_ACTION_FIXVULN_", "_TOOLTIP_FIXVULN_", "vulnerabilitymanagement/fixvuln.gif", EVENT_FIX_ENTRY, this, 2)
         {
            public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
            {
               // Enabled when one or more rows are selected and the user holds the
               // vulnerability-manage capability; with nothing selected it is always disabled.
               if (ObjectPropValueCN.this.dataTable.GetSelectedRows().size() > 0)
                  setEnabled(ObjectPropValueCN.this.fManageVM);
               else
                  setEnabled(false);
            }
         };
      }
   }

   /**
    * Maps the family to a help topic; any family not tested here, custom inventory among them,
    * falls through to the custom-object topic.
    */
   public String GetOnlineHelpID()
   {
      if (strFamily.equals(Handler.OBJECTCLASS_HWINVENTORY))
         return "inventory/con_inv_dg_hw";
      else if (strFamily.equals(Handler.OBJECTCLASS_SWINVENTORY))
         return "inventory/con_inv_dg_sw";
      else if (strFamily.equals(Handler.OBJECTCLASS_POWERMANAGEMENTINVENTORY))
         return "git/git_con_inv_dg_global_members_inv";
      else if (strFamily.equals(Handler.OBJECTCLASS_PATCHINVENTORY))
         return "patch/con_patchinventory";
      else if (strFamily.equals(Handler.OBJECTCLASS_SECURITYINVENTORY))
         return "inventory/con_inv_secinv";
      else if (strFamily.equals(Handler.OBJECTCLASS_VULNERABILITYINVENTORY))
         return "vm/vm_con_inv_devicegrp_vulns_inv";
      else if (strFamily.equals(Handler.OBJECTCLASS_CONNECTIVITYINVENTORY))
         return "inventory/con_inv_conn";
      else if (strFamily.equals(Handler.OBJECTCLASS_SECURITYPRODUCTSINVENTORY))
         return "inventory/con_secprodinv";
      else
         return "inventory/task_inv_custom_objtypes_addinstance";
   }

   public void FinishInitialisation()
   {
      // Captured so the action items made inside the anonymous table send their events to this
      // node's actionPerformed rather than to the table.
      final ObjectPropValueCN thisNode = this;

      // One table name per family, so each family keeps its own table identity.
      final String dataTableName = "NODE_ID_OBJPROPVALUE" + strFamily;

      // Patch inventory and software catalog license objects use their own pane classes, which get
      // the query directly; every other case uses the inline table below.
      if (strFamily.equals(Handler.OBJECTCLASS_PATCHINVENTORY))
      {
         dataTable = new ConsolePanePatchScanningDeviceGroupInv(consoleNodeServices, strFamily, iGroupId, strObject, iObjectId, iPropertyId, vecProperties, vecTranslation, vecUnits,
            strValue);
      }
      else if (strFamily.equals(Handler.OBJECTCLASS_SWINVENTORY) && strObject.equals(WidgetLocale.Lookup("_DB_OBJECTTYPE_CATALOGLICENSE_")))
      {
         dataTable = new ConsolePaneSoftCatalogInv(consoleNodeServices, strFamily, iGroupId, strObject, iObjectId, iPropertyId, vecProperties, vecTranslation, vecUnits, strValue);
      }
      else
      {
         // Inline table for the remaining families; its GetData, CanEditSelection,
         // PropertiesInvoked and GetRowIcon all branch on strFamily.
         dataTable = new ConsolePaneDataTable(null, GetConsole(), dataTableName, true)
         {
            public Vector GetActionLayer(int iActionLayer)
            {
               Vector vecActions = new Vector();
               switch (iActionLayer)
               {
                  // Every action goes into the misc table zone; any other layer gets an empty
                  // vector.
                  case DynamicActions.ZONE_TABLE_MISC:
                     // Vulnerability nodes get the fix action made in the constructor; software
                     // nodes get the add-to-managed-apps action only when application management
                     // is licensed.
                     if (strFamily.equals(Handler.OBJECTCLASS_VULNERABILITYINVENTORY))
                     {
                        vecActions.add(actionFix);
                     }
                     else if (strFamily.equals(Handler.OBJECTCLASS_SWINVENTORY)
                        && CheckLicensesRights.CheckLicense(consoleNodeServices, Handler.DB_LICENSEFEATURE_APPLICATIONMANAGEMENT))
                     {
                        vecActions.add(new ActionItem("_ACTION_ADD_TO_MANAGED_APPS_", "_TOOLTIP_ADD_TO_MANAGED_APPS_", "application/add_swinvlist.gif", EVENT_ADD_TO_MANAGED_APPS, thisNode,
                           1)
                        {
                           public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
                           {
                              // Needs both capabilities plus a selection that includes an
                              // application with files.
                              boolean fEnabled = false;
                              if (CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_APPLISTSMANAGE)
                                 && CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_MANAGEDAPPLIMANAGE))
                              {
                                 Vector selectedRows = dataTable.GetSelectedRows();
                                    if (selectedRows.size() >= 1)
                                 {
                                    int iCnt = selectedRows.size();
                                    boolean fAppsNotFound = true;
                                    // Stops at the first selected row whose File Count is set, not
                                    // empty and not "0"; for example, selected rows with counts
                                    // "0" and "3" enable the action.
                                    for (int i = 0; fAppsNotFound && i < iCnt; i++)
                                    {
                                       int iRowIndex = ((Integer) selectedRows.elementAt(i)).intValue();
                                       String strValue = (String) ((Hashtable) vecDataRow.elementAt(iRowIndex)).get("File Count");
                                       if (strValue != null && !strValue.equals("0") && !strValue.equals(""))
                                          fAppsNotFound = false;
                                    }
                                    if (!fAppsNotFound)
                                       fEnabled = true;
                                 }
                              }
                              setEnabled(fEnabled);
                           }
                        });
                     }
                     // Go-to-device is offered for every family in this table, but it is enabled
                     // only when exactly one row is selected.
                     vecActions.add(new ActionItem("_ACTION_GOTO_OBJECT_", "_TOOLTIP_GOTO_OBJECT_", "menus/goto.gif", EVENT_GOTO_OBJECT, thisNode, 1)
                     {
                        public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
                        {
                           if (dataTable.GetSelectedRows().size() == 1)
                              setEnabled(true);
                           else
                              setEnabled(false);
                        }
                     });
                     break;
               }
               return vecActions;
            }

            public void Reload()
            {
               // Refetches the current page with fGetTotalRecordCount true, so the columns are
               // rebuilt and the hidden ID columns are filled, before the base reload.
               AddListRow(GetData(new Integer(GetCurrentBaseRowIndex()), new Integer(GetRowCountPerPage()), true));
               super.Reload();
            }

            public Vector GetData(Integer indexBase, Integer indexCount, boolean fGetTotalRecordCount)
            {
               // Call agent
               AgentXmlProxy agentProxy = GetConsole().GetAgentProxy();
               Hashtable args = new Hashtable();

               // The object class, object ID, attribute ID, value and group make up the by-value
               // query.
               args.put(Handler.DB_PARAM_OBJECTCLASS, strFamily);
               args.put(Handler.DB_PARAM_OBJECTID, iObjectId);
               args.put(Handler.DB_PARAM_ATTRID, iPropertyId);
               // The unknown-value marker is sent as an empty value rather than as the marker
               // string.
               if (strValue.equals("_MISC_UNKNOWN_"))
                  strValue = "";
               args.put(Handler.DB_PARAM_ATTRVALUE, strValue);
               args.put(Handler.DB_PARAM_GROUPID, iGroupId);
               // vecDataRow is null until the first fetch, so sort settings are only sent once a
               // page has been loaded.
               if (vecDataRow != null)
               {
                  args.put("SortAttr", GetSortingInternalName());
                  args.put("SortOrder", GetSortingOrder());
               }
               // Offset and Count select one page, e.g. base 50 with 25 rows per page asks for
               // rows 50 to 74.
               args.put("Offset", indexBase);
               args.put("Count", indexCount); 
               // For software inventory the selected type filters the rows unless the node already
               // selects by type; "All" sends no filter. enumSWType and comboType are set up in
               // FinishInitialisation.
               if (strFamily.equals(Handler.OBJECTCLASS_SWINVENTORY) && !strProperty.equals(Handler.DB_PARAM_TYPE))
               {
                  String strSoftType = enumSWType.GetSelectedValue(comboType.getSelectedIndex());
                  if (!strSoftType.equals("All"))
                  {
                     args.put(Handler.DB_PARAM_OBJECTFILTERPARAM, strSoftType);
                  }
               }
               // On success the raw rows replace vecDataRow, or it becomes empty if the reply
               // holds no object field.
               if (agentProxy.PerformAction(Handler.DB_ACTNAME_INVENTORY_GETBYVALUE, args))
               {
                  Vector vecTotal = agentProxy.GetFieldAsVector("Total");
                  // The total row count is the first element of the Total field and drives paging.
                  if (vecTotal != null)
                     SetTotalLineCount((Integer)vecTotal.elementAt(0));
                  Vector vecContent = agentProxy.GetFieldAsVector(Handler.DB_PARAM_OBJECT);
                  vecDataRow = new Vector();
                  if (null != vecContent)
                     vecDataRow = vecContent;  // Everything is contained in the hashtables here
               }

               // Set up list columns for table sorting - need to do this once
               if (fGetTotalRecordCount)
               {
                  RemoveAllRows();
                  RemoveAllColumns();
                  columnDeviceName = AddColumn(WidgetLocale.Lookup("_COLNAME_INVENTORY_DEVICENAME_"), "DeviceName");
                  String  colName;
                  String prop;                   
                  for (int i = 0; i < vecProperties.size(); i++)
                  {                     
                     prop = (String) vecProperties.get(i);
                     colName = prop;
                     // Names that are empty or start with a digit are used as titles unchanged;
                     // all others are treated as locale keys.
                     if (prop.length() != 0 && !Character.isDigit(prop.charAt(0)))
                        colName = WidgetLocale.Lookup(prop);
                     AddColumn(colName, prop);
                  }
                  // The order matters: each row appends the object ID and then the device ID,
                  // matching these two columns.
                  columnID = AddHiddenColumn(""); // No data
                  columnDeviceID = AddHiddenColumn(""); // No data
               }

               // Add data to the table
               Vector vecReturnRows = new Vector();
               String strProp;
               // Reached when the first request failed before vecDataRow was ever set; no rows are
               // returned.
               if (null == vecDataRow)
                  return vecReturnRows;
               
               int iProp, iRow, iRows = vecDataRow.size();

               for (iRow = 0; iRow < iRows; iRow++)
               {
                  Vector vecReturnRow = new Vector();
                  // Each raw row is a hashtable keyed by the property internal names, plus the
                  // device name, object ID and device ID.
                  Hashtable hashRow = (Hashtable) vecDataRow.elementAt(iRow);
                  String strDevice = (String) hashRow.get(Handler.DB_PARAM_DEVICENAME);
                  Integer iObjectIdLocal = (Integer)hashRow.get(Handler.DB_PARAM_OBJECTID);

                  vecReturnRow.add(strDevice);
                  for (iProp = 0; iProp < vecProperties.size(); iProp++)
                  {
                     strProp = (String) vecProperties.get(iProp);
                     String strPropData = "";
                     String strUnits = "";
                     Boolean fStrDataTranslation = false;
                     // Units and the translation flag are read by the property's index, since
                     // vecUnits and vecTranslation run parallel to vecProperties; a property
                     // missing from the row shows as an empty cell.
                     if (hashRow.get(strProp) != null)
                     {
                        strPropData = hashRow.get(strProp).toString();
                        strUnits = (String) vecUnits.get(iProp);
                        fStrDataTranslation = (Boolean)vecTranslation.elementAt(iProp);
                     }
                     // Units are appended only when both the value and the unit are non-empty,
                     // e.g. "512" with "MB" gives "512 MB".
                     if (strUnits.length() != 0 && strPropData.length() != 0)
                     {
                        strPropData += " ";
                        strPropData += strUnits;
                     }
                     // Security inventory ignores the translation flag: a value that parses as an
                     // integer is shown as is, and any other value is looked up as a locale key.
                     if (strFamily.equals(Handler.OBJECTCLASS_SECURITYINVENTORY))
                     {
                        // Non-numeric values are treated as translation keys
                        boolean fTranslated = true;
                        try
                        {
                        	Integer i = Integer.valueOf(strPropData);
                        }
                        catch (NumberFormatException nfe)
                        {
                           fTranslated = false;
                           vecReturnRow.add(WidgetLocale.Lookup(strPropData));
                        }
                        if (fTranslated)
                           vecReturnRow.add(strPropData);
                     }
                     else if (strFamily.equals(Handler.OBJECTCLASS_CUSTOMINVENTORY) &&
                        (strObject.equalsIgnoreCase("Power Management") || strObject.equalsIgnoreCase(WidgetLocale.Lookup("Power Management")) ||
                        strObject.equalsIgnoreCase("Power Schemes") || strObject.equalsIgnoreCase(WidgetLocale.Lookup("Power Schemes")) ))
                     {
                        boolean fTranslated = true;
                        try
                        {
                           Integer i = Integer.valueOf(strPropData);
                        }
                        catch (NumberFormatException nfe)
                        {
                           fTranslated = false;
                           vecReturnRow.add(WidgetLocale.Lookup(strPropData));
                        }
                        
                        if(fTranslated)
                        {
                           // The instance name is shown as is, even when it is numeric.
                           if ( !strProp.equals("InstanceName") && !strProp.equals(WidgetLocale.Lookup("InstanceName")))
                           {
                              // Known timeouts become locale labels, e.g. 300 gives the 5-minute
                              // label; any other number, e.g. 45, becomes "45" followed by the
                              // seconds label.
                              switch (new Integer(strPropData))
                              {
                                 case 0: strPropData = WidgetLocale.Lookup("_DB_PWRTIMEOUT_NEVER_"); break;
                                 case 60: strPropData = WidgetLocale.Lookup("_DB_PWRTIMEOUT_1M_"); break;
                                 case 120: strPropData = WidgetLocale.Lookup("_DB_PWRTIMEOUT_2M_"); break;
                                 case 180: strPropData = WidgetLocale.Lookup("_DB_PWRTIMEOUT_3M_"); break;
                                 case 300: strPropData = WidgetLocale.Lookup("_DB_PWRTIMEOUT_5M_"); break;
                                 case 600: strPropData = WidgetLocale.Lookup("_DB_PWRTIMEOUT_10M_"); break;
                                 case 900: strPropData = WidgetLocale.Lookup("_DB_PWRTIMEOUT_15M_"); break;
                                 case 1200: strPropData = WidgetLocale.Lookup("_DB_PWRTIMEOUT_20M_"); break;
                                 case 1500: strPropData = WidgetLocale.Lookup("_DB_PWRTIMEOUT_25M_"); break;
                                 case 1800: strPropData = WidgetLocale.Lookup("_DB_PWRTIMEOUT_30M_"); break;
                                 case 2700: strPropData = WidgetLocale.Lookup("_DB_PWRTIMEOUT_45M_"); break;
                                 case 3600: strPropData = WidgetLocale.Lookup("_DB_PWRTIMEOUT_1H_"); break;
                                 case 7200: strPropData = WidgetLocale.Lookup("_DB_PWRTIMEOUT_2H_"); break;
                                 case 10800: strPropData = WidgetLocale.Lookup("_DB_PWRTIMEOUT_3H_"); break;
                                 case 14400: strPropData = WidgetLocale.Lookup("_DB_PWRTIMEOUT_4H_"); break;
                                 case 18000: strPropData = WidgetLocale.Lookup("_DB_PWRTIMEOUT_5H_"); break;                                
                                 default: strPropData = strPropData + " " + WidgetLocale.Lookup("_MISC_SECONDS_");
                              }
                           }
                           vecReturnRow.add(strPropData);
                        }
                     }
                     else
                     {
                        // All other families translate a cell only when the property's translation
                        // flag is set.
                        if (fStrDataTranslation)
                           vecReturnRow.add(WidgetLocale.Lookup(strPropData));
                        else
                           vecReturnRow.add(strPropData);
                     }
                  }
                     
                  // The IDs go into the hidden columns only on the column-building path, so rows
                  // built without it do not carry them.
                  if (fGetTotalRecordCount)
                  {
                     vecReturnRow.add(iObjectIdLocal);
                     vecReturnRow.add((Integer)hashRow.get(Handler.DB_PARAM_DEVICEID));
                  }
                  vecReturnRows.add(vecReturnRow);
               }
               return vecReturnRows;
            }

            // Editing is allowed only with exactly one row selected: custom inventory also needs
            // the inventory-manage capability, while vulnerability inventory needs only the
            // selection.
            public boolean CanEditSelection()
            {
               Vector vecSelected = GetSelectedRows();
               if (strFamily.equals(Handler.OBJECTCLASS_CUSTOMINVENTORY) && vecSelected.size() == 1 && CheckCapabilitiesRights.CheckCapability(GetConsole(),
                  Handler.DB_CAPABILITY_INVENTORYMANAGE))
               {
                  return true;
               }
               else if (strFamily.equals(Handler.OBJECTCLASS_VULNERABILITYINVENTORY) && vecSelected.size() == 1)
               {
                  return true;
               }
               else
               {
                  return false;
               }
            }

            // Opens a detail popup for the first selected row only, even when several are
            // selected.
            public void PropertiesInvoked()
            {
               Vector vecSelected = GetSelectedRows();
               if (vecSelected.size() > 0)
               {
                  // Only one instance can be shown for now
                  int row = ((Integer)vecSelected.elementAt(0)).intValue();
                  if (strFamily.equals(Handler.OBJECTCLASS_CUSTOMINVENTORY))
                  {
                     // The hidden ID column gives the object ID, which is used to find that row's
                     // raw hashtable in vecDataRow.
                     Integer objectID = (Integer) columnID.GetAt(row);
                     Vector vecDataRowTemp = new Vector();
                     // Takes the first raw row with a matching object ID, so the popup gets just
                     // that one instance.
                     for (int i = 0; i < vecDataRow.size(); i++)
                     {
                        Hashtable hashRow = (Hashtable) vecDataRow.elementAt(i);
                        Integer rowIdValue = (Integer)hashRow.get(Handler.DB_PARAM_OBJECTID);
                        if (rowIdValue.intValue() == objectID.intValue())
                        {
                           vecDataRowTemp.add(hashRow);
                           break;
                        }
                     }
                     // If no raw row matches, no popup opens.
                     if (vecDataRowTemp.size() != 0)
                     {
                     InventoryPropertiesPopup inventoryPropertiesPopup = new InventoryPropertiesPopup(strObject, iObjectId, objectID, GetConsole(), strFamily, true, vecProperties,
                        vecAttrType, vecDisplayOrder, vecDataRowTemp, ObjectPropValueCN.this.GetParentNode());
                     inventoryPropertiesPopup.setVisible(true);
                  }
                  }
                  else if (strFamily.equals(Handler.OBJECTCLASS_VULNERABILITYINVENTORY))
                  {
                     // For vulnerabilities the hidden ID column holds the entry ID the popup
                     // loads.
                     Integer entryID = (Integer) columnID.GetAt(row);
                     VulnerabilityPopup vulnerabilityPopup = new VulnerabilityPopup(GetConsole(), entryID, iObjectId);
                     vulnerabilityPopup.setVisible(true);
                  }
               }
            }

            // Icons appear only for vulnerability nodes: column 2 holds a numeric score and column
            // 3 an impact label; every other cell returns null.
            public ImageIcon GetRowIcon(int iRow, int iCol)
            {
               if (strFamily.equals(Handler.OBJECTCLASS_VULNERABILITYINVENTORY))
               {
                  if (iCol == 2)
                  {
                     Object cbs = GetValueAt(iRow, iCol);
                     // A null, empty or "Undefined" score counts as 0.0, so it shows the low icon.
                     if (cbs == null)
                        cbs = "0.0";
                     String strcbs = cbs.toString();
                     if (strcbs.length() == 0 || "Undefined".equals(strcbs))
                     {
                        strcbs = "0.0";
                     }
                     Double dCbs = new Double(strcbs);

                     // Thresholds 2.5, 5.0 and 7.5 split the four icons, e.g. a score of 6.1 shows
                     // the high icon and 7.5 shows critical.
                     if (dCbs < 2.5)
                        return IconTable.LoadImageIcon("vulnerabilitymanagement/low.gif");
                     else if (dCbs < 5.0)
                        return IconTable.LoadImageIcon("vulnerabilitymanagement/medium.gif");
                     else if (dCbs < 7.5)
                        return IconTable.LoadImageIcon("vulnerabilitymanagement/high.gif");
                     else
                        return IconTable.LoadImageIcon("vulnerabilitymanagement/critical.gif");
                  }
                  else if (iCol == 3)
                  {
                     ImageIcon impactIcon = new ImageIcon();
                     String impact = GetValueAt(iRow, iCol).toString().trim();

                     // The impact is compared with the translated labels, since the cell holds
                     // display text.
                     if (impact.equals(WidgetLocale.Lookup("Low")))
                     {
                        impactIcon = IconTable.LoadImageIcon("vulnerabilitymanagement/1.gif");
                     }
                     else if (impact.equals(WidgetLocale.Lookup("Moderate")))
                     {
                        impactIcon = IconTable.LoadImageIcon("vulnerabilitymanagement/2.gif");
                     }
                     else if (impact.equals(WidgetLocale.Lookup("High")))
                     {
                        impactIcon = IconTable.LoadImageIcon("vulnerabilitymanagement/3.gif");
                     }
                     else if (impact.equals(WidgetLocale.Lookup("Critical")))
                     {
                        impactIcon = IconTable.LoadImageIcon("vulnerabilitymanagement/4.gif");
                     }

                     // An impact with no matching label gets an empty icon rather than null.
                     return impactIcon;
                  }
               }

               return null;
            }
         };
      }
      // Software nodes get a heading panel with a type combo that starts at "All".
      if (strFamily.equals(Handler.OBJECTCLASS_SWINVENTORY))
      {
         enumSWType = AgentEnumList.GetAgentEnum(Handler.DB_PARAM_ENUMSOFTWARETYPES);
         comboType = new JComboBox(enumSWType.GetTranslatedNames());
         enumSWType.SetComboByName(comboType, "All");
         comboType.setUI(new MetalComboBoxUI());
         JPanel panel = new JPanel(new GridBagLayout());
         JLabel labelType = new JLabel(WidgetLocale.Lookup(Handler.DB_PARAM_TYPE));
         GridBagConstraints gbc = new GridBagConstraints();
         gbc.gridx = 0;
         gbc.gridy = 0;
         gbc.anchor = GridBagConstraints.EAST;
         gbc.fill = GridBagConstraints.BOTH;
         gbc.insets = new Insets(0, 10, 0, 0);
         // When the node already selects by type, the combo is locked to that value so GetData
         // skips the filter.
         if (strProperty.equals(Handler.DB_PARAM_TYPE))
         {
            comboType.setEnabled(false);
            enumSWType.SetComboByName(comboType, strValue);
         }
         // Changing the type sends EVENT_RELOAD to actionPerformed, which reloads the table.
         comboType.setActionCommand(EVENT_RELOAD);
         comboType.addActionListener(this);
         panel.add(labelType, gbc);
         gbc.gridx = 1;
         panel.add(comboType, gbc);
         dataTable.SetHeadingPanel(panel);
      }
      // Paging is set up after the table and its heading panel exist, and before the pane is added
      // to the node.
      dataTable.SetupPaging();
      AddPane(dataTable, null);
   }

   public String GetNodeIconId()
   {
      return "bullet.gif";
   }

   public String GetHeaderIconId()
   {
      return "bullet.gif";
   }

   /**
    * Sends each action command to its handler; commands not handled here go to ConsoleNode.
    */
   public void actionPerformed(ActionEvent e)
   {
      if (e.getActionCommand().equals(EVENT_FIX_ENTRY))
      {
         // Get selected vulnerability(s) (bulletin ID's)
         Vector vecSelRows = new Vector();
         Vector vecDeviceIDs = new Vector();
         // These are the selected row indexes; the IDs are read from the hidden columns below.
         Vector vecBulletinIDs = dataTable.GetSelectedRows();
         for (int i = 0; i < vecBulletinIDs.size(); i++)
         {
            Integer iRow = (Integer) vecBulletinIDs.elementAt(i);
            Integer value = (Integer) columnID.GetAt(iRow);
            // indexOf checks remove duplicates, e.g. rows (A,d1), (A,d2) and (B,d1) give IDs [A,B]
            // and devices [d1,d2].
            if (vecSelRows.indexOf(value) == -1)
               vecSelRows.add(value);
            Integer nDeviceID = (Integer) columnDeviceID.GetAt(iRow);
            if (vecDeviceIDs.indexOf(nDeviceID) == -1)
               vecDeviceIDs.add(nDeviceID);
         }

         String strTitle = WidgetLocale.Lookup("_WINTITLE_FIXVULNERABILITIES_POPUP_");
         Vector vecDesiredPanels = new Vector();
         vecDesiredPanels.add(PatchManagementPremiumDownloadAndApplyPopup.STARTUP_PANELS);
         vecDesiredPanels.add(PatchManagementPremiumDownloadAndApplyPopup.PM_PG_SEV_LANG_PGOPT_SCHED_PANELS);

         // Display 'download and apply' popup
         PatchManagementPremiumDownloadAndApplyPopup popup = new PatchManagementPremiumDownloadAndApplyPopup(strTitle, Handler.OBJECTTYPE_DEVICE, vecDeviceIDs,
            Handler.AGTMOD_PATCHMANAGER_PARAM_BULLETINID, vecSelRows, iObjectId, vecDesiredPanels, GetConsole());

         // The popup is shown only if it was not already closed while being built.
         if (popup.GetHowClosed() != OptionPane.CLOSE_OPTION)
         {
            popup.setVisible(true);

            // After the popup closes, the console goes to the patch group or the task chosen in
            // it, if either was chosen.
            if (popup.GetGoToPatchGroupSelected())
               GetConsole().GoToNode(popup.GetPatchGroupName(), Handler.OBJECTTYPE_PATCHGROUP);
            else if (popup.GetGoToTaskSelected())
               GetConsole().GoToNode(popup.GetTaskName(), Handler.OBJECTTYPE_TASK);
         }
      }
      else if (e.getActionCommand().equals(EVENT_RELOAD))
      {
         dataTable.Reload();
      }
      else if (e.getActionCommand().equals(EVENT_ADD_TO_MANAGED_APPS))
      {
         // Adding the selected applications to managed apps is handed to ApplicationTools.
         ApplicationTools applicationTools = new ApplicationTools(consoleNodeServices);
         applicationTools.AddSelectedManagedApplications();
      }
      else if (e.getActionCommand().equals(EVENT_GOTO_OBJECT))
      {
         Vector vecSelected = dataTable.GetSelectedRows();
         // Needs exactly one selected row; its device name and hidden device ID pick the device
         // node to go to.
         if (vecSelected != null && vecSelected.size() == 1)
         {
            int row = ((Integer) (vecSelected.elementAt(0)));
            String strDeviceName = (String) columnDeviceName.GetAt(row);
            GetConsole().GoToSearchNode(Handler.OBJECTTYPE_DEVICE, strDeviceName, (Integer) columnDeviceID.GetAt(row));
         }
      }
      else
         super.actionPerformed(e);
   }
   
   /**
    * Property internal names in column order; they are the keys of the raw row hashtables, and
    * vecUnits and vecTranslation are indexed in step with them.
    */
   private Vector vecProperties = new Vector();
   private Vector vecAttrType;
   private Vector vecDisplayOrder;
   private Vector vecTranslation;
   private Vector vecUnits;
   /**
    * Raw hashtable rows from the last successful fetch; the managed-apps enabler and
    * PropertiesInvoked read it by row index or object ID.
    */
   private Vector vecDataRow;
   /**
    * Used only for software inventory: the type enum and its combo, read by GetData to build the
    * type filter.
    */
   private AgentEnum enumSWType;
   private JComboBox comboType = new JComboBox();
   /**
    * Vulnerability-manage capability, checked once in the constructor.
    */
   private boolean fManageVM = false;
   private ActionItem actionFix;
   private ConsoleNodeServices consoleNodeServices;

   /**
    * Action commands that actionPerformed dispatches on; the go-to command is private because only
    * this class creates it.
    */
   public static final String EVENT_FIX_ENTRY = "event_fix_entry";
   public static final String EVENT_RELOAD = "event_reload";
   public static final String EVENT_ADD_TO_MANAGED_APPS = "add_to_managed_applications";
   private static final String EVENT_GOTO_OBJECT = "goto_object";
}

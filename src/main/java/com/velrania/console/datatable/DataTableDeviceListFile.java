/*
 * Shows a list of devices read from a file in a sortable table and turns the rows the user selects
 * into attribute maps. The constructor picks one of three column layouts from its arguments: fixed
 * name, address and MAC columns when fOsd is set, one column per attribute when attributes are
 * given, or a single name column otherwise. FillList rebuilds every row from vecDeviceList, and it
 * runs again each time the header checkbox changes, skipping the first entry while that box is
 * checked. GetSelectedData reads each selected row back cell by cell, checks each cell against its
 * attribute type, and splits the row into two maps for the caller.
 */
package com.velrania.console.datatable;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentEnumList;
import com.velrania.console.utils.DropDownButton;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.ObjectTypeAttr;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.VectorWrapper;
import com.velrania.console.utils.WidgetLocale;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class DataTableDeviceListFile extends DataTableSorting implements ActionListener
{
  /**
   * The shape of vecDeviceList entries must match the flags: Vectors of at least three strings
   * when fOsd is set, String arrays when attributes are given, and otherwise any objects whose
   * toString is the device name.
   */
  public DataTableDeviceListFile(ConsoleNodeServices cos, String name,
      Vector vecDeviceList, Vector vecColumns, Vector vecAttributes,
      boolean fEnum, boolean fOsd, boolean fFromDeviceGroupNode)
  {
    super(null, cos, name, fEnum);

    // fOsd has to be assigned before CleanDeviceList runs below, because that method reads it to
    // decide whether each entry is a three-field Vector or a single value.
    this.fOsd = fOsd;
    this.fFromDeviceGroupNode = fFromDeviceGroupNode;

    consoleServices = cos;

    this.vecDeviceList = vecDeviceList;
    this.vecColumns = vecColumns;
    this.vecAttributes = vecAttributes;

    // With no attributes the entries are plain names. They are cleaned of quotes once here, and
    // the user can later mark the first entry as a header instead.
    if (this.vecAttributes == null || this.vecAttributes.size() == 0)
    {
      fWithHeader = false;
      this.vecDeviceList = CleanDeviceList(vecDeviceList);
    }
    // The font comes from the console preferences and is applied to the checkboxes and the select
    // drop-down.
    DefaultFontDT = new Font(consoleServices.GetPreference("RowFontType"), Font.PLAIN, consoleServices.GetPreferenceInteger("RowFontHeight"));

    if (fOsd)
    {
      colName = AddColumn(WidgetLocale.Lookup("_COLNAME_NAME_"));
      colIp = AddColumn(WidgetLocale.Lookup("_COLNAME_ADDRESS_"));
      colMac = AddColumn(WidgetLocale.Lookup("_COLNAME_MAC_"));
    }
    else if (fWithHeader)
    {
      // The first attribute becomes the name column that GetSelectedNames and GetSelectedData
      // read. Each further attribute adds one column in order, so table column i lines up with
      // attribute i.
      colName = AddColumn(WidgetLocale.Lookup((((ObjectTypeAttr) vecAttributes.elementAt(0)).strAttrColumn)));

      for (int i = 1; i < vecAttributes.size(); i++)
      {
        ObjectTypeAttr oa = (ObjectTypeAttr) vecAttributes.elementAt(i);
        if (oa == null)
          System.out.println("** attr null ");

        AddColumn(WidgetLocale.Lookup(oa.strAttrColumn));
      }
    }
    else
    {
      colName = AddColumn(WidgetLocale.Lookup("_COLNAME_NAME_"));
    }

    // The checkboxes stack in grid column 0 and the select drop-down sits in column 1 on the last
    // row used. That is row 0, or row 1 when the create checkbox is added.
    superPanel = new JPanel();
    superPanel.setLayout(new GridBagLayout());

    GridBagConstraints c = new GridBagConstraints();

    c.insets = new Insets(5, 5, 5, 5);
    c.anchor = GridBagConstraints.NORTHWEST;
    c.gridy = 0;
    c.weighty = 1.0;

    c.fill = GridBagConstraints.HORIZONTAL;

    if (!fWithHeader)
    {
      c.gridx = 0;
      // Built only when there are no attributes, where it is the one way to drop a header line
      // from the list.
      checkHeader = new JCheckBox(WidgetLocale.Lookup("_POPUP_CHECK_HEADER_"));
      checkHeader.setActionCommand(EVENT_CHECK_HEADER);
      checkHeader.addActionListener(this);
      checkHeader.setFont(DefaultFontDT);
      superPanel.add(checkHeader, c);
    }

    if (fFromDeviceGroupNode)
    {
      c.gridy = c.gridy + 1;
      c.gridx = 0;
      c.fill = GridBagConstraints.HORIZONTAL;
      // Starts checked. CanCreateUnknownDevice reports its state.
      checkCreate = new JCheckBox(WidgetLocale.Lookup("_POPUP_CHECK_UNKNOWNDEVICE_"));
      checkCreate.setFont(DefaultFontDT);
      checkCreate.setSelected(true);
      superPanel.add(checkCreate, c);
    }

    c.gridx = 1;

    c.fill = GridBagConstraints.NONE;
    Vector vecSelect = new Vector();
    vecSelect.add(WidgetLocale.Lookup("_ACTION_SELECTALL_"));
    vecSelect.add(WidgetLocale.Lookup("_ACTION_UNSELECTALL_"));

    DropDownButton ddbSelect = new DropDownButton(vecSelect);
    ddbSelect.setFont(DefaultFontDT);
    ddbSelect.addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent ae)
        {
          // The command is the localized item text, so only the unselect entry clears the
          // selection. Any other command selects every row, and an empty table is skipped because
          // the interval 0..-1 would be invalid.
          if (ae.getActionCommand().equals(WidgetLocale.Lookup("_ACTION_UNSELECTALL_")))
            ClearSelection();
          else
          {
            if (GetRowCount() > 0)
              SetRowSelectionInterval(0, GetRowCount() - 1);
          }
        }
      }
      );

    superPanel.add(ddbSelect, c);
    SetHeadingPanel(superPanel);

    // The first entry is shown as data until the header box is checked.
    FillList(false);

    // When opened from a device group node, every row starts selected.
    if(fFromDeviceGroupNode && (GetRowCount() > 0))
    {
       SetRowSelectionInterval(0, GetRowCount() - 1);
    }
  }

  public Vector GetActionLayer(int iLayer)
  {
    return null;
  }

  /**
   * Left empty because rows come only from the list given to the constructor. FillList calls the
   * base class Reload directly, which bypasses this override.
   */
  public void Reload()
  {

  }

  /**
   * Builds a new list and strips every layer of enclosing double quotes from each value. For
   * example, ""abc"" becomes abc, "" becomes an empty string, and a lone quote character is kept
   * because its length is 1.
   */
  private Vector CleanDeviceList(Vector vecDeviceSource)
  {
    Vector vecCleanDeviceList = new Vector();

    for (int iRow = 0; iRow < vecDeviceSource.size(); iRow++)
    {
      if (fOsd)
      {
        Vector deviceData = (Vector) vecDeviceSource.elementAt(iRow);
        Vector deviceRow = new Vector();

        // Only the first three fields of each entry are kept, in the order name, address, MAC,
        // matching the three fixed columns.
        for (int iCol = 0; iCol < 3; iCol++)
        {
          String sTemp = (String) deviceData.elementAt(iCol);

          // strip enclosing double quotes
          if (sTemp.length() != 0)
            while (sTemp.length() > 1
                && sTemp.charAt(0) == '\"'
                && sTemp.charAt(sTemp.length() - 1) == '\"')
              sTemp = sTemp.substring(1, sTemp.length() - 1);

          deviceRow.add(sTemp);
        }

        vecCleanDeviceList.add(deviceRow);
      }
      else
      {
        String sTemp = vecDeviceSource.elementAt(iRow).toString();

        if (sTemp.length() != 0)
          while (sTemp.length() > 1
              && sTemp.charAt(0) == '\"' && sTemp.charAt(sTemp.length() - 1) == '\"')
            sTemp = sTemp.substring(1, sTemp.length() - 1);

        vecCleanDeviceList.add(sTemp);
      }
    }

    return vecCleanDeviceList;
  }

  /**
   * The table is rebuilt from scratch from vecDeviceList, so it can be called again to switch
   * between showing and hiding the first entry.
   */
  private void FillList(boolean fIncludeHeader)
  {
    // Clearing first keeps repeated toggles of the header box from piling up duplicate rows.
    RemoveAllRows();

    int iRow = 0;

    // When the header box is checked, the first entry is treated as a header and skipped.
    if (fIncludeHeader)
      iRow = 1;

    for (; iRow < vecDeviceList.size(); iRow++)
    {
      Vector rowData = new Vector();

      if (fOsd)
      {
        Vector device = (Vector) vecDeviceList.elementAt(iRow);
        rowData.add((String) device.elementAt(0));
        rowData.add((String) device.elementAt(1));
        rowData.add((String) device.elementAt(2));
      }
      else
      {
        if (fWithHeader)
        {
          // Only array positions whose vecColumns entry equals "1" become cells. vecColumns
          // therefore needs at least as many entries as each array has.
          String[] sArray = (String[]) vecDeviceList.elementAt(iRow);

          for (int iIndex = 0; iIndex < sArray.length; iIndex++)
          {
            if (((String) vecColumns.elementAt(iIndex)).equals("1"))
            {
              String sTemp = sArray[iIndex];
              if (sTemp.length() != 0)
                while (sTemp.length() > 1
                    && sTemp.charAt(0) == '\"'
                    && sTemp.charAt(sTemp.length() - 1) == '\"')
                  sTemp = sTemp.substring(1, sTemp.length() - 1);

              rowData.add(sTemp);
            }
          }
        }
        else
        {
          // This cast holds because CleanDeviceList has already turned each entry into a String.
          rowData.add((String) vecDeviceList.elementAt(iRow));
        }
      }

      AddRow(rowData);
    }

    // Calls the base class version explicitly, since this class's own Reload does nothing.
    super.Reload();
  }

  /**
   * Shifts each saved row index by iDeleteRow and reselects the rows that still fall inside the
   * table. For example, saved rows 3 and 0 with an offset of -1 give 2 and -1, so only row 2 is
   * selected.
   */
  public void ReselectItems(int iDeleteRow, Vector vecSelectedRows)
  {
    for (int iRow = 0; iRow < vecSelectedRows.size(); iRow++)
    {
      int iSelectRow = ((Integer) vecSelectedRows.elementAt(iRow)).intValue();

      iSelectRow += iDeleteRow;

      if (iSelectRow >= 0 && iSelectRow < GetRowCount())
        SetRowSelectionInterval(iSelectRow, iSelectRow);
    }
  }

  /**
   * Handles only the header checkbox. A checked box refills the list without the first entry, and
   * an unchecked box refills it in full.
   */
  public void actionPerformed(ActionEvent e)
  {
    if (e.getActionCommand().equals(EVENT_CHECK_HEADER))
    {
      if (checkHeader.isSelected())
        FillList(true);
      else
        FillList(false);
    }
    else
      System.out.println("***  Unkown Event: " + e);
  }

  public String GetColNameValue(int Row)
  {
    return (String) colName.GetAt(Row);
  }

  /**
   * colIp and colMac are assigned only when fOsd is set, so these two getters apply only to that
   * layout.
   */
  public String GetColIpValue(int Row)
  {
    return (String) colIp.GetAt(Row);
  }

  public String GetColMacValue(int Row)
  {
    return (String) colMac.GetAt(Row);
  }

  /**
   * Maps each selected row index to its value in the name column, keeping the order in which
   * GetSelectedRows returns the indices.
   */
  public Vector GetSelectedNames()
  {
    Vector vecSelectedNames = new Vector();

    Vector vecRows = GetSelectedRows();

    for (int iIndex = 0; iIndex < vecRows.size(); iIndex++)
      vecSelectedNames.add((String) colName.GetAt(((Integer) vecRows.elementAt(iIndex)).intValue()));

    return vecSelectedNames;
  }

  /**
   * For each selected row, fills v1 with a map of the name and the attributes whose object type id
   * is 100, and v2 with a map of the other attributes. It shows an error dialog and returns false
   * at the first cell that does not fit its type.
   */
  public boolean GetSelectedData(VectorWrapper v1, VectorWrapper v2)
  {
    Vector vecSelectedRows = GetSelectedRows();

    for (int iRow = 0; iRow < vecSelectedRows.size(); iRow++)
    {
      int iAttrCol = 0;

      int iSelectedRow = ((Integer) vecSelectedRows.elementAt(iRow)).intValue();
      Hashtable hash1 = new Hashtable();
      Hashtable hash2 = new Hashtable();

      // The name is put into hash1 first. A null name would make the Hashtable throw, so hash1 is
      // never empty after this line.
      hash1.put(Handler.DB_ATTRNAME_GENERAL_NAME, (String) colName.GetAt(iSelectedRow));

      // Without attributes, each row produces only the name map.
      if (vecAttributes != null && vecAttributes.size() > 0)
      {
        for (int iCol = 1; iCol < vecAttributes.size(); iCol++)
        {
          boolean isTableAttr;

          ObjectTypeAttr oa = (ObjectTypeAttr) vecAttributes.elementAt(iCol);
          String strAttr = oa.strName;
          String strType = oa.GetAttributeType();
          // The cell is read by attribute index. This relies on the constructor having created one
          // column per attribute, in the same order.
          String strValue = (String) GetValueAt(iSelectedRow, iCol);

          if (oa.iObjectTypeId != 100)
            isTableAttr = true;
          else
            isTableAttr = false;

          if (!isTableAttr)
          {
            if (strType.equals(Handler.ATTRTYPE_STRING) || strType.equals(Handler.ATTRTYPE_TEXT) || strType.equals(Handler.ATTRTYPE_DATE))
              hash1.put(strAttr, strValue);
            else if (strType.equals(Handler.ATTRTYPE_ENUM))
            {
              String strEnum = oa.strEnumGroup;

              boolean fFound = AgentEnumList.GetAgentEnum(strEnum).DoesValueExists(strValue);
              if (!fFound)
              {
                // Workstation is accepted for the DeviceType enum even when the enum list lacks
                // it. This exception applies only to hash1 attributes.
                if (strEnum.equals("DeviceType") && strValue.equals("Workstation"))
                  fFound = true;
              }

              if (fFound)
                hash1.put(strAttr, strValue);
              else
              {
                OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                    WidgetLocale.Lookup("_MESSAGEBOX_BADVALUE_")
                    + " " + strValue + " "
                    + WidgetLocale.Lookup("_MESSAGEBOX_COLUMN_")
                    + " " + WidgetLocale.Lookup(oa.strName)
                    + WidgetLocale.Lookup("_MESSAGEBOX_ROW_")
                    + " " + iSelectedRow,
                    JOptionPane.ERROR_MESSAGE);
                return false;
              }
            }
            else if (strType.equals(Handler.ATTRTYPE_INTEGER))
            {
              // An empty cell counts as 0. A non-empty cell must parse as an integer before it is
              // stored.
              if (strValue.length() == 0)
                hash1.put(strAttr, new Integer(0));
              else
              {
                try
                {
                  Integer.valueOf(strValue);
                }
                catch (NumberFormatException e)
                {
                  OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                      WidgetLocale.Lookup("_MESSAGEBOX_BADVALUE_")
                      + " " + strValue + " "
                      + WidgetLocale.Lookup("_MESSAGEBOX_COLUMN_")
                      + " " + WidgetLocale.Lookup(oa.strName)
                      + WidgetLocale.Lookup("_MESSAGEBOX_ROW_")
                      + " " + iSelectedRow,
                      JOptionPane.ERROR_MESSAGE);
                  // This branch empties both output vectors before returning false, so the caller
                  // gets none of the rows built so far.
                  v1.vector.clear();
                  v2.vector.clear();
                  return false;
                }

                hash1.put(strAttr, new Integer(strValue));
              }
            }
            else if (strType.equals(Handler.ATTRTYPE_DOUBLE))
            {
              if (strValue.length() == 0)
                hash1.put(strAttr, new Double(0.0));
              else
              {
                try
                {
                  Double.valueOf(strValue);
                }
                catch (NumberFormatException e)
                {
                  OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                      WidgetLocale.Lookup("_MESSAGEBOX_BADVALUE_")
                      + " " + strValue + " "
                      + WidgetLocale.Lookup("_MESSAGEBOX_COLUMN_")
                      + " " + WidgetLocale.Lookup(oa.strName)
                      + WidgetLocale.Lookup("_MESSAGEBOX_ROW_")
                      + " " + iSelectedRow,
                      JOptionPane.ERROR_MESSAGE);
                  // Rows already added to v1 and v2 stay there when this branch returns false.
                  return false;
                }
                hash1.put(strAttr, new Double(strValue));
              }
            }
            else if (strType.equals(Handler.ATTRTYPE_BOOL))
            {
              // The values 0 and 1 map to false and true. Any other text goes to the Boolean
              // constructor, which yields true only for "true" in any letter case, so "yes" is
              // stored as false.
              if (strValue.equals("0"))
                strValue = "false";
              else if (strValue.equals("1"))
                strValue = "true";

              hash1.put(strAttr, new Boolean(strValue));
            }
          }
          else
          {
            if (strType.equals(Handler.ATTRTYPE_STRING) || strType.equals(Handler.ATTRTYPE_TEXT) || strType.equals(Handler.ATTRTYPE_DATE))
              hash2.put(strAttr, strValue);
            else if (strType.equals(Handler.ATTRTYPE_ENUM))
            {
              if (AgentEnumList.GetAgentEnum(oa.strEnumGroup).DoesValueExists(strValue))
                hash2.put(strAttr, strValue);
              else
              {
                OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                    WidgetLocale.Lookup("_MESSAGEBOX_BADVALUE_")
                    + " " + strValue + " "
                    + WidgetLocale.Lookup("_MESSAGEBOX_COLUMN_")
                    + " " + WidgetLocale.Lookup(oa.strName)
                    + WidgetLocale.Lookup("_MESSAGEBOX_ROW_")
                    + " " + iSelectedRow,
                    JOptionPane.ERROR_MESSAGE);
                return false;
              }
            }
            else if (strType.equals(Handler.ATTRTYPE_INTEGER))
            {
              if (strValue.length() == 0)
                hash2.put(strAttr, new Integer(0));
              else
              {
                try
                {
                  Integer.valueOf(strValue);
                }
                catch (NumberFormatException e)
                {
                  OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                      WidgetLocale.Lookup("_MESSAGEBOX_BADVALUE_")
                      + " " + strValue + " "
                      + WidgetLocale.Lookup("_MESSAGEBOX_COLUMN_")
                      + " " + WidgetLocale.Lookup(oa.strName)
                      + WidgetLocale.Lookup("_MESSAGEBOX_ROW_")
                      + " " + iSelectedRow,
                      JOptionPane.ERROR_MESSAGE);
                  return false;
                }
                hash2.put(strAttr, new Integer(strValue));
              }
            }
            else if (strType.equals(Handler.ATTRTYPE_DOUBLE))
            {
              if (strValue.length() == 0)
                hash2.put(strAttr, new Double(0.0));
              else
              {
                try
                {
                  Double.valueOf(strValue);
                }
                catch (NumberFormatException e)
                {
                  OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                      WidgetLocale.Lookup("_MESSAGEBOX_BADVALUE_")
                      + " " + strValue + " "
                      + WidgetLocale.Lookup("_MESSAGEBOX_COLUMN_")
                      + " " + WidgetLocale.Lookup(oa.strName)
                      + WidgetLocale.Lookup("_MESSAGEBOX_ROW_")
                      + " " + iSelectedRow,
                      JOptionPane.ERROR_MESSAGE);
                  return false;
                }
                hash2.put(strAttr, new Double(strValue));
              }
            }
            else if (strType.equals(Handler.ATTRTYPE_BOOL))
            {
              // For hash2 attributes only 0 and 1 are accepted. Any other value, including "true",
              // is reported as bad.
              if (strValue.equals("0"))
                strValue = "false";
              else if (strValue.equals("1"))
                strValue = "true";
              else
              {
                OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                    WidgetLocale.Lookup("_MESSAGEBOX_BADVALUE_")
                    + " " + strValue + " "
                    + WidgetLocale.Lookup("_MESSAGEBOX_COLUMN_")
                    + " " + WidgetLocale.Lookup(oa.strName)
                    + WidgetLocale.Lookup("_MESSAGEBOX_ROW_")
                    + " " + iSelectedRow,
                    JOptionPane.ERROR_MESSAGE);
                return false;
              }

              hash2.put(strAttr, new Boolean(strValue));
            }
          }
        }
      }

      // This test always passes because hash1 already holds the name. hash2 is added only when at
      // least one attribute went to it.
      if (!hash1.isEmpty())
        v1.vector.add(hash1);

      if (!hash2.isEmpty())
        v2.vector.add(hash2);
    }

    // If no rows are selected, nothing is added and the method still returns true.
    return true;
  }

  /**
   * checkCreate exists only when the table was opened from a device group node.
   */
  public boolean CanCreateUnknownDevice()
  {
    return checkCreate.isSelected();
  }

  /**
   * The column whose values are returned as device names. It is the first attribute's column, or
   * the name column in the other layouts.
   */
  private DataColumn colName;
  private DataColumn colMac = null;
  private DataColumn colIp = null;
  /**
   * Rows as read from the file. In the no-attribute case the constructor replaces it with a
   * quote-stripped copy.
   */
  public Vector vecDeviceList;
  /**
   * One entry per String array position. "1" marks a position that is shown as a column.
   */
  private Vector vecColumns;
  private Vector vecAttributes;
  private ConsoleNodeServices consoleServices;
  private JCheckBox checkHeader;
  private JCheckBox checkCreate;
  /**
   * True when attributes were given. It then means each entry is a String array with one value per
   * attribute column.
   */
  private boolean fWithHeader = true;
  private boolean fOsd = false;
  private boolean fFromDeviceGroupNode = false;

  private JPanel superPanel;

  /**
   * Action command of the header checkbox, matched in actionPerformed.
   */
  public static final String EVENT_CHECK_HEADER = "event_check_header";
  private Font DefaultFontDT;
}

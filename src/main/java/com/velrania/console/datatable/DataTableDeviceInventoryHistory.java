/*
 * Shows a device's inventory change history as a paged, sortable, read-only table. A header panel
 * of filters (change type, object name, limit-to-object, date range) writes its state into fields
 * whenever a control fires an action. Reload then calls GetData, which sends those fields to the
 * agent proxy and turns the returned records into table rows. GetData also rebuilds the
 * object-name list on every call from a separate agent action. fFinishInit stops the filter events
 * from reloading the table while the header panel is still being built.
 */
package com.velrania.console.datatable;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.DateComboBox;
import com.velrania.console.utils.DateTools;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.plaf.metal.MetalComboBoxUI;

public class DataTableDeviceInventoryHistory extends ConsolePaneDataTable
{
  public DataTableDeviceInventoryHistory(String family,  Integer objectId, String title, ConsoleNodeServices consolenode, boolean fDisplayHidden)
  {
    // The table is built with six visible columns followed by two hidden ones, so each row vector
    // from GetData must hold its values in this same order.
    super(null, consolenode, title, fDisplayHidden);

    strFamily = family;
    iDeviceId = objectId;
    AddColumn(WidgetLocale.Lookup("_COLNAME_DATE_"),           Handler.DB_PARAM_INTEGRATIONDATE);
    AddColumn(WidgetLocale.Lookup("_COLNAME_OBJECTNAME_"),     Handler.DB_PARAM_OBJECTNAME);
    AddColumn(WidgetLocale.Lookup("_COLNAME_INSTANCENAME_"),   Handler.DB_PARAM_INSTANCENAME);
    AddColumn(WidgetLocale.Lookup("_COLNAME_PROPERTYNAME_"),   Handler.DB_PARAM_PROPERTYNAME);
    AddColumn(WidgetLocale.Lookup("_COLNAME_OLDVALUE_"),       Handler.DB_PARAM_OLDVALUE);
    AddColumn(WidgetLocale.Lookup("_COLNAME_NEWVALUE_"),       Handler.DB_PARAM_NEWVALUE);

    // When GetData is asked for details, the first hidden column gets the record's object id and
    // the second gets its change type.
    AddHiddenColumn(""); // For ID
    columnChangeType = AddHiddenColumn(""); // For delta type

    SetupPaging();
    
    // Sorts on column 0, the date column, with the order flag set to false; the sort name and
    // order are sent to the agent in GetData.
    SetSortingColumnNumber(0);
    SetSortingOrder(false);
    CreateHeaderPanel();
  }

  private void CreateHeaderPanel()
  {
    // Marks the header as initialising so that action events fired while the controls are set up
    // only store state and do not call Reload.
    fFinishInit = true;
    StatusPanel = new JPanel();
    StatusPanel.setLayout(new GridBagLayout());

    // view mode combo
    JLabel Label = new JLabel();
    Label.setText(WidgetLocale.Lookup("_MISC_VIEWMODE_"));
    // GridBagLayout copies the constraints when a component is added, so gc and gc2 are reused and
    // changed between add calls. Row 0 holds the mode, object-name and limit controls; row 1 holds
    // the dates and the clear button.
    GridBagConstraints gc = new GridBagConstraints();
    gc.gridx = 1;
    gc.gridy = 0;

    comboMode = new JComboBox();
    comboMode.setEditable(false);
    // The item order here must match vecTypeFilter below, because the selected index is used to
    // look up the filter value. Index 0 (all) maps to an empty filter.
    comboMode.addItem(WidgetLocale.Lookup("_MISC_INVENTORYHISTORY_VIEWMODE_ALL_"));
    comboMode.addItem(WidgetLocale.Lookup(Handler.DELTATYPE_ADDED));
    comboMode.addItem(WidgetLocale.Lookup(Handler.DELTATYPE_DELETED));
    comboMode.addItem(WidgetLocale.Lookup(Handler.DELTATYPE_UPDATED));
    vecTypeFilter = new Vector();
    vecTypeFilter.add("");
    vecTypeFilter.add(Handler.DELTATYPE_ADDED);
    vecTypeFilter.add(Handler.DELTATYPE_DELETED);
    vecTypeFilter.add(Handler.DELTATYPE_UPDATED);

    comboMode.setActionCommand(EVENT_COMBOMODE_CHANGED);
    comboMode.addActionListener(this);
    comboMode.setUI(new MetalComboBoxUI());

    GridBagConstraints gc2 = new GridBagConstraints();
    gc2.gridx = 2;
    gc2.gridy = 0;
    gc2.fill = GridBagConstraints.HORIZONTAL;
    gc2.insets = new Insets(5, 5, 5, 5);

    StatusPanel.add(Label, gc);
    StatusPanel.add(comboMode, gc2);

    
    // Object name combo
    JLabel labelObjectName = new JLabel();
    labelObjectName.setText(WidgetLocale.Lookup("_MISC_OBJECTNAME_"));
    gc.gridx = 3;
    gc.gridy = 0;

    comboObjectName = new JComboBox();
    comboObjectName.setEditable(false);
    comboObjectName.setUI(new MetalComboBoxUI());
    // No listener is attached here; GetData adds it after it fills the list, so the list starts
    // without firing object-name events.
    comboObjectName.setActionCommand(EVENT_COMBOOBJECT_CHANGED);

    gc2.gridx = 4;
    gc2.gridy = 0;
    gc2.fill = GridBagConstraints.HORIZONTAL;
    gc2.insets = new Insets(5, 5, 5, 5);

    StatusPanel.add(labelObjectName, gc);
    StatusPanel.add(comboObjectName, gc2);

    // Limit to object checkbox
    GridBagConstraints gc3 = new GridBagConstraints();
    gc3.gridx = 5;
    gc3.gridy = 0;
    gc3.insets = new Insets(5, 5, 5, 5);
    checkLimit = new JCheckBox(WidgetLocale.Lookup("_MISC_LIMITTOOBJECT_"));
    checkLimit.setActionCommand(EVENT_CHECK_LIMIT);
    checkLimit.addActionListener(this);
    StatusPanel.add(checkLimit, gc3);

    
    // Date low combo
    JLabel labelDateLow = new JLabel();
    labelDateLow.setText(WidgetLocale.Lookup("_MISC_DATELOW_"));
    gc.gridx = 1;
    gc.gridy = 1;

    // Each date combo stores its text in a string field and a seconds-since-epoch integer; 0 is
    // used when no date is chosen.
    comboDateLow = new DateComboBox(false);
    comboDateLow.setEnabled(true);
    comboDateLow.setActionCommand(EVENT_COMBODATELOW_CHANGED);
    comboDateLow.addActionListener(this);

    gc2.gridx = 2;
    gc2.gridy = 1;
    gc2.insets = new Insets(5, 5, 5, 5);

    StatusPanel.add(labelDateLow, gc);
    StatusPanel.add(comboDateLow, gc2);

    // Date high combo
    JLabel labelDateHigh = new JLabel();
    labelDateHigh.setText(WidgetLocale.Lookup("_MISC_DATEHIGH_"));
    gc.gridx = 3;
    gc.gridy = 1;

    comboDateHigh = new DateComboBox(false);
    comboDateHigh.setEnabled(true);
    comboDateHigh.setActionCommand(EVENT_COMBODATEHIGH_CHANGED);

    comboDateHigh.addActionListener(this);

    gc2.gridx = 4;
    gc2.gridy = 1;
    gc2.insets = new Insets(5, 5, 5, 5);

    StatusPanel.add(labelDateHigh, gc);
    StatusPanel.add(comboDateHigh, gc2);

    GridBagConstraints gc4 = new GridBagConstraints();
    gc4.gridx = 5;
    gc4.gridy = 1;
    gc4.anchor = GridBagConstraints.WEST;
    gc4.insets = new Insets(5, 5, 5, 5);
    gc4.fill = GridBagConstraints.VERTICAL;
    buttonClear = new JButton(IconTable.LoadImageIcon("inventory/resetdate.gif"));
    buttonClear.setToolTipText(WidgetLocale.Lookup("_MISC_CLEAR_DATE_"));
    buttonClear.setEnabled(true);
    buttonClear.setActionCommand(EVENT_CLEAR_DATE);
    buttonClear.setPreferredSize(new Dimension(25, 25));
    buttonClear.addActionListener(this);
    StatusPanel.add(buttonClear, gc4);

    SetHeadingPanel(StatusPanel);

    // Setting the index fires the combo's action event, which sets iDeltaTypeViewMode to 0.
    // GetData needs that value, and fFinishInit being true stops the event from calling Reload.
    comboMode.setSelectedIndex(0);

    fFinishInit = false;
  }

  /**
   * Always returns null; this history table offers no row actions.
   */
  public Vector GetActionLayer(int iRow)
  {
    return null;
  }
  
  /**
   * Clears all rows, then fetches one page starting at the current base row, with as many rows as
   * the page size, including the hidden detail columns, before the base class reload runs.
   */
  public void Reload()
  {
    RemoveAllRows();
    AddListRow(GetData(new Integer(GetCurrentBaseRowIndex()), new Integer(GetRowCountPerPage()), true));
    super.Reload();
  }

  /**
   * Makes two agent calls in order. The first refills the object-name combo for this device; the
   * second fetches one page of history rows using every filter. If the history call fails it shows
   * an error dialog and returns an empty vector.
   */
  public Vector GetData(Integer iOffset, Integer iCount, boolean details)
  {
    Vector vecRet = new Vector();
    AgentXmlProxy ap = this.GetConsole().GetAgentProxy();

    // Keeps the current object-name choice (its displayed, localized text) so that it can be
    // selected again after the list is rebuilt; index 0 (any) is not kept.
    String strPreviousObjectName = "";
    if (comboObjectName != null)
    {
      if (comboObjectName.getSelectedIndex() > 0)
        strPreviousObjectName = (String)comboObjectName.getSelectedItem();
    }
    // The listener is removed while the combo is emptied and refilled, because those calls fire
    // action events that would call Reload again from inside GetData.
    comboObjectName.removeActionListener(this);
    comboObjectName.removeAllItems();
    comboObjectName.addItem(WidgetLocale.Lookup("_MISC_ANY_"));
    // vecObjectNameFilter runs parallel to the combo: the combo shows localized names and this
    // vector keeps the raw names at the same indexes, with an empty string for any at index 0.
    vecObjectNameFilter = new Vector();
    vecObjectNameFilter.add("");

    Hashtable fields = new Hashtable();
    fields.put(Handler.DB_PARAM_OBJECTID, iDeviceId);
    boolean actionPerformed = ap.PerformAction(Handler.DB_ACTNAME_INVENTORY_GETHISTORYOBJECTNAME, fields);
    if (actionPerformed)
    {
      Vector temp;
      temp = ap.GetFieldAsVector(Handler.DB_PARAM_OBJECTNAME);
      if (temp != null)
      {
        for (int i = 0; i < temp.size(); i++)
        {
          comboObjectName.addItem(WidgetLocale.Lookup((String)temp.elementAt(i)));
          vecObjectNameFilter.add(temp.elementAt(i));
        }
      }
    }
    if (strPreviousObjectName.length() != 0)
      comboObjectName.setSelectedItem(strPreviousObjectName);
    else
      comboObjectName.setSelectedIndex(0);
    comboObjectName.addActionListener(this);
    
    String strSA;
    // Adds the change-type filter to the sort attribute with a comma. For example, view mode 2
    // gives the sort name followed by "," and the deleted type; mode 0 has an empty filter and
    // sends only the sort name.
    String strTypeFilter = (String)vecTypeFilter.elementAt(iDeltaTypeViewMode.intValue());
    if (strTypeFilter.length() == 0)
      strSA = GetSortingInternalName();
    else
      strSA = GetSortingInternalName() + "," + strTypeFilter;

    Hashtable parameters = new Hashtable();
    parameters.put(Handler.DB_PARAM_OBJECTID, iDeviceId);
    // Sends the raw name at the combo's selected index, so choosing any sends an empty string.
    parameters.put(Handler.DB_PARAM_OBJECTNAME, (String)vecObjectNameFilter.elementAt(comboObjectName.getSelectedIndex()));
    parameters.put(Handler.DB_PARAM_DATELOW, iDateLowFilter);
    parameters.put(Handler.DB_PARAM_DATEHIGH, iDateHighFilter);
    parameters.put(Handler.DB_PARAM_LIMITTOOBJECT, new Boolean(checkLimit.isSelected()));
    parameters.put("SortAttr", strSA);
    // Offset and Count choose the page; Reload passes the current base row index and the
    // rows-per-page setting.
    parameters.put("SortOrder", GetSortingOrder());
    parameters.put("Offset", iOffset);
    parameters.put("Count", iCount);
     
    actionPerformed = ap.PerformAction(Handler.DB_ACTNAME_INVENTORY_GETHISTORY, parameters);
    if (actionPerformed)
    {
      Vector vecRawRes;
      
      // The agent returns the full number of matching lines apart from the page itself; the first
      // element sets the total used for paging.
      vecRawRes = ap.GetFieldAsVector("Total");
      if (vecRawRes != null)
        SetTotalLineCount((Integer)vecRawRes.elementAt(0));

      vecRawRes = ap.GetFieldAsVector(Handler.DB_PARAM_VALUES);
      if (vecRawRes != null)
      {
        for (int i = 0; i < vecRawRes.size(); i++)
        {
          Hashtable temp = (Hashtable)vecRawRes.elementAt(i);
          Integer   iObjectId = (Integer)temp.get(Handler.DB_PARAM_OBJECTID);
          String    objectName = (String)temp.get(Handler.DB_PARAM_OBJECTNAME);
          String    instanceName = (String)temp.get(Handler.DB_PARAM_INSTANCENAME);
          String    propertyName = (String)temp.get(Handler.DB_PARAM_PROPERTYNAME);
          String    date = (String)temp.get(Handler.DB_PARAM_INTEGRATIONDATE);
          String    oldValue = (String)temp.get(Handler.DB_PARAM_OLDVALUE);
          String    newValue = (String)temp.get(Handler.DB_PARAM_NEWVALUE);
          String    deltaType = (String)temp.get(Handler.DB_PARAM_DELTATYPE);
          
          Vector newRow = new Vector();
          // The date is formatted for display through the console, and object and property names
          // are localized; instance names and values are shown as they arrive.
          newRow.add(DateTools.FormatAs(date, GetConsole()));
          newRow.add(WidgetLocale.Lookup(objectName));
          newRow.add(instanceName);
          newRow.add(WidgetLocale.Lookup(propertyName));
          newRow.add(oldValue);
          newRow.add(newValue);
          // The two extra values fill the hidden id and change-type columns; without them
          // GetRowIcon would not have a change type to read.
          if (details)
          {
            newRow.add(iObjectId);
            newRow.add(deltaType);
          }
          vecRet.add(newRow);
        }
      }
    }
     else
   {
      OptionPane.ShowMessageDialog(this.GetConsole(), 
                                  WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), 
                                  WidgetLocale.Lookup("_MESSAGEBOX_FEATURELICENSE_DISABLED_"), 
                                  OptionPane.ERROR_MESSAGE);     
    }  
    
    return vecRet;
  }

  /**
   * Picks the row's icon from its hidden change-type value: added, deleted or updated each has its
   * own image, and any other value, or a table with no change-type column, gets an empty
   * ImageIcon.
   */
  public ImageIcon GetRowIcon(int iRow)
  {
    ImageIcon img = new ImageIcon();
    String    strType = "";
    if (columnChangeType != null)
      strType = (String)columnChangeType.GetAt(iRow);
    if (strType.equals(Handler.DELTATYPE_ADDED))
      img = IconTable.LoadImageIcon("inventory/add.gif");
    else if (strType.equals(Handler.DELTATYPE_DELETED))
      img = IconTable.LoadImageIcon("inventory/delete.gif");
    else if (strType.equals(Handler.DELTATYPE_UPDATED))
      img = IconTable.LoadImageIcon("inventory/edit.gif");
    return img;
  }

  public void RowDoubleClicked(int iRow)
  {
 }

  /**
   * Editing and deleting are turned off, so the history can only be viewed.
   */
  public boolean CanEditSelection()
  {
    return false;
  }

  public String GetRowObjectType(int iRow)
  {
      return "";
  }

  public boolean CanDestroySelection()
  {
    return false;
  }

  /**
   * Sends each filter control's action command to its own branch, which updates the filter fields
   * and, after initialisation, calls Reload so GetData picks up the new state; any other command
   * goes to the base class.
   */
  public void actionPerformed(ActionEvent evt)
  {
    AgentXmlProxy ap = this.GetConsole().GetAgentProxy();

    if (evt.getActionCommand().equals(EVENT_COMBOMODE_CHANGED))
    {
      iDeltaTypeViewMode = new Integer(comboMode.getSelectedIndex());
      if (fFinishInit == false)
        Reload();
    }
    else
      if (evt.getActionCommand().equals(EVENT_CLEAR_DATE))
    {
      // Both date listeners are removed so that clearing the combos does not fire the date-changed
      // branches and call Reload two more times; one Reload follows below.
      comboDateLow.removeActionListener(this);
      comboDateHigh.removeActionListener(this);
      comboDateLow.setSelectedItem("");
      iDateLowFilter = new Integer(0);
      comboDateHigh.setSelectedItem("");
      iDateHighFilter = new Integer(0);
      comboDateLow.addActionListener(this);
      comboDateHigh.addActionListener(this);
      if (fFinishInit == false)
        Reload();
    }
    else
      if (evt.getActionCommand().equals(EVENT_COMBOOBJECT_CHANGED))
    {
      // Turns the selected index into its raw name through the parallel vector; GetData reads the
      // combo itself when it builds the query.
      strObjectNameFilter = (String)vecObjectNameFilter.elementAt(comboObjectName.getSelectedIndex());
      if (fFinishInit == false)
        Reload();
    }
    else
      if (evt.getActionCommand().equals(EVENT_COMBODATELOW_CHANGED))
    {
      try
      {
        Date d = new Date();
        strDateLowFilter = (String)comboDateLow.getSelectedItem();
        if ((strDateLowFilter != null) && (strDateLowFilter.length() != 0))
        {
          // The lower bound is the start of the chosen day. The text is parsed with the shared
          // minute-precision format, and the result in milliseconds is divided by 1000 to give
          // seconds since the epoch, which fits in an Integer.
          String strDate = strDateLowFilter + " 00:00:00";
          d = dateFormat.parse(strDate);
          iDateLowFilter = new Integer(new Long(d.getTime() / 1000).toString());
          
        }
        else
          iDateLowFilter = new Integer(0);
        
      }
      catch (ParseException e)
      {
        e.printStackTrace();
      }
      
      if (fFinishInit == false)
        Reload();
    }
    else
      if (evt.getActionCommand().equals(EVENT_COMBODATEHIGH_CHANGED))
    {
      try
      {
        Date d = new Date();
        strDateHighFilter = (String)comboDateHigh.getSelectedItem();
        if ((strDateHighFilter != null) && (strDateHighFilter.length() != 0))
        {
          // The upper bound is the last second of the chosen day, parsed with a format that
          // includes seconds, so records from anywhere on that day pass the filter.
          String strDate = strDateHighFilter + " 23:59:59";
          d = new SimpleDateFormat("MMM d, yyyy HH:mm:ss").parse(strDate);
          iDateHighFilter = new Integer(new Long(d.getTime() / 1000).toString());
          
        }
        else
          iDateHighFilter = new Integer(0);
      }
      catch (ParseException e)
      {
        e.printStackTrace();
      }
      
      if (fFinishInit == false)
        Reload();
    }
    else
      if (evt.getActionCommand().equals(EVENT_CHECK_LIMIT))
    {
      // Reloads at once without checking fFinishInit; GetData reads the checkbox state directly
      // when it builds the query.
      Reload();
    }
    else
      super.actionPerformed(evt);

    ap = null;
  }

  // Components
    
  private JPanel                StatusPanel;
  private JComboBox             comboMode;
  private JComboBox             comboObjectName = null;
  private String                strObjectNameFilter;
  private JButton               buttonClear = null;
  private JCheckBox             checkLimit = null;
  private DateComboBox          comboDateLow;
  private String                strDateLowFilter = "";
  private Integer               iDateLowFilter = new Integer(0);
  private DateComboBox          comboDateHigh;
  private String                strDateHighFilter = "";
  private Integer               iDateHighFilter = new Integer(0);
  /**
   * Filter values sent for each comboMode index; an empty string means all change types.
   */
  private Vector                vecTypeFilter;
  /**
   * Index of the selected change-type mode, set by the mode combo's action event and used by
   * GetData to index vecTypeFilter.
   */
  private Integer               iDeltaTypeViewMode;

  // inventory data
  
  private Integer               iDeviceId;
  private String                strDisplayType = Handler.DISPLAYTYPE_BYPROPERTY;
  private String                strFamily;
  private Vector                vecObjectNameFilter;
  private Integer               iObjectNameViewMode;
  /**
   * Reference to the hidden change-type column, kept so GetRowIcon can read each row's type.
   */
  private DataColumn            columnChangeType;
  
  /**
   * Shared minute-precision format for the lower date bound; it expects the combo text followed by
   * a time of day.
   */
  final static DateFormat       dateFormat = new SimpleDateFormat("MMM d, yyyy HH:mm");
  
  /**
   * True only while CreateHeaderPanel runs; the filter branches check it before calling Reload.
   */
  private Boolean               fFinishInit;
  
  /**
   * Action commands that link each header control to its branch in actionPerformed.
   */
  public final static String    EVENT_COMBOMODE_CHANGED       = "combomode_changed";
  public final static String    EVENT_COMBOOBJECT_CHANGED     = "comboobject_changed";
  public final static String    EVENT_COMBODATELOW_CHANGED    = "combodatelow_changed";
  public final static String    EVENT_COMBODATEHIGH_CHANGED   = "combodatehigh_changed";
  public final static String    EVENT_CLEAR_DATE              = "clear_date";
  public final static String    EVENT_CHECK_LIMIT             = "check_limittoobject";
}

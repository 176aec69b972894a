/*
 * Shows the asset life-cycle statuses that the agent holds and lets a user with the
 * inventory-manage capability add, rename, reorder and remove them. Reload fetches the list
 * through "V64DbFAMGetStatus" and fills a visible sequence and status column plus hidden id,
 * deletable-flag and loaded-order columns. It also rebuilds a map from displayed text to stored
 * text, which AddNewStatus uses to reject duplicates. Up and Down swap rows locally and renumber
 * the sequence column, then ReorderStatuses sends the agent only the rows whose sequence differs
 * from the loaded order. Removal can open a second popup that moves devices still using the status
 * to another status. Each user action ends by calling DeviceActions.LoadFAMActionsList.
 */
package com.velrania.console.datatable;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.popup.PopupBase;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.DeviceActions;
import com.velrania.console.utils.DynamicActions;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.plaf.metal.MetalComboBoxUI;

/**
 * List of the life cycle statuses for FAM.
 */
public class DataTableFAMManageStatus extends ConsolePaneDataTable implements ActionListener
{
  //------------------------------------------------------------
  // Constructor
  //------------------------------------------------------------
  public DataTableFAMManageStatus(ConsoleNodeServices console, String title, boolean mponly)
    {
    super(null,console, title, mponly);
    // Kept in a field of its own because ReloadStatusCombo and SelectStatusPopup read the agent
    // proxy and the row-font preferences from it directly.
    this.console = console;
    // Every action reads only the first entry of GetSelectedRows, so the table is limited to one
    // selected row.
    SetSelectabilityToSingleRow();

    // Column order matters: the visible sequence column is index 0, which actionPerformed rewrites
    // through SetValueAt(..., 0), and each row built in Reload must follow the same order of
    // sequence, status, id, deletable, loaded order.
    colOrder         = AddColumn(WidgetLocale.Lookup("_COLNAME_SEQUENCE_"));
    colStatus        = AddColumn(WidgetLocale.Lookup("_COLNAME_STATUS_"));
    colId            = AddHiddenColumn("");
    colDeletable     = AddHiddenColumn("");
    colHiddenOrder   = AddHiddenColumn("");
    // Checked once at construction; the Edit test and every enable test read this cached flag.
    fManage = CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_INVENTORYMANAGE);
    agent = console.GetAgentProxy();

    } // DataTableFAMManageStatus()

  //------------------------------------------------------------
  // GetOnlineHelpID()
  //------------------------------------------------------------
  public String GetOnlineHelpID()
    {
    return "inventory/fam_ref_globalsetts_life";
    }

  /**
   * Refresh display
   */
  public void Reload()
    {
    // Rows are cleared before the query, so if PerformAction fails the table stays empty while
    // hashtable keeps its previous contents.
    RemoveAllRows();
    Hashtable data = new Hashtable();
    // The request hashtable is empty here, unlike ReloadStatusCombo, which adds a StatusID entry.
    if (agent.PerformAction("V64DbFAMGetStatus", data))
      {
      Vector vecData = agent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
      Hashtable value;
      String status;
      Vector vec;

      if (null != vecData)
        {
        vec = new Vector();
        // Replaced only when the agent returned values; keys are the displayed text and values the
        // stored text.
        hashtable = new Hashtable();

        for (int i = 0; i < vecData.size(); i++)
          {
          Vector row = new Vector();

          value     = (Hashtable) vecData.elementAt(i);
          // The casts expect Integer and String values from the agent; a record without Deletable
          // would throw a NullPointerException at intValue below.
          Integer order      = (Integer) value.get("StatusOrder");
          String status_val  = (String) value.get("LifeCycleStatus");
          Integer deletable  = (Integer) value.get("Deletable");
          Integer id         = (Integer) value.get(Handler.DB_PARAM_OBJECTID);

          // The order is added twice: this visible copy is overwritten by Up and Down, while the
          // last copy keeps the loaded value for ReorderStatuses to compare against.
          row.add(order);
          status = new String();

          // A deletable value of 0 means the stored text is passed through WidgetLocale.Lookup for
          // display; any other value shows the stored text as is.
          if (deletable.intValue() == 0)
            {
            row.add(WidgetLocale.Lookup(status_val));
            status = WidgetLocale.Lookup(status_val);
            }
          else
            {
            row.add(status_val);
            status = status_val;
            }
          hashtable.put(status, status_val);
          row.add(id);
          row.add(deletable);
          row.add(order);

          vec.add(row);
          }
        // All rows are added in one call after the loop, so the table sees either the whole list
        // or nothing.
        AddListRow(vec);
        }
      }
    }
  /**
   * Test Edit button
   */
  public boolean CanEditSelection()
    {
    // Edit is allowed only with the manage capability, exactly one selected row, and a deletable
    // flag of 1 on that row, so rows shown through a locale lookup cannot be renamed.
    if (!fManage)
      return false;

    Vector vrows = GetSelectedRows();

    if (vrows.size() == 1)
      {
      int row = ((Integer) vrows.elementAt(0)).intValue();
      return (((Integer)colDeletable.GetAt(row)).intValue() == 1);
      }
    return false;
    }

  /**
   * Add commands specific to this page.
   */

  public Vector GetActionLayer(int layer)
    {
    Vector action = new Vector();
    if (layer == DynamicActions.ZONE_TABLE_MISC)
      {
      // Create actions
      action.add(new ActionItem("_ACTION_UP_", "_TOOLTIP_UP_", "menus/up.gif",
                                EVENT_UP, this, 2)
        {
        // The selected row index from GetSelectedRows is used as a table row, not an object id,
        // despite the variable name.
        public void SetEnabledAccordingToSelection(ListSelectionModel selModel,
                                                   int iSelectedIndex, int cItemSelected)
          {
          if (!fManage)
            setEnabled(false);
          else
            {
            Vector selectedRows = GetSelectedRows();
            if(selectedRows.size()==1)
              {
              int recordId = ((Integer) selectedRows.elementAt(0)).intValue();
              setEnabled(IsMoveUpEnabled(recordId));
              }
            else
              setEnabled(false);

            }
          }
        });
      action.add(new ActionItem("_ACTION_DOWN_", "_TOOLTIP_DOWN_", "menus/down.gif",
                                EVENT_DOWN, this, 2)
        {
        public void SetEnabledAccordingToSelection(ListSelectionModel selModel,
                                                   int iSelectedIndex, int cItemSelected)
          {
          if (!fManage)
          setEnabled(false);
            else
            {
            Vector selectedRows = GetSelectedRows();
            if(selectedRows.size()==1)
              {
              int recordId = ((Integer) selectedRows.elementAt(0)).intValue();
              setEnabled(IsMoveDownEnabled(recordId));
              }
            else
              setEnabled(false);
            }
          }
        });
      // Add does not depend on the selection and follows the capability flag alone.
      action.add(new ActionItem("_ACTION_ADD_STATUS_", "_TOOLTIP_ADD_STATUS_", "or/step_plus.gif",
                               EVENT_ADD, this, 1)
        {
        public void SetEnabledAccordingToSelection(ListSelectionModel selModel,
                                                   int iSelectedIndex,
                                                   int cItemSelected)
          { setEnabled(fManage); } 
        });
      action.add(new ActionItem("_ACTION_REMOVE_STATUS_", "_TOOLTIP_REMOVE_STATUS_", "or/step_minus.gif",
                                EVENT_REMOVE, this, 2)
        {
        // Remove is enabled under the same rule as CanEditSelection: capability, one row, and a
        // deletable flag of 1.
        public void SetEnabledAccordingToSelection(ListSelectionModel selModel,
                                                   int iSelectedIndex, int cItemSelected)
          {
          if (!fManage)
          setEnabled(false);
            else
            {
            Vector selectedRows = GetSelectedRows();
            if(selectedRows.size()==1)
              {
              int recordId = ((Integer) selectedRows.elementAt(0)).intValue();
              setEnabled(((Integer)colDeletable.GetAt(recordId)).intValue() == 1);
              }
            else
              setEnabled(false);
            }
          }
        });
      }
    return(action);
    }

  /**
   * False on the last row; true whenever the current row is deletable. For a non-deletable row, a
   * deletable row below allows the move unless the current id is 1000. Two non-deletable rows
   * allow it only when the current id is greater than or equal to the next one, e.g. ids 5 then 3
   * give true, ids 3 then 5 give false.
   */
  private boolean IsMoveDownEnabled(int recordId)
    {
    if (recordId == GetRowCount() - 1)
    return false;
    
    int nextId = ((Integer)colId.GetAt(recordId + 1)).intValue();
    int nextDeletable = ((Integer)colDeletable.GetAt(recordId + 1)).intValue();
    int currentId = ((Integer)colId.GetAt(recordId)).intValue();
    int currentDeletable = ((Integer)colDeletable.GetAt(recordId)).intValue();

    if (currentDeletable == 1)
      return true;
    else
      {
      if(nextDeletable == 1)
        return (currentId != 1000);
      else
        return (currentId >= nextId);
      }    
    }

  /**
   * Mirror of IsMoveDownEnabled, where "next" is the row above. The move is true when the row
   * above is deletable. A deletable current row under a non-deletable one may move unless the
   * upper id is 1000. Two non-deletable rows need currentId <= upper id, e.g. upper 5 and current
   * 3 give true.
   */
  private boolean IsMoveUpEnabled(int recordId)
    {
    if(recordId == 0)
      return false;

    int nextId = ((Integer)colId.GetAt(recordId - 1)).intValue();
    int nextDeletable = ((Integer)colDeletable.GetAt(recordId - 1)).intValue();
    int currentId = ((Integer)colId.GetAt(recordId)).intValue();
    int currentDeletable = ((Integer)colDeletable.GetAt(recordId)).intValue();

    if (nextDeletable == 1)
      return true;
    else
      {
      if(currentDeletable == 1)
        return (nextId != 1000);
      else
        return (currentId <= nextId);
      }
    }

  private void AddNewStatus()
    {
    String title = "_WINTITLE_FAM_ADDSTATUS_POPUP_";
    JLabel label = new JLabel(WidgetLocale.Lookup("_COLNAME_STATUS_"));
    // The field starts with localized placeholder text, which the user must replace or it is
    // submitted as the new name.
    JTextField textStatus = new JTextField(WidgetLocale.Lookup("_NEW_STATUS_"));
    textStatus.setPreferredSize(new Dimension(200,23));

    PopupBase popup = new PopupBase(title, PopupBase.OK_CANCEL_BUTTONS,GetConsole())
      {
      public void OkClicked()
        {
        Hashtable data = new Hashtable();
        Integer error;
        
        // The duplicate test compares the exact typed text, case included, against the displayed
        // names from the last Reload; a hit builds the warning message key from error code 11.
        if (null != hashtable.get(textStatus.getText()))
          {
          error = new Integer(11);
          OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_WARNING_"),
                                       WidgetLocale.Lookup("_ERRORCODE_" + error + "_"),
                                       OptionPane.WARNING_MESSAGE);

          }
        else 
          {
          // Only a zero-length string counts as empty; text made of spaces passes to the agent.
          if (textStatus.getText().length() == 0)
            { 
            OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                                       WidgetLocale.Lookup("_MESSAGEBOX_EMPTYVALUE_"),
                                       OptionPane.ERROR_MESSAGE);
            }
          else
            {
            data.put("LifeCycleStatus",textStatus.getText());
            // A nonzero result shows its message and keeps the popup open for correction; a false
            // return from PerformAction still closes the popup and reloads, with no message.
            if (agent.PerformAction("V64DbFAMAddStatus", data))
              {
              int errorCode = agent.GetLatestResult();
              if (errorCode != 0)
                {
                OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_WARNING_"),
                                             WidgetLocale.Lookup("_ERRORCODE_" + errorCode + "_"),
                                             OptionPane.WARNING_MESSAGE);
                return;
                }
              }
          CloseWindow();
          // Reload refreshes both the rows and the duplicate map, so a second add in the same
          // session sees the new name.
          Reload();
          }
        }

        }
      };
    // Label in column 0 and field in column 1 of a single row, with horizontal fill.
    JPanel panel = new JPanel(new GridBagLayout());
    GridBagConstraints cons = new GridBagConstraints();
    cons.gridx = 0;
    cons.gridy = 0;
    cons.fill  = GridBagConstraints.HORIZONTAL;
    cons.insets = new Insets(5,10,0,5);
    panel.add(label,cons);
    cons.gridx = 1;
    panel.add(textStatus,cons);
    popup.GetPanel().add(panel);
    popup.setVisible(true);
    }

  private void EditStatus(String oldStatus)
    {
    String title = "_WINTITLE_FAM_EDITSTATUS_POPUP_";
    JLabel label = new JLabel(WidgetLocale.Lookup("_DB_ATTR_STATUS_"));
    // The field is prefilled with the displayed text of the selected row.
    JTextField textStatus = new JTextField(oldStatus);
    textStatus.setPreferredSize(new Dimension(200,23));

    PopupBase popup = new PopupBase(title, PopupBase.OK_CANCEL_BUTTONS, GetConsole())
      {
      public void OkClicked()
        {
        Vector vrows = null;
        Hashtable data = new Hashtable();       

        if (textStatus.getText().length() == 0)
          { 
            OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                                       WidgetLocale.Lookup("_MESSAGEBOX_EMPTYVALUE_"),
                                       OptionPane.ERROR_MESSAGE);
            return;
          }
        // The row to rename is taken from the selection when OK is pressed, not when the popup
        // opened.
        if ((vrows = GetSelectedRows()) == null || vrows.size() != 1)
          return;
        
        int row = ((Integer) vrows.elementAt(0)).intValue();
        // The status is identified to the agent by the hidden object id, so the new text can be
        // anything non-empty, including an existing name.
        Integer id = (Integer) colId.GetAt(row);    
        data.put(Handler.DB_PARAM_OBJECTID,id);
        data.put("LifeCycleStatus",textStatus.getText());

        if (agent.PerformAction("V64DbFAMEditStatus", data))
          {
          int errorCode = agent.GetLatestResult();
          if (errorCode != 0)
            {
            OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_WARNING_"),
                                         WidgetLocale.Lookup("_ERRORCODE_" + errorCode + "_"),
                                         OptionPane.WARNING_MESSAGE);
            return;
            }
          }
        CloseWindow();
        Reload();
        }

        };
    JPanel panel = new JPanel(new GridBagLayout());
    GridBagConstraints cons = new GridBagConstraints();
    cons.gridx = 0;
    cons.gridy = 0;
    cons.fill  = GridBagConstraints.HORIZONTAL;
    cons.insets = new Insets(5,10,0,5);
    panel.add(label,cons);
    cons.gridx = 1;
    panel.add(textStatus,cons);
    popup.GetPanel().add(panel);
    popup.setVisible(true);
    }

  /**
   * Collects two parallel vectors, ids and new orders at the same index. Example: loaded orders
   * 1,2,3; moving row 1 up swaps whole rows and renumbers, so row 0 shows "1" with hidden 2 and
   * row 1 shows "2" with hidden 1. Both rows are then sent.
   */
  private void ReorderStatuses()
    {
    Vector idList = new Vector();
    Vector orderList = new Vector();

    for (int i=0; i<GetRowCount(); i++)
      {
      Object orderObject = colHiddenOrder.GetAt(i);
      Integer id = (Integer)colId.GetAt(i);
      Object order = colOrder.GetAt(i);
      // Compared through toString because after a move the visible cell holds a String, while
      // freshly loaded cells hold Integers.
      if (!orderObject.toString().equals(order.toString()))
        {
        // The visible sequence is parsed back to an Integer; non-numeric text there would throw
        // NumberFormatException.
        orderList.add(new Integer(order.toString()));
        idList.add(id);
        }      
      }
    // Nothing is sent when no row moved, which is the usual case after Add or Edit.
    if (idList.size() > 0)
      {
       Hashtable key = new Hashtable();
       key.put(Handler.DB_PARAM_OBJECTID, idList);
       key.put("StatusOrder",orderList);
       if (agent.PerformAction("V64DbFAMSetStatusOrder", key))
         {
         int errorCode = agent.GetLatestResult();
         if (errorCode != 0)
           {
           OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                                        WidgetLocale.Lookup("_ERRORCODE_" + errorCode + "_"),
                                        OptionPane.ERROR_MESSAGE);
           return;
           }
         // Reload so the hidden order matches the saved order, keeping the selected row.
         Vector sel = GetSelectedRows();
         Reload();
         if (sel != null && sel.size() == 1)
           {
           int selRow = ((Integer) sel.elementAt(0)).intValue();
           // The saved index is restored only if it is still inside the reloaded table.
           if (selRow < GetRowCount())
             SetRowSelectionInterval(selRow, selRow);
           }
         }
      }
    }

  /**
   * Fills the shared combo and vecStatus in step: the combo shows the display text and vecStatus
   * holds the stored text at the same index, which SelectStatusPopup relies on when OK is pressed.
   * On failure both keep their old contents.
   */
  public void ReloadStatusCombo(Integer statusId)
    {
    Hashtable data = new Hashtable();
    Hashtable value;
    Vector vecData;

    // The id of the status being removed is sent as StatusID in this request.
    data.put("StatusID", statusId);

    AgentXmlProxy agent = console.GetAgentProxy();

    if (!agent.PerformAction("V64DbFAMGetStatus", data))
      {
      System.out.println("***** Failed to get the list of Life Cycle Statuses. Reverting to old ones.");
      return;
      }
    // Cleared only after a successful call, so a failed call leaves the previous choices in place.
    jComboStatus.removeAllItems();
    vecStatus.clear();
    vecData = agent.GetFieldAsVector(Handler.DB_PARAM_VALUES);

    if (vecData != null)
      {
      // The shared duplicate map is replaced as well, so after this call it reflects this list
      // rather than the table's last Reload.
      hashtable = new Hashtable();

      for (int i = 0; i < vecData.size(); i++)
        {
        value = (Hashtable) vecData.elementAt(i);
        String status_val  = (String) value.get("LifeCycleStatus");
        Integer deletable  = (Integer) value.get("Deletable");
        vecStatus.add(status_val);
        if (deletable.intValue() == 0)
          {
          jComboStatus.addItem(WidgetLocale.Lookup(status_val));
          hashtable.put(WidgetLocale.Lookup(status_val), status_val);
          }
        else
          {
          jComboStatus.addItem(status_val);
          hashtable.put(status_val, status_val);
          }
        }
       }
    data = null;
    }

  /**
   * Displays Change Status panel
   * @param statusId id of the status being removed; the selected devices are moved to the chosen status
   * @return true if the panel was closed with OK
   */

  private boolean SelectStatusPopup(Integer statusId)
    {
    // get a font for the rows
    Font rowFont = new Font(console.GetPreference("RowFontType"), Font.PLAIN,
                           console.GetPreferenceInteger("RowFontHeight"));
    JLabel label = new JLabel(WidgetLocale.Lookup("_LABEL_STATUS_"));

    // The combo must be filled first; with an empty list, setSelectedIndex(0) below throws
    // IllegalArgumentException.
    ReloadStatusCombo(statusId);

    // The combo is a static instance reused by every popup, so its UI and font are reset on each
    // opening.
    jComboStatus.setUI(new MetalComboBoxUI());
    jComboStatus.setFont(rowFont);
    jComboStatus.setSelectedIndex(0);

    PopupBase popup = new PopupBase("_POPUP_CHANGESTATUS_SUBTITLE_",
                                    PopupBase.OK_CANCEL_BUTTONS,
                                    console, "_POPUP_CHANGESTATUS_MESSAGE_")
      {

      public void OkClicked()
        {
        // The combo index selects the stored text from vecStatus, not the possibly localized text
        // shown.
        int index                   = jComboStatus.getSelectedIndex();
        AgentXmlProxy agent           = console.GetAgentProxy();
        Hashtable data                = new Hashtable();

        // vecDevicesID was set by the remove branch of actionPerformed just before this popup
        // opened.
        data.put(Handler.DB_PARAM_OBJECTID, vecDevicesID);
        data.put("LifeCycleStatus", (String) vecStatus.elementAt(index));
        if (!agent.PerformAction("V64DbFAMSetStatus", data))
          return;
        int errorCode = agent.GetLatestResult();
        // Result 16504 is not treated as an error: it shows the "one or more not updated" warning,
        // and removal still goes ahead; any other nonzero result stops here with the popup open.
        if (errorCode != 0 && errorCode != 16504)
          {
          OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                                       WidgetLocale.Lookup("_ERRORCODE_" + errorCode + "_"),
                                       OptionPane.ERROR_MESSAGE);
          return;
          }
        if (errorCode == 16504)
          {
          OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_WARNING_"),
                                       WidgetLocale.Lookup("_MESSAGEBOX_ONEORMORESTATUSNOTUPDATED_"),
                                       OptionPane.WARNING_MESSAGE);
          }
        data.clear();
        // The status itself is removed only after its devices were reassigned, reusing the same
        // request table.
        data.put(Handler.DB_PARAM_OBJECTID, statusId);
        if (!agent.PerformAction("V64DbFAMRemoveStatus", data))
          return;
        int removeError = agent.GetLatestResult();
        if (removeError != 0)
          {
          OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                                       WidgetLocale.Lookup("_ERRORCODE_" + removeError + "_"),
                                       OptionPane.ERROR_MESSAGE);
          return;
          }
        data = null;
        // The window closes only when both agent calls succeed; any earlier return keeps the popup
        // open.
        CloseWindow();
        } 
      };

    GridBagConstraints cons = new GridBagConstraints();
    JPanel rightPanel       = new JPanel(new GridBagLayout());

    cons.gridx      = 0;
    cons.gridy      = 0;
    cons.weightx    = 1;
    cons.fill       = GridBagConstraints.HORIZONTAL;
    cons.insets     = new Insets(5, 10, 0, 5);
    rightPanel.add(label, cons);

    cons.gridx      = 1;
    rightPanel.add(jComboStatus, cons);

    rightPanel.setPreferredSize(new Dimension(200, 30));
    popup.GetPanel().add(rightPanel, BorderLayout.WEST);
    popup.setVisible(true);

    // Only a YES_OPTION close counts as confirmed; on any other close actionPerformed returns
    // without reloading.
    if (popup.GetHowClosed() == OptionPane.YES_OPTION)
      return true;
    else
      return false;
    }

  /**
   * Edit button pressed
   */
  public void PropertiesInvoked()
    {
    Vector vrows;

   if ((vrows = GetSelectedRows()) == null || vrows.size() != 1)
      return;

    int row = ((Integer) vrows.elementAt(0)).intValue();

    // Edit passes the displayed text, and CanEditSelection already limits Edit to deletable rows.
    EditStatus((String)colStatus.GetAt(row)); 
    // Pushes any order differences still pending, then refreshes the FAM actions list, which runs
    // after every change.
    ReorderStatuses();
    DeviceActions.LoadFAMActionsList(GetConsole());
    return;
    }

  public void actionPerformed(ActionEvent actionEvent)
    {
    Vector sel;
    int current;

    // Up swaps the selected row with the one above and renumbers both as position plus one: with
    // current 3, row 2 gets "3" and row 3 gets "4". The selection follows the moved row.
    if (actionEvent.getActionCommand().equals(EVENT_UP))
      {
      // Swap rows
      sel = GetSelectedRows();

      if (sel.size() == 1)
        {
        current = ((Integer) sel.elementAt(0)).intValue();
        if (current != 0){
          SwapRows(current, current - 1);

          SetValueAt(new String((new Integer(current)).toString()), current - 1, 0);
          SetValueAt(new String((new Integer(current + 1)).toString()), current, 0);
          SetRowSelectionInterval(current - 1, current - 1);
          }
        }
      // Runs even when no swap happened, in which case it usually finds no differences and sends
      // nothing.
      ReorderStatuses();
      DeviceActions.LoadFAMActionsList(GetConsole());
      }
    else if (actionEvent.getActionCommand().equals(EVENT_DOWN))
      {
      // Swap rows
      sel = GetSelectedRows();

      if (sel.size() == 1)
        {
        current = ((Integer) sel.elementAt(0)).intValue();
        // Down on the last row does nothing; with current 0, row 0 gets "1", row 1 gets "2", and
        // the selection moves to row 1.
        if (current != GetRowCount() - 1){
          SwapRows(current, current + 1);

          SetValueAt(new String((new Integer(current + 1)).toString()), current, 0);
          SetValueAt(new String((new Integer(current + 2)).toString()), current + 1, 0);
          SetRowSelectionInterval(current + 1, current + 1);
          }
        }
      ReorderStatuses();
      DeviceActions.LoadFAMActionsList(GetConsole());
      }
    else if (actionEvent.getActionCommand().equals(EVENT_ADD))
      {
      AddNewStatus();
      // Called after the popup code returns, so it only sends order changes that were already
      // pending.
      ReorderStatuses();
      DeviceActions.LoadFAMActionsList(GetConsole());
      }
     else if (actionEvent.getActionCommand().equals(EVENT_REMOVE))
      {
      if ((sel = GetSelectedRows()) == null || sel.size() != 1)
        return;
      int row = ((Integer) sel.elementAt(0)).intValue();
      Integer id = (Integer) colId.GetAt(row);

      // Change Status if needed
      Hashtable data = new Hashtable();

      data.put(Handler.DB_PARAM_OBJECTID,id);
      // The agent is first asked to remove the status directly; the DB_PARAM_DEVICEID vector in
      // its reply lists devices still using it. If that vector has entries, the change-status
      // popup reassigns them and removes the status again. A false return from PerformAction
      // leaves the table as it is.
      if (agent.PerformAction("V64DbFAMRemoveStatus", data))
        {
        vecDevicesID = agent.GetFieldAsVector(Handler.DB_PARAM_DEVICEID);
        if (vecDevicesID != null && vecDevicesID.size() > 0)
          {
          if(!SelectStatusPopup(id))
            return;
          }
        // Reload comes before ReorderStatuses so the hidden loaded orders match the visible ones
        // and no stale differences are sent.
        Reload();
        ReorderStatuses();
        DeviceActions.LoadFAMActionsList(GetConsole());
        }
      }
    else
      super.actionPerformed(actionEvent);
    }

  //------------------------------------------------------------
  // Members
  //------------------------------------------------------------
  public static final JComboBox jComboStatus = new JComboBox();
  /**
   * Static, so it is shared by every instance of this class, like the combo it stays aligned with.
   */
  public static final Vector vecStatus = new Vector();
  /**
   * Device ids from the last remove request, read by the OK handler of SelectStatusPopup.
   */
  public Vector vecDevicesID = new Vector();

  // Interface
  private DataColumn colOrder;
  private DataColumn colId;
  private DataColumn colStatus;
  private DataColumn colDeletable;
  private DataColumn colHiddenOrder;

  // Data

  private ConsoleNodeServices console;
  /**
   * Maps displayed status text to stored text; rebuilt by both Reload and ReloadStatusCombo,
   * whichever ran last.
   */
  public Hashtable<String, String> hashtable = new Hashtable<String, String>();
  private AgentXmlProxy agent;

  /**
   * Cached result of the inventory-manage capability check; false disables every action and the
   * Edit test.
   */
  private boolean fManage = false;

  //------------------------------------------------------------
  // Constants
  //------------------------------------------------------------
  public static final String EVENT_ADD = "event_add";
  /**
   * Action commands given to the ActionItems in GetActionLayer and matched in actionPerformed;
   * other commands go to the superclass.
   */
  public static final String EVENT_REMOVE = "event_remove";
  public static final String EVENT_UP = "event_up";
  public static final String EVENT_DOWN = "event_down";

  }

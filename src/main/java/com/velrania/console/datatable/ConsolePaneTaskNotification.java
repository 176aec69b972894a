/*
 * Builds a Swing pane for one task's notification settings: whether mail goes out on status
 * changes only or on all changes, the mail language and custom message, a delete-notification
 * flag, and the recipients (creator, owner and a list of other users). QueryMasterForParams
 * fetches settings and users from the master agent into fields. CreateAndPlaceObject and Reload
 * copy those fields into widgets, and SaveAllParams reads the widgets back and sends two actions,
 * settings first and users second. vecListUsers is the shared model of the user table: queries
 * fill it, the add and delete buttons edit it, and the table redraws from it. Widget changes raise
 * a dirty flag, which PaneDeselected checks before offering to save.
 */
package com.velrania.console.datatable;

import com.velrania.console.nodes.ConsoleNode;
import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.popup.TaskSelectAdminAddressPopup;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.DynamicActions;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.MailMessage;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.SystemVariable;
import com.velrania.console.utils.WidgetLocale;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;
import javax.swing.event.MouseInputAdapter;
import javax.swing.plaf.metal.MetalComboBoxUI;

/**
 * Each widget in the pane sends an action command to this class's own actionPerformed, which
 * either edits the user list or just marks the pane dirty.
 */
public class ConsolePaneTaskNotification implements ConsolePane, ActionListener
{
  // Constructor for ConsolePaneTaskNotification
  public ConsolePaneTaskNotification (ConsoleNodeServices cns, Integer task_id_param, ConsoleNode cn)
  {
    console = cns;
    CurrentNode = cn;
    iTaskID = task_id_param;

    // The font comes from the row font preferences and is applied only to the titles of the three
    // bordered panels.
    DefaultFontPB = new Font( GetConsole().GetPreference("RowFontType"), Font.PLAIN, GetConsole().GetPreferenceInteger("RowFontHeight") );

    // The scroll pane wraps panelTaskNotification, which exists only after CreateAndPlaceObject
    // has run. The new scroll pane replaces the empty one the field was initialised with.
    CreateAndPlaceObject();
    scrollPane = new JScrollPane( panelTaskNotification );
    GetConsole().NormalizeScrollingIncrements( scrollPane );

    // Selecting the initial combo entry fires an action event that marks the pane dirty, so the
    // flag is cleared again once building is finished.
    SetDirtyFlag( false );
  }

  // Create and place the actual dialog items
  public void CreateAndPlaceObject()
  {
    // The fields must be filled before any widget is built, because every widget takes its initial
    // state from them.
    QueryMasterForParams( true );

    // main panel
    panelTaskNotification = new JPanel(new GridBagLayout());
    GridBagConstraints constr = new GridBagConstraints();

    // panel for notification type setting
    JPanel panelType = new JPanel(new GridBagLayout());
    TitledBorder tbPanelType = BorderFactory.createTitledBorder(WidgetLocale.Lookup("_MISC_TASKNOTIFICATIONTYPE_"));
    tbPanelType.setTitleFont(DefaultFontPB);
    panelType.setBorder(BorderFactory.createCompoundBorder(tbPanelType, BorderFactory.createEmptyBorder(5, 5, 5, 5)));
    GridBagConstraints constrType = new GridBagConstraints();

    // constrType is reused for every cell in all sub-panels, and each setting stays in force until
    // it is changed. Later cells must therefore reset anything they rely on; for example,
    // gridwidth is set to 2 further down and never reset.
    constrType.anchor = GridBagConstraints.FIRST_LINE_START;
    constrType.fill = GridBagConstraints.HORIZONTAL;
    constrType.weightx = 1.0;
    constrType.gridx = 0;
    constrType.gridy = 0;

    // add option 1
    radioNotifyStatus = new JRadioButton(WidgetLocale.Lookup("_MISC_TASKNOTIFYSTATUSCHANGES_"), strNotificationType.equals("_NOTIFY_STATUSCHANGES_"));
    radioNotifyStatus.setActionCommand(EVENT_ONCHANGE);
    radioNotifyStatus.addActionListener(this);
    
    panelType.add(radioNotifyStatus, constrType);
    
    // add option 2
    constrType.gridx = 0;
    constrType.gridy = 1;
    // Only the exact value "_NOTIFY_STATUSCHANGES_" selects the first option. Any other value,
    // including the empty default when the master sends no type, selects "all changes".
    radioNotifyAll = new JRadioButton(WidgetLocale.Lookup("_MISC_TASKNOTIFYALLCHANGES_"), !strNotificationType.equals("_NOTIFY_STATUSCHANGES_"));
    radioNotifyAll.setActionCommand(EVENT_ONCHANGE);
    radioNotifyAll.addActionListener(this);
    
    panelType.add(radioNotifyAll, constrType);

    // constraints for type panel
    radioGroup = new ButtonGroup();
    // The button group makes the two radio buttons exclusive, so exactly one type is written back
    // on save.
    radioGroup.add(radioNotifyStatus);
    radioGroup.add(radioNotifyAll);
    constr.gridx = 0;
    constr.gridy = 0;
    constr.weightx = 1.0;
    constr.anchor = GridBagConstraints.FIRST_LINE_START;
    constr.fill = GridBagConstraints.HORIZONTAL;
    // These insets remain on constr for every later add to the main panel, so all three sections
    // share them.
    constr.insets = new Insets(10,10,5,10);
    
    // add panel to main panel
    panelTaskNotification.add(panelType, constr);

    // panel for notification content
    JPanel panelContent = new JPanel(new GridBagLayout());
    TitledBorder tbPanelLog = BorderFactory.createTitledBorder(WidgetLocale.Lookup("_MISC_TASKNOTIFICATIONCUSTOM_"));
    tbPanelLog.setTitleFont(DefaultFontPB);
    panelContent.setBorder(BorderFactory.createCompoundBorder(tbPanelLog, BorderFactory.createEmptyBorder(5, 5, 5, 5)));
    
    JPanel panelContent2 = new JPanel(new GridBagLayout());

    // add label and select language list
    constrType.gridx = 0;
    constrType.gridy = 0;
    constrType.weightx = 0.0;
    constrType.insets = new Insets(2,0,2,0);
    constrType.fill = GridBagConstraints.NONE;
    JLabel lblLanguage = new JLabel(WidgetLocale.Lookup("_DB_ATTR_LANGUAGE_"));    
    panelContent2.add(lblLanguage, constrType);
    
    constrType.gridx = 1;
    constrType.gridy = 0;
    constrType.weightx = 1.0;
    constrType.insets = new Insets(2,20,2,0);
    
    // The visible labels are localized, while the stored values are fixed strings. Only the combo
    // index links the two lists.
    Vector vecLanguageLabels = new Vector();
    
    // These values must stay in the same order as the labels below. For example, picking the
    // fourth label (German) saves vecLanguageValues index 3, "Deutsch".
    vecLanguageValues.add("English");
    vecLanguageValues.add("Francais");
    vecLanguageValues.add("American");
    vecLanguageValues.add("Deutsch");
    vecLanguageValues.add("Japanese");
    vecLanguageValues.add("Espanol");

    vecLanguageLabels.add(WidgetLocale.Lookup("_DB_LANG_ENGLISH_"));
    vecLanguageLabels.add(WidgetLocale.Lookup("_DB_LANG_FRENCH_"));
    vecLanguageLabels.add(WidgetLocale.Lookup("_DB_LANG_AMERICAN_"));
    vecLanguageLabels.add(WidgetLocale.Lookup("_DB_LANG_GERMAN_"));
    vecLanguageLabels.add(WidgetLocale.Lookup("_DB_LANG_JAPANESE_"));
    vecLanguageLabels.add(WidgetLocale.Lookup("_DB_LANG_SPANISH_"));

    cbLanguages = new JComboBox(vecLanguageLabels);
    cbLanguages.setUI( new MetalComboBoxUI() );
    cbLanguages.setEditable(false);
    cbLanguages.setActionCommand(EVENT_ONCHANGE);
    cbLanguages.addActionListener(this);
    
    // A stored language that is not in vecLanguageValues gives indexOf -1, and
    // setSelectedIndex(-1) leaves the combo with no entry selected.
    if (!strNotificationLanguage.equals(""))
      cbLanguages.setSelectedIndex( vecLanguageValues.indexOf(strNotificationLanguage) );
    else
      cbLanguages.setSelectedIndex(0); // no language stored, use the first one
    
    panelContent2.add(cbLanguages, constrType);

    // add label and message area
    constrType.gridx = 0;
    constrType.gridy = 1;
    constrType.weightx = 0.0;
    constrType.insets = new Insets(2,0,2,0);
    constrType.fill = GridBagConstraints.NONE;
    JLabel lblMessage = new JLabel(WidgetLocale.Lookup("_DB_ATTR_CUSTOMMAILMESSAGE_"));    
    panelContent2.add(lblMessage, constrType);

    constrType.gridx = 1;
    constrType.gridy = 1;
    constrType.weightx = 1.0;
    constrType.insets = new Insets(2,20,2,0);
    constrType.fill = GridBagConstraints.HORIZONTAL;
    
    areaCustomMailMsg = new JTextArea();
    areaCustomMailMsg.setEditable(true);
    areaCustomMailMsg.setLineWrap(true);
    areaCustomMailMsg.setWrapStyleWord(true);
    areaCustomMailMsg.setBorder(BorderFactory.createEmptyBorder(0,0,0,0));
    areaCustomMailMsg.setText(strNotificationMessage);
    // Every key event marks the pane dirty, even one for a navigation key that changes no text, so
    // a single keystroke sets the flag up to three times.
    areaCustomMailMsg.addKeyListener(new KeyListener()
    {
      //Called when a key is typed.
      public void keyTyped(KeyEvent kE) 
      {
        SetDirtyFlag( true );
      }
      //Called when a key is pressed down.
      public void keyPressed(KeyEvent kE)
      {
        SetDirtyFlag( true );
      }
      //Called when a key is released.
      public void keyReleased(KeyEvent kE)
      {
        SetDirtyFlag( true );
      }
    });
    
    JScrollPane spCustomMailMsg = new JScrollPane(areaCustomMailMsg);
    // The preferred size gives the message area a fixed visible window of 400 by 60 pixels; longer
    // text scrolls instead of growing the panel.
    spCustomMailMsg.setPreferredSize(new Dimension(400, 60));    
    
    panelContent2.add(spCustomMailMsg, constrType);
    
    constrType.gridx = 0;
    constrType.weightx = 1.0;
    constrType.gridy = 0;
    constrType.insets = new Insets(2,0,2,0);
    panelContent.add(panelContent2, constrType);

    // delete notification CheckBox
    constrType.gridx = 0;
    constrType.weightx = 0.0;
    constrType.gridy = 1;
    constrType.insets = new Insets(2,0,2,0);
    ckbDeleteNotification = new JCheckBox(WidgetLocale.Lookup("_MISC_TASKNOTIFY_DELETE_"), fDeleteNotification);
    ckbDeleteNotification.setActionCommand(EVENT_ONCHANGE);
    ckbDeleteNotification.addActionListener(this);
    panelContent.add(ckbDeleteNotification, constrType);    
    
    constr.gridx = 0;
    constr.gridy = 1;
    
    // add panel to main panel
    panelTaskNotification.add(panelContent, constr);

    // panel for notification partners - output
    JPanel panelPartner = new JPanel(new GridBagLayout());
    TitledBorder tbPanelOutput = BorderFactory.createTitledBorder(WidgetLocale.Lookup("_MISC_TASKNOTIFICATIONUSERS_"));
    tbPanelOutput.setTitleFont(DefaultFontPB);
    panelPartner.setBorder(BorderFactory.createCompoundBorder(tbPanelOutput, BorderFactory.createEmptyBorder(5, 5, 5, 5)));

    // select notification partners
    constrType.gridx = 0;
    constrType.weightx = 1.0;
    constrType.gridy = 0;
    constrType.fill = GridBagConstraints.HORIZONTAL;
    constrType.insets = new Insets(2,0,2,0);
    ckbNotifyCreator = new JCheckBox(WidgetLocale.Lookup("_MISC_TASKNOTIFY_CREATOR_"), fNotifyCreator);
    ckbNotifyCreator.setActionCommand(EVENT_ONCHANGE);
    ckbNotifyCreator.addActionListener(this);
    panelPartner.add(ckbNotifyCreator, constrType);
    
    constrType.gridx = 0;
    constrType.gridy = 1;
    ckbNotifyOwner = new JCheckBox(WidgetLocale.Lookup("_MISC_TASKNOTIFY_OWNER_"), fNotifyOwner);
    ckbNotifyOwner.setActionCommand(EVENT_ONCHANGE);
    ckbNotifyOwner.addActionListener(this);
    panelPartner.add(ckbNotifyOwner, constrType);
    
    constrType.gridx = 0;
    constrType.gridy = 2;
    ckbNotifyOther = new JCheckBox(WidgetLocale.Lookup("_MISC_TASKNOTIFY_OTHER_"), fNotifyOther);
    // This checkbox has its own command, unlike the others, because toggling it must also enable
    // or disable the user list and its buttons.
    ckbNotifyOther.setActionCommand(EVENT_CHK_NOTIFYOTHER);
    ckbNotifyOther.addActionListener(this);
    panelPartner.add(ckbNotifyOther, constrType);

    // buttons
    JPanel panelUserButtons = new JPanel(new GridBagLayout());
    
    constrType.gridx = 0;
    constrType.gridy = 0;
    constrType.fill = GridBagConstraints.NONE;
    constrType.insets = new Insets(7,0,3,3);
    buttonAddUser = new JButton(IconTable.LoadImageIcon("user/user_plus.gif"));
    buttonAddUser.setActionCommand(EVENT_ADDUSER);
    buttonAddUser.addActionListener(this);
    panelUserButtons.add( buttonAddUser, constrType );

    constrType.gridx = 1;
    constrType.gridy = 0;
    buttonDeleteUser = new JButton(IconTable.LoadImageIcon("user/user_minus.gif"));
    buttonDeleteUser.setActionCommand(EVENT_DELETEUSER);
    buttonDeleteUser.addActionListener(this);
    panelUserButtons.add( buttonDeleteUser, constrType );
    
    constrType.gridx = 0;
    constrType.gridy = 4;
    constrType.insets = new Insets(0,0,0,0);
    
    // The add button follows the notify-other setting. The delete button starts disabled and is
    // enabled only by a row selection in the table.
    buttonAddUser.setEnabled( fNotifyOther );
    buttonDeleteUser.setEnabled( false );

    // add button panel to panel for partner
    panelPartner.add( panelUserButtons, constrType );

    // create table for partner list
    panelUsers = new ConsolePaneDataTable(null, GetConsole(), "Persistency.TaskUserNotification", true)
    {
      // The embedded table contributes no actions; the pane's own GetActionLayer supplies the save
      // action.
      public Vector GetActionLayer(int iLayer)
      {
        return null;
      }

      // Reloads the content for the list
      public void Reload()
      {
        // The table keeps no state of its own: each reload clears it and adds every row of
        // vecListUsers again.
        this.RemoveAllRows();

        AddListRow(vecListUsers);
      }

      public void RowsSelected(Vector rows)
      {
        // The delete button is enabled only while at least one row is selected, so deleting always
        // has rows to act on.
        super.RowsSelected(rows);
        if (rows.size() > 0)
          buttonDeleteUser.setEnabled( true );
        else
          buttonDeleteUser.setEnabled( false );
      }

      public boolean CanEditSelection()
      {
        return false;
      }
    };
    
    // Two visible columns show name and mail. The two hidden columns hold the admin ID and group
    // ID, so each row matches the four-element rows in vecListUsers.
    panelUsers.AddColumn( WidgetLocale.Lookup("_COLNAME_USERNAME_"), Handler.DB_PARAM_USER);
    panelUsers.AddColumn( WidgetLocale.Lookup("_COLNAME_USERMAIL_"), Handler.DB_PARAM_USEREMAIL);
    panelUsers.AddHiddenColumn("");
    panelUsers.AddHiddenColumn("");

    constrType.gridx = 0;
    constrType.gridy = 5;
    // The table spans two grid columns so that it lines up under the button panel.
    constrType.gridwidth = 2;
    constrType.fill = GridBagConstraints.HORIZONTAL;

    if (!fNotifyOther)
    {
      panelUsers.SetEnabled( false );
    }
    else
    {
      panelUsers.SetEnabled( true );
    }

    panelPartner.add(panelUsers.GetWidget(), constrType);

    constr.gridx = 0;
    constr.gridy = 2;
    // weighty 1.0 gives any extra vertical space to the recipients section, which holds the
    // growing user table.
    constr.weighty = 1.0;
    // add panel to main panel
    panelTaskNotification.add(panelPartner, constr);
  }

  // Reloads the notification settings and the user list
  public void Reload()
  {
    // Re-query first, then push every field into its widget; the buttons and table are enabled
    // from fNotifyOther exactly as in CreateAndPlaceObject.
    QueryMasterForParams( true );
    radioNotifyStatus.setSelected(strNotificationType.equals("_NOTIFY_STATUSCHANGES_"));
    radioNotifyAll.setSelected(!strNotificationType.equals("_NOTIFY_STATUSCHANGES_"));

    // The same language lookup as at build time: an empty value falls back to index 0, and an
    // unknown value gives -1.
    if (!strNotificationLanguage.equals(""))
      cbLanguages.setSelectedIndex( vecLanguageValues.indexOf( strNotificationLanguage) );
    else // no language stored, use the first one
      cbLanguages.setSelectedIndex(0);
    
    areaCustomMailMsg.setText(strNotificationMessage);
    ckbDeleteNotification.setSelected(fDeleteNotification);
    ckbNotifyCreator.setSelected(fNotifyCreator);
    ckbNotifyOwner.setSelected(fNotifyOwner);
    ckbNotifyOther.setSelected(fNotifyOther);
    buttonAddUser.setEnabled( fNotifyOther );
    buttonDeleteUser.setEnabled( false );
    panelUsers.SetEnabled( fNotifyOther );

    // The table's Reload redraws from vecListUsers, which the query above has just rebuilt.
    panelUsers.Reload();

    // Setting the combo index fires an action event that marks the pane dirty, so clearing the
    // flag must come last.
    SetDirtyFlag( false );
  }

  // Queries the master for the task's notification settings and users
  public void QueryMasterForParams( boolean fQueryID )
  {
    AgentXmlProxy agentProxy = GetConsole().GetAgentProxy();
    Hashtable table_local = new Hashtable();
    
    // The list is cleared before the request, so a failed request leaves the table empty rather
    // than showing stale rows. The scalar fields, by contrast, keep their previous values.
    vecListUsers.clear();

    table_local.put (Handler.AGTMOD_TASKMANAGER_PARAM_TASKID, iTaskID);
    // The query is keyed by the task ID only. When PerformAction returns false, none of the fields
    // below is touched.
    if (agentProxy.PerformAction(Handler.DB_ACTNAME_GETTASKNOTIFICATIONS, table_local))
    {
      /* get notification settings */
      Vector vecType = agentProxy.GetFieldAsVector (Handler.DB_PARAM_NOTIFICATIONTYPE);
      // Each setting is read as a vector, and only its first element is used. A field the master
      // does not return keeps its previous value or its declared default (creator and owner true,
      // other false).
      if (vecType != null)
        strNotificationType = (String)vecType.elementAt (0);
      
      Vector vecLanguage = agentProxy.GetFieldAsVector (Handler.DB_PARAM_NOTIFICATIONLANGUAGE);
      if (vecLanguage != null)
        strNotificationLanguage = (String)vecLanguage.elementAt (0);
      
      Vector vecMessage = agentProxy.GetFieldAsVector (Handler.DB_PARAM_NOTIFICATIONMESSAGE);
      if (vecMessage != null)
        strNotificationMessage = (String)vecMessage.elementAt (0);
      
      Vector vecDelete = agentProxy.GetFieldAsVector (Handler.DB_PARAM_DELETENOTIFICATION);
      // Flags arrive as Boolean objects, although SaveAllParams sends them as the integers 1 and
      // 0.
      if (vecDelete != null)
        fDeleteNotification = ( (Boolean) vecDelete.elementAt (0)).booleanValue();            

      Vector vecCreator = agentProxy.GetFieldAsVector (Handler.DB_PARAM_TASKCREATOR);
      if (vecCreator != null)
        fNotifyCreator = ( (Boolean) vecCreator.elementAt (0)).booleanValue();      
      
      Vector vecOwner = agentProxy.GetFieldAsVector (Handler.DB_PARAM_TASKOWNER);
      if (vecOwner != null)
        fNotifyOwner = ( (Boolean) vecOwner.elementAt (0)).booleanValue();
      
      Vector vecOther = agentProxy.GetFieldAsVector (Handler.DB_PARAM_TASKOTHER);
      if (vecOther != null)
        fNotifyOther = ( (Boolean) vecOther.elementAt (0)).booleanValue(); 
          
      /* get notification users */
      vecUsers = agentProxy.GetFieldAsVector (Handler.DB_PARAM_VALUES);

      // Each record is a Hashtable, which becomes a row of user name, mail, admin ID and group ID,
      // matching the table's two visible and two hidden columns.
      if (vecUsers != null)
      {
        // Iterate over properties and produce record hash
        for (int i = 0; i < vecUsers.size(); i++)
        {
          Hashtable record = (Hashtable) vecUsers.elementAt (i);
          Vector vecListRow = new Vector();

          Integer iAdminID = (Integer) record.get (Handler.DB_PARAM_ADMINID);
          Integer iGroupID = (Integer) record.get (Handler.DB_PARAM_GROUPID);
          String strUser = (String) record.get(Handler.DB_PARAM_USERNAME);
          String strUserMail = (String) record.get(Handler.DB_PARAM_USEREMAIL);

          vecListRow.add(strUser);
          vecListRow.add(strUserMail);
          // With fQueryID false, rows carry only name and mail. SaveAllParams reads elements 2 and
          // 3 of every row, so rows must include the IDs before a save.
          if (fQueryID == true)
          {
            vecListRow.add( iAdminID );
            vecListRow.add( iGroupID );
          }

          // Add entry to the list
          vecListUsers.add(vecListRow);
        }
      }
    }
  }

  // Saves parameters to master agent
  public void SaveAllParams()
  {
    AgentXmlProxy agentProxy = GetConsole().GetAgentProxy();
    Hashtable table_local = new Hashtable();
    
    // save notifications data
    table_local.put(Handler.DB_PARAM_TASKID, iTaskID);
    // Checkbox states are sent as 1 or 0. The widgets are read directly, not the cached fields.
    table_local.put(Handler.DB_PARAM_TASKCREATOR, ckbNotifyCreator.isSelected() ? 1 : 0);
    table_local.put(Handler.DB_PARAM_TASKOWNER, ckbNotifyOwner.isSelected() ? 1 : 0);
    table_local.put(Handler.DB_PARAM_TASKOTHER, ckbNotifyOther.isSelected() ? 1 : 0);
    table_local.put(Handler.DB_PARAM_DELETENOTIFICATION, ckbDeleteNotification.isSelected() ? 1 : 0);
    
    // The two radio buttons map to the fixed strings "_NOTIFY_STATUSCHANGES_" and
    // "_NOTIFY_ALLCHANGES_".
    if (radioNotifyStatus.isSelected())
      table_local.put(Handler.DB_PARAM_NOTIFICATIONTYPE, "_NOTIFY_STATUSCHANGES_");
    else
      table_local.put(Handler.DB_PARAM_NOTIFICATIONTYPE, "_NOTIFY_ALLCHANGES_");

    // The combo index selects the stored value from the parallel list, so index 0 sends "English".
    table_local.put(Handler.DB_PARAM_NOTIFICATIONLANGUAGE, vecLanguageValues.elementAt( cbLanguages.getSelectedIndex() ) ); 
    table_local.put(Handler.DB_PARAM_NOTIFICATIONMESSAGE, areaCustomMailMsg.getText() );       
    // If the request itself fails, the method returns without a message and the dirty flag stays
    // set, so leaving the pane asks to save again.
    if (!agentProxy.PerformAction(Handler.DB_ACTNAME_SETTASKNOTIFICATIONS, table_local))
      return;
    if (agentProxy.GetLatestResult() != 0)
    {
      // A nonzero result code is turned into a localized message key; result 12, for example,
      // looks up "_ERRORCODE_12_". The user list is not sent after this error.
      OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_" + agentProxy.GetLatestResult() + "_"), OptionPane.ERROR_MESSAGE);
      return;
    }

    // save user data
    Vector notificationUsers = new Vector();
    
    // Each table row is turned back into a record keyed by the same parameter names the query
    // reads, taking elements 0 to 3 in row order.
    for (int i = 0; i < vecListUsers.size(); i++)
    {
      Vector vecListRow = (Vector) vecListUsers.elementAt(i);
      
      Hashtable notificationUserRecord = new Hashtable();
      notificationUserRecord.put(Handler.DB_PARAM_USERNAME, vecListRow.elementAt(0));
      notificationUserRecord.put(Handler.DB_PARAM_USEREMAIL, vecListRow.elementAt(1));
      notificationUserRecord.put(Handler.DB_PARAM_ADMINID, vecListRow.elementAt(2));
      notificationUserRecord.put(Handler.DB_PARAM_GROUPID, vecListRow.elementAt(3));
      
      notificationUsers.add( notificationUserRecord );
    }
   
    // The same table is reused for the second request, so it must be cleared to drop the settings
    // sent above.
    table_local.clear();
    table_local.put(Handler.DB_PARAM_TASKID, iTaskID);
    // The whole current list is sent in one request, including users that were already stored.
    table_local.put(Handler.DB_PARAM_VALUES, notificationUsers);
    if (!agentProxy.PerformAction(Handler.DB_ACTNAME_SAVETASKNOTIFICATIONUSERS, table_local))
      return;
    if (agentProxy.GetLatestResult() != 0)
    {
      OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_" + agentProxy.GetLatestResult() + "_"), OptionPane.ERROR_MESSAGE);
      return;
    }
    
    // Reloading re-reads what the master now holds and shows it in the widgets; Reload also clears
    // the dirty flag.
    Reload();
    SetDirtyFlag( false );
  }

  public boolean GetDirtyFlag()
  {
    return fDirtyFlag;
  }

  public void SetDirtyFlag(boolean fChangeStatus)
  {
    fDirtyFlag = fChangeStatus;
  }

  /*---------------------------------------------*/
  /* Begin of Implements Advanced ConsolePane    */
  /*---------------------------------------------*/

  public Component GetWidget()
  {
    return scrollPane;
  }

  public JComponent GetMainPanel()
  {
    return panelTaskNotification;
  }

  public void PopulationChanged()
  {
  }

  public String GetOnlineHelpID()
  {
    return ("fpac_objects/objects_concept_task_notification");
  }

  public void SetLabelLocaleId(String strNewLocale)
  {
    strLabelLocaleId = strNewLocale;
  }

  public String getLabelLocaleId()
  {
    return (strLabelLocaleId);
  }

  /**
   * Answering anything but yes leaves both the edits and the dirty flag in place. Unsaved edits
   * are overwritten only by a later Reload.
   */
  public void PaneDeselected()
  {
    if (GetDirtyFlag())
    {
      if (OptionPane.ShowConfirmDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_CONFIRMATION_"), WidgetLocale.Lookup("_MESSAGEBOX_SAVEPARAMS_"), OptionPane.QUESTION_MESSAGE) == OptionPane.YES_OPTION)
        SaveAllParams();
    }
  }

  public void SetHeaderView(JPanel panelColHeaderViewNew)
  {
    scrollPane.setColumnHeaderView(panelColHeaderViewNew);
  }

  public void AddMouseListener(MouseInputAdapter mouseAdditionalPopupHandler)
  {
  }

  public void SaveAsCsv(String strFileName, String strTableName, boolean fIsFilter)
  {
  }

  public void SaveAsHtml(String strFileName, String strTableName, boolean fIsFilter)
  {
  }

  public void SaveAsXml(String strFileName, String strTableName, boolean fIsFilter)
  {
  }

  /**
   * Status bar cells 3, 4, 6, 7 and 8 get an empty string, and every other index gets null.
   */
  public Object GetStatusbarCellContent(int iCell)
  {
    switch (iCell)
    {
      case 3:
        return "";
      case 4:
        return "";
      case 6:
        return "";
      case 7:
        return "";
      case 8:
        return "";
      default:
        return null;
    }
  }

  public boolean CanEditSelection()
  {
    return false;
  }

  public boolean CanSaveView()
  {
    return false;
  }

  public boolean CanSearch()
  {
    return false;
  }

  public boolean CanCopySelection()
  {
    return false;
  }

  public boolean CanCutSelection()
  {
    return false;
  }

  public boolean CanPaste()
  {
    return false;
  }

  public int SetPageOfChild(String strChildLocateId, String strLabelLocatedId)
  {
    return 0;
  }

  // Creates the actions and puts them into a layer
  public Vector GetActionLayer(int iLayerID)
  {
    // Only the table and tree miscellaneous zones receive an action; any other zone gets an empty
    // vector, not null.
    Vector vecActions = new Vector();

    if (iLayerID == DynamicActions.ZONE_TABLE_MISC || iLayerID == DynamicActions.ZONE_JTREE_MISC)
    {
      // The save item carries the command "event_save", which actionPerformed matches as
      // EVENT_SAVE on this pane.
      ActionItem actItem = new ActionItem("_ACTION_SAVE_", "_TOOLTIP_SAVE_", "task/task_save.gif", "event_save", this, 1)
      {
        public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
        {
          // Save is enabled only for users with the task-manage capability, whatever the current
          // selection.
          if (!CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_TASKMANAGE))
            setEnabled(false);
          else
            setEnabled(true);
        }
      };
      vecActions.add(actItem);
    }
    return vecActions;
  }

  // Setup the listeners for the popup Menu
  public void SetupPopupListeners(MouseListener mlPopup)
  {
    scrollPane.addMouseListener(mlPopup);
  }

  /**
   * On first selection, DoInitialSetupIfNeeded loads the data. After that, the pane reloads on
   * selection only when the mail server check below succeeds.
   */
  public void PaneSelected()
  {
    DoInitialSetupIfNeeded();

    // check mail server and give out warning if appropriate
    while (true)
    {
      // The enclosing loop runs only once, since every path ends in break, so it acts as a block
      // that can be left early.
      MailMessage mmTestMail = new MailMessage();
      String strMailServer = SystemVariable.GetSysVar(Handler.DB_SYSVAR_GROUP_MAIL, Handler.DB_SYSVAR_MAIL_SERVER).toString();
      Integer iMailPort = new Integer(0);
      try
      {
        // Reading the port as an integer may throw. That path shows an error and skips both the
        // server check and the reload.
        iMailPort = SystemVariable.GetSysVar(Handler.DB_SYSVAR_GROUP_MAIL, Handler.DB_SYSVAR_MAIL_PORT).toInteger();
      }
      catch (Exception e)
      {
        // Users who may manage system variables get the mail error handler; everyone else gets a
        // plain error dialog.
        if (CheckCapabilitiesRights.CheckCapability(console, Handler.DB_CAPABILITY_SYSTEMVARIABLEMANAGE))
          mmTestMail.MailErrorMessage(strMailServer, true, console);
        else
          OptionPane.ShowMessageDialog(console, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_MESSAGEBOX_MAILSERVERNOTCONTACTABLE_"), OptionPane.ERROR_MESSAGE);
        break;
      }
      // A reachable server reloads the pane, which also discards any unsaved edits and clears the
      // dirty flag.
      if (mmTestMail.CheckMailServer(strMailServer, iMailPort) == true)
      {
        Reload();
        break;
      }
      // An unreachable server is reported only to users who may manage system variables; others
      // see no message and the data is not reloaded.
      if (CheckCapabilitiesRights.CheckCapability(console, Handler.DB_CAPABILITY_SYSTEMVARIABLEMANAGE))
      {
        mmTestMail.MailErrorMessage(strMailServer, true, console);
      }
      break;
    }
  }

  public void PropertiesInvoked()
  {
  }

  public boolean IsAutoRefresh()
  {
    return false;
  }

  /*---------------------------------------------*/
  /* End of Implements Advanced ConsolePane      */
  /*---------------------------------------------*/

  public void DoInitialSetupIfNeeded()
  {
    // The flag is set after the reload, so the load runs only once until InvalidateData clears the
    // flag again.
    if (fInitialSetupDone == false)
    {
      startReloadAsync();
      fInitialSetupDone = true;
    }
  }

  public void startReloadAsync()
  {
    // Reload runs on the calling thread here.
    Reload();
  }

  public void InvalidateData()
  {
    // Clearing the flag makes the next PaneSelected load the data again.
    fInitialSetupDone = false;
  }

  public ConsoleNodeServices GetConsole()
  {
    return console;
  }

  private boolean fInitialSetupDone = false;
  /**
   * Raw user records from the last successful query; only QueryMasterForParams uses them.
   */
  private Vector vecUsers;
  private Vector vecLanguageValues = new Vector();
  /**
   * Rows of name, mail, admin ID and group ID. This is the single model shared by the query, the
   * table, the add and delete actions and the save.
   */
  private Vector vecListUsers = new Vector();
  /**
   * These strings stay empty until the master returns them; an empty type selects "all changes",
   * and an empty language selects index 0.
   */
  private String strNotificationType = "";
  private String strNotificationLanguage = "";
  private String strNotificationMessage = "";
  private Integer iTaskID;
  /**
   * These defaults apply when the master's reply leaves a flag out.
   */
  private boolean fNotifyOwner = true;
  private boolean fNotifyCreator = true;
  private boolean fNotifyOther = false;
  private boolean fDeleteNotification;
  private boolean fDirtyFlag = false;

  private JScrollPane scrollPane = new JScrollPane();
  private JPanel panelTaskNotification;
  private ConsolePaneDataTable panelUsers;
  private JRadioButton radioNotifyAll;
  private JRadioButton radioNotifyStatus;
  private JTextArea areaCustomMailMsg;
  private ButtonGroup radioGroup;
  private JComboBox cbLanguages;
  private JCheckBox ckbDeleteNotification;
  private JCheckBox ckbNotifyCreator;
  private JCheckBox ckbNotifyOwner;
  private JCheckBox ckbNotifyOther;
  private JButton buttonAddUser;
  private JButton buttonDeleteUser;

  private ConsoleNode CurrentNode;
  private ConsoleNodeServices console;
  private String strLabelLocaleId;
  Font DefaultFontPB;
  /**
   * The popup is created again for every add-user action.
   */
  private TaskSelectAdminAddressPopup selectUserPopup;

  public static final String EVENT_ADDUSER = "event_adduser";
  public static final String EVENT_DELETEUSER = "event_deleteuser";
  public static final String EVENT_CHK_NOTIFYOTHER = "event_chk_notifyother";
  public static final String EVENT_SAVE = "event_save";  
  public static final String EVENT_ONCHANGE = "event_onchange";

  /**
   * The first test is a separate if, and the rest form an else-if chain. Each command string
   * matches only one branch, so at most one branch runs per event.
   */
  public void actionPerformed(ActionEvent actev)
  {
    if (actev.getActionCommand().equals(EVENT_ADDUSER))
    {
      Vector result = new Vector();
      // The result vector is read as soon as setVisible returns. It is read as admin ID, group ID,
      // user name and mail, then reordered into the row layout.
      selectUserPopup = new TaskSelectAdminAddressPopup(GetConsole(), result);
      selectUserPopup.setVisible(true);

      // An empty result adds nothing. Existing rows are not checked, so choosing the same user
      // twice adds two rows.
      if (result.size() > 0)
      {
        Integer iAdminID = (Integer) result.elementAt(0);
        Integer iGroupID = (Integer) result.elementAt(1);
        String strUser = (String) result.elementAt(2);
        String strUserMail = (String) result.elementAt(3);

        Vector vecListRow = new Vector();

        vecListRow.add(strUser);
        vecListRow.add(strUserMail);          
        vecListRow.add( iAdminID );
        vecListRow.add( iGroupID );

        // Add entry to the list
        vecListUsers.add(vecListRow);

        panelUsers.Reload();
        SetDirtyFlag( true );
      }
    }

    if (actev.getActionCommand().equals(EVENT_DELETEUSER))
    { 
      int iCountRows = 0;
      int iRowID = 0;
      // The selected row indexes are used directly as positions in vecListUsers, which the table
      // mirrors row for row.
      Vector vecSelectedRows = panelUsers.GetSelectedRows();
      iCountRows = panelUsers.GetSelectedRowCount();
      
      if (iCountRows > 0)
      {           
        // each removal shifts the following rows up by one
        for (int i = 0; i < iCountRows; i++)
        {
          // Each removal shifts later rows up by one, so the loop index is subtracted. With rows 1
          // and 3 selected, it removes row 1, then row 2, which was row 3 before.
          iRowID = ((Integer)vecSelectedRows.elementAt(i)).intValue() - i;
          Vector vecListRow = (Vector) vecListUsers.elementAt( iRowID );
          vecListUsers.remove( vecListRow );
        }

        panelUsers.Reload();
        SetDirtyFlag( true );
      }
    }
    // Toggled the "notify other users" checkbox, enables or disables the user list
    else if (actev.getActionCommand().equals(EVENT_CHK_NOTIFYOTHER))
    {
      if (ckbNotifyOther.isSelected() )
      {
        buttonAddUser.setEnabled( true );
        // The delete button is disabled in both cases because no row is selected once the list is
        // toggled; a new selection re-enables it.
        buttonDeleteUser.setEnabled( false );
        panelUsers.SetEnabled( true );
        fNotifyOther = true;
      }
      else
      {
        buttonAddUser.setEnabled( false );
        buttonDeleteUser.setEnabled( false );
        panelUsers.SetEnabled( false );
        fNotifyOther = false;
      }
      SetDirtyFlag( true );
    }
    else if (actev.getActionCommand().equals(EVENT_SAVE))
    {
      // save all notification parameters
      SaveAllParams();
    }    
    else if (actev.getActionCommand().equals(EVENT_ONCHANGE))
    {
      // Radio buttons, the language combo and the checkboxes only mark the pane dirty here; their
      // values are read at save time.
      SetDirtyFlag( true );
    }
  }
}

/*
 * Presents the directory server related to a user group or administrator group and lets an
 * operator assign, unassign and synchronise it and edit its schedule. FinishInitialisation builds
 * a sorting table whose Reload asks the agent for the parent's related objects and fills one row
 * of six visible and four hidden columns. The table's context actions carry event strings that
 * actionPerformed dispatches, and each branch checks write access first. Manual synchronisation
 * runs on a worker thread that writes the shared fields iSynchroError, iInformation, vecResult and
 * vecObjects, then posts a Swing task to show the outcome; if the node is no longer selected, it
 * sets fPopupToDisplay so NodeSelected can report the error later. Error codes become text through
 * locale keys of the form _ERRORCODE_<n>_, e.g. code 12 gives _ERRORCODE_12_.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.DataColumn;
import com.velrania.console.datatable.DataTableSorting;
import com.velrania.console.popup.DirectoryServerAssignPopup;
import com.velrania.console.popup.DirectoryServerBrowserPopup;
import com.velrania.console.popup.DirectoryServerSynchroPopup;
import com.velrania.console.popup.SchedulePopup;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.DateTools;
import com.velrania.console.utils.DynamicActions;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.ObjectTools;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.ScheduleTools;
import com.velrania.console.utils.WidgetLocale;

import java.awt.event.ActionEvent;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

public class AssignedDirectoryServerCN
    extends ConsoleNode 
{
                       
   /**
    * Stores the parent group's name, type, id and relation name; every agent request and access
    * check below is built from these four values, which nothing here changes after construction.
    */
   public AssignedDirectoryServerCN(ConsoleNodeServices cns, String strParent, String strParentType, String strRelation, Integer iParentId)
   {
      super(WidgetLocale.Lookup("_NODENAME_DIRECTORYSERVER_"), cns, false);
      
      this.strParent     = strParent;
      this.strParentType = strParentType;
      this.iParentId     = iParentId;
      this.strRelation   = strRelation;
      
   }
    
   protected boolean CanDestroyNode () 
   {
      return false; 
   }
   
   public String GetOnlineHelpID()
   {
      return "fpac_objects/objects_topic_dynpop_directory_server";
   }
   
   /**
    * Reports a synchronisation error that the worker thread deferred because another node was
    * selected. The flag is cleared first so the message appears once, and iSynchroError is reset
    * on every selection whether or not a message was shown. A deferred information code or a
    * successful result is not shown here, since only iSynchroError is tested.
    */
   public java.awt.Component NodeSelected() 
   {
      if (fPopupToDisplay)
      {
         fPopupToDisplay = false; 
         
         if (iSynchroError != 0) // Error detected during synchro
         {
            OptionPane.ShowMessageDialog (GetConsole (),
               WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
               WidgetLocale.Lookup("_ERRORCODE_" + iSynchroError + "_"),
               JOptionPane.ERROR_MESSAGE); 
         }
      }
      
      iSynchroError = 0;
      
      return (super.NodeSelected());
   }

   /**
    * Sets the action labels from the parent type, then builds the table with its overridden
    * behaviour, adds columns in the same order Reload fills a row, and adds the table as a pane.
    * It must run before any reload or action, since tableServers and the columns are created here.
    */
   public void FinishInitialisation() 
   {
      // Lets the anonymous table and action-item classes below hand the node itself to ActionItem;
      // inside them, this would be the anonymous object instead.
      final AssignedDirectoryServerCN This = this;
      
      // ******************************************************
      // Creation of the assigned servers list
      // ******************************************************
      if (strParentType.equals(Handler.OBJECTTYPE_USERGROUP))
      {
         // A user group gets these keys and an administrator group gets the next set; any other
         // parent type keeps the device-group keys from the field initialisers. equals is called
         // on strParentType, so it must not be null.
         strAssignAction = "_ACTION_ASSIGNSERVER_USERGROUP_";   
         strAssignToolTip = "_TOOLTIP_ASSIGNSERVER_USERGROUP_";
         strUnassignAction = "_ACTION_UNASSIGNSERVER_USERGROUP_";
         strUnassignToolTip = "_TOOLTIP_UNASSIGNSERVER_USERGROUP_";
      }
      else if (strParentType.equals(Handler.OBJECTTYPE_ADMINISTRATOR_GROUP)) 
      {
         strAssignAction = "_ACTION_ASSIGNSERVER_ADMINGROUP_";   
         strAssignToolTip = "_TOOLTIP_ASSIGNSERVER_ADMINGROUP_";
         strUnassignAction = "_ACTION_UNASSIGNSERVER_ADMINGROUP_";
         strUnassignToolTip = "_TOOLTIP_UNASSIGNSERVER_ADMINGROUP_";
      }
      
      // **************************************
      // Creation of the assigned servers table
      tableServers = new DataTableSorting (null, GetConsole(), "PersistencyGroupAssigned", true)
         { 
               // Context actions are built only for the ZONE_TABLE_MISC zone; any other index
               // returns an empty vector, so those zones offer no actions.
               public Vector GetActionLayer (int iRowIndex)
               {
                  Vector vecAction = new Vector();

                  if (iRowIndex == DynamicActions.ZONE_TABLE_MISC) // context menu
                  {
                     vecAction.add (new ActionItem (strUnassignAction, 
                                                    strUnassignToolTip, 
                                                    "menus/unlink.png",
                                                    EVENT_UNASSIGN_SERVER, This,  3));
                                                    
                     // The action button for the assigned device group is disabled if one directory server is already assigned                                               
                     vecAction.add (new ActionItem (strAssignAction, 
                                                    strAssignToolTip, 
                                                    "menus/link.png",
                                                    EVENT_ASSIGN_SERVER, This,  1)
                     {
                        // The selection arguments are ignored and only the row count decides, e.g.
                        // 0 rows enables the item and 1 row disables it.
                        public void SetEnabledAccordingToSelection (ListSelectionModel selModel, int iSelectedIndex, int cItemSelected) 
                        {
                           setEnabled (false);
                           if (tableServers.GetRowCount() == 0)
                              setEnabled (true);
                        }
                     });
                     
                     // The synchronisation action uses the same keys for every parent type, unlike
                     // assign and unassign.
                     vecAction.add (new ActionItem ("_ACTION_SYNCHRO_", 
                                                    "_TOOLTIP_SYNCHRO_", 
                                                    "directory_servers/sync.gif",
                                                    EVENT_SYNCHRO, This,  3));
                  } 
                  return (vecAction);
               }
               
               // Clears the table, then, if the operator holds the directory-server read
               // capability, fetches the objects related to the parent through strRelation and
               // inserts one row from the first returned entry. The base Reload runs on both
               // paths, so the refresh completes even when reading is refused and the table is
               // left empty.
               public void Reload()
               {   
                  // **************************************
                  // Extraction of the assigned directory server
                  AgentXmlProxy axpProxy = GetConsole().GetAgentProxy();
                       
                  IsReload = true;
                     
                  // Rows are removed before the capability check, so an operator without read
                  // rights sees an empty table rather than rows left from an earlier load.
                  RemoveAllRows();
                     
                  // First of all, we check whether the operator is allowed to read the directory servers
                  if (!CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_DIRSERVERREAD))
                  {
                     super.Reload();
                     return;
                  }
                    
                  // The parent is named by type and id plus the relation name; the agent returns
                  // the matching objects under DB_PARAM_VALUES.
                  Hashtable hashtParams = new Hashtable();
                        
                  hashtParams.put (Handler.DB_PARAM_OBJECTTYPE, strParentType);
                  hashtParams.put (Handler.DB_PARAM_OBJECTID, iParentId);
                  hashtParams.put (Handler.DB_PARAM_RELNAME, strRelation);
                     
                  // If the request fails, no row is added and the table stays empty.
                  if (axpProxy.PerformAction (Handler.DB_ACTNAME_OBJECT_GETRELATEOBJECTS, hashtParams))
                  {
                      Vector vecDirectoryServer = axpProxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
                                       
                      if (vecDirectoryServer != null)
                      {
                         // -------------------------------------------------------------------------//
                         // There can only be one directory server assigned to a group (user or admin) //
                         // ---------------------------------------------------------------------    //
                         server = (Hashtable)vecDirectoryServer.elementAt(0);
                         
                         // The entry just read is kept in the field server, which
                         // PropertiesInvoked later reads for the object class and for building the
                         // assign popup.
                         String strObjectName      = (String)server.get(Handler.DB_PARAM_OBJECTNAME);
                         Integer iDirServerId      = (Integer)server.get(Handler.DB_PARAM_OBJECTID);
                         String  strGroupEntryDN   = (String)server.get(Handler.DB_PARAM_GROUPENTRYDN);
                         Integer iScheduleId       = (Integer)server.get(Handler.DB_PARAM_SCHEDULEID);
                         Hashtable hashtAttributes = (Hashtable)server.get(Handler.DB_PARAM_OBJATTRS);
                         Vector vecScheduleWording = null;
                         
                         // Period vectors are initialised before each translation;
                         // TranslateSchedule turns the schedule attributes into a vector whose
                         // first three strings fill the activation, schedule and termination
                         // columns.
                         ScheduleTools.InitPeriodVectors();
                         vecScheduleWording = ScheduleTools.TranslateSchedule(hashtAttributes, GetConsole());
                    
                         // Values go in column order: name, entry DN, modify time, three schedule
                         // strings, then the hidden server id, small icon path, assignment id and
                         // schedule id. Reordering the AddColumn calls in FinishInitialisation
                         // requires reordering these adds.
                         Vector recordToInsert = new Vector();
                   
                         recordToInsert.add (strObjectName);
                         recordToInsert.add (strGroupEntryDN);
                         // The server's modify time, formatted for the console by DateTools, fills
                         // the last-synchronisation column.
                         recordToInsert.add (DateTools.FormatAs((String)server.get(Handler.DB_PARAM_MODIFYTIME), GetConsole()));
                        
                         recordToInsert.add ((String)vecScheduleWording.elementAt(0));
                         recordToInsert.add ((String)vecScheduleWording.elementAt(1));
                         recordToInsert.add ((String)vecScheduleWording.elementAt(2));
                   
                         recordToInsert.add (iDirServerId);
                         recordToInsert.add ((String)server.get(Handler.DB_PARAM_OBJECTSMALLICON));
                         recordToInsert.add((Integer)server.get(Handler.DB_PARAM_ASSIGNID));
                         recordToInsert.add(iScheduleId);
                   
                         AddRow (recordToInsert);
                      }
                  }
                  IsReload = false;
                  super.Reload();   
               }
               
               // Reads the hidden id column, so a row's object id is the directory server id.
               public Integer GetRowObjectId(int iRow)
               {
                  return ((Integer)serversIdColumn.GetAt(iRow));
               }

               // Every row is reported as a directory server, matching GetObjectType.
               public String GetRowObjectType(int iRow)
               {
                  return Handler.OBJECTTYPE_DIRECTORYSERVER;    
               }
               
               // Destroying rows is refused; cut, copy and paste are refused below as well.
               public boolean CanDestroySelection ()
               {
                  return false;
               }
    
               // The schedule id is read from row 0, the only row Reload ever creates; a schedule
               // id of 0 makes this false even with one row selected.
               public boolean CanEditSelection ()
               {
                  // the operator must have write access on the group's directory servers, a single row must be selected and the assignment must have a schedule
                  if ((ObjectTools.CheckAdminAccess (iParentId, 
                                                    strParentType,
                                                    GetConsole(),
                                                    new Integer(0),
                                                    Handler.OBJECTTYPE_DIRECTORYSERVER,
                                                    Handler.CAPOPERATION_WRITE)) && 
                                                    (GetSelectedRows().size() == 1) && ((Integer)scheduleIdColumn.GetAt(0)).intValue() != 0)    
                  {
                     return true;
                  }
                  return false;
               }
               // Opens the schedule popup for row 0's schedule id. For a parent that is not a user
               // group, it first builds a DirectoryServerAssignPopup from the last loaded server
               // and adds its panel as a tab. Because strParentType is fixed, serverPopup is
               // assigned only on nodes whose parent is not a user group and stays null on
               // user-group nodes, which is why the code below tests it.
               public void PropertiesInvoked() 
               {
                  // Edition of the directory server assignment schedule
                  GetSelectedRows();
                  String strAssociationName  = (String)server.get(Handler.DB_PARAM_OBJECTCLASS);
                  // Display of a popup containing the schedule of the assigned directory server 
                             
                  // First of all we retreive the assigned directory server properties
                  if (!strParentType.equals(Handler.OBJECTTYPE_USERGROUP))
                  {
                     serverPopup  = new DirectoryServerAssignPopup(GetConsole(), iParentId, strParentType, server, false);
                  }
                  
                  SchedulePopup schedPopup = new SchedulePopup((Integer)scheduleIdColumn.GetAt(0), Handler.OBJECTTYPE_SCHEDULERENTRY, true, GetConsole(), true)
                  {
                     // Validates the properties tab, when present, before anything else. It then
                     // saves through the base OkClicked only if the schedule popup reports a
                     // modification; otherwise it just closes the window.
                     protected void OkClicked ()
                     {
                        if(serverPopup!=null)
                           serverPopup.Valid();
                        
                        if (IsModificationNeeded())
                        {
                           super.OkClicked();
                        }
                        else                     
                           CloseWindow();       
                     }
                  
                  };
                  
                  if(serverPopup!=null)
                     schedPopup.AddTab(serverPopup.GetPanel(),"_WINTITLE_PROPERTIES_POPUP_", 0);
                     
                  schedPopup.setVisible(true);
               }
               
               public boolean CanCutSelection ()    { return false; }
               
               public boolean CanCopySelection ()   { return false; }
               
               public boolean CanPaste ()           { return false; }
               
               // The icon comes from the path stored in the hidden icon column for that row.
               public ImageIcon GetRowIcon (int iRow)
               {
                  return (IconTable.LoadImageIcon( (String)serversIconColumn.GetAt (iRow)));   
               }
            };
 
      // Creation of the columns
      serversNamesColumn = tableServers.AddColumn(WidgetLocale.Lookup("_COLNAME_DIRECTORYSERVER_"));
      // this column shows the group entry DN of the assignment
      serversEntryDNColumn = tableServers.AddColumn(WidgetLocale.Lookup("_COLNAME_DIRSERVERENTRY_")); 
      // These three columns have no field and are addressed only by position; Reload fills them by
      // index in this same order.
      tableServers.AddColumn(WidgetLocale.Lookup("_COLNAME_LASTSYNCHRO_")); 
      tableServers.AddColumn(WidgetLocale.Lookup("_COLNAME_ACTIVATION_"));
      scheduleColumn = tableServers.AddColumn(WidgetLocale.Lookup("_COLNAME_SCHEDULE_"));
      tableServers.AddColumn(WidgetLocale.Lookup("_COLNAME_TERMINATION_"));
      
      // Creation of hidden columns
      serversIdColumn = tableServers.AddHiddenColumn("");
      // The hidden columns hold values the table does not display: the server id for
      // GetRowObjectId and the action handlers, the icon path for GetRowIcon, the assignment id,
      // and the schedule id used for editing.
      serversIconColumn = tableServers.AddHiddenColumn("");
      
      assignIdColumn = tableServers.AddHiddenColumn("");
       
      scheduleIdColumn = tableServers.AddHiddenColumn("");
      
      // The table becomes the node's visible content under the directory-server tab key.
      AddPane(tableServers, "_TABNAME_DIRECTORYSERVER_");
   }
   
   /**
    * Access is checked against the specific server id here, while the callers check with id 0
    * first. A non-zero result from DestroyRelation is shown to the operator as an error message.
    */
   private void UnAssignedServer (int iRowIndex)
   {
      //retreive the selected directory server id
      Integer iServerId = (Integer)serversIdColumn.GetAt(iRowIndex);
      
      // First of all we have to check the admin access rights
      if(ObjectTools.CheckAdminAccess(iParentId, 
                                      strParentType,
                                      GetConsole(),
                                      iServerId,
                                      Handler.OBJECTTYPE_DIRECTORYSERVER,
                                      Handler.CAPOPERATION_WRITE))
      {
         // A non-zero return is treated as failure and mapped to an _ERRORCODE_ key; 0 means the
         // relation through strRelation was removed.
         int iErrorCode = ObjectTools.DestroyRelation (iServerId, 
                                                       Handler.OBJECTTYPE_DIRECTORYSERVER, 
                                                       strParentType, 
                                                       iParentId, 
                                                       strRelation, 
                                                       GetConsole());
         if (iErrorCode != 0)
            OptionPane.ShowMessageDialog (GetConsole (),
                                          WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                                          WidgetLocale.Lookup("_ERRORCODE_" + iErrorCode + "_"),
                                          JOptionPane.ERROR_MESSAGE);
      }
      else
      {
         // A refusal for this specific server shows the same code-12 message the callers use for
         // their id-0 check.
         OptionPane.ShowMessageDialog (GetConsole (),
                                      WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                                      WidgetLocale.Lookup("_ERRORCODE_12_"),
                                      JOptionPane.ERROR_MESSAGE);
      }
   }
   
   /**
    * Dispatches on the action command set by GetActionLayer. Each of the three branches first
    * checks write access on directory servers for the parent, using id 0, and shows code 12 if
    * access is refused. Any other command goes to the base class.
    */
   public void actionPerformed (ActionEvent event) 
   {
      // This proxy serves the assign branch only; the manual synchronisation thread obtains its
      // own proxy.
      AgentXmlProxy axpProxy = GetConsole().GetAgentProxy();
      Hashtable hashtParam;
      
      if (event.getActionCommand().equals(EVENT_ASSIGN_SERVER))
      {
         // First of all we have to check the admin access rights
         if (!ObjectTools.CheckAdminAccess(iParentId,
                                           strParentType,
                                           GetConsole(),
                                           new Integer(0),
                                           Handler.OBJECTTYPE_DIRECTORYSERVER,
                                           Handler.CAPOPERATION_WRITE))
         {
            OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_12_"), JOptionPane.ERROR_MESSAGE);
            return;
         }
         
         // ask the agent whether the group is already populated;
         // a non-zero code is shown and stops the assignment
         hashtParam = new Hashtable();
         hashtParam.put(Handler.DB_PARAM_OBJECTTYPEGROUP,strParentType);
         hashtParam.put(Handler.DB_PARAM_OBJECTID,iParentId);
         hashtParam.put(Handler.DB_PARAM_OBJECTTYPE,Handler.OBJECTTYPE_DIRECTORYSERVER);
         // If the request itself fails, the check is skipped and the browser popup still opens.
         if(axpProxy.PerformAction(Handler.DB_ACTNAME_GROUP_ISALREADYPOPULATED,hashtParam))
         {
            int iReturnCode = axpProxy.GetLatestResult();
            if (iReturnCode != 0)
            {
               // A non-zero code here is shown as information, not as an error.
               OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_INFORMATION_"), WidgetLocale.Lookup("_ERRORCODE_" + iReturnCode + "_"), JOptionPane.INFORMATION_MESSAGE);
               return;
            }
         }
         
         // Display the browser popup to select the directory server to assign
         new DirectoryServerBrowserPopup(iParentId, strParent, strParentType, strRelation, GetConsole()).setVisible(true);
         
         // The synchronisation offer appears only if the table holds exactly one row when the
         // browser popup's setVisible returns. With an empty table nothing more happens; with one
         // row, the server id is taken from row 0.
         if ((tableServers.GetRowCount() == 1) && (OptionPane.ShowConfirmDialog (GetConsole(),
                                                   WidgetLocale.Lookup("_MESSAGEBOXTITLE_CONFIRMATION_"),
                                                   WidgetLocale.Lookup("_MESSAGEBOX_DIRSERVER_SYNCHRONISATION_"),
                                                   JOptionPane.QUESTION_MESSAGE) == OptionPane.YES_OPTION))
         
         {
            // Start the batch synchronisation if the administrator clicked on the Yes button
            hashtParam = new Hashtable();
            // The synchronise request identifies the group by id and type and the server by its
            // id.
            hashtParam.put(Handler.DB_PARAM_GROUPID, iParentId);
            hashtParam.put(Handler.DB_PARAM_OBJECTID, (Integer)serversIdColumn.GetAt(0));
            hashtParam.put(Handler.DB_PARAM_GROUPTYPE, strParentType);

            // This synchronisation runs on the calling thread, unlike the EVENT_SYNCHRO branch,
            // which uses a worker thread.
            if (axpProxy.PerformAction(Handler.DB_ACTNAME_DIRSERVER_SYNCHRONISE, hashtParam))
            {
               int iSynchronisationErrorCode = axpProxy.GetLatestResult();
                      
               if (iSynchronisationErrorCode != 0)
               {
                  OptionPane.ShowMessageDialog (GetConsole (),
                                                WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                                                WidgetLocale.Lookup("_ERRORCODE_" + iSynchronisationErrorCode + "_"),
                                                JOptionPane.ERROR_MESSAGE);
                  return;
               }
               
               // An information code may be returned instead of the synchronised objects
               vecResult = axpProxy.GetFieldAsVector(Handler.DB_PARAM_RESULT);
               
               if (vecResult != null)
               {
                  // Only the first element of the result vector is read, as the information code;
                  // e.g. a vector holding 5 shows _ERRORCODE_5_.
                  int iInformation = ((Integer)vecResult.elementAt(0)).intValue();
                  
                  OptionPane.ShowMessageDialog (GetConsole (),
                                                WidgetLocale.Lookup("_MESSAGEBOXTITLE_INFORMATION_"),
                                                WidgetLocale.Lookup("_ERRORCODE_" + iInformation + "_"),
                                                JOptionPane.INFORMATION_MESSAGE);
                  return;
               }
               
               // With no result vector, the synchronised objects are read and passed to the
               // synchronisation popup.
               vecObjects = axpProxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);

               DirectoryServerSynchroPopup synchroPopup = new DirectoryServerSynchroPopup(iParentId, 
                                                                                          strParentType, 
                                                                                          (Integer)serversIdColumn.GetAt(0), 
                                                                                          GetConsole(), 
                                                                                          vecObjects);
               synchroPopup.show();
            }
         }
      }
      else if (event.getActionCommand().equals(EVENT_UNASSIGN_SERVER))
      {
         // First of all we have to check the admin access rights
         if (!ObjectTools.CheckAdminAccess (iParentId,
                                           strParentType,
                                           GetConsole(),
                                           new Integer(0),
                                           Handler.OBJECTTYPE_DIRECTORYSERVER,
                                           Handler.CAPOPERATION_WRITE))
         {
            OptionPane.ShowMessageDialog (GetConsole (),
                                          WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                                          WidgetLocale.Lookup("_ERRORCODE_12_"),
                                          JOptionPane.ERROR_MESSAGE);
            return;
         }
         
         // Unassign the directory server (the assignation is based on the type and the Id of the group !!!)
         UnAssignedServer(0);
         // The table is reloaded after every unassign attempt, whether or not it succeeded, so it
         // matches the agent's current relations.
         tableServers.Reload();
      } 
      else if (event.getActionCommand().equals(EVENT_SYNCHRO))
      {
         // First of all we have to check the admin access rights
         if (!ObjectTools.CheckAdminAccess (iParentId,
                                           strParentType,
                                           GetConsole(),
                                           new Integer(0),
                                           Handler.OBJECTTYPE_DIRECTORYSERVER,
                                           Handler.CAPOPERATION_WRITE))
         {
            OptionPane.ShowMessageDialog (GetConsole (),
                                          WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                                          WidgetLocale.Lookup("_ERRORCODE_12_"),
                                          JOptionPane.ERROR_MESSAGE);
            return;
         }
         
         // Only an explicit NO answer cancels; any other return value from the dialog lets the
         // synchronisation proceed.
         if (OptionPane.ShowConfirmDialog (GetConsole (),
                                           WidgetLocale.Lookup("_MESSAGEBOXTITLE_CONFIRM_"),
                                           WidgetLocale.Lookup("_MESSAGEBOX_MANUALSYNCHRONISATION_"),
                                           JOptionPane.QUESTION_MESSAGE) == OptionPane.NO_OPTION)
            return;
                              
         // Start the synchronisation
         final AssignedDirectoryServerCN This = this;

         // Both codes are zeroed before the worker starts, so a zero afterwards means the thread
         // stored no error or information.
         iInformation = 0;
         iSynchroError = 0;   
         
         // The worker makes the agent call off the event thread, stores the outcome in the shared
         // fields, then hands display back to the event thread.
         Runnable rRun = new Runnable() 
         {
            public void run() 
            {
               Hashtable hashtParam = new Hashtable();
            
               hashtParam.put(Handler.DB_PARAM_GROUPID, iParentId);
               hashtParam.put(Handler.DB_PARAM_OBJECTID, (Integer)serversIdColumn.GetAt(0));
               hashtParam.put(Handler.DB_PARAM_GROUPTYPE, strParentType);
                  
               // The worker takes its own proxy from GetAgentProxy(true, false) instead of reusing
               // the one fetched at the top of actionPerformed.
               AgentXmlProxy axpProxy = GetConsole().GetAgentProxy(true, false);
               
               if (axpProxy.PerformAction (Handler.DB_ACTNAME_DIRSERVER_SYNCHRONISE, hashtParam))
               {
                  // Fields are written only when PerformAction succeeds; a failed call leaves both
                  // codes at the zero set before the thread started.
                  iSynchroError = axpProxy.GetLatestResult();
                  if (iSynchroError == 0) 
                  {
                     vecResult = axpProxy.GetFieldAsVector(Handler.DB_PARAM_RESULT);
                     
                     // A result vector carries an information code in place of objects; without
                     // one, the synchronised objects are kept for the popup.
                     if (vecResult != null)
                        iInformation = ((Integer)vecResult.elementAt(0)).intValue();
                     else
                        vecObjects = axpProxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
                  }
               }//if PerformAction
               
               // Runs on the Swing event thread through invokeLater. If this node is still the
               // console's selected node, it shows the error, else the information, else the
               // synchronisation popup, stopping at the first that applies. Otherwise it only
               // raises fPopupToDisplay for NodeSelected.
               class DisplayResults implements Runnable 
               {    
                  public DisplayResults() 
                  {
                  }
         
                  public void run() 
                  {
                     if (GetConsole().GetSelectedConsoleNode() == This)
                     {
                        if (iSynchroError != 0) // Error detected during synchro
                        {
                           OptionPane.ShowMessageDialog (GetConsole(),
                                                         WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                                                         WidgetLocale.Lookup("_ERRORCODE_" + iSynchroError + "_"),
                                                         JOptionPane.ERROR_MESSAGE); 
                           return;                 
                        }
            
                        if (iInformation != 0) // Info message
                        {
                           OptionPane.ShowMessageDialog (GetConsole(),
                                                         WidgetLocale.Lookup("_MESSAGEBOXTITLE_INFORMATION_"),
                                                         WidgetLocale.Lookup("_ERRORCODE_" + iInformation + "_"),
                                                         JOptionPane.INFORMATION_MESSAGE); 
                           return;                 
                        }
                        
                        DirectoryServerSynchroPopup synchroPopup = new DirectoryServerSynchroPopup(iParentId, 
                                                                                           strParentType, 
                                                                                           (Integer)serversIdColumn.GetAt(0), 
                                                                                           GetConsole(), 
                                                                                           vecObjects); 
                        synchroPopup.show();
                     }//if
                     else
                     {
                        fPopupToDisplay = true;
                     }
                     
                  }//run
               }//DisplayResults
            
               // Needed to update the display
               SwingUtilities.invokeLater (new DisplayResults());
               
            }//run
         };//Runnable
         
         // Each manual synchronisation starts a new thread, and actionPerformed returns without
         // waiting for it.
         Thread thrThread = new Thread (rRun);        // create a new thread
         thrThread.start ();
      }   
      else
         super.actionPerformed (event);
   }
   
   /**
    * Same object type that GetRowObjectType reports for every row.
    */
   public String GetObjectType() 
   { 
      return Handler.OBJECTTYPE_DIRECTORYSERVER; 
   }  
   
   protected boolean CanEditNode()
   {
      return false;
   }   

   // Needed for any assignation     
   private String strParent;
   private String strParentType;
   private String strRelation;
   /**
    * Parent identity used as the group side of every relation, access check and synchronisation
    * request.
    */
   private Integer iParentId;
   // info relative to the currently selected directory server
   private Hashtable server = new Hashtable();
   /**
    * Written by the synchronisation code, including the worker thread, and read on the event
    * thread by DisplayResults and NodeSelected.
    */
   private int iSynchroError = 0;
   private int iInformation = 0;
   /**
    * Objects returned by the last synchronisation, handed to DirectoryServerSynchroPopup.
    */
   private Vector vecObjects;
   /**
    * Result vector from the last synchronisation; when present, its first element is an
    * information code.
    */
   private Vector vecResult;
   // Needed to know if there is a pending popup to display
   private boolean fPopupToDisplay = false;
   
   // Labels of the assign/unassign actions, depending on the parent group type
   private String strAssignAction    = "_ACTION_ASSIGNSERVER_DEVICEGROUP_"; 
   /**
    * These device-group defaults stay in place unless FinishInitialisation finds a user-group or
    * administrator-group parent.
    */
   private String strAssignToolTip   = "_TOOLTIP_ASSIGNSERVER_DEVICEGROUP_";
   private String strUnassignAction  = "_ACTION_UNASSIGNSERVER_DEVICEGROUP_";
   private String strUnassignToolTip = "_TOOLTIP_UNASSIGNSERVER_DEVICEGROUP_";
   
   // Table containing the assigned servers for the selected device/user group
   private DataTableSorting tableServers;
   
   // Columns needed to create the entries in the tables
   private DataColumn serversNamesColumn;
   private DataColumn serversEntryDNColumn;
   private DataColumn scheduleColumn;
   /**
    * The action handlers and synchronisation requests read the server id from this column at row
    * 0.
    */
   private DataColumn serversIdColumn;
   private DataColumn serversIconColumn;
   private DataColumn assignIdColumn;
   private DataColumn scheduleIdColumn;
   
   private boolean IsReload = false;      
   
   /**
    * Properties tab for the schedule popup; assigned only in PropertiesInvoked and only for
    * parents that are not user groups.
    */
   private DirectoryServerAssignPopup serverPopup;
   
   /**
    * Action command strings given to the ActionItems and compared in actionPerformed.
    */
   public static final String EVENT_ASSIGN_SERVER   = "event_assign_server";
   public static final String EVENT_UNASSIGN_SERVER = "event_unassign_server";  
   public static final String EVENT_SYNCHRO         = "event_synchro_server";  
}

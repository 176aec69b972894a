/*
 * Shows the services recorded in a snapshot package as changed, deleted or new, with name, path
 * and user columns per table, and lets the user remove selected services. FinishInitialisation
 * adds the columns to the three inherited tables. ReloadTableItemsOfStatus fills one table with
 * the service changes of a given status that the agent reports for the package. On the destroy
 * action, actionPerformed sends the path cell of each selected row to the agent for removal and
 * reloads the table, so the path column, not the name, identifies a service in the removal
 * request.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.datatable.DataColumn;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.event.ActionEvent;
import java.util.Hashtable;
import java.util.Vector;

// ==================================================================================
//
// SERVICES CHANGES PANE CONSOLE NODE
//
// ==================================================================================

public class PackagerSnpChgServicesCN extends PackagerSnpChgAncestorCN
{
   /**
    * Proxy used both to query changes and to remove them; results are read back from it only after
    * PerformAction returns true.
    */
   private AgentXmlProxy clientAgent;
   /**
    * Package name sent with every query and removal, scoping all three tables to one package.
    */
   private String strRelativePath;
   /**
    * Name, path and user columns of the changed table; column 2 is read back on removal.
    */
   private DataColumn dataColChanged1, dataColChanged2, dataColChanged3;
   /**
    * The same three columns for the deleted table.
    */
   private DataColumn dataColDeleted1, dataColDeleted2, dataColDeleted3;
   /**
    * The same three columns for the new table.
    */
   private DataColumn dataColNew1, dataColNew2, dataColNew3;   
   
   // ==================================================================================
   //
   // CONSTRUCTION
   //
   // ==================================================================================

   public PackagerSnpChgServicesCN(String strTitle, ConsoleNodeServices consoleNodeServices, AgentXmlProxy clientAgent, String strRelativePath)
   {
      // Initialize panel
      super(strTitle, consoleNodeServices);

      // Title and services are set again on the inherited fields after the superclass constructor
      // has run.
      this.strTitle         = strTitle;
      this.consoleNodeServices = consoleNodeServices;
      this.clientAgent      = clientAgent;
      this.strRelativePath  = strRelativePath;
   }

   public String GetOnlineHelpID()					{return "swd/swd_con_snppkg_changes";}

   public void FinishInitialisation()
   {
      super.FinishInitialisation();

      // Changed items
      dataColChanged1= tableChanged.AddColumn(WidgetLocale.Lookup("_COLNAME_NAME_"));
      dataColChanged2= tableChanged.AddColumn(WidgetLocale.Lookup("_COLNAME_PATH_"));      
      // The third column holds each entry's user value; the order name, path, user must match the
      // row vectors built in ReloadTableItemsOfStatus.
      dataColChanged3= tableChanged.AddColumn(WidgetLocale.Lookup("_DB_ATTRALIAS_EXPORTUSER_"));      
      // Deleted items
      dataColDeleted1= tableDeleted.AddColumn(WidgetLocale.Lookup("_COLNAME_NAME_"));
      dataColDeleted2= tableDeleted.AddColumn(WidgetLocale.Lookup("_COLNAME_PATH_"));
      dataColDeleted3= tableDeleted.AddColumn(WidgetLocale.Lookup("_DB_ATTRALIAS_EXPORTUSER_"));      
      // New items
      dataColNew1  = tableNew.AddColumn(WidgetLocale.Lookup("_COLNAME_NAME_"));
      dataColNew2  = tableNew.AddColumn(WidgetLocale.Lookup("_COLNAME_PATH_"));
      dataColNew3  = tableNew.AddColumn(WidgetLocale.Lookup("_DB_ATTRALIAS_EXPORTUSER_"));      
      // Choose a base column for each pane
      tableChanged.SetAsBaseColumn(dataColChanged1);
      tableDeleted.SetAsBaseColumn(dataColDeleted1);
      tableNew.SetAsBaseColumn(dataColNew1);
   }

   /**
    * Fills the given table with the package's service changes of status iStatus; the caller pairs
    * the table with its status. If the agent call fails, nothing is added.
    */
   public void ReloadTableItemsOfStatus(ConsolePaneDataTable table, int iStatus)
   {
      Vector             vecChanges= null;
      Hashtable         hashParams= new Hashtable();

      // Query params
      hashParams.put(Handler.AGTMOD_PARAM_PACKAGERSNP_PACKAGENAME, strRelativePath);
      // The service change-type constant is both the type requested and the name of the reply
      // field read below.
      hashParams.put(Handler.AGTMOD_PARAM_PACKAGERSNP_CHG_TYPE, Handler.AGTMOD_PARAM_PACKAGERSNP_CHG_SRV);
      hashParams.put(Handler.AGTMOD_PARAM_PACKAGER_STATUSNUMBER, new Integer(iStatus));

      // Call agent
      if (clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_SNP_GETALLCHGOFSTATUS, hashParams) == true)
      {
         // Free the param hashtable
         hashParams= null;

         // Parse result
         vecChanges= clientAgent.GetFieldAsVector(Handler.AGTMOD_PARAM_PACKAGERSNP_CHG_SRV);
         // A reply without the service list adds no rows.
         if (vecChanges != null)
         {
            int iNbChanges= vecChanges.size();

            for (int i= 0; i < iNbChanges; i++)
            {
               // Each entry is a Hashtable of named fields; a missing path or user is stored as a
               // null cell.
               Hashtable hashChange= (Hashtable)vecChanges.elementAt(i);
               String      strName= (String)hashChange.get(Handler.AGTMOD_PARAM_PACKAGERSNP_SD_NAME);
               String      strPath= (String)hashChange.get(Handler.AGTMOD_PARAM_PACKAGERSNP_SD_PATH);
               String      strUser= (String)hashChange.get(Handler.AGTMOD_PARAM_PACKAGERSNP_SD_USER);
               // Entries with a null or empty name are skipped, since the name is the base column
               // of each table.
               if (strName != null && strName.length() > 0)
               {
                  Vector vecLine= new Vector();

                  // Cells are added in column order: name, path, user.
                  vecLine.add(strName);
                  vecLine.add(strPath);
                  vecLine.add(strUser);
                  // Insert line
                  table.AddRow(vecLine);
               }
            }
         }
      }
   }

   public String GetNodeIconId()
   {
      return "device/directaccess/services.gif";
   }

   public String GetHeaderIconId()
   {
      return "device/directaccess/services_l.gif";
   }

   /**
    * Adds nothing to the superclass behaviour.
    */
   public void TabSelected()
   {
      super.TabSelected();      
   }

   // ==================================================================================
   //
   // REMOVE CHANGES ITEMS
   //
   // ==================================================================================

   public void actionPerformed(ActionEvent evt)
   {
      // Only the destroy command is handled here; any other command goes to the superclass.
      // Without write capability on the package object type, the method returns before reading the
      // selection or asking for confirmation.
      if (evt.getActionCommand().equals("event_destroy") == true)
      {
            // Check rights
            if (CheckCapabilitiesRights.CheckCapabilityOperation(GetConsole(), Handler.OBJECTTYPE_OPPKG, Handler.CAPOPERATION_WRITE) == false)
            {
               // Operation denied
               return;
            }
      
         // The selected table decides which path column is read below; selected rows come back as
         // Integer row indices.
         ConsolePaneDataTable table= GetSelectedDataTable();
         Vector vecRows= table.GetSelectedRows();
   
         // Confirm remove
         if (GetUserRemoveConfirm() == true)
         {
            Hashtable hashParams= new Hashtable();
            String strPath;
            // With no rows selected, this vector stays empty and is still sent to the agent.
            Vector vecPath= new Vector();
   
            // Common params
            hashParams.put(Handler.AGTMOD_PARAM_PACKAGERSNP_PACKAGENAME, strRelativePath);
            hashParams.put(Handler.AGTMOD_PARAM_PACKAGERSNP_CHG_TYPE, Handler.AGTMOD_PARAM_PACKAGERSNP_CHG_SRV);
   
            // Analyze selection
            for (int i= vecRows.size() - 1; i >= 0; i--)
            {
               // Get the path of the selected service
               Integer intValue= (Integer)vecRows.elementAt(i);
               // Only the path cell of a selected row is sent; its name and user cells are not
               // used here. Rows are walked from last to first, so selected rows 0 and 3 give the
               // vector in order row 3, row 0. An unknown table returns before any agent call or
               // reload.
               if (table == tableChanged)
                  strPath= (String)dataColChanged2.GetAt(intValue);
               else if (table == tableDeleted)
                  strPath= (String)dataColDeleted2.GetAt(intValue);
               else if (table == tableNew)
                  strPath= (String)dataColNew2.GetAt(intValue);
               else
                  // Unknown table
                  return;
   
               // Add the path to the vector
               vecPath.addElement(strPath);
            }
   
            // Set params
            hashParams.put(Handler.AGTMOD_PARAM_PACKAGER_PATH, vecPath);
   
            // Call the agent
            if (clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_SNP_REMOVECHGITEM, hashParams) == true)
            {
               // Items deleted, unless the agent returned an error code
               if (clientAgent.GetLatestResult() != 0)
                  OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                        WidgetLocale.Lookup("_ERRORCODE_" + clientAgent.GetLatestResult() + "_"), OptionPane.ERROR_MESSAGE);
            }
            else
            {
               // Action failed
            }
   
            // Reload runs whatever the agent call returned; a nonzero result was already shown
            // through the _ERRORCODE_ message built from that code, for example _ERRORCODE_5_ for
            // result 5.
            table.Reload();
         }
      }
      else
      {
         super.actionPerformed(evt);
      }
   }

}

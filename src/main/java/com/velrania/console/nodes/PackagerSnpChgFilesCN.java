/*
 * Shows the files recorded in a snapshot package as changed, deleted or new, one table per status,
 * and lets the user remove selected entries. FinishInitialisation gives each of the three
 * inherited tables name, path, size and date columns. ReloadTableItemsOfStatus fills one table by
 * asking the agent for all file changes of a given status in the package named by strRelativePath.
 * On the destroy action, actionPerformed rebuilds each selected file's full path from its path and
 * name cells, sends the list to the agent for removal, and reloads the table, so the column fields
 * must be set by FinishInitialisation before any removal reads them.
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
// FILES CHANGES PANE CONSOLE NODE
//
// ==================================================================================

public class PackagerSnpChgFilesCN extends PackagerSnpChgAncestorCN
{
   /**
    * Proxy used both to query changes and to remove them; results are read back from it only after
    * PerformAction returns true.
    */
   private AgentXmlProxy clientAgent;
   /**
    * Package name sent with every query and removal, so all three tables are scoped to this one
    * package.
    */
   private String strRelativePath;
   /**
    * Name, path, size and date columns of the changed table; columns 1 and 2 are read back on
    * removal to rebuild a file's path.
    */
   private DataColumn dataColChanged1, dataColChanged2, dataColChanged3, dataColChanged4;
   /**
    * The same four columns for the deleted table.
    */
   private DataColumn dataColDeleted1, dataColDeleted2, dataColDeleted3, dataColDeleted4;
   /**
    * The same four columns for the new table.
    */
   private DataColumn dataColNew1, dataColNew2, dataColNew3, dataColNew4;   
   
   // ==================================================================================
   //
   // CONSTRUCTION
   //
   // ==================================================================================

   public PackagerSnpChgFilesCN(String strTitle, ConsoleNodeServices consoleNodeServices, AgentXmlProxy clientAgent, String strRelativePath)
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
      // Column order must match the order of values in each row vector built in
      // ReloadTableItemsOfStatus: name, path, size, date.
      dataColChanged2= tableChanged.AddColumn(WidgetLocale.Lookup("_COLNAME_PATH_"));
      dataColChanged3= tableChanged.AddColumn(WidgetLocale.Lookup("_COLNAME_KSIZE_"));
      dataColChanged4= tableChanged.AddColumn(WidgetLocale.Lookup("_COLNAME_DATE_"));

      // Deleted items
      dataColDeleted1= tableDeleted.AddColumn(WidgetLocale.Lookup("_COLNAME_NAME_"));
      dataColDeleted2= tableDeleted.AddColumn(WidgetLocale.Lookup("_COLNAME_PATH_"));
      dataColDeleted3= tableDeleted.AddColumn(WidgetLocale.Lookup("_COLNAME_KSIZE_"));
      dataColDeleted4= tableDeleted.AddColumn(WidgetLocale.Lookup("_COLNAME_DATE_"));      

      // New items
      dataColNew1  = tableNew.AddColumn(WidgetLocale.Lookup("_COLNAME_NAME_"));
      dataColNew2  = tableNew.AddColumn(WidgetLocale.Lookup("_COLNAME_PATH_"));
      dataColNew3  = tableNew.AddColumn(WidgetLocale.Lookup("_COLNAME_KSIZE_"));      
      dataColNew4  = tableNew.AddColumn(WidgetLocale.Lookup("_COLNAME_DATE_"));

      // Choose a base column for each pane
      tableChanged.SetAsBaseColumn(dataColChanged1);
      tableDeleted.SetAsBaseColumn(dataColDeleted1);
      tableNew.SetAsBaseColumn(dataColNew1);
   }

   /**
    * Fills the given table with the package's file changes of status iStatus; the table and status
    * come from the caller, and this method does not check that they match. If the agent call
    * fails, nothing is added.
    */
   public void ReloadTableItemsOfStatus(ConsolePaneDataTable table, int iStatus)
   {
      Vector             vecChanges= null;
      Hashtable         hashParams= new Hashtable();
      Integer new_Integer = null;
      // Query params
      hashParams.put(Handler.AGTMOD_PARAM_PACKAGERSNP_PACKAGENAME, strRelativePath);
      // The same file change-type constant is also the name of the reply field read below, so the
      // request and the parsed list stay of one kind.
      hashParams.put(Handler.AGTMOD_PARAM_PACKAGERSNP_CHG_TYPE, Handler.AGTMOD_PARAM_PACKAGERSNP_CHG_FILE);
      hashParams.put(Handler.AGTMOD_PARAM_PACKAGER_STATUSNUMBER, new Integer(iStatus));

      // Call agent
      if (clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_SNP_GETALLCHGOFSTATUS, hashParams) == true)
      {
         // Free the param hashtable
         hashParams= null;

         // Parse result
         vecChanges= clientAgent.GetFieldAsVector(Handler.AGTMOD_PARAM_PACKAGERSNP_CHG_FILE);
         // A reply without the file list adds no rows.
         if (vecChanges != null)
         {
            int iNbChanges= vecChanges.size();

            for (int i= 0; i < iNbChanges; i++)
            {
               // Each entry is a Hashtable of named fields; a missing path, size or date is stored
               // as a null cell.
               Hashtable hashChange= (Hashtable)vecChanges.elementAt(i);
               String      strName = (String)hashChange.get(Handler.AGTMOD_PARAM_PACKAGERSNP_FILE);
               String      strPath = (String)hashChange.get(Handler.AGTMOD_PARAM_PACKAGERSNP_DIR);
               // The size is kept as the Integer the agent sent, with no unit conversion here.
               new_Integer = (Integer)hashChange.get(Handler.AGTMOD_PARAM_PACKAGER_SIZE);
               String      strDate = (String)hashChange.get(Handler.AGTMOD_PARAM_PACKAGERSNP_DATE);
               // Entries with a null or empty name are skipped, since the name is the base column
               // and half of the path rebuilt on removal.
               if (strName != null && strName.length() > 0)
               {
                  Vector vecLine= new Vector();

                  vecLine.add(strName);
                  vecLine.add(strPath);
                  vecLine.add(new_Integer);
                  vecLine.add(strDate);

                  // Insert line
                  table.AddRow(vecLine);
               }
            }
         }
      }
   }

   /**
    * Image resource id for the node; the header icon below is a separate resource.
    */
   public String GetNodeIconId()
   {
      return "device/directaccess/file.gif";
   }

   public String GetHeaderIconId()
   {
      return "device/directaccess/files_l.gif";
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
      
         // The selected table decides which column pair rebuilds the paths below; selected rows
         // come back as Integer row indices.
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
            hashParams.put(Handler.AGTMOD_PARAM_PACKAGERSNP_CHG_TYPE, Handler.AGTMOD_PARAM_PACKAGERSNP_CHG_FILE);
   
            // Analyze selection
            for (int i= vecRows.size() - 1; i >= 0; i--)
            {
               // Compute the full path of the selected file
               Integer intValue= (Integer)vecRows.elementAt(i);
               // Example: a row whose path cell is "bin" and name cell is "a.txt" yields
               // "bin/a.txt". Rows are walked from last to first, so selected rows 2 and 5 give
               // the vector in order row 5, row 2. If the table is none of the three, the method
               // returns without calling the agent or reloading.
               if (table == tableChanged)
                  strPath = (String)dataColChanged2.GetAt(intValue.intValue()) + "/" + (String)dataColChanged1.GetAt(intValue.intValue());
               else if (table == tableDeleted)
                  strPath = (String)dataColDeleted2.GetAt(intValue.intValue()) + "/" + (String)dataColDeleted1.GetAt(intValue.intValue());
               else if (table == tableNew)
                  strPath = (String)dataColNew2.GetAt(intValue.intValue()) + "/" + (String)dataColNew1.GetAt(intValue.intValue());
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
   
            // Reload runs whatever the agent call returned. A nonzero result was shown above
            // through a message key built from the code; for example, result 5 gives
            // _ERRORCODE_5_.
            table.Reload();
         }
      }
      else
      {
         super.actionPerformed(evt);
      }
   }
}

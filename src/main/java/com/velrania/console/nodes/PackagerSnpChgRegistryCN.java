/*
 * Shows the registry keys recorded in a snapshot package as changed, deleted or new, each table
 * holding a single path column, and lets the user remove selected keys. FinishInitialisation adds
 * that column to the three inherited tables. ReloadTableItemsOfStatus fills one table with the
 * package's key changes of a given status, as reported by the agent. On the destroy action,
 * actionPerformed collects the path cell of each selected row, asks the agent to remove those
 * entries and reloads the table, so the column fields must be set before any removal reads them.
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
// REGISTRY CHANGES PANE CONSOLE NODE
//
// ==================================================================================

public class PackagerSnpChgRegistryCN extends PackagerSnpChgAncestorCN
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
    * The only column of the changed table; it holds the key path that is both shown and sent back
    * for removal.
    */
   private DataColumn dataColChanged;
   private DataColumn dataColDeleted;
   private DataColumn dataColNew;
   
   // ==================================================================================
   //
   // CONSTRUCTION
   //
   // ==================================================================================

   public PackagerSnpChgRegistryCN(String strTitle, ConsoleNodeServices consoleNodeServices, AgentXmlProxy clientAgent, String strRelativePath)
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
      dataColChanged= tableChanged.AddColumn(WidgetLocale.Lookup("_COLNAME_PATH_"));
      // Deleted items
      dataColDeleted= tableDeleted.AddColumn(WidgetLocale.Lookup("_COLNAME_PATH_"));

      // New items
      dataColNew  = tableNew.AddColumn(WidgetLocale.Lookup("_COLNAME_PATH_"));

      // Choose a base column for each pane
      tableChanged.SetAsBaseColumn(dataColChanged);
      tableDeleted.SetAsBaseColumn(dataColDeleted);
      tableNew.SetAsBaseColumn(dataColNew);
   }

   /**
    * Fills the given table with the package's registry key changes of status iStatus; the caller
    * pairs the table with its status. If the agent call fails, nothing is added.
    */
   public void ReloadTableItemsOfStatus(ConsolePaneDataTable table, int iStatus)
   {
      Vector             vecChanges= null;
      Hashtable         hashParams= new Hashtable();

      // Query params
      hashParams.put(Handler.AGTMOD_PARAM_PACKAGERSNP_PACKAGENAME, strRelativePath);
      // The key change-type constant is both the type requested and the name of the reply field
      // read below.
      hashParams.put(Handler.AGTMOD_PARAM_PACKAGERSNP_CHG_TYPE, Handler.AGTMOD_PARAM_PACKAGERSNP_CHG_KEY);
      hashParams.put(Handler.AGTMOD_PARAM_PACKAGER_STATUSNUMBER, new Integer(iStatus));

      // Call agent
      if (clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_SNP_GETALLCHGOFSTATUS, hashParams) == true)
      {
         // Free the param hashtable
         hashParams= null;

         // Parse result
         vecChanges= clientAgent.GetFieldAsVector(Handler.AGTMOD_PARAM_PACKAGERSNP_CHG_KEY);
         // A reply without the key list adds no rows.
         if (vecChanges != null)
         {
            int iNbChanges= vecChanges.size();

            for (int i= 0; i < iNbChanges; i++)
            {
               // Only the key path field is read from each entry; any other fields are ignored.
               Hashtable hashChange= (Hashtable)vecChanges.elementAt(i);
               
               String      strPath   = (String)hashChange.get(Handler.AGTMOD_PARAM_PACKAGERSNP_KEY_PATH);
               // Entries with a null or empty path are skipped, since the path is the only cell
               // and the value sent back on removal.
               if (strPath != null && strPath.length() > 0)
               {
                  Vector vecLine= new Vector();
                  
                  // A one-cell row, matching the single column of each table.
                  vecLine.add(strPath);
   
                  // Insert line
                  table.AddRow(vecLine);
               }
            }
         }
      }
   }

   public String GetNodeIconId()
   {
      return "device/directaccess/registry.gif";
   }

   public String GetHeaderIconId()
   {
      return "device/directaccess/registry_l.gif";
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
      
         // The selected table decides which column the paths are read from; selected rows come
         // back as Integer row indices.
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
            hashParams.put(Handler.AGTMOD_PARAM_PACKAGERSNP_CHG_TYPE, Handler.AGTMOD_PARAM_PACKAGERSNP_CHG_KEY);
   
            // Analyze selection
            for (int i= vecRows.size() - 1; i >= 0; i--)
            {
               // Get the path of the selected key
               Integer intValue= (Integer)vecRows.elementAt(i);
               // The path cell is sent as is, with nothing joined to it. Rows are walked from last
               // to first, so selected rows 1 and 4 give the vector in order row 4, row 1. An
               // unknown table returns before any agent call or reload.
               if (table == tableChanged)
                  strPath = (String)dataColChanged.GetAt(intValue);
               else if (table == tableDeleted)
                  strPath = (String)dataColDeleted.GetAt(intValue);
               else if (table == tableNew)
                  strPath = (String)dataColNew.GetAt(intValue);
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
            // through the _ERRORCODE_ message built from that code.
            table.Reload();
         }
      }
      else
      {
         super.actionPerformed(evt);
      }
   }

}

/*
 * Builds the contents node of an MSI package. On initialisation it adds three child nodes for
 * files, additional files and scripts, all bound to the same agent proxy and package path, and
 * then adds a two-column summary pane. Each reload of that pane asks the agent for the package's
 * summary information, keyed by the stored relative path. It then turns the first returned
 * hashtable into a fixed sequence of nine attribute/value rows. The proxy and path are captured in
 * the constructor and are read both by the children and by the pane's reload.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.WidgetLocale;

import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

public class MsiPackageContentsCN extends ConsoleNode implements ActionListener
{
   /**
    * Only stores the agent proxy and the package path s. Nothing is requested from the agent here;
    * requests are made only when the summary pane reloads.
    */
   public MsiPackageContentsCN(ConsoleNodeServices consolenodeservices, AgentXmlProxy agentxmlproxy, String s) {
      super(WidgetLocale.Lookup("_NODENAME_CONTENTS_"), consolenodeservices, false);
      clientAgent = agentxmlproxy;
      strRelativePath = s;
      GetBaseTable().AddNameColumnDisplay();
   }        

   public String GetOnlineHelpID()
   {
      return "swd/swd_con_confignode";
   }        

   public void FinishInitialisation()
   {
      // Add the children nodes.
      AddChildNode(new PackagerMsiFilesCN(GetConsole(), clientAgent, strRelativePath));
      AddChildNode(new PackagerMsiAdditionalFilesCN(GetConsole(), clientAgent, strRelativePath));
      AddChildNode(new PackagerMsiScriptsCN(GetConsole(), clientAgent, strRelativePath));

      // Build the pane table
      tableSummary = new ConsolePaneDataTable(null, GetConsole(), "PersistencyNODE_ID_MSIPACKAGECONTENTS", true) {
         public Vector GetActionLayer(int iRow)
         {
             // No Action available for this pane
             return null;
          }

          // Rebuilds the table from scratch. Rows are cleared first so repeated reloads do not
          // pile up duplicates. The table is filled only if the agent call succeeds and returns a
          // values vector; otherwise it is left empty. super.Reload() runs on every path, after
          // any rows are in place.
          public void Reload() 
          {
              RemoveAllRows();   
              Hashtable hashInParams = new Hashtable();
              // The package's relative path is the only input parameter and selects which package
              // the agent summarises.
              hashInParams.put(Handler.AGTMOD_PARAM_PACKAGERMSI_PACKAGENAME, strRelativePath);
              if (clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_MSI_GETSUMMARYINFO, hashInParams))
              {
                 Vector vecValues = clientAgent.GetFieldAsVector(Handler.AGTMOD_PARAM_PACKAGER_VALUES);
                 if (vecValues != null) 
                 {
                    // The data is retrieved from the first hashtable on vecValues.
                    Hashtable hashValues = (Hashtable)vecValues.elementAt(0);
                    Vector vecRow;
                    
                    // Add the data to the pane table
                    vecRow = new Vector();
                    // Every row follows the same pattern: a fresh Vector with the localised label
                    // first and the raw value second. Each value is cast to Integer, so the agent
                    // must return these fields as Integer objects. A key absent from the hashtable
                    // gives a null value in the row.
                    Integer val_TotalFileSize = (Integer)hashValues.get(Handler.AGTMOD_PARAM_PACKAGERMSI_TOTALFILESIZE);
                    vecRow.add(WidgetLocale.Lookup("_MSI_TOTALFILESIZE_"));
                    vecRow.add(val_TotalFileSize);
                    AddRow(vecRow);
                    
                    vecRow = new Vector();
                    Integer val_FileSizeToInstall = (Integer)hashValues.get(Handler.AGTMOD_PARAM_PACKAGERMSI_FILESIZETOINSTALL);
                    vecRow.add(WidgetLocale.Lookup("_MSI_INSTALLEDFILESIZE_"));
                    vecRow.add(val_FileSizeToInstall);
                    AddRow(vecRow);
                    
                    vecRow = new Vector();
                    Integer val_TotalNumberOfFiles = (Integer)hashValues.get(Handler.AGTMOD_PARAM_PACKAGERMSI_TOTALNUMBEROFFILES);
                    vecRow.add(WidgetLocale.Lookup("_MSI_TOTALFILENUMBER_"));
                    vecRow.add(val_TotalNumberOfFiles);
                    AddRow(vecRow);
                    
                    vecRow = new Vector();
                    Integer val_NumberOfFilesToInstall = (Integer)hashValues.get(Handler.AGTMOD_PARAM_PACKAGERMSI_NUMBEROFFILESTOINSTALL);
                    vecRow.add(WidgetLocale.Lookup("_MSI_FILESTOINSTALL_"));
                    vecRow.add(val_NumberOfFilesToInstall);
                    AddRow(vecRow);
                    
                    vecRow = new Vector();
                    Integer val_NumberOfInternCabFile = (Integer)hashValues.get(Handler.AGTMOD_PARAM_PACKAGERMSI_NUMBEROFINTERNCABFILE);
                    vecRow.add(WidgetLocale.Lookup("_MSI_INTCABFILES_"));
                    vecRow.add(val_NumberOfInternCabFile);
                    AddRow(vecRow);
                    
                    vecRow = new Vector();
                    Integer val_NumberOfExternCabFile = (Integer)hashValues.get(Handler.AGTMOD_PARAM_PACKAGERMSI_NUMBEROFEXTERNCABFILE);
                    vecRow.add(WidgetLocale.Lookup("_MSI_EXTCABFILES_"));
                    vecRow.add(val_NumberOfExternCabFile);
                    AddRow(vecRow);
                    
                    vecRow = new Vector();
                    Integer val_NumberOfExternCabFileMissing = (Integer)hashValues.get(Handler.AGTMOD_PARAM_PACKAGERMSI_NUMBEROFEXTERNCABFILEMISSING);
                    vecRow.add(WidgetLocale.Lookup("_MSI_EXTCABFILES_MISSING_"));
                    vecRow.add(val_NumberOfExternCabFileMissing);
                    AddRow(vecRow);
                    
                    vecRow = new Vector();
                    // The last two rows report the package size under MSI compression and under
                    // zip compression. Values are shown as returned, with no unit conversion.
                    Integer val_MsiCompressedSize = (Integer)hashValues.get(Handler.AGTMOD_PARAM_PACKAGERMSI_MSICOMPRESSEDSIZE);
                    vecRow.add(WidgetLocale.Lookup("_MSI_MSI_COMPRESSED_SIZE_"));
                    vecRow.add(val_MsiCompressedSize);
                    AddRow(vecRow);
                    
                    vecRow = new Vector();
                    Integer val_ZipCompressedSize = (Integer)hashValues.get(Handler.AGTMOD_PARAM_PACKAGERMSI_ZIPCOMPRESSEDSIZE);
                    vecRow.add(WidgetLocale.Lookup("_MSI_ZIP_COMPRESSED_SIZE_"));
                    vecRow.add(val_ZipCompressedSize);
                    AddRow(vecRow);
                 }
              }

              super.Reload();        
          }            
        };
    
      // Add the column headers to the summary table
      tableSummary.AddColumn(WidgetLocale.Lookup("_COLNAME_ATTRIBUTE_"));
      // The two columns are declared after the anonymous table is built. They line up with the two
      // elements of each row vector created in Reload, label first and value second.
      tableSummary.AddColumn(WidgetLocale.Lookup("_COLNAME_VALUE_"));

      // The summary table is this node's only pane and is registered under the summary tab key.
      AddPane(tableSummary, "_TABNAME_SUMMARY_");
   }

   public String GetNodeIconId()
   {
      return "device/packager/contents.gif";
   }        

   public String GetHeaderIconId()
   {
      return "device/packager/contents_l.gif";
   }

   public void NodeDeselected()
   {
      super.NodeDeselected();
   }        

   public void TabSelected()
   {
       super.TabSelected();
   }
   
   /**
    * Summary pane created in FinishInitialisation; it is null until then.
    */
   private ConsolePaneDataTable   tableSummary; 

   /**
    * Agent proxy and package path are set once in the constructor and shared by the child nodes
    * and the summary reload.
    */
   private AgentXmlProxy clientAgent;
   private String        strRelativePath;        
}

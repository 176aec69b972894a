/*
 * Shows one folder inside an .msi package as a table that lists the folder's child tree nodes
 * followed by the files the agent reports for that folder. The constructor only stores the package
 * path, services and agent proxy. FinishInitialisation must run before the table is used: it
 * derives the folder path from the current tree selection, builds the table and adds it as a pane.
 * The table's Reload reads that folder path and the package path to query the agent, and the
 * column fields set here are read later by the icon and double-click handlers.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.datatable.DataColumn;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.WidgetLocale;

import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * Console-side node to display the contents of a .msi file.
 */
public class PackagerMsiFilesFolderCN extends ConsoleNode
{
   /**
    * Backslash-separated folder path inside the package, relative to the Files node; it is built
    * in FinishInitialisation and is both the query key and the filter in Reload.
    */
   private String strFilePath;
   private String strSmallPath;
   private String strRelativePath;

   private AgentXmlProxy clientAgent;
   private ConsoleNodeServices consoleNodeServices;
   private ConsolePaneDataTable tableFiles;
   private Vector vecParams;

   // Columns in the table.
   private DataColumn colIsToInstall;
   private DataColumn colFileName;



   /**
    * Constructor.
    */
   public PackagerMsiFilesFolderCN(Vector _vecNodePath, String _strSmallPath,
         String _strRelativePath, ConsoleNodeServices _consoleNodeServices,
         AgentXmlProxy _clientAgent)
   {
      super(_strSmallPath, _consoleNodeServices, false);
      this.vecParams = _vecNodePath;
      this.strSmallPath = _strSmallPath;
      this.strRelativePath = _strRelativePath;
      this.consoleNodeServices = _consoleNodeServices;
      this.clientAgent = _clientAgent;

      // Adds the base table's name column and turns off the destroy button, since this node only
      // browses package contents.
      GetBaseTable().AddNameColumnDisplay();
      SetHasDestroyButton(false);
   }

   /**
    * Initialization overriden method.
    * This is where we fill the table of files (subfolders), and their
    * respective size, attributes and whether they are to be installed
    * by the .msi installation package.
    */
   public void FinishInitialisation()
   {
      int i = 0;
      // iCount counts components from the Files node onward; the Files node itself gets count 0
      // and is left out of the path.
      int iCount = 0;
      String strParams = "";

      strFilePath = "";
      // Once the Files node is seen, bFound stays 1, so every later component is appended.
      int bFound = 0;
      // Each element of the selection path is read whole.
      TreePath path = GetJTree().getSelectionPath();
      int iTokens = path.getPathCount();

      for (i=0; i<iTokens; i++)
      {
         String str = path.getPathComponent(i).toString();

         if (str.compareTo(WidgetLocale.Lookup("_NODENAME_FILES_")) == 0)
         {
            bFound = 1;
         }
         if (bFound == 1)
         {
            // Tokens after the Files node are joined with backslashes. For example, Root, Pkg,
            // Files, Dir, Sub gives "Dir\Sub".
            if (iCount != 0)
            {
               // Only non-last components get a trailing separator, so the path never ends with a
               // backslash; a selection ending at the Files node gives an empty path.
               if (i < (iTokens - 1))
               {
                  strFilePath += str;
                  strFilePath += "\\";
               }
               else
               {
                  strFilePath += str;
               }
            }
            iCount++;
         }
      }

      // The rows are built in this anonymous subclass, but the columns are added only after it is
      // created, and the handlers reach them through the fields set there.
      tableFiles = new ConsolePaneDataTable(null,
            consoleNodeServices, "PersistencyNODE_ID_MSIPACKAGECONTENTS", true)
      {
         public Vector GetActionLayer(int row)
         {
            return null;
         }

         public void Reload()
         {
            // Each reload rebuilds from scratch: first one row per child tree node, then the
            // agent's files for this folder.
            tableFiles.RemoveAllRows();

            int iNbNodes = PackagerMsiFilesFolderCN.this.GetJTreeNode().getChildCount();

            Vector vecList = new Vector();

            for(int i = 0; i < iNbNodes; i++)
            {
               ConsoleNode obj = (ConsoleNode)
                  ((DefaultMutableTreeNode) PackagerMsiFilesFolderCN.this.GetJTreeNode().getChildAt(i)).getUserObject();

               Vector vecRow = new Vector();
               // Child rows hold the name and then three empty strings, so they fill all four
               // columns and get the folder icon.
               vecRow.addElement(obj.GetObjectName());

               vecRow.addElement("");
               vecRow.addElement("");
               vecRow.addElement("");

               vecList.add(vecRow);
            }

            tableFiles.AddListRow(vecList);

            Hashtable hTable = new Hashtable();
            // The agent request carries the package path and this folder's path.
            hTable.put(Handler.AGTMOD_PARAM_PACKAGERMSI_PACKAGENAME,      strRelativePath);
            hTable.put(Handler.AGTMOD_PARAM_PACKAGER_FULLPATH,        strFilePath);

            if (clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_MSI_GETFILELISTFROMMSI, hTable))
            {
               Vector vecMsiFiles = clientAgent.GetFieldAsVector(Handler.AGTMOD_PARAM_PACKAGER_FILES);

               if (vecMsiFiles != null)
               {
                  int iNbFiles = vecMsiFiles.size();
                  vecList.clear();

                  for(int i = 0; i < iNbFiles; i++)
                  {
                     Hashtable hFileValues = (Hashtable) vecMsiFiles.elementAt(i);
                     Vector vecValues = new Vector();
                     String check = (String) hFileValues.get(Handler.AGTMOD_PARAM_PACKAGER_FULLPATH);
                     // Only entries whose recorded full path exactly matches this folder's path
                     // are shown. Files in deeper or sibling folders are skipped, because the
                     // agent's list can cover more than this folder.
                     if (check != null && check.compareTo(strFilePath) == 0)
                     {
                        String fileName =
                           (String) hFileValues.get(Handler.AGTMOD_PARAM_PACKAGER_FILENAME);
                        if (fileName != null)
                        {
                           vecValues.add(fileName);
                        }
                        else
                        {
                           vecValues.add("");
                        }

                        Integer fileSize =
                           (Integer) hFileValues.get(Handler.AGTMOD_PARAM_PACKAGERMSI_FILESIZE);
                        vecValues.add(fileSize);

                        String attrib =
                           (String) hFileValues.get(Handler.AGTMOD_PARAM_PACKAGERMSI_ATTRIBUTS);

                        if (attrib != null)
                        {
                           vecValues.add(attrib);
                        }
                        else
                        {
                           vecValues.add("");
                        }

                        Integer isToInstall =
                           (Integer) hFileValues.get(Handler.AGTMOD_PARAM_PACKAGERMSI_ISFILETOINSTALL);
                        // The numeric install flag is shown as the localized No for 0 and Yes for
                        // any other value.
                        if (isToInstall.intValue() == 0)
                        {
                           vecValues.add(WidgetLocale.Lookup("_MISC_NO_"));
                        }
                        else
                        {
                           vecValues.add(WidgetLocale.Lookup("_MISC_YES_"));
                        }

                        vecList.add(vecValues);
                     }
                  }

                  tableFiles.AddListRow(vecList);
               }
            }
            super.Reload();
         }

         public ImageIcon GetRowIcon(int row)
         {
            // The install column tells the row kinds apart: child-node rows carry an empty string
            // there, while file rows carry the localized Yes or No text.
            if(((String) colIsToInstall.GetAt(row)).length() == 0)
            {
               return IconTable.LoadImageIcon("device/directaccess/folder.gif");
            }
            else
            {
               return IconTable.LoadImageIcon("device/directaccess/file.gif");
            }
         }

         public boolean CanDestroySelection()
         {
            return false;
         }

         public boolean CanEditSelection()
         {
            return false;
         }

         public void RowDoubleClicked(int row)
         {
            // Moves the console to the child node whose name matches the double-clicked row.
            GetConsole().SelectChildOfCurrent(colFileName.GetAt(row).toString());
         }
      };

      // Columns must be added in the same order as the elements of each row vector: name, size,
      // attribute, install flag.
      colFileName =
         tableFiles.AddColumn(WidgetLocale.Lookup("_COLNAME_FILENAME_"));
      tableFiles.AddColumn(WidgetLocale.Lookup("_COLNAME_FILESIZE_"));
      tableFiles.AddColumn(WidgetLocale.Lookup("_COLNAME_ATTRIBUTE_"));
      colIsToInstall =
         tableFiles.AddColumn(WidgetLocale.Lookup("_COLNAME_FILETOINSTALL_"));

      AddPane(tableFiles, "_TABNAME_MSIFILES_");
   }

   /**
    * Return the ID of the icon to use in the tree node.
    */
   public String GetNodeIconId()
   {
      return "device/directaccess/folder.gif";
   }

   /**
    * Return the ID of the icon to use in the console pane header.
    */
   public String GetHeaderIconId()
   {
      return "device/directaccess/directories_l.gif";
   }

   public void TabSelected()
   {
      super.TabSelected();
   }
}

package com.velrania.console.nodes;

import com.velrania.console.datatable.ConsolePanePackageInstallScript;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.WidgetLocale;

/**
 * Console-side node for a .msi script.
 */
public class PackagerMsiOneScriptCN extends ConsoleNode
{
   private ConsolePanePackageInstallScript consolePanePackageInstallScript;

   private String strFileName;
   private String strRelativePath;
   private AgentXmlProxy clientAgent;
   private ConsoleNodeServices consoleNodeServices;

   /**
    * Constructor.
    */
   public PackagerMsiOneScriptCN(String _strFileName,
         ConsoleNodeServices _consoleNodeServices,
         AgentXmlProxy _clientAgent, String strRelativePath)
   {
      // The node title is a locale lookup of the file name minus its last four characters, so
      // "Setup.abc" becomes "Setup". A name shorter than four characters throws
      // StringIndexOutOfBoundsException.
      super(WidgetLocale.Lookup(_strFileName.substring(0,
            (_strFileName.length()-4))), _consoleNodeServices, false);
      this.strFileName = _strFileName;
      this.clientAgent = _clientAgent;
      this.strRelativePath = strRelativePath;
      this.consoleNodeServices = _consoleNodeServices;
   }

   /**
    * Initialization overriden method.
    * This is where we create a console pane in order to add one script.
    */
   public void FinishInitialisation()
   {
      // The pane is built here rather than in the constructor, so NodeDeselected needs this method
      // to have run first.
      consolePanePackageInstallScript =
         new ConsolePanePackageInstallScript(consoleNodeServices, clientAgent,
                                             strRelativePath, strFileName,
                                             "MSI", true);

      AddPane(consolePanePackageInstallScript, "");
   }

   /**
    * Return the ID of the icon to use in the tree node.
    */
   public String GetNodeIconId()
   {
      return "device/packager/script.gif";
   }

   /**
    * Return the ID of the icon to use in the console pane header.
    */
   public String GetHeaderIconId()
   {
      return "device/packager/script_l.gif";
   }

   /**
    * Return the ID of the online help to use.
    */
   public String GetOnlineHelpID()
   {
      return "swd/swd_con_scripts";
   }

   /**
    * When exiting the node, save the changes in the script if any.
    */
   public void NodeDeselected()
   {
      // Saves before the base class handles deselection, so edits are written as the node is left.
      consolePanePackageInstallScript.saveScript();
      super.NodeDeselected();
   }
}

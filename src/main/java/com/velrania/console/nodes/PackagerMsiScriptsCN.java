package com.velrania.console.nodes;

import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.WidgetLocale;

import java.util.Hashtable;
import java.util.Vector;

public class PackagerMsiScriptsCN extends ConsoleNode
{
   private String strRelativePath;

   private AgentXmlProxy clientAgent;
   private ConsoleNodeServices consoleNodeServices;

   /**
    * Constructor.
    */
   public PackagerMsiScriptsCN(ConsoleNodeServices _consoleNodeServices,
         AgentXmlProxy _clientAgent,
         String _strRelativePath)
   {
      super(WidgetLocale.Lookup("_NODENAME_SCRIPTS_"),
            _consoleNodeServices, true);
      this.clientAgent = _clientAgent;
      this.strRelativePath = _strRelativePath;
      this.consoleNodeServices = _consoleNodeServices;

      GetBaseTable().AddNameColumnDisplay();
   }

   /**
    * Initialization overriden method.
    * This is where we add one child node per script.
    */
   public void FinishInitialisation()
   {
      //populate nodes
      Hashtable hTable = new Hashtable();
      String strScriptName = "";
      int iIndex = 0;

      // Sends an empty parameter table; the agent returns script names without any
      // package-specific input.
      if (clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_MSI_GETSCRIPTSNAME, hTable))
      {
         Vector vecScripts = clientAgent.GetFieldAsVector(Handler.AGTMOD_PARAM_PACKAGER_VALUES);
         if (vecScripts != null)
         {
            // All names arrive in the first hashtable of the reply, keyed by their index as a
            // string: "0", "1", "2", and so on.
            Hashtable hScriptsValues = (Hashtable) vecScripts.elementAt(0);
            strScriptName = (String) hScriptsValues.get( (new Integer(iIndex)).toString() );
            // Stops at the first missing or empty key, so "0" and "1" present with "2" absent
            // yields two children even if "3" exists.
            while (strScriptName != null && strScriptName.length() > 0)
            {
               this.AddChildNode(new PackagerMsiOneScriptCN(strScriptName, this.GetConsole(),
                                             clientAgent, strRelativePath));
               iIndex++;
               strScriptName = (String) hScriptsValues.get( (new Integer(iIndex)).toString() );
            }
         }
      }
   }

   /**
    * Return the ID of the icon to use in the tree node.
    */
   public String GetNodeIconId()
   {
      return "device/packager/script_directory.gif";
   }

   /**
    * Return the ID of the icon to use in the console pane header.
    */
   public String GetHeaderIconId()
   {
      return "device/packager/script_directory_l.gif";
   }

   /**
    * Return the ID of the online help to use.
    */
   public String GetOnlineHelpID()
   {
      return "swd/swd_con_scripts";
   }
}

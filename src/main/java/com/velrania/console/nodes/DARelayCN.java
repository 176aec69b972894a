/*
 * Presents a relay's settings as a console node in one of two modes, chosen by the constructor:
 * direct mode talks to a single agent through its proxy, and rollout mode works on a rollout
 * object identified by an integer. FinishInitialisation builds the node's parameters pane as a
 * table whose subclass differs by mode. In direct mode that table's Reload clears the rows and
 * calls ReloadParams, which fetches the relay values from the agent and turns each known attribute
 * into an attribute/value row. Both table variants offer a check-account action whose command
 * comes back to actionPerformed, which also opens the relay settings popup for the edit-properties
 * command. The mode flag, the agent proxy and the rollout id are the state these paths share, and
 * capability checks gate reading, editing and opening the popup.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.datatable.DataColumn;
import com.velrania.console.datatable.DataTableRolloutModulesParams;
import com.velrania.console.popup.ACRelaySettingsPopup;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.AgentEnum;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.DynamicActions;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The node is also the ActionListener for the actions its own table offers, so menu commands built
 * in FinishInitialisation are dispatched back to actionPerformed here.
 */
public               class             DARelayCN           extends          ConsoleNode
   implements                                                              ActionListener
{
   
   
   /**
    * Created in FinishInitialisation, not in the constructors, so it is null until that method has
    * run. Its concrete subclass depends on fDirectAccess.
    */
   private                            ConsolePaneDataTable                tableParams;

   /**
    * Set only in direct mode, when FinishInitialisation adds the attribute and value columns. Each
    * row ReloadParams builds has exactly two cells to match these columns.
    */
   private                            DataColumn                          colAttributes;
   private                            DataColumn                          colValues;

   
   /**
    * Mode flag fixed by whichever constructor ran. Every mode-dependent branch in
    * FinishInitialisation, CheckAccount and actionPerformed tests it instead of testing the two
    * fields below for null.
    */
   private                            boolean                               fDirectAccess;
   /**
    * Set only by the direct-mode constructor and left null in rollout mode. Code that dereferences
    * it, such as ReloadParams and the direct branch of CheckAccount, must therefore run only when
    * fDirectAccess is true.
    */
   private                            AgentXmlProxy                         clientAgent;
   /**
    * Kept as the parent passed to the dialogs shown by CheckAccount. The superclass also receives
    * it in both constructors.
    */
   private                            ConsoleNodeServices                 consoleNodeServices;

   
   /**
    * Rollout id, set only by the rollout-mode constructor and null in direct mode. It is sent as
    * the rollout parameter of the check-account action and handed to the settings popup and the
    * rollout table.
    */
   private                            Integer                             iObject;
   
   

   /**
    * Action command shared by the ActionItem added in both table variants and the dispatch in
    * actionPerformed. Changing it in one place alone would stop the check-account action from
    * reaching CheckAccount.
    */
   public  static          final      String                      EVENT_CHECKACCOUNT                = "event_checkaccount";
   
   
   
   /**
    * Direct-mode constructor: the node reads and edits the relay settings of the given agent
    * proxy, and iObject stays null.
    */
   public   DARelayCN( ConsoleNodeServices consoleNodeServices, AgentXmlProxy clientAgent)
   {   

      super(WidgetLocale.Lookup("_NODENAME_RELAY_"), consoleNodeServices, false);
      
      
      this.consoleNodeServices     = consoleNodeServices;
            
      this.clientAgent                  = clientAgent ;
            
      
      // Only the constructors assign this flag. A node therefore never switches mode after
      // construction.
      fDirectAccess                     = true;
   }

   

   /**
    * Rollout-mode constructor: the node works on the rollout object with this id, and clientAgent
    * stays null.
    */
   public   DARelayCN( ConsoleNodeServices consoleNodeServices, Integer iObject)
   {   

      super(WidgetLocale.Lookup("_NODENAME_RELAY_"), consoleNodeServices, false);
      
      
      this.consoleNodeServices     = consoleNodeServices;
      
      this.iObject		       =   iObject;
            
      
      // With the flag false, FinishInitialisation builds the rollout table, and the check-account
      // and edit commands use iObject.
      fDirectAccess                     = false;
   }

   

      
   /**
    * Fills the direct-mode table from the agent's relay values; only the direct table's Reload
    * calls it, after clearing the old rows. Each element of the returned values is a map of
    * attribute name to value. Each attribute the code knows about and finds in the map becomes one
    * row of a localized label and a display string. Rows are added in the fixed order of the
    * checks below, not in the map's order. Attributes missing from the map simply yield no row.
    */
   private void ReloadParams()
   {
      // Without the read capability the agent is not queried at all: the error dialog is shown and
      // the table is left as the caller left it, which after Reload is empty.
      if (CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_AGENTCONFIGREAD)) 
      {
      
         Object            objectID              = null  ;
      
      
         // Raw Hashtable because the proxy API takes untyped parameter maps. This one carries a
         // single flag for the get-values action.
         Hashtable         localParameters = new Hashtable()  ;


         // The usage-display flag is the only parameter sent with the get-values request.
         localParameters.put(Handler.AGTMOD_PARAM_USAGEDISPLAY, true);
      
      
         // A failed action leaves the table without new rows and shows nothing from here.
         if (clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_RELAY_GETVALUES, localParameters) == false)
         {
            return                                                                ;
         }


         // Reads the values field from the proxy after the action it just performed, so this read
         // must follow PerformAction.
         Vector            values                = clientAgent.GetFieldAsVector
                                                   (Handler.DB_PARAM_VALUES)   ;

         // A null field skips row building entirely, so AddListRow is not called.
         if (values != null)
         {

            // Collects all rows from all value elements so the table receives them in one
            // AddListRow call after the loop.
            Vector         tblParams       = new Vector()                        ;

      
            // The agent can return several value maps; their rows are appended one after another
            // into the same list.
            for (int i = 0; i < values.size(); i++)
            {
	 
               Hashtable   SingleElement                                            ;

               // Each element is expected to be a Hashtable. A missing key yields null from get,
               // which is what every check below relies on.
               SingleElement = (Hashtable)(values.elementAt(i));

               Vector   linedata  = new Vector();
         
               Object   data      = null;
         
               // Boolean attribute: the value must be a Boolean for the cast below. It is shown as
               // the localized yes or no text rather than as true or false.
               data        =   SingleElement.get(Handler.AGTMOD_ATTRNAME_RELAYISENABLED);
                  
               if (data != null)
               {
                  Vector linedataTrans    = new Vector();
               
                  linedataTrans.add(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_RELAYISENABLED));
               
                  // For example, a value of Boolean.TRUE produces the row [label of the enabled
                  // attribute, localized _MISC_YES_].
                  if (((Boolean)data).booleanValue())
                  {
                     linedataTrans.add(new String(WidgetLocale.Lookup("_MISC_YES_")));
                  }
                  else
                  {
                     linedataTrans.add(new String(WidgetLocale.Lookup("_MISC_NO_")));
                  }
               
                  // A row is a two-element Vector (label, value), matching the attribute and value
                  // columns added in direct mode.
                  tblParams.add(linedataTrans);
               }

               // Plain attributes such as this one are shown with toString and no translation.
               // Later attributes pass their text through WidgetLocale.Lookup instead, so that
               // text is treated as a locale key.
               data        =   SingleElement.get(Handler.AGTMOD_ATTRNAME_RELAYCHILDRANGE);
                  
               if (data != null)
               {
                  Vector linedataTrans    = new Vector();
               
                  linedataTrans.add(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_RELAYCHILDRANGE));
                  
                  // Whatever type the agent sent, only its string form is displayed.
                  linedataTrans.add(data.toString());
               
                  tblParams.add(linedataTrans);
               }
               
               data        =   SingleElement.get(Handler.AGTMOD_ATTRNAME_RELAYREJECTEDRELAY);
                  
               if (data != null)
               {
                  Vector linedataTrans    = new Vector();
               
                  linedataTrans.add(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_RELAYREJECTEDRELAY));
                  
                  linedataTrans.add(data.toString());
               
                  tblParams.add(linedataTrans);
               }

               data        =   SingleElement.get(Handler.AGTMOD_ATTRNAME_RELAYPARENTNAME);
                  
               if (data != null)
               {
                  Vector linedataTrans    = new Vector();
               
                  linedataTrans.add(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_RELAYPARENTNAME));
                  
                  linedataTrans.add(data.toString());
               
                  tblParams.add(linedataTrans);
               }

               data        =   SingleElement.get(Handler.AGTMOD_ATTRNAME_RELAYPARENTPORT);
                  
               if (data != null)
               {
                  Vector linedataTrans    = new Vector();
               
                  linedataTrans.add(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_RELAYPARENTPORT));
                  
                  linedataTrans.add(data.toString());
               
                  tblParams.add(linedataTrans);
               }
               
               data        =   SingleElement.get(Handler.AGTMOD_ATTRNAME_RELAYPARENTTUNNEL);
                  
               if (data != null)
               {
                  Vector linedataTrans    = new Vector();
               
                  linedataTrans.add(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_RELAYPARENTTUNNEL));
                  
                  // The tunnel type is an enumeration the agent defines. AgentEnum looks up its
                  // display text through the proxy under the tunnel-type enum parameter instead of
                  // the locale table.
                  AgentEnum      attribValue    = new AgentEnum(clientAgent,
                                                                Handler.DB_PARAM_ENUM_TUNNELTOPARENTTYPE);
            
                  // The raw value is passed as a string, so numeric and text codes are translated
                  // the same way.
                  String      TranslatedValue   = attribValue.GetTranslatedValue(data.toString());

                  linedataTrans.add(TranslatedValue);

                  tblParams.add(linedataTrans);
               }
               
               data        =   SingleElement.get(Handler.AGTMOD_ATTRNAME_RELAYPARENTTUNNELDEFLATELEVEL);
                  
               if (data != null)
               {
                  Vector linedataTrans    = new Vector();
               
                  linedataTrans.add(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_RELAYPARENTTUNNELDEFLATELEVEL));
                  linedataTrans.add(data.toString());
               
                  tblParams.add(linedataTrans);
               }
               
               data        =   SingleElement.get(Handler.AGTMOD_ATTRNAME_RELAYPARENTRESYNCCOUNT);
                  
               if (data != null)
               {
                  Vector linedataTrans    = new Vector();
               
                  linedataTrans.add(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_RELAYPARENTRESYNCCOUNT));
                  linedataTrans.add(data.toString());
               
                  tblParams.add(linedataTrans);
               }
               
               data        =   SingleElement.get(Handler.AGTMOD_ATTRNAME_RELAYPARENTRESYNCINTERVAL);
                  
               if (data != null)
               {
                  Vector linedataTrans    = new Vector();
               
                  linedataTrans.add(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_RELAYPARENTRESYNCINTERVAL));
                  linedataTrans.add(data.toString());
               
                  tblParams.add(linedataTrans);
               }
               
               data        =   SingleElement.get(Handler.AGTMOD_ATTRNAME_RELAYPARENTCHECKINTERVAL);
                  
               if (data != null)
               {
                  Vector linedataTrans    = new Vector();
               
                  linedataTrans.add(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_RELAYPARENTCHECKINTERVAL));
                  // From here on, most values are passed through the locale lookup, so a value
                  // that is a locale key is shown as its localized text.
                  String      TranslatedValue   = WidgetLocale.Lookup(data.toString());
                  linedataTrans.add(TranslatedValue);
               
                  tblParams.add(linedataTrans);
               }
               
               data        =   SingleElement.get(Handler.AGTMOD_ATTRNAME_RELAYPARENTRESELECTINTERVAL);
                  
               if (data != null)
               {
                  Vector linedataTrans    = new Vector();
               
                  linedataTrans.add(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_RELAYPARENTRESELECTINTERVAL));
                  String      TranslatedValue   = WidgetLocale.Lookup(data.toString());
                  linedataTrans.add(TranslatedValue);
               
                  tblParams.add(linedataTrans);
               }
               
               data        =   SingleElement.get(Handler.AGTMOD_ATTRNAME_RELAYPARENTSELECTINTERVAL);
                  
               if (data != null)
               {
                  Vector linedataTrans    = new Vector();
               
                  linedataTrans.add(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_RELAYPARENTSELECTINTERVAL));
                  String      TranslatedValue   = WidgetLocale.Lookup(data.toString());
                  linedataTrans.add(TranslatedValue);
               
                  tblParams.add(linedataTrans);
               }
               
               data        =   SingleElement.get(Handler.AGTMOD_ATTRNAME_RELAYSEQUENCE);
                  
               if (data != null)
               {
                  Vector linedataTrans    = new Vector();
               
                  linedataTrans.add(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_RELAYSEQUENCE));
                  String      TranslatedValue   = WidgetLocale.Lookup(data.toString());
                  linedataTrans.add(TranslatedValue);
               
                  tblParams.add(linedataTrans);
               }

               data        =   SingleElement.get(Handler.AGTMOD_ATTRNAME_RELAYSTATICPARENTNAME);
                  
               if (data != null)
               {
                  Vector linedataTrans    = new Vector();
               
                  linedataTrans.add(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_RELAYSTATICPARENTNAME));
                  String      TranslatedValue   = WidgetLocale.Lookup(data.toString());
                  linedataTrans.add(TranslatedValue);
               
                  tblParams.add(linedataTrans);
               }
               
               data        =   SingleElement.get(Handler.AGTMOD_ATTRNAME_RELAYSTATICPARENTPORT);
                  
               if (data != null)
               {
                  Vector linedataTrans    = new Vector();
               
                  linedataTrans.add(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_RELAYSTATICPARENTPORT));
                  String      TranslatedValue   = WidgetLocale.Lookup(data.toString());
                  linedataTrans.add(TranslatedValue);
               
                  tblParams.add(linedataTrans);
               }
               
               data        =   SingleElement.get(Handler.AGTMOD_ATTRNAME_RELAYLISTSERVERURL);
                  
               if (data != null)
               {
                  Vector linedataTrans    = new Vector();
               
                  linedataTrans.add(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_RELAYLISTSERVERURL));
                  String      TranslatedValue   = WidgetLocale.Lookup(data.toString());
                  linedataTrans.add(TranslatedValue);
               
                  tblParams.add(linedataTrans);
               }
               
               data        =   SingleElement.get(Handler.AGTMOD_ATTRNAME_RELAYDHCPEXTENDEDOPTION);
                  
               if (data != null)
               {
                  Vector linedataTrans    = new Vector();
               
                  linedataTrans.add(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_RELAYDHCPEXTENDEDOPTION));
                  String      TranslatedValue   = WidgetLocale.Lookup(data.toString());
                  linedataTrans.add(TranslatedValue);
               
                  tblParams.add(linedataTrans);
               }
               
               data        =   SingleElement.get(Handler.AGTMOD_ATTRNAME_RELAYSCRIPTPATH);
                  
               if (data != null)
               {
                  Vector linedataTrans    = new Vector();
               
                  linedataTrans.add(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_RELAYSCRIPTPATH));
                  String      TranslatedValue   = WidgetLocale.Lookup(data.toString());
                  linedataTrans.add(TranslatedValue);
               
                  tblParams.add(linedataTrans);
               }
               
               data        =   SingleElement.get(Handler.AGTMOD_ATTRNAME_RELAYBACKUPRELAYS);
                  
               if (data != null)
               {
                  Vector linedataTrans    = new Vector();
               
                  linedataTrans.add(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_RELAYBACKUPRELAYS));
                  String      TranslatedValue   = WidgetLocale.Lookup(data.toString());
                  linedataTrans.add(TranslatedValue);
               
                  tblParams.add(linedataTrans);
               }
               
               data        =   SingleElement.get(Handler.AGTMOD_ATTRNAME_RELAYBACKUPSELECTED);
                  
               if (data != null)
               {
                  Vector linedataTrans    = new Vector();
               
                  linedataTrans.add(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_RELAYBACKUPSELECTED));
                  String      TranslatedValue   = WidgetLocale.Lookup(data.toString());
                  linedataTrans.add(TranslatedValue);
               
                  tblParams.add(linedataTrans);
               }
               
               data        =   SingleElement.get(Handler.AGTMOD_ATTRNAME_RELAYBACKUPUNSELECTED);
                  
               if (data != null)
               {
                  Vector linedataTrans    = new Vector();
               
                  linedataTrans.add(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_RELAYBACKUPUNSELECTED));
                  String      TranslatedValue   = WidgetLocale.Lookup(data.toString());
                  linedataTrans.add(TranslatedValue);
               
                  tblParams.add(linedataTrans);
               }
               
               // The MSI and custom share attributes are shown raw, without lookup, as are the
               // admin login and the later port and frequency values.
               data        =   SingleElement.get(Handler.AGTMOD_ATTRNAME_MSISHAREPOINTPATH);
                  
               if (data != null)
               {
                  Vector linedataTrans    = new Vector();
               
                  linedataTrans.add(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_MSISHAREPOINTPATH));
                  
                  linedataTrans.add(data.toString());
               
                  tblParams.add(linedataTrans);
               }
               
               data        =   SingleElement.get(Handler.AGTMOD_ATTRNAME_MSISHAREPOINTNAME);
                  
               if (data != null)
               {
                  Vector linedataTrans    = new Vector();
               
                  linedataTrans.add(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_MSISHAREPOINTNAME));
                  
                  linedataTrans.add(data.toString());
               
                  tblParams.add(linedataTrans);
               }
               
               data        =   SingleElement.get(Handler.AGTMOD_ATTRNAME_MSIADMINLOGIN);
                  
               if (data != null)
               {
                  Vector linedataTrans    = new Vector();
               
                  linedataTrans.add(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_MSIADMINLOGIN));
                  
                  linedataTrans.add(data.toString());
               
                  tblParams.add(linedataTrans);
               }
               
               // Only the presence of the key is tested here. Its value is never read or
               // displayed.
               data        =   SingleElement.get(Handler.AGTMOD_ATTRNAME_MSIADMINPASSWORD);
                  
               if (data != null)
               {
                  Vector linedataTrans    = new Vector();
               
                  linedataTrans.add(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_MSIADMINPASSWORD));
                  
                  // the password itself is never shown, only a mask
                  linedataTrans.add("********");
               
                  tblParams.add(linedataTrans);
               }
               
               // Second Boolean attribute, handled like the enabled flag. It too requires a
               // Boolean value for the cast.
               data        =   SingleElement.get(Handler.AGTMOD_ATTRNAME_MSISHORTSTORAGEPATH);
                  
               if (data != null)
               {
                  Vector linedataTrans    = new Vector();
               
                  linedataTrans.add(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_MSISHORTSTORAGEPATH));
               
                  if (((Boolean)data).booleanValue())
                  {
                     linedataTrans.add(new String(WidgetLocale.Lookup("_MISC_YES_")));
                  }
                  else
                  {
                     linedataTrans.add(new String(WidgetLocale.Lookup("_MISC_NO_")));
                  }
               
                  tblParams.add(linedataTrans);
               }
               
               data        =   SingleElement.get(Handler.AGTMOD_ATTRNAME_CUSTSHAREPOINTPATH);
                  
               if (data != null)
               {
                  Vector linedataTrans    = new Vector();
               
                  linedataTrans.add(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_CUSTSHAREPOINTPATH));
                  
                  linedataTrans.add(data.toString());
               
                  tblParams.add(linedataTrans);
               }
               
               data        =   SingleElement.get(Handler.AGTMOD_ATTRNAME_CUSTSHAREPOINTNAME);
                  
               if (data != null)
               {
                  Vector linedataTrans    = new Vector();
               
                  linedataTrans.add(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_CUSTSHAREPOINTNAME));
                  
                  linedataTrans.add(data.toString());
               
                  tblParams.add(linedataTrans);
               }
               
               // Translated through the locale lookup like the relay interval and path attributes
               // above, unlike the raw numeric values that follow.
               data        =   SingleElement.get(Handler.AGTMOD_ATTRNAME_NETWORKPACKAGEAUTOINSTALL);
                  
               if (data != null)
               {
                  Vector linedataTrans    = new Vector();
               
                  linedataTrans.add(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_NETWORKPACKAGEAUTOINSTALL));
                  String      TranslatedValue   = WidgetLocale.Lookup(data.toString());
                  linedataTrans.add(TranslatedValue);
               
                  tblParams.add(linedataTrans);
               }
               
               // The remaining port, ping and client-check attributes are shown raw with toString.
               data        =   SingleElement.get(Handler.AGTMOD_ATTRNAME_BWPORT);
                  
               if (data != null)
               {
                  Vector linedataTrans    = new Vector();
               
                  linedataTrans.add(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_BWPORT));
                  
                  linedataTrans.add(data.toString());
               
                  tblParams.add(linedataTrans);
               }
               
               data        =   SingleElement.get(Handler.AGTMOD_ATTRNAME_PINGFREQUENCY);
                  
               if (data != null)
               {
                  Vector linedataTrans    = new Vector();
               
                  linedataTrans.add(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_PINGFREQUENCY));
                  
                  linedataTrans.add(data.toString());
               
                  tblParams.add(linedataTrans);
               }
               
               data        =   SingleElement.get(Handler.AGTMOD_ATTRNAME_CLIENTCHECKFREQUENCY);
                  
               if (data != null)
               {
                  Vector linedataTrans    = new Vector();
               
                  linedataTrans.add(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_CLIENTCHECKFREQUENCY));
                  
                  linedataTrans.add(data.toString());
               
                  tblParams.add(linedataTrans);
               }

               data        =   SingleElement.get(Handler.AGTMOD_ATTRNAME_PINGDURATION);
                  
               if (data != null)
               {
                  Vector linedataTrans    = new Vector();
               
                  linedataTrans.add(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_PINGDURATION));
                  
                  linedataTrans.add(data.toString());
               
                  tblParams.add(linedataTrans);
               }
            }

         
            // Called once per reload with every row collected. An empty values vector passes an
            // empty row list.
            tableParams.AddListRow(tblParams);
         }
      }
      else
      {
         // The no-capability path reports the error in a dialog and adds no rows.
         OptionPane.ShowMessageDialog(GetConsole(),
            WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
            WidgetLocale.Lookup("_ERRORCODE_12_"),
            OptionPane.ERROR_MESSAGE);
            
         return;
      }
   }

   
   /**
    * Builds the parameters pane; it must run after construction so the mode flag and the fields it
    * relies on are set. Rollout mode uses DataTableRolloutModulesParams keyed by iObject. Direct
    * mode uses a plain ConsolePaneDataTable whose Reload fills rows from the agent. Both share the
    * same persistency key and add a check-account action.
    */
   public   void                      FinishInitialisation ()
   {
      
      // The superclass part of initialisation runs before any pane is added here.
      super.FinishInitialisation ();

      // Inside the anonymous table classes below, this refers to the table. The alias passes the
      // node itself as the ActionListener of each ActionItem.
      DARelayCN   This                 = this         ;
         
      
      // Rollout mode: row loading is left to DataTableRolloutModulesParams, given the rollout id
      // and the label "Relay".
      if (fDirectAccess == false)
      {
         
         tableParams = new DataTableRolloutModulesParams
         (
            iObject,
            "Relay",
            GetConsole(),
            "Persistency.DARelayCN",
            true 
         )
         {
         
            // Extends the inherited actions rather than replacing them, adding check-account only
            // to the two misc zones.
            public Vector GetActionLayer (int iLayer)
            {
         
               Vector   vecActions = super.GetActionLayer(iLayer);
         
         
               // The superclass may return no list for a layer. An empty one is made so the add
               // below cannot fail on null.
               if (vecActions == null)
               {
                  vecActions = new Vector ();
               }
         

               // the account check is offered only for these two layers
               if (iLayer == DynamicActions.ZONE_JTREE_MISC ||
                   iLayer == DynamicActions.ZONE_TABLE_MISC)
               {
         
                  vecActions.add(new ActionItem
                  (
                     "_ACTION_CHECKACCOUNT_","_TOOLTIP_CHECKACCOUNT_","rollout/checkaccount.gif",
                     EVENT_CHECKACCOUNT,
                     This,
                     1
                  ));
               }

         
               return vecActions						;
            }

            // Editing a rollout relay needs the rollout-manage capability. Without it the
            // double-click does nothing.
            public void RowDoubleClicked (int iIndex)
            {
               if (CheckCapabilitiesRights.CheckCapability(GetConsole(),
                  Handler.DB_CAPABILITY_ROLLOUTMANAGE))
               {
                  // DARelayCN.this reaches the node's rollout id from inside the anonymous table.
                  // The popup is built for the rollout object, not for an agent.
                  new ACRelaySettingsPopup(DARelayCN.this.iObject, GetConsole()).setVisible(true);
               }
            }
            
         
            // Uses the same capability as the double-click, so the table allows editing only when
            // the popup could be opened.
            public boolean CanEditSelection  ()
            { 
               return CheckCapabilitiesRights.CheckCapability(GetConsole(), 
                  Handler.DB_CAPABILITY_ROLLOUTMANAGE);
            }
         }																	;
        
         
         AddPane (tableParams, "_TABNAME_PARAMETERS_");
      }
      else
      {
         
         // Direct mode: a generic table with no rollout id, filled by the overridden Reload below.
         tableParams = new ConsolePaneDataTable
         (
            null,
            GetConsole(),
            "Persistency.DARelayCN",
            true 
         )
         {
         
            // Unlike the rollout variant, this does not call super, so the direct table offers
            // only the check-account action in the misc zones and none in any other layer.
            public Vector GetActionLayer (int iLayer)
            {
         
               Vector   vecActions = new Vector ();
         

               // the account check is offered only for these two layers
               if (iLayer == DynamicActions.ZONE_JTREE_MISC ||
                   iLayer == DynamicActions.ZONE_TABLE_MISC)
               {
         
                  vecActions.add(new ActionItem
                  (
                     "_ACTION_CHECKACCOUNT_","_TOOLTIP_CHECKACCOUNT_","rollout/checkaccount.gif",
                     EVENT_CHECKACCOUNT,
                     This,
                     1
                  ));
               }
               
         
               return vecActions						;
            }
         
            // Order matters: the old rows are cleared first so that each reload shows only the
            // freshly fetched rows. super.Reload then runs after the new rows are in place.
            public void Reload ()
            {
               
               DARelayCN.this.tableParams.RemoveAllRows();
               
               
               // ReloadParams adds rows through DARelayCN.this.tableParams, which is this same
               // table instance.
               DARelayCN.this.ReloadParams ();

               
               super.Reload ()      	;
            }         

            // Direct-mode editing is gated by the agent-config-manage capability, and the popup is
            // opened on the agent proxy.
            public void RowDoubleClicked (int iIndex)
            {
               if (CheckCapabilitiesRights.CheckCapability(GetConsole(),
                  Handler.DB_CAPABILITY_AGENTCONFIGMANAGE))
               {                  
                  new ACRelaySettingsPopup(DARelayCN.this.clientAgent, GetConsole()).setVisible(true);
               }
            }

         
            public boolean CanEditSelection  ()
            { 
               return CheckCapabilitiesRights.CheckCapability(GetConsole(), 
                  Handler.DB_CAPABILITY_AGENTCONFIGMANAGE);
            }
			


         }																	;
        
         
         // Columns are added only for the direct table. Each row from ReloadParams fills attribute
         // then value, in that order.
         colAttributes = tableParams.AddColumn 
            (WidgetLocale.Lookup("_COLNAME_ATTRIBUTES_"))               ;
         colValues = tableParams.AddColumn 
            (WidgetLocale.Lookup("_COLNAME_VALUES_"))                   ;
         

         AddPane (tableParams, "_TABNAME_PARAMETERS_");
      }
   }


   /**
    * Asks for an account check and reports the outcome. Direct mode runs the agent's relay
    * check-account action on clientAgent with no parameters. Rollout mode runs the database
    * check-account action on the console's agent proxy with iObject as the rollout id. In both
    * modes a nonzero first result shows the failure text plus the localized status, a zero result
    * shows the success message, and a failed action or a null result shows nothing.
    */
   protected   void                       CheckAccount ()
   {
      
      if (fDirectAccess == true)
      {
         
      
         // The failure prefix ends in ": " so the status text can be appended. With an empty or
         // absent status, the message stays as the prefix followed by the colon.
         String      message = WidgetLocale.Lookup
            ("_MESSAGEBOX_ROLLOUT_CHECKCONNECTIONFAILED_") + ": ";
        
      
         Hashtable         localParameters = new Hashtable()  ;
   
      
         
         // The parameter map is sent empty: the agent identifies the relay by itself.
         if (clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_RELAY_CHECKACCOUNT, localParameters) 
            == false)
         {
            return                                                      ;
         }

         
         Vector            status         = null;
      
         // The status field must have at least one element, and that first element must be a
         // String for the cast below.
         status = clientAgent.GetFieldAsVector(Handler.DB_PARAM_STATUS);
         
         if (status != null)
         {
            String      statusMessage   = (String)status.elementAt(0);

            // Only a non-empty status is looked up. For example, a status key "S" gives prefix +
            // ": " + Lookup("S").
            if (statusMessage != null && !statusMessage.equals(""))
            {
               message = message + WidgetLocale.Lookup(statusMessage);
            }
         }
      
         
         Vector            results        = null;
      
         // Read after the action, like status. The first element must be an Integer.
         results = clientAgent.GetFieldAsVector(Handler.DB_PARAM_RESULT);
   
         if (results != null)
         {
            // Zero means success; any other value, for example 3, selects the error dialog
            // carrying the built message.
            if (((Integer)results.elementAt(0)).intValue() != 0)
            {
   
               OptionPane.ShowMessageDialog(consoleNodeServices,
                                             WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                                             message,
                                             OptionPane.ERROR_MESSAGE);
            }
            else
            {
      
               OptionPane.ShowMessageDialog(consoleNodeServices,
                                             WidgetLocale.Lookup("_MESSAGEBOXTITLE_CONFIRMATION_"),
                                            WidgetLocale.Lookup("_MESSAGEBOX_CHECKCONNECTIONSUCCEEDED_"),
                                             OptionPane.INFORMATION_MESSAGE);
            }
         }
      }
      else
      {
      
         // Rollout checks go through the console's own agent proxy, since no client agent exists
         // in this mode.
         AgentXmlProxy     agentProxy        = GetConsole().GetAgentProxy()   ;
      
      
         String      message = WidgetLocale.Lookup
            ("_MESSAGEBOX_ROLLOUT_CHECKCONNECTIONFAILED_") + ": ";
      
      
         Hashtable         localParameters = new Hashtable()  ;

      
         // The rollout id is the only parameter, telling the action which rollout's relay account
         // to check.
         localParameters.put(Handler.DB_PARAM_ROLLOUTID,
                             iObject);
      
      
         // This is a different action name from the direct branch; the two branches send their
         // request to different proxies.
         if (agentProxy.PerformAction(Handler.DB_ACTNAME_V64RELAY_CHECKACCOUNT, 
                                      localParameters) == false)
         {
               return                                                   ;
         }

      
         Vector            status         = null;
      
         status = agentProxy.GetFieldAsVector(Handler.DB_PARAM_STATUS);
      
         if (status != null)
         {
            String      statusMessage   = (String)status.elementAt(0);

            if (statusMessage != null && !statusMessage.equals(""))
            {
               message = message + WidgetLocale.Lookup(statusMessage);
            }
         }
      
      
         Vector            results        = null;
      
         results = agentProxy.GetFieldAsVector(Handler.DB_PARAM_RESULT);

         // Same rule as in direct mode: a null result shows no dialog, zero confirms success, and
         // a nonzero value shows the error.
         if (results != null)
         {
            if (((Integer)results.elementAt(0)).intValue() != 0)
            {


               OptionPane.ShowMessageDialog(consoleNodeServices,
                                             WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                                             message,
                                             OptionPane.ERROR_MESSAGE);
            }
            else
            {
      
               OptionPane.ShowMessageDialog(consoleNodeServices,
                                             WidgetLocale.Lookup("_MESSAGEBOXTITLE_CONFIRMATION_"),
                                            WidgetLocale.Lookup("_MESSAGEBOX_CHECKCONNECTIONSUCCEEDED_"),
                                             OptionPane.INFORMATION_MESSAGE);
            }
         }
      }
   }

   


   /**
    * Fixed identifiers: the help topic, plus the small and large icons used for the node and its
    * header.
    */
   public   String                    GetOnlineHelpID      ()
   {
      return "params/ref_relay";
   }

   public   String                    GetNodeIconId        ()
   {
      return "device/relay_green.gif";
   }

   public   String                    GetHeaderIconId      ()
   {
      return "device/relay_green_l.gif";
   }



   /**
    * Dispatches commands by string. The edit-properties command opens the settings popup for the
    * current mode, the check-account command runs CheckAccount, and any other command goes to the
    * superclass.
    */
   public   void                      actionPerformed      (ActionEvent actionEvent)
   {
	  // The edit command checks the same capability as double-clicking a row in that mode. Without
	  // it the command is silently ignored.
	  if (actionEvent.getActionCommand ().equals ("event_edit_properties"))
      {
      
         if (fDirectAccess == true)
         {
            
            if (CheckCapabilitiesRights.CheckCapability(GetConsole(),
               Handler.DB_CAPABILITY_AGENTCONFIGMANAGE))
            {                  
               new ACRelaySettingsPopup(clientAgent, GetConsole()).setVisible(true);
            }
         }
         else
         {
            // Rollout mode needs the rollout-manage capability and opens the popup on the rollout
            // id.
            if (CheckCapabilitiesRights.CheckCapability(GetConsole(),
               Handler.DB_CAPABILITY_ROLLOUTMANAGE))
            {
               new ACRelaySettingsPopup(iObject, GetConsole()).setVisible(true);
            }
         }
      }
      else
      

      if (actionEvent.getActionCommand().equals(EVENT_CHECKACCOUNT))
      {
      
         // Reached from the ActionItem built in either table variant, since those items name this
         // node as their listener.
         CheckAccount()                                          ;
      }
      else
      {
         
         // Commands neither branch recognizes are left to the superclass.
         super.actionPerformed      (actionEvent)                ;
      }
   }            
}

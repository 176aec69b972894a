/*
 * Shows a node's Wake-on-LAN settings in a two-column attribute/value table and opens a settings
 * popup for editing. The constructor chooses one of two modes. In direct-access mode the node
 * talks to a live agent through an AgentXmlProxy, and each table Reload clears the rows and
 * refills them from the agent's get-values action. Otherwise it holds an object id and hands
 * display to a rollout-module parameters table. Both a table double-click and the edit-properties
 * action open the same popup, each gated by a capability that depends on the mode.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.datatable.DataColumn;
import com.velrania.console.datatable.DataTableRolloutModulesParams;
import com.velrania.console.popup.ACWakeOnLanSettingsPopup;
import com.velrania.console.utils.AgentEnum;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

public class DAWakeOnLanCN extends ConsoleNode implements ActionListener 
{
    private ConsolePaneDataTable tableParams;
    private DataColumn colAttributes,colValues;
    /**
     * True when built with an agent proxy. It selects the table type in FinishInitialisation and
     * the capability and popup argument in actionPerformed. Only one of clientAgent or iObject is
     * set, matching this flag.
     */
    private boolean fDirectAccess;
    private AgentXmlProxy clientAgent;
    private Integer iObject;
 
	public DAWakeOnLanCN(ConsoleNodeServices consoleNodeServices,AgentXmlProxy clientAgent) 
    {
        super(WidgetLocale.Lookup("_NODENAME_WAKEONLAN_"), consoleNodeServices,false);
        this.clientAgent = clientAgent;
        this.fDirectAccess = true;
	}

	public DAWakeOnLanCN(ConsoleNodeServices consoleNodeServices,Integer iObject) 
    {
        super(WidgetLocale.Lookup("_NODENAME_WAKEONLAN_"), consoleNodeServices,false);
        this.iObject = iObject;
        this.fDirectAccess = false;
	}


	/**
	 * Runs only from the direct-access table's Reload, after its rows were removed, so clientAgent
	 * is set here. Without the agent-config read capability it shows an error dialog and leaves
	 * the table empty. If the action or the values field fails, it adds nothing.
	 */
	private void ReloadParams() 
    {
       	if (CheckCapabilitiesRights.CheckCapability(this.GetConsole(),Handler.DB_CAPABILITY_AGENTCONFIGREAD)) 
		{
            Hashtable	htCommand;
            htCommand = new Hashtable();
            if (clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_WAKEONLAN_GETVALUES,htCommand) == true)
            {
                // Each element is a Hashtable of attributes for one resource. Every attribute
                // found becomes one row of localized name and display value, and an absent
                // attribute adds no row.
                Vector vectValues = clientAgent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
                if (vectValues != null)
                {
                   int i;
                   Vector rows = new Vector();
                   Vector row;
                   for (i = 0;i < vectValues.size();i++)
                   {
                       Hashtable resource;
                       resource = (Hashtable) vectValues.elementAt(i);
                       Vector vectSettings = new Vector();
                       Object obj;
                       obj = resource.get(Handler.AGTMOD_ATTRNAME_WAKEONLAN_LOCAL);
                       if (obj != null)
                       {
                          row = new Vector();
                          row.add(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_WAKEONLAN_LOCAL));
                          // The value is cast to Boolean, so the agent must send a Boolean here.
                          // True shows the localized yes text and false shows no.
                          if (((Boolean)obj).booleanValue() ==  true) row.add(new String(WidgetLocale.Lookup("_MISC_YES_")));
                          else row.add(new String(WidgetLocale.Lookup("_MISC_NO_"))); 
                          rows.add(row);
                       }
                       obj = resource.get(Handler.AGTMOD_ATTRNAME_WAKEONLAN_WAKENERS);
                       if (obj != null)
                       {
                          row = new Vector();
                          row.add(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_WAKEONLAN_WAKENERS));
                          // The wakeners value is shown through toString, as the agent sent it.
                          row.add(obj.toString());
                          rows.add(row);
                       }
                       obj = resource.get(Handler.AGTMOD_ATTRNAME_WAKEONLAN_AUTO);
                       if (obj != null)
                       {
                          row = new Vector();
                          row.add(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_WAKEONLAN_AUTO));
                          if (((Boolean)obj).booleanValue() ==  true) row.add(new String(WidgetLocale.Lookup("_MISC_YES_")));
                          else row.add(new String(WidgetLocale.Lookup("_MISC_NO_"))); 
                          rows.add(row);
                       } 
                       obj = resource.get(Handler.AGTMOD_ATTRNAME_WAKEONLAN_FALLBACK);
                       if (obj != null)
                       {
                          row = new Vector();
                          row.add(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_WAKEONLAN_FALLBACK));
                          // The raw fallback value is turned into display text through the agent's
                          // enum for this parameter, not shown as sent.
                          row.add((new AgentEnum(clientAgent,Handler.DB_PARAM_ENUM_WAKEONLAN_FALLBACK)).GetTranslatedValue(obj.toString()));
                          rows.add(row);
                       } 
                   }
                   // Rows from all resources are added in one call, so two resources with the same
                   // attributes give repeated attribute names.
                   tableParams.AddListRow(rows);
                }
             }
        } 
        else 
        {
            OptionPane.ShowMessageDialog(this.GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_12_"), OptionPane.ERROR_MESSAGE);
        } 
    } 

    
    public void FinishInitialisation() 
    {
       super.FinishInitialisation();
       // In object mode the rollout-parameters table supplies its own columns and loading. Only
       // double-click and edit permission are overridden here, both gated on rollout management.
       if (fDirectAccess == false)
       {
          tableParams = new DataTableRolloutModulesParams(iObject,"WakeOnLan",GetConsole(),"Persistency.DAWakeOnLanCN",true)
          {
                public void RowDoubleClicked(int iRowIndex)
                { 
                      if (CheckCapabilitiesRights.CheckCapability(GetConsole(),Handler.DB_CAPABILITY_ROLLOUTMANAGE)) 
                      {
                          new ACWakeOnLanSettingsPopup(iObject,GetConsole()).setVisible(true);
                      }
                }
                public boolean CanEditSelection() 
                {
                       return CheckCapabilitiesRights.CheckCapability(GetConsole(),Handler.DB_CAPABILITY_ROLLOUTMANAGE) ;
                }
          };
          AddPane(tableParams,"_TABNAME_PARAMETERS_");
       }
       else
       {
    	   tableParams = new ConsolePaneDataTable(null,this.GetConsole(),"Persistency.DAWakeOnLanCN",true)
            {
                  public Vector GetActionLayer(int iRowNumber)
                  {
                      return null;
                  }  
                  public void Reload() 
                  {
                     // Removing rows first keeps a reload from appending a second copy of the
                     // settings under the first.
                     tableParams.RemoveAllRows();
                     ReloadParams();
                     super.Reload();
                  } 
                  public void RowDoubleClicked(int iRowNumber)
                  { 
                	  if (CheckCapabilitiesRights.CheckCapability(GetConsole(),Handler.DB_CAPABILITY_AGENTCONFIGMANAGE)) 
          		 {
                          new ACWakeOnLanSettingsPopup(clientAgent,GetConsole()).setVisible(true);
          		}
                  }
          		public boolean CanEditSelection() 
          		{
          	        return CheckCapabilitiesRights.CheckCapability(GetConsole(),Handler.DB_CAPABILITY_AGENTCONFIGMANAGE) ;
          		}
            };

            // Column order must match the two-element rows built in ReloadParams: attribute name
            // first, value second.
            colAttributes = tableParams.AddColumn(WidgetLocale.Lookup("_COLNAME_ATTRIBUTES_"));
            colValues = tableParams.AddColumn(WidgetLocale.Lookup("_COLNAME_VALUES_"));

            AddPane(tableParams,"_TABNAME_PARAMETERS_");
       	}
    }


    public String GetOnlineHelpID() 
	{
        return ("params/ref_wakeonlan");
    }
    public String GetNodeIconId() 
	{
        return ("device/directaccess/wakeonlan.gif");
    }
    
    public String GetHeaderIconId() 
	{
        return ("device/directaccess/wakeonlan_l.gif");
    }
    


	/**
	 * Handles the edit-properties command with the same mode and capability rules as a
	 * double-click. Every other command goes to the base node.
	 */
	public void actionPerformed(ActionEvent ev) 
	{
        if	(ev.getActionCommand().equals("event_edit_properties"))
        {
           if (this.fDirectAccess == true)
           {
               if (CheckCapabilitiesRights.CheckCapability(this.GetConsole(),Handler.DB_CAPABILITY_AGENTCONFIGMANAGE))
               {
                   new ACWakeOnLanSettingsPopup(clientAgent,GetConsole()).setVisible(true);
               }
           }
           else
           { 
               if (CheckCapabilitiesRights.CheckCapability(this.GetConsole(),Handler.DB_CAPABILITY_ROLLOUTMANAGE))
               {
                   new ACWakeOnLanSettingsPopup(iObject,GetConsole()).setVisible(true);
               }
           }
       }
       else super.actionPerformed(ev); 
    } 


    
}

/*
 * Shows the Cisco NAC notify-on-change setting as a parameter table in a console node, in one of
 * two modes fixed by the constructor used. With an agent proxy, each table reload removes all rows
 * and refills them from the agent's values, and editing opens the settings popup on that agent
 * under the agent-configuration capability. With an object id, the table is a rollout-module
 * parameter table for that object, and editing opens the popup for the id under the
 * rollout-management capability. actionPerformed sends the edit-properties command to the same
 * popup as a row double-click.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.datatable.DataColumn;
import com.velrania.console.datatable.DataTableRolloutModulesParams;
import com.velrania.console.popup.ACCiscoNacSettingsPopup;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

public class DACiscoNacCN extends ConsoleNode implements ActionListener  {
	
	/** The table of parameters */
	private ConsolePaneDataTable tableParams;

	private DataColumn colAttributes;
	private DataColumn colValues;

	/**
	 * True only for the agent constructor; picks the table type and the popup target.
	 */
	private boolean fDirectAccess;

	/**
	 * Null in object mode; only direct-access paths read it.
	 */
	private AgentXmlProxy clientAgent;
	private Integer iObject;
	
  	/**
     * Initialize node with direct access to an agent
     * @param consoleNodeServices The services provided by the node's parent
     * @param clientAgent The agent to read the parameters from
     */
    public DACiscoNacCN(ConsoleNodeServices consoleNodeServices, AgentXmlProxy clientAgent)
    {
    	super( WidgetLocale.Lookup( "_NODENAME_CISCONAC_" ), consoleNodeServices, false );

		this.clientAgent = clientAgent;
    	this.fDirectAccess = true;
    }

    /**
     * Initialize node for a rollout object id; no agent is kept.
     */
    public DACiscoNacCN(ConsoleNodeServices consoleNodeServices, Integer iObject)
    {
    	super( WidgetLocale.Lookup( "_NODENAME_CISCONAC_" ), consoleNodeServices, false );

    	this.iObject = iObject;
    	this.fDirectAccess = false;
    }

  	//$codepro.audit.disable methodName
    private void ReloadParams()
    {
        // Direct-mode loader, called only from that table's Reload after its rows are cleared.
        // Without read capability it shows an error dialog. Otherwise a successful get-values
        // action with a vector values field gives at most one row per entry. A failed action or a
        // missing field leaves the table empty and shows no message.
        Boolean  booleanValue  = null;

        // check capability rights
        if ( CheckCapabilitiesRights.CheckCapability( GetConsole(), Handler.DB_CAPABILITY_AGENTCONFIGREAD ) == true ) {

          Vector            vParams      = null;

          Hashtable params01 = new Hashtable();
          if ( clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_CISCONAC_GETVALUES, params01) ) {
        	  Vector values = null;
        	  values = clientAgent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
        	  if (values != null) {
        		  // Rows from all entries go into one list, which is added in a single AddListRow
        		  // call after the loop.
        		  Vector list = new Vector();
              
        		  for (int i = 0; i < values.size(); i++) {
		    		  Hashtable hashTab = (Hashtable) values.elementAt(i);
		    		  Vector parameters = new Vector();
		    		  Object tmp;

		    		  // get AGTMOD_PARAM_CISCONACNOTIFYONCHANGE
		    		  tmp = hashTab.get(Handler.AGTMOD_PARAM_CISCONACNOTIFYONCHANGE);
		    		  // The Boolean is shown as localized yes or no text: an entry with the key
		    		  // set to false gives one row, the notify-on-change label with the no text,
		    		  // and an entry without the key gives no row.
		    		  if (tmp != null) {
			    		  vParams = new Vector();
			    		  vParams.add(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_CISCONACNOTIFYONCHANGE));
			    		  booleanValue = (Boolean) tmp;
			    		  if (booleanValue == true)
			    		     vParams.add(new String(WidgetLocale.Lookup("_MISC_YES_")));
			    		  else
				    		 vParams.add(new String(WidgetLocale.Lookup("_MISC_NO_")));

			    		  list.add(vParams);
		    		  }
        		  }

        		  tableParams.AddListRow(list);
            	}
            }
        }
        else
        {
        	OptionPane.ShowMessageDialog( GetConsole(), WidgetLocale.Lookup( "_MESSAGEBOXTITLE_ERROR_" ), WidgetLocale.Lookup( "_ERRORCODE_12_" ), OptionPane.ERROR_MESSAGE );
        }
    }

  	//$codepro.audit.disable methodName
    public void FinishInitialisation()
    {
    	// Base initialisation runs first; then the table for the current mode is built and added
    	// as the parameters tab.
    	super.FinishInitialisation();

		if (!this.fDirectAccess) {

    		// Rollout mode: the table is bound to iObject and the "CiscoNAC" module, no columns
    		// are added, and ReloadParams is not wired in; GetActionLayer is inherited here.
    		tableParams = new DataTableRolloutModulesParams(this.iObject, "CiscoNAC", GetConsole(), "Persistency.DACiscoNacCN", true)
 	        {
	            public void RowDoubleClicked(int i_QueryResultItem)
	            {
	                // check capability rights
	                if ( CheckCapabilitiesRights.CheckCapability( GetConsole(), Handler.DB_CAPABILITY_ROLLOUTMANAGE ) == true )
	                {
	            	    ACCiscoNacSettingsPopup macp = new ACCiscoNacSettingsPopup( DACiscoNacCN.this.iObject, GetConsole() );
	            	    macp.setVisible( true );
	                }
	            }

	            public boolean CanEditSelection()
	            {
	                // Uses the same capability as the double-click, so editing is offered only
	                // when the popup would open.
	                return CheckCapabilitiesRights.CheckCapability( GetConsole(), Handler.DB_CAPABILITY_ROLLOUTMANAGE );
	            }
	        };

	        // add the parameters table
	        AddPane( tableParams, "_TABNAME_PARAMETERS_" ); 
    	}
    	else {
	        // Direct mode: a table with no backing object, refilled by ReloadParams on each
	        // Reload.
	        tableParams = new ConsolePaneDataTable( null, GetConsole(), "Persistency.DACiscoNacCN", true )
	        {
	     	    // no action layer in direct access mode
	 			public Vector GetActionLayer( int rowIndex )
	 			{
	 				// Code calling GetActionLayer on this table gets null for any index.
	 				return null;
	 			}

	            public void Reload()
	            {
	                // rebuild the table and update its content
	                tableParams.RemoveAllRows();
	                // Order matters: the rows are cleared, then refilled from the agent, and the
	                // base Reload runs last.
	                ReloadParams();
	                super.Reload();
	            }

	            public void RowDoubleClicked(int i_QueryResultItem)
	            {
	           	    // check capability rights
	                if ( CheckCapabilitiesRights.CheckCapability( GetConsole(), Handler.DB_CAPABILITY_AGENTCONFIGMANAGE ) == true )
	                {
	            	    // The popup edits the agent directly and needs agent-config-manage, not
	            	    // rollout-manage.
	            	    ACCiscoNacSettingsPopup macp = new ACCiscoNacSettingsPopup(clientAgent, GetConsole() );
	            	    macp.setVisible(true);
	                }
	            }

	            public boolean CanEditSelection()
	            {
	                return CheckCapabilitiesRights.CheckCapability( GetConsole(), Handler.DB_CAPABILITY_AGENTCONFIGMANAGE );
	            }
	        };

        	// ReloadParams adds two-element rows, label then value, to match these columns.
        	colAttributes = tableParams.AddColumn( WidgetLocale.Lookup( "_COLNAME_ATTRIBUTES_" ) );
        	colValues = tableParams.AddColumn( WidgetLocale.Lookup( "_COLNAME_VALUES_" ) );

        	// add the parameters table
	        AddPane( tableParams, "_TABNAME_PARAMETERS_" );
		}
	}

    public String GetOnlineHelpID()
    {
        return "params/ref_cisconac";
    }
    
    public String GetNodeIconId()
    {
        return "device/directaccess/cisconac.gif";
    }

    public String GetHeaderIconId()
    {
        return "device/directaccess/cisconac_l.gif";
    }

    /**
     * Handle menu clicks
     */

	//$codepro.audit.disable methodName
    public void actionPerformed( ActionEvent event )
    {
        // Only edit-properties is handled here, opening the popup for the current mode when the
        // capability holds and doing nothing otherwise; other commands go to ConsoleNode.
        if ( event.getActionCommand().equals( "event_edit_properties" ) )
        {
        	if (this.fDirectAccess) {
                // check capability rights
                if ( CheckCapabilitiesRights.CheckCapability( GetConsole(), Handler.DB_CAPABILITY_AGENTCONFIGMANAGE ) == true )
                {
                	ACCiscoNacSettingsPopup macp = new ACCiscoNacSettingsPopup(clientAgent, GetConsole() );
                	macp.setVisible(true);
                }
        	}
        	else {
                // check capability rights
                if ( CheckCapabilitiesRights.CheckCapability( GetConsole(), Handler.DB_CAPABILITY_ROLLOUTMANAGE ) == true )
                {
                    // open and show the settings
                    ACCiscoNacSettingsPopup macp = new ACCiscoNacSettingsPopup( this.iObject, GetConsole() );
                    macp.setVisible( true );
                }
        	}
        }
        else
        {
            super.actionPerformed( event );
        }
    }
}

/*
 * Shows the asynchronous-actions parameters as a table in a console node, in one of two modes
 * fixed by the constructor used. With an agent proxy, each table reload reads the values straight
 * from that agent, and editing opens the settings popup on that agent under the
 * agent-configuration capability. With an object id, the table is a rollout-module parameter table
 * for that object, and editing opens the popup for the id under the rollout-management capability.
 * The table exists only once FinishInitialisation has run, and actionPerformed sends the
 * edit-properties command to the same popup as a row double-click.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.datatable.DataColumn;
import com.velrania.console.datatable.DataTableRolloutModulesParams;
import com.velrania.console.popup.ACAsynchronousActionsSettingsPopup;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

public class DAAsynchronousActionsCN extends ConsoleNode implements ActionListener  {
	
	/** The table of parameters */
	private ConsolePaneDataTable tableParams;

	/**
	 * Attribute and value columns, created only in direct-access mode; ReloadParams adds rows as
	 * label/value pairs in this column order.
	 */
	private DataColumn colAttributes;
	private DataColumn colValues;

	/**
	 * True only for the agent constructor; picks the table type in FinishInitialisation and the
	 * popup target and capability in actionPerformed.
	 */
	private boolean fDirectAccess;

	/**
	 * Set only by the agent constructor and null in object mode; every use of it sits on a
	 * direct-access path.
	 */
	private AgentXmlProxy clientAgent;
	private ConsoleNodeServices consoleNodeServices;
	private Integer iObject;
	
  	/**
     * Initialize node with direct access to an agent
     * @param consoleNodeServices The services provided by the node's parent
     * @param clientAgent The agent to read the parameters from
     */
    public DAAsynchronousActionsCN(ConsoleNodeServices consoleNodeServices, AgentXmlProxy clientAgent)
    {
    	super( WidgetLocale.Lookup( "_NODENAME_ASYNCHRONOUSACTIONS_" ), consoleNodeServices, false );

    	this.consoleNodeServices = consoleNodeServices;
    	this.clientAgent = clientAgent;

    	this.fDirectAccess = true;
    }

    /**
     * Initialize node for a rollout object id; no agent is kept, so ReloadParams is not wired to
     * the table built later.
     */
    public DAAsynchronousActionsCN(ConsoleNodeServices consoleNodeServices, Integer iObject)
    {
    	super( WidgetLocale.Lookup( "_NODENAME_ASYNCHRONOUSACTIONS_" ), consoleNodeServices, false );

    	this.consoleNodeServices = consoleNodeServices;
    	this.iObject = iObject;
    	
    	this.fDirectAccess = false;
    }

  	//$codepro.audit.disable methodName
    private void ReloadParams()
    {
        // Fills the direct-access table from the agent. Without read capability it only shows an
        // error dialog. Otherwise it runs the get-values action and, if that succeeds and the
        // values field holds a vector, turns each entry's known keys into rows. A failed action or
        // a missing field adds nothing and shows no message. It is called only from the
        // direct-mode Reload after the old rows are removed, so rows do not pile up across
        // reloads.
        Boolean  booleanValue  = null;

        // check capability rights
        if ( CheckCapabilitiesRights.CheckCapability( GetConsole(), Handler.DB_CAPABILITY_AGENTCONFIGREAD ) == true ) {

          Vector            vParams      = null;

          Hashtable params01 = new Hashtable();
          // The action is sent with an empty argument table; the values are then fetched from the
          // proxy's DB_PARAM_VALUES field.
          if ( clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_ASYNCHRONOUSACTIONS_GETVALUES, params01) ) {
        	  Vector values = null;
        	  values = clientAgent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
        	  if (values != null) {
        		  // Rows from every entry are gathered here and added in one AddListRow call after
        		  // the loop, so an empty values vector adds an empty list.
        		  Vector list = new Vector();
        		  for (int i = 0; i < values.size(); i++) {
		    		  Hashtable hashTab = (Hashtable) values.elementAt(i);
		    		  Vector parameters = new Vector();
		    		  Object tmp;

		    		  // get AGTMOD_PARAM_NUMBEROFTHREADS
		    		  tmp = hashTab.get(Handler.AGTMOD_PARAM_NUMBEROFTHREADS);
		    		  // Keys are checked in a fixed order and absent ones are skipped, so row
		    		  // order follows this code and not the hashtable: an entry holding a thread
		    		  // count of 4 and a time-to-live gives two rows, with the thread-count label
		    		  // and "4" first and the time-to-live row last.
		    		  if (tmp != null) {
			    		  vParams = new Vector();
			    		  vParams.add(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_NUMBEROFTHREADS));
			    		  vParams.add(tmp.toString());
			    		  list.add(vParams);
		    		  }

		    		  // get AGTMOD_PARAM_RETRYDELAYFORPRIORITY0
		    		  tmp = hashTab.get(Handler.AGTMOD_PARAM_RETRYDELAYFORPRIORITY0);
		    		  if (tmp != null) {
			    		  vParams = new Vector();
			    		  vParams.add(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_RETRYDELAYFORPRIORITY0));
			    		  vParams.add(tmp.toString());
			    		  list.add(vParams);
		    		  }

		    		  // get AGTMOD_PARAM_RETRYDELAYFORPRIORITY1
		    		  tmp = hashTab.get(Handler.AGTMOD_PARAM_RETRYDELAYFORPRIORITY1);
		    		  if (tmp != null) {
			    		  vParams = new Vector();
			    		  vParams.add(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_RETRYDELAYFORPRIORITY1));
			    		  vParams.add(tmp.toString());
			    		  list.add(vParams);
		    		  }

		    		  // get AGTMOD_PARAM_RETRYDELAYFORPRIORITY2
		    		  tmp = hashTab.get(Handler.AGTMOD_PARAM_RETRYDELAYFORPRIORITY2);
		    		  if (tmp != null) {
			    		  vParams = new Vector();
			    		  vParams.add(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_RETRYDELAYFORPRIORITY2));
			    		  vParams.add(tmp.toString());
			    		  list.add(vParams);
		    		  }

		    		  // get AGTMOD_PARAM_RETRYDELAYFORPRIORITY3
		    		  tmp = hashTab.get(Handler.AGTMOD_PARAM_RETRYDELAYFORPRIORITY3);
		    		  if (tmp != null) {
			    		  vParams = new Vector();
			    		  vParams.add(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_RETRYDELAYFORPRIORITY3));
			    		  vParams.add(tmp.toString());
			    		  list.add(vParams);
		    		  }

		    		  // get AGTMOD_PARAM_RETRYDELAYFORPRIORITY4
		    		  tmp = hashTab.get(Handler.AGTMOD_PARAM_RETRYDELAYFORPRIORITY4);
		    		  if (tmp != null) {
			    		  vParams = new Vector();
			    		  vParams.add(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_RETRYDELAYFORPRIORITY4));
			    		  vParams.add(tmp.toString());
			    		  list.add(vParams);
		    		  }

		    		  // get AGTMOD_PARAM_PREFERIPADDRESSES
		    		  tmp = hashTab.get(Handler.AGTMOD_PARAM_PREFERIPADDRESSES);
		    		  if (tmp != null) {
			    		  vParams = new Vector();
			    		  vParams.add(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_PREFERIPADDRESSES));
			    		  // This value is shown as the localized yes or no text rather than in its
			    		  // toString form, unlike the numeric entries.
			    		  booleanValue = (Boolean) tmp;
			    		  if (booleanValue == true)
			    		     vParams.add(new String(WidgetLocale.Lookup("_MISC_YES_")));
			    		  else
				    		 vParams.add(new String(WidgetLocale.Lookup("_MISC_NO_")));

			    		  list.add(vParams);
		    		  }

		    		  // get AGTMOD_PARAM_TIMETOLIVE
		    		  tmp = hashTab.get(Handler.AGTMOD_PARAM_TIMETOLIVE);
		    		  if (tmp != null) {
			    		  vParams = new Vector();
			    		  vParams.add(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_TIMETOLIVE));
			    		  vParams.add(tmp.toString());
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

    	DAAsynchronousActionsCN inst = this;

    	if (!this.fDirectAccess) {

    		// Rollout mode: the table is bound to iObject and the "AsynchronousActions" module, no
    		// columns are added here, and ReloadParams is not wired in.
    		tableParams = new DataTableRolloutModulesParams(this.iObject, "AsynchronousActions", GetConsole(), "Persistency.AsynchronousActions", true)
 	        {
 				// never return a null action layer
 				@Override
 	 			public Vector GetActionLayer(int iLayer)
 	 			{
 					// Callers get an empty vector rather than null when the base table has no
 					// layer for iLayer.
 					Vector vecLayer = super.GetActionLayer(iLayer);
 					if (vecLayer == null)
 						vecLayer = new Vector();
 					return vecLayer;
 	 			}

	            public void RowDoubleClicked(int i_QueryResultItem)
	            {
	                // check capability rights
	                if ( CheckCapabilitiesRights.CheckCapability( GetConsole(), Handler.DB_CAPABILITY_ROLLOUTMANAGE ) == true )
	                {
	            	    // DAAsynchronousActionsCN.this selects the node's object id, not a member
	            	    // of the anonymous table.
	            	    ACAsynchronousActionsSettingsPopup macp = new ACAsynchronousActionsSettingsPopup( DAAsynchronousActionsCN.this.iObject, GetConsole() );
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
	        // Direct mode: a plain table with no backing object, refilled by ReloadParams on each
	        // Reload.
	        tableParams = new ConsolePaneDataTable( null, GetConsole(), "Persistency.AsynchronousActions", true )
	        {
	     	    // empty action layer in direct access mode
	 			public Vector GetActionLayer(int iLayer)
	 			{
	 				return new Vector();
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
	            	    // The popup edits the agent directly and needs agent-config-manage rather
	            	    // than rollout-manage.
	            	    ACAsynchronousActionsSettingsPopup macp = new ACAsynchronousActionsSettingsPopup(clientAgent, GetConsole() );
	             	    macp.setVisible(true);
	                }
	            }

	            public boolean CanEditSelection()
	            {
	                return CheckCapabilitiesRights.CheckCapability( GetConsole(), Handler.DB_CAPABILITY_AGENTCONFIGMANAGE );
	            }
	        };

        	// These columns must exist before ReloadParams adds its two-element rows, label first
        	// and value second.
        	colAttributes = tableParams.AddColumn( WidgetLocale.Lookup( "_COLNAME_ATTRIBUTES_" ) );
        	colValues = tableParams.AddColumn( WidgetLocale.Lookup( "_COLNAME_VALUES_" ) );

        	// add the parameters table
	        AddPane( tableParams, "_TABNAME_PARAMETERS_" );
    	}
    }

    public String GetOnlineHelpID()
    {
        return "params/ref_asynchronousactions";
    }
    
    public String GetOnlineHelpTabID()
    {
        return "_Modules_";
    }
    
    public String GetNodeIconId()
    {
        return "device/relay_green.gif";
    }

    public String GetHeaderIconId()
    {
        return "device/relay_green_l.gif";
    }

    /**
     * Handle menu clicks
     */

	//$codepro.audit.disable methodName
    public void actionPerformed( ActionEvent event )
    {
        // Only the edit-properties command is handled here. It opens the same popup as a
        // double-click for the current mode and does nothing if the capability is missing. Every
        // other command goes to ConsoleNode.
        if ( event.getActionCommand().equals( "event_edit_properties" ) )
        {
        	if (this.fDirectAccess) {
                // check capability rights
                if ( CheckCapabilitiesRights.CheckCapability( GetConsole(), Handler.DB_CAPABILITY_AGENTCONFIGMANAGE ) == true )
                {
                	ACAsynchronousActionsSettingsPopup macp = new ACAsynchronousActionsSettingsPopup(clientAgent, GetConsole() );
                	macp.setVisible(true);
                }
        	}
        	else {
                if ( CheckCapabilitiesRights.CheckCapability( GetConsole(), Handler.DB_CAPABILITY_ROLLOUTMANAGE ) == true )
                {
                    ACAsynchronousActionsSettingsPopup macp = new ACAsynchronousActionsSettingsPopup( this.iObject, GetConsole() );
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

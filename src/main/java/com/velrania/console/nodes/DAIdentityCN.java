package com.velrania.console.nodes;

import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.datatable.DataColumn;
import com.velrania.console.datatable.DataTableRolloutModulesParams;
import com.velrania.console.popup.ACIdentitySettingsPopup;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * Console node that shows the identity parameters of an agent or a rollout.
 */

public class DAIdentityCN
    extends ConsoleNode
    implements ActionListener
{
	/**
     * Define whether the node is used in DA (true) or not (false)
     */
    private boolean                fDirectAccess;
    /**
     * Table to hold the parameters info
     */
    private ConsolePaneDataTable   tableParams;
    /**
     * Attributes column in the table
     */
    private DataColumn             colAttributes;
    /**
     * Values column in the table
     */
    private DataColumn             colValues;
    /**
     * Proxy to connect to the agent.
     */
    private AgentXmlProxy          clientAgent;
    /**
     * ID of the object from where the node is called.
     */
    private Integer                iObject;


    /**
     * Create an identity node for direct access to an agent.
     * @param nServices      ConsoleNodeService, forwarding
     * @param clientAgent  The agent that is being contacted
     */
    public DAIdentityCN( ConsoleNodeServices nServices,
                                    AgentXmlProxy clientAgent )
    {
        /* Creates a generic consolenode */
        super( WidgetLocale.Lookup( "_NODENAME_IDENTITY_" ), nServices, false );
        // Direct-access mode sets only clientAgent; iObject stays null. Every later branch on
        // fDirectAccess relies on this pairing.
        this.clientAgent = clientAgent;
        fDirectAccess = true;
    }


    /**
     * Create an identity node for a rollout object.
     * 
     * @param nServices      ConsoleNodeService, forwarding
     * @param iObject        ID to the object (Rollout CN) that is being contacted. 
     */
    public DAIdentityCN( ConsoleNodeServices nServices, Integer iObject )
    {
        /* Creates a generic consolenode */
        super( WidgetLocale.Lookup( "_NODENAME_IDENTITY_" ), nServices, false );
        // Rollout mode sets only iObject; clientAgent stays null. That is why ReloadParams, which
        // uses clientAgent, is reached only from the direct-access table.
        this.iObject = iObject;
        fDirectAccess = false;
    }


    /**
     * Update the table with the values retreived from the agent.
     */
    private void ReloadParams()
    {
 	    Hashtable hParams = null;
	    boolean statusAction;
        
	    /* Check if the user has the capability to execute the action */
	    if ( CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_AGENTCONFIGREAD))
	    {
	        /* get the parameters from the agent */
	        hParams = new Hashtable();	
			// The request carries an empty parameter table. Results are read back from the proxy
			// with GetFieldAsVector, and only after PerformAction reports success.
			statusAction = clientAgent.PerformAction( Handler.AGTMOD_ACTNAME_IDENTITY_GETVALUES, hParams );
			    
		    // On failure, or when no value list comes back, no rows are added. After Reload's
		    // clear, the table is then left empty.
		    if( statusAction == true )
	  	    {
			    Vector vListConfig = clientAgent.GetFieldAsVector( Handler.DB_PARAM_VALUES );
			    if( vListConfig != null )
			    {
	  	            /* Display elements */
	  	            Vector vListRows = new Vector();
	  	            // Each list entry gives up to eight rows, one per key found. For example, two
	  	            // entries with all keys present give sixteen rows in one AddListRow call.
	  	            for( int i=0; i<vListConfig.size(); i++ )
	  	            {
	  	                // Each list entry must be a Hashtable; any other type makes this cast
	  	                // throw.
	  	                Hashtable hElement = (Hashtable)vListConfig.elementAt(i);
	  	                Vector vRow = new Vector();
	  	                Object oValue;
		                
                        /* Identity Upload Identity */
                        oValue = hElement.get( Handler.AGTMOD_PARAM_IDENTITYUPLOADIDENTITY );
                        // A key that is absent from the entry produces no row, so the row count
                        // varies with what the agent returns.
                        if( oValue != null )
                        {
                            Vector vElement = new Vector();
	  	                    // The parameter key doubles as the locale key for the row label.
	  	                    vElement.add( WidgetLocale.Lookup( Handler.AGTMOD_PARAM_IDENTITYUPLOADIDENTITY ) );
	  	                    // Plain values are shown through toString with no translation.
	  	                    vElement.add( oValue.toString() );
                            vListRows.add(vElement);
                        }

                        /* Identity Short Upload Identity */
                        oValue = hElement.get( Handler.AGTMOD_PARAM_IDENTITYSHORTUPLOADIDENTITY );
                        if( oValue != null )
                        {
                            Vector vElement = new Vector();
                            vElement.add( WidgetLocale.Lookup( Handler.AGTMOD_PARAM_IDENTITYSHORTUPLOADIDENTITY ) );
                            vElement.add( oValue.toString() );
                            vListRows.add(vElement);
                        }
                        
                        /* Identity Check Identity */
                        oValue = hElement.get( Handler.AGTMOD_PARAM_IDENTITYCHECKIDENTITY );
                        if( oValue != null )
                        {
                            Vector vElement = new Vector();
                            vElement.add( WidgetLocale.Lookup( Handler.AGTMOD_PARAM_IDENTITYCHECKIDENTITY ) );
                            vElement.add( oValue.toString() );
                            vListRows.add(vElement);
                        }
                        
                        /* Identity Run Change Ip */
                        oValue = hElement.get( Handler.AGTMOD_PARAM_IDENTITYRUNCHANGEIP );
                        if( oValue != null )
                        {
                            Vector vElement = new Vector();
                            vElement.add( WidgetLocale.Lookup( Handler.AGTMOD_PARAM_IDENTITYRUNCHANGEIP ) );
	  	                    vElement.add( oValue.toString() );
                            vListRows.add(vElement);
                        }
                        
                        /* Identity Enable Run Change Ip On Lookup Address */
                        oValue = hElement.get( Handler.AGTMOD_PARAM_IDENTITYENABLERUNCHANGEIPONLOOKUPADDRESS );
                        if( oValue != null )
                        {
                            Vector vElement = new Vector();
                            vElement.add( WidgetLocale.Lookup( Handler.AGTMOD_PARAM_IDENTITYENABLERUNCHANGEIPONLOOKUPADDRESS ) );
                            // This value must be a Boolean; any other type makes the cast throw.
                            // It is shown as the localized yes or no.
                            if (((Boolean)oValue).booleanValue())
                            {
                                vElement.add( new String(WidgetLocale.Lookup( "_MISC_YES_" )) );
                            }
                            else
                            {
                                vElement.add( new String(WidgetLocale.Lookup( "_MISC_NO_" )) );
                            }
                            vListRows.add(vElement);
                        }
                        
                        /* Identity User Name Time To Live */
                        oValue = hElement.get( Handler.AGTMOD_PARAM_IDENTITYUSERNAMETIMETOLIVE );
                        if( oValue != null )
                        {
                            Vector vElement = new Vector();
                            vElement.add( WidgetLocale.Lookup( Handler.AGTMOD_PARAM_IDENTITYUSERNAMETIMETOLIVE ) );
	  	                    vElement.add( oValue.toString() );
                            vListRows.add(vElement);
                        }
                        
                        /* Identity Primary User Name Period */
                        oValue = hElement.get( Handler.AGTMOD_PARAM_IDENTITYPRIMARYUSERNAMEPERIOD );
                        if( oValue != null )
                        {
                            Vector vElement = new Vector();
                            vElement.add( WidgetLocale.Lookup( Handler.AGTMOD_PARAM_IDENTITYPRIMARYUSERNAMEPERIOD ) );
	  	                    vElement.add( oValue.toString() );
                            vListRows.add(vElement);
                        }
                        
                        /* Identity Prefer Ip Address */
                        oValue = hElement.get( Handler.AGTMOD_PARAM_PREFERIPADDRESSES );
                        if( oValue != null )
                        {
                            Vector vElement = new Vector();
                            vElement.add( WidgetLocale.Lookup( Handler.AGTMOD_PARAM_PREFERIPADDRESSES ) );
	  	                    // Same Boolean precondition as above; the value is shown as yes or no.
	  	                    if (((Boolean)oValue).booleanValue())
                            {
                                vElement.add( new String(WidgetLocale.Lookup( "_MISC_YES_" )) );
                            }
                            else
                            {
                                vElement.add( new String(WidgetLocale.Lookup( "_MISC_NO_" )) );
                            }
                            vListRows.add(vElement);
                        }
                    }
	  	            /* Call to the datatable to display the elements */
	  	            tableParams.AddListRow( vListRows );
			    }
		    }
	    }
        /* user does not have the capability to display the selected parameters */
        else              
        {
            // Without the read capability, nothing is requested from the agent and the table keeps
            // whatever rows it had.
            OptionPane.ShowMessageDialog( GetConsole(), WidgetLocale.Lookup( "_MESSAGEBOXTITLE_ERROR_" ),
                                      WidgetLocale.Lookup( "_ERRORCODE_12_" ),
                                      JOptionPane.ERROR_MESSAGE );
        }
    }
    

    /**
     * Creates the parameters table and adds it as a pane.
     */
    public void FinishInitialisation()
    {
        // The base initialisation runs before the table is built.
        super.FinishInitialisation();

        // Which table is built depends on the mode fixed in the constructor.
        if( fDirectAccess == false )
        {
            // Rollout table, keyed by iObject. Columns are added only in the direct-access branch.
            tableParams = new DataTableRolloutModulesParams(iObject, "Identity", GetConsole(), "Persistency.DAIdentityCN.tableIdentity", true)
            {
                public void RowDoubleClicked( int iRowNumber )
                {
                    /* Check if the user has the capability to execute the action */
                	if (CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_ROLLOUTMANAGE ))
                	{
                        /* We can create the popup */
                        ACIdentitySettingsPopup popupI = new ACIdentitySettingsPopup(iObject, GetConsole() );
                        // Without the rollout-manage capability, a double-click does nothing and
                        // shows no message.
                        popupI.setVisible( true );
                	}
                }

                /**
                 * Decide if the rows in the table can be selected or not.
                 */
                public boolean CanEditSelection()
                {
                    /* Check if the user has the capability to execute the action */
                	if (CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_ROLLOUTMANAGE ))
                	{
                        // Rows are editable only with the same capability that opens the popup on
                        // double-click.
                        return true;
                	}
                    return false;
                }
            };
        }
        else
        {
            // Direct-access table, bound to clientAgent.
            tableParams = new ConsolePaneDataTable(null, GetConsole(), "Persistency.DAIdentityCN.tableIdentity", true)
            {
                /**
                 * Action layer.
                 * @param   iRowNumber      Row number for wich actions are required 
                 * @return              Vector object who contains actions information 
                 */
                public Vector GetActionLayer( int iRowNumber )
                {
                    // Rows in this table offer no actions.
                    return null;
                }
                
                /**
              	 * The action for Reload button on the tableParams that display the parameters in the console.
              	 */
                public void Reload()
                {
              		/* Clear the pane */
              		tableParams.RemoveAllRows();
              		// Rows are cleared first because ReloadParams only adds rows; skipping the
              		// clear would append a second copy on every reload.
              		ReloadParams();
              		super.Reload();
                }
                
                // Needs the agent-config-manage capability; without it the double-click is
                // ignored.
                public void RowDoubleClicked( int iRowNumber )
                {
                    /* Check if the user has the capability to execute the action */
                	if (CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_AGENTCONFIGMANAGE ))
                	{
                        /* We can create the popup */
                        ACIdentitySettingsPopup popupI = new ACIdentitySettingsPopup(clientAgent, GetConsole() );
                        popupI.setVisible( true );
                	}
                }
                
                // The edit rule matches the double-click rule for this mode.
                public boolean CanEditSelection()
                {
                    /* Check if the user has the capability to execute the action */
                	if (CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_AGENTCONFIGMANAGE ))
                	{
                        return true;
                	}
                    return false;
                }
            };
            
            
            /* Add the columns in the table */
            colAttributes = tableParams.AddColumn( WidgetLocale.Lookup( "_COLNAME_ATTRIBUTES_" ) );
            // Two columns, so each row vector holds exactly a label and a value.
            colValues = tableParams.AddColumn( WidgetLocale.Lookup( "_COLNAME_VALUES_" ) );
        }
            
        // The pane is added for both modes.
        AddPane( tableParams, "_TABNAME_PARAMETERS_" );
    }
    
    
    /**
     * Retrieves the OnlineHelp Id, ConsoleNode specific.
     * @return The help context ID
     */
    public String GetOnlineHelpID()
    {
        // The help id is the same in both modes.
        return( "params/ref_identity" );
    }


    /**
     * This method returns the icon for this node.
     * @return The id of the icon
     */
    public String GetNodeIconId()
    {
        return "device/directaccess/identity.gif";
    }

    /**
     * @see com.velrania.console.nodes.ConsoleNode#GetHeaderIconId()
     */
    public String GetHeaderIconId()
    {
        return "device/directaccess/identity_l.gif";
    }


    /**
     * Handles action events from popup menus. Edit properties opens the
     * settings popup, other events are passed to the parent.
     *
     * @param aEvent    The action that is performed.
     */
    public void actionPerformed( ActionEvent aEvent )
    {
        /* if the action is edit_properties, display the settings popup */
        if( aEvent.getActionCommand().equals( "event_edit_properties" ) )
        {
        	// Direct access opens the popup on the agent proxy. Rollout opens it on the object id.
        	// Each needs the capability its table uses for double-click.
        	if(fDirectAccess==true)
        	{
                /* Check if the user has the capability to execute the action */
            	if (CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_AGENTCONFIGMANAGE ))
            	{
                    /* We can create the popup */
                    ACIdentitySettingsPopup popupI = new ACIdentitySettingsPopup(clientAgent, GetConsole() );
                    popupI.setVisible( true );
            	}            		
        	}
        	else
        	{
                // In rollout mode, the popup requires the rollout-manage capability.
                if (CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_ROLLOUTMANAGE ))
                {
                    /* We can create the popup */
                    ACIdentitySettingsPopup popupI = new ACIdentitySettingsPopup(iObject, GetConsole() );
                    popupI.setVisible( true );
                }
        	}
        }
        /* pass the action event further */
        else
        {
            super.actionPerformed( aEvent );
        }
    }
}

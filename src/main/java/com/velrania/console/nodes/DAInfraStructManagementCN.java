package com.velrania.console.nodes;

import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.datatable.DataColumn;
import com.velrania.console.datatable.DataTableRolloutModulesParams;
import com.velrania.console.popup.ACInfraStructManagementSettingsPopup;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * Console node that shows the infrastructure management parameters of an agent or a rollout.
 */

public class DAInfraStructManagementCN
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
     * Create an infrastructure management node for direct access to an agent.
     * @param   nServices      ConsoleNodeService, forwarding
     * @param   clientAgent  The agent that is being contacted
     */
    public DAInfraStructManagementCN( ConsoleNodeServices nServices,
                                    AgentXmlProxy clientAgent )
    {
        /* Creates a generic consolenode */
        super( WidgetLocale.Lookup( "_NODENAME_INFRASTRUCTMANAGEMENT_" ), nServices, false );
        // Direct-access mode sets only clientAgent; iObject stays null.
        this.clientAgent = clientAgent;
        fDirectAccess = true;
    }


    /**
     * Create an infrastructure management node for a rollout object.
     * 
     * @param   nServices      ConsoleNodeService, forwarding
     * @param   iObject        ID to the object (Rollout CN) that is being contacted. 
     */
    public DAInfraStructManagementCN( ConsoleNodeServices nServices, Integer iObject )
    {
        /* Creates a generic consolenode */
        super( WidgetLocale.Lookup( "_NODENAME_INFRASTRUCTMANAGEMENT_" ), nServices, false );
        // Rollout mode sets only iObject; clientAgent stays null, and ReloadParams is reached only
        // from the direct-access table.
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
			// Results are read from the proxy only after PerformAction returns true; on false no
			// rows are added.
			statusAction = clientAgent.PerformAction( Handler.INFRASTRUCT_ACTNAME_GETVALUES, hParams );
			    
		    if( statusAction == true )
	  	    {
			    Vector vListConfig = clientAgent.GetFieldAsVector( Handler.DB_PARAM_VALUES );
			    if( vListConfig != null )
			    {
	  	            /* Display elements */
	  	            Vector vListRows = new Vector();
                    // Only the first entry of the returned list is shown; any further entries are
                    // not read.
                    Hashtable hElement = (Hashtable)vListConfig.elementAt( 0 );
                    Vector vRow = new Vector();
                    Object oValue;
        
                    /* Get all elements from this 'Keys' */
                    Enumeration eKeys = hElement.keys();
                      
                    // Hashtable key order is not fixed, so row order may differ between reloads.
                    while( eKeys.hasMoreElements() == true )
                    {
                        /* get current key */
                        String hKey = (String)eKeys.nextElement();
                        
                        /* check if the value of this key is not empty */
                        oValue = hElement.get( hKey );
                        // A key with a null value gives no row.
                        if( oValue != null )
                        {
                            Vector vElement = new Vector();
                            // The key itself is the locale key for the row label.
                            vElement.add( WidgetLocale.Lookup( hKey ) );
                                                        
                            /* translate to yes or no */
                        if( oValue.toString().equals( "true" ) == true )
                        {
                            vElement.add( new String( WidgetLocale.Lookup( "_MISC_YES_" ) ) );
                        }
                        else
                        {
                            // Only the exact strings "true" and "false" are translated. For
                            // example, "TRUE" or "1" are shown as they are.
                            if( oValue.toString().equals( "false" ) == true )
                            {
                                vElement.add( new String( WidgetLocale.Lookup( "_MISC_NO_" ) ) );
                            }
                            else
                            {
                                vElement.add( oValue.toString() );
                            }
                        }

                            vListRows.add( vElement );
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
            // Without the read capability, nothing is requested and the existing rows stay.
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
        super.FinishInitialisation();

        // The table type depends on the mode fixed in the constructor.
        if( fDirectAccess == false )
        {
            // Rollout table for iObject under the module name "InfraStructureManagement".
            tableParams = new DataTableRolloutModulesParams(iObject, "InfraStructureManagement", GetConsole(), 
            		"Persistency.DAIdentityCN.tableIdentity", true)
            {
                public void RowDoubleClicked( int iRowNumber )
                {
                    /* Check if the user has the capability to execute the action */
                	if (CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_ROLLOUTMANAGE ))
                	{
                        /* We can create the popup */
                		ACInfraStructManagementSettingsPopup popupI = 
                            new ACInfraStructManagementSettingsPopup(iObject, GetConsole() );
                        // Without the rollout-manage capability, the double-click does nothing.
                        popupI.setVisible( true );
                	}
                }

                /**
                 * Decide if the rows in the table can be selected or not.
                 */
                public boolean CanEditSelection()
                {
                    /* Check if the user has the capability to execute the action */
                    return CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_ROLLOUTMANAGE );
                }
            };
            
            AddPane( tableParams, "_TABNAME_PARAMETERS_" );
        }
        else
        {
            // Direct-access table, bound to clientAgent.
            tableParams = new ConsolePaneDataTable(null, GetConsole(), "PersistencyAttributCN", true)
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
              		// Rows are cleared first because ReloadParams only adds rows; without the
              		// clear each reload would duplicate them.
              		ReloadParams();
              		super.Reload();
                }
                
                // Needs the agent-config-manage capability; otherwise the double-click is ignored.
                public void RowDoubleClicked( int iRowNumber )
                {
                    /* Check if the user has the capability to execute the action */
                	if (CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_AGENTCONFIGMANAGE ))
                	{
                        /* We can create the popup */
                		ACInfraStructManagementSettingsPopup popupI = 
                            new ACInfraStructManagementSettingsPopup(clientAgent, GetConsole() );
                        popupI.setVisible( true );
                	}
                }
                
                // The edit rule matches the double-click rule for this mode.
                public boolean CanEditSelection()
                {
                    /* Check if the user has the capability to execute the action */
                	return CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_AGENTCONFIGMANAGE );
                }
            };
            
            
            /* Add the columns in the table */
            colAttributes = tableParams.AddColumn( WidgetLocale.Lookup( "_COLNAME_ATTRIBUTES_" ) );
            colValues = tableParams.AddColumn( WidgetLocale.Lookup( "_COLNAME_VALUES_" ) );
            
            // The pane is added in each branch, so both modes show the parameters tab.
            AddPane( tableParams, "_TABNAME_PARAMETERS_" );
        }
    }
    
    
    /**
     * Retrieves the OnlineHelp Id, ConsoleNode specific.
     * @return The help context ID
     */
    public String GetOnlineHelpID()
    {
    	// The help id combines a mode prefix with the looked-up node name. For example,
    	// "_DeviceAgentConfig_" plus the name returned for "_NODENAME_INFRASTRUCTMANAGEMENT_".
    	if( fDirectAccess == true )
        	return( "_DeviceAgentConfig_" + WidgetLocale.Lookup( "_NODENAME_INFRASTRUCTMANAGEMENT_" ));
    	else
    	   	return( "_Rollout_" + WidgetLocale.Lookup( "_NODENAME_INFRASTRUCTMANAGEMENT_" ));
    }


    public String GetOnlineHelpTabID()
    {
    	// Gives the same mode prefix as GetOnlineHelpID, without the node name.
    	if( fDirectAccess == true )
        	return( "_DeviceAgentConfig_" );
    	else
    	   	return( "_Rollout_" );
    }


    /**
     * This method returns the icon for this node.
     * @return The id of the icon
     */
    public String GetNodeIconId()
    {
        return "im/im.gif";
    }


    /**
     * @see com.velrania.console.nodes.ConsoleNode#GetHeaderIconId()
     */
    public String GetHeaderIconId()
    {
        return "im/im_l.gif";
    }


    /**
     * Handles action events from popup menus. Edit properties opens the
     * settings popup, other events are passed to the parent.
     *
     * @param   aEvent    The action that is performed.
     */
    public void actionPerformed( ActionEvent aEvent )
    {
        // Edit properties opens the settings popup for the current mode. All other commands go to
        // the parent.
        if( aEvent.getActionCommand().equals( "event_edit_properties" ) )
        {
        	if(fDirectAccess==true)
        	{
        		// Direct access edits through the agent proxy.
        		ACInfraStructManagementSettingsPopup popupI = 
                    new ACInfraStructManagementSettingsPopup(clientAgent, GetConsole() );
                popupI.setVisible( true );
        	}
        	else
        	{
                // Rollout mode edits by object id.
                ACInfraStructManagementSettingsPopup popupI = 
                    new ACInfraStructManagementSettingsPopup(iObject, GetConsole() );
                popupI.setVisible( true );
        	}
        } 
        else
        {
            super.actionPerformed( aEvent );
        }
    }
}

package com.velrania.console.nodes;

import com.velrania.console.datatable.DataTableRolloutLoadedModules;
import com.velrania.console.popup.ACLoadedModuleEntryPopup;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.WidgetLocale;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

/**
 * Console node that lists the modules loaded by an agent.
 */

public class DALoadedModulesLegacyCN
    extends ConsoleNode
    implements ActionListener
{
	/**
     * Table to hold the loaded modules
     */
    private DataTableRolloutLoadedModules   tableModules;

    /**
     * Platform flags given at construction, kept as Boolean objects and passed unchanged to the
     * modules table.
     */
    private Boolean                fWindows;
    private Boolean                fLinux;
    private Boolean                fMacOSX;
    private Boolean                fSolaris;
    private Boolean                fNtSpecificAvailable;
    /**
     * Proxy to connect to the agent.
     */
    private AgentXmlProxy          clientAgent;
    /**
     * ID of the object from where the node is called.
     */
    private Integer                iObjectId;

    
    /**
     * Create a loaded modules node for the given agent and platform flags.
     */
    public DALoadedModulesLegacyCN( ConsoleNodeServices nServices, 
                              AgentXmlProxy clientAgent,
                              boolean fWindows, boolean fLinux, boolean fMacOSX, boolean fSolaris, boolean fNtSpecificAvailable,
                              Integer iObjectId )
    {
        /* Creates a generic consolenode */
        super( WidgetLocale.Lookup( "_NODENAME_LOADEDMODULES_" ), nServices, false );
        // This node is created with a destroy button.
        SetHasDestroyButton( true );
        this.clientAgent = clientAgent;
        // The primitive flags are boxed once here and are not changed afterwards.
        this.fWindows = Boolean.valueOf(fWindows);
        this.fLinux = Boolean.valueOf(fLinux);
        this.fMacOSX = Boolean.valueOf(fMacOSX);
        this.fSolaris = Boolean.valueOf(fSolaris);
        this.fNtSpecificAvailable = Boolean.valueOf(fNtSpecificAvailable);
        
        // The object id is passed to the table along with the proxy.
        this.iObjectId = iObjectId;
    }


    /**
     * Creates the modules table and adds it as a pane.
     */
    public void FinishInitialisation()
    {
        super.FinishInitialisation();

        // The table receives both clientAgent and iObjectId, plus this node.
        tableModules = new DataTableRolloutLoadedModules( null, GetConsole(), 
                                                                "Persistency.DALoadedModulesCN.tableModules", 
                                                                clientAgent, this, true, iObjectId, fWindows, fLinux, fMacOSX, fSolaris, fNtSpecificAvailable,
                                                                true );
        // The modules list is the node's single pane.
        AddPane( tableModules, "_TABNAME_LIST_" );
    }
    
    
    public String GetOnlineHelpID()
    {
        // The help id is the direct-access prefix plus the looked-up node name; it is the same for
        // every instance.
        return( "_DeviceAgentConfig_" + WidgetLocale.Lookup( "_NODENAME_LOADEDMODULES_" ));
    }


    public String GetOnlineHelpTabID()
    {
        // Same prefix as GetOnlineHelpID, without the node name.
        return( "_DeviceAgentConfig_" );
    }


    /**
     * This method returns the icon for this node.
     * @return The id of the icon
     */
    public String GetNodeIconId()
    {
        return "device/directaccess/modules.gif";
    }


    /**
     * @see com.velrania.console.nodes.ConsoleNode#GetHeaderIconId()
     */
    public String GetHeaderIconId()
    {
        return "device/directaccess/modules_l.gif";
    }


    /**
     * Handles action events from popup menus. Edit properties opens the
     * entry popup for the first selected module, other events are passed
     * to the parent.
     *
     * @param   aEvent    The action that is performed.
     */
    public void actionPerformed( ActionEvent aEvent )
    {
        if( aEvent.getActionCommand().equals( "event_edit_properties" ) )
        {
            Vector vectorRows = tableModules.GetSelectedRows();
            
            // With no selection, edit properties does nothing. With several rows selected, only
            // the first one is opened.
            if( vectorRows.size() > 0 )
            {   
                    /* Get the first selected item */
                    Integer iIndex = (Integer)vectorRows.elementAt(0);
                    
                    /* and get te name of the loaded module */
                    String sLoadedModule = tableModules.GetModuleName( iIndex );
               		// The popup is opened for the module name at the first selected index; that
               		// index must be an Integer.
               		ACLoadedModuleEntryPopup popupI = 
               		     new ACLoadedModuleEntryPopup(clientAgent, sLoadedModule, GetConsole() );
            		popupI.setVisible( true );                    		
            }
        } 
        else
        {
            // Commands other than edit properties are handled by the parent.
            super.actionPerformed( aEvent );
        }
    }
}

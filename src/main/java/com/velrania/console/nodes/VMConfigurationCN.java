package com.velrania.console.nodes;

import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.WidgetLocale;

import java.awt.event.ActionListener;
import java.util.Hashtable;

/**
 * Configuration node of the vulnerability management.<br>
 */
public class VMConfigurationCN extends ConsoleNode implements ActionListener
{
    // Constructor : VMConfigurationCN
    public VMConfigurationCN(ConsoleNodeServices consoleNodeServices)
    {
    	super(WidgetLocale.Lookup("_NODENAME_CONFIGURATION_"), consoleNodeServices, true);
    	this.consoleNodeServices = consoleNodeServices;
        // The master id from the console services identifies this node's object. It is passed as
        // an int to the software update child, so it must not be null.
        iObjectId = consoleNodeServices.GetMasterId();       
        // The name column is set up in the constructor, before FinishInitialisation adds children.
        GetBaseTable().AddNameColumnDisplay();
    }
    
    /**
     * @return Link of help page viewed from the help windows of the console as MainTitle. 
     */
    public String  GetOnlineHelpID()
    {
        return "vm/vm_con_config_config"; 
    } 

    /**
     * Will be called after the id assignment.<br>
     * It is useful to add own tabs and panes to a specialized ConsoleNode.
     */
    public void FinishInitialisation()
    {
        // Vulnerability SWUpdateConfiguration
        if (CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_VULNERABILITYCONFIGURE))
            AddChildNode(new VMSWUpdateConfigurationCN(GetConsole(), iObjectId.intValue()));
        
        // Get top nodes Hashtable
        Hashtable htCapabilities = GetConsole().GetHashtableTopNodes();

        // Without the top-node table, only the software update child can appear. Each folder below
        // needs both an entry in this table and read permission.
        if (htCapabilities != null) 
        {
            // Scan ports
            if (htCapabilities.containsKey(Handler.OBJECTTYPE_SCANPORT_FOLDER))
                if (CheckCapabilitiesRights.CheckCapabilityOperation(GetConsole(), Handler.OBJECTTYPE_SCANPORT_FOLDER, Handler.CAPOPERATION_READ, false))
                {
                    // The entry is changed in place: the localised name and both icons are written
                    // into it before it is passed to the child node.
                    Hashtable capabilities = (Hashtable)htCapabilities.get(Handler.OBJECTTYPE_SCANPORT_FOLDER);        
                    // The same id identifies both the child node and its table entry.
                    Integer id = (Integer)capabilities.get(Handler.DB_PARAM_OBJECTID);
                    // The stored object name is a locale key, looked up for display.
                    String  strName = WidgetLocale.Lookup((String)capabilities.get(Handler.DB_PARAM_OBJECTNAME));
                    capabilities.put(Handler.DB_ATTRNAME_GENERAL_NAME, strName);
                    capabilities.put(Handler.DB_ATTRNAME_GENERAL_SMALLICON, "vulnerabilitymanagement/scanport.gif"); 
                    capabilities.put(Handler.DB_ATTRNAME_GENERAL_LARGEICON, "vulnerabilitymanagement/scanport_l.gif");
                    // Add Node Capability Root
                    AddChildNode(new OneScanPortGroupCN(strName, id, GetConsole()), id, capabilities);            
                }      

            // Scanconfiguration
            if (htCapabilities.containsKey(Handler.OBJECTTYPE_SCANCONFIG_FOLDER))
                if (CheckCapabilitiesRights.CheckCapabilityOperation(GetConsole(), Handler.OBJECTTYPE_SCANCONFIG_FOLDER, Handler.CAPOPERATION_READ, false))
                {
                    // Same steps as for scan ports, with the scan configuration icons.
                    Hashtable capabilities = (Hashtable)htCapabilities.get(Handler.OBJECTTYPE_SCANCONFIG_FOLDER);        
                    Integer id = (Integer)capabilities.get(Handler.DB_PARAM_OBJECTID);
                    String  strName = WidgetLocale.Lookup((String)capabilities.get(Handler.DB_PARAM_OBJECTNAME)); 
                    capabilities.put(Handler.DB_ATTRNAME_GENERAL_NAME, strName);
                    capabilities.put(Handler.DB_ATTRNAME_GENERAL_SMALLICON, "vulnerabilitymanagement/scanconfig.gif"); 
                    capabilities.put(Handler.DB_ATTRNAME_GENERAL_LARGEICON, "vulnerabilitymanagement/scanconfig_l.gif");
                    // Add Node Capability Root
                    AddChildNode(new OneScanConfigurationGroupCN(strName, id, GetConsole()), id, capabilities);            
                }      

            // Targetlist
            if (htCapabilities.containsKey(Handler.OBJECTTYPE_TARGETLIST_FOLDER))
                if (CheckCapabilitiesRights.CheckCapabilityOperation(GetConsole(), Handler.OBJECTTYPE_TARGETLIST_FOLDER, Handler.CAPOPERATION_READ, false))
                {
                    // Same steps again for target lists, with their own icons.
                    Hashtable capabilities = (Hashtable)htCapabilities.get(Handler.OBJECTTYPE_TARGETLIST_FOLDER);        
                    Integer id = (Integer)capabilities.get(Handler.DB_PARAM_OBJECTID);
                    String  strName = WidgetLocale.Lookup((String)capabilities.get(Handler.DB_PARAM_OBJECTNAME)); 
                    capabilities.put(Handler.DB_ATTRNAME_GENERAL_NAME, strName);
                    capabilities.put(Handler.DB_ATTRNAME_GENERAL_SMALLICON, "vulnerabilitymanagement/targetlist.gif"); 
                    capabilities.put(Handler.DB_ATTRNAME_GENERAL_LARGEICON, "vulnerabilitymanagement/targetlist_l.gif");
                    // Add Node Capability Root
                    AddChildNode(new OneTargetListGroupCN(strName, id, GetConsole()), id, capabilities);            
                }      
        }
    }

    /**
     * @return Node's Icon (different from the big Icon shown in the Header of the our Bottom part of the Window of the console)
     */
    public String GetNodeIconId()
    {
        return ("objects/configuration.png");
    }

    /**
     * @return HeaderIcon of the pane in the right of the Window of the console
     */
    public String GetHeaderIconId()
    {
        return ("objects/configuration_l.png");
    }
    
    /**
     * @return HeaderIcon of the pane in the right of the Window of the console
     */
    public String GetHeaderPrincipalIconId()
    {
        return  "v360_headerVM.png";
    }

 
    //-------------------------------------------------------------------------
    // Private part of class

    private ConsoleNodeServices consoleNodeServices;

	// Object Id
	private Integer iObjectId;
}

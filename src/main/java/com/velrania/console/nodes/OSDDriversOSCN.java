/*
 * Node for the system driver family of one project, built on OSDDriversTypeBaseCN.
 */
package com.velrania.console.nodes;

import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.OSDTools;
import com.velrania.console.utils.WidgetLocale;

public class OSDDriversOSCN extends OSDDriversTypeBaseCN
{
    public OSDDriversOSCN(AgentXmlProxy agentxmlproxy, Integer iInProjectId, ConsoleNodeServices consolenodeservices)
    {
        super("_NODENAME_DRIVERSOS_", OSDTools.SYSTEM_DRIVERS, agentxmlproxy, iInProjectId, consolenodeservices);
    }
    
    /**
     * Unlike the deployment node, it ignores strDriverFamily and always reloads itself. It then
     * reloads the child class node found by its localised class family name and selects the new
     * driver inside it.
     */
    @Override 
    protected void DriverAdded(String strDriverFamily, String strClass, String strDriverName)
    {
        ConsoleNode cnClassParent;
        
        super.ReloadBaseTable();
        
        // Get the class parent node
        cnClassParent = SelectChildNode(WidgetLocale.Lookup(OSDTools.GetClassFamilyName(strClass)));
        // Reload the class parent node
        cnClassParent.ReloadBaseTable();
        // Select this node
        SelectChildNode(cnClassParent, strDriverName);
    }
    
    @Override
    public String GetOnlineHelpID()
    {
        return "osd/osd_concept_osd_manager_subnode_drivers_os";
    }
    
    public String GetNodeIconId()
    {
        return "osd/osddriversos.png";
    }

    public String GetHeaderIconId()
    {
        return "osd/osddriversos_l.png";
    }
}

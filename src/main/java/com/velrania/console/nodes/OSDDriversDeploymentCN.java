/*
 * Node for the WinPE driver family of one project, built on OSDDriversTypeBaseCN. After a driver
 * is added, it reloads the node for the driver's family: itself for the WinPE family, otherwise
 * the sibling node found by the localised OS drivers name. It then reloads the class node under
 * that node and selects the new driver.
 */
package com.velrania.console.nodes;

import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.OSDTools;
import com.velrania.console.utils.WidgetLocale;

public class OSDDriversDeploymentCN extends OSDDriversTypeBaseCN
{
    public OSDDriversDeploymentCN(AgentXmlProxy agentxmlproxy, Integer iInProjectId, ConsoleNodeServices consolenodeservices)
    {
        super("_NODENAME_DRIVERSDEPLOYMENT_", OSDTools.WINPE_DRIVERS, agentxmlproxy, iInProjectId, consolenodeservices);
    }
    
    @Override
    protected void DriverAdded(String strDriverFamily, String strClass, String strDriverName)
    {
        ConsoleNode cnParent = null;
        ConsoleNode cnClassParent;
        
        // Both lookups go by displayed names: the class node by its localised class family name
        // and the driver node by strDriverName. Changing those labels would break the selection.
        if (strDriverFamily.equals(OSDTools.WINPE_DRIVERS))
        {
            // Reload the parent node
            cnParent = this;
            cnParent.ReloadBaseTable();
        }
        else
        {
            // Get the Parent node
            cnParent = SelectSameLevelNode(WidgetLocale.Lookup("_NODENAME_DRIVERSOS_"));
            // Reload the parent node
            cnParent.ReloadBaseTable();
        }
        
        // Get the class parent node
        cnClassParent = SelectChildNode(cnParent, WidgetLocale.Lookup(OSDTools.GetClassFamilyName(strClass)));
        // Reload the class parent node
        cnClassParent.ReloadBaseTable();
        // Select this node
        SelectChildNode(cnClassParent, strDriverName);
    }
    
    @Override
    public String GetOnlineHelpID()
    {
        return "osd/osd_concept_osd_manager_subnode_drivers_deploy";
    }
    
    public String GetNodeIconId()
    {
        return "osd/osddriverdeployment.png";
    }

    public String GetHeaderIconId()
    {
        return "osd/osddriversdeployement_l.png";
    }
}

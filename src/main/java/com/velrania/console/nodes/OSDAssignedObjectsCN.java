/*
 * Shows the objects assigned to one OSD object as child nodes, chosen by the object type passed
 * in. The constructor stores the agent, the selected object's attribute hashtable and its type.
 * FinishInitialisation adds children only when the console grants the OS read capability. It reads
 * the object's id, and its architecture where needed, from the hashtable. It then adds children
 * for linked drivers, images, target lists, hard disks or projects. The node itself cannot be
 * destroyed or pasted into, and it reports an object id of 0.
 */
package com.velrania.console.nodes;

import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.OSDTools;
import com.velrania.console.utils.WidgetLocale;

import java.util.Hashtable;

public class OSDAssignedObjectsCN extends ConsoleNode
{
    /**
     * hashInHashProject holds the selected object's attributes as strings. It is used for every
     * type, not only projects, with keys prefixed per type (Prj_, MGrp_, Drv_, Dsk_).
     */
    public OSDAssignedObjectsCN(ConsoleNodeServices cns, AgentXmlProxy agentxmlproxy, Hashtable<String, String> hashInHashProject, String strInObjectType)
    {
        super(WidgetLocale.Lookup("_NODENAME_ASSIGNEDOBJECTS_"), cns, true);
        this.consoleNodeServices = cns;
        agent = agentxmlproxy;
        hashProject = hashInHashProject;
        strType = strInObjectType;
        GetBaseTable().AddDisplayedAttribute(WidgetLocale.Lookup("_COLNAME_NAME_"), "_DB_ATTR_NAME_");
    }
    
    protected boolean CanDestroyNode()
    {
        return false;
    }
    
    protected boolean CanPasteInNode()
    {
        return false;
    }
    
    public String GetOnlineHelpID()
    {
            // The help id is built from the localised node name, so it varies with the display
            // language.
            return "_AssObjs_OSD_" + WidgetLocale.Lookup("_NODENAME_ASSIGNEDOBJECTS_");
    }

    public String GetOnlineHelpTabID()
    {
            return null;
    }

    public String GetObjectType() 
    {
        return strType;
    }

    public Integer GetObjectId()
    {
        // Returns the fixed id 0 whatever object's assignments are shown; the real id is handed to
        // the child nodes instead.
        return new Integer(0);
    }

    public AgentXmlProxy GetDirectAccessAgent() 
    {
        return agent;
    }
    
    public void FinishInitialisation()
    {
        // Without the OS read capability no children are added and the node stays empty.
        if (CheckCapabilitiesRights.CheckCapability(consoleNodeServices, "_DB_CAP_OSREAD_"))
        {
            // Type strings are compared exactly. A type that matches none of the four branches
            // adds no children.
            if (strType.equals("_OBJECTTYPE_OSD_PROJECT_"))
            {
                // display the assigned drivers, images and target list
                String sProjectId = hashProject.get("Prj_Id");
                String sProjectArchitecture = hashProject.get("Prj_Architecture");
                // Integer.valueOf throws NumberFormatException on a missing or non-numeric id, so
                // the hashtable must carry a numeric id string for the chosen type. The project id
                // and architecture then feed the drivers, images and target list children. The
                // hard disk child gets 0 before the project id.
                Integer iProjectId = Integer.valueOf(sProjectId);
                
                // Drivers
                AddChildNode(new OSDDriversCN(GetConsole(), agent, strType, iProjectId, sProjectArchitecture));
                
                // Images
                AddChildNode(new OSDImagesCN(GetConsole(), agent, iProjectId, sProjectArchitecture, "_NODENAME_OSIMAGE_"));
                
                // Target list
                AddChildNode(new OSDMachinesCN(GetConsole(), agent, iProjectId, sProjectArchitecture, "_NODENAME_TARGETLIST_"));
                
                // Hard disk
                AddChildNode(new OSDHardDisksCN(GetConsole(), agent, 0, iProjectId, WidgetLocale.Lookup("_NODENAME_HDD_")));
            }
            else if (strType.equals("_OBJECTTYPE_OSD_TARGETLIST_"))
            {
                // Display the assigned hard disk, and the project where the target list is assigned
                String sMachineGroupId = hashProject.get("MGrp_Id");
                String sMachineGroupArchitecture = hashProject.get("MGrp_Architecture");
                
                // Same numeric-id precondition as the project branch, here read from MGrp_Id. The
                // project child also receives strType along with the machine group id and
                // architecture.
                Integer iMachineGroupId = Integer.valueOf(sMachineGroupId);
                
                // Hard disk
                AddChildNode(new OSDHardDisksCN(GetConsole(), agent, iMachineGroupId, WidgetLocale.Lookup("_NODENAME_HDD_")));
                
                // Project
                AddChildNode(new OSDProjectsCN(GetConsole(), agent, strType, iMachineGroupId, sMachineGroupArchitecture));
            }
            else if (strType.equals("_OBJECTTYPE_OSD_DRIVER_"))
            {
                String sDriverId = hashProject.get("Drv_Id");
                String sDriverArchitecture = hashProject.get("Drv_Architecture");
                String sDriverTypeFamily = hashProject.get("DriverTypeFamily");
                
                Integer iDriverId = Integer.valueOf(sDriverId);
                
                // sDriverTypeFamily is dereferenced directly, so a driver hashtable must contain
                // DriverTypeFamily. A family other than the two OSDTools families adds no child.
                if (sDriverTypeFamily.equals(OSDTools.WINPE_DRIVERS))
                {
                    // For winPE drivers, assigned objects = one project
                    AddChildNode(new OSDProjectsCN(GetConsole(), agent, strType, iDriverId, sDriverArchitecture));
                }
                else if (sDriverTypeFamily.equals(OSDTools.SYSTEM_DRIVERS))
                {
                    // For System drivers, assigned objects = one Images
                    // Images
                    AddChildNode(new OSDImagesCN(GetConsole(), agent, 0, iDriverId, sDriverArchitecture, "_NODENAME_OSIMAGE_"));
                }
            }
            else if (strType.equals("_OBJECTTYPE_OSD_DISK_"))
            {
                String sDiskId = hashProject.get("Dsk_Id");
                
                // The disk branch passes the disk id with a null second argument and true. This
                // differs from the project branch, which passes a project id, an architecture and
                // a node name key.
                Integer iDiskId = Integer.valueOf(sDiskId);
                
                // target list
                AddChildNode(new OSDMachinesCN(GetConsole(), agent, iDiskId, null, true));                
            }
        }
    }
    
    public String GetNodeIconId()
    {
        return "objects/objects.gif";
    }
    
    public String GetHeaderIconId()
    {
        return "objects/objects_l.gif";
    }
    
    public String GetHeaderPrincipalIconId()
    {
        return "RightBanner.png";
    }

    private String strType = "";
    /**
     * Attribute strings of the object whose assignments are shown; they are read only in
     * FinishInitialisation.
     */
    private Hashtable<String, String>  hashProject;
    private AgentXmlProxy agent = null;
    /**
     * Used for the capability check; it is the same services object passed to the base
     * constructor.
     */
    private ConsoleNodeServices consoleNodeServices;
}

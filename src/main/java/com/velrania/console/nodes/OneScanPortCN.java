/*
 * Builds the console node for a single scan port object, and supplies its help id and icon paths.
 * FinishInitialisation adds the general attribute tab and the security rights panel. It then adds
 * a child node that lists the objects assigned to this port.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.datatable.DataColumn;
import com.velrania.console.datatable.DataTableCollection;
import com.velrania.console.utils.Handler;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class OneScanPortCN extends ConsoleNode
    implements ActionListener
{

    public OneScanPortCN(String name, ConsoleNodeServices services)
    {
        // The services object is kept in a field as well as being passed to the superclass.
        super(name, services,false);
        consoleNodeServices=services;
    }


    
    public String GetOnlineHelpID()
    {
        return "vm/vm_con_individual_portlist";
    }
    
    public void FinishInitialisation()
    {
        // The superclass is initialised first here, so the general tab is appended after whatever
        // panes it adds.
        super.FinishInitialisation();
        OneScanPortCN cn = this;

        tableParams = new DataTableCollection(GetObjectId(), Handler.OBJECTTYPE_SCANPORT, GetConsole(), "PersistencyAttributCN", true)
        {
        };
        AddPane(tableParams, "_TABNAME_GENERAL_");
        AddSecurityRightsPanel(GetObjectId(), GetObjectType(), GetConsole(), "");
        // The child node is keyed by this port's type and id, and is labelled with this node's
        // toString().
        AddChildNode(new AssignedObjectsCN(GetConsole(), Handler.OBJECTTYPE_SCANPORT, GetObjectId(), toString(), ""));
    }
    
    /**
     * Delegates every action to ConsoleNode, because this node defines no actions of its own.
     */
    public void actionPerformed(ActionEvent actionevent)
    {
        super.actionPerformed(actionevent);
    }

    
    public String GetObjectType()
    {
        return Handler.OBJECTTYPE_SCANPORT;
    }

    
    public String GetNodeIconId()
    {
        return "vulnerabilitymanagement/scanport.gif";
    }

    
    public String GetHeaderIconId()
    {
        return "vulnerabilitymanagement/scanport_l.gif";
    }

    
    public String GetHeaderPrincipalIconId()
    {
        return "v360_headerVM.png";
    }

    private ConsoleNodeServices consoleNodeServices;
    private ConsolePaneDataTable tableParams;
    private ConsolePaneDataTable tablePorts;
    private DataColumn colName;
    private DataColumn colType;
    private DataColumn colValue;
    private DataColumn colPortId;
    private DataColumn colAssignId;

}

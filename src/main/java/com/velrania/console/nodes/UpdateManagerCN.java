package com.velrania.console.nodes;

import com.velrania.console.datatable.ConsolePaneUpdateManager;
import com.velrania.console.utils.WidgetLocale;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

/**
 * UpdateManager node class.<br>
 */
public class UpdateManagerCN extends ConsoleNode implements ActionListener
{
    /**
     * Creates the update manager node.
     * @param myConsoleNodeServices ConsoleNodeServices given by console support. It provides common actions. 
     */
    public UpdateManagerCN(ConsoleNodeServices myConsoleNodeServices)
    {
        super(WidgetLocale.Lookup("_NODENAME_UPDATEMANAGERCONFIG_"), myConsoleNodeServices, false);
    }        

    /**
     * @return Actions of the given layer, never null.
     */
    public Vector GetActionLayer(int iLayer) 
    { 
        Vector vector = super.GetActionLayer(iLayer);
        // The base class can return null here. An empty vector keeps the contract above for
        // callers that iterate.
        if(vector == null) {
            vector = new Vector();
        }
        return vector; 
    }

    /**
     * @return Link of help page viewed from the help windows of the console as MainTitle. 
     */
    public String  GetOnlineHelpID()                
    {            
        return "fpac_introduction/fpac_concept_updatemgr"; 
    } 

    /**
     * @return HeaderIcon of the pane in the Window of the console
     */
    public String GetHeaderIconId()
    {
    	return "updatemanager/updatemanager_l.png" ;
    }
    
    /**
     * @return Node's Icon (different from the big Icon shown in the Header of the our Bottom part of the Window of the console)
     */
    public String GetNodeIconId()
    {
        return ("updatemanager/updatemanager.png");
    }
    
    /**
     * May be redefined to provide a special handling for actions.
     * From ActionListener interface
     */
    public void actionPerformed(ActionEvent evt)
    {
        // No actions are handled here. Everything goes to ConsoleNode.
        super.actionPerformed(evt);
    }

    /**
     * Will be called after the id assignment.
     * It is useful to add own tabs and panes to a specialized ConsoleNode.
     */
    public void FinishInitialisation()
    {
        AddPane(new ConsolePaneUpdateManager(GetJTreeNode(), GetConsole(), "Persistency.UpdateManager.tableEntries", true),"_TABNAME_CONSTANTS_");
        super.FinishInitialisation();
    }
}

package com.velrania.console.nodes;

import com.velrania.console.datatable.ConsolePaneComplianceDashboard;
import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.datatable.DataTableCollection;
import com.velrania.console.utils.Handler;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

/**
 * This class represents a compliance dashboard.
 */

public class OneComplianceDashboardCN extends ConsoleNode implements ActionListener
{
    // instance variables
	
	// string used to contain the dashboard label.  There is no getter.
	private String strLabel;
	 
	// table to display the dashboard parameters
	private ConsolePaneDataTable tableParams;
	 
	/**
	 * Constructor.
	 * @param strLabel The label for the dashboard.
	 * @param consoleNodeServices The console node services.
	 */
    public OneComplianceDashboardCN (String strLabel, ConsoleNodeServices consoleNodeServices)
    {
	// Unlike capability nodes, the label goes to the base node untranslated.
	super(strLabel, consoleNodeServices, false);
	this.strLabel = strLabel;
    }
    
    // May this node's object be copied?
    // Return false, so that dashboards cannot be copied.
    protected boolean CanCopyNode()
    {
	  // Dashboards cannot be copied.
	  return(false);
    }
    
    /**
     * Return the objec type of this class.
     * @return A dashboard object type constant string.
     */
    public String GetObjectType()
    {
        return Handler.OBJECTTYPE_COMPLIANCEDASHBOARD;
    }
  
    /**
     * Return the ID of the online help in the script.
     * @return A string containing the online help ID.
     */
    public String GetOnlineHelpID()
    {
        return "compliance/con_dashboard";
    }
	 
    /**
     * Return the list of actions that can be performed on this node.
     * Call the parent class method to get the base class actions.
     * @param iLayer The layer whose actions are asked for.
     * @return The list of action items.
     */
    public Vector GetActionLayer(int iLayer)
    {
         // The base class may return null; it is replaced by an empty list so callers always get a
         // vector. No dashboard-specific actions are added.
         Vector vActions = super.GetActionLayer(iLayer); 
       
         if (vActions == null)
         vActions = new Vector();
     
         return(vActions);
    }// Overrides upper layer

    /**
     * Set up the tabs for this class
     */
    public void FinishInitialisation()
    {
        // add compliance dashboard panel
        AddPane(new ConsolePaneComplianceDashboard(GetObjectId(), GetConsole()), "_TABNAME_DASHBOARD_", 0);

        // add a "properties"-stype tab for attributes
        tableParams = new DataTableCollection(GetObjectId(), Handler.OBJECTTYPE_COMPLIANCEDASHBOARD ,GetConsole(),"PersistencyAttributCN", true);
         // Tab order: dashboard at index 0, then General, then Security. The base initialisation
         // runs last.
         AddPane(tableParams, "_TABNAME_GENERAL_");
        
         // add "Security" tab
         AddSecurityRightsPanel(GetObjectId(), GetObjectType(), GetConsole(), "");

         super.FinishInitialisation();
    }

  public void actionPerformed(ActionEvent aevent)
    {
      // No node-specific events; everything goes to the base class.
      super.actionPerformed(aevent);
    }
}

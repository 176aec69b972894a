package com.velrania.console.nodes;

import com.velrania.console.datatable.DataTableVulnerabilities;
import com.velrania.console.datatable.VulnerabilitiesStarTree;
import com.velrania.console.popup.PatchManagementPremiumDownloadAndApplyPopup;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.AgentEnum;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.DynamicActions;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.ListSelectionModel;

/**
 * Node for all vulnerabilities.
 */
public class AllVulnerabilitiesCN extends ConsoleNode
{
    //****************************************************************************************************************************************** 
    // Attributes    
    //****************************************************************************************************************************************** 

    // id of the parent vulnerability group
    private Integer iObjectId;

    private ActionItem actionFix;

    private DataTableVulnerabilities tableVulnerabilities;
    private DataTableVulnerabilities tableHiddenVuln;

    private VulnerabilitiesStarTree starTree;
    
    // this boolean precise if the vulnerability environnemental score is activated.
    private boolean fIsEnvScoreActivated;

	//****************************************************************************************************************************************** 
    // Public Constructors
    //****************************************************************************************************************************************** 
    
    /**
     * Creates a new instance of AllVulnerabilitiesCN.
     * @param oServices Services of the console asking for this node.
     * @param iParentId Id of the parent Node
     * @param fIsEnvScoreActivated true if the vulnerability environmental score is activated
     */
	public AllVulnerabilitiesCN(ConsoleNodeServices oServices, Integer iParentId, boolean fIsEnvScoreActivated)
	{
		super(WidgetLocale.Lookup("_NODENAME_ALLVULNERABILITIES_"), oServices,false);

        this.iObjectId = iParentId;
        
        this.fIsEnvScoreActivated = fIsEnvScoreActivated;
        
		// Field initializers run as soon as super(...) returns and before this body, so the false
		// initializer of fManage cannot overwrite the value set here.
		fManage = CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_VULNERABILITYMANAGE);

	}
    
    public Vector GetActionLayer(int iLayer)
    {
        return super.GetActionLayer(iLayer);
    }
    
    /**
     * Finish initialisation of this Node.
     */
    public void FinishInitialisation()
    {
        // Initialise Actions
		actionFix = new ActionItem( "_ACTION_FIXVULN_", "_TOOLTIP_FIXVULN_", "vulnerabilitymanagement/fixvuln.gif", EVENT_FIX, this, 2)
		{
			public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
			{
				// Enablement reads the selection of tableVulnerabilities, not selModel, so that table
				// must exist before any selection callback. The action is on only with at least
				// one selected row and the manage capability.
				if (tableVulnerabilities.GetSelectedRows().size() > 0) setEnabled(fManage);
				else setEnabled(false);
			}
		};


		tableVulnerabilities = new DataTableVulnerabilities(GetConsole(), iObjectId, Handler.OBJECTTYPE_VULNERABILITY_GROUP, new  Integer(0), "Persistency.Vulnerability", false, false, true, fIsEnvScoreActivated)
		{
			public Vector GetActionLayer(int iLayer)
			{
        		Vector vLayer = super.GetActionLayer(iLayer);
        		// The inherited layer may be null; an empty Vector lets the fix action be added.
        		if (vLayer==null) vLayer = new Vector();
        		// Only scope 9 receives the fix action; every other scope returns the inherited
        		// layer unchanged.
        		if (iLayer==DynamicActions.ZONE_TABLE_MISC)
        		{
    				vLayer.add(actionFix);
        		}
	            return vLayer;
			}
			
	        public void actionPerformed(ActionEvent oEvent)
	        {
		        // The base handler runs first, so the hidden table reloads after the hide has been
		        // processed and both tabs show the same state.
		        super.actionPerformed(oEvent);
		        
		        if (oEvent.getActionCommand().equals("event_hid"))
		        	tableHiddenVuln.Reload();
	        }
		};
		

		AddPane(tableVulnerabilities, "_TABNAME_VULNERABILITIES_");
		
		// Same arguments as the main table except the first boolean, which is true here. Its
		// unhide event reloads the main table, mirroring the hide handling above.
		tableHiddenVuln = new DataTableVulnerabilities(GetConsole(), iObjectId, Handler.OBJECTTYPE_VULNERABILITY_GROUP, new  Integer(0), "Persistency.Vulnerability", true, false, true, fIsEnvScoreActivated)
		{
	        public void actionPerformed(ActionEvent oEvent)
	        {
		        super.actionPerformed(oEvent);
		        
		        if (oEvent.getActionCommand().equals("event_unhid"))
		        	tableVulnerabilities.Reload();
	        }
		};
		
        AddPane(tableHiddenVuln, "_TABNAME_HIDDENVULNERABILITIES_");

		AgentEnum oEnum= new AgentEnum(Handler.DB_PARAM_ENUMVULATTRIBUTE);
		Vector vValues = oEnum.GetValues();
		Vector vNames  = oEnum.GetNames();
		
		// Create star tree pane
		starTree = new VulnerabilitiesStarTree(GetConsole(), iObjectId, oEnum);
		AddPane(starTree, "_TABNAME_STARTREE_");
			
		// Create sub nodes for sub folders
		for (int i =0; i < vValues.size(); i++)
		{
       		// vNames and vValues are read by the same index, so vNames must hold at least as many
       		// entries as vValues. Each value gets one child node.
       		AddChildNode(new VulnerabilitiesByAttributeCN(GetConsole(), iObjectId, (String) vNames.elementAt(i), (String) vValues.elementAt(i), fIsEnvScoreActivated));
		}
		
		// Call ancestor FinishInitialisation() to add all children
		super.FinishInitialisation();
	}
 
    /**
     * Event handler that will manage all action events in the given node.
     * @param oEvent The action event to process
     */
    public void actionPerformed(ActionEvent oEvent)
    {

    	if (oEvent.getActionCommand().equals(EVENT_FIX))
		{
			// Passed empty, so the popup gets no parent ids from this node.
			Vector vParentIds = new Vector();
			// Targets come only from rows selected in the visible vulnerabilities tab, never the
			// hidden one. The ID column is found by its localized name.
			Vector vTargets = tableVulnerabilities.GetSelectedVulnID(WidgetLocale.Lookup(Handler.DB_PARAM_VULNID));
	        String strTitle = WidgetLocale.Lookup("_WINTITLE_FIXVULNERABILITIES_POPUP_");

			Vector vPanels = new Vector();
		    vPanels.add(PatchManagementPremiumDownloadAndApplyPopup.STARTUP_PANELS);
	        vPanels.add(PatchManagementPremiumDownloadAndApplyPopup.PM_PG_SEV_LANG_PGOPT_SCHED_PANELS);
		    
			PatchManagementPremiumDownloadAndApplyPopup oPopup = new PatchManagementPremiumDownloadAndApplyPopup(
						strTitle,
						Handler.OBJECTTYPE_DEVICE,
						vParentIds,
						Handler.AGTMOD_PATCHMANAGER_PARAM_BULLETINID,
						vTargets,
						iObjectId,
						vPanels,
						GetConsole());

			// The popup is made visible only when GetHowClosed() does not already return 2 right
			// after construction.
			if(oPopup.GetHowClosed() != OptionPane.CLOSE_OPTION)
			{
				oPopup.SetDisplayTarget(true);
				oPopup.setVisible(true);

				// A patch group choice wins over a task choice, and at most one node is opened.
				if(oPopup.GetGoToPatchGroupSelected())
				{
					GetConsole().GoToNode(oPopup.GetPatchGroupName(), Handler.OBJECTTYPE_PATCHGROUP);
				}
				else if(oPopup.GetGoToTaskSelected())
				{
					GetConsole().GoToNode(oPopup.GetTaskName(), Handler.OBJECTTYPE_TASK);
				}
			}

		}
		else if (oEvent.getActionCommand().equals("event_search"))
		{
			// Search in the star tree if it is the current pane, else forward to the default action handler
			if (GetSelectedPane().equals(starTree))
			{
				starTree.SearchInGraph();
			}
			else
			{
				super.actionPerformed(oEvent);
			}
		}
		else
		{
			super.actionPerformed(oEvent);
		}
    }
    
    //****************************************************************************************************************************************** 
	// Public Overrides
    //****************************************************************************************************************************************** 
	public String GetOnlineHelpID()
	{
		return "vm/vm_con_vulngrp_allvulns";
	}
	
    public String GetNodeIconId()
    {
    	return "vulnerabilitymanagement/vulnerability.gif";
    }
    
	public String GetHeaderIconId()
	{
		return "vulnerabilitymanagement/vulnerability_l.gif";
	}

	public String GetHeaderPrincipalIconId()
	{
		return "v360_headerVM.png";
	}

    //****************************************************************************************************************************************** 
    // Attributes Declarations    
    //****************************************************************************************************************************************** 
    private boolean fManage = false;
    // Event Constants
    public static final String EVENT_FIX		= "event_fix";

}

/*
 * Shows one compliance rule folder as a console node whose children table lists its sub folders
 * and rules. The node offers actions to create either kind, to evaluate the scores of selected
 * rules, and to build device groups from one selected rule. The constructor fixes the folder
 * relation and whether the folder is a top node. FinishInitialisation then builds the action items
 * and the extra tabs, and, for a top node whose user holds the configure capability, it also adds
 * hard-coded configuration and dashboard child nodes. GetActionLayer hands the action items to the
 * menus, and actionPerformed routes their event strings to object creation, to per-rule evaluation
 * through the agent proxy, or to CreateDeviceGroup.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.datatable.DataTableCollection;
import com.velrania.console.popup.CreateGroupAssignmentPopup;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.DynamicActions;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.ObjectTools;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.event.ActionEvent;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ListSelectionModel;

/**
 * Console node for a compliance rule folder, listing its sub folders and compliance rules
 *
 */
public class OneComplianceRuleGroupCN extends ObjectRelatedsetConsoleNode {

	/**
	 * Children are read through the children relation of the folder type, with compliance rules as
	 * the member type. fIsTopNode is set once super returns, and FinishInitialisation uses it to
	 * choose between the top-node hard-coded children and the general attributes tab.
	 */
	public OneComplianceRuleGroupCN(String strName, Integer iObjectId, ConsoleNodeServices consoleNodeServices) {
		super(strName, "Persistency.ComplianceGroup", consoleNodeServices, Handler.OBJECTTYPE_COMPLIANCERULE_FOLDER, iObjectId, Handler.OBJECTTYPE_COMPLIANCERULE_FOLDER, Handler.DB_RELATION_CHILDREN,Handler.OBJECTTYPE_COMPLIANCERULE, null);
		fIsTopNode = GetConsole().IsTopNode(Handler.OBJECTTYPE_COMPLIANCERULE_FOLDER, iObjectId);
	}	

	/**
	 * Adds this node's actions on top of the inherited ones, starting from an empty vector when
	 * the parent returns null. The action fields are only assigned in FinishInitialisation, so
	 * this relies on that method having run first.
	 */
	public Vector GetActionLayer(int iLayerId)
	{
		Vector v = super.GetActionLayer(iLayerId);
		if (v == null) {
			v = new Vector();
		} 

		if (iLayerId == DynamicActions.ZONE_JTREE_MISC) /* blank space layer */
		{
			v.add(actionCRule);
			v.add(actionCRuleFolder);
                        
		}else if (iLayerId == DynamicActions.ZONE_TABLE_MISC && GetSelectedPane() == GetChildrenTable()) { /* a selection is made in data table */
			v.add(actionCRule);
			v.add(actionCRuleFolder);
			v.add(actionEvaluateScore);
			v.add(actionCompliantDeviceGroup);
			v.add(actionNoCompliantDeviceGroup);
			v.add(actionNoAvailableDeviceGroup);
		}
		return v;
	}		
	
	/**
	 * Compute the OnlineHelpID for this node. Must be customized
	 */
	public String GetOnlineHelpID()
	{
		return "compliance/con_crs"; //$NON-NLS-1$
	}

	public void FinishInitialisation()
	{
		/* get the right metrics identifier */
		m_strMetricsIdentifier = "_METRICSIDENTIFIER_COMPLIANCEMANAGEMENT_";
		m_fPropagateMetricsIdentifier = true;
		
		// Only a top folder whose user holds the configure capability gets hard-coded children:
		// the configuration node every time, and the dashboard group only when the console holds a
		// dashboard top node and the user may read dashboard folders.
		if (fIsTopNode && CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_CRULECONFIGURE))
		{
			Vector vGroupComplianceMiscTabs = new Vector();
			vGroupComplianceMiscTabs.add(new ComplianceRuleConfigurationCN(GetConsole()));
			Hashtable hashtableTopNodes = GetConsole().GetHashtableTopNodes();
			if (hashtableTopNodes != null && hashtableTopNodes.containsKey(Handler.OBJECTTYPE_COMPLIANCEDASHBOARD_FOLDER) && CheckCapabilitiesRights.CheckCapabilityOperation(GetConsole(), Handler.OBJECTTYPE_COMPLIANCEDASHBOARD_FOLDER, Handler.CAPOPERATION_READ, false)) // getting the compliance dashboard node, if any
			{
				// The top-node entry maps the object id and object name keys; the name is a locale
				// key and is translated before the dashboard node is built.
				Hashtable hashtableComplianceDashboardTopNode = (Hashtable) ((Hashtable) hashtableTopNodes.get(Handler.OBJECTTYPE_COMPLIANCEDASHBOARD_FOLDER)).clone(); 
				Integer iDashboardId = (Integer) hashtableComplianceDashboardTopNode.get(Handler.DB_PARAM_OBJECTID);
				String strDashboardName = WidgetLocale.Lookup((String)hashtableComplianceDashboardTopNode.get(Handler.DB_PARAM_OBJECTNAME));
				vGroupComplianceMiscTabs.add(new OneComplianceDashboardGroupCN (iDashboardId, strDashboardName, GetConsole()));
			}
		
			SetHardCodedNodes(vGroupComplianceMiscTabs, "_DB_ATTR_NAME_");	
		}
		
		// actionCRule carries the folder-creation event and icon, while actionCRuleFolder carries
		// the rule-creation event; actionPerformed dispatches on the event strings, not on the
		// field names.
		actionCRule = new ActionItem("_ACTION_CREATE_CRULEFOLDER_", "_TOOLTIP_CREATE_CRULEFOLDER_", "menus/folder_create.png", EVENT_CREATE_FOLDER, this, 1); //$NON-NLS-1$ //$NON-NLS-2$
		actionCRuleFolder = new ActionItem("_ACTION_CREATE_CRULE_", "_TOOLTIP_CREATE_CRULE_", "compliancerule/crule_create.png", EVENT_CREATE_ENTRY, this, 1); //$NON-NLS-1$ //$NON-NLS-2$
		actionEvaluateScore = new ActionItem("_ACTION_EVALUATESCORE_", "_TOOLTIP_EVALUATESCORE_", "menus/evaluate.png", EVENT_EVALUATE_SCORE, this, 2) {	/* enabled on a selection when the user may assign rules */			
				public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected) 
				{
					setEnabled(false);
					// iSelectedIndex is -1 when no row is selected; with a selection, the table must
					// exist and the user hold the assign capability.
					if (OneComplianceRuleGroupCN.this.GetChildrenTable() != null && iSelectedIndex > -1) {
						setEnabled(CheckCapabilitiesRights.CheckCapability(OneComplianceRuleGroupCN.this.GetConsole(), Handler.DB_CAPABILITY_CRULEASSIGN));
					}
				}
			};
		
		// Creating a group from a rule needs all three capabilities, and missing any one of them
		// clears fCreateGroup. The three group actions read that field each time the selection
		// changes.
		if (!CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_QUERYMANAGE) ||
			!CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_DEVICEGROUPMANAGE) ||
			!CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_DEVICEGROUPPOPULATE))
	    	fCreateGroup = false; /* disabling Create Groups */
		   
		// Enabled only for exactly one selected row, because CreateDeviceGroup uses just the first
		// selected row. For example, two selected rows give cItemSelected 2, so the action stays
		// disabled even when fCreateGroup is true.
		actionCompliantDeviceGroup = new ActionItem("_ACTION_CREATE_COMPLIANTDEVICEGROUP_", "_TOOLTIP_CREATE_COMPLIANTDEVICEGROUP_", "devicegrp/compliantgroup_create.png", EVENT_CREATE_COMPLIANTDEVICEGROUP, this, 1) //$NON-NLS-1$ //$NON-NLS-2$
			{
			public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
			{ /* disable action for multiple selection */
				setEnabled(false);
				if (cItemSelected != 1) 
					return;
				setEnabled(fCreateGroup);
			}
		};
		
		actionNoCompliantDeviceGroup = new ActionItem("_ACTION_CREATE_NOCOMPLIANTDEVICEGROUP_", "_TOOLTIP_CREATE_NOCOMPLIANTDEVICEGROUP_", "devicegrp/nocompliantgroup_create.png", EVENT_CREATE_NOCOMPLIANTDEVICEGROUP, this, 1) //$NON-NLS-1$ //$NON-NLS-2$
			{
			public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
			{	/* disable action for multiple selection */
				setEnabled(false);
				if (cItemSelected != 1) 
					return;
				setEnabled(fCreateGroup);
			}
		};
		
		actionNoAvailableDeviceGroup = new ActionItem("_ACTION_CREATE_NOAVAILABLEDEVICEGROUP_", "_TOOLTIP_CREATE_NOAVAILABLEDEVICEGROUP_", "devicegrp/noavailablegroup_create.png", EVENT_CREATE_NOAVAILABLEDEVICEGROUP, this, 1) //$NON-NLS-1$ //$NON-NLS-2$
			{
			public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
			{	/* disable action for multiple selection */
				setEnabled(false);
				if (cItemSelected != 1) 
					return;
				setEnabled(fCreateGroup);
			}
		};
		
		// Sub folders get their attributes as the first tab (index 0); top nodes get no such tab,
		// so tableParams stays null for them.
		if (!fIsTopNode) {
			// Not a top node, displays the folder attributes (as a tab)
			tableParams = new DataTableCollection(GetObjectId(), Handler.OBJECTTYPE_COMPLIANCERULE_FOLDER, GetConsole(), "PersistencyAttributCN", true) {};
			AddPane(tableParams, "_TABNAME_GENERAL_", 0);
		}
		
		// The parent initialisation runs after the action items and the general tab exist, and the
		// security rights panel for this folder's id and type is added last.
		super.FinishInitialisation();
		
		/* security tab */
		AddSecurityRightsPanel(GetObjectId(), GetObjectType(), GetConsole(), ""); //$NON-NLS-1$
	}

	public String GetObjectType()
	{
		return Handler.OBJECTTYPE_COMPLIANCERULE_FOLDER;
	}
	
	/**
	 * This method Creates a group Device using the selected Rule object Item (Singular) of type Compliance Definition
	 * 
	 * @param strTranslatedKey Key to look up for, to pass to the target populate group popup
	 * @param strActionName Title of the Action
	 */	
	public void CreateDeviceGroup(String strTranslatedKey, String strActionName) {
		// Only the first selected row is used, since the group actions enable themselves just for
		// a single selection. The popup's source name is the rule name followed by the translated
		// key in brackets; for example, a rule named Antivirus and a key that translates to X give
		// "Antivirus (X)".
		Vector vrows = GetChildrenTable().GetSelectedRows();
		
		if (vrows != null) {
			Integer iRow = (Integer)vrows.elementAt(0);
			Integer iParentObjectId = GetChildrenTable().GetRowObjectId(iRow);
			String strParentObjectName= GetChildrenTable().GetRowObjectName(iRow);

			String strSourceObjectName = strParentObjectName + " (" + WidgetLocale.Lookup(strTranslatedKey) + ")"; 
			CreateGroupAssignmentPopup popup = new CreateGroupAssignmentPopup(strActionName, GetConsole(), Handler.OBJECTTYPE_DEVICE_GROUP, Handler.OBJECTTYPE_COMPLIANCERULE, iParentObjectId, strSourceObjectName);
			popup.setVisible(true);
		}
	}
	
	public ConsoleNode InstantiateEntry(String strName, String strObjectType, Integer iObjectId)
	{
		// Any object type other than the folder type is built as a rule node.
		if (strObjectType.equals(Handler.OBJECTTYPE_COMPLIANCERULE_FOLDER))
			return new OneComplianceRuleGroupCN(strName, iObjectId, GetConsole());	
		else
			return new OneComplianceRuleCN(strName, iObjectId, GetConsole());
	}

	/* events */
	public void actionPerformed(ActionEvent e)
	{
		// Dispatch goes by the action command string set on each ActionItem; unknown commands fall
		// through to the parent class.
		if (e.getActionCommand().equals(EVENT_CREATE_FOLDER)) 	
		{
			/* create new rule folder */
			ObjectTools.CreateBasicObject("_DB_NEW_CRULEFOLDER_", Handler.OBJECTTYPE_COMPLIANCERULE_FOLDER, Handler.OBJECTTYPE_COMPLIANCERULE_FOLDER, GetObjectId(), Handler.DB_RELATION_DIRECTSUBGROUPS, GetConsole(), GetChildrenTable());		 //$NON-NLS-1$
		}
		else if (e.getActionCommand().equals(EVENT_CREATE_ENTRY)) 	
		{
			/* create new rule */
			ObjectTools.CreateBasicObject("_DB_NEW_CRULE_", Handler.OBJECTTYPE_COMPLIANCERULE, Handler.OBJECTTYPE_COMPLIANCERULE_FOLDER, GetObjectId(), Handler.DB_RELATION_DIRECTMEMBERS, GetConsole(), GetChildrenTable());	 //$NON-NLS-1$
		}
		else if (e.getActionCommand().equals(EVENT_EVALUATE_SCORE)) 
		{
			int iActionResult = 0;
			// Evaluates each selected row that is a compliance rule, with one agent call per rule;
			// folder rows in the same selection are skipped without a message.
			Vector vRows = GetChildrenTable().GetSelectedRows();
			Hashtable hashParams;
			int iInactiveCRule = 0;

			AgentXmlProxy p = GetConsole().GetAgentProxy();
			for(int i = 0; i < vRows.size(); i++)
			{
				hashParams =  new Hashtable();
				int iRow = ((Integer)vRows.elementAt(i)).intValue();
				if (GetChildrenTable().GetRowObjectType(iRow).equals(Handler.OBJECTTYPE_COMPLIANCERULE)) {
					hashParams.put(Handler.DB_PARAM_PARENTID, GetChildrenTable().GetRowObjectId(iRow));
				
					// Only calls that the agent accepted have their result read; the code counted
					// below is the one the existing note marks as an inactive rule.
					if (p.PerformAction(Handler.DB_ACTNAME_EVALUATE_COMPLIANCESCORE, hashParams))	
					{
						iActionResult = p.GetLatestResult();
						if (iActionResult == 16204) /* rule not evaluated because it is inactive */
							iInactiveCRule++;
					}
				}
			}
			p = null;
			// One warning is shown after the loop however many rules were inactive. For example,
			// three inactive rules out of five still give a single dialog, while the other two
			// were evaluated.
			if (iInactiveCRule != 0)
				OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_WARNING_"), WidgetLocale.Lookup("_CRULE_INACTIVES_"), OptionPane.WARNING_MESSAGE); //$NON-NLS-1$ //$NON-NLS-2$
		}
		else if (e.getActionCommand().equals(EVENT_CREATE_COMPLIANTDEVICEGROUP)) 
			CreateDeviceGroup(Handler.DB_PARAM_COMPLIANT, "_ACTION_CREATE_COMPLIANTDEVICEGROUP_"); //$NON-NLS-1$ 
		else if (e.getActionCommand().equals(EVENT_CREATE_NOCOMPLIANTDEVICEGROUP)) 
			CreateDeviceGroup(Handler.DB_PARAM_NOCOMPLIANT, "_ACTION_CREATE_NOCOMPLIANTDEVICEGROUP_"); //$NON-NLS-1$
		else if (e.getActionCommand().equals(EVENT_CREATE_NOAVAILABLEDEVICEGROUP)) 
			CreateDeviceGroup(Handler.DB_PARAM_NOTAVAILABLE, "_ACTION_CREATE_NOAVAILABLEDEVICEGROUP_"); //$NON-NLS-1$
		else
			super.actionPerformed(e);
	}
	

	/* table fields */	
	private ConsolePaneDataTable tableParams;
	/**
	 * True when this folder is the console's top compliance rule folder; it decides between the
	 * hard-coded children and the general tab.
	 */
	private boolean fIsTopNode = false;
	private boolean fManage = false;
	/**
	 * Starts true and is cleared only in FinishInitialisation, when a group capability is missing.
	 */
	private boolean fCreateGroup = true;
	private ActionItem actionCRule;
	private ActionItem actionCRuleFolder;
	private ActionItem actionEvaluateScore;
	private ActionItem actionCompliantDeviceGroup;
	private ActionItem actionNoCompliantDeviceGroup;
	private ActionItem actionNoAvailableDeviceGroup;	
	
	/**
	 * These strings link each ActionItem to its actionPerformed branch, so both places must use
	 * the same value.
	 */
	public static final String EVENT_CREATE_FOLDER = "create_folder";
	public static final String EVENT_CREATE_ENTRY = "create_entry";
	public static final String EVENT_EVALUATE_SCORE = "event_evaluatescore";
	public static final String EVENT_CREATE_COMPLIANTDEVICEGROUP = "event_compliantgroup";
	public static final String EVENT_CREATE_NOCOMPLIANTDEVICEGROUP = "event_nocompliantgroup";
	public static final String EVENT_CREATE_NOAVAILABLEDEVICEGROUP = "event_noavailablegroup";
}

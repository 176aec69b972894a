/*
 * Builds the global-settings tree node and, in FinishInitialisation, fills it with child nodes
 * chosen by the validity flag given at construction, the console's capabilities and its licence
 * features. With the flag false, at most a licences child is added. With it true, administration,
 * rollout and transfer folder, directory, discovery, lost-and-found, variables, licences,
 * inventory, relay, update, integration and diagnostics children are added in this order, each
 * when its checks pass. The rollout and transfer folders come from the console's top-node table,
 * and their per-folder hashtables get a localised name and icons before being passed to
 * AddChildNode.
 */
package com.velrania.console.nodes;

import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.CheckLicensesRights;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.WidgetLocale;

import java.util.Hashtable;

public class GlobalSettingsCN extends ConsoleNode
{
	/**
	 * Fixed at construction and read by FinishInitialisation: false restricts the children to the
	 * licences node, true enables the full set; it is also passed on to each LicensesCN.
	 */
	private boolean fValidity;
	
	public GlobalSettingsCN(ConsoleNodeServices cns, boolean tempfValidity)
	{
		super(WidgetLocale.Lookup("_NODENAME_GLOBALSETTINGS_"), cns, true, "PersistencyGlobalSettingsCN");	
		fValidity = tempfValidity;
		GetBaseTable().AddNameColumnDisplay();
	}
	
	@Override
	public String GetOnlineHelpID() { return "fpac_introduction/fpac_concept_globalsettings"; }
	
	@Override
	public void FinishInitialisation()
	{
		m_strMetricsIdentifier		= "_METRICSIDENTIFIER_GLOBALSETTINGS_";
		m_fPropagateMetricsIdentifier	= true;
		if (!fValidity)
		{
			if (CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_LICENSEREAD))
			{
				AddChildNode(new LicensesCN(GetConsole(), fValidity));
			}
		} else {
			// Administrators
			if (CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_ADMINREAD))
			{
				AddChildNode(new AllAdministratorsCN(GetConsole()));
				AddChildNode(new AdministratorsCN(GetConsole()));
				AddChildNode(new CapabilitiesCN(GetConsole()));
				AddChildNode(new RegistredConsoleCN(GetConsole()));
			}
			
			// A console licensed as consolidated master skips the rollout and transfer folders,
			// custom inventory object types and the inventory filter; financial asset management
			// below does not check this flag.
			boolean isConsolidatedMaster = CheckLicensesRights.CheckLicense(GetConsole(), Handler.DB_LICENSEFEATURE_CONSOLIDATEDMASTER);
			
			// May be null, in which case both folder blocks are skipped; the other children do not
			// depend on this table.
			Hashtable topNodesAvailable = GetConsole().GetHashtableTopNodes();
			
			// Rollout folder
			if (topNodesAvailable != null)
			{				
				if (!isConsolidatedMaster && topNodesAvailable.containsKey(Handler.OBJECTTYPE_ROLLOUT_FOLDER) 
						&& CheckCapabilitiesRights.CheckCapabilityOperation(GetConsole(), Handler.OBJECTTYPE_ROLLOUT_FOLDER, Handler.CAPOPERATION_READ, false))
				{
					// Hashtable.get returns the stored table itself, so the name and icon
					// attributes put below are written into the console's top-node map, not into a
					// copy.
					Hashtable hashtable = (Hashtable)topNodesAvailable.get(Handler.OBJECTTYPE_ROLLOUT_FOLDER);
					// The folder entry must hold an Integer id and a String name, or the casts
					// throw ClassCastException.
					Integer groupID 	= (Integer) (hashtable.get(Handler.DB_PARAM_OBJECTID));
					// The stored object name is used as a locale key, and the looked-up text
					// becomes both the node name and the general-name attribute.
					String groupName = WidgetLocale.Lookup((String) (hashtable.get(Handler.DB_PARAM_OBJECTNAME)));
					hashtable.put(Handler.DB_ATTRNAME_GENERAL_NAME, groupName);
					
					hashtable.put(Handler.DB_ATTRNAME_GENERAL_SMALLICON, "rollout/tni_rollout.gif");
					hashtable.put(Handler.DB_ATTRNAME_GENERAL_LARGEICON, "rollout/tni_rollout_l.gif");
					// The group id serves both as the child node's id and as its key in
					// AddChildNode, with the folder hashtable as its data.
					AddChildNode(new OneRolloutGroupCN(groupName, groupID, GetConsole(), false), groupID, hashtable);
				}
			}
			
			// Transfer folder
			if (topNodesAvailable != null)
			{				
				if (!isConsolidatedMaster && topNodesAvailable.containsKey(Handler.OBJECTTYPE_TW_FOLDER)
						&& CheckCapabilitiesRights.CheckCapabilityOperation(GetConsole(), Handler.OBJECTTYPE_TW_FOLDER, Handler.CAPOPERATION_READ, false))
				{
					Hashtable hashtable = (Hashtable)topNodesAvailable.get(Handler.OBJECTTYPE_TW_FOLDER);
					Integer groupID 	= (Integer) (hashtable.get(Handler.DB_PARAM_OBJECTID));
					String groupName = WidgetLocale.Lookup((String) (hashtable.get(Handler.DB_PARAM_OBJECTNAME)));
					hashtable.put(Handler.DB_ATTRNAME_GENERAL_NAME, groupName);
					
					hashtable.put(Handler.DB_ATTRNAME_GENERAL_SMALLICON, "transfer/transfer.gif");
					hashtable.put(Handler.DB_ATTRNAME_GENERAL_LARGEICON, "transfer/transfer_l.gif");
					AddChildNode(new OneTransferWindowGroupCN(groupName, groupID, GetConsole()), groupID, hashtable);
				}
			}			
			
			if (CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_DIRSERVERREAD))
			{
				AddChildNode(new DirectoryServersCN(GetConsole()));
			}
			if (CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_AUTODISCREAD))
				AddChildNode(new AutoDiscObjectsCN(GetConsole()));
			// The only child added in the valid branch without any capability or licence check.
			AddChildNode(new LostAndFoundCN(GetConsole()));
			if (CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_SYSTEMVARIABLEREAD))
				AddChildNode(new SystemVariablesCN(GetConsole()));
			if (CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_LICENSEREAD))
			{
				AddChildNode(new LicensesCN(GetConsole(), fValidity));
			}			
			if (!isConsolidatedMaster && CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_INVENTORYREAD) 
							&& CheckLicensesRights.CheckLicense(GetConsole(), Handler.DB_LICENSEFEATURE_INVENTORY) )
				AddChildNode(new CustInvObjectTypesCN(GetConsole()));
			
			// Inventory filter
			if (!isConsolidatedMaster && CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_INVENTORYFILTERREAD) 
					&& CheckLicensesRights.CheckLicense(GetConsole(), Handler.DB_LICENSEFEATURE_INVENTORY) )
				AddChildNode(new XmlInventoryFilterCN(GetConsole()));
			
			// Same licence and capability as the custom object types above, but added even for a
			// consolidated master.
			if (CheckLicensesRights.CheckLicense(GetConsole(), Handler.DB_LICENSEFEATURE_INVENTORY) &&
					CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_INVENTORYREAD))
				AddChildNode(new FinancialAssetManagementCN(GetConsole()));
			
			if (CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_ROLLOUTREAD))
				AddChildNode(new RelayListCN(GetConsole()));
			
			if (CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_UPDATEMANAGERREAD)) {
				 AddChildNode(new UpdateManagerCN(GetConsole()));
			}
			
			// Both external integration and diagnostic tools are gated by the system-variable
			// manage capability, not by a read capability.
			if (CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_SYSTEMVARIABLEMANAGE))
			{
				AddChildNode(new ExternalIntegrationCN(GetConsole()));
				
				AddChildNode(new DiagnosticToolsCN(GetConsole()));
			}
		}
	}

	@Override
	public String GetNodeIconId()
		{ return "topnode/tni_settings.png"; }

	@Override
	public String GetHeaderIconId()
		{ return "settings/settings_l.gif"; }
}

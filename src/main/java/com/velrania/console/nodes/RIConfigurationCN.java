package com.velrania.console.nodes;

import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.WidgetLocale;

import java.util.Hashtable;

/**
 * Class RIConfigurationCN
 * Node for Asset Discovery Configuration management and static target list
 */
public class RIConfigurationCN extends ConsoleNode
{
	public RIConfigurationCN(ConsoleNodeServices console)
	{
		super(WidgetLocale.Lookup("_NODENAME_CONFIGURATION_"), console, true);
		
		// Initialisation of the tables
		GetBaseTable().AddNameColumnDisplay();
	}
	
	@Override
	public String GetOnlineHelpID() 
	{
		return "inventory/con_assdisc_config";
	}

	/**
	 * Perform finish initialization
	 */
	public void FinishInitialisation()
	{
		// The console may hold no top-node table; the node then gets no children.
		Hashtable childrenContainer = GetConsole().GetHashtableTopNodes();
		if (childrenContainer != null) 
		{
			Hashtable childitem;
			Integer XMLObjectId;
			String XMLObjectName = "";

			// Root item Scan configuration
			if (childrenContainer.containsKey(Handler.OBJECTTYPE_RISCANCONFIG_FOLDER))
			{
				// Each folder appears only if it exists and the user may read it. Otherwise it is
				// left out with no message.
				if (CheckCapabilitiesRights.CheckCapabilityOperation(GetConsole(), Handler.OBJECTTYPE_RISCANCONFIG_FOLDER, Handler.CAPOPERATION_READ, false))
				{
					childitem = (Hashtable)childrenContainer.get(Handler.OBJECTTYPE_RISCANCONFIG_FOLDER) ;
					XMLObjectId = (Integer)childitem.get(Handler.DB_PARAM_OBJECTID);
					XMLObjectName = WidgetLocale.Lookup((String)childitem.get(Handler.DB_PARAM_OBJECTNAME)) ;
					// This writes into the entry held in the console's top-node table, so that
					// entry keeps the localized name and icons afterwards.
					childitem.put(Handler.DB_ATTRNAME_GENERAL_NAME, XMLObjectName);
					childitem.put(Handler.DB_ATTRNAME_GENERAL_SMALLICON, "assetdiscovery/scanconfig.png");
					childitem.put(Handler.DB_ATTRNAME_GENERAL_LARGEICON, "assetdiscovery/scanconfig_l.png");
					// The folder's object id is both the child's id and its key under this node.
					AddChildNode(new OneRIScanConfigurationGroupCN(XMLObjectName, XMLObjectId, GetConsole()), XMLObjectId, childitem);
				}
			} 

			// Root item Static Targetlist
			if (childrenContainer.containsKey(Handler.OBJECTTYPE_TARGETLIST_FOLDER)) 
			{
				if (CheckCapabilitiesRights.CheckCapabilityOperation(GetConsole(), Handler.OBJECTTYPE_TARGETLIST_FOLDER, Handler.CAPOPERATION_READ, false))
				{
					childitem = (Hashtable)childrenContainer.get(Handler.OBJECTTYPE_TARGETLIST_FOLDER) ;
					XMLObjectId = (Integer)childitem.get(Handler.DB_PARAM_OBJECTID);
					XMLObjectName = WidgetLocale.Lookup((String)childitem.get(Handler.DB_PARAM_OBJECTNAME)) ;
					childitem.put(Handler.DB_ATTRNAME_GENERAL_NAME, XMLObjectName);
					childitem.put(Handler.DB_ATTRNAME_GENERAL_SMALLICON, "vulnerabilitymanagement/targetlist.gif");
					childitem.put(Handler.DB_ATTRNAME_GENERAL_LARGEICON, "vulnerabilitymanagement/targetlist_l.gif");
					AddChildNode(new OneTargetListGroupCN(XMLObjectName, XMLObjectId, GetConsole()), XMLObjectId, childitem);
				}
			}

		}
	}
	
	
	
	/**
	 * Get the absolute path of the icon to use in the tree and in the headers
	 * @return absolute path of the icon
	 */
	public String GetNodeIconId()
	{
		return "objects/configuration.png";
	}
	public String GetHeaderIconId()
	{
		return "objects/configuration_l.png";
	}
	/**
	 * Get the icon of the header
	 * @return absolute path of the icon
	 */
	public String GetHeaderPrincipalIconId() {
		return "v360_headerRI.png";
	}

	
}

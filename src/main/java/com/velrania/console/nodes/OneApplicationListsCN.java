/*
 * Builds the console view of one application list: at initialisation it asks the agent proxy for
 * the list's type and source, then adds a general attribute pane, an applications tab, a security
 * rights panel and an assigned-objects child node. The applications tab is a software catalog
 * table when the source is a software catalog, and otherwise an application-list table filtered by
 * the type. Both the general pane and the tree properties event open the same properties popup,
 * and saving from it can swap the applications tab when the source changes.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.DataTableApplicationListsApp;
import com.velrania.console.datatable.DataTableCollection;
import com.velrania.console.datatable.DataTableSoftwareCatalog;
import com.velrania.console.popup.ApplicationListsPopup;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.OptionPane;

import java.awt.event.ActionEvent;
import java.util.Hashtable;
import java.util.Vector;

/**
 * console node for a single application lists
 */
public class OneApplicationListsCN extends ConsoleNode
{

	public OneApplicationListsCN(String strLabel, ConsoleNodeServices cnsCnServices)
	{
		super(strLabel, cnsCnServices, false);
	}

	public String GetOnlineHelpID()
	{
		return "inventory/con_applist";
	}

	public Vector GetActionLayer(int iLayer)
	{
		// Returns an empty vector instead of null, so callers can iterate or append without a null
		// check.
		Vector	vActions = super.GetActionLayer(iLayer);

		if (vActions == null)
		{
			vActions = new Vector();
		}
		return vActions;
	}

	public void FinishInitialisation()
	{
		super.FinishInitialisation();
		
		AgentXmlProxy proxyAgent = GetConsole().GetAgentProxy();
		Hashtable htArgs;
		Vector vResult;

		// Get the type of the app list
		htArgs = new Hashtable();
		htArgs.put("ApplicationListsID", GetObjectId());
		String strSource = "";
		// If this action fails, strType and strSource keep their empty defaults, so the
		// non-catalog applications table is chosen below.
		if (proxyAgent.PerformAction("V64DbApplicationGetAppListsType", htArgs))
		{
			vResult = proxyAgent.GetFieldAsVector(Handler.DB_PARAM_TYPE);
			if (vResult != null)
				strType = (String) vResult.elementAt(0);
			vResult = proxyAgent.GetFieldAsVector("Source");
			if (vResult != null)
				strSource = (String) vResult.elementAt(0);
		}

		tableApplicationLists = new DataTableCollection(GetObjectId(), Handler.OBJECTTYPE_APPLICATIONLISTS, GetConsole(), "PersistencyAttributCN", true)
		{
			public boolean CanEditSelection()
			{
				return (true);
			}

			// Sends the general pane's properties request to the same popup handler as the tree
			// event.
			public void PropertiesInvoked()
			{
				OneApplicationListsCN.this.InvokedProperties();
			}
		};
		AddPane(tableApplicationLists, "_TABNAME_GENERAL_");
		
		// The tab for managing the associated apps depends on the type of list
		if (strSource.equals(Handler.OBJECTTYPE_SOFTWARECATALOG))
		{
			AddPane(new DataTableSoftwareCatalog(GetObjectId(), Handler.OBJECTTYPE_APPLICATIONLISTS, GetConsole(), "Persistency.SoftwareCatalog", false, true), "_TABNAME_APPLICATIONS_");
		}
		else
		{
			// strType comes from the agent query above.
			AddPane(new DataTableApplicationListsApp(GetConsole(), "Persistency.Applications", GetObjectId(), strType, true), "_TABNAME_APPLICATIONS_");
		}

		AddSecurityRightsPanel(GetObjectId(), GetObjectType(), GetConsole(), "");
		// strType is passed twice, once in each of two argument slots.
		AddChildNode(new AssignedObjectsCN(GetConsole(), strType, GetObjectId(), toString(), strType));
	}

	public void InvokedProperties()
	{
		// Open the popup with the corresponding properties
		ApplicationListsPopup appListPopup = new ApplicationListsPopup(GetObjectId(), GetConsole());

		appListPopup.setVisible(true);
		// The tab is rebuilt only when the popup is closed with YES and returns a non-empty set of
		// saved parameters.
		if (appListPopup.GetHowClosed() == OptionPane.YES_OPTION)
		{
			Hashtable htAppListParams = appListPopup.GetSavedParams();

			if ((htAppListParams != null) && (htAppListParams.size() > 0))
			{
				String strSource = (String)htAppListParams.get("_DB_ATTR_SOURCE_");
				// If there is a modification of source in the app pane, we need to change the tab "app" as well
				if (strSource.equals(Handler.OBJECTTYPE_SOFTWARECATALOG)) 
				{
					// Uses the same tab name as FinishInitialisation and picks the table from the
					// newly saved source, as it does there.
					ReplacePane(new DataTableSoftwareCatalog(GetObjectId(), Handler.OBJECTTYPE_APPLICATIONLISTS, GetConsole(), "Persistency.SoftwareCatalog", false, true), "_TABNAME_APPLICATIONS_", 1);
				}
				else
				{
					// strType is not read again here, so this table keeps the type loaded at
					// initialisation.
					ReplacePane(new DataTableApplicationListsApp(GetConsole(), "Persistency.Applications", GetObjectId(), strType, true), "_TABNAME_APPLICATIONS_", 1);
				}
			}
		}
	}

	public String GetObjectType()
	{
		return Handler.OBJECTTYPE_APPLICATIONLISTS;
	}

	protected boolean CanCopyNode()
	{
		return (false);
	}

	public void actionPerformed(ActionEvent e)
	{
		if (e.getActionCommand().equals("event_properties_in_jtree"))
			InvokedProperties();
		else
			super.actionPerformed(e);
	}

	private DataTableCollection tableApplicationLists; // Pane showing the general attributes of the app list

	/**
	 * Set in FinishInitialisation and reused when InvokedProperties rebuilds the applications tab.
	 */
	private String		strType = ""; // Type of the app list
}

/*
 * A tree node for a single managed application, showing a General attribute pane and an
 * assigned-objects child node. The pane allows edits only when the user holds the manage
 * capability and the agent reports no licensed applications related to this application. Editing
 * the node itself is disabled, and actions and events pass through to the base class unchanged.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.datatable.DataTableCollection;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.Handler;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

public class OneManagedApplicationsCN extends ConsoleNode implements ActionListener
{

	public OneManagedApplicationsCN(String locale, ConsoleNodeServices consoleServices)
	{
		super(locale, consoleServices, false);
	}

	public String GetOnlineHelpID()
	{
		return "inventory/con_appmgmt_appcatalog";
	}

	public Vector GetActionLayer(int layer)
	{
		Vector actions = super.GetActionLayer(layer);
		if(actions == null)
			actions = new Vector();
		return actions;
	}

	public void FinishInitialisation()
	{
		super.FinishInitialisation();
		// The base initialisation runs first here, and the pane and child node are added after it.
		tableParams = new DataTableCollection(GetObjectId(),
				Handler.OBJECTTYPE_MANAGEDAPPLICATION, GetConsole(),
				"PersistencyAttributCN", true)
		{
			public boolean CanEditSelection()
			{
				if(CheckCapabilitiesRights.CheckCapability(GetConsole(), 
						Handler.DB_CAPABILITY_MANAGEDAPPLIMANAGE))
				{
					Hashtable myParams = new Hashtable();
					AgentXmlProxy proxy = null;
					Vector vecReturn = null;
					// Check if the current managed application is related to
					// licensed applications; if so, editing the properties of
					// the object is not allowed
					myParams.put(Handler.DB_PARAM_OBJECTID, OneManagedApplicationsCN.this.GetObjectId());
					myParams.put(Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_LICENSEDAPPLICATIONS);
					myParams.put(Handler.DB_PARAM_RELNAME, Handler.DB_RELATION_APPLICATIONLICENSEDAPPS);
					proxy = GetConsole().GetAgentProxy();
					// If the agent call fails, the check falls through to true and editing is
					// allowed; only a non-empty result vector blocks it, while a null or empty
					// vector allows it.
					if(proxy.PerformAction(Handler.DB_ACTNAME_OBJECT_GETRELATEOBJECTS, myParams))
					{
						vecReturn = proxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
						if(vecReturn != null && vecReturn.size() > 0)
							return false;
					}
					return true;
				}
				return false;
			}

		};

		AddPane(tableParams, "_TABNAME_GENERAL_");
		// The assigned-objects child node receives the managed-application type, this node's
		// object id and its display string.
		AddChildNode(new AssignedObjectsCN(
				GetConsole(), Handler.OBJECTTYPE_MANAGEDAPPLICATION, 
				GetObjectId(), toString(), ""));
	}

	public void actionPerformed(ActionEvent actionevent)
	{
		super.actionPerformed(actionevent);
	}

	public String GetObjectType()
	{
		return Handler.OBJECTTYPE_MANAGEDAPPLICATION;
	}

	/**
	 * The node itself cannot be edited; attribute changes go only through the General pane's
	 * CanEditSelection check.
	 */
	protected boolean CanEditNode()
	{
		return false;
	}

	private ConsolePaneDataTable tableParams;

}

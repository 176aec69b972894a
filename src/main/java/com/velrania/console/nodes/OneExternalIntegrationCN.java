/*
 * Console tree node for one external integration object, which can't be copied, cut or pasted
 * into. FinishInitialisation adds a General tab whose Reload fetches the object's attributes from
 * the agent, stores the integration type in strIntegrationType, hides attributes that don't apply
 * to that type and masks the password. When the stored type equals the default in
 * strIntegrationType's initializer, Reload also adds an events tab, only once. That tab lists the
 * alert events the agent flags, each with its enabled state. The stored type also picks the help
 * id, and destroying the node refreshes the security system variables.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.datatable.DataTableCollection;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.SystemVariable;
import com.velrania.console.utils.WidgetLocale;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class OneExternalIntegrationCN extends ConsoleNode implements ActionListener
{
	private ConsoleNodeServices consoleNodeServices;
	private ConsolePaneDataTable tableParams;

	/** constructor
	 * @param strLabel	this node's label in the tree
	 */
	public OneExternalIntegrationCN(String strLabel, ConsoleNodeServices consoleNodeServices)
	{
		super(strLabel, consoleNodeServices, false);
		this.consoleNodeServices 	= consoleNodeServices;
	}

	/**
	 * @inherit
	 */
	public String GetOnlineHelpID()
	{
		// The result depends on strIntegrationType, which keeps its default until the General
		// tab's Reload has read the real type. Any type other than the service-core string gives
		// the second help id.
		String onlineHelpID = "";

		if (strIntegrationType.equals("BMC FootPrints Service Core"))
			onlineHelpID = "integration/con_external_integration_sc";
		else
			onlineHelpID = "integration/con_external_integration_rf";

		return onlineHelpID;
	}

	/**
	 * Do the GetAttr and finish ourself.
	 */
	public void FinishInitialisation()
	{
		super.FinishInitialisation();

		tableParams = new DataTableCollection(GetObjectId(), Handler.OBJECTTYPE_EXTERNALINTEGRATION, GetConsole(), "PersistencyAttributCN", true)
		{  //anonymous class

			/////////////////////////
			//Override some methods
			/////////////////////////

			public Vector GetActionLayer(int selectedRows)
			{
				// An empty vector gives the General tab no actions in any zone.
				return new Vector();
			}

			public void Reload()
			{
				AgentXmlProxy proxy = GetConsole().GetAgentProxy();
				// Rows are cleared first so that each reload rebuilds the table rather than
				// appending to it.
				RemoveAllRows();

				//Get the attributes definitions
				Vector vecAttr = GetAttributes();

				// getAttr
				Hashtable	params = new Hashtable();
				params.put(Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_EXTERNALINTEGRATION);
				params.put(Handler.DB_PARAM_OBJECTID, OneExternalIntegrationCN.this.GetObjectId());
				if (proxy.PerformAction(Handler.DB_ACTNAME_OBJECT_GETATTR, params))
				{
					//recv resp: now extract the attributes value
					Vector vecReceivedData = proxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
					if (vecReceivedData != null)
					{
						// The table is hidden while rows are built and shown again after
						// AddListRow; this happens only on the successful read path.
						SetVisible(false);
						//should just have one row
						Hashtable values = (Hashtable)vecReceivedData.elementAt(0);
						strIntegrationType = (String)values.get("_DB_ATTR_INTEGRATIONTYPE_");

						Vector newTable = new Vector();

						for (int i = 0; i < vecAttr.size(); i++)
						{
							//string attr name
							Vector vecOneAttr = (Vector)vecAttr.elementAt(i);
							String strAttrName = (String)vecOneAttr.elementAt(0);
							int nDisplaySet = ((Integer)vecOneAttr.elementAt(2)).intValue();

							// For the service-core type, the seven listed attributes get their
							// display flag forced to 0 and are skipped. Other types keep the flag
							// from the definition.
							if (strIntegrationType.equals("BMC FootPrints Service Core"))
							{
								if (strAttrName.equals("_DB_ATTR_INTEGRATIONURL_") ||
									strAttrName.equals("_DB_ATTR_TIMEOUT_") ||
									strAttrName.equals("_DB_ATTR_INTEGRATIONLOGIN_") ||
									strAttrName.equals("_DB_ATTR_INTEGRATIONPASSWD_") ||
									strAttrName.equals("_DB_ATTR_LANGUAGE_") ||
									strAttrName.equals("_DB_ATTR_CATEGORY_") ||
									strAttrName.equals("_DB_ATTR_DEV_SSL_"))
								{
									//hide it
									nDisplaySet = 0;
								}
							}

							if (nDisplaySet != 0)
							{
								String strAttrGroup = (String)vecOneAttr.elementAt(1);

								String strAttrVal = GetAttrValue(strAttrGroup, strAttrName, vecOneAttr, values);

								Vector newRow = new Vector();
								newRow.add(WidgetLocale.Lookup(strAttrName));
								// The password cell always shows six asterisks, whatever value is
								// stored.
								if (strAttrName.equals("_DB_ATTR_INTEGRATIONPASSWD_"))
									newRow.add(new String("******"));
								else
									newRow.add(strAttrVal);
								// Each row holds the localized name, the value and the group, in
								// that order.
								newRow.add(strAttrGroup);

								newTable.add(newRow);
							}
						}

						AddListRow(newTable);

						SetVisible(true);
					}
				}
				else
				{
					System.out.println("*** FAILED !! ************************");
				}
				//Apply the user preferences to the columns
				ApplyUserPrefsToCols();

				// This runs after every reload, even a failed one, so it uses whatever type is
				// stored. fAlreadyAdded stops a second events tab being added when the General tab
				// reloads again.
				if (strIntegrationType.equals("BMC Remedy Force"))
				{
					if (!fAlreadyAdded)
					{
						AddEventsTab();
						fAlreadyAdded = true;
					}
				}

				proxy = null;
			}

			public String GetOnlineHelpID()
			{
				return "integration/con_external_integration_rf_gen";
			}
		};//anonymous class
		AddPane(tableParams, "_TABNAME_GENERAL_");
	}

	private void AddEventsTab()
	{
		// This local name shadows the field, so the events table is held only here and by the pane
		// it is added to; the field keeps the General tab.
		ConsolePaneDataTable tableParams = new ConsolePaneDataTable(null, GetConsole(), "Persistency.CRuleCriteria", true)
		{  //anonymous class

			/////////////////////////
			//Override some methods
			/////////////////////////

			public Vector GetActionLayer(int selectedRows)
			{
				return null;
			}

			public boolean CanEditSelection()
			{
				return true;
			}

			public void Reload()
			{
				AgentXmlProxy proxy = GetConsole().GetAgentProxy();
				RemoveAllRows();
				Hashtable	params = new Hashtable();
				params.put(Handler.DB_PARAM_OBJECTID, OneExternalIntegrationCN.this.GetObjectId());
				// The reply is a vector of hashtables. Each one's DB_PARAM_OBJECT entry is a
				// vector of hashtables mapping an event key to a vector with the status string at
				// index 0 and a boolean at 2.
				if (proxy.PerformAction("V64DbEventLogsGetAlertManagementConf", params))
				{
					//recv resp: now extract the attributes value
					Vector vecReceivedData = proxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
					if (vecReceivedData != null)
					{
						Vector newTable = new Vector();
						for (int i = 0; i < vecReceivedData.size(); i++)
						{
							Hashtable tmpTable = (Hashtable)vecReceivedData.elementAt(i);
							Vector vectorForm = (Vector)tmpTable.get(Handler.DB_PARAM_OBJECT);
							for (int z = 0; z < vectorForm.size(); z++)
							{
								Hashtable eventList = (Hashtable)vectorForm.elementAt(z);

								Enumeration iterator = eventList.keys();
								while(iterator.hasMoreElements())
								{
									String key = (String)iterator.nextElement();
									Vector value = (Vector)eventList.get(key);
									String tmpStatus = (String)value.elementAt(0);
									boolean status = ((Boolean)value.elementAt(2)).booleanValue();

									// Only events whose boolean at index 2 is true become rows.
									// Status "1" shows as Enabled and any other string as
									// Disabled.
									if (status)
									{
										Vector newRow = new Vector();
										newRow.add(WidgetLocale.Lookup(key));
										newRow.add(tmpStatus.equals("1")?WidgetLocale.Lookup("Enabled"):WidgetLocale.Lookup("Disabled"));
										newTable.add(newRow);
									}
								}
							}
						}
						AddListRow(newTable);
					}
				}
				// This is also reached when the request fails, in which case no rows have been
				// added.
				super.Reload();
			}

			public String GetOnlineHelpID()
			{
				return "integration/con_external_integration_rf_events";
			}
		};//anonymous class
		// Two columns, matching the two cells each row gets in Reload.
		tableParams.AddColumn(WidgetLocale.Lookup("_COLNAME_EVENTS_"));
		tableParams.AddColumn(WidgetLocale.Lookup("_COLNAME_ENABLED_"));

		AddPane(tableParams, "_TABNAME_INTEGRATIONEVENTS_");
	}

	public void actionPerformed(ActionEvent actionEvent)
	{
		// For the destroy command the base handler runs first and then the security group of
		// system variables is refreshed; every other command goes straight to the base.
		if (actionEvent.getActionCommand().equals("event_destroy_in_jtree"))
		{
			//inherit
			super.actionPerformed(actionEvent);

			// refresh the security system variables
			SystemVariable.RefreshGroup(Handler.DB_SYSVAR_GROUP_SECURITY);
		}
		else
			super.actionPerformed(actionEvent);
	}

	/**
	 * @inherit
	 */
	public String GetObjectType()
	{
		return Handler.OBJECTTYPE_EXTERNALINTEGRATION;
	}

	protected boolean CanCopyNode()							{	return false; }
	protected boolean CanCutNode()							{	return false; }
	protected boolean CanPasteInNode()						{	return false; }

	/**
	 * Default type: until Reload reads the stored value, the help id and the events-tab decision
	 * both use this one.
	 */
	private String strIntegrationType = "BMC Remedy Force";
	private boolean fAlreadyAdded = false;

	public static final String EVENT_CHECK_CONNECTION		=	"event_check_connection";
}

/*
 * Settings node that shows the consoles currently connected, in one three-column table. The table
 * and its columns are built in FinishInitialisation, not in the constructor, so they exist only
 * after that call. Each Reload asks the agent for the connected consoles and turns every record
 * into a row of login, IP address and formatted last-activity time.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.DataColumn;
import com.velrania.console.datatable.DataTableSorting;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.DateTools;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.WidgetLocale;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ImageIcon;

public class RegistredConsoleCN extends ConsoleNode implements ActionListener
{
	private DataTableSorting	tableConnectedConsoles;
	public static final String	EVENT_CREATE_GROUP			= "create_group";

	//--------------------------------------------------------------------------
	// Tables

	private DataColumn			colAdminLogin;
	private DataColumn			colIPAddress;
	private DataColumn			colLastConnectionDate;

	public RegistredConsoleCN(ConsoleNodeServices consoleServices)
	{
		super(WidgetLocale.Lookup("_NODENAME_REGISTREDCONSOLE_"), consoleServices, false);
	}

	public void FinishInitialisation()
	{
		// The table has no tree node and no actions of its own, and its rows cannot be edited or
		// destroyed.
		tableConnectedConsoles = new DataTableSorting(null, GetConsole(), "Persistency.ConnectedConsole", true)
		{
			public Vector GetActionLayer(int drawZoneID)
			{
				return(new Vector());
			}

			public void Reload()
			{
				AgentXmlProxy proxy = GetConsole().GetAgentProxy();
				Vector<Hashtable<String, Object>> lstToAdd = new Vector<Hashtable<String, Object>>();

				// Rows are cleared before the request, so a failed request leaves the table empty.
				RemoveAllRows();

				Hashtable<String, Object> fields = new Hashtable<String, Object>();
				if (proxy.PerformAction("V64DbGetConnectedConsole", fields))
				{
					Vector<Hashtable<String, Object>> values = proxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);

					if (values != null)
					{
						Vector finalVector = new Vector();
						for (int i = 0; i < values.size(); i++)
						{
							Vector lstValues = new Vector();
							Hashtable<String, Object> value = values.elementAt(i);
							String strUserName = (String) value.get(Handler.DB_PARAM_ADMINLOGIN);
							String strIpAddress = (String) value.get(Handler.DB_PARAM_IPADDRESS);
							// The reported date is in seconds. It is shifted by the TimeZoneOffset
							// preference plus the JVM's getTimezoneOffset minutes times 60. For
							// example, 100000 with a preference of 3600 on a UTC+2 machine (offset
							// -120) gives 100000 + 3600 - 7200 = 96400 s, which is then 96400000
							// ms.
							long nLastActivity = (Integer) value.get(Handler.DB_PARAM_DATE);
							nLastActivity += Integer.valueOf(GetConsole().GetPreferenceInteger("TimeZoneOffset")).intValue() + ((Integer.valueOf((new Date()).getTimezoneOffset())).intValue() * 60);
							// Only non-negative results are scaled to milliseconds; a negative
							// value is passed to the formatter unchanged.
							if (nLastActivity >= 0)
								nLastActivity *= 1000;
							String strLastActivity = DateTools.FormatMillisAs(nLastActivity, 0, GetConsole());

							// The order login, IP address, date must match the order in which the
							// columns are added in FinishInitialisation.
							lstValues.add(strUserName);
							lstValues.add(strIpAddress);
							lstValues.add(strLastActivity);
							finalVector.add(lstValues);
						}
						AddListRow(finalVector);
					}
				}
				else
				{
					// A failure is only printed to standard output, and the base Reload still runs
					// on the emptied table.
					System.out.println("*** FAILED !! ************************");
				}
				super.Reload();
				fields = null;
			}

			public ImageIcon GetRowIcon(int nRowIndex)
			{
				return(null);
			}

			public boolean CanEditSelection()
			{
				return(false);
			}

			public boolean CanDestroySelection()
			{
				return(false);
			}
		};

		colAdminLogin			= tableConnectedConsoles.AddColumn(WidgetLocale.Lookup("_COLNAME_ACCOUNTLOGIN_"));
		colIPAddress			= tableConnectedConsoles.AddColumn(WidgetLocale.Lookup("_COLNAME_IPADDRESS_"));
		colLastConnectionDate	= tableConnectedConsoles.AddColumn(WidgetLocale.Lookup("_COLNAME_LASTCONNECTIONDATE_"));

		AddPane(tableConnectedConsoles, "_TABNAME_CONNECTEDCONSOLE_", 0);
	}

	public String GetNodeIconId()
	{
		return("settings/consoles.png");
	}

	/**
	 * No actions are added beyond those of the base node; a null result from the base is replaced
	 * by an empty vector.
	 */
	public Vector GetActionLayer(int drawZoneID)
	{
		Vector vect = super.GetActionLayer(drawZoneID);
		if (vect == null)
			vect = new Vector();

		return(vect);
	}

	public String GetOnlineHelpID()
	{
		return("fpac_introduction/fpac_concept_consoles");
	}

	//--------------------------------------------------------------------------
	// Events

	public void actionPerformed(ActionEvent actionEvent)
	{
		super.actionPerformed(actionEvent);
	}
}

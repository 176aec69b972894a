/*
 * A console tree node that shows a relay agent's settings as an attribute/value table in a single
 * parameters tab. The constructor used sets fDirectAccess, and that flag decides the path taken by
 * FinishInitialisation, CheckAccount and actionPerformed. With direct access, the table's Reload
 * clears its rows and calls ReloadParams, which asks the relay's own proxy for its values and
 * turns each attribute present into a row. With a rollout id, loading is left to a rollout-module
 * table. Both paths offer a check-account action whose event returns to actionPerformed, which
 * calls CheckAccount to show a success or error dialog.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.datatable.DataColumn;
import com.velrania.console.datatable.DataTableRolloutModulesParams;
import com.velrania.console.popup.ACRelaySettingsLegacyPopup;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.AgentEnum;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.DynamicActions;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * The deprecation warnings suppressed here include the Boolean constructor used when building the
 * request in ReloadParams.
 */
@SuppressWarnings({ "deprecation", "serial" })
public class DARelayLegacyCN extends ConsoleNode implements ActionListener
{
	
	// The only pane this node adds. Its concrete class depends on fDirectAccess, and it stays null
	// until FinishInitialisation runs.
	private ConsolePaneDataTable tableParams;
	// Both columns are set only in the direct-access branch of FinishInitialisation and stay null
	// otherwise. Every row built in ReloadParams is a two-element vector in the same order: label
	// first, value second.
	private DataColumn colAttributes;
	private DataColumn colValues;
	
	// if fDirectAccess is true, the relay agent's configuration is accessed
	// directly through its agent proxy; otherwise through the rollout id.
	private boolean fDirectAccess;
	// Set only by the direct-access constructor and null in rollout mode, so every use of it sits
	// behind a true fDirectAccess.
	private AgentXmlProxy clientAgent;
	// Kept as the parent for the dialogs that CheckAccount shows.
	private ConsoleNodeServices consoleNodeServices;
	
	// rollout id, used when there is no direct access
	private Integer iObject;

	/**
	 * Constructor for direct access to the relay agent.
	 *
	 * @param consolenodeservices_ the console node services reference
	 * @param clientAgent_         a valid clientAgent reference
	 */
	public DARelayLegacyCN(ConsoleNodeServices consolenodeservices_, AgentXmlProxy clientAgent_)
	{
		super(WidgetLocale.Lookup("_NODENAME_RELAY_"), consolenodeservices_, false);
		
		this.consoleNodeServices = consolenodeservices_;
		this.clientAgent = clientAgent_;
		// iObject stays null on this path; it is read only where fDirectAccess is false.
		this.fDirectAccess = true;
	}

	/**
	 * Constructor for access through the rollout id.
	 *
	 * @param consolenodeservices_ the console node services reference
	 * @param iObject_             the id of the agent (should be a relay !)
	 */
	public DARelayLegacyCN(ConsoleNodeServices consolenodeservices_, Integer iObject_)
	{
		super(WidgetLocale.Lookup("_NODENAME_RELAY_"), consolenodeservices_, false);
		
		this.consoleNodeServices = consolenodeservices_;
		// clientAgent stays null on this path; CheckAccount uses the console's own agent proxy
		// instead.
		this.iObject = iObject_;
		this.fDirectAccess = false;
	}
	
	
	// Only reachable through the direct-access table's Reload, which has already cleared the rows.
	// The method sends a single get-values request and reads back a vector of hashtables. Each
	// attribute key found in a hashtable adds one row, in the fixed order below. Missing keys add
	// nothing, so the table shows only what the agent returned. A failed request or a missing
	// result vector leaves the table empty without any message.
	private void ReloadParams()
	{
		// objTemp is reassigned by every get below, so a missing key never carries the previous
		// attribute's value into the next test.
		Object objTemp = null; 
		Boolean bTemp; 
		String strTemp; 
		Vector vecTableRow;
		Hashtable hTableSending = new Hashtable();

		// Check the user's capabilities / rights	
		if (! CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_AGENTCONFIGREAD))	
		{
			// Without the read capability no request is sent. The user gets the localized error
			// text, and the table stays as empty as Reload left it.
			OptionPane.ShowMessageDialog(GetConsole(),
					WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
					WidgetLocale.Lookup("_ERRORCODE_12_"),
					JOptionPane.OK_OPTION);
		}	
		else
		{
			// retrieve the relay parameters
			hTableSending.put(Handler.AGTMOD_PARAM_USAGEDISPLAY,  new Boolean(true));

			// The usage-display flag is the only request parameter. A false return skips
			// everything, so the table stays empty.
			if (clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_RELAY_GETVALUES, hTableSending))
			{
				// The values are fetched from the proxy after PerformAction and so reflect that
				// call's response.
				Vector vec = clientAgent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
				
				if(vec != null)
				{
					// Rows from every returned hashtable are collected here and handed to the
					// table in one call after the loop.
					Vector vecFinalTableData = new Vector();

					// When the agent returns several hashtables, their rows are appended one after
					// another, so the same attribute label can appear more than once.
					for (int i = 0; i < vec.size(); i++)
					{
						// Each element is cast to Hashtable; an element of another type would
						// throw ClassCastException here.
						Hashtable hTableArray = (Hashtable)vec.elementAt(i);
						Vector vecTable = new Vector();
						
						// Relay is Enabled
						objTemp = hTableArray.get(Handler.AGTMOD_ATTRNAME_RELAYISENABLED);
						// This block and the similar ones below use the attribute key itself as
						// the localization key for the label. For example, a hashtable holding
						// only the parent name and port yields exactly two rows.
						if(objTemp != null)
						{
							vecTableRow = new Vector();
							vecTableRow.add(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_RELAYISENABLED));
							// Flag-type attributes are cast to Boolean and shown as localized
							// yes/no text. A non-Boolean value under such a key throws
							// ClassCastException.
							bTemp = (Boolean)objTemp;
							if(bTemp.booleanValue())
								vecTableRow.add(new String(WidgetLocale.Lookup("_MISC_YES_")));
							else
								vecTableRow.add(new String(WidgetLocale.Lookup("_MISC_NO_")));
							vecFinalTableData.add(vecTableRow); 
						}
						
						// Relay Parent Name
						objTemp = hTableArray.get(Handler.AGTMOD_ATTRNAME_RELAYPARENTNAME);
						if(objTemp != null)
						{
							vecTableRow = new Vector();
							vecTableRow.add(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_RELAYPARENTNAME));
							// Plain attributes are shown through toString without any translation.
							vecTableRow.add(objTemp.toString());
							vecFinalTableData.add(vecTableRow); 
						}
						
						// Relay Parent Port
						objTemp = hTableArray.get(Handler.AGTMOD_ATTRNAME_RELAYPARENTPORT);
						if(objTemp != null)
						{
							vecTableRow = new Vector();
							vecTableRow.add(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_RELAYPARENTPORT));
							vecTableRow.add(objTemp.toString());
							vecFinalTableData.add(vecTableRow); 
						}
						
						// Relay Parent Tunnel
						objTemp = hTableArray.get(Handler.AGTMOD_ATTRNAME_RELAYPARENTTUNNEL);
						if(objTemp != null)
						{
							vecTableRow = new Vector();
							vecTableRow.add(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_RELAYPARENTTUNNEL));
							// The tunnel value is a raw code, shown through its translation from
							// the agent's tunnel-type enumeration. A new AgentEnum is built for
							// each hashtable that contains this key.
							AgentEnum parentRelayTunnelEnum = new AgentEnum(clientAgent, Handler.DB_PARAM_ENUM_TUNNELTOPARENTTYPE);
							vecTableRow.add(parentRelayTunnelEnum.GetTranslatedValue(objTemp.toString()));
							vecFinalTableData.add(vecTableRow); 
						}
						
						// Relay Parent Tunnel deflate level
						objTemp = hTableArray.get(Handler.AGTMOD_ATTRNAME_RELAYPARENTTUNNELDEFLATELEVEL);
						if(objTemp != null)
						{
							vecTableRow = new Vector();
							vecTableRow.add(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_RELAYPARENTTUNNELDEFLATELEVEL));
							vecTableRow.add(objTemp.toString());
							vecFinalTableData.add(vecTableRow); 
						}
						
						// Range of clients for the relay 
						objTemp = hTableArray.get(Handler.AGTMOD_ATTRNAME_RELAYCHILDRANGE);
						if(objTemp != null)
						{
							vecTableRow = new Vector();
							vecTableRow.add(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_RELAYCHILDRANGE));
							vecTableRow.add(objTemp.toString());
							vecFinalTableData.add(vecTableRow); 
						}
						
						// Relay is Auto Select Enabled
						objTemp = hTableArray.get(Handler.AGTMOD_ATTRNAME_RELAYAUTOSELECTENABLE);
						if(objTemp != null)
						{
							vecTableRow = new Vector();
							vecTableRow.add(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_RELAYAUTOSELECTENABLE));
							// Same yes/no rendering as the enabled flag; it needs a Boolean value.
							bTemp = (Boolean)objTemp;
							if(bTemp.booleanValue())
								vecTableRow.add(new String(WidgetLocale.Lookup("_MISC_YES_")));
							else
								vecTableRow.add(new String(WidgetLocale.Lookup("_MISC_NO_")));
							vecFinalTableData.add(vecTableRow); 
						}
						
						// Relay Rejected relay 
						objTemp = hTableArray.get(Handler.AGTMOD_ATTRNAME_RELAYREJECTEDRELAY);
						if(objTemp != null)
						{
							vecTableRow = new Vector();
							vecTableRow.add(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_RELAYREJECTEDRELAY));
							vecTableRow.add(objTemp.toString());
							vecFinalTableData.add(vecTableRow); 
						}
						
						// Relay Auto Select Interval
						objTemp = hTableArray.get(Handler.AGTMOD_ATTRNAME_RELAYAUTOSELECTINTERVAL);
						if(objTemp != null)
						{
							vecTableRow = new Vector();
							vecTableRow.add(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_RELAYAUTOSELECTINTERVAL));
							vecTableRow.add(objTemp.toString());
							vecFinalTableData.add(vecTableRow); 
						}
						
						// Select Interval
						objTemp = hTableArray.get(Handler.AGTMOD_ATTRNAME_RELAYSELECTINTERVAL);
						if(objTemp != null)
						{
							vecTableRow = new Vector();
							vecTableRow.add(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_RELAYSELECTINTERVAL));
							vecTableRow.add(objTemp.toString());
							vecFinalTableData.add(vecTableRow); 
						}
						
						
						// Relay Backup relays 
						objTemp = hTableArray.get(Handler.AGTMOD_ATTRNAME_RELAYBACKUPRELAYS);
						if(objTemp != null)
						{
							vecTableRow = new Vector();
							vecTableRow.add(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_RELAYBACKUPRELAYS));
							vecTableRow.add(objTemp.toString());
							vecFinalTableData.add(vecTableRow); 
						}
						
						// Relay Run on Backup Selected 
						objTemp = hTableArray.get(Handler.AGTMOD_ATTRNAME_RUNONBACKUPSELECTED);
						if(objTemp != null)
						{
							vecTableRow = new Vector();
							vecTableRow.add(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_RUNONBACKUPSELECTED));
							vecTableRow.add(objTemp.toString());
							vecFinalTableData.add(vecTableRow); 
						}
						
						// Relay Run on Backup Unselected 
						objTemp = hTableArray.get(Handler.AGTMOD_ATTRNAME_RUNONBACKUPUNSELECTED);
						if(objTemp != null)
						{
							vecTableRow = new Vector();
							vecTableRow.add(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_RUNONBACKUPUNSELECTED));
							vecTableRow.add(objTemp.toString());
							vecFinalTableData.add(vecTableRow); 
						}
						
						// Relay Parent Retry Count 
						objTemp = hTableArray.get(Handler.AGTMOD_ATTRNAME_PARENTCHECKRETRYCOUNT);
						if(objTemp != null)
						{
							vecTableRow = new Vector();
							vecTableRow.add(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_PARENTCHECKRETRYCOUNT));
							vecTableRow.add(objTemp.toString());
							vecFinalTableData.add(vecTableRow); 
						}
						
						// Relay Parent Retry Interval 
						objTemp = hTableArray.get(Handler.AGTMOD_ATTRNAME_PARENTCHECKRETRYINTERVAL);
						if(objTemp != null)
						{
							vecTableRow = new Vector();
							vecTableRow.add(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_PARENTCHECKRETRYINTERVAL));
							vecTableRow.add(objTemp.toString());
							vecFinalTableData.add(vecTableRow); 
						}
						
						// Bandwidth Port used by the relay 
						objTemp = hTableArray.get(Handler.AGTMOD_ATTRNAME_BWPORT);
						if(objTemp != null)
						{
							vecTableRow = new Vector();
							vecTableRow.add(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_BWPORT));
							vecTableRow.add(objTemp.toString());
							vecFinalTableData.add(vecTableRow); 
						}
						
						// Ping Frequency between relay - clients
						objTemp = hTableArray.get(Handler.AGTMOD_ATTRNAME_PINGFREQUENCY);
						if(objTemp != null)
						{
							vecTableRow = new Vector();
							vecTableRow.add(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_PINGFREQUENCY));
							vecTableRow.add(objTemp.toString());
							vecFinalTableData.add(vecTableRow); 
						}
						
						// Client Check Frequency
						objTemp = hTableArray.get(Handler.AGTMOD_ATTRNAME_CLIENTCHECKFREQUENCY);
						if(objTemp != null)
						{
							vecTableRow = new Vector();
							vecTableRow.add(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_CLIENTCHECKFREQUENCY));
							vecTableRow.add(objTemp.toString());
							vecFinalTableData.add(vecTableRow); 
						}
						
						// Ping Duration between relay - clients 
						objTemp = hTableArray.get(Handler.AGTMOD_ATTRNAME_PINGDURATION);
						if(objTemp != null)
						{
							vecTableRow = new Vector();
							vecTableRow.add(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_PINGDURATION));
							vecTableRow.add(objTemp.toString());
							vecFinalTableData.add(vecTableRow); 
						}
						
						// MSIShare Point Path 
						objTemp = hTableArray.get(Handler.AGTMOD_ATTRNAME_MSISHAREPOINTPATH);
						if(objTemp != null)
						{
							vecTableRow = new Vector();
							vecTableRow.add(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_MSISHAREPOINTPATH));
							vecTableRow.add(objTemp.toString());
							vecFinalTableData.add(vecTableRow); 
						}
						
						// MSIShare Point Name 
						objTemp = hTableArray.get(Handler.AGTMOD_ATTRNAME_MSISHAREPOINTNAME);
						if(objTemp != null)
						{
							vecTableRow = new Vector();
							vecTableRow.add(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_MSISHAREPOINTNAME));
							vecTableRow.add(objTemp.toString());
							vecFinalTableData.add(vecTableRow); 
						}
						
						// MSI access Login 
						objTemp = hTableArray.get(Handler.AGTMOD_ATTRNAME_MSIADMINLOGIN);
						if(objTemp != null)
						{
							vecTableRow = new Vector();
							vecTableRow.add(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_MSIADMINLOGIN));
							vecTableRow.add(objTemp.toString());
							vecFinalTableData.add(vecTableRow); 
						}
						
						// MSI access Password 
						objTemp = hTableArray.get(Handler.AGTMOD_ATTRNAME_MSIADMINPASSWORD);
						if(objTemp != null)
						{
							vecTableRow = new Vector();
							vecTableRow.add(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_MSIADMINPASSWORD));
							// display ******** instead of the password
							vecTableRow.add("********");
							vecFinalTableData.add(vecTableRow); 
						}
												
						// MSIShort Storage Path
						objTemp = hTableArray.get(Handler.AGTMOD_ATTRNAME_MSISHORTSTORAGEPATH);
						if(objTemp != null)
						{
							vecTableRow = new Vector();
							vecTableRow.add(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_MSISHORTSTORAGEPATH));
							// Same yes/no rendering as the other flags; it needs a Boolean value.
							bTemp = (Boolean)objTemp;
							if(bTemp.booleanValue())
								vecTableRow.add(new String(WidgetLocale.Lookup("_MISC_YES_")));
							else
								vecTableRow.add(new String(WidgetLocale.Lookup("_MISC_NO_")));
							vecFinalTableData.add(vecTableRow); 
						}
						
						// CustShare Point Path 
						objTemp = hTableArray.get(Handler.AGTMOD_ATTRNAME_CUSTSHAREPOINTPATH);
						if(objTemp != null)
						{
							vecTableRow = new Vector();
							vecTableRow.add(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_CUSTSHAREPOINTPATH));
							vecTableRow.add(objTemp.toString());
							vecFinalTableData.add(vecTableRow); 
						}
						
						// CustShare Point Name 
						objTemp = hTableArray.get(Handler.AGTMOD_ATTRNAME_CUSTSHAREPOINTNAME);
						if(objTemp != null)
						{
							vecTableRow = new Vector();
							vecTableRow.add(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_CUSTSHAREPOINTNAME));
							vecTableRow.add(objTemp.toString());
							vecFinalTableData.add(vecTableRow); 
						}
						
						// Network Package Auto Install 
						objTemp = hTableArray.get(Handler.AGTMOD_ATTRNAME_NETWORKPACKAGEAUTOINSTALL);
						if(objTemp != null)
						{
							vecTableRow = new Vector();
							vecTableRow.add(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_NETWORKPACKAGEAUTOINSTALL));
							// The auto-install value is itself used as a localization key, so the
							// table shows its translated text rather than the raw value.
							strTemp = objTemp.toString();
							vecTableRow.add(WidgetLocale.Lookup(strTemp));
							vecFinalTableData.add(vecTableRow); 
						}								
					}
					// Added once after the loop. If the agent returned an empty vector, an empty
					// list is passed and no rows appear.
					tableParams.AddListRow(vecFinalTableData);
				}
			}
		}
	}

	// This one constant is both the command of the action items built in GetActionLayer and the
	// string actionPerformed compares against.
	public static final String EVENT_CHECKACCOUNT = "event_checkaccount";
	
	public void FinishInitialisation() 
	{
		// The superclass part runs first, before this node builds and adds its table pane.
		super.FinishInitialisation();
		// because of the syntax of the actionperformed method,
		// this node is also given as parameter
		final DARelayLegacyCN node = this;
		
		
		// In rollout mode this branch adds no columns and does not override Reload, so loading is
		// left entirely to DataTableRolloutModulesParams and ReloadParams is never called.
		if (! fDirectAccess)
		{
			// The table is built from the rollout id and the "Relay" module name.
			tableParams = new DataTableRolloutModulesParams(iObject, "Relay", GetConsole(), "Persistency.DARelayLegacyCN", true)
			{
				public Vector GetActionLayer(int iLayer)
				{
					// The superclass actions are kept, and a null result is replaced so that the
					// check-account item can still be appended. The item's listener is the outer
					// node, so its event goes to this class's actionPerformed rather than to the
					// table.
					Vector vecSelActs = super.GetActionLayer(iLayer);
					if (vecSelActs == null)
						vecSelActs = new Vector();
					
					// support for "checkaccount" command
					if ((iLayer == DynamicActions.ZONE_JTREE_MISC) || (iLayer == DynamicActions.ZONE_TABLE_MISC))
						vecSelActs.add(new ActionItem("_ACTION_CHECKACCOUNT_", "_TOOLTIP_CHECKACCOUNT_", "rollout/checkaccount.gif", EVENT_CHECKACCOUNT, node, 1));

					return vecSelActs;
				}

				// rowNr is not used: every row opens the same settings dialog for the rollout id.
				// Without rollout-manage capability a double-click does nothing and shows no
				// message.
				public void RowDoubleClicked(int rowNr)
				{
					// Check the user's capabilities / rights
					if (CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_ROLLOUTMANAGE))
					{
						// in case of row double clicked, open up the settings dialog
						ACRelaySettingsLegacyPopup dlg = new ACRelaySettingsLegacyPopup(DARelayLegacyCN.this.iObject, GetConsole());
						dlg.setVisible(true);
					}					
				}
				
				// Uses the same rollout-manage check as RowDoubleClicked, so the table only allows
				// editing when a double-click would open the dialog.
				public boolean CanEditSelection()
				{
					// check "rollout manage" capability
					return CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_ROLLOUTMANAGE);
				}
				
			};		
			
			AddPane(tableParams, "_TABNAME_PARAMETERS_");
		
		}
		else
		{
			// Direct mode uses a plain data table whose rows come from ReloadParams through the
			// Reload override below.
			tableParams =  new ConsolePaneDataTable(null,GetConsole(),"Persistency.DARelayLegacyCN", true)
			{
				// custom / own get layer info
				public Vector GetActionLayer(int iLayer)
				{
				   // This list starts empty instead of taking the superclass actions, so only the
				   // check-account item is offered, and only in the two misc zones.
				   Vector vecSelActs = new Vector();
				   // support for "checkaccount" command
				   if ((iLayer == DynamicActions.ZONE_JTREE_MISC) || (iLayer == DynamicActions.ZONE_TABLE_MISC))
				       vecSelActs.add(new ActionItem("_ACTION_CHECKACCOUNT_", "_TOOLTIP_CHECKACCOUNT_", "rollout/checkaccount.gif", EVENT_CHECKACCOUNT, node, 1));

				   return vecSelActs;
				}
				
				// The order matters. ReloadParams only ever appends, so without RemoveAllRows each
				// reload would add a second copy of every row. super.Reload runs last so the
				// repaint sees the new rows.
				public void Reload()
				{
					// first clear existing content of tab
					DARelayLegacyCN.this.tableParams.RemoveAllRows();
					
					// Populate the table parameters using Agent XML proxy
					DARelayLegacyCN.this.ReloadParams();
					
					// make sure the DataTable always repaints itself with all its data
					super.Reload();
				}
				
				// Direct mode gates the same dialog on agent-config-manage instead of
				// rollout-manage, and builds it on the relay's proxy rather than on a rollout id.
				public void RowDoubleClicked(int rowNr)
				{
					// Check the user's capabilities / rights
					if (CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_AGENTCONFIGMANAGE))
					{
	                    // in case of row double clicked, open up the settings dialog
	                    ACRelaySettingsLegacyPopup dlg = new ACRelaySettingsLegacyPopup(DARelayLegacyCN.this.clientAgent, GetConsole());
	                    dlg.setVisible(true);
					}
				}
				
				// Uses the same agent-config-manage check as RowDoubleClicked in this branch.
				public boolean CanEditSelection()
				{
					// check "agent config manage" capability
					return CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_AGENTCONFIGMANAGE);
				}
			};
		  
			// data columns
			colAttributes = tableParams.AddColumn(WidgetLocale.Lookup("_COLNAME_ATTRIBUTES_"));
			// The column order, attributes then values, matches the element order of the row
			// vectors built in ReloadParams.
			colValues = tableParams.AddColumn(WidgetLocale.Lookup("_COLNAME_VALUES_"));

			AddPane(tableParams, "_TABNAME_PARAMETERS_");
			
		}

	}
	
	// Both branches build the same message and dialogs. Direct mode sends an empty request to the
	// relay's own proxy, while rollout mode sends the rollout id through the console's agent
	// proxy. A result code of 0 shows the success text, and any other code shows the failure
	// message. If PerformAction fails or no result vector comes back, no dialog appears. No
	// capability check is made here.
	protected void CheckAccount()
	{
		if (fDirectAccess)
		{
		
			String strResultMessage;
			String tmpMessage = null;
			Integer iReturnCode;

			// build up the message (this will be altered in case of success)
			strResultMessage = WidgetLocale.Lookup("_MESSAGEBOX_ROLLOUT_CHECKCONNECTIONFAILED_");
			// The failure message is the prefix, then ": ", then the translated status. For
			// example, a status key K gives "<failed text>: <translation of K>", and an empty or
			// null status leaves the message ending in ": ".
			strResultMessage += ": ";
			
			Hashtable hTableSending = new Hashtable();

			if (clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_RELAY_CHECKACCOUNT, hTableSending))
			{
				Vector vec = clientAgent.GetFieldAsVector(Handler.DB_PARAM_STATUS);
				if(vec != null)
				{
					
					// Only the first element of the status vector is used, and it is cast to
					// String.
					tmpMessage = (String)vec.elementAt(0);
					if(tmpMessage != null && !tmpMessage.isEmpty())
						strResultMessage += WidgetLocale.Lookup(tmpMessage);
				}
	
				vec = clientAgent.GetFieldAsVector(Handler.DB_PARAM_RESULT);
				if(vec != null)
				{
					// Only the first element of the result vector counts, and it must be an
					// Integer. The status text is used only when this code is nonzero.
					iReturnCode = (Integer)vec.elementAt(0);
					if (iReturnCode.intValue() != 0)
						OptionPane.ShowMessageDialog(consoleNodeServices,
								WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
								strResultMessage,
								JOptionPane.ERROR_MESSAGE);
					else
						OptionPane.ShowMessageDialog(consoleNodeServices,
								WidgetLocale.Lookup("_MESSAGEBOXTITLE_CONFIRMATION_"),
								WidgetLocale.Lookup("_MESSAGEBOX_CHECKCONNECTIONSUCCEEDED_"),
								JOptionPane.INFORMATION_MESSAGE);
				}
			}
		}
		else
		{
			// Rollout mode goes through the console's own agent proxy, since clientAgent is null
			// when there is no direct access.
			AgentXmlProxy consoleAgent = GetConsole().GetAgentProxy();

			String strResultMessage;
			String tmpMessage = null;
			Integer iReturnCode;

			// build up the message (this will be altered in case of success)
			strResultMessage = WidgetLocale.Lookup("_MESSAGEBOX_ROLLOUT_CHECKCONNECTIONFAILED_");
			strResultMessage += ": ";
			
			Hashtable hTableSending = new Hashtable();

			// The rollout id is the only parameter of this request.
			hTableSending.put(Handler.DB_PARAM_ROLLOUTID, iObject);
			if (consoleAgent.PerformAction(Handler.DB_ACTNAME_V64RELAY_CHECKACCOUNT, hTableSending))
			{
				Vector vec = consoleAgent.GetFieldAsVector(Handler.DB_PARAM_STATUS);
				if(vec != null)
				{
					
					tmpMessage = (String)vec.elementAt(0);
					if(tmpMessage != null && !tmpMessage.isEmpty())
						strResultMessage += WidgetLocale.Lookup(tmpMessage);
				}
	
				vec = consoleAgent.GetFieldAsVector(Handler.DB_PARAM_RESULT);
				if(vec != null)
				{
					iReturnCode = (Integer)vec.elementAt(0);
					if (iReturnCode.intValue() != 0)
						OptionPane.ShowMessageDialog(consoleNodeServices,
								WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
								strResultMessage,
								JOptionPane.ERROR_MESSAGE);
					else
						OptionPane.ShowMessageDialog(consoleNodeServices,
								WidgetLocale.Lookup("_MESSAGEBOXTITLE_CONFIRMATION_"),
								WidgetLocale.Lookup("_MESSAGEBOX_CHECKCONNECTIONSUCCEEDED_"),
								JOptionPane.INFORMATION_MESSAGE);
				}
			}
		}
	}
	
	// The help page and both icon ids below are fixed and are the same in both access modes.
	public String GetOnlineHelpID()
	{
		return "params/ref_relay";	
	}
    
    public String GetNodeIconId()
    {
        return "device/relay_green.gif";
    }

    public String GetHeaderIconId()
    {
            return "device/relay_green_l.gif";
    }
    
    // Edit-properties opens the settings dialog for the current mode. It applies the same
    // capability rule as the table's double-click: agent-config-manage for direct access,
    // rollout-manage for a rollout id. Check-account goes to CheckAccount, and every other command
    // is passed to the superclass.
    public void actionPerformed(ActionEvent e)
    {
        // Edit/Properties selected ?
        if(e.getActionCommand().equals("event_edit_properties"))
        {
          if (this.fDirectAccess)
          {
             // Check the user's capabilities / rights
             if (CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_AGENTCONFIGMANAGE))
             {
                 // open up the settings dialog
                 ACRelaySettingsLegacyPopup dlg = new ACRelaySettingsLegacyPopup(clientAgent, GetConsole());
                 dlg.setVisible(true);
             }
          } 
          else
          {
        	  // Check the user's capabilities / rights
        	  if (CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_ROLLOUTMANAGE))
        	  {
        		  // open up the settings dialog
        		  ACRelaySettingsLegacyPopup dlg = new ACRelaySettingsLegacyPopup(iObject, GetConsole());
        		  dlg.setVisible(true);
        	  }
          }            
        }
        else if (e.getActionCommand().equals(EVENT_CHECKACCOUNT))
        {
        	// CheckAccount makes its own choice between direct and rollout mode.
        	CheckAccount();
        }
        else
          super.actionPerformed(e);
    }

}

/*
 * Shows an agent's upgrade settings as attribute/value rows and opens the update popup to change
 * them. The constructor fixes one of two modes. Direct access reads the settings from the given
 * agent proxy, while object mode asks the console's own proxy for the attributes of a rollout
 * object by its id. The table's Reload clears the rows and calls ReloadParams, which turns each
 * known setting into a labelled row and masks the password in the upgrade URL. Double-clicks and
 * the edit-properties action open the popup for whichever mode is active.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.datatable.DataColumn;
import com.velrania.console.popup.ACUpdatePopup;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.WidgetLocale;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Hashtable;
import java.util.Vector;

public class DAUpdateCN extends ConsoleNode implements ActionListener{
	private ConsolePaneDataTable tableParams;
	
	private DataColumn colAttributes;
	private DataColumn colValues;
	
	/**
	 * Set only by the object constructor, while clientAgent is set only by the direct constructor;
	 * fDirectAccess tells which of the two is present.
	 */
	private Integer iObject;
	private boolean fDirectAccess;
	private AgentXmlProxy clientAgent;
	
	public DAUpdateCN(ConsoleNodeServices services,AgentXmlProxy clientAgent) {
		super(WidgetLocale.Lookup("_NODENAME_UPDATE_"), services, false);

		this.clientAgent=clientAgent;
		fDirectAccess = true;
 	}	

	public DAUpdateCN(ConsoleNodeServices services,Integer iObject) {
		super(WidgetLocale.Lookup("_NODENAME_UPDATE_"), services, false);
		this.iObject = iObject;
		fDirectAccess = false;
	}

	private void ReloadParams(boolean fDirectAccess) {
		// The console's proxy is used only in object mode.
		AgentXmlProxy agentProxy = GetConsole().GetAgentProxy();
		
		Vector vecParams=null;
		
		if (fDirectAccess) {
			Hashtable extParams = new Hashtable();
			if (clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_AGENT_GETUPGRADEPARAMETERS, extParams)) {
				vecParams = clientAgent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
			}
		} else {		
			Hashtable extParams = new Hashtable();
			// In object mode the source is named as a rollout object with the stored id.
			extParams.put(Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_ROLLOUT);
			extParams.put(Handler.DB_PARAM_OBJECTID, iObject);
			
			if(agentProxy.PerformAction(Handler.DB_ACTNAME_OBJECT_GETATTR, extParams)){
				vecParams = agentProxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
			}
			else
			{
				// On failure in either mode, vecParams stays null and no rows are added.
				System.out.println("*** FAILED !! ************************");				
			}
		}

		if (vecParams!=null){
			Vector vecRows = new Vector();
			
			for (int i=0; i<vecParams.size(); i++){
				// Each element may hold any subset of the four keys, and every key present adds
				// its own row, so one element can give up to four rows.
				Hashtable parameters = (Hashtable)(vecParams.elementAt(i));
				Vector row   = null;
				Object param = null;

				if ((param = parameters.get(Handler.AGTMOD_PARAM_AGENT_UPGRADEURL)) != null) {
					// Fill
					row = new Vector();
					row.add(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_AGENT_UPGRADEURL));

					try {
						// Spaces become "%20" so the URI parser accepts the string. The replace
						// after masking turns "%20" back into a space, so "a b" becomes "a%20b"
						// and then "a b" again, while plus signs are kept as they are.
						String params_noblanks = parameters.get(Handler.AGTMOD_PARAM_AGENT_UPGRADEURL).toString().replace(" ", "%20");
						URI uri = new URI(params_noblanks);
						String uri_userinfo = uri.getUserInfo();				
						// Mask the password part of the user info
						if (uri_userinfo != null) {
							// Everything up to and including the first colon is kept, so "user:pw"
							// becomes "user:*****"; user info with no colon becomes just "*****"
							// because indexOf returns -1 and the substring is empty.
							uri_userinfo = uri_userinfo.substring(0,uri_userinfo.indexOf(":")+1) + "*****";
						}
						
						// Only the user info changes; the scheme, host, port, path, query and
						// fragment are copied from the parsed URI.
						URI uri_new = new URI(uri.getScheme(), uri_userinfo, uri.getHost(), uri.getPort(), uri.getPath(), uri.getQuery(), uri.getFragment());
						
						row.add(uri_new.toString().replace("%20", " "));
						
					} catch (URISyntaxException e1) {
						// A URL that cannot be parsed is still listed, but with an empty value, so
						// its raw text is not shown.
						System.out.println("** URISyntaxException.");											
						row.add("");
					}
					// Insert
					vecRows.add(row);
				}
				
				if ((param = parameters.get(Handler.AGTMOD_PARAM_AGENT_UPGRADEFREQUENCY)) != null) {
					// Fill
					row = new Vector();
					row.add(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_AGENT_UPGRADEFREQUENCY));
					row.add(param.toString());
					// Insert
						vecRows.add(row);
				}
					
				if ((param = parameters.get(Handler.AGTMOD_PARAM_AGENT_UPGRADERETRYCOUNT)) != null) {
					// Fill
					row = new Vector();
					row.add(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_AGENT_UPGRADERETRYCOUNT));
					row.add(param.toString());
					// Insert
					vecRows.add(row);
				}
					
					
				if ((param = parameters.get(Handler.AGTMOD_PARAM_AGENT_UPGRADERETRYTIMEOUT)) != null) {
					// Fill
					row = new Vector();
					row.add(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_AGENT_UPGRADERETRYTIMEOUT));
					row.add(param.toString());
					// Insert
					vecRows.add(row);
				}
			}
			
			tableParams.AddListRow(vecRows);
		}
		vecParams = null;
	}
	
	public void FinishInitialisation() {
		super.FinishInitialisation();

		// Add Parameters table

		tableParams = new ConsolePaneDataTable(null, GetConsole(), "Persistency.DAAutodiscoveryCN.tableDiscDevices",true) {
			public Vector GetActionLayer(int iRow) {
				return null;
			}
	 

			public void Reload() {
				tableParams.RemoveAllRows();

				// The outer field is passed explicitly so that the mode chosen at construction
				// decides where the settings come from.
				ReloadParams(DAUpdateCN.this.fDirectAccess);

				super.Reload();
			}

			public void RowDoubleClicked(int iRow) {
				// In direct mode the popup needs the config-manage right; in object mode it opens
				// without a check.
				if (fDirectAccess) {
					if (CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_AGENTCONFIGMANAGE)) {
						(new ACUpdatePopup(clientAgent,GetConsole())).setVisible(true);
					}
				} else {
					(new ACUpdatePopup(iObject,GetConsole())).setVisible(true);
				}
			}

			public boolean CanEditSelection(){
			
						// Editing is offered only with the config-manage right and exactly one
						// selected row, in both modes.
						if(CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_AGENTCONFIGMANAGE) && GetSelectedRows().size() == 1)
						{
										return(true);
						}
						return(false);
				}
 };

		// The two columns match the two values that every row from ReloadParams carries: the
		// localized label, then the value.
		colAttributes = tableParams.AddColumn(WidgetLocale.Lookup("_COLNAME_ATTRIBUTES_"));
		colValues = tableParams.AddColumn(WidgetLocale.Lookup("_COLNAME_VALUES_"));
		AddPane(tableParams, "_TABNAME_PARAMETERS_");
	}	
	
	public String GetOnlineHelpID() {
		return "_Modules_"+WidgetLocale.Lookup("_NODENAME_UPDATE_");
	}

	public String GetOnlineHelpTabID() {
		return "_Modules_";	
	}

	public String GetNodeIconId() {
		return "device/directaccess/update.gif";
	}
	public String GetHeaderIconId() {
		return "device/directaccess/update_l.gif";
	}

	/**
	 * Opens the update popup for the current mode; every other command goes to the base node.
	 */
	public void actionPerformed(ActionEvent e) { 
		if (e.getActionCommand().equals("event_edit_properties")) {
			if (fDirectAccess) {
				(new ACUpdatePopup(clientAgent,GetConsole())).setVisible(true);
			} else {
				(new ACUpdatePopup(iObject, GetConsole())).setVisible(true);
			}
		} else {
			super.actionPerformed(e);
		}
	}
}

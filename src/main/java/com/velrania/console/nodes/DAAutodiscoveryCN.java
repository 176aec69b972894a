/*
 * Console tree node for auto-discovery that runs in one of two modes, chosen by the constructor.
 * In direct mode it is attached to a client agent through an AgentXmlProxy; in rollout mode it is
 * bound to an Integer object id in the rollout objects branch. FinishInitialisation builds the
 * panes for that mode: a single module-parameter table in rollout mode, or, in direct mode, a
 * two-column attribute/value table of the agent's auto-discovery settings plus a paged table of
 * discovered devices. Both direct-mode tables call PerformAction on the shared clientAgent and
 * then read the response fields back from that same proxy. User commands arrive through
 * actionPerformed, which opens settings or device-entry popups or launches the rollout install
 * wizard, whose enablement GetActionLayer controls.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.datatable.DataColumn;
import com.velrania.console.datatable.DataTableRolloutModulesParams;
import com.velrania.console.popup.ACAutodiscoveryEntryPopup;
import com.velrania.console.popup.ACAutodiscoverySettingsPopup;
import com.velrania.console.popup.RolloutWizardPopup;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.DateTools;
import com.velrania.console.utils.DynamicActions;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.RolloutTools;
import com.velrania.console.utils.WidgetLocale;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.ListSelectionModel;

/**
 * Holds the mode flag, the agent proxy or object id, and the tables and column handles created in
 * FinishInitialisation; the column handles are how event handlers and the wizard action read cell
 * values back by row index.
 */
public class DAAutodiscoveryCN extends ConsoleNode implements ActionListener
{
	/** create this node object for direct access to a client agent */
	public DAAutodiscoveryCN(ConsoleNodeServices consoleNodeServices, AgentXmlProxy clientAgent)
	{
		super(WidgetLocale.Lookup("_NODENAME_AUTODISCOVERY_" ), consoleNodeServices, false);
		this.clientAgent = clientAgent;
		fDirectAccess = true;
		// The rollout-execute right is checked once here and cached; only this constructor sets
		// it, so in rollout mode fRolloutExecute stays false.
		fRolloutExecute = CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_ROLLOUTEXECUTE);
	}

	/** create this node in the rollout objects branch */
	public DAAutodiscoveryCN(ConsoleNodeServices consoleNodeServices, Integer iObject)
	{
		super(WidgetLocale.Lookup("_NODENAME_AUTODISCOVERY_" ), consoleNodeServices, false);
		// Only this constructor sets iObject; clientAgent stays null here, and
		// FinishInitialisation branches on fDirectAccess so no agent-backed table is built in this
		// mode.
		this.iObject = iObject;
		fDirectAccess = false;
	}

	/** Override the standard method to change the action buttons in the toolbar and context menu */
	public Vector GetActionLayer(int iLayer)
	{
		// Starts from the base layer's items so the wizard action is appended to them; a null from
		// the base becomes an empty Vector so the add below works.
		Vector actionItemList = super.GetActionLayer(iLayer);
		if (actionItemList == null)
			actionItemList = new Vector();

		// The wizard action is offered only in the misc table zone and only in direct mode, the
		// only mode in which tableDiscDevices is created.
		if ((iLayer == DynamicActions.ZONE_TABLE_MISC) && (fDirectAccess == true))
        {
        	// Add an action item
        	actionItemList.add(new ActionItem("_ACTION_ROLLOUT_WIZARD_", "_TOOLTIP_ROLLOUT_WIZARD_", "rollout/rollout_createwizard.gif", EVENT_ROLLOUTPUSH_WIZARD, this, 1)
	        {
				// Recomputes enablement from the device table's own selection each time it is
				// called, using the cached fRolloutExecute right.
				public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
				{
					// Starts disabled, so an empty selection or a missing rollout-execute right
					// leaves the action off.
					this.setEnabled(false);
                    if ((tableDiscDevices.GetSelectedRowCount() > 0) && 
						fRolloutExecute)
					{
						// Check and enable the action item
						this.setEnabled(fRolloutExecute);
                        // If only one device is selected, enable the action only when the device has no agent yet
                        if (tableDiscDevices.GetSelectedRowCount() == 1)
                        {
					    	// With exactly one row selected, element 0 of the selected rows is
					    	// that row's index, used to read its cells.
					    	Integer swrollrowindex  =  (Integer)tableDiscDevices.GetSelectedRows().elementAt(0);
        				    // The version cell holds the string built in GetData, which is the
        				    // localized none text when the agent reported version 0.0 with an
        				    // empty revision and build.
        				    String version = (String)colAgentVersion.GetAt(swrollrowindex);
        				    String os = (String)colOS.GetAt(swrollrowindex);
        				    
        				    boolean fEnableAction = false;
        				    if (version.equals(WidgetLocale.Lookup("_MISC_NONE_")))
        				    	fEnableAction = true;
        				    
					    	this.setEnabled(fEnableAction);
                        }
					}
				}
	        }
			);
        }
		
	    return actionItemList;
	}

	/** reloads the table of parameters for this client agent */
	private void ReloadParams()
	{
		PaneDataVectors paramList = null;

		// Without the agent-config read right no request is sent; because the table's Reload
		// clears rows before calling here, the pane then shows no rows.
		if (CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_AGENTCONFIGREAD))
		{
			Hashtable input = new Hashtable();
			// Sends the request with an empty input table; on false nothing is added. The results
			// are then read back from the same proxy.
			if (clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_AUTODISC_GETVALUES, input) == true)
	        {
				// The values field is a Vector of Hashtables, each mapping attribute names to
				// values; a null field adds no rows.
				Vector parameters = clientAgent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
	        	
				if (parameters != null)
				{
					Vector params = parameters;
					// Collects one two-item row, localized label then display value, for every
					// attribute found in any returned table.
					Vector offlinepaneList = new Vector();
					
		        	for (int i = 0; i < params.size(); i++)
		        	{
		        		Hashtable param = (Hashtable)params.elementAt(i);
		        		Vector currparamList = new Vector();

		        		// Read attribute for MaxDeviceAge
		        		Object MaxDeviceAge = param.get(Handler.AGTMOD_ATTRNAME_AUTODISCMAXDEVICEAGE);
		        		// Each attribute block below follows the same rule: an absent key produces
		        		// no row, so only attributes the agent returned are shown, in this fixed
		        		// order. Plain values use toString, so an Integer 30 becomes the text 30.
		        		if (MaxDeviceAge != null)
		        		{
		        			Vector itemList = new Vector();

		        			// The attribute name constant also serves as the localization key for
		        			// the label cell.
		        			itemList.add(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_AUTODISCMAXDEVICEAGE));
		        			itemList.add(MaxDeviceAge.toString());

		        			offlinepaneList.add(itemList);
		        		}
		        		// Read attribute for Timeout
		        		Object Timeout = param.get(Handler.AGTMOD_ATTRNAME_AUTODISCTIMEOUT);
		        		if (Timeout != null)
		        		{
		        			Vector itemList = new Vector();

		        			itemList.add(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_AUTODISCTIMEOUT));
		        			itemList.add(Timeout.toString());

		        			offlinepaneList.add(itemList);
		        		}
		        		// Read attribute for Addresses
		        		Object Addresses = param.get(Handler.AGTMOD_ATTRNAME_AUTODISCADDRESSES);
		        		if (Addresses != null)
		        		{
		        			Vector itemList = new Vector();

		        			itemList.add(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_AUTODISCADDRESSES));
		        			itemList.add(Addresses.toString());

		        			offlinepaneList.add(itemList);
		        		}
		        		// Read attribute for HTTPPorts
		        		Object HTTPPorts = param.get(Handler.AGTMOD_ATTRNAME_AUTODISCHTTPPORTS);
		        		if (HTTPPorts != null)
		        		{
		        			Vector itemList = new Vector();

		        			itemList.add(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_AUTODISCHTTPPORTS));
		        			itemList.add(HTTPPorts.toString());

		        			offlinepaneList.add(itemList);
		        		}
		        		// Read attribute for VerifyGap
		        		Object VerifyGap = param.get(Handler.AGTMOD_ATTRNAME_AUTODISCVERIFYGAP);
		        		if (VerifyGap != null)
		        		{
		        			Vector itemList = new Vector();

		        			itemList.add(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_AUTODISCVERIFYGAP));
		        			itemList.add(VerifyGap.toString());

		        			offlinepaneList.add(itemList);
		        		}
		        		// Read attribute for Neighbours
		        		Object Neighbours = param.get(Handler.AGTMOD_ATTRNAME_AUTODISCNEIGHBOURS);
		        		if (Neighbours != null)
		        		{
		        			Vector itemList = new Vector();

		        			itemList.add(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_AUTODISCNEIGHBOURS));
		        			itemList.add(Neighbours.toString());

		        			offlinepaneList.add(itemList);
		        		}
		        		// Read attribute for TCPPorts
		        		Object TCPPorts = param.get(Handler.AGTMOD_ATTRNAME_AUTODISCTCPPORTS);
		        		if (TCPPorts != null)
		        		{
		        			Vector itemList = new Vector();

		        			itemList.add(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_AUTODISCTCPPORTS));
		        			itemList.add(TCPPorts.toString());

		        			offlinepaneList.add(itemList);
		        		}
		        		// Read attribute for UseNetHood
		        		Object UseNetHood = param.get(Handler.AGTMOD_ATTRNAME_AUTODISCUSENETHOOD);
		        		if (UseNetHood != null)
		        		{
		        			Vector itemList = new Vector();

		        			itemList.add(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_AUTODISCUSENETHOOD));
		        			// Boolean attributes are cast to Boolean; true shows the localized yes
		        			// text and false the localized no text.
		        			if (((Boolean)UseNetHood).booleanValue() == true)
		        				itemList.add(new String(WidgetLocale.Lookup("_MISC_YES_")));
		        			else
		        				itemList.add(new String(WidgetLocale.Lookup("_MISC_NO_")));

		        			offlinepaneList.add(itemList);
		        		}
		        		// Read attribute for SameNetworkFilter
		        		Object SameNetworkFilter = param.get(Handler.AGTMOD_ATTRNAME_AUTODISCSAMENETWORKONLY);
		        		if (SameNetworkFilter != null)
		        		{
		        			Vector itemList = new Vector();

		        			itemList.add(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_AUTODISCSAMENETWORKONLY));
		        			// The filter is an Integer compared against four known codes, each
		        			// mapped to its own localized label. A value matching none of them
		        			// leaves the row with one item, its label.
		        			if (((Integer)SameNetworkFilter).compareTo(Handler.AGTMOD_ATTRVALUE_AUTODISC_NOFILTER) == 0)
		        			{
		        				itemList.add(WidgetLocale.Lookup(Handler.AGTMOD_AUTODISC_NOFILTER));
		        			}
		        			else if (((Integer)SameNetworkFilter).compareTo(Handler.AGTMOD_ATTRVALUE_AUTODISC_DISCSAMENETWORK) == 0)
		        			{
		        				itemList.add(WidgetLocale.Lookup(Handler.AGTMOD_AUTODISC_DISCSAMENETWORK));
		        			}
		        			else if (((Integer)SameNetworkFilter).compareTo(Handler.AGTMOD_ATTRVALUE_AUTODISC_RELAYSAMENETWORK) == 0)
		        			{
		        				itemList.add(WidgetLocale.Lookup(Handler.AGTMOD_AUTODISC_RELAYSAMENETWORK));
		        			}
		        			else if (((Integer)SameNetworkFilter).compareTo(Handler.AGTMOD_ATTRVALUE_AUTODISC_SAMENETWORK) == 0)
		        			{
		        				itemList.add(WidgetLocale.Lookup(Handler.AGTMOD_AUTODISC_SAMENETWORK));
		        			}
		        		
		        			offlinepaneList.add(itemList);
		        		}
		        		// Read attribute for ScanCount
		        		Object ScanCount = param.get(Handler.AGTMOD_ATTRNAME_AUTODISCSCANCOUNT);
		        		if (ScanCount != null)
		        		{
		        			Vector itemList = new Vector();

		        			itemList.add(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_AUTODISCSCANCOUNT));
		        			itemList.add(ScanCount.toString());

		        			offlinepaneList.add(itemList);
		        		}
		        		// Read attribute for CanLearn
		        		Object CanLearn = param.get(Handler.AGTMOD_ATTRNAME_AUTODISCCANLEARN);
		        		if (CanLearn != null)
		        		{
		        			Vector itemList = new Vector();

		        			itemList.add(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_AUTODISCCANLEARN));
		        			if (((Boolean)CanLearn).booleanValue() == true)
		        				itemList.add(new String(WidgetLocale.Lookup("_MISC_YES_")));
		        			else
		        				itemList.add(new String(WidgetLocale.Lookup("_MISC_NO_")));

		        			offlinepaneList.add(itemList);
		        		}
		        		// Read attribute for OnlyRelayDeviceList
		        		Object OnlyRelayDeviceList = param.get(Handler.AGTMOD_ATTRNAME_AUTODISCONLYRELAYDEVICELIST);
		        		if (OnlyRelayDeviceList != null)
		        		{
		        			Vector itemList = new Vector();

		        			itemList.add(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_AUTODISCONLYRELAYDEVICELIST));
		        			if (((Boolean)OnlyRelayDeviceList).booleanValue() == true)
		        				itemList.add(new String(WidgetLocale.Lookup("_MISC_YES_")));
		        			else
		        				itemList.add(new String(WidgetLocale.Lookup("_MISC_NO_")));

		        			offlinepaneList.add(itemList);
		        		}
		        		// Read attribute for MaxHopCount
		        		Object MaxHopCount = param.get(Handler.AGTMOD_ATTRNAME_AUTODISCMAXHOPCOUNT);
		        		if (MaxHopCount != null)
		        		{
		        			Vector itemList = new Vector();

		        			itemList.add(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_AUTODISCMAXHOPCOUNT));
		        			itemList.add(MaxHopCount.toString());

		        			offlinepaneList.add(itemList);
		        		}
		        		// Read attribute for UploadOnStartup
		        		Object UploadOnStartup = param.get(Handler.AGTMOD_ATTRNAME_AUTODISCUPLOADONSTARTUP);
		        		if (UploadOnStartup != null)
		        		{
		        			Vector itemList = new Vector();

		        			itemList.add(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_AUTODISCUPLOADONSTARTUP));
		        			if (((Boolean)UploadOnStartup).booleanValue() == true)
		        				itemList.add(new String(WidgetLocale.Lookup("_MISC_YES_")));
		        			else
		        				itemList.add(new String(WidgetLocale.Lookup("_MISC_NO_")));

		        			offlinepaneList.add(itemList);
		        		}
		        		// Read attribute for UploadInterval
		        		Object UploadInterval = param.get(Handler.AGTMOD_ATTRNAME_AUTODISCUPLOADINTERVAL);
		        		if (UploadInterval != null)
		        		{
		        			Vector itemList = new Vector();

		        			itemList.add(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_AUTODISCUPLOADINTERVAL));
		        			itemList.add(UploadInterval.toString());

		        			offlinepaneList.add(itemList);
		        		}
		        		// Read attribute for FastVerifyGap
		        		Object FastVerifyGap = param.get(Handler.AGTMOD_ATTRNAME_AUTODISCFASTVERIFYGAP);
		        		if (FastVerifyGap != null)
		        		{
		        			Vector itemList = new Vector();

		        			itemList.add(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_AUTODISCFASTVERIFYGAP));
		        			itemList.add(FastVerifyGap.toString());

		        			offlinepaneList.add(itemList);
		        		}
		        		// Read attribute for UploadAutodisc
		        		Object UploadAutodisc = param.get(Handler.AGTMOD_ATTRNAME_AUTODISCUPLOADAUTODISC);
		        		if (UploadAutodisc != null)
		        		{
		        			Vector itemList = new Vector();

		        			itemList.add(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_AUTODISCUPLOADAUTODISC));
		        			if (((Boolean)UploadAutodisc).booleanValue() == true)
		        				itemList.add(new String(WidgetLocale.Lookup("_MISC_YES_")));
		        			else
		        				itemList.add(new String(WidgetLocale.Lookup("_MISC_NO_")));

		        			offlinepaneList.add(itemList);
		        		}
		        		// Read attribute for OSDetection
		        		Object OSDetection = param.get(Handler.AGTMOD_ATTRNAME_AUTODISCOSDETECTION);
		        		if (OSDetection != null)
		        		{
		        			Vector itemList = new Vector();

		        			itemList.add(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_AUTODISCOSDETECTION));
		        			if (((Boolean)OSDetection).booleanValue() == true)
		        				itemList.add(new String(WidgetLocale.Lookup("_MISC_YES_")));
		        			else
		        				itemList.add(new String(WidgetLocale.Lookup("_MISC_NO_")));

		        			offlinepaneList.add(itemList);
		        		}
		        	}
		        	// All attribute rows are added once, after the loop, so several returned
		        	// tables merge into one flat list.
		        	tableParams.AddListRow(offlinepaneList);
				}
	        }	
		}
	}

	public void FinishInitialisation()
	{
		// The base initialisation runs first; the panes below are added after it.
		super.FinishInitialisation();

		// Rollout mode builds only the parameters pane. The device list and all column handles are
		// created only in the direct-mode branch, so they stay null in rollout mode.
		if (fDirectAccess == false)
		{
        	// construct the parameters table of the rollout object
			tableParams = new DataTableRolloutModulesParams(iObject, "AutoDiscovery", GetConsole(), "Persistency.DAAutodiscoveryCN", true)
			{
				// Rollout-mode table: its parameters belong to rollout object iObject for the
				// module named AutoDiscovery.
				public String GetOnlineHelpID() { return "params/ref_autodiscovery"; }

		        public boolean CanEditSelection()
		        {
					// In rollout mode editing needs the rollout-manage right, whereas direct mode
					// checks the agent-config-manage right.
					return CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_ROLLOUTMANAGE);
		        }
				
				// Double-click opens the settings popup for the rollout object only when the user
				// holds the rollout-manage right; otherwise nothing happens.
				public void RowDoubleClicked(int Row)
			    {
					// edit properties popup
					if (CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_ROLLOUTMANAGE))
						new ACAutodiscoverySettingsPopup(DAAutodiscoveryCN.this.iObject, GetConsole(), true).setVisible(true);		
			    }
			};

			// add the pane to the tabbed pane view			
			AddPane(tableParams, "_TABNAME_PARAMETERS_");			
		}
		else
		{
	        // construct the column definitions
			tableParams = new ConsolePaneDataTable(null, GetConsole(), "Persistency.DAAutodiscoveryCN", true)
	        {
	            // ##### Functional Overwrites #####

				// return what the table handles and has not been implemented by the application
				public Vector GetActionLayer(int iLayer) { return null; }
		
				public String GetOnlineHelpID() { return "params/ref_autodiscovery"; }
			
				// Clearing first matters because ReloadParams only appends rows; without it every
				// reload would duplicate each attribute. The base Reload runs last, after the rows
				// are in place.
				public void Reload()
				{
					tableParams.RemoveAllRows();
					ReloadParams();
					super.Reload();
				}

		        public boolean CanEditSelection()
		        {
					// Direct-mode parameter editing needs the agent-config-manage right; the
					// double-click handler below checks the same right.
					return CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_AGENTCONFIGMANAGE);
		        }
				
	            // customize the row double click behaviour so that it brings up the settings dialog
				public void RowDoubleClicked(int Row)
			    {
					// edit properties popup
					if (CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_AGENTCONFIGMANAGE))
						new ACAutodiscoverySettingsPopup(clientAgent, GetConsole(), false, true).setVisible(true);		
			    }
	        };
			// The two columns match the two-item rows built in ReloadParams: label first, then
			// value.
			colAttributes = tableParams.AddColumn(WidgetLocale.Lookup("_COLNAME_ATTRIBUTES_"));
			colValues = tableParams.AddColumn(WidgetLocale.Lookup("_COLNAME_VALUES_"));
				
			// add the pane to the tabbed pane view			
			AddPane(tableParams, "_TABNAME_PARAMETERS_");

			// construct the column definitions
			tableDiscDevices = new ConsolePaneDataTable(null, GetConsole(), "Persistency.DAAutodiscoveryCN.tableDiscDevices", true)
	        {
	            // ##### Functional Overwrites #####

				// return what the table handles and has not been implemented by the application
				public Vector GetActionLayer(int iLayer) { return null; }

				public void Reload()
				{
					// Rows are cleared first, so a refresh or page change replaces the page
					// instead of appending to it.
					tableDiscDevices.RemoveAllRows();
					
					// Without the agent-config read right no request is made; the table stays
					// empty, but the base Reload still runs.
					if (CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_AGENTCONFIGREAD) == false)
					{
						super.Reload();
						return;
					}

	    			// Fetches only the current page, using the base row index and rows-per-page
	    			// from the table's paging state.
	    			AddListRow(GetData(GetCurrentBaseRowIndex(), GetRowCountPerPage(), true));
	    			super.Reload();
				}
		    	
		    	// Builds the rows of one page from the agent's discovered-device list. Each row
		    	// has eight items in the same order the columns are added in FinishInitialisation:
		    	// name, address, discovery time, OS, MAC, network, agent version, then the hidden
		    	// icon path. Changing one order without the other moves values into the wrong
		    	// columns.
		    	public Vector GetData(Integer firstRowIndex, Integer pageSize, boolean fSortDescending)
		    	{
			    	Vector offlinepaneList = new Vector();
			        Hashtable input = new Hashtable();
			        
			        // Set the input attributes for the request
			        input.put("SortAttr", GetSortingInternalName());
			        // Sort attribute and order come from the table's current sorting. The
			        // attribute is a column's internal name, such as the major-version attribute
			        // for the agent version column.
			        input.put("SortOrder", GetSortingOrder());
			        // Offset and Count request one window of entries; for example, offset 50 with
			        // count 25 is the third page at 25 rows per page.
			        input.put("Offset", firstRowIndex);
			        input.put("Count", pageSize);
			        
			        // Request the list of discovered devices
			        if (clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_AUTODISC_LIST, input) == true)
			        {
			        	// Read the total number of discovered device entries
			        	Vector cntRows = clientAgent.GetFieldAsVector("Total");

			        	if (cntRows != null)
			        	{
			        		// Only element 0 of the Total field is used, passed to
			        		// SetTotalLineCount as the count across all pages rather than this
			        		// page.
			        		Integer totalLineCount = (Integer)cntRows.elementAt(0);
			        		SetTotalLineCount(totalLineCount);
			        	}
			        	
				        // Read in the values from the response message
				        Vector devices = clientAgent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
				        // A null values field yields an empty page. Each device is a Hashtable,
				        // and every field read below is cast directly, so each must be present
				        // with the cast type.
				        if (devices != null)
				        {
				    		for (int i = 0; i < devices.size(); i++)
					    	{
					    		Hashtable mysts = (Hashtable)devices.elementAt(i);
					    		Vector st1List = new Vector();

			        			Integer discDeviceType = (Integer)mysts.get(Handler.AGTMOD_ATTRNAME_AUTODISCTYPE);
					    		String Address = (String)mysts.get(Handler.AGTMOD_ATTRNAME_AUTODISCDEVICEIPADDRESS);
					    		// The discovery time is converted to long and then multiplied by
					    		// 1000, giving the milliseconds FormatMillisAs takes; for example,
					    		// 1200 becomes 1200000. Converting first keeps the product in long
					    		// arithmetic.
					    		String timeString = DateTools.FormatMillisAs(((Integer)mysts.get(Handler.AGTMOD_ATTRNAME_AUTODISCDEVICEDISCOVERYTIME)).longValue() * 1000, 0, GetConsole());
					    		String Name = (String)mysts.get(Handler.AGTMOD_ATTRNAME_AUTODISCDEVICENAME) ;
			        			Integer AgentVersionMaj = (Integer)mysts.get(Handler.AGTMOD_ATTRNAME_AUTODISCDEVICEAGENTVERMAJ);
			    	        	String vermaj = AgentVersionMaj.toString();
			        			String setvermaj = vermaj+new String(".");
			        			Integer AgentVersionMin = (Integer)mysts.get(Handler.AGTMOD_ATTRNAME_AUTODISCDEVICEAGENTVERMIN);
				    	        String vermin = AgentVersionMin.toString();
			        			String setvermin = setvermaj+vermin+new String(".");

			        			String AgentVersionMod = (String)mysts.get(Handler.AGTMOD_ATTRNAME_AUTODISCDEVICEAGENTVERREV);
			        			setvermin = setvermin+AgentVersionMod.toString()+new String(".");

			        			String AgentVersionBuild = (String)mysts.get(Handler.AGTMOD_ATTRNAME_AUTODISCDEVICEAGENTVERBUILD);
					    		// The four parts are joined with dots: major and minor from
					    		// Integers, revision and build from Strings. For example, 5, 2,
					    		// "1" and "123" give 5.2.1.123.
					    		String AgentVersion = setvermin+AgentVersionBuild;
				
					    		// The text 0.0.. arises only from major 0, minor 0 and an empty
					    		// revision and build. That case is shown as the localized none
					    		// text, which GetActionLayer tests for a single selected device.
					    		if (AgentVersion.equals("0.0..") == true)
					    			AgentVersion = WidgetLocale.Lookup("_MISC_NONE_"); 
					    	        
			        			// Determine the type of the icon entry
			        			String IconID = null;
			        			// Types 0 and 1 each get their own icon; every other type,
			        			// including 4 and 5, gets the same shared icon.
			        			if (discDeviceType.intValue() == 0)						      
									IconID = "device/client_autodisc.gif";
			        			else if (discDeviceType.intValue() == 1)
								    IconID = "device/client_autodisc_print.gif";		        	    	    		
								else if (discDeviceType.intValue() == 4)
								    IconID = "device/client_autodisc_unk.gif";
								else if (discDeviceType.intValue() == 5)
								    IconID = "device/client_autodisc_unk.gif";
								else
								    IconID = "device/client_autodisc_unk.gif";
					    		
					    		// Write the data for the line
					    		st1List.add(Name);
					    		st1List.add(Address);
			        			st1List.add(timeString);
			        			st1List.add((String)mysts.get(Handler.AGTMOD_ATTRNAME_AUTODISCDEVICEOS));
			        			st1List.add((String)mysts.get(Handler.AGTMOD_ATTRNAME_AUTODISCMACADDRESS));
			        			st1List.add((String)mysts.get(Handler.AGTMOD_ATTRNAME_AUTODISCDEVICENETWORK));
			        			st1List.add(AgentVersion);

			        			// Write the icon ID of the type
			        			st1List.add(IconID);

			        			offlinepaneList.add(st1List);
					    	}
				        }
			        }

			        return offlinepaneList;
		    	}

				public void RowDoubleClicked(int Row)
			    {
					// Get the agent entry for which the dialog is to be displayed
					if (CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_AGENTCONFIGREAD))
					{
						// The clicked row's device name selects the entry shown in the popup;
						// nothing opens without the agent-config read right.
						String DeviceName = (String)colDeviceName.GetAt(Row);
						new ACAutodiscoveryEntryPopup(clientAgent, DeviceName, GetConsole()).setVisible(true);
					}
			    }

		        public boolean CanEditSelection()
		        {
		        	// Editing needs the read right and exactly one selected row, matching the
		        	// single device the entry popup shows.
		        	if ((CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_AGENTCONFIGREAD) == true) &&
		        		(GetSelectedRows().size() == 1))
						return true;
					
		        	return false;
		        }
				
				public String GetOnlineHelpID() { return "assobjs/con_ad_device_list"; }

				// Put the icon into every row
				public ImageIcon GetRowIcon(int Row)
			    {
					// Reads back the icon path stored as the last row item in the hidden column
					// and loads that image for the row.
					return IconTable.LoadImageIcon((String)colIcon.GetAt(Row));
			    }
	        };
			// Each column gets a localized label and an attribute name as its internal name, which
			// GetData sends as SortAttr when the user sorts by that column.
			colDeviceName = tableDiscDevices.AddColumn(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_AUTODISCDEVICENAME), Handler.AGTMOD_ATTRNAME_AUTODISCDEVICENAME);
			colAddress = tableDiscDevices.AddColumn(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_AUTODISCDEVICEIPADDRESS), Handler.AGTMOD_ATTRNAME_AUTODISCDEVICEIPADDRESS);
			colDiscAt = tableDiscDevices.AddColumn(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_AUTODISCDEVICEDISCOVERYTIME), Handler.AGTMOD_ATTRNAME_AUTODISCDEVICEDISCOVERYTIME);
			colOS = tableDiscDevices.AddColumn(WidgetLocale.Lookup("_DB_ATTR_DEV_OSNAME_"), Handler.AGTMOD_ATTRNAME_AUTODISCDEVICEOS);
			colMAC = tableDiscDevices.AddColumn(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_AUTODISCMACADDRESS), Handler.AGTMOD_ATTRNAME_AUTODISCMACADDRESS);
			colNetwork = tableDiscDevices.AddColumn(WidgetLocale.Lookup("_DB_ATTR_DEV_NETWORKNAME_"), Handler.AGTMOD_ATTRNAME_AUTODISCDEVICENETWORK);
			// The agent version column's internal name is the major-version attribute, since its
			// shown text is built from four separate attributes.
			colAgentVersion = tableDiscDevices.AddColumn(WidgetLocale.Lookup("_COLNAME_AGENTVERSION_"), Handler.AGTMOD_ATTRNAME_AUTODISCDEVICEAGENTVERMAJ);

			// Hidden column that receives the eighth row item, the icon path, read by GetRowIcon.
			colIcon = tableDiscDevices.AddHiddenColumn("");  

			// Setup row count per page
			tableDiscDevices.SetupPaging();
					
			// add the pane to the tabbed pane view			
			AddPane(tableDiscDevices, "_TABNAME_DEVICELIST_");
		}
	}
	
	/** returns the online help id for the header node */
	public String GetOnlineHelpID()
	{
		return "params/ref_autodiscovery";
	}
	
	/** return the small icon path for the node icon */
	public String GetNodeIconId()
	{
		return "device/directaccess/autodiscovery.gif";
	}
	
	/** return the large icon path for the header icon */
	public String GetHeaderIconId()
	{
		return "device/directaccess/autodiscovery_l.gif";
	}

	public void actionPerformed(ActionEvent event)
	{
		// Edit properties opens a popup chosen by the selected pane; any pane other than the
		// device table opens the settings popup for the agent in direct mode or for iObject in
		// rollout mode.
		if (event.getActionCommand().equals("event_edit_properties"))
        {
			// With the device table selected and at least one row chosen, only the first selected
			// row's device is shown; with no row chosen, the method ends without opening anything.
			if (GetSelectedDataTable() == tableDiscDevices)
			{
				Vector swselect = tableDiscDevices.GetSelectedRows();
				if (swselect.size() > 0)
				{
					Integer swrollrowindex  =  (Integer)swselect.elementAt(0);
		
					String deviceName = (String)colDeviceName.GetAt(swrollrowindex);
	
					// show the properties dialog for details on the discovered device entry
					new ACAutodiscoveryEntryPopup(clientAgent, deviceName, GetConsole()).setVisible(true);
					return;
				}
			}
			else
			{
				// edit properties popup
				if (fDirectAccess == true)
					new ACAutodiscoverySettingsPopup(clientAgent, GetConsole(), false, true).setVisible(true);		
				else
					new ACAutodiscoverySettingsPopup(iObject, GetConsole(), true).setVisible(true);
				return;
			}
        }
		else if (event.getActionCommand().equals(EVENT_ROLLOUTPUSH_WIZARD))
		{
			// Device names for the wizard, kept free of case-insensitive duplicates.
			Vector selectedDevices = new Vector();
			// Distinct OS names of the selection, compared exactly, from which RolloutTools
			// derives one rollout OS name.
			Vector selectedOsList = new Vector();
			Vector selobjs = tableDiscDevices.GetSelectedRows();
			// The default OS value is replaced before the wizard opens; with no selected rows no
			// wizard opens at all.
			String InputOs = Handler.OS_ROLLOUTWINX32;

			if (selobjs.size() > 0)
			{
		    	// Get the list of selected objects
				for (int i = 0; i < selobjs.size(); i++)
				{
					// Each selected entry is a row index into the current page, used to read that
					// row's OS and name cells.
					int selcur = ((Integer)selobjs.elementAt(i)).intValue();

					String os = (String)colOS.GetAt(selcur);
					String name = (String)colDeviceName.GetAt(selcur);

					if (selectedOsList.contains(os) == false)
						selectedOsList.add(os);
						
					// Names are compared ignoring case, so rows PC1 and pc1 give one entry and the
					// first spelling is kept; OS names use contains, which is case-sensitive.
					boolean fFound = false;
					for (int j = 0; j < selectedDevices.size(); j++)
					{
						if (((String)selectedDevices.elementAt(j)).equalsIgnoreCase(name) == true)
						{
							fFound = true;
							break;
						}
					}
					if (fFound == false)
						selectedDevices.add(name);
				}
				
				// Determine the OS for the selected devices
				InputOs = RolloutTools.GetRolloutOsName(selectedOsList);

				// Launch for Rollout push operation
				new RolloutWizardPopup(GetConsole(), selectedDevices, InputOs, Handler.ROLLOUT_TYPE_INSTALL, false).setVisible(true);
			}
		}
		else
		{
			// Any other command, such as one handled by the base node, is passed to ConsoleNode's
			// handler.
			super.actionPerformed(event);
		}
	}
	
	/**
	 * Cached rollout-execute right; true only when the direct-access constructor found the
	 * capability.
	 */
	private boolean fRolloutExecute = false;

    /**
     * Agent proxy used for every request and response read in direct mode; null in rollout mode.
     */
    private AgentXmlProxy clientAgent;
    private Integer iObject;				// set for rollout objects branch only
	/**
	 * In rollout mode this is a DataTableRolloutModulesParams; in direct mode it is a plain
	 * ConsolePaneDataTable filled by ReloadParams.
	 */
	private ConsolePaneDataTable tableParams;				// here: parameters table for client
	private DataColumn colAttributes;
	private DataColumn colValues;
	/**
	 * Paged device list; created only in direct mode, so it is null in rollout mode.
	 */
	private ConsolePaneDataTable tableDiscDevices;
	private DataColumn colDeviceName;
	private DataColumn colAddress;
	private DataColumn colDiscAt;
	private DataColumn colAgentVersion;
	private DataColumn colOS;
	private DataColumn colMAC;
	private DataColumn colNetwork;
	/**
	 * Hidden icon-path column of tableDiscDevices.
	 */
	private DataColumn colIcon;

	/** flag for detecting context: true = direct access to a client agent; false = rollout objects branch */
	private boolean fDirectAccess = true;
	
    // ---------- ActionListener Events ----------	
	public static final String EVENT_ROLLOUTPUSH_WIZARD = "event_rolloutpush_wizard";

}

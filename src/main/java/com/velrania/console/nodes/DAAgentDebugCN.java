/*
 * Shows an agent's debug settings as a two-column attribute/value table, either read live from one
 * agent (direct access) or read from the stored module parameters of a rollout. The fDirectAccess
 * flag set by the chosen constructor decides which read path ReloadParams takes, which capability
 * guards editing and whether log-file panes are added. FinishInitialisation must run first: it
 * creates tableParams, whose Reload clears the rows and then calls ReloadParams. Editing, by
 * double-click or the "event_edit_properties" command, opens an ACAgentDebugPopup built for the
 * same mode and OS family.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.datatable.ConsolePaneLogFileEdition;
import com.velrania.console.enums.OSFamily;
import com.velrania.console.popup.ACAgentDebugPopup;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.Pair;
import com.velrania.console.utils.WidgetLocale;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.ListIterator;
import java.util.Vector;

public class DAAgentDebugCN extends ConsoleNode implements ActionListener
{
	/**
	 * Stays null until FinishInitialisation creates it, so both read paths depend on that call
	 * having run.
	 */
	private ConsolePaneDataTable tableParams;
	private AgentXmlProxy        clientAgent;
	/**
	 * Set only by the rollout constructor and stays null in direct-access mode.
	 */
	private Integer              iRolloutId;
	private boolean              fDirectAccess; // if true direct access


	public DAAgentDebugCN(ConsoleNodeServices services, AgentXmlProxy agent, OSFamily eOSF)
	{
		super(WidgetLocale.Lookup("_NODENAME_AGENT_DEBUG_"), services, false);

		// In direct-access mode, reads and edits go to the agent proxy passed in, and iRolloutId
		// is left null.
		clientAgent = agent;
		fDirectAccess = true;
		// The eOSF field initializer at the end of the class runs right after super() returns,
		// before this assignment, so the value passed in is the one kept.
		this.eOSF = eOSF;
	}

	public DAAgentDebugCN(ConsoleNodeServices services, Integer rolloutId, OSFamily eOSF)
	{
		super(WidgetLocale.Lookup("_NODENAME_AGENT_DEBUG_"), services, false);

		// Rollout mode does not talk to one device; it sends database actions through the
		// console's own agent proxy.
		clientAgent = GetConsole().GetAgentProxy();
		iRolloutId = rolloutId;
		fDirectAccess = false;	
		this.eOSF = eOSF;
	}

	/**
	 * Only popups opened after this call receive the new family.
	 */
	public void SetOSFamily(OSFamily eOSF) { this.eOSF = eOSF; }

	private void ReloadParams()
	{
		if (fDirectAccess == true)
			ReadDirectAccess();
		else
			ReadRollout();
	}

	protected void ReadDirectAccess()
	{
		// Without config-read rights the user gets an error dialog and, after a Reload, is left
		// with an empty table.
		if (CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_AGENTCONFIGREAD) == false)
		{
			OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_12_"), OptionPane.ERROR_MESSAGE);
			return;
		}

		ReadDirectAccessCore();
	}

	protected void ReadDirectAccessCore()
	{
		Hashtable htpList = new Hashtable();
		if (htpList == null)
			return;

		// The request carries no parameters; if the action fails, no rows are added.
		if (clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_AGENT_GETDEBUG, htpList) == false)
			return;

		Vector vctVal = clientAgent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
		if (vctVal == null)
			return;
	
		Vector vctData = new Vector();
		if (vctData == null)
			return;

		for (int i = 0; i < vctVal.size(); i ++)
		{
			// Each element is one hashtable holding every debug setting, keyed by its parameter
			// alias.
			Hashtable htpElement = (Hashtable) vctVal.elementAt(i);

			// Fixed list of aliases paired with a flag that is true when the value itself is a
			// locale key; the list order sets the row order for each element.
			Vector vctParam = new Vector();
			vctParam.add( new Pair(Handler.AGTMOD_PARAM_AGENT_DEBUGOUTPUTFILE     , false) );
			vctParam.add( new Pair(Handler.AGTMOD_PARAM_AGENT_DEBUGENABLELIST     , false) );
			vctParam.add( new Pair(Handler.AGTMOD_PARAM_AGENT_DEBUGDISABLELIST    , false) );
			vctParam.add( new Pair(Handler.AGTMOD_PARAM_AGENT_DEBUGLOADFIRST      , true ) );
			vctParam.add( new Pair(Handler.AGTMOD_PARAM_AGENT_DEBUGENABLETYPES    , false) );
			vctParam.add( new Pair(Handler.AGTMOD_PARAM_AGENT_DEBUGMAXFILESIZE    , false) );
			vctParam.add( new Pair(Handler.AGTMOD_PARAM_AGENT_DEBUGMAXFILECOUNT   , false) );
			vctParam.add( new Pair(Handler.AGTMOD_PARAM_AGENT_DEBUGCLEANSTART     , true ) );
			vctParam.add( new Pair(Handler.AGTMOD_PARAM_AGENT_DEBUGMAXAUDITFILESIZE  , false) );
			vctParam.add( new Pair(Handler.AGTMOD_PARAM_AGENT_DEBUGMAXAUDITFILECOUNT , false) );
			vctParam.add( new Pair(Handler.AGTMOD_PARAM_AGENT_DEBUGCLEANAUDITSTART   , true ) );
			vctParam.add( new Pair(Handler.AGTMOD_PARAM_AGENT_DEBUGCOLSEPARATOR   , false) );
			vctParam.add( new Pair(Handler.AGTMOD_PARAM_AGENT_DEBUGTIMEFORMAT     , false) );
			vctParam.add( new Pair(Handler.AGTMOD_PARAM_ENABLEALERTERROR          , true ) );

			for (ListIterator iter = vctParam.listIterator(); iter.hasNext(); )
			{
				Pair iPair = (Pair) iter.next();
				String strAlias = (String) iPair.car();
				Boolean isWidget = (Boolean) iPair.cdr();

				Object objValue = htpElement.get( strAlias);
				// Aliases that are absent or null produce no row. Example: a max-file-size value
				// of "10" gives the row [Lookup(alias), "10"], while a load-first value is also
				// passed through WidgetLocale.Lookup.
				String strValues = (objValue != null) ? objValue.toString() : null;
				if (strValues != null)
				{
					Vector vctRow = new Vector();

					vctRow.add(WidgetLocale.Lookup(strAlias));

					if (isWidget.booleanValue())
						vctRow.add(WidgetLocale.Lookup(strValues));
					else
						vctRow.add(strValues);
		
					vctData.add(vctRow);
				}
			}
		}

		// All rows go into the table in one AddListRow call, and nothing is added when no alias
		// matched.
		if (vctData.size() > 0)
			tableParams.AddListRow(vctData);
	}

	protected void ReadRollout()
	{
		ReadRolloutCore();
	}

	protected void ReadRolloutCore()
	{
		// Asks the database for the "AgentDebug" module parameters stored for iRolloutId.
		Hashtable ioPut = new Hashtable();
		if (ioPut == null)
			return;

		ioPut.put(Handler.DB_PARAM_ROLLOUTID, iRolloutId);
		ioPut.put(Handler.DB_PARAM_NAME , "AgentDebug");

		if (clientAgent.PerformAction(Handler.DB_ACTNAME_ROLLOUT_GETAGENTMODULEPARAMS, ioPut) == false)
			return;

		Vector vctValues = clientAgent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
		
		if (vctValues == null)
			return;
		
		Vector vctVal = new Vector();
		if (vctVal == null)
			return;

		for(int i = 0 ; i < vctValues.size() ; i ++)
		{
			// Unlike the direct-access reply, each element here holds a single attribute, with its
			// alias under ATTRALIAS and its value under VALUE, so rows follow the order in which
			// the server returns them.
			Hashtable htpElement = (Hashtable)vctValues.elementAt(i);
			Object objAA = htpElement.get(Handler.DB_PARAM_ATTRALIAS);
			String strName = objAA.toString();

			String strValue = null;
			// These aliases show their value as raw text; an alias in neither group is skipped.
			if (strName.equals(Handler.AGTMOD_PARAM_AGENT_DEBUGOUTPUTFILE ) == true  ||
			    strName.equals(Handler.AGTMOD_PARAM_AGENT_DEBUGENABLELIST ) == true  ||
			    strName.equals(Handler.AGTMOD_PARAM_AGENT_DEBUGDISABLELIST) == true  ||
			    strName.equals(Handler.AGTMOD_PARAM_AGENT_DEBUGENABLETYPES) == true  ||
			    strName.equals(Handler.AGTMOD_PARAM_AGENT_DEBUGMAXFILESIZE) == true  ||
			    strName.equals(Handler.AGTMOD_PARAM_AGENT_DEBUGMAXFILECOUNT) == true ||
			    strName.equals(Handler.AGTMOD_PARAM_AGENT_DEBUGMAXAUDITFILESIZE) == true  ||
			    strName.equals(Handler.AGTMOD_PARAM_AGENT_DEBUGMAXAUDITFILECOUNT) == true ||
			    strName.equals(Handler.AGTMOD_PARAM_AGENT_DEBUGCOLSEPARATOR  ) == true ||
			    strName.equals(Handler.AGTMOD_PARAM_AGENT_DEBUGTIMEFORMAT    ) == true    )
			{
				Object objValue = htpElement.get(Handler.DB_PARAM_VALUE);
				strValue = (objValue != null) ? objValue.toString() : null;

				if (strValue != null)
				{
					Vector vctRow = new Vector();
					vctRow.add(WidgetLocale.Lookup(strName)); 
					vctRow.add(strValue);
					vctVal.add(vctRow);
				}
			}
			else if (strName.equals(Handler.AGTMOD_PARAM_AGENT_DEBUGLOADFIRST ) == true  ||
					 strName.equals(Handler.AGTMOD_PARAM_AGENT_DEBUGCLEANSTART) == true  ||
			    	 strName.equals(Handler.AGTMOD_PARAM_AGENT_DEBUGCLEANAUDITSTART ) == true  ||
					 strName.equals(Handler.AGTMOD_PARAM_ENABLEALERTERROR      ) == true    )
			{
				Object objValue = htpElement.get(Handler.DB_PARAM_VALUE);
				strValue = (objValue != null) ? objValue.toString() : null;

				if (strValue != null)
				{
					Vector vctRow = new Vector();
					vctRow.add(WidgetLocale.Lookup(strName)); 
					vctRow.add(WidgetLocale.Lookup(strValue));
					vctVal.add(vctRow);
				}
			}
		}

		if (vctVal.size() > 0)
			tableParams.AddListRow(vctVal);
	}

	public void FinishInitialisation()
	{
		super.FinishInitialisation();

		tableParams = new ConsolePaneDataTable(null, GetConsole(), "Persistency.DAAgentDebugCN", true)
		{					
			// No action layer is offered for any row.
			public Vector GetActionLayer(int selectedRow)
			{
				return null;
			}

			public String GetOnlineHelpID()
			{
				return "remotemgr/ref_rollout_debug_params";
			}

			public void Reload()
			{
				// Rows are removed before re-reading so that a reload does not append duplicates;
				// super.Reload runs after the new rows are in place.
				tableParams.RemoveAllRows();
				ReloadParams();
				super.Reload();
			}

			// The clicked row is not used, because the popup edits the whole debug configuration;
			// the required capability depends on the mode.
			public void RowDoubleClicked(int iRow)
			{
				ACAgentDebugPopup agentDebug = null;

				if (fDirectAccess == true)
				{
					if (CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_AGENTCONFIGMANAGE) == true)
						agentDebug = new ACAgentDebugPopup(clientAgent, GetConsole(), eOSF);
				}
				else
				{
					if (CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_ROLLOUTMANAGE) == true)
						agentDebug = new ACAgentDebugPopup(iRolloutId, GetConsole(), eOSF);
				}

				if (agentDebug != null)
					agentDebug.setVisible(true);
			}

  		    // Checks the agent-config manage capability in both modes and allows editing only when
  		    // exactly one row is selected.
  		    public boolean CanEditSelection()
		    {
				// must have manage capability for edit
				if (CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_AGENTCONFIGMANAGE) == true &&
					GetSelectedRows().size() == 1)
					return true;

				return false;
		    }
		};
		
		// Two columns, matching the two-element rows built by both read paths.
		tableParams.AddColumn(WidgetLocale.Lookup("_COLNAME_ATTRIBUTES_"));
		tableParams.AddColumn(WidgetLocale.Lookup("_COLNAME_VALUES_"));

		AddPane(tableParams, "_TABNAME_PARAMETERS_");

		// Log and audit-log panes are added only in direct-access mode, where clientAgent is a
		// specific agent.
		if (fDirectAccess == true)
		{
			ConsolePaneLogFileEdition logFilePane = new ConsolePaneLogFileEdition(GetConsole(), clientAgent, false, true, true)
			{
				public String GetOnlineHelpID() { return "remotemgr/ref_rollout_debug_logfile"; } ;
	    	};

			if (logFilePane != null)
				AddPane(logFilePane, "_TABNAME_LOGFILE_");

			// Built like the log-file pane; TypeFile returns "AuditLog" so that this pane differs
			// from the plain log-file one.
			ConsolePaneLogFileEdition auditLogPane = new ConsolePaneLogFileEdition(GetConsole(), clientAgent, false, true, true)
			{
				public String GetOnlineHelpID() { return "remotemgr/ref_rollout_debug_auditlog"; } ;
				public String TypeFile() { return "AuditLog"; };
	    	};

			if (auditLogPane != null)
				AddPane(auditLogPane, "_TABNAME_AUDITLOGFILE_");
			
		}
	}

	public String GetOnlineHelpID()
	{
		return "remotemgr/ref_rollout_debug";
	}

	public String GetNodeIconId()
	{
		return "device/directaccess/debug.gif";
	}

	public String GetHeaderIconId()
	{
		return "device/directaccess/debug_l.gif";
	}

	public void actionPerformed(ActionEvent ev)
	{
		// Uses the same mode-dependent capability checks as a row double-click; if the right is
		// missing, nothing opens and no message is shown.
		if (ev.getActionCommand().equals("event_edit_properties"))
		{
			ACAgentDebugPopup agentDebug = null;

			if (fDirectAccess == true)
			{
				if (CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_AGENTCONFIGMANAGE) == true)
					agentDebug = new ACAgentDebugPopup(clientAgent, GetConsole(), eOSF);
			}
			else
			{
				if (CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_ROLLOUTMANAGE) == true)
					agentDebug = new ACAgentDebugPopup(iRolloutId, GetConsole(), eOSF);
			}

			if (agentDebug != null)
				agentDebug.setVisible(true);
		}
		else
			super.actionPerformed(ev);
	}
	
	/**
	 * Default used until a constructor body assigns the value passed in.
	 */
	private OSFamily eOSF = OSFamily.UNDEFINED;
}

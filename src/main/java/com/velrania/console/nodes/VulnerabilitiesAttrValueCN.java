/*
 * Shows, as a console node, a paged and sortable table of the vulnerabilities that match one
 * attribute value of one object, and lets the user start patching the selected ones.
 * FinishInitialisation builds an anonymous table whose Reload sends the object id, attribute name,
 * attribute value, sort settings and paging settings to the agent, then turns each returned row
 * into a column vector. The table's fix action fires EVENT_FIX_ENTRY back to this node.
 * actionPerformed then gathers the distinct vulnerability ids of the selected rows and opens the
 * patch download-and-apply popup with them. The constructor's fields are read on every Reload, and
 * Reload may overwrite strValue.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.DataTableVulnerabilities;
import com.velrania.console.popup.PatchManagementPremiumDownloadAndApplyPopup;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.DateTools;
import com.velrania.console.utils.DynamicActions;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.ListSelectionModel;

public class VulnerabilitiesAttrValueCN extends ConsoleNode implements ActionListener  
{
	private DataTableVulnerabilities	dataTable;
	private Integer						iObjectId;
	private String						strAttrName;
	private String						strValue;
	/**
	 * Shared by the fix ActionItem and actionPerformed; both sides must use this same string or
	 * the fix command falls through to the superclass.
	 */
	public static final String			EVENT_FIX_ENTRY			= "event_fix_entry";
	/**
	 * When true, Reload asks the agent for environmental scores and adds an extra column right
	 * after CVSS; the flag is also passed to the table constructor.
	 */
	private boolean 					fIsEnvScoreActivated;
	
	public VulnerabilitiesAttrValueCN(Integer iObjectId, String strAttrName, String strValue, String strNodeName, ConsoleNodeServices nodeServices,boolean fIsEnvScoreActivated)
	{
		super(strNodeName, nodeServices, false);
		this.iObjectId = iObjectId;
		this.strAttrName = strAttrName;
		this.strValue = strValue;
		this.fIsEnvScoreActivated = fIsEnvScoreActivated;
	}

	public String GetOnlineHelpID()
	{
		return "vm/vm_con_vulngrp_allvulns_by_inv";
	}

	// Must be implemented to display the content of node
	public void FinishInitialisation()
	{

		// The table is created here and not in the constructor, so dataTable stays null until
		// FinishInitialisation has run, and actionPerformed reads it.
		dataTable = new DataTableVulnerabilities(GetConsole(), iObjectId, Handler.OBJECTTYPE_VULNERABILITY_GROUP, new Integer(0), "Persistency.Vulnerability", false, true, true,fIsEnvScoreActivated)
		{

			public Vector GetActionLayer(int iActionLayer)
			{

				Vector layers = new Vector();

				if (iActionLayer == DynamicActions.ZONE_TABLE_MISC)
				{
					layers.add(new ActionItem("_ACTION_FIXVULN_", "_TOOLTIP_FIXVULN_", "vulnerabilitymanagement/fixvuln.gif", EVENT_FIX_ENTRY, VulnerabilitiesAttrValueCN.this, 2)
					{
						public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
						{
							// The action is enabled only when at least one row is selected and the
							// console user holds the vulnerability-manage capability; with nothing
							// selected it is always disabled.
							if (cItemSelected>0)
							{
								setEnabled(CheckCapabilitiesRights.CheckCapability(GetConsole(),Handler.DB_CAPABILITY_VULNERABILITYMANAGE));
							}
							else
							{
								setEnabled(false);
							}
						}
					});
				}

				return layers;

			}

			public void Reload()
			{

				// Build the message to send to the agent
				AgentXmlProxy proxy = GetConsole().GetAgentProxy();

				// Rows are cleared before the agent call, so a failed call leaves an empty table
				// rather than rows from the previous page.
				RemoveAllRows();

				Hashtable hReloadParam = new Hashtable();
				hReloadParam.put(Handler.DB_PARAM_OBJECTID, VulnerabilitiesAttrValueCN.this.iObjectId);
				hReloadParam.put(Handler.DB_PARAM_ATTRNAME, VulnerabilitiesAttrValueCN.this.strAttrName);
				// The unknown-value marker is rewritten to an empty string in the field itself, so
				// every later reload sends the empty string directly.
				if (VulnerabilitiesAttrValueCN.this.strValue.equals("_MISC_UNKNOWN_"))
				{
					VulnerabilitiesAttrValueCN.this.strValue="";
				}
				hReloadParam.put(Handler.DB_PARAM_ATTRVALUE, VulnerabilitiesAttrValueCN.this.strValue);
				hReloadParam.put("SortAttr", GetSortingInternalName());
				hReloadParam.put("SortOrder", GetSortingOrder());
				// Offset and Count come from the table's current paging state, so each reload
				// fetches only the visible page.
				hReloadParam.put("Offset", new Integer(GetCurrentBaseRowIndex()));
				hReloadParam.put("Count", new Integer(GetRowCountPerPage()));
				hReloadParam.put(Handler.DB_PARAM_ENVCVSS_ACTIVATED,VulnerabilitiesAttrValueCN.this.fIsEnvScoreActivated);

				// Call agent to reload content
				if (proxy.PerformAction(Handler.DB_ACTNAME_GETVULNBYATTRVALUE, hReloadParam))
				{
					// Extract total lines (needed to compute paging information)
					Vector vData = proxy.GetFieldAsVector("Total");
					if (vData != null)
					{
						// The total is the first element of the returned vector; it sets the line
						// count that paging uses, not the number of rows on this page.
						Integer iTotal = (Integer) vData.elementAt(0);
						SetTotalLineCount(iTotal);
					}

					// Extract table data
					vData = proxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
					if (vData != null)
					{

						Vector vTemp = new Vector();
						// The order of the adds below fixes the column positions: 15 values per
						// row, or 16 when the environmental score is activated.
						for (int iIndex = 0; iIndex < vData.size(); iIndex++)
						{

							// Convert each hashtable row to a vector
							Vector vLine = new Vector();
							Hashtable hLine = (Hashtable) vData.elementAt(iIndex);
							Integer iObjectId = (Integer) hLine.get(Handler.DB_PARAM_VULNID);
							vLine.add(hLine.get(Handler.DB_PARAM_ADVTITLE));
							vLine.add(hLine.get(Handler.DB_PARAM_CVSS));
							if (VulnerabilitiesAttrValueCN.this.fIsEnvScoreActivated) {
								vLine.add((String) hLine.get(Handler.DB_PARAM_ENVCVSS_SCORE));
							}
							vLine.add(hLine.get(Handler.DB_PARAM_ADVCVE));
							vLine.add(hLine.get(Handler.DB_PARAM_ADVREFNUM));
							String strDate = (String) hLine.get(Handler.DB_PARAM_ADVDATE);
							// Only the part before the first space is formatted, so a timestamp
							// shows as its date alone.
							StringTokenizer strTokens = new StringTokenizer(strDate, " ");
							vLine.add(DateTools.FormatAs(strTokens.nextToken(), GetConsole()));
							// The vulnerability id goes into the row, so actionPerformed can read
							// it back through colVmId.
							vLine.add(iObjectId);
							// For the remote and local flags, 1 gives the yes icon and any other
							// value gives the no icon; the FR and EN flags below give an empty
							// cell instead of a no icon.
							if (((Integer)hLine.get(Handler.DB_PARAM_ADVREMOTE)).intValue() == 1)
							{
								vLine.add(IconTable.LoadImageIcon("yes.png"));
							}
							else
							{
								vLine.add(IconTable.LoadImageIcon("no.png"));
							}
							if (((Integer)hLine.get(Handler.DB_PARAM_ADVLOCAL)).intValue() == 1)
							{
								vLine.add(IconTable.LoadImageIcon("yes.png"));
							}
							else
							{
								vLine.add(IconTable.LoadImageIcon("no.png"));
							}
							
							if (((Integer)hLine.get(Handler.DB_PARAM_FR)).intValue() == 1)
							{
								vLine.add(IconTable.LoadImageIcon("yes.png"));
							}
							else
							{
								vLine.add("");
							}
							
							if (((Integer)hLine.get(Handler.DB_PARAM_EN)).intValue() == 1)
							{
								vLine.add(IconTable.LoadImageIcon("yes.png"));
							}
							else
							{
								vLine.add("");
							}
							
							vLine.add(hLine.get(Handler.DB_PARAM_DEVICENAME));
							// IP address, status and both port lists are passed through
							// WidgetLocale.Lookup before display.
							vLine.add(WidgetLocale.Lookup((String) hLine.get(Handler.DB_PARAM_IPADDRESS)));
							vLine.add(WidgetLocale.Lookup((String) hLine.get(Handler.DB_PARAM_STATUS)));
							vLine.add(WidgetLocale.Lookup((String) hLine.get(Handler.DB_PARAM_PORTTCP)));
							vLine.add(WidgetLocale.Lookup((String) hLine.get(Handler.DB_PARAM_PORTUDP)));

							vTemp.add(vLine);

						}

						// All rows of the page are added in one call after conversion.
						AddListRow(vTemp);

					}

				}
				
				hReloadParam = null;
				
				// Column preferences are applied after every reload, including one whose agent
				// call failed.
				ApplyUserPrefsToCols();
				
				// Notify the datatable that data has changed
				PopulationChanged();

			}

		};

		// Add the table to the pane
		AddPane(dataTable, null);

	}

	// Must be implemented to provide the name of the icon displayed on top of the
	// node in the navigation tree
	public String GetNodeIconId()
	{
		return "bullet.gif";
	}

	// Must be implemented to provide the name of the icon displayed in the node
	// header title bar
	// and the node shortcut bar
	public String GetHeaderIconId()
	{
		return "bullet.gif";
	}

	public String GetHeaderPrincipalIconId()
	{
		return "v360_headerVM.png";
	}

	public void actionPerformed(ActionEvent evt)
	{

		
		if (evt.getActionCommand().equals(EVENT_FIX_ENTRY))
		{
			// Holds the indices of the selected rows as Integers, which are then used to read the
			// id column.
			Vector vSelectedRows = dataTable.GetSelectedRows();

			Vector vTargets = new Vector();
			Vector vVmIds = new Vector();
			
			// Collect the distinct vulnerability ids of the selected rows
			for(int i=0 ; i<vSelectedRows.size() ; i++)
			{
				int iIndex = ((Integer)vSelectedRows.elementAt(i)).intValue();
				
				Integer iId = (Integer)dataTable.colVmId.GetAt(iIndex);
				
				// j reaches vVmIds.size() only when no stored id matched; for example, selected
				// rows with ids 7, 9, 7 yield vVmIds [7, 9].
				int j = 0;
				for(j=0 ; j<vVmIds.size() ; j++)
				{
					int iIndexTmp = ((Integer)vVmIds.elementAt(j)).intValue();
					if (iId.intValue() == iIndexTmp)
					{
						break;
					}
				}
				
				if (j==vVmIds.size())
				{
					vVmIds.add(iId);
				}
			}
			
			////////////////////////////////////////////////
			// Set patch management premium modules //
			////////////////////////////////////////////////
			
			String strWinTittle = WidgetLocale.Lookup("_WINTITLE_FIXVULNERABILITIES_POPUP_");
			Vector vPanelsTmp = new Vector();
			vPanelsTmp.add(PatchManagementPremiumDownloadAndApplyPopup.STARTUP_PANELS);
			vPanelsTmp.add(PatchManagementPremiumDownloadAndApplyPopup.PM_PG_SEV_LANG_PGOPT_SCHED_PANELS);
			// The collected ids are passed as bulletin ids under the patch manager bulletin-id
			// parameter, along with two panel groups for the popup.
			PatchManagementPremiumDownloadAndApplyPopup actionFixVuln = new PatchManagementPremiumDownloadAndApplyPopup(
							strWinTittle,
							Handler.OBJECTTYPE_DEVICE,
							vTargets, /*vObjectIds*/
							Handler.AGTMOD_PATCHMANAGER_PARAM_BULLETINID, 
							vVmIds /*vBulletinIds*/, 
							new Integer(0) /*iResourceId*/,
							vPanelsTmp,
			 				GetConsole());
			// Only continue if the popup was not cancelled
			if(actionFixVuln.GetHowClosed() != OptionPane.CLOSE_OPTION)
			{
				// Display the target devices
				actionFixVuln.SetDisplayTarget(true);
				actionFixVuln.setVisible(true);
				
				// Going to the patch group takes precedence; the task is opened only when the
				// patch group was not chosen.
				if(actionFixVuln.GetGoToPatchGroupSelected())
				{
					GetConsole().GoToNode(actionFixVuln.GetPatchGroupName(),Handler.OBJECTTYPE_PATCHGROUP);
				}
				else if(actionFixVuln.GetGoToTaskSelected())
				{
					GetConsole().GoToNode(actionFixVuln.GetTaskName(),Handler.OBJECTTYPE_TASK);
				}
			}
			
		}
		else
		{	
			// Any other command is handed to the superclass.
			super.actionPerformed(evt);
		}
	}
}

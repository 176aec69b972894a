/*
 * Shows snapshot packaging settings as a node in the console tree, in one of two modes: read
 * straight from a client agent, or kept for a rollout object. The constructor that is called sets
 * fDirectAccess. FinishInitialisation then builds the parameters table that matches that mode. In
 * direct mode, the table's Reload clears its rows and calls ReloadParams, which asks the agent for
 * its values. In rollout mode, loading is left to the rollout module table. Double-clicking a row
 * or choosing the edit-properties command opens the settings popup. The popup is given the agent
 * in direct mode or the rollout object otherwise, and each mode checks its own manage capability
 * first.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.datatable.DataColumn;
import com.velrania.console.datatable.DataTableRolloutModulesParams;
import com.velrania.console.popup.ACPackagerSnapshotSettingsPopup;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

/**
 * This class is used as node for snapshot package settings
 *
 */

public class DAPackagerSnapshotCN extends ConsoleNode implements ActionListener
	{
	/**
	 * Created in FinishInitialisation, so it is null until then; its class and refresh behaviour
	 * depend on fDirectAccess.
	 */
	private ConsolePaneDataTable tableParams;
	/**
	 * Both columns are added only in direct mode, and their order means each row vector holds an
	 * attribute label followed by its value.
	 */
	private DataColumn colAttributes;
	private DataColumn colValues;
	
	/**
	 * True for the agent constructor and false for the rollout constructor; each constructor sets
	 * only one of clientAgent and iObject.
	 */
	private boolean fDirectAccess;
	private AgentXmlProxy clientAgent;//used in direct access mode
	private Integer iObject;//used with rollout object

/**
 *Node constructor
 *@param clientAgent client agent
 *@param parent console node services
 */
	public DAPackagerSnapshotCN(ConsoleNodeServices parent, AgentXmlProxy clientAgent)
		{
		super(WidgetLocale.Lookup("_NODENAME_SNPPACKAGES_"), parent, false);
		this.clientAgent = clientAgent;
		fDirectAccess = true;
		}
/**
 *Node constructor
 *@param iObject rollout object
 *@param parent console node services
 */
	public DAPackagerSnapshotCN(ConsoleNodeServices parent, Integer iObject)
		{
		super(WidgetLocale.Lookup("_NODENAME_SNPPACKAGES_"), parent, false);
		this.iObject = iObject;
		fDirectAccess = false;	    
		}

	/**
	 * Called only from the direct-mode table's Reload. Without agent-config read capability it
	 * shows an error dialog and adds no rows. Otherwise it runs the snapshot get-values action
	 * with an empty request. If the action succeeds and the reply holds a values vector, each
	 * element is read as a Hashtable. Each of the three attributes present becomes a row of
	 * localized name and string value, in the order extension, retry limit, retry interval, and
	 * absent keys are skipped. For example, an entry holding only a retry limit of 3 yields one
	 * row: the retry-limit label and "3".
	 */
	private void ReloadParams()
		{
		Vector vTemp = null;		
		if(CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_AGENTCONFIGREAD))
			{
			Hashtable tRqsData = new Hashtable();
			//check if snapshot settings can be used on this agent and if so, read them
			if (clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_SNP_GETVALUES, tRqsData))
				{
				Vector vSnpSettings = clientAgent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
				if(vSnpSettings != null)
					{
					vTemp = new Vector();					
					for(int i=0;i<vSnpSettings.size();i++)
						{
						Hashtable tSnpSettings = (Hashtable)vSnpSettings.elementAt(i);
						new Vector();	                
						Object val = tSnpSettings.get(Handler.AGTMOD_ATTRNAME_SNP_PACKAGEEXTENSION);
						if(val!=null)
							{
							Vector vTemp2 = new Vector();
							vTemp2.add(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_SNP_PACKAGEEXTENSION));
							vTemp2.add(val.toString());
							vTemp.add(vTemp2);
							}
						
						val = tSnpSettings.get(Handler.AGTMOD_ATTRNAME_SNP_RETRYLIMIT);
						if(val!=null)						
							{
							Vector vTemp2 = new Vector();
							vTemp2.add(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_SNP_RETRYLIMIT));
							vTemp2.add(val.toString());
							vTemp.add(vTemp2);
							}
						val = tSnpSettings.get(Handler.AGTMOD_ATTRNAME_SNP_RETRYINTERVAL);
						if(val!=null)
							{				                
							Vector vTemp2 = new Vector();
							vTemp2.add(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_SNP_RETRYINTERVAL));
							vTemp2.add(val.toString());
							vTemp.add(vTemp2);
							}
						}
	                    // Rows from every entry are handed to the table in a single call; a failed
	                    // action or a reply without values adds nothing.
	                    tableParams.AddListRow(vTemp);
					}
				}
			}
		else
			{
			OptionPane.ShowMessageDialog(GetConsole(),WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_12_"), OptionPane.ERROR_MESSAGE);            
			}
		}
	public void FinishInitialisation()
		{
		super.FinishInitialisation();
		if(!fDirectAccess)
			{
			// Rollout mode passes the rollout object and the module name to the rollout parameters
			// table; double-click editing requires rollout-manage capability.
			tableParams = new DataTableRolloutModulesParams(iObject, "PackagerSnapshot", GetConsole(), "Persistency.DAPackagerSnapshotCN", true)
				{
				public void RowDoubleClicked(int iRow)
					{
					if(CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_ROLLOUTMANAGE))
						new ACPackagerSnapshotSettingsPopup(DAPackagerSnapshotCN.this.iObject,GetConsole()).setVisible(true);
					}
				public boolean CanEditSelection()
					{
			        return CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_ROLLOUTMANAGE);
					}
				};
			AddPane(tableParams, "_TABNAME_PARAMETERS_");
			}
		else
			{
		    tableParams = new ConsolePaneDataTable(null, GetConsole(), "Persistency.DAPackagerSnapshotCN", true)
		    	{		    	
		        public Vector GetActionLayer(int iRow) {return null;}
		        public void Reload()
			    	{    		
		    		// Clearing before refilling keeps a refresh from duplicating rows; the base
		    		// Reload runs after the new rows are in place.
		    		DAPackagerSnapshotCN.this.tableParams.RemoveAllRows();
		    		DAPackagerSnapshotCN.this.ReloadParams();
		        	super.Reload();
			    	}				    	
		        public void RowDoubleClicked(int iRow)
		        	{
				    if(CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_AGENTCONFIGMANAGE))
				    	{
						new ACPackagerSnapshotSettingsPopup(DAPackagerSnapshotCN.this.clientAgent,GetConsole()).setVisible(true);
				    	}
		        	}
		        public boolean CanEditSelection()
					{
			        return CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_AGENTCONFIGMANAGE);
					}		        
		    };
		    colAttributes = tableParams.AddColumn(WidgetLocale.Lookup("_COLNAME_ATTRIBUTES_"));
		    colValues = tableParams.AddColumn(WidgetLocale.Lookup("_COLNAME_VALUES_"));
		    AddPane(tableParams, "_TABNAME_PARAMETERS_");		
			}
		}
	public String GetOnlineHelpID()         {return "params/ref_snapshotpackages";}
	public String GetNodeIconId()			{return "device/packager/package_snp.gif";}
	public String GetHeaderIconId()			{return "device/packager/package_snp_l.gif";}	
	/**
	 * The edit-properties command applies the same per-mode capability check as a double-click,
	 * and any other command goes to the base node.
	 */
	public void actionPerformed(ActionEvent event)
		{
		String command = event.getActionCommand();
		if (command.equals("event_edit_properties"))
			{
			if(fDirectAccess)
				{
				if(CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_AGENTCONFIGMANAGE))
					new ACPackagerSnapshotSettingsPopup(clientAgent,GetConsole()).setVisible(true);					
				}
			else
				{
				if(CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_ROLLOUTMANAGE))
					new ACPackagerSnapshotSettingsPopup(iObject,GetConsole()).setVisible(true);					
				}
			}
		else
			super.actionPerformed(event);
		}
	}

/*
 * A console node that shows security-products-management settings for one target as a parameters
 * table, in one of two modes picked by the constructor. With an agent proxy (direct access) it
 * asks the agent for current values, turns each returned row into attribute/value pairs and shows
 * them in a two-column table that refills through ReloadParams. With an object id it hands display
 * to a rollout-module parameter table. In both modes a double-click, gated by a capability check,
 * or the edit-properties action opens the settings popup for the same target. The table only
 * exists after FinishInitialisation, so reloading depends on that call.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.datatable.DataColumn;
import com.velrania.console.datatable.DataTableRolloutModulesParams;
import com.velrania.console.popup.ACSecurityProductsManagementSettingsPopup;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

public class DASecurityProductsManagementCN extends ConsoleNode implements ActionListener {

	/**
	 * Created in FinishInitialisation and null before it; its concrete subclass depends on
	 * fDirectAccess.
	 */
	private ConsolePaneDataTable tableParams;
	private DataColumn colAttributes;
	private DataColumn colValues;
	
	/**
	 * True when built from an agent proxy; decides which table is built and which popup
	 * constructor is used.
	 */
	private boolean fDirectAccess;
	/**
	 * Set only by the direct-access constructor; iObject is set only by the other, so exactly one
	 * of the two is non-null.
	 */
	private AgentXmlProxy clientAgent;
	private Integer iObject;

	public DASecurityProductsManagementCN(ConsoleNodeServices services, AgentXmlProxy clientAgent) {
		super(WidgetLocale.Lookup("SecurityProductsManagement"), services, false);
		this.clientAgent = clientAgent;
		fDirectAccess = true;		
	}  
	
	public DASecurityProductsManagementCN(ConsoleNodeServices services, Integer iObject) {
		super(WidgetLocale.Lookup("SecurityProductsManagement"), services, false);
		this.iObject = iObject;
		fDirectAccess = false;		
	}

	/**
	 * Fills the table from the agent, but only if the console holds the agent-config-read
	 * capability; otherwise an error dialog is shown. A failed action or a null values vector adds
	 * nothing and shows no message.
	 */
	private void ReloadParams()	{

		Object objAux = null;
		Vector vec = null;

		if(CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_AGENTCONFIGREAD)) {
			Hashtable hashParameters = new Hashtable();						
			// The values request carries an empty parameter table.
			if(clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_SECURITYPRODUCTSMANAGEMENT_GETVALUES, hashParameters)) {		
				Vector vecValues = clientAgent.GetFieldAsVector(Handler.DB_PARAM_VALUES);				
				if (vecValues != null) {
					// prepare data to be displayed
					Vector vecList = new Vector();
					for (int i=0; i<vecValues.size(); i++) {
						// Every element must be a Hashtable or the cast throws; each row yields up
						// to eight pairs, and absent keys are skipped.
						Hashtable hashValuesRow = (Hashtable) vecValues.elementAt(i);
						vec = new Vector();
						
						// For example, a row holding a data file "x" and upload-on-startup true
						// gives two pairs: [data file label, "x"] and [upload-on-startup label,
						// localized yes].
						objAux = hashValuesRow.get(Handler.AGTMOD_PARAM_SECURITYPRODUCTSMANAGEMENT_DATAFILE);
						if (objAux != null) {
							vec = new Vector();
							vec.add(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_SECURITYPRODUCTSMANAGEMENT_DATAFILE));
							vec.add(objAux.toString());
							vecList.add(vec);
						}
						
						objAux = hashValuesRow.get(Handler.AGTMOD_PARAM_SECURITYPRODUCTSMANAGEMENT_UPLOADONSTARTUP);
						if (objAux != null) {
							vec = new Vector();
							vec.add(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_SECURITYPRODUCTSMANAGEMENT_UPLOADONSTARTUP));
							// Flag values must be Boolean or the cast fails; they are shown as the
							// localized yes or no text.
							if((Boolean)objAux) {
								vec.add(new String(WidgetLocale.Lookup("_MISC_YES_")));
							} else {
								vec.add(new String(WidgetLocale.Lookup("_MISC_NO_")));
							}															
							vecList.add(vec);
						}		

						objAux = hashValuesRow.get(Handler.AGTMOD_PARAM_SECURITYPRODUCTSMANAGEMENT_DIFFERENCIALUPLOAD);
						if (objAux != null) {
							vec = new Vector();
							vec.add(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_SECURITYPRODUCTSMANAGEMENT_DIFFERENCIALUPLOAD));
							if((Boolean)objAux) {
								vec.add(new String(WidgetLocale.Lookup("_MISC_YES_")));
							} else {
								vec.add(new String(WidgetLocale.Lookup("_MISC_NO_")));
							}															
							vecList.add(vec);
						}		
						
						// Interval and gap are shown through toString exactly as received, without
						// unit formatting.
						objAux = hashValuesRow.get(Handler.AGTMOD_PARAM_SECURITYPRODUCTSMANAGEMENT_UPLOADINTERVAL);
						if (objAux != null) {
							vec = new Vector();
							vec.add(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_SECURITYPRODUCTSMANAGEMENT_UPLOADINTERVAL));
							vec.add(objAux.toString());									
							vecList.add(vec);
						}
						
						objAux = hashValuesRow.get(Handler.AGTMOD_PARAM_SECURITYPRODUCTSMANAGEMENT_UPLOADGAP);
						if (objAux != null) {
							vec = new Vector();
							vec.add(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_SECURITYPRODUCTSMANAGEMENT_UPLOADGAP));
							vec.add(objAux.toString());									
							vecList.add(vec);
						}													

						objAux = hashValuesRow.get(Handler.AGTMOD_PARAM_SECURITYPRODUCTSMANAGEMENT_ANTIVIRUSPRODUCTS);
						if (objAux != null) {
							vec = new Vector();
							vec.add(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_SECURITYPRODUCTSMANAGEMENT_ANTIVIRUSPRODUCTS));
							if((Boolean)objAux) {
								vec.add(new String(WidgetLocale.Lookup("_MISC_YES_")));
							} else {
								vec.add(new String(WidgetLocale.Lookup("_MISC_NO_")));
							}						
							vecList.add(vec);
						}
						
						objAux = hashValuesRow.get(Handler.AGTMOD_PARAM_SECURITYPRODUCTSMANAGEMENT_FIREWALLPRODUCTS);
						if (objAux != null) {
							vec = new Vector();
							vec.add(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_SECURITYPRODUCTSMANAGEMENT_FIREWALLPRODUCTS));
							if((Boolean)objAux) {
								vec.add(new String(WidgetLocale.Lookup("_MISC_YES_")));
							} else {
								vec.add(new String(WidgetLocale.Lookup("_MISC_NO_")));
							}						
							vecList.add(vec);
						}		
						
						objAux = hashValuesRow.get(Handler.AGTMOD_PARAM_SECURITYPRODUCTSMANAGEMENT_SPYWAREPRODUCTS);
						if (objAux != null) {
							vec = new Vector();
							vec.add(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_SECURITYPRODUCTSMANAGEMENT_SPYWAREPRODUCTS));
							if((Boolean)objAux) {
								vec.add(new String(WidgetLocale.Lookup("_MISC_YES_")));
							} else {
								vec.add(new String(WidgetLocale.Lookup("_MISC_NO_")));
							}						
							vecList.add(vec);
						}
						
						objAux = hashValuesRow.get(Handler.AGTMOD_PARAM_SECURITYPRODUCTSMANAGEMENT_BROWSERSPRODUCTS);
						if (objAux != null) {
							vec = new Vector();
							vec.add(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_SECURITYPRODUCTSMANAGEMENT_BROWSERSPRODUCTS));
							if((Boolean)objAux) {
								vec.add(new String(WidgetLocale.Lookup("_MISC_YES_")));
							} else {
								vec.add(new String(WidgetLocale.Lookup("_MISC_NO_")));
							}						
							vecList.add(vec);
						}						
											
					}
					// All pairs from all rows are added in a single call after the loop, in key
					// order per row.
					tableParams.AddListRow(vecList);
				}
			}			 				
		} else {
			OptionPane.ShowMessageDialog(GetConsole(),  WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_12_"), OptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Builds the parameters pane; must run before any reload, since both ReloadParams and the
	 * table overrides use tableParams.
	 */
	public void FinishInitialisation() {
		super.FinishInitialisation();
 
		// Read and display data in table
		if (!fDirectAccess) {
			 // Rollout mode: this table type is given the object id and loads its own data; only a
			 // console with the rollout-manage capability opens the popup on double-click.
			 tableParams = new DataTableRolloutModulesParams(iObject, "SecurityProductsManagement", GetConsole(), "Persistency.DASecurityProductsManagementCN", true)
			 {
				public void RowDoubleClicked(int iRow)
				{
					if (CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_ROLLOUTMANAGE)) {
						ACSecurityProductsManagementSettingsPopup dlgSettings = new ACSecurityProductsManagementSettingsPopup(DASecurityProductsManagementCN.this.iObject, GetConsole());
						dlgSettings.setVisible(true);
					}					
				}	
				
				 // Uses the same capability as the double-click so editing is offered only when
				 // the popup would open.
				 public boolean CanEditSelection() {
					 return CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_ROLLOUTMANAGE);
				 }
			};
			AddPane(tableParams, "_TABNAME_PARAMETERS_");
		} else {
			tableParams = new ConsolePaneDataTable(null, GetConsole(), "Persistency.DASecurityProductsManagementCN", true)
			{
				// No per-row action layer is offered in direct mode.
				public Vector GetActionLayer(int iRow) { 
					return null; 
				}
				
				// Rows are cleared before ReloadParams appends, so repeated reloads do not stack
				// duplicate pairs; the base reload runs last.
				public void Reload() { 
					DASecurityProductsManagementCN.this.tableParams.RemoveAllRows(); 
					DASecurityProductsManagementCN.this.ReloadParams(); 
					super.Reload(); 
				}
				
				public void RowDoubleClicked(int iRow) {
					// Direct mode needs the agent-config-manage capability rather than
					// rollout-manage.
					if (CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_AGENTCONFIGMANAGE)) {
						ACSecurityProductsManagementSettingsPopup dlgSettings = new ACSecurityProductsManagementSettingsPopup(DASecurityProductsManagementCN.this.clientAgent, GetConsole());
						dlgSettings.setVisible(true);
					}					
				}
				 public boolean CanEditSelection() {
					 return CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_AGENTCONFIGMANAGE);
				 }
			};
			// Column order matches the pair order built in ReloadParams: label first, value
			// second.
			colAttributes = tableParams.AddColumn(WidgetLocale.Lookup("_COLNAME_ATTRIBUTES_"));
			colValues = tableParams.AddColumn(WidgetLocale.Lookup("_COLNAME_VALUES_"));		
			AddPane(tableParams, "_TABNAME_PARAMETERS_");
		}
	}

	public String GetOnlineHelpID() { return "params/ref_securityproducts"; }
	@Override
	public String GetNodeIconId() { return "inventory/securityproducts.png"; }
	@Override
	public String GetHeaderIconId() { return "inventory/securityproducts_l.png"; }

	/**
	 * The edit-properties command opens the popup for whichever target this node holds, with no
	 * capability check here; every other command goes to the base node.
	 */
	public void actionPerformed(ActionEvent ev) {
		if (ev.getActionCommand().equals("event_edit_properties")) {
			if (fDirectAccess) {
				ACSecurityProductsManagementSettingsPopup dlgSettings = new ACSecurityProductsManagementSettingsPopup(clientAgent, GetConsole());
				dlgSettings.setVisible(true);
			} else {				
				ACSecurityProductsManagementSettingsPopup dlgSettings = new ACSecurityProductsManagementSettingsPopup(iObject, GetConsole());
				dlgSettings.setVisible(true);				
			}		
		} else {
			super.actionPerformed(ev);
		}
    }
}

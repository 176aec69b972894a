package com.velrania.console.nodes;

import com.velrania.console.datatable.ConsolePaneChart;
import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.datatable.DataColumn;
import com.velrania.console.popup.PopupBase;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.BalloonTip;
import com.velrania.console.utils.CheckLicensesRights;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.WidgetLocale;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.Hashtable;
import java.util.Vector;
import javax.swing.JComboBox;
import javax.swing.event.MouseInputAdapter;

/**
 * Console node listing the devices assigned to a parent object (patch group, operational rule or
 * patch scanning), with optional bar and pie charts of their status counts.
 */
public class AssignedDeviceCN extends ConsoleNodeAssign implements ActionListener
{
	protected String strParent;
	protected Integer iParentId;
	protected boolean fIsOpRule = false;
	private boolean fIsPatchGroup = false;
	private boolean fIsPackage = false;

	protected ConsolePaneDataTable	tableDevice;
	protected ConsolePaneChart		paneBarChart,	panePieChart;
	protected DataColumn			colDeviceId;
	public    JComboBox				comboMode;

	
	protected ConsoleNodeServices consoleNodeServices;

	// Popup to see all patches affecting a patch group for a specific device
	private ConsolePaneDataTable	tableAffectingPatch;
	protected PopupBase AffectingPatchPopup;
	protected boolean fNodeSelected = false;
	
	private boolean fPGStatus = true;

	/**
	 * Does nothing while comboMode is null, so it is safe to call before the view-mode combo
	 * exists.
	 */
	public void SetViewModeBalloonTip(String pMsg)
	{
		if (comboMode != null)
		{
			new BalloonTip(comboMode, pMsg);
		}
	}
	
	/**
	 * Charts are added only for patch groups, or for operational rules that are not packages;
	 * other parents get no chart tabs.
	 */
	protected void AddChartsToPane()
	{
		if ((fIsOpRule && !fIsPackage) || fIsPatchGroup) 
		{
			paneBarChart = new ConsolePaneChart(consoleNodeServices, "Bar Chart")
			{
				String [] labels;
				double [] values;
				protected void GetDataToDisplay()
				{
					if(fIsPatchGroup)
					{
						// Array sizes must match the slots GetValues fills: 3 for patch group
						// status, 8 for details, 8 for patch scanning and 10 for operational
						// rules. A smaller array throws ArrayIndexOutOfBoundsException there.
						int c = 3;
						if(!fPGStatus)
							c = 8;
						labels = new String[c];
						values = new double[c];
						GetValues(labels, values);
					}
					else
					{
						if(strParent.equals("_NODENAME_PATCHSCANNING_"))
						{
							labels = new String[8] ;
							values = new double[8] ;						
							GetValues(labels, values);
						} else
						{
							
							// Ten slots, for the ten group-child status counts GetValues writes in
							// the operational-rule branch.
							labels = new String[10] ;
							values = new double[10] ;						
							GetValues(labels, values);
						}
					}
				}		
				protected void DisplayData()
				{
					if(fIsPatchGroup)
					{
						if(fPGStatus)											
							DrawChart (labels, values, true, "PatchGroup", "");
						else
							DrawChart (labels, values, true, "PatchGroupDetails", "");
					}
					else
					{
						if(strParent.equals("_NODENAME_PATCHSCANNING_"))
							DrawChart (labels, values, true, "PatchScanning", "");
						else
							DrawChart (labels, values, true, "OpRules", "");
					}
				}						
				public Vector GetActionLayer(int line)	{return new Vector();}
			};
			// Both charts refresh themselves, so GetDataToDisplay queries the agent again on every
			// refresh.
			paneBarChart.SetIsAutoRefresh(true);
			paneBarChart.SetTypeOfAutoRefresh("QuickAutoRefresh");
			paneBarChart.AddMouseListener (new MouseInputAdapter()
			{
				public void mouseClicked(MouseEvent e)
				{
					// We want to select the status when the user clicks to see the information about the status directly instead of just select the pane.
					if (e.getClickCount() == 2)
					{
						// A double-click on a status picks that status in the view-mode combo and
						// jumps to pane 0, the device list; a click that hits no status is
						// ignored.
						String strMode = paneBarChart.CheckSelection (e);
						if (strMode != "")
						{
							comboMode.setSelectedItem (strMode);
							GetConsole().GetSelectedConsoleNode().SetSelectedPane (0);
						}
					}
				}
			}
			);
			panePieChart = new ConsolePaneChart(GetConsole(), "Pie Chart")
			{
				String [] labels;
				double [] values;
				protected void GetDataToDisplay()
				{
					if(fIsPatchGroup)
					{
						int c = 3;
						if(!fPGStatus)
							c = 8;
						labels = new String[c];
						values = new double[c];
						GetValues(labels, values);
					}
					else
					{
						if(strParent.equals("_NODENAME_PATCHSCANNING_"))
						{
							labels = new String[8] ;
							values = new double[8] ;						
							GetValues(labels, values);
						} else
						{							
							labels = new String[10] ;
							values = new double[10] ;						
							GetValues(labels, values);
						}
					}
				}		
				protected void DisplayData()
				{
					if(fIsPatchGroup)
					{
						if(fPGStatus)											
							DrawChart (labels, values, true, "PatchGroup", "");
						else
							DrawChart (labels, values, true, "PatchGroupDetails", "");
					}
					else
					{
						if(strParent.equals("_NODENAME_PATCHSCANNING_"))
							DrawChart (labels, values, true, "PatchScanning", "");
						else
							DrawChart (labels, values, true, "OpRules", "");
					}
				}	
				public Vector GetActionLayer(int line)	{return new Vector();}
			};
			panePieChart.SetIsAutoRefresh(true);
			panePieChart.SetTypeOfAutoRefresh("QuickAutoRefresh");
			panePieChart.AddMouseListener (new MouseInputAdapter()
										{
											public void mouseClicked(MouseEvent e)
											{
												// We want to select the status when the user clicks to see the information about the status directly instead of just select the pane.
												if (e.getClickCount() == 2)
												{
													String strMode = panePieChart.CheckSelection (e);
													if (strMode != "")
													{
														comboMode.setSelectedItem (strMode);
														GetConsole().GetSelectedConsoleNode().SetSelectedPane (0);
													}
												}
											}
										}
										);
			// Tab indices 1 and 2 keep the charts after pane 0, which the double-click handlers
			// switch back to.
			AddPane (paneBarChart, "_TABNAME_BARCHART_", 1);
			AddPane (panePieChart, "_TABNAME_PIECHART_", 2);
		}
	}
	
	/**
	 * Fills labels and values in place with one status count per slot, in a fixed order per parent
	 * kind. If the request fails or returns no values, the arrays keep their defaults: null labels
	 * and zero values.
	 */
	public void GetValues(String [] labels, double[] values)
	{
		AgentXmlProxy	xmlProxyRequest;

		xmlProxyRequest = consoleNodeServices.GetAgentProxy(true, false);
	
		Hashtable hash = new Hashtable();
		hash.put(Handler.DB_PARAM_OBJECTID, iParentId);
		if(fIsPatchGroup)
		{
			hash.put(Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_PATCHGROUP);			
			hash.put(Handler.DB_PARAM_RELNAME, Handler.DB_RELATION_PATCHGROUPCHILDSTATUS);
			// fPGStatus selects the sort attribute, and with it which set of counts comes back:
			// three affected counts or eight deployment states.
			hash.put("SortOrder", "1");
			if(fPGStatus)
				hash.put("SortAttr", "0");
			else
				hash.put("SortAttr", "1");
		}			
		else
		{
			if(strParent.equals("_NODENAME_PATCHSCANNING_"))
			{
				hash.put(Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_OPERULEDEVICEASSIGNS);			
				hash.put(Handler.DB_PARAM_RELNAME, Handler.DB_RELATION_PATCHSCANNINGCHILDSTATUS);
			}	
			else
			{
				hash.put(Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_OPERULEDEVICEASSIGNS);			
				hash.put(Handler.DB_PARAM_RELNAME, Handler.DB_RELATION_OPRULEGROUPCHILDSTATUS);						
			}	
		}		
		
		if (xmlProxyRequest.PerformAction(Handler.DB_ACTNAME_OBJECT_GETRELATEOBJECTS, hash))
		{
			Vector result = xmlProxyRequest.GetFieldAsVector (Handler.DB_PARAM_VALUES);
			if (result != null)
			{
				// Only the first returned row is read; it holds all counts for the parent.
				Hashtable htData = (Hashtable)result.elementAt(0);
				
				// Each key read below must be present as an Integer, or doubleValue throws
				// NullPointerException.
				if(fIsPatchGroup && fPGStatus)
				{
					labels[0] = WidgetLocale.Lookup(Handler.PATCHMANAGEMENTPREMIUM_STATUS_AFFECTED) ; 
					values[0] = ((Integer) (htData.get(Handler.PATCHMANAGEMENTPREMIUM_STATUS_AFFECTED))).doubleValue();
					labels[1] = WidgetLocale.Lookup(Handler.PATCHMANAGEMENTPREMIUM_STATUS_NOTAFFECTED) ; 
					values[1] = ((Integer) (htData.get(Handler.PATCHMANAGEMENTPREMIUM_STATUS_NOTAFFECTED))).doubleValue();
					labels[2] = WidgetLocale.Lookup(Handler.PATCHMANAGEMENTPREMIUM_STATUS_PATCHINVNOTAVAILABLE) ; 
					values[2] = ((Integer) (htData.get(Handler.PATCHMANAGEMENTPREMIUM_STATUS_PATCHINVNOTAVAILABLE))).doubleValue();

				}
				else if(fIsPatchGroup)
				{
					labels[0] = WidgetLocale.Lookup(Handler.STATUS_DESACTIVATED) ; 
					values[0] = ((Integer) (htData.get(Handler.STATUS_DESACTIVATED))).doubleValue();
					labels[1] = WidgetLocale.Lookup(Handler.STATUS_ACTIVATED) ; 
					values[1] = ((Integer) (htData.get(Handler.STATUS_ACTIVATED))).doubleValue();
					labels[2] = WidgetLocale.Lookup(Handler.STATUS_ASSIGNPLANNED) ; 
					values[2] = ((Integer) (htData.get(Handler.STATUS_ASSIGNPLANNED))).doubleValue();
					labels[3] = WidgetLocale.Lookup(Handler.STATUS_INSTALLATIONPLANNED) ; 
					values[3] = ((Integer) (htData.get(Handler.STATUS_INSTALLATIONPLANNED))).doubleValue();
					labels[4] = WidgetLocale.Lookup(Handler.STATUS_TRANSFERINPROGRESS) ; 
					values[4] = ((Integer) (htData.get(Handler.STATUS_TRANSFERINPROGRESS))).doubleValue();
					labels[5] = WidgetLocale.Lookup(Handler.STATUS_INSTALLATIONINPROGRESS) ; 
					values[5] = ((Integer) (htData.get(Handler.STATUS_INSTALLATIONINPROGRESS))).doubleValue();
					labels[6] = WidgetLocale.Lookup(Handler.STATUS_REBOOTMAYBENEEDED) ; 
					values[6] = ((Integer) (htData.get(Handler.STATUS_REBOOTMAYBENEEDED))).doubleValue();					
					labels[7] = WidgetLocale.Lookup(Handler.STATUS_SOMEPATCHESFAILED) ; 
					values[7] = ((Integer) (htData.get(Handler.STATUS_SOMEPATCHESFAILED))).doubleValue();
				}
				else
				{
					if(strParent.equals("_NODENAME_PATCHSCANNING_"))
					{
						labels[0] = WidgetLocale.Lookup(Handler.STATUS_SCANDEFERRED) ; 
						values[0] = ((Integer) (htData.get(Handler.STATUS_SCANDEFERRED))).doubleValue();
						labels[1] = WidgetLocale.Lookup(Handler.STATUS_SCANPAUSED) ; 
						values[1] = ((Integer) (htData.get(Handler.STATUS_SCANPAUSED))).doubleValue();
						labels[2] = WidgetLocale.Lookup(Handler.STATUS_SCANCOMPLETED) ; 
						values[2] = ((Integer) (htData.get(Handler.STATUS_SCANCOMPLETED))).doubleValue();
						labels[3] = WidgetLocale.Lookup(Handler.STATUS_SCANREQUESTED) ; 
						values[3] = ((Integer) (htData.get(Handler.STATUS_SCANREQUESTED))).doubleValue();
						labels[4] = WidgetLocale.Lookup(Handler.STATUS_SCANINPROGRESS) ; 
						values[4] = ((Integer) (htData.get(Handler.STATUS_SCANINPROGRESS))).doubleValue();
						labels[5] = WidgetLocale.Lookup(Handler.STATUS_SCANCANCELLING) ; 
						values[5] = ((Integer) (htData.get(Handler.STATUS_SCANCANCELLING))).doubleValue();
						labels[6] = WidgetLocale.Lookup(Handler.STATUS_SCANOUTOFDATE) ; 
						values[6] = ((Integer) (htData.get(Handler.STATUS_SCANOUTOFDATE))).doubleValue();					
						labels[7] = WidgetLocale.Lookup(Handler.STATUS_SCANFAILED) ; 
						values[7] = ((Integer) (htData.get(Handler.STATUS_SCANFAILED))).doubleValue();
					} else
					{
						labels[0] = WidgetLocale.Lookup(Handler.GRPCHLDSTATUS_ATTR_NBPAUSED) ; 
						values[0] = ((Integer) (htData.get(Handler.GRPCHLDSTATUS_ATTR_NBPAUSED))).doubleValue();
						labels[1] = WidgetLocale.Lookup(Handler.GRPCHLDSTATUS_ATTR_NBPLANNED) ; 
						values[1] = ((Integer) (htData.get(Handler.GRPCHLDSTATUS_ATTR_NBPLANNED))).doubleValue();
						labels[2] = WidgetLocale.Lookup(Handler.GRPCHLDSTATUS_ATTR_NBWAITING) ; 
						values[2] = ((Integer) (htData.get(Handler.GRPCHLDSTATUS_ATTR_NBWAITING))).doubleValue();
						labels[3] = WidgetLocale.Lookup(Handler.GRPCHLDSTATUS_ATTR_NBSENT) ; 
						values[3] = ((Integer) (htData.get(Handler.GRPCHLDSTATUS_ATTR_NBSENT))).doubleValue();
						labels[4] = WidgetLocale.Lookup(Handler.GRPCHLDSTATUS_ATTR_NBNOTRECEIVED) ; 
						values[4] = ((Integer) (htData.get(Handler.GRPCHLDSTATUS_ATTR_NBNOTRECEIVED))).doubleValue();
						labels[5] = WidgetLocale.Lookup(Handler.GRPCHLDSTATUS_ATTR_NBREADY) ; 
						values[5] = ((Integer) (htData.get(Handler.GRPCHLDSTATUS_ATTR_NBREADY))).doubleValue();
						labels[6] = WidgetLocale.Lookup(Handler.GRPCHLDSTATUS_ATTR_NBSUCCEED) ; 
						values[6] = ((Integer) (htData.get(Handler.GRPCHLDSTATUS_ATTR_NBSUCCEED))).doubleValue();					
						labels[7] = WidgetLocale.Lookup(Handler.GRPCHLDSTATUS_ATTR_NBFAILED) ; 
						values[7] = ((Integer) (htData.get(Handler.GRPCHLDSTATUS_ATTR_NBFAILED))).doubleValue();
						labels[8] = WidgetLocale.Lookup(Handler.GRPCHLDSTATUS_ATTR_NBASSIGNEDOK) ; 
						values[8] = ((Integer) (htData.get(Handler.GRPCHLDSTATUS_ATTR_NBASSIGNEDOK))).doubleValue();
						labels[9] = WidgetLocale.Lookup(Handler.GRPCHLDSTATUS_ATTR_NBOTHER) ; 
						values[9] = ((Integer) (htData.get(Handler.GRPCHLDSTATUS_ATTR_NBOTHER))).doubleValue();
					}
				}	
				
			}
		}
		
		Vector vError = xmlProxyRequest.GetFieldAsVector (Handler.DB_PARAM_ERRORS);
		// The license check runs only once per node: it sets fNodeSelected, so later
		// auto-refreshes skip it. Only the first error entry is passed on.
		if (fNodeSelected==false && vError != null)
		{
			fNodeSelected = true;
			CheckLicensesRights.CheckLicenseCount ((Hashtable)vError.elementAt(0));
		}
		
		xmlProxyRequest = null;	
	}
	
	/**
	 * Builds and shows a popup listing the patches that affect the selected device within this
	 * patch group (iParentId).
	 */
	public void AffectingPatchListPopup()
	{
		tableAffectingPatch = new ConsolePaneDataTable (null, GetConsole(), "Persistency.DAPatchManagerCN.tableConfiguration", false)
		{
			public Vector GetActionLayer (int iRow)
			{
				return null;
			}
			public void Reload ()
			{
				tableAffectingPatch.RemoveAllRows();
				
				AgentXmlProxy	xmlProxyRequest =  GetConsole().GetAgentProxy();

				// Needs at least one selected device row; only the first selection is used, and an
				// empty selection throws on elementAt(0).
				Vector vSelections = tableDevice.GetSelectedRows();
				Integer iDeviceId = (Integer) colDeviceId.GetAt((Integer) vSelections.elementAt(0));
				
				Hashtable hash = new Hashtable();
				hash.put(Handler.DB_PARAM_DEVICEID,		  		iDeviceId);
				hash.put(Handler.DB_PARAM_PATCHGROUPID,  		iParentId);
				
				if (xmlProxyRequest.PerformAction("V64DbPatchManagementPremiumGetAffectingPatches", hash))
				{
					Vector patches = xmlProxyRequest.GetFieldAsVector (Handler.DB_PARAM_VALUES);
					if (patches != null)
					{
						 for(int i = 0; i < patches.size(); i++)
						 {
							 Hashtable ht =  (Hashtable) patches.elementAt(i);
							 String name =  (String)ht.get(Handler.AGTMOD_PATCHMANAGER_PARAM_PATCHNAME);
							 String ref =  (String)ht.get(Handler.AGTMOD_PATCHMANAGER_PARAM_REFERENCE);
							 Vector row = new Vector();
							 // Cell order, name then reference, must match the two columns added
							 // after the table is created.
							 row.add(name);
							 row.add(ref);
							 tableAffectingPatch.AddRow(row);						
						 }						
					}
				}
				// Called after the rows are added, so the base reload sees the new content.
				super.Reload();
			}
			public void RowDoubleClicked (int iRow) 
			{	}
		};
		
		tableAffectingPatch.AddColumn(WidgetLocale.Lookup("_COLNAME_NAME_"));
		tableAffectingPatch.AddColumn(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_REFERENCE));

		AffectingPatchPopup = new PopupBase ("_POPUP_AFFECTINGPATCHES_SUBTITLE_", PopupBase.CLOSE_BUTTON, GetConsole())
		{
			public void OkClicked ()
			{
				CloseWindow();
			}
		};
			
		tableAffectingPatch.SetSelectabilityToSingleRow();
		AffectingPatchPopup.GetPanel().add(tableAffectingPatch.GetWidget());
		
		Dimension ssz = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension   msz = AffectingPatchPopup.getPreferredSize();
		// Centers the popup on screen, e.g. a 400x300 popup on 1920x1080 is placed at (760, 390).
		AffectingPatchPopup.setLocation((int)(ssz.width/2-msz.getWidth()/2), (int)(ssz.height/2-msz.getHeight()/2));
		// Loaded before the popup is shown, so it opens already filled.
		tableAffectingPatch.Reload();
		AffectingPatchPopup.setVisible(true);
	}

	// Delegates to the four-argument overload with its last flag set
	 protected int ChangeStatus(int iAction, String strItem, String strItemID) {
	    	return ChangeStatus(iAction, strItem, strItemID, true);
	    }
}

package com.velrania.console.nodes;

import com.velrania.console.datatable.DataColumn;
import com.velrania.console.datatable.DataTableSorting;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.DynamicActions;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.WidgetLocale;

import java.awt.event.ActionEvent;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.tree.TreePath;

/**
 * This class is an intermediary which is meant to hold the scan jobs assigned
 * to a given target list or scan configuration.
 * 
 */
public class AssignedScanJobsCN extends ConsoleNode
{
	private DataTableSorting tableObjects;
	private String strObjectType;
	private String strRelation;
	private Integer iParentId;
	private String strCapability;
	
	// broadcasted events
	public static final String EVENT_ASSIGN   = "event_assign";
	public static final String EVENT_UNASSIGN = "event_unassign";
		protected static final String EVENT_GOTO   	= "goto_scanner";
	
	private DataColumn colName;
	private DataColumn colAssignId;
	private DataColumn colObjectId;
	private DataColumn colIcon;
	private AssignedScanJobsCN scanJobsNode;
		private ConsoleNodeServices consoleNodeServices;
	
	/**
	 * Build the node for a given console and a given object type. The expected
	 * object type should either be a target list or a scan configuration.
	 * 
	 * @param c
	 * @param strData1
	 * @param iParam
	 * @param strObjectType
	 */
	public AssignedScanJobsCN(ConsoleNodeServices c, String strData1, Integer iParam, String strObjectType)
	{
		super(WidgetLocale.Lookup(strData1), c, false);
		consoleNodeServices = c;

		// -- Build the CN
		iParentId = iParam;
		this.strObjectType = strObjectType;
		
		// -- Relation if we are assigned under a targetlist or a scan config
		if(strObjectType.equals(Handler.OBJECTTYPE_TARGETLIST))
		{
			strRelation = Handler.DB_RELATION_SCANJOBTARGETLIST;
		}
		else if(strObjectType.equals(Handler.OBJECTTYPE_SCANCONFIGURATION))
		{
			strRelation = Handler.DB_RELATION_SCANJOBCONFIG;
		}
	}
	
	public String GetOnlineHelpID() 
	{ 
		return ("assobjs/vm_con_tl_assigned_schedvulnscans"); 
	}
	
	protected boolean CanDestroyNode(){
		return false;
	}
	
	/**
	 * Implement the method that is invoked to handled the node's content. 
	 */
	public void FinishInitialisation()
	{
		scanJobsNode = this;
		
		tableObjects = new DataTableSorting(null, (this.GetConsole()), "PersistencyDeviceAssigned", true)
		{
			/**
			 * The method to be used to obtain the list of contextual menu items
			 */
			public Vector GetActionLayer(int iLayer)
			{
				Vector V = new Vector();
				
				// The goto item is offered only for column position 9; every other position gets
				// an empty menu.
				if(iLayer == DynamicActions.ZONE_TABLE_MISC)
					V.add(new ActionItem("_ACTION_GOTO_OBJECT_", "_TOOLTIP_GOTO_OBJECT_", "menus/goto.gif", EVENT_GOTO, scanJobsNode, 3));
						
				return (V);	
			}
			
			/**
			 * Reload content (scans list query)
			 */
			public void Reload()
			{
				AgentXmlProxy proxy = this.GetConsole().GetAgentProxy();

				RemoveAllRows();

				AssignedScanJobsCN.this.RemoveAllChildNode();

				Hashtable params = new Hashtable();
				
				// Queries the jobs related to the parent's type and id through the relation chosen
				// in the constructor.
				params.put(Handler.DB_PARAM_OBJECTTYPE, strObjectType);
				params.put(Handler.DB_PARAM_OBJECTID, iParentId);
				params.put(Handler.DB_PARAM_RELNAME, strRelation);
				if (proxy.PerformAction(Handler.DB_ACTNAME_OBJECT_GETRELATEOBJECTS, params))
				{
					// -- Extract all informations
					Vector values = proxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
					// With no values the table stays empty, but super.Reload below still runs.
					if(values != null)
					{
						// --- Convert XML to rows values
						Vector list = new Vector();
						for(int i = 0; i < values.size(); i++)
						{
				        	// Cell order must match the column order built in
				        	// FinishInitialisation: name, assignment id, object id, icon.
				        	Vector columns = new Vector();
			        		Hashtable xmlrow = (Hashtable)values.elementAt(i);
			        		columns.add((String)xmlrow.get(Handler.DB_PARAM_OBJECTNAME));
				        	columns.add((Integer)xmlrow.get(Handler.DB_PARAM_ASSIGNID));
				        	columns.add((Integer)xmlrow.get(Handler.DB_PARAM_OBJECTID));
				        	columns.add((String)xmlrow.get(Handler.DB_PARAM_OBJECTSMALLICON));
				        	
				        	list.add(columns);
						}
							
						AddListRow(list);
					}
				}
				
				super.Reload();
			}
			
			/**
			 * Extract the assignment identifier for a given table row
			 */
			public Integer GetRowObjectId(int iRow)
			{
				// Row identity is the assignment id; the related job id is in the object id
				// column.
				return ((Integer)colAssignId.GetAt(iRow));
			}
			
			/**
			 * Indicate the object to goto is the related object identifier
			 */
			public Integer GetRowObjectToGoId(int iRow)
			{
				return ((Integer)colObjectId.GetAt(iRow));
			}
			
			/**
			 * Obtain the object type of a table row
			 */
			public java.lang.String GetRowObjectType(int iRow)
			{
				return (Handler.OBJECTTYPE_SCANJOB);
			}
			
			/**
			 * Extract the object name given the table row index
			 */
			public String GetRowObjectName(int iRow)
			{
				return ((String)colName.GetAt(iRow));
			}
			
			/**
			 * Indicate that a scan can NOT be destroyed
			 */
			public boolean CanDestroySelection()
			{
				return (false);
			}		
			
			/**
			 * Indicate that a scan properties can NOT be edited
			 */
			public boolean CanEditSelection()
			{
				return (false);
			}
			
			/**
			 * Extract the icon to be used for a given row
			 */
			public ImageIcon GetRowIcon(int iRow)
			{
				String strIconResource = ((String)colIcon.GetAt(iRow));

				return (IconTable.LoadImageIcon(strIconResource));	
			}
		};

		// Only the name column is visible; the order of these columns must match the cells added
		// in Reload.
		colName     	= tableObjects.AddColumn(WidgetLocale.Lookup("_COLNAME_NAME_"));
		colAssignId = tableObjects.AddHiddenColumn("");
		colObjectId = tableObjects.AddHiddenColumn("");
		colIcon   		= tableObjects.AddHiddenColumn("");
		
		// -- Add the node
		AddPane(tableObjects, "");
	}

	/**
	 * Handle the goto event by selecting the scheduled job under its scanner node
	 */
	public void actionPerformed(ActionEvent e)
	{
		if(e.getActionCommand().equals(EVENT_GOTO) == true)
		{
			// Goto acts only on exactly one selected row; with none or several it does nothing.
			if (tableObjects.GetSelectedRows().size() == 1)
			{
				int iSelectedRow = ((Integer)tableObjects.GetSelectedRows().get(0)).intValue();
				// The job name is the only key used to find its scanner among the scanner infos.
				String strScheduledScan = tableObjects.GetRowObjectName(iSelectedRow);
				
				AgentXmlProxy proxy = this.GetConsole().GetAgentProxy();
			
				Hashtable params = new Hashtable();
				// Scanner infos come back ordered by device name.
				params.put("SortAttr", "DeviceName");
				if(proxy.PerformAction(Handler.DB_ACTNAME_SCANNERGETINFOS, params) == true)
				{
					// -- Extract all informations
					Vector values = proxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
					if(values != null)
					{
						// -- Find the scanner running the selected scheduled scan
						for(int i = 0; i < values.size(); i++)
						{
			        		Hashtable xmlrow = (Hashtable)values.elementAt(i);
			        		// The first row whose object name equals the job name wins, and the
			        		// loop stops at the break, so with duplicate names the earliest
			        		// scanner in device-name order is used. If no row matches, nothing is
			        		// selected.
			        		if (strScheduledScan.equals((String)xmlrow.get(Handler.DB_PARAM_OBJECTNAME)) == true)
			        		{
			        			String strScannerName = (String)xmlrow.get(Handler.DB_PARAM_DEVICENAME);
			        			
			        			// Builds root > vulnerability management > scanners > scanner name
			        			// > scheduled jobs from the label of tree row 0 and localized node
			        			// names, so it depends on those labels matching the tree.
			        			TreePath scannersTreePath = new TreePath(new String[] { GetJTree().getPathForRow(0).getPathComponent(0).toString(), WidgetLocale.Lookup("_NODENAME_VULNERABILITYMANAGEMENT_") }).pathByAddingChild(WidgetLocale.Lookup("_NODENAME_VMSCANNERS_")).pathByAddingChild(strScannerName).pathByAddingChild(WidgetLocale.Lookup("_NODENAME_SCHEDULEDJOBS_"));
			        			TreePath schedJobScannerTreePath = scannersTreePath.pathByAddingChild(strScheduledScan);
			        			
								// The scheduled jobs node is selected before the job beneath it,
								// so the job path is the final selection.
								GetConsole().SelectPath(scannersTreePath);
								GetConsole().SelectPath(schedJobScannerTreePath);
								
								break;
			        		}
						}
					}
				}
				
				proxy = null;
				params = null;
				
			}
		}
		else
			super.actionPerformed(e);
	}
	
	/**
	 * Return entry name
	 */
	public String GetEntryName()
	{
		// Named after the parent tree node, so the node must already be attached to the tree.
		return (GetJTreeNode().getParent().toString());
	}
	
	/**
	 * Return the associated object identifier if any
	 */
	public Integer GetObjectId()
	{
		// No single object backs this node, so the id is always 0.
		return (new Integer(0));
	}
	
	/**
	 * Return associated ObjetType
	 */
	public String GetObjectType()
	{
		// Reports the type of the listed objects, not that of the parent.
		return (Handler.OBJECTTYPE_SCANJOB);
	}
}

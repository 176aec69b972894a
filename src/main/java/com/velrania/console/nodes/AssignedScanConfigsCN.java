package com.velrania.console.nodes;

import com.velrania.console.datatable.DataColumn;
import com.velrania.console.datatable.DataTableSorting;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.WidgetLocale;

import java.awt.event.ActionEvent;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ImageIcon;

/**
 * This class is an intermediary which is meant to hold the scan configs
 * assigned to a given scan port.
 * 
 */
public class AssignedScanConfigsCN extends ConsoleNodeAssign
{
	private DataTableSorting tableObjects;
	private String strObjectType;
	private String strRelation;
	private Integer iParentId;
	private String strCapability;
	
	private DataColumn colName;
	private DataColumn colAssignId;
	private DataColumn colObjectId;
	private DataColumn colIcon;
	
	// broadcasted events
	public static final String EVENT_ASSIGN   = "event_assign";
	public static final String EVENT_UNASSIGN = "event_unassign";
	
	private ConsoleNodeServices consoleNodeServices;
	
	/**
	 * Build a node for a given console and a given object type. 
	 * 
	 * @param c
	 * @param strData1
	 * @param iParam
	 * @param strObjectType
	 */
	public AssignedScanConfigsCN(ConsoleNodeServices c, String strData1, Integer iParam, String strObjectType)
	{
		// The node title is the localized text for strData1; the constructor does not load any
		// table content.
		super(WidgetLocale.Lookup(strData1), c, false);
		
		consoleNodeServices = c;

		// -- Build the CN
		iParentId = iParam;
		this.strObjectType = strObjectType;
	}
	
	public String GetOnlineHelpID() 
	{ 
		return ("assobjs/con_vm_scanconfigs"); 
	}
	
	protected boolean CanDestroyNode(){
		return false;
	}
	/**
	 * Implement the method that is invoked to handled the node's content. 
	 */
	public void FinishInitialisation()
	{
		final AssignedScanConfigsCN node = this;
		tableObjects = new DataTableSorting(null, (this.GetConsole()), "PersistencyDeviceAssigned", true)
		{
			/**
			 * The method to be used to obtain the list of contextual menu items
			 */
			public Vector GetActionLayer(int iLayer)
			{
				Vector V = null;
				
				return (V);	
			}
			


			/**
			 * Reload content (assigned scan configs query)
			 */
			public void Reload()
			{
				AgentXmlProxy proxy = this.GetConsole().GetAgentProxy();

				// Reload clears the rows and child nodes first, so a failed query leaves an empty
				// table rather than old rows.
				RemoveAllRows();

				AssignedScanConfigsCN.this.RemoveAllChildNode();

				Hashtable params = new Hashtable();
				
				// Always queries the scan configs related to the scan port iParentId through the
				// scan-config/port relation, whatever strObjectType holds.
				params.put(Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_SCANPORT);
				params.put(Handler.DB_PARAM_OBJECTID, AssignedScanConfigsCN.this.iParentId);
				params.put(Handler.DB_PARAM_RELNAME, Handler.DB_RELATION_SCANCONFIGPORT);
				if (proxy.PerformAction(Handler.DB_ACTNAME_OBJECT_GETRELATEOBJECTS, params))
				{
					// -- Extract all informations
					Vector values = proxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
					// With no values the table stays empty, but super.Reload below still runs.
					if (values != null)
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
				// Row identity is the assignment id, not the scan config id; goto uses the object
				// id column instead.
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
				// Every row reports the type given to the constructor.
				return (strObjectType);
			}
			
			/**
			 * Extract the object name given the table row index
			 */
			public String GetRowObjectName(int iRow)
			{
				return ((String)colName.GetAt(iRow));
			}
			
			/**
			 * Indicate that a scan config can NOT be destroyed
			 */
			public boolean CanDestroySelection()
			{
				return (false);
			}		
			
			/**
			 * Indicate that a scan config properties can NOT be edited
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

		// Only the name column is visible; the hidden columns carry the ids and icon resource per
		// row, and their order must match the cells added in Reload.
		colName     	= tableObjects.AddColumn(WidgetLocale.Lookup("_COLNAME_NAME_"));
		colAssignId = tableObjects.AddHiddenColumn("");
		colObjectId = tableObjects.AddHiddenColumn("");
		colIcon   		= tableObjects.AddHiddenColumn("");
		
		// -- Add the node
		AddPane(tableObjects, "");
	}

	
	/**
	 * Delegate action events to the parent node
	 */
	public void actionPerformed(ActionEvent e)
	{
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
		// Reports the type of the listed objects, not that of the parent scan port.
		return (Handler.OBJECTTYPE_SCANCONFIGURATION);
	}
}

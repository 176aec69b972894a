/*
 * Builds a console tree node for managed applications that shows a one-column table of application
 * types and, when the user may read application lists, a single child node for the assigned
 * application lists. FinishInitialisation creates the table, adds its columns and pane, and adds
 * the child. The table's Reload adds one row under the same capability check, and double-clicking
 * that row selects the child whose name matches the row's display text.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.datatable.DataColumn;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.WidgetLocale;

import java.util.Vector;

import javax.swing.ImageIcon;

/**
 *  This class displays a list of managed applications.<br>
 *  
 */
public class AssignedManagedApplicationsCN extends ConsoleNode
{
	private String strParent;
	private Integer iParentId;
	private String strObjectType;

	private ConsolePaneDataTable tableApplications;
	private DataColumn colDisplayType;	
	private DataColumn colType;	
	private DataColumn colIcon;
	private ConsoleNodeServices consoleNodeServices;
	
	/**
	 * Assigned Managed Applications Node
	 * @param parent consoleNodeServices
	 * @param strParent parentname
	 * @param iParentId object id of the parent
	 * @param strObjectType object type of the parent
	 */
	public AssignedManagedApplicationsCN(ConsoleNodeServices parent, String strParent, Integer iParentId, String strObjectType)
	{	
		super(WidgetLocale.Lookup("_NODENAME_MANAGEDAPPLICATIONS_"), parent, false);
		this.consoleNodeServices = parent;
		this.strParent = strParent;
		this.iParentId = iParentId;
		this.strObjectType = strObjectType;
	}	
	
	/**
	 * get if knot can be destroyed
	 */
	protected boolean CanDestroyNode()
	{
		return false;
	}

	/**
	 * get help id for the online help
	 */
	public String GetOnlineHelpID() 
	{
		return "inventory/con_appmgmt_assigned_applists";
	}
	
	public void FinishInitialisation()
	{			
		// The table has no actions, no object id or type, and refuses destroy and edit, so it
		// serves only for navigation.
		tableApplications = new ConsolePaneDataTable(null, GetConsole(), "PersistencyGroupAssigned", true)
		{
			@Override
			public Vector GetActionLayer(int layer) 
			{
				return null;
			}
			
			@Override
			public void Reload()
			{
				RemoveAllRows();
				if (CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_APPLISTSREAD))
				{
					// Values go in column order: localized display name, icon path, then the
					// unlocalized name key in the hidden type column.
					Vector<String> vecElements = new Vector<String>();
					vecElements.add(WidgetLocale.Lookup("_NODENAME_ASSIGNEDAPPLICATIONLISTS_"));
					vecElements.add("application/applists.png");
					vecElements.add("_NODENAME_ASSIGNEDAPPLICATIONLISTS_");
					tableApplications.AddRow(vecElements);	
				}
	
				super.Reload();			
			}	
			
			@Override
			public Integer GetRowObjectId(int iRow)
			{
				return null;	
			}
			
			@Override
			public String GetRowObjectType(int iRow)
			{
				return "";
			}
			
			@Override
			public boolean CanDestroySelection()
			{
				return false;
			}
			
			@Override
			public boolean CanEditSelection()
			{
				return false;
			}
			
			@Override
			public void RowDoubleClicked(int iRow)
			{
				GetConsole().SelectChildOfCurrent(colDisplayType.GetAt(iRow).toString());
			}
			
			@Override
			public ImageIcon GetRowIcon(int iRow)
			{				
				return IconTable.LoadImageIcon((String)colIcon.GetAt(iRow));
			}
		};
	
		colDisplayType	= tableApplications.AddColumn(WidgetLocale.Lookup("_COLNAME_TYPE_"));
		colIcon			= tableApplications.AddHiddenColumn("");
		colType			= tableApplications.AddHiddenColumn("");

		AddPane(tableApplications, "");

		// Uses the same capability check as Reload, so the row and its child node appear together
		// or not at all.
		if (CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_APPLISTSREAD))
		{
			AssignedApplicationsByTypeCN appByTypeCN = new AssignedApplicationsByTypeCN(GetConsole(), "_NODENAME_ASSIGNEDAPPLICATIONLISTS_", strParent, iParentId, strObjectType, Handler.OBJECTTYPE_APPLICATIONLISTS);
			AddChildNode(appByTypeCN);
		}
	}	
	
	public String GetEntryName()
	{
		return GetJTreeNode().getParent().toString();
	}	
	
	public Integer GetObjectId()
	{
		// The node reports the fixed id 0 together with the managed-application object type.
		return new Integer(0);
	}
	
	public String GetObjectType()
	{
		return Handler.OBJECTTYPE_MANAGEDAPPLICATION;
	}	
}

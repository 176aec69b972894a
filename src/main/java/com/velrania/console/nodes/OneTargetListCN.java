/*
 * Console node for a single target list. On initialisation it adds a general attribute tab, a
 * targets tab showing the list's members and a security rights panel, then a child node listing
 * the objects assigned to this list. The node handles no actions of its own.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.datatable.DataColumn;
import com.velrania.console.datatable.DataTableCollection;
import com.velrania.console.datatable.DataTableVMTargetList;
import com.velrania.console.utils.Handler;

import java.awt.event.ActionListener;

public class OneTargetListCN extends ConsoleNode implements ActionListener
{
	private ConsoleNodeServices consoleNodeServices;
	
	public OneTargetListCN(String name, ConsoleNodeServices cnservices)
	{
		super(name, cnservices,false);
		consoleNodeServices = cnservices;
	}

	public String GetOnlineHelpID()
	{
		return "vm/vm_con_individual_targetlist";
	}

	public void FinishInitialisation()
	{
		super.FinishInitialisation();
	
		// Both tables are keyed by this node's object id, so it must be set before
		// FinishInitialisation runs.
		tableParams = new DataTableCollection(GetObjectId(), Handler.OBJECTTYPE_TARGETLIST, GetConsole(), "PersistencyAttributCN", true);
		AddPane(tableParams,"_TABNAME_GENERAL_");

		tableMembers = new DataTableVMTargetList(null, GetConsole(), "PersistencyAttributCN", GetObjectId(),true);
		AddPane(tableMembers,"_TABNAME_TARGETS_");

		AddSecurityRightsPanel(GetObjectId(),  GetObjectType(), GetConsole(),"");
		
	    AssignedObjectsCN assignedObjectsCN = new AssignedObjectsCN(GetConsole(), Handler.OBJECTTYPE_TARGETLIST, GetObjectId(), this.toString(),"");
	    AddChildNode(assignedObjectsCN);
	}

	/**
	 * Every action is passed straight to ConsoleNode.
	 */
	public void actionPerformed(java.awt.event.ActionEvent e)
	{
		super.actionPerformed(e);
	}
	
	public String GetObjectType()
	{
		return Handler.OBJECTTYPE_TARGETLIST;
	}

	public String GetHeaderPrincipalIconId()
	{
		return "v360_headerVM.png";
	}
	
	private ConsolePaneDataTable tableParams;
	private ConsolePaneDataTable tableMembers;
	private DataColumn colName;
	private DataColumn colId;
	private DataColumn colAssignId;
}

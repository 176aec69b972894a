/*
 * A tree node that shows the devices of one vulnerability group, whose id is held in iObjectId.
 * FinishInitialisation builds a paged table. The table's GetData asks the agent proxy for one page
 * of the group's devices, sorted by the current sort column. It fills the visible columns, the
 * hidden id, icon and topology columns, and optionally one DeviceVulnerabilitiesCN child node per
 * device. Reload clears the rows and the child nodes before fetching, so the table rows and the
 * tree children always describe the same page. SetPageOfChild locates the page that holds a given
 * device and switches to it.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.datatable.DataColumn;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.DirectAccessShortcut;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.ObjectInfo;
import com.velrania.console.utils.SelectedObjects;
import com.velrania.console.utils.WidgetLocale;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.tree.TreePath;

/**
 * This class represents the console node for displaying a list of all targets of a vulnerability group
 */
public class AllTargetsCN extends ConsoleNode 
{
	/**
	 * The vulnerability group id, sent as the object id in both device queries and handed to every
	 * child node.
	 */
	private Integer 					iObjectId;
	private ConsolePaneDataTable		tableList;
	//Data structure for the table
	private DataColumn					colName;
	private DataColumn					colIPAddress;
	private DataColumn					colOS;
	private DataColumn					colVulnCount;
	private DataColumn					colID;
	private DataColumn				 	colIcon;
	private DataColumn					colTopology;
	
	/**
	 * Not used by the table itself; it is passed unchanged to each DeviceVulnerabilitiesCN child.
	 */
	private boolean fIsEnvScoreActivated;
	
	//Constructor - sets the Node's human-readable string and pointer to the console
	public AllTargetsCN(ConsoleNodeServices consoleServices ,Integer iObjectId,boolean fIsEnvScoreActivated)
	{
		super(WidgetLocale.Lookup("_NODENAME_ALLTARGETS_"), consoleServices, false);
		this.iObjectId = iObjectId;
		this.fIsEnvScoreActivated = fIsEnvScoreActivated;
	}

	public Vector GetActionLayer(int iLayer)
	{
		return super.GetActionLayer(iLayer);
	}
	
	//Special version for the base table (see base class for further details)
	public void FinishInitialisation()
	{
		tableList = new ConsolePaneDataTable(null, GetConsole(), "Persistency.TargetList", true)
		{
			public void RowDoubleClicked(int nRowNumber) 
			{ 
				// This relies on the child nodes being named after the device names that GetData
				// puts in the name column.
				GetConsole().SelectChildOfCurrent((colName.GetAt(nRowNumber).toString())); 
			}
			public boolean CanDestroySelection(){return false;}
			public boolean CanEditSelection(){return false;}
			public Vector GetActionLayer(int iLayerID){return null;}
			public void Reload()
			{
				// Rows and children are removed first, and GetData is then called with true, so
				// the child nodes are rebuilt for the newly fetched page only.
				RemoveAllRows();
				AllTargetsCN.this.RemoveAllChildNode();
				AddListRow(GetData(new Integer(this.GetCurrentBaseRowIndex()), 
						new Integer(this.GetRowCountPerPage()), true));
				super.Reload();
			}
			
			public Vector GetData(Integer iOffset, Integer iCount, boolean bRetrieveChildEntryList)
			{
				Vector Data = new Vector();
				
				AgentXmlProxy connector = GetConsole().GetAgentProxy();
				
				//Get all possible childs
				Hashtable fields = new Hashtable();
				fields.put(Handler.DB_PARAM_OBJECTID, iObjectId);
				fields.put(Handler.DB_PARAM_REPORTNAME, false);
			    fields.put("SortAttr", GetSortingInternalName());
			    fields.put("SortOrder", GetSortingOrder());
		        // Paging is done by the agent: the offset is the current base row index and the
		        // count is the page size.
		        fields.put("Offset", iOffset);
		        fields.put("Count", iCount);
				
				// If the action fails, an empty vector is returned and the total line count is
				// left unchanged.
				if (connector.PerformAction(Handler.DB_ACTNAME_VULNGROUPGETDEVICES, fields))
				{	
					//Get total list size					
					Vector vParamVector = connector.GetFieldAsVector("Total");
					// The first element of "Total" is the full number of devices, which the paging
					// controls use.
					if (vParamVector != null)
						SetTotalLineCount((Integer)vParamVector.elementAt(0));
					//Retrieve values
					vParamVector = connector.GetFieldAsVector(Handler.DB_PARAM_VALUES);
					
					if (vParamVector != null)
					{			
						for (int iTheLine = 0; iTheLine < vParamVector.size(); iTheLine++)
						{
							Hashtable newLine = (Hashtable)(vParamVector.elementAt(iTheLine));
							String sDeviceName = (String)newLine.get(Handler.DB_PARAM_DEVICENAME);
							Integer iDeviceID = (Integer)newLine.get(Handler.DB_PARAM_OBJECTID);
							
							// Values are added in the same order as the columns are created in
							// FinishInitialisation: name, IP address, OS, vulnerability count,
							// then id, icon and topology.
							Vector vecOneLine = new Vector();
							vecOneLine.add(sDeviceName);
							vecOneLine.add((String)newLine.get(Handler.DB_PARAM_IPADDRESS));
							String osName = (String)newLine.get(Handler.DB_PARAM_OPERATINGSYSTEM);
							// Only the displayed value is localised; the raw osName is what the
							// child node receives.
							vecOneLine.add(WidgetLocale.Lookup(osName));
							vecOneLine.add((Integer)newLine.get(Handler.DB_PARAM_VULNCOUNT));
							//Add the hidden ID, icon and topology fields
							if (bRetrieveChildEntryList)
							{
								// Rows fetched with false carry only the four visible values and
								// create no child nodes.
								vecOneLine.add(iDeviceID);
								String sIconName = (String)newLine.get(Handler.DB_PARAM_OBJECTSMALLICON);
								vecOneLine.add(sIconName);
								String sTopology = (String)newLine.get("TopologyType");
								vecOneLine.add(sTopology);								
								
								//In parallel add to child tree too
								Hashtable hTmpHashTable = new Hashtable();
								hTmpHashTable.put(Handler.DB_ATTRNAME_GENERAL_NAME, sDeviceName);
								hTmpHashTable.put(Handler.DB_ATTRNAME_GENERAL_SMALLICON, sIconName);
								hTmpHashTable.put(Handler.DB_ATTRNAME_GENERAL_LARGEICON, (String)newLine.get(Handler.DB_PARAM_OBJECTLARGEICON));
								// Each child is registered under the device id, together with its
								// name and icon attributes.
								AllTargetsCN.this.AddChildNode(new DeviceVulnerabilitiesCN(iDeviceID, sDeviceName,iObjectId,sTopology,osName, GetConsole(), fIsEnvScoreActivated ), iDeviceID, hTmpHashTable);								
							}
							//Add to data list
							Data.add(vecOneLine);
						}
					}
				}
				
				//Return data
				fields = null;
				return Data;
			}

			// The agent is queried for the 1-based position of the row matching the given
			// attribute. For example, position 51 with 25 rows per page gives index 50 and page 2
			// (0-based). The table reloads only if that page differs from the current one. A
			// position of 0 gives -1 and leaves the page unchanged. A failed action also returns
			// the current page.
			public int SetPageOfChild(String sAttrName, String sAttrValue) 
			{
				AgentXmlProxy connector = GetConsole().GetAgentProxy();
				
				//Prepare variable
				int iChildPageNumber = GetCurrentPageNumber();
				
				//Get child page
				Hashtable fields = new Hashtable();
				fields.put("SortAttr",GetSortingInternalName());
				fields.put("SortOrder", GetSortingOrder());
				fields.put(Handler.DB_PARAM_ATTRNAME, GetSortingInternalName());
				fields.put(Handler.DB_PARAM_ATTRVALUE, sAttrName);
				fields.put(Handler.DB_PARAM_QUERYOPERATOR, sAttrValue);
				fields.put(Handler.DB_PARAM_OBJECTID, iObjectId);
				fields.put(Handler.DB_PARAM_REPORTNAME, false);
				if (connector.PerformAction(Handler.DB_ACTNAME_VULNGROUPGETDEVICES, fields))
				{	
					Vector vParamVector = connector.GetFieldAsVector(Handler.DB_PARAM_CURRENTNUMBER);
					if (vParamVector != null)
					{
						// convert the 1-based position to a 0-based row index
						int inum =((Integer)vParamVector.elementAt(0)).intValue() - 1;
						if (inum!=-1)
						{ 
						iChildPageNumber = inum/GetRowCountPerPage();
						if (iChildPageNumber != GetCurrentPageNumber())
						{
							SetPageNumber(iChildPageNumber);
							Reload();
						}
					}
					}
				}	
				
				
				
				//Return our results
				fields = null;
				return iChildPageNumber;
			}
			
			public ImageIcon GetRowIcon(int iRowIndex)
			{
				// The icon name comes from the hidden icon column filled by GetData.
				return IconTable.LoadImageIcon((String)(colIcon.GetAt(iRowIndex)));
			}
			
			public String GetRowObjectType(int iRowIndex)
			{
				return Handler.OBJECTTYPE_DEVICE;
			}

			public Integer GetRowObjectId(int iRowIndex)
			{
				return (Integer)colID.GetAt(iRowIndex);
			}
			
			// The same key is returned whatever string is passed in.
			public String GetPatchedConfirmationString(String sUnpatchedString) 
			{ return "_CLEAN_SCANNED_DEVICE_"; }
			
			public SelectedObjects GetSelectedObjects()
			{
				//Get selection
				Vector vTargetRows = this.GetSelectedRows();
				// With no selection, a SelectedObjects built from id 0 and an empty string is
				// returned instead of an empty list.
				if (vTargetRows.size() > 0)
				{
					ArrayList alObjectList = new ArrayList();
					for(int iIter = 0; iIter < vTargetRows.size(); iIter++)
					{
						Integer iDevID = this.GetRowObjectId(((Integer)(vTargetRows.elementAt(iIter))).intValue());
						alObjectList.add(new ObjectInfo(iDevID, Handler.OBJECTTYPE_DEVICE));
					}
					return new SelectedObjects(alObjectList);
				}
				else
				{
					//Nothing selected: return empty data
					return new SelectedObjects(Integer.valueOf(0), "");
				}
			}
			
			public Hashtable GetViewContext()
			{
				// The context lists the device object type and asks the shortcut to go to a view.
				Hashtable result = new Hashtable();
				Hashtable tmpType = new Hashtable();
				tmpType.put(Handler.OBJECTTYPE_DEVICE, "");
				result.put(Handler.OBJECTTYPE, tmpType);
				result.put("wheretogo", DirectAccessShortcut.DAWHERETOGO.GOTO_VIEW);
				return result;
			}
			
		};// end ConsolePaneDataTable()
		//Define which columns to display
		colName = tableList.AddColumn(WidgetLocale.Lookup("_COLNAME_NAME_"), Handler.DB_PARAM_DEVICENAME);
		colIPAddress = tableList.AddColumn(WidgetLocale.Lookup("_COLNAME_IPADDRESS_"), Handler.DB_PARAM_IPADDRESS);
		colOS = tableList.AddColumn(WidgetLocale.Lookup("_COLNAME_OS_"), Handler.DB_PARAM_OPERATINGSYSTEM);
		colVulnCount = tableList.AddColumn(WidgetLocale.Lookup("_COLNAME_VULNCOUNT_"), Handler.DB_PARAM_VULNID);
	
		
		// The hidden columns have empty titles and are appended after the visible ones, matching
		// the trailing id, icon and topology values of each row.
		colID = tableList.AddHiddenColumn("");
		colIcon = tableList.AddHiddenColumn("");
		colTopology = tableList.AddHiddenColumn("");
		// The pane is added before paging is set up, and the base initialisation runs last.
		AddPane(tableList, "_TABNAME_LIST_");
		tableList.SetupPaging();	
		
		//Let the base class finish initialisation
		super.FinishInitialisation();
	}
	
	//Redisplays the current table
	public void ReloadBaseTable()
	{
		// Reload removes and re-adds the child nodes, so the node's expansion state is captured
		// first and re-applied afterwards.
		TreePath curpath=new TreePath (this.GetJTreeNode().getPath());
		boolean curexpanded=this.GetJTree().isExpanded(curpath);
		tableList.Reload();
		if (curexpanded)
			this.GetJTree().expandPath(curpath);
	}
	
	//Process events
	public void actionPerformed(ActionEvent event)
	{
		super.actionPerformed(event);
	}
	
	
	public String GetOnlineHelpID()
	{
		return "vm/vm_con_vulngrp_alltargets";
	}

	public String GetNodeIconId()
	{
	return "vulnerabilitymanagement/targetlist.gif";	
	}
	public String GetHeaderIconId()
	{
	return "vulnerabilitymanagement/targetlist_l.gif";	
	}
	public String GetHeaderPrincipalIconId()
    {
    return "v360_headerVM.png";
    }
	public String GetObjectType()
	{
		return Handler.OBJECTTYPE_DEVICE;
	}
	private boolean fManage = false;
	private Vector vecDevices = null;
	private String strSortingInternalNameBak = "";
}

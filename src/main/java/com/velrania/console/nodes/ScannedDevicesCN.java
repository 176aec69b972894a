/*
 * Builds a console tree node that shows two paged, sortable tables of devices, both filled from
 * the agent through the same device database action. The first table asks for rows with Vitality 1
 * and the second with Vitality 0. FinishInitialisation creates both tables as anonymous
 * subclasses, adds their columns and panes, and must run before ReloadBaseTable, which uses
 * tableList. While loading a page, the first table also adds one child tree node per row and, once
 * per selection, passes the first error entry to the license check. The fNodeSelected flag is
 * shared between that loader and NodeDeselected.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.datatable.DataColumn;
import com.velrania.console.datatable.DataTableSorting;
import com.velrania.console.popup.DBObjectPropertiesPopup;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckLicensesRights;
import com.velrania.console.utils.DirectAccessShortcut;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.ObjectInfo;
import com.velrania.console.utils.ObjectTools;
import com.velrania.console.utils.SelectedObjects;
import com.velrania.console.utils.WidgetLocale;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.tree.TreePath;

public class ScannedDevicesCN extends ConsoleNode
{

    public ScannedDevicesCN(ConsoleNodeServices parentservice){
        super(WidgetLocale.Lookup("_NODENAME_SCANNEDDEVICES_"), parentservice, false);
    }

    public Vector GetActionLayer( int position){
    	
        return super.GetActionLayer( position);
     }

    /**
     * Clearing the flag lets the next loading of the first table with addchildren true run the
     * license count check again.
     */
    public void NodeDeselected(){
    	
    	fNodeSelected = false;
    	super.NodeDeselected();
    }

	/**
	 * Columns are added in the same order as the values appended to each row vector in GetData:
	 * six visible columns, then hidden id, icon and raw topology type. With any other order, colID
	 * and colIcon would read the wrong entries.
	 */
	public void FinishInitialisation(){
		
		
        tableList = new DataTableSorting(null, GetConsole(), "Persistency.TargetList", true) {
          
        	// Finds the child node by the name shown in the row's name column. This works because
        	// Reload creates one child node per row under that same name.
        	public void RowDoubleClicked(int index)
	    	  {
	    		 
	    		 GetConsole().SelectChildOfCurrent(colName.GetAt(index).toString());  
	    	  }
            
            
        	public boolean CanDestroySelection(){
            	
                return false;
            }

            public boolean CanCutSelection(){
            	
                return false;
            }

            public boolean CanCopySelection(){
            	
                return false;
            }

            public Vector GetActionLayer( int position){
            	
                return null;
            }
            
            // The expansion state is read before all rows and child nodes are removed, so the tree
            // path can be re-expanded once GetData has rebuilt the children. Only the current page
            // is fetched: for example, a base row index of 50 with 25 rows per page requests
            // offset 50 and count 25.
            public void Reload(){
                
                TreePath p = new TreePath(GetJTreeNode().getPath());
                boolean isExpanded = GetJTree() .isExpanded(p);
                RemoveAllRows();
                RemoveAllChildNode();            	
            	AddListRow( GetData( new Integer( GetCurrentBaseRowIndex()), new Integer( GetRowCountPerPage()), true));
                if ( isExpanded)
                    GetJTree().expandPath( p);
                super.Reload(); // update pane
            }

            
            
            
            // Returns one Vector per device. Topology type and OS are localized for display, and
            // the hidden column gets the raw topology type. If the action fails or returns no
            // values, the result is empty, but the error field is still read afterwards.
            public Vector GetData(Integer startidx, Integer count, boolean addchildren)
            {
                Vector result = new Vector();
                AgentXmlProxy dbproxy = GetConsole().GetAgentProxy();
                Hashtable args = new Hashtable();
                args.put("Vitality", 1);
                args.put("SortAttr", GetSortingInternalName());
                args.put("SortOrder", GetSortingOrder());
                args.put("Offset", startidx);
                args.put("Count", count);
                // The server sorts and pages the rows from the table's current sort attribute and
                // order, so the client never holds more than one page.
                if(dbproxy.PerformAction(Handler.DB_ACTNAME_GETDEVICEWITHVMINV, args))
                {
                    Vector vector4 = dbproxy.GetFieldAsVector("Total");
                    if(vector4 != null)
                    {
                        // The total line count comes from the first element of the Total field and
                        // drives paging beyond the rows returned here.
                        Integer totalcount = (Integer)vector4.elementAt(0);
                        SetTotalLineCount(totalcount);
                    }
                    Vector vector5 = dbproxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
                    if(vector5 != null)
                    {
                        for(int i = 0; i < vector5.size(); i++)
                        {
                            Hashtable hashtable = (Hashtable)vector5.elementAt(i);
                            String TargetName = (String)hashtable.get(Handler.DB_PARAM_OBJECTNAME);
                            Integer targetId = (Integer)hashtable.get(Handler.DB_PARAM_OBJECTID);
                            String TopologyType = (String)hashtable.get("TopologyType");
                            String OS = (String)hashtable.get(Handler.DB_PARAM_OPERATINGSYSTEM);
                            Integer vulcount = (Integer)hashtable.get(Handler.DB_PARAM_VULNCOUNT);
                            Integer hiddenCount = (Integer)hashtable.get(Handler.DB_PARAM_HIDDEN);
                            Vector vector6 = new Vector();
                            vector6.add(TargetName);
                            vector6.add((String)hashtable.get(Handler.DB_PARAM_IPADDRESS));
                            vector6.add(WidgetLocale.Lookup(TopologyType));
                            vector6.add(WidgetLocale.Lookup(OS));
                            vector6.add(vulcount);
                            vector6.add(hiddenCount);
                            // The hidden id, icon and topology entries are only appended when
                            // children are built. GetRowObjectId and GetRowIcon read those hidden
                            // entries by row index.
                            if(addchildren)
                            {
                                vector6.add(targetId);
                                String smallicon = (String)hashtable.get(Handler.DB_PARAM_OBJECTSMALLICON);
                                vector6.add(smallicon);
                                vector6.add(TopologyType);
                                Hashtable hashtable2 = new Hashtable();
                                hashtable2.put(Handler.DB_ATTRNAME_GENERAL_NAME, TargetName);
                                hashtable2.put(Handler.DB_ATTRNAME_GENERAL_SMALLICON, smallicon);
                                String largeicon = (String)hashtable.get(Handler.DB_PARAM_OBJECTLARGEICON);
                                hashtable2.put(Handler.DB_ATTRNAME_GENERAL_LARGEICON, largeicon);
                                // Each row gets a child node keyed by its object id, with the name
                                // and both icons passed as its general attributes.
                                OneScannedDeviceCN tmpnode = new OneScannedDeviceCN(TargetName, GetConsole(), new Integer(0));
                                AddChildNode(tmpnode, targetId, hashtable2);
                            }
                            result.add(vector6);
                        }
                    }
                }
                // The license check runs only when addchildren is true, errors were returned, and
                // it has not yet run since the node was last deselected. Only the first error
                // entry is passed on.
                Vector vector2 = dbproxy.GetFieldAsVector(Handler.DB_PARAM_ERRORS);
                if(!fNodeSelected && vector2 != null && addchildren)
                {
                    fNodeSelected = true;
                    CheckLicensesRights.CheckLicenseCount((Hashtable)vector2.elementAt(0));
                }
                return result;
            }

            
            // The icon id comes from the hidden icon column, so rows loaded without children have
            // no icon entry to read.
            public ImageIcon GetRowIcon(int index)
            {
                String IconId = (String) colIcon.GetAt(index);
                return IconTable.LoadImageIcon(IconId);
            }

            
            
            public boolean CanEditSelection(){return true;}
            public String GetRowObjectType(int index)
            {
            	return Handler.OBJECTTYPE_DEVICE;
            }
            public Integer GetRowObjectId(int index)
            {
                return (Integer) colID.GetAt(index);
            }
            // Only the first selected row is used. The properties popup opens only if the write
            // admin access check passes for that device id.
            public void PropertiesInvoked()
            {
            	Vector selectedRows = this.GetSelectedRows();
            	if (selectedRows.size() == 0)
            	{
            		return;
            	}
            	Integer index = (Integer)selectedRows.elementAt(0);
                Integer ObjectId = GetRowObjectId(index);
                if (ObjectTools.CheckAdminAccess( ObjectId, Handler.OBJECTTYPE_DEVICE, GetConsole(), Handler.CAPOPERATION_WRITE))
                	DBObjectPropertiesPopup.InstantiatePopup(Handler.OBJECTTYPE_DEVICE, ObjectId, GetConsole(),true);
            }
            // The title is ignored; the same confirmation key is returned for every call.
            public String GetPatchedConfirmationString(String title)
            {
            	return "_CLEAN_SCANNED_DEVICE_";
            }
            
            // An empty selection yields a SelectedObjects built from id 0 and an empty title.
            // Otherwise each selected row adds one device-typed ObjectInfo with that row's hidden
            // id.
            public SelectedObjects GetSelectedObjects()
            {
            	String title = "";
            	Vector selectedRows = this.GetSelectedRows();
            	if (selectedRows.size() <= 0)
            	{
            		return new SelectedObjects(new Integer(0), title);
            	}
            	ArrayList objectInfoList = new ArrayList();
            	for (int i = 0; i < selectedRows.size(); i++)
            	{
            		Integer index = (Integer)selectedRows.elementAt(i);
                    Integer ObjectId = GetRowObjectId(index);

                    ObjectInfo objectInfo = new ObjectInfo(ObjectId, Handler.OBJECTTYPE_DEVICE);
                    
                    objectInfoList.add(objectInfo);
            	}
            	
            	return new SelectedObjects(objectInfoList);
            }
            
            // The context maps the object type key to a table holding the device type with an
            // empty value, and names the view as the place to go.
            public Hashtable GetViewContext()
            {
            	Hashtable context = new Hashtable();
            	Hashtable v = new Hashtable();
            	v.put(Handler.OBJECTTYPE_DEVICE, "");
            	context.put(Handler.OBJECTTYPE, v);
            	context.put("wheretogo", DirectAccessShortcut.DAWHERETOGO.GOTO_VIEW);
            	return context;
            }
            @Override
			public String GetOnlineHelpID()
			{
				return "vm/vm_con_commonviews_targets_online";
			}
        };
		
		colName = tableList.AddColumn( WidgetLocale.Lookup("_COLNAME_NAME_"), Handler.DB_PARAM_DEVICENAME);
		tableList.AddColumn( WidgetLocale.Lookup("_COLNAME_IPADDRESS_"), Handler.DB_PARAM_IPADDRESS);
		tableList.AddColumn( WidgetLocale.Lookup("_DB_ATTR_DEVICE_TOPOLOGYTYPE_"), "TopologyType");
		tableList.AddColumn( WidgetLocale.Lookup("_COLNAME_OS_"), Handler.DB_PARAM_OPERATINGSYSTEM);
		tableList.AddColumn( WidgetLocale.Lookup("VulnerabilityCount"), Handler.DB_PARAM_VULNCOUNT);
		tableList.AddColumn( WidgetLocale.Lookup("HiddenCount"), Handler.DB_PARAM_HIDDEN);
		colID = tableList.AddHiddenColumn("");
		colIcon = tableList.AddHiddenColumn("");
		tableList.AddHiddenColumn("");
		// Paging is set up after all columns exist and before the pane is added.
		tableList.SetupPaging();
		AddPane( tableList, "_TABNAME_ONLINETARGETS_");



		// The second table does not allow editing or pasting and offers no action layer. Its rows
		// hold only a device name.
		tableOffLineTargets = new ConsolePaneDataTable( null, GetConsole(), "Persistency.TargetList", true) {


            	public boolean CanEditSelection()
            	{return false;}
            public boolean CanPaste()
            {return false;}


            public Vector GetActionLayer( int position)
            {return null;}
            // Unlike the first table, this reload builds no child nodes, so it does not save or
            // restore the tree expansion.
            public void Reload()
            {

                RemoveAllRows();
                AddListRow( GetData(
                	new Integer( GetCurrentBaseRowIndex()),
                	new Integer( GetRowCountPerPage()),
                	true));
                super.Reload(); // update pane
            }

            // Requests Vitality 0 with object id 0. Each row holds only the name, which matches
            // the single column added below. The addchildren argument has no effect here.
            public Vector GetData(Integer startidx, Integer count, boolean addchildren)
            {
                Vector result = new Vector();
                AgentXmlProxy dbproxy = GetConsole().GetAgentProxy();
                Hashtable args = new Hashtable();
                args.put(Handler.DB_PARAM_OBJECTID, new Integer(0)); 
                args.put("Vitality", 0);
                args.put("SortAttr", GetSortingInternalName());
                args.put("SortOrder", GetSortingOrder());
                args.put("Offset", startidx);
                args.put("Count", count);
                if(dbproxy.PerformAction(Handler.DB_ACTNAME_GETDEVICEWITHVMINV, args))
                {
                    Vector vector3 = dbproxy.GetFieldAsVector("Total");
                    if(vector3 != null)
                    {
                        Integer totalcount = (Integer)vector3.elementAt(0);
                        SetTotalLineCount(totalcount);
                    }
                    Vector vector4 = dbproxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
                    if(vector4 != null)
                    {
                        for(int i = 0; i < vector4.size(); i++)
                        {
                            Hashtable hashtable = (Hashtable)vector4.elementAt(i);
                            String TargetName = (String)hashtable.get(Handler.DB_PARAM_OBJECTNAME);
                            Vector vector5 = new Vector();
                            vector5.add(TargetName);
                            result.add(vector5);
                        }
                    }
                }
                return result;
            }
            @Override
			public String GetOnlineHelpID()
			{
				return "vm/vm_con_commonviews_targets_offline";
			}
            // Every row shows the same icon, whatever its index.
            public ImageIcon GetRowIcon(int index)
            {
                String IconId = "device/scanned_red.png";
                return IconTable.LoadImageIcon(IconId);
            }};
		tableOffLineTargets.AddColumn( WidgetLocale.Lookup("_COLNAME_NAME_"), Handler.DB_PARAM_DEVICENAME);
		


		AddPane(tableOffLineTargets,"_TABNAME_OFFLINETARGETS_");
		
		tableOffLineTargets.SetupPaging();
		super.FinishInitialisation();
	}

	/**
	 * Keeps the node's expansion across a reload of the first table. That reload rebuilds the
	 * child nodes, and those are what the expansion applies to.
	 */
	public void ReloadBaseTable(){
        TreePath p = new TreePath(GetJTreeNode().getPath());
        boolean isExpanded = GetJTree().isExpanded(p);
        tableList.Reload();
        if ( isExpanded)
        {
            GetJTree() .expandPath( p);
        }
    }

    public void actionPerformed(ActionEvent actionEvent)
    {
        super.actionPerformed(actionEvent);
    }
    

	public String  GetOnlineHelpID()
	{
		return "vm/vm_con_individual_scanneddevs";
		
	}
	
	
	public String GetNodeIconId (){

        return "device/scanned_device.png";
    }
	
	
    public String GetHeaderIconId (){

        return "device/scanned_device_l.png";
    }
    

    
    ////////////////////////////
    //members
    //////////////////

    private ConsolePaneDataTable tableList;

    /**
     * Used by RowDoubleClicked to turn a row index into the child node name.
     */
    private DataColumn colName;
    /**
     * Hidden column holding each row's object id, read by GetRowObjectId for properties and
     * selection.
     */
    private DataColumn colID;
    /**
     * Hidden column holding each row's small icon id, read by GetRowIcon.
     */
    private DataColumn colIcon;

   private ConsolePaneDataTable tableOffLineTargets;
   
   /**
    * True once the license check has run for the current selection of this node. Only
    * NodeDeselected clears it.
    */
   private boolean fNodeSelected = false;
   
	/**
	 * Reports the device object type, the same type given to each table row and selected object.
	 */
	@Override
	public String GetObjectType() {
		 return Handler.OBJECTTYPE_DEVICE; 
	}

    
}

/*
 * Lists the hardware and software inventory filters assigned to one device or device group, and
 * lets the user assign, unassign, activate and reassign them from a console tree node.
 * FinishInitialisation builds a sortable table as an anonymous subclass. Its Reload fills the rows
 * from the agent with a related-objects query, and the subclass also supplies the toolbar actions,
 * row identity, icons and properties popup. actionPerformed handles those actions. Assigning opens
 * a selection popup that creates relations; unassign, activate and reassign write a new status
 * onto assignment objects. Every action then reloads the table. The object type given at
 * construction picks the relation name, the column layout and which assignment object type is
 * written.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.DataColumn;
import com.velrania.console.datatable.DataTableSorting;
import com.velrania.console.popup.SchedulePopup;
import com.velrania.console.popup.SelectBasePopup;
import com.velrania.console.popup.SelectRelatedObjectPopup;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.DateTools;
import com.velrania.console.utils.DynamicActions;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.ObjectTools;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.ScheduleTools;
import com.velrania.console.utils.WidgetLocale;

import java.awt.event.ActionEvent;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JPanel;

/**
 * The node itself stands for no database object, as GetObjectId returns 0 and GetObjectType
 * returns null. Everything it changes is reached through the parent id or the ids kept in hidden
 * table columns.
 */
public class AssignedInventoryFiltersCN extends ConsoleNode
{	
	private String strParent;
	/**
	 * Id of the device or device group whose assignments are shown; it is the object id of every
	 * query and of every relation created here.
	 */
	private Integer iParentId;
	/**
	 * Every branch compares this against OBJECTTYPE_DEVICE only, so any other value is treated as
	 * a device group.
	 */
	private String strObjectType;
	
	private JPanel panelFilterType;
	private JComboBox comboMode;
	private Integer 							iFilterViewMode;
	
	/**
	 * Created in FinishInitialisation, together with every column field below, so that method has
	 * to run before actionPerformed, ChangeStatus or any table callback uses them.
	 */
	private DataTableSorting		tableFilters;
	/**
	 * Each handle's GetAt(row) reads the value at its own position in the row vector built by
	 * Reload. The order of the AddColumn calls in FinishInitialisation and the order of the adds
	 * in Reload must therefore stay in step.
	 */
	private DataColumn colName;
	private DataColumn colCreateTime;
	/**
	 * Holds the group name a filter comes from on device rows. It holds an empty string for
	 * directly assigned filters and for every group-node row, and the empty string is how
	 * ChangeStatus and unassign tell inherited rows apart.
	 */
	private DataColumn colInheritedFromGroup;
	private DataColumn colType;
    private DataColumn colStatus;
    /**
     * The filter object's id, taken from the row's DB_PARAM_OBJECTID.
     */
    private DataColumn colFilterId;
    /**
     * The assignment id; this is the object whose status the unassign, activate and reassign
     * actions change.
     */
    private DataColumn colAssignId;
    private DataColumn colIcon;
    private ConsoleNodeServices consoleNodeServices;
                   
    /**
     * Action commands carried by the ActionItems below; actionPerformed dispatches on them by
     * string equality.
     */
    public static final String EVENT_ASSIGN_HWFILTER 			= "event_assign_hwfilter";
    public static final String EVENT_ASSIGN_SWFILTER 			= "event_assign_swfilter";
    public static final String EVENT_UNASSIGN_FILTER 			= "event_unassign_filter";
    public static final String EVENT_ACTIVATE_FILTER 			= "event_activate_filter";
    public static final String EVENT_COMBO_CHANGED 				= "event_combo_changed";
    public static final String EVENT_REASSIGN_FILTER 			= "event_reassign_filter";

	// ------------------------------------------------------------------
	
	public AssignedInventoryFiltersCN(ConsoleNodeServices consoleNodeServices, String strParent, 
		                              Integer iParentId, String strObjectType)
	{
		super(WidgetLocale.Lookup("_NODENAME_INVENTORYFILTERS_"), consoleNodeServices, false);
		this.consoleNodeServices = consoleNodeServices;
		this.strParent = strParent;
		this.iParentId = iParentId;
		this.strObjectType = strObjectType;
	}

	// ------------------------------------------------------------------
	
	protected boolean CanDestroyNode()
	{
		// Returning false keeps the node from being deleted from the tree.
		return false;
	}
	 
	public String GetOnlineHelpID()
	{
		return "assobjs/con_invfilter";
	}
    
    // ------------------------------------------------------------------

	public void FinishInitialisation()
	{
		// The anonymous subclass supplies data loading, row identity, icons and the properties
		// behaviour; the columns are added after construction, below.
		tableFilters = new DataTableSorting(null, GetConsole(), "PersistencyGroupAssigned", true) {
			
			// Raw, untranslated status strings gathered by Reload for device nodes, in row order;
			// a new vector is made on every successful query.
			private Vector vecStatus;
			
			public Vector GetActionLayer(int iLayerNumber)
			{
				Vector vecActions = new Vector();

				// Only the table's misc zone gets actions; any other layer number gets an empty
				// vector.
				if (iLayerNumber==DynamicActions.ZONE_TABLE_MISC)
				{
					// Depending on object type, fill action list...
					if (strObjectType.equals(Handler.OBJECTTYPE_DEVICE) || strObjectType.equals(Handler.OBJECTTYPE_DEVICE_GROUP))
					{
					    // The device and group branches differ only in their label and tooltip
					    // keys. Both offer unassign, hardware assign and software assign, and
					    // activate and reassign are then added for both.
					    if (strObjectType.equals(Handler.OBJECTTYPE_DEVICE))
	                    {
    						vecActions.add(new ActionItem(
    								"_ACTION_UNASSIGNFILTER_DEVICE_", "_TOOLTIP_UNASSIGNFILTER_DEVICE_",
    								"inventory/filters/filter_minus.gif", EVENT_UNASSIGN_FILTER,
    								AssignedInventoryFiltersCN.this, 2));
    						vecActions.add(new ActionItem(
    								"_ACTION_ASSIGNHWINVFILTER_DEVICE_", "_TOOLTIP_ASSIGNHWINVFILTER_DEVICE_",
    								"inventory/filters/hwfilter_plus.gif", EVENT_ASSIGN_HWFILTER,
    								AssignedInventoryFiltersCN.this, 1));
    						vecActions.add(new ActionItem(
    								"_ACTION_ASSIGNSWINVFILTER_DEVICE_", "_TOOLTIP_ASSIGNSWINVFILTER_DEVICE_",
    								"inventory/filters/swfilter_plus.gif", EVENT_ASSIGN_SWFILTER,
    								AssignedInventoryFiltersCN.this, 1));
	                    }
	                    else
                        {
                            vecActions.add(new ActionItem(
                                    "_ACTION_UNASSIGNFILTER_DEVICEGROUP_", "_TOOLTIP_UNASSIGNFILTER_DEVICEGROUP_",
                                    "inventory/filters/filter_minus.gif", EVENT_UNASSIGN_FILTER,
                                    AssignedInventoryFiltersCN.this, 2));
                            vecActions.add(new ActionItem(
                                    "_ACTION_ASSIGNHWINVFILTER_DEVICEGROUP_", "_TOOLTIP_ASSIGNHWINVFILTER_DEVICEGROUP_",
                                    "inventory/filters/hwfilter_plus.gif", EVENT_ASSIGN_HWFILTER,
                                    AssignedInventoryFiltersCN.this, 1));
                            vecActions.add(new ActionItem(
                                    "_ACTION_ASSIGNSWINVFILTER_DEVICEGROUP_", "_TOOLTIP_ASSIGNSWINVFILTER_DEVICEGROUP_",
                                    "inventory/filters/swfilter_plus.gif", EVENT_ASSIGN_SWFILTER,
                                    AssignedInventoryFiltersCN.this, 1));
                        }
	                    vecActions.add(new ActionItem(
	                            "_ACTION_ACTIVATE_FILTER_", "_TOOLTIP_ACTIVATE_FILTER_",
	                            "menus/activate.png", EVENT_ACTIVATE_FILTER,
	                            AssignedInventoryFiltersCN.this, 2));
	                    vecActions.add(new ActionItem(
                                "_ACTION_REASSIGN_FILTER_", "_TOOLTIP_REASSIGN_FILTER_",
                                "menus/evaluate.png", EVENT_REASSIGN_FILTER,
                                AssignedInventoryFiltersCN.this, 2));
					}
				}

				return vecActions;
			}
			
			// ------------------------------------------------------------------

			// Reload data table...
			public void Reload()
			{
				AgentXmlProxy xmlProxy = GetConsole().GetAgentProxy();
		    	Hashtable hashAttr = null;
		    	 
				// Clear list...
		    	RemoveAllRows();
				RemoveAllChildNode();
				hashAttr = new Hashtable();
				hashAttr.put(Handler.DB_PARAM_OBJECTTYPE, strObjectType);
				hashAttr.put(Handler.DB_PARAM_OBJECTID, iParentId);
		    	// Device nodes query the filter-device relation; any other node type queries the
		    	// filter-device-group relation.
		    	if (strObjectType.equals(Handler.OBJECTTYPE_DEVICE))
				    hashAttr.put(Handler.DB_PARAM_RELNAME, Handler.DB_RELATION_FILTERDEVICE);
		    	else
		    	    hashAttr.put(Handler.DB_PARAM_RELNAME, Handler.DB_RELATION_FILTERDEVICEGROUP);
				// Rows are built only when the action succeeds; on failure the table stays empty
				// and super.Reload still runs.
				if (xmlProxy.PerformAction(Handler.DB_ACTNAME_OBJECT_GETRELATEOBJECTS, hashAttr))
				{
				    vecStatus = new Vector();
					Vector vecDbRows = xmlProxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
					if (vecDbRows!=null)
					{
						Vector vecEntry;
						Hashtable hashFilter = null;
						String strObjName;
						String strObjStatus;
                        String strCreateTime;
                        Integer iAssignActivation;
                        
						Vector vecList = new Vector();
						for (int i = 0; i<vecDbRows.size(); i++)
						{
							vecEntry = new Vector();

							hashFilter = (Hashtable)vecDbRows.elementAt(i);
							strObjName 		    = (String)hashFilter.get(Handler.DB_PARAM_OBJECTNAME);
                            strCreateTime 		= (String)hashFilter.get(Handler.DB_ATTRNAME_GENERAL_CREATETIME);
                            iAssignActivation   = (Integer)hashFilter.get(Handler.DB_PARAM_ASSIGNMENTENABLETIME);
							// The name comes first. For device rows the following order is status,
							// type, activation, inherited group, creation time, which matches the
							// visible columns added for devices.
							vecEntry.add(strObjName);
							if (strObjectType.equals(Handler.OBJECTTYPE_DEVICE)) 
							{
	                            strObjStatus        = (String)hashFilter.get(Handler.DB_PARAM_STATUS);
	                            String strInheritedObject = (String)hashFilter.get(Handler.DB_PARAM_GROUPNAME);
	                            // The cell shows the localized status while vecStatus keeps the
	                            // raw key, so later status checks in this class compare against
	                            // WidgetLocale.Lookup results.
	                            vecEntry.add(WidgetLocale.Lookup(strObjStatus));
	                            vecStatus.add(strObjStatus);
	                            vecEntry.add(WidgetLocale.Lookup((String)hashFilter.get(Handler.DB_PARAM_TYPE)));
	                            // A nonzero activation value is translated with mode 3 and zero
	                            // with mode 1. Device rows use TranslateAssignActivation; group
	                            // rows below use TranslateActivation.
	                            if (iAssignActivation.intValue() != 0)
	    					        vecEntry.add(ScheduleTools.TranslateAssignActivation(new Integer(3), iAssignActivation, consoleNodeServices));
	    					    else
	    					        vecEntry.add(ScheduleTools.TranslateAssignActivation(new Integer(1), iAssignActivation, consoleNodeServices));
	                            vecEntry.add(strInheritedObject);
	                            vecEntry.add(DateTools.FormatAs(strCreateTime, GetConsole()));
	                        }
	                        else
	                        {
	                            // Group rows put type, activation and creation time in the visible
	                            // columns, then status and an empty inherited value into the two
	                            // hidden columns added for groups.
	                            vecEntry.add(WidgetLocale.Lookup((String)hashFilter.get(Handler.DB_PARAM_TYPE)));
	                            if (iAssignActivation.intValue() != 0)
	                                vecEntry.add(ScheduleTools.TranslateActivation(new Integer(3), iAssignActivation, consoleNodeServices));
	                            else
	                                vecEntry.add(ScheduleTools.TranslateActivation(new Integer(1), iAssignActivation, consoleNodeServices));
	                            vecEntry.add(DateTools.FormatAs(strCreateTime, GetConsole()));
	                            vecEntry.add(WidgetLocale.Lookup((String)hashFilter.get(Handler.DB_PARAM_STATUS)));
	                            // The empty string marks the row as not inherited, so group rows
	                            // always take the direct path in ChangeStatus and never count as
	                            // inherited on unassign.
	                            vecEntry.add(""); //inheritedFromGroup
	                        }
	                        // The last three entries feed the hidden filter-id, assignment-id and
	                        // icon-path columns, in the order FinishInitialisation adds them.
	                        vecEntry.add((Integer)hashFilter.get(Handler.DB_PARAM_OBJECTID));
                            vecEntry.add((Integer)hashFilter.get(Handler.DB_PARAM_ASSIGNID));
	                        vecEntry.add((String)hashFilter.get(Handler.DB_PARAM_OBJECTSMALLICON));
							
	                        vecList.add(vecEntry);
						}
						// All rows are added in one call after the loop.
						tableFilters.AddListRow(vecList);
					}
				}
				super.Reload();
				hashAttr = null;
			}
			
			// ------------------------------------------------------------------
			
			public Integer GetRowObjectId(int iRow)
			{
	            // Returns the assignment id rather than the filter id, so selection-based
	            // operations such as the schedule popup address the assignment object.
	            return (Integer)colAssignId.GetAt(iRow);
			}

            // ------------------------------------------------------------------
            
            public Integer GetRowObjectToGoId(int iRow)
            {
                // The filter id of the row, as opposed to the assignment id given by
                // GetRowObjectId.
                return (Integer)colFilterId.GetAt(iRow);
            }

            // ------------------------------------------------------------------
            
            public String GetRowObjectType(int iRow)
            {
				// The row type depends only on the node's type, so it is the same for every row of
				// one table.
				if (strObjectType.equals(Handler.OBJECTTYPE_DEVICE))
					return Handler.OBJECTTYPE_FILTERDEVICEASSIGN;
				else
					return Handler.OBJECTTYPE_FILTERGROUPASSIGN;
            }
			// ------------------------------------------------------------------
			
			public String GetRowObjectName(int iRow)
			{
			    return (String)colName.GetAt(iRow);
			}
			
			// ------------------------------------------------------------------
			
			public boolean CanDestroySelection() 		{ return false; }
			// Editing is allowed only when the console holds the inventory-filter-assign
			// capability.
			public boolean CanEditSelection()			{ return CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_INVENTORYFILTERASSIGN); }
			public void PropertiesInvoked()
			{
			    // With no selection the properties action does nothing.
			    Vector vecSelRows = GetSelectedRows();
                if (vecSelRows.size() == 0)
                return;
				
				// The object type is taken from the first selected row, which holds for all rows
				// since GetRowObjectType ignores the row.
				int iRow = ((Integer)vecSelRows.elementAt(0)).intValue();
				if (GetRowObjectType(iRow) == null)
					return;
				
				String strObjectType = GetRowObjectType(iRow);
				Vector vecObjectList = new Vector();
                Integer iRowObjectToGoId = (Integer)colFilterId.GetAt(iRow);
                
                // Collects the assignment id of every selected row. The schedule popup then
                // receives them all under one object type; for example, three selected rows on a
                // device give three ids typed as FILTERDEVICEASSIGN.
                for (int i = 0; i < vecSelRows.size(); i++)
				{
					int iRowNumber = ((Integer)vecSelRows.elementAt(i)).intValue();
					vecObjectList.add(GetRowObjectId(iRowNumber));
				}
                
                int activateAdvertise = 0;
                            
				new SchedulePopup(vecObjectList, strObjectType, false, GetConsole()).setVisible(true);
			}

			public boolean CanCutSelection()            { return false; }
            public boolean CanCopySelection()           { return false; }
            public boolean CanPaste() 	                { return false; }

			// ------------------------------------------------------------------
			
			public ImageIcon GetRowIcon(int iRow)
			{
				return IconTable.LoadImageIcon((String)colIcon.GetAt(iRow));
			}
        	
			// ------------------------------------------------------------------
			        	
            public ImageIcon GetRowIcon(int iRow, int iColumn)
            {
                ImageIcon statusImage = new ImageIcon();
                String strColName = GetColumnName(iColumn);
                // Columns are identified by their localized header text, so these keys must match
                // the ones passed to AddColumn in FinishInitialisation.
                if (strColName.equals(WidgetLocale.Lookup("_COLNAME_NAME_")))
                    statusImage = GetRowIcon(iRow);
                else
                if (strColName.equals(WidgetLocale.Lookup("_COLNAME_STATUS_")))
                {
                	// Group nodes keep the status column hidden, so no status icon is produced for
                	// them.
                	if (!strObjectType.equals(Handler.OBJECTTYPE_DEVICE))
                		return null;
                    Object value = GetValueAt(iRow,iColumn);
                    if(value==null)
                        return null;
                    // Cells hold translated text, so each status is compared with its localized
                    // lookup. A cell showing the translation of STATUS_UPDATESENT gets the success
                    // icon, STATUS_NOTRECEIVED gets the failure icon, and any status not listed
                    // falls through to the processing icon.
                    String strStatus = value.toString();
                    if (strStatus.equals(WidgetLocale.Lookup(Handler.STATUS_EXECUTEDOK))
                    ||  strStatus.equals(WidgetLocale.Lookup(Handler.STATUS_UPDATEOK))
                    ||  strStatus.equals(WidgetLocale.Lookup(Handler.STATUS_UPDATESENT))
                    ||  strStatus.equals(WidgetLocale.Lookup(Handler.STATUS_ASSIGNOK)))
                         statusImage = IconTable.LoadImageIcon("or/status_success.gif");
                    else
                    if (strStatus.equals(WidgetLocale.Lookup(Handler.STATUS_EXECUTEFAILED))
                    ||  strStatus.equals(WidgetLocale.Lookup(Handler.STATUS_VERIFICATIONFAILED))
                    ||  strStatus.equals(WidgetLocale.Lookup(Handler.STATUS_DEPENDENCIESCHECKFAILED))
                    ||  strStatus.equals(WidgetLocale.Lookup(Handler.STATUS_NOTRECEIVED))
                    ||  strStatus.equals(WidgetLocale.Lookup("_STATUS_ADVERTISENOTRECEIVED_")))
                        statusImage = IconTable.LoadImageIcon("or/status_failure.gif");
                    else
                    if (strStatus.equals(WidgetLocale.Lookup(Handler.STATUS_ASSIGNPAUSED))
                    ||  strStatus.equals(WidgetLocale.Lookup(Handler.STATUS_UPDATEPAUSED))
                    ||  strStatus.equals(WidgetLocale.Lookup(Handler.STATUS_UNASSIGNPAUSED)))
                        statusImage = IconTable.LoadImageIcon("or/status_initial.gif");
                    else 
                    if (strStatus.equals(WidgetLocale.Lookup(Handler.STATUS_IMPOSSIBLESENDING)))
                    	statusImage = IconTable.LoadImageIcon("or/status_impossiblesending.gif");
                    else
                        statusImage = IconTable.LoadImageIcon("or/status_processing.gif");
                }
                else
                    return null;

                return statusImage;
            }
            
            // ------------------------------------------------------------------
        };
        // Quick auto-refresh reloads the table periodically, so Reload is also called outside the
        // action handlers.
        tableFilters.SetIsAutoRefresh(true);
        tableFilters.SetTypeOfAutoRefresh("QuickAutoRefresh");
		// The name column comes first for both node types, matching the first entry of every row
		// vector.
		colName = tableFilters.AddColumn(WidgetLocale.Lookup("_COLNAME_NAME_"));
		if (strObjectType.equals(Handler.OBJECTTYPE_DEVICE)) 
		{
		    colStatus = tableFilters.AddColumn(WidgetLocale.Lookup("_COLNAME_STATUS_"));
		    colType = tableFilters.AddColumn(WidgetLocale.Lookup("_COLNAME_TYPE_"));
            // The activation column keeps no handle because no code reads it back.
            tableFilters.AddColumn(WidgetLocale.Lookup("_COLNAME_ASSIGNACTIVATION_"));
		    colInheritedFromGroup = tableFilters.AddColumn(WidgetLocale.Lookup("_COLNAME_INHERITEDGROUP_"));
            colCreateTime = tableFilters.AddColumn(WidgetLocale.Lookup("_COLNAME_ASSIGNTIME_"), Handler.DB_ATTRNAME_GENERAL_CREATETIME);
    	}
        else
        {
            colType = tableFilters.AddColumn(WidgetLocale.Lookup("_COLNAME_TYPE_"));
            tableFilters.AddColumn(WidgetLocale.Lookup("_COLNAME_ASSIGNACTIVATION_"));
            colCreateTime = tableFilters.AddColumn(WidgetLocale.Lookup("_COLNAME_ASSIGNTIME_"), Handler.DB_ATTRNAME_GENERAL_CREATETIME);
            // For groups, status and inherited group are hidden rather than left out. The handles
            // then exist for both node types, and the row positions still match Reload.
            colStatus = tableFilters.AddHiddenColumn("");
            colInheritedFromGroup = tableFilters.AddHiddenColumn("");
        }
		// The hidden id and icon columns come last for both node types, matching the last three
		// entries Reload adds.
		colFilterId = tableFilters.AddHiddenColumn("");
		colAssignId = tableFilters.AddHiddenColumn("");
        colIcon = tableFilters.AddHiddenColumn("");
		AddPane(tableFilters, "");
	}
	
	// ------------------------------------------------------------------

	private void ChangeStatus(int iRow, String strStatus, String strObjectType)
	{
	    // Writes a status key onto the assignment behind one table row. The strObjectType
	    // parameter is the filter type (software or hardware); the node's own type is reached
	    // through this.strObjectType. The returned result code decides whether an information
	    // message is shown.
	    AgentXmlProxy xmlProxy = GetConsole().GetAgentProxy();
        Hashtable hashRow = null;
        Integer iFilterId = (Integer)colFilterId.GetAt(iRow);
        int iRet = 0;
        
        // A row is sent to the group path when it names an inheriting group and its localized
        // status is not "not received". Only device rows can meet this, because group rows store
        // an empty inherited value.
        if (!colInheritedFromGroup.GetAt(iRow).toString().equals("") 
                	&& !((String)colStatus.GetAt(iRow)).equals(WidgetLocale.Lookup(Handler.STATUS_NOTRECEIVED)))
        {
            hashRow = new Hashtable();
            // Queries the filter's own group relations, using the filter id and the filter type
            // passed in rather than the node's id and type.
            hashRow.put(Handler.DB_PARAM_OBJECTID, (Integer)colFilterId.GetAt(iRow));
            hashRow.put(Handler.DB_PARAM_OBJECTTYPE, strObjectType);
            hashRow.put(Handler.DB_PARAM_RELNAME, Handler.DB_RELATION_FILTERDEVICEGROUP);
            if (xmlProxy.PerformAction(Handler.DB_ACTNAME_OBJECT_GETRELATEOBJECTS, hashRow))
            {
                Vector vecDbRows = xmlProxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
                if (vecDbRows!=null)
                {
                    Hashtable hashGroupFilter = null;
                    // Because of the break, only the first returned relation's assignment id is
                    // updated, as a FILTERGROUPASSIGN object.
                    for (int i =0;i<vecDbRows.size();i++)
                    {
                        hashGroupFilter = (Hashtable)vecDbRows.elementAt(i);
                        Integer iFilterAssignId = (Integer)hashGroupFilter.get(Handler.DB_PARAM_ASSIGNID);
                        hashRow = new Hashtable();
                        hashRow.put(Handler.DB_PARAM_STATUS, strStatus);
                        ObjectTools.SetAttributes(iFilterAssignId, Handler.OBJECTTYPE_FILTERGROUPASSIGN, hashRow, GetConsole());
                        break;
                    }
                }
            }
	    // On the group path the result code is read from the proxy's latest result instead of from
	    // SetAttributes.
	    iRet = xmlProxy.GetLatestResult();
        }
        else 
        {
            hashRow = new Hashtable();
            hashRow.put(Handler.DB_PARAM_STATUS, strStatus);
            // this.strObjectType is needed here because the parameter of the same name shadows the
            // field and holds the filter type.
            if (this.strObjectType.equals(Handler.OBJECTTYPE_DEVICE))
                iRet = ObjectTools.SetAttributes((Integer)colAssignId.GetAt(iRow), Handler.OBJECTTYPE_FILTERDEVICEASSIGN, hashRow, GetConsole());
            else
                iRet = ObjectTools.SetAttributes((Integer)colAssignId.GetAt(iRow), Handler.OBJECTTYPE_FILTERGROUPASSIGN, hashRow, GetConsole());
        }
        // Only this result code produces a message, an information dialog saying the assignment is
        // waiting; any other code is silent.
        if (iRet == Handler.V64_ERROR_RULEWAITINGTOBESENT)
            OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_INFORMATION_"),
                WidgetLocale.Lookup("_MESSAGEBOX_FILTER_ASSIGNMENTWAITING_"), OptionPane.INFORMATION_MESSAGE);
        hashRow = null;
	}
	
	// ------------------------------------------------------------------

	public void AssignFilter(String strType)
	{
		// Checks the assign right for the filter type against the parent with object id 0, before
		// any dialog is shown; a denial shows error code 12 and stops.
		if (!ObjectTools.CheckAdminAccess(new Integer(0), strType, GetConsole(), iParentId, strObjectType, Handler.CAPOPERATION_ASSIGN))
        {
            OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
            		WidgetLocale.Lookup("_ERRORCODE_12_"), OptionPane.ERROR_MESSAGE);
            return;
        }
		
		// These final copies let the anonymous popup below read this node and the filter type from
		// inside SaveUserInput.
		final AssignedInventoryFiltersCN filters = this;
		final String strTypeStatic = strType;
		String strRelation = "";
        
	    // Read before the dialogs; only the semi-automatic value triggers the extra prompt below.
	    String strAssignActivation = GetConsole().GetPreference("AssignActivation");
		
		if (strObjectType.equals(Handler.OBJECTTYPE_DEVICE)) 
		    strRelation = Handler.DB_RELATION_FILTERDEVICE;
	    else 
		{
			// Assigning to a group asks for confirmation first, and a No answer ends the method
			// without opening the popup.
			int iOKCancel = OptionPane.ShowConfirmDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_CONFIRM_"),
					WidgetLocale.Lookup("_MESSAGEBOX_ASSIGN_INVFILTER_GROUP_"), OptionPane.QUESTION_MESSAGE);
			if (iOKCancel == OptionPane.NO_OPTION) 
				return;
			else
				strRelation = Handler.DB_RELATION_FILTERDEVICEGROUP;
		}
        
        // In semi-automatic mode the answer is stored as SemiAutomaticActivation ("1" for Yes, "0"
        // otherwise). All admin preferences are then sent to the database before the selection
        // popup opens.
        if (strAssignActivation.equals("_DB_ACTIVATION_SEMIAUTOMATIC_"))
        {
            int iReturnedValue = OptionPane.ShowConfirmDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_CONFIRM_"), 
                    WidgetLocale.Lookup("_MESSAGEBOX_AUTOMATIC_ACTIVATION_"), OptionPane.QUESTION_MESSAGE);
            if (iReturnedValue == OptionPane.YES_OPTION)
                GetConsole().SetPreference("SemiAutomaticActivation", "1");
            else
                GetConsole().SetPreference("SemiAutomaticActivation", "0");
            GetConsole().SendAllAdminPrefToDb();
        }

		// The popup lists objects of strType for the parent under the chosen relation name, using
		// the atom selection mode.
		SelectRelatedObjectPopup scriptSelectPopup = 
		    new SelectRelatedObjectPopup(GetConsole(), iParentId, strObjectType, strType, "", "_WINTITLE_ASSIGNFILTER_POPUP_", 
						        "_POPUP_ASSIGNFILTER_NOTE_", strRelation, SelectBasePopup.SELECT_ATOM, true) {
				
				// Receives the chosen items as Hashtables and creates one relation per item whose
				// filter id passes the write-access check.
				public void SaveUserInput(Vector vecSelectedItems)
				{
					Hashtable hashRule = null;
					Integer iObjectId = null;
					int iFailAccess = 0;
					
					for (int i = 0;i<vecSelectedItems.size();i++)
					{ 
						hashRule = (Hashtable)vecSelectedItems.elementAt(i);
						iObjectId = (Integer)hashRule.get(Handler.DB_PARAM_OBJECTID);
						// Each selected filter's write right is checked separately; a denied item
						// creates no relation and increases iFailAccess.
						if (ObjectTools.CheckAdminAccess(iObjectId, strTypeStatic, GetConsole(), iParentId, strObjectType, Handler.CAPOPERATION_WRITE))
                        {
                            // filters.strObjectType is the node's type, so device nodes relate
                            // through filter-device and groups through filter-device-group.
                            if (filters.strObjectType.equals(Handler.OBJECTTYPE_DEVICE))
                                ObjectTools.CreateRelation(iParentId, filters.strObjectType, strTypeStatic, iObjectId, Handler.DB_RELATION_FILTERDEVICE, GetConsole());
                            else
                                ObjectTools.CreateRelation(iParentId, filters.strObjectType, strTypeStatic, iObjectId, Handler.DB_RELATION_FILTERDEVICEGROUP, GetConsole());
                        }
                        else
                            iFailAccess++;
						if (iFailAccess != 0)
		                    OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), 
		                                                 WidgetLocale.Lookup("_MESSAGEBOX_NOASSIGNRIGHT_"), OptionPane.ERROR_MESSAGE);
					}
				}
		};
		scriptSelectPopup.setVisible(true);
	}

	// ------------------------------------------------------------------

	public void actionPerformed(ActionEvent evt)
	{
		Hashtable hashRow;
		Vector    vecSelectedRows;
		boolean   bIsSwFilter = false;
		boolean   bIsHwFilter = false;
		String    strStatus;
		
		// Read for every event but used only by the unassign branch.
		String strAssignActivation = GetConsole().GetPreference("UnassignActivation");
		if (evt.getActionCommand().equals(EVENT_COMBO_CHANGED)) 
		{
			// The combo index is stored before reloading.
			iFilterViewMode = new Integer(comboMode.getSelectedIndex());
			tableFilters.Reload();
		} 
		else
		if (evt.getActionCommand().equals(EVENT_ASSIGN_HWFILTER)) 
		{
			// The reload runs once AssignFilter returns, including when it returned early after a
			// denied right or a No answer.
			AssignFilter(Handler.OBJECTTYPE_HWINVENTORYFILTER);
			tableFilters.Reload();
		}	
		else
		if (evt.getActionCommand().equals(EVENT_ASSIGN_SWFILTER)) 
		{
			AssignFilter(Handler.OBJECTTYPE_SWINVENTORYFILTER);
			tableFilters.Reload();
		} 
		else
		if (evt.getActionCommand().equals(EVENT_UNASSIGN_FILTER)) 
		{
	        int iFailAccess = 0;
	        int iMessageBoxReturn = 1;
			int selection = 1;
		    Integer iBaseRow = null;
	        
			vecSelectedRows = tableFilters.GetSelectedRows();
            // Classifies the selected rows by comparing the type cell with the localized
            // software-filter type; any other text counts as hardware. A selection with one
            // software and one hardware row sets both flags, so both write checks below must pass.
            for (int i = vecSelectedRows.size()-1;i>=0;i--)
            {
    			iBaseRow = (Integer)vecSelectedRows.elementAt(i);
    		    if (colType.GetAt(iBaseRow).toString().equals(WidgetLocale.Lookup(Handler.OBJECTTYPE_SWINVENTORYFILTER))) 
    			    bIsSwFilter = true;
    			else
    			    bIsHwFilter = true;
            }
            // && binds tighter than ||, so the action is refused when either flagged filter type
            // lacks the write right.
            if (bIsSwFilter && !ObjectTools.CheckAdminAccess(new Integer(0), Handler.OBJECTTYPE_SWINVENTORYFILTER, GetConsole(), iParentId, strObjectType, Handler.CAPOPERATION_WRITE)
            || (bIsHwFilter && !ObjectTools.CheckAdminAccess(new Integer(0), Handler.OBJECTTYPE_HWINVENTORYFILTER, GetConsole(), iParentId, strObjectType, Handler.CAPOPERATION_WRITE))) 
            {
                OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                                             WidgetLocale.Lookup("_ERRORCODE_12_"), OptionPane.ERROR_MESSAGE);
                return;
            }
            
	        // The same semi-automatic prompt as in AssignFilter, but keyed on the
	        // UnassignActivation preference.
	        if (strAssignActivation.equals("_DB_ACTIVATION_SEMIAUTOMATIC_"))
	        {
	            iMessageBoxReturn = OptionPane.ShowConfirmDialog(GetConsole(), 
	                                WidgetLocale.Lookup("_MESSAGEBOXTITLE_CONFIRM_"), 
	                                WidgetLocale.Lookup("_MESSAGEBOX_AUTOMATIC_ACTIVATION_"), 
	                                OptionPane.QUESTION_MESSAGE);
	            if (iMessageBoxReturn == OptionPane.YES_OPTION)
	                GetConsole().SetPreference("SemiAutomaticActivation", "1");
	            else
	                GetConsole().SetPreference("SemiAutomaticActivation", "0");
	            GetConsole().SendAllAdminPrefToDb();
	        }
	        
			// Counts selected rows that come from an inheriting group.
			for (int i = vecSelectedRows.size()-1;i>=0;i--)
			{
				iBaseRow = (Integer)vecSelectedRows.elementAt(i);
				if (!colInheritedFromGroup.GetAt(iBaseRow).toString().equals("")) 
					iFailAccess++;
			}
			// The extra confirmation is asked only when at least one inherited row is selected.
			if (iFailAccess != 0) 
                selection = OptionPane.ShowConfirmDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_CONFIRM_"), 
        			WidgetLocale.Lookup("_MESSAGEBOX_ASSIGNEDDEVICE_UNASSIGN_"), OptionPane.QUESTION_MESSAGE);
			
			// Without braces, the whole for loop below is the body of this if.
			if (selection == OptionPane.YES_OPTION)
	        for (int i = vecSelectedRows.size()-1;i>=0;i--)
	        {
	            iBaseRow = (Integer)vecSelectedRows.elementAt(i);
	            Integer iFilterId = (Integer)colFilterId.GetAt(i);
			    String strObjectType = null;
			    if (colType.GetAt(iBaseRow).toString().equals(WidgetLocale.Lookup(Handler.OBJECTTYPE_SWINVENTORYFILTER))) 
			        strObjectType = Handler.OBJECTTYPE_SWINVENTORYFILTER;
		        else
		            strObjectType = Handler.OBJECTTYPE_HWINVENTORYFILTER;
			    // Each row is set to the unassign-paused status through ChangeStatus, which sends
			    // inherited rows to the group's assignment.
			    ChangeStatus(iBaseRow, Handler.STATUS_UNASSIGNPAUSED, strObjectType);
	        }
	        // The reload runs whatever the answer to the confirmation was.
	        tableFilters.Reload();
		} 
		else
		if (evt.getActionCommand().equals(EVENT_ACTIVATE_FILTER))
		{
			// Uses the same software/hardware classification and write-right check as unassign
			// before any status is changed.
			vecSelectedRows = tableFilters.GetSelectedRows();
	        for (int i = vecSelectedRows.size()-1;i>=0;i--)
	        {
	            Integer iBaseRow = (Integer)vecSelectedRows.elementAt(i);
	            if (colType.GetAt(iBaseRow).toString().equals(WidgetLocale.Lookup(Handler.OBJECTTYPE_SWINVENTORYFILTER))) 
	                bIsSwFilter = true;
	            else
	                bIsHwFilter = true;
	        }
	        if (bIsSwFilter && !ObjectTools.CheckAdminAccess(new Integer(0), Handler.OBJECTTYPE_SWINVENTORYFILTER, GetConsole(), iParentId, strObjectType, Handler.CAPOPERATION_WRITE)
	        || (bIsHwFilter && !ObjectTools.CheckAdminAccess(new Integer(0), Handler.OBJECTTYPE_HWINVENTORYFILTER, GetConsole(), iParentId, strObjectType, Handler.CAPOPERATION_WRITE))) 
	        {
	            OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
	                                         WidgetLocale.Lookup("_ERRORCODE_12_"), OptionPane.ERROR_MESSAGE);
	            return;
	        }

	        for (int i = vecSelectedRows.size()-1;i>=0;i--)
	        {
	            Integer iBaseRow = (Integer)vecSelectedRows.elementAt(i);
	            // The status cell holds localized text, hence the localized comparisons below.
	            strStatus = (String)colStatus.GetAt(iBaseRow);
	            String strObjectType = null;
	            if (colType.GetAt(iBaseRow).toString().equals(WidgetLocale.Lookup(Handler.OBJECTTYPE_SWINVENTORYFILTER))) 
	                strObjectType = Handler.OBJECTTYPE_SWINVENTORYFILTER;
	            else
	                strObjectType = Handler.OBJECTTYPE_HWINVENTORYFILTER;
	                System.out.println(strStatus + " " + strObjectType);

	            // Paused statuses move to their waiting form: assign-paused becomes
	            // assign-waiting, unassign-paused becomes unassigned-waiting and update-paused
	            // becomes update-waiting. Rows in any other status are left untouched.
	            if (strStatus.equals(WidgetLocale.Lookup(Handler.STATUS_ASSIGNPAUSED))) 
	                ChangeStatus(iBaseRow, Handler.STATUS_ASSIGNWAITING, strObjectType);
	            else
	            if (strStatus.equals(WidgetLocale.Lookup(Handler.STATUS_UNASSIGNPAUSED))) 
	                ChangeStatus(iBaseRow, Handler.STATUS_UNASSIGNEDWAITING, strObjectType);
	            else
	            if (strStatus.equals(WidgetLocale.Lookup(Handler.STATUS_UPDATEPAUSED))) 
	                ChangeStatus(iBaseRow, Handler.STATUS_UPDATEWAITING, strObjectType);
	        }
	        tableFilters.Reload();
		}
		else
        if (evt.getActionCommand().equals(EVENT_REASSIGN_FILTER))
        {
            // Reassign uses the same classification and write-right check as the other actions.
            vecSelectedRows = tableFilters.GetSelectedRows();
            for (int i = vecSelectedRows.size()-1;i>=0;i--)
            {
                Integer iBaseRow = (Integer)vecSelectedRows.elementAt(i);
                if (colType.GetAt(iBaseRow).toString().equals(WidgetLocale.Lookup(Handler.OBJECTTYPE_SWINVENTORYFILTER))) 
                    bIsSwFilter = true;
                else
                    bIsHwFilter = true;
            }
            if (bIsSwFilter && !ObjectTools.CheckAdminAccess(new Integer(0), Handler.OBJECTTYPE_SWINVENTORYFILTER, GetConsole(), iParentId, strObjectType, Handler.CAPOPERATION_WRITE)
            || (bIsHwFilter && !ObjectTools.CheckAdminAccess(new Integer(0), Handler.OBJECTTYPE_HWINVENTORYFILTER, GetConsole(), iParentId, strObjectType, Handler.CAPOPERATION_WRITE))) 
            {
                OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                                             WidgetLocale.Lookup("_ERRORCODE_12_"), OptionPane.ERROR_MESSAGE);
                return;
            }
            for (int i = vecSelectedRows.size()-1;i>=0;i--)
            {
                // The selection holds row indexes, so this value is a row index used to look up
                // the row's assignment id.
                Integer iAssignId = (Integer)vecSelectedRows.elementAt(i);
                hashRow = new Hashtable();
                // The reassign-waiting status is written straight through SetAttributes, without
                // ChangeStatus. This means there is no redirection to a group assignment and no
                // waiting-rule message.
                hashRow.put(Handler.DB_PARAM_STATUS, Handler.STATUS_REASSIGNWAITING);
                if (strObjectType.equals(Handler.OBJECTTYPE_DEVICE))
                    ObjectTools.SetAttributes((Integer)colAssignId.GetAt(iAssignId.intValue()), Handler.OBJECTTYPE_FILTERDEVICEASSIGN, hashRow, GetConsole());
                else
                    ObjectTools.SetAttributes((Integer)colAssignId.GetAt(iAssignId.intValue()), Handler.OBJECTTYPE_FILTERGROUPASSIGN, hashRow, GetConsole());
            }
            tableFilters.Reload();
        } 
        else
            super.actionPerformed(evt);
	}
	
	// ------------------------------------------------------------------	

	public String GetEntryName()
	{
		// The entry name is the text of the parent tree node, that is the device or group this
		// node hangs under.
		return GetJTreeNode().getParent().toString();
	}

	// ------------------------------------------------------------------

	public Integer  GetObjectId()
	{
		// Returns 0 because the node is a container and not a single database object.
		return new Integer(0);
	}
	
	// ------------------------------------------------------------------

	public String GetObjectType() 	{ return null; }
	
	// ------------------------------------------------------------------
	
	public String GetNodeIconId() 	{ return "inventory/filters/inventoryfilters.gif"; }
	
	// ------------------------------------------------------------------
	                                                                                                                                                                                    
	public String GetHeaderIconId() { return "inventory/filters/inventoryfilters_l.gif"; }
}

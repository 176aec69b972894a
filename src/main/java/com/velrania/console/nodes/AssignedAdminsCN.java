/*
 * Shows, in a read-only table under a query node, the objects linked to that query through the
 * security profile relation. Reload clears the table, checks the admin-read capability, then asks
 * the agent for the related objects of the query id given to the constructor, storing name, id,
 * type and icon per row. The hidden columns let GetRowObjectId, GetRowObjectType and GetRowIcon
 * answer for a row, and GetAssignObjectType reads the type through the selected table.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.DataColumn;
import com.velrania.console.datatable.DataTableSorting;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.WidgetLocale;

import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ImageIcon;

public class AssignedAdminsCN extends ConsoleNodeAssign {

    private String strParent;
    private String strParentType;
    private String strRelation;
    private Integer iQueryId;
    private DataTableSorting tableAdmins;
    private DataColumn nameColumn;
    private DataColumn idColumn;
    private DataColumn iconColumn;
    private DataColumn typeColumn;

    /**
     * iQueryId is kept as the object id used to filter every Reload.
     */
    public AssignedAdminsCN(ConsoleNodeServices services,Integer iQueryId) {
        super(WidgetLocale.Lookup("_NODENAME_ADMIN_"),services,false);
        this.iQueryId = iQueryId;
    }

    /*
     * (non-Javadoc)
     * @see com.velrania.console.nodes.ConsoleNode#CanDestroyNode()
     */
    protected boolean CanDestroyNode() {
        return false;
    }

    /*
      * (non-Javadoc)
      * @see com.velrania.console.nodes.ConsoleNode#GetOnlineHelpID()
      */
    public String GetOnlineHelpID() {
        return "assobjs/con_query_admin";
    }
 /*
     * (non-Javadoc)
     * @see com.velrania.console.nodes.ConsoleNodeAssign#GetAssignObjectType(int row)
     */
    protected String GetAssignObjectType(int row) {
        // Delegates to the selected table, whose GetRowObjectType reads the hidden type column.
        return GetSelectedDataTable().GetRowObjectType(row);
    }

    /*
     * (non-Javadoc)
     * @see com.velrania.console.nodes.ConsoleNode#FinishInitialisation()
     */
    public void FinishInitialisation() {
        // Every edit, cut, copy, paste and destroy hook returns false, and GetActionLayer returns
        // null, so the table offers no actions of its own.
        tableAdmins = new DataTableSorting(null, GetConsole(), "PersistencyAssignedreports", true) {

            /*
             * (non-Javadoc)
             * @see com.velrania.console.datatable.DataTableSorting#GetActionLayer(int)
             */
            public Vector GetActionLayer(int actionlayer) {
                return null;
            }
            /*
             * (non-Javadoc)
             * @see com.velrania.console.datatable.DataTableSorting#Reload()
             */
            public void Reload() {
                // Rows are cleared before the capability check, so without admin-read rights the
                // table is left empty.
                RemoveAllRows();
        if( !CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_ADMINREAD) ) {
            super.Reload();
            return;
        }
                Hashtable filtersParams = new Hashtable();
                filtersParams.put(Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_QUERY);
                filtersParams.put(Handler.DB_PARAM_OBJECTID, iQueryId);
                filtersParams.put(Handler.DB_PARAM_RELNAME, Handler.DB_RELATION_SECURITYPROFILE);
                AgentXmlProxy proxy = GetConsole().GetAgentProxy();
                // The agent is asked for objects related to query iQueryId through the security
                // profile relation.
                if( proxy.PerformAction(Handler.DB_ACTNAME_OBJECT_GETRELATEOBJECTS, filtersParams) ) {
                    Vector vecRelObj = proxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
                    if(vecRelObj != null) {
                        Vector rowData = new Vector();
                        for(int i=0; i<vecRelObj.size(); i++) {
                            Hashtable relItem = (Hashtable)vecRelObj.elementAt(i);
                            String strName = (String)relItem.get(Handler.DB_PARAM_OBJECTNAME);
                            String strType = (String)relItem.get(Handler.DB_PARAM_OBJECTTYPE);
                            Integer iObjectId = (Integer)relItem.get(Handler.DB_PARAM_OBJECTID);
                            // Row order is name, id, type, icon, matching the one visible and
                            // three hidden columns created in FinishInitialisation.
                            Vector row = new Vector();
                            row.add(strName);
                            row.add(iObjectId);
                            row.add(strType);
                            row.add((String)relItem.get(Handler.DB_PARAM_OBJECTSMALLICON));
                            rowData.add(row);
                        }
                        // A failed request or a missing Values field adds no rows, leaving the
                        // table empty after the earlier clear.
                        AddListRow(rowData);
                    }
                }
                super.Reload();
            }

            /*
             * (non-Javadoc)
             * @see com.velrania.console.datatable.DataTableSorting#GetRowObjectId(int row)
             */
            public Integer GetRowObjectId(int row) {
                return (Integer)idColumn.GetAt(row);
            }
            /*
             * (non-Javadoc)
             * @see com.velrania.console.datatable.DataTableSorting#GetRowObjectType(int row)
             */
            public String GetRowObjectType(int row) {
                return (String)typeColumn.GetAt(row);
            }
            /*
             * (non-Javadoc)
             * @see com.velrania.console.datatable.DataTableSorting#GetRowObjectName(int row)
             */
            public String GetRowObjectName(int row) {
                return (String)nameColumn.GetAt(row);
            }
            /*
             * (non-Javadoc)
             * @see com.velrania.console.datatable.DataTableSorting#CanDestroySelection()
             */
            public boolean CanDestroySelection() {
                return false;
            }
            /*
             * (non-Javadoc)
             * @see com.velrania.console.datatable.DataTableSorting#CanEditSelection()
             */
            public boolean CanEditSelection() {
                return false;
            }
            /*
             * (non-Javadoc)
             * @see com.velrania.console.datatable.DataTableSorting#CanCutSelection()
             */
            public boolean CanCutSelection() {
                return false;
            }
            /*
             * (non-Javadoc)
             * @see com.velrania.console.datatable.DataTableSorting#CanCopySelection()
             */
            public boolean CanCopySelection() {
                return false;
            }
            public boolean CanPaste() {
                return false;
            }

            /* (non-Javadoc)
             * @see com.velrania.console.datatable.DataTableSorting#GetRowIcon(int)
             */
            public ImageIcon GetRowIcon(int row) {
                return IconTable.LoadImageIcon((String)iconColumn.GetAt(row));
            }
        };
        // Only the name is visible; its header is the localized general-name attribute.
        nameColumn = tableAdmins.AddColumn(WidgetLocale.Lookup(Handler.DB_ATTRNAME_GENERAL_NAME));
        idColumn = tableAdmins.AddHiddenColumn("");
        typeColumn = tableAdmins.AddHiddenColumn("");
        iconColumn = tableAdmins.AddHiddenColumn("");
        AddPane(tableAdmins, "_TABNAME_ADMINS_");
    }
    /*
     * (non-Javadoc)
     * @see com.velrania.console.nodes.ConsoleNode#GetObjectType
     */
    public String GetObjectType(){
        // The node reports the administrator group type, whatever the type of the related objects
        // it lists.
        return Handler.OBJECTTYPE_ADMINISTRATOR_GROUP;
    }

}

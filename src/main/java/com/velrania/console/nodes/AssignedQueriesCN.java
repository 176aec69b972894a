/*
 * Shows, for one user or device group, the queries assigned to it, together with the group's query
 * operator and its populating administrator. FinishInitialisation builds a heading panel with two
 * combos and a sorting table. The table's Reload asks the agent proxy for the group attributes,
 * the administrator list and the related queries, and stores the results in fields that
 * actionPerformed later reads. actionPerformed handles assign, unassign, operator, populator and
 * evaluate commands, each guarded by a populate-capability check. FinishInitialisation must run
 * before any event arrives, since it creates the table and combos the handlers use.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.DataColumn;
import com.velrania.console.datatable.DataTableSorting;
import com.velrania.console.popup.DBObjectPropertiesPopup;
import com.velrania.console.popup.PopupBase;
import com.velrania.console.popup.SelectBasePopup;
import com.velrania.console.popup.SelectQueryForGroupPopup;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.AgentEnum;
import com.velrania.console.utils.AgentEnumList;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.DateTools;
import com.velrania.console.utils.DynamicActions;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.ObjectTools;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.plaf.metal.MetalComboBoxUI;

/**Console node listing the queries assigned to a group
 */
public class AssignedQueriesCN extends ConsoleNodeAssign {
    private String strParent;
    /**
     * Id of the group whose queries are listed; it is sent as DB_PARAM_OBJECTID in every agent
     * request and relation call.
     */
    private Integer iParentId;
    /**
     * Group object type; the user-group value switches attribute names, action labels and
     * capability checks, and any other value is handled as a device group.
     */
    private String strObjectType;
    /**
     * Operator stored on the group, read by Reload from ATTRNAME_GRPQUERYOPERATOR and compared
     * with the combo choice so that an unchanged value is not written again.
     */
    private String strOperator;
    /**
     * Group query status, first from the constructor, then from Reload or SetStatus; a value of 0
     * makes an unassign of every row ask the follow-up confirmation.
     */
    private Integer iStatus;
    /**
     * Name of the administrator that populates the group, null until Reload finds one; when set
     * and different from the current user, each query being assigned is checked for that
     * administrator's read access.
     */
    private String strPopulatorAdmin;
    /**
     * Display-members attribute of the group, read by Reload; it preselects the device-group popup
     * combo and avoids a write when the choice is unchanged.
     */
    private String strDisplayMembers;

    /**
     * Only stores the parent identity; the combos and table are created later in
     * FinishInitialisation.
     */
    public AssignedQueriesCN(ConsoleNodeServices consoleNodeServices, String strParentType, Integer iParentID, String strConsoleNodeType, Integer iStatus) {
        super(WidgetLocale.Lookup("_NODENAME_QUERIES_"), consoleNodeServices, false);
        strParent = strParentType;
        iParentId = iParentID;
        strObjectType = strConsoleNodeType;
        this.iStatus = iStatus;
    }
    
    /**For HELP: Gets the reference of the online help for the panel shown
     * @return Online help augument for the panel shown
    */
   public String GetOnlineHelpID()
   {
       return "fpac_objects/objects_topic_dynpop_queries";
   }
    
    protected boolean CanDestroyNode()
    {
        return false;
    }
    
    /**
     * Raw Vector, Hashtable and JComboBox types are used throughout, hence the unchecked
     * suppression.
     */
    @SuppressWarnings("unchecked")
   public void FinishInitialisation() {

        // Captured so that the action items built inside the anonymous table class receive this
        // node rather than the table instance.
        final AssignedQueriesCN curNode = this;

        // Heading panel is one GridBag row: populator label and combo in columns 0 and 1, operator
        // label and combo in columns 2 and 3.
        JPanel panel = new JPanel(new GridBagLayout());
        GridBagConstraints c;
        comboPopulator = new JComboBox();
        comboPopulator.setUI(new MetalComboBoxUI());
        JLabel populatorLabel = new JLabel(WidgetLocale.Lookup("_DB_ATTR_POPULATEBY_"));
        c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 0;
        c.gridwidth=1;
        c.anchor = GridBagConstraints.WEST;
        panel.add(populatorLabel, c);
        c = new GridBagConstraints();
        c.gridx = 1;
        c.gridy = 0;
        c.anchor = GridBagConstraints.WEST;
        c.insets = new Insets(5, 5, 5, 5);
        comboPopulator.setFont(DefaultFontCN);
        // Events from this combo reach actionPerformed as EVENT_MODIFY_POPULATOR; changes made by
        // Reload itself are filtered there through IsReload.
        comboPopulator.setActionCommand(EVENT_MODIFY_POPULATOR);
        comboPopulator.addActionListener(this);
        panel.add(comboPopulator, c);
        JLabel labOperator = new JLabel(WidgetLocale.Lookup("_MISC_QUERY_OPERATOR_"));
        labOperator.setFont(DefaultFontCN);
        comboOp = new JComboBox();
        // The operator combo lists the enum's translated names, and handlers map a combo index
        // back to the stored value through the same enum.
        enumBoolOperators = AgentEnumList.GetAgentEnum(Handler.DB_PARAM_ENUMBOOLOPERATORS);
        comboOp = new JComboBox(enumBoolOperators.GetTranslatedNames());
        comboOp.setUI(new MetalComboBoxUI());
        c = new GridBagConstraints();
        c.gridx = 2;
        c.gridy = 0;
        c.gridwidth=1;
        c.anchor = GridBagConstraints.WEST;
        panel.add(labOperator, c);
        c = new GridBagConstraints();
        c.gridx = 3;
        c.gridy = 0;
        c.anchor = GridBagConstraints.WEST;
        c.insets = new Insets(5, 5, 5, 5);
        comboOp.setFont(DefaultFontCN);
        // Routed to the EVENT_MODIFY_OPERATOR branch, which is likewise skipped while IsReload is
        // true.
        comboOp.setActionCommand(EVENT_MODIFY_OPERATOR);
        comboOp.addActionListener(this);
        panel.add(comboOp, c);
        // Anonymous subclass supplies the reload logic, row identity, icons and menu actions for
        // the assigned-query table.
        tableQueries = new DataTableSorting(null, GetConsole(), "PersistencyGroupAssigned", true)
        {
            // Only the ZONE_TABLE_MISC level gets items; any other level returns an empty vector.
            // Labels default to device-group keys and are swapped for user-group keys when the
            // node sits on a user group.
            public Vector GetActionLayer(int level)
            {
                Vector vectorResult = new Vector();

                if (level == DynamicActions.ZONE_TABLE_MISC)
                {
                    String strPrefixActions = "_ACTION_UNASSIGNQUERY_DEVICEGROUP_";
                    String strPrefixActions2 = "_ACTION_ASSIGNQUERY_DEVICEGROUP_";
                    String strPrefixToolTip = "_TOOLTIP_UNASSIGNQUERY_DEVICEGROUP_";
                    String strPrefixToolTip2 = "_TOOLTIP_ASSIGNQUERY_DEVICEGROUP_";
                    String strPrefixIcons = "menus/evaluate.png";
                    

                if (strObjectType == Handler.OBJECTTYPE_USERGROUP)
                {
                    strPrefixActions = "_ACTION_UNASSIGNQUERY_USERGROUP_";
                    strPrefixActions2 = "_ACTION_ASSIGNQUERY_USERGROUP_";
                    strPrefixToolTip = "_TOOLTIP_UNASSIGNQUERY_USERGROUP_";
                    strPrefixToolTip2 = "_TOOLTIP_ASSIGNQUERY_USERGROUP_";
                    strPrefixIcons = "menus/evaluate.png";
                }                   
                    
                    
                    
                    // Add Unassign Query to the menu
                    vectorResult.add(new ActionItem(strPrefixActions, strPrefixToolTip, "menus/unlink.png", EVENT_UNASSIGN_QUERY, curNode, 2));
                    vectorResult.add(new ActionItem(strPrefixActions2, strPrefixToolTip2, "menus/link.png", EVENT_ASSIGN_QUERY, curNode, 1));
                    // The evaluate item ignores the selection: it is enabled whenever the table
                    // has at least one row, so 3 rows with none selected still enable it.
                    vectorResult.add(new ActionItem("_ACTION_EVALUATE_MEMBERS_", "_TOOLTIP_EVALUATE_MEMBERS_", strPrefixIcons, EVENT_EVALUATE_MEMBERS, curNode, 0) {
                        public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected) {
                                // Disabled first so that an empty table leaves it off.
                                setEnabled(false);
                            if (tableQueries.GetRowCount()>0)
                                setEnabled(true);
                        }
                    });
                }
                return vectorResult;
            }

            // Rebuilds in a fixed order: group attributes, operator combo, administrator combo,
            // then query rows. IsReload stays true until the end so the combo events fired by
            // these updates are not saved back by actionPerformed.
            public void Reload()
            {
                AgentXmlProxy Proxy = GetConsole().GetAgentProxy();
                IsReload=true;
                Vector vectTemp = null;
                RemoveAllRows();
                // The populator attribute name depends on the group type; the device-group name is
                // used unless the node is on a user group.
                String AttrName=Handler.ATTR_DEVGROUPPOPULATEADMIN ;
                if (strObjectType== Handler.OBJECTTYPE_USERGROUP) AttrName=Handler.ATTR_USRGROUPPOPULATEADMIN ;
                //  Set Populator Admin detail
                Hashtable paramObj = new Hashtable();
                paramObj.put(Handler.DB_PARAM_OBJECTTYPE, strObjectType);
                paramObj.put(Handler.DB_PARAM_OBJECTID, iParentId);
                // If GETATTR fails or returns no values, the previous operator, status, populator
                // and display-members values are kept.
                if (Proxy.PerformAction(Handler.DB_ACTNAME_OBJECT_GETATTR, paramObj))
                {
                    if ((vectTemp = Proxy.GetFieldAsVector(Handler.DB_PARAM_VALUES)) != null)
                    {
                        // Only the first row of returned values is used.
                        Hashtable tableDetail = (Hashtable) vectTemp.elementAt(0);
                        strOperator = (String) tableDetail.get(Handler.ATTRNAME_GRPQUERYOPERATOR);
                        // Status is cast to Integer, so the agent must return it in that type.
                        iStatus = (Integer) tableDetail.get(Handler.ATTRNAME_GRPQUERYSTATUS);
                        strPopulatorAdmin = (String) tableDetail.get(AttrName);
                        strDisplayMembers = (String) tableDetail.get(Handler.DB_ATTRNAME_DISPLAYMEMBERS);
                    }
                }
                // Runs even when GETATTR failed, reselecting the last known operator.
                enumBoolOperators.SetComboByValue(comboOp, strOperator);
                // Administrators list
                comboPopulator.removeAllItems();
                vecPopulator = new Vector();
                Hashtable paramTable = new Hashtable();
                paramTable.put(Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_ADMINISTRATOR);
                if (Proxy.PerformAction(Handler.DB_ACTNAME_OBJECT_LIST, paramTable))
                {
                    Vector listOfRows = Proxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
                    if (listOfRows != null)
                    {
                        for (int i = 0; i < listOfRows.size(); i++)
                        {
                            Hashtable data_row = (Hashtable) listOfRows.elementAt(i);
                            String admName = (String) data_row.get(Handler.DB_PARAM_OBJECTNAME);
                            comboPopulator.addItem(admName);
                            vecPopulator.add(admName);
                        }
                    }
                }
                // Called after the list is filled so the stored administrator can be found; an
                // administrator missing from the list leaves nothing selected.
                SetPopulatorComboBox();
                
    				// Without query-read capability the table stays empty, because RemoveAllRows
    				// already ran. IsReload is also cleared on this path; otherwise later combo
    				// edits would be ignored.
    				if (!CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_QUERYREAD)) {
    					IsReload=false;
    					super.Reload();
    					return;
    				}
    				
    				Hashtable paramTable2 = new Hashtable();
                paramTable2.put(Handler.DB_PARAM_OBJECTTYPE, strObjectType);
                paramTable2.put(Handler.DB_PARAM_OBJECTID, iParentId);
                // Queries shown are the objects related to the group through the assigned-query
                // relation.
                paramTable2.put(Handler.DB_PARAM_RELNAME, Handler.DB_RELATION_ASSIGNEDQUERY);

                if (Proxy.PerformAction(Handler.DB_ACTNAME_OBJECT_GETRELATEOBJECTS, paramTable2))
                {
                    Vector listOfRows = Proxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
                    if (listOfRows != null)
                    {
                        Vector vectList = new Vector();
                        for (int i = 0; i < listOfRows.size(); i++)
                        {
                            Vector vecResultLine = new Vector();
                            Hashtable data_row = (Hashtable) listOfRows.elementAt(i);
                            String devName = (String) data_row.get(Handler.DB_PARAM_OBJECTNAME);
                            Integer devStatus = (Integer) data_row.get(Handler.DB_PARAM_STATUS);
                            Integer devId = (Integer) data_row.get(Handler.DB_PARAM_OBJECTID);
                            Integer free = (Integer) data_row.get(Handler.DB_PARAM_FREEQUERY);
                            // A status of 1 is shown as active and any other value as inactive,
                            // using translated labels that GetRowIcon later matches.
                            String status = "_CONST_INACTIVE_";
                            if (devStatus.intValue() == 1)
                            {
                                status = "_CONST_ACTIVE_";
                            }
                            // Cell order must match the column order set at the end of
                            // FinishInitialisation: name, status, last-modified, create time, then
                            // the hidden id, icon path and free flag.
                            vecResultLine.add(devName);
                            vecResultLine.add(WidgetLocale.Lookup(status));
                            
                            // Both timestamps pass through DateTools.FormatAs with the console
                            // before insertion.
                            vecResultLine.add(DateTools.FormatAs((String)data_row.get(Handler.DB_ATTRNAME_GENERAL_LASTMODIFTIME),GetConsole()));
                            vecResultLine.add(DateTools.FormatAs((String)data_row.get(Handler.DB_ATTRNAME_GENERAL_CREATETIME),GetConsole()));
            
                            vecResultLine.add(devId);
                            vecResultLine.add((String) data_row.get(Handler.DB_PARAM_OBJECTSMALLICON));
                            // Free-query flag, read by the assign handler, which refuses to assign
                            // when the only row has it set to 1.
                            vecResultLine.add(free);
                            vectList.add(vecResultLine);
                        }
                        // All rows are added in one call after the loop.
                        AddListRow(vectList);
                    }
                }
                IsReload=false;
                super.Reload();
            }

            // Row identity comes from the hidden columns, so these lookups depend on the rows
            // built by Reload.
            public Integer GetRowObjectId(int iRow)
            {
                return (Integer)queriesIdColumn.GetAt(iRow);
            }

            public String GetRowObjectType(int iRow)
            {
                // Every row is reported as a query, whatever its index.
                return Handler.OBJECTTYPE_QUERY;
            }
            
            public boolean CanDestroySelection()
            {
                return false;
            }

            public String GetRowObjectName(int iRow)
            {
                return (String)queriesNamesColumn.GetAt(iRow);
            }
            
            // Properties open for the first selected row only; with no selection nothing happens.
            public void PropertiesInvoked()
            {
                Vector vectSelectedRows = GetSelectedRows();
                if (vectSelectedRows.size() != 0)
                {
                    int selectedRow = ((Integer) vectSelectedRows.elementAt(0)).intValue();
                    if (GetRowObjectType(selectedRow) != null)
                    {
                        DBObjectPropertiesPopup.InstantiatePopup(GetRowObjectType(selectedRow).toString(), GetRowObjectId(selectedRow), GetConsole(), true);
                    }
                }    
            }
            
            
            public ImageIcon GetRowIcon(int iRow)
            {
                // The icon path comes from the hidden icon column and is loaded through IconTable.
                return IconTable.LoadImageIcon((String)queriesIconColumn.GetAt(iRow));
            }
            
            
            // Column 0 shows the row's query icon. Other columns get a status icon when their text
            // equals a translated active or inactive label, an empty ImageIcon otherwise, and null
            // for a null cell. For example, a status cell holding the translated _CONST_ACTIVE_
            // gets status_success.gif.
            public ImageIcon GetRowIcon(int iRow, int iCol)
            {
                ImageIcon ii = new ImageIcon();
                if (iCol == 0)
                {
                    ii = GetRowIcon(iRow);
                }
                else
                {
                    Object oValue = GetValueAt(iRow, iCol);
                    if (oValue == null)
                    {
                        return null;
                    }
                    String strValue = oValue.toString();
                    if (strValue.equals(WidgetLocale.Lookup("_CONST_ACTIVE_")))
                    {
                        ii = IconTable.LoadImageIcon("or/status_success.gif");
                    }
                    else if (strValue.equals(WidgetLocale.Lookup("_CONST_INACTIVE_")))
                    {
                        ii = IconTable.LoadImageIcon("or/status_desactivate.gif");
                    }
                }
                return ii;
            }

            // Cut, copy and paste are all refused for this table.
            public boolean CanCutSelection()
            {
                return false;
            }
            
            public boolean CanCopySelection()
            {
                return false;
            }
            
            public boolean CanPaste()
            {
                return false;
            }
            
        };
        
        // Columns are added in the same order Reload fills each row; the last three are hidden and
        // carry the id, icon path and free flag.
        tableQueries.SetHeadingPanel(panel);
        queriesNamesColumn = tableQueries.AddColumn(WidgetLocale.Lookup("_COLNAME_QUERIES_"));
        queriesStatusColumn = tableQueries.AddColumn(WidgetLocale.Lookup("_COLNAME_STATUS_"));
        colEvaluateTime = tableQueries.AddColumn(WidgetLocale.Lookup("_COLNAME_LASTEVALUATION_"),Handler.DB_PARAM_MODIFYTIME);
        colCreateTime = tableQueries.AddColumn(WidgetLocale.Lookup("_COLNAME_ASSIGNTIME_"),Handler.DB_ATTRNAME_GENERAL_CREATETIME);
        queriesIdColumn = tableQueries.AddHiddenColumn("");
        queriesIconColumn = tableQueries.AddHiddenColumn("");
        queriesFreeColumn = tableQueries.AddHiddenColumn("");
        AddPane(tableQueries, "");
    }
           
    /**
     * Selects the stored populator administrator when it appears in the refreshed list, otherwise
     * clears the selection. It is also used to restore the combo after a declined change.
     */
    private void SetPopulatorComboBox(){
        int idx = vecPopulator.indexOf(strPopulatorAdmin);
        if (idx != -1) {
           comboPopulator.setSelectedItem(strPopulatorAdmin);
        } 
        else 
           comboPopulator.setSelectedIndex(-1);
    }
     
    /**
     * Removes the assigned-query relation between the row's query and this group. A non-zero
     * result is only printed to standard output, so the caller goes on to the next row.
     */
    private void UnAssignedQuery(int iRow) {
        if (ObjectTools.DestroyRelation((Integer) queriesIdColumn.GetAt(iRow), Handler.OBJECTTYPE_QUERY, strObjectType, iParentId, Handler.DB_RELATION_ASSIGNEDQUERY, GetConsole()) != 0) {
            System.out.println("FAILED Destroy Relation !! ************************");
        }
    }
    
    /**
     * Dispatches on the action command; any command not handled here goes to the superclass.
     */
    public void actionPerformed(ActionEvent actionEvent)
    {
    	AgentXmlProxy xmlProxy = GetConsole().GetAgentProxy();    	
    	if (actionEvent.getActionCommand().equals(EVENT_ASSIGN_QUERY))
    	{
    	   // Assigning is refused when the table holds exactly one row and that row's free flag is
    	   // 1.
    	   if ((tableQueries.GetRowCount()==1) && ((Integer)queriesFreeColumn.GetAt(0)).intValue()==1)
    	   {
               OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_16096_"), OptionPane.ERROR_MESSAGE);
               return;
    	   }
    	   
               int iRetCode = 0;
               boolean bPopulate=false;
               // Each mutating branch first asks CheckPopulateGroup for the group's type; without
               // permission the branch does nothing further.
               if (strObjectType== Handler.OBJECTTYPE_USERGROUP)
               {
               	bPopulate = CheckCapabilitiesRights.CheckPopulateGroup(GetConsole(), Handler.OBJECTTYPE_USERGROUP, iParentId, Handler.OBJECTTYPE_QUERY);
                }
               else
               {
               	bPopulate = CheckCapabilitiesRights.CheckPopulateGroup(GetConsole(), Handler.OBJECTTYPE_DEVICE_GROUP, iParentId, Handler.OBJECTTYPE_QUERY);
                }
                if (bPopulate)
                {
                    Hashtable paramObj = new Hashtable();
    	      	    paramObj.put(Handler.DB_PARAM_OBJECTTYPEGROUP, strObjectType);
    	      	    paramObj.put(Handler.DB_PARAM_OBJECTID, iParentId);
    	      	    paramObj.put(Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_QUERY);  
    	      	    // Asks the agent whether the group is already populated with queries. A
    	      	    // non-zero latest result is shown as the matching _ERRORCODE_ message and
    	      	    // stops the assign; a failed request only prints the result and returns.
    	      	    if (xmlProxy.PerformAction(Handler.DB_ACTNAME_GROUP_ISALREADYPOPULATED, paramObj))
    	            {    
    	                //Check return code. If not 0 then there is an alrady populate group of queries
    	                iRetCode = xmlProxy.GetLatestResult() ;
    	                if (iRetCode != 0)
                        {
    	                    //Show Error dialog if group already populated
    	                    OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_INFORMATION_"), WidgetLocale.Lookup("_ERRORCODE_"+iRetCode+"_"), OptionPane.INFORMATION_MESSAGE);
                  		    return ;
                  		}
    	            }
    	            else
    	            {
    	            //Proxy PerformAction failed    
                        System.out.println("*** Error  "+xmlProxy.GetLatestResult());
                        return;
    	            }
                    
                    // Selection popup limited to queries and query folders. SaveUserInput then
                    // receives the chosen entries, each a Hashtable holding a query id.
                    new SelectQueryForGroupPopup(GetConsole(), iParentId, strObjectType, Handler.OBJECTTYPE_QUERY,
                                                  Handler.OBJECTTYPE_QUERY_FOLDER, "_WINTITLE_ASSIGNQUERY_POPUP_",
                                                  "_POPUP_ASSIGNQUERY_NOTE_", Handler.DB_RELATION_ASSIGNEDQUERY,
                                                  SelectBasePopup.SELECT_ATOM, true)
                    {   
                        public void SaveUserInput(Vector newNames)
                        {
                            // iResult holds the code of the most recent CreateRelation call and is
                            // checked after the loop; iDenied counts queries the populator
                            // administrator may not read.
                            int iResult = 0;
                            int iCheckAdministrator = 0;
                            int iDenied = 0;
                            
                            // When a populator administrator is set and is not the current user,
                            // each chosen query is linked only if that administrator has read
                            // access to it. Denied queries are skipped and counted.
                            if (strPopulatorAdmin != null && !strPopulatorAdmin.equals(GetConsole().GetCurrentUser()))
                                iCheckAdministrator = 1;
                            
                            // Open new Popup for displaymembers property attribute. (only on device group)
                            if (GetParentType().equals(Handler.OBJECTTYPE_DEVICE_GROUP)) {
                                // Only device groups get the display-members popup. It preselects
                                // the stored value and writes the attribute only when the user
                                // picks a different one.
                                AgentEnum dispMembers = new AgentEnum(Handler.DB_PARAM_ENUMDISPLAYMEMBER);
                                JComboBox comboDispMembers = new JComboBox(dispMembers.GetTranslatedNames());
                                PopupBase newPopup = new PopupBase("_WINTITLE_PROPERTIES_POPUP_", PopupBase.OK_BUTTON, GetConsole()) {
                                    public void OkClicked() {
                                        // The selected combo index maps back to the stored enum
                                        // value before the comparison.
                                        String strDispMembers =dispMembers.GetSelectedValue(comboDispMembers.getSelectedIndex());
                                        if (!strDispMembers.equals(strDisplayMembers)) {
                                            Hashtable paramObj = new Hashtable();
                                            paramObj.put(Handler.DB_ATTRNAME_DISPLAYMEMBERS, strDispMembers);
                                            ObjectTools.SetAttributes(iParentId, GetParentType(), paramObj, GetConsole());
                                        }
                                        
                                        // Ok
                                        CloseWindow();
                                    }
                                };

                                JPanel pGrid = new JPanel();
                                pGrid.setLayout(new GridBagLayout());
                                GridBagConstraints cGBC = new GridBagConstraints();
                                cGBC.fill = GridBagConstraints.HORIZONTAL;
                                cGBC.anchor = GridBagConstraints.NORTHWEST;
                                cGBC.insets = new Insets(15, 5, 5, 5);
                                cGBC.gridwidth = 1;
                                cGBC.gridx = 0;
                                cGBC.gridy = 0;
                                // Preselection uses the translated name because the combo holds
                                // translated names; a null or empty value leaves the default
                                // entry.
                                if (strDisplayMembers!=null && !strDisplayMembers.equals("")) {
                                    comboDispMembers.setSelectedItem(WidgetLocale.Lookup(strDisplayMembers));
                                }
                                comboDispMembers.setFont(DefaultFontPB);
                                comboDispMembers.setUI(new MetalComboBoxUI());
                                JLabel labCleanup = new JLabel(WidgetLocale.Lookup(Handler.DB_ATTRNAME_DISPLAYMEMBERS));
                                labCleanup.setFont(DefaultFontPB);
                                cGBC.gridx = 0;
                                cGBC.gridy = 1;
                                pGrid.add(labCleanup, cGBC);
                                cGBC.gridx = 1;
                                cGBC.insets = new Insets(10, 5, 5, 5);
                                pGrid.add(comboDispMembers, cGBC);
                            
                                newPopup.GetPanel().add(pGrid, "Center");
                                newPopup.setPreferredSize(new Dimension(250, 150));
                                newPopup.setVisible(true);
                            }
                            
                            // Each chosen entry supplies its query id under DB_PARAM_OBJECTID.
                            // With iCheckAdministrator set, 3 chosen queries of which one is
                            // denied give 2 relations created and iDenied equal to 1.
                            for (int i = 0; i < newNames.size(); i++) {
                                Integer devId = (Integer) ((Hashtable) newNames.elementAt(i)).get(Handler.DB_PARAM_OBJECTID);
                                if (iCheckAdministrator != 0)
                                {   
                                    if (ObjectTools.CheckAdminAccess(devId, Handler.OBJECTTYPE_QUERY, strPopulatorAdmin, GetConsole(), Handler.CAPOPERATION_READ))
                                        iResult = ObjectTools.CreateRelation(devId, Handler.OBJECTTYPE_QUERY, GetParentType(), iParentId, Handler.DB_RELATION_ASSIGNEDQUERY, GetConsole());
                                    else
                                        iDenied++ ;
                                    if (iDenied != 0)
                                       OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_MESSAGEBOX_POPULATEADMIN_QUERYRIGHT_"), OptionPane.ERROR_MESSAGE);
                                }
                                else
                                {
                                    iResult = ObjectTools.CreateRelation(devId, Handler.OBJECTTYPE_QUERY, GetParentType(), iParentId, Handler.DB_RELATION_ASSIGNEDQUERY, GetConsole());   
                                }
                            }
                            // A non-zero code N becomes the message key _ERRORCODE_N_.
                            if (iResult != 0)
                                OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_"+iResult+"_"), OptionPane.ERROR_MESSAGE);
                        }
                    }.setVisible(true);
               }                   
    	}
    	else if(actionEvent.getActionCommand().equals(EVENT_MODIFY_OPERATOR))
    	{
    	    int iRetCode;
    	    boolean bPopulate=false;
    	    // Skipped while Reload is repopulating the combos, so that its own updates are not
    	    // saved back to the group.
    	    if (IsReload==false)
    	    {
                if (strObjectType== Handler.OBJECTTYPE_USERGROUP)
                {
                	bPopulate = CheckCapabilitiesRights.CheckPopulateGroup(GetConsole(), Handler.OBJECTTYPE_USERGROUP, iParentId, Handler.OBJECTTYPE_QUERY);
                }
                else
                {
                	bPopulate = CheckCapabilitiesRights.CheckPopulateGroup(GetConsole(), Handler.OBJECTTYPE_DEVICE_GROUP, iParentId, Handler.OBJECTTYPE_QUERY);
                }
                if (bPopulate)
                {    
                    // Only a changed operator is written, and a successful write refreshes the
                    // pane; a failure is only printed.
                    String strNewOp = enumBoolOperators.GetSelectedValue(comboOp.getSelectedIndex());
                    if (!strNewOp.equals(strOperator))
                    {
                        // strOperator takes the new value before the write, so it keeps that value
                        // even if SetAttributes returns an error.
                        strOperator=strNewOp;
                    	Hashtable paramObj = new Hashtable();
                    	paramObj.put(Handler.ATTRNAME_GRPQUERYOPERATOR, strNewOp);
    			    	iRetCode = ObjectTools.SetAttributes(iParentId, strObjectType, paramObj,GetConsole());
                    
                    	if (iRetCode != 0)
                    	{
                            System.out.println("*** Result QueryOperators " + iRetCode);
                    	}
                    	else
                    	{
    		                  GetConsole().RefreshCurrentlySelectedPane();
                    	}
                    }
                }
                else
                    enumBoolOperators.SetComboByValue(comboOp, strOperator);
    	    }
            
    	}
    	else if(actionEvent.getActionCommand().equals(EVENT_MODIFY_POPULATOR))
    	{
    	    int iRetCode;
    	    String strNewPopulator="";
    	    boolean bPopulate=false;
    	    String AttributeName="";
    	    // Same reload guard as the operator branch.
    	    if (IsReload==false)
    	    {
                if (strObjectType== Handler.OBJECTTYPE_USERGROUP)
                {
                	AttributeName=Handler.ATTR_USRGROUPPOPULATEADMIN;
                	bPopulate = CheckCapabilitiesRights.CheckPopulateGroup(GetConsole(), Handler.OBJECTTYPE_USERGROUP, iParentId, Handler.OBJECTTYPE_QUERY);
                }
                else
                {
                	AttributeName=Handler.ATTR_DEVGROUPPOPULATEADMIN;
                	bPopulate = CheckCapabilitiesRights.CheckPopulateGroup(GetConsole(), Handler.OBJECTTYPE_DEVICE_GROUP, iParentId, Handler.OBJECTTYPE_QUERY);
                }
                if (bPopulate)
                {    
                	// The user must confirm the change; declining restores the combo from
                	// strPopulatorAdmin.
                	if (OptionPane.ShowConfirmDialog(GetConsole(),WidgetLocale.Lookup("_MESSAGEBOXTITLE_CONFIRM_"), WidgetLocale.Lookup("_MESSAGEBOX_POPULATORADMIN_MODIFIED_"), OptionPane.WARNING_MESSAGE) == OptionPane.YES_OPTION)
                    {
                    	strNewPopulator=(comboPopulator.getSelectedItem().toString());
                    	if (!strNewPopulator.equals(strPopulatorAdmin))
                    	{
                            // As with the operator, the local value changes before the write, and
                            // a non-zero result is only printed.
                            strPopulatorAdmin=strNewPopulator;
                            Hashtable paramObj = new Hashtable();
                            paramObj.put(AttributeName, comboPopulator.getSelectedItem().toString());
                            iRetCode = ObjectTools.SetAttributes(iParentId, strObjectType, paramObj,GetConsole());
                            
                            if (iRetCode != 0)
                            {
                                System.out.println("*** Result ModifyPopulator " + iRetCode);
                            }
                            else
                            {
                                GetConsole().RefreshCurrentlySelectedPane();
                            }
                    	}
                    }
                    else
                    	SetPopulatorComboBox();
                }
    	    }
    	}
    	else if(actionEvent.getActionCommand().equals(EVENT_UNASSIGN_QUERY))
    	{
    	    boolean bPopulate=false;
            
             if (strObjectType== Handler.OBJECTTYPE_USERGROUP)
             {
             	bPopulate = CheckCapabilitiesRights.CheckPopulateGroup(GetConsole(), Handler.OBJECTTYPE_USERGROUP, iParentId, Handler.OBJECTTYPE_QUERY);
             }
             else
             {
             	bPopulate = CheckCapabilitiesRights.CheckPopulateGroup(GetConsole(), Handler.OBJECTTYPE_DEVICE_GROUP, iParentId, Handler.OBJECTTYPE_QUERY);
             }
             if (bPopulate)
             {
                // Selected rows and total row count are captured before Reload rebuilds the table.
                Vector vectSelectedRows = tableQueries.GetSelectedRows();
                int iRowCount=tableQueries.GetRowCount();
                for (int i = 0; i < vectSelectedRows.size(); i++)
                {
                    // Each selected query is unassigned in turn; a failed removal does not stop
                    // the loop.
                    UnAssignedQuery(((Integer) vectSelectedRows.elementAt(i)).intValue());
                }
                tableQueries.Reload();
                // When the status is 0 and every row was removed (for example 4 rows with all 4
                // selected), the user is asked to confirm. Answering No triggers UPDATEQUERYMEMBER
                // on the group; any other answer sets the status to 1 and stores it.
                if (iStatus.intValue()==0  && iRowCount==vectSelectedRows.size())
                {
                    // The message key depends on the group type and defaults to devices.
                    String messageBox="_MESSAGEBOX_UNASSIGNDEVICES_";
                    if (strObjectType == Handler.OBJECTTYPE_USERGROUP)
                    messageBox="_MESSAGEBOX_UNASSIGNUSERS_";
                    Hashtable tabModify = new Hashtable();
                    if (OptionPane.ShowConfirmDialog(GetConsole(),WidgetLocale.Lookup("_MESSAGEBOXTITLE_CONFIRMATION_"), WidgetLocale.Lookup(messageBox), OptionPane.QUESTION_MESSAGE) == OptionPane.NO_OPTION)
                    {
                        tabModify.put(Handler.DB_PARAM_OBJECTID, iParentId);
                        tabModify.put(Handler.DB_PARAM_OBJECTTYPE, strObjectType);
                        GetConsole().GetAgentProxy().PerformAction(Handler.DB_ACTNAME_GROUP_UPDATEQUERYMEMBER, tabModify);
                    }
                    else
                    {
                        // The new status is kept locally and also written as the group attribute.
                        iStatus= new Integer(1);
                    	tabModify.put(Handler.ATTRNAME_GRPQUERYSTATUS,iStatus);
        				ObjectTools.SetAttributes(iParentId,strObjectType, tabModify, GetConsole());                   
                    }
                }
            }
    	}
    	else if(actionEvent.getActionCommand().equals(EVENT_EVALUATE_MEMBERS))
    	{
    		EvaluateGroupMembers();
    	}
    	else
    	{
    	    super.actionPerformed(actionEvent);
        }
        xmlProxy = null;
    }
     
    /**
     * Sends the group's id and type to the agent's evaluate action; the result is not checked and
     * nothing is refreshed afterwards.
     */
    private void EvaluateGroupMembers()
    {
        Hashtable params = new Hashtable();
        params.put(Handler.DB_PARAM_OBJECTID, iParentId);
        params.put(Handler.DB_PARAM_OBJECTTYPE,strObjectType);
        
        GetConsole().GetAgentProxy().PerformAction(Handler.DB_ACTNAME_EVALUATE_GROUPMEMBERS, params);
    }
  
    /**
     * Lets callers replace the status that decides whether the unassign-all confirmation appears.
     */
    public void SetStatus(Integer iadminstate){iStatus=iadminstate;}    
    
    
    public String GetEntryName()
    {
        // The entry name is the text of the parent tree node, so it follows the group this node is
        // placed under.
        return GetJTreeNode().getParent().toString();
    }
    
    public String GetObjectType()
    {
        // Reports the query type, matching GetRowObjectType for every row.
        return Handler.OBJECTTYPE_QUERY;
    }
        
    /**
     * Administrator names in combo order, rebuilt by Reload; used only to test whether the stored
     * administrator is listed.
     */
    private Vector vecPopulator = new Vector();
    private DataTableSorting tableQueries ;
    private DataColumn queriesNamesColumn ;
    private DataColumn colEvaluateTime;
    private DataColumn colCreateTime;
    private DataColumn queriesStatusColumn ;
    private DataColumn queriesIdColumn ;
    private DataColumn queriesIconColumn ;
    private DataColumn queriesFreeColumn ;
    public JComboBox comboOp;
    public JComboBox comboPopulator;
    AgentEnum enumBoolOperators; 
    /**
     * True only while the table's Reload runs; the operator and populator handlers check it before
     * acting.
     */
    private boolean IsReload=false;
    /**
     * Action command strings shared by the menu items and combos; actionPerformed compares against
     * them with equals.
     */
    public static final String EVENT_ASSIGN_QUERY     = "event_assign_query";
    public static final String EVENT_UNASSIGN_QUERY   = "event_unassign_query";
    public static final String EVENT_MODIFY_OPERATOR  = "event_modify_operator";
    public static final String EVENT_MODIFY_POPULATOR = "event_modify_populator";
    public static final String EVENT_STATUS           = "event_status";
    public static final String EVENT_EVALUATE_MEMBERS = "event_evaluate_members";
}

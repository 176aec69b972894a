/*
 * Shows the OS-deployment projects of one project type family in a sortable table and mirrors each
 * row as a child tree node. Data comes from an agent proxy. The table is an anonymous
 * DataTableSorting built in FinishInitialisation. Its Reload sends "OSDGetProjectList" for the
 * family, fills the rows, then rebuilds the child nodes from those rows. Duplicate, disable and
 * build are handled inside the table's actionPerformed, while create, destroy and edit-properties
 * go through the node's own actionPerformed. Most of these reload the table afterwards. The column
 * fields are assigned only after the table is constructed, so FinishInitialisation must run before
 * any reload or action.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.DataColumn;
import com.velrania.console.datatable.DataTableSorting;
import com.velrania.console.popup.OSDBasePopup;
import com.velrania.console.popup.OSDeploymentWizardPopup;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.DynamicActions;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.OSDTools;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;
import java.util.regex.Matcher;

import javax.swing.ImageIcon;
import javax.swing.ListSelectionModel;
import javax.swing.tree.TreePath;

public class OSDOneProjectTypeFamilyCN extends ConsoleNode implements ActionListener {

    /**
     * The tree label is the localized family name, while strTypeFamily keeps the raw key, which is
     * what the agent query and the icon lookups need.
     */
    public OSDOneProjectTypeFamilyCN(String projectFamilyType, AgentXmlProxy ap, 
    		ConsoleNodeServices cns) {
        super(WidgetLocale.Lookup(projectFamilyType), cns, false);
        agent = ap;
        consoleNodeServices = cns;
        strTypeFamily = projectFamilyType;

        // The font family and height come from the console preferences "RowFontType" and
        // "RowFontHeight".
        DefaultFontPB = new Font (consoleNodeServices.GetPreference("RowFontType"),
                Font.PLAIN, consoleNodeServices.GetPreferenceInteger("RowFontHeight"));
        
        // This must exist before the first Reload, which clears it before refilling it; a null
        // vector there would throw.
        vecProjectId = new Vector();
    }
    
    public String GetObjectType() {
        return "_OBJECTTYPE_OSD_PROJECT_";
    }

    /**
     * Always 0, the same value iObjectId holds and hands to every child node.
     */
    public Integer GetObjectId() {
        return new Integer(0);        
    }

    public AgentXmlProxy GetDirectAccessAgent() {
        return agent;
    }

    
    public void FinishInitialisation() {
        
        // Everything inside this anonymous subclass reads the outer fields (agent, strTypeFamily,
        // the column fields and vecProjectId), so it depends on the assignments made after this
        // constructor call.
        childrenTable = new DataTableSorting(GetJTreeNode(), consoleNodeServices, "PersistencyDefaultCN", true) {

            // Only the ZONE_TABLE_MISC layer gets the three row actions; any other layer gets an
            // empty vector.
            public Vector/* of actions */ GetActionLayer(int iLayer) {
                Vector actionLayer = new Vector();
                if(iLayer == DynamicActions.ZONE_TABLE_MISC) {
                    actionLayer.add(new ActionItem("_ACTION_DUPLICATE_",
                            "_TOOLTIP_DUPLICATE_",
                            "menus/duplicate.png",
                            EVENT_DUPLICATE,this,3) {
                        public void SetEnabledAccordingToSelection(ListSelectionModel selModel,int iSelectedIndex,int cItemSelected) {
                            // Duplicate and build are enabled only when cItemSelected is 1 and the user
                            // holds the OS-manage capability.
                            if (cItemSelected == 1) {
                                setEnabled(CheckCapabilitiesRights.CheckCapability (GetConsole(),"_DB_CAP_OSMANAGE_"));
                            }
                            else setEnabled(false);
                        }
                    });

                    actionLayer.add(new ActionItem("_ACTION_DISABLE_PROJECT_",
                            "_TOOLTIP_DISABLE_PROJECT_",
                            "menus/unlink.png",
                            EVENT_DISCONNECT,this , 2) {
                        // Enabled only if the user has the OS-manage capability and at least one
                        // selected row shows as online; selecting rows marked "No" and "Yes"
                        // enables it.
                        public void SetEnabledAccordingToSelection(ListSelectionModel selModel,int iSelectedIndex, int cItemSelected) {
                            if (CheckCapabilitiesRights.CheckCapability (GetConsole(), "_DB_CAP_OSMANAGE_") == false) {
                                setEnabled(false);
                                return;
                            } 
                            if (cItemSelected > 0) {
                                Vector vecSelectedIndexes = GetSelectedRows();
                                if (vecSelectedIndexes == null || vecSelectedIndexes.size() == 0) {
                                    setEnabled(false);
                                    return;
                                }
                                boolean result = false;
                                //find if there is a project online, if yes, we can disconnect else it is inopérant.
                                for(int index=0; index<vecSelectedIndexes.size(); index++) {
                                    Integer selectedRow = (Integer)vecSelectedIndexes.elementAt(index);
                                    // Rows store the translated value (see Reload), so the
                                    // comparison is against the localized "Yes", not the raw agent
                                    // value.
                                    if(((String)colOnline.GetAt(selectedRow)).equals(WidgetLocale.Lookup("Yes"))) {
                                        result = true;
                                        break;
                                    }
                                }
                                setEnabled(result);
                            } else {
                                setEnabled(false);
                            }
                        }
                    });
                    
                    actionLayer.add(new ActionItem("_ACTION_BUILD_PROJECT_",
                            "_TOOLTIP_BUILD_PROJECT_",
                            "osd/osdproject_build.png",
                            EVENT_BUILD,this,3) {
                        public void SetEnabledAccordingToSelection(ListSelectionModel selModel,int iSelectedIndex,int cItemSelected) {
                            if (cItemSelected == 1) {
                                setEnabled(CheckCapabilitiesRights.CheckCapability (GetConsole(),"_DB_CAP_OSMANAGE_"));
                            }
                            else setEnabled(false);
                        }
                    });
                }
                return actionLayer;
            }
            
            // Rebuilds everything from the agent: rows and ids are cleared first. Each "Entry" is
            // a Hashtable of parallel "Name" and "Value" vectors, zipped into one attribute map
            // per project. If the call fails or returns no entries, the table stays empty, and
            // super.Reload and sortChildNodes still run, so the child nodes are emptied too.
            public void Reload() {
                RemoveAllRows();
                vecProjectId.clear();

                Hashtable args = new Hashtable();
                String strGetProjectListAction = "OSDGetProjectList";
                args.put("ProjectType", strTypeFamily);
                if (agent.PerformAction(strGetProjectListAction,args)) {
                    Vector instances = agent.GetFieldAsVector("Entry");
                    if (instances != null) {
                        Vector vecRowsToShow = new Vector();
                        int sizeEntry = instances.size();
                        for(int i=0;i<sizeEntry;i++) {
                        	Hashtable properties = (Hashtable)instances.get(i);
                        	Vector vecColumnTitles = (Vector) properties.get ("Name");
                        	Vector vecColumnValues = (Vector) properties.get ("Value");
                        	Hashtable attributes = new Hashtable();
                            // Assumes "Value" has at least as many elements as "Name"; a shorter
                            // value vector makes Vector.get throw.
                            for (int k=0; k<vecColumnTitles.size(); k++)
                            	attributes.put(vecColumnTitles.get(k), vecColumnValues.get(k));
                        	// Integer.valueOf throws NumberFormatException if "Prj_Id" is absent
                        	// or not numeric, which aborts the whole reload.
                        	Integer iId = Integer.valueOf((String)attributes.get("Prj_Id"));
                            String strName = (String)attributes.get("Prj_Name");
                            String strArchitecture = (String)attributes.get("Prj_Architecture");
                            String strType = (String)attributes.get("Prj_Type");
                            String strOnline = (String)attributes.get("Prj_Online");
                            String strBuildRequired = (String)attributes.get("Prj_BuildRequired");
                            
                            // Element order must match the column order set up in
                            // FinishInitialisation: name, architecture, type, online, build
                            // required, then the hidden id.
                            Vector oneRow = new Vector();
                            oneRow.add(strName);
                            oneRow.add(WidgetLocale.Lookup(strArchitecture));
                            oneRow.add(WidgetLocale.Lookup(strType));
                            oneRow.add(WidgetLocale.Lookup(strOnline));
                            oneRow.add(WidgetLocale.Lookup(strBuildRequired));
                            // The id goes into the hidden last column so that the actions can turn
                            // a selected row index back into a project id.
                            oneRow.add(iId);
                            vecProjectId.add(iId);
                            vecRowsToShow.add(oneRow);
                        }
                        AddListRow(vecRowsToShow);
                    }
                }
                // Child nodes are rebuilt only after the rows are in place, because sortChildNodes
                // reads them back by row index.
                super.Reload();
                sortChildNodes();
            }
         
            // Destroy needs a non-empty selection plus the OS-manage capability; cut, copy and
            // both paste variants below are always refused.
            public boolean CanDestroySelection() {
                if (GetSelectedRows().size() > 0) {
                    return CheckCapabilitiesRights.CheckCapability (GetConsole(),"_DB_CAP_OSMANAGE_");
                } else
                    return false;
            }

            public boolean CanCutSelection() {
                return false;
            }
            
            public boolean CanCopySelection() {
                return false;
            }
            
            public boolean CanPaste() {
                return false;
            }
            
            public boolean CanPasteInTable() {
                return false;
            }
            
            // Selects the child node named after the row; this works because sortChildNodes
            // creates one child per row from colName.
            public void RowDoubleClicked(int row) {
                String objName = colName.GetAt(row).toString();
				consoleNodeServices.SelectChildOfCurrent(objName, row);
            }

            // Every row gets the same icon, chosen by the family, not by the row.
            public ImageIcon GetRowIcon(int row) {
                return IconTable.LoadImageIcon(OSDTools.GetProjectTypeFamilyIcon(strTypeFamily));
            }
            public boolean CanEditSelection() {
                int nbOfSelectedRow = GetSelectedRows().size();
                if (nbOfSelectedRow == 1) {
                    return CheckCapabilitiesRights.CheckCapability (GetConsole(),"_DB_CAP_OSMANAGE_");
                }
                return false;
            }
            
            // Index 2 is the localized type column and index 0 the name, per the row layout built
            // in Reload.
            public String GetRowObjectType(int rowIndex) {
                Vector vect = ((Vector) GetListRow().elementAt(rowIndex));
                return vect.elementAt(2).toString();
            }

            public String GetRowObjectName(int rowIndex) {
                Vector vect = ((Vector) GetListRow().elementAt(rowIndex));
                return vect.elementAt(0).toString();
            }
            
            public String GetPatchedConfirmationString(String objectType) {
                return "_MISC_PROJECT_";
            }

            // Replaces all child nodes with one per current row. The expansion state is read first
            // and the path is expanded again afterwards if it was expanded before the rebuild.
            public void sortChildNodes () {
                TreePath path = new TreePath(GetJTreeNode().getPath());
                boolean expanded = GetJTree().isExpanded(path);
                RemoveAllChildNode();

                String strArchi;
                String strName;
                int nRows = GetRowCount();

                for(int iRows=0; iRows<nRows; iRows++) {
                    Hashtable hashProject = new Hashtable();
                    strName = (String)colName.GetAt(iRows);

                    // Maps the localized architecture back to a raw key. Localized "x86" gives
                    // "x86", localized "amd64" gives "amd64", and any other text gives
                    // "x86/amd64".
                    if (((String)colArchi.GetAt(iRows)).equals(WidgetLocale.Lookup("x86"))) {
                        strArchi = "x86";
                    } else {
                        if (((String)colArchi.GetAt(iRows)).equals(WidgetLocale.Lookup("amd64"))) {
                            strArchi = "amd64";
                        } else {
                            strArchi = "x86/amd64";
                        }
                    }

                    hashProject.put("Prj_Name", strName);
                    hashProject.put("Prj_Architecture", strArchi);
                    // The child gets the id as a string, along with the raw family key and
                    // iObjectId.
                    hashProject.put("Prj_Id", ((Integer)colId.GetAt(iRows)).toString());
                    AddChildNode(new OneOSDProjectCN(GetConsole(), strName, agent ,hashProject, "_OBJECTTYPE_OSD_PROJECT_", iObjectId, strTypeFamily));
                }
                if (expanded) {
                    GetJTree().expandPath(path);
                }
            }
            
            public void actionPerformed(ActionEvent e) {
                if (e.getActionCommand().equals(EVENT_DISCONNECT)) {
                    Vector/*<Integer>*/ selectedRows = GetSelectedRows();
                    // Acts only on exactly one selected row, although the menu item can be enabled
                    // with several selected.
                    if (selectedRows == null || selectedRows.size() != 1) return;
                    
                    int replyDeconnect = OptionPane.ShowConfirmDialog(consoleNodeServices, 
                            WidgetLocale.Lookup("_MESSAGEBOXTITLE_DISABLEPROJECT_"),
                            WidgetLocale.Lookup("_MESSAGEBOX_OSD_DISABLEPROJECT_"), OptionPane.WARNING_MESSAGE);
                    if (replyDeconnect != OptionPane.YES_OPTION)
                        return;
                    
                    Integer intProject = (Integer)selectedRows.elementAt(0);
                    // GetSelectedRows yields row indexes, which colId turns into the project id
                    // stored in that row.
                    Integer projectId = (Integer)colId.GetAt(intProject);
                    OSDTools.DisconnectProject(consoleNodeServices, agent, projectId);
                    Reload();
                } else if (e.getActionCommand().equals(EVENT_BUILD)) {
                    Vector/*<Integer>*/ selectedRows = GetSelectedRows();
                    if (selectedRows == null || selectedRows.size() != 1) return;
                    
                    Integer intProject = (Integer)selectedRows.elementAt(0);
                    Integer projectId = (Integer)colId.GetAt(intProject);
                    // Stays empty if "OSDGetProject" fails or has no BuildRequired attribute; the
                    // value is then handed to the schedule popup as its initial setting.
                    String strSchedule = new String();
                    
                    Hashtable actionParams = new Hashtable();
                    actionParams.put("Id", ""+projectId);
                    if (agent.PerformAction("OSDGetProject",actionParams)) {
                        Vector vecNames = agent.GetFieldAsVector(Handler.DB_PARAM_NAME);
                        Vector vecValues = agent.GetFieldAsVector(Handler.DB_PARAM_VALUE);
                        OSDTools.sortVectorAttributes(consoleNodeServices, vecNames, vecValues);
                        
                        if (vecNames != null && vecValues != null
                                && vecValues.size() == vecNames.size()) {
                            Vector vecToReturn = new Vector();
                            for(int i=0; i<vecNames.size(); i++) {
                                String strName = (String)vecNames.elementAt(i);
                                String strValue = (String)vecValues.elementAt(i);
                                
                                // Every name except "_DB_ATTR_NOTES_" loses the prefix up to its
                                // first underscore. "Prj_BuildRequired" becomes "BuildRequired",
                                // and a name without an underscore is kept whole, since indexOf
                                // returns -1 and substring(0) is the full string.
                                if(!strName.equals("_DB_ATTR_NOTES_")) {
                                    int indexToken = strName.indexOf("_");
                                    strName = strName.substring(indexToken+1);
                                }
                                if(strName.equals("BuildRequired")) {
                                    strSchedule = strValue;
                                    break;
                                }
                            }
                        }
                    }
                    
                    // The publish, full-build, OK and immediate flags are read from the popup once
                    // setVisible returns.
                    OSDBasePopup popBuildScheduleOSDProject = new OSDBasePopup(consoleNodeServices, agent,
                            "_WINTITLE_BUILD_PROJECT_", "SchedulePopup",
                            null ,false, strSchedule, "ok_cancel_btn");
                    popBuildScheduleOSDProject.setVisible(true);
                    Boolean needPublication = false;
                    Boolean needFullBuild = false;
                    //check publish
                    if(popBuildScheduleOSDProject.isPublish()) {
                        needPublication = true;
                    }
                    //check fullBuild
                    if(popBuildScheduleOSDProject.IsNeedFullBuild()) {
                        needFullBuild = true;
                    }
                    
                    if(popBuildScheduleOSDProject.isOkClicked()) {
                        // Immediate build: Schedule "0" is sent, with "Publish" = "Yes" and
                        // "BuildRequired" = "FullRebuild" added only when the matching popup
                        // option was chosen.
                        if(popBuildScheduleOSDProject.isImmediat()) {
                            Hashtable args = new Hashtable();
                            args.put("Id", projectId.toString());
                            args.put("Schedule", "0"); //create plan immédiat
                            if(needPublication) {
                                args.put("Publish", "Yes"); 
                            }
                            if(needFullBuild) {
                                args.put("BuildRequired", "FullRebuild"); 
                            }                            
                            if (agent.PerformAction("OSDBuildProject",args))
                            {
                                int nRet = agent.GetLatestResult();
                                // For result 63070 the localized message has its {ProjectId}
                                // placeholder replaced by the first returned Name and its
                                // {MacAddress} placeholder by the first returned Mac.
                                // quoteReplacement keeps any "$" or "\" in those values literal.
                                if (nRet == 63070)
                                {
                                    Vector vecProjectId = agent.GetFieldAsVector("ProjectId");
                                    Vector vecName = agent.GetFieldAsVector("Name");
                                    Vector vecMacAddr = agent.GetFieldAsVector("Mac");
                                    
                                    String strMessage = WidgetLocale.Lookup("_ERRORCODE_"+nRet+"_");
                                    String strProjectNameToDeactivate = (String)vecName.firstElement();
                                    String strMacAddrToDeactivate = (String)vecMacAddr.firstElement();
                                    strMessage = strMessage.replaceFirst("[{]ProjectId[}]",Matcher.quoteReplacement(strProjectNameToDeactivate));
                                    strMessage = strMessage.replaceFirst("[{]MacAddress[}]",Matcher.quoteReplacement(strMacAddrToDeactivate));
                                    OptionPane.ShowMessageDialog(consoleNodeServices,
                                            WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),strMessage,OptionPane.ERROR_MESSAGE);
                                } else if (nRet != 0)
                                {
                                    // Any other non-zero result shows the message keyed by the
                                    // code; for example, 12 looks up "_ERRORCODE_12_".
                                    String strMessage = WidgetLocale.Lookup("_ERRORCODE_"+nRet+"_");
                                    OptionPane.ShowMessageDialog(consoleNodeServices,
                                            WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),strMessage,OptionPane.ERROR_MESSAGE);
                                } else
                                {
                                    // On success the audit entry records activation when
                                    // publishing was requested, and an update otherwise.
                                    if (needPublication) {
                                        OSDTools.AuditLogMasterAddEntry(
                                                consoleNodeServices,
                                                Handler.AGTMOD_AUDITENUM_OBJECTOPPLANACTIVATE,
                                                "OSD Project Id", projectId.toString());
                                    } else {
                                        OSDTools.AuditLogMasterAddEntry(
                                                consoleNodeServices,
                                                Handler.AGTMOD_AUDITENUM_OBJECTOPUPDATE,
                                                "OSD Project Id", projectId.toString());
                                    }
                                }

                            }
                        } else {
                            // Deferred build: a timer is created for the chosen time with the same
                            // publish and full-build flags; if that fails, the method returns
                            // without reloading.
                            Integer scheduleBuildTime = popBuildScheduleOSDProject.GetEnableTime();
                            if (!OSDTools.CreateTimer(consoleNodeServices, agent 
                                    ,scheduleBuildTime
                                    ,projectId, needPublication, needFullBuild)) {
                                return;
                            }
                        }
                    }
                    // Goes through the outer node, whose ReloadBaseTable calls this table's
                    // Reload. It also runs when the popup was cancelled.
                    OSDOneProjectTypeFamilyCN.this.ReloadBaseTable();
                   
                } else  if (e.getActionCommand().equals(EVENT_DUPLICATE)) {
                    // Only a single selection passes this test, so the loop below runs exactly
                    // once.
                    Vector selectedRows = GetSelectedRows();
                    if (selectedRows == null || selectedRows.size()< 1 || selectedRows.size()>1) 
                        return;

                    for(int nSelectedRows=0; nSelectedRows<selectedRows.size(); nSelectedRows++)  {
                        Integer iRowToDuplicate =  (Integer)selectedRows.elementAt(nSelectedRows);
                        Integer projectId = (Integer)colId.GetAt(iRowToDuplicate);
                        Integer newId = new Integer (0);
                        // A result above zero is taken as the new project's id; zero or a negative
                        // value skips the properties popup.
                        newId = OSDTools.DuplicateObject(consoleNodeServices, agent, projectId, "_OBJECTTYPE_OSD_PROJECT_");
                        if (newId.intValue() > 0) {
                            // Reloads before opening the popup so that the new project already has
                            // its row; a final reload follows whether the popup was confirmed or
                            // cancelled.
                            Reload();
                            OSDBasePopup popup = new OSDBasePopup(consoleNodeServices, 
                                    agent, "_WINTITLE_PROPERTIES_POPUP_", 
                                    "ProjectPopup", newId);
                            popup.setVisible(true);
                            if (!popup.isOkClicked()) {
                                popup.cancelOperation();
                            } else {
                                popup.saveChanges();
                            }
                        }
                    }
                    Reload();
                } else {
                    // Commands not handled here go to the DataTableSorting base behaviour.
                    super.actionPerformed(e);
                }
            }
        };

        // Columns must be added in this order because Reload builds each row vector positionally
        // in the same order.
        colName = childrenTable.AddColumn(WidgetLocale.Lookup("_COLNAME_NAME_"), "Drv_Name");
        colArchi = childrenTable.AddColumn(WidgetLocale.Lookup("Architecture"), "Prj_Architecture");
        childrenTable.AddColumn(WidgetLocale.Lookup("Type"), "Prj_Type");
        colOnline = childrenTable.AddColumn(WidgetLocale.Lookup("Online"), "Prj_Online");
        colBuildRequired = childrenTable.AddColumn(WidgetLocale.Lookup("BuildRequired"), "Prj_BuildRequired");
        // The id column is hidden and last, index 5 in each row.
        colId = childrenTable.AddHiddenColumn("");
        childrenTable.SetupSorting();
        childrenTable.setChildNodeSorting(true);
        AddPane(childrenTable, null);
        
        super.FinishInitialisation();
    }    
    
    /**
     * Adds "create project" to both the tree and the table misc zones; a null layer from the
     * superclass is replaced with an empty vector first.
     */
    public Vector GetActionLayer(int nbRow) {
    	Vector actionLayer = super.GetActionLayer(nbRow);
    	if (actionLayer == null) actionLayer = new Vector();
    	
        if (nbRow == DynamicActions.ZONE_JTREE_MISC
        	|| nbRow == DynamicActions.ZONE_TABLE_MISC ) {
            actionLayer.add(new ActionItem("_ACTION_CREATE_PROJECT_",
				"_TOOLTIP_CREATE_PROJECT_",
				"osd/osdproject_create.png",
				EVENT_CREATE, this, 1) {
                public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected) {
                    setEnabled(CheckCapabilitiesRights.CheckCapability(GetConsole(), "_DB_CAP_OSMANAGE_"));
                }});
        }
        
        return actionLayer;
    }
    
    /**
     * Create: an empty suggested name aborts before the wizard opens.
     */
    public void actionPerformed(ActionEvent e) {
        if (e.getActionCommand().equals(EVENT_CREATE)) {
        	// Suggest an automatically numbered project name
        	String suggestedName = OSDTools.CreateAutoName(consoleNodeServices, agent, "_DB_NEW_PROJECT_",
    				"_OBJECTTYPE_OSD_PROJECT_");
        	if (suggestedName.length() == 0)
            {
                return;
            }

            OSDeploymentWizardPopup wizardPopup = new OSDeploymentWizardPopup(consoleNodeServices, false);
            wizardPopup.SetProjectName(suggestedName);
            wizardPopup.setAgent(agent);
            wizardPopup.setVisible(true);

            if (wizardPopup.isFinishClicked()) {

                ReloadBaseTable();

                // Types are compared in localized form. If the new project belongs to this family,
                // its child here is selected. Otherwise the parent is reloaded and the code
                // navigates to the sibling family node, then to the project under it.
                if ((WidgetLocale.Lookup(wizardPopup.GetProjectType())).equals(WidgetLocale.Lookup(strTypeFamily))) {
                    SelectChildNode(wizardPopup.GetProjetcName());
                }
                else {
                    ConsoleNode cnPT = GetParentNode();
                    cnPT.ReloadBaseTable();
                    cnPT = SelectChildNode(cnPT, WidgetLocale.Lookup(wizardPopup.GetProjectType()));
                    cnPT = SelectChildNode(cnPT, wizardPopup.GetProjetcName());
                }
            }
        } else if (e.getActionCommand().equals("event_destroy")) {
            Vector vecSelectedRows = childrenTable.GetSelectedRows();
            if (vecSelectedRows == null || vecSelectedRows.size() < 1) return;
            
            if(GetUserRemoveConfirm()) {
	            for(int nSelectedRows=0; nSelectedRows<vecSelectedRows.size(); nSelectedRows++) {
	                Integer iRowToDestroy = (Integer)vecSelectedRows.elementAt(nSelectedRows);
	                Integer projectId = (Integer)colId.GetAt(iRowToDestroy);
	                
	                Hashtable actionParams = new Hashtable();
	                actionParams.put("Id", projectId.toString());
	                if (agent.PerformAction("OSDDeleteProject", actionParams))
	                {
	                     int nRet = agent.GetLatestResult();
	                     if (nRet != 0)
	                     {
	                         String strMessage = WidgetLocale.Lookup("_ERRORCODE_"+nRet+"_");
	                         OptionPane.ShowMessageDialog(consoleNodeServices,
	                        		 	WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),strMessage,OptionPane.ERROR_MESSAGE);
	                     } else
	                     {
	                         OSDTools.AuditLogMasterAddEntry(consoleNodeServices, 
	                        		 Handler.AGTMOD_AUDITENUM_OBJECTOPDELETE,
	                                 "OSD Project Id", projectId.toString());
	                     }
	                }
	            }
            }
            // Reloads even when the user declined the confirmation.
            ReloadBaseTable();
        } else if (e.getActionCommand().equals("event_edit_properties")) {            
            ShowProperties();
        } else { 
            super.actionPerformed(e);
        }
    }

    /**
     * Works only with exactly one selected row. OK saves the popup's changes, any other close
     * cancels them, and the table is reloaded either way.
     */
    private void ShowProperties() {
        Vector vecSelectedRow = childrenTable.GetSelectedRows();
        if (vecSelectedRow == null || vecSelectedRow.size() != 1) return;
        
        Integer iRowProperties =  (Integer)vecSelectedRow.elementAt(0);
        Integer projectId = (Integer)colId.GetAt(iRowProperties);
        OSDBasePopup popup = new OSDBasePopup(consoleNodeServices, agent,
            "_WINTITLE_PROPERTIES_POPUP_",
            "ProjectPopup", projectId);
        popup.setVisible(true);
        if (!popup.isOkClicked())
            popup.cancelOperation();
        else {
            popup.saveChanges();
        }
        ReloadBaseTable();
    }

    /**
     * Delegates to the table, so it needs FinishInitialisation to have created it.
     */
    public void ReloadBaseTable() {
        childrenTable.Reload();
    }

    public String GetNodeIconId() {
        return OSDTools.GetProjectTypeFamilyIcon(strTypeFamily);
    }
    
    public String GetHeaderIconId() {
        return OSDTools.GetProjectTypeFamilyHeaderIcon(strTypeFamily);
    }

    public String GetOnlineHelpID() {
        return "osd/osd_concept_osd_manager_subnode_projects_types";
    }
    
  // private instances
    protected AgentXmlProxy agent;
    /**
     * Built in the constructor from the row font preferences.
     */
    protected Font DefaultFontPB;
    protected ConsoleNodeServices consoleNodeServices;
    protected String strTypeFamily;
    /**
     * Never reassigned from 0 in this code; every child node receives it.
     */
    private Integer iObjectId = new Integer(0);
    /**
     * Project ids in the order the agent returned them, cleared and refilled on each Reload.
     */
    private Vector/*Integer*/ vecProjectId;
    
    /**
     * Null until FinishInitialisation runs; the column fields below are filled there as well.
     */
    private DataTableSorting childrenTable;
    private DataColumn colId;
    private DataColumn colName;
    private DataColumn colArchi;
    private DataColumn colOnline;
    private DataColumn colBuildRequired;

   // Action identifiers
    private static final String EVENT_CREATE = "event_create";
    /**
     * Command strings carried by the ActionItems and compared in the actionPerformed methods.
     * EVENT_CREATE is handled by the node itself, and these three by the table.
     */
    private static final String EVENT_DISCONNECT = "event_disconnect";
    private static final String EVENT_BUILD = "event_build";
    private static final String EVENT_DUPLICATE = "event_duplicate";
}

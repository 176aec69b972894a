/*
 * Shows the source-path to mapped-path pairs of one packager package, which strRelativePath
 * identifies, and edits them through an agent proxy. GetData fetches the whole list for that
 * package; add and edit open a configuration popup, and remove sends the selected hidden mapping
 * IDs. Each change is followed by Reload. SetAgentXmlProxy and SetRelativePath point the table at
 * another agent or package, and the next Reload uses the new values.
 */
package com.velrania.console.datatable;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.popup.PackagerCustomConfigurationPopup;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.DynamicActions;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.event.ActionEvent;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

public class DataTablePackagerMapping extends ConsolePaneDataTable {
    private ConsoleNodeServices consoleNodeServices;
    /**
     * May be null; GetData then returns no rows, but RemoveMappedPath calls it without a null
     * check.
     */
    private AgentXmlProxy       clientAgent;

    private DataColumn          colMapId;
    private DataColumn          colSourcePath;
    private DataColumn          colMappedPath;
    
    /**
     * Sent as the package name in every agent request and handed to the popup.
     */
    private String              strRelativePath;
    private String              strOSName;

    private boolean             fIsFromPane;
    
    public DataTablePackagerMapping(
                    DefaultMutableTreeNode entityNode,
                    ConsoleNodeServices consoleNodeServices,
                    AgentXmlProxy clientAgent,
                    String strRelativePath,
                    String strOSName,
                    String nameDataTable,
                    boolean fIsFromPane)
    {
        super(entityNode, consoleNodeServices, nameDataTable, fIsFromPane);
        this.consoleNodeServices = consoleNodeServices;
        this.clientAgent = clientAgent;
        this.strRelativePath = strRelativePath;
        this.strOSName = strOSName;
        this.fIsFromPane = fIsFromPane;
        
        colSourcePath       = AddColumn(WidgetLocale.Lookup("_COLNAME_SOURCEPATH_"));
        colMappedPath      = AddColumn(WidgetLocale.Lookup("_COLNAME_MAPPEDPATH_"));
        // Row vectors are source path, mapped path and mapping ID, matching the order of these
        // columns.
        colMapId        = AddHiddenColumn("");

        SetupPaging();
    }
    
    public static final String EVENT_ADD_DEVICE         = "event_add_device";
    public static final String EVENT_REMOVE_DEVICE      = "event_remove_device";
    public static final String EVENT_ADD_MAPPEDPATH         = "event_add_mappedpath";
    public static final String EVENT_REMOVE_MAPPEDPATH      = "event_remove_mappedpath";

    /**
     * Mapping actions appear only in the table's misc zone; every other zone gets an empty list.
     */
    @Override
    public Vector GetActionLayer(int iLayer)
    {
        Vector actions = null;
        if (actions == null) 
        {
            actions = new Vector();
        }
        if (iLayer == DynamicActions.ZONE_TABLE_MISC)
        {
            actions.add(new ActionItem("_ACTION_ADD_MAPPEDPATH_",
                                        "_TOOLTIP_ADD_MAPPEDPATH_", 
                                        "device/packager/mapping_add.png",
                                        EVENT_ADD_MAPPEDPATH, this, 1));
            
            actions.add(new ActionItem("_ACTION_REMOVE_MAPPEDPATH_",
                                        "_TOOLTIP_REMOVE_MAPPEDPATH_", 
                                        "device/packager/mapping_remove.png",
                                        EVENT_REMOVE_MAPPEDPATH, this, 2));
        }
        
        return actions;
    }
    
    @Override
    public boolean CanEditSelection() {
        if (GetSelectedRows().size() == 1) {
            return true;
        } else {
            return false;
        }
    }
    @Override
    public boolean CanDestroySelection() { return false; }
    @Override
    public boolean CanCutSelection() { return false; }
    @Override
    public boolean CanCopySelection() { return false; }
    public boolean CanPasteInTable() { return false; }
    
    @Override
    public Vector GetData(Integer offset, Integer count, boolean refresh)
    {
        // Offset, count and refresh are not sent; one request returns every mapping of the
        // package.
        Vector retVal = new Vector();
        Hashtable ht = new Hashtable();
        ht.put(Handler.AGTMOD_PARAM_PACKAGERCUSTOM_PACKAGENAME, strRelativePath);
        // A null proxy or a failed action both produce an empty list.
        if (clientAgent != null && clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_CUSTOM_GETMAPPEDPATHSLIST, ht))
        {
            Vector v = clientAgent.GetFieldAsVector(Handler.AGTMOD_PARAM_PACKAGER_VALUES);
            if (v != null)
            {
                for(int i = 0; i < v.size(); i++)
                {
                    Vector innerVector = new Vector();

                    Hashtable innerHashtable = (Hashtable)v.elementAt(i);

                    String label = (String)innerHashtable.get(Handler.AGTMOD_PARAM_PACKAGER_PATH);
                    String value = (String)innerHashtable.get(Handler.AGTMOD_PARAM_PACKAGERCUSTOM_MAPPEDPATH);

                    innerVector.add(label);
                    innerVector.add(value);
                    // The mapping ID goes into the hidden column, where RemoveMappedPath reads it.
                    innerVector.add((Integer)innerHashtable.get(Handler.AGTMOD_PARAM_PACKAGERCUSTOM_MAPPEDID));

                    retVal.add(innerVector);
                }
            }
        }
        
        return retVal;
    }

    @Override
    public void Reload()
    {
        RemoveAllRows();
        // Clears all rows and refills them with the full mapping list, then lets the parent class
        // finish its reload.
        AddListRow(GetData(new Integer(GetCurrentBaseRowIndex()), new Integer(GetRowCountPerPage()), true));
        super.Reload();
    }
    
    @Override
    public void PropertiesInvoked()
    {
        Integer rowIndex = (Integer)GetSelectedRows().elementAt(0);
        
        // Opens the popup in modify mode with the row's current values, then reloads once
        // setVisible returns.
        AddMappingModificationPopup((String)colSourcePath.GetAt(rowIndex), (String)colMappedPath.GetAt(rowIndex), true);
        Reload();
    }
    
    /**
     * Each field descriptor is name key, type, read-only flag and layout index; the values table
     * uses the same keys. Adding calls this with two empty strings and fModify false.
     */
    public void AddMappingModificationPopup(String mappingSrc, String mappingMapped, boolean fModify)
    {
        Vector columns = new Vector();
        Vector values = new Vector();

        // Description of the field (field name, field type, field read only, field layout index)
        Vector col = new Vector();
        Hashtable name = new Hashtable();
        col.add("_COLNAME_SOURCEPATH_");
        // Source path is layout slot 1 and mapped path is slot 2; both fields are editable.
        col.add(new String(Handler.ATTRTYPE_STRING));
        col.add(new Boolean(false));
        col.add(new Integer(1));
        columns.add(col);
        
        col = new Vector();
        col.add("_COLNAME_MAPPEDPATH_");
        col.add(Handler.ATTRTYPE_STRING);
        col.add(new Boolean(false));
        col.add(new Integer(2));
        columns.add(col);
        
        // Data values
        name.put("_COLNAME_SOURCEPATH_", mappingSrc);
        name.put("_COLNAME_MAPPEDPATH_", mappingMapped);
        
        // One hashtable holds the values of both fields as a single record.
        values.add(name);
        
        PackagerCustomConfigurationPopup p = new PackagerCustomConfigurationPopup(
                        columns,
                        values,
                        GetConsole(), 
                        strRelativePath,
                        clientAgent, 
                        "_TABNAME_MAPPING_", 
                        true,
                        fModify,
                        strOSName);
        p.setVisible(true);
    }

    /**
     * Sets the proxy used by later GetData, popup and remove calls.
     */
    public void SetAgentXmlProxy(AgentXmlProxy clientAgent)
    {
        this.clientAgent = clientAgent;
    }
    
    public boolean AddMappedPath()
    {
        // Returns false without any message when the user cannot write packages; otherwise it
        // returns true once the popup has closed and the list has been reloaded.
        if (CheckCapabilitiesRights.CheckCapabilityOperation(GetConsole(), Handler.OBJECTTYPE_OPPKG, Handler.CAPOPERATION_WRITE) == false)
        {
            return false;
        }
        AddMappingModificationPopup("", "", false);
        Reload();
        return true;
    }
    
    public boolean RemoveMappedPath()
    {
        if (CheckCapabilitiesRights.CheckCapabilityOperation(GetConsole(), Handler.OBJECTTYPE_OPPKG, Handler.CAPOPERATION_WRITE) == false)
        {
            return false;
        }
        // Removal needs the write capability and at least one selected row; otherwise it returns
        // false without contacting the agent.
        Vector vSelectedRows = GetSelectedRows();
        if (vSelectedRows == null || vSelectedRows.size() == 0) 
        {
            return false;
        }
        
        int confirmValue;
        
        // ask a user confirmation for mapped path removal
        confirmValue = OptionPane.ShowConfirmDialog(
                        GetConsole(),
                        WidgetLocale.Lookup("_MESSAGEBOXTITLE_CONFIRM_"),
                        WidgetLocale.Lookup("_MESSAGEBOX_FILEDELETECONFIRM_"),
                        OptionPane.QUESTION_MESSAGE);

        // Only a NO answer stops here; any other value the dialog returns goes on to removal.
        if (confirmValue == OptionPane.NO_OPTION)
            return false;
        
        // collect the IDs of the mapped paths to remove
        Hashtable ht = new Hashtable();
        ht.put(Handler.AGTMOD_PARAM_PACKAGERCUSTOM_PACKAGENAME, strRelativePath);
        // Every selected row's hidden ID is sent in one request, alongside the package name.
        Vector mappedIds = new Vector();
        for(int i = 0; i < vSelectedRows.size(); i++)
        {
            Integer rowIndex = (Integer)vSelectedRows.elementAt(i);    
            mappedIds.add((Integer)colMapId.GetAt(rowIndex.intValue()));
        }
        ht.put(Handler.AGTMOD_PARAM_PACKAGERCUSTOM_MAPPEDID, mappedIds);
        // The table reloads only if the agent reports success; the method returns true whether or
        // not the action succeeded.
        if (clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_CUSTOM_REMOVEMAPPEDPATH, ht))
        {
            Reload();
        }
        
        return true;
    }
    
    public void actionPerformed(ActionEvent e)
    {
        // Handles the two mapping commands and passes every other command to the parent class.
        if (e.getActionCommand().equals(EVENT_ADD_MAPPEDPATH)) {
            AddMappedPath();
        }
        else if (e.getActionCommand().equals(EVENT_REMOVE_MAPPEDPATH)) {
            RemoveMappedPath();
        }
        else
        {
            super.actionPerformed(e);
        }
    }

    /**
     * @param strRelativePath the strRelativePath to set
     */
    public void SetRelativePath(String strRelativePath) {
        this.strRelativePath = strRelativePath;
    }
}

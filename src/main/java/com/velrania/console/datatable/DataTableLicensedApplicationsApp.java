/*
 * Shows, one page at a time, the applications related to a single licensed-applications object,
 * and lets a user with write access add or remove those relations. The constructor caches the
 * write permission and builds two visible and three hidden columns. GetData pulls one page of
 * related objects from the agent proxy, and Reload turns that page into table rows.
 * actionPerformed handles the two add commands and the remove command, then reloads and sets
 * fToBeEvaluated when something changed. PaneDeselected reads that flag, asks the agent whether
 * evaluation is needed, and offers to evaluate now or reset the status.
 */
package com.velrania.console.datatable;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.popup.ApplicationSelectFromSWPopup;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.DynamicActions;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.IntegerWrapper;
import com.velrania.console.utils.ObjectTools;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.ListSelectionModel;

public class DataTableLicensedApplicationsApp extends ConsolePaneDataTable implements ActionListener
{
    /**
     * ID of the licensed-applications object whose relations this table lists; it is sent as the
     * object ID in every agent call and relation change.
     */
    private Integer        iLicensedApplicationsId;
	private boolean        fWriteAccess    = false;								// Caching of the permission for user. True, if user is permitted to modify data objects.
	/**
	 * Set after an add or remove that touched at least one application; PaneDeselected reads it
	 * and clears it once the user has answered the prompt.
	 */
	private boolean        fToBeEvaluated  = false;
    
    private DataColumn     colName;
    private DataColumn     colIcon;
    /**
     * Hidden column with each application's own object ID; remove uses this value, not the assign
     * ID, to destroy the relation.
     */
    public DataColumn      colApplicationId;
    /**
     * Hidden column with the assign ID of each row, reported as the row object ID by
     * GetRowObjectId.
     */
    private DataColumn     colAssignId;
    
    public static final String EVENT_ADD_SWAPPCATALOG      = "event_add_swappcatalog";
    public static final String EVENT_ADD_SWAPPLICATION     = "event_add_swapplication";
    public static final String EVENT_REMOVE_APPLICATION    = "event_remove_application";    

    public DataTableLicensedApplicationsApp(final ConsoleNodeServices consoleNodeServices, final String sName, final Integer iLicensedApplicationsId, final boolean fIsFromPane)
    {
        super(null, consoleNodeServices, sName, fIsFromPane);

        this.iLicensedApplicationsId = iLicensedApplicationsId;
        this.fIsFromPane = fIsFromPane;

        // Write access is checked once here, and the action items only read the cached flag, so a
        // permission change after construction is not seen by this table.
        if (ObjectTools.CheckAdminAccess(this.iLicensedApplicationsId, Handler.OBJECTTYPE_LICENSEDAPPLICATIONS, GetConsole(), Handler.CAPOPERATION_WRITE))
            this.fWriteAccess = true;

        // Column order fixes the position of each row value: name, version, then hidden icon,
        // application ID and assign ID, which must match the order GetData adds values to a row.
        this.colName = this.AddColumn(WidgetLocale.Lookup("_DB_ATTR_NAME_"), Handler.DB_PARAM_APPLICATIONNAME);
        this.AddColumn(WidgetLocale.Lookup("_DB_ATTR_APPLICATION_VERSION_"), Handler.DB_PARAM_APPLICATIONVERSION);
        
        this.colIcon        = this.AddHiddenColumn("");
        this.colApplicationId = this.AddHiddenColumn("");
        this.colAssignId    = this.AddHiddenColumn("");

        this.SetupPaging();
    }

    /* ***********************************************************************
	 * FUNC: GetOnlineHelpID
	 * DESC: Retrieve the ID for the online help.
	 * *********************************************************************** */
	public String GetOnlineHelpID()
	{
        return "inventory/con_appmgmt_swlic_apps";
    }
    
    /* ***********************************************************************
     * FUNC: GetActionLayer
     * DESC: Retrieves the actions to be displayed in the given layer.
     * *********************************************************************** */
    public Vector GetActionLayer(final int iActionLayer)
    {
        // Only the ZONE_TABLE_MISC layer gets items; every other layer gets an empty vector.
        final Vector<ActionItem> vec = new Vector<ActionItem>();

        
        if (iActionLayer == DynamicActions.ZONE_TABLE_MISC)
        {
            // Adding is enabled only when the user has the manage capability and the cached write
            // access; the current selection does not matter.
            vec.add(new ActionItem("_ACTION_ADD_APPLICATION_",       "_TOOLTIP_ADD_APPLICATION_",                      "application/application_plus.png",    EVENT_ADD_SWAPPCATALOG,                  this,      1)
                    {
                        public void SetEnabledAccordingToSelection(final ListSelectionModel selModel, final int iSelectedIndex, final int cItemSelected)
                        {
                            if (CheckCapabilitiesRights.CheckCapability(DataTableLicensedApplicationsApp.this.GetConsole(), Handler.DB_CAPABILITY_LICENSEDAPPSMANAGE))
                                this.setEnabled(DataTableLicensedApplicationsApp.this.fWriteAccess);
                            else
                                this.setEnabled(false);
                        }
                    }
                );
            // Same enable rule as the previous item, but it dispatches EVENT_ADD_SWAPPLICATION,
            // which opens the selection popup with its last flag set to false.
            vec.add(new ActionItem("_ACTION_ADDAPP_SWINVLIST_",       "_TOOLTIP_ADDAPP_SWINVLIST_",                      "application/add_swinvlist.gif",    EVENT_ADD_SWAPPLICATION,                  this,      1)
                    {
                        public void SetEnabledAccordingToSelection(final ListSelectionModel selModel, final int iSelectedIndex, final int cItemSelected)
                        {
                            if (CheckCapabilitiesRights.CheckCapability(DataTableLicensedApplicationsApp.this.GetConsole(), Handler.DB_CAPABILITY_LICENSEDAPPSMANAGE))
                                this.setEnabled(DataTableLicensedApplicationsApp.this.fWriteAccess);
                            else
                                this.setEnabled(false);
                        }
                    }
                );
            // Removing also needs at least one selected row, on top of the capability and the
            // cached write access.
            vec.add(new ActionItem("_ACTION_REMOVE_APPLICATION_",   "_TOOLTIP_REMOVE_APPLICATION_",               "application/application_minus.png",  EVENT_REMOVE_APPLICATION,            this,      2)
                    {
                        public void SetEnabledAccordingToSelection(final ListSelectionModel selModel, final int iSelectedIndex, final int cItemSelected)
                        {
                            if (DataTableLicensedApplicationsApp.this.GetSelectedRows().size() > 0 && CheckCapabilitiesRights.CheckCapability(DataTableLicensedApplicationsApp.this.GetConsole(), Handler.DB_CAPABILITY_LICENSEDAPPSMANAGE))
                                this.setEnabled(DataTableLicensedApplicationsApp.this.fWriteAccess);
                            else
                                this.setEnabled(false);
                        }
                    }
            );

        }
        return vec;
    }

    public void PaneDeselected()
    {
        // Does nothing unless an add or remove has changed the relations since the last prompt.
        if(fToBeEvaluated)
        {
            final AgentXmlProxy agentxmlproxy = GetConsole().GetAgentProxy();
            final Hashtable<String, Object> hash = new Hashtable<String, Object>();
            hash.put("LicensedApplicationsID", iLicensedApplicationsId);
            Vector vec      = null;
            Vector vecDate  = null;
            Integer i       = null;
            Integer intTime = null;
            
            // A failed check is only logged, and the method still goes on to read the result
            // fields.
            final boolean ff = agentxmlproxy.PerformAction("V64DbIsEvaluationNeeded", hash);
            if (!ff) {System.out.println("IsEvaluationNeeded function failed.");}
            
            // The first value of the device field acts as the need indicator: 0 returns early,
            // which leaves fToBeEvaluated set, so the next deselect asks the agent again; a
            // missing or empty field counts as evaluation needed.
            vec    = agentxmlproxy.GetFieldAsVector(Handler.DB_PARAM_DEVICE);
            if (vec != null && vec.size() > 0)
            {
                i = (Integer)vec.elementAt(0);
                if(i.intValue() == 0)
                    return;
            }
            
            vecDate    = agentxmlproxy.GetFieldAsVector(Handler.AGTMOD_PARAM_DATE);
            // The minutes shown in the prompt default to 60 when the agent returns no date field;
            // otherwise the first value is used, e.g. 15 puts 15 in the message.
            intTime = new Integer(60);;
            if(vecDate != null && vecDate.size() > 0)
            {
                intTime = (Integer)vecDate.elementAt(0);
            }
            
            // The same hashtable is reused for the evaluate or reset call, so it is cleared and
            // given only the object ID again.
            hash.clear();
            hash.put("LicensedApplicationsID", iLicensedApplicationsId);
            
            
            // The braces are escaped because replaceAll takes a regular expression; every {min} in
            // the localized text is replaced by the minute count.
            final int iResult = OptionPane.ShowConfirmDialog(this.GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_CONFIRM_"), WidgetLocale.Lookup("_MESSAGEBOX_LICENSEDAPPS_AUTOEVALUATION_").replaceAll("\\{min\\}", intTime.toString()), OptionPane.QUESTION_MESSAGE);

            // Only YES_OPTION evaluates; any other result from the dialog resets the status
            // instead.
            if(iResult == OptionPane.YES_OPTION)
            {
                if (!agentxmlproxy.PerformAction("V64DbEvaluateLicensedApplication", hash))
                {
                    System.out.println("Error evaluating status for licensed applications");
                }
            }
            else
            {
                if (!agentxmlproxy.PerformAction("V64DbResetLicensedApplicationStatus", hash))
                {
                    System.out.println("Error reseting status for licensed applications");
                }
            }
            
            i        = null;
            vec      = null;
            
            
            // The flag is cleared only on this path; the early return above skips it.
            fToBeEvaluated = false;
        }
    }
    
    /**
     * Requests one page of related objects: Offset is the first row, Count the page size, and the
     * table's current sort attribute and order go along. If the agent action fails, an empty
     * vector comes back and the total line count is left unchanged.
     */
    public Vector GetData(final Integer iBaseIdx, final Integer iLineCount, final boolean fGetTotal)
    {
        final Vector<Vector> vecListLines = new Vector<Vector>();
        Hashtable<String, Object> hashProps = new Hashtable<String, Object>();
        hashProps.put(Handler.DB_PARAM_OBJECTID,           this.iLicensedApplicationsId);
        hashProps.put(Handler.DB_PARAM_OBJECTTYPE,         Handler.OBJECTTYPE_LICENSEDAPPLICATIONS);
        hashProps.put(Handler.DB_PARAM_RELNAME,            Handler.DB_RELATION_LICENSEDAPPSAPPLICATION);
        hashProps.put("Offset",                           iBaseIdx);
        hashProps.put("Count",                     iLineCount);
        hashProps.put("SortAttr",             GetSortingInternalName());
        hashProps.put("SortOrder",          GetSortingOrder());

        final AgentXmlProxy agentXmlProxy = GetConsole().GetAgentProxy();

        if (!agentXmlProxy.PerformAction(Handler.DB_ACTNAME_OBJECT_GETRELATEOBJECTS, hashProps))
            return vecListLines;

        Vector vTmp = null;
        Hashtable<String, Object> hashProps2 = null;
        Vector<Hashtable> vecProps = null;
        
        vTmp = agentXmlProxy.GetFieldAsVector("Total");

        // Only the first element of the Total field is used, and it sets the total the table pages
        // over.
        if (vTmp != null)
            this.SetTotalLineCount((Integer) vTmp.elementAt(0));

        // Get Array of hashes.
        vecProps = agentXmlProxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);

        if (vecProps != null)
        {
            Vector<Object> vecLine = null;
           
            // Each hashtable becomes one row of five values, in the same order as the columns
            // created in the constructor.
            for (int iIdx = 0; iIdx < vecProps.size(); iIdx++)
            {
                vecLine = new Vector<Object>();
                
                // Get Properties for the application at iIdx.
                hashProps2 = vecProps.elementAt(iIdx);

                vecLine.add(hashProps2.get(Handler.DB_PARAM_OBJECTNAME));
                vecLine.add(hashProps2.get(Handler.DB_PARAM_VERSION));
                vecLine.add(hashProps2.get(Handler.DB_PARAM_OBJECTSMALLICON));
                vecLine.add(hashProps2.get(Handler.DB_PARAM_OBJECTID));
                vecLine.add(hashProps2.get(Handler.DB_PARAM_ASSIGNID));
                
                vecListLines.add(vecLine);
            }
        }

        hashProps = null;
        return vecListLines;
    
    }

    /**
     * Clears all rows, then fetches the page at the current base index; e.g. base index 50 with 25
     * rows per page sends Offset 50 and Count 25. The rows are added before the superclass Reload
     * runs.
     */
    public void Reload()
    {
        this.RemoveAllRows();
        
        final Vector vecLines = this.GetData(new Integer(GetCurrentBaseRowIndex()), new Integer(GetRowCountPerPage()), true);

        this.AddListRow(vecLines);
        
        super.Reload();
    }

    public ImageIcon GetRowIcon(final int iRowIndex)
    {
        // The icon name comes from the hidden icon column and is loaded through IconTable.
        return IconTable.LoadImageIcon((String) this.colIcon.GetAt(iRowIndex));
    }

    public String GetRowObjectType(final int iRowIndex)
        {return Handler.OBJECTTYPE_MANAGEDAPPLICATION;}

    public Integer GetRowObjectId(final int iRowIndex)
        {return (Integer) this.colAssignId.GetAt(iRowIndex);}

    public String GetRowObjectName(final int iRowIndex)
        {return (String) this.colName.GetAt(iRowIndex);}
    
    /**
     * Cut, copy, paste, edit and destroy are all disabled, so relations change only through this
     * table's own add and remove actions.
     */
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
    
    public boolean CanEditSelection()
    {
        return false;
    }
    
    public boolean CanDestroySelection()
    {
        return false;
    }
    
    /* ***********************************************************************
     * FUNC: AddApplicationsToList
     * DESC: Relates the provided applications to the licensed applications
     *       object.
     * IN  : objects - the IDs of the applications to add
     * *********************************************************************** */
    public void AddApplicationsToList(final Vector objects)
    {
            // A null list does nothing and leaves the relations as they are.
            if(objects == null)
            {
                return;
            }

        final Vector vResult = new Vector();
        IntegerWrapper iResult = null;

        // Makes one CreateRelation call per ID, in list order; each element must be an Integer
        // application ID, related under DB_RELATION_LICENSEDAPPSAPPLICATION.
        for (int x = 0; x < objects.size(); x++)
        {
            iResult = new IntegerWrapper();
            
            
            ObjectTools.CreateRelation((Integer) objects.elementAt(x), Handler.OBJECTTYPE_MANAGEDAPPLICATION, Handler.OBJECTTYPE_LICENSEDAPPLICATIONS, iLicensedApplicationsId, Handler.DB_RELATION_LICENSEDAPPSAPPLICATION ,iResult, GetConsole());

            if (iResult != null && iResult.integer != null && iResult.integer.intValue() != 0)
                vResult.add(iResult.integer);
        }

    }
    
    
    /* (non-Javadoc)
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(final ActionEvent evEvent)
    {
        
        // Adding from the catalog goes ahead only when the console's top nodes hold a
        // managed-application folder entry; the popup is rooted at that folder's object ID, and
        // otherwise the command silently does nothing.
        if (evEvent.getActionCommand().equals(EVENT_ADD_SWAPPCATALOG))
        {
            final Hashtable hashTopNode = this.GetConsole().GetHashtableTopNodes();
            Hashtable hashAppLevel = null;
            Integer intAppTopFolderId = new Integer(0);
            
            
            if (hashTopNode != null && hashTopNode.containsKey(Handler.OBJECTTYPE_MANAGEDAPPLICATION_FOLDER))
            {
                hashAppLevel = (Hashtable)hashTopNode.get(Handler.OBJECTTYPE_MANAGEDAPPLICATION_FOLDER);
                intAppTopFolderId = (Integer)hashAppLevel.get(Handler.DB_PARAM_OBJECTID);

                // The two add commands build the popup the same way except for the last flag,
                // which is true here and false for EVENT_ADD_SWAPPLICATION.
                final ApplicationSelectFromSWPopup dlg = new ApplicationSelectFromSWPopup(intAppTopFolderId, this.GetConsole(), true, true, true);
                dlg.setVisible(true);
                
                // Any close other than cancel adds the returned IDs and reloads the table.
                if (dlg.GetHowClosed() != OptionPane.CANCEL_OPTION)
                {
                    final Vector vObjectList = dlg.GetApplicationID();
                    AddApplicationsToList(vObjectList);
                    this.Reload();
                    // Marks the relations for evaluation only when the popup returned at least one
                    // application.
                    if(vObjectList.size() > 0) this.fToBeEvaluated = true;
                }
            }
        }
        
        else if(evEvent.getActionCommand().equals(EVENT_ADD_SWAPPLICATION))
        {
            final Hashtable hashTopNode = this.GetConsole().GetHashtableTopNodes();
            Hashtable hashAppLevel = null;
            Integer intAppTopFolderId = new Integer(0);
            
            
            if (hashTopNode != null && hashTopNode.containsKey(Handler.OBJECTTYPE_MANAGEDAPPLICATION_FOLDER))
            {
                hashAppLevel = (Hashtable)hashTopNode.get(Handler.OBJECTTYPE_MANAGEDAPPLICATION_FOLDER);
                intAppTopFolderId = (Integer)hashAppLevel.get(Handler.DB_PARAM_OBJECTID);

                final ApplicationSelectFromSWPopup dlg = new ApplicationSelectFromSWPopup(intAppTopFolderId, this.GetConsole(), true, true, false);
                dlg.setVisible(true);
                
                if (dlg.GetHowClosed() != OptionPane.CANCEL_OPTION)
                {
                    final Vector vObjectList = dlg.GetApplicationID();
                    AddApplicationsToList(vObjectList);
                    this.Reload();
                    // As with the catalog add, the flag is set only if the popup returned at least
                    // one ID.
                    if(vObjectList.size() > 0) this.fToBeEvaluated = true;
                }
            }
        }
        
        else if (evEvent.getActionCommand().equals(EVENT_REMOVE_APPLICATION))
        {
            // Write access is checked again at click time, this time for managed applications
            // under this object; if denied, an error message is shown and nothing is removed.
            if (!ObjectTools.CheckAdminAccess(this.iLicensedApplicationsId, Handler.OBJECTTYPE_LICENSEDAPPLICATIONS, GetConsole(), new Integer(0), Handler.OBJECTTYPE_MANAGEDAPPLICATION, Handler.CAPOPERATION_WRITE))
            {
                OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_12_"), OptionPane.ERROR_MESSAGE);
                return;
            }
            
            // Only an explicit NO_OPTION cancels; any other dialog result goes on with the
            // removal.
            if (OptionPane.ShowConfirmDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_CONFIRMATION_"), WidgetLocale.Lookup("_MESSAGEBOX_REMOVEAPPS_"), OptionPane.QUESTION_MESSAGE) == OptionPane.NO_OPTION)
            {
                return;
            }

            // The selected rows are Integer row indices, used to read the application ID of each
            // row from the hidden column.
            final Vector vecSelection = this.GetSelectedRows();
            int        iErrorCode = 0;
            int x = 0;
            
            if (vecSelection != null)
            {
                for (x = 0; x < vecSelection.size(); x++)
                {
                    iErrorCode = ObjectTools.DestroyRelation(
                            (Integer) colApplicationId.GetAt(((Integer) vecSelection.elementAt(x)).intValue()), 
                            Handler.OBJECTTYPE_MANAGEDAPPLICATION, 
                            Handler.OBJECTTYPE_LICENSEDAPPLICATIONS, 
                            this.iLicensedApplicationsId,
                            Handler.DB_RELATION_LICENSEDAPPSAPPLICATION, 
                            GetConsole()
                    );
                    
                    // A nonzero code is logged and shown through a message key built from it, e.g.
                    // 12 gives "_ERRORCODE_12_"; the loop then moves on to the next row.
                    if (iErrorCode != 0)
                    {
                        System.out.println("*** ErrorCode " + iErrorCode);
                        OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_" + iErrorCode + "_"), OptionPane.ERROR_MESSAGE);
                    }
                }
                
                // Reload view.
                this.Reload();
                // After the loop x equals the number of selected rows, so the flag is set whenever
                // at least one removal was attempted, even if it failed.
                if(x > 0) this.fToBeEvaluated = true;
            }
        }

        else
            super.actionPerformed(evEvent);        
    }
}

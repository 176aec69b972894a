/*
 * Shows the applications that belong to one application list in a paged console table, and lets
 * the user add them from several sources or remove them. The list type chosen at construction
 * fixes the visible columns: protected-application lists show backup, recursion and filter
 * columns, and other lists show installed count, file name, checksum and size. Three hidden
 * columns, for icon, application id and assignment id, always follow. GetData must emit values in
 * that same column order. Toolbar items built in GetActionLayer send their command strings back to
 * actionPerformed. Each add path creates list relations, may offer device activation through
 * ActivateDevices, and ends with Reload to refetch the current page.
 */
package com.velrania.console.datatable;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.popup.AppListsAppPropertiesPopup;
import com.velrania.console.popup.ApplicationAddUserDefinedPopup;
import com.velrania.console.popup.ApplicationListsAddApplicationPopup;
import com.velrania.console.popup.ApplicationSelectFromSWPopup;
import com.velrania.console.popup.SelectBasePopup;
import com.velrania.console.popup.SelectObjectPopup;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.ApplicationTools;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.DynamicActions;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.IntegerWrapper;
import com.velrania.console.utils.ObjectTools;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.RemoteAccess;
import com.velrania.console.utils.RemoteBrowserPopup;
import com.velrania.console.utils.SizeConverter;
import com.velrania.console.utils.WidgetLocale;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.ListSelectionModel;

/**
 * The table is its own ActionListener: every ActionItem in GetActionLayer passes this, so clicks
 * arrive in actionPerformed keyed by the EVENT_ command strings declared at the bottom.
 */
public class DataTableApplicationListsApp
    extends ConsolePaneDataTable
    implements ActionListener
{
    /**
     * The columns and the write-access flag are settled here before paging starts; fWriteAccess is
     * computed only in this constructor and is never re-evaluated afterwards.
     */
    public DataTableApplicationListsApp(ConsoleNodeServices inParent, String inTabName, Integer inApplicationListId, String inApplicationListsAppType, boolean inIsFromPane)
    {
        super(null, inParent, inTabName, inIsFromPane);
        iApplicationListId = inApplicationListId;
        // Kept for ActivateDevices, which offers device activation only when the table was opened
        // from a pane.
        fIsFromPane = inIsFromPane;
        // Runs before anything reads the column handles or strType, because it creates colName,
        // colIcon, colApplicationId and colAssignId.
        SetAppListType(inApplicationListsAppType);
        // The cached proxy serves GetData and PropertiesInvoked; other methods fetch a fresh proxy
        // from the console instead.
        agent = GetConsole().GetAgentProxy();
        //  Determine write access
        if (ObjectTools.CheckAdminAccess(iApplicationListId,
        									Handler.OBJECTTYPE_MANAGEDAPPLICATION,
        									GetConsole(),
        									Handler.CAPOPERATION_WRITE))
        {
            fWriteAccess = true;
        }
        // Paging is set up last, once the columns and the list id exist.
        SetupPaging();
    }

    public String GetOnlineHelpID()
    {
        return "inventory/con_applist_apps";
    }

    /**
     * Only the ZONE_TABLE_MISC layer gets items; any other layer receives an empty Vector.
     */
    public Vector GetActionLayer(int iLayer)
    {
        Vector actionitem = new Vector();
        // actions are only offered for the data table layer
        if(iLayer == DynamicActions.ZONE_TABLE_MISC)
        {
            // Add items ignore the selection: each is enabled only when the console has the
            // app-lists-manage capability and the constructor granted write access.
            actionitem.add(new ActionItem("_ACTION_ADD_APPLICATION_", "_TOOLTIP_ADD_APPLICATION_", "application/application_plus.png", "event_add_application", this, 1)
            {

                public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
                {
					// The capability is queried again on each enablement call, while fWriteAccess
					// is the fixed result from construction.
					if (CheckCapabilitiesRights.CheckCapability(GetConsole(),Handler.DB_CAPABILITY_APPLISTSMANAGE))
					{
		               	setEnabled(fWriteAccess);
                	}
                	else
 					{
						setEnabled(false);
                	}
                }

            }
            );

            // Same enablement rule as the item above; its command opens the software selection
            // popup in actionPerformed.
            actionitem.add(new ActionItem("_ACTION_ADDAPP_SWINVLIST_", "_TOOLTIP_ADDAPP_SWINVLIST_", "application/add_swinvlist.gif", "event_add_swapplication", this, 1)
            {
                public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
                {
					if (CheckCapabilitiesRights.CheckCapability(GetConsole(),Handler.DB_CAPABILITY_APPLISTSMANAGE))
					{
		               	setEnabled(fWriteAccess);
                	}
					else
					{
						setEnabled(false);
                	}
                }
            }
            );

            // Protected-application lists get neither the user-defined add nor the from-device
            // add, leaving add, software add and remove.
            if(!GetAppListType().equals(Handler.OBJECTTYPE_PROTECTEDAPPLICATION))
            {	
		            actionitem.add(new ActionItem("_ACTION_ADDAPP_USERLIST_", "_TOOLTIP_ADDAPP_USERLIST_", "application/add_fromuserlist.gif", "event_add_udapplication", this, 1)
		            {

		                public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
		                {
							if (CheckCapabilitiesRights.CheckCapability(GetConsole(),Handler.DB_CAPABILITY_APPLISTSMANAGE))
							{
		                    	setEnabled(fWriteAccess);
		                	}
		                	else
							{
								setEnabled(false);
		                	}
		                }
		            }
		                );
           		
				// The device-manage capability is checked once, when the layer is built; if it is
				// missing, the from-device item is left out entirely rather than shown disabled.
				if (CheckCapabilitiesRights.CheckCapability(GetConsole(),Handler.DB_CAPABILITY_DEVICEMANAGE))
				{
		            actionitem.add(new ActionItem("_ACTION_SELECT_FROMDEVICE_", "_TOOLTIP_SELECT_FROMDEVICE_", "application/add_exe.png", "event_define_as_application", this, 1)
		            {
		                public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
			            {
							if (CheckCapabilitiesRights.CheckCapability(GetConsole(),Handler.DB_CAPABILITY_APPLISTSMANAGE))
							{
				            	setEnabled(fWriteAccess);
		                	}
		                	else
							{
								setEnabled(false);
		                	}
			            }
			        }
			        );
            	}
            }


            // Remove also needs at least one selected row, in addition to the capability and write
            // access.
            actionitem.add(new ActionItem("_ACTION_REMOVE_APPLICATION_", "_TOOLTIP_REMOVE_APPLICATION_", "application/application_minus.png", "event_remove_application", this, 2)
            {
                public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
                {
                	if ((GetSelectedRows().size() > 0) &&
                	    (CheckCapabilitiesRights.CheckCapability(GetConsole(),Handler.DB_CAPABILITY_APPLISTSMANAGE)))
                	{
                		setEnabled(fWriteAccess);
                    }
                	else
					{
						setEnabled(false);
                    }
                }
            }
            );

        }
        return actionitem;
    }

    /**
     * Requests one page of the list's applications, sending the list id, offset, row count and the
     * current sort column and order. Each returned row becomes a Vector of nine values: name,
     * version, four type-specific values, then icon, application id and assignment id. When the
     * action fails, the result is an empty Vector and the total line count is left unchanged.
     */
    public Vector GetData(Integer inFrom, Integer inTo, boolean isLastPage)
    {
        Vector vector = new Vector();
        Hashtable hashtable = new Hashtable();
        hashtable.put(Handler.DB_PARAM_OBJECTID, iApplicationListId);
        hashtable.put("Offset", inFrom);
        // inTo is sent as the number of rows to fetch, not as an end index; Reload passes
        // GetRowCountPerPage here.
        hashtable.put("Count", inTo);
        hashtable.put("SortAttr", GetSortingInternalName());
        hashtable.put("SortOrder", GetSortingOrder());
        
        if(agent.PerformAction("V64DbApplicationGetAppListsApplications", hashtable))
        {
			// Only the first element of the Total field is used; it sets the line count that
			// paging works from.
			Vector vectortotal = agent.GetFieldAsVector("Total");
			if (vectortotal != null)
			{
		        SetTotalLineCount((Integer)vectortotal.elementAt(0));	
			}
		
			Vector vector1 = agent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
			if(vector1 != null)
			{
				for(int i = 0; i < vector1.size(); i++)
				{
					Vector vector2 = new Vector();
					// Each element of the values field is one application's attribute Hashtable.
					Hashtable hashtable2 = (Hashtable)vector1.elementAt(i);
					vector2.add(hashtable2.get("_DB_ATTR_NAME_"));
					vector2.add(hashtable2.get("_DB_ATTR_APPLICATION_VERSION_"));
					// This branch mirrors the one in SetAppListType, so the four values land under
					// the matching headers.
					if (strType.equals(Handler.OBJECTTYPE_PROTECTEDAPPLICATION))
					{
						// The flag is read as an Integer: 1 shows the localized yes, and any other
						// value shows no. The same rule applies to the recursive flag on the next
						// line.
						vector2.add((((Integer)hashtable2.get(Handler.DB_PARAM_LOCALBACKUP)).intValue() == 1?WidgetLocale.Lookup("_MISC_YES_"):WidgetLocale.Lookup("_MISC_NO_")));
						vector2.add((((Integer)hashtable2.get(Handler.DB_PARAM_RECURSIVE)).intValue() == 1?WidgetLocale.Lookup("_MISC_YES_"):WidgetLocale.Lookup("_MISC_NO_")));
						vector2.add(hashtable2.get(Handler.DB_PARAM_FILETYPEFILTER));
						vector2.add(hashtable2.get(Handler.DB_PARAM_EXCLUDETYPEFILTER));
					} 
					else
					{
						vector2.add(hashtable2.get("_DB_ATTR_APPLICATION_INSTALLEDCOUNT_"));
						vector2.add(hashtable2.get("_DB_ATTR_APPLICATION_FILENAME_"));
						vector2.add(hashtable2.get("_DB_ATTR_APPLICATION_FILECHKSUM_"));
						// The byte count is cast to Integer and turned into display text by
						// SizeConverter before it goes into the size column.
						vector2.add(SizeConverter.Convert(((Integer)hashtable2.get("_DB_ATTR_APPLICATION_FILESIZE_")).intValue()));
					}
					
					// These three trailing values fill the hidden columns in the order
					// SetAppListType added them: icon, application id, assignment id.
					vector2.add(hashtable2.get(Handler.DB_PARAM_OBJECTSMALLICON));
					vector2.add(hashtable2.get(Handler.DB_PARAM_OBJECTID));
					vector2.add(hashtable2.get("AssignID"));
					vector.add(vector2);
				}
			}
        }
        hashtable = null;
        return vector;
    }

    /**
     * Clears every row, then refetches the page that starts at the current base row index and
     * holds one page of rows. The superclass then finishes the refresh.
     */
    public void Reload()
    {
        RemoveAllRows();
        AddListRow(GetData(new Integer(GetCurrentBaseRowIndex()), new Integer(GetRowCountPerPage()), true));
        super.Reload();
    }

    /**
     * The hidden icon column holds the path passed to IconTable.
     */
    public ImageIcon GetRowIcon(int inRow)
    {
        return IconTable.LoadImageIcon((String)colIcon.GetAt(inRow));
    }

    /**
     * Every row reports the managed-application type, even in protected-application lists.
     */
    public String GetRowObjectType(int inRow)
    {
        return Handler.OBJECTTYPE_MANAGEDAPPLICATION;
    }

    /**
     * For protected lists, a row is identified by its assignment id, the same value
     * PropertiesInvoked gives the properties popup. Other lists use the application id.
     */
    public Integer GetRowObjectId(int inRow)
    {
    	Integer inIdToReturn;
    	
		if(strType.equals(Handler.OBJECTTYPE_PROTECTEDAPPLICATION))
		{
			inIdToReturn = (Integer)colAssignId.GetAt(inRow);
		}
		else
		{	
        	inIdToReturn = ((Integer)colApplicationId.GetAt(inRow));
        }

        return inIdToReturn;
    }

    public String GetRowObjectName(int inRow)
    {
        return (String)colName.GetAt(inRow);
    }

    /**
     * Clipboard operations are switched off for this table; rows change only through the add and
     * remove actions.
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

    /**
     * Editing is allowed only when at least one row is selected and the list holds protected
     * applications.
     */
    public boolean CanEditSelection()
    {
        Vector vector = GetSelectedRows();
        if(vector == null || vector.size() == 0)
        {
            return false;
        }else
        { 
        	if(GetAppListType().equals(Handler.OBJECTTYPE_PROTECTEDAPPLICATION))
        	{
            	return true;
            }
            else
            {
            	return false;
            }
        }
    }

    /**
     * Destroy is off; removal goes through the remove action, which deletes list relations rather
     * than application objects.
     */
    public boolean CanDestroySelection()
    {
        return false;
    }

    /**
     * Gathers the assignment ids of the selected rows, opens the properties popup for them, and
     * reloads the table once setVisible returns. It does nothing when the selection is empty.
     */
    public void PropertiesInvoked()
    {
        Vector vector = GetSelectedRows();
        if(vector == null || vector.size() == 0)
        {
            return;
        } else
        { 
        	// Replaced on each call, so the field holds only the most recent selection's ids.
        	vecAssignId = new Vector();
	        for(int i = 0; i < vector.size(); i++)
	        {
	            // GetSelectedRows yields row indexes as Integers, which index into the hidden
	            // assignment column.
	            int j = ((Integer)vector.elementAt(i)).intValue();
	            vecAssignId.add((Integer)colAssignId.GetAt(j));
	        }
			new AppListsAppPropertiesPopup(strType, iApplicationListId, vecAssignId, GetConsole(), agent).setVisible(true);
	        Reload();
	        return;
        }
    }
    
    /**
     * Drops all existing columns and rebuilds them for the given type. Both branches give six
     * visible columns followed by three hidden ones, so every row has nine values. colName is kept
     * so GetRowObjectName can read names.
     */
    public void SetAppListType(String inApplicationListsAppType)
    {
        strType = inApplicationListsAppType;
        RemoveAllColumns();
        // Columns
        colName = AddColumn(WidgetLocale.Lookup("_DB_ATTR_NAME_"), Handler.DB_PARAM_APPLICATIONNAME);
        AddColumn(WidgetLocale.Lookup("_DB_ATTR_APPLICATION_VERSION_"), Handler.DB_PARAM_APPLICATIONVERSION);
        if (strType.equals(Handler.OBJECTTYPE_PROTECTEDAPPLICATION))
        {
        	AddColumn(WidgetLocale.Lookup(Handler.DB_PARAM_LOCALBACKUP), Handler.DB_PARAM_LOCALBACKUP);
        	AddColumn(WidgetLocale.Lookup(Handler.DB_PARAM_RECURSIVE), Handler.DB_PARAM_RECURSIVE);
        	AddColumn(WidgetLocale.Lookup(Handler.DB_PARAM_FILETYPEFILTER), Handler.DB_PARAM_FILETYPEFILTER);
        	AddColumn(WidgetLocale.Lookup(Handler.DB_PARAM_EXCLUDETYPEFILTER), Handler.DB_PARAM_EXCLUDETYPEFILTER);
        } 
        else
        {
            AddColumn(WidgetLocale.Lookup("_DB_ATTR_APPLICATION_INSTALLEDCOUNT_"), Handler.DB_PARAM_INSTALLEDCOUNT);
            AddColumn(WidgetLocale.Lookup("_DB_ATTR_APPLICATION_FILENAME_"), Handler.DB_PARAM_ORIGINALFILENAME);
            AddColumn(WidgetLocale.Lookup("_DB_ATTR_APPLICATION_FILECHKSUM_"), Handler.DB_PARAM_ORIGINALFILECHECKSUM);
            AddColumn(WidgetLocale.Lookup("_DB_ATTR_APPLICATION_FILESIZE_"), Handler.DB_PARAM_ORIGINALFILESIZE);
        }
        // HiddenColumns
        colIcon = AddHiddenColumn("");
        colApplicationId = AddHiddenColumn("");
        colAssignId = AddHiddenColumn("");
    }

    public String GetAppListType()
    {
        return strType;
    }
    
    /**
     * Creates an application-to-list relation for each given application id and keeps only the
     * relation ids that came back non-null and non-zero. Ids whose relation came back as 0 or null
     * are skipped without a message. For protected lists with at least one new relation, the
     * properties popup opens for those relations. For example, three ids with one failure pass two
     * relation ids to the popup. A null argument does nothing.
     */
    private void AddApplicationsToList(Vector inVectorApplicationID)
    {
        if (inVectorApplicationID == null) return;

		Vector vecRelationID = new Vector();             
                
        for (int j = 0; j < inVectorApplicationID.size(); j++)
        {
            IntegerWrapper intwrapperRelationId = new IntegerWrapper();
            ObjectTools.CreateRelation((Integer)inVectorApplicationID.elementAt(j), 
                                Handler.OBJECTTYPE_MANAGEDAPPLICATION,
                                Handler.OBJECTTYPE_APPLICATIONLISTS,
                                iApplicationListId,
                                Handler.DB_RELATION_APPLISTSAPPLICATION,
                                intwrapperRelationId,
                                GetConsole());
            // The wrapper is always non-null here; the real test is its integer, which must be set
            // and non-zero.
            if ((intwrapperRelationId != null) && (intwrapperRelationId.integer != null) && (intwrapperRelationId.integer.intValue() != 0))
            {
                //we have the new appList-App relation here in intwrapperRelationId.integer
                vecRelationID.add(intwrapperRelationId.integer);
            }
        }
        
        //we have a protected application -> lets show the application properties Dialog  
        if(GetAppListType().equals(Handler.OBJECTTYPE_PROTECTEDAPPLICATION) && vecRelationID.size() > 0)
        {	
            // A fresh proxy is taken from the console here, not the cached agent field.
            AgentXmlProxy agentxmlproxy = GetConsole().GetAgentProxy();          
            (new AppListsAppPropertiesPopup(GetAppListType(), iApplicationListId, vecRelationID, GetConsole(), agentxmlproxy)).setVisible(true);
            agentxmlproxy = null;
            vecRelationID = null;
        }  
    }
    
    /**
     * Lets the user pick one device, browse that device's files, and turn the chosen file into a
     * user-defined application added to this list. The device popup, the remote browser and the
     * user-defined popup run in that order. fContinue and iDeviceID carry the device choice out of
     * the first popup.
     */
    private void AddApplicationFromDA()
    {
    	// Reset on each run so that a cancel from an earlier run does not block this one.
    	fContinue = true;
       	(new SelectObjectPopup(GetConsole(), null, null, Handler.OBJECTTYPE_DEVICE, Handler.OBJECTTYPE_DEVICE_GROUP,
        "_WINTITLE_SELECTDEVICE_POPUP_", "_POPUP_DEVICEAGENT_NOTE_", null, SelectBasePopup.SELECT_ATOM, false)
        {

            public void CreateAndPlaceObjects(boolean inReset)
            {
                super.CreateAndPlaceObjects(inReset);
                // Multi-selection is turned off after the base layout is built, so the user can
                // choose one device only.
                SetMultiSelectionEnabled(false);
            }

            public void SaveUserInput(Vector inSelectedObjects){
            	// Only a selection of exactly one device is used; otherwise iDeviceID keeps
            	// whatever value it already had.
            	if(inSelectedObjects != null && inSelectedObjects.size() == 1)
            	{
            		Integer addedDeviceID = (Integer)((Hashtable)inSelectedObjects.elementAt(0)).get(Handler.DB_PARAM_OBJECTID);
            		// The device must pass a write-access check; if it fails, error 12 is shown
            		// and iDeviceID is not changed.
            		if (ObjectTools.CheckAdminAccess(addedDeviceID,Handler.OBJECTTYPE_DEVICE,GetConsole(),Handler.CAPOPERATION_WRITE)){
            			iDeviceID = addedDeviceID;
            		}
            		
            		else
            		{
						OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
							                         	   WidgetLocale.Lookup("_ERRORCODE_12_"),
							                               OptionPane.ERROR_MESSAGE);
            		}
            	}
              
            }


            // Cancel and close both clear fContinue, so the code after setVisible skips the remote
            // browsing.
            public void CancelClicked()
            {
            	fContinue = false;
                CloseWindow();
            }

            public void CloseClicked()
            {
            	fContinue = false;
                CloseWindow();
            }
        }
        ).setVisible(true);
        
 		// Read after the device popup's setVisible has returned, because the popup's handlers set
 		// fContinue.
 		if (fContinue)
 		{
            // A null or zero device id ends the flow without a message.
            if (iDeviceID != null && iDeviceID.intValue() != 0)
            {

		        // If no remote connection to the device agent can be made, the flow ends without a
		        // message.
		        clientAgent = RemoteAccess.CheckGUIDAndGetRemoteConnection(iDeviceID,
		        				GetConsole(), "", 0);
		        if(clientAgent != null)
		        {
			        Vector vecServiceExtensions = new Vector();
        			// The single entry ".*" is the extension list given to the remote browser.
        			vecServiceExtensions.add(".*");

					(new RemoteBrowserPopup(WidgetLocale.Lookup("_TABNAME_ADDFILE_"),WidgetLocale.Lookup("_WINTITLE_APPLICATIONFROMDEVICE_POPUP_"), GetConsole(),
				       clientAgent, "_NODENAME_AVAILABLEDRIVES_", true, false, false,vecServiceExtensions,true) {

						// Works only when exactly one file is selected; the browser window closes
						// in every case.
						protected void OkClicked(){
							
					        Vector vecPaths = GetSelectedFiles();
					        if (vecPaths != null && vecPaths.size() == 1){
						        String strApplicationName = (String)vecPaths.elementAt(0);
						        
						        // The selected path is split on '/' and rebuilt, so strPath ends
						        // as the full path and strFilename as its last part. For example,
						        // "C:/Apps/tool.exe" gives strPath "C:/Apps/tool.exe" and
						        // strFilename "tool.exe". StringTokenizer drops empty tokens, so
						        // "/usr/bin/x" rebuilds as "usr/bin/x".
						        StringTokenizer stTok = new StringTokenizer(strApplicationName,"/");
						        int iTokens = stTok.countTokens();
						        String strPath = "", strFilename = "";
						        for (int i = 0; i < iTokens ; i++)
						        {
						        	strFilename = stTok.nextToken();
				      				strPath += strFilename;
						        	// A slash follows every token except the last.
						        	if ((i< iTokens-1)&&(strPath.charAt(strPath.length()-1) != '/')) strPath+="/";
						        }
				       			Hashtable properties = new Hashtable();

								properties.put(Handler.AGTMOD_PARAM_COREUTILS_PATH, strPath);
								properties.put(Handler.AGTMOD_PARAM_COREUTILS_NAME, strFilename);

								// Asks the device agent for the file's details by path and name.
								if (clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_COREUTILS_GETFILEINFORMATION,properties))
								{
									// A non-zero result is only printed; the fields below are
									// still read.
									if (clientAgent.GetLatestResult() != 0)
									{
										System.out.println("***************   Failed");
									}

									// Each field's first element supplies the application name,
									// original file name, version, checksum and size.
									String strAppName 			= (String)(clientAgent.GetFieldAsVector(Handler.AGTMOD_PARAM_COREUTILS_APPNAME)).elementAt(0);
									String strOriginalFilename 	= (String)(clientAgent.GetFieldAsVector(Handler.AGTMOD_PARAM_COREUTILS_FILENAME)).elementAt(0);
									String strVersion 			= (String)(clientAgent.GetFieldAsVector(Handler.AGTMOD_PARAM_COREUTILS_FILEVERSION)).elementAt(0);
									String strChecksum 			= (String)(clientAgent.GetFieldAsVector(Handler.AGTMOD_PARAM_COREUTILS_FILECHKSUM)).elementAt(0);
									Integer intFileSize 		= (Integer)(clientAgent.GetFieldAsVector(Handler.AGTMOD_PARAM_COREUTILS_FILESIZE)).elementAt(0);

									// An empty file name or application name falls back to the
									// last path part taken from the browser.
									if(strOriginalFilename.compareTo("") == 0) strOriginalFilename = strFilename;
									if(strAppName.compareTo("") == 0) strAppName = strFilename;

									System.out.println(strAppName+" - "+strOriginalFilename+" - "+strVersion+" - "+strChecksum+" - "+intFileSize);

									// The prefilled row uses the column keys of the user-defined
									// popup, and there is exactly one row.
									Hashtable colHashtable = new Hashtable();
									colHashtable.put("_COLNAME_APPNAME_", strAppName);
									colHashtable.put("_COLNAME_VERSION_", strVersion);
									colHashtable.put("_COLNAME_ORIGINALFILENAME_", strOriginalFilename);
									colHashtable.put("_COLNAME_FILECHECKSUM_", strChecksum);
									colHashtable.put("_COLNAME_FILESIZE_", intFileSize);
									
									Vector colsHashtables = new Vector();
									colsHashtables.add(colHashtable);
									// Folder id 0 is passed here, while the user-defined action in
									// actionPerformed passes the managed-application folder id.
									ApplicationAddUserDefinedPopup popup = new ApplicationAddUserDefinedPopup(new Integer(0), colsHashtables, false, GetConsole());
									popup.setVisible(true);
	       							Vector vectorApplicationID = popup.GetApplicationID();
	        						AddApplicationsToList(vectorApplicationID);
	
	        						if(vectorApplicationID.size() > 0)
	        						{
	        							ActivateDevices();
	       							}
                     				// The call is qualified with the outer class so that the table
                     				// reloads, not the anonymous popup.
                     				DataTableApplicationListsApp.this.Reload();
								}
							}

							CloseWindow();
						}
					}
					).setVisible(true);
					// Cleared once the browser popup returns, so clientAgent is non-null only
					// while browsing.
					clientAgent = null;
				}
            }
        }
    }
    
    /**
     * Starts device activation for the list, but only when the table came from a pane, the list is
     * assigned, and the user confirms. Unlike the remove path, no status is sent. A failed action
     * is only printed.
     */
    private void ActivateDevices()
    {
    	if (fIsFromPane)
    	{
    		if (ApplicationTools.IsAnApplicationsListAssigned(iApplicationListId, strType, GetConsole()))
	    	{
	    			if (OptionPane.ShowConfirmDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_CONFIRM_"), WidgetLocale.Lookup("_MESSAGEBOX_APPLIST_AUTOMATIC_ACTIVATION_"),OptionPane.INFORMATION_MESSAGE) == OptionPane.YES_OPTION)
	    			{
   						AgentXmlProxy agent = GetConsole().GetAgentProxy();
    					Hashtable hashtable = new Hashtable();
        				hashtable.put("ApplicationListsID", iApplicationListId);
        				if (!agent.PerformAction("V64DbApplicationActivateDevices",hashtable))
        				{
                    		System.out.println("***** FAILURE! Could not activate devices assigned to the Application List (" +iApplicationListId+")");
                    	}
                    	agent = null;
                    	hashtable = null;
                    }
			}
            
        }
    }

    /**
     * Dispatches on the action command string; any command not matched here goes to the
     * superclass.
     */
    public void actionPerformed(ActionEvent inEvent)
    {
    	if(inEvent.getActionCommand().equals(EVENT_ADD_APPLICATION))
        {
            // This path never calls AddApplicationsToList; the popup's close result alone decides
            // whether ActivateDevices runs. The table reloads whatever the result.
            ApplicationListsAddApplicationPopup applicationlistsaddapplicationpopup = new ApplicationListsAddApplicationPopup(iApplicationListId, GetConsole());
            applicationlistsaddapplicationpopup.setVisible(true);
            
            if (applicationlistsaddapplicationpopup.GetHowClosed() == OptionPane.YES_OPTION)
            {
            	ActivateDevices();
            }
            
            Reload();
        } 
        else
        if(inEvent.getActionCommand().equals(EVENT_ADD_SWAPPLICATION))
        {
			// The managed-application folder id comes from the console's top nodes; if that entry
			// is missing, the action does nothing.
			Hashtable hashtable = GetConsole().GetHashtableTopNodes();
			if (hashtable != null &&
				hashtable.containsKey(Handler.OBJECTTYPE_MANAGEDAPPLICATION_FOLDER))
			{
				Integer intApplicationFolder = (Integer)
				((Hashtable)hashtable.get(Handler.OBJECTTYPE_MANAGEDAPPLICATION_FOLDER)).get(Handler.DB_PARAM_OBJECTID);

	            ApplicationSelectFromSWPopup applicationselectfromswpopup = new ApplicationSelectFromSWPopup(intApplicationFolder, GetConsole(),false,false,false);
	            applicationselectfromswpopup.setVisible(true);
	            // Relations are created only when the popup closed with YES; any other close
	            // leaves the table untouched.
	            if(applicationselectfromswpopup.GetHowClosed() == OptionPane.YES_OPTION)
	            {
	            	Vector vectorApplicationID = applicationselectfromswpopup.GetApplicationID();
	            	AddApplicationsToList(vectorApplicationID);
	
	            	if(vectorApplicationID.size() > 0)
	            	{
	            		ActivateDevices();
						}
	            	Reload();
	            }
            }
        } 
        else
        if(inEvent.getActionCommand().equals(EVENT_ADD_UDAPPLICATION))
        {

			// Same folder lookup as the software path, but the popup's close result is not
			// checked; its application ids are used directly.
			Hashtable hashtable = GetConsole().GetHashtableTopNodes();
			if (hashtable != null &&
				hashtable.containsKey(Handler.OBJECTTYPE_MANAGEDAPPLICATION_FOLDER))
			{
				Integer intApplicationFolder = (Integer)
				((Hashtable)hashtable.get(Handler.OBJECTTYPE_MANAGEDAPPLICATION_FOLDER)).get(Handler.DB_PARAM_OBJECTID);

	            ApplicationAddUserDefinedPopup applicationadduserdefinedpopup = new ApplicationAddUserDefinedPopup(intApplicationFolder, null, false, GetConsole());
	            applicationadduserdefinedpopup.setVisible(true);
	            Vector vectorApplicationID = applicationadduserdefinedpopup.GetApplicationID();
	            AddApplicationsToList(vectorApplicationID);

        		if(vectorApplicationID.size() > 0)
        		{
        			ActivateDevices();
               	}
        		Reload();
            }
        } else
        if(inEvent.getActionCommand().equals(EVENT_DEFINE_AS_APPLICATION))
        {

			// The whole device flow lives in AddApplicationFromDA.
			AddApplicationFromDA();

		}else
        if(inEvent.getActionCommand().equals(EVENT_REMOVE_APPLICATION))
        {
            // Removal needs a write-access check on the list for managed-application objects; if
            // it fails, error 12 is shown and nothing changes.
            if(!ObjectTools.CheckAdminAccess(iApplicationListId, 	
											 Handler.OBJECTTYPE_APPLICATIONLISTS,
											 GetConsole(),
		    								 new Integer(0),
		    								 Handler.OBJECTTYPE_MANAGEDAPPLICATION,
		    								 Handler.CAPOPERATION_WRITE))
            {
        		OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                                             WidgetLocale.Lookup("_ERRORCODE_12_"),
                                             OptionPane.ERROR_MESSAGE);
        		return;
            }

            // Only an explicit NO aborts here; any other answer continues with the removal.
            if(OptionPane.ShowConfirmDialog(GetConsole(),
                                            WidgetLocale.Lookup("_MESSAGEBOXTITLE_CONFIRMATION_"),
                                            WidgetLocale.Lookup("_MESSAGEBOX_REMOVEAPPS_"),
                                            OptionPane.QUESTION_MESSAGE) == OptionPane.NO_OPTION)
            {
                return;
            }

            Vector vector = GetSelectedRows();
            if(vector != null)
            {
            	// choice stays 0 and apaState stays assign-waiting when the list is not assigned,
            	// so no second question is asked.
            	int choice = 0;
            	String 	apaState = Handler.STATUS_ASSIGNWAITING;

				if (ApplicationTools.IsAnApplicationsListAssigned(iApplicationListId, strType, GetConsole()))
				{
					// When the selection covers every row the table holds, the status becomes
					// unassigned-waiting and the emptying-list message is shown. Otherwise, the
					// activation confirmation is shown.
					if (vector.size() == GetRowCount())
                	{
                		apaState = Handler.STATUS_UNASSIGNEDWAITING;
                		choice = OptionPane.ShowConfirmCancelDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_CONFIRM_"),
                                          				WidgetLocale.Lookup("_MESSAGEBOX_APPLIST_EMPTYINGLIST_"),
                                          				OptionPane.INFORMATION_MESSAGE);
                	}
                	else
                	{
                    	choice = OptionPane.ShowConfirmCancelDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_CONFIRM_"),
                                          					WidgetLocale.Lookup("_MESSAGEBOX_APPLIST_AUTOMATIC_ACTIVATION_CONFIRMATION_"),
                                          					OptionPane.INFORMATION_MESSAGE);
					}
	            	// Cancel stops the removal before any relation is destroyed.
	            	if(choice == OptionPane.CANCEL_OPTION)
					{
					   return;

					}
				}
				for(int k = 0; k < vector.size(); k++)
				{
					int i = ((Integer)vector.elementAt(k)).intValue();
					// Each selected row's hidden application id identifies the relation to
					// destroy. A non-zero code is shown through its localized key, so code 12
					// looks up "_ERRORCODE_12_".
					int j = ObjectTools.DestroyRelation((Integer)colApplicationId.GetAt(i),
														Handler.OBJECTTYPE_MANAGEDAPPLICATION,
														Handler.OBJECTTYPE_APPLICATIONLISTS,
														iApplicationListId,
														Handler.DB_RELATION_APPLISTSAPPLICATION,
														GetConsole());
					// A failed removal is logged and shown to the user, and the loop goes on with
					// the remaining rows.
					if(j != 0)
					{
						System.out.println("*** ErrorCode "+j);
						OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_" + j + "_"), OptionPane.ERROR_MESSAGE);
					}
				}

            	// Devices are activated with the chosen status only when the second question was
            	// answered YES.
            	if (choice == OptionPane.YES_OPTION)
            	{
            		AgentXmlProxy agent = GetConsole().GetAgentProxy();
            		Hashtable hashtable = new Hashtable();
             		hashtable.put("ApplicationListsID", iApplicationListId);
             		hashtable.put(Handler.DB_PARAM_STATUS, apaState);
            		if (!agent.PerformAction("V64DbApplicationActivateDevices",hashtable))
   					{
                	System.out.println("***** FAILURE! Could not activate devices assigned to the Application List (" +iApplicationListId+")");
                	}
                	agent = null;
                	hashtable = null;
            	}

	            // Reloads once after all removals, not once per row.
	            Reload();
	        }

        }else
        {
            super.actionPerformed(inEvent);
        }
    }
    
    /**
     * Set only in the constructor; read by ActivateDevices.
     */
    private boolean fIsFromPane = false;
    private boolean fWriteAccess = false;
    
    private Integer iApplicationListId;
    private String strType;
    /**
     * Assignment ids of the last selection sent to the properties popup.
     */
    private Vector vecAssignId;
    /**
     * Outlives each run of the from-device flow, so it keeps the last device that passed the
     * access check.
     */
    private Integer iDeviceID = new Integer(0);
    private AgentXmlProxy agent; 
    /**
     * Non-null only while the remote browser popup is open.
     */
    private AgentXmlProxy clientAgent;
    /**
     * Shared between the device popup's handlers and AddApplicationFromDA, which reads it after
     * the popup closes.
     */
    private boolean fContinue = true;

    /**
     * Column handles assigned in SetAppListType and read by the row accessors, GetData consumers
     * and the remove action.
     */
    private DataColumn colName;
    private DataColumn colIcon;
    private DataColumn colApplicationId;
    private DataColumn colAssignId;
    /**
     * These strings must match the literal commands passed to the ActionItems in GetActionLayer,
     * because actionPerformed compares against them.
     */
    public static final String EVENT_ADD_APPLICATION = "event_add_application";
    public static final String EVENT_ADD_SWAPPLICATION = "event_add_swapplication";
    public static final String EVENT_ADD_UDAPPLICATION = "event_add_udapplication";
    public static final String EVENT_DEFINE_AS_APPLICATION = "event_define_as_application";
    public static final String EVENT_REMOVE_APPLICATION = "event_remove_application";
}

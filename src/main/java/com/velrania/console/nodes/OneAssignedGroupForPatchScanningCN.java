/*
 * Shows, as a console node, the devices of one group assigned to a patch-scanning operation rule,
 * with a paged, auto-refreshing table and two schedule actions. The constructor builds the
 * activate and reassign actions. FinishInitialisation builds the table, its columns, filters,
 * charts and the child nodes. Rows come from an agent proxy action that returns one hashtable per
 * device, turned into a row vector whose order matches the column order. The visible status column
 * is shared state: the actions and the status icons both read its translated text.
 * FinishInitialisation must therefore run before either is asked about a selection.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.datatable.DataColumn;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.CheckLicensesRights;
import com.velrania.console.utils.DateTools;
import com.velrania.console.utils.DynamicActions;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.ObjectTypeAttr;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.ScheduleTools;
import com.velrania.console.utils.WidgetLocale;

import java.awt.event.ActionEvent;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.ListSelectionModel;

/**
 * Group-assignment node that adds scan-status columns, scan actions and per-object-type inventory
 * child nodes for the group.
 */
public class OneAssignedGroupForPatchScanningCN extends OneAssignedGroupCN
{
	/*****************************************************************************************/

	@Override
    public String GetOnlineHelpID() { return("patch/con_scanneddevicegroups"); }

	/*****************************************************************************************/

    private String			strGroupName;
	/**
	 * Column holding the translated scan status of each row. It stays null until
	 * FinishInitialisation assigns it, so the action enablement and icon code depend on that call
	 * having run.
	 */
	private DataColumn		colVisibleStatus;

	/*****************************************************************************************/

	public OneAssignedGroupForPatchScanningCN(
		ConsoleNodeServices		consoleNodeServices,
		String					strNodeName,
		Integer					iObjectId,
		String					strObjectType,
		Integer					iOpRuleId,
		String					strOpRuleName,
		Integer					iGroupId)
	{
		// The superclass receives every argument except the group id. The fields are set again
		// below, and iGroupId and strGroupName are set only here.
		super(consoleNodeServices, strNodeName, iObjectId, strObjectType, iOpRuleId, strOpRuleName);

		this.consoleNodeServices 	= consoleNodeServices;
		this.iObjectId			 	= iObjectId;
		this.iOpRuleId				= iOpRuleId;
		this.strObjectType			= strObjectType;
		this.strOpRuleName		 	= strOpRuleName;
		this.iGroupId		 		= iGroupId;
        // The node name doubles as the group name that each ObjectNameCN child receives in
        // FinishInitialisation.
        this.strGroupName			= strNodeName;
		
		// Activate action whose enabled state is recomputed from the current table selection
		// rather than left at its default.
		actionAssign = new ActionItem("_ACTION_ACTIVATE_SCAN_DEVICE_", "_TOOLTIP_ACTIVATE_SCAN_DEVICE_", "menus/activate.png",
									  "event_activate_oprule", this, 2)
        {
			@Override
            public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
    		{
				// Disabled first, so the action ends up enabled only if the checks below pass.
				setEnabled(false);
				
				Vector	 vecSelectedRows 	= tableDevice.GetSelectedRows();
				boolean	 fIsEnabled		 	= false;

				// Any selected row still cancelling disables the action. With no rows selected the
				// flag stays false. For example, statuses completed then cancelling give enabled,
				// then false and break.
				for(int i = 0; i < vecSelectedRows.size(); ++i)
				{
					Integer	iSelectedRow = (Integer) vecSelectedRows.elementAt(i);
					
		            // Reads the visible scan status column, which holds the translated scan status.
		            String strStatus = (String) colVisibleStatus.GetAt(iSelectedRow);
		            // Compared against the translated text because the visible column stores
		            // WidgetLocale.Lookup output, not the raw status code.
		            if (strStatus.equals(WidgetLocale.Lookup(Handler.STATUS_SCANCANCELLING)))
		            {
						fIsEnabled = false;
						break;
		            }
                    else
                        fIsEnabled = true;
				}

				// Even with a valid selection, the action needs the operation-rule schedule
				// capability.
				setEnabled(fIsEnabled && CheckCapabilitiesRights.CheckCapability(OneAssignedGroupForPatchScanningCN.this.GetConsole(), Handler.DB_CAPABILITY_OPRULESCHEDULE));
            }
        };
        
        // Reassign uses exactly the same selection and capability rule as activate.
        actionReAssign = new ActionItem("_ACTION_REASSIGN_SCAN_DEVICE_", "_TOOLTIP_REASSIGN_SCAN_DEVICE_", "menus/evaluate.png",
									    "event_reassign_oprule", this, 2)
        {
            @Override
            public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
    		{
				setEnabled(false);

				Vector	 vecSelectedRows 	= tableDevice.GetSelectedRows();
				boolean	 fIsEnabled		 	= false;

				for(int i = 0; i < vecSelectedRows.size(); ++i)
				{
					Integer	iSelectedRow = (Integer) vecSelectedRows.elementAt(i);
					
		            String strStatus = (String) colVisibleStatus.GetAt(iSelectedRow);
		            if (strStatus.equals(WidgetLocale.Lookup(Handler.STATUS_SCANCANCELLING)))
		            {
						fIsEnabled = false;
						break;
		            }
                    else
                        fIsEnabled = true;
				}

				setEnabled(fIsEnabled && CheckCapabilitiesRights.CheckCapability(OneAssignedGroupForPatchScanningCN.this.GetConsole(), Handler.DB_CAPABILITY_OPRULESCHEDULE));
            }
        };

	}

	/*****************************************************************************************/

	@Override
    public void FinishInitialisation()
	{
		// Table subclass that fetches one page at a time from the agent and exposes device
		// identity, icons and actions per row.
		tableDevice = new ConsolePaneDataTable(null, GetConsole(), "PersistencyGroupAssigned", true)
		{
            @Override
        	public void Reload()
			{
				// Clears the rows and refills them with the current page, always with detail
				// columns, before the base reload runs.
				RemoveAllRows();
				AddListRow(GetData(new Integer(GetCurrentBaseRowIndex()), new Integer(GetRowCountPerPage()), true));
				super.Reload();
			}

            @Override
			public Vector GetData(Integer iOffSet, Integer iRowCount, boolean fDetails)
            {
				AgentXmlProxy xmlProxy = GetConsole().GetAgentProxy();
				// Rebuilt on every fetch. It holds the untranslated status of each row in the same
				// order as the rows.
				vecStatus = new Vector();

				// define empty vector, to return on error
				Vector vecData = new Vector();

                // The current status-view filter is appended to the sort attribute. With sort "A"
                // and filter "B" the result is "A,B"; an empty filter leaves just "A".
                String strFilterView = (String)vecStatusFilter.elementAt(iStatusViewMode);

				// get sort columns
				String strSortAttr = null;
				if (strFilterView.length() == 0)
					strSortAttr = tableDevice.GetSortingInternalName();
				else
					strSortAttr = tableDevice.GetSortingInternalName() + "," + strFilterView;

				Hashtable<String,Object> htParams = new Hashtable<String,Object>();
				htParams.put(Handler.DB_PARAM_OBJECTTYPE, 		Handler.OBJECTTYPE_OPERULEGROUPASSIGNS);
				htParams.put(Handler.DB_PARAM_OBJECTID, 		iObjectId);
				htParams.put(Handler.DB_PARAM_RELNAME, 			Handler.DB_RELATION_PATCHSCANNINGGROUPCHILDREN);
				htParams.put("SortAttr", 						strSortAttr);
				htParams.put("SortOrder",						GetSortingOrder());
				htParams.put("Offset", 							iOffSet);
				htParams.put("Count", 							iRowCount);

				// On failure nothing is added, and the empty vector is returned after the error
				// check below.
				if (xmlProxy.PerformAction("V64DbPatchManagementPremiumGetPatchScanningObjects", htParams) == true)
				{
					// The first element of the Total field sets the total line count that paging
					// uses.
					Vector vecDataStruct = xmlProxy.GetFieldAsVector("Total");
					if (vecDataStruct != null)
					{
						Integer iTotalLineCount = (Integer) vecDataStruct.elementAt(0);
						SetTotalLineCount(iTotalLineCount);
					}

					vecDataStruct = xmlProxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
	        		if (vecDataStruct != null)
					{

						// Each entry becomes one row. The values must be added in the same order
						// as the columns declared in FinishInitialisation.
						for (int i = 0; i < vecDataStruct.size(); i++)
						{
							Vector vecRow = new Vector();

							Hashtable htValuesTmpStruct = (Hashtable) vecDataStruct.elementAt(i);

							String strDeviceName 				= (String) htValuesTmpStruct.get(Handler.DB_PARAM_DEVICENAME);
							Integer iDeviceId 	 				= (Integer)	 htValuesTmpStruct.get(Handler.DB_PARAM_OBJECTID);
							String	strNetworkName 				= (String) htValuesTmpStruct.get(Handler.DB_PARAM_NETWORKNAME);
							String	strIPAddress 				= (String) htValuesTmpStruct.get(Handler.DB_PARAM_IPADDRESS);
							String	strPatchConfigFileVersion 	= (String) htValuesTmpStruct.get(Handler.DB_PARAM_PATCHCONFIGFILEVERSION);
							String	strStatus		 			= (String) htValuesTmpStruct.get(Handler.DB_PARAM_STATUS);
							String	strOpRuleStatus		 		= (String) htValuesTmpStruct.get(Handler.DB_PARAM_OPRULESTATUS);
							String	strLastStatusUpdate			= DateTools.FormatAs((String) htValuesTmpStruct.get(Handler.DB_PARAM_LASTSTATUSUPDATE), GetConsole());
							Integer iAssignId					= (Integer) htValuesTmpStruct.get(Handler.DB_PARAM_ASSIGNID);
							Integer iScheduleId					= (Integer) htValuesTmpStruct.get(Handler.DB_PARAM_SCHEDULEID);
							Hashtable htObjAttrs 				= (Hashtable) htValuesTmpStruct.get(Handler.DB_PARAM_OBJATTRS);
							Integer	iScheduleActivationType 	= (Integer) htValuesTmpStruct.get(Handler.DB_PARAM_ASSIGNMENTENABLETIME);
							Integer	iScheduleActivationStatus 	= (Integer) htValuesTmpStruct.get(Handler.DB_PARAM_ASSIGNMENTISACTIVATE); 
							Integer	iCritAffect 				= (Integer) htValuesTmpStruct.get(Handler.DB_PARAM_AFFECTEDCOUNT);

							// An assignment that is not activated shows the deactivated status,
							// whatever status the agent reported.
							if(iScheduleActivationStatus == 0)
								strStatus = Handler.STATUS_DESACTIVATED;
						
							vecStatus.add(strStatus);

							vecRow.add(strDeviceName);
							vecRow.add(strNetworkName);
							// The visible column gets the translated text, while vecStatus keeps
							// the raw code.
							vecRow.add(WidgetLocale.Lookup(strStatus));
							vecRow.add(strLastStatusUpdate);
							vecRow.add(strIPAddress);
							vecRow.add(iCritAffect);

							// A nonzero activation type is translated with 3 as the first
							// argument; zero is translated with 1.
							if (iScheduleActivationType != 0)
								vecRow.add(ScheduleTools.TranslateAssignActivation(new Integer(3), iScheduleActivationType, consoleNodeServices));
							else
								vecRow.add(ScheduleTools.TranslateAssignActivation(new Integer(1), iScheduleActivationType, consoleNodeServices));

							// The period vectors are reinitialised before each schedule
							// translation. The first three results fill the activation, schedule
							// and termination columns.
							ScheduleTools.InitPeriodVectors();
							Vector vDatas = ScheduleTools.TranslateSchedule(htObjAttrs, consoleNodeServices);

							vecRow.add((String) vDatas.elementAt(0));
							vecRow.add((String) vDatas.elementAt(1));
							vecRow.add((String) vDatas.elementAt(2));
							// The hidden values are appended only when details are requested, in
							// the order device id, assign id, schedule id, icon file, translated
							// rule status.
							if (fDetails == true)
							{
								vecRow.add(iDeviceId);
								vecRow.add(iAssignId);
								vecRow.add(iScheduleId);
	                            vecRow.add((String) htValuesTmpStruct.get(Handler.DB_PARAM_OBJECTSMALLICON));
	                            vecRow.add(WidgetLocale.Lookup(strOpRuleStatus));
							}

							vecData.add(vecRow);
						}
					}
				}

				// Errors are read whether or not the action succeeded. The license-count check
				// runs only the first time errors appear, because fNodeSelected latches true.
				Vector vecErrors = xmlProxy.GetFieldAsVector(Handler.DB_PARAM_ERRORS);
		        if ((fNodeSelected == false) && (vecErrors != null))
				{
					fNodeSelected = true;
					CheckLicensesRights.CheckLicenseCount((Hashtable)vecErrors.elementAt(0));
				}
		        vecErrors = null;
                return vecData;
			}

            @Override
			public Vector GetActionLayer(int iLayer)
			{
				// get navigation panel layer specific actions
				Vector vecActions = new Vector();
				// Only the table's misc zone offers actions; every other layer gets an empty
				// vector.
				switch (iLayer)
				{
					case DynamicActions.ZONE_TABLE_MISC :
						vecActions.add(actionAssign);
						vecActions.add(actionReAssign);
						break;
				}
				return vecActions;
			}

            @Override
			public Integer GetRowObjectId(int iRow)
			{
				// Row identity comes from the hidden device id column, and the row type is always
				// a device.
				return (Integer) colDeviceId.GetAt(iRow);
			}

            @Override
			public String GetRowObjectType(int iRow)
			{
				return Handler.OBJECTTYPE_DEVICE;
			}

            @Override
			public String GetRowObjectName(int iRow)
			{
				return (String) colDevice.GetAt(iRow);
			}

            @Override
			public ImageIcon GetRowIcon(int iRow)
			{
				// get icon file, and return the corresponding icon
				return IconTable.LoadImageIcon((String) colIcon.GetAt(iRow));
			}

            // Icons depend on the column. The device column gets the row icon, and the status
            // column maps translated statuses to status images. An empty status gives null, and
            // any unlisted status gets the processing image. Every other column loads "noIcon".
            @Override
			public ImageIcon GetRowIcon(int iRow, int iCol)
			{
				ImageIcon	icon = new ImageIcon();

				// get and return column icon
				if (GetColumnName(iCol).equals(WidgetLocale.Lookup("_COLNAME_DEVICE_")))
					icon = GetRowIcon(iRow);
				else if (GetModelColumnName(iCol).equals(colVisibleStatus.GetLabel()))
				{
					String strStatus = (String) colVisibleStatus.GetAt(iRow);
					if (strStatus.equals(WidgetLocale.Lookup(Handler.STATUS_SCANPAUSED)))
						icon = IconTable.LoadImageIcon("or/status_initial.gif");
					else if (strStatus.equals(WidgetLocale.Lookup(Handler.STATUS_SCANCOMPLETED)))
						icon = IconTable.LoadImageIcon("or/status_success.gif");
					else if (strStatus.equals(WidgetLocale.Lookup(Handler.STATUS_SCANREQUESTED)))
						icon = IconTable.LoadImageIcon("or/status_desactivate.gif");
                    else if (strStatus.equals(WidgetLocale.Lookup(Handler.STATUS_SCANINPROGRESS)))
                        icon = IconTable.LoadImageIcon("or/status_processing.gif");
                    else if (strStatus.equals(WidgetLocale.Lookup(Handler.STATUS_SCANCANCELLING)))
                        icon = IconTable.LoadImageIcon("or/status_impossiblesending.gif");
                    else if (strStatus.equals(WidgetLocale.Lookup(Handler.STATUS_SCANOUTOFDATE)))
                        icon = IconTable.LoadImageIcon("or/status_outofdate.gif");
                    else if (strStatus.equals(WidgetLocale.Lookup(Handler.STATUS_SCANFAILED)))
                        icon = IconTable.LoadImageIcon("or/status_failure.gif");
                    else if (strStatus.equals(WidgetLocale.Lookup(Handler.STATUS_SCANDEFERRED)))
						icon = IconTable.LoadImageIcon("or/status_deferred.gif");
					else if (strStatus.length() == 0)
						icon = null;
					else
						icon = IconTable.LoadImageIcon("or/status_processing.gif");
				}
				else
				    icon = IconTable.LoadImageIcon("noIcon");
				return icon;
			}

	        // Rows can never be destroyed or searched here. Editing depends only on
	        // strScheduleCapability.
	        @Override
            public boolean CanDestroySelection() { return false; }

	        @Override
            public boolean CanEditSelection() {
                return (CheckCapabilitiesRights.CheckCapability(GetConsole(), strScheduleCapability))?true:false;
            }

	        @Override
	        public boolean CanSearch() { return false; }

	        @Override
            public void PropertiesInvoked() {
                TableDevicePropertiesInvoked();
            }

            @Override
			public void RowDoubleClicked(int iRow)
			{
				// Double-clicking jumps to the patch-scanning devices node, targeting the row's
				// device name.
				GetConsole().GoToTargetNode("_NODENAME_PATCHSCANNINGDEVICES_", colDevice.GetAt(iRow).toString());
			}
		};
		// Quick auto-refresh reloads the table periodically, which also refreshes the statuses the
		// actions read.
		tableDevice.SetIsAutoRefresh(true);
		tableDevice.SetTypeOfAutoRefresh("QuickAutoRefresh");
		tableDevice.SetVisibilityOfColumnControl(true);
		// Visible columns, in the order GetData fills each row vector. Changing one side means
		// changing the other.
		colDevice 			= tableDevice.AddColumn(WidgetLocale.Lookup("_COLNAME_DEVICE_"), Handler.DB_PARAM_DEVICENAME);
		tableDevice.AddColumn(WidgetLocale.Lookup(Handler.DB_PARAM_NETWORKNAME), Handler.DB_PARAM_NETWORKNAME);
		colVisibleStatus 	= tableDevice.AddColumn(WidgetLocale.Lookup("_COLNAME_SCAN_STATUS_"), Handler.DB_PARAM_STATUS);
		tableDevice.AddColumn(WidgetLocale.Lookup("_DB_ATTR_LASTSTATUSUPDATE_"), Handler.DB_PARAM_LASTSTATUSUPDATE);
		tableDevice.AddColumn(WidgetLocale.Lookup(Handler.DB_PARAM_IPADDRESS), Handler.DB_PARAM_IPADDRESS);
		colAffectedCount 	= tableDevice.AddColumn(WidgetLocale.Lookup("_COLNAME_CRITICALAFFECTEDCOUNT_"), Handler.DB_PARAM_AFFECTEDCOUNT);
		tableDevice.AddColumn(WidgetLocale.Lookup("_COLNAME_ASSIGNACTIVATION_"), Handler.DB_PARAM_ASSIGNMENTENABLETIME);
		tableDevice.AddColumn(WidgetLocale.Lookup("_COLNAME_ACTIVATION_"), Handler.AGTMOD_ATTRNAME_TIMERENABLETYPE);
		colSchedule 		= tableDevice.AddColumn(WidgetLocale.Lookup("_COLNAME_SCHEDULE_"), Handler.AGTMOD_ATTRNAME_TIMERFREQSECONDS);
		tableDevice.AddColumn(WidgetLocale.Lookup("_COLNAME_TERMINATION_"), Handler.AGTMOD_ATTRNAME_TIMERDISABLECOUNT);
		// Hidden columns with empty labels take the detail values in the order they are added
		// here.
		colDeviceId 		= tableDevice.AddHiddenColumn("");
		colAssignId 		= tableDevice.AddHiddenColumn("");
		colScheduleId 		= tableDevice.AddHiddenColumn("");
		colIcon 			= tableDevice.AddHiddenColumn("");
		colStatus 			= tableDevice.AddHiddenColumn("");
		// Paging is set up only after every column exists.
		tableDevice.SetupPaging();
		
		// Adds the filtering status view
		AddFilters(tableDevice);
		
		// Set the view filter balloon
	    SetViewFilterBalloonTip("_MISC_VIEWMODE_PM_DG_");
	    
	    // The status panel sits above the table as its heading.
	    tableDevice.SetHeadingPanel(StatusPanel);

		AddPane(tableDevice, "_TABNAME_ASSIGNEDDEVICE_", 0);

		// Add the charts to the pane
		AddChartsToPane();
		
	    // Child nodes are cleared first, so repeated initialisation does not duplicate them.
	    RemoveAllChildNode();
	    Hashtable<String,Object> htParams = new Hashtable<String,Object>();

	    htParams.put(Handler.DB_PARAM_OBJECTID, 	    				iGroupId);
	    htParams.put(Handler.DB_PARAM_OBJECTCLASS,      			Handler.OBJECTCLASS_PATCHINVENTORY);
	    htParams.put(Handler.DB_PARAM_OBJECTTYPE,      			Handler.OBJECTTYPE_DEVICE_GROUP);

	    AgentXmlProxy xmlProxy = GetConsole().GetAgentProxy();
	    // Fetches the inventory object types of the group. On failure a feature-license-disabled
	    // error dialog is shown and no children are added.
	    if (xmlProxy.PerformAction(Handler.DB_ACTNAME_INVENTORY_GETOBJECTS, htParams) == true)
        {
		    Vector vDatas = xmlProxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);

		    if (vDatas != null)
		    {
			    int iSize = vDatas.size();
		        ObjectTypeAttr[] arrOTA = new ObjectTypeAttr[iSize];

			    for ( int i = 0; i < iSize; i++ )
                {
                    Hashtable ht = (Hashtable) vDatas.elementAt(i);
                    String strName = (String) ht.get(Handler.DB_PARAM_OBJECTNAME);
                    Integer iId = (Integer) ht.get(Handler.DB_PARAM_OBJECTID);
                    Integer iDisplayOrder = (Integer) ht.get(Handler.DB_PARAM_DISPLAYORDER);

	                // The entry named "PatchManagement", matched without regard to case, is shown
	                // under the missing-patches node label.
	                if(strName.equalsIgnoreCase("PatchManagement"))
                        strName = WidgetLocale.Lookup("_NODENAME_MISSINGPATCHES_");

                    // Each object type is marked to sort by display order, so the Arrays.sort
                    // below orders them by iDisplayOrder.
                    arrOTA[ i ] =  new ObjectTypeAttr(iId, strName, "", false, true);
                    arrOTA[ i ].iDisplayOrder = iDisplayOrder;
                    arrOTA[ i ].SetSortByDisplayOrder();
                }

                Arrays.sort(arrOTA);

                for ( int i = 0; i < arrOTA.length; i++ )
                {
                    ObjectTypeAttr ota = arrOTA[ i ];
                    // Add the corresponding leaf node with its associated properties Hashtable.

                    // The attrs are already sorted by display order, so the ConsoleNode
                    // is given the attrId to keep that sequence.

                    Hashtable htChildNodeProps = new Hashtable();
                    htChildNodeProps.put( Handler.DB_ATTRNAME_GENERAL_NAME, ota.strTranslatedName );
                    htChildNodeProps.put(Handler.DB_PARAM_OBJECTID,ota.iAttrId);
                    // Each child node is keyed by its attribute id, and its property table carries
                    // the translated name and the id.
                    AddChildNode(new ObjectNameCN( Handler.OBJECTCLASS_PATCHINVENTORY, strGroupName, iGroupId, Handler.OBJECTTYPE_DEVICE_GROUP,
				    ota.strTranslatedName, Integer.valueOf(ota.iAttrId), GetConsole() ), Integer.valueOf(ota.iAttrId), htChildNodeProps );
                }
            }
        }
		else
			OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_MESSAGEBOX_FEATURELICENSE_DISABLED_"), OptionPane.ERROR_MESSAGE);
		xmlProxy = null;
	}

	@Override
    public void actionPerformed(ActionEvent event)
    {
    	// Event handling is left entirely to the superclass; both actions' events pass through
    	// unchanged.
    	super.actionPerformed(event);
    }

    
}

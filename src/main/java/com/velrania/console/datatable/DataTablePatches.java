/*
 * Shows a paged console table of patches that is filled from agent proxy calls and works in one of
 * two modes, chosen once by the constructor flag: the patches assigned to a patch group, or the
 * patches listed by the wizard-progress call. The constructor lays out the columns for the chosen
 * mode, and GetData builds each row vector in that same column order. GetActionLayer supplies
 * toolbar actions whose enablement depends on the selection. Their events reach actionPerformed,
 * which calls RemovePatches, RedownloadPatch or one of the two list popups and then usually
 * Reload. The mode flag and iObjectId decide which server action and which id key each request
 * uses. fDirtyFlag records that a change was sent.
 */
package com.velrania.console.datatable;

import com.velrania.console.nodes.ConsoleNode;
import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.popup.PatchManagementPremiumAddPatchToGroupPopup;
import com.velrania.console.popup.PatchManagementPremiumConfigPropertiesPopup;
import com.velrania.console.popup.PopupBase;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.CheckLicensesRights;
import com.velrania.console.utils.DynamicActions;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.ObjectTools;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.SizeConverter;
import com.velrania.console.utils.WidgetLocale;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.ImageIcon;
import javax.swing.ListSelectionModel;
import javax.swing.tree.DefaultMutableTreeNode;

/**
* Table of the patches assigned to a patch group, or of the patches
* in progress in the deployment wizard.
*/

public class DataTablePatches extends ConsolePaneDataTable
{
	/**
	 * iID is the object the table lists patches for, and fFromPatchGroup selects the mode for the
	 * table's whole life. The column set and every later server request depend on that flag.
	 */
	public DataTablePatches(DefaultMutableTreeNode treenodeOwner, ConsoleNodeServices caller, String sPaneID, Integer iID, boolean fFromPatchGroup, boolean fActiveTableList)
	{
		super(treenodeOwner, caller, sPaneID, fActiveTableList);
		// Kept as a typed reference so that GetAgentProxy, GetCurrentUserId and GetCurrentUser can
		// be called on it directly.
		console = caller;
		iObjectId = iID;
		fIsFromPatchGroup = fFromPatchGroup;

		// The refresh type string set here is what GetTypeOfAutoRefresh returns until
		// SetTypeOfAutoRefresh replaces it.
		fIsAutoRefresh = true;
		typeOfAutoRefresh = "NormalAutoRefresh";
		// Lets the anonymous popup tables in ProductListPopup and AffectedDeviceListPopup read
		// this table's selection. Inside those subclasses an unqualified GetSelectedRows() would
		// resolve to the popup table itself.
		thisTable = this;

		// In patch-group mode the columns are name, reference, status, device count, severity,
		// language, version, CVE, file size and uninstallable, followed by five hidden columns.
		// GetData appends values in exactly this order, so adding or moving a column here means
		// changing GetData as well.
		if (fIsFromPatchGroup)
		{
			// column init
			patchesNameColumn = AddColumn(WidgetLocale.Lookup("_COLNAME_NAME_"), Handler.AGTMOD_PATCHMANAGER_PARAM_PATCHNAME);
			patchesReferenceColumn = AddColumn(WidgetLocale.Lookup(Handler.DB_PARAM_REFERENCE), Handler.DB_PARAM_REFERENCE);
			patchesStatusColumn = AddColumn(WidgetLocale.Lookup(Handler.DB_PARAM_STATUS), Handler.AGTMOD_PATCHMANAGER_PARAM_STATUS);
			patchesDeviceCountColumn = AddColumn(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_DEVICECOUNT), Handler.AGTMOD_PATCHMANAGER_PARAM_DEVICECOUNT);
			patchesSeverityColumn = AddColumn(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_SEVERITY), Handler.AGTMOD_PATCHMANAGER_PARAM_SEVERITY);
			patchesLanguageColumn = AddColumn(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_LANGUAGE), Handler.AGTMOD_PATCHMANAGER_PARAM_LANGUAGEID);
			patchesPatchVersionColumn = AddColumn(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_VERSION),Handler.AGTMOD_PATCHMANAGER_PARAM_PATCHVERSION);
			patchesCVEColumn = AddColumn(WidgetLocale.Lookup(Handler.DB_PARAM_CVEID), "CVEID");
			patchesFileSizeColumn = AddColumn(WidgetLocale.Lookup(Handler.DB_PARAM_FILESIZE), Handler.DB_PARAM_FILESIZE);
			patchesUninstallableColumn = AddColumn(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_UNINSTALLABLE), Handler.AGTMOD_PATCHMANAGER_PARAM_UNINSTALLABLE);
			// Hidden columns carry per-row data that the actions need but that is not displayed:
			// patch id, raw language id, service-pack flag, bulletin name and icon path.
			patchesIDColumn = AddHiddenColumn("");
			patchesLanguageIDColumn = AddHiddenColumn("");
			patchManagerServicePackColumn = AddHiddenColumn("");
			patchesBulletinNameColumn = AddHiddenColumn("");
			patchesPatchIconColumn = AddHiddenColumn("");
		}
		else
		{
			// Wizard mode has no device count column and no bulletin or icon columns. Those three
			// fields therefore stay null, and code that reads them checks the mode or checks for
			// null first.
			patchesNameColumn = AddColumn(WidgetLocale.Lookup("_COLNAME_NAME_"), Handler.AGTMOD_PATCHMANAGER_PARAM_PATCHNAME);
			patchesReferenceColumn = AddColumn(WidgetLocale.Lookup(Handler.DB_PARAM_REFERENCE), Handler.DB_PARAM_REFERENCE);
			patchesStatusColumn = AddColumn(WidgetLocale.Lookup(Handler.DB_PARAM_STATUS), Handler.AGTMOD_PATCHMANAGER_PARAM_STATUS);
			patchesSeverityColumn = AddColumn(WidgetLocale.Lookup("Severity"), "Severity");
			patchesLanguageColumn = AddColumn(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_LANGUAGE), Handler.AGTMOD_PATCHMANAGER_PARAM_LANGUAGEID);
			patchesPatchVersionColumn = AddColumn(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_VERSION), Handler.AGTMOD_PATCHMANAGER_PARAM_VERSION);
			patchesCVEColumn = AddColumn(WidgetLocale.Lookup("CveID"), "CVE");
			patchesFileSizeColumn = AddColumn(WidgetLocale.Lookup(Handler.DB_PARAM_FILESIZE), Handler.DB_PARAM_FILESIZE);
			patchesUninstallableColumn = AddColumn(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_UNINSTALLABLE), Handler.AGTMOD_PATCHMANAGER_PARAM_UNINSTALLABLE);
			// Only three hidden columns exist in this mode. That matches the three trailing values
			// GetData appends when not in patch-group mode.
			patchesIDColumn = AddHiddenColumn("");
			patchesLanguageIDColumn = AddHiddenColumn("");
			patchManagerServicePackColumn = AddHiddenColumn("");
		}

		SetupPaging();
	}

	/**
	 * Only the ZONE_TABLE_MISC layer gets actions. Every other layer receives an empty vector, not
	 * null.
	 */
	@Override
	public Vector GetActionLayer(int iLayer)
	{
		Vector vActions = new Vector();

		if (iLayer == DynamicActions.ZONE_TABLE_MISC)
		{
			if (fIsFromPatchGroup)
			{
				// Adding a patch is offered only in patch-group mode, and its enabled state
				// depends on the premium license alone, not on the selection.
				vActions.add(new ActionItem("_ACTION_ADD_PATCH_", "_TOOLTIP_ADD_PATCH_", "device/packager/package_patch_plus.gif", EVENT_ADD_PACKAGE, this, 1)
				{
					public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
					{
						setEnabled(CheckLicensesRights.CheckLicense(GetConsole(), Handler.DB_LICENSEFEATURE_PATCHMANAGEMENTPREMIUM));
					}
				});
			}
			// Remove is offered in both modes. It is enabled only when the premium license check
			// passes and at least one row is selected.
			vActions.add(new ActionItem("_ACTION_REMOVE_PATCH_", "_TOOLTIP_REMOVE_PATCH_", "device/packager/package_patch_minus.gif", EVENT_REMOVE_PATCH, this, 2, 127, 0)
			{
				public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
				{
					if ((CheckLicensesRights.CheckLicense(GetConsole(), Handler.DB_LICENSEFEATURE_PATCHMANAGEMENTPREMIUM) && (DataTablePatches.this.GetSelectedRows().size() > 0)))
						setEnabled(true);
					else
						setEnabled(false);
				}
			});
			if (fIsFromPatchGroup)
			{
				// Redownload is offered only in patch-group mode and is enabled when at least one
				// selected row is neither downloading nor available.
				vActions.add(new ActionItem("_ACTION_REDOWNLOAD_PATCH_", "_TOOLTIP_REDOWNLOAD_PATCH_", "patchmanagement/download_patch.gif", EVENT_REDOWNLOAD_PATCH, this, 2)
				{
					public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
					{
						boolean fEnabled = false;

						Vector PatchRows = GetSelectedRows();
						if (PatchRows.size() > 0)
						{
							// Each qualifying row sets fEnabled to the license result, and rows
							// that do not qualify leave it unchanged. For example, if the rows are
							// Available and Failed, the Failed row enables the action when the
							// license check passes. If every row is Downloading or Available, the
							// action stays disabled.
							for (int i=0;i<PatchRows.size();i++)
							{
								int Row = (Integer)PatchRows.elementAt(i);
								// The status column holds localized text, because GetData stores
								// WidgetLocale.Lookup(sStatus). Comparisons must therefore be made
								// against looked-up labels, never against raw status codes.
								String sStatus = (String)GetStatusColumn().GetAt(Row);
								if (!sStatus.equals(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_STATUS_DOWNLOADING)) && !sStatus.equals(WidgetLocale.Lookup(Handler.STATUS_AVAILABLE)))
									fEnabled = CheckLicensesRights.CheckLicense(GetConsole(), Handler.DB_LICENSEFEATURE_PATCHMANAGEMENTPREMIUM);
							}
							setEnabled(fEnabled);
						}
						else
						{
							setEnabled(fEnabled);
						}
					}
				});
			}
			vActions.add(new ActionItem("_ACTION_DISPLAY_PRODUCTLIST_", "_TOOLTIP_DISPLAY_PRODUCTLIST_", "patchmanagement/patchmanagement.gif", EVENT_PRODUCTLIST, this, 3)
			{
				@Override
				public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
				{
					String sBulletinName;
					Vector PatchRows = GetSelectedRows();
					// The product list needs exactly one selected row, because ProductListPopup
					// reads only the first selection.
					if (PatchRows.size() == 1)
					{
						int nRow = (Integer)PatchRows.elementAt(0);
						// The bulletin column is null in wizard mode, so a single selected row is
						// enough there. In patch-group mode the row must also carry a non-empty
						// bulletin name.
						if (GetBulletinNameColumn() == null)
						{
							setEnabled(true);
							return;
						}
						sBulletinName = (String)GetBulletinNameColumn().GetAt(nRow);
						if (sBulletinName != null && sBulletinName.length() > 0)
							setEnabled(true);
						else
							setEnabled(false);
					}
					else
						setEnabled(false);
				}
			});
			// Affected devices
			vActions.add(new ActionItem("_ACTION_DISPLAY_TARGET_", "_TOOLTIP_DISPLAY_TARGET_", "device/client_patch.gif", EVENT_AFFDEVPROPERTIES, thisTable, 2)
			{
				// The affected-devices action is registered with thisTable as its listener and,
				// like the product list, needs exactly one selected row. In wizard mode there is
				// no device count column, so the action is enabled straight away.
				@Override
				public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
				{
					String sDeviceCount;
					Vector PatchRows = GetSelectedRows();
					if (PatchRows.size() == 1)
					{
						if (!fIsFromPatchGroup)
						{
							setEnabled(true);
							return;
						}
						int nRow = (Integer)PatchRows.elementAt(0);
						sDeviceCount = (String)GetDeviceCountColumn().GetAt(nRow);
						// A count of "0", or the evaluating label that GetData shows for negative
						// counts, disables the action. For example, "3" enables it, while a stored
						// -1 (shown as evaluating) does not.
						if ((sDeviceCount != null) && !sDeviceCount.equals("0") && !sDeviceCount.equals(WidgetLocale.Lookup("_STATUS_EVALUATING_")))
							setEnabled(true);
						else
							setEnabled(false);
					}
					else
						setEnabled(false);
				}
			});
		}
		return vActions;
	}

	/**
	 * Replaces all rows with the current page fetched from the server, then runs the base Reload
	 * once the new rows are in place.
	 */
	@Override
	public void Reload()
	{
		RemoveAllRows();
		AddListRow(GetData(GetCurrentBaseRowIndex(), GetRowCountPerPage(), true));

		super.Reload();
	}

	/**
	 * Sends the sort attribute, sort order, paging window and iObjectId to the mode's list action,
	 * and converts each returned record into a row vector. If the call fails, an empty vector is
	 * returned.
	 */
	public Vector GetData(Integer iOffset, Integer iCount, boolean fCreateITemIds)
	{
		Vector vOut = new Vector();
		AgentXmlProxy AgentProxy = console.GetAgentProxy();
		Hashtable htParams = new Hashtable();
		htParams.put("SortAttr", GetSortingInternalName());
		htParams.put("SortOrder", GetSortingOrder());

		// iOffset and iCount come from the paging state, so only one page of rows is requested at
		// a time.
		htParams.put("Offset", iOffset);
		htParams.put("Count", iCount);
		htParams.put(Handler.DB_PARAM_OBJECTID, iObjectId);
		String sFuncName = "V64DbPMPPatchGroupGetAssignedPatches";

		// Patch-group mode keeps the assigned-patches action and adds ISPATCHJOB. Because the flag
		// is true inside this branch, the value sent is always 0. Wizard mode switches to the
		// in-progress action and sends no ISPATCHJOB.
		if (fIsFromPatchGroup)
			htParams.put(Handler.DB_PARAM_ISPATCHJOB, (fIsFromPatchGroup ? new Integer(0) : new Integer(1)));
		else
			sFuncName = "V64DbPatchManagementPremiumGetWizardPatchesInProgress";

		if (AgentProxy.PerformAction(sFuncName, htParams))
		{
			int i;
			Integer iPatchId; 
			Vector vValues;
			Vector vData;
			String sStatus;
			String sPatchName;
			String sLanguageId;
			Integer iFileSize;
			String sReference;
			Integer iServicePack;
			String sVersion;
			String sCVEId;
			Integer iUninstallable;
			String sUninstallable;
			String sDeviceCount = "";
			String sSeverity;

			// The first element of the Total field sets the overall line count that the pager
			// uses, independently of how many rows this page returned.
			Vector vTotal = AgentProxy.GetFieldAsVector("Total");
			if (vTotal != null)
			{
				SetTotalLineCount(((Integer)vTotal.elementAt(0)).intValue());
			}

			// Each element of the values field is a Hashtable describing one patch, keyed by the
			// Handler parameter names read below.
			vValues = AgentProxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
			if (vValues != null)
			{
				for (i=0; i<vValues.size(); i++)
				{
					Hashtable hValue = (Hashtable)vValues.elementAt(i);
					iPatchId = (Integer)hValue.get(Handler.DB_PARAM_OBJECTID);
					sPatchName = (String)hValue.get(Handler.AGTMOD_PATCHMANAGER_PARAM_PATCHNAME);
					sVersion = (String)hValue.get(Handler.AGTMOD_PATCHMANAGER_PARAM_VERSION);
					sLanguageId = (String)hValue.get(Handler.AGTMOD_PATCHMANAGER_PARAM_LANGUAGEID);
					sStatus = (String)hValue.get(Handler.AGTMOD_PATCHMANAGER_PARAM_STATUS);
					iFileSize = (Integer)hValue.get(Handler.DB_PARAM_FILESIZE);
					sReference = (String)hValue.get(Handler.DB_PARAM_REFERENCE);
					iServicePack = (Integer)hValue.get(Handler.AGTMOD_PATCHMANAGER_PARAM_SERVICEPACK);
					sCVEId = (String)hValue.get(Handler.DB_PARAM_CVEID);
					iUninstallable = (Integer)hValue.get(Handler.AGTMOD_PATCHMANAGER_PARAM_UNINSTALLABLE);
					sSeverity = (String)hValue.get(Handler.AGTMOD_PATCHMANAGER_PARAM_SEVERITY);
					
					// The uninstallable flag maps as follows: 0 shows No, 1 shows Yes, and any
					// other number shows the unavailable label. For example, 2 is displayed as
					// unavailable.
					sUninstallable = WidgetLocale.Lookup("_STATUS_UNAVAILABLE_");
					if (iUninstallable == 0)
						sUninstallable = WidgetLocale.Lookup("_MISC_NO_");
					else if (iUninstallable == 1)
						sUninstallable = WidgetLocale.Lookup("_MISC_YES_");
					
					// Reset for every record, so that a count from the previous record cannot
					// carry over. In wizard mode it stays empty and is never added to the row.
					sDeviceCount = "";
					if (fIsFromPatchGroup)
					{
						Integer iDeviceCount = (Integer)hValue.get(Handler.DB_PATCHMANAGEMENT_DEVICECOUNT);
						sDeviceCount = iDeviceCount.toString();
						// A negative device count means the server has not finished counting, so
						// the evaluating label is stored instead of the number. Several actions
						// compare against that label later.
						if (iDeviceCount < 0)
							sDeviceCount = WidgetLocale.Lookup("_STATUS_EVALUATING_");
					}

					// The values are appended in column order. The device count is inserted only
					// in patch-group mode, which matches the extra column the constructor adds in
					// that mode.
					vData = new Vector();
					vData.add(sPatchName);
					vData.add(sReference);
					vData.add(WidgetLocale.Lookup(sStatus));

					if (fIsFromPatchGroup)
					vData.add(sDeviceCount);
					vData.add(sSeverity);
					// The visible language is the localized label for the id. The raw id goes into
					// the hidden language-id column, which the remove, redownload and
					// affected-device requests use.
					vData.add(WidgetLocale.Lookup(sLanguageId));
					vData.add(sVersion);
					vData.add(sCVEId);
					// The file size is stored as the converted display string, and
					// DisplayPatchesProperties later reads it back as a String for the size field.
					vData.add(SizeConverter.Convert(iFileSize));
					vData.add(sUninstallable);
					// The patch id, raw language id and service-pack value fill the hidden
					// columns. GetRowObjectId, CanEditSelection and the remove and redownload code
					// read them by row.
					vData.add(iPatchId);
					vData.add(sLanguageId);
		            vData.add(iServicePack);

					// Only patch-group rows carry a bulletin name and an icon path. GetRowIcon
					// uses the icon path in that mode, and the product-list action checks the
					// bulletin name.
					if (fIsFromPatchGroup)
					{
						vData.add((String)hValue.get(Handler.AGTMOD_PATCHMANAGER_PARAM_BULLETINNAME));
						vData.add((String)hValue.get(Handler.DB_PARAM_OBJECTSMALLICON));
					}
						
					vOut.add(vData);
				}
			}
		}
		else
		{
			// On failure the method only prints a message. No rows are added and the total line
			// count is left unchanged.
			System.out.println("*** FAILED !! ************************");
		}

		htParams = null;
		return vOut;
	}

	public boolean CanDestroySelection()
	{
		return true;
	}

	@Override
	public String GetOnlineHelpID()
	{
		return "patch/con_pgpatches";
	}

	public DataColumn GetPatchesNameColumn()
	{
		return patchesNameColumn;
	}

	public DataColumn GetIDColumn()
	{
		return patchesIDColumn;
	}

	public DataColumn GetStatusColumn()
	{
		return patchesStatusColumn;
	}

	public DataColumn GetFileSizeColumn()
	{
		return patchesFileSizeColumn;
	}

	public DataColumn GetReferenceColumn()
	{
		return patchesReferenceColumn;
	}

	public DataColumn GetLanguageColumn()
	{
		return patchesLanguageColumn;
	}

	public DataColumn GetLanguageIDColumn()
	{
		return patchesLanguageIDColumn;
	}

	public DataColumn GetPatchVersionColumn()
	{
		return patchesPatchVersionColumn;
	}

	public DataColumn GetBulletinNameColumn()
	{
		return patchesBulletinNameColumn;
	}

	public DataColumn GetDeviceCountColumn()
	{
		return patchesDeviceCountColumn;
	}

	/**
	 * Reads the patch id from the hidden column rather than from the visible cells.
	 */
	@Override
	public Integer GetRowObjectId(int _iObjectSelectedIndex)
	{
		return (Integer)patchesIDColumn.GetAt(_iObjectSelectedIndex);
	}

	/**
	 * The same object type is returned for every row in both modes.
	 */
	@Override
	public String GetRowObjectType(int _iObjectSelectedIndex)
	{
		return Handler.OBJECTTYPE_PATCHGROUP_PACKAGE;
	}

	@Override
	public String GetRowObjectName(int _iObjectSelectedIndex)
	{
	    return (String)patchesNameColumn.GetAt(_iObjectSelectedIndex);
	}

	/**
	 * Picks the confirmation text key by mode: a package in patch-group mode, patches-in-progress
	 * in wizard mode.
	 */
	@Override
	public String GetPatchedConfirmationString(String sObjectType)
	{
		if (fIsFromPatchGroup)
	    	return Handler.OBJECTTYPE_PACKAGE;
		else
			return Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_PATCHESPROGRESS;
	}

	public boolean GetDirtyFlag()
	{
		return fDirtyFlag;
	}

	/**
	 * In patch-group mode each row's icon is the path the server returned for that patch. In
	 * wizard mode every row shows the same package icon.
	 */
	@Override
	public ImageIcon GetRowIcon(int _iLineIndex)
	{
		if (fIsFromPatchGroup)
			return IconTable.LoadImageIcon((String)patchesPatchIconColumn.GetAt(_iLineIndex));
		else
			return IconTable.LoadImageIcon("device/packager/package_patch.gif");
	}

	/**
	 * Column 0 gets the row icon. Other columns are identified by comparing their localized header
	 * with a localized label, so the header names set in the constructor decide which cells get
	 * icons.
	 */
	@Override
	public ImageIcon GetRowIcon(int _iLineIndex, int _iColumn)
	{
		ImageIcon iiToReturn = null;

		if (0 == _iColumn) // 1st column
		{
			return GetRowIcon(_iLineIndex);
		}
		else 
		{
			if (GetColumnName(_iColumn).equals(WidgetLocale.Lookup(Handler.DB_PARAM_PATCHMANAGERNAME))) // Patch Manager Name
			{
				if (patchManagerIconColumn != null)
					iiToReturn = IconTable.LoadImageIcon((String)patchManagerIconColumn.GetAt(_iLineIndex));
			}
			else if (GetColumnName(_iColumn).equals(WidgetLocale.Lookup(Handler.DB_PARAM_STATUS))) // Status
			{
				// Status icon mapping: available shows the successful icon; downloading, publish
				// sent, published OK and downloaded show the moderate icon; to-be-downloaded shows
				// the low icon; any other status shows the critical icon.
				String sStatus = (String)patchesStatusColumn.GetAt(_iLineIndex);
				if (sStatus.equals(WidgetLocale.Lookup(Handler.STATUS_AVAILABLE)))
					iiToReturn = IconTable.LoadImageIcon("patchmanagement/successful.gif");
				else if (   sStatus.equals(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_STATUS_DOWNLOADING))
						|| sStatus.equals(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_STATUS_PUBLISHSENT))
						|| sStatus.equals(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_STATUS_PUBLISHEDOK))
						|| sStatus.equals(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_STATUS_DOWNLOADED)))
					iiToReturn = IconTable.LoadImageIcon("patchmanagement/moderate.gif");
				else if (sStatus.equals(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_STATUS_TOBEDOWNLOADED)))
					iiToReturn = IconTable.LoadImageIcon("patchmanagement/low.gif");
				else
					iiToReturn = IconTable.LoadImageIcon("patchmanagement/critical.gif");
			}
		}

		return iiToReturn;
	}

	/**
	 * Sends one batch of patch descriptors, together with the current user and the patch group id.
	 * The redownload flag is set to true on the download-and-apply action. The caller passes
	 * regular patches and service packs in separate calls.
	 */
	private void RedownloadPatch(Vector vValues)
	{
		AgentXmlProxy Proxy = GetConsole().GetAgentProxy();
		Hashtable htParams = new Hashtable();
		htParams.put(Handler.DB_PARAM_ADMINID, console.GetCurrentUserId());
		htParams.put(Handler.DB_PARAM_ADMINNAME, console.GetCurrentUser());
		htParams.put(Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_PATCHLANGUAGE, vValues);

		htParams.put(Handler.DB_PARAM_PATCHGROUPID, iObjectId);
		htParams.put(Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_REDOWNLOADPATCHES, true);
		if (!Proxy.PerformAction("V64DbPatchManagementPremiumDownloadAndApply", htParams))
		{
			System.out.println("*** FAILED to Remove Patch(es) from Wizard table");
		}	
		htParams = null;
	}

	/**
	 * Removes the given descriptors through the wizard remove action. iObjectId is sent as the
	 * patch group id in patch-group mode and as the patch manager id in wizard mode.
	 */
	private void RemovePatch(Vector vValues)
	{
		AgentXmlProxy Proxy = GetConsole().GetAgentProxy();
		Hashtable htParams = new Hashtable();
		htParams.put(Handler.DB_PARAM_ADMINID, console.GetCurrentUserId());
		htParams.put(Handler.DB_PARAM_ADMINNAME, console.GetCurrentUser());
		htParams.put(Handler.DB_PARAM_VALUES, vValues);
		if (fIsFromPatchGroup)
			htParams.put(Handler.DB_PARAM_PATCHGROUPID, iObjectId);
		else
			htParams.put(Handler.DB_PARAM_PATCHMANAGERID, iObjectId);
		if (!Proxy.PerformAction("V64DbPatchManagementPremiumRemovePatchFromWizard", htParams))
		{
			System.out.println("*** FAILED to Remove Patch(es) from Wizard table");
		}	
		htParams = null;
	}

    /**
     * Opens a properties popup for the first selected row. The patch name, size and (in
     * patch-group mode) device count and status come from the table, and the remaining fields are
     * fetched from the server by patch name.
     */
    public void DisplayPatchesProperties()
    {
		int nRow;
		String sDeviceCount = new String("");
		String sStatus = new String("");
		String sFileSize = new String("");
		String sPatchName = new String("");

		Vector vSelectableRows = GetSelectedRows(); 
		if (vSelectableRows != null && vSelectableRows.size() > 0) 
		{
			// Only the first selected row is used, even when several rows are selected.
			nRow = new Integer(vSelectableRows.elementAt(0).toString());
			sPatchName = (String)patchesNameColumn.GetAt(nRow);
			sFileSize = (String)patchesFileSizeColumn.GetAt(nRow);
			// Status is taken from the table only in patch-group mode. In wizard mode it is filled
			// from the server reply further down.
			if (fIsFromPatchGroup)
			{
				sDeviceCount = (String)patchesDeviceCountColumn.GetAt(nRow);
				sStatus = (String) patchesStatusColumn.GetAt(nRow);
			}
		}

		// With no selection or an empty name, the method prints a message and shows nothing.
		if (sPatchName != null && sPatchName.length() != 0) 
		{
			// Describe attributes to display
			Vector vLayout = new Vector();
			Vector vAttr = new Vector();
			Hashtable hRow = new Hashtable();
			Vector vLevels = new Vector();

			// Each layout entry is a four-element vector: the label key, the attribute type, a
			// Boolean and a position index. The label must equal the key used in hRow below, or
			// the popup finds no value for it.
			vAttr = new Vector();
			vAttr.add("_DB_ATTR_LARGEICON_");
			vAttr.add(new String(Handler.ATTRTYPE_STRING));
			vAttr.add(new Boolean(true));
			vAttr.add(new Integer(0));
			vLayout.add(vAttr);

			vAttr = new Vector();
			vAttr.add(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_PATCHNAME));
			vAttr.add(new String(Handler.ATTRTYPE_STRING));
			vAttr.add(new Boolean(true));
			vAttr.add(new Integer(1));
			vLayout.add(vAttr);

			vAttr = new Vector();
			vAttr.add(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_BULLETINNAME));
			vAttr.add(new String(Handler.ATTRTYPE_STRING));
			vAttr.add(new Boolean(true));
			vAttr.add(new Integer(2));
			vLayout.add(vAttr);

			vAttr = new Vector();
			vAttr.add(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_SEVERITY));
			vAttr.add(new String(Handler.ATTRTYPE_ICONANDTEXT));
			vAttr.add(new Boolean(true));
			vAttr.add(new Integer(3));
			vLayout.add(vAttr);

			vAttr = new Vector();
			vAttr.add(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_STATUS));
			vAttr.add(new String(Handler.ATTRTYPE_STRING));
			vAttr.add(new Boolean(true));
			vAttr.add(new Integer(4));
			vLayout.add(vAttr);

			vAttr = new Vector();
			vAttr.add(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_TEXT));
			vAttr.add(new String(Handler.ATTRTYPE_TEXT));
			vAttr.add(new Boolean(true));
			vAttr.add(new Integer(5));
			vLayout.add(vAttr);

			vAttr = new Vector();
			vAttr.add(WidgetLocale.Lookup(Handler.DB_PARAM_SIZE));
			vAttr.add(new String(Handler.ATTRTYPE_STRING));
			vAttr.add(new Boolean(true));
			vAttr.add(new Integer(6));
			vLayout.add(vAttr);

			vAttr = new Vector();
			vAttr.add(WidgetLocale.Lookup(Handler.DB_PARAM_CVEID));
			vAttr.add(new String(Handler.ATTRTYPE_HYPERTEXT));
			vAttr.add(new Boolean(true));
			vAttr.add(new Integer(7));
			vLayout.add(vAttr);

			vAttr = new Vector();
			vAttr.add(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_SQNUMBER));
			vAttr.add(new String(Handler.ATTRTYPE_STRING));
			vAttr.add(new Boolean(true));
			vAttr.add(new Integer(8));
			vLayout.add(vAttr);

			vAttr = new Vector();
			vAttr.add(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_PAGE));
			vAttr.add(new String(Handler.ATTRTYPE_HYPERTEXT));
			vAttr.add(new Boolean(true));
			vAttr.add(new Integer(9));
			vLayout.add(vAttr);

			vAttr = new Vector();
			vAttr.add(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_SUPERCEDEDBY));
			vAttr.add(new String(Handler.ATTRTYPE_STRING));
			vAttr.add(new Boolean(true));
			vAttr.add(new Integer(10));
			vLayout.add(vAttr);

			vAttr = new Vector();
			vAttr.add(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_URL));
			vAttr.add(new String(Handler.ATTRTYPE_TEXT));
			vAttr.add(new Boolean(true));
			vAttr.add(new Integer(11));
			vLayout.add(vAttr);

			// The device-count field exists only in patch-group mode, which matches the hRow entry
			// added under the same condition.
			if (fIsFromPatchGroup)
			{
				vAttr = new Vector();
				vAttr.add(WidgetLocale.Lookup(Handler.DB_PARAM_DEVICECOUNT));
				vAttr.add(new String(Handler.ATTRTYPE_STRING));
				vAttr.add(new Boolean(true));
				vAttr.add(new Integer(12));
				vLayout.add(vAttr);
			}

			AgentXmlProxy AgentProxy = GetConsole().GetAgentProxy();
			
			// Performing a Hashtable
			Hashtable htParams = new Hashtable();

			htParams.put(Handler.AGTMOD_PATCHMANAGER_PARAM_PATCHNAME, sPatchName);

			if (fIsFromPatchGroup)
			{
				// ISDOWNLOADED=1 is sent only when a device count exists and is not the evaluating
				// label. In wizard mode the count stays empty, so the flag is never sent.
				if (sDeviceCount != null && !sDeviceCount.equals(WidgetLocale.Lookup("_STATUS_EVALUATING_")))
					htParams.put(Handler.DB_PARAM_ISDOWNLOADED, new Integer(1));
			}

			if (AgentProxy.PerformAction("V64DbPatchManagementPremiumGetPatch", htParams))
			{
				Vector PatchDetails  = AgentProxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
				if (PatchDetails != null)
				{
					// Only the first record of the reply is used.
					Hashtable PatchHashtable = (Hashtable)PatchDetails.elementAt(0);
					String sName = PatchHashtable.get(Handler.AGTMOD_PATCHMANAGER_PARAM_PATCHNAME).toString();
					String sSeverityCode = PatchHashtable.get(Handler.AGTMOD_PATCHMANAGER_PARAM_SEVERITY).toString();
					String sText = PatchHashtable.get(Handler.AGTMOD_PATCHMANAGER_PARAM_TEXT).toString();
					if (!fIsFromPatchGroup)
					{
						sStatus = WidgetLocale.Lookup(PatchHashtable.get(Handler.AGTMOD_PATCHMANAGER_PARAM_STATUS).toString());
					}
					String sCVEURL = "";
					String sCVEId = "";
					// The CVE id is read only when a CVE URL is present. Otherwise both strings
					// stay empty and the no-link label is shown.
					if (PatchHashtable.get(Handler.DB_PARAM_CVEURL) != null)
					{
						sCVEId = PatchHashtable.get(Handler.DB_PARAM_CVEID).toString();
						sCVEURL = PatchHashtable.get(Handler.DB_PARAM_CVEURL).toString();
					}
					String sBulletinName = PatchHashtable.get(Handler.AGTMOD_PATCHMANAGER_PARAM_BULLETINNAME).toString();
					String sSQN = PatchHashtable.get(Handler.AGTMOD_PATCHMANAGER_PARAM_SQNUMBER).toString();
					String sSupersededBy = PatchHashtable.get(Handler.AGTMOD_PATCHMANAGER_PARAM_SUPERCEDEDBY).toString();
					String sPageUrl = "";
					String sLanguage = Locale.getDefault().getLanguage().toString();
					String sPatchUrl = (String)PatchHashtable.get(Handler.AGTMOD_PATCHMANAGER_PARAM_PATCHURL);
					String sUrlLink = (String)PatchHashtable.get(Handler.AGTMOD_PATCHMANAGER_PARAM_URL);
					// The page address is the patch URL link, the SQ number and the default
					// locale's language, joined with "/". For example, link "L", SQ "123" and
					// language "en" give "L/123/en".
					sPageUrl = sUrlLink + "/"+ PatchHashtable.get(Handler.AGTMOD_PATCHMANAGER_PARAM_SQNUMBER).toString() + "/" + sLanguage;
					Vector vCVEId = new Vector();
                    // Hypertext values are three-element vectors: display text, link target, and
                    // the raw URL in third place. Without a CVE URL the display text is the
                    // no-link label and the target is empty.
                    if (sCVEURL == null || sCVEURL.isEmpty())
                    {
                    	vCVEId.add(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_STATUS_NOLINKAVAILABLE));
                    	vCVEId.add("");
                    }
                    else
                   	{
                    	vCVEId.add(sCVEId);
                    	vCVEId.add(sCVEURL);
                    }
                    vCVEId.add(sCVEURL);

                    Vector vPageId = new Vector();
                    // The page link is offered only when the whole bulletin name matches: "MS",
                    // two digits, "-", three digits. "MS10-015" matches; "MS10-15" and "XMS10-015"
                    // do not.
                    Pattern Technet = Pattern.compile("MS[0-9][0-9]-[0-9][0-9][0-9]");
                    Matcher MsMatch = Technet.matcher(sBulletinName);
                    if (MsMatch.matches())
                    {
                    	vPageId.add(sPageUrl);	
                    	vPageId.add(sPageUrl);	
                    }
                    else
                   	{
                    	vPageId.add(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_STATUS_NOLINKAVAILABLE));
                    	vPageId.add("");
                    }
                    vPageId.add(sPageUrl);

                    Vector vSeverity = new Vector();
                    // The severity cell is a vector of the localized text and an icon chosen from
                    // the raw severity code. Codes outside the four known levels get the unknown
                    // icon.
                    vSeverity.add(WidgetLocale.Lookup(sSeverityCode));
                    if (sSeverityCode.equals(Handler.AGTMOD_PATCHMANAGER_PARAM_CRITICAL))
                    	vSeverity.add(IconTable.LoadImageIcon("patchmanagement/critical.gif"));
                    else if (sSeverityCode.equals(Handler.AGTMOD_PATCHMANAGER_PARAM_IMPORTANT))
                    	vSeverity.add(IconTable.LoadImageIcon("patchmanagement/important.gif"));
                    else if (sSeverityCode.equals(Handler.AGTMOD_PATCHMANAGER_PARAM_MODERATE))
                    	vSeverity.add(IconTable.LoadImageIcon("patchmanagement/moderate.gif"));
                    else if (sSeverityCode.equals(Handler.AGTMOD_PATCHMANAGER_PARAM_LOW))
                    	vSeverity.add(IconTable.LoadImageIcon("patchmanagement/low.gif"));
                    else
                    	vSeverity.add(IconTable.LoadImageIcon("patchmanagement/unknown.gif"));

					// The keys here are the same localized labels placed in vLayout, which is how
					// each value is matched to its layout row.
					hRow.put("_DB_ATTR_LARGEICON_", "patchmanagement/bulletin_gray_l.gif");
					hRow.put(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_PATCHNAME), sName);
					hRow.put(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_BULLETINNAME), sBulletinName);
					hRow.put(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_SEVERITY), vSeverity);
					hRow.put(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_STATUS), sStatus);
					hRow.put(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_TEXT), sText);
					hRow.put(WidgetLocale.Lookup(Handler.DB_PARAM_SIZE), sFileSize);
					hRow.put(WidgetLocale.Lookup(Handler.DB_PARAM_CVEID), vCVEId);
					hRow.put(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_SQNUMBER), sSQN);
					hRow.put(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_PAGE), vPageId);
					hRow.put(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_SUPERCEDEDBY), sSupersededBy);
					hRow.put(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_URL), sPatchUrl);
					if (fIsFromPatchGroup)
				    	hRow.put(WidgetLocale.Lookup(Handler.DB_PARAM_DEVICECOUNT), sDeviceCount);
					vLevels.add(hRow);

					PatchManagementPremiumConfigPropertiesPopup PropPopup = new PatchManagementPremiumConfigPropertiesPopup(vLayout, vLevels, GetConsole(), AgentProxy, PopupBase.CLOSE_BUTTON);
					PropPopup.setVisible(true);
				}
			}
		}
		else
		{
			System.out.println("***** FAILED to display patch information. The Patch Name is null *****");
		}
	}
	
	/**
	 * Builds a one-column popup table whose Reload lists the products for the outer table's first
	 * selected row, then centers the popup and fills it before showing it.
	 */
	public void ProductListPopup()
	{
		tableProductList = new ConsolePaneDataTable(null, GetConsole(), "Persistency.Patches.Products", false)
		{
			@Override
			public Vector GetActionLayer(int iLayer)
			{
				return null;
			}

			@Override
			public void Reload()
			{
				// Within the anonymous subclass the field refers to this same inner table, so the
				// rows are cleared on the popup table, not on the patches table.
				tableProductList.RemoveAllRows();

				AgentXmlProxy dsx = GetConsole().GetAgentProxy();
				Vector Rows = thisTable.GetSelectedRows();
				Hashtable htParam = new Hashtable();
				// Expects at least one selected row in the outer table. The product-list action is
				// enabled only when exactly one row is selected.
				int nRow = (Integer)Rows.elementAt(0);
				Integer iPatchID = (Integer)GetIDColumn().GetAt(nRow);
				// A patch id other than 0 is sent as PATCHID. For id 0 the patch name is sent
				// instead, and an empty name aborts the reload with the table left empty.
				if (iPatchID != 0)
				{
					htParam.put(Handler.AGTMOD_PATCHMANAGER_PARAM_PATCHID, iPatchID);
				}
				else
				{
					String sPatchName = (String)GetPatchesNameColumn().GetAt(nRow);
					if (sPatchName.isEmpty())
					{
						System.out.println("FAILED to fetch the Patch ID or Patch Name. Aborting.....");
						return;
					}
					htParam.put(Handler.AGTMOD_PATCHMANAGER_PARAM_PATCHNAME, sPatchName);
				}

				if (dsx.PerformAction("V64DbPatchManagementPremiumGetPGProductList", htParam))
				{
					// Each element of the product-name field becomes one single-cell row.
					Vector vValues = dsx.GetFieldAsVector(Handler.AGTMOD_PATCHMANAGER_PARAM_PRODUCTNAME);
					if (vValues != null)
					{
						for (int i=0;i<vValues.size();i++)
						{
							Vector vTemp = new Vector();
							vTemp.add((String)vValues.elementAt(i));
							tableProductList.AddRow(vTemp);
						}
					}
				}
				super.Reload();
			}


			@Override
			public void RowDoubleClicked(int iRowIndex)
			{
				
			}
		};

		// The column is added after the anonymous class is created and before the first Reload, so
		// AddRow has a column to fill.
		tableProductList.AddColumn(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_PRODUCTNAME));
		
		ProductListPopup = new PopupBase("_WINTITLE_PRODUCTNAMELIST_POPUP_", PopupBase.CLOSE_BUTTON, GetConsole())
		{
	    	public void OkClicked() 
	    	{
	            this.CloseWindow();
	    	}
		};

		tableProductList.SetSelectabilityToSingleRow();
		ProductListPopup.GetPanel().add(tableProductList.GetWidget());
		
		// Centers the popup on screen. With a 1920×1080 screen and a 600×400 popup, the location
		// is (660, 340).
		Dimension SizeOfTheScreen = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension SizeOfPopup = ProductListPopup.getPreferredSize();
		ProductListPopup.setLocation((int)(SizeOfTheScreen.width/2-SizeOfPopup.getWidth()/2), (int)(SizeOfTheScreen.height/2-SizeOfPopup.getHeight()/2));
		
		// Reload runs before setVisible, so the rows are already present when the popup appears.
		tableProductList.Reload();
		ProductListPopup.setVisible(true);

	}
	
	/**
	 * Same structure as the product list, but the inner Reload asks for the devices affected by
	 * the selected patch and shows one device name per row.
	 */
	public void AffectedDeviceListPopup()
	{
		tableAffectedDevice = new ConsolePaneDataTable(null, GetConsole(), "Persistency.DAPatchManagerCN.tableConfiguration", false)
		{
			@Override
			public Vector GetActionLayer(int iLayer)
			{
				return null;
			}

			@Override
			public void Reload()
			{
				tableAffectedDevice.RemoveAllRows();

				AgentXmlProxy dsx = GetConsole().GetAgentProxy();

				Vector Rows = thisTable.GetSelectedRows();

				int nRow = (Integer)Rows.elementAt(0);
				String sPName = (String)GetPatchesNameColumn().GetAt(nRow);
				String sLangId = (String)GetLanguageIDColumn().GetAt(nRow);
				

				Hashtable htParam = new Hashtable();
				htParam.put(Handler.AGTMOD_PATCHMANAGER_PARAM_PATCHNAME, sPName);
				// In patch-group mode the request is scoped by the group id with ISPATCHGROUP
				// true. In wizard mode it is scoped by the row's raw language id with ISPATCHGROUP
				// false. The patch name is sent in both modes.
				if (fIsFromPatchGroup)
				{
					htParam.put(Handler.DB_PARAM_OBJECTID, iObjectId);
					htParam.put(Handler.DB_PARAM_ISPATCHGROUP, true);
				}
				else
				{
					htParam.put(Handler.AGTMOD_PATCHMANAGER_PARAM_LANGUAGEID, sLangId);
					htParam.put(Handler.DB_PARAM_ISPATCHGROUP, false);
				}

				if (dsx.PerformAction("V64DbPatchManagementPremiumGetPGAffectedDeviceList", htParam)) 
				{
					Vector vDevice = dsx.GetFieldAsVector(Handler.DB_PARAM_DEVICENAME);
					if (vDevice != null)
					{
						for (int i=0;i<vDevice.size();i++)
						{
							Vector vTemp = new Vector();
							vTemp.add((String)vDevice.elementAt(i));
							tableAffectedDevice.AddRow(vTemp);
						}
					}
				}
				super.Reload();
				
			}

			@Override
			public void RowDoubleClicked(int iRowIndex)
			{
				
			}
		};

		tableAffectedDevice.AddColumn(WidgetLocale.Lookup("_COLNAME_VALUES_"));
		
		AffectedDevicePopup = new PopupBase("_POPUP_AFFECTEDDEVICE_SUBTITLE_", PopupBase.CLOSE_BUTTON, GetConsole())
		{
	    	public void OkClicked() 
	    	{
	            this.CloseWindow();
	    	}
		};

		tableAffectedDevice.SetSelectabilityToSingleRow();
		AffectedDevicePopup.GetPanel().add(tableAffectedDevice.GetWidget());
		
		// Centered on screen with the same half-screen minus half-popup calculation as the product
		// list popup.
		Dimension SizeOfTheScreen = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension SizeOfPopup = AffectedDevicePopup.getPreferredSize();
		AffectedDevicePopup.setLocation((int)(SizeOfTheScreen.width/2-SizeOfPopup.getWidth()/2), (int)(SizeOfTheScreen.height/2-SizeOfPopup.getHeight()/2));
		
		tableAffectedDevice.Reload();
		AffectedDevicePopup.setVisible(true);
	}

	public void SetIsAutoRefresh(boolean fValue)
    {
    	fIsAutoRefresh = fValue;
    }

	public boolean IsAutoRefresh()
    {
		return fIsAutoRefresh;
    }

	/**
	 * Stores the refresh type string that GetTypeOfAutoRefresh reports; the constructor's default
	 * is "NormalAutoRefresh".
	 */
	public void SetTypeOfAutoRefresh(String sFuncName)
    {
    	typeOfAutoRefresh = sFuncName;
    }

	@Override
	public String GetTypeOfAutoRefresh()
    {
		return typeOfAutoRefresh;
    }

	/**
	 * Editing is allowed only for a single selected row whose hidden service-pack value is 0. For
	 * example, a selected row with value 1 returns false, and so does a selection of two rows.
	 */
	@Override
	public boolean CanEditSelection()
	{
		if (GetSelectedRowCount()==1)
		{
			if (patchManagerServicePackColumn==null)
				return false;
			int row = (Integer)GetSelectedRows().elementAt(0);
			Integer iServicePack = ((Integer)patchManagerServicePackColumn.GetAt(row));
			if (iServicePack != null  && iServicePack == 0 )
				return true;
		}
		return false;
	}

	@Override
	public boolean CanPaste()
	{
		return true;
	}

	@Override
	public boolean CanCutSelection()
	{
		return false;
	}

	@Override
	public boolean CanCopySelection()
	{
		return true;
	}

	@Override
	public void RowDoubleClicked(int _iRowSelectedIndex)
	{
		boolean fEnabled = false;
		// The status cell holds localized text, so it is compared against looked-up labels.
		String sStatus = (String)patchesStatusColumn.GetAt(_iRowSelectedIndex);
		// The properties popup opens only if all of these hold: the row is outside these
		// in-progress and failed statuses, in patch-group mode the user has write access on the patch group, and
		// CanEditSelection accepts the current selection. The selection is checked, not the
		// clicked row index itself.
		if (!sStatus.equals(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_STATUS_DOWNLOADING))
				&& !sStatus.equals(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_STATUS_PUBLISHSENT))
				&& !sStatus.equals(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_STATUS_PUBLISHEDOK))
				&& !sStatus.equals(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_STATUS_TOBEDOWNLOADED))
				&& !sStatus.equals(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_STATUS_DOWNLOADFAILURE)))
			fEnabled = true;

		if (fEnabled)
		{
    	
	    	// check patch group access write permission
			if (!fIsFromPatchGroup || ObjectTools.CheckAdminAccess(iObjectId, Handler.OBJECTTYPE_PATCHGROUP, GetConsole(), Handler.CAPOPERATION_WRITE))
			{
	    	
		    	// retrieve selected row information
			    if (CanEditSelection())
			    {
			        // Display the Patches Progress properties
			        DisplayPatchesProperties();
			    }
			}
			else
			{
				// This error is shown only for a patch group without write access. A status in the
				// excluded list or a refused selection leaves the double click without effect.
				OptionPane.ShowMessageDialog(GetConsole(),
					    WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
					    WidgetLocale.Lookup("_ERRORCODE_12_"),
					    OptionPane.ERROR_MESSAGE);
			}
		}
	}

	/**
	 * Removes the selected patches, returning false when the user lacks the capability, declines
	 * the first confirmation, or the patch group is busy or read-only. With fOversized set, rows
	 * that are not in-progress are ignored and in-progress rows are also removed from the table
	 * locally.
	 */
	public boolean RemovePatches(boolean fOversized)
	{
		Vector vRemovableRows = new Vector();
		Vector vNotRemovableRows = new Vector();

		if (!CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_PATCHGROUPASSIGN))
		{
			OptionPane.ShowMessageDialog(GetConsole(),
				    WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
				    WidgetLocale.Lookup("_ERRORCODE_12_"),
				    OptionPane.ERROR_MESSAGE);

			return false;
		}

		Vector vRows = GetSelectedRows();

		// Sorts the selected rows by status. A row that is neither available, publish sent nor
		// published OK goes into vNotRemovableRows for the wizard removal. Any other row goes into
		// vRemovableRows only when fOversized is false. For example, Available plus Downloading
		// with fOversized false puts one row in each list.
		for (int i=0; i< vRows.size(); i++)
		{
			int iRowIndex = ((Integer)vRows.elementAt(i)).intValue();
			String sStatus = (String) GetStatusColumn().GetAt(iRowIndex);
			if (   !sStatus.equals(WidgetLocale.Lookup(Handler.STATUS_AVAILABLE))
				&& !sStatus.equals(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_STATUS_PUBLISHSENT)) 
				&& !sStatus.equals(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_STATUS_PUBLISHEDOK)))
				vNotRemovableRows.add(iRowIndex);
			else if (!fOversized)
				vRemovableRows.add(iRowIndex);
		}
		
		ConsoleNode currentNode = console.GetSelectedConsoleNode();
		if (vNotRemovableRows.size() > 0)
		{
			Vector vPatchNames = new Vector();
			Vector vIcons = new Vector();
			for (int i=vNotRemovableRows.size()-1; i>=0; i--)
			{
				int iRowIndex = ((Integer)vNotRemovableRows.elementAt(i)).intValue();
				String sPatchName = (String)GetPatchesNameColumn().GetAt(iRowIndex);
				String sIcon = "device/packager/package_patch.gif";
				vPatchNames.add(sPatchName);
				vIcons.add(sIcon);
			}
			// Declining this confirmation returns false at once, so neither the wizard removal nor
			// the patch-group unassignment runs.
			if (false == currentNode.UserConfirmPopup(WidgetLocale.Lookup("_MESSAGE_CONF_REMOVE_SUFFIX_MISC_PATCHESPROGRESS_"), vPatchNames, vIcons))
			{
				return false;
			}
			else
			{
				Vector vValues = new Vector();
				// Rows are walked from the end. When the selection indexes are ascending, the
				// local RemoveRow calls therefore do not shift the indexes still to be processed.
				for (int i=vNotRemovableRows.size()-1; i>=0; i--)
				{
					int iRowIndex = ((Integer)vNotRemovableRows.elementAt(i)).intValue();
					String sPatchName = (String)GetPatchesNameColumn().GetAt(iRowIndex);
					String sLanguageId = (String)GetLanguageIDColumn().GetAt(iRowIndex);
					String sVersion = (String)GetPatchVersionColumn().GetAt(iRowIndex);
					String sReference = (String)GetReferenceColumn().GetAt(iRowIndex);
					Integer iServicePack = ((Integer)patchManagerServicePackColumn.GetAt(iRowIndex));

					Hashtable htParams = new Hashtable();
					htParams.put(Handler.AGTMOD_PATCHMANAGER_PARAM_PATCHNAME, sPatchName);
					htParams.put(Handler.AGTMOD_PATCHMANAGER_PARAM_LANGUAGEID, sLanguageId);
					htParams.put(Handler.AGTMOD_PATCHMANAGER_PARAM_VERSION, sVersion);
					htParams.put(Handler.AGTMOD_PATCHMANAGER_PARAM_REFERENCE, sReference);

					// A service-pack value of 1 is sent as ISPATCH 0, and any other value is sent
					// as ISPATCH 1.
					if (iServicePack == 1)
						htParams.put(Handler.DB_PARAM_ISPATCH, new Integer(0));
					else
						htParams.put(Handler.DB_PARAM_ISPATCH, new Integer(1));
					vValues.add(htParams);

					if (fOversized)
						RemoveRow(iRowIndex);
				}
				if (vValues.size() > 0)
				{
					RemovePatch(vValues);
					fDirtyFlag = true;
				}
			}
		}
		
		// Rows not in progress are unassigned from the patch group, but only in patch-group mode
		// and only after the busy check, the write-access check and a second confirmation, in that
		// order.
		if (fIsFromPatchGroup)
		{
			if (vRemovableRows.size() > 0)
			{
				Vector vPatchNames = new Vector();
				Vector vIcons = new Vector();
				Vector vPatchIds = new Vector();
				for (int i=vRemovableRows.size()-1; i>=0; i--)
				{
					int iRowIndex = ((Integer)vRemovableRows.elementAt(i)).intValue();
					String sPatchName = (String)GetPatchesNameColumn().GetAt(iRowIndex);
					Integer iPatchID = (Integer)GetIDColumn().GetAt(iRowIndex);
					String sIcon = "device/packager/package_patch.gif";
					vPatchNames.add(sPatchName);
					vIcons.add(sIcon);
					vPatchIds.add(iPatchID);
				}
	
				// check that the patch group isn't busy
				AgentXmlProxy Proxy = GetConsole().GetAgentProxy();
				Hashtable htParams = new Hashtable();
				htParams.put(Handler.DB_PARAM_PATCHGROUPID, iObjectId);
				if (Proxy.PerformAction("V64DbPatchManagementPremiumCheckOperationOnPatchGroup", htParams))
				{
					Vector vValues = Proxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
					// A nonzero first value means an operation is running on the patch group. The
					// user is told and the method returns false, so the caller does not reload.
					Integer objectId = (Integer)vValues.elementAt(0);
	
					// check that package group is not busy
					if (objectId.intValue() != 0)
					{
						currentNode.UserValidationPopup(WidgetLocale.Lookup("_MESSAGEBOX_PATCHGROUP_PROCESSING_"), vPatchNames, vIcons);
						return false;
					}
	
					// check patch group access write permission
					else if (!ObjectTools.CheckAdminAccess(iObjectId, Handler.OBJECTTYPE_PATCHGROUP, GetConsole(), Handler.CAPOPERATION_WRITE))
					{
						currentNode.UserValidationPopup(WidgetLocale.Lookup("_ERRORCODE_12_"), vPatchNames, vIcons);
						return false;
					}
	
					// ask user for confirmation
					else
					{
						// If the user declines here, nothing is unassigned but the method still
						// returns true, so the caller reloads anyway.
						if ( true == currentNode.UserConfirmPopup(WidgetLocale.Lookup("_MESSAGE_CONF_REMOVE_SUFFIX_DB_OBJECTTYPE_PACKAGE_"), vPatchNames, vIcons))
						{
							if (!fOversized)
							{
								DestroyPackage(vPatchNames);
								fDirtyFlag = true;
							}
						}
					}
				}
			}
		}
		// Reached after any successful or declined patch-group step, and in wizard mode after the
		// wizard removal. Callers treat true as a reason to reload.
		return true;
	}

	/**
	 * Unassigns the named patches from the patch group in one call, with ISPATCHJOB 0. On failure
	 * it only prints a message.
	 */
	private void DestroyPackage(Vector vPatchNames)
	{
		AgentXmlProxy Proxy = GetConsole().GetAgentProxy();
		Hashtable htParams = new Hashtable();
		htParams.put(Handler.AGTMOD_PATCHMANAGER_PARAM_PATCHNAME, vPatchNames);
		htParams.put(Handler.DB_PARAM_PATCHGROUPID, iObjectId);
		htParams.put(Handler.DB_PARAM_ISPATCHJOB, 0);
		if (!Proxy.PerformAction("V64DbPMPPatchObjectUnassignPatch", htParams)) 
		{
			System.out.println("***** FAILED to unassign patches from the Patch Group");
		}
		htParams = null;
	}

	/**
	 * Invoked when an action occurs.
	 */
	public void actionPerformed(ActionEvent ae)
	{
		// Dispatches on the action command string set by the ActionItems in GetActionLayer.
		// Unmatched commands are passed to the superclass.
		if (ae.getActionCommand().equals(EVENT_ADD_PACKAGE))
		{
			// Adding requires the license, then a successful busy-check call reporting 0, then
			// write access. Each failed step shows an error dialog instead of the add popup.
			if (CheckLicensesRights.CheckLicense(GetConsole(), Handler.DB_LICENSEFEATURE_PATCHMANAGEMENTPREMIUM))
			{
		        AgentXmlProxy Proxy = GetConsole().GetAgentProxy();
		        Hashtable htParams = new Hashtable();

		        htParams.put(Handler.DB_PARAM_PATCHGROUPID, iObjectId);

				if (Proxy.PerformAction("V64DbPatchManagementPremiumCheckOperationOnPatchGroup", htParams))
				{
					Vector vValues = Proxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
					Integer objectId = (Integer)vValues.elementAt(0);

					// check patch group is not busy
					if (objectId.intValue() == 0)
					{
						// check admin access
						if (ObjectTools.CheckAdminAccess(iObjectId, Handler.OBJECTTYPE_PATCHGROUP, GetConsole(), Handler.CAPOPERATION_WRITE))
						{
							// If the automatic patch manager call succeeds but returns no device
							// id, an error is shown and the method returns without reloading. If
							// that call itself fails, the add popup is still opened.
							if (Proxy.PerformAction("V64DbPatchManagementPremiumGetAutomaticPatchManager", new Hashtable()))
							{
								Vector vManagerDeviceID;
								vManagerDeviceID = Proxy.GetFieldAsVector(Handler.DB_PARAM_DEVICEID);
								if ((vManagerDeviceID == null) || (vManagerDeviceID.size() == 0))
								{
									OptionPane.ShowMessageDialog(GetConsole(),
											WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
											WidgetLocale.Lookup("_MISC_PATCH_NODOWNLOADFROM_"),
											OptionPane.ERROR_MESSAGE);
									return;
								}
							}

							PatchManagementPremiumAddPatchToGroupPopup popupAdd =
								new PatchManagementPremiumAddPatchToGroupPopup(GetConsole(), iObjectId, Proxy);
							
							popupAdd.setVisible(true);
		    	
							// The dirty flag is raised only when the add popup was closed with the
							// yes option.
							if (popupAdd.GetHowClosed() == OptionPane.YES_OPTION)
							{
								fDirtyFlag = true;
							}
						}
						else
						{
							OptionPane.ShowMessageDialog(GetConsole(),
								    WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
								    WidgetLocale.Lookup("_ERRORCODE_12_"),
								    OptionPane.ERROR_MESSAGE);
						}
					}
					else
					{
						OptionPane.ShowMessageDialog(GetConsole(),
							    WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
							    WidgetLocale.Lookup("_ERRORCODE_12_"),
							    OptionPane.ERROR_MESSAGE);
					}
				}
				else
				{
					// If the busy-check call fails, an information note is shown rather than an
					// error.
					OptionPane.ShowMessageDialog(GetConsole(),
						    WidgetLocale.Lookup("_MESSAGEBOXTITLE_INFORMATION_"),
						    WidgetLocale.Lookup("_NOTE_PROCESSING_"),
						    OptionPane.INFORMATION_MESSAGE);
				}
				Proxy = null;
				htParams = null;
			}
			else
			{
				OptionPane.ShowMessageDialog(GetConsole(),
					    WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
					    WidgetLocale.Lookup("_ERRORCODE_12_"),
					    OptionPane.ERROR_MESSAGE);
			}
			// Reached after every path through the add branch except the early return for a
			// missing patch manager.
			Reload();
		}
		else if (ae.getActionCommand().equals(EVENT_REMOVE_PATCH))
		{
			// Reloads only when RemovePatches reports true, so a refused or blocked removal leaves
			// the table as it was.
			if (RemovePatches(false))
				Reload();
		}
		else if (ae.getActionCommand().equals(EVENT_REDOWNLOAD_PATCH))
		{
			if (!CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_PATCHGROUPASSIGN))
			{
				OptionPane.ShowMessageDialog(GetConsole(),
					    WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
					    WidgetLocale.Lookup("_ERRORCODE_12_"),
					    OptionPane.ERROR_MESSAGE);
				return;
			}
			Vector vRows = GetSelectedRows();
			Vector vValues = new Vector();
			Vector vServicePack = new Vector();
			// Rows that are downloading or available are skipped. The rest are split by their
			// hidden service-pack value: 0 sends the id as PATCHID, any other value sends it as
			// SERVICEPACKID. Each group goes out in its own RedownloadPatch call. For example, one
			// failed patch and one failed service pack produce two calls with one entry each.
			for (int i=vRows.size()-1;i>=0;i--)
			{
				int Row = (Integer)vRows.elementAt(i);
				Integer iPatchID = (Integer)GetIDColumn().GetAt(Row);
				String sPatchName = (String)GetPatchesNameColumn().GetAt(Row);
				String sPatchLanguageId = (String)GetLanguageIDColumn().GetAt(Row);
				String sPatchVersion = (String)GetPatchVersionColumn().GetAt(Row);
				String sPatchReference = (String)GetReferenceColumn().GetAt(Row);
				Integer iServicePack = ((Integer)patchManagerServicePackColumn.GetAt(Row));
				String sStatus = (String)GetStatusColumn().GetAt(Row);
				if (!sStatus.equals(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_STATUS_DOWNLOADING)) && !sStatus.equals(WidgetLocale.Lookup(Handler.STATUS_AVAILABLE)))
				{	
					Hashtable htParams = new Hashtable();
					htParams.put(Handler.AGTMOD_PATCHMANAGER_PARAM_LANGUAGEID, sPatchLanguageId);
					htParams.put(Handler.AGTMOD_PATCHMANAGER_PARAM_VERSION, sPatchVersion);
					htParams.put(Handler.AGTMOD_PATCHMANAGER_PARAM_REFERENCE, sPatchReference);
					htParams.put(Handler.AGTMOD_PATCHMANAGER_PARAM_PATCHNAME, sPatchName);
					if (iServicePack == 0)
					{
						htParams.put(Handler.AGTMOD_PATCHMANAGER_PARAM_PATCHID, iPatchID);
						vValues.add(htParams);
					}
					else
					{
						htParams.put(Handler.AGTMOD_PATCHMANAGER_PARAM_SERVICEPACKID, iPatchID);
						vServicePack.add(htParams);
					}
				}
			}
			if (vValues.size() > 0)
				RedownloadPatch(vValues);

			if (vServicePack.size() > 0)
				RedownloadPatch(vServicePack);
	        Reload();
		}
		else if (ae.getActionCommand().equals(EVENT_PRODUCTLIST))
		{
			ProductListPopup();
		}
		else if (ae.getActionCommand().equals(EVENT_AFFDEVPROPERTIES))
		{
		    AffectedDeviceListPopup();
		}
		else
		{
			super.actionPerformed(ae);
		}
	}

	/**
	 * Read and written through IsAutoRefresh and SetIsAutoRefresh. The constructor switches it on.
	 */
	private boolean fIsAutoRefresh = false;
	/**
	 * Fixed by the constructor. It decides the columns, the server actions, the available toolbar
	 * actions and the id key sent with requests.
	 */
	private boolean fIsFromPatchGroup = false;
	private ConsolePaneDataTable tableAffectedDevice;
	protected PopupBase AffectedDevicePopup;

	private ConsolePaneDataTable tableProductList;
	protected PopupBase ProductListPopup;

	/**
	 * The command strings tie each ActionItem created in GetActionLayer to its branch in
	 * actionPerformed, so each pair must stay equal.
	 */
	public static final String EVENT_ADD_PACKAGE         = "event_add_pkg";
	public static final String EVENT_REMOVE_PATCH        = "event_remove_patch";
	public static final String EVENT_REDOWNLOAD_PATCH    = "event_redownload_patch";
	public static final String EVENT_PRODUCTLIST		 = "event_productlist";
	public static final String EVENT_AFFDEVPROPERTIES	 = "event_affdevproperties";

	/**
	 * Assigned by the constructor. The device count, bulletin name and icon columns are assigned
	 * only in patch-group mode and stay null in wizard mode.
	 */
	private DataColumn patchesIDColumn;
	private DataColumn patchesNameColumn;
	private DataColumn patchesLanguageColumn;
	private DataColumn patchesLanguageIDColumn;
	private DataColumn patchesPatchVersionColumn;
	private DataColumn patchesStatusColumn;
	private DataColumn patchesFileSizeColumn;
	private DataColumn patchesReferenceColumn;
	private DataColumn patchManagerIconColumn;
	private DataColumn patchManagerServicePackColumn;
	private DataColumn patchesDeviceCountColumn;
	private DataColumn patchesBulletinNameColumn;
	private DataColumn patchesPatchIconColumn;

	public DataColumn patchesSeverityColumn;
	public DataColumn patchesCVEColumn;
	public DataColumn patchesUninstallableColumn;

	private ConsoleNodeServices console;
	private DataTablePatches thisTable;

	/**
	 * Becomes true after a wizard removal, a patch-group unassignment or an add popup closed with
	 * yes, and is exposed through GetDirtyFlag. Nothing in this class sets it back to false.
	 */
	private boolean fDirtyFlag;
	/**
	 * The patch group id in patch-group mode. In wizard mode the same value is sent as the object
	 * id for the list call and as the patch manager id for removals.
	 */
	private Integer iObjectId;
}

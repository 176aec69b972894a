/*
 * Shows the packages linked to one operation rule as a table with name, localized type and a
 * hidden ID column, and lets the user add or remove those links. Reload asks the agent proxy for
 * the rule's related objects, fills the rows and a parallel icon list, and reads the rule's FP
 * deployment attribute when the FP integration system variable is non-empty. Actions built in
 * GetActionLayer send events to actionPerformed, which gates them through CheckFPDeploy before
 * AddPackage or DestroyPackage. Both of those check write access, run the propagate-modification
 * step, change relations and then call Reload.
 */
package com.velrania.console.datatable;

import com.velrania.console.nodes.ConsoleNode;
import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.popup.SelectPackagePopup;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckLicensesRights;
import com.velrania.console.utils.DynamicActions;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.ObjectTools;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.SystemVariable;
import com.velrania.console.utils.WidgetLocale;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.ListSelectionModel;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Widget responsible for representing Packages in an OperationRule object.
 * 
 */

@SuppressWarnings("serial")

public class DataTableOpeRulePackages
	extends		ConsolePaneDataTable
	implements		ActionListener

{
/*************************************************************************
 **                                                                     **
 **                           Public Methods                            **
 **                                                                     **
 *************************************************************************/

	public DataTableOpeRulePackages
	(
		DefaultMutableTreeNode	node,
		ConsoleNodeServices		console,
		String					strWidgetName,
		Integer					iOpeRuleId,
		boolean bMultiSelect
	)
	{
		// The multi-select flag goes to the base table, so several rows can be selected and
		// removed in one DestroyPackage call.
		super(node, console, strWidgetName, bMultiSelect);

		this.console = console;							// This is the console that's used to get access to other Console functionalities
		// The rule id keys every relation query and change in this class; SetOpRuleId can replace
		// it later.
		this.iOpeRuleId = iOpeRuleId;

		// Add columns to the table.
		packagesNameColumn	= AddColumn(WidgetLocale.Lookup("_COLNAME_NAME_"));
		packagesTypesColumn	= AddColumn(WidgetLocale.Lookup("_COLNAME_TYPE_"));
		// Holds each row's package object ID, the third value of every row built in Reload;
		// DestroyPackage reads it to name the relation to remove.
		packagesIDColumn	= AddHiddenColumn("");

	}

	//*****************************************************************
	public String GetOnlineHelpID(){
	    return  "ors/or_pkgs";
	}
	
	@Override
	public void Reload
	()
	{
		// Clearing first keeps repeated reloads from duplicating rows.
		RemoveAllRows();

		AgentXmlProxy	proxy;
		Hashtable		parameters;
		
		proxy		= console.GetAgentProxy();
		// A fresh icon list restarts at index 0 together with the cleared rows, so GetRowIcon(i)
		// matches row i.
		vecIcons	= new Vector();

		// Object type, object id and relation name together select the packages attached to this
		// rule.
		parameters = new Hashtable();
		parameters.put(Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_OPERULE);
		parameters.put(Handler.DB_PARAM_OBJECTID, iOpeRuleId);
		parameters.put(Handler.DB_PARAM_RELNAME, Handler.DB_RELATION_OPRULEPACKAGES);

		if (proxy.PerformAction(Handler.DB_ACTNAME_OBJECT_GETRELATEOBJECTS, parameters))
		{
			Vector			vecRows;
			Vector			vecValues;

			vecValues = proxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
			if (vecValues != null)
			{
				Hashtable	table;
				int			i;
	
				vecRows = new Vector();
	
				// Each value is a hashtable for one package; the row order name, type, id matches
				// the column order set in the constructor.
				for (i = 0; i < vecValues.size(); i++)
				{
					String		strName;
					String		strMainIcon;
					String		strType;
					Integer		iID;
					Vector		vecRow;
					
					table			= (Hashtable) (vecValues.elementAt(i));
					iID				= (Integer) table.get(Handler.DB_PARAM_OBJECTID);
					strName			= (String) table.get(Handler.DB_PARAM_OPPACKAGENAME);
					strType			= (String) table.get(Handler.DB_PARAM_OPPACKAGETYPE);
					strMainIcon		= (String) table.get(Handler.DB_PARAM_OBJECTSMALLICON);
					vecIcons.add(strMainIcon);
	
					vecRow = new Vector();
	
					vecRow.add(strName);
	
					// The type arrives as a locale key and is stored translated.
					vecRow.add(WidgetLocale.Lookup(strType));
	
					vecRow.add(iID);
	
					vecRows.add(vecRow);
				}
	
				AddListRow(vecRows);
			}
		}
		else
		{
			// On failure the table stays empty, but the FP check and the base reload below still
			// run.
			System.out.println("*** FAILED !! ************************");
		}

		// test if FP Integration is activated
		if (SystemVariable.GetSysVar(Handler.DB_SYSVAR_GROUP_SECURITY, Handler.DB_SYSVAR_FPINTEGRATION).Value().length() != 0)
		{
			Hashtable	fpdtable;

			// strFPDeployment changes only when this lookup returns attributes; otherwise it keeps
			// its previous or default value.
			fpdtable = ObjectTools.GetAttributes(iOpeRuleId, Handler.OBJECTTYPE_OPERULE, GetConsole());

			if (fpdtable != null)
			{
				//get the fpdeployment for the Operation Rule
				strFPDeployment = (String) fpdtable.get(Handler.DB_ATTRNAME_FPDEPLOYMENT);
			}

		}

        //----------------------------------------------------------------
		super.Reload();

	}

	//*****************************************************************
	/**
	<UL>
		<LI>Layer 9	Remove and add action items.
		<LI>Layer 6	Add action item.
	</UL>
	All other layers are not used.
	*/
	public Vector GetActionLayer
	(
		int iLayer
	)
	{
		Vector	vecActions;

		vecActions = new Vector();

		// Only the table zone gets the Remove action; Add is built below for both the table and
		// tree zones.
		if (iLayer == DynamicActions.ZONE_TABLE_MISC)
		{
			//-- Remove Package Action ----------
			vecActions.add
			(
				new ActionItem
				(
					"_ACTION_REMOVE_PACKAGE_",
					"_TOOLTIP_REMOVE_PACKAGE_",
					"device/packager/package_minus.gif",
					EVENT_DELETE_PACKAGE, this, 2, 127, 0
				)
				{
					// Besides needing a selection, the item is enabled only when the distribution
					// license feature is granted.
					public void SetEnabledAccordingToSelection
					(
						ListSelectionModel	selModel,
						int					iSelectedIndex,
						int					cItemSelected
					)
					{
						// Item is enabled if at least one entry is selected
						if (GetSelectedRows().size() > 0)
						{
							setEnabled(CheckLicensesRights.CheckLicense(GetConsole(), Handler.DB_LICENSEFEATURE_DISTRIBUTION));
						}
						else
						{
							setEnabled(false);
						}
					}
				}
			);
		}

		if ((iLayer == DynamicActions.ZONE_TABLE_MISC) || (iLayer == DynamicActions.ZONE_JTREE_MISC))
		{
			//-- Add Package Action ----------
			vecActions.add
			(
				new ActionItem
				(
					"_ACTION_ADD_PACKAGE_",
					"_TOOLTIP_ADD_PACKAGE_",
					"device/packager/package_plus.gif",
					EVENT_ADD_PACKAGE, this, 1
				)
				{
					// Add ignores the selection and depends only on the distribution license.
					public void SetEnabledAccordingToSelection
					(
						ListSelectionModel	selModel,
						int					iSelectedIndex,
						int					cItemSelected
					)
					{
						setEnabled(CheckLicensesRights.CheckLicense(GetConsole(), Handler.DB_LICENSEFEATURE_DISTRIBUTION));
					}
				}
			);
		}

		return(vecActions);
	}

	//*****************************************************************
	public DataColumn GetIDColumn
	()
	{
		return(packagesIDColumn) ;
	}

	//*****************************************************************
	public String GetRowObjectType
	(
		int iRow
	)
	{
		// Every row reports the same object type, whatever its index.
		return(Handler.OBJECTTYPE_OPPKG);
	}

	//*****************************************************************
	public String GetRowObjectName
	(
		int iRow
	)
	{
		// The name comes from the first visible column.
		return((String) packagesNameColumn.GetAt(iRow));
	}

	//*****************************************************************
	public String GetPatchedConfirmationString
	(
		String strObjectType
	)
	{
		// The argument is ignored; the fixed suffix is appended to the removal message key in
		// GetUserRemoveYesNoCancelConfirm.
		return "_DB_OBJECTTYPE_OPRULEPACKAGE_";
	}

	//*****************************************************************
	public Integer GetOpRuleId
	()
	{
		return iOpeRuleId;
	}

	//*****************************************************************
	public void SetOpRuleId
	(
		Integer iOpRuleId
	)
	{
		this.iOpeRuleId = iOpRuleId;
	}

	//*****************************************************************
	public ImageIcon GetRowIcon
	(
		int iRow
	)
	{
	    // Relies on vecIcons having one entry per row, in the same order, as Reload builds them.
	    return(IconTable.LoadImageIcon((String) (vecIcons.elementAt(iRow))));
	}

	//*****************************************************************
	public void AddPackage
	()
	{
		//user must have writing access to Operation Rule or an sub object
		if (ObjectTools.CheckAdminAccess(iOpeRuleId,
										 Handler.OBJECTTYPE_OPERULE,
										 GetConsole(),
										 new Integer(0),
										 Handler.OBJECTTYPE_OPPKG,
										 Handler.CAPOPERATION_WRITE))
		{
			// The popup's save is wrapped: a negative propagate result aborts without saving, any
			// other result saves, and zero also sets the propagate preference to "1" and persists
			// admin preferences.
			new SelectPackagePopup(GetConsole(), iOpeRuleId)
			{
				
				public void SaveUserInput(Vector vecParams)
				{
					ConsoleNode cNode = consoleServices.GetSelectedConsoleNode();
					
					int iNoChanges = cNode.PerformPropagateModification(iOpeRuleId, false);
					if ( iNoChanges < 0)
						return;

					super.SaveUserInput(vecParams);

					if ( (iNoChanges == 0) )
					{
						GetConsole().SetPreference("OpRulePropagateModification", "1");

						// store the changed preference in the database right away
						GetConsole().SendAllAdminPrefToDb();
					}
				}
			}.setVisible(true);

			// Runs after setVisible returns, to show any newly linked packages.
			Reload();
		}
		else
		{
			// Without write access nothing is changed; only the error dialog appears.
			OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_12_"), OptionPane.ERROR_MESSAGE);
		}
	}

	//*****************************************************************
	public void DestroyPackage
	(
	)
	{
		//user need to have the right to modify
		if (!ObjectTools.CheckAdminAccess(iOpeRuleId, 
											Handler.OBJECTTYPE_OPERULE,  
											GetConsole(),
											new Integer(0),
											Handler.OBJECTTYPE_OPPKG, 
											Handler.CAPOPERATION_WRITE))
		{
			OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_12_"), OptionPane.ERROR_MESSAGE);
			return;
		}
		
		ConsoleNode cNode = consoleServices.GetSelectedConsoleNode();
		// The -1 is always overwritten by the dialog result.
		int iConfirmResult = -1;

		//user confirmation, showing the objects that will be removed
		iConfirmResult = GetUserRemoveYesNoCancelConfirm(Handler.OBJECTTYPE_PACKAGE);
		// Result 3 cancels; 1 switches to the step relation, and any other value keeps the plain
		// package relation.
		if ( iConfirmResult == 3 ) return;

		String strRelation = Handler.DB_RELATION_OPRULEPACKAGES;
		if (iConfirmResult == 1)
			strRelation = Handler.DB_RELATION_OPRULEPACKAGESTEP;
		
		
		// The propagate step runs before any relation is destroyed, so a negative result leaves
		// every link in place.
		int iNoChanges = cNode.PerformPropagateModification(iOpeRuleId, false);
		if ( iNoChanges < 0)
			return;

		Vector vecNamesToDelete = GetSelectedRows();
		// Each selected row index is mapped to its package ID through the hidden column; a failed
		// removal only prints its code and the loop goes on with the next row.
		for (int i = vecNamesToDelete.size() - 1; i >= 0; i--)
		{
			int iRowToDelete =  ((Integer) (vecNamesToDelete.elementAt(i))).intValue();

			int result = ObjectTools.DestroyRelation((Integer) GetIDColumn().GetAt(iRowToDelete),
															Handler.OBJECTTYPE_OPPKG,
															Handler.OBJECTTYPE_OPERULE,
															iOpeRuleId,
															strRelation,
															GetConsole());
			if(result != 0) // something went wrong
				System.out.println("*** ErrorCode " + result);
		}	
		// As in AddPackage, a zero propagate result turns the preference on and saves it at once.
		if ( (iNoChanges == 0) )
		{
			GetConsole().SetPreference("OpRulePropagateModification", "1");

			// store the changed preference in the database right away
			GetConsole().SendAllAdminPrefToDb();
		}

		Reload();
	}

	//*****************************************************************
	public int GetUserRemoveYesNoCancelConfirm(String strObjectType)
	{
			
		// The temporary table lists the selected rows by name and translated package type, for
		// display inside the confirmation dialog.
		DataTable	tmpTable = new DataTable(GetConsole());
		tmpTable.AddColumn(WidgetLocale.Lookup("_COLNAME_NAME_"));
		tmpTable.AddColumn(WidgetLocale.Lookup("_COLNAME_TYPE_"));

		Vector	vecSelections = GetSelectedRows();
		Integer	vecIndex;
		Vector	vecRow;
		
		for (int i = 0; i < vecSelections.size(); i++)
		{
			vecIndex = (Integer) vecSelections.elementAt(i);
			//add row to container
			vecRow = new Vector();
			vecRow.add(GetRowObjectName(vecIndex.intValue()));
			vecRow.add(WidgetLocale.Lookup(Handler.OBJECTTYPE_OPPKG));
			
			tmpTable.AddRow(vecRow);
		}

		// pack the data in the table, so you have a good look at you objects
		tmpTable.GetSpreadsheetWidget().packAll();
		
		// keyForBigText  _MESSAGE_CONF_REMOVE_SUFFIX_DB_OBJECTTYPE_OPRULEPACKAGE_
		String keyForBigText = "_MESSAGE_CONF_REMOVE_SUFFIX" + GetPatchedConfirmationString(strObjectType);
		System.out.println("keyForBigText  " + keyForBigText);
		
		// The dialog code is returned unchanged; DestroyPackage treats 3 as cancel and 1 as the
		// step relation.
		int iConfirmValue = OptionPane.ShowYesNoCancelListDialog
		(
			GetConsole(),
			WidgetLocale.Lookup("_MESSAGEBOXTITLE_CONFIRMATION_"),
			WidgetLocale.Lookup(keyForBigText),
			tmpTable.GetSpreadsheetWidget()
		);
		return iConfirmValue; 
	}
		
	//*****************************************************************
	public void actionPerformed
	(
		ActionEvent event
	)
	{
		// When CheckFPDeploy returns false for either event, its condition fails and the event
		// falls through to super.actionPerformed after the warning has been shown.
		if (event.getActionCommand().equals(EVENT_ADD_PACKAGE) && CheckFPDeploy())
			AddPackage();
		else if (event.getActionCommand().equals(EVENT_DELETE_PACKAGE) && CheckFPDeploy())
			DestroyPackage();
		else
			super.actionPerformed(event);
	}

	/*************************************************************************
	 **                                                                     **
	 **                           Private Methods                           **
	 **                                                                     **
	 *************************************************************************/

	//*****************************************************************
	// adding or removing packages is not allowed while FP Integration
	// is active and the Operation Rule has an FP deployment
	//*****************************************************************
	private boolean CheckFPDeploy
	( 
	)
	{
	    // check if is available
		if (!strFPDeployment.equals("_FPDEPLOY_NOTAVAILABLE_"))
		{
			// if available check if FP Integration is activated
			if (SystemVariable.GetSysVar(Handler.DB_SYSVAR_GROUP_SECURITY, Handler.DB_SYSVAR_FPINTEGRATION).Value().length() != 0)
			{
				// Reached only when a deployment value other than the default marker was read and
				// integration is still active.
				OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_WARNING_"), WidgetLocale.Lookup("_ERRORCODE_FPDEPLOY_NOMODIFY_"), OptionPane.WARNING_MESSAGE);
			
				return false;
			}
		}
		// Without a known deployment or active integration, the change is allowed.
		return true;
	}
	
	/*************************************************************************
	 **                                                                     **
	 **                             Attributes                              **
	 **                                                                     **
	 *************************************************************************/

	private ConsoleNodeServices			console;						// This is the console that's used to get access to other Console functionalities

	/**
	 * Assigned once in the constructor; the ID column is returned by GetIDColumn.
	 */
	public DataColumn					packagesNameColumn;
	public DataColumn					packagesTypesColumn;
	public DataColumn					packagesIDColumn;
	private Integer						iOpeRuleId;

    // vector remembering all icons
	private Vector						vecIcons = new Vector();
	/**
	 * The marker means no deployment is known; Reload overwrites it from the rule's attributes.
	 */
	private String						strFPDeployment	= "_FPDEPLOY_NOTAVAILABLE_";	// default FP deployment state

	// Action event identifiers.
	public static final String			EVENT_ADD_PACKAGE = "event_add_pkg";
	/**
	 * Action command strings given to the ActionItems and compared in actionPerformed.
	 */
	public static final String			EVENT_DELETE_PACKAGE = "event_del_pkg";

} // DataTableOpeRulePackages

/*
 * Lists the steps of one operation rule in a table with single-interval row selection, and lets
 * the user add, remove, reorder and inspect them. Reload asks the agent proxy for the rule's
 * related step objects, then asks for each step's parameters. It keeps each step's value table in
 * OpSteps, keyed by step object ID, and builds one row of localized visible cells followed by
 * hidden raw values. Toolbar commands reach actionPerformed, which passes each step edit through
 * CheckFPDeploy. Edit methods check write access and consult PerformPropagateModification, then
 * renumber or delete step objects through ObjectTools and reload, so the rows follow the stored
 * step order.
 */
package com.velrania.console.datatable;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.popup.MoveToStepPopup;
import com.velrania.console.popup.StepTypeParamsPopup;
import com.velrania.console.popup.TreePopup;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.DynamicActions;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.ObjectTools;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.SystemVariable;
import com.velrania.console.utils.WidgetLocale;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ListSelectionModel;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Data table for displaying the list of steps of an OpeRule.
 *
 */
public class DataTableOpeRuleSteps extends ConsolePaneDataTable implements ActionListener
{
	/**
	 * Hidden column of step object IDs; GetIDColumn returns it, and every renumbering and deletion
	 * maps rows to step objects through it.
	 */
	public DataColumn	stepsIDColumn;
	public DataColumn	descriptionColumn;
	public DataColumn	stepsLTypesColumn;
	public DataColumn	stepsLVerifColumn;
	public DataColumn	stepsLStopColumn;
	public DataColumn	stepsSequencesColumn;
	public DataColumn	stepsTypesColumn;
	public DataColumn	stepsStopColumn;
	public DataColumn	stepsVerifColumn;
	public DataColumn	stepsNoteColumn;
	public DataColumn	stepsModified;
	private Vector		vecOperators;

	private ConsoleNodeServices	console;
	/**
	 * Rule whose steps are listed; used as the object ID in the step query and in every
	 * write-access check. SetOpRuleId changes it without reloading.
	 */
	private Integer	iOpeRuleId;

	/**
	 * objectid and showparams go only to the base constructor; showparams here also decides
	 * whether a visible params column exists.
	 */
	public DataTableOpeRuleSteps(DefaultMutableTreeNode parent, ConsoleNodeServices console, String objectid, Integer ioperuleid, boolean showparams)
	{
		super(parent, console, objectid, showparams);
		this.console = console;
		iOpeRuleId = ioperuleid;
		// Columns are added in the same order in which Reload appends cell values to each row:
		// visible columns, then hidden raw type, verification, stop-on-error, ID and description,
		// then the modified flag. Any column change needs the same change in Reload. The params
		// column depends on showparams here, while Reload adds a params cell only when fIsFromPane
		// is true.
		stepsSequencesColumn = AddColumn(WidgetLocale.Lookup("_COLNAME_SEQUENCE_"));
		// Localized step type name, which GetRowObjectName returns for confirmation lists.
		stepsLTypesColumn = AddColumn(WidgetLocale.Lookup("_COLNAME_TYPE_"));
		if(showparams)
			AddColumn(WidgetLocale.Lookup("_COLNAME_PARAMS_"));
		stepsLVerifColumn = AddColumn(WidgetLocale.Lookup("_COLNAME_VERIFICATIONCONDITION_"));
		stepsLStopColumn = AddColumn(WidgetLocale.Lookup("_COLNAME_STOPONERROR_"));
		stepsNoteColumn = AddColumn(WidgetLocale.Lookup("_COLNAME_NOTES_"));
		// Raw, unlocalized step type name; RemoveStep compares it with Handler.STEP_INSTALLPKG,
		// and PropertiesInvoked passes it to the parameters popup.
		stepsTypesColumn = AddHiddenColumn("");
		stepsVerifColumn = AddHiddenColumn("");
		stepsStopColumn = AddHiddenColumn("");
		stepsIDColumn = AddHiddenColumn("");
		descriptionColumn = AddHiddenColumn("");
		// The modified-flag column exists only outside the pane, matching the false flag Reload
		// appends in the same case.
		if(fIsFromPane == false)
			stepsModified = AddHiddenColumn("");

		// Selection model
		SetSelectabilityToSingleIntervalRow();
	}

	public String GetOnlineHelpID()
	{
		return "ors/con_howto_steps";
	}

	// Reload tablemodel
	public void Reload()
	{
		AgentXmlProxy proxy = console.GetAgentProxy();

		// Rows and OpSteps are emptied before the query, so a failed query leaves both empty when
		// the display is recomputed.
		RemoveAllRows();

		Hashtable		hashParams;
		OpSteps = new Hashtable();

		hashParams = new Hashtable();
		hashParams.put(Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_OPERULE);
		hashParams.put(Handler.DB_PARAM_OBJECTID, iOpeRuleId);
		hashParams.put(Handler.DB_PARAM_RELNAME, Handler.DB_RELATION_OPRULESTEPS);

		// On success the proxy holds the result under DB_PARAM_VALUES as a list whose elements are
		// per-step Hashtables of fields.
		if(proxy.PerformAction(Handler.DB_ACTNAME_OBJECT_GETRELATEOBJECTS, hashParams))
		{

			Vector vectorSteps;

			vectorSteps = proxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);

			if(vectorSteps != null)
			{

				Vector	vectorLine;

				Vector	vectorRows = new Vector();

				for(int i = 0; i < vectorSteps.size(); i++)
				{

					Hashtable	hashStepValues;
					Integer		inetObjectId, inetStepNumber;
					String		strOpStepTypeName, strOpStepVerifAction, strOpStepStopOnError, strOpStepNote, strDescription;
					Vector vectParams;

					vectorLine = new Vector();

					// A fresh parameter table per step carries only the step ID into the parameter
					// query.
					hashParams = new Hashtable();
					hashStepValues = (Hashtable) vectorSteps.elementAt(i);

					inetObjectId = (Integer) hashStepValues.get(Handler.DB_PARAM_OBJECTID);
					inetStepNumber = (Integer) hashStepValues.get(Handler.DB_PARAM_OPSTEPNUMBER);
					strOpStepTypeName = (String) hashStepValues.get(Handler.DB_PARAM_OPSTEPTYPENAME);
					strOpStepVerifAction = (String) hashStepValues.get(Handler.DB_PARAM_OPSTEPVERIFACTION);
					strOpStepStopOnError = (String) hashStepValues.get(Handler.DB_PARAM_OPSTEPSTOPONERROR);
					strOpStepNote = (String) hashStepValues.get(Handler.DB_PARAM_OPSTEPNOTE);
					strDescription = (String) hashStepValues.get(Handler.DB_PARAM_DESCRIPTION);

					// Visible cells first: step number, then the localized type name, in the
					// column order set up by the constructor.
					vectorLine.add(inetStepNumber);
					vectorLine.add(WidgetLocale.Lookup(strOpStepTypeName));

					hashParams.put(Handler.DB_PARAM_OPSTEPID, inetObjectId);

					// Only steps whose parameter query succeeds are stored in OpSteps; the
					// parameter list is placed into the step's own table under DB_PARAM_VALUES, so
					// each OpSteps entry holds both the step fields and its parameters.
					if(proxy.PerformAction(Handler.DB_ACTNAME_OPRULE_OPSTEPGETPARAMS, hashParams))
					{
						vectParams = proxy.GetFieldAsVector(Handler.DB_PARAM_VALUESBIS);
						if(vectParams != null)
							hashStepValues.put(Handler.DB_PARAM_VALUES, vectParams);

						OpSteps.put(inetObjectId, hashStepValues);

						// Format the step parameters for display
						if(fIsFromPane == true)
						{
							// Parameters are joined in list order; password types are masked and
							// enum values localized. For example, values "a", "x", "b" with the
							// second of password type give "a,******,b".
							if(vectParams != null)
							{
								Hashtable hashRecord;
								String	strValue, strStepParams ="", strParamType;
								int nParams = vectParams.size();
								for(int n=0; n < nParams; n++)
								{
									hashRecord = (Hashtable)vectParams.elementAt(n);
									strParamType = null;
									strValue = null;
									strValue = (String) hashRecord.get(Handler.DB_PARAM_OPSTEPPARAMVALUE);
									strParamType = (String) hashRecord.get(Handler.DB_PARAM_OPSTEPPARAMTYPE);
									if(strParamType.equals(Handler.ATTRTYPE_PASSWD)||strParamType.equals(Handler.ATTRTYPE_EPASSWD))
										strStepParams += "******";
									else if (strParamType.equals(Handler.ATTRTYPE_ENUM))
										strStepParams += WidgetLocale.Lookup(strValue);
									else
										strStepParams += strValue;
									// Comma only between values, so there is no trailing
									// separator; a single parameter yields just its value.
									if(n < nParams -1)
										strStepParams += ",";
								}
								vectorLine.add(strStepParams);
							}
							else
								vectorLine.add("");
						}
					}
					else if(fIsFromPane == true)
						vectorLine.add("");

					vectorLine.add(WidgetLocale.Lookup(strOpStepVerifAction));
					vectorLine.add(WidgetLocale.Lookup(strOpStepStopOnError));
					vectorLine.add(strOpStepNote);

					// Hidden raw values follow the visible cells in the same order as the hidden
					// columns were added.
					vectorLine.add(strOpStepTypeName);
					vectorLine.add(strOpStepVerifAction);
					vectorLine.add(strOpStepStopOnError);
					vectorLine.add(inetObjectId);
					vectorLine.add(strDescription);

					// Every reloaded row starts unmodified.
					if(fIsFromPane == false)
						vectorLine.add(Boolean.valueOf(false));

					vectorRows.add(vectorLine);
				}

				// All rows are added in one call after the loop.
				AddListRow(vectorRows);
			}

			// Getting the allowed fp deployment
			if ( SystemVariable.GetSysVar(Handler.DB_SYSVAR_GROUP_SECURITY, Handler.DB_SYSVAR_FPINTEGRATION).Value().length() != 0)
			{
				Hashtable hashRegistry = ObjectTools.GetAttributes(iOpeRuleId, Handler.OBJECTTYPE_OPERULE, GetConsole());
				if(hashRegistry != null && hashRegistry.get(Handler.DB_ATTRNAME_FPDEPLOYMENT) != null)
					strFPDeployment = (String) hashRegistry.get(Handler.DB_ATTRNAME_FPDEPLOYMENT);
			}
		}
		else
		{
			// A failed step query is only printed; no dialog is shown.
			System.out.println("*** FAILED !! ************************");
		}

		// Recompute display
		super.Reload();
		hashParams = null;
	}

	// Return the actions for the pane toolbar
	public Vector GetActionLayer(int nLayerId)
	{
		// The tree zone gets only the add action; the table zone gets delete (also bound to the
		// Delete key), add, up, down and move-to. The last three carry their own enable rules.
		Vector vectorActions = new Vector();

		if(nLayerId == DynamicActions.ZONE_JTREE_MISC)
		{

			// add step
			vectorActions.add(new ActionItem("_ACTION_ADD_STEP_", "_TOOLTIP_ADD_STEP_", "or/step_plus.gif", EVENT_ADD_STEP, this, 1));
		}

		if(nLayerId == DynamicActions.ZONE_TABLE_MISC)
		{

			// delete step
			vectorActions.add(new ActionItem("_ACTION_DELETE_STEP_", "_TOOLTIP_DELETE_STEP_", "or/step_minus.gif", EVENT_DELETE_STEP, this, 2, KeyEvent.VK_DELETE, 0));

			// Add step button
			vectorActions.add(new ActionItem("_ACTION_ADD_STEP_", "_TOOLTIP_ADD_STEP_", "or/step_plus.gif", EVENT_ADD_STEP, this, 1));

			// go up
			vectorActions.add(new ActionItem("_ACTION_UP_STEP_", "_TOOLTIP_UP_STEP_", "menus/up.gif", EVENT_UP_STEP, this, 0)
			{
				public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
				{
					// Enabled unless the selection starts at row 0.
					setEnabled(iSelectedIndex > 0);
				}
			});

			// go down
			vectorActions.add(new ActionItem("_ACTION_DOWN_STEP_", "_TOOLTIP_DOWN_STEP_", "menus/down.gif", EVENT_DOWN_STEP, this, 0)
			{
				public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
				{
					// Enabled only when the selection's last row is not the table's last row; with
					// 5 rows and 2 rows selected from row 3, 3+2=5 is not below 5, so it is
					// disabled.
					setEnabled(cItemSelected > 0 && iSelectedIndex + cItemSelected < GetRowCount());
				}
			});

			// goto
			vectorActions.add(new ActionItem("_ACTION_MOVETO_STEP_", "_TOOLTIP_MOVETO_STEP_", "or/step_move.gif", EVENT_MOVETO_STEP, this, 0)
			{
				public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
				{
					// Needs at least one selected row and not every row selected, since moving all
					// rows has nowhere to go.
					setEnabled(cItemSelected > 0 && cItemSelected < GetRowCount());
				}
			});
		}
		return vectorActions;
	}

	// Returns if pasting steps is allowed
	public boolean CanPaste()
	{
		return true;
	}

	// Returns if copying steps is allowed
	public boolean CanCopySelection()
	{
		return true;
	}

	// Returns if we can search
	public boolean CanSearch()
	{
		return false;
	}

	// Returns if we can delete
	public boolean CanDestroySelection()
	{
		return false;
	}

	// Returns if we can edit
	public boolean CanEditSelection()
	{
		// An empty selection returns false without the access check.
		if(GetSelectedRows().size() == 0)
			return false;
		return ObjectTools.CheckAdminAccess(iOpeRuleId, Handler.OBJECTTYPE_OPERULE, GetConsole(), Handler.CAPOPERATION_WRITE);
	}

	// Shows the step popup for a single selection, otherwise the tree popup
	public void PropertiesInvoked()
	{
		AgentXmlProxy proxy = GetConsole().GetAgentProxy();
		Vector vectorSelection = GetSelectedRows();
		// Exactly one selected row opens the parameters popup for that step; zero or several rows
		// open the tree popup instead.
		if(vectorSelection.size() == 1)
		{
			int nSelectedRow = ((Integer) vectorSelection.elementAt(0)).intValue();

			Integer inetObjectId = (Integer) GetIDColumn().GetAt(nSelectedRow);
			String strOpStepTypeName =(String) stepsLTypesColumn.GetAt(nSelectedRow);
			String strOpStepName =(String) stepsTypesColumn.GetAt(nSelectedRow);
			String strOpStepDescription =(String) descriptionColumn.GetAt(nSelectedRow);

			// Steps popup
			StepTypeParamsPopup stepspopup = new StepTypeParamsPopup(GetConsole(), inetObjectId, strOpStepName, null, null, null, null, WidgetLocale.Lookup(strOpStepDescription));
			stepspopup.setVisible(true);

		} // if simple selection
		else
		{   // Tree popup
			TreePopup treepopup = new TreePopup(GetConsole(), iOpeRuleId, true);
			treepopup.setVisible(true);
		}

		// Reloads only outside the pane.
		if(fIsFromPane == false)
			// Refresh
			Reload();
		proxy = null;
	}

	// Return a column with object IDs
	public DataColumn GetIDColumn()
	{
		return stepsIDColumn;
	}

	// Return the object type of a row
	public String GetRowObjectType(int nRowIndex)
	{
		return Handler.OBJECTTYPE_OPERULESTEP;
	}

	public String GetPatchedConfirmationString(String strObjectDefault)
	{
		// fStepInstallPopup is set by RemoveStep while install-package steps are selected and
		// switches the confirmation message suffix; strObjectDefault is not used.
		if(fStepInstallPopup)
			return Handler.STEP_INSTALLPKG;
		else
			return Handler.OBJECTTYPE_OPERULESTEP;
	}

	// Returns the string with the name of the object at row
	public String GetRowObjectName(int nIndex)
	{
		return (String) stepsLTypesColumn.GetAt(nIndex);
	}

	// Returns the id of the object at row
	public Integer GetRowObjectId(int nIndex)
	{
		return (Integer) stepsIDColumn.GetAt(nIndex);
	}

	// Returns the OpeRule Id
	public Integer GetOpRuleId()
	{
		return iOpeRuleId;
	}

	// Sets the OpeRule Id
	public void SetOpRuleId(Integer iOperuleId)
	{
		iOpeRuleId = iOperuleId;
	}

	// Remove an element in the list
	public void RemoveStep()
	{
		// Without write access only the error dialog is shown and nothing is deleted.
		if(ObjectTools.CheckAdminAccess(iOpeRuleId, Handler.OBJECTTYPE_OPERULE, GetConsole(), Handler.CAPOPERATION_WRITE))
		{
			Vector vectorSelection = GetSelectedRows();
			Vector vectorInstalls = new Vector();
			Vector vectorObjects = new Vector();
			fStepInstallPopup = false;
			int nSelectedRow, nSize;
			nSize = vectorSelection.size();

			// Walks the selection from last to first, splitting step IDs into install-package
			// steps and all others; any install step sets fStepInstallPopup.
			for(int i = nSize-1; i>=0; i--)
			{
				nSelectedRow = ((Integer) vectorSelection.elementAt(i)).intValue();
				Integer inetObjectId = (Integer) GetIDColumn().GetAt(nSelectedRow);
				String strStepName = (String)stepsTypesColumn.GetAt(nSelectedRow);
				if(strStepName.equals(Handler.STEP_INSTALLPKG))
				{
					fStepInstallPopup = true;
					vectorInstalls.add(inetObjectId);
				}
				else
					vectorObjects.add(inetObjectId);
			}
			// check if it's allowed to remove the selected step in FP mode
			int nResult = consoleServices.GetSelectedConsoleNode().PerformPropagateModification(iOpeRuleId, true, !fStepInstallPopup);
			if(nResult <0)
				return;
			String strRelation = Handler.DB_RELATION_OPRULESTEPS;
			// With no install-package steps, the other steps are deleted without a confirmation
			// dialog.
			if(fStepInstallPopup == false)
				ObjectTools.DestroySteps(vectorObjects, iOpeRuleId, GetConsole(), strRelation);
			else
			{
				// ask for confirmation
				int nAns = GetUserRemoveYesNoCancelConfirm(Handler.OBJECTTYPE_OPERULESTEP);
				// Answer 3 cancels with nothing deleted, and fStepInstallPopup stays set until the
				// next RemoveStep resets it.
				if(nAns ==3)
					return;
				else
				{
					ObjectTools.DestroySteps(vectorObjects, iOpeRuleId, GetConsole(), strRelation);
					// Answer 1 removes install steps through the package relation; any other
					// non-cancel answer removes them through the ordinary step relation, and the
					// other steps always use the step relation.
					if(nAns == 1)
						ObjectTools.DestroySteps(vectorInstalls, iOpeRuleId, GetConsole(), Handler.DB_RELATION_OPRULESTEPPACKAGE);
					else
						ObjectTools.DestroySteps(vectorInstalls, iOpeRuleId, GetConsole(), strRelation);
				}
				fStepInstallPopup = false;
			}
			// A zero propagation result stores the OpRulePropagateModification preference and
			// sends all admin preferences.
			if(nResult == 0)
			{
				GetConsole().SetPreference("OpRulePropagateModification", "1");
				GetConsole().SendAllAdminPrefToDb();
			}
			Reload();
		}
		else
		{	OptionPane.ShowMessageDialog(GetConsole(),
					WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
					WidgetLocale.Lookup("_ERRORCODE_12_"),
					OptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Lists each selected step by localized type name and localized step object type. The message
	 * key is "_MESSAGE_CONF_REMOVE_SUFFIX" plus GetPatchedConfirmationString. Returns the dialog
	 * answer, which RemoveStep reads as 3 for cancel and 1 for the package relation.
	 */
	public int GetUserRemoveYesNoCancelConfirm(String strObjectDefault)
	{
		// Building table with object features
		DataTable dataTable = new DataTable(GetConsole());
		dataTable.AddColumn(WidgetLocale.Lookup("_COLNAME_NAME_"));
		dataTable.AddColumn(WidgetLocale.Lookup("_COLNAME_TYPE_"));

		Integer		inetRowIndex;
		Vector vectorRowContent, vectorSelection;

		vectorSelection = GetSelectedRows();

		for(int i = 0; i<vectorSelection.size(); i++)
		{
			inetRowIndex =(Integer) vectorSelection.elementAt(i);
			{
				vectorRowContent = new Vector();
				vectorRowContent.add(GetRowObjectName(inetRowIndex.intValue()));
				vectorRowContent.add(WidgetLocale.Lookup(Handler.OBJECTTYPE_OPERULESTEP));
				dataTable.AddRow(vectorRowContent);
			}
		}

		dataTable.GetSpreadsheetWidget().packAll();

		// Ask for confirmation to the user in a popup
		String strSuffix = "_MESSAGE_CONF_REMOVE_SUFFIX" + GetPatchedConfirmationString(strObjectDefault);

		return OptionPane.ShowYesNoCancelListDialog(GetConsole(),
													WidgetLocale.Lookup("_MESSAGEBOXTITLE_CONFIRMATION_"),
													WidgetLocale.Lookup(strSuffix),
													dataTable.GetSpreadsheetWidget());
	}

	/**
	 * Swaps the stored numbers of two rows; step numbers are row index plus one. For iOld=3 and
	 * iNew=2, row 3's step gets 3 and then row 2's step gets 4.
	 */
	private void UpdateStepNumber(int iOld, int iNew)
	{
		Hashtable hashParams, hashAttribs;

		hashParams = new Hashtable();
		hashAttribs = new Hashtable();
		hashParams.put(Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_OPERULESTEP);
		hashParams.put(Handler.DB_PARAM_OBJECTID, (Integer) GetIDColumn().GetAt(iOld));

		hashAttribs.put(Handler.ATTRNAME_STEPNUMBER, new Integer(iNew + 1));
		hashParams.put(Handler.DB_PARAM_OBJECTATTRS, hashAttribs);
		int result = ObjectTools.SetAttributes((Integer) GetIDColumn().GetAt(iOld), Handler.OBJECTTYPE_OPERULESTEP, hashAttribs, GetConsole());
		if(result != 0)
		{
			System.out.println("*** fail update step");
		}
		else
		{
			// The second write runs only if the first succeeded; the same attribute table is
			// reused with the old row's number.
			hashAttribs.put(Handler.ATTRNAME_STEPNUMBER, new Integer(iOld + 1));
			hashParams.put(Handler.DB_PARAM_OBJECTATTRS, hashAttribs);
			result = ObjectTools.SetAttributes((Integer) GetIDColumn().GetAt(iNew), Handler.OBJECTTYPE_OPERULESTEP, hashAttribs, GetConsole());
			if(result != 0)
				System.out.println("*** fail update step");
		}
		// The reload re-sorts the rows from the stored numbers.
		Reload();
	}

	/**
	 * Renumbers the whole range between source and target contiguously, so one block move never
	 * leaves gaps or duplicates among the touched steps.
	 */
	private void UpdateStepNumber(int nFrom, int nTo, int nSelectionSize)
	{
		// Move a group of steps
		// nFrom and nTo are the location of the first step
		Hashtable hashParams, hashAttribs;
		Vector vectTgtSteps = new Vector();
		// Moving down: the rows the block passes over come first, then the block. For nFrom=1,
		// nTo=3 and size 2, rows 3,4 then 1,2 get numbers 2,3,4,5, so the block ends up at rows
		// 3..4.
		if(nFrom < nTo)
		{
			for(int i=nFrom+nSelectionSize; i<nTo+nSelectionSize; i++)
			{
				hashParams = new Hashtable();
				hashParams.put(Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_OPERULESTEP);
				hashParams.put(Handler.DB_PARAM_OBJECTID, (Integer) GetIDColumn().GetAt(i));
				vectTgtSteps.add(hashParams);
			}
			for(int i=nFrom;i<nFrom+nSelectionSize;i++)
			{
				hashParams = new Hashtable();
				hashParams.put(Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_OPERULESTEP);
				hashParams.put(Handler.DB_PARAM_OBJECTID, (Integer) GetIDColumn().GetAt(i));
				vectTgtSteps.add(hashParams);
			}
			// Numbering starts at nFrom+1, the first row touched by a downward move.
			for(int i=0; i<vectTgtSteps.size(); i++)
			{
				hashAttribs = new Hashtable();
				hashAttribs.put(Handler.ATTRNAME_STEPNUMBER, new Integer(i+nFrom + 1));
				hashParams = (Hashtable)vectTgtSteps.elementAt(i);
				hashParams.put(Handler.DB_PARAM_OBJECTATTRS, hashAttribs);
				int result = ObjectTools.SetAttributes((Integer) hashParams.get(Handler.DB_PARAM_OBJECTID), Handler.OBJECTTYPE_OPERULESTEP, hashAttribs, GetConsole());
				if(result != 0)
				{
					System.out.println("*** fail update step");
				}
			}
		}
		else
		{
			// Moving up, or nFrom equal to nTo: the block comes first, then rows nTo..nFrom-1. For
			// nFrom=4, nTo=1 and size 2, rows 4,5 then 1,2,3 get numbers 2..6. When nFrom equals
			// nTo, the block keeps its numbers.
			for(int i=nFrom; i<nFrom+nSelectionSize;i++)
			{
				hashParams = new Hashtable();
				hashParams.put(Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_OPERULESTEP);
				hashParams.put(Handler.DB_PARAM_OBJECTID, (Integer) GetIDColumn().GetAt(i));
				vectTgtSteps.add(hashParams);
			}
			for(int i=nTo; i<nFrom;i++)
			{
				hashParams = new Hashtable();
				hashParams.put(Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_OPERULESTEP);
				hashParams.put(Handler.DB_PARAM_OBJECTID, (Integer) GetIDColumn().GetAt(i));
				vectTgtSteps.add(hashParams);
			}
			for(int i=0; i<vectTgtSteps.size(); i++)
			{
				hashAttribs = new Hashtable();
				hashAttribs.put(Handler.ATTRNAME_STEPNUMBER, new Integer(i+nTo + 1));
				hashParams = (Hashtable)vectTgtSteps.elementAt(i);
				hashParams.put(Handler.DB_PARAM_OBJECTATTRS, hashAttribs);
				int result = ObjectTools.SetAttributes((Integer) hashParams.get(Handler.DB_PARAM_OBJECTID), Handler.OBJECTTYPE_OPERULESTEP, hashAttribs, GetConsole());
				// A failed write is only printed and the remaining steps are still renumbered.
				if(result != 0)
				{
					System.out.println("*** fail update step");
				}
			}
		}
		Reload();
	}

	// Add a step
	public void AddStep()
	{
		// check rights
		if(ObjectTools.CheckAdminAccess(iOpeRuleId, Handler.OBJECTTYPE_OPERULE, GetConsole(), Handler.CAPOPERATION_WRITE))
		{
			// tree popup
			TreePopup treepopup = new TreePopup(GetConsole(), iOpeRuleId, false);
			treepopup.setVisible(true);
		}
		else
		{
			OptionPane.ShowMessageDialog(GetConsole(),
										 WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
										 WidgetLocale.Lookup("_ERRORCODE_12_"),
										 OptionPane.ERROR_MESSAGE);
		}
		Reload();
	}

	// Move up one step
	public void MoveUpStep()
	{
		// check rights
		if(ObjectTools.CheckAdminAccess(iOpeRuleId, Handler.OBJECTTYPE_OPERULE, GetConsole(), Handler.CAPOPERATION_WRITE))
		{
			int nOldRow;
			// The propagation check runs before the selection is read; a negative result aborts
			// the move.
			int nResult = consoleServices.GetSelectedConsoleNode().PerformPropagateModification(iOpeRuleId, false);
			if(nResult <0)
				return;
			Vector vectSelection = GetSelectedRows();
			if(vectSelection.size() == 1)
			{
				nOldRow = ((Integer) vectSelection.elementAt(0)).intValue();
				if( nOldRow != 0 )
				{
					// Selection is set after UpdateStepNumber because that call reloads and
					// rebuilds the rows.
					UpdateStepNumber(nOldRow, nOldRow-1);
					SetRowSelectionInterval(nOldRow -1, nOldRow - 1);
				}
			}
			else
			{
				int nNewPos;
				int nSize = vectSelection.size();
				nOldRow = ((Integer) vectSelection.elementAt(0)).intValue();
				nNewPos = nOldRow - 1;
				// Several rows are moved as a block starting at the first selected row, which
				// works only because selection is a single interval.
				if(nOldRow > 0)
				{
					UpdateStepNumber(nOldRow,nOldRow-1, nSize);
					// Select moved rows
					SetRowSelectionInterval(nNewPos, nNewPos + nSize - 1);
				}
			}
			// A zero propagation result stores the preference as in RemoveStep.
			if(nResult == 0)
			{
				GetConsole().SetPreference("OpRulePropagateModification", "1");
				GetConsole().SendAllAdminPrefToDb();
			}
		}
		else
		{	OptionPane.ShowMessageDialog(GetConsole(),
					WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
					WidgetLocale.Lookup("_ERRORCODE_12_"),
					OptionPane.ERROR_MESSAGE);
		}


	}

	// Move down one step
	public void MoveDownStep()
	{
		int nOldRow;

		// check rights
		if(ObjectTools.CheckAdminAccess(iOpeRuleId, Handler.OBJECTTYPE_OPERULE, GetConsole(), Handler.CAPOPERATION_WRITE))
		{
			int nResult = consoleServices.GetSelectedConsoleNode().PerformPropagateModification(iOpeRuleId, false);
			if(nResult<0)
				return;
			Vector vectSelection = GetSelectedRows();
			// The first selected row is read before the size check, so at least one row is
			// expected to be selected.
			nOldRow = ((Integer) vectSelection.elementAt(0)).intValue();
			if(vectSelection.size() == 1)
			{
				if(nOldRow != GetRowCount() -1)
				{
					UpdateStepNumber(nOldRow,nOldRow+1);
					SetRowSelectionInterval(nOldRow +1, nOldRow + 1);
				}
			}
			else
			{
				int nNewPos;
				int nSize = vectSelection.size();
				nNewPos = nOldRow + 1;
				// For 6 rows with rows 2..3 selected, 2+2=4 is below 6, so the block moves to rows
				// 3..4.
				if(nOldRow + nSize < GetRowCount())
				{
					UpdateStepNumber(nOldRow,nOldRow+1, nSize);
					SetRowSelectionInterval(nNewPos, nNewPos + nSize -1);
				}
			}
			if(nResult == 0)
			{
				GetConsole().SetPreference("OpRulePropagateModification", "1");
				GetConsole().SendAllAdminPrefToDb();
			}
		}
		else
		{	OptionPane.ShowMessageDialog(GetConsole(),
					WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
					WidgetLocale.Lookup("_ERRORCODE_12_"),
					OptionPane.ERROR_MESSAGE);
		}
	}

	// MoveTo one step
	public void MoveToStep()
	{
		int nRowIndex;

		// check rights
		if(ObjectTools.CheckAdminAccess(iOpeRuleId, Handler.OBJECTTYPE_OPERULE, GetConsole(), Handler.CAPOPERATION_WRITE))
		{
			Vector vectSelection = GetSelectedRows();
			int nSize;
			nSize = vectSelection.size();
			if(nSize >0)
			{
				nRowIndex = ((Integer) vectSelection.elementAt(0)).intValue();
				// The popup receives the row count, block size and first row; its value is a
				// 1-based target position, and values of 0 or less mean no move.
				MoveToStepPopup dlg = new MoveToStepPopup(WidgetLocale.Lookup("_WINTITLE_STEP_"), GetConsole(), GetRowCount(), nSize, nRowIndex);
				dlg.setVisible(true);
				int nNewPos = dlg.getValue();
				if(nNewPos > 0)
				{
					// The propagation check runs only after the user has picked a position.
					int nResult = consoleServices.GetSelectedConsoleNode().PerformPropagateModification(iOpeRuleId, false);
					if(nResult<0)
						return;
					// Converts the 1-based position to a 0-based row index.
					nNewPos --;
					UpdateStepNumber(nRowIndex,nNewPos,nSize);
					SetRowSelectionInterval(nNewPos, nNewPos + nSize -1);
					if(nResult == 0)
					{
						GetConsole().SetPreference("OpRulePropagateModification", "1");
						GetConsole().SendAllAdminPrefToDb();
					}
				}
			}
		}
		else
		{	OptionPane.ShowMessageDialog(GetConsole(),
					WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
					WidgetLocale.Lookup("_ERRORCODE_12_"),
					OptionPane.ERROR_MESSAGE);
		}
	}

	// Listener for toolbar actions
	public void actionPerformed(ActionEvent e)
	{
		// Each step command runs only when CheckFPDeploy allows it; a refused command falls
		// through the chain to super.actionPerformed.
		if(e.getActionCommand().equals(EVENT_ADD_STEP) && CheckFPDeploy())
		{
			AddStep();
		}

		else if(e.getActionCommand().equals(EVENT_DELETE_STEP) && CheckFPDeploy())
		{
			RemoveStep();
		}

		else if(e.getActionCommand().equals(EVENT_DOWN_STEP) && CheckFPDeploy())
		{
			MoveDownStep();
		}
		else if(e.getActionCommand().equals(EVENT_UP_STEP) && CheckFPDeploy())
		{
			MoveUpStep();
		}
		else if(e.getActionCommand().equals(EVENT_MOVETO_STEP) && CheckFPDeploy())
		{
			MoveToStep();
		}
		else
			super.actionPerformed(e);
	}

	/**
	 * Refuses edits with a warning only when strFPDeployment differs from
	 * "_FPDEPLOY_NOTAVAILABLE_" and FP integration is enabled; in all other cases it returns true.
	 */
	private boolean CheckFPDeploy()
	{
		if(strFPDeployment.equals("_FPDEPLOY_NOTAVAILABLE_") == false)
		{
			if ( SystemVariable.GetSysVar(Handler.DB_SYSVAR_GROUP_SECURITY, Handler.DB_SYSVAR_FPINTEGRATION).Value().length() != 0)
			{
				OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_WARNING_"), WidgetLocale.Lookup("_ERRORCODE_FPDEPLOY_NOMODIFY_"), OptionPane.WARNING_MESSAGE);
				return false;
			}
		}
		return true;
	}

	// Stores the steps in the table
	public Hashtable OpSteps = new Hashtable();

	// flag for install package step
	private boolean fStepInstallPopup = false;

	// String for FP deployment status
	private String strFPDeployment = "_FPDEPLOY_NOTAVAILABLE_";

	// Events
	public static final String EVENT_ADD_STEP = "event_add";
	/**
	 * Command strings given to the toolbar ActionItems and compared in actionPerformed.
	 */
	public static final String EVENT_DELETE_STEP = "event_del";
	public static final String EVENT_UP_STEP = "event_up";
	public static final String EVENT_DOWN_STEP = "event_down";
	public static final String EVENT_MOVETO_STEP ="event_goto_down";
}

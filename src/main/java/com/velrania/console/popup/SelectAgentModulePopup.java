/*
 * Lets the user pick agent modules to load on a client agent. Reload asks the console's agent
 * proxy which modules the device has, keeps those supported on its OS family, and drops the ones
 * the client agent lists as loaded. Each remaining module is shown with a localized name and a
 * hidden raw name. On OK each selected module goes to the client agent as a load request, and any
 * that return a non-zero result are reported together in one error dialog. The constructor has to
 * build the table with CreateAndPlaceObjects before it calls Reload.
 */
package com.velrania.console.popup;

import com.velrania.console.datatable.DataColumn;
import com.velrania.console.datatable.DataTableSorting;
import com.velrania.console.enums.OSFamily;
import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Hashtable;
import java.util.ListIterator;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

public class SelectAgentModulePopup extends PopupBase
{
	public SelectAgentModulePopup(AgentXmlProxy clientAgent, Integer iDeviceId, ConsoleNodeServices consoleServices, OSFamily eOS)
	{
		super(WidgetLocale.Lookup("_WINTITLE_SELECTAGENTMODULE_POPUP_"), consoleServices, WidgetLocale.Lookup("_POPUP_SELECTAGENTMODULE_NOTE_"));
		this.consoleServices = consoleServices;
		this.iDeviceId = iDeviceId;
		this.clientAgent = clientAgent;
		this.eOS = eOS;
		CreateAndPlaceObjects();
		tableModules.Reload();
		setResizable(true);
		pack();
		CenterWindow();
	}

	private void CreateAndPlaceObjects()
	{
		superPanel = new JPanel();
		superPanel.setLayout(new GridBagLayout());
		GetPanel().add(superPanel);

		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.insets = new Insets(5, 10, 5, 10);

		// persistent checkbox
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		// Checked by default, so loads are persistent unless the user clears it. Its state is read
		// only when OK is clicked.
		checkPersistent = new JCheckBox(WidgetLocale.Lookup("_MISC_PERSISTENT_"), true);
		checkPersistent.setFont(DefaultFontPB);
		superPanel.add(checkPersistent, gridBagConstraints);

		// Add Modules Table
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		// Weights and fill are set after the checkbox was added, so only the table grows when the
		// window is resized.
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		tableModules = new DataTableSorting(null, consoleServices, "Persistency.DAPerfCountersCN.tableCountersList", false)
		{
			@Override
			public Vector GetActionLayer(int column)
			{
				return null;
			}

			@Override
			public void Reload()
			{
				// Clearing first keeps repeated reloads from stacking duplicate rows.
				tableModules.RemoveAllRows();

				Vector vecFieldList;
				Object oElem;

				Vector vecAvailableModulesList = new Vector();
				Hashtable requestObject = new Hashtable();
				if (requestObject == null)
				{
					return;
				}

				// Get available modules list
				requestObject.put(Handler.DB_PARAM_OBJECTID, iDeviceId);
				AgentXmlProxy agentProxy = consoleServices.GetAgentProxy();
				// Each early return below leaves the table empty and skips super.Reload().
				if (!agentProxy.PerformAction(Handler.DB_ACTNAME_GETAGENTMODULES, requestObject))
				{
					return;
				}

				vecFieldList = agentProxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
				if (vecFieldList == null)
				{
					return;
				}

				Hashtable singleLine;
				Boolean bSupportedWindows, bSupportedLinux, bSupportedMacosx;
				for (int i = 0; i < vecFieldList.size(); i++)
				{
					singleLine = (Hashtable) vecFieldList.elementAt(i);
					oElem = singleLine.get(Handler.DB_PARAM_NAME);
					String strModuleName = oElem.toString();
					// These five modules are never offered, whatever the device supports.
					if (strModuleName.equals("AgentSecurity") || strModuleName.equals("AgentTcpIp") || strModuleName.equals("AgentUI") || strModuleName.equals("AgentReboot") || strModuleName.equals("AgentDebug"))
					{
						continue;
					}
					bSupportedWindows = (Boolean) singleLine.get(Handler.DB_PARAM_SUPPORTEDONWINDOWS);
					bSupportedLinux = (Boolean) singleLine.get(Handler.DB_PARAM_SUPPORTEDONLINUX);
					bSupportedMacosx = (Boolean) singleLine.get(Handler.DB_PARAM_SUPPORTEDONMACOSX);
					// A module stays if any of its flags matches the device's family. For example,
					// a module flagged for Linux only is listed for a Linux device and dropped for
					// a Windows one.
					if ((bSupportedWindows && eOS.isWindows()) || (bSupportedLinux && eOS.isLinux()) || (bSupportedMacosx && eOS.isMacosx()))
					{
						vecAvailableModulesList.add(strModuleName);
					}
				}
				oElem = null;

				// Remove Modules that are already loaded
				requestObject.clear();
				if (!clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_AGENTMODULES_LIST, requestObject))
				{
					return;
				}
				vecFieldList.clear();
				vecFieldList = clientAgent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
				if (vecFieldList == null)
				{
					return;
				}
				int index;
				for (int i = 0; i < vecFieldList.size(); i++)
				{
					// Matching is by exact module name and removes one occurrence: available [A,
					// B, C] with loaded [B] leaves [A, C].
					index = vecAvailableModulesList.indexOf((String) vecFieldList.elementAt(i));
					if (index != -1)
					{
						vecAvailableModulesList.remove(index);
					}
				}

				// fill table structure of non-loaded modules
				Vector vecTable = new Vector();
				Vector vecRow;
				if (vecTable == null)
				{
					return;
				}
				ListIterator it = vecAvailableModulesList.listIterator();
				while (it.hasNext())
				{
					String strModuleName = it.next().toString();
					vecRow = new Vector();
					if (vecRow == null)
					{
						continue;
					}
					// Column 0 shows the localized name, and hidden column 1 keeps the raw name
					// that the load request needs.
					vecRow.add(WidgetLocale.Lookup(strModuleName));
					vecRow.add(strModuleName);
					vecTable.add(vecRow);
				}
				// fill table
				tableModules.AddListRow(vecTable);
				super.Reload();
			}

			@Override
			public void RowDoubleClicked(int row)
			{
			}

			@Override
			public boolean CanEditSelection()
			{
				return false;
			}
		};
		tableModules.AddColumn(WidgetLocale.Lookup("_COLNAME_NAME_")); // column 0
		
		// hidden Module Name column
		colName = tableModules.AddHiddenColumn(""); // hidden field - column 1
		
		superPanel.add(tableModules.GetWidget(), gridBagConstraints);
	}

	/**
	 * Maps the selected rows to raw module names through the hidden column. An empty selection
	 * yields an empty vector.
	 */
	private Vector GetTableSelectionVector()
	{
		Vector vecSelectedRows = tableModules.GetSelectedRows();
		int index;
		Vector vecSelectedProcesses = new Vector();
		for (int i = 0; i < vecSelectedRows.size(); i++)
		{
			index = ((Integer) vecSelectedRows.elementAt(i)).intValue();
			vecSelectedProcesses.add((String) colName.GetAt(index));
		}
		return vecSelectedProcesses;
	}

	@Override
	protected void OkClicked()
	{
		Vector vecSelectedModules = GetTableSelectionVector();
		Vector vErrorModules = new Vector();
		// With nothing selected the popup just closes.
		if (vecSelectedModules.size() > 0)
		{
			for (int i = 0; i < vecSelectedModules.size(); i++)
			{
				Hashtable htblValues = new Hashtable();
				htblValues.put(Handler.AGTMOD_PARAM_MODULENAME, (String) vecSelectedModules.elementAt(i));
				htblValues.put(Handler.AGTMOD_PARAM_MODULESTATE, Handler.AGTMOD_PARAM_MODULESTATE_ACTIVATE);
				htblValues.put(Handler.AGTMOD_PARAM_MODULEPERSISTENT, new Boolean(checkPersistent.isSelected()));
				// A module counts as failed only when the call went through and returned a
				// non-zero result. A call that could not be performed is not reported.
				if (clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_AGENTMODULES_LOAD, htblValues))
				{
					if (clientAgent.GetLatestResult() != 0)
					{
						vErrorModules.add((String) vecSelectedModules.elementAt(i));
					}
				}
			}
			if (vErrorModules.size() > 0)
			{
				String strError = new String();
				// Joins the localized names with commas, so two failures give "X, Y" after the
				// message text.
				for (int i = 0; i < vErrorModules.size(); i++)
				{
					strError += WidgetLocale.Lookup(vErrorModules.elementAt(i).toString());
					if (i != vErrorModules.size() - 1)
					{
						strError += ", ";
					}
				}
				OptionPane.ShowMessageDialog(consoleServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_MESSAGEBOX_FAILEDLOADFOLLOWINGMODULES_") + " " + strError, OptionPane.ERROR_MESSAGE);
			}
		}
		CloseWindow();
	}

	// member variables
	private JPanel superPanel = new JPanel();
	private ConsoleNodeServices consoleServices;
	private AgentXmlProxy clientAgent;
	private OSFamily eOS;
	private DataTableSorting tableModules;
	private DataColumn colName;
	private JCheckBox checkPersistent;
	private Integer iDeviceId;
}

/*
 * Edits the display and refresh settings of a process node through the auto-display popup base,
 * which builds label and value rows from the given attribute vectors. On OK it walks those rows in
 * pairs and matches each label's text against localized keys. It converts each matched value to an
 * Integer or Boolean, stores it on the node and saves it as a console preference. Last, it applies
 * the refresh settings to the node's timer by starting, restarting or stopping it.
 */
package com.velrania.console.popup;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.nodes.DATopProcessCN;
import com.velrania.console.utils.WidgetLocale;

import java.util.Vector;

import javax.swing.JLabel;

public class DAProcessSettingsPopup extends AutoDisplayPopup
{
	// ------------------------------------------------------------------------------
	// Input: DATopProcessCN dATopProcessCN: container for the previous settings
	//
	// Used to set new settings' values for the process node.
	//
	// ------------------------------------------------------------------------------

	public DAProcessSettingsPopup(DATopProcessCN dATopProcessCN, Vector vObjectAttributes, Vector vAttributeValues,
			ConsoleNodeServices console)
	{

		super(vObjectAttributes, vAttributeValues, console);

		this.dATopProcessCN = dATopProcessCN;

		setTitle(WidgetLocale.Lookup("_WINTITLE_PROCESSSETTINGS_POPUP_"));
		this.console = console;
		CreateAndPlaceObjects();

		pack();
		CenterWindow();
	}

	@Override
	protected void OkClicked()
	{
		// The general panel holds label/value pairs, so step by two components.
		int intIndex = (dATopProcessCN.iElementSetting - 1) * 2;
		String strTitle = null;

		for (int i = 0; i < intIndex; i += 2)
		{
			// Every even component visited must be a JLabel, and every following one a
			// PopupCollectable whose value is a String; otherwise the casts throw
			// ClassCastException.
			strTitle = ((JLabel) GetGeneralPanel().getComponent(i)).getText();

			// Labels are matched by their localized text, so a row whose label matches no branch
			// leaves the node unchanged.
			if (strTitle.equals(WidgetLocale.Lookup("_POPUP_PROCESSETTINGSREFRESHDELAY_NOTE_")))
			{
				// new Integer parses the text and throws NumberFormatException for text that is
				// not a number. The value is in seconds and is used below as the timer delay.
				dATopProcessCN.iRefreshDelay = new Integer(
						(String) ((PopupCollectable) GetGeneralPanel().getComponent(i + 1)).GetValue());
				console.SetPreference("DaProcessDelay", dATopProcessCN.iRefreshDelay.toString());
			}
			else if (strTitle.equals(WidgetLocale.Lookup("_POPUP_PROCESSETTINGSACTIVEREFRESH_NOTE_")))
			{
				// new Boolean gives true only for the text "true" in any letter case; any other
				// text, or null, gives false.
				dATopProcessCN.fRefreshProcessActivate = new Boolean(
						(String) ((PopupCollectable) GetGeneralPanel().getComponent(i + 1)).GetValue());
				console.SetPreference("DaProcessDisplayRefresh", dATopProcessCN.fRefreshProcessActivate.toString());
			}
			else if (strTitle.equals(WidgetLocale.Lookup("_POPUP_PROCESSETTINGSDISPLAYTHREADS_NOTE_")))
			{
				dATopProcessCN.fDisplayThread = new Boolean(
						(String) ((PopupCollectable) GetGeneralPanel().getComponent(i + 1)).GetValue());
				console.SetPreference("DaProcessDisplayThread", dATopProcessCN.fDisplayThread.toString());
			}
			else if (strTitle.equals(WidgetLocale.Lookup("_COLNAME_NAME_")))
			{
				// Each of the column flags below controls one process-table column and is saved
				// under its own preference key.
				dATopProcessCN.fDisplayNameCol = new Boolean(
						(String) ((PopupCollectable) GetGeneralPanel().getComponent(i + 1)).GetValue());
				console.SetPreference("DaProcessName", dATopProcessCN.fDisplayNameCol.toString());
			}
			else if (strTitle.equals(WidgetLocale.Lookup("_COLNAME_ID_")))
			{
				dATopProcessCN.fDisplayIdCol = new Boolean(
						(String) ((PopupCollectable) GetGeneralPanel().getComponent(i + 1)).GetValue());
				console.SetPreference("DaProcessID", dATopProcessCN.fDisplayIdCol.toString());
			}
			else if (strTitle.equals(WidgetLocale.Lookup("_COLNAME_OWNER_")))
			{
				dATopProcessCN.fDisplayOwnerCol = new Boolean(
						(String) ((PopupCollectable) GetGeneralPanel().getComponent(i + 1)).GetValue());
				console.SetPreference("DaProcessOwner", dATopProcessCN.fDisplayOwnerCol.toString());
			}
			else if (strTitle.equals(WidgetLocale.Lookup("_COLNAME_CURRENT_CPU_")))
			{
				dATopProcessCN.fDisplayCurrentCpuCol = new Boolean(
						(String) ((PopupCollectable) GetGeneralPanel().getComponent(i + 1)).GetValue());
				console.SetPreference("DaProcessCPU", dATopProcessCN.fDisplayCurrentCpuCol.toString());
			}
			else if (strTitle.equals(WidgetLocale.Lookup("_COLNAME_CPU_TIME_")))
			{
				dATopProcessCN.fDisplayCpuTimeCol = new Boolean(
						(String) ((PopupCollectable) GetGeneralPanel().getComponent(i + 1)).GetValue());
				console.SetPreference("DaProcessCPUTotal", dATopProcessCN.fDisplayCpuTimeCol.toString());
			}
			else if (strTitle.equals(WidgetLocale.Lookup("_COLNAME_MEMORYUSED_")))
			{
				dATopProcessCN.fDisplayUsedMemoryCol = new Boolean(
						(String) ((PopupCollectable) GetGeneralPanel().getComponent(i + 1)).GetValue());
				console.SetPreference("DaProcessMemoryUsed", dATopProcessCN.fDisplayUsedMemoryCol.toString());
			}
			else if (strTitle.equals(WidgetLocale.Lookup("_COLNAME_MEMORYVIRTUAL_")))
			{
				dATopProcessCN.fDisplayVirtualMemoryCol = new Boolean(
						(String) ((PopupCollectable) GetGeneralPanel().getComponent(i + 1)).GetValue());
				console.SetPreference("DaProcessMemoryVirtual", dATopProcessCN.fDisplayVirtualMemoryCol.toString());
			}
			else if (strTitle.equals(WidgetLocale.Lookup("_COLNAME_THREAD_")))
			{
				dATopProcessCN.fDisplayThreadsCount = new Boolean(
						(String) ((PopupCollectable) GetGeneralPanel().getComponent(i + 1)).GetValue());
				console.SetPreference("DaProcessThreadCount", dATopProcessCN.fDisplayThreadsCount.toString());
			}
			else if (strTitle.equals(WidgetLocale.Lookup("_COLNAME_PARENT_")))
			{
				dATopProcessCN.fDisplayParentCol = new Boolean(
						(String) ((PopupCollectable) GetGeneralPanel().getComponent(i + 1)).GetValue());
				console.SetPreference("DaProcessParentID", dATopProcessCN.fDisplayParentCol.toString());
			}
			else if (strTitle.equals(WidgetLocale.Lookup("_COLNAME_PATH_")))
			{
				dATopProcessCN.fDisplayPathCol = new Boolean(
						(String) ((PopupCollectable) GetGeneralPanel().getComponent(i + 1)).GetValue());
				console.SetPreference("DaProcessPath", dATopProcessCN.fDisplayPathCol.toString());
			}
		}
		// Unboxing reads either the flag set above or the node's earlier value when no row matched
		// it.
		if (dATopProcessCN.fRefreshProcessActivate)
		{
			// The delay is seconds times 1000, so 5 gives 5000 milliseconds. The timer is started
			// when idle and restarted when already running.
			dATopProcessCN.GetTimer().setDelay(dATopProcessCN.iRefreshDelay.intValue() * 1000);
			if (!dATopProcessCN.GetTimer().isRunning())
				dATopProcessCN.GetTimer().start();
			else
				dATopProcessCN.GetTimer().restart();
		}
		else
			dATopProcessCN.GetTimer().stop();

		CloseWindow();
	}

	private DATopProcessCN dATopProcessCN = null;
	private ConsoleNodeServices console;
}

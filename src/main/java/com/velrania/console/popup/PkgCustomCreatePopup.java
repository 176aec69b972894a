/*
 * Dialog that hosts a ConsolePaneCreateCustomPackage pane, which holds the inputs and does the
 * package creation in its own OkClicked. The popup only places the pane, passes focus to it, and
 * on OK closes and refreshes the currently selected console pane when the pane reports success. An
 * "event_ok" command is sent explicitly to this OkClicked, and every other command goes to the
 * superclass.
 */
package com.velrania.console.popup;

import com.velrania.console.datatable.ConsolePaneCreateCustomPackage;
import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.WidgetLocale;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTextField;

public class PkgCustomCreatePopup extends PopupBase
{
	public PkgCustomCreatePopup(ConsoleNodeServices consoleServices, AgentXmlProxy clientAgent, String strRelativePath)
	{
		super(WidgetLocale.Lookup("_WINTITLE_PKGCUSTOMCREATE_POPUP_"), consoleServices, WidgetLocale.Lookup("_POPUP_PKGCUSTOMCREATE_NOTE_"));

		this.clientAgent = clientAgent;
		this.consoleServices = consoleServices;
		this.strRelativePath = strRelativePath;

		CreateAndPlaceObjects();
		CenterWindow();
	}

	/**
	 * Creates and places the objects.
	 */
	private void CreateAndPlaceObjects()
	{
		// The pane gets the agent and relative path so it can create the package itself.
		consolePaneCreateCustomPackage = new ConsolePaneCreateCustomPackage(consoleServices,clientAgent, strRelativePath,true);

		AddBalloonTipButton();

		GetPanel().add( consolePaneCreateCustomPackage.GetWidget(), BorderLayout.CENTER);

		pack();
		setResizable(true);

		// Focus is requested after pack(), once the pane's widget is laid out in the dialog.
		consolePaneCreateCustomPackage.GrabFocus();

	}

	protected void OkClicked()
	{
		// When the pane returns false the popup stays open, so the user can correct the input.
		boolean fOkValidate = consolePaneCreateCustomPackage.OkClicked();
		if(fOkValidate)
		{
			// The selected pane is refreshed before the window closes, so it shows the new
			// package.
			consoleServices.RefreshCurrentlySelectedPane();
			CloseWindow();
		}
	}

	/**
	 * @param e ActionEvent describing the action
	 */
	public void actionPerformed(ActionEvent e)
	{
		// "event_ok" is routed to this class's OkClicked so the pane's validation result decides
		// whether the dialog closes.
		if ( e.getActionCommand().equals("event_ok") )
		{
			OkClicked();
		}
		else
		{
			super.actionPerformed(e);
		}
	}

	// -----------------------------------------------------------------------------
	// ATTRIBUTES
	// -----------------------------------------------------------------------------

	private JTextField textPackageName = new JTextField();

	private JCheckBox CheckBoxCompression = new JCheckBox();

	private JCheckBox CheckBoxDynamic = new JCheckBox();

	private JCheckBox CheckBoxMapping = new JCheckBox();

	private JComboBox ComboBoxArchiveType = new JComboBox();

	private JTextField textVirtualPath = new JTextField();

	private String strRelativePath;
	private ConsoleNodeServices consoleServices;
	private AgentXmlProxy  clientAgent;

	/**
	 * The pane OkClicked delegates to; it is set once in CreateAndPlaceObjects.
	 */
	ConsolePaneCreateCustomPackage consolePaneCreateCustomPackage;
}

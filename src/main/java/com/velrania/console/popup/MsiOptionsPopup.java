package com.velrania.console.popup;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.util.Vector;

import javax.swing.JOptionPane;

// -----------------------------------------------------------------------------
// Purpose of this class: Displays the MSI options of the selected pane
//						  dynamically and stores them in its data table.
// -----------------------------------------------------------------------------
public class MsiOptionsPopup extends AutoDisplayPopup { 
	// --------------------------------------------------------------------------
	// Purpose of this method: Constructor
	// --------------------------------------------------------------------------
	public MsiOptionsPopup(Vector vecAttributes, Vector vecParams, ConsoleNodeServices console) {
		// Super Constructor
		super(vecAttributes, vecParams, console);

		// Save to local variables
		this.vecAttributes = vecAttributes;
		this.vecParams = vecParams;
		this.console = console;			
		
		this.setTitle(this.console.GetSelectedConsoleNode().GetSelectedPaneName());
		
		// Create objects and place objects
		CreateAndPlaceObjects();

		// Pack everything in the window and set size
		pack();
		
		// Center the popup window
		CenterWindow();
			}

	// ------------------------------------------------------------------------
	//! Override ancestor method: called when user clicks 
	//								on OK button. 
	// ------------------------------------------------------------------------
	public void OkClicked() {

		String sPanelSelected = console.GetSelectedConsoleNode().GetSelectedPaneName();
		boolean bRunAs = false;

		// The run-as pane is recognised by comparing the pane name with the localised tab name.
		if (sPanelSelected.compareTo(WidgetLocale.Lookup("_TABNAME_EXECUTIVEUSER_")) == 0) {
			bRunAs = true;
			// Fixed indices rely on the run-as attribute order: labels at even indexes; user at 1,
			// auto-generate flag at 3, password at 5, confirmation at 7.
			String sUser = ((PopupCollectable) GetGeneralPanel().getComponent(1)).GetValue().toString();
			String sPassword = ((PopupCollectable) GetGeneralPanel().getComponent(5)).GetValue().toString();
			String sConfirmPassword = ((PopupCollectable) GetGeneralPanel().getComponent(7)).GetValue().toString();
			
			// Validate equal passwords
			if ((sUser.length() != 0) && (!sPassword.equals(sConfirmPassword))) {
				OptionPane.ShowMessageDialog(GetConsole(), 
									 		WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                                     		WidgetLocale.Lookup("_MESSAGEBOX_DIFFERENTPWD_"),
                                     		JOptionPane.ERROR_MESSAGE);
				return;
				}
				
			String sAutoGenPassword = ((PopupCollectable) GetGeneralPanel().getComponent(3)).GetValue().toString(); 
			if (sAutoGenPassword.equalsIgnoreCase("true")) {
				// Ask for confirmation
				int iRet = OptionPane.ShowConfirmDialog(GetConsole(), 
										 		WidgetLocale.Lookup("_MESSAGEBOXTITLE_CONFIRMATION_"),
                                         		WidgetLocale.Lookup("_MESSAGEBOX_AUTOGENPASSWORD_"),
                                         		JOptionPane.QUESTION_MESSAGE);
				// if yes is pressed, do not close popup
				if (iRet == JOptionPane.YES_OPTION) {
					// Answering yes keeps the popup open without saving anything.
					return;
					}
				}
			}
	
		// The run-as lists are replaced only for the run-as pane; other panes keep the previous
		// lists.
		if (bRunAs) {
			// New value: reset
			vecRunAsOption = new Vector();
			vecRunAsValue = new Vector();
		}	
	
		// Reset the existing data
		console.GetSelectedConsoleNode().GetSelectedDataTable().RemoveAllRows();
		// The data table is rebuilt with one key/value row per label/field pair of the general
		// panel.
		for (int iRow=0; iRow < GetGeneralPanel().getComponentCount(); iRow+=2) {
			Vector vecRow = new Vector();
			String sKey = GetGeneralPanel().getComponent(iRow).getName();
			String sValue = ((PopupCollectable) GetGeneralPanel().getComponent(iRow + 1)).GetValue().toString();
			
			if (bRunAs) {
				vecRunAsOption.add(sKey);
				vecRunAsValue.add(sValue);
				}
			
			vecRow.add(sKey);
			vecRow.add(sValue);
			console.GetSelectedConsoleNode().GetSelectedDataTable().AddRow(vecRow);
			}

		// Close the popup
		CloseWindow();
			}	
	
	// ------------------------------------------------------------------------
	// Fonction used to get the current run as options
	// ------------------------------------------------------------------------
	public Vector GetRunAsOptions() {
		// This returns the field itself; a later run-as OK replaces it with new vectors rather
		// than changing it.
		return vecRunAsOption;
		}

	public Vector GetRunAsValues() {
		return vecRunAsValue;
		}

	// Declaring locals
	private Vector vecAttributes;
	private Vector vecParams;
	private Vector vecRunAsOption = new Vector();
	private Vector vecRunAsValue = new Vector();

	ConsoleNodeServices console;

		} // End class

package com.velrania.console.popup;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.WidgetLocale;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.plaf.metal.MetalTextFieldUI;

// -----------------------------------------------------------------------------
//! Displays a popup window to get the row number where to move the selected steps.
//!
// -----------------------------------------------------------------------------
public class MoveToStepPopup extends PopupBase {

	public MoveToStepPopup(String sTitle, ConsoleNodeServices console, int iTotalRow, int iTotalSelectedRow, int iFirstSelectedRow) {

		// Call ancestor
		super(sTitle, console);
		
		this.iTotalRow = iTotalRow;
		this.iTotalSelectedRow = iTotalSelectedRow;
		this.iFirstSelectedRow = iFirstSelectedRow;
		
		// Create and place objects in the popup	
		CreateAndPlaceObjects();

		// Pack the popup window
		pack();
		setResizable(false);
		
		textRowNumber.requestFocus();
			} // End Constructor
	
	// ------------------------------------------------------------------------
	// Purpose of this method: Create and place the field where to type the
	//						   wanted row number
	// ------------------------------------------------------------------------
	protected void CreateAndPlaceObjects() {
		GridBagConstraints gbLabelConstraints = null;
		GridBagConstraints gbTextConstraints = null;
		
		JPanel panelQuery = new JPanel(new GridBagLayout());
		
		// Add panel to the main panel
		GetPanel().add(panelQuery, BorderLayout.CENTER);
			
		// Constraints for the row number field
		gbTextConstraints = new GridBagConstraints();
		gbTextConstraints.fill = GridBagConstraints.HORIZONTAL;
		gbTextConstraints.insets = new Insets(5, 5, 5, 10);
		gbTextConstraints.weightx = 1.0;
		gbTextConstraints.gridx = 1;
		 	
		// Create the label for the row number
		gbLabelConstraints = new GridBagConstraints();
		gbLabelConstraints.gridx = 0;
		gbLabelConstraints.gridy = 0;
		gbLabelConstraints.fill = GridBagConstraints.HORIZONTAL;
		gbLabelConstraints.insets = new Insets(5, 10, 5, 5);
		panelQuery.add(new JLabel(WidgetLocale.Lookup("_POPUP_MOVETO_")), gbLabelConstraints);

		gbTextConstraints.gridy = 0;
		textRowNumber = new JTextField();
		textRowNumber.setFont(DefaultFontPB);
		
		textRowNumber.setUI(new MetalTextFieldUI());		
		
		panelQuery.add(textRowNumber, gbTextConstraints);

			}

	// ------------------------------------------------------------------------
	// ANCESTOR METHOD: called when user click on the OK button.
	// ------------------------------------------------------------------------
	protected void OkClicked() {
		// Get the current value and blank out
		String sValue = textRowNumber.getText();
		
		// Empty input is ignored and the window stays open.
		if (!sValue.equals("")) {
			try {
				Integer iTemp = Integer.parseInt(sValue);	
				iWantedRow = iTemp.intValue();
				
				// Valid targets run from 1 to total rows minus selected rows plus one. With 10
				// rows and 3 selected, 1 to 8 are valid. Any other number leaves the window open.
				if ((iWantedRow > 0) && (iWantedRow <= iTotalRow - iTotalSelectedRow + 1)) {
	 				CloseWindow();
	 				}
			 	// The field is cleared after every parsed entry, valid or not.
			 	textRowNumber.setText("");
			} catch (Exception e) {
				// Non-numeric input just clears the field.
				textRowNumber.setText("");
				}
			}
			
			}
	
	/**
	 * iWantedRow is set on every successful parse, even an out-of-range one, and is 0 before any.
	 */
	public int getValue() {
		return iWantedRow;
		}
	
	// Declaring local variables
	private int iTotalRow;
	private int iTotalSelectedRow;
	private int iFirstSelectedRow;
	private int iWantedRow;
	
	private JTextField textRowNumber;
	
		} // End class

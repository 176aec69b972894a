/*
 * Asks a yes/no question with one checkbox beside a localized label and reports the answer as an
 * int. Callers can preset the box with SetValue and read the result with GetValue once the window
 * closes; Cancel clears fOkToReturn so the answer reads as -1 instead of the box state.
 */
package com.velrania.console.popup;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.WidgetLocale;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class RequestBooleanValue extends PopupBase
{
	//===========================================================================
	public RequestBooleanValue(
		ConsoleNodeServices console,
		String strTitle,
		String strLabel)
	{
		super(strTitle, console);
	
		this.console = console;

			//
			// Place the objects
			//
		CreateAndPlaceObjects(strLabel);
		pack();
		CenterWindow();
	}
	
	//===========================================================================
	protected void CreateAndPlaceObjects(String strLabel)
	{

			//
			// Start with the label and checkbox
			//
		JPanel pane = new JPanel();
		pane.setLayout(new GridBagLayout());
		GetPanel().add(pane, BorderLayout.CENTER);

		GridBagConstraints c = new GridBagConstraints();

			//
			// Label
			//
		JLabel lbl = new JLabel(WidgetLocale.Lookup(strLabel));
									
		c.gridx = 0;
		c.gridy = 0;
		c.anchor = GridBagConstraints.WEST;
		// The label gets the wider left margin and the checkbox the wider right margin. weightx
		// 1.0 lets the checkbox column take any extra width when the window is resized.
		c.insets = new Insets(5, 10, 5, 5);				
		lbl.setFont(DefaultFontPB);
		pane.add(lbl, c);
			
			//
			// Checkbox
			//
		c = new GridBagConstraints();
		c.gridx = 1;
		c.gridy = 0;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.weightx = 1.0;
		c.insets = new Insets(5, 5, 5, 10);	
		checkboxFieldAnswer.setFont(DefaultFontPB);
		pane.add(checkboxFieldAnswer, c);

		pack();
		this.setResizable(true);
	}
	
	//===========================================================================
	protected void OkClicked()
	{
		CloseWindow();
	}
	
	//===========================================================================
	protected void CancelClicked()
	{	
		fOkToReturn = false;
		CloseWindow();
	}
	
	//===========================================================================
	public int GetValue()
	{
		// Returns 1 for checked, 0 for unchecked and -1 after Cancel. Only CancelClicked clears
		// fOkToReturn, so otherwise the box state is reported.
		if (fOkToReturn)
			if (checkboxFieldAnswer.isSelected() == true)
				return 1;
			else
				return 0;
		else
			return -1;		
	}
	
	//===========================================================================
	public void SetValue(boolean fValue)
	{
		checkboxFieldAnswer.setSelected(fValue);
	}




	
	private ConsoleNodeServices console;
	private String strGroupName;
	private boolean fOkToReturn = true;	
	private JCheckBox checkboxFieldAnswer = new JCheckBox();
}

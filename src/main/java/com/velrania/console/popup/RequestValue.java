/*
 * Asks for one text value in a field beside a localized label. The field's document is a
 * DocumentJTextFieldFilter built from an optional format string. Callers preset the text with
 * SetValue and read it with GetValue once the window closes; Cancel makes GetValue return an empty
 * string.
 */
package com.velrania.console.popup;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.DocumentJTextFieldFilter;
import com.velrania.console.utils.WidgetLocale;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class RequestValue extends PopupBase
{
	//===========================================================================
	public RequestValue(
		ConsoleNodeServices console,
		String strTitle,
		String strLabel)
	{		
		// The three-argument form passes an empty format string to the filter.
		this(console, strTitle, strLabel, "");
	}
	
	// ---------------------------------------------------------------------------
	public RequestValue(
		ConsoleNodeServices console,
		String strTitle,
		String strLabel,
		String strFormat)
	{
		super(strTitle, console);
	
		this.console = console;

			//
			// Create filter for the document
			//
		docFilter = new DocumentJTextFieldFilter(strFormat);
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
			// Start with the label and text field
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
		c.insets = new Insets(5, 10, 5, 5);				
		lbl.setFont(DefaultFontPB);
		pane.add(lbl, c);
			
			//
			// Textfield
			//
		c = new GridBagConstraints();
		c.gridx = 1;
		c.gridy = 0;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.weightx = 1.0;
		c.insets = new Insets(5, 5, 5, 10);	
		textFieldAnswer.setDocument(docFilter);
		// A preferred size of 120x20 gives the field its starting width, and weightx 1.0 lets it
		// widen with the window.
		textFieldAnswer.setPreferredSize(new Dimension(120, 20));
		textFieldAnswer.setFont(DefaultFontPB);
		pane.add(textFieldAnswer, c);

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
	public String GetValue()
	{
		// After Cancel the result is an empty string, the same as confirming an empty field, so
		// callers cannot tell the two apart from this value alone.
		if (fOkToReturn)
			return textFieldAnswer.getText();		
		else
			return "";		
	}
	
	//===========================================================================
	public void SetValue(String str)
	{
		// Text is set through the filter's SetText instead of the text field, so the preset value
		// goes into the same document the field displays.
		docFilter.SetText(str);
	}



	private ConsoleNodeServices console;
	private String strGroupName;
	private boolean fOkToReturn = true;	
	private JTextField textFieldAnswer = new JTextField();
	private DocumentJTextFieldFilter docFilter;
}

/*
 * Shows a question popup with an icon, the read-only question text and two mutually exclusive
 * radio options: go to SLM, or go to the application, which is selected by default. OK only closes
 * the window, and callers read the chosen option through GetGoToSLM and GetGoToAPP.
 */
package com.velrania.console.popup;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.WidgetLocale;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;

public class AppListCreationWizardPopup extends PopupBase 

{


	//--- Constructor
	public AppListCreationWizardPopup(String strTitle, String strQuestion, String strText, ConsoleNodeServices theConsole)
	{
		// strText goes to the base class; the question shown in the panel comes from m_strQuestion
		// instead.
		super(strTitle, strText, theConsole);

		m_console = theConsole;
		m_strQuestion = strQuestion;

		// m_strQuestion must be set first because CreateAndPlaceObjects reads it.
		CreateAndPlaceObjects();
		pack();
		CenterWindow();
	}
	

	//--- OK button handling ---
    public void OkClicked()
    {
		CloseWindow();
    }


	//--- Create and place the objects
	public void CreateAndPlaceObjects()
	{	
		GetGeneralPanel().setLayout(new GridBagLayout());
		
		// Two-column grid: column 0 holds the icon and radio buttons at weight 0.1, and column 1
		// holds the text and labels at weight 0.9, so it gets most of the extra width.
		GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.anchor = GridBagConstraints.NORTH;
		gridBagConstraints1.insets = new Insets(5, 5, 5, 10);
		gridBagConstraints1.weightx = 0.1;
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 0;
		
		GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
		gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints2.anchor = GridBagConstraints.NORTH;
		gridBagConstraints2.insets = new Insets(5, 10, 5, 5);
		gridBagConstraints2.weightx = 0.9;
		gridBagConstraints2.gridx = 1;
		gridBagConstraints2.gridy = 0;

		JLabel labelIcon = new JLabel();
		labelIcon.setText("");			
		labelIcon.setIcon(IconTable.LoadImageIcon("menus/question.gif"));
		GetGeneralPanel().add(labelIcon, gridBagConstraints1);

		// -- question text --
		JTextArea areaText = new JTextArea();
		// A fixed 250x50 preferred size gives word wrapping a width to wrap at; a null background
		// makes the area take its parent's background.
		areaText.setPreferredSize(new Dimension(250, 50));
		areaText.setText(m_strQuestion);
		areaText.setLineWrap(true);
		areaText.setWrapStyleWord(true);
		areaText.setBackground(null);
		areaText.setEditable(false);
		
		GetGeneralPanel().add(areaText, gridBagConstraints2);

		// ------ creation and placement of radio buttons and JLabels ----
		gridBagConstraints1.gridy = 1;
		cbGoToScan = new JRadioButton();
		cbGoToScan.setActionCommand(EVENT_SLM);
		cbGoToScan.addActionListener(this);
		GetGeneralPanel().add(cbGoToScan, gridBagConstraints1);

		gridBagConstraints2.gridy = 1;
		GetGeneralPanel().add(new JLabel(WidgetLocale.Lookup("_MESSAGEBOX_GOTOSLM_")), gridBagConstraints2);		

		//--- Go to application option (selected by default) ---
		gridBagConstraints1.gridy = 2;
		cbGoToTask = new JRadioButton();
		cbGoToTask.setActionCommand(EVENT_APP);
		cbGoToTask.addActionListener(this);
		GetGeneralPanel().add(cbGoToTask, gridBagConstraints1);
		// Keeps the go-to-application option selected when the popup opens.
		cbGoToTask.setSelected(true);

		gridBagConstraints2.gridy = 2;
		GetGeneralPanel().add(new JLabel(WidgetLocale.Lookup("_MISC_GO_TO_APP_")), gridBagConstraints2);

		GetPanel().add(GetGeneralPanel(), BorderLayout.CENTER);

		// The group allows only one of the two options to be selected at a time.
		ButtonGroup group1 = new ButtonGroup();
		group1.add(cbGoToScan);
		group1.add(cbGoToTask);
	}	
	

	//--- ActionListener Event Handling Function ---
    public void actionPerformed(ActionEvent evt)
    {
		// ---Event command identifiers ---
		if (evt.getActionCommand().equals(EVENT_SLM))
		{
			// Each option's own command clears the other option. Any other command, such as the OK
			// button's, falls through to the base class.
			if (cbGoToScan.isSelected())
				cbGoToTask.setSelected(false);
		}
		else
		if (evt.getActionCommand().equals(EVENT_APP)) 
		{
			if (cbGoToTask.isSelected())
				cbGoToScan.setSelected(false);
		}
		else
            super.actionPerformed(evt);
    }


	//--- Get Panel
    public JPanel GetGeneralPanel()
    {
		return this.jGeneralPanel;
    }


	//--- Convenience functions ---
	public JRadioButton GetGoToSLM()
	{
		return cbGoToScan;
	}

	public JRadioButton GetGoToAPP()
	{
		return cbGoToTask;
	}

	/**
	 * Initialized once the base constructor returns, so the panel exists when the constructor
	 * calls CreateAndPlaceObjects.
	 */
	private JPanel	jGeneralPanel = new JPanel();

	private ConsoleNodeServices m_console = null;

	private JRadioButton cbGoToScan;
	private JRadioButton cbGoToTask;

	private String m_strQuestion;

	private static final String EVENT_APP = "event_app";
	private static final String EVENT_SLM = "event_slm";		
}

/*
 * Asks a confirmation question beside a question icon and offers two checkboxes: go to the oprule
 * (labelled as the package when fPkg is set) and go to the task. Ticking either box clears the
 * other, and the task box is disabled when no task is selected. OK just closes the window; callers
 * read the choice through the checkbox getters afterwards.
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

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

public class OpRuleDeploymentConfirmPopup extends PopupBase 
{
	public OpRuleDeploymentConfirmPopup (String strTitle, String strQuestion, String strHeader, ConsoleNodeServices console, boolean fIsTaskSelected, boolean fPkg)
	{
		super(strTitle, strHeader, console);
		
		this.console=console;
		this.fIsTaskSelected = fIsTaskSelected;
		fPackageWizard = fPkg;
		this.strQuestion = strQuestion;
		
		CreateAndPlaceObjects();
		// Packing runs after all components are added so the window size fits them, and centering
		// uses that size.
		pack();
		CenterWindow();
	}
	
	public void OkClicked ()
	{
		CloseWindow();
	}
	
	public void CreateAndPlaceObjects ()
	{
		// Two-column grid: icon and checkboxes on the left, text on the right; the two constraint
		// objects are reused, with only gridy changed for each row.
		GetGeneralPanel().setLayout(new GridBagLayout());
				
		GridBagConstraints leftGbc = new GridBagConstraints();
		leftGbc.fill = GridBagConstraints.HORIZONTAL;
		leftGbc.anchor = GridBagConstraints.NORTH;		
		leftGbc.insets = new Insets(5,5,5,10);
		// Weights 0.1 and 0.9 give most spare width to the right-hand text column.
		leftGbc.weightx = 0.1;
		leftGbc.gridx = 0;
		leftGbc.gridy = 0;
		
		GridBagConstraints rightGbc = new GridBagConstraints();
		rightGbc.fill = GridBagConstraints.HORIZONTAL;
		rightGbc.anchor = GridBagConstraints.NORTH;		
		rightGbc.insets = new Insets(5,10,5,5);
		rightGbc.weightx = 0.9;
		rightGbc.gridx = 1;
		rightGbc.gridy = 0;
		
		JLabel jIconLabel = new JLabel();
		jIconLabel.setText("");
		jIconLabel.setIcon(IconTable.LoadImageIcon("menus/question.gif"));
		GetGeneralPanel().add(jIconLabel, leftGbc);
		
		// read-only text area so long questions wrap
		JTextArea jQuery = new JTextArea();
		jQuery.setPreferredSize(new Dimension(250,50));
		jQuery.setText(strQuestion);
		jQuery.setLineWrap(true);
		jQuery.setWrapStyleWord(true);
		// A null background lets the text area take its parent's background, so it reads like a
		// label.
		jQuery.setBackground(null);
		jQuery.setEditable(false);
		GetGeneralPanel().add(jQuery, rightGbc);
		
		leftGbc.gridy = 1;
		cbGoToOpRule = new JCheckBox();
		cbGoToOpRule.setActionCommand(EVENT_OPRULE);
		cbGoToOpRule.addActionListener(this);
		GetGeneralPanel().add(cbGoToOpRule, leftGbc);
		rightGbc.gridy = 1;
		String strGoToLabel = WidgetLocale.Lookup("_MISC_GO_TO_OPRULE_");
		// Only the label text changes in the package wizard; the checkbox and its EVENT_OPRULE
		// command are the same.
		if(fPackageWizard)
			strGoToLabel = WidgetLocale.Lookup("_MISC_GO_TO_PACKAGE_");
		JLabel jGoLabel = new JLabel(strGoToLabel);
		GetGeneralPanel().add(jGoLabel, rightGbc);
		
		leftGbc.gridy = 2;
		cbGoToTask = new JCheckBox();
		cbGoToTask.setActionCommand(EVENT_TASK);
		cbGoToTask.addActionListener(this);
		GetGeneralPanel().add(cbGoToTask, leftGbc);
		// With the box disabled the user cannot tick it, so only the first option can be chosen.
		if(!fIsTaskSelected)
			cbGoToTask.setEnabled(false);
		rightGbc.gridy = 2;
		JLabel jGoToTaskLabel = new JLabel(WidgetLocale.Lookup("_MISC_GO_TO_TASK_"));
		GetGeneralPanel().add(jGoToTaskLabel, rightGbc);
		
		GetPanel().add(GetGeneralPanel(), BorderLayout.CENTER);
	}
	
	public void actionPerformed(ActionEvent event)
	{
		// Ticking one box clears the other, so at most one is selected at a time; unticking a box
		// leaves the other as it is.
		if(event.getActionCommand().equals(EVENT_OPRULE))
		{
			if((cbGoToOpRule.isSelected()) && (cbGoToTask.isSelected()))
				cbGoToTask.setSelected(false);
		}
		else if(event.getActionCommand().equals(EVENT_TASK))
		{
			if((cbGoToTask.isSelected()) && (cbGoToOpRule.isSelected()))
				cbGoToOpRule.setSelected(false);
		}
		else
			super.actionPerformed(event);
	}
	
	public JPanel GetGeneralPanel() { return jGeneralPanel; }
	/**
	 * Read by the caller after the popup closes to see which destination was chosen.
	 */
	public JCheckBox GetGoToOpRule () { return cbGoToOpRule; }
	public JCheckBox GetGoToTask () {return cbGoToTask; }
	
	private JPanel jGeneralPanel = new JPanel();
	
	private ConsoleNodeServices console;
	private JCheckBox cbGoToOpRule;
	private JCheckBox cbGoToTask;
	private boolean fIsTaskSelected;
	private String strQuestion;
	private boolean fPackageWizard = false;
	
	private static final String EVENT_TASK = "event_task";
	private static final String EVENT_OPRULE = "event_oprule";
}

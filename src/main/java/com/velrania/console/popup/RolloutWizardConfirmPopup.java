/*
 * Shows a yes/no confirmation with a question icon, the question text and two checkboxes for going
 * to the rollout or to the task afterwards. The constructor stores its arguments before building,
 * packing and centring the window, because CreateAndPlaceObjects reads them. actionPerformed keeps
 * at most one box ticked. OkClicked only closes the window, so the choice is read afterwards
 * through GetGoToRollout and GetGoToTask.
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

public class RolloutWizardConfirmPopup extends PopupBase
{
	public RolloutWizardConfirmPopup(String windowTitle, String strQuestion, ConsoleNodeServices console, boolean fIsTaskSelected)
	{
		super(windowTitle, PopupBase.YES_NO_BUTTONS, console);
		this.console = console;
		this.fIsTaskSelected = fIsTaskSelected;
		this.strQuestion = strQuestion;
		CreateAndPlaceObjects();
		pack();
		CenterWindow();
	}

	@Override
	public void OkClicked()
	{
		CloseWindow();
	}

	public void CreateAndPlaceObjects()
	{
		// Two-column grid. Column 0 (weight 0.1) holds the icon and checkboxes, and column 1
		// (weight 0.9) holds the question and labels, so most extra width goes to the right.
		GetGeneralPanel().setLayout(new GridBagLayout());
		// two columns, three rows: left
		GridBagConstraints gcLeft = new GridBagConstraints();
		gcLeft.fill = GridBagConstraints.HORIZONTAL;
		gcLeft.anchor = GridBagConstraints.NORTH;
		gcLeft.insets = new Insets(5, 5, 5, 10);
		gcLeft.weightx = 0.1;
		gcLeft.gridx = 0;
		gcLeft.gridy = 0;

		// right
		GridBagConstraints gcRight = new GridBagConstraints();
		gcRight.fill = GridBagConstraints.HORIZONTAL;
		gcRight.anchor = GridBagConstraints.NORTH;
		gcRight.insets = new Insets(5, 10, 5, 5);
		gcRight.weightx = 0.9;
		gcRight.gridx = 1;
		gcRight.gridy = 0;

		// icon for the question
		JLabel labelInfo = new JLabel();
		labelInfo.setText(""); //$NON-NLS-1$
		labelInfo.setIcon(IconTable.LoadImageIcon("menus/question.gif")); //$NON-NLS-1$
		GetGeneralPanel().add(labelInfo, gcLeft);

		// now add the text
		JTextArea textManage = new JTextArea();
		textManage.setPreferredSize(new Dimension(250, 50));
		textManage.setText(strQuestion);
		textManage.setLineWrap(true);
		textManage.setWrapStyleWord(true);
		// A null background makes the read-only area take its parent's background, so the question
		// reads as text rather than as an input field.
		textManage.setBackground(null);
		textManage.setEditable(false);
		GetGeneralPanel().add(textManage, gcRight);

		// now add the checkboxes
		gcLeft.gridy = 1;
		cbGoToRollout = new JCheckBox();
		cbGoToRollout.setActionCommand(EVENT_ROLLOUT);
		cbGoToRollout.addActionListener(this);
		GetGeneralPanel().add(cbGoToRollout, gcLeft);
		gcRight.gridy = 1;
		GetGeneralPanel().add(new JLabel(WidgetLocale.Lookup("_MESSAGEBOX_GOTOROLLOUT_")), gcRight); //$NON-NLS-1$

		gcLeft.gridy = 2;
		cbGoToTask = new JCheckBox();
		cbGoToTask.setActionCommand(EVENT_TASK);
		cbGoToTask.addActionListener(this);
		GetGeneralPanel().add(cbGoToTask, gcLeft);
		// With no selected task the box stays visible but cannot be ticked, and nothing here sets
		// it to true, so GetGoToTask then always reports it unselected.
		if (!fIsTaskSelected)
		{
			cbGoToTask.setEnabled(false);
		}
		gcRight.gridy = 2;
		GetGeneralPanel().add(new JLabel(WidgetLocale.Lookup("_MISC_GO_TO_TASK_")), gcRight); //$NON-NLS-1$

		GetPanel().add(GetGeneralPanel(), BorderLayout.CENTER);
	}

	public void actionPerformed(ActionEvent event)
	{
		// Unlike a ButtonGroup, both boxes may end up unticked. Ticking one clears the other, but
		// unticking leaves the other alone; for example, ticking rollout while task is ticked
		// leaves only rollout ticked.
		if (event.getActionCommand().equals(EVENT_ROLLOUT))
		{ // uncheck the task box if necessary
			if (cbGoToRollout.isSelected())
			{
				cbGoToTask.setSelected(false);
			}
		}
		else if (event.getActionCommand().equals(EVENT_TASK))
		{ // uncheck the rollout checkbox if necessary
			if (cbGoToTask.isSelected())
			{
				cbGoToRollout.setSelected(false);
			}
		}
		else
		{
			// Commands other than the two checkbox events are left to the base class.
			super.actionPerformed(event);
		}
	}

	public JPanel GetGeneralPanel()
	{
		return jGeneralPanel;
	}

	public JCheckBox GetGoToRollout()
	{
		return cbGoToRollout;
	}

	public JCheckBox GetGoToTask()
	{
		return cbGoToTask;
	}

	/**
	 * Field initialisers run before the constructor body, so this panel already exists when
	 * CreateAndPlaceObjects fills it.
	 */
	private JPanel jGeneralPanel = new JPanel();
	private ConsoleNodeServices console;
	private JCheckBox cbGoToRollout;
	private JCheckBox cbGoToTask;
	private boolean fIsTaskSelected;
	private String strQuestion;
	private final static String EVENT_TASK = "event_task"; //$NON-NLS-1$
	private final static String EVENT_ROLLOUT = "event_rollout"; //$NON-NLS-1$
}

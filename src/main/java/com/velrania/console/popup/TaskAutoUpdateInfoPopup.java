/*
 * Builds a read-only, localized help window that explains how automatic updates behave for one
 * task type. The constructor stores the type key, and CreateAndPlaceObjects then fills a six-row
 * grid: a header row showing the type itself, followed by five rows that each pair a bold heading
 * with a wrapped description. The type key both supplies the header text through WidgetLocale and
 * selects which of five description key sets fills the text areas. The window is packed and
 * centered only after the grid is complete, and OkClicked just closes it.
 */
package com.velrania.console.popup;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.WidgetLocale;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.border.TitledBorder;

/**
 * Popup with only a close button, given empty vectors by its base class call; all content comes
 * from locale lookups made once while the window is built, and none of the widget fields are read
 * back afterwards.
 */
public class TaskAutoUpdateInfoPopup extends AutoDisplayPopup implements ActionListener
{
	private JLabel       labelTaskType             = null;
	private JLabel       labelTaskTypeValue        = null;
	private JLabel       labelAssignableObjects    = null;
	private JTextArea    taAssignableObjectsDesc   = null;
	private JLabel       labelStatusWorkflow       = null;
	private JTextArea    taStatusWorkflowDesc      = null;
	private JLabel       labelNumberOfItems        = null;
	private JTextArea    taNumberOfItemsDesc       = null;
	private JLabel       labelPercentComplete      = null;
	private JTextArea    taPercentCompleteDesc     = null;
	private JLabel       labelPercentError         = null;
	private JTextArea    taPercentErrorDesc        = null;
	private JPanel       panelPopup                = null;
	/**
	 * Locale key of the task type; it is looked up for display and also compared literally against
	 * five known keys, so it must be non-null and must hold the raw key rather than translated
	 * text.
	 */
	private String       strTypeValue              = null;
	
	/**
	 * Constructor
	 */
	public TaskAutoUpdateInfoPopup(ConsoleNodeServices consoleNodeServices, String _strTypeValue)
	{
		super(new Vector(), new Vector(), consoleNodeServices, CLOSE_BUTTON);

		this.setTitle(WidgetLocale.Lookup("_WINTITLE_TASKAUTOUPDATEINFO_POPUP_"));
		
		// Stored before CreateAndPlaceObjects runs, because that method reads it for both the
		// header and the branch choice.
		strTypeValue = _strTypeValue;

		CreateAndPlaceObjects();
		
		// Content must exist before pack() so the window is sized from the inner panel;
		// CenterWindow follows pack() because centering needs the final window size.
		pack();
		CenterWindow();
	}
	
	
	/**
	 * Object creation and placement
	 */
	protected void CreateAndPlaceObjects()
	{
		panelPopup = new JPanel(new GridBagLayout());
		TitledBorder tb = BorderFactory.createTitledBorder(WidgetLocale.Lookup("_MISC_TASK_AUTOUPDATEINFO_SUBTITLE_"));
		tb.setTitleFont(DefaultFontPB.deriveFont(Font.BOLD, DefaultFontPB.getSize2D()));
		panelPopup.setBorder(BorderFactory.createCompoundBorder(tb, BorderFactory.createEmptyBorder(5, 5, 5, 5)));
		// Fixed preferred size: pack() sizes the window around it, so long descriptions wrap
		// inside the 480-pixel width rather than widening the window.
		panelPopup.setPreferredSize(new Dimension(480,400));
		
		// One constraints object is reused for every cell, so each placement below resets every
		// field it relies on; a new cell that skipped a field would inherit the previous cell's
		// value.
		GridBagConstraints gc = new GridBagConstraints();
		
		labelTaskType = new JLabel();
		labelTaskType.setFont(DefaultFontPB.deriveFont(Font.BOLD, DefaultFontPB.getSize2D()));
		labelTaskTypeValue = new JLabel();
		labelTaskTypeValue.setFont(DefaultFontPB.deriveFont(Font.BOLD, DefaultFontPB.getSize2D()));
		// The type value is the only blue text, which sets it apart from the bold headings.
		labelTaskTypeValue.setForeground(Color.BLUE);
		
		labelAssignableObjects = new JLabel();
		labelAssignableObjects.setFont(DefaultFontPB.deriveFont(Font.BOLD, DefaultFontPB.getSize2D()));
		taAssignableObjectsDesc = new JTextArea();
		taAssignableObjectsDesc.setEditable(false);
		taAssignableObjectsDesc.setLineWrap(true);
		taAssignableObjectsDesc.setWrapStyleWord(true);
		// Each description is a non-editable text area that wraps at word boundaries, with a light
		// gray fill; the four areas below repeat this same setup.
		taAssignableObjectsDesc.setBackground(new Color(230, 230, 235));
		
		labelStatusWorkflow = new JLabel();
		labelStatusWorkflow.setFont(DefaultFontPB.deriveFont(Font.BOLD, DefaultFontPB.getSize2D()));
		taStatusWorkflowDesc = new JTextArea();
		taStatusWorkflowDesc.setEditable(false);
		taStatusWorkflowDesc.setLineWrap(true);
		taStatusWorkflowDesc.setWrapStyleWord(true);
		taStatusWorkflowDesc.setBackground(new Color(230, 230, 235));
		
		labelNumberOfItems = new JLabel();
		labelNumberOfItems.setFont(DefaultFontPB.deriveFont(Font.BOLD, DefaultFontPB.getSize2D()));
		taNumberOfItemsDesc = new JTextArea();
		taNumberOfItemsDesc.setEditable(false);
		taNumberOfItemsDesc.setLineWrap(true);
		taNumberOfItemsDesc.setWrapStyleWord(true);
		taNumberOfItemsDesc.setBackground(new Color(230, 230, 235));
		
		labelPercentComplete = new JLabel();
		labelPercentComplete.setFont(DefaultFontPB.deriveFont(Font.BOLD, DefaultFontPB.getSize2D()));
		taPercentCompleteDesc = new JTextArea();
		taPercentCompleteDesc.setEditable(false);
		taPercentCompleteDesc.setLineWrap(true);
		taPercentCompleteDesc.setWrapStyleWord(true);
		taPercentCompleteDesc.setBackground(new Color(230, 230, 235));
		
		labelPercentError = new JLabel();
		labelPercentError.setFont(DefaultFontPB.deriveFont(Font.BOLD, DefaultFontPB.getSize2D()));
		taPercentErrorDesc = new JTextArea();
		taPercentErrorDesc.setEditable(false);
		taPercentErrorDesc.setLineWrap(true);
		taPercentErrorDesc.setWrapStyleWord(true);
		taPercentErrorDesc.setBackground(new Color(230, 230, 235));
		
		// Row 0 holds the heading and the translated type value. The value spans five columns with
		// weightx 1.0, so it takes all horizontal slack while the heading column keeps its natural
		// width.
		labelTaskType.setText(WidgetLocale.Lookup(Handler.DB_PARAM_TASKTYPE));
		labelTaskTypeValue.setText(WidgetLocale.Lookup(strTypeValue));
		gc.gridx = 0; gc.gridy = 0; gc.gridwidth = 1; gc.gridheight = 1;
		gc.weightx = 0.0; gc.weighty = 1.0;
		gc.anchor = GridBagConstraints.NORTHWEST;
		gc.fill = GridBagConstraints.NONE;
		gc.insets = new Insets(0, 10, 5, 0);
		panelPopup.add(labelTaskType, gc);
		gc.gridx = 1; gc.gridy = 0; gc.gridwidth = 5; gc.gridheight = 1;
		gc.weightx = 1.0; gc.weighty = 1.0;
		gc.anchor = GridBagConstraints.NORTHWEST;
		gc.fill = GridBagConstraints.NONE;
		gc.insets = new Insets(0, 10, 5, 0);
		panelPopup.add(labelTaskTypeValue, gc);
		
		labelAssignableObjects.setText(WidgetLocale.Lookup("_DB_TASK_ASSIGNABLEOBJECTS_"));
		labelStatusWorkflow.setText(WidgetLocale.Lookup("_DB_TASK_STATUSWORKFLOW_"));
		labelNumberOfItems.setText(WidgetLocale.Lookup("_DB_TASK_NUMBEROFITEMS_"));
		labelPercentComplete.setText(WidgetLocale.Lookup("_DB_TASK_PERCENTCOMPLETE_"));
		labelPercentError.setText(WidgetLocale.Lookup("_DB_TASK_PERCENTERROR_"));
		
		// The exact type key picks one of five description sets, each formed by placing the type
		// name into the same five key patterns. Any other key matches no branch, leaving all five
		// text areas empty while their headings still show.
		if (strTypeValue.equals("_DB_ROLLOUTPUSH_"))
		{
			taAssignableObjectsDesc.setText(WidgetLocale.Lookup("_DB_TASK_ASSIGNABLEOBJECTS_ROLLOUTPUSH_DESC_"));
			taStatusWorkflowDesc.setText(WidgetLocale.Lookup("_DB_TASK_STATUSWORKFLOW_ROLLOUTPUSH_DESC_"));
			taNumberOfItemsDesc.setText(WidgetLocale.Lookup("_DB_TASK_NUMBEROFITEMS_ROLLOUTPUSH_DESC_"));
			taPercentCompleteDesc.setText(WidgetLocale.Lookup("_DB_TASK_PERCENTCOMPLETE_ROLLOUTPUSH_DESC_"));
			taPercentErrorDesc.setText(WidgetLocale.Lookup("_DB_TASK_PERCENTERROR_ROLLOUTPUSH_DESC_"));
		}
		else if (strTypeValue.equals("_DB_OPRULEDEPLOYMENT_"))
		{
			taAssignableObjectsDesc.setText(WidgetLocale.Lookup("_DB_TASK_ASSIGNABLEOBJECTS_OPRULEDEPLOYMENT_DESC_"));
			taStatusWorkflowDesc.setText(WidgetLocale.Lookup("_DB_TASK_STATUSWORKFLOW_OPRULEDEPLOYMENT_DESC_"));
			taNumberOfItemsDesc.setText(WidgetLocale.Lookup("_DB_TASK_NUMBEROFITEMS_OPRULEDEPLOYMENT_DESC_"));
			taPercentCompleteDesc.setText(WidgetLocale.Lookup("_DB_TASK_PERCENTCOMPLETE_OPRULEDEPLOYMENT_DESC_"));
			taPercentErrorDesc.setText(WidgetLocale.Lookup("_DB_TASK_PERCENTERROR_OPRULEDEPLOYMENT_DESC_"));
		}
		else if (strTypeValue.equals("_DB_VULNSCAN_"))
		{
			taAssignableObjectsDesc.setText(WidgetLocale.Lookup("_DB_TASK_ASSIGNABLEOBJECTS_VULNSCAN_DESC_"));
			taStatusWorkflowDesc.setText(WidgetLocale.Lookup("_DB_TASK_STATUSWORKFLOW_VULNSCAN_DESC_"));
			taNumberOfItemsDesc.setText(WidgetLocale.Lookup("_DB_TASK_NUMBEROFITEMS_VULNSCAN_DESC_"));
			taPercentCompleteDesc.setText(WidgetLocale.Lookup("_DB_TASK_PERCENTCOMPLETE_VULNSCAN_DESC_"));
			taPercentErrorDesc.setText(WidgetLocale.Lookup("_DB_TASK_PERCENTERROR_VULNSCAN_DESC_"));
		}
		else if (strTypeValue.equals("_DB_PATCHDEPLOYMENT_"))
		{
			taAssignableObjectsDesc.setText(WidgetLocale.Lookup("_DB_TASK_ASSIGNABLEOBJECTS_PATCHDEPLOYMENT_DESC_"));
			taStatusWorkflowDesc.setText(WidgetLocale.Lookup("_DB_TASK_STATUSWORKFLOW_PATCHDEPLOYMENT_DESC_"));
			taNumberOfItemsDesc.setText(WidgetLocale.Lookup("_DB_TASK_NUMBEROFITEMS_PATCHDEPLOYMENT_DESC_"));
			taPercentCompleteDesc.setText(WidgetLocale.Lookup("_DB_TASK_PERCENTCOMPLETE_PATCHDEPLOYMENT_DESC_"));
			taPercentErrorDesc.setText(WidgetLocale.Lookup("_DB_TASK_PERCENTERROR_PATCHDEPLOYMENT_DESC_"));
		}
		else if (strTypeValue.equals("_DB_REMEDIATION_"))
		{
			taAssignableObjectsDesc.setText(WidgetLocale.Lookup("_DB_TASK_ASSIGNABLEOBJECTS_REMEDIATION_DESC_"));
			taStatusWorkflowDesc.setText(WidgetLocale.Lookup("_DB_TASK_STATUSWORKFLOW_REMEDIATION_DESC_"));
			taNumberOfItemsDesc.setText(WidgetLocale.Lookup("_DB_TASK_NUMBEROFITEMS_REMEDIATION_DESC_"));
			taPercentCompleteDesc.setText(WidgetLocale.Lookup("_DB_TASK_PERCENTCOMPLETE_REMEDIATION_DESC_"));
			taPercentErrorDesc.setText(WidgetLocale.Lookup("_DB_TASK_PERCENTERROR_REMEDIATION_DESC_"));
		}

		// Rows 1 to 5 repeat row 0's pattern, but the text areas use horizontal fill so they
		// stretch across the value column and wrap to its width. A weighty of 1.0 on every row
		// spreads extra height evenly over the six rows, and the north-west anchor keeps each cell
		// in its top left corner.
		gc.gridx = 0; gc.gridy = 1; gc.gridwidth = 1; gc.gridheight = 1;
		gc.weightx = 0.0; gc.weighty = 1.0;
		gc.anchor = GridBagConstraints.NORTHWEST;
		gc.fill = GridBagConstraints.NONE;
		gc.insets = new Insets(0, 10, 5, 0);
		panelPopup.add(labelAssignableObjects, gc);
		gc.gridx = 1; gc.gridy = 1; gc.gridwidth = 5; gc.gridheight = 1;
		gc.weightx = 1.0; gc.weighty = 1.0;
		gc.anchor = GridBagConstraints.NORTHWEST;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.insets = new Insets(0, 10, 5, 0);
		panelPopup.add(taAssignableObjectsDesc, gc);
		
		gc.gridx = 0; gc.gridy = 2; gc.gridwidth = 1; gc.gridheight = 1;
		gc.weightx = 0.0; gc.weighty = 1.0;
		gc.anchor = GridBagConstraints.NORTHWEST;
		gc.fill = GridBagConstraints.NONE;
		gc.insets = new Insets(0, 10, 5, 0);
		panelPopup.add(labelStatusWorkflow, gc);
		gc.gridx = 1; gc.gridy = 2; gc.gridwidth = 5; gc.gridheight = 1;
		gc.weightx = 1.0; gc.weighty = 1.0;
		gc.anchor = GridBagConstraints.NORTHWEST;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.insets = new Insets(0, 10, 5, 0);
		panelPopup.add(taStatusWorkflowDesc, gc);

		gc.gridx = 0; gc.gridy = 3; gc.gridwidth = 1; gc.gridheight = 1;
		gc.weightx = 0.0; gc.weighty = 1.0;
		gc.anchor = GridBagConstraints.NORTHWEST;
		gc.fill = GridBagConstraints.NONE;
		gc.insets = new Insets(0, 10, 5, 0);
		panelPopup.add(labelNumberOfItems, gc);
		gc.gridx = 1; gc.gridy = 3; gc.gridwidth = 5; gc.gridheight = 1;
		gc.weightx = 1.0; gc.weighty = 1.0;
		gc.anchor = GridBagConstraints.NORTHWEST;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.insets = new Insets(0, 10, 5, 0);
		panelPopup.add(taNumberOfItemsDesc, gc);

		gc.gridx = 0; gc.gridy = 4; gc.gridwidth = 1; gc.gridheight = 1;
		gc.weightx = 0.0; gc.weighty = 1.0;
		gc.anchor = GridBagConstraints.NORTHWEST;
		gc.fill = GridBagConstraints.NONE;
		gc.insets = new Insets(0, 10, 5, 0);
		panelPopup.add(labelPercentComplete, gc);
		gc.gridx = 1; gc.gridy = 4; gc.gridwidth = 5; gc.gridheight = 1;
		gc.weightx = 1.0; gc.weighty = 1.0;
		gc.anchor = GridBagConstraints.NORTHWEST;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.insets = new Insets(0, 10, 5, 0);
		panelPopup.add(taPercentCompleteDesc, gc);

		gc.gridx = 0; gc.gridy = 5; gc.gridwidth = 1; gc.gridheight = 1;
		gc.weightx = 0.0; gc.weighty = 1.0;
		gc.anchor = GridBagConstraints.NORTHWEST;
		gc.fill = GridBagConstraints.NONE;
		gc.insets = new Insets(0, 10, 5, 0);
		panelPopup.add(labelPercentError, gc);
		gc.gridx = 1; gc.gridy = 5; gc.gridwidth = 5; gc.gridheight = 1;
		gc.weightx = 1.0; gc.weighty = 1.0;
		gc.anchor = GridBagConstraints.NORTHWEST;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.insets = new Insets(0, 10, 5, 0);
		panelPopup.add(taPercentErrorDesc, gc);
		
		// The grid goes into the panel supplied by the base class rather than directly into the
		// window.
		GetPanel().add(panelPopup);
	}
	
	
	/**
	 * OK button click processing
	 */
	protected void OkClicked()
	{
		// Nothing is read or saved here; confirming simply closes the window.
		CloseWindow();
	}
}

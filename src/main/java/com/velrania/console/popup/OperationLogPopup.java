/*
 * Runs a subclass's Operation while a modal popup is open and collects log lines in a text area
 * that the OK button shows or hides. ExecuteProcess calls Operation. Success records a return
 * value of 1 and closes the window. Failure posts UpdateAfterFailure to the Swing event thread,
 * which swaps the icon for a failure message, turns the cancel button into an OK button and
 * releases semDelay. A cancel sets fHasBeenCanceled, so a later failure update does nothing.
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

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

abstract public class OperationLogPopup extends ModalThreadPopup
{
	private JTextArea logArea;
	private JScrollPane scrollPane;
	/**
	 * Places the log scroll pane in column 0, row 2 of superPanel each time it is shown, stretched
	 * both ways with a 10-pixel left inset.
	 */
	private GridBagConstraints constraints;
	/**
	 * True while the log pane is added to superPanel; it picks the OK button label and the
	 * direction of the next toggle.
	 */
	private boolean fLogShown;
	/**
	 * Whether the cancel button is shown from the start; when false it is removed below and only
	 * added back after a failure.
	 */
	private boolean fCancel;
	private ConsoleNodeServices console;
	private JPanel panelFailure;

	public OperationLogPopup(String strTitle, boolean fCancel, ConsoleNodeServices console)
	{
		super(strTitle, PopupBase.OK_CANCEL_BUTTONS, console, false);
		this.fCancel = fCancel;
		this.console = console;
		constraints = new GridBagConstraints();
		constraints.gridx=0;
		constraints.gridy=2;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.insets = new Insets(5, 10, 5, 5);
		
		logArea = new JTextArea();
		// Log text uses 80% of the default popup font size, so 15 pt becomes 12 pt.
		logArea.setFont(DefaultFontPB.deriveFont(DefaultFontPB.getSize2D()*0.8f));
		
		logArea.setLineWrap(true);
		logArea.setWrapStyleWord(true);
		logArea.setEditable(false);
		// Read-only and transparent, so the log reads like text on the panel background rather
		// than an input field.
		logArea.setOpaque(false);
		
		scrollPane = new JScrollPane();
		scrollPane.setPreferredSize(new Dimension(480, 200));
		scrollPane.setViewportView(logArea);
		
		if(!this.fCancel) buttonPanel.remove(buttonCancel);
		
		// When started from FP, show a decorated window with a "processing" title
		if(console.IsFromFP())
		{
			this.setUndecorated(false);
			this.setTitle(WidgetLocale.Lookup("_MISC_PROCESSING_"));
		}
		
		// The log starts hidden, so the OK button first offers to show the logs.
		fLogShown = false;
		SetOkText();	
		Start();
	}

	/**
	 * Appends one line followed by a newline; the null check skips the call when the text area
	 * does not exist.
	 */
	public void AddLog(String strLine)
	{
		if(logArea != null)
		{
			logArea.append(strLine+"\n");
		}
	}
	
	public void ClearLog()
	{
		if(logArea != null)
		{
			logArea.setText("");
		}
	}
	
	/**
	 * Implemented by subclasses: does the work and returns true on success, or false to switch the
	 * popup into its failure view.
	 */
	abstract protected boolean Operation();

	public void UpdateAfterFailure()
	{
		// Once the user has canceled, the failure view is neither built nor shown.
		if(!fHasBeenCanceled)
		{
			superPanel.remove(labelIcon);
			superPanel.add(this.GetFailurePanel());
			if(!fCancel) 
			buttonPanel.add(buttonCancel);
			buttonCancel.setText(WidgetLocale.Lookup("_ACTION_OK_"));
			if(!console.IsFromFP())
			{
				// Decoration can only be changed while a window is not displayable, so it is
				// disposed first and shown again by setVisible below.
				this.dispose();
				this.setUndecorated(false);
			}
	        this.setResizable(false);
			this.setTitle(WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"));
			this.pack();
			this.setVisible(true);
			// Releases one permit on semDelay once the failure view is visible.
			semDelay.release();
		}
	}
	
	protected void ExecuteProcess()
	{
		if (Operation())
		{
			// A value of 1 marks a successful run before the window closes.
			iExecuteProcessReturned = 1;
			CloseWindow();	
		}
		else 
		{
			class UpdatePopupInMainThread implements Runnable 
			{
				private OperationLogPopup operationLogPopup;

				public UpdatePopupInMainThread(OperationLogPopup operationLogPopup) 
				{
					this.operationLogPopup = operationLogPopup;
				}

				public void run() 
				{
					operationLogPopup.UpdateAfterFailure();
				}
			}
		
			// Swing components must be changed on the event thread, so the failure view is built
			// there through invokeLater.
			SwingUtilities.invokeLater(new UpdatePopupInMainThread(this));
		}
	}
	
	private JPanel GetFailurePanel()
	{
		// Built once and kept in panelFailure, so later calls return the same panel.
		if(panelFailure==null)
		{	
			panelFailure = new JPanel(new BorderLayout());
			panelFailure.setPreferredSize(new Dimension(480,170));
			JPanel panelIcon = new JPanel();
			JPanel panelInfo = new JPanel(new GridBagLayout());
			// icon
			panelIcon.setLayout(new BorderLayout());
			panelIcon.setBorder(BorderFactory.createEmptyBorder(20, 20, 0, 20));
			icon.setIcon(IconTable.LoadImageIcon("device/connectionfailed.png"));
			panelIcon.add(icon, BorderLayout.NORTH);
			panelFailure.add(panelIcon, BorderLayout.WEST);

			// add msg to panel
			infoMessage.setEditable(false);
			infoMessage.setOpaque(false);
			infoMessage.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));    	
	        infoMessage.setText(WidgetLocale.Lookup("_MISC_OPERATION_LOG_FAILURE_"));
	        infoMessage.setLineWrap(true);
	        infoMessage.setWrapStyleWord(true);
	        infoMessage.setEditable(false);
	        infoMessage.setOpaque(false);      // make the text pane transparent

			// The message sits in row 0 and takes the width; an empty spacer in row 1 with weighty
			// 1 takes the extra height, which keeps the text at the top.
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.insets = new java.awt.Insets(20, 0, 0, 20);
			gridBagConstraints.weighty = 0;
			gridBagConstraints.weightx = 1;
			gridBagConstraints.gridx = 1;
			gridBagConstraints.gridy = 0;
			gridBagConstraints.anchor = GridBagConstraints.FIRST_LINE_START;
			gridBagConstraints.fill = GridBagConstraints.BOTH;
			panelInfo.add(infoMessage, gridBagConstraints);

			GridBagConstraints gridBagSpacerConstraints = new GridBagConstraints();
			gridBagSpacerConstraints.insets = new java.awt.Insets(20, 0, 0, 20);
			gridBagSpacerConstraints.weighty = 1;
			gridBagSpacerConstraints.weightx = 1;
			gridBagSpacerConstraints.gridx = 1;
			gridBagSpacerConstraints.gridy = 1;
			gridBagSpacerConstraints.anchor = GridBagConstraints.NORTHWEST;
			gridBagSpacerConstraints.fill = GridBagConstraints.BOTH;
			panelInfo.add(new JPanel(),gridBagSpacerConstraints);

			panelFailure.add(panelInfo, BorderLayout.CENTER);
		}
		
		return panelFailure;
	}
	
	protected void OkClicked() 
	{
		// OK toggles the log pane instead of closing the popup; pack then resizes the window to
		// fit.
		if(fLogShown)
		{
			superPanel.remove(scrollPane);
			fLogShown = false;
		}
		else
		{
			superPanel.add(scrollPane, constraints);
			fLogShown = true;
		}
		SetOkText();
		pack();
	}

	protected void CancelClicked() 
	{
		// The flag is set before the base cancel handling, so a failure update queued afterwards
		// is skipped.
		fHasBeenCanceled = true;
		super.CancelClicked();
	}

	private void SetOkText() 
	{
		buttonOk.setText(WidgetLocale.Lookup(fLogShown?"_MISC_HIDE_LOGS_":"_MISC_SHOW_LOGS_"));
	}
	
	private boolean fHasBeenCanceled = false;
	private JLabel icon = new JLabel();
	protected JTextArea infoMessage = new JTextArea();
}

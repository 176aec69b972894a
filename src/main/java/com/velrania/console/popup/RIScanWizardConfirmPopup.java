package com.velrania.console.popup;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.WidgetLocale;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

/**
 * Yes/no popup of the scan wizard
 */
public class RIScanWizardConfirmPopup extends PopupBase
{
	/**
	 * Show a message box
	 * 
	 * @param strTitle					The title of the window
	 * @param strQuestion				The question to display
	 * @param strNote					The note
	 * @param console					The console
	 */
	public RIScanWizardConfirmPopup(String strTitle, String strQuestion, String strNote, ConsoleNodeServices console)
	{
		super(strTitle, strNote, console);

		// Init
		this.console = console;
		// Must be set before CreateAndPlaceObjects, which reads it. A null question fails at the
		// equals check there.
		this.strQuestion =  strQuestion;
		
		// Layout
		this.CreateAndPlaceObjects();
		
		// Pack and center
		this.pack();
		this.CenterWindow();
	}

	/**
	 * The Ok button has been clicked, close the window
	 */
	public void OkClicked()
	{
		// Only closes; the checkbox state stays readable through GetGoToScan.
		this.CloseWindow();
	}
	
	/**
	 * Create and place objects in the popup
	 */
	public void CreateAndPlaceObjects()
	{
		// General panel
		this.GetGeneralPanel().setLayout(new GridBagLayout());
		
		// Constraint
		GridBagConstraints gbcIcon = new GridBagConstraints();
		gbcIcon.fill = GridBagConstraints.HORIZONTAL;  
        gbcIcon.anchor = GridBagConstraints.NORTH;
        gbcIcon.insets = new Insets(5,5,5,10); 
        // The 0.1 and 0.9 weights give the text column most of any extra width.
        gbcIcon.weightx = 0.1;

        gbcIcon.gridx = 0;
        gbcIcon.gridy = 0;
        
		GridBagConstraints gbcTextArea = new GridBagConstraints();
		gbcTextArea.fill = GridBagConstraints.HORIZONTAL;  
        gbcTextArea.anchor = GridBagConstraints.NORTH;
        gbcTextArea.insets = new Insets(5,10,5,5); 
        gbcTextArea.weightx = 0.9;

        gbcTextArea.gridx = 1;
        gbcTextArea.gridy = 0;
        
        // Icon
        JLabel lblIcon = new JLabel();
        lblIcon.setText("");
        ImageIcon iconQuestion = IconTable.LoadImageIcon("menus/question.gif");
        lblIcon.setIcon(iconQuestion);
        this.GetGeneralPanel().add(lblIcon, gbcIcon);
        
        // Text
		JTextArea textArea = new JTextArea();
		textArea.setPreferredSize(new Dimension(250, 50));
		textArea.setText(strQuestion);
		textArea.setLineWrap(true);
		textArea.setWrapStyleWord(true);
		// A null background makes the area use its parent's background, so it reads as a label.
		textArea.setBackground(null);
		textArea.setEditable(false);
		this.GetGeneralPanel().add(textArea,gbcTextArea);
		
		// Checkbox
		gbcIcon.gridy = 1;
		cbGoToScan = new JCheckBox();
		// The checkbox is created selected even when it is not shown, so GetGoToScan then returns
		// a selected box the user never saw.
		cbGoToScan.setSelected(true);
		cbGoToScan.setActionCommand(EVENT_SCAN);
		cbGoToScan.addActionListener(this);
		// Shown only for the activate-scan-job question. The match is on the localized text, so
		// the caller must pass exactly this lookup result.
		if (strQuestion.equals(WidgetLocale.Lookup("_MESSAGEBOX_WIZARD_SCANJOB_ACTIVATE_")))
		{
			GetGeneralPanel().add(cbGoToScan, gbcIcon);
			gbcTextArea.gridy = 1;
			GetGeneralPanel().add(new JLabel(WidgetLocale.Lookup("_MESSAGEBOX_GOTOSCAN_")), gbcTextArea);
		}
		
		this.GetPanel().add(this.GetGeneralPanel(), "Center");
	}

	/**
	 * Ignore the check box event, pass the other events to the parent
	 */
	public void actionPerformed(ActionEvent evEventObject)
	{
		// Toggling the checkbox fires EVENT_SCAN. It is swallowed here so it never reaches the
		// base handler.
		if (evEventObject.getActionCommand().equals(EVENT_SCAN))
		{
			// Nothing
		}
		else
		{
			super.actionPerformed(evEventObject);
		}
	}
	
	/**
	 * @return the panel
	 */
	public JPanel GetGeneralPanel()
	{
		return jGeneralPanel;
	}

	/**
	 * @return the cbGoToScan
	 */
	public JCheckBox GetGoToScan()
	{
		return cbGoToScan;
	}
	
	/** This panel will contain all the components of the popup **/
	private JPanel jGeneralPanel = new JPanel();

	/** The console **/
	private ConsoleNodeServices console;
	/** The check box to select the way to execute **/
	private JCheckBox cbGoToScan;
	/** The message **/
	private String strQuestion;

	// Command
	private static final String EVENT_SCAN = "event_scan";
}

package com.velrania.console.popup;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.BalloonTip;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.WidgetLocale;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Hashtable;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 *  Displays a popup window to define a new WMI class.
 */
public class NewWmiClassPopup extends PopupBase {
	/**
	 * Class Constructor
	 * 
	 * @param	consoleServices		Services should be used in order to have a common behavior.
	 */
	public NewWmiClassPopup(ConsoleNodeServices consoleServices) {
		// Call ancestor
		super("_WINTITLE_CREATEWMICLASS_POPUP_", consoleServices);
		// Copy to local var
		this.consoleServices = consoleServices;
		
		// Create and place the objects
		CreateAndPlaceObjects();
			
		// Pack and size the popup window
		pack();
		
		// Center the popup window
		CenterWindow(); 
					}
	
	// ------------------------------------------------------------------------
	// Create and place objects
	// ------------------------------------------------------------------------
	private void CreateAndPlaceObjects() {
		
		// Create a balloon tip
		AddBalloonTipButton();
		
		// Create and place the panel for all parameters
		JPanel panelNorth = new JPanel(new GridBagLayout());
		GetPanel().add(panelNorth, BorderLayout.CENTER);
		
		// Create the label for the WMI class name
		GridBagConstraints gbLabelConstraints = new GridBagConstraints();
		gbLabelConstraints.gridx = 0;
		// Rows start at 1. GridBagLayout gives an empty row no height, so row 0 takes no space.
		gbLabelConstraints.gridy = 1;
		gbLabelConstraints.fill = GridBagConstraints.BOTH;
		gbLabelConstraints.insets = new Insets(5, 10, 5, 5);
		labelName = new JLabel(WidgetLocale.Lookup("_POPUP_DEFINE_WMI_NAME_"));
		labelName.setFont(DefaultFontPB);
		labelName.setIconTextGap(4);
		labelName.setIcon(IconTable.LoadImageIcon("inventory/filters/wmifilter_l.gif"));
		// The 50-pixel minimum height leaves room for the icon beside the text.
		labelName.setMinimumSize(new Dimension(150, 50));
		panelNorth.add(labelName, gbLabelConstraints);
		
		// Create the field for the WMI class name
		GridBagConstraints gbTextConstraints = new GridBagConstraints();
		gbTextConstraints.gridx = 1;
		gbTextConstraints.gridy = 1;
		gbTextConstraints.fill = GridBagConstraints.HORIZONTAL;		
		gbTextConstraints.weightx = 1.0;
		gbTextConstraints.insets = new Insets(5, 5, 5, 10);
		textName = new JTextField();
		textName.setFont(DefaultFontPB);
		// The balloon tip uses the same locale key as the label text.
		new BalloonTip(textName, "_POPUP_DEFINE_WMI_NAME_");
		panelNorth.add(textName, gbTextConstraints);
		
		// Create the label for the class id
		labelValue = new JLabel(WidgetLocale.Lookup("_POPUP_DEFINE_WMI_CLASSID_"));
		labelValue.setFont(DefaultFontPB);
		
		GridBagConstraints gbTextConstraints2 = new GridBagConstraints();
		gbTextConstraints2.gridx = 0;
		gbTextConstraints2.gridy = 2;
		gbTextConstraints2.fill = GridBagConstraints.BOTH;
		gbTextConstraints2.insets = new Insets(5, 10, 5, 5);
		
		// Constraints for the class id field
		GridBagConstraints gbTextConstraints3 = new GridBagConstraints();
		gbTextConstraints3.gridx = 1;
		gbTextConstraints3.gridy = 2;
		gbTextConstraints3.fill = GridBagConstraints.HORIZONTAL;
		gbTextConstraints3.weightx = 1.0;
		gbTextConstraints3.insets = new Insets(5, 5, 5, 10);
		
		// Put label on top
		gbTextConstraints2.anchor = GridBagConstraints.NORTH;
		// Both label and field are anchored north, so they line up at the top of the row.
		gbTextConstraints3.anchor = GridBagConstraints.NORTH;
		// Add the components
		panelNorth.add(labelValue, gbTextConstraints2);
		
		// Create the field for the value
		textValue = new JTextField();
		textValue.setFont(DefaultFontPB);
		new BalloonTip(textValue, "_POPUP_DEFINE_WMI_CLASSID_");
		panelNorth.add(textValue, gbTextConstraints3);
		
		// Define window size
		setPreferredSize(new Dimension(530, 200));
					}

	// ------------------------------------------------------------------------
	//! ANCESTOR METHOD: called when user click on the OK button.
	//! Goal: Send request to the agent for the creation of the WMI class
	//!		   and reload the WMI classes.
	// ------------------------------------------------------------------------
	protected void OkClicked() {		
		// Get the agent proxy
		AgentXmlProxy proxy = consoleServices.GetAgentProxy(); 
		
		// Define the request
		Hashtable actionParams = new Hashtable();
		// Insert the class name and id
		actionParams.put(Handler.DB_PARAM_ENUMNAME, textName.getText());
		// The name is sent as the enum name and the class id as the enum value, as typed,
		// including empty text.
		actionParams.put(Handler.DB_PARAM_ENUMVALUE, textValue.getText());
		
		// Send the request
		boolean bRet = proxy.PerformAction(Handler.DB_ACTNAME_INVENTORY_ADDWMICLASS, actionParams);
		// The WMI class list is reloaded only after the agent accepts the request; the window
		// closes either way.
		if (bRet) {
			consoleServices.LoadEnumWmiClasses();
		}	
		
		// Close the window
		CloseWindow();
		
		proxy = null;		
			}

	// Declaring local Variables
	private JLabel labelName = null;
	private JTextField textName = null;
	private JLabel labelValue = null;
	private JTextField textValue = null;

	// Service which handles newly created panel
	private ConsoleNodeServices consoleServices;	
	
		} // End class

/*
 * Shows a scan port's name, range and protocol type in a dialog and saves what the user changes.
 * The constructor keeps the passed values as originals, builds the form, fills it and enables the
 * name and range fields only when fIsEditing is set. OkClicked compares each field with its
 * original. A changed name or range is written as attributes of the port object, and a changed
 * type as an attribute of the relation between the port and its scan configuration. The current
 * pane is refreshed after each write that returns 0.
 */
package com.velrania.console.popup;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.ObjectTools;
import com.velrania.console.utils.WidgetLocale;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Hashtable;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.plaf.metal.MetalComboBoxUI;
import javax.swing.plaf.metal.MetalTextFieldUI;

public class ScanConfigPortPopup extends PopupBase
{
	public ScanConfigPortPopup(ConsoleNodeServices consoleServices, 
					Integer iConfigId, Integer iPortId,
					String strName,	String strRange, String strType, boolean fIsEditing)
	{
		super(WidgetLocale.Lookup("_WINTITLE_PROPERTIES_POPUP_"), consoleServices); //$NON-NLS-1$
		
		this.consoleServices = consoleServices;
		this.iConfigId = iConfigId;
		this.iPortId = iPortId;
		this.fIsEditing = fIsEditing;
		this.strName = strName;
		this.strRange = strRange;
		this.strType = strType;		
				
		CreateAndPlaceObjects();
		
		textAttrName.setText(this.strName);
		textAttrRange.setText(this.strRange);
		// The combo is made editable for the selection, so a type that is not one of the three items
		// is still selected as stored and OkClicked does not see it as a change.
		comboType.setEditable(true);
		comboType.setSelectedItem(this.strType);
		
		// In view mode the name and range fields are disabled and the combo is made non-editable.
		// In edit mode the combo stays editable, so a typed type value is accepted as well as the
		// three listed ones.
		if (this.fIsEditing)
		{
			textAttrName.setEnabled(true);
			textAttrRange.setEnabled(true);			
			comboType.setEditable(true);
		}
		else
		{
			textAttrName.setEnabled(false);
			textAttrRange.setEnabled(false);			
			comboType.setEditable(false);
		}
		pack();
		CenterWindow();
	}	
	
	protected void CreateAndPlaceObjects() 
	{
		// Labels sit in column 0 and editors in column 1 with weightx 1.0, so the editors take all
		// extra width. Rows 0, 1 and 2 hold name, range and type.
		JPanel mainPanel = new JPanel(new GridBagLayout());
		GetPanel().add(mainPanel, BorderLayout.CENTER);		

		mainPanel.setMaximumSize(new Dimension(150, 250));
		GridBagConstraints g1 = new GridBagConstraints();		
		g1.fill = GridBagConstraints.HORIZONTAL;
		g1.insets = new Insets(5, 5, 5,10);
		g1.weightx = 1.0;
		g1.gridx = 1;

		GridBagConstraints g0 = new GridBagConstraints();		
		g0.gridx = 0;
		g0.fill = GridBagConstraints.HORIZONTAL;
		g0.insets = new Insets(5,10,5,5);		
			
		g0.gridy = 0;
		mainPanel.add(new JLabel(WidgetLocale.Lookup("_COLNAME_NAME_")) , g0); //$NON-NLS-1$
		
		g0.gridy = 1;
		mainPanel.add(new JLabel(WidgetLocale.Lookup("_COLNAME_RANGE_")) , g0); //$NON-NLS-1$

		g0.gridy = 2;
		mainPanel.add(new JLabel(WidgetLocale.Lookup("_COLNAME_TYPE_")), g0); //$NON-NLS-1$

		g1.gridy = 0;		
		textAttrName = new JTextField();
		textAttrName.setColumns(20);
		textAttrName.setFont(DefaultFontPB);
		MetalTextFieldUI uiText = new MetalTextFieldUI();
		textAttrName.setUI(uiText);
		mainPanel.add(textAttrName , g1);
		
		g1.gridy = 1;				
		textAttrRange = new JTextField();
		textAttrRange.setColumns(20);
		textAttrRange.setFont(DefaultFontPB);
		uiText = new MetalTextFieldUI();
		textAttrRange.setUI(uiText);
		mainPanel.add(textAttrRange , g1);
		
		g1.gridy = 2;		 
		comboType = new JComboBox();
		comboType.setFont(DefaultFontPB);
		comboType.addItem("TCP");
		comboType.addItem("UDP");
		comboType.addItem("TCP & UDP");
		MetalComboBoxUI uiCombo = new MetalComboBoxUI();
		comboType.setUI(uiCombo);
		mainPanel.add(comboType , g1);
	}	
	
	protected void OkClicked() 
	{
		consoleServices.GetAgentProxy();
		String strNewName = textAttrName.getText();
		String strNewRange = textAttrRange.getText();
		// The items are Strings, and an editable combo's typed value is also its text, so this
		// cast holds for the values this dialog sets up.
		String strNewType = (String)comboType.getSelectedItem();		
		
		// The originals strName and strRange must be non-null because equals is called on them.
		// Only changed attributes are put in the hash, so editing just the range sends a single
		// range attribute in one SetAttributes call.
		if (!strRange.equals(strNewRange) || !strName.equals(strNewName))
		{	
			Hashtable<String, String> attrHash = new Hashtable<String, String>();

			if (!strName.equals(strNewName))
			{
				attrHash.put("_DB_ATTR_NAME_", strNewName); //$NON-NLS-1$
			}
			if (!strRange.equals(strNewRange))
			{
				attrHash.put(Handler.DB_ATTRNAME_PORTRANGE, strNewRange);
			}
			int iReturnCode = ObjectTools.SetAttributes(iPortId, 
																						Handler.OBJECTTYPE_SCANPORT,
																						attrHash, consoleServices);
			if (iReturnCode == 0)
			{
				consoleServices.RefreshCurrentlySelectedPane();
			}	
		}

		// The type is stored on the port's relation to the scan configuration, so it is written
		// through SetRelationAttrs using both ids, and strType must be non-null. A non-zero return
		// code skips the refresh, but the window still closes.
		if (!strType.equals(strNewType))
		{
			Hashtable<String, String> attrTypeHash = new Hashtable<String, String>();											
			attrTypeHash.put(Handler.DB_PARAM_VALUE, strNewType);				
			int iReturnCode = ObjectTools.SetRelationAttrs(iPortId, Handler.OBJECTTYPE_SCANPORT,
																	Handler.OBJECTTYPE_SCANCONFIGURATION,
										iConfigId, Handler.DB_RELATION_SCANCONFIGPORT, attrTypeHash, consoleServices);
			if (iReturnCode == 0)
			{
				consoleServices.RefreshCurrentlySelectedPane();
			}
		}
			
		CloseWindow();
		Object objReturn = null;		
	}
	
	private boolean fIsEditing = false;
	private JPanel mainPanel = null;
	private JTextField textAttrName;
	private JTextField textAttrType;
	private JComboBox comboType;
	private JTextField textAttrRange;
	private ConsoleNodeServices consoleServices;
	private Integer iConfigId; 
	private Integer iPortId;
	private String strType;
	private String strName;
	private String strRange;		
}

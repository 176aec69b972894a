/*
 * Collects a name, data type and alias for an inventory attribute, then either adds a new
 * attribute to an object class and type or, in edit mode, changes an existing attribute's alias
 * and, for the two string types, its type. Each constructor stores its context, builds the form
 * through CreateAndPlaceObjects and then packs and centers; the edit constructor also prefills the
 * fields and locks the name. OkClicked turns the form into one or more agent proxy actions keyed
 * by Handler constants, refreshes the selected pane after each one that returns result 0, and
 * always closes. Types appear in the combo as localized text and are mapped back to Handler
 * constants before sending.
 */
package com.velrania.console.popup;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.BalloonTip;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.WidgetLocale;

import java.awt.BorderLayout;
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

public class AddInventoryAttributePopup extends PopupBase
{
	private ConsoleNodeServices	consoleServices;
	/**
	 * Sent as the object type id in every request.
	 */
	private Integer	iInvObjectId;
	private String	strParentType;
	private Integer	iParentId;
	private String	strFamily;

	// Save the attr alias, Type, and AttrID when in the edit mode..
	private String	strAttrAlias;
	/**
	 * Sent only with edit-mode requests to identify the attribute being changed.
	 */
	private Integer	iAttrId;
	/**
	 * Holds the localized display text of the original type, because it is compared directly
	 * against combo item text.
	 */
	private String	strType;

	public AddInventoryAttributePopup(ConsoleNodeServices consoleServices, String strFamily, Integer iInvObjectId, String attrName, String szAttrAlias, String szType, Integer iAId, boolean fIsEditing)
	{
		super(WidgetLocale.Lookup("_WINTITLE_ADDINVATTRIBUTE_POPUP_"), consoleServices);
		this.consoleServices = consoleServices;
		this.strFamily = strFamily;
		this.iInvObjectId = iInvObjectId;
		// Must be set before CreateAndPlaceObjects, which chooses the combo items from it. The
		// field initializer runs before this body, so this assignment is the one that sticks.
		this.fIsEditing = fIsEditing;
		
		this.strAttrAlias = szAttrAlias;
		this.iAttrId = iAId;
		this.strType = szType;
		
		CreateAndPlaceObjects();
		
		if (this.fIsEditing)
		{
			// The name is locked because no edit request sends a name.
			textAttrName.setText(attrName);
			textAttrName.setEnabled(false);
			textAttrAlias.setText(szAttrAlias);
			comboAttrType.setSelectedItem(this.strType);
			// An integer attribute gets a single combo item and a disabled combo. The two string
			// types stay switchable with each other.
			if (!this.strType.equals(WidgetLocale.Lookup(Handler.ATTRTYPE_STRING)) && !this.strType.equals(WidgetLocale.Lookup(Handler.ATTRTYPE_STRINGNOLOCAL)))
			{
				comboAttrType.setEnabled(false);
			}
		}
		pack();
		CenterWindow();
	}
	
	/**
	 * In add mode, fIsEditing stays false and strType, strAttrAlias and iAttrId stay null. They
	 * are read only on edit-mode paths.
	 */
	public AddInventoryAttributePopup(ConsoleNodeServices consoleServices, String strFamily, Integer iInvObjectId)
	{
		super(WidgetLocale.Lookup("_WINTITLE_ADDINVATTRIBUTE_POPUP_"), consoleServices);
		this.consoleServices = consoleServices;
		this.strFamily = strFamily;
		this.iInvObjectId = iInvObjectId;
		CreateAndPlaceObjects();
		pack();
		CenterWindow();
	}
	
	protected void CreateAndPlaceObjects()
	{
		AddBalloonTipButton();
		
		JPanel mainPanel = new JPanel(new GridBagLayout());
		GetPanel().add(mainPanel, BorderLayout.CENTER);

		GridBagConstraints gridbagcons = null;
		gridbagcons = new GridBagConstraints();
		// gridbagcons holds the field column and gbcons the label column. Only gridy changes
		// between rows, because GridBagLayout copies the constraints at each add. weightx 1.0
		// gives all extra width to the fields.
		gridbagcons.fill = GridBagConstraints.HORIZONTAL;
		gridbagcons.insets = new Insets(5,5,5,10);
		gridbagcons.weightx = 1.0;
		gridbagcons.gridx = 1;

		GridBagConstraints gbcons = null;
		gbcons = new GridBagConstraints();
		gbcons.gridx = 0;
		gbcons.gridy = 0;
		gbcons.fill = GridBagConstraints.HORIZONTAL;
		gbcons.insets = new Insets(5,10,5,5);
		JLabel fieldDescription = new JLabel(WidgetLocale.Lookup("_POPUP_ATTRIBUTE_"));
		mainPanel.add(fieldDescription, gbcons);
		gridbagcons.gridy = 0;
		textAttrName = new JTextField();
		textAttrName.setFont(DefaultFontPB);
		textAttrName.setUI(new MetalTextFieldUI());
		new BalloonTip(textAttrName, "_POPUP_ATTRIBUTE_");
		mainPanel.add(textAttrName, gridbagcons);

		// Rows 0, 2 and 3 are used. An empty GridBag row takes no space, so the three rows appear
		// together.
		gbcons.gridy = 2;
		fieldDescription = new JLabel(WidgetLocale.Lookup("_POPUP_DATATYPE_"));
		mainPanel.add(fieldDescription, gbcons);
		gridbagcons.gridy = 2;
		comboAttrType = new JComboBox();
		comboAttrType.setFont(DefaultFontPB);
		// In edit mode, the combo offers only the types the attribute may change between, and the
		// original type is selected later by the constructor.
		if (fIsEditing)
		{
			// We can't convert between the INTEGER and the STRING or non-localized types..
			if (strType.equals(WidgetLocale.Lookup(Handler.ATTRTYPE_STRING)) || strType.equals(WidgetLocale.Lookup(Handler.ATTRTYPE_STRINGNOLOCAL)))
			{
				comboAttrType.addItem(WidgetLocale.Lookup(Handler.ATTRTYPE_STRING));
				comboAttrType.addItem(WidgetLocale.Lookup(Handler.ATTRTYPE_STRINGNOLOCAL));
			}
			else
				comboAttrType.addItem(WidgetLocale.Lookup(Handler.ATTRTYPE_INTEGER));
		}
		else
		{
			comboAttrType.addItem(WidgetLocale.Lookup(Handler.ATTRTYPE_STRING));
			comboAttrType.addItem(WidgetLocale.Lookup(Handler.ATTRTYPE_STRINGNOLOCAL));
			comboAttrType.addItem(WidgetLocale.Lookup(Handler.ATTRTYPE_INTEGER));
		}
		comboAttrType.setUI(new MetalComboBoxUI());
		new BalloonTip(comboAttrType, "_POPUP_DATATYPE_");
		mainPanel.add(comboAttrType, gridbagcons);

		gbcons.gridy = 3;
		fieldDescription = new JLabel(WidgetLocale.Lookup("_POPUP_ATTRALIAS_"));
		mainPanel.add(fieldDescription, gbcons);
		gridbagcons.gridy = 3;
		textAttrAlias = new JTextField();
		textAttrAlias.setFont(DefaultFontPB);
		textAttrAlias.setUI(new MetalTextFieldUI());
		new BalloonTip(textAttrAlias, "_POPUP_ATTRALIAS_");
		mainPanel.add(textAttrAlias, gridbagcons);
	}

	protected void OkClicked()
	{
		AgentXmlProxy xmlproxy = consoleServices.GetAgentProxy();
		Hashtable hashParameters = new Hashtable();

		// An empty alias falls back to the name. For example, name "cpu" with a blank alias field
		// sends alias "cpu".
		String strAliasName = textAttrAlias.getText();
		if (strAliasName.length() == 0)
		{
			// Use the Name if Alias is empty/not-entered..
			strAliasName = textAttrName.getText();
		}

		String strATypText = (String)comboAttrType.getSelectedItem();

		if (!fIsEditing)
		{
			String sTypeText = (String)comboAttrType.getSelectedItem();
			// Any text other than the two string labels is sent as the integer type.
			if (sTypeText.equals(WidgetLocale.Lookup(Handler.ATTRTYPE_STRING)))
				hashParameters.put(Handler.DB_PARAM_ATTRTYPE, Handler.ATTRTYPE_STRING);
			else if (sTypeText.equals(WidgetLocale.Lookup(Handler.ATTRTYPE_STRINGNOLOCAL)))
				hashParameters.put(Handler.DB_PARAM_ATTRTYPE, Handler.ATTRTYPE_STRINGNOLOCAL);
			else
				hashParameters.put(Handler.DB_PARAM_ATTRTYPE, Handler.ATTRTYPE_INTEGER);
			hashParameters.put(Handler.DB_PARAM_ATTRNAME, textAttrName.getText());
			hashParameters.put(Handler.DB_PARAM_ATTRALIAS, strAliasName);
			hashParameters.put(Handler.DB_PARAM_OBJECTCLASS, strFamily);
			hashParameters.put(Handler.DB_PARAM_OBJECTTYPEID, iInvObjectId);
			
			if (xmlproxy.PerformAction(Handler.DB_ACTNAME_INVENTORY_ADDATTRIBUTE, hashParameters))
			{
				// A nonzero result skips the refresh, but the dialog still closes below.
				int iResult = xmlproxy.GetLatestResult();
				if (iResult == 0)
				{
					RefreshAfterClick();
				}
			}
			else
			{
				System.out.println("*** FAILED !! ************************");
			}
		}
		else
		{
			// Edit mode..
			if (!strAttrAlias.equals(strAliasName))
			{
				hashParameters.put(Handler.DB_PARAM_ATTRALIAS, strAliasName);
				hashParameters.put(Handler.DB_PARAM_OBJECTCLASS, strFamily);
				hashParameters.put(Handler.DB_PARAM_OBJECTTYPEID, iInvObjectId);
				hashParameters.put(Handler.DB_PARAM_ATTRID, iAttrId);

				if (xmlproxy.PerformAction(Handler.DB_ACTNAME_INVENTORY_MODIFYATTRALIAS, hashParameters))
				{
					int iResult = xmlproxy.GetLatestResult();
					if (iResult == 0)
					{
						RefreshAfterClick();
					}
				}
				else
				{
					System.out.println("*** FAILED !! ************************");
				}
			}
			// The type request reuses the same parameter table, so if the alias also changed, it
			// still carries the alias entry. Each successful request refreshes the pane, so an
			// edit that changes both alias and type refreshes twice.
			if (!strType.equals(strATypText))
			{
				if (strATypText.equals(WidgetLocale.Lookup(Handler.ATTRTYPE_STRING)))
					hashParameters.put(Handler.DB_PARAM_ATTRTYPE, Handler.ATTRTYPE_STRING);
				else if (strATypText.equals(WidgetLocale.Lookup(Handler.ATTRTYPE_STRINGNOLOCAL)))
					hashParameters.put(Handler.DB_PARAM_ATTRTYPE, Handler.ATTRTYPE_STRINGNOLOCAL);
				else
				{
					// We only support string to non-local or non-local to string type changes for now..
					System.out.println("*** FAILED !! (No updatable Type) ************************");
				}
				hashParameters.put(Handler.DB_PARAM_OBJECTCLASS, strFamily);
				hashParameters.put(Handler.DB_PARAM_OBJECTTYPEID, iInvObjectId);
				hashParameters.put(Handler.DB_PARAM_ATTRID, iAttrId);

				if (xmlproxy.PerformAction(Handler.DB_ACTNAME_INVENTORY_MODIFYATTRTYPE, hashParameters))
				{
					int iResult = xmlproxy.GetLatestResult();
					if (iResult == 0)
					{
						RefreshAfterClick();
					}
				}
				else
				{
					System.out.println("*** FAILED !! ************************");
				}
			}
		}
		// The dialog closes whether the requests succeeded, failed or were never sent.
		CloseWindow();
		xmlproxy = null;
	}

	protected void RefreshAfterClick()
	{
		consoleServices.RefreshCurrentlySelectedPane();
	}

	private boolean fIsEditing = false;
	private JPanel mainPanel = null;
	private JTextField textAttrName, textAttrAlias;
	private JComboBox comboAttrType;
	
}

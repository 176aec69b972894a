package com.velrania.console.popup;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.nodes.VProRemoteControlCN;
import com.velrania.console.utils.ComboBoxObject;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.WidgetLocale;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Hashtable;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.plaf.metal.MetalComboBoxUI;

//
// For vPRO nodes, we have certain options available
//
public class VProRemoteControlPopup extends PopupBase
{
	/**
	 * isStarted only changes the labels between reboot and boot wording. The command values and
	 * their order are the same in both cases.
	 */
	public VProRemoteControlPopup(String szTitle, ConsoleNodeServices console, boolean isStarted)
	{
		// create super
		super(szTitle, PopupBase.OK_CANCEL_BUTTONS, console);

		// store console window
		this.console = console;
		this.fIsStarted = isStarted;

		// this will create all the objects and place them on the screen
		CreateAndPlaceObjects();

		// pack it
		pack();

		// center it
		CenterWindow();
	}

	/**
	 * OK only closes the popup. The choice is still held in cOption afterwards, so the caller
	 * reads it through GetSelectedItem.
	 */
	public void OkClicked()
	{
		// success
		CloseWindow();
	}

	//
	// create the objects and place them on the screen
	//
	public void CreateAndPlaceObjects()
	{
		// General Panel
		GetGeneralPanel().setLayout(new GridBagLayout());

		GridBagConstraints c = new GridBagConstraints();
		c.fill = GridBagConstraints.HORIZONTAL;
		c.anchor = GridBagConstraints.NORTH;
		c.insets = new Insets(5, 5, 5, 10);
		c.weightx = .1;
		c.gridx = 0;
		c.gridy = 0;

		// layout
		GridBagConstraints c2 = new GridBagConstraints();
		c2.fill = GridBagConstraints.HORIZONTAL;
		c2.anchor = GridBagConstraints.NORTH;
		c2.insets = new Insets(5, 10, 5, 5);
		c2.weightx = .9;
		c2.gridx = 1;
		c2.gridy = 0;

		// instructions
		JLabel labelChooseOption = new JLabel();
		labelChooseOption.setText(WidgetLocale.Lookup("_MISC_CHOOSE_OPTION_"));
		labelChooseOption.setIcon(IconTable.LoadImageIcon("menus/question.gif"));
		GetGeneralPanel().add(labelChooseOption, c);

		// the option list goes below the instructions
		c.gridwidth = 2;
		c.gridy = 1;

		// list of boot options to choose from
		cOption = new JComboBox();

		// now the ui
		cOption.setUI(new MetalComboBoxUI());

		new Hashtable<>();

		//
		// fill list of boot options
		//
		if (fIsStarted)
		{
			// Value 0 means a normal start. The other entries carry the VProRemoteControlCN
			// special commands. Every userObject must stay an Integer, because GetSelectedItem
			// casts to Integer.
			cOption.addItem(new ComboBoxObject(WidgetLocale.Lookup("_NORMAL_REBOOT_"),new Integer(0)));
			cOption.addItem(new ComboBoxObject(WidgetLocale.Lookup("_HARDDRIVE_REBOOT_"),VProRemoteControlCN.SPECIALCOMMAND_HARDDRIVE));
			cOption.addItem(new ComboBoxObject(WidgetLocale.Lookup("_CDDVDDRIVE_REBOOT_"),VProRemoteControlCN.SPECIALCOMMAND_CDDVD));
			cOption.addItem(new ComboBoxObject(WidgetLocale.Lookup("_PXE_REBOOT_"), VProRemoteControlCN.SPECIALCOMMAND_PXE));
		}
		else
		{
			cOption.addItem(new ComboBoxObject(WidgetLocale.Lookup("_NORMAL_BOOT_"),new Integer(0)));
			cOption.addItem(new ComboBoxObject(WidgetLocale.Lookup("_HARDDRIVE_BOOT_"),VProRemoteControlCN.SPECIALCOMMAND_HARDDRIVE));
			cOption.addItem(new ComboBoxObject(WidgetLocale.Lookup("_CDDVDDRIVE_BOOT_"),VProRemoteControlCN.SPECIALCOMMAND_CDDVD));
			cOption.addItem(new ComboBoxObject(WidgetLocale.Lookup("_PXE_BOOT_"), VProRemoteControlCN.SPECIALCOMMAND_PXE));
		}

		GetGeneralPanel().add(cOption, c);

		// add the general panel
		GetPanel().add(GetGeneralPanel(), BorderLayout.CENTER);
	}

	/**
	 * JComboBox selects the first item added, so the selection here is never null. If no other
	 * item is chosen, it returns 0.
	 */
	public Integer GetSelectedItem()
	{
		return (Integer)((ComboBoxObject)cOption.getSelectedItem()).userObject;
	}

	public JPanel GetGeneralPanel()
	{
		return jGeneralPanel;
	}

	// General
	private JPanel jGeneralPanel = new JPanel();

	private ConsoleNodeServices console;

	// the options
	private JComboBox cOption;

	// are we started or not?
	private boolean fIsStarted;
}

/*
 * Asks whether to print one page or all pages of a console node's view. A "one page" answer prints
 * the node's selected pane directly through the console services. "All pages" opens a
 * PrintViewPopup for the same node instead. Either way the popup closes afterwards.
 */
package com.velrania.console.popup;

import com.velrania.console.nodes.ConsoleNode;
import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.WidgetLocale;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class SelectPrintPagesPopup extends PopupBase implements ActionListener
{
	public SelectPrintPagesPopup(ConsoleNodeServices consoleServices, ConsoleNode consoleNode)
	{
		super(WidgetLocale.Lookup("_WINTITLE_SELECTPRINTPAGES_POPUP_"), consoleServices, WidgetLocale.Lookup("_POPUP_SELECTPRINTPAGES_NOTE_"));
		
		this.consoleServices = consoleServices;
		this.consoleNode = consoleNode;
		
		CreateAndPlaceObjects();
        CenterWindow();
	}
	
	/**
	 * Builds one row: a label, then the two radio buttons. "One page" starts selected, and the
	 * ButtonGroup keeps the two choices exclusive. pack sizes the window before the constructor
	 * centers it.
	 */
	private void CreateAndPlaceObjects()
	{
		JPanel panelPages = new JPanel();
		panelPages.setLayout(new GridBagLayout());
		GetPanel().add(panelPages, BorderLayout.CENTER);
		
		JLabel labelPages = new JLabel(WidgetLocale.Lookup("_POPUP_PAGES_"));
		labelPages.setFont(DefaultFontPB);
		
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.insets = new Insets(5, 10, 5, 5);
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		
		panelPages.add(labelPages, gridBagConstraints);
		
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.weightx = 0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(5, 5, 5, 10);

		radioOnePage = new JRadioButton(WidgetLocale.Lookup("_POPUP_SAVEVIEW_ONEPAGE_"));
		radioOnePage.setSelected(true);
		panelPages.add(radioOnePage, gridBagConstraints);
		
		gridBagConstraints.gridx = 2;
		radioAllPages = new JRadioButton(WidgetLocale.Lookup("_POPUP_SAVEVIEW_ALLPAGES_"));
		panelPages.add(radioAllPages, gridBagConstraints);

		groupPages.add(radioOnePage);
		groupPages.add(radioAllPages);
        
        pack();
        setResizable(true);
	}
	
	/**
	 * Whichever radio button is selected decides the output; the window closes afterwards in both
	 * cases.
	 */
	protected void OkClicked()
	{
		if (radioOnePage.isSelected())
		{
			consoleServices.Print(consoleNode.GetSelectedPane());
		}
		else
		{
			new PrintViewPopup(consoleServices, consoleNode, true).setVisible(true);
		}
		
		CloseWindow();
	}
	
	private ConsoleNodeServices consoleServices;
	private ConsoleNode consoleNode;
	/**
	 * Initialized with the field declaration, so the group exists before the constructor calls
	 * CreateAndPlaceObjects.
	 */
	private ButtonGroup groupPages = new ButtonGroup();
	private JRadioButton radioOnePage;
	private JRadioButton radioAllPages;
}

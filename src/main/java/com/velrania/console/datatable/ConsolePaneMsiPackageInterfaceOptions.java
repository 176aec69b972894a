/*
 * Builds a small options pane with two combo boxes, one for the MSI user interface level and one
 * for the installation action, and turns the user's choices into an agent request. At
 * construction, FetchOptions asks the agent proxy for the allowed codes of each option,
 * GetWidgetDefaultOption turns each code into a localized label, and those labels back the combos.
 * Selection changes flow through comboClicked into the two strSelected fields, which the setters
 * keep as agent codes by mapping labels back with GetDefaultOptionFromWidget. OkClicked sends both
 * codes, the package name and the current user to the agent so it can build the options file.
 * Reload does nothing, so the lists stay as they were fetched during construction.
 */
package com.velrania.console.datatable;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.BalloonTip;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.WidgetLocale;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.MouseInputAdapter;
import javax.swing.plaf.metal.MetalComboBoxUI;

/**
 * Implements ConsolePane mostly with fixed answers: no copy, cut, edit, paste, save or search, and
 * no action layers.
 */
public class ConsolePaneMsiPackageInterfaceOptions implements ConsolePane {

    /**
     * Convenience constructor for a pane with no preselection in either combo.
     */
    public ConsolePaneMsiPackageInterfaceOptions(com.velrania.console.nodes.ConsoleNodeServices pConsole,
    											 com.velrania.console.utils.AgentXmlProxy clientAgent,
    											 String strRelativePath,
    											 boolean fIsFromPane)
    {
    	this(pConsole,
    		 clientAgent,
    		 strRelativePath,
    		 "",	// no user interface selected yet
    		 "",	// no installation selected yet
    		 fIsFromPane);
    }
   
    /**
     * Stores every argument before building the widgets, because CreateAndPlaceObject reads
     * clientAgent through FetchOptions and reads both preselected values. A preselected value may
     * be a label or an agent code: the setters called during layout map a known label to its code
     * and keep anything else unchanged.
     */
    public ConsolePaneMsiPackageInterfaceOptions(com.velrania.console.nodes.ConsoleNodeServices pConsole,
    											 com.velrania.console.utils.AgentXmlProxy clientAgent,
    										 	 String strRelativePath,
    										 	 String strSelectedUserInterface,
    										 	 String strSelectedInstallation,
    										 	 boolean fIsFromPane)
    {
    	console = pConsole;
    	this.clientAgent = clientAgent;
    	this.strRelativePath = strRelativePath;
    	this.strSelectedUserInterface = strSelectedUserInterface;
    	this.strSelectedInstallation = strSelectedInstallation;
    	this.fIsFromPane = fIsFromPane;
    	
        // mainPanel must exist before CreateAndPlaceObject adds components to it; the scroll pane
        // is then built around the filled panel and replaces the empty one from the field
        // initializer.
        mainPanel = new JPanel(new GridBagLayout());
        CreateAndPlaceObject();
        scrollPane = new JScrollPane(mainPanel);
        // The console adjusts the increments of the new scroll pane, so this call has to follow
        // its creation.
        GetConsole().NormalizeScrollingIncrements(scrollPane);
    }
    
    /**
     * Lays out a two-by-two grid: labels in column 0 and combos in column 1, with user interface
     * on row 0 and installation on row 1. Calling it again would append the fetched options to the
     * same lists a second time and add more components to mainPanel.
     */
    public void CreateAndPlaceObject()
    {    	
        // The option lists must be filled before the combos are constructed from them below.
        FetchOptions();
    	
    	// With a fixed preferred size of 350 by 100 pixels, the scroll pane shows scroll bars only
    	// when its viewport is smaller than that.
    	mainPanel.setPreferredSize(new Dimension(350, 100));
    	
        GridBagConstraints gridBagConstraintLabel = new GridBagConstraints();
    	
		// Both labels and both combos share one font, built from the console preferences for the
		// row font face and height.
		String strRowFontType = GetConsole().GetPreference("RowFontType");
		int nRowFontHeight = GetConsole().GetPreferenceInteger("RowFontHeight");
		Font fontRow = new Font(strRowFontType, Font.PLAIN, nRowFontHeight);
    	
		JLabel labelInterface = new JLabel(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_PACKAGERMSI_USER_INTERFACE));
		labelInterface.setFont(fontRow);
		
    	gridBagConstraintLabel.gridx = 0;
    	gridBagConstraintLabel.gridy = 0;
    	gridBagConstraintLabel.anchor = GridBagConstraints.WEST;
    	// Labels get a left inset of 10 pixels instead of 5, which indents them further from the
    	// panel edge than the combos.
    	gridBagConstraintLabel.insets = new Insets(5, 10, 5, 5);
    	mainPanel.add(labelInterface, gridBagConstraintLabel);
    	
    	// The combo is built from the label vector filled by FetchOptions, so its entries are
    	// localized labels, not agent codes.
    	comboUserInterface = new JComboBox<String>(vecUserInterface);
    	// make sure the current selection is shown
    	comboUserInterface.setSelectedItem(strSelectedUserInterface);
    	// make sure the class knows the current value entered into the combo
    	SetSelectedUserInterface(strSelectedUserInterface);
    	// override the UI of the combo box
    	comboUserInterface.setUI(new MetalComboBoxUI());
    	// set the font for the box and the list items
    	comboUserInterface.setFont(fontRow);
    	// The listener is added only after the preselection is set, so that step does not trigger
    	// comboClicked; the explicit setter call above takes its place.
    	comboUserInterface.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				comboClicked(arg0);
			}
		});
    	GridBagConstraints gridBagConstraintUserInterface = new GridBagConstraints();
    	gridBagConstraintUserInterface.gridx = 1;
    	gridBagConstraintUserInterface.gridy = 0;
    	// The combo fills its cell horizontally, so both combos take the full width of column 1.
    	gridBagConstraintUserInterface.fill = GridBagConstraints.HORIZONTAL;
    	gridBagConstraintUserInterface.anchor = GridBagConstraints.WEST;
    	gridBagConstraintUserInterface.insets = new Insets(5, 5, 5, 5);
    	mainPanel.add(comboUserInterface, gridBagConstraintUserInterface);
 
    	// make and display the "help" bubble tip
    	comboUserInterfaceBalloon = new BalloonTip(comboUserInterface, Handler.AGTMOD_PARAM_PACKAGERMSI_USER_INTERFACE);
    	
     	// The label variable is reused for the second row; the first label stays in the panel
     	// because it has already been added.
     	labelInterface = new JLabel(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_PACKAGERMSI_INSTALLATION));
		labelInterface.setFont(fontRow);
		
    	// GridBagLayout copies the constraints when a component is added, so changing this object
    	// for row 1 leaves the first label's placement unchanged; only the second label gets
    	// horizontal fill.
    	gridBagConstraintLabel.gridx = 0;
    	gridBagConstraintLabel.gridy = 1;
    	gridBagConstraintLabel.fill = GridBagConstraints.HORIZONTAL;
    	gridBagConstraintLabel.anchor = GridBagConstraints.WEST;
    	gridBagConstraintLabel.insets = new Insets(5, 10, 5, 5);
    	mainPanel.add(labelInterface, gridBagConstraintLabel);
    	
    	// Same setup as the user interface combo, backed by the installation labels.
    	comboInstallation = new JComboBox<String>(vecInstallation);
    	// make sure the current selection is shown
    	comboInstallation.setSelectedItem(strSelectedInstallation);
    	// make sure the class knows the current value entered into the combo
    	SetSelectedInstallation(strSelectedInstallation);
    	// override the UI of the combo box
    	comboInstallation.setUI(new MetalComboBoxUI());
    	// set the font for the box and the list items
    	comboInstallation.setFont(fontRow);
    	// Both combos share one handler, so a change in either one refreshes both fields.
    	comboInstallation.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				comboClicked(arg0);
			}
		});
    	
    	GridBagConstraints gridBagConstraintInstallation = new GridBagConstraints();
    	gridBagConstraintInstallation.gridx = 1;
    	gridBagConstraintInstallation.gridy = 1;
    	gridBagConstraintInstallation.fill = GridBagConstraints.HORIZONTAL;
    	gridBagConstraintInstallation.anchor = GridBagConstraints.WEST;
    	gridBagConstraintInstallation.insets = new Insets(5, 5, 5, 5);
    	mainPanel.add(comboInstallation, gridBagConstraintInstallation);

    	// make and display the "help" bubble tip
    	comboInstallationBalloon = new BalloonTip(comboInstallation, Handler.AGTMOD_PARAM_PACKAGERMSI_INSTALLATION);
    }
    
    /**
     * Whichever combo fired, both fields are refreshed from the current selections, and each label
     * is converted to its agent code. Example: choosing the label that WidgetLocale returns for
     * _MSI_FULL_ stores the FULL code.
     */
    protected void comboClicked(ActionEvent arg0) {
    	SetSelectedUserInterface((String)comboUserInterface.getSelectedItem());
    	SetSelectedInstallation((String)comboInstallation.getSelectedItem());
	}

	/**
	 * Accepts a header mouse listener but attaches nothing.
	 */
	public void AddMouseListener(MouseInputAdapter customHeaderMouseListener)
	{
	}
	
	/* (non-Javadoc)
	 * @see com.velrania.console.datatable.ConsolePane#CanCopySelection()
	 */
	public boolean CanCopySelection()
	{
		return false;
	}

	/* (non-Javadoc)
	 * @see com.velrania.console.datatable.ConsolePane#CanCutSelection()
	 */
	public boolean CanCutSelection()
	{
		return false;
	}

	/* (non-Javadoc)
	 * @see com.velrania.console.datatable.ConsolePane#CanEditSelection()
	 */
	public boolean CanEditSelection()
	{
		return false;
	}

	/* (non-Javadoc)
	 * @see com.velrania.console.datatable.ConsolePane#CanPaste()
	 */
	public boolean CanPaste()
	{
		return false;
	}

	/* (non-Javadoc)
	 * @see com.velrania.console.datatable.ConsolePane#CanSaveView()
	 */
	public boolean CanSaveView()
	{
		return false;
	}

	/* (non-Javadoc)
	 * @see com.velrania.console.datatable.ConsolePane#CanSearch()
	 */
	public boolean CanSearch()
	{
		return false;
	}

	/* (non-Javadoc)
	 * @see com.velrania.console.datatable.ConsolePane#DoInitialSetupIfNeeded()
	 */
	public void DoInitialSetupIfNeeded()
	{
		// Runs the setup path once; fInitialSetupDone stays true until InvalidateData clears it,
		// so repeated PaneSelected calls do not repeat the setup.
		if (!fInitialSetupDone)
		{
			startReloadAsync();
			fInitialSetupDone = true;
		}
	}
	
	/**
	 * Nothing to reload; the options are fetched once when the pane is built.
	 */
	public void Reload()
	{
	}

	public void startReloadAsync()
	{
		// Runs synchronously, because it simply calls Reload.
		Reload();
	}

	/* (non-Javadoc)
	 * @see com.velrania.console.datatable.ConsolePane#GetActionLayer(int)
	 */
	public Vector GetActionLayer(int nLayerIndex)
	{
		return null;
	}
	
	/* (non-Javadoc)
	 * @see com.velrania.console.datatable.ConsolePane#GetConsole()
	 */
	public ConsoleNodeServices GetConsole()
	{
		return console;
	}
		
	/* (non-Javadoc)
	 * @see com.velrania.console.datatable.ConsolePane#GetMainPanel()
	 */
	public JComponent GetMainPanel()
	{
		return mainPanel;
	}
	
	/* (non-Javadoc)
	 * @see com.velrania.console.datatable.ConsolePane#GetOnlineHelpID()
	 */
	public String GetOnlineHelpID()
	{
		return "swd/swd_con_confignode_installoptions";
	}
	
	/* (non-Javadoc)
	 * @see com.velrania.console.datatable.ConsolePane#GetStatusbarCellContent(int)
	 */
	public Object GetStatusbarCellContent(int anRowID)
	{
		// Returns an empty string for status bar rows 3, 4, 6, 7 and 8, and null for every other
		// row.
		switch (anRowID)
		{
		case 3:
			return "";
		case 4:
			return "";
		case 6:
			return "";
		case 7:
			return "";
		case 8:
			return "";
		}
		return null;
	}
	
	/* (non-Javadoc)
	 * @see com.velrania.console.datatable.ConsolePane#GetWidget()
	 */
	public Component GetWidget()
	{
		return scrollPane;
	}
	
	/* (non-Javadoc)
	 * @see com.velrania.console.datatable.ConsolePane#InvalidateData()
	 */
	public void InvalidateData()
	{
		// Only clears the flag, so the next DoInitialSetupIfNeeded runs the setup path again; the
		// combo contents are not touched.
		fInitialSetupDone = false;;
	}
	
	/* (non-Javadoc)
	 * @see com.velrania.console.datatable.ConsolePane#IsAutoRefresh()
	 */
	public boolean IsAutoRefresh()
	{
		return fIsAutoRefresh;
	}

	/* (non-Javadoc)
	 * @see com.velrania.console.datatable.ConsolePane#PaneDeselected()
	 */
	public void PaneDeselected()
	{
	}
	
	/* (non-Javadoc)
	 * @see com.velrania.console.datatable.ConsolePane#PaneSelected()
	 */
	public void PaneSelected()
	{
		DoInitialSetupIfNeeded();
		// typeOfAutoRefresh starts as NoAutoRefresh, so by default this takes the Reload branch;
		// any other non-null value is handed to the console's timer instead.
		if ((typeOfAutoRefresh != null) && !"NoAutoRefresh".equals(typeOfAutoRefresh)) {
			// console pane will auto refresh so no need to auto refresh here		
			GetConsole().StartAutoRefreshTimer(typeOfAutoRefresh);
		}
		else 
		{
			Reload();
		}
	}
	
	/* (non-Javadoc)
	 * @see com.velrania.console.datatable.ConsolePane#PopulationChanged()
	 */
	public void PopulationChanged()
	{
	}
	
	/* (non-Javadoc)
	 * @see com.velrania.console.datatable.ConsolePane#PropertiesInvoked()
	 */
	public void PropertiesInvoked()
	{
	}
	
	/* (non-Javadoc)
	 * @see com.velrania.console.datatable.ConsolePane#SaveAsCsv(java.lang.String, java.lang.String, boolean)
	 */
	public void SaveAsCsv(String strColumnDelimiter,
						  String strRowDelimiter,
						  boolean fIncludeHeaders)
	{
	}
		    
	/* (non-Javadoc)
	 * @see com.velrania.console.datatable.ConsolePane#SaveAsHtml(java.lang.String, java.lang.String, boolean)
	 */
	public void SaveAsHtml(String strPath,
						   String strTitle,
						   boolean fIncludeRowount)
	{
	}
	
	/* (non-Javadoc)
	 * @see com.velrania.console.datatable.ConsolePane#SaveAsXml(java.lang.String, java.lang.String, boolean)
	 */
	public void SaveAsXml(String strPath,
						  String strTitle,
						  boolean fIncludeRowount)
	{
	}
		    
	/* (non-Javadoc)
	 * @see com.velrania.console.datatable.ConsolePane#SetLabelLocaleId(java.lang.String)
	 */
	public void SetLabelLocaleId(String strLabelLocaleId)
	{
		// Stored only to be returned by getLabelLocaleId; nothing else in this class reads it.
		this.strLabelLocaleId = strLabelLocaleId; 
	}

	/* (non-Javadoc)
	 * @see com.velrania.console.datatable.ConsolePane#SetupPopupListeners(java.awt.event.MouseListener)
	 */
	public void SetupPopupListeners(MouseListener popupListener)
	{
	}
    
	/* (non-Javadoc)
	 * @see com.velrania.console.datatable.ConsolePane#SetPageOfChild(java.lang.String, java.lang.String)
	 */
	public int SetPageOfChild(String strSearchFor,
							  String strSearchIn)
	{
		return 0;
	}

	public void SetIsAutoRefresh(boolean fIsAutoRefresh)
	{
		this.fIsAutoRefresh = fIsAutoRefresh;
	}

	/**
	 * Read by PaneSelected to choose between the console timer and Reload; null behaves like
	 * NoAutoRefresh.
	 */
	public void SetTypeOfAutoRefresh(String typeOfAutoRefresh)
	{
		this.typeOfAutoRefresh = typeOfAutoRefresh;
	}

	/* (non-Javadoc)
	 * @see com.velrania.console.datatable.ConsolePane#getLabelLocaleId()
	 */
	public String getLabelLocaleId()
	{
		return strLabelLocaleId;
	}

	public void SetHeaderView(JPanel p) {
		// Acts on the scroll pane created in the constructor, so it takes effect on the pane that
		// GetWidget returns.
		scrollPane.setColumnHeaderView(p);
	}
	
	/**
	 * Maps an agent option code to its localized label by comparing it with the twelve known codes
	 * and looking up the matching locale key. The first match wins, and an unknown code comes back
	 * unchanged so it still appears in the combo. The argument must not be null, since compareTo
	 * is called on it; FetchOptions only passes non-empty strings.
	 */
	private String GetWidgetDefaultOption(String options)
	{
        // Example: if the agent returns the FULL code, the combo shows the text that WidgetLocale
        // returns for _MSI_FULL_.
        if (options.compareTo(Handler.AGTMOD_PARAM_PACKAGERMSI_FULL) == 0)
        {
        	return WidgetLocale.Lookup("_MSI_FULL_");
        }
        else
        if (options.compareTo(Handler.AGTMOD_PARAM_PACKAGERMSI_REDUCED) == 0)
        {
        	return WidgetLocale.Lookup("_MSI_REDUCED_");
        }
        else 
        if (options.compareTo(Handler.AGTMOD_PARAM_PACKAGERMSI_DEFAULT) == 0)
        {
        	return WidgetLocale.Lookup("_MSI_DEFAULT_");
        }
        else 
        if (options.compareTo(Handler.AGTMOD_PARAM_PACKAGERMSI_NONE) == 0)
        {
        	return WidgetLocale.Lookup("_MSI_NONE_");
        }
        else
        if (options.compareTo(Handler.AGTMOD_PARAM_PACKAGERMSI_BASIC_PROGRESS_ONLY) == 0)
        {
        	return WidgetLocale.Lookup("_MSI_BASIC_PROGRESS_ONLY_");
        }
        else
        if (options.compareTo(Handler.AGTMOD_PARAM_PACKAGERMSI_BASIC_HIDE_CANCEL) == 0)
        {
        	return WidgetLocale.Lookup("_MSI_BASIC_HIDE_CANCEL_");
        }
        else
        if (options.compareTo(Handler.AGTMOD_PARAM_PACKAGERMSI_END_DIALOG) == 0)
        {
        	return WidgetLocale.Lookup("_MSI_END_DIALOG_");
        }
        else
        if (options.compareTo(Handler.AGTMOD_PARAM_PACKAGERMSI_INSTALL) == 0)
        {
        	return WidgetLocale.Lookup("_MSI_INSTALL_");
        }
        else
        if (options.compareTo(Handler.AGTMOD_PARAM_PACKAGERMSI_PATCH) == 0)
        {
        	return WidgetLocale.Lookup("_MSI_PATCH_");
        }
        else
        if (options.compareTo(Handler.AGTMOD_PARAM_PACKAGERMSI_REPAIR) == 0)
        {
        	return WidgetLocale.Lookup("_MSI_REPAIR_");
        }
        else
        if (options.compareTo(Handler.AGTMOD_PARAM_PACKAGERMSI_ADVERTISE) == 0)
        {
        	return WidgetLocale.Lookup("_MSI_ADVERTISE_");
        }
        else
        if (options.compareTo(Handler.AGTMOD_PARAM_PACKAGERMSI_UNINSTALL) == 0)
        {
        	return WidgetLocale.Lookup("_MSI_UNINSTALL_");
        }
        else
        	return options;
	}
	
	/**
	 * Inverse of GetWidgetDefaultOption: compares a combo label with each localized label in turn
	 * and returns the agent code of the first match. A string that matches no label is returned
	 * unchanged, so an agent code passes through as long as it equals none of the labels; this
	 * lets the setters accept either form. Each comparison performs a fresh locale lookup.
	 */
	private String GetDefaultOptionFromWidget(String options)
	{
		// an empty combo has no selected item; treat it as no selection
		if (options == null)
			return "";
		if (options.compareTo(WidgetLocale.Lookup("_MSI_FULL_")) == 0)
		{
			return Handler.AGTMOD_PARAM_PACKAGERMSI_FULL;
		}
		else
		if (options.compareTo(WidgetLocale.Lookup("_MSI_REDUCED_")) == 0)
		{
			return Handler.AGTMOD_PARAM_PACKAGERMSI_REDUCED;
		}
		else
		if (options.compareTo(WidgetLocale.Lookup("_MSI_DEFAULT_")) == 0)
		{
			return Handler.AGTMOD_PARAM_PACKAGERMSI_DEFAULT;
		}
		else
		if (options.compareTo(WidgetLocale.Lookup("_MSI_NONE_")) == 0)
		{
			return Handler.AGTMOD_PARAM_PACKAGERMSI_NONE;
		}
		else
		if (options.compareTo(WidgetLocale.Lookup("_MSI_BASIC_PROGRESS_ONLY_")) == 0)
		{
			return Handler.AGTMOD_PARAM_PACKAGERMSI_BASIC_PROGRESS_ONLY;
		}
		else
		if (options.compareTo(WidgetLocale.Lookup("_MSI_BASIC_HIDE_CANCEL_")) == 0)
		{
			return Handler.AGTMOD_PARAM_PACKAGERMSI_BASIC_HIDE_CANCEL;
		}
		else
		if (options.compareTo(WidgetLocale.Lookup("_MSI_END_DIALOG_")) == 0)
		{
			return Handler.AGTMOD_PARAM_PACKAGERMSI_END_DIALOG;
		}
		else
		if (options.compareTo(WidgetLocale.Lookup("_MSI_DEFAULT_")) == 0)
		{
			return Handler.AGTMOD_PARAM_PACKAGERMSI_DEFAULT;
		}
		else
		if (options.compareTo(WidgetLocale.Lookup("_MSI_NONE_")) == 0)
		{
			return Handler.AGTMOD_PARAM_PACKAGERMSI_NONE;
		}
		else
		if (options.compareTo(WidgetLocale.Lookup("_MSI_INSTALL_")) == 0)
		{
			return Handler.AGTMOD_PARAM_PACKAGERMSI_INSTALL;
		}
		else
		if (options.compareTo(WidgetLocale.Lookup("_MSI_PATCH_")) == 0)
		{
			return Handler.AGTMOD_PARAM_PACKAGERMSI_PATCH;
		}
		else
		if (options.compareTo(WidgetLocale.Lookup("_MSI_REPAIR_")) == 0)
		{
			return Handler.AGTMOD_PARAM_PACKAGERMSI_REPAIR;
		}
		else
		if (options.compareTo(WidgetLocale.Lookup("_MSI_ADVERTISE_")) == 0)
		{
			return Handler.AGTMOD_PARAM_PACKAGERMSI_ADVERTISE;
		}
		else
		if (options.compareTo(WidgetLocale.Lookup("_MSI_UNINSTALL_")) == 0)
		{
			return Handler.AGTMOD_PARAM_PACKAGERMSI_UNINSTALL;
		}
		else
			return options;
	}
	
	
	/**
	 * Asks the agent for the allowed values of each of the two option names and appends their
	 * labels to vecUserInterface or vecInstallation. It needs clientAgent, which the constructor
	 * sets before calling it.
	 */
	private void FetchOptions()
	{
		Vector vecOptions = new Vector();
		vecOptions.add(Handler.AGTMOD_PARAM_PACKAGERMSI_USER_INTERFACE);
		vecOptions.add(Handler.AGTMOD_PARAM_PACKAGERMSI_INSTALLATION);
		
		for (int i = 0; i < vecOptions.size(); i++)
		{
			String strOption = (String)vecOptions.elementAt(i);
	        Hashtable msi = new Hashtable();
	        msi.put(Handler.AGTMOD_PARAM_PACKAGERMSI_OPTION, strOption);
	        // A failed action or a null value vector leaves that option's list empty, so its combo
	        // has no entries.
	        boolean result = clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_MSI_GETSPECIFICOPTIONS, msi);
	        if (result)
	        {
	            Vector vecReturnedOptions = clientAgent.GetFieldAsVector(Handler.AGTMOD_PARAM_PACKAGER_VALUES);
	            if (vecReturnedOptions != null) {
	                // Only the first element of the returned vector is read; it is a table keyed
	                // by decimal indexes as strings: "0", "1", and so on.
	                Hashtable returnedOptions = (Hashtable)vecReturnedOptions.elementAt(0);
	                int nOption = 0;
	                String options = (String) returnedOptions.get(new Integer(nOption).toString());
	                // Reads consecutive keys until one is missing or maps to an empty string.
	                // Example: a table with "0" mapped to A and "1" mapped to B adds A and B, then
	                // stops at "2"; a table with "0" and "2" but no "1" yields only the first
	                // entry.
	                while (options != null && options.length() > 0) {
	                	// Any option name other than the user interface one goes to the
	                	// installation list; with the two names queued above, that is only the
	                	// installation option.
	                	if (strOption.equals(Handler.AGTMOD_PARAM_PACKAGERMSI_USER_INTERFACE))
	                	{
	                		vecUserInterface.add(GetWidgetDefaultOption(options));
	                	}
	                	else
	                	{
	                		vecInstallation.add(GetWidgetDefaultOption(options));
	                	}
	                    nOption++;
	                    options = (String) returnedOptions.get(new Integer(nOption).toString());
	                }
	            }
	        }
		}
		
	}
	
	/**
	 * Asks the agent to write the MSI options file for the options currently selected in the combo boxes.
	 * @return true if the agent action succeeded
	 */
	public boolean OkClicked()
	{
	    // The two vectors are parallel: entry i of vecOption names an option and entry i of
	    // vecValue holds its agent code, so both must be filled in the same order.
	    Vector vecOption = new Vector();
	    Vector vecValue = new Vector();
	    
	    vecOption.add(Handler.AGTMOD_PARAM_PACKAGERMSI_USER_INTERFACE);
	    // The combo holds labels, so each selection is mapped back to its agent code before it is
	    // sent; a combo with nothing selected contributes an empty value.
	    vecValue.add(GetDefaultOptionFromWidget((String)comboUserInterface.getSelectedItem()));
	    // The selected fields are refreshed as well, so the getters match what was sent even if no
	    // combo event fired.
	    SetSelectedUserInterface((String)comboUserInterface.getSelectedItem());
	    vecOption.add(Handler.AGTMOD_PARAM_PACKAGERMSI_INSTALLATION);
	    vecValue.add(GetDefaultOptionFromWidget((String)comboInstallation.getSelectedItem()));
	    SetSelectedInstallation((String)comboInstallation.getSelectedItem());
	
		Hashtable msi = new Hashtable();
		// The current user and strRelativePath are read at the moment OK is pressed, so a
		// SetRelativePath call made before this point takes effect.
		msi.put(Handler.AGTMOD_PARAM_PACKAGER_CREATED_BY, GetConsole().GetCurrentUser());
		msi.put(Handler.AGTMOD_PARAM_PACKAGERMSI_PACKAGENAME, strRelativePath);

	    msi.put(Handler.AGTMOD_PARAM_PACKAGERMSI_OPTIONS, vecOption);
	    msi.put(Handler.AGTMOD_PARAM_PACKAGERMSI_OPTION_VALUES, vecValue);
	    // Failure is reported only on standard output and through the false return; by then, the
	    // selected fields have already been updated.
	    if (clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_MSI_MAKEXMLOPTIONSFILE, msi) == false)
	    {
			System.out.println("*** Error executing action MSIMAKEXMLOPTIONSFILE");
	    	return false;
	    }
	    
		return true;
	}
	
	/**
	 * @param strRelativePath the package name sent to the agent
	 */
	public void SetRelativePath(String strRelativePath)
	{
		this.strRelativePath = strRelativePath;
	}

	/**
	 * @return the strSelectedInstallation (that the user has selected in the combobox for "Installation")
	 */
	public String GetSelectedInstallation()
	{
		return strSelectedInstallation;
	}

	/**
	 * @param strSelectedInstallation the strSelectedInstallation to set
	 */
	public void SetSelectedInstallation(String strSelectedInstallation)
	{
		// Stores an agent code: a known label is mapped back to its code, anything else is kept as
		// given, and null becomes an empty string.
		this.strSelectedInstallation = GetDefaultOptionFromWidget(strSelectedInstallation);
	}

	/**
	 * @return the strSelectedUserInterface (selected in the combobox for "User Interface")
	 */
	public String GetSelectedUserInterface()
	{
		return strSelectedUserInterface;
	}

	/**
	 * @param strSelectedUserInterface the strSelectedUserInterface to set
	 */
	public void SetSelectedUserInterface(String strSelectedUserInterface)
	{
		// Same conversion as SetSelectedInstallation, applied to the user interface field.
		this.strSelectedUserInterface = GetDefaultOptionFromWidget(strSelectedUserInterface);
	}

   	/**
	 * @param clientAgent the clientAgent to set
	 */
	public void SetAgentXmlProxy(com.velrania.console.utils.AgentXmlProxy clientAgent)
	{
		// FetchOptions has already run in the constructor, so a new proxy affects only later
		// OkClicked calls.
		this.clientAgent = clientAgent;
	}

	
	//--------------------------
	//
	//	Private members
	//
	//--------------------------
	private boolean fIsFromPane;
	private boolean fIsAutoRefresh = false;
	private String strLabelLocaleId = null;
	/**
	 * Protected so subclasses can read it; it defaults to the value that makes PaneSelected call
	 * Reload.
	 */
	protected String typeOfAutoRefresh = "NoAutoRefresh";
	private boolean fInitialSetupDone = false;

	// panel holding the labels and combo boxes
	private JPanel mainPanel;
	/**
	 * Replaced in the constructor by a scroll pane around mainPanel.
	 */
	private JScrollPane scrollPane = new JScrollPane(); // scroll pane wrapping the main panel

	// the package name sent to the agent
	private String strRelativePath;
	
	// this console is the parent object that created this one
	private ConsoleNodeServices console;
	
	// a proxy used to perform actions on the agent
	private com.velrania.console.utils.AgentXmlProxy clientAgent;
	
	// option combo boxes
	private javax.swing.JComboBox comboUserInterface = new javax.swing.JComboBox();
	/**
	 * CreateAndPlaceObject replaces both initial combos; these initializers only keep the fields
	 * non-null until then.
	 */
	private javax.swing.JComboBox comboInstallation = new javax.swing.JComboBox();
	// the installation currently chosen
	private String strSelectedInstallation = "";
	// the user interface option currently chosen
	private String strSelectedUserInterface = "";
	
	
    /**
     * Label lists filled by FetchOptions. They are initialized here because field initializers run
     * before the constructor body, which calls FetchOptions to append to them.
     */
    Vector vecUserInterface = new Vector();
    Vector vecInstallation = new Vector();
    
	/**
	 * References to the help tips attached to each combo.
	 */
	BalloonTip comboUserInterfaceBalloon;
	BalloonTip comboInstallationBalloon;
}

/*
 * Lets the user save the selected console pane to a CSV, HTML or XML file with a title, a format
 * chosen from an enumeration and a target path. Each constructor sets either consoleNode or
 * dataTable, and later methods pick the pane and default name from whichever is non-null. After
 * the form is built, FillInTextField proposes a path from the SavingDirectory preference.
 * OpenFileChooser and ComboBoxChanged rewrite that path, and OkClicked confirms overwriting,
 * pauses auto-refresh for multi-page saves and calls the pane's save method for the format.
 */
package com.velrania.console.popup;

import com.velrania.console.datatable.ConsolePane;
import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.nodes.ConsoleNode;
import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentEnum;
import com.velrania.console.utils.AgentEnumList;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.filechooser.FileFilter;
import javax.swing.plaf.metal.MetalComboBoxUI;

public class SaveViewPopup extends PopupBase
{
	public SaveViewPopup(ConsoleNodeServices consoleServices, ConsoleNode consoleNode) 
	{
		// CreateAndPlaceObjects must run before FillInTextField, because the default path reads
		// comboBox and enumFormats, which are only created there.
		super(WidgetLocale.Lookup("_WINTITLE_SAVEVIEW_POPUP_"), consoleServices, WidgetLocale.Lookup("_POPUP_SAVEVIEW_NOTE_")); //$NON-NLS-1$ //$NON-NLS-2$

		this.consoleServices = consoleServices;
		this.consoleNode = consoleNode;
		CreateAndPlaceObjects();
		FillInTextField();
		CenterWindow();
	}
	
	public SaveViewPopup(ConsoleNodeServices consoleServices, ConsolePaneDataTable conPaneDatTab) 
	{
		super(WidgetLocale.Lookup("_WINTITLE_SAVEVIEW_POPUP_"), consoleServices, WidgetLocale.Lookup("_POPUP_SAVEVIEW_NOTE_")); //$NON-NLS-1$ //$NON-NLS-2$

		this.consoleServices = consoleServices;
		this.dataTable = conPaneDatTab;
		
		CreateAndPlaceObjects();
		FillInTextField();
		CenterWindow();
	}
	/**
	 * Builds a three-column grid. Rows 0 and 1 put a label in column 0 and the editor across
	 * columns 1–2, and row 2 puts the path field in column 1 and the browse button in column 2.
	 * Row 3, the page choice, is added only for multi-page data tables.
	 */
	@SuppressWarnings("unchecked")
	private void CreateAndPlaceObjects()
	{
		
		JPanel mainPanel = new JPanel(new GridBagLayout());
		GetPanel().add(mainPanel, BorderLayout.CENTER);
		
		// Title Field
		JLabel labelTitle = new JLabel(WidgetLocale.Lookup("_POPUP_VIEWTITLE_")); //$NON-NLS-1$
		labelTitle.setFont(DefaultFontPB);
		
		GridBagConstraints gcTitle = new GridBagConstraints();		
		gcTitle.insets = new Insets(5, 10, 5, 5);
		gcTitle.gridx = 0; 
		gcTitle.gridy = 0;
		gcTitle.anchor = GridBagConstraints.WEST;
		
		mainPanel.add(labelTitle, gcTitle);
		
		GridBagConstraints gcTitleText = new GridBagConstraints();
		gcTitleText.gridx = 1; 
		gcTitleText.gridy = 0;
		gcTitleText.fill = GridBagConstraints.HORIZONTAL;
		gcTitleText.gridwidth = 2;
		gcTitleText.insets = new Insets(5, 5, 5,10);
		textTitle.setPreferredSize(new Dimension(300, 23));
		textTitle.setFont(DefaultFontPB);
		mainPanel.add(textTitle, gcTitleText);
		
		// First line
		JLabel labelFormat = new JLabel(WidgetLocale.Lookup("_POPUP_FILEFORMAT_")); //$NON-NLS-1$
		labelFormat.setFont(DefaultFontPB);
		
		GridBagConstraints gcLabel1 = new GridBagConstraints();		
		gcLabel1.insets = new Insets(5, 10, 5, 5);
		gcLabel1.gridx = 0; 
		gcLabel1.gridy = 1;
		gcLabel1.anchor = GridBagConstraints.WEST;
		
		mainPanel.add(labelFormat, gcLabel1);

		enumFormats = AgentEnumList.GetAgentEnum(Handler.DB_PARAM_ENUMEXPORTFORMATS);
		// The combo lists translated names, but the format value is later fetched with
		// enumFormats.GetSelectedValue at the same index, so the list order has to match the
		// enumeration's order.
		comboBox = new JComboBox(enumFormats.GetTranslatedNames());
		comboBox.setFont(DefaultFontPB);		
		comboBox.setActionCommand("event_combobox"); //$NON-NLS-1$
		comboBox.addActionListener(this);
		
		MetalComboBoxUI uiCombo = new MetalComboBoxUI();
		comboBox.setUI(uiCombo);
						
		GridBagConstraints gcCombo = new GridBagConstraints();		
		gcCombo.gridx = 1; 
		gcCombo.gridy = 1;
		gcCombo.fill = GridBagConstraints.HORIZONTAL;
		gcCombo.gridwidth = 2;
		gcCombo.insets = new Insets(5, 5, 5,10);
		mainPanel.add(comboBox, gcCombo);
		
		// Second row
		JLabel labelFilename = new JLabel(WidgetLocale.Lookup("_POPUP_FILEPATH_")); //$NON-NLS-1$
		labelFilename.setFont(DefaultFontPB);
		
		GridBagConstraints gcLabel2 = new GridBagConstraints();		
		gcLabel2.gridx = 0; 
		gcLabel2.gridy = 2;
		gcLabel2.anchor = GridBagConstraints.WEST;
		gcLabel2.insets = new Insets(5, 10, 5,5);
		mainPanel.add(labelFilename, gcLabel2);
		
		// gcCombo is reused for the path row, with gridwidth cut back to 1 so column 2 stays free
		// for the browse button.
		gcCombo.gridx = 1; 
		gcCombo.gridy = 2;
		gcCombo.fill = GridBagConstraints.HORIZONTAL;
		gcCombo.insets = new Insets(5, 5, 5,5);
		gcCombo.gridwidth = 1;
		textFilePath.setPreferredSize(new Dimension(300, 23));
		textFilePath.setFont(DefaultFontPB);
		mainPanel.add(textFilePath, gcCombo);

		GridBagConstraints gcButton = new GridBagConstraints();		
		gcButton.gridx = 2; 
		gcButton.gridy = 2;
		gcButton.insets = new Insets(5, 5, 5,10);
		gcButton.gridwidth = GridBagConstraints.RELATIVE;
		buttonBrowse = new JButton("..."); //$NON-NLS-1$
		buttonBrowse.setFont(DefaultFontPB);
		buttonBrowse.setMinimumSize(new Dimension(80, 25));		
		buttonBrowse.addActionListener(this);
		buttonBrowse.setActionCommand("event_browse"); //$NON-NLS-1$
		mainPanel.add(buttonBrowse, gcButton);
		
		radioOnePage = new JRadioButton(WidgetLocale.Lookup("_POPUP_SAVEVIEW_ONEPAGE_")); //$NON-NLS-1$
		radioOnePage.setSelected(true);
				
		ConsolePane selectedPane;
		
		if (consoleNode != null)
			selectedPane = consoleNode.GetSelectedPane();
		else
			selectedPane = dataTable;
		
		// The page choice appears only for a data table whose total page count is not 1, so a
		// count of 0 also shows it. For example, a 3-page table shows the one-page and all-pages
		// radios, while a 1-page table hides them and leaves the preselected radioOnePage in
		// effect.
		if (selectedPane instanceof ConsolePaneDataTable && 
				((consoleNode != null && consoleNode.GetSelectedDataTable().GetCountTotalPages() != 1) || 
						(dataTable != null && dataTable.GetCountTotalPages() != 1)))
		{
			JLabel labelPages = new JLabel(WidgetLocale.Lookup("_POPUP_PAGES_")); //$NON-NLS-1$
			labelPages.setFont(DefaultFontPB);
			
			gcButton.fill = GridBagConstraints.HORIZONTAL;
			gcButton.gridx = 0; 
			gcButton.gridy = 3;
			gcButton.weightx = 1.0;
			gcButton.anchor = GridBagConstraints.WEST;
			gcButton.insets = new Insets(5,10,5,5);
			mainPanel.add(labelPages, gcButton);
			
			JPanel jPanelPages = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 5));
		
			gcButton.gridx = 1; 
			gcButton.gridy = 3;
			gcButton.weightx = 0.0;
			gcButton.fill = GridBagConstraints.NONE;
			gcButton.insets = new Insets(5,5,5,10);		
			
			radioAllPages = new JRadioButton(WidgetLocale.Lookup("_POPUP_SAVEVIEW_ALLPAGES_")); //$NON-NLS-1$
			
			jPanelPages.add(radioOnePage);
			jPanelPages.add(radioAllPages);
					
			mainPanel.add(jPanelPages, gcButton);
			
			// The group makes the two radios exclusive. When this branch is skipped, radioAllPages
			// stays null and radioOnePage is never displayed.
			groupPages.add(radioOnePage);
			groupPages.add(radioAllPages);
		}
		
		pack();
		setResizable(true);
		
	}
		
	/**
	 * Proposes directory/name_pane.format for a node, or directory/name.format for a table, which
	 * uses its label locale id as the name. For example, SavingDirectory "C:/exports", a node
	 * named "Agents" with an empty selected pane name and a format value "CSV" give
	 * "C:/exports/Agents_General.csv".
	 */
	private void FillInTextField()
	{
		// build the default file path
		String curdir  = consoleServices.GetPreference("SavingDirectory"); //$NON-NLS-1$
		String finalPath;
		// An empty preference falls back to the chooser's current directory. Backslashes become
		// forward slashes so the proposed path uses a single separator style.
		if (curdir.equals("")) //$NON-NLS-1$
		{
			// no saving directory stored yet, fall back to the chooser's current directory
			String dir = chooser.getCurrentDirectory().getAbsolutePath().replace('\\', '/');
			finalPath = dir + "/"; //$NON-NLS-1$
		}
		else
		{
			finalPath = curdir + "/"; //$NON-NLS-1$
		}  
		String tmpFilename;
		if (consoleNode != null)
			tmpFilename  = finalPath + consoleNode.GetObjectName();
		else
			tmpFilename  = finalPath + dataTable.getLabelLocaleId();
		
		// now append the type, if selected
		String strType;
		if (consoleNode != null)
		{
			strType = tmpFilename + "_"; //$NON-NLS-1$
			if (consoleNode.GetSelectedPaneName() == null)			
			{
				strType += "General"; //$NON-NLS-1$
			}
			else
			{
				if (consoleNode.GetSelectedPaneName().equals("")) //$NON-NLS-1$
				{				
					strType += "General"; //$NON-NLS-1$
				}
				else
				{
					strType += consoleNode.GetSelectedPaneName(); 
				}
			}
		}
		else
		{
			strType = tmpFilename;
		}
		
		strType += "."; //$NON-NLS-1$
		String selectedFile = strType + enumFormats.GetSelectedValue(comboBox.getSelectedIndex()).toLowerCase();  
		textFilePath.setText(selectedFile);
		// Caret at 0 keeps the start of a long path visible in the field.
		textFilePath.setCaretPosition(0);		
	}
	
	protected void OpenFileChooser()
	{
		chooser.setDialogTitle(WidgetLocale.Lookup("_WINTITLE_EXPORT_POPUP_")); //$NON-NLS-1$
		
		String strDir = consoleServices.GetPreference("SavingDirectory"); //$NON-NLS-1$
		if (strDir != null)
		{
			chooser.setCurrentDirectory(new File(strDir));
		}
			
		String strType = enumFormats.GetSelectedValue(comboBox.getSelectedIndex());
		FileFilter filterCsv;
		// The format name is compared case-insensitively, but each filter matches its lower-case
		// extension exactly. Directories are always accepted so the user can still navigate.
		if (strType.equalsIgnoreCase("csv")) //$NON-NLS-1$
		{
			filterCsv = new LetAllThroughFilter()
			{
		        public boolean accept(File f)
		        {
		            if (f.isDirectory())
		            	return true;

		            return f.getName().endsWith(".csv"); //$NON-NLS-1$
		        }
		        
		        public String getDescription()
		        {
		        	return "CSV Files"; //$NON-NLS-1$
		        }
		    };
		}
		else
		{
	        if (strType.equalsIgnoreCase("Html")) //$NON-NLS-1$
			{
				filterCsv = new LetAllThroughFilter()
				{
			        public boolean accept(File f)
			        {
			            if (f.isDirectory())
			            	return true;
	
			            return f.getName().endsWith(".html"); //$NON-NLS-1$
			        }
			        
			        public String getDescription()
			        {
			        	return "Html Files"; //$NON-NLS-1$
			        }
			    };
			}
	        else if (strType.equalsIgnoreCase("Xml")) //$NON-NLS-1$
			{
	        	filterCsv = new LetAllThroughFilter()
				{
			        public boolean accept(File f)
			        {
			            if (f.isDirectory())
			            	return true;
	
			            return f.getName().endsWith(".xml"); //$NON-NLS-1$
			        }
			        
			        public String getDescription()
			        {
			        	return "XML Files"; //$NON-NLS-1$
			        }
			    };
			}
	        else
	        {
	        	// Any other format gets the base filter, which lists every file.
	        	filterCsv = new LetAllThroughFilter();
	        }
		}
		
		// Turning off the accept-all entry and resetting the list leaves only the one filter built
		// above in the dialog.
		chooser.setAcceptAllFileFilterUsed(false);
		chooser.resetChoosableFileFilters();
		chooser.addChoosableFileFilter(filterCsv);
		// Preselecting the current field text opens the dialog on the proposed name.
		chooser.setSelectedFile(new File(textFilePath.getText()));
		File selectedFile  = chooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION ? chooser.getSelectedFile() : null;
		if (selectedFile != null)
		{
			String strFile = selectedFile.getAbsolutePath().replace('\\', '/');
			String strCurrentType = enumFormats.GetSelectedValue(comboBox.getSelectedIndex());
		
			if (strCurrentType != null)
			{
				// "." plus the format value is appended unless the chosen path already ends with
				// that value, compared case-insensitively.
				if (!strFile.toLowerCase().endsWith(strCurrentType.toLowerCase()))
				{
					strFile += "."; //$NON-NLS-1$
					strFile += strCurrentType;
				}
			}
			
			textFilePath.setText(strFile);
			textFilePath.setCaretPosition(0);
		}
		
		// remember the chosen directory
		consoleServices.SetPreference("SavingDirectory", chooser.getCurrentDirectory().getAbsolutePath().replace('\\', '/')); //$NON-NLS-1$ //$NON-NLS-2$
	}

	
	protected void OkClicked() 
	{
		String strType = enumFormats.GetSelectedValue(comboBox.getSelectedIndex());
		String strFilePath = textFilePath.getText();
		String strTitle = textTitle.getText();

		// if the file to be overwritten exists, ask and delete it first
		String strTargetPath = strFilePath;
		// Adds the same lower-case extension the save branches below add, so the existence check
		// looks at the file that will really be written. For example, "/tmp/view" with format Html
		// checks "/tmp/view.html".
		if ((strType.equalsIgnoreCase("csv") || strType.equalsIgnoreCase("html") || strType.equalsIgnoreCase("xml")) //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				&& !strFilePath.endsWith("." + strType.toLowerCase())) //$NON-NLS-1$
			strTargetPath += "." + strType.toLowerCase(); //$NON-NLS-1$
		File deleteFile = new File(strTargetPath);		
		if (deleteFile.exists())
		{
			int result = OptionPane.ShowConfirmDialog(consoleServices,
					 WidgetLocale.Lookup("_WINTITLE_FILEEXISTS_"), 
					 WidgetLocale.Lookup("_POPUP_FILEEXISTS_"), OptionPane.QUESTION_MESSAGE);  //$NON-NLS-1$  //$NON-NLS-2$
			// Answering no returns without closing, so the user can change the path. Otherwise the
			// existing file is deleted before the save.
			if (result == OptionPane.NO_OPTION)
			{	
				return;
			}
			deleteFile.delete();
		}
		
		ConsolePane selectedPane;
		if (consoleNode != null)
			selectedPane = consoleNode.GetSelectedPane();
		else
			selectedPane = dataTable;
		
		boolean bAllPages = false;
		// When the page row is hidden, radioOnePage stays selected, so bAllPages is true only when
		// the user picked the all-pages radio.
		if (!radioOnePage.isSelected()) // a "greater than one page" decision was chosen
		{
			bAllPages = true;
			// The timer is stopped only for all-pages saves of an auto-refreshing pane, and
			// restarted below under the same two conditions, so a single-page save leaves it
			// running.
			if (selectedPane.IsAutoRefresh())
			{
				consoleServices.StopAutoRefreshTimer();  // disable autorefresh while saving
			}
				
		}
		// A format other than csv, html or xml writes nothing here, but the window still closes.
		if (strType.equalsIgnoreCase("csv")) //$NON-NLS-1$
		{
			if (!strFilePath.endsWith(".csv")) //$NON-NLS-1$
				strFilePath += ".csv"; //$NON-NLS-1$
			selectedPane.SaveAsCsv(strFilePath, strTitle, bAllPages);
		}
		else if (strType.equalsIgnoreCase("html")) //$NON-NLS-1$
		{
			if (!strFilePath.endsWith(".html")) //$NON-NLS-1$
				strFilePath += ".html"; //$NON-NLS-1$
			selectedPane.SaveAsHtml(strFilePath, strTitle, bAllPages);
		}
		else if (strType.equalsIgnoreCase("xml")) //$NON-NLS-1$
		{
			if (!strFilePath.endsWith(".xml")) //$NON-NLS-1$
				strFilePath += ".xml"; //$NON-NLS-1$
			selectedPane.SaveAsXml(strFilePath, strTitle, bAllPages);
		}
		if (bAllPages)
		{
			if (selectedPane.IsAutoRefresh())
			{
				// now re-enable the autorefresh timer
				consoleServices.StartAutoRefreshTimer();
			}		
		}
				
		CloseWindow();
	}

	protected void ComboBoxChanged()
	{
		String strFormat = enumFormats.GetSelectedValue(comboBox.getSelectedIndex());
		String strFilePath = textFilePath.getText();
		// Runs only when the path does not already end with the new format. A trailing csv, html
		// or xml is cut by its length and replaced with the new format in lower case, so
		// "…/Agents_General.csv" switched to Html becomes "…/Agents_General.html". A later check
		// may match the suffix just written and replace it with identical text.
		if (!strFilePath.toLowerCase().endsWith(strFormat.toLowerCase()))
		{
			if (strFilePath.toLowerCase().endsWith(new String("csv").toLowerCase())) //$NON-NLS-1$
			{
				String strPrefix = strFilePath.substring(0, strFilePath.length()-3);
				strFilePath = strPrefix + strFormat.toLowerCase();
			}
			if (strFilePath.toLowerCase().endsWith(new String("html").toLowerCase())) //$NON-NLS-1$
			{
				String strPrefix = strFilePath.substring(0, strFilePath.length()-4);
				strFilePath = strPrefix + strFormat.toLowerCase();
			}
			if (strFilePath.toLowerCase().endsWith(new String("xml").toLowerCase())) //$NON-NLS-1$
			{
				String strPrefix = strFilePath.substring(0, strFilePath.length()-3);
				strFilePath = strPrefix + strFormat.toLowerCase();
			}
			textFilePath.setText(strFilePath);
			textFilePath.setCaretPosition(0);
		}
	}
	
	public void actionPerformed(ActionEvent event)
	{ 		
		// The commands are the literals set in CreateAndPlaceObjects, so EVENT_BROWSE and
		// EVENT_COMBOBOX1 must keep those values.
		if (event.getActionCommand().equals(EVENT_BROWSE)) 
		{ // Browse
			OpenFileChooser();
		}
		else if (event.getActionCommand().equals(EVENT_COMBOBOX1)) 
		{ // Filetype Combobox
			ComboBoxChanged();
		}
		else
		{	//Ok, Cancel
            super.actionPerformed(event);
		}
	}
	
	/**
	 * Base filter that accepts every file with an empty description. OpenFileChooser subclasses it
	 * anonymously to restrict files by extension.
	 */
	public class LetAllThroughFilter extends FileFilter 
	{  
		// Accept all files
	    public boolean accept(File f) 
	    {  
	        return true;
	    }
	    
	    //The description of this filter  
	    public String getDescription() 
	    {  
	        return ""; //$NON-NLS-1$  
	    }
	}  
    
	// Members and Variables
	private ConsoleNode consoleNode;
	/**
	 * Exactly one of consoleNode and dataTable is set, depending on which constructor ran; the
	 * other stays null.
	 */
	private ConsolePaneDataTable dataTable;
	private ConsoleNodeServices consoleServices;
	private JTextField textFilePath = new JTextField();
	private JTextField textTitle = new JTextField();
	/**
	 * Created at field initialisation so FillInTextField can read its current directory before the
	 * user ever browses.
	 */
	private JFileChooser chooser = new JFileChooser();
	private JButton buttonBrowse;
	private JComboBox comboBox;
	private ButtonGroup groupPages = new ButtonGroup();
	private JRadioButton radioOnePage;
	private JRadioButton radioAllPages;
	private AgentEnum enumFormats;
	
	// Constants
	public static final String EVENT_BROWSE = "event_browse";
	public static final String EVENT_COMBOBOX1 = "event_combobox";
}

/*
 * Builds a console data table of patches with a header of search filters, and loads its rows page
 * by page from the agent through XML proxy actions. Saved preferences and a product-family list
 * seed the filters. The Find button copies the widget state into fields. GetData reads those
 * fields, so edits have no effect until Find is pressed. Each row's cells are added in the same
 * order as the columns, and a double-click or edit opens a properties popup built from a separate
 * single-patch request. Column accessors expose the columns to other code.
 */
package com.velrania.console.datatable;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.popup.PatchManagementPremiumConfigPropertiesPopup;
import com.velrania.console.popup.PopupBase;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.BalloonTip;
import com.velrania.console.utils.CheckLicensesRights;
import com.velrania.console.utils.DateComboBox;
import com.velrania.console.utils.DateTools;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.SizeConverter;
import com.velrania.console.utils.WidgetLocale;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.plaf.metal.MetalComboBoxUI;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A paged table whose filter state lives in fields that actionPerformed fills and GetData reads;
 * the header panel from GetHeaderPanel must be placed by the caller.
 */
public class DataTablePatchByKB extends ConsolePaneDataTable implements ActionListener
{
	/**
	 * The wizard type switches on data display and the affected-device filter before the pane is
	 * built, so GetData fetches rows at once instead of waiting for Find. For any other type,
	 * fShowData stays false and the table stays empty until Find is pressed.
	 */
	public DataTablePatchByKB(
		DefaultMutableTreeNode treenodeIn,
		ConsoleNodeServices consoleServicesIn, 
		String strClassIn,
		Integer iPatchManagerIdIn, 
		String strTypeIn, 
		boolean fIsPaneParam) 
	{
		super(treenodeIn, consoleServicesIn, strClassIn, fIsPaneParam);
		
		iPatchManagerId = iPatchManagerIdIn;
		fIsFromPane = fIsPaneParam;
		strType = strTypeIn;
		
		if (strType.equals(Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_TYPE_WIZARD))
		{
			fShowData = true;
			fAffectedDevice = true;
		}
		
		InitialisePane();
	}
	
	/**
	 * Builds the header widgets, then the columns, then paging. The column order set here must
	 * match the order of cells that GetData adds to each row.
	 */
	protected void InitialisePane()
	{
		int iRow = 0;
		
		// create the header panel, where the search criteria panel will be
		panelHeader = new JPanel(new GridBagLayout());
		
		// create the FIND and RESET buttons
		buttonSort = new JButton(WidgetLocale.Lookup("_ACTION_FIND_"));
		// The Find and Reset buttons and the two date combos replace the instances made by the
		// field initialisers; these are the ones placed in the layout and wired to listeners.
		buttonSort.setToolTipText(WidgetLocale.Lookup("_ACTION_LAUNCHFIND_"));
		buttonReset = new JButton(WidgetLocale.Lookup("_ACTION_REINITIALIZE_"));
		buttonReset.setToolTipText(WidgetLocale.Lookup("_TOOLTIP_LAUNCHRESET_"));
		
		// create the combo box for dates
		comboDateFrom = new DateComboBox(false);
		comboDateTo = new DateComboBox(false);
		
		// create panel for severity
		JPanel panelSeverities = new JPanel(new GridBagLayout());
		// AddNamedPanel takes the column before the row, so the severity panel sits at grid (0,0).
		// The filter panel below is at (1,0), beside it. The buttons panel is at (0,1) and spans
		// two columns under both.
		AddNamedPanel(panelSeverities,"Severity", iRow, 0, panelHeader, false);
		
		// Add Severity check boxes
		AddCheckBox(checkSeverityCritical, 0, 0, panelSeverities);
		AddCheckBox(checkSeverityImportant, 0, 1, panelSeverities);
		AddCheckBox(checkSeverityModerate, 0, 2, panelSeverities);
		// Check boxes span two grid columns. Critical, Important and Moderate stack in column 0,
		// while Low and Unrated start at column 2, giving a two-column grid.
		AddCheckBox(checkSeverityLow, 2, 0, panelSeverities);
		AddCheckBox(checkSeverityUnrated, 2, 1, panelSeverities);
			
		// add a balloon tip on the panel title/label
		new BalloonTip(panelSeverities, "Severity");
	        
		// add a balloon tip on the severity check boxes
		new BalloonTip(checkSeverityCritical, "Critical");
		new BalloonTip(checkSeverityImportant, "Important");
		new BalloonTip(checkSeverityModerate, "Moderate");
		new BalloonTip(checkSeverityLow, "Low");
		new BalloonTip(checkSeverityUnrated, "Unrated");			

		iRow++;

		// create the panel for Filter options
		JPanel panelOptions = new JPanel(new GridBagLayout());
		AddNamedPanel(panelOptions,"_DB_STEPPARAM_FILTER_", iRow, 0, panelHeader, false);

		AddComboBox(labelProduct, comboProduct, 0, 0, panelOptions);
		AddDateComboBox(labelDateFrom, comboDateFrom, 0, 1, panelOptions);
		AddDateComboBox(labelDateTo, comboDateTo, 0, 2, panelOptions);

		AddCheckBox(checkAffectedDevice, 2, 0, panelOptions);
		AddCheckBox(checkOnlyNew, 2, 1, panelOptions);
		AddTextField(containsText, 2, 2, panelOptions);

		// add balloon tips on the filter components
		new BalloonTip(comboProduct, "Product");
		new BalloonTip(comboDateFrom, "_MISC_PATCH_DATE_FROM_");
		new BalloonTip(comboDateTo, "_MISC_PATCH_DATE_TO_");
		new BalloonTip(checkAffectedDevice, "_MISC_PATCH_AFFECTED_DEVICE_");
		new BalloonTip(containsText, "_MISC_PATCH_CONTAINS_TEXT_");
		
		JPanel panelButtons = new JPanel(new GridBagLayout());
		// An empty label key gives the buttons panel no titled border. The wide flag makes it span
		// the two panels above.
		AddNamedPanel(panelButtons, "", 0, 1, panelHeader, true);

		AddButton(buttonReset, 0, 0, panelButtons);
		AddButton(buttonSort, 1, 0, panelButtons);
		
		// The only-new filter is shown but disabled. Its state is set to false at start and on
		// Reset, and it is never sent with a request.
		checkOnlyNew.setEnabled(false);
		// assign the action commands
		buttonSort.setActionCommand(EVENT_SORT);
		buttonReset.setActionCommand(EVENT_RESET);

		// The normal text colour must be captured before InitialiseFilterOptions runs, because
		// that method and the focus listener restore this colour when real text replaces the
		// watermark.
		colorOriginal = containsText.getForeground();
		
		// show the watermark text while the filter field is empty and unfocused
		containsText.addFocusListener(new FocusListener()
		{
			// A grey foreground marks the field as showing the watermark rather than user text.
			// actionPerformed relies on this colour, not on the text, to tell the two apart.
			public void focusLost(FocusEvent event) 
			{
				if (containsText.getText().isEmpty())
				{
					containsText.setText(WidgetLocale.Lookup("_MISC_BULLETIN_CONTAINS_TEXT_"));
					containsText.setForeground(colorGrey);
				}
			}

			// Only watermark text is cleared on focus. Text typed by the user, which is never
			// grey, is left untouched.
			public void focusGained(FocusEvent event) 
			{
				if (containsText.getForeground().equals(colorGrey))
				{
					containsText.setText("");
					containsText.setForeground(colorOriginal);
				}
			}
		});		
		
		InitialiseFilterOptions();
		
		// add the columns to the UI's data table
		if (!fIsFromPane)
		{
			// Outside a pane an unnamed leading column is added. GetData fills it with a
			// properties icon, keeping each row one cell wider in step with the columns.
			AddColumn("");
		}		
		colPatchName        = AddColumn(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_PATCHNAME), Handler.AGTMOD_PATCHMANAGER_PARAM_PATCHNAME);
		colPatchVersion     = AddColumn(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_VERSION), Handler.AGTMOD_PATCHMANAGER_PARAM_VERSION);
		colBulletinName     = AddColumn(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_BULLETINNAME), Handler.AGTMOD_PATCHMANAGER_PARAM_BULLETINNAME);
		colSeverity         = AddColumn(WidgetLocale.Lookup("_MISC_BULLETIN_SEVERITY_"), Handler.AGTMOD_PATCHMANAGER_PARAM_SEVERITY);
		colDeviceCount      = AddColumn(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_DEVICECOUNT), Handler.AGTMOD_PATCHMANAGER_PARAM_DEVICECOUNT);
		colFileSize         = AddColumn(WidgetLocale.Lookup(Handler.DB_PARAM_FILESIZE), Handler.DB_PARAM_FILESIZE);
		colCVEID            = AddColumn(WidgetLocale.Lookup(Handler.DB_PARAM_CVEID), Handler.DB_PARAM_CVEID);
		colSQNumber         = AddColumn(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_SQNUMBER), Handler.AGTMOD_PATCHMANAGER_PARAM_SQNUMBER);
		colSupercededBy     = AddColumn(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_SUPERCEDEDBY), Handler.AGTMOD_PATCHMANAGER_PARAM_SUPERCEDEDBY);
		colText             = AddColumn(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_TEXT), Handler.AGTMOD_PATCHMANAGER_PARAM_TEXT);
		// These hidden columns hold the localized status, patch id and supported-languages id.
		// They are the last three cells of each row; GetRowIcon reads the status and the popup and
		// accessors read the others.
		colStatus          = AddHiddenColumn("");
		colPatchId          = AddHiddenColumn("");
		colSupportedLanguagesId = AddHiddenColumn("");

		// Paging is set up only after every column exists, so the first page load sees the full
		// layout.
		SetupPaging();

	} 
	
	/**
	 * Fills the product combo from the agent and restores dates, severities, watermark and the
	 * affected-device box from preferences and fields. It must run after colorOriginal is
	 * captured.
	 */
	private void InitialiseFilterOptions()
	{
		Hashtable parameters = new Hashtable();
		parameters.put(Handler.AGTMOD_PATCHMANAGER_PARAM_PATCHMANAGERID, iPatchManagerId);

		AgentXmlProxy xmlProxy = GetConsole().GetAgentProxy();

		// vecProductIDs runs parallel to the combo items. Index 0 holds id 0 for the "any" entry,
		// so the combo's selected index looks up the product id directly. GetData sends no product
		// filter when the id is 0.
		vecProductIDs = new Vector();
		vecProductIDs.add(new Integer(0));
		
		// Get the list of Products
		comboProduct.removeAllItems();
		comboProduct.addItem(WidgetLocale.Lookup("_MISC_ANY_"));

		// If the request fails or returns no values, the combo keeps only the "any" entry.
		boolean fStatus = xmlProxy.PerformAction("V64DbPatchManagementPremiumGetProductFamilyList", parameters);
		if (fStatus)
		{
			Vector vecResult = xmlProxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
			if (vecResult != null)
			{
				for (int iIndex = 0; iIndex < vecResult.size(); iIndex++)
				{
					Hashtable rowEntry = (Hashtable) vecResult.elementAt(iIndex);

					vecProductIDs.add((Integer) rowEntry.get(Handler.AGTMOD_PATCHMANAGER_PARAM_PRODUCTFAMILYID));
					comboProduct.addItem((String) rowEntry.get(Handler.AGTMOD_PATCHMANAGER_PARAM_PRODUCTFAMILYNAME));
				}
			}
		}
				
		comboProduct.setSelectedIndex(0);

		comboDateFrom.setDateFormat(dateFormat);
		comboDateFrom.addActionListener(this);
		
		iLocalOffset = consoleServices.GetPreferenceInteger("TimeZoneOffset");
		String strDateFrom = GetConsole().GetPreference("PMFromDate");
		iInitialDateFrom = new Integer(0);
		if (strDateFrom.length() > 0)
		{
			// Saved dates carry the time-zone offset added by updateDateFromFilter, so it is
			// subtracted here. For example, a saved value of 1003600 with an offset of 3600 gives
			// 1000000, which is then formatted into the combo. The value goes through Date
			// milliseconds and back to seconds.
			Date inputDate = new Date((new Long(strDateFrom).longValue() - iLocalOffset) * 1000);
			Long maxDateLong = new Long(inputDate.getTime() / 1000);
			iInitialDateFrom = new Integer(new Integer(maxDateLong.toString()).intValue());
		}
		
		// Values up to one day (86400 seconds), including the 0 stored after a Find with an empty
		// date, leave the combo blank, which means no bound. A saved "0" minus a positive offset
		// is negative and also lands here.
		if ((iInitialDateFrom > 0) && (iInitialDateFrom > 24*3600))
		{
			Date dateFrom = new Date(iInitialDateFrom * 1000L);
			comboDateFrom.setSelectedItem(dateFormat.format(dateFrom));
		}
		else				
		{
			comboDateFrom.setSelectedItem("");
		}

		comboDateTo.setDateFormat(dateFormat);
		comboDateTo.addActionListener(this);
		
		String strDateTo = GetConsole().GetPreference("PMToDate");
		iInitialDateTo = new Integer(0);
		if (strDateTo.length() > 0)
		{
			Date inputDate = new Date((new Long(strDateTo).longValue() - iLocalOffset) * 1000);
			Long maxDateLong = new Long(inputDate.getTime() / 1000);
			iInitialDateTo = new Integer(new Integer(maxDateLong.toString()).intValue());
		}
		
		if ((iInitialDateTo > 0) && (iInitialDateTo > 24*3600))
		{
			Date dateTo = new Date(iInitialDateTo * 1000L);
			comboDateTo.setSelectedItem(dateFormat.format(dateTo));
		}
		else				
		{
			comboDateTo.setSelectedItem("");
		}

		String strSeverities = GetConsole().GetPreference("PMSeverity");
		// The saved severity list is comma separated, as built in actionPerformed. Tokens are
		// trimmed, and any token that is not one of the five names is ignored. For example,
		// "Critical, Low" ticks two boxes.
		StringTokenizer tokenizer = new StringTokenizer(strSeverities, ",");
		String strSeverityValue = "";
		while (tokenizer.hasMoreTokens())
		{
			strSeverityValue = tokenizer.nextToken().trim();

			if (strSeverityValue.equals("Critical"))
			{
				checkSeverityCritical.setSelected(true);
			}
			else if (strSeverityValue.equals("Important"))
			{
				checkSeverityImportant.setSelected(true);
			}
			else if (strSeverityValue.equals("Moderate"))
			{
				checkSeverityModerate.setSelected(true);
			}
			else if (strSeverityValue.equals("Low"))
			{
				checkSeverityLow.setSelected(true);
			}
			else if (strSeverityValue.equals("Unrated"))
			{
				checkSeverityUnrated.setSelected(true);
			}
		}

		// add a watermark to the filter
		if (strContainsFilter.isEmpty())
		{
			// With no saved text filter, the field shows the grey watermark so that Find treats it
			// as empty.
			containsText.setText(WidgetLocale.Lookup("_MISC_BULLETIN_CONTAINS_TEXT_"));
			containsText.setForeground(colorGrey);
		}
		else
		{
			containsText.setText(strContainsFilter);
			containsText.setForeground(colorOriginal);
		}

		// The affected-device box reflects the field, which the constructor sets to true for the
		// wizard type and Find updates later.
		checkAffectedDevice.setSelected(fAffectedDevice);
		checkOnlyNew.setSelected(false);

		// Get Time Zone offset (1 hour = 60*60 seconds)
		iLocalOffset = consoleServices.GetPreferenceInteger("TimeZoneOffset");
		xmlProxy = null;
	}
	
	/**
	 * Places a sub-panel in the header grid, with a localized titled border when a label key is
	 * given. The column comes before the row in the arguments.
	 */
	private void AddNamedPanel(JPanel paramPanel, String strLabelKey, int iCold, int iRow, JPanel panelParent, boolean fWidePanel)
	{
		// create the grid bag specifying the position of the panel
		GridBagConstraints gridBag = new GridBagConstraints();
		gridBag.gridx = iCold;	          
		gridBag.gridy = iRow;
		
		gridBag.insets = new Insets(2, 5, 2, 5);

		gridBag.anchor = GridBagConstraints.CENTER ;
		
		// if the panel is a wide one spanning 2 columns
		if (fWidePanel)
		{
			// A span of two lets the buttons row stretch under both filter panels above it.
			gridBag.gridwidth = 2;
		}
		
		if (!strLabelKey.isEmpty())
		{
			TitledBorder titleBorder = BorderFactory.createTitledBorder(WidgetLocale.Lookup(strLabelKey));
			titleBorder.setTitleFont(DefaultFontDT); 
			paramPanel.setBorder(BorderFactory.createCompoundBorder(titleBorder, BorderFactory.createEmptyBorder(2, 5, 2, 5)));
		}

		paramPanel.setMinimumSize(new Dimension(150, 50));
		
		// The panel is added to the header and then to the given parent. Every call here passes
		// the header as that parent.
		panelHeader.add(paramPanel, gridBag);
		panelParent.add(paramPanel, gridBag);
	}	 

	/**
	 * Puts a label in column iCol and its date combo in iCol + 1 on the same row, both
	 * left-aligned. The combo has a fixed width of 170 pixels.
	 */
	private void AddDateComboBox(JLabel paramLabel, DateComboBox comboBoxParam, int iCol, int iRow, JPanel panelParent)
	{
		GridBagConstraints gridBag = new GridBagConstraints();
		gridBag.gridx = iCol;	          
		gridBag.gridy = iRow;
		gridBag.insets = new Insets(5, 5, 5, 5);
		gridBag.anchor = GridBagConstraints.WEST ;
		
		GridBagConstraints gridBagCombo = new GridBagConstraints();
		gridBagCombo.gridx = iCol + 1;	          
		gridBagCombo.gridy = iRow;
		gridBagCombo.anchor = GridBagConstraints.WEST ;
		gridBagCombo.insets = new Insets(5, 5, 5, 10);
		
		/**
		 * Label section
		 */
		
		paramLabel.setFont(DefaultFontDT);    
		panelParent.add(paramLabel, gridBag);

		comboBoxParam.setMinimumSize(new Dimension(170, 20));
		comboBoxParam.setPreferredSize(new Dimension(170, 20));
		comboBoxParam.setFont(DefaultFontDT);    
		panelParent.add(comboBoxParam, gridBagCombo);
	}

	/**
	 * Same label-plus-combo layout as AddDateComboBox, anchored north-west. The combo also gets
	 * the Metal UI delegate.
	 */
	private void AddComboBox(JLabel paramLabel, JComboBox comboBoxParam, int iCol, int iRow, JPanel panelParent)
	{
		GridBagConstraints gridBag = new GridBagConstraints();
		gridBag.gridx = iCol;	          
		gridBag.gridy = iRow;
		gridBag.insets = new Insets(5, 5, 5, 5);
		gridBag.anchor = GridBagConstraints.NORTHWEST ;
		
		GridBagConstraints gridBagCombo = new GridBagConstraints();
		gridBagCombo.gridx = iCol + 1;	          
		gridBagCombo.gridy = iRow;
		gridBagCombo.anchor = GridBagConstraints.NORTHWEST ;
		gridBagCombo.insets = new Insets(5, 5, 5, 10);
		
		/**
		 * Label section
		 */
		
		paramLabel.setFont(DefaultFontDT);    
		panelParent.add(paramLabel, gridBag);

		comboBoxParam.setMinimumSize(new Dimension(170, 20));
		comboBoxParam.setPreferredSize(new Dimension(170, 20));
		comboBoxParam.setUI(new MetalComboBoxUI());
		comboBoxParam.setFont(DefaultFontDT);    
		panelParent.add(comboBoxParam, gridBagCombo);
	}
	
	/**
	 * Places a fixed-size text field of 150 by 20 pixels in one grid cell, using the table's
	 * default font.
	 */
	private void AddTextField(JTextField textFieldParam, int iCol, int iRow, JPanel panelParent)
	{
		GridBagConstraints gridBag = new GridBagConstraints();

		gridBag.gridx = iCol;	          
		gridBag.gridy = iRow;
		gridBag.anchor = GridBagConstraints.WEST;
		textFieldParam.setPreferredSize(new Dimension(150, 20));
		gridBag.insets = new Insets(5, 5, 5, 5);
		textFieldParam.setFont(DefaultFontDT);    

		panelParent.add(textFieldParam, gridBag);
	}
	
	/**
	 * Each check box spans two columns, which is why the second column of boxes starts at grid
	 * column 2.
	 */
	private void AddCheckBox(JCheckBox checkBoxParam, int iCol, int iRow, JPanel panelParent)
	{
		GridBagConstraints gridBag = new GridBagConstraints();

		gridBag.gridx = iCol;	          
		gridBag.gridy = iRow;
		gridBag.gridwidth = 2;
		gridBag.anchor = GridBagConstraints.WEST;
		gridBag.insets = new Insets(4, 5, 4, 5);
		checkBoxParam.setHorizontalTextPosition(JCheckBox.RIGHT);
		checkBoxParam.setMinimumSize(new Dimension(80, 20));
		
		panelParent.add(checkBoxParam, gridBag);
	}	
	
	/**
	 * Lays out a fixed-size button and registers this table as its listener, so its action command
	 * reaches actionPerformed.
	 */
	private void AddButton(JButton buttonParam, int iCol, int iRow, JPanel panelParent)
	{
		GridBagConstraints gridBag = new GridBagConstraints();

		gridBag.gridx = iCol;	          
		gridBag.gridy = iRow;
		gridBag.gridheight = 1;
		gridBag.fill = GridBagConstraints.NONE;
		gridBag.anchor = GridBagConstraints.CENTER ;
		gridBag.insets = new Insets(0, 10, 0, 10);

		buttonParam.setMinimumSize(new Dimension(120, 22));
		buttonParam.setPreferredSize(new Dimension(120, 22));
		// The button font is one point larger than the row font height preference, in bold.
		buttonParam.setFont(new Font(GetConsole().GetPreference("RowFontType"), Font.BOLD, GetConsole().GetPreferenceInteger("RowFontHeight") + 1));
		buttonParam.addActionListener(this);
		panelParent.add(buttonParam, gridBag);
	}

    public Vector GetActionLayer(int iLayer)
    {
        return null;
    }
    
    public boolean CanSearch()
    {
        return false;
    }

    /**
     * A double-click opens the properties popup for the first selected row, and only when the
     * patch-management premium licence is present.
     */
    public void RowDoubleClicked(int iIndexParam)
    {
    	if (CheckLicensesRights.CheckLicense(GetConsole(),Handler.DB_LICENSEFEATURE_PATCHMANAGEMENTPREMIUM))
		{
			AddPopupModificationPatches(null);
		}
    }
    
    /**
     * Picks the patch icon from the hidden status column by comparing it with localized status
     * names. Success gives green, failure red and partial failure yellow; any other value gives
     * grey.
     */
    public ImageIcon GetRowIcon(int iRowIndexParam)
    {
        String value = ((String) colStatus.GetAt(iRowIndexParam));

        if (value.equals(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_BULLETIN_STATUS_SUCCESS)))
        {
            return IconTable.LoadImageIcon("patchmanagement/patch_green.gif");
        }
        else if (value.equals(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_BULLETIN_STATUS_FAILURE)))
        {
            return IconTable.LoadImageIcon("patchmanagement/patch_red.gif");
        }
        else if (value.equals(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_BULLETIN_STATUS_PARTIALFAILURE)))
        {
            return IconTable.LoadImageIcon("patchmanagement/patch_yellow.gif");
        }
        else
        {
            return IconTable.LoadImageIcon("patchmanagement/patch_gray.gif");
        }
    }
    
	/**
	 * Only the patch-name and severity columns get icons; every other column gets null.
	 */
	public ImageIcon GetRowIcon(int iIndexParam, int iColumnInxParam)
	{
		Object objectValue;
		ImageIcon imageIcon = new ImageIcon();
		
		// Columns are matched by label, so renaming a column's localized label changes which
		// column shows the icon.
		if (GetModelColumnName(iColumnInxParam).equals(colPatchName.GetLabel()))
		{
		    imageIcon = GetRowIcon(iIndexParam);
		}
		else if (GetModelColumnName(iColumnInxParam).equals(colSeverity.GetLabel()))
		{
		    String severityValue = "";

		    objectValue = GetValueAt(iIndexParam, iColumnInxParam);
		    if (objectValue != null)
		    {
		    	severityValue = objectValue.toString();
		    }
		    
		    // Severity is matched by prefix against the localized names, tried in order. An empty
		    // or null cell, or an unmatched value such as "Unrated", gets the unknown icon.
		    if (severityValue.startsWith(WidgetLocale.Lookup("Critical")))
		    {
		    	imageIcon = IconTable.LoadImageIcon("patchmanagement/critical.gif");
		    }
		    else if (severityValue.startsWith(WidgetLocale.Lookup("Important")))
			{
		    	imageIcon = IconTable.LoadImageIcon("patchmanagement/important.gif");
		    }
		    else if (severityValue.startsWith(WidgetLocale.Lookup("Moderate")))
			{
		    	imageIcon = IconTable.LoadImageIcon("patchmanagement/moderate.gif");
			}
		    else if (severityValue.startsWith(WidgetLocale.Lookup("Low")))
			{
		    	imageIcon = IconTable.LoadImageIcon("patchmanagement/low.gif");
			}
		    else 
		    {
		    	imageIcon = IconTable.LoadImageIcon("patchmanagement/unknown.gif");
		    }
		}
		else
		{
			imageIcon = null;
		}
	
		return imageIcon;
	}

	public JCheckBox GetCbAffectedDevices()
	{
		return checkAffectedDevice;
	}	
	
    /**
     * Editing is allowed only with the premium licence and exactly one selected row; zero rows or
     * several rows return false.
     */
    public boolean CanEditSelection()
    {
    	if (CheckLicensesRights.CheckLicense(GetConsole(),Handler.DB_LICENSEFEATURE_PATCHMANAGEMENTPREMIUM))
		{
            if(GetSelectedRows().size() == 1)
            {
                return true;
            }
		}
		
        return false;
    }

	/**
	 * Fetches one page of patches using the filter fields last set by Find, plus the current sort
	 * and the given offset and count. In count mode it also stores the total line count. It
	 * returns the row vectors, or an empty vector when data is hidden, a load is already in
	 * progress, or the licence is missing.
	 */
	public Vector GetData(Integer iStartIndexParam, Integer iCountParam, boolean fCountMode)
	{
		Vector vecData = new Vector();
		// fReload stays true for the whole load, so a call that arrives while a load is running
		// returns an empty result instead of starting a second request.
		if (fReload)
		{
	        return vecData;
		}
		
		String strSortAttr  = GetSortingInternalName();
		String strSortOrder = GetSortingOrder();

	    // Existing rows are cleared before the gate checks below, so a hidden-data or unlicensed
	    // call still leaves the table empty.
	    RemoveAllRows();
	    
	    fReload = true;		
	    
	    if (fShowData)
	    {
			try {
                // Get Patches
		        if (CheckLicensesRights.CheckLicense(GetConsole(),Handler.DB_LICENSEFEATURE_PATCHMANAGEMENTPREMIUM))
		        {
                    // The date fields are recomputed from the combos here, so edits to the dates
                    // made after Find also apply on a later page or sort.
                    updateDateFromFilter();
                    updateDateToFilter();

                    boolean fStatus;

                    Hashtable parameters = new Hashtable();
        			// Zero dates, an empty severity list, an empty text filter and product id 0
        			// are left out of the request, which means no restriction on that criterion.
        			if (iDateFrom != 0)
        			{
        				parameters.put(Handler.AGTMOD_PATCHMANAGER_PARAM_BULLETINDATEFROM, iDateFrom.toString());
        			}
        			if (iDateTo != 0)
        			{
        				parameters.put(Handler.AGTMOD_PATCHMANAGER_PARAM_BULLETINDATETO, iDateTo.toString());
        			}
        			if (!strSeverityList.equals(""))
                	{
        				parameters.put(Handler.AGTMOD_PATCHMANAGER_PARAM_BULLETINSEVERITY, strSeverityList);
                	}
        			if (!strContainsFilter.equals(""))
        			{
        				parameters.put(Handler.AGTMOD_PATCHMANAGER_PARAM_PATCHCONTAINS, strContainsFilter);
        			}
        			// The affected-device flag and the patch manager id are always sent, whatever
        			// the other filters hold.
        			parameters.put(Handler.AGTMOD_PATCHMANAGER_PARAM_PATCHAFFECTEDDEVICE, fAffectedDevice);
        			parameters.put(Handler.AGTMOD_PATCHMANAGER_PARAM_PATCHMANAGERID, iPatchManagerId);
        			if ((iProductId != null) && (iProductId != 0))
        			{
        				parameters.put(Handler.AGTMOD_PATCHMANAGER_PARAM_PRODUCTFAMILYID, iProductId);
        			}
        			// Sorting and paging travel with the same request. For example, Offset 50 and
        			// Count 25 ask for the third page of 25 rows.
        			parameters.put("SortAttr", strSortAttr);
        			parameters.put("SortOrder", strSortOrder);
        			parameters.put("Offset", iStartIndexParam);
        			parameters.put("Count", iCountParam);

        			AgentXmlProxy xmlProxy = GetConsole().GetAgentProxy();
        			
		            fStatus = xmlProxy.PerformAction("V64DbPatchManagementPremiumGetPatchList", parameters);
		            
					if (fStatus)
					{
		                if (fCountMode)
		                {
			                Vector vecResult = xmlProxy.GetFieldAsVector("Total");
			                if (vecResult != null)
			                {
			                	// The total is read from the first element of the "Total" field
			                	// and drives the pager's page count.
			                	SetTotalLineCount((Integer) vecResult.elementAt(0));
			                }
		                }

		                Vector vecResult = xmlProxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
		                if (vecResult != null)
		                {
		                	Integer iPatchId;
							String strPatchName;
							String strVersion;
							String strSeverity;
							String strStatus;
							Long iFileSize;
							String strBulletinName;
							String strText;
							String strCVEID;
							String strSQNumber;
							String strSupercededBy;
							Integer iDeviceCount;
							Integer iSupportedLanguages;
							
		                    vecSeverities = new Vector();
		                    vecStatus = new Vector();
		                    
			                Hashtable rowEntry;
			                
							for (int iIndex = 0; iIndex < vecResult.size(); iIndex++)
							{
								rowEntry = (Hashtable) vecResult.elementAt(iIndex);
								
								iPatchId 		= (Integer) rowEntry.get(Handler.AGTMOD_PATCHMANAGER_PARAM_PATCHID);
								// Values are read with toString, so a row missing one of these
								// keys throws. The catch below reports it, and any rows built
								// before the failure are still returned.
								strPatchName 	= rowEntry.get(Handler.AGTMOD_PATCHMANAGER_PARAM_PATCHNAME).toString();
								strVersion      = rowEntry.get(Handler.AGTMOD_PATCHMANAGER_PARAM_VERSION).toString();
								// Severity, status, bulletin name, text, CVE id and SQ number
								// arrive as keys and are localized for display.
								strSeverity 	= WidgetLocale.Lookup(rowEntry.get(Handler.AGTMOD_PATCHMANAGER_PARAM_SEVERITY).toString());
								strStatus 		= WidgetLocale.Lookup(rowEntry.get(Handler.AGTMOD_PATCHMANAGER_PARAM_STATUS).toString());
								iFileSize 		= (Long) rowEntry.get(Handler.DB_PARAM_FILESIZE);
								strBulletinName = WidgetLocale.Lookup(rowEntry.get(Handler.AGTMOD_PATCHMANAGER_PARAM_BULLETINNAME).toString());
								strText 		= WidgetLocale.Lookup(rowEntry.get(Handler.AGTMOD_PATCHMANAGER_PARAM_TEXT).toString());
								strCVEID 		= WidgetLocale.Lookup(rowEntry.get(Handler.DB_PARAM_CVEID).toString());
								strSQNumber 	= WidgetLocale.Lookup(rowEntry.get(Handler.AGTMOD_PATCHMANAGER_PARAM_SQNUMBER).toString());
								strSupercededBy = (String) rowEntry.get(Handler.AGTMOD_PATCHMANAGER_PARAM_SUPERCEDEDBY);
								iDeviceCount    = (Integer) rowEntry.get(Handler.AGTMOD_PATCHMANAGER_PARAM_DEVICECOUNT);
								iSupportedLanguages = (Integer) rowEntry.get(Handler.DB_PARAM_SUPPORTEDLANGUAGES);
							
								// Cell order must match the column order set in InitialisePane: an
								// optional properties icon, ten visible cells, then hidden status,
								// patch id and languages id.
								Vector vecRowData = new Vector();
								if (!fIsFromPane)
								{
									vecRowData.add(IconTable.LoadImageIcon("menus/properties.gif"));
								}				
								vecRowData.add(strPatchName);
								vecRowData.add(strVersion);
								vecRowData.add(strBulletinName);
								vecRowData.add(WidgetLocale.Lookup(strSeverity));								
								vecRowData.add(iDeviceCount);
								
								String fileSize;
								// A file size of 0 shows a localized "Unknown". Any other size is
								// turned into a readable string by SizeConverter.
								if (iFileSize == 0)
								{
									fileSize = WidgetLocale.Lookup("Unknown");
								}
								else
								{
									fileSize = SizeConverter.Convert(iFileSize);
								}

								vecRowData.add(fileSize);
								vecRowData.add(strCVEID);
								vecRowData.add(strSQNumber);
								vecRowData.add(strSupercededBy);
								vecRowData.add(strText);
								vecRowData.add(strStatus);
								vecRowData.add(iPatchId);
								vecRowData.add(iSupportedLanguages);
								
								vecData.add(vecRowData);
							}
		                }
					}
					else
					{
						// On a failed request the page is empty, and only a console message
						// records it.
						System.out.println("***** FAILED to get Patch List *****");
					}
                
					xmlProxy = null;
		        }
		        else
		        {
		            // Without the premium licence an error dialog is shown and no request is sent.
		            OptionPane.ShowMessageDialog(GetConsole(), 
		                    							 WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), 
												 WidgetLocale.Lookup("_MESSAGEBOX_FEATURELICENSE_DISABLED_"),
						                         OptionPane.ERROR_MESSAGE);
		        }		            
			} catch (Exception e) {
				e.printStackTrace();
			}
	    }
	    // The reload flag is cleared on every path that gets this far, including after a caught
	    // exception.
	    fReload = false; 
	    
	    return vecData;
	}

	public DataColumn GetSupportedLanguagesColumn()
	{
		return colSupportedLanguagesId;
	}
	
	public DataColumn GetPatchNameColumn()
	{
		return colPatchName;
	}

	public DataColumn GetPatchVersionColumn()
	{
		return colPatchVersion;
	}
	
	public DataColumn GetPatchIdColumn()
	{
		return colPatchId;
	}

	public DataColumn GetBulletinNameColumn() 
	{
		return colBulletinName;
	}
	
	public DataColumn GetSeverityColumn()
	{
		return colSeverity;
	}

	public DataColumn GetDeviceCountColumn()
	{
		return colDeviceCount;
	}
	
	public DataColumn GetFileSizeColumn()
	{
		return colFileSize;
	}

	public DataColumn GetCVEIDColumn()
	{
		return colCVEID;
	}
	
	public DataColumn GetSQNumberColumn()
	{
		return colSQNumber;
	}
	
	public DataColumn GetSupercededByColumn()
	{
		return colSupercededBy;
	}
	
	public DataColumn GetTextColumn()
	{
		return colText;
	}
	
	public DataColumn GetStatusColumn()
	{
		return colStatus;
	}
	
	public JPanel GetHeaderPanel()
	{
		return panelHeader;
	}

	/**
	 * Opens a read-only properties popup for one patch. It builds display layers, fetches the
	 * patch by name, and maps each layer label to its value.
	 */
	public void AddPopupModificationPatches(String patchName)
	{
		Integer deviceCount = new Integer(0);
		String fileSize = "";
		
		// without a patch name, take the patch from the first selected row
		if (patchName == null || patchName.length() == 0) {
			// A null or empty name means the first selected row supplies the name, device count
			// and file size. When a name is passed in, the count stays 0 and the size stays empty,
			// since those come only from the table.
			Vector vecSelectedRows = GetSelectedRows();
			if (vecSelectedRows != null && vecSelectedRows.size() > 0) {
				Integer iRow = new Integer(vecSelectedRows.elementAt(0).toString());
				patchName = (String) colPatchName.GetAt(iRow);
				deviceCount = (Integer) colDeviceCount.GetAt(iRow);
				fileSize = (String) colFileSize.GetAt(iRow);
			}
		}
		
		// With neither a name nor a selected row, nothing is shown and only a console message is
		// printed.
		if (patchName == null || patchName.length() == 0) {
			System.out.println("***** FAILED to display patch information. The Patch Name is null *****");
			return;
		}

		// vecPropertyLayer lists the rows the popup shows. hashPropertyValues maps each row's
		// localized label to its value, so the two must use the same labels.
		Vector vecPropertyLayer = new Vector();
		Vector vecPropertyValue = new Vector();
		Hashtable hashPropertyValues = new Hashtable();
		Vector vecPropertyChange = new Vector();
		
		String INTERNAL_PATCH_ATTR_CVEID = Handler.DB_PARAM_CVEID;
		
		// Add Large Icon layer
		Vector vecLargeIcon = new Vector();
		// Each layer vector is label, attribute type, a true flag, and position. The positions run
		// 0 to 12 in the order the layers are added.
		vecLargeIcon.add("_DB_ATTR_LARGEICON_");
		vecLargeIcon.add(new String(Handler.ATTRTYPE_STRING));
		vecLargeIcon.add(new Boolean(true));
		vecLargeIcon.add(new Integer(0));
		vecPropertyLayer.add(vecLargeIcon);	

		// Add Patch Name layer
		Vector vecPatchName = new Vector();
		vecPatchName.add(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_PATCHNAME));
		vecPatchName.add(new String(Handler.ATTRTYPE_STRING));
		vecPatchName.add(new Boolean(true));
		vecPatchName.add(new Integer(1));
		vecPropertyLayer.add(vecPatchName);	

		// Add bulletin Name layer
		Vector vecBulletin = new Vector();
		vecBulletin.add(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_BULLETINNAME));
		vecBulletin.add(new String(Handler.ATTRTYPE_STRING));
		vecBulletin.add(new Boolean(true));
		vecBulletin.add(new Integer(2));
		vecPropertyLayer.add(vecBulletin);	

		// Add Severity layer
		Vector vecSeverity = new Vector();
		vecSeverity.add(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_SEVERITY));
		vecSeverity.add(new String(Handler.ATTRTYPE_ICONANDTEXT));
		vecSeverity.add(new Boolean(true));
		vecSeverity.add(new Integer(3));
		vecPropertyLayer.add(vecSeverity);	
		
		// Add bulletin status layer
		Vector vecStatus = new Vector();
		vecStatus.add(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_STATUS));
		vecStatus.add(new String(Handler.ATTRTYPE_STRING));
		vecStatus.add(new Boolean(true));
		vecStatus.add(new Integer(4));
		vecPropertyLayer.add(vecStatus);	

		// Add bulletin details layer
		Vector vecText = new Vector();
		vecText.add(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_TEXT));
		vecText.add(new String(Handler.ATTRTYPE_TEXT));
		vecText.add(new Boolean(true));
		vecText.add(new Integer(5));
		vecPropertyLayer.add(vecText);	

		// Add File Size layer
		Vector vecSize = new Vector();
		vecSize.add(WidgetLocale.Lookup(Handler.DB_PARAM_SIZE));
		vecSize.add(new String(Handler.ATTRTYPE_STRING));
		vecSize.add(new Boolean(true));
		vecSize.add(new Integer(6));
		vecPropertyLayer.add(vecSize);	

		// Add CVE ID layer
		Vector vecCVEID = new Vector();
		vecCVEID.add(WidgetLocale.Lookup(INTERNAL_PATCH_ATTR_CVEID));
		vecCVEID.add(new String(Handler.ATTRTYPE_HYPERTEXT));
		vecCVEID.add(new Boolean(true));
		vecCVEID.add(new Integer(7));
		vecPropertyLayer.add(vecCVEID);	

		// Add SQ Number layer
		Vector vecSQNumber = new Vector();
		vecSQNumber.add(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_SQNUMBER));
		vecSQNumber.add(new String(Handler.ATTRTYPE_STRING));
		vecSQNumber.add(new Boolean(true));
		vecSQNumber.add(new Integer(8));
		vecPropertyLayer.add(vecSQNumber);	
		
		// Add Page layer
		Vector vecPage = new Vector();
		vecPage.add(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_PAGE));
		vecPage.add(new String(Handler.ATTRTYPE_HYPERTEXT));
		vecPage.add(new Boolean(true));
		vecPage.add(new Integer(9));
		vecPropertyLayer.add(vecPage);	

		// Add superceded By layer
		Vector vecSuperceded = new Vector();
		vecSuperceded.add(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_SUPERCEDEDBY));
		vecSuperceded.add(new String(Handler.ATTRTYPE_STRING));
		vecSuperceded.add(new Boolean(true));
		vecSuperceded.add(new Integer(10));
		vecPropertyLayer.add(vecSuperceded);	

		// Add URL layer
		Vector vecURL = new Vector();
		vecURL.add(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_URL));
		vecURL.add(new String(Handler.ATTRTYPE_TEXT));
		vecURL.add(new Boolean(true));
		vecURL.add(new Integer(11));
		vecPropertyLayer.add(vecURL);	
		
		// Add device count layer
		Vector vecDeviceCount = new Vector();
		vecDeviceCount.add(WidgetLocale.Lookup(Handler.DB_PARAM_DEVICECOUNT));
		vecDeviceCount.add(new String(Handler.ATTRTYPE_STRING));
		vecDeviceCount.add(new Boolean(true));
		vecDeviceCount.add(new Integer(12));
		vecPropertyLayer.add(vecDeviceCount);	

		// get the bulletin details
		AgentXmlProxy xmlProxy = GetConsole().GetAgentProxy();
		Hashtable accessParameters = new Hashtable();
		accessParameters.put(Handler.AGTMOD_PATCHMANAGER_PARAM_PATCHNAME, patchName);

		boolean fStatus;
		
		// Only the patch name is sent, and only the first returned row is used. An empty result or
		// a failed call opens no popup.
		fStatus = xmlProxy.PerformAction("V64DbPatchManagementPremiumGetPatch", accessParameters);
		if (fStatus == true)
		{
			String strPatchName = "";
			String strPatchSeverity;
			String strPatchStatus;
			String strPatchText;
			String strPatchCVEID = "";
			String strPatchCVEURL = "";
			String strBulletinName = "";
			String strSQNo = "";
			String strSupersededBy = "";
			String strLanguage = Locale.getDefault().getLanguage().toString();
			String strPatchUrl = "";
			String strVendorURL = "";
			String strVendorPage = "";
	
			Vector vecResults = xmlProxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
			if (vecResults != null)
			{
				Hashtable rowEntry;
				
				rowEntry = (Hashtable) vecResults.elementAt(0);
				
				strPatchName       = rowEntry.get(Handler.AGTMOD_PATCHMANAGER_PARAM_PATCHNAME).toString();
				strPatchSeverity   = rowEntry.get(Handler.AGTMOD_PATCHMANAGER_PARAM_SEVERITY).toString();
				strPatchStatus     = rowEntry.get(Handler.AGTMOD_PATCHMANAGER_PARAM_STATUS).toString();
				strPatchText       = rowEntry.get(Handler.AGTMOD_PATCHMANAGER_PARAM_TEXT).toString();
		
				// The CVE id is read only when a CVE URL is present. Otherwise both stay empty and
				// the CVE cell falls back to the no-link text.
				if (rowEntry.get(Handler.DB_PARAM_CVEURL) != null)
				{
					strPatchCVEID  = rowEntry.get(Handler.DB_PARAM_CVEID).toString();
					strPatchCVEURL = rowEntry.get(Handler.DB_PARAM_CVEURL).toString();
				}
				
				strBulletinName    = rowEntry.get(Handler.AGTMOD_PATCHMANAGER_PARAM_BULLETINNAME).toString();
				strSQNo            = rowEntry.get(Handler.AGTMOD_PATCHMANAGER_PARAM_SQNUMBER).toString();
				strSupersededBy    = rowEntry.get(Handler.AGTMOD_PATCHMANAGER_PARAM_SUPERCEDEDBY).toString();
				strPatchUrl        = (String)rowEntry.get(Handler.AGTMOD_PATCHMANAGER_PARAM_PATCHURL);
				strVendorURL       = (String)rowEntry.get(Handler.AGTMOD_PATCHMANAGER_PARAM_URL);
				
				// vendor page: <url>/<sq number>/<language>
				strVendorPage = strVendorURL;
				// The vendor page is the vendor URL, the SQ number and the default locale's
				// language joined by slashes. For example, a URL u, SQ number 123 and language en
				// give u/123/en.
				strVendorPage += "/";
				strVendorPage += rowEntry.get(Handler.AGTMOD_PATCHMANAGER_PARAM_SQNUMBER).toString();
				strVendorPage += "/";
				strVendorPage += strLanguage;
	
				Vector vecCVEValue = new Vector();
				// A hypertext value is display text, link target, then URL. With no CVE URL the
				// display text is the localized no-link message and the target is empty.
				if (strPatchCVEURL != null && !strPatchCVEURL.equals(""))
				{
					vecCVEValue.add(strPatchCVEID);
					vecCVEValue.add(strPatchCVEURL);
				}
				else
				{
					vecCVEValue.add(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_STATUS_NOLINKAVAILABLE));
					vecCVEValue.add("");
				}
				vecCVEValue.add(strPatchCVEURL);
	
				Vector vecPageValue = new Vector();
				// Only bulletin names of the form MS, two digits, a dash and three digits get a
				// vendor-page link. For example, MS10-015 matches, while MS10-15 or a name with
				// trailing text does not, because matches needs the whole string.
				Pattern pattern = Pattern.compile("MS[0-9][0-9]-[0-9][0-9][0-9]");
				java.util.regex.Matcher matcher = pattern.matcher(strBulletinName);
				if (matcher.matches())
				{
					vecPageValue.add(strVendorPage);
					vecPageValue.add(strVendorPage);
				}
				else
				{
					vecPageValue.add(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_STATUS_NOLINKAVAILABLE));
					vecPageValue.add("");
				}		
				vecPageValue.add(strVendorPage);
	
				// The severity cell pairs localized text with an icon chosen from the raw severity
				// key. Any key other than the four listed gets the unknown icon.
				Vector vecSeverityValue = new Vector();
				vecSeverityValue.add(WidgetLocale.Lookup(strPatchSeverity));
				if (strPatchSeverity.equals(Handler.AGTMOD_PATCHMANAGER_PARAM_CRITICAL))
				{
					vecSeverityValue.add(IconTable.LoadImageIcon("patchmanagement/critical.gif"));
				}
				else if (strPatchSeverity.equals(Handler.AGTMOD_PATCHMANAGER_PARAM_IMPORTANT))
				{
					vecSeverityValue.add(IconTable.LoadImageIcon("patchmanagement/important.gif"));
				}
				else if (strPatchSeverity.equals(Handler.AGTMOD_PATCHMANAGER_PARAM_MODERATE))
				{
					vecSeverityValue.add(IconTable.LoadImageIcon("patchmanagement/moderate.gif"));
				}
				else if (strPatchSeverity.equals(Handler.AGTMOD_PATCHMANAGER_PARAM_LOW))
				{
					vecSeverityValue.add(IconTable.LoadImageIcon("patchmanagement/low.gif"));
				}
				else
				{
					vecSeverityValue.add(IconTable.LoadImageIcon("patchmanagement/unknown.gif"));
				}
	
				// The keys must equal the localized layer labels built above; the large-icon entry
				// uses the raw key, as its layer does.
				hashPropertyValues.put("_DB_ATTR_LARGEICON_", "patchmanagement/bulletin_gray_l.gif");
				hashPropertyValues.put(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_PATCHNAME), strPatchName);
				hashPropertyValues.put(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_BULLETINNAME), strBulletinName);
				hashPropertyValues.put(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_SEVERITY), vecSeverityValue);
				hashPropertyValues.put(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_STATUS), strPatchStatus);
				hashPropertyValues.put(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_TEXT), strPatchText);
				hashPropertyValues.put(WidgetLocale.Lookup(Handler.DB_PARAM_SIZE), fileSize);
				hashPropertyValues.put(WidgetLocale.Lookup(INTERNAL_PATCH_ATTR_CVEID), vecCVEValue);
				hashPropertyValues.put(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_SQNUMBER), strSQNo);
				hashPropertyValues.put(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_PAGE), vecPageValue);
				hashPropertyValues.put(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_SUPERCEDEDBY), strSupersededBy);
				hashPropertyValues.put(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_URL), strPatchUrl);
				hashPropertyValues.put(WidgetLocale.Lookup(Handler.DB_PARAM_DEVICECOUNT), deviceCount.toString());
	
				vecPropertyValue.add(hashPropertyValues);

				// The popup gets the same XML proxy used for the request and offers only a close
				// button.
				PatchManagementPremiumConfigPropertiesPopup patchProperties =
					new PatchManagementPremiumConfigPropertiesPopup(vecPropertyLayer, vecPropertyValue,  GetConsole(), xmlProxy, PopupBase.CLOSE_BUTTON);
				patchProperties.setVisible(true); 
			}
		}
		
		xmlProxy = null;
	}
	
	/**
	 * Converts the selected "from" date to seconds in the date format and adds the local time-zone
	 * offset. An empty selection gives 0, which GetData leaves out of the request.
	 */
	private void updateDateFromFilter()
	{
		iDateFrom = new Integer(0);

		String strSelectedDate = (String) comboDateFrom.getSelectedItem();
		if (!strSelectedDate.isEmpty())
		{
			iDateFrom = DateTools.GetDateAsInteger(strSelectedDate, dateFormat);
		
			// The offset added here is what InitialiseFilterOptions subtracts when it restores the
			// saved date.
			iDateFrom = iDateFrom + iLocalOffset;
		}
	}
	
	/**
	 * Same conversion as the "from" date, applied to the "to" combo.
	 */
	private void updateDateToFilter()
	{
		iDateTo = new Integer(0);

		String strSelectedDate = (String) comboDateTo.getSelectedItem();
		if (!strSelectedDate.isEmpty())
		{
			iDateTo = DateTools.GetDateAsInteger(strSelectedDate, dateFormat);
			iDateTo = iDateTo + iLocalOffset;
		}
	}

	/**
	 * Find copies the widget state into the filter fields, validates the dates, reloads from page
	 * 0 and saves the filters as preferences. Reset clears the widgets only, without reloading.
	 * Other commands go to the base class.
	 */
	public void actionPerformed(ActionEvent event)
	{
	    if (event.getActionCommand().equals(EVENT_SORT))
		{  
		    // The combo index selects the matching id from the parallel vector, so index 0, "any",
		    // gives 0 and no product filter.
		    iProductId = ((Integer) vecProductIDs.elementAt(comboProduct.getSelectedIndex()));

			updateDateFromFilter();
            updateDateToFilter();
		    
            // The range check runs only when both dates are set; an inverted range shows an error
            // and changes no filter field.
            if ((iDateFrom.intValue() > 0) && (iDateTo.intValue() > 0) && (iDateFrom.intValue() > iDateTo.intValue()))
			{
                OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_MESSAGEBOX_STARTDATE_GREATERTHAN_DUEDATE_"), OptionPane.ERROR_MESSAGE);
                return;
            }
            
			// Selected severities are joined in a fixed order with commas, such as "Critical,Low"
			// when only those two are ticked. No ticks gives an empty list, meaning no severity
			// filter.
			strSeverityList = "";
			if (checkSeverityCritical.isSelected())
			{
				strSeverityList = "Critical";
			}
			if (checkSeverityImportant.isSelected())
			{
				if (!strSeverityList.isEmpty())
				{
					strSeverityList += ",";
				}
				strSeverityList += "Important";
			}
			if (checkSeverityModerate.isSelected())
			{
				if (!strSeverityList.isEmpty())
				{
					strSeverityList += ",";
				}
				strSeverityList += "Moderate";
			}
			if (checkSeverityLow.isSelected())
			{
				if (!strSeverityList.isEmpty())
				{
					strSeverityList += ",";
				}
				strSeverityList += "Low";
			}
			if (checkSeverityUnrated.isSelected())
			{
				if (!strSeverityList.isEmpty())
				{
					strSeverityList += ",";
				}
				strSeverityList += "Unrated";
			}

			// Grey text is the watermark, so it is treated as no text filter rather than sent as a
			// search term.
			if (!containsText.getForeground().equals(colorGrey))
			{
				strContainsFilter = containsText.getText();
			}
			else
			{
				strContainsFilter = "";
			}

			fAffectedDevice = checkAffectedDevice.isSelected();
            
			// Find enables data loading even when the constructor left it off, and returns to the
			// first page before reloading.
			fShowData = true;
			SetPageNumber(0);
			
			Reload();
			
			// Dates are saved with the offset already added, in the form InitialiseFilterOptions
			// expects to read back.
			GetConsole().SetPreference("PMFromDate", iDateFrom.toString());
			GetConsole().SetPreference("PMToDate", iDateTo.toString());
			GetConsole().SetPreference("PMSeverity", strSeverityList);
		} 
	    else if (event.getActionCommand().equals(EVENT_RESET))
	    {	
			// The filter fields keep their last applied values, so the table changes only after
			// the next Find.
			checkAffectedDevice.setSelected(false);
	    	checkOnlyNew.setSelected(false);
			checkSeverityCritical.setSelected(false);
			checkSeverityImportant.setSelected(false);
			checkSeverityModerate.setSelected(false);
			checkSeverityLow.setSelected(false);
			checkSeverityUnrated.setSelected(false);
			containsText.setText(WidgetLocale.Lookup("_MISC_BULLETIN_CONTAINS_TEXT_"));
			containsText.setForeground(colorGrey);
			comboDateFrom.setSelectedItem("");
			comboDateTo.setSelectedItem("");
		}
	    else
	    {
	        // Any other command, including events from the date combos that list this table as a
	        // listener, is handled by the base class.
	        super.actionPerformed(event);
	    }
	}	
	
	/**
	 * attributes
	 */
	private boolean fReload      = false;
	/**
	 * Text filter applied by the last Find; an empty string means no text filter.
	 */
	public String strContainsFilter = new String("");
	private String strType = "";
	/**
	 * Affected-device filter applied by the last Find; always sent with the patch-list request.
	 */
	public boolean fAffectedDevice = true;
	/**
	 * Product family id chosen at the last Find; 0 or null sends no product filter.
	 */
	private Integer iProductId = 0;
	private Integer iPatchManagerId = 0;
	/**
	 * Gates all fetching in GetData; it becomes true for the wizard type or after the first Find.
	 */
	private boolean fShowData = false;
	/**
	 * False adds the leading properties-icon column and its matching cell in each row.
	 */
	private boolean fIsFromPane = true;
	public Vector vecSeverities;
	public Vector vecStatus;

	/**
	 * Components
	 */
	private JPanel panelHeader = new JPanel();
	public JComboBox comboYearFrom = new JComboBox();
	public JComboBox comboYearTo = new JComboBox();
	public JComboBox comboSeverityFrom = new JComboBox();
	public JComboBox comboSeverityTo = new JComboBox();
	public JComboBox comboProduct = new JComboBox();
	/**
	 * Product family ids, one for each combo item at the same index; index 0 holds 0 for "any".
	 */
	private Vector vecProductIDs = new Vector();
	/**
	 * The grey watermark colour marks this field as empty, so its foreground colour carries
	 * meaning.
	 */
	public JTextField containsText = new JTextField();
	
	private JLabel labelDateFrom = new JLabel(WidgetLocale.Lookup("_MISC_DATE_FROM_"));
	private JLabel labelDateTo = new JLabel(WidgetLocale.Lookup("_MISC_DATE_TO_"));
	private JLabel labelProduct = new JLabel(WidgetLocale.Lookup("Product"));
	
	public DateComboBox comboDateFrom = new DateComboBox();
	public DateComboBox comboDateTo = new DateComboBox();
	
	public JCheckBox checkSeverityCritical   = new JCheckBox(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_CRITICAL) + "  ");
	public JCheckBox checkSeverityImportant   = new JCheckBox(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_IMPORTANT) + "  ");
	public JCheckBox checkSeverityModerate    = new JCheckBox(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_MODERATE) + "  ");
	public JCheckBox checkSeverityLow         = new JCheckBox(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_LOW) + "  ");
	public JCheckBox checkSeverityUnrated     = new JCheckBox(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_UNRATED) + "  ");
	
	/**
	 * Disabled in InitialisePane; its state is never read when building a request.
	 */
	public JCheckBox checkOnlyNew               = new JCheckBox(WidgetLocale.Lookup("_MISC_BULLETIN_ONLYNEW_") + "  ");
	public JCheckBox checkAffectedDevice        = new JCheckBox(WidgetLocale.Lookup("_MISC_BULLETIN_AFFECTED_DEVICE_") + "  ");
	
	public JButton buttonReset = new JButton(WidgetLocale.Lookup("_ACTION_RESET_"));
    public JButton buttonSort = new JButton(WidgetLocale.Lookup("_ACTION_SORT_"));
    
    /**
     * Comma-separated severities from the last Find; also saved as the PMSeverity preference.
     */
    private String strSeverityList = "";
	/**
	 * Date bounds in seconds with the offset added; 0 means no bound.
	 */
	private Integer iDateFrom = 0;
	private Integer iInitialDateFrom = 0;
	private Integer iDateTo = 0;
	private Integer iInitialDateTo = 0;
	/**
	 * The format shared by both date combos, their parsing in DateTools and the display of
	 * restored dates.
	 */
	static final SimpleDateFormat dateFormat  = new SimpleDateFormat("MMM d, yyyy");
	/**
	 * Time-zone offset in seconds from preferences, added when sending dates and subtracted when
	 * restoring them.
	 */
	private int iLocalOffset;
	private Color colorOriginal;
	/**
	 * The watermark colour; comparisons against it decide whether the text field holds real input.
	 */
	private Color colorGrey = Color.LIGHT_GRAY;

	/**
	 * Column handles set in InitialisePane, used to read cells by row and to match columns by
	 * label.
	 */
	private DataColumn colPatchName;
	private DataColumn colPatchVersion;
	private DataColumn colSeverity;
	private DataColumn colDeviceCount;
	private DataColumn colFileSize;
	private DataColumn colBulletinName;
	private DataColumn colCVEID;
	private DataColumn colSQNumber;
	private DataColumn colSupercededBy;
	private DataColumn colText;
	private DataColumn colStatus;
	private DataColumn colPatchId;
	private DataColumn colSupportedLanguagesId;
	
	/**
     * static constants
     */
    public static final String EVENT_SORT  = "event_sort";
    /**
     * Action commands linking the Find and Reset buttons to the branches of actionPerformed.
     */
    public static final String EVENT_RESET = "event_reset";
}

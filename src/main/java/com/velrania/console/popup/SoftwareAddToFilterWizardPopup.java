/*
 * Runs a four-step wizard that adds one software translate rule to an existing software inventory
 * filter chosen by the user. The first step lists filters fetched from the agent, and the next
 * three collect the rule's name and action, its match criteria and its modify values, some
 * pre-filled from the constructor arguments. On Finish the selected filter's XML file is
 * downloaded over HTTP, parsed into SwXmlInventoryObj, extended with the new rule, then written
 * back as Base64 through the agent, which is then told the filter changed. vecSwFilters, filled by
 * the table's GetData, and strXMLFilePath, set by GetFileContent, are shared state, so the list
 * must be loaded before any lookup and GetFileContent must run before saveXmlFileContent.
 */
package com.velrania.console.popup;

import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.datatable.ConsolePaneSwTranslateRuleGeneral;
import com.velrania.console.datatable.ConsolePaneSwTranslateRuleMatch;
import com.velrania.console.datatable.ConsolePaneSwTranslateRuleModify;
import com.velrania.console.inventories.filter.sw.SwInventoryFilterBuilder;
import com.velrania.console.inventories.filter.sw.SwInventoryFilterParser;
import com.velrania.console.inventories.filter.sw.SwXmlInventoryObj;
import com.velrania.console.inventories.filter.sw.TranslateRuleSwObj;
import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.Base64Tools;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JPanel;

/**
 * Page navigation, page visibility and button state come from WizardBase; this class supplies the
 * pages and the checks run before Next, Previous and Finish.
 */
public class SoftwareAddToFilterWizardPopup extends WizardBase {
	/**
	 * Path, version and manufacturer may be null; a null value leaves the matching field empty.
	 * The pages are built before pack() and FinishInitialisation because the latter reads the
	 * first page's table.
	 */
	public SoftwareAddToFilterWizardPopup(ConsoleNodeServices inConsoleNodeServices, int inIntApplicationId, String inStrApplicationName, String inStrApplicationPath, String inStrApplicationVersion, String inStrApplicationManufacturer) {
		super(
				WidgetLocale.Lookup("_WINTITLE_SWADDTOFILTERWIZARD_POPUP_"),
				inConsoleNodeServices,
				"wizard/wiz_filter_sw.png", // image
				"_wizard_inv_" // section ID in help file
			);
		
		consoleNodeServices = inConsoleNodeServices;
		iApplicationId = inIntApplicationId;
		strApplicationName = inStrApplicationName;
		strApplicationPath = inStrApplicationPath;
		strApplicationVersion = inStrApplicationVersion;
		strApplicationManufacturer = inStrApplicationManufacturer;
		
		POPUP_MINIMUM_SIZE_X = 550;
		POPUP_MINIMUM_SIZE_Y = 300;
		
		CreateAndPlaceObjects();
		pack();
		FinishInitialisation();
		CenterWindow();
	}

	/**
	 * Passes null for path, version and manufacturer, so the match and modify fields start empty.
	 */
	public SoftwareAddToFilterWizardPopup(ConsoleNodeServices inConsoleNodeServices, int inIntApplicationId, String inStrApplicationName) {
		this(inConsoleNodeServices, inIntApplicationId, inStrApplicationName, null, null, null);
	}
	
	protected void CreateAndPlaceObjects() {
	    JPanel myPanel = new JPanel();
	    myPanel.setLayout(new GridBagLayout());
	    
	    addPanels();
	}


	/* *********************************************************************
	 * Steps
	 */
	private void addPanels() {
		// The call order sets the page order: select filter, general definition, match, modify.
		AddPanel(SELECTSWFILTERPANEL);
		AddPanel(CREATEDEFINITIONFILTERPANEL);
		AddPanel(FILLMATCHFILTERPANEL);
		AddPanel(FILLMODIFYFILTERPANEL);
	}
	
	/**
	 * Reuses a page panel when its field is already set; otherwise the add method builds it and
	 * stores it in that field, so a second call with the same name adds the same panel again.
	 * Unknown names add nothing.
	 */
	private void AddPanel(final String stepName) {
	    if(stepName.equals(SELECTSWFILTERPANEL)) {
	        AddPage(((stepSelectFilterPanel!=null)?stepSelectFilterPanel: addSelectFilterStep()), 
	                "_SW_ADDTOFILTER_SELECTFILTER_", 
	                "_SW_ADDTOFILTER_SELECTFILTER_DESC_"
	        );
	    }
	    else if(stepName.equals(CREATEDEFINITIONFILTERPANEL)) {
	        AddPage(((stepCreateDefinitionFilterPanel!=null)?stepCreateDefinitionFilterPanel: addCreateDefinitionFilterStep()), 
                    "_SW_ADDTOFILTER_CREATEDEFINITIONFILTER_", 
                    "_SW_ADDTOFILTER_CREATEDEFINITIONFILTER_DESC_"
            );
	    }
       else if(stepName.equals(FILLMATCHFILTERPANEL)) {
            AddPage(((stepMatchPanel!=null)?stepMatchPanel: addMatchStep()), 
                    "_SW_ADDTOFILTER_FILLMATCHFILTER_", 
                    "_SW_ADDTOFILTER_FILLMATCHFILTER_DESC_"
            );
       }
       else if(stepName.equals(FILLMODIFYFILTERPANEL)) {
           AddPage(((stepModifyPanel!=null)?stepModifyPanel: addModifyStep()), 
                   "_SW_ADDTOFILTER_FILLMODIFYFILTER_", 
                   "_SW_ADDTOFILTER_FILLMODIFYFILTER_DESC_"
           );
      }
	}
	
	private JPanel addSelectFilterStep() {
	    stepSelectFilterPanel = new JPanel(new GridBagLayout());
        GridBagConstraints wizGbc = new GridBagConstraints();
        wizGbc.gridx = 0;
        wizGbc.gridy = 0;
        wizGbc.fill = GridBagConstraints.HORIZONTAL;
        wizGbc.anchor = GridBagConstraints.NORTH;
        wizGbc.weightx = 1;
        wizGbc.weighty = 1;
        wizGbc.insets = new Insets(20, 10, 10, 10);
        JPanel subpanel = new JPanel(new BorderLayout());
        stepSelectFilterPanel.add(subpanel, wizGbc);

	    // Each row of this table holds the filter name at index 0 (visible column) and the filter
	    // object id at index 1 (hidden column).
	    swSelectFilterDatatable = new ConsolePaneDataTable(null, consoleNodeServices, "PersistencyDefaultCN", false) {        
			public Vector GetActionLayer(int inRow) { return null; }

			// Clears the rows and refetches only the current page, using the table's base row
			// index and rows-per-page.
			public void Reload() {
				RemoveAllRows();
				AddListRow(GetData(GetCurrentBaseRowIndex(), GetRowCountPerPage(), true));
				
				super.Reload();
			}
			// Sends an object-list request with the table's sort column, sort order, offset and
			// count. When the request fails or returns no vector, the result is empty. The result
			// also replaces vecSwFilters, which GetSelectedObjectId indexes by table row.
			public Vector GetData(Integer inIntBaseIndex, Integer inIntRowsPerPage, boolean inBoolCreateNewWBS) {
				Vector vecUserGroups = null;
				Hashtable hastSend = null;
				
				Vector vecOutput = new Vector();
				
				AgentXmlProxy p_axpAgentProxy = GetConsole().GetAgentProxy();
				
				hastSend = new Hashtable();
				hastSend.put(Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_SWINVENTORYFILTER);
				hastSend.put("SortAttr", GetSortingInternalName());
				hastSend.put("SortOrder", GetSortingOrder());
				hastSend.put("Offset", inIntBaseIndex);
				hastSend.put("Count", inIntRowsPerPage);
				
				if(p_axpAgentProxy.PerformAction(Handler.DB_ACTNAME_OBJECT_LIST, hastSend)) {
					vecUserGroups = p_axpAgentProxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
					if(vecUserGroups != null) {
						Hashtable hastUserGroup;
						Vector vecRow;
						
						// READ VIEW TYPE
						GetConsole().GetPreference("ViewType");
						
						// READ ALL FILTER IDS
						Integer intId;
						Vector vecGroupIds = new Vector();
						for(int i=0; i<vecUserGroups.size(); i++) {
							intId = (Integer)((Hashtable) vecUserGroups.elementAt(i)).get(Handler.DB_PARAM_OBJECTID);
							vecGroupIds.add(intId);
						}
						
						// READ ALL "GET" VALUES
						Hashtable hastDetailsSend = new Hashtable();
						hastDetailsSend.put(Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_SWINVENTORYFILTER);
						hastDetailsSend.put(Handler.DB_PARAM_OBJECTID, vecGroupIds);
						
						if(p_axpAgentProxy.PerformAction(Handler.DB_ACTNAME_OBJECT_GETATTR, hastDetailsSend)) {
							p_axpAgentProxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
						}
						
						String strName;
						
						// PREPARE THE VECTOR BASED ON THE TABLE COLUMNS
						for(int i=0; i<vecUserGroups.size(); i++) {
							vecRow = new Vector();
							hastUserGroup = (Hashtable)vecUserGroups.elementAt(i);
							
							intId = (Integer)hastUserGroup.get(Handler.DB_PARAM_OBJECTID);
							strName =  (String)hastUserGroup.get(Handler.DB_PARAM_OBJECTNAME);
							
							// The order name, then id, must stay in step with the two columns
							// added after this class and with elementAt(1) in GetSelectedObjectId.
							vecRow.add(strName);
							vecRow.add(intId);
														
							vecOutput.add(vecRow);
						}
					}
					else {
						System.out.println("*** no vector !");
					}
				}
				
				hastSend = null;
				vecSwFilters = vecOutput;
				return vecOutput;
			}

			// Goes through the same guard as the Next button, so a double-click never skips the
			// selection check.
			public void RowDoubleClicked(int inRowIndex) {
				if(SoftwareAddToFilterWizardPopup.this.IsNextButtonEnabled()) {
					SoftwareAddToFilterWizardPopup.this.NextClicked();
				}
			}
			@Override
			public void RowsSelected(Vector inVecRows) {
				if (inVecRows.size() == 1)
					SoftwareAddToFilterWizardPopup.this.SetNextButtonEnabled(true);
				else
					SoftwareAddToFilterWizardPopup.this.SetNextButtonEnabled(false);
			}
		};

	    swSelectFilterDatatable.AddColumn(WidgetLocale.Lookup("_DB_ATTR_NAME_"), "_DB_ATTR_NAME_");
	    // The hidden column carries the object id that the row vector holds at index 1.
	    swSelectFilterDatatable.AddHiddenColumn("");

	    swSelectFilterDatatable.DoInitialSetupIfNeeded();
	    swSelectFilterDatatable.SetSelectabilityToSingleRow();
        // This is the first page, so there is no step to go back to.
        SetPreviousButtonEnabled(false);
        
        swSelectFilterDatatable.GetWidget().setPreferredSize(new Dimension(450, 250));
        
        // After loading, row 0 is preselected when at least one filter exists so the user can go
        // straight to Next; with no filters Next is disabled.
        swSelectFilterDatatable.Reload();
        
        if (swSelectFilterDatatable.GetRowCount() > 0)
        	swSelectFilterDatatable.SetRowSelectionInterval(0, 0);
        else
        	SetNextButtonEnabled(false);
        subpanel.add(swSelectFilterDatatable.GetWidget(), BorderLayout.CENTER);

        stepSelectFilterPanel.setName(SELECTSWFILTERPANEL);
	    return stepSelectFilterPanel;
	}
	
	private JPanel addCreateDefinitionFilterStep() {
        stepCreateDefinitionFilterPanel = new JPanel(new GridBagLayout());
        GridBagConstraints wizGbc = new GridBagConstraints();
        wizGbc.gridx = 0;
        wizGbc.gridy = 0;
        wizGbc.fill = GridBagConstraints.HORIZONTAL;
        wizGbc.anchor = GridBagConstraints.NORTH;
        wizGbc.weightx = 1;
        wizGbc.weighty = 1;
        wizGbc.insets = new Insets(20, 10, 10, 10);
        JPanel subpanel = new JPanel(new BorderLayout());
        stepCreateDefinitionFilterPanel.add(subpanel, wizGbc);

        
        // The rule name starts as the application name passed to the constructor.
        consolePaneSwTranslateRuleGeneral = new ConsolePaneSwTranslateRuleGeneral(consoleNodeServices, DefaultFontPB);
        consolePaneSwTranslateRuleGeneral.GetTextFieldName().setText(strApplicationName);
        final JComboBox comboType = consolePaneSwTranslateRuleGeneral.GetComboAction();	
		// Action index 1 turns the modify page off and any other index turns it on. FinishClicked
		// copies the modify values only for index 0, so with index 1 no modify data reaches the
		// rule.
		comboType.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				if(comboType.getSelectedIndex() == 1) 
					ManageStepPage(FILLMODIFYFILTERPANEL, false);
				else
					ManageStepPage(FILLMODIFYFILTERPANEL, true);
			}
		});
		
        subpanel.add(consolePaneSwTranslateRuleGeneral.GetMainPanel(), BorderLayout.CENTER);

        stepCreateDefinitionFilterPanel.setName(CREATEDEFINITIONFILTERPANEL);
        return stepCreateDefinitionFilterPanel;
	}
	
	private JPanel addMatchStep() {
        stepMatchPanel = new JPanel(new GridBagLayout());
        GridBagConstraints wizGbc = new GridBagConstraints();
        wizGbc.gridx = 0;
        wizGbc.gridy = 0;
        wizGbc.fill = GridBagConstraints.HORIZONTAL;
        wizGbc.anchor = GridBagConstraints.NORTH;
        wizGbc.weightx = 1;
        wizGbc.weighty = 1;
        wizGbc.insets = new Insets(20, 10, 10, 10);
        JPanel subpanel = new JPanel(new BorderLayout());
        stepMatchPanel.add(subpanel, wizGbc);
        
        consolePaneSwTranslateRuleMatch = new ConsolePaneSwTranslateRuleMatch(consoleNodeServices, DefaultFontPB);
        // The data path is filled only when the constructor received a path.
        if (strApplicationPath != null)
        	consolePaneSwTranslateRuleMatch.GetJTextFieldDataPath().setText(strApplicationPath);
        subpanel.add(consolePaneSwTranslateRuleMatch.GetMainPanel(), BorderLayout.CENTER);

        stepMatchPanel.setName(FILLMATCHFILTERPANEL);
        return stepMatchPanel;
	}
	
	private JPanel addModifyStep() {
        stepModifyPanel = new JPanel(new GridBagLayout());
        GridBagConstraints wizGbc = new GridBagConstraints();
        wizGbc.gridx = 0;
        wizGbc.gridy = 0;
        wizGbc.fill = GridBagConstraints.HORIZONTAL;
        wizGbc.anchor = GridBagConstraints.NORTH;
        wizGbc.weightx = 1;
        wizGbc.weighty = 1;
        wizGbc.insets = new Insets(20, 10, 10, 10);
        JPanel subpanel = new JPanel(new BorderLayout());
        stepModifyPanel.add(subpanel, wizGbc);
        
        consolePaneSwTranslateRuleModify = new ConsolePaneSwTranslateRuleModify(consoleNodeServices, DefaultFontPB);
        // Manufacturer and version are filled only when given, otherwise the modify fields stay
        // empty.
        if (strApplicationManufacturer != null)
        	consolePaneSwTranslateRuleModify.GetJTextFieldManu().setText(strApplicationManufacturer);
        if (strApplicationVersion != null)
        	consolePaneSwTranslateRuleModify.GetJTextFieldVersion().setText(strApplicationVersion);
    	subpanel.add(consolePaneSwTranslateRuleModify.GetMainPanel(), BorderLayout.CENTER);

        stepModifyPanel.setName(FILLMODIFYFILTERPANEL);
        return stepModifyPanel;
	}
	
	
	/* *********************************************************************
	 * Manage Pane
	 */
	public void FinishInitialisation(){
	    // Runs the base setup first so a current page exists, then keeps Next off on the selection
	    // page when the table is empty or nothing is selected.
	    super.FinishInitialisation();
		// For step 1 manage "Next" button state 
	    if (GetCurrentPanel().getName().equals(SELECTSWFILTERPANEL)) {
			if ((swSelectFilterDatatable.GetRowCount()==0)||(swSelectFilterDatatable.GetSelectedRows().size()==0)) {
				SetNextButtonEnabled(false);
			}
	    }
	}
	
	/* (non-Javadoc)
	 * Handle the Next button click
	 */
	protected void NextClicked(){
	    //Manage control for first step
	    if (GetCurrentPanel().getName().equals(SELECTSWFILTERPANEL)) {
	    	// Cancel if no element selected / available
			if ((swSelectFilterDatatable.GetRowCount()==0)||(swSelectFilterDatatable.GetSelectedRows().size()==0))
				return;
	    }
	   	else if (GetCurrentPanel().getName().equals(CREATEDEFINITIONFILTERPANEL)) {
	   		// Cancel if no name fill
	   		if (consolePaneSwTranslateRuleGeneral.GetTextFieldName().getText().equals("")) {
		            // An empty rule name shows a warning and the return keeps the wizard on this
		            // page; whitespace-only names pass this check.
		            OptionPane.ShowMessageDialog(
		                    consoleNodeServices, 
		                    WidgetLocale.Lookup(
		                            "_MESSAGEBOXTITLE_WARNING_"), 
		                    WidgetLocale.Lookup(
		                            "_MESSAGEBOX_EMPTY_NAME_"), 
		                            OptionPane.WARNING_MESSAGE
		                    );
		            return;
	   		}
	   	}
	    
	    // Only reached when the current page's check passed; the base class moves to the next
	    // page.
	    super.NextClicked();
	}
	
	/* (non-Javadoc)
	 * Handle the Previous button click
	 */
	protected void PreviousClicked(){
		// Finish is disabled on each step back before the base class changes the page.
		SetFinishButtonEnabled(false);
	    super.PreviousClicked();
	}
	
	
	/* (non-Javadoc)
	 * Handle the Finish button click
	 */
	protected void FinishClicked(){
		// A checked size needs a number that parseLong accepts; otherwise the bad value is shown.
		if (consolePaneSwTranslateRuleMatch.GetJCheckboxSize().isSelected()) {
			try {
				Long.parseLong(consolePaneSwTranslateRuleMatch.GetJTextFieldDataSize().getText());
			} catch (NumberFormatException e) {
				OptionPane.ShowMessageDialog(consoleNodeServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_MESSAGEBOX_BADVALUE_"), OptionPane.ERROR_MESSAGE);
				return;
			}
		}
		// Create a new rule container
		TranslateRuleSwObj reg = new TranslateRuleSwObj();
		
		// Fills the new rule from the general and match pages; the modify page is added only when
		// the action combo is at index 0.
		consolePaneSwTranslateRuleGeneral.synchronizeBeanWithGui(reg);
		consolePaneSwTranslateRuleMatch.synchronizeBeanWithGui(reg);
		if (consolePaneSwTranslateRuleGeneral.GetComboAction().getSelectedIndex() == 0)
			consolePaneSwTranslateRuleModify.synchronizeBeanWithGui(reg);

		// A null result means the filter file could not be read for a reason other than 404;
		// stopping here keeps the existing rules from being overwritten.
		String strXMLContent = GetFileContent();
		if (strXMLContent == null) {
			OptionPane.ShowMessageDialog(consoleNodeServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_990_"), OptionPane.ERROR_MESSAGE);
			return;
		}
		
		// An empty result, from a missing path, a file not written yet or an empty file, starts a
		// new empty SWINVCONFIG document, so the saved file then holds only the new rule.
		if (strXMLContent.equals(""))
			strXMLContent = new String("<?xml version=\"1.0\" encoding=\"UTF-8\"?><SWINVCONFIG></SWINVCONFIG>");
		// A file that is not valid filter XML aborts with a message, leaving the file on the agent
		// untouched.
		try {
            beanObj = new SwInventoryFilterParser().parse(strXMLContent);
		} catch (Exception e) {
			System.err.println("Parse Exception");
			e.printStackTrace();
			OptionPane.ShowMessageDialog(consoleNodeServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_MESSAGEBOX_INVALIDFILE_"), OptionPane.ERROR_MESSAGE);
			return;
		} 
		
		// The document is marked updated so saveXmlFileContent writes it. That method clears the
		// flag only after a successful write, so while the flag is still set the window stays open
		// and the user can press Finish again.
		beanObj.addTranslateRule(reg);
		beanObj.setUpdated(true);
		saveXmlFileContent();
		if (beanObj.isUpdated())
			return;
		
	    CloseWindow();
	}
	
	
	
	/* *********************************************************************
	 * Get datas from XML
	 */
	private String GetFileContent() {
		// Returns the XML text of the selected filter's file, "" when it has no path or was never
		// written (404), or null on any other download failure.
		AgentXmlProxy p_axpAgentProxy = GetConsole().GetAgentProxy();
		
		String strXMLContent = new String();
		
		// Get the current rule selected
		Hashtable p_hastSend;
		p_hastSend = new Hashtable();
		p_hastSend.put(Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_SWINVENTORYFILTER);
		// Asks for the attributes of the filter selected on the first page.
		p_hastSend.put(Handler.DB_PARAM_OBJECTID, GetSelectedObjectId());
		
		if(p_axpAgentProxy.PerformAction(Handler.DB_ACTNAME_OBJECT_GETATTR, p_hastSend))
		{
			Vector p_vecResult = p_axpAgentProxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
			
			// Only the first result is read. When no result vector comes back, strXMLFilePath
			// keeps its earlier value, which is null before the first Finish.
			if(p_vecResult!=null)
				strXMLFilePath = ((Hashtable)p_vecResult.elementAt(0)).get("_DB_ATTR_INVENTPATH_").toString();
		}
		
		p_hastSend = null;
		
		// Check if XML file name exist
		if (strXMLFilePath == null || strXMLFilePath.equals("")) {
			System.err.println("Failed to get file path");
			return "";
		}
		
		ByteArrayOutputStream baos = null;
		// Get the XML file content
		try {
			baos = new ByteArrayOutputStream();
	        // Only the last name component of the stored path goes into the URL, so a stored path
	        // ending in /data/sw1.xml requests the software folder's sw1.xml.
	        p_axpAgentProxy.HttpGet("/Vision64Database/inventoryfilter/software/" + new File(strXMLFilePath).getName(), baos, 10000, null, 0);
	        // The downloaded bytes are decoded as UTF-8, matching the encoding used when saving.
	        strXMLContent = baos.toString("UTF-8");
		}
		catch(Exception e) {
			e.printStackTrace();
			// A filter whose file was never written is answered 404 and starts empty; any other
			// failure must not let the save replace the rules it could not read.
			return (e.getMessage() != null && e.getMessage().indexOf("code: 404 ") != -1) ? "" : null;
		}
		
		// Create path
		File recordingFile = new File(System.getProperty("user.home") + "/" + "temp" + "/swfilter.tmp");
		// Delete if it is still here
		if (recordingFile.exists())
			recordingFile.delete();
		
        String         fileName = recordingFile.getAbsolutePath().toLowerCase();
        BufferedWriter bw; 
        // A failed copy is only printed; the downloaded content is still returned.
        try {
            bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(fileName)));
            bw.write(strXMLContent);
            bw.close();
        }
        catch(IOException e) {
            e.printStackTrace();
        }
    			
    	baos = null;
		return strXMLContent;
	}
	
	/**
	 * Does nothing unless beanObj is marked updated. On success it writes the rebuilt XML to
	 * strXMLFilePath, notifies the agent and clears the flag. On any write failure the flag stays
	 * set, which FinishClicked reads to keep the window open.
	 */
	public void saveXmlFileContent() {
		AgentXmlProxy p_axpAgentProxy = GetConsole().GetAgentProxy();
		
		if(beanObj.isUpdated()) {
			String xml = SwInventoryFilterBuilder.buildXml(beanObj);
			Hashtable p_hastSend;
			boolean boolWritten = false;
			
			try {
				p_hastSend = new Hashtable();
				p_hastSend.put(Handler.AGTMOD_PARAM_COREUTILS_PATH, strXMLFilePath);
				// The XML is encoded to UTF-8 bytes, then Base64, before being sent as the file
				// content.
				p_hastSend.put(Handler.AGTMOD_PARAM_COREUTILS_FILECONTENT, Base64Tools.EncodeBase64(xml.getBytes("UTF-8")));
				
				if(p_axpAgentProxy.PerformAction(Handler.AGTMOD_ACTNAME_COREUTILS_WRITEFILE, p_hastSend)) {
					// A latest result of 0 counts as written. Any other code is shown through a
					// key built from it, so code 990 looks up "_ERRORCODE_990_", the same key
					// FinishClicked uses for a failed read.
					boolWritten = p_axpAgentProxy.GetLatestResult() == 0;
					if (!boolWritten)
						OptionPane.ShowMessageDialog(consoleNodeServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_" + p_axpAgentProxy.GetLatestResult() + "_"), OptionPane.ERROR_MESSAGE);
				}
			}
			catch(Exception e) {
				e.printStackTrace();
			}
			
			// Returning here skips the notification and leaves the updated flag set.
			if (!boolWritten)
				return;
			
			// notify agent that the filter file has been changed
			p_hastSend = new Hashtable();
			p_hastSend.put(Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_SWINVENTORYFILTER);
			p_hastSend.put(Handler.DB_PARAM_OBJECTID, GetSelectedObjectId());
			
			// The outcome of the change notification is not checked; only a successful write is
			// needed to clear the flag.
			if(p_axpAgentProxy.PerformAction(Handler.DB_ACTNAME_INVFILTER_CHANGED, p_hastSend)) {
				
			}
			
			beanObj.setUpdated(false);
		}
		
		p_axpAgentProxy = null;
	}
	
	/**
	 * Needs a selected row: the first selected table row is used as an index into vecSwFilters,
	 * which holds only the last loaded page, and element 1 of that row is the filter id. For
	 * example, selecting row 2 returns the id stored in vecSwFilters[2][1].
	 */
	private Integer GetSelectedObjectId() {
		Integer intRow = (Integer)swSelectFilterDatatable.GetSelectedRows().elementAt(0);
		return (Integer)(((Vector)vecSwFilters.elementAt(intRow)).elementAt(1));

	}
	
	/**
	 * Parsed filter document; replaced on each Finish that gets past the read and parse steps.
	 */
	private SwXmlInventoryObj beanObj = null;
	
	//Step dependent block
	private JPanel stepSelectFilterPanel;
	private ConsolePaneDataTable swSelectFilterDatatable;
	
    private JPanel stepCreateDefinitionFilterPanel;
	private ConsolePaneSwTranslateRuleGeneral consolePaneSwTranslateRuleGeneral = null;
	
    private JPanel stepMatchPanel;
    ConsolePaneSwTranslateRuleMatch consolePaneSwTranslateRuleMatch = null;

    private JPanel stepModifyPanel;
	ConsolePaneSwTranslateRuleModify consolePaneSwTranslateRuleModify = null;
	
	//Step identification constants
	private final String SELECTSWFILTERPANEL = "swselectswfilterpanel";
	private final String CREATEDEFINITIONFILTERPANEL = "swcreatedefinitionfilterpanel";
	private final String FILLMATCHFILTERPANEL = "swfillmatchfilterpanel";
	private final String FILLMODIFYFILTERPANEL = "swfillmodifyfilterpanel";
	
	private ConsoleNodeServices consoleNodeServices;
	/**
	 * Rows of the currently loaded table page, each as [name, id].
	 */
	private Vector vecSwFilters = null;
	  
	private int iApplicationId = 0;  
	
	private String strApplicationVersion = null;
	private String strApplicationManufacturer = null;
	private String strApplicationPath = null;  
	private String strApplicationName = null;  
	/**
	 * Filter file path on the agent, set by GetFileContent and used as the write target by
	 * saveXmlFileContent.
	 */
	private String strXMLFilePath = null;  
}

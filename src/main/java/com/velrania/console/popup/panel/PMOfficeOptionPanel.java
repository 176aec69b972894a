package com.velrania.console.popup.panel;

import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.datatable.DataColumn;
import com.velrania.console.datatable.DataTable;
import com.velrania.console.datatable.DataTableSorting;
import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.popup.PatchManagementOfficeProductEditPopup;
import com.velrania.console.popup.PatchManagementPremiumDownloadAndApplyPopup;
import com.velrania.console.popup.SelectBasePopup;
import com.velrania.console.popup.SelectObjectPopup;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextArea;

/**
 * Panel to set Office Product Options
 *
 */
public class PMOfficeOptionPanel extends JPanel implements ActionListener {

	/** Console handle */
	private ConsoleNodeServices console;

	/** Patchjob Id */
	private Integer iPatchJobID;

	/** Agent handle */
	private AgentXmlProxy agent;

	/** Button Add */
	private JButton buttonAdd;

	/** Button Remove */
	private JButton buttonRemove;

	/** Button edit */
	private JButton buttonEdit;

	/** Button copy from */
	private JButton buttonCopyFrom;

	/** Column ProductName in source table */
	private DataColumn colSourceProductName;
	
	/** Column Select ProductName in Selected table */
	private DataColumn colSelectedProductName;

	/** Column Select path in Selected table */
	private DataColumn colSelectedProductPath;

	/** Column Select username in Selected table */
	private DataColumn colSelectedProductUserName;

	/** Column Select password in Selected table - NOT DISPLAYED to user */
	private DataColumn colSelectedProductPassword;

	/** Data Table Column select source */
	private ConsolePaneDataTable tableOfficeProductsSource;

	/** Data Table Column select destination */
	private DataTableSorting tableOfficeProductsSelected;	

	/** Name of form */
	private final String OFFICEOPTIONSPANEL = "officeoptionspanel";

	/** Event REMOVE */
	public static final String EVENT_REMOVE = "event_remove";

	/** Event ADD */
	public static final String EVENT_ADD = "event_add";
	
	/** Event EDIT */
	public static final String EVENT_EDIT = "event_edit";
	
	/** Event copy from */
	public static final String EVENT_COPYFROM = "event_copyfrom";

	// Column Selected Table
	/** Column ProductName */
	final int COLUMN_PRODUCTNAME = 0;

	/** Column Path */
	final int COLUMN_PATH = 1;

	/** Column UserName */
	final int COLUMN_USERNAME = 2;

	/** Column Password */
	final int COLUMN_PASSWORD = 3;

	PatchManagementPremiumDownloadAndApplyPopup patchPopup;


	/**
	 * Constructor
	 * @param console Handle to console
	 * @param iPatchJobID ID of the patch job
	 * @param agent The agent handle
	 * @param patchPopup The parent patch popup
	 */
	public PMOfficeOptionPanel(ConsoleNodeServices console, Integer iPatchJobID, AgentXmlProxy agent, PatchManagementPremiumDownloadAndApplyPopup patchPopup) {
		this.console = console;
		this.iPatchJobID = iPatchJobID;
		this.agent = agent;
		this.patchPopup = patchPopup;

		// The field initializer for hashSelectedProduct runs before this constructor body, so the
		// cache already exists when initComponents fills it.
		initComponents();
	}

	/**
	 * Initialize UI components
	 */
	private void initComponents() {

		AddUIComponents();

		// Order matters: the selected table and the cache must be filled before the source table
		// loads, because the source list leaves out every product already in the cache.
		Reload(false);
		tableOfficeProductsSource.Reload();

		// Only an existing patch job, with an ID above zero, has stored selections to show in the
		// selected table.
		if (iPatchJobID > 0)
		{
			tableOfficeProductsSelected.Reload();
		}

	}

	/**
	 * Check any selected row.
	 * @param table Table to check selected values
	 * @param col Column from table to check selected values<br>
	 * If one or more value are differents in seleted table
	 * return an empty string.
	 */
	private String CheckSelectedValues(DataTable table, DataColumn col)
	{	
		// The result is the one value shared by all selected rows, or empty when they differ or
		// nothing is selected. Rows "A","A" give "A"; "A","B" give "". An empty value counts as
		// not yet set, so "" then "B" gives "B".
		String sValue = "";

		for (int n=0; n<table.GetSelectedRows().size(); n++)
		{
			// Selected rows come back as row indices, which are read through their string form.
			Integer index = Integer.parseInt(table.GetSelectedRows().elementAt(n).toString());
			if (sValue.equals("") )
			{
				sValue=(String)col.GetAt(index);
			}
			else if (((String)col.GetAt(index)).equals(sValue)==false)
			{
				return "";
			}
		}

		return sValue;
	}

	// Calls actionPerformed from the inner classes
	private void CallactionPerformed( ActionEvent e)
	{
		actionPerformed(e);
	}
	
	/**
	 * Implements ActionListener
	 */
	public void actionPerformed( ActionEvent e) {
		// Add a product to the selected table
		if (e.getActionCommand().equals(EVENT_ADD))
		{
			// Check selected 
			String Path="" ;
			String UserName="";
			String Password="";
			String sProductName = CheckSelectedValues(tableOfficeProductsSource, colSourceProductName);
			
			// The dialog shows the product name only when all selected source rows share it. Path
			// and credentials always start empty.
			PatchManagementOfficeProductEditPopup popup = new PatchManagementOfficeProductEditPopup(console, agent, sProductName, Path, UserName, Password);
			popup.setVisible(true);
			if (popup.IsOkClicked())
			{
				Hashtable values = popup.GetValues();
							
				// One dialog result is applied to every selected source row. Products already in
				// the selected table are skipped, so a product never appears there twice.
				for (int n=0; n<tableOfficeProductsSource.GetSelectedRows().size(); n++)
				{
					int index = Integer.parseInt(tableOfficeProductsSource.GetSelectedRows().elementAt(n).toString());
					// Get Product name
					String sProduct=(String) tableOfficeProductsSource.GetValueAt(index, 0);
					if (IsProductSelected(sProduct) == false)
					{
						Vector vec = new Vector();
						vec.add(sProduct);
						vec.add(values.get("Path"));
						vec.add(values.get("UserName"));
						vec.add(values.get("UserPassword"));				
						// Add to selected table
						tableOfficeProductsSelected.AddRow(vec);	
						
						// Add to cache
						UpdateSelectedProduct(true, sProduct);
					}
				}
			}			
			// Reloading the source drops the newly added products, since they are now in the
			// cache.
			tableOfficeProductsSource.Reload();
			
		}
		// Edit the current product
		else if (e.getActionCommand().equals(EVENT_EDIT))
		{
			// Each field is prefilled only when all selected rows agree on it, and is empty
			// otherwise.
			String sProductName = CheckSelectedValues(tableOfficeProductsSelected,colSelectedProductName);
			String sPath = CheckSelectedValues(tableOfficeProductsSelected,colSelectedProductPath);
			String sUserName = CheckSelectedValues(tableOfficeProductsSelected,colSelectedProductUserName);
			String sPassword = CheckSelectedValues(tableOfficeProductsSelected,colSelectedProductPassword);
						
			// Edit selected product
			PatchManagementOfficeProductEditPopup popup = new PatchManagementOfficeProductEditPopup(console, agent, sProductName, sPath, sUserName, sPassword);
			popup.setVisible(true);
			if (popup.IsOkClicked())
			{
				Hashtable values = popup.GetValues();
				// The values entered once are written to path, user name and password (columns 1
				// to 3) of every selected row.
				int nLen = tableOfficeProductsSelected.GetSelectedRows().size();
				for (int n=0; n<nLen; n++)
				{
					int index = Integer.parseInt(tableOfficeProductsSelected.GetSelectedRows().elementAt(n).toString());					
					tableOfficeProductsSelected.SetValueAt(values.get("Path"), index, 1);
					tableOfficeProductsSelected.SetValueAt(values.get("UserName"), index, 2);
					tableOfficeProductsSelected.SetValueAt(values.get("UserPassword"), index, 3);		
				}
			}									
		}
		// Remove product from selected table
		else if (e.getActionCommand().equals(EVENT_REMOVE))
		{			
			// Always takes the first selected index and loops until the selection is empty. This
			// relies on RemoveRow also dropping that row from the selection.
			while(tableOfficeProductsSelected.GetSelectedRows().size() > 0)
			{
				int index = Integer.parseInt(tableOfficeProductsSelected.GetSelectedRows().elementAt(0).toString());
				
				// Update cache
				UpdateSelectedProduct(false,(String) colSelectedProductName.GetAt(index));
				// Remove row
				tableOfficeProductsSelected.RemoveRow(index);
			}
			// Removed products leave the cache, so this reload shows them again in the source
			// list.
			tableOfficeProductsSource.Reload();
		}
		else if (e.getActionCommand().equals(EVENT_COPYFROM))
		{
			
			// The user picks another patch job whose Office options are merged into this panel.
			SelectObjectPopup popup = new SelectObjectPopup(console, null, null, Handler.OBJECTTYPE_PATCHJOB, 
					Handler.OBJECTTYPE_PATCHJOB_FOLDER, "_WINTITLE_SELECTPATCHJOB_POPUP_",
					"_POPUP_SELECTEXISTINGPATCHJOB_NOTE_", null, SelectBasePopup.SELECT_ATOM, false)
					{
				@Override
				public void SaveUserInput(Vector SelectedNodes)
				{
					// Only the first selected node is used.
					Hashtable dataVector = (Hashtable)SelectedNodes.elementAt(0); 
					// From here on this panel refers to the chosen job's ID, so any later Reload
					// reads that job's options.
					PMOfficeOptionPanel.this.iPatchJobID=(Integer)dataVector.get(Handler.DB_PARAM_OBJECTID);
					PMOfficeOptionPanel.this.Reload(true);					
					CloseWindow();
				}		
				// Returns the name of the current patch job as filtered element
				@Override
				protected String GetFilteredElement()
				{
					// The current job's name is passed as the filtered element of the selection
					// popup.
					return PMOfficeOptionPanel.this.patchPopup.GetPatchJobName();
				}	
					};
					popup.setVisible(true);		
		}
		// Update list.
		tableOfficeProductsSource.Reload();
	}

	/**
	 * Add the UI Widgets for this form<br>
	 */
	private void AddUIComponents()
	{
		// The panel is a single column. The same constraints object is reused, and gridy is
		// stepped for each row.
		setLayout(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();				
		c.gridx=0;
		c.gridy=0;
		c.weightx=1;
		c.weighty=1;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = GridBagConstraints.HORIZONTAL ;
		c.insets=new Insets(10,10,5,10);		

		// Description
		JTextArea description = new JTextArea(WidgetLocale.Lookup("_WIZARD_STEP_DESC_OFFICEOPTION_"));
		description.setBorder(null);
		description.setEditable(false);
		description.setOpaque(false);
		description.setLineWrap(true);
		description.setWrapStyleWord(true);
		add(description,c);

		// Table related
		tableOfficeProductsSource = new ConsolePaneDataTable(null,console, "Persistency.PMWizard.OfficeProducts", false)
		{

			@Override
			public Vector GetActionLayer(int rowIndex) {
				return null;
			}

			@Override
			public void PaneDeselected() {
				super.PaneDeselected();
				// disable add button
				if (buttonAdd != null)
				{
					buttonAdd.setEnabled(false);
				}
			}

			@Override
			public void RowDoubleClicked(int rowIndex) {
				// Call add
				java.awt.event.ActionEvent event = new ActionEvent(this,0,EVENT_ADD);
				CallactionPerformed(event);
			}

			@Override
			public void RowsSelected(Vector rows) {
				super.RowsSelected(rows);
				// Enable add button
				if (buttonAdd != null)
				{
					buttonAdd.setEnabled(rows.size() >= 1);
				}
				// Disable remove button
				if (buttonRemove != null)
				{
					buttonRemove.setEnabled(false);
				}
			}
			// Requests the product catalog with patch job 0. Products already selected are sent as
			// a filter and are also dropped locally, so the list never repeats a selected product.
			@Override
			public Vector GetData(Integer offset, Integer maxlines, boolean bForceReload)
			{
				Vector vResult = new Vector();
				Hashtable request = new Hashtable();
				// Patch job ID 0
				request.put(Handler.DB_PARAM_PATCHJOBID, 0);

				// Force add/edit
				request.put(Handler.DB_PARAM_COPYFROM,false);
				// Paging
				request.put("Offset",offset);
				request.put("Count",maxlines);
				// Sorting
                request.put(Handler.DB_PARAM_SORTORDER,GetSortingOrder());
                				
				// Current selected Product table filter
				request.put(Handler.AGTMOD_PATCHMANAGER_PARAM_PRODUCTSFILTER,hashSelectedProduct);

				// Perform
				if (agent.PerformAction("V64DbPMPGetPatchJobOfficeOptions", request)) {
					// Get total count
					Vector vObj=agent.GetFieldAsVector("Total");
					if (vObj!=null)
					{
						// The total row count for paging is the first element of "Total".
						SetTotalLineCount((Integer)vObj.elementAt(0));
					}

					// Get all available Office products
					vObj = agent.GetFieldAsVector("Products");
					if (vObj != null)
					{
						// get the first element
						Hashtable htProductData = (Hashtable)vObj.elementAt(0);
						// The first element of "Products" holds a vector of product names. Each
						// name becomes a one-column row.
						Vector vectorProduct = (Vector)htProductData.get(Handler.AGTMOD_PATCHMANAGER_PARAM_PRODUCTNAME);

						if (vectorProduct != null ) {

							for (int i=0; i<vectorProduct.size(); i++)
							{
								Vector vec = new Vector();
								String sProduct = (String) vectorProduct.elementAt(i);
								if (IsCacheSelectedProduct(sProduct)==false)
								{	
									vec.add(sProduct);
									vResult.add(vec);									
								}
							}
						}

					}
				 }
				return vResult;
			}
			
			@Override
			public void Reload()
			{
				this.RemoveAllRows();
				// Clears the rows and fetches the current page again before the base reload, so
				// the list always reflects the current cache.
				Vector rows = GetData(new Integer(this.GetCurrentBaseRowIndex()), new Integer(this.GetRowCountPerPage()), true);
				this.AddListRow(rows);				
				super.Reload();
			}
			
		};
		
		// Products columns
		colSourceProductName=tableOfficeProductsSource.AddColumn(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_PRODUCTNAME));
		tableOfficeProductsSource.GetWidget().setPreferredSize(new Dimension(getPreferredSize().width, 200));
		tableOfficeProductsSource.GetSpreadsheetWidget().getColumnModel().getColumn(0).setMinWidth(50);		
		// Paging is set up after the column exists and before the widget is added to the panel.
		tableOfficeProductsSource.SetupPaging();
		
		c.gridy++;
		c.insets=new Insets(5,10,5,10);
		add(tableOfficeProductsSource.GetWidget(),c);

		// Add buttons
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
		
		buttonAdd = new JButton(IconTable.LoadImageIcon("buttons/btn_add.png"));
		buttonAdd.addActionListener(this);
		buttonAdd.setActionCommand(EVENT_ADD);
		buttonAdd.setPreferredSize(new Dimension(50, 25));
		buttonAdd.setEnabled(false);
		buttonPanel.add(buttonAdd);

		buttonRemove = new JButton(IconTable.LoadImageIcon("buttons/btn_remove.png"));
		buttonRemove.addActionListener(this);
		buttonRemove.setActionCommand(EVENT_REMOVE);
		buttonRemove.setPreferredSize(new Dimension(50, 25));
		buttonRemove.setEnabled(false);
		buttonPanel.add(buttonRemove);
		
		buttonEdit = new JButton("");
		buttonEdit.addActionListener(this);
		buttonEdit.setActionCommand(EVENT_EDIT);
		buttonEdit.setEnabled(false);
		buttonEdit.setIcon(IconTable.LoadImageIcon("buttons/edit.png"));
		buttonPanel.add(buttonEdit);
	
		// Copy From related
		buttonCopyFrom = new JButton(WidgetLocale.Lookup("_COPY_FROM_"));
		buttonCopyFrom.addActionListener(this);
		buttonCopyFrom.setActionCommand(EVENT_COPYFROM);
		buttonPanel.add(buttonCopyFrom);
		
		c.gridy++;
		c.insets=new Insets(5,10,5,10);
		add(buttonPanel,c);
		
		// SELECTED Table
		tableOfficeProductsSelected = new DataTableSorting(null,console, "Persistency.PMWizard.OfficeProducts", false)
		{

			@Override
			public void Reload() {

				super.Reload(); 
			}

			@Override
			public Vector GetActionLayer(int rowIndex) {
				return null;
			}

			@Override
			public void PaneDeselected() {
				super.PaneDeselected();
				// disable remove button
				if (buttonRemove != null)
				{
					buttonRemove.setEnabled(false);
				}
			}

			@Override
			public void RowDoubleClicked(int rowIndex) {
				
				// Edits only the double-clicked row. The password is read from the hidden column.
				String sProductName= (String) colSelectedProductName.GetAt(rowIndex);				
				String sPath= (String) tableOfficeProductsSelected.GetValueAt(rowIndex,1);
				String sUserName = (String) tableOfficeProductsSelected.GetValueAt(rowIndex,2);
				String sPassword = (String) colSelectedProductPassword.GetAt(rowIndex);
					
				// Open edit dialog
				PatchManagementOfficeProductEditPopup popup = new PatchManagementOfficeProductEditPopup(console, agent, sProductName, sPath, sUserName, sPassword);
				popup.setVisible(true);
				if (popup.IsOkClicked())
				{
					Hashtable values = popup.GetValues();					
					tableOfficeProductsSelected.SetValueAt((String)values.get("Path"), rowIndex, 1);
					tableOfficeProductsSelected.SetValueAt((String)values.get("UserName"), rowIndex, 2);
					tableOfficeProductsSelected.SetValueAt((String)values.get("UserPassword"), rowIndex, 3);					
				}
			}

			@Override
			public void RowsSelected(Vector rows) {
				super.RowsSelected(rows);
				// Disable add button
				if (buttonAdd != null)
				{
					buttonAdd.setEnabled(false);
				}
				// Enable remove button
				if (buttonRemove != null)
				{
					buttonRemove.setEnabled(rows.size() >= 1);
				}
				// Enable edit button
				if (buttonEdit != null)
				{
					buttonEdit.setEnabled(rows.size() >= 1);
				}
			}
		
		};
		
		// Products columns
		colSelectedProductName=	tableOfficeProductsSelected.AddColumn(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_PRODUCTNAME));
		colSelectedProductPath=	tableOfficeProductsSelected.AddColumn(WidgetLocale.Lookup(Handler.DB_PARAM_PATH));
		colSelectedProductUserName=	tableOfficeProductsSelected.AddColumn(WidgetLocale.Lookup(Handler.DB_PARAM_USERNAME));
		
		// Hidden password
		colSelectedProductPassword=	tableOfficeProductsSelected.AddHiddenColumn(Handler.DB_PARAM_PASSWORD);

		tableOfficeProductsSelected.GetWidget().setPreferredSize(new Dimension(getPreferredSize().width, 170));
		tableOfficeProductsSelected.GetSpreadsheetWidget().getColumnModel().getColumn(0).setMinWidth(25);
		
		c.gridy++;
		c.insets=new Insets(5,10,5,10);
		add(tableOfficeProductsSelected.GetWidget(),c);		
		
		// Names global form
		this.setName(OFFICEOPTIONSPANEL);	
		
	}

	/**
	 * <b>FillRequest</b> 
	 * This routine receive the request hashtable and add the Widget values 	 
	 * @param Request
	 */
	public void FillRequest(Hashtable Request)
	{
		// Sends one hashtable per row of the selected table, hidden password included, under
		// "OfficeProducts".
		Vector value1 = new Vector();		
		for (int i=0; i< tableOfficeProductsSelected.GetRowCount() ; i++) 
		{
			Hashtable ht = new Hashtable();
			ht.put(Handler.AGTMOD_PATCHMANAGER_PARAM_PRODUCTNAME, (String) colSelectedProductName.GetAt(i));		
			ht.put(Handler.DB_PARAM_PATH, (String) colSelectedProductPath.GetAt(i));
			ht.put(Handler.DB_PARAM_USERNAME, (String) colSelectedProductUserName.GetAt(i));
			ht.put(Handler.DB_PARAM_PASSWORD, (String) colSelectedProductPassword.GetAt(i));			
			value1.add(ht);
		}
		
		Request.put("OfficeProducts", value1);		
	}
	
	/**
	 * Return TRUE / FALSE if selected table contain the product
	 * @param sProduct Product to know if contained in selected table
	 * @return boolean
	 */
	private boolean IsProductSelected(String sProduct)
	{
		boolean bResult=false;
		
		// Scans the table itself rather than the cache.
		int nNumRows=tableOfficeProductsSelected.GetRowCount();
				
		for (int i=0; i<nNumRows; i++) 
		{					
			Object str= colSelectedProductName.GetAt(i);
			if (str.equals(sProduct))
			{
				bResult=true;
				break;
			}						
		}
		return bResult;
	}
	
	/**
	 * Update a cell of the given product in the selected table
	 * @param str Product name
	 * @param value New cell value
	 * @param nCellIndex Column index of the cell
	 */
	private void UpdateSelectedEntry(String str, String value, int nCellIndex)
	{		
		// Changes only the first row with that product name. Nothing happens if the product is not
		// in the table.
		int nNumRows=tableOfficeProductsSelected.GetRowCount();
				
		for (int i=0; i<nNumRows; i++) 
		{					
			Object sProduct= colSelectedProductName.GetAt(i);
			if (sProduct.equals(str))
			{
				tableOfficeProductsSelected.SetValueAt(value, i, nCellIndex);
				break;
			}						
		}
		
	}
	
	/**
	 * Load / re-load all informations.
	 */
	public void Reload(boolean bCopyFrom)
	{
		// A normal load replaces the selected table. A copy merges into the rows that are already
		// there. The cache is not cleared here.
		if (!bCopyFrom) 
		{
			tableOfficeProductsSelected.RemoveAllRows();
		}
		
		Vector vectorValues = new Vector();

		Hashtable request = new Hashtable();
		request.put(Handler.DB_PARAM_PATCHJOBID,iPatchJobID);
		
		// Force add/edit
		request.put(Handler.DB_PARAM_COPYFROM,false);

		if (agent.PerformAction("V64DbPMPGetPatchJobOfficeOptions", request)) {

			// Selected Products
			vectorValues = agent.GetFieldAsVector("SelectedProducts");

			if (vectorValues != null) {
				// The first element holds parallel vectors: index i of the product, path, user
				// name and password vectors describe the same product.
				Hashtable DataVector = (Hashtable)vectorValues.elementAt(0);				
				Vector vectProducts = (Vector)DataVector.get(Handler.AGTMOD_PATCHMANAGER_PARAM_PRODUCTNAME);
				Vector vectPaths = (Vector)DataVector.get(Handler.DB_PARAM_PATH);
				Vector vectUserNames = (Vector)DataVector.get(Handler.DB_PARAM_USERNAME);
				Vector vectPasswords =(Vector)DataVector.get(Handler.DB_PARAM_PASSWORD);
							
				if ((vectProducts != null)) 
				{
					// Copy from
					if (bCopyFrom)
					{
						// Builds a list of incoming products that are already selected, one per
						// line, for example "- A\n- B", with n as their count.
						String str = "";
						String strSep = new String();
						int n=0;
						for (int i=0; i<vectProducts.size(); i++)
						{
							String sProduct = (String)vectProducts.elementAt(i);
							if (this.IsProductSelected(sProduct)) {
								str = str + strSep;
								str = str + "- " + sProduct;	
								n++;
								strSep = "\n";
							}
						}
						
						// A response of 1 or 0 goes ahead. With 1, existing rows also get the
						// incoming path and credentials. With 0, only new products are added. Any
						// other response changes nothing.
						int resp=1;
						if (str.equals("")==false)
						{
							// Some existing products
							if (n == 1)
							{	
								// One product
								resp=OptionPane.ShowConfirmCancelDialog(console, WidgetLocale.Lookup("_MESSAGEBOX_PM_OFFICE_ALREADYSELECTED_"),WidgetLocale.Lookup("_NOTE_PM_OFFICE_ONLYONEALREADYSELECTED_")  + "\n" + str, OptionPane.WARNING_MESSAGE);
							}
							else
							{
								// Multiple products
								resp=OptionPane.ShowConfirmCancelDialog(console, WidgetLocale.Lookup("_MESSAGEBOX_PM_OFFICE_ALREADYSELECTED_"),WidgetLocale.Lookup("_NOTE_PM_OFFICE_ALREADYSELECTED_")  + "\n" + str, OptionPane.WARNING_MESSAGE);
							}

							// Ask what to do
							if ((resp==OptionPane.YES_OPTION) || (resp==OptionPane.NO_OPTION))
							{
								// Proceed to add or refresh selected products
								for (int i=0; i<vectProducts.size(); i++)
								{							
									String sProduct = (String)vectProducts.elementAt(i);
									if (this.IsProductSelected(sProduct) == false)
									{
										Vector vec = new Vector();								
										vec.add((String)vectProducts.elementAt(i));
										vec.add((String)vectPaths.elementAt(i));
										vec.add((String)vectUserNames.elementAt(i));
										vec.add((String)vectPasswords.elementAt(i));
										// Add selected to CACHE
										this.UpdateSelectedProduct(true, sProduct);
										// Add row
										tableOfficeProductsSelected.AddRow(vec);
										// The table is reloaded after each added row.
										tableOfficeProductsSelected.Reload();										
									}
									else
									{
										// REPLACE values or not ?
										if (resp==OptionPane.YES_OPTION)
										{
											UpdateSelectedEntry((String)vectProducts.elementAt(i),(String)vectPaths.elementAt(i), COLUMN_PATH);	
											UpdateSelectedEntry((String)vectProducts.elementAt(i),(String)vectUserNames.elementAt(i), COLUMN_USERNAME);
											UpdateSelectedEntry((String)vectProducts.elementAt(i),(String)vectPasswords.elementAt(i), COLUMN_PASSWORD);				
										}
									}
								}							
							}					

						}
						// no already selected products
						else
						{
							// None of the incoming products are selected yet, so all of them are
							// added without asking.
							for (int i=0; i<vectProducts.size(); i++)
							{	
								Vector vec = new Vector();			
								String sProduct = (String)vectProducts.elementAt(i);							
								vec.add(sProduct);
								vec.add((String)vectPaths.elementAt(i));
								vec.add((String)vectUserNames.elementAt(i));
								vec.add((String)vectPasswords.elementAt(i));
								// Add to CACHE
								UpdateSelectedProduct(true, sProduct);
								tableOfficeProductsSelected.AddRow(vec);
								tableOfficeProductsSelected.Reload();								
							}
						
						}
					}	
					// Add/edit
					else if (bCopyFrom==false)						
					{
						for (int i=0; i<vectProducts.size(); i++)
						{							
							Vector vec = new Vector();								
							String sProduct = (String)vectProducts.elementAt(i);
							vec.add(sProduct);
							vec.add((String)vectPaths.elementAt(i));
							vec.add((String)vectUserNames.elementAt(i));
							vec.add((String)vectPasswords.elementAt(i));
							// CACHE List
							UpdateSelectedProduct(true, sProduct);	
							// Add
							tableOfficeProductsSelected.AddRow(vec);
							tableOfficeProductsSelected.Reload();
						}						
					}
				}
			}
		}		
	}
	
	/**
	 * Manage a local cache where all products in "SELECTED TABLE" are stored
	 * @param bAdd True, Add entry<br>False, Remove Entry
	 * @param sProduct Product to Add/Remove
	 */
	private void UpdateSelectedProduct(boolean bAdd, String sProduct)
	{
		if (bAdd)
		{
			// The hashtable serves as a set of names with empty values. Hashtable rejects a null
			// key, so the name must not be null.
			hashSelectedProduct.put(sProduct, "");
		}
		else
		{
			hashSelectedProduct.remove(sProduct);
		}
	}
	
	/**
	 * Return True if the product is in the cache (selected)
	 * @param sProduct Product to check
	 * @return bool
	 */
	private boolean IsCacheSelectedProduct(String sProduct)
	{
		if (hashSelectedProduct.containsKey(sProduct))
			return true;
		else
			return false;
	}
	
	/**
	 * hashSelectedProduct contain all selected products in "SELECTED TABLE"
	 */
	Hashtable<String, String> hashSelectedProduct = new Hashtable<String, String>();
}

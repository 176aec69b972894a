package com.velrania.console.datatable;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.DataChart;
import com.velrania.console.utils.DateTools;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.StopReloadException;
import com.velrania.console.utils.WidgetLocale;
import com.velrania.console.utils.XmlReport;
import com.velrania.console.utils.XmlReportStyle;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * This pane shows a preview of a report.
 */
public class ReportPreview implements ConsolePane, ActionListener
{
	

	/**
	 * Create the preview with this dataset 
	 * @param console
	 * @param iReportId
	 * @param vReportForm
	 */
	public ReportPreview(ConsoleNodeServices console, Integer iReportId, Vector vReportForm)
	{
		this.consoleServices = console;
		this.iReportId = iReportId;
		this.vecData = vReportForm;
		scrollPane = new JScrollPane();
		GetConsole().NormalizeScrollingIncrements(scrollPane);
		// Hidden until CreateAndPlaceComponent finds objects assigned to the report.
		headingPanel = new JPanel();
		headingPanel.setVisible(false);
		DefaultFontDT = new Font(consoleServices.GetPreference("RowFontType"),
				Font.PLAIN, consoleServices
						.GetPreferenceInteger("RowFontHeight"));
	}

	/*
	 * @see com.velrania.console.datatable.ConsolePane#SetupPopupListeners(java.awt.event.MouseListener)
	 */
	public void SetupPopupListeners(MouseListener ml)
	{
		scrollPane.addMouseListener(ml);
		Component cv = scrollPane.getViewport().getView();
		if (cv != null)
			cv.addMouseListener(ml);
	}

	/**
	 * @see ConsolePane#GetOnlineHelpID()
	 */
	public String GetOnlineHelpID()
	{
		return consoleServices.GetSelectedConsoleNode().GetOnlineHelpTabID()
				+ WidgetLocale.Lookup(strLabelLocaleId);
	}

	/**
	 * @see ConsolePane#SetLabelLocaleId(java.lang.String)
	 */
	public void SetLabelLocaleId(String strLabelLocaleId)
	{
		this.strLabelLocaleId = strLabelLocaleId;
	}

	/**
	 * @see ConsolePane#getLabelLocaleId()
	 */
	public String getLabelLocaleId()
	{
		return this.strLabelLocaleId;
	}

	/**
	 * @see ConsolePane#GetConsole()
	 */
	public ConsoleNodeServices GetConsole()
	{
		return consoleServices;
	}

	/**
	 * @see ConsolePane#GetStatusbarCellContent(int)
	 */
	public Object GetStatusbarCellContent(int iCell)
	{
		// Cells 3, 4, 6, 7 and 8 are blanked, and every other cell returns null.
		switch (iCell)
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

		default:
			return null;
		}
	}

	/**
	 * Not defined for this pane - return null.
	 * 
	 * @see ConsolePane#GetActionLayer(int)
	 */
	public Vector GetActionLayer(int iLayer)
	{
		return null;
	}

	/**
	 * The user is now visiting another tab.
	 */
	public void PaneDeselected()
	{
		// Stop the refresh thread
		GetConsole().StopAutoRefreshTimer();
	}

	/**
	 * Nothing to do.
	 */
	public void PopulationChanged()
	{
		
	}

	/*
	 * Nothing to do.
	 */
	public void PropertiesInvoked()
	{
		
	}
	
	/**
	 * This pane does not support auto refresh.
	 */
	public boolean IsAutoRefresh() {
		return false;
	}

	
	/**
	 * For autorefresh
	 * @param typeOfAutoRefresh
	 */
	public void SetTypeOfAutoRefresh(String typeOfAutoRefresh) {
		this.typeOfAutoRefresh = typeOfAutoRefresh;
	}

	/**
	 * The user activated this tab.
	 */
	public void PaneSelected()
	{
		// Check if this tab must be reloaded. This is not the case when data
		// was already requested or the tab was already selected and wasn't
		// invalidated in the meantime.
		DoInitialSetupIfNeeded();

		/*
		 * "Restart" of timer in any case when tab is activated as autorefresh
		 * parameter may have changed
		 */
		if (typeOfAutoRefresh != null
				&& !typeOfAutoRefresh.equals("NoAutoRefresh"))
			GetConsole().StartAutoRefreshTimer(typeOfAutoRefresh);
	}

	public void DoInitialSetupIfNeeded()
	{
		// Check if this tab must be reloaded. This is not the case when data
		// was already requested or the tab was already selected and wasn't
		// invalidated in the meantime.
		if (!fInitialSetupDone)
		{
			startReloadAsync();
			// The flag is set after the reload, and InvalidateData clears it so that the next
			// PaneSelected reloads.
			fInitialSetupDone = true;
		}
	}

	public void startReloadAsync()
	{
		if (!fReload)
			Reload();
	}

	/**
	 * The user did something to force the datatable to reload additional data.
	 */
	public void InvalidateData()
	{
		// The user did something to force the datatable to reload additional
		// data.
		fInitialSetupDone = false;
	}

	public boolean CanEditSelection()
	{
		return false;
	}

	/**
	 * Fill the combo box with the objects assigned to this report and show
	 * the heading only if there are any.
	 */
	public void CreateAndPlaceComponent()
	{
		// Create the vectors for later use by the combobox.
		vecObjectId = new Vector();
		vecObjectType = new Vector();
		// The combo and both vectors are rebuilt together so that one index addresses the name,
		// type and ID of the same object.
		comboObjects.removeAllItems();


		GetAssignedObjects(Handler.DB_RELATION_REPORTGROUP);
		// The heading is visible only when objects are assigned. SaveView uses this visibility to
		// decide whether to send an assign ID.
		if (vecObjectId.size() != 0)
			headingPanel.setVisible(true);
		else
			headingPanel.setVisible(false);
	}

	/**
	 * Reload the view.
	 * 
	 * @see ConsolePane#Reload()
	 */
	public void Reload()
	{
		// fReload stays set while the view is rebuilt. This makes startReloadAsync and combo
		// events skip instead of re-entering.
		fReload = true;
		ViewReload();

		fReload = false;

	}

	public void ViewReload()
	{
		JLabel label = null;
		XmlReportStyle xmlReportStyle = null;

		Vector vecRows;

		int nCols = 0;
		String strFontName = "";
		String ReportTitle = "";
		String ReportDate = "";
		String strResultFontName = consoleServices.GetPreference("RowFontType");

		Integer iResultFontSize = new Integer(consoleServices
				.GetPreferenceInteger("RowFontHeight"));

		// The font is rebuilt from preferences on every reload, so preference changes apply to
		// newly built charts.
		DefaultFont = new Font(strResultFontName, Font.PLAIN, consoleServices
				.GetPreferenceInteger("RowFontHeight"));

		try
		{
			vecCharts = new Vector();
			if (vecData != null)
			{
				// vecData must hold at least one entry, and only the first one is read.
				Hashtable hash = (Hashtable) vecData.elementAt(0);
				String strStyleFormat = (String) hash
						.get(Handler.DB_PARAM_REPORTSTYLEFORMAT);

				ReportTitle = (String) hash.get(Handler.DB_PARAM_REPORTTITLE);
				ReportDate = (String) hash.get(Handler.DB_PARAM_REPORTDATE);
				ReportDate = DateTools.FormatAs(ReportDate, GetConsole());
				strFontName = (String)hash.get(Handler.DB_PARAM_FONTTYPE);
				// The report's own font size replaces the preference value. It is passed on
				// together with the report font name.
				iResultFontSize = (Integer)hash.get(Handler.DB_PARAM_FONTSIZE);
				
			
				vecRows = new Vector();
				// Subreport data arrives either as a Vector of hashtables or as a single hashtable
				// for one subreport.
				Object obj = hash.get(Handler.DB_PARAM_SUBREPORTDATA);

				// One or more SubReports must be specified for a report
				if (obj instanceof Vector)
				{
					Vector vecSubReports = (Vector) obj;

					for (int i = 0; i < vecSubReports.size(); i++)
					{
						Hashtable hSubreport = (Hashtable) vecSubReports
								.elementAt(i);
						ExtractSubReportData(hSubreport, iResultFontSize, strFontName);
					}
				}
				else
				{
					// Only one SubReport
					Hashtable SubReport = (Hashtable) hash
							.get(Handler.DB_PARAM_SUBREPORTDATA);
					ExtractSubReportData(SubReport, iResultFontSize, strFontName);
				}

				// Create styleFormat from XML
				xmlReportStyle = new XmlReportStyle(strStyleFormat);
				vecLayout = xmlReportStyle.GetVecLayout();
				nCols = xmlReportStyle.GetColCount();
			}

			int nCols2 = nCols;
			// When vecData is null, vecLayout keeps its previous content and nCols stays 0, so no
			// grid cells can be marked.
			int nRows = vecLayout.size();
			iSubReports = vecCharts.size();

			// Index of the next chart to place
			int iChart = 0;

			// The panel containing the text and charts
			mainPanel = new JPanel(new GridBagLayout());
			mainPanel.setBackground(Color.white);
			mainPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

			// The first two lines for ReportTitle and ReportDate
			nRows = nRows + 2;

			// Create Layout array marking the occupied cells
			iLayout = new int[nRows][nCols2];

			for (int row = 0; row < nRows; row++)
			{
				for (int col = 0; col < nCols2; col++)
				{
					iLayout[row][col] = 0;
				}
			}

			constraints = new GridBagConstraints();

			// To show the ReportDate
			label = new JLabel(ReportDate);
			label.setFont(DefaultFont);
			constraints.gridx = 0;
			constraints.gridy = 0;
			constraints.gridheight = 1;
			// Date and title span all columns in grid rows 0 and 1, so layout row r-2 is placed at
			// grid row r.
			constraints.gridwidth = nCols2;
			constraints.anchor = GridBagConstraints.LINE_END;

			mainPanel.add(label, constraints);

			// To show the ReportTitle
			label = new JLabel(ReportTitle);
			label.setFont(DefaultFont);
			constraints.gridx = 0;
			constraints.gridy = 1;
			constraints.gridwidth = nCols2;
			constraints.gridheight = 1;
			constraints.anchor = GridBagConstraints.CENTER;

			mainPanel.add(label, constraints);

			// Start with index = 2
			for (int r = 2; r < nRows; r++)
			{
				// The Vector of Vectors with the layout information
				Vector objCol = (Vector) vecLayout.elementAt(r - 2);

				// The number of columns in this row
				int nLayoutCols = objCol.size();

				int index_colPos = 0;

				// Insert the objects in this row
				for (int c = 0; c < nLayoutCols; c++)
				{
					double proportion2 = 1;

					Vector proplist = (Vector) objCol.elementAt(c);

					// The widget for the current column
					AddGridBag(c, r, (Integer) proplist.elementAt(0), (Integer) proplist.elementAt(1),
							((Integer) proplist.elementAt(2)).doubleValue() / 100, proportion2,
							((DataChart) vecCharts.elementAt(iChart))
									.GetWidget());
					
					iChart++;
				}

			}

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

	}

	public void actionPerformed(ActionEvent e)
	{

		// Combo changes are acted on only outside a reload, because refilling the combo during a
		// reload can itself change the selection.
		if (e.getActionCommand().equals(EVENT_SET_OBJECT) && (fReload == false))
		{

			// The index is remembered so that GetAssignedObjects can restore the same position
			// after it refills the combo.
			iSelectedIndex = comboObjects.getSelectedIndex();
			ViewReload();
		}

	}

	/**
	 * Enclose all reload() transactions into a reloadasync method. Therefore
	 * create a thread which does the work either now or at a later time after
	 * calculation other requests.
	 * 
	 */
	public Thread ReloadAsync()
	{		
		// The thread is returned unstarted, and the caller must start it. On StopReloadException,
		// the request manager, status bar and reloading flag are not updated.
		Thread t = new Thread()
		{
			public void run()
			{
				try
				{
					Reload();
					GetConsole().getDataRequestMgr().currentThreadFinish(this);
					GetConsole().TriggerStatusbarRefresh();
					GetConsole().setReloading(false);
				}
				catch (StopReloadException e)
				{
					System.out.println("ReportPreview >" + e.getMessage());
				}
				catch (ThreadDeath e)
				{
					System.err.println("java.lang.ThreadDeath CATCH");
					return;
				}
			}
		};
		return t;
	}
	
	/**
	 * Based on the information inside the hashstore, all chart data are 
	 * converted into charting objects. This can be either an XML Report where 
	 * charts and tables are included or it is a simple chart or table.  
	 * The result is added to vecCharts.
	 * 
	 * @param hashDataChart	The hashstore with the data of one subreport
	 * @param iSize			The font size
	 * @param strFontName	The font name
	 */
	private void ExtractSubReportData(Hashtable hashDataChart, Integer iSize, String strFontName)
	{
		DataChart dataChart = null;	
		String strChart;
		String strFormat;
		// The value must be present, because it is unboxed. A nonzero ID builds the chart from a
		// stored result; 0 means the data comes inline with this subreport.
		Integer iChartResultId = (Integer) hashDataChart
				.get(Handler.DB_PARAM_SUBREPORTRESULT); 
			
		// Chart for a result ID
		if (iChartResultId.intValue() != 0)
		{
			dataChart = new DataChart(iChartResultId, DefaultFont);
			vecCharts.add(dataChart);
		}
		else
		{
			strFormat = (String)hashDataChart.get(Handler.DB_PARAM_FORMATNAME);
			strChart = (String) hashDataChart.get(Handler.DB_PARAM_VALUES);
			// Only the table format is built directly. Every other format is parsed as an XML
			// report.
			if (strFormat.equals("_DB_REPORTFORMAT_TABLE_")){
				dataChart = new DataChart("", strFormat, strChart, DefaultFont);
				vecCharts.add(dataChart);	
			}
			else // Otherwise it is an XML coded report
			{
				dataChart = new XmlReport(strChart, DefaultFont).GetChartsVector();
				vecCharts.add(dataChart);				
			}
		}
	}
	
	/**
	 * Add a new Component to the current GridBagLayout. In case of a collision
	 * the object is shifted to the next free column.
	 */
	private void AddGridBag(int iGridx, int iGridy, int iGridwidth, int iGridheight,
	    double dWeightx, double dWeighty, Component component)
	{
		int x = 0;
		int y = 0;

		for (y = iGridy; y < iGridheight + iGridy; y++)
		{
			x = iGridx;

			for (x = iGridx; x < iGridwidth + iGridx; x++)
			{
				// On a collision, iGridx moves right. Because the loop bound uses iGridx, the scan
				// then goes one column further. For example, placing width 1 at x=0 when cell 0 is
				// taken marks cell 1 and places the component there. The shifted cell must still
				// lie within nCols, or the array access throws.
				if (iLayout[y][x] == 0)
				{
					// Mark that we use this area
					iLayout[y][x] = 1;
				}
				else
				{
					iGridx++;
				}

			}
		}

		constraints.gridx = iGridx;
		constraints.gridy = iGridy;
		constraints.gridwidth = iGridwidth;
		constraints.gridheight = iGridheight;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.weightx = dWeightx;
		constraints.weighty = dWeighty;

		mainPanel.add(component, constraints);
	}

	public Component GetWidget()
	{
		return panel;
	}

	public JComponent GetMainPanel()
	{
		return mainPanel;
	}

	/* (non-Javadoc)
	 * @see com.velrania.console.datatable.ConsolePane#CanSaveView()
	 */
	public boolean CanSaveView() {
		return true;
	}

	/*
	 * (non-Javadoc)
	 * @see com.velrania.console.datatable.ConsolePane#CanSearch()
	 */
	public boolean CanSearch() {
		return false;
	}

	/*
	 * (non-Javadoc)
	 * @see com.velrania.console.datatable.ConsolePane#CanCopySelection()
	 */
	public boolean CanCopySelection() {
		return false;
	}

	/*
	 * (non-Javadoc)
	 * @see com.velrania.console.datatable.ConsolePane#CanCutSelection()
	 */
	public boolean CanCutSelection() {
		return false;
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.velrania.console.datatable.ConsolePane#CanPaste()
	 */
	public boolean CanPaste() {
		return false;
	}

	/*
	 * (non-Javadoc)
	 * @see com.velrania.console.datatable.ConsolePane#SetPageOfChild(java.lang.String, java.lang.String)
	 */
	public int SetPageOfChild(String strSectionWithLimit, String strChildId) {
		return 0;
	}

	/* (non-Javadoc)
	 * @see com.velrania.console.datatable.ConsolePane#SaveAsXml(java.lang.String, java.lang.String, boolean)
	 */
	public void SaveAsXml(String strPathWithFileName, String strFormat, boolean fComplete) {
		SaveView(strPathWithFileName, "xml");
	}

	/* (non-Javadoc)
	 * @see com.velrania.console.datatable.ConsolePane#SaveAsHtml(java.lang.String, java.lang.String, boolean)
	 */
	public void SaveAsHtml(String strPathWithFileName, String strFormat, boolean fComplete) {
		SaveView(strPathWithFileName, "html");
	}

	/* (non-Javadoc)
	 * @see com.velrania.console.datatable.ConsolePane#SaveAsCsv(java.lang.String, java.lang.String, boolean)
	 */
	public void SaveAsCsv(String strPathWithFileName, String strFormat, boolean fComplete) {
		SaveView(strPathWithFileName, "csv");
	}

	/**
	 * Generate the request to get the views as XML, csv or html
	 * 
	 * @param strPathWithFileName where to save the requested file, includes pathname and filename 
	 * @param strFormat the string will contain "csv" or "html" or "xml"
	 */
	private void SaveView(String strPathWithFileName, String strFormat) {

		AgentXmlProxy Proxy = consoleServices.GetAgentProxy();

		Hashtable htParamData = new Hashtable();
		
		htParamData.put(Handler.DB_PARAM_OBJECTID, iReportId);
		
		// Now get the export format
		htParamData.put(Handler.DB_PARAM_EXPORTFORMAT, strFormat);
		
		// See, if we have to add an assign id
		if (headingPanel.isVisible()) {
			int selectedIndex = comboObjects.getSelectedIndex(); 
			// selectedIndex addresses the parallel vectors filled in GetAssignedObjects, so it
			// must point at an existing entry.
			htParamData.put(Handler.DB_PARAM_ASSIGNID, vecObjectId.elementAt(selectedIndex));
			htParamData.put(Handler.DB_PARAM_OBJECTTYPE, vecObjectType.elementAt(selectedIndex));
		}

		if (Proxy.PerformAction(Handler.DB_ACTNAME_REPORT_SAVEVIEW, htParamData))
		{
			// Get results and error code
			int iResult = Proxy.GetLatestResult();
			
			// A nonzero result code is shown, and no file is written.
			if (iResult != 0 )
			{
				System.out.println("*** SaveView  Error: " + iResult );		
				OptionPane.ShowMessageDialog(consoleServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_" + iResult + "_"), OptionPane.ERROR_MESSAGE);
			}
			else {
				Vector vecRows = Proxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
	
				if (vecRows != null) {
					// Number of the csv file, when more csv files will be written
					int save = 0;
	
					if (strFormat.equals("csv")) { //Vector of strings
						
						for (int i = 0; i < vecRows.size(); i++) {
							String strLine;
							strLine = (String) vecRows.elementAt(i);
	
							// One numbered csv file for each subreport
							String strNumberedPath = strPathWithFileName.replaceFirst(
							    "\\.csv$", "") + (save + 1);
							save++;
							String strFilename = strNumberedPath + ".csv";
	
							// A failed write is shown, and the loop continues with the next file.
							try {
								BufferedWriter out = new BufferedWriter(
								    new OutputStreamWriter(new FileOutputStream(strFilename), "UTF-8"));
								out.write(strLine);
								out.newLine();
	
								out.close();
							}
							catch (IOException e) {
								OptionPane.ShowMessageDialog(consoleServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), e.toString(), OptionPane.ERROR_MESSAGE);
							}
						}
					}
					else { // Vector of strings with strFormat is html or xml
						// For html and xml, only the first returned element is written, to the
						// path exactly as given.
						String strLine = (String) vecRows.elementAt(0);
	
						try {
							BufferedWriter out = new BufferedWriter(
							    new OutputStreamWriter(new FileOutputStream(strPathWithFileName), "UTF-8"));
							out.write(strLine);
							out.newLine();
	
							out.close();
	
						}
						catch (IOException e) {
							OptionPane.ShowMessageDialog(consoleServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), e.toString(), OptionPane.ERROR_MESSAGE);
						}
					}
				}
			}
	
		}

	}
	
	public void GetAssignedObjects(String strRelation)
	{
		Hashtable hRow;
		Hashtable hashParams;
		Vector vecRows;

		AgentXmlProxy Proxy = consoleServices.GetAgentProxy();
		// Get all objects related to this report
		hashParams = new Hashtable();
		hashParams.put(Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_REPORT);
		hashParams.put(Handler.DB_PARAM_OBJECTID, iReportId);
		hashParams.put(Handler.DB_PARAM_RELNAME, strRelation);

		
		if (Proxy.PerformAction(Handler.DB_ACTNAME_OBJECT_GETRELATEOBJECTS,
				hashParams))
		{
			vecRows = Proxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
			if (vecRows != null)
			{
				for (int i = 0; i < vecRows.size(); i++)
				{
					hRow = (Hashtable) vecRows.elementAt(i);
					comboObjects.addItem((String)hRow.get(Handler.DB_PARAM_OBJECTNAME));
					vecObjectType.add((String)hRow.get(Handler.DB_PARAM_OBJECTTYPE));
					vecObjectId.add((Integer)hRow.get(Handler.DB_PARAM_OBJECTID));
				}
				// The selection is restored by position only, so it picks the same object only
				// while the relation list keeps its order. An empty list leaves nothing to select.
				if (vecRows.size() > 0)
					comboObjects.setSelectedIndex(iSelectedIndex);
			}
		}
		hashParams = null;
	}
	
	
	// Members and constants
	
	private Vector vecCharts = new Vector();
	private Vector vecData;
	private Vector vecLayout = new Vector();

	private JPanel mainPanel = new JPanel();
	
	private JScrollPane scrollPane = new JScrollPane();

	private GridBagConstraints constraints = new GridBagConstraints();

	// To test if the initial setup is done.
	// It is set to false again when the data is invalidated.
	private boolean fInitialSetupDone = false;

	// Fonts used by this view

	private Font DefaultFont;
	private Font DefaultFontDT;
	
	// The combo box with the objects assigned to this report
	public JComboBox		comboObjects = new JComboBox();
	public Vector			vecObjectId = new Vector();
	public Vector			vecObjectType = new Vector();

	private ConsoleNodeServices consoleServices;
	private String strLabelLocaleId;
	private Integer iReportId;
	private JPanel panel = new JPanel(new BorderLayout());
	private JPanel headingPanel;

	private int iSubReports;
	private boolean fReload = false;

	private int iSelectedIndex = 0;
	public static final String EVENT_SET_OBJECT = "event_setobject";

	private int[][] iLayout;

   /**
   * The type of auto refresh
   */
   protected String typeOfAutoRefresh = "NoAutoRefresh" ;

}

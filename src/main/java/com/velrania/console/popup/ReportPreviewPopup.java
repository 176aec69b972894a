/*
 * Builds a resizable, scrollable preview window for a report. The first hashtable in the given
 * vector supplies the title, date, font, style format name and sub-report data, and each
 * sub-report becomes a DataChart whose widget is placed in a GridBagLayout panel. XmlReportStyle
 * turns the format name into a row-by-row cell layout and a column count, and cells are filled
 * with charts in exactly the order the sub-reports were extracted. Rows 0 and 1 hold the date and
 * title, and the iLayout occupancy grid, shared with AddGridBag, stops later cells from
 * overlapping components that span down from earlier rows.
 */
package com.velrania.console.popup;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.DataChart;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.WidgetLocale;
import com.velrania.console.utils.XmlReport;
import com.velrania.console.utils.XmlReportStyle;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JViewport;

public class ReportPreviewPopup extends PopupBase
{
	//===========================================================================
	public ReportPreviewPopup(
		ConsoleNodeServices services, 
		Integer newReportId,
		Vector vecChart)
	{
		super(WidgetLocale.Lookup("_WINTITLE_REPORTPREVIEW_POPUP_"),
						PopupBase.CLOSE_BUTTON, services, "");
		
		console = services;							
		iReportId = newReportId;
		int iColCount = 0;
		vecCharts = new Vector();
		
		String strReportTitle = "";
		String strReportDate = "";
		
			//
			// Set the default font
			//
		String strFontType = console.GetPreference("RowFontType");
		Integer iFontHeight = new Integer(console.GetPreferenceInteger("RowFontHeight"));		
			
		
		DefaultFont = new Font(strFontType, Font.PLAIN, console.GetPreferenceInteger("RowFontHeight"));
		
		if (vecChart != null)
		{
				//
				// The first entry in this vector is a hashtable with the report data
				//																	   		
			Hashtable h = (Hashtable)vecChart.elementAt(0);
						
				//
				// Determine what graphic type is required
				//
			String strFormatName =	(String)h.get(Handler.DB_PARAM_REPORTSTYLEFORMAT);				
			strReportTitle = (String)h.get(Handler.DB_PARAM_REPORTTITLE);
			strReportDate = (String)h.get(Handler.DB_PARAM_REPORTDATE);
			
			// From here on strFontType and iFontHeight hold the report's own font, which is passed
			// to every sub-report chart, while DefaultFont built above from preferences stays on
			// the date and title labels.
			strFontType = (String)h.get(Handler.DB_PARAM_FONTTYPE);
			iFontHeight = (Integer)h.get(Handler.DB_PARAM_FONTSIZE);
					
				//
				// Now the XML part
				//		
				
				//
				// First check whether multiple Hashtables have been sent, 
				// or just one
				//
			Vector vecSubReportData = new Vector();
				
			// DB_PARAM_SUBREPORTDATA holds either a Vector of sub-report hashtables or a single
			// hashtable; both paths append to vecCharts in order, and that order decides which
			// cell each chart lands in.
			if ((h.get(Handler.DB_PARAM_SUBREPORTDATA) instanceof Vector))
			{
				vecSubReportData = (Vector)h.get(Handler.DB_PARAM_SUBREPORTDATA);
				for (int i = 0; i < vecSubReportData.size(); i++)
					ExtractSubReportData((Hashtable)vecSubReportData.elementAt(i), iFontHeight, strFontType);
			}
			else
			 	ExtractSubReportData((Hashtable)h.get(Handler.DB_PARAM_SUBREPORTDATA), iFontHeight, strFontType);
			
			// The style layout is a Vector of rows, each row a Vector of cells, and each cell a
			// Vector of Integers: column span, row span and horizontal weight in percent.
			XmlReportStyle xmlStyle = new XmlReportStyle(strFormatName);		
			vecLayout = xmlStyle.GetVecLayout(); 			
			iColCount = xmlStyle.GetColCount();
		}
	
		int iRows = vecLayout.size();
		iSubReports = vecCharts.size();		
		
		int iSubReportNr = 0;										

			//
			// Main panel
			//		
		mainPanel = new JPanel(new GridBagLayout());

		mainPanel.setBackground(Color.white);
		mainPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));								
			
			//
			// Set up an array to hold the layout information.
			//
		iRows++;
		// Two extra rows are reserved above the layout rows for the date (row 0) and the title
		// (row 1), so a style with 3 rows gives a 5-row iLayout.
		iRows++;
		
		iLayout = new int[iRows][iColCount];

		for (int i = 0; i < iRows; i++)
			for (int j = 0; j < iColCount; j++)
				iLayout[i][j] = 0;
				
		constraints = new GridBagConstraints();
		
			//
			// Add the report date and report title
			//
		JLabel txtReportDate = new JLabel(strReportDate);
		
		txtReportDate.setFont(DefaultFont);
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.gridheight = 1;
		constraints.gridwidth = iColCount;					
		constraints.anchor = GridBagConstraints.LINE_END;
				
		mainPanel.add(txtReportDate, constraints);	
		
		JLabel txtReportTitle = new JLabel(strReportTitle);
		
		txtReportTitle.setFont(DefaultFont);
		constraints.gridx = 0;
		constraints.gridy = 1;
		constraints.gridwidth = iColCount;				
		constraints.gridheight = 1;
		constraints.anchor = GridBagConstraints.CENTER;
				
		mainPanel.add(txtReportTitle, constraints);	
		
		
			//
			// ... then all other graphical components
			//		
		for (int i = 2; i < iRows; i++)
		{
			Vector vecRow = (Vector)vecLayout.elementAt(i - 2);
			int iCols = vecRow.size();
			int iCol = 0;
					
			for (int j = 0; j < iCols; j++)
			{
				double dWeightY = 1.0;				

				Vector vecCell = (Vector)vecRow.elementAt(j);
				// j is only the preferred start column, and AddGridBag may move it right past
				// cells already taken. As an example of the weight, a cell percentage of 25 gives
				// weightx 0.25.
				AddGridBag(j, 
								i, 
								((Integer)vecCell.elementAt(0)).intValue(), 
								((Integer)vecCell.elementAt(1)).intValue(), 
								((Integer)vecCell.elementAt(2)).doubleValue() / 100.0, 
								dWeightY, 
								((DataChart)vecCharts.elementAt(iSubReportNr)).GetWidget());

				// iSubReportNr runs across all rows in reading order, so the fifth cell overall
				// shows the fifth extracted chart. vecCharts must therefore hold at least as many
				// charts as the layout has cells.
				iSubReportNr++;
			}		
		}
		
		
		
			//
			// Create scrollpane
			//		
		scrollPane = new JScrollPane(mainPanel);
		
		// A new viewport showing mainPanel replaces the one made by the JScrollPane constructor,
		// and its background is set to white so any area beyond the panel matches it.
		JViewport viewPort = new JViewport();
		viewPort.setView(mainPanel);
		scrollPane.setViewport(viewPort);		  
		scrollPane.getViewport().setBackground(Color.white);			

		scrollPane.setPreferredSize(new Dimension(600, 400));
		scrollPane.setMinimumSize(new Dimension(600, 400));

		GetPanel().add(scrollPane, BorderLayout.CENTER);
		
		pack();
		this.setResizable(true);
		CenterWindow();
	}
		
	//===========================================================================
	private void ExtractSubReportData(
		Hashtable h, 
		Integer iFontHeight, 
		String strFontType)
	{		

		// Turns one sub-report hashtable into exactly one DataChart appended to vecCharts. A
		// non-zero result id builds the chart from that id. A zero id with the table format builds
		// it from the raw values string, and any other format parses the values through XmlReport.
		Integer iSubReportResultId = (Integer)h.get(Handler.DB_PARAM_SUBREPORTRESULT);   		
		Font ReportFont = new Font(strFontType, Font.PLAIN, iFontHeight.intValue());
		
		if (iSubReportResultId.intValue() != 0)
		{
			DataChart ch;
			
			ch = new DataChart(iSubReportResultId, ReportFont);						
			vecCharts.add(ch);			
		}
		else
		{
			String strFormatName = (String)h.get(Handler.DB_PARAM_FORMATNAME);
			String strValues = (String)h.get(Handler.DB_PARAM_VALUES);
			
				//
				// Check whether this is the table format
				//
			if (strFormatName.equals(("_DB_REPORTFORMAT_TABLE_")))
			{
				DataChart ch;
				
				ch = new DataChart("", 
										strFormatName,
										strValues,
										ReportFont);
										
				vecCharts.add(ch);
			}				
			else
			{
				XmlReport xmlReport = new XmlReport(strValues, ReportFont);	
						
				DataChart ch = xmlReport.GetChartsVector();
				
				vecCharts.add(ch);			
			}
		}
	
	}
	
	//===========================================================================	
	private void AddGridBag(
		int iX, 
		int iY, 
		int iWidth, 
		int iHeight, 
		double dWeightX, 
		double dWeightY, 
		Component c)
	{		
		// Moves the start column right until every cell the component covers is free, then marks
		// those cells in iLayout and adds the component at that column.
		int iXUsed = iX;
		
			//
			// Find a free position for a new slot
			//
		for (int j = iY; j < iY + iHeight; j++)
		{
			// The scan stops at the row's length, so spans past the last column are not checked.
			// When a taken cell is found, the start column moves right by one, and j is set to iY
			// - 1 so the outer loop restarts at iY. For example, a 2-row chart at column 0 of row
			// 2 pushes a cell placed at column 0 of row 3 to column 1.
			for (int i = iXUsed; i < iXUsed + iWidth && i < iLayout[j].length; i++)
			{
				if (iLayout[j][i] != 0)
				{
					iX++;		// Slot occupied
					iXUsed = iX;
					j = iY - 1;
					break;
				}				
			}
		}		
		// Marks the chosen area as taken, clipped at the last column in the same way, so later
		// cells in this row and in following rows skip it.
		for (int j = iY; j < iY + iHeight; j++)
			for (int i = iX; i < iX + iWidth && i < iLayout[j].length; i++)
				iLayout[j][i] = 1;

		// Insert the component with current x and y

		constraints.gridx = iX;
		constraints.gridy = iY;
		constraints.gridwidth = iWidth;
		constraints.gridheight = iHeight;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.weightx = dWeightX;
		constraints.weighty = dWeightY;
		
		mainPanel.add(c, constraints);
	}
	//===========================================================================
	protected void OkClicked()
	{
		CloseWindow();
	}
		
	// ---------------------------------------------------------------------------
	private Vector vecCharts = new Vector();	
	private Vector vecLayout = new Vector();
	
	private JPanel mainPanel;
	private JScrollPane scrollPane = new JScrollPane();
	private	GridBagConstraints constraints = new GridBagConstraints();
	private boolean fInitialSetupDone = false;
	private Font DefaultFont;
	private Font DefaultFontDT;	
	public Vector vecObjectId = new Vector();
    public Vector vecObjectType = new Vector();
    private JPanel panel = new JPanel(new BorderLayout());
    private JPanel headingPanel;
	
	private Integer iReportId;
	private int iSubReports; 
	private int [][] iLayout;
	private ConsoleNodeServices console;
	private boolean fReload = false;
	private int iSelectedIndex = 0;
	private String strAction;
}

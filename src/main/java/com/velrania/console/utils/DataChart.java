package com.velrania.console.utils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.text.NumberFormat;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.labels.StandardCategoryToolTipGenerator;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PiePlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.renderer.category.BarRenderer;
import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.data.general.DefaultPieDataset;

public class DataChart {
	private String labels[] = null;
	private double [] values = null;
	private int iItems;
	private String strChart="Error";
	private JFreeChart myChart;
	private ChartPanel cPanel;
	private DefaultPieDataset pieData;
	private DefaultCategoryDataset barData;
	private DefaultCategoryDataset lineData;
	private JPanel mainPanel;
	private Integer  iError;
	private JEditorPane htmlPane = new JEditorPane();
	private Font DefaultFont;
	
  public static final String BAR_CHART = "_DB_REPORTFORMAT_BAR_";
  public static final String LINE_CHART = "_DB_REPORTFORMAT_LINE_";
  public static final String PIE_CHART = "_DB_REPORTFORMAT_PIE_";
  public static final String TABLE = "_DB_REPORTFORMAT_TABLE_";
  public static final String ERROR = "Error";
  
  public DataChart(String sTitle, String sChartType, String sHTML, Font df) {
	  strChart = sChartType;
	  this.DefaultFont=df;

	  if (strChart.equals(DataChart.TABLE)) {
		  htmlPane.setEditable(false);
		  htmlPane.setContentType("text/html; charset=UTF-8");
		  htmlPane.setFont(this.DefaultFont);
		  htmlPane.setText(sHTML);
	  }

  }
  
  /**
   * This constructor initializes the DataChart with an error code whose
   * localized message is shown directly in the container.
   *
   * @param iErrMsg The error code
   */
  public DataChart(Integer iErrMsg, Font df) {
    strChart=ERROR;
    this.iError=iErrMsg;
    this.DefaultFont=df;
  }

  /**
     * This constructor is used to create a DataChart that will be displayed
     * using the JFreeChart package.
     *
     * @param sTitle The title for the chart
     * @param sChartType The type of chart to display
     * @param vLabelRows The row of labels for each value
     * @param vFlag The marker of whether or not to include the value
     * @param vValueRows The row of values to display
     * @param vCols The row of column headers
     */
    public DataChart(String sTitle, String sChartType, Font df,
            Vector vLabelRows, Vector vFlag, Vector vValueRows,
            Vector vCols, Vector vColFlag, Vector vDepCol,
            Vector vDepFlag) {

      strChart=sChartType;
      this.DefaultFont=df;
      mainPanel = new JPanel(new BorderLayout());
      mainPanel.setBackground(Color.white);
      mainPanel.setPreferredSize(new Dimension(200, 200));
      // myChart is still null at this point; the built chart is attached later by setChart.
      cPanel = new ChartPanel(myChart);

      if (!strChart.equals(DataChart.ERROR)) {
        //Count how many items are flagged as "included" in this report.
        //The label and value arrays are allocated if there is at least one or the value row has items.
        int iCount=0;
        Vector vTemp = new Vector();
        for (int iIdx=0; iIdx<vFlag.size(); iIdx++) {
          // A flag of "0" marks a column as included.
          if (((String)vFlag.elementAt(iIdx)).equals("0")) {
            iCount++;
            vTemp.add((String)vCols.get(iIdx));
          }
        }

        iItems=0;

        if (vValueRows.size()!=0) {
          // The item count comes from the first value row; the labels and values must match its
          // length.
          iItems = ((Vector)vValueRows.elementAt(0)).size();
        }

        double dMax=0;
        // The arrays stay null only when no column is flagged "0" and the value row is empty.
        if (iCount!=0 || iItems!=0) {
          Vector vLabels;
          labels=new String[iItems];
          values =new double[iItems];

          for (int iIdx=0; iIdx<iItems; iIdx++) {
            values[iIdx]=0.0;
            labels[iIdx]="";
          }

          //Put all the label names in an array to build the bar labels
          if (vLabelRows.size()!=0) {
            vLabels = (Vector)vLabelRows.elementAt(0);

            for (int iIdx=0; iIdx<iItems; iIdx++) {
              labels[iIdx]=(String)vLabels.get(iIdx);
            }
          }
        }

        //Put all of the values in an array
        Vector vNums = vValueRows.size()!=0 ? (Vector)vValueRows.elementAt(0) : new Vector();

        // Only the first value row is charted; with no rows it is taken as empty. A length
        // that differs from iItems switches to ERROR and returns before any chart or title is
        // added.
        if (vNums.size()!=iItems) {
          strChart=ERROR;
          return;
        }

        for (int iIdx=0; iIdx<iItems; iIdx++) {
          // Each value must be a numeric string; parseDouble throws NumberFormatException
          // otherwise.
          values[iIdx]=Double.parseDouble((String)vNums.get(iIdx));

          if (dMax<values[iIdx]) dMax=values[iIdx];
        }

        if (strChart.equals(DataChart.BAR_CHART)) {
          barData = new DefaultCategoryDataset();
          for (int iIdx=0; iIdx<iItems; iIdx++) {
            // Each item is its own series under one empty category, so the legend lists every
            // label. A repeated label replaces the earlier value instead of adding a bar.
            barData.addValue(values[iIdx], labels[iIdx], "");
          }

          myChart = ChartFactory.createBarChart("", "",
              "", barData, PlotOrientation.VERTICAL, true, true, false);
          
          CategoryPlot plot = (CategoryPlot)myChart.getPlot();

          //get a reference to the numberaxis of the plot
          NumberAxis rangeAxis = (NumberAxis)plot.getRangeAxis();
          // change the auto tick unit selection to integer units only...
          rangeAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());

          BarRenderer renderer = (BarRenderer)plot.getRenderer();
          // Caps each bar at 5% of the axis length, so a few items do not give very wide bars.
          renderer.setMaximumBarWidth(0.05f);
          renderer.setToolTipGenerator(
              new StandardCategoryToolTipGenerator("{0}: {2}",
              NumberFormat.getNumberInstance())
          );
        }
        else if (strChart.equals(DataChart.PIE_CHART)) {
          pieData = new DefaultPieDataset();
          double [] dValues = values;

          for (int iIdx=0; iIdx<iItems; iIdx++) {
            // A repeated label replaces the earlier slice value.
            pieData.setValue(labels[iIdx], dValues[iIdx]);
          }

          myChart = ChartFactory.createPieChart("",  pieData, true, true, false);

		    PiePlot plot=(PiePlot)myChart.getPlot();

		    plot.setLabelFont(this.DefaultFont);
        plot.setCircular(true);
        // Remove labels from pie chart!
        plot.setLabelGenerator(null);

        }
        else if (strChart.equals(DataChart.LINE_CHART)) {
          lineData = new DefaultCategoryDataset();
          for (int iIdx=0; iIdx<iItems; iIdx++) {
            lineData.addValue(values[iIdx], labels[iIdx], "");
          }

          myChart = ChartFactory.createLineChart("", "",
              "", lineData, PlotOrientation.VERTICAL, true, true, false);
        }
      }

      // For ERROR or any type other than the bar, pie or line constants no chart was built and
      // myChart is still null here.
      if (myChart != null) myChart.setBackgroundPaint(Color.white);
      cPanel.setChart(myChart);
      cPanel.setRangeZoomable(false);
      cPanel.setPopupMenu(null);

      JLabel sTitleLabel = new JLabel(sTitle, JLabel.CENTER);
      
      sTitleLabel.setFont(this.DefaultFont);
      mainPanel.add(sTitleLabel, BorderLayout.NORTH);
      mainPanel.add(cPanel, BorderLayout.CENTER);
    }

  /**
   * This method is used to retrieve the Component to display for this chart.
   *
   * @return Component The HTML pane for tables, a text area with the
   * localized error message on error, otherwise the chart panel.
   */
  public Component GetWidget() {
    if (strChart.equals(DataChart.TABLE)) {
      return htmlPane;
    }
    else if (strChart.equals(ERROR)) {
      // For a chart that fell back to ERROR, iError is null and the key becomes
      // "_ERRORCODE_null_".
      String sErrMsg = WidgetLocale.Lookup(
          "_ERRORCODE_"+iError+"_");

      JTextArea errMsg = new JTextArea();
	      errMsg.setFont(this.DefaultFont);

      errMsg.setEditable(false);
      errMsg.setLineWrap(true);
      errMsg.setWrapStyleWord(true);
      // Non-opaque so the parent background shows behind the message.
      errMsg.setOpaque(false);
      errMsg.setText(sErrMsg);
      errMsg.setBorder(BorderFactory.createEmptyBorder(0,0,0,0));

      return errMsg;
    }
    else {
      return mainPanel;
    }
  }

  /**
   * This method is used to retrieve the highest level container in the chart widget
   * @return JComponent
   */
  public JComponent GetMainPanel() {
    if (strChart.equals(DataChart.TABLE)) {
      return htmlPane;
    }
    else {
      // For the error-code constructor mainPanel was never created, so this returns null.
      return mainPanel;
    }
  }
}

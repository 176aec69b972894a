/*
 * Shows the agent's performance counters in a console node with two panes: a paged, sortable list
 * and a line chart. The list pane asks the agent for one page at a time and keeps each counter's
 * entry name in a hidden column, so double-click and the edit action can open that entry's popup.
 * The chart pane plots the counters whose entry names are in vecSelectedCountersGUIDs.
 * GetDataToDisplay fetches each counter's period and event-log values into shared vectors, and
 * DisplayData reads those vectors to lay the series on one time axis before drawing. The chart
 * pane also exports to CSV, HTML and XML, and both panes send their actions to this node's
 * actionPerformed.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.ConsolePaneChart;
import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.datatable.DataColumn;
import com.velrania.console.popup.ACPerfCounterEntryPopup;
import com.velrania.console.popup.SelectCounterPopup;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.DynamicActions;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JOptionPane;

import org.jfree.chart.ChartUtilities;

/**
 * Builds both panes in FinishInitialisation and dispatches their action commands in
 * actionPerformed, so it listens for events raised by its own panes.
 */
public class DAPerfCountersCN extends ConsoleNode implements ActionListener
{
    private ConsolePaneDataTable tableCountersList;
    private DataColumn colMonitObj;
    private DataColumn colObjectName;
    private DataColumn colCounterName;
    private DataColumn colInstance;
    private DataColumn colEnabled;
    private DataColumn colEntryName;

    /**
     * Public so code outside this node can set the selection. The chart plots nothing while
     * vecSelectedCountersGUIDs is null.
     */
    public String strSelecteCounterGUID;
    public Vector vecSelectedCountersGUIDs;

    private ConsolePaneChart paneChart;

    private AgentXmlProxy clientAgent;

    public static final String EVENT_CHOOSE_COUNTER = "event_choose_counter";

    
    /**
     * Keeps the agent proxy that every list query, chart query and popup in this node goes
     * through.
     */
    public DAPerfCountersCN(ConsoleNodeServices services, AgentXmlProxy clientAgent) 
    {
        super(WidgetLocale.Lookup("_NODENAME_PERF_COUNTERS_"), 
                services, false);

        this.clientAgent = clientAgent; 
    }   

    
    public void FinishInitialisation() 
    {
        super.FinishInitialisation();
        // Inside the anonymous pane classes below, this refers to the pane, so the node is
        // captured here to be passed as the listener for chart actions.
        final DAPerfCountersCN perfNode = this;

        // The list pane returns no per-row actions. Its rows come only from GetData, and its cell
        // order must match the column order added below.
        tableCountersList = new ConsolePaneDataTable(null, GetConsole(), "Persistency.DAPerfCountersCN.tableCountersList", true) 
		{
            public Vector GetActionLayer(int nRowIndex) 
            {
                return null;
            }

            // Clears the rows first so a refresh replaces the current page instead of appending to
            // it, then fetches the page starting at the current base row.
            public void Reload() 
            {
                RemoveAllRows();
                AddListRow(GetData(new Integer(GetCurrentBaseRowIndex()), new Integer(GetRowCountPerPage()), true));
                super.Reload();   
                 
            }
            
            // Sends the page window and the table's current sort to the agent. On success, the
            // first element of Total becomes the table's line count, and each record becomes one
            // row. For example, Offset 20 with Count 10 asks for rows 20 to 29. If the action
            // fails, an empty vector is returned.
            public Vector GetData(Integer offset, Integer count, boolean bWithEntryName) 
            {
                Vector vecListEntry = new Vector();
                Hashtable aData = new Hashtable();
                
                aData.put("Offset", offset);
                aData.put("Count", count);
                aData.put("SortAttr", tableCountersList.GetSortingInternalName());
                aData.put("SortOrder", tableCountersList.GetSortingOrder());
                                                
                // send command to agent
                if (clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_NTPERF_LIST, aData)) 
                {                                                        
                    Vector vec = clientAgent.GetFieldAsVector("Total");
                    if (vec != null) 
                    {
                        Integer nTotal = (Integer)vec.elementAt(0);
                        tableCountersList.SetTotalLineCount(nTotal);
                    }            
                     
                    Vector vecParams = clientAgent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
                    if (vecParams != null) 
                    {
                        for (int nIndex = 0; nIndex < vecParams.size(); nIndex++) 
                        {
                            Hashtable aParamRecord = (Hashtable)vecParams.elementAt(nIndex);
                            String strMonitObjName = aParamRecord.get(Handler.AGTMOD_ATTRNAME_NTPERF_MONITOBJNAME).toString();
                            String strObject = aParamRecord.get(Handler.AGTMOD_ATTRNAME_NTPERF_OBJECT).toString();
                            String strCounter = aParamRecord.get(Handler.AGTMOD_ATTRNAME_NTPERF_COUNTER).toString();
                            String strInstance = aParamRecord.get(Handler.AGTMOD_ATTRNAME_NTPERF_INSTANCE).toString();
                            
                            Vector vecEntry = new Vector();
                            vecEntry.addElement(strMonitObjName);                            
                            vecEntry.addElement(WidgetLocale.Lookup(strObject));
                            vecEntry.addElement(WidgetLocale.Lookup(strCounter));                             
                            vecEntry.addElement(strInstance);                            
                            // The five visible cells follow the column order monitored object,
                            // object, counter, instance, status. Object, counter and status go
                            // through the locale lookup, and the other two are shown as received.
                            vecEntry.addElement(WidgetLocale.Lookup(aParamRecord.get(Handler.AGTMOD_ATTRNAME_NTPERF_STATUS).toString()));
                            // The entry name is added last so it lands in the hidden column, which
                            // RowDoubleClicked and the edit action read.
                            if (bWithEntryName)
                            {
                                vecEntry.addElement(aParamRecord.get(Handler.AGTMOD_ATTRNAME_NTPERF_ENTRYNAME).toString());
                            }
                                                        
                            vecListEntry.addElement(vecEntry);
                        }                    
                    }
                }
                return vecListEntry;
            }
                                    
            public void RowDoubleClicked(int nRowIndex) 
            {
                // Reads the entry name from the hidden column of the clicked row and opens the
                // counter entry popup for it.
                String strGUID = (String) colEntryName.GetAt(nRowIndex);
                ACPerfCounterEntryPopup popup = new ACPerfCounterEntryPopup(clientAgent, strGUID, GetConsole());
                popup.setVisible(true);
            }
            
            public String GetOnlineHelpID()
            {
                return "monitor/ref_perfcounterlist";
            }

            // Editing is allowed only when exactly one row is selected, which matches the edit
            // action that reads just the first selected row.
            public boolean CanEditSelection() 
            {
                boolean bRet = false;
                
                Vector vSelected = GetSelectedRows();
                if (vSelected.size() == 1) 
                {
                    bRet = true;
                }
                
                return bRet; 
            }                                   	
       };
       tableCountersList.SetIsAutoRefresh(true); 
       tableCountersList.SetTypeOfAutoRefresh("NormalAutoRefresh");                    
       colMonitObj = tableCountersList.AddColumn(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_NTPERF_MONITOBJNAME), Handler.AGTMOD_ATTRNAME_NTPERF_MONITOBJNAME);       
       colObjectName = tableCountersList.AddColumn(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_NTPERF_OBJECT), Handler.AGTMOD_ATTRNAME_NTPERF_OBJECT);
       colCounterName = tableCountersList.AddColumn(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_NTPERF_COUNTER), Handler.AGTMOD_ATTRNAME_NTPERF_COUNTER);       
       colInstance = tableCountersList.AddColumn(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_NTPERF_INSTANCE), Handler.AGTMOD_ATTRNAME_NTPERF_INSTANCE);       
       colEnabled = tableCountersList.AddColumn(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_NTPERF_STATUS), Handler.AGTMOD_ATTRNAME_NTPERF_STATUS); 
       // The hidden column has an empty title and no internal sort name, and it holds each row's
       // entry name.
       colEntryName = tableCountersList.AddHiddenColumn("");
       
       // Paging is set up after all columns are added, so the paged fetches in GetData fill the
       // full column set.
       tableCountersList.SetupPaging();
       AddPane(tableCountersList, "_TABNAME_LIST_");
           	
       paneChart = new ConsolePaneChart(GetConsole(), "Line Chart")
		{
      		
       	// Only the misc table zone gets an action: choose counter, which fires
       	// EVENT_CHOOSE_COUNTER on this node. Every other zone gets an empty vector.
       	public Vector GetActionLayer(int nRowIndex) 
        {
            Vector vActions = new Vector();            
            if (nRowIndex == DynamicActions.ZONE_TABLE_MISC)
            {
            	vActions.addElement(new ActionItem("_ACTION_CHOOSE_COUNTER_", 
                        "_TOOLTIP_CHOOSE_COUNTER_", 
                        "monitoring/choose_counter.gif", EVENT_CHOOSE_COUNTER, perfNode,
                        1));
            }
                              
            return vActions;
        }
       	
           	// Shared between GetDataToDisplay and DisplayData. vecAllvalues and vecAllDates grow
           	// together, one element per event-log entry, so the same index pairs a value series
           	// with its dates.
           	Vector vecChartLabels = new Vector();
           	Vector vecChartValues = new Vector();
           	String[] strLegends;
           	// Starts at 0, not null, so the null branch below never runs, and the maximum compares
           	// against 0 first. The field is not reset between loads, so it holds the largest
           	// period seen so far. For example, periods 1 then 3 leave 3.
           	Integer iMaxPeriod = new Integer(0);
           	Vector vecAllvalues = new Vector();
           	Vector vecAllDates = new Vector();
           	
            protected void GetDataToDisplay()
            {
            	// With no selection, the vectors and legends from the previous load stay as they
            	// are.
            	if(vecSelectedCountersGUIDs == null)
            		return;
            	
            	strLegends = new String[vecSelectedCountersGUIDs.size()];
            	// Values and dates are cleared on each load so series from counters that are no
            	// longer selected are not plotted again.
            	vecAllvalues.clear();
            	vecAllDates.clear();
            	
            	//disable log node 
            	clientAgent.SetDisplayLog(false);
            	
            	
            	// For each selected entry name, the loop first fetches the counter entry for its
            	// period and counter name, then fetches that entry's event-log records. Every
            	// early return turns the agent log display back on before leaving.
            	for(int i=0;i<vecSelectedCountersGUIDs.size();i++)
            	{
            		String strGUID = (String) vecSelectedCountersGUIDs.elementAt(i);
            		String strLegend = new String();
            		Integer iPeriod;
            		// get all counter entry values
                    Hashtable aData  = new Hashtable();
                    
                    aData.put(Handler.AGTMOD_ATTRNAME_NTPERF_ENTRYNAME, strGUID);
                    if (clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_NTPERF_GETCOUTERENTRY, aData)) 
                    {
                        Vector vecValues = clientAgent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
                        if (vecValues == null)
                        {
                            OptionPane.ShowMessageDialog(GetConsole(), 
                                    WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), 
                                    WidgetLocale.Lookup("_MESSAGEBOX_FAILEDGET_COUNTERVALUES_"), JOptionPane.ERROR_MESSAGE);        
                           clientAgent.SetDisplayLog(true);
                           return;
                        }
                        // save period value 
                        Hashtable aTable = (Hashtable)vecValues.elementAt(0);
                        
                        // The period and counter name come from the first record only. The counter
                        // name, after the locale lookup, becomes this counter's legend.
                        iPeriod = (Integer) aTable.get(Handler.AGTMOD_ATTRNAME_NTPERF_PERIOD);
                        if(iMaxPeriod == null)
                        	iMaxPeriod = iPeriod; 
                        else
                        	iMaxPeriod = (iMaxPeriod.intValue() > iPeriod.intValue())? iMaxPeriod : iPeriod; 
                        	
                        // build legend string  
                        strLegend = WidgetLocale.Lookup(aTable.get(Handler.AGTMOD_ATTRNAME_NTPERF_COUNTER).toString());
                        
                        // get event log variable values 
                        Hashtable aData2 = new Hashtable(), aData3 = new Hashtable();
                        // The event-log request nests the entry name under the values parameter as
                        // the model name.
                        aData3.put(Handler.AGTMOD_PARAM_MODELNAME , strGUID);
                        aData2.put(Handler.DB_PARAM_VALUES , aData3);
                        if (clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_EVENTLOGMANAGER_GETEVENTS, aData2)) 
                        {
                            Vector vecAllEntries = clientAgent.GetFieldAsVector(Handler.DB_PARAM_RESULT);
                            if (vecAllEntries != null)
                            {
                            	for(int j=0;j<vecAllEntries.size();j++)
                            	{
                            		Hashtable aTable2 = (Hashtable)vecAllEntries.elementAt(j);
                            		// Null records are skipped. Each remaining record adds its
                            		// variable values and its event dates as two parallel vectors.
                            		if (aTable2 == null)
                            			continue;
                            		vecAllvalues.add(((Vector) aTable2.get(Handler.AGTMOD_ATTRNAME_NTPERF_EVENTLOGVAR)));
                                	vecAllDates.add(((Vector) aTable2.get(Handler.AGTMOD_ATTRNAME_EVENTLOGMANAGER_EVENTDATE)));
                            	}
                            }
                           
                        }
                    }
                    else
                    {
                        OptionPane.ShowMessageDialog(GetConsole(), 
                                WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), 
                                WidgetLocale.Lookup("_MESSAGEBOX_FAILEDGET_COUNTERVALUES_"), JOptionPane.ERROR_MESSAGE);        
                        clientAgent.SetDisplayLog(true);
                        return;
                    }
                    
                   // One legend per selected counter, stored at the same index as the counter in
                   // vecSelectedCountersGUIDs.
                   strLegends[i] = strLegend;
                   
            	}
            	//enable log node
                clientAgent.SetDisplayLog(true);
                 
            }
            
            // Lays every series onto one axis whose slot index is date minus the earliest date,
            // then hands the labels, series and legends to DrawChart.
            protected void DisplayData()
            {                          
               
            	// get axis sizes 
            	vecChartValues.clear();
            	vecChartLabels.clear();
            	// Zero marks the earliest date as not yet set. If a series has no dates, the
            	// previous series' first and last dates are reused for the comparison.
            	int iActualFirstDate = 0, iActualLastDate = 0, iCompleteFirstDate = 0 , iCompleteLastDate = 0;
            	
            	if(vecAllDates != null)
            	{
            		for(int i=0;i<vecAllDates.size();i++)
            		{
            			Vector vecDates = ((Vector)vecAllDates.elementAt(i));
            		
            		if(vecDates != null)
            		{
            			// Treats each series' first date as its earliest and its last date as its
            			// latest.
            			iActualFirstDate = (Integer)vecDates.elementAt(0);
            			iActualLastDate = (Integer)vecDates.elementAt(vecDates.size() - 1);
            			
            		}
            		if(iCompleteFirstDate == 0)
            			iCompleteFirstDate = iActualFirstDate;
            		else
            			iCompleteFirstDate = (iCompleteFirstDate < iActualFirstDate)?iCompleteFirstDate: iActualFirstDate;
            			
            		iCompleteLastDate = (iCompleteLastDate > iActualLastDate)? iCompleteLastDate : iActualLastDate;
            		}
            	
            	// The axis length is the larger of the date span and the period times 3600. For
            	// example, dates 1000 to 1500 give a span of 501, and a period of 1 gives 3600, so
            	// the axis has 3600 slots.
            	int iNombrePointsValeurs = (iCompleteLastDate - iCompleteFirstDate + 1 > (iMaxPeriod.intValue() *3600))? (iCompleteLastDate - iCompleteFirstDate + 1) : (iMaxPeriod.intValue() *3600);
            
            	//fill array with values and labels
            	// fill datas values array
            	for(int i=0;i<vecAllDates.size();i++)
            	{
            		Vector vecValuesTmp = (Vector)vecAllvalues.elementAt(i);
            		Vector vecDatesTmp = (Vector)vecAllDates.elementAt(i);
            		
            		// Each series gets a full-length array, and slots without a reading stay null.
            		// A value dated 1200 with an earliest date of 1000 goes into slot 200.
            		String[] strAllValues = new String[iNombrePointsValeurs]; 
            		if(vecDatesTmp != null && vecValuesTmp != null)
            		{
            			for(int j=0;j<vecValuesTmp.size();j++)
            			{
            				strAllValues[((Integer)vecDatesTmp.elementAt(j)).intValue() - iCompleteFirstDate] = vecValuesTmp.elementAt(j).toString();
            			}
            			
            		}
            		vecChartValues.addElement(strAllValues);
            	}
            	// fill labels
            	String[] strLabels = new String[iNombrePointsValeurs];
            	for(int i=0;i<strLabels.length;i++)
            		strLabels[i] = new Integer(i).toString();
            	strLabels[strLabels.length - 1] =  new Integer(0).toString(); 
            	strLabels[0] = iMaxPeriod.toString() + " "+ WidgetLocale.Lookup("_MISC_UNIT_HOUR_");
            		
             vecChartLabels.addElement(strLabels);
        	}
                                              
            // Called even when no dates were loaded, in which case the label and value vectors
            // passed in are the freshly cleared ones.
            DrawChart(vecChartLabels,  vecChartValues, strLegends);
        }

        	// Writes the title, then one line per label in the form "label";"v1";"v2". It reads
        	// element 0 of vecLabels as the label array and each element of vecValues as a series
        	// indexed by the same slot. Null slots print as "null" through string concatenation,
        	// and any IOException is shown in an error dialog.
        	public void SaveAsCsv(String strFilePath, String strTitle) 
     	 {
 		
     	 	try 
     	 	{
     	 		
     	 		PrintWriter aPw = new PrintWriter(new OutputStreamWriter(new FileOutputStream(strFilePath), "UTF-8"));
              
              aPw.println(strTitle);
             
              for (int i=0; i < ((String[])vecLabels.elementAt(0)).length; i++) 
              {
                 String strLine = new String();
                 String strBuff =  ((String[])vecLabels.elementAt(0))[i];
                 strLine = strLine + "\""+ strBuff + "\"";
                 
                 for (int j=0; j<vecValues.size() ; j++) 
                 {
                	 
                     String strValuesPart1 =  ((String[])vecValues.elementAt(j))[i];
                     String strValuesPart2 = ";";
                     
                     strLine = strLine +  strValuesPart2 + "\"" + strValuesPart1 + "\""; 
                 }
                 
                 aPw.println(strLine);
              }
              
              aPw.close();
            }
            catch(IOException ioe) 
            {
                OptionPane.ShowMessageDialog(GetConsole(), 
                        WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), 
                        ioe.toString(), JOptionPane.ERROR_MESSAGE);
            }
         }
         
     	public String GetOnlineHelpID()
         {
             return "monitor/ref_perfcounterchart";
         }

        	// Writes the chart as a 600 by 400 PNG next to the HTML file, then writes a page that
        	// embeds it. For example, report.html gives report.png, and report gives report.png as
        	// well.
        	public void SaveAsHtml(String strFileName, String strTitle) 
        	{ 
        		String strPNGFile;
        		String strNewLine = new String();
        		if(strFileName.endsWith(".html"))
        		{
        			strPNGFile = strFileName.substring(0, strFileName.length() - 5) + ".png";
        		}
        		else strPNGFile = strFileName + ".png";    
        				
        	   File aChartFile = new File(strPNGFile);
        	   try
                {
                	// A failed PNG write is only printed to standard output, and the HTML page is
                	// still written with its image reference.
                	ChartUtilities.saveChartAsPNG(aChartFile, freeChart, 600, 400);
        	   }
        	   catch (IOException ioe)
        	   {
        		  System.out.println("** couldn't create and write the image " + strPNGFile);
        	   }
        	   
        	   try 
        	   {                   	                                   
                   PrintWriter aPw = new PrintWriter(new OutputStreamWriter(new FileOutputStream(strFileName), "UTF-8"));
                    
                   aPw.println("<HTML>");

                   aPw.println("<HEAD> <META http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\"> </HEAD>");
                    
                    aPw.println("<BODY>");
                    strNewLine = strNewLine + "<H1>" + strTitle;
                    aPw.println(strNewLine + "</H1>");
                    // The image source is the PNG path exactly as derived above, not a name
                    // relative to the page.
                    strNewLine = "<IMG SRC=\"" + strPNGFile + "\" WIDTH=\"600\" HEIGHT=\"400\" ALT=\"" + "" + "\">";
                    aPw.println(strNewLine);
                    aPw.println("</BODY>");
                    aPw.println("</HTML>");
                    aPw.close();
        	   }
        	   catch (IOException ioe)
        	   {
        		  System.out.println("** couldn't create and write to the chosen file " + strFileName);
        	   }
    	   }
    	
        	// Writes a VIEW element with the title and then one VALUE element per label, named by
        	// that label. Inside each VALUE, series j is wrapped in a SERIEj element, for example
        	// SERIE0 and SERIE1, in the same slot order as the CSV export.
        	public void SaveAsXml(String strFilePath, String strTitle) 
        	{
        		
        		try 
        		{
        			
        			String strNewLine = new String();
        			PrintWriter aPw = new PrintWriter(new OutputStreamWriter(new FileOutputStream(strFilePath), "UTF-8"));
                   aPw.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
                                
                  
                   strNewLine = strNewLine + "<VIEW title=\"" + strTitle;
                   aPw.println(strNewLine + "\">");
                   aPw.println("<VALUES>");
                   
                   for (int i=0; i < ((String[])vecLabels.elementAt(0)).length; i++) 
                   {
                	   
                      strNewLine = new String();
                      strNewLine = strNewLine + "   <VALUE name=\"" + ((String[])vecLabels.elementAt(0))[i];
                      strNewLine = strNewLine + "\">";
                     
                     
                      for (int j=0; j < vecValues.size(); j++) 
                      {
                         strNewLine = strNewLine + "   <SERIE" + j;
                         strNewLine = strNewLine + ">";
                         strNewLine = strNewLine + ((String[])vecValues.elementAt(j))[i];
                         strNewLine = strNewLine + "   </SERIE" + j;
                         strNewLine = strNewLine + ">";
                      }        
                      aPw.println(strNewLine + "</VALUE>");
                   }        
                   aPw.println("</VALUES>");
                   aPw.println("</VIEW>");
                   aPw.close();
                }
                catch(IOException ioe) 
                {
                    OptionPane.ShowMessageDialog(GetConsole(), 
                            WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), 
                            ioe.toString(), JOptionPane.ERROR_MESSAGE);
                }
        	}
        	                
        	};
        	// The chart pane is added after the list pane, so it appears as the second tab.
        	AddPane(paneChart, "_TABNAME_CHART_");
        	
    }    
               

    public String GetOnlineHelpID()
    {
        return "monitor/ref_perfcounters";
    }
    
    /** returns the icon id for the node */
	public String GetNodeIconId()
	{
		return "monitoring/perfcounters.gif";
	}

	/** returns the icon id for the node header */
	public String GetHeaderIconId()
	{
		return "monitoring/perfcounters_l.gif";
	}
        
    public Component NodeSelected() 
    {
        return super.NodeSelected();
    }
    
    public void NodeDeselected() 
    {
        super.NodeDeselected();
    }


    /**
     * The edit action opens the entry popup for the first selected row, but only when the list
     * pane is the selected table. Choose counter opens the counter selection popup, and any other
     * command goes to the base node.
     */
    public void actionPerformed (ActionEvent theEvent) 
    {
        if (theEvent.getActionCommand().equals("event_edit_properties")) 
        {
            if (GetSelectedDataTable() == tableCountersList) 
            {                  
                Integer nRowIndex = (Integer) tableCountersList.GetSelectedRows().elementAt(0);
                String strGUID = (String) colEntryName.GetAt(nRowIndex);
                ACPerfCounterEntryPopup popup = new ACPerfCounterEntryPopup(clientAgent, strGUID, GetConsole());
                popup.setVisible(true);
            
            }
        } 
        else if (theEvent.getActionCommand().equals(EVENT_CHOOSE_COUNTER)) 
        {                                    
         	SelectCounterPopup popup = new SelectCounterPopup(clientAgent, GetConsole());
         	popup.setVisible(true);
                         
        }
        else 
        {
            super.actionPerformed(theEvent);
        }
    }
    

}

/*
 * Shows multicast session dashboards as a header panel above a table, both filled from agent
 * requests through clientAgent. The constructor's node-kind string strFromNode fixes the table
 * columns, the header layout, the request filters and how each row is built, and every later
 * method branches on the same kinds, so column order and row order must change together. Each
 * NodeReload clears the rows and refreshes the header from OSDGetMulticastDashBoardData. List
 * views get status counts and a pie chart; session views get one session's details and button
 * states. It then fetches rows from OSDGetSessionList or OSDGetSessionDevices. The session
 * header's Start, Stop and Edit buttons go through actionPerformed, which sends the proxy, project
 * and session values captured by the last header refresh.
 */
package com.velrania.console.datatable;

import com.velrania.console.nodes.ConsoleNode;
import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.popup.OSDBasePopup;
import com.velrania.console.popup.OSDChangeMulticastSpeedPopup;
import com.velrania.console.popup.OSDEditTargetPopup;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.DateTools;
import com.velrania.console.utils.DeviceObjectAttr;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.MultiLineToolTip;
import com.velrania.console.utils.OSDTools;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Paint;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.NumberFormat;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToolTip;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.tree.DefaultMutableTreeNode;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.PiePlot;
import org.jfree.chart.title.LegendTitle;
import org.jfree.data.general.DefaultPieDataset;

/**
 * Extends the data table pane and listens to its own header buttons; strFromNode selects one of
 * four layouts (main, proxy, history, session), each reachable from a Multicast or a Project
 * variant of the node.
 */
public class ConsolePaneOSDMulticast extends ConsolePaneDataTable implements ActionListener {


    /**
     * Project variants keep strProjectId as a request filter, while Multicast variants append a
     * hidden project id column last, filled by GetData. strProxyId and strSessionId are kept only
     * by the kinds that send them. A strFromNode outside the eight kinds adds no columns, and a
     * null one throws at the first equals.
     */
    public ConsolePaneOSDMulticast(DefaultMutableTreeNode otn, AgentXmlProxy aproxy,ConsoleNodeServices console,
    		String sTitle,String strProxyId,String strProjectId,String strSessionId, String strFromNode,String strDashboardTitle,
    		boolean fAllowGoto)
    {
    	super(otn,console,sTitle,fAllowGoto);
    	// A value other than NoAutoRefresh makes PaneSelected start the console's auto-refresh
    	// timer instead of reloading directly.
    	typeOfAutoRefresh = "NormalAutoRefresh";
    	// Default icon pair; in session views ReloadHeaderPanel replaces it by status, and
    	// GetNodeIconId and GetHeaderIconId return whichever pair is current.
    	strNodeIcon="osd/osdmulticastsession.png";
    	strHeaderIcon="osd/osdmulticastsession_l.png";

    	this.clientAgent = aproxy;
    	this.console = console;
    	this.strDashboardTitle = strDashboardTitle;
    	this.strFromNode= strFromNode;
    	// Column order here must match the order in which GetData adds values to a row: seven
    	// visible columns, then the hidden session id and proxy id.
    	if (strFromNode.equals("MulticastMain") || strFromNode.equals("ProjectMain"))
    	{
			colProxyName = AddColumn(WidgetLocale.Lookup("_COLNAME_OSDPROXYNAME_"));
			colSessionName = AddColumn(WidgetLocale.Lookup("_COLNAME_OSDSESSIONNAME_"));
			AddColumn(WidgetLocale.Lookup("_COLNAME_OSDPROJECTNAME_"));
			AddColumn(WidgetLocale.Lookup("_COLNAME_OSDINTERFACE_"));
			AddColumn(WidgetLocale.Lookup("_COLNAME_OSDSPEED_"));
			AddColumn(WidgetLocale.Lookup("_COLNAME_OSDPROGRESS_"));
			AddColumn(WidgetLocale.Lookup("_COLNAME_OSDSTATUS_"));
			colSessionId = AddHiddenColumn("");
			colProxyId = AddHiddenColumn("");
    	}
    	else if (strFromNode.equals("MulticastProxy") || strFromNode.equals("ProjectProxy"))
    	{
			// Proxy views have no proxy name column, so RowDoubleClicked passes strDashboardTitle
			// as the proxy name instead.
			colSessionName = AddColumn(WidgetLocale.Lookup("_COLNAME_OSDSESSIONNAME_"));
			AddColumn(WidgetLocale.Lookup("_COLNAME_OSDPROJECTNAME_"));
			AddColumn(WidgetLocale.Lookup("_COLNAME_OSDINTERFACE_"));
			AddColumn(WidgetLocale.Lookup("_COLNAME_OSDSTARTMODE_"));
			AddColumn(WidgetLocale.Lookup("_COLNAME_OSDSPEED_"));
			AddColumn(WidgetLocale.Lookup("_COLNAME_OSDPROGRESS_"));
			AddColumn(WidgetLocale.Lookup("_COLNAME_OSDSTATUS_"));
			colSessionId = AddHiddenColumn("");
			this.strProxyId=strProxyId;
    	}
    	else if (strFromNode.equals("MulticastHistory") || strFromNode.equals("ProjectHistory"))
    	{
			colSessionName = AddColumn(WidgetLocale.Lookup("_COLNAME_OSDSESSIONNAME_"));
			AddColumn(WidgetLocale.Lookup("_COLNAME_OSDPROJECTNAME_"));
			AddColumn(WidgetLocale.Lookup("_COLNAME_OSDINTERFACE_"));
			AddColumn(WidgetLocale.Lookup("_COLNAME_OSDSTARTMODE_"));
			AddColumn(WidgetLocale.Lookup("_COLNAME_OSDSPEED_"));
			AddColumn(WidgetLocale.Lookup("_COLNAME_OSDPROGRESS_"));
			AddColumn(WidgetLocale.Lookup("_COLNAME_OSDSTATUS_"));
			// The proxy name is hidden but still filled, so RowDoubleClicked can read it; it comes
			// before the hidden session id, as in the history row built by GetData.
			colProxyName = AddHiddenColumn("");
			colSessionId = AddHiddenColumn("");
			this.strProxyId = strProxyId;
    	}
    	else if (strFromNode.equals("MulticastSession") || strFromNode.equals("ProjectSession"))
    	{
			// Session views list the devices of one session: six visible columns and a hidden
			// device id, filled from OSDGetSessionDevices.
			AddColumn(WidgetLocale.Lookup("_COLNAME_OSDMACADDRESS_"));
			AddColumn(WidgetLocale.Lookup("_COLNAME_OSDIPADDRESS_"));
			AddColumn(WidgetLocale.Lookup("_COLNAME_OSDQUARANTINE_"));
			AddColumn(WidgetLocale.Lookup("_COLNAME_OSDSENTPART_"));
			AddColumn(WidgetLocale.Lookup("_COLNAME_OSDUPDATETIME_"));
			AddColumn(WidgetLocale.Lookup("_COLNAME_OSDREGISTERTIME_"));
			colDeviceId=AddHiddenColumn("");
			this.strProxyId=strProxyId;
			this.strSessionId=strSessionId;
    	}

		// The same four Project kinds are tested again in GetData to decide whether a row gets a
		// trailing project id, so both lists must stay identical.
		if (strFromNode.equals("ProjectMain") || strFromNode.equals("ProjectProxy") || strFromNode.equals("ProjectSession") || strFromNode.equals("ProjectHistory"))
		{
			this.strProjectId=strProjectId;
		}
		else
		{
			colProjectId = AddHiddenColumn("");
		}

    	// Must run last: it builds the header and performs the first Reload, which reads
    	// strProxyId, strProjectId and strSessionId set above.
    	CreateAndPlaceObject();
    }


    private void CreateAndPlaceObject()
    {
		// GridBagLayout lets each header builder place its captions and values by grid cell; the
		// builders add their widgets straight to this panel.
		GetHeadingPanel().setLayout(new GridBagLayout());
		GetHeadingPanel().setBackground(Color.WHITE);

        GridBagConstraints cConstraint = new GridBagConstraints();
        cConstraint.gridx = 0;
        cConstraint.gridy = 0;
        cConstraint.fill = GridBagConstraints.BOTH;
        cConstraint.weightx = 1.0;
        cConstraint.insets = new Insets(2,0,0,5);

        // Main and proxy views share the generic header (projects, running, pending and waiting
        // counts plus a chart) and differ only in the title icon.
        if (strFromNode.equals("MulticastMain") || strFromNode.equals("ProjectMain"))
        {
        	CreateHeaderPanelGeneric("osd/osdmulticast_l.png");
        }
    	else if (strFromNode.equals("MulticastProxy") || strFromNode.equals("ProjectProxy"))
    	{
			CreateHeaderPanelGeneric("osd/osdmulticastproxy_l.png");
    	}
    	else if (strFromNode.equals("MulticastHistory") || strFromNode.equals("ProjectHistory"))
    	{
    		// History views get a header whose count rows are Done and Failed instead of the
    		// active states.
    		CreateHeaderPanelHistory("osd/osdmulticasthistory_l.png");
    	}
    	else if (strFromNode.equals("MulticastSession") || strFromNode.equals("ProjectSession"))
    	{
    		CreateHeaderPanelSession();
    	}


		//set layout for table
		GridBagConstraints cConstraintTable = new GridBagConstraints();
		cConstraintTable.gridx = 0;
		cConstraintTable.gridy = 1;
		cConstraintTable.fill = GridBagConstraints.BOTH;
		cConstraintTable.weightx = 1.0;
		cConstraintTable.weighty = 1.0;

		// A one-pixel line border frames the header panel.
		GetHeadingPanel().setBorder(BorderFactory.createLineBorder(new Color(138,167,190), 1));

		// Runs only after the header is built, because ReloadHeaderPanel writes into the labels,
		// chart panel and buttons the builder creates; the session branch calls setEnabled on the
		// buttons.
		Reload();

        GetHeadingPanel().setVisible(true);
    }

   /**
    * Sends OSDGetMulticastDashBoardData with filters chosen by node kind and copies the answer
    * into the header. MulticastMain matches no filter branch and sends an empty table. List views
    * read per-status counts from Entry records; session views read one flat Name/Value list
    * describing the session.
    */
   private void ReloadHeaderPanel()
  {

	    // pvHash holds the request filters; pvRet maps a localized status name to its count text
	    // and feeds the pie chart.
	    Hashtable<String,String> pvHash = new Hashtable<String,String>();
	    Hashtable<String,String> pvRet = new Hashtable<String,String>();


	    if (strFromNode.equals("ProjectMain"))
	    	pvHash.put("ProjectId", strProjectId);
	    else if (strFromNode.equals("MulticastProxy"))
		    pvHash.put("ProxyId", strProxyId);
	    else if (strFromNode.equals("ProjectProxy"))
	    {
	    	pvHash.put("ProjectId", strProjectId);
	    	pvHash.put("ProxyId", strProxyId);
	    }
	    else if (strFromNode.equals("MulticastSession"))
	    	pvHash.put("SessionId", strSessionId);
	    else 	if (strFromNode.equals("ProjectSession"))
	    {
	    	pvHash.put("SessionId", strSessionId);
	    	pvHash.put("ProjectId", strProjectId);
	    }
	    else if (strFromNode.equals("MulticastHistory"))
	    	pvHash.put("ProxyId", strProxyId);
	    else if (strFromNode.equals("ProjectHistory"))
	    {
	    	pvHash.put("ProjectId", strProjectId);
	    	pvHash.put("ProxyId", strProxyId);
	    }


   // When the request fails, nothing in the header is touched, so labels keep the values of the
   // previous reload.
   if (clientAgent.PerformAction("OSDGetMulticastDashBoardData", pvHash))
    {
	   int i;
	   String sName=null;

       if (strFromNode.equals("MulticastMain") || strFromNode.equals("ProjectMain") ||
    		   strFromNode.equals("MulticastProxy") || strFromNode.equals("ProjectProxy") ||
    			   strFromNode.equals("MulticastHistory") || strFromNode.equals("ProjectHistory"))
       {
    	   // Each Entry carries parallel Name and Value vectors; the value for the name at index j
    	   // is at index j of Value.
    	   Vector<Hashtable> vEntries = clientAgent.GetFieldAsVector("Entry");

    	   if (vEntries!=null)
    	   {
    		  for (i=0;i<vEntries.size();i++)
	    	  {
	    		  Vector<String> vFields = (Vector<String>) vEntries.get(i).get("Name");
	    		  Vector<String> vValues = (Vector<String>) vEntries.get(i).get("Value");

	    		  if (vFields!=null)
	    		  {
	    			  for (int j=0;j<vFields.size();j++)
	    			  {

	    				  sName = vFields.elementAt(j);
	    				  // TotalCount only sets the projects label and is never added to the
	    				  // chart.
	    				  if (sName.equals("TotalCount")){
	    					  labelProjectsValue.setText(vValues.elementAt(j));
	    				  }
	    				  else if (sName.equals("Running")){
	    					  // The test groups as (not history) or main, so it holds for every
	    					  // list kind except the two history kinds; running, starting and
	    					  // pending counts therefore stay out of history charts.
	    					  if (!strFromNode.equals("MulticastHistory") && !strFromNode.equals("ProjectHistory") ||
	    							 strFromNode.equals("MulticastMain") || strFromNode.equals("ProjectMain"))
	    					  {
	    					   labelRunningValue.setText(vValues.elementAt(j));
	    					   pvRet.put(WidgetLocale.Lookup("MulticastSessionStatus"+sName),vValues.elementAt(j));
	    					  }
	    				  }
	    				  else if (sName.equals("Starting")){
	    					  if (!strFromNode.equals("MulticastHistory") && !strFromNode.equals("ProjectHistory") ||
	 	    							 strFromNode.equals("MulticastMain") || strFromNode.equals("ProjectMain"))
	 	    					  {
	    						  // Starting counts are shown on the value label whose caption is
	    						  // Waiting.
	    						  labelWaitingValue.setText(vValues.elementAt(j));
	    					   pvRet.put(WidgetLocale.Lookup("MulticastSessionStatus"+sName),vValues.elementAt(j));
	 	    					  }
	    				  }
	    				  else if (sName.equals("Pending")){
	    					  if (!strFromNode.equals("MulticastHistory") && !strFromNode.equals("ProjectHistory") ||
		    							 strFromNode.equals("MulticastMain") || strFromNode.equals("ProjectMain"))
		    					  {
	 	    					   labelPendingValue.setText(vValues.elementAt(j));
	 	    					   pvRet.put(WidgetLocale.Lookup("MulticastSessionStatus"+sName),vValues.elementAt(j));
		    					  }
	    				  }
	    				  else if (sName.equals("Done")){
	    					  // Done and Failed are kept for history and main kinds. The main
	    					  // header never adds labelDoneValue or labelFailedValue to the panel,
	    					  // so in main views these counts reach only the chart.
	    					  if (strFromNode.equals("MulticastHistory") || strFromNode.equals("ProjectHistory") ||
			    						   strFromNode.equals("MulticastMain") || strFromNode.equals("ProjectMain"))
	    					  {
	    					   labelDoneValue.setText(vValues.elementAt(j));
	    					   pvRet.put(WidgetLocale.Lookup("MulticastSessionStatus"+sName),vValues.elementAt(j));
	    					  }
	    				  }
	    				  else if (sName.equals("Failed")){
	    					  if (strFromNode.equals("MulticastHistory") || strFromNode.equals("ProjectHistory") ||
			    						   strFromNode.equals("MulticastMain") || strFromNode.equals("ProjectMain"))
	    					  {
	    					   labelFailedValue.setText(vValues.elementAt(j));
	    					   pvRet.put(WidgetLocale.Lookup("MulticastSessionStatus"+sName),vValues.elementAt(j));
	    					  }
	    				  }
	    				  else if (!strFromNode.equals("MulticastHistory") && !strFromNode.equals("ProjectHistory") ||
						    						strFromNode.equals("MulticastMain") || strFromNode.equals("ProjectMain"))
	    					pvRet.put(WidgetLocale.Lookup("MulticastSessionStatus"+sName),vValues.elementAt(j));
	    			  }
	    		  }
	    	  }
    	   }

    		  // With no counted status the whole chart box is hidden rather than drawing an empty
    		  // pie.
    		  if (pvRet!=null && !pvRet.isEmpty())
        	  {
        	  // Keys and values are copied in Hashtable enumeration order, which is unspecified;
        	  // GeneratePieChart colours each section from its own key, so the order only moves
        	  // slices around.
        	  String[] sKeys = new String[pvRet.size()];
        	  double[] iValues = new double[pvRet.size()];


        	  java.util.Enumeration<String> eEnum;
        	  String sKey=null;
    		  Integer iValue;
    		  int j=0;

    		  eEnum = pvRet.keys();
        	  // collect the status counts
    		  while (eEnum.hasMoreElements()) {
        	      sKey = eEnum.nextElement();
        	      // Counts must be integer text: "12" becomes 12.0, while non-numeric text throws
        	      // NumberFormatException out of the reload.
        	      iValue = new Integer(pvRet.get(sKey));

        	      sKeys[j]= sKey;
        	      iValues[j]= iValue.doubleValue();

        		  j++;
        	  }

        	  // draw the pie chart
        	  imageChart = GeneratePieChart(sKeys,iValues);
        	  // The chart panel built by the header builder is kept and only its chart is replaced
        	  // on each reload; range zooming is switched off on it.
        	  imagePanel.setChart(imageChart);
        	  imageChart.setBorderVisible(false);
        	  imagePanel.setRangeZoomable(false);
        	  // Shown again here because an earlier reload with no counts may have hidden it.
        	  imagePanelWithText.setVisible(true);
        	  }
        	  else
        	  {
        		  // nothing to display: hide the pie chart
        		  imagePanelWithText.setVisible(false);
        	  }

       }
       else
       {
    	   // Collected while scanning the fields and combined after the loop into the progress and
    	   // average speed labels.
    	   Long lmctS_Size=null;
    	   Long lmctS_SentSize=null;
    	   Integer imctS_StartTime=null;
    	   Integer imctS_LastUpdateTime=null;


    	   // A session answer is one flat record, so Name and Value are read at top level instead
    	   // of from Entry items.
    	   Vector<String> vFields = clientAgent.GetFieldAsVector("Name");


		  Vector<String> vValues = clientAgent.GetFieldAsVector("Value");


		  if (vFields!=null)
		  {
			  for (int j=0;j<vFields.size();j++)
			  {

				  sName = vFields.elementAt(j);
				  if (sName.equals("MctS_Status")){
					  labelStatusValue.setText(WidgetLocale.Lookup("MulticastSessionStatus"+vValues.elementAt(j)));
					  // Start is offered only for Init sessions; Stop and the speed edit for every
					  // status except Done and Failed.
					  this.buttonStart.setEnabled(vValues.elementAt(j).equals("Init"));
					  this.buttonStop.setEnabled(!vValues.elementAt(j).equals("Done") && !vValues.elementAt(j).equals("Failed"));
					  this.buttonSpeedChange.setEnabled(!vValues.elementAt(j).equals("Done") && !vValues.elementAt(j).equals("Failed"));
					  // Picks a status-coloured icon pair; Running and Starting share the blue
					  // pair, and any status not listed falls back to the default pair.
					  if (vValues.elementAt(j).equals("Init"))
					  {
						  strNodeIcon="osd/osdmulticastsessionyellow.png";
						  strHeaderIcon="osd/osdmulticastsessionyellow_l.png";
					  }
					  else if (vValues.elementAt(j).equals("Done"))
					  {
						  strNodeIcon="osd/osdmulticastsessiongreen.png";
						  strHeaderIcon="osd/osdmulticastsessiongreen_l.png";
					  }
					  else if (vValues.elementAt(j).equals("Failed"))
					  {
						  strNodeIcon="osd/osdmulticastsessionred.png";
						  strHeaderIcon="osd/osdmulticastsessionred_l.png";
					  }
					  else if (vValues.elementAt(j).equals("Running"))
					  {
						  strNodeIcon="osd/osdmulticastsessionblue.png";
						  strHeaderIcon="osd/osdmulticastsessionblue_l.png";
					  }
					  else if (vValues.elementAt(j).equals("Pending"))
					  {
						  strNodeIcon="osd/osdmulticastsessionmauve.png";
						  strHeaderIcon="osd/osdmulticastsessionmauve_l.png";
					  }
					  else if (vValues.elementAt(j).equals("Starting"))
					  {
						  strNodeIcon="osd/osdmulticastsessionblue.png";
						  strHeaderIcon="osd/osdmulticastsessionblue_l.png";
					  }
					  else
					  {
						  strNodeIcon="osd/osdmulticastsession.png";
						  strHeaderIcon="osd/osdmulticastsession_l.png";
					  }
				  }
				  else if (sName.equals("MctS_FailureReason")){
					  String value = vValues.elementAt(j);
					  // An empty reason clears the label; otherwise the text is looked up under
					  // MulticastFailure plus the reason code.
					  labelFailureReasonValue.setText(value.isEmpty() ? "" : WidgetLocale.Lookup("MulticastFailure"+value));
				  }
				  else if (sName.equals("MctS_StartMode")){
					  String value = vValues.elementAt(j);
					  labelStartModeValue.setText((WidgetLocale.Lookup(value)));
				  }
				  else if (sName.equals("MctS_ProjectID")){

					  // Project id, session name and proxy id are kept in fields rather than
					  // shown; actionPerformed sends them with start, stop and speed-change
					  // requests.
					  strProjectId=vValues.elementAt(j);

				  }
				  else if (sName.equals("MctS_SessionName")){
				    strSessionName=vValues.elementAt(j);
				  }
				  else if (sName.equals("Prj_Name")){
				    labelProjectNameValue.setText(vValues.elementAt(j));
				  }
				  else if (sName.equals("MctS_ProxyID")){
					  strProxyId=(vValues.elementAt(j));
				  }
				  else if (sName.equals("Pxy_Name")){
				    labelProxyNameValue.setText(vValues.elementAt(j));
				  }
				  else if (sName.equals("MctS_InterfaceIP")){
				    labelInterfaceValue.setText(vValues.elementAt(j));
				  }
				  else if (sName.equals("MctS_Speed")){
					  String value = vValues.elementAt(j);
					  // A limit of "0" is shown as the localized Unlimited text; any other value
					  // is shown as received.
					  if (value.equals("0")){
						  labelSpeedLimitValue.setText(WidgetLocale.Lookup("_MISC_UNLIMITED_"));
					  } else {
						  labelSpeedLimitValue.setText(value);
					  }
				  }
				  else if (sName.equals("MctS_Size")){
					  // The label shows the size shifted right by 20 bits, that is divided by
					  // 1,048,576 and truncated, so 5,767,168 shows as 5; the full value is kept
					  // for the progress figure.
					  Long value = new Long(vValues.elementAt(j));
					  labelSizeValue.setText(new Long(value>>20).toString());
					  lmctS_Size=value;
				  }
				  else if (sName.equals("MctS_SentSize")){
				    lmctS_SentSize=new Long(vValues.elementAt(j));
				  }
				  else if (sName.equals("MctS_CreationTime")){
				    // Timestamps arrive as integer text and are multiplied by 1000 for
				    // FormatMillisAs; the conversion to long happens before the multiply, so the
				    // product cannot overflow int.
				    labelCreationTimeValue.setText(DateTools.FormatMillisAs(new Integer(vValues.elementAt(j).toString()).longValue()*1000,0,GetConsole()));
				  }
				  else if (sName.equals("MctS_EndTime")){
					Integer  dateValue = new Integer(vValues.elementAt(j).toString());
					// A zero end time leaves the label untouched, so it keeps its previous text,
					// initially "0".
					if (dateValue != 0)
						labelEndTimeValue.setText(DateTools.FormatMillisAs(dateValue.longValue()*1000,0,GetConsole()));
				  }
				  else if (sName.equals("MctS_StartStartTime")){
					Integer  dateValue = new Integer(vValues.elementAt(j).toString());
					if (dateValue != 0)
						labelStartTimeValue.setText(DateTools.FormatMillisAs(dateValue.longValue()*1000,0,GetConsole()));
					// Kept even when zero; the speed check below uses a zero start to show
					// Unknown.
					imctS_StartTime=dateValue;
				  }
				  else if (sName.equals("MctS_LastUpdateTime")){
				    Integer  dateValue = new Integer(vValues.elementAt(j).toString());
				    labelLastUpdateTimeValue.setText(DateTools.FormatMillisAs(dateValue.longValue()*1000,0,GetConsole()));
					imctS_LastUpdateTime=dateValue;
				  }
			  }
				  // Integer percent from the two sizes collected above: 750 sent of 1000 gives 75.
				  labelProgressValue.setText(new Long(lmctS_SentSize*100/lmctS_Size).toString());
				  // Average speed needs a known start and a later last update, otherwise Unknown
				  // is shown. It is sent bytes per elapsed unit divided by 131,072 (128*1024):
				  // 2,621,440 sent between times 1000 and 1010 gives 262,144 / 131,072 = 2.00.
				  if (imctS_StartTime!=0 && imctS_LastUpdateTime>imctS_StartTime)
				  {
					  // Exactly two decimals, formatted for the console's language so the decimal
					  // separator follows the user's locale.
					  NumberFormat nf = NumberFormat.getInstance(WidgetLocale.GetLocaleLanguage());
					  nf.setMaximumFractionDigits(2);
					  nf.setMinimumFractionDigits(2);
					  labelSpeedValue.setText(nf.format((double) lmctS_SentSize/(imctS_LastUpdateTime-imctS_StartTime)/(128*1024.0)));
				  }
				  else
				  {
					  labelSpeedValue.setText(WidgetLocale.Lookup("_MISC_UNKNOWN_"));
				  }
			  }
          else
          {
        	  // Without a Name list no session state is known, so all three session actions are
        	  // disabled.
        	  this.buttonStart.setEnabled(false);
        	  this.buttonStop.setEnabled(false);
        	  this.buttonSpeedChange.setEnabled(false);
          }
       }

    }
  }

   /**
    * Returns the icon pair last chosen by ReloadHeaderPanel from the session status, or the
    * constructor's default pair.
    */
   public String GetNodeIconId() {
      return strNodeIcon;
   }

   public String GetHeaderIconId() {
      return strHeaderIcon;
   }

   /**
    * Builds the main/proxy header: a title row, a bold Breakdown caption, four caption/value rows
    * in columns 0 and 1, and a chart box spanning six rows in columns 2 and 3. The value labels
    * replace the field defaults, so ReloadHeaderPanel then writes into visible labels.
    */
   private void CreateHeaderPanelGeneric(String pic)
   {
	   // DefaultFont comes from the row-font preferences and is reused for the chart box title and
	   // pie labels, so it must be set before GeneratePieChart runs.
	   DefaultFont = new Font(GetConsole().GetPreference("RowFontType"), Font.PLAIN, GetConsole().GetPreferenceInteger("RowFontHeight"));

       GridBagConstraints gc = new GridBagConstraints();

	   GetHeadingPanel().setBackground(new Color(255,255,255));
	   // Minimum and preferred size both fix the header height at 250 and leave the width to the
	   // layout.
	   GetHeadingPanel().setMinimumSize(new Dimension(0, 250));
	   GetHeadingPanel().setPreferredSize(new Dimension(0, 250));
	   GetHeadingPanel().setOpaque(true);

	   // iRow counts grid rows: title on row 0, Breakdown on row 1, captions on rows 2 to 5.
	   int iRow = 0;
	   gc.gridx = 0;
	   gc.gridy = iRow;
	   gc.gridwidth = 2;
	   gc.anchor = GridBagConstraints.NORTHWEST;
	   gc.weightx = 0.3;
	   gc.weighty = 0.4;
	   gc.insets = new Insets(0,5,0,0);

	   labelDeviceName = new JLabel(strDashboardTitle);
	   labelDeviceName.setIconTextGap(4);

	   labelDeviceName.setFont(new Font(GetConsole().GetPreference("MenuFontType"), Font.PLAIN, 25));
	   labelDeviceName.setForeground(new Color(97,176,232));
	   labelDeviceName.setIcon(IconTable.LoadImageIcon(pic));

	   GetHeadingPanel().add(labelDeviceName,gc);

	   JLabel labelBreakdown = new JLabel(WidgetLocale.Lookup("OSDMulticastBreakdown"));
	   labelBreakdown.setName("OSDMulticastBreakdown");
	   JLabel labelProjects = new JLabel(WidgetLocale.Lookup("OSDMulticastProjects"));
	   labelProjects.setName("OSDMulticastProjects");
	   JLabel labelRunning = new JLabel(WidgetLocale.Lookup("OSDMulticastRunning"));
	   labelRunning.setName("OSDMulticastRunning");
	   JLabel labelPending = new JLabel(WidgetLocale.Lookup("OSDMulticastPending"));
	   labelPending.setName("OSDMulticastPending");
	   JLabel labelWaiting = new JLabel(WidgetLocale.Lookup("OSDMulticastWaiting"));
	   labelWaiting.setName("OSDMulticastWaiting");

	   labelProjectsValue = new JLabel("0");
	   labelProjectsValue.setName("OSDProjectsValue");
	   labelRunningValue = new JLabel("0");
	   labelRunningValue.setName("OSDRunningValue");
	   labelPendingValue = new JLabel("0");
	   labelPendingValue.setName("OSDPendingValue");
	   labelWaitingValue = new JLabel("0");
	   labelWaitingValue.setName("OSDWaitingValue");

	   labelBreakdown.setFont(labelProjects.getFont().deriveFont(Font.BOLD));

	   gc.gridx = 0;
	   gc.gridy = ++iRow;
	   gc.gridwidth = 2;
	   gc.weightx = 0.6;
	   gc.weighty = 0.15;
	   gc.anchor = GridBagConstraints.NORTHWEST;
	   gc.insets = new Insets(0,25,0,0);
	   GetHeadingPanel().add(labelBreakdown,gc);

	   gc.gridwidth = 1;
	   gc.gridy = ++iRow;
	   GetHeadingPanel().add(labelProjects,gc);
	   gc.gridy = ++iRow;
	   GetHeadingPanel().add(labelRunning,gc);
	   gc.gridy = ++iRow;
	   GetHeadingPanel().add(labelPending,gc);
	   gc.gridy = ++iRow;
	   GetHeadingPanel().add(labelWaiting,gc);

	   // Reset so the values land on rows 2 to 5, beside their captions.
	   iRow = 1;
	   gc.gridx = 1;
	   gc.gridy = ++iRow;
	   GetHeadingPanel().add(labelProjectsValue,gc);
	   gc.gridy = ++iRow;
	   GetHeadingPanel().add(labelRunningValue,gc);
	   gc.gridy = ++iRow;
	   GetHeadingPanel().add(labelPendingValue,gc);
	   gc.gridy = ++iRow;
	   GetHeadingPanel().add(labelWaitingValue,gc);


		// chart
	    iRow = 0;
		// The chart box starts at row 0 of column 2 and spans six rows, covering the title and all
		// count rows.
		gc.gridx = 2;
		gc.gridy = iRow;
		gc.gridwidth = 2;
		gc.gridheight=6;
		gc.insets = new Insets(0,0,0,5);
		gc.weightx = 0.4;
		gc.weighty = 0.4;
		gc.fill = GridBagConstraints.BOTH;

		// The panel starts with whatever imageChart holds at that time, which is not yet set on
		// the first build; ReloadHeaderPanel installs a chart on each reload.
		imagePanel = new ChartPanel(imageChart);
		// Removing the popup menu drops the chart's right-click menu.
		imagePanel.setPopupMenu(null);
		imagePanel.setBackground(Color.white);
		imagePanel.setPreferredSize(new Dimension(400,300));
		imagePanel.setMinimumSize(new Dimension(400,300));
		// Anonymous subclass so that the box's tooltip is drawn by MultiLineToolTip.
		imagePanelWithText = new JPanel(new BorderLayout())
				{
					@Override
					public JToolTip createToolTip()
					{
						return new MultiLineToolTip();
					}
					};

		imagePanelWithText.setBackground(Color.white);

		TitledBorder tb = BorderFactory.createTitledBorder(WidgetLocale.Lookup("_MISC_OSDMULTICASTBYSTATUS_"));

		tb.setTitleFont(DefaultFont);
		imagePanelWithText.setBorder(BorderFactory.createCompoundBorder(tb,BorderFactory.createEmptyBorder(0, 5, 5, 5)));
		imagePanelWithText.setToolTipText(WidgetLocale.Lookup("_MISC_NOTE_OSDMULTICASTBYSTATUS_"));


		imagePanelWithText.add(imagePanel, BorderLayout.CENTER);
		GetHeadingPanel().add(imagePanelWithText, gc);
	}



   /**
    * Same layout as the generic header, but with Done and Failed rows in place of Running, Pending
    * and Waiting; their captions reuse the status lookup keys used by the chart.
    */
   private void CreateHeaderPanelHistory(String pic)
   {
	   DefaultFont = new Font(GetConsole().GetPreference("RowFontType"), Font.PLAIN, GetConsole().GetPreferenceInteger("RowFontHeight"));

       GridBagConstraints gc = new GridBagConstraints();

	   GetHeadingPanel().setBackground(new Color(255,255,255));
	   GetHeadingPanel().setMinimumSize(new Dimension(0, 250));
	   GetHeadingPanel().setPreferredSize(new Dimension(0, 250));
	   GetHeadingPanel().setOpaque(true);


	   int iRow = 0;
	   gc.gridx = 0;
	   gc.gridy = iRow;
	   gc.gridwidth = 2;
	   gc.anchor = GridBagConstraints.NORTHWEST;
	   gc.weightx = 0.3;
	   gc.weighty = 0.4;
	   gc.insets = new Insets(0,5,0,0);

	   labelDeviceName = new JLabel(strDashboardTitle);
	   labelDeviceName.setIconTextGap(4);

	   labelDeviceName.setFont(new Font(GetConsole().GetPreference("MenuFontType"), Font.PLAIN, 25));
	   labelDeviceName.setForeground(new Color(97,176,232));
	   labelDeviceName.setIcon(IconTable.LoadImageIcon(pic));

	   GetHeadingPanel().add(labelDeviceName,gc);

	   JLabel labelBreakdown = new JLabel(WidgetLocale.Lookup("OSDMulticastBreakdown"));
	   labelBreakdown.setName("OSDMulticastBreakdown");
	   JLabel labelProjects = new JLabel(WidgetLocale.Lookup("OSDMulticastProjects"));
	   labelProjects.setName("OSDMulticastProjects");
	   JLabel labelDone = new JLabel(WidgetLocale.Lookup("MulticastSessionStatusDone"));
	   labelDone.setName("OSDMulticastDone");
	   JLabel labelFailed = new JLabel(WidgetLocale.Lookup("MulticastSessionStatusFailed"));
	   labelFailed.setName("OSDMulticastFailed");

	   labelProjectsValue = new JLabel("0");
	   labelProjectsValue.setName("OSDProjectsValue");
	   labelDoneValue = new JLabel("0");
	   labelDoneValue.setName("OSDDoneValue");
	   labelFailedValue = new JLabel("0");
	   labelFailedValue.setName("OSDFailedValue");

	   labelBreakdown.setFont(labelProjects.getFont().deriveFont(Font.BOLD));

	   gc.gridx = 0;
	   gc.gridy = ++iRow;
	   gc.gridwidth = 2;
	   gc.weightx = 0.6;
	   gc.weighty = 0.15;
	   gc.anchor = GridBagConstraints.NORTHWEST;
	   gc.insets = new Insets(0,25,0,0);
	   GetHeadingPanel().add(labelBreakdown,gc);

	   gc.gridwidth = 1;
	   gc.gridy = ++iRow;
	   GetHeadingPanel().add(labelProjects,gc);
	   gc.gridy = ++iRow;
	   GetHeadingPanel().add(labelDone,gc);
	   gc.gridy = ++iRow;
	   GetHeadingPanel().add(labelFailed,gc);


	   // Values go on rows 2 to 4, beside the Projects, Done and Failed captions.
	   iRow = 1;
	   gc.gridx = 1;
	   gc.gridy = ++iRow;

	   GetHeadingPanel().add(labelProjectsValue,gc);
	   gc.gridy = ++iRow;
	   GetHeadingPanel().add(labelDoneValue,gc);
	   gc.gridy = ++iRow;
	   GetHeadingPanel().add(labelFailedValue,gc);


		// chart
	    iRow = 0;
		gc.gridx = 2;
		gc.gridy = iRow;
		gc.gridwidth = 2;
		gc.gridheight=6;
		gc.insets = new Insets(0,0,0,5);
		gc.weightx = 0.4;
		gc.weighty = 0.4;
		gc.fill = GridBagConstraints.BOTH;

		imagePanel = new ChartPanel(imageChart);
		imagePanel.setPopupMenu(null);
		imagePanel.setBackground(Color.white);
		imagePanel.setPreferredSize(new Dimension(400,300));
		imagePanel.setMinimumSize(new Dimension(400,300));
		imagePanelWithText = new JPanel(new BorderLayout())
				{
					@Override
					public JToolTip createToolTip()
					{
						return new MultiLineToolTip();
					}
					};

		imagePanelWithText.setBackground(Color.white);

		TitledBorder tb = BorderFactory.createTitledBorder(WidgetLocale.Lookup("_MISC_OSDMULTICASTBYSTATUS_"));

		tb.setTitleFont(DefaultFont);
		imagePanelWithText.setBorder(BorderFactory.createCompoundBorder(tb,BorderFactory.createEmptyBorder(0, 5, 5, 5)));
		imagePanelWithText.setToolTipText(WidgetLocale.Lookup("_MISC_NOTE_OSDMULTICASTBYSTATUS_"));


		imagePanelWithText.add(imagePanel, BorderLayout.CENTER);
		GetHeadingPanel().add(imagePanelWithText, gc);
	}

/**
 * Builds the single-session header: captions in columns 0 and 2, values in columns 1 and 3, the
 * speed limit and its Edit button in one sub-panel, and Start/Stop at the top of column 3. No
 * chart is built here, and the session branch of ReloadHeaderPanel does not use one.
 */
private void CreateHeaderPanelSession()
{


	DefaultFont = new Font(GetConsole().GetPreference("RowFontType"), Font.PLAIN, GetConsole().GetPreferenceInteger("RowFontHeight"));

    GridBagConstraints gc = new GridBagConstraints();

	GetHeadingPanel().setBackground(new Color(255,255,255));
	GetHeadingPanel().setMinimumSize(new Dimension(0, 250));
	GetHeadingPanel().setPreferredSize(new Dimension(0, 250));
	GetHeadingPanel().setOpaque(true);



	int iRow = 0;
	gc.gridx = 0;
	gc.gridy = iRow;
	gc.gridwidth = 2;
	gc.anchor = GridBagConstraints.NORTHWEST;
	gc.weightx = 0.3;
	gc.weighty = 0.4;
	gc.insets = new Insets(0,5,0,0);

	labelDeviceName = new JLabel(strDashboardTitle);
	labelDeviceName.setIconTextGap(4);

	labelDeviceName.setFont(new Font(GetConsole().GetPreference("MenuFontType"), Font.PLAIN, 25));
	labelDeviceName.setForeground(new Color(97,176,232));
	// The title icon is fixed here; the status-coloured pair chosen at reload is published through
	// GetHeaderIconId.
	labelDeviceName.setIcon(IconTable.LoadImageIcon("osd/osdmulticastsession_l.png"));

	GetHeadingPanel().add(labelDeviceName,gc);

	JLabel labelStatus = new JLabel(WidgetLocale.Lookup("OSDMulticastStatus"));
	labelStatus.setName("OSDMulticastStatus");
	JLabel labelFailureReason = new JLabel(WidgetLocale.Lookup("OSDMulticastFailureReason"));
	labelFailureReason.setName("OSDMulticastFailureReason");
	JLabel labelStartMode = new JLabel(WidgetLocale.Lookup("OSDMulticastStartMode"));
	labelStartMode.setName("OSDMulticastStartMode");
	JLabel labelProjectName = new JLabel(WidgetLocale.Lookup("OSDMulticastProjectName"));
	labelProjectName.setName("OSDMulticastProjectName");
	JLabel labelProxyName = new JLabel(WidgetLocale.Lookup("OSDMulticastProxyName"));
	labelProxyName.setName("OSDMulticastProxyName");
	JLabel labelInterface = new JLabel(WidgetLocale.Lookup("OSDMulticastInterface"));
	labelInterface.setName("OSDMulticastInterface");
	JLabel labelSpeedLimit = new JLabel(WidgetLocale.Lookup("OSDMulticastSpeedLimit"));
	labelSpeedLimit.setName("OSDMulticastSpeedLimit");

	JLabel labelSpeed = new JLabel(WidgetLocale.Lookup("OSDMulticastSpeed"));
	labelSpeed.setName("OSDMulticastSpeed");
	JLabel labelSize = new JLabel(WidgetLocale.Lookup("OSDMulticastSize"));
	labelSize.setName("OSDMulticastSize");
	JLabel labelProgress = new JLabel(WidgetLocale.Lookup("OSDMulticastProgress"));
	labelProgress.setName("OSDMulticastProgress");
	JLabel labelCreationTime = new JLabel(WidgetLocale.Lookup("OSDMulticastCreationTime"));
	labelCreationTime.setName("OSDMulticastCreationTime");
	JLabel labelStartTime = new JLabel(WidgetLocale.Lookup("OSDMulticastStartTime"));
	labelStartTime.setName("OSDMulticastStartTime");
	JLabel labelEndTime = new JLabel(WidgetLocale.Lookup("OSDMulticastEndTime"));
	labelEndTime.setName("OSDMulticastEndTime");
	JLabel labelLastUpdateTime = new JLabel(WidgetLocale.Lookup("OSDMulticastLastUpdateTime"));
	labelLastUpdateTime.setName("OSDMulticastLastUpdateTime");

	// Value labels show "0" until the first reload fills them; the speed limit starts as
	// Unlimited.
	labelStatusValue = new JLabel("0");
	labelStatusValue.setName("OSDStatusValue");
	labelFailureReasonValue = new JLabel("0");
	labelFailureReasonValue.setName("OSDFailureReasonValue");
	labelStartModeValue = new JLabel("0");
	labelStartModeValue.setName("OSDFailureStartModeValue");
	labelProjectNameValue = new JLabel("0");
	labelProjectNameValue.setName("OSDProjectNameValue");
	labelProxyNameValue = new JLabel("0");
	labelProxyNameValue.setName("OSDProxyNameValue");
	labelInterfaceValue = new JLabel("0");
	labelInterfaceValue.setName("OSDInterfaceValue");

	labelSpeedLimitValue = new JLabel(WidgetLocale.Lookup("_MISC_UNLIMITED_"));
	labelSpeedLimitValue.setName("OSDSpeedLimitValue");

	labelSpeedValue = new JLabel("0");
	labelSpeedValue.setName("OSDSpeedValue");
	labelSizeValue = new JLabel("0");
	labelSizeValue.setName("OSDSizeValue");
	labelProgressValue = new JLabel("0");
	labelProgressValue.setName("OSDProgressValue");
	labelCreationTimeValue = new JLabel("0");
	labelCreationTimeValue.setName("OSDCreationTimeValue");
	labelStartTimeValue = new JLabel("0");
	labelStartTimeValue.setName("OSDStartTimeValue");
	labelEndTimeValue = new JLabel("0");
	labelEndTimeValue.setName("OSDEndTimeValue");
	labelLastUpdateTimeValue = new JLabel("0");
	labelLastUpdateTimeValue.setName("OSDLastUpdateTimeValue");

	labelStatus.setFont(labelStatus.getFont().deriveFont(Font.BOLD));
	labelFailureReason.setFont(labelFailureReason.getFont().deriveFont(Font.BOLD));
	labelStartMode.setFont(labelStartMode.getFont().deriveFont(Font.BOLD));
	labelProjectName.setFont(labelProjectName.getFont().deriveFont(Font.BOLD));
	labelProxyName.setFont(labelProxyName.getFont().deriveFont(Font.BOLD));
	labelInterface.setFont(labelInterface.getFont().deriveFont(Font.BOLD));
	labelSpeedLimit.setFont(labelSpeedLimit.getFont().deriveFont(Font.BOLD));
	labelSpeed.setFont(labelSpeed.getFont().deriveFont(Font.BOLD));
	labelSize.setFont(labelSize.getFont().deriveFont(Font.BOLD));
	labelProgress.setFont(labelProgress.getFont().deriveFont(Font.BOLD));
	labelCreationTime.setFont(labelCreationTime.getFont().deriveFont(Font.BOLD));
	labelStartTime.setFont(labelStartTime.getFont().deriveFont(Font.BOLD));
	labelEndTime.setFont(labelEndTime.getFont().deriveFont(Font.BOLD));
	labelLastUpdateTime.setFont(labelLastUpdateTime.getFont().deriveFont(Font.BOLD));

   // Shared by all rows below; afterwards only gridx and gridy change.
   gc.gridwidth = 1;
   gc.weightx = 0.6;
   gc.weighty = 0.15;
   gc.anchor = GridBagConstraints.NORTHWEST;
   gc.insets = new Insets(0,25,0,0);

   gc.gridx = 0;
   gc.gridy = ++iRow;
   GetHeadingPanel().add(labelStatus,gc);
   gc.gridy = ++iRow;
   GetHeadingPanel().add(labelFailureReason,gc);
   gc.gridy = ++iRow;
   GetHeadingPanel().add(labelStartMode,gc);
   gc.gridy = ++iRow;
   GetHeadingPanel().add(labelProjectName,gc);
   gc.gridy = ++iRow;
   GetHeadingPanel().add(labelProxyName,gc);
   gc.gridy = ++iRow;
   GetHeadingPanel().add(labelInterface,gc);
   gc.gridy = ++iRow;
   GetHeadingPanel().add(labelSpeedLimit,gc);

	// Right-hand captions take rows 1 to 7 of column 2.
	iRow = 0;
	gc.gridx = 2;
	gc.gridy = ++iRow;
	GetHeadingPanel().add(labelSize,gc);
	gc.gridy = ++iRow;
	GetHeadingPanel().add(labelProgress,gc);
	gc.gridy = ++iRow;
	GetHeadingPanel().add(labelCreationTime,gc);
	gc.gridy = ++iRow;
	GetHeadingPanel().add(labelStartTime,gc);
	gc.gridy = ++iRow;
	GetHeadingPanel().add(labelEndTime,gc);
	gc.gridy = ++iRow;
	GetHeadingPanel().add(labelLastUpdateTime,gc);
	gc.gridy = ++iRow;
	GetHeadingPanel().add(labelSpeed,gc);

	// Left-hand values take rows 1 to 6 of column 1; row 7 receives the speed-limit sub-panel
	// below.
	iRow = 0;
	gc.gridx = 1;
	gc.gridy = ++iRow;
	GetHeadingPanel().add(labelStatusValue,gc);
	gc.gridy = ++iRow;
	GetHeadingPanel().add(labelFailureReasonValue,gc);
	gc.gridy = ++iRow;
	GetHeadingPanel().add(labelStartModeValue,gc);
	gc.gridy = ++iRow;
	GetHeadingPanel().add(labelProjectNameValue,gc);
	gc.gridy = ++iRow;
	GetHeadingPanel().add(labelProxyNameValue,gc);
	gc.gridy = ++iRow;
	GetHeadingPanel().add(labelInterfaceValue,gc);

	// A nested GridBagLayout keeps the limit value and its Edit button side by side in one cell,
	// left-aligned and not stretched.
	GridBagConstraints gc2 = new GridBagConstraints();
	gc2.gridx = 0;
	gc2.fill = GridBagConstraints.NONE;
	gc2.anchor = GridBagConstraints.NORTHWEST;
	JPanel labelSpeedLimitPanel = new JPanel(new GridBagLayout());
	labelSpeedLimitPanel.setBackground(Color.WHITE);

	labelSpeedLimitPanel.add(labelSpeedLimitValue, gc2);

	buttonSpeedChange = new JButton(WidgetLocale.Lookup("_ATTR_EDIT_") + "...");
    buttonSpeedChange.addActionListener(this);
    // Stays disabled until ReloadHeaderPanel reads a status other than Done or Failed.
    buttonSpeedChange.setEnabled(false);
    buttonSpeedChange.setActionCommand(EVENT_CHANGE_SPEED_LIMIT);

	gc2.gridx = 1;
	gc2.insets.left = 5;
    labelSpeedLimitPanel.add(buttonSpeedChange,gc2);

	gc.gridy = ++iRow;
	GetHeadingPanel().add(labelSpeedLimitPanel,gc);

    // Right-hand values take rows 1 to 7 of column 3, matching the captions in column 2.
    iRow = 0;
	gc.gridx = 3;
	gc.gridy = ++iRow;
	GetHeadingPanel().add(labelSizeValue,gc);
	gc.gridy = ++iRow;
	GetHeadingPanel().add(labelProgressValue,gc);
	gc.gridy = ++iRow;
	GetHeadingPanel().add(labelCreationTimeValue,gc);
	gc.gridy = ++iRow;
	GetHeadingPanel().add(labelStartTimeValue,gc);
	gc.gridy = ++iRow;
	GetHeadingPanel().add(labelEndTimeValue,gc);
	gc.gridy = ++iRow;
	GetHeadingPanel().add(labelLastUpdateTimeValue,gc);
	gc.gridy = ++iRow;
	GetHeadingPanel().add(labelSpeedValue,gc);

	// Start and Stop begin disabled, and the status read at reload enables them; their action
	// commands are matched in actionPerformed.
	JPanel startstopPanel = new JPanel();
	startstopPanel.setBackground(Color.WHITE);
	buttonStart = new JButton(WidgetLocale.Lookup("_ACTION_START_")+"...");
	buttonStart.addActionListener(this);
	buttonStart.setEnabled(false);
	buttonStart.setActionCommand(EVENT_START_SESSION);
	startstopPanel.add(buttonStart);

	buttonStop = new JButton(WidgetLocale.Lookup("_ACTION_STOP_")+"...");
	buttonStop.addActionListener(this);
	buttonStop.setEnabled(false);
	buttonStop.setActionCommand(EVENT_STOP_SESSION);
	startstopPanel.add(buttonStop);

	// Placed on row 0 of column 3, on the title row.
	gc.gridx = 3;
	gc.gridy = 0;
	GetHeadingPanel().add(startstopPanel,gc);
}

/**
 * Builds a legend-only pie from parallel key and value arrays; a null key array gives an empty
 * dataset. Keys are the localized status names from ReloadHeaderPanel and pass through Lookup once
 * more as dataset keys.
 */
public JFreeChart GeneratePieChart(String sKeys[], double iValues[])
{
	DefaultPieDataset pcData = new DefaultPieDataset();
	int iCount = (sKeys != null) ? sKeys.length : 0;

	for (int i = 0; i < iCount; i++)
		pcData.setValue(WidgetLocale.Lookup(sKeys[i]), iValues[i]);


	// Empty title, legend and tooltips on, URL generation off.
	JFreeChart chart =
		ChartFactory.createPieChart(
			"",
			pcData,
			true,
			true,
			false
		);


	PiePlot plot = (PiePlot) chart.getPlot();
	plot.setCircular(true);
	// Zero counts stay in the dataset, so their statuses still appear in the legend.
	plot.setIgnoreZeroValues(false);

	plot.setLabelFont(DefaultFont);

   // Section i is coloured by matching key i, ignoring case, against the localized status names;
   // index i follows the insertion order of the arrays. Failed takes palette index 7, Done 6,
   // Running 3, Starting 8, Pending 1, Init 2, and anything else 9.
   for (int i =0; i <iCount; i++)  {
      if (sKeys[i].equalsIgnoreCase(WidgetLocale.Lookup("MulticastSessionStatusFailed"))) {
          plot.setSectionPaint(i, seriesPaintStatus[7]);
      }
      else if (sKeys[i].equalsIgnoreCase(WidgetLocale.Lookup("MulticastSessionStatusDone"))) {
          plot.setSectionPaint(i, seriesPaintStatus[6]);
      }
      else if (sKeys[i].equalsIgnoreCase(WidgetLocale.Lookup("MulticastSessionStatusRunning"))) {
          plot.setSectionPaint(i, seriesPaintStatus[3]);
      }
      else if (sKeys[i].equalsIgnoreCase(WidgetLocale.Lookup("MulticastSessionStatusStarting"))) {
          plot.setSectionPaint(i, seriesPaintStatus[8]);
      }
      else if (sKeys[i].equalsIgnoreCase(WidgetLocale.Lookup("MulticastSessionStatusPending"))) {
          plot.setSectionPaint(i, seriesPaintStatus[1]);
      }
      else if (sKeys[i].equalsIgnoreCase(WidgetLocale.Lookup("MulticastSessionStatusInit"))) {
          plot.setSectionPaint(i, seriesPaintStatus[2]);
      }
      else
          plot.setSectionPaint(i, seriesPaintStatus[9]);
 	}

	// No slice labels are drawn; the legend alone names the sections.
	plot.setLabelGenerator(null);


	LegendTitle legend = chart.getLegend(); // get the current legend
	// The legend uses the row font family at a fixed size of 10 and has its border removed.
	legend.setItemFont(new Font(GetConsole().GetPreference("RowFontType"), Font.PLAIN, new Integer(10)));
	legend.setBorder(0d, 0d, 0d, 0d);

	chart.setBackgroundPaint(Color.white);
	chart.setBorderVisible(false);

	 return chart;
}

public void stateChanged(ChangeEvent arg0) {

}

/**
 * Opens the clicked session through OSDTools.GoToObject with an object type chosen by view kind.
 * Main and history views read the proxy name from its column, while proxy views pass
 * strDashboardTitle. Session views have no branch, so a double click there does nothing.
 */
@Override
public void RowDoubleClicked(int iIndex)
{
    String sObjectName="";
    ConsoleNodeServices console		= null;
    ConsoleNode cn;

     console = GetConsole();

     cn = console.GetSelectedConsoleNode();


     if (strFromNode.equals("MulticastMain"))
     {
    	 sObjectName = colSessionName.GetAt(iIndex).toString();
    	 String strProxyName = colProxyName.GetAt(iIndex).toString();
         OSDTools.GoToObject(GetConsole(), sObjectName, "_OBJECTTYPE_OSD_MULTICAST_",cn,strProxyName);
     }
     else if (strFromNode.equals("ProjectMain"))
     {
    	 sObjectName = colSessionName.GetAt(iIndex).toString();
    	 String strProxyName = colProxyName.GetAt(iIndex).toString();
    	 OSDTools.GoToObject(GetConsole(), sObjectName, "_OBJECTTYPE_OSD_SESSION_",cn, strProxyName);
     }
     else if (strFromNode.equals("MulticastProxy"))
     {
    	 sObjectName = colSessionName.GetAt(iIndex).toString();
    	 String strProxyName = strDashboardTitle;
    	 OSDTools.GoToObject(GetConsole(), sObjectName, "_OBJECTTYPE_OSD_MULTICAST_",cn, strProxyName);
     }
     else if (strFromNode.equals("ProjectProxy"))
     {
    	 sObjectName = colSessionName.GetAt(iIndex).toString();
    	 String strProxyName = strDashboardTitle;
    	 OSDTools.GoToObject(GetConsole(), sObjectName, "_OBJECTTYPE_OSD_SESSION_",cn, strProxyName);
     }
     else if (strFromNode.equals("MulticastHistory"))
     {

    	 sObjectName = colSessionName.GetAt(iIndex).toString();
    	 String strProxyName = colProxyName.GetAt(iIndex).toString();
    	 OSDTools.GoToObject(GetConsole(), sObjectName, "_OBJECTTYPE_OSD_MULTICASTHISTORY_",cn,strProxyName);
     }
     else if (strFromNode.equals("ProjectHistory"))
     {
    	 sObjectName = colSessionName.GetAt(iIndex).toString();
    	 String strProxyName = colProxyName.GetAt(iIndex).toString();
    	 OSDTools.GoToObject(GetConsole(), sObjectName, "_OBJECTTYPE_OSD_PROJECTHISTORY_",cn, strProxyName);
     }
}


  @Override
  public void Reload()
  {
	  NodeReload();
  }


   /**
    * Order matters: rows are cleared, then the header is refreshed before GetData, because
    * non-quarantined device rows copy their sent part from labelProgressValue, which the header
    * refresh sets; super.Reload runs after the new rows are in place.
    */
   public void NodeReload()
   {
      this.RemoveAllRows();
      ReloadHeaderPanel();
      this.AddListRow(GetData());
      super.Reload();
   }

  /**
   * Returns one Vector per row, with values in the column order the constructor set up for the
   * same kind; the result is empty when the request fails or returns no Entry list.
   */
  public Vector GetData()
  {
    int i;
    Vector vRet = new Vector();

            if (strFromNode.equals("MulticastMain") || strFromNode.equals("ProjectMain") ||
            		strFromNode.equals("MulticastProxy") || strFromNode.equals("ProjectProxy") ||
                    		strFromNode.equals("MulticastHistory") || strFromNode.equals("ProjectHistory"))
            {
                Vector<String> vRow;
                Vector<Hashtable> vEntries;
                Vector<String> vFields;
                Vector<String> vValues;
                Hashtable<String,String> pEntryData;
                String sMctS_Id;
                String sMctS_SessionName;
                String sMctS_ProxyId;
                String sMctS_InterfaceIp;
                String sMctS_StartMode;
                String sMctS_Speed;
                String sMctS_Progress;
                String sMctS_Status;
                String sPxy_Name;
                String sPrj_Name;
                Hashtable<String,String> pvHash = new Hashtable<String,String>();


	            // MulticastMain matches no branch and sends an empty filter table; history kinds
	            // send MulticastHistory=Yes, the other list kinds No.
	            if (strFromNode.equals("ProjectMain"))
	            {
	            	pvHash.put("ProjectId", strProjectId);
	            	pvHash.put("MulticastHistory", "No");
	            }
	            else if (strFromNode.equals("MulticastProxy"))
	            {
		            pvHash.put("ProxyId", strProxyId);
	            	pvHash.put("MulticastHistory", "No");
	            }
	            else if (strFromNode.equals("MulticastHistory"))
	            {
		            pvHash.put("ProxyId", strProxyId);
	            	pvHash.put("MulticastHistory", "Yes");
	            }
	            else if (strFromNode.equals("ProjectProxy"))
	            {
	            	pvHash.put("ProjectId", strProjectId);
	            	pvHash.put("ProxyId", strProxyId);
	            	pvHash.put("MulticastHistory", "No");
	            }
	            else if (strFromNode.equals("ProjectHistory"))
	            {
	            	pvHash.put("ProjectId", strProjectId);
	            	pvHash.put("ProxyId", strProxyId);
	            	pvHash.put("MulticastHistory", "Yes");
	            }



                if (clientAgent.PerformAction("OSDGetSessionList", pvHash))
                {
                   vEntries = clientAgent.GetFieldAsVector("Entry");

                   if (vEntries!=null)
                   {
                     for (i=0;i<vEntries.size();i++)
                     {
                        vFields = (Vector<String>) vEntries.get(i).get("Name");
                        vValues = (Vector<String>) vEntries.get(i).get("Value");
                        pEntryData = new Hashtable<String,String>();

                        // Turns each Entry's parallel Name/Value vectors into a lookup table; a
                        // repeated name keeps its last value.
                        for (int j=0;j<vFields.size();j++)
                           pEntryData.put(vFields.get(j),vValues.get(j));

                        sMctS_Id = pEntryData.get("MctS_Id");

                        sMctS_SessionName = pEntryData.get("MctS_SessionName");
                        sMctS_ProxyId = pEntryData.get("MctS_ProxyID");
                        sMctS_InterfaceIp = pEntryData.get("MctS_InterfaceIP");
                        sMctS_StartMode = pEntryData.get("MctS_StartMode");
                        sMctS_Speed = pEntryData.get("MctS_Speed");
                        // As in the header, a speed of "0" is shown as Unlimited.
                        if (sMctS_Speed.equals("0"))
                        	sMctS_Speed = WidgetLocale.Lookup("_MISC_UNLIMITED_");
                        // Integer percent from MctS_SentSize and MctS_Size: 300 of 1200 gives 25;
                        // both must be numeric text.
                        sMctS_Progress = new Long(((new Long(pEntryData.get("MctS_SentSize"))).longValue()*100/(new Long(pEntryData.get("MctS_Size"))).longValue())).toString();
                        sMctS_Status = pEntryData.get("MctS_Status");
                        // A non-empty status code becomes a MulticastSessionStatus key for the
                        // lookup below; an empty code is looked up unchanged.
                        if (!sMctS_Status.isEmpty())
                          sMctS_Status = "MulticastSessionStatus"+sMctS_Status;
                        sPxy_Name = pEntryData.get("Pxy_Name");
                        sPrj_Name = pEntryData.get("Prj_Name");
                        vRow = new Vector();

                        // Visible values first, then hidden ids, in exactly the order of the
                        // columns the constructor added for this kind.
                        if (strFromNode.equals("MulticastMain") || strFromNode.equals("ProjectMain"))
                        {
                        	vRow.add(sPxy_Name);
                        	vRow.add(sMctS_SessionName);
                        	vRow.add(sPrj_Name);
                        	vRow.add(sMctS_InterfaceIp);
                            vRow.add(sMctS_Speed);
                            vRow.add(sMctS_Progress);
                            vRow.add(WidgetLocale.Lookup(sMctS_Status));

                            vRow.add(sMctS_Id);
                            vRow.add(sMctS_ProxyId);
                        }
                        else if (strFromNode.equals("MulticastProxy") || strFromNode.equals("ProjectProxy"))
                        {
                        	vRow.add(sMctS_SessionName);
	                        vRow.add(sPrj_Name);
	                        vRow.add(sMctS_InterfaceIp);
	                        vRow.add(WidgetLocale.Lookup(sMctS_StartMode));
                            vRow.add(sMctS_Speed);
                            vRow.add(sMctS_Progress);
                            vRow.add(WidgetLocale.Lookup(sMctS_Status));

                            vRow.add(sMctS_Id);
                        }
                        else if (strFromNode.equals("MulticastHistory") || strFromNode.equals("ProjectHistory"))
                        {
                        	vRow.add(sMctS_SessionName);
                        	vRow.add(sPrj_Name);
	                        vRow.add(sMctS_InterfaceIp);
	                        vRow.add(WidgetLocale.Lookup(sMctS_StartMode));
                            vRow.add(sMctS_Speed);
                            vRow.add(sMctS_Progress);
                            vRow.add(WidgetLocale.Lookup(sMctS_Status));
                            // The proxy name comes before the session id to match the hidden
                            // column order of history views.
                            vRow.add(sPxy_Name);
                            vRow.add(sMctS_Id);
                        }


                        // Only Multicast kinds have the trailing hidden project id column, so only
                        // they append MctS_ProjectID.
                        if (!(strFromNode.equals("ProjectMain") ||  strFromNode.equals("ProjectProxy") ||
                        		strFromNode.equals("ProjectSession") || strFromNode.equals("ProjectHistory")))
                        {
                        	vRow.add(pEntryData.get("MctS_ProjectID"));
                        }

                        vRet.add(vRow);

                     }


                   }
                }

            }

            else
            {
                Vector<String> vRow;
                Vector<Hashtable> vEntries;
                Vector<String> vFields;
                Vector<String> vValues;
                Hashtable<String,String> pEntryData;
                String sMctD_Id;
                String sMctD_IpAddress;
                String sMctD_MacAddress;
                String sMctD_Quarantine;
                String sMctD_SentPart;
                String sMctD_LastUpdateTime;
                String sMctD_RegisterTime;
                Hashtable<String,String> pvHash = new Hashtable<String,String>();

                // Devices are requested for the one session this pane was opened on.
                pvHash.put("SessionId", strSessionId);

                if (clientAgent.PerformAction("OSDGetSessionDevices", pvHash))
                  {
                     vEntries = clientAgent.GetFieldAsVector("Entry");

                     if (vEntries!=null)
                     {
                       for (i=0;i<vEntries.size();i++)
                       {
                          vFields = (Vector<String>) vEntries.get(i).get("Name");
                          vValues = (Vector<String>) vEntries.get(i).get("Value");
                          pEntryData = new Hashtable<String,String>();

                          for (int j=0;j<vFields.size();j++)
                             pEntryData.put(vFields.get(j),vValues.get(j));

                          sMctD_Id = pEntryData.get("MctD_Id");
                          sMctD_MacAddress = pEntryData.get("MctD_MacAddress");
                          sMctD_IpAddress = pEntryData.get("MctD_IpAddress");
                          sMctD_Quarantine = pEntryData.get("MctD_Quarantine");
                          // Only a quarantined device reports its own sent part; any other device
                          // shows the session progress read from labelProgressValue.
                          if (sMctD_Quarantine.equals("Yes"))
                        	  sMctD_SentPart = pEntryData.get("MctD_SentPart");
                          else
                        	  sMctD_SentPart = labelProgressValue.getText();
                          sMctD_LastUpdateTime = pEntryData.get("MctD_LastUpdateTime");
                          sMctD_RegisterTime = pEntryData.get("MctD_RegisterTime");

                          vRow = new Vector();

                          vRow.add(sMctD_MacAddress);
                          vRow.add(sMctD_IpAddress);
                          vRow.add(WidgetLocale.Lookup(sMctD_Quarantine));
                          vRow.add(sMctD_SentPart);
                          // Device times are integer text scaled by 1000 for FormatMillisAs, as in
                          // the header.
                          vRow.add(DateTools.FormatMillisAs(new Integer(sMctD_LastUpdateTime).longValue()*1000,0,GetConsole()));
                          vRow.add(DateTools.FormatMillisAs(new Integer(sMctD_RegisterTime).longValue()*1000,0,GetConsole()));
                          vRow.add(sMctD_Id);

                          // MulticastSession rows get the trailing project id from the device
                          // entry's own MctS_ProjectID field.
                          if (!(strFromNode.equals("ProjectMain") ||  strFromNode.equals("ProjectProxy") ||
                        		  strFromNode.equals("ProjectSession") || strFromNode.equals("ProjectHistory")))
                          {
                          	vRow.add(pEntryData.get("MctS_ProjectID"));
                          }

                          vRet.add(vRow);
                       }
                     }
                  }
            }

     return vRet;
  }



  @Override
  public boolean CanCopySelection()
  {
    return false;
  }

  @Override
  public boolean CanCutSelection()
  {
    return false;
  }

  /**
   * Editing needs exactly one selected row and the _DB_CAP_OSMANAGE_ capability.
   */
  @Override
  public boolean CanEditSelection()
  {
    Vector vSelected = this.GetSelectedRows();

	if (vSelected!=null && vSelected.size()==1)
       return CheckCapabilitiesRights.CheckCapability(GetConsole(),"_DB_CAP_OSMANAGE_");

    return false;
  }

  /**
   * Deleting is possible only in history views, with at least one selected row and the
   * _DB_CAP_OSMANAGE_ capability.
   */
  @Override
  public boolean CanDestroySelection()
  {
    Vector vSelected = this.GetSelectedRows();

    if (vSelected.size()>0)
    {
    	if (strFromNode.equals("MulticastHistory") || strFromNode.equals("ProjectHistory"))
    	{
	       return CheckCapabilitiesRights.CheckCapability(GetConsole(),"_DB_CAP_OSMANAGE_");
    	}
    	else
    		return false;
    }

    return false;
  }

  @Override
  public boolean CanPaste()
  {
      return false;
  }


  @Override
public boolean CanSaveView() {
	return true;
}

  @Override
  public boolean CanSearch()
  {
    return false;
  }

  @Override
  public void DoInitialSetupIfNeeded()
  {

  }

  /**
   * With fIsMulti set, "Yes" in colActive gives the successful icon and anything else the critical
   * one; otherwise an empty ImageIcon is returned.
   */
  @Override
  public ImageIcon GetRowIcon(int iIndex)
  {
    ImageIcon ic = new ImageIcon();

    if (fIsMulti)
    {
       if (((String) colActive.GetAt(iIndex)).equals("Yes"))
        ic = IconTable.LoadImageIcon("patchmanagement/successful.gif");
       else
        ic = IconTable.LoadImageIcon("patchmanagement/critical.gif");
    }

    return ic;
  }

  /**
   * Uses colId in multi mode, otherwise parses the string in colTargetId when that column exists,
   * and returns 0 when neither applies.
   */
  @Override
  public Integer GetRowObjectId(int iIndex)
  {
    Integer iRet = 0;

    if (fIsMulti)
      iRet = (Integer) colId.GetAt(iIndex);
    else if (colTargetId != null)
      iRet = Integer.valueOf((String) colTargetId.GetAt(iIndex));

    return iRet;
  }

  /**
   * Reads the hidden session id column, which only the list kinds create.
   */
  public String GetRowSessionId (int iIndex)
  {
	    return (String) colSessionId.GetAt(iIndex);
  }


  @Override
  public String GetRowObjectType(int iIndex)
  {
    return "_NODENAME_MULTICAST_";
  }

  /**
   * Reads the session name column, which the session kinds do not create.
   */
  @Override
  public String GetRowObjectName(int iIndex)
  {
    return (String) colSessionName.GetAt(iIndex);
  }

  @Override
  public ImageIcon GetRowIcon(int iIndex, int iD)
  {
    ImageIcon ic = new ImageIcon();



    return ic;
  }

  /**
   * Both paths return an empty action vector.
   */
  @Override
  public Vector GetActionLayer(int iLayer)
  {
    Vector vActions = new Vector();

    if (fIsMulti)
    {

    }

    return vActions;
  }

  protected boolean CanEditNode()
  {
    Vector vSelected = this.GetSelectedRows();

	if (vSelected!=null && vSelected.size()==1)
       return CheckCapabilitiesRights.CheckCapability(GetConsole(),"_DB_CAP_OSMANAGE_");

    return false;
  }


  @Override
  public ConsoleNodeServices GetConsole() {

    return console;
  }

  @Override
  public String GetOnlineHelpID() {
    return "osd/osd_concept_osd_manager_subnode_project_sessions_dashboard";
  }

  /**
   * Cells 3, 4, 6, 7 and 8 get empty text; cells 0, 1, 2, 5, 9 and any other index get null.
   */
  @Override
  public Object GetStatusbarCellContent(int iCell) {
    switch (iCell){
        case 0: {
            return null;
        }

        case 1: {
        	return null;
        }
        case 2: {
        	return null;
        }
        case 3: {
        	return "";
        }
        case 4: {
        	return  "";
        }
		case 5: {
			return null;
		}
		case 6: {
	        return "";
	    }
		case 7: {
	        return "";
	    }
		case 8: {
	        return "";
	    }
		case 9: {
	        return null;
	    }
	}

    return null;
  }

  @Override
  public void InvalidateData() {
  }

  @Override
  public void PaneDeselected() {

  }

  /**
   * Reloads directly only when the refresh type is null or NoAutoRefresh; the constructor sets
   * NormalAutoRefresh, so unless SetTypeOfAutoRefresh changes it, selecting the pane starts the
   * console timer instead.
   */
  @Override
  public void PaneSelected() {
    DoInitialSetupIfNeeded();

    if(typeOfAutoRefresh == null || "NoAutoRefresh".equals(typeOfAutoRefresh)) {
    	this.Reload();
    } else {
    	GetConsole().StartAutoRefreshTimer(typeOfAutoRefresh);
    }
  }

  @Override
  public void PopulationChanged() {

  }

  @Override
  public void PropertiesInvoked()
  {
	    ShowProperties();
  }

  /**
   * Acts only when exactly one row is selected. In multi mode it opens OSDBasePopup for the row's
   * colId object, saving and reloading on OK and cancelling otherwise. Otherwise it opens
   * OSDEditTargetPopup for the row's target with its architecture and target-list id, and reloads
   * on OK.
   */
  private void ShowProperties()
  {
	  if (fIsMulti)
	  {
	      int iSelRow;
	      Vector vSelected = GetSelectedRows();

	      // cannot be called if selection different from 1
	      if (vSelected==null || vSelected.size()!=1)
	         return;

	      iSelRow = ((Integer)vSelected.elementAt(0)).intValue();
	      Integer objectID = (Integer) colId.GetAt(iSelRow);

	      OSDBasePopup popup = new OSDBasePopup(console,
	    		 clientAgent,"_WINTITLE_PROPERTIES_POPUP_", "ProjectPopup", objectID);
	       popup.setVisible(true);

	       if (!popup.isOkClicked())
	       {
	         popup.cancelOperation();
	       }
	       else
	       {
	          popup.saveChanges();
	          this.Reload();
	       }
	  }
	  else
	  {
	      int iSelRow;
	      Vector vSelected = GetSelectedRows();

	      // Without a target id column, as in GetRowObjectId, there is no target to edit.
	      if (vSelected==null || vSelected.size()!=1 || colTargetId == null)
	         return;

	      iSelRow = ((Integer)vSelected.elementAt(0)).intValue();
	      // Target and target-list ids are stored as strings and parsed here; non-numeric text
	      // throws NumberFormatException.
	      Integer tID = Integer.valueOf((String) colTargetId.GetAt(iSelRow));


	      String archValue = (String) colTargetListArch.GetAt(iSelRow);

		  Integer tlID = Integer.valueOf((String) colTargetListId.GetAt(iSelRow));



		  // The popup takes a list of targets; here it holds only the selected one.
		  Vector<Integer> vTargets = new Vector<Integer>(0);

		  vTargets.add(tID);

		  OSDEditTargetPopup OSDETP = new OSDEditTargetPopup(console,
				    												DefaultFont,clientAgent,
				    												vTargets,
				    												"_WINTITLE_EDIT_TARGET_",
				    												archValue,
				    												"",
				    												iProjectId
				    												);

		  OSDETP.setGroupId(tlID);
		  OSDETP.setVisible(true);
			if (OSDETP.isOkClicked()==true)
			{
			  this.Reload();
			}
		}
  }

  @Override
  public void SaveAsCsv(String filePath, String Title, boolean fUseSeparator) {


  }

  @Override
  public void SaveAsHtml(String filePath, String Title, boolean fUseSeparator) {


  }

  @Override
  public void SaveAsXml(String filePath, String Title, boolean fUseSeparator) {


  }

  @Override
  public void SetLabelLocaleId(String localeId) {

  }

  @Override
  public int SetPageOfChild(String device, String policy) {
    return 0;
  }

  @Override
  public String getLabelLocaleId() {
    return null;
  }


  /**
   * Reloads synchronously on the calling thread.
   */
  @Override
  public void startReloadAsync() {
      Reload();
  }

  @Override
  public void SetIsAutoRefresh(boolean _isAutoRefresh) {
      // Only stores the flag, which IsAutoRefresh reports back.
      fIsAutoRefresh = _isAutoRefresh;
  }

  @Override
  public boolean IsAutoRefresh() {
      return fIsAutoRefresh;
  }
  @Override
  public void SetTypeOfAutoRefresh(String _isAutoRefresh) {
      typeOfAutoRefresh = _isAutoRefresh;
  }


  public void Print() {
  }


  /**
   * Hidden column handles created by the constructor per view kind; a handle not created for the
   * current kind stays null.
   */
  private DataColumn colSessionId;
  private DataColumn colProxyId;
  private DataColumn colProjectId;
  private DataColumn colDeviceId;

  /**
   * Selects the multi-object branches of the icon, id, action and properties methods.
   */
  boolean fIsMulti = false;

  DeviceObjectAttr deviceObjectAttr=null;

  private AgentXmlProxy clientAgent = null;
  private ConsoleNodeServices console = null;
  private DataColumn colId;
  private DataColumn colActive;
  private DataColumn colTargetId;
  private DataColumn colTargetListArch;
  private DataColumn colTargetListId;
  private DataColumn colStatus;
  private DataColumn colActivate;

  /**
   * colProxyName is visible in main views, hidden in history views and absent in proxy and session
   * views; colSessionName is absent only in session views.
   */
  private DataColumn colProxyName=null;
  private DataColumn colSessionName=null;

  private JLabel labelDeviceName=null;

  // for OSD Multicast Manager specifics
  private JLabel labelProjectsValue=new JLabel();
  /**
   * Each field starts with a detached label, so ReloadHeaderPanel can write to labels that the
   * current view's header builder never replaced or displayed.
   */
  private JLabel labelRunningValue=new JLabel();
  private JLabel labelPendingValue=new JLabel();
  private JLabel labelWaitingValue=new JLabel();

  private JLabel labelDoneValue=new JLabel();
  private JLabel labelFailedValue=new JLabel();

  // OSD Session

  private JLabel labelStatusValue=new JLabel();
  private JLabel labelFailureReasonValue=new JLabel();
  private JLabel labelStartModeValue=new JLabel();
  private JLabel labelProjectNameValue=new JLabel();
  private JLabel labelProxyNameValue=new JLabel();
  private JLabel labelInterfaceValue=new JLabel();
  private JLabel labelSpeedLimitValue=new JLabel();
  private JLabel labelSpeedValue=new JLabel();
  private JLabel labelSizeValue=new JLabel();
  private JLabel labelProgressValue=new JLabel();
  private JLabel labelCreationTimeValue=new JLabel();
  private JLabel labelStartTimeValue=new JLabel();
  private JLabel labelEndTimeValue=new JLabel();
  private JLabel labelLastUpdateTimeValue=new JLabel();



  /**
   * imageChart is rebuilt on each list reload; imagePanel and imagePanelWithText are created only
   * by the two list header builders.
   */
  private JFreeChart imageChart;
  private ChartPanel imagePanel;
  private JPanel imagePanelWithText;
  /**
   * Palette read by GeneratePieChart: index 1 Pending, 2 Init, 3 Running, 6 Done, 7 Failed, 8
   * Starting, 9 any other status.
   */
  private Paint seriesPaintStatus[] = { new Color(160,160, 160),
            new Color(98, 124, 255),
            new Color(195, 119, 230),
          new Color(255, 247, 153),
          new Color(255, 159, 80),
          new Color(111, 215, 255),
          new Color(123, 230, 73),
          new Color(255, 97, 46),
          new Color(237, 230, 109),
          new Color(255, 172, 245),
  };

  /**
   * Set by whichever header builder runs, and used later for the chart box title, pie labels and
   * the target popup.
   */
  private Font DefaultFont;

  private boolean fIsAutoRefresh = false;
  /**
   * Null or NoAutoRefresh makes PaneSelected reload directly; any other value is passed to
   * StartAutoRefreshTimer.
   */
  protected String typeOfAutoRefresh;

  private JButton buttonStart;
  private JButton buttonStop;

  private JButton buttonSpeedChange;

  /**
   * Set by the constructor for the kinds that use them; in session views strProxyId and
   * strProjectId are overwritten, and strSessionName set, by each header reload.
   */
  private String strSessionId;
  private String strProxyId;
  private String strProjectId;
  private String strSessionName;
  /**
   * Node kind chosen by the constructor; the empty default is always replaced there.
   */
  private String strFromNode="";
  private String strDashboardTitle;
  private String strNodeIcon;
  private String strHeaderIcon;

  private int iDeviceId;

  private int iProjectId;
  private Integer iGroupId = 0;
  private String strGroupArch;


  /**
   * Action commands assigned to the session header buttons and matched in actionPerformed.
   */
  private static final String EVENT_START_SESSION = "event_start_session";
  private static final String EVENT_STOP_SESSION = "event_stop_session";
  private static final String EVENT_CHANGE_SPEED_LIMIT = "event_change_speed_limit";


	/**
	 * Start and Stop ask for confirmation and then call SendMulticastSessionStartStop with true or
	 * false, passing the proxy, project and session values from the last session reload plus the
	 * shown interface. The speed edit opens OSDChangeMulticastSpeedPopup seeded with the current
	 * labels and does not reload the pane here. Any other command goes to the superclass.
	 */
	@Override
	public void actionPerformed(ActionEvent event)
	{
	    GetConsole().GetAgentProxy();

		if (event.getActionCommand().equals(EVENT_START_SESSION))
		{
			if (OptionPane.ShowConfirmDialog( console,
				      WidgetLocale.Lookup("_MESSAGEBOXTITLE_OSD_ENABLESESSION_"),
				      WidgetLocale.Lookup("_MESSAGEBOX_OSD_ENABLESESSION_"),
				      OptionPane.QUESTION_MESSAGE) == OptionPane.YES_OPTION)
			{
				OSDTools.SendMulticastSessionStartStop( console, clientAgent,strProxyId, labelInterfaceValue.getText(),strProjectId,  strSessionName,  true);
			}
		}
		else if (event.getActionCommand().equals(EVENT_STOP_SESSION))
		{
			if (OptionPane.ShowConfirmDialog( console,
				      WidgetLocale.Lookup("_MESSAGEBOXTITLE_CONFIRM_"),
				      WidgetLocale.Lookup("_MESSAGEBOX_OSD_DISABLESESSION_"),
				      OptionPane.WARNING_MESSAGE) == OptionPane.YES_OPTION)
			{
				OSDTools.SendMulticastSessionStartStop( console, clientAgent,strProxyId, labelInterfaceValue.getText(),strProjectId,  strSessionName,  false);
			}
		}
		else if (event.getActionCommand().equals(EVENT_CHANGE_SPEED_LIMIT))
		{
			OSDChangeMulticastSpeedPopup popup = new OSDChangeMulticastSpeedPopup(clientAgent, console, strProxyId, labelProxyNameValue.getText(), labelInterfaceValue.getText(), strProjectId, labelProjectNameValue.getText(), strSessionName, labelSpeedLimitValue.getText());
			popup.show();
		}
		else
		{
			super.actionPerformed(event);
		}
	}
}

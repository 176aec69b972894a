/*
 * Builds the Swing pane that summarizes one device. A header grid shows identity fields fetched
 * through the agent proxy, next to an Audit Now button. When the inventory license is present, a
 * tabbed area below holds hardware, software, security and compliance tabs, each added only when
 * its device-type check or flag allows. The constructor stores the device attributes, then
 * CreateAndPlaceObject builds the header, whose values come from ReloadHeaderPanel, and then the
 * tabs. Most ConsolePane calls (reload, status bar, export, edit, properties) compare the selected
 * tab's title with the localized tab names and forward to the matching data table.
 * ReloadHeaderPanel also fills vecHeaderValues, which the HTML, CSV and XML exports place as an
 * identity block ahead of the selected tab's exported rows.
 */
package com.velrania.console.datatable;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.nodes.InventoryCN;
import com.velrania.console.popup.DADirectToolsPopup;
import com.velrania.console.popup.PopupBase;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.CheckLicensesRights;
import com.velrania.console.utils.DateTools;
import com.velrania.console.utils.DeviceObjectAttr;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.ReportTools;
import com.velrania.console.utils.WidgetLocale;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * <P> Purpose: Asset Summary pane, device identity header and tabs for summary of hardware, software and security inventory
 **/
public class ConsolePaneAssetSummary implements ConsolePane, ChangeListener
{
    //------------------------------------------------------------------------
    //Member
    //------------------------------------------------------------------------
    private ConsoleNodeServices	                console;
    /**
     * Copied from the device attributes in the constructor; CreateTabbedPanel tests it for the
     * text "Windows" to choose how the software table is built.
     */
    private String                              strDeviceOS;
    /**
     * Set first from the device attributes, then overwritten by ReloadHeaderPanel with the value
     * read from the database. The header is built before the tabs, so CreateTabbedPanel sees the
     * database value whenever that fetch succeeded.
     */
    private String                              strTopologyType;
    private String                              strDeviceType;
    /**
     * Object id sent in every proxy request made by this pane: attribute fetch, audit request and
     * report generation.
     */
    private int                                 iDeviceId;
    
    private JPanel 								mainPanel 					= null;
    private JPanel								headerPanel					= null;
    	                                                                        
    /**
     * Stays null when the inventory license is missing; GetSelectedTabName then returns an empty
     * string, so no tab-based branch matches.
     */
    private JTabbedPane							tabbedPanel					= null;
    private JButton 							buttonAuditNow        	    = null;
    /**
     * Receives the popup mouse listeners in SetupPopupListeners.
     */
    private JScrollPane                         scrollPane                  = new JScrollPane();
    
    /**
     * The software and hardware flags force their tabs even when the device-type check says that
     * inventory does not exist.
     */
    private boolean 							fSoftware					= false;
    private boolean 							fHardware					= false;
    private boolean 							fSecurity					= false;
    /**
     * One two-element Vector per identity field, holding a label and its value, rebuilt on every
     * ReloadHeaderPanel call. The export methods read index 0 as the label and index 1 as the
     * value.
     */
    private Vector                              vecHeaderValues             = null;
    
    private DeviceObjectAttr                    deviceObjectAttr                ;
    /**
     * Each of these tables stays null unless CreateTabbedPanel added its tab; the tab-title
     * routing means a table is only reached while its own tab is selected.
     */
    DataTableAssetHardInvSummary                AssetSummaryHardInventoryDataTable;
    DataTableDeviceInventory                	softInventoryDataTable;
    DataTableAssetHardInvSummary                AssetSummarySecurityInventoryDataTable;
    ConsolePaneAssetSummaryCompliance           panelAssetSummaryCompliance;

    /**
     * Replaced by a new label in CreateHeaderPanel, so this initial instance is never placed on
     * screen.
     */
    private JLabel								labelDeviceName         	= new JLabel("");	
    private JLabel								labelOSValue;
    private JLabel                              labelSerialNumberValue;
    private JLabel                              labelIPValue;
    private JLabel                              labelLastLoggedInUserValue;
    private JLabel                              labelSubnetMaskValue;
    private JLabel								labelTypeValue;
    private JLabel                              labelMACValue;
    private JLabel                              labelAgentVersionValue;
    private JLabel                              labelDomainValue;
    private JLabel                              labelLastIdentityUpdateVlaue;
    
    /**
     * Told through TabSelected after every tab change in stateChanged.
     */
    private InventoryCN                         inventoryCN;
    //------------------------------------------------------------------------
    //Constructor
    //------------------------------------------------------------------------
    public ConsolePaneAssetSummary(ConsoleNodeServices console, int iDeviceId, DeviceObjectAttr deviceObjectAttr, boolean fSoftware, boolean fHardware, boolean fSecurity,InventoryCN inventoryCN)
    {
        // Every field must be stored before CreateAndPlaceObject runs, because building the header
        // and the tabs reads the device id, the flags and the console.
        this.console = console;
        this.iDeviceId = iDeviceId;
        this.deviceObjectAttr  = deviceObjectAttr;
        this.fSoftware = fSoftware;
        this.fHardware = fHardware;
        this.fSecurity = fSecurity;
        this.inventoryCN = inventoryCN;
        
        // The OS name, topology type and device type are copied out here because CreateTabbedPanel
        // reads them as plain fields.
        strDeviceOS = this.deviceObjectAttr.strOSName;
        strTopologyType = this.deviceObjectAttr.strTopologyType;
        strDeviceType   = this.deviceObjectAttr.strDeviceType;
        
        // The main panel must exist before CreateAndPlaceObject adds the header and tab area to
        // it.
        mainPanel = new JPanel(new GridBagLayout());
        CreateAndPlaceObject();
    }

  //------------------------------------------------------------------------
    //Private methods
    //------------------------------------------------------------------------
    private void CreateAndPlaceObject()
    {
    	mainPanel.setBackground(Color.WHITE);
        // The header sits in row 0 with no weight, so it keeps its fixed 150-pixel height while
        // row 1 takes all extra space.
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.insets = new Insets(2, 0, 0, 5);
        headerPanel = CreateHeaderPanel();
        mainPanel.add(headerPanel, constraints);
        
        // Without the inventory license no tabs are built at all, and every tab-based method then
        // finds an empty selected title.
        if (CheckLicensesRights.CheckLicense(GetConsole(), Handler.DB_LICENSEFEATURE_INVENTORY))
        {
	        GridBagConstraints tabbedConstraints = new GridBagConstraints();
	        tabbedConstraints.gridx=0;
	        tabbedConstraints.gridy=1;
	        tabbedConstraints.fill = GridBagConstraints.BOTH;
	        tabbedConstraints.weightx = 1.0;
	        tabbedConstraints.weighty = 1.0;
	        
	        tabbedPanel = CreateTabbedPanel();
	        // The listener is added after the tabs exist, so adding the first tab, which selects
	        // it, does not call stateChanged during construction.
	        tabbedPanel.addChangeListener(this);
	        
	        mainPanel.add(tabbedPanel, tabbedConstraints);
        }
        else
        {
        	// An empty white panel with full weight fills row 1, which keeps the header pinned to
        	// the top when there are no tabs.
        	JPanel buttonPanel = new JPanel();
        	buttonPanel.setBackground(Color.WHITE);
        	constraints.gridy = 1;
            constraints.weighty = 1.0;
            constraints.weightx = 1.0;
        	mainPanel.add(buttonPanel, constraints);
        }
        mainPanel.setBorder(BorderFactory.createLineBorder(new Color(138,167,190),1));
    }
    
    /**
     * Joins four version parts with dots and substitutes "0" for any empty part; for example "10",
     * "", "", "19041" gives "10.0.0.19041". Each part must be non-null, since equals is called on
     * it.
     */
    private String FormatVersion(String strMajor, String strMinor, String strRevision, String strBuild)
    {
        String  strResult = new String();
        
        if (strMajor.equals("")) 
        	strMajor = "0";
        if (strMinor.equals("")) 
        	strMinor = "0";
        if (strRevision.equals("")) 
        	strRevision = "0";
        if (strBuild.equals("")) 
        	strBuild = "0";
        strResult = strMajor + "." + strMinor + "." + strRevision + "."+strBuild;
        return strResult;
    }
    
    /**
     * Fetches the device's attributes from the agent proxy and pushes them into the header value
     * labels and into vecHeaderValues. When the action fails, every value stays an empty string,
     * so the labels are cleared rather than left stale.
     */
    private void ReloadHeaderPanel()
    {
        AgentXmlProxy 	Proxy       = console.GetAgentProxy();  
        Hashtable 		Params      = new Hashtable();

        //Fetch the data that populate the header panel
    	String strName              =  "";
    	String strOSValue           = "";
    	String strIP                = "";
    	String strSubnetMask        = "";
        String strMac               = "";
        String strDomainName        =  "";
        String strSerialNumber      = "";
        String strLastlogin         = "";
        String strType              = "";
        String strAgentVersion      = "";
        String strLargeIcon         = "";
        String strLastIdentity      = "";
        String strAgentTemp         = "";   // OS version

        //Fetch the summary information from the database for this device and fill in dynamic information in the 'Header' panel
        Params.put(Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_DEVICE);
        // The request names the object by type (device) and id; only the first hashtable of the
        // returned values vector is read.
        Params.put(Handler.DB_PARAM_OBJECTID, iDeviceId);

        
        if (Proxy.PerformAction(Handler.DB_ACTNAME_OBJECT_GETATTR, Params))
        {
            Vector vectValues = Proxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
            Hashtable table   = (Hashtable)vectValues.elementAt(0);
            
            
            strName        =  (String)table.get(Handler.DB_ATTRNAME_GENERAL_NAME);
            if(strTopologyType.equals("_DB_DEVTYPE_UNKNOWN_") || strTopologyType.equals("_DB_DEVTYPE_UNCONNECTED_") || strTopologyType.equals("_DB_DEVTYPE_SCANNED_"))
            	strAgentTemp =  "";
            else
            	 strAgentTemp =  FormatVersion(table.get(Handler.DB_ATTRNAME_DEV_OSVERMAJOR).toString(), 
   		        								table.get(Handler.DB_ATTRNAME_DEV_OSVERMINOR).toString(), 
   		        								table.get(Handler.DB_ATTRNAME_DEV_OSREVISION).toString(),
   		        								table.get(Handler.DB_ATTRNAME_DEV_OSBUILD).toString());
             
             
            String strOSName        =  (String)table.get(Handler.DB_ATTRNAME_DEV_OSNAME);
            
            // The unknown-OS marker is translated through WidgetLocale; any other name is shown as
            // stored, followed by the formatted version.
            if ( strOSName.equals("_MISC_UNKNOWN_")) 
            	strOSValue = WidgetLocale.Lookup(strOSName);
            else 
            {
		        String strTemp = strOSName + " ";
		        strOSValue = strTemp + strAgentTemp;
            } // of else
    
            strIP           =  (String)table.get(Handler.ATTRNAME_IPADDRESS);
            strSubnetMask   =  (String)table.get(Handler.DB_ATTRNAME_DEV_NETWORKMASK_); 
            strMac         =  (String)table.get(Handler.ATTRNAME_MACADDRESS);
            strDomainName   =  (String)table.get(Handler.ATTRNAME_DOMAINNAME);
            // The serial-number field is filled from the device host id attribute.
            strSerialNumber =  (String)table.get("_DB_ATTR_DEVICE_HOSTID_");
            strLastlogin    =  (String)table.get(Handler.DB_ATTRNAME_DEV_USERNAME_);
            // The topology type is refreshed from the database here, and this updated value
            // controls whether the agent version below is formatted or left empty.
            strTopologyType = (String)table.get(Handler.DB_ATTRNAME_DEV_TOPOLOGYTYPE);           
            if(strTopologyType.equals("_DB_DEVTYPE_UNKNOWN_") || strTopologyType.equals("_DB_DEVTYPE_UNCONNECTED_") || strTopologyType.equals("_DB_DEVTYPE_SCANNED_"))
            	strAgentVersion = "";
            else
            	strAgentVersion =  FormatVersion(table.get(Handler.DB_ATTRNAME_DEV_AGENTVERMAJOR).toString(), 
						             								table.get(Handler.DB_ATTRNAME_DEV_AGENTVERMINOR).toString(), 
						             								table.get(Handler.DB_ATTRNAME_DEV_AGENTREVISION).toString(),
						             								table.get(Handler.DB_ATTRNAME_DEV_AGENTBUILD).toString());
            strType         =  (String)table.get(Handler.DB_ATTRNAME_DEV_DEVICETYPE);
            strLargeIcon	=  (String)table.get(Handler.DB_ATTRNAME_GENERAL_LARGEICON);
            // The identity update time is converted for display by DateTools using the console.
            strLastIdentity =  DateTools.FormatAs((String)table.get(Handler.DB_ATTRNAME_DEV_UPDATETIME), GetConsole());
        }

        // The labels are set after the if block, so a failed fetch writes empty strings and loads
        // the icon for an empty name.
        labelDeviceName.setText(strName);
        labelDeviceName.setIcon(IconTable.LoadImageIcon(strLargeIcon));
        
        labelOSValue.setText(strOSValue);
        
        labelSerialNumberValue.setText(strSerialNumber);
        labelIPValue.setText(strIP);
        labelLastLoggedInUserValue.setText(strLastlogin);
        labelSubnetMaskValue.setText(strSubnetMask);
        labelTypeValue.setText(WidgetLocale.Lookup(strType));

        labelMACValue.setText(strMac);
        labelAgentVersionValue.setText(strAgentVersion);
        labelDomainValue.setText(strDomainName);
        labelLastIdentityUpdateVlaue.setText(strLastIdentity);  
        
        // insert all the information into the header values.
        vecHeaderValues = new Vector();
        
        Vector headerValues = new Vector();
        // The first row's label is the literal "Device Name" and is not localized; every other
        // label goes through WidgetLocale.
        headerValues.add("Device Name");
        headerValues.add(strName);
        vecHeaderValues.add(headerValues);
        
        headerValues = new Vector();
        headerValues.add(WidgetLocale.Lookup(Handler.DB_ATTRNAME_DEV_OSNAME));
        headerValues.add(strOSValue);
        vecHeaderValues.add(headerValues);
        
        headerValues = new Vector();
        headerValues.add(WidgetLocale.Lookup(Handler.DB_ATTRNAME_DEV_DISKSERIALNUMBER_));
        headerValues.add(strSerialNumber);
        vecHeaderValues.add(headerValues);
        
        headerValues = new Vector();
        headerValues.add(WidgetLocale.Lookup(Handler.ATTRNAME_IPADDRESS));
        headerValues.add(strIP);
        vecHeaderValues.add(headerValues);
        
        headerValues = new Vector();
        headerValues.add(WidgetLocale.Lookup(Handler.DB_ATTRNAME_DEV_USERNAME_));
        headerValues.add(strLastlogin);
        vecHeaderValues.add(headerValues);
        
        headerValues = new Vector();
        headerValues.add(WidgetLocale.Lookup(Handler.DB_ATTRNAME_DEV_NETWORKMASK_));
        headerValues.add(strSubnetMask);
        vecHeaderValues.add(headerValues);
        
        headerValues = new Vector();
        headerValues.add(WidgetLocale.Lookup(Handler.DB_ATTRNAME_DEV_DEVICETYPE));
        // The device type is stored translated, matching what labelTypeValue shows.
        headerValues.add(WidgetLocale.Lookup(strType));
        vecHeaderValues.add(headerValues);

        headerValues = new Vector();
        headerValues.add(WidgetLocale.Lookup(Handler.ATTRNAME_MACADDRESS));
        headerValues.add(strMac);
        vecHeaderValues.add(headerValues);

        headerValues = new Vector();
        headerValues.add(WidgetLocale.Lookup("_DB_ATTR_DEV_AGENTVERSION_"));
        headerValues.add(strAgentVersion);
        vecHeaderValues.add(headerValues);

        headerValues = new Vector();
        headerValues.add(WidgetLocale.Lookup(Handler.ATTRNAME_DOMAINNAME));
        headerValues.add(strDomainName);
        vecHeaderValues.add(headerValues);

        headerValues = new Vector();
        headerValues.add(WidgetLocale.Lookup(Handler.DB_ATTRNAME_DEV_UPDATETIME));
        headerValues.add(strLastIdentity);
        vecHeaderValues.add(headerValues);
    }
    
    /**
     * Builds a four-column grid. Row 0 holds the device name across columns 0–1 and the Audit Now
     * button across columns 2–3; rows 1–5 hold bold titles in columns 0 and 2 and value labels in
     * columns 1 and 3.
     */
    private JPanel CreateHeaderPanel()
    {
    	GridBagConstraints constraints = null;
    	JPanel newPanel = new JPanel(new GridBagLayout());
    	
    	newPanel.setBackground(new Color(255,255,255));
    	// Minimum and preferred heights are both 150 pixels, so the header does not grow or shrink
    	// with the window height.
    	newPanel.setMinimumSize(new Dimension(0,150));
    	newPanel.setPreferredSize(new Dimension(0,150));
    	newPanel.setOpaque(true);
    	
    	// Create Row1 - Row(0)
        constraints = new GridBagConstraints();
        constraints.gridx=0;
        constraints.gridy=0;
        constraints.gridwidth = 2;
        constraints.anchor = GridBagConstraints.NORTHWEST; 
        constraints.weightx = 1.0;
        constraints.weighty = 1.0;
        constraints.insets = new Insets(0, 5, 0, 0);
        
        // Create Labelfor Name
        labelDeviceName = new JLabel("");
		labelDeviceName.setIconTextGap(4);
		// The device name uses the console's MenuFontType preference at 25 points.
		labelDeviceName.setFont(new java.awt.Font(console.GetPreference("MenuFontType"), Font.PLAIN, 25));
		labelDeviceName.setForeground(new java.awt.Color(97, 176, 232));
        newPanel.add(labelDeviceName, constraints);
        
        // create title of row 1 properties
        JLabel labelOs                      = new JLabel(WidgetLocale.Lookup(Handler.DB_ATTRNAME_DEV_OSNAME));
        JLabel labelIP                      = new JLabel(WidgetLocale.Lookup(Handler.ATTRNAME_IPADDRESS));
	    JLabel labelSubnetMask              = new JLabel(WidgetLocale.Lookup(Handler.DB_ATTRNAME_DEV_NETWORKMASK_));
	    JLabel labelMac              	        = new JLabel(WidgetLocale.Lookup(Handler.ATTRNAME_MACADDRESS));
	    JLabel labelDomain                  = new JLabel(WidgetLocale.Lookup(Handler.ATTRNAME_DOMAINNAME));
	    JLabel labelSerialNumber            = new JLabel(WidgetLocale.Lookup(Handler.DB_ATTRNAME_DEV_HOSTID));
	    JLabel labelLastLoggedInUser        = new JLabel(WidgetLocale.Lookup(Handler.DB_ATTRNAME_DEV_USERNAME_));
	    JLabel labelType                    = new JLabel(WidgetLocale.Lookup("Type"));
	    JLabel labelAgentVersion            = new JLabel(WidgetLocale.Lookup("_DB_ATTR_DEV_AGENTVERSION_"));
	    JLabel labelLastIdentityUpdate      = new JLabel(WidgetLocale.Lookup(Handler.DB_ATTRNAME_DEV_UPDATETIME));
	    
	    labelOs.setFont(labelOs.getFont().deriveFont(Font.BOLD));
	    labelIP.setFont(labelIP.getFont().deriveFont(Font.BOLD));
	    labelSubnetMask.setFont(labelSubnetMask.getFont().deriveFont(Font.BOLD));
	    labelMac.setFont(labelMac.getFont().deriveFont(Font.BOLD));
	    labelDomain.setFont(labelDomain.getFont().deriveFont(Font.BOLD));
	    labelSerialNumber.setFont(labelSerialNumber.getFont().deriveFont(Font.BOLD));
	    labelLastLoggedInUser.setFont(labelLastLoggedInUser.getFont().deriveFont(Font.BOLD));
	    labelType.setFont(labelType.getFont().deriveFont(Font.BOLD));
	    labelAgentVersion.setFont(labelAgentVersion.getFont().deriveFont(Font.BOLD));
	    labelLastIdentityUpdate.setFont(labelLastIdentityUpdate.getFont().deriveFont(Font.BOLD));
	    
	    constraints.gridx=0;
	    constraints.gridy=1;
	    constraints.gridwidth = 1;
        // Title columns get no horizontal weight. The value column at x=1 also inherits weightx 0,
        // because the weight is raised only for column 3.
        constraints.weightx = 0.0;
	    constraints.anchor = GridBagConstraints.NORTHWEST;
	    // A 25-pixel left inset indents the field rows under the device name, which uses a 5-pixel
	    // inset.
	    constraints.insets = new Insets(0, 25, 0, 0);
	    newPanel.add(labelOs, constraints);
	    constraints.gridy=2;
	    newPanel.add(labelIP, constraints);
	    constraints.gridy=3;
	    newPanel.add(labelSubnetMask, constraints);
	    constraints.gridy=4;
	    newPanel.add(labelMac, constraints);
	    constraints.gridy=5;
	    newPanel.add(labelDomain, constraints);
	    
	    // second title column
	    constraints.gridx=2;
	    constraints.gridy=1;
	    newPanel.add(labelSerialNumber, constraints);
	    constraints.gridy=2;
	    newPanel.add(labelLastLoggedInUser, constraints);
	    constraints.gridy=3;
	    newPanel.add(labelType, constraints);
	    constraints.gridy=4;
	    newPanel.add(labelAgentVersion, constraints);
	    constraints.gridy=5;
	    newPanel.add(labelLastIdentityUpdate, constraints);
	    
	    // value labels
	    labelOSValue						= new JLabel("");
	    labelSerialNumberValue              = new JLabel("");
	    labelIPValue                        = new JLabel("");
	    labelLastLoggedInUserValue          = new JLabel("");
	    labelSubnetMaskValue                = new JLabel("");
		labelTypeValue 						= new JLabel(WidgetLocale.Lookup(""));
	    labelMACValue          	            = new JLabel("");
	    labelAgentVersionValue              = new JLabel("");
	    labelDomainValue                    = new JLabel("");
	    labelLastIdentityUpdateVlaue        = new JLabel("");
	    	    
        constraints.gridx=1;
        constraints.gridy=1;
	    newPanel.add(labelOSValue, constraints);
	    constraints.gridy=2;
	    newPanel.add(labelIPValue, constraints);
	    constraints.gridy=3;
	    newPanel.add(labelSubnetMaskValue, constraints);
	    constraints.gridy=4;
	    newPanel.add(labelMACValue, constraints);
	    constraints.gridy=5;
	    newPanel.add(labelDomainValue, constraints);
	    
	    // second value column
	    constraints.gridx=3;
		constraints.gridy=1;
	    // Only the last value column takes extra width, so columns 0–2 stay at their preferred
	    // widths and column 3 absorbs the rest.
	    constraints.weightx = 1.0;
	    newPanel.add(labelSerialNumberValue, constraints);
	    constraints.gridy=2;
	    newPanel.add(labelLastLoggedInUserValue, constraints);
	    constraints.gridy=3;
	    newPanel.add(labelTypeValue, constraints);
	    constraints.gridy=4;
	    newPanel.add(labelAgentVersionValue, constraints);
	    constraints.gridy=5;
	    newPanel.add(labelLastIdentityUpdateVlaue, constraints);
	    
        constraints.gridx=2;
		constraints.gridy=0;
		constraints.gridwidth = 2;
        // The button shares row 0 with the name but anchors to the top-right corner of columns
        // 2–3.
        constraints.anchor = GridBagConstraints.NORTHEAST;
        constraints.insets = new Insets(0, 0, 0, 5);
        
        buttonAuditNow = CreateAuditNowButton();
        newPanel.add(buttonAuditNow, constraints);
    	
        // Must run after every value label above has been created, because ReloadHeaderPanel sets
        // their text; calling it earlier would reach null labels.
        ReloadHeaderPanel();
    	return newPanel;
    }
    
    
    private JButton CreateAuditNowButton()
    {
      JButton buttonAuditNow = new JButton(WidgetLocale.Lookup("_ACTION_AUDITNOW_"));
      buttonAuditNow.setMinimumSize(new Dimension(100,30));
      // The button is enabled only when the device attributes report the device as auditable.
      buttonAuditNow.setEnabled(deviceObjectAttr.IsDeviceAuditable());
      
      buttonAuditNow.setToolTipText(WidgetLocale.Lookup("_TOOLTIP_AUDITNOWBUTTON_"));
      buttonAuditNow.addActionListener(new ActionListener()
      {

        public void actionPerformed(ActionEvent e)
        {
                            buttonAuditNowClicked(e);
        }
      });
      
      return buttonAuditNow;
    }
    
    /**
     * Adds tabs in a fixed order (hardware, software, security, compliance), each only when its
     * condition holds; the tab titles are the localized strings that the other methods later
     * compare against.
     */
    private JTabbedPane CreateTabbedPanel()
    {
        JTabbedPane newTabbedPanel = new JTabbedPane();
        
        newTabbedPanel.setBackground(new Color(255,255,255));
        newTabbedPanel.setOpaque(true);
        if(DeviceObjectAttr.DoesInventoryExistsForThisDeviceType(Handler.OBJECTCLASS_HWINVENTORY, strTopologyType, strDeviceType) || fHardware )
        {
        	// Only the hardware table is loaded immediately. The other tables are set up when
        	// their tab is selected, through DoInitialSetupIfNeeded in stateChanged.
        	AssetSummaryHardInventoryDataTable = new DataTableAssetHardInvSummary(Handler.OBJECTCLASS_HWINVENTORY,iDeviceId, 0,"",0,"Persistency.HardwareSummary",console,true);
        	AssetSummaryHardInventoryDataTable.Reload();
        	newTabbedPanel.addTab(WidgetLocale.Lookup("_TAB_HWINV_"), null, AssetSummaryHardInventoryDataTable.GetWidget());

        }
        
        if(DeviceObjectAttr.DoesInventoryExistsForThisDeviceType(Handler.OBJECTCLASS_SWINVENTORY, strTopologyType, strDeviceType) || fSoftware)
        {
        	String strTableId = "TABLE_ID_INVDEVICE"+ Handler.OBJECTCLASS_SWINVENTORY;
        	// The pattern matches any OS name containing "Windows", case-sensitive. The Windows
        	// branch passes one extra argument, "Add/Remove Programs", to the software table.
        	if(!strDeviceOS.matches(".*Windows.*")) // for non-Windows systems
        		softInventoryDataTable = new DataTableDeviceInventory(Handler.OBJECTCLASS_SWINVENTORY, iDeviceId, 592, "",0, strTableId, console,true);
        	else																// for windows
        		softInventoryDataTable = new DataTableDeviceInventory(Handler.OBJECTCLASS_SWINVENTORY, iDeviceId, 592, "",0, strTableId, console, true,"Add/Remove Programs");
        	newTabbedPanel.addTab(WidgetLocale.Lookup("_TAB_SWINV_"), null, softInventoryDataTable.GetWidget());
        	
        }
        
        
        if(DeviceObjectAttr.DoesInventoryExistsForThisDeviceType(Handler.OBJECTCLASS_SECURITYPRODUCTSINVENTORY, strTopologyType, strDeviceType))
        {
        	AssetSummarySecurityInventoryDataTable = new DataTableAssetHardInvSummary(Handler.OBJECTCLASS_SECURITYINVENTORY, iDeviceId, 0,"", 0,"Persistency.SecuritySummary",console,true);
            newTabbedPanel.addTab(WidgetLocale.Lookup("_TAB_SECINV_"), null, AssetSummarySecurityInventoryDataTable.GetWidget());
        }
        
        // The compliance tab needs all three checks: the compliance-rule license, the rule-read
        // capability and support for this device type.
        if (CheckLicensesRights.CheckLicense(GetConsole(), Handler.DB_LICENSEFEATURE_COMPLIANCERULE)&& CheckCapabilitiesRights.CheckCapability(GetConsole(),Handler.DB_CAPABILITY_CRULEREAD) && DeviceObjectAttr.DoesInventoryExistsForThisDeviceType("_DB_OBJECTTYPCLASS_ASSETSUMMARYCOMLIANCE_", strTopologyType, strDeviceType))
        {
        	panelAssetSummaryCompliance = new ConsolePaneAssetSummaryCompliance(console, this, iDeviceId);
        	newTabbedPanel.addTab(WidgetLocale.Lookup("_TAB_COMPLIANCE_"), null,panelAssetSummaryCompliance);
        }
        
        return newTabbedPanel;
    }
    
    //------------------------------------------------------------------------
	// Action Listener
	//------------------------------------------------------------------------
    public void stateChanged(ChangeEvent e)
    {
    	// Lazily sets up the table of the newly selected tab by matching its title. The compliance
    	// tab has no setup call here.
    	if (CheckLicensesRights.CheckLicense(GetConsole(), Handler.DB_LICENSEFEATURE_INVENTORY))
    	{
    		String tabSelected = GetSelectedTabName();
    	
	    	if (tabSelected.equals(WidgetLocale.Lookup("_TAB_HWINV_")))
	    		AssetSummaryHardInventoryDataTable.DoInitialSetupIfNeeded();
	    	else if (tabSelected.equals(WidgetLocale.Lookup("_TAB_SWINV_")))
	    		softInventoryDataTable.DoInitialSetupIfNeeded();
	    	else if (tabSelected.equals(WidgetLocale.Lookup("_TAB_SECINV_")))
	    		AssetSummarySecurityInventoryDataTable.DoInitialSetupIfNeeded();
	    		
    	}
    	// The inventory node is notified on every tab change, whether or not the license check
    	// above passed.
    	inventoryCN.TabSelected();
    }

    //------------------------------------------------------------------------
	// Setup Listener
	//------------------------------------------------------------------------
    public void SetupPopupListeners(MouseListener aListener)
    {
  	  scrollPane.addMouseListener(aListener);
  	  // The compliance panel exists only when its tab was created, hence the null check before
  	  // reaching its table.
  	  if(panelAssetSummaryCompliance!=null)
  		  panelAssetSummaryCompliance.AssetSummaryComplianceDataTable.SetupPopupListeners(aListener);
    }      		
 //------------------------------------------------------------------------
    //Public methods inherited from ConsolePane interface
    //------------------------------------------------------------------------
    public void Reload()
    {
    	// The header is always refreshed; only the table of the currently selected tab is
    	// reloaded, and the other tabs keep their data until they are reloaded themselves.
    	ReloadHeaderPanel();
    	if (CheckLicensesRights.CheckLicense(GetConsole(), Handler.DB_LICENSEFEATURE_INVENTORY))
    	{
	    	String tabSelected = GetSelectedTabName();
	    	if (tabSelected.equals(WidgetLocale.Lookup("_TAB_HWINV_")))
	    		AssetSummaryHardInventoryDataTable.Reload();
	    	else if (tabSelected.equals(WidgetLocale.Lookup("_TAB_SWINV_")))
	    		softInventoryDataTable.Reload();
	    	else if (tabSelected.equals(WidgetLocale.Lookup("_TAB_SECINV_")))
	    		AssetSummarySecurityInventoryDataTable.Reload();
	    	else if (tabSelected.equals(WidgetLocale.Lookup("_TAB_COMPLIANCE_")))
	    		panelAssetSummaryCompliance.AssetSummaryComplianceDataTable.Reload();
    	}
    }
    
    public ConsoleNodeServices GetConsole()
    {
        return console;
    }    
    
    public String GetOnlineHelpID()
    {
        return "inventory/con_inv_assetsummary"; 
    }
    
    public Vector GetActionLayer(int iLayer)
    {
    	// Only the compliance tab supplies an action layer; any other tab, or no tab, yields null.
    	String tabSelected = GetSelectedTabName();
    	
    	if (tabSelected.equals(WidgetLocale.Lookup("_TAB_COMPLIANCE_")))
    		return panelAssetSummaryCompliance.AssetSummaryComplianceDataTable.GetActionLayer(iLayer);
    	
    	return null;
    }

    public boolean CanCutSelection()
    {
        return false;
    }

    public boolean CanCopySelection()
    {
        return false;
    }

    public boolean CanPaste()
    {
        return false;
    }

    public boolean CanEditSelection()
    {
        // Editing is delegated to the compliance table; every other tab reports that nothing is
        // editable.
        String tabSelected = GetSelectedTabName();
    	if (tabSelected.equals(WidgetLocale.Lookup("_TAB_COMPLIANCE_")))
    		return panelAssetSummaryCompliance.AssetSummaryComplianceDataTable.CanEditSelection();
    	return false;
    }

    public boolean CanSearch()
    {
        return false;
    }

    public boolean CanSaveView()
    {
        // Saving a view is offered on every tab; the SaveAs methods below perform it by exporting
        // the selected table.
        return true; 
    }
    
    /**
     * Column 1 shows "shown/total" with a count-dependent message, and column 2 shows the
     * selected-row count. Columns 3, 4, 6, 7 and 8 give an empty string, and any other index
     * returns null.
     */
    public Object GetStatusbarCellContent(int iColumnIndex)
    {
    	int 		iTotalSize = 0;
        String      strStatusBarMessage = null;
        
        String tabSelected = GetSelectedTabName();
    	
        switch (iColumnIndex)
        {
            case 1 :
                // When the selected tab is compliance or none at all, no branch matches and the
                // count stays 0.
                if (tabSelected.equals(WidgetLocale.Lookup("_TAB_HWINV_")))
                	iTotalSize = AssetSummaryHardInventoryDataTable.GetRowCount();
        		else if (tabSelected.equals(WidgetLocale.Lookup("_TAB_SWINV_")))
        			iTotalSize = softInventoryDataTable.GetRowCount();
        		else if (tabSelected.equals(WidgetLocale.Lookup("_TAB_SECINV_")))
        			iTotalSize = AssetSummarySecurityInventoryDataTable.GetRowCount();
        		
                String strCount = iTotalSize + "/";
                String strTotal = "";
                
                // Only the software table reports a separate total; for the others the total
                // repeats the row count. For example, 12 hardware rows give "12/12 " followed by
                // the plural-entries message.
                if (tabSelected.equals(WidgetLocale.Lookup("_TAB_SWINV_")))
                	strTotal = strCount + softInventoryDataTable.GetCountTotalRows() + " ";
                else
                {
                	strTotal = strCount + iTotalSize + " ";
                }
                
                // The count chooses the message: 0 and 1 have their own strings, and 2 or more
                // share the plural one.
                switch (iTotalSize)
                {
                    case 0 :
                        strStatusBarMessage = strTotal + WidgetLocale.Lookup("_STATUSBAR_0ENTRY_MESSAGE_");
                        break;
                    case 1 :
                        strStatusBarMessage = strTotal + WidgetLocale.Lookup("_STATUSBAR_1ENTRY_MESSAGE_");
                        break;
                    default :
                        strStatusBarMessage = strTotal + WidgetLocale.Lookup("_STATUSBAR_2ENTRY_MESSAGE_");
                        break;
                }
                break;

            case 2 :
            	if (tabSelected.equals(WidgetLocale.Lookup("_TAB_HWINV_")))
            		iTotalSize = AssetSummaryHardInventoryDataTable.GetSelectedRowCount();
            	else if (tabSelected.equals(WidgetLocale.Lookup("_TAB_SWINV_")))
            		iTotalSize = softInventoryDataTable.GetSelectedRowCount();
            	else if (tabSelected.equals(WidgetLocale.Lookup("_TAB_SECINV_")))
            		iTotalSize = AssetSummarySecurityInventoryDataTable.GetSelectedRowCount();
        		
                // For example, 3 selected rows give "3 " followed by the plural "selected"
                // message.
                strTotal = iTotalSize + " ";

                switch (iTotalSize)
                {
                    case 0 :
                        strStatusBarMessage = strTotal + WidgetLocale.Lookup("_STATUSBAR_0ENTRYSELECTED_MESSAGE_");
                        break;
                    case 1 :
                        strStatusBarMessage = strTotal + WidgetLocale.Lookup("_STATUSBAR_1ENTRYSELECTED_MESSAGE_");
                        break;
                    default :
                        strStatusBarMessage = strTotal + WidgetLocale.Lookup("_STATUSBAR_2ENTRYSELECTED_MESSAGE_");
                        break;
                }
                break;
            case 4:  
            	strStatusBarMessage ="";
            	
            	break;   
            case 3:  
        		strStatusBarMessage ="";
        		
        		break; 
            case 6:  
        		strStatusBarMessage ="";
        		
                break;   
            case 7:  
        		strStatusBarMessage ="";
        		
                break;   
            case 8:  
         		strStatusBarMessage ="";
         		
                break;   
                
        }

        return strStatusBarMessage;
    }

    public JComponent GetMainPanel()
    {
        return mainPanel;
    }

    public Component GetWidget()
    {
        return mainPanel;
    }
    
    public void PopulationChanged()
    {
    }

    public boolean IsAutoRefresh()
    {
        return false;
    }

    public void DoInitialSetupIfNeeded()
    {
    }

    /**
     * Leaving the pane stops the console's auto-refresh timer, and selecting it starts the timer
     * again with the "NormalAutoRefresh" setting.
     */
    public void PaneDeselected()
    {
    	GetConsole().StopAutoRefreshTimer();
    }

    public void PaneSelected()
    {
        GetConsole().StartAutoRefreshTimer("NormalAutoRefresh");
    }

    /**
     * Copies the first four lines of the temp export unchanged. If more lines follow, it inserts a
     * heading and the identity table, then a heading with the tab name, then copies the remaining
     * lines. A source of four lines or fewer is copied without the identity block.
     */
    private void AddHeaderInHTML(String fileName, String srcFileName, String columnName,String strTabName)
    {
        try
        {
            PrintWriter         ddpOut;

            // Output is written as UTF-8, while the source is read with the platform's default
            // charset because the InputStreamReader has no charset argument.
            ddpOut = new PrintWriter(new OutputStreamWriter(new FileOutputStream(fileName), "UTF-8"));// make sure code is utf-8
        	BufferedReader      ddpIn  = new BufferedReader(new InputStreamReader(new FileInputStream(srcFileName)));
            String              strRow = "";
            int i=0;
            
            // The line read after the loop is the fifth line. It is kept in strRow and written by
            // the copy loop further down, so no line is lost.
            strRow = ddpIn.readLine();
            while((i<4)&&(strRow!=null))    // copy header lines
            {
                ddpOut.println(strRow);	    // copy source file into output
                strRow = ddpIn.readLine();
                i++;
            }                           
            if(strRow!=null)                // External processing if not an empty file               
            {
            	Vector values;
            	String strContent = "";
            	values = new Vector();

            	ddpOut.println("<H2>"+WidgetLocale.Lookup("_ASSETIDENTITY_")+"</H2>");
				ddpOut.println("<TABLE border width=100% cellspacing=0 cellpadding=0>");
				
				//Export all the rows
                for (int iRow = 0; iRow < (vecHeaderValues.size()); iRow++)
                {
                   	// Create a row
                   	
                	values = (Vector)vecHeaderValues.elementAt(iRow);
                	ddpOut.println("<TR>");

                	//Create the columns with all the information of the row
                    for (int iColumn = 0; iColumn < values.size(); iColumn++)
                    {
                    	String strColumnHTML = "";
                    	
                    	// The first identity row, the device name, gets a grey background and bold
                    	// text. Later rows alternate between the console's even and odd row
                    	// colours.
                    	if (iRow == 0) 	// Header
                    		strColumnHTML = "    <TD BGCOLOR=#cccccc><b>" ;
                    	else            // keep original row color
                    		if (iRow % 2 == 0)
                    			strColumnHTML = "    <TD BGCOLOR=#" + String.format("%02x", new Integer (new Color(Integer.parseInt(GetConsole().GetPreference("RowColorEven"))).getRed())) + 
                    			String.format("%02x", new Integer (new Color(Integer.parseInt(GetConsole().GetPreference("RowColorEven"))).getGreen())) + 
                    			String.format("%02x", new Integer (new Color(Integer.parseInt(GetConsole().GetPreference("RowColorEven"))).getBlue())) + ">";
                    		else
                    			strColumnHTML = "    <TD BGCOLOR=#" + String.format("%02x", new Integer (new Color(Integer.parseInt(GetConsole().GetPreference("RowColorOdd"))).getRed())) + 
	                    			String.format("%02x", new Integer (new Color(Integer.parseInt(GetConsole().GetPreference("RowColorOdd"))).getGreen())) + 
	                    			String.format("%02x", new Integer (new Color(Integer.parseInt(GetConsole().GetPreference("RowColorOdd"))).getBlue())) + ">";
                            
                        strContent = (String)values.elementAt(iColumn);
                        strColumnHTML += strContent;
                   	   	strColumnHTML += "    </TD>";
                   	   	ddpOut.println(strColumnHTML);
                   	} // of for columns
                    ddpOut.println("</TR>");
                } // of for row
                ddpOut.println( "</TABLE>");
                ddpOut.println("<H2>"+strTabName+"</H2>");
                while(strRow!=null)    // copy content lines
                {
                    ddpOut.println(strRow);	    // copy source file into output
                    strRow = ddpIn.readLine();
                } //of while
            } // of if        
            ddpOut.close();
        } //of try         
        catch(Exception ex)
        {
        }
    }
    
    /**
     * Writes the source's first line (the column names), then a blank line, the localized identity
     * title and a blank line. It follows with one line per identity row, then a blank line, the
     * tab name and a blank line, and finally the rest of the source. An empty source produces an
     * empty file.
     */
    private void AddHeaderInCSV(String fileName, String srcFileName, String columnName,String strTabName)
    {
        try
        {
            PrintWriter         ddpOut;

            ddpOut = new PrintWriter(new OutputStreamWriter(new FileOutputStream(fileName), "UTF-8"));// make sure code is utf-8
        	BufferedReader      ddpIn  = new BufferedReader(new InputStreamReader(new FileInputStream(srcFileName)));
            String              strRow = "";
            
            strRow = ddpIn.readLine();
  
            if(strRow!=null)				// External process if not empty
            {
            	StringBuilder   strLine = new StringBuilder("");
            	Vector          values  = new Vector();

            	ddpOut.println(strRow);	    // copy source file into output(column name)
            	ddpOut.println("");
            	ddpOut.println(WidgetLocale.Lookup("_ASSETIDENTITY_"));
            	ddpOut.println("");
				for (int iRow = 0; iRow < (vecHeaderValues.size()); iRow++)
				{
					// create row
					values = (Vector)vecHeaderValues.elementAt(iRow);
					// Both fields are wrapped in double quotes, with any inner quote doubled, and
					// joined by comma-space; for example, a value of 5"x gives "5""x".
					strLine.append("\"" +String.valueOf(values.elementAt(0)).replaceAll("\"", "\"\"") + "\", \"" +String.valueOf(values.elementAt(1)).replaceAll("\"", "\"\"") +"\"");   // push content
					ddpOut.println(strLine.toString());
					strLine	= new StringBuilder("");  // purge for new row
				}
				
				ddpOut.println("");
            	ddpOut.println(strTabName);

        		ddpOut.println("");
            	
        		// The first line was already written above, so reading the next line here keeps
        		// the column names from appearing twice.
        		strRow = ddpIn.readLine();
            	
                while(strRow!=null)    // copy content lines
                {
                    ddpOut.println(strRow);	    // copy source file into output
                    strRow = ddpIn.readLine();
                } //of while
            } // of if        
            ddpOut.close();
        } //of try         
        catch(Exception ex)
        {
        }
    }
    
    /**
     * Copies the first two lines of the temp XML, then inserts a ROWS block with one ROW per
     * identity field, holding a property column and a value column, then copies the rest. A source
     * of two lines or fewer is copied without the block.
     */
    private void AddHeaderInXML(String fileName, String srcFileName, String columnName,String strTabName)
    {
        try
        {
            PrintWriter         ddpOut;

            ddpOut = new PrintWriter(new OutputStreamWriter(new FileOutputStream(fileName), "UTF-8"));// make sure code is utf-8
        	BufferedReader      ddpIn  = new BufferedReader(new InputStreamReader(new FileInputStream(srcFileName)));
            String              strRow = "";
            int 				i=0;
            
            strRow = ddpIn.readLine();
            while((i<2)&&(strRow!=null))    // copy header lines
            {
                ddpOut.println(strRow);	    // copy source file into output
                strRow = ddpIn.readLine();
                i++;
            }            
            if(strRow!=null)				// External process if not empty
            {
            	StringBuilder   strLine = new StringBuilder("");
            	Vector          values  = new Vector();

            	ddpOut.println("<ROWS>");
				for (int iRow = 0; iRow < (vecHeaderValues.size()); iRow++)
				{
	                ddpOut.println("    <ROW>");
	                ddpOut.println("        <COLUMNS>");
					values = (Vector)vecHeaderValues.elementAt(iRow);
					// Column names are localized strings for properties and values, and the label
					// and value text are inserted as they are.
					strLine.append("            <COLUMN name=\"" +WidgetLocale.Lookup("_PROPERTIES_")+ "\">" +(String)values.elementAt(0) + "</COLUMN>");   // push content
					ddpOut.println(strLine.toString());
					strLine	= new StringBuilder("");  // purge for new row
					
					strLine.append("            <COLUMN name=\"" +WidgetLocale.Lookup("_VALUE_")+ "\">" +(String)values.elementAt(1) + "</COLUMN>");   // push content
					ddpOut.println(strLine.toString());
					strLine	= new StringBuilder("");  // purge for new row
					
					ddpOut.println("        </COLUMNS>");
	                ddpOut.println("    </ROW>");
				}	
            	ddpOut.println("</ROWS>");
            	
                while(strRow!=null)    // copy content lines
                {
                    ddpOut.println(strRow);	    // copy source file into output
                    strRow = ddpIn.readLine();
                } //of while
            } // of if        
            ddpOut.close();
        } //of try         
        catch(Exception ex)
        {
        }
    }
    
    /**
     * The selected table first exports to fileName plus ".tmp", then AddHeaderInHTML merges that
     * temp file with the identity block into fileName. The CSV and XML exports below follow the
     * same two steps.
     */
    public void SaveAsHtml(String fileName, String fileEncoding, boolean fExportAllColumns)
    {
        String tmpFile = fileName + ".tmp";
        String tabSelectedName = GetSelectedTabName();
        
    	if (tabSelectedName.equals(WidgetLocale.Lookup("_TAB_HWINV_")))
    		AssetSummaryHardInventoryDataTable.SaveAsHtml(tmpFile, fileEncoding, fExportAllColumns);
    	else if (tabSelectedName.equals(WidgetLocale.Lookup("_TAB_SWINV_")))
    		softInventoryDataTable.SaveAsHtml(tmpFile, fileEncoding, fExportAllColumns);
    	else if (tabSelectedName.equals(WidgetLocale.Lookup("_TAB_SECINV_")))
    		AssetSummarySecurityInventoryDataTable.SaveAsHtml(tmpFile, fileEncoding, fExportAllColumns);
    		
    	AddHeaderInHTML(fileName, tmpFile, fileEncoding,tabSelectedName);
    }
    
    public void SaveAsCsv(String fileName, String fileEncoding, boolean fExportAllColumns)
    {
        String tmpFile = fileName + ".tmp";
        String tabSelectedName = GetSelectedTabName();
        
    	if (tabSelectedName.equals(WidgetLocale.Lookup("_TAB_HWINV_")))
    		AssetSummaryHardInventoryDataTable.SaveAsCsv(tmpFile, fileEncoding, fExportAllColumns);
    	else if (tabSelectedName.equals(WidgetLocale.Lookup("_TAB_SWINV_")))
    		softInventoryDataTable.SaveAsCsv(tmpFile, fileEncoding, fExportAllColumns);
    	else if (tabSelectedName.equals(WidgetLocale.Lookup("_TAB_SECINV_")))
    		AssetSummarySecurityInventoryDataTable.SaveAsCsv(tmpFile, fileEncoding, fExportAllColumns);
    		
    	AddHeaderInCSV(fileName, tmpFile, fileEncoding,tabSelectedName);
    }
    
    public void SaveAsXml(String fileName, String fileEncoding, boolean fExportAllColumns)
    {
        String tmpFile = fileName + ".tmp";
        String tabSelectedName = GetSelectedTabName();
        
    	if (tabSelectedName.equals(WidgetLocale.Lookup("_TAB_HWINV_")))
    		AssetSummaryHardInventoryDataTable.SaveAsXml(tmpFile, fileEncoding, fExportAllColumns);
    	else if (tabSelectedName.equals(WidgetLocale.Lookup("_TAB_SWINV_")))
    		softInventoryDataTable.SaveAsXml(tmpFile, fileEncoding, fExportAllColumns);
    	else if (tabSelectedName.equals(WidgetLocale.Lookup("_TAB_SECINV_")))
    		AssetSummarySecurityInventoryDataTable.SaveAsXml(tmpFile, fileEncoding, fExportAllColumns);
    		
    	AddHeaderInXML(fileName, tmpFile, fileEncoding,tabSelectedName);
    }
    
    @Override
	public void SetLabelLocaleId(String LabelLocaleId)
    {
	}

	@Override
	public String getLabelLocaleId()
	{
		return null;
	}
	
	/**
	 * Calls Reload directly on the caller's thread.
	 */
	public void startReloadAsync(){
		Reload();
	}

    /**
     * Asks the agent to start an audit on this device. An information popup appears only when the
     * action succeeds and returns status 0; a nonzero status or a failed action both show the
     * unreachable-device error. The pane is reloaded afterwards in every case.
     */
    protected void buttonAuditNowClicked(ActionEvent e)
    {
        AgentXmlProxy   proxy = GetConsole().GetAgentProxy();  
        Hashtable       Params = new Hashtable();
               
        Params.put(Handler.DB_PARAM_OBJECTID, iDeviceId);
        
        if(proxy.PerformAction(Handler.DB_ACTNAME_STARTAUDITNOWONREMOTEDEVICE, Params))
        {
            int iStatus = proxy.GetLatestResult(); 
            
            if(iStatus==0)
            {
                DADirectToolsPopup popup    = new DADirectToolsPopup(console,  deviceObjectAttr, "_MESSAGEBOXTITLE_INFORMATION_", PopupBase.CLOSE_BUTTON, "device/directaccess/RCConnectionInformation.png");
                popup.SetInfoMessage(WidgetLocale.Lookup("_AUDITREQUESTSENT_"));
                popup.pack();
                popup.setVisible(true);
            }
            else
            {
            	DADirectToolsPopup popup    = new DADirectToolsPopup(console, deviceObjectAttr, "_MESSAGEBOXTITLE_ERROR_", PopupBase.CLOSE_BUTTON, "device/directaccess/RCConnectionError.png");

                 popup.SetInfoMessage(WidgetLocale.Lookup("_MESSAGEBOX_DA_CONNECTIVITYCHECKDEVICEISUNREACHABLE_"));
                 popup.pack();
                 popup.setVisible(true);
            }
        }
        else
        {
        	DADirectToolsPopup popup    = new DADirectToolsPopup(console, deviceObjectAttr, "_MESSAGEBOXTITLE_ERROR_", PopupBase.CLOSE_BUTTON, "device/directaccess/RCConnectionError.png");

             popup.SetInfoMessage(WidgetLocale.Lookup("_MESSAGEBOX_DA_CONNECTIVITYCHECKDEVICEISUNREACHABLE_"));
             popup.pack();
             popup.setVisible(true);
        }
        // Runs after the popup's setVisible call returns, so the header and the selected table are
        // refreshed once the result has been shown.
        Reload();
    } // of buttonAUditNowClicked
 
    public void InvalidateData() 
    {
    	
    }
    
    /**
     * Returns the selected tab's title, or an empty string when there is no tab area or no
     * selection. Callers compare this against WidgetLocale tab names, so the titles set in
     * CreateTabbedPanel and those lookups must stay in step.
     */
    public String GetSelectedTabName()
    {
    	String tabSelectedName = "";
    	
    	if (tabbedPanel != null)
    	{
	    	int iIndex = tabbedPanel.getSelectedIndex();
	    	if (iIndex != -1)
	    	{
	    		tabSelectedName = tabbedPanel.getTitleAt(iIndex);
	    	}
    	}
    	
    	return tabSelectedName;
    }

    @Override
    public int SetPageOfChild(String strSearchedTable, String strPageName)
    {
        return 0;
    }

    @Override
    public void PropertiesInvoked()
    {
    	// Properties are forwarded only to the compliance table; on the other tabs nothing
    	// happens.
    	String tabSelected = GetSelectedTabName();
        
        if (tabSelected.equals(WidgetLocale.Lookup("_TAB_COMPLIANCE_")))
            panelAssetSummaryCompliance.AssetSummaryComplianceDataTable.PropertiesInvoked();
    }

	/**
	 * Asks the agent to generate the asset-summary template report for this device. The result is
	 * passed to ReportTools with "html.xml" only when the action succeeds, returns status 0 and
	 * yields a non-null values vector.
	 */
	public void Print() 
	{
		AgentXmlProxy   proxy = GetConsole().GetAgentProxy();  
        Vector			vecResult;
        
        Hashtable Params = new Hashtable();
        Params.put(Handler.DB_PARAM_OBJECTID, iDeviceId);
        Params.put(Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_DEVICE);
        Params.put(Handler.DB_PARAM_TEMPLATENAME, "_DB_TEMPLATENAME_ASSETSUMMARY_");
        
        if(proxy.PerformAction(Handler.DB_ACTNAME_REPORTGENERATETEMPLATE, Params))
        {
            int iStatus = proxy.GetLatestResult(); 
            if(iStatus==0)
            {
            	vecResult = proxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
            	System.out.println(vecResult);
            	
	            if(vecResult!=null)
	            {
	            	String strFileName = (String)vecResult.elementAt(0);
	            	ReportTools.ReportDisplay(proxy, vecResult, "html.xml");
	            }
            }
        }		
	}

	public void Repaint() 
	{
		// Repaints only the hardware table, so this requires the hardware tab to have been
		// created.
		AssetSummaryHardInventoryDataTable.Repaint();
	}
} // of class ConsolePaneAssetSummary

/*
 * Builds a dialog that picks devices from one of four sources and sends the chosen names to the
 * console agent. The left pane shows one source at a time, chosen by a toggle button: an
 * auto-discovery table, a chosen device's discovery list, a network-neighbourhood browser, or a
 * CSV file. The add command copies the selected rows into the right-hand table inherited from
 * AddRemovePopup. The object type sets the mode. Rollout mode filters discovery by agent state and
 * strips the master and rollout server before adding targets; OSD mode carries address and MAC
 * with each name; any other type adds plain names as target-list members. The add handler picks
 * its source by comparing the button group's selection, so the selected button and the shown pane
 * are kept in step.
 */
package com.velrania.console.popup;

import com.l2fprod.common.swing.JButtonBar;
import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.datatable.ConsolePaneNetworkNeighborhood;
import com.velrania.console.datatable.DataColumn;
import com.velrania.console.datatable.DataTableAutoDiscovery;
import com.velrania.console.datatable.DataTableDeviceListFile;
import com.velrania.console.datatable.DataTableSorting;
import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.DateTools;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.ObjectTools;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.RemoteAccess;
import com.velrania.console.utils.WidgetLocale;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.border.TitledBorder;
import javax.swing.filechooser.FileFilter;
import javax.swing.plaf.metal.MetalFileChooserUI;

public class RolloutAddFromListPopup extends AddRemovePopup implements ComponentListener {

	/**
	 * Set only for the rollout object type; it turns on the agent-state filter for discovery and
	 * the master/server exclusion in OkClicked.
	 */
	private boolean fRollout=false;
	/**
	 * Set only for the OSD target-list type, and never together with fRollout; every row then
	 * added to the right table has three cells (name, address, MAC) instead of one.
	 */
	private boolean fOsd=false;
	private ConsoleNodeServices consoleServices;
	private JButtonBar leftMenuPane;
	private ButtonGroup leftButtonGroup;
	private JToggleButton sectionAutoDiscObjects,sectionAutoDiscDevice,sectionNetwork,sectionCsvList;
	/**
	 * Toggle of the pane currently shown in listPanel; it is reselected when a picker is cancelled
	 * or a CSV load yields nothing, so the group selection matches the visible pane again.
	 */
	private JToggleButton lastSelButton;
	private JPanel listPanel;
	private JCheckBox checkByIPAddress;
	/**
	 * Shared by every pane: the table fills row 0 and grows both ways, while the footer checkbox
	 * sits in row 1 and stretches only horizontally.
	 */
	private GridBagConstraints constraintsTable,constraintsFooter;
	private DataTableAutoDiscovery tableAutoDiscObjects;
	private DataTableSorting tableDevices;
	private DataColumn colDeviceName,colAddress,colMac,colDiscAt,colAgentVersion;
	private DataTableDeviceListFile tableCsvList;
	private Vector vecDeviceList;
	private ConsolePaneNetworkNeighborhood network;
	private ConsolePaneDataTable tableAddRemove;
	private DataColumn colName,colAddressSelected,colMacSelected;
	/**
	 * iServerId is the rollout server device whose names and address are excluded on OK; the
	 * four-argument constructor passes 0.
	 */
	private Integer iRolloutObjectId,iServerId,iObjectId;
	private String strObjectType;
	/**
	 * Agent connection for the device chosen in the second section; only that section's picker
	 * assigns it, and tableDevices.Reload reads it, so that table must not reload before a device
	 * has been chosen.
	 */
	private AgentXmlProxy clientAgent;
	private static final String EVENT_LOADLIST="event_loadlist";
	private static final String EVENT_ADD="event_add";
	
	
	public RolloutAddFromListPopup(ConsoleNodeServices consoleServices,Integer iRolloutObjectId,Integer iObjectId,String strObjectType) {
	  this(consoleServices,iRolloutObjectId,iObjectId,strObjectType,new Integer(0));
	}
	
	/**
	 * The identifiers and flags are set before CreateAndPlaceObjects runs because building the
	 * panes reads fRollout, fOsd and iRolloutObjectId.
	 */
	public RolloutAddFromListPopup(ConsoleNodeServices consoleServices,Integer iRolloutObjectId,Integer iObjectId,String strObjectType,Integer iServerId) {
	  super(WidgetLocale.Lookup("_WINTITLE_DEVICELISTFILE_POPUP_"),consoleServices);

		this.consoleServices=consoleServices;
		this.iRolloutObjectId=iRolloutObjectId;
		this.iServerId=iServerId;
		this.iObjectId=iObjectId;
		this.strObjectType=strObjectType;
		
		// A type matching neither constant leaves both flags false, which gives name-only rows
		// that are added as target-list members.
		if(this.strObjectType.equals(Handler.OBJECTTYPE_ROLLOUT))
		  fRollout=true;
		else if(this.strObjectType.equals("_OBJECTTYPE_OSD_TARGETLIST_"))
		  fOsd=true;
		
		CreateAndPlaceObjects();
		CenterWindow();
	}

	/**
	 * Builds the right-hand columns, the button bar and the four section actions, then clicks the
	 * first section so a pane and lastSelButton exist before the user can act.
	 */
	private void CreateAndPlaceObjects()
	{		
    // CREATE RIGHT SIDE PANE (SELECTED OBJECTS PANE)
    CreateAddRemovePanel("_POPUP_SELECTEDDEVICES_SUBTITLE_");
    tableAddRemove = GetTable();
    colName = tableAddRemove.AddColumn(WidgetLocale.Lookup("_COLNAME_DEVICENAME_"));
    // Rows added later in actionPerformed must match this width: one cell normally, three in OSD
    // mode.
    if(fOsd)
    {
      colAddressSelected = tableAddRemove.AddColumn(WidgetLocale.Lookup("_COLNAME_ADDRESS_"));
      colMacSelected = tableAddRemove.AddColumn(WidgetLocale.Lookup("_COLNAME_MAC_"));
    }

    // CREATE LEFT SIDE PANE (DEVICE SELECTION PANE)
    JPanel pnlLeft = new JPanel(new BorderLayout());
    AddLeftComponent(pnlLeft);
    
    // MENU BUTTON BAR
    leftMenuPane = new JButtonBar(JButtonBar.VERTICAL);
    leftButtonGroup = new ButtonGroup();
    
    // Same background color as a text field
    JTextField txtField = new JTextField();
    leftMenuPane.setBackground(txtField.getBackground());
    
    // Needed if the window is made small
    JScrollPane jSp = new JScrollPane(leftMenuPane);
    jSp.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    jSp.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);  
    pnlLeft.add(jSp,BorderLayout.WEST);
    
    // BUTTON BAR CONTENT PANE
    listPanel = new JPanel();
    listPanel.setLayout(new GridBagLayout());
    TitledBorder border = BorderFactory.createTitledBorder(WidgetLocale.Lookup("_POPUP_AVAILABLEDEVICES_SUBTITLE_"));
    border.setTitleFont(DefaultFontPB);    
    listPanel.setBorder(BorderFactory.createCompoundBorder(border,BorderFactory.createEmptyBorder(5,5,5,5)));
    listPanel.setPreferredSize(new Dimension(350,350));
    pnlLeft.add(listPanel,BorderLayout.CENTER);

    // CONSTRAINTS FOR DATA TABLE AND FOOTER
    constraintsTable = new GridBagConstraints();
    constraintsTable.gridx = 0;
    constraintsTable.gridy = 0;
    constraintsTable.gridwidth = 1;
    constraintsTable.gridheight = 1;
    constraintsTable.fill = GridBagConstraints.BOTH;
    constraintsTable.anchor = GridBagConstraints.CENTER;
    constraintsTable.weightx = 1.0;
    constraintsTable.weighty = 1.0;
    constraintsTable.insets = new Insets(5,0,0,0);

    constraintsFooter = new GridBagConstraints();
    constraintsFooter.gridx = 0;
    constraintsFooter.gridy = 1;
    constraintsFooter.gridwidth = 1;
    constraintsFooter.gridheight = 1;
    constraintsFooter.fill = GridBagConstraints.HORIZONTAL;
    constraintsFooter.anchor = GridBagConstraints.SOUTHWEST;
    constraintsFooter.weightx = 1.0;
    constraintsFooter.insets = new Insets(5,0,0,0);
    
    // CHECKBUTTON
    checkByIPAddress = new JCheckBox(WidgetLocale.Lookup("_MISC_AUTODISC_BYIPADDRESS_"));

    String strAgentVersion = Handler.AUTODISC_AGENT_INSTALLED_ALL;

    if(fRollout)
    {
      // FETCH THE ROLLOUT TYPE!
      AgentXmlProxy clientAgent = GetConsole().GetAgentProxy();
      Hashtable htInitParams = new Hashtable();
      htInitParams.put(Handler.DB_PARAM_OBJECTTYPE,Handler.OBJECTTYPE_ROLLOUT);
      htInitParams.put(Handler.DB_PARAM_OBJECTID,iRolloutObjectId);
      // Perform action finished succesfully?
      if(clientAgent.PerformAction(Handler.DB_ACTNAME_OBJECT_GETATTR,htInitParams))
      {
        Vector vecResult = clientAgent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
        // The vector should not be null
        if(vecResult != null)
        {
          // Only the first result row is read. Install shows devices without an agent, uninstall
          // shows devices with one, and reinstall shows all; an unrecognised type keeps the
          // all-devices default.
          String strRolloutType = ((Hashtable)vecResult.elementAt(0)).get(Handler.DB_ATTRNAME_ROLLOUTTYPE).toString();
          // Filter the objects by agent installation state depending on the rollout type
          if(strRolloutType.equals(Handler.ROLLOUT_TYPE_INSTALL))
            strAgentVersion = Handler.AUTODISC_AGENT_INSTALLED_NO;
          else if(strRolloutType.equals(Handler.ROLLOUT_TYPE_REINSTALL))
            strAgentVersion = Handler.AUTODISC_AGENT_INSTALLED_ALL;
          else if(strRolloutType.equals(Handler.ROLLOUT_TYPE_UNINSTALL))
            strAgentVersion = Handler.AUTODISC_AGENT_INSTALLED_YES;
        }
      }
    }
    
    // FILL AND START DEVICE LIST
    tableAutoDiscObjects = new DataTableAutoDiscovery(GetConsole(),"PersistencyAutoDisc",true,Handler.AUTODISCTYPE_PC,strAgentVersion,false);
    
    // Anonymous table whose Reload pulls the discovery list from whichever agent clientAgent
    // points to, builds one row per entry and then lets the base class refresh.
    tableDevices = new DataTableSorting(null,consoleServices,"PersistencyPopup",false) 
    {
      // This should not have effect because the table is never checkboxed!
      public Vector GetActionLayer(int iRowId)
      {
        return null;
      }

      // Overridden to load the rows from the auto discovery list of the remote agent
      public void Reload()
      {
        // Clearing first means each reload replaces the rows, so a failed agent call leaves the
        // table empty.
        RemoveAllRows();

        Hashtable htInitParams = new Hashtable();
        
        // The action is sent with no parameters, so the agent's whole discovery list is requested.
        if(clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_AUTODISC_LIST,htInitParams))
        {
          // Get the vector of data
          Vector vecValues = clientAgent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
          if(vecValues != null)
          {
            Vector vecTableRows = new Vector();

            for (int iIndex = 0; iIndex < vecValues.size(); iIndex++)
            {
              // Get key-value pair
              Hashtable htKeyValue = (Hashtable)vecValues.elementAt(iIndex);

              String strName = (String)htKeyValue.get(Handler.AGTMOD_ATTRNAME_AUTODISCDEVICENAME);
              String strIP = (String)htKeyValue.get(Handler.AGTMOD_ATTRNAME_AUTODISCDEVICEIPADDRESS);
              String strMac = (String)htKeyValue.get(Handler.AGTMOD_ATTRNAME_AUTODISCMACADDRESS);
              Integer iDiscoveryTime = (Integer)htKeyValue.get(Handler.AGTMOD_ATTRNAME_AUTODISCDEVICEDISCOVERYTIME);
              // Discovery time arrives in seconds and is scaled to milliseconds as a long;
              // 2,000,000,000 s becomes 2,000,000,000,000 ms, which would not fit in an int.
              String strDiscoveryTime = DateTools.FormatMillisAs(iDiscoveryTime.longValue() * 1000L,0,GetConsole());

              String strVersion = ((Integer)htKeyValue.get(Handler.AGTMOD_ATTRNAME_AUTODISCDEVICEAGENTVERMAJ)).toString()+
              new String(".")+((Integer)htKeyValue.get(Handler.AGTMOD_ATTRNAME_AUTODISCDEVICEAGENTVERMIN)).toString()+
              new String(".")+((String)htKeyValue.get(Handler.AGTMOD_ATTRNAME_AUTODISCDEVICEAGENTVERREV)).toString()+
              new String(".")+((String)htKeyValue.get(Handler.AGTMOD_ATTRNAME_AUTODISCDEVICEAGENTVERBUILD));
              
              // Zero major and minor with empty revision and build produce "0.0..", which is shown
              // as the localised none text.
              if(strVersion.equals("0.0..")) strVersion = WidgetLocale.Lookup("_MISC_NONE_");

              // The cell order must match the column order added below: name, address, discovery
              // time, MAC in OSD mode only, then version.
              Vector vCurrRow = new Vector();
              vCurrRow.add(strName);
              vCurrRow.add(strIP);
              vCurrRow.add(strDiscoveryTime);
              if(fOsd)
                vCurrRow.add(strMac);
              vCurrRow.add(strVersion);
              
              vecTableRows.add(vCurrRow);
            }

            // Add the new rows to the table
            tableDevices.AddListRow(vecTableRows);
          }
        }

        // Reload
        super.Reload();
      }
    }
    ;
    
    colDeviceName = tableDevices.AddColumn(WidgetLocale.Lookup("_COLNAME_NAME_"),Handler.AGTMOD_ATTRNAME_AUTODISCDEVICENAME);
    colAddress = tableDevices.AddColumn(WidgetLocale.Lookup("_COLNAME_ADDRESS_"),Handler.AGTMOD_ATTRNAME_AUTODISCDEVICEIPADDRESS);
    colDiscAt = tableDevices.AddColumn(WidgetLocale.Lookup("_COLNAME_DISCOVEREDAT_"),Handler.AGTMOD_ATTRNAME_AUTODISCDEVICEDISCOVERYTIME);
    if(fOsd)
    {
      colMac = tableDevices.AddColumn(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_AUTODISCMACADDRESS),Handler.DB_PARAM_AUTODISCMAC);
    }
    // colAgentVersion as last column
    colAgentVersion = tableDevices.AddColumn(WidgetLocale.Lookup("_COLNAME_AGENTVERSION_"),Handler.AGTMOD_ATTRNAME_AUTODISCDEVICEAGENTVERMAJ);
    tableDevices.SetServerSorting(true);
    
    // BUTTON 1
    String strAutoDiscObjects = WidgetLocale.Lookup("_TABNAME_AUTODISCOBJECTS_");
    // Breaks the label at its first space so it wraps into two centred lines; "Auto Discovery"
    // becomes "<html><center>Auto<br>Discovery</center></html>". replaceFirst takes a regex, and a
    // single space matches literally.
    strAutoDiscObjects = strAutoDiscObjects.replaceFirst(" ","<br>");
    strAutoDiscObjects = "<html><center>"+strAutoDiscObjects+"</center></html>";
    AbstractAction autoDiscObjectsAction = new AbstractAction(strAutoDiscObjects,IconTable.LoadImageIcon("device/directaccess/autodiscovery_l.gif"))
    {
      // Reloads the discovery table on every selection and shows it with the by-address checkbox
      // beneath.
      public void actionPerformed(ActionEvent evt)
      {
        // Each section action empties listPanel before adding its own widgets; validate and
        // repaint then lay out and redraw the changed children.
        listPanel.removeAll();
        tableAutoDiscObjects.Reload();
        listPanel.add(tableAutoDiscObjects.GetWidget(),constraintsTable);
        listPanel.add(checkByIPAddress,constraintsFooter);
        listPanel.validate();
        listPanel.repaint();
    
        // Recorded only after the pane is in place, so lastSelButton always names the visible
        // section.
        lastSelButton = sectionAutoDiscObjects;
      }
    };
    sectionAutoDiscObjects = new JToggleButton(autoDiscObjectsAction);
    leftButtonGroup.add(sectionAutoDiscObjects);
    leftMenuPane.add(sectionAutoDiscObjects);

    // BUTTON 2
    String strAutoDiscDevice = WidgetLocale.Lookup("_TABNAME_AUTODISCDEVICE_");
    strAutoDiscDevice = strAutoDiscDevice.replaceFirst(" ","<br>");
    strAutoDiscDevice = "<html><center>"+strAutoDiscDevice+"</center></html>";
    AbstractAction autoDiscDeviceAction = new AbstractAction(strAutoDiscDevice,IconTable.LoadImageIcon("rollout/autodiscdev_l.gif"))
    {
      public void actionPerformed(ActionEvent evt)
      {
        // CHECK PROPER RIGHTS
        if(!CheckCapabilitiesRights.CheckCapabilityOperation(GetConsole(),Handler.OBJECTTYPE_DEVICE,Handler.CAPOPERATION_READ,false))
        {
          // Without device read rights the picker is never opened and listPanel keeps its current
          // pane.
          OptionPane.ShowMessageDialog(GetConsole(),WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),WidgetLocale.Lookup("_ERRORCODE_12_"),OptionPane.ERROR_MESSAGE);
          return;
        }
        
        // Opens a device picker. The pane switch happens in its SaveUserInput, so lastSelButton
        // changes only when devices are actually chosen.
        new SelectObjectPopup(GetConsole(),null,Handler.OBJECTTYPE_ROLLOUTPUSH,Handler.OBJECTTYPE_DEVICE,Handler.OBJECTTYPE_DEVICE_GROUP,"_WINTITLE_SELECTDEVICE_POPUP_","_POPUP_SELECTAUTODEVICE_NOTE_",null,SelectBasePopup.SELECT_ATOM,true)
        {
          public void SaveUserInput(Vector vecSelectedIds)
          {
            Vector vecDevices = new Vector();

            for(int iIndex = 0; iIndex < vecSelectedIds.size(); iIndex++)
            {
              Hashtable htCurrSelection = (Hashtable)vecSelectedIds.elementAt(iIndex);
              // Each selected device replaces clientAgent and reloads the table, so with several
              // selections the table ends up showing the last device's discovery list.
              Integer iDeviceId = (Integer)htCurrSelection.get(Handler.DB_PARAM_OBJECTID);

               // Generate remote connection AGENT
              clientAgent = RemoteAccess.CheckGUIDAndGetRemoteConnection(iDeviceId,consoleServices,"",0);
              
              // Reload table
              tableDevices.Reload();
              
              // Remove and rebuild window
              listPanel.removeAll();
              listPanel.add(tableDevices.GetWidget(),constraintsTable);
              listPanel.add(checkByIPAddress,constraintsFooter);
              listPanel.validate();
              listPanel.repaint();
              lastSelButton = sectionAutoDiscDevice;
            }
          }
          
          // Cancelling leaves the group selection on this section while listPanel still shows the
          // old pane; reselecting lastSelButton restores the match that the add handler relies on.
          public void CancelClicked() 
          {
            // Cancel generic filter popup
            CloseWindow();
            // Reselect button
            lastSelButton.setSelected(true);
          }
        }.setVisible(true);
        
      }
    };
    sectionAutoDiscDevice = new JToggleButton(autoDiscDeviceAction);
    leftButtonGroup.add(sectionAutoDiscDevice);
    leftMenuPane.add(sectionAutoDiscDevice);

    // BUTTON 3
    AbstractAction networkAction = new AbstractAction(WidgetLocale.Lookup("_TABNAME_NETWORKDEVICES_"),IconTable.LoadImageIcon("rollout/nwneighbours_l.gif"))
    {
      public void actionPerformed(ActionEvent evt)
      {
        listPanel.removeAll();
        // A new network pane is built on every selection, so anything selected in an earlier one
        // is dropped.
        network = new ConsolePaneNetworkNeighborhood(consoleServices);
        listPanel.add(network.GetWidget(),constraintsTable);
        listPanel.validate();
        listPanel.repaint();
        lastSelButton = sectionNetwork;
      }
    };
    sectionNetwork = new JToggleButton(networkAction);
    leftButtonGroup.add(sectionNetwork);
    leftMenuPane.add(sectionNetwork);

    // BUTTON 4
    AbstractAction csvListAction = new AbstractAction(WidgetLocale.Lookup("_TABNAME_DEVICEFROMCSVLIST_"),IconTable.LoadImageIcon("rollout/cvslist_l.gif"))
    {
      public void actionPerformed(ActionEvent evt)
      {
        // Get device list from CSV-file
        vecDeviceList = OpenDeviceList();

        // OpenDeviceList returns an empty vector on cancel, on a read failure or for a file with
        // no usable lines, and no table is built in those cases.
        if(vecDeviceList.size() > 0)
        {
          // The table is rebuilt for each file and receives fOsd so it can handle the three-field
          // rows OpenDeviceList produces in that mode.
          tableCsvList = new DataTableDeviceListFile(consoleServices,"PersistencyPopup",vecDeviceList,null,null,false,fOsd,false);
          
          // Reload table
          listPanel.removeAll();
          tableCsvList.Reload();
          listPanel.add(tableCsvList.GetWidget(),constraintsTable);
          listPanel.validate();
          listPanel.repaint();
          lastSelButton = sectionCsvList;
        }
        else
        {
          // Reselect the button whose pane is still shown
          lastSelButton.setSelected(true);
        }
      }
    };
    sectionCsvList = new JToggleButton(csvListAction);
    leftButtonGroup.add(sectionCsvList);
    leftMenuPane.add(sectionCsvList);

    // Make the first button the default
    sectionAutoDiscObjects.doClick();
    // The doClick above runs the first section's action, so lastSelButton is set before any
    // reselect path can use it; packing afterwards sizes the dialog around that pane.
    this.pack();
	}

	/**
	 * Sends the names from the right table's first column to the console agent. Rollout mode adds
	 * them as rollout targets after removing the master and rollout server; other modes add them
	 * as target-list members. The window closes unless the user declines at the empty-selection
	 * prompt.
	 */
	protected void OkClicked()
	{
	  Vector vecTargetName;
	  int iCount;
		Hashtable htInitParams;
	  Hashtable htTargetNames;
	  
	  AgentXmlProxy clientAgent = consoleServices.GetAgentProxy();

	  // How many objects are selected
	  iCount = tableAddRemove.GetRowCount();

	  // Check if any item is selected
	  if(iCount == 0)
	  {
	    // With nothing selected the user is asked. Only NO returns with the window open; any other
	    // answer continues with zero names, so rollout mode sends nothing and other modes send an
	    // empty list.
	    int selOption = OptionPane.ShowConfirmDialog(consoleServices,WidgetLocale.Lookup("_MESSAGEBOXTITLE_INFORMATION_"),WidgetLocale.Lookup("_MESSAGEBOX_NOSELECTION_"),OptionPane.INFORMATION_MESSAGE);
	    if (selOption == OptionPane.NO_OPTION) return;
	  }

	  // Fill up the targetName array
	  vecTargetName = new Vector();

	  for(int iNum = 0; iNum < iCount; iNum++)
	  {
	    // Only the name column is sent. In non-OSD mode with the by-address box ticked, that cell
	    // holds an address, which the IP comparisons below can match.
	    vecTargetName.add((String)colName.GetAt(iNum));
	  }
      // Build target array
      htTargetNames = new Hashtable();
      if(fRollout)
      {
        Hashtable htParams = new Hashtable();
        String strMasterHostName = "";
        String strMasterDomainName = "";
        String strMasterIPAddress = "";
        String strMasterNetBIOSName = "";
        String strHostName = "";
        String strDomainName = "";
        String strIPAddress="";
        String strNetBIOSName="";
        
        // The master must not add itself
        if(clientAgent.PerformAction(Handler.DB_ACTNAME_V64MASTER_GETINFORMATION,htParams))
        {
          Vector vecValues = clientAgent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
          // The vector should not be null
          if(vecValues != null)
          {
            // Only the first row of the master information is read; if the call fails or returns
            // no vector, the master fields keep their initial values.
            Hashtable htKey = (Hashtable)vecValues.elementAt(0);
            strMasterHostName = (String)htKey.get(Handler.DB_PARAM_HOSTNAME);
            strMasterDomainName = (String)htKey.get(Handler.DB_PARAM_DOMAINNAME);
            strMasterIPAddress = (String)htKey.get(Handler.DB_PARAM_IPADDRESS);    
            strMasterNetBIOSName = (String)htKey.get(Handler.DB_PARAM_NETBIOSNAME);
          }
        }
        // The rollout server must not be in the list either
        Hashtable hRetVal1 = ObjectTools.GetAttributes(iServerId,Handler.OBJECTTYPE_DEVICE,GetConsole());
        // Names and address of the rollout server given by iServerId, each compared against every
        // target below.
        strHostName = (String)hRetVal1.get(Handler.DB_PARAM_HOSTNAME);
        strDomainName = (String)hRetVal1.get(Handler.DB_PARAM_DOMAINNAME);
        strIPAddress = (String)hRetVal1.get(Handler.DB_PARAM_IPADDRESS);    
        strNetBIOSName = (String)hRetVal1.get(Handler.DB_PARAM_NETBIOSNAME);

        boolean removed=false;
        // Names compare case-insensitively and addresses exactly; equals and equalsIgnoreCase
        // return false for a null argument, so a missing attribute matches nothing.
        for(int i=0;i<vecTargetName.size();++i)
        {
          // If any of these matches, remove the target from the list
          if(
              ((String)vecTargetName.elementAt(i)).equalsIgnoreCase(strHostName)   ||     // Hostname matches
              ((String)vecTargetName.elementAt(i)).equalsIgnoreCase(strDomainName) ||     // Domainname matches
              ((String)vecTargetName.elementAt(i)).equalsIgnoreCase(strNetBIOSName)||     // Netbios name matches
              ((String)vecTargetName.elementAt(i)).equals          (strIPAddress)  ||     // IP matches
              ((String)vecTargetName.elementAt(i)).equalsIgnoreCase(strMasterHostName)   ||     // Hostname of master matches
              ((String)vecTargetName.elementAt(i)).equalsIgnoreCase(strMasterDomainName) ||     // Domainname of master matches
              ((String)vecTargetName.elementAt(i)).equalsIgnoreCase(strMasterNetBIOSName)||     // Netbios name of master matches
              ((String)vecTargetName.elementAt(i)).equals          (strMasterIPAddress)     // IP of master matches
            )
          {
            // Removal shifts later names down. With targets a, srv, srv, b and host name srv,
            // index 1 is removed, i steps back to 0, then returns to 1 and removes the second srv
            // too.
            vecTargetName.removeElementAt(i);
            // Check the element that moved into this position too
            --i;
            removed = true;
          }
        }
        // Show warning, if any has been removed
        if (removed)
        {
          OptionPane.ShowMessageDialog(consoleServices,WidgetLocale.Lookup("_MESSAGEBOXTITLE_WARNING_"),WidgetLocale.Lookup("_MESSAGEBOX_NOMASTERNOROLLOUTSERVER_"),OptionPane.WARNING_MESSAGE);
        }
        
        // Peform the rollout service only if targets are available
        if(vecTargetName.size() > 0)
        {
          // Here the names are nested under the rollout target-name attribute inside the values
          // parameter; the target-list call below passes them directly as the object name.
          htTargetNames.put(Handler.DB_ATTRNAME_ROLLOUTTARGETNAME,vecTargetName);
          // Build init parameters
          htInitParams = new Hashtable();
          htInitParams.put(Handler.DB_PARAM_OBJECTID,iObjectId);
          htInitParams.put(Handler.DB_PARAM_VALUES,htTargetNames);
          
          // The console pane refreshes only when the agent reports success, but the window closes
          // either way.
          if(clientAgent.PerformAction(Handler.DB_ACTNAME_ROLLOUT_ROLLOUTADDTARGETS,htInitParams))
          {
            // Update console
            consoleServices.RefreshCurrentlySelectedPane();
          }
        }
        
      }
      else
      {
          // Build init parameters
          htInitParams = new Hashtable();
          htInitParams.put(Handler.DB_PARAM_OBJECTID,iObjectId);
          htInitParams.put(Handler.DB_PARAM_OBJECTNAME,vecTargetName);
          
          if(clientAgent.PerformAction(Handler.DB_ACTNAME_ADDTARGETLISTMEMBERS,htInitParams))
          {
            // Update console
            consoleServices.RefreshCurrentlySelectedPane();
          }
      }
      
    // Close window
	  CloseWindow();
	}

	/**
	 * Returns the group's selected model, which the add handler compares with each section's model
	 * to choose the table to read.
	 */
	public ButtonModel GetLastSelectedButton()
  {
    return leftButtonGroup.getSelection();
  }

	/**
	 * Handles the add command by copying the selected rows of the visible pane into the right
	 * table; every other command goes to AddRemovePopup.
	 */
	public void actionPerformed(ActionEvent evt)
	{
	  ButtonModel button = GetLastSelectedButton();

	  if (evt.getActionCommand().equals(EVENT_ADD) == true)
	  {
	    if (button == sectionAutoDiscObjects.getModel())
	    {
	      // Selected rows come back as Integer indexes. In OSD mode three cells are copied;
	      // otherwise the checkbox decides whether the single cell holds the address or the name.
	      Vector vTargetListSelectedElements = tableAutoDiscObjects.GetSelectedRows();

        for(int i=0; i < vTargetListSelectedElements.size(); i++)
        {
          Vector vRow = new Vector();
          if(fOsd)
          {
            vRow.add( tableAutoDiscObjects.GetColNameValue(((Integer)vTargetListSelectedElements.elementAt(i)).intValue()) );
            vRow.add( tableAutoDiscObjects.GetColAddressValue(((Integer)vTargetListSelectedElements.elementAt(i)).intValue()) );
            vRow.add( tableAutoDiscObjects.GetColMacValue(((Integer)vTargetListSelectedElements.elementAt(i)).intValue()) );
          }
          else if (checkByIPAddress.isSelected())
          {
            vRow.add( tableAutoDiscObjects.GetColAddressValue(((Integer)vTargetListSelectedElements.elementAt(i)).intValue()) );
          }
          else
          {
            vRow.add( tableAutoDiscObjects.GetColNameValue(((Integer)vTargetListSelectedElements.elementAt(i)).intValue()) );
          }
          tableAddRemove.AddRow(vRow);
        }
	      tableAddRemove.Reload();
	    }
	    else if (button == sectionAutoDiscDevice.getModel())
	    {
	      // Same row shaping as the auto-discovery branch, but the cells are read through the
	      // column objects of tableDevices.
	      Vector vTargetListSelectedElements = tableDevices.GetSelectedRows();

        for(int i=0; i < vTargetListSelectedElements.size(); i++)
        {
          Vector vRow = new Vector();
          if(fOsd)
          {
            vRow.add( colDeviceName.GetAt(((Integer)vTargetListSelectedElements.elementAt(i)).intValue() ) );
            vRow.add( colAddress.GetAt(((Integer)vTargetListSelectedElements.elementAt(i)).intValue() ) );
            vRow.add( colMac.GetAt(((Integer)vTargetListSelectedElements.elementAt(i)).intValue() ) );
          }
          else if (checkByIPAddress.isSelected())
          {
            vRow.add( colAddress.GetAt(((Integer)vTargetListSelectedElements.elementAt(i)).intValue() ) );
          }
          else
          {
            vRow.add( colDeviceName.GetAt(((Integer)vTargetListSelectedElements.elementAt(i)).intValue() ) );
          }
          tableAddRemove.AddRow(vRow);
        }
	      tableAddRemove.Reload();
	    }
	    else if (button == sectionNetwork.getModel())
	    {
	      Vector vDevices = network.GetSelectedDevices();
	      for (int i = 0; i < vDevices.size(); i++)
	      {
	        Vector vRow = new Vector();
	        vRow.add((String)vDevices.elementAt(i));
          // The network pane yields names only, so OSD rows are padded with nulls to keep the
          // three-column width.
          if(fOsd)
          {
            // No IP and MAC available here
            vRow.add(null);
            vRow.add(null);
          }
	        tableAddRemove.AddRow(vRow);
	      }
	      tableAddRemove.Reload();
	    }
	    else if (button == sectionCsvList.getModel())
	    {
	      // CSV rows always carry the name; OSD mode adds the table's address and MAC values.
	      Vector vTargetListSelectedElements = tableCsvList.GetSelectedRows();

        for(int i=0; i < vTargetListSelectedElements.size(); i++)
        {
          Vector vRow = new Vector();
          vRow.add( tableCsvList.GetColNameValue(((Integer)vTargetListSelectedElements.elementAt(i)).intValue()));
          if(fOsd)
          {
            vRow.add( tableCsvList.GetColIpValue(((Integer)vTargetListSelectedElements.elementAt(i)).intValue()) );
            vRow.add( tableCsvList.GetColMacValue(((Integer)vTargetListSelectedElements.elementAt(i)).intValue()) );
          }
          tableAddRemove.AddRow(vRow);
        }
	      tableAddRemove.Reload();
	    }
	  }
	  else
	  {
	    super.actionPerformed(evt);
	  }
	}
	
	/**
	 * Lets the user pick a .csv file and reads it whole as UTF-8. It splits the text into trimmed
	 * non-empty lines and turns each line into its first comma field (a String), or in OSD mode
	 * into a three-element Vector of the first three fields.
	 */
	private Vector OpenDeviceList()
  {
    String strTargetData;
    Vector vecTargetData = new Vector();
    
    // Create filechooser
    FixedAquaBugFileChooser fileChooser = new FixedAquaBugFileChooser(); 
    
    // Add our own FileFilter
    FileFilter fileFilter = new FileFilter()
    {
      public boolean accept(File file)
      {
        if(file.isDirectory()) return true;
        
        // Lowercasing first makes the extension test case-insensitive, so a file ending in .CSV is
        // accepted.
        return file.getName().toLowerCase().endsWith(".csv");
      }

      public String getDescription()
      {
        return "CSV Files";
      }
      
    };
    
    // Do not use the regular fileFilter
    fileChooser.setAcceptAllFileFilterUsed(false);
    
    // Add our own file filter
    fileChooser.addChoosableFileFilter(fileFilter);

    // Set last saving directory
    String strLastSavingPath = GetConsole().GetPreference("SavingDirectory");
    // The start folder comes from the SavingDirectory preference. It is saved back even when the
    // dialog is cancelled, with backslashes turned into forward slashes.
    if(strLastSavingPath != null)
      fileChooser.setCurrentDirectory(new File(strLastSavingPath));

    // Call jfilechooser functionality
    int retVal = fileChooser.showOpenDialog(GetConsole().GetModalOwnerFrame());

    // Store last used directory
    GetConsole().SetPreference("SavingDirectory",fileChooser.getCurrentDirectory().getAbsolutePath().replace('\\','/'));
    
    // Return new empty vector, if no file is selected
    if(retVal != JFileChooser.APPROVE_OPTION) return vecTargetData;
    
    // Get the selected files
    File selectedFile = fileChooser.getSelectedFile();

    // Fill the entire vector from input data
    if(selectedFile != null)
    {
      FileInputStream fileStream = null;
      try
      {
        fileStream = new FileInputStream(selectedFile);
        long nLenLong = selectedFile.length();
        // The byte array is indexed by int, so longer files are refused; the message reports the
        // limit as Integer.MAX_VALUE / 1,048,576 = 2047 whole MB.
        if(nLenLong > Integer.MAX_VALUE)
        {
          OptionPane.ShowMessageDialog(consoleServices,WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
          WidgetLocale.Lookup("_MESSAGEBOX_FILEISTOOLARGE_")+" "+Integer.MAX_VALUE / (1024 * 1024)+WidgetLocale.Lookup("_MISC_MB_"),OptionPane.ERROR_MESSAGE);
          return vecTargetData;
        }
          
        byte[] data = new byte[(int) nLenLong];
        int offset = 0;
        int rc;
        // read may return fewer bytes than asked for, so the loop continues until the array is
        // full or read returns -1 at end of file.
        while (offset < data.length && (rc = fileStream.read(data, offset, data.length - offset)) >= 0)
        {
          offset += rc;
        }
        // A short read raises an IOException that is caught below before any line has been
        // collected, so the result is empty.
        if (offset < data.length)
        {
          throw new IOException("Could not completely read file " + selectedFile.getName());
        }
        strTargetData = new String(data,"utf-8");
        // Remove the byte order mark
        if(strTargetData.startsWith("\uFEFF") || strTargetData.startsWith("\uFFFE"))
        {
          strTargetData = strTargetData.substring(1);
        }
        fileStream.close();

        // Read line by line
        int eolPos = strTargetData.indexOf("\n");
        while(eolPos > -1)
        {
          String strLine;
          // Handles CRLF endings. In "pc1\r\npc2" the newline is at index 4 and index 3 holds a
          // carriage return, so the line is "pc1"; the remaining "pc2" has no newline and is
          // picked up after the loop.
          if(eolPos > 0 && strTargetData.charAt(eolPos-1) == '\r')
            strLine = strTargetData.substring(0,eolPos-1);
          else
            strLine = strTargetData.substring(0,eolPos);

          // Remove whitespaces
          strLine = strLine.trim();
          // Add to vector
          if(strLine.length() > 0)
            vecTargetData.add(strLine);
  
          // Rotate the data -> remove current line + \r + \n
          strTargetData = strTargetData.substring(eolPos + 1);
          // Get position of next eol
          eolPos = strTargetData.indexOf("\n");
        }
        
        // Add the last line (a line with no linefeeds)
        strTargetData = strTargetData.trim();
        if(strTargetData.length() > 0)
          vecTargetData.add(strTargetData);
      }
      catch (IOException e)
      {
        System.out.println("*** Could not read " + selectedFile.getAbsolutePath());
      }
      finally
      {
        // Also runs on the early return for oversized files and when an exception is thrown, so
        // the stream is closed on those paths too.
        if(fileStream != null)
        {
          try
          {
            fileStream.close();
          }
          catch (IOException e)
          {
          }
        }
      }
    }
    
    // Create the vector from the read data
    Vector vecLine = new Vector();
    for(int i = 0; i < vecTargetData.size(); i++)
    {
      String strLine = (String)vecTargetData.elementAt(i);
      
      // String.split drops trailing empty fields. A line "," yields no items and is skipped, while
      // "pc1,addr" yields two.
      String strItem[] = strLine.split(",");
      if(strItem.length > 0)
      {
        if(fOsd)
        {
          Vector vHeader = new Vector();
          
          // Pads to exactly three cells: "pc1,addr" becomes pc1, addr and an empty MAC, and any
          // fields after the third are ignored.
          for(int j = 0; j < 3; j++)
          {
            if(strItem.length <= j)
              vHeader.add("");
            else
              vHeader.add(strItem[j]);
          }
          
          vecLine.add(vHeader);
        }
        else
        {
          // A line that starts with a comma has an empty first field and is dropped in name-only
          // mode.
          if(strItem[0].length() > 0) vecLine.add(strItem[0]);
        }
      }
    }
    
    return vecLine;
  }

  // Returns the number of selected rows in the the add remove table
  public int getSelectedRowCount()
  {
    return tableAddRemove.GetRowCount();
  }
  
  /**
   * An index past the end of the column, or a null cell, gives an empty string rather than an
   * exception.
   */
  public String getName(int index)
  {
    if(colName != null && index < colName.CountCells())
    {
      String name = (String) colName.GetAt(index);
      if (name == null)
        return "";
      return name;
    }
    return "";
  }
  
  /**
   * colMacSelected exists only in OSD mode, so outside it every index returns an empty string;
   * getIp behaves the same way for the address column.
   */
  public String getMac(int index)
  {
    if(colMacSelected != null && index < colMacSelected.CountCells())
    {
      String mac = (String) colMacSelected.GetAt(index);
      if (mac == null)
        return "";
      return mac;
    }
    return "";
  }
  
  public String getIp(int index)
  {
    if(colAddressSelected != null && index < colAddressSelected.CountCells())
    {
       String ip = (String) colAddressSelected.GetAt(index);
      if (ip == null)
        return "";
      return ip;
    }
    return "";
  }

  // Build in workaround for JFileChooser on Aqua
  private class FixedAquaBugFileChooser extends JFileChooser
  {
    FixedAquaBugFileChooser()
    {
                  super();
    }
    
    /**
     * This overload takes a MetalFileChooserUI and only forwards it to JFileChooser.setUI;
     * otherwise the chooser behaves like a plain JFileChooser.
     */
    public void setUI (MetalFileChooserUI ui) 
    {
        super.setUI(ui);
    }
  }

}

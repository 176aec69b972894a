/*
 * Shows a popup that lists the virtual machines reported by a client agent's hypervisor and lets
 * the user start, stop, power off or pause the selected one. The table's Reload asks the client
 * agent for hypervisor data and builds one VMData per machine. It then looks up device name,
 * operating system and icon by MAC address through the console's database action, and fills six
 * visible columns plus two hidden ones (raw state and icon path). Selection changes and
 * state-change progress drive ManageControlButtons, which enables buttons from the hidden raw
 * state. A state change sends the action, then a background thread polls that one VM every three
 * seconds until its state differs and reloads the table on the event thread; the flags
 * fStatusChanging and fCancelAutoRefresh link the buttons, the processing indicator, the poller
 * and dispose.
 */
package com.velrania.console.popup;

import com.velrania.console.datatable.DataColumn;
import com.velrania.console.datatable.DataTableSorting;
import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.DateTools;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * Popup with only a close button; it registers itself as the ActionListener of its toolbar
 * buttons, and commands it does not handle fall through to PopupBase.
 */
public class DAVIMManagementPopup extends PopupBase {

	/**
	 * fLocalManagement only decides whether the stop button is shown; it must be stored before
	 * Initialize, which builds the buttons.
	 */
	public DAVIMManagementPopup(ConsoleNodeServices console, AgentXmlProxy clientAgent, boolean fLocalManagement) {
		super("_WINTITLE_VIMGUESTMANAGEMENT_POPUP_", CLOSE_BUTTON, console);
		this.console = console;
		this.clientAgent = clientAgent;
		this.fLocalManagement = fLocalManagement;
		Initialize();
	}
	
	/**
	 * Order matters: the bold font must exist before the header's text area uses it, and the
	 * header (buttons and last-update label) must be built before GetDataTable, whose first Reload
	 * writes that label. ManageControlButtons runs last, once tableEntries exists.
	 */
	private void Initialize(){
		// Init the default font.
        DefaultFontPB = new Font(console.GetPreference("RowFontType"), Font.PLAIN, console.GetPreferenceInteger("RowFontHeight")) ;
        DefaultFontPBBold = DefaultFontPB.deriveFont(Font.BOLD);
        
        JPanel panelPopup = GetPanel();
		panelPopup.setLayout(new BorderLayout());
		panelPopup.add(GetHeaderPanel(), BorderLayout.NORTH);
        panelPopup.add(GetDataTable(), BorderLayout.CENTER);
        
        POPUP_MINIMUM_SIZE_X = 800;
        POPUP_MINIMUM_SIZE_Y = 600;
        pack();
        ManageControlButtons();
	}
	
	
	/**
	 * Builds the table as an anonymous DataTableSorting whose Reload pulls data from the agents;
	 * the column order here must match the order Reload adds cells to each row vector: friendly
	 * name, localized status, MAC list, VM name, device name, OS, then hidden raw status and
	 * hidden icon path.
	 */
	private JPanel GetDataTable() {
		JPanel panelTable = new JPanel(new BorderLayout());
		tableEntries = new DataTableSorting(null, GetConsole(), "Persistency.DAVIMManagementPopup.tableEntries", true){
			public Vector GetActionLayer(int iRow){
		   		return null;
		   	}
			// Runs at construction, on Refresh and after a polled state change; it fetches with
			// the refresh flag set, shows an error dialog on a non-zero result, and otherwise
			// replaces every row.
			public void Reload(){
				 Hashtable<String, Object> params = new Hashtable<String, Object>();
				 params.put(Handler.AGTMOD_ATTRNAME_VIM_REFRESH, true);
				 
				 Vector<VMData> vecVMData = new Vector<DAVIMManagementPopup.VMData>(); 
				 Vector<Hashtable<String, Object>> vecMACVM = new Vector<Hashtable<String, Object>>();
				 
	 	    	 // When the request itself fails, nothing is shown and the old rows stay.
	 	    	 if(clientAgent.PerformActionOnExistingTunnel(Handler.AGTMOD_ACTNAME_VIM_GETHYPERVISORDATA, params, false)){
	 	    		 if(clientAgent.GetLatestResult() != 0){
	 	    			OptionPane.ShowMessageDialog(console, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
	 							WidgetLocale.Lookup("_MESSAGEBOX_VIMFAILEDTOGETDATA_"), OptionPane.ERROR_MESSAGE);
	 	    		 }else{
	 	    			  // Rows are cleared only after a successful fetch, so an error result
	 	    			  // keeps the previous contents.
	 	    			  RemoveAllRows();	    			  
	 	    			  labellastUpdate.setText(GetCurrentTime());
	 	    			  
	 	    			  Hashtable<String, Object> virtualMachinesData =  clientAgent.GetHashTable();
	 	    			  // Stored for ManageControlButtons; a missing or false value keeps all
	 	    			  // state buttons disabled.
	 	    			  fSupportManagement = (Boolean)virtualMachinesData.get(Handler.AGTMOD_ATTRNAME_VIM_SUPPORTSVIRTUALMACHINESMANAGEMENT);
	 	    			  boolean fHypervisorIsNotRunning = (Boolean)virtualMachinesData.get(Handler.AGTMOD_ATTRNAME_VIM_HYPERVISORNOTRUNNING);
	 	    			  Vector<Hashtable<String, Object>> vecVMs = (Vector<Hashtable<String, Object>>)virtualMachinesData.get(Handler.AGTMOD_ATTRNAME_VIM_VIRTUALMACHINES);
	 	    			  // The dialog only informs; processing continues with whatever VM list
	 	    			  // came back.
	 	    			  if(fHypervisorIsNotRunning){
	 	    				  OptionPane.ShowMessageDialog(console, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
	 	  							WidgetLocale.Lookup("_MESSAGEBOX_VIMHYPERVISORNOTRUNNING_"), OptionPane.ERROR_MESSAGE);
	 	    			  }
	 	    			  
	 	    			  if(vecVMs != null){
	 	    				  for(int i = 0; i < vecVMs.size(); i++){
		 	    					Hashtable<String, Object> vmData = vecVMs.elementAt(i);
		 	    					String strFriendlyName = (String)vmData.get(Handler.AGTMOD_ATTRNAME_VIM_FRIENDLYNAME);
		 	    					String strName =(String)vmData.get(Handler.AGTMOD_ATTRNAME_VIM_NAME);
		 	    					Vector<String> strMACAddresses = (Vector<String>)vmData.get(Handler.AGTMOD_ATTRNAME_VIM_MACADDRESSES);
		 	    					String strState =(String)vmData.get(Handler.AGTMOD_ATTRNAME_VIM_STATE);
		 	    					String strMAC = new String();
		 	    					
		 	    					// Only VMs that report a MAC list join the database request,
		 	    					// each as a one-entry table. The display string puts "; "
		 	    					// between addresses, so [A, B, C] becomes "A; B; C", and a VM
		 	    					// with no list shows an empty cell.
		 	    					if(strMACAddresses != null){
		 	    						Hashtable<String, Object> itemMACVM = new Hashtable<String, Object>();		 	    						
		 	    						itemMACVM.put(Handler.AGTMOD_ATTRNAME_VIM_MACADDRESSES, strMACAddresses);
		 	    						vecMACVM.add(itemMACVM);
		 	    						
		 	    						boolean fFirstValue = true;
		 	    						for(int j=0; j< strMACAddresses.size(); j++){
			 	    						String strAddress = strMACAddresses.elementAt(j);
			 	    						if(!fFirstValue)
			 	    							strMAC += "; ";
			 	    						else
			 	    							fFirstValue = false;
	
			 	    						strMAC += strAddress;
			 	    					}
		 	    					}
		 	    					
		 	    					VMData itemVMData = new VMData();
		 	    					itemVMData.strFriendlyName = strFriendlyName;
		 	    					itemVMData.strName = strName;
		 	    					itemVMData.strMACAddresses = strMAC;
		 	    					// The raw list is kept for the per-MAC database match below;
		 	    					// it may be null.
		 	    					itemVMData.vecMACAddresses = strMACAddresses;
		 	    					itemVMData.strState = strState;
		 	    					vecVMData.add(itemVMData);
		 	    				}
		 	    			  }
	 	    			  
	 	    			  AgentXmlProxy proxyConsole = console.GetAgentProxy();
	 						Hashtable<String, Object> proxyParams = new Hashtable<String, Object>();
	 						Hashtable<String, Object> dbDataArray = null;
	 						// One request covers all VMs; vecMACVM is empty when no VM reported
	 						// MACs.
	 						proxyParams.put(Handler.DB_PARAM_VALUES, vecMACVM);
	 						
	 						if (proxyConsole.PerformAction(Handler.AGTMOD_ACTNAME_DB_GETDEVICESINFOFROMMACADDRESS, proxyParams)) {
	 							if (proxyConsole.GetLatestResult() != 0) {
	 								OptionPane.ShowMessageDialog(console, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), 
	 										WidgetLocale.Lookup("_MESSAGEBOX_VIMFAILEDTOGETDEVICESINFOFROMMACADDRESS_"), OptionPane.ERROR_MESSAGE);
	 							} else {	 								
	 								Vector<Hashtable<String, Object>> vecValues = 
	 									(Vector<Hashtable<String, Object>>)proxyConsole.GetFieldAsVector(Handler.DB_PARAM_VALUES);
	 		 						if (vecValues != null){
	 		 							// Only the first returned element is used, as a table
	 		 							// keyed by MAC address whose values hold device name,
	 		 							// operating system and small icon.
	 		 							dbDataArray = vecValues.elementAt(0);
	 		 						}
	 		 						
	 								System.out.println("RESULT " + vecValues);
	 							}
	 						} else {
	 							System.out.println("action V64DbGetDevicesInfoFromMACAddress failed!");
	 						}
	 	    			  
	 	    			  // Rows are added in the agent's VM order; the state goes in twice,
	 	    			  // localized through WidgetLocale for display and raw in the hidden
	 	    			  // column that drives icons and buttons.
	 	    			  for(VMData itemVMData : vecVMData){
	 	    				  Vector vecRowData = new Vector();	 	    				  
	 	    				  
	 	    				  vecRowData.add(itemVMData.strFriendlyName);
	 	    				  vecRowData.add(WidgetLocale.Lookup(itemVMData.strState));
	 	    				  vecRowData.add(itemVMData.strMACAddresses);
	 	    				  vecRowData.add(itemVMData.strName);
	 	    				  
	 	    				  String strDeviceName = new String();
		 						String strOperatingSystemName = new String();
		 						String strIconName = new String("device/client_blue.gif");
		 						
		 						// Defaults stay (empty names, blue client icon) when the DB
		 						// returned nothing, the VM reports no MAC list or none of its
		 						// MACs match. The first matching MAC wins.
		 						if(dbDataArray != null && !dbDataArray.isEmpty() && itemVMData.vecMACAddresses != null){
			 						Iterator<String> iter = itemVMData.vecMACAddresses.iterator();
			 						while (iter.hasNext()) {
			 							String macAddress = iter.next();
			 							Hashtable<String, Object> dbData = (Hashtable<String, Object>)dbDataArray.get(macAddress);
			 							if (dbData != null) {
				 							strDeviceName = (String)dbData.get(Handler.DB_PARAM_DEVICENAME);
			 								strOperatingSystemName = (String)dbData.get(Handler.DB_PARAM_OPERATINGSYSTEM);
			 								strIconName = (String)dbData.get(Handler.DB_PARAM_OBJECTSMALLICON);
			 								break;
		 								}
			 						}
		 						}
	 						
		 						vecRowData.add(strDeviceName);
		 						vecRowData.add(strOperatingSystemName);
	 	    				  vecRowData.add(itemVMData.strState);
	 						vecRowData.add(strIconName);
	 	    				  
	 	    				  AddRow(vecRowData);
	 	    			  }
	 	    		 }
	 	    	 }
			     
			     // The base Reload runs on every path, including failed requests and error
			     // results.
			     super.Reload();
			 }
			 // Column 0 shows the device icon from the hidden icon column. The status column is
			 // found by comparing its header with the localized status name, not by index, and
			 // gets an icon for Started, Stopped or Paused; any other state, and any other column,
			 // gets an empty ImageIcon.
			 public ImageIcon GetRowIcon(int iRow, int iCol) {
		   		ImageIcon icon = new ImageIcon();
		   		if (iCol == 0) // First column, icon.
		   			icon = IconTable.LoadImageIcon((String)colVMicon.GetAt(iRow));

		   		if(GetColumnName(iCol).equals(WidgetLocale.Lookup("_COLNAME_STATUS_"))){
		   			String strStatus = (String)colStatusHidden.GetAt(iRow);		   			
		   			if(strStatus.equals(_STATUS_START_))
		   				icon = IconTable.LoadImageIcon("virtualization/da_start.png");
		   			else if(strStatus.equals(_STATUS_STOP_))
		   				icon = IconTable.LoadImageIcon("virtualization/da_poweroff.png");
		   			else if(strStatus.equals(_STATUS_PAUSE_))
		   				icon = IconTable.LoadImageIcon("virtualization/da_pause.png");		   			
		   		}
		   		
		   		return(icon);
		 	};
		 	// Double-click does nothing; state changes come only from the toolbar.
		 	public void RowDoubleClicked(int iSelectedRow){}
		 	// Each selection change recomputes the toolbar from the newly selected row.
		 	public void RowsSelected(Vector vecSelection){
		 		ManageControlButtons();
			}	       			 
		};
		
		tableEntries.AddColumn(WidgetLocale.Lookup("_COLNAME_DEVICEFRIENDLYNAME_"));
		tableEntries.AddColumn(WidgetLocale.Lookup("_COLNAME_STATUS_"));
		tableEntries.AddColumn(WidgetLocale.Lookup("_COLNAME_MACADDR_"));
		// Kept so the VM name can be read back per row; it is what ExecuteChangeState sends as the
		// target.
		colVMDeviceID = tableEntries.AddColumn(WidgetLocale.Lookup("_COLNAME_VMDEVICEID_"));
		tableEntries.AddColumn(WidgetLocale.Lookup("_COLNAME_DEVICENAME_"));
		tableEntries.AddColumn(WidgetLocale.Lookup("_COLNAME_OPERATINGSYSTEM_"));
		// Hidden columns come after the six visible ones; Reload fills them in this order.
		colStatusHidden = tableEntries.AddHiddenColumn("Status_Hiden");
		colVMicon = tableEntries.AddHiddenColumn("Icon Hiden");
		
		// The first load runs here, during construction, which is why the header with
		// labellastUpdate must already exist.
		tableEntries.Reload();
		// Single selection, so reading only the first selected row elsewhere loses nothing.
		tableEntries.SetSelectabilityToSingleRow();
		
		panelTable.add(tableEntries.GetWidget(), BorderLayout.CENTER);
		return panelTable;
	}	
	
	/**
	 * All state buttons go off while management is unsupported, while a change is pending, or with
	 * no selection. Otherwise the raw state decides: Started enables pause, stop and power off;
	 * Paused enables start and power off; Stopped enables only start. Any other state leaves the
	 * buttons as they were, and refresh is never touched.
	 */
	private void ManageControlButtons(){
		// Boolean.TRUE.equals treats a null flag, before any successful Reload, as unsupported.
		if(!Boolean.TRUE.equals(fSupportManagement) || fStatusChanging){
			buttonStart.setEnabled(false);
			buttonStop.setEnabled(false);
			buttonPause.setEnabled(false);
			buttonPoweroff.setEnabled(false);
			return;
		}
		
		// Get the current selected item.
		String strVMDeviceID = new String();
		int iRow = -1;
		
		Vector vecSelected = tableEntries.GetSelectedRows();
		if(vecSelected != null && vecSelected.size() > 0){
			iRow = ((Integer)vecSelected.elementAt(0)).intValue();
			strVMDeviceID = (String)colVMDeviceID.GetAt(iRow);
		}
		
		if(iRow == -1){
			buttonStart.setEnabled(false);
			buttonStop.setEnabled(false);
			buttonPause.setEnabled(false);
			buttonPoweroff.setEnabled(false);
		}else{
			String strStatus = (String)colStatusHidden.GetAt(iRow);
			if(strStatus.equals(_STATUS_START_)){
				buttonStart.setEnabled(false);
				buttonPause.setEnabled(true);
				buttonStop.setEnabled(true);
				buttonPoweroff.setEnabled(true);
			}else if(strStatus.equals(_STATUS_PAUSE_)){
				buttonStart.setEnabled(true);
				buttonPause.setEnabled(false);
				buttonStop.setEnabled(false);
				buttonPoweroff.setEnabled(true);
			}else if(strStatus.equals(_STATUS_STOP_)){
				buttonStart.setEnabled(true);
				buttonPause.setEnabled(false);
				buttonStop.setEnabled(false);
				buttonPoweroff.setEnabled(false);
			}
		}
	}
	
	/**
	 * Builds the processing indicator, hidden until ChangeStateStarted. Its close button sets
	 * fCancelAutoRefresh and ends the change at once. The poller sees the flag only at the top of
	 * its next pass, so a pass already sleeping still sends its request; then the thread resets
	 * the flag and calls ChangeStateEnded again.
	 */
	private JPanel GetPanelProcessing() {		
		FlowLayout flLayout = new FlowLayout();
		flLayout.setAlignment(FlowLayout.LEFT);
		flLayout.setHgap(0);
		panelProcessing = new JPanel(flLayout);
		
		JLabel labelProcessing = new JLabel(IconTable.LoadImageIcon("virtualization/vim_processing.gif"));
		labelProcessing.setText(WidgetLocale.Lookup("_MISC_PROCESSING_") + "  ");		
		
		JButton buttonProcessingClose = new JButton("");
		buttonProcessingClose.setIcon(IconTable.LoadImageIcon("buttons/btn_remove.png"));
		buttonProcessingClose.setOpaque(false);
		// Square button sized to its own preferred height.
		buttonProcessingClose.setPreferredSize(new Dimension(buttonProcessingClose.getPreferredSize().height,buttonProcessingClose.getPreferredSize().height));
		buttonProcessingClose.setMinimumSize(new Dimension(buttonProcessingClose.getPreferredSize().height,buttonProcessingClose.getPreferredSize().height));
		buttonProcessingClose.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				fCancelAutoRefresh = true;
				ChangeStateEnded();
			}
		});
		
		panelProcessing.add(labelProcessing);
		panelProcessing.add(buttonProcessingClose);
		panelProcessing.setVisible(false);
		
		return panelProcessing;
	}
	
	/**
	 * Two-by-two grid: the wrapped note text (taking the spare width and height) and the
	 * processing indicator on the first row, the control buttons and last-update label on the
	 * second. It also creates labellastUpdate, which Reload later rewrites.
	 */
	private JPanel GetHeaderPanel() {		
		JPanel panel = new JPanel(new GridBagLayout());
		
		// Add the header Text
		GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 1.0d;
        gbc.weighty = 1.0d;
        gbc.insets = new Insets(5, 5, 5, 5);
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.BOTH;

		// A non-editable, transparent text area serves as a word-wrapping label.
		JTextArea textAreaHeader = new JTextArea();
		textAreaHeader.setLineWrap(true);
		textAreaHeader.setWrapStyleWord(true);
		textAreaHeader.setEditable(false);
		textAreaHeader.setOpaque(false);
		textAreaHeader.setFont(DefaultFontPBBold);
		textAreaHeader.setBorder(BorderFactory.createEmptyBorder(10, 0, 10, 0));
		textAreaHeader.setText(WidgetLocale.Lookup("_MISC_NOTE_DAVIMHEADERTITLE_"));
		panel.add(textAreaHeader, gbc);
        		
		gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.weightx = 0.0d;
        gbc.weighty = 0.0d;
        gbc.insets = new Insets(5, 5, 5, 5);
        gbc.anchor = GridBagConstraints.LINE_END;
        gbc.fill = GridBagConstraints.NONE;
        panel.add(GetPanelProcessing(), gbc);
        
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.weightx = 0.0d;
        gbc.weighty = 0.0d;
        gbc.insets = new Insets(5, 5, 5, 5);
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.BOTH;
        panel.add(GetControlButtons(), gbc);
        
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.gridx = 1;
        gbc.gridy = 1;
        gbc.weightx = 0.0d;
        gbc.weighty = 0.0d;
        gbc.insets = new Insets(5, 5, 5, 5);
        gbc.anchor = GridBagConstraints.EAST;
        gbc.fill = GridBagConstraints.BOTH;
        labellastUpdate = new JLabel(GetCurrentTime());
        panel.add(labellastUpdate, gbc);
        
		return panel;
	}
	
	/**
	 * Label text is the localized last-update caption, then ": ", then the current time formatted
	 * by DateTools for this console.
	 */
	private String GetCurrentTime(){	
		Date dateCurrent = new Date();		
		return new String(WidgetLocale.Lookup("_COLNAME_LASTUPDATE_") + ": " + DateTools.FormatMillisAs(dateCurrent.getTime(), 0, console));
	}

	/**
	 * All five buttons are created even in local management; there the stop button is left out of
	 * the panel but still exists, so ManageControlButtons can toggle it without a null check. Each
	 * action command is dispatched by actionPerformed.
	 */
	private JPanel GetControlButtons() {
		buttonRefresh = new JButton(IconTable.LoadImageIcon("menus/refresh.gif"));
		buttonRefresh.setActionCommand(EVENT_REFRESH_BUTTON);
		buttonRefresh.addActionListener(this);
		buttonRefresh.setToolTipText(WidgetLocale.Lookup("_TOOLTIP_REFRESH_"));
		
		buttonStart = new JButton(IconTable.LoadImageIcon("virtualization/da_start.png"));
		buttonStart.setActionCommand(EVENT_START_BUTTON);
		buttonStart.addActionListener(this);
		buttonStart.setToolTipText(WidgetLocale.Lookup("_TOOLTIP_DAVIM_START_"));
		
		buttonStop = new JButton(IconTable.LoadImageIcon("virtualization/da_stop.png"));
		buttonStop.setActionCommand(EVENT_STOP_BUTTON);
		buttonStop.addActionListener(this);
		buttonStop.setToolTipText(WidgetLocale.Lookup("_TOOLTIP_DAVIM_STOP_"));
		
		buttonPoweroff = new JButton(IconTable.LoadImageIcon("virtualization/da_poweroff.png"));
		buttonPoweroff.setActionCommand(EVENT_POWEROFF_BUTTON);
		buttonPoweroff.addActionListener(this);
		buttonPoweroff.setToolTipText(WidgetLocale.Lookup("_TOOLTIP_DAVIM_POWEROFF_"));
		
		buttonPause = new JButton(IconTable.LoadImageIcon("virtualization/da_pause.png"));
		buttonPause.setActionCommand(EVENT_PAUSE_BUTTON);
		buttonPause.addActionListener(this);
		buttonPause.setToolTipText(WidgetLocale.Lookup("_TOOLTIP_DAVIM_PAUSE_"));
		
		FlowLayout flLayout = new FlowLayout();
		flLayout.setAlignment(FlowLayout.LEFT);
		flLayout.setHgap(0);
		
		JPanel panel = new JPanel(flLayout);
		panel.add(buttonRefresh);
		panel.add(buttonStart);
		if(!fLocalManagement)
			panel.add(buttonStop);
		panel.add(buttonPoweroff);
		panel.add(buttonPause);
		
		// Every button becomes a square of the refresh button's preferred height. Refresh comes
		// first in the loop, and squaring it keeps its height, so later passes read the same
		// value.
		Component components[] = panel.getComponents();
		for(int i = 0; i < components.length; i++){
			components[i].setPreferredSize(new Dimension(buttonRefresh.getPreferredSize().height,
					buttonRefresh.getPreferredSize().height));
			components[i].setMinimumSize(new Dimension(buttonRefresh.getPreferredSize().height,
					buttonRefresh.getPreferredSize().height));
		}
		
		return panel;
	}
	
	// Performed when the Ok button is clicked.
	protected void OkClicked(){
	}
	
	/**
	 * Marks a change as pending, shows the indicator and, through ManageControlButtons, disables
	 * every state button until ChangeStateEnded.
	 */
	private void ChangeStateStarted(){
		fStatusChanging = true;
		panelProcessing.setVisible(true);
		ManageControlButtons();		
	}
	
	/**
	 * Called from the indicator's close button and, through the event thread, when the poller
	 * exits.
	 */
	private void ChangeStateEnded(){
		fStatusChanging = false;
		panelProcessing.setVisible(false);
		ManageControlButtons();		
	}
	
	/**
	 * Sends the given agent action for the selected VM, then watches until its state changes;
	 * nothing happens without a selection, since the VM name stays empty. On a non-zero result the
	 * error text key is built from the action name, so action X looks up
	 * _MESSAGEBOX_VIMSETSTATEFAILED_X_.
	 */
	private void ExecuteChangeState(final String strActionName){
		String strVMDeviceID = new String();
		String strStatus = new String();
		Vector vecSelected = tableEntries.GetSelectedRows();
		if(vecSelected != null && vecSelected.size() > 0){
			int iRow = ((Integer)vecSelected.elementAt(0)).intValue();
			strVMDeviceID = (String)colVMDeviceID.GetAt(iRow);
			strStatus = (String)colStatusHidden.GetAt(iRow);
		}
		
		if(strVMDeviceID.equals("")) return;
		
		Hashtable<String, Object> params = new Hashtable<String, Object>();						
		params.put(Handler.AGTMOD_ATTRNAME_VIM_NAME, strVMDeviceID);
		
		// Final copies for the polling thread; currentStatus is the raw state shown before the
		// action.
		final String targetName = strVMDeviceID;
		final String currentStatus = strStatus;
	    	 if(clientAgent.PerformActionOnExistingTunnel(strActionName, params, true)){
	 			if(clientAgent.GetLatestResult() != 0){
	 				String strMESSAGEBOXActionName= new String("_MESSAGEBOX_VIMSETSTATEFAILED_" + strActionName + "_");
	 				OptionPane.ShowMessageDialog(console, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
	 						WidgetLocale.Lookup(strMESSAGEBOXActionName), OptionPane.ERROR_MESSAGE);
	 			}else{
	 				ChangeStateStarted();
	 				
	 				//Début de la vérification de changement de status 
	 				new Thread("waitingStatusChanged"){ 
	 					public void run() {
					    	// Each pass sleeps 3000 ms, then asks for fresh data for this one VM.
					    	// Example: after Start on a Stopped VM, replies of Stopped or an empty
					    	// state keep polling, while a reply of Started reloads the table and
					    	// ends the loop. A missing state also ends it with a reload; a failed
					    	// request, a non-zero result, cancel or dispose end it without one.
					    	while(!fCancelAutoRefresh){
					    		Sleep(3000);
					    		 Hashtable<String, Object> params = new Hashtable<String, Object>();
								 Vector<String> VMDeviceIDs = new Vector<String>();
								 VMDeviceIDs.add(targetName);
								 									 
					    		 params.put(Handler.AGTMOD_ATTRNAME_VIM_REFRESH, true);
					    		 // The VM name goes as a one-element vector here, unlike the plain
					    		 // string sent with the action.
					    		 params.put(Handler.AGTMOD_ATTRNAME_VIM_NAME, VMDeviceIDs);
					    		 if(clientAgent.PerformActionOnExistingTunnel(Handler.AGTMOD_ACTNAME_VIM_GETHYPERVISORDATA, params, false)){
						 	    		 if(clientAgent.GetLatestResult() != 0){
						 	    			OnEventThread(new Runnable(){ public void run(){
						 	    			OptionPane.ShowMessageDialog(console, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
						 							WidgetLocale.Lookup("_MESSAGEBOX_VIMFAILEDTOGETDATA_"), OptionPane.ERROR_MESSAGE);							
						 	    			}});
						 	    			 // Stops polling after the error dialog; the table is
						 	    			 // not reloaded.
						 	    			 break;
						 	    		 }else{
						 	    			//recuperation du status
						 	    			 Hashtable<String, Object> virtualMachinesData =  clientAgent.GetHashTable();
					 	    			  	 Vector<Hashtable<String, Object>> vecVMs = (Vector<Hashtable<String, Object>>)virtualMachinesData.get(Handler.AGTMOD_ATTRNAME_VIM_VIRTUALMACHINES);
					 	    			  
					 	    			 // The request named a single VM, so only the first
					 	    			 // returned entry is read; a reply without it gives no state.
					 	    			 Hashtable<String, Object> vmData = vecVMs == null || vecVMs.isEmpty() ? null : vecVMs.elementAt(0);
					 	    			 String strState = vmData == null ? null : (String)vmData.get(Handler.AGTMOD_ATTRNAME_VIM_STATE);
					 	    			 if(strState != null && (strState.equals(currentStatus) || strState.equals(""))){
					 	    				// Status n'as pas changé	 	    				 
					 	    			 }else{
					 	    				OnEventThread(new Runnable(){ public void run(){ tableEntries.Reload(); }});
					 	    				 break;
					 	    			 }
						 	    		 }
					    		 }else{
					    			 System.err.println("Error AGTMOD_ACTNAME_VIM_GETHYPERVISORDATA");
					    			 break;
					    		 }
					    	}
					    	
					    	// Reset so the next change can poll; then the indicator is hidden and
					    	// the buttons recomputed on the event thread, whichever way the loop
					    	// ended.
					    	fCancelAutoRefresh = false;
					    	OnEventThread(new Runnable(){ public void run(){ ChangeStateEnded(); }});
					    }
	 				}.start();
	 				//Fin du status
	 			}
	 		}else{
	 			System.err.println("Error start virtual machine");
	 		}
	}
	
	/**
	 * Dispatches by action command; unknown commands go to PopupBase.
	 */
	public void actionPerformed(ActionEvent evt) {
		if(evt.getActionCommand().equals(EVENT_REFRESH_BUTTON)){
			tableEntries.Reload();
		}else if(evt.getActionCommand().equals(EVENT_START_BUTTON)){
			ExecuteChangeState(Handler.AGTMOD_ACTNAME_VIM_START);
		}else if(evt.getActionCommand().equals(EVENT_STOP_BUTTON)){
			ExecuteChangeState(Handler.AGTMOD_ACTNAME_VIM_STOP);
		}else if(evt.getActionCommand().equals(EVENT_POWEROFF_BUTTON)){
			ExecuteChangeState(Handler.AGTMOD_ACTNAME_VIM_POWEROFF);
		}else if(evt.getActionCommand().equals(EVENT_PAUSE_BUTTON)){
			ExecuteChangeState(Handler.AGTMOD_ACTNAME_VIM_PAUSE);
		}else{
			super.actionPerformed(evt);
		}
	}
	/**
	 * Asks any running poller to stop at its next check before the window goes away.
	 */
	public void dispose(){
		fCancelAutoRefresh = true;
		super.dispose();
	}
	
    /**
     * The polling thread changes the table, dialogs and buttons on the event thread, and waits
     * for it, so they change in the order the poll asks.
     */
    private void OnEventThread(Runnable runnable){
    	// Blocks the poller until the runnable finishes on the event thread; an interruption or an
    	// exception thrown by the runnable is printed and swallowed, so the poller goes on.
    	try{
    		SwingUtilities.invokeAndWait(runnable);
    	}catch(Exception e){
    		e.printStackTrace();
    	}
	}

    /**
     * An interruption only cuts the wait short and is otherwise ignored; the polling loop
     * continues to its request.
     */
    private void Sleep(int iMilliSeconds){
    	try{
    		Thread.sleep(iMilliSeconds);
    	}catch(InterruptedException e){}
	}
    
    /**
     * Per-VM values carried from parsing the agent reply to building rows, because rows are built
     * only after the single database lookup for all VMs.
     */
    private class VMData{
    	public String strFriendlyName;
    	public String strName;
    	/**
    	 * Display string joined with "; "; empty when the VM reported no MACs.
    	 */
    	public String strMACAddresses;
    	public Vector<String> vecMACAddresses;
    	public String strState;
    }	
	
	private Font DefaultFontPB = null ;
	private Font DefaultFontPBBold = null ;
	private ConsoleNodeServices console;
	/**
	 * True from a successful state-change request until ChangeStateEnded; while set, all state
	 * buttons stay disabled.
	 */
	private boolean fStatusChanging = false; // For waiting start of stop
	/**
	 * Set by the indicator's close button and by dispose to stop the poller; the poller resets it
	 * to false when it exits.
	 */
	private boolean fCancelAutoRefresh = false;
	private AgentXmlProxy clientAgent;		
	/**
	 * Null until a successful Reload reads the agent's support flag; null counts as unsupported.
	 */
	private Boolean fSupportManagement;
	private DataTableSorting tableEntries;
	/**
	 * Raw agent state per row, matched against the _STATUS_*_ constants.
	 */
	private DataColumn colStatusHidden;
	/**
	 * VM name per row, sent as the target of state actions.
	 */
	private DataColumn colVMDeviceID;
	/**
	 * Icon path per row, from the database match or the blue client default.
	 */
	private DataColumn colVMicon;
	/**
	 * When true, the stop button is kept out of the toolbar.
	 */
	private boolean fLocalManagement;
		
	// Event
	private JButton buttonRefresh;
	private JButton buttonStart;
	private JButton buttonStop;
	private JButton buttonPoweroff;
	private JButton buttonPause;
	
	private JPanel panelProcessing;
	private JLabel labellastUpdate;
	
	public static final String EVENT_REFRESH_BUTTON = "event_refresh_button";
	public static final String EVENT_START_BUTTON = "event_start_button";
	public static final String EVENT_STOP_BUTTON = "event_stop_button";
	public static final String EVENT_POWEROFF_BUTTON = "event_poweroff_button";
	public static final String EVENT_PAUSE_BUTTON = "event_pause_button";
	
	/**
	 * Raw state strings as the agent reports them; a row with any other state gets no status icon
	 * and no button change.
	 */
	private static final String _STATUS_START_ = "Started";
	private static final String _STATUS_STOP_ = "Stopped";
	private static final String _STATUS_PAUSE_ = "Paused";
}

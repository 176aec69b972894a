/*
 * Shows and edits one device's premium patch-management setup inside the console. The pane has a
 * header with the device name, database status, version and last check and update times, and two
 * tabs holding a parameters table and a proxy table. Reload first refreshes the header from a
 * configuration fetched through the console's own agent proxy and cached in patchManagerConf, then
 * reloads only the table of the selected tab through the device agent proxy. Each table stores the
 * raw values it reads in fields of this class, and the edit popups are prefilled from those
 * fields, so a table must have loaded before its popup shows current values. Both tables and both
 * update actions share the fReload flag, which makes an overlapping reload return at once.
 */
package com.velrania.console.datatable;

import com.velrania.console.enums.OSFamily;
import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.popup.AutoDisplayPopup;
import com.velrania.console.popup.PatchManagementPremiumConfigPropertiesPopup;
import com.velrania.console.popup.PatchManagementPremiumParameterPopup;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.BalloonTip;
import com.velrania.console.utils.BusyPanel;
import com.velrania.console.utils.CheckLicensesRights;
import com.velrania.console.utils.DateTools;
import com.velrania.console.utils.DeviceObjectAttr;
import com.velrania.console.utils.DropDownButton;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.ScheduleTools;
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
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * A console pane that also listens to its own tab pane, so switching tabs triggers Reload.
 */
public class ConsolePanePatchManagerPremiumConfiguration implements ConsolePane, ChangeListener     
{

	/**
	 * Holds the header values from one GetPatchManagerConfiguration call. The status and update
	 * type are already localized and the dates already formatted; the last check and last update
	 * stay null when the agent sent no value.
	 */
	private class PatchManagerConfig
	{
		/**
		 * Passed to the parameter popup when it opens.
		 */
		public String strFileNameValue;
		public String strStatusValue;
		public String strVersionValue;
		public String strLastCheckValue;
		public String strLastUpdateValue;
		/**
		 * Localized label for local or remote update; shown in the last row of the parameters
		 * table and used to preselect the popup's update combo.
		 */
		public String strTranslatedUpdateType;
	};

	/**
	 * The constructor    
	 *
	 *
	 */
	public ConsolePanePatchManagerPremiumConfiguration(AgentXmlProxy clientAgent, ConsoleNodeServices console, int deviceId)
	{
		// The fields must be set before CreateAndPlaceObject, because building the header reads a
		// console preference and the device attributes.
		this.clientAgent	= clientAgent;
		this.console 		= console;
		this.iDeviceId		= deviceId;
		this.mainPanel 		= new JPanel(new GridBagLayout());
		// Must exist before CreateAndPlaceObject, since CreateHeaderPanel asks it for the OS
		// family.
		this.deviceObjectAttr = new DeviceObjectAttr(this.console,iDeviceId);
		CreateAndPlaceObject();
	}	

	public String GetOnlineHelpID()
	{
		// Index 0 is the Parameters tab because CreateTabbedPanel adds it first; any other index
		// gets the proxy help.
		if(this.tabbedPanel.getSelectedIndex() == 0)
		{
			return "patch/patch_task_configurepm";
		}
		return "patch/patch_task_proxy";
	}
	
	/**
	 * Create and place the objects (mainPanel, area...)
	 *
	 */
	private void CreateAndPlaceObject()
	{
				
		// The header sits in row 0 with weighty 0, so it keeps its fixed 150 pixel height, and the
		// tabs in row 1 with weighty 1 take the remaining height.
		this.mainPanel.setBackground(Color.WHITE);
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0; gbc.gridy = 0;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 1.0; gbc.weighty = 0.0;
		gbc.insets = new Insets(2,0,0,0);//Top, left, bottom, right
		
		// Create the panels and add them in the main panel
		this.tabbedPanel	= CreateTabbedPanel();
		this.headerPanel	= CreateHeaderPanel();		

		this.mainPanel.add(this.headerPanel,gbc);
		this.mainPanel.setBorder(BorderFactory.createLineBorder(new Color(138,167, 190),1));
		
		// Add the main work panel
		GridBagConstraints gbc2 = new GridBagConstraints();
		gbc2.gridx = 0; gbc2.gridy = 1;
		gbc2.fill = GridBagConstraints.BOTH;
		gbc2.weightx = 1.0; gbc2.weighty = 1.0;
		
		// The listener is registered only after both tabs exist, so selecting the first tab while
		// the pane is built does not call Reload.
		this.tabbedPanel.addChangeListener(this);
		this.mainPanel.add(this.tabbedPanel,gbc2);
		
	}
	
	/**
	 * Reload all the information in the header (icon, label, status, ...)
	 *
	 */
	private void ReloadHeaderPanel()
	{

		// Uses the cached configuration when there is one and fetches it only when the cache is
		// empty. When the fetch also fails, only the status label changes and the version and date
		// labels keep their old text.
		this.labelDeviceName.setText(this.deviceObjectAttr.strDeviceName);
		this.labelDeviceName.setIcon(IconTable.LoadImageIcon(this.deviceObjectAttr.strLargeIcon));

		//Get the status - version - last check - last update
		if(this.patchManagerConf == null)
			this.patchManagerConf = GetPatchManagerConfiguration();

		// le server doit etre disponible
		if(this.patchManagerConf == null)
		{
			this.labelStatus.setText(WidgetLocale.Lookup("_AGTMOD_PATCHMANAGER_STATUS_PARSING_"));
			this.labelStatus.setIcon(IconTable.LoadImageIcon("patchmanagement/patch_processing.gif"));
			EnableUpdateButtons(false);
			return;
		}

		// Status
		this.labelStatus.setText(this.patchManagerConf.strStatusValue);
		// GetStatusIcon also enables or disables the update buttons, so this call sets the button
		// state as well as the icon.
		this.labelStatus.setIcon(GetStatusIcon(this.patchManagerConf.strStatusValue));

		// Version
		this.labelVersion.setText(this.patchManagerConf.strVersionValue);

		// Last Check - Last Update
		this.labelLastCheck.setText(this.patchManagerConf.strLastCheckValue);
		// A date the agent did not send is null here, which leaves the label blank.
		this.labelLastUpdate.setText((this.patchManagerConf.strLastUpdateValue));

	}
	
	/**
	 * Create the header panel
	 *
	 * @return the header panel
	 */
	private JPanel CreateHeaderPanel()
	{
		// Row 0 holds the device name across four columns. Rows 1 to 4 hold bold captions in
		// column 0 and value labels in column 1; on Windows devices a busy indicator fills column
		// 2 and the actions button sits in column 3.
		JPanel panel = new JPanel(new GridBagLayout());
        panel.setBackground(new Color(255,255, 255));
		panel.setMinimumSize(new Dimension(0, 150));
		panel.setPreferredSize(new Dimension(0, 150));
		panel.setOpaque(true);
        
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0; gbc.gridy = 0; gbc.gridwidth = 4;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.weightx = 1.0; gbc.weighty = 1.0;
		gbc.insets = new Insets(0,5,0,0);
		this.labelDeviceName = new JLabel("");
		this.labelDeviceName.setIconTextGap(4);
        // The font family comes from the console preference "MenuFontType", at size 25.
        Font font = new Font(this.console.GetPreference("MenuFontType"),Font.PLAIN,25); 
		this.labelDeviceName.setFont(font);
		
		
        this.labelDeviceName.setForeground(new Color(97,176,232));
		panel.add(this.labelDeviceName,gbc);

		JLabel label1 = new JLabel(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_DATABASESTATUS));
		JLabel label2 = new JLabel(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_VERSION));
		JLabel label3 = new JLabel(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_LASTCHECK));
		JLabel label4 = new JLabel(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_LASTUPDATE));

		label1.setFont(label1.getFont().deriveFont(Font.BOLD));
		label2.setFont(label2.getFont().deriveFont(Font.BOLD));
		label3.setFont(label3.getFont().deriveFont(Font.BOLD));
		label4.setFont(label4.getFont().deriveFont(Font.BOLD));

		gbc.gridx = 0; gbc.gridy = 1; gbc.gridwidth = 1;
		// Weight 0 keeps the captions at their natural width so column 1 receives the extra space.
		gbc.weightx = 0.0;
		gbc.insets = new Insets(0,25,0,0);
		panel.add(label1,gbc);
		gbc.gridy ++;
		panel.add(label2,gbc);
		gbc.gridy ++;
		panel.add(label3,gbc);
		gbc.gridy ++;
		panel.add(label4,gbc);
		
		this.labelStatus 	= new JLabel("");
		this.labelVersion 	= new JLabel("");
		this.labelLastCheck = new JLabel("");
		this.labelLastUpdate= new JLabel("");
		
		// Each value label gets a balloon tip keyed by a plain name; the tip objects are not kept
		// in fields.
		new BalloonTip(this.labelStatus,"DatabaseStatus");
		new BalloonTip(this.labelVersion,"Version");
		new BalloonTip(this.labelLastCheck,"LastCheck");
		new BalloonTip(this.labelLastUpdate,"LastUpdate");
	
		gbc.gridx = 1; gbc.gridy = 1; gbc.weightx = 1.0;
		panel.add(this.labelStatus,gbc);
		gbc.gridy ++;
		panel.add(this.labelVersion,gbc);
		gbc.gridy ++;
		panel.add(this.labelLastCheck,gbc);
		gbc.gridy ++;
		panel.add(this.labelLastUpdate,gbc);
		
		// Only Windows devices get the busy indicator and the actions button; on other systems
		// busyPanel and buttonActions stay null.
		if (deviceObjectAttr.GetOSFamily() == OSFamily.WINDOWS)
		{
			gbc.gridx = 2; gbc.gridy = 0; gbc.weightx = 1.0; 
			gbc.anchor = GridBagConstraints.CENTER;
			gbc.insets = new Insets(5,5,5,5);
			// gridheight 4 lets the indicator span rows 0 to 3, centred beside the labels.
			gbc.gridheight = 4;
			this.busyPanel = new BusyPanel(BusyPanel.BusyPanelSize.SMALL);
	        this.busyPanel.SetVisible(false);
			panel.add(this.busyPanel, gbc);

			gbc.gridx = 3;
			gbc.gridy = 0;
			gbc.gridwidth = 1;
			gbc.gridheight = 1;
			gbc.anchor = GridBagConstraints.NORTHEAST;
			gbc.insets = new Insets(5,10,5,5);
			panel.add(CreateActionsButton(), gbc);
		}
		
		return panel;
	}

	/**
	 * The menu items are localized strings, and the action command the listener receives is one of
	 * these strings. The download item is added only when the premium update license feature is
	 * granted.
	 */
	private JButton CreateActionsButton()
	{
		Vector vectorTmp = new Vector();
		
		vectorTmp.add(WidgetLocale.Lookup("_ACTION_CHECK_VMUPDATE_"));
	
		//Check licence
		if (CheckLicensesRights.CheckLicense(GetConsole(), Handler.DB_LICENSEFEATURE_PATCHMGMTPREMIUMUPDATE) == true)
		{
			//Add buttons
			vectorTmp.add(WidgetLocale.Lookup("_ACTION_UPDATE_HFNETCHK5_"));
		}
		this.buttonActions = new DropDownButton(vectorTmp);
		this.buttonActions.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// Dispatch compares the command with the same lookups used to build the menu, so
				// any item text that matches neither lookup does nothing.
				if(e.getActionCommand().equals(WidgetLocale.Lookup("_ACTION_CHECK_VMUPDATE_")))
					ButtonCheckUpdateClicked();
				else if(e.getActionCommand().equals(WidgetLocale.Lookup("_ACTION_UPDATE_HFNETCHK5_")))
					ButtonUpdateConfigFileClicked();
			}
		});

		return this.buttonActions;
	}
	
	/**
	 * Create the datatable for the tab parameters
	 *
	 */
	private void CreateTabbedDataTable()
	{
		// The tab parameter
		this.tableParameters = new DataTableSorting(null, GetConsole(), "Persistency.DAPatchManagerCN.tableConfiguration",true)
		{
			
			// The parameters table offers no context actions and returns an empty vector.
			public Vector GetActionLayer(int selectedCount)
			{
				return new Vector();
			}
			
			// Returns at once when another reload or update action holds fReload. The first
			// element of the agent's values is a Hashtable of parameters; rows are built in a
			// fixed order (check enabled, frequency, auto update, storage, download path, retry,
			// retry interval, thread count, update type), and an optional parameter that is absent
			// gets no row.
			public void Reload()
			{				
				if(fReload)
            		return;
            	fReload = true;
				
				if	(CheckLicensesRights.CheckLicense(GetConsole(), Handler.DB_LICENSEFEATURE_PATCHMANAGEMENTPREMIUM) == true)
				{
					Vector vector = new Vector();
					Hashtable args = new Hashtable();
		
					if(clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_PATCHMANAGEMENTPREMIUM_GETVALUES, args, true, "")) 
					{
						fDirectAccessSuccessed = true;
						vector = clientAgent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
										
						if(vector != null)
						{
							// Old rows are removed only once the agent has returned values, so a
							// failed or empty call leaves the previous rows on screen.
							tableParameters.RemoveAllRows();
							Vector rows	= new Vector();
							
							Hashtable values = (Hashtable)vector.elementAt(0);//récupération des paramètres
							
							//Tab1    EnableConfigFileCheck
							Vector row=new  Vector();
							
							// This key is cast to Boolean and unboxed, so the agent's values must
							// contain it; the same holds for the auto-update key below.
							fEnableConfigFileCheck = ((Boolean)values.get(Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_ENABLECONFIGFILECHECK)).booleanValue();
							row = new Vector();
							row.add(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_ENABLECONFIGFILECHECK));
							row.add((fEnableConfigFileCheck)?(WidgetLocale.Lookup("_MISC_YES_")):(WidgetLocale.Lookup("_MISC_NO_")));
							rows.add(row);
							
							//CronSpec mode
							iConfigFileCheckEnableType = (Integer)values.get(Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_CONFIGFILECHECKENABLETYPE);
							fConfigFileCheckCronSpecMode = ((Boolean)values.get(Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_CONFIGFILECHECKCRONSPECMODE)).booleanValue();
							strConfigFileCheckCronSpec = (String)values.get(Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_CONFIGFILECHECKCRONSPEC);
							
							if(strConfigFileCheckCronSpec != null)
							{
								Vector row1=new  Vector();
								row1.add(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_CONFIGFILECHECKCRONSPEC));
								row1.add(ScheduleTools.FormatPMFrequencyParams(iConfigFileCheckEnableType,fConfigFileCheckCronSpecMode,strConfigFileCheckCronSpec,console));
								rows.add(row1);
							}

							//Auto Update
							fConfigFileAutoUpdate = ((Boolean)values.get(Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_CONFIGFILEAUTOUPDATE)).booleanValue();
							Vector row2=new Vector();
							row2.add(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_CONFIGFILEAUTOUPDATE));
							row2.add((fConfigFileAutoUpdate)?(WidgetLocale.Lookup("_MISC_YES_")):(WidgetLocale.Lookup("_MISC_NO_")));
							rows.add(row2);
							
							//iStoragePatchOption
							iStoragePatchOption = (Integer)values.get(Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_STORAGEPATCHOPTION);
							
							if(iStoragePatchOption != null)
							{
								Vector row3tmp=new Vector();
								row3tmp.add(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_STORAGEPATCHOPTION));
								// Maps 0, 1 and 2 to the delete, keep and move labels; for example
								// 1 gives the text of "StoragePatchOptionKeep". Any other value
								// adds a row with only its caption and leaves
								// strStoragePatchOption as it was.
								if(iStoragePatchOption.compareTo(new Integer(0)) == 0)
								{
									strStoragePatchOption = WidgetLocale.Lookup("StoragePatchOptionDelete");
									row3tmp.add(strStoragePatchOption);
								}
								else if(iStoragePatchOption.compareTo(new Integer(1)) == 0)
								{
									strStoragePatchOption = WidgetLocale.Lookup("StoragePatchOptionKeep");
									row3tmp.add(strStoragePatchOption);
								}
								else if(iStoragePatchOption.compareTo(new Integer(2)) == 0)
								{
									strStoragePatchOption = WidgetLocale.Lookup("StoragePatchOptionMove");
									row3tmp.add(strStoragePatchOption);	
								}
								rows.add(row3tmp);
							}
							
							//strLocalDownloadPath
							strLocalDownloadPath = (String)values.get(Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_LOCALDOWNLOADPATH);

							if (strLocalDownloadPath != null)
							{
								Vector row4=new Vector();
								row4.add(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_LOCALDOWNLOADPATH));
								row4.add(strLocalDownloadPath);
								rows.add(row4);
							}
							
							//iDownloadRetry
							iDownloadRetry = (Integer)values.get(Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_DOWNLOADRETRY);

							if (iDownloadRetry != null)
							{
								Vector row5=new Vector();
								row5.add(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_DOWNLOADRETRY));
								row5.add(iDownloadRetry.toString());
								rows.add(row5);
							}
							
							//iDownloadRetryInterval
							iDownloadRetryInterval = (Integer)values.get(Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_DOWNLOADRETRYINTERVAL);

							if (iDownloadRetryInterval != null)
							{
								Vector row6=new Vector();
								row6.add(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_DOWNLOADRETRYINTERVAL));
								row6.add(iDownloadRetryInterval.toString());
								rows.add(row6);
							}
							
							//iDownloadThreadCount
							iDownloadThreadCount = (Integer)values.get(Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_DOWNLOADTHREADCOUNT);

							if (iDownloadThreadCount != null)
							{
								Vector row7=new Vector();
								row7.add(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_DOWNLOADTHREADCOUNT));
								row7.add(iDownloadThreadCount.toString());
								rows.add(row7);
							}
							
							//update type
	        				Vector row8 = new Vector();
	        				row8.add(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_UPDATETYPE));
	        				// The update type comes from the header cache, not from these values,
	        				// and is blank while that cache is empty.
	        				if(patchManagerConf != null)
	        					row8.add(patchManagerConf.strTranslatedUpdateType);
	        				else
	        					row8.add("");
	        				rows.add(row8);

							// All rows are added in one call after the full list is built.
							tableParameters.AddListRow(rows);
						}
					}
					else
					{
						// Marking direct access as failed makes the outer Reload skip the header
						// refresh until a later agent action on either table succeeds.
						System.out.println("***** Action GETVALUES failed");
	    	
						fDirectAccessSuccessed = false;
						labelStatus.setText("");
						labelStatus.setIcon(IconTable.LoadImageIcon(""));
						EnableUpdateButtons(false);
					}
				}
	    	    else
				{
			    	// Without the license only an error dialog is shown; the rows and the cached
			    	// values are left as they were.
			    	OptionPane.ShowMessageDialog(GetConsole(),
											WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
											WidgetLocale.Lookup("_MESSAGEBOX_FEATURELICENSE_DISABLED_"),
											OptionPane.ERROR_MESSAGE);
	        	}
	            // Clearing the flag lets the next reload or update action run.
	            fReload = false;
			}
			
			// The popup needs the file name and update type from the header cache, so without a
			// cached configuration a warning is shown instead.
			public void RowDoubleClicked(int row)
			{
				if	(CheckLicensesRights.CheckLicense(GetConsole(), Handler.DB_LICENSEFEATURE_PATCHMANAGEMENTPREMIUM) == true)
				{
					if(patchManagerConf != null)
						ShowPopupModificationParameter();
					else
						OptionPane.ShowMessageDialog(GetConsole(),WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
								 						 WidgetLocale.Lookup("_AGTMOD_PATCHMANAGER_STATUS_PARSING_"), 
								 						 OptionPane.WARNING_MESSAGE);
								 		
				}
			}
			
			// Same rule as a double click, but the message uses the error icon.
			public void PropertiesInvoked()
			{
			    if	(CheckLicensesRights.CheckLicense(GetConsole(), Handler.DB_LICENSEFEATURE_PATCHMANAGEMENTPREMIUM) == true)
				{
					if(patchManagerConf != null)
					{
						ShowPopupModificationParameter();
					}
					else
					{
						OptionPane.ShowMessageDialog(GetConsole(),WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
				 						 WidgetLocale.Lookup("_AGTMOD_PATCHMANAGER_STATUS_PARSING_"), 
				 						 OptionPane.ERROR_MESSAGE);
					}
				}
			}
		};
		
		// Each row vector supplies one value for each of these two columns: caption, then value.
		tableParameters.AddColumn(WidgetLocale.Lookup("_COLNAME_ATTRIBUTES_"));
		tableParameters.AddColumn(WidgetLocale.Lookup("_COLNAME_VALUES_"));
		
		//The tab Proxy
		this.tableProxy = new ConsolePaneDataTable(null, GetConsole(), "Persistency.DAPatchManagerCN.tableConfiguration",true)
		{
			
			// Returns null, not an empty vector as the parameters table does.
			public Vector GetActionLayer(int selectedCount)
			{
				return null;
			}
			
			// Rows are cleared before the license check, so a denied or failed reload leaves the
			// proxy table empty. Host, port, user name and password are each the first element of
			// their field vector and are cached for the proxy popup.
			public void Reload()
			{
				if(fReload)
            		return;
            	fReload = true;
            	
            	tableProxy.RemoveAllRows();
            	
            	if	(CheckLicensesRights.CheckLicense(GetConsole(), Handler.DB_LICENSEFEATURE_PATCHMANAGEMENTPREMIUM) == true)
				{
					Hashtable args = new Hashtable();
					
					if(clientAgent.PerformAction("PatchManagementPremiumLoadProxyOptions", args))
					{
						fDirectAccessSuccessed = true;
						strHostName = (String)clientAgent.GetFieldAsVector(Handler.AGTMOD_PATCHMANAGER_PARAM_HOST).elementAt(0);
						strPort = (String)clientAgent.GetFieldAsVector(Handler.AGTMOD_PATCHMANAGER_PARAM_PORT).elementAt(0);
						strUserName = (String)clientAgent.GetFieldAsVector(Handler.AGTMOD_PATCHMANAGER_PARAM_PROXYUSERNAME).elementAt(0);
						strPassword = (String)clientAgent.GetFieldAsVector(Handler.AGTMOD_PATCHMANAGER_PARAM_PASSWORD).elementAt(0);
						
						Vector row = new Vector();
						row.add(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_HOST));
						row.add(strHostName);
						tableProxy.AddRow(row);
						
						row = new Vector();
						row.add(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_PORT));
						row.add(strPort);
						tableProxy.AddRow(row);
						
						row = new Vector();
						row.add(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_PROXYUSERNAME));
						row.add(strUserName);
						tableProxy.AddRow(row);
						
						row = new Vector();
						row.add(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_PASSWORD));
						// Only a mask is displayed; the real password stays in strPassword to
						// prefill the popup.
						row.add("********");
						tableProxy.AddRow(row);
					}
					else
					{
						fDirectAccessSuccessed = false;
						labelStatus.setText("");
						labelStatus.setIcon(IconTable.LoadImageIcon(""));
						EnableUpdateButtons(false);
					}
            	}
				else
	        	{
		        	OptionPane.ShowMessageDialog(GetConsole(),
											WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
											WidgetLocale.Lookup("_MESSAGEBOX_FEATURELICENSE_DISABLED_"),
											OptionPane.ERROR_MESSAGE);
	        	}
				// Unlike the parameters table, the base class Reload runs here on every path,
				// including license denial and failure, after the rows are added.
				super.Reload();
				fReload = false;
			}
			
			// A double click opens the popup only with the license; PropertiesInvoked below opens
			// it without checking.
			public void RowDoubleClicked(int row)
			{
				if	(CheckLicensesRights.CheckLicense(GetConsole(), Handler.DB_LICENSEFEATURE_PATCHMANAGEMENTPREMIUM) == true)
				{
					ShowPopupModificationProxy();
				}
			}
			
			public void PropertiesInvoked()
			{
				ShowPopupModificationProxy();
			}
			
			// Editing needs both the license and exactly one selected row.
			public boolean CanEditSelection()
			{
				if	(CheckLicensesRights.CheckLicense(GetConsole(), Handler.DB_LICENSEFEATURE_PATCHMANAGEMENTPREMIUM) == true
					&& GetSelectedRows().size() == 1)
				{
					return true;
				}
				return false;
			}
		};
		
		this.tableProxy.AddColumn(WidgetLocale.Lookup("_COLNAME_ATTRIBUTES_"));
		this.tableProxy.AddColumn(WidgetLocale.Lookup("_COLNAME_VALUES_"));
	}
	
	/**
	 * Create the tabbed panel
	 */
	private JTabbedPane CreateTabbedPanel()
    {
		// The tables must exist before their widgets can be added as tabs. Parameters is added
		// first so it gets index 0, which GetOnlineHelpID relies on.
		CreateTabbedDataTable();
		
		JTabbedPane panel = new JTabbedPane();
		panel.setBackground(new Color(255,255, 255));
		panel.setOpaque(true);
        panel.addTab(WidgetLocale.Lookup("_TABNAME_PARAMETERS_"), null, this.tableParameters.GetWidget());
        panel.addTab(WidgetLocale.Lookup("_TABNAME_PROXY_"), null, this.tableProxy.GetWidget());
		return panel;
    }
	
	/*-------------------------------------------------------------------------------------------*/
	/*----------------------------------- ChangeListener Interface ------------------------------*/
	/*-------------------------------------------------------------------------------------------*/
	/**@see javax.swing.event.ChangeListener#stateChanged(javax.swing.event.ChangeEvent)*/
	public void stateChanged(ChangeEvent e)
	{
		// A tab switch reloads the header and the table of the tab that is now selected.
		Reload();
	}
	
	/*-------------------------------------------------------------------------------------------*/
	/*----------------------------------- ConsolePane Interface ---------------------------------*/
	/*-------------------------------------------------------------------------------------------*/
	public void Reload()
	{
		//Header pannel
		if(this.fDirectAccessSuccessed)
		{
			//Get all datas
			PatchManagerConfig patchConf = GetPatchManagerConfiguration();
			
			// On fait un reload que si on a pu atteindre le server
			if(patchConf != null)
			{
				// A fresh configuration replaces the cache before ReloadHeaderPanel, which would
				// otherwise keep showing the old one. This refresh runs only while
				// fDirectAccessSuccessed is true, which the tables set from their last agent
				// action.
				this.patchManagerConf = patchConf;
				ReloadHeaderPanel();
			}
			else
			{
				// The old cache is kept, so the parameter popup can still open, but the status is
				// blanked and the buttons disabled.
				this.labelStatus.setText("");
				this.labelStatus.setIcon(null);
				EnableUpdateButtons(false);
			}
		}
		
		//Tab pannel
		int selectedIndex = this.tabbedPanel.getSelectedIndex();
		// The table is picked by comparing the selected tab title with the looked-up names; only
		// the visible tab's table reloads.
		String tabName = this.tabbedPanel.getTitleAt(selectedIndex);
			
		if(tabName.equals(WidgetLocale.Lookup("_TABNAME_PARAMETERS_")))
		{
			this.tableParameters.Reload();
		}
		else if(tabName.equals(WidgetLocale.Lookup("_TABNAME_PROXY_")))
		{
			this.tableProxy.Reload();
		}
	}
	
	
	/**
	 * Each button is updated only when it has been assigned; null ones are skipped.
	 */
	private void EnableUpdateButtons(boolean bEnable)
	{
		//Disable the "Update" and "Check for update" buttons if the state is a wrong state
		if(this.buttonCheckUpdate != null)
			this.buttonCheckUpdate.setEnabled(bEnable);
		if(this.buttonUpdateConfig != null)
			this.buttonUpdateConfig.setEnabled(bEnable);
	}

	public boolean CanCopySelection()
	{
		return false;
	}
	
	public boolean CanCutSelection()
	{
		return false;
	}
	
	/**
	 * Editing depends only on the premium license, not on what is selected; the proxy table checks
	 * the selection itself.
	 */
	public boolean CanEditSelection()
	{
		return CheckLicensesRights.CheckLicense(GetConsole(), Handler.DB_LICENSEFEATURE_PATCHMANAGEMENTPREMIUM);
	}
	
	public boolean CanPaste()
	{
		return false;
	}
	
	public boolean CanSaveView()
	{
		return false;
	}
	
	public boolean CanSearch()
	{
		return false;
	}
	
	/**
	 * The first reload runs once per pane until InvalidateData clears the flag.
	 */
	public void DoInitialSetupIfNeeded()
	{
		if(!this.fInitialSetupDone)
		{
			startReloadAsync();
			this.fInitialSetupDone = true;
		}
	}
	
	public Vector GetActionLayer(int act)
	{ 
		return new Vector();
	}
	
	public ConsoleNodeServices GetConsole()
	{
		return this.console;
	}
	
	public JComponent GetMainPanel()
	{
		return this.mainPanel;
	}
	
	/**
	 * Columns 3, 4, 6, 7 and 8 get an empty string and every other column gets null.
	 */
	public Object GetStatusbarCellContent(int iColumn)
	{
		switch (iColumn)
		{
			case 3: return "";
			case 4: return "";
			case 6: return "";
			case 7: return "";
			case 8: return "";
			default: return null;
		}
	}
	
	public Component GetWidget() 
	{
		return this.mainPanel;
	}

	/**
	 * Clearing the flag makes the next PaneSelected run the initial reload again.
	 */
	public void InvalidateData()
	{
		this.fInitialSetupDone = false;
	}
	
	public void PaneDeselected() {}
	
	/**
	 * With the default "NormalAutoRefresh", the first selection runs Reload through the initial
	 * setup and then starts the console timer. With null or "NoAutoRefresh" the first selection
	 * calls Reload twice, once from setup and once here, and later selections call it once.
	 */
	public void PaneSelected()
	{
		DoInitialSetupIfNeeded();
		if(this.typeOfAutoRefresh != null && !"NoAutoRefresh".equals(this.typeOfAutoRefresh))
			GetConsole().StartAutoRefreshTimer(this.typeOfAutoRefresh);
		else
			Reload();
	}
	
	public void PopulationChanged() {}
	
	/**
	 * Sends the properties request to the table of the selected tab, chosen by its title as in
	 * Reload.
	 */
	public void PropertiesInvoked()
	{
		int selectedIndex = this.tabbedPanel.getSelectedIndex();
		String tabName = this.tabbedPanel.getTitleAt(selectedIndex);
			
		if(tabName.equals(WidgetLocale.Lookup("_TABNAME_PARAMETERS_")))
		{
			this.tableParameters.PropertiesInvoked();
		}
		else if(tabName.equals(WidgetLocale.Lookup("_TABNAME_PROXY_")))
		{
			this.tableProxy.PropertiesInvoked();
		}
	}
	
	/**
	 * Both tables get the listener so context menus work on either tab.
	 */
	public void SetupPopupListeners(MouseListener listener)
	{
		this.tableParameters.SetupPopupListeners(listener);
		this.tableProxy.SetupPopupListeners(listener);
		
	}
	
	/**
	 * Export, labels and paging do nothing for this pane; SetPageOfChild reports 0.
	 */
	public void SaveAsCsv(String a,String b,boolean c){}
	
	public void SaveAsHtml(String a,String b,boolean c){}
	
	public void SaveAsXml(String a,String b,boolean c){}
	
	public void SetLabelLocaleId(String a){}
	
	public int SetPageOfChild(String a,String b){return 0;}
	
	public String getLabelLocaleId(){return null;}
	
	/**
	 * Despite its name, this calls Reload directly on the calling thread.
	 */
	public void startReloadAsync()
	{
		Reload();
	}
	
	public void SetIsAutoRefresh(boolean b)
	{
		// Only stored and returned here; the refresh choice in PaneSelected uses typeOfAutoRefresh
		// instead.
		this.fIsAutoRefresh = b;
	}
	
	public boolean IsAutoRefresh()
	{
		return this.fIsAutoRefresh;
	}

	public void SetTypeOfAutoRefresh(String type)
	{
		this.typeOfAutoRefresh = type;
	}
	
	/*-------------------------------------------------------------------------------------------*/
	/*---------------------------------------- Other listener -----------------------------------*/
	/*-------------------------------------------------------------------------------------------*/
	private void ButtonUpdateConfigFileClicked() 
	{
		// Downloads and applies the update on a worker thread so the interface stays responsive;
		// fReload keeps table reloads out while the action runs.
		this.busyPanel.SetBusyAndVisible(true);
		
		if(fReload)
        	return;
		fReload = true;
		
		// On recupere le nouveau fichier et on y met a jour les informations
		Runnable r = new Runnable()
		{
		   public void run()
		   {
				// Agent log display is turned off for the call and turned back on afterwards,
				// whether or not the action succeeded.
				clientAgent.SetDisplayLog(false);
				
				Hashtable args = new Hashtable();
				// Setting the download-and-apply flag to true is what separates this action from
				// the check-only button, which sends false.
				args.put(Handler.AGTMOD_PATCHMANAGER_PARAM_DOWNLOADANDAPPLY, new Boolean(true));
				if(!clientAgent.PerformAction("PatchManagementPremiumCheckForUpdate", args, true, ""))
				{
					System.out.println("******************* FAILED *********************");
				}
				clientAgent.SetDisplayLog(true);
				// The flag is cleared before the refresh is queued, so the queued Reload is not
				// skipped by its own guard.
				fReload = false;
						
				// On rafraichi la console
				class Refresh implements Runnable
				{
					public void run()
					{
						Reload();
					}
				}
				// Reload touches Swing components, so it is posted to the event dispatch thread
				// instead of running on the worker.
				SwingUtilities.invokeLater(new Refresh());
						
				busyPanel.SetBusyAndVisible(false);

		    }
		};
				
		// The thread is kept in myThread but not joined; the click handler returns while it runs.
		this.myThread = new Thread(r);
		this.myThread.start();
	}
	
	/**
	 * Method invoked when the button "CheckUpdate" is clicked
	 */
	private void ButtonCheckUpdateClicked() 
	{
		// Runs synchronously on the calling thread and only checks; both download flags are false.
		if(fReload)
        	return;
		fReload = true;
		
		Hashtable args = new Hashtable();
		args.put(Handler.AGTMOD_PATCHMANAGER_PARAM_DOWNLOADANDAPPLY, new Boolean(false));
		args.put(Handler.AGTMOD_PATCHMANAGER_PARAM_MAYDOWNLOADANDAPPLY, new Boolean(false));

		if(!this.clientAgent.PerformAction("PatchManagementPremiumCheckForUpdate", args))
		{
			System.out.println("***** Check for Available Updates failed *****");
		}
		
		// A positive result shows an information message whose locale key is built from the code,
		// so 12 looks up "_ERRORCODE_12_"; zero or a negative value shows nothing.
		int iError = this.clientAgent.GetLatestResult();
		if(iError > 0)
			OptionPane.ShowMessageDialog(this.GetConsole(), 
										 WidgetLocale.Lookup("_MESSAGEBOXTITLE_INFORMATION_"), 
										 WidgetLocale.Lookup("_ERRORCODE_"+iError+"_"), 
										 OptionPane.INFORMATION_MESSAGE);
		
		// The flag is cleared first, otherwise the Reload below would find it set and skip the
		// table.
		fReload = false;
		Reload();
	}
	
	/*-------------------------------------------------------------------------------------------*/
	/*----------------------------------------- Other methods -----------------------------------*/
	/*-------------------------------------------------------------------------------------------*/
	
	
	private ImageIcon GetStatusIcon(String strStatus)
	{
		// Compares with localized text because strStatusValue was looked up through WidgetLocale.
		// Up-to-date and failed states enable the buttons; out-of-date and in-progress states
		// disable them; any other text gets the unknown icon and leaves the buttons as they are.
		if(strStatus.equals(WidgetLocale.Lookup("_STATUS_UPTODATE_")))
		{
			EnableUpdateButtons(true);		//enable the button
			return IconTable.LoadImageIcon("patchmanagement/successful.gif");
		}
		else if(strStatus.equals(WidgetLocale.Lookup("_STATUS_CHECKFAILED_")) ||
				strStatus.equals(WidgetLocale.Lookup("_STATUS_UPDATEFAILED_")) ||
				strStatus.equals(WidgetLocale.Lookup("_STATUS_DOWNLOADFAILED_")))
		{
			EnableUpdateButtons(true);		//enable the button
			return IconTable.LoadImageIcon("patchmanagement/critical.gif");
		}
		else if(strStatus.equals(WidgetLocale.Lookup("_STATUS_OUTOFDATE_")))
		{
			EnableUpdateButtons(false);		//disable the button
			return IconTable.LoadImageIcon("patchmanagement/moderate.gif");
		}
		else if(strStatus.equals(WidgetLocale.Lookup("_STATUS_CHECKING_")) ||
				strStatus.equals(WidgetLocale.Lookup("_STATUS_UPDATING_")) ||
				strStatus.equals(WidgetLocale.Lookup("_STATUS_DOWNLOADING_")))
		{
			EnableUpdateButtons(false);		//disable the button
			return IconTable.LoadImageIcon("patchmanagement/patch_processing.gif");
		}
		return IconTable.LoadImageIcon("patchmanagement/unknown.gif");
	}
	
	private PatchManagerConfig GetPatchManagerConfiguration()
	{
		//Get the status - version - last check - last update
		PatchManagerConfig patchConf = null;
		
		
		// Returns null when the license is missing (after an error dialog), when the action fails,
		// or when no values come back. The request goes through the console's agent proxy with the
		// device id as key, not through clientAgent.
		if(CheckLicensesRights.CheckLicense(GetConsole(), Handler.DB_LICENSEFEATURE_PATCHMANAGEMENTPREMIUM) == true)
		{
			Hashtable hashtableParam = new Hashtable();
			hashtableParam.put(Handler.AGTMOD_PATCHMANAGER_PARAM_PATCHMANAGERID,this.iDeviceId);
			
			AgentXmlProxy myProxy = this.GetConsole().GetAgentProxy();
			myProxy.SetDisplayLog(false);
							
			if(myProxy.PerformAction("V64DbPatchManagementPremiumGetFileList",hashtableParam, true, ""))
			{
				Vector result = myProxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
				if(result != null)
				{
					patchConf = new PatchManagerConfig();
					Hashtable dataTable = (Hashtable)result.elementAt(0);
							
					//Recuperation des champs de la table
					// FileName
					patchConf.strFileNameValue =(dataTable.get(Handler.AGTMOD_PATCHMANAGER_PARAM_FILENAME)).toString();
							
							
					// Status
					patchConf.strStatusValue = WidgetLocale.Lookup(dataTable.get(Handler.AGTMOD_PATCHMANAGER_PARAM_STATUS).toString());
							
							
					// Version
					patchConf.strVersionValue = dataTable.get(Handler.AGTMOD_PATCHMANAGER_PARAM_VERSION).toString();
							
					// Last Check
					if(dataTable.get(Handler.AGTMOD_PATCHMANAGER_PARAM_LASTCHECK) != null)
					{
						patchConf.strLastCheckValue = DateTools.FormatAs(dataTable.get(Handler.AGTMOD_PATCHMANAGER_PARAM_LASTCHECK).toString(),console, true);
					}
							
					// Last Update
					if(dataTable.get(Handler.AGTMOD_PATCHMANAGER_PARAM_LASTUPDATE) != null)
					{
						String strLastUpdate = dataTable.get(Handler.AGTMOD_PATCHMANAGER_PARAM_LASTUPDATE).toString();
								
						// A value without spaces is treated as a bare date; if it splits into
						// three parts on "/", month/day/year is reordered, so "MM/DD/YYYY" becomes
						// "YYYY/MM/DD" before formatting with the extra false flag. A value with
						// spaces is formatted like the last check.
						StringTokenizer st = new StringTokenizer(strLastUpdate," ");
							
						int iCount = st.countTokens();
						if (iCount == 1){
							st = new StringTokenizer(strLastUpdate,"/");
								
							iCount = st.countTokens();
							if (iCount == 3){
								String strMonth = st.nextToken();
								String strDay = st.nextToken();
								String strYear = st.nextToken();
		
								strLastUpdate = strYear+"/"+strMonth+"/"+strDay;
							}
								
							patchConf.strLastUpdateValue = DateTools.FormatAs(strLastUpdate,this.GetConsole(), true,false);
						}
						else
							patchConf.strLastUpdateValue = DateTools.FormatAs(strLastUpdate,console, true);
								
					}
					// An internet update flag of 0 selects the local update label; any other value
					// selects the remote one.
					if(((Integer)dataTable.get(Handler.AGTMOD_PATCHMANAGER_PARAM_INTERNETUPDATE)).intValue() == 0)
						patchConf.strTranslatedUpdateType = WidgetLocale.Lookup(Handler.DB_PARAM_LOCALUPDATEENABLED);
					else
						patchConf.strTranslatedUpdateType = WidgetLocale.Lookup(Handler.DB_PARAM_REMOTEUPDATEENABLED);
							
							
				}
			}
		}
		else
    	{
			OptionPane.ShowMessageDialog(GetConsole(),
			WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
			WidgetLocale.Lookup("_MESSAGEBOX_FEATURELICENSE_DISABLED_"),
			OptionPane.ERROR_MESSAGE);
    	}
		return patchConf;
	}
	
	
	/**
	 * Each attribute vector holds a key, a type, a false flag and a position from 1 to 4; the port
	 * also carries the range 1 to 65535. The current values are stored under the same keys, so the
	 * popup opens prefilled with the proxy table's last cached values.
	 */
	private void ShowPopupModificationProxy()
	{
		// Create the vector attributeSet
		Vector attributeSet = new Vector();
		Vector rowSelection = new Vector();
		Hashtable hashAttributes = new Hashtable();
		
		// host
		Vector attr1 = new Vector();
		attr1.add("Host");
		attr1.add(Handler.ATTRTYPE_STRINGNOLOCAL);
		attr1.add(Boolean.valueOf(false));
		attr1.add(new Integer(1));
		attributeSet.add(attr1);
		
		// port
		Vector attr2 = new Vector();
		attr2.add("Port");
		attr2.add(Handler.ATTRTYPE_RANGEINTEGER);
		attr2.add(Boolean.valueOf(false));
		attr2.add(new Integer(2));
		attr2.add(Integer.valueOf(1));
		attr2.add(Integer.valueOf(65535));
		
		attributeSet.add(attr2);
		
		// username
		Vector attr3 = new Vector();
		attr3.add(Handler.AGTMOD_PATCHMANAGER_PARAM_PROXYUSERNAME);
		attr3.add(Handler.ATTRTYPE_STRINGNOLOCAL);
		attr3.add(Boolean.valueOf(false));
		attr3.add(new Integer(3));
		attributeSet.add(attr3);
		
		// Password
		Vector attr4 = new Vector();
		attr4.add("Password");
		attr4.add(Handler.ATTRTYPE_PASSWD);
		attr4.add(Boolean.valueOf(false));
		attr4.add(new Integer(4));
		attributeSet.add(attr4);
		
		//Affectation des bons parametres
		hashAttributes.put("Host",this.strHostName);
		hashAttributes.put("Port",this.strPort);
		hashAttributes.put(Handler.AGTMOD_PATCHMANAGER_PARAM_PROXYUSERNAME,this.strUserName);
		hashAttributes.put("Password",this.strPassword);
		rowSelection.add(hashAttributes);
		
		// Create the popup
		PatchManagementPremiumConfigPropertiesPopup popup = new PatchManagementPremiumConfigPropertiesPopup(attributeSet,rowSelection, this.GetConsole(),this.clientAgent)
		{
			public void OkClicked()
			{
				// The editors are read from general panel components 1, 3, 5 and 7, in the order
				// host, port, user name, password; adding or reordering attributes shifts these
				// indexes.
				strHostName = ((AutoDisplayPopup.PopupCollectable)this.GetGeneralPanel().getComponent(1)).GetValue().toString();
				strPort = ((AutoDisplayPopup.PopupCollectable)this.GetGeneralPanel().getComponent(3)).GetValue().toString();
				strUserName = ((AutoDisplayPopup.PopupCollectable)this.GetGeneralPanel().getComponent(5)).GetValue().toString();
				strPassword = ((AutoDisplayPopup.PopupCollectable)this.GetGeneralPanel().getComponent(7)).GetValue().toString();
				
				// Set the field
				Hashtable args = new Hashtable();
				args.put(Handler.AGTMOD_PATCHMANAGER_PARAM_HOST,strHostName);
				args.put(Handler.AGTMOD_PATCHMANAGER_PARAM_PORT,strPort);
				args.put(Handler.AGTMOD_PATCHMANAGER_PARAM_PROXYUSERNAME,strUserName);
				args.put(Handler.AGTMOD_PATCHMANAGER_PARAM_PASSWORD,strPassword);
				
				
				// A failed save is only printed; the popup still closes through super.OkClicked.
				if(!clientAgent.PerformAction("PatchManagementPremiumSaveProxyOptions", args))
				{
					System.out.println("*** Action SAVEPROXYOPTIONS failed");
				}
				
				super.OkClicked();
			}
			
		};
		popup.setVisible(true);
		// Reloaded after setVisible returns, whichever way the popup was closed.
		this.tableProxy.Reload();
		
	}
	
	/**
	 * patchManagerConf must be non-null, since its update type and file name are read below; both
	 * table callers check this first. The popup is prefilled from the fields cached by the
	 * parameters table's last Reload, and this pane reloads only when the popup closes with
	 * YES_OPTION.
	 */
	public void ShowPopupModificationParameter()
	{
		// Create the vector attributeSet
		Vector attributeSet = new Vector();
		Vector rowSelection = new Vector();
		Hashtable hashAttributes = new Hashtable();
				
		// EnableConfigFileCheck
		Vector attr1 = new Vector();
		attr1.add(Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_ENABLECONFIGFILECHECK);
		attr1.add(Handler.ATTRTYPE_BOOL);
		attr1.add(Boolean.valueOf(false));
		attr1.add(new Integer(1));
		attributeSet.add(attr1);
				
		// Check frequency
		Vector attr2 = new Vector();
		attr2.add(Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_CONFIGFILECHECKCRONSPEC);
		attr2.add(Handler.ATTRTYPE_TEXTANDBUTTON);
		attr2.add(Boolean.valueOf(false));
		attr2.add(new Integer(2));
		attr2.add("event_button_editcronspec");
		attr2.add("buttons/edit.png");
		attr2.add("_TOOLTIP_EDIT_CRONSPEC_");
		attributeSet.add(attr2);
				
		// Auto Update
		Vector attr3 = new Vector();
		attr3.add(Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_CONFIGFILEAUTOUPDATE);
		attr3.add(Handler.ATTRTYPE_BOOL);
		attr3.add(Boolean.valueOf(false));
		attr3.add(new Integer(3));
		attributeSet.add(attr3);
				
		// storagePatchOption
		Vector attr4 = new Vector();
		attr4.add(Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_STORAGEPATCHOPTION);
		// For a user combo, the integer after the position is the choice count, followed by the
		// choices; here the three storage labels follow the 0, 1, 2 order decoded in Reload.
		attr4.add(Handler.ATTRTYPE_USERCOMBO);
		attr4.add(Boolean.valueOf(false));
		attr4.add(new Integer(4));
		attr4.add(new Integer(3));
		attr4.add(WidgetLocale.Lookup("StoragePatchOptionDelete"));
		attr4.add(WidgetLocale.Lookup("StoragePatchOptionKeep"));
		attr4.add(WidgetLocale.Lookup("StoragePatchOptionMove"));
		attributeSet.add(attr4);
				
		// localDownloadPath
		Vector attr5 = new Vector();
		attr5.add(Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_LOCALDOWNLOADPATH);
		attr5.add(Handler.ATTRTYPE_STRING);
		attr5.add(Boolean.valueOf(false));
		attr5.add(new Integer(5));
		attributeSet.add(attr5);
		
		// downloadRetry
		Vector attr6 = new Vector();
		attr6.add(Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_DOWNLOADRETRY);
		attr6.add(Handler.ATTRTYPE_INTEGER);
		attr6.add(Boolean.valueOf(false));
		attr6.add(new Integer(6));
		attributeSet.add(attr6);
		
		// downloadRetryInterval
		Vector attr7 = new Vector();
		attr7.add(Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_DOWNLOADRETRYINTERVAL);
		attr7.add(Handler.ATTRTYPE_INTEGER);
		attr7.add(Boolean.valueOf(false));
		attr7.add(new Integer(7));
		attributeSet.add(attr7);
		
		// downloadThreadCount
		Vector attr8 = new Vector();
		attr8.add(Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_DOWNLOADTHREADCOUNT);
		attr8.add(Handler.ATTRTYPE_USERCOMBO);
		attr8.add(Boolean.valueOf(false));
		attr8.add(new Integer(8));
		// Nine thread count choices, "1" to "9".
		attr8.add(new Integer(9));
		attr8.add("1");
		attr8.add("2");
		attr8.add("3");
		attr8.add("4");
		attr8.add("5");
		attr8.add("6");
		attr8.add("7");
		attr8.add("8");
		attr8.add("9");
		attributeSet.add(attr8);
		
		// Option update
		Vector attr9 = new Vector();
		attr9.add(Handler.AGTMOD_PATCHMANAGER_PARAM_UPDATETYPE);
		attr9.add(Handler.ATTRTYPE_USERCOMBO);
		attr9.add(Boolean.valueOf(false));
		attr9.add(new Integer(9));
		attr9.add(new Integer(2));
		attr9.add(WidgetLocale.Lookup(Handler.DB_PARAM_LOCALUPDATEENABLED));
		attr9.add(WidgetLocale.Lookup(Handler.DB_PARAM_REMOTEUPDATEENABLED));
		attributeSet.add(attr9);
		
		
		// Affectation des bons parametres
		hashAttributes.put(Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_ENABLECONFIGFILECHECK,this.fEnableConfigFileCheck);
		// Shown in the same format as the frequency row of the parameters table. The raw cron
		// values are also passed to the popup separately. A parameter the agent did not send is
		// left out, as its row is, and the popup shows it empty.
		if (this.strConfigFileCheckCronSpec != null)
			hashAttributes.put(Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_CONFIGFILECHECKCRONSPEC,ScheduleTools.FormatPMFrequencyParams(this.iConfigFileCheckEnableType,this.fConfigFileCheckCronSpecMode,this.strConfigFileCheckCronSpec,this.console));
		// The booleans are autoboxed into the table; the storage option is passed as its localized
		// label, matching the combo choices.
		hashAttributes.put(Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_CONFIGFILEAUTOUPDATE,this.fConfigFileAutoUpdate);
		if (this.strStoragePatchOption != null)
			hashAttributes.put(Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_STORAGEPATCHOPTION,this.strStoragePatchOption);
		if (this.strLocalDownloadPath != null)
			hashAttributes.put(Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_LOCALDOWNLOADPATH,this.strLocalDownloadPath);
		if (this.iDownloadRetry != null)
			hashAttributes.put(Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_DOWNLOADRETRY,this.iDownloadRetry);
		if (this.iDownloadRetryInterval != null)
			hashAttributes.put(Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_DOWNLOADRETRYINTERVAL,this.iDownloadRetryInterval);
		if (this.iDownloadThreadCount != null)
			hashAttributes.put(Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_DOWNLOADTHREADCOUNT,this.iDownloadThreadCount);
		hashAttributes.put(Handler.AGTMOD_PATCHMANAGER_PARAM_UPDATETYPE,this.patchManagerConf.strTranslatedUpdateType);
		
		rowSelection.add(hashAttributes);
		
		// Besides the prefilled rows, the popup receives the raw cron string, mode and enable
		// type, the agent proxy and the file name from the header cache.
		PatchManagementPremiumParameterPopup popup = new PatchManagementPremiumParameterPopup(attributeSet,rowSelection, this.strConfigFileCheckCronSpec,this.fConfigFileCheckCronSpecMode,this.iConfigFileCheckEnableType,this.GetConsole(),this.clientAgent, this.patchManagerConf.strFileNameValue);
		popup.setVisible(true);
		
		if(popup.GetHowClosed() == OptionPane.YES_OPTION)
		{
			this.Reload();
		}
	}
	
	/**
	 * Device agent proxy used by the tables and the update actions, separate from the console
	 * proxy used for the header configuration.
	 */
	private AgentXmlProxy clientAgent = null;
	private boolean fIsAutoRefresh = false;
	/**
	 * The default is not "NoAutoRefresh", so PaneSelected starts the console timer unless another
	 * type is set.
	 */
	protected String typeOfAutoRefresh = "NormalAutoRefresh";
	private boolean fInitialSetupDone = false;
	/**
	 * Starts true so the first Reload tries to fill the header.
	 */
	private boolean fDirectAccessSuccessed = true;
	
	private int iDeviceId = 0;
	
	private ConsoleNodeServices console = null;
	private JPanel mainPanel = null;
	private JPanel headerPanel = null;
	private JTabbedPane tabbedPanel = null;
	/**
	 * Replaced by the label built in CreateHeaderPanel.
	 */
	private JLabel labelDeviceName = new JLabel("");
	private JLabel labelStatus,labelVersion,labelLastCheck,labelLastUpdate;
	
	private DataTableSorting tableParameters;
	private boolean fEnableConfigFileCheck;
	private Integer iConfigFileCheckEnableType;
	private boolean fConfigFileCheckCronSpecMode;
	private String	strConfigFileCheckCronSpec;
	private boolean fConfigFileAutoUpdate;
	private String strLocalDownloadPath;
	private Integer iStoragePatchOption;
	private Integer iDownloadRetry,iDownloadRetryInterval,iDownloadThreadCount;
	private JButton buttonCheckUpdate, buttonUpdateConfig;
	private DropDownButton buttonActions;
	private ConsolePaneDataTable tableProxy;
	/**
	 * Shared guard for both tables and both update actions; also cleared from the worker thread
	 * started by the download action.
	 */
	private boolean fReload = false;
	private String strHostName = "";
	private String strPort = "";
	private String strUserName = "";
	private String strPassword = "";
	/**
	 * Header cache; null until a fetch succeeds, and the parameter popup and update type row
	 * depend on it.
	 */
	PatchManagerConfig patchManagerConf;
	
	/**
	 * Localized label of the last decoded storage option, used to preselect the popup combo.
	 */
	private String strStoragePatchOption;
	
	DeviceObjectAttr deviceObjectAttr;
	
	private BusyPanel busyPanel;
	/**
	 * Worker thread from the last download action.
	 */
	private Thread myThread;
}

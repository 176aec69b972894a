/*
 * Lists the guest machines recorded for one device, and shows a heading with that device's
 * hypervisor, proxy and last inventory date. Reload asks the agent proxy for the guest rows, fills
 * the table in column order, and then updates the heading labels and buttons from the same reply.
 * The shared fields it sets (vendor, version, IP address, proxy id and proxy name) drive how
 * actionPerformed handles each command: go to a guest's device, set the proxy, open the management
 * window after a login, or purge the inventory. Login pairs that worked are cached in a static map
 * keyed by device id, so every instance shares them.
 */
package com.velrania.console.datatable;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.popup.DAVIMManagementPopup;
import com.velrania.console.popup.RemoteAccessPopup;
import com.velrania.console.popup.SelectBasePopup;
import com.velrania.console.popup.SelectObjectPopup;
import com.velrania.console.socket.ConsoleSocketFactory;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.BooleanWrapper;
import com.velrania.console.utils.DateTools;
import com.velrania.console.utils.DynamicActions;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.RemoteAccess;
import com.velrania.console.utils.StringWrapper;
import com.velrania.console.utils.WidgetLocale;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;

public class DataTableGuestMembers extends ConsolePaneDataTable implements ActionListener
{
	ConsoleNodeServices console;
	private Integer iObjectId;

	/**
	 * The constructor must call CreateHeader before Reload, because Reload writes into the heading
	 * labels and buttons that CreateHeader creates. The strName field's "" initializer runs before
	 * this body, so the value passed in here is the one kept.
	 */
	public DataTableGuestMembers(Integer iObjectId, ConsoleNodeServices console, String title, String strName, boolean bBaseClassHeadingPanel)
	{
		super(null, console, title, bBaseClassHeadingPanel);
		this.console = console;
		this.iObjectId = iObjectId;
		this.strName = strName;
		
		// DefaultFontPB is built from the user's row font preferences and is kept for subclasses;
		// the heading itself uses DefaultFontDT.
		DefaultFontPB  = new Font(this.console.GetPreference("RowFontType"),Font.PLAIN,this.console.GetPreferenceInteger("RowFontHeight"));

		AddColumn(WidgetLocale.Lookup("_COLNAME_DEVICEFRIENDLYNAME_"));
		AddColumn(WidgetLocale.Lookup("_COLNAME_MACADDR_"));
		AddColumn(WidgetLocale.Lookup("_COLNAME_VMDEVICEID_"));
		// Columns are added in the same order as the values Reload puts in each row, so adding or
		// moving a column means changing both places. colNAMPDevice holds the object name that
		// decides whether the go-to action is enabled.
		this.colNAMPDevice = AddColumn(WidgetLocale.Lookup("_COLNAME_DEVICENAME_"));
		AddColumn(WidgetLocale.Lookup("_COLNAME_OPERATINGSYSTEM_"));
		// The two hidden columns carry the device object id used by the go-to action and the icon
		// path read by GetRowIcon.
		this.colNAMPDeviceId = AddHiddenColumn("");
		this.colDeviceIcon = AddHiddenColumn("");
		
		CreateHeader();
		Reload();

	}
	
	// ***** Private Methods *****
	
	private void CreateHeader()
	{		  
		// The heading grid has two rows. Row 0 holds the icon (x 0), the name (x 1), the OS label
		// (x 2), and the date panel (x 3, spanning 2). Row 1 holds the proxy label (x 0 to 2), the
		// proxy button (x 3) and the manage button (x 4).
		GetHeadingPanel().setLayout(new GridBagLayout());	   
		GridBagConstraints cons=new GridBagConstraints();
		cons.gridx=0;
		cons.gridy=0;
		cons.fill=GridBagConstraints.HORIZONTAL;
		cons.anchor=GridBagConstraints.NORTH;
		cons.weightx=0;
		cons.gridwidth=1;
		cons.insets = new Insets(10, 15, 5, 10);
		
		this.lHeaderIcon = new JLabel();
		GetHeadingPanel().add(this.lHeaderIcon, cons);
		
		cons.gridx=1;
		cons.gridy=0;
		cons.gridwidth=1;
		cons.weightx=0;
		cons.anchor=GridBagConstraints.FIRST_LINE_START;
		cons.insets = new Insets(10,5,10,15);
		JLabel lName = new JLabel(this.strName);
		lName.setFont(new Font(this.console.GetPreference("MenuFontType"),Font.PLAIN,25));
		lName.setForeground(new Color(97,176,232));
		GetHeadingPanel().add(lName, cons);
		
		// OS Name
		cons.gridx = 2;
		cons.gridy=0;
		cons.gridwidth=1;
		// Only this cell has weightx 1, so it takes all the extra width and pushes the date panel
		// to the right edge.
		cons.weightx=1;
		cons.anchor=GridBagConstraints.LINE_END;
		cons.insets = new Insets(10, 5, 0, 15);

		this.lOSName = new JLabel();
		this.lOSName.setFont(new Font(this.console.GetPreference("MenuFontType"),Font.PLAIN,13));
		GetHeadingPanel().add(this.lOSName, cons);
		
		// Last inventory date
		JPanel panelUpdateTime = new JPanel(new GridBagLayout());
		panelUpdateTime.setOpaque(false);
		cons = new GridBagConstraints();
		cons.gridx = 0;
		cons.gridy = 0;
		JLabel lblLastInventory = new JLabel(WidgetLocale.Lookup(Handler.DB_ATTRNAME_DEV_UPDATETIME));
		panelUpdateTime.add(lblLastInventory, cons);
		lblLastInventory.setFont(DefaultFontDT.deriveFont(Font.BOLD));
		
		cons.gridx = 1;
		cons.gridy = 0;
		cons.insets = new Insets(0, 15, 0, 0);
		this.lInventoryDate = new JLabel();
		panelUpdateTime.add(this.lInventoryDate, cons);
		
		// A new constraints object is needed here because cons was reused for the nested panel,
		// and its insets would otherwise carry over.
		cons = new GridBagConstraints();
		cons.gridx = 3;
		cons.gridy = 0;
		cons.gridwidth=2;
		cons.weightx=0;
		cons.fill = GridBagConstraints.NONE;
		cons.anchor=GridBagConstraints.LINE_END;
		cons.insets = new Insets(0,0,0, 10);
		GetHeadingPanel().add(panelUpdateTime, cons);
		
		// Proxy Setting indication
		cons.gridx = 0;
		cons.gridy = 1;
		cons.gridwidth = 3;
		cons.weightx = 1;
		cons.fill = GridBagConstraints.NONE;
		cons.anchor = GridBagConstraints.LINE_END;
		cons.insets = new Insets(5,5,15,5);

		this.lProxyName = new JLabel();
		this.lProxyName.setFont(DefaultFontDT.deriveFont(Font.BOLD));
		GetHeadingPanel().add(this.lProxyName, cons);
		
		// Proxy Config Button
		cons.gridx = 3;
		cons.gridy = 1;
		cons.gridwidth = 1;
		cons.weightx = 0;
		cons.insets = new Insets(5,5,15,5);

		this.butConfigProxy = new JButton(WidgetLocale.Lookup("_VIM_CONFIGUREPROXY_"));
		this.butConfigProxy.setActionCommand(EVENT_CONFIGPROXY);
		this.butConfigProxy.addActionListener(this);

		GetHeadingPanel().add(this.butConfigProxy, cons);
		
		// Manage Guest Members Button
		cons.gridx = 4;
		cons.insets = new Insets(5,5,15,10);

		this.butManageVirtuals = new JButton(WidgetLocale.Lookup("_VIM_MANAGEVIRTUALS_"));
		this.butManageVirtuals.setActionCommand(EVENT_MANAGE);
		this.butManageVirtuals.addActionListener(this);
		
		GetHeadingPanel().add(this.butManageVirtuals, cons);

		GetHeadingPanel().setBackground(Color.WHITE);
		GetHeadingPanel().setOpaque(true);
		GetHeadingPanel().setVisible(true);
	}
	
	/**
	 * Only the ZONE_TABLE_MISC layer gets actions; any other layer returns an empty vector.
	 */
	public Vector GetActionLayer( int layer )
	{
		Vector vActions = new Vector();

		if( layer == DynamicActions.ZONE_TABLE_MISC)	
		{
			// Goto Object
			ActionItem aiGoto = new ActionItem("_ACTION_GOTO_OBJECT_","_TOOLTIP_GOTO_OBJECT_","menus/goto.gif", EVENT_GOTO, this, 3)
			{
				// Go-to is enabled only when exactly one row is selected and that row's object
				// name is not empty, since a guest without a linked device has nothing to open.
				public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
				{
					setEnabled(false);
                    Vector vSelection = GetSelectedRows();

                    if(vSelection.size() == 1)
                    {
                    	int iIndex = ((Integer) vSelection.elementAt(0)).intValue();
                    	
                    	if( !This.colNAMPDevice.GetAt( iIndex).toString().equals("") )
                    		setEnabled(true);
                    }
				}
			};
			vActions.add(aiGoto);

			ActionItem aiPurgeInventory = new ActionItem("_ACTION_INVENTORY_PURGE_", "_TOOLTIP_INVENTORY_PURGE_", "no.png", EVENT_INVENTORY_PURGE, this, 1);
			vActions.add(aiPurgeInventory);
		}
		
		return vActions;
	}

	public String GetOnlineHelpID()
	{
		return "fpac_objects/objects_concept_guest_members";
	}
	
	/**
	 * Returns the icon from the hidden icon column. Reload has already replaced an empty path with
	 * the default client icon.
	 */
	public ImageIcon GetRowIcon(int index)
	{
		String strIcon = (String) this.colDeviceIcon.GetAt(index);
		
		return IconTable.LoadImageIcon(strIcon);
	}
	
	/**
	 * Rows are cleared first, so a failed agent call leaves the table empty. super.Reload still
	 * runs whether the call succeeded or failed.
	 */
	public void Reload()
	{
		this.RemoveAllRows();

		Vector vList = new Vector();

		Hashtable hParams = new Hashtable();
		hParams.put(Handler.DB_PARAM_DEVICEID, iObjectId);	
		
		if( !this.agent.PerformAction("V64DbDeviceGetGuestMembers", hParams) )
			System.out.println("***** Failed to get Guest Members *****");
		else
		{
			Vector vResults = this.agent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
			
			if( vResults != null )
			{
				// Null entries in the result vector are skipped without adding a row.
				for(int i = 0; i < vResults.size(); i++)
				{
					Hashtable hResults = (Hashtable) vResults.elementAt(i);
					if(hResults != null)
					{
						String strDeviceName = (String) hResults.get(Handler.DB_PARAM_DEVICENAME);
						String strDeviceFriendlyName = (String) hResults.get(Handler.DB_PARAM_DEVICEFRIENDLYNAME);
						String strMacAddress = (String) hResults.get(Handler.DB_PARAM_MACADDRESS);
						String strObjectName = (String) hResults.get(Handler.DB_PARAM_OBJECTNAME);
						Integer iVmDeviceId = (Integer) hResults.get(Handler.DB_PARAM_OBJECTID);
						String strIcon = (String) hResults.get(Handler.DB_PARAM_OBJECTSMALLICON);
						String strOperatingSystem = (String) hResults.get(Handler.DB_PARAM_OPERATINGSYSTEM);
						
						Vector vTmp = new Vector();
						vTmp.add(strDeviceFriendlyName);
						vTmp.add(strMacAddress);
						vTmp.add(strDeviceName);
						vTmp.add(strObjectName);
						vTmp.add(strOperatingSystem);
						vTmp.add(iVmDeviceId);
						// An empty icon name falls back to the default client icon, so every row
						// has an icon path to load.
						vTmp.add(strIcon.equals("")?"device/client_blue.gif":strIcon);
						
						vList.add(vTmp);
					}
				}
			}
			
			this.AddListRow(vList);
			
			String strLastInventoryDate = new String();
			
			// The hypervisor fields are read only when the reply carries a device IP address.
			// Otherwise they keep their earlier values, which start as "".
			Object oTmp = this.agent.GetHashTable().get(Handler.DB_PARAM_DEVICEIPADDRESS);

			if(oTmp != null)
			{
				// If a cast fails partway through, the fields assigned before the failure keep
				// their new values and the date stays empty.
				try
				{
					this.strHypervisorIpAddress = (String) oTmp;
					this.strHypervisorVendor = (String) this.agent.GetHashTable().get(Handler.DB_PARAM_DEVICEHYPERVISOR);
					this.strHypervisorVersion = (String) this.agent.GetHashTable().get(Handler.DB_PARAM_DEVICEHYPERVISORVERSION);
					this.strCurrentLargeIcon = (String) this.agent.GetHashTable().get(Handler.DB_PARAM_OBJECTLARGEICON);
					this.iProxyId = (Integer) this.agent.GetHashTable().get(Handler.DB_PARAM_PROXYID);
					this.strProxyName = (String) this.agent.GetHashTable().get(Handler.DB_PARAM_PROXYNAME);
					
					String strRawDate = (String) this.agent.GetHashTable().get(Handler.DB_PARAM_DATE);
					
					strLastInventoryDate = DateTools.FormatAs( strRawDate, GetConsole() );
				}
				catch(Exception e)
				{
					System.out.println("*** Failed to get all hypervisor information, please check parameters.");
				}
			}
			
			// Any vendor other than "NotHypervisor", including the initial "", shows "running on"
			// followed by the vendor and version. The manage button is hidden only for
			// "NotHypervisor".
			lOSName.setText(this.strHypervisorVendor.equals("NotHypervisor")?WidgetLocale.Lookup("_VIM_NOHYPERVISOR_"):(WidgetLocale.Lookup("_VIM_RUNNINGON_") + " " + WidgetLocale.Lookup(this.strHypervisorVendor) +" "+ this.strHypervisorVersion));
			this.butManageVirtuals.setVisible(!this.strHypervisorVendor.equals("NotHypervisor"));

			this.lProxyName.setText(WidgetLocale.Lookup("_VIM_MANAGEPROXY_") + " " +this.strProxyName);
			// The proxy label and the configure button appear only for a hypervisor that has a
			// non-empty proxy name.
			this.lProxyName.setVisible(!this.strHypervisorVendor.equals("NotHypervisor") && !this.strProxyName.isEmpty());
			this.butConfigProxy.setVisible(!this.strHypervisorVendor.equals("NotHypervisor") && !this.strProxyName.isEmpty());
			
			this.lHeaderIcon.setIcon(IconTable.LoadImageIcon(this.strCurrentLargeIcon));
			
			this.lInventoryDate.setText(strLastInventoryDate);
		}
									
		super.Reload();
		
	}

	// ***** Actions *****

	public static final String EVENT_GOTO = "event_goto";
	public static final String EVENT_CONFIGPROXY = "event_configproxy";
	public static final String EVENT_MANAGE = "event_manage";
	public static final String EVENT_INVENTORY_PURGE = "event_inventory_purge";
	
	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent event)
	{
		// The commands are matched against the action command strings set on the buttons and on
		// the ActionItems; anything unmatched goes to the superclass.
		if(event.getActionCommand().equals(EVENT_GOTO))
		{
			// This uses the first selected row; the go-to item is enabled only when exactly one
			// row is selected.
			int iIndex = ((Integer)GetSelectedRows().elementAt(0)).intValue();
			GetConsole().GoToSearchNode( Handler.OBJECTTYPE_DEVICE, "", (Integer)colNAMPDeviceId.GetAt(iIndex));
		}
		else if(event.getActionCommand().equals(EVENT_CONFIGPROXY))
		{
			// The tooltip key gets a "HYPERV_" suffix only when the vendor is exactly "HyperV".
			SelectObjectPopup spo = new SelectObjectPopup(GetConsole(), null, null,
										Handler.OBJECTTYPE_DEVICE,
										Handler.OBJECTTYPE_DEVICE_GROUP,
										"_TOOLTIP_CONFIGUREPROXY_" + (this.strHypervisorVendor.equals("HyperV")?"HYPERV_":""),
										"_POPUP_DEVICEAGENT_NOTE_", 
										null,
										SelectBasePopup.SELECT_ATOM,
										false)
			{
				public void SaveUserInput( Vector selectedItem )
				{
					// define proxy
					if(selectedItem.size() > 1)
					{
						JOptionPane.showMessageDialog(null, "test");
					} 
					else if(selectedItem.size() == 1)
					{
						Integer iProxyId = new Integer(0);
						// The chosen object's id becomes the proxy for this device. The table
						// reloads only if the agent action succeeds, and it reloads through the
						// outer instance.
						iProxyId = (Integer)((Hashtable)selectedItem.elementAt(0)).get(Handler.DB_PARAM_OBJECTID);
						
						Hashtable hParams = new Hashtable();
						hParams.put(Handler.DB_PARAM_VIMPROXYID, iProxyId);
						hParams.put(Handler.DB_PARAM_DEVICEID, DataTableGuestMembers.this.iObjectId);
						
						if(!DataTableGuestMembers.this.agent.PerformAction(Handler.AGTMOD_ACTNAME_DB_SETVIMPROXY, hParams))
						{
							System.out.println("***** Action SET VIM PROXY failed");
						}
						else
						{
							DataTableGuestMembers.this.This.Reload();
						}
					}
				}
			};
			
			spo.setVisible(true);
		}
		else if(event.getActionCommand().equals(EVENT_MANAGE))
		{
			Hashtable hParams = new Hashtable(); 
			// The target is the proxy device when a proxy is set (a nonzero id), and the listed
			// device itself otherwise. For example, with proxy id 7 and device 42, the module is
			// loaded on 7.
			hParams.put(Handler.DB_PARAM_OBJECTID, iProxyId.intValue() == 0?iObjectId:iProxyId);
			hParams.put(Handler.DB_PARAM_MODULENAME, "VirtualInfrastructureManager");
			hParams.put(Handler.DB_PARAM_ACTIONNAME, "VirtualInfrastructureManagerSetValues");
			
			if(!agent.PerformAction(Handler.DB_ACTNAME_DEVICE_LOADMODULE, hParams))
			{
				System.out.println("***** Action SET VIM PROXY failed");
			}

			Hashtable hParams2 = new Hashtable(); 
			hParams2.put(Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_DEVICE);
			hParams2.put(Handler.DB_PARAM_OBJECTID, iProxyId.intValue() == 0?iObjectId:iProxyId);
			
			// The target's attributes give the agent GUID, IP address and console port that are
			// used to build a direct agent proxy. Only the first value entry is read.
			if(!agent.PerformAction(Handler.DB_ACTNAME_OBJECT_GETATTR, hParams2))
			{
				System.out.println("***** Action Get object attrs failed");
			}
			else
			{
				@SuppressWarnings("unchecked")
				Hashtable<String, Object> hValueList = 
						   ((Vector<Hashtable<String, Object>>)
							this.agent.GetHashTable().get(Handler.DB_PARAM_VALUES)).elementAt(0);
				
				String strAgentGUID = (String) hValueList.get(Handler.DB_ATTRNAME_DEV_AGENTGUID);
				
				AgentXmlProxy llAgent = new AgentXmlProxy( strAgentGUID, (String) hValueList.get(Handler.ATTRNAME_IPADDRESS), (Integer) hValueList.get(Handler.ATTRNAME_HTTPCONSOLEPORT), "", "",console, false, true);
				
				// The tunnel id joins the GUID and this device's id; for example, GUID "g1" and
				// device 42 give "g1_Proxy_42". It is cleared at the end of this branch whatever
				// the outcome.
				String strTunnelgUID = strAgentGUID+ "_Proxy_" + this.iObjectId;
				llAgent.SetTunnelInfos( strTunnelgUID, this.console.GetConsoleUID() + "_Proxy_" + this.iObjectId, this.iProxyId != 0, false);

				hParams2.clear();
				// With no proxy the type is "Opswat" and no host is sent. With a proxy, the stored
				// vendor and hypervisor IP are sent.
				hParams2.put(Handler.AGTMOD_ATTRNAME_VIM_TYPE, this.iProxyId == 0?"Opswat":this.strHypervisorVendor);
				if( this.iProxyId != 0 )
					hParams2.put(Handler.AGTMOD_ATTRNAME_VIM_HOST, this.strHypervisorIpAddress);
				
				boolean fOk = true;
				StringWrapper strLogin = new StringWrapper();
				StringWrapper strPassword = new StringWrapper();
				BooleanWrapper fSaveCredentials = new BooleanWrapper();
				
				if( this.iProxyId == 0 )
				{
					// This loop retries until the hypervisor action runs or the user cancels. It
					// tries directly only once the agent has a login. When the action fails to
					// run, a popup asks for credentials again, with fRedoDefaultCredentials true,
					// so the cache is skipped.
					while( true )
					{
						if( !llAgent.GetLogin().isEmpty() )
						{
							hParams2.clear();
							hParams2.put(Handler.AGTMOD_ATTRNAME_VIM_TYPE, "Opswat");

							if(llAgent.PerformAction(Handler.AGTMOD_ACTNAME_VIM_INSTANCIATEHYPERVISOR, hParams2))
							{
								int iResult = llAgent.GetLatestResult();
								
								// The action ran but returned a nonzero result, so an error is
								// shown and the loop still ends.
								if( iResult != 0 )
								{
									fOk = false;
									JOptionPane.showMessageDialog(null, WidgetLocale.Lookup("_VIM_HYPERVISOR_NOT_RUNNING_"), WidgetLocale.Lookup("_UNREACHABLE_"), JOptionPane.ERROR_MESSAGE);
								}
					
								break;
							}
						}
						
						if( DisplayLoginPopup(strLogin, strPassword, fSaveCredentials, true) )
						{
							llAgent.SetCredentials(strLogin.string, strPassword.string);
						}
						else
						{
							fOk = false;
							break;
						}
					}
				}
				else if(llAgent.PerformAction(Handler.AGTMOD_ACTNAME_VIM_INSTANCIATEHYPERVISOR, hParams2))
				{
					int iResult = llAgent.GetLatestResult();
					if(iResult == 0)
					{
						boolean fHaveLoggedCredentials = false;
						// A cached pair for this device lets the first pass skip the popup. Later
						// passes prompt with the cached pair filled in.
						CredentialItem ci = mapRemoteCredential.get(this.iObjectId);
						if( ci != null )
						{
							strLogin.string = ci.strLogin;
							strPassword.string = ci.strPassword;
							
							fHaveLoggedCredentials = true;
						}
						
						while( true )
						{
							if(fHaveLoggedCredentials )
							{
								hParams2.clear();
								hParams2.put(Handler.AGTMOD_ATTRNAME_VIM_USER, strLogin.string);
								hParams2.put(Handler.AGTMOD_ATTRNAME_VIM_PASSWORD, strPassword.string);
								
								// Once the login action runs, the loop ends whatever the result. A
								// nonzero result only shows an error and clears fOk. Only a
								// failure to run the action leads to another prompt.
								if(llAgent.PerformActionOnExistingTunnel(Handler.AGTMOD_ACTNAME_VIM_LOGIN, hParams2, true))
								{
									// A pair is cached only when the result code reports
									// success, and it replaces any earlier pair.
									if( llAgent.GetLatestResult() == 0 )
										mapRemoteCredential.put(this.iObjectId, new CredentialItem(strLogin.string, strPassword.string) );
										
									iResult = llAgent.GetLatestResult();
									
									if( iResult != 0 )
									{
										int iErrorCode = llAgent.GetLatestResult();
										fOk = false;
										JOptionPane.showMessageDialog(null, WidgetLocale.Lookup("_VIM_HYPERVISOR_SEEMSNOTRUNNING_"), WidgetLocale.Lookup("_UNREACHABLE_"), JOptionPane.ERROR_MESSAGE);
									}
									
									break;
								}
							}
							
							if( DisplayLoginPopup(strLogin, strPassword, fSaveCredentials, false) )
							{
								fHaveLoggedCredentials = true;
							}
							else
							{
								fOk = false;
								break;
							}
						}
					}
					else
					{
						fOk = false;
						JOptionPane.showMessageDialog(null, WidgetLocale.Lookup("_VIM_HYPERVISOR_UNREACHABLE_"), WidgetLocale.Lookup("_UNREACHABLE_"), JOptionPane.ERROR_MESSAGE);
					}
				}
				else
				{
					fOk = false;
					JOptionPane.showMessageDialog(null, WidgetLocale.Lookup("_VIM_HYPERVISOR_UNREACHABLE_"), WidgetLocale.Lookup("_UNREACHABLE_"), JOptionPane.ERROR_MESSAGE);
				}
				
				// Credentials are saved, and the management window opens, only when every step
				// succeeded. fSaveCredentials is the flag the popup returned. The window is told
				// it is in Opswat mode when no proxy is set, and the table reloads afterwards.
				if( fOk )
				{
					RemoteAccess.SaveCredentials(this.console, fSaveCredentials.bool, strLogin.string, strPassword.string);
					
					boolean fOpswat = false;
					if( this.iProxyId == 0 )
						fOpswat = true;
		   			DAVIMManagementPopup nmMainWindow = new DAVIMManagementPopup(this.console, llAgent, fOpswat);
		   			nmMainWindow.setVisible(true);
				
		   			this.Reload();
				}
				
				ConsoleSocketFactory.ClearTunnel(strTunnelgUID);
			}
		}
		else if(event.getActionCommand().equals(EVENT_INVENTORY_PURGE))
		{
			int iRetVal = OptionPane.ShowConfirmDialog( GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_CONFIRMATION_"),
					WidgetLocale.Lookup("_MESSAGEBOX_INVENTORYPURGE_"), JOptionPane.QUESTION_MESSAGE);
			
			// The purge runs only after the user confirms, and the table reloads whatever the
			// action's result.
			if(iRetVal == OptionPane.YES_OPTION)
			{
				Hashtable hParams = new Hashtable();
				hParams.put(Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_DEVICE);
				hParams.put(Handler.DB_PARAM_OBJECTID, iObjectId);	
				
				this.agent.PerformAction( Handler.AGTMOD_ACTNAME_DB_VIM_PURGE, hParams );
				
				Reload();
			}
		}
		else
			super.actionPerformed(event);
	}
	
	/**
	 * Builds a three-field login form. Each descriptor holds a key, a type name, a flag and a
	 * position (1 to 3). Whatever the popup returns is written into the wrappers. The method
	 * returns true only when both login and password are non-null.
	 */
	private boolean DisplayLoginPopup(StringWrapper strLogin, StringWrapper strPassword, BooleanWrapper fSaveCredentials, boolean fRedoDefaultCredentials )
    {
		Vector vLoginInfo = new Vector();
		vLoginInfo.add("_POPUP_DEFINE_USER_");
		vLoginInfo.add( new String("String"));
		vLoginInfo.add( new Boolean(false));
		vLoginInfo.add( new Integer(1));
		
		Vector vPasswordInfo = new Vector();
		vPasswordInfo.add("_POPUP_DEFINE_PASSWORD_");
		vPasswordInfo.add( new String("Password"));
		vPasswordInfo.add( new Boolean(false));
		vPasswordInfo.add( new Integer(2));

		Vector vSaveCredentialsInfo = new Vector();
		vSaveCredentialsInfo.add("_POPUP_SAVE_CREDENTIALS_");
		vSaveCredentialsInfo.add( new String(Handler.ATTRTYPE_BOOL));
		vSaveCredentialsInfo.add( new Boolean(false));
		vSaveCredentialsInfo.add( new Integer(3));
		
		Vector vLoginBoxList = new Vector();
		vLoginBoxList.add(vLoginInfo);
		vLoginBoxList.add(vPasswordInfo);
		vLoginBoxList.add(vSaveCredentialsInfo);
		
		Hashtable hTmp = new Hashtable();

		String strLocalLogin = null;
		String strLocalPassword = null;
		String strSaveCredentials = null;
		
		// When not redoing, a cached pair for this device fills in the form and the save box
		// starts unchecked.
		if( !fRedoDefaultCredentials )
		{
			CredentialItem ci = mapRemoteCredential.get(this.iObjectId);
			if( ci != null )
			{
				strLocalLogin = ci.strLogin;
				strLocalPassword = ci.strPassword;
			}
			
			strSaveCredentials = "false";
		}
		
		// With no cached login, or when redoing, the stored credentials are read into the caller's
		// wrappers and used to fill in the form, together with the stored save flag.
		if(strLocalLogin == null)
		{
			StringWrapper strTempValue = new StringWrapper();
			RemoteAccess.ReadCredentials(console, strLogin, strPassword, strTempValue);
			strLocalLogin = strLogin.string;
			strLocalPassword = strPassword.string;
			
			strSaveCredentials = strTempValue.string;
		}
		
		hTmp.put("_POPUP_DEFINE_USER_", strLocalLogin);
		hTmp.put("_POPUP_DEFINE_PASSWORD_", strLocalPassword);
		hTmp.put("_POPUP_SAVE_CREDENTIALS_", strSaveCredentials);

		Vector vTmp = new Vector();
		vTmp.add(hTmp);

		RemoteAccessPopup ra = new RemoteAccessPopup(vLoginBoxList, vTmp, console, this.strName);
		ra.setVisible(true);
    	
		// The popup's fields are read right after setVisible returns, so they hold whatever the
		// user last entered or left in place.
		strLogin.string = ra.strLogin;
		strPassword.string = ra.strPassword;
		fSaveCredentials.bool = ra.fSaveCredentials;
		
		return (ra.strLogin != null) && (ra.strPassword != null);
    }

	
	// ***** Class Overload *****

	public boolean CanPaste() { return false; }
	/**
	 * Both overrides return false, so this table offers neither paste nor editing of the
	 * selection.
	 */
	public boolean CanEditSelection() { return false; }
	
	// ***** Members *****
	private String strName = "";
	
	private String strHypervisorIpAddress = "";
	private String strHypervisorVendor = "";
	private String strHypervisorVersion = "";
	private String strCurrentLargeIcon = "";
	/**
	 * Zero means no proxy. Reload replaces the value only when the reply carries a device IP
	 * address, and EVENT_MANAGE picks its target and branch from it.
	 */
	private Integer iProxyId = 0;
	private String strProxyName = "";
	
	private JLabel lOSName = null;
	private JLabel lProxyName = null;
	private JLabel lHeaderIcon = null;
	private JLabel lInventoryDate = null;
	
	private JButton butConfigProxy = null;
	private JButton butManageVirtuals = null;
	
	protected Font DefaultFontPB;
	
	/**
	 * The anonymous ActionItem and popup subclasses use this field to reach this table instance.
	 */
	DataTableGuestMembers This = this;

	// columns
	private DataColumn colNAMPDevice;
	private DataColumn colNAMPDeviceId;
	private DataColumn colDeviceIcon;
	
	/**
	 * Holds one login pair that was accepted for a device; it is stored in mapRemoteCredential.
	 */
	private class CredentialItem
	{
		public CredentialItem(String strLogin, String strPassword)
		{
			this.strLogin = strLogin;
			this.strPassword = strPassword;
		}
		
		public String strLogin;
		public String strPassword;
	}

	/**
	 * This initializer runs after the superclass constructor and before the constructor body, so
	 * Reload can use the agent when the constructor calls it.
	 */
	private AgentXmlProxy agent = GetConsole().GetAgentProxy();
	
	/**
	 * The map is static, so all instances share one cache keyed by device id. A new pair that
	 * works replaces the old one, and entries are never removed.
	 */
	private static HashMap<Integer, CredentialItem> mapRemoteCredential = new HashMap<Integer, CredentialItem>(); 
}

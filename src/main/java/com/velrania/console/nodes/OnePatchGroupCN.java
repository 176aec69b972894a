/*
 * Builds and drives the console page for one patch group. FinishInitialisation adds a general tab,
 * and only without the consolidated-master license also adds the pre-install, install, reboot and
 * patch tabs; each tab's Reload asks the agent for its data through PerformAction. The Reload of
 * the general tab and of the patch tab stores the wizard size in iIsWizardRunning, and every edit,
 * add, activate and delete path refuses to act while that value is nonzero. Popups closed with
 * YES, or a dirty patch table, set fDirtyFlag, which NodeDeselected turns into a single activation
 * reminder.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.datatable.DataTableCollection;
import com.velrania.console.datatable.DataTablePatches;
import com.velrania.console.popup.PatchManagementPremiumAddPatchToGroupPopup;
import com.velrania.console.popup.PatchManagementPremiumInstallPropertiesPopup;
import com.velrania.console.popup.PatchManagementPremiumPostInstallPropertiesPopup;
import com.velrania.console.popup.PatchManagementPremiumPreInstallPropertiesPopup;
import com.velrania.console.popup.PopupBase;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.CheckLicensesRights;
import com.velrania.console.utils.DisplayTools;
import com.velrania.console.utils.DynamicActions;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.ObjectTools;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.SizeConverter;
import com.velrania.console.utils.SystemVariable;
import com.velrania.console.utils.WidgetLocale;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;

import org.jdesktop.swingx.JXBusyLabel;

/**
 * Implements ActionListener so that the ActionItems built in GetActionLayer can name this node as
 * their listener; their commands arrive in actionPerformed below.
 */
public class OnePatchGroupCN extends ConsoleNode implements ActionListener 
{
	/**
	 * General tab; its Reload also refreshes iIsWizardRunning and the status text and busy
	 * indicator in its heading.
	 */
	private ConsolePaneDataTable tableParams;
	/**
	 * Two-column attribute/value tables, filled from one V64DbPatchManagementPremiumLoadOptions
	 * reply each; created only when the consolidated-master license is absent, otherwise left
	 * null.
	 */
	private ConsolePaneDataTable tablePreInstall,tableConfig,tableSafeReboot;
	/**
	 * Patch list tab, created under the same license condition; its Reload also refreshes the
	 * wizard status and its actionPerformed feeds fDirtyFlag.
	 */
	private DataTablePatches tablePatches;

	/**
	 * Builds nothing beyond the base node; tabs, child nodes and the security panel are added
	 * later in FinishInitialisation.
	 */
	public OnePatchGroupCN(String name, ConsoleNodeServices consoleNodeServices)
	{
		super(name, consoleNodeServices, false);
	}

	public String GetOnlineHelpID()
	{
		return "patch/con_patchgroups";
	}

	/**
	 * Starts from the base class's actions, or an empty Vector when the base returns null, and
	 * adds the two group actions only for the tree's misc zone; every other layer gets the base
	 * list unchanged.
	 */
	public Vector GetActionLayer(int layer)
	{
		Vector alist = super.GetActionLayer(layer);
		if (alist == null)
			alist = new Vector();

		switch (layer)
		{
			case DynamicActions.ZONE_JTREE_MISC :
				// Fires EVENT_ADD_PACKAGE at this node; whenever the selection changes it ignores
				// the selection arguments and is enabled only while the premium patch license
				// check passes.
				alist.add(new ActionItem("_ACTION_ADD_PATCH_","_TOOLTIP_ADD_PATCH_","device/packager/package_patch_plus.gif",EVENT_ADD_PACKAGE,this,1)
				{
					public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
					{
						setEnabled(CheckLicensesRights.CheckLicense(OnePatchGroupCN.this.GetConsole(),Handler.DB_LICENSEFEATURE_PATCHMANAGEMENTPREMIUM));
					}
				});
				
				// Fires EVENT_ACTIVATE_PATCHGROUP at this node, enabled by the same license check
				// as the add action.
				alist.add(new ActionItem("_ACTION_ACTIVATE_PATCHGROUP_","_TOOLTIP_ACTIVATE_PATCHGROUP_ALLDEVICES_","menus/activate.png",EVENT_ACTIVATE_PATCHGROUP,this,1)
				{
					public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
					{
						setEnabled(CheckLicensesRights.CheckLicense(OnePatchGroupCN.this.GetConsole(),Handler.DB_LICENSEFEATURE_PATCHMANAGEMENTPREMIUM));
					}
				});
				break;
		}
		return alist;
	}

	/**
	 * The flag is cleared before the dialog, so one batch of changes yields at most one reminder;
	 * the reminder also depends on the system variable, while super.NodeDeselected runs in every
	 * case.
	 */
	public void NodeDeselected()
	{
		if (fDirtyFlag)
		{
			fDirtyFlag = false;

			// Check if we need to display the message box
			if ( SystemVariable.GetSysVar(Handler.DB_SYSVAR_GROUP_PATCHGROUP,Handler.DB_SYSVAR_PATCHGROUP_ACTIVATIONPOPUP).toBoolean() == true ){
			    OptionPane.ShowMessageDialog(GetConsole(),
			     		WidgetLocale.Lookup("_MESSAGEBOXTITLE_INFORMATION_"),
			     		WidgetLocale.Lookup("_MESSAGEBOX_PATCHGROUP_ACTIVATION_"),
			     		OptionPane.INFORMATION_MESSAGE);
			}
		}
		super.NodeDeselected();
	}

	/**
	 * super.FinishInitialisation runs first; after it fManage is computed once, so the option
	 * tables' double-click and edit checks read this cached right, while the add-patch path checks
	 * access again on each click.
	 */
	public void FinishInitialisation()
	{
		super.FinishInitialisation();
		fManage = ObjectTools.CheckAdminAccess(GetObjectId(),Handler.OBJECTTYPE_PATCHGROUP, GetConsole(), Handler.CAPOPERATION_WRITE);
		// Cached agent proxy used by the option tables' Reload methods and handed to the edit
		// popups.
		clientAgent = GetConsole().GetAgentProxy();

		tableParams = new DataTableCollection(GetObjectId(),Handler.OBJECTTYPE_PATCHGROUP, GetConsole(),"PersistencyAttributCN",true) 
		{
			public void Reload() 
			{
				// The base reload fills the attribute rows first; the wizard query after it only
				// updates the heading and iIsWizardRunning.
				super.Reload();
				AgentXmlProxy aproxy = GetConsole( ).GetAgentProxy( );
				Hashtable params = new Hashtable( );
				params.put(Handler.DB_PARAM_PATCHGROUPID, OnePatchGroupCN.this.GetObjectId( ));
				params.put(Handler.DB_PARAM_ISPATCHJOB, 0);

				// If this call fails, iIsWizardRunning keeps its previous value and the heading
				// below is redrawn from that old value.
				boolean bResult = aproxy.PerformAction( "V64DbPatchManagementPremiumGetWizardInfos", params );
				if( bResult )
				{
				  Vector result = aproxy.GetFieldAsVector( Handler.DB_PARAM_RESULT );
				  // A null result returns before the heading is touched, so the status text and
				  // busy indicator keep their previous state.
				  if( result == null )
				  {
				    System.out.println( "***** FAILED to get wizard infos" );
				    return;
				  }
				  // The first element must be a Long and is multiplied by 1024, so a reply of 5
				  // stores 5120, which SizeConverter.Convert formats; any nonzero value makes the
				  // edit paths refuse with the processing note.
				  iIsWizardRunning = ( ( (Long) result.elementAt( 0 ) ).longValue( ) * 1024 );
				}
			// status panel
				if( iIsWizardRunning == 0 ) 
				{
					// Component 0 of the heading panel is headerPanelDevices built below, whose
					// component 0 is the empty JLabel added first; changing that add order breaks
					// these casts.
					JLabel aLabel = (JLabel)((JPanel)GetHeadingPanel().getComponent(0)).getComponent(0);
					aLabel.setText( WidgetLocale.Lookup("_MISC_PATCHMANAGEMENTPREMIUM_PATCHGROUPREADY_" ) );
					busyLabelSummary.setVisible(false);
				}
				else 
				{
					JLabel aLabel = (JLabel)((JPanel)GetHeadingPanel().getComponent(0)).getComponent(0);
					// For a stored value of 5120 the text reads the pending-publish label, the
					// converted size and the remaining label in parentheses, with the busy
					// indicator shown.
					aLabel.setText( WidgetLocale.Lookup("_STATUS_PENDING_PUBLISH_" ) + " ("+SizeConverter.Convert(iIsWizardRunning)+" " + WidgetLocale.Lookup("_MISC_REMAINING_")+")" );
					busyLabelSummary.setVisible(true);
				}
			} // End Reload
		}; // End DataTableCollection

		// This constraints object is shared: the patch tab's header below reuses it and changes
		// only gridx, so insets, fill and anchor carry over.
		GridBagConstraints cons = new GridBagConstraints();
		JPanel headerPanelDevices = new JPanel(new GridBagLayout());
		cons.gridx = 1;
		cons.gridy = 0;
		cons.gridwidth = 1;
		cons.anchor = GridBagConstraints.CENTER;
		cons.fill = GridBagConstraints.HORIZONTAL;
		cons.insets = new Insets(5, 5, 5, 5);
		// The empty label goes in first at column 1 so that it becomes component 0, the label both
		// Reload methods overwrite.
		headerPanelDevices.add(new JLabel(), cons);
		// The busy label sits at column 0, left of the status text, and is assigned before the
		// heading panel is attached to the table.
		busyLabelSummary =  DisplayTools.GetDefaultBusyLabel();
		cons.gridx = 0;
		headerPanelDevices.add(busyLabelSummary, cons);
		tableParams.SetHeadingPanel(headerPanelDevices);
		// Auto refresh is enabled on the general tab only; the option tables here reload when
		// their edit popups close.
		tableParams.SetIsAutoRefresh(true);
		tableParams.SetTypeOfAutoRefresh("NormalAutoRefresh");

		AddPane(tableParams,"_TABNAME_GENERAL_");

		// Without the consolidated-master license the node gets the three option tabs and the
		// patch tab; with it, only the general tab, the child nodes and the security panel.
		boolean CONSOLIDATED_MASTER = CheckLicensesRights.CheckLicense(GetConsole(), Handler.DB_LICENSEFEATURE_CONSOLIDATEDMASTER);
		if( !CONSOLIDATED_MASTER )
		{
			// Returning null from GetActionLayer gives this tab no actions of its own; its columns
			// are added right after construction.
			tablePreInstall = new ConsolePaneDataTable(null,GetConsole(),"Persistency.DAPatchManagerCN.tablePreInstall",true)
			{
				public Vector GetActionLayer(int layer)
						{
					return null;
						}
				public String GetOnlineHelpID()
				{
					return "patch/con_preinstall";
				}
				// Rows are removed first so repeated reloads do not pile up; if the agent call
				// fails the table stays empty, and super.Reload runs last in both cases.
				public void Reload()
				{
					RemoveAllRows();
					Hashtable params = new Hashtable();
					params.put(Handler.DB_PARAM_PATCHGROUPID,OnePatchGroupCN.this.GetObjectId());
					Vector vec;
					if(clientAgent.PerformAction("V64DbPatchManagementPremiumLoadOptions",params))
					{
						// Only the exact string "1" counts as yes; any other value shows No and
						// hides the dependent rows.
						boolean informationpopup = ((String)clientAgent.GetFieldAsVector(Handler.AGTMOD_PATCHMANAGER_PARAM_INFORMATIONPOPUP).elementAt(0)).equals("1");

						vec = new Vector();
						vec.add(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_INFORMATIONPOPUP));
						vec.add(informationpopup?WidgetLocale.Lookup("_MISC_YES_"):WidgetLocale.Lookup("_MISC_NO_"));
						AddRow(vec);

						// With the popup enabled this adds the text, extend-countdown, timeout and
						// rule-name rows, five rows in all counting the flag, or seven when extend
						// countdown is also "1".
						if(informationpopup)
						{
							//Add the line InformationPopupText
							vec = new Vector();
							vec.add(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_INFORMATIONPOPUPTEXT));
							vec.add((String)clientAgent.GetFieldAsVector(Handler.AGTMOD_PATCHMANAGER_PARAM_INFORMATIONPOPUPTEXT).elementAt(0));
							AddRow(vec);

							//Add the line ExtendCountdown
							vec = new Vector();
							vec.add(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_EXTENDCOUNTDOWN));
							vec.add(((String)clientAgent.GetFieldAsVector(Handler.AGTMOD_PATCHMANAGER_PARAM_EXTENDCOUNTDOWN).elementAt(0)).equals("1")?WidgetLocale.Lookup("_MISC_YES_"):WidgetLocale.Lookup("_MISC_NO_"));
							AddRow(vec);

							//Add the line InformationPopupTimeout
							vec = new Vector();
							vec.add(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_INFORMATIONPOPUPTIMEOUT));
							vec.add((String)clientAgent.GetFieldAsVector(Handler.AGTMOD_PATCHMANAGER_PARAM_INFORMATIONPOPUPTIMEOUT).elementAt(0));
							AddRow(vec);
							// The increment and maximum timeout rows only make sense for an
							// extendable countdown, so they appear only when that field is "1".
							if(((String)clientAgent.GetFieldAsVector(Handler.AGTMOD_PATCHMANAGER_PARAM_EXTENDCOUNTDOWN).elementAt(0)).equals("1"))
							{
								//Add the line InformationPopupTimeoutInc
								vec = new Vector();
								vec.add(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_INFORMATIONPOPUPTIMEOUTINC));
								vec.add((String)clientAgent.GetFieldAsVector(Handler.AGTMOD_PATCHMANAGER_PARAM_INFORMATIONPOPUPTIMEOUTINC).elementAt(0));
								AddRow(vec);

								//Add the line InformationPopupTimeoutMax
								vec = new Vector();
								vec.add(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_INFORMATIONPOPUPTIMEOUTMAX));
								vec.add((String)clientAgent.GetFieldAsVector(Handler.AGTMOD_PATCHMANAGER_PARAM_INFORMATIONPOPUPTIMEOUTMAX).elementAt(0));
								AddRow(vec);
							}

							//Add the line OpRulename
							vec = new Vector();
							// The same key serves both as the locale key for the label and as the
							// field name in the agent reply.
							vec.add(WidgetLocale.Lookup(Handler.DB_PARAM_OPRULENAME));
							vec.add((String)clientAgent.GetFieldAsVector(Handler.DB_PARAM_OPRULENAME).elementAt(0));
							AddRow(vec);

						}
					}
					super.Reload();
				}
				// The row index is ignored; any double-click opens the pre-install popup when the
				// user may manage the group, otherwise the rights error is shown.
				public void RowDoubleClicked(int rowIndex)
				{
					if(fManage)
						AddPopupPreInstallOptionsModification();
					else {
						OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_12_"), OptionPane.ERROR_MESSAGE);
					}
				}
				// Editing is offered only for exactly one selected row and only with write access
				// cached in fManage.
				public boolean CanEditSelection()
				{
					if(fManage && GetSelectedRows().size()==1)
						return true;
					return false;
				}
			};
			tablePreInstall.AddColumn(WidgetLocale.Lookup("_COLNAME_ATTRIBUTES_"));
			tablePreInstall.AddColumn(WidgetLocale.Lookup("_COLNAME_VALUES_"));

			AddPane(tablePreInstall, "_TABNAME_PREINSTALLATION_");

			// Same pattern as the pre-install table, but reading the install options from the same
			// LoadOptions call.
			tableConfig = new ConsolePaneDataTable(null,GetConsole(),"Persistency.DAPatchManagerCN.tableConfiguration",true)
			{
				public Vector GetActionLayer(int layer)
						{
					return null;
						}
				public String GetOnlineHelpID()
				{
					return "patch/con_install";
				}
				// Cleared and rebuilt from a single reply; a failed call leaves the table empty
				// before super.Reload.
				public void Reload()
				{
					RemoveAllRows();
					Hashtable params = new Hashtable();
					params.put(Handler.DB_PARAM_PATCHGROUPID,OnePatchGroupCN.this.GetObjectId());
					Vector vec;
					if(clientAgent.PerformAction("V64DbPatchManagementPremiumLoadOptions",params))
					{
						vec = new Vector();
						vec.add(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_QUIETMODE));
						vec.add(((String)clientAgent.GetFieldAsVector(Handler.AGTMOD_PATCHMANAGER_PARAM_QUIETMODE).elementAt(0)).equals("1")?WidgetLocale.Lookup("_MISC_YES_"):WidgetLocale.Lookup("_MISC_NO_"));
						AddRow(vec);

						vec = new Vector();
						vec.add(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_STOPONERROR));
						vec.add(((String)clientAgent.GetFieldAsVector(Handler.AGTMOD_PATCHMANAGER_PARAM_STOPONERROR).elementAt(0)).equals("1")?WidgetLocale.Lookup("_MISC_YES_"):WidgetLocale.Lookup("_MISC_NO_"));
						AddRow(vec);

						vec = new Vector();
						vec.add(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_LOCKMOUSEANDKEYBOARD));
						vec.add(((String)clientAgent.GetFieldAsVector(Handler.AGTMOD_PATCHMANAGER_PARAM_LOCKMOUSEANDKEYBOARD).elementAt(0)).equals("1")?WidgetLocale.Lookup("_MISC_YES_"):WidgetLocale.Lookup("_MISC_NO_"));
						AddRow(vec);

						// The lock message row is added only when locking is on, so a value other
						// than "1" shows just the No row.
						if(((String)clientAgent.GetFieldAsVector(Handler.AGTMOD_PATCHMANAGER_PARAM_LOCKMOUSEANDKEYBOARD).elementAt(0)).equals("1"))
						{
							vec = new Vector();
							vec.add(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_LOCKMOUSEANDKEYBOARDMESSAGE));
							vec.add((String)clientAgent.GetFieldAsVector(Handler.AGTMOD_PATCHMANAGER_PARAM_LOCKMOUSEANDKEYBOARDMESSAGE).elementAt(0));
							AddRow(vec);
						}

						vec = new Vector();
						vec.add(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_FORCEINSTALL));
						vec.add(((String)clientAgent.GetFieldAsVector(Handler.AGTMOD_PATCHMANAGER_PARAM_FORCEINSTALL).elementAt(0)).equals("1")?WidgetLocale.Lookup("_MISC_YES_"):WidgetLocale.Lookup("_MISC_NO_"));
						AddRow(vec);

						// The raw type is turned into a locale key, so "2" becomes
						// _PATCHMANAGERPREMIUM_OFFICEINSTALLTYPE_2_; that key is both displayed
						// and compared below.
						String officeinstalltype = (String)clientAgent.GetFieldAsVector(Handler.AGTMOD_PATCHMANAGER_PARAM_OFFICEINSTALLTYPE).elementAt(0);
						officeinstalltype = "_PATCHMANAGERPREMIUM_OFFICEINSTALLTYPE_"+officeinstalltype+"_";
						vec = new Vector();
						vec.add(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_OFFICEINSTALLTYPE));
						vec.add(WidgetLocale.Lookup(officeinstalltype));
						AddRow(vec);

						// Types 1 and 2 add media path, user name and password rows, type 0 adds
						// the install point path, and any other value adds no extra row.
						if(officeinstalltype.equals("_PATCHMANAGERPREMIUM_OFFICEINSTALLTYPE_2_") || officeinstalltype.equals("_PATCHMANAGERPREMIUM_OFFICEINSTALLTYPE_1_"))
						{
							vec = new Vector();
							vec.add(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_OFFICEORIGINALMEDIAPATH));
							vec.add((String)clientAgent.GetFieldAsVector(Handler.AGTMOD_PATCHMANAGER_PARAM_OFFICEORIGINALMEDIAPATH).elementAt(0));
							AddRow(vec);

							vec = new Vector();
							vec.add(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_USERNAME));
							vec.add((String)clientAgent.GetFieldAsVector(Handler.AGTMOD_PATCHMANAGER_PARAM_USERNAME).elementAt(0));
							AddRow(vec);

							vec = new Vector();
							vec.add(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_PASSWORD));
							// The password is always shown as a fixed mask; its field is never
							// read from the reply.
							vec.add("********");
							AddRow(vec);
						}
						else if(officeinstalltype.equals("_PATCHMANAGERPREMIUM_OFFICEINSTALLTYPE_0_"))
						{
							vec = new Vector();
							vec.add(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_OFFICEINSTALLPOINTPATH));
							vec.add((String)clientAgent.GetFieldAsVector(Handler.AGTMOD_PATCHMANAGER_PARAM_OFFICEINSTALLPOINTPATH).elementAt(0));
							AddRow(vec);
						}

					}
					super.Reload();		
				}
				public void RowDoubleClicked(int rowIndex)
				{
					if(fManage)
						AddPopupOptionsModification();
					else {
						OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_12_"), OptionPane.ERROR_MESSAGE);
					}
				}
				public boolean CanEditSelection()
				{
					if(fManage && GetSelectedRows().size()==1)
						return true;
					return false;
				}
			};
			tableConfig.AddColumn(WidgetLocale.Lookup("_COLNAME_ATTRIBUTES_"));
			tableConfig.AddColumn(WidgetLocale.Lookup("_COLNAME_VALUES_"));

			AddPane(tableConfig, "_TABNAME_INSTALLATION_");

			tableSafeReboot = new ConsolePaneDataTable(null,GetConsole(),"Persistency.DAPatchManagerCN.tableConfiguration",true)
			{
				public Vector GetActionLayer(int layer)
						{
					return null;
						}
				public String GetOnlineHelpID()
				{
					return "patch/con_reboot";
				}
				// Cleared and rebuilt from one LoadOptions reply; the reboot type row always comes
				// first when the call succeeds.
				public void Reload()
				{
					tableSafeReboot.RemoveAllRows();
					Hashtable params = new Hashtable();
					params.put(Handler.DB_PARAM_PATCHGROUPID,OnePatchGroupCN.this.GetObjectId());
					Vector vec;
					if(clientAgent.PerformAction("V64DbPatchManagementPremiumLoadOptions",params))
					{

						// The raw reboot type is wrapped into a locale key, so "3" is looked up as
						// _MISC_PATCHMANAGERPREMIUM_REBOOTTYPE_3_.
						String reboottype = (String)clientAgent.GetFieldAsVector(Handler.AGTMOD_PATCHMANAGER_PARAM_REBOOTTYPE).elementAt(0);
						reboottype = "_MISC_PATCHMANAGERPREMIUM_REBOOTTYPE_"+reboottype+"_";
						vec = new Vector();
						vec.add(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_REBOOTTYPE));
						vec.add(WidgetLocale.Lookup(reboottype));
						AddRow(vec);

						// Post option mask bits:
						// 64 ShutdownAfterReboot, 32 SafeReboot, 16 ForceRebootIfSessionLocked,
						// 8 NoTimeoutEnforcing, 4 CancelReboot, 2 CancelCountdown, 1 ExtendCountdown
						Vector mask = clientAgent.GetFieldAsVector(Handler.AGTMOD_PATCHMANAGER_PARAM_POSTOPTIONMASK);
						// Without a mask field only the reboot type row is shown.
						if(mask != null)
						{
							boolean safereboot = false;
							String postshutdownreboot = "0";
							String postextendedcountdown = "0";
							String postcancelcountdown = "0";
							String postcancelreboot = "0";
							String postnotimeoutenforcency = "0";
							String forcerebootifsessionlogged = "0";
							int autreste;
							// The mask's first element is parsed from its string form, so an
							// Integer, Long or numeric String all work.
							int reste = new Integer(mask.elementAt(0).toString()).intValue();

							// Bits are decoded by subtracting each power of two from the highest
							// down, which assumes a mask below 128; for 45 the 64 step fails, 32
							// leaves 13, 16 fails, 8 leaves 5, 4 leaves 1, 2 fails and 1 leaves 0.
							if((autreste = reste - 64) >= 0)
							{
								reste = autreste;
								postshutdownreboot = "1";
							}

							// The shutdown row is shown for any mask, whether or not safe reboot
							// is set.
							vec = new Vector();
							vec.add(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_SHUTDOWNAFTERREBOOT));
							vec.add(postshutdownreboot.equals("1")?WidgetLocale.Lookup("_MISC_YES_"):WidgetLocale.Lookup("_MISC_NO_"));
							AddRow(vec);

							if((autreste = reste - 32) >= 0)
							{
								reste = autreste;
								safereboot = true;
							}

							// The lower five bits are decoded and shown only with the safe reboot
							// bit; without it the tab holds just the reboot type and shutdown
							// rows.
							if(safereboot)
							{
								if((autreste = reste - 16) >= 0)
								{
									reste = autreste;
									forcerebootifsessionlogged = "1";
								}
								if((autreste = reste - 8) >= 0)
								{
									reste = autreste;
									postnotimeoutenforcency = "1";
								}
								if((autreste = reste - 4) >= 0)
								{
									reste = autreste;
									postcancelreboot = "1";
								}
								if((autreste = reste - 2) >= 0)
								{
									reste = autreste;
									postcancelcountdown = "1";
								}
								if((autreste = reste - 1) >= 0)
								{
									reste = autreste;
									postextendedcountdown = "1";
								}

								String postsafereboot = (String)clientAgent.GetFieldAsVector(Handler.AGTMOD_PATCHMANAGER_PARAM_POSTSAFEREBOOTPROGRAMNAME).elementAt(0);
								// Program rows appear only for non-empty names.
								if(!postsafereboot.equals(""))
								{
									vec = new Vector();
									vec.add(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_POSTSAFEREBOOTPROGRAMNAME));
									vec.add(postsafereboot);
									AddRow(vec);
								}

								String postprogram = (String)clientAgent.GetFieldAsVector(Handler.AGTMOD_PATCHMANAGER_PARAM_POSTUSER).elementAt(0);
								if(!postprogram.equals(""))
								{
									vec = new Vector();
									vec.add(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_POSTUSER));
									vec.add(postprogram);
									AddRow(vec);
								}

								// With no-timeout-enforcing set only that row is added, always
								// Yes; mask 45 therefore shows it, while mask 33 instead shows
								// cancel reboot No, cancel countdown No, force reboot No, extend
								// countdown Yes and the three time rows.
								if(postnotimeoutenforcency.equals("1"))
								{
									vec = new Vector();
									vec.add(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_NOTIMEOUTENFORCING));
									vec.add(postnotimeoutenforcency.equals("1")?WidgetLocale.Lookup("_MISC_YES_"):WidgetLocale.Lookup("_MISC_NO_"));
									AddRow(vec);
								}
								else {
									vec = new Vector();
									vec.add(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_CANCELREBOOT));
									vec.add(postcancelreboot.equals("1")?WidgetLocale.Lookup("_MISC_YES_"):WidgetLocale.Lookup("_MISC_NO_"));
									AddRow(vec);

									vec = new Vector();
									vec.add(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_CANCELCOUNTDOWN));
									vec.add(postcancelcountdown.equals("1")?WidgetLocale.Lookup("_MISC_YES_"):WidgetLocale.Lookup("_MISC_NO_"));
									AddRow(vec);

									vec = new Vector();
									vec.add(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_FORCEREBOOTIFSESSIONLOCKED));
									vec.add(forcerebootifsessionlogged.equals("1")?WidgetLocale.Lookup("_MISC_YES_"):WidgetLocale.Lookup("_MISC_NO_"));
									tableSafeReboot.AddRow(vec);

									vec = new Vector();
									vec.add(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_EXTENDCOUNTDOWN));
									vec.add(postextendedcountdown.equals("1")?WidgetLocale.Lookup("_MISC_YES_"):WidgetLocale.Lookup("_MISC_NO_"));
									AddRow(vec);

									// The three time values are shown exactly as the agent returns
									// them, without parsing or units.
									String postinitialtimemin = (String)clientAgent.GetFieldAsVector(Handler.AGTMOD_PATCHMANAGER_PARAM_POSTINITIALTIMEMIN).elementAt(0);
									vec = new Vector();
									vec.add(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_POSTINITIALTIMEMIN));
									vec.add(postinitialtimemin);
									AddRow(vec);

									String posttimeincrementmin = (String)clientAgent.GetFieldAsVector(Handler.AGTMOD_PATCHMANAGER_PARAM_POSTTIMEINCREMENTMIN).elementAt(0);
									vec = new Vector();
									vec.add(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_POSTTIMEINCREMENTMIN));
									vec.add(posttimeincrementmin);
									AddRow(vec);

									String postmaxtimemin = (String)clientAgent.GetFieldAsVector(Handler.AGTMOD_PATCHMANAGER_PARAM_POSTMAXTIMEMIN).elementAt(0);
									vec = new Vector();
									vec.add(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_POSTMAXTIMEMIN));
									vec.add(postmaxtimemin);
									AddRow(vec);

								}
							}

						}

					}
					super.Reload();	
				}
				// As in the other option tables, any double-click opens the reboot popup when
				// fManage is set.
				public void RowDoubleClicked(int rowIndex)
				{
					if(fManage)
						AddPopupRebootModification();
					else {
						OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_12_"), OptionPane.ERROR_MESSAGE);
					}
				}
				public boolean CanEditSelection()
				{
					if(fManage && GetSelectedRows().size()==1)
						return true;
					return false;
				}
			};
			tableSafeReboot.AddColumn(WidgetLocale.Lookup("_COLNAME_ATTRIBUTES_"));
			tableSafeReboot.AddColumn(WidgetLocale.Lookup("_COLNAME_VALUES_"));

			AddPane(tableSafeReboot, "_TABNAME_SAFEREBOOT_");

			// The patch table needs the group id; its Reload repeats the wizard query of the
			// general tab but updates busyLabelPackage.
			tablePatches = new DataTablePatches(null, GetConsole() , "PersistencyNODE_ID_PATCHGROUPCN" , GetObjectId() , true, true)
			{
				public void Reload() 
				{
					AgentXmlProxy aproxy = GetConsole().GetAgentProxy();
					Hashtable params = new Hashtable( );
					params.put(Handler.DB_PARAM_PATCHGROUPID, OnePatchGroupCN.this.GetObjectId( ));
					params.put(Handler.DB_PARAM_ISPATCHJOB, 0);


					// A failed call keeps the previous iIsWizardRunning, and the heading and patch
					// rows are then refreshed from it.
					boolean bResult = aproxy.PerformAction( "V64DbPatchManagementPremiumGetWizardInfos", params );
					if( bResult )
					{
						Vector result = aproxy.GetFieldAsVector( Handler.DB_PARAM_RESULT );
						// A null result returns before super.Reload, so the patch rows are not
						// reloaded on that pass.
						if( result == null ) 
						{
							System.out.println( "***** FAILED to get wizard infos" );
							return;
						}
						// Same scaling as the general tab: a reply of 2 stores 2048.
						iIsWizardRunning = ( ( (Long) result.elementAt( 0 ) ).longValue( ) * 1024 );
					}

					// status panel
					if( iIsWizardRunning == 0 ) 
					{
						// Component 0 here is the empty label added first to headerPanelPackage,
						// the same layout rule as the general tab.
						JLabel aLabel = (JLabel)((JPanel)GetHeadingPanel().getComponent(0)).getComponent(0);
						aLabel.setText( WidgetLocale.Lookup("_MISC_PATCHMANAGEMENTPREMIUM_PATCHGROUPREADY_" ) );
						busyLabelPackage.setVisible(false);
					}
					else 
					{
						JLabel aLabel = (JLabel)((JPanel)GetHeadingPanel().getComponent(0)).getComponent(0);
						aLabel.setText( WidgetLocale.Lookup("_STATUS_PENDING_PUBLISH_" ) + " ("+SizeConverter.Convert(iIsWizardRunning)+" " + WidgetLocale.Lookup("_MISC_REMAINING_")+")" );
						busyLabelPackage.setVisible(true);
					}
					super.Reload();
				} // End Reload

				// After the base table handles the event, its dirty flag overwrites the node's
				// flag, so a false here also clears a flag set earlier by a popup.
				public void actionPerformed( ActionEvent e )
				{
					super.actionPerformed(e);
					OnePatchGroupCN.this.fDirtyFlag = tablePatches.GetDirtyFlag();
				}

			};

			// Reuses the shared constraints, changing only gridx, so this header matches the
			// general tab's layout.
			JPanel headerPanelPackage = new JPanel(new GridBagLayout());
			cons.gridx = 1;
			headerPanelPackage.add(new JLabel(), cons);
			cons.gridx = 0;
			busyLabelPackage =  DisplayTools.GetDefaultBusyLabel();
			headerPanelPackage.add(busyLabelPackage, cons);
			tablePatches.SetHeadingPanel(headerPanelPackage);
			AddPane(tablePatches, "_TABNAME_PATCHS_");

		}
		// Assigned-objects and, with report read capability, report-result child nodes are added
		// whatever the license, using the group's id and type.
		AddChildNode(new AssignedObjectsCN(GetConsole(), Handler.OBJECTTYPE_PATCHGROUP, GetObjectId(),toString(),""));
		if (CheckCapabilitiesRights.CheckCapabilityOperation(GetConsole(),Handler.OBJECTTYPE_REPORT,Handler.CAPOPERATION_READ, false))
			AddChildNode(new ReportResultsCN(GetObjectId(),Handler.OBJECTTYPE_PATCHGROUP,GetConsole()));

		// The security panel comes last and uses GetObjectType, the patch group type.
		AddSecurityRightsPanel(GetObjectId(), GetObjectType(), GetConsole(), "");
	} 

	/**
	 * Refuses while the wizard value is nonzero; otherwise GetHowClosed is read right after
	 * setVisible returns, only YES marks the node dirty, and the install table is reloaded in
	 * every case so it shows what the agent now stores.
	 */
	public void AddPopupOptionsModification()
	{
		if(iIsWizardRunning!=0) 
		{
			OptionPane.ShowMessageDialog(GetConsole(),
					WidgetLocale.Lookup("_MESSAGEBOXTITLE_INFORMATION_"),
					WidgetLocale.Lookup("_NOTE_PROCESSING_"),
					OptionPane.INFORMATION_MESSAGE);
			return;
		}
		PatchManagementPremiumInstallPropertiesPopup AffectedDevicePopup = new PatchManagementPremiumInstallPropertiesPopup(GetConsole(), GetObjectId(), clientAgent);
		AffectedDevicePopup.setVisible(true);
		//If the Popup was closed by anything else than closed button, we have to treat the modification
		if (AffectedDevicePopup.GetHowClosed() == OptionPane.YES_OPTION )
		{
			fDirtyFlag = true;
		}
		tableConfig.Reload();

	}    
	
	/**
	 * Same flow as AddPopupOptionsModification for the pre-install options, reloading
	 * tablePreInstall afterwards.
	 */
	public void AddPopupPreInstallOptionsModification()
	{
		if(iIsWizardRunning!=0) 
		{
			OptionPane.ShowMessageDialog(GetConsole(),
					WidgetLocale.Lookup("_MESSAGEBOXTITLE_INFORMATION_"),
					WidgetLocale.Lookup("_NOTE_PROCESSING_"),
					OptionPane.INFORMATION_MESSAGE);
			return;
		}
		PatchManagementPremiumPreInstallPropertiesPopup AffectedDevicePopup = new PatchManagementPremiumPreInstallPropertiesPopup(GetConsole(), GetObjectId(), clientAgent);
		AffectedDevicePopup.setVisible(true);
		//If the Popup was closed by anything else than closed button, we have to treat the modification
		if (AffectedDevicePopup.GetHowClosed() == OptionPane.YES_OPTION )
		{
			fDirtyFlag = true;
		}
		tablePreInstall.Reload();

	}  
		
	/**
	 * Same flow for the reboot options, reloading tableSafeReboot afterwards.
	 */
	public void AddPopupRebootModification()
	{
		if(iIsWizardRunning!=0) 
		{
			OptionPane.ShowMessageDialog(GetConsole(),
					WidgetLocale.Lookup("_MESSAGEBOXTITLE_INFORMATION_"),
					WidgetLocale.Lookup("_NOTE_PROCESSING_"),
					OptionPane.INFORMATION_MESSAGE);
			return;
		}
		PatchManagementPremiumPostInstallPropertiesPopup AffectedDevicePopup = new PatchManagementPremiumPostInstallPropertiesPopup(GetConsole(), GetObjectId(), clientAgent);
		AffectedDevicePopup.setVisible(true);
		//If the Popup was closed by anything else than closed button, we have to treat the modification
		if (AffectedDevicePopup.GetHowClosed() == OptionPane.YES_OPTION )
		{
			fDirtyFlag = true;
		}
		tableSafeReboot.Reload();

	}    

	/**
	 * Dispatches on the action command; commands not handled below go to the base class.
	 */
	public void actionPerformed(ActionEvent e)
	{
		AgentXmlProxy aproxy;
		if (e.getActionCommand().equals(EVENT_ADD_PACKAGE))
		{
			// The wizard check comes before every other step, so nothing is asked of the agent
			// while publishing is in progress.
			if(iIsWizardRunning!=0) 
			{
				OptionPane.ShowMessageDialog(GetConsole(),
						WidgetLocale.Lookup("_MESSAGEBOXTITLE_INFORMATION_"),
						WidgetLocale.Lookup("_NOTE_PROCESSING_"),
						OptionPane.INFORMATION_MESSAGE);
			}
			else
			{
				// The license is checked again at click time, not only when the action was
				// enabled.
				if (CheckLicensesRights.CheckLicense(GetConsole(), Handler.DB_LICENSEFEATURE_PATCHMANAGEMENTPREMIUM))
				{
					// check that no operation is running on the patch group
					aproxy = GetConsole().GetAgentProxy();
					Hashtable params = new Hashtable();
					params.put(Handler.DB_PARAM_PATCHGROUPID, GetObjectId());
					// If this call fails nothing is shown and the flow falls through to the table
					// reload.
					if ( aproxy.PerformAction("V64DbPatchManagementPremiumCheckOperationOnPatchGroup", params) )		
					{
						Vector values = aproxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
						// The first value, an Integer, must be 0, meaning no operation is running
						// on the group; any other value shows the processing note.
						if ( ((Integer)values.elementAt(0)).intValue() == 0 )
						{
							// Write access is checked live here rather than through the cached
							// fManage.
							if (ObjectTools.CheckAdminAccess(GetObjectId(), Handler.OBJECTTYPE_PATCHGROUP, GetConsole(), Handler.CAPOPERATION_WRITE))
							{
								Vector vect;

								// If this lookup call fails the popup still opens; only a
								// successful reply with no device ids stops with the
								// no-download-source error.
								if(aproxy.PerformAction("V64DbPatchManagementPremiumGetAutomaticPatchManager", new Hashtable() ))
								{
									vect = aproxy.GetFieldAsVector(Handler.DB_PARAM_DEVICEID);	
									if( vect == null || vect.size() == 0 )
									{
										OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_MISC_PATCH_NODOWNLOADFROM_"), OptionPane.ERROR_MESSAGE);
										// This return skips the tablePatches.Reload below, the
										// only path of this branch that does.
										return;
									}
								}

								PatchManagementPremiumAddPatchToGroupPopup header = new PatchManagementPremiumAddPatchToGroupPopup(GetConsole(), GetObjectId(),aproxy);
								header.setVisible(true);
								// Only a YES close marks the group as changed for the deselection
								// reminder.
								if (header.GetHowClosed() == OptionPane.YES_OPTION)
									fDirtyFlag = true;
							}
							else 
							{
								OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_12_"), OptionPane.ERROR_MESSAGE);
							}
						}
						else {
							OptionPane.ShowMessageDialog(GetConsole(),
									WidgetLocale.Lookup("_MESSAGEBOXTITLE_INFORMATION_"),
									WidgetLocale.Lookup("_NOTE_PROCESSING_"),
									OptionPane.INFORMATION_MESSAGE);
						}
					}            
					aproxy = null;
				}
				else
					OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_12_"), OptionPane.ERROR_MESSAGE);
				// Reached after every outcome of the license branch, so the patch list refreshes
				// even after a refusal.
				tablePatches.Reload();
			}

		} // End EVENT_ADD_PACKAGE

		else if(e.getActionCommand().equals(EVENT_ACTIVATE_PATCHGROUP))
		{
			if(iIsWizardRunning!=0) 
			{
				OptionPane.ShowMessageDialog(GetConsole(),
						WidgetLocale.Lookup("_MESSAGEBOXTITLE_INFORMATION_"),
						WidgetLocale.Lookup("_NOTE_PROCESSING_"),
						OptionPane.INFORMATION_MESSAGE);
				return;
			}
			
			// Activation runs only after the user confirms with YES.
			if (OptionPane.ShowConfirmDialog(GetConsole(), 
					 WidgetLocale.Lookup("_MESSAGEBOXTITLE_QUESTION_"),
					 WidgetLocale.Lookup("_MISC_PATCHGROUP_ACTIVATION_CONFIRMATION_"), 
					 OptionPane.QUESTION_MESSAGE) == OptionPane.YES_OPTION)
			{
				aproxy = GetConsole().GetAgentProxy();
				Hashtable params = new Hashtable();
				// The group id is the only parameter; a nonzero latest result such as 12 is shown
				// through the locale key _ERRORCODE_12_.
				params.put(Handler.DB_PARAM_PATCHGROUPID, GetObjectId());
				// A failed activation is printed to the console and shown to the user.
				if( ! aproxy.PerformAction( "V64DbPatchManagementPremiumActivatePatchGroup", params) )
					System.out.println( "***** FAILED to Activate the Patch Group. *****" );   
				else if( aproxy.GetLatestResult() != 0 )
					OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_" + aproxy.GetLatestResult() + "_"), OptionPane.ERROR_MESSAGE);
			}
			aproxy = null;
		}
		else if (e.getActionCommand().equals("event_edit_properties"))
		{
			// Edit Properties is routed by the selected tab: the general tab goes to the base
			// class, the three option tabs open their popups behind the fManage check, and the
			// patch tab shows patch properties.
			if (GetSelectedPane() == tableParams)
				super.actionPerformed(e);
			else if (GetSelectedPane() == tablePreInstall)
			{
				if(fManage)
					AddPopupPreInstallOptionsModification();
				else {
					OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_12_"), OptionPane.ERROR_MESSAGE);
				}
			}
			else if (GetSelectedPane() == tableConfig)
			{
				if(fManage)
					AddPopupOptionsModification();
				else {
					OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_12_"), OptionPane.ERROR_MESSAGE);
				}
			}
			else if(GetSelectedPane() == tableSafeReboot)
			{
				if(fManage)
					AddPopupRebootModification();
				else {
					OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_12_"), OptionPane.ERROR_MESSAGE);
				}
			}
			else {
				if (GetSelectedPane() == tablePatches)
					tablePatches.DisplayPatchesProperties();
			}

		} // End EVENT_EDIT_PROPERTIES
		else if (e.getActionCommand().equals("event_destroy") || e.getActionCommand().equals("event_destroy_in_jtree"))
		{
			// refuse while the patch group wizard is running
			if(iIsWizardRunning!=0) 
			{
				OptionPane.ShowMessageDialog(GetConsole(),
						WidgetLocale.Lookup("_MESSAGEBOXTITLE_INFORMATION_"),
						WidgetLocale.Lookup("_NOTE_ATLEASTONEPATCHGROUPBUSY_"),
						OptionPane.INFORMATION_MESSAGE);
				return;
			}
			// The base class deletes the node only when RemovePatches(true) returns true.
			if (tablePatches.RemovePatches(true) == true)
				super.actionPerformed(e);
		} // End EVENT_DESTROY 

		else    	
			super.actionPerformed(e);
	}// End ActionPerformed

	// ##### Overwiting functions ##### //
	public String GetHeaderIconId()
	{
		return "patchmanagement/patch_l.gif";
	}

	public String GetNodeIconId()
	{
		return "patchmanagement/patch.gif";
	}

	public String GetHeaderPrincipalIconId()
	{
		return "v360_headerPM.png";
	}

	/**
	 * This type is also passed to AddSecurityRightsPanel and the child nodes in
	 * FinishInitialisation.
	 */
	public String GetObjectType()
	{
		return Handler.OBJECTTYPE_PATCHGROUP;
	}

	// ##### Members ##### //
	private long                iIsWizardRunning = 0;
	/**
	 * Set in FinishInitialisation, so the option tables' Reload methods need that method to have
	 * run.
	 */
	private AgentXmlProxy       clientAgent;
	protected PopupBase         AffectedDevicePopup;
	public JLabel               labelSummary   = new JLabel();
	/**
	 * Set by YES closes of the popups and by the patch table's dirty flag; read and cleared in
	 * NodeDeselected.
	 */
	private boolean             fDirtyFlag     = false;

	/**
	 * Cached write access to the group, computed once in FinishInitialisation; false until then.
	 */
	private boolean 		    fManage		   = false;

	// busy panel
	private JXBusyLabel busyLabelPackage;
	/**
	 * Shown in the general tab heading while iIsWizardRunning is nonzero; busyLabelPackage plays
	 * the same role in the patch tab.
	 */
	private JXBusyLabel busyLabelSummary;

	// ##### Constants ##### //
	public static final String EVENT_ADD_PACKAGE             = "event_add_pkg";
	/**
	 * Command string matched in actionPerformed for the activate action.
	 */
	public static final String EVENT_ACTIVATE_PATCHGROUP	 = "event_activate_patchgroup";

}

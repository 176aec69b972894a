/*
 * Builds the device menu actions of the console and carries them out. AddDeviceActions fills a
 * vector with action items whose SetEnabledAccordingToSelection overrides decide, on each
 * selection change, whether each item is usable, and actionPerformed runs the chosen item by its
 * command string. The enablement checks share cached device attributes and a write-access flag;
 * HaveDevice and HaveDeviceGroup refresh them when the selected id changes, or the constructor
 * sets them up front when the client is a console node. Commands call agent proxy actions, open
 * popups for retire, rollout and diagnostics, and reload the owning table afterwards. Lifecycle
 * status entries come from a static list that LoadFAMActionsList fills and BuildFAMActionsList
 * turns into submenu items, which the submenu root then checkmarks with the device's current
 * status.
 */
package com.velrania.console.utils;

import com.velrania.console.datatable.ConsolePane;
import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.enums.OSFamily;
import com.velrania.console.nodes.ConsoleNode;
import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.nodes.OneDeviceCN;
import com.velrania.console.popup.DADirectToolsPopup;
import com.velrania.console.popup.DeviceRetiredPopup;
import com.velrania.console.popup.PopupBase;
import com.velrania.console.popup.RolloutWizardPopup;
import com.velrania.console.popup.SupportToolsParamsPopup;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import javax.swing.ListSelectionModel;

/**
 * Device related actions (audit, retire, rollout, clean, merge, FAM status, diagnostics)
 */

public class DeviceActions extends DirectAccessShortcut
{

	/**
	 * Command strings matched with equals in actionPerformed, so each must stay unique and must
	 * not start with the LifeCycleStatus_ prefix that lifecycle entries are matched by.
	 */
	public static final String EVENT_AUDITNOW = "event_auditnow";
	public static final String EVENT_RETIRED = "event_retired";
	public static final String EVENT_ROLLOUTPUSH_WIZARD = "event_wizrolloutpush";
	public static final String EVENT_CLEAN = "event_clean";
	public static final String EVENT_MERGE = "event_merge";
	public static final String EVENT_FAM_EVALUATE = "event_fam_evaluate";
	public static final String EVENT_FAM_STATUS = "event_fam_status";
	public static final String EVENT_FAM_MANAGESTATUS = "event_fam_managestatus";
	public static final String EVENT_DIAGNOSTICS = "event_diagnostics";

	/**
	 * Write access to the currently cached device or group; it is recomputed whenever the cached
	 * attributes are rebuilt, and it gates retire, clean and merge.
	 */
	private boolean fManage = false;
	private ConsoleNodeServices console;

	/**
	 * Constructor
	 *
	 * @param myExpertConsoleFrame
	 */
	public DeviceActions(ConsoleNodeServices myExpertConsoleFrame, ObjectClient objectClient)
	{
		super(myExpertConsoleFrame, objectClient);

		this.console = myExpertConsoleFrame;
		// Only a ConsoleNode client is a fixed single-device context: fKnowDeviceID makes
		// HaveDevice and HaveDeviceGroup return true at once, so the attributes loaded here serve
		// every later enablement check.
		if ( objectClient instanceof ConsoleNode )
		{
			fKnowDeviceID = true;
			deviceObjectAttr = ((ConsoleNode) objectClient).GetDeviceAttributes();
			// The node may not have its attributes loaded yet, so they are fetched by its object
			// id.
			if ( deviceObjectAttr == null )
				deviceObjectAttr = new DeviceObjectAttr(console,((ConsoleNode) objectClient).GetObjectId());
			// Computed once here; in this context HaveDevice never recomputes it.
			fManage = ObjectTools.CheckAdminAccess(deviceObjectAttr.ObjectID, Handler.OBJECTTYPE_DEVICE, console, Handler.CAPOPERATION_WRITE);
		}
	}

	/**
	 * Appends this class's items after the direct-access ones. The FAM root item needs the
	 * inventory license feature and diagnostics needs the system-variable capability, both checked
	 * once when the list is built rather than on each selection.
	 */
	public void AddDeviceActions(Vector actions)
	{
		AddDirectAccessActions(actions);

		actions.add(new ActionItem(
				"_ACTION_AUDITNOW_",
				"_TOOLTIP_AUDITNOW_",
				"inventory/updatenow.png",
				EVENT_AUDITNOW,
				this,
				1
		)
		{
			@Override
            public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
			{
				// HaveDevice runs first because it refreshes deviceObjectAttr for the current
				// selection before IsDeviceAuditable reads it; the && also skips the auditable
				// check when more than one object is selected.
				if (HaveDevice())
				{
					if ((objectClient.GetSelectedObjects().IsOnlyOneSelected() == true) && IsDeviceAuditable())
					{
						setEnabled(true);

					} else
					{
						setEnabled(false);
					}
				} else
				{
					setEnabled(false);
				}
			}
		});

		// The configuration summary shortcut is placed between audit and retire.
		actions.add(GetShortcutActionConfSummary());

		actions.add(
				new ActionItem(
						"_ACTION_RETIRED_",
						"_TOOLTIP_RETIRED_",
						"device/retired.png",
						EVENT_RETIRED,
						this,
						1
				)
				{
					@Override
                    public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
					{
						boolean fEnable = false;
						// A single selection must be a retirable device; a multiple selection is
						// enabled without per-device checks, and the retire handler filters the
						// objects itself.
						if (objectClient.GetSelectedObjects().IsOnlyOneSelected())
						{
							if (HaveDevice())
								if (IsDeviceRetirable())
									fEnable = true;

						} else
						{
							if (objectClient.GetSelectedObjects().IsAtLessOneObjectSelected())
								fEnable = true;

						}

						setEnabled(fEnable);
					}
				}
		);

		actions.add(
				new ActionItem(
						"_ACTION_ROLLOUT_WIZARD_",
						"_TOOLTIP_ROLLOUT_WIZARD_",
						"rollout/rollout_createwizard.gif",
						EVENT_ROLLOUTPUSH_WIZARD,
						this,
						1
				)
				{
					@Override
                    public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
					{
						setEnabled(false);
						boolean fEnable = false;
						// Same rule as retire: one selected object must pass IsDeployable, while
						// several are enabled unchecked, and the wizard handler does no filtering
						// of its own.
						if (objectClient.GetSelectedObjects().IsOnlyOneSelected())
						{
							if (HaveDevice())
								if (IsDeployable())
									fEnable = true;

						} else
						{
							if (objectClient.GetSelectedObjects().IsAtLessOneObjectSelected())
								fEnable = true;
						}

						setEnabled(fEnable);
					}
				}
		);

		actions.add(
				new ActionItem(
						"_ACTION_CLEANVMINV_",
						"_TOOLTIP_CLEANVMINV_",
						"vulnerabilitymanagement/trash.gif",
						EVENT_CLEAN,
						this,
						2
				)
				{
					@Override
                    public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
					{
						setEnabled(false);
						boolean fEnable = false;
						// One selected object must pass IsCleanable; with several, the clean
						// handler checks write rights per object and treats scanned and other
						// devices differently.
						if (objectClient.GetSelectedObjects().IsOnlyOneSelected())
						{
							if (HaveDevice())
								if (IsCleanable())
									fEnable = true;

						} else
						{
							if (objectClient.GetSelectedObjects().IsAtLessOneObjectSelected())
								fEnable = true;
						}

						setEnabled(fEnable);
					}
				}
		);

		actions.add(
				new ActionItem(
						"_ACTION_MERGEDEVICE_",
						"_TOOLTIP_MERGEDEVICE_",
						"vulnerabilitymanagement/merge.png",
						EVENT_MERGE,
						this,
						3
				)
				{
					@Override
                    public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
					{
						if (HaveDevice())
						{
							// Merge stays limited to a single scanned device even though its
							// handler loops over the whole selection.
							if ((objectClient.GetSelectedObjects().IsOnlyOneSelected()) && IsMergeable())
							{
								setEnabled(true);

							} else
							{
								setEnabled(false);
							}
						} else
						{
							setEnabled(false);
						}
					}
				}
		);

		// Built once when the actions are assembled, so the lifecycle statuses must already be in
		// the shared list for the submenu to have entries.
		if (CheckLicensesRights.CheckLicense(console, Handler.DB_LICENSEFEATURE_INVENTORY))
		{
			actions.add(GetShortcutFAMDeviceRoot());
		}

		if (CheckCapabilitiesRights.CheckCapability(console, Handler.DB_CAPABILITY_SYSTEMVARIABLEMANAGE))
		{
			actions.add(
					new ActionItem(
							"_ACTION_DIAGNOSTICS_",
							"_TOOLTIP_DIAGNOSTICS_",
							"diagnostic/diagnostic.gif",
							EVENT_DIAGNOSTICS,
							this,
							2
					)
					{
						@Override
                        public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
						{
							// IsDiagnosable is evaluated first so it refreshes the cached
							// attributes; it accepts either a device or a device group.
							if (IsDiagnosable() && objectClient.GetSelectedObjects().IsAtLessOneObjectSelected())
							{
								setEnabled(true);

							} else
							{
								setEnabled(false);
							}
						}
					});
		}

	}

	/**
	 * Reports whether the selection's primary object is a device and keeps deviceObjectAttr,
	 * fManage and iPreviousDeviceID in step with it. Attributes are rebuilt only when none are
	 * cached or the id differs from the last one seen, so repeated selection events for device 42
	 * load it once. Ids below 1 mean there is no usable selection.
	 */
	@Override
	protected boolean HaveDevice()
	{
		if (fKnowDeviceID)
			return true;  // Already know we're in 1-device context

		int id = objectClient.GetSelectedObjects().GetObjectID();

		if (id < 1)
			return false;

		if (!objectClient.GetSelectedObjects().GetObjectType().equals(Handler.OBJECTTYPE_DEVICE))
			return false;

		if ((deviceObjectAttr == null) || (iPreviousDeviceID != id))
		{
			deviceObjectAttr = new DeviceObjectAttr(console, id);
			fManage = ObjectTools.CheckAdminAccess(deviceObjectAttr.ObjectID, Handler.OBJECTTYPE_DEVICE, console, Handler.CAPOPERATION_WRITE);
		}

		// Recorded even when nothing was rebuilt, so the next call compares against it.
		iPreviousDeviceID = id;
		return true;
	}

	/**
	 * Same caching as HaveDevice but for a device-group selection. It shares the same cached
	 * fields, so the group id is loaded into deviceObjectAttr and fManage is checked against the
	 * group object type.
	 */
	protected boolean HaveDeviceGroup()
	{
		if (fKnowDeviceID)
			return true;  // Already know we're in 1-device context

		int id = objectClient.GetSelectedObjects().GetObjectID();

		if (id < 1)
			return false;

		if (!objectClient.GetSelectedObjects().GetObjectType().equals(Handler.OBJECTTYPE_DEVICE_GROUP))
			return false;

		if ((deviceObjectAttr == null) || (iPreviousDeviceID != id))
		{
			deviceObjectAttr = new DeviceObjectAttr(console, id);
			fManage = ObjectTools.CheckAdminAccess(deviceObjectAttr.ObjectID, Handler.OBJECTTYPE_DEVICE_GROUP, console, Handler.CAPOPERATION_WRITE);
		}

		iPreviousDeviceID = id;
		return true;
	}

	/**
	 * Decides retirement for the single cached device. Without write access, or when the
	 * consolidated-master license feature is present, the answer is false. For Windows, Linux and
	 * macOS, client, unconnected and scanned topologies pass, a relay passes only when the
	 * relay-deprecation system variable exists and is true, and any other topology fails; a Linux
	 * relay with the variable missing gives false. For other OS families only unconnected or
	 * scanned devices pass, and not when their device type is mobile phone or tablet.
	 */
	private boolean IsDeviceRetirable()
	{
		boolean fRetirable = false;

		if (!fManage)
			return false;  // user doesn't have permissions

		if ( CheckLicensesRights.CheckLicense(console, Handler.DB_LICENSEFEATURE_CONSOLIDATEDMASTER ) )
			fRetirable = false;

		else
		{
			if ((deviceObjectAttr.GetOSFamily() == OSFamily.WINDOWS) ||
					(deviceObjectAttr.GetOSFamily() == OSFamily.LINUX) ||
					(deviceObjectAttr.GetOSFamily() == OSFamily.MACOSX))
			{
				// clients, unconnected and scanned devices can be retired; relays only if allowed
				if ( !deviceObjectAttr.strTopologyType.equals("_DB_DEVTYPE_CLIENT_") &&
						!deviceObjectAttr.strTopologyType.equals("_DB_DEVTYPE_UNCONNECTED_") &&
						!deviceObjectAttr.strTopologyType.equals("_DB_DEVTYPE_SCANNED_") )
				{
					if (deviceObjectAttr.strTopologyType.equals("_DB_DEVTYPE_RELAY_"))
					{
						SystemVariable sysvar = SystemVariable.GetSysVar(Handler.DB_SYSVAR_GROUP_SECURITY, Handler.DB_SYSVAR_ALLOWRELAYDEPRECATION);
						if (sysvar != null )
						{
							if (sysvar.toBoolean())
								fRetirable = true;  // relay deprecation is allowed
						}
					}
				}
				else
					fRetirable = true;
			}
			else if ((deviceObjectAttr.strTopologyType.equals("_DB_DEVTYPE_UNCONNECTED_")  ||
					deviceObjectAttr.strTopologyType.equals("_DB_DEVTYPE_SCANNED_")) )
			{
				// unconnected / scanned mobile phones and tablets cannot be retired
				if ((!"mobile phone".equals(deviceObjectAttr.strDeviceType)) && (!"tablet".equals(deviceObjectAttr.strDeviceType)) )
					fRetirable = true;
			}
		}
		return fRetirable;
	}

	/**
	 * Expects deviceObjectAttr to be loaded; the audit item calls HaveDevice first for that
	 * reason.
	 */
	public boolean IsDeviceAuditable()
	{
		return deviceObjectAttr.IsDeviceAuditable();
	}

	/**
	 * Conditions for being deployed:
	 *      Rollout execute capability
	 *      Topology type unknown, unconnected or scanned
	 *      Device type SERVER, GENERAL PURPOSE, LAPTOP or OTHER
	 */
	private boolean IsDeployable()
	{
		boolean fDeployable = false;

		// Only the rollout-execute capability is checked, and fManage is not consulted; both the
		// topology and the device type must match one of the listed values.
		if (CheckCapabilitiesRights.CheckCapability(console, Handler.DB_CAPABILITY_ROLLOUTEXECUTE))
		{
			if ((deviceObjectAttr.strTopologyType.equals("_DB_DEVTYPE_UNKNOWN_") ||
					deviceObjectAttr.strTopologyType.equals("_DB_DEVTYPE_UNCONNECTED_") ||
					deviceObjectAttr.strTopologyType.equals("_DB_DEVTYPE_SCANNED_")))
			{
				if (deviceObjectAttr.strDeviceType.equals(DeviceObjectAttr.DEVICE_TYPE_SERVER) ||
						deviceObjectAttr.strDeviceType.equals(DeviceObjectAttr.DEVICE_TYPE_GENERALPURPOSE) ||
						deviceObjectAttr.strDeviceType.equals(DeviceObjectAttr.DEVICE_TYPE_LABTOP) ||
						deviceObjectAttr.strDeviceType.equals(DeviceObjectAttr.DEVICE_TYPE_OTHER))
				{
					fDeployable = true;
				}
			}
		}
		return fDeployable;
	}

	private boolean IsCleanable()
	{
		boolean fCleanable = false;

		// Needs the vulnerability-manage capability, write access and a scanned topology; the
		// capability is tested first, so fManage is read only when it passes.
		if (CheckCapabilitiesRights.CheckCapability(console, Handler.DB_CAPABILITY_VULNERABILITYMANAGE) && fManage)
		{
			if (deviceObjectAttr.strTopologyType.equals("_DB_DEVTYPE_SCANNED_"))
			{
				fCleanable = true;
			}
		}

		return fCleanable;
	}

	private boolean IsMergeable()
	{
		boolean fMergeable = false;

		// Same test as IsCleanable, kept separately, so changing one does not change the other.
		if (CheckCapabilitiesRights.CheckCapability(console, Handler.DB_CAPABILITY_VULNERABILITYMANAGE) && fManage)
		{
			if (deviceObjectAttr.strTopologyType.equals("_DB_DEVTYPE_SCANNED_"))
			{
				fMergeable = true;
			}
		}

		return fMergeable;
	}

	private boolean IsDiagnosable()
	{
		if (CheckCapabilitiesRights.CheckCapability(console, Handler.DB_CAPABILITY_SYSTEMVARIABLEMANAGE))
		{
			// A device qualifies when it is not unconnected and has a non-empty GUID; when the
			// selection is not a device, a device group qualifies instead. In the single-node
			// context HaveDevice is always true, so the group branch is never reached there.
			if (HaveDevice())
			{
				if(deviceObjectAttr.strTopologyType.equals("_DB_DEVTYPE_UNCONNECTED_"))
				{
					return false;
				}
				else
				{
					if (deviceObjectAttr.strGUID.length() == 0)
					{
						return false;
					}
					else
					{
						return true;
					}
				}
			}
			else
			{
				return HaveDeviceGroup();
			}
		}
		return false;
	}

	//FAM Action List
	private List<ActionItem> actions = new ArrayList<ActionItem>();
	/**
	 * Lifecycle status records shared by every instance, each a Hashtable holding a
	 * LifeCycleStatus entry. LoadFAMActionsList fills it and BuildFAMActionsList reads it, giving
	 * an empty submenu until it is loaded.
	 */
	private static Vector vecLCStatus = new Vector();

	/**
	 * Builds the submenu root. BuildFAMActionsList runs at this moment, so the submenu holds the
	 * statuses loaded so far, and the enablement code below walks the same instance actions list
	 * to place checkmarks.
	 */
	public ActionItem GetShortcutFAMDeviceRoot()
	{
		return (
				new ActionItem(
						"_ACTION_FAM_TOOLS_",
						"_TOOLTIP_FAMROOT_",
						"device/changefamstatus.png",
						"",
						1,
						BuildFAMActionsList()
				)
				{
					public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
					{
						// An id of 0 means no selection; any other id enables the root, and the
						// status query and checkmarks run only when attributes are cached.
						if (objectClient.GetSelectedObjects().GetObjectID() != 0)
						{
							setEnabled(true);

							if (deviceObjectAttr != null)
							{
								//marks the current FAM status of the device

								if (console != null)
								{
									AgentXmlProxy proxy = console.GetAgentProxy();

									Hashtable attributesset = new Hashtable();

									attributesset.put(Handler.DB_PARAM_DEVICEID, objectClient.GetSelectedObjects().GetObjectID());

									// The current status is requested for the selected id alone
									// and taken only when exactly one record comes back; otherwise
									// the previous strLCStatus stays in place.
									if (proxy.PerformAction("V64DbFAMGetStatus", attributesset))
									{
										Vector values = proxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
										if ((values != null) && (values.size() == 1))
										{
											Hashtable oneLCStatus = (Hashtable) values.elementAt(0);
											deviceObjectAttr.strLCStatus = oneLCStatus.get("LifeCycleStatus").toString();
										}
									}
									proxy = null;
								}

								// Each entry is matched by the text after the first underscore of
								// its command: LifeCycleStatus_X yields X. The mark also needs
								// exactly one selected object, and every other entry has its icon
								// cleared so marks from an earlier selection vanish.
								for (int i = 0; i < actions.size(); i++)
								{
									int posUnderscore = actions.get(i).GetActionCommand().indexOf("_");

									if (actions.get(i).GetActionCommand().substring(posUnderscore + 1).equals(deviceObjectAttr.strLCStatus) &&
											objectClient.GetSelectedObjects().IsOnlyOneSelected() &&
											objectClient.GetSelectedObjects().GetObjectID() != 0)
									{
										actions.get(i).SetActionIcon("yes.png");
									} else
									{
										actions.get(i).SetActionIcon(null);
									}
								}
							}
						}
						else
						{
							setEnabled(false);
						}
					}
				}
		);
	}

	/**
	 * Replaces the shared status list with every status the agent returns for a request with no
	 * parameters. The list is cleared first, so a failed call leaves it empty; if GetFieldAsVector
	 * returns null the list becomes null, which BuildFAMActionsList and the next load both handle.
	 */
	public static void LoadFAMActionsList(ConsoleNodeServices console)
	{
		if (vecLCStatus == null)
			vecLCStatus = new Vector();
		vecLCStatus.clear();

		AgentXmlProxy proxy = console.GetAgentProxy();

		if (proxy.PerformAction("V64DbFAMGetStatus", new Hashtable()))
		{
			vecLCStatus = proxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
		}
		proxy = null;
	}

	/**
	 * Rebuilds the instance actions list in place, one item per shared status record. Label and
	 * tooltip are the localized status, and the command is LifeCycleStatus_ followed by the raw
	 * status, which actionPerformed recognizes by prefix. Each item is enabled for any non-zero
	 * selected id.
	 */
	public List<ActionItem> BuildFAMActionsList()
	{
		actions.clear();
		Hashtable oneStatus = null;

		if (vecLCStatus != null)
		{
			for (int i = 0; i < vecLCStatus.size(); i++)
			{
				oneStatus = (Hashtable) vecLCStatus.elementAt(i);
				String strKey = "LifeCycleStatus_" + (String) oneStatus.get("LifeCycleStatus");

				ActionItem action = new ActionItem(WidgetLocale.Lookup((String) oneStatus.get("LifeCycleStatus")),
						WidgetLocale.Lookup((String) oneStatus.get("LifeCycleStatus")),
						null,
						strKey,
						this,
						1,
						"")
				{
					public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
					{
						if (objectClient.GetSelectedObjects().GetObjectID() != 0)
						{
							setEnabled(true);
						} else
						{
							setEnabled(false);
						}
					}
				};
				actions.add(action);
			}
		}
		return actions;
	}

	/**
	 * Dispatches on the command string: exact matches for the EVENT_ constants, a prefix match for
	 * lifecycle entries, and the superclass for anything else.
	 */
	public void actionPerformed(ActionEvent event)
	{
		if ( event.getActionCommand().equals(EVENT_AUDITNOW))
		{
			AgentXmlProxy proxy = console.GetAgentProxy();
			Hashtable columnAttributeset = new Hashtable();

			// Acts on the cached device, loaded by HaveDevice or the constructor, which the
			// enablement rule limits to a single selection.
			columnAttributeset.put(Handler.DB_PARAM_OBJECTID,deviceObjectAttr.ObjectID);
			if (proxy.PerformAction(Handler.DB_ACTNAME_STARTAUDITNOWONREMOTEDEVICE, columnAttributeset))
			{
				// The request counts as sent only when the call succeeded and the agent's latest
				// result is 0; both failure paths show the same unreachable-device error.
				if (proxy.GetLatestResult() == 0)
				{
					 DADirectToolsPopup requestSentInfo = new DADirectToolsPopup(
							console,
							deviceObjectAttr,
							"_MESSAGEBOXTITLE_INFORMATION_",
							PopupBase.CLOSE_BUTTON,
							"device/directaccess/RCConnectionInformation.png"
					 );
					 requestSentInfo.SetInfoMessage(WidgetLocale.Lookup("_AUDITREQUESTSENT_"));
					 requestSentInfo.pack();
					 requestSentInfo.setVisible(true);
				} else
				{
					DADirectToolsPopup problemBehaviorInfo = new DADirectToolsPopup(
							console,
							deviceObjectAttr,
							"_MESSAGEBOXTITLE_ERROR_",
							PopupBase.CLOSE_BUTTON,
							"device/directaccess/RCConnectionError.png"
					);

					problemBehaviorInfo.SetInfoMessage(WidgetLocale.Lookup("_MESSAGEBOX_DA_CONNECTIVITYCHECKDEVICEISUNREACHABLE_"));
					problemBehaviorInfo.pack();
					problemBehaviorInfo.setVisible(true);
				}
			} else
			{
				DADirectToolsPopup problemBehaviorInfo = new DADirectToolsPopup(
						console,
						deviceObjectAttr,
						"_MESSAGEBOXTITLE_ERROR_",
						PopupBase.CLOSE_BUTTON,
						"device/directaccess/RCConnectionError.png"
				);

				problemBehaviorInfo.SetInfoMessage(WidgetLocale.Lookup("_MESSAGEBOX_DA_CONNECTIVITYCHECKDEVICEISUNREACHABLE_"));
				problemBehaviorInfo.pack();
				problemBehaviorInfo.setVisible(true);
			}
		} else if (event.getActionCommand().equals(EVENT_RETIRED))
		{
			// The popup's force-rollout option follows the rollout-execute capability.
			boolean fEnableForceRollout = CheckCapabilitiesRights.CheckCapability(console, Handler.DB_CAPABILITY_ROLLOUTEXECUTE);
			boolean fPressOnCancel = false;
			boolean fUplinkScreen = false;
			Vector vdeviceNames = new Vector();
			Vector vObjectIDs = new Vector();
			Vector vosNames = new Vector();
			String strOsName = "";

			boolean fScannedOrUnconnected = false;

			Hashtable record = new Hashtable();
			record.put(Handler.DB_ATTRNAME_DEV_TOPOLOGYTYPE, "_DB_DEVTYPE_RETIRED_");

			int iNbScannedDevices = 0;

			ArrayList<ObjectInfo> IDs = objectClient.GetSelectedObjects().GetObjectIDs();

			for (ObjectInfo info : IDs)
			{
				String strObjectType = info.GetObjectType();

				// Anything skipped is counted in iNbScannedDevices: non-devices, devices without
				// write rights, devices without a GUID, and master, admin relay, scanned or
				// unknown topologies. The count only drives the warning below.
				if (strObjectType.equals(Handler.OBJECTTYPE_DEVICE))
				{
					if (ObjectTools.CheckAdminAccess(info.GetObjectId(), Handler.OBJECTTYPE_DEVICE, console, Handler.CAPOPERATION_WRITE))
					{
						DeviceObjectAttr deviceObj = new DeviceObjectAttr(console, info.GetObjectId());
						Hashtable attr = new Hashtable();
						attr.put(Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_DEVICE);
						attr.put(Handler.DB_PARAM_OBJECTID, info.GetObjectId());
						String strOS = deviceObj.strOSName;
						String strTopologyType = deviceObj.strTopologyType;
						if ((deviceObj.strGUID.length() != 0) &&
								!strTopologyType.equals("_DB_DEVTYPE_MASTER_") &&
								!strTopologyType.equals("_DB_DEVTYPE_ADMRELAY_") &&
								!strTopologyType.equals("_DB_DEVTYPE_SCANNED_") &&
								!strTopologyType.equals("_DB_DEVTYPE_UNKNOWN_"))
						{
							//if at least one is an uplink agent, then enable display of text is uplink screen
							if (strTopologyType.equals("_DB_DEVTYPE_RELAY_"))
							{
								fUplinkScreen = true;
							}

							// Keeps distinct OS names only, which GetRolloutOsName later reduces
							// to one name for the popup.
							if (!vosNames.contains(strOS))
							{
								vosNames.add(strOS);
							}

							// Only devices that are not unconnected are listed by name and set
							// fScannedOrUnconnected; unconnected devices are still retired through
							// vObjectIDs.
							if (!strTopologyType.equals("_DB_DEVTYPE_UNCONNECTED_"))
							{
								vdeviceNames.add(deviceObj.strDeviceName);
								fScannedOrUnconnected = true;
							}
							vObjectIDs.add(info.GetObjectId());

						} else
						{
							iNbScannedDevices++;
						}
					} else
					{
						iNbScannedDevices++;
					}
				} else
				{
					iNbScannedDevices++;
				}
			}

			if (vObjectIDs.size() > 0)
			{
				SystemVariable sysvarUplinkDeprecation = SystemVariable.GetSysVar(Handler.DB_SYSVAR_GROUP_SECURITY, Handler.DB_SYSVAR_ALLOWRELAYDEPRECATION);
				//if at least one uplink agent is selected and the uplink deprecation system variable at 0, then it won't be possible to deprecate the selected device(s)
				if (!(fUplinkScreen && ((sysvarUplinkDeprecation == null) || !sysvarUplinkDeprecation.toBoolean())))
				{
					// Reached only when no relay is selected or relay deprecation is allowed.
					strOsName = RolloutTools.GetRolloutOsName(vosNames);
					DeviceRetiredPopup retiredPopup = new DeviceRetiredPopup(console, strOsName, vdeviceNames, vObjectIDs, fScannedOrUnconnected, fEnableForceRollout, fUplinkScreen);
					retiredPopup.setVisible(true);

					//the Close button was clicked
					fPressOnCancel = retiredPopup.IsCancelClicked();
					// The popup's state is read once setVisible returns. On cancel neither the
					// reload nor the skipped-object warning happens, and when the popup reports
					// IsGoToNodeValid no reload is done here.
					if (!fPressOnCancel)
					{
						if (!retiredPopup.IsGoToNodeValid())
						{
							if (objectClient instanceof ConsoleNode)
							{
								((ConsoleNode) objectClient).GetParentNode().ReloadBaseTable();
							} else if (objectClient instanceof ConsolePaneDataTable)
							{
								((ConsolePaneDataTable) objectClient).Reload();
							}
						}
					}
				} else
				{
					OptionPane.ShowMessageDialog(console, WidgetLocale.Lookup("_MESSAGEBOXTITLE_WARNING_"), WidgetLocale.Lookup("_MESSAGEBOX_RETIRED_IMPOSSIBLE_"), OptionPane.WARNING_MESSAGE);
				}
			}

			// Shown after the popup, and also when nothing was eligible: three selected devices
			// with one scanned give a popup for two and then this warning. If the relay warning
			// already appeared, it appears again here when objects were skipped.
			if ((iNbScannedDevices != 0) && !fPressOnCancel)
			{
				OptionPane.ShowMessageDialog(console, WidgetLocale.Lookup("_MESSAGEBOXTITLE_WARNING_"), WidgetLocale.Lookup("_MESSAGEBOX_RETIRED_IMPOSSIBLE_"), OptionPane.WARNING_MESSAGE);
			}
		}
		else if(event.getActionCommand().equals(EVENT_ROLLOUTPUSH_WIZARD))
		{
			Vector vdeviceNames = new Vector();
			Vector vosNames = new Vector();
			String strOsName = "";
			ArrayList<ObjectInfo> IDs = objectClient.GetSelectedObjects().GetObjectIDs();

			for (ObjectInfo info : IDs)
			{
				DeviceObjectAttr deviceObj = new DeviceObjectAttr(console, info.GetObjectId());
				String strOS = deviceObj.strOSName;

				vdeviceNames.add(deviceObj.strDeviceName);

				//collect the distinct OS names of the selection
				if (!vosNames.contains(strOS))
				{
					vosNames.add(strOS);
				}
			}

			strOsName = RolloutTools.GetRolloutOsName(vosNames);

			// Every selected object's name goes to the wizard as an install rollout; no per-device
			// filtering happens here.
			RolloutWizardPopup rolloutPopup = new RolloutWizardPopup(console, vdeviceNames, strOsName, Handler.ROLLOUT_TYPE_INSTALL, false);
			rolloutPopup.setVisible(true);
		}
		else if (event.getActionCommand().equals(EVENT_CLEAN))
		{
			// Nothing happens unless the user confirms destruction on the selected console node.
			if (console.GetSelectedConsoleNode().GetUserDestroyConfirm())
			{
				Vector vObjectIDs = new Vector();
				Vector vAttributeset = new Vector();
				int iNbScannedDevices = 0;

				ArrayList<ObjectInfo> IDs = objectClient.GetSelectedObjects().GetObjectIDs();

				for (ObjectInfo info : IDs)
				{
					DeviceObjectAttr devObj = new DeviceObjectAttr(console, info.GetObjectId());
					Integer iObjectID = info.GetObjectId();
					String strTopologyType = devObj.strTopologyType;

					// Write rights are checked on each item. Items without them are counted and
					// the no-rights error is shown.
					if (ObjectTools.CheckAdminAccess(iObjectID, Handler.OBJECTTYPE_DEVICE, console, Handler.CAPOPERATION_WRITE))
					{
						// Scanned devices are destroyed outright; other devices keep their record
						// and only lose vulnerability data. With four selected, one without
						// rights, two scanned and one client, two are destroyed, one is cleaned
						// and the rights error appears once.
						if (strTopologyType.equals("_DB_DEVTYPE_SCANNED_"))
						{
							vObjectIDs.add(iObjectID);
						} else
						{
							vAttributeset.add(iObjectID);
						}
					} else
					{
						iNbScannedDevices++;
					}
				}

				if (vObjectIDs.size() > 0)
				{
					ObjectTools.DestroyObject(vObjectIDs, Handler.OBJECTTYPE_DEVICE, console);
				}

				if (vAttributeset.size() > 0)
				{
					// Clean the vulnerability management data of the other devices
					AgentXmlProxy proxy2 = console.GetAgentProxy();
					Hashtable attributs = new Hashtable();
					// All non-scanned ids travel in one request as a vector under the object id
					// parameter.
					attributs.put(Handler.DB_PARAM_OBJECTID, vAttributeset);
					boolean fAgentExecutedAction = proxy2.PerformAction(Handler.DB_ACTNAME_INVENTORY_CLEANVMDATA, attributs);
					proxy2 = null;
				}

				// The reload follows both steps, so destroyed rows disappear from the table.
				if (objectClient instanceof ConsoleNode)
				{
					((ConsoleNode) objectClient).GetParentNode().ReloadBaseTable();
				} else if (objectClient instanceof ConsolePane)
				{
					((ConsolePaneDataTable) objectClient).Reload();
				}

				if (iNbScannedDevices != 0)
				{
					OptionPane.ShowMessageDialog(console, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_MESSAGEBOX_NOASSIGNRIGHT_"), OptionPane.ERROR_MESSAGE);
				}
			}
		} else if (event.getActionCommand().equals(EVENT_MERGE))
		{

			ArrayList<ObjectInfo> IDs = objectClient.GetSelectedObjects().GetObjectIDs();

			for (ObjectInfo info : IDs)
			{
				// Each id is merged in its own call.
				ObjectTools.MergeScannedDevice(console, info.GetObjectId());
			}

			if (objectClient instanceof ConsoleNode)
			{
				((ConsoleNode) objectClient).GetParentNode().ReloadBaseTable();
			} else if (objectClient instanceof ConsolePane)
			{
				((ConsolePaneDataTable) objectClient).Reload();
			}
		} else if (event.getActionCommand().equals(EVENT_FAM_EVALUATE))
		{
			ArrayList<ObjectInfo> IDs = objectClient.GetSelectedObjects().GetObjectIDs();
			Vector vObjectIDs = new Vector();

			for (ObjectInfo info : IDs)
			{
				vObjectIDs.add(info.GetObjectId());
			}

			AgentXmlProxy proxy = console.GetAgentProxy();

			Hashtable attributeset = new Hashtable();

			// All selected ids go in one evaluation request.
			attributeset.put(Handler.DB_PARAM_OBJECTID, vObjectIDs);

			boolean fLaunched = proxy.PerformAction("V64DbFAMEvaluateDevices", attributeset);
			proxy = null;
		} else if (event.getActionCommand().startsWith("LifeCycleStatus_"))
		{
			ArrayList<ObjectInfo> IDs = objectClient.GetSelectedObjects().GetObjectIDs();
			Vector vObjectIDs = new Vector();

			for (ObjectInfo info : IDs)
			{
				vObjectIDs.add(info.GetObjectId());
			}

			// Everything after the first underscore is taken as the status, so a status that
			// itself contains underscores stays intact.
			int posUnderscore = event.getActionCommand().indexOf("_");

			AgentXmlProxy proxy = console.GetAgentProxy();
			Hashtable attributeset = new Hashtable();
			attributeset.put(Handler.DB_PARAM_OBJECTID, vObjectIDs);

			//get the status value to set
			String strStatus = event.getActionCommand().substring(posUnderscore + 1);
			attributeset.put("LifeCycleStatus", strStatus);

			boolean fLaunched = proxy.PerformAction("V64DbFAMSetStatus", attributeset);

			// Only this result code shows the partial-update warning; any other result passes
			// without a message.
			if (proxy.GetLatestResult() == 16504)
			{
				OptionPane.ShowMessageDialog(console, WidgetLocale.Lookup("_MESSAGEBOXTITLE_WARNING_"), WidgetLocale.Lookup("_MESSAGEBOX_ONEORMORESTATUSNOTUPDATED_"), OptionPane.WARNING_MESSAGE);
			}

			proxy = null;

			// Need to reload current device attr
			deviceObjectAttr = new DeviceObjectAttr(console, objectClient.GetSelectedObjects().GetObjectID());

			// A one-device node reloads its parent's table; any other client refreshes the
			// currently selected pane instead.
			if (objectClient instanceof OneDeviceCN)
			{
				((ConsoleNode) objectClient).GetParentNode().ReloadBaseTable();
			}
			else
			{
				console.RefreshCurrentlySelectedPane();
			}
		}
		else if(event.getActionCommand().equals(EVENT_DIAGNOSTICS))
		{
			ArrayList<ObjectInfo> IDs = objectClient.GetSelectedObjects().GetObjectIDs();
			Vector vObjectIDs = new Vector();
			Vector vObjectTypes = new Vector();
			Vector vClients = new Vector();

			// The id, type and client vectors are renewed on each iteration, so each popup gets
			// only its own object. For example, selecting group A then device B opens one
			// popup with [A] and then a second with [B].
			for (ObjectInfo info : IDs)
			{
				vObjectIDs = new Vector();
				vObjectTypes = new Vector();
				vClients = new Vector();
				Integer iObjectID = info.GetObjectId();
				vObjectIDs.add(iObjectID);

				String strObjectType = info.GetObjectType();

				DeviceObjectAttr deviceAttr = new DeviceObjectAttr(console, iObjectID);

				// Objects that are neither groups nor devices get no popup and no request.
				if (strObjectType.equals(Handler.OBJECTTYPE_DEVICE_GROUP))
				{
					vObjectTypes.add(Handler.OBJECTTYPE_DEVICE_GROUP);
					vClients.add("Client");
					// A group always goes through the parameters popup with client diagnostics.
					SupportToolsParamsPopup diagnosticPopup = new SupportToolsParamsPopup(console, vObjectIDs, vObjectTypes, vClients);
					diagnosticPopup.setVisible(true);
				}
				else if (strObjectType.equals(Handler.OBJECTTYPE_DEVICE))
				{
					vObjectTypes.add(Handler.OBJECTTYPE_DEVICE);

					String strDeviceName = deviceAttr.strDeviceName;
					String strTopologyType = deviceAttr.strTopologyType;
					vClients.add("Client");

					// A master gets the diagnostic request sent directly for its own id alone, and
					// a message appears only if the call succeeded.
					if (strTopologyType.equals("_DB_DEVTYPE_MASTER_"))
					{
						// Master only - bypass the wizard popup
						Hashtable sysvar = new Hashtable();
						Hashtable attributeset = new Hashtable();
						attributeset.put(Handler.DB_PARAM_OBJECTID, iObjectID);
						attributeset.put(Handler.DB_PARAM_OBJECTTYPE, strObjectType);
						attributeset.put("DiagnosticType", "Client");

						//call the selected api action and give it the correct parameters
						boolean bInvoked = console.GetAgentProxy().PerformAction("V64DbRequestDiagnostic", attributeset);

						if (bInvoked)
						{
							OptionPane.ShowMessageDialog(console, WidgetLocale.Lookup("_MESSAGEBOXTITLE_INFORMATION_"), WidgetLocale.Lookup("_MESSAGEBOX_LAUNCHDIAGNOSTIC_"), OptionPane.INFORMATION_MESSAGE);
						}
					}
					else
					{
						SupportToolsParamsPopup diagnosticPopup = new SupportToolsParamsPopup(console, vObjectIDs, vObjectTypes, vClients);
						diagnosticPopup.setVisible(true);
					}
				}
			}
		}
		else
		{
			// Any other command is handed to the superclass.
			super.actionPerformed(event);
		}
	}
}

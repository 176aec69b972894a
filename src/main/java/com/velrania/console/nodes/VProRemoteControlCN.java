package com.velrania.console.nodes;

import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.datatable.DataTableSorting;
import com.velrania.console.popup.VProRemoteControlPopup;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.DynamicActions;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.event.ActionEvent;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ListSelectionModel;

/**
 * Node that shows the power status of the remote system and offers power on, power off and reset.
 */
public class VProRemoteControlCN extends ConsoleNode {

	/**
	 * The parent's name i.e. the Vpro device's name.
	 * Assigned in constructor.
	 */
	private String			strDeviceName;

	/**
	 * Remote system's object id.
	 * Assigned in constructor.
	 */
	private Integer			iObjectId;

	/**
	 * The parent's object type.
	 * Assigned in constructor.
	 */
	private String			strObjectType;

	
	/**
	 * The console node services.
	 * Assigned in constructor.
	 */
	ConsoleNodeServices consoleNodeServices;

	/**
	 * The panel with information regarding the vPro remote control.
	 * Assigned in FinishInitialisation().
	 */
	private ConsolePaneDataTable		subTableObj;

	
	/**
	 * The "Power on" context menu item.
	 * Assigned in FinishInitialisation().
	 */
	private ActionItem	ActionItemPowerOn;
	
	/**
	 * Whether the "Power on" context menu item is enabled.
	 * Assigned in Initialise().
	 */
	private boolean		bActionItemPowerOnValue = true;
	
	/**
	 * The "Power off" context menu item.
	 * Assigned in FinishInitialisation().
	 */
	private ActionItem	ActionItemPowerOff;
	
	/**
	 * Whether the "Power off" context menu item is enabled.
	 * Assigned in Initialise().
	 */
	private boolean		bActionItemPowerOffValue = true;
	
	/**
	 * The "Reset" context menu item.
	 * Assigned in FinishInitialisation().
	 */
	private ActionItem	ActionItemReset;
	
	/**
	 * Whether the "Reset" context menu item is enabled.
	 * Assigned in Initialise().
	 */
	private boolean		bActionItemResetValue = true;
	
	/**
	 * The parent DAVProCN node.
	 * Assigned in constructor.
	 */
	private DAVProCN parentNode;
	/**
	 * VProRemoteControlCN is a node in the vPro Remote Control section in the Direct Access Component.
	 */

	public VProRemoteControlCN(final String _strDeviceName, final ConsoleNodeServices _consoleNodeServices,
			final Integer _iObjectId, final String _strObjectType, final DAVProCN _parentNode) {

		super(WidgetLocale.Lookup("_NODENAME_VPROREMOTECONTROL_"), _consoleNodeServices, false);
		strDeviceName = _strDeviceName;
		consoleNodeServices = _consoleNodeServices;
		iObjectId = _iObjectId;
		strObjectType = _strObjectType;
                parentNode = _parentNode;
		GetBaseTable().AddNameColumnDisplay();

	}

	/**
	 * @param iLayer
	 *            the selection state flags.
	 * @return the vector of ActionItem objects to show in the popup menu, including the power actions.
	 */
	public Vector GetActionLayer(final int iLayer) {
		Vector vecActionItems = super.GetActionLayer(iLayer);

		if (vecActionItems == null) {
			vecActionItems = new Vector();
		}
	
		// The power items are added only for these two flag values. They are created in
		// FinishInitialisation, so this must not run before it. Their enabled state comes from the
		// flags set by Initialise, not from the selection.
		if (iLayer == DynamicActions.ZONE_JTREE_MISC
				|| iLayer == DynamicActions.ZONE_TABLE_MISC) {
			vecActionItems.add(ActionItemPowerOn);
			vecActionItems.add(ActionItemPowerOff);
			vecActionItems.add(ActionItemReset);
		}

		return vecActionItems;
	}

	/**
	 * @return String
	 */
	public String GetOnlineHelpID() {
		return "_DeviceInventory_" + WidgetLocale.Lookup("_NODENAME_VPROREMOTECONTROL_");
	}

	/**
	 * @return String
	 */
	public String GetOnlineHelpTabID() {
		return "_DeviceInventory_";
	}

	/**
	 * Fetches the power status from the remote system, fills the table and
	 * sets which power actions are enabled.
	 */
	public void Initialise() 
	{
		// Needs the table created in FinishInitialisation. Only rows are cleared; the Name and
		// Value columns set up there are kept.
		subTableObj.RemoveAllRows();
		subTableObj.SetVisible( false );
		
		AgentXmlProxy proxy = GetConsole().GetAgentProxy();
		Hashtable hashFunction = new Hashtable();
		// Every request carries the object id and the login and password held by the parent node.
		hashFunction.put(Handler.DB_PARAM_OBJECTID, iObjectId);
		hashFunction.put(Handler.DB_PARAM_LOGIN, parentNode.strLogin);
		hashFunction.put(Handler.DB_PARAM_PASSWORD, parentNode.strPaswd);
		
		// If the action fails, the table stays empty and the enable flags keep their previous
		// values.
		if (proxy.PerformAction(Handler.DB_ACTNAME_V64GETVPRORCSTATUS, hashFunction)) 
		{
			String strPowerStatus = new String();
			Hashtable hashVProStatus = proxy.GetHashTable();
			System.out.println(hashVProStatus);
			// A missing status leaves the status text empty and the flags unchanged. A status of
			// another type fails the cast.
			Integer iPowerStatus = (Integer)hashVProStatus.get(Handler.DB_PARAM_VPROPOWER);
			if (iPowerStatus != null)
			{
				// Codes other than the listed ones also leave the flags as they were.
				switch (iPowerStatus.intValue()) 
				{
					// While running, every action except power on is allowed.
					case POWERSTATUS_ON:
						strPowerStatus = "_VPRO_POWERSTATUS_ON_";
						bActionItemPowerOnValue = false;
						bActionItemPowerOffValue = true;
						bActionItemResetValue = true;
						break;
					// Both codes mean off, and only power on is allowed.
					case POWERSTATUS_OFF_5:
					case POWERSTATUS_OFF_261:
						strPowerStatus = "_VPRO_POWERSTATUS_OFF_";
						bActionItemPowerOnValue = true;
						bActionItemPowerOffValue = false;
						bActionItemResetValue = false;
						break;
					// While booting, no power action is allowed.
					case POWERSTATUS_BOOTING:
						bActionItemPowerOnValue = false;
						bActionItemPowerOffValue = false;
						bActionItemResetValue = false;
						strPowerStatus = "_VPRO_POWERSTATUS_BOOTING_";
						break;
				}
			}
			
			// The table has a single Name/Value row holding the localised status.
			Vector vecLine= new Vector();
			vecLine.add(WidgetLocale.Lookup("_VPROFIELD_POWERSTATUS_"));
			vecLine.add(WidgetLocale.Lookup(strPowerStatus));
			Vector vecCompleteTable = new Vector();
			vecCompleteTable.add(vecLine);
			subTableObj.AddListRow(vecCompleteTable);
			
		}
		return;

	}

	
	/**
	 * Called right after the initalisation of the object. Creates the viewer and sets up the context menu.
	 */

	public void FinishInitialisation() {

		// Create pane for sub table.
		subTableObj = new DataTableSorting(null, GetConsole(), "Persistency.VProRemoteControl", true) {

			/**
			 * Handler queried when some button is pressed. Do not allow to handle any menu item.
			 * @param iLayer
			 * @return Vector
			 */
			public Vector GetActionLayer(final int iLayer) {
				// The sub table offers no actions of its own; the power items come from the node's
				// GetActionLayer.
				return new Vector();
			}

			/**
			 * Reload the table, fetch new data from the remote system.
			 */
			public void Reload() 
			{
				// Reloading fetches the status again first, so the enable flags are current before
				// the base reload.
				VProRemoteControlCN.this.Initialise();
				super.Reload();
			}

			/**
			 * @return boolean
			 */
			public boolean CanEditSelection() 
			{
				// Don't allow editing objects in this table.
				return false;
			}

			/**
			 * @return boolean
			 */
			public boolean CanPasteInTable() {
				// Don't allow pasting in this panel.
				return false;
			}

			/**
			 * @return boolean
			 */
			public boolean CanDestroySelection() {
				// Don't allow destroying objects in this panel.
				return false;
			}
		};
	
		subTableObj.AddColumn(WidgetLocale.Lookup("_COLNAME_NAME_"));
		subTableObj.AddColumn(WidgetLocale.Lookup("_COLNAME_VALUE_"));

		subTableObj.SetVisible(true);

		// Add it.
		AddPane(subTableObj, "");
	
		// Each item ignores the selection and takes its enabled state from the matching flag,
		// which Initialise updates from the last status read.
		ActionItemPowerOn = new ActionItem("_ACTION_POWERON_", "_TOOLTIP_POWERON_",
				"device/directaccess/rc_vpro_start.gif", EVENT_POWERON, this,
				1) {
					public void SetEnabledAccordingToSelection(final ListSelectionModel selModel,
							final int iSelectedIndex, final int cItemSelected) {
						// Selections never affect this item.
						setEnabled(bActionItemPowerOnValue);
					}
				};

		ActionItemPowerOff = new ActionItem("_ACTION_POWEROFF_", "_TOOLTIP_POWEROFF_",
				"device/directaccess/rc_vpro_stop.gif", EVENT_POWEROFF, this,
				1) {
					public void SetEnabledAccordingToSelection(final ListSelectionModel selModel,
							final int iSelectedIndex, final int cItemSelected) {
						// Selections never affect this item.
						setEnabled(bActionItemPowerOffValue);
					}
				};

		ActionItemReset = new ActionItem("_ACTION_RESET_", "_TOOLTIP_REBOOT_",
				"device/directaccess/rc_vpro_restart.gif", EVENT_RESET, this,
				1) {
					public void SetEnabledAccordingToSelection(final ListSelectionModel selModel,
							final int iSelectedIndex, final int cItemSelected) {
						// Selections never affect this item.
						setEnabled(bActionItemResetValue);
					}
				};
	}

	/**
	 * @param _e
	 */
	public void actionPerformed(ActionEvent _e) 
	{

		// The user pressed the "Power on" context menu.
		if (_e.getActionCommand().equals(EVENT_POWERON)) 
		{
			System.out.println("EVENT_POWERON");
	
			new VProRemoteControlPopup(WidgetLocale.Lookup("_MESSAGEBOXTITLE_CONFIRMATION_"),
					GetConsole(), false) 
					{
						public void CancelClicked() 
						{
							CloseWindow();
						}

						/**
						 * Is being called if the OK button is pressed. Sends the power on command to the
						 * remote system.
						 */
						public void OkClicked() 
						{
							AgentXmlProxy proxy = GetConsole().GetAgentProxy();
							Hashtable hashFunction = new Hashtable();
							// The option chosen in the popup is sent along with the power command.
							Integer iSpecialOptions = GetSelectedItem();
							hashFunction.put(Handler.DB_PARAM_OBJECTID, iObjectId);
							hashFunction.put(Handler.DB_PARAM_LOGIN, parentNode.strLogin);
							hashFunction.put(Handler.DB_PARAM_PASSWORD, parentNode.strPaswd);
							hashFunction.put(Handler.DB_PARAM_VPROPOWER, POWER_ON);
							hashFunction.put(Handler.DB_PARAM_VPROOPTIONS, iSpecialOptions);
							proxy.PerformAction(Handler.DB_ACTNAME_V64EXECUTEVPRORCCOMMAND, hashFunction);
							CloseWindow();
							GetConsole().RefreshCurrentlySelectedPane();
						}
			}.setVisible(true);
		} 
		// The user pressed the "Power off" context menu.
		else if (_e.getActionCommand().equals(EVENT_POWEROFF)) {
          System.out.println("EVENT_POWEROFF");

			// Power off uses a plain confirmation without options, and the command is sent only
			// when the dialog returns 1.
			if(OptionPane.ShowConfirmDialog(GetConsole(), WidgetLocale
					.Lookup("_MESSAGEBOXTITLE_CONFIRMATION_"), WidgetLocale	.Lookup("_MESSAGEBOX_POWEROFF_"),
							OptionPane.QUESTION_MESSAGE) == OptionPane.YES_OPTION) {
				System.out.println("EVENT_POWEROFF OK");
				AgentXmlProxy proxy = GetConsole().GetAgentProxy();
				Hashtable hashFunction = new Hashtable();
				hashFunction.put(Handler.DB_PARAM_OBJECTID, iObjectId);
				hashFunction.put(Handler.DB_PARAM_LOGIN, parentNode.strLogin);
				hashFunction.put(Handler.DB_PARAM_PASSWORD, parentNode.strPaswd);
				hashFunction.put(Handler.DB_PARAM_VPROPOWER, POWER_OFF);
				proxy.PerformAction(Handler.DB_ACTNAME_V64EXECUTEVPRORCCOMMAND, hashFunction);
				GetConsole().RefreshCurrentlySelectedPane();
			} else {
				System.out.println("EVENT_POWEROFF NOK");
			}

		}
		// The user pressed the "Reset" context menu.
		else if (_e.getActionCommand().equals(EVENT_RESET)) {
          System.out.println("EVENT_RESET");

			new VProRemoteControlPopup(WidgetLocale.Lookup("_MESSAGEBOXTITLE_CONFIRMATION_"),
					GetConsole(), true) {
				public void CancelClicked() {
					CloseWindow();
				}

				/**
				 * Is being called if the OK button is pressed. Sends the reset command to the
				 * remote system.
				 */
				public void OkClicked() {
					CloseWindow();

					AgentXmlProxy proxy = GetConsole().GetAgentProxy();
					Hashtable hashFunction = new Hashtable();
					Integer iSpecialOptions = GetSelectedItem();
					hashFunction.put(Handler.DB_PARAM_OBJECTID, iObjectId);
					hashFunction.put(Handler.DB_PARAM_LOGIN, parentNode.strLogin);
					hashFunction.put(Handler.DB_PARAM_PASSWORD, parentNode.strPaswd);
					hashFunction.put(Handler.DB_PARAM_VPROPOWER, POWER_RESET);
					hashFunction.put(Handler.DB_PARAM_VPROOPTIONS, iSpecialOptions);

					proxy.PerformAction(Handler.DB_ACTNAME_V64EXECUTEVPRORCCOMMAND, hashFunction);
					GetConsole().RefreshCurrentlySelectedPane();
				}
			}.setVisible(true);

		} else {
			super.actionPerformed(_e);
		}
	}

	/**
	 * @return the title to display for the header of the selected node
	 */
	public String GetHeaderTitle() {
		return WidgetLocale.Lookup("_HEADER_VPRO_RC_") + strDeviceName;
	}

	/**
	 * @return String
	 */
	public String GetNodeIconId() {
		return "device/directaccess/remotecontrol.gif";
	}

	public String GetHeaderIconId() {
		return "device/directaccess/remotecontrol_l.gif";
	}

	/**
	 * Power command: power on.
	 */
	private static final Integer POWER_ON			= 1;

	/**
	 * Power command: reset.
	 */
	private static final Integer POWER_RESET			= 2;
	
	/**
	 * Power command: power off.
	 */
	private static final Integer POWER_OFF			= 3;

	public static final Integer SPECIALCOMMAND_CDDVD = 1;
	public static final Integer SPECIALCOMMAND_PXE = 2;
	public static final Integer SPECIALCOMMAND_HARDDRIVE = 3;
	
	/**
	 * Command of the power on action.
	 */
	public static final String	EVENT_POWERON				= "event_poweron";

	/**
	 * Command of the power off action.
	 */
	public static final String	EVENT_POWEROFF				= "event_poweroff";

	/**
	 * Command of the reset action.
	 */
	public static final String	EVENT_RESET					= "event_reset";

	/**
	 * Status codes read back in Initialise. They differ from the command codes sent: power on is
	 * sent as 1 but reported as 0.
	 */
	private static final int POWERSTATUS_ON = 0;
	private static final int POWERSTATUS_OFF_5 = 5;
	private static final int POWERSTATUS_OFF_261 = 261;
	private static final int POWERSTATUS_BOOTING = 256;
	
	
}

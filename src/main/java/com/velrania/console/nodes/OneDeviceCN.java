/*
 * Tree node for a single device. FinishInitialisation loads the device attributes and OS family,
 * calls AddChildToNode to add child nodes chosen by capabilities, licenses and device state, then
 * adds the general, users, guest-member and security panes. AddChildToNode also turns the device
 * system variables into direct-access commands for this device and stores them in four vectors
 * kept in the same order. GetActionLayer shows those commands as a submenu, and actionPerformed
 * either runs the chosen command or removes the device from its parent group. deviceObjectAttr and
 * eOS must be set before AddChildToNode runs, and FinishInitialisation keeps that order.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.datatable.DataTableAssignedUsersToDevice;
import com.velrania.console.datatable.DataTableCollection;
import com.velrania.console.datatable.DataTableGuestMembers;
import com.velrania.console.enums.OSFamily;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.CheckLicensesRights;
import com.velrania.console.utils.DeviceObjectAttr;
import com.velrania.console.utils.DirectAccessShortcut;
import com.velrania.console.utils.DynamicActions;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.ObjectTools;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.SelectedObjects;
import com.velrania.console.utils.SystemVariable;
import com.velrania.console.utils.WidgetLocale;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.tree.TreePath;

/**
 * ConsoleNode for device
 *
 */
public class OneDeviceCN extends ConsoleNode implements ActionListener {

	/**
	 * Table for the general tab, created in FinishInitialisation with pasting turned off.
	 */
	private ConsolePaneDataTable tableParams;

	/**
	 * Guest-members tab, created only when the inventory license is present; otherwise it stays
	 * null.
	 */
	private DataTableGuestMembers tableVirtual;
	private String strLabel;

	/**
	 * Constructor.
	 *
	 * @param strLabel Label to display above the datatable.
	 * @param objectid Object ID to query for objects
     * @param console ConsoleNodeServices
     * @param fFromRI True if called from RI
     */
	public OneDeviceCN(
		String strLabel,
		Integer objectid,
		ConsoleNodeServices console,
		boolean fFromRI)
	{
		super(strLabel, console, false);			//Need to call super first

		this.console = console;
		// Read in FinishInitialisation to choose whether attributes are loaded from the object id
		// alone or from the node's attribute table.
		this.fFromRI = fFromRI;
		this.strLabel = strLabel;
	}

	public OneDeviceCN(
				String strLabel,
				Integer objectid,
				ConsoleNodeServices console
				)
		{
			super(strLabel, console, false);			//Need to call super first

			this.console = console;
			// Behaves like the four-argument constructor with fFromRI set to false.
			this.fFromRI = false;
			this.strLabel = strLabel;
		}

	public String GetOnlineHelpID ()
	{
		return "fpac_objects/objects_concept_devices";
	}

	/**
	 * This method retuns a vector of Actions that are avalaible at this ConsoleNode at the
	 * specified layer
	 * @param layer layer of objet
	 */
	public Vector GetActionLayer (int layer)
	{
		Vector	vetLocal;

		// Starts from the parent's actions for this layer, and a null result is replaced by an
		// empty vector so items can be appended.
		vetLocal = super.GetActionLayer(layer);

		if (vetLocal == null)
			vetLocal = new Vector ();

		// Only the tree's misc zone gets the remove item and the direct-access submenu; other
		// layers return the parent's list as is.
		if (layer == DynamicActions.ZONE_JTREE_MISC)
		{
			vetLocal.add (new ActionItem (
							"_ACTION_REMOVE_",
							"_TOOLTIP_REMOVE_",
							"menus/remove.gif",
							EVENT_REMOVE,
							this,
							1));

			// if some direct access is present
			if (((vecActions.size() != 0)) && (deviceObjectAttr.strGUID.length() != 0))
			{
				// Reached only when AddChildToNode has built at least one direct-access action and
				// the device has a non-empty GUID; vecActions stays empty when the direct-access
				// manage capability is missing.
				JMenu mnuTmp = new JMenu(WidgetLocale.Lookup("_MENU_CUSTOMISED_"));
				mnuTmp.setIcon(IconTable.LoadImageIcon("device/directaccess/folder.gif"));
				mnuTmp.setFont(new Font(
									GetConsole().GetPreference("MenuFontType"),
									Font.PLAIN,
									GetConsole().GetPreferenceInteger("MenuFontHeight")));

				// Each ActionItem becomes one menu item, and its action command is the sysvar name
				// that actionPerformed looks up in vecActionsName.
				for(int i =0; i < vecActions.size(); i++)
				{
					JMenuItem itemTmp = new JMenuItem();
					itemTmp.setFont(new Font(
										GetConsole().GetPreference("MenuFontType"),
										Font.PLAIN,
										GetConsole().GetPreferenceInteger("MenuFontHeight")));
					mnuTmp.add(itemTmp);
					ActionItem act = (ActionItem)vecActions.elementAt(i);
					itemTmp.setAction(act);
					itemTmp.setActionCommand(act.GetActionCommand());
				}
				vetLocal.add(mnuTmp);
			}
		}
		return vetLocal;
	}

	/**
	* Add children of node.
	* The current expansion state is kept before adding children and restored after.
	*/
		public void AddChildToNode ()
		{
			// The path and its expansion state are recorded before the children are removed, so
			// the expansion can be restored once they are rebuilt.
			TreePath SavedPath = new TreePath(GetJTreeNode().getPath());
			boolean IsExpanded = GetJTree().isExpanded(SavedPath);

			RemoveAllChildNode();

			if ( CheckCapabilitiesRights.CheckCapability(	GetConsole(),
															Handler.DB_CAPABILITY_DIRECTACCESSMANAGE))
			{
				// direct access
				String DVNAME = "\\{DeviceName\\}",
					   HTTPPORT = "\\{HttpPort\\}",
					   IPADDRESS = "\\{IPAddress\\}",
					   NETWORK = "\\{NetworkName\\}",
					   MAC = "\\{MACAddress\\}",
					   NETBIOS = "\\{NetbiosName\\}",
					   HOSTID = "\\{HostID\\}",
					   TAG = "\\{AssetTag\\}",
					   PRIMARYUSER = "\\{PrimaryUser\\}";

	            // Actions are rebuilt only when the number of device sysvars differs from the
	            // cached action count; when the counts match, the earlier commands and the
	            // attribute values used in them are kept.
	            Vector da = SystemVariable.GetSysVarGroup(Handler.DB_SYSVAR_GROUP_DEVICE, true);
	            if (da.size() != vecActions.size())
	            {
	                vecActions = new Vector();			//Vector of ActionItem
	                vecActionsName = new Vector();		//Vector of ActionItem names
	                vecCommands = new Vector();			//Corresponding commands to vecActionsName
	                vecCommandsType = new Vector();     //Command types (sysvar descriptions)

					Enumeration enumDevices = da.elements();
					//For each SysVar
					String	variable;

					while(enumDevices.hasMoreElements())
					{
						SystemVariable sysvar = (SystemVariable)enumDevices.nextElement();

						// The sysvar name is used as the action label and also as the key that
						// actionPerformed looks up.
						variable = sysvar.Name();
						String strValue = sysvar.Value();
						// The command is split into its arguments before the device's values go in, so each value stays within its argument
						Vector<String> vecArgs = new Vector<String>(Arrays.asList(strValue.trim().split("\\s+")));

						String strDescription = sysvar.Description();


						String	strUser = deviceObjectAttr.strPrimaryUser;
						Matcher mUser = Pattern.compile(PRIMARYUSER).matcher(strValue);

						for (int iArg = 0; iArg < vecArgs.size(); iArg++)
						{
							strValue = vecArgs.elementAt(iArg);
							strValue = strValue.replaceAll(DVNAME, Matcher.quoteReplacement(deviceObjectAttr.strDeviceName));   // if contain pattern, replace by device name
							strValue = strValue.replaceAll(HTTPPORT, Matcher.quoteReplacement(deviceObjectAttr.strHttpPort));   // idem with http port
							strValue = strValue.replaceAll(IPADDRESS, Matcher.quoteReplacement(deviceObjectAttr.strIPAddress));   // idem with IP Address
							strValue = strValue.replaceAll(NETWORK, Matcher.quoteReplacement(deviceObjectAttr.strNetwork));   // ... Network Name
							strValue = strValue.replaceAll(MAC, Matcher.quoteReplacement(deviceObjectAttr.strMacAddress)); // ... MAC address
							strValue = strValue.replaceAll(NETBIOS, Matcher.quoteReplacement(deviceObjectAttr.strNetbiosName)); // ... NetBIOS Name
	                        strValue = strValue.replaceAll(HOSTID, Matcher.quoteReplacement(deviceObjectAttr.strHostID)); // ... HostID
							strValue = strValue.replaceAll(TAG, Matcher.quoteReplacement(deviceObjectAttr.strFAMAssetTag)); // ... FAM Asset Tag
		                    //replace the primary user pattern by the primary user
		                    strValue=strValue.replaceAll(PRIMARYUSER, Matcher.quoteReplacement(strUser));
							vecArgs.set(iArg, strValue);
						}

						String strCommandType = "";
						String strIconName = "menus/cmd.gif";
						boolean fIsWindows = false;
						// The os.name of the console machine, not the device, decides how the
						// command is wrapped.
						String strOSName = System.getProperty("os.name");

						if (strOSName != null)
							fIsWindows = strOSName.startsWith("Windows");

						// For _DB_HTTP_ on Windows, rundll32 url.dll,FileProtocolHandler is put in
						// front of the arguments. On other systems the arguments are joined back
						// into one URL and wrapped as netscape -remote openURL(...), which
						// replaces the whole vector.
						if (strDescription.equals("_DB_HTTP_")) //if http protocol
						{
						    if (fIsWindows)
                                vecArgs.addAll(0, Arrays.asList("rundll32", "url.dll,FileProtocolHandler"));
						    else
                                vecArgs = new Vector<String>(Arrays.asList("netscape", "-remote", "openURL(" + String.join(" ", vecArgs) + ")"));

                            strIconName = "menus/http.gif";
						}
						else if (strDescription.equals("_DB_EXE_")) {
                            // _DB_EXE_ commands get no shell prefix on any system; only the icon
                            // differs.
                            strIconName = "menus/exe.gif";
                        }
						else if (strOSName.startsWith("Windows 9")) //for Windows 95/98
						{
						   // Windows 9x names reach this branch before the general Windows branch
						   // below, so they get only start.
						   vecArgs.add(0, "start");
						}
						else if(fIsWindows) //for Windows NT/2000/XP
						{
						   // Other Windows systems run the command through cmd /c start, and
						   // non-Windows systems run the arguments unchanged.
						   vecArgs.addAll(0, Arrays.asList("cmd", "/c", "start"));
						}
						// The joined string goes in the tooltip position of ActionItem, as
						// _TOOLTIP_REMOVE_ does above; the process itself runs from the argument
						// array stored in vecCommands.
						strValue = String.join(" ", vecArgs);

						//Add ActionItem to list
						ActionItem act = new ActionItem(
                            variable,
                            strValue,
                            strIconName,
                            variable,
                            this,
                            1);

						// The four vectors grow together, so an index found in vecActionsName also
						// selects the matching command array and type in actionPerformed.
						vecActions.add(act);
						vecActionsName.add(variable);
						vecCommands.add(vecArgs.toArray(new String[0]));			//Same order
						vecCommandsType.add(strDescription);
						// Called once for each action added, asking the console to rebuild its
						// action widgets.
						GetConsole().TriggerActionWidgetsRebuild();
					}
				}
			}

            // Security sysvar that lets a device without a GUID still get the assigned-objects
            // node below.
            IsAllowToAssignObjectToUnkown =
                    SystemVariable.GetSysVar(   Handler.DB_SYSVAR_GROUP_SECURITY,
                                                Handler.DB_SYSVAR_ALLOWOBJECTASSIGNMENTFORUNKNOWNDEVICES).
                                                toBoolean();

            // The config and direct-access children need a connected device with a non-empty GUID.
            if(  (deviceObjectAttr.fUnconnected == false) && (deviceObjectAttr.strGUID.length() != 0))
            {
				// Configuration node
				if (CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_AGENTCONFIGREAD)) {
					// A known major version below 10 gets the legacy config node with OS flags.
					// Version 0, or 10 and above, gets the current node with the OS family and the
					// version, so 9 goes to the legacy node while 0 and 12 do not.
					if (deviceObjectAttr.iAgentVerMajor != 0 && deviceObjectAttr.iAgentVerMajor < 10) {
						boolean isWindows = eOS.isWindows();
						boolean isWindows1 = eOS.isWindows();
						boolean isLinux = eOS.isLinux();
						boolean isMacosx = eOS.isMacosx();
						AddChildNode(new DAAgentConfigLegacyCN(GetConsole(), GetObjectId(), isWindows, isLinux, isMacosx, false, isWindows1));
					} else {
						AddChildNode(new DAAgentConfigCN(GetConsole(), GetObjectId(), true, eOS, deviceObjectAttr.iAgentVerMajor));
					}
				}

				// Direct Access node
				if (CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_DIRECTACCESSREAD)
					&& CheckLicensesRights.CheckLicense(GetConsole(), Handler.DB_LICENSEFEATURE_DIRECTACCESS))
					AddChildNode(new DATopLevelCN(GetConsole(), deviceObjectAttr));
			}

			// The remote-control child depends only on this device check, not on connection state
			// or GUID.
			if(DirectAccessShortcut.IsDeviceHaveRemoteControl(deviceObjectAttr, console)) {
                AddChildNode(new DATopRemoteControlCN(GetConsole(), GetObjectId(), deviceObjectAttr));
            }


			// Inventory
			if (CheckCapabilitiesRights.CheckReadInventoryNode(GetConsole()))
			{
				InventoryCN inventoryCN = new InventoryCN(
				    toString(),
					GetObjectId(),
					GetConsole(), Handler.OBJECTTYPE_DEVICE,
                    deviceObjectAttr);
				AddChildNode(inventoryCN);
			}


            // Unconnected devices get no assigned-objects, event-log or vPro child.
            if(deviceObjectAttr.fUnconnected == false)
		    {
                // Assigned Objects
                if(deviceObjectAttr.strGUID.length() != 0 || IsAllowToAssignObjectToUnkown)
                    AddChildNode(new AssignedObjectsCN(
                            GetConsole(),
                            Handler.OBJECTTYPE_DEVICE,
                            GetObjectId(),
                            toString(),
                            deviceObjectAttr.strOSName));

                // Event log
                if (CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_EVENTREAD))
                    AddChildNode(new EventLogsViewerCN(GetConsole(), GetObjectId(), Handler.OBJECTTYPE_DEVICE, deviceObjectAttr.strOSName));

                // vPro node
                if (deviceObjectAttr.fVProAvailable && deviceObjectAttr.strGUID.length() != 0)
                    AddChildNode(new DAVProCN(toString(), GetConsole(), GetObjectId(), Handler.OBJECTTYPE_DEVICE));
            }

			// The FAM child needs both the inventory license and the inventory-read capability.
			if (CheckLicensesRights.CheckLicense(GetConsole(), Handler.DB_LICENSEFEATURE_INVENTORY))
			{
			    if(CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_INVENTORYREAD))
			    {
					// FAM node
					AddChildNode(new FAMCN(GetConsole(), GetObjectId(), Handler.OBJECTTYPE_DEVICE));
				}
			}

			if (IsExpanded == true)
				GetJTree().expandPath(SavedPath);
		}

	public void FinishInitialisation()
	{
		// From RI, attributes are read by object id alone. Otherwise the list view first refreshes
		// the node's attribute table, and the attributes are then built from it.
		if (fFromRI == true)		//From RI
		    deviceObjectAttr = new DeviceObjectAttr(GetConsole(), GetObjectId());
		else
		{
			if (GetConsole().GetPreference("ViewType").equals("_MENU_VIEWLIST_"))
				SetObjectNodeAttributes(ObjectTools.GetAttributes(GetObjectId(), GetObjectType(), GetConsole()));
            deviceObjectAttr = new DeviceObjectAttr(GetConsole(), GetObjectNodeAttributes(), GetObjectId());
		}

		// Must be set before AddChildToNode, which passes it to the agent config nodes.
		eOS = deviceObjectAttr.GetOSFamily();

		//Create children
		AddChildToNode();

		//Create panes
		tableParams = new DataTableCollection(GetObjectId(), Handler.OBJECTTYPE_DEVICE, GetConsole(), "PersistencyAttributCN", true)
		{
			// Pasting into the general table is turned off.
			public boolean CanPaste()		{	return false;	}
		};
		AddPane (tableParams, "_TABNAME_GENERAL_");

		//Assigned users pane
		if (CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_USERREAD))
			AddPane(new DataTableAssignedUsersToDevice (GetObjectId(), GetConsole(), "Persistency.AssignedUsersToDevice", true), "_TABNAME_USERS_");

		if (CheckLicensesRights.CheckLicense(GetConsole(), Handler.DB_LICENSEFEATURE_INVENTORY))
		{
			tableVirtual = new DataTableGuestMembers (GetObjectId(), GetConsole(), "PersistencyDefaultCN", deviceObjectAttr.strDeviceName, true);

			AddPane (tableVirtual, "_TABNAME_GUESTMEMBERS_");
		}

        // Add Security Access Rights object(s)
        AddSecurityRightsPanel( GetObjectId(),
                                GetObjectType(),
                                GetConsole(),
                                "");

		// The parent's initialisation runs last, once the children and panes exist.
		super.FinishInitialisation();
	}

	/**
	 * Create and execute a RemoteControlNode
	 */
	 public void Connect() {
		// Selects the child named by the localized remote-control label, then casts whatever node
		// is now selected to the remote-control type.
		GetConsole().SelectChildOfCurrent(WidgetLocale.Lookup("_NODENAME_REMOTECONTROL_"));
		DATopRemoteControlCN remoteControlTopNode = (DATopRemoteControlCN)GetConsole().GetSelectedConsoleNode();
		remoteControlTopNode.Connect();
	}

    public void actionPerformed(ActionEvent e)
    {
        String ActionCommand = e.getActionCommand();

        // Direct-access commands are matched by sysvar name first, then the remove event; any
        // other command goes to the parent.
        if (vecActionsName.contains(ActionCommand))
        {
            int itemId = vecActionsName.indexOf(ActionCommand);

            String[] command = (String[])vecCommands.elementAt(itemId);
            String type = (String)vecCommandsType.elementAt(itemId);

            try
            {
                // The argument array runs directly, so no shell parses it unless a start or cmd
                // prefix was added.
                Process childProcess = Runtime.getRuntime().exec(command);
                // Only _DB_CMD_ output is read to its end and echoed to standard output between
                // separator lines; the read blocks until the process closes that stream.
                if (type.equals("_DB_CMD_"))
                {
                    BufferedReader in = new BufferedReader(new InputStreamReader(childProcess.getInputStream()));
                    try
                    {
                        System.out.println("--------------------------------------------------");
                        String line;
                        while ((line = in.readLine()) != null)
                            System.out.println(line);
                        System.out.println("--------------------------------------------------");
                    }
                    catch (IOException e1)
                    {
                        e1.printStackTrace();
                    }
                    finally
                    {
                        in.close();
                    }
                    childProcess.getErrorStream().close();
                }

                // A process of another type may still be running and writing, so only its input is
                // closed.
                childProcess.getOutputStream().close();
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
                // A failure to start the process or read from it prints the stack trace and shows
                // the exception text in an error dialog.
                OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                        ex.toString(), OptionPane.ERROR_MESSAGE);
            }
        }
        else if (e.getActionCommand().equals(EVENT_REMOVE)) {
			// Removal deletes the direct-members relation between this device and its parent
			// group; it does not delete the device object.
			if (GetUserConfirm("_MESSAGE_CONF_REMOVE_SUFFIX", true)) {
                ConsoleNode ParentCN = GetParentNode();

                if (CheckCapabilitiesRights.CheckDestroyObject( GetConsole(),
                                                                GetObjectId(),
                                                                GetObjectType(),
                                                                ParentCN.GetObjectId(),
                                                                ParentCN.GetObjectType()))
                {
                    int iResult = ObjectTools.DestroyRelation(GetObjectId(), Handler.OBJECTTYPE_DEVICE, Handler.OBJECTTYPE_DEVICE_GROUP, GetParentNode().GetObjectId(), Handler.DB_RELATION_DIRECTMEMBERS, GetConsole());

                    // A result of 0 reloads the parent's table. Any other code is shown through
                    // its localized key, so 7 shows _ERRORCODE_7_.
                    if (iResult == 0) // No error
                        GetParentNode().ReloadBaseTable();
                    else {
                        OptionPane.ShowMessageDialog(
                            GetConsole(),
                            WidgetLocale.Lookup("_MESSAGEBOXTITLE_WARNING_"),
                            WidgetLocale.Lookup("_ERRORCODE_" + iResult + "_"), OptionPane.WARNING_MESSAGE);
                    }
                }
                else
                {
                    // When the destroy check fails, the message for error code 12 is shown.
                    OptionPane.ShowMessageDialog(GetConsole(),
                        WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                        WidgetLocale.Lookup("_ERRORCODE_12_"), OptionPane.ERROR_MESSAGE);
                }
            }
        }
        else
            super.actionPerformed(e);
    }

	/**
	 * Call Connect method
	 */
	protected  void RCConnect() {
			 Connect();
	}

	public String GetObjectType()	{	return Handler.OBJECTTYPE_DEVICE;		}

	public DeviceObjectAttr GetAttrObject()
	{
	    return deviceObjectAttr;
	}

    public SelectedObjects GetSelectedObjects ()
    {
        // Uses the object id held in the loaded attributes, so FinishInitialisation must have run
        // first.
        return new SelectedObjects(deviceObjectAttr.ObjectID, Handler.OBJECTTYPE_DEVICE);
    }

    public Hashtable GetViewContext( ) {
	// The context maps the object-type key to a table holding the device type with an empty value,
	// and sets wheretogo to this node itself.
	Hashtable Context = new Hashtable();

	Hashtable Selection = new Hashtable();
	Selection.put( Handler.OBJECTTYPE_DEVICE, "" );

	Context.put( Handler.OBJECTTYPE, Selection);

	Context.put("wheretogo", DirectAccessShortcut.DAWHERETOGO.GOTO_ITSELF);
	return( Context );
	}

	/**
	 * Stays UNDEFINED until FinishInitialisation reads it from the attributes.
	 */
	private OSFamily eOS = OSFamily.UNDEFINED;

	private boolean fFromRI = false;

// Direct access
	//Vector of actions (direct access)
	private Vector vecActions = new Vector();
	//Vector of command to execute as Action tag (direct access)
	private Vector vecActionsName = new Vector();
	//Vector of command to execute (direct access)
	private Vector vecCommands = new Vector();
	//Vector of command type (direct access)
	private Vector vecCommandsType = new Vector();

	private ConsoleNodeServices console;

    /**
     * Set from the security sysvar on each AddChildToNode call, and false until then.
     */
    Boolean IsAllowToAssignObjectToUnkown = false;
	/**
	 * Action command of the remove menu item, matched in actionPerformed.
	 */
	public static final String EVENT_REMOVE		= "remove_object";
}

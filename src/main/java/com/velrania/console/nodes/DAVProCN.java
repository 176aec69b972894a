package com.velrania.console.nodes;

import com.velrania.console.utils.RemoteAccessVPro;
import com.velrania.console.utils.WidgetLocale;

import java.awt.Component;
import java.util.Hashtable;

/**
 * vPro node of a device. When selected it logs in to the device's vPro hardware through
 * RemoteAccessVPro and, once the hardware query succeeds, adds the hardware and remote control
 * children. They read the hardware result and the login from this node.
 */
public class DAVProCN extends ConsoleNode
{
	/**
	 * The login and password that succeeded; VProRemoteControlCN sends them with each command.
	 */
	String strLogin = "";
	String strPaswd = "";

	private String strDeviceName;
	private Integer iObjectId;
	private String strObjectType;
	/**
	 * The hardware query's result, empty until a login succeeds.
	 */
	private Hashtable hashHardware = new Hashtable();

	public DAVProCN(final String _strDeviceName, final ConsoleNodeServices _consoleNodeServices,
			final Integer _iObjectId, final String _strObjectType)
	{
		super(WidgetLocale.Lookup("_NODENAME_VPRO_"), _consoleNodeServices, true);
		strDeviceName = _strDeviceName;
		iObjectId = _iObjectId;
		strObjectType = _strObjectType;

		GetBaseTable().AddNameColumnDisplay();
	}

	/**
	 * Until a login succeeds, each selection asks for the vPro login again. The device name is
	 * the key under which RemoteAccessVPro remembers the login, and the name shown in its popup.
	 */
	public Component NodeSelected()
	{
		Component component = super.NodeSelected();

		if (hashHardware.size() == 0)
		{
			hashHardware = RemoteAccessVPro.CreateConnection(iObjectId, strDeviceName, GetConsole(), strDeviceName);
			if (hashHardware.size() > 0)
			{
				strLogin = RemoteAccessVPro.strUser;
				strPaswd = RemoteAccessVPro.strPassword;
				AddChildNode(new VProHardwareCN(strDeviceName, GetConsole(), iObjectId, strObjectType, this));
				AddChildNode(new VProRemoteControlCN(strDeviceName, GetConsole(), iObjectId, strObjectType, this));
			}
		}
		return component;
	}

	/**
	 * @return the vPro hardware of the device: one table per hardware family, plus the "Result"
	 *         and "ErrorCode" entries.
	 */
	public Hashtable GetHardwareResult()
	{
		return hashHardware;
	}

	public String GetOnlineHelpID()
	{
		return "_DeviceInventory_" + WidgetLocale.Lookup("_NODENAME_VPRO_");
	}

	public String GetOnlineHelpTabID()
	{
		return "_DeviceInventory_";
	}

	public String GetNodeIconId()
	{
		return "device/directaccess/vpro.gif";
	}

	public String GetHeaderIconId()
	{
		return "device/directaccess/vpro_l.gif";
	}
}

package com.velrania.console.nodes;

import com.velrania.console.utils.WidgetLocale;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Node that creates one VProFamilyCN child for each hardware family in the parent node's hardware
 * result.
 */
public class VProHardwareCN extends ConsoleNode {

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
	 * The parent DAVProCN node.
	 * Assigned in constructor.
	 */
	private DAVProCN parentNode;

	
	/**
	 * VProHardwareCN is a node in the Direct Access section in the Device Component.
	 */

	public VProHardwareCN(final String _strDeviceName, final ConsoleNodeServices _consoleNodeServices,
			final Integer _iObjectId, final String _strObjectType, final DAVProCN _parentNode) 
	{

		super(WidgetLocale.Lookup("_NODENAME_VPROHARDWARE_"), _consoleNodeServices, true);
		strDeviceName = _strDeviceName;
		consoleNodeServices = _consoleNodeServices;
		iObjectId = _iObjectId;
		strObjectType = _strObjectType;
		parentNode = _parentNode;

		// Display the name column.
		GetBaseTable().AddNameColumnDisplay();
	
	}

	/**
	 * @return String
	 */
	public String GetOnlineHelpID() {
		return "_DeviceInventory_" + WidgetLocale.Lookup("_NODENAME_VPROHARDWARE_");
	}

	/**
	 * @return String
	 */
	public String GetOnlineHelpTabID() {
		return "_DeviceInventory_";
	}

	// Override.
	public void FinishInitialisation() 
	{
		
		// The keys are family names plus the "Result" and "ErrorCode" entries. Every other value
		// must be a Hashtable.
		Hashtable hHW = parentNode.GetHardwareResult();
		hHW.size();
		Enumeration eHW = hHW.keys();
		// Bounded by the table's size, so nextElement yields each key once. Child order follows
		// Hashtable enumeration.
		for( int i = 0; i < hHW.size(); i++)
		{
                    String strName = (String)eHW.nextElement();
                    // Every entry except the result codes is a hardware family
                    if (!strName.equals("Result") && !strName.equals("ErrorCode")) {
                        Hashtable hDetails = (Hashtable)hHW.get(strName);
                        // The raw family name is passed on, and the child localises it for its
                        // title.
                        AddChildNode(new VProFamilyCN(strName, GetConsole(), hDetails, strDeviceName , iObjectId));
                    }
		}

	}

	
	/**
	 * @return String
	 */
	public String GetNodeIconId() {
		return "inventory/hardware.gif";
	}

	public String GetHeaderIconId() {
		return "inventory/hardware_l.gif";
	}

}

package com.velrania.console.nodes;

/**
 * Device node for a device found by a scanner.
 */
public class OneRIScannedDeviceCN extends OneDeviceCN
{

	/**
	 * Constructs a scanned device node.
	 * 
	 * @param strName display label for the node
	 * @param consoleservice console services
	 * @param iDeviceId database ID of the device
	 */
	public OneRIScannedDeviceCN(String strName, ConsoleNodeServices consoleservice, Integer iDeviceId)
	{
		// The base constructor takes the device ID before the console services.
		super(strName, iDeviceId, consoleservice);
	}
}

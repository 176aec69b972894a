/*
 * Parses console launch arguments into connection settings (user, password, server, SSL mode,
 * local port, token), a target device (name or id) and a target context node, plus a few mode
 * flags. Process accepts either a single space-separated string or an array. It stores the results
 * in fields that the getters later read, so Process must run before them. Getters return an empty
 * string or 0 for anything not given.
 */
package com.velrania.console.utils;

public class CommandLineTools
{
	public boolean Process(String strData)
	{
		// Splits on runs of spaces, so "-u  bob" gives two tokens. A leading space yields an empty
		// first token, which the loop skips as unknown.
		String  strDelim = new String("[ ]+");
		String	strArgs[] = null;
		strArgs = strData.split(strDelim);
		if (strArgs != null)
			return Process(strArgs);
		else
			return false;
	}
	
	/**
	 * Returns false only for an empty array; any other input returns true, even when no option is
	 * recognised.
	 */
	public boolean Process(String[] strArgs)
	{
		boolean  fApply = true;
		int		 iIndex;
		String	 strArg;
		int		 iLength = strArgs.length;

		if (iLength == 0) 
			return false;
		// iIndex is advanced inside each branch: value options consume two tokens and flags
		// consume one. A value option given as the last token is left unset.
		for(iIndex = 0; iIndex < strArgs.length; )
		{
			strArg = strArgs[iIndex];

			if (strArg.equals("-u"))
			{
				if (++iIndex < iLength)
					strUser = strArgs[iIndex++];
			}
			else if (strArg.equals("-p"))
			{
				if (++iIndex < iLength)
					strPassword = strArgs[iIndex++];
			}
			else if (strArg.equals("-s"))
			{
				if (++iIndex < iLength)
					strServer = strArgs[iIndex++];
			}
			else if (strArg.equals("-ssl"))
			{
				if (++iIndex < iLength)
					strSSL = strArgs[iIndex++];
			} 
			else if (strArg.equals("-lp"))
			{
				if (++iIndex < iLength)
				{
					String	strValue = strArgs[iIndex++];
					// Non-numeric text makes new Integer throw NumberFormatException, which
					// propagates out of Process.
					iLocalPort = new Integer(strValue);
				}
			} 
			else if (strArg.equals("-n"))
			{
				if (++iIndex < iLength)
					strObjectName = strArgs[iIndex++];
			}
			else if (strArg.equals("-i"))
			{
				if (++iIndex < iLength)
				{
					String	strValue = strArgs[iIndex++];
					iObjectId = new Integer(strValue);
				}
			}
			else if (strArg.equals("-token"))
			{
				if (++iIndex < iLength)
					strToken = strArgs[iIndex++];
			} 
			else if (strArg.equals("-op"))
			{
				// Context flags all write strNode, so the last one given wins; "-rc -da" selects
				// direct access.
				strNode = "_NODENAME_OPRULES_";
				iIndex++;
			}
			else if ((strArg.equals("-rc")) || (strArg.equals("-RemoteControl")))
			{
				strNode = "_NODENAME_REMOTECONTROL_";
				iIndex++;
			}
			else if (strArg.equals("-rcd"))
			{
				strNode = "_NODENAME_REMOTECONTROL_CONNECT_";
				iIndex++;
			}
			else if (strArg.equals("-da"))
			{
				strNode = "_NODENAME_DIRECTACCESS_";
				iIndex++;
			}
			else if ((strArg.equals("-inv")) || (strArg.equals("-ConfigSummary")) )
			{
				strNode = "_NODENAME_INVENTORY_";
				iIndex++;
			}
			else if (strArg.equals("-FileTransfer"))
			{
				strNode = "FileTransfer";
				iIndex++;
			}
			else if (strArg.equals("-WakeUp"))
			{
				strNode = "WakeUp";
				iIndex++;
			}
			else if (strArg.equals("-Reboot"))
			{
				strNode = "Reboot";
				iIndex++;
			}
			else if (strArg.equals("-Shutdown"))
			{
				strNode = "Shutdown";
				iIndex++;
			}
			else if (strArg.equals("-FileSystem"))
			{
				strNode = "_NODENAME_FILESYSTEM_";
				iIndex++;
			}
			else if (strArg.equals("-Registry"))
			{
				strNode = "_NODENAME_REGISTRY_";
				iIndex++;
			}
			else if (strArg.equals("-Services"))
			{
				strNode = "_NODENAME_SERVICES_";
				iIndex++;
			}
			else if (strArg.equals("-Events"))
			{
				strNode = "_NODENAME_WINDOWSEVENT_";
				iIndex++;
			}
			else if (strArg.equals("-Processes"))
			{
				strNode = "_NODENAME_PROCESS_";
				iIndex++;
			}
			else if (strArg.equals("-Ping"))
			{
				strNode = "Ping";
				iIndex++;
			}
			else if (strArg.equals("-Full"))
			{
				strNode = "Full";
				// Order matters with -Limited: "-Limited -Full" ends with fLimited false, while
				// "-Full -Limited" ends with it true and the node still Full.
				fLimited = false;
				iIndex++;
			}
			else if (strArg.equals("-search"))
			{
				fOnSearchNode = true;
				iIndex++;
			}
			else if (strArg.equals("-Limited"))
			{
				fLimited = true;
				iIndex++;
			}
			else if (strArg.equals("-exit"))
			{
				fExit = true;
				iIndex++;
			}
			else if (strArg.equals("-h"))
			{
				System.out.println("Usage: \n -u user \n -p password \n -s server:port \n -ssl sslmode \n -n devicename \n -i deviceid \n -search \n -Limited \n "
						+ " -Context \n Context: One of the following \n-ConfigSummary, -inv  Inventory \n-op Assigned operational rules \n-RemoteControl, -rc, -rcd  Remote Control" 
						+ " \n-da Direct Access, -FileSystem, -Registry, -Services, -Events, -Processes \n-Ping, -Reboot, -Shutdown, -WakeUp, -FileTransfer \n");
			    fHelp = true;
				iIndex++;
				// Help stops parsing, so any options after -h are ignored.
				break;
			}
			else
				iIndex++;
		}
		return(fApply);
	}
	public String GetToken()
	{
		if (strToken == null)
			return (new String(""));
		else
			return strToken;
	}
		
	public String GetUser()
	{
		if (strUser == null)
			return (new String(""));
		else
			return strUser;
	}
		
	public String GetPassword()
	{
		if (strPassword == null)
			return (new String(""));
		else
			return strPassword;
	}

	public String GetServer()
	{
		if (strServer == null)
			return (new String(""));
		else
			return strServer;
	}
		
	public String GetSSL()
	{
		if (strSSL == null)
			return (new String(""));
		else
			return strSSL;
	}
		
	public Integer GetLocalPort()
	{
		if (iLocalPort == null)
			return ( new Integer(0) );
		else
			return iLocalPort;
	}
		
	public String GetNode()
	{
		if (strNode == null)
			return (new String(""));
		else
			return strNode;
	}
		
	public String GetObjectName()
	{
		if (strObjectName == null)
			return (new String(""));
		else	
			return strObjectName;
	}
		
	public Integer GetObjectId()
	{
		if (iObjectId == null)
			return ( new Integer(0) );
		else
			return iObjectId;
	} 

	public boolean GetOnSearchNode()
	{
		return fOnSearchNode;
	}
		
	public boolean GetExit()
	{
		return fExit;
	}

	public boolean IsHelpDisplayed()
	{
		return fHelp;
	}

	public boolean IsLimited()
	{
		return fLimited;
	}

	/**
	 * Compares by reference, which matches the literals Process assigns. For example, after -rc,
	 * GetContext(GetNode()) gives RemoteControl. A node with no mapping, such as Ping, is returned
	 * unchanged.
	 */
	public String GetContext(String strNode)
	{
		if (strNode == "_NODENAME_REMOTECONTROL_")
			return("RemoteControl");
		if (strNode == "_NODENAME_INVENTORY_")
			return("ConfigSummary");
		if (strNode == "_NODENAME_FILESYSTEM_")
			return("FileSystem");
		if (strNode == "_NODENAME_REGISTRY_")
			return("Registry");
		if (strNode == "_NODENAME_SERVICES_")
			return("Services");
		if (strNode == "_NODENAME_WINDOWSEVENT_")
			return("Events");
		if (strNode == "_NODENAME_PROCESS_")
			return("Processes");
		return(strNode);
	}
	
	private String 		strToken = null;
	private String 		strUser = null;
	private String 		strPassword = null;
	private String 		strServer = null;
	private String		strSSL = null;
	private Integer		iLocalPort = null;
	private String 		strNode = null;
	private String 		strObjectName = null;
	private Integer 	iObjectId = null;
	private boolean		fOnSearchNode = false;
	private boolean		fHelp = false;		
	private boolean		fExit = false;
	private boolean		fLimited = false;  
}

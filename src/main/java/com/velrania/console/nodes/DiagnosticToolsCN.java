/*
 * Top-level diagnostics node. On FinishInitialisation it adds a device-group child and a device
 * child, each only if the console holds the matching read capability, so both, either one or
 * neither may appear.
 */
package com.velrania.console.nodes;

import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.WidgetLocale;

public class DiagnosticToolsCN extends ConsoleNode 
{

	public DiagnosticToolsCN( ConsoleNodeServices cns )
	{
		super( WidgetLocale.Lookup( "_NODENAME_DIAGNOSTIC_" ), cns, true );
		// The base table lists the child nodes by name.
		GetBaseTable().AddNameColumnDisplay();
	}

	public String GetOnlineHelpID()
	{
		return( "supporttools/con_diagnostic_tool" );
	}

	public void FinishInitialisation()
	{
		if ( CheckCapabilitiesRights.CheckCapability( GetConsole(), 
		                                               Handler.DB_CAPABILITY_DEVICEGROUPREAD ) )
		{
			AddChildNode( new DiagnosticDevicesCN( GetConsole(), Handler.OBJECTTYPE_DEVICE_GROUP ) );
		}
		
		if ( CheckCapabilitiesRights.CheckCapability( GetConsole(), 
														Handler.DB_CAPABILITY_DEVICEREAD ) )
		{
			AddChildNode( new DiagnosticDevicesCN( GetConsole(), Handler.OBJECTTYPE_DEVICE ) );
		}
	}

	public String GetHeaderIconId()
	{
		return( "diagnostic/diagnostic_l.gif" );
	}
	
	public String GetNodeIconId()    
	{
		return( "diagnostic/diagnostic.gif" );
	}
}

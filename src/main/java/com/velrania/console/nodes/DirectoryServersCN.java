/*
 * Directory server list node that adds a create action. Creating needs both the manage and read
 * capabilities: it makes an auto-named object through ObjectTools and, when that returns a nonzero
 * id, opens the property editor for it. Without both capabilities an error message is shown
 * instead. InstantiateEntry turns each listed entry into a OneDirectoryServerCN.
 */
package com.velrania.console.nodes;

import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.DynamicActions;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.ObjectTools;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.event.ActionEvent;
import java.util.Vector;

public class DirectoryServersCN extends ObjectListConsoleNode
{

	private static final String  EVENT_CREATE              = "create_dirserver_called";  

	public DirectoryServersCN( ConsoleNodeServices cns )
	{
		super( WidgetLocale.Lookup("_NODENAME_DIRECTORYSERVERS_")  , cns, Handler.OBJECTTYPE_DIRECTORYSERVER );
	}

	public Vector GetActionLayer( int iLayer )
	{
		Vector vecActions = super.GetActionLayer( iLayer );
		if ( vecActions == null )
		{
			vecActions = new Vector();
		}
		// Because && binds tighter than ||, the create action is added on every tree misc request,
		// but on table misc requests only when the children table is the selected pane.
		if ( iLayer == DynamicActions.ZONE_JTREE_MISC || iLayer == DynamicActions.ZONE_TABLE_MISC && GetSelectedPane() == GetChildrenTable() )
		{
			// A new ActionItem is built on each call; its command comes back to actionPerformed
			// below.
			ActionItem action = new ActionItem(
			        "_ACTION_CREATE_DIRECTORYSERVER_",                           
			        "_TOOLTIP_CREATE_DIRECTORYSERVER_",
					"directory_servers/directory_servers_create.gif",   
					EVENT_CREATE,
					this,  1);
			vecActions.add( action );
		}  	   	   
		return( vecActions );
	}


	public void actionPerformed( ActionEvent e )
	{
		if( e.getActionCommand().equals( EVENT_CREATE ) )
		{
			Integer objectId = new Integer( 0 );
			if( CheckCapabilitiesRights.CheckCapability( GetConsole(),
					                                      Handler.DB_CAPABILITY_DIRSERVERMANAGE ) && 
				CheckCapabilitiesRights.CheckCapability( GetConsole(),
						                                  Handler.DB_CAPABILITY_DIRSERVERREAD ) )
			{
				StringBuffer defaultName = new StringBuffer( "_DB_NEW_DIRECTORYSERVER_" );
				// The name is passed in a buffer, and its contents after the call become the name
				// given to the editor. An id of 0 means nothing was created, so no editor opens.
				objectId = ObjectTools.CreateAutoName( defaultName, Handler.OBJECTTYPE_DIRECTORYSERVER, GetConsole() );
				if( objectId.intValue() != 0 )
				{
					GetTargetTable().EditObjectProperties( Handler.OBJECTTYPE_DIRECTORYSERVER, objectId, 
		 					                                 defaultName.toString(), GetConsole() );
	 				
				}
			}
			else
			{
				OptionPane.ShowMessageDialog( GetConsole(), 
							                   WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
							                   WidgetLocale.Lookup("_ERRORCODE_12_"), 
							                   OptionPane.ERROR_MESSAGE );
			}
		}
		else
		{
			super.actionPerformed( e );
		}
	} 
	public ConsoleNode InstantiateEntry( String strTitle, Integer iId )
	{
		// Each listed entry becomes a OneDirectoryServerCN built from its title.
		return( new  OneDirectoryServerCN( strTitle, GetConsole() ) );
	}  

	public String GetOnlineHelpID()
	{
		return( "fpac_introduction/fpac_concept_directory_servers" );
	}

	public String GetNodeIconId()
	{
		return( "directory_servers/directory_servers.gif" );
	}
	
	public String GetHeaderIconId()  
	{
		return "directory_servers/directory_servers_l.gif";
	}
}

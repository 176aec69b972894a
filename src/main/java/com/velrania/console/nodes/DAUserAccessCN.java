/*
 * Shows a console node listing user-access entries, either for a rollout object held in the
 * database or directly on an agent, depending on the constructor. The list itself lives in a
 * DataTableUserAccess built in FinishInitialisation, which receives both possible targets plus the
 * mode flag. The node adds a create action to the tree menu and forwards edit and create commands
 * to that table. It runs deletion itself: it confirms, destroys each selected entry by name or id,
 * then reloads the table. Two private loaders build table rows from the database or from the agent
 * using a common five-column layout.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.DataTableUserAccess;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.DynamicActions;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.ObjectTools;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ListSelectionModel;

public class DAUserAccessCN extends ConsoleNode
							implements  ActionListener
{
	// Data
	private	AgentXmlProxy 			clientAgent;
	/**
	 * True when built with an agent proxy, false when built with a rollout object id; it decides
	 * the capability checked, the object type reported and how entries are deleted.
	 */
	private boolean					fDirectAccess;
	private	Integer					iObject;

	private	DataTableUserAccess	tableUsers;

	/**
	 * Built only by the object-id constructor; null in direct mode.
	 */
	private ActionItem				actionCreateEntry;

	/**
	 * Action command shared by the create action and actionPerformed, which hands it to the user
	 * table.
	 */
	public final static String EVENT_ADD_USERACCESS="add_useraccess";

	public	DAUserAccessCN( ConsoleNodeServices ConsoleNodeServices, AgentXmlProxy AgentProxy )
	{
		super( WidgetLocale.Lookup("_NODENAME_USERACCESS_"), ConsoleNodeServices, false );
		fDirectAccess = true;
		clientAgent = AgentProxy;
		SetHasDestroyButton( true );
	}

	public	DAUserAccessCN( ConsoleNodeServices ConsoleNodeServices, Integer Object )
	{
		super( WidgetLocale.Lookup("_NODENAME_USERACCESS_"), ConsoleNodeServices, false );
		iObject = Object;
		fDirectAccess = false;
		SetHasDestroyButton( true );
		actionCreateEntry = new ActionItem( "_ACTION_CREATE_USERACCESS_", "_TOOLTIP_CREATE_USERACCESS_", "device/directaccess/user_create.gif",EVENT_ADD_USERACCESS,
							this,
							1 );
	}

	/**
	 * Starts from the inherited actions, or an empty vector if there are none. Only for the tree's
	 * misc zone it appends a create action whose enabled state follows the capability for the
	 * current mode.
	 */
	public Vector GetActionLayer( int LayerId )
	{
		Vector actions = super.GetActionLayer( LayerId );

		if( actions == null ) {
			actions = new Vector();
		}
		DAUserAccessCN node = this;

		if( LayerId == DynamicActions.ZONE_JTREE_MISC ) {
			actions.add( new ActionItem( "_ACTION_CREATE_USERACCESS_", "_TOOLTIP_CREATE_USERACCESS_", "device/directaccess/user_create.gif",EVENT_ADD_USERACCESS,
					node,
					1 )
					{
						public void SetEnabledAccordingToSelection( ListSelectionModel selModel, int iSelectedIndex, int cItemSelected )
						{
							if (fDirectAccess)
							{
								setEnabled( CheckCapabilitiesRights.CheckCapability( GetConsole(), Handler.DB_CAPABILITY_AGENTCONFIGMANAGE ));
							}
							else
							{
								setEnabled( CheckCapabilitiesRights.CheckCapability( GetConsole(), Handler.DB_CAPABILITY_ROLLOUTMANAGE ));
							}
						}
				}
			);
		}
    	return actions;
	}

	/**
	 * Works in two passes: first it gathers the ids of user-access objects related to rollout
	 * iObject, then it reads each one's attributes into rows. All rows go into the table in one
	 * AddListRow call. A failed action just skips its ids or rows.
	 */
	private void ReloadParamsFromDB()
	{
		AgentXmlProxy AgentProxy = GetConsole().GetAgentProxy();
		Hashtable 	params = new Hashtable();
		Vector 		userAccess = new Vector();
		// Get all user access items (is done by getRelatedObjects function)
		params.put( Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_ROLLOUT );
		params.put( Handler.DB_PARAM_OBJECTID,  iObject );
		params.put( Handler.DB_PARAM_RELNAME, Handler.DB_RELATION_ROLLOUTUSERACCESS );

		if( AgentProxy.PerformAction( Handler.DB_ACTNAME_OBJECT_GETRELATEOBJECTS, params ) ) {
			Vector vect = AgentProxy.GetFieldAsVector( Handler.DB_PARAM_VALUES );
			if( vect != null ) {
				Hashtable h;
				for( int  i = 0; i < vect.size(); i++ ) {
					h = (Hashtable) vect.elementAt(i);
					userAccess.add( (Integer)h.get( Handler.DB_PARAM_OBJECTID ) );
				}
			}
		}

		Vector 		resultrow = new Vector();
		Integer		objectid;
		// Get all attributes for all user access items
		for( int i=0; i < userAccess.size(); i++ ) {
			params = new Hashtable();
			objectid = (Integer) userAccess.elementAt(i);
			params.put( Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_ROLLOUTUSERACCESS );
			params.put( Handler.DB_PARAM_OBJECTID,  objectid );

			if( AgentProxy.PerformAction( Handler.DB_ACTNAME_OBJECT_GETATTR, params ) ) {
				Vector vect = AgentProxy.GetFieldAsVector( Handler.DB_PARAM_VALUES );
				if( vect != null ) {
					Hashtable h;
					String ord;
					String name;
					String id;
					String login;
					String authtype;
					Vector row;
					for( int  j = 0; j < vect.size(); j++ ) {
						h = (Hashtable) vect.elementAt(j);
						ord = ((Integer) h.get( Handler.AGTMOD_ATTRNAME_USERACCESSORDER )).toString();
						name = (String) h.get( Handler.AGTMOD_ATTRNAME_USERACCESSNAME );
						id = ((Integer) h.get( Handler.AGTMOD_ATTRNAME_USERACCESSID )).toString();
						login = (String) h.get( Handler.AGTMOD_ATTRNAME_USERACCESSLOGIN );
						authtype = (String) h.get( Handler.AGTMOD_ATTRNAME_USERACCESSAUTHTYPE );
						row = new Vector();
						// Rows hold order, name, login, localized auth type and id, the layout
						// ReloadParamsFromClient also uses, with the id last.
						row.add( ord );
						row.add( name );
						row.add( login );
						row.add( WidgetLocale.Lookup(authtype) );
						row.add( id );
						// Add row to list row vector
						resultrow.add( row );
					}
				}
			}
		}
		// Insert the vector with rows in the table
		tableUsers.AddListRow( resultrow );
		params = null;
	}


	/**
	 * Lists user-access names from the client agent, fetches each entry by name, and builds rows
	 * like the database path but with an empty id column. Without the config-read capability it
	 * shows an error dialog instead.
	 */
	private void ReloadParamsFromClient() {
		Vector list;
		Vector vect;
		Hashtable h;
		if( CheckCapabilitiesRights.CheckCapability( GetConsole(), Handler.DB_CAPABILITY_AGENTCONFIGREAD ) ) {
			Hashtable params = new Hashtable();
			if( clientAgent.PerformAction( Handler.AGTMOD_ACTNAME_USERACCESS_LIST, params ) ){
				list = clientAgent.GetFieldAsVector( Handler.DB_PARAM_VALUES );
				Vector resultrow = new Vector();
				Vector row;
				for( int i = 0; i < list.size(); i++ ) {
					String key = (String) list.elementAt(i);

					Hashtable par = new Hashtable();
					par.put( Handler.AGTMOD_PARAM_USERACCESSNAME, key );
					if( clientAgent.PerformAction( Handler.AGTMOD_ACTNAME_USERACCESS_GET, par ) ) {
						vect = clientAgent.GetFieldAsVector( Handler.DB_PARAM_VALUES );
						for( int j = 0; j < vect.size(); j++  ) {
							String order = new String();
							String name = key; // we insert the original name
							String login = new String();
							String authtype =  new String();
							Integer val = new Integer(0);
							row = new Vector();
							h = (Hashtable) vect.elementAt(j);
							Enumeration en = h.keys();
							while( en.hasMoreElements() ) {
								String k = (String)en.nextElement();
								if( k.equals( Handler.AGTMOD_ATTRNAME_USERACCESSORDER ) ) {
									val = (Integer) h.get( k );
									// An order of 0 leaves the cell empty; for example, 3 becomes
									// "3".
									if( val.compareTo( new Integer(0) ) != 0 ) {
										order = new String( val.toString() );
									}
								}
								else if( k.equals( Handler.AGTMOD_ATTRNAME_USERACCESSLOGIN ) ) {
									login = (String) h.get( k );
								}
								else if( k.equals( Handler.AGTMOD_ATTRNAME_USERACCESSAUTHTYPE ) ) {
									// Auth type codes 1, 2 and 3 map to localized Private, System
									// and Action; any other code leaves the cell empty.
									val = (Integer) h.get( k );
									if( val.compareTo( new Integer(1) ) == 0 ) {
										authtype = new String( WidgetLocale.Lookup("Private") );
									}
									else if( val.compareTo( new Integer(2) ) == 0 ) {
										authtype = new String( WidgetLocale.Lookup("System") );
									}
									else if( val.compareTo( new Integer(3) ) == 0 ) {
										authtype = new String( WidgetLocale.Lookup("Action") );
									}
								}
							}
							row.add(order);
							row.add(name);
							row.add(login);
							row.add(authtype);
							// The id cell stays empty; direct-mode deletion reads the name
							// instead.
							row.add("");

							// Add row to list row vector
							resultrow.add( row );
						}
					}
				}
				// Insert the vector with rows in the table
				tableUsers.AddListRow( resultrow );
			}
		}
		else {
			OptionPane.ShowMessageDialog(	GetConsole(),
											WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
											WidgetLocale.Lookup("_ERRORCODE_12_"),
											OptionPane.ERROR_MESSAGE );
		}
	}

	public void FinishInitialisation()
	{
		DAUserAccessCN node = this;

		super.FinishInitialisation();
		// Passes both clientAgent and iObject, of which the chosen constructor sets only one;
		// fDirectAccess tells the table which to use.
		tableUsers = new DataTableUserAccess( null, node.GetConsole(), "Persistency.DAUserAccessCN.tableUsers", clientAgent, iObject, fDirectAccess, true );
		AddPane( tableUsers, "_TABNAME_LIST_" );
	}

	public	String GetOnlineHelpID()
	{
       	return( "params/ref_useraccess" );
	}

	// return the object type for this kind of node
	public String GetObjectType()
	{
		// Rollout mode reports the rollout user-access type, direct mode the agent user-access
		// type.
		if( !fDirectAccess ) {
			return Handler.OBJECTTYPE_ROLLOUTUSERACCESS;
		}
		else {
			return Handler.OBJECTTYPE_USERACCESS;
		}
	}

	public String GetNodeIconId()
	{
    	return "device/directaccess/user.gif";
	}

    public String GetHeaderIconId()
    {
        return "device/directaccess/user_l.gif";
    }

    /**
     * Destroys one rollout user-access object by id; a non-zero result is only printed to stdout.
     */
    private void DeleteUserAccessFromDB( Integer id )
    {
		int ret;

		ret = ObjectTools.DestroyObject( id, Handler.OBJECTTYPE_ROLLOUTUSERACCESS, GetConsole() );
		if( ret != 0 ) {
			System.out.println( "*** Failed  *************** " + ret);
		}
    }
    /**
     * Deletes one agent entry by name through the client agent; a failure is only printed.
     */
    private void DeleteUserAccessFromClient( String userAccessId )
    {
    	Hashtable params = new Hashtable();
    	params.put( Handler.AGTMOD_PARAM_USERACCESSNAME, userAccessId );
		if( !clientAgent.PerformAction( Handler.AGTMOD_ACTNAME_USERACCESS_DELETE, params ) ) {
			System.out.println( "*** Failed  *******************************");
		}
    }

    /**
     * Edit and create commands go to the user table, destroy is handled here, and every other
     * command goes to the parent.
     */
    public void actionPerformed( java.awt.event.ActionEvent event )
    {
        if( event.getActionCommand().equals("event_edit_properties") )
        {
        	// Forward to table for editing properties
        	tableUsers.actionPerformed(event);
        }
       	else if( event.getActionCommand().equals(EVENT_ADD_USERACCESS) )
       	{
       		// Forward to table for creating useraccess item
       		tableUsers.actionPerformed(event);
       	}
        else if( event.getActionCommand().equals("event_destroy") )
        {
            	int i;
        		Integer idx;
        		String sName;
        		Vector vect = tableUsers.GetSelectedRows();

            	// Nothing is deleted unless the user confirms.
            	if( GetUserDestroyConfirm() )
            	{
                	 			// Walks the selected rows from last to first. Each deletion passes
                	 			// a name in direct mode or an id in rollout mode, leaving the
                	 			// other at its empty default.
                	 			for( i=vect.size()-1; i>=0; i-- ) {
                				idx = (Integer) vect.elementAt(i);
                				sName = "";
                				Integer id = new Integer(0);
								if (fDirectAccess)
								{
									sName = tableUsers.GetName( idx );
								}
								else
								{
									id = new Integer( tableUsers.GetId( idx.intValue() ) );
								}
								ObjectTools.DestroyUserAccess( fDirectAccess , sName, id, GetConsole(), clientAgent );
                	 			}
            		// A single reload after all deletions refreshes the list.
            		tableUsers.Reload();
            	}
        } else {
    		super.actionPerformed( event);
        }
    }
}

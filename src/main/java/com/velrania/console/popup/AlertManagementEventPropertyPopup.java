/*
 * Shows one event-log entry's properties in a popup and saves edits back to the agent. The
 * constructor relabels the OK and No buttons by status, then loads the entry's property sets and
 * rewrites each one with a translated description, the given timestamp and, when needed, the
 * integration list fetched from the agent. It builds the panel only after that rewrite. OkClicked
 * saves the notes, the current user as last modifier and a toggled acknowledgement status.
 * NoClicked saves only the notes and modifier. Both write through ObjectTools.SetAttributes and
 * then close the window.
 */
package com.velrania.console.popup;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.ObjectTools;
import com.velrania.console.utils.WidgetLocale;

import java.awt.event.KeyEvent;
import java.util.Hashtable;
import java.util.Vector;

public class AlertManagementEventPropertyPopup extends DBObjectPropertiesPopup

{
	//--- Constructor
	public AlertManagementEventPropertyPopup(ConsoleNodeServices theConsoleServices, Integer myEventLogId, String strSummary, String strStatus, String strTimestamp, String strTitle, boolean fNotified)
	{
		super(strSummary, myEventLogId, strTitle, theConsoleServices);
		
		consoleServices = theConsoleServices;
		iEventLogId = myEventLogId;
		this.strStatus = strStatus;
		this.fNotified = fNotified;

		// The status passed in is compared with localized text from WidgetLocale.Lookup, not with
		// raw keys; for any other status both buttons keep their existing labels.
		if (strStatus.equals(WidgetLocale.Lookup("_EVENT_STATUS_ALERT_"))
			|| strStatus.equals(WidgetLocale.Lookup("_EVENT_STATUS_NOTIFIED_")) )
		{
			buttonOk.setText(WidgetLocale.Lookup("_EVENT_SAVEANDACKNOWLEDGE_"));
			buttonNo.setText(WidgetLocale.Lookup("_ACTION_SAVE_"));
		}
		else
		if (strStatus.equals(WidgetLocale.Lookup("_EVENT_STATUS_ACKNOWLEDGED_")))
		{
			buttonOk.setText(WidgetLocale.Lookup("_EVENT_SAVEANDUNACKNOWLEDGE_"));
			buttonNo.setText(WidgetLocale.Lookup("_ACTION_SAVE_"));
		}

		// Loads the event-log attributes that GetVectorParams returns; the loop below edits them
		// before CreateAndPlaceObjects runs.
		GetAttributes(Handler.OBJECTCLASS_EVENTLOG);

		Vector vecProperty = GetVectorParams();
		for (int i=0; i<vecProperty.size(); i++)
		{
			Hashtable hashProperty = (Hashtable)vecProperty.elementAt(i);
			
			String strDescription = (String)hashProperty.get(Handler.DB_ATTRNAME_EVENT_DESCRIPTION);
			String strEventType = (String)hashProperty.get("_DB_ATTR_EVENTTYPE_");
			// Drops the last five characters of the event type to form the locale key, so a
			// 12-character type keeps its first 7; a type shorter than five characters makes
			// substring throw.
			String strLabel = strEventType.substring(0,strEventType.length()-5);
			strLabel = WidgetLocale.Lookup(strLabel);
			strDescription = WidgetLocale.TranslateDescriptionField(strLabel,
																	strDescription, strEventType);
			hashProperty.put(Handler.DB_ATTRNAME_EVENT_DESCRIPTION, strDescription);
			hashProperty.put(Handler.AGTMOD_ATTRNAME_EVENTLOGMANAGER_EVENTDATE, strTimestamp);
			
			// A missing shared key gives null here and length() then throws; an empty string skips
			// the agent call and keeps the value as it is.
			String strIntegrationList = (String)hashProperty.get("_DB_ATTR_EVENTTYPE_SHARED_");
			if ( strIntegrationList.length() != 0 )
			{
				Hashtable hashParam = new Hashtable();
				hashParam.put(Handler.DB_PARAM_OBJECTID, iEventLogId);
				
				AgentXmlProxy agtPrx = consoleServices.GetAgentProxy();
				// The stored value is replaced with the agent's DB_PARAM_VALUES only if the action
				// succeeds and returns a table; otherwise the original list stays.
				if ( agtPrx.PerformAction(Handler.DB_ACTNAME_EVENTLOGS_GETINTEGRATIONLIST, hashParam) )
				{
					Hashtable hashResults = agtPrx.GetHashTable();
					if ( hashResults != null )
						hashProperty.put("_DB_ATTR_EVENTTYPE_SHARED_", (String)hashResults.get(Handler.DB_PARAM_VALUES) );
				}
			}
			
			// Removing and re-inserting at the same index keeps the vector's size and order, so
			// the loop index stays valid.
			vecProperty.remove(i);
			vecProperty.add(i, hashProperty);
		}
		
		CreateAndPlaceObjects();
		pack();
		CenterWindow();
	}


	//--- Basic key processing on popup
	public void keyPressed(KeyEvent e) 
	{
		// Enter is swallowed so it never reaches the base handler; every other key is passed on.
		if (e.getKeyCode() != KeyEvent.VK_ENTER)
			super.keyPressed(e);
	}


	//--- OK button handling ---
	protected void OkClicked()
	{
		Hashtable hashAttr = new Hashtable();
		// The panel holds name/value pairs, so the loop steps by two: the named component sits at
		// i and its value component at i+1.
		for (int i=0; i<GetGeneralPanel().getComponentCount(); i+=2)
		{
			String strName = GetGeneralPanel().getComponent(i).getName();
			if (strName != null)
			{
			
				if (strName.equals(Handler.DB_ATTRNAME_GENERAL_NOTES)) 
				{
					// -- returns notes --
					hashAttr.put(Handler.DB_ATTRNAME_GENERAL_NOTES,
							 (String)((AutoDisplayPopup.PopupCollectable)GetGeneralPanel().getComponent(i+1)).GetValue());
				}
				else if (strName.equals(Handler.DB_ATTRNAME_GENERAL_LASTMODIFBY)) 
				{
					// -- last modified by -- 
					hashAttr.put(Handler.DB_ATTRNAME_GENERAL_LASTMODIFBY, consoleServices.GetCurrentUser());	
				}
				else if (strName.equals(Handler.DB_ATTRNAME_STATUS)) 
				{
					// -- status --
					String strStatus = (String)((AutoDisplayPopup.PopupCollectable)GetGeneralPanel().getComponent(i+1)).GetValue();
					
					// -- acknowledge button --
					if (strStatus.equals("_EVENT_STATUS_ALERT_")
						|| strStatus.equals("_EVENT_STATUS_NOTIFIED_"))
					{
						// Alert or notified becomes acknowledged by the current user; acknowledged
						// goes back to notified or alert, depending on fNotified; any other status
						// becomes a plain event.
						hashAttr.put(Handler.DB_ATTRNAME_EVENT_ACKNOWLEDGEDBY, consoleServices.GetCurrentUser());	
						hashAttr.put(Handler.DB_ATTRNAME_STATUS, "_EVENT_STATUS_ACKNOWLEDGED_");
					}
					else
					if (strStatus.equals("_EVENT_STATUS_ACKNOWLEDGED_"))
					{
						// -- unacknowledge button --
						if (fNotified)
							hashAttr.put(Handler.DB_ATTRNAME_STATUS, "_EVENT_STATUS_NOTIFIED_");
						else
							hashAttr.put(Handler.DB_ATTRNAME_STATUS, "_EVENT_STATUS_ALERT_");	
	
						// An empty string clears the acknowledger when the acknowledgement is
						// withdrawn.
						hashAttr.put(Handler.DB_ATTRNAME_EVENT_ACKNOWLEDGEDBY, "");	
					}
					else
					{
						hashAttr.put(Handler.DB_ATTRNAME_STATUS, "_EVENT_STATUS_EVENT_");
						hashAttr.put(Handler.DB_ATTRNAME_EVENT_ACKNOWLEDGEDBY, "");	
					}
				}
			}
		}
		
		// Only the attributes collected above are sent; the result of SetAttributes is not
		// checked, and the window closes in every case.
		ObjectTools.SetAttributes(iEventLogId, Handler.DB_EVENTLOG_MODELNAME_ALERT, Handler.OBJECTCLASS_EVENTLOG, hashAttr, consoleServices);
			
		CloseWindow();
	}


	//--- No button handling ---
	protected void NoClicked()
	{
		// Same pair walk as OkClicked but without the status branch, so saving here leaves the
		// acknowledgement unchanged.
		Hashtable hashAttr = new Hashtable();		
		for (int i=0; i<GetGeneralPanel().getComponentCount(); i+=2)
		{
			String strName = GetGeneralPanel().getComponent(i).getName();
			if (strName != null)
			{
			
				if (strName.equals(Handler.DB_ATTRNAME_GENERAL_NOTES)) 
				{
					// -- returns notes --
					hashAttr.put(Handler.DB_ATTRNAME_GENERAL_NOTES,
							 (String)((AutoDisplayPopup.PopupCollectable)GetGeneralPanel().getComponent(i+1)).GetValue());
				}
				else if (strName.equals(Handler.DB_ATTRNAME_GENERAL_LASTMODIFBY)) 
				{
					// -- last modified by -- 
					hashAttr.put(Handler.DB_ATTRNAME_GENERAL_LASTMODIFBY, consoleServices.GetCurrentUser());	
				}				
			}
		}
		
		ObjectTools.SetAttributes(iEventLogId, Handler.DB_EVENTLOG_MODELNAME_ALERT, Handler.OBJECTCLASS_EVENTLOG, hashAttr, consoleServices);			
				
		CloseWindow();
	}


	//--- Private data members
	private ConsoleNodeServices consoleServices;
	private Integer iEventLogId;
	private String strStatus;
	/**
	 * Chooses which status an unacknowledged event returns to: notified when true, alert when
	 * false.
	 */
	private boolean fNotified;
}

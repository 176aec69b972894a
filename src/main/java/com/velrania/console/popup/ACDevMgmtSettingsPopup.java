/*
 * Shows a device-management settings popup that works in one of two modes, fixed by the
 * constructor through fDirectAccess: it either talks straight to a client agent or edits the
 * stored agent-module parameters of a rollout through the console's agent proxy. Initialize builds
 * attribute descriptors and a value table, fetches the current values, and hands both to the base
 * class to build the controls. It then looks up the log-events checkbox. OkClicked writes the
 * checkbox back over the same path. In rollout mode it sends only when the values differ from the
 * snapshot taken at the end of Initialize.
 */
package com.velrania.console.popup;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

public class ACDevMgmtSettingsPopup extends AutoDisplayPopup implements ActionListener
{
	private				CollectableCheckBox				checkboxLogEvents;

	private				AgentXmlProxy					clientAgent;

	private				Integer						iObjectId;

	private 			ConsoleNodeServices		consoleServices;
	/**
	 * When true, clientAgent is set and iObjectId stays null; when false, the reverse, and the
	 * console's own proxy is used instead.
	 */
	private				boolean							fDirectAccess;
	
	
	public ACDevMgmtSettingsPopup(AgentXmlProxy clientAgent, ConsoleNodeServices consoleServices)
	{
		super(null, null, consoleServices);
		
		this.clientAgent = clientAgent;
		this.consoleServices = consoleServices;
		this.fDirectAccess = true;
		// Called last because Initialize reads fDirectAccess and either clientAgent or iObjectId.
		Initialize();
	}
	
	public ACDevMgmtSettingsPopup(Integer iObjectId, ConsoleNodeServices consoleServices)
	{
		super(null, null, consoleServices);
		
		this.iObjectId = iObjectId;
		this.consoleServices = consoleServices;
		this.fDirectAccess = false;
		Initialize();
	}

	private void Initialize()
	{
		Hashtable		request, aValues, aReceivedValues;
		Vector			vecLargeIconAttr, vecModuleAttr, vecLogEventsAttr;
		Vector			vecAttrs, vecParams, vecModuleParams;
		Hashtable		aModuleParam;
		Object			oTempValue;
		
		vecAttrs = new Vector();
		aValues = new Hashtable();
		
		// Each descriptor is a Vector of attribute name, type string, a Boolean flag and an
		// Integer that counts up 0, 1, 2 across the descriptors built here.
		vecLargeIconAttr = new Vector();
		vecLargeIconAttr.add("_DB_ATTR_LARGEICON_");
		vecLargeIconAttr.add(new String(Handler.ATTRTYPE_STRING));
		vecLargeIconAttr.add(new Boolean(true));
		vecLargeIconAttr.add(new Integer(0));
		vecAttrs.add(vecLargeIconAttr);
		aValues.put("_DB_ATTR_LARGEICON_", "device/directaccess/devicemanagement_l.png");


		vecModuleAttr = new Vector();
		vecModuleAttr.add("_MISC_DEVMGMT_MODULE_");
		vecModuleAttr.add(new String(Handler.ATTRTYPE_STRING));
		vecModuleAttr.add(new Boolean(true));
		vecModuleAttr.add(new Integer(1));
		vecAttrs.add(vecModuleAttr);
		aValues.put("_MISC_DEVMGMT_MODULE_", "");
		
		// Stays null when the fetch fails, which skips SetVectorAttrs and SetVectorParams below.
		aReceivedValues = null;
		if (fDirectAccess)
		{
		        request = new Hashtable();
		        if (clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_DEVMGMT_GETVALUES, request))
		                aReceivedValues = (Hashtable) clientAgent.GetFieldAsVector(Handler.DB_PARAM_VALUES).elementAt(0);
		}
		else
		{
			AgentXmlProxy console = GetConsole().GetAgentProxy();
		        request= new Hashtable();
			request.put(Handler.DB_PARAM_ROLLOUTID, iObjectId);
			request.put(Handler.DB_PARAM_NAME, "DeviceManagement");
			if(console.PerformAction(Handler.DB_ACTNAME_ROLLOUT_GETAGENTMODULEPARAMS, request))
			{
				// Each row is a Hashtable holding an alias and a value; rows sharing an alias
				// overwrite one another, so the last one wins. Hashtable.put throws
				// NullPointerException on a null alias or value.
				vecModuleParams = console.GetFieldAsVector(Handler.DB_PARAM_VALUES);
				aReceivedValues = new Hashtable();
				// map each module parameter's alias to its value
				for(int i=0;i<vecModuleParams.size();i++)
			    	{
					aModuleParam = (Hashtable) vecModuleParams.elementAt(i);
					aReceivedValues.put(aModuleParam.get(Handler.DB_PARAM_ATTRALIAS), aModuleParam.get(Handler.DB_PARAM_VALUE));
				}
			}
		}


		if (aReceivedValues != null)
		{
			oTempValue = aReceivedValues.get(Handler.AGTMOD_ATTRNAME_DEVMGMT_LOGEVENTS);
			// The log-events descriptor is added only when the fetched values contain that
			// attribute, so without it no checkbox is built and checkboxLogEvents is expected to
			// be null. The value is stored as text, so Boolean true becomes "true".
			if (oTempValue != null)
			{
				vecLogEventsAttr = new Vector();
				vecLogEventsAttr.add(Handler.AGTMOD_ATTRNAME_DEVMGMT_LOGEVENTS);
				vecLogEventsAttr.add(new String(Handler.ATTRTYPE_BOOL));
				vecLogEventsAttr.add(new Boolean(false));
				vecLogEventsAttr.add(new Integer(2));
				vecAttrs.add(vecLogEventsAttr);
				aValues.put(Handler.AGTMOD_ATTRNAME_DEVMGMT_LOGEVENTS, oTempValue.toString());
			}
		
		
			SetVectorAttrs(vecAttrs);
		
		        vecParams = new Vector();
		        vecParams.add(aValues);
			SetVectorParams(vecParams);
		}
		
		CreateAndPlaceObjects();
		// Looked up by attribute name, so this must follow CreateAndPlaceObjects.
		checkboxLogEvents = (CollectableCheckBox) GetPopupElementByName(Handler.AGTMOD_ATTRNAME_DEVMGMT_LOGEVENTS);
		
		pack();
		CenterWindow();
		
		// Snapshot of the starting values, taken after the checkbox exists; OkClicked compares
		// against it to skip unchanged saves.
		if(!fDirectAccess) vecInitialParams = GetAttributes();
	}
	
	protected void OkClicked()
	{
		Hashtable	aValues = new Hashtable();
		AgentXmlProxy console = GetConsole().GetAgentProxy();
		
		if(fDirectAccess)
		{
			Hashtable	request = new Hashtable();
			
		        if (checkboxLogEvents != null)
		        {
		                // Sent as a Boolean, not as the string form used when loading.
		                aValues.put(Handler.AGTMOD_ATTRNAME_DEVMGMT_LOGEVENTS, new Boolean(checkboxLogEvents.isSelected()));
		        }
			request.put(Handler.AGTMOD_PARAM_DEVMGMT_VALUES, aValues);
			// Either a false return or a nonzero result counts as failure. For example, result 5
			// shows the localized text for "_ERRORCODE_5_". The early return keeps the window
			// open.
			if (!clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_DEVMGMT_SETVALUES, request) || clientAgent.GetLatestResult() != 0)
		        {
		                System.out.println("*** FAILED !! ************************");
		                OptionPane.ShowMessageDialog(consoleServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_" + clientAgent.GetLatestResult() + "_"), OptionPane.ERROR_MESSAGE);
		                return;
		        }
		}
		else
		{
			Hashtable request = new Hashtable();
			request.put(Handler.DB_PARAM_ROLLOUTID, iObjectId);
			Vector newAttrs = GetAttributes();
		        // Vector.equals compares element by element and each Hashtable by its mappings, so
		        // an untouched checkbox sends nothing but still refreshes and closes.
		        if(!vecInitialParams.equals(newAttrs))
			{
			        request.put(Handler.DB_PARAM_VALUES, newAttrs);
				request.put(Handler.DB_PARAM_MODULENAME, "DeviceManagement");

		        	// A transport failure is only printed; unlike a nonzero result, it shows no
		        	// dialog.
		        	if(!console.PerformAction(Handler.DB_ACTNAME_ROLLOUT_SETAGENTMODULEPARAMS, request))
				{
			                System.out.println("*** FAILED !! ************************ ");
			                return;
			        }
		        	if(console.GetLatestResult() != 0)
				{
			                OptionPane.ShowMessageDialog(consoleServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_" + console.GetLatestResult() + "_"), OptionPane.ERROR_MESSAGE);
			                return;
			        }
			}
		}
		// Refresh and close run unless the save failed; a failure is shown and the window stays open.
		consoleServices.RefreshCurrentlySelectedPane();
		CloseWindow();
		aValues = null;
	}
	
	/**
	 * Builds a list with one {name, value} Hashtable for the log-events checkbox, or an empty list
	 * when there is no checkbox.
	 */
	private Vector GetAttributes()
	{
	        Hashtable	aValues;
	        Hashtable	aTempValues;
	        Vector		vResult;
		
	        aValues = new Hashtable();
		vResult = new Vector();
	        if (checkboxLogEvents != null)
	        {
			aTempValues = new Hashtable();
			aTempValues.put(Handler.DB_PARAM_NAME, Handler.AGTMOD_ATTRNAME_DEVMGMT_LOGEVENTS);
			aTempValues.put(Handler.DB_PARAM_VALUE, checkboxLogEvents.GetValue());
			vResult.add(aTempValues);
	        }
		return vResult;
	}
	/**
	 * Stays null in direct mode; only the rollout branch of OkClicked reads it.
	 */
	private	Vector vecInitialParams = null;
}

package com.velrania.console.popup;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The ACVirtualInfrastructureManagerSettingsPopup class is used to display a 
 * popup that allows editing the global settings on the VirtualInfrastructureManager
 * module.
 *
 */
public class ACVirtualInfrastructureManagerSettingsPopup extends AutoDisplayPopup implements ActionListener
{
	//===========================================================================
	//		CLASS MEMBERS														=
	//===========================================================================
	private ConsoleNodeServices	consoleServices;
	private CollectableTextField textLocalCheckInterval;

	private	AgentXmlProxy		clientAgent;
	private	Integer				iObjectId;
	private	boolean				fDirectAccess;
	

	//===========================================================================
	//		CLASS PUBLIC METHODS												=
	//===========================================================================

	public ACVirtualInfrastructureManagerSettingsPopup(AgentXmlProxy clientAgent, ConsoleNodeServices consoleServices)
	{
		// Null attribute and value vectors. Initialize supplies them through SetVectorAttrs and
		// SetVectorParams, but only when values were retrieved.
		super(null, null, consoleServices);		

		this.clientAgent		= clientAgent;
		this.consoleServices	= consoleServices;
		this.fDirectAccess		= true;
	
		Initialize();
	}

	//===========================================================================
	public ACVirtualInfrastructureManagerSettingsPopup(Integer iObjectId, ConsoleNodeServices consoleServices)
	{
		super(null, null, consoleServices);
		
		this.iObjectId		= iObjectId;
		this.consoleServices= consoleServices;

		this.fDirectAccess	= false;

		Initialize();
	}


	//===========================================================================
	//		CLASS PRIVATE METHODS												=
	//===========================================================================

	private void Initialize()
	{
		Vector		vecAttrs	= new Vector();

		Hashtable	hashAttrsVal			= new Hashtable();


		// title icon
		Vector	vecAttribute	= new Vector();
		// Each attribute entry is [name, type, editable, position]. The position sets the display
		// order: icon 0, module 1, interval 2.
		vecAttribute.add("_DB_ATTR_LARGEICON_");
		vecAttribute.add(new String(Handler.ATTRTYPE_STRING));
		vecAttribute.add(new Boolean(true)); 		// edit
		vecAttribute.add(new Integer(0));			// Position
		vecAttrs.add(vecAttribute);
		hashAttrsVal.put("_DB_ATTR_LARGEICON_", "device/directaccess/virtualinfrastructuremanagement_l.png");
		
		// Module 
		vecAttribute	= new Vector();
		vecAttribute.add("_MISC_VIM_MODULE_");
		vecAttribute.add(new String(Handler.ATTRTYPE_STRING));
		vecAttribute.add(new Boolean(true)); 	// edit
		vecAttribute.add(new Integer(1));		// Position
		vecAttrs.add(vecAttribute);											
		// Value left empty on purpose.
		hashAttrsVal.put("_MISC_VIM_MODULE_", "");

		// Get current values
		Hashtable	hashValues	= null;
		if (fDirectAccess)
		{	
			// direct access
			Hashtable	params	= new Hashtable();
			if (clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_VIM_GETVALUES, params))
			{
				// Get values				
				hashValues	= (Hashtable)clientAgent.GetHashTable().get(Handler.DB_PARAM_VALUES);
			}
		}
		else
		{
		    AgentXmlProxy	proxy	= GetConsole().GetAgentProxy();
			
			// central access
			Hashtable	params	= new Hashtable();				
			
			// Pre-populate the current values
			params.put(Handler.DB_PARAM_ROLLOUTID, 	iObjectId);
			// In central mode the values come from the rollout's parameters for the module named
			// here, which must match the name used when saving.
			params.put(Handler.DB_PARAM_NAME, 		"VirtualInfrastructureManager");
			if (proxy.PerformAction(Handler.DB_ACTNAME_ROLLOUT_GETAGENTMODULEPARAMS, params))
			{
				// Get parameter values
				Vector vec = proxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
				
				// Store them in the hashattrvalues
				hashValues = new Hashtable();
				for (int iCount = 0; iCount < vec.size(); iCount++)
				{
					Hashtable	hash	= (Hashtable)vec.elementAt(iCount);
					// Rows are keyed by attribute alias, so the lookup below works when the alias
					// equals the AGTMOD attribute name.
					hashValues.put(hash.get(Handler.DB_PARAM_ATTRALIAS), hash.get(Handler.DB_PARAM_VALUE));
				}
			}
		}

		// did we retrieve any values ?
		if (hashValues != null)
		{			
			Object	objValue;

			// Local Check Interval
			objValue	= hashValues.get(Handler.AGTMOD_ATTRNAME_VIM_LOCALCHECKINTERVAL);
			// The interval attribute is added only when a value exists. Otherwise no interval
			// field is built and OK leaves it out.
			if (objValue != null)
			{
				vecAttribute	= new Vector();
				vecAttribute.add(Handler.AGTMOD_ATTRNAME_VIM_LOCALCHECKINTERVAL);
				vecAttribute.add(new String(Handler.ATTRTYPE_INTEGER));
				vecAttribute.add(new Boolean(false)); 	// Edit
				vecAttribute.add(new Integer(2));		// Position
				
				vecAttrs.add(vecAttribute);
				hashAttrsVal.put(Handler.AGTMOD_ATTRNAME_VIM_LOCALCHECKINTERVAL, objValue.toString());
			}

			// set the attributes
			SetVectorAttrs(vecAttrs);
			
			// set the attribute values
			Vector		vecParams	= new Vector();
			vecParams.add(hashAttrsVal);
			SetVectorParams(vecParams);
		}

		// create the popup
		CreateAndPlaceObjects();
		
		// retrieve the popup elements
		textLocalCheckInterval	= (CollectableTextField)GetPopupElementByName(
									Handler.AGTMOD_ATTRNAME_VIM_LOCALCHECKINTERVAL);
		
		// finalize the window
		pack();
		CenterWindow();

		// keep the initial params in central access mode
		if (!fDirectAccess)
		{
			// Snapshot taken after the fields are filled. OkClicked compares against it so an
			// unchanged form sends nothing.
			vecInitialParams	= GetAttributes();
		}
	}


	//===========================================================================
	protected void OkClicked()
	{
		// Only the central branch uses the console proxy.
		AgentXmlProxy	proxy	= GetConsole().GetAgentProxy();

		// Direct access
		if (fDirectAccess)
		{
			Hashtable	params 	= new Hashtable();
			Hashtable	values 	= new Hashtable();

			// Local Check Interval 
			if (textLocalCheckInterval != null)
			{
				// store
				try
				{
					values.put(Handler.AGTMOD_ATTRNAME_VIM_LOCALCHECKINTERVAL, new Integer(textLocalCheckInterval.getText()));
				}
				catch (NumberFormatException e)
				{
					OptionPane.ShowMessageDialog(consoleServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_MESSAGEBOX_BADVALUE_"), OptionPane.ERROR_MESSAGE);
					return;
				}
			}

			// assign hashtable
			params.put(Handler.DB_PARAM_VALUES, values);

			// call module action
			if (!clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_VIM_SETVALUES, params) || clientAgent.GetLatestResult() != 0)
			{
				System.out.println("*** FAILED !! ************************");
				OptionPane.ShowMessageDialog(consoleServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_" + clientAgent.GetLatestResult() + "_"), OptionPane.ERROR_MESSAGE);
				return;
			}			
		}
		// Central access mode
		else
		{
			// Set the global parameters via roll-out actions
			Hashtable	params 		= new Hashtable();

			// store attributes
			params.put(Handler.DB_PARAM_ROLLOUTID, iObjectId);
			
			// pull the new values
			Vector  	vecAttrValues  = GetAttributes();

			// store only if something has changed
			if (!vecInitialParams.equals(vecAttrValues))
			{
				params.put(Handler.DB_PARAM_VALUES, vecAttrValues);
				// Must match the module name used to load the values in Initialize.
				params.put(Handler.DB_PARAM_MODULENAME, "VirtualInfrastructureManager");

				// set the rollout parameters
				if (!proxy.PerformAction(Handler.DB_ACTNAME_ROLLOUT_SETAGENTMODULEPARAMS, params))
				{
					// The console's proxy has shown the failure; the window stays open.
					System.out.println("*** FAILED !! ************************ ");
					return;
				}
				if (proxy.GetLatestResult() != 0)
				{
					OptionPane.ShowMessageDialog(consoleServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_" + proxy.GetLatestResult() + "_"), OptionPane.ERROR_MESSAGE);
					return;
				}
			}
		}

		// update the parent
		consoleServices.RefreshCurrentlySelectedPane();
		CloseWindow();
	}

	//===========================================================================
	private Vector GetAttributes()
	{
		Hashtable 	values = new Hashtable();

		// initialize the result vector
		Vector  vecAttrValue = new Vector();

		// initialize a hashtable
		Hashtable params = new Hashtable();

		// Assign values

		// 	LOCAL CHECK INTERVAL 
		if (textLocalCheckInterval != null)
		{
			// add name and value to the hastable
			params.put(Handler.DB_PARAM_NAME, Handler.AGTMOD_ATTRNAME_VIM_LOCALCHECKINTERVAL);
			// Each entry is one {name, value} table. GetAttributes produces at most one entry, for
			// the interval.
			params.put(Handler.DB_PARAM_VALUE, textLocalCheckInterval.GetValue());

			// add the hashtable to the vector
			vecAttrValue.add(params);
		}

		return vecAttrValue;
	}

	// central access only
	private Vector vecInitialParams	= null;
}

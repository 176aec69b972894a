/*
 * Shows a settings dialog for the self-healing agent module, which holds one integer check
 * interval, and saves the edited value. The constructors choose between a single client agent
 * (fDirectAccess true) and a server rollout identified by iObjectId, then call Initialize.
 * Initialize reads the current values over the chosen path and turns them into attribute
 * descriptors and a value table for the base class, which builds the form in
 * CreateAndPlaceObjects. OkClicked writes back over the same path. In server mode it sends values
 * only when GetAttributes differs from the snapshot taken when the dialog opened.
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

/**
 * Configure the settings of the self-healing agent module
 */

public class ACSelfHealingSettingsPopup extends AutoDisplayPopup  implements ActionListener {

	private ConsoleNodeServices consoleServices;

	private CollectableTextField textCheckInterval;
	private AgentXmlProxy clientAgent;
	private Integer iObjectId;
	/**
	 * Set once by each constructor before Initialize runs; both Initialize and OkClicked branch on
	 * it.
	 */
	private boolean fDirectAccess; // true if this is a direct access to a client agent


	/**
	 * Fields must be assigned before Initialize, because Initialize reads clientAgent and
	 * fDirectAccess.
	 */
	public ACSelfHealingSettingsPopup(AgentXmlProxy clientAgent, ConsoleNodeServices consoleServices)
	{
		super(null, null, consoleServices);

		this.clientAgent = clientAgent;
		this.consoleServices = consoleServices;
		fDirectAccess = true;

		Initialize();
	}

	/**
	 * In this mode iObjectId is sent to the server as the rollout id, both when loading and when
	 * saving.
	 */
	public ACSelfHealingSettingsPopup(Integer iObjectId, ConsoleNodeServices consoleServices)
	{
		super(null, null, consoleServices);

		this.iObjectId = iObjectId;
		this.consoleServices = consoleServices;
		fDirectAccess = false;

		Initialize();
	}

	private void Initialize()
	{
		// Each descriptor vector holds the attribute name, its type, a flag and a position index
		// (0, 1 and 2 here); hashValues maps the same names to the strings shown.
		Vector vecAttrs = new Vector();
		Hashtable hashValues = new Hashtable();
		Vector vec;
		vec = new Vector();
		vec.add("_DB_ATTR_LARGEICON_");
		vec.add(new String(Handler.ATTRTYPE_STRING));
		vec.add(new Boolean(true));
		vec.add(new Integer(0));
		vecAttrs.add(vec);
		hashValues.put("_DB_ATTR_LARGEICON_", "application/healing_l.gif");

		vec = new Vector();
		vec.add("_MISC_SELFHEALING_MODULE_");
		vec.add(new String(Handler.ATTRTYPE_STRING));
		vec.add(new Boolean(true));
		vec.add(new Integer(1));
		vecAttrs.add(vec);
		hashValues.put("_MISC_SELFHEALING_MODULE_", "");

		Hashtable hashPropValues = null;

		// get the current values
		AgentXmlProxy agt = GetConsole().GetAgentProxy();

		// If the get action fails, hashPropValues stays null, so no attributes or values are
		// passed to the base class before the form is built.
		if (fDirectAccess)
		{
			// get client agent services
			Hashtable hashParams = new Hashtable();

			if (clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_SELFHEALING_GETVALUES, hashParams))
				hashPropValues = (Hashtable)clientAgent.GetFieldAsVector(Handler.DB_PARAM_VALUES).elementAt(0);
		}
		else
		{
			// get server services
			Hashtable hashParams = new Hashtable();
			hashParams.put(Handler.DB_PARAM_ROLLOUTID, this.iObjectId);
			hashParams.put(Handler.DB_PARAM_NAME, "SelfHealing");

			if (agt.PerformAction(Handler.DB_ACTNAME_ROLLOUT_GETAGENTMODULEPARAMS, hashParams))
			{
				Vector vecPropList = agt.GetFieldAsVector(Handler.DB_PARAM_VALUES);
				hashPropValues = new Hashtable();
				// Each server entry becomes one alias-to-value pair; for example an entry with
				// alias A and value 30 becomes A -> 30, and a repeated alias keeps the last value.
				for (int i=0; i<vecPropList.size(); i++)
				{
					Hashtable hashCurProp = (Hashtable)vecPropList.elementAt(i);
					hashPropValues.put(hashCurProp.get(Handler.DB_PARAM_ATTRALIAS), hashCurProp.get(Handler.DB_PARAM_VALUE));
				}
			}
		}


		// get values
		if (hashPropValues != null)
		{
			Object objVal;

			// The interval field is only described when the module reported a value, so it may be
			// absent from the form.
			if ((objVal = hashPropValues.get(Handler.AGTMOD_ATTRNAME_SELFHEALING_CHECKINTERVAL)) != null)
			{
				vec = new Vector();
				vec.add(Handler.AGTMOD_ATTRNAME_SELFHEALING_CHECKINTERVAL);
				vec.add(new String(Handler.ATTRTYPE_INTEGER));
				vec.add(new Boolean(false));
				vec.add(new Integer(2));
				vecAttrs.add(vec);
				hashValues.put(Handler.AGTMOD_ATTRNAME_SELFHEALING_CHECKINTERVAL, objVal.toString());
			}

			SetVectorAttrs(vecAttrs);

			Vector vectPopupParams = new Vector();
			vectPopupParams.add(hashValues);
			SetVectorParams(vectPopupParams);
		}

		CreateAndPlaceObjects();

		// Stays null when no interval was reported; OkClicked and GetAttributes both check for
		// this.
		textCheckInterval = (CollectableTextField)GetPopupElementByName(Handler.AGTMOD_ATTRNAME_SELFHEALING_CHECKINTERVAL);


		//Display the window.
		pack();
		CenterWindow();

		// The snapshot is taken after the form is filled, so it holds the loaded interval text and
		// OkClicked can spot an unchanged dialog.
		if (!fDirectAccess)
		{
			// store values in external order for comparison
			vecInitialParams = GetAttributes();
		}
	}

	// ok clicked
	protected void OkClicked()
	{
		Object objRet;

		AgentXmlProxy agt = GetConsole().GetAgentProxy();

		if (fDirectAccess)
		{
			// call client agent method
			Hashtable hashParams = new Hashtable();
			Hashtable hashValues = new Hashtable();

			// Empty or non-numeric text stops the save with a message, before anything is sent.
			if (textCheckInterval != null)
			{
				try
				{
					hashValues.put(Handler.AGTMOD_ATTRNAME_SELFHEALING_CHECKINTERVAL, new Integer(textCheckInterval.getText()));
				}
				catch (NumberFormatException e)
				{
					OptionPane.ShowMessageDialog(consoleServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_WARNING_"), WidgetLocale.Lookup("_MESSAGEBOX_BADVALUE_"), OptionPane.WARNING_MESSAGE);
					return;
				}
			}

			hashParams.put(Handler.DB_PARAM_VALUES, hashValues);

			// A failed call or a nonzero result shows a message looked up by result code, for
			// example result 5 looks up "_ERRORCODE_5_", and leaves the window open.
			if (! clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_SELFHEALING_SETVALUES, hashParams) || clientAgent.GetLatestResult() != 0)
			{
				System.out.println("*** FAILED !! ************************");
				OptionPane.ShowMessageDialog(consoleServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_" + clientAgent.GetLatestResult() + "_"), OptionPane.ERROR_MESSAGE);
				return;
			}
		}
		else
		{
			// call server method
			Hashtable hashParams = new Hashtable();
			hashParams.put(Handler.DB_PARAM_ROLLOUTID, this.iObjectId);
			Vector vec = GetAttributes();
			// Vector.equals compares element by element, so if the interval text is unchanged
			// nothing is sent, but the pane still refreshes and the window closes.
			if (!vecInitialParams.equals(vec))
			{
				hashParams.put(Handler.DB_PARAM_VALUES, vec);
				hashParams.put(Handler.DB_PARAM_MODULENAME, "SelfHealing");

				// This failure is only printed to the console; no dialog is shown and the window
				// stays open.
				if (! agt.PerformAction(Handler.DB_ACTNAME_ROLLOUT_SETAGENTMODULEPARAMS, hashParams))
				{
					System.out.println("*** FAILED !! ************************");
					return;
				}
				if (agt.GetLatestResult() != 0)
				{
					OptionPane.ShowMessageDialog(consoleServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_" + agt.GetLatestResult() + "_"), OptionPane.ERROR_MESSAGE);
					return;
				}
			}
		}

		// Runs unless the action failed; a failure is reported and the window stays open.
		consoleServices.RefreshCurrentlySelectedPane();
		CloseWindow();

		objRet=null;

	}


	// create a vector with attributes to be sent to the server
	private Vector GetAttributes()
	{
		Hashtable hashParams = new Hashtable();
		Vector vecAttrs = new Vector();

		if (textCheckInterval != null)
		{
			hashParams = new Hashtable();
			hashParams.put(Handler.DB_PARAM_NAME, Handler.AGTMOD_ATTRNAME_SELFHEALING_CHECKINTERVAL);
			hashParams.put(Handler.DB_PARAM_VALUE, textCheckInterval.getText());
			vecAttrs.add(hashParams);
		}

		return vecAttrs;
	}



	/**
	 * Stays null in direct mode, and is only read on the server branch of OkClicked.
	 */
	private Vector vecInitialParams = null;
}

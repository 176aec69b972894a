/*
 * Edits the LogEvents flag of the PowerManagement module in one of two modes. The first
 * constructor works directly on a client agent through its proxy; the second works on a rollout
 * object in the database through the console's own agent. The constructors set the mode fields
 * before calling Init, and CreateAndPlaceObjects reads them to choose a source. It adds the
 * LogEvents checkbox only if the setting appears in the reply, so checkLogEvents may stay null. On
 * OK, direct mode always sends the current value. Database mode first compares GetAttributes with
 * the snapshot taken at load and writes only if they differ. Both modes then refresh the selected
 * pane and close.
 */
package com.velrania.console.popup;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.BalloonTip;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.util.Hashtable;
import java.util.Vector;

public class ACPowerManagementSettingsPopup extends ModuleSettingsPopup
{
	// Constructor
	//
	public ACPowerManagementSettingsPopup(AgentXmlProxy clientAgent, ConsoleNodeServices consoleServices)
	{
		super(consoleServices);

		this.clientAgent = clientAgent;
		this.consoleServices = consoleServices;
		// The mode is fixed here, before Init, because both CreateAndPlaceObjects and OkClicked
		// branch on it.
		fDirectAccess = true;
		Init();
	}

	// Constructor
	//
	public ACPowerManagementSettingsPopup(Integer iObjectId, ConsoleNodeServices consoleServices)
	{
		// This constructor leaves clientAgent null. That is consistent because every use of
		// clientAgent sits in a direct-access branch, which this mode never takes.
		super(consoleServices);

		this.iObjectId = iObjectId;
		this.consoleServices = consoleServices;
		fDirectAccess = false;
		Init();
	}

	// Overridden method for creating specific dialog content
	//
	protected void CreateAndPlaceObjects()
	{
		// The console's own proxy is used only in the database branch; direct mode talks to
		// clientAgent instead.
		AgentXmlProxy consoleAgent = GetConsole().GetAgentProxy();

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.NORTH;
		gbc.insets = new Insets(5, 5, 5, 10);
		gbc.weightx = 1.0;
		gbc.gridx = 1;

		GridBagConstraints gbcLabel = new GridBagConstraints();
		gbcLabel.fill = GridBagConstraints.HORIZONTAL;
		gbcLabel.anchor = GridBagConstraints.NORTH;
		gbcLabel.insets = new Insets(5, 10, 5, 5);
		gbcLabel.gridx = 0;
	
		gbcLabel.gridy = 0;
		gbcLabel.gridwidth = 2;

		// Main title label
		CollectableLabel LabelTitle = new CollectableLabel();
		LabelTitle.setPreferredSize(new Dimension(100, 50));
		LabelTitle.setIconTextGap(4);
		LabelTitle.setText(WidgetLocale.Lookup("_MISC_POWERMANAGEMENT_MODULE_"));
		LabelTitle.setIcon(IconTable.LoadImageIcon("inventory/powermanagement_l.gif"));
		GetGeneralPanel().add(LabelTitle, gbcLabel);

		gbcLabel.gridwidth = 1;

		// In direct mode this stays empty, so GETVALUES is sent with no arguments.
		Hashtable params = new Hashtable();
		Vector vecParams = null;

		if (fDirectAccess)
		{
			// Get current settings
			if (clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_POWERMANAGEMENT_GETVALUES, params))
			{
				vecParams = clientAgent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
				if (vecParams != null)
				{
					Object objValue;
					// Every reply element is scanned. If more than one holds the LogEvents key, a
					// checkbox is added for each, and checkLogEvents keeps only the last one.
					for (int i = 0; i < vecParams.size(); i++)
					{
						Hashtable h1 = (Hashtable)vecParams.elementAt(i);

						if ((objValue = h1.get(Handler.AGTMOD_PARAM_POWERMANAGEMENT_LOGEVENTS)) != null)
						{
							// LogEvents
							gbcLabel.gridy = 6;
							GetGeneralPanel().add(new CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_POWERMANAGEMENT_LOGEVENTS)),
												  gbcLabel);

							gbc.gridy = 6;
							boolean fValue = false;
							// Text is lowercased before the comparison, so "TRUE" or "Yes" give
							// true. "1" must match exactly, and any other text, such as "on",
							// gives false.
							if ((objValue.toString().toLowerCase().compareTo("true") == 0) ||
								(objValue.toString().toLowerCase().compareTo("yes") == 0) ||
								(objValue.toString().compareTo("1") == 0))
								fValue = true;

							checkLogEvents = new CollectableCheckBox(fValue);
							GetGeneralPanel().add(checkLogEvents, gbc);
							BalloonTip balloon = new BalloonTip(checkLogEvents, Handler.AGTMOD_PARAM_POWERMANAGEMENT_LOGEVENTS); 
						}
					}
				}
			}
		}
		else
		{
			// The database row is found by rollout id and the module name "PowerManagement". The
			// write in OkClicked uses the same name.
			params.put(Handler.DB_PARAM_ROLLOUTID, iObjectId);
			params.put(Handler.DB_PARAM_NAME, "PowerManagement");

			if (consoleAgent.PerformAction(Handler.DB_ACTNAME_ROLLOUT_GETAGENTMODULEPARAMS, params))
			{
				vecParams = consoleAgent.GetFieldAsVector(Handler.DB_PARAM_VALUES);

				if (vecParams != null)
				{
					for (int i = 0; i < vecParams.size(); i++)
					{
						Hashtable p1 = (Hashtable)vecParams.elementAt(i);

						// Each element holds an attribute alias and its value; only the alias
						// matching the LogEvents constant adds a row.
						String strParamName = p1.get(Handler.DB_PARAM_ATTRALIAS).toString();
						String strParamValue = p1.get(Handler.DB_PARAM_VALUE).toString();

						if (strParamName.equals(Handler.AGTMOD_PARAM_POWERMANAGEMENT_LOGEVENTS))
						{
							// LogEvents
							gbcLabel.gridy = 13;
							GetGeneralPanel().add(new CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_POWERMANAGEMENT_LOGEVENTS)),
												  gbcLabel);
				
							gbc.gridy = 13;
							boolean fValue = false;
							// equalsIgnoreCase gives the same true/false result as the lowercase
							// test in the direct branch.
							if (strParamValue.equalsIgnoreCase("true") || strParamValue.equalsIgnoreCase("yes") || strParamValue.equalsIgnoreCase("1"))
								fValue = true;

							checkLogEvents = new CollectableCheckBox(fValue);
							GetGeneralPanel().add(checkLogEvents, gbc);
							BalloonTip balloon = new BalloonTip(checkLogEvents, Handler.AGTMOD_PARAM_POWERMANAGEMENT_LOGEVENTS); 
						}
					}
				}
			}

			// Store init attributes
			vecInitialParams = GetAttributes();
		}
		vecParams = null;
	}
    
	// OkClicked
	//
	protected void OkClicked()
	{
		AgentXmlProxy consoleAgent = GetConsole().GetAgentProxy();

		if (fDirectAccess)
		{
			Hashtable params = new Hashtable();
			Hashtable h1 = new Hashtable();

			// If no checkbox was built, an empty values table is still sent with SETVALUES.
			if (checkLogEvents != null)
				h1.put(Handler.AGTMOD_PARAM_POWERMANAGEMENT_LOGEVENTS, new Boolean(checkLogEvents.isSelected()));

			params.put(Handler.DB_PARAM_VALUES, h1);

			// Set new values
			if (!clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_POWERMANAGEMENT_SETVALUES, params) || clientAgent.GetLatestResult() != 0)
			{
				// A failed write is reported and the dialog stays open.
				System.out.println("*** FAILED !! ************************");
				// The message key is built from the result code; for example, a result of 5 looks
				// up "_ERRORCODE_5_".
				OptionPane.ShowMessageDialog(consoleServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_" + clientAgent.GetLatestResult() + "_"), OptionPane.ERROR_MESSAGE);
				return;
			}
		}
		else
		{
			Hashtable params = new Hashtable();
			params.put(Handler.DB_PARAM_ROLLOUTID, iObjectId);

			// Get updated parameters
			Vector vecCurParams = GetAttributes();
			// Vector.equals compares element by element, and Hashtable.equals compares entries. So
			// ticking the box and then unticking it again counts as no change, and nothing is
			// written.
			if (!vecInitialParams.equals(vecCurParams))
			{
				// Parameters were changed -> set new parameters
				params.put(Handler.DB_PARAM_VALUES, vecCurParams);
				// The payload is the same list GetAttributes built, tagged with the module name
				// used when loading.
				params.put(Handler.DB_PARAM_MODULENAME, "PowerManagement");

				// A failed call returns without any message box and leaves the dialog open. A call
				// that succeeds but returns a nonzero result is handled next and shows a message
				// box.
				if (!consoleAgent.PerformAction(Handler.DB_ACTNAME_ROLLOUT_SETAGENTMODULEPARAMS, params))
				{
					System.out.println("*** FAILED !! ************************");
					return;
				}
				if (consoleAgent.GetLatestResult() != 0)
				{
					OptionPane.ShowMessageDialog(consoleServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_" + consoleAgent.GetLatestResult() + "_"), OptionPane.ERROR_MESSAGE);
					return;
				}
			}
		}

		// The refresh runs in both modes, even when nothing needed to be written.
		consoleServices.RefreshCurrentlySelectedPane();

		// This is reached only when the write succeeded or no write was needed.
		CloseWindow();
	}

	// GetAttributes
	//
	private Vector GetAttributes()
	{
		Hashtable params = new Hashtable();
		// The same list shape serves both as the snapshot taken at load and as the payload sent on
		// OK. That is what makes the equality check in OkClicked meaningful.
		Vector vecParams = new Vector();

		// LogEvents
		if (checkLogEvents != null)
		{
			Hashtable h1 = new Hashtable();

			h1.put(Handler.DB_PARAM_NAME, Handler.AGTMOD_PARAM_POWERMANAGEMENT_LOGEVENTS);
			h1.put(Handler.DB_PARAM_VALUE, checkLogEvents.GetValue());

			vecParams.add(h1);
		}

		// With no checkbox, both the snapshot and the current list are empty and therefore equal,
		// so database mode writes nothing.
		return vecParams;
	}

	/**
	 * This object owns the error dialogs and provides the pane refresh after OK.
	 */
	private ConsoleNodeServices	consoleServices;

	// Checkboxes
	private CollectableCheckBox	checkLogEvents;

	// Object id for database access
	private Integer				iObjectId;

	// Current operation mode
	private boolean				fDirectAccess;	// true -> direct access, false -> loading data from the database
	/**
	 * This proxy is set only by the direct-access constructor.
	 */
	private AgentXmlProxy		clientAgent;	// direct access proxy

	// Attributes as loaded, compared against the current ones on OK
	private Vector				vecInitialParams;
}

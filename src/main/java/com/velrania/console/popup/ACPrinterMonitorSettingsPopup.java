/*
 * Builds a settings dialog for the printer settings of the ResourceMonitor agent module: three
 * on/off flags shown as check boxes and three delays shown as digit fields. It then writes the
 * user's changes back. It works in one of two modes, chosen by the constructor. In direct mode it
 * reads live values from an agent proxy and sends typed values back. In rollout mode it reads the
 * stored module parameters for a rollout id through the console's proxy, keeps a snapshot of them,
 * and on OK writes the current list only if it differs from that snapshot. A control is created
 * only for an attribute found in the response, so a null control field means the attribute was not
 * reported, and both OkClicked and GetAttributes skip those. CreateAndPlaceObjects must run before
 * OkClicked or GetAttributes, since it is what fills the control fields.
 */
package com.velrania.console.popup;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.BalloonTip;
import com.velrania.console.utils.DocumentJTextFieldFilter;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.util.Hashtable;
import java.util.Vector;

public class ACPrinterMonitorSettingsPopup extends ModuleSettingsPopup
{
	/**
	 * Each of these six controls stays null unless CreateAndPlaceObjects found its attribute. A
	 * later row that carries the same attribute replaces the reference, so only the last control
	 * built is read on OK.
	 */
	private	CollectableCheckBox	checkMonitoringEnabled;
	private	CollectableCheckBox	checkLocalMonitoringEnabled;
	private	CollectableCheckBox	checkRemoteMonitoringEnabled;
	private	CollectableTextField	textDiscoveryDelay;
	private	CollectableTextField	textLocalQueryDelay;
	private	CollectableTextField	textRemoteQueryDelay;

	/**
	 * Set only by the direct-mode constructor; it both reads and writes the agent's live values.
	 */
	private AgentXmlProxy	clientAgent;
	/**
	 * Rollout id, set only by the rollout constructor and sent as DB_PARAM_ROLLOUTID on both read
	 * and write.
	 */
	private Integer			iObjectId;
	/**
	 * Picks the mode: true for the agent-proxy constructor, false for the rollout one. Every
	 * branch in CreateAndPlaceObjects and OkClicked depends on it.
	 */
	private	boolean			fDirectAccess;

	/**
	 * Used for error dialogs and for refreshing the selected pane after a successful OK.
	 */
	private	ConsoleNodeServices	consoleServices;


	public ACPrinterMonitorSettingsPopup(AgentXmlProxy	clientAgent, ConsoleNodeServices consoleServices)
	{
		super(consoleServices);

		this.clientAgent = clientAgent;
		this.consoleServices = consoleServices;

		// The mode and agent are stored before Init() is called, so anything Init triggers already
		// sees them.
		this.fDirectAccess = true;

		Init();
	}

	// we are in rollout mode..
	public ACPrinterMonitorSettingsPopup(Integer iObjectId, ConsoleNodeServices consoleServices)
	{
		super(consoleServices);

		this.iObjectId = iObjectId;
		this.consoleServices = consoleServices;

		// Rollout mode leaves clientAgent null; only the console's proxy is used on this path.
		this.fDirectAccess = false;

		Init();
	}

	/**
	 * Lays out a two-column grid. A header spans row 0, then each attribute gets a label in column
	 * 0 and its control in column 1 on a fixed row from 1 to 6. Because the rows are fixed, the
	 * order of attributes in the response does not affect the layout.
	 */
	protected void CreateAndPlaceObjects() 
	{
		Hashtable				params;
		AgentXmlProxy			proxy;
		GridBagConstraints 		gbc;
		GridBagConstraints 		gbcLabel;
		CollectableLabel		labelObject;


		// The console's own proxy, used only by the rollout branch; direct mode talks to
		// clientAgent instead.
		proxy	= GetConsole().GetAgentProxy();

		gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.HORIZONTAL; 
		gbc.anchor = GridBagConstraints.NORTH;
		
		// Controls get the wider right margin and labels the wider left margin, so the two columns
		// sit inward from the panel edges.
		gbc.insets = new Insets(5, 5, 5, 10);
		// Only the control column has weight, so any extra dialog width goes to the check boxes
		// and text fields.
		gbc.weightx = 1.0;
		gbc.gridx = 1;


		gbcLabel = new GridBagConstraints();
		gbcLabel.fill = GridBagConstraints.HORIZONTAL; 
		gbcLabel.anchor = GridBagConstraints.NORTH;
		gbcLabel.insets = new Insets(5, 10, 5, 5);
		gbcLabel.gridx = 0;
		gbcLabel.gridy = 0;
		// The header spans both columns; its width is reset to 1 afterwards so every later label
		// stays in column 0.
		gbcLabel.gridwidth = 2;

		labelObject = new CollectableLabel();
		labelObject.setPreferredSize(new Dimension(100, 50));
		labelObject.setIconTextGap(4);
		labelObject.setText(WidgetLocale.Lookup("_MISC_PRINTERMONITOR_MODULE_"));
		labelObject.setIcon(IconTable.LoadImageIcon("device/directaccess/printer_l.gif"));
		GetGeneralPanel().add(labelObject, gbcLabel);

		gbcLabel.gridwidth = 1;

		
		// In direct mode this table is sent empty with GETVALUES; in rollout mode it is filled
		// with the rollout id and module name first.
		params = new Hashtable();
		if(fDirectAccess)
		{
			Vector			vecResults;

			vecResults = null;
			// If the action fails, vecResults stays null, no attribute controls are built, and the
			// dialog shows only the header.
			if(clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_RESOURCEMONITOR_GETVALUES, params))
			{
				vecResults = clientAgent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
			}

			if(vecResults != null)
			{
				Hashtable		hashRow;
				Object			objEnabled;
	
				// Every row is checked for all six keys independently, so a single row may fill
				// several grid rows at once.
				for(int j=0; j<vecResults.size(); j++)
				{
					hashRow = (Hashtable)vecResults.elementAt(j);
	
					objEnabled = hashRow.get(Handler.AGTMOD_ATTRNAME_RESOURCEMONITOR_PRINTERMONITORINGENABLED);
					if(objEnabled != null)
					{
						gbcLabel.gridy = 1;

						labelObject = new CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_RESOURCEMONITOR_PRINTERMONITORINGENABLED));
						GetGeneralPanel().add(labelObject, gbcLabel);
	
						gbc.gridy = 1;

						boolean	fEnabled = false;

						// Matches "true" and "yes" in any case, or exactly "1". For example,
						// "True" and "YES" give a checked box, while "0", "on" and "" give an
						// unchecked one. The null check above makes the toString calls here never
						// run on null.
						if(objEnabled.toString().toLowerCase().compareTo("true") == 0 || objEnabled.toString().toLowerCase().compareTo("yes") == 0 || objEnabled.toString().compareTo("1") == 0)
						{
							fEnabled = true;
						}
						checkMonitoringEnabled = new CollectableCheckBox(fEnabled);
						GetGeneralPanel().add(checkMonitoringEnabled, gbc);
						new BalloonTip(checkMonitoringEnabled, Handler.AGTMOD_ATTRNAME_RESOURCEMONITOR_PRINTERMONITORINGENABLED);
					}

					objEnabled = hashRow.get(Handler.AGTMOD_ATTRNAME_RESOURCEMONITOR_PRINTERLOCALMONITORINGENABLED);
					if(objEnabled != null)
					{
						gbcLabel.gridy = 2;

						labelObject = new CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_RESOURCEMONITOR_PRINTERLOCALMONITORINGENABLED));
						GetGeneralPanel().add(labelObject, gbcLabel);
	
						gbc.gridy = 2;

						boolean	fEnabled = false;

						if(objEnabled.toString().toLowerCase().compareTo("true") == 0 || objEnabled.toString().toLowerCase().compareTo("yes") == 0 || objEnabled.toString().compareTo("1") == 0)
						{
							fEnabled = true;
						}
						checkLocalMonitoringEnabled = new CollectableCheckBox(fEnabled);
						GetGeneralPanel().add(checkLocalMonitoringEnabled, gbc);
						new BalloonTip(checkLocalMonitoringEnabled, Handler.AGTMOD_ATTRNAME_RESOURCEMONITOR_PRINTERLOCALMONITORINGENABLED);
					}

					objEnabled = hashRow.get(Handler.AGTMOD_ATTRNAME_RESOURCEMONITOR_PRINTERREMOTEMONITORINGENABLED);
					if(objEnabled != null)
					{
						gbcLabel.gridy = 3;

						labelObject = new CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_RESOURCEMONITOR_PRINTERREMOTEMONITORINGENABLED));
						GetGeneralPanel().add(labelObject, gbcLabel);
	
						gbc.gridy = 3;

						boolean	fEnabled = false;

						if(objEnabled.toString().toLowerCase().compareTo("true") == 0 || objEnabled.toString().toLowerCase().compareTo("yes") == 0 || objEnabled.toString().compareTo("1") == 0)
						{
							fEnabled = true;
						}
						checkRemoteMonitoringEnabled = new CollectableCheckBox(fEnabled);
						GetGeneralPanel().add(checkRemoteMonitoringEnabled, gbc);
						new BalloonTip(checkRemoteMonitoringEnabled, Handler.AGTMOD_ATTRNAME_RESOURCEMONITOR_PRINTERREMOTEMONITORINGENABLED);
					}

					objEnabled = hashRow.get(Handler.AGTMOD_ATTRNAME_RESOURCEMONITOR_PRINTERDISCOVERYDELAY);
					if(objEnabled != null)
					{
						gbcLabel.gridy = 4;

						labelObject = new CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_RESOURCEMONITOR_PRINTERDISCOVERYDELAY));
						GetGeneralPanel().add(labelObject, gbcLabel);
	
						gbc.gridy = 4;

						textDiscoveryDelay = new CollectableTextField();
						DocumentJTextFieldFilter	docFilter;
						// Each delay field gets its own filtered document built from a digits-only
						// pattern. The document is replaced before setText, so the agent's value
						// is written into the filtered document rather than into a default one
						// that would be discarded.
						docFilter = new DocumentJTextFieldFilter("[0-9]*");
						textDiscoveryDelay.setDocument(docFilter);
						// The agent's value is shown as its toString text, whatever its Java type.
						textDiscoveryDelay.setText(objEnabled.toString());
						GetGeneralPanel().add(textDiscoveryDelay, gbc);
						new BalloonTip(textDiscoveryDelay, Handler.AGTMOD_ATTRNAME_RESOURCEMONITOR_PRINTERDISCOVERYDELAY);
					}

					objEnabled = hashRow.get(Handler.AGTMOD_ATTRNAME_RESOURCEMONITOR_PRINTERLOCALQUERYDELAY);
					if(objEnabled != null)
					{
						gbcLabel.gridy = 5;

						labelObject = new CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_RESOURCEMONITOR_PRINTERLOCALQUERYDELAY));
						GetGeneralPanel().add(labelObject, gbcLabel);
	
						gbc.gridy = 5;

						textLocalQueryDelay = new CollectableTextField();
						DocumentJTextFieldFilter	docFilter;
						docFilter = new DocumentJTextFieldFilter("[0-9]*");
						textLocalQueryDelay.setDocument(docFilter);
						textLocalQueryDelay.setText(objEnabled.toString());
						GetGeneralPanel().add(textLocalQueryDelay, gbc);
						new BalloonTip(textLocalQueryDelay, Handler.AGTMOD_ATTRNAME_RESOURCEMONITOR_PRINTERLOCALQUERYDELAY);
					}

					objEnabled = hashRow.get(Handler.AGTMOD_ATTRNAME_RESOURCEMONITOR_PRINTERREMOTEQUERYDELAY);
					if(objEnabled != null)
					{
						gbcLabel.gridy = 6;

						labelObject = new CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_RESOURCEMONITOR_PRINTERREMOTEQUERYDELAY));
						GetGeneralPanel().add(labelObject, gbcLabel);
	
						gbc.gridy = 6;

						textRemoteQueryDelay = new CollectableTextField();
						DocumentJTextFieldFilter	docFilter;
						docFilter = new DocumentJTextFieldFilter("[0-9]*");
						textRemoteQueryDelay.setDocument(docFilter);
						textRemoteQueryDelay.setText(objEnabled.toString());
						GetGeneralPanel().add(textRemoteQueryDelay, gbc);
						new BalloonTip(textRemoteQueryDelay, Handler.AGTMOD_ATTRNAME_RESOURCEMONITOR_PRINTERREMOTEQUERYDELAY);
					}
				}
			}
		}
		else
		{
			// The rollout id and the fixed module name "ResourceMonitor" together select which
			// stored parameter set is read.
			params.put(Handler.DB_PARAM_ROLLOUTID, iObjectId);
			params.put(Handler.DB_PARAM_NAME, "ResourceMonitor");

			if(proxy.PerformAction(Handler.DB_ACTNAME_ROLLOUT_GETAGENTMODULEPARAMS, params))
			{
				Vector			vecResults;
	
				vecResults = proxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
				if(vecResults != null)
				{
					Hashtable		hashRow;
					String			strName;
					String			strValue;
	
					// Each row holds one attribute as an alias/value pair, so an else-if chain
					// picks at most one control per row. Names other than the six printer
					// attributes are ignored.
					for(int i=0; i<vecResults.size(); i++)
					{
						hashRow = (Hashtable)vecResults.elementAt(i);
	
						// Both the alias and the value are converted with toString, so each row is
						// expected to carry both keys.
						strName = hashRow.get(Handler.DB_PARAM_ATTRALIAS).toString();
						strValue = hashRow.get(Handler.DB_PARAM_VALUE).toString();
	
						if(strName.equals(Handler.AGTMOD_ATTRNAME_RESOURCEMONITOR_PRINTERMONITORINGENABLED))
						{
							gbcLabel.gridy = 1;

							labelObject = new CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_RESOURCEMONITOR_PRINTERMONITORINGENABLED));
							GetGeneralPanel().add(labelObject, gbcLabel);
	
							gbc.gridy = 1;

							boolean	fEnabled = false;

							// Unlike direct mode, all three words are compared with
							// equalsIgnoreCase. "Yes" or "1" give a checked box; "no" or "0" give
							// an unchecked one.
							if(strValue.equalsIgnoreCase("true") || strValue.equalsIgnoreCase("yes") || strValue.equalsIgnoreCase("1"))
							{
								fEnabled = true;
							}
							checkMonitoringEnabled = new CollectableCheckBox(fEnabled);
							GetGeneralPanel().add(checkMonitoringEnabled, gbc);
							new BalloonTip(checkMonitoringEnabled, Handler.AGTMOD_ATTRNAME_RESOURCEMONITOR_PRINTERMONITORINGENABLED);
						}
						else if(strName.equals(Handler.AGTMOD_ATTRNAME_RESOURCEMONITOR_PRINTERLOCALMONITORINGENABLED))
						{
							gbcLabel.gridy = 2;

							labelObject = new CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_RESOURCEMONITOR_PRINTERLOCALMONITORINGENABLED));
							GetGeneralPanel().add(labelObject, gbcLabel);
	
							gbc.gridy = 2;

							boolean	fEnabled = false;

							if(strValue.equalsIgnoreCase("true") || strValue.equalsIgnoreCase("yes") || strValue.equalsIgnoreCase("1"))
							{
								fEnabled = true;
							}
							checkLocalMonitoringEnabled = new CollectableCheckBox(fEnabled);
							GetGeneralPanel().add(checkLocalMonitoringEnabled, gbc);
							new BalloonTip(checkLocalMonitoringEnabled, Handler.AGTMOD_ATTRNAME_RESOURCEMONITOR_PRINTERLOCALMONITORINGENABLED);
						}
						else if(strName.equals(Handler.AGTMOD_ATTRNAME_RESOURCEMONITOR_PRINTERREMOTEMONITORINGENABLED))
						{
							gbcLabel.gridy = 3;

							labelObject = new CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_RESOURCEMONITOR_PRINTERREMOTEMONITORINGENABLED));
							GetGeneralPanel().add(labelObject, gbcLabel);
	
							gbc.gridy = 3;

							boolean	fEnabled = false;

							if(strValue.equalsIgnoreCase("true") || strValue.equalsIgnoreCase("yes") || strValue.equalsIgnoreCase("1"))
							{
								fEnabled = true;
							}
							checkRemoteMonitoringEnabled = new CollectableCheckBox(fEnabled);
							GetGeneralPanel().add(checkRemoteMonitoringEnabled, gbc);
							new BalloonTip(checkRemoteMonitoringEnabled, Handler.AGTMOD_ATTRNAME_RESOURCEMONITOR_PRINTERREMOTEMONITORINGENABLED);
						}
						else if(strName.equals(Handler.AGTMOD_ATTRNAME_RESOURCEMONITOR_PRINTERDISCOVERYDELAY))
						{
							gbcLabel.gridy = 4;

							labelObject = new CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_RESOURCEMONITOR_PRINTERDISCOVERYDELAY));
							GetGeneralPanel().add(labelObject, gbcLabel);
	
							gbc.gridy = 4;

							textDiscoveryDelay = new CollectableTextField();
							DocumentJTextFieldFilter	docFilter;
							docFilter = new DocumentJTextFieldFilter("[0-9]*");
							textDiscoveryDelay.setDocument(docFilter);
							textDiscoveryDelay.setText(strValue);
							GetGeneralPanel().add(textDiscoveryDelay, gbc);
							new BalloonTip(textDiscoveryDelay, Handler.AGTMOD_ATTRNAME_RESOURCEMONITOR_PRINTERDISCOVERYDELAY);
						}
						else if(strName.equals(Handler.AGTMOD_ATTRNAME_RESOURCEMONITOR_PRINTERLOCALQUERYDELAY))
						{
							gbcLabel.gridy = 5;

							labelObject = new CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_RESOURCEMONITOR_PRINTERLOCALQUERYDELAY));
							GetGeneralPanel().add(labelObject, gbcLabel);
	
							gbc.gridy = 5;

							textLocalQueryDelay = new CollectableTextField();
							DocumentJTextFieldFilter	docFilter;
							docFilter = new DocumentJTextFieldFilter("[0-9]*");
							textLocalQueryDelay.setDocument(docFilter);
							textLocalQueryDelay.setText(strValue);
							GetGeneralPanel().add(textLocalQueryDelay, gbc);
							new BalloonTip(textLocalQueryDelay, Handler.AGTMOD_ATTRNAME_RESOURCEMONITOR_PRINTERLOCALQUERYDELAY);
						}
						else if(strName.equals(Handler.AGTMOD_ATTRNAME_RESOURCEMONITOR_PRINTERREMOTEQUERYDELAY))
						{
							gbcLabel.gridy = 6;

							labelObject = new CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_RESOURCEMONITOR_PRINTERREMOTEQUERYDELAY));
							GetGeneralPanel().add(labelObject, gbcLabel);
	
							gbc.gridy = 6;

							textRemoteQueryDelay = new CollectableTextField();
							DocumentJTextFieldFilter	docFilter;
							docFilter = new DocumentJTextFieldFilter("[0-9]*");
							textRemoteQueryDelay.setDocument(docFilter);
							textRemoteQueryDelay.setText(strValue);
							GetGeneralPanel().add(textRemoteQueryDelay, gbc);
							new BalloonTip(textRemoteQueryDelay, Handler.AGTMOD_ATTRNAME_RESOURCEMONITOR_PRINTERREMOTEQUERYDELAY);
						}
					}
				}
			}

			// The snapshot is taken right after the controls are filled from stored values, in the
			// same form GetAttributes will produce on OK. Plain equality then shows whether the
			// user changed anything.
			vecInitialParams = GetAttributes();
		}



		Object test = null;
	}

	/**
	 * Checks the inputs and writes them for the current mode. Any parse error or failed write
	 * returns early with the dialog still open. Only on success, or in rollout mode when nothing
	 * changed, does it refresh the pane and close.
	 */
	protected void OkClicked()
	{
		Hashtable				params;
		AgentXmlProxy			proxy;


		// Read here but used only by the rollout branch.
		proxy = GetConsole().GetAgentProxy();

		if(fDirectAccess)
		{
			params = new Hashtable();

			Hashtable	values = new Hashtable();
	
			// Only controls that were built are sent, and delays only when not empty, so attributes
			// the agent did not report are left as they are. Flags go as Boolean and delays as Integer.
			if(checkMonitoringEnabled != null)
			{
				values.put(Handler.AGTMOD_ATTRNAME_RESOURCEMONITOR_PRINTERMONITORINGENABLED, new Boolean(checkMonitoringEnabled.isSelected()));
			}
			if(checkLocalMonitoringEnabled != null)
			{
				values.put(Handler.AGTMOD_ATTRNAME_RESOURCEMONITOR_PRINTERLOCALMONITORINGENABLED, new Boolean(checkLocalMonitoringEnabled.isSelected()));
			}
			if(checkRemoteMonitoringEnabled != null)
			{
				values.put(Handler.AGTMOD_ATTRNAME_RESOURCEMONITOR_PRINTERREMOTEMONITORINGENABLED, new Boolean(checkRemoteMonitoringEnabled.isSelected()));
			}
			// One try block covers all three delays, so the first bad value stops the method
			// before anything is sent. For example, "99999999999" exceeds the int range, fails to
			// parse, and shows the bad-value message.
			try
			{
			if(textDiscoveryDelay != null && textDiscoveryDelay.getText().length() > 0)
			{
				values.put(Handler.AGTMOD_ATTRNAME_RESOURCEMONITOR_PRINTERDISCOVERYDELAY, new Integer(textDiscoveryDelay.getText()));
			}
			if(textLocalQueryDelay != null && textLocalQueryDelay.getText().length() > 0)
			{
				values.put(Handler.AGTMOD_ATTRNAME_RESOURCEMONITOR_PRINTERLOCALQUERYDELAY, new Integer(textLocalQueryDelay.getText()));
			}
			if(textRemoteQueryDelay != null && textRemoteQueryDelay.getText().length() > 0)
			{
				values.put(Handler.AGTMOD_ATTRNAME_RESOURCEMONITOR_PRINTERREMOTEQUERYDELAY, new Integer(textRemoteQueryDelay.getText()));
			}
			}
			catch(NumberFormatException e)
			{
				OptionPane.ShowMessageDialog(consoleServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_MESSAGEBOX_BADVALUE_"), OptionPane.ERROR_MESSAGE);
				return;
			}
			// The attribute map travels nested under a single DB_PARAM_VALUES entry.
			params.put(Handler.DB_PARAM_VALUES, values);

	
			// A failed write is shown and the dialog stays open.
			if(clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_RESOURCEMONITOR_SETVALUES, params) == false || clientAgent.GetLatestResult() != 0)
			{
				System.out.println("*** FAILED !! ************************");
				// The message key is built from the result code. For example, result 5 looks up
				// "_ERRORCODE_5_".
				OptionPane.ShowMessageDialog(consoleServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_" + clientAgent.GetLatestResult() + "_"), OptionPane.ERROR_MESSAGE);
				return;
			}
		}
		else
		{
			params	= null;
			params	= new Hashtable();
			// Only the rollout id is set here; values and module name are added later, and only if
			// something changed.
			params.put(Handler.DB_PARAM_ROLLOUTID, iObjectId);

			Vector	vecCurrentParams = null;

			try
			{
				// GetAttributes parses the delays, so an out-of-range number surfaces here as a
				// NumberFormatException.
				vecCurrentParams = GetAttributes();
			}
			catch(NumberFormatException e)
			{
				OptionPane.ShowMessageDialog(consoleServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_MESSAGEBOX_BADVALUE_"), OptionPane.ERROR_MESSAGE);
				return;
			}

			// Vector.equals compares the entries pairwise in order. GetAttributes always adds them
			// in the same fixed order, so identical inputs give equal vectors. If nothing changed,
			// nothing is sent, but the pane is still refreshed and the dialog closed.
			if(vecInitialParams.equals(vecCurrentParams) == false)
			{
				params.put(Handler.DB_PARAM_VALUES, vecCurrentParams);
				// On write the module is named under DB_PARAM_MODULENAME, with the same
				// "ResourceMonitor" value used for the read.
				params.put(Handler.DB_PARAM_MODULENAME, "ResourceMonitor");
				// If the action itself fails, the method returns without a dialog, and the window
				// stays open.
				if(proxy.PerformAction(Handler.DB_ACTNAME_ROLLOUT_SETAGENTMODULEPARAMS, params) == false)
				{
					System.out.println("*** FAILED !! ************************ ");
					return;
				}
				// A nonzero result code is looked up as "_ERRORCODE_<code>_" and shown, again
				// leaving the dialog open.
				if(proxy.GetLatestResult() != 0)
				{
					OptionPane.ShowMessageDialog(consoleServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_" + proxy.GetLatestResult() + "_"), OptionPane.ERROR_MESSAGE);
					return;
				}
			}
		}

		// Runs in both modes once the write succeeded or was not needed.
		consoleServices.RefreshCurrentlySelectedPane();
		// Closing comes after the refresh, so the pane already shows the new values when the
		// dialog goes away.
		CloseWindow();
	
		Object	test = null;
	}


	
	/**
	 * Snapshot of the stored parameters, set only in rollout mode. It stays null in direct mode,
	 * where nothing reads it.
	 */
	private Vector vecInitialParams = null;
	/**
	 * Returns one name/value Hashtable per built control, always in the order: three flags, then
	 * three delays. For example, with all six controls built but the discovery delay field empty,
	 * it returns five entries. Flags take their value from the check box's GetValue, and delays
	 * become normalized digit strings.
	 */
	private Vector GetAttributes()
	{
		Hashtable			params;
		Vector				vecParams;

		// This first table is never added to the list; each branch below makes its own fresh table
		// so entries do not share state.
		params		= new Hashtable();
		vecParams	= new Vector();


		if(checkMonitoringEnabled != null)
		{
			params = new Hashtable();
			params.put(Handler.DB_PARAM_NAME, Handler.AGTMOD_ATTRNAME_RESOURCEMONITOR_PRINTERMONITORINGENABLED);
			params.put(Handler.DB_PARAM_VALUE, checkMonitoringEnabled.GetValue());
			vecParams.add(params);
		}

		if(checkLocalMonitoringEnabled != null)
		{
			params = new Hashtable();
			params.put(Handler.DB_PARAM_NAME, Handler.AGTMOD_ATTRNAME_RESOURCEMONITOR_PRINTERLOCALMONITORINGENABLED);
			params.put(Handler.DB_PARAM_VALUE, checkLocalMonitoringEnabled.GetValue());
			vecParams.add(params);
		}

		if(checkRemoteMonitoringEnabled != null)
		{
			params = new Hashtable();
			params.put(Handler.DB_PARAM_NAME, Handler.AGTMOD_ATTRNAME_RESOURCEMONITOR_PRINTERREMOTEMONITORINGENABLED);
			params.put(Handler.DB_PARAM_VALUE, checkRemoteMonitoringEnabled.GetValue());
			vecParams.add(params);
		}

		if(textDiscoveryDelay != null && textDiscoveryDelay.getText().length() > 0)
		{
			params = new Hashtable();
			params.put(Handler.DB_PARAM_NAME, Handler.AGTMOD_ATTRNAME_RESOURCEMONITOR_PRINTERDISCOVERYDELAY);
			// Parsing and reprinting normalizes the digits, e.g. "0030" becomes "30", so the same
			// number typed with leading zeros still equals the snapshot. An empty field is left
			// out; a number above 2147483647 throws NumberFormatException, here and in OkClicked,
			// where it is shown as a value not valid.
			params.put(Handler.DB_PARAM_VALUE, new Integer(textDiscoveryDelay.getText()).toString());
			vecParams.add(params);
		}

		if(textLocalQueryDelay != null && textLocalQueryDelay.getText().length() > 0)
		{
			params = new Hashtable();
			params.put(Handler.DB_PARAM_NAME, Handler.AGTMOD_ATTRNAME_RESOURCEMONITOR_PRINTERLOCALQUERYDELAY);
			// Same parsing and normalizing as the discovery delay, so leading zeros do not count
			// as a change.
			params.put(Handler.DB_PARAM_VALUE, new Integer(textLocalQueryDelay.getText()).toString());
			vecParams.add(params);
		}

		if(textRemoteQueryDelay != null && textRemoteQueryDelay.getText().length() > 0)
		{
			params = new Hashtable();
			params.put(Handler.DB_PARAM_NAME, Handler.AGTMOD_ATTRNAME_RESOURCEMONITOR_PRINTERREMOTEQUERYDELAY);
			// An out-of-range value here also throws, which aborts the whole list rather than
			// leaving out just this entry.
			params.put(Handler.DB_PARAM_VALUE, new Integer(textRemoteQueryDelay.getText()).toString());
			vecParams.add(params);
		}
		
		return vecParams;
	}
}

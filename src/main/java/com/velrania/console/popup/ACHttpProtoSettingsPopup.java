/*
 * Builds and saves a settings dialog for an HTTP protocol handler module, in one of two modes
 * fixed by the constructor. Direct mode talks to a single agent through the supplied
 * AgentXmlProxy. Rollout mode reads and writes module parameters stored under a rollout id,
 * through the console's own agent proxy. CreateAndPlaceObjects fetches the current values and adds
 * a label and a text field for each of six known attributes it finds; fields for attributes that
 * are not returned stay null. OkClicked reads back only the non-null fields, parses them as
 * integers and refuses equal nonzero agent and console ports. It then sends the values, refreshes
 * the selected pane and closes; in rollout mode an unchanged form sends nothing.
 */
package com.velrania.console.popup;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.BalloonTip;
import com.velrania.console.utils.DisplayTools;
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

import javax.swing.JTextField;

public class ACHttpProtoSettingsPopup extends ModuleSettingsPopup
{
	/**
	 * Direct mode: values are read from and written to the given agent proxy, and iObjectId stays
	 * null. The mode flag and proxy are set before Init() is called, because CreateAndPlaceObjects
	 * reads both to choose where values come from.
	 */
	public ACHttpProtoSettingsPopup(AgentXmlProxy clntAgent, ConsoleNodeServices svc)
	{
		super(svc);

		clientAgent = clntAgent;
		consoleServices = svc;
		fDirectAccess = true;
		Init();
	}

	/**
	 * Rollout mode: iobject is the rollout id sent as DB_PARAM_ROLLOUTID on both read and save.
	 * clientAgent stays null, so every call in this mode goes through the console's agent proxy.
	 */
	public ACHttpProtoSettingsPopup(Integer iobject, ConsoleNodeServices svc)
	{
		super(svc);

		iObjectId = iobject;
		consoleServices = svc;
		fDirectAccess = false;
		Init();
	}

	/**
	 * Lays the panel out as a two-column grid. Labels go in column 0 with weight 0.3 and fields in
	 * column 1 with weight 0.7, so extra width goes mostly to the fields. Row 0 holds the module
	 * heading, and rows 1 to 6 are fixed per attribute whatever order the values arrive in.
	 */
	protected void CreateAndPlaceObjects()
	{
		// Used only by the rollout branch; the direct branch uses clientAgent instead.
		AgentXmlProxy agentProxy = GetConsole().GetAgentProxy();

		GridBagConstraints constraintsTextField = new GridBagConstraints();
		constraintsTextField.fill = GridBagConstraints.HORIZONTAL;
		constraintsTextField.anchor = GridBagConstraints.NORTH;
		constraintsTextField.insets = new Insets(5, 5, 5, 10);

		constraintsTextField.weightx = 0.7;

		constraintsTextField.gridx = 1;

		GridBagConstraints constraintsLabel = new GridBagConstraints();
		constraintsLabel.fill = GridBagConstraints.HORIZONTAL;
		constraintsLabel.anchor = GridBagConstraints.NORTH;
		constraintsLabel.insets = new Insets(5, 10, 5, 5);

		constraintsLabel.weightx = 0.3;

		constraintsLabel.gridx = 0;
		constraintsLabel.gridy = 0;
		// The heading spans both columns.
		constraintsLabel.gridwidth = 2;

		AutoDisplayPopup.CollectableLabel labModule = new AutoDisplayPopup.CollectableLabel();
		labModule.setPreferredSize(new Dimension(100, 50));
		labModule.setIconTextGap(4);
		labModule.setText(WidgetLocale.Lookup("_MISC_HTTPPROTO_MODULE_"));
		labModule.setIcon(IconTable.LoadImageIcon("device/directaccess/httpprotocolhandler_l.gif"));
		GetGeneralPanel().add(labModule, constraintsLabel);

		// Width goes back to 1 so every attribute label stays in column 0 next to its field.
		constraintsLabel.gridwidth = 1;

		// Stays empty in direct mode; in rollout mode it carries the rollout id and module name.
		Hashtable htArguments = new Hashtable();
		Vector vecValues = null;
		Hashtable htValue = null;
		Object objVal = null;
		int iLoop = 0;


		if(fDirectAccess)
		{
			// GETVALUES is sent with no arguments. A failed action or a null vector leaves only
			// the heading on the panel, and OkClicked then sends an empty parameter table.
			if(clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_HTTPPROTOCOLHANDLER_GETVALUES, htArguments))
			{
				vecValues = clientAgent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
				if(null != vecValues)
				{

					// Each hashtable in the reply is probed for all six keys, so one entry can
					// carry several attributes.
					for(iLoop = 0;iLoop < vecValues.size();iLoop++)
					{
						htValue = (Hashtable)vecValues.elementAt(iLoop);

						objVal = htValue.get(Handler.AGTMOD_ATTRNAME_HTTPPROTO_PORT);

						// If a later entry repeats a key, another label and field are added at the
						// same row, and the field member then refers to the newer field.
						if(null != objVal)
						{
							constraintsLabel.gridy = 1;
							GetGeneralPanel().add(new AutoDisplayPopup.CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_HTTPPROTO_PORT)), constraintsLabel);

							constraintsTextField.gridy = 1;
							// The port field comes from DisplayTools, and its initial text is
							// replaced at once by the fetched value.
							textHttpPort = DisplayTools.CreateJTextFieldPort(GetConsole(), "1610");
							textHttpPort.setText(objVal.toString());
							GetGeneralPanel().add(textHttpPort, constraintsTextField);
							BalloonTip balloon = new BalloonTip(textHttpPort, Handler.AGTMOD_ATTRNAME_HTTPPROTO_PORT);
						}

						objVal = htValue.get(Handler.AGTMOD_ATTRNAME_HTTPPROTO_MAXTHREADS);

						if(null != objVal)
						{
							constraintsLabel.gridy = 2;
							GetGeneralPanel().add(new AutoDisplayPopup.CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_HTTPPROTO_MAXTHREADS)), constraintsLabel);

							constraintsTextField.gridy = 2;
							textMaxThread = new AutoDisplayPopup.CollectableTextField();
							// The pattern describes digit-only text. An empty field still fails
							// the Integer parse in OkClicked and shows the bad-value message.
							DocumentJTextFieldFilter docFieldFilter = new DocumentJTextFieldFilter("[0-9]*");
							// The document is set before setText, because replacing the document
							// afterwards would discard the text already entered.
							textMaxThread.setDocument(docFieldFilter);
							textMaxThread.setText(objVal.toString());
							GetGeneralPanel().add(textMaxThread, constraintsTextField);
							BalloonTip balloon = new BalloonTip(textMaxThread, Handler.AGTMOD_ATTRNAME_HTTPPROTO_MAXTHREADS);
						}

						objVal = htValue.get(Handler.AGTMOD_ATTRNAME_HTTPPROTO_CONSOLEPORT);

						if(null != objVal)
						{
							constraintsLabel.gridy = 3;
							GetGeneralPanel().add(new AutoDisplayPopup.CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_HTTPPROTO_CONSOLEPORT)), constraintsLabel);

							constraintsTextField.gridy = 3;
							textHttpConsolePort = DisplayTools.CreateJTextFieldPort(GetConsole(), "1611");
							textHttpConsolePort.setText(objVal.toString());
							GetGeneralPanel().add(textHttpConsolePort, constraintsTextField);
							BalloonTip balloon = new BalloonTip(textHttpConsolePort, Handler.AGTMOD_ATTRNAME_HTTPPROTO_CONSOLEPORT);
						}

						objVal = htValue.get(Handler.AGTMOD_ATTRNAME_HTTPPROTO_CONSOLEMAXTHREADS);

						if(null != objVal)
						{
							constraintsLabel.gridy = 4;
							GetGeneralPanel().add(new AutoDisplayPopup.CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_HTTPPROTO_CONSOLEMAXTHREADS)), constraintsLabel);

							constraintsTextField.gridy = 4;
							textConsoleMaxThread = new AutoDisplayPopup.CollectableTextField();
							DocumentJTextFieldFilter docFieldFilter = new DocumentJTextFieldFilter("[0-9]*");
							textConsoleMaxThread.setDocument(docFieldFilter);
							textConsoleMaxThread.setText(objVal.toString());
							GetGeneralPanel().add(textConsoleMaxThread, constraintsTextField);
							BalloonTip balloon = new BalloonTip(textConsoleMaxThread, Handler.AGTMOD_ATTRNAME_HTTPPROTO_CONSOLEMAXTHREADS);
						}

						objVal = htValue.get(Handler.AGTMOD_ATTRNAME_HTTPPROTO_RETRYNUMBER);

						if(null != objVal)
						{
							constraintsLabel.gridy = 5;
							GetGeneralPanel().add(new AutoDisplayPopup.CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_HTTPPROTO_RETRYNUMBER)), constraintsLabel);

							constraintsTextField.gridy = 5;
							textRetryNb = new AutoDisplayPopup.CollectableTextField();
							DocumentJTextFieldFilter docFieldFilter = new DocumentJTextFieldFilter("[0-9]*");
							textRetryNb.setDocument(docFieldFilter);
							textRetryNb.setText(objVal.toString());
							GetGeneralPanel().add(textRetryNb, constraintsTextField);
							BalloonTip balloon = new BalloonTip(textRetryNb, Handler.AGTMOD_ATTRNAME_HTTPPROTO_RETRYNUMBER);
						}

						objVal = htValue.get(Handler.AGTMOD_ATTRNAME_HTTPPROTO_RETRYINTERVAL);

						if(null != objVal)
						{
							constraintsLabel.gridy = 6;
							GetGeneralPanel().add(new AutoDisplayPopup.CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_HTTPPROTO_RETRYINTERVAL)), constraintsLabel);

							constraintsTextField.gridy = 6;
							textRetryInterval = new AutoDisplayPopup.CollectableTextField();
							DocumentJTextFieldFilter docFieldFilter = new DocumentJTextFieldFilter("[0-9]*");
							textRetryInterval.setDocument(docFieldFilter);
							textRetryInterval.setText(objVal.toString());
							GetGeneralPanel().add(textRetryInterval, constraintsTextField);
							BalloonTip balloon = new BalloonTip(textRetryInterval, Handler.AGTMOD_ATTRNAME_HTTPPROTO_RETRYINTERVAL);
						}
					}
				}
			}
		}
		else
		{

			// Parameters are looked up by rollout id together with the fixed module name
			// "HttpProtocolHandler".
			htArguments.put(Handler.DB_PARAM_ROLLOUTID, iObjectId);
			htArguments.put(Handler.DB_PARAM_NAME, "HttpProtocolHandler");

			if( agentProxy.PerformAction( Handler.DB_ACTNAME_ROLLOUT_GETAGENTMODULEPARAMS, htArguments ) )
			{
				vecValues = agentProxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
				if(null != vecValues)
				{
					String strName;
					String strValue;

					for(iLoop = 0;iLoop < vecValues.size();iLoop++)
					{
						htValue = (Hashtable)vecValues.elementAt(iLoop);

						// Entries are matched by DB_PARAM_ATTRALIAS against the same attribute
						// names the direct branch uses as keys. Names that match none of the six
						// are skipped, and values are shown exactly as stored.
						strName   = (htValue.get( Handler.DB_PARAM_ATTRALIAS)).toString();
						strValue   = htValue.get( Handler.DB_PARAM_VALUE).toString();


						if(strName.equals(Handler.AGTMOD_ATTRNAME_HTTPPROTO_PORT))
						{
							constraintsLabel.gridy = 1;
							GetGeneralPanel().add(new AutoDisplayPopup.CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_HTTPPROTO_PORT)), constraintsLabel);

							constraintsTextField.gridy = 1;
							textHttpPort = DisplayTools.CreateJTextFieldPort(GetConsole(), "1610");
							textHttpPort.setText(strValue);
							GetGeneralPanel().add(textHttpPort, constraintsTextField);
							BalloonTip balloon = new BalloonTip(textHttpPort, Handler.AGTMOD_ATTRNAME_HTTPPROTO_PORT);

						}
						else if(strName.equals(Handler.AGTMOD_ATTRNAME_HTTPPROTO_MAXTHREADS))
						{
							constraintsLabel.gridy = 2;
							GetGeneralPanel().add(new AutoDisplayPopup.CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_HTTPPROTO_MAXTHREADS)), constraintsLabel);

							constraintsTextField.gridy = 2;
							textMaxThread = new AutoDisplayPopup.CollectableTextField();
							DocumentJTextFieldFilter docFieldFilter = new DocumentJTextFieldFilter("[0-9]*");
							textMaxThread.setDocument(docFieldFilter);
							textMaxThread.setText(strValue);
							GetGeneralPanel().add(textMaxThread, constraintsTextField);
							BalloonTip balloon = new BalloonTip(textMaxThread, Handler.AGTMOD_ATTRNAME_HTTPPROTO_MAXTHREADS);
						}
						else if(strName.equals(Handler.AGTMOD_ATTRNAME_HTTPPROTO_CONSOLEPORT))
						{
							constraintsLabel.gridy = 3;
							GetGeneralPanel().add(new AutoDisplayPopup.CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_HTTPPROTO_CONSOLEPORT)), constraintsLabel);

							constraintsTextField.gridy = 3;
							textHttpConsolePort = DisplayTools.CreateJTextFieldPort(GetConsole(), "1611");
							textHttpConsolePort.setText(strValue);
							GetGeneralPanel().add(textHttpConsolePort, constraintsTextField);
							BalloonTip balloon = new BalloonTip(textHttpConsolePort, Handler.AGTMOD_ATTRNAME_HTTPPROTO_CONSOLEPORT);

						}
						else if(strName.equals(Handler.AGTMOD_ATTRNAME_HTTPPROTO_CONSOLEMAXTHREADS))
						{
							constraintsLabel.gridy = 4;
							GetGeneralPanel().add(new AutoDisplayPopup.CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_HTTPPROTO_CONSOLEMAXTHREADS)), constraintsLabel);

							constraintsTextField.gridy = 4;
							textConsoleMaxThread = new AutoDisplayPopup.CollectableTextField();
							DocumentJTextFieldFilter docFieldFilter = new DocumentJTextFieldFilter("[0-9]*");
							textConsoleMaxThread.setDocument(docFieldFilter);
							textConsoleMaxThread.setText(strValue);
							GetGeneralPanel().add(textConsoleMaxThread, constraintsTextField);
							BalloonTip balloon = new BalloonTip(textConsoleMaxThread, Handler.AGTMOD_ATTRNAME_HTTPPROTO_CONSOLEMAXTHREADS);
						}
						else if(strName.equals(Handler.AGTMOD_ATTRNAME_HTTPPROTO_RETRYNUMBER))
						{
							constraintsLabel.gridy = 5;
							GetGeneralPanel().add(new AutoDisplayPopup.CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_HTTPPROTO_RETRYNUMBER)), constraintsLabel);

							constraintsTextField.gridy = 5;
							textRetryNb = new AutoDisplayPopup.CollectableTextField();
							DocumentJTextFieldFilter docFieldFilter = new DocumentJTextFieldFilter("[0-9]*");
							textRetryNb.setDocument(docFieldFilter);
							textRetryNb.setText(strValue);
							GetGeneralPanel().add(textRetryNb, constraintsTextField);
							BalloonTip balloon = new BalloonTip(textRetryNb, Handler.AGTMOD_ATTRNAME_HTTPPROTO_RETRYNUMBER);
						}
						else if(strName.equals(Handler.AGTMOD_ATTRNAME_HTTPPROTO_RETRYINTERVAL))
						{
							constraintsLabel.gridy = 6;
							GetGeneralPanel().add(new AutoDisplayPopup.CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_HTTPPROTO_RETRYINTERVAL)), constraintsLabel);

							constraintsTextField.gridy = 6;
							textRetryInterval = new AutoDisplayPopup.CollectableTextField();
							DocumentJTextFieldFilter docFieldFilter = new DocumentJTextFieldFilter("[0-9]*");
							textRetryInterval.setDocument(docFieldFilter);
							textRetryInterval.setText(strValue);
							GetGeneralPanel().add(textRetryInterval, constraintsTextField);
							BalloonTip balloon = new BalloonTip(textRetryInterval, Handler.AGTMOD_ATTRNAME_HTTPPROTO_RETRYINTERVAL);
						}
					}
				}
			}


			// Takes a snapshot of the fields as first shown; OkClicked compares a fresh result
			// against it to skip an unchanged save. The snapshot runs the same parsing and port
			// check as a save. If the stored ports are equal and nonzero, the warning shows here
			// and the snapshot stays null, so the next OK always sends.
			vecInitialParams = GetAttributes();
		}

		vecValues = null;
	}

	/**
	 * Saves the form. Every early return keeps the popup open; only a completed path reaches the
	 * refresh and CloseWindow at the end.
	 */
	protected void OkClicked()
	{
		AgentXmlProxy agentProxy = GetConsole().GetAgentProxy();

		if(fDirectAccess)
		{
			// Answering no cancels before any field is parsed; any other answer goes on to the
			// save.
			if(OptionPane.ShowConfirmDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_WARNING_"), WidgetLocale.Lookup("_MESSAGEBOX_STATICPARAM_NEEDAGENTRESTART_"), OptionPane.WARNING_MESSAGE) == OptionPane.NO_OPTION)
			{
				return;
			}

			Hashtable htArguments = new Hashtable();
			Hashtable hashParameters = new Hashtable();
			Integer iValue;
			// Both ports default to 0, so a missing port field never trips the equality check. For
			// example, a console port of 1611 with no agent port field compares 0 with 1611 and
			// passes.
			Integer intAgentPort = new Integer(0);
			Integer intHtServerPort = new Integer(0);

			// All fields are parsed inside one try. A single empty or non-numeric field, or a
			// number beyond int range such as 3000000000, stops the whole save with the bad-value
			// message, and nothing is sent.
			try {
			if(textHttpPort != null)
			{
				// Direct mode sends Integer objects, while the rollout path sends the same numbers
				// as decimal strings.
				iValue = new Integer(textHttpPort.getText());
				intAgentPort =  new Integer(textHttpPort.getText());
				hashParameters.put(Handler.AGTMOD_ATTRNAME_HTTPPROTO_PORT, iValue);
			}

			if(textMaxThread != null)
			{
				iValue = new Integer(textMaxThread.getText());
				hashParameters.put(Handler.AGTMOD_ATTRNAME_HTTPPROTO_MAXTHREADS, iValue);
			}

			if(textHttpConsolePort != null)
			{
				iValue = new Integer(textHttpConsolePort.getText());
				intHtServerPort =  new Integer(textHttpConsolePort.getText());
				hashParameters.put(Handler.AGTMOD_ATTRNAME_HTTPPROTO_CONSOLEPORT, iValue);
			}

			if(textConsoleMaxThread != null)
			{
				iValue = new Integer(textConsoleMaxThread.getText());
				hashParameters.put(Handler.AGTMOD_ATTRNAME_HTTPPROTO_CONSOLEMAXTHREADS, iValue);
			}

			if(textRetryNb != null)
			{
				iValue = new Integer(textRetryNb.getText());
				hashParameters.put(Handler.AGTMOD_ATTRNAME_HTTPPROTO_RETRYNUMBER, iValue);
			}

			if(textRetryInterval != null)
			{
				iValue = new Integer(textRetryInterval.getText());
				hashParameters.put(Handler.AGTMOD_ATTRNAME_HTTPPROTO_RETRYINTERVAL, iValue);
			}
			} catch(NumberFormatException e) {
				OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_MESSAGEBOX_BADVALUE_"), OptionPane.ERROR_MESSAGE);
				return;
			}

			// Same rule as in GetAttributes: equal nonzero ports stop the save with a warning and
			// leave the popup open. All fields are parsed before this check, so a bad number
			// is refused first.
			if((intAgentPort.intValue()== intHtServerPort.intValue()) && (intAgentPort.intValue() != 0) )
			{
				OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_INFORMATION_"), WidgetLocale.Lookup("_AGENTPORT_WARNING_"), OptionPane.WARNING_MESSAGE);
				return;
			}


			// The agent receives one hashtable under DB_PARAM_VALUES that maps attribute name to
			// Integer, holding only the attributes that had a field.
			htArguments.put(Handler.DB_PARAM_VALUES, hashParameters);

			// A failed call is shown and leaves the window open without refreshing the pane.
			if(!clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_HTTPPROTOCOLHANDLER_SETVALUES, htArguments) || clientAgent.GetLatestResult() != 0)
			{
				// Something went wrong so show an error message
				System.out.println("*** FAILED !! ************************");
				// The error text is looked up from the result code; for example, result 5 looks up
				// _ERRORCODE_5_.
				OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_" + clientAgent.GetLatestResult() + "_"), OptionPane.ERROR_MESSAGE);
				return;
			}
		}
		else
		{
			Hashtable htArguments = new Hashtable();


			htArguments.put(Handler.DB_PARAM_ROLLOUTID, iObjectId);

			Vector vNIparams;
			try {
				// A parse failure in any field is caught here and shown as a bad value, as in
				// direct mode.
				vNIparams = GetAttributes();
			} catch(NumberFormatException e) {
				OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_MESSAGEBOX_BADVALUE_"), OptionPane.ERROR_MESSAGE);
				return;
			}

			// A null result means GetAttributes has already shown the port warning, so nothing
			// more is shown.
			if(null == vNIparams)
				return;

			// Vector.equals compares entry by entry with Hashtable.equals, so a save is skipped
			// only when the same attributes appear in the same order with equal values. Both sides
			// pass through Integer parsing, so editing 80 into 080 yields "80" again and counts as
			// unchanged.
			if(vecInitialParams == null || !vecInitialParams.equals(vNIparams) )
			{
				htArguments.put( Handler.DB_PARAM_VALUES, vNIparams );
				htArguments.put( Handler.DB_PARAM_MODULENAME, "HttpProtocolHandler" );

				// A false return is only printed to standard output: no dialog appears and the
				// popup stays open.
				if( !agentProxy.PerformAction( Handler.DB_ACTNAME_ROLLOUT_SETAGENTMODULEPARAMS, htArguments) )
				{
					System.out.println("*** FAILED !! ************************ ");
					return;
				}
				if( agentProxy.GetLatestResult() != 0 )
				{
					OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_" + agentProxy.GetLatestResult() + "_"), OptionPane.ERROR_MESSAGE);
					return;
				}
			}
		}

		// Reached after a successful set in either mode, or in rollout mode when nothing changed.
		consoleServices.RefreshCurrentlySelectedPane();
		CloseWindow();
	}

	/**
	 * Builds the rollout parameter list with one hashtable per non-null field, in a fixed order:
	 * port, max threads, console port, console max threads, retry number, retry interval. Each
	 * hashtable holds DB_PARAM_NAME set to the attribute name and DB_PARAM_VALUE set to the parsed
	 * number as a decimal string. Parsing is not caught here, so a NumberFormatException reaches
	 * the caller.
	 */
	private Vector GetAttributes()
	{
		Hashtable htAttributes = new Hashtable();
		Vector vAttributes = new Vector();

		Integer iValue;
		Integer intAgentPort = new Integer(0);
		Integer intHtServerPort = new Integer(0);


		if(textHttpPort != null)
		{
			iValue = new Integer(textHttpPort.getText());
			intAgentPort =  new Integer(textHttpPort.getText());

			Hashtable hashA = new Hashtable();
			hashA.put( Handler.DB_PARAM_NAME, Handler.AGTMOD_ATTRNAME_HTTPPROTO_PORT );
			hashA.put( Handler.DB_PARAM_VALUE, iValue.toString() );
			vAttributes.add( hashA );
		}

		if(textMaxThread != null)
		{
			Hashtable hashA = new Hashtable();
			hashA.put( Handler.DB_PARAM_NAME, Handler.AGTMOD_ATTRNAME_HTTPPROTO_MAXTHREADS );
			iValue = new Integer(textMaxThread.getText());
			hashA.put( Handler.DB_PARAM_VALUE, iValue.toString() );
			vAttributes.add( hashA );
		}

		if(textHttpConsolePort != null)
		{
			iValue = new Integer(textHttpConsolePort.getText());
			intHtServerPort =  new Integer(textHttpConsolePort.getText());

			Hashtable hashA = new Hashtable();
			hashA.put( Handler.DB_PARAM_NAME, Handler.AGTMOD_ATTRNAME_HTTPPROTO_CONSOLEPORT );
			hashA.put( Handler.DB_PARAM_VALUE, iValue.toString() );
			vAttributes.add( hashA );
		}

		if(textConsoleMaxThread != null)
		{
			Hashtable hashA = new Hashtable();
			hashA.put( Handler.DB_PARAM_NAME, Handler.AGTMOD_ATTRNAME_HTTPPROTO_CONSOLEMAXTHREADS );
			iValue = new Integer(textConsoleMaxThread.getText());
			hashA.put( Handler.DB_PARAM_VALUE, iValue.toString() );
			vAttributes.add( hashA );
		}

		if(textRetryNb != null)
		{
			Hashtable hashA = new Hashtable();
			hashA.put( Handler.DB_PARAM_NAME, Handler.AGTMOD_ATTRNAME_HTTPPROTO_RETRYNUMBER );
			iValue = new Integer(textRetryNb.getText());
			hashA.put( Handler.DB_PARAM_VALUE, iValue.toString() );
			vAttributes.add( hashA );
		}

		if(textRetryInterval != null)
		{
			Hashtable hashA = new Hashtable();
			hashA.put( Handler.DB_PARAM_NAME, Handler.AGTMOD_ATTRNAME_HTTPPROTO_RETRYINTERVAL );
			iValue = new Integer(textRetryInterval.getText());
			hashA.put( Handler.DB_PARAM_VALUE, iValue.toString() );
			vAttributes.add( hashA );
		}



		// Returns null after the warning when both ports are equal and nonzero, for example 1610
		// and 1610. A pair of zeros, or a missing field on either side, passes.
		if((intAgentPort.intValue()== intHtServerPort.intValue()) && (intAgentPort.intValue() != 0) )
		{
			OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_INFORMATION_"), WidgetLocale.Lookup("_AGENTPORT_WARNING_"), OptionPane.WARNING_MESSAGE);
			return null;
		}

		return vAttributes;
	}


	private ConsoleNodeServices consoleServices;

	/**
	 * Port fields come from DisplayTools and the other fields use a digit filter. Each stays null
	 * when its attribute was not returned, and every save path skips null fields.
	 */
	private JTextField textHttpPort;
	private AutoDisplayPopup.CollectableTextField textMaxThread;
	private JTextField textHttpConsolePort;
	private AutoDisplayPopup.CollectableTextField textConsoleMaxThread;
	private AutoDisplayPopup.CollectableTextField textRetryNb;
	private AutoDisplayPopup.CollectableTextField textRetryInterval;

	/**
	 * Set only by the direct-mode constructor.
	 */
	private AgentXmlProxy clientAgent = null;

	/**
	 * Rollout id; set only by the rollout-mode constructor.
	 */
	private Integer iObjectId;

	/**
	 * True selects the agent's GETVALUES/SETVALUES actions; false selects the rollout
	 * module-parameter actions.
	 */
	private boolean fDirectAccess;
	/**
	 * Assigned only in rollout mode. It holds null if the build-time port check failed, which
	 * forces the next save to send.
	 */
	private Vector vecInitialParams = null;

}

/*
 * Edits the two update manager timing settings, RecheckDeltaTime and SynchronizationDeltaTime,
 * either directly on one agent or as module parameters of a rollout object. The constructor that
 * is used sets fDirectAccess, and both CreateAndPlaceObjects and OkClicked branch on it. Direct
 * mode reads and writes through the given agent proxy with the UpdateManagerGetValues and
 * UpdateManagerSetValues actions; rollout mode uses the console's own proxy with the rollout
 * module parameter actions. A text field exists only when its value was returned, so every later
 * step checks both fields for null. In rollout mode, GetAttributes takes a snapshot after loading,
 * and OkClicked sends values only when the current ones differ from it.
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

/**
 * ACUpdateManagerSettingPopup class
 * 
 */
public class ACUpdateManagerSettingPopup extends ModuleSettingsPopup
{
	// Console services
	private ConsoleNodeServices consoleServices;

	// UI objects
	private AutoDisplayPopup.CollectableTextField textSynchronizationDeltaTime;
	private AutoDisplayPopup.CollectableTextField textRecheckDeltaTime;

	/**
	 * Null in rollout mode, where the console's proxy is used instead.
	 */
	private AgentXmlProxy clientAgent;

	/**
	 * Rollout object id; null in direct mode.
	 */
	private Integer iObjectId;
	/**
	 * True when built from an agent proxy; selects the data path in CreateAndPlaceObjects and
	 * OkClicked.
	 */
	private boolean fDirectAccess;

	/**
	 * Constructor
	 *
	 * @param clientAgent agent proxy
	 */
	public ACUpdateManagerSettingPopup( AgentXmlProxy clientAgent, ConsoleNodeServices console)
	{
		super(console);

		this.clientAgent =  clientAgent;
		this.consoleServices = console;

		// Direct mode: reads and writes go through clientAgent.
		fDirectAccess = true;
		Init();
	}

	/**
	 * Constructor
	 *
	 * @param iObjectId rollout object id
	 */
	public ACUpdateManagerSettingPopup( Integer iObjectId, ConsoleNodeServices console)
	{
		super(console);
		this.iObjectId = iObjectId;
		this.consoleServices = console;
		// Rollout mode: clientAgent stays null and every call uses GetConsole().GetAgentProxy().
		fDirectAccess = false;
		Init();
	}
	
		
	//----------------------------------------------------------
	/**
	 * Creates and place popup objects into the panel
	 */	
	protected void CreateAndPlaceObjects() 
	{
		// Used only by the rollout branch; the direct branch uses clientAgent.
		AgentXmlProxy proxy = GetConsole().GetAgentProxy();

		// Create constraints
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.SOUTHWEST;
		gbc.insets = new Insets( 5, 5, 5, 10 );
		gbc.weightx = 1;
		gbc.gridx = 1;
		
		// Create constraints
		GridBagConstraints l = new GridBagConstraints();
		l.fill = GridBagConstraints.HORIZONTAL;
		l.anchor = GridBagConstraints.SOUTHWEST;
		l.insets = new Insets( 5, 10, 5, 5 );
		l.gridx = 0;
		l.gridy = 0;
		l.gridwidth = 2;

		// Create the label
		CollectableLabel lblSelector = new CollectableLabel();
		lblSelector.setPreferredSize(new Dimension(100, 50));
		lblSelector.setIconTextGap(4);
		lblSelector.setText(WidgetLocale.Lookup("_MISC_UPDATEMANAGER_MODULE_"));
		lblSelector.setIcon(IconTable.LoadImageIcon("updatemanager/updatemanager_l.png"));
		GetGeneralPanel().add(lblSelector, l);
		l.gridwidth = 1;

		Hashtable hashTable = new Hashtable();

		Vector modules = null;
		if (fDirectAccess)
		{
			Vector RegParams = new Vector();
			// Sent with an empty parameter table. On failure no field is created, so OkClicked
			// later sends an empty Values table.
			if (clientAgent.PerformAction("UpdateManagerGetValues", hashTable))
			{
				Vector vecValues = clientAgent.GetFieldAsVector("Values");
				hashTable = clientAgent.GetHashTable();
				if (vecValues != null && !vecValues.isEmpty())
				{
					// Only the first element is read. A field is created only when its value is returned;
					// OkClicked sends only the fields that exist.
					Hashtable element = (Hashtable) vecValues.elementAt(0);
					
				    Integer  iRecheckDeltaTime     = (Integer) element.get("RecheckDeltaTime");
				    Integer  iSynchronizationDeltaTime  = (Integer) element.get("SynchronizationDeltaTime");

					// Create and place RecheckDeltaTime label and text field
					if (iRecheckDeltaTime != null)
					{
						// Grid rows are fixed, 1 for RecheckDeltaTime and 2 for
						// SynchronizationDeltaTime, so each field keeps its place even when the
						// other is absent.
						l.gridy = 1;
						GetGeneralPanel().add (new CollectableLabel(WidgetLocale.Lookup("RecheckDeltaTime")), l);
						gbc.gridy = 1;
						textRecheckDeltaTime = new AutoDisplayPopup.CollectableTextField();
						// The pattern [0-9]* matches digit strings, including the empty string;
						// OkClicked rejects an empty value when converting it.
						textRecheckDeltaTime.setDocument(new DocumentJTextFieldFilter("[0-9]*"));
						textRecheckDeltaTime.setText(iRecheckDeltaTime.toString());
						GetGeneralPanel().add(textRecheckDeltaTime,gbc);
						BalloonTip balloonPassword = new BalloonTip(textRecheckDeltaTime, "RecheckDeltaTime");
					}
					
					// Create and place SynchronizationDeltaTime label and text field
					if (iSynchronizationDeltaTime != null)
					{
						l.gridy = 2;
						GetGeneralPanel().add (new CollectableLabel(WidgetLocale.Lookup("SynchronizationDeltaTime")), l);
						gbc.gridy = 2;
						textSynchronizationDeltaTime = new AutoDisplayPopup.CollectableTextField();
						textSynchronizationDeltaTime.setDocument(new DocumentJTextFieldFilter("[0-9]*"));
						textSynchronizationDeltaTime.setText(iSynchronizationDeltaTime.toString());
						GetGeneralPanel().add(textSynchronizationDeltaTime,gbc);
						BalloonTip balloonVersion = new BalloonTip(textSynchronizationDeltaTime, "SynchronizationDeltaTime");
					}

				}
			}
			else
			{
				System.out.println("***** Action GETVALUES update manager failed");
				
			}
		}
		else
		{
			// The rollout id and the module name select which stored parameters come back.
			hashTable.put(Handler.DB_PARAM_ROLLOUTID,  iObjectId);
			hashTable.put(Handler.DB_PARAM_NAME,  "UpdateManager");
			
			if (proxy.PerformAction(Handler.DB_ACTNAME_ROLLOUT_GETAGENTMODULEPARAMS, hashTable))
			{
				modules = proxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
				if (modules != null)
				{
					for (int i = 0; i < modules.size(); i++)
					{
						Hashtable element = (Hashtable) modules.elementAt(i);
						
						// Each element holds an alias and a value; a missing one throws
						// NullPointerException on toString. Aliases other than the two known names
						// are skipped, and a repeated alias adds a second field at the same grid
						// cell and replaces the field reference.
						String strAlias = element.get(Handler.DB_PARAM_ATTRALIAS).toString();
						String 	strValue = element.get(Handler.DB_PARAM_VALUE).toString();
						
						// Create and place the matching label and text field
						if (strAlias.equals("RecheckDeltaTime"))
						{
							l.gridy = 1;
							GetGeneralPanel().add (new CollectableLabel(WidgetLocale.Lookup("RecheckDeltaTime")), l);
							gbc.gridy = 1;
							textRecheckDeltaTime = new AutoDisplayPopup.CollectableTextField();
							textRecheckDeltaTime.setDocument(new DocumentJTextFieldFilter("[0-9]*"));
							textRecheckDeltaTime.setText(strValue);
							GetGeneralPanel().add(textRecheckDeltaTime,gbc);
							BalloonTip balloonPassword = new BalloonTip(textRecheckDeltaTime, "RecheckDeltaTime");
						}
						else if (strAlias.equals("SynchronizationDeltaTime"))
						{
							l.gridy = 2;
							GetGeneralPanel().add (new CollectableLabel(WidgetLocale.Lookup("SynchronizationDeltaTime")), l);
							gbc.gridy = 2;
							textSynchronizationDeltaTime = new AutoDisplayPopup.CollectableTextField();
							textSynchronizationDeltaTime.setDocument(new DocumentJTextFieldFilter("[0-9]*"));
							textSynchronizationDeltaTime.setText(strValue);
							GetGeneralPanel().add(textSynchronizationDeltaTime,gbc);
							BalloonTip balloonVersion = new BalloonTip(textSynchronizationDeltaTime, "SynchronizationDeltaTime");
						}
					}
				}
			}

			// Snapshot of the loaded values, taken even when the action failed (then an empty
			// Vector); OkClicked compares the current values against it.
			vecInitialParams = GetAttributes();
		}
		
		modules = null;
	}

	protected void OkClicked()
	{
		Vector RegParams;
		AgentXmlProxy proxy = GetConsole().GetAgentProxy();

		if (fDirectAccess)
		{
			RegParams = new Vector();

			Hashtable Addparams = new Hashtable();
			Hashtable outparams = new Hashtable();

			// new Integer throws NumberFormatException on empty text or values above 2147483647;
			// such a value is refused and the window stays open.
			// Only the fields that exist are sent; a failed or empty GetValues call creates none.
			try
			{
				if (textRecheckDeltaTime != null)
					outparams.put("RecheckDeltaTime", new Integer(textRecheckDeltaTime.getText()));
				if (textSynchronizationDeltaTime != null)
					outparams.put("SynchronizationDeltaTime", new Integer(textSynchronizationDeltaTime.getText()));		
			}
			catch (NumberFormatException e)
			{
				OptionPane.ShowMessageDialog(consoleServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_MESSAGEBOX_BADVALUE_"), OptionPane.ERROR_MESSAGE);
				return;
			}
			
			// The settings are nested under a Values key in the request.
			Addparams.put("Values", outparams);
			
			// A failed call or a non-zero result shows the message for that code and keeps the
			// window open; for example, result 5 looks up _ERRORCODE_5_.
			if (!clientAgent.PerformAction("UpdateManagerSetValues", Addparams) || clientAgent.GetLatestResult() != 0)
			{
				System.out.println("*** FAILED !! ************************");
				OptionPane.ShowMessageDialog(consoleServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_" + clientAgent.GetLatestResult() + "_"), OptionPane.ERROR_MESSAGE);
				return;
			}
		}
		else
		{
			Hashtable definitionParams = new Hashtable();
			
			definitionParams.put(Handler.DB_PARAM_ROLLOUTID, iObjectId);
			
			// Rollout values are sent as the raw text strings, without the integer check used in
			// direct mode.
			Vector vecNewParams = GetAttributes();
			
			// Only send the parameters when they were changed
			if (!vecInitialParams.equals(vecNewParams))
			{				
				definitionParams.put(Handler.DB_PARAM_VALUES, vecNewParams);
				definitionParams.put(Handler.DB_PARAM_MODULENAME, "UpdateManager");
				
				// A failed call only prints to the console and keeps the window open; a completed
				// call with a non-zero result shows the error message instead.
				if (!proxy.PerformAction(Handler.DB_ACTNAME_ROLLOUT_SETAGENTMODULEPARAMS, definitionParams))
				{				
					System.out.println("*** FAILED !! ************************");
					return;
				}
				if (proxy.GetLatestResult() != 0)
				{
					OptionPane.ShowMessageDialog(consoleServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_" + proxy.GetLatestResult() + "_"), OptionPane.ERROR_MESSAGE);
					return;
				}
			}
		}

		// Refresh and close happen once the action succeeded or was not needed.
		consoleServices.RefreshCurrentlySelectedPane();
		
		CloseWindow();
		proxy = null;
	}
	
	/**
	 * Builds one name/value table per existing field, always RecheckDeltaTime before
	 * SynchronizationDeltaTime, with the field text as a string value. The fixed order lets
	 * OkClicked compare two snapshots with equals.
	 */
	private Vector GetAttributes()
	{
		Hashtable vecAgtModuleParam = new Hashtable();
		Vector vecAgtModuleParams = new Vector();

		if (textRecheckDeltaTime != null)
		{
			Hashtable agtModuleParam = new Hashtable();
			agtModuleParam.put(Handler.DB_PARAM_NAME, "RecheckDeltaTime");
			agtModuleParam.put(Handler.DB_PARAM_VALUE, textRecheckDeltaTime.getText());
			vecAgtModuleParams.add(agtModuleParam);
		}

		if (textSynchronizationDeltaTime != null)
		{
			Hashtable agtModuleParam = new Hashtable();
			agtModuleParam.put(Handler.DB_PARAM_NAME, "SynchronizationDeltaTime");
			agtModuleParam.put(Handler.DB_PARAM_VALUE, textSynchronizationDeltaTime.getText());
			vecAgtModuleParams.add(agtModuleParam);
		}
				
		return vecAgtModuleParams;
	}
	
	/**
	 * Set only in rollout mode by CreateAndPlaceObjects. It stays null in direct mode, where
	 * OkClicked never reads it.
	 */
	private Vector vecInitialParams = null;
}

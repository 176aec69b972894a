/*
 * Shows and edits the settings of the CustomInventory agent module in a popup, in one of two modes
 * chosen by the constructor: straight against one agent, or against a rollout identified by an id
 * on the server. CreateAndPlaceObjects fetches the current settings and builds a label and widget
 * on a fixed grid row for each setting that arrives, storing the widgets in fields. OkClicked
 * reads those fields back and sends them with the matching set action. A setting that never
 * arrived leaves its field null, and both the send and the snapshot logic skip it. In rollout mode
 * GetAttributes takes a snapshot at build time, so OK only writes when something changed.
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
 * Widget fields double as presence flags: a non-null field means the agent or server reported that
 * setting, and only those settings are ever written back.
 */
public class ACCustomInventorySettingsPopup extends ModuleSettingsPopup
{
	/**
	 * Set only by the direct-access constructor; stays null in rollout mode, where the console's
	 * agent proxy is used instead.
	 */
	private AgentXmlProxy
		clientAgent;
	private ConsoleNodeServices
		consoleServices;
	/**
	 * Set only by the rollout constructor; sent as the rollout id on both the read and the write
	 * in rollout mode.
	 */
	private Integer
		iObjectId;
	/**
	 * Chooses between the agent GETVALUES/SETVALUES actions and the server rollout GET/SET
	 * module-param actions throughout the class.
	 */
	private boolean
		fDirectAccess;
	/**
	 * Row 3 of the grid; text restricted by the pattern [0-9]* and parsed to Integer on OK in
	 * direct mode.
	 */
	private CollectableTextField
		textUploadInterval;
	/**
	 * Row 5 of the grid; handled the same way as the upload interval.
	 */
	private CollectableTextField
		textUploadGap;
	/**
	 * Row 2 of the grid; its initial state comes from a true/yes/1 check of the received value.
	 */
	private CollectableCheckBox
		checkUploadOnStartup;
	private CollectableCheckBox
		checkDifferencialUpload;
	private CollectableTextField
		textTranslationFile;
	
	
	// Class constructor (direct access)
	public ACCustomInventorySettingsPopup(AgentXmlProxy clientAgent, ConsoleNodeServices consoleServices)
	{
		// The same console services object is passed up and also kept locally for dialogs and the
		// pane refresh after OK.
		super(consoleServices);
		// Pointer to agent
		this.clientAgent = clientAgent;
		this.consoleServices = consoleServices;
		// Direct access
		fDirectAccess = true;
		
		// Called last so that fDirectAccess and clientAgent are already set when
		// CreateAndPlaceObjects reads them to pick the data source.
		Init();
	}
	
	
	// Class constructor (rollout access)
	public ACCustomInventorySettingsPopup(Integer iObjectId, ConsoleNodeServices consoleServices)
	{
		// Rollout mode: no agent is held; the server is queried through the console's agent proxy.
		super(consoleServices);
		
		// Rollout ID
		this.iObjectId = iObjectId;
		this.consoleServices = consoleServices;
		
		// Rollout access
		fDirectAccess = false;
		
		// Called after iObjectId and fDirectAccess are assigned, because the rollout branch of
		// CreateAndPlaceObjects puts iObjectId into its request.
		Init();
	}
	
	
	/**
	 * Builds the title, then fetches settings and adds one row per known setting. Rows are fixed
	 * by setting, not by arrival order: translation file 1, upload on startup 2, interval 3,
	 * differencial 4, gap 5. So the layout stays the same even if the server lists them in another
	 * order. If a fetch fails or returns no vector, only the title appears and all widget fields
	 * stay null.
	 */
	protected void CreateAndPlaceObjects()
	{
		// Used only in the rollout branch; direct mode talks to clientAgent.
		AgentXmlProxy agentProxy = GetConsole().GetAgentProxy();
		
		// Second column is for values
		GridBagConstraints gbcValue = new GridBagConstraints();
		gbcValue.fill = GridBagConstraints.HORIZONTAL;
		gbcValue.anchor = GridBagConstraints.NORTH;
		gbcValue.insets = new Insets(5, 5, 5, 10);
		// Only the value column gets horizontal weight, so extra width goes to the fields and not
		// to the labels.
		gbcValue.weightx = 1.0;
		gbcValue.gridx = 1;
		
		// First column is for labels
		GridBagConstraints gbcLabel = new GridBagConstraints();
		gbcLabel.fill = GridBagConstraints.HORIZONTAL;
		gbcLabel.anchor = GridBagConstraints.NORTH;
		gbcLabel.insets = new Insets(5, 10, 5, 5);
		gbcLabel.gridx = 0;
		gbcLabel.gridy = 0;
		
		// Title
		gbcLabel.gridwidth = 2;
		// Title sits at row 0 and spans both columns, with a fixed preferred height of 50.
		CollectableLabel lab = new CollectableLabel();
		lab.setPreferredSize(new Dimension(100, 50));
		lab.setIconTextGap(4);
		lab.setText(WidgetLocale.Lookup("_MISC_CUSTOMINVENTORY_MODULE_"));
		lab.setIcon(IconTable.LoadImageIcon("inventory/custom_l.gif"));
		GetGeneralPanel().add(lab, gbcLabel);
		// Reset so every later label takes only column 0 and leaves column 1 for its value.
		gbcLabel.gridwidth = 1;
		
		// Empty for the GETVALUES request, filled with rollout id and name for the server request,
		// then reassigned to each element of the reply.
		Hashtable hashParams = new Hashtable();
		Object iconsObject = null;
		Object iconRequest = null;
		
		if (fDirectAccess)
		{
			// Get values
			if (clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_CUSTOMINVENTORY_GETVALUES, hashParams))
			{
				// Values are in a vector of hashtables
				Vector<Object> vecValues = clientAgent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
				// In direct mode each reply hashtable is keyed by setting name; a setting missing
				// from every element gets no row.
				if (vecValues != null)
				{
					// Loop thru the vector
					for (int x = 0; x < vecValues.size(); ++x)
					{
						// Extract each hashtable
						hashParams = (Hashtable) vecValues.elementAt(x);
						
						// Translation File
						Object value = hashParams.get(Handler.AGTMOD_PARAM_CUSTOMINVENTORY_TRANSLATIONFILE);
						// If two reply elements carry the same key, a second widget goes into the
						// same cell and the field keeps the later one.
						if (value != null)
						{
							// Label
							gbcLabel.gridy = 1;
							CollectableLabel newLabel = new CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_CUSTOMINVENTORY_TRANSLATIONFILE));
							GetGeneralPanel().add(newLabel, gbcLabel);
							// Value
							gbcValue.gridy = 1;
							textTranslationFile = new CollectableTextField();
							textTranslationFile.setText(value.toString());
							GetGeneralPanel().add(textTranslationFile, gbcValue);
							
							// This will create a "ToolTip" for the value
							new BalloonTip(textTranslationFile, Handler.AGTMOD_PARAM_CUSTOMINVENTORY_TRANSLATIONFILE);
						}
						
						// Upload on Startup
						value = hashParams.get(Handler.AGTMOD_PARAM_CUSTOMINVENTORY_UPLOADONSTARTUP);
						if (value != null)
						{
							// Label
							gbcLabel.gridy = 2;
							CollectableLabel newLabel = new CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_CUSTOMINVENTORY_UPLOADONSTARTUP));
							GetGeneralPanel().add(newLabel, gbcLabel);
							// Value
							gbcValue.gridy = 2;
							boolean bCheck = false;
							// Case-insensitive for true and yes, but "1" is compared exactly; e.g.
							// "YES" gives checked, "0" or "on" gives unchecked.
							if (value.toString().toLowerCase().compareTo("true") == 0 || value.toString().toLowerCase().compareTo("yes") == 0 || value.toString().compareTo("1") == 0)
							{
								bCheck = true;
							}
							checkUploadOnStartup = new CollectableCheckBox(bCheck);
							GetGeneralPanel().add(checkUploadOnStartup, gbcValue);
							
							// This will create a "ToolTip" for the value
							new BalloonTip(checkUploadOnStartup, Handler.AGTMOD_PARAM_CUSTOMINVENTORY_UPLOADONSTARTUP);
						}
						
						// Upload Interval
						value = hashParams.get(Handler.AGTMOD_PARAM_CUSTOMINVENTORY_UPLOADINTERVAL);
						if (value != null)
						{
							// Label
							gbcLabel.gridy = 3;
							CollectableLabel newLabel = new CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_CUSTOMINVENTORY_UPLOADINTERVAL));
							GetGeneralPanel().add(newLabel, gbcLabel);
							// Value
							gbcValue.gridy = 3;
							textUploadInterval = new CollectableTextField();
							// The pattern [0-9]* also matches an empty string, so OkClicked must
							// still handle text that is not a valid Integer.
							DocumentJTextFieldFilter docFilter = new DocumentJTextFieldFilter("[0-9]*");
							textUploadInterval.setDocument(docFilter);
							textUploadInterval.setText(value.toString());
							GetGeneralPanel().add(textUploadInterval, gbcValue);
							
							// This will create a "ToolTip" for the value
							new BalloonTip(textUploadInterval, Handler.AGTMOD_PARAM_CUSTOMINVENTORY_UPLOADINTERVAL);
						}
						
						// Differencial Upload
						value = hashParams.get(Handler.AGTMOD_PARAM_CUSTOMINVENTORY_DIFFERENCIALUPLOAD);
						if (value != null)
						{
							// Label
							gbcLabel.gridy = 4;
							CollectableLabel newLabel = new CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_CUSTOMINVENTORY_DIFFERENCIALUPLOAD));
							GetGeneralPanel().add(newLabel, gbcLabel);
							// Value
							gbcValue.gridy = 4;
							boolean bCheck = false;
							if (value.toString().toLowerCase().compareTo("true") == 0 || value.toString().toLowerCase().compareTo("yes") == 0 || value.toString().compareTo("1") == 0)
							{
								bCheck = true;
							}
							checkDifferencialUpload = new CollectableCheckBox(bCheck);
							GetGeneralPanel().add(checkDifferencialUpload, gbcValue);
							
							// This will create a "ToolTip" for the value
							new BalloonTip(checkDifferencialUpload, Handler.AGTMOD_PARAM_CUSTOMINVENTORY_DIFFERENCIALUPLOAD);
						}
						
						// Upload Gap
						value = hashParams.get(Handler.AGTMOD_PARAM_CUSTOMINVENTORY_UPLOADGAP);
						if (value != null)
						{
							// Label
							gbcLabel.gridy = 5;
							CollectableLabel newLabel = new CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_CUSTOMINVENTORY_UPLOADGAP));
							GetGeneralPanel().add(newLabel, gbcLabel);
							// Value
							gbcValue.gridy = 5;
							textUploadGap = new CollectableTextField();
							DocumentJTextFieldFilter docFilter = new DocumentJTextFieldFilter("[0-9]*");
							textUploadGap.setDocument(docFilter);
							textUploadGap.setText(value.toString());
							GetGeneralPanel().add(textUploadGap, gbcValue);
							
							// This will create a "ToolTip" for the value
							new BalloonTip(textUploadGap, Handler.AGTMOD_PARAM_CUSTOMINVENTORY_UPLOADGAP);
						}
					}
				}
			}
		}
		else
		{
			// Give Rollout ID and module name
			hashParams.put(Handler.DB_PARAM_ROLLOUTID, iObjectId);
			// Same module name as OkClicked sends under DB_PARAM_MODULENAME on save.
			hashParams.put(Handler.DB_PARAM_NAME, "CustomInventory");
					
			// Get detailed attributes from server
			if (agentProxy.PerformAction(Handler.DB_ACTNAME_ROLLOUT_GETAGENTMODULEPARAMS, hashParams))
			{
				// Values are in a vector of hashtables
				Vector<Object> vecValues = agentProxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
				// In rollout mode each element is one attribute, a name in DB_PARAM_ATTRALIAS plus
				// its value, rather than a table keyed by setting.
				if (vecValues != null)
				{
					// Loop thru the vector
					for (int x = 0; x < vecValues.size(); ++x)
					{
						// Extract each hashtable
						hashParams = (Hashtable) vecValues.elementAt(x);
						
						// Get Name
						String strName = hashParams.get(Handler.DB_PARAM_ATTRALIAS).toString();
						// Get Value
						String strValue = hashParams.get(Handler.DB_PARAM_VALUE).toString();
						
						// Names matching none of the five settings are ignored and produce no row.
						if (strName.equals(Handler.AGTMOD_PARAM_CUSTOMINVENTORY_TRANSLATIONFILE))
						{
							// Label
							gbcLabel.gridy = 1;
							CollectableLabel newLabel = new CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_CUSTOMINVENTORY_TRANSLATIONFILE));
							GetGeneralPanel().add(newLabel, gbcLabel);
							// Value
							gbcValue.gridy = 1;
							textTranslationFile = new CollectableTextField();
							textTranslationFile.setText(strValue);
							GetGeneralPanel().add(textTranslationFile, gbcValue);
							
							// This will create a "ToolTip" for the value
							new BalloonTip(textTranslationFile, Handler.AGTMOD_PARAM_CUSTOMINVENTORY_TRANSLATIONFILE);
						}
						else if (strName.equals(Handler.AGTMOD_PARAM_CUSTOMINVENTORY_UPLOADONSTARTUP))
						{
							// Label
							gbcLabel.gridy = 2;
							CollectableLabel newLabel = new CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_CUSTOMINVENTORY_UPLOADONSTARTUP));
							GetGeneralPanel().add(newLabel, gbcLabel);
							// Value
							gbcValue.gridy = 2;
							boolean bCheck = false;
							// Fully case-insensitive here, e.g. "True", "YES" and "1" all check
							// the box.
							if (strValue.equalsIgnoreCase("true") || strValue.equalsIgnoreCase("yes") || strValue.equalsIgnoreCase("1"))
							{
								bCheck = true;
							}
							checkUploadOnStartup = new CollectableCheckBox(bCheck);
							GetGeneralPanel().add(checkUploadOnStartup, gbcValue);
							
							// This will create a "ToolTip" for the value
							new BalloonTip(checkUploadOnStartup, Handler.AGTMOD_PARAM_CUSTOMINVENTORY_UPLOADONSTARTUP);
						}
						else if (strName.equals(Handler.AGTMOD_PARAM_CUSTOMINVENTORY_DIFFERENCIALUPLOAD))
						{
							// Label
							gbcLabel.gridy = 4;
							CollectableLabel newLabel = new CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_CUSTOMINVENTORY_DIFFERENCIALUPLOAD));
							GetGeneralPanel().add(newLabel, gbcLabel);
							// Value
							gbcValue.gridy = 4;
							boolean bCheck = false;
							if (strValue.equalsIgnoreCase("true") || strValue.equalsIgnoreCase("yes") || strValue.equalsIgnoreCase("1"))
							{
								bCheck = true;
							}
							checkDifferencialUpload = new CollectableCheckBox(bCheck);
							GetGeneralPanel().add(checkDifferencialUpload, gbcValue);
							
							// This will create a "ToolTip" for the value
							new BalloonTip(checkDifferencialUpload, Handler.AGTMOD_PARAM_CUSTOMINVENTORY_DIFFERENCIALUPLOAD);
						}
						else if (strName.equals(Handler.AGTMOD_PARAM_CUSTOMINVENTORY_UPLOADINTERVAL))
						{
							// Label
							gbcLabel.gridy = 3;
							CollectableLabel newLabel = new CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_CUSTOMINVENTORY_UPLOADINTERVAL));
							GetGeneralPanel().add(newLabel, gbcLabel);
							// Value
							gbcValue.gridy = 3;
							textUploadInterval = new CollectableTextField();
							DocumentJTextFieldFilter docFilter = new DocumentJTextFieldFilter("[0-9]*");
							textUploadInterval.setDocument(docFilter);
							textUploadInterval.setText(strValue);
							GetGeneralPanel().add(textUploadInterval, gbcValue);
							
							// This will create a "ToolTip" for the value
							new BalloonTip(textUploadInterval, Handler.AGTMOD_PARAM_CUSTOMINVENTORY_UPLOADINTERVAL);
						}
						else if (strName.equals(Handler.AGTMOD_PARAM_CUSTOMINVENTORY_UPLOADGAP))
						{
							// Label
							gbcLabel.gridy = 5;
							CollectableLabel newLabel = new CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_CUSTOMINVENTORY_UPLOADGAP));
							GetGeneralPanel().add(newLabel, gbcLabel);
							// Value
							gbcValue.gridy = 5;
							textUploadGap = new CollectableTextField();
							DocumentJTextFieldFilter docFilter = new DocumentJTextFieldFilter("[0-9]*");
							textUploadGap.setDocument(docFilter);
							textUploadGap.setText(strValue);
							GetGeneralPanel().add(textUploadGap, gbcValue);
							
							// This will create a "ToolTip" for the value
							new BalloonTip(textUploadGap, Handler.AGTMOD_PARAM_CUSTOMINVENTORY_UPLOADGAP);
						}
					}
				}
			}
		
			// Remember initial values to detect changes later
			vecInitialParams = GetAttributes();
		}
		
		iconsObject = null;
	}

	
	/**
	 * Writes only the settings that have a widget. A failure is printed to stdout and reported,
	 * and the window stays open with the edits.
	 */
	protected void OkClicked()
	{
		// Used only by the rollout branch below.
		AgentXmlProxy agentProxy = GetConsole().GetAgentProxy();
		
		if (fDirectAccess)
		{
			// The agent expects the typed settings nested under DB_PARAM_VALUES, so values go into
			// their own table, which is then wrapped.
			Hashtable dummyHashTable = new Hashtable();
			Hashtable valuesHashTable = new Hashtable();
			
			if (textUploadInterval != null)
			{
				// Set Upload Interval (int)
				try
				{
					// Text that is empty or too large for an int throws here; e.g. "" or
					// "99999999999" is dropped while the rest are still sent.
					valuesHashTable.put(Handler.AGTMOD_PARAM_CUSTOMINVENTORY_UPLOADINTERVAL, new Integer(textUploadInterval.getText()));
				}
				catch (NumberFormatException e)
				{
					// Not sent, so the agent keeps its current value
				}
			}
			
			if (textUploadGap != null)
			{
				// Set Upload Gap (int)
				try
				{
					valuesHashTable.put(Handler.AGTMOD_PARAM_CUSTOMINVENTORY_UPLOADGAP, new Integer(textUploadGap.getText()));
				}
				catch (NumberFormatException e)
				{
					// Not sent, so the agent keeps its current value
				}
			}
	
			if (textTranslationFile != null)
			{
				// Set Translation File (text)
				valuesHashTable.put(Handler.AGTMOD_PARAM_CUSTOMINVENTORY_TRANSLATIONFILE, textTranslationFile.getText());
			}

			// Boolean objects are sent, unlike rollout mode, where GetAttributes supplies the
			// checkbox GetValue() result.
			if (checkUploadOnStartup != null)
			{
				// Set Upload On Startup (true/false)
				valuesHashTable.put(Handler.AGTMOD_PARAM_CUSTOMINVENTORY_UPLOADONSTARTUP, new Boolean(checkUploadOnStartup.isSelected()));
			}
					
			if (checkDifferencialUpload != null)
			{
				// Set Differencial Upload (true/false)
				valuesHashTable.put(Handler.AGTMOD_PARAM_CUSTOMINVENTORY_DIFFERENCIALUPLOAD, new Boolean(checkDifferencialUpload.isSelected()));
			}
			
			// An empty inner table is still sent when no widgets were created.
			dummyHashTable.put(Handler.DB_PARAM_VALUES, valuesHashTable);
			
			
			// Set settings on agent
			if (!clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_CUSTOMINVENTORY_SETVALUES, dummyHashTable) || clientAgent.GetLatestResult() != 0)
			{
				// Failed
				System.out.println("*** FAILED !! ************************");
				// The message key is built from the numeric result, e.g. result 7 looks up
				// "_ERRORCODE_7_"; returning here keeps the popup open with the user's edits.
				OptionPane.ShowMessageDialog(consoleServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_" + clientAgent.GetLatestResult() + "_"), OptionPane.ERROR_MESSAGE);
				return;
			}
		}
		else
		{
			// Set the data
			Hashtable dummyHashTable = new Hashtable();
			
			// Id of rollout
			dummyHashTable.put(Handler.DB_PARAM_ROLLOUTID, iObjectId);
			// Built with the same method and widget set as the snapshot, so entries line up one
			// for one.
			Vector<Object> vecCurrentParams = GetAttributes();
			
			// Vector.equals compares entries in order and Hashtable.equals compares name/value
			// pairs, so any edited field makes the vectors differ. If nothing changed, nothing is
			// sent, but the pane is still refreshed and the window closed.
			if (!vecInitialParams.equals(vecCurrentParams))
			{
				// Value
				dummyHashTable.put(Handler.DB_PARAM_VALUES, vecCurrentParams);

				// Name of module
				dummyHashTable.put(Handler.DB_PARAM_MODULENAME, "CustomInventory");
			
				// Set attributes
				if (!agentProxy.PerformAction(Handler.DB_ACTNAME_ROLLOUT_SETAGENTMODULEPARAMS, dummyHashTable))
				{
					// Failed
					System.out.println("*** FAILED !! ************************");
					return;
				}
				// A call that went through but returned a non-zero code shows the localized error
				// and keeps the window open; a call that failed outright only prints and returns.
				if (agentProxy.GetLatestResult() != 0)
				{
					OptionPane.ShowMessageDialog(consoleServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_" + agentProxy.GetLatestResult() + "_"), OptionPane.ERROR_MESSAGE);
					return;
				}
			}
		}
		
		// Refresh currently selected pane
		consoleServices.RefreshCurrentlySelectedPane();
		
		// Reached only after a successful write or when rollout mode found nothing to change.
		CloseWindow();
		
		Object result = null;
	}

	
	/**
	 * Turns the present widgets into a vector of name/value hashtables in a fixed order: interval,
	 * gap, translation file, startup, differencial. Text values go in as raw strings, without
	 * Integer parsing. The result serves both as the initial snapshot and as the rollout write
	 * payload, so its order must stay stable between calls.
	 */
	private Vector GetAttributes()
	{
		Hashtable dummyHashTable = new Hashtable();
		// Each entry below gets a fresh Hashtable, so the vector never holds the same table twice.
		Vector<Object> vecCurrentParams = new Vector();
		
		if (textUploadInterval != null)
		{
			// Upload Interval (int)
			dummyHashTable = new Hashtable();
			dummyHashTable.put(Handler.DB_PARAM_NAME, Handler.AGTMOD_PARAM_CUSTOMINVENTORY_UPLOADINTERVAL);
			dummyHashTable.put(Handler.DB_PARAM_VALUE, textUploadInterval.getText());
			vecCurrentParams.add(dummyHashTable);
		}
		
		if (textUploadGap != null)
		{
			// Upload Gap (int)
			dummyHashTable = new Hashtable();
			dummyHashTable.put(Handler.DB_PARAM_NAME, Handler.AGTMOD_PARAM_CUSTOMINVENTORY_UPLOADGAP);
			dummyHashTable.put(Handler.DB_PARAM_VALUE, textUploadGap.getText());
			vecCurrentParams.add(dummyHashTable);
		}

		if (textTranslationFile != null)
		{
			// Translation File (text)
			dummyHashTable = new Hashtable();
			dummyHashTable.put(Handler.DB_PARAM_NAME, Handler.AGTMOD_PARAM_CUSTOMINVENTORY_TRANSLATIONFILE);
			dummyHashTable.put(Handler.DB_PARAM_VALUE, textTranslationFile.getText());
			vecCurrentParams.add(dummyHashTable);
		}

		if (checkUploadOnStartup != null)
		{
			// Upload on Startup (true/false)
			dummyHashTable = new Hashtable();
			dummyHashTable.put(Handler.DB_PARAM_NAME, Handler.AGTMOD_PARAM_CUSTOMINVENTORY_UPLOADONSTARTUP);
			// The checkbox's own GetValue() is stored, so the snapshot and the later comparison
			// use the same representation.
			dummyHashTable.put(Handler.DB_PARAM_VALUE, checkUploadOnStartup.GetValue());
			vecCurrentParams.add(dummyHashTable);
		}
				
		if (checkDifferencialUpload != null)
		{
			// Differencial Upload (true/false)
			dummyHashTable = new Hashtable();
			dummyHashTable.put(Handler.DB_PARAM_NAME, Handler.AGTMOD_PARAM_CUSTOMINVENTORY_DIFFERENCIALUPLOAD);
			dummyHashTable.put(Handler.DB_PARAM_VALUE, checkDifferencialUpload.GetValue());
			vecCurrentParams.add(dummyHashTable);
		}
		
		// Empty when no widgets exist, in which case two snapshots are always equal and nothing is
		// sent.
		return vecCurrentParams;
	}
	

	/**
	 * Snapshot from the end of the rollout branch of CreateAndPlaceObjects; it stays null in
	 * direct mode and is read only on the rollout path of OkClicked.
	 */
	private Vector vecInitialParams = null;
}

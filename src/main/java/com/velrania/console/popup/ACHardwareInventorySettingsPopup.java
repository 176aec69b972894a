/*
 * Shows and saves the hardware inventory module settings in one of two modes, chosen by the
 * constructor used: editing live values on an agent, or editing the parameters stored for a
 * rollout. Both constructors set the mode flag and its target before calling Init.
 * CreateAndPlaceObjects adds a labelled control only for each setting the source returns, so any
 * control field may stay null, and every later read checks it first. OkClicked writes back through
 * the same mode. In agent mode it sends a table of parsed numbers, text and Booleans. In rollout
 * mode it sends the GetAttributes list, but only when that list differs from the snapshot taken
 * once the controls were built.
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
 *
 * Class that handles modifications to the hardware inventory module settings
 *
 */
public class ACHardwareInventorySettingsPopup extends ModuleSettingsPopup
{
	/**
	 * Used as the owner of error dialogs and to refresh the selected pane after a successful save.
	 */
	private ConsoleNodeServices	consoleServices;

	/**
	 * Like the other control fields, this stays null when the loaded values hold no entry for its
	 * setting.
	 */
	private CollectableTextField	textUploadInterval;

	private CollectableTextField	textUploadGap;

	private CollectableCheckBox	checkUploadOnStartup;
	
	private CollectableCheckBox	checkDifferencialUpload;
	
	private CollectableTextField	textTranslationFile;

	/**
	 * Set only by the agent constructor, so it is null in rollout mode and read only on the agent
	 * paths.
	 */
	private AgentXmlProxy clientAgent;

	/**
	 * Rollout id sent with both the read and the write requests; it is set only by the rollout
	 * constructor.
	 */
	private Integer iObjectId;

	/**
	 * True selects the agent branch in both CreateAndPlaceObjects and OkClicked; only the
	 * constructors assign it, so the mode is fixed for the dialog's life.
	 */
	private boolean fDirectAccess;

	/**
	 * METHOD:	ACHardwareInventorySettingsPopup
	 * @param	clientAgent			Reference to the clientAgent
	 * @param	consoleServices			Handler to Console Services
	 * DESCRIPTION:	Edits the settings directly on the agent
	 */
	public ACHardwareInventorySettingsPopup(AgentXmlProxy clientAgent, ConsoleNodeServices consoleServices)
	{
		super(consoleServices);
		this.clientAgent = clientAgent;
		this.consoleServices = consoleServices;
		// The flag and clientAgent are assigned before Init is called, so they are already in
		// place when Init runs.
		fDirectAccess = true;
		Init();
	}

	/**
	 * METHOD:	ACHardwareInventorySettingsPopup
	 * @param	iObjectId			Rollout Id
	 * @param	consoleServices			Handler to Console Services
	 * DESCRIPTION:	Edits the module parameters stored for a rollout
	 */
	public ACHardwareInventorySettingsPopup(Integer iObjectId, ConsoleNodeServices consoleServices)
	{
		super(consoleServices);
		this.iObjectId = iObjectId;
		this.consoleServices = consoleServices;
		fDirectAccess = false;
		Init();
	}

	/**
	 * METHOD:	CreateAndPlaceObjects
	 * DESCRIPTION:	Builds the settings controls from the agent or rollout values
	 */
	@Override
	protected void CreateAndPlaceObjects()
	{
		Hashtable		hshRequest;
		// Only the rollout branch uses this console proxy; agent mode talks to clientAgent
		// instead.
		AgentXmlProxy		proxy		= GetConsole().GetAgentProxy();

		// Allocate and initialise constraint fields
		GridBagConstraints gbc = new GridBagConstraints();
		// Value controls go in column 1 with weightx 1.0, so they take any extra width while the
		// labels in column 0 keep their size.
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.NORTH;
		gbc.insets = new Insets(5, 5, 5, 10);
		gbc.weightx = 1.0;
		gbc.gridx = 1;

		// Allocate and initialied the label constraints
		GridBagConstraints gbcLabel = new GridBagConstraints();
		gbcLabel.fill = GridBagConstraints.HORIZONTAL;
		gbcLabel.anchor = GridBagConstraints.NORTH;
		gbcLabel.insets = new Insets(5, 10, 5, 5);
		gbcLabel.gridx = 0;
		gbcLabel.gridy = 0;
		// The header spans both columns; the width is set back to one column before the
		// per-setting labels are added.
		gbcLabel.gridwidth = 2;

		// Display the label
		CollectableLabel	labelHardwareInventory = new CollectableLabel();
		labelHardwareInventory.setPreferredSize(new Dimension(100, 50));
		labelHardwareInventory.setIconTextGap(4);
		labelHardwareInventory.setText(WidgetLocale.Lookup("_MISC_HARDWAREINVENTORY_MODULE_"));
		labelHardwareInventory.setIcon(IconTable.LoadImageIcon("inventory/hardware_l.gif"));
		GetGeneralPanel().add(labelHardwareInventory, gbcLabel);

		// Reset to non dominate constraints
		gbcLabel.gridwidth = 1;

		// Reused for each setting key looked up in the current agent record.
		Object		objValue	= null;

		// Alloc a new request
		hshRequest = new Hashtable();

		// Load the hardware inventory settings from the agent
		if (fDirectAccess)
		{
			// Access the agent directly.
			if (clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_HARDWAREINVENTORY_GETVALUES, hshRequest))
			{
				// Each element is cast to a Hashtable keyed by setting name. A key missing from a
				// record means that row is never added, and the matching field stays null.
				Vector vecValues = clientAgent.GetFieldAsVector(Handler.DB_PARAM_VALUES);

				if (vecValues != null)
				{
					for (int i = 0; i < vecValues.size(); i++)
					{
						// Each setting has a fixed grid row, 1 to 5, so rows land in the same
						// place whatever order the records come in. If two records carry the same
						// key, a second control goes into the same cell and the field refers to
						// the later one.
						Hashtable hshTmpRcd = (Hashtable) vecValues.elementAt(i);

						// Display the Translation File
						objValue = hshTmpRcd.get(Handler.AGTMOD_PARAM_HARDWAREINVENTORY_TRANSLATIONFILE);
						if (objValue != null)
						{
							gbcLabel.gridy = 1;
							GetGeneralPanel().add(new CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_HARDWAREINVENTORY_TRANSLATIONFILE)), gbcLabel);
							gbc.gridy = 1;
							textTranslationFile = new CollectableTextField();
							textTranslationFile.setText(objValue.toString());
							GetGeneralPanel().add(textTranslationFile, gbc);

							new BalloonTip(textTranslationFile, Handler.AGTMOD_PARAM_CUSTOMINVENTORY_TRANSLATIONFILE);
						}

						// Display and Edit the Upload on startup Attribute
						objValue = hshTmpRcd.get(Handler.AGTMOD_PARAM_HARDWAREINVENTORY_UPLOADONSTARTUP);
						if (objValue != null)
						{
							gbcLabel.gridy = 2;
							GetGeneralPanel().add(new CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_HARDWAREINVENTORY_UPLOADONSTARTUP)), gbcLabel);
							gbc.gridy = 2;
							boolean fUploadSetting = false;
							// A value counts as true when its lowercase form is "true" or "yes",
							// or when it is exactly "1". For example "YES" gives true, while "on"
							// or "0" gives false.
							if ((objValue.toString().toLowerCase().compareTo("true") == 0) ||
                							(objValue.toString().toLowerCase().compareTo("yes") == 0) ||
                							(objValue.toString().compareTo("1") == 0))
								fUploadSetting = true;
							checkUploadOnStartup = new CollectableCheckBox(fUploadSetting);
							GetGeneralPanel().add(checkUploadOnStartup, gbc);

							new BalloonTip(checkUploadOnStartup, Handler.AGTMOD_PARAM_HARDWAREINVENTORY_UPLOADONSTARTUP);
						}

						// Display and Edit the Upload Interval
						objValue = hshTmpRcd.get(Handler.AGTMOD_PARAM_HARDWAREINVENTORY_UPLOADINTERVAL);
						if (objValue != null)
						{
							gbcLabel.gridy = 3;
							GetGeneralPanel().add(new CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_HARDWAREINVENTORY_UPLOADINTERVAL)), gbcLabel);
							gbc.gridy = 3;
							textUploadInterval = new CollectableTextField();
							// The document is installed before setText, so the loaded value is
							// entered through the same [0-9]* filter as anything the user types.
							DocumentJTextFieldFilter dfilter = new DocumentJTextFieldFilter("[0-9]*");
							textUploadInterval.setDocument(dfilter);
							textUploadInterval.setText(objValue.toString());
							GetGeneralPanel().add(textUploadInterval, gbc);
						
							new BalloonTip(textUploadInterval, Handler.AGTMOD_PARAM_HARDWAREINVENTORY_UPLOADINTERVAL);
						}
						
						// Display and Edit the PerformDifferencialUpload
						objValue = hshTmpRcd.get(Handler.AGTMOD_PARAM_HARDWAREINVENTORY_DIFFERENCIALUPLOAD);
						if (objValue != null)
						{
							gbcLabel.gridy = 4;
							GetGeneralPanel().add(new CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_HARDWAREINVENTORY_DIFFERENCIALUPLOAD)), gbcLabel);
							gbc.gridy = 4;
							boolean fPerformDifferencialUpload = false;
							
							// Uses the same true/yes/1 test as the upload-on-startup setting.
							if ((objValue.toString().toLowerCase().compareTo("true") == 0) ||
                							(objValue.toString().toLowerCase().compareTo("yes") == 0) ||
                							(objValue.toString().compareTo("1") == 0))
								fPerformDifferencialUpload = true;
							checkDifferencialUpload = new CollectableCheckBox(fPerformDifferencialUpload);
							GetGeneralPanel().add(checkDifferencialUpload, gbc);
						
							new BalloonTip(checkDifferencialUpload, Handler.AGTMOD_PARAM_HARDWAREINVENTORY_DIFFERENCIALUPLOAD);
						}
						
						// Display and Edit the Upload Gap
						objValue = hshTmpRcd.get(Handler.AGTMOD_PARAM_HARDWAREINVENTORY_UPLOADGAP);
						if (objValue != null)
						{
							gbcLabel.gridy = 5;
							GetGeneralPanel().add(new CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_HARDWAREINVENTORY_UPLOADGAP)), gbcLabel);
							gbc.gridy = 5;
							textUploadGap = new CollectableTextField();
							// Same filtered-document setup as the upload interval field.
							DocumentJTextFieldFilter dfilter = new DocumentJTextFieldFilter("[0-9]*");
							textUploadGap.setDocument(dfilter);
							textUploadGap.setText(objValue.toString());
							GetGeneralPanel().add(textUploadGap, gbc);
							
							new BalloonTip(textUploadGap, Handler.AGTMOD_PARAM_HARDWAREINVENTORY_UPLOADGAP);
						}
					}
				}
			}
		}
		else
		{
			// Allocate a new Request
			hshRequest.put(Handler.DB_PARAM_ROLLOUTID, iObjectId);
			// The module name picks which module's stored parameters the rollout returns;
			// OkClicked writes back under the same literal.
			hshRequest.put(Handler.DB_PARAM_NAME, "HardwareInventory");

			// Request the module parameters from the DB
			if (proxy.PerformAction(Handler.DB_ACTNAME_ROLLOUT_GETAGENTMODULEPARAMS, hshRequest))
			{
				Vector	vecAttrs	= proxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);

				// Process the list of attributes
				if (vecAttrs != null)
				{
					for (int i = 0; i < vecAttrs.size(); i++)
					{
						Hashtable	hshAttrRcd	= (Hashtable) vecAttrs.elementAt(i);
						// Each record must carry both an alias and a value, because both are
						// turned into strings with toString straight away. Aliases that match none
						// of the five settings are skipped.
						String		strAttrAlias	= hshAttrRcd.get(Handler.DB_PARAM_ATTRALIAS).toString();
						String		strValue	= hshAttrRcd.get(Handler.DB_PARAM_VALUE).toString();

						// Display the Translation File
						if (strAttrAlias.equals(Handler.AGTMOD_PARAM_HARDWAREINVENTORY_TRANSLATIONFILE))
						{
							gbcLabel.gridy = 1;
							GetGeneralPanel().add(new CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_HARDWAREINVENTORY_TRANSLATIONFILE)), gbcLabel);
							gbc.gridy = 1;
							textTranslationFile = new CollectableTextField();
							textTranslationFile.setText(strValue);
							GetGeneralPanel().add(textTranslationFile, gbc);

							new BalloonTip(textTranslationFile, Handler.AGTMOD_PARAM_CUSTOMINVENTORY_TRANSLATIONFILE);
						}
						// Display and Edit the Upload on startup Attribute
						else if (strAttrAlias.equals(Handler.AGTMOD_PARAM_HARDWAREINVENTORY_UPLOADONSTARTUP))
						{
							gbcLabel.gridy = 2;
							GetGeneralPanel().add(new CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_HARDWAREINVENTORY_UPLOADONSTARTUP)), gbcLabel);
							gbc.gridy = 2;
							boolean fUploadSetting = false;
							// Same accepted words as agent mode; equalsIgnoreCase also accepts "1"
							// in any case.
							if (strValue.equalsIgnoreCase("true") || strValue.equalsIgnoreCase("yes") || strValue.equalsIgnoreCase("1"))
								fUploadSetting = true;
							checkUploadOnStartup = new CollectableCheckBox(fUploadSetting);
							GetGeneralPanel().add(checkUploadOnStartup, gbc);

							new BalloonTip(checkUploadOnStartup, Handler.AGTMOD_PARAM_HARDWAREINVENTORY_UPLOADONSTARTUP);
						}
						// Display and Edit the Upload Interval
						else if (strAttrAlias.equals(Handler.AGTMOD_PARAM_HARDWAREINVENTORY_UPLOADINTERVAL))
						{
							gbcLabel.gridy = 3;
							GetGeneralPanel().add(new CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_HARDWAREINVENTORY_UPLOADINTERVAL)), gbcLabel);
							gbc.gridy = 3;
							textUploadInterval = new CollectableTextField();
							DocumentJTextFieldFilter dfilter = new DocumentJTextFieldFilter("[0-9]*");
							textUploadInterval.setDocument(dfilter);
							textUploadInterval.setText(strValue);
							GetGeneralPanel().add(textUploadInterval, gbc);
						
							new BalloonTip(textUploadInterval, Handler.AGTMOD_PARAM_HARDWAREINVENTORY_UPLOADINTERVAL);
						}
						// Display and Edit the PerformDifferencialUpload 
						else if (strAttrAlias.equals(Handler.AGTMOD_PARAM_HARDWAREINVENTORY_DIFFERENCIALUPLOAD))
						{
							gbcLabel.gridy = 4;
							GetGeneralPanel().add(new CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_HARDWAREINVENTORY_DIFFERENCIALUPLOAD)), gbcLabel);
							gbc.gridy = 4;
							boolean fPerformDifferencialUpload = false;
							if (strValue.equalsIgnoreCase("true") || strValue.equalsIgnoreCase("yes") || strValue.equalsIgnoreCase("1"))
								fPerformDifferencialUpload = true;
							checkDifferencialUpload = new CollectableCheckBox(fPerformDifferencialUpload);
							GetGeneralPanel().add(checkDifferencialUpload, gbc);
						
							new BalloonTip(checkDifferencialUpload, Handler.AGTMOD_PARAM_HARDWAREINVENTORY_DIFFERENCIALUPLOAD);
						}
						// Display and Edit the Upload Gap
						else if (strAttrAlias.equals(Handler.AGTMOD_PARAM_HARDWAREINVENTORY_UPLOADGAP))
						{
							gbcLabel.gridy = 5;
							GetGeneralPanel().add(new CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_HARDWAREINVENTORY_UPLOADGAP)), gbcLabel);
							gbc.gridy = 5;
							textUploadGap = new CollectableTextField();
							DocumentJTextFieldFilter dfilter = new DocumentJTextFieldFilter("[0-9]*");
							textUploadGap.setDocument(dfilter);
							textUploadGap.setText(strValue);
							GetGeneralPanel().add(textUploadGap, gbc);
							
							new BalloonTip(textUploadGap, Handler.AGTMOD_PARAM_HARDWAREINVENTORY_UPLOADGAP);
						}
					}
				}
			}
			// Snapshot of the controls as first built. OkClicked compares against it to skip saves
			// that change nothing. In agent mode it stays null and is never read.
			vecInitialParams = GetAttributes();
		}
		hshRequest = null;
	}

	/**
	 * METHOD:	OkClicked
	 * DESCRIPTION:	Overridden to support our specific dialog save operation
	 */
	@Override
	protected void OkClicked()
	{
		Hashtable	hshRequest;
		AgentXmlProxy		proxy		= GetConsole().GetAgentProxy();

		if (fDirectAccess)
		{
			// Allocate and initialised a new request
			hshRequest = new Hashtable();
			Hashtable hshValues = new Hashtable();

			try
			{
			// An empty field is left out of the request rather than sent as zero. A value too
			// large for an int, such as "99999999999", makes the Integer constructor throw.
			if (textUploadInterval != null && textUploadInterval.getText().length() > 0)
			{
				Integer iUploadInterval = new Integer(textUploadInterval.getText());
				hshValues.put(Handler.AGTMOD_PARAM_HARDWAREINVENTORY_UPLOADINTERVAL, iUploadInterval);
			}

			if (textUploadGap != null && textUploadGap.getText().length() > 0)
			{
				Integer iUploadGap = new Integer(textUploadGap.getText());
				hshValues.put(Handler.AGTMOD_PARAM_HARDWAREINVENTORY_UPLOADGAP, iUploadGap);
			}
			}
			catch (NumberFormatException e)
			{
				// Returning here sends nothing and leaves the dialog open, so the user can correct
				// the value.
				OptionPane.ShowMessageDialog(consoleServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_MESSAGEBOX_BADVALUE_"), OptionPane.ERROR_MESSAGE);
				return;
			}
			// The translation file is sent as typed, even when it is empty.
			if (textTranslationFile != null)
			{
				hshValues.put(Handler.AGTMOD_PARAM_HARDWAREINVENTORY_TRANSLATIONFILE, textTranslationFile.getText());
			}
			if (checkUploadOnStartup != null)
			{
				// Agent mode sends the check boxes as Boolean objects, while GetAttributes uses
				// each check box's GetValue.
				hshValues.put(Handler.AGTMOD_PARAM_HARDWAREINVENTORY_UPLOADONSTARTUP, new Boolean(checkUploadOnStartup.isSelected()));
			}
			if (checkDifferencialUpload != null)
			{
				hshValues.put(Handler.AGTMOD_PARAM_HARDWAREINVENTORY_DIFFERENCIALUPLOAD, new Boolean(checkDifferencialUpload.isSelected()));
			}

			hshRequest.put(Handler.DB_PARAM_VALUES, hshValues);

			// On failure the error is shown and the window stays open with the edits.
			if (!clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_HARDWAREINVENTORY_SETVALUES, hshRequest) || clientAgent.GetLatestResult() != 0)
			{
				System.out.println("*** FAILED !! ************************");
				OptionPane.ShowMessageDialog(consoleServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_" + clientAgent.GetLatestResult() + "_"), OptionPane.ERROR_MESSAGE);
				return;
			}
		}
		else
		{
			// Allocate and initialised a new request
			hshRequest = new Hashtable();
			// Rollout saves are keyed by rollout id; the module name is added only if a request is
			// actually sent.
			hshRequest.put(Handler.DB_PARAM_ROLLOUTID, iObjectId);

			// Serialise the specific module attributes into the request
			Vector	vecAttrs		= GetAttributes();

			// Apply the new module settings to the back end 
			if (!vecInitialParams.equals(vecAttrs))
			{
				// Vector.equals compares element by element using Hashtable.equals. Because
				// GetAttributes always builds records in the same order, untouched settings
				// compare equal, nothing is sent, and the dialog just refreshes and closes.
				hshRequest.put(Handler.DB_PARAM_VALUES, vecAttrs);
				hshRequest.put(Handler.DB_PARAM_MODULENAME, "HardwareInventory");
				// On failure the window stays open; the proxy has shown its error.
				if (!proxy.PerformAction(Handler.DB_ACTNAME_ROLLOUT_SETAGENTMODULEPARAMS, hshRequest))
				{
					System.out.println("*** FAILED !! ************************");
					return;
				}
				// The call can succeed but still report a nonzero result code; that is shown here,
				// and the dialog stays open.
				if (proxy.GetLatestResult() != 0)
				{
					OptionPane.ShowMessageDialog(consoleServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_" + proxy.GetLatestResult() + "_"), OptionPane.ERROR_MESSAGE);
					return;
				}
			}
		}

		// Refresh the details panel
		consoleServices.RefreshCurrentlySelectedPane();

		// Destroy the popup window
		CloseWindow();
		// Reached only after a successful or skipped save; early returns above leave the window
		// open.
		hshRequest = null;
	}

	/**
	 * METHOD:	GetAttributes
	 * @return	Vector		Attributes
	 * DESCRIPTION:	Serialises the user defined attributes into suitable hashtables for transmission to backend.
	 */
	private Vector GetAttributes()
	{
		// Records are added in a fixed order: interval, gap, translation file, upload on startup,
		// differential upload. They follow that order whatever order the rollout returned, which
		// keeps the snapshot comparison in OkClicked stable. The first Hashtable is replaced
		// before each use.
		Hashtable	hshAttrRcd	= new Hashtable();
		Vector		vecAttrs	= new Vector();

		// Serialise the dynamic informational attributes
		if (textUploadInterval != null)
		{
			hshAttrRcd = new Hashtable();
			hshAttrRcd.put(Handler.DB_PARAM_NAME, Handler.AGTMOD_PARAM_HARDWAREINVENTORY_UPLOADINTERVAL);
			// Text values go out as typed strings, without the Integer parsing done in agent mode,
			// so an empty interval is sent as an empty value.
			hshAttrRcd.put(Handler.DB_PARAM_VALUE, textUploadInterval.getText());
			vecAttrs.add(hshAttrRcd);
		}
		if (textUploadGap != null)
		{
			hshAttrRcd = new Hashtable();
			hshAttrRcd.put(Handler.DB_PARAM_NAME, Handler.AGTMOD_PARAM_HARDWAREINVENTORY_UPLOADGAP);
			hshAttrRcd.put(Handler.DB_PARAM_VALUE, textUploadGap.getText());
			vecAttrs.add(hshAttrRcd);
		}
		if (textTranslationFile != null)
		{
			hshAttrRcd = new Hashtable();
			hshAttrRcd.put(Handler.DB_PARAM_NAME, Handler.AGTMOD_PARAM_HARDWAREINVENTORY_TRANSLATIONFILE);
			hshAttrRcd.put(Handler.DB_PARAM_VALUE, textTranslationFile.getText());
			vecAttrs.add(hshAttrRcd);
		}
		if (checkUploadOnStartup != null)
		{
			hshAttrRcd = new Hashtable();
			hshAttrRcd.put(Handler.DB_PARAM_NAME, Handler.AGTMOD_PARAM_HARDWAREINVENTORY_UPLOADONSTARTUP);
			hshAttrRcd.put(Handler.DB_PARAM_VALUE, checkUploadOnStartup.GetValue());
			vecAttrs.add(hshAttrRcd);
		}
		if (checkDifferencialUpload != null)
		{
			hshAttrRcd = new Hashtable();
			hshAttrRcd.put(Handler.DB_PARAM_NAME, Handler.AGTMOD_PARAM_HARDWAREINVENTORY_DIFFERENCIALUPLOAD);
			hshAttrRcd.put(Handler.DB_PARAM_VALUE, checkDifferencialUpload.GetValue());
			vecAttrs.add(hshAttrRcd);
		}
		return (vecAttrs);
	}

	/**
	 * Stays null until CreateAndPlaceObjects runs in rollout mode; OkClicked reads it only in that
	 * mode.
	 */
	private Vector	vecInitialParams	= null;
}

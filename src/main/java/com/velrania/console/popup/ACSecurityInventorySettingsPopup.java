/*
 * Builds and saves the settings dialog for the SecurityInventory agent module, in one of two modes
 * fixed at construction. Given an AgentXmlProxy, it reads and writes values directly on that
 * agent. Given an object id, it reads and writes the module parameters stored for that rollout,
 * through the console's own agent proxy. CreateAndPlaceObjects adds a label and editor only for
 * each parameter found in the reply, so any editor field may stay null; OkClicked and
 * GetAttributes handle only the editors that exist. In rollout mode, a snapshot taken after
 * loading lets OkClicked skip the save when nothing was changed.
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

public class ACSecurityInventorySettingsPopup extends ModuleSettingsPopup {
	private ConsoleNodeServices consoleServices;
	/**
	 * Each editor field stays null unless the loaded parameters contain its key; every method that
	 * reads them checks for null first.
	 */
	private CollectableTextField textUploadInterval;
	private CollectableTextField textUploadGap;
	private CollectableCheckBox checkUploadOnStartup;
	private CollectableCheckBox checkDifferencialUpload;
	private CollectableTextField textTranslationFile;
	/**
	 * Set only by the direct-access constructor, so it is null in rollout mode.
	 */
	private AgentXmlProxy clientAgent;
	/**
	 * Rollout id, set only by the second constructor and sent as DB_PARAM_ROLLOUTID on both load
	 * and save.
	 */
	private Integer iObjectId;
	/**
	 * True selects direct agent access, false the rollout parameter store; both
	 * CreateAndPlaceObjects and OkClicked branch on it.
	 */
	private boolean fDirectAccess;
	
	/* CONSTRUCTOR */
	public ACSecurityInventorySettingsPopup(AgentXmlProxy clientAgent, ConsoleNodeServices consoleServices) {
		super(consoleServices);
		this.clientAgent = clientAgent;
		this.consoleServices = consoleServices;
		// The mode fields are assigned before Init() so that anything it triggers already sees
		// which source to use.
		this.fDirectAccess=true;
		Init();
	}//constructor
	public ACSecurityInventorySettingsPopup(Integer iObjectId, ConsoleNodeServices consoleServices) {
		super(consoleServices);
		this.iObjectId = iObjectId;
		this.consoleServices = consoleServices;
		this.fDirectAccess=false;
		Init();
	}//constructor
	/* END CONSTRUCTOR */
	
	/* Overridden ModuleSettingsPopup methods */
	@Override
	protected void CreateAndPlaceObjects() {

		// Only the rollout branches use the console proxy; direct mode talks to clientAgent
		// instead.
		AgentXmlProxy link = GetConsole().GetAgentProxy();

		/* row and column sizing constraints */
		GridBagConstraints gridBagConstraints;
		// Editor constraints: column 1 takes all spare width through weightx 1.0, and gridy is set
		// per parameter below so each editor sits beside its label.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.NORTH;
		gridBagConstraints.insets = new Insets(5,5,5,10);
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.gridx = 1;
		/* END row and column sizing constraints */

		/* Label */
		GridBagConstraints labelConstraints = new GridBagConstraints();
		labelConstraints.fill = GridBagConstraints.HORIZONTAL;
		labelConstraints.anchor = GridBagConstraints.NORTH;
		labelConstraints.insets = new Insets(5,10,5,5);
		labelConstraints.gridx = 0;
		labelConstraints.gridy = 0;
		// The caption spans both columns of row 0; gridwidth is reset to 1 afterwards so the
		// parameter labels in rows 1 to 5 stay in column 0.
		labelConstraints.gridwidth = 2;
		CollectableLabel labelCaption = new CollectableLabel();
		labelCaption.setPreferredSize(new Dimension(100,50));
		labelCaption.setIconTextGap(4);
		labelCaption.setText(WidgetLocale.Lookup("_MISC_SECURITYINVENTORY_MODULE_"));
		labelCaption.setIcon(IconTable.LoadImageIcon("inventory/securitysettings_l.png"));
		GetGeneralPanel().add(labelCaption, labelConstraints);
		labelConstraints.gridwidth = 1;
		/* END Label */

		Hashtable hashMsgArgs = new Hashtable();
		Object value = null;
		if(fDirectAccess)
		{
			// Direct mode: DB_PARAM_VALUES in the reply holds rows keyed by parameter name. A
			// failed action or a null list leaves the panel showing only the caption.
			if (clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_SECURITYINVENTORY_GETVALUES, hashMsgArgs))
			{
				Vector listValues = clientAgent.GetFieldAsVector(Handler.DB_PARAM_VALUES); 
				if (listValues != null) {
					for (int i = 0; i < listValues.size(); i++) {
						// Every row is checked for all five keys, so one row can fill several grid
						// rows. If two rows carry the same key, a second widget is added in the
						// same cell and the field then refers to the later one.
						Hashtable tableRow = (Hashtable) listValues.elementAt(i);
						value = tableRow.get(Handler.AGTMOD_PARAM_SECURITYINVENTORY_TRANSLATIONFILE);
						if (value != null) 
						{
							// The translation file is read under the AGTMOD key but labelled and
							// tipped with the PARAM key, the same key rollout mode matches aliases
							// against.
							labelConstraints.gridy = 1;
							GetGeneralPanel().add(new CollectableLabel(WidgetLocale.Lookup(Handler.PARAM_SECURITYINVENTORY_TRANSLATIONFILE)), labelConstraints);
							gridBagConstraints.gridy = 1;
							textTranslationFile = new CollectableTextField();
							textTranslationFile.setText( value.toString());
							GetGeneralPanel().add(textTranslationFile, gridBagConstraints);
							BalloonTip balloonTip = new BalloonTip(textTranslationFile, Handler.PARAM_SECURITYINVENTORY_TRANSLATIONFILE);
						}
						value = tableRow.get(Handler.AGTMOD_PARAM_SECURITYINVENTORY_UPLOADONSTARTUP);
						if (value != null) 
						{
							labelConstraints.gridy = 2;
							GetGeneralPanel().add(new CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_SECURITYINVENTORY_UPLOADONSTARTUP)), labelConstraints);
							gridBagConstraints.gridy = 2;
							boolean val=false;
							// A value equal to true or yes ignoring case, or exactly 1, ticks the
							// box; for example "YES" lowercases to "yes" and ticks it, while "on"
							// or "0" leaves it clear.
							if ((value.toString().toLowerCase().compareTo("true")==0)||(value.toString().toLowerCase().compareTo("yes")==0)||(value.toString().compareTo("1")==0))
								val = true;
							checkUploadOnStartup = new CollectableCheckBox(val);
							GetGeneralPanel().add(checkUploadOnStartup, gridBagConstraints);
							BalloonTip balloonTip = new BalloonTip(checkUploadOnStartup, Handler.AGTMOD_PARAM_SECURITYINVENTORY_UPLOADONSTARTUP);
						}
						value = tableRow.get(Handler.AGTMOD_PARAM_SECURITYINVENTORY_DIFFERENCIALUPLOAD);
						if (value != null) 
						{
							labelConstraints.gridy = 3;
							GetGeneralPanel().add(new CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_SECURITYINVENTORY_DIFFERENCIALUPLOAD)), labelConstraints);
							gridBagConstraints.gridy = 3;
							boolean val=false;
							if ((value.toString().toLowerCase().compareTo("true")==0)||(value.toString().toLowerCase().compareTo("yes")==0)||(value.toString().compareTo("1")==0))
								val = true;
							checkDifferencialUpload = new CollectableCheckBox(val);
							GetGeneralPanel().add(checkDifferencialUpload, gridBagConstraints);
							BalloonTip balloonTip = new BalloonTip(checkDifferencialUpload, Handler.AGTMOD_PARAM_SECURITYINVENTORY_DIFFERENCIALUPLOAD);
						}
						value = tableRow.get(Handler.AGTMOD_PARAM_SECURITYINVENTORY_UPLOADINTERVAL);
						if (value != null) 
						{
							labelConstraints.gridy = 4;
							GetGeneralPanel().add(new CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_SECURITYINVENTORY_UPLOADINTERVAL)), labelConstraints);
							gridBagConstraints.gridy = 4;
							textUploadInterval = new CollectableTextField();
							// The pattern [0-9]* matches digit strings, including the empty one.
							// The document is replaced before setText, so the loaded value is
							// written into the new document rather than into the default one that
							// setDocument discards.
							DocumentJTextFieldFilter documentFilter = new DocumentJTextFieldFilter("[0-9]*");
							textUploadInterval.setDocument(documentFilter);
							textUploadInterval.setText( value.toString());
							GetGeneralPanel().add(textUploadInterval, gridBagConstraints);
							BalloonTip balloonTip = new BalloonTip(textUploadInterval, Handler.AGTMOD_PARAM_SECURITYINVENTORY_UPLOADINTERVAL);
						}
						value = tableRow.get(Handler.AGTMOD_PARAM_SECURITYINVENTORY_UPLOADGAP);
						if (value != null) 
						{
							labelConstraints.gridy = 5;
							GetGeneralPanel().add(new CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_SECURITYINVENTORY_UPLOADGAP)), labelConstraints);
							gridBagConstraints.gridy = 5;
							textUploadGap = new CollectableTextField();
							DocumentJTextFieldFilter documentFilter = new DocumentJTextFieldFilter("[0-9]*");
							textUploadGap.setDocument(documentFilter);
							textUploadGap.setText( value.toString());
							GetGeneralPanel().add(textUploadGap, gridBagConstraints);
							BalloonTip balloonTip = new BalloonTip(textUploadGap, Handler.AGTMOD_PARAM_SECURITYINVENTORY_UPLOADGAP);
						}
					}
				}
			}
		}
		else
		{
			// Rollout mode selects the module by the name SecurityInventory together with the
			// rollout id; each returned row pairs an alias under DB_PARAM_ATTRALIAS with its
			// value.
			hashMsgArgs.put(Handler.DB_PARAM_ROLLOUTID, this.iObjectId);
			hashMsgArgs.put(Handler.DB_PARAM_NAME, "SecurityInventory");
			if (link.PerformAction(Handler.DB_ACTNAME_ROLLOUT_GETAGENTMODULEPARAMS, hashMsgArgs)) 
			{
				Vector listValues = link.GetFieldAsVector(Handler.DB_PARAM_VALUES);
				if (listValues != null) 
				{
					for (int i = 0; i < listValues.size(); i++) 
					{
						Hashtable	tableRow = (Hashtable) listValues.elementAt(i);
						String cell = tableRow.get(Handler.DB_PARAM_ATTRALIAS).toString();
						String param = tableRow.get(Handler.DB_PARAM_VALUE).toString();
						// Unlike direct mode, each row here describes one parameter, so at most
						// one branch runs per row and rows with unknown aliases add nothing.
						if( cell.equals(Handler.PARAM_SECURITYINVENTORY_TRANSLATIONFILE) )
						{
							labelConstraints.gridy = 1;
							GetGeneralPanel().add(new CollectableLabel(WidgetLocale.Lookup(Handler.PARAM_SECURITYINVENTORY_TRANSLATIONFILE)), labelConstraints);
							gridBagConstraints.gridy = 1;
							textTranslationFile = new CollectableTextField();
							textTranslationFile.setText(param);
							GetGeneralPanel().add(textTranslationFile, gridBagConstraints);
							BalloonTip balloonTip = new BalloonTip(textTranslationFile, Handler.PARAM_SECURITYINVENTORY_TRANSLATIONFILE);
						}
						else if( cell.equals(Handler.AGTMOD_PARAM_SECURITYINVENTORY_UPLOADONSTARTUP))
						{
							labelConstraints.gridy = 2;
							GetGeneralPanel().add(new CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_SECURITYINVENTORY_UPLOADONSTARTUP)), labelConstraints);
							gridBagConstraints.gridy = 2;
							boolean val=false;
							// Same truth rule as direct mode, expressed with equalsIgnoreCase:
							// "True", "yes" or "1" tick the box.
							if((param.equalsIgnoreCase("true"))||(param.equalsIgnoreCase("yes"))||(param.equalsIgnoreCase("1")))
								val = true;
							checkUploadOnStartup = new CollectableCheckBox(val);
							GetGeneralPanel().add(checkUploadOnStartup, gridBagConstraints);
							BalloonTip balloonTip = new BalloonTip(checkUploadOnStartup, Handler.AGTMOD_PARAM_SECURITYINVENTORY_UPLOADONSTARTUP);
						}
						else if( cell.equals(Handler.AGTMOD_PARAM_SECURITYINVENTORY_DIFFERENCIALUPLOAD))
						{
							labelConstraints.gridy = 3;
							GetGeneralPanel().add(new CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_SECURITYINVENTORY_DIFFERENCIALUPLOAD)), labelConstraints);
							gridBagConstraints.gridy = 3;
							boolean val=false;
							if((param.equalsIgnoreCase("true"))||(param.equalsIgnoreCase("yes"))||(param.equalsIgnoreCase("1")))
								val = true;
							checkDifferencialUpload = new CollectableCheckBox(val);
							GetGeneralPanel().add(checkDifferencialUpload, gridBagConstraints);
							BalloonTip balloonTip = new BalloonTip(checkDifferencialUpload, Handler.AGTMOD_PARAM_SECURITYINVENTORY_DIFFERENCIALUPLOAD);
						}
						else if( cell.equals(Handler.AGTMOD_PARAM_SECURITYINVENTORY_UPLOADINTERVAL) )
						{
							labelConstraints.gridy = 4;
							GetGeneralPanel().add(new CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_SECURITYINVENTORY_UPLOADINTERVAL)), labelConstraints);
							gridBagConstraints.gridy = 4;
							textUploadInterval = new CollectableTextField();
							DocumentJTextFieldFilter documentFilter = new DocumentJTextFieldFilter("[0-9]*");
							textUploadInterval.setDocument(documentFilter);
							textUploadInterval.setText(param);
							GetGeneralPanel().add(textUploadInterval, gridBagConstraints);
							BalloonTip balloonTip = new BalloonTip(textUploadInterval, Handler.AGTMOD_PARAM_SECURITYINVENTORY_UPLOADINTERVAL);
						}
						else if( cell.equals(Handler.AGTMOD_PARAM_SECURITYINVENTORY_UPLOADGAP) )
						{
							labelConstraints.gridy = 5;
							GetGeneralPanel().add(new CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_SECURITYINVENTORY_UPLOADGAP)), labelConstraints);
							gridBagConstraints.gridy = 5;
							textUploadGap = new CollectableTextField();
							DocumentJTextFieldFilter documentFilter = new DocumentJTextFieldFilter("[0-9]*");
							textUploadGap.setDocument(documentFilter);
							textUploadGap.setText( param );
							GetGeneralPanel().add(textUploadGap, gridBagConstraints);
							BalloonTip balloonTip = new BalloonTip(textUploadGap, Handler.AGTMOD_PARAM_SECURITYINVENTORY_UPLOADGAP);
						}
					}
				}
			}
			// The snapshot is taken from the freshly built widgets rather than from the raw reply,
			// so an untouched dialog produces an equal list in OkClicked and no save is sent. In
			// direct mode this field stays null.
			this.vecInitialParams = GetAttributes();
		}
		value = null;
	}//CreateAndPlaceObjects

	@Override
	protected void OkClicked() {
		AgentXmlProxy link = GetConsole().GetAgentProxy();
		
		if(fDirectAccess)
		{

			// Direct mode sends a single map of parameter name to value under DB_PARAM_VALUES,
			// with Booleans for the check boxes and Integers for the two numeric fields.
			Hashtable hashMsgArgs = new Hashtable();
			Hashtable hashValues = new Hashtable();
			if (textTranslationFile != null)
				hashValues.put(Handler.AGTMOD_PARAM_SECURITYINVENTORY_TRANSLATIONFILE, textTranslationFile.getText());
			if (checkUploadOnStartup != null)
				hashValues.put(Handler.AGTMOD_PARAM_SECURITYINVENTORY_UPLOADONSTARTUP, new Boolean(checkUploadOnStartup.isSelected()));
			if (checkDifferencialUpload != null)
				hashValues.put(Handler.AGTMOD_PARAM_SECURITYINVENTORY_DIFFERENCIALUPLOAD, new Boolean(checkDifferencialUpload.isSelected()));
			// Empty numeric fields are left out of the map. A non-empty one must parse as an int,
			// so its digits must not exceed 2147483647.
			if (textUploadInterval != null && textUploadInterval.getText().length() > 0)
				hashValues.put(Handler.AGTMOD_PARAM_SOFTWAREINVENTORY_UPLOADINTERVAL, new Integer(textUploadInterval.getText()));
			if (textUploadGap != null && textUploadGap.getText().length() > 0)
				hashValues.put(Handler.AGTMOD_PARAM_SOFTWAREINVENTORY_UPLOADGAP, new Integer(textUploadGap.getText()));
			hashMsgArgs.put(Handler.DB_PARAM_VALUES, hashValues);
			// Success needs both a delivered action and a latest result of 0. Otherwise the
			// message comes from the key built around the result code; for example, result 7 looks
			// up _ERRORCODE_7_.
			if (clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_SECURITYINVENTORY_SETVALUES, hashMsgArgs) && clientAgent.GetLatestResult() == 0) 
			{
			}
			else
			{
				System.out.println("*** FAILED !! ************************");
				OptionPane.ShowMessageDialog(consoleServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_" + clientAgent.GetLatestResult() + "_"), OptionPane.ERROR_MESSAGE);
				return;
			}
		}
		else
		{
			Hashtable hashMsgArgs = new Hashtable();
			hashMsgArgs.put(Handler.DB_PARAM_ROLLOUTID, this.iObjectId);
			// Vector.equals compares element by element, and each Hashtable by its entries. The
			// save is therefore skipped only when every present editor still holds its loaded
			// value; GetAttributes always lists them in the same order, so ordering cannot cause a
			// false difference.
			Vector vecParams = GetAttributes();
			if (!this.vecInitialParams.equals(vecParams)) {
				hashMsgArgs.put(Handler.DB_PARAM_VALUES, vecParams);
				// On save the module is named under DB_PARAM_MODULENAME, while loading passed the
				// same name under DB_PARAM_NAME.
				hashMsgArgs.put(Handler.DB_PARAM_MODULENAME, "SecurityInventory");
				// If the action is not delivered, the failure is only printed to standard output
				// and the method returns with no dialog. A delivered action with a non-zero result
				// is reported in a dialog below.
				if (link.PerformAction(Handler.DB_ACTNAME_ROLLOUT_SETAGENTMODULEPARAMS, hashMsgArgs)) 
				{
				}
				else
				{
					System.out.println("*** FAILED !! ************************");
					return;
				}
				if (link.GetLatestResult() != 0)
				{
					OptionPane.ShowMessageDialog(consoleServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_" + link.GetLatestResult() + "_"), OptionPane.ERROR_MESSAGE);
					return;
				}
			}
		}
		// The pane is refreshed and the window closed in both modes when the save succeeded or was
		// skipped. A failed save is reported and keeps the window open with the edits.
		consoleServices.RefreshCurrentlySelectedPane();
		CloseWindow();
		link = null;
	}//OkClicked
	/* END Overridden ModuleSettingsPopup methods */

	private Vector GetAttributes() 
	{
		// Builds one name/value map per existing editor, in fixed order: translation file, upload
		// on startup, differential upload, interval, gap. Check boxes contribute GetValue(). Text
		// fields contribute raw text, so an empty numeric field appears here as an empty string,
		// whereas the direct path in OkClicked omits it.
		Hashtable hashNewParams = new Hashtable();
		Vector vecParamList = new Vector();
		if (textTranslationFile != null)
		{
			Hashtable hashParam = new Hashtable();
			hashParam.put(Handler.DB_PARAM_NAME, Handler.PARAM_SECURITYINVENTORY_TRANSLATIONFILE);
			hashParam.put(Handler.DB_PARAM_VALUE, textTranslationFile.getText());
			vecParamList.add(hashParam);
		}
		
		if (checkUploadOnStartup != null)
		{
			Hashtable hashParam = new Hashtable();
			hashParam.put(Handler.DB_PARAM_NAME, Handler.AGTMOD_PARAM_SECURITYINVENTORY_UPLOADONSTARTUP);
			hashParam.put(Handler.DB_PARAM_VALUE, checkUploadOnStartup.GetValue());
			vecParamList.add(hashParam);
		}
		if (checkDifferencialUpload != null)
		{
			Hashtable hashParam = new Hashtable();
			hashParam.put(Handler.DB_PARAM_NAME, Handler.AGTMOD_PARAM_SECURITYINVENTORY_DIFFERENCIALUPLOAD);
			hashParam.put(Handler.DB_PARAM_VALUE, checkDifferencialUpload.GetValue());
			vecParamList.add(hashParam);
		}
		if (textUploadInterval != null)
		{
			Hashtable hashParam = new Hashtable();
			hashParam.put(Handler.DB_PARAM_NAME, Handler.AGTMOD_PARAM_SOFTWAREINVENTORY_UPLOADINTERVAL);
			hashParam.put(Handler.DB_PARAM_VALUE, textUploadInterval.getText());
			vecParamList.add(hashParam);
		}
		if (textUploadGap != null)
		{
			Hashtable hashParam = new Hashtable();
			hashParam.put(Handler.DB_PARAM_NAME, Handler.AGTMOD_PARAM_SOFTWAREINVENTORY_UPLOADGAP);
			hashParam.put(Handler.DB_PARAM_VALUE, textUploadGap.getText());
			vecParamList.add(hashParam);
		}
		return vecParamList;
	}
	/**
	 * Parameter list captured at the end of rollout loading; OkClicked compares it with a fresh
	 * GetAttributes list to decide whether to save.
	 */
	private Vector vecInitialParams = null;
}//ACSecurityInventorySettingsPopup

/*
 * Shows and edits the Identity agent module's settings in a dialog. It works in one of two modes
 * fixed by the constructor: directly against an agent proxy, or against a rollout object through
 * the console's own agent proxy. CreateAndPlaceObjects fetches the current values and adds a label
 * and an editor to the general panel's grid for each setting that comes back. Each editor is kept
 * in a field that stays null when its setting is absent. OkClicked reads those fields back: direct
 * mode sends typed values in one hashtable, while rollout mode uses GetAttributes to build
 * name/value rows and sends them only when they differ from the snapshot taken after loading. The
 * pane is refreshed and the dialog closed only after a save succeeds or is skipped.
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
 * Every editor field below is null until CreateAndPlaceObjects finds its setting. OkClicked and
 * GetAttributes both skip null fields, so a setting the source never returned is never sent back.
 */
public class ACIdentitySettingsPopup extends ModuleSettingsPopup {
	
	/**
	 * Used for error dialogs and for refreshing the selected pane after a save.
	 */
	private ConsoleNodeServices consoleServices;
	
	// dialog components
	private CollectableTextField textIdentityTime;
	private CollectableTextField textShortIdentityTime;
	private CollectableTextField textCheckIdentityTime;
	/**
	 * This is the only text editor without a digits-only filter, so OkClicked sends its text as a
	 * String rather than an Integer.
	 */
	private CollectableTextField textIdentityRunChangeIP;
	/**
	 * Check boxes start selected when the loaded value reads true, yes or 1.
	 */
	private CollectableCheckBox  checkIdentityEnableRunChangeIPOnLookupAddress;
	private CollectableCheckBox  checkIdentityPreferIpAddresses;
	private CollectableTextField textUserNameTimeToLive;
	private CollectableTextField textPrimaryUserNamePeriod;

	
	// The console agent proxy, if we are directly accessing the agent
	private AgentXmlProxy clientAgent;
	
	/**
	 * The rollout object whose Identity module parameters are edited; set only by the second
	 * constructor and null in direct mode.
	 */
	private Integer iObjectId;
	/**
	 * Set once by the constructor and read by both CreateAndPlaceObjects and OkClicked, so loading
	 * and saving take the same path; clientAgent is non-null only when this is true.
	 */
	private boolean fDirectAccess;

	
	/**
	 * Direct mode: settings are read from and written to the given agent proxy.
	 */
	public ACIdentitySettingsPopup(AgentXmlProxy agentProxy, ConsoleNodeServices consoleServices)
    {
    	super(consoleServices);
        clientAgent = agentProxy;
        this.consoleServices = consoleServices;
        fDirectAccess = true;
        Init();
    }
	
    /**
     * Rollout mode: settings are read and written as the Identity module parameters of rollout
     * object nObjId, through the console's own agent proxy.
     */
    public ACIdentitySettingsPopup(Integer nObjId, ConsoleNodeServices consoleServices)
    {
    	super(consoleServices);
    	
        iObjectId = nObjId;
        this.consoleServices = consoleServices;
        fDirectAccess = false;
        Init();
    }

    

	/**
	 * Builds the grid. Row 0 holds the module header across both columns. Rows 1 to 8 each pair a
	 * label in column 0 with an editor in column 1, and each setting has a fixed row, so the
	 * layout does not depend on the order in which values arrive.
	 */
	@Override
	protected void CreateAndPlaceObjects() 
	{
		
		// Fetched in both modes but used only by the rollout branch.
		AgentXmlProxy localAgentProxy = GetConsole().GetAgentProxy();
		
		GridBagConstraints editGbc = new GridBagConstraints();
		editGbc.fill = GridBagConstraints.HORIZONTAL;
		editGbc.anchor = GridBagConstraints.NORTH;
		editGbc.insets = new Insets(5, 5, 5, 10);
		// Gives the editor column all extra width, so the labels keep their preferred size.
		editGbc.weightx = 1.0;
		editGbc.gridx = 1;
	
		// label modifier constraint
		GridBagConstraints gbcLbl = new GridBagConstraints();
		gbcLbl.fill = GridBagConstraints.HORIZONTAL;
		gbcLbl.anchor = GridBagConstraints.NORTH;
		gbcLbl.insets = new Insets(5, 10, 5, 5);
		gbcLbl.gridx = 0;
		gbcLbl.gridy = 0;
		// The header spans both columns; the same constraints are narrowed back to one column
		// right after it, for the setting labels.
		gbcLbl.gridwidth = 2;

		CollectableLabel label = new CollectableLabel();
		label.setPreferredSize(new Dimension(100,50));
		label.setIconTextGap(4);
		label.setText(WidgetLocale.Lookup("_MISC_IDENTITY_MODULE_"));
		label.setIcon(IconTable.LoadImageIcon("device/directaccess/identity_l.gif"));
		
		GetGeneralPanel().add(label, gbcLbl);
		gbcLbl.gridwidth = 1;
		
		
		// get all the attributes needed to construct the general panel
		Hashtable < Object, Object > hParams = new Hashtable < Object, Object >();
		Object result = null;
		// Direct mode: the reply's values vector holds hashtables keyed by setting name, so each
		// setting is looked up by its key and shown only when present.
		if(fDirectAccess)
		{
			//invoke directly on the client agent
			if (clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_IDENTITY_GETVALUES, hParams))
			{	
				@SuppressWarnings("unchecked")
				Vector < Hashtable < Object, Object > > vecValues = (Vector < Hashtable < Object, Object > >) clientAgent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
				// A failed action or a missing vector leaves every editor field null, giving an
				// empty grid below the header.
				if(vecValues != null)
				{
					for (int counter = 0; counter < vecValues.size(); counter++)
					{
						Hashtable < Object, Object > hValues = vecValues.elementAt(counter);

						// result is reused for every lookup; null means the agent did not report
						// that setting.
						result = hValues.get(Handler.AGTMOD_PARAM_IDENTITYUPLOADIDENTITY);
						if(result!=null) {
							gbcLbl.gridy = 1;
							GetGeneralPanel().add(new CollectableLabel(WidgetLocale.Lookup(
									Handler.AGTMOD_PARAM_IDENTITYUPLOADIDENTITY)), gbcLbl);

							// The label and its editor share the same gridy so they line up;
							// gbcLbl and editGbc are reused, and only gridy changes between
							// settings.
							editGbc.gridy = 1;
							textIdentityTime = new CollectableTextField();
							// Only digits can be typed, but an empty text still matches the
							// pattern, which OkClicked has to handle when it parses.
							DocumentJTextFieldFilter docu = new DocumentJTextFieldFilter("[0-9]*");
							textIdentityTime.setDocument(docu);
							textIdentityTime.setText(result.toString());

							GetGeneralPanel().add(textIdentityTime, editGbc);
							// The tip uses the same setting name as the label lookup.
							new BalloonTip(textIdentityTime, Handler.AGTMOD_PARAM_IDENTITYUPLOADIDENTITY);
						}

						result = hValues.get(Handler.AGTMOD_PARAM_IDENTITYSHORTUPLOADIDENTITY);
						if(result!=null) {
							gbcLbl.gridy = 2;
							GetGeneralPanel().add(new CollectableLabel(WidgetLocale.Lookup(
									Handler.AGTMOD_PARAM_IDENTITYSHORTUPLOADIDENTITY)), gbcLbl);

							editGbc.gridy = 2;
							textShortIdentityTime = new CollectableTextField();
							DocumentJTextFieldFilter docu = new DocumentJTextFieldFilter("[0-9]*");
							textShortIdentityTime.setDocument(docu);
							textShortIdentityTime.setText(result.toString());
							GetGeneralPanel().add(textShortIdentityTime, editGbc);
							new BalloonTip(textShortIdentityTime,
									Handler.AGTMOD_PARAM_IDENTITYSHORTUPLOADIDENTITY);
						}

						result = hValues.get(Handler.AGTMOD_PARAM_IDENTITYCHECKIDENTITY);
						if(result!=null) {
							gbcLbl.gridy = 3;
							GetGeneralPanel().add(new CollectableLabel(WidgetLocale.Lookup(
									Handler.AGTMOD_PARAM_IDENTITYCHECKIDENTITY)), gbcLbl);

							editGbc.gridy = 3;
							textCheckIdentityTime = new CollectableTextField();
							DocumentJTextFieldFilter docu = new DocumentJTextFieldFilter("[0-9]*");
							textCheckIdentityTime.setDocument(docu);
							textCheckIdentityTime.setText(result.toString());

							GetGeneralPanel().add(textCheckIdentityTime, editGbc);
							new BalloonTip(textCheckIdentityTime, Handler.AGTMOD_PARAM_IDENTITYCHECKIDENTITY);
						}

						result = hValues.get(Handler.AGTMOD_PARAM_IDENTITYRUNCHANGEIP);
						if(result!=null) {
							gbcLbl.gridy = 4;
							GetGeneralPanel().add(new CollectableLabel(WidgetLocale.Lookup(
									Handler.AGTMOD_PARAM_IDENTITYRUNCHANGEIP)), gbcLbl);

							editGbc.gridy = 4;
							// No digits filter here; the value stays free text.
							textIdentityRunChangeIP = new CollectableTextField();
							textIdentityRunChangeIP.setText(result.toString());

							GetGeneralPanel().add(textIdentityRunChangeIP, editGbc);
							new BalloonTip(textIdentityRunChangeIP, Handler.AGTMOD_PARAM_IDENTITYRUNCHANGEIP);
						}
						

						result = hValues.get(Handler.AGTMOD_PARAM_IDENTITYENABLERUNCHANGEIPONLOOKUPADDRESS);
						if(result!=null) {
							gbcLbl.gridy = 5;
							GetGeneralPanel().add(new CollectableLabel(WidgetLocale.Lookup(
									Handler.AGTMOD_PARAM_IDENTITYENABLERUNCHANGEIPONLOOKUPADDRESS)), gbcLbl);
							editGbc.gridy = 5;

							// Example: "TRUE" and "Yes" select the box after lower-casing, "1"
							// must match exactly, and anything else, such as "on" or "0", leaves
							// it clear.
							boolean fSelected = false;
							if((result.toString().toLowerCase().compareTo("true") == 0) ||
								(result.toString().toLowerCase().compareTo("yes") == 0) ||
								(result.toString().compareTo("1") == 0))
									fSelected = true;
							checkIdentityEnableRunChangeIPOnLookupAddress = new CollectableCheckBox(fSelected);

							GetGeneralPanel().add(checkIdentityEnableRunChangeIPOnLookupAddress, editGbc);
							new BalloonTip(checkIdentityEnableRunChangeIPOnLookupAddress, Handler.AGTMOD_PARAM_IDENTITYENABLERUNCHANGEIPONLOOKUPADDRESS);
						}
						
						
					
						result = hValues.get(Handler.AGTMOD_PARAM_IDENTITYUSERNAMETIMETOLIVE);
						if(result!=null) {
							gbcLbl.gridy = 6;
							GetGeneralPanel().add(new CollectableLabel(WidgetLocale.Lookup(
									Handler.AGTMOD_PARAM_IDENTITYUSERNAMETIMETOLIVE)), gbcLbl);

							editGbc.gridy = 6;
							textUserNameTimeToLive = new CollectableTextField();
							DocumentJTextFieldFilter docu = new DocumentJTextFieldFilter("[0-9]*");
							textUserNameTimeToLive.setDocument(docu);
							textUserNameTimeToLive.setText(result.toString());
							GetGeneralPanel().add(textUserNameTimeToLive, editGbc);
							new BalloonTip(textUserNameTimeToLive,
									Handler.AGTMOD_PARAM_IDENTITYUSERNAMETIMETOLIVE);
						}
						

						result = hValues.get(Handler.AGTMOD_PARAM_IDENTITYPRIMARYUSERNAMEPERIOD);
						if(result!=null) {
							gbcLbl.gridy = 7;
							GetGeneralPanel().add(new CollectableLabel(WidgetLocale.Lookup(
									Handler.AGTMOD_PARAM_IDENTITYPRIMARYUSERNAMEPERIOD)), gbcLbl);
	
							editGbc.gridy = 7;
							textPrimaryUserNamePeriod = new CollectableTextField();
							DocumentJTextFieldFilter docu = new DocumentJTextFieldFilter("[0-9]*");
							textPrimaryUserNamePeriod.setDocument(docu);
							textPrimaryUserNamePeriod.setText(result.toString());
	
							GetGeneralPanel().add(textPrimaryUserNamePeriod, editGbc);
							new BalloonTip(textPrimaryUserNamePeriod,
									Handler.AGTMOD_PARAM_IDENTITYPRIMARYUSERNAMEPERIOD);
						}

						result = hValues.get(Handler.AGTMOD_PARAM_PREFERIPADDRESSES);
						if(result!=null) {
							gbcLbl.gridy = 8;
							GetGeneralPanel().add(new CollectableLabel(WidgetLocale.Lookup(
									Handler.AGTMOD_PARAM_PREFERIPADDRESSES)), gbcLbl);
							editGbc.gridy = 8;

							boolean fSelected = false;
							if((result.toString().toLowerCase().compareTo("true") == 0) ||
								(result.toString().toLowerCase().compareTo("yes") == 0) ||
								(result.toString().compareTo("1") == 0))
									fSelected = true;
							checkIdentityPreferIpAddresses = new CollectableCheckBox(fSelected);

							GetGeneralPanel().add(checkIdentityPreferIpAddresses, editGbc);
							new BalloonTip(checkIdentityPreferIpAddresses, Handler.AGTMOD_PARAM_PREFERIPADDRESSES);
						}
					}
				}
			}
			
		}
		else //invoke using the console's agent proxy
		{
			
			// Rollout mode: the request names the rollout object and the module. Each returned row
			// carries one setting as an alias/value pair rather than under a key of its own.
			hParams.put(Handler.DB_PARAM_ROLLOUTID, iObjectId);
			hParams.put(Handler.DB_PARAM_NAME, "Identity");

			if (localAgentProxy.PerformAction(Handler.DB_ACTNAME_ROLLOUT_GETAGENTMODULEPARAMS, hParams))
			{
				@SuppressWarnings("unchecked")
				Vector < Hashtable < Object, Object > > vecValues = (Vector < Hashtable < Object, Object > >) localAgentProxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
				if(vecValues != null)
				{
					for(int counter = 0; counter < vecValues.size(); counter++)
					{
						Hashtable < Object, Object > hValues = vecValues.elementAt(counter);

						// Each row must carry both an alias and a value, since toString is called
						// on each without a null check.
						String strAlias = hValues.get(Handler.DB_PARAM_ATTRALIAS).toString();
						String strValue = hValues.get(Handler.DB_PARAM_VALUE).toString();

						// Rows whose alias matches none of the eight settings add nothing to the
						// grid.
						if (strAlias.equals(Handler.AGTMOD_PARAM_IDENTITYUPLOADIDENTITY))
						{
							gbcLbl.gridy = 1;
							GetGeneralPanel().add(new CollectableLabel(WidgetLocale.Lookup(
									Handler.AGTMOD_PARAM_IDENTITYUPLOADIDENTITY)), gbcLbl);
							
							editGbc.gridy = 1;
							textIdentityTime = new CollectableTextField();
							DocumentJTextFieldFilter docu = new DocumentJTextFieldFilter("[0-9]*");
							textIdentityTime.setDocument(docu);
							textIdentityTime.setText(strValue);
							
							GetGeneralPanel().add(textIdentityTime, editGbc);
							new BalloonTip(textIdentityTime, Handler.AGTMOD_PARAM_IDENTITYUPLOADIDENTITY);
						}
						else if (strAlias.equals(Handler.AGTMOD_PARAM_IDENTITYSHORTUPLOADIDENTITY))
						{
							gbcLbl.gridy = 2;
							GetGeneralPanel().add(new CollectableLabel(WidgetLocale.Lookup(
									Handler.AGTMOD_PARAM_IDENTITYSHORTUPLOADIDENTITY)), gbcLbl);
							
							editGbc.gridy = 2;
							textShortIdentityTime = new CollectableTextField();
							DocumentJTextFieldFilter docu = new DocumentJTextFieldFilter("[0-9]*");
							textShortIdentityTime.setDocument(docu);
							textShortIdentityTime.setText(strValue);
							GetGeneralPanel().add(textShortIdentityTime, editGbc);
							new BalloonTip(textShortIdentityTime,
									Handler.AGTMOD_PARAM_IDENTITYSHORTUPLOADIDENTITY);
						}
						else if (strAlias.equals(Handler.AGTMOD_PARAM_IDENTITYCHECKIDENTITY))
						{
							gbcLbl.gridy = 3;
							GetGeneralPanel().add(new CollectableLabel(WidgetLocale.Lookup(
									Handler.AGTMOD_PARAM_IDENTITYCHECKIDENTITY)), gbcLbl);
							
							editGbc.gridy = 3;
							textCheckIdentityTime = new CollectableTextField();
							DocumentJTextFieldFilter docu = new DocumentJTextFieldFilter("[0-9]*");
							textCheckIdentityTime.setDocument(docu);
							textCheckIdentityTime.setText(strValue);
							
							GetGeneralPanel().add(textCheckIdentityTime, editGbc);
							new BalloonTip(textCheckIdentityTime, Handler.AGTMOD_PARAM_IDENTITYCHECKIDENTITY);
						}
						else if (strAlias.equals(Handler.AGTMOD_PARAM_IDENTITYRUNCHANGEIP))
						{
							gbcLbl.gridy = 4;
							GetGeneralPanel().add(new CollectableLabel(WidgetLocale.Lookup(
									Handler.AGTMOD_PARAM_IDENTITYRUNCHANGEIP)), gbcLbl);
							
							editGbc.gridy = 4;
							textIdentityRunChangeIP = new CollectableTextField();
							textIdentityRunChangeIP.setText(strValue);
							
							GetGeneralPanel().add(textIdentityRunChangeIP, editGbc);
							new BalloonTip(textIdentityRunChangeIP, Handler.AGTMOD_PARAM_IDENTITYRUNCHANGEIP);
						}
						else if (strAlias.equals(Handler.AGTMOD_PARAM_IDENTITYENABLERUNCHANGEIPONLOOKUPADDRESS))
						{
							gbcLbl.gridy = 5;
							GetGeneralPanel().add(new CollectableLabel(WidgetLocale.Lookup(
									Handler.AGTMOD_PARAM_IDENTITYENABLERUNCHANGEIPONLOOKUPADDRESS)), gbcLbl);
							editGbc.gridy = 5;

							boolean fSelected = false;
							// This is the same true/yes/1 test as in the direct branch, here
							// written with equalsIgnoreCase.
							if (strValue.equalsIgnoreCase("true") || strValue.equalsIgnoreCase("yes") || strValue.equalsIgnoreCase("1"))
								fSelected = true;
							checkIdentityEnableRunChangeIPOnLookupAddress = new CollectableCheckBox(fSelected);

							GetGeneralPanel().add(checkIdentityEnableRunChangeIPOnLookupAddress, editGbc);
							new BalloonTip(checkIdentityEnableRunChangeIPOnLookupAddress, Handler.AGTMOD_PARAM_IDENTITYENABLERUNCHANGEIPONLOOKUPADDRESS);
						}
						else if (strAlias.equals(Handler.AGTMOD_PARAM_IDENTITYUSERNAMETIMETOLIVE))
						{
							gbcLbl.gridy = 6;
							GetGeneralPanel().add(new CollectableLabel(WidgetLocale.Lookup(
									Handler.AGTMOD_PARAM_IDENTITYUSERNAMETIMETOLIVE)), gbcLbl);
							
							editGbc.gridy = 6;
							textUserNameTimeToLive = new CollectableTextField();
							DocumentJTextFieldFilter docu = new DocumentJTextFieldFilter("[0-9]*");
							textUserNameTimeToLive.setDocument(docu);
							textUserNameTimeToLive.setText(strValue);
							GetGeneralPanel().add(textUserNameTimeToLive, editGbc);
							new BalloonTip(textUserNameTimeToLive,
									Handler.AGTMOD_PARAM_IDENTITYUSERNAMETIMETOLIVE);
						}
						else if (strAlias.equals(Handler.AGTMOD_PARAM_IDENTITYPRIMARYUSERNAMEPERIOD))
						{
							gbcLbl.gridy = 7;
							GetGeneralPanel().add(new CollectableLabel(WidgetLocale.Lookup(
									Handler.AGTMOD_PARAM_IDENTITYPRIMARYUSERNAMEPERIOD)), gbcLbl);
	
							editGbc.gridy = 7;
							textPrimaryUserNamePeriod = new CollectableTextField();
							DocumentJTextFieldFilter docu = new DocumentJTextFieldFilter("[0-9]*");
							textPrimaryUserNamePeriod.setDocument(docu);
							textPrimaryUserNamePeriod.setText(strValue);
	
							GetGeneralPanel().add(textPrimaryUserNamePeriod, editGbc);
							new BalloonTip(textPrimaryUserNamePeriod,
									Handler.AGTMOD_PARAM_IDENTITYPRIMARYUSERNAMEPERIOD);
						}
						else if(strAlias.equals(Handler.AGTMOD_PARAM_PREFERIPADDRESSES))
						{
							gbcLbl.gridy = 8;
							GetGeneralPanel().add(new CollectableLabel(WidgetLocale.Lookup(
									Handler.AGTMOD_PARAM_PREFERIPADDRESSES)), gbcLbl);
							editGbc.gridy = 8;

							boolean fSelected = false;
							if (strValue.equalsIgnoreCase("true") || strValue.equalsIgnoreCase("yes") || strValue.equalsIgnoreCase("1"))
								fSelected = true;
							checkIdentityPreferIpAddresses = new CollectableCheckBox(fSelected);

							GetGeneralPanel().add(checkIdentityPreferIpAddresses, editGbc);
							new BalloonTip(checkIdentityPreferIpAddresses, Handler.AGTMOD_PARAM_PREFERIPADDRESSES);
						}
					}
				}
			}
			
			// remember the loaded values so unchanged settings are not sent back
			vecInitialParams = GetAttributes();
		}
		

		
	}

	/**
	 * Saves and closes. A parse error, a failed action or a nonzero result returns early and
	 * leaves the dialog open; only the last two steps close it.
	 */
	@Override
	protected void OkClicked() 
	{
		AgentXmlProxy localAgentProxy = GetConsole().GetAgentProxy();
		Hashtable < Object, Object > hParams;
		if(fDirectAccess)
		{
			// Direct mode sends one hashtable keyed by setting name with typed values: Integer for
			// the numeric fields, String for the change-IP text and Boolean for the check boxes.
			hParams = new Hashtable < Object, Object >();
			Hashtable < Object, Object > hValues = new Hashtable < Object, Object >();
			//set the attributes for direct access to agent
			try {
			// Example: an empty field, or "99999999999", which exceeds int range, makes new
			// Integer throw; the catch below then returns before anything is sent.
			if (textShortIdentityTime != null)
				hValues.put(Handler.AGTMOD_PARAM_IDENTITYSHORTUPLOADIDENTITY, new Integer(textShortIdentityTime.getText()));
		
			if (textIdentityTime != null)
				hValues.put(Handler.AGTMOD_PARAM_IDENTITYUPLOADIDENTITY, new Integer(textIdentityTime.getText()));
			
			if (textCheckIdentityTime != null)
				hValues.put(Handler.AGTMOD_PARAM_IDENTITYCHECKIDENTITY, new Integer(textCheckIdentityTime.getText()));
		
			
			if (textIdentityRunChangeIP != null)
				hValues.put(Handler.AGTMOD_PARAM_IDENTITYRUNCHANGEIP, new String(textIdentityRunChangeIP.getText()));
			
			if (checkIdentityEnableRunChangeIPOnLookupAddress != null)
				hValues.put(Handler.AGTMOD_PARAM_IDENTITYENABLERUNCHANGEIPONLOOKUPADDRESS, new Boolean(checkIdentityEnableRunChangeIPOnLookupAddress.isSelected()));
			
			if (checkIdentityPreferIpAddresses != null)
				hValues.put(Handler.AGTMOD_PARAM_PREFERIPADDRESSES, new Boolean(checkIdentityPreferIpAddresses.isSelected()));
			
			if (textUserNameTimeToLive != null)
				hValues.put(Handler.AGTMOD_PARAM_IDENTITYUSERNAMETIMETOLIVE, new Integer(textUserNameTimeToLive.getText()));
			
			if (textPrimaryUserNamePeriod != null)
				hValues.put(Handler.AGTMOD_PARAM_IDENTITYPRIMARYUSERNAMEPERIOD, new Integer(textPrimaryUserNamePeriod.getText()));
			} catch (NumberFormatException e) {
				// keep the dialog open so the value can be corrected
				OptionPane.ShowMessageDialog(consoleServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_MESSAGEBOX_BADVALUE_"), OptionPane.ERROR_MESSAGE);
				return;
			}
	
			// The values hashtable is nested under the values key of the request.
			hParams.put(Handler.DB_PARAM_VALUES, hValues);
			
			// A failed call is shown and the window stays open.
			if (!clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_IDENTITY_SETVALUES, hParams) || clientAgent.GetLatestResult() != 0)
			{
				System.out.println("*** FAILED !! ************************");
				// The message key is built from the result code; for example, result 5 gives
				// _ERRORCODE_5_.
				OptionPane.ShowMessageDialog(consoleServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_" + clientAgent.GetLatestResult() + "_"), OptionPane.ERROR_MESSAGE);
				return;
			}
		}
		else
		{
			hParams = new Hashtable < Object, Object >();
			
			//invoke using the console's agent proxy
			hParams.put(Handler.DB_PARAM_ROLLOUTID, iObjectId);

			// Built in the same fixed order as the snapshot, so Vector.equals compares each
			// setting row with its loaded counterpart through Hashtable.equals.
			Vector < Hashtable < Object, Object > > localAttributes = GetAttributes();
			// When nothing changed, no request is made and control falls through to refresh and
			// close. vecInitialParams is assigned only in rollout mode, which is also the only
			// place it is read.
			if(!vecInitialParams.equals(localAttributes))
			{		
				hParams.put(Handler.DB_PARAM_VALUES, localAttributes);
				// The module is named under the module-name key here, whereas loading named it
				// under the name key.
				hParams.put(Handler.DB_PARAM_MODULENAME, "Identity");
				// A failed call only prints to standard output and keeps the dialog open, with no
				// message shown.
				if (!localAgentProxy.PerformAction(Handler.DB_ACTNAME_ROLLOUT_SETAGENTMODULEPARAMS, hParams))
				{
					System.out.println("*** FAILED !! ************************");
					return;
				}
				if (localAgentProxy.GetLatestResult() != 0)
				{
					OptionPane.ShowMessageDialog(consoleServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_" + localAgentProxy.GetLatestResult() + "_"), OptionPane.ERROR_MESSAGE);
					return;
				}
			}
		}
		// This runs in both modes once the save succeeded or was not needed.
		consoleServices.RefreshCurrentlySelectedPane();
		CloseWindow();
		
	}
	
	/**
	 * Turns the current editors into name/value rows, one for each non-null editor, in a fixed
	 * order that is independent of the grid rows. The rollout branch uses it both to snapshot the
	 * loaded state and to build the save request, which keeps the two comparable. Text fields
	 * contribute their raw text without parsing.
	 */
	private Vector < Hashtable < Object, Object > > GetAttributes(){
	
		Vector < Hashtable < Object, Object > > vecValues = new Vector < Hashtable < Object, Object > >();
		Hashtable < Object, Object > hValues = new Hashtable < Object, Object >();
		
		if (textShortIdentityTime != null){
			hValues = new Hashtable < Object, Object >();

			hValues.put(Handler.DB_PARAM_NAME,Handler.AGTMOD_PARAM_IDENTITYSHORTUPLOADIDENTITY);
			hValues.put(Handler.DB_PARAM_VALUE, textShortIdentityTime.getText());
			vecValues.add(hValues);
		}
	
		if (textIdentityTime != null){
			hValues = new Hashtable < Object, Object >();
			
			hValues.put(Handler.DB_PARAM_NAME,Handler.AGTMOD_PARAM_IDENTITYUPLOADIDENTITY);
			hValues.put(Handler.DB_PARAM_VALUE, textIdentityTime.getText());
			vecValues.add(hValues);
		}
		
		if (textCheckIdentityTime != null){
			hValues = new Hashtable < Object, Object >();
			
			hValues.put(Handler.DB_PARAM_NAME,Handler.AGTMOD_PARAM_IDENTITYCHECKIDENTITY);
			hValues.put(Handler.DB_PARAM_VALUE, textCheckIdentityTime.getText());
			vecValues.add(hValues);
		}
	
		
		if (textIdentityRunChangeIP != null){
			hValues = new Hashtable < Object, Object >();

			hValues.put(Handler.DB_PARAM_NAME,Handler.AGTMOD_PARAM_IDENTITYRUNCHANGEIP);
			hValues.put(Handler.DB_PARAM_VALUE, textIdentityRunChangeIP.getText());
			vecValues.add(hValues);
		}
		
		if (checkIdentityEnableRunChangeIPOnLookupAddress != null){
			hValues = new Hashtable < Object, Object >();
			
			hValues.put(Handler.DB_PARAM_NAME,Handler.AGTMOD_PARAM_IDENTITYENABLERUNCHANGEIPONLOOKUPADDRESS);
			// Check boxes contribute GetValue() here, whereas the direct-mode save uses
			// isSelected().
			hValues.put(Handler.DB_PARAM_VALUE, checkIdentityEnableRunChangeIPOnLookupAddress.GetValue());
			vecValues.add(hValues);
		} 
		
		if (checkIdentityPreferIpAddresses != null){
			hValues = new Hashtable < Object, Object >();
			
			hValues.put(Handler.DB_PARAM_NAME,Handler.AGTMOD_PARAM_PREFERIPADDRESSES);
			hValues.put(Handler.DB_PARAM_VALUE, checkIdentityPreferIpAddresses.GetValue());
			vecValues.add(hValues);
		} 
		
		if (textUserNameTimeToLive != null){
			hValues = new Hashtable < Object, Object >();
			
			hValues.put(Handler.DB_PARAM_NAME,Handler.AGTMOD_PARAM_IDENTITYUSERNAMETIMETOLIVE);
			hValues.put(Handler.DB_PARAM_VALUE, textUserNameTimeToLive.getText());
			vecValues.add(hValues);
		} 
		
		if (textPrimaryUserNamePeriod != null){
			hValues = new Hashtable < Object, Object >();
			
			hValues.put(Handler.DB_PARAM_NAME,Handler.AGTMOD_PARAM_IDENTITYPRIMARYUSERNAMEPERIOD);
			hValues.put(Handler.DB_PARAM_VALUE, textPrimaryUserNamePeriod.getText());
			vecValues.add(hValues);
		}
		
		// Empty when no editor exists, for example after loading failed. Two empty vectors compare
		// equal, so a rollout-mode save then sends nothing.
		return vecValues;
	}
	
	/**
	 * Snapshot of GetAttributes taken at the end of rollout-mode loading; stays null in direct
	 * mode.
	 */
	private Vector < Hashtable < Object, Object > > vecInitialParams = null;
	

}

/*
 * Builds and runs a settings dialog for the RemoteControl agent module: an auto-disconnect switch
 * with hour, minute and second fields, a use-driver flag and three logging flags. In rollout mode
 * (the object id constructor), CreateAndPlaceObjects first loads the module's parameters from the
 * agent into the boolean and timer fields. It then builds one labelled control per setting from
 * those fields and takes a snapshot of the controls through GetAttributes. OkClicked rebuilds that
 * list and sends it to the agent only when it differs from the snapshot. The check box handler in
 * actionPerformed keeps the timer fields editable only while auto-disconnect is ticked, and in
 * direct-access mode nothing is loaded or sent.
 */
package com.velrania.console.popup;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.BalloonTip;
import com.velrania.console.utils.CollectableComboBox;
import com.velrania.console.utils.DocumentJTextFieldFilter;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.plaf.basic.BasicBorders;

/**
 * Settings popup for the remote control module.
 */
public class ACRemoteControlSettingsPopup extends ModuleSettingsPopup 
{
	/**
	 * This class constructor is used for direct access through an agent proxy.
	 * @param clientAgent The agent proxy
	 */
	public ACRemoteControlSettingsPopup(AgentXmlProxy clientAgent,
										ConsoleNodeServices consoleServices) {
		super(consoleServices);
		this.clientAgent = clientAgent;
		this.consoleServices = consoleServices;
		// In direct-access mode CreateAndPlaceObjects skips the agent query, so every control
		// starts from the field defaults (check boxes cleared, timers 0). OkClicked then only
		// closes the window.
		fDirectAccess = true;
		Init();

	}

	/**
	 * This class constructor is used to view roll out settings for an object.
	 * @param iObjectId The objectId of the node for which we see the properties
	 */
	public ACRemoteControlSettingsPopup( Integer iObjectId,
			 							 ConsoleNodeServices consoleServices) {
		super(consoleServices);
		this.iObjectId = iObjectId;
		this.consoleServices = consoleServices;
		// In rollout mode, iObjectId is the rollout id sent with both the parameter query and the
		// save.
		fDirectAccess = false;
		Init();
	}

	/**
	 * This method is called to initialize the overall panel.
	 * 
	 * @return void.
	 */
	protected void CreateAndPlaceObjects() {
		// GetFieldAsVector is called on this same proxy, and only after PerformAction on it has
		// returned true.
		AgentXmlProxy agentClient = consoleServices.GetAgentProxy();

		if (!fDirectAccess)
		   {
  		     Hashtable action   = new Hashtable();
		     Hashtable settings = null;
		   
		     // Init data from the agent
		     action.put(Handler.DB_PARAM_ROLLOUTID, iObjectId);
    		 // This asks for the parameters of the module named RemoteControl in the given
    		 // rollout. If the action fails or returns no value vector, every setting keeps its
    		 // field default.
    		 action.put (Handler.DB_PARAM_NAME, "RemoteControl");
             if (agentClient.PerformAction (Handler.DB_ACTNAME_ROLLOUT_GETAGENTMODULEPARAMS, action))
                {
	             Vector vValues = agentClient.GetFieldAsVector (Handler.DB_PARAM_VALUES);
	             if (vValues != null)
	                {
	                 for (int i = 0; i < vValues.size(); i++)
	       	         {
		                // Each element is cast to a Hashtable holding the parameter's alias and
		                // value. Calling toString on an entry that is absent from it throws a
		                // NullPointerException.
		                settings = (Hashtable) vValues.elementAt(i);

                        String sName  = settings.get(Handler.DB_PARAM_ATTRALIAS).toString();
	                    String sValue = settings.get(Handler.DB_PARAM_VALUE).toString();
	                    
	                    // Aliases are matched exactly against the known constants. An alias that
	                    // matches none of the branches is ignored, and a later duplicate of the
	                    // same alias overwrites the earlier value.
	                    if (sName.equals(Handler.AGTMOD_ROLLOUTPARAM_REMOTECONTROL_AUTODECONNECT))
	                       {
	                        // Auto-disconnect accepts 1, true or yes in any letter case, so "YES"
	                        // ticks the box. Any other text, such as "0" or "no", clears it.
	                        if (sValue.equalsIgnoreCase("1") ||
	                        	sValue.equalsIgnoreCase("true") || sValue.equalsIgnoreCase("yes")) 
	                           fAutoDisconnect = true;
	                        else fAutoDisconnect = false;
	                       }

                        else if (sName.equals(Handler.AGTMOD_ROLLOUTPARAM_REMOTECONTROL_AUTODECONNECTHH))
                           {
                            // An empty value gives 0. Otherwise the text is parsed as a decimal
                            // integer, so "02" gives 2, and non-numeric text makes new Integer
                            // throw a NumberFormatException.
                            if (sValue.length() != 0) iAutoDisconnectHH = new Integer(sValue); 
                            else                      iAutoDisconnectHH = new Integer(0);   
                           }

                        else if (sName.equals(Handler.AGTMOD_ROLLOUTPARAM_REMOTECONTROL_AUTODECONNECTMM))
                           {
	                        if (sValue.length() != 0) iAutoDisconnectMM = new Integer(sValue); 
                            else                      iAutoDisconnectMM = new Integer(0);   
                           }     
	                    
  	                    else if (sName.equals(Handler.AGTMOD_ROLLOUTPARAM_REMOTECONTROL_AUTODECONNECTSS))
                             {
	                          if (sValue.length() != 0) iAutoDisconnectSS = new Integer(sValue); 
                              else                      iAutoDisconnectSS = new Integer(0);   
                             }     
	                    
  	                    else if (sName.equals(Handler.AGTMOD_PARAM_REMOTECONTROL_USEDRIVER))
                             {
                              // Unlike auto-disconnect, this flag and the three logging flags are
                              // set only by the exact, case-sensitive string true, so "TRUE" or
                              // "1" gives false.
                              if (sValue.equals("true"))  fUseDriver = true; 
                              else                        fUseDriver = false;   
                             }     
	                    
  	                    else if (sName.equals(Handler.AGTMOD_ROLLOUTPARAM_REMOTECONTROL_ENABLELOGGING))
                             {
                              if (sValue.equals("true"))  fEnableLogging = true; 
                              else                        fEnableLogging = false;   
                             }     

  	                    else if (sName.equals(Handler.AGTMOD_ROLLOUTPARAM_REMOTECONTROL_LOGINDETAILED))
                             {
                              if (sValue.equals("true"))  fLoggingDetailed = true; 
                              else                        fLoggingDetailed = false;   
                             }     
  	                    else if (sName.equals(Handler.AGTMOD_ROLLOUTPARAM_REMOTECONTROL_ADMINISTRATORLOGGING))
                             {
                              if (sValue.equals("true"))   fAdministratorLogging = true; 
                              else                         fAdministratorLogging = false;   
                             }     
		   	             }		             
	               }
                }
		   } 
		

		// General panel
		
		GridBagConstraints gridBagConstraints        = new GridBagConstraints();
		// These constraints are for the control column (gridx 1), which takes all extra width
		// through weightx 1 and has a 10-pixel right inset. Only gridy is changed between rows.
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor= GridBagConstraints.NORTH;
		gridBagConstraints.insets = new Insets (5,5,5,10);
		gridBagConstraints.weightx = 1;
		gridBagConstraints.gridx = 1;

		// These constraints are for the label column (gridx 0). They are first used for the module
		// title, which spans both columns at row 0.
		GridBagConstraints gridBagConstraintsL       = new GridBagConstraints();
		gridBagConstraintsL.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraintsL.anchor= GridBagConstraints.NORTH;
		gridBagConstraintsL.insets = new Insets (5,10,5,5);
		gridBagConstraintsL.gridx = 0;
		gridBagConstraintsL.gridy = 0;
		gridBagConstraintsL.gridwidth =2;

		CollectableLabel moduleName = new CollectableLabel();
		moduleName.setPreferredSize(new Dimension(100,50));
		moduleName.setIconTextGap(4);
		moduleName.setText(WidgetLocale.Lookup("_MISC_REMOTECONTROL_MODULE_"));
		moduleName.setIcon(IconTable.LoadImageIcon("device/directaccess/remotecontrol_l.gif"));
		GetGeneralPanel().add(moduleName, gridBagConstraintsL);

		// Width is set back to one column so each later label stays in column 0 beside its
		// control. Rows 1 to 3 are left empty, and the settings start at row 4.
		gridBagConstraintsL.gridwidth =1;
		

		// AutoDisconnect check box

		gridBagConstraintsL.gridy = 4;
		GetGeneralPanel().add(new CollectableLabel (WidgetLocale.Lookup(Handler.AGTMOD_ROLLOUTPARAM_REMOTECONTROL_AUTODECONNECT)), gridBagConstraintsL);

		gridBagConstraints.gridy = 4;
		// This is the only control given an action command and this popup as listener. Toggling it
		// therefore reaches actionPerformed, which enables or disables the three timer fields.
		AutoDisconnectCheckBox = new CollectableCheckBox();
		AutoDisconnectCheckBox.setName(Handler.AGTMOD_ROLLOUTPARAM_REMOTECONTROL_AUTODECONNECT);
		AutoDisconnectCheckBox.setActionCommand(EVENT_AUTODISCONNECT);
		AutoDisconnectCheckBox.addActionListener(this);
		// The initial state comes from fAutoDisconnect, which the load above sets or which stays
		// false.
		AutoDisconnectCheckBox.setSelected(fAutoDisconnect);
		GetGeneralPanel().add(AutoDisconnectCheckBox, gridBagConstraints);
		new BalloonTip (AutoDisconnectCheckBox, Handler.AGTMOD_ROLLOUTPARAM_REMOTECONTROL_AUTODECONNECT); 
		

		// AutoDisconnect timer - HH
		
		gridBagConstraintsL.gridy = 5;
		GetGeneralPanel().add(new CollectableLabel (WidgetLocale.Lookup(Handler.AGTMOD_ROLLOUTPARAM_REMOTECONTROL_AUTODECONNECTHH)), gridBagConstraintsL);

		gridBagConstraints.gridy = 5;
		// Each timer field gets its own filter document built with the pattern [0-9]*, which
		// matches only strings of digits, including the empty string. Using a separate document
		// per field keeps the three texts apart.
		DocumentJTextFieldFilter formatterHH = new DocumentJTextFieldFilter("[0-9]*");
		textFieldAutoDisconnectHH = new CollectableTextField();
		textFieldAutoDisconnectHH.setName(Handler.AGTMOD_ROLLOUTPARAM_REMOTECONTROL_AUTODECONNECTHH);
		textFieldAutoDisconnectHH.setDocument(formatterHH);
		// The text is set after setDocument so that it goes into the filtered document. The value
		// is the loaded hour count, or 0.
		textFieldAutoDisconnectHH.setText(iAutoDisconnectHH.toString());
		// This runs after the check box state is set, so a cleared check box shows the field
		// read-only from the start.
		EnableField (AutoDisconnectCheckBox.isSelected(), textFieldAutoDisconnectHH);
		GetGeneralPanel().add(textFieldAutoDisconnectHH, gridBagConstraints);
		new BalloonTip (textFieldAutoDisconnectHH, Handler.AGTMOD_ROLLOUTPARAM_REMOTECONTROL_AUTODECONNECTHH); 
		

		// AutoDisconnect timer - MM
		
		gridBagConstraintsL.gridy = 6;
		GetGeneralPanel().add(new CollectableLabel (WidgetLocale.Lookup(Handler.AGTMOD_ROLLOUTPARAM_REMOTECONTROL_AUTODECONNECTMM)), gridBagConstraintsL);

		gridBagConstraints.gridy = 6;
		DocumentJTextFieldFilter formatterMM = new DocumentJTextFieldFilter("[0-9]*");
		textFieldAutoDisconnectMM = new CollectableTextField();
		textFieldAutoDisconnectMM.setName(Handler.AGTMOD_ROLLOUTPARAM_REMOTECONTROL_AUTODECONNECTMM);
		textFieldAutoDisconnectMM.setDocument(formatterMM);
		textFieldAutoDisconnectMM.setText(iAutoDisconnectMM.toString());
		EnableField (AutoDisconnectCheckBox.isSelected(), textFieldAutoDisconnectMM);
		GetGeneralPanel().add(textFieldAutoDisconnectMM, gridBagConstraints);
		new BalloonTip (textFieldAutoDisconnectMM, Handler.AGTMOD_ROLLOUTPARAM_REMOTECONTROL_AUTODECONNECTMM); 

		
		// AutoDisconnect timer - SS
		
		gridBagConstraintsL.gridy = 7;
		GetGeneralPanel().add(new CollectableLabel (WidgetLocale.Lookup(Handler.AGTMOD_ROLLOUTPARAM_REMOTECONTROL_AUTODECONNECTSS)), gridBagConstraintsL);

		gridBagConstraints.gridy = 7;
		DocumentJTextFieldFilter formatterSS = new DocumentJTextFieldFilter("[0-9]*");
		textFieldAutoDisconnectSS = new CollectableTextField();
		textFieldAutoDisconnectSS.setName(Handler.AGTMOD_ROLLOUTPARAM_REMOTECONTROL_AUTODECONNECTSS);
		textFieldAutoDisconnectSS.setDocument(formatterSS);
		textFieldAutoDisconnectSS.setText(iAutoDisconnectSS.toString());
		EnableField (AutoDisconnectCheckBox.isSelected(), textFieldAutoDisconnectSS);
		GetGeneralPanel().add(textFieldAutoDisconnectSS, gridBagConstraints);
		new BalloonTip (textFieldAutoDisconnectSS, Handler.AGTMOD_ROLLOUTPARAM_REMOTECONTROL_AUTODECONNECTSS); 
		
		
		// Use driver check box
		
		gridBagConstraintsL.gridy = 8;
		// The use-driver row has no listener; its state is read only by GetAttributes.
		GetGeneralPanel().add(new CollectableLabel (WidgetLocale.Lookup(Handler.AGTMOD_PARAM_REMOTECONTROL_USEDRIVER)), gridBagConstraintsL);

		gridBagConstraints.gridy = 8;
		UseDriverCheckBox = new CollectableCheckBox();
		UseDriverCheckBox.setName(Handler.AGTMOD_PARAM_REMOTECONTROL_USEDRIVER);
		UseDriverCheckBox.setSelected(fUseDriver);
		GetGeneralPanel().add(UseDriverCheckBox, gridBagConstraints);
		new BalloonTip (UseDriverCheckBox, Handler.AGTMOD_PARAM_REMOTECONTROL_USEDRIVER); 

		
		// Enable logging 
		
		gridBagConstraintsL.gridy = 9;
		GetGeneralPanel().add(new CollectableLabel (WidgetLocale.Lookup(Handler.AGTMOD_ROLLOUTPARAM_REMOTECONTROL_ENABLELOGGING)), gridBagConstraintsL);

		gridBagConstraints.gridy = 9;
		EnableLoggingCheckBox = new CollectableCheckBox();
		EnableLoggingCheckBox.setName(Handler.AGTMOD_ROLLOUTPARAM_REMOTECONTROL_ENABLELOGGING);
		EnableLoggingCheckBox.setSelected(fEnableLogging);
		GetGeneralPanel().add(EnableLoggingCheckBox, gridBagConstraints);
		new BalloonTip (EnableLoggingCheckBox, Handler.AGTMOD_ROLLOUTPARAM_REMOTECONTROL_ENABLELOGGING); 
		
		
		// Detailed logging info 
		
		gridBagConstraintsL.gridy = 10;
		GetGeneralPanel().add(new CollectableLabel (WidgetLocale.Lookup(Handler.AGTMOD_ROLLOUTPARAM_REMOTECONTROL_LOGINDETAILED)), gridBagConstraintsL);

		gridBagConstraints.gridy = 10;
		LoggingDetailedCheckBox = new CollectableCheckBox();
		LoggingDetailedCheckBox.setName(Handler.AGTMOD_ROLLOUTPARAM_REMOTECONTROL_LOGINDETAILED);
		LoggingDetailedCheckBox.setSelected(fLoggingDetailed);
		GetGeneralPanel().add(LoggingDetailedCheckBox, gridBagConstraints);
		new BalloonTip (LoggingDetailedCheckBox, Handler.AGTMOD_ROLLOUTPARAM_REMOTECONTROL_LOGINDETAILED); 
		
		
		// Administrator logging
		
		gridBagConstraintsL.gridy = 11;
		GetGeneralPanel().add(new CollectableLabel (WidgetLocale.Lookup(Handler.AGTMOD_ROLLOUTPARAM_REMOTECONTROL_ADMINISTRATORLOGGING)), gridBagConstraintsL);

		gridBagConstraints.gridy = 11;
		AdministratorLoggingCheckBox = new CollectableCheckBox();
		AdministratorLoggingCheckBox.setName(Handler.AGTMOD_ROLLOUTPARAM_REMOTECONTROL_ADMINISTRATORLOGGING);
		AdministratorLoggingCheckBox.setSelected(fAdministratorLogging);
		GetGeneralPanel().add(AdministratorLoggingCheckBox, gridBagConstraints);
		new BalloonTip (AdministratorLoggingCheckBox, Handler.AGTMOD_ROLLOUTPARAM_REMOTECONTROL_ADMINISTRATORLOGGING); 
		
		// Add the General Panel to the main panel
		GetPanel().add(GetGeneralPanel(), BorderLayout.CENTER);
		
		// Get the current values, so that we don't needlessly update the agent
		vecInitialParams = GetAttributes();		
	}
	
	/**
	 * This method is called to save the content of all the popup fields. 
	 * This will cause the fields to be sent to the agent. The popup will then be removed from the screen.
	 * @return void.
	 */
	protected void OkClicked() {

		// In rollout mode OK compares, may send, and refreshes the pane. In direct-access mode it
		// skips straight to closing the window.
		AgentXmlProxy agentClient = GetConsole().GetAgentProxy();
		
		if (!fDirectAccess) {
			Hashtable action = new Hashtable();

			// Set general data to the agent
			action.put(Handler.DB_PARAM_ROLLOUTID, iObjectId);

			// Vector.equals compares element by element using Hashtable.equals, so any edited
			// value counts as a change, and so does toggling auto-disconnect, which changes the
			// list length. An unchanged list skips the agent call but still refreshes and closes.
			Vector vecParams = GetAttributes();
			if (!vecInitialParams.equals(vecParams)) {
				// Current values have changed, then update the agent
				action.put(Handler.DB_PARAM_VALUES, vecParams);
				action.put(Handler.DB_PARAM_MODULENAME, "RemoteControl");
				if (!agentClient.PerformAction(Handler.DB_ACTNAME_ROLLOUT_SETAGENTMODULEPARAMS, action)) {
					// A failed save is printed and the window stays open, so the edited values
					// are kept.
					System.out.println("*** FAILED !! ************************");
					return;
				}
				// A completed action can still carry a nonzero result code. It is shown through a
				// localized key built from the code, so result 12 looks up _ERRORCODE_12_, and the
				// window stays open with the edits.
				if (agentClient.GetLatestResult() != 0) {
					OptionPane.ShowMessageDialog(consoleServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_" + agentClient.GetLatestResult() + "_"), OptionPane.ERROR_MESSAGE);
					return;
				}
			}
			
			// This is reached on a successful save or when nothing changed, so the current pane is
			// refreshed either way before the window closes.
			consoleServices.RefreshCurrentlySelectedPane();

			Object data = null;
		}
		
		CloseWindow();
	}
	
	/**
	 * Builds the parameter list from the controls' current state in a fixed order, so two calls on
	 * unchanged controls give equal vectors. When auto-disconnect is ticked, the list starts with
	 * four entries: the flag as true plus the raw HH, MM and SS texts. Otherwise it starts with
	 * one entry, the flag as false, and the timer texts are left out. The four flags always follow
	 * as true or false, giving 8 or 5 entries in all.
	 */
	private Vector GetAttributes() {
		Vector vecParams = null;
		Hashtable valHash = new Hashtable();

		
		vecParams = new Vector();
		
		if (AutoDisconnectCheckBox.isSelected()) {
			// Set autodisconnect params
			valHash = new Hashtable();
			valHash.put(Handler.DB_PARAM_NAME, Handler.AGTMOD_ROLLOUTPARAM_REMOTECONTROL_AUTODECONNECT);
			valHash.put(Handler.DB_PARAM_VALUE, "true");
			
			vecParams.add(valHash);
	
			valHash = new Hashtable();
			valHash.put(Handler.DB_PARAM_NAME, Handler.AGTMOD_ROLLOUTPARAM_REMOTECONTROL_AUTODECONNECTHH);
			// The text is sent as typed, so an empty field sends an empty value, which the loading
			// code reads back as 0.
			valHash.put(Handler.DB_PARAM_VALUE, textFieldAutoDisconnectHH.getText());
			vecParams.add(valHash);
	
			valHash = new Hashtable();
			valHash.put(Handler.DB_PARAM_NAME, Handler.AGTMOD_ROLLOUTPARAM_REMOTECONTROL_AUTODECONNECTMM);
			valHash.put(Handler.DB_PARAM_VALUE, textFieldAutoDisconnectMM.getText());
			vecParams.add(valHash);
	
			valHash = new Hashtable();
			valHash.put(Handler.DB_PARAM_NAME, Handler.AGTMOD_ROLLOUTPARAM_REMOTECONTROL_AUTODECONNECTSS);
			valHash.put(Handler.DB_PARAM_VALUE, textFieldAutoDisconnectSS.getText());
			vecParams.add(valHash);
		} else {
			valHash = new Hashtable();
			valHash.put(Handler.DB_PARAM_NAME, Handler.AGTMOD_ROLLOUTPARAM_REMOTECONTROL_AUTODECONNECT);
			valHash.put(Handler.DB_PARAM_VALUE, "false");
			vecParams.add(valHash);
		}
		
		valHash = new Hashtable();
		valHash.put(Handler.DB_PARAM_NAME, Handler.AGTMOD_PARAM_REMOTECONTROL_USEDRIVER);
		valHash.put(Handler.DB_PARAM_VALUE,
					UseDriverCheckBox.isSelected() ? "true" : "false");
		vecParams.add(valHash);
		
		valHash = new Hashtable();
		valHash.put(Handler.DB_PARAM_NAME, Handler.AGTMOD_ROLLOUTPARAM_REMOTECONTROL_ENABLELOGGING);
		valHash.put(Handler.DB_PARAM_VALUE,
					EnableLoggingCheckBox.isSelected() ? "true" : "false");
		vecParams.add(valHash);
		
		valHash = new Hashtable();
		valHash.put(Handler.DB_PARAM_NAME, Handler.AGTMOD_ROLLOUTPARAM_REMOTECONTROL_LOGINDETAILED);
		valHash.put(Handler.DB_PARAM_VALUE,
					LoggingDetailedCheckBox.isSelected() ? "true" : "false");
		vecParams.add(valHash);
		
		valHash = new Hashtable();
		valHash.put(Handler.DB_PARAM_NAME, Handler.AGTMOD_ROLLOUTPARAM_REMOTECONTROL_ADMINISTRATORLOGGING);
		valHash.put(Handler.DB_PARAM_VALUE,
					AdministratorLoggingCheckBox.isSelected() ? "true" : "false");
		vecParams.add(valHash);
		
		return vecParams;
	}

	/**
	 * This method is called when an event occurs in the popup.
	 * The auto-disconnect check box toggles the timer fields; other events
	 * are passed to the super class.
	 * @param event The action event.
	 * @return void.
	 */
	public void actionPerformed(ActionEvent event) {
		// Each timer field follows the check box's new state: editable when ticked, read-only when
		// cleared. Any other action command is passed to the super class.
		if (event.getActionCommand().equals(EVENT_AUTODISCONNECT)) {
    		 EnableField (AutoDisconnectCheckBox.isSelected(), textFieldAutoDisconnectHH);
    		 EnableField (AutoDisconnectCheckBox.isSelected(), textFieldAutoDisconnectMM);
    		 EnableField (AutoDisconnectCheckBox.isSelected(), textFieldAutoDisconnectSS);
		} else {
			super.actionPerformed(event);
		}
	}
	
	/**
	 * Switches a timer field between an editable look, using the basic look-and-feel text field
	 * border, and a read-only look, using a 2-pixel empty border. The text is left untouched
	 * either way.
	 */
	void EnableField (boolean enabled, CollectableTextField field)
	{
		if (enabled)
       	   {
       		new BasicBorders();
			field.setBorder(BasicBorders.getTextFieldBorder());
			field.setEditable (true);
       	   }
       	else
     	   {
     	    field.setBorder (BorderFactory.createEmptyBorder (2,2,2,2));
     	    field.setEditable (false);
     	   }
	}
	
	private AgentXmlProxy clientAgent;
	private Integer iObjectId = null;
	private boolean  fDirectAccess;
	private ConsoleNodeServices consoleServices = null;
	/**
	 * This is the parameter list taken at the end of CreateAndPlaceObjects. OkClicked sends the
	 * current list only when it differs from this one.
	 */
	private Vector vecInitialParams = null;

	//	General panel objects
	
	private CollectableComboBox comboAddressMode;
	private CollectableTextField textFieldAddress;
	private CollectableTextField textFieldTcpPort;
	private CollectableCheckBox AutoDisconnectCheckBox;
	private CollectableCheckBox UseDriverCheckBox;
	private CollectableCheckBox EnableLoggingCheckBox;
	private CollectableCheckBox LoggingDetailedCheckBox;
	private CollectableCheckBox	AdministratorLoggingCheckBox;
	private CollectableTextField textFieldAutoDisconnectHH;
	private CollectableTextField textFieldAutoDisconnectMM;
	private CollectableTextField textFieldAutoDisconnectSS;
	

	/**
	 * These hold the values loaded from the agent in rollout mode and are used once to set the
	 * controls' initial state. They are not updated when the user edits the controls.
	 */
	private boolean fAutoDisconnect;
	private boolean fUseDriver;
	private boolean fEnableLogging;
	private boolean fLoggingDetailed;
	private boolean fAdministratorLogging;
	
	// Default to 0 when the agent sends no timer value
	private Integer iAutoDisconnectHH = new Integer(0);
	/**
	 * In direct-access mode, and for any timer alias the agent does not send, these zeros become
	 * the initial field texts.
	 */
	private Integer iAutoDisconnectMM = new Integer(0);
	private Integer iAutoDisconnectSS = new Integer(0);

	//  Private constants
	
	private static final String EVENT_AUTODISCONNECT        = "event_autodisconnect";
}

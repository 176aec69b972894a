package com.velrania.console.popup;

import com.velrania.console.enums.OSFamily;
import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentEnum;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.BalloonTip;
import com.velrania.console.utils.CollectableComboBox;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

/**
	Supports UI management in agent.
	Used in direct access or in rollout creation mode.
	Some functions depend on the target system (Windows, Linux etc.).
**/
public class ACAgentUIPopup extends AutoDisplayPopup implements ActionListener {
	protected ConsoleNodeServices consoleServices = null;
	protected AgentXmlProxy clientAgent = null;
	protected Integer iRolloutId = null;
	protected boolean fDirectAccess;
	private boolean fWriteFailed = false;
	protected OSFamily eOS = OSFamily.UNDEFINED;

	protected CollectableComboBox comboIconMode = null;
	/**
	 * Icon mode value as first read, compared on write so an unchanged selection is not sent; null
	 * means it was never read, so any selection counts as a change.
	 */
	protected String strIconMode = null;

	protected AutoDisplayPopup.CollectableCheckBox checkIconStatus = null;
	/**
	 * Initial check state, used like strIconMode: null means any state is sent on OK.
	 */
	protected Boolean fIconStatus = null;

	protected AutoDisplayPopup.CollectableCheckBox checkAdvertisePopup = null;
	protected Boolean fAdvertisePopup = null;

	//**********************************************************************************************
	/**
	Creates popup
	@param clientAgent XML message request proxy.
	@param consoleServices console node services
	@param eOS OS family enumerator
	**/
	public ACAgentUIPopup ( AgentXmlProxy clientAgent, ConsoleNodeServices consoleServices, OSFamily eOS ) {
		// Everything CreateAndPlaceObjects reads (proxy, mode flag, OS family) is assigned before
		// it runs, because eOS decides at construction which rows are built.
		super ( new Vector(), new Vector(), consoleServices);

		// set title
		this.setTitle ( WidgetLocale.Lookup("_WINTITLE_PROPERTIES_POPUP_") );

		// save proxy
		this.clientAgent = clientAgent;

		// needed for OK button push
		this.consoleServices = consoleServices;

		// flag me as direct access
		this.fDirectAccess = true;

		// save attribute
		this.eOS = eOS;

		// GUI
		CreateAndPlaceObjects();

		// pack, center
		pack();
		CenterWindow();
	}

	//**********************************************************************************************
	/**
	Creates popup
	@param iRolloutId rollout id to read agent module parameters for.
	@param consoleServices console node services
	@param eOS OS family enumerator
	**/
	public ACAgentUIPopup ( Integer iRolloutId, ConsoleNodeServices consoleServices, OSFamily eOS ) {
		// In rollout mode the proxy comes from the console's own agent proxy, not from the caller,
		// and requests are scoped by iRolloutId.
		super ( new Vector(), new Vector(), consoleServices);

		// set title
		this.setTitle ( WidgetLocale.Lookup("_WINTITLE_PROPERTIES_POPUP_") );

		// save the rollout id
		this.iRolloutId = iRolloutId;

		// save proxy
		this.clientAgent = GetConsole().GetAgentProxy();

		// needed for OK button push
		this.consoleServices = consoleServices;

		// flag me as rollout mode
		this.fDirectAccess = false;

		// save attribute
		this.eOS = eOS;

		// GUI
		CreateAndPlaceObjects();

		// pack, center
		pack();
		CenterWindow();
	}

	/**
	 * Changing the OS family after construction does not add or remove rows already built, but the
	 * write methods check eOS again, so a non-Windows value here makes OK send nothing.
	 */
	public void SetSystem ( OSFamily eOS )
	{
		this.eOS = eOS;
	}

	//**********************************************************************************************
	/**
	Populates the panel with all the parameter/value UI components and hooks their respective balloon tips.
 **/
	@Override
	protected void CreateAndPlaceObjects () {
		// special button : right side
		AddBalloonTipButton ();

		// constraints for values
		GridBagConstraints consValues = new GridBagConstraints();

		consValues.fill = GridBagConstraints.HORIZONTAL;
		consValues.anchor = GridBagConstraints.NORTH;
		consValues.insets = new Insets(5, 5, 5, 10);
		consValues.weightx = 1.0d;

		consValues.gridx = 1;
		// Values go in column 1 starting at row 0; label and value gridy are each incremented once
		// per parameter, so each label shares a row with its control and the first parameter lands
		// on row 1.
		consValues.gridy = 0;

		// constraints for labels
		GridBagConstraints consLabels = new GridBagConstraints();
		consLabels.fill = GridBagConstraints.HORIZONTAL;
		consLabels.anchor = GridBagConstraints.NORTH;
		consLabels.insets = new Insets(5, 10, 5, 5);

		// for proper layout work, add label first so gridx and gridy will get initialized
		// and labels will be in col 0 (only col0)
		consLabels.gridx = 0;
		consLabels.gridy = 0;
		// The title spans both columns at row 0; gridwidth is reset to 1 afterwards so every
		// parameter label stays in column 0 only.
		consLabels.gridwidth = 2;

		// override normal appearance
		CollectableLabel titlePlaceHolder = new CollectableLabel();
		titlePlaceHolder.setPreferredSize(new Dimension(100, 50));
		titlePlaceHolder.setIconTextGap(4);
		titlePlaceHolder.setText( WidgetLocale.Lookup("_NODENAME_AGENT_USERINTERFACE_") );
		titlePlaceHolder.setIcon( IconTable.LoadImageIcon( "device/directaccess/agentui_l.gif" ) );
		GetGeneralPanel().add( titlePlaceHolder, consLabels );
		consLabels.gridwidth = 1;


		// read
		if ( fDirectAccess )
			ReadDirectAccess( consLabels, consValues );
		else
			ReadRollout ( consLabels, consValues );


		// find out if there is any large value
		// if not, keep default width
		// if so, set wide width
		boolean fLargeValues = false;
		// A single component wider than WIDTH_NORMAL is enough to widen the whole scroll view to
		// WIDTH_LARGE_VALUES.
		for ( int iIndex = 0; iIndex < GetGeneralPanel().getComponentCount(); iIndex ++ ){
			Component comp = GetGeneralPanel().getComponent(iIndex);
			if ( comp == null )
				continue;

			Dimension size = comp.getPreferredSize();
			if ( size == null )
				continue;

			if ( size.width > WIDTH_NORMAL ){
				fLargeValues = true;
				break;
			}
		}


		// scroll
		JScrollPane scroll = new JScrollPane( GetGeneralPanel() );
		if ( scroll == null ){
			return;
		}

		// setup scroll pane
		int iWidth = fLargeValues ? WIDTH_LARGE_VALUES : WIDTH_NORMAL;
		// The height follows the panel's preferred height but never exceeds HEIGHT_MAX; a taller
		// panel is clipped and gets a vertical scrollbar.
		int iHeight = scroll.getPreferredSize().height > HEIGHT_MAX ? HEIGHT_MAX : scroll.getPreferredSize().height;

		scroll.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		scroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
		scroll.setPreferredSize( new Dimension ( iWidth, iHeight ) );
		scroll.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

		// put the general panel inside the scroll view
		GetPanel().add(scroll, BorderLayout.CENTER);
	}


	//**********************************************************************************************
	/**
	Calls core function for agent modules
	@param consLabels constraints for labels
	@consValues constraints for values
	 **/
	protected void ReadDirectAccess ( GridBagConstraints consLabels, GridBagConstraints consValues  ) {
		ReadDirectAccessCore( consLabels, consValues );
	}

	//**********************************************************************************************
	/**
	Calls core function for agent modules' parameters.
	Adds UI component based on name.
	@param consLabels constraints for labels
	@consValues constraints for values
	 **/
	protected void ReadDirectAccessCore ( GridBagConstraints consLabels, GridBagConstraints consValues  ) {
		//************************************************************************************************

		// construct request
		Hashtable ht = new Hashtable();
		if ( ht == null )
			return;

		// make request
		if ( ! clientAgent.PerformAction( Handler.AGTMOD_ACTNAME_AGENT_GETUI, ht ) )
			return;

		//************************************************************************************************
		// parse response

		// vector of parameters
		Vector vPAry = clientAgent.GetFieldAsVector( Handler.DB_PARAM_VALUES );
		// With no values field in the response no rows are added and the popup shows only the
		// title.
		if ( vPAry == null )
			return;

		// vector of ui objects associated with parameter name
		Vector vUIPAry = new Vector();
		if ( vUIPAry == null )
			return;

		// build each parameter
		for ( int iIndex = 0; iIndex < vPAry.size(); iIndex ++ ){

			// fetch parameter name
			Hashtable htParam = (Hashtable) vPAry.elementAt( iIndex );
			// In direct access each element is keyed by parameter name, so one element can fill
			// all three controls; an element that is not a Hashtable throws ClassCastException.
			if ( htParam == null )
				continue;

			// parameter name
			String strParam = null;

			// value as a string
			String strValue = null;

			// value as an object
			Object objValue = null;

			// for windows

			//*****************************************************
			// Icon mode
			if ( eOS.isWindows() ) {
				// All three rows exist only for Windows agents; on any other OS the loop adds
				// nothing and every control field stays null.
				strParam = Handler.AGTMOD_PARAM_ICONMODE;
				objValue = htParam.get( strParam );
				strValue = objValue != null ? objValue.toString() : null;

				if ( strValue != null ){
					// display name
					consLabels.gridy++;
					// If several elements carry the same parameter, each adds a row, but the field
					// keeps only the last control, and only that one is written back.
					GetGeneralPanel().add( new CollectableLabel( WidgetLocale.Lookup(strParam) ), consLabels );

					// get enum table
					AgentEnum aE = new AgentEnum( Handler.DB_PARAM_ENUM_ICONMODE );

					// display value in combo
					comboIconMode = new CollectableComboBox(aE.GetTranslatedNames(), DefaultFontPB);
					aE.SetComboByValue( comboIconMode, strValue );
					consValues.gridy++;
					GetGeneralPanel().add(comboIconMode, consValues );

					// hook tool tip popup
					BalloonTip balloonTip = new BalloonTip( comboIconMode, strBalloonPrefix + Handler.AGTMOD_PARAM_ICONMODE );

					// save value
					strIconMode = new String ( strValue );
				}
			}

			//*****************************************************
			// Icon status
			if ( eOS.isWindows() ) {
				strParam = Handler.AGTMOD_PARAM_ICONSTATUS;
				objValue = htParam.get( strParam );
				strValue = objValue != null ? objValue.toString() : null;

				if ( strValue != null ){
					// display name
					consLabels.gridy++;
					GetGeneralPanel().add( new CollectableLabel( WidgetLocale.Lookup(strParam) ), consLabels );

					// flag state
					boolean fCheck = false;
					// "true" and "yes" match in any case, "1" only exactly; anything else, such as
					// "0", "no" or " true" with a space, leaves the box unchecked.
					if ( strValue.toLowerCase().compareTo("true") == 0 || strValue.toLowerCase().compareTo("yes") == 0 || strValue.compareTo("1") == 0 )
						fCheck = true;

					// create control, add to panel
					checkIconStatus = new AutoDisplayPopup.CollectableCheckBox( fCheck );
					consValues.gridy++;
					GetGeneralPanel().add( checkIconStatus, consValues );

					new BalloonTip( checkIconStatus, strBalloonPrefix + Handler.AGTMOD_PARAM_ICONSTATUS );

					// save value
					fIconStatus = new Boolean ( fCheck );
				}
			}

			//*****************************************************
			// Advertise popup
			if ( eOS.isWindows() ) {
				strParam = Handler.AGTMOD_PARAM_ADVERTISEPOPUP;
				objValue = htParam.get( strParam );
				strValue = objValue != null ? objValue.toString() : null;

				if ( strValue != null ){
					// display name
					consLabels.gridy++;
					GetGeneralPanel().add( new CollectableLabel( WidgetLocale.Lookup(strParam) ), consLabels );

					// flag state
					boolean fCheck = false;
					if ( strValue.toLowerCase().compareTo("true") == 0 || strValue.toLowerCase().compareTo("yes") == 0 || strValue.compareTo("1") == 0 )
						fCheck = true;

					// create control, add to panel
					checkAdvertisePopup = new AutoDisplayPopup.CollectableCheckBox( fCheck );
					consValues.gridy++;
					GetGeneralPanel().add( checkAdvertisePopup, consValues );

					new BalloonTip( checkAdvertisePopup, strBalloonPrefix + Handler.AGTMOD_PARAM_ADVERTISEPOPUP );

					// save value
					fAdvertisePopup = new Boolean ( fCheck );
				}
			}

		} // iterate on parameters
	}



	//**********************************************************************************************
	/**
	Fetches agent module parameters for a given rollout
	@param consLabels constraints for labels
	@consValues constraints for values
 **/
	protected void ReadRollout ( GridBagConstraints consLabels, GridBagConstraints consValues  ) {
		// call core function
		ReadRolloutCore( consLabels, consValues );
	}


	//**********************************************************************************************
	/**
	Fetches agent module parameters for a given rollout for core functions of the target system.
	@param consLabels constraints for labels
	@consValues constraints for values
	 **/
	protected void ReadRolloutCore( GridBagConstraints consLabels, GridBagConstraints consValues  ) {
		//************************************************************************************************

		// construct request
		Hashtable ht = new Hashtable();
		if ( ht == null )
			return;

		// put module name
		ht.put( Handler.DB_PARAM_ROLLOUTID, iRolloutId );
		// The module is identified by the rollout id plus the fixed name "AgentUI".
		ht.put( Handler.DB_PARAM_NAME, "AgentUI" );

		// make request
		if ( ! clientAgent.PerformAction( Handler.DB_ACTNAME_ROLLOUT_GETAGENTMODULEPARAMS, ht ) )
			return;

		//************************************************************************************************
		// parse response

		// vector of agent module parameters
		Vector vPAry = clientAgent.GetFieldAsVector( Handler.DB_PARAM_VALUES );
		if ( vPAry == null )
			return;

		// vector of ui objects associated with parameter name
		Vector vUIPAry = new Vector();
		if ( vUIPAry == null )
			return;

		// build each parameter
		for ( int iIndex = 0; iIndex < vPAry.size(); iIndex ++ ){

			// fetch parameter name
			Hashtable htParam = (Hashtable) vPAry.elementAt( iIndex );
			if ( htParam == null )
				continue;

			// parameter name
			String strParam = null;

			// value as a string
			String strValue = null;

			// value as an object
			Object objValue = null;

			// for windows

			//*****************************************************
			// Icon mode
			if ( eOS.isWindows() ) {
				strParam = Handler.AGTMOD_PARAM_ICONMODE;
				objValue = null;
				// Rollout elements are alias/value pairs: the alias names the parameter and the
				// value sits under DB_PARAM_VALUE; both entries must be present, since toString is
				// called on them directly.
				strValue = htParam.get( Handler.DB_PARAM_ATTRALIAS ).toString();

				// Each element fills at most one of the three controls, the one whose name equals
				// its alias.
				if ( strValue != null && strValue.equals( strParam ) ){
					// fetch value
					strValue = htParam.get( Handler.DB_PARAM_VALUE ).toString();

					// display name
					consLabels.gridy++;
					GetGeneralPanel().add( new CollectableLabel( WidgetLocale.Lookup(strParam) ), consLabels );

					// get enum table
					AgentEnum aE = new AgentEnum( Handler.DB_PARAM_ENUM_ICONMODE );

					// display value in combo
					comboIconMode = new CollectableComboBox(aE.GetTranslatedNames(), DefaultFontPB);
					aE.SetComboByValue( comboIconMode, strValue );
					consValues.gridy++;
					GetGeneralPanel().add(comboIconMode, consValues );

					// hook tool tip popup
					BalloonTip balloonTip = new BalloonTip( comboIconMode, strBalloonPrefix + Handler.AGTMOD_PARAM_ICONMODE );

					// save value
					strIconMode = new String ( strValue );
				}
			}

			//*****************************************************
			// Icon status
			if ( eOS.isWindows() ) {
				strParam = Handler.AGTMOD_PARAM_ICONSTATUS;
				objValue = null;
				strValue = htParam.get( Handler.DB_PARAM_ATTRALIAS ).toString();

				if ( strValue != null && strValue.equals( strParam ) ){
					// fetch value
					strValue = htParam.get( Handler.DB_PARAM_VALUE ).toString();

					// display name
					consLabels.gridy++;
					GetGeneralPanel().add( new CollectableLabel( WidgetLocale.Lookup(strParam) ), consLabels );

					// flag state
					boolean fCheck = false;
					if ( strValue.toLowerCase().compareTo("true") == 0 || strValue.toLowerCase().compareTo("yes") == 0 || strValue.compareTo("1") == 0 )
						fCheck = true;

					// create control, add to panel
					checkIconStatus = new AutoDisplayPopup.CollectableCheckBox( fCheck );
					consValues.gridy++;
					GetGeneralPanel().add( checkIconStatus, consValues );

					new BalloonTip( checkIconStatus, strBalloonPrefix + Handler.AGTMOD_PARAM_ICONSTATUS );

					// save value
					fIconStatus = new Boolean ( fCheck );
				}
			}

			//*****************************************************
			// Advertise popup
			if ( eOS.isWindows() ) {
				strParam = Handler.AGTMOD_PARAM_ADVERTISEPOPUP;
				objValue = null;
				strValue = htParam.get( Handler.DB_PARAM_ATTRALIAS ).toString();

				if ( strValue != null && strValue.equals( strParam ) ){
					// fetch value
					strValue = htParam.get( Handler.DB_PARAM_VALUE ).toString();

					// display name
					consLabels.gridy++;
					GetGeneralPanel().add( new CollectableLabel( WidgetLocale.Lookup(strParam) ), consLabels );

					// flag state
					boolean fCheck = false;
					if ( strValue.toLowerCase().compareTo("true") == 0 || strValue.toLowerCase().compareTo("yes") == 0 || strValue.compareTo("1") == 0 )
						fCheck = true;

					// create control, add to panel
					checkAdvertisePopup = new AutoDisplayPopup.CollectableCheckBox( fCheck );
					consValues.gridy++;
					GetGeneralPanel().add( checkAdvertisePopup, consValues );

					new BalloonTip( checkAdvertisePopup, strBalloonPrefix + Handler.AGTMOD_PARAM_ADVERTISEPOPUP );

					// save value
					fAdvertisePopup = new Boolean ( fCheck );
				}
			}

		} // iterate
	}


	//**********************************************************************************************
	//**********************************************************************************************
	//**********************************************************************************************

	//**********************************************************************************************
	/**
	Reaction to OK button in the panel.
	Collects new parameter values and send them to the agent.
	**/
	@Override
	protected void OkClicked() {
		// write to agent
		fWriteFailed = false;
		if ( fDirectAccess )
			WriteDirectAccess();
		else
			WriteRollout();

		// keep the window and its edits when the write failed
		if ( fWriteFailed )
			return;

		// refresh tree currently selected node and descendants
		consoleServices.RefreshCurrentlySelectedPane();

		// close ourself
		CloseWindow();
	}


	//**********************************************************************************************
	/**
	Calls core function for agent modules.
	If new value is null or unchanged, ignores it (i.e. does not send an unchanged parameter)
	 **/
	protected void WriteDirectAccess() {
		// write core
		WriteDirectAccessCore();
	}


	//**********************************************************************************************
	/**
	Collects new parameter values
	If new value is null or unchanged, ignores it (i.e. does not send an unchanged parameter)
	 **/
	protected void WriteDirectAccessCore() {
		// construct request
		Hashtable ht = new Hashtable();

		// Holds only changed parameters, keyed by name; if it stays empty no request is sent at
		// all.
		Hashtable htValues = new Hashtable();

		//********************
		// component: windows icon mode
		if ( eOS.isWindows() && comboIconMode != null ) {
			// value
			AgentEnum aE = new AgentEnum( Handler.DB_PARAM_ENUM_ICONMODE );
			// The selected index is mapped back to the enum value, which is the form strIconMode
			// holds, so the comparison below is value against value.
			String strValue = new String ( aE.GetSelectedValue( comboIconMode.getSelectedIndex() ) );

			// if different from original save
			if ( strValue != null && ( strIconMode == null || strIconMode.equals(strValue) == false ) ) {
				try {
					// Direct access sends icon mode as an integer; a value that does not parse is
					// dropped silently, and nothing is sent for it.
					int iValue = Integer.parseInt( strValue );
					htValues.put( Handler.AGTMOD_PARAM_ICONMODE, iValue );
				} catch ( NumberFormatException e ) {

				}
			}
		}

		//********************
		// component: windows status icon
		if ( eOS.isWindows() && checkIconStatus != null ) {
			// value
			Boolean value = new Boolean ( checkIconStatus.isSelected() );

			// if different from original save
			if ( value != null && ( fIconStatus == null || fIconStatus.equals(value) == false ) ) {
				// Direct access sends Boolean objects, while the rollout write sends the strings
				// "true" or "false".
				htValues.put( Handler.AGTMOD_PARAM_ICONSTATUS, value );
			}
		}

		//********************
		// component: windows advertise popup
		if ( eOS.isWindows() && checkAdvertisePopup != null ) {
			// value
			Boolean value = new Boolean ( checkAdvertisePopup.isSelected() );

			// if different from original save
			if ( value != null && ( fAdvertisePopup == null || fAdvertisePopup.equals(value) == false ) ) {
				htValues.put( Handler.AGTMOD_PARAM_ADVERTISEPOPUP, value );
			}
		}

		//********************
		// build request and send
		if ( htValues.size() == 0 )
			return;

		// put as values
		ht.put( Handler.DB_PARAM_VALUES, htValues );

		// send
		if ( ! clientAgent.PerformAction( Handler.AGTMOD_ACTNAME_AGENT_SETUI, ht ) || clientAgent.GetLatestResult() != 0 ) {
			// A failed send is printed, reported and flagged, so OkClicked keeps the window open
			// with the edits.
			System.out.println ( "*** FAILED !! ************************" );
			OptionPane.ShowMessageDialog(consoleServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_" + clientAgent.GetLatestResult() + "_"), OptionPane.ERROR_MESSAGE);
			fWriteFailed = true;
		}
	}


	//**********************************************************************************************
	/**
	Calls core write function for rollouts.
	 **/
	protected void WriteRollout() {
		// write core
		WriteRolloutCore();
	}


	//**********************************************************************************************
	/**
	Collects data changes and sends a request to the agent.
	If new value is null or unchanged, ignores it (i.e. does not send an unchanged parameter)
	 **/
	protected void WriteRolloutCore() {
		// construct request
		Hashtable ht = new Hashtable();

		// One name/value Hashtable per changed parameter; an empty list means no request is sent.
		Vector vParameters = new Vector();

		//*********************************
		// component: windows icon mode
		if ( eOS.isWindows() && comboIconMode != null ) {
			// value
			AgentEnum aE = new AgentEnum( Handler.DB_PARAM_ENUM_ICONMODE );
			// The rollout write keeps the enum value as a string, without the integer conversion
			// used in direct access.
			String strValue = new String ( aE.GetSelectedValue( comboIconMode.getSelectedIndex() ) );

			// if different from original save
			if ( strValue != null && ( strIconMode == null || strIconMode.equals(strValue) == false ) ) {
				Hashtable htParam = new Hashtable();
				if ( htParam != null ){
					htParam.put( Handler.DB_PARAM_NAME, Handler.AGTMOD_PARAM_ICONMODE );
					htParam.put( Handler.DB_PARAM_VALUE, strValue );
					vParameters.add ( htParam );
				}
			}
		}

		//********************
		// component: windows status icon
		if ( eOS.isWindows() && checkIconStatus != null ) {
			// value
			Boolean value = new Boolean ( checkIconStatus.isSelected() );

			// if different from original save
			if ( value != null && ( fIconStatus == null || fIconStatus.equals(value) == false ) ) {
				Hashtable htParam = new Hashtable();
				if ( htParam != null ){
					htParam.put( Handler.DB_PARAM_NAME, Handler.AGTMOD_PARAM_ICONSTATUS );
					htParam.put( Handler.DB_PARAM_VALUE, value.toString() );
					vParameters.add ( htParam );
				}
			}
		}

		//********************
		// component: windows advertise popup
		if ( eOS.isWindows() && checkAdvertisePopup != null ) {
			// value
			Boolean value = new Boolean ( checkAdvertisePopup.isSelected() );

			// if different from original save
			if ( value != null && ( fAdvertisePopup == null || fAdvertisePopup.equals(value) == false ) ) {
				Hashtable htParam = new Hashtable();
				if ( htParam != null ){
					htParam.put( Handler.DB_PARAM_NAME, Handler.AGTMOD_PARAM_ADVERTISEPOPUP );
					htParam.put( Handler.DB_PARAM_VALUE, value.toString() );
					vParameters.add ( htParam );
				}
			}
		}

		//********************
		// build request and send
		if ( vParameters.size() == 0 )
			return;


		// put as values
		ht.put( Handler.DB_PARAM_VALUES, vParameters );
		// The rollout id and module name identify which rollout's AgentUI parameters are replaced.
		ht.put( Handler.DB_PARAM_ROLLOUTID, iRolloutId );
		ht.put( Handler.DB_PARAM_MODULENAME, "AgentUI" );

		// send
		if ( ! clientAgent.PerformAction( Handler.DB_ACTNAME_ROLLOUT_SETAGENTMODULEPARAMS, ht ) ) {
			System.out.println ( "*** FAILED !! ************************" );
			fWriteFailed = true;
			return;
		}
		if ( clientAgent.GetLatestResult() != 0 ) {
			OptionPane.ShowMessageDialog(consoleServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_" + clientAgent.GetLatestResult() + "_"), OptionPane.ERROR_MESSAGE);
			fWriteFailed = true;
		}
	}


	//**********************************************************************************************
	//**********************************************************************************************
	//**********************************************************************************************
	/**
	Disables/enables all components
	**/
	public void SetEnabled ( boolean fEnabled ) {
		// Each control exists only if the agent returned its parameter on a Windows system, hence
		// the null checks.
		if ( comboIconMode != null )
			comboIconMode.setEnabled( fEnabled );

		if ( checkIconStatus != null )
			checkIconStatus.setEnabled( fEnabled );

		if ( checkAdvertisePopup != null )
			checkAdvertisePopup.setEnabled( fEnabled );
	}

}

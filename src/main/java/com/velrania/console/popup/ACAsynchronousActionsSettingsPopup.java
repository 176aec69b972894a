/*
 * Shows and saves the settings of an asynchronous actions module, either live on an agent or
 * stored in the database for a rollout. The constructor picks the mode, and Initialize reads the
 * current values, builds attribute descriptors plus one data table for the AutoDisplayPopup base,
 * creates the controls and keeps references to them. OkClicked writes the values back through the
 * path matching the mode. In database mode a snapshot taken after the controls exist lets
 * OkClicked skip the save when nothing was edited. Refreshing the selected pane and closing the
 * window happen only after a save succeeds or is skipped.
 */
package com.velrania.console.popup;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

public class ACAsynchronousActionsSettingsPopup extends AutoDisplayPopup implements ActionListener
{
	// Private data members
	private ConsoleNodeServices consoleServices;

	/**
	 * These controls are looked up by parameter name after the widgets are built; OkClicked and
	 * GetAttributes skip any of them that is null.
	 */
	private CollectableTextField textRetryDelayForPriority0;
	private CollectableTextField textRetryDelayForPriority1;
	private CollectableTextField textRetryDelayForPriority2;
	private CollectableTextField textRetryDelayForPriority3;
	private CollectableTextField textRetryDelayForPriority4;
	private CollectableCheckBox cbPreferIPAddresses;
	private CollectableTextField textNumberOfThreads;
	private CollectableTextField textTimeToLive;
	/**
	 * Set only by the agent-mode constructor; iObjectId is set only by the database-mode
	 * constructor, so each is null in the other mode.
	 */
	private AgentXmlProxy clientAgent;
	private Integer iObjectId;
	/**
	 * True selects the agent path and false the database path, both in Initialize and in
	 * OkClicked.
	 */
	private boolean fDirectAccess;

	// CONSTRUCTOR for agent access mode
	public ACAsynchronousActionsSettingsPopup(AgentXmlProxy clientAgent, ConsoleNodeServices consoleServices)
	{
		super(null, null, consoleServices);

		setTitle(WidgetLocale.Lookup("_WINTITLE_PROPERTIES_POPUP_"));

		this.clientAgent = clientAgent;
		this.consoleServices = consoleServices;
		fDirectAccess = true;

		// Called last because Initialize reads clientAgent and fDirectAccess, which must already
		// be assigned.
		Initialize();
	}

	// CONSTRUCTOR for database access mode
	public ACAsynchronousActionsSettingsPopup(Integer iObjectId, ConsoleNodeServices consoleServices)
	{
		super(null, null, consoleServices);

		setTitle(WidgetLocale.Lookup("_WINTITLE_PROPERTIES_POPUP_"));

		this.iObjectId = iObjectId;
		this.consoleServices = consoleServices;
		// Must be set before Initialize, which branches on it to query the database for the
		// rollout in iObjectId.
		fDirectAccess = false;

		Initialize();
	}

	/**
	 * Gathers the current values from the agent or the database into hashAgentParams, turns each
	 * one into a descriptor and a display value, then builds the controls and caches them in the
	 * fields.
	 */
	private void Initialize()
	{
		// Allocate initial attributes vector
		Vector vecTemp, vecAttrs = new Vector();

		// Allocate data hashtable
		Hashtable<String,Object> hashTemp, hashData = new Hashtable();

		// Generate attribute info
		vecTemp = new Vector();;
		// Each descriptor is a Vector of name, type, a boolean flag and an index that grows by one
		// per entry added, from 0 for the icon to 9 for the time to live.
		vecTemp.add("_DB_ATTR_LARGEICON_");
		vecTemp.add(new String(Handler.ATTRTYPE_STRING));
		vecTemp.add(new Boolean(true));
		vecTemp.add(new Integer(0));
		vecAttrs.add(vecTemp);
		// hashData is keyed by the same names as the descriptors; the base class receives it as
		// the only element of the params vector.
		hashData.put("_DB_ATTR_LARGEICON_","device/relay_green_l.gif");

		// Generate attribute info
		vecTemp = new Vector();;
		vecTemp.add("_MISC_ASYNCHRONOUSACTIONS_MODULE_");
		vecTemp.add(new String(Handler.ATTRTYPE_STRING));
		vecTemp.add(new Boolean(true));
		vecTemp.add(new Integer(1));
		vecAttrs.add(vecTemp);
		hashData.put("_MISC_ASYNCHRONOUSACTIONS_MODULE_","");

		AgentXmlProxy proxy;
		 Hashtable hashAgentParams = null;
		 
		 // For agent access, query agent for values
		 if(fDirectAccess)
		 {
			 // Set params for call
			 Hashtable<String,Object> hashInputParams = new Hashtable();
			 // In agent mode the reply's DB_PARAM_VALUES vector is expected to hold one Hashtable
			 // of parameter name to value; if PerformAction fails, hashAgentParams stays null.
			 if(clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_ASYNCHRONOUSACTIONS_GETVALUES, hashInputParams))
				 hashAgentParams = (Hashtable) clientAgent.GetFieldAsVector(Handler.DB_PARAM_VALUES).elementAt(0);
		 }

		// For database access, query database for values
		else
		{
    		// In database mode the console's shared proxy queries the stored module parameters for
    		// the rollout id.
    		proxy = GetConsole().GetAgentProxy();

	        // Set params for call
	        Hashtable<String,Object> hashInputParams = new Hashtable();
	        hashInputParams.put(Handler.DB_PARAM_ROLLOUTID,iObjectId);
	        hashInputParams.put(Handler.DB_PARAM_NAME,"AsynchronousActions");
	        if(proxy.PerformAction(Handler.DB_ACTNAME_ROLLOUT_GETAGENTMODULEPARAMS, hashInputParams))
	        {
		        Vector vecValues = proxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
		        hashAgentParams = new Hashtable();
		        // The reply is a list of rows; each row's alias becomes the key and its value the
		        // value, so rows {alias NumberOfThreads, value 4} and {alias TimeToLive, value 60}
		        // flatten to {NumberOfThreads=4, TimeToLive=60}.
		        for(int c=0;c<vecValues.size();c++)
		        {
		        	hashTemp = (Hashtable<String,Object>) vecValues.elementAt(c);
		        	hashAgentParams.put(hashTemp.get(Handler.DB_PARAM_ATTRALIAS), hashTemp.get(Handler.DB_PARAM_VALUE));
		        }
	        }
	        hashInputParams = null;
		}

		// Get values from agent
        if(hashAgentParams != null)
        {
	        // Get NumberOfThreads value from agent
	        Object objValue = hashAgentParams.get(Handler.AGTMOD_PARAM_NUMBEROFTHREADS);
	        // Each parameter gets a descriptor and a control only when the source returned a value
	        // for it; a missing key leaves its field null after the lookups below.
	        if(objValue != null)
	        {
	     		vecTemp = new Vector();
	    		vecTemp.add(Handler.AGTMOD_PARAM_NUMBEROFTHREADS);
				vecTemp.add(new String(Handler.ATTRTYPE_INTEGER));
				vecTemp.add(new Boolean(false));
				vecTemp.add(new Integer(2));
	    		vecAttrs.add(vecTemp);
	    		// Values are stored as strings through toString, so an Integer 4 is shown as "4".
	    		hashData.put(Handler.AGTMOD_PARAM_NUMBEROFTHREADS,objValue.toString());
	        }
	
	        // Get RetryDelayForPriority0 value from agent
	        objValue = hashAgentParams.get(Handler.AGTMOD_PARAM_RETRYDELAYFORPRIORITY0);
	        if(objValue != null)
	        {
	     		vecTemp = new Vector();
	    		vecTemp.add(Handler.AGTMOD_PARAM_RETRYDELAYFORPRIORITY0);
				vecTemp.add(new String(Handler.ATTRTYPE_INTEGER));
				vecTemp.add(new Boolean(false));
				vecTemp.add(new Integer(3));
	    		vecAttrs.add(vecTemp);
	    		hashData.put(Handler.AGTMOD_PARAM_RETRYDELAYFORPRIORITY0,objValue.toString());
	        }
	
	        // Get RetryDelayForPriority1 value from agent
	        objValue = hashAgentParams.get(Handler.AGTMOD_PARAM_RETRYDELAYFORPRIORITY1);
	        if(objValue != null)
	        {
	     		vecTemp = new Vector();
	    		vecTemp.add(Handler.AGTMOD_PARAM_RETRYDELAYFORPRIORITY1);
				vecTemp.add(new String(Handler.ATTRTYPE_INTEGER));
				vecTemp.add(new Boolean(false));
				vecTemp.add(new Integer(4));
	    		vecAttrs.add(vecTemp);
	    		hashData.put(Handler.AGTMOD_PARAM_RETRYDELAYFORPRIORITY1,objValue.toString());
	        }
	
	        // Get RetryDelayForPriority2 value from agent
	        objValue = hashAgentParams.get(Handler.AGTMOD_PARAM_RETRYDELAYFORPRIORITY2);
	        if(objValue != null)
	        {
	     		vecTemp = new Vector();
	    		vecTemp.add(Handler.AGTMOD_PARAM_RETRYDELAYFORPRIORITY2);
				vecTemp.add(new String(Handler.ATTRTYPE_INTEGER));
				vecTemp.add(new Boolean(false));
				vecTemp.add(new Integer(5));
	    		vecAttrs.add(vecTemp);
	    		hashData.put(Handler.AGTMOD_PARAM_RETRYDELAYFORPRIORITY2,objValue.toString());
	        }
	
	        // Get RetryDelayForPriority3 value from agent
	        objValue = hashAgentParams.get(Handler.AGTMOD_PARAM_RETRYDELAYFORPRIORITY3);
	        if(objValue != null)
	        {
	     		vecTemp = new Vector();
	    		vecTemp.add(Handler.AGTMOD_PARAM_RETRYDELAYFORPRIORITY3);
				vecTemp.add(new String(Handler.ATTRTYPE_INTEGER));
				vecTemp.add(new Boolean(false));
				vecTemp.add(new Integer(6));
	    		vecAttrs.add(vecTemp);
	    		hashData.put(Handler.AGTMOD_PARAM_RETRYDELAYFORPRIORITY3,objValue.toString());
	        }
	
	        // Get RetryDelayForPriority4 value from agent
	        objValue = hashAgentParams.get(Handler.AGTMOD_PARAM_RETRYDELAYFORPRIORITY4);
	        if(objValue != null)
	        {
	     		vecTemp = new Vector();
	    		vecTemp.add(Handler.AGTMOD_PARAM_RETRYDELAYFORPRIORITY4);
				vecTemp.add(new String(Handler.ATTRTYPE_INTEGER));
				vecTemp.add(new Boolean(false));
				vecTemp.add(new Integer(7));
	    		vecAttrs.add(vecTemp);
	    		hashData.put(Handler.AGTMOD_PARAM_RETRYDELAYFORPRIORITY4,objValue.toString());
	        }
	
	        // Get PreferIPAddresses value from agent
	        objValue = hashAgentParams.get(Handler.AGTMOD_PARAM_PREFERIPADDRESSES);
	        if(objValue != null)
	        {
	     		vecTemp = new Vector();
	    		vecTemp.add(Handler.AGTMOD_PARAM_PREFERIPADDRESSES);
				// The only boolean parameter; it is typed ATTRTYPE_BOOL so the base class builds a
				// checkbox for it, which the cast to CollectableCheckBox below relies on.
				vecTemp.add(new String(Handler.ATTRTYPE_BOOL));
				vecTemp.add(new Boolean(false));
				vecTemp.add(new Integer(8));
	    		vecAttrs.add(vecTemp);
	    		hashData.put(Handler.AGTMOD_PARAM_PREFERIPADDRESSES,objValue.toString());
	        }
	
	        // Get TTL value from agent
	        objValue = hashAgentParams.get(Handler.AGTMOD_PARAM_TIMETOLIVE);
	        if(objValue != null)
	        {
	     		vecTemp = new Vector();
	    		vecTemp.add(Handler.AGTMOD_PARAM_TIMETOLIVE);
				vecTemp.add(new String(Handler.ATTRTYPE_INTEGER));
				vecTemp.add(new Boolean(false));
				vecTemp.add(new Integer(9));
	    		vecAttrs.add(vecTemp);
	    		hashData.put(Handler.AGTMOD_PARAM_TIMETOLIVE,objValue.toString());
	        }
	
	        // Set attributes and data
	        SetVectorAttrs(vecAttrs);
	        Vector vecData = new Vector();
	        vecData.add(hashData);
	        SetVectorParams(vecData);
		}

        // Create and place dialog objects
        CreateAndPlaceObjects();

        // Each cast assumes the element built for that name has the matching control class.
        textRetryDelayForPriority0 = (CollectableTextField) GetPopupElementByName(Handler.AGTMOD_PARAM_RETRYDELAYFORPRIORITY0);
        textRetryDelayForPriority1 = (CollectableTextField) GetPopupElementByName(Handler.AGTMOD_PARAM_RETRYDELAYFORPRIORITY1);
        textRetryDelayForPriority2 = (CollectableTextField) GetPopupElementByName(Handler.AGTMOD_PARAM_RETRYDELAYFORPRIORITY2);
        textRetryDelayForPriority3 = (CollectableTextField) GetPopupElementByName(Handler.AGTMOD_PARAM_RETRYDELAYFORPRIORITY3);
        textRetryDelayForPriority4 = (CollectableTextField) GetPopupElementByName(Handler.AGTMOD_PARAM_RETRYDELAYFORPRIORITY4);
        cbPreferIPAddresses = (CollectableCheckBox) GetPopupElementByName(Handler.AGTMOD_PARAM_PREFERIPADDRESSES);
        textNumberOfThreads = (CollectableTextField) GetPopupElementByName(Handler.AGTMOD_PARAM_NUMBEROFTHREADS);
        textTimeToLive = (CollectableTextField) GetPopupElementByName(Handler.AGTMOD_PARAM_TIMETOLIVE);

        // Set dialog size
        pack();

        // Center dialog on screen
        CenterWindow();

        // In database mode the values as first shown are captured so OkClicked can tell whether
        // anything was edited; the snapshot uses the same GetAttributes used at save time, so an
        // untouched dialog compares equal.
        if(!fDirectAccess)
        	vecInitialParams = GetAttributes();
	}

	/**
	 * Saves the edited values and closes the window; any failure returns early and leaves the
	 * dialog open for correction.
	 */
	protected void OkClicked()
	{
		// Only the database branch uses this proxy; the agent branch talks to clientAgent.
		AgentXmlProxy proxy = GetConsole().GetAgentProxy();

		if(fDirectAccess)
		{
			// Set params for call
			Hashtable<String,Object> hashInputParams = new Hashtable();
			Hashtable<String,Object> hashSubParams = new Hashtable();

			// All integers are parsed before anything is sent, so one bad field stops the whole
			// save, e.g. an empty field or "abc" throws NumberFormatException from the Integer
			// constructor.
			try {
			if(textRetryDelayForPriority0!=null)
				hashSubParams.put(Handler.AGTMOD_PARAM_RETRYDELAYFORPRIORITY0,new Integer(textRetryDelayForPriority0.getText()));

			if(textRetryDelayForPriority1!=null)
				hashSubParams.put(Handler.AGTMOD_PARAM_RETRYDELAYFORPRIORITY1,new Integer(textRetryDelayForPriority1.getText()));

			if(textRetryDelayForPriority2!=null)
				hashSubParams.put(Handler.AGTMOD_PARAM_RETRYDELAYFORPRIORITY2,new Integer(textRetryDelayForPriority2.getText()));

			if(textRetryDelayForPriority3!=null)
				hashSubParams.put(Handler.AGTMOD_PARAM_RETRYDELAYFORPRIORITY3,new Integer(textRetryDelayForPriority3.getText()));

			if(textRetryDelayForPriority4!=null)
				hashSubParams.put(Handler.AGTMOD_PARAM_RETRYDELAYFORPRIORITY4,new Integer(textRetryDelayForPriority4.getText()));

			if(cbPreferIPAddresses!=null)
				hashSubParams.put(Handler.AGTMOD_PARAM_PREFERIPADDRESSES,new Boolean(cbPreferIPAddresses.isSelected()));

			if(textNumberOfThreads!=null)
				hashSubParams.put(Handler.AGTMOD_PARAM_NUMBEROFTHREADS,new Integer(textNumberOfThreads.getText()));

			if(textTimeToLive!=null)
				hashSubParams.put(Handler.AGTMOD_PARAM_TIMETOLIVE,new Integer(textTimeToLive.getText()));
			} catch(NumberFormatException e) {
				// Reports the bad value and returns without sending, so the agent keeps its
				// previous settings.
				OptionPane.ShowMessageDialog(consoleServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_MESSAGEBOX_BADVALUE_"), OptionPane.ERROR_MESSAGE);
				return;
			}

			// The parsed values travel as one nested table under a single key of the set call.
			hashInputParams.put(Handler.AGTMOD_PARAM_ASYNCHRONOUSACTIONSVALUES,hashSubParams);

	        // A failed call or any non-zero result counts as failure; the result code picks the
	        // message key, so result 5 looks up "_ERRORCODE_5_".
	        if(!clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_ASYNCHRONOUSACTIONS_SETVALUES,hashInputParams) || clientAgent.GetLatestResult() != 0)
	        {
	        	System.out.println("*** FAILED !! ************************");
	        	OptionPane.ShowMessageDialog(consoleServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_" + clientAgent.GetLatestResult() + "_"), OptionPane.ERROR_MESSAGE);
	        	return;
	        }
		}

		else
		{
			Hashtable<String,Object> hashInputParams = new Hashtable();
			hashInputParams.put(Handler.DB_PARAM_ROLLOUTID,iObjectId);
	        // Values go to the database as the raw text of the controls, without integer parsing.
	        Vector vecValues = this.GetAttributes();

	        // Vector.equals compares element by element and each Hashtable compares its entries,
	        // so any edited text makes them differ; unchanged values skip the database call but
	        // still refresh and close.
	        if(!vecInitialParams.equals(vecValues))
	        {
		        hashInputParams.put(Handler.DB_PARAM_VALUES,vecValues);
		        hashInputParams.put(Handler.DB_PARAM_MODULENAME,"AsynchronousActions");
		        // A transport failure here only prints to the console and returns, with no dialog;
		        // the window stays open.
		        if(!proxy.PerformAction(Handler.DB_ACTNAME_ROLLOUT_SETAGENTMODULEPARAMS,hashInputParams))
		        {
		        	System.out.println("*** FAILED !! ************************");
		        	return;
		        }
		        // A call that went through but returned a non-zero code is shown using the same
		        // _ERRORCODE_ message key scheme as the agent path.
		        if(proxy.GetLatestResult() != 0)
		        {
		        	OptionPane.ShowMessageDialog(consoleServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_" + proxy.GetLatestResult() + "_"), OptionPane.ERROR_MESSAGE);
		        	return;
		        }
	        }
		}

		// The pane is refreshed and the window closed once the call succeeded or was not needed. A
		// failure is shown and leaves the window open.
		consoleServices.RefreshCurrentlySelectedPane();

		CloseWindow();
	}

	/**
	 * Builds the name and value pairs for each control that exists, always in the same fixed
	 * order, which the snapshot comparison in OkClicked relies on.
	 */
	private Vector GetAttributes()
	{
		Vector vecData = new Vector();
		Hashtable<String,Object> hashValues = new Hashtable();
		Hashtable<String,Object> hashItem;


		if(textRetryDelayForPriority0!=null)
		{
			hashItem = new Hashtable();
			hashItem.put(Handler.DB_PARAM_NAME,Handler.AGTMOD_PARAM_RETRYDELAYFORPRIORITY0);
			hashItem.put(Handler.DB_PARAM_VALUE, textRetryDelayForPriority0.getText());
			vecData.add(hashItem);
		}

		if(textRetryDelayForPriority1!=null)
		{
			hashItem = new Hashtable();
			hashItem.put(Handler.DB_PARAM_NAME,Handler.AGTMOD_PARAM_RETRYDELAYFORPRIORITY1);
			hashItem.put(Handler.DB_PARAM_VALUE, textRetryDelayForPriority1.getText());
			vecData.add(hashItem);
		}

		if(textRetryDelayForPriority2!=null)
		{
			hashItem = new Hashtable();
			hashItem.put(Handler.DB_PARAM_NAME,Handler.AGTMOD_PARAM_RETRYDELAYFORPRIORITY2);
			hashItem.put(Handler.DB_PARAM_VALUE, textRetryDelayForPriority2.getText());
			vecData.add(hashItem);
		}

		if(textRetryDelayForPriority3!=null)
		{
			hashItem = new Hashtable();
			hashItem.put(Handler.DB_PARAM_NAME,Handler.AGTMOD_PARAM_RETRYDELAYFORPRIORITY3);
			hashItem.put(Handler.DB_PARAM_VALUE, textRetryDelayForPriority3.getText());
			vecData.add(hashItem);
		}

		if(textRetryDelayForPriority4!=null)
		{
			hashItem = new Hashtable();
			hashItem.put(Handler.DB_PARAM_NAME,Handler.AGTMOD_PARAM_RETRYDELAYFORPRIORITY4);
			hashItem.put(Handler.DB_PARAM_VALUE, textRetryDelayForPriority4.getText());
			vecData.add(hashItem);
		}

		if(cbPreferIPAddresses!=null)
		{
			hashItem = new Hashtable();
			hashItem.put(Handler.DB_PARAM_NAME,Handler.AGTMOD_PARAM_PREFERIPADDRESSES);
			// The checkbox contributes its GetValue result rather than text, unlike the text
			// fields.
			hashItem.put(Handler.DB_PARAM_VALUE, cbPreferIPAddresses.GetValue());
			vecData.add(hashItem);
		}

		if(textNumberOfThreads!=null)
		{
			hashItem = new Hashtable();
			hashItem.put(Handler.DB_PARAM_NAME,Handler.AGTMOD_PARAM_NUMBEROFTHREADS);
			hashItem.put(Handler.DB_PARAM_VALUE, textNumberOfThreads.getText());
			vecData.add(hashItem);
		}

		if(textTimeToLive!=null)
		{
			hashItem = new Hashtable();
			hashItem.put(Handler.DB_PARAM_NAME,Handler.AGTMOD_PARAM_TIMETOLIVE);
			hashItem.put(Handler.DB_PARAM_VALUE, textTimeToLive.getText());
			vecData.add(hashItem);
		}

		return(vecData);
	}

	/**
	 * All button handling is left to the base class.
	 */
	public void actionPerformed(ActionEvent event)
	{
		super.actionPerformed(event);
	}

	/**
	 * Filled only in database mode by Initialize and read only in the database branch of
	 * OkClicked; it stays null in agent mode.
	 */
	private Vector vecInitialParams = null;
}

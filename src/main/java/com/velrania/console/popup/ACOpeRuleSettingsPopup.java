/*
 * Shows and edits the settings of an operational-rules agent module, either directly on an agent
 * through its own proxy or as stored module parameters of a rollout identified by an id. The
 * constructor picks the mode. Initialize then fetches the current values, describes one popup
 * element per reported setting to the AutoDisplayPopup base class, builds the window and binds
 * each element to a field by its attribute name. OkClicked reads those fields back. In agent mode
 * it sends typed values in one set action. In rollout mode it sends the name and string-value rows
 * from GetAttributes, and only when they differ from the snapshot taken at the end of Initialize.
 * Both paths stop on an integer field that does not parse and leave the window open.
 */
package com.velrania.console.popup;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Holds one of two sources, chosen at construction and never reassigned afterwards: a client agent
 * proxy when fDirectAccess is true, or a rollout id when it is false, with the other source field
 * left null.
 */
public class ACOpeRuleSettingsPopup extends AutoDisplayPopup implements ActionListener
{
    /**
     * Agent mode: values are read and written through the given proxy with the operational-rules
     * get and set actions. The proxy and the flag are stored before Initialize runs because
     * Initialize reads both to fetch the starting values.
     */
    public ACOpeRuleSettingsPopup(AgentXmlProxy clientAgent, ConsoleNodeServices consoleServices)
    {
        // The first two base arguments are null here; Initialize later passes the element
        // descriptions and their values through SetVectorAttrs and SetVectorParams.
        super(null, null, consoleServices);
        this.clientAgent = clientAgent;
        this.consoleServices = consoleServices;
        fDirectAccess = true;
        Initialize();	    
    }
    
    /**
     * Rollout mode: values are read and written as module parameters of the rollout with this id,
     * through the console's own agent proxy. In this mode Initialize also records the starting
     * attribute list, which OkClicked compares against.
     */
    public ACOpeRuleSettingsPopup(Integer iObjectId, ConsoleNodeServices consoleServices)
    {
	    super(null, null, consoleServices);
	    this.iObjectId = iObjectId;
	    this.consoleServices = consoleServices;
	    fDirectAccess = false;
	    Initialize();	    
    }
 
    
    /**
     * Builds the popup in a fixed order: describe the elements, fetch the values, hand both to the
     * base class, create the widgets, then bind the fields by name. Each description is a
     * four-item Vector of attribute name, type constant, a Boolean flag and a running number.
     * hashParams holds the matching value as a String under the same name.
     */
    private void Initialize()
    {
		Vector vecAttrs = new Vector();
		Hashtable hashParams = new Hashtable();
		java.util.Vector vecAttributes, vecParams;

		// add the icon for this lifecycle manager
		vecAttributes = new Vector();
		// The icon and module-name entries are added in every case, with the flag true and numbers
		// 0 and 1. Every setting entry below carries false and a number from 2 through 24, in the
		// order it is added.
		vecAttributes.add("_DB_ATTR_LARGEICON_");
		vecAttributes.add(new String(Handler.ATTRTYPE_STRING));
		vecAttributes.add(new Boolean(true));
		vecAttributes.add(new Integer(0));
		vecAttrs.add(vecAttributes);
		hashParams.put("_DB_ATTR_LARGEICON_", "or/oprules_l.gif");
		
		// add the name of this module
		vecAttributes = new Vector();
		vecAttributes.add("_MISC_OPERULE_MODULE_");
		vecAttributes.add(new String(Handler.ATTRTYPE_STRING));
		vecAttributes.add(new Boolean(true));
		vecAttributes.add(new Integer(1));
		vecAttrs.add(vecAttributes);
		hashParams.put("_MISC_OPERULE_MODULE_", "");
				
		// get initial configuration values of this module
		Hashtable hashValues = null;
		
		
		// hashValues stays null when the fetch action returns false. In that case no descriptions
		// or values reach the base class, although CreateAndPlaceObjects still runs.
		if(fDirectAccess) {
				Hashtable params = new Hashtable();

			    // An empty parameter table is sent. On success the values come back as a Vector
			    // whose first element is cast to a Hashtable of attribute name to value, so an
			    // empty Vector would make elementAt(0) throw ArrayIndexOutOfBoundsException.
			    if(clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_OPERULES_GETVALUES, params ))
				{
				    Vector vecTemp = clientAgent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
				    hashValues = (Hashtable)vecTemp.elementAt(0);
				}
				
		} else {

			// Rollout mode uses the console's proxy, because clientAgent is null in this mode.
			AgentXmlProxy agtProxy = GetConsole().GetAgentProxy();
			Hashtable params = new Hashtable();
			params.put(Handler.DB_PARAM_ROLLOUTID, iObjectId);

			// The module is identified by the literal "OperationalRules", the same literal
			// OkClicked sends when saving.
			params.put(Handler.DB_PARAM_NAME, "OperationalRules");
			if(agtProxy.PerformAction(Handler.DB_ACTNAME_ROLLOUT_GETAGENTMODULEPARAMS, params)) {
				Vector temp = agtProxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
				hashValues = new Hashtable();
				// The reply is a list of rows, each a Hashtable with an alias and a value. They
				// are flattened into one alias-to-value map so the lookups below serve both modes:
				// rows {alias A, value 30} and {alias B, value true} give {A=30, B=true}.
				// Hashtable rejects null keys and values, so a row lacking either throws
				// NullPointerException, and a repeated alias keeps the later row's value.
				for(int ii = 0; ii < temp.size(); ii++) {
					Hashtable hash = (Hashtable)temp.elementAt(ii);
					hashValues.put(hash.get(Handler.DB_PARAM_ATTRALIAS),
									hash.get(Handler.DB_PARAM_VALUE));
				}
			}
		}

		
		// Each setting gets an element only if the fetched map has its key, so the popup shows
		// just the settings the source reports. The type is integer for the text-field settings
		// other than the output file, and bool for every checkbox setting.
		if(hashValues != null) {
		    Object objValue = hashValues.get(Handler.AGTMOD_ATTRNAME_OPERULES_STATUSINTERVAL);
			if(objValue != null)
			{
			    vecAttributes = new Vector();
			    vecAttributes.add(Handler.AGTMOD_ATTRNAME_OPERULES_STATUSINTERVAL);
			    vecAttributes.add(new String(Handler.ATTRTYPE_INTEGER));
			    vecAttributes.add(new Boolean(false));
			    vecAttributes.add(new Integer(2));	    
			    vecAttrs.add(vecAttributes);	    
			    // toString turns whatever object the source returned into the String form kept in
			    // hashParams; an Integer 30, for example, is stored as "30".
			    hashParams.put(Handler.AGTMOD_ATTRNAME_OPERULES_STATUSINTERVAL, objValue.toString());
			}
		    
		    objValue = hashValues.get(Handler.AGTMOD_ATTRNAME_OPERULES_RESUMEATSTARTUP);
			if(objValue != null)
			{
			    vecAttributes = new Vector();
			    vecAttributes.add(Handler.AGTMOD_ATTRNAME_OPERULES_RESUMEATSTARTUP);
			    vecAttributes.add(new String(Handler.ATTRTYPE_BOOL));
			    vecAttributes.add(new Boolean(false));
			    vecAttributes.add(new Integer(3));	    
			    vecAttrs.add(vecAttributes);	    
			    hashParams.put(Handler.AGTMOD_ATTRNAME_OPERULES_RESUMEATSTARTUP, objValue.toString());
			}
		    
		    objValue = hashValues.get(Handler.AGTMOD_ATTRNAME_OPERULES_DELETEPACKAGE);
			if(objValue != null)
			{
			    vecAttributes = new Vector();
			    vecAttributes.add(Handler.AGTMOD_ATTRNAME_OPERULES_DELETEPACKAGE);
			    vecAttributes.add(new String(Handler.ATTRTYPE_BOOL));
			    vecAttributes.add(new Boolean(false));
			    vecAttributes.add(new Integer(4));	    
			    vecAttrs.add(vecAttributes);	    
			    hashParams.put(Handler.AGTMOD_ATTRNAME_OPERULES_DELETEPACKAGE, objValue.toString());
			}
		    
		    objValue = hashValues.get(Handler.AGTMOD_ATTRNAME_OPERULES_PARALLELEXECUTION);
			if(objValue != null)
			{
			    vecAttributes = new Vector();
			    vecAttributes.add(Handler.AGTMOD_ATTRNAME_OPERULES_PARALLELEXECUTION);
			    vecAttributes.add(new String(Handler.ATTRTYPE_BOOL));
			    vecAttributes.add(new Boolean(false));
			    vecAttributes.add(new Integer(5));	    
			    vecAttrs.add(vecAttributes);	    
			    hashParams.put(Handler.AGTMOD_ATTRNAME_OPERULES_PARALLELEXECUTION, objValue.toString());
			}
			
		    objValue = hashValues.get(Handler.AGTMOD_ATTRNAME_OPERULES_SYNCHROATSTARTUP);
			if(objValue != null)
			{
			    vecAttributes = new Vector();
			    vecAttributes.add(Handler.AGTMOD_ATTRNAME_OPERULES_SYNCHROATSTARTUP);
			    vecAttributes.add(new String(Handler.ATTRTYPE_BOOL));
			    vecAttributes.add(new Boolean(false));
			    vecAttributes.add(new Integer(6));	    
			    vecAttrs.add(vecAttributes);	    
			    hashParams.put(Handler.AGTMOD_ATTRNAME_OPERULES_SYNCHROATSTARTUP, objValue.toString());
			}
			
		    objValue = hashValues.get(Handler.AGTMOD_ATTRNAME_OPERULES_SYNCHROTIME);
			if(objValue != null)
			{
			    vecAttributes = new Vector();
			    vecAttributes.add(Handler.AGTMOD_ATTRNAME_OPERULES_SYNCHROTIME);
			    vecAttributes.add(new String(Handler.ATTRTYPE_INTEGER));
			    vecAttributes.add(new Boolean(false));
			    vecAttributes.add(new Integer(7));	    
			    vecAttrs.add(vecAttributes);	    
			    hashParams.put(Handler.AGTMOD_ATTRNAME_OPERULES_SYNCHROTIME, objValue.toString());
			}
			
		    objValue = hashValues.get(Handler.AGTMOD_ATTRNAME_OPERULES_SYNCHROGAP);
			if(objValue != null)
			{
			    vecAttributes = new Vector();
			    vecAttributes.add(Handler.AGTMOD_ATTRNAME_OPERULES_SYNCHROGAP);
			    vecAttributes.add(new String(Handler.ATTRTYPE_INTEGER));
			    vecAttributes.add(new Boolean(false));
			    vecAttributes.add(new Integer(8));	    
			    vecAttrs.add(vecAttributes);	    
			    hashParams.put(Handler.AGTMOD_ATTRNAME_OPERULES_SYNCHROGAP, objValue.toString());
			}
			
		    objValue = hashValues.get(Handler.AGTMOD_ATTRNAME_OPERULES_MASTERCHECKFREQUENCY);
			if(objValue != null)
			{
				vecAttributes = new Vector();
				vecAttributes.add(Handler.AGTMOD_ATTRNAME_OPERULES_MASTERCHECKFREQUENCY);
				vecAttributes.add(new String(Handler.ATTRTYPE_INTEGER));
				vecAttributes.add(new Boolean(false));
				vecAttributes.add(new Integer(9));	    
				vecAttrs.add(vecAttributes);	    
				hashParams.put(Handler.AGTMOD_ATTRNAME_OPERULES_MASTERCHECKFREQUENCY, objValue.toString());
			}
			
		    objValue = hashValues.get(Handler.AGTMOD_ATTRNAME_OPERULES_FAILUREEVENTFREQUENCY);
			if(objValue != null)
			{
				vecAttributes = new Vector();
				vecAttributes.add(Handler.AGTMOD_ATTRNAME_OPERULES_FAILUREEVENTFREQUENCY);
				vecAttributes.add(new String(Handler.ATTRTYPE_INTEGER));
				vecAttributes.add(new Boolean(false));
				vecAttributes.add(new Integer(10));	    
				vecAttrs.add(vecAttributes);	    
				hashParams.put(Handler.AGTMOD_ATTRNAME_OPERULES_FAILUREEVENTFREQUENCY, objValue.toString());
			}
			
		    objValue = hashValues.get(Handler.AGTMOD_ATTRNAME_OPERULES_ADDEDRULES);
			if(objValue != null)
			{
				vecAttributes = new Vector();
				vecAttributes.add(Handler.AGTMOD_ATTRNAME_OPERULES_ADDEDRULES);
				vecAttributes.add(new String(Handler.ATTRTYPE_BOOL));
				vecAttributes.add(new Boolean(false));
				vecAttributes.add(new Integer(11));	    
				vecAttrs.add(vecAttributes);	    
				hashParams.put(Handler.AGTMOD_ATTRNAME_OPERULES_ADDEDRULES, objValue.toString());
			}
			
		    objValue = hashValues.get(Handler.AGTMOD_ATTRNAME_OPERULES_UPDATEDRULES);
			if(objValue != null)
			{
				vecAttributes = new Vector();
				vecAttributes.add(Handler.AGTMOD_ATTRNAME_OPERULES_UPDATEDRULES);
				vecAttributes.add(new String(Handler.ATTRTYPE_BOOL));
				vecAttributes.add(new Boolean(false));
				vecAttributes.add(new Integer(12));	    
				vecAttrs.add(vecAttributes);	    
				hashParams.put(Handler.AGTMOD_ATTRNAME_OPERULES_UPDATEDRULES, objValue.toString());
			}
			
		    objValue = hashValues.get(Handler.AGTMOD_ATTRNAME_OPERULES_DELETEDRULES);
			if(objValue != null)
			{
				vecAttributes = new Vector();
				vecAttributes.add(Handler.AGTMOD_ATTRNAME_OPERULES_DELETEDRULES);
				vecAttributes.add(new String(Handler.ATTRTYPE_BOOL));
				vecAttributes.add(new Boolean(false));
				vecAttributes.add(new Integer(13));	    
				vecAttrs.add(vecAttributes);	    
				hashParams.put(Handler.AGTMOD_ATTRNAME_OPERULES_DELETEDRULES, objValue.toString());
			}
			
		    objValue = hashValues.get(Handler.AGTMOD_ATTRNAME_OPERULES_OPRULESPROCESS);
			if(objValue != null)
			{
				vecAttributes = new Vector();
				vecAttributes.add(Handler.AGTMOD_ATTRNAME_OPERULES_OPRULESPROCESS);
				vecAttributes.add(new String(Handler.ATTRTYPE_BOOL));
				vecAttributes.add(new Boolean(false));
				vecAttributes.add(new Integer(14));	    
				vecAttrs.add(vecAttributes);	    
				hashParams.put(Handler.AGTMOD_ATTRNAME_OPERULES_OPRULESPROCESS, objValue.toString());
			}
			
		    objValue = hashValues.get(Handler.AGTMOD_ATTRNAME_OPERULES_SWRULESPROCESS);
			if(objValue != null)
			{
				vecAttributes = new Vector();
				vecAttributes.add(Handler.AGTMOD_ATTRNAME_OPERULES_SWRULESPROCESS);
				vecAttributes.add(new String(Handler.ATTRTYPE_BOOL));
				vecAttributes.add(new Boolean(false));
				vecAttributes.add(new Integer(15));	    
				vecAttrs.add(vecAttributes);	    
				hashParams.put(Handler.AGTMOD_ATTRNAME_OPERULES_SWRULESPROCESS, objValue.toString());
			}
			
		    objValue = hashValues.get(Handler.AGTMOD_ATTRNAME_OPERULES_PUBLISHEDRULES);
			if(objValue != null)
			{
				vecAttributes = new Vector();
				vecAttributes.add(Handler.AGTMOD_ATTRNAME_OPERULES_PUBLISHEDRULES);
				vecAttributes.add(new String(Handler.ATTRTYPE_BOOL));
				vecAttributes.add(new Boolean(false));
				vecAttributes.add(new Integer(16));	    
				vecAttrs.add(vecAttributes);	    
				hashParams.put(Handler.AGTMOD_ATTRNAME_OPERULES_PUBLISHEDRULES, objValue.toString());
			}
			
		    objValue = hashValues.get(Handler.AGTMOD_ATTRNAME_OPERULES_ONLYNOTRECEIVED);
			if(objValue != null)
			{
				vecAttributes = new Vector();
				vecAttributes.add(Handler.AGTMOD_ATTRNAME_OPERULES_ONLYNOTRECEIVED);
				vecAttributes.add(new String(Handler.ATTRTYPE_BOOL));
				vecAttributes.add(new Boolean(false));
				vecAttributes.add(new Integer(17));	    
				vecAttrs.add(vecAttributes);	    
				hashParams.put(Handler.AGTMOD_ATTRNAME_OPERULES_ONLYNOTRECEIVED, objValue.toString());
			}
			
		    // The output file path is typed ATTRTYPE_STRINGNOLOCAL and is the only text setting
		    // that OkClicked and GetAttributes pass through without integer parsing.
		    objValue = hashValues.get(Handler.AGTMOD_PARAM_AGENT_DEBUGOUTPUTFILE);
			if(objValue != null)
			{
				vecAttributes = new Vector();
				vecAttributes.add(Handler.AGTMOD_PARAM_AGENT_DEBUGOUTPUTFILE);
				vecAttributes.add(new String(Handler.ATTRTYPE_STRINGNOLOCAL));
				vecAttributes.add(new Boolean(false));
				vecAttributes.add(new Integer(18));	    
				vecAttrs.add(vecAttributes);	    
				hashParams.put(Handler.AGTMOD_PARAM_AGENT_DEBUGOUTPUTFILE, objValue.toString());
			}
			
		    objValue = hashValues.get(Handler.AGTMOD_PARAM_AGENT_DEBUGMAXFILESIZE);
			if(objValue != null)
			{
				vecAttributes = new Vector();
				vecAttributes.add(Handler.AGTMOD_PARAM_AGENT_DEBUGMAXFILESIZE);
				vecAttributes.add(new String(Handler.ATTRTYPE_INTEGER));
				vecAttributes.add(new Boolean(false));
				vecAttributes.add(new Integer(19));	    
				vecAttrs.add(vecAttributes);	    
				hashParams.put(Handler.AGTMOD_PARAM_AGENT_DEBUGMAXFILESIZE, objValue.toString());
			}
			
		    objValue = hashValues.get(Handler.AGTMOD_PARAM_AGENT_DEBUGMAXFILECOUNT);
			if(objValue != null)
			{
				vecAttributes = new Vector();
				vecAttributes.add(Handler.AGTMOD_PARAM_AGENT_DEBUGMAXFILECOUNT);
				vecAttributes.add(new String(Handler.ATTRTYPE_INTEGER));
				vecAttributes.add(new Boolean(false));
				vecAttributes.add(new Integer(20));	    
				vecAttrs.add(vecAttributes);	    
				hashParams.put(Handler.AGTMOD_PARAM_AGENT_DEBUGMAXFILECOUNT, objValue.toString());
			}
			
		    objValue = hashValues.get(Handler.AGTMOD_ATTRNAME_OPERULES_ENABLEADVERTISEDUSERS);
			if(objValue != null)
			{
				vecAttributes = new Vector();
				vecAttributes.add(Handler.AGTMOD_ATTRNAME_OPERULES_ENABLEADVERTISEDUSERS);
				vecAttributes.add(new String(Handler.ATTRTYPE_BOOL));
				vecAttributes.add(new Boolean(false));
				vecAttributes.add(new Integer(21));	    
				vecAttrs.add(vecAttributes);	    
				hashParams.put(Handler.AGTMOD_ATTRNAME_OPERULES_ENABLEADVERTISEDUSERS, objValue.toString());
			}
			
		    objValue = hashValues.get(Handler.AGTMOD_ATTRNAME_OPERULES_AUTOSTATUSUPLOAD);
			if(objValue != null)
			{
				vecAttributes = new Vector();
				vecAttributes.add(Handler.AGTMOD_ATTRNAME_OPERULES_AUTOSTATUSUPLOAD);
				vecAttributes.add(new String(Handler.ATTRTYPE_BOOL));
				vecAttributes.add(new Boolean(false));
				vecAttributes.add(new Integer(22));	    
				vecAttrs.add(vecAttributes);	    
				hashParams.put(Handler.AGTMOD_ATTRNAME_OPERULES_AUTOSTATUSUPLOAD, objValue.toString());
			}
			
		    objValue = hashValues.get(Handler.AGTMOD_ATTRNAME_OPERULES_DROPDBWHENCHECKFAILS);
			if(objValue != null)
			{
				vecAttributes = new Vector();
				vecAttributes.add(Handler.AGTMOD_ATTRNAME_OPERULES_DROPDBWHENCHECKFAILS);
				vecAttributes.add(new String(Handler.ATTRTYPE_BOOL));
				vecAttributes.add(new Boolean(false));
				vecAttributes.add(new Integer(23));	    
				vecAttrs.add(vecAttributes);	    
				hashParams.put(Handler.AGTMOD_ATTRNAME_OPERULES_DROPDBWHENCHECKFAILS, objValue.toString());
			}
			
		    objValue = hashValues.get(Handler.AGTMOD_ATTRNAME_OPERULES_CHRONOLOGICALDEPPOLICY);
			if(objValue != null)
			{
				vecAttributes = new Vector();
				vecAttributes.add(Handler.AGTMOD_ATTRNAME_OPERULES_CHRONOLOGICALDEPPOLICY);
				vecAttributes.add(new String(Handler.ATTRTYPE_BOOL));
				vecAttributes.add(new Boolean(false));
				vecAttributes.add(new Integer(24));	    
				vecAttrs.add(vecAttributes);	    
				hashParams.put(Handler.AGTMOD_ATTRNAME_OPERULES_CHRONOLOGICALDEPPOLICY, objValue.toString());
			}
			
		    // These calls sit inside the null check, so the base class receives descriptions only
		    // after a successful fetch. The params Vector holds a single Hashtable covering all
		    // elements.
		    SetVectorAttrs(vecAttrs);
		    vecParams = new Vector();
		    vecParams.add(hashParams);
		    SetVectorParams(vecParams);
		}
		
		CreateAndPlaceObjects();
		
		
		//
		// grab references to our collectables
		//
		textStatusInterval = (CollectableTextField)GetPopupElementByName(Handler.AGTMOD_ATTRNAME_OPERULES_STATUSINTERVAL);
		// Each lookup uses the same attribute name the element was described with, so the order of
		// these assignments need not match the description order. An element of a different widget
		// type would throw ClassCastException, while a null result casts without error and both
		// save paths then skip that setting.
		checkboxResumeAtStartup = (CollectableCheckBox)GetPopupElementByName(Handler.AGTMOD_ATTRNAME_OPERULES_RESUMEATSTARTUP);
		checkboxDeletePackage = (CollectableCheckBox)GetPopupElementByName(Handler.AGTMOD_ATTRNAME_OPERULES_DELETEPACKAGE);
		checkboxParallelExecution = (CollectableCheckBox)GetPopupElementByName(Handler.AGTMOD_ATTRNAME_OPERULES_PARALLELEXECUTION);
		checkboxAutomaticStatusUpload = (CollectableCheckBox)GetPopupElementByName(Handler.AGTMOD_ATTRNAME_OPERULES_AUTOSTATUSUPLOAD);
		checkboxSynchroAtStartup = (CollectableCheckBox)GetPopupElementByName(Handler.AGTMOD_ATTRNAME_OPERULES_SYNCHROATSTARTUP);
		textSynchroTime = (CollectableTextField)GetPopupElementByName(Handler.AGTMOD_ATTRNAME_OPERULES_SYNCHROTIME);
		textSynchroGap = (CollectableTextField)GetPopupElementByName(Handler.AGTMOD_ATTRNAME_OPERULES_SYNCHROGAP);
		checkboxAddedRules = (CollectableCheckBox)GetPopupElementByName(Handler.AGTMOD_ATTRNAME_OPERULES_ADDEDRULES);
		checkboxUpdatedRules = (CollectableCheckBox)GetPopupElementByName(Handler.AGTMOD_ATTRNAME_OPERULES_UPDATEDRULES);
		checkboxDeletedRules = (CollectableCheckBox)GetPopupElementByName(Handler.AGTMOD_ATTRNAME_OPERULES_DELETEDRULES);
		checkboxPublishedRules = (CollectableCheckBox)GetPopupElementByName(Handler.AGTMOD_ATTRNAME_OPERULES_PUBLISHEDRULES);
		checkboxOpRulesProcess = (CollectableCheckBox)GetPopupElementByName(Handler.AGTMOD_ATTRNAME_OPERULES_OPRULESPROCESS);
		checkboxSwRulesProcess = (CollectableCheckBox)GetPopupElementByName(Handler.AGTMOD_ATTRNAME_OPERULES_SWRULESPROCESS);
		checkboxOnlyNotReceived = (CollectableCheckBox)GetPopupElementByName(Handler.AGTMOD_ATTRNAME_OPERULES_ONLYNOTRECEIVED);
		
		textOutputFile = (CollectableTextField)GetPopupElementByName(Handler.AGTMOD_PARAM_AGENT_DEBUGOUTPUTFILE);
		textMaxFileSize = (CollectableTextField)GetPopupElementByName(Handler.AGTMOD_PARAM_AGENT_DEBUGMAXFILESIZE);
		textMaxFileCount = (CollectableTextField)GetPopupElementByName(Handler.AGTMOD_PARAM_AGENT_DEBUGMAXFILECOUNT);
		
		checkboxAdvertisedUsers = (CollectableCheckBox)GetPopupElementByName(Handler.AGTMOD_ATTRNAME_OPERULES_ENABLEADVERTISEDUSERS);
		
		textMasterCheck = (CollectableTextField)GetPopupElementByName(Handler.AGTMOD_ATTRNAME_OPERULES_MASTERCHECKFREQUENCY);
		textFailureEvent = (CollectableTextField)GetPopupElementByName(Handler.AGTMOD_ATTRNAME_OPERULES_FAILUREEVENTFREQUENCY);
		checkboxDropDbWhenCheckFails = (CollectableCheckBox)GetPopupElementByName(Handler.AGTMOD_ATTRNAME_OPERULES_DROPDBWHENCHECKFAILS);
		checkboxChronologicalDepPolicy = (CollectableCheckBox)GetPopupElementByName(Handler.AGTMOD_ATTRNAME_OPERULES_CHRONOLOGICALDEPPOLICY);		
		
		// do a last bit of formatting
		this.pack();	
		this.CenterWindow();
		// In rollout mode the attribute list is captured after the window is built, so it reflects
		// the widgets as initialised from the fetched values. Because this calls GetAttributes, a
		// fetched integer setting whose text does not parse makes construction throw
		// NumberFormatException.
		if(!fDirectAccess) vecInitialParams = GetAttributes();		    		
    }
    	
    
    /**
     * Saves the edited settings through the mode chosen at construction, then refreshes the
     * selected pane and closes. A failed action is shown and the window stays open with its
     * edits. A non-numeric or empty integer field is shown as not valid before anything is sent,
     * and the window stays open.
     */
    @Override
    protected void OkClicked()
	{
	    // The console proxy is fetched in both modes, but only the rollout branch uses it.
	    AgentXmlProxy agtProxy = GetConsole().GetAgentProxy();
	    if(fDirectAccess) {
		    // create the hashtable for the parameters that we want set
		    Hashtable ht = new Hashtable();
		    // Values go in typed: Integer for the numeric text fields, Boolean from each
		    // checkbox's isSelected, and the raw text for the output file. A null field is
		    // skipped, so only the settings shown in the popup are sent.
		    Hashtable htParams = new Hashtable();
		    
		    // All parses share one try block. The first field that does not parse, such as an
		    // empty box or "12a", stops the remaining puts and the partly filled table is
		    // discarded. new Integer does not trim, so " 30" fails as well.
		    try {
		    if(textStatusInterval != null)
				htParams.put(Handler.AGTMOD_ATTRNAME_OPERULES_STATUSINTERVAL, new Integer(textStatusInterval.getText()));
		    
		    if(checkboxResumeAtStartup != null)
				htParams.put(Handler.AGTMOD_ATTRNAME_OPERULES_RESUMEATSTARTUP, new Boolean(checkboxResumeAtStartup.isSelected()));
		    
		    if(checkboxDeletePackage != null)
				htParams.put(Handler.AGTMOD_ATTRNAME_OPERULES_DELETEPACKAGE, new Boolean(checkboxDeletePackage.isSelected()));
		    
		    if(checkboxParallelExecution != null)
				htParams.put(Handler.AGTMOD_ATTRNAME_OPERULES_PARALLELEXECUTION, new Boolean(checkboxParallelExecution.isSelected()));
		    
		    if(checkboxAutomaticStatusUpload != null)
				htParams.put(Handler.AGTMOD_ATTRNAME_OPERULES_AUTOSTATUSUPLOAD, new Boolean(checkboxAutomaticStatusUpload.isSelected()));
		    
		    if(checkboxSynchroAtStartup != null)
				htParams.put(Handler.AGTMOD_ATTRNAME_OPERULES_SYNCHROATSTARTUP, new Boolean(checkboxSynchroAtStartup.isSelected()));
		    
		    if(textSynchroTime != null)
				htParams.put(Handler.AGTMOD_ATTRNAME_OPERULES_SYNCHROTIME, new Integer(textSynchroTime.getText()));
		    
		    if(textSynchroGap != null)
				htParams.put(Handler.AGTMOD_ATTRNAME_OPERULES_SYNCHROGAP, new Integer(textSynchroGap.getText()));
		    
		    if(checkboxAddedRules != null)
				htParams.put(Handler.AGTMOD_ATTRNAME_OPERULES_ADDEDRULES, new Boolean(checkboxAddedRules.isSelected()));
		    
		    if(checkboxUpdatedRules != null)
				htParams.put(Handler.AGTMOD_ATTRNAME_OPERULES_UPDATEDRULES, new Boolean(checkboxUpdatedRules.isSelected()));
		    
		    if(checkboxDeletedRules != null)
				htParams.put(Handler.AGTMOD_ATTRNAME_OPERULES_DELETEDRULES, new Boolean(checkboxDeletedRules.isSelected()));
		    
		    if(checkboxPublishedRules != null)
				htParams.put(Handler.AGTMOD_ATTRNAME_OPERULES_PUBLISHEDRULES, new Boolean(checkboxPublishedRules.isSelected()));
		    
		    if(checkboxOpRulesProcess != null)
				htParams.put(Handler.AGTMOD_ATTRNAME_OPERULES_OPRULESPROCESS, new Boolean(checkboxOpRulesProcess.isSelected()));
		    
		    if(checkboxSwRulesProcess != null)
				htParams.put(Handler.AGTMOD_ATTRNAME_OPERULES_SWRULESPROCESS, new Boolean(checkboxSwRulesProcess.isSelected()));
		    
		    if(checkboxOnlyNotReceived != null)
				htParams.put(Handler.AGTMOD_ATTRNAME_OPERULES_ONLYNOTRECEIVED, new Boolean(checkboxOnlyNotReceived.isSelected()));
		    
		    // The output file is the one setting sent as plain text rather than a parsed number.
		    if(textOutputFile != null)
				htParams.put(Handler.AGTMOD_PARAM_AGENT_DEBUGOUTPUTFILE, textOutputFile.getText());
		    
		    if(textMaxFileSize != null)
				htParams.put(Handler.AGTMOD_PARAM_AGENT_DEBUGMAXFILESIZE, new Integer(textMaxFileSize.getText()));
		    
		    if(textMaxFileCount != null)
				htParams.put(Handler.AGTMOD_PARAM_AGENT_DEBUGMAXFILECOUNT, new Integer(textMaxFileCount.getText()));
		    
		    if(checkboxAdvertisedUsers != null)
				htParams.put(Handler.AGTMOD_ATTRNAME_OPERULES_ENABLEADVERTISEDUSERS, new Boolean(checkboxAdvertisedUsers.isSelected()));

		    if(textMasterCheck != null)
				htParams.put(Handler.AGTMOD_ATTRNAME_OPERULES_MASTERCHECKFREQUENCY, new Integer(textMasterCheck.getText()));
		    
		    if(textFailureEvent != null)
			htParams.put(Handler.AGTMOD_ATTRNAME_OPERULES_FAILUREEVENTFREQUENCY, new Integer(textFailureEvent.getText()));
		    
		    if(checkboxDropDbWhenCheckFails != null)
			htParams.put(Handler.AGTMOD_ATTRNAME_OPERULES_DROPDBWHENCHECKFAILS, new Boolean(checkboxDropDbWhenCheckFails.isSelected()));
		    
		    if(checkboxChronologicalDepPolicy != null)
			htParams.put(Handler.AGTMOD_ATTRNAME_OPERULES_CHRONOLOGICALDEPPOLICY, new Boolean(checkboxChronologicalDepPolicy.isSelected()));
		    } catch(NumberFormatException e) {
				OptionPane.ShowMessageDialog(consoleServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_MESSAGEBOX_BADVALUE_"), OptionPane.ERROR_MESSAGE);
				// Returning here leaves the window open with the user's edits so the value can be
				// corrected, and nothing has been sent yet.
				return;
		    }
		    
		    
		    // launch this action
		    ht.put(Handler.AGTMOD_PARAM_OPERULES_VALUES, htParams);
		    // The settings table goes nested under AGTMOD_PARAM_OPERULES_VALUES in the outer
		    // action table. A false return or a non-zero latest result both count as failure and
		    // show a message whose key is built from that result, so result 5 looks up
		    // "_ERRORCODE_5_"; the method then returns without refreshing or closing.
		    if(!clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_OPERULES_SETVALUES, ht) || clientAgent.GetLatestResult() != 0) {
				System.out.println("*** FAILED !! ************************" );
				OptionPane.ShowMessageDialog(consoleServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_" + clientAgent.GetLatestResult() + "_"), OptionPane.ERROR_MESSAGE);
				return;
		    }
	    } else {
	        // Rollout mode sends name and string-value rows instead of typed values, keyed to the
	        // rollout id.
	        Hashtable params = new Hashtable();
	        params.put(Handler.DB_PARAM_ROLLOUTID, iObjectId);
	        Vector attrs;
	        try {
	            // Parsing happens inside GetAttributes, so a bad integer field is caught here
	            // before anything is sent.
	            attrs = this.GetAttributes();
	        } catch(NumberFormatException e) {
	            OptionPane.ShowMessageDialog(consoleServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_MESSAGEBOX_BADVALUE_"), OptionPane.ERROR_MESSAGE);
	            return;
	        }
	        // Vector.equals compares row by row using Hashtable.equals, and GetAttributes always
	        // builds the rows in the same order. An unchanged popup therefore sends nothing but
	        // still refreshes and closes. Integers are compared after being parsed and re-printed,
	        // so typing "030" where "30" was loaded counts as no change.
	        if(!vecInitialParams.equals(attrs)) { 
	        	params.put(Handler.DB_PARAM_VALUES, attrs);
	            // When saving, the module name goes under DB_PARAM_MODULENAME, while the fetch in
	            // Initialize used DB_PARAM_NAME.
	            params.put(Handler.DB_PARAM_MODULENAME, "OperationalRules");
	            boolean res = agtProxy.PerformAction(Handler.DB_ACTNAME_ROLLOUT_SETAGENTMODULEPARAMS, params);
	            // A false return only prints to standard output: no dialog is shown and the window
	            // stays open.
	            if(!res) {
	                System.out.println("*** FAILED !! ************************ ");
	                return;
	            }
	            // A non-zero result is shown with its "_ERRORCODE_<n>_" message and the window
	            // stays open with its edits.
	            if(agtProxy.GetLatestResult() != 0) {
	                OptionPane.ShowMessageDialog(consoleServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_" + agtProxy.GetLatestResult() + "_"), OptionPane.ERROR_MESSAGE);
	                return;
	            }
	        }
	    }

	    // now update the console for this access
	    consoleServices.RefreshCurrentlySelectedPane();
	    // This point is reached only after a successful send, or in rollout mode when nothing
	    // changed; the pane refresh just above runs before the window closes.
	    this.CloseWindow();
	}
	
	/**
	 * Builds the rollout-mode row list: one Hashtable per non-null field, with DB_PARAM_NAME set
	 * to the attribute name and DB_PARAM_VALUE set to its value. Numeric text is parsed and
	 * re-printed, so "030" becomes "30", and empty or non-numeric text throws
	 * NumberFormatException to the caller. The order is fixed: the first six text fields, then the
	 * checkboxes, then the remaining two text fields and two checkboxes. Both the Initialize
	 * snapshot and the OkClicked comparison rely on that same order.
	 */
	private Vector GetAttributes()
	{
		Hashtable hashAttr = new Hashtable();
		Vector vecAttrs = new Vector();

		if(textStatusInterval != null) {
			hashAttr = new Hashtable();
			hashAttr.put(Handler.DB_PARAM_NAME, Handler.AGTMOD_ATTRNAME_OPERULES_STATUSINTERVAL);
			hashAttr.put(Handler.DB_PARAM_VALUE, (new Integer(textStatusInterval.getText())).toString());
			vecAttrs.add(hashAttr);
		}
		if(textSynchroTime != null) {
			hashAttr = new Hashtable();
			hashAttr.put(Handler.DB_PARAM_NAME, Handler.AGTMOD_ATTRNAME_OPERULES_SYNCHROTIME);
			hashAttr.put(Handler.DB_PARAM_VALUE, (new Integer(textSynchroTime.getText())).toString());
			vecAttrs.add(hashAttr);
		}
		if(textSynchroGap != null) {
			hashAttr = new Hashtable();
			hashAttr.put(Handler.DB_PARAM_NAME, Handler.AGTMOD_ATTRNAME_OPERULES_SYNCHROGAP);
			hashAttr.put(Handler.DB_PARAM_VALUE, (new Integer(textSynchroGap.getText())).toString());
			vecAttrs.add(hashAttr);
		}
		if(textOutputFile != null) {
			hashAttr = new Hashtable();
			hashAttr.put(Handler.DB_PARAM_NAME, Handler.AGTMOD_PARAM_AGENT_DEBUGOUTPUTFILE);
			// The output file text is stored exactly as typed, with no parsing or trimming.
			hashAttr.put(Handler.DB_PARAM_VALUE, textOutputFile.getText());
			vecAttrs.add(hashAttr);
		}
		if(textMaxFileSize != null) {
			hashAttr = new Hashtable();
			hashAttr.put(Handler.DB_PARAM_NAME, Handler.AGTMOD_PARAM_AGENT_DEBUGMAXFILESIZE);
			hashAttr.put(Handler.DB_PARAM_VALUE, (new Integer(textMaxFileSize.getText())).toString());
			vecAttrs.add(hashAttr);
		}
		if(textMaxFileCount != null) {
			hashAttr = new Hashtable();
			hashAttr.put(Handler.DB_PARAM_NAME, Handler.AGTMOD_PARAM_AGENT_DEBUGMAXFILECOUNT);
			hashAttr.put(Handler.DB_PARAM_VALUE, (new Integer(textMaxFileCount.getText())).toString());
			vecAttrs.add(hashAttr);
		}
		if(checkboxResumeAtStartup != null) {
			hashAttr = new Hashtable();
			hashAttr.put(Handler.DB_PARAM_NAME, Handler.AGTMOD_ATTRNAME_OPERULES_RESUMEATSTARTUP);
			// Checkbox values come from GetValue rather than isSelected, unlike the agent branch
			// of OkClicked, so each row holds whatever that method returns.
			hashAttr.put(Handler.DB_PARAM_VALUE, checkboxResumeAtStartup.GetValue());
			vecAttrs.add(hashAttr);
		}
		if(checkboxDeletePackage != null) {
			hashAttr = new Hashtable();
			hashAttr.put(Handler.DB_PARAM_NAME, Handler.AGTMOD_ATTRNAME_OPERULES_DELETEPACKAGE);
			hashAttr.put(Handler.DB_PARAM_VALUE, checkboxDeletePackage.GetValue());
			vecAttrs.add(hashAttr);
		}
		if(checkboxParallelExecution != null) {
			hashAttr = new Hashtable();
			hashAttr.put(Handler.DB_PARAM_NAME, Handler.AGTMOD_ATTRNAME_OPERULES_PARALLELEXECUTION);
			hashAttr.put(Handler.DB_PARAM_VALUE, checkboxParallelExecution.GetValue());
			vecAttrs.add(hashAttr);
		}
		if(checkboxAutomaticStatusUpload != null) {
			hashAttr = new Hashtable();
			hashAttr.put(Handler.DB_PARAM_NAME, Handler.AGTMOD_ATTRNAME_OPERULES_AUTOSTATUSUPLOAD);
			hashAttr.put(Handler.DB_PARAM_VALUE, checkboxAutomaticStatusUpload.GetValue());
			vecAttrs.add(hashAttr);
		}
		if(checkboxSynchroAtStartup != null) {
			hashAttr = new Hashtable();
			hashAttr.put(Handler.DB_PARAM_NAME, Handler.AGTMOD_ATTRNAME_OPERULES_SYNCHROATSTARTUP);
			hashAttr.put(Handler.DB_PARAM_VALUE, checkboxSynchroAtStartup.GetValue());
			vecAttrs.add(hashAttr);
		}
		if(checkboxAddedRules != null) {
			hashAttr = new Hashtable();
			hashAttr.put(Handler.DB_PARAM_NAME, Handler.AGTMOD_ATTRNAME_OPERULES_ADDEDRULES);
			hashAttr.put(Handler.DB_PARAM_VALUE, checkboxAddedRules.GetValue());
			vecAttrs.add(hashAttr);
		}
		if(checkboxUpdatedRules != null) {
			hashAttr = new Hashtable();
			hashAttr.put(Handler.DB_PARAM_NAME, Handler.AGTMOD_ATTRNAME_OPERULES_UPDATEDRULES);
			hashAttr.put(Handler.DB_PARAM_VALUE, checkboxUpdatedRules.GetValue());
			vecAttrs.add(hashAttr);
		}
		if(checkboxDeletedRules != null) {
			hashAttr = new Hashtable();
			hashAttr.put(Handler.DB_PARAM_NAME, Handler.AGTMOD_ATTRNAME_OPERULES_DELETEDRULES);
			hashAttr.put(Handler.DB_PARAM_VALUE, checkboxDeletedRules.GetValue());
			vecAttrs.add(hashAttr);
		}
		if(checkboxPublishedRules != null) {
			hashAttr = new Hashtable();
			hashAttr.put(Handler.DB_PARAM_NAME, Handler.AGTMOD_ATTRNAME_OPERULES_PUBLISHEDRULES);
			hashAttr.put(Handler.DB_PARAM_VALUE, checkboxPublishedRules.GetValue());
			vecAttrs.add(hashAttr);
		}
		if(checkboxOpRulesProcess != null) {
			hashAttr = new Hashtable();
			hashAttr.put(Handler.DB_PARAM_NAME, Handler.AGTMOD_ATTRNAME_OPERULES_OPRULESPROCESS);
			hashAttr.put(Handler.DB_PARAM_VALUE, checkboxOpRulesProcess.GetValue());
			vecAttrs.add(hashAttr);
		}
		if(checkboxSwRulesProcess != null) {
			hashAttr = new Hashtable();
			hashAttr.put(Handler.DB_PARAM_NAME, Handler.AGTMOD_ATTRNAME_OPERULES_SWRULESPROCESS);
			hashAttr.put(Handler.DB_PARAM_VALUE, checkboxSwRulesProcess.GetValue());
			vecAttrs.add(hashAttr);
		}
		if(checkboxOnlyNotReceived != null) {
			hashAttr = new Hashtable();
			hashAttr.put(Handler.DB_PARAM_NAME, Handler.AGTMOD_ATTRNAME_OPERULES_ONLYNOTRECEIVED);
			hashAttr.put(Handler.DB_PARAM_VALUE, checkboxOnlyNotReceived.GetValue());
			vecAttrs.add(hashAttr);
		}
		if(checkboxAdvertisedUsers != null) {
			hashAttr = new Hashtable();
			hashAttr.put(Handler.DB_PARAM_NAME, Handler.AGTMOD_ATTRNAME_OPERULES_ENABLEADVERTISEDUSERS);
			hashAttr.put(Handler.DB_PARAM_VALUE, checkboxAdvertisedUsers.GetValue());
			vecAttrs.add(hashAttr);
		}
		if(textMasterCheck != null) {
			hashAttr = new Hashtable();
			hashAttr.put(Handler.DB_PARAM_NAME, Handler.AGTMOD_ATTRNAME_OPERULES_MASTERCHECKFREQUENCY);
			hashAttr.put(Handler.DB_PARAM_VALUE, (new Integer(textMasterCheck.getText())).toString());
			vecAttrs.add(hashAttr);
		}
		if(textFailureEvent != null) {
			hashAttr = new Hashtable();
			hashAttr.put(Handler.DB_PARAM_NAME, Handler.AGTMOD_ATTRNAME_OPERULES_FAILUREEVENTFREQUENCY);
			hashAttr.put(Handler.DB_PARAM_VALUE, (new Integer(textFailureEvent.getText())).toString());
			vecAttrs.add(hashAttr);
		}
		if(checkboxDropDbWhenCheckFails != null) {
			hashAttr = new Hashtable();
			hashAttr.put(Handler.DB_PARAM_NAME, Handler.AGTMOD_ATTRNAME_OPERULES_DROPDBWHENCHECKFAILS);
			hashAttr.put(Handler.DB_PARAM_VALUE, checkboxDropDbWhenCheckFails.GetValue());
			vecAttrs.add(hashAttr);
		}
		if(checkboxChronologicalDepPolicy != null) {
			hashAttr = new Hashtable();
			hashAttr.put(Handler.DB_PARAM_NAME, Handler.AGTMOD_ATTRNAME_OPERULES_CHRONOLOGICALDEPPOLICY);
			hashAttr.put(Handler.DB_PARAM_VALUE, checkboxChronologicalDepPolicy.GetValue());
			vecAttrs.add(hashAttr);
		}
		return vecAttrs;
	}

	/**
	 * Used for the error dialogs and for refreshing the selected pane after a save.
	 */
	private com.velrania.console.nodes.ConsoleNodeServices consoleServices;
	
	/**
	 * Each widget field is bound by name in Initialize and read by both save paths, which skip any
	 * field that is null.
	 */
	private AutoDisplayPopup.CollectableTextField textStatusInterval;//Status interval
	private AutoDisplayPopup.CollectableCheckBox checkboxResumeAtStartup;//Resume package execution
	private AutoDisplayPopup.CollectableCheckBox checkboxDeletePackage;//Delete nonpersistent package cache
	private AutoDisplayPopup.CollectableCheckBox checkboxParallelExecution;//Execute applications in parallel
	private AutoDisplayPopup.CollectableCheckBox checkboxAutomaticStatusUpload;//Enable automatic status upload
	private AutoDisplayPopup.CollectableCheckBox checkboxSynchroAtStartup;//Enable synchronization at agent startup
	private AutoDisplayPopup.CollectableTextField textSynchroTime;//Synchronization time
	private AutoDisplayPopup.CollectableTextField textSynchroGap;//Synchronization gap
	private AutoDisplayPopup.CollectableCheckBox checkboxAddedRules;//Process added rules
	private AutoDisplayPopup.CollectableCheckBox checkboxUpdatedRules;//Process updated rules
	private AutoDisplayPopup.CollectableCheckBox checkboxDeletedRules;//Process deleted rules
	private AutoDisplayPopup.CollectableCheckBox checkboxPublishedRules;//Re-publish all rules on subsequent sychronization
	private AutoDisplayPopup.CollectableCheckBox checkboxOpRulesProcess;//Process all SingleRule
	private AutoDisplayPopup.CollectableCheckBox checkboxSwRulesProcess;//Process applicable SoftwareRule
	private AutoDisplayPopup.CollectableCheckBox checkboxOnlyNotReceived;//Process only rules which have not been received
	private AutoDisplayPopup.CollectableCheckBox checkboxAdvertisedUsers;//User package advertisement
	private AutoDisplayPopup.CollectableTextField textOutputFile;//Output File......
	private AutoDisplayPopup.CollectableTextField textMaxFileSize;//Max File Size(in bytes)
	private AutoDisplayPopup.CollectableTextField textMaxFileCount;//Max number of Files
	private AutoDisplayPopup.CollectableTextField textMasterCheck;//Master check frequency
	private AutoDisplayPopup.CollectableTextField textFailureEvent;//Failure event frequency
	private AutoDisplayPopup.CollectableCheckBox checkboxDropDbWhenCheckFails;//Make database obsolete if master check fails
	private AutoDisplayPopup.CollectableCheckBox checkboxChronologicalDepPolicy;//Use chronological dependency policy
	
	/**
	 * Set only by the agent-mode constructor; null in rollout mode.
	 */
	private com.velrania.console.utils.AgentXmlProxy clientAgent;
	/**
	 * Set only by the rollout-mode constructor and sent as DB_PARAM_ROLLOUTID on both fetch and
	 * save; null in agent mode.
	 */
	private Integer iObjectId;
	/**
	 * Chooses the mode for both Initialize and OkClicked. It is assigned only in the constructors,
	 * before Initialize runs.
	 */
	private boolean fDirectAccess;

	/**
	 * Snapshot from GetAttributes, taken at the end of Initialize in rollout mode only. OkClicked
	 * compares against it to decide whether to send. It stays null in agent mode, where it is
	 * never read.
	 */
	private Vector vecInitialParams = null;
}

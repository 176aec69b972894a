/*
 * Lets a user view and change an agent's file-store settings in a popup dialog that runs in one of
 * two modes, fixed by the constructor. In direct access, an AgentXmlProxy handed in reads and
 * writes the agent's values. In rollout mode, the console's own proxy reads and writes the module
 * parameters stored under an object id. Initialize fetches the current values, builds one
 * attribute descriptor and one initial string for each setting the source returned, hands both to
 * the base class, and then binds the created widgets to fields by attribute name. OkClicked reads
 * those fields back: direct mode parses them into typed values and sends them in one set action,
 * while rollout mode compares GetAttributes output with a snapshot taken at the end of Initialize
 * and sends only when they differ.
 */
package com.velrania.console.popup;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CollectableComboBox;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Popup for the file-store settings. Its widget fields start as null and are bound only after
 * CreateAndPlaceObjects in Initialize. Both save paths test each field for null before reading it,
 * so a setting the source did not report is left out of what gets saved.
 */
public class ACFileStoreSettingsPopup extends AutoDisplayPopup implements ActionListener {

    /**
     * Console services used as the owner of every error dialog and to refresh the selected pane
     * after a save.
     */
    private ConsoleNodeServices consoleServices = null;
    
    /**
     * Each widget field below holds the text field, check box or combo created for one file-store
     * attribute, looked up by that attribute's name in Initialize.
     */
    private CollectableTextField textQueueGap = null;
    private CollectableTextField textTimeToLive = null;
    private CollectableTextField textFrameSize = null;
    private CollectableTextField textPackageTTL = null;
    private CollectableCheckBox checkboxPreferIp = null;
    private CollectableTextField textTimeout = null;
    private CollectableTextField textPushTimeout = null;
    private CollectableTextField textPullTimeout = null;
    private CollectableCheckBox checkboxDialupUpload = null;
    private CollectableCheckBox checkboxDialupDownload = null;
    private CollectableTextField textThresholdForDownloads = null;
    private CollectableTextField textThresholdForUploads = null;
    private CollectableTextField textBlockSize = null;
    private CollectableTextField textTransferDelay = null;
    private CollectableTextField textMulticastPort = null;
    private CollectableTextField textMulticastAddress = null;
    private CollectableTextField textRetryNumber = null;
    private CollectableTextField textSuccessRate = null;
    private CollectableTextField textMinimumRequests = null;
    private CollectableTextField textMinimumFileSize = null;
    private CollectableTextField textMulticastTTL = null;
    private CollectableCheckBox checkboxMulticastDifferencial = null;
    private CollectableCheckBox checkboxUnicastRecovery = null;
    private CollectableCheckBox checkboxSynchroPackagesAtStartup = null;
    private CollectableTextField textPackageSynchroGap = null;
    private CollectableTextField textTrustedAddress = null;

    /**
     * The repository path is saved as plain text in both modes, while the copy flag beside it is
     * saved as a Boolean in direct mode and as GetValue text in rollout mode.
     */
    private CollectableTextField textPackagesRepositoryPath = null;
    private CollectableCheckBox checkboxPackagesRepositoryCopy = null;
    private CollectableTextField textKeepCopyPackageMaxSize = null;

    /**
     * Displays localized labels; both save paths map the chosen label back to one of three Handler
     * keys before sending it.
     */
    private CollectableComboBox comboConcatFiles = null;
    private CollectableTextField textExcludedFileType = null;
    private CollectableTextField textMaxFilesToConcat = null;
    
    /**
     * In direct mode this flag is saved after the try block in OkClicked, because reading a check
     * box involves no integer parsing.
     */
    private CollectableCheckBox cbCheckAvailableFreeSpaceBeforeDownloadingPKG = null;

    /**
     * Agent proxy used only in direct mode, for both the get action in Initialize and the set
     * action in OkClicked; it stays null in rollout mode.
     */
    private AgentXmlProxy clientAgent = null;
	/**
	 * Rollout object id, sent as DB_PARAM_ROLLOUTID on both the fetch and the save in rollout
	 * mode; it stays null in direct mode.
	 */
	private Integer iObjectId = null;
	/**
	 * Selects the mode. Initialize, OkClicked and the snapshot step at the end of Initialize all
	 * branch on it, so each constructor sets it before calling Initialize.
	 */
	private boolean fDirectAccess = true;

	/**
	 * Snapshot of GetAttributes taken once at the end of Initialize, in rollout mode only.
	 * OkClicked compares it with a fresh call to decide whether to send anything; in direct mode
	 * it stays null and is never read.
	 */
	private Vector vecInitialParams = null;
	
	/*
	 * Constructor
	 */
    public ACFileStoreSettingsPopup(AgentXmlProxy aClientAgent, ConsoleNodeServices _consoleServices) {
        super(null, null, _consoleServices);
        // Both constructors give the dialog the same localized title, whichever mode they select.
        setTitle(WidgetLocale.Lookup("_WINTITLE_PROPERTIES_POPUP_"));
        clientAgent = aClientAgent;
        consoleServices = _consoleServices;
        // Set explicitly even though the field starts as true, so the mode is fixed before
        // Initialize reads it.
        fDirectAccess = true;
        // Initialize runs last because it immediately calls the get action on clientAgent, which
        // must already be assigned.
        Initialize();
    }

	/*
	 * Constructor
	 */
    public ACFileStoreSettingsPopup(Integer iObjId, ConsoleNodeServices _consoleServices) {
        // Rollout constructor: the supplied id replaces the direct agent, and clientAgent stays
        // null.
        super(null, null, _consoleServices);
        setTitle(WidgetLocale.Lookup("_WINTITLE_PROPERTIES_POPUP_"));
        iObjectId = iObjId;
    	consoleServices = _consoleServices;
    	fDirectAccess = false;
		// Called only after iObjectId and fDirectAccess are set, since Initialize puts the id
		// straight into the fetch request.
		Initialize();
	}

	/**************************************************************************
	 * Purpose:   Initialization.
	 **************************************************************************/
   private void Initialize()
   {
		// vecAttrs collects one descriptor Vector per setting, and hshInitValues maps each
		// attribute name to its starting string. Both reach the base class only inside the
		// hshValues != null branch further down.
		Vector vecAttrs = new Vector();
		Hashtable hshInitValues = new Hashtable();
		
		Vector vecLargeIcon = new Vector();
		// A descriptor is laid out as name, type string, a Boolean marked restricted, an Integer,
		// and for some types extra items after that. These two header rows are built with
		// restricted set to true; every setting row below uses false.
		vecLargeIcon.add("_DB_ATTR_LARGEICON_");
		vecLargeIcon.add(new String(Handler.ATTRTYPE_STRING));
		vecLargeIcon.add(new Boolean(true));
		vecLargeIcon.add(new Integer(0));
		vecAttrs.add(vecLargeIcon);
		// The icon row starts with an image path, and the module row below starts as an empty
		// string; neither value comes from the fetched settings.
		hshInitValues.put("_DB_ATTR_LARGEICON_", "device/directaccess/filestore_l.gif");
		
		Vector vecModuleName = new Vector();
		vecModuleName.add("_MISC_FILESTORE_MODULE_");
		vecModuleName.add(new String(Handler.ATTRTYPE_STRING));
		vecModuleName.add(new Boolean(true));
		vecModuleName.add(new Integer(1));
		vecAttrs.add(vecModuleName);
		
	  	hshInitValues.put("_MISC_FILESTORE_MODULE_", "");
		
		/*
		 * Retrieve proxy
		 */
		AgentXmlProxy proxy = GetConsole().GetAgentProxy();
		
		/*
		 * Retrieve modulevalues
		 */
		Hashtable hshValues = null;
		// Direct mode calls the get action on the supplied agent with an empty parameter table. It
		// takes element 0 of the returned values field and casts it to a Hashtable keyed by
		// attribute name. If the action returns false, hshValues stays null.
		if (fDirectAccess)
		{
			Hashtable hshInputParams = new Hashtable();
			if (clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_FILESTORE_GETVALUES, hshInputParams))
				hshValues = (Hashtable)clientAgent.GetFieldAsVector(Handler.DB_PARAM_VALUES).elementAt(0);
		}
		else
		{
			/*
			 * Create inputparam hashtable
			 */
			Hashtable hshInputParams = new Hashtable();
		
			/*
			 * Compose request
			 */
			hshInputParams.put(Handler.DB_PARAM_ROLLOUTID, iObjectId);
			// The rollout fetch names the module under DB_PARAM_NAME, whereas the save in
			// OkClicked passes the same name under DB_PARAM_MODULENAME.
			hshInputParams.put(Handler.DB_PARAM_NAME, "FileStore");
		
			/*
			* Get currently filed configuration in agent
			*/
			if (proxy.PerformAction(Handler.DB_ACTNAME_ROLLOUT_GETAGENTMODULEPARAMS,hshInputParams))
			{
				// Rollout mode returns a Vector of rows, each a Hashtable holding an alias and a
				// value. The loop flattens them into the same name-to-value shape direct mode
				// returns, so the processing below serves both modes.
				Vector vecValues = proxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
				hshValues = new Hashtable();
				for (int i=0; i<vecValues.size(); i++)
				{
					Hashtable hshData = (Hashtable)vecValues.elementAt(i);
					// Hashtable.put throws NullPointerException on a null key or value, so a row
					// lacking either field stops Initialize here. When an alias appears twice, the
					// later row's value wins.
					hshValues.put(hshData.get(Handler.DB_PARAM_ATTRALIAS), hshData.get(Handler.DB_PARAM_VALUE));
				}
			}
		}
		
		/*
		 * Process modulevalues if any
		 */
		if (hshValues != null)
		{
			// Every block below follows one pattern: if the fetched values contain the attribute,
			// add a descriptor and store aux.toString() as its initial value. A widget is
			// therefore described only for settings the source reported, and the order of these
			// blocks sets the order of vecAttrs.
			Object aux = hshValues.get(Handler.AGTMOD_ATTRNAME_FILESTORE_TIMEOUT);
			if (aux!=null)
		  	{
				Vector vecData = new Vector();
				vecData.add(Handler.AGTMOD_ATTRNAME_FILESTORE_TIMEOUT);
				vecData.add(new String(Handler.ATTRTYPE_INTEGER));  //Type
				vecData.add(new Boolean(false));    //restricted
				// The Integer differs for each setting, running from 2 to 40 with gaps. It is
				// consumed by the base class and never read in this class.
				vecData.add(new Integer(2));
				vecAttrs.add(vecData);
				hshInitValues.put(Handler.AGTMOD_ATTRNAME_FILESTORE_TIMEOUT, aux.toString());
		  	}
			// Push and pull timeouts follow the same integer pattern as the general timeout, each
			// checked on its own, so any of the three may be present without the others.
			aux = hshValues.get(Handler.AGTMOD_ATTRNAME_FILESTORE_PUSHTIMEOUT);
			if (aux!=null)
		  	{
				Vector vecData = new Vector();
				vecData.add(Handler.AGTMOD_ATTRNAME_FILESTORE_PUSHTIMEOUT);
				vecData.add(new String(Handler.ATTRTYPE_INTEGER));  //Type
				vecData.add(new Boolean(false));    //restricted
				vecData.add(new Integer(3));
				vecAttrs.add(vecData);
				hshInitValues.put(Handler.AGTMOD_ATTRNAME_FILESTORE_PUSHTIMEOUT, aux.toString());
		  	}
			aux = hshValues.get(Handler.AGTMOD_ATTRNAME_FILESTORE_PULLTIMEOUT);
			if (aux!=null)
		  	{
				Vector vecData = new Vector();
				vecData.add(Handler.AGTMOD_ATTRNAME_FILESTORE_PULLTIMEOUT);
				vecData.add(new String(Handler.ATTRTYPE_INTEGER));  //Type
				vecData.add(new Boolean(false));    //restricted
				vecData.add(new Integer(4));
				vecAttrs.add(vecData);
				hshInitValues.put(Handler.AGTMOD_ATTRNAME_FILESTORE_PULLTIMEOUT, aux.toString());
		  	}
		  aux = hshValues.get(Handler.AGTMOD_ATTRNAME_FILESTORE_TIMETOLIVE);
		  if (aux!=null)
		  {
				Vector vecData = new Vector();
				vecData.add(Handler.AGTMOD_ATTRNAME_FILESTORE_TIMETOLIVE);
				vecData.add(new String(Handler.ATTRTYPE_INTEGER));  //Type
				vecData.add(new Boolean(false));    //restricted
				vecData.add(new Integer(5));
				vecAttrs.add(vecData);
				hshInitValues.put(Handler.AGTMOD_ATTRNAME_FILESTORE_TIMETOLIVE, aux.toString());
		  }

		  // The queue gap is an integer setting like the ones above; a missing key simply skips
		  // this descriptor and leaves textQueueGap null after the lookups.
		  aux = hshValues.get(Handler.AGTMOD_ATTRNAME_FILESTORE_QUEUEGAP);
				if (aux!=null)
		  {
				Vector vecData = new Vector();
				vecData.add(Handler.AGTMOD_ATTRNAME_FILESTORE_QUEUEGAP);
				vecData.add(new String(Handler.ATTRTYPE_INTEGER));  //Type
				vecData.add(new Boolean(false));    //restricted
				vecData.add(new Integer(6));
				vecAttrs.add(vecData);
				hshInitValues.put(Handler.AGTMOD_ATTRNAME_FILESTORE_QUEUEGAP, aux.toString());
		  }
		  
		  // Boolean settings use ATTRTYPE_BOOL, but the fetched value is still stored as its
		  // toString text, so the check box starts from that string.
		  aux = hshValues.get(Handler.AGTMOD_ATTRNAME_FILESTORE_PREFERIPADDRESSES);
				if (aux!=null)
		  {
				Vector vecData = new Vector();
				vecData.add(Handler.AGTMOD_ATTRNAME_FILESTORE_PREFERIPADDRESSES);
				vecData.add(new String(Handler.ATTRTYPE_BOOL));  //Type
				vecData.add(new Boolean(false));    //restricted
				vecData.add(new Integer(7));
				vecAttrs.add(vecData);
				hshInitValues.put(Handler.AGTMOD_ATTRNAME_FILESTORE_PREFERIPADDRESSES, aux.toString());
		  }
		  aux = hshValues.get(Handler.AGTMOD_ATTRNAME_FILESTORE_ENABLEDIALUPDOWNLOADS);
				if (aux!=null)
		  {
				Vector vecData = new Vector();
				vecData.add(Handler.AGTMOD_ATTRNAME_FILESTORE_ENABLEDIALUPDOWNLOADS);
				vecData.add(new String(Handler.ATTRTYPE_BOOL));  //Type
				vecData.add(new Boolean(false));    //restricted
				vecData.add(new Integer(8));
				vecAttrs.add(vecData);
				hshInitValues.put(Handler.AGTMOD_ATTRNAME_FILESTORE_ENABLEDIALUPDOWNLOADS, aux.toString());
		  }
		  aux = hshValues.get(Handler.AGTMOD_ATTRNAME_FILESTORE_ENABLEDIALUPUPLOADS);
				if (aux!=null)
		  {
				Vector vecData = new Vector();
				vecData.add(Handler.AGTMOD_ATTRNAME_FILESTORE_ENABLEDIALUPUPLOADS);
				vecData.add(new String(Handler.ATTRTYPE_BOOL));  //Type
				vecData.add(new Boolean(false));    //restricted
				vecData.add(new Integer(9));
				vecAttrs.add(vecData);
				hshInitValues.put(Handler.AGTMOD_ATTRNAME_FILESTORE_ENABLEDIALUPUPLOADS, aux.toString());
		  }
		  // The download and upload thresholds are separate keys, and each becomes its own integer
		  // text field.
		  aux = hshValues.get(Handler.AGTMOD_ATTRNAME_FILESTORE_THRESHOLDFORDOWNLOADS);
				if (aux!=null)
		  {
				Vector vecData = new Vector();
				vecData.add(Handler.AGTMOD_ATTRNAME_FILESTORE_THRESHOLDFORDOWNLOADS);
				vecData.add(new String(Handler.ATTRTYPE_INTEGER));  //Type
				vecData.add(new Boolean(false));    //restricted
				vecData.add(new Integer(10));
				vecAttrs.add(vecData);
				hshInitValues.put(Handler.AGTMOD_ATTRNAME_FILESTORE_THRESHOLDFORDOWNLOADS, aux.toString());
		  }
		  aux = hshValues.get(Handler.AGTMOD_ATTRNAME_FILESTORE_THRESHOLDFORUPLOADS);
				if (aux!=null)
		  {
				Vector vecData = new Vector();
				vecData.add(Handler.AGTMOD_ATTRNAME_FILESTORE_THRESHOLDFORUPLOADS);
				vecData.add(new String(Handler.ATTRTYPE_INTEGER));  //Type
				vecData.add(new Boolean(false));    //restricted
				vecData.add(new Integer(11));
				vecAttrs.add(vecData);
				hshInitValues.put(Handler.AGTMOD_ATTRNAME_FILESTORE_THRESHOLDFORUPLOADS, aux.toString());
		  }
		  aux = hshValues.get(Handler.AGTMOD_ATTRNAME_FILESTORE_FRAMESIZE);
				if (aux!=null)
		  {
				Vector vecData = new Vector();
				vecData.add(Handler.AGTMOD_ATTRNAME_FILESTORE_FRAMESIZE);
				vecData.add(new String(Handler.ATTRTYPE_INTEGER));  //Type
				vecData.add(new Boolean(false));    //restricted
				vecData.add(new Integer(12));
				vecAttrs.add(vecData);
				hshInitValues.put(Handler.AGTMOD_ATTRNAME_FILESTORE_FRAMESIZE, aux.toString());
		  }
		  // The multicast block size, transfer delay and port are all integer settings. In direct
		  // mode each is parsed with new Integer on save.
		  aux = hshValues.get(Handler.AGTMOD_ATTRNAME_FILESTORE_MULTICAST_BLOCKSIZE);
				if (aux!=null)
		  {
				Vector vecData = new Vector();
				vecData.add(Handler.AGTMOD_ATTRNAME_FILESTORE_MULTICAST_BLOCKSIZE);
				vecData.add(new String(Handler.ATTRTYPE_INTEGER));  //Type
				vecData.add(new Boolean(false));    //restricted
				vecData.add(new Integer(13));
				vecAttrs.add(vecData);
				hshInitValues.put(Handler.AGTMOD_ATTRNAME_FILESTORE_MULTICAST_BLOCKSIZE, aux.toString());
		  }
		  aux = hshValues.get(Handler.AGTMOD_ATTRNAME_FILESTORE_MULTICAST_TRANSFER_DELAY);
				if (aux!=null)
		  {
				Vector vecData = new Vector();
				vecData.add(Handler.AGTMOD_ATTRNAME_FILESTORE_MULTICAST_TRANSFER_DELAY);
				vecData.add(new String(Handler.ATTRTYPE_INTEGER));  //Type
				vecData.add(new Boolean(false));    //restricted
				vecData.add(new Integer(14));
				vecAttrs.add(vecData);
				hshInitValues.put(Handler.AGTMOD_ATTRNAME_FILESTORE_MULTICAST_TRANSFER_DELAY, aux.toString());
		  }
		  aux = hshValues.get(Handler.AGTMOD_ATTRNAME_FILESTORE_MULTICAST_PORT);
				if (aux!=null)
		  {
				Vector vecData = new Vector();
				vecData.add(Handler.AGTMOD_ATTRNAME_FILESTORE_MULTICAST_PORT);
				vecData.add(new String(Handler.ATTRTYPE_INTEGER));  //Type
				vecData.add(new Boolean(false));    //restricted
				vecData.add(new Integer(15));
				vecAttrs.add(vecData);
				hshInitValues.put(Handler.AGTMOD_ATTRNAME_FILESTORE_MULTICAST_PORT, aux.toString());
		  }
		  aux = hshValues.get(Handler.AGTMOD_ATTRNAME_FILESTORE_MULTICAST_ADDRESS);
				if (aux!=null)
		  {
				Vector vecData = new Vector();
				vecData.add(Handler.AGTMOD_ATTRNAME_FILESTORE_MULTICAST_ADDRESS);
				// The multicast address uses ATTRTYPE_STRINGNOLOCAL and carries a fifth element: a
				// pattern that accepts only digits, dots, hyphens and commas, including the empty
				// string. An example is a comma-separated list of dotted addresses or dash ranges.
				vecData.add(new String(Handler.ATTRTYPE_STRINGNOLOCAL));  //Type
				vecData.add(new Boolean(false));    //restricted
				vecData.add(new Integer(16));
				vecData.add("([0-9.-]*,*[0-9.-]*)*");
				vecAttrs.add(vecData);
				hshInitValues.put(Handler.AGTMOD_ATTRNAME_FILESTORE_MULTICAST_ADDRESS, aux.toString());
		  }
		  // Retry number and success rate are integer rows, saved like the other numeric fields.
		  aux = hshValues.get(Handler.AGTMOD_ATTRNAME_FILESTORE_MULTICAST_RETRY_NUMBER);
				if (aux!=null)
		  {
				Vector vecData = new Vector();
				vecData.add(Handler.AGTMOD_ATTRNAME_FILESTORE_MULTICAST_RETRY_NUMBER);
				vecData.add(new String(Handler.ATTRTYPE_INTEGER));  //Type
				vecData.add(new Boolean(false));    //restricted
				vecData.add(new Integer(17));
				vecAttrs.add(vecData);
				hshInitValues.put(Handler.AGTMOD_ATTRNAME_FILESTORE_MULTICAST_RETRY_NUMBER, aux.toString());
		  }
		  aux = hshValues.get(Handler.AGTMOD_ATTRNAME_FILESTORE_MULTICAST_SUCCESS_RATE);
				if (aux!=null)
		  {
				Vector vecData = new Vector();
				vecData.add(Handler.AGTMOD_ATTRNAME_FILESTORE_MULTICAST_SUCCESS_RATE);
				vecData.add(new String(Handler.ATTRTYPE_INTEGER));  //Type
				vecData.add(new Boolean(false));    //restricted
				vecData.add(new Integer(18));
				vecAttrs.add(vecData);
				hshInitValues.put(Handler.AGTMOD_ATTRNAME_FILESTORE_MULTICAST_SUCCESS_RATE, aux.toString());
		  }
		  aux = hshValues.get(Handler.AGTMOD_ATTRNAME_FILESTORE_MULTICAST_MINIMUM_REQUESTS);
				if (aux!=null)
		  {
				Vector vecData = new Vector();
				vecData.add(Handler.AGTMOD_ATTRNAME_FILESTORE_MULTICAST_MINIMUM_REQUESTS);
				vecData.add(new String(Handler.ATTRTYPE_INTEGER));  //Type
				vecData.add(new Boolean(false));    //restricted
				vecData.add(new Integer(23));
				vecAttrs.add(vecData);
				hshInitValues.put(Handler.AGTMOD_ATTRNAME_FILESTORE_MULTICAST_MINIMUM_REQUESTS, aux.toString());
		  }
		  aux = hshValues.get(Handler.AGTMOD_ATTRNAME_FILESTORE_MULTICAST_MINIMUM_FILESIZE);
				if (aux!=null)
		  {
				Vector vecData = new Vector();
				vecData.add(Handler.AGTMOD_ATTRNAME_FILESTORE_MULTICAST_MINIMUM_FILESIZE);
				vecData.add(new String(Handler.ATTRTYPE_INTEGER));  //Type
				vecData.add(new Boolean(false));    //restricted
				vecData.add(new Integer(24));
				vecAttrs.add(vecData);
				hshInitValues.put(Handler.AGTMOD_ATTRNAME_FILESTORE_MULTICAST_MINIMUM_FILESIZE, aux.toString());
		  }
		  // The multicast TTL is an integer row kept apart from the general time-to-live and the
		  // package TTL further down; each has its own attribute name and field.
		  aux = hshValues.get(Handler.AGTMOD_ATTRNAME_FILESTORE_MULTICAST_TTL);
				if (aux!=null)
		  {
				Vector vecData = new Vector();
				vecData.add(Handler.AGTMOD_ATTRNAME_FILESTORE_MULTICAST_TTL);
				vecData.add(new String(Handler.ATTRTYPE_INTEGER));  //Type
				vecData.add(new Boolean(false));    //restricted
				vecData.add(new Integer(25));
				vecAttrs.add(vecData);
				hshInitValues.put(Handler.AGTMOD_ATTRNAME_FILESTORE_MULTICAST_TTL, aux.toString());
		  }
		  // Both multicast flags here are boolean rows. Their widgets are bound to
		  // checkboxMulticastDifferencial and checkboxUnicastRecovery.
		  aux = hshValues.get(Handler.AGTMOD_ATTRNAME_FILESTORE_MULTICAST_DIFFERENCIAL);
				if (aux!=null)
		  {
				Vector vecData = new Vector();
				vecData.add(Handler.AGTMOD_ATTRNAME_FILESTORE_MULTICAST_DIFFERENCIAL);
				vecData.add(new String(Handler.ATTRTYPE_BOOL));  //Type
				vecData.add(new Boolean(false));    //restricted
				vecData.add(new Integer(26));
				vecAttrs.add(vecData);
				hshInitValues.put(Handler.AGTMOD_ATTRNAME_FILESTORE_MULTICAST_DIFFERENCIAL, aux.toString());
		  }
		  aux = hshValues.get(Handler.AGTMOD_ATTRNAME_FILESTORE_MULTICAST_RECOVERY);
				if (aux!=null)
		  {
				Vector vecData = new Vector();
				vecData.add(Handler.AGTMOD_ATTRNAME_FILESTORE_MULTICAST_RECOVERY);
				vecData.add(new String(Handler.ATTRTYPE_BOOL));  //Type
				vecData.add(new Boolean(false));    //restricted
				vecData.add(new Integer(27));
				vecAttrs.add(vecData);
				hshInitValues.put(Handler.AGTMOD_ATTRNAME_FILESTORE_MULTICAST_RECOVERY, aux.toString());
		  }
		  aux = hshValues.get(Handler.AGTMOD_ATTRNAME_FILESTORE_PACKAGETTL);
				if (aux!=null)
		  {
				Vector vecData = new Vector();
				vecData.add(Handler.AGTMOD_ATTRNAME_FILESTORE_PACKAGETTL);
				vecData.add(new String(Handler.ATTRTYPE_INTEGER));  //Type
				vecData.add(new Boolean(false));    //restricted
				vecData.add(new Integer(28));
				vecAttrs.add(vecData);
				hshInitValues.put(Handler.AGTMOD_ATTRNAME_FILESTORE_PACKAGETTL, aux.toString());
		  }
		  // The startup sync flag and the sync gap below are independent keys, so either can
		  // appear without the other.
		  aux = hshValues.get(Handler.AGTMOD_ATTRNAME_FILESTORE_PACKAGESYNCHROATSTARTUP);
				if (aux!=null)
		  {
				Vector vecData = new Vector();
				vecData.add(Handler.AGTMOD_ATTRNAME_FILESTORE_PACKAGESYNCHROATSTARTUP);
				vecData.add(new String(Handler.ATTRTYPE_BOOL));  //Type
				vecData.add(new Boolean(false));    //restricted
				vecData.add(new Integer(29));
				vecAttrs.add(vecData);
				hshInitValues.put(Handler.AGTMOD_ATTRNAME_FILESTORE_PACKAGESYNCHROATSTARTUP, aux.toString());
		  }
		  aux = hshValues.get(Handler.AGTMOD_ATTRNAME_FILESTORE_PACKAGESYNCHROGAP);
				if (aux!=null)
		  {
				Vector vecData = new Vector();
				vecData.add(Handler.AGTMOD_ATTRNAME_FILESTORE_PACKAGESYNCHROGAP);
				vecData.add(new String(Handler.ATTRTYPE_INTEGER));  //Type
				vecData.add(new Boolean(false));    //restricted
				vecData.add(new Integer(30));
				vecAttrs.add(vecData);
				hshInitValues.put(Handler.AGTMOD_ATTRNAME_FILESTORE_PACKAGESYNCHROGAP, aux.toString());
		  }
		  // The trusted address range uses the same text type and character pattern as the
		  // multicast address.
		  aux = hshValues.get(Handler.AGTMOD_ATTRNAME_FILESTORE_TRUSTEDADDRESSRANGE);
				if (aux!=null)
		  {
				Vector vecData = new Vector();
				vecData.add(Handler.AGTMOD_ATTRNAME_FILESTORE_TRUSTEDADDRESSRANGE);
				vecData.add(new String(Handler.ATTRTYPE_STRINGNOLOCAL));  //Type
				vecData.add(new Boolean(false));    //restricted
				vecData.add(new Integer(31));
				vecData.add("([0-9.-]*,*[0-9.-]*)*");
				vecAttrs.add(vecData);
				hshInitValues.put(Handler.AGTMOD_ATTRNAME_FILESTORE_TRUSTEDADDRESSRANGE, aux.toString());
		  }

		  // The repository path is free text with no pattern element, unlike the two address rows.
		  aux = hshValues.get(Handler.AGTMOD_ATTRNAME_FILESTORE_PACKAGESREPOSITORYPATH);
				if (aux!=null)
		  {
				Vector vecData = new Vector();
				vecData.add(Handler.AGTMOD_ATTRNAME_FILESTORE_PACKAGESREPOSITORYPATH);
				vecData.add(new String(Handler.ATTRTYPE_STRING));  //Type
				vecData.add(new Boolean(false));    //restricted
				vecData.add(new Integer(34));
				vecAttrs.add(vecData);
				hshInitValues.put(Handler.AGTMOD_ATTRNAME_FILESTORE_PACKAGESREPOSITORYPATH, aux.toString());
		  }
		  aux = hshValues.get(Handler.AGTMOD_ATTRNAME_FILESTORE_PACKAGESREPOSITORYCOPY);
				if (aux!=null)
		  {
				Vector vecData = new Vector();
				vecData.add(Handler.AGTMOD_ATTRNAME_FILESTORE_PACKAGESREPOSITORYCOPY);
				vecData.add(new String(Handler.ATTRTYPE_BOOL));  //Type
				vecData.add(new Boolean(false));    //restricted
				vecData.add(new Integer(35));
				vecAttrs.add(vecData);
				hshInitValues.put(Handler.AGTMOD_ATTRNAME_FILESTORE_PACKAGESREPOSITORYCOPY, aux.toString());
		  }
		  // The maximum size for kept copies is an integer row and is parsed like the rest on a
		  // direct save.
		  aux = hshValues.get(Handler.AGTMOD_ATTRNAME_FILESTORE_KEEPCOPYPACKAGEMAXSIZE);
				if (aux!=null)
		  {
				Vector vecData = new Vector();
				vecData.add(Handler.AGTMOD_ATTRNAME_FILESTORE_KEEPCOPYPACKAGEMAXSIZE);
				vecData.add(new String(Handler.ATTRTYPE_INTEGER));  //Type
				vecData.add(new Boolean(false));    //restricted
				vecData.add(new Integer(36));
				vecAttrs.add(vecData);
				hshInitValues.put(Handler.AGTMOD_ATTRNAME_FILESTORE_KEEPCOPYPACKAGEMAXSIZE, aux.toString());
		  }
		  aux = hshValues.get(Handler.AGTMOD_ATTRNAME_FILESTORE_CONCATFILES);
				if (aux!=null)
		  {
				Vector vecData = new Vector();
				vecData.add(Handler.AGTMOD_ATTRNAME_FILESTORE_CONCATFILES);
				// The concat setting is a user combo. After the usual Integer come an Integer 3
				// and three localized labels looked up from the none, auto and manual keys.
				vecData.add(new String(Handler.ATTRTYPE_USERCOMBO));  //Type
				vecData.add(new Boolean(false));    //restricted
				vecData.add(new Integer(37));
				vecData.add(new Integer(3));
				vecData.add(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_FILESTORE_CONCATNONE));
				vecData.add(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_FILESTORE_CONCATAUTO));
				vecData.add(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_FILESTORE_CONCATMANUAL));
				vecAttrs.add(vecData);
				// The stored initial value is the localized form of the fetched key, so it equals
				// one of the combo labels whenever the fetched value is one of those three keys.
				// OkClicked and GetAttributes reverse this mapping.
				hshInitValues.put(Handler.AGTMOD_ATTRNAME_FILESTORE_CONCATFILES, WidgetLocale.Lookup(aux.toString()));
		  }
		  aux = hshValues.get(Handler.AGTMOD_ATTRNAME_FILESTORE_EXCLUDEDFILETYPE);
				if (aux!=null)
		  {
				Vector vecData = new Vector();
				vecData.add(Handler.AGTMOD_ATTRNAME_FILESTORE_EXCLUDEDFILETYPE);
				vecData.add(new String(Handler.ATTRTYPE_STRING));  //Type
				vecData.add(new Boolean(false));    //restricted
				vecData.add(new Integer(38));
				vecAttrs.add(vecData);
				hshInitValues.put(Handler.AGTMOD_ATTRNAME_FILESTORE_EXCLUDEDFILETYPE, aux.toString());
		  }
		  // The maximum number of files to concatenate is an integer row, independent of whether
		  // the concat combo is present.
		  aux = hshValues.get(Handler.AGTMOD_ATTRNAME_FILESTORE_MAXFILESTOCONCAT);
				if (aux!=null)
		  {
				Vector vecData = new Vector();
				vecData.add(Handler.AGTMOD_ATTRNAME_FILESTORE_MAXFILESTOCONCAT);
				vecData.add(new String(Handler.ATTRTYPE_INTEGER));  //Type
				vecData.add(new Boolean(false));    //restricted
				vecData.add(new Integer(39));
				vecAttrs.add(vecData);
				hshInitValues.put(Handler.AGTMOD_ATTRNAME_FILESTORE_MAXFILESTOCONCAT, aux.toString());
		  }
		  // The free-space check is the last optional setting and is built like the other boolean
		  // rows.
		  aux = hshValues.get(Handler.AGTMOD_ATTRNAME_FILESTORE_CHECKAVAILABLESPACE);
			if (aux!=null)
			{
				Vector vecData = new Vector();
				vecData.add(Handler.AGTMOD_ATTRNAME_FILESTORE_CHECKAVAILABLESPACE);
				vecData.add(new String(Handler.ATTRTYPE_BOOL));  //Type
				vecData.add(new Boolean(false));    //restricted
				vecData.add(new Integer(40));
				vecAttrs.add(vecData);
				hshInitValues.put(Handler.AGTMOD_ATTRNAME_FILESTORE_CHECKAVAILABLESPACE, aux.toString());
			}
			/*
			 * Set attributes-vector within our object
			 */
		  SetVectorAttrs(vecAttrs);
		
			/*
			 * Set the initial values for the parameters
			 */
		  Vector vecValues = new Vector();
		  // The initial values go in as a one-element Vector that wraps the single name-to-value
		  // Hashtable.
		  vecValues.add(hshInitValues);
		  SetVectorParams(vecValues);
		}

		// Widgets are created from whatever the base class now holds, so the lookups below must
		// come after this call.
		CreateAndPlaceObjects();
		
		// Fields are bound by attribute name. A setting that was not fetched got no descriptor,
		// and the save paths treat a null field as absent.
		textTimeout = (CollectableTextField) GetPopupElementByName(Handler.AGTMOD_ATTRNAME_FILESTORE_TIMEOUT);
		textPushTimeout = (CollectableTextField) GetPopupElementByName(Handler.AGTMOD_ATTRNAME_FILESTORE_PUSHTIMEOUT);
		textPullTimeout = (CollectableTextField) GetPopupElementByName(Handler.AGTMOD_ATTRNAME_FILESTORE_PULLTIMEOUT);
		textTimeToLive = (CollectableTextField) GetPopupElementByName(Handler.AGTMOD_ATTRNAME_FILESTORE_TIMETOLIVE);
		textQueueGap = (CollectableTextField) GetPopupElementByName(Handler.AGTMOD_ATTRNAME_FILESTORE_QUEUEGAP);
		// Boolean attributes are cast to CollectableCheckBox and integer or string ones to
		// CollectableTextField, matching the type each descriptor declared.
		checkboxPreferIp = (CollectableCheckBox) GetPopupElementByName(Handler.AGTMOD_ATTRNAME_FILESTORE_PREFERIPADDRESSES);
		checkboxDialupDownload = (CollectableCheckBox) GetPopupElementByName(Handler.AGTMOD_ATTRNAME_FILESTORE_ENABLEDIALUPDOWNLOADS);
		checkboxDialupUpload = (CollectableCheckBox) GetPopupElementByName(Handler.AGTMOD_ATTRNAME_FILESTORE_ENABLEDIALUPUPLOADS);
		textThresholdForDownloads = (CollectableTextField) GetPopupElementByName(Handler.AGTMOD_ATTRNAME_FILESTORE_THRESHOLDFORDOWNLOADS);
		textThresholdForUploads = (CollectableTextField) GetPopupElementByName(Handler.AGTMOD_ATTRNAME_FILESTORE_THRESHOLDFORUPLOADS);
		textFrameSize = (CollectableTextField) GetPopupElementByName(Handler.AGTMOD_ATTRNAME_FILESTORE_FRAMESIZE);
		textPackageTTL = (CollectableTextField) GetPopupElementByName(Handler.AGTMOD_ATTRNAME_FILESTORE_PACKAGETTL);
		textTrustedAddress = (CollectableTextField) GetPopupElementByName(Handler.AGTMOD_ATTRNAME_FILESTORE_TRUSTEDADDRESSRANGE);
		textBlockSize = (CollectableTextField) GetPopupElementByName(Handler.AGTMOD_ATTRNAME_FILESTORE_MULTICAST_BLOCKSIZE);
		textTransferDelay = (CollectableTextField) GetPopupElementByName(Handler.AGTMOD_ATTRNAME_FILESTORE_MULTICAST_TRANSFER_DELAY);
		textMulticastPort = (CollectableTextField) GetPopupElementByName(Handler.AGTMOD_ATTRNAME_FILESTORE_MULTICAST_PORT);
		textMulticastAddress = (CollectableTextField) GetPopupElementByName(Handler.AGTMOD_ATTRNAME_FILESTORE_MULTICAST_ADDRESS);
		textRetryNumber = (CollectableTextField) GetPopupElementByName(Handler.AGTMOD_ATTRNAME_FILESTORE_MULTICAST_RETRY_NUMBER);
		textSuccessRate = (CollectableTextField) GetPopupElementByName(Handler.AGTMOD_ATTRNAME_FILESTORE_MULTICAST_SUCCESS_RATE);
		textMinimumRequests = (CollectableTextField) GetPopupElementByName(Handler.AGTMOD_ATTRNAME_FILESTORE_MULTICAST_MINIMUM_REQUESTS);
		textMinimumFileSize = (CollectableTextField) GetPopupElementByName(Handler.AGTMOD_ATTRNAME_FILESTORE_MULTICAST_MINIMUM_FILESIZE);
		textMulticastTTL = (CollectableTextField) GetPopupElementByName(Handler.AGTMOD_ATTRNAME_FILESTORE_MULTICAST_TTL);
		checkboxMulticastDifferencial = (CollectableCheckBox) GetPopupElementByName(Handler.AGTMOD_ATTRNAME_FILESTORE_MULTICAST_DIFFERENCIAL);
		checkboxUnicastRecovery = (CollectableCheckBox) GetPopupElementByName(Handler.AGTMOD_ATTRNAME_FILESTORE_MULTICAST_RECOVERY);
		checkboxSynchroPackagesAtStartup = (CollectableCheckBox) GetPopupElementByName(Handler.AGTMOD_ATTRNAME_FILESTORE_PACKAGESYNCHROATSTARTUP);
		textPackageSynchroGap = (CollectableTextField) GetPopupElementByName(Handler.AGTMOD_ATTRNAME_FILESTORE_PACKAGESYNCHROGAP);
		textPackagesRepositoryPath = (CollectableTextField) GetPopupElementByName(Handler.AGTMOD_ATTRNAME_FILESTORE_PACKAGESREPOSITORYPATH);
		checkboxPackagesRepositoryCopy = (CollectableCheckBox) GetPopupElementByName(Handler.AGTMOD_ATTRNAME_FILESTORE_PACKAGESREPOSITORYCOPY);
		textKeepCopyPackageMaxSize = (CollectableTextField) GetPopupElementByName(Handler.AGTMOD_ATTRNAME_FILESTORE_KEEPCOPYPACKAGEMAXSIZE);
		// The concat attribute was declared as a user combo, so its element is cast to
		// CollectableComboBox.
		comboConcatFiles = (CollectableComboBox) GetPopupElementByName(Handler.AGTMOD_ATTRNAME_FILESTORE_CONCATFILES);
	  textExcludedFileType = (CollectableTextField) GetPopupElementByName(Handler.AGTMOD_ATTRNAME_FILESTORE_EXCLUDEDFILETYPE);
	  textMaxFilesToConcat = (CollectableTextField) GetPopupElementByName(Handler.AGTMOD_ATTRNAME_FILESTORE_MAXFILESTOCONCAT);
	  cbCheckAvailableFreeSpaceBeforeDownloadingPKG = (CollectableCheckBox) GetPopupElementByName(Handler.AGTMOD_ATTRNAME_FILESTORE_CHECKAVAILABLESPACE);

		// pack() sizes the dialog to its laid-out contents before CenterWindow places it.
		pack();
		CenterWindow();

		// In rollout mode the snapshot is taken after the widgets hold their initial values, so a
		// later GetAttributes call equals it if the user changed nothing. For example, a timeout
		// field still reading 30 yields the same name/value row both times.
		if (!fDirectAccess)
			vecInitialParams = GetAttributes();
   }


	/**************************************************************************
	 * Purpose:   Sends the dialog values either directly to the agent or,
	 *            if anything has changed, to the rollout's module parameters.
	 **************************************************************************/
   protected void OkClicked()
   {
		/*retrieve proxy*/
		AgentXmlProxy proxy = GetConsole().GetAgentProxy();

		/*
		 * Create requestparams-hashtable
		 */
		if (fDirectAccess) {

			// Direct mode sends a Hashtable keyed by attribute name, the same shape the get action
			// returned in Initialize, rather than the row Vector used in rollout mode.
			Hashtable hshInputParams = new Hashtable();
			
			Hashtable hshValues = new Hashtable();
			// All parsing sits in one try block. The first text that new Integer cannot parse
			// aborts the whole save and sends nothing; examples are an empty field, 12a, or
			// 3000000000, which is beyond int range.
			try {
			if (textTimeToLive != null)
				hshValues.put(Handler.AGTMOD_ATTRNAME_FILESTORE_TIMETOLIVE, new Integer(textTimeToLive.getText()));
			if (textTimeout != null)
				hshValues.put(Handler.AGTMOD_ATTRNAME_FILESTORE_TIMEOUT, new Integer(textTimeout.getText()));
			if (textPushTimeout != null)
				hshValues.put(Handler.AGTMOD_ATTRNAME_FILESTORE_PUSHTIMEOUT, new Integer(textPushTimeout.getText()));
			if (textPullTimeout != null)
				hshValues.put(Handler.AGTMOD_ATTRNAME_FILESTORE_PULLTIMEOUT, new Integer(textPullTimeout.getText()));
			if (textQueueGap != null)
				hshValues.put(Handler.AGTMOD_ATTRNAME_FILESTORE_QUEUEGAP, new Integer(textQueueGap.getText()));
			if (textFrameSize != null)
				hshValues.put(Handler.AGTMOD_ATTRNAME_FILESTORE_FRAMESIZE, new Integer(textFrameSize.getText()));
			if (textPackageTTL != null)
				hshValues.put(Handler.AGTMOD_ATTRNAME_FILESTORE_PACKAGETTL, new Integer(textPackageTTL.getText()));
			if (textTrustedAddress != null)
				hshValues.put(Handler.AGTMOD_ATTRNAME_FILESTORE_TRUSTEDADDRESSRANGE, new String(textTrustedAddress.getText()));
			if (textBlockSize != null)
				hshValues.put(Handler.AGTMOD_ATTRNAME_FILESTORE_MULTICAST_BLOCKSIZE, new Integer(textBlockSize.getText()));
			if (textTransferDelay != null)
				hshValues.put(Handler.AGTMOD_ATTRNAME_FILESTORE_MULTICAST_TRANSFER_DELAY, new Integer(textTransferDelay.getText()));
			if (textMulticastPort != null)
				hshValues.put(Handler.AGTMOD_ATTRNAME_FILESTORE_MULTICAST_PORT, new Integer(textMulticastPort.getText()));
			if (textMulticastAddress != null)
				hshValues.put(Handler.AGTMOD_ATTRNAME_FILESTORE_MULTICAST_ADDRESS, new String(textMulticastAddress.getText()));
			if (textRetryNumber != null)
				hshValues.put(Handler.AGTMOD_ATTRNAME_FILESTORE_MULTICAST_RETRY_NUMBER, new Integer(textRetryNumber.getText()));
			if (textSuccessRate != null)
				hshValues.put(Handler.AGTMOD_ATTRNAME_FILESTORE_MULTICAST_SUCCESS_RATE, new Integer(textSuccessRate.getText()));
			if (textMinimumRequests != null)
				hshValues.put(Handler.AGTMOD_ATTRNAME_FILESTORE_MULTICAST_MINIMUM_REQUESTS, new Integer(textMinimumRequests.getText()));
			if (textMinimumFileSize != null)
				hshValues.put(Handler.AGTMOD_ATTRNAME_FILESTORE_MULTICAST_MINIMUM_FILESIZE , new Integer(textMinimumFileSize.getText()));
			if (textMulticastTTL != null)
				hshValues.put(Handler.AGTMOD_ATTRNAME_FILESTORE_MULTICAST_TTL, new Integer(textMulticastTTL.getText()));
			if (checkboxPreferIp != null)
				hshValues.put(Handler.AGTMOD_ATTRNAME_FILESTORE_PREFERIPADDRESSES, new Boolean(checkboxPreferIp.isSelected()));
			if (checkboxDialupDownload != null)
				hshValues.put(Handler.AGTMOD_ATTRNAME_FILESTORE_ENABLEDIALUPDOWNLOADS, new Boolean(checkboxDialupDownload.isSelected()));
			if (checkboxDialupUpload != null)
				hshValues.put(Handler.AGTMOD_ATTRNAME_FILESTORE_ENABLEDIALUPUPLOADS, new Boolean(checkboxDialupUpload.isSelected()));
			if (textThresholdForDownloads != null)
				hshValues.put(Handler.AGTMOD_ATTRNAME_FILESTORE_THRESHOLDFORDOWNLOADS, new Integer(textThresholdForDownloads.getText()));
			if (textThresholdForUploads != null)
				hshValues.put(Handler.AGTMOD_ATTRNAME_FILESTORE_THRESHOLDFORUPLOADS, new Integer(textThresholdForUploads.getText()));
			if (checkboxMulticastDifferencial != null)
				hshValues.put(Handler.AGTMOD_ATTRNAME_FILESTORE_MULTICAST_DIFFERENCIAL, new Boolean(checkboxMulticastDifferencial.isSelected()));
			if (checkboxUnicastRecovery != null)
				hshValues.put(Handler.AGTMOD_ATTRNAME_FILESTORE_MULTICAST_RECOVERY, new Boolean(checkboxUnicastRecovery.isSelected()));
			if (checkboxSynchroPackagesAtStartup != null)
				hshValues.put(Handler.AGTMOD_ATTRNAME_FILESTORE_PACKAGESYNCHROATSTARTUP, new Boolean(checkboxSynchroPackagesAtStartup.isSelected()));
			if (textPackageSynchroGap != null)
				hshValues.put(Handler.AGTMOD_ATTRNAME_FILESTORE_PACKAGESYNCHROGAP, new Integer(textPackageSynchroGap.getText()));
			if (checkboxPackagesRepositoryCopy != null)
				hshValues.put(Handler.AGTMOD_ATTRNAME_FILESTORE_PACKAGESREPOSITORYCOPY, new Boolean(checkboxPackagesRepositoryCopy.isSelected()));
			if (textPackagesRepositoryPath != null)
				hshValues.put(Handler.AGTMOD_ATTRNAME_FILESTORE_PACKAGESREPOSITORYPATH, new String(textPackagesRepositoryPath.getText()));
			if (textKeepCopyPackageMaxSize != null)
				hshValues.put(Handler.AGTMOD_ATTRNAME_FILESTORE_KEEPCOPYPACKAGEMAXSIZE, new Integer(textKeepCopyPackageMaxSize.getText()));
			// The combo label is mapped back to a Handler key. A label equal to the localized none
			// label gives CONCATNONE, one equal to the auto label gives CONCATAUTO, and any other
			// label falls through to CONCATMANUAL.
			if (comboConcatFiles != null)
			  {
				  // The selected item is cast to String and compared with freshly looked-up
				  // labels, so the mapping depends on WidgetLocale returning the same text it gave
				  // when the combo was built.
				  String sConcatFiles = ((String)comboConcatFiles.getSelectedItem());
				  if (sConcatFiles.equals(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_FILESTORE_CONCATNONE)))
				  {
					  hshValues.put(Handler.AGTMOD_ATTRNAME_FILESTORE_CONCATFILES, Handler.AGTMOD_PARAM_FILESTORE_CONCATNONE);
				  }
				else if (sConcatFiles.equals(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_FILESTORE_CONCATAUTO)))
				{
					  hshValues.put(Handler.AGTMOD_ATTRNAME_FILESTORE_CONCATFILES, Handler.AGTMOD_PARAM_FILESTORE_CONCATAUTO);
			  }
			  else
			  {
					hshValues.put(Handler.AGTMOD_ATTRNAME_FILESTORE_CONCATFILES, Handler.AGTMOD_PARAM_FILESTORE_CONCATMANUAL);
			  }
			  }
			if (textExcludedFileType != null)
				hshValues.put(Handler.AGTMOD_ATTRNAME_FILESTORE_EXCLUDEDFILETYPE, new String(textExcludedFileType.getText()));
			if (textMaxFilesToConcat != null)
				hshValues.put(Handler.AGTMOD_ATTRNAME_FILESTORE_MAXFILESTOCONCAT, new Integer(textMaxFilesToConcat.getText()));
			} catch (NumberFormatException e) {
				// A bad number shows a localized bad-value message and returns before anything is
				// sent, leaving the dialog open with the user's entries.
				OptionPane.ShowMessageDialog(consoleServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_MESSAGEBOX_BADVALUE_"), OptionPane.ERROR_MESSAGE);
				return;
			}

			// This flag is added only after every numeric field has parsed, so a parse failure
			// never leaves it half-applied.
			if (cbCheckAvailableFreeSpaceBeforeDownloadingPKG!=null)
				hshValues.put(Handler.AGTMOD_ATTRNAME_FILESTORE_CHECKAVAILABLESPACE,new Boolean(cbCheckAvailableFreeSpaceBeforeDownloadingPKG.isSelected()));

			// The whole typed table travels under DB_PARAM_VALUES in a single set action, so the
			// agent receives every present setting at once.
			hshInputParams.put(Handler.DB_PARAM_VALUES, hshValues);
			// A failed action is reported to the user, and the dialog stays open.
			if (clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_FILESTORE_SETVALUES, hshInputParams) == false || clientAgent.GetLatestResult() != 0)
			{
				System.out.println("*** FAILED !! ************************");
				// The message key is built from the agent's result code: a result of 7 looks up
				// _ERRORCODE_7_. When PerformAction returned false while the result is 0, the key
				// becomes _ERRORCODE_0_.
				OptionPane.ShowMessageDialog(consoleServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_" + clientAgent.GetLatestResult() + "_"), OptionPane.ERROR_MESSAGE);
				return;
			}
			
		}
		else {

			// Rollout mode sends text rather than typed values. GetAttributes returns name/value
			// rows whose values are raw strings, so nothing is parsed on this path.
			Hashtable hshInputParams = new Hashtable();
			hshInputParams.put(Handler.DB_PARAM_ROLLOUTID, iObjectId);
	        
	        /*get the attributes from away from the Dialog and place them in the vector */
			Vector vecAll = GetAttributes();

			/*only set the params if anything has changed*/
			if (!vecInitialParams.equals(vecAll))
	        {
				/*add all parameters to the params-hashtable*/
				hshInputParams.put(Handler.DB_PARAM_VALUES, vecAll);
				// The rows Vector itself is sent, not a name-keyed table as in direct mode, and it
				// is the same Vector that was just compared with the snapshot.
				hshInputParams.put(Handler.DB_PARAM_MODULENAME, "FileStore");
				/*send action via proxy*/
				if (proxy.PerformAction(Handler.DB_ACTNAME_ROLLOUT_SETAGENTMODULEPARAMS,hshInputParams) == false)
				{
				      // A false return from PerformAction only prints to standard output and
				      // returns, so the user sees no message and the dialog stays open.
				      System.out.println("*** FAILED !! ************************");
				      return;
				}
				if (proxy.GetLatestResult() != 0)
				{
				      // A nonzero result code shows the matching localized error and also keeps
				      // the dialog open, so the user can retry without losing the edited values.
				      OptionPane.ShowMessageDialog(consoleServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_" + proxy.GetLatestResult() + "_"), OptionPane.ERROR_MESSAGE);
				      return;
				}
			}

		}

		/*refresh the contents*/
		consoleServices.RefreshCurrentlySelectedPane();

    // Runs when the agent or rollout action succeeded, or when nothing changed.
    CloseWindow();
    Object obj = null;
   }


	/**************************************************************************
	 * Purpose:   Collects the current dialog values as name/value pairs.
	 **************************************************************************/
	private Vector GetAttributes()
	{
		// The paramset created here is replaced before each use; every row added is a fresh
		// Hashtable holding DB_PARAM_NAME and DB_PARAM_VALUE.
		Hashtable paramset = new Hashtable();
		// Rows are appended in a fixed order that differs from Initialize's descriptor order.
		// Because both the snapshot and the later call come from this method, the orders match and
		// Vector.equals compares rows pair by pair.
		Vector vecAll = new Vector();

		           /*iterate through all active elements */
		if (textTimeToLive != null){
			paramset = new Hashtable();
			paramset.put(Handler.DB_PARAM_NAME,Handler.AGTMOD_ATTRNAME_FILESTORE_TIMETOLIVE );
			// Text fields contribute their getText string unparsed, so 30 and 030 count as
			// different values in the change test even though they parse to the same number.
			String value = textTimeToLive.getText();
			paramset.put(Handler.DB_PARAM_VALUE,value );
			vecAll.add(paramset);
		}
		if (textTimeout != null){
			paramset = new Hashtable();
			paramset.put(Handler.DB_PARAM_NAME,Handler.AGTMOD_ATTRNAME_FILESTORE_TIMEOUT );
			String value = textTimeout.getText();
			paramset.put(Handler.DB_PARAM_VALUE,value );
			vecAll.add(paramset);
		}

		if (textPushTimeout != null){
			paramset = new Hashtable();
			paramset.put(Handler.DB_PARAM_NAME,Handler.AGTMOD_ATTRNAME_FILESTORE_PUSHTIMEOUT );
			String value = textPushTimeout.getText();
			paramset.put(Handler.DB_PARAM_VALUE,value );
			vecAll.add(paramset);
		}

		if (textPullTimeout != null){
			paramset = new Hashtable();
			paramset.put(Handler.DB_PARAM_NAME,Handler.AGTMOD_ATTRNAME_FILESTORE_PULLTIMEOUT );
			String value = textPullTimeout.getText();
			paramset.put(Handler.DB_PARAM_VALUE,value );
			vecAll.add(paramset);
		}

		// Like every block here, this adds a row only when the field was bound, so a missing
		// setting leaves no row rather than a row with an empty value.
		if (textQueueGap != null){
			paramset = new Hashtable();
			paramset.put(Handler.DB_PARAM_NAME,Handler.AGTMOD_ATTRNAME_FILESTORE_QUEUEGAP);
			String value = textQueueGap.getText();
			paramset.put(Handler.DB_PARAM_VALUE,value );
			vecAll.add(paramset);
		}
		
		if (textFrameSize != null){
			paramset = new Hashtable();
			paramset.put(Handler.DB_PARAM_NAME,Handler.AGTMOD_ATTRNAME_FILESTORE_FRAMESIZE);
			String value = textFrameSize.getText();
			paramset.put(Handler.DB_PARAM_VALUE,value );
			vecAll.add(paramset);
		}
		
		if (textPackageTTL != null){
			paramset = new Hashtable();
			paramset.put(Handler.DB_PARAM_NAME,Handler.AGTMOD_ATTRNAME_FILESTORE_PACKAGETTL);
			String value = textPackageTTL.getText();
			paramset.put(Handler.DB_PARAM_VALUE,value );
			vecAll.add(paramset);
		}
		
		if (textBlockSize != null){
			paramset = new Hashtable();
			paramset.put(Handler.DB_PARAM_NAME,Handler.AGTMOD_ATTRNAME_FILESTORE_MULTICAST_BLOCKSIZE);
			String value = textBlockSize.getText();
			paramset.put(Handler.DB_PARAM_VALUE,value );
			vecAll.add(paramset);
		}
		if (textTransferDelay != null){
			paramset = new Hashtable();
			paramset.put(Handler.DB_PARAM_NAME,Handler.AGTMOD_ATTRNAME_FILESTORE_MULTICAST_TRANSFER_DELAY);
			String value = textTransferDelay.getText();
			paramset.put(Handler.DB_PARAM_VALUE,value );
			vecAll.add(paramset);
		}
		if (textMulticastPort != null){
			paramset = new Hashtable();
			paramset.put(Handler.DB_PARAM_NAME,Handler.AGTMOD_ATTRNAME_FILESTORE_MULTICAST_PORT);
			String value = textMulticastPort.getText();
			paramset.put(Handler.DB_PARAM_VALUE,value );
			vecAll.add(paramset);
		}
		// Address text is passed through exactly as typed; any spacing the user adds changes the
		// row and so counts as a change.
		if (textMulticastAddress != null){
			paramset = new Hashtable();
			paramset.put(Handler.DB_PARAM_NAME,Handler.AGTMOD_ATTRNAME_FILESTORE_MULTICAST_ADDRESS);
			String value = textMulticastAddress.getText();
			paramset.put(Handler.DB_PARAM_VALUE,value );
			vecAll.add(paramset);
		}
		if (textRetryNumber != null){
			paramset = new Hashtable();
			paramset.put(Handler.DB_PARAM_NAME,Handler.AGTMOD_ATTRNAME_FILESTORE_MULTICAST_RETRY_NUMBER);
			String value = textRetryNumber.getText();
			paramset.put(Handler.DB_PARAM_VALUE,value );
			vecAll.add(paramset);
		}
		if (textSuccessRate != null){
			paramset = new Hashtable();
			paramset.put(Handler.DB_PARAM_NAME,Handler.AGTMOD_ATTRNAME_FILESTORE_MULTICAST_SUCCESS_RATE);
			String value = textSuccessRate.getText();
			paramset.put(Handler.DB_PARAM_VALUE,value );
			vecAll.add(paramset);
		}
		if (textMinimumRequests != null){
			paramset = new Hashtable();
			paramset.put(Handler.DB_PARAM_NAME,Handler.AGTMOD_ATTRNAME_FILESTORE_MULTICAST_MINIMUM_REQUESTS);
			String value = textMinimumRequests.getText();
			paramset.put(Handler.DB_PARAM_VALUE,value );
			vecAll.add(paramset);
		}
		if (textMinimumFileSize != null){
			paramset = new Hashtable();
			paramset.put(Handler.DB_PARAM_NAME,Handler.AGTMOD_ATTRNAME_FILESTORE_MULTICAST_MINIMUM_FILESIZE);
			String value = textMinimumFileSize.getText();
			paramset.put(Handler.DB_PARAM_VALUE,value );
			vecAll.add(paramset);
		}
		if (textMulticastTTL!= null){
			paramset = new Hashtable();
			paramset.put(Handler.DB_PARAM_NAME,Handler.AGTMOD_ATTRNAME_FILESTORE_MULTICAST_TTL);
			String value = textMulticastTTL.getText();
			paramset.put(Handler.DB_PARAM_VALUE,value );
			vecAll.add(paramset);
		}
		if (checkboxPreferIp != null){
			paramset = new Hashtable();
			paramset.put(Handler.DB_PARAM_NAME,Handler.AGTMOD_ATTRNAME_FILESTORE_PREFERIPADDRESSES);
			// Check boxes give their value through GetValue as a String, so check box rows hold
			// text just as the text field rows do.
			String value = checkboxPreferIp.GetValue();
			paramset.put(Handler.DB_PARAM_VALUE,value );
			vecAll.add(paramset);
		}
		if (checkboxDialupDownload != null){
			paramset = new Hashtable();
			paramset.put(Handler.DB_PARAM_NAME,Handler.AGTMOD_ATTRNAME_FILESTORE_ENABLEDIALUPDOWNLOADS);
			String value = checkboxDialupDownload.GetValue();
			paramset.put(Handler.DB_PARAM_VALUE,value );
			vecAll.add(paramset);
		}
		if (checkboxDialupUpload != null){
			paramset = new Hashtable();
			paramset.put(Handler.DB_PARAM_NAME,Handler.AGTMOD_ATTRNAME_FILESTORE_ENABLEDIALUPUPLOADS);
			String value = checkboxDialupUpload.GetValue();
			paramset.put(Handler.DB_PARAM_VALUE,value );
			vecAll.add(paramset);
		}
		// The two threshold rows are taken from separate fields, which keeps the download and
		// upload values apart even when they hold the same number.
		if (textThresholdForDownloads != null){
			paramset = new Hashtable();
			paramset.put(Handler.DB_PARAM_NAME,Handler.AGTMOD_ATTRNAME_FILESTORE_THRESHOLDFORDOWNLOADS);
			String value = textThresholdForDownloads.getText();
			paramset.put(Handler.DB_PARAM_VALUE,value );
			vecAll.add(paramset);
		}
		if (textThresholdForUploads != null){
			paramset = new Hashtable();
			paramset.put(Handler.DB_PARAM_NAME,Handler.AGTMOD_ATTRNAME_FILESTORE_THRESHOLDFORUPLOADS);
			String value = textThresholdForUploads.getText();
			paramset.put(Handler.DB_PARAM_VALUE,value );
			vecAll.add(paramset);
		}
		if (checkboxMulticastDifferencial != null){
			paramset = new Hashtable();
			paramset.put(Handler.DB_PARAM_NAME,Handler.AGTMOD_ATTRNAME_FILESTORE_MULTICAST_DIFFERENCIAL);
			String value = checkboxMulticastDifferencial.GetValue();
			paramset.put(Handler.DB_PARAM_VALUE,value );
			vecAll.add(paramset);
		}
		if (checkboxUnicastRecovery != null){
			paramset = new Hashtable();
			paramset.put(Handler.DB_PARAM_NAME,Handler.AGTMOD_ATTRNAME_FILESTORE_MULTICAST_RECOVERY);
			String value = checkboxUnicastRecovery.GetValue();
			paramset.put(Handler.DB_PARAM_VALUE,value );
			vecAll.add(paramset);
		}
		if (checkboxSynchroPackagesAtStartup != null){
			paramset = new Hashtable();
			paramset.put(Handler.DB_PARAM_NAME,Handler.AGTMOD_ATTRNAME_FILESTORE_PACKAGESYNCHROATSTARTUP);
			String value = checkboxSynchroPackagesAtStartup.GetValue();
			paramset.put(Handler.DB_PARAM_VALUE,value );
			vecAll.add(paramset);
		}
		if (textPackageSynchroGap != null){
			paramset = new Hashtable();
			paramset.put(Handler.DB_PARAM_NAME,Handler.AGTMOD_ATTRNAME_FILESTORE_PACKAGESYNCHROGAP);
			String value = textPackageSynchroGap.getText();
			paramset.put(Handler.DB_PARAM_VALUE,value );
			vecAll.add(paramset);
		}
		// The trusted address range is added near the end here, although Initialize built its
		// descriptor before the repository rows; this order only has to stay the same between
		// calls.
		if (textTrustedAddress != null){
			paramset = new Hashtable();
			paramset.put(Handler.DB_PARAM_NAME,Handler.AGTMOD_ATTRNAME_FILESTORE_TRUSTEDADDRESSRANGE);
			String value = textTrustedAddress.getText();
			paramset.put(Handler.DB_PARAM_VALUE,value );
			vecAll.add(paramset);
		}
		if (textPackagesRepositoryPath != null){
			paramset = new Hashtable();
			paramset.put(Handler.DB_PARAM_NAME,Handler.AGTMOD_ATTRNAME_FILESTORE_PACKAGESREPOSITORYPATH);
			String value = textPackagesRepositoryPath.getText();
			paramset.put(Handler.DB_PARAM_VALUE,value );
			vecAll.add(paramset);
		}
		if (checkboxPackagesRepositoryCopy != null){
			paramset = new Hashtable();
			paramset.put(Handler.DB_PARAM_NAME,Handler.AGTMOD_ATTRNAME_FILESTORE_PACKAGESREPOSITORYCOPY);
			String value = checkboxPackagesRepositoryCopy.GetValue();
			paramset.put(Handler.DB_PARAM_VALUE,value );
			vecAll.add(paramset);
		}
		if (textKeepCopyPackageMaxSize != null){
			paramset = new Hashtable();
			paramset.put(Handler.DB_PARAM_NAME,Handler.AGTMOD_ATTRNAME_FILESTORE_KEEPCOPYPACKAGEMAXSIZE);
			String value = textKeepCopyPackageMaxSize.getText();
			paramset.put(Handler.DB_PARAM_VALUE,value );
			vecAll.add(paramset);
		}
		if (comboConcatFiles != null){
			paramset = new Hashtable();
			paramset.put(Handler.DB_PARAM_NAME,Handler.AGTMOD_ATTRNAME_FILESTORE_CONCATFILES);
			// The combo row stores the Handler key, not the localized label, mapped the same way
			// as in the direct save: the none label, the auto label, and otherwise manual.
			String sConcatFiles = ((String)comboConcatFiles.getSelectedItem());
		  if (sConcatFiles.equals(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_FILESTORE_CONCATNONE)))
		  {
			  paramset.put(Handler.DB_PARAM_VALUE, Handler.AGTMOD_PARAM_FILESTORE_CONCATNONE);
		  }
		  else if (sConcatFiles.equals(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_FILESTORE_CONCATAUTO)))
		  {
			  paramset.put(Handler.DB_PARAM_VALUE, Handler.AGTMOD_PARAM_FILESTORE_CONCATAUTO);
		  }
		  else
		  {
			  paramset.put(Handler.DB_PARAM_VALUE, Handler.AGTMOD_PARAM_FILESTORE_CONCATMANUAL);
		  }
			vecAll.add(paramset);
	  }
	  // The excluded file type is plain text and is stored without any check against the concat
	  // choice.
	  if (textExcludedFileType != null){
			paramset = new Hashtable();
			paramset.put(Handler.DB_PARAM_NAME,Handler.AGTMOD_ATTRNAME_FILESTORE_EXCLUDEDFILETYPE);
			String value = textExcludedFileType.getText();
			paramset.put(Handler.DB_PARAM_VALUE,value );
			vecAll.add(paramset);
		}
	  // The maximum file count is kept as text here, so a non-numeric entry is sent as it is in
	  // rollout mode.
	  if (textMaxFilesToConcat != null){
			paramset = new Hashtable();
			paramset.put(Handler.DB_PARAM_NAME,Handler.AGTMOD_ATTRNAME_FILESTORE_MAXFILESTOCONCAT);
			String value = textMaxFilesToConcat.getText();
			paramset.put(Handler.DB_PARAM_VALUE,value );
			vecAll.add(paramset);
		}

		// This row is built without a local variable, but it has the same name/value shape as the
		// rows above it.
		if (cbCheckAvailableFreeSpaceBeforeDownloadingPKG != null)
		{
			paramset = new Hashtable();
			paramset.put(Handler.DB_PARAM_NAME,Handler.AGTMOD_ATTRNAME_FILESTORE_CHECKAVAILABLESPACE);
			paramset.put(Handler.DB_PARAM_VALUE,cbCheckAvailableFreeSpaceBeforeDownloadingPKG.GetValue());
			vecAll.add(paramset);
		}


		// If no field is bound, the Vector is empty. The snapshot and the later call are then
		// equal, so OkClicked sends nothing and just refreshes and closes.
		return vecAll;
	 }
}

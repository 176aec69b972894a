package com.velrania.console.popup;
import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.CheckLicensesRights;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.ScheduleTools;
import com.velrania.console.utils.WidgetLocale;
import java.awt.GridBagLayout;
import java.util.Hashtable;
import java.util.Vector;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * class for creating wizard object PatchManagementPremiumDownloadAndApplyPopup
 */
public class PatchManagementPremiumDownloadAndApplyPopup extends WizardBase {

	// Rights and state flags
	private boolean		fAffectedSuperseeded = false;
	private boolean		fManagePatchGroup = false;
	private boolean		fManageTask = false;
	private WizardObjectPage	patchGroupCreation;
	private JRadioButton	radioAutomaticMode;
	private JRadioButton	radioManualMode;

	private ConsoleNodeServices consoleServices;

	// Info parameters
	private String		strParentType = "";			// Parent type specifier
	private String		strObjectType = Handler.AGTMOD_PATCHMANAGER_PARAM_BULLETINID;
	private Vector		vecParentID;					// Parent ID's
	private Integer		iParentID;						// Parent ID specifier
	private Integer		iProductFamilyID = new Integer(0);
	private Vector		vecVulnerabilityID;
	private Integer		iVulnGroupID;
	private Integer		iPatchManagerId;				// Patch Manager ID
	private String		strPatchManagerName;
	private Integer		iPatchJobId = new Integer(0);
	private Vector		vecPanels;					    // The panels to be supported by the wizard
	private Vector		vecObjectIDs = new Vector<>();
	private Vector		vecProductNames = new Vector<>();
	private Vector		vecBulletinDetails = new Vector<>();   
	private Vector      vecServicePackDetails = new Vector<>();        
	private Vector		vecVulnDeviceList = new Vector<>();
	private Vector		vecSupportedLanguages = new Vector<>();
	private boolean		fVulnerability = false;
	boolean				fIsPatchAvailable = true;
	private Integer		iNodeId = new Integer(0);
	private String		strObjectToCreate = "";
	public static String WIZARD_PANELS = "wizard_panels";
	private AgentXmlProxy agent;

	/**
	 * Main constructor that the others delegate to. On every early exit in this class's
	 * constructors iClose is set to 2 and no panels are built.
	 */
	public PatchManagementPremiumDownloadAndApplyPopup(String title, String parentType,
            Vector parentID, String objectType, 
            Vector objectIDs, Vector productNames, Integer iProductFamilyID,
            Vector supportedLanguages, Integer iPatchManagerID, String strPatchManagerName,
            int iAffectedDevices, boolean fAffectedSuperseeded, Vector vecPanels, ConsoleNodeServices consoleServices, boolean fSwitchConstructor)
    {
        super(title, consoleServices, "wizard/patch_management.png", "_Patching_");
        this.strParentType = parentType;
        this.vecParentID = parentID; 
        // The first parent ID becomes iParentID. A null or empty vector gives 0.
        if (this.vecParentID != null && this.vecParentID.size() > 0) {
        	this.iParentID = (Integer) this.vecParentID.elementAt(0);
        } else {
        	this.iParentID = new Integer(0);
        }
        this.strObjectType = objectType;
        this.vecObjectIDs = objectIDs;
        this.vecProductNames = productNames;
        this.iProductFamilyID = iProductFamilyID;
        this.fAffectedSuperseeded = fAffectedSuperseeded;
        this.vecPanels = vecPanels;
        this.consoleServices = consoleServices;
        this.vecSupportedLanguages = supportedLanguages;
        this.iPatchManagerId = iPatchManagerID;
        this.strPatchManagerName = strPatchManagerName;
        this.agent = GetConsole().GetAgentProxy();

        // Check that a patch manager is available
        if (!IsPatchManagerAvailable()) {
            // Returns before SwitchConstructor and CreateAndPlaceObjects, so no panels are
            // created.
            iClose = 2;
            return;
        }

        // Process the object names (products) and identify the ID's
        if (fSwitchConstructor) {
            // Must run before CreateAndPlaceObjects, because the detail fetches read vecObjectIDs
            // after the names have been converted to IDs.
            SwitchConstructor(vecProductNames);
        }

        // Set minimum panel size for this popup class
        POPUP_MINIMUM_SIZE_X = 700;
        POPUP_MINIMUM_SIZE_Y = 600;

        // Initialise the schedule information
        ScheduleTools.InitPeriodVectors();

        // Call this method to perform all object creation and placement
        CreateAndPlaceObjects();

        // Pack and finish the object construction
        pack();
        FinishInitialisation();
        // DisableAutomaticMode runs last because it acts on the mode radio buttons that
        // CreateAndPlaceObjects sets up.
        CenterWindow();
        
        // Disable automatic mode if no devices are affected
        DisableAutomaticMode(iAffectedDevices);
    }

	/**
	* Creates a new PatchManagementPremiumDownloadAndApplyPopup object
	* 
	* @param title
	*               Specifies the title to apply to the dialog window
	* @param parentType
	*               Parent type
	* @param parentID
	*               A vector of Parent ID's 
	* @param objectType
	*               Object type
	* @param objectIDs
	*               A vector of Object ID's
	* @param productNames
	*               A vector of products
	* @param supportedLanguages
	*               A vector of supported languages
	* @param vecPanels
	*               The panels to be supported by the wizard
	* @param consoleServices
	*               Console node services object
	**/
	public PatchManagementPremiumDownloadAndApplyPopup(String title, String parentType,
												Vector parentID, String objectType, 
												Vector objectIDs, Vector productNames, 
												Vector supportedLanguages, 
												Vector vecPanels, ConsoleNodeServices consoleServices)
	{
		// A null patch manager ID and name make IsPatchManagerAvailable pick the automatic
		// manager. The true flag converts the product names into IDs.
		this(title,parentType,parentID,objectType,objectIDs,productNames,new Integer(0),supportedLanguages,null,null,-1,false,vecPanels,consoleServices, true);
	}

	public PatchManagementPremiumDownloadAndApplyPopup(String title, Vector supportedLanguages, 
												Integer patchManagerId, String patchManagerName, String objectType,
												Vector productNames, Vector objectIDs, 
												int affectedDevices, Vector vecPanels, 
												ConsoleNodeServices consoleServices)
	{
		// A null parent vector makes iParentID 0.
		this(title, new String(""), null, objectType, objectIDs, productNames, new Integer(0),
			 supportedLanguages, patchManagerId, patchManagerName, 
			 affectedDevices, false, vecPanels, consoleServices, false);
	}

	public PatchManagementPremiumDownloadAndApplyPopup(String title, Vector supportedLanguages, 
			Integer patchManagerId, String patchManagerName, Vector objectIDs,
			Integer productFamilyId, Integer affectedDevices, Vector vecPanels, 
			ConsoleNodeServices consoleServices)
	{
		// affectedDevices must not be null, because it is unboxed here.
		this(title, new String(""), null, Handler.AGTMOD_PATCHMANAGER_PARAM_BULLETINID, objectIDs, new Vector(), productFamilyId,
			 supportedLanguages, patchManagerId, patchManagerName, 
			 affectedDevices.intValue(), false, vecPanels, consoleServices, false);
	}

	public PatchManagementPremiumDownloadAndApplyPopup(String title, Vector supportedLanguages, 
			Integer patchManagerId, String patchManagerName, Vector objectIDs,
			int affectedDevices, Vector vecPanels, 
			ConsoleNodeServices consoleServices, boolean fSupersededBulletins)
	{
		// Delegates with product family 0.
		this(title, supportedLanguages, patchManagerId, patchManagerName, objectIDs, new Integer(0), affectedDevices, vecPanels, consoleServices, fSupersededBulletins);
	}

	public PatchManagementPremiumDownloadAndApplyPopup(String title, Vector supportedLanguages, 
			Integer patchManagerId, String patchManagerName, Vector objectIDs, Integer productFamilyId, 
			int affectedDevices, Vector vecPanels, 
			ConsoleNodeServices consoleServices, boolean fSupersededBulletins)
	{
		// The empty parent vector makes iParentID 0. The superseded flag is the only value these
		// delegating constructors pass through to fAffectedSuperseeded.
		this(title, new String(""), new Vector(), Handler.AGTMOD_PATCHMANAGER_PARAM_BULLETINID, objectIDs, new Vector(), productFamilyId,
			 supportedLanguages, patchManagerId, patchManagerName, 
			 affectedDevices, fSupersededBulletins, vecPanels, consoleServices, false);
	}

	public PatchManagementPremiumDownloadAndApplyPopup(String title, String parentType,
			Vector parentID, String objectType, 
			Vector objectIDs, 
			Vector vecPanels, ConsoleNodeServices consoleServices)
	{
		// Supported languages, patch manager ID and name are all null. With -1 affected devices,
		// automatic mode stays enabled.
		this(title, parentType, parentID, objectType, 
			 objectIDs, new Vector(), new Integer(0),
			 null, null, null, 
			 -1, false, vecPanels, consoleServices, false);
	}

	public PatchManagementPremiumDownloadAndApplyPopup(String title, Vector supportedLanguages, 
			Integer patchManagerId, String patchManagerName, String objectType,
			Vector objectIDs,  
			int affectedDevices, Vector vecPanels, 
			ConsoleNodeServices consoleServices)
	{
		this(title, new String(""), null, objectType, objectIDs, new Vector(), new Integer(0),
			 supportedLanguages, patchManagerId, patchManagerName, 
			 affectedDevices, false, vecPanels, consoleServices, false);
	}

	/**
	* Creates a new PatchManagementPremiumDownloadAndApplyPopup object for Vulnerability Bulletins
	* 
	* @param title
	*               Specifies the title to apply to the dialog window
	* @param parentType
	*               Parent type
	* @param parentID
	*               A vector of Parent ID's 
	* @param objectType
	*               Object type
	* @param vulnerabilityID
	*               A vector of vulnerability ID's
	* @param vulnGroupID
	*               Vulnerability group ID
	* @param vecPanels
	*               The panels to be supported by the wizard
	* @param consoleServices
	*               Console node services object
	**/
	public PatchManagementPremiumDownloadAndApplyPopup(String title, String parentType,
												Vector parentID, String objectType, 
												Vector vulnerabilityID, Integer vulnGroupID, 
												Vector vecPanels, ConsoleNodeServices consoleServices)
	{
		// Call Parent constructor
		super(title, consoleServices, "wizard/patch_management.png", "_Patching_");
		// Vulnerability constructor. It does not delegate, so it sets its own fields and
		// fVulnerability.
		this.strParentType = parentType;
		this.vecParentID = parentID; 
        // Unlike the main constructor, there is no fallback here: iParentID stays null when the
        // parent vector is null or empty.
        if (this.vecParentID != null && this.vecParentID.size() > 0) {
        	this.iParentID = (Integer) this.vecParentID.elementAt(0);
        }
		this.agent = GetConsole().GetAgentProxy();
		this.strObjectType = objectType;
		this.vecVulnerabilityID = vulnerabilityID;
		this.iVulnGroupID = vulnGroupID;
		this.vecPanels = vecPanels;
		this.consoleServices = consoleServices;
		this.fVulnerability = true;
		// Cleared here; CheckIfPatchAvailable is called later from CreateAndPlaceObjects.
		this.fIsPatchAvailable = false;
		this.iClose = 0;
		// Starts empty and is filled with the bulletin IDs the agent maps to these
		// vulnerabilities.
		this.vecObjectIDs = new Vector<>();

        // Check that a patch manager is available
		if (!IsPatchManagerAvailable()) {
			this.iClose = 2;
			return;
		}
		
		// Find out what the corresponding bulletin is for this vulnerability and whether any
		// of the bulletins have been blacklisted.
		Hashtable HshTbl = new Hashtable<>();

		// The whole vulnerability vector is sent as one parameter.
		HshTbl.put(Handler.DB_PARAM_VULNID, vecVulnerabilityID);
		// If the action fails, vecObjectIDs stays empty and the vulnerability IDs are kept
		// unchanged.
		if (agent.PerformAction(Handler.DB_ACTNAME_VULNGETBULLETINID, HshTbl)) {
			Vector vecTmp = agent.GetFieldAsVector(Handler.AGTMOD_PATCHMANAGER_PARAM_BULLETINID);
			if (vecTmp != null) 
			{
				for (int i = 0; i < vecTmp.size(); i++) 
				{
					Integer iID = (Integer)vecTmp.elementAt(i);
					this.vecObjectIDs.add(iID);
				}
			}

			// A values list in the reply is taken to mean some bulletins are blacklisted. Only in
			// that case are the vulnerability IDs replaced.
			vecTmp = agent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
			if (vecTmp != null)
			{
				Vector vecBLBulletins = new Vector<>();
				for (int i = 0; i < vecTmp.size(); i++)
				{
					Hashtable data = (Hashtable)vecTmp.elementAt(i);
					vecBLBulletins.add((String)data.get(Handler.AGTMOD_PATCHMANAGER_PARAM_BULLETINNAME));
				}
				// Warn the user that they will not be able to download or deploy a 
				// selection of vulnerabilities because they have been blacklisted
    			consoleServices.GetSelectedConsoleNode().UserValidationPopup(WidgetLocale.Lookup("_MESSAGEBOX_BLACKLISTEDBULLETIN_LIST_"), vecBLBulletins, "patchmanagement/bulletin.gif");

    			// Keep only the vulnerability ID's returned by the agent
				Vector vecNewVulnIDs = new Vector<>();
    			// If the agent returns no vulnerability IDs, the new vector is empty and the check
    			// below closes the popup.
    			vecTmp = agent.GetFieldAsVector(Handler.DB_PARAM_VULNID);
    			if (vecTmp != null)
    			{
    				for (int i = 0; i < vecTmp.size(); i++)
    				{
    					Integer iID = (Integer)vecTmp.elementAt(i);
    					vecNewVulnIDs.add(iID);
    				}
    			}
    			// Update the vulnerability ID vector
    			this.vecVulnerabilityID = vecNewVulnIDs;
			}
		}

		// Check if we still have any vulnerabilities to download
		if (this.vecVulnerabilityID == null || this.vecVulnerabilityID.size() == 0) {
			this.iClose = 2;
			return;
		}

		// Set minimum panel size for this popup class
		POPUP_MINIMUM_SIZE_X = 700;
		POPUP_MINIMUM_SIZE_Y = 600;

		// Initialise the schedule information
		ScheduleTools.InitPeriodVectors();

		// Obtain the devices affected by this vulnerability and bulletin
		this.vecVulnDeviceList = VulnDeviceList();

		// Call this method to perform all object creation and placement
		CreateAndPlaceObjects();
	
		// Pack and finish the object construction
		pack();
		FinishInitialisation();
		CenterWindow();
	}

	/**
	* Creates a new PatchManagementPremiumDownloadAndApplyPopup object for an existing node
	* 
	* @param consoleServices
	*               Console node services object
	* @param iNodeId
	*               ID of the node the popup is opened for
	* @param strObjectType
	*               Object type
	* @param strObjectToCreate
	*               The type of object to create within the popup
	**/
	public PatchManagementPremiumDownloadAndApplyPopup (ConsoleNodeServices consoleServices, Integer iNodeId, String strObjectType, String strObjectToCreate, boolean dup)
	{
		// Call Parent constructor
		super(WidgetLocale.Lookup("_WINTITLE_PATCHPREMIUMWIZARD_POPUP_"), consoleServices, "wizard/patch_management.png", "_Patching_");
		// Node constructor. The dup argument is not read here.
		this.consoleServices = consoleServices;
		this.iNodeId = iNodeId;
		this.strObjectType = strObjectType;
		this.strObjectToCreate = strObjectToCreate;
		this.agent = GetConsole().GetAgentProxy();
		this.vecPanels = new Vector<>();
		// Guarantees that CreateAndPlaceObjects finds a first panel name at index 0.
		this.vecPanels.add(WIZARD_PANELS);

        // Check that a patch manager is available
		if (!IsPatchManagerAvailable()) {
			this.iClose = 2;
			return;
		}

		// Use the node ID as the patch job ID when opened for a patch job
		if(strObjectType.equals(Handler.OBJECTTYPE_PATCHJOB))
			this.iPatchJobId = iNodeId;
		
		// Set minimum panel size for this popup class
		POPUP_MINIMUM_SIZE_X = 700;
		// This variant is taller than the others (700 rather than 600).
		POPUP_MINIMUM_SIZE_Y = 700;
		
		// Initialise the schedule information
		ScheduleTools.InitPeriodVectors();

		// Call this method to perform all object creation and placement
		CreateAndPlaceObjects();
	
		// Pack and finish the object construction
		pack();
		FinishInitialisation();
		CenterWindow();
	}

	/**
	 * Returns false when no patch manager name can be found. As a side effect, it stores the
	 * automatically chosen name in strPatchManagerName.
	 */
	private boolean IsPatchManagerAvailable()
	{
		// Get a suitable patch manager for the selected objects
		if (strPatchManagerName == null || strPatchManagerName.isEmpty()) {
			// Only consulted when no name was passed in, so a name given by the caller always
			// wins.
			strPatchManagerName = this.GetAutomaticManager();
		}
		if (strPatchManagerName == null || strPatchManagerName.isEmpty()) {
			// Informs the user before the constructor sets iClose to 2.
			OptionPane.ShowMessageDialog(
					super.GetConsole(),
	                WidgetLocale.Lookup("_MESSAGEBOXTITLE_INFORMATION_"),
	                WidgetLocale.Lookup("NoPatchManagerFailure"),
	                JOptionPane.INFORMATION_MESSAGE);
			return false;
		}
		return true;
	}
	
	/**
	 * Focus is requested only after pack has laid out the components. It is skipped when no patch
	 * group page exists.
	 */
	@Override
	public void pack() {
		super.pack();
		if (this.patchGroupCreation != null) { 
			this.patchGroupCreation.SetRequestFocusOnNameField(); 
		}
	}

	/**
	 * The rights flags are always computed. The data fetches run only with patch group read
	 * capability and the premium licence. Without them, the detail vectors keep their initial
	 * values.
	 */
	@Override
	public void CreateAndPlaceObjects()
	{
		// Check the currently logged in user has Patch Manager capabilities rights and Patch License rights
		fManagePatchGroup = CheckCapabilitiesRights.CheckCapability(this.GetConsole(), Handler.DB_CAPABILITY_PATCHGROUPMANAGE);
		fManageTask       = CheckCapabilitiesRights.CheckCapabilityOperation(this.GetConsole(), Handler.OBJECTTYPE_TASK, Handler.CAPOPERATION_WRITE, false);
		if(CheckCapabilitiesRights.CheckCapability(this.GetConsole(), Handler.DB_CAPABILITY_PATCHGROUPREAD)   && 
		   CheckLicensesRights.CheckLicense(this.GetConsole(), Handler.DB_LICENSEFEATURE_PATCHMANAGEMENTPREMIUM))
		{
			// If not deploying service packs, find the list of bulletins that are superseeded
			// and build up the associated information.
			if (!strObjectType.equals(Handler.AGTMOD_PATCHMANAGER_PARAM_SERVICEPACK)) { FetchSuperseededList(); BuildSuperseededList(); }

			// If called from a vulnerability, check whether patches are available
			if (fVulnerability) CheckIfPatchAvailable();

			// If we are deploying service packs, gather the necessary service pack information, 
			// otherwise gather the bulletins information
			if (strObjectType.equals(Handler.AGTMOD_PATCHMANAGER_PARAM_SERVICEPACK))
				FetchServicePackInfo();
			else 
				FetchBulletinInfo();
		}
		JPanel wizardPanel = new JPanel();
		wizardPanel.setLayout(new GridBagLayout());

		// Add the first requested panel to the wizard
		addPanels((String) vecPanels.elementAt(0));
	}

	/**
	 * Converts the names passed to the constructor into their object IDs.
	 * 
	 * @param productNames
	 */
	private void SwitchConstructor(Vector productNames) 
	{
		// With no object type, vecObjectIDs stays as passed in.
		if (strObjectType == null) return;
			
		if (strObjectType.equals(Handler.AGTMOD_PATCHMANAGER_PARAM_PATCHID))
		{
			// Now convert the patch names into their IDs
			this.vecProductNames = new Vector<>();
			// With no names, vecObjectIDs stays as passed in. A failed action also leaves it
			// unchanged.
			if (productNames.size() > 0)
			{
				Hashtable HshTbl = new Hashtable<>();
				HshTbl.put(Handler.AGTMOD_PATCHMANAGER_PARAM_PATCHNAME, productNames);
				if(agent.PerformAction("V64DbPatchManagementPremiumGetPatchIDs", HshTbl))
					this.vecObjectIDs = agent.GetFieldAsVector(Handler.AGTMOD_PATCHMANAGER_PARAM_PATCHID);
			}

		}
		else if (strObjectType.equals(Handler.AGTMOD_PATCHMANAGER_PARAM_SERVICEPACK)) {
			Hashtable HshTbl = new Hashtable<>();
			// For service packs, vecObjectIDs still holds names at this point. They are sent
			// together with the product names and replaced by the returned IDs.
			HshTbl.put(Handler.AGTMOD_PATCHMANAGER_PARAM_SPNAME, vecObjectIDs);
			HshTbl.put(Handler.AGTMOD_PATCHMANAGER_PARAM_PRODUCTNAME, vecProductNames);
			if (agent.PerformAction("V64DbPatchManagementPremiumGetServicePackIDs", HshTbl))
			{
				this.vecObjectIDs = agent.GetFieldAsVector(Handler.AGTMOD_PATCHMANAGER_PARAM_SERVICEPACKID);
			}
		}
	}

	private void DisableAutomaticMode(int iAffectedDevices)
	{
		// Disable automatic mode if no devices are affected
		if (iAffectedDevices == 0) {
			OptionPane.ShowMessageDialog(
	                super.GetConsole(),
	                WidgetLocale.Lookup("_MESSAGEBOXTITLE_INFORMATION_"),
					WidgetLocale.Lookup("_MESSAGEBOX_NODEVICEAFFECTED_"),
					JOptionPane.INFORMATION_MESSAGE);
			radioAutomaticMode.setEnabled(false);
			radioManualMode.doClick();
		}
	}

	private void FetchServicePackInfo() 
	{
		// Check for required information
		if (fVulnerability || this.vecObjectIDs == null || this.vecObjectIDs.size() <= 0) return;
		
		vecServicePackDetails = new Vector<>();
		Hashtable hshVals = new Hashtable<>();
		hshVals.put(Handler.AGTMOD_PATCHMANAGER_PARAM_PRODUCTNAME, vecProductNames);
		hshVals.put(Handler.DB_PARAM_OBJECTID, vecObjectIDs);
		// The patch manager ID is sent only when it is non-null and non-zero.
		if (this.iPatchManagerId != null && this.iPatchManagerId.intValue() != 0) hshVals.put(Handler.AGTMOD_PATCHMANAGER_PARAM_PATCHMANAGERID, this.iPatchManagerId);
		if (agent.PerformAction("V64DbPatchManagementPremiumGetServicePackDetails", hshVals))
			vecServicePackDetails = agent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
	}
	
	private void FetchBulletinInfo() 
	{
		// Check for required information
		if (fVulnerability || this.vecObjectIDs == null || this.vecObjectIDs.size() <= 0) return;
		
		// Gather the bulletin details for the selected objects
		vecBulletinDetails = new Vector<>();
		Hashtable HshTbl = new Hashtable<>();
		// The object type goes with the IDs, so the same call serves bulletin, patch and other ID
		// kinds.
		HshTbl.put(Handler.DB_PARAM_OBJECTTYPE, strObjectType);
		HshTbl.put(Handler.DB_PARAM_OBJECTID, vecObjectIDs);
		if (agent.PerformAction("V64DbPatchManagementPremiumGetBulletinDetails", HshTbl))
			vecBulletinDetails = agent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
	}


}

package com.velrania.console.utils;

/**
 * Abstract with no constructor or methods, so it is never instantiated and only holds shared
 * names; every value here is matched elsewhere by exact text, so changing a value breaks lookups
 * even when the constant name stays the same.
 */
public abstract class Handler {

	//---- Module OSD names -----
    public static final String AGTMOD_OSD_ATTRNAME_MSSPEED = "MctS_Speed";
    public static final String AGTMOD_OSD_ATTRNAME_MSSIZE = "MctS_Size";
    public static final String AGTMOD_OSD_ATTRNAME_MSSENTSIZE = "MctS_SentSize";
    public static final String AGTMOD_OSD_ATTRNAME_MSHISTORY = "MctS_History";
    public static final String AGTMOD_OSD_ATTRNAME_MSSTATUS = "MctS_Status";
    public static final String AGTMOD_OSD_ATTRNAME_MSFAILUREREASON = "MctS_FailureReason";
    public static final String AGTMOD_OSD_ATTRNAME_MSUPDATETIME = "MctS_LastUpdateTime";

    public static final String AGTMOD_OSD_ATTRNAME_MSCREATIONTIME = "MctS_CreationTime";
    public static final String AGTMOD_OSD_ATTRNAME_MSSTARTSTARTTIME = "MctS_StartStartTime";
    public static final String AGTMOD_OSD_ATTRNAME_MSSTARTENDTIME = "MctS_StartEndTime";
    public static final String AGTMOD_OSD_ATTRNAME_MSENDTIME = "MctS_EndTime";

    /**
     * Parameter names are plain words with no prefix, so two of them must never share a value, or
     * one parameter would overwrite the other.
     */
    public static final String AGTMOD_OSD_PARAM_MULTICASTENABLED = "MulticastEnabled";
    public static final String AGTMOD_OSD_PARAM_MULTICASTMODE = "MulticastMode";
    public static final String AGTMOD_OSD_PARAM_MULTICASTSPEED = "MulticastSpeed";
    public static final String AGTMOD_OSD_PARAM_MULTICASTPROXYACCESS = "MulticastProxyAccess";
    public static final String AGTMOD_OSD_PARAM_MULTICASTPACKETSIZE = "MulticastPacketSize";
    public static final String AGTMOD_OSD_PARAM_MULTICASTADDRESSRANGE = "MulticastAddressRange";
    public static final String AGTMOD_OSD_PARAM_MULTICASTSERVERPORT = "MulticastServerPort";
    public static final String AGTMOD_OSD_PARAM_MULTICASTCLIENTPORTS = "MulticastClientPorts";
    public static final String AGTMOD_OSD_PARAM_MULTICASTRETRYCOUNT = "MulticastRetryCount";
    public static final String AGTMOD_OSD_PARAM_MULTICASTRETRYTIMEOUT = "MulticastRetryTimeout";
    public static final String AGTMOD_OSD_PARAM_MULTICASTCLIENTTIMEOUT = "MulticastClientTimeout";
    public static final String AGTMOD_OSD_PARAM_MULTICASTSENDAHEAD = "MulticastSendAhead";
    public static final String AGTMOD_OSD_PARAM_MULTICASTREADAHEAD = "MulticastReadAhead";
    public static final String AGTMOD_OSD_PARAM_MULTICASTHISTORY = "MulticastHistory";
    public static final String AGTMOD_OSD_PARAM_MULTICASTDELETECACHE = "MulticastDeleteCache";
    public static final String AGTMOD_OSD_PARAM_MULTICASTTRIGGER = "MulticastTrigger";
    public static final String AGTMOD_OSD_PARAM_MULTICASTTRIGGERTIMER = "MulticastTriggerTimer";
    public static final String AGTMOD_OSD_PARAM_MULTICASTTRIGGERCOUNT = "MulticastTriggerCount";
    public static final String AGTMOD_OSD_PARAM_MULTICASTCACHELOCATION = "MulticastCacheLocation";
    public static final String AGTMOD_OSD_PARAM_MULTICASTLOGLEVEL= "MulticastLogLevel";
    public static final String AGTMOD_OSD_PARAM_MULTICASTMAIN = "MulticastMain";
    public static final String AGTMOD_OSD_PARAM_MULTICASTPROXY = "MulticastProxy";
    public static final String AGTMOD_OSD_PARAM_MULTICASTSESSION = "MulticastSession";
    public static final String AGTMOD_OSD_PARAM_PROJECTMAIN = "ProjectMain";
    public static final String AGTMOD_OSD_PARAM_PROJECTPROXY = "ProjectProxy";
    public static final String AGTMOD_OSD_PARAM_PROJECTSESSION = "ProjectSession";
    public static final String AGTMOD_OSD_PARAM_PROJECTHISTORY = "ProjectHistory";
    public static final String AGTMOD_OSD_PARAM_SESSIONID = "SessionId";
    public static final String AGTMOD_OSD_PARAM_MULTICASTINTERFACE = "MulticastInterface";
    public static final String AGTMOD_OSD_PARAM_MULTICASTENTITYNAME = "MulticastEntityName";
    public static final String AGTMOD_OSD_PARAM_MULTICASTSESSIONID = "MulticastSessionId";
    public static final String AGTMOD_OSD_PARAM_MULTICASTSESSIONSTART = "MulticastSessionStart";


    /**
     * This group uses the MctD_ prefix while the group above uses MctS_; new names belong in the
     * group whose prefix they carry.
     */
    public static final String AGTMOD_OSD_ATTRNAME_MDID = "MctD_Id";
    public static final String AGTMOD_OSD_ATTRNAME_MDSESSIONID = "MctD_SessionId";
    public static final String AGTMOD_OSD_ATTRNAME_MDMACADDRESS = "MctD_MacAddress";
    public static final String AGTMOD_OSD_ATTRNAME_MDIPADDRESS = "MctD_IpAddress";
    public static final String AGTMOD_OSD_ATTRNAME_MDQUARANTINE = "MctD_Quarantine";
    public static final String AGTMOD_OSD_ATTRNAME_MDSENTPART = "MctD_SentPart";
    public static final String AGTMOD_OSD_ATTRNAME_MDUPDATETIME = "MctD_LastUpdateTime";
    public static final String AGTMOD_OSD_ATTRNAME_MDREGISTERTIME = "MctD_RegisterTime";

    /*
	 * DbProvider.
	 */
    public static final String DB_ACTNAME_USER_CHECKEXIST="V64DbUserCheckExist";
	public static final String DB_USER_LOGIN="_DB_ATTR_USERLOGIN_";
	public static final String DB_DOMAIN_NAME="_DB_ATTR_USERDOMAIN_";
	public static final String DB_PARAM_DISABLEDAUTOUPDATE="DisabledAutoUpdate";
	public static final String DB_ACTNAME_GETCONNECTEDCONSOLE="V64DbGetConnectedConsole";
	 public static final String AGTMOD_OSD_ATTRNAME_IMGLOGID = "ImgLog_Id";
	 
	 /* Parameters used for update of system variables */
    public static final String DB_PARAM_UPSTREAM = "ListUpstream";
    public static String DB_SYSVAR_FPINTEGRATION = "_DB_SYSVAR_FOOTPRINTSINTEGRATION_";
    public static final String DB_PARAM_FPDEPLOYMENT = "FPDeployment";
    public static final String DB_PARAM_CONTEXT = "Context";
    public static final String DB_PARAM_ACCESSTOKEN = "AccessToken";
    public static final String DB_ACTNAME_CHECKACCESSTOKEN= "V64DbCheckAccessToken";
    public static final String DB_ACTNAME_CLOSEACCESSTOKENSESSION= "V64DbCloseAccessTokenSession";
	
	/**
	 * Three distinct deployment states, each underscore-wrapped; compare by value, as none is a
	 * prefix of another.
	 */
	public static final String DB_FPDEPLOY_AVAILABLE = "_FPDEPLOY_AVAILABLE_";
	public static final String DB_FPDEPLOY_NOTAVAILABLE = "_FPDEPLOY_NOTAVAILABLE_";
	public static final String DB_FPDEPLOY_CHANGEAPPROVAL = "_FPDEPLOY_CHANGEAPPROVAL_";
	
	/*
	 * Names for listing external integrations.
	 */
	public static final String DB_PARAM_ENUM_INTEGRATION = "ExternalIntegrations";
	public static final String ENUM_INTEGRATION_REMEDYFORCE = "BMC Remedy Force";
	public static final String ENUM_INTEGRATION_FOOTPRINTS = "BMC FootPrints Service Core";
	
    public static final String DB_ATTR_INTEGRATIONTYPE = "_DB_ATTR_INTEGRATIONTYPE_";
    public static final String DB_ATTR_INTEGRATIONSSL = "SSLMode";
	
	
	 /**
     * Inventory filter names.
     */
    public static final String INVENTORY_FILTER_ACCEPT = "InventoryFilterAccept";
    public static final String INVENTORY_FILTER_REJECT = "InventoryFilterReject";



    /*
    * Operating systems commands strings
    * depends of windows or
    * unix systems.
    */
    public static final String WIN_PATH = "rundll32";
    public static final String WIN_FLAG = "url.dll,FileProtocolHandler";
    public static final String UNIX_PATH = "netscape";
    /**
     * This string holds two tokens separated by a space, so code that builds an argument array
     * element by element must split it, or the program receives it as one argument.
     */
    public static final String UNIX_FLAG = "-remote openURL";

	public static final String SQLVERIFICATION_SUCCESS="_MISC_SQLVERIFICATION_SUCCESS_";      
    
    /*
    * Enable Time 
    * 5 min.
    */
    public static final Integer ENABLETIME_TODAY = new Integer(-1 * 60 * 5 * 1000);
    
    /*
     * Enable Time 
     * 10 min.
     */
     public static final Integer ENABLETIME_TOMORROW = new Integer(-1 * 60 * 10 * 1000);
     
     /**
      * The identifiers and the categories below do not match one to one by text, for example
      * PACKAGES here against SOFTWAREDEPLOYMENT there, so one cannot be built from the other by
      * string editing.
      */
     public static final String METRICSIDENTIFIER_NO = "_METRICSIDENTIFIER_NO_";
     public static final String METRICSIDENTIFIER_SEARCH = "_METRICSIDENTIFIER_SEARCH_";
     public static final String METRICSIDENTIFIER_GLOBALSETTINGS = "_METRICSIDENTIFIER_GLOBALSETTINGS_";
     public static final String METRICSIDENTIFIER_ASSETDISCOVERY = "_METRICSIDENTIFIER_ASSETDISCOVERY_";
     public static final String METRICSIDENTIFIER_TOPOLOGY = "_METRICSIDENTIFIER_TOPOLOGY_";
     public static final String METRICSIDENTIFIER_DIRECTACCESS = "_METRICSIDENTIFIER_DIRECTACCESS_";
     public static final String METRICSIDENTIFIER_REMOTECONTROL = "_METRICSIDENTIFIER_REMOTECONTROL_";
     public static final String METRICSIDENTIFIER_DEVICEINVENTORY = "_METRICSIDENTIFIER_DEVICEINVENTORY_";
     public static final String METRICSIDENTIFIER_DEVICEGROUPINVENTORY= "_METRICSIDENTIFIER_DEVICEGROUPINVENTORY_";
     public static final String METRICSIDENTIFIER_DEVICEASSIGNEDOBJECTS= "_METRICSIDENTIFIER_DEVICEASSIGNEDOBJECTS_";
     public static final String METRICSIDENTIFIER_DEVICEGROUPASSIGNEDOBJECTS= "_METRICSIDENTIFIER_DEVICEGROUPASSIGNEDOBJECTS_";
     public static final String METRICSIDENTIFIER_ALERTSANDEVENTS= "_METRICSIDENTIFIER_ALERTSANDEVENTS_";
     public static final String METRICSIDENTIFIER_DEVICEGROUPS= "_METRICSIDENTIFIER_DEVICEGROUPS_";
     public static final String METRICSIDENTIFIER_DYNAMICPOPULATION= "_METRICSIDENTIFIER_DYNAMICPOPULATION_";
     public static final String METRICSIDENTIFIER_REPORTS= "_METRICSIDENTIFIER_REPORTS_";
     public static final String METRICSIDENTIFIER_USERGROUPS= "_METRICSIDENTIFIER_USERGROUPS_";
     public static final String METRICSIDENTIFIER_OSDEPLOYMENT = "_METRICSIDENTIFIER_OSDEPLOYMENT_";
     public static final String METRICSIDENTIFIER_PACKAGES = "_METRICSIDENTIFIER_PACKAGES_";
     public static final String METRICSIDENTIFIER_OPRULES = "_METRICSIDENTIFIER_OPRULES_";
     public static final String METRICSIDENTIFIER_PATCHMANAGEMENT = "_METRICSIDENTIFIER_PATCHMANAGEMENT_";
     public static final String METRICSIDENTIFIER_VULNERABILITYMANAGEMENT = "_METRICSIDENTIFIER_VULNERABILITYMANAGEMENT_";
     public static final String METRICSIDENTIFIER_COMPLIANCEMANAGEMENT = "_METRICSIDENTIFIER_COMPLIANCEMANAGEMENT_";
     public static final String METRICSIDENTIFIER_APPLICATIONMANAGEMENT = "_METRICSIDENTIFIER_APPLICATIONMANAGEMENT_";
     public static final String METRICSIDENTIFIER_APPLICATIONMONITORING = "_METRICSIDENTIFIER_APPLICATIONMONITORING_";
     public static final String METRICSIDENTIFIER_SOFTWARELICENSEMGMT = "_METRICSIDENTIFIER_SOFTWARELICENSEMGMT_";
     public static final String METRICSIDENTIFIER_TASKMANAGEMENT = "_METRICSIDENTIFIER_TASKMANAGEMENT_";
     public static final String METRICSIDENTIFIER_QUERIES = "_METRICSIDENTIFIER_QUERIES_";

     /**
      * Product names form a separate set from the categories; ALL is a value of its own here, not
      * a wildcard that the other names match.
      */
     public static final String METRICSPRODUCT_ALL = "AllProduct";
     public static final String METRICSPRODUCT_REMOTEMANAGER = "RemoteManager";
     public static final String METRICSPRODUCT_INVENTORYMANAGER = "InventoryManager";
     public static final String METRICSPRODUCT_DEPLOYMENTMANAGER = "DeploymentManager";
     public static final String METRICSPRODUCT_PATCHMANAGER = "PatchManager";
     public static final String METRICSPRODUCT_VULNERABILITYMANAGER = "VulnerabilityManager";
     public static final String METRICSPRODUCT_COMPLIANCEMANAGER = "ComplianceManager";

     /**
      * Category values are plain words, not underscore-wrapped keys like the identifiers above, so
      * the two sets never collide and must not be mixed.
      */
     public static final String METRICSCATEGORY_SEARCH = "Search";
     public static final String METRICSCATEGORY_CONFIGURATION = "Configuration";
     public static final String METRICSCATEGORY_DISCOVERY = "Discovery";
     public static final String METRICSCATEGORY_TOPOLOGY = "Topology";
     public static final String METRICSCATEGORY_DIRECTACCESS = "DirectAccess";
     public static final String METRICSCATEGORY_REMOTECONTROL = "RemoteControl";
     public static final String METRICSCATEGORY_INVENTORY = "Inventory";
     public static final String METRICSCATEGORY_DEVICEGROUPCONFIGURATION= "DeviceGroupConfiguration";
     public static final String METRICSCATEGORY_DEVICEGROUPASSIGNMENT= "DeviceGroupAssignments";
     public static final String METRICSCATEGORY_DEVICEASSIGNMENT= "DeviceAsignments";
     public static final String METRICSCATEGORY_ALERTSANDEVENTS= "AlertsAndEvents";
     public static final String METRICSCATEGORY_DEVICEGROUPS= "DeviceGroups";
     public static final String METRICSCATEGORY_REPORTS= "Reports";
     public static final String METRICSCATEGORY_USERGROUPCONFIGURATION= "UserGroupConfiguration";
     public static final String METRICSCATEGORY_OSDEPLOYMENT = "OsDeployment";
     public static final String METRICSCATEGORY_SOFTWAREDEPLOYMENT = "SoftwareDeployment";
     public static final String METRICSCATEGORY_OPERATIONALRULES = "OperationalRules";
     public static final String METRICSCATEGORY_PATCHMANAGEMENT = "PatchManagement";
     public static final String METRICSCATEGORY_VULNERABILITYMANAGEMENT = "VulnerabilityManagement";
     public static final String METRICSCATEGORY_COMPLIANCEMANAGEMENT = "ComplianceManagement";
     public static final String METRICSCATEGORY_APPLICATIONMANAGEMENT = "ApplicationManagement";
     public static final String METRICSCATEGORY_APPLICATIONMONITORING = "ApplicationMonitoring";
     public static final String METRICSCATEGORY_SOFTWARELICENSEMANAGEMENT = "SoftwareLicenseManagement";
     public static final String METRICSCATEGORY_TASKMANAGEMENT = "TaskManagement";
     public static final String METRICSCATEGORY_QUERIES = "Queries";

     /**
      * These values repeat their own constant names, unlike the other metrics lists, so a rename
      * of the constant that should keep the stored key must leave the value alone.
      */
     public static final String METRICSPARAM_VISITSBYPRODUCT = "METRICSPARAM_VISITSBYPRODUCT";
     public static final String METRICSPARAM_VISITSBYCATEGORY = "METRICSPARAM_VISITSBYCATEGORY";
     public static final String METRICSPARAM_CONSOLELAUNCHTIME = "METRICSPARAM_CONSOLELAUNCHTIME";
    
    /*
     * Software Catalog Construction.
     */
    
    public static final String DB_ATTRNAME_MANUFACTURER = "_DB_ATTR_MANUFACTURER_";
    public static final String DB_ATTRNAME_CATEGORY= "_DB_ATTR_CATEGORY_";
    public static final String DB_ATTRNAME_SOURCE = "_DB_ATTR_SOURCE_";

    /**
     * Object type names carry the _DB_OBJECTTYPE_ prefix, unlike the _DB_ATTR_ attribute names
     * above.
     */
    public static final String OBJECTTYPE_CATALOGLICENSE = "_DB_OBJECTTYPE_CATALOGLICENSE_";
    public static final String OBJECTTYPE_CATALOGSUITE = "_DB_OBJECTTYPE_CATALOGSUITE_";
    public static final String OBJECTTYPE_CATALOGAPP = "_DB_OBJECTTYPE_CATALOGAPP_";

    public static final String DB_PARAM_LICENSEUNIT = "LicenseUnit";
    public static final String DB_PARAM_SUITE = "Suite";
    public static final String DB_PARAM_APPLICATION = "Application";
    public static final String DB_PARAM_LICENSENAME = "LicenseName";
    public static final String DB_PARAM_CATEGORYID = "CategoryID";
    public static final String DB_PARAM_CATEGORYNAME = "CategoryName";
    public static final String DB_PARAM_SUPERCATEGORYNAME = "SuperCategoryName";
    public static final String DB_PARAM_MANUFACTURERID = "ManufacturerID";
    public static final String DB_PARAM_MANUFACTURERNAME = "ManufacturerName";
    public static final String DB_PARAM_DISCOVEREDSOFTWAREONLY = "DiscoveredSoftwareOnly";
    public static final String DB_PARAM_SOURCE = "Source";
    public static final String DB_PARAM_APPID = "AppID";
    public static final String DB_PARAM_LICENSEUNITSTATUS = "LicenseUnitStatus";
    public static final String DB_PARAM_HIDEUNMANAGED = "HideUnmanaged";



    /**
     * Each action name here is matched in full, so adding one needs a new unique value.
     */
    public static final String DB_ACTNAME_SWCAT_GETDEVICELIST= "V64DbSwCatGetDeviceList";
    public static final String DB_ACTNAME_SWCAT_GETLICENSEDETAILS= "V64DbSwCatGetLicenseDetails";
    public static final String DB_ACTNAME_SWCAT_GETAPPLICATIONLIST= "V64DbSwCatGetApplicationList";
    public static final String DB_ACTNAME_SWCAT_GETAPPLICATIONFILELIST= "V64DbSwCatGetApplicationFileList";
    public static final String DB_ACTNAME_SWCAT_GETSOFTWARECATALOGLIST= "V64DbSwCatGetSoftwareCatalogList";
    public static final String DB_ACTNAME_SWCAT_GETMANUFACTURERLIST= "V64DbSwCatGetManufacturerList";
    public static final String DB_ACTNAME_SWCAT_GETCATEGORYLIST= "V64DbSwCatGetCategoryList";
    public static final String DB_ACTNAME_SWCAT_GETBYVALUE= "V64DbSwCatGetByValue";
    public static final String DB_ACTNAME_SWCAT_ADDAPPLICATION= "V64DbSwCatAddApplication";
    public static final String DB_ACTNAME_SWCAT_REMOVEAPPLICATION= "V64DbSwCatRemoveApplication";
    public static final String DB_ACTNAME_SWCAT_CHANGELICENSEUNITSTATUS= "V64DbSwCatChangeLicenseUnitStatus";
    /**
     * This action does not share the V64DbSwCat prefix used by the other catalog actions, so a
     * search by that prefix will not find it.
     */
    public static final String DB_ACTNAME_SWCAT_SEARCH = "V64DbSoftwareCatalogSearch";
    public static final String DB_ACTNAME_SLMAUTOMATIC="V64DbSMLAutomatic";

    

    /*
     * Diagnostic Contruction
     */
    public static final String DB_PARAM_DIAGNOSTICTYPE="DiagnosticType";
    public static final String DB_PARAM_DIAG_HASDIAGNODE="HasDiagnosticNode";
    public static final String DB_PARAM_DIAG_CONSOLEADMIN="DiagnosticConsoleAdmin";

    public static final String DIAGNOSTICTYPE_MASTER="Master";
    /**
     * The constant is named DEVICE but the value sent is "Client"; compare against the constant,
     * never against a value derived from its name.
     */
    public static final String DIAGNOSTICTYPE_DEVICE="Client";
    public static final String DIAGNOSTICTYPE_ASSIGNMENT="Assignment";

    /**
     * Status values and the result values below share the SUPPORTTOOLS prefix but are separate
     * sets, and no status value equals any result value.
     */
    public static final String STATUS_CANCELED="_STATUS_SUPPORTTOOLS_STATUSCANCELED_";
    public static final String STATUS_WAITING="_STATUS_SUPPORTTOOLS_STATUSWAITING_";
    public static final String STATUS_FINISHED="_STATUS_SUPPORTTOOLS_STATUSFINISHED_";
    public static final String STATUS_RUNNING="_STATUS_SUPPORTTOOLS_STATUSRUNNING_";        

    /**
     * Keep these texts unchanged even where the spelling looks odd, because they are compared by
     * exact value.
     */
    public static final String RESULT_FAILED="_STATUS_SUPPORTTOOLS_RESULTSTATUSFAILED_";
    public static final String RESULT_INIFAILED="_STATUS_SUPPORTTOOLS_RESULTSTATUSINIFAILED_";
    public static final String RESULT_SUCCESS="_STATUS_SUPPORTTOOLS_RESULTSTATUSSUCCES_";

    public static final String DB_ACTNAME_DIAGNOSTIC_REQUEST="V64DbRequestDiagnostic";
    public static final String DB_ACTNAME_DIAGNOSTICSTATUS="V64DbGetDiagnosticStatus";
    public static final String DB_ACTNAME_DIAGNOSTICRESULTS="V64DbGetDiagnosticResults";
    public static final String DB_ACTNAME_DIAGNOSTICCANCEL="V64DbCancelDiagnostic";
    public static final String DB_ACTNAME_DIAGNOSTICDELETE="V64DbDeleteDiagnostic";
    public static final String DB_ACTNAME_DIAGNOSTICEDIT="V64DbEditDiagnostic";
    public static final String DB_ACTNAME_DIAGNOSTICDGROUPDIAGNOSTICSUMMARY="V64DbDeviceGroupDiagnosticSummary";
    public static final String DB_ACTNAME_DIAGNOSTICGETCONFIGPARAMVALUES="V64DbGetDiagnosticConfigParamValues";
    public static final String DB_ACTNAME_DIAGNOSTICSETCONFIGPARAMVALUES="V64DbSetDiagnosticConfigParamValues";
    public static final String DB_ACTNAME_DIAGNOSTICGETWORKQUEUE="V64DbGetDiagnosticWorkQueue";
    public static final String DB_ACTNAME_DIAGNOSTICGETFILESTOREQUEUECHARTDATA="V64DbGetDiagnosticFileStoreQueueChartData";
    public static final String DB_ACTNAME_DIAGNOSTICGETDEVICELISTFORFAILEDSCRIPT="V64DbGetDeviceListForFailedScript";





    

    public static final String DB_PARAM_DIAGNOSTICMASTERAUTOREPAIR = "MasterAutoRepair";






}

package com.velrania.console.utils;

/**
 * Holds only static name strings and audit codes and is never meant to be instantiated. The fields
 * are not final, so they are not compile-time constants: each use reads the current value at run
 * time, and none of them can serve as a case label in a switch.
 */
abstract public class Handler {
    public static String DB_ACTNAME_OPRULE_ACTIVATEDEPASSIGNMENT = "V64DbOpRuleActivateDepAssignment";
    public static String DB_ACTNAME_OPRULE_USERACTIVATEDEPASSIGNMENT = "V64DbOpRuleUserActivateDepAssignment";
    public static String DB_ACTNAME_OPRULE_ASSIGNMENTSCHEDULEUPDATE = "V64DbOpRuleAssignmentScheduleUpdate";
    /**
     * The value ends in "Deferred" although the field name does not. Code matching on the text
     * must use the value, not the field name.
     */
    public static String DB_ACTNAME_OPRULE_ASSIGNMENTSETDATATRANSFERT = "V64DbOpRuleAssignmentSetDataTransfertDeferred";
    /**
     * As with the setter above, the value carries a "Deferred" suffix that the field name lacks.
     */
    public static String DB_ACTNAME_OPRULE_ASSIGNMENTGETDATATRANSFERT = "V64DbOpRuleAssignmentGetDataTransfertDeferred";
    public static String DB_ACTNAME_OPRULE_IMMEDIATECREATE = "V64DbOpRuleImmediateCreate";
    public static String DB_ACTNAME_GROUP_OPRULESPECIALACTIVATION = "V64DbGroupOpruleSpecialActivation";
    public static String DB_ACTNAME_OPRULE_GETUSERASSIGNID = "V64DbOpRuleGetUserAssignID";
	public static String DB_ACTNAME_OPRULE_SETNETWORKINSTALL = "V64DbOpRuleSetNetworkInstall";
	public static String DB_ACTNAME_OPRULE_GETNETWORKINSTALL = "V64DbOpRuleGetNetworkInstall";
	public static String DB_ACTNAME_OPRULE_PACKAGETYPESELECTION = "V64DbOpRulePackageTypeSelection";

	public static String DB_ACTNAME_OPRULE_GETDEVICEASSIGNIDFROMGROUP = "V64DbOpRuleGetDeviceAssignIdFromGroup";
	public static String DB_ACTNAME_OPRULE_CREATEGROUPASSIGNMENT = "V64DbOpRuleCreateGroupAssignment";
	public static String DB_ACTNAME_OPRULE_RESETGROUPASSIGNMENT = "V64DbOpRuleResetGroupAssignment";
	public static String DB_ACTNAME_OPRULE_ISPROPAGATEMODIFICATIONNEEDED = "V64DbOpRuleIsPropagateModificationNeeded";
	public static String DB_ACTNAME_OPRULE_GETTYPE = "V64DbOpRuleGetType";
	public static String DB_ACTNAME_OPRULE_DESTROYOPRULE = "V64DbOpRuleDestroyOpRule";
	
    public static String DB_ACTNAME_QUERY_ADDCRITERION = "V64DbQueryAddCriterion";
    public static String DB_ACTNAME_QUERY_DELETECRITERION = "V64DbQueryDeleteCriterion";
    public static String DB_ACTNAME_QUERY_GETCRITERIA = "V64DbQueryGetCriteria";
    public static String DB_ACTNAME_QUERY_SETCRITERIA = "V64DbQuerySetCriteria";
    public static String DB_ACTNAME_QUERY_LISTATTRIBUTES = "V64DbQueryListAttributes";
    /**
     * The field name is singular, but the value is plural ("Types").
     */
    public static String DB_ACTNAME_QUERY_LISTRELATEDTYPE = "V64DbQueryListRelatedTypes";
    public static String DB_ACTNAME_QUERY_GETATTROPERATORS = "V64DbQueryGetAttributeOperators";
    public static String DB_ACTNAME_QUERY_GETATTRVALUES = "V64DbQueryGetAttributeValues";
    public static String DB_ACTNAME_QUERY_ISINUSE = "V64DbQueryIsInUse";
    /**
     * The field name says SQL, but the value is "V64DbQueryVerify" with no SQL in it.
     */
    public static String DB_ACTNAME_QUERY_VERIFYSQL = "V64DbQueryVerify";
    public static String DB_ACTNAME_QUERY_PREVIEW = "V64DbQueryPreview";
    public static String DB_ACTNAME_SEARCHQUERY_PREVIEW = "V64DbSearchQueryPreview";
    public static String DB_ACTNAME_TRANSFORMCRITERIONTOSQL = "V64DbTransformCriterionToSQL";
    /**
     * The value is plural ("Subreports") while the field name is singular.
     */
    public static String DB_ACTNAME_QUERYLISTFORSUBREPORT = "V64DbQueryListForSubreports"; 

    public static String DB_ACTNAME_CAPABILITY_GETLIST = "V64DbCapabilityList"; 
    public static String DB_ACTNAME_CAPABILITY_GETASSIGNED = "V64DbCapabilityGetAssigned"; 
    public static String DB_ACTNAME_CAPABILITY_ASSIGN = "V64DbCapabilityAssign"; 
    /**
     * The field says UNASSIGN, but the value uses "Remove". Searches by text must look for
     * "Remove".
     */
    public static String DB_ACTNAME_CAPABILITY_UNASSIGN = "V64DbCapabilityRemove"; 
    
	public static String DB_ACTNAME_INVENTORY_GETLASTDATE = "V64DbInventoryGetLastDate";
	public static String DB_ACTNAME_INVENTORY_GETOBJECTS = "V64DbInventoryGetObjects";
	public static String DB_ACTNAME_INVENTORY_GETDEVICE = "V64DbInventoryGetDevice";
	public static String DB_ACTNAME_INVENTORY_GETATTRIBUTES = "V64DbInventoryGetAttributes";
	public static String DB_ACTNAME_INVENTORY_GETBYATTRIBUTE = "V64DbInventoryGetByAttribute";
	public static String DB_ACTNAME_INVENTORY_GETBYVALUE = "V64DbInventoryGetByValue";
	public static String DB_ACTNAME_INVENTORY_SEARCHBYATTRIBUTE = "V64DbInventorySearchByAttribute";
	public static String DB_ACTNAME_INVENTORY_CREATEOBJECTTYPE = "V64DbInventoryCreateObjectType";
	public static String DB_ACTNAME_INVENTORY_DESTROYOBJECTTYPE = "V64DbInventoryDestroyObjectType";
	public static String DB_ACTNAME_INVENTORY_REMOVEOBJECTTYPE = "V64DbInventoryRemoveObjectType";
	public static String DB_ACTNAME_INVENTORY_ADDOBJECTTYPE = "V64DbInventoryAddObjectType";
	public static String DB_ACTNAME_INVENTORY_CREATEOBJECT = "V64DbInventoryCreateObject";
	public static String DB_ACTNAME_INVENTORY_DESTROYOBJECT = "V64DbInventoryDestroyObject";
	public static String DB_ACTNAME_INVENTORY_ADDATTRIBUTE = "V64DbInventoryAddAttribute";
	public static String DB_ACTNAME_INVENTORY_REMOVEATTRIBUTE = "V64DbInventoryRemoveAttribute";
	public static String DB_ACTNAME_INVENTORY_SETATTRIBUTES = "V64DbInventorySetAttributes";
	public static String DB_ACTNAME_INVENTORY_MODIFYATTRALIAS = "V64DbInventoryModifyAttributeAlias";
	public static String DB_ACTNAME_INVENTORY_MODIFYATTRTYPE = "V64DbInventoryModifyAttributeType";
	public static String DB_ACTNAME_INVENTORY_GETHISTORY = "V64DbInventoryGetHistory";
	public static String DB_ACTNAME_INVENTORY_GETHISTORYOBJECTNAME = "V64DbInventoryGetHistoryObjectName";
	/**
	 * The value adds "History" before "ObjectAndPropertyName". It is the longest name in the
	 * inventory group.
	 */
	public static String DB_ACTNAME_INVENTORYHISTORY_GETOBJECTANDPROPERTY = "V64DbInventoryGetHistoryObjectAndPropertyName";
	public static String DB_ACTNAME_INVENTORY_GETBLACKLISTEDOBJECTS = "V64DbInventoryGetBlackListedObjects";
	/**
	 * The value puts "History" before the verb ("InventoryHistoryDeleteForDevice"), unlike the
	 * field name.
	 */
	public static String DB_ACTNAME_INVENTORY_DELETEHISTORYFORDEVICE = "V64DbInventoryHistoryDeleteForDevice";
	/**
	 * The word order of the value differs from the field name here too.
	 */
	public static String DB_ACTNAME_INVENTORY_DELETEHISTORYBLACKLISTOBJECTS = "V64DbInventoryHistoryDeleteBlackListObjects";
	public static String DB_ACTNAME_INVENTORY_ADDHISTORYBLACKLISTOBJECTS = "V64DbInventoryHistoryAddBlackListObjects";
	/**
	 * The field abbreviates to VM, but the value spells out "CleanVulnerabilityData".
	 */
	public static String DB_ACTNAME_INVENTORY_CLEANVMDATA = "V64DbInventoryCleanVulnerabilityData";
	public static String DB_ACTNAME_INVENTORY_PURGE = "V64DbInventoryPurge";

	/**
	 * These two values drop the "Inventory" part used by the rest of the inventory group.
	 */
	public static String  DB_ACTNAME_INVENTORY_ADDWMICLASS = "V64DbAddWmiClass";
	public static String  DB_ACTNAME_INVENTORY_DELETEWMICLASS = "V64DbDeleteWmiClass";
	
    public static String DB_ACTNAME_TRANSFERWINDOW_GETSLOTS = "V64DbTransferWindowGetSlots";	
    public static String DB_ACTNAME_TRANSFERWINDOW_SETSLOTS = "V64DbTransferWindowSetSlots"; 	
    public static String DB_ACTNAME_TRANSFERWINDOW_ASSIGN = "V64DbTransferWindowAssign"; 	
    public static String DB_ACTNAME_TRANSFERWINDOW_GETASSIGNED = "V64DbTransferWindowGetAssigned";
    
    public static String DB_ACTNAME_REPORT_LISTSTYLES = "V64DbReportListStyles";
    public static String DB_ACTNAME_REPORT_LISTTEMPLATES = "V64DbReportListTemplates";
    public static String DB_ACTNAME_REPORT_GETATTROPERATORS = "V64DbReportGetAttributeOperators";
    public static String DB_ACTNAME_REPORT_GETCOLUMNS = "V64DbReportGetColumns";
    public static String DB_ACTNAME_REPORT_DELETECOLUMN = "V64DbReportDeleteColumn";
    public static String DB_ACTNAME_REPORT_ADDCOLUMN = "V64DbReportAddColumn";
    public static String DB_ACTNAME_REPORT_SETCOLUMN = "V64DbReportSetColumn";
    public static String DB_ACTNAME_REPORT_SETCOLUMNNUMBER = "V64DbReportSetColumnNumber";
    public static String DB_ACTNAME_REPORT_SETSUBREPORTNUMBER = "V64DbReportSetSubReportNumber";
    public static String DB_ACTNAME_REPORT_LISTFORMATS = "V64DbReportListFormats";
    public static String DB_ACTNAME_REPORT_LISTFORMATOPTIONS = "V64DbReportListFormatOptions";
    public static String DB_ACTNAME_REPORT_SETFORMATOPTIONVALUE = "V64DbReportSetFormatOptionValue";
    public static String DB_ACTNAME_REPORT_LISTCSSFILES = "V64DbReportListCSSFiles";
    public static String DB_ACTNAME_REPORT_LISTLOGOFILES = "V64DbReportListLogoFiles";
    public static String DB_ACTNAME_REPORT_GETSUBREPORTICONS = "V64DbReportGetSubReportIcons";
    public static String DB_ACTNAME_REPORT_ADDEXPORT = "V64DbReportAddExport";
    public static String DB_ACTNAME_REPORT_GETEXPORTS = "V64DbReportGetExports";
    public static String DB_ACTNAME_REPORT_SETEXPORT = "V64DbReportSetExport";
    public static String DB_ACTNAME_REPORT_PREVIEW = "V64DbReportPreview";
    /**
     * The field name is spelled CHECH, but the value is spelled "Check". Renaming the field leaves
     * the value unchanged.
     */
    public static String DB_ACTNAME_REPORT_CHECHSUBREPORTQUERYTYPE = "V64DbReportCheckSubReportQueryType";
    public static String DB_ACTNAME_REPORT_GENERATE = "V64DbReportGenerate";
    public static String DB_ACTNAME_REPORT_GETREPORTRESULTS = "V64DbReportGetReportResults";
    public static String DB_ACTNAME_REPORT_SAVEVIEW = "V64DbReportSaveView";
    public static String DB_ACTNAME_REPORT_LOADFROMARCHIVE = "V64DbReportLoadFromArchive";  
    public static String DB_ACTNAME_SUBREPORT_PREVIEW = "V64DbSubReportPreview"; 
    public static String DB_ACTNAME_SUBREPORT_SAVEVIEW = "V64DbSubReportSaveView"; 
    public static String DB_ACTNAME_REPORT_TEMPLATEIMPORT = "V64DbReportImportNewTemplates"; 
    public static String DB_ACTNAME_CHECKSCRIPTSIMPORT = "V64DbImportCheckScripts";
    public static String DB_ACTNAME_REPORTGETRESULTFORMATSBYGROUP = "V64DbReportGetResultFormatsByGroup";
    /**
     * The value reads "V64DbGetReportTypes", with the verb before "Report" and a plural noun.
     */
    public static String DB_ACTNAME_REPORT_GETREPORTTYPE = "V64DbGetReportTypes";

    public static String DB_ACTNAME_REPORT_ASSIGNMENTSCHEDULEUPDATE = "V64DbReportAssignmentScheduleUpdate";
  
    public static String DB_ACTNAME_REPORT_ASSIGNMENTGETOPTIONS = "V64DbReportAssignmentGetOptions";
    public static String DB_ACTNAME_REPORT_ASSIGNMENTSETOPTIONS = "V64DbReportAssignmentSetOptions";
    
    public static String DB_ACTNAME_REPORT_GETPARAMETERS = "V64DbReportGetParameters";
    public static String DB_ACTNAME_REPORT_SETPARAMETERS = "V64DbReportSetParameters";
    public static String DB_ACTNAME_REPORTCHECKENDOFGENERATION = "V64DbReportCheckEndOfGeneration";
	public static String DB_ACTNAME_REPORTGENERATETEMPLATE = "V64DbReportGenerateTemplate";

    /**
     * Format names are lower-case. Any comparison must match this exact case: "pdf", not "PDF".
     */
    public static String DB_PARAM_FORMATXML = "xml";
    public static String DB_PARAM_FORMATHTML = "html";
    public static String DB_PARAM_FORMATPDF = "pdf";
    
    public static String DB_ACTNAME_DIRSERVER_CHECKENTRYDN  = "V64DbDirServerCheckEntryDN";
    public static String DB_ACTNAME_DIRSERVER_SYNCHRONISE = "V64DbDirServerSynchronise";
	public static String DB_ACTNAME_DIRSERVER_GETOBJECTFIELDS = "V64DbDirServerGetObjectFields";
	public static String DB_ACTNAME_DIRSERVER_SETOBJECTFIELDS = "V64DbDirServerSetObjectFields";
	
	public static String DB_ACTNAME_ROLLOUT_ROLLOUTGETTARGETS  = "V64DbRolloutGetTargets";
	public static String DB_ACTNAME_ROLLOUT_ROLLOUTADDTARGETS  = "V64DbRolloutAddTargets";
	public static String DB_ACTNAME_ROLLOUT_ROLLOUTREMOVETARGETS  = "V64DbRolloutRemoveTargets";
	public static String DB_ACTNAME_ROLLOUT_ROLLOUTUPDATETARGETSSTATUS  = "V64DbRolloutUpdateTargetsStatus";
	public static String DB_ACTNAME_ROLLOUT_ROLLOUTUPDATETARGETNAME  = "V64DbRolloutUpdateTargetName";
	public static String DB_ACTNAME_ROLLOUT_STARTPROCESS  = "V64DbRolloutStart";
	public static String DB_ACTNAME_ROLLOUT_CANCELPROCESS  = "V64DbRolloutCancel";
	public static String DB_ACTNAME_ROLLOUT_ROLLOUTPUSHADDDEVICES = "V64DbRolloutPushAddDevices";
	public static String DB_ACTNAME_ROLLOUT_ROLLOUTPUSHREMOVEDEVICES = "V64DbRolloutPushRemoveDevices";
	public static String DB_ACTNAME_ROLLOUT_ROLLOUTADDACCOUNT = "V64DbRolloutAddAccount"; 
	public static String DB_ACTNAME_ROLLOUT_ROLLOUTREMOVEACCOUNT = "V64DbRolloutRemoveAccount";
	public static String DB_ACTNAME_ROLLOUT_ROLLOUTLISTACCOUNTS = "V64DbRolloutListAccounts";
	public static String DB_ACTNAME_ROLLOUT_ROLLOUTACCOUNTMOVE = "V64DbRolloutAccountMove";
	public static String DB_ACTNAME_ROLLOUT_ROLLOUTACCOUNTGET = "V64DbRolloutAccountGet";
	public static String DB_ACTNAME_ROLLOUT_ROLLOUTACCOUNTSET = "V64DbRolloutAccountSet";
	public static String DB_ACTNAME_ROLLOUT_GETAGENTMODULES = "V64DbRolloutGetAgentModules";
	public static String DB_ACTNAME_ROLLOUT_SETAGENTMODULES = "V64DbRolloutSetAgentModules";
	public static String DB_ACTNAME_ROLLOUT_GETAGENTMODULEPARAMS = "V64DbRolloutGetAgentModuleParams";
	public static String DB_ACTNAME_ROLLOUT_SETAGENTMODULEPARAMS = "V64DbRolloutSetAgentModuleParams";
	public static String DB_ACTNAME_ROLLOUT_CHECKMODULELICENSE = "V64DbRolloutCheckModuleLicense";
	/**
	 * The value reads "GetPushServerName", not the "PushGetServerName" order of the field.
	 */
	public static String DB_ACTNAME_ROLLOUT_ROLLOUTPUSHGETSERVERNAME  = "V64DbRolloutGetPushServerName";
	public static String DB_ACTNAME_ROLLOUT_GETFIRSTROLLOUTID  = "V64DbRolloutGetFirstRolloutId";
	public static String DB_ACTNAME_ROLLOUT_FILTEREDLIST = "V64DbRolloutGetFilteredList";
	public static String DB_ACTNAME_ROLLOUT_CHECKACCOUNT = "V64DbRolloutCheckAccount";

	public static String DB_ACTNAME_SYSTEMVARIABLES_GET = "V64DbSystemVariablesGet";
	public static String DB_ACTNAME_SYSTEMVARIABLES_SET = "V64DbSystemVariablesSet";
	public static String DB_ACTNAME_SYSTEMVARIABLES_CREATE = "V64DbSystemVariablesCreate";
	public static String DB_ACTNAME_SYSTEMVARIABLES_DESTROY = "V64DbSystemVariablesDestroy";
    
    public static String DB_ACTNAME_GETLICENSES = "V64DbGetLicenses";
    /**
     * The field is spelled SERIALNUMNER, but the value is "V64DbGetSerialNumber" and has no
     * "License" part.
     */
    public static String DB_ACTNAME_LICENSE_SERIALNUMNER = "V64DbGetSerialNumber";
    public static String DB_ACTNAME_LICENSE_IMPORT = "V64DbLicenseImport";
    public static String DB_ACTNAME_LICENSE_CHECK = "V64DbLicenseCheck";
    public static String DB_ACTNAME_GET_AVAILABLE_LICENSES_COUNT = "V64DbGetAvailableLicensesCount";
    public static String DB_ACTNAME_EXPIRY_DATE_LICENSE_CHECK = "V64DbExpiryDateLicenseCheck";
    public static String DB_ACTNAME_GETAVAILABLELICENSES = "V64DbGetAvailableLicenses";
    public static String DB_ACTNAME_EVALUATELICENSES = "V64DbEvaluateLicenses";

    /**
     * Parameter keys mix "License" and "Licence" spellings. Keys match by their exact text, so
     * each value must stay as written.
     */
    public static String DB_PARAM_LICENSE_FEATURENAME = "FeatureName";
    public static String DB_PARAM_LICENSE_FILE = "LicenseFile";
    /**
     * The value uses the "Licences" spelling.
     */
    public static String DB_PARAM_LICENCES_COUNT = "LicencesCount";
    /**
     * The field says LICENSE, but the value says "Licences".
     */
    public static String DB_PARAM_LICENSE_USEDCOUNT = "LicencesUsedCount";
    public static String DB_PARAM_LICENSE_TYPE = "LicenseType";
    /**
     * The field says LICENCES, but the value says "License".
     */
    public static String DB_PARAM_LICENCES_SERIALNUMBER = "LicenseSerialNumber";
    
    public static String DB_ACTNAME_AUTODISCLIST = "V64DbAutoDiscList";
    public static String DB_ACTNAME_SEARCHAUTODISCLIST = "V64DbSearchAutoDiscList";

    public static String AGTMOD_OSD_PARAM_AUDITTYPE = "ObjectAuditType";
    public static String AGTMOD_OSD_PARAM_SYSTEM_DRIVE = "System";
    
    /**
     * Unlike the DB_ACTNAME values, this action name has no "V64Db" prefix.
     */
    public static String AGTMOD_ACTNAME_ROLLOUT_GETTARGETS = "RolloutGetTargets";
    public static String AGTMOD_ROLLOUT_PARAM_ROLLOUTTARGET = "RolloutTarget";
    public static String AGTMOD_ROLLOUT_PARAM_ROLLOUTTARGETID = "RolloutTargetId";
    public static String AGTMOD_ROLLOUT_PARAM_ROLLOUTTARGETNAME = "RolloutTargetName";
    public static String AGTMOD_ROLLOUT_PARAM_ROLLOUTTARGETSTATUS = "RolloutTargetStatus";
    public static String AGTMOD_ROLLOUT_PARAM_ROLLOUTTARGETLOG = "RolloutTargetLog";
    
    public static String ROLLOUT_PARAM_ROLLOUTPACKAGE = "RolloutPackage";
    public static String ROLLOUT_PARAM_ROLLOUTPACKAGEOS = "RolloutPackageOs";
    public static String ROLLOUT_PARAM_ROLLOUTPACKAGEVERSION = "RolloutPackageVersion";
    public static String ROLLOUT_PARAM_ROLLOUTPACKAGEBUILD = "RolloutPackageBuild";
    public static String ROLLOUT_PARAM_ROLLOUTPACKAGECHECKSUM = "RolloutPackageChecksum";
    
    
    /**
	 * Liste des types d'audits
	 */
	public static Integer AGTMOD_AUDITENUM_OBJECTOPCREATE = new Integer( 0 );
	/**
	 * Each code is a distinct Integer object created with new. Comparing one with == against an
	 * autoboxed int or Integer.valueOf always gives false, so compare with equals() or intValue().
	 * The codes run from 0 to 5 in the order listed.
	 */
	public static Integer AGTMOD_AUDITENUM_OBJECTOPDELETE = new Integer( 1 );
	public static Integer AGTMOD_AUDITENUM_OBJECTOPUPDATE = new Integer( 2 );
	public static Integer AGTMOD_AUDITENUM_OBJECTOPACTIVATE = new Integer( 3 );
	public static Integer AGTMOD_AUDITENUM_OBJECTOPDEACTIVATE = new Integer( 4 );
	public static Integer AGTMOD_AUDITENUM_OBJECTOPPLANACTIVATE = new Integer( 5 );
    
	/**
	 * The fields in this group have no vulnerability prefix, but their values all begin with
	 * "V64DbVulnerabilityManager".
	 */
	public static String DB_ACTNAME_GETCONFIGPARAMVALUES = "V64DbVulnerabilityManagerGetConfigParamValues";
	public static String DB_ACTNAME_SETCONFIGPARAMVALUES = "V64DbVulnerabilityManagerSetConfigParamValues";
	public static String DB_ACTNAME_SETCONFIGACCOUNTS = "V64DbVulnerabilityManagerSetConfigurationAccounts";
	public static String DB_ACTNAME_GETTARGETLISTMEMBERS = "V64DbVulnerabilityManagerGetTargetListMembers";
	public static String DB_ACTNAME_ADDTARGETLISTMEMBERS = "V64DbVulnerabilityManagerAddTargetListMembers";
	public static String DB_ACTNAME_UPDATETARGETLISTMEMBERS = "V64DbVulnerabilityManagerUpdateTargetListMembers";
	public static String DB_ACTNAME_REMOVETARGETLISTMEMBERS = "V64DbVulnerabilityManagerRemoveTargetListMembers";
	/**
	 * This value has no "Manager" part, unlike the rest of the vulnerability group.
	 */
	public static String DB_ACTNAME_VULNERABILITYSEARCH = "V64DbVulnerabilitySearch";
	public static String DB_ACTNAME_LISTVULNERABILITIES = "V64DbVulnerabilityManagerListVulnerabilities";
	public static String DB_ACTNAME_GETVULNDETAILS = "V64DbVulnerabilityManagerGetVulnerabilityDetails";  
}

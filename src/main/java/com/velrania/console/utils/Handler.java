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

	public static String DB_ACTNAME_OPRULE_GETINFO = "V64DbOpRuleGetInfo";
	public static String DB_ACTNAME_OPRULE_GETOPRULEIDFROMPACKAGEID = "V64DbOpRuleGetOpRuleIDFromPackageID";
	public static String DB_ACTNAME_OPRULE_ISDEPASSIGNMISSING = "V64DbOpRuleIsDepAssignMissing";
	public static String DB_ACTNAME_OPRULE_ISOPRULEWAITINGFORPACKAGE = "V64DbOpRuleIsOpRuleWaitingForPackage";
	public static String DB_ACTNAME_OPRULE_OPDEPREVERSEORDER = "V64DbOpRuleOpDepReverseOrder";
	public static String DB_ACTNAME_OPRULE_OPSTEPGETPARAMS = "V64DbOpRuleOpStepGetParams";
	public static String DB_ACTNAME_OPRULE_OPSTEPSETPARAMS = "V64DbOpRuleOpStepSetParams";
	public static String DB_ACTNAME_OPRULE_OPSTEPSIMPORT = "V64DbOpRuleImportSteps";
	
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

	public static String DB_ACTNAME_SUBREPORT_REPLACE = "V64DbSubReportReplace";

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

	public static String DB_ACTNAME_ROLLOUT_LOADPOSTSCRIPT = "V64DbRolloutLoadPostScript";
	public static String DB_ACTNAME_ROLLOUT_SAVEPOSTSCRIPT = "V64DbRolloutSavePostScript";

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

	public static String ROLLOUT_PARAM_ROLLOUTTARGETID = "RolloutTargetID";
	public static String ROLLOUT_PARAM_ROLLOUTTARGETLOG = "RolloutTargetLog";
    
    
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

	/**
	 * These fields are public static but not final, so any code can reassign them, and every later
	 * reader sees the new value. Because they are not compile-time constants, callers read them at
	 * run time instead of holding a copied literal.
	 */
	public static String AGTMOD_ATTRNAME_OPERULESTEPSCRIPTPARAMS = "StepScriptParams";
	public static String AGTMOD_ATTRNAME_OPERULESTEPSTOPONERROR = "StepStopOnError";
	public static String AGTMOD_ATTRNAME_OPERULESTEPVERIFICATIONACTION = "StepVerificationAction";
	public static String AGTMOD_ATTRNAME_OPERULESTEPNAME = "StepName";
	public static String AGTMOD_ATTRNAME_OPERULEERRORSTEPNUMBER = "RuleErrorStepNumber";
	public static String AGTMOD_ATTRNAME_OPERULEERRORTYPE = "RuleErrorType";
	public static String AGTMOD_ATTRNAME_OPERULEERRORCODE = "RuleErrorCode";
	public static String AGTMOD_ATTRNAME_OPERULEERRORTEXT = "RuleErrorText";
	public static String AGTMOD_ATTRNAME_OPERULEUSERLOGIN = "UserLogin";
	public static String AGTMOD_ATTRNAME_OPERULELASTSTATUSCHANGEDATE = "LastStatusChangeDate";

	public static String AGTMOD_ACTNAME_FILESTORE_GETVALUES = "FileStoreGetValues";
	public static String AGTMOD_ACTNAME_FILESTORE_SETVALUES = "FileStoreSetValues";
	public static String AGTMOD_ACTNAME_FILESTORE_LISTFILES = "FileStoreListFiles";
	public static String AGTMOD_ACTNAME_FILESTORE_GETFILEINFO = "FileStoreGetFileInfo";
	public static String AGTMOD_ACTNAME_FILESTORE_GETMULTICASTSTATUS = "FileStoreGetMulticastStatus";
	public static String AGTMOD_ACTNAME_FILESTORE_GETMULTICASTDETAILS = "FileStoreGetMulticastDetails";
	public static String AGTMOD_ATTRNAME_FILESTORE_TIMEOUT = "Timeout";
	public static String AGTMOD_ATTRNAME_FILESTORE_PUSHTIMEOUT = "PushTimeout";
	public static String AGTMOD_ATTRNAME_FILESTORE_PULLTIMEOUT = "PullTimeout";
	public static String AGTMOD_ATTRNAME_FILESTORE_TIMETOLIVE = "TimeToLive";
	public static String AGTMOD_ATTRNAME_FILESTORE_QUEUEGAP = "QueueGap";
	public static String AGTMOD_ATTRNAME_FILESTORE_PREFERIPADDRESSES = "PreferIPAddresses";
	public static String AGTMOD_ATTRNAME_FILESTORE_ENABLEDIALUPDOWNLOADS = "EnableDialupDownloads";
	public static String AGTMOD_ATTRNAME_FILESTORE_ENABLEDIALUPUPLOADS = "EnableDialupUploads";
	public static String AGTMOD_ATTRNAME_FILESTORE_THRESHOLDFORDOWNLOADS = "ThresholdForDownloads";
	public static String AGTMOD_ATTRNAME_FILESTORE_THRESHOLDFORUPLOADS = "ThresholdForUploads";
	public static String AGTMOD_ATTRNAME_FILESTORE_FRAMESIZE = "FrameSize";
	public static String AGTMOD_ATTRNAME_FILESTORE_PACKAGETTL = "PackageTTL";
	public static String AGTMOD_ATTRNAME_FILESTORE_FILEID = "FileId";
	public static String AGTMOD_ATTRNAME_FILESTORE_FILETYPE = "FileType";
	public static String AGTMOD_ATTRNAME_FILESTORE_FILELABEL = "FileLabel";
	public static String AGTMOD_ATTRNAME_FILESTORE_FILENAME = "FileName";
	public static String AGTMOD_ATTRNAME_FILESTORE_FILECHECKSUM = "FileChecksum";
	public static String AGTMOD_ATTRNAME_FILESTORE_FILESIZE = "FileSize";
	public static String AGTMOD_ATTRNAME_FILESTORE_STATUS = "FileStatus";
	/**
	 * The value is "TransferredData", whatever the field name suggests. Byte counts use the
	 * separate "TransferredBytes" key further down.
	 */
	public static String AGTMOD_ATTRNAME_FILESTORE_PERCENTAGE = "TransferredData";
	public static String AGTMOD_ATTRNAME_FILESTORE_UPSTREAM = "Upstream";
	public static String AGTMOD_ATTRNAME_FILESTORE_KEEPCOPY = "KeepCopy";
	public static String AGTMOD_ATTRNAME_FILESTORE_BYPASS = "Bypass";
	public static String AGTMOD_ATTRNAME_FILESTORE_ACKNOWLEDGED = "Acknowledged";
	public static String AGTMOD_ATTRNAME_FILESTORE_CREATETIME = "CreateTime";
	public static String AGTMOD_ATTRNAME_FILESTORE_SOURCEDEVICE = "SourceDevice";
	public static String AGTMOD_ATTRNAME_FILESTORE_FIRSTRELAY = "FirstRelay";
	public static String AGTMOD_ATTRNAME_FILESTORE_TRANSBYTES = "TransferredBytes";
	public static String AGTMOD_ATTRNAME_FILESTORE_DEVICEURL = "DeviceUrl";
	public static String AGTMOD_ATTRNAME_FILESTORE_TRUSTEDADDRESSRANGE = "TrustedAddressRange";
	public static String AGTMOD_ATTRNAME_FILESTORE_MAINTENANCEINTERVAL = "MaintenanceInterval";
	/**
	 * These underscore-wrapped strings differ from the "Upstream" attribute key above. Passing one
	 * where the other is expected gives a different string.
	 */
	public static String AGTMOD_FILESTORE_UPSTREAM = "_AGTMOD_FILESTORE_UPSTREAM_";
	public static String AGTMOD_FILESTORE_DOWNSTREAM = "_AGTMOD_FILESTORE_DOWNSTREAM_";
	/**
	 * The three keep-copy values are separate bits (1, 2 and 4), so they can be combined with
	 * bitwise OR. Master plus client gives 5, and all three give 7. Each field holds its own
	 * Integer made by the constructor, so compare it with equals or intValue, not with ==. A boxed
	 * 1 obtained elsewhere is never the same reference as this one.
	 */
	public static Integer AGTMOD_ATTRVALUE_FILESTORE_KEEPCOPY_MASTER = new Integer(
			0x00000001);
	/**
	 * Differs from the "KeepCopy" attribute key. The integer bit and this string are two separate
	 * constants for the same copy target.
	 */
	public static String AGTMOD_FILESTORE_KEEPCOPY_MASTER = "_AGTMOD_FILESTORE_KEEPCOPY_MASTER_";
	public static Integer AGTMOD_ATTRVALUE_FILESTORE_KEEPCOPY_RELAY = new Integer(
			0x00000002);
	public static String AGTMOD_FILESTORE_KEEPCOPY_RELAY = "_AGTMOD_FILESTORE_KEEPCOPY_RELAY_";
	public static Integer AGTMOD_ATTRVALUE_FILESTORE_KEEPCOPY_CLIENT = new Integer(
			0x00000004);
	public static String AGTMOD_FILESTORE_KEEPCOPY_CLIENT = "_AGTMOD_FILESTORE_KEEPCOPY_CLIENT_";

	public static Integer AGTMOD_ATTRVALUE_AUTODISCSTATUS_INVALID = new Integer( 4 );
	public static Integer AGTMOD_ATTRVALUE_AUTODISCSTATUS_LEARNED = new Integer( 3 );
	public static Integer AGTMOD_ATTRVALUE_AUTODISCSTATUS_UNVERIFIED = new Integer( 0 );
	public static Integer AGTMOD_ATTRVALUE_AUTODISCSTATUS_VERIFIED = new Integer( 2 );
	public static Integer AGTMOD_ATTRVALUE_AUTODISCSTATUS_VERIFYING = new Integer( 1 );
	public static Integer AGTMOD_ATTRVALUE_AUTODISC_DISCSAMENETWORK = new Integer( 1 );
	public static Integer AGTMOD_ATTRVALUE_AUTODISC_NOFILTER = new Integer( 0 );
	public static Integer AGTMOD_ATTRVALUE_AUTODISC_RELAYSAMENETWORK = new Integer( 2 );
	public static Integer AGTMOD_ATTRVALUE_AUTODISC_SAMENETWORK = new Integer( 3 );
	public static Integer AGTMOD_ATTRVALUE_NTPERF_OPERATION_AVERAGE = new Integer( 2 );
	public static Integer AGTMOD_ATTRVALUE_NTPERF_OPERATION_COUNT = new Integer( 1 );
	public static Integer AGTMOD_ATTRVALUE_NTPERF_OPERATION_VALUE = new Integer( 0 );
	public static Integer AGTMOD_ATTRVALUE_NTPERF_OPERATOR_EQUAL = new Integer( 2 );
	public static Integer AGTMOD_ATTRVALUE_NTPERF_OPERATOR_GREATEREQUALTHAN = new Integer( 3 );
	public static Integer AGTMOD_ATTRVALUE_NTPERF_OPERATOR_GREATERTHAN = new Integer( 4 );
	public static Integer AGTMOD_ATTRVALUE_NTPERF_OPERATOR_LESSEQUALTHAN = new Integer( 1 );
	public static Integer AGTMOD_ATTRVALUE_NTPERF_OPERATOR_LESSTHAN = new Integer( 0 );
	public static Integer AGTMOD_ATTRVALUE_TIMERENABLETYPEENABLETIME = new Integer( 3 );
	public static Integer AGTMOD_ATTRVALUE_TIMERENABLETYPEEVERYSTARTUP = new Integer( 4 );
	public static Integer AGTMOD_ATTRVALUE_TIMERENABLETYPEIMMEDIATE = new Integer( 1 );
	public static Integer AGTMOD_ATTRVALUE_TIMERENABLETYPENEVER = new Integer( 0 );
	public static Integer AGTMOD_ATTRVALUE_TIMERENABLETYPESTARTUP = new Integer( 2 );
	public static Integer AGTMOD_ATTRVALUE_TIMERENDSESSIONENABLEDEFERRED = new Integer( 8 );
	public static Integer AGTMOD_ATTRVALUE_TIMERENDSESSIONENABLEIMMEDIATE = new Integer( 6 );
	public static Integer AGTMOD_ATTRVALUE_TIMERENDSESSIONENABLENEVER = new Integer( 5 );
	public static Integer AGTMOD_ATTRVALUE_TIMERENDSESSIONENABLENEXT = new Integer( 7 );
	public static Integer AGTMOD_ATTRVALUE_TIMERSESSIONENABLEDEFERRED = new Integer( 12 );
	public static Integer AGTMOD_ATTRVALUE_TIMERSESSIONENABLEIMMEDIATE = new Integer( 10 );
	public static Integer AGTMOD_ATTRVALUE_TIMERSESSIONENABLENEVER = new Integer( 9 );
	public static Integer AGTMOD_ATTRVALUE_TIMERSESSIONENABLENEXT = new Integer( 11 );
	public static Integer AGTMOD_ATTRVALUE_TIMERSTARTUPENABLEDEFERRED = new Integer( 16 );
	public static Integer AGTMOD_ATTRVALUE_TIMERSTARTUPENABLEIMMEDIATE = new Integer( 14 );
	public static Integer AGTMOD_ATTRVALUE_TIMERSTARTUPENABLENEVER = new Integer( 13 );
	public static Integer AGTMOD_ATTRVALUE_TIMERSTARTUPENABLENEXT = new Integer( 15 );

	public static String AGTMOD_ATTRNAME_FILESTORE_MULTICAST_BLOCKSIZE = "MulticastBlockSize";
	public static String AGTMOD_ATTRNAME_FILESTORE_MULTICAST_TRANSFER_DELAY = "MulticastTransferDelay";
	public static String AGTMOD_ATTRNAME_FILESTORE_MULTICAST_PORT = "MulticastPort";
	public static String AGTMOD_ATTRNAME_FILESTORE_MULTICAST_ADDRESS = "MulticastAddress";
	public static String AGTMOD_ATTRNAME_FILESTORE_MULTICAST_RETRY_NUMBER = "MulticastRetryNumber";
	public static String AGTMOD_ATTRNAME_FILESTORE_MULTICAST_SUCCESS_RATE = "MulticastSuccessRate";
	public static String AGTMOD_ATTRNAME_FILESTORE_MULTICAST_MINIMUM_REQUESTS = "MulticastMinimumRequests";
	public static String AGTMOD_ATTRNAME_FILESTORE_MULTICAST_MINIMUM_FILESIZE = "MulticastMinimumFileSize";
	public static String AGTMOD_ATTRNAME_FILESTORE_MULTICAST_TTL = "MulticastTTL";
	public static String AGTMOD_ATTRNAME_FILESTORE_MULTICAST_DIFFERENCIAL = "MulticastDifferencialRetry";
	public static String AGTMOD_ATTRNAME_FILESTORE_MULTICAST_RECOVERY = "UnicastRecoveryOnMulticastFailure";
	/**
	 * "Status" is a different string from the "FileStatus" key used by FILESTORE_STATUS, so the
	 * two are not interchangeable.
	 */
	public static String AGTMOD_ATTRNAME_FILESTORE_MULTICAST_STATUS = "Status";
	public static String AGTMOD_ATTRNAME_FILESTORE_MULTICAST_COUNTSTATUS = "CountStatus";
	public static String AGTMOD_ATTRNAME_FILESTORE_PACKAGESYNCHROATSTARTUP = "PackageSynchroAtStartup";
	public static String AGTMOD_ATTRNAME_FILESTORE_PACKAGESYNCHROGAP = "PackageSynchroGap";
	public static String AGTMOD_ATTRNAME_FILESTORE_PACKAGESREPOSITORYPATH = "PackagesRepositoryPath";
	public static String AGTMOD_ATTRNAME_FILESTORE_PACKAGESREPOSITORYCOPY = "PackagesRepositoryCopy";
	public static String AGTMOD_ATTRNAME_FILESTORE_KEEPCOPYPACKAGEMAXSIZE = "KeepCopyPackageMaxSize";
	public static String AGTMOD_ATTRNAME_FILESTORE_CONCATFILES = "ConcatFiles";
	public static String AGTMOD_ATTRNAME_FILESTORE_ARCHIVETYPE = "ArchiveType";
	public static String AGTMOD_ATTRNAME_FILESTORE_EXCLUDEDFILETYPE = "ExcludedFileType";
	/**
	 * These three are lower-case, while the archive type values below are upper-case.
	 * String.equals is case-sensitive, so "Auto" would not match the field below.
	 */
	public static String AGTMOD_PARAM_FILESTORE_CONCATNONE = "none";
	public static String AGTMOD_PARAM_FILESTORE_CONCATAUTO = "auto";
	public static String AGTMOD_PARAM_FILESTORE_CONCATMANUAL = "manual";
	public static String AGTMOD_PARAM_FILESTORE_ARCHIVETYPEZIP = "ZIP";
	public static String AGTMOD_PARAM_FILESTORE_ARCHIVETYPEPKG = "PKG";
	public static String AGTMOD_ATTRNAME_FILESTORE_MAXFILESTOCONCAT = "MaxFilesToConcat";
	public static String AGTMOD_ATTRNAME_FILESTORE_CHECKAVAILABLESPACE = "CheckAvailableFreeSpaceBeforeDownloading";

	public static String AGTMOD_ACTNAME_IDENTITY_GETVALUES = "IdentityGetValues";
	public static String AGTMOD_ACTNAME_IDENTITY_SETVALUES = "IdentitySetValues";
	public static String AGTMOD_ACTNAME_IDENTITY_CHECKGUID = "IdentityCheckGUID";
	public static String AGTMOD_PARAM_IDENTITYUPLOADIDENTITY = "UploadIdentity";
	public static String AGTMOD_PARAM_IDENTITYSHORTUPLOADIDENTITY = "ShortUploadIdentity";
	public static String AGTMOD_PARAM_IDENTITYCHECKIDENTITY = "CheckIdentity";
	public static String AGTMOD_PARAM_IDENTITYRUNCHANGEIP = "RunChangeIP";
	public static String AGTMOD_PARAM_IDENTITYENABLERUNCHANGEIPONLOOKUPADDRESS = "EnableRunChangeIPOnLookupAddress";
	public static String AGTMOD_PARAM_IDENTITYUSERNAMETIMETOLIVE = "UserNameTimeToLive";
	public static String AGTMOD_PARAM_IDENTITYPRIMARYUSERNAMEPERIOD = "PrimaryUserNamePeriod";
	/**
	 * Same text as INFRASTRUCT_PARAM_VALUES. String.equals treats the two as identical even though
	 * they sit in different groups.
	 */
	public static String AGTMOD_PARAM_IDENTITYVALUES = "Values";
	public static String AGTMOD_PARAM_IDENTITYGUID = "GUID";

	public static String AGTMOD_ACTNAME_CISCONAC_GETVALUES = "CiscoNACGetValues";
	public static String AGTMOD_ACTNAME_CISCONAC_SETVALUES = "CiscoNACSetValues";
	public static String AGTMOD_PARAM_CISCONACNOTIFYONCHANGE = "NotifyOnChange";

	public static String INFRASTRUCT_ACTNAME_GETVALUES = "InfraStructManagementGetValues";
	public static String INFRASTRUCT_ACTNAME_SETVALUES = "InfraStructManagementSetValues";
	public static String INFRASTRUCT_PARAM_VALUES = "Values";
	public static String INFRASTRUCT_PARAM_TARGETIPSUBNETS = "TargetIPSubnets";
	public static String INFRASTRUCT_PARAM_ALLOWSUBNETS = "AllowSubnets";
	public static String INFRASTRUCT_PARAM_PROHIBITEDSUBNETS = "ProhibitedSubnets";
	public static String INFRASTRUCT_PARAM_READCOMMUNITY = "ReadCommunities";
	public static String INFRASTRUCT_PARAM_WELLKNOWNCOMM = "WellKnownCommunities";
	public static String INFRASTRUCT_PARAM_SUBNETSCANLIMIT = "SubnetScanLimit";
	public static String INFRASTRUCT_PARAM_BANDWIDTH = "Bandwidth";
	public static String INFRASTRUCT_PARAM_TOPOLOGYDATA = "TopologyData";
	public static String INFRASTRUCT_PARAM_WELLKNOWNTCPPORTS = "WellKnownTCPPorts";
	public static String INFRASTRUCT_PARAM_MSWINDOWSINV = "MSWindowsInv";
	public static String INFRASTRUCT_PARAM_SCANONSTARTUP = "ScanOnStartup";
	public static String INFRASTRUCT_PARAM_SCANINTERVAL = "ScanInterval";

	public static String AGTMOD_ACTNAME_PATCHMANAGEMENTPREMIUM_GETVALUES = "PatchManagementPremiumGetValues";
	public static String AGTMOD_ACTNAME_PATCHMANAGEMENTPREMIUM_SETVALUES = "PatchManagementPremiumSetValues";
	public static String AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_SCANMACHINEONSTARTUP = "ScanMachineOnStartup";
	public static String AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_UPLOADONSTARTUP = "UploadOnStartup";
	public static String AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_DIFFERENCIALUPLOAD = "DifferencialUpload";
	public static String AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_SYNCHROATSTARTUP = "SynchroAtStartup";
	/**
	 * Differs from the key just above only by the "Patch" prefix. The two are distinct strings and
	 * cannot stand in for each other.
	 */
	public static String PARAM_PATCHMANAGEMENTPREMIUM_SYNCHROATSTARTUP = "PatchSynchroAtStartup";
	public static String AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_SYNCHROTIME = "SynchroTime";
	public static String AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_SYNCHROGAP = "SynchroGap";
	public static String AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_SCANMACHINEINTERVAL = "ScanMachineInterval";
	public static String AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_LOCALDOWNLOADPATH = "LocalDownloadPath";
	public static String AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_DOWNLOADRETRY = "DownloadRetry";
	public static String AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_DOWNLOADRETRYINTERVAL = "DownloadRetryInterval";
	public static String AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_DOWNLOADTHREADCOUNT = "DownloadThreadCount";
	/**
	 * These three "_MISC_" values use the underscore-wrapped form rather than the plain
	 * attribute-name form of the keys around them.
	 */
	public static String AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_BULLETINSDOWNLOADING = "_MISC_BULLETINSDOWNLOADING_";
	public static String AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_SERVICEPACKSDOWNLOADING = "_MISC_SERVICEPACKSDOWNLOADING_";
	public static String AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_BULLETIN = "Bulletin";
	public static String AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_PRODUCT = "Product";
	public static String AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_PATCHESPROGRESS = "_MISC_PATCHESPROGRESS_";
	public static String AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_PATCHLANGUAGE = "PatchLanguage";
	public static String AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_CONFIGFILECHECKENABLETYPE = "ConfigFileCheckEnableType";
	public static String AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_ENABLECONFIGFILECHECK = "EnableConfigFileCheck";
	public static String AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_CONFIGFILECHECKCRONSPECMODE = "ConfigFileCheckCronSpecMode";
	public static String AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_CONFIGFILECHECKCRONSPEC = "ConfigFileCheckCronSpec";
	public static String AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_CONFIGFILEAUTOUPDATE = "ConfigFileAutoUpdate";
	public static String AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_CONFIGFILEUPDATEATSTARTUP = "ConfigFileUpdateAtStartup";
	public static String AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_CONFIGFILEUPDATEDELAY = "ConfigFileUpdateDelay";
	public static String AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_SCANANDUPLOADONVERSIONCHANGE = "ScanAndUploadOnVersionChange";
	public static String AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_PATCHCOUNT = "PatchCount";
	public static String AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_PATCHPROCESSINTERVAL = "PatchProcessInterval";
	public static String AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_REDOWNLOADPATCHES = "RedownloadPatches";
	public static String AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_CONFIGFILECHECKUPDATEDELAY = "ConfigFileCheckUpdateDelay";
	public static String AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_BLOCKPATCHINSTALLATION = "BlockPatchInstallation";
	public static String AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_STORAGEPATCHOPTION = "StoragePatchOption";
	public static String AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_DOWNLOADTYPE = "DownloadType";
	public static String AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_WIZARDDOWNLOAD = "WizardDownload";
	public static String AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_DYNAMICDOWNLOAD = "DynamicDownload";
	public static String AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_DIRECTDOWNLOAD = "DirectDownload";
	public static String AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_DOWNLOADCOUNT = "DownloadCount";
	public static String AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_TYPE_WIZARD = "WIZARD";
	public static String DB_PARAM_PRODUCTS = "Products";
	public static String DB_PARAM_SELECTEDPRODUCTS = "SelectedProducts";
	public static String AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_OFFICEPRODUCTS = "OfficeProducts";

	public static String AGTMOD_PARAM_ADMINCANPARTICIPATESURVEY = "AdminCanParticipateSurvey";
	public static String AGTMOD_PARAM_ADVERTISEPOPUP = "AdvertisePopup";
	public static String AGTMOD_PARAM_AGENT_DEBUGCLEANAUDITSTART = "DebugCleanAuditStart";
	public static String AGTMOD_PARAM_AGENT_DEBUGCLEANSTART = "DebugCleanStart";
	public static String AGTMOD_PARAM_AGENT_DEBUGCOLSEPARATOR = "DebugColSeparator";
	public static String AGTMOD_PARAM_AGENT_DEBUGDISABLELIST = "DebugDisableList";
	public static String AGTMOD_PARAM_AGENT_DEBUGENABLELIST = "DebugEnableList";
	public static String AGTMOD_PARAM_AGENT_DEBUGENABLETYPES = "DebugEnableTypes";
	public static String AGTMOD_PARAM_AGENT_DEBUGLOADFIRST = "DebugLoadFirst";
	public static String AGTMOD_PARAM_AGENT_DEBUGMAXAUDITFILECOUNT = "DebugMaxAuditFileCount";
	public static String AGTMOD_PARAM_AGENT_DEBUGMAXAUDITFILESIZE = "DebugMaxAuditFileSize";
	public static String AGTMOD_PARAM_AGENT_DEBUGMAXFILECOUNT = "DebugMaxFileCount";
	public static String AGTMOD_PARAM_AGENT_DEBUGMAXFILESIZE = "DebugMaxFileSize";
	public static String AGTMOD_PARAM_AGENT_DEBUGOUTPUTFILE = "DebugOutputFile";
	public static String AGTMOD_PARAM_AGENT_DEBUGTIMEFORMAT = "DebugTimeFormat";
	public static String AGTMOD_PARAM_AGENT_UPGRADEFREQUENCY = "UpgradeFrequency";
	public static String AGTMOD_PARAM_AGENT_UPGRADERETRYCOUNT = "UpgradeRetryCount";
	public static String AGTMOD_PARAM_AGENT_UPGRADERETRYTIMEOUT = "UpgradeRetryTimeout";
	public static String AGTMOD_PARAM_AGENT_UPGRADEURL = "UpgradeURL";
	public static String AGTMOD_PARAM_ALERTMINIMUMGAP = "AlertMinimumGap";
	public static String AGTMOD_PARAM_APPLICATIONMONITOR_VALUES = "Values";
	public static String AGTMOD_PARAM_ASYNCHRONOUSACTIONSVALUES = "AsynchronousActionsValues";
	public static String AGTMOD_PARAM_AUTODISCNAME = "AutoDiscName";
	public static String AGTMOD_PARAM_AUTODISCVALUES = "AutoDiscValues";
	public static String AGTMOD_PARAM_CERTAUTH = "CertAuth";
	public static String AGTMOD_PARAM_CERTTRUSTED = "CertTrusted";
	public static String AGTMOD_PARAM_CERTUSER = "CertUser";
	public static String AGTMOD_PARAM_CONNECTIONQUEUEMAXSIZE = "ConnectionQueueMaxSize";
	public static String AGTMOD_PARAM_COREUTILS_ACKNOWLEDGE = "Acknowledge";
	public static String AGTMOD_PARAM_COREUTILS_APPNAME = "AppName";
	public static String AGTMOD_PARAM_COREUTILS_DESTPATH = "DestPath";
	public static String AGTMOD_PARAM_COREUTILS_DOMAINNAME = "DomainName";
	public static String AGTMOD_PARAM_COREUTILS_EXITSYSTEM = "ExitSystem";
	public static String AGTMOD_PARAM_COREUTILS_FILECHKSUM = "FileChkSum";
	public static String AGTMOD_PARAM_COREUTILS_FILECONTENT = "FileContent";
	public static String AGTMOD_PARAM_COREUTILS_FILENAME = "FileName";
	public static String AGTMOD_PARAM_COREUTILS_FILESIZE = "FileSize";
	public static String AGTMOD_PARAM_COREUTILS_FILEVERSION = "FileVersion";
	public static String AGTMOD_PARAM_COREUTILS_LENGTH = "Length";
	public static String AGTMOD_PARAM_COREUTILS_NAME = "Name";
	public static String AGTMOD_PARAM_COREUTILS_OFFEST = "Offest";
	public static String AGTMOD_PARAM_COREUTILS_PARAMETERS = "Parameters";
	public static String AGTMOD_PARAM_COREUTILS_PATH = "Path";
	public static String AGTMOD_PARAM_COREUTILS_PINGADDR = "PingAddr";
	public static String AGTMOD_PARAM_COREUTILS_PROCESSADDTHREADS = "ProcessAddThreads";
	public static String AGTMOD_PARAM_COREUTILS_PROCESSCURRENTCPU = "ProcessCurrentCPU";
	public static String AGTMOD_PARAM_COREUTILS_PROCESSID = "ProcessID";
	public static String AGTMOD_PARAM_COREUTILS_PROCESSMEMORYUSED = "ProcessMemoryUsed";
	public static String AGTMOD_PARAM_COREUTILS_PROCESSMEMORYVIRTUAL = "ProcessMemoryVirtual";
	public static String AGTMOD_PARAM_COREUTILS_PROCESSNAME = "ProcessName";
	public static String AGTMOD_PARAM_COREUTILS_PROCESSOWNER = "ProcessOwner";
	public static String AGTMOD_PARAM_COREUTILS_PROCESSPARENTID = "ProcessParentID";
	public static String AGTMOD_PARAM_COREUTILS_PROCESSPATH = "ProcessPath";
	public static String AGTMOD_PARAM_COREUTILS_PROCESSTHREADSCOUNT = "ProcessThreadsCount";
	public static String AGTMOD_PARAM_COREUTILS_PROCESSTOTALCPU = "ProcessTotalCPU";
	public static String AGTMOD_PARAM_COREUTILS_PROGRAMCONTEXT = "ProgramContext";
	public static String AGTMOD_PARAM_COREUTILS_RECURSIVE = "Recursive";
	public static String AGTMOD_PARAM_COREUTILS_SMBCONNECTIONRESULT = "SmbConnectionResult";
	public static String AGTMOD_PARAM_COREUTILS_SMBPASSWORD = "SmbPassword";
	public static String AGTMOD_PARAM_COREUTILS_SMBPATHSHARE = "SmbPathShare";
	public static String AGTMOD_PARAM_COREUTILS_SMBTARGETHOST = "SmbTargetHost";
	public static String AGTMOD_PARAM_COREUTILS_SMBTARGETSHARE = "SmbTargetShare";
	public static String AGTMOD_PARAM_COREUTILS_SMBUSER = "SmbUser";
	public static String AGTMOD_PARAM_COREUTILS_SRCPATH = "SrcPath";
	public static String AGTMOD_PARAM_COREUTILS_VALUES = "Values";
	public static String AGTMOD_PARAM_CURRENTCERTAUTH = "CurrentCertAuth";
	public static String AGTMOD_PARAM_CURRENTCERTTRUSTED = "CurrentCertTrusted";
	public static String AGTMOD_PARAM_CURRENTCERTUSER = "CurrentCertUser";
	public static String AGTMOD_PARAM_CUSTOMINVENTORY_DIFFERENCIALUPLOAD = "DifferencialUpload";
	public static String AGTMOD_PARAM_CUSTOMINVENTORY_TRANSLATIONFILE = "TranslationFile";
	public static String AGTMOD_PARAM_CUSTOMINVENTORY_UPLOADGAP = "UploadGap";
	public static String AGTMOD_PARAM_CUSTOMINVENTORY_UPLOADINTERVAL = "UploadInterval";
	public static String AGTMOD_PARAM_CUSTOMINVENTORY_UPLOADONSTARTUP = "UploadOnStartup";
	public static String AGTMOD_PARAM_DATE = "Date";
	public static String AGTMOD_PARAM_DEFAULTCONNECTIONTIMEOUT = "DefaultConnectionTimeout";
	public static String AGTMOD_PARAM_DEFAULTTIMEOUT = "DefaultTimeout";
	public static String AGTMOD_PARAM_DESCRIPTION = "Description";
	public static String AGTMOD_PARAM_DEVMGMTRULES_ID = "Id";
	public static String AGTMOD_PARAM_DEVMGMT_VALUES = "Values";
	public static String AGTMOD_PARAM_ENABLEAGGREGATION = "EnableAggregation";
	public static String AGTMOD_PARAM_ENABLEALERTERROR = "EnableAlertError";
	public static String AGTMOD_PARAM_ENABLEUPLOAD = "EnableUpload";
	public static String AGTMOD_PARAM_EVENTCOUNT = "EventCount";
	public static String AGTMOD_PARAM_FRAMESIZE = "FrameSize";
	public static String AGTMOD_PARAM_HARDWAREINVENTORY_DIFFERENCIALUPLOAD = "DifferencialUpload";
	public static String AGTMOD_PARAM_HARDWAREINVENTORY_TRANSLATIONFILE = "TranslationFile";
	public static String AGTMOD_PARAM_HARDWAREINVENTORY_UPLOADGAP = "UploadGap";
	public static String AGTMOD_PARAM_HARDWAREINVENTORY_UPLOADINTERVAL = "UploadInterval";
	public static String AGTMOD_PARAM_HARDWAREINVENTORY_UPLOADONSTARTUP = "UploadOnStartup";
	public static String AGTMOD_PARAM_HCHLKIOSKMODE = "HchlKioskMode";
	public static String AGTMOD_PARAM_HOSTACCESSNAME = "HostAccessName";
	public static String AGTMOD_PARAM_HOSTACCESSVALUES = "HostAccessValues";
	public static String AGTMOD_PARAM_ICONMODE = "IconMode";
	public static String AGTMOD_PARAM_ICONSTATUS = "IconStatus";
	public static String AGTMOD_PARAM_LDAPBASEDN = "LdapBaseDN";
	public static String AGTMOD_PARAM_LDAPDOMAINALIAS = "LdapDomainAlias";
	public static String AGTMOD_PARAM_LDAPENCRYPTPASS = "LdapEncryptPass";
	public static String AGTMOD_PARAM_LDAPENTRYCOUNT = "LdapEntryCount";
	public static String AGTMOD_PARAM_LDAPENTRYDN = "LdapEntrydn";
	public static String AGTMOD_PARAM_LDAPHOSTNAME = "LdapHostname";
	public static String AGTMOD_PARAM_LDAPOBJECTCATEGORY = "LdapObjectCategory";
	public static String AGTMOD_PARAM_LDAPPASSWORD = "LdapPassword";
	public static String AGTMOD_PARAM_LDAPPORT = "LdapPort";
	public static String AGTMOD_PARAM_LDAPRESULT = "LdapResult";
	public static String AGTMOD_PARAM_LDAPSEARCHATTR = "LdapSearchAttr";
	public static String AGTMOD_PARAM_LDAPSEARCHDN = "LdapSearchDN";
	public static String AGTMOD_PARAM_LDAPSEARCHFILTER = "LdapSearchFilter";
	public static String AGTMOD_PARAM_LDAPSEARCHSCOPE = "LdapSearchScope";
	public static String AGTMOD_PARAM_LDAPSHOWMSADPRIMARYUSERS = "LdapShowMsadPrimaryUsers";
	public static String AGTMOD_PARAM_LDAPTYPE = "LdapType";
	public static String AGTMOD_PARAM_LDAPUSERDN = "LdapUserDN";
	public static String AGTMOD_PARAM_LDAPVALUES = "LdapValues";
	public static String AGTMOD_PARAM_METRICS_HAVEMETRICS = "HaveMetrics";
	public static String AGTMOD_PARAM_METRICS_PWD = "Pwd";
	public static String AGTMOD_PARAM_METRICS_UPLOADRETURNCODE = "UploadReturnCode";
	public static String AGTMOD_PARAM_METRICS_UPLOADSERVERIP = "UploadServerIP";
	public static String AGTMOD_PARAM_METRICS_UPLOADSERVERPORT = "UploadServerPort";
	public static String AGTMOD_PARAM_METRICS_USER = "User";
	public static String AGTMOD_PARAM_MODELNAME = "ModelName";
	public static String AGTMOD_PARAM_MODULENAME = "ModuleName";
	public static String AGTMOD_PARAM_MODULEPERSISTENT = "ModulePersistent";
	public static String AGTMOD_PARAM_MODULESTATE = "ModuleState";
	public static String AGTMOD_PARAM_MODULESTATE_ACTIVATE = "Activate";
	public static String AGTMOD_PARAM_NONINTRUSIVEMODE = "NonIntrusiveMode";
	public static String AGTMOD_PARAM_NUMBEROFTHREADS = "NumberOfThreads";
	public static String AGTMOD_PARAM_OPERULES_ID = "Id";
	public static String AGTMOD_PARAM_OPERULES_RULEIMMEDIATE = "RuleImmediate";
	public static String AGTMOD_PARAM_OPERULES_STEPNUMBER = "StepNumber";
	public static String AGTMOD_PARAM_OPERULES_VALUES = "Values";
	public static String AGTMOD_PARAM_PAC = "Pac";
	public static String AGTMOD_PARAM_PACKAGERCUSTOM_ABSENT = "Absent";
	public static String AGTMOD_PARAM_PACKAGERCUSTOM_ADMINISTRATED_RELAY = "AdministratedRelay";
	public static String AGTMOD_PARAM_PACKAGERCUSTOM_AVERAGE_COMPRESSION = "AverageCompression";
	public static String AGTMOD_PARAM_PACKAGERCUSTOM_CHECKVERSION = "CheckVersion";
	public static String AGTMOD_PARAM_PACKAGERCUSTOM_COMMAND_RUN = "CommandRun";
	public static String AGTMOD_PARAM_PACKAGERCUSTOM_COMPRESSION = "Compression";
	public static String AGTMOD_PARAM_PACKAGERCUSTOM_COPYORCUT = "CopyOrCut";
	public static String AGTMOD_PARAM_PACKAGERCUSTOM_CREATION_DATE = "CreationDate";
	public static String AGTMOD_PARAM_PACKAGERCUSTOM_DESTALREADYTARGETED = "DestAlreadyTargeted";
	public static String AGTMOD_PARAM_PACKAGERCUSTOM_DESTINATION = "Destination";
	public static String AGTMOD_PARAM_PACKAGERCUSTOM_DISK = "Disk";
	public static String AGTMOD_PARAM_PACKAGERCUSTOM_DYNAMIC = "Dynamic";
	public static String AGTMOD_PARAM_PACKAGERCUSTOM_EDITING = "Editing";
	public static String AGTMOD_PARAM_PACKAGERCUSTOM_FASTCREATE = "FastCreate";
	public static String AGTMOD_PARAM_PACKAGERCUSTOM_FASTINSTALL = "FastInstall";
	public static String AGTMOD_PARAM_PACKAGERCUSTOM_FORCEREASSIGN = "ForceReassign";
	public static String AGTMOD_PARAM_PACKAGERCUSTOM_LASTSENDTIME = "LastSendTime";
	public static String AGTMOD_PARAM_PACKAGERCUSTOM_LAST_MODIFICATION_DATE = "LastModificationDate";
	public static String AGTMOD_PARAM_PACKAGERCUSTOM_MAPPEDID = "MappedID";
	public static String AGTMOD_PARAM_PACKAGERCUSTOM_MAPPEDPATH = "MappedPath";
	public static String AGTMOD_PARAM_PACKAGERCUSTOM_MAPPING = "Mapping";
	public static String AGTMOD_PARAM_PACKAGERCUSTOM_MODIFIED_BY = "ModifiedBy";
	public static String AGTMOD_PARAM_PACKAGERCUSTOM_NONSYSTEM = "NonSystem";
	public static String AGTMOD_PARAM_PACKAGERCUSTOM_OLDFOLDER = "OldFolder";
	public static String AGTMOD_PARAM_PACKAGERCUSTOM_OLDPACKAGENAME = "OldPackageName";
	public static String AGTMOD_PARAM_PACKAGERCUSTOM_PACKAGENAME = "PackageName";
	public static String AGTMOD_PARAM_PACKAGERCUSTOM_PRESENT = "Present";
	public static String AGTMOD_PARAM_PACKAGERCUSTOM_PRESENTABSENTFILES = "PresentAbsentFiles";
	public static String AGTMOD_PARAM_PACKAGERCUSTOM_PROGRAMCONTEXT = "ProgramContext";
	public static String AGTMOD_PARAM_PACKAGERCUSTOM_PUBLISHVIRTUALPATH = "PublishVirtualPath";
	public static String AGTMOD_PARAM_PACKAGERCUSTOM_RAM = "Ram";
	public static String AGTMOD_PARAM_PACKAGERCUSTOM_READONLY = "ReadOnly";
	public static String AGTMOD_PARAM_PACKAGERCUSTOM_RELAYID = "RelayID";
	public static String AGTMOD_PARAM_PACKAGERCUSTOM_RELAYPUBLISHSTATUS = "RelayPublishStatus";
	public static String AGTMOD_PARAM_PACKAGERCUSTOM_RETRYCOUNT = "RetryCount";
	public static String AGTMOD_PARAM_PACKAGERCUSTOM_SOURCEALREADYMAPPED = "SourceAlreadyMapped";
	public static String AGTMOD_PARAM_PACKAGERCUSTOM_SOURCEPATH = "SourcePath";
	public static String AGTMOD_PARAM_PACKAGERCUSTOM_STATUS = "Status";
	public static String AGTMOD_PARAM_PACKAGERCUSTOM_SYSTEM = "System";
	public static String AGTMOD_PARAM_PACKAGERCUSTOM_TOTALFILESIZE = "TotalFileSize";
	public static String AGTMOD_PARAM_PACKAGERCUSTOM_TOTALNUMBEROFFILES = "TotalNumberOfFiles";
	public static String AGTMOD_PARAM_PACKAGERCUSTOM_UPTODATE = "UptoDate";
	public static String AGTMOD_PARAM_PACKAGERMSI_ADVERTISE = "Advertise";
	public static String AGTMOD_PARAM_PACKAGERMSI_ATTRIBUTS = "Attributs";
	public static String AGTMOD_PARAM_PACKAGERMSI_AUTHOR = "Author";
	public static String AGTMOD_PARAM_PACKAGERMSI_BASIC_HIDE_CANCEL = "BasicHideCancel";
	public static String AGTMOD_PARAM_PACKAGERMSI_BASIC_PROGRESS_ONLY = "BasicProgressOnly";
	public static String AGTMOD_PARAM_PACKAGERMSI_CHECKSUM = "Checksum";
	public static String AGTMOD_PARAM_PACKAGERMSI_COPYORCUT = "CopyOrCut";
	public static String AGTMOD_PARAM_PACKAGERMSI_CREATION_DATE = "CreationDate";
	public static String AGTMOD_PARAM_PACKAGERMSI_DEFAULT = "Default";
	public static String AGTMOD_PARAM_PACKAGERMSI_DELETE_MSIFILES = "DeleteMsiFiles";
	public static String AGTMOD_PARAM_PACKAGERMSI_END_DIALOG = "EndDialog";
	public static String AGTMOD_PARAM_PACKAGERMSI_FILESIZE = "FileSize";
	public static String AGTMOD_PARAM_PACKAGERMSI_FILESIZETOINSTALL = "FileSizeToInstall";
	public static String AGTMOD_PARAM_PACKAGERMSI_FILE_EQUAL_VERSION = "FileEqualVersion";
	public static String AGTMOD_PARAM_PACKAGERMSI_FILE_EXACT = "FileExact";
	public static String AGTMOD_PARAM_PACKAGERMSI_FILE_MISSING = "FileMissing";
	public static String AGTMOD_PARAM_PACKAGERMSI_FILE_OLDER_VERSION = "FileOlderVersion";
	public static String AGTMOD_PARAM_PACKAGERMSI_FULL = "Full";
	public static String AGTMOD_PARAM_PACKAGERMSI_INSTALL = "Install";
	public static String AGTMOD_PARAM_PACKAGERMSI_INSTALLATION = "Installation";
	public static String AGTMOD_PARAM_PACKAGERMSI_ISFILETOINSTALL = "IsFileToInstall";
	public static String AGTMOD_PARAM_PACKAGERMSI_LASTSENDTIME = "LastSendTime";
	public static String AGTMOD_PARAM_PACKAGERMSI_LAST_AUTHOR = "LastAuthor";
	public static String AGTMOD_PARAM_PACKAGERMSI_LAST_MODIFIED_DATE = "LastModifiedDate";
	public static String AGTMOD_PARAM_PACKAGERMSI_LIST_OF_TRANSFORM = "ListOfTransform";
	public static String AGTMOD_PARAM_PACKAGERMSI_LOG_FILE = "LogFile";
	public static String AGTMOD_PARAM_PACKAGERMSI_MACHINE = "Machine";
	public static String AGTMOD_PARAM_PACKAGERMSI_MACHINE_DATA = "MachineData";
	public static String AGTMOD_PARAM_PACKAGERMSI_MSICOMPRESSEDSIZE = "MsiCompressedSize";
	public static String AGTMOD_PARAM_PACKAGERMSI_NONE = "None";
	public static String AGTMOD_PARAM_PACKAGERMSI_NUMBEROFEXTERNCABFILE = "NumberOfExternCabFile";
	public static String AGTMOD_PARAM_PACKAGERMSI_NUMBEROFEXTERNCABFILEMISSING = "NumberOfExternCabFileMissing";
	public static String AGTMOD_PARAM_PACKAGERMSI_NUMBEROFFILESTOINSTALL = "NumberOfFilesToInstall";
	public static String AGTMOD_PARAM_PACKAGERMSI_NUMBEROFINTERNCABFILE = "NumberOfInternCabFile";
	public static String AGTMOD_PARAM_PACKAGERMSI_OLDFOLDER = "OldFolder";
	public static String AGTMOD_PARAM_PACKAGERMSI_OLDPACKAGENAME = "OldPackageName";
	public static String AGTMOD_PARAM_PACKAGERMSI_OPTION = "Option";
	public static String AGTMOD_PARAM_PACKAGERMSI_OPTIONS = "Options";
	public static String AGTMOD_PARAM_PACKAGERMSI_OPTION_VALUES = "OptionValues";
	public static String AGTMOD_PARAM_PACKAGERMSI_OTHER_OPTIONS = "OtherOptions";
	public static String AGTMOD_PARAM_PACKAGERMSI_PACKAGECREATEDBY = "PackageCreatedBy";
	public static String AGTMOD_PARAM_PACKAGERMSI_PACKAGECREATION_DATE = "PackageCreationDate";
	public static String AGTMOD_PARAM_PACKAGERMSI_PACKAGEMODIFIEDBY = "PackageModifiedBy";
	public static String AGTMOD_PARAM_PACKAGERMSI_PACKAGEMODIFIED_DATE = "PackageModifiedDate";
	public static String AGTMOD_PARAM_PACKAGERMSI_PACKAGENAME = "PackageName";
	public static String AGTMOD_PARAM_PACKAGERMSI_PACKAGE_NAME = "PackageName";
	public static String AGTMOD_PARAM_PACKAGERMSI_PATCH = "Patch";
	public static String AGTMOD_PARAM_PACKAGERMSI_PATCH_NAME = "PatchName";
	public static String AGTMOD_PARAM_PACKAGERMSI_PROGRAM_CONTEXT = "ProgramContext";
	public static String AGTMOD_PARAM_PACKAGERMSI_PUBLISHVIRTUALPATH = "PublishVirtualPath";
	public static String AGTMOD_PARAM_PACKAGERMSI_REDUCED = "Reduced";
	public static String AGTMOD_PARAM_PACKAGERMSI_RELAYID = "RelayID";
	public static String AGTMOD_PARAM_PACKAGERMSI_RELAYPUBLISHSTATUS = "RelayPublishStatus";
	public static String AGTMOD_PARAM_PACKAGERMSI_REPAIR = "Repair";
	public static String AGTMOD_PARAM_PACKAGERMSI_REPLACE_ALL = "ReplaceAll";
	public static String AGTMOD_PARAM_PACKAGERMSI_RETRYCOUNT = "RetryCount";
	public static String AGTMOD_PARAM_PACKAGERMSI_SHORTCUTS = "Shortcuts";
	public static String AGTMOD_PARAM_PACKAGERMSI_STATUS = "Status";
	public static String AGTMOD_PARAM_PACKAGERMSI_TOTALFILESIZE = "TotalFileSize";
	public static String AGTMOD_PARAM_PACKAGERMSI_TOTALNUMBEROFFILES = "TotalNumberOfFiles";
	public static String AGTMOD_PARAM_PACKAGERMSI_UNINSTALL = "Uninstall";
	public static String AGTMOD_PARAM_PACKAGERMSI_UPTODATE = "UptoDate";
	public static String AGTMOD_PARAM_PACKAGERMSI_USER = "User";
	public static String AGTMOD_PARAM_PACKAGERMSI_USER_DATA = "UserData";
	public static String AGTMOD_PARAM_PACKAGERMSI_USER_INTERFACE = "UserInterface";
	public static String AGTMOD_PARAM_PACKAGERMSI_ZIPCOMPRESSEDSIZE = "ZipCompressedSize";
	public static String AGTMOD_PARAM_PACKAGERRPM_ABSENT = "Absent";
	public static String AGTMOD_PARAM_PACKAGERRPM_COMMAND_RUN = "CommandRun";
	public static String AGTMOD_PARAM_PACKAGERRPM_COPYORCUT = "CopyOrCut";
	public static String AGTMOD_PARAM_PACKAGERRPM_CREATION_DATE = "CreationDate";
	public static String AGTMOD_PARAM_PACKAGERRPM_DISPLAY = "Display";
	public static String AGTMOD_PARAM_PACKAGERRPM_EXCLUDEDOCS = "ExcludeDocs";
	public static String AGTMOD_PARAM_PACKAGERRPM_FORCE = "Force";
	public static String AGTMOD_PARAM_PACKAGERRPM_GROUP = "Group";
	public static String AGTMOD_PARAM_PACKAGERRPM_INSTALL = "Install";
	public static String AGTMOD_PARAM_PACKAGERRPM_INSTALLATION = "Installation";
	public static String AGTMOD_PARAM_PACKAGERRPM_LASTSENDTIME = "LastSendTime";
	public static String AGTMOD_PARAM_PACKAGERRPM_LAST_MODIFICATION_DATE = "LastModificationDate";
	public static String AGTMOD_PARAM_PACKAGERRPM_MODIFIED_BY = "ModifiedBy";
	public static String AGTMOD_PARAM_PACKAGERRPM_NAME = "Name";
	public static String AGTMOD_PARAM_PACKAGERRPM_NEWPATH = "NewPath";
	public static String AGTMOD_PARAM_PACKAGERRPM_NODEPS = "NoDeps";
	public static String AGTMOD_PARAM_PACKAGERRPM_NOSCRIPTS = "NoScripts";
	public static String AGTMOD_PARAM_PACKAGERRPM_OLDFOLDER = "OldFolder";
	public static String AGTMOD_PARAM_PACKAGERRPM_OLDPACKAGENAME = "OldPackageName";
	public static String AGTMOD_PARAM_PACKAGERRPM_PACKAGENAME = "PackageName";
	public static String AGTMOD_PARAM_PACKAGERRPM_PRESENT = "Present";
	public static String AGTMOD_PARAM_PACKAGERRPM_PUBLISHVIRTUALPATH = "PublishVirtualPath";
	public static String AGTMOD_PARAM_PACKAGERRPM_RELAYID = "RelayID";
	public static String AGTMOD_PARAM_PACKAGERRPM_RELAYPUBLISHSTATUS = "RelayPublishStatus";
	public static String AGTMOD_PARAM_PACKAGERRPM_RELEASE = "Release";
	public static String AGTMOD_PARAM_PACKAGERRPM_REPLACEFILES = "ReplaceFiles";
	public static String AGTMOD_PARAM_PACKAGERRPM_REPLACEPKGS = "ReplacePkgs";
	public static String AGTMOD_PARAM_PACKAGERRPM_RETRYCOUNT = "RetryCount";
	public static String AGTMOD_PARAM_PACKAGERRPM_STATUS = "Status";
	public static String AGTMOD_PARAM_PACKAGERRPM_SUMMARY = "Summary";
	public static String AGTMOD_PARAM_PACKAGERRPM_TOTALFILESIZE = "TotalFileSize";
	public static String AGTMOD_PARAM_PACKAGERRPM_TOTALNUMBEROFFILES = "TotalNumberOfFiles";
	public static String AGTMOD_PARAM_PACKAGERRPM_UNINSTALL = "Uninstall";
	public static String AGTMOD_PARAM_PACKAGERRPM_UPGRADE = "Upgrade";
	public static String AGTMOD_PARAM_PACKAGERRPM_UPTODATE = "UptoDate";
	public static String AGTMOD_PARAM_PACKAGERRPM_URL = "URL";
	public static String AGTMOD_PARAM_PACKAGERRPM_VERSION = "Version";
	public static String AGTMOD_PARAM_PACKAGERSNP_ABSENT = "Absent";
	public static String AGTMOD_PARAM_PACKAGERSNP_CHANGED = "Changed";
	public static String AGTMOD_PARAM_PACKAGERSNP_CHG_DIR = "ChgDir";
	public static String AGTMOD_PARAM_PACKAGERSNP_CHG_DRV = "ChgDrv";
	public static String AGTMOD_PARAM_PACKAGERSNP_CHG_FILE = "ChgFile";
	public static String AGTMOD_PARAM_PACKAGERSNP_CHG_KEY = "ChgKey";
	public static String AGTMOD_PARAM_PACKAGERSNP_CHG_SRV = "ChgSrv";
	public static String AGTMOD_PARAM_PACKAGERSNP_CHG_TYPE = "ChgType";
	public static String AGTMOD_PARAM_PACKAGERSNP_CHG_VAL = "ChgVal";
	public static String AGTMOD_PARAM_PACKAGERSNP_COPYORCUT = "CopyOrCut";
	public static String AGTMOD_PARAM_PACKAGERSNP_DATE = "Date";
	public static String AGTMOD_PARAM_PACKAGERSNP_DELETED = "Deleted";
	public static String AGTMOD_PARAM_PACKAGERSNP_DIR = "Dir";
	public static String AGTMOD_PARAM_PACKAGERSNP_DRIVE = "Drive";
	public static String AGTMOD_PARAM_PACKAGERSNP_EXT = "Ext";
	public static String AGTMOD_PARAM_PACKAGERSNP_FILE = "File";
	public static String AGTMOD_PARAM_PACKAGERSNP_ISINCLUSIVE = "IsInclusive";
	public static String AGTMOD_PARAM_PACKAGERSNP_KEY_LENGTH = "KeyLength";
	public static String AGTMOD_PARAM_PACKAGERSNP_KEY_NAME = "KeyName";
	public static String AGTMOD_PARAM_PACKAGERSNP_KEY_PATH = "KeyPath";
	public static String AGTMOD_PARAM_PACKAGERSNP_KEY_TYPE = "KeyType";
	public static String AGTMOD_PARAM_PACKAGERSNP_KEY_VALUE = "KeyValue";
	public static String AGTMOD_PARAM_PACKAGERSNP_LASTSENDTIME = "LastSendTime";
	public static String AGTMOD_PARAM_PACKAGERSNP_LOGIN = "Login";
	public static String AGTMOD_PARAM_PACKAGERSNP_LOGINOPTION = "LoginOption";
	public static String AGTMOD_PARAM_PACKAGERSNP_MINDISK = "MinDisk";
	public static String AGTMOD_PARAM_PACKAGERSNP_MINRAM = "MinRam";
	public static String AGTMOD_PARAM_PACKAGERSNP_NEW = "New";
	public static String AGTMOD_PARAM_PACKAGERSNP_OLDFOLDER = "OldFolder";
	public static String AGTMOD_PARAM_PACKAGERSNP_PACKAGENAME = "PackageName";
	public static String AGTMOD_PARAM_PACKAGERSNP_PACKED = "Packed";
	public static String AGTMOD_PARAM_PACKAGERSNP_PASS = "Pass";
	public static String AGTMOD_PARAM_PACKAGERSNP_PERCENT = "Percent";
	public static String AGTMOD_PARAM_PACKAGERSNP_PRESENT = "Present";
	public static String AGTMOD_PARAM_PACKAGERSNP_PUBLISHVIRTUALPATH = "PublishVirtualPath";
	public static String AGTMOD_PARAM_PACKAGERSNP_RATIO = "Ratio";
	public static String AGTMOD_PARAM_PACKAGERSNP_REG = "Reg";
	public static String AGTMOD_PARAM_PACKAGERSNP_REGCLASS = "RegClass";
	public static String AGTMOD_PARAM_PACKAGERSNP_REGMICROSOFT = "RegMicrosoft";
	public static String AGTMOD_PARAM_PACKAGERSNP_REGOTHER = "RegOther";
	public static String AGTMOD_PARAM_PACKAGERSNP_RELAYID = "RelayID";
	public static String AGTMOD_PARAM_PACKAGERSNP_RELAYPUBLISHSTATUS = "RelayPublishStatus";
	public static String AGTMOD_PARAM_PACKAGERSNP_RETRYCOUNT = "RetryCount";
	public static String AGTMOD_PARAM_PACKAGERSNP_RUNNING = "Running";
	public static String AGTMOD_PARAM_PACKAGERSNP_SD_NAME = "SDName";
	public static String AGTMOD_PARAM_PACKAGERSNP_SD_PATH = "SDPath";
	public static String AGTMOD_PARAM_PACKAGERSNP_SD_USER = "SDUser";
	public static String AGTMOD_PARAM_PACKAGERSNP_UPTODATE = "UptoDate";
	public static String AGTMOD_PARAM_PACKAGER_ABSENT = "Absent";
	public static String AGTMOD_PARAM_PACKAGER_ADDFILES = "AddFiles";
	public static String AGTMOD_PARAM_PACKAGER_ARCHIVE_TYPE = "ArchiveType";
	public static String AGTMOD_PARAM_PACKAGER_COMPRESSED = "Compressed";
	public static String AGTMOD_PARAM_PACKAGER_CONFIRMPASSWORD = "ConfirmPassword";
	public static String AGTMOD_PARAM_PACKAGER_CONSTRUCTION_SIZE = "ConstructionSize";
	public static String AGTMOD_PARAM_PACKAGER_CONSTRUCTION_SIZE_DONE = "ConstructionSizeDone";
	public static String AGTMOD_PARAM_PACKAGER_CONTINUEINSTALL = "ContinueInstall";
	public static String AGTMOD_PARAM_PACKAGER_CONVERTTOMAPPING = "ConvertToMapping";
	public static String AGTMOD_PARAM_PACKAGER_CREATED_BY = "CreatedBy";
	public static String AGTMOD_PARAM_PACKAGER_CREATIONTYPE = "CreationType";
	public static String AGTMOD_PARAM_PACKAGER_DESTCONVERTEDMAPPPACK = "DestConvertedMAppPack";
	public static String AGTMOD_PARAM_PACKAGER_FILEDATE = "FileDate";
	public static String AGTMOD_PARAM_PACKAGER_FILENAME = "FileName";
	public static String AGTMOD_PARAM_PACKAGER_FILES = "Files";
	public static String AGTMOD_PARAM_PACKAGER_FOLDER = "Folder";
	public static String AGTMOD_PARAM_PACKAGER_FOLDERS = "Folders";
	public static String AGTMOD_PARAM_PACKAGER_FULLPATH = "FullPath";
	public static String AGTMOD_PARAM_PACKAGER_GENERATEAUTOPASSWORD = "GenerateAutoPassword";
	public static String AGTMOD_PARAM_PACKAGER_INSTALLOPTION = "InstallOption";
	public static String AGTMOD_PARAM_PACKAGER_ISDIR = "Isdir";
	public static String AGTMOD_PARAM_PACKAGER_LOGIN = "Login";
	public static String AGTMOD_PARAM_PACKAGER_NEWFOLDER = "NewFolder";
	public static String AGTMOD_PARAM_PACKAGER_PACKAGEREFERENCE = "PackageReference";
	public static String AGTMOD_PARAM_PACKAGER_PASSWORD = "Password";
	public static String AGTMOD_PARAM_PACKAGER_PATH = "Path";
	public static String AGTMOD_PARAM_PACKAGER_POSTINSTALLSCRIPT = "PostInstallScript";
	public static String AGTMOD_PARAM_PACKAGER_PREINSTALLSCRIPT = "PreInstallScript";
	public static String AGTMOD_PARAM_PACKAGER_PRESENT = "Present";
	public static String AGTMOD_PARAM_PACKAGER_RUNASADMINLOGIN = "RunAsAdminLogin";
	public static String AGTMOD_PARAM_PACKAGER_RUNASADMINPASSWORD = "RunAsAdminPassword";
	public static String AGTMOD_PARAM_PACKAGER_RUNASAUTOGENPWD = "RunAsAutoGenPwd";
	public static String AGTMOD_PARAM_PACKAGER_RUNASCONTINUEINSTALL = "RunAsContinueInstall";
	public static String AGTMOD_PARAM_PACKAGER_RUNASOPTIONS = "RunAsOptions";
	public static String AGTMOD_PARAM_PACKAGER_SCRIPTCONTENTS = "ScriptContents";
	public static String AGTMOD_PARAM_PACKAGER_SCRIPTNAME = "ScriptName";
	public static String AGTMOD_PARAM_PACKAGER_SIZE = "Size";
	public static String AGTMOD_PARAM_PACKAGER_STATUSNUMBER = "StatusNumber";
	public static String AGTMOD_PARAM_PACKAGER_VALUES = "Values";
	public static String AGTMOD_PARAM_PAGENUMBER = "PageNumber";
	public static String AGTMOD_PARAM_PAGESIZE = "PageSize";
	public static String AGTMOD_PARAM_POWERMANAGEMENT_LOGEVENTS = "LogEvents";
	public static String AGTMOD_PARAM_PREFERIPADDRESSES = "PreferIPAddresses";
	public static String AGTMOD_PARAM_PRIVACY_CONSOLEUSER = "ConsoleUser";
	public static String AGTMOD_PARAM_PRIVACY_DIRECTACCESS = "DirectAccess";
	public static String AGTMOD_PARAM_PRIVACY_REMOTECONTROL = "RemoteControl";
	public static String AGTMOD_PARAM_PRIVACY_RESULT = "Result";
	public static String AGTMOD_PARAM_REBOOTGAP = "RebootGap";
	public static String AGTMOD_PARAM_RELAYVALUES = "RelayValues";
	public static String AGTMOD_PARAM_RELAY_ADMINISTRATIVEINSTALL = "AdministrativeInstall";
	public static String AGTMOD_PARAM_RELAY_ALL = "All";
	public static String AGTMOD_PARAM_RELAY_NETWORKINSTALL = "NetworkInstall";
	public static String AGTMOD_PARAM_RELAY_NONE = "None";
	public static String AGTMOD_PARAM_REMOTECONTROL_ACCESSRIGHT = "AccessRight";
	public static String AGTMOD_PARAM_REMOTECONTROL_ACKNOWLEDGEUSERABSENT = "AcknowledgeUserAbsent";
	public static String AGTMOD_PARAM_REMOTECONTROL_ACKNOWLEDGEWINLOGON = "AcknowledgeWinLogon";
	public static String AGTMOD_PARAM_REMOTECONTROL_ACTIONRESULT = "ActionResult";
	public static String AGTMOD_PARAM_REMOTECONTROL_AUTODECONNECT = "AutoDeconnect";
	public static String AGTMOD_PARAM_REMOTECONTROL_AUTODECONNECTHH = "AutoDeconnectHH";
	public static String AGTMOD_PARAM_REMOTECONTROL_AUTODECONNECTMM = "AutoDeconnectMM";
	public static String AGTMOD_PARAM_REMOTECONTROL_AUTODECONNECTSS = "AutoDeconnectSS";
	public static String AGTMOD_PARAM_REMOTECONTROL_DISPLAYACCELERATION = "DisplayAcceleration";
	public static String AGTMOD_PARAM_REMOTECONTROL_IPADDRESS = "IPAddress";
	public static String AGTMOD_PARAM_REMOTECONTROL_KEYBOARDLAYOUTNAME = "KeyboardLayoutName";
	public static String AGTMOD_PARAM_REMOTECONTROL_TCPPORT = "TCPPort";
	public static String AGTMOD_PARAM_REMOTECONTROL_USEDRIVER = "UseDriver";
	public static String AGTMOD_PARAM_REMOTECONTROL_VALUES = "Values";
	public static String AGTMOD_PARAM_REMOTECONTROL_VERSION = "Version";
	public static String AGTMOD_PARAM_REMOTEINVENTORDEVICEIPADDRESS = "RemoteInventorDeviceIPAddress";
	public static String AGTMOD_PARAM_REMOTEINVENTORYVALUES = "RemoteInventoryValues";
	public static String AGTMOD_PARAM_RETRYDELAYFORPRIORITY0 = "RetryDelayForPriority0";
	public static String AGTMOD_PARAM_RETRYDELAYFORPRIORITY1 = "RetryDelayForPriority1";
	public static String AGTMOD_PARAM_RETRYDELAYFORPRIORITY2 = "RetryDelayForPriority2";
	public static String AGTMOD_PARAM_RETRYDELAYFORPRIORITY3 = "RetryDelayForPriority3";
	public static String AGTMOD_PARAM_RETRYDELAYFORPRIORITY4 = "RetryDelayForPriority4";
	public static String AGTMOD_PARAM_ROLLOUT_VALUES = "Values";
	public static String AGTMOD_PARAM_SECURITYINVENTORY_DIFFERENCIALUPLOAD = "DifferencialUpload";
	public static String AGTMOD_PARAM_SECURITYINVENTORY_TRANSLATIONFILE = "TranslationFile";
	public static String AGTMOD_PARAM_SECURITYINVENTORY_UPLOADGAP = "UploadGap";
	public static String AGTMOD_PARAM_SECURITYINVENTORY_UPLOADINTERVAL = "UploadInterval";
	public static String AGTMOD_PARAM_SECURITYINVENTORY_UPLOADONSTARTUP = "UploadOnStartup";
	public static String AGTMOD_PARAM_SECURITYPRODUCTSMANAGEMENT_ANTIVIRUSPRODUCTS = "AntivirusProducts";
	public static String AGTMOD_PARAM_SECURITYPRODUCTSMANAGEMENT_BROWSERSPRODUCTS = "BrowsersProducts";
	public static String AGTMOD_PARAM_SECURITYPRODUCTSMANAGEMENT_DATAFILE = "DataFile";
	public static String AGTMOD_PARAM_SECURITYPRODUCTSMANAGEMENT_DIFFERENCIALUPLOAD = "DifferencialUpload";
	public static String AGTMOD_PARAM_SECURITYPRODUCTSMANAGEMENT_FIREWALLPRODUCTS = "FirewallProducts";
	public static String AGTMOD_PARAM_SECURITYPRODUCTSMANAGEMENT_SPYWAREPRODUCTS = "SpywareProducts";
	public static String AGTMOD_PARAM_SECURITYPRODUCTSMANAGEMENT_UPLOADGAP = "UploadGap";
	public static String AGTMOD_PARAM_SECURITYPRODUCTSMANAGEMENT_UPLOADINTERVAL = "UploadInterval";
	public static String AGTMOD_PARAM_SECURITYPRODUCTSMANAGEMENT_UPLOADONSTARTUP = "UploadOnStartup";
	public static String AGTMOD_PARAM_SELFHEALING_APPNAME = "AppName";
	public static String AGTMOD_PARAM_SELFHEALING_CHECKINTERVAL = "CheckInterval";
	public static String AGTMOD_PARAM_SERVICES_ACTIONRESULT = "ActionResult";
	public static String AGTMOD_PARAM_SERVICES_BINARYPATH = "BinaryPath";
	public static String AGTMOD_PARAM_SERVICES_CURRENTSTATE = "CurrentState";
	public static String AGTMOD_PARAM_SERVICES_DESCRIPTION = "Description";
	public static String AGTMOD_PARAM_SERVICES_DISPLAYNAME = "DisplayName";
	public static String AGTMOD_PARAM_SERVICES_SERVICENAME = "ServiceName";
	public static String AGTMOD_PARAM_SERVICES_STARTNAME = "StartName";
	public static String AGTMOD_PARAM_SERVICES_STARTTYPE = "StartType";
	public static String AGTMOD_PARAM_SOFTWAREINVENTORY_DIFFERENCIALUPLOAD = "DifferencialUpload";
	public static String AGTMOD_PARAM_SOFTWAREINVENTORY_SCANADDREMOVE = "ScanAddRemove";
	public static String AGTMOD_PARAM_SOFTWAREINVENTORY_SCANEXCLUDEDIRS = "ScanExcludeDirs";
	public static String AGTMOD_PARAM_SOFTWAREINVENTORY_SCANEXTENSIONS = "ScanExtensions";
	public static String AGTMOD_PARAM_SOFTWAREINVENTORY_SCANHIDDENDIRS = "ScanHiddenDirs";
	public static String AGTMOD_PARAM_SOFTWAREINVENTORY_SCANHIDDENFILES = "ScanHiddenFiles";
	public static String AGTMOD_PARAM_SOFTWAREINVENTORY_SCANINCLUDEDIRS = "ScanIncludeDirs";
	public static String AGTMOD_PARAM_SOFTWAREINVENTORY_SCANMSI = "ScanMsi";
	public static String AGTMOD_PARAM_SOFTWAREINVENTORY_TRANSLATIONFILE = "TranslationFile";
	public static String AGTMOD_PARAM_SOFTWAREINVENTORY_UPDATEINTERVAL = "UpdateInterval";
	public static String AGTMOD_PARAM_SOFTWAREINVENTORY_UPLOADGAP = "UploadGap";
	public static String AGTMOD_PARAM_SOFTWAREINVENTORY_UPLOADINTERVAL = "UploadInterval";
	public static String AGTMOD_PARAM_SOFTWAREINVENTORY_UPLOADONSTARTUP = "UploadOnStartup";
	public static String AGTMOD_PARAM_SORTCOLUMN = "SortColumn";
	public static String AGTMOD_PARAM_SORTDIRECTION = "SortDirection";
	public static String AGTMOD_PARAM_SSL = "SSL";
	public static String AGTMOD_PARAM_SURVEYDISPLAYPOPUP = "SurveyDisplayPopup";
	public static String AGTMOD_PARAM_SURVEYRESETCOUNTER = "SurveyResetCounter";
	public static String AGTMOD_PARAM_SURVEYURL = "SurveyURL";
	public static String AGTMOD_PARAM_TIMERNAME = "TimerName";
	public static String AGTMOD_PARAM_TIMERVALUES = "TimerValues";
	public static String AGTMOD_PARAM_TIMETOLIVE = "TimeToLive";
	public static String AGTMOD_PARAM_TRANFSERWINDOWNAME = "TranfserWindowName";
	public static String AGTMOD_PARAM_TUNNELTIMEOUT = "TunnelTimeout";
	public static String AGTMOD_PARAM_TYPE = "Type";
	public static String AGTMOD_PARAM_TYPEFILE = "TypeFile";
	public static String AGTMOD_PARAM_USAGEDISPLAY = "UsageDisplay";
	public static String AGTMOD_PARAM_USERACCESSNAME = "UserAccessName";
	public static String AGTMOD_PARAM_USERACCESSREMOTE = "UserAccessRemote";
	public static String AGTMOD_PARAM_USERACCESSVALUES = "UserAccessValues";
	public static String AGTMOD_PARAM_USEREGEX = "UseRegex";
	public static String AGTMOD_PARAM_WAKEONLAN_FALLBACK_BROADCAST = "FallbackBroadcast";
	public static String AGTMOD_PARAM_WAKEONLAN_FALLBACK_DIRECTBROADCAST = "FallbackDirectBroadcast";
	public static String AGTMOD_PARAM_WAKEONLAN_FALLBACK_NONE = "FallbackNone";
	public static String AGTMOD_PARAM_WAKEONLAN_FALLBACK_UNICAST = "FallbackUnicast";
	public static String AGTMOD_PARAM_WAKEONLAN_RETRYINTERVAL = "RetryInterval";
	public static String AGTMOD_PARAM_WAKEONLAN_VALUES = "Values";
	public static String AGTMOD_PARAM_WAKEONLAN_WAKENERMODE = "WakenerMode";
	public static String AGTMOD_PARAM_WINDOWSEVENTS_CATDESC = "CatDesc";
	public static String AGTMOD_PARAM_WINDOWSEVENTS_CATEGORY = "Category";
	public static String AGTMOD_PARAM_WINDOWSEVENTS_CATNAME = "CatName";
	public static String AGTMOD_PARAM_WINDOWSEVENTS_CATSIZE = "CatSize";
	public static String AGTMOD_PARAM_WINDOWSEVENTS_CATTYPE = "CatType";
	public static String AGTMOD_PARAM_WINDOWSEVENTS_DATETIME = "DateTime";
	public static String AGTMOD_PARAM_WINDOWSEVENTS_DESCRIPTION = "Description";
	public static String AGTMOD_PARAM_WINDOWSEVENTS_ID = "Id";
	public static String AGTMOD_PARAM_WINDOWSEVENTS_INDEX = "Index";
	public static String AGTMOD_PARAM_WINDOWSEVENTS_SOURCE = "Source";
	public static String AGTMOD_PARAM_WINDOWSEVENTS_TYPE = "Type";
	public static String AGTMOD_PARAM_WINDOWSEVENTS_USER = "User";
	public static String AGTMOD_PARAM_WINDOWSEVENTS_VALUES = "Values";

	public static String DB_EVENTLOG_MODELNAME_LICENSE = "_EVENTLOG_MODELNAME_LICENSE_";
	public static String DB_EVENTLOG_MODELNAME_ALERT = "_EVENTLOG_MODELNAME_ALERT_";

	public static String AGTMOD_ACTNAME_EVENTLOGMANAGER_GETVALUES = "EventLogManagerGetValues";
	public static String AGTMOD_ACTNAME_EVENTLOGMANAGER_SETVALUES = "EventLogManagerSetValues";
	public static String AGTMOD_ACTNAME_EVENTLOGMANAGER_GETMODELNAMES = "EventLogManagerGetModelNames";
	public static String AGTMOD_ACTNAME_EVENTLOGMANAGER_ENABLEMODEL = "EventLogManagerEnableModel";
	public static String AGTMOD_ACTNAME_EVENTLOGMANAGER_DISABLEMODEL = "EventLogManagerDisableModel";
	public static String AGTMOD_ACTNAME_EVENTLOGMANAGER_GETEVENTS = "EventLogManagerGetEvents";
	public static String DB_ACTNAME_ACTNAME_V64EVENTLOGMANAGER_GETALERTCONFIGURATION = "V64DbEventLogsGetAlertManagementConf";
	public static String DB_ACTNAME_ACTNAME_V64EVENTLOGMANAGER_SETALERTCONFIGURATION = "V64DbEventLogsSetAlertManagementConf";
	public static String AGTMOD_ATTRNAME_EVENTLOGMANAGER_MODELNAME = "ModelName";
	public static String AGTMOD_ATTRNAME_EVENTLOGMANAGER_MODELCLASS = "ModelClass";
	public static String AGTMOD_ATTRNAME_EVENTLOGMANAGER_MODELNOTE = "ModelNote";
	public static String AGTMOD_ATTRNAME_EVENTLOGMANAGER_MODELENABLED = "ModelEnabled";
	public static String AGTMOD_ATTRNAME_EVENTLOGMANAGER_EVENTDATE = "EventDate";
	/**
	 * These five keys use the underscore-wrapped form, unlike ModelName, EventDate and the other
	 * event-log keys above them.
	 */
	public static String AGTMOD_ATTRNAME_EVENTLOGMANAGER_PRINTERNAME = "_EVENTLOG_MODELPARAM_PRINTERNAME_";
	public static String AGTMOD_ATTRNAME_EVENTLOGMANAGER_USERNAME = "_EVENTLOG_MODELPARAM_USERNAME_";
	public static String AGTMOD_ATTRNAME_EVENTLOGMANAGER_DOCNAME = "_EVENTLOG_MODELPARAM_DOCNAME_";
	public static String AGTMOD_ATTRNAME_EVENTLOGMANAGER_DOCPAGECOUNT = "_EVENTLOG_MODELPARAM_DOCPAGECOUNT_";
	public static String AGTMOD_ATTRNAME_EVENTLOGMANAGER_LOGONUSERNAME = "_EVENTLOG_MODELPARAM_LOGONUSERNAME_";

	public static String AGTMOD_ATTRNAME_APPLICATIONMONITOR_APPLICATIONGUID = "ApplicationGUID";
	public static String AGTMOD_ATTRNAME_APPLICATIONMONITOR_APPLICATIONNAME = "ApplicationName";
	public static String AGTMOD_ATTRNAME_APPLICATIONMONITOR_APPLICATIONTYPE = "ApplicationType";
	public static String AGTMOD_ATTRNAME_APPLICATIONMONITOR_APPLICATIONVERSION = "ApplicationVersion";
	public static String AGTMOD_ATTRNAME_APPLICATIONMONITOR_CHECKINTERVAL = "CheckInterval";
	public static String AGTMOD_ATTRNAME_APPLICATIONMONITOR_CREATEEVENTDELAY = "CreateEventDelay";
	public static String AGTMOD_ATTRNAME_APPLICATIONMONITOR_FILENAME = "FileName";
	public static String AGTMOD_ATTRNAME_APPLICATIONMONITOR_MANAGEMENTTYPE = "ManagementType";
	public static String AGTMOD_ATTRNAME_APPLICATIONMONITOR_MESSAGE = "Message";
	public static String AGTMOD_ATTRNAME_APPLICATIONMONITOR_SHOWSTOPPEDAPPLICATIONSPOPUP = "ShowStoppedApplicationsPopup";
	public static String AGTMOD_ATTRNAME_APPLICATIONMONITOR_STOPIFDETECTED = "StopIfDetected";
	public static String AGTMOD_ATTRNAME_AUTODISCADDRESSES = "AutoDiscAddresses";
	public static String AGTMOD_ATTRNAME_AUTODISCCANLEARN = "AutoDiscCanLearn";
	public static String AGTMOD_ATTRNAME_AUTODISCDEVICEAGENTVERBUILD = "AutoDiscDeviceAgentVerBuild";
	public static String AGTMOD_ATTRNAME_AUTODISCDEVICEAGENTVERMAJ = "AutoDiscDeviceAgentVerMaj";
	public static String AGTMOD_ATTRNAME_AUTODISCDEVICEAGENTVERMIN = "AutoDiscDeviceAgentVerMin";
	public static String AGTMOD_ATTRNAME_AUTODISCDEVICEAGENTVERREV = "AutoDiscDeviceAgentVerRev";
	public static String AGTMOD_ATTRNAME_AUTODISCDEVICEDISCOVERYTIME = "AutoDiscDeviceDiscoveryTime";
	public static String AGTMOD_ATTRNAME_AUTODISCDEVICEHOPCOUNT = "AutoDiscDeviceHopCount";
	public static String AGTMOD_ATTRNAME_AUTODISCDEVICEHTTPPORT = "AutoDiscDeviceHttpPort";
	public static String AGTMOD_ATTRNAME_AUTODISCDEVICEIPADDRESS = "AutoDiscDeviceIPAddress";
	public static String AGTMOD_ATTRNAME_AUTODISCDEVICENAME = "AutoDiscDeviceName";
	public static String AGTMOD_ATTRNAME_AUTODISCDEVICENETWORK = "AutoDiscDeviceNetwork";
	public static String AGTMOD_ATTRNAME_AUTODISCDEVICEOS = "AutoDiscDeviceOS";
	public static String AGTMOD_ATTRNAME_AUTODISCDEVICERELAYENABLED = "AutoDiscDeviceRelayEnabled";
	public static String AGTMOD_ATTRNAME_AUTODISCDEVICERESPONSETIME = "AutoDiscDeviceResponseTime";
	public static String AGTMOD_ATTRNAME_AUTODISCDEVICESTATUS = "AutoDiscDeviceStatus";
	public static String AGTMOD_ATTRNAME_AUTODISCFASTVERIFYGAP = "AutoDiscFastVerifyGap";
	public static String AGTMOD_ATTRNAME_AUTODISCHTTPPORTS = "AutoDiscHttpPorts";
	public static String AGTMOD_ATTRNAME_AUTODISCMACADDRESS = "AutoDiscMACAddress";
	public static String AGTMOD_ATTRNAME_AUTODISCMAXDEVICEAGE = "AutoDiscMaxDeviceAge";
	public static String AGTMOD_ATTRNAME_AUTODISCMAXHOPCOUNT = "AutoDiscMaxHopCount";
	public static String AGTMOD_ATTRNAME_AUTODISCNEIGHBOURS = "AutoDiscNeighbours";
	public static String AGTMOD_ATTRNAME_AUTODISCNOTE = "AutoDiscNote";
	public static String AGTMOD_ATTRNAME_AUTODISCONLYRELAYDEVICELIST = "AutoDiscOnlyRelayDeviceList";
	public static String AGTMOD_ATTRNAME_AUTODISCOSDETECTION = "AutoDiscOSDetection";
	public static String AGTMOD_ATTRNAME_AUTODISCSAMENETWORKONLY = "AutoDiscSameNetworkOnly";
	public static String AGTMOD_ATTRNAME_AUTODISCSCANCOUNT = "AutoDiscScanCount";
	public static String AGTMOD_ATTRNAME_AUTODISCTCPPORTS = "AutoDiscTCPPorts";
	public static String AGTMOD_ATTRNAME_AUTODISCTIMEOUT = "AutoDiscTimeout";
	public static String AGTMOD_ATTRNAME_AUTODISCTYPE = "AutoDiscType";
	public static String AGTMOD_ATTRNAME_AUTODISCUPLOADAUTODISC = "AutoDiscUploadAutoDisc";
	public static String AGTMOD_ATTRNAME_AUTODISCUPLOADINTERVAL = "AutoDiscUploadInterval";
	public static String AGTMOD_ATTRNAME_AUTODISCUPLOADONSTARTUP = "AutoDiscUploadOnStartup";
	public static String AGTMOD_ATTRNAME_AUTODISCUSENETHOOD = "AutoDiscUseNetHood";
	public static String AGTMOD_ATTRNAME_AUTODISCVERIFYGAP = "AutoDiscVerifyGap";
	public static String AGTMOD_ATTRNAME_AUTODISTYPE = "AutoDisType";
	public static String AGTMOD_ATTRNAME_BWPORT = "BWPort";
	public static String AGTMOD_ATTRNAME_CLIENTCHECKFREQUENCY = "ClientCheckFrequency";
	public static String AGTMOD_ATTRNAME_CUSTOM_PACKAGEEXTENSION = "PackageExtension";
	public static String AGTMOD_ATTRNAME_CUSTOM_RETRYINTERVAL = "RetryInterval";
	public static String AGTMOD_ATTRNAME_CUSTOM_RETRYLIMIT = "RetryLimit";
	public static String AGTMOD_ATTRNAME_CUSTSHAREPOINTNAME = "CustSharePointName";
	public static String AGTMOD_ATTRNAME_CUSTSHAREPOINTPATH = "CustSharePointPath";
	public static String AGTMOD_ATTRNAME_DEVICEDISCOVERYDATE = "DeviceDiscoveryDate";
	public static String AGTMOD_ATTRNAME_DEVICEEXECUTIONDURATION = "DeviceExecutionDuration";
	public static String AGTMOD_ATTRNAME_DEVICEEXECUTIONSTART = "DeviceExecutionStart";
	public static String AGTMOD_ATTRNAME_DEVICEEXECUTIONSTOP = "DeviceExecutionStop";
	public static String AGTMOD_ATTRNAME_DEVICEHASHWINV = "DeviceHasHwInv";
	public static String AGTMOD_ATTRNAME_DEVICEHASSWINV = "DeviceHasSwInv";
	public static String AGTMOD_ATTRNAME_DEVICEIPADDRESS = "DeviceIPAddress";
	public static String AGTMOD_ATTRNAME_DEVICEMACADDRESS = "DeviceMACAddress";
	public static String AGTMOD_ATTRNAME_DEVICENAME = "DeviceName";
	public static String AGTMOD_ATTRNAME_DEVICEOSNAME = "DeviceOSName";
	public static String AGTMOD_ATTRNAME_DEVMGMTENABLE = "DevMgmtEnable";
	public static String AGTMOD_ATTRNAME_DEVMGMTPREDEFINEDCLASSNAME = "DevMgmtPredefinedClassName";
	public static String AGTMOD_ATTRNAME_DEVMGMTRULESEQUENCE = "DevMgmtRuleSequence";
	public static String AGTMOD_ATTRNAME_DEVMGMTUSERFILTER = "DevMgmtUserFilter";
	public static String AGTMOD_ATTRNAME_DEVMGMTUSERFILTERFIELD = "DevMgmtUserFilterField";
	public static String AGTMOD_ATTRNAME_DEVMGMTUSERFILTERTYPE = "DevMgmtUserFilterType";
	public static String AGTMOD_ATTRNAME_DEVMGMT_LOGEVENTS = "LogEvents";
	public static String AGTMOD_ATTRNAME_DISABLENMAPIGMP = "DisableNmapIgmp";
	public static String AGTMOD_ATTRNAME_EVENTLOGMANAGER_ALERTMINIMUMGAP = "AlertMinimumGap";
	public static String AGTMOD_ATTRNAME_EVENTLOGMANAGER_APPLICATIONNAME = "ApplicationName";
	public static String AGTMOD_ATTRNAME_EVENTLOGMANAGER_APPLICATIONVERSION = "ApplicationVersion";
	public static String AGTMOD_ATTRNAME_EVENTLOGMANAGER_CHANGETYPE = "ChangeType";
	public static String AGTMOD_ATTRNAME_EVENTLOGMANAGER_CONNECTEDUSER = "ConnectedUser";
	public static String AGTMOD_ATTRNAME_EVENTLOGMANAGER_CONNECTEDUSERDOMAIN = "ConnectedUserDomain";
	public static String AGTMOD_ATTRNAME_EVENTLOGMANAGER_DETECTIONTIME = "DetectionTime";
	public static String AGTMOD_ATTRNAME_EVENTLOGMANAGER_DEVMGMTDEVICEDESCRIPTION = "DevMgmtDeviceDescription";
	public static String AGTMOD_ATTRNAME_EVENTLOGMANAGER_DEVMGMTDEVICEID = "DevMgmtDeviceID";
	public static String AGTMOD_ATTRNAME_EVENTLOGMANAGER_DEVMGMTENABLE = "DevMgmtEnable";
	public static String AGTMOD_ATTRNAME_EVENTLOGMANAGER_DEVMGMTPREDEFINEDCLASSNAME = "DevMgmtPredefinedClassName";
	public static String AGTMOD_ATTRNAME_EVENTLOGMANAGER_ENABLEAGGREGATION = "EnableAggregation";
	public static String AGTMOD_ATTRNAME_EVENTLOGMANAGER_ENABLEUPLOAD = "EnableUpload";
	public static String AGTMOD_ATTRNAME_EVENTLOGMANAGER_FILENAME = "FileName";
	public static String AGTMOD_ATTRNAME_EVENTLOGMANAGER_FIXEDFILENAME = "FixedFileName";
	public static String AGTMOD_ATTRNAME_EVENTLOGMANAGER_FIXTIME = "FixTime";
	public static String AGTMOD_ATTRNAME_EVENTLOGMANAGER_MONITORINGDURATION = "MonitoringDuration";
	public static String AGTMOD_ATTRNAME_EVENTLOGMANAGER_MONITORINGENDDATE = "MonitoringEndDate";
	public static String AGTMOD_ATTRNAME_EVENTLOGMANAGER_MONITORINGSTARTDATE = "MonitoringStartDate";
	public static String AGTMOD_ATTRNAME_EVENTLOGMANAGER_NEWFILENAME = "NewFileName";
	public static String AGTMOD_ATTRNAME_EVENTLOGMANAGER_TYPE = "Type";
	public static String AGTMOD_ATTRNAME_EVENTLOGMANAGER_URL = "URL";
	public static String AGTMOD_ATTRNAME_EVENTMANAGER_UPLOADEVENTS = "UploadEvents";
	public static String AGTMOD_ATTRNAME_EXCLUDEDHOSTRANGE = "ExcludedHostRange";
	public static String AGTMOD_ATTRNAME_FREQUENCY = "Frequency";
	public static String AGTMOD_ATTRNAME_HOSTACCESSHOST = "HostAccessHost";
	public static String AGTMOD_ATTRNAME_HOSTACCESSID = "HostAccessID";
	public static String AGTMOD_ATTRNAME_HOSTACCESSORDER = "HostAccessOrder";
	public static String AGTMOD_ATTRNAME_HOSTACCESSPERMISSION = "HostAccessPermission";
	public static String AGTMOD_ATTRNAME_HOSTTIMEOUT = "HostTimeout";
	public static String AGTMOD_ATTRNAME_HTTPPROTO_CERT = "Cert";
	public static String AGTMOD_ATTRNAME_HTTPPROTO_CERTCOMMONNAME = "CertCommonName";
	public static String AGTMOD_ATTRNAME_HTTPPROTO_CERTCOUNTRYNAME = "CertCountryName";
	public static String AGTMOD_ATTRNAME_HTTPPROTO_CERTDETAILS = "CertDetails";
	public static String AGTMOD_ATTRNAME_HTTPPROTO_CERTINTERMEDIATE = "CertIntermediate";
	public static String AGTMOD_ATTRNAME_HTTPPROTO_CERTKEY = "CertKey";
	public static String AGTMOD_ATTRNAME_HTTPPROTO_CERTKEYPASSWORD = "CertKeyPassword";
	public static String AGTMOD_ATTRNAME_HTTPPROTO_CERTLOCALITYNAME = "CertLocalityName";
	public static String AGTMOD_ATTRNAME_HTTPPROTO_CERTNAME = "CertName";
	public static String AGTMOD_ATTRNAME_HTTPPROTO_CERTORGANIZATIONNAME = "CertOrganizationName";
	public static String AGTMOD_ATTRNAME_HTTPPROTO_CERTREQUEST = "CertRequest";
	public static String AGTMOD_ATTRNAME_HTTPPROTO_CERTROOT = "CertRoot";
	public static String AGTMOD_ATTRNAME_HTTPPROTO_CERTSTATEORPROVINCENAME = "CertStateOrProvinceName";
	public static String AGTMOD_ATTRNAME_HTTPPROTO_CONSOLEMAXTHREADS = "ConsoleMaxThreads";
	public static String AGTMOD_ATTRNAME_HTTPPROTO_CONSOLEPORT = "ConsolePort";
	public static String AGTMOD_ATTRNAME_HTTPPROTO_ENABLEWEBSERVICE = "EnableWebService";
	public static String AGTMOD_ATTRNAME_HTTPPROTO_MAXTHREADS = "MaxThreads";
	public static String AGTMOD_ATTRNAME_HTTPPROTO_PORT = "Port";
	public static String AGTMOD_ATTRNAME_HTTPPROTO_RETRYINTERVAL = "RetryInterval";
	public static String AGTMOD_ATTRNAME_HTTPPROTO_RETRYNUMBER = "RetryNumber";
	public static String AGTMOD_ATTRNAME_HTTPPROTO_TOKENDURATION = "TokenDuration";
	public static String AGTMOD_ATTRNAME_HTTPPROTO_TOKENID = "TokenID";
	public static String AGTMOD_ATTRNAME_HTTPPROTO_TOKENPATHSTART = "TokenPathStart";
	public static String AGTMOD_ATTRNAME_HTTPPROTO_TUNNELDEFLATEACKNOWLEDGE = "TunnelDeflateAcknowledge";
	public static String AGTMOD_ATTRNAME_HTTPPROTO_TUNNELDEFLATELEVEL = "TunnelDeflateLevel";
	public static String AGTMOD_ATTRNAME_HTTPPROTO_TUNNELREQUESTERGUID = "TunnelRequesterGUID";
	public static String AGTMOD_ATTRNAME_HTTPPROTO_TUNNELSTEPEXPECTEDGUID = "TunnelStepExpectedGUID";
	public static String AGTMOD_ATTRNAME_HTTPPROTO_TUNNELTIMEOUT = "TunnelTimeout";
	public static String AGTMOD_ATTRNAME_HTTPPROTO_TUNNELUNREACHABLEPASSTHOUGHGUID = "TunnelUnreachablePassThoughGUID";
	public static String AGTMOD_ATTRNAME_HTTPPROTO_TUNNELUNREACHABLEPASSTHOUGHIPADDRESS = "TunnelUnreachablePassThoughIPAddress";
	public static String AGTMOD_ATTRNAME_HTTPPROTO_TUNNELUNREACHABLEPASSTHOUGHREASON = "TunnelUnreachablePassThoughReason";
	public static String AGTMOD_ATTRNAME_HTTPPROTO_TUNNELUNREACHABLEPASSTHOUGHTCPPORT = "TunnelUnreachablePassThoughTCPPort";
	public static String AGTMOD_ATTRNAME_HTTPPROTO_WEBSERVICECERTPATH = "WebServiceCertPath";
	public static String AGTMOD_ATTRNAME_HTTPPROTO_WEBSERVICEPORT = "WebServicePort";
	public static String AGTMOD_ATTRNAME_HTTPPROTO_WEBSERVICETHREADCOUNT = "WebServiceThreadCount";
	public static String AGTMOD_ATTRNAME_INCLUDEDHOSTRANGE = "IncludedHostRange";
	public static String AGTMOD_ATTRNAME_LOGIN = "Login";
	public static String AGTMOD_ATTRNAME_MODULEACTIONSCOUNT = "ModuleActionsCount";
	public static String AGTMOD_ATTRNAME_MODULEDESCRIPTION = "ModuleDescription";
	public static String AGTMOD_ATTRNAME_MODULEPATH = "ModulePath";
	public static String AGTMOD_ATTRNAME_MODULEVERSION = "ModuleVersion";
	public static String AGTMOD_ATTRNAME_MSIADMINLOGIN = "MsiAdminLogin";
	public static String AGTMOD_ATTRNAME_MSIADMINPASSWORD = "MsiAdminPassword";
	public static String AGTMOD_ATTRNAME_MSISHAREPOINTNAME = "MsiSharePointName";
	public static String AGTMOD_ATTRNAME_MSISHAREPOINTPATH = "MsiSharePointPath";
	public static String AGTMOD_ATTRNAME_MSISHORTSTORAGEPATH = "MsiShortStoragePath";
	public static String AGTMOD_ATTRNAME_MSI_PACKAGEEXTENSION = "PackageExtension";
	public static String AGTMOD_ATTRNAME_MSI_RETRYINTERVAL = "RetryInterval";
	public static String AGTMOD_ATTRNAME_MSI_RETRYLIMIT = "RetryLimit";
	public static String AGTMOD_ATTRNAME_NETWORKPACKAGEAUTOINSTALL = "NetworkPackageAutoInstall";
	public static String AGTMOD_ATTRNAME_NMAPPATH = "NmapPath";
	public static String AGTMOD_ATTRNAME_NTEVENT_ENTRYNAME = "EntryName";
	public static String AGTMOD_ATTRNAME_NTEVENT_EVENTID = "EventID";
	public static String AGTMOD_ATTRNAME_NTEVENT_LOGSOURCE = "LogSource";
	public static String AGTMOD_ATTRNAME_NTEVENT_MONITOBJNAME = "MonitObjName";
	public static String AGTMOD_ATTRNAME_NTEVENT_STATUS = "Status";
	public static String AGTMOD_ATTRNAME_NTEVENT_TYPE = "Type";
	public static String AGTMOD_ATTRNAME_NTPERF_COUNT = "Count";
	public static String AGTMOD_ATTRNAME_NTPERF_COUNTER = "Counter";
	public static String AGTMOD_ATTRNAME_NTPERF_ENTRYNAME = "EntryName";
	public static String AGTMOD_ATTRNAME_NTPERF_EVENTLOGVAR = "EventLogVar";
	public static String AGTMOD_ATTRNAME_NTPERF_FREQUENCY = "Frequency";
	public static String AGTMOD_ATTRNAME_NTPERF_GENERATEEVENT = "GenerateEvent";
	public static String AGTMOD_ATTRNAME_NTPERF_INSTANCE = "Instance";
	public static String AGTMOD_ATTRNAME_NTPERF_MONITOBJNAME = "MonitObjName";
	public static String AGTMOD_ATTRNAME_NTPERF_OBJECT = "Object";
	public static String AGTMOD_ATTRNAME_NTPERF_OPERATION = "Operation";
	public static String AGTMOD_ATTRNAME_NTPERF_OPERATOR = "Operator";
	public static String AGTMOD_ATTRNAME_NTPERF_PERIOD = "Period";
	public static String AGTMOD_ATTRNAME_NTPERF_STATUS = "Status";
	public static String AGTMOD_ATTRNAME_NTPERF_THRESHOLD = "Threshold";
	public static String AGTMOD_ATTRNAME_OPERATIONSHW = "OperationsHW";
	public static String AGTMOD_ATTRNAME_OPERATIONSSW = "OperationsSw";
	public static String AGTMOD_ATTRNAME_OPERULEDESCRIPTION = "OpeRuleDescription";
	public static String AGTMOD_ATTRNAME_OPERULENAME = "OpeRuleName";
	public static String AGTMOD_ATTRNAME_OPERULESTATUS = "OpeRuleStatus";
	public static String AGTMOD_ATTRNAME_OPERULESTEPCOUNT = "OpeRuleStepCount";
	public static String AGTMOD_ATTRNAME_OPERULESTEPSCRIPTNAME = "OpeRuleStepScriptName";
	public static String AGTMOD_ATTRNAME_OPERULES_ADDEDRULES = "AddedRules";
	public static String AGTMOD_ATTRNAME_OPERULES_AUTOSTATUSUPLOAD = "AutoStatusUpload";
	public static String AGTMOD_ATTRNAME_OPERULES_CHRONOLOGICALDEPPOLICY = "ChronologicalDepPolicy";
	public static String AGTMOD_ATTRNAME_OPERULES_DELETEDRULES = "DeletedRules";
	public static String AGTMOD_ATTRNAME_OPERULES_DELETEPACKAGE = "DeletePackage";
	public static String AGTMOD_ATTRNAME_OPERULES_DROPDBWHENCHECKFAILS = "DropDbWhenCheckFails";
	public static String AGTMOD_ATTRNAME_OPERULES_ENABLEADVERTISEDUSERS = "EnableAdvertisedUsers";
	public static String AGTMOD_ATTRNAME_OPERULES_FAILUREEVENTFREQUENCY = "FailureEventFrequency";
	public static String AGTMOD_ATTRNAME_OPERULES_MASTERCHECKFREQUENCY = "MasterCheckFrequency";
	public static String AGTMOD_ATTRNAME_OPERULES_ONLYNOTRECEIVED = "OnlyNotReceived";
	public static String AGTMOD_ATTRNAME_OPERULES_OPRULESPROCESS = "OpRulesProcess";
	public static String AGTMOD_ATTRNAME_OPERULES_PARALLELEXECUTION = "ParallelExecution";
	public static String AGTMOD_ATTRNAME_OPERULES_PUBLISHEDRULES = "PublishedRules";
	public static String AGTMOD_ATTRNAME_OPERULES_RESUMEATSTARTUP = "ResumeAtStartup";
	public static String AGTMOD_ATTRNAME_OPERULES_STATUSINTERVAL = "StatusInterval";
	public static String AGTMOD_ATTRNAME_OPERULES_SWRULESPROCESS = "SwRulesProcess";
	public static String AGTMOD_ATTRNAME_OPERULES_SYNCHROATSTARTUP = "SynchroAtStartup";
	public static String AGTMOD_ATTRNAME_OPERULES_SYNCHROGAP = "SynchroGap";
	public static String AGTMOD_ATTRNAME_OPERULES_SYNCHROTIME = "SynchroTime";
	public static String AGTMOD_ATTRNAME_OPERULES_UPDATEDRULES = "UpdatedRules";
	public static String AGTMOD_ATTRNAME_PARENTCHECKRETRYCOUNT = "ParentCheckRetryCount";
	public static String AGTMOD_ATTRNAME_PARENTCHECKRETRYINTERVAL = "ParentCheckRetryInterval";
	public static String AGTMOD_ATTRNAME_PINGDURATION = "PingDuration";
	public static String AGTMOD_ATTRNAME_PINGFREQUENCY = "PingFrequency";
	public static String AGTMOD_ATTRNAME_PROTOCOL = "Protocol";
	public static String AGTMOD_ATTRNAME_RELAYAUTOSELECTENABLE = "RelayAutoSelectEnable";
	public static String AGTMOD_ATTRNAME_RELAYAUTOSELECTINTERVAL = "RelayAutoSelectInterval";
	public static String AGTMOD_ATTRNAME_RELAYBACKUPRELAYS = "RelayBackupRelays";
	public static String AGTMOD_ATTRNAME_RELAYBACKUPSELECTED = "RelayBackupSelected";
	public static String AGTMOD_ATTRNAME_RELAYBACKUPUNSELECTED = "RelayBackupUnselected";
	public static String AGTMOD_ATTRNAME_RELAYCHILDRANGE = "RelayChildRange";
	public static String AGTMOD_ATTRNAME_RELAYDHCPEXTENDEDOPTION = "RelayDhcpExtendedOption";
	public static String AGTMOD_ATTRNAME_RELAYISENABLED = "RelayIsEnabled";
	public static String AGTMOD_ATTRNAME_RELAYLISTSERVERURL = "RelayListServerURL";
	public static String AGTMOD_ATTRNAME_RELAYPARENTCHECKINTERVAL = "RelayParentCheckInterval";
	public static String AGTMOD_ATTRNAME_RELAYPARENTNAME = "RelayParentName";
	public static String AGTMOD_ATTRNAME_RELAYPARENTPORT = "RelayParentPort";
	public static String AGTMOD_ATTRNAME_RELAYPARENTRESELECTINTERVAL = "RelayParentReselectInterval";
	public static String AGTMOD_ATTRNAME_RELAYPARENTRESYNCCOUNT = "RelayParentResyncCount";
	public static String AGTMOD_ATTRNAME_RELAYPARENTRESYNCINTERVAL = "RelayParentResyncInterval";
	public static String AGTMOD_ATTRNAME_RELAYPARENTSELECTINTERVAL = "RelayParentSelectInterval";
	public static String AGTMOD_ATTRNAME_RELAYPARENTTUNNEL = "RelayParentTunnel";
	public static String AGTMOD_ATTRNAME_RELAYPARENTTUNNELDEFLATELEVEL = "RelayParentTunnelDeflateLevel";
	public static String AGTMOD_ATTRNAME_RELAYREJECTEDRELAY = "RelayRejectedRelay";
	public static String AGTMOD_ATTRNAME_RELAYSCRIPTPATH = "RelayScriptPath";
	public static String AGTMOD_ATTRNAME_RELAYSELECTINTERVAL = "RelaySelectInterval";
	public static String AGTMOD_ATTRNAME_RELAYSEQUENCE = "RelaySequence";
	public static String AGTMOD_ATTRNAME_RELAYSTATICPARENTNAME = "RelayStaticParentName";
	public static String AGTMOD_ATTRNAME_RELAYSTATICPARENTPORT = "RelayStaticParentPort";
	public static String AGTMOD_ATTRNAME_RELAYSUBNET = "RelaySubnet";
	public static String AGTMOD_ATTRNAME_RELAYSUBNETADDRESS = "RelaySubnetAddress";
	public static String AGTMOD_ATTRNAME_RELAYSUBNETNAME = "RelaySubnetName";
	public static String AGTMOD_ATTRNAME_RELAYSUBNETPORT = "RelaySubnetPort";
	public static String AGTMOD_ATTRNAME_RELAYSUBNETPRIORITY = "RelaySubnetPriority";
	public static String AGTMOD_ATTRNAME_RESOURCEMONITOR_FILESYSTEMEXCLUDEFILTERS = "FileSystemExcludeFilters";
	public static String AGTMOD_ATTRNAME_RESOURCEMONITOR_FILESYSTEMINCLUDEFILTERS = "FileSystemIncludeFilters";
	public static String AGTMOD_ATTRNAME_RESOURCEMONITOR_FILESYSTEMINCLUDESUBDIRECTORIES = "FileSystemIncludeSubdirectories";
	public static String AGTMOD_ATTRNAME_RESOURCEMONITOR_FILESYSTEMMONITOREDACTIONS = "FileSystemMonitoredActions";
	public static String AGTMOD_ATTRNAME_RESOURCEMONITOR_FILESYSTEMMONITOREDDIRECTORIES = "FileSystemMonitoredDirectories";
	public static String AGTMOD_ATTRNAME_RESOURCEMONITOR_FILESYSTEMMONITORINGENABLED = "FileSystemMonitoringEnabled";
	public static String AGTMOD_ATTRNAME_RESOURCEMONITOR_FILESYSTEMMONITORUSBDEVICES = "FileSystemMonitorUSBDevices";
	public static String AGTMOD_ATTRNAME_RESOURCEMONITOR_PRINTERDISCOVERYDELAY = "PrinterDiscoveryDelay";
	public static String AGTMOD_ATTRNAME_RESOURCEMONITOR_PRINTERLOCALMONITORINGENABLED = "PrinterLocalMonitoringEnabled";
	public static String AGTMOD_ATTRNAME_RESOURCEMONITOR_PRINTERLOCALQUERYDELAY = "PrinterLocalQueryDelay";
	public static String AGTMOD_ATTRNAME_RESOURCEMONITOR_PRINTERMONITORINGENABLED = "PrinterMonitoringEnabled";
	public static String AGTMOD_ATTRNAME_RESOURCEMONITOR_PRINTERREMOTEMONITORINGENABLED = "PrinterRemoteMonitoringEnabled";
	public static String AGTMOD_ATTRNAME_RESOURCEMONITOR_PRINTERREMOTEQUERYDELAY = "PrinterRemoteQueryDelay";
	public static String AGTMOD_ATTRNAME_RESOURCEMONITOR_WEBHISTORYMONITORINGENABLED = "WebHistoryMonitoringEnabled";
	public static String AGTMOD_ATTRNAME_ROLLOUT_THREADCOUNT = "ThreadCount";
	public static String AGTMOD_ATTRNAME_RPM_PACKAGEEXTENSION = "PackageExtension";
	public static String AGTMOD_ATTRNAME_RPM_RETRYINTERVAL = "RetryInterval";
	public static String AGTMOD_ATTRNAME_RPM_RETRYLIMIT = "RetryLimit";
	public static String AGTMOD_ATTRNAME_RUNONBACKUPSELECTED = "RunOnBackupSelected";
	public static String AGTMOD_ATTRNAME_RUNONBACKUPUNSELECTED = "RunOnBackupUnselected";
	public static String AGTMOD_ATTRNAME_SCANTIMEOUT = "ScanTimeout";
	public static String AGTMOD_ATTRNAME_SCRIPTCOUNT = "ScriptCount";
	public static String AGTMOD_ATTRNAME_SELFHEALING_CHECKINTERVAL = "CheckInterval";
	public static String AGTMOD_ATTRNAME_SNP_PACKAGEEXTENSION = "PackageExtension";
	public static String AGTMOD_ATTRNAME_SNP_RETRYINTERVAL = "RetryInterval";
	public static String AGTMOD_ATTRNAME_SNP_RETRYLIMIT = "RetryLimit";
	public static String AGTMOD_ATTRNAME_STATUS = "Status";
	public static String AGTMOD_ATTRNAME_TIMERACTIONNAME = "TimerActionName";
	public static String AGTMOD_ATTRNAME_TIMERACTIONPARAMSCONT = "TimerActionParamsCont";
	public static String AGTMOD_ATTRNAME_TIMERCRONSPEC = "TimerCronspec";
	public static String AGTMOD_ATTRNAME_TIMERDELETECOUNT = "TimerDeleteCount";
	public static String AGTMOD_ATTRNAME_TIMERDELETECOUNTLEFT = "TimerDeleteCountLeft";
	public static String AGTMOD_ATTRNAME_TIMERDESCRIPTION = "TimerDescription";
	public static String AGTMOD_ATTRNAME_TIMERDISABLECOUNT = "TimerDisableCount";
	public static String AGTMOD_ATTRNAME_TIMERDISABLECOUNTLEFT = "TimerDisableCountLeft";
	public static String AGTMOD_ATTRNAME_TIMERENABLETIME = "TimerEnableTime";
	public static String AGTMOD_ATTRNAME_TIMERENABLETYPE = "TimerEnableType";
	public static String AGTMOD_ATTRNAME_TIMERFREQSECONDS = "TimerFreqSeconds";
	public static String AGTMOD_ATTRNAME_TIMERNAME = "TimerName";
	public static String AGTMOD_ATTRNAME_TIMERSTATUS = "TimerStatus";
	public static String AGTMOD_ATTRNAME_TIMER_CHECKLOGGEDUSER = "CheckLoggedUser";
	public static String AGTMOD_ATTRNAME_TWDIRECTION = "TwDirection";
	public static String AGTMOD_ATTRNAME_TWNAME = "TwName";
	public static String AGTMOD_ATTRNAME_TWSHARETYPE = "TwShareType";
	public static String AGTMOD_ATTRNAME_TWSLOTS = "TwSlots";
	public static String AGTMOD_ATTRNAME_TWSLOTTYPE = "TwSlotType";
	public static String AGTMOD_ATTRNAME_UPLOADPOLICY = "UploadPolicy";
	public static String AGTMOD_ATTRNAME_USENMAP = "UseNmap";
	public static String AGTMOD_ATTRNAME_USERACCESSAUTHTYPE = "UserAccessAuthType";
	public static String AGTMOD_ATTRNAME_USERACCESSID = "UserAccessID";
	public static String AGTMOD_ATTRNAME_USERACCESSLOGIN = "UserAccessLogin";
	public static String AGTMOD_ATTRNAME_USERACCESSNAME = "UserAccessName";
	public static String AGTMOD_ATTRNAME_USERACCESSORDER = "UserAccessOrder";
	public static String AGTMOD_ATTRNAME_USERACCESSPARAMS = "UserAccessParams";
	public static String AGTMOD_ATTRNAME_USERACCESSREMOTENAME = "UserAccessRemoteName";
	public static String AGTMOD_ATTRNAME_USERACCESSREMOTEPORT = "UserAccessRemotePort";
	public static String AGTMOD_ATTRNAME_VIM_FRIENDLYNAME = "FriendlyName";
	public static String AGTMOD_ATTRNAME_VIM_HOST = "Host";
	public static String AGTMOD_ATTRNAME_VIM_HYPERVISORNOTRUNNING = "HypervisorNotRunning";
	public static String AGTMOD_ATTRNAME_VIM_LOCALCHECKINTERVAL = "LocalCheckInterval";
	public static String AGTMOD_ATTRNAME_VIM_MACADDRESSES = "MACAddresses";
	public static String AGTMOD_ATTRNAME_VIM_NAME = "Name";
	public static String AGTMOD_ATTRNAME_VIM_PASSWORD = "Password";
	public static String AGTMOD_ATTRNAME_VIM_REFRESH = "Refresh";
	public static String AGTMOD_ATTRNAME_VIM_STATE = "State";
	public static String AGTMOD_ATTRNAME_VIM_SUPPORTSVIRTUALMACHINESMANAGEMENT = "SupportsVirtualMachinesManagement";
	public static String AGTMOD_ATTRNAME_VIM_TYPE = "Type";
	public static String AGTMOD_ATTRNAME_VIM_USER = "User";
	public static String AGTMOD_ATTRNAME_VIM_VIRTUALMACHINES = "VirtualMachines";
	public static String AGTMOD_ATTRNAME_WAKEONLAN_AUTO = "Auto";
	public static String AGTMOD_ATTRNAME_WAKEONLAN_FALLBACK = "Fallback";
	public static String AGTMOD_ATTRNAME_WAKEONLAN_LOCAL = "Local";
	public static String AGTMOD_ATTRNAME_WAKEONLAN_WAKENERS = "Wakeners";
	public static String AGTMOD_ATTRNAME_WOL_USEPARENTS = "UseParents";

 //------------------------------------------------------------------------
 // Parameters and attributes
 //------------------------------------------------------------------------

    //Mail management
    public static String DB_PARAM_MAILFILEATTACHMENT = "FileAttachment";
    public static String DB_PARAM_MAILPARAMS = "Values";
    public static String DB_PARAM_MAILFILEID = "FileId";
    public static String DB_PARAM_MAILFILECONTENT = "FileContent";
    public static String DB_PARAM_MAILENCRYPTION = "SmtpEncryption";
    public static String DB_PARAM_MAILENCRYPTIONTYPE = "SmtpEncryptionType";
    public static String DB_PARAM_MAILAUTHENTICATION = "SmtpAuthentication";
    public static String DB_PARAM_MAILAUTHENTICATIONTYPE = "SmtpAuthenticationType";
    public static String DB_PARAM_MAILUSERNAME = "SmtpUserName";
    public static String DB_PARAM_MAILENCPASSWORD = "SmtpPassword";
    public static String DB_PARAM_MAILADDATTACHMENT = "AddAttachment";
    public static String DB_PARAM_ATTACHMENTID = "AttachmentID";
    /**
     * From here the mail constants switch from bare parameter names to the _DB_ATTR_..._ form. The
     * two families are distinct strings, so one is never found under the other's name.
     */
    public static String DB_ATTR_SENDERID = "_DB_ATTR_SENDER_";
    public static String DB_ATTR_MAILRECIPIENT = "_DB_ATTR_RECIPIENT_";
    public static String DB_ATTR_MAILCCRECIPIENT = "_DB_ATTR_CCRECIPIENT_";
    public static String DB_ATTR_MAILBCCRECIPIENT = "_DB_ATTR_BCCRECIPIENT_";
    public static String DB_ATTR_MAILSUBJECT = "_DB_ATTR_SUBJECT_";
    public static String DB_ATTR_MAILMESSAGE = "_DB_ATTR_MESSAGE_";
    public static String DB_ATTR_FILEFORMAT="_DB_ATTR_FILEFORMAT_";
    public static String DB_ATTR_ADDATTACHMENT="_DB_ATTR_ADDATTACHMENT_";
    //key management
    public static String DB_PARAM_KEYSUBKEYS = "SubKeys";
    public static String DB_PARAM_KEYPATH = "Path";
    public static String DB_PARAM_KEYNAME = "Name";
    public static String DB_PARAM_KEYTYPE = "Type";
    public static String DB_PARAM_KEYDATA = "Data";
    public static String DB_PARAM_KEYRECURSIVEDELETE = "RecursiveDelete";

    //Device discovery Param
    public static String DB_PARAM_AUTODISCNAME = "AutoDiscName";
    public static String DB_PARAM_AUTODISCAGENTINSTALLED = "AutoDiscAgentInstalled";
    public static String DB_PARAM_AUTODISCIPADDRESS = "AutoDiscIPAddress";
    public static String DB_PARAM_AUTODISCHTTPPORT = "AutoDiscHttpPort";
    public static String DB_PARAM_AUTODISCNETWORK = "AutoDiscNetwork";
    public static String DB_PARAM_AUTODISCOS = "AutoDiscOS";
    public static String DB_PARAM_AUTODISCMAC = "AutoDiscMACAddress";
    public static String DB_PARAM_AUTODISCTYPE = "AutoDiscType";
    public static String DB_PARAM_AUTODISCAGENTVERS = "AutoDiscAgentVers";
    public static String DB_PARAM_AUTODISCTIME = "AutoDiscTime";
    public static String DB_PARAM_AUTODISCLASTUPDATE = "AutoDiscLastUpdate";

    public static String DB_PARAM_PACKAGEID = "PackageID";

    public static String DB_PARAM_DEVICEID = "DeviceID";
    public static String DB_PARAM_USERID = "UserID";
    public static String DB_PARAM_CURRENTUSER = "CurrentUser";
    public static String DB_PARAM_RULEUDERID = "RuleUserID";
    public static String DB_PARAM_INSTALLASUSER = "InstallAsUser";

    public static String DB_ATTRNAME_INSTALLASUSER = "_DB_ATTR_INSTALLASUSER_";

    public static String DB_PARAM_USERLOGIN = "UserLogin";
    public static String DB_PARAM_USERDOMAIN = "UserDomain";
    public static String DB_ATTRNAME_USERKIOSK = "_DB_ATTR_USERKIOSK_";
    public static String DB_ATTRNAME_NOTONLYPRIMARYUSER = "_DB_ATTR_NOTONLYPRIMARYUSER_";
    public static String DB_ATTRNAME_USERASSIGNPOLICY = "_DB_ATTR_USERASSIGNPOLICY_";

    public static String DB_PARAM_USERKIOSK  = "UserKiosk";
    public static String DB_PARAM_USERASSIGNPOLICY = "UserAssignPolicy";

    public static String DB_PARAM_SUPPORTNETWORKINSTALL = "SupportNetworkInstall";
    public static String DB_PARAM_NETWORKINSTALL = "NetworkInstall";

    public static String DB_ATTRNAME_NETWORKINSTALL = "_DB_ATTR_NETWORKINSTALL_";

    /**
     * These three mode values use a _MISC_ prefix rather than the DB_PARAM naming around them.
     * Each is a distinct string, so only an exact match selects a mode.
     */
    public static String DB_PARAM_NORMALINSTALLMODE = "_MISC_NORMALINSTALL_MODE_";
    public static String DB_PARAM_ADMINISTRATIVEINSTALLMODE = "_MISC_ADMINISTRATIVEINSTALL_MODE_";
    public static String DB_PARAM_NETWORKINSTALLMODE = "_MISC_NETWORKINSTALL_MODE_";
    public static String DB_PARAM_DA_DISPLAYADMINNAME = "DisplayAdminName"; 

//------------------------------------------------------------------------
// Policy compliance
//------------------------------------------------------------------------

    // Parameters
    public static String DB_PARAM_CRULENAME = "CRuleName";
    public static String DB_PARAM_SCORE = "Score";
    public static String DB_PARAM_LEVEL = "Level";
    public static String DB_PARAM_COMPLIANT = "Compliant";
    /**
     * The value is "NotCompliant", so a key built from the field name ("NoCompliant") will not
     * match.
     */
    public static String DB_PARAM_NOCOMPLIANT = "NotCompliant";
    public static String DB_PARAM_NOTEVALUATED = "NotEvaluated";
    public static String DB_PARAM_NOTAVAILABLE = "NotAvailable";
    public static String DB_PARAM_EVALUATIONSTATUS = "EvaluationStatus";
    public static String DB_ATTRNAME_COMPLIANTGROUP = "_DB_ATTR_COMPLIANTGROUP_";
    public static String DB_ATTRNAME_NOCOMPLIANTGROUP = "_DB_ATTR_NOCOMPLIANTGROUP_";
    public static String DB_ATTRNAME_NOAVAILABLEGROUP = "_DB_ATTR_NOAVAILABLEGROUP_";
    public static String DB_ATTRNAME_AUTONAME = "_DB_ATTR_AUTONAME_";
    public static String DB_PARAM_PUBLICIPADDRESS = "PublicIPAddress";

//------------------------------------------------------------------------
// Actions
//------------------------------------------------------------------------

    // Packages

    public static String DB_ACTNAME_PACKAGES_GETDEVICELISTPACKAGE = "V64dbGetDeviceListPackage";

    public static String DB_ACTNAME_PACKAGES_SENDPUBLISHEDPACKAGE = "V64dbSendPublishedPackage";

    /**
     * Named as an attribute, but the value is a plain name without the _DB_ATTR_..._ wrapping used
     * by the other attribute constants.
     */
    public static String DB_ATTRNAME_PACKAGE_FORCERENAME = "PackageForceRename";
    public static String DB_ACTNAME_PACKAGES_GETPACKAGEFACTORYDEVICELIST="V64dbGetPackageFactoryDeviceList";
    public static String DB_ACTNAME_PACKAGES_GETSTORAGEDEVICELIST="V64dbGetStorageDeviceList";
    public static String DB_ACTNAME_PACKAGES_PUBLISHPACKAGETOMASTER="V64dbPublishPackageToMaster";
    public static String DB_ACTNAME_PACKAGES_ISPACKAGEHELDBYADMINRELAY="V64dbIsPackageHeldByAdminRelay";
    public static String DB_ACTNAME_PACKAGES_CHECKSUPPORTNETWORKINSTALL = "V64dbCheckSupportNetworkInstall";
    public static String DB_ACTNAME_PACKAGES_GETPACKAGEVIRTUALPATH = "V64dbGetPackageVirtualPath";
    public static String DB_ACTNAME_PACKAGES_CREATEDUMMYPACKAGE = "V64dbCreateDummyPackage";
    public static String DB_ACTNAME_PACKAGES_GETPACKAGEID = "V64dbGetPackageID";
    public static String DB_ACTNAME_PACKAGES_CHECKFORNETWORKPUBLISH = "V64dbCheckForNetworkPublish";

    public static String DB_ATTRNAME_PACKAGE_PUBLISHVIRTUALPATH = "_DB_ATTR_PUBLISHVIRTUALPATH_";

    public static String DB_PARAM_PACKAGENAME = "PackageName";
    public static String DB_PKGTOPNODE_NAME = "Packages";

    //Package Patch management
    //Global
    public static String DB_PARAM_ADVID = "ADVID";
    public static String DB_PARAM_ADVTITLE = "ADVTitle";
    public static String DB_PARAM_ADVDATE = "ADVDate";
    public static String DB_PARAM_ADVCVE = "ADVCve";
    public static String DB_PARAM_ADVREMOTE = "ADVRemote";
    public static String DB_PARAM_ADVLOCAL = "ADVLocal";
    public static String DB_PARAM_ADVRISK = "ADVRisk";
    /**
     * The language codes are the literal values "FR" and "EN".
     */
    public static String DB_PARAM_FR = "FR";
    public static String DB_PARAM_EN = "EN";
    public static String DB_PARAM_ADVTECHNICALDESCRIPTION = "ADVTechnicalDescription";
    public static String DB_PARAM_ADVVULNERABLEPRODUCTS = "ADVVulnerableProducts";
    public static String DB_PARAM_ADVSOLUTION = "ADVSolution";
    public static String DB_PARAM_ADVREFERENCES = "ADVReferences";
    
    public static String DB_PARAM_ADVCREDITS ="ADVCredits";
    public static String DB_PARAM_ADVCHANGELOG = "ADVChangeLog";

    /**
     * The key sent is "ADVLang", in line with the other ADV keys, whatever the field name says.
     */
    public static String DB_PARAM_FRSIRTLANG = "ADVLang";

    public static String DB_PARAM_ADVREFNUM="RefNum";

    //Shared param
    public static String DB_PARAM_TITLE = "Title";
    public static String DB_PARAM_SMALLTITLE = "SmallTitle";
    public static String DB_PARAM_VULNID = "VulnID";
    public static String DB_PARAM_HIDDEN = "Hidden";
    public static String DB_PARAM_CVSS = "CVSS";
    public static String DB_PARAM_VENDORID = "VendorID";
    public static String DB_PARAM_SEVERITY = "Severity";
    public static String DB_PARAM_ABSTRACT = "Abstract";
    public static String DB_PARAM_CATEGORY = "Category";
    public static String DB_PARAM_VENDOR = "Vendor";
    public static String DB_PARAM_CONFIDENCERATING = "ConfidenceRating";
    public static String DB_PARAM_ATTACKTYPE = "AttackType";
    public static String DB_PARAM_PROPMETHOD = "PropMethod";
    public static String DB_PARAM_IMMEDIATRATING = "ImmediatRating";
    public static String DB_PARAM_CURRENTRATING = "CurrentRating";
    public static String DB_PARAM_INPACTRATING = "Inpactrating";
    public static String DB_PARAM_TECHNICALDESC = "TechnicalDesc";
    public static String DB_PARAM_AFFECTEDSOFTWARE = "AffectedSoftware";
    public static String DB_PARAM_AFFECTEDPLATFORM = "AffectedPlatform";
    public static String DB_PARAM_CHANGEDESC = "ChangeDescription";
    public static String DB_PARAM_VERSION = "Version";
    public static String DB_PARAM_SCANNERVERSION = "ScannerVersion";
    public static String DB_PARAM_LASTSCAN = "LastScan";
    public static String DB_PARAM_LASTSCANVERSION = "LastScanVersion";
    public static String DB_PARAM_SOLTYPE = "SolutionType";
    public static String DB_PARAM_SOLDESC = "SolutionDesc";
    public static String DB_PARAM_SOLTEXT = "SolutionText";
    public static String DB_PARAM_SOLINTRO = "SolutionIntro";
    public static String DB_PARAM_PORTTCP = "PortTCP";
    public static String DB_PARAM_PORTUDP = "PortUDP";
    public static String DB_PARAM_IPADDRESS = "IPAddress";
    public static String DB_PARAM_NETWORKNAME = "NetworkName";
    public static String DB_PARAM_MACADDRESS = "MacAddress";
    public static String DB_PARAM_DEVICECOUNT = "DeviceCount";
    public static String DB_PARAM_DEVICESCANNEDCOUNT = "DeviceScannedCount";
    public static String DB_PARAM_JOBNAME="JobName";
    public static String DB_PARAM_JOBID="JobID";
    public static String DB_PARAM_TARGETLIST="TargetList";
    public static String DB_PARAM_IPPROTOCOL="IPProtocol";
    public static String DB_PARAM_TRANSPORT="Transport";
    public static String DB_PARAM_DETECTEDPROTOCOL="DetectedProtocol";
    public static String DB_PARAM_DETECTEDSERVICE="DetectedService";
    public static String DB_PARAM_VULNERABILITY="Vulnerability";
    public static String DB_PARAM_DESCRIPTION="Description";
    public static String DB_PARAM_ASSIGNMENTISAUTH="IsAuth";
    public static String DB_PARAM_HISTORYDATE="HistoryDate";
    /**
     * These single-letter keys are not the ones held by DB_PARAM_A, DB_PARAM_I and DB_PARAM_C
     * below. For example, DB_PARAM_AVAILABILITY is "A", while DB_PARAM_A is "AvailImpact".
     */
    public static String DB_PARAM_AVAILABILITY="A";
    public static String DB_PARAM_INTEGRITY="I";
    public static String DB_PARAM_CONFIDENTIALITY="C";
    public static String DB_PARAM_EASINESS="Easiness";
    public static String DB_PARAM_AV="AccessVector";
    public static String DB_PARAM_AC="AccessComplexity";
    public static String DB_PARAM_AU="Authentication";
    /**
     * The short field names map to full-word keys, so a lookup built from the field name gives the
     * wrong string. DB_PARAM_C sends "ConfImpact", not "C".
     */
    public static String DB_PARAM_C="ConfImpact";
    public static String DB_PARAM_I="IntegImpact";
    public static String DB_PARAM_A="AvailImpact";
    public static String DB_PARAM_SCALE="Scale";
    public static String DB_PARAM_CVEID="CveID";
    public static String DB_PARAM_CVEURL="CveURL";
    public static String DB_PARAM_REFERENCE="Reference";
    public static String DB_PARAM_REFERENCES="References";
    public static String DB_PARAM_HOSTNAME="HostName";
    public static String DB_PARAM_DOMAINNAME="DomainName";
    public static String DB_PARAM_NETBIOSNAME="NetBIOSName";
    public static String DB_PARAM_VULNCOUNT="VulnCount";
    public static String DB_PARAM_PORTCOUNT="PortCount";
    /**
     * The key on the wire is "SendTime", not a name built from "AssignTime".
     */
    public static String DB_PARAM_ASSIGNTIME="SendTime";
    public static String DB_PARAM_HISTORY="History";
    public static String DB_PARAM_LICENSEEXCEEDED= "LicenseExceeded";
    public static String DB_PARAM_PATCHCONFIGFILEVERSION = "PatchConfigFileVersion";
    public static String DB_PARAM_DIAGNOSTICSTATUS = "DiagnosticStatus";
    public static String DB_PARAM_SUBNETMASK = "SubnetMask";
    public static String DB_PARAM_SERIALNUMBER = "SerialNumber";
    public static String DB_PARAM_LASTLOGGEDINUSER = "LastLoggedInUser";
    //Virtual machines
    public static String DB_PARAM_ENUM_VMCDP ="VMCDP";
    public static String DB_PARAM_ENUM_VMIMPACTREQ ="VMImpactRequirement";
    //Adv Type
    public static String DB_PARAM_ADVTYPE = "AdvType";
    //Task manager parameters
    public static String AGTMOD_TASKMANAGER_PARAM_TASKID = "TaskID";
    /**
     * The task manager parameters share plain names ("TaskID", "TaskType") with the DB_PARAM task
     * keys further down.
     */
    public static String AGTMOD_TASKMANAGER_PARAM_TASKTYPE = "TaskType";
    public static String AGTMOD_TASKMANAGER_PARAM_REMOVELOGS = "RemoveLogs";
    public static String AGTMOD_TASKMANAGER_PARAM_EVALUATION = "Evaluation";
    //"Tasks" Attributes
    public static String DB_ATTRNAME_TASK_NAME = "_DB_ATTR_NAME_";
    public static String DB_ATTRNAME_TASK_TYPE = "_DB_ATTR_TASK_TYPE_";
    public static String DB_ATTRNAME_TASKSTATUS = "_DB_ATTR_STATUS_";
    public static String DB_ATTRNAME_TASKDESCRIPTION = "_DB_ATTR_DESCRIPTION_";
    public static String DB_ATTRNAME_PRIORITY = "_DB_ATTR_PRIORITY_";
    public static String DB_ATTRNAME_OWNER = "_DB_ATTR_OWNER_";
    public static String DB_ATTRNAME_STARTDATE = "_DB_ATTR_STARTDATE_";
    public static String DB_ATTRNAME_ENDDATE = "_DB_ATTR_ENDDATE_";
    public static String DB_ATTRNAME_DUEDATE = "_DB_ATTR_DUEDATE_";
    public static String DB_ATTRNAME_AUTOUPDATE = "_DB_ATTR_AUTOUPDATE_";
    public static String DB_ATTRNAME_NUMBEROFITEMS = "_DB_ATTR_NUMBEROFITEMS_";
    public static String DB_ATTRNAME_PERCENTCOMPLETE = "_DB_ATTR_PERCENTCOMPLETE_";
    public static String DB_ATTRNAME_PERCENTERROR = "_DB_ATTR_PERCENTERROR_";
    public static String DB_ATTRNAME_TASKNOTES = "_DB_ATTR_NOTES_";
    public static String DB_ATTRNAME_LASTEVALUATIONDATE = "_DB_ATTR_LASTEVALUATIONDATE_";
    public static String DB_ATTRNAME_REQUESTEDBY = "_DB_ATTR_REQUESTEDBY_";
    public static String DB_ATTRNAME_EVALUATEIFCLOSED = "_DB_ATTR_EVALUATEIFCLOSED_";
    public static String DB_ATTRNAME_EVALUATEIFREACHED = "_DB_ATTR_EVALUATEIFREACHED_";
    //Task type
    public static String DB_PARAM_TROUBLESHOOTING = "_DB_TROUBLESHOOTING_";
    public static String DB_PARAM_ROLLOUT = "_DB_ROLLOUTPUSH_";
    public static String DB_PARAM_ADMINMNGT = "_DB_ADMINMGMT_";
    public static String DB_PARAM_SERVERMAINTENANCE = "_DB_SERVERMAINTENANCE_";
    public static String DB_PARAM_SOFTWAREPACKAGING = "_DB_SOFTWAREPACKAGING_";
    public static String DB_PARAM_OPRULEDEPLOYMENT = "_DB_OPRULEDEPLOYMENT_";
    public static String DB_PARAM_OPRULECREATION = "_DB_OPRULECREATION_";
    public static String DB_PARAM_PATCHDEPLOYMENT = "_DB_PATCHDEPLOYMENT_";
    public static String DB_PARAM_SYSTEMMONITORING = "_DB_SYSTEMMONITORING_";
    public static String DB_PARAM_VULNERABILITYSCAN = "_DB_VULNSCAN_";
    public static String DB_PARAM_SCANCLICKFIX = "_DB_REMEDIATION_";
    public static String DB_PARAM_OTHER = "_DB_OTHER_";
    public static String DB_PARAM_NONE = "_DB_NONE_";

    //Date range filters
    public static String DB_PARAM_STARTDATEMIN = "StartDateMin";
    public static String DB_PARAM_STARTDATEMAX = "StartDateMax";
    public static String DB_PARAM_DUEDATEMIN = "DueDateMin";
    public static String DB_PARAM_DUEDATEMAX = "DueDateMax";
    //Task needing to be updated by client
    public static String DB_PARAM_TASKNOAUTOMATICUPDATE = "_DB_TASKNOAUTOMATICUPDATE_";
    public static String DB_PARAM_TASKNOROLLOUT = "_DB_TASKNOROLLOUT_";
    public static String DB_PARAM_TASKNOPACKAGE = "_DB_TASKNOPACKAGE_";
    public static String DB_PARAM_TASKNOPATCHGROUP = "_DB_TASKNOPATCHGROUP_";
    public static String DB_PARAM_TASKNOOPRULE = "_DB_TASKNOOPRULE_";

    //Task history
    public static String DB_PARAM_TASKID = "TaskID";
    public static String DB_PARAM_CHANGEDDATEMIN = "ChangedDateMin";
    public static String DB_PARAM_CHANGEDDATEMAX = "ChangedDateMax";
    //Task changes
    public static String DB_PARAM_CHANGEDDATE = "ChangedDate";
    public static String DB_PARAM_CHANGEDFIELD = "ChangedField";
    public static String DB_PARAM_CHANGEDBY = "ChangedBy";
    public static String DB_PARAM_FROMVALUE = "FromValue";
    public static String DB_PARAM_TOVALUE = "ToValue";

    //Notifications
        public static String DB_PARAM_NOTIFICATIONTYPE = "NotificationType";
    public static String DB_PARAM_NOTIFICATIONLANGUAGE = "NotificationLanguage";
    public static String DB_PARAM_NOTIFICATIONMESSAGE = "NotificationMessage";
    public static String DB_PARAM_DELETENOTIFICATION = "DeleteNotification";


    //Task creation
    public static String DB_PARAM_TASKTYPE = "TaskType";
    /**
     * The creation parameter "Status" and the stored attribute "_DB_ATTR_STATUS_" are different
     * strings, so each must be used in its own place.
     */
    public static String DB_PARAM_TASKSTATUS = "Status";
    public static String DB_PARAM_TASKPRIORITY = "Priority";
    public static String DB_PARAM_TASKSTARTDATE = "StartDate";
    public static String DB_PARAM_TASKDUEDATE = "DueDate";
    public static String DB_PARAM_TASKOWNER = "Owner";
    public static String DB_PARAM_TASKCREATOR = "Creator";
    public static String DB_PARAM_TASKOTHER = "Other";

    //General
    public static String DB_PARAM_ADMINS = "Administrators";
    public static String DB_PARAM_GROUPS = "Groups";
    public static String DB_PARAM_USERNAME = "UserName";
    public static String DB_PARAM_USEREMAIL = "UserEmail";

    //Generate task evolution
    public static String DB_PARAM_TASKENUMEVOLUTIONSCALE = "TaskEvolutionScale";
    public static String DB_PARAM_EVOLUTIONDATA = "EvolutionData";

    //Task-related parameters

    public static String DB_PARAM_NUMBEROFITEMS = "_DB_ATTR_NUMBEROFITEMS_";
    public static String DB_PARAM_PERCENTCOMPLETE = "_DB_ATTR_PERCENTCOMPLETE_";
    public static String DB_PARAM_PERCENTERROR = "_DB_ATTR_PERCENTERROR_";

    //Task status
    public static String AGTMOD_TASKMANAGER_PARAM_OPEN = "Open";
    public static String AGTMOD_TASKMANAGER_PARAM_CLOSED = "Closed";
    public static String AGTMOD_TASKMANAGER_PARAM_NOTCLOSED = "NotClosed";
    public static String AGTMOD_TASKMANAGER_PARAM_INPROGRESS = "InProgress";
    public static String AGTMOD_TASKMANAGER_PARAM_PLANNED = "Planned";
    public static String AGTMOD_TASKMANAGER_PARAM_DEFERRED = "Deferred";
    public static String AGTMOD_TASKMANAGER_PARAM_EDITING = "Editing";

	public static String AGTMOD_TASKMANAGER_PARAM_CRITICAL = "Critical";
	public static String AGTMOD_TASKMANAGER_PARAM_HIGH = "High";
	public static String AGTMOD_TASKMANAGER_PARAM_LOW = "Low";
	public static String AGTMOD_TASKMANAGER_PARAM_MEDIUM = "Medium";

	/**
	 * Rollout settings attributes. Each string is an attribute key and must match exactly on both
	 * sides.
	 */
	public static String DB_ATTRNAME_ROLLOUTREBOOTGAP = "_DB_ATTR_ROLLOUT_REBOOTGAP_";
    public static String DB_ATTRNAME_ROLLOUTUSEKIOSKMODE = "_DB_ATTR_ROLLOUT_USEKIOSKMODE_";
    public static String DB_ATTRNAME_ROLLOUTDEFAULTTIMEOUT = "_DB_ATTR_ROLLOUT_DEFAULTTIMEOUT_";
    public static String DB_ATTRNAME_ROLLOUTDEFAULTCONNECTTIMEOUT = "_DB_ATTR_ROLLOUT_DEFAULTCONNECTTIMEOUT_";
    public static String DB_ATTRNAME_ROLLOUTFRAMESIZE = "_DB_ATTR_ROLLOUT_FRAMESIZE_";
    
    /** ROLLOUT ROLLOUT SERVER UPDATE INFORMATION DATA  */
	public static String DB_ACTNAME_ROLLOUTUPDATEROLLOUTSERVERSDATA = "V64DbRolloutUpdateRolloutServersData";

	/**
	 * The field names say POSTINTALL, and the values use the same spelling. Keep the two in step
	 * when searching.
	 */
	public static String DB_ATTRNAME_ROLLOUTPOSTINTALLFILEID = "_DB_ATTR_ROLLOUTPOSTINTALLFILEID_";
	public static String DB_ATTRNAME_ROLLOUTPOSTINTALLFILEPATH = "_DB_ATTR_ROLLOUTPOSTINTALLFILEPATH_";
	public static String DB_ATTRNAME_ROLLOUTPOSTINTALLFILENAME = "_DB_ATTR_ROLLOUTPOSTINTALLFILENAME_";

    // Action
    public static String DB_ACTNAME_ROLLOUTGETPOSTINSTALLFILES = "V64DbRolloutGetPostInstallFiles";
    public static String DB_ACTNAME_ROLLOUTADDPOSTINSTALLFILES = "V64DbRolloutAddPostInstallFiles";
	
	// Window Settings Attributes
	public static String DB_ATTRNAME_ROLLOUTPUSHNAME = "_DB_ATTR_NAME_";
	/**
	 * Rollout window and credential keys are plain names without the _DB_ATTR_ wrapping used
	 * elsewhere. Code that tests for the wrapper will skip them.
	 */
	public static String DB_ATTRNAME_ROLLOUTTARGETID = "RolloutTargetID";
	public static String DB_ATTRNAME_ROLLOUTTARGETNAME = "RolloutTargetName";
    public static String DB_ATTRNAME_ROLLOUTTARGETSTATUS = "RolloutTargetStatus";
    public static String DB_ATTRNAME_ROLLOUTTARGETDESCRIPTION = "RolloutTargetDescription";
    public static String DB_ATTRNAME_ROLLOUTTARGETLIST = "RolloutTargetList";
    public static String DB_ATTRNAME_ROLLOUTDEVICEENTRY = "RolloutDeviceEntry";
    public static String DB_ATTRNAME_ROLLOUTCONNECTIONSTATUS = "RolloutConnectionStatus";
    public static String DB_ATTRNAME_ROLLOUTDEVICEOPSYSTEM = "RolloutDeviceOperatingSystem";
    public static String DB_ATTRNAME_ROLLOUTASSIGNGUID = "RolloutAssignGUID";
    // Credential Dialog Attributes
    public static String DB_ATTRNAME_ROLLOUTACCOUNTENTRY = "RolloutAccount";
    public static String DB_ATTRNAME_ROLLOUTACCOUNTID = "RolloutAccountID";
    public static String DB_ATTRNAME_ROLLOUTACCOUNTDOMAIN = "RolloutAccountDomain";
    public static String DB_ATTRNAME_ROLLOUTACCOUNTLOGIN = "RolloutAccountLogin";
    public static String DB_ATTRNAME_ROLLOUTACCOUNTORDER = "RolloutAccountOrder";
    public static String DB_ATTRNAME_ROLLOUTACCOUNTMOVE = "RolloutAccountMove";
    /**
     * This key labels a password field in the credential dialog, so values stored under it are
     * secrets.
     */
    public static String DB_ATTRNAME_ROLLOUTACCOUNTPASSWORD = "RolloutAccountPassword";
    
    /** ROLLOUT PULL CONFIGURATION */
	public static String DB_ATTRNAME_ROLLOUTPULLNAME = "_DB_ATTR_NAME_";
	/**
	 * These three pull fields say EXE, but their values name a package path, package name and
	 * download package path.
	 */
	public static String DB_ATTRNAME_ROLLOUTEXEPATH = "_DB_ATTR_ROLLOUTPULL_PKGPATH_";
	public static String DB_ATTRNAME_ROLLOUTEXENAME = "_DB_ATTR_ROLLOUTPULL_PKGNAME_";
	public static String DB_ATTRNAME_ROLLOUTDOWNLOADPATH = "_DB_ATTR_ROLLOUTPULL_DOWNLOADPKGPATH_";
	
	public static String DB_ATTRNAME_ROLLOUTADDINSTALLER = "_DB_ATTR_ROLLOUTPULL_ADDINSTALLER_";
	public static String DB_ATTRNAME_ROLLOUTAVAILABLEFORPULL = "_DB_ATTR_AVAILABLEFORPULL_";
	public static String DB_ATTRNAME_ROLLOUTLASTPULLUPDATE = "_DB_ATTR_LASTPULLUPDATE_";
	public static String DB_ATTRNAME_ROLLOUTID = "_DB_ATTR_ROLLOUT_ROLLOUTID_";
	
    /** ROLLOUT OS AVAILABILITY(INFORMATION DATA) */
	public static String DB_ACTNAME_ROLLOUTSETOSDATA = "RolloutSetOSData";
	/**
	 * These parameter names go with the RolloutSetOSData action. Each one carries the data for one
	 * platform.
	 */
	public static String DB_PARAM_ROLLOUTDATAWIN9X = "DataWin9x";
	public static String DB_PARAM_ROLLOUTDATAWINNT = "DataWinnt";
	public static String DB_PARAM_ROLLOUTDATAWINX64 = "DataWinX64";
	public static String DB_PARAM_ROLLOUTDATARH9 = "DataRH9";
    public static String DB_PARAM_ROLLOUTDATAMACOSX = "DataMacOSX";
	/**
	 * The action string ends in OSDate, not OSData. Code that builds the name by hand would not
	 * match it.
	 */
	public static String DB_ACTNAME_SENDROLLOUTOSDATA = "V64DbRolloutSendRolloutOSDate";
	public static String DB_PARAM_TARGETNAME = "TargetName";
	public static String DB_PARAM_ROLLOUTDATASERVERNAME = "RolloutServerName";
	public static String DB_PARAM_ROLLOUTDATASERVERPORT = "RolloutServerPort";
	
	// Operating System Types Auxiliaries
	public static String OS_ROLLOUTALLWINDOWS = "_OS_ROLLOUT_ALLWINDOWS_";
	public static String OS_ROLLOUTALLLINUX = "_OS_ROLLOUT_ALLLINUX_";
	public static String OS_ROLLOUTWIN9X = "_OS_ROLLOUT_WIN9X_";
	public static String OS_ROLLOUTWINX32 = "_OS_ROLLOUT_WINX32_";
	public static String OS_ROLLOUTLINUX  = "_OS_ROLLOUT_LINUX_";
	public static String OS_ROLLOUTLINUX64  = "_OS_ROLLOUT_LINUX64_";
    public static String OS_ROLLOUTMACOSX = "_OS_ROLLOUT_MACOSX_";
    /**
     * The stored string reads WIN2X64, not WINX64. Callers must compare against this field, never
     * against a string built from its name.
     */
    public static String OS_ROLLOUTWINX64  = "_OS_ROLLOUT_WIN2X64_";
	
	// Rollout Type
	public static String ROLLOUT_TYPE_INSTALL = "_DB_ROLLOUTTYPE_INSTALL_";
	public static String ROLLOUT_TYPE_REINSTALL = "_DB_ROLLOUTTYPE_REINSTALL_";
	public static String ROLLOUT_TYPE_UNINSTALL = "_DB_ROLLOUTTYPE_UNINSTALL_";

	public static String ROLLOUT_ACTNAME_GETTARGETLOG = "RolloutGetTargetLog";
	
    // Object monitoring parameters
    public static String DB_ACTNAME_MONITOBJSETPARAMS = "V64DbMonitObjSetParams";
    public static String DB_ACTNAME_MONITOBJGETPARAMS = "V64DbMonitObjGetParams";
    /**
     * The field name says list types, but the action string ends in ListParams. The string is what
     * gets sent.
     */
    public static String DB_ACTNAME_MONITOBJLISTTYPES = "V64DbMonitObjListParams";
    
    // Bookmark object strut
    public static String DB_ATTRNAME_BOOKMARK_OBJECTTYPE = "Object Type";
    public static String DB_ATTRNAME_BOOKMARK_OBJECTNAME = "Object Name";
    public static String DB_ATTRNAME_BOOKMARK_OBJECTID = "Object ID";
    /**
     * This key contains spaces, so it cannot be split on whitespace or used where blanks are not
     * allowed.
     */
    public static String DB_ATTRNAME_BOOKMARK_OBJECTPARENTID = "Object Parent ID";    
    /**
     * The bookmark keys above contain spaces, but this one does not. Keys must match character for
     * character.
     */
    public static String DB_ATTRNAME_BOOKMARK_OBJECTPARENTTYPE = "ObjectParentType";
    
    /**
     * This is the attribute that holds one of the STATUS_ values below. The values are compared as
     * whole strings, so each must stay unique.
     */
    public static String DB_ATTRNAME_STATUS = "_DB_ATTR_STATUS_";	
    public static String STATUS_PAUSED = "_STATUS_PAUSED_";
    public static String STATUS_ACTIVATED = "_STATUS_ACTIVATED_";
    public static String STATUS_DESACTIVATED = "_STATUS_DESACTIVATED_";
    public static String STATUS_ASSIGNPAUSED = "_STATUS_ASSIGNPAUSED_";
    public static String STATUS_ASSIGNWAITING = "_STATUS_ASSIGNWAITING_";
    public static String STATUS_ASSIGNSENT = "_STATUS_ASSIGNSENT_";
    public static String STATUS_ASSIGNOK = "_STATUS_ASSIGNOK_";
    public static String STATUS_REASSIGNWAITING = "_STATUS_REASSIGNWAITING_";
    
    public static String STATUS_ADVERTISEWAITING = "_STATUS_ADVERTISEWAITING_";
	public static String STATUS_ADVERTISESENT = "_STATUS_ADVERTISESENT_";
	public static String STATUS_ADVERTISEOK = "_STATUS_ADVERTISEOK_";
	
	public static String STATUS_UPDATEPAUSED = "_STATUS_UPDATEPAUSED_";
	public static String STATUS_UPDATEWAITING = "_STATUS_UPDATEWAITING_";
	public static String STATUS_UPDATESENT = "_STATUS_UPDATESENT_";
	public static String STATUS_UPDATEOK = "_STATUS_UPDATEOK_";
	
	/**
	 * The value puts REQUESTED before STEP, the reverse of the field name. Rename the field
	 * freely, but keep the string.
	 */
	public static String STATUS_STEPREQUESTED = "_STATUS_REQUESTEDSTEP_";
	public static String STATUS_STEPSENT = "_STATUS_STEPSENT_";
	public static String STATUS_STEPMISSINGSCRIPT = "_STATUS_STEPMISSINGSCRIPT_";
	
    /**
     * The value puts REQUESTED before PACKAGE, the reverse of the field name.
     */
    public static String STATUS_PACKAGEREQUESTED = "_STATUS_REQUESTEDPACKAGE_";
    public static String STATUS_PACKAGESENT = "_STATUS_PACKAGESENT_";
    public static String STATUS_MISSINGPACKAGE = "_STATUS_MISSINGPACKAGE_";
    
    /**
     * The value spells UNASSIGNED while the field says UNASSIGN. This matches the three statuses
     * below it.
     */
    public static String STATUS_UNASSIGNPAUSED = "_STATUS_UNASSIGNEDPAUSED_";
    public static String STATUS_UNASSIGNEDWAITING = "_STATUS_UNASSIGNEDWAITING_";
    public static String STATUS_UNASSIGNEDSENT = "_STATUS_UNASSIGNEDSENT_";
    public static String STATUS_UNASSIGNEDOK = "_STATUS_UNASSIGNEDOK_";
    
    public static String STATUS_DELETED = "_STATUS_DELETED_";
    
    public static String STATUS_CONFIGUREDOK = "_STATUS_CONFIGUREDOK_";
    
    public static String STATUS_EXECUTEDOK = "_STATUS_EXECUTEDOK_";
    public static String STATUS_EXECUTEFAILED = "_STATUS_EXECUTEFAILED_";
    
    /**
     * The value spells out VERIFICATIONREQUESTED in full; the field name abbreviates it.
     */
    public static String STATUS_VERIFICATIONREQ = "_STATUS_VERIFICATIONREQUESTED_";
    public static String STATUS_VERIFICATIONOK = "_STATUS_VERIFICATIONOK_";
    public static String STATUS_VERIFICATIONFAILED = "_STATUS_VERIFICATIONFAILED_";
    
    public static String STATUS_DEPENDENCIESCHECKREQ = "_STATUS_DEPENDENCIESCHECKREQ_";
    public static String STATUS_DEPENDENCIESCHECKOK = "_STATUS_DEPENDENCIESCHECKOK_";
    public static String STATUS_DEPENDENCIESCHECKFAILED = "_STATUS_DEPENDENCIESCHECKFAILED_";
    
    public static String STATUS_NOTRECEIVED = "_STATUS_NOTRECEIVED_";
    public static String STATUS_AVAILABLE = "_STATUS_AVAILABLE_";
    public static String STATUS_ASSIGNPLANNED = "_STATUS_ASSIGNPLANNED_";
    public static String STATUS_UPDATEPLANNED = "_STATUS_UPDATEPLANNED_";
    
    public static String STATUS_ENABLED = "_STATUS_ENABLED_";
    
    public static String STATUS_INVALID = "_STATUS_INVALID_";
    
    public static String STATUS_ASSIGNOPRULENOTREADY = "_STATUS_ASSIGN_OPRULE_NOTREADY_";
    
    public static String STATUS_ADVERTISEOPRULENOTREADY = "_STATUS_ADVERTISE_OPRULE_NOTREADY_";
    public static String STATUS_IMPOSSIBLESENDING = "_STATUS_IMPOSSIBLESENDING_";
    public static String STATUS_EXECUTING = "_STATUS_EXECUTING_";
    public static String STATUS_CONFLICT = "_STATUS_CONFLICT_";
    
    public static String STATUS_LICENSECOUNTREACHED = "_STATUS_LICENSECOUNTREACHED_";
    
    public static String STATUS_AUTHORIZED = "_STATUS_AUTHORIZED_";
    public static String STATUS_UNAUTHORIZED = "_STATUS_UNAUTHORIZED_";
    
    public static String STATUS_NOTEVALUATED = "_STATUS_NOTEVALUATED_";
    public static String STATUS_COMPLIANT = "_STATUS_COMPLIANT_";
    public static String STATUS_NOTCOMPLIANT = "_STATUS_NOTCOMPLIANT_";
    
    public static String STATUS_INACTIVE = "_STATUS_INACTIVE_";
	
    public static String STATUS_NOTINSTALLED = "_STATUS_NOTINSTALLED_";
	
    /**
     * Unlike the other statuses, this value is lowercase with no underscores. An exact,
     * case-sensitive comparison against "_STATUS_PROCESSING_" or "PROCESSING" will not match it.
     */
    public static String STATUS_PROCESSING = "processing";
    
    public static String STATUS_REBOOTMAYBENEEDED = "_STATUS_REBOOTMAYBENEEDED_";
    
    public static String STATUS_PATCHESONTARGET = "_STATUS_PATCHESONTARGET_";
    public static String STATUS_SOMEPATCHESFAILED = "_STATUS_SOMEPATCHESFAILED_";
    
    public static String STATUS_PATCHGROUPSENT = "_STATUS_PATCHGROUPSENT_";
    public static String STATUS_DOWNLOADINGPATCHES = "_STATUS_DOWNLOADINGPATCHES_";
    public static String STATUS_UNABLEEXTRACTPATCHES = "_STATUS_UNABLEEXTRACTPATCHES_";
    public static String STATUS_INSTALLATIONPLANNED = "_STATUS_INSTALLATIONPLANNED_";
    public static String STATUS_TRANSFERINPROGRESS = "_STATUS_TRANSFERINPROGRESS_";
    public static String STATUS_INSTALLATIONINPROGRESS = "_STATUS_INSTALLATIONINPROGRESS_";
    
    public static String STATUS_SCANCOMPLETED = "_STATUS_SCANCOMPLETED_";
    public static String STATUS_SCANFAILED = "_STATUS_SCANFAILED_";
    public static String STATUS_SCANINPROGRESS = "_STATUS_SCANINPROGRESS_";
    public static String STATUS_SCANCANCELLING = "_STATUS_SCANCANCELLING_";
    public static String STATUS_SCANREQUESTED = "_STATUS_SCANREQUESTED_";
    public static String STATUS_SCANPAUSED = "_STATUS_SCANPAUSED_";
    public static String STATUS_SCANOUTOFDATE = "_STATUS_SCANOUTOFDATE_";
    public static String STATUS_SCANDEFERRED = "_STATUS_SCANDEFERRED_";
    
    /** PATCHMANAGEMENT PREMIUM CASE */
    public static String PATCHMANAGEMENTPREMIUM_STATUS_AFFECTED = "_STATUS_AFFECTED_";
    /**
     * Premium results share the _STATUS_ prefix with the general statuses. They stay distinct only
     * because the words after the prefix differ.
     */
    public static String PATCHMANAGEMENTPREMIUM_STATUS_NOTAFFECTED = "_STATUS_NOTAFFECTED_";
    public static String PATCHMANAGEMENTPREMIUM_STATUS_PATCHINVNOTAVAILABLE = "_STATUS_PATCHINVNOTAVAILABLE_";
    public static String PATCHMANAGEMENTPREMIUM_STATUS_SUCCESSFULL = "_STATUS_SUCCESSFULL_";
    
    // Operating Rule Execution Errors
    public static String OPRULEERRORTYPE_NONE = "_DB_OPRULEERRORTYPE_NONE_";
    /**
     * This is an operating-rule error category. OPRULEERRORTYPE_NONE, just above, means no error.
     */
    public static String OPRULEERRORTYPE_CHILLI = "_DB_OPRULEERRORTYPE_CHILLI_";
    public static String OPRULEERRORTYPE_MODULE = "_DB_OPRULEERRORTYPE_MODULE_";
    public static String OPRULEERRORTYPE_EXTERN = "_DB_OPRULEERRORTYPE_EXTERN_";

	/**
	 * These keys name per-state device counts for a group. NBOTHER presumably covers states not
	 * counted under the other keys.
	 */
	public static String GRPCHLDSTATUS_ATTR_NBDEVICES = "_DB_ATTR_NBDEVICES_";
	public static String GRPCHLDSTATUS_ATTR_NBWAITING = "_DB_ATTR_NBWAITING_";
	public static String GRPCHLDSTATUS_ATTR_NBSENT = "_DB_ATTR_NBSENT_";
	public static String GRPCHLDSTATUS_ATTR_NBPAUSED = "_DB_ATTR_NBPAUSED_";
	public static String GRPCHLDSTATUS_ATTR_NBPLANNED = "_DB_ATTR_NBPLANNED_";
	public static String GRPCHLDSTATUS_ATTR_NBREQUESTED = "_DB_ATTR_NBREQUESTED_";
	public static String GRPCHLDSTATUS_ATTR_NBREADY = "_DB_ATTR_NBREADY_";
	public static String GRPCHLDSTATUS_ATTR_NBSUCCEED = "_DB_ATTR_NBSUCCEED_";
	public static String GRPCHLDSTATUS_ATTR_NBFAILED = "_DB_ATTR_NBFAILED_";
	public static String GRPCHLDSTATUS_ATTR_NBOTHER = "_DB_ATTR_NBOTHER_";
	public static String GRPCHLDSTATUS_ATTR_NBNOTRECEIVED = "_DB_ATTR_NBNOTRECEIVED_";
	public static String GRPCHLDSTATUS_ATTR_NBASSIGNEDOK = "_DB_ATTR_NBASSIGNEDOK_";
	public static String GRPCHLDSTATUS_ATTR_NBAUTHORIZED = "_DB_ATTR_NBAUTHORIZED_";
	public static String GRPCHLDSTATUS_ATTR_NBUNAUTHORIZED = "_DB_ATTR_NBUNAUTHORIZED_";
	
	
	
	/** license information table  */
	public static String DB_ATTRNAME_LICENSE_FEATURENAME = "_DB_ATTR_LICENSE_FEATURENAME_";
	public static String DB_ATTRNAME_LICENSE_COUNT = "_DB_ATTR_LICENSE_COUNT_";
	public static String DB_ATTRNAME_LICENSE_EXPIRY = "_DB_ATTR_LICENSE_EXPIRY_";
	public static String DB_ATTRNAME_LICENSE_STATUS = "_DB_ATTR_LICENSE_STATUS_";
	
	
	/** LDAP DIRECTORY INFORMATION  */
	public static String DB_ATTRNAME_LDAPNAME = "_DB_ATTR_NAME_";
	public static String DB_ATTRNAME_LDAPTYPE = "_DB_ATTR_DIRECTORYTYPE_";
	public static String DB_ATTRNAME_LDAPHOSTNAME = "_DB_ATTR_HOST_";
	public static String DB_ATTRNAME_LDAPPORT = "_DB_ATTR_PORT_";
	public static String DB_ATTRNAME_LDAPBASEDN = "_DB_ATTR_BASEDN_";
	public static String DB_ATTRNAME_LDAPDOMAINALIAS = "_DB_ATTR_DOMAINALIAS_";
	public static String DB_ATTRNAME_LDAPANONYMOUSACCESS = "_DB_ATTR_ANONYMOUSACCESS_";
	public static String DB_ATTRNAME_LDAPUSERDN = "_DB_ATTR_USERDN_";
	/**
	 * This key labels a directory bind password, so values stored under it are secrets.
	 */
	public static String DB_ATTRNAME_LDAPPASSWORD = "_DB_ATTR_PASSWORD_";
    /**
     * These are standard LDAP objectClass values. A computer account uses "computer", and a user
     * entry uses "person" rather than "user".
     */
    public static String LDAP_CLASS_COMPUTER = "computer";
    public static String LDAP_CLASS_USER = "person";
	
	/** report table  */
	public static String DB_QUERYOPERATOR_EQUAL 		 = "_DB_QUERYOPERATOR_EQUAL_";
	/**
	 * The field name is spelled GREATHER, but the value is spelled GREATERTHANOREQUAL.
	 */
	public static String DB_QUERYOPERATOR_GREATHERTHANOREQUAL 	 = "_DB_QUERYOPERATOR_GREATERTHANOREQUAL_";
	public static String DB_QUERYOPERATOR_CONTAINS 		 = "_DB_QUERYOPERATOR_CONTAINS_";
	public static String DB_QUERYOPERATOR_STARTSWITH 	 = "_DB_QUERYOPERATOR_STARTSWITH_";
	public static String DB_QUERYOPERATOR_ENDSWITH 		 = "_DB_QUERYOPERATOR_ENDSWITH_";
	public static String DB_QUERYOPERATOR_ISNULL 		 = "_DB_QUERYOPERATOR_ISNULL_";
	public static String DB_QUERYOPERATOR_ISNOTNULL 	 = "_DB_QUERYOPERATOR_ISNOTNULL_";
	
	/** report table  */
	public static String DB_REPORTOPERATOR_NONE 		 = "_DB_REPORTOPERATOR_NONE_";
	public static String DB_REPORTOPERATOR_COUNT 		 = "_DB_REPORTOPERATOR_COUNT_";
	public static String DB_REPORTOPERATOR_COUNTDISTINCT = "_DB_REPORTOPERATOR_COUNTDISTINCT_";
	public static String DB_REPORTOPERATOR_AVG 			 = "_DB_REPORTOPERATOR_AVG_";
	public static String DB_REPORTOPERATOR_MIN 			 = "_DB_REPORTOPERATOR_MIN_";
	public static String DB_REPORTOPERATOR_MAX 			 = "_DB_REPORTOPERATOR_MAX_";
	public static String DB_REPORTOPERATOR_SUM 			 = "_DB_REPORTOPERATOR_SUM_";
	/**
	 * Although it sits with the report operators, this is a report format value, not an operator.
	 */
	public static String DB_FORMAT_TABLE 				 = "_DB_REPORTFORMAT_TABLE_";

	/** capabilities */
	public static String DB_CAPABILITY_AGENTCONFIGREAD 			 = "_DB_CAP_AGENTCONFIGREAD_";
	public static String DB_CAPABILITY_AGENTCONFIGMANAGE 		 = "_DB_CAP_AGENTCONFIGMANAGE_";
	public static String DB_CAPABILITY_AGENTCONFIGBYPASSWINAUTH  = "_DB_CAP_AGENTCONFIGBYPASSWINAUTH_";
	public static String DB_CAPABILITY_DIRECTACCESSREAD = "_DB_CAP_DIRECTACCESSREAD_";
	public static String DB_CAPABILITY_DIRECTACCESSMANAGE = "_DB_CAP_DIRECTACCESSMANAGE_";
    /**
     * The value spells out DIRECTORYSERVER, unlike the shortened field names.
     */
    public static String DB_CAPABILITY_DIRSERVERREAD = "_DB_CAP_DIRECTORYSERVERREAD_";
    public static String DB_CAPABILITY_DIRSERVERMANAGE = "_DB_CAP_DIRECTORYSERVERMANAGE_";
    public static String DB_CAPABILITY_LICENSEREAD = "_DB_CAP_LICENSEREAD_";
    public static String DB_CAPABILITY_LICENSEMANAGE = "_DB_CAP_LICENSEMANAGE_";
    public static String DB_CAPABILITY_DEVICEGROUPPOPULATE = "_DB_CAP_DEVICEGROUPPOPULATE_";

	public static String CAPOPERATION_ACKNOWLEDGE = "Acknowledge";
	public static String CAPOPERATION_ACKNOWLEDGEUSERABSENT = "AcknowledgeUserAbsent";
	public static String CAPOPERATION_ACKNOWLEDGEWINLOGON = "AcknowledgeWinLogon";
	public static String CAPOPERATION_ASSIGN = "Assign";
	public static String CAPOPERATION_BYPASSWINAUTH = "BypassWinAuth";
	public static String CAPOPERATION_CONFIGURE = "Configure";
	public static String CAPOPERATION_POPULATE = "Populate";
	public static String CAPOPERATION_READ = "Read";
	public static String CAPOPERATION_SCHEDULE = "Schedule";
	public static String CAPOPERATION_WRITE = "Write";
	public static String DB_CAPABILITY_ADMINMANAGE = "_DB_CAP_ADMINMANAGE_";
	public static String DB_CAPABILITY_ADMINREAD = "_DB_CAP_ADMINREAD_";
	public static String DB_CAPABILITY_APPLISTSASSIGN = "_DB_CAP_APPLISTSASSIGN_";
	public static String DB_CAPABILITY_APPLISTSMANAGE = "_DB_CAP_APPLISTSMANAGE_";
	public static String DB_CAPABILITY_APPLISTSREAD = "_DB_CAP_APPLISTSREAD_";
	public static String DB_CAPABILITY_ASSETDISCOVERYMANAGE = "_DB_CAP_ASSETDISCOVERYMANAGE_";
	public static String DB_CAPABILITY_ASSETDISCOVERYREAD = "_DB_CAP_ASSETDISCOVERYREAD_";
	public static String DB_CAPABILITY_AUTODISCREAD = "_DB_CAP_AUTODISCREAD_";
	public static String DB_CAPABILITY_CRULEASSIGN = "_DB_CAP_CRULEASSIGN_";
	public static String DB_CAPABILITY_CRULECONFIGURE = "_DB_CAP_CRULECONFIGURE_";
	public static String DB_CAPABILITY_CRULEMANAGE = "_DB_CAP_CRULEMANAGE_";
	public static String DB_CAPABILITY_CRULEREAD = "_DB_CAP_CRULEREAD_";
	public static String DB_CAPABILITY_DEVICEGROUPMANAGE = "_DB_CAP_DEVICEGROUPMANAGE_";
	public static String DB_CAPABILITY_DEVICEGROUPREAD = "_DB_CAP_DEVICEGROUPREAD_";
	public static String DB_CAPABILITY_DEVICEMANAGE = "_DB_CAP_DEVICEMANAGE_";
	public static String DB_CAPABILITY_DEVICEREAD = "_DB_CAP_DEVICEREAD_";
	public static String DB_CAPABILITY_DIRECTACCESSBYPASSWINAUTH = "_DB_CAP_DIRECTACCESSBYPASSWINAUTH_";
	public static String DB_CAPABILITY_EVENTREAD = "_DB_CAP_EVENTREAD_";
	public static String DB_CAPABILITY_FILETRANSFERMANAGE = "_DB_CAP_FILETRANSFERMANAGE_";
	public static String DB_CAPABILITY_INVENTORYFILTERASSIGN = "_DB_CAP_INVENTORYFILTERASSIGN_";
	public static String DB_CAPABILITY_INVENTORYFILTERMANAGE = "_DB_CAP_INVENTORYFILTERMANAGE_";
	public static String DB_CAPABILITY_INVENTORYFILTERREAD = "_DB_CAP_INVENTORYFILTERREAD_";
	public static String DB_CAPABILITY_INVENTORYMANAGE = "_DB_CAP_INVENTORYMANAGE_";
	public static String DB_CAPABILITY_INVENTORYREAD = "_DB_CAP_INVENTORYREAD_";
	public static String DB_CAPABILITY_LICENSEDAPPSASSIGN = "_DB_CAP_LICENSEDAPPSASSIGN_";
	public static String DB_CAPABILITY_LICENSEDAPPSCONFIGURE = "_DB_CAP_LICENSEDAPPSCONFIGURE_";
	public static String DB_CAPABILITY_LICENSEDAPPSMANAGE = "_DB_CAP_LICENSEDAPPSMANAGE_";
	public static String DB_CAPABILITY_LICENSEDAPPSREAD = "_DB_CAP_LICENSEDAPPSREAD_";
	public static String DB_CAPABILITY_MANAGEDAPPLIMANAGE = "_DB_CAP_MANAGEDAPPLIMANAGE_";
	public static String DB_CAPABILITY_MANAGEDAPPLIREAD = "_DB_CAP_MANAGEDAPPLIREAD_";
	public static String DB_CAPABILITY_MONITORINGASSIGN = "_DB_CAP_MONITORINGASSIGN_";
	public static String DB_CAPABILITY_MONITORINGREAD = "_DB_CAP_MONITORINGREAD_";
	public static String DB_CAPABILITY_OPRULEASSIGN = "_DB_CAP_OPRULEASSIGN_";
	public static String DB_CAPABILITY_OPRULEMANAGE = "_DB_CAP_OPRULEMANAGE_";
	public static String DB_CAPABILITY_OPRULEREAD = "_DB_CAP_OPRULEREAD_";
	public static String DB_CAPABILITY_OPRULESCHEDULE = "_DB_CAP_OPRULESCHEDULE_";
	public static String DB_CAPABILITY_PACKAGEASSIGN = "_DB_CAP_PACKAGEASSIGN_";
	public static String DB_CAPABILITY_PACKAGEMANAGE = "_DB_CAP_PACKAGEMANAGE_";
	public static String DB_CAPABILITY_PATCHGROUPASSIGN = "_DB_CAP_PATCHGROUPASSIGN_";
	public static String DB_CAPABILITY_PATCHGROUPCONFIGURE = "_DB_CAP_PATCHGROUPCONFIGURE_";
	public static String DB_CAPABILITY_PATCHGROUPMANAGE = "_DB_CAP_PATCHGROUPMANAGE_";
	public static String DB_CAPABILITY_PATCHGROUPREAD = "_DB_CAP_PATCHGROUPREAD_";
	public static String DB_CAPABILITY_PATCHJOBASSIGN = "_DB_CAP_PATCHJOBASSIGN_";
	public static String DB_CAPABILITY_PATCHJOBCONFIGURE = "_DB_CAP_PATCHJOBCONFIGURE_";
	public static String DB_CAPABILITY_PATCHJOBMANAGE = "_DB_CAP_PATCHJOBMANAGE_";
	public static String DB_CAPABILITY_PATCHJOBREAD = "_DB_CAP_PATCHJOBREAD_";
	public static String DB_CAPABILITY_QUERYMANAGE = "_DB_CAP_QUERYMANAGE_";
	public static String DB_CAPABILITY_QUERYREAD = "_DB_CAP_QUERYREAD_";
	public static String DB_CAPABILITY_REMOTECONTROLBYPASSWINAUTH = "_DB_CAP_REMOTECONTROLBYPASSWINAUTH_";
	public static String DB_CAPABILITY_REMOTECONTROLMANAGE = "_DB_CAP_REMOTECONTROLMANAGE_";
	public static String DB_CAPABILITY_REMOTECONTROLREAD = "_DB_CAP_REMOTECONTROLREAD_";
	public static String DB_CAPABILITY_REMOTECONTROLWITHOUTACKNOWUSERABSENT = "_DB_CAP_REMOTECONTROLWITHOUTACKNOWUSERABSENT_";
	public static String DB_CAPABILITY_REMOTECONTROLWITHOUTACKNOWWINLOGON = "_DB_CAP_REMOTECONTROLWITHOUTACKNOWWINLOGON_";
	public static String DB_CAPABILITY_REPORTASSIGN = "_DB_CAP_REPORTASSIGN_";
	public static String DB_CAPABILITY_REPORTMANAGE = "_DB_CAP_REPORTMANAGE_";
	public static String DB_CAPABILITY_REPORTREAD = "_DB_CAP_REPORTREAD_";
	public static String DB_CAPABILITY_RISCANCONFIGMANAGE = "_DB_CAP_RISCANCONFIGMANAGE_";
	public static String DB_CAPABILITY_RISCANCONFIGREAD = "_DB_CAP_RISCANCONFIGREAD_";
	public static String DB_CAPABILITY_RISCANJOBASSIGN = "_DB_CAP_RISCANJOBASSIGN_";
	public static String DB_CAPABILITY_RISCANJOBMANAGE = "_DB_CAP_RISCANJOBMANAGE_";
	public static String DB_CAPABILITY_RISCANJOBSCHEDULE = "_DB_CAP_RISCANJOBSCHEDULE_";
	public static String DB_CAPABILITY_ROLLOUTEXECUTE = "_DB_CAP_ROLLOUTEXECUTE_";
	public static String DB_CAPABILITY_ROLLOUTMANAGE = "_DB_CAP_ROLLOUTMANAGE_";
	public static String DB_CAPABILITY_ROLLOUTPOPULATE = "_DB_CAP_ROLLOUTPOPULATE_";
	public static String DB_CAPABILITY_ROLLOUTREAD = "_DB_CAP_ROLLOUTREAD_";
	public static String DB_CAPABILITY_ROLLOUTSCHEDULE = "_DB_CAP_ROLLOUTSCHEDULE_";
	public static String DB_CAPABILITY_SCANCONFIGASSIGN = "_DB_CAP_SCANCONFIGASSIGN_";
	public static String DB_CAPABILITY_SCANJOBASSIGN = "_DB_CAP_SCANJOBASSIGN_";
	public static String DB_CAPABILITY_SCANJOBMANAGE = "_DB_CAP_SCANJOBMANAGE_";
	public static String DB_CAPABILITY_SCANJOBSCHEDULE = "_DB_CAP_SCANJOBSCHEDULE_";
	public static String DB_CAPABILITY_SCHEDULETEMPLATEMANAGE = "_DB_CAP_SCHEDULETEMPLATEMANAGE_";
	public static String DB_CAPABILITY_SCHEDULETEMPLATEREAD = "_DB_CAP_SCHEDULETEMPLATEREAD_";
	public static String DB_CAPABILITY_SECURITYMANAGE = "_DB_CAP_SECURITYMANAGE_";
	public static String DB_CAPABILITY_SECURITYREAD = "_DB_CAP_SECURITYREAD_";
	public static String DB_CAPABILITY_SYSTEMVARIABLEMANAGE = "_DB_CAP_SYSTEMVARIABLEMANAGE_";
	public static String DB_CAPABILITY_SYSTEMVARIABLEREAD = "_DB_CAP_SYSTEMVARIABLEREAD_";
	public static String DB_CAPABILITY_TARGETLISTMANAGE = "_DB_CAP_TARGETLISTMANAGE_";
	public static String DB_CAPABILITY_TARGETLISTREAD = "_DB_CAP_TARGETLISTREAD_";
	public static String DB_CAPABILITY_TASKASSIGN = "_DB_CAP_TASKASSIGN_";
	public static String DB_CAPABILITY_TASKCONFIGURE = "_DB_CAP_TASKCONFIGURE_";
	public static String DB_CAPABILITY_TASKMANAGE = "_DB_CAP_TASKMANAGE_";
	public static String DB_CAPABILITY_TWASSIGN = "_DB_CAP_TWASSIGN_";
	public static String DB_CAPABILITY_TWREAD = "_DB_CAP_TWREAD_";
	public static String DB_CAPABILITY_UPDATEMANAGERMANAGE = "_DB_CAP_UPDATEMANAGERMANAGE_";
	public static String DB_CAPABILITY_UPDATEMANAGERREAD = "_DB_CAP_UPDATEMANAGERREAD_";
	public static String DB_CAPABILITY_USERGROUPPOPULATE = "_DB_CAP_USERGROUPPOPULATE_";
	public static String DB_CAPABILITY_USERGROUPREAD = "_DB_CAP_USERGROUPREAD_";
	public static String DB_CAPABILITY_USERREAD = "_DB_CAP_USERREAD_";
	public static String DB_CAPABILITY_VULNERABILITYCONFIGURE = "_DB_CAP_VULNERABILITYCONFIGURE_";
	public static String DB_CAPABILITY_VULNERABILITYMANAGE = "_DB_CAP_VULNERABILITYMANAGE_";
	public static String DB_CAPABILITY_VULNERABILITYREAD = "_DB_CAP_VULNERABILITYREAD_";

	
	/**
	 * These are action names with the full "V64DbPatchManagementPremium" prefix. Each value is an
	 * exact key string, and case matters when it is compared.
	 */
	public static String DB_ACTNAME_V64PATCHMANAGEMENTPREMIUM_GETBULLETINDETAILS = "V64DbPatchManagementPremiumGetBulletinDetails";
	public static String DB_ACTNAME_V64PATCHMANAGEMENTPREMIUM_GETWIZARDPATCHESINPROGRESS = "V64DbPatchManagementPremiumGetWizardPatchesInProgress";
	public static String DB_ACTNAME_V64PATCHMANAGEMENTPREMIUM_REMOVEPATCHFROMWIZARD = "V64DbPatchManagementPremiumRemovePatchFromWizard";
	public static String DB_ACTNAME_V64PATCHMANAGEMENTPREMIUM_GETDYNAMICPATCHCOUNT = "V64DbPatchManagementPremiumGetDynamicPatchCount";
	public static String DB_ACTNAME_V64PATCHMANAGEMENTPREMIUM_GETDYNAMICPATCHSTATUS = "V64DbPatchManagementPremiumGetDynamicPatchStatus";
	public static String DB_ACTNAME_V64PATCHMANAGEMENTPREMIUM_GETAFFECTINGPATCHES = "V64DbPatchManagementPremiumGetAffectingPatches";
	public static String DB_ACTNAME_V64PATCHMANAGEMENTPREMIUM_GETAFFECTEDDEVICELISTFROMBULLETIN = "V64DbPatchManagementPremiumGetAffectedDeviceListFromBulletin";
	public static String DB_ACTNAME_V64PATCHMANAGEMENTPREMIUM_GETAFFECTEDDEVICELISTFROMSP = "V64DbPatchManagementPremiumGetAffectedDeviceListFromSP";
	public static String DB_ACTNAME_V64PATCHMANAGEMENTPREMIUM_GETLANGUAGEDETAILS = "V64DbPatchManagementPremiumGetLanguageDetails";
	public static String DB_ACTNAME_V64PATCHMANAGEMENTPREMIUM_ISPATCHAVAILABLE = "V64DbPatchManagementPremiumIsPatchAvailable";
	public static String DB_ACTNAME_V64PATCHMANAGEMENTPREMIUM_HIDEBULLETIN = "V64DbPatchManagementPremiumHideBulletin";
	public static String DB_ACTNAME_V64PATCHMANAGEMENTPREMIUM_UNHIDEBULLETIN = "V64DbPatchManagementPremiumUnhideBulletin";
	public static String DB_ACTNAME_V64PATCHMANAGEMENTPREMIUM_HIDEPRODUCT = "V64DbPatchManagementPremiumHideProduct";
	public static String DB_ACTNAME_V64PATCHMANAGEMENTPREMIUM_SETHIDDENBULLETINNOTES = "V64DbPatchManagementPremiumSetHiddenBulletinNotes";
	public static String DB_ACTNAME_V64PATCHMANAGEMENTPREMIUM_GETSERVICEPACKLIST = "V64DbPatchManagementPremiumGetServicePackList";
	public static String DB_ACTNAME_V64PATCHMANAGEMENTPREMIUM_GETSERVICEPACKDETAILS = "V64DbPatchManagementPremiumGetServicePackDetails";
	public static String DB_ACTNAME_V64PATCHMANAGEMENTPREMIUM_GETFILELIST = "V64DbPatchManagementPremiumGetFileList";
	public static String DB_ACTNAME_V64PATCHMANAGEMENTPREMIUM_GETLISTOFPATCHESTODOWNLOAD = "V64DbPatchManagementPremiumGetListOfPatchesToDownload";
	public static String DB_ACTNAME_V64PATCHMANAGEMENTPREMIUM_GETPATCHSCANNINGRULE = "V64DbPatchManagementPremiumGetPatchScanningRule";
	public static String DB_ACTNAME_V64PATCHMANAGEMENTPREMIUM_GETPATCHINVINFO = "V64DbPatchManagementPremiumGetPatchInvInfo";
	public static String DB_ACTNAME_V64PATCHMANAGEMENTPREMIUM_GETPATCHINVDEVICELIST = "V64DbPatchManagementPremiumGetPatchInvDeviceList";
	public static String DB_ACTNAME_V64PATCHMANAGEMENTPREMIUM_GETPATCHINVDEVICEINFO = "V64DbPatchManagementPremiumGetPatchInvDeviceInfo";
	public static String DB_ACTNAME_V64PATCHMANAGEMENTPREMIUM_PATCHSCANNINGCREATEASSIGNMENT = "V64DbPatchManagementPremiumPatchScanningCreateAssignment";
	public static String DB_ACTNAME_V64PATCHMANAGEMENTPREMIUM_ACTIVATEPATCHGROUP = "V64DbPatchManagementPremiumActivatePatchGroup";
	public static String DB_ACTNAME_V64PATCHMANAGEMENTPREMIUM_GETPATCHSCANNINGDASHBOARDINFO = "V64DbPatchManagementPremiumGetPatchScanningDashboardInfo";
	public static String DB_ACTNAME_V64PATCHMANAGEMENTPREMIUM_UPDATECONFIGFILES = "V64DbPatchManagementPremiumUpdateConfigFiles";
	public static String DB_ACTNAME_V64PATCHMANAGEMENTPREMIUM_GETPATCHSCANNINGOBJECTS = "V64DbPatchManagementPremiumGetPatchScanningObjects";
	/**
	 * From here to the end of this group, the values use the shorter "V64DbPMP" prefix, while the
	 * constant names keep PATCHMANAGEMENTPREMIUM. The string is the key and the Java name is not.
	 * Keep each value exactly as written when renaming or adding constants, and do not derive a
	 * value from its name.
	 */
	public static String DB_ACTNAME_V64PATCHMANAGEMENTPREMIUM_GETPATCHJOBSCHEDULEOPTIONS = "V64DbPMPGetPatchJobScheduleOptions";
	public static String DB_ACTNAME_V64PATCHMANAGEMENTPREMIUM_GETPATCHJOBOFFICEOPTIONS = "V64DbPMPGetPatchJobOfficeOptions";
	public static String DB_ACTNAME_V64PATCHMANAGEMENTPREMIUM_GETPATCHJOBCRITERIA = "V64DbPMPGetPatchJobCriteria";		
	public static String DB_ACTNAME_V64PATCHMANAGEMENTPREMIUM_SAVEPATCHJOB = "V64DbPMPSavePatchJob";
	public static String DB_ACTNAME_V64PATCHMANAGEMENTPREMIUM_EVALUATEPATCHESTODOWNLOAD = "V64DbPMPEvaluatePatchesToDownload";
	public static String DB_ACTNAME_V64PATCHMANAGEMENTPREMIUM_CALCULATEPATCHJOBDYNAMICRESULTS = "V64DbPMPCalculatePatchJobDynamicResults";
	public static String DB_ACTNAME_V64PATCHMANAGEMENTPREMIUM_GETPATCHJOBSTATICRESULTS = "V64DbPMPGetPatchJobStaticResults";	
	public static String DB_ACTNAME_V64PATCHMANAGEMENTPREMIUM_LOADPATCHJOB = "V64DbPMPLoadPatchJob";
	public static String DB_ACTNAME_V64PATCHMANAGEMENTPREMIUM_GETDEVICESDETAILS = "V64DbPMPGetPatchJobDeviceDetails";
	public static String DB_ACTNAME_V64PATCHMANAGEMENTPREMIUM_DEVICELISTFORPATCH = "V64DbPMPGetPatchJobDeviceListForPatch";
	public static String DB_ACTNAME_V64PATCHMANAGEMENTPREMIUM_GETWARNINGINFORMATIONPOPUP = "V64DbPMPGetWarningInformationPopup";
	public static String DB_ACTNAME_V64PATCHMANAGEMENTPREMIUM_GETPATCHJOBHISTORY = "V64DbPMPGetPatchJobHistory";
	public static String DB_ACTNAME_V64PATCHMANAGEMENTPREMIUM_PATCHGROUPGETASSIGNEDPATCHES = "V64DbPMPPatchGroupGetAssignedPatches";
	public static String DB_ACTNAME_V64PATCHMANAGEMENTPREMIUM_PATCHOBJECTASSIGNPATCH = "V64DbPMPPatchObjectAssignPatch";
	public static String DB_ACTNAME_V64PATCHMANAGEMENTPREMIUM_PATCHOBJECTUNASSIGNPATCH = "V64DbPMPPatchObjectUnassignPatch";
	/**
	 * This value and the next must stay exactly as written, spelling included. Renaming the
	 * constant is harmless, but any change to the text changes the key it names.
	 */
	public static String DB_ACTNAME_V64PATCHMANAGEMENTPREMIUM_ASSIGNMENTGETDATATRANSFERT = "V64DbPMPAssignmentGetDataTransfert"; 
	public static String DB_ACTNAME_V64PATCHMANAGEMENTPREMIUM_ASSIGNMENTSETDATATRANSFERT = "V64DbPMPAssignmentSetDataTransfert";
	public static String DB_ACTNAME_V64PATCHMANAGEMENTPREMIUM_ASSIGNMENTSCHEDULEUPDATE = "V64DbPMPAssignmentScheduleUpdate";
	public static String DB_ACTNAME_V64PATCHMANAGEMENTPREMIUM_PURGEHISTORY = "V64DbPMPPurgeHistory";
	public static String DB_ACTNAME_V64PATCHMANAGEMENTPREMIUM_LAUNCHPATCHJOBDOWNLOAD = "V64DbPMPLaunchPatchJobDownload";
	
	/**
	 * These agent-module action names have no "V64Db" prefix, unlike the DB_ACTNAME values above.
	 * Keep that difference when adding names to either group.
	 */
	public static String AGTMOD_ACTNAME_PATCHMANAGEMENTPREMIUM_FILEUPDATE = "PatchManagementPremiumFileUpdate";
	public static String AGTMOD_ACTNAME_PATCHMANAGEMENTPREMIUM_CHECKFORUPDATE = "PatchManagementPremiumCheckForUpdate";	
	public static String AGTMOD_ACTNAME_PATCHMANAGEMENTPREMIUM_LOADPROXYOPTIONS = "PatchManagementPremiumLoadProxyOptions";	
	public static String AGTMOD_ACTNAME_PATCHMANAGEMENTPREMIUM_SAVEPROXYOPTIONS = "PatchManagementPremiumSaveProxyOptions";
	public static String AGTMOD_ACTNAME_PATCHMANAGEMENTPREMIUM_GETBULLETINSTATUS = "PatchManagementPremiumGetBulletinStatus";	
	public static String AGTMOD_ACTNAME_PATCHMANAGEMENTPREMIUM_GETREQUIREDPATCHES = "PatchManagementPremiumGetRequiredPatches";
	public static String AGTMOD_ACTNAME_PATCHMANAGEMENTPREMIUM_GETREQUIREDSPS = "PatchManagementPremiumGetRequiredSPs";
	public static String AGTMOD_ACTNAME_PATCHMANAGEMENTPREMIUM_GETBEFOREINSTALLDATA = "PatchManagementPremiumGetBeforeInstallData";
	public static String AGTMOD_ACTNAME_PATCHMANAGEMENTPREMIUM_GETAFTERINSTALLDATA = "PatchManagementPremiumGetAfterInstallData";
	
	public static String AGTMOD_ACTNAME_UPDATEMANAGER_SETVALUES = "UpdateManagerSetValues";
	public static String AGTMOD_ACTNAME_UPDATEMANAGER_GETVALUES = "UpdateManagerGetValues";	
	public static String AGTMOD_ACTNAME_UPDATEMANAGER_MASTERSETMANAGERVALUES = "UpdateManagerMasterSetManagerValues";	
	public static String AGTMOD_ACTNAME_UPDATEMANAGER_MASTERGETMANAGERVALUES = "UpdateManagerMasterGetManagerValues";	
	public static String AGTMOD_ACTNAME_UPDATEMANAGER_MASTERSETMANAGER = "UpdateManagerMasterSetManager";
	public static String AGTMOD_ACTNAME_UPDATEMANAGER_MASTERMANAGERCHECKLATESTVERSIONS = "UpdateManagerMasterManagerCheckLatestVersions";

	public static String AGTMOD_ACTNAME_AGENTMODULES_GET = "AgentModulesGet";
	public static String AGTMOD_ACTNAME_AGENTMODULES_LIST = "AgentModulesList";
	public static String AGTMOD_ACTNAME_AGENTMODULES_LOAD = "AgentModulesLoad";
	public static String AGTMOD_ACTNAME_AGENTMODULES_UNLOAD = "AgentModulesUnload";
	public static String AGTMOD_ACTNAME_AGENT_CHECKSMBSHARE = "AgentCheckSmbShare";
	public static String AGTMOD_ACTNAME_AGENT_GETDEBUG = "AgentGetDebug";
	public static String AGTMOD_ACTNAME_AGENT_GETDEBUGVALUES = "AgentGetDebugValues";
	public static String AGTMOD_ACTNAME_AGENT_GETFILTEREDLOG = "AgentGetFilteredLog";
	public static String AGTMOD_ACTNAME_AGENT_GETREBOOT = "AgentGetReboot";
	public static String AGTMOD_ACTNAME_AGENT_GETREBOOTPARAMETERS = "AgentGetRebootParameters";
	public static String AGTMOD_ACTNAME_AGENT_GETSECURITY = "AgentGetSecurity";
	public static String AGTMOD_ACTNAME_AGENT_GETSYSTRAY = "AgentGetSysTray";
	public static String AGTMOD_ACTNAME_AGENT_GETTCPIP = "AgentGetTCPIP";
	public static String AGTMOD_ACTNAME_AGENT_GETUI = "AgentGetUI";
	public static String AGTMOD_ACTNAME_AGENT_GETUPGRADEPARAMETERS = "AgentGetUpgradeParameters";
	public static String AGTMOD_ACTNAME_AGENT_ISACTIONREGISTERED = "AgentIsActionRegistered";
	public static String AGTMOD_ACTNAME_AGENT_SETDEBUG = "AgentSetDebug";
	public static String AGTMOD_ACTNAME_AGENT_SETDEBUGVALUES = "AgentSetDebugValues";
	public static String AGTMOD_ACTNAME_AGENT_SETREBOOT = "AgentSetReboot";
	public static String AGTMOD_ACTNAME_AGENT_SETREBOOTPARAMETERS = "AgentSetRebootParameters";
	public static String AGTMOD_ACTNAME_AGENT_SETSECURITY = "AgentSetSecurity";
	public static String AGTMOD_ACTNAME_AGENT_SETSYSTRAY = "AgentSetSysTray";
	public static String AGTMOD_ACTNAME_AGENT_SETTCPIP = "AgentSetTCPIP";
	public static String AGTMOD_ACTNAME_AGENT_SETUI = "AgentSetUI";
	public static String AGTMOD_ACTNAME_AGENT_SETUPGRADEPARAMETERS = "AgentSetUpgradeParameters";
	public static String AGTMOD_ACTNAME_APPLICATIONMONITOR_GET = "ApplicationMonitorGet";
	public static String AGTMOD_ACTNAME_APPLICATIONMONITOR_GETVALUES = "ApplicationMonitorGetValues";
	public static String AGTMOD_ACTNAME_APPLICATIONMONITOR_LIST = "ApplicationMonitorList";
	public static String AGTMOD_ACTNAME_APPLICATIONMONITOR_SETVALUES = "ApplicationMonitorSetValues";
	public static String AGTMOD_ACTNAME_ASYNCHRONOUSACTIONS_GETVALUES = "AsynchronousActionsGetValues";
	public static String AGTMOD_ACTNAME_ASYNCHRONOUSACTIONS_SETVALUES = "AsynchronousActionsSetValues";
	public static String AGTMOD_ACTNAME_AUTODISC_GET = "AutoDiscGet";
	public static String AGTMOD_ACTNAME_AUTODISC_GETVALUES = "AutoDiscGetValues";
	public static String AGTMOD_ACTNAME_AUTODISC_LIST = "AutoDiscList";
	public static String AGTMOD_ACTNAME_AUTODISC_SETVALUES = "AutoDiscSetValues";
	public static String AGTMOD_ACTNAME_AUTODISC_STARTDISCOVERY = "AutoDiscStartDiscovery";
	public static String AGTMOD_ACTNAME_COREUTILS_CHECKCLIENTACCEPT = "CoreUtilsCheckClientAccept";
	public static String AGTMOD_ACTNAME_COREUTILS_COPYFILE = "CoreUtilsCopyFile";
	public static String AGTMOD_ACTNAME_COREUTILS_CREATEDIRECTORY = "CoreUtilsCreateDirectory";
	public static String AGTMOD_ACTNAME_COREUTILS_DELETEFILE = "CoreUtilsDeleteFile";
	public static String AGTMOD_ACTNAME_COREUTILS_DESTROYACKPOPUP = "CoreUtilsDestroyAckPopup";
	public static String AGTMOD_ACTNAME_COREUTILS_DIRDELETE = "CoreUtilsDirDelete";
	public static String AGTMOD_ACTNAME_COREUTILS_EXITOPERATINGSYSTEM = "CoreUtilsExitOperatingSystem";
	public static String AGTMOD_ACTNAME_COREUTILS_GETDIRLIST = "CoreUtilsGetDirList";
	public static String AGTMOD_ACTNAME_COREUTILS_GETFILEINFORMATION = "CoreUtilsGetFileInformation";
	public static String AGTMOD_ACTNAME_COREUTILS_GETFILESIZE = "CoreUtilsGetFileSize";
	public static String AGTMOD_ACTNAME_COREUTILS_GETFILESYSTEMS = "CoreUtilsGetFileSystems";
	public static String AGTMOD_ACTNAME_COREUTILS_GETMASTERATTACHMENTSPATH = "CoreUtilsGetMasterAttachmentsPath";
	public static String AGTMOD_ACTNAME_COREUTILS_INFOSPROCESSAVAILABLE = "CoreUtilsInfosProcessAvailable";
	public static String AGTMOD_ACTNAME_COREUTILS_LISTDOMAINS = "CoreUtilsListDomains";
	public static String AGTMOD_ACTNAME_COREUTILS_LISTPROCESSES = "CoreUtilsListProcesses";
	public static String AGTMOD_ACTNAME_COREUTILS_LISTSERVERS = "CoreUtilsListServers";
	public static String AGTMOD_ACTNAME_COREUTILS_PINGICMP = "CoreUtilsPingICMP";
	public static String AGTMOD_ACTNAME_COREUTILS_READFILE = "CoreUtilsReadFile";
	public static String AGTMOD_ACTNAME_COREUTILS_RENAMEDIR = "CoreUtilsRenameDir";
	public static String AGTMOD_ACTNAME_COREUTILS_RENAMEFILE = "CoreUtilsRenameFile";
	public static String AGTMOD_ACTNAME_COREUTILS_RUNPROGRAM = "CoreUtilsRunProgram";
	public static String AGTMOD_ACTNAME_COREUTILS_TERMINATEPROCESS = "CoreUtilsTerminateProcess";
	public static String AGTMOD_ACTNAME_COREUTILS_WRITEFILE = "CoreUtilsWriteFile";
	public static String AGTMOD_ACTNAME_CREATETEMPORARYTOKEN = "CreateTemporaryToken";
	public static String AGTMOD_ACTNAME_CUSTOMINVENTORY_GETVALUES = "CustomInventoryGetValues";
	public static String AGTMOD_ACTNAME_CUSTOMINVENTORY_SETVALUES = "CustomInventorySetValues";
	public static String AGTMOD_ACTNAME_CUSTOM_ADDFILESTOZIPARCHIVE = "CustomAddFilesToZipArchive";
	public static String AGTMOD_ACTNAME_CUSTOM_ADDMAPPEDPATH = "CustomAddMappedPath";
	public static String AGTMOD_ACTNAME_CUSTOM_CANCELZIPPROCESS = "CustomCancelZipProcess";
	public static String AGTMOD_ACTNAME_CUSTOM_CHANGEPACKAGENAME = "CustomChangePackageName";
	public static String AGTMOD_ACTNAME_CUSTOM_CHANGEPACKAGEPUBLISHVIRTUALPATH = "CustomChangePackagePublishVirtualPath";
	public static String AGTMOD_ACTNAME_CUSTOM_CHECKTARGETALREADYUSED = "CustomCheckTargetAlreadyUsed";
	public static String AGTMOD_ACTNAME_CUSTOM_CREATE = "CustomCreate";
	public static String AGTMOD_ACTNAME_CUSTOM_CREATENEWDIR = "CustomCreateNewDir";
	public static String AGTMOD_ACTNAME_CUSTOM_DESTROY = "CustomDestroy";
	public static String AGTMOD_ACTNAME_CUSTOM_GETABSENT = "CustomGetAbsent";
	public static String AGTMOD_ACTNAME_CUSTOM_GETINSTALLATION = "CustomGetInstallation";
	public static String AGTMOD_ACTNAME_CUSTOM_GETLISTPACKAGE = "CustomGetListPackage";
	public static String AGTMOD_ACTNAME_CUSTOM_GETMAPPEDPATHFORONEENTRY = "CustomGetMappedPathForOneEntry";
	public static String AGTMOD_ACTNAME_CUSTOM_GETMAPPEDPATHSLIST = "CustomGetMappedPathsList";
	public static String AGTMOD_ACTNAME_CUSTOM_GETOVERWRITE = "CustomGetOverwrite";
	public static String AGTMOD_ACTNAME_CUSTOM_GETPACKAGEPARAM = "CustomGetPackageParam";
	public static String AGTMOD_ACTNAME_CUSTOM_GETPRESENT = "CustomGetPresent";
	public static String AGTMOD_ACTNAME_CUSTOM_GETRELAYSLIST = "CustomGetRelaysList";
	public static String AGTMOD_ACTNAME_CUSTOM_GETRUNASOPTIONS = "CustomGetRunAsOptions";
	public static String AGTMOD_ACTNAME_CUSTOM_GETSCRIPTSNAME = "CustomGetScriptsName";
	public static String AGTMOD_ACTNAME_CUSTOM_GETSUMMARYINFO = "CustomGetSummaryInfo";
	public static String AGTMOD_ACTNAME_CUSTOM_GETVALUES = "CustomGetValues";
	public static String AGTMOD_ACTNAME_CUSTOM_GETZIPFILES = "CustomGetZipFiles";
	public static String AGTMOD_ACTNAME_CUSTOM_GETZIPFOLDERS = "CustomGetZipFolders";
	public static String AGTMOD_ACTNAME_CUSTOM_ISVALID = "CustomIsValid";
	public static String AGTMOD_ACTNAME_CUSTOM_ISZIPUNDERCONSTRUCTION = "CustomIsZipUnderConstruction";
	public static String AGTMOD_ACTNAME_CUSTOM_LOADPACKAGE = "CustomLoadPackage";
	public static String AGTMOD_ACTNAME_CUSTOM_LOADSCRIPTFILE = "CustomLoadScriptFile";
	public static String AGTMOD_ACTNAME_CUSTOM_MODIFYDIRNAME = "CustomModifyDirName";
	public static String AGTMOD_ACTNAME_CUSTOM_NEXTAVAILABLENAME = "CustomNextAvailableName";
	public static String AGTMOD_ACTNAME_CUSTOM_PASTE = "CustomPaste";
	public static String AGTMOD_ACTNAME_CUSTOM_PKGAVAILABLE = "CustomPkgAvailable";
	public static String AGTMOD_ACTNAME_CUSTOM_PUBLISHPKG = "CustomPublishPkg";
	public static String AGTMOD_ACTNAME_CUSTOM_REMOVEMAPPEDPATH = "CustomRemoveMappedPath";
	public static String AGTMOD_ACTNAME_CUSTOM_REMOVERELAY = "CustomRemoveRelay";
	public static String AGTMOD_ACTNAME_CUSTOM_RESETANDPUBLISH = "CustomResetAndPublish";
	public static String AGTMOD_ACTNAME_CUSTOM_SAVESCRIPTFILE = "CustomSaveScriptFile";
	public static String AGTMOD_ACTNAME_CUSTOM_SETABSENT = "CustomSetAbsent";
	public static String AGTMOD_ACTNAME_CUSTOM_SETINSTALLATION = "CustomSetInstallation";
	public static String AGTMOD_ACTNAME_CUSTOM_SETOVERWRITE = "CustomSetOverwrite";
	public static String AGTMOD_ACTNAME_CUSTOM_SETPRESENT = "CustomSetPresent";
	public static String AGTMOD_ACTNAME_CUSTOM_SETRUNASOPTIONS = "CustomSetRunAsOptions";
	public static String AGTMOD_ACTNAME_CUSTOM_SETSIZE = "CustomSetSize";
	public static String AGTMOD_ACTNAME_CUSTOM_SETVALUES = "CustomSetValues";
	public static String AGTMOD_ACTNAME_CUSTOM_SUPPRESSFILESFROMZIPARCHIVE = "CustomSuppressFilesFromZipArchive";
	public static String AGTMOD_ACTNAME_CUSTOM_VERIFYSCRIPTFILE = "CustomVerifyScriptFile";
	public static String AGTMOD_ACTNAME_DB_GETDEVICESINFOFROMMACADDRESS = "V64DbGetDevicesInfoFromMacAddress";
	public static String AGTMOD_ACTNAME_DB_SETVIMPROXY = "V64DbSetVimProxy";
	public static String AGTMOD_ACTNAME_DB_VIM_PURGE = "V64DbVimPurge";
	public static String AGTMOD_ACTNAME_DEVICE_GETTUNNELTOKEN = "DeviceGetTunnelToken";
	public static String AGTMOD_ACTNAME_DEVMGMT_GET = "DevMgmtGet";
	public static String AGTMOD_ACTNAME_DEVMGMT_GETVALUES = "DevMgmtGetValues";
	public static String AGTMOD_ACTNAME_DEVMGMT_LIST = "DevMgmtList";
	public static String AGTMOD_ACTNAME_DEVMGMT_SETVALUES = "DevMgmtSetValues";
	public static String AGTMOD_ACTNAME_EVENTMANAGER_GETVALUES = "EventManagerGetValues";
	public static String AGTMOD_ACTNAME_EVENTMANAGER_SETVALUES = "EventManagerSetValues";
	public static String AGTMOD_ACTNAME_HARDWAREINVENTORY_GETVALUES = "HardwareInventoryGetValues";
	public static String AGTMOD_ACTNAME_HARDWAREINVENTORY_SETVALUES = "HardwareInventorySetValues";
	public static String AGTMOD_ACTNAME_HOSTACCESS_CREATE = "HostAccessCreate";
	public static String AGTMOD_ACTNAME_HOSTACCESS_DELETE = "HostAccessDelete";
	public static String AGTMOD_ACTNAME_HOSTACCESS_GET = "HostAccessGet";
	public static String AGTMOD_ACTNAME_HOSTACCESS_LIST = "HostAccessList";
	public static String AGTMOD_ACTNAME_HOSTACCESS_SET = "HostAccessSet";
	public static String AGTMOD_ACTNAME_HTTPPROTOCOLHANDLER_CREATECERTIFICATEREQUEST = "HttpProtocolHandlerCreateCertificateRequest";
	public static String AGTMOD_ACTNAME_HTTPPROTOCOLHANDLER_DISPLAYCERTIFICATE = "HttpProtocolHandlerDisplayCertificate";
	public static String AGTMOD_ACTNAME_HTTPPROTOCOLHANDLER_GETVALUES = "HttpProtocolHandlerGetValues";
	public static String AGTMOD_ACTNAME_HTTPPROTOCOLHANDLER_INSTALLCERTIFICATE = "HttpProtocolHandlerInstallCertificate";
	public static String AGTMOD_ACTNAME_HTTPPROTOCOLHANDLER_OPENUNAUTHENTICATEDTUNNEL = "HttpProtocolHandlerOpenUnauthenticatedTunnel";
	public static String AGTMOD_ACTNAME_HTTPPROTOCOLHANDLER_SETVALUES = "HttpProtocolHandlerSetValues";
	public static String AGTMOD_ACTNAME_LDAP_CHECKSERVER = "LdapCheckServer";
	public static String AGTMOD_ACTNAME_LDAP_GETBINDINFO = "LdapGetBindInfo";
	public static String AGTMOD_ACTNAME_LDAP_GETGROUPMEMBERS = "LdapGetGroupMembers";
	public static String AGTMOD_ACTNAME_LDAP_LISTDN = "LdapListDN";
	public static String AGTMOD_ACTNAME_MSI_CHANGEPACKAGEARCHIVETYPE = "MsiChangePackageArchiveType";
	public static String AGTMOD_ACTNAME_MSI_CHANGEPACKAGENAME = "MsiChangePackageName";
	public static String AGTMOD_ACTNAME_MSI_CHANGEPACKAGEPUBLISHVIRTUALPATH = "MsiChangePackagePublishVirtualPath";
	public static String AGTMOD_ACTNAME_MSI_COPYFILE = "MsiCopyFile";
	public static String AGTMOD_ACTNAME_MSI_COPYFOLDER = "MsiCopyFolder";
	public static String AGTMOD_ACTNAME_MSI_COPYOPTIONALFILE = "MsiCopyOptionalFile";
	public static String AGTMOD_ACTNAME_MSI_CREATEDEFAULTXMLFILE = "MsiCreateDefaultXMLFile";
	public static String AGTMOD_ACTNAME_MSI_CREATENEWDIR = "MsiCreateNewDir";
	public static String AGTMOD_ACTNAME_MSI_GETDEFAULTOPTION = "MsiGetDefaultOption";
	public static String AGTMOD_ACTNAME_MSI_GETEXECUTIVEUSEROPTIONS = "MsiGetExecutiveUserOptions";
	public static String AGTMOD_ACTNAME_MSI_GETFILELISTFROMMSI = "MsiGetFileListFromMsi";
	public static String AGTMOD_ACTNAME_MSI_GETGENERALOPTIONS = "MsiGetGeneralOptions";
	public static String AGTMOD_ACTNAME_MSI_GETLISTOFDIRFROMMSI = "MsiGetListOfDirFromMsi";
	public static String AGTMOD_ACTNAME_MSI_GETLISTPACKAGE = "MsiGetListPackage";
	public static String AGTMOD_ACTNAME_MSI_GETOPTIONSFROMXMLFILE = "MsiGetOptionsFromXMLFile";
	public static String AGTMOD_ACTNAME_MSI_GETPACKAGENAME = "MsiGetPackageName";
	public static String AGTMOD_ACTNAME_MSI_GETPACKAGEOPTIONS = "MsiGetPackageOptions";
	public static String AGTMOD_ACTNAME_MSI_GETPACKPARAM = "MsiGetPackParam";
	public static String AGTMOD_ACTNAME_MSI_GETPUBLISHSTATUS = "MsiGetPublishStatus";
	public static String AGTMOD_ACTNAME_MSI_GETRELAYSLIST = "MsiGetRelaysList";
	public static String AGTMOD_ACTNAME_MSI_GETSCRIPTSNAME = "MsiGetScriptsName";
	public static String AGTMOD_ACTNAME_MSI_GETSPECIFICOPTIONS = "MsiGetSpecificOptions";
	public static String AGTMOD_ACTNAME_MSI_GETSUMMARYINFO = "MsiGetSummaryInfo";
	public static String AGTMOD_ACTNAME_MSI_GETVALUES = "MsiGetValues";
	public static String AGTMOD_ACTNAME_MSI_GETZIPFILES = "MsiGetZipFiles";
	public static String AGTMOD_ACTNAME_MSI_GETZIPFOLDERS = "MsiGetZipFolders";
	public static String AGTMOD_ACTNAME_MSI_ISZIPUNDERCONSTRUCTION = "MsiIsZipUnderConstruction";
	public static String AGTMOD_ACTNAME_MSI_LOADFILEINFO = "MsiLoadFileInfo";
	public static String AGTMOD_ACTNAME_MSI_LOADSCRIPTFILE = "MsiLoadScriptFile";
	public static String AGTMOD_ACTNAME_MSI_MAKEXMLOPTIONSFILE = "MsiMakeXMLOptionsFile";
	public static String AGTMOD_ACTNAME_MSI_MAKEZIPARCHIVE = "MsiMakeZipArchive";
	public static String AGTMOD_ACTNAME_MSI_MODIFYDIRNAME = "MsiModifyDirName";
	public static String AGTMOD_ACTNAME_MSI_PASTE = "MsiPaste";
	public static String AGTMOD_ACTNAME_MSI_PKGAVAILABLE = "MsiPkgAvailable";
	public static String AGTMOD_ACTNAME_MSI_PUBLISHPKG = "MsiPublishPkg";
	public static String AGTMOD_ACTNAME_MSI_REMOVERELAY = "MsiRemoveRelay";
	public static String AGTMOD_ACTNAME_MSI_RESETANDPUBLISH = "MsiResetAndPublish";
	public static String AGTMOD_ACTNAME_MSI_SAVESCRIPTFILE = "MsiSaveScriptFile";
	public static String AGTMOD_ACTNAME_MSI_SETVALUES = "MsiSetValues";
	public static String AGTMOD_ACTNAME_MSI_SUPPRESSFILESFROMZIP = "MsiSuppressFilesFromZip";
	public static String AGTMOD_ACTNAME_MSI_UNLOADFILEINFO = "MsiUnloadFileInfo";
	public static String AGTMOD_ACTNAME_MSI_VERIFYSCRIPTFILE = "MsiVerifyScriptFile";
	public static String AGTMOD_ACTNAME_NTEVENT_GETENTRY = "NTEventGetEntry";
	public static String AGTMOD_ACTNAME_NTEVENT_LIST = "NTEventList";
	public static String AGTMOD_ACTNAME_NTPERF_GETCOUTERENTRY = "NTPerfGetCouterEntry";
	public static String AGTMOD_ACTNAME_NTPERF_LIST = "NTPerfList";
	public static String AGTMOD_ACTNAME_OPERULES_GET = "OpeRulesGet";
	public static String AGTMOD_ACTNAME_OPERULES_GETDEPENDENCIESLIST = "OpeRulesGetDependenciesList";
	public static String AGTMOD_ACTNAME_OPERULES_GETSTEP = "OpeRulesGetStep";
	public static String AGTMOD_ACTNAME_OPERULES_GETVALUES = "OpeRulesGetValues";
	public static String AGTMOD_ACTNAME_OPERULES_LIST = "OpeRulesList";
	public static String AGTMOD_ACTNAME_OPERULES_PROCESS = "OpeRulesProcess";
	public static String AGTMOD_ACTNAME_OPERULES_SETVALUES = "OpeRulesSetValues";
	public static String AGTMOD_ACTNAME_POWERMANAGEMENT_GETVALUES = "PowerManagementGetValues";
	public static String AGTMOD_ACTNAME_POWERMANAGEMENT_SETVALUES = "PowerManagementSetValues";
	public static String AGTMOD_ACTNAME_PRIVACY_MERGE = "PrivacyMerge";
	public static String AGTMOD_ACTNAME_REGISTRY_CREATEKEY = "RegistryCreateKey";
	public static String AGTMOD_ACTNAME_REGISTRY_DELETEKEY = "RegistryDeleteKey";
	public static String AGTMOD_ACTNAME_REGISTRY_DELETEVALUE = "RegistryDeleteValue";
	public static String AGTMOD_ACTNAME_REGISTRY_GETKEYSUBKEYS = "RegistryGetKeySubKeys";
	public static String AGTMOD_ACTNAME_REGISTRY_SETKEYVALUE = "RegistrySetKeyValue";
	public static String AGTMOD_ACTNAME_RELAY_CHECKACCOUNT = "RelayCheckAccount";
	public static String AGTMOD_ACTNAME_RELAY_GETVALUES = "RelayGetValues";
	public static String AGTMOD_ACTNAME_RELAY_SETVALUES = "RelaySetValues";
	public static String AGTMOD_ACTNAME_REMOTECONTROL_CONNECT = "RemoteControlConnect";
	public static String AGTMOD_ACTNAME_REMOTECONTROL_GETVALUES = "RemoteControlGetValues";
	public static String AGTMOD_ACTNAME_REMOTECONTROL_PARAMETERSGIVENATCONNEXION = "RemoteControlParametersGivenAtConnexion";
	public static String AGTMOD_ACTNAME_REMOTECONTROL_SETVALUES = "RemoteControlSetValues";
	public static String AGTMOD_ACTNAME_REMOTECONTROL_STARTMODULE = "RemoteControlStartModule";
	public static String AGTMOD_ACTNAME_REMOTECONTROL_STOPMODULE = "RemoteControlStopModule";
	public static String AGTMOD_ACTNAME_REMOTEINVENTORY_ABORTSCAN = "RemoteInventoryAbortScan";
	public static String AGTMOD_ACTNAME_REMOTEINVENTORY_GETSESSIONLOG = "RemoteInventoryGetSessionLog";
	public static String AGTMOD_ACTNAME_REMOTEINVENTORY_GETVALUES = "RemoteInventoryGetValues";
	public static String AGTMOD_ACTNAME_REMOTEINVENTORY_LISTCREDENTIALS = "RemoteInventoryListCredentials";
	public static String AGTMOD_ACTNAME_REMOTEINVENTORY_LISTDEVICES = "RemoteInventoryListDevices";
	public static String AGTMOD_ACTNAME_REMOTEINVENTORY_SCANSTATUS = "RemoteInventoryScanStatus";
	public static String AGTMOD_ACTNAME_REMOTEINVENTORY_SETVALUES = "RemoteInventorySetValues";
	public static String AGTMOD_ACTNAME_REMOTEINVENTORY_STARTSCAN = "RemoteInventoryStartScan";
	public static String AGTMOD_ACTNAME_RESOURCEMONITOR_GETVALUES = "ResourceMonitorGetValues";
	public static String AGTMOD_ACTNAME_RESOURCEMONITOR_SETVALUES = "ResourceMonitorSetValues";
	public static String AGTMOD_ACTNAME_ROLLOUT_GETVALUES = "RolloutGetValues";
	public static String AGTMOD_ACTNAME_ROLLOUT_SETVALUES = "RolloutSetValues";
	public static String AGTMOD_ACTNAME_RPM_ADDFILESTOZIPARCHIVE = "RpmAddFilesToZipArchive";
	public static String AGTMOD_ACTNAME_RPM_CHANGEPACKAGEARCHIVETYPE = "RpmChangePackageArchiveType";
	public static String AGTMOD_ACTNAME_RPM_CHANGEPACKAGENAME = "RpmChangePackageName";
	public static String AGTMOD_ACTNAME_RPM_CHANGEPACKAGEPUBLISHVIRTUALPATH = "RpmChangePackagePublishVirtualPath";
	public static String AGTMOD_ACTNAME_RPM_CREATE = "RpmCreate";
	public static String AGTMOD_ACTNAME_RPM_CREATENEWDIR = "RpmCreateNewDir";
	public static String AGTMOD_ACTNAME_RPM_DESTROY = "RpmDestroy";
	public static String AGTMOD_ACTNAME_RPM_GETABSENT = "RpmGetAbsent";
	public static String AGTMOD_ACTNAME_RPM_GETINSTALLATION = "RpmGetInstallation";
	public static String AGTMOD_ACTNAME_RPM_GETLISTPACKAGE = "RpmGetListPackage";
	public static String AGTMOD_ACTNAME_RPM_GETOPTIONS = "RpmGetOptions";
	public static String AGTMOD_ACTNAME_RPM_GETPACKAGEPARAM = "RpmGetPackageParam";
	public static String AGTMOD_ACTNAME_RPM_GETPRESENT = "RpmGetPresent";
	public static String AGTMOD_ACTNAME_RPM_GETPUBLISHSTATUS = "RpmGetPublishStatus";
	public static String AGTMOD_ACTNAME_RPM_GETRELAYSLIST = "RpmGetRelaysList";
	public static String AGTMOD_ACTNAME_RPM_GETRPMDEPENDANCES = "RpmGetRpmDependances";
	public static String AGTMOD_ACTNAME_RPM_GETSCRIPTSNAME = "RpmGetScriptsName";
	public static String AGTMOD_ACTNAME_RPM_GETSUMMARYINFO = "RpmGetSummaryInfo";
	public static String AGTMOD_ACTNAME_RPM_GETVALUES = "RpmGetValues";
	public static String AGTMOD_ACTNAME_RPM_GETZIPFILES = "RpmGetZipFiles";
	public static String AGTMOD_ACTNAME_RPM_GETZIPFOLDERS = "RpmGetZipFolders";
	public static String AGTMOD_ACTNAME_RPM_ISZIPUNDERCONSTRUCTION = "RpmIsZipUnderConstruction";
	public static String AGTMOD_ACTNAME_RPM_LOADPACKAGE = "RpmLoadPackage";
	public static String AGTMOD_ACTNAME_RPM_LOADSCRIPTFILE = "RpmLoadScriptFile";
	public static String AGTMOD_ACTNAME_RPM_MODIFYDIRNAME = "RpmModifyDirName";
	public static String AGTMOD_ACTNAME_RPM_PASTE = "RpmPaste";
	public static String AGTMOD_ACTNAME_RPM_PKGAVAILABLE = "RpmPkgAvailable";
	public static String AGTMOD_ACTNAME_RPM_PUBLISHPKG = "RpmPublishPkg";
	public static String AGTMOD_ACTNAME_RPM_REMOVERELAY = "RpmRemoveRelay";
	public static String AGTMOD_ACTNAME_RPM_RESETANDPUBLISH = "RpmResetAndPublish";
	public static String AGTMOD_ACTNAME_RPM_SAVESCRIPTFILE = "RpmSaveScriptFile";
	public static String AGTMOD_ACTNAME_RPM_SETABSENT = "RpmSetAbsent";
	public static String AGTMOD_ACTNAME_RPM_SETINSTALLATION = "RpmSetInstallation";
	public static String AGTMOD_ACTNAME_RPM_SETOPTIONS = "RpmSetOptions";
	public static String AGTMOD_ACTNAME_RPM_SETPRESENT = "RpmSetPresent";
	public static String AGTMOD_ACTNAME_RPM_SETVALUES = "RpmSetValues";
	public static String AGTMOD_ACTNAME_RPM_VERIFYSCRIPTFILE = "RpmVerifyScriptFile";
	public static String AGTMOD_ACTNAME_SECURITYINVENTORY_GETVALUES = "SecurityInventoryGetValues";
	public static String AGTMOD_ACTNAME_SECURITYINVENTORY_SETVALUES = "SecurityInventorySetValues";
	public static String AGTMOD_ACTNAME_SECURITYPRODUCTSMANAGEMENT_GETVALUES = "SecurityProductsManagementGetValues";
	public static String AGTMOD_ACTNAME_SECURITYPRODUCTSMANAGEMENT_SETVALUES = "SecurityProductsManagementSetValues";
	public static String AGTMOD_ACTNAME_SELFHEALING_GETAPPS = "SelfHealingGetApps";
	public static String AGTMOD_ACTNAME_SELFHEALING_GETVALUES = "SelfHealingGetValues";
	public static String AGTMOD_ACTNAME_SELFHEALING_SETVALUES = "SelfHealingSetValues";
	public static String AGTMOD_ACTNAME_SERVICES_LISTSERVICES = "ServicesListServices";
	public static String AGTMOD_ACTNAME_SERVICES_MODIFYSERVICE = "ServicesModifyService";
	public static String AGTMOD_ACTNAME_SERVICES_RESTARTSERVICE = "ServicesRestartService";
	public static String AGTMOD_ACTNAME_SERVICES_STARTSERVICE = "ServicesStartService";
	public static String AGTMOD_ACTNAME_SERVICES_STOPSERVICE = "ServicesStopService";
	public static String AGTMOD_ACTNAME_SMTP_SENDMAIL = "SmtpSendMail";
	public static String AGTMOD_ACTNAME_SNP_BUILDCHANGELIST = "SnpBuildChangeList";
	public static String AGTMOD_ACTNAME_SNP_BUILDSNAPSHOT = "SnpBuildSnapshot";
	public static String AGTMOD_ACTNAME_SNP_CANCELCHGPROCESS = "SnpCancelChgProcess";
	public static String AGTMOD_ACTNAME_SNP_CANCELSNPPROCESS = "SnpCancelSnpProcess";
	public static String AGTMOD_ACTNAME_SNP_CANCELZIPPROCESS = "SnpCancelZipProcess";
	public static String AGTMOD_ACTNAME_SNP_CHANGEARCHIVETYPE = "SnpChangeArchiveType";
	public static String AGTMOD_ACTNAME_SNP_CHANGEPACKAGEPUBLISHVIRTUALPATH = "SnpChangePackagePublishVirtualPath";
	public static String AGTMOD_ACTNAME_SNP_CHGINFO = "SnpChgInfo";
	public static String AGTMOD_ACTNAME_SNP_COMPILEZIP = "SnpCompileZip";
	public static String AGTMOD_ACTNAME_SNP_CREATE = "SnpCreate";
	public static String AGTMOD_ACTNAME_SNP_CREATEDIR = "SnpCreateDir";
	public static String AGTMOD_ACTNAME_SNP_DELETE = "SnpDelete";
	public static String AGTMOD_ACTNAME_SNP_GETALLCHGOFSTATUS = "SnpGetAllChgOfStatus";
	public static String AGTMOD_ACTNAME_SNP_GETALLSNPSETTINGS = "SnpGetAllSnpSettings";
	public static String AGTMOD_ACTNAME_SNP_GETALLZIPSETTINGS = "SnpGetAllZipSettings";
	public static String AGTMOD_ACTNAME_SNP_GETCHANGERUNNINGSTATUS = "SnpGetChangeRunningStatus";
	public static String AGTMOD_ACTNAME_SNP_GETLISTDATADIRS = "SnpGetListDataDirs";
	public static String AGTMOD_ACTNAME_SNP_GETPATHSFROMKEY = "SnpGetPathsFromKey";
	public static String AGTMOD_ACTNAME_SNP_GETPUBLISHSTATUS = "SnpGetPublishStatus";
	public static String AGTMOD_ACTNAME_SNP_GETRELAYSLIST = "SnpGetRelaysList";
	public static String AGTMOD_ACTNAME_SNP_GETSCRIPTSNAME = "SnpGetScriptsName";
	public static String AGTMOD_ACTNAME_SNP_GETSNPRUNNINGSTATUS = "SnpGetSnpRunningStatus";
	public static String AGTMOD_ACTNAME_SNP_GETVALUES = "SnpGetValues";
	public static String AGTMOD_ACTNAME_SNP_GETZIPFILES = "SnpGetZipFiles";
	public static String AGTMOD_ACTNAME_SNP_GETZIPFOLDERS = "SnpGetZipFolders";
	public static String AGTMOD_ACTNAME_SNP_GETZIPRUNNINGSTATUS = "SnpGetZipRunningStatus";
	public static String AGTMOD_ACTNAME_SNP_ISCHGREADY = "SnpIsChgReady";
	public static String AGTMOD_ACTNAME_SNP_ISSNPREADY = "SnpIsSnpReady";
	public static String AGTMOD_ACTNAME_SNP_ISZIPREADY = "SnpIsZipReady";
	public static String AGTMOD_ACTNAME_SNP_LISTDIRS = "SnpListDirs";
	public static String AGTMOD_ACTNAME_SNP_LISTDRIVERS = "SnpListDrivers";
	public static String AGTMOD_ACTNAME_SNP_LISTFILES = "SnpListFiles";
	public static String AGTMOD_ACTNAME_SNP_LISTSERVICES = "SnpListServices";
	public static String AGTMOD_ACTNAME_SNP_LISTVALUESFORKEY = "SnpListValuesForKey";
	public static String AGTMOD_ACTNAME_SNP_LOADSCRIPTFILE = "SnpLoadScriptFile";
	public static String AGTMOD_ACTNAME_SNP_MODIFYDIRNAME = "SnpModifyDirName";
	public static String AGTMOD_ACTNAME_SNP_PASTE = "SnpPaste";
	public static String AGTMOD_ACTNAME_SNP_PUBLISHPKG = "SnpPublishPkg";
	public static String AGTMOD_ACTNAME_SNP_REMOVECHGITEM = "SnpRemoveChgItem";
	public static String AGTMOD_ACTNAME_SNP_REMOVERELAY = "SnpRemoveRelay";
	public static String AGTMOD_ACTNAME_SNP_RESETANDPUBLISH = "SnpResetAndPublish";
	public static String AGTMOD_ACTNAME_SNP_SAVESCRIPTFILE = "SnpSaveScriptFile";
	public static String AGTMOD_ACTNAME_SNP_SETALLSNPSETTINGS = "SnpSetAllSnpSettings";
	public static String AGTMOD_ACTNAME_SNP_SETALLZIPSETTINGS = "SnpSetAllZipSettings";
	public static String AGTMOD_ACTNAME_SNP_SETVALUES = "SnpSetValues";
	public static String AGTMOD_ACTNAME_SNP_SNPINFO = "SnpSnpInfo";
	public static String AGTMOD_ACTNAME_SNP_VERIFYSCRIPTFILE = "SnpVerifyScriptFile";
	public static String AGTMOD_ACTNAME_SNP_ZIPINFO = "SnpZipInfo";
	public static String AGTMOD_ACTNAME_SOFTWAREINVENTORY_GETVALUES = "SoftwareInventoryGetValues";
	public static String AGTMOD_ACTNAME_SOFTWAREINVENTORY_SETVALUES = "SoftwareInventorySetValues";
	public static String AGTMOD_ACTNAME_TIMER_CREATE = "TimerCreate";
	public static String AGTMOD_ACTNAME_TIMER_DELETE = "TimerDelete";
	public static String AGTMOD_ACTNAME_TIMER_GET = "TimerGet";
	public static String AGTMOD_ACTNAME_TIMER_GETVALUES = "TimerGetValues";
	public static String AGTMOD_ACTNAME_TIMER_LIST = "TimerList";
	public static String AGTMOD_ACTNAME_TIMER_SET = "TimerSet";
	public static String AGTMOD_ACTNAME_TIMER_SETVALUES = "TimerSetValues";
	public static String AGTMOD_ACTNAME_TRANFSERWINDOW_GETENTRY = "TranfserWindowGetEntry";
	public static String AGTMOD_ACTNAME_TRANFSERWINDOW_GETVALUES = "TranfserWindowGetValues";
	public static String AGTMOD_ACTNAME_USERACCESS_ADDENTRYONREMOTEHOST = "UserAccessAddEntryOnRemoteHost";
	public static String AGTMOD_ACTNAME_USERACCESS_CREATE = "UserAccessCreate";
	public static String AGTMOD_ACTNAME_USERACCESS_DELETE = "UserAccessDelete";
	public static String AGTMOD_ACTNAME_USERACCESS_GET = "UserAccessGet";
	public static String AGTMOD_ACTNAME_USERACCESS_LIST = "UserAccessList";
	public static String AGTMOD_ACTNAME_USERACCESS_SET = "UserAccessSet";
	public static String AGTMOD_ACTNAME_VIM_GETHYPERVISORDATA = "VimGetHypervisorData";
	public static String AGTMOD_ACTNAME_VIM_GETVALUES = "VimGetValues";
	public static String AGTMOD_ACTNAME_VIM_INSTANCIATEHYPERVISOR = "VimInstanciateHypervisor";
	public static String AGTMOD_ACTNAME_VIM_LOGIN = "VimLogin";
	public static String AGTMOD_ACTNAME_VIM_PAUSE = "VimPause";
	public static String AGTMOD_ACTNAME_VIM_POWEROFF = "VimPoweroff";
	public static String AGTMOD_ACTNAME_VIM_SETVALUES = "VimSetValues";
	public static String AGTMOD_ACTNAME_VIM_START = "VimStart";
	public static String AGTMOD_ACTNAME_VIM_STOP = "VimStop";
	public static String AGTMOD_ACTNAME_VULNERABILITYMANAGER_GETVALUES = "VulnerabilityManagerGetValues";
	public static String AGTMOD_ACTNAME_WAKEONLAN_GETVALUES = "WakeOnLANGetValues";
	public static String AGTMOD_ACTNAME_WAKEONLAN_PARAM_NBRETR = "NbRetr";
	public static String AGTMOD_ACTNAME_WAKEONLAN_SETVALUES = "WakeOnLANSetValues";
	public static String AGTMOD_ACTNAME_WAKEONLAN_WAKEUPDEVICES = "WakeOnLANWakeupDevices";
	public static String AGTMOD_ACTNAME_WINDOWSEVENTS_GETCATEGORIES = "WindowsEventsGetCategories";
	public static String AGTMOD_ACTNAME_WINDOWSEVENTS_GETEVENTS = "WindowsEventsGetEvents";

	/**
	 * From here on the constants are parameter keys, not action names. Several, such as "Version",
	 * "FileName" and "Values", are short generic words, so the same text may also appear as a key
	 * in other groups.
	 */
	public static String UPDATEMANAGER_PARAM_MANAGEREXTERNALCHECKTIMERSET = "ManagerExternalCheckTimerSet";
	public static String UPDATEMANAGER_PARAM_MANAGEREXTERNALCHECKTIMERCRONSPEC = "ManagerExternalCheckTimerCronSpec";
	public static String UPDATEMANAGER_PARAM_MANAGEREXTERNALCHECKTIMERCRONSPECMODE = "ManagerExternalCheckTimerCronSpecMode";
	public static String UPDATEMANAGER_PARAM_MANAGEREXTERNALCHECKTIMERENABLETYPE = "ManagerExternalCheckTimerEnableType";
	public static String UPDATEMANAGER_PARAM_MASTERMANAGERGUID = "MasterManagerGuid";
	public static String UPDATEMANAGER_PARAM_MASTERMANAGERADDRESS = "MasterManagerAddress";
	public static String UPDATEMANAGER_PARAM_MASTERMANAGERPORT = "MasterManagerPort";
	public static String UPDATEMANAGER_PARAM_MASTERMANAGERID = "MasterManagerId";
	public static String UPDATEMANAGER_PARAM_VALUES = "Values";
	public static String UPDATEMANAGER_PARAM_RECHECKDELTATIME = "RecheckDeltaTime";
	public static String UPDATEMANAGER_PARAM_SYNCHRONIZATIONDELTATIME = "SynchronizationDeltaTime";
	public static String UPDATEMANAGER_PARAM_MANAGERGETMANAGERVALUES = "ManagerGetManagerValues";
	public static String UPDATEMANAGER_PARAM_MANAGEREXTERNALCHECKSDELTATIME = "ManagerExternalChecksDeltaTime";
	public static String UPDATEMANAGER_PARAM_MANAGERROOTURL = "ManagerRootURL";
	public static String UPDATEMANAGER_PARAM_MANAGERUPDATELISTFILENAME = "ManagerUpdateListFileName";
	public static String UPDATEMANAGER_PARAM_MANAGERPROXYURL = "ManagerProxyURL";
	public static String UPDATEMANAGER_PARAM_MANAGERPROXYUSER = "ManagerProxyUser";
	public static String UPDATEMANAGER_PARAM_MANAGERPROXYPASSWORD = "ManagerProxyPassword";
	public static String UPDATEMANAGER_PARAM_MANAGERDOWNLOADBANDWIDTHLIMIT = "ManagerDownloadBandwidthLimit";
	public static String UPDATEMANAGER_PARAM_MANAGERDOWNLOADTIMEOUT = "ManagerDownloadTimeout";
	public static String UPDATEMANAGER_PARAM_MANAGERLASTDOWNLOADEDVERSIONTIME = "ManagerLastDownloadedVersionTime";
	public static String UPDATEMANAGER_PARAM_MANAGERLASTEXTERNALCHECKTIME = "ManagerLastExternalCheckTime";
	public static String UPDATEMANAGER_PARAM_ENTITIES = "Entities";
	public static String UPDATEMANAGER_PARAM_MANAGERAUTOMATICUPDATE = "ManagerAutomaticUpdate";
	public static String UPDATEMANAGER_PARAM_MANAGERLASTAVAILABLEVERSION = "ManagerLastAvailableVersion";
	public static String UPDATEMANAGER_PARAM_MANAGERLASTDOWNLOADEDVERSION = "ManagerLastDownloadedVersion";
	public static String UPDATEMANAGER_PARAM_MANAGERALLOWNEXTUPDATE = "ManagerAllowNextUpdate";
	public static String UPDATEMANAGER_PARAM_ENTITY = "Entity";
	public static String UPDATEMANAGER_PARAM_SYSTEM = "System";
	public static String UPDATEMANAGER_PARAM_SYSTEMS = "Systems";
	public static String UPDATEMANAGER_PARAM_VERSION = "Version";
	public static String UPDATEMANAGER_PARAM_FILENAME = "FileName";
	public static String UPDATEMANAGER_PARAM_FILECHECKSUM = "FileChecksum";
	public static String UPDATEMANAGER_PARAM_FILEPATH = "FilePath";
	public static String UPDATEMANAGER_PARAM_REQUESTDATAIFNEEDED = "RequestDataIfNeeded";
	public static String UPDATEMANAGER_PARAM_DEPENDENCIES = "Dependencies";
	public static String UPDATEMANAGER_PARAM_LOCALCHECK = "LocalCheck";
	
	/**
	 * These are FAM parameter keys. Where a value differs from its constant name, that is noted at
	 * the field.
	 */
	public static String AGTMOD_FAM_PARAM_ASSETUSER = "AssetUser";
	/**
	 * The value is "AssetAdmin", which does not follow the constant name. Code looking for this
	 * key by its text has to search for "AssetAdmin".
	 */
	public static String AGTMOD_FAM_PARAM_ADMINUSER = "AssetAdmin";
	public static String AGTMOD_FAM_PARAM_DEPARTMENT = "Department";
	public static String AGTMOD_FAM_PARAM_WARRANTYEXPIRATIONDATE = "WarrantyExpirationDate";
	public static String AGTMOD_FAM_PARAM_WARRANTYCOST = "WarrantyCost";
	public static String AGTMOD_FAM_PARAM_SUPPORTCOST = "SupportCost";
	public static String AGTMOD_FAM_PARAM_SUPPORTPROVIDER = "SupportProvider";
	public static String AGTMOD_FAM_PARAM_SUPPORTPROVIDERPHONENUMBER = "SupportProviderPhoneNumber";
	public static String AGTMOD_FAM_PARAM_VENDOR = "Vendor";
	public static String AGTMOD_FAM_PARAM_VENDORSKU = "VendorSKU";
	public static String AGTMOD_FAM_PARAM_LIFECYCLESTATUS = "LifeCycleStatus";
	public static String AGTMOD_FAM_PARAM_PURCHASECOSTOFASSET = "PurchaseCostofAsset";
	public static String AGTMOD_FAM_PARAM_LEASECOSTOFASSET = "LeaseCostofAsset";
	public static String AGTMOD_FAM_PARAM_LEASETERM = "LeaseTerm";
	public static String AGTMOD_FAM_PARAM_LEASETERMFREQUENCY = "LeaseTermFrequency";
	public static String AGTMOD_FAM_PARAM_RESIDUALVALUE = "ResidualValue";
	public static String AGTMOD_FAM_PARAM_USEFULLIFE = "UsefulLife";
	public static String AGTMOD_FAM_PARAM_PONUMBER = "PONumber";
	public static String AGTMOD_FAM_PARAM_PURCHASEDATE = "PurchaseDate";
	/**
	 * The value is "SupportExpirationDate", the full key text, not the shorter form the constant
	 * name suggests.
	 */
	public static String AGTMOD_FAM_PARAM_SUPPORTDATE = "SupportExpirationDate";
	public static String AGTMOD_FAM_PARAM_DATERECEIVED = "DateReceived";
	public static String AGTMOD_FAM_PARAM_SERVICESTARTDATE = "ServiceStartDate";
	public static String AGTMOD_FAM_PARAM_ATTACHMENTS = "Attachments";
	public static String AGTMOD_FAM_PARAM_TOTALDEVICECOST = "TotalDeviceCost";
	public static String AGTMOD_FAM_PARAM_ISPURCHASED = "IsPurchased";
	/**
	 * Unlike the other keys in this group, this value carries a "FAM" prefix.
	 */
	public static String AGTMOD_FAM_PARAM_LOCATION = "FAMLocation";
	public static String AGTMOD_FAM_PARAM_INVOICENUMBER = "InvoiceNumber";
	public static String AGTMOD_FAM_PARAM_ASSETTAG = "AssetTag";
	public static String AGTMOD_FAM_PARAM_INVOICEDATE = "InvoiceDate";
	public static String AGTMOD_FAM_PARAM_FAMID = "FAMID";
	
	public static String DB_PARAM_STATUSID = "StatusID";
	public static String DB_PARAM_DEVICETYPEID = "DeviceTypeID";
	public static String DB_PARAM_DEVICETYPE = "DeviceType";
	/**
	 * This has the same text as AGTMOD_FAM_PARAM_RESIDUALVALUE, but the two are separate
	 * constants. Changing one leaves the other untouched. Because equal literals are interned, ==
	 * between them is true only while both texts stay equal.
	 */
	public static String DB_PARAM_RESIDUALVALUE = "ResidualValue";
	public static String DB_PARAM_ESTIMATEDLIFEOFASSET = "EstimatedLifeOfAsset";
	public static String DB_PARAM_DEPRECIATIONTYPE = "DepreciationType";
	public static String DB_PARAM_RELATIONTYPE = "RelationType";
	public static String DB_PARAM_RELATION = "Relation";

	/**
	 * These three values take the same "V64DbFAM" form as the DB_ACTNAME constants below, even
	 * though their names start with AGTMOD. Search by value, not by prefix, to find every action
	 * of this kind.
	 */
	public static String AGTMOD_FAM_GET = "V64DbFAMGetDeviceInfo";
	public static String AGTMOD_FAM_SET = "V64DbFAMSetDeviceInfo";
	public static String AGTMOD_FAM_GETVENDORS = "V64DbFAMGetVendors";
	public static String DB_ACTNAME_V64DBFAM_GETDEVICETYPELIST = "V64DbFAMGetDeviceTypeList";
	public static String DB_ACTNAME_V64DBFAM_SETDEVICETYPE = "V64DbFAMSetDeviceType";
	public static String DB_ACTNAME_V64DBFAM_REMOVEDEVICETYPE = "V64DbFAMRemoveDeviceType";
	public static String DB_ACTNAME_V64DBFAM_ADDDEVICERELATIONS = "V64DbFAMAddDeviceRelations";
	public static String DB_ACTNAME_V64DBFAM_GETDEVICERELATIONS = "V64DbFAMGetDeviceRelations";
	public static String DB_ACTNAME_V64DBFAM_DELDEVICERELATIONS = "V64DbFAMDelDeviceRelations";
	/**
	 * The value ends in "GetDeviceCost", without the "Values" that appears in the constant name.
	 */
	public static String DB_ACTNAME_GETDEVICECOSTVALUES = "V64DbFAMGetDeviceCost";
	public static String DB_ACTNAME_GETFAMDEVICES = "V64DbFAMGetDevices";
	public static String DB_ACTNAME_DEVICEGETGUESTMEMBERS = "V64DbDeviceGetGuestMembers";
	
	public static String DB_PARAM_STATUSORDER = "StatusOrder";
	
	public static String DB_PARAM_DELETABLE = "Deletable";
	
	/**
	 * This is the same case as the AGTMOD_FAM constants above. The name says AGTMOD, but the value
	 * has the "V64DbFAM" form.
	 */
	public static String AGTMOD_FAM_SETSTATUS = "V64DbFAMSetStatus";
	public static String DB_ACTNAME_FAMGETSTATUS = "V64DbFAMGetStatus";
	public static String DB_ACTNAME_FAMADDSTATUS = "V64DbFAMAddStatus";
	public static String DB_ACTNAME_FAMREMOVESTATUS = "V64DbFAMRemoveStatus";
	public static String DB_ACTNAME_FAMSETSTATUSORDER = "V64DbFAMSetStatusOrder";
	public static String DB_ACTNAME_FAMEDITSTATUS = "V64DbFAMEditStatus";
	public static String DB_ACTNAME_V64DBFAM_EVALUATEDEVICES = "V64DbFAMEvaluateDevices";
	public static String DB_ACTNAME_FAMSETCONFIGURATION = "V64DbFAMSetConfiguration";
	public static String DB_ACTNAME_FAMGETCONFIGURATION = "V64DbFAMGetConfiguration";
	public static String DB_PARAM_VENDORNAME = "VendorName";
	/**
	 * This has the same text as AGTMOD_FAM_PARAM_VENDORSKU. The two are separate constants, so a
	 * change to one does not carry over to the other.
	 */
	public static String DB_PARAM_VENDORSKU = "VendorSKU";
	public static String DB_PARAM_PCOST = "PCost";

	public static String DB_PARAM_WCOST = "WCost";
	public static String DB_PARAM_SCOST = "SCost";
	public static String DB_PARAM_SPROVIDER = "SProvider";
	public static String DB_PARAM_SPHONE = "SPhone";
	public static String DB_PARAM_RTIME = "RTime";
	public static String DB_PARAM_SSTIME = "SSTime";
	/**
	 * The stored key is "TotalDeviceCost", and GLOBALCOST on the next line is "GCost". Constant
	 * names and key strings differ here, so search by the string when tracing where a key is read.
	 */
	public static String DB_PARAM_TOTALCOST = "TotalDeviceCost";
	public static String DB_PARAM_GLOBALCOST = "GCost";
	public static String DB_PARAM_ACTUALCOST = "ActualCost";
	public static String DB_PARAM_TIMEINSTOCK = "TimeInStock";
	public static String DB_PARAM_PASTLIFETIME = "PastLifeTime";
	public static String DB_PARAM_REMLIFETIME = "RemainingLifeTime";
	
	public static String DB_ATTR_PARENT = "_DB_ATTR_PARENT_";
	public static String DB_ATTR_CHILD = "_DB_ATTR_CHILD_";
	public static String DB_PARAM_OSD = "OsDeployer";
	public static String DB_PARAM_OSD_PARENT = "OsDeployerParent";
	
	/**
	 * This value is a prefix of AGTMOD_OSD_PARENT_ATTRNAME on the next line. A startsWith test on
	 * it matches both attribute names.
	 */
	public static String AGTMOD_OSD_ATTRNAME = "_DB_ATTR_OSD_";
	public static String AGTMOD_OSD_PARENT_ATTRNAME = "_DB_ATTR_OSD_PARENT_";
	public static String DB_PARAM_OSD_GROUPID = "GroupId";
	
	/**
	 * These three use new Integer, so each is a separate object from the boxed value that
	 * autoboxing or Integer.valueOf returns for 0, 1 or 2. An == test against a boxed 0 is
	 * therefore false; compare with equals or intValue(). They are not final, so they are not
	 * compile-time constants and are read at run time.
	 */
	public static Integer DRIVER_OSD_DISPLAYALL = new Integer(0);
	public static Integer DRIVER_OSD_DISPLAYWINPE = new Integer(1);
	public static Integer DRIVER_OSD_DISPLAYOTHER = new Integer(2);
	
	/**
	 * These three hold the same strings as AGTMOD_OSD_PARAM_NAME, AGTMOD_OSD_PARAM_ENTRY and
	 * AGTMOD_OSD_PARAM_VALUE further down. A key written with one constant is found with the
	 * other. Changing one set alone makes them stop matching.
	 */
	public static String AGTMOD_OSD_ATTRNAME_NAME = "Name";
	public static String AGTMOD_OSD_ATTRNAME_ENTRY = "Entry";
	public static String AGTMOD_OSD_ATTRNAME_VALUE = "Value";
	public static String AGTMOD_OSD_ATTRNAME_UNKNOWN = "unknown";

	/**
	 * Every action string starts with "OSD" and no two are equal. A repeated value would make two
	 * actions impossible to tell apart, so keep new entries unique across this whole block.
	 */
	public static String AGTMOD_OSD_ACTNAME_GETIMAGELIST = "OSDGetOsImageList";
	public static String AGTMOD_OSD_ACTNAME_GETDRIVERLIST = "OSDGetDriverList";
	public static String AGTMOD_OSD_ACTNAME_GETDRIVERSCLASSLIST = "OSDGetDriversClassList";
	public static String AGTMOD_OSD_ACTNAME_GETDISKLIST = "OSDGetDiskList";
	public static String AGTMOD_OSD_ACTNAME_GETGROUPLIST = "OSDGetGroupList";
	public static String AGTMOD_OSD_ACTNAME_GETMACHINELIST = "OSDGetMachineList";
	public static String AGTMOD_OSD_ACTNAME_GETPROJECTLIST = "OSDGetProjectList";
	public static String AGTMOD_OSD_ACTNAME_GETPARTITIONLIST = "OSDGetPartitionList";
	public static String AGTMOD_OSD_ACTNAME_GETENVIRONMENT = "OSDGetEnvironment";
	public static String AGTMOD_OSD_ACTNAME_GETSHARES = "OSDGetSharesEnum";
	public static String AGTMOD_OSD_ACTNAME_GETIMAGE = "OSDGetOsImage";
	public static String AGTMOD_OSD_ACTNAME_GETDISK = "OSDGetDisk";
	public static String AGTMOD_OSD_ACTNAME_GETPARTITION = "OSDGetPartition";
	public static String AGTMOD_OSD_ACTNAME_GETMACHINE = "OSDGetMachine";
	public static String AGTMOD_OSD_ACTNAME_GETMACHINELOG = "OSDGetMachineLog";
	public static String AGTMOD_OSD_ACTNAME_GETBUILDLOG = "OSDGetBuildLog";
	public static String AGTMOD_OSD_ACTNAME_GETPROJECT = "OSDGetProject";
	public static String AGTMOD_OSD_ACTNAME_GETIMAGELOG = "OSDGetOsImageLog";
	public static String AGTMOD_OSD_ACTNAME_GETDRIVER = "OSDGetDriver";
	public static String AGTMOD_OSD_ACTNAME_GETDRIVERHWLIST = "OSDGetDriverHardwareList";
	public static String AGTMOD_OSD_ACTNAME_GETGROUP = "OSDGetGroup";
	public static String AGTMOD_OSD_ACTNAME_GETDEFAULTNETADAPTERPARAMS = "OSDGetDefaultNetworkAdapterParams";
	public static String AGTMOD_OSD_ACTNAME_GETIMAGELOGLIST = "OSDGetOsImageLogList";
	/**
	 * The string is "OSDGetWindowsFlavours", not the word in the constant name. Code that matches
	 * on the string sees only the string.
	 */
	public static String AGTMOD_OSD_ACTNAME_GETWINEDITIONS = "OSDGetWindowsFlavours";
	public static String AGTMOD_OSD_ACTNAME_SETENVIRONMENT = "OSDSetEnvironment";
	public static String AGTMOD_OSD_ACTNAME_CHECKMODULECONFIG = "OSDCheckModuleConfig";	
	public static String AGTMOD_OSD_ACTNAME_CREATEPROJECT = "OSDCreateProject";
	public static String AGTMOD_OSD_ACTNAME_SETPROJECT = "OSDSetProject";
	public static String AGTMOD_OSD_ACTNAME_CHECKPROJECT = "OSDCheckProject";
	public static String AGTMOD_OSD_ACTNAME_CREATEGROUP = "OSDCreateGroup";
	public static String AGTMOD_OSD_ACTNAME_SETGROUP = "OSDSetGroup";
	public static String AGTMOD_OSD_ACTNAME_CREATEMACHINE = "OSDCreateMachine";
	public static String AGTMOD_OSD_ACTNAME_SETMACHINE = "OSDSetMachine";
	public static String AGTMOD_OSD_ACTNAME_CREATEIMAGE = "OSDCreateOsImage";
	public static String AGTMOD_OSD_ACTNAME_SETIMAGE = "OSDSetOsImage";
	public static String AGTMOD_OSD_ACTNAME_CHECKIMAGE = "OSDCheckOsImage";
	public static String AGTMOD_OSD_ACTNAME_CREATEDRIVER = "OSDCreateDriver";
	public static String AGTMOD_OSD_ACTNAME_SETDRIVER = "OSDSetDriver";
	public static String AGTMOD_OSD_ACTNAME_CHECKDRIVER = "OSDCheckDriver";
	public static String AGTMOD_OSD_ACTNAME_CHECKDISK = "OSDCheckDisk";
	public static String AGTMOD_OSD_ACTNAME_CREATEDISK = "OSDCreateDisk";
	public static String AGTMOD_OSD_ACTNAME_SETDISK = "OSDSetDisk";
	public static String AGTMOD_OSD_ACTNAME_CREATEPARTITION = "OSDCreatePartition";
	public static String AGTMOD_OSD_ACTNAME_SETPARTITION = "OSDSetPartition";
	public static String AGTMOD_OSD_ACTNAME_CREATEAUTONAME = "OSDCreateAutoName";
	public static String AGTMOD_OSD_ACTNAME_DUPLICATEOBJECT = "OSDDuplicateObject";
	public static String AGTMOD_OSD_ACTNAME_EXPORTOBJECT = "OSDExportObject";
	public static String AGTMOD_OSD_ACTNAME_IMPORTOBJECT = "OSDImportObject";
	public static String AGTMOD_OSD_ACTNAME_EXPORTLOCATION = "OSDExportLocation";
	public static String AGTMOD_OSD_ACTNAME_DELMACHINE = "OSDDeleteMachine";
	public static String AGTMOD_OSD_ACTNAME_DELDISK = "OSDDeleteDisk";
	public static String AGTMOD_OSD_ACTNAME_DELPARTITION = "OSDDeletePartition";
	public static String AGTMOD_OSD_ACTNAME_DELIMAGE = "OSDDeleteOsImage";
	public static String AGTMOD_OSD_ACTNAME_DELPROJECT = "OSDDeleteProject";
	/**
	 * The constant says target list but the string is "OSDDeleteGroup", the delete partner of
	 * OSDCreateGroup. Only the string is visible to code reading the value, so renaming the
	 * constant changes nothing at run time.
	 */
	public static String AGTMOD_OSD_ACTNAME_DELTARGETLIST = "OSDDeleteGroup";
	public static String AGTMOD_OSD_ACTNAME_DELDRIVER = "OSDDeleteDriver";

	public static String AGTMOD_OSD_ACTNAME_GETDRIVERSCLASSFAMILYLIST = "OSDGetDriversClassFamilyList";
	public static String AGTMOD_OSD_ACTNAME_GETPROJECTSTYPELIST = "OSDGetProjectsTypeList";
	public static String AGTMOD_OSD_ACTNAME_GETIMAGESTYPELIST = "OSDGetImagesTypeList";
	public static String AGTMOD_OSD_ACTNAME_SCANDRIVERS = "OSDScanDrivers";
	public static String AGTMOD_OSD_ACTNAME_GETMENULIST = "OSDGetMenuList";
	public static String AGTMOD_OSD_ACTNAME_GETMENU = "OSDGetMenu";
	public static String AGTMOD_OSD_ACTNAME_SETMENU = "OSDSetMenu";
	public static String AGTMOD_OSD_ACTNAME_CREATEMENU = "OSDCreateMenu";
	public static String AGTMOD_OSD_ACTNAME_DELETEMENU = "OSDDeleteMenu";
	public static String AGTMOD_OSD_ACTNAME_GETMENUITEM = "OSDGetMenuItem";
	public static String AGTMOD_OSD_ACTNAME_SETMENUITEM = "OSDSetMenuItem";
	public static String AGTMOD_OSD_ACTNAME_CREATEMENUITEM = "OSDCreateMenuItem";
	public static String AGTMOD_OSD_ACTNAME_DELETEMENUITEM = "OSDDeleteMenuItem";
	public static String AGTMOD_OSD_ACTNAME_ADDTAGTODRIVER = "OSDAddTagToDriver";
	public static String AGTMOD_OSD_ACTNAME_REMOVETAGFROMDRIVER = "OSDRemoveTagFromDriver";
	public static String AGTMOD_OSD_ACTNAME_GETTAGLIST = "OSDGetTagList";
	public static String AGTMOD_OSD_ACTNAME_GETDRIVERLISTFORTAG = "OSDGetDriverListForTag";
	public static String AGTMOD_OSD_ACTNAME_CREATEDRIVERTAG = "OSDCreateDriverTag";
	public static String AGTMOD_OSD_ACTNAME_DELETEDRIVERTAG = "OSDDeleteDriverTag";
	public static String AGTMOD_OSD_ACTNAME_GETDRIVERTAG = "OSDGetDriverTag";
	public static String AGTMOD_OSD_ACTNAME_SETDRIVERTAG = "OSDSetDriverTag";
	public static String AGTMOD_OSD_ACTNAME_GETSESSIONSLIST = "OSDGetSessionList";
	public static String AGTMOD_OSD_ACTNAME_GETSESSIONSDEVICES = "OSDGetSessionDevices";
	public static String AGTMOD_OSD_ACTNAME_DELSESSION = "OSDDeleteSession";
	public static String AGTMOD_OSD_ACTNAME_CREATETESTPROJECT = "OSDCreateTestProject";
	public static String AGTMOD_OSD_ACTNAME_GETPROXYDETAILS = "OSDGetProxyDetails";
	public static String AGTMOD_OSD_ACTNAME_MULTICASTSTARTSTOPSESSION = "OSDMulticastStartStopSession";
	public static String AGTMOD_OSD_ACTNAME_MULTICASTCHANGESESSIONSPEED = "OSDMulticastChangeSessionSpeed";
	public static String AGTMOD_OSD_ACTNAME_GETENUM = "OSDGetEnum";
	public static String AGTMOD_OSD_ACTNAME_BUILDPROJECT = "OSDBuildProject";
	public static String AGTMOD_OSD_ACTNAME_GETASSOCIATEDPROJECTS = "OSDGetAssociatedProjects";
	public static String AGTMOD_OSD_ACTNAME_REMOVEDRIVER = "OSDRemoveDriver";
	public static String AGTMOD_OSD_ACTNAME_ADDDRIVER = "OSDAddDriver";
	public static String AGTMOD_OSD_ACTNAME_CHECKIMAGEDRIVERS = "OSDCheckImageDrivers";
	public static String AGTMOD_OSD_ACTNAME_CLEARIMAGEDRIVERS = "OSDClearImageDrivers";
	public static String AGTMOD_OSD_ACTNAME_ASSIGNIMAGE = "OSDAssignImage";
	public static String AGTMOD_OSD_ACTNAME_UNASSIGNIMAGE = "OSDUnassignImage";
	public static String AGTMOD_OSD_ACTNAME_ASSIGNGROUP = "OSDAssignGroup";
	public static String AGTMOD_OSD_ACTNAME_UNASSIGNGROUP = "OSDUnassignGroup";
	public static String AGTMOD_OSD_ACTNAME_ASSIGNDISK = "OSDAssignDisk";
	public static String AGTMOD_OSD_ACTNAME_UNASSIGNDISK = "OSDUnassignDisk";
	public static String AGTMOD_OSD_ACTNAME_DISCONNECTPROJECT = "OSDDisconnectProject";
	public static String AGTMOD_OSD_ACTNAME_GETPROJECTDASHBOARDDATA = "OSDGetProjectDashBoardData";
	public static String AGTMOD_OSD_ACTNAME_GETPROJECTDASHBOARDTABLE = "OSDGetProjectDashBoardTable";
	public static String AGTMOD_OSD_ACTNAME_GETMULTICASTDASHBOARDDATA = "OSDGetMulticastDashBoardData";
	
	/**
	 * The target keys mix "Target" and "TargetList" prefixes. TARGET_ID is "TargetId" and
	 * TARGETLIST_ID is "TargetListId", distinct keys that share the leading "Target".
	 */
	public static String AGTMOD_OSD_PARAM_TARGET_NAME = "TargetName";
	public static String AGTMOD_OSD_PARAM_TARGET_MAC = "TargetMac";
	public static String AGTMOD_OSD_PARAM_TARGET_STATUS = "TargetStatus";
	public static String AGTMOD_OSD_PARAM_TARGET_ACTIVE = "TargetActive";
	public static String AGTMOD_OSD_PARAM_TARGET_USESTATIC = "TargetUseStatic";
	public static String AGTMOD_OSD_PARAM_TARGET_STATICIPADDR = "TargetStaticIPAddr";
	public static String AGTMOD_OSD_PARAM_TARGETLIST_NAME = "TargetListName";
	public static String AGTMOD_OSD_PARAM_TARGET_ID = "TargetId";
	public static String AGTMOD_OSD_PARAM_TARGETLIST_ARCH = "TargetListArch";
	public static String AGTMOD_OSD_PARAM_TARGETLIST_ID = "TargetListId";
	/**
	 * These two counts are prefixed with "Project". AGTMOD_OSD_PARAM_TOTALCOUNT further down is
	 * the bare "TotalCount", a separate key.
	 */
	public static String AGTMOD_OSD_PARAM_PROJECT_ACTIVECOUNT = "ProjectActiveCount";
	public static String AGTMOD_OSD_PARAM_PROJECT_TOTALCOUNT = "ProjectTotalCount";
	public static String AGTMOD_OSD_PARAM_PROJECTNAME = "ProjectName";
	
	/**
	 * The four deployment modes are distinct strings, and none is a prefix of another.
	 */
	public static String MODE_WIMCAPTURE = "CaptureImage";
	public static String MODE_WIMDEPLOY = "DeployImage";
	public static String MODE_SETUPDEPLOY = "DeploySetup";
	public static String MODE_CUSTOMDEPLOY = "CustomDeploy";
	
	public static String IMAGE_SETUPXP = "SetupXP";
	public static String IMAGE_SETUPVISTA = "SetupVista";
	/**
	 * "Wim" is a prefix of both WimXP2003 and WimVista2008. A startsWith test on IMAGE_WIM accepts
	 * all three image types, so match exactly where the type matters.
	 */
	public static String IMAGE_WIM = "Wim";
	public static String IMAGE_WIMXP = "WimXP2003";
	public static String IMAGE_WIMVISTA = "WimVista2008";
	public static String IMAGE_GHOSTIMAGE = "GhostImage";

	public static String AGTMOD_OSD_PARAM_IMAGEDISTRIB = "ImageDistribution";
	public static String AGTMOD_OSD_PARAM_IMAGE_COUNT = "ImageCount";
	public static String AGTMOD_OSD_PARAM_IMAGE_TYPE = "ImageType";
	public static String AGTMOD_OSD_PARAM_MULTIPROJECT = "MultiProject";
	public static String AGTMOD_OSD_PARAM_PROJECT_ONLINE = "OnLine";
	public static String AGTMOD_OSD_PARAM_TOTALCOUNT = "TotalCount";
	/**
	 * The six run states, Init through Failed, are distinct strings. None is a prefix of another,
	 * so exact and prefix tests give the same result among them.
	 */
	public static String AGTMOD_OSD_PARAM_STATUSINIT = "Init";
	public static String AGTMOD_OSD_PARAM_STATUSSTARTING = "Starting";
	public static String AGTMOD_OSD_PARAM_STATUSRUNNING = "Running";
	public static String AGTMOD_OSD_PARAM_STATUSPENDING = "Pending";
	public static String AGTMOD_OSD_PARAM_STATUSDONE = "Done";
	public static String AGTMOD_OSD_PARAM_STATUSFAILED = "Failed";
	
	/**
	 * Every object type string below begins with this root value. A prefix test against ROOT
	 * accepts all of them, not just the root.
	 */
	public static String AGTMOD_OSD_OBJECTTYPE_ROOT = "_OBJECTTYPE_OSD_";
	public static String AGTMOD_OSD_OBJECTTYPE_TARGETLIST = "_OBJECTTYPE_OSD_TARGETLIST_";
	public static String AGTMOD_OSD_OBJECTTYPE_TARGET = "_OBJECTTYPE_OSD_TARGET_";
	public static String AGTMOD_OSD_OBJECTTYPE_PROJECT = "_OBJECTTYPE_OSD_PROJECT_";
	public static String AGTMOD_OSD_OBJECTTYPE_IMAGE = "_OBJECTTYPE_OSD_IMAGE_";
	public static String AGTMOD_OSD_OBJECTTYPE_DRIVER = "_OBJECTTYPE_OSD_DRIVER_";
	public static String AGTMOD_OSD_OBJECTTYPE_DRIVERSETUP = "_OBJECTTYPE_OSD_DRIVERSETUP_";
	public static String AGTMOD_OSD_OBJECTTYPE_DISK = "_OBJECTTYPE_OSD_DISK_";
	public static String AGTMOD_OSD_OBJECTTYPE_PARTITION = "_OBJECTTYPE_OSD_PARTITION_";
	public static String AGTMOD_OSD_OBJECTTYPE_MENU = "_OBJECTTYPE_OSD_MENU_";
	/**
	 * The MENU type string is a prefix of this one. A startsWith test against MENU also matches
	 * menu items, so telling the two apart needs an exact equals.
	 */
	public static String AGTMOD_OSD_OBJECTTYPE_MENUITEM = "_OBJECTTYPE_OSD_MENU_ITEM_";
	public static String AGTMOD_OSD_OBJECTTYPE_DRIVERTAG = "_OBJECTTYPE_OSD_DRIVERTAG_";
	public static String AGTMOD_OSD_OBJECTTYPE_MULTICAST = "_OBJECTTYPE_OSD_MULTICAST_";
	public static String AGTMOD_OSD_OBJECTTYPE_PROXY = "_OBJECTTYPE_OSD_PROXY_";
	public static String AGTMOD_OSD_OBJECTTYPE_SESSION = "_OBJECTTYPE_OSD_SESSION_";
	public static String AGTMOD_OSD_OBJECTTYPE_HISTORY = "_OBJECTTYPE_OSD_HISTORY_";
	public static String AGTMOD_OSD_OBJECTTYPE_PROJECTHISTORY = "_OBJECTTYPE_OSD_PROJECTHISTORY_";
	public static String AGTMOD_OSD_OBJECTTYPE_MULTICASTHISTORY = "_OBJECTTYPE_OSD_MULTICASTHISTORY_";
	

	/**
	 * Name, Value and Entry here equal AGTMOD_OSD_ATTRNAME_NAME, AGTMOD_OSD_ATTRNAME_VALUE and
	 * AGTMOD_OSD_ATTRNAME_ENTRY above. Keep each pair in step.
	 */
	public static String AGTMOD_OSD_PARAM_NAME = "Name";
	public static String AGTMOD_OSD_PARAM_NAMESUFFIX = "NameSuffix";
	public static String AGTMOD_OSD_PARAM_VALUE = "Value";
	public static String AGTMOD_OSD_PARAM_TYPE = "Type";
	public static String AGTMOD_OSD_PARAM_ENTRY = "Entry";
	public static String AGTMOD_OSD_PARAM_ID = "Id";
	public static String AGTMOD_OSD_PARAM_DESCRIPTION = "Description";
	public static String AGTMOD_OSD_PARAM_NOTES = "Notes";
	public static String AGTMOD_OSD_PARAM_ARCHITECTURE = "Architecture";
	public static String AGTMOD_OSD_PARAM_FOLDER = "Folder";
	public static String AGTMOD_OSD_PARAM_LOGIN = "Login";
	public static String AGTMOD_OSD_PARAM_PASSWD = "Passwd";
	public static String AGTMOD_OSD_PARAM_DRIVE = "Drive";
	public static String AGTMOD_OSD_PARAM_PROJECTID = "ProjectId";
	public static String AGTMOD_OSD_PARAM_MENUID = "MenuId";
	public static String AGTMOD_OSD_PARAM_REBOOT = "Reboot";
	public static String AGTMOD_OSD_PARAM_PUBLISH = "Publish";
	public static String AGTMOD_OSD_PARAM_GHOST = "Ghost";
	public static String AGTMOD_OSD_PARAM_DEPLOYMENTTYPE = "DeploymentType"; 
	public static String AGTMOD_OSD_PARAM_SKIPAUTODRIVERS = "SkipAutoDrivers";
	public static String AGTMOD_OSD_PARAM_ORDERBY = "OrderBy";
	
	/**
	 * These differ from the run states further up: STATUS_KO is "StatusFailed" while STATUSFAILED
	 * is "Failed". A value equal to one never equals the other, so check against the set the value
	 * came from.
	 */
	public static String AGTMOD_OSD_ATTRNAME_STATUS_OK = "Ok";
	public static String AGTMOD_OSD_ATTRNAME_STATUS_KO = "StatusFailed";
	
	public static String AGTMOD_OSD_PARAM_AVAILABLE = "Available";
	public static String AGTMOD_OSD_PARAM_ENABLED = "Enabled";
	public static String AGTMOD_OSD_PARAM_LANGUAGE = "Language";
	public static String AGTMOD_OSD_PARAM_KEY = "Key";
	public static String AGTMOD_OSD_PARAM_UILANGUAGE = "UILanguage";
	public static String AGTMOD_OSD_PARAM_INPUTLOCALE = "InputLocale";
	public static String AGTMOD_OSD_PARAM_LAYEREDDRIVER = "LayeredDriver";
	public static String AGTMOD_OSD_PARAM_USERLOCALE = "UserLocale";
	public static String AGTMOD_OSD_PARAM_SYSTEMLOCALE = "SystemLocale";
	public static String AGTMOD_OSD_PARAM_ORGANISATION = "Organisation";
	public static String AGTMOD_OSD_PARAM_WORKGROUP = "Workgroup";
	public static String AGTMOD_OSD_PARAM_MANUFACTURER = "Manufacturer";
	public static String AGTMOD_OSD_PARAM_MODEL = "Model";

	//---- Module OSD names -----
    public static String AGTMOD_OSD_ATTRNAME_MSSPEED = "MctS_Speed";
    public static String AGTMOD_OSD_ATTRNAME_MSSIZE = "MctS_Size";
    public static String AGTMOD_OSD_ATTRNAME_MSSENTSIZE = "MctS_SentSize";
    public static String AGTMOD_OSD_ATTRNAME_MSHISTORY = "MctS_History";
    public static String AGTMOD_OSD_ATTRNAME_MSSTATUS = "MctS_Status";
    public static String AGTMOD_OSD_ATTRNAME_MSFAILUREREASON = "MctS_FailureReason";
    public static String AGTMOD_OSD_ATTRNAME_MSUPDATETIME = "MctS_LastUpdateTime";

    public static String AGTMOD_OSD_ATTRNAME_MSCREATIONTIME = "MctS_CreationTime";
    public static String AGTMOD_OSD_ATTRNAME_MSSTARTSTARTTIME = "MctS_StartStartTime";
    public static String AGTMOD_OSD_ATTRNAME_MSSTARTENDTIME = "MctS_StartEndTime";
    public static String AGTMOD_OSD_ATTRNAME_MSENDTIME = "MctS_EndTime";

    /**
     * Parameter names are plain words with no prefix, so two of them must never share a value, or
     * one parameter would overwrite the other.
     */
    public static String AGTMOD_OSD_PARAM_MULTICASTENABLED = "MulticastEnabled";
    public static String AGTMOD_OSD_PARAM_MULTICASTMODE = "MulticastMode";
    public static String AGTMOD_OSD_PARAM_MULTICASTSPEED = "MulticastSpeed";
    public static String AGTMOD_OSD_PARAM_MULTICASTPROXYACCESS = "MulticastProxyAccess";
    public static String AGTMOD_OSD_PARAM_MULTICASTPACKETSIZE = "MulticastPacketSize";
    public static String AGTMOD_OSD_PARAM_MULTICASTADDRESSRANGE = "MulticastAddressRange";
    public static String AGTMOD_OSD_PARAM_MULTICASTSERVERPORT = "MulticastServerPort";
    public static String AGTMOD_OSD_PARAM_MULTICASTCLIENTPORTS = "MulticastClientPorts";
    public static String AGTMOD_OSD_PARAM_MULTICASTRETRYCOUNT = "MulticastRetryCount";
    public static String AGTMOD_OSD_PARAM_MULTICASTRETRYTIMEOUT = "MulticastRetryTimeout";
    public static String AGTMOD_OSD_PARAM_MULTICASTCLIENTTIMEOUT = "MulticastClientTimeout";
    public static String AGTMOD_OSD_PARAM_MULTICASTSENDAHEAD = "MulticastSendAhead";
    public static String AGTMOD_OSD_PARAM_MULTICASTREADAHEAD = "MulticastReadAhead";
    public static String AGTMOD_OSD_PARAM_MULTICASTHISTORY = "MulticastHistory";
    public static String AGTMOD_OSD_PARAM_MULTICASTDELETECACHE = "MulticastDeleteCache";
    public static String AGTMOD_OSD_PARAM_MULTICASTTRIGGER = "MulticastTrigger";
    public static String AGTMOD_OSD_PARAM_MULTICASTTRIGGERTIMER = "MulticastTriggerTimer";
    public static String AGTMOD_OSD_PARAM_MULTICASTTRIGGERCOUNT = "MulticastTriggerCount";
    public static String AGTMOD_OSD_PARAM_MULTICASTCACHELOCATION = "MulticastCacheLocation";
    public static String AGTMOD_OSD_PARAM_MULTICASTLOGLEVEL= "MulticastLogLevel";
    public static String AGTMOD_OSD_PARAM_MULTICASTMAIN = "MulticastMain";
    public static String AGTMOD_OSD_PARAM_MULTICASTPROXY = "MulticastProxy";
    public static String AGTMOD_OSD_PARAM_MULTICASTSESSION = "MulticastSession";
    public static String AGTMOD_OSD_PARAM_PROJECTMAIN = "ProjectMain";
    public static String AGTMOD_OSD_PARAM_PROJECTPROXY = "ProjectProxy";
    public static String AGTMOD_OSD_PARAM_PROJECTSESSION = "ProjectSession";
    public static String AGTMOD_OSD_PARAM_PROJECTHISTORY = "ProjectHistory";
    public static String AGTMOD_OSD_PARAM_SESSIONID = "SessionId";
    public static String AGTMOD_OSD_PARAM_MULTICASTINTERFACE = "MulticastInterface";
    public static String AGTMOD_OSD_PARAM_MULTICASTENTITYNAME = "MulticastEntityName";
    public static String AGTMOD_OSD_PARAM_MULTICASTSESSIONID = "MulticastSessionId";
    public static String AGTMOD_OSD_PARAM_MULTICASTSESSIONSTART = "MulticastSessionStart";


    /**
     * This group uses the MctD_ prefix while the group above uses MctS_; new names belong in the
     * group whose prefix they carry.
     */
    public static String AGTMOD_OSD_ATTRNAME_MDID = "MctD_Id";
    public static String AGTMOD_OSD_ATTRNAME_MDSESSIONID = "MctD_SessionId";
    public static String AGTMOD_OSD_ATTRNAME_MDMACADDRESS = "MctD_MacAddress";
    public static String AGTMOD_OSD_ATTRNAME_MDIPADDRESS = "MctD_IpAddress";
    public static String AGTMOD_OSD_ATTRNAME_MDQUARANTINE = "MctD_Quarantine";
    public static String AGTMOD_OSD_ATTRNAME_MDSENTPART = "MctD_SentPart";
    public static String AGTMOD_OSD_ATTRNAME_MDUPDATETIME = "MctD_LastUpdateTime";
    public static String AGTMOD_OSD_ATTRNAME_MDREGISTERTIME = "MctD_RegisterTime";

    /*
	 * DbProvider.
	 */
    public static String DB_ACTNAME_USER_CHECKEXIST="V64DbUserCheckExist";
	public static String DB_USER_LOGIN="_DB_ATTR_USERLOGIN_";
	public static String DB_DOMAIN_NAME="_DB_ATTR_USERDOMAIN_";
	public static String DB_PARAM_DISABLEDAUTOUPDATE="DisabledAutoUpdate";
	public static String DB_ACTNAME_GETCONNECTEDCONSOLE="V64DbGetConnectedConsole";
	 public static String AGTMOD_OSD_ATTRNAME_IMGLOGID = "ImgLog_Id";
	 
	 /* Parameters used for update of system variables */
    public static String DB_PARAM_UPSTREAM = "ListUpstream";
    public static String DB_SYSVAR_FPINTEGRATION = "_DB_SYSVAR_FOOTPRINTSINTEGRATION_";
    public static String DB_PARAM_FPDEPLOYMENT = "FPDeployment";
    public static String DB_PARAM_CONTEXT = "Context";
    public static String DB_PARAM_ACCESSTOKEN = "AccessToken";
    public static String DB_ACTNAME_CHECKACCESSTOKEN= "V64DbCheckAccessToken";
    public static String DB_ACTNAME_CLOSEACCESSTOKENSESSION= "V64DbCloseAccessTokenSession";
	
	/**
	 * Three distinct deployment states, each underscore-wrapped; compare by value, as none is a
	 * prefix of another.
	 */
	public static String DB_FPDEPLOY_AVAILABLE = "_FPDEPLOY_AVAILABLE_";
	public static String DB_FPDEPLOY_NOTAVAILABLE = "_FPDEPLOY_NOTAVAILABLE_";
	public static String DB_FPDEPLOY_CHANGEAPPROVAL = "_FPDEPLOY_CHANGEAPPROVAL_";
	
	/*
	 * Names for listing external integrations.
	 */
	public static String DB_PARAM_ENUM_INTEGRATION = "ExternalIntegrations";

	public static String DB_PARAM_ENUM_ICONMODE = "EnumIconMode";
	public static String DB_PARAM_ENUM_LICENSETYPE = "EnumLicenseType";
	public static String DB_PARAM_ENUM_PACTYPE = "EnumPacType";
	public static String DB_PARAM_ENUM_SSLTYPE = "EnumSSLType";
	public static String DB_PARAM_ENUM_TUNNELTOPARENTTYPE = "EnumTunnelToParentType";
	public static String DB_PARAM_ENUM_WAKEONLAN_FALLBACK = "EnumWakeOnLANFallback";

	public static String ENUM_INTEGRATION_REMEDYFORCE = "BMC Remedy Force";
	public static String ENUM_INTEGRATION_FOOTPRINTS = "BMC FootPrints Service Core";
	
    public static String DB_ATTR_INTEGRATIONTYPE = "_DB_ATTR_INTEGRATIONTYPE_";
    public static String DB_ATTR_INTEGRATIONSSL = "SSLMode";

	public static String DB_ATTR_EVENTLOG_TYPENAME = "_DB_ATTR_EVENTLOG_TYPENAME_";
	
	
	 /**
     * Inventory filter names.
     */
    public static String INVENTORY_FILTER_ACCEPT = "InventoryFilterAccept";
    public static String INVENTORY_FILTER_REJECT = "InventoryFilterReject";



    /*
    * Operating systems commands strings
    * depends of windows or
    * unix systems.
    */
    public static String WIN_PATH = "rundll32";
    public static String WIN_FLAG = "url.dll,FileProtocolHandler";
    public static String UNIX_PATH = "netscape";
    /**
     * This string holds two tokens separated by a space, so code that builds an argument array
     * element by element must split it, or the program receives it as one argument.
     */
    public static String UNIX_FLAG = "-remote openURL";

	public static String SQLVERIFICATION_SUCCESS="_MISC_SQLVERIFICATION_SUCCESS_";      
    
    /*
    * Enable Time 
    * 5 min.
    */
    public static Integer ENABLETIME_TODAY = new Integer(-1 * 60 * 5 * 1000);
    
    /*
     * Enable Time 
     * 10 min.
     */
     public static Integer ENABLETIME_TOMORROW = new Integer(-1 * 60 * 10 * 1000);
     
     /**
      * The identifiers and the categories below do not match one to one by text, for example
      * PACKAGES here against SOFTWAREDEPLOYMENT there, so one cannot be built from the other by
      * string editing.
      */
     public static String METRICSIDENTIFIER_NO = "_METRICSIDENTIFIER_NO_";
     public static String METRICSIDENTIFIER_SEARCH = "_METRICSIDENTIFIER_SEARCH_";
     public static String METRICSIDENTIFIER_GLOBALSETTINGS = "_METRICSIDENTIFIER_GLOBALSETTINGS_";
     public static String METRICSIDENTIFIER_ASSETDISCOVERY = "_METRICSIDENTIFIER_ASSETDISCOVERY_";
     public static String METRICSIDENTIFIER_TOPOLOGY = "_METRICSIDENTIFIER_TOPOLOGY_";
     public static String METRICSIDENTIFIER_DIRECTACCESS = "_METRICSIDENTIFIER_DIRECTACCESS_";
     public static String METRICSIDENTIFIER_REMOTECONTROL = "_METRICSIDENTIFIER_REMOTECONTROL_";
     public static String METRICSIDENTIFIER_DEVICEINVENTORY = "_METRICSIDENTIFIER_DEVICEINVENTORY_";
     public static String METRICSIDENTIFIER_DEVICEGROUPINVENTORY= "_METRICSIDENTIFIER_DEVICEGROUPINVENTORY_";
     public static String METRICSIDENTIFIER_DEVICEASSIGNEDOBJECTS= "_METRICSIDENTIFIER_DEVICEASSIGNEDOBJECTS_";
     public static String METRICSIDENTIFIER_DEVICEGROUPASSIGNEDOBJECTS= "_METRICSIDENTIFIER_DEVICEGROUPASSIGNEDOBJECTS_";
     public static String METRICSIDENTIFIER_ALERTSANDEVENTS= "_METRICSIDENTIFIER_ALERTSANDEVENTS_";
     public static String METRICSIDENTIFIER_DEVICEGROUPS= "_METRICSIDENTIFIER_DEVICEGROUPS_";
     public static String METRICSIDENTIFIER_DYNAMICPOPULATION= "_METRICSIDENTIFIER_DYNAMICPOPULATION_";
     public static String METRICSIDENTIFIER_REPORTS= "_METRICSIDENTIFIER_REPORTS_";
     public static String METRICSIDENTIFIER_USERGROUPS= "_METRICSIDENTIFIER_USERGROUPS_";
     public static String METRICSIDENTIFIER_OSDEPLOYMENT = "_METRICSIDENTIFIER_OSDEPLOYMENT_";
     public static String METRICSIDENTIFIER_PACKAGES = "_METRICSIDENTIFIER_PACKAGES_";
     public static String METRICSIDENTIFIER_OPRULES = "_METRICSIDENTIFIER_OPRULES_";
     public static String METRICSIDENTIFIER_PATCHMANAGEMENT = "_METRICSIDENTIFIER_PATCHMANAGEMENT_";
     public static String METRICSIDENTIFIER_VULNERABILITYMANAGEMENT = "_METRICSIDENTIFIER_VULNERABILITYMANAGEMENT_";
     public static String METRICSIDENTIFIER_COMPLIANCEMANAGEMENT = "_METRICSIDENTIFIER_COMPLIANCEMANAGEMENT_";
     public static String METRICSIDENTIFIER_APPLICATIONMANAGEMENT = "_METRICSIDENTIFIER_APPLICATIONMANAGEMENT_";
     public static String METRICSIDENTIFIER_APPLICATIONMONITORING = "_METRICSIDENTIFIER_APPLICATIONMONITORING_";
     public static String METRICSIDENTIFIER_SOFTWARELICENSEMGMT = "_METRICSIDENTIFIER_SOFTWARELICENSEMGMT_";
     public static String METRICSIDENTIFIER_TASKMANAGEMENT = "_METRICSIDENTIFIER_TASKMANAGEMENT_";
     public static String METRICSIDENTIFIER_QUERIES = "_METRICSIDENTIFIER_QUERIES_";

     /**
      * Product names form a separate set from the categories; ALL is a value of its own here, not
      * a wildcard that the other names match.
      */
     public static String METRICSPRODUCT_ALL = "AllProduct";
     public static String METRICSPRODUCT_REMOTEMANAGER = "RemoteManager";
     public static String METRICSPRODUCT_INVENTORYMANAGER = "InventoryManager";
     public static String METRICSPRODUCT_DEPLOYMENTMANAGER = "DeploymentManager";
     public static String METRICSPRODUCT_PATCHMANAGER = "PatchManager";
     public static String METRICSPRODUCT_VULNERABILITYMANAGER = "VulnerabilityManager";
     public static String METRICSPRODUCT_COMPLIANCEMANAGER = "ComplianceManager";

     /**
      * Category values are plain words, not underscore-wrapped keys like the identifiers above, so
      * the two sets never collide and must not be mixed.
      */
     public static String METRICSCATEGORY_SEARCH = "Search";
     public static String METRICSCATEGORY_CONFIGURATION = "Configuration";
     public static String METRICSCATEGORY_DISCOVERY = "Discovery";
     public static String METRICSCATEGORY_TOPOLOGY = "Topology";
     public static String METRICSCATEGORY_DIRECTACCESS = "DirectAccess";
     public static String METRICSCATEGORY_REMOTECONTROL = "RemoteControl";
     public static String METRICSCATEGORY_INVENTORY = "Inventory";
     public static String METRICSCATEGORY_DEVICEGROUPCONFIGURATION= "DeviceGroupConfiguration";
     public static String METRICSCATEGORY_DEVICEGROUPASSIGNMENT= "DeviceGroupAssignments";
     public static String METRICSCATEGORY_DEVICEASSIGNMENT= "DeviceAsignments";
     public static String METRICSCATEGORY_ALERTSANDEVENTS= "AlertsAndEvents";
     public static String METRICSCATEGORY_DEVICEGROUPS= "DeviceGroups";
     public static String METRICSCATEGORY_REPORTS= "Reports";
     public static String METRICSCATEGORY_USERGROUPCONFIGURATION= "UserGroupConfiguration";
     public static String METRICSCATEGORY_OSDEPLOYMENT = "OsDeployment";
     public static String METRICSCATEGORY_SOFTWAREDEPLOYMENT = "SoftwareDeployment";
     public static String METRICSCATEGORY_OPERATIONALRULES = "OperationalRules";
     public static String METRICSCATEGORY_PATCHMANAGEMENT = "PatchManagement";
     public static String METRICSCATEGORY_VULNERABILITYMANAGEMENT = "VulnerabilityManagement";
     public static String METRICSCATEGORY_COMPLIANCEMANAGEMENT = "ComplianceManagement";
     public static String METRICSCATEGORY_APPLICATIONMANAGEMENT = "ApplicationManagement";
     public static String METRICSCATEGORY_APPLICATIONMONITORING = "ApplicationMonitoring";
     public static String METRICSCATEGORY_SOFTWARELICENSEMANAGEMENT = "SoftwareLicenseManagement";
     public static String METRICSCATEGORY_TASKMANAGEMENT = "TaskManagement";
     public static String METRICSCATEGORY_QUERIES = "Queries";

     /**
      * These values repeat their own constant names, unlike the other metrics lists, so a rename
      * of the constant that should keep the stored key must leave the value alone.
      */
     public static String METRICSPARAM_VISITSBYPRODUCT = "METRICSPARAM_VISITSBYPRODUCT";
     public static String METRICSPARAM_VISITSBYCATEGORY = "METRICSPARAM_VISITSBYCATEGORY";
     public static String METRICSPARAM_CONSOLELAUNCHTIME = "METRICSPARAM_CONSOLELAUNCHTIME";
    
    /*
     * Software Catalog Construction.
     */
    
    public static String DB_ATTRNAME_MANUFACTURER = "_DB_ATTR_MANUFACTURER_";
    public static String DB_ATTRNAME_CATEGORY= "_DB_ATTR_CATEGORY_";
    public static String DB_ATTRNAME_SOURCE = "_DB_ATTR_SOURCE_";

	public static String DB_ATTRNAME_ACCOUNTENABLED = "_DB_ATTR_ADMIN_ACCOUNTENABLED_";
	public static String DB_ATTRNAME_ADMIN_FIRSTNAME = "_DB_ATTR_ADMIN_FIRSTNAME_";
	public static String DB_ATTRNAME_ADMIN_LASTNAME = "_DB_ATTR_ADMIN_LASTNAME_";
	public static String DB_ATTRNAME_ADMIN_LOGIN = "_DB_ATTR_ADMIN_LOGIN_";
	public static String DB_ATTRNAME_ADMIN_MAILADDRESS = "_DB_ATTR_ADMIN_EMAIL_";
	public static String DB_ATTRNAME_AUTHENTICATION = "_DB_ATTR_AUTHENTICATION_";
	public static String DB_ATTRNAME_DEV_AGENTBUILD = "_DB_ATTR_DEV_AGENTBUILD_";
	public static String DB_ATTRNAME_DEV_AGENTGUID = "_DB_ATTR_DEV_AGENTGUID_";
	public static String DB_ATTRNAME_DEV_AGENTREVISION = "_DB_ATTR_DEV_AGENTREVISION_";
	public static String DB_ATTRNAME_DEV_AGENTVERMAJOR = "_DB_ATTR_DEV_AGENTVERMAJOR_";
	public static String DB_ATTRNAME_DEV_AGENTVERMINOR = "_DB_ATTR_DEV_AGENTVERMINOR_";
	public static String DB_ATTRNAME_DEV_DEVICETYPE = "_DB_ATTR_DEV_TYPE_";
	public static String DB_ATTRNAME_DEV_DISKSERIALNUMBER_ = "_DB_ATTR_DEV_DISKSERIALNUMBER_";
	public static String DB_ATTRNAME_DEV_HOSTID = "_DB_ATTR_DEVICE_HOSTID_";
	public static String DB_ATTRNAME_DEV_NETWORKMASK_ = "_DB_ATTR_DEV_NETWORKMASK_";
	public static String DB_ATTRNAME_DEV_OSBUILD = "_DB_ATTR_DEV_OSBUILD_";
	public static String DB_ATTRNAME_DEV_OSNAME = "_DB_ATTR_DEV_OSNAME_";
	public static String DB_ATTRNAME_DEV_OSREVISION = "_DB_ATTR_DEV_OSREVISION_";
	public static String DB_ATTRNAME_DEV_OSVERMAJOR = "_DB_ATTR_DEV_OSVERMAJOR_";
	public static String DB_ATTRNAME_DEV_OSVERMINOR = "_DB_ATTR_DEV_OSVERMINOR_";
	public static String DB_ATTRNAME_DEV_TOPOLOGYTYPE = "_DB_ATTR_DEVICE_TOPOLOGYTYPE_";
	public static String DB_ATTRNAME_DEV_UPDATETIME = "_DB_ATTR_DEV_UPDATETIME_";
	public static String DB_ATTRNAME_DEV_USERNAME_ = "_DB_ATTR_DEV_USERNAME_";
	public static String DB_ATTRNAME_DISPLAYMEMBERS = "_DB_ATTR_DISPLAYMEMBERS_";
	public static String DB_ATTRNAME_DISPLAYNODES = "_DB_ATTR_DISPLAYNODES_";
	public static String DB_ATTRNAME_DYNAMICGROUP = "_DB_ATTR_DYNAMICGROUP_";
	public static String DB_ATTRNAME_EVENTLOGS_MODELNAME = "_DB_ATTR_EVENTLOGS_MODELNAME_";
	public static String DB_ATTRNAME_EVENT_ACKNOWLEDGEDBY = "_DB_ATTR_EVENT_ACKNOWLEDGEDBY_";
	public static String DB_ATTRNAME_EVENT_DESCRIPTION = "_DB_ATTR_EVENT_DESCRIPTION_";
	public static String DB_ATTRNAME_EVENT_EVENTID = "_DB_ATTR_EVENT_EVENTID_";
	public static String DB_ATTRNAME_EVENT_SHARED = "_DB_ATTR_EVENTTYPE_SHARED_";
	public static String DB_ATTRNAME_EXPORTFORMAT = "_DB_ATTR_EXPORTFORMAT_";
	public static String DB_ATTRNAME_EXPORTHOST = "_DB_ATTR_EXPORTHOST_";
	public static String DB_ATTRNAME_EXPORTPASSWORD = "_DB_ATTR_EXPORTPASSWORD_";
	public static String DB_ATTRNAME_EXPORTPATH = "_DB_ATTR_EXPORTPATH_";
	public static String DB_ATTRNAME_EXPORTPORT = "_DB_ATTR_EXPORTPORT_";
	public static String DB_ATTRNAME_EXPORTPROTOCOL = "_DB_ATTR_EXPORTPROTOCOL_";
	public static String DB_ATTRNAME_EXPORTUSER = "_DB_ATTR_EXPORTUSER_";
	public static String DB_ATTRNAME_FORMAT = "_DB_ATTR_FORMAT_";
	public static String DB_ATTRNAME_FPDEPLOYMENT = "_DB_ATTR_FPDEPLOYMENT_";
	public static String DB_ATTRNAME_FREEQUERY = "_DB_ATTR_FREEQUERY_";
	public static String DB_ATTRNAME_GENERAL_CREATEDBY = "_DB_ATTR_CREATEDBY_";
	public static String DB_ATTRNAME_GENERAL_CREATETIME = "_DB_ATTR_CREATETIME_";
	public static String DB_ATTRNAME_GENERAL_LARGEICON = "_DB_ATTR_LARGEICON_";
	public static String DB_ATTRNAME_GENERAL_LASTMODIFBY = "_DB_ATTR_LASTMODIFIEDBY_";
	public static String DB_ATTRNAME_GENERAL_LASTMODIFTIME = "_DB_ATTR_LASTMODIFYTIME_";
	public static String DB_ATTRNAME_GENERAL_NAME = "_DB_ATTR_NAME_";
	public static String DB_ATTRNAME_GENERAL_NOTES = "_DB_ATTR_NOTES_";
	public static String DB_ATTRNAME_GENERAL_SMALLICON = "_DB_ATTR_SMALLICON_";
	public static String DB_ATTRNAME_GENERAL_TYPE = "_DB_ATTR_TYPE_";
	public static String DB_ATTRNAME_GENERATEHTML = "_DB_ATTR_GENERATEHTML_";
	public static String DB_ATTRNAME_GENERATEPDF = "_DB_ATTR_GENERATEPDF_";
	public static String DB_ATTRNAME_GENERATEXML = "_DB_ATTR_GENERATEXML_";
	public static String DB_ATTRNAME_GRP_ENTRYDN = "_DB_ATTR_ENTRYDN_";
	public static String DB_ATTRNAME_HTMLSTATUS = "_DB_ATTR_HTMLSTATUS_";
	public static String DB_ATTRNAME_HTTPPROTO_ADDALIAS = "_DB_ATTR_HTTPPROTO_ADDALIAS_";
	public static String DB_ATTRNAME_HTTPPROTO_DELETEALIAS = "_DB_ATTR_HTTPPROTO_DELETEALIAS_";
	public static String DB_ATTRNAME_MODIFYINFO = "_DB_ATTR_MODIFYINFO_";
	public static String DB_ATTRNAME_MONITOREDOBJECTTYPE = "_DB_ATTR_MONITOREDOBJECTTYPE_";
	public static String DB_ATTRNAME_OPRULETYPE = "_DB_ATTR_OPRULETYPE_";
	public static String DB_ATTRNAME_PASSWORDCHECK = "_DB_ATTR_PASSWORDCHECK_";
	public static String DB_ATTRNAME_PATCHPROXY = "_DB_ATTR_PATCHPROXY_";
	public static String DB_ATTRNAME_PDFSTATUS = "_DB_ATTR_PDFSTATUS_";
	public static String DB_ATTRNAME_PKGFACTORY = "_DB_ATTR_PKGFACTORY_";
	public static String DB_ATTRNAME_PORTRANGE = "_DB_ATTR_PORTRANGE_";
	public static String DB_ATTRNAME_QUERYOPERATOR = "_DB_ATTR_QUERYOPERATOR_";
	public static String DB_ATTRNAME_QUERYSTATUS = "_DB_ATTR_QUERYSTATUS_";
	public static String DB_ATTRNAME_QUERYSUBREPORT = "_DB_ATTR_QUERYSUBREPORT_";
	public static String DB_ATTRNAME_QUERYTYPE = "_DB_ATTR_QUERYTYPE_";
	public static String DB_ATTRNAME_REPORTCODEPAGE = "_DB_ATTR_REPORTCODEPAGE_";
	public static String DB_ATTRNAME_REPORTCSSFILE = "_DB_ATTR_REPORTCSSFILE_";
	public static String DB_ATTRNAME_REPORTLOGOFILE = "_DB_ATTR_REPORTLOGOFILE_";
	public static String DB_ATTRNAME_REPORTSTYLE = "_DB_ATTR_REPORTSTYLE_";
	public static String DB_ATTRNAME_REPORTTEMPLATE = "_DB_ATTR_REPORTTEMPLATE_";
	public static String DB_ATTRNAME_REPORTTITLE = "_DB_ATTR_REPORTTITLE_";
	public static String DB_ATTRNAME_REPORTTYPE = "_DB_ATTR_REPORTTYPE_";
	public static String DB_ATTRNAME_REVERSEDQUERY = "_DB_ATTR_REVERSEDQUERY_";
	public static String DB_ATTRNAME_RISCANNER = "_DB_ATTR_RISCANNER_";
	public static String DB_ATTRNAME_ROLLOUTEXECDATE = "_DB_ATTR_ROLLOUTEXECDATE_";
	public static String DB_ATTRNAME_ROLLOUTHTTPPORT = "_DB_ATTR_ROLLOUTHTTPPORT_";
	public static String DB_ATTRNAME_ROLLOUTINSTALLDIR = "_DB_ATTR_ROLLOUTINSTALLDIR_";
	public static String DB_ATTRNAME_ROLLOUTINSTALLERNAME = "_DB_ATTR_ROLLOUTINSTALLERNAME_";
	public static String DB_ATTRNAME_ROLLOUTOS = "_DB_ATTR_ROLLOUTOS_";
	public static String DB_ATTRNAME_ROLLOUTSERVER = "_DB_ATTR_ROLLOUTSERVER_";
	public static String DB_ATTRNAME_ROLLOUTSERVICENAME = "_DB_ATTR_ROLLOUTSERVICENAME_";
	public static String DB_ATTRNAME_ROLLOUTSERVICESTART = "_DB_ATTR_ROLLOUT_SERVICESTART_";
	public static String DB_ATTRNAME_ROLLOUTSERVICEWINDOWSSTARTUPTYPE = "_DB_ATTR_ROLLOUTSERVICEWINDOWSSTARTUPTYPE_";
	public static String DB_ATTRNAME_ROLLOUTSILENTINSTALLER = "_DB_ATTR_ROLLOUTSILENTINSTALLER_";
	public static String DB_ATTRNAME_ROLLOUTSTATUS = "_DB_ATTR_ROLLOUTSTATUS_";
	public static String DB_ATTRNAME_ROLLOUTTYPE = "_DB_ATTR_ROLLOUTTYPE_";
	public static String DB_ATTRNAME_SCANNER = "_DB_ATTR_SCANNER_";
	public static String DB_ATTRNAME_SQLQUERY = "_DB_ATTR_SQLQUERY_";
	public static String DB_ATTRNAME_SUBREPORTCOUNT = "_DB_ATTR_SUBREPORTCOUNT_";
	public static String DB_ATTRNAME_SUBREPORTNUMBER = "_DB_ATTR_SUBREPORTNUMBER_";
	public static String DB_ATTRNAME_VALUE = "_DB_ATTR_VALUE_";
	public static String DB_ATTRNAME_VPROAVAILABLE = "_DB_ATTR_VPROAVAILABLE_";
	public static String DB_ATTRNAME_XMLSTATUS = "_DB_ATTR_XMLSTATUS_";

    /**
     * Object type names carry the _DB_OBJECTTYPE_ prefix, unlike the _DB_ATTR_ attribute names
     * above.
     */
    public static String OBJECTTYPE_CATALOGLICENSE = "_DB_OBJECTTYPE_CATALOGLICENSE_";
    public static String OBJECTTYPE_CATALOGSUITE = "_DB_OBJECTTYPE_CATALOGSUITE_";
    public static String OBJECTTYPE_CATALOGAPP = "_DB_OBJECTTYPE_CATALOGAPP_";

	public static String OBJECTCLASS_BASIC = "_DB_OBJECTTYPCLASS_BASIC_";
	public static String OBJECTCLASS_CONNECTIVITYINVENTORY = "_DB_OBJECTTYPCLASS_CONNECTIVITYINVENTORY_";
	public static String OBJECTCLASS_CUSTOMINVENTORY = "_DB_OBJECTTYPCLASS_CUSTOMINVENTORY_";
	public static String OBJECTCLASS_EVENTLOG = "_DB_OBJECTTYPCLASS_EVENTLOG_";
	public static String OBJECTCLASS_HWINVENTORY = "_DB_OBJECTTYPCLASS_HARDWAREINVENTORY_";
	public static String OBJECTCLASS_PATCHINVENTORY = "_DB_OBJECTTYPCLASS_PATCHINVENTORY_";
	public static String OBJECTCLASS_POWERMANAGEMENTINVENTORY = "_DB_OBJECTTYPCLASS_POWERMANAGEMENTINVENTORY_";
	public static String OBJECTCLASS_SECURITYINVENTORY = "_DB_OBJECTTYPCLASS_SECURITYINVENTORY_";
	public static String OBJECTCLASS_SECURITYPRODUCTSINVENTORY = "_DB_OBJECTTYPCLASS_SPMINVENTORY_";
	public static String OBJECTCLASS_SWINVENTORY = "_DB_OBJECTTYPCLASS_SOFTWAREINVENTORY_";
	public static String OBJECTCLASS_VULNERABILITYINVENTORY = "_DB_OBJECTTYPCLASS_VMINVENTORY_";
	public static String OBJECTTYPE = "_OBJECTTYPE_";
	public static String OBJECTTYPE_ACCOUNTLIST = "_DB_OBJECTTYPE_ACCOUNTLIST_";
	public static String OBJECTTYPE_ADMINISTRATOR = "_DB_OBJECTTYPE_ADMINISTRATOR_";
	public static String OBJECTTYPE_ADMINISTRATOR_GROUP = "_DB_OBJECTTYPE_ADMINISTRATORGROUP_";
	public static String OBJECTTYPE_APPLICATION = "_DB_OBJECTTYPE_APPLICATION_";
	public static String OBJECTTYPE_APPLICATIONLISTS = "_DB_OBJECTTYPE_APPLICATIONLISTS_";
	public static String OBJECTTYPE_APPLICATIONLISTSDEVICEASSIGN = "_DB_OBJECTTYPE_APPLICATIONLISTSDEVICEASSIGN_";
	public static String OBJECTTYPE_APPLICATIONLISTSGROUPASSIGN = "_DB_OBJECTTYPE_APPLICATIONLISTSGROUPASSIGN_";
	public static String OBJECTTYPE_APPLICATIONLISTS_FOLDER = "_DB_OBJECTTYPE_APPLICATIONLISTSFOLDER_";
	public static String OBJECTTYPE_APPLICATIONLISTUSERASSIGN = "_DB_OBJECTTYPE_APPLICATIONLISTUSERASSIGN_";
	public static String OBJECTTYPE_APPLICATIONLISTUSERGROUPASSIGN = "_DB_OBJECTTYPE_APPLICATIONLISTUSERGROUPASSIGN_";
	public static String OBJECTTYPE_APPLICATIONSCHEDULETEMPLATEASSIGN = "_DB_OBJECTTYPE_APPLICATIONSCHEDULETEMPLATEASSIGN_";
	public static String OBJECTTYPE_AUTODISCOBJECT = "_DB_OBJECTTYPE_AUTODISCOBJECT_";
	public static String OBJECTTYPE_BOOKMARK = "_DB_OBJECTTYPE_BOOKMARK_";
	public static String OBJECTTYPE_BOOKMARK_FOLDER = "_DB_OBJECTTYPE_BOOKMARKFOLDER_";
	public static String OBJECTTYPE_CAPABILITY = "_DB_OBJECTTYPE_CAPABILITY_";
	public static String OBJECTTYPE_COMPLIANCECHART = "_DB_OBJECTTYPE_COMPLIANCECHART_";
	public static String OBJECTTYPE_COMPLIANCEDASHBOARD = "_DB_OBJECTTYPE_COMPLIANCEDASHBOARD_";
	public static String OBJECTTYPE_COMPLIANCEDASHBOARD_FOLDER = "_DB_OBJECTTYPE_COMPLIANCEDASHBOARDFOLDER_";
	public static String OBJECTTYPE_COMPLIANCERULE = "_DB_OBJECTTYPE_COMPLIANCERULE_";
	public static String OBJECTTYPE_COMPLIANCERULE_FOLDER = "_DB_OBJECTTYPE_COMPLIANCERULEFOLDER_";
	public static String OBJECTTYPE_CRITERIACONSTANT = "_DB_OBJECTTYPE_CRITERIACONSTANT_";
	public static String OBJECTTYPE_CRITERION = "_DB_OBJECTTYPE_CRITERION_";
	public static String OBJECTTYPE_CRULEDEVICEASSIGN = "_DB_OBJECTTYPE_CRULEDEVICEASSIGN_";
	public static String OBJECTTYPE_CRULEGROUPASSIGN = "_DB_OBJECTTYPE_CRULEGROUPASSIGN_";
	public static String OBJECTTYPE_DEVICE = "_DB_OBJECTTYPE_DEVICE_";
	public static String OBJECTTYPE_DEVICE_GROUP = "_DB_OBJECTTYPE_DEVICEGROUP_";
	public static String OBJECTTYPE_DIRECTORYSERVER = "_DB_OBJECTTYPE_DIRECTORYSERVER_";
	public static String OBJECTTYPE_EVENT = "_DB_OBJECTTYPE_EVENT_";
	public static String OBJECTTYPE_EVENTLOG = "_DB_OBJECTTYPE_EVENTLOG_";
	public static String OBJECTTYPE_EXTERNALINTEGRATION = "_DB_OBJECTTYPE_EXTERNALINTEGRATION_";
	public static String OBJECTTYPE_FAM = "_DB_OBJECTTYPE_FAM_";
	public static String OBJECTTYPE_FILTERDEVICEASSIGN = "_DB_OBJECTTYPE_FILTERDEVICEASSIGN_";
	public static String OBJECTTYPE_FILTERGROUPASSIGN = "_DB_OBJECTTYPE_FILTERGROUPASSIGN_";
	public static String OBJECTTYPE_HOSTACCESS = "_DB_OBJECTTYPE_HOSTACCESS_";
	public static String OBJECTTYPE_HWINVENTORYFILTER = "_DB_OBJECTTYPE_HWINVENTORYFILTER_";
	public static String OBJECTTYPE_INVENTORYDELTA = "_DB_OBJECTTYPE_INVENTORYDELTA_";
	public static String OBJECTTYPE_INVINTEGRATIONDATA = "_DB_OBJECTTYPE_INVINTEGRATIONDATA_";
	public static String OBJECTTYPE_LICENSEDAPPLICATIONS = "_DB_OBJECTTYPE_LICENSEDAPPLICATIONS_";
	public static String OBJECTTYPE_LICENSEDAPPLICATIONSASSIGN = "_DB_OBJECTTYPE_LICENSEDAPPLICATIONSASSIGN_";
	public static String OBJECTTYPE_LICENSEDAPPLICATIONSDEVICEASSIGN = "_DB_OBJECTTYPE_LICENSEDAPPLICATIONSDEVICEASSIGN_";
	public static String OBJECTTYPE_LICENSEDAPPLICATIONSGROUPASSIGN = "_DB_OBJECTTYPE_LICENSEDAPPLICATIONSGROUPASSIGN_";
	public static String OBJECTTYPE_LICENSEDAPPLICATIONS_FOLDER = "_DB_OBJECTTYPE_LICENSEDAPPLICATIONSFOLDER_";
	public static String OBJECTTYPE_MAIL = "_DB_OBJECTTYPE_MAIL_";
	public static String OBJECTTYPE_MANAGEDAPPLICATION = "_DB_OBJECTTYPE_MANAGEDAPPLICATION_";
	public static String OBJECTTYPE_MANAGEDAPPLICATION_FOLDER = "_DB_OBJECTTYPE_MANAGEDAPPLICATIONFOLDER_";
	public static String OBJECTTYPE_MONITOBJDEVICEASSIGN = "_DB_OBJECTTYPE_MONITOBJDEVICEASSIGN_";
	public static String OBJECTTYPE_MONITOBJGROUPASSIGN = "_DB_OBJECTTYPE_MONITOBJGROUPASSIGN_";
	public static String OBJECTTYPE_MONITOREDAPPLICATION = "_DB_OBJECTTYPE_MONITOREDAPPLICATION_";
	public static String OBJECTTYPE_MONITOREDAPPLICATIONS_FOLDER = "_DB_OBJECTTYPE_MONITOREDAPPLICATIONSFOLDER_";
	public static String OBJECTTYPE_MONITOREDOBJECT = "_DB_OBJECTTYPE_MONITOREDOBJECT_";
	public static String OBJECTTYPE_MONITOREDOBJECT_FOLDER = "_DB_OBJECTTYPE_MONITOREDOBJECTFOLDER_";
	public static String OBJECTTYPE_OPERULE = "_DB_OBJECTTYPE_OPERULE_";
	public static String OBJECTTYPE_OPERULEDEVICEASSIGNS = "_DB_OBJECTTYPE_OPERULEDEVICEASSIGNS_";
	public static String OBJECTTYPE_OPERULEGROUPASSIGNS = "_DB_OBJECTTYPE_OPERULEGROUPASSIGNS_";
	public static String OBJECTTYPE_OPERULESTEP = "_DB_OBJECTTYPE_OPERULESTEP_";
	public static String OBJECTTYPE_OPERULEUSERASSIGNS = "_DB_OBJECTTYPE_OPERULEUSERASSIGNS_";
	public static String OBJECTTYPE_OPERULEUSERGROUPASSIGNS = "_DB_OBJECTTYPE_OPERULEUSERGROUPASSIGNS_";
	public static String OBJECTTYPE_OPERULE_FOLDER = "_DB_OBJECTTYPE_OPERULEFOLDER_";
	public static String OBJECTTYPE_OPPKG = "_DB_OBJECTTYPE_OPPKG_";
	public static String OBJECTTYPE_OPPKG_FOLDER = "_DB_OBJECTTYPE_OPPKGFOLDER_";
	public static String OBJECTTYPE_OSDIMAGE = "_OBJECTTYPE_OSD_IMAGE_";
	public static String OBJECTTYPE_OSDPROJECT = "_OBJECTTYPE_OSD_PROJECT_";
	public static String OBJECTTYPE_PACKAGE = "_DB_OBJECTTYPE_PACKAGE_";
	public static String OBJECTTYPE_PATCHGROUP = "_DB_OBJECTTYPE_PATCHGROUP_";
	public static String OBJECTTYPE_PATCHGROUPDEVICEASSIGNS = "_DB_OBJECTTYPE_PATCHGROUPDEVICEASSIGNS_";
	public static String OBJECTTYPE_PATCHGROUPGROUPASSIGNS = "_DB_OBJECTTYPE_PATCHGROUPGROUPASSIGNS_";
	public static String OBJECTTYPE_PATCHGROUP_FOLDER = "_DB_OBJECTTYPE_PATCHGROUPFOLDER_";
	public static String OBJECTTYPE_PATCHGROUP_PACKAGE = "_DB_OBJECTTYPE_PATCHGROUPPACKAGE_";
	public static String OBJECTTYPE_PATCHJOB = "_DB_OBJECTTYPE_PATCHJOB_";
	public static String OBJECTTYPE_PATCHJOBDEVICEASSIGNS = "_DB_OBJECTTYPE_PATCHJOBDEVICEASSIGNS_";
	public static String OBJECTTYPE_PATCHJOBGROUPASSIGNS = "_DB_OBJECTTYPE_PATCHJOBGROUPASSIGNS_";
	public static String OBJECTTYPE_PATCHJOB_FOLDER = "_DB_OBJECTTYPE_PATCHJOBFOLDER_";
	public static String OBJECTTYPE_PGPKG = "_DB_OBJECTTYPE_PGPKG_";
	public static String OBJECTTYPE_PROHIBITEDAPPLICATION = "_DB_OBJECTTYPE_PROHIBITEDAPPLICATION_";
	public static String OBJECTTYPE_PROHIBITEDAPPLICATIONS_FOLDER = "_DB_OBJECTTYPE_PROHIBITEDAPPLICATIONSFOLDER_";
	public static String OBJECTTYPE_PROTECTEDAPPLICATION = "_DB_OBJECTTYPE_PROTECTEDAPPLICATION_";
	public static String OBJECTTYPE_PROTECTEDAPPLICATIONS_FOLDER = "_DB_OBJECTTYPE_PROTECTEDAPPLICATIONSFOLDER_";
	public static String OBJECTTYPE_PUSHACCOUNT = "_DB_OBJECTTYPE_PUSHACCOUNT_";
	public static String OBJECTTYPE_QUERY = "_DB_OBJECTTYPE_QUERY_";
	public static String OBJECTTYPE_QUERY_FOLDER = "_DB_OBJECTTYPE_QUERYFOLDER_";
	public static String OBJECTTYPE_QUERY_PATCHGROUP = "_DB_OBJECTTYPE_QUERYPATCHGROUP_";
	public static String OBJECTTYPE_REPORT = "_DB_OBJECTTYPE_REPORT_";
	public static String OBJECTTYPE_REPORT_COMPLIANCERULEFOLDER = "_DB_OBJECTTYPE_REPORTCOMPLIANCERULEFOLDER_";
	public static String OBJECTTYPE_REPORT_DEVICE = "_DB_OBJECTTYPE_REPORTDEVICE_";
	public static String OBJECTTYPE_REPORT_DEVICEFOLDER = "_DB_OBJECTTYPE_REPORTDEVICEFOLDER_";
	public static String OBJECTTYPE_REPORT_EXPORT = "_DB_OBJECTTYPE_REPORTEXPORT_";
	public static String OBJECTTYPE_REPORT_FOLDER = "_DB_OBJECTTYPE_REPORTFOLDER_";
	public static String OBJECTTYPE_REPORT_PATCHFOLDER = "_DB_OBJECTTYPE_REPORTPATCHFOLDER_";
	public static String OBJECTTYPE_REPORT_PATCHJOBFOLDER = "_DB_OBJECTTYPE_REPORTPATCHJOBFOLDER_";
	public static String OBJECTTYPE_REPORT_QUERIESFOLDER = "_DB_OBJECTTYPE_REPORTQUERIESFOLDER_";
	public static String OBJECTTYPE_REPORT_QUERY_PATCHGROUPFOLDER = "_DB_OBJECTTYPE_REPORTQUERYPATCHGROUPFOLDER_";
	public static String OBJECTTYPE_REPORT_RESULT = "_DB_OBJECTTYPE_REPORTRESULT_";
	public static String OBJECTTYPE_REPORT_VULNFOLDER = "_DB_OBJECTTYPE_REPORTVULNFOLDER_";
	public static String OBJECTTYPE_RISCANCONFIGURATION = "_DB_OBJECTTYPE_RISCANCONFIGURATION_";
	public static String OBJECTTYPE_RISCANCONFIG_FOLDER = "_DB_OBJECTTYPE_RISCANCONFIGFOLDER_";
	public static String OBJECTTYPE_RISCANJOB = "_DB_OBJECTTYPE_RISCANJOB_";
	public static String OBJECTTYPE_RISCANJOB_FOLDER = "_DB_OBJECTTYPE_RISCANJOBFOLDER_";
	public static String OBJECTTYPE_RISCANNERJOBASSIGN = "_DB_OBJECTTYPE_RISCANNERJOBASSIGN_";
	public static String OBJECTTYPE_ROLLOUT = "_DB_OBJECTTYPE_ROLLOUT_";
	public static String OBJECTTYPE_ROLLOUTCONFIGSERVERASSIGNS = "_DB_OBJECTTYPE_ROLLOUTCONFIGSERVERASSIGNS_";
	public static String OBJECTTYPE_ROLLOUTHOSTACCESS = "_DB_OBJECTTYPE_ROLLOUTHOSTACCESS_";
	public static String OBJECTTYPE_ROLLOUTPOSTINTALLFILE = "_DB_OBJECTTYPE_ROLLOUTPOSTINTALLFILE_";
	public static String OBJECTTYPE_ROLLOUTPUSH = "_DB_OBJECTTYPE_ROLLOUTPUSH_";
	public static String OBJECTTYPE_ROLLOUTUSERACCESS = "_DB_OBJECTTYPE_ROLLOUTUSERACCESS_";
	public static String OBJECTTYPE_ROLLOUT_FOLDER = "_DB_OBJECTTYPE_ROLLOUTFOLDER_";
	public static String OBJECTTYPE_SCANCONFIGURATION = "_DB_OBJECTTYPE_SCANCONFIGURATION_";
	public static String OBJECTTYPE_SCANCONFIG_FOLDER = "_DB_OBJECTTYPE_SCANCONFIGFOLDER_";
	public static String OBJECTTYPE_SCANJOB = "_DB_OBJECTTYPE_SCANJOB_";
	public static String OBJECTTYPE_SCANJOB_FOLDER = "_DB_OBJECTTYPE_SCANJOBFOLDER_";
	public static String OBJECTTYPE_SCANNERJOBASSIGN = "_DB_OBJECTTYPE_SCANNERJOBASSIGN_";
	public static String OBJECTTYPE_SCANPORT = "_DB_OBJECTTYPE_SCANPORT_";
	public static String OBJECTTYPE_SCANPORT_FOLDER = "_DB_OBJECTTYPE_SCANPORTFOLDER_";
	public static String OBJECTTYPE_SCHEDULERENTRY = "_DB_OBJECTTYPE_SCHEDULERENTRY_";
	public static String OBJECTTYPE_SCHEDULETEMPLATE = "_DB_OBJECTTYPE_SCHEDULETEMPLATE_";
	public static String OBJECTTYPE_SCHEDULETEMPLATE_FOLDER = "_DB_OBJECTTYPE_SCHEDULETEMPLATEFOLDER_";
	public static String OBJECTTYPE_SOFTWARECATALOG = "_DB_OBJECTTYPE_SOFTWARECATALOG_";
	public static String OBJECTTYPE_SUBREPORT = "_DB_OBJECTTYPE_SUBREPORT_";
	public static String OBJECTTYPE_SUBREPORT_COLUMN = "_DB_OBJECTTYPE_SUBREPORTCOLUMN_";
	public static String OBJECTTYPE_SWINVENTORYFILTER = "_DB_OBJECTTYPE_SWINVENTORYFILTER_";
	public static String OBJECTTYPE_TARGETLIST = "_DB_OBJECTTYPE_TARGETLIST_";
	public static String OBJECTTYPE_TARGETLIST_FOLDER = "_DB_OBJECTTYPE_TARGETLISTFOLDER_";
	public static String OBJECTTYPE_TASK = "_DB_OBJECTTYPE_TASK_";
	public static String OBJECTTYPE_TASKOPRULEDEPLOYMENT = "_DB_OBJECTTYPE_TASKOPRULEDEPLOYMENT_";
	public static String OBJECTTYPE_TASKPATCHDEPLOYMENT = "_DB_OBJECTTYPE_TASKPATCHDEPLOYMENT_";
	public static String OBJECTTYPE_TASKROLLOUT = "_DB_OBJECTTYPE_TASKROLLOUT_";
	public static String OBJECTTYPE_TASKSCANCLICKFIX = "_DB_OBJECTTYPE_TASKSCANCLICKFIX_";
	public static String OBJECTTYPE_TASKVULNSCAN = "_DB_OBJECTTYPE_TASKVULNSCAN_";
	public static String OBJECTTYPE_TASK_FOLDER = "_DB_OBJECTTYPE_TASKFOLDER_";
	public static String OBJECTTYPE_TIMER = "_DB_OBJECTTYPE_TIMER_";
	public static String OBJECTTYPE_TRANSFERWINDOW = "_DB_OBJECTTYPE_TRANSFERWINDOW_";
	public static String OBJECTTYPE_TWDEVICEASSIGNS = "_DB_OBJECTTYPE_TWDEVICEASSIGNS_";
	public static String OBJECTTYPE_TWGROUPASSIGNS = "_DB_OBJECTTYPE_TWGROUPASSIGNS_";
	public static String OBJECTTYPE_TW_FOLDER = "_DB_OBJECTTYPE_TWFOLDER_";
	public static String OBJECTTYPE_USER = "_DB_OBJECTTYPE_USER_";
	public static String OBJECTTYPE_USERACCESS = "_DB_OBJECTTYPE_USERACCESS_";
	public static String OBJECTTYPE_USERDEVICEASSIGNS = "_DB_OBJECTTYPE_USERDEVICEASSIGNS_";
	public static String OBJECTTYPE_USERGROUP = "_DB_OBJECTTYPE_USERGROUP_";
	public static String OBJECTTYPE_VULNERABILITY = "_DB_OBJECTTYPE_VULNERABILITY_";
	public static String OBJECTTYPE_VULNERABILITY_GROUP = "_DB_OBJECTTYPE_VULNERABILITYGROUP_";
	public static String OBJECTTYPE_VULNERABILITY_GROUP_FOLDER = "_DB_OBJECTTYPE_VULNERABILITYGROUPFOLDER_";

    public static String DB_PARAM_LICENSEUNIT = "LicenseUnit";
    public static String DB_PARAM_SUITE = "Suite";
    public static String DB_PARAM_APPLICATION = "Application";
    public static String DB_PARAM_LICENSENAME = "LicenseName";
    public static String DB_PARAM_CATEGORYID = "CategoryID";
    public static String DB_PARAM_CATEGORYNAME = "CategoryName";
    public static String DB_PARAM_SUPERCATEGORYNAME = "SuperCategoryName";
    public static String DB_PARAM_MANUFACTURERID = "ManufacturerID";
    public static String DB_PARAM_MANUFACTURERNAME = "ManufacturerName";
    public static String DB_PARAM_DISCOVEREDSOFTWAREONLY = "DiscoveredSoftwareOnly";
    public static String DB_PARAM_SOURCE = "Source";
    public static String DB_PARAM_APPID = "AppID";
    public static String DB_PARAM_LICENSEUNITSTATUS = "LicenseUnitStatus";
    public static String DB_PARAM_HIDEUNMANAGED = "HideUnmanaged";



    /**
     * Each action name here is matched in full, so adding one needs a new unique value.
     */
    public static String DB_ACTNAME_SWCAT_GETDEVICELIST= "V64DbSwCatGetDeviceList";
    public static String DB_ACTNAME_SWCAT_GETLICENSEDETAILS= "V64DbSwCatGetLicenseDetails";
    public static String DB_ACTNAME_SWCAT_GETAPPLICATIONLIST= "V64DbSwCatGetApplicationList";
    public static String DB_ACTNAME_SWCAT_GETAPPLICATIONFILELIST= "V64DbSwCatGetApplicationFileList";
    public static String DB_ACTNAME_SWCAT_GETSOFTWARECATALOGLIST= "V64DbSwCatGetSoftwareCatalogList";
    public static String DB_ACTNAME_SWCAT_GETMANUFACTURERLIST= "V64DbSwCatGetManufacturerList";
    public static String DB_ACTNAME_SWCAT_GETCATEGORYLIST= "V64DbSwCatGetCategoryList";
    public static String DB_ACTNAME_SWCAT_GETBYVALUE= "V64DbSwCatGetByValue";
    public static String DB_ACTNAME_SWCAT_ADDAPPLICATION= "V64DbSwCatAddApplication";
    public static String DB_ACTNAME_SWCAT_REMOVEAPPLICATION= "V64DbSwCatRemoveApplication";
    public static String DB_ACTNAME_SWCAT_CHANGELICENSEUNITSTATUS= "V64DbSwCatChangeLicenseUnitStatus";
    /**
     * This action does not share the V64DbSwCat prefix used by the other catalog actions, so a
     * search by that prefix will not find it.
     */
    public static String DB_ACTNAME_SWCAT_SEARCH = "V64DbSoftwareCatalogSearch";
    public static String DB_ACTNAME_SLMAUTOMATIC="V64DbSMLAutomatic";

    

    /*
     * Diagnostic Contruction
     */
    public static String DB_PARAM_DIAGNOSTICTYPE="DiagnosticType";
    public static String DB_PARAM_DIAG_HASDIAGNODE="HasDiagnosticNode";
    public static String DB_PARAM_DIAG_CONSOLEADMIN="DiagnosticConsoleAdmin";

    public static String DIAGNOSTICTYPE_MASTER="Master";
    /**
     * The constant is named DEVICE but the value sent is "Client"; compare against the constant,
     * never against a value derived from its name.
     */
    public static String DIAGNOSTICTYPE_DEVICE="Client";
    public static String DIAGNOSTICTYPE_ASSIGNMENT="Assignment";

    /**
     * Status values and the result values below share the SUPPORTTOOLS prefix but are separate
     * sets, and no status value equals any result value.
     */
    public static String STATUS_CANCELED="_STATUS_SUPPORTTOOLS_STATUSCANCELED_";
    public static String STATUS_WAITING="_STATUS_SUPPORTTOOLS_STATUSWAITING_";
    public static String STATUS_FINISHED="_STATUS_SUPPORTTOOLS_STATUSFINISHED_";
    public static String STATUS_RUNNING="_STATUS_SUPPORTTOOLS_STATUSRUNNING_";        

    /**
     * Keep these texts unchanged even where the spelling looks odd, because they are compared by
     * exact value.
     */
    public static String RESULT_FAILED="_STATUS_SUPPORTTOOLS_RESULTSTATUSFAILED_";
    public static String RESULT_INIFAILED="_STATUS_SUPPORTTOOLS_RESULTSTATUSINIFAILED_";
    public static String RESULT_SUCCESS="_STATUS_SUPPORTTOOLS_RESULTSTATUSSUCCES_";

    public static String DB_ACTNAME_DIAGNOSTIC_REQUEST="V64DbRequestDiagnostic";
    public static String DB_ACTNAME_DIAGNOSTICSTATUS="V64DbGetDiagnosticStatus";
    public static String DB_ACTNAME_DIAGNOSTICRESULTS="V64DbGetDiagnosticResults";
    public static String DB_ACTNAME_DIAGNOSTICCANCEL="V64DbCancelDiagnostic";
    public static String DB_ACTNAME_DIAGNOSTICDELETE="V64DbDeleteDiagnostic";
    public static String DB_ACTNAME_DIAGNOSTICEDIT="V64DbEditDiagnostic";
    public static String DB_ACTNAME_DIAGNOSTICDGROUPDIAGNOSTICSUMMARY="V64DbDeviceGroupDiagnosticSummary";
    public static String DB_ACTNAME_DIAGNOSTICGETCONFIGPARAMVALUES="V64DbGetDiagnosticConfigParamValues";
    public static String DB_ACTNAME_DIAGNOSTICSETCONFIGPARAMVALUES="V64DbSetDiagnosticConfigParamValues";
    public static String DB_ACTNAME_DIAGNOSTICGETWORKQUEUE="V64DbGetDiagnosticWorkQueue";
    public static String DB_ACTNAME_DIAGNOSTICGETFILESTOREQUEUECHARTDATA="V64DbGetDiagnosticFileStoreQueueChartData";
    public static String DB_ACTNAME_DIAGNOSTICGETDEVICELISTFORFAILEDSCRIPT="V64DbGetDeviceListForFailedScript";

	public static String DB_ACTNAME_ADMINAUDITLOGOFREMOTEACCESS = "V64DbAdminAuditLogOfRemoteAccess";
	public static String DB_ACTNAME_ADMINCREATEDEFAULTOBJECT = "V64DbAdminCreateDefaultObject";
	public static String DB_ACTNAME_ADMINGETASSIGNEDRIGHTS = "V64DbAdminGetAssignedRights";
	public static String DB_ACTNAME_ADMIN_CHECKACCESS = "V64DbAdminCheckAccess";
	public static String DB_ACTNAME_ADMIN_CHECKCAPABILITY = "V64DbAdminCheckCapability";
	public static String DB_ACTNAME_ADMIN_CHECKLOGIN = "V64DbAdminCheckLogin";
	public static String DB_ACTNAME_ADMIN_DESTROY = "V64DbAdminDestroy";
	public static String DB_ACTNAME_ADMIN_GETCONSOLEANDMASTERUIDS = "V64DbAdminGetConsoleAndMasterUIDs";
	public static String DB_ACTNAME_ADMIN_GETDEVICEROUTE = "V64DbAdminGetDeviceRoute";
	public static String DB_ACTNAME_ADMIN_GETPREF = "V64DbAdminGetPref";
	public static String DB_ACTNAME_ADMIN_REQUESTPRIVACYPROFILE = "V64DbAdminRequestPrivacyProfile";
	public static String DB_ACTNAME_ADMIN_SETATTR = "V64DbAdminSetAttr";
	public static String DB_ACTNAME_ADMIN_SETPREF = "V64DbAdminSetPref";
	public static String DB_ACTNAME_ADMIN_UNREGISTERCONSOLE = "V64DbAdminUnregisterConsole";
	public static String DB_ACTNAME_ADVISORIESIMPORT = "V64DbImportAdvisories";
	public static String DB_ACTNAME_CLEANUPPAKAGES = "V64DbCleanupPakages";
	public static String DB_ACTNAME_CLIPBOARD_COPY = "V64DbClipboardCopy";
	public static String DB_ACTNAME_CLIPBOARD_CUT = "V64DbClipboardCut";
	public static String DB_ACTNAME_CLIPBOARD_PASTE = "V64DbClipboardPaste";
	public static String DB_ACTNAME_COMPLIANCECHECKSQLRELATION = "V64DbComplianceCheckSQLRelation";
	public static String DB_ACTNAME_COMPLIANCECREATEDYNAMICGROUP = "V64DbComplianceCreateDynamicGroup";
	public static String DB_ACTNAME_COMPLIANCEGETAVAILABLETABLES = "V64DbComplianceGetAvailableTables";
	public static String DB_ACTNAME_COMPLIANCEGETCONFIGURATION = "V64DbComplianceGetConfiguration";
	public static String DB_ACTNAME_COMPLIANCEGETCRITERIAGROUP = "V64DbComplianceGetCriteriaGroup";
	public static String DB_ACTNAME_COMPLIANCEGETCRITERIAGROUPLIST = "V64DbComplianceGetCriteriaGroupList";
	public static String DB_ACTNAME_COMPLIANCEPASTECRITERIAGROUP = "V64DbCompliancePasteCriteriaGroup";
	public static String DB_ACTNAME_COMPLIANCEREMOVECRITERIAGROUP = "V64DbComplianceRemoveCriteriaGroup";
	public static String DB_ACTNAME_COMPLIANCERESULTSUMMARY = "V64DbComplianceResultSummary";
	public static String DB_ACTNAME_COMPLIANCESETCONFIGURATION = "V64DbComplianceSetConfiguration";
	public static String DB_ACTNAME_COMPLIANCESETCRITERIAGROUP = "V64DbComplianceSetCriteriaGroup";
	public static String DB_ACTNAME_COMPLIANCESETGROUPNUMBER = "V64DbComplianceSetGroupNumber";
	public static String DB_ACTNAME_COMPLIANCE_ADDCRITERIONGROUP = "V64DbComplianceAddCriterionGroup";
	public static String DB_ACTNAME_CONSOLEAUTOSAVE = "V64DbConsoleAutoSave";
	public static String DB_ACTNAME_CONSOLEBOOKMARKGETPATH = "V64DbConsoleBookmarkGetPath";
	public static String DB_ACTNAME_CONSOLESTARTUP = "V64DbConsoleStartup";
	public static String DB_ACTNAME_CONSOLE_MINVERSION = "V64DbConsoleMinVersion";
	public static String DB_ACTNAME_CREATEUPGRADEPKG = "V64DbCreateUpgradePkg";
	public static String DB_ACTNAME_CRITERIACONSTANT_EXPORT = "V64DbCriteriaConstantExport";
	public static String DB_ACTNAME_CRULEADDALERT = "V64DbCRuleAddAlert";
	public static String DB_ACTNAME_CRULECONSTANTS_LIST = "V64DbCRuleConstantsList";
	public static String DB_ACTNAME_CRULEGETALERTLIST = "V64DbCRuleGetAlertList";
	public static String DB_ACTNAME_CRULEISCONSTANTINUSE = "V64DbCRuleIsConstantInUse";
	public static String DB_ACTNAME_CRULENEWALERTNAME = "V64DbCRuleNewAlertName";
	public static String DB_ACTNAME_CRULEREMOVEALERT = "V64DbCRuleRemoveAlert";
	public static String DB_ACTNAME_DEVICEGROUP_FORCEDESTROY = "V64DbDeviceGroupForceDestroy";
	public static String DB_ACTNAME_DEVICESETRISCANNER = "V64DbDeviceSetRIScanner";
	public static String DB_ACTNAME_DEVICESETSCANNER = "V64DbDeviceSetScanner";
	public static String DB_ACTNAME_DEVICE_CHECKUSERRELATION = "V64DbDeviceCheckUserRelation";
	public static String DB_ACTNAME_DEVICE_FORCEDESTROY = "V64DbDeviceForceDestroy";
	public static String DB_ACTNAME_DEVICE_GETIPADDRESS = "V64DbDeviceGetIPAddress";
	public static String DB_ACTNAME_DEVICE_LISTFORRELAY = "V64DbDeviceListForRelay";
	public static String DB_ACTNAME_DEVICE_LISTTARGERPROPERTY = "V64DbDeviceListTargerProperty";
	public static String DB_ACTNAME_DEVICE_LOADMODULE = "V64DbDeviceLoadModule";
	public static String DB_ACTNAME_DEVICE_RELAYLIST = "V64DbDeviceRelayList";
	public static String DB_ACTNAME_ENUM_LIST = "V64DbEnumList";
	public static String DB_ACTNAME_EVALUATE_COMPLIANCESCORE = "V64DbEvaluateComplianceScore";
	public static String DB_ACTNAME_EVALUATE_GROUPMEMBERS = "V64DbEvaluateGroupMembers";
	public static String DB_ACTNAME_EVALUATE_OBJECTASSIGNMENTS = "V64DbEvaluateObjectAssignments";
	public static String DB_ACTNAME_EVENTLOGS_GETEVENTS = "V64DbEventLogsGetEvents";
	public static String DB_ACTNAME_EVENTLOGS_GETINTEGRATIONLIST = "V64DbEventLogsGetIntegrationList";
	public static String DB_ACTNAME_EVENTLOGS_GETTYPES = "V64DbEventLogsGetTypes";
	public static String DB_ACTNAME_EVENTLOGS_PURGE = "V64DbEventLogsPurge";
	public static String DB_ACTNAME_EVENTS_GETNEWALARMS = "V64DbEventsGetNewAlarms";
	public static String DB_ACTNAME_GETADMINISTRATEDRELAY = "V64DbGetAdministratedRelay";
	public static String DB_ACTNAME_GETAFFECTEDDEVICESFORVULN = "V64DbGetAffectedDevicesForVuln";
	public static String DB_ACTNAME_GETAGENTMODULES = "V64DbGetAgentModules";
	public static String DB_ACTNAME_GETASSETHARDWARESUMMARY = "V64DbGetAssetHardwareSummary";
	public static String DB_ACTNAME_GETATTROPERATORS = "V64DbGetAttrOperators";
	public static String DB_ACTNAME_GETCOMPLIANCECRITERIARESULTS = "V64DbGetComplianceCriteriaResults";
	public static String DB_ACTNAME_GETDEVICEGROUPSLIST = "V64DbGetDeviceGroupsList";
	public static String DB_ACTNAME_GETDEVICEINFO = "V64DbGetDeviceInfo";
	public static String DB_ACTNAME_GETDEVICENETWORKRANGE = "V64DbGetDeviceNetworkRange";
	public static String DB_ACTNAME_GETDEVICEWITHDT = "V64DbGetDeviceWithDt";
	public static String DB_ACTNAME_GETDEVICEWITHRIINV = "V64DbGetDeviceWithRIInv";
	public static String DB_ACTNAME_GETDEVICEWITHVMINV = "V64DbGetDeviceWithVMInv";
	public static String DB_ACTNAME_GETDYNAMICVULNGROUPOPTIONS = "V64DbGetDynamicVulnGroupOptions";
	public static String DB_ACTNAME_GETFILTEREDVULN = "V64DbGetFilteredVuln";
	public static String DB_ACTNAME_GETPUBLICIPADDRESS = "V64DbGetPublicIPAddress";
	public static String DB_ACTNAME_GETRICONFIGPARAMVALUES = "V64DbGetRIConfigParamValues";
	public static String DB_ACTNAME_GETSAMPLEIMPORTFILE = "V64DbGetSampleImportFile";
	public static String DB_ACTNAME_GETSOFTTYPES = "V64DbGetSoftTypes";
	public static String DB_ACTNAME_GETTASKCHANGELOG = "V64DbGetTaskChangeLog";
	public static String DB_ACTNAME_GETTASKDEFAULTFILTERS = "V64DbGetTaskDefaultFilters";
	public static String DB_ACTNAME_GETTASKEVOLUTIONDATA = "V64DbGetTaskEvolutionData";
	public static String DB_ACTNAME_GETTASKFORTYPE = "V64DbGetTaskForType";
	public static String DB_ACTNAME_GETTASKNOTIFICATIONS = "V64DbGetTaskNotifications";
	public static String DB_ACTNAME_GETTASKWARNINGMESSAGE = "V64DbGetTaskWarningMessage";
	public static String DB_ACTNAME_GETUNAVAILABLEGROUPS = "V64DbGetUnavailableGroups";
	public static String DB_ACTNAME_GETVULNBYATTRIBUTE = "V64DbGetVulnByAttribute";
	public static String DB_ACTNAME_GETVULNBYATTRVALUE = "V64DbGetVulnByAttrValue";
	public static String DB_ACTNAME_GETVULNGROUPENVOPTIONS = "V64DbGetVulnGroupEnvOptions";
	public static String DB_ACTNAME_GETVULNGROUPEVOLUTIONDATA = "V64DbGetVulnGroupEvolutionData";
	public static String DB_ACTNAME_GROUP_ISALREADYPOPULATED = "V64DbGroupIsAlreadyPopulated";
	public static String DB_ACTNAME_GROUP_UPDATEQUERYMEMBER = "V64DbGroupUpdateQueryMember";
	public static String DB_ACTNAME_HIDEVULNERABILITIES = "V64DbHideVulnerabilities";
	public static String DB_ACTNAME_INDEXGETOPERATIONS = "V64DbIndexGetOperations";
	public static String DB_ACTNAME_INDEXSEARCH = "V64DbIndexSearch";
	public static String DB_ACTNAME_INDEXSTARTMAINTENANCE = "V64DbIndexStartMaintenance";
	public static String DB_ACTNAME_INDEXSTARTUPDATE = "V64DbIndexStartUpdate";
	public static String DB_ACTNAME_INDEXSTOPMAINTENANCE = "V64DbIndexStopMaintenance";
	public static String DB_ACTNAME_INDEXSTOPUPDATE = "V64DbIndexStopUpdate";
	public static String DB_ACTNAME_INVFILTER_ASSIGNMENTGETDATATRANSFERT = "V64DbInvFilterAssignmentGetDataTransfert";
	public static String DB_ACTNAME_INVFILTER_ASSIGNMENTSETDATATRANSFERT = "V64DbInvFilterAssignmentSetDataTransfert";
	public static String DB_ACTNAME_INVFILTER_CHANGED = "V64DbInvFilterChanged";
	public static String DB_ACTNAME_LISTCAPABILITIES = "V64DbListCapabilities";
	public static String DB_ACTNAME_MERGESCANNEDDEVICE = "V64DbMergeScannedDevice";
	public static String DB_ACTNAME_MRUGETLIST = "V64DbMRUGetList";
	public static String DB_ACTNAME_MRUREGISTER = "V64DbMRURegister";
	public static String DB_ACTNAME_MRUREMOVEENTRY = "V64DbMRURemoveEntry";
	public static String DB_ACTNAME_OBJECT_ASSIGNACCESSRIGHT = "V64DbObjectAssignAccessRight";
	public static String DB_ACTNAME_OBJECT_AUDITLOG = "V64DbObjectAuditLog";
	public static String DB_ACTNAME_OBJECT_CREATE = "V64DbObjectCreate";
	public static String DB_ACTNAME_OBJECT_CREATEAUTONAME = "V64DbObjectCreateAutoName";
	public static String DB_ACTNAME_OBJECT_CREATERELATION = "V64DbObjectCreateRelation";
	public static String DB_ACTNAME_OBJECT_DESTROY = "V64DbObjectDestroy";
	public static String DB_ACTNAME_OBJECT_DESTROYRELATION = "V64DbObjectDestroyRelation";
	public static String DB_ACTNAME_OBJECT_EXPORT = "V64DbObjectExport";
	public static String DB_ACTNAME_OBJECT_GETASSIGNEDACCESSRIGHTS = "V64DbObjectGetAssignedAccessRights";
	public static String DB_ACTNAME_OBJECT_GETATTR = "V64DbObjectGetAttr";
	public static String DB_ACTNAME_OBJECT_GETID = "V64DbObjectGetID";
	public static String DB_ACTNAME_OBJECT_GETLOSTANDFOUND = "V64DbObjectGetLostAndFound";
	public static String DB_ACTNAME_OBJECT_GETPARENTS = "V64DbObjectGetParents";
	public static String DB_ACTNAME_OBJECT_GETRELATEOBJECTS = "V64DbObjectGetRelateObjects";
	public static String DB_ACTNAME_OBJECT_GETRELATERIOBJECTS = "V64DbObjectGetRelateRIObjects";
	public static String DB_ACTNAME_OBJECT_GETROOTNODES = "V64DbObjectGetRootNodes";
	public static String DB_ACTNAME_OBJECT_IMPORT = "V64DbObjectImport";
	public static String DB_ACTNAME_OBJECT_LIST = "V64DbObjectList";
	public static String DB_ACTNAME_OBJECT_LISTTYPES = "V64DbObjectListTypes";
	public static String DB_ACTNAME_OBJECT_LISTTYPESANDATTRS = "V64DbObjectListTypesAndAttrs";
	public static String DB_ACTNAME_OBJECT_MULTICREATE = "V64DbObjectMultiCreate";
	public static String DB_ACTNAME_OBJECT_SEARCH = "V64DbObjectSearch";
	public static String DB_ACTNAME_OBJECT_SEARCHDEVICELOSTANDFOUND = "V64DbObjectSearchDeviceLostAndFound";
	public static String DB_ACTNAME_OBJECT_SEARCHDEVICETOPOLOGY = "V64DbObjectSearchDeviceTopology";
	public static String DB_ACTNAME_OBJECT_SEARCHGETROWNUM = "V64DbObjectSearchGetRowNum";
	public static String DB_ACTNAME_OBJECT_SETATTR = "V64DbObjectSetAttr";
	public static String DB_ACTNAME_OBJECT_SETRELATIONATTRS = "V64DbObjectSetRelationAttrs";
	public static String DB_ACTNAME_OBJECT_UNASSIGNACCESSRIGHT = "V64DbObjectUnassignAccessRight";
	public static String DB_ACTNAME_PASTECHILDOBJECT = "V64DbPasteChildObject";
	public static String DB_ACTNAME_POPULATEDEVICEGROUP_FROMLIST = "V64DbPopulateDeviceGroupFromList";
	public static String DB_ACTNAME_PREDESTROY_USERDEVICERELATION = "V64DbPreDestroyUserDeviceRelation";
	public static String DB_ACTNAME_RFCHECKCONNECTION = "V64DbRFCheckConnection";
	public static String DB_ACTNAME_RFINTEGRATIONLOOKUP = "V64DbRFIntegrationLookup";
	public static String DB_ACTNAME_RIGETCONNECTIVITYRELATIONS = "V64DbRIGetConnectivityRelations";
	public static String DB_ACTNAME_RISCANNERGETINFOS = "V64DbRIScannerGetInfos";
	public static String DB_ACTNAME_ROLLOUTCONFIG_ASSIGNMENTGETDATATRANSFERT = "V64DbRolloutConfigAssignmentGetDataTransfert";
	public static String DB_ACTNAME_ROLLOUTCONFIG_ASSIGNMENTSETDATATRANSFERT = "V64DbRolloutConfigAssignmentSetDataTransfert";
	public static String DB_ACTNAME_ROLLOUTGETPUSHFORTASK = "V64DbRolloutGetPushForTask";
	public static String DB_ACTNAME_RULESIMPORT = "V64DbImportRules";
	public static String DB_ACTNAME_SAVETASKNOTIFICATIONUSERS = "V64DbSaveTaskNotificationUsers";
	public static String DB_ACTNAME_SCANNERGETINFOS = "V64DbScannerGetInfos";
	public static String DB_ACTNAME_SCANNERUPDATESTATUS = "V64DbScannerUpdateStatus";
	public static String DB_ACTNAME_SCHEDULETEMPLATE_GETSLOTS = "V64DbScheduleTemplateGetSlots";
	public static String DB_ACTNAME_SCHEDULETEMPLATE_ISTEMPLATEASSIGNED = "V64DbScheduleTemplateIsTemplateAssigned";
	public static String DB_ACTNAME_SCHEDULETEMPLATE_SETSLOTS = "V64DbScheduleTemplateSetSlots";
	public static String DB_ACTNAME_SEARCH_OBJECTLIST = "V64DbSearchObjectList";
	public static String DB_ACTNAME_SETDYNAMICVULNGROUPOPTIONS = "V64DbSetDynamicVulnGroupOptions";
	public static String DB_ACTNAME_SETRICONFIGPARAMVALUES = "V64DbSetRIConfigParamValues";
	public static String DB_ACTNAME_SETTASKNOTIFICATIONS = "V64DbSetTaskNotifications";
	public static String DB_ACTNAME_SETVULNGROUPENVOPTIONS = "V64DbSetVulnGroupEnvOptions";
	public static String DB_ACTNAME_SOFTWAREUPDATESTATUS = "V64DbSoftwareUpdateStatus";
	public static String DB_ACTNAME_STARTAUDITNOWONREMOTEDEVICE = "V64DbStartAuditNowOnRemoteDevice";
	public static String DB_ACTNAME_TASKEVALUATION = "V64DbTaskEvaluation";
	public static String DB_ACTNAME_TASKGETCONFIGURATION = "V64DbTaskGetConfiguration";
	public static String DB_ACTNAME_TASKGETLIST = "V64DbTaskGetList";
	public static String DB_ACTNAME_TASKGETLISTDEFAULTFILTERS = "V64DbTaskGetListDefaultFilters";
	public static String DB_ACTNAME_TASKSETCONFIGURATION = "V64DbTaskSetConfiguration";
	public static String DB_ACTNAME_UNHIDEVULNERABILITIES = "V64DbUnhideVulnerabilities";
	public static String DB_ACTNAME_USERGROUP_FORCEDESTROY = "V64DbUserGroupForceDestroy";
	public static String DB_ACTNAME_USERGROUP_SETPROPERTIES = "V64DbUserGroupSetProperties";
	public static String DB_ACTNAME_USER_FORCEDESTROY = "V64DbUserForceDestroy";
	public static String DB_ACTNAME_V64DBGETRELAYLIST = "V64DbGetRelayList";
	public static String DB_ACTNAME_V64DBSETRELAYLIST = "V64DbSetRelayList";
	public static String DB_ACTNAME_V64EXECUTEVPRORCCOMMAND = "V64DbExecuteVProRcCommand";
	public static String DB_ACTNAME_V64GETVPROHARDWARE = "V64DbGetVProHardware";
	public static String DB_ACTNAME_V64GETVPRORCSTATUS = "V64DbGetVProRcStatus";
	public static String DB_ACTNAME_V64MASTER_GETINFORMATION = "V64DbMasterGetInformation";
	public static String DB_ACTNAME_V64RELAY_CHECKACCOUNT = "V64DbRelayCheckAccount";
	public static String DB_ACTNAME_VMGETVULNFORTASK = "V64DbVMGetVulnForTask";
	public static String DB_ACTNAME_VMSOFTWAREUPDATECHECK = "V64DbVMSoftwareUpdateCheck";
	public static String DB_ACTNAME_VMSOFTWAREUPDATEDEPLOY = "V64DbVMSoftwareUpdateDeploy";
	public static String DB_ACTNAME_VMSOFTWAREUPDATEINSTALL = "V64DbVMSoftwareUpdateInstall";
	public static String DB_ACTNAME_VMSOFTWAREUPDATERESET = "V64DbVMSoftwareUpdateReset";
	public static String DB_ACTNAME_VULNGETBULLETINID = "V64DbVulnGetBulletinID";
	public static String DB_ACTNAME_VULNGROUPGETDEVICEDETAILS = "V64DbVulnGroupGetDeviceDetails";
	public static String DB_ACTNAME_VULNGROUPGETDEVICES = "V64DbVulnGroupGetDevices";
	public static String DB_ACTNAME_VULNGROUPGETFILTEREDDEVICES = "V64DbVulnGroupGetFilteredDevices";
	public static String DB_ACTNAME_VULNGROUPGETPORTSANDSERVICES = "V64DbVulnGroupGetPortsAndServices";





    

    public static String DB_PARAM_DIAGNOSTICMASTERAUTOREPAIR = "MasterAutoRepair";

	public static String DB_PARAM_ACTIONNAME = "ActionName";
	public static String DB_PARAM_ACTIVATION_AUTOMATIC = "_DB_ACTIVATION_AUTOMATIC_";
	public static String DB_PARAM_ACTIVATION_PROMPT = "_DB_ACTIVATION_SEMIAUTOMATIC_";
	public static String DB_PARAM_ADDITIONALINFO = "AdditionalInfo";
	public static String DB_PARAM_ADMINID = "AdminID";
	public static String DB_PARAM_ADMINISTRATED_RELAYADDRPORT = "AdministratedRelayAddrPort";
	public static String DB_PARAM_ADMINISTRATED_RELAYGUID = "AdministratedRelayGUID";
	public static String DB_PARAM_ADMINISTRATED_RELAYID = "AdministratedRelayID";
	public static String DB_PARAM_ADMINISTRATED_RELAYNATADDRPORT = "AdministratedRelayNatAddrPort";
	public static String DB_PARAM_ADMINLOGIN = "AdminLogin";
	public static String DB_PARAM_ADMINNAME = "AdminName";
	public static String DB_PARAM_ADMINOBJECTID = "AdminObjectID";
	public static String DB_PARAM_ADMINOBJECTNAME = "AdminObjectName";
	public static String DB_PARAM_ADMINOBJECTTYPE = "AdminObjectType";
	public static String DB_PARAM_ADMINSHAREABLE = "AdminShareable";
	public static String DB_PARAM_ADVRISKVALUES = "ADVRiskValues";
	public static String DB_PARAM_AFFECTEDCOUNT = "AffectedCount";
	public static String DB_PARAM_AGENTBUILDNUMBER = "AgentBuildNumber";
	public static String DB_PARAM_AGENTREVISION = "AgentRevision";
	public static String DB_PARAM_AGENTVERMAJOR = "AgentVerMajor";
	public static String DB_PARAM_AGENTVERMINOR = "AgentVerMinor";
	public static String DB_PARAM_AGENTVERSION = "AgentVersion";
	public static String DB_PARAM_APPLICATIONNAME = "ApplicationName";
	public static String DB_PARAM_APPLICATIONTYPE = "ApplicationType";
	public static String DB_PARAM_APPLICATIONVERSION = "ApplicationVersion";
	public static String DB_PARAM_ASSIGNACCESS = "AssignAccess";
	public static String DB_PARAM_ASSIGNID = "AssignID";
	public static String DB_PARAM_ASSIGNMENTENABLETIME = "AssignmentEnableTime";
	public static String DB_PARAM_ASSIGNMENTISACTIVATE = "AssignmentIsActivate";
	public static String DB_PARAM_ASSIGNMENTTYPE = "AssignmentType";
	public static String DB_PARAM_ATTRALIAS = "AttrAlias";
	public static String DB_PARAM_ATTRCOUNT = "AttrCount";
	public static String DB_PARAM_ATTRDISORDER = "AttrDisorder";
	public static String DB_PARAM_ATTRID = "AttrID";
	public static String DB_PARAM_ATTRNAME = "AttrName";
	public static String DB_PARAM_ATTRNEEDTRANSLATION = "AttrNeedTranslation";
	public static String DB_PARAM_ATTRTYPE = "AttrType";
	public static String DB_PARAM_ATTRUNIT = "AttrUnit";
	public static String DB_PARAM_ATTRVALUE = "AttrValue";
	public static String DB_PARAM_AUDITHOSTADDR = "AuditHostAddr";
	public static String DB_PARAM_AUDITLOGID = "AuditLogID";
	public static String DB_PARAM_AUTHENTICATION = "Authentication";
	public static String DB_PARAM_AUTOMATIC = "Automatic";
	public static String DB_PARAM_AUTOMATICGENERATION = "AutomaticGeneration";
	public static String DB_PARAM_BOOKMARK_ID = "BookmarkID";
	public static String DB_PARAM_BOOKMARK_OBJECTPATH = "BookmarkObjectPath";
	public static String DB_PARAM_BOOKMARK_OBJECTTYPE = "BookmarkObjectType";
	public static String DB_PARAM_BOOKMARK_TOPOLOGY = "BookmarkTopology";
	public static String DB_PARAM_CAPABILITYASSIGN = "CapabilityAssign";
	public static Integer DB_PARAM_CAPABILITYASSIGN_DIRECT = new Integer( 0x00000001 );
	public static Integer DB_PARAM_CAPABILITYASSIGN_INDIRECT = new Integer( 0x00000002 );
	public static String DB_PARAM_CAPABILITYNAME = "CapabilityName";
	public static String DB_PARAM_CHECKOBJECTS = "CheckObjects";
	public static String DB_PARAM_CHECKSECURITY = "CheckSecurity";
	public static String DB_PARAM_CHECKSUM = "Checksum";
	public static String DB_PARAM_CHILDID = "ChildID";
	public static String DB_PARAM_CHILDTYPE = "ChildType";
	public static String DB_PARAM_COLUMNID = "ColumnID";
	public static String DB_PARAM_COMPONENTID = "ComponentID";
	public static String DB_PARAM_CONNECTIONSTATUS = "ConnectionStatus";
	public static String DB_PARAM_CONSOLEUID = "ConsoleUID";
	public static String DB_PARAM_CONSOLE_AUTOMATICUPDATE = "ConsoleAutomaticUpdate";
	public static String DB_PARAM_CONSOLE_AUTOMATICUPDATELOGIN = "ConsoleAutomaticUpdateLogin";
	public static String DB_PARAM_CONSOLE_AUTOMATICUPDATEPASSWORD = "ConsoleAutomaticUpdatePassword";
	public static String DB_PARAM_CONSOLE_MINVERSION = "ConsoleMinVersion";
	public static String DB_PARAM_COPYFROM = "CopyFrom";
	public static String DB_PARAM_CREATETIME = "CreateTime";
	public static String DB_PARAM_CRITERIONID = "CriterionID";
	public static String DB_PARAM_CRONSPEC = "Cronspec";
	public static String DB_PARAM_CURRENTNUMBER = "CurrentNumber";
	public static String DB_PARAM_CUSTOMDATA = "CustomData";
	public static String DB_PARAM_DAILY = "Daily";
	public static String DB_PARAM_DATE = "Date";
	public static String DB_PARAM_DATEFROM = "DateFrom";
	public static String DB_PARAM_DATEFROMENABLED = "DateFromEnabled";
	public static String DB_PARAM_DATEHIGH = "DateHigh";
	public static String DB_PARAM_DATELOW = "DateLow";
	public static String DB_PARAM_DATETO = "DateTo";
	public static String DB_PARAM_DATETOENABLED = "DateToEnabled";
	public static String DB_PARAM_DAYS = "Days";
	public static String DB_PARAM_DEFAULT = "Default";
	public static String DB_PARAM_DELTATYPE = "DeltaType";
	public static String DB_PARAM_DEPLOYANYTIME = "DeployAnyTime";
	public static String DB_PARAM_DETAILS = "Details";
	public static String DB_PARAM_DEVICE = "Device";
	public static String DB_PARAM_DEVICEFRIENDLYNAME = "DeviceFriendlyName";
	public static String DB_PARAM_DEVICEGROUP = "DeviceGroup";
	public static String DB_PARAM_DEVICEGUID = "DeviceGUID";
	public static String DB_PARAM_DEVICEHYPERVISOR = "DeviceHypervisor";
	public static String DB_PARAM_DEVICEHYPERVISORVERSION = "DeviceHypervisorVersion";
	public static String DB_PARAM_DEVICEIPADDRESS = "DeviceIPAddress";
	public static String DB_PARAM_DEVICELIST = "DeviceList";
	public static String DB_PARAM_DEVICELOCALIPADDRESSES = "DeviceLocalIPAddresses";
	public static String DB_PARAM_DEVICENAME = "DeviceName";
	public static String DB_PARAM_DEVICENETBIOSNAME = "DeviceNetbiosName";
	public static String DB_PARAM_DEVICESUPPORTSTUNNEL = "DeviceSupportsTunnel";
	public static String DB_PARAM_DEVICEUSER = "DeviceUser";
	public static String DB_PARAM_DIRECTPARENT = "DirectParent";
	public static String DB_PARAM_DISCLOSUREDATEFROM = "DisclosureDateFrom";
	public static String DB_PARAM_DISCLOSUREDATEFROMENABLED = "DisclosureDateFromEnabled";
	public static String DB_PARAM_DISCLOSUREDATETO = "DisclosureDateTo";
	public static String DB_PARAM_DISCLOSUREDATETOENABLED = "DisclosureDateToEnabled";
	public static String DB_PARAM_DISPLAYMEMBERS = "DisplayMembers";
	public static String DB_PARAM_DISPLAYORDER = "Displayorder";
	public static String DB_PARAM_DRIVETYPE = "DriveType";
	public static String DB_PARAM_ENABLETYPE = "EnableType";
	public static String DB_PARAM_ENUMACTIVATION = "EnumActivation";
	public static String DB_PARAM_ENUMASSIGNLOGIN = "EnumAssignLogin";
	public static String DB_PARAM_ENUMASSIGNLOGOUT = "EnumAssignLogout";
	public static String DB_PARAM_ENUMAUTHENTICATION = "EnumAuthentication";
	public static String DB_PARAM_ENUMAUTODISCTYPES = "EnumAutoDiscTypes";
	public static String DB_PARAM_ENUMBOOLOPERATORS = "EnumBoolOperators";
	public static String DB_PARAM_ENUMCLASSTYPE = "EnumClassType";
	public static String DB_PARAM_ENUMCODEPAGES = "EnumCodePages";
	public static String DB_PARAM_ENUMCONSTANTETYPES = "EnumConstanteTypes";
	public static String DB_PARAM_ENUMDATEFORMAT = "EnumDateFormat";
	public static String DB_PARAM_ENUMDATEVALUES = "EnumDateValues";
	public static String DB_PARAM_ENUMDEVICETYPE = "EnumDeviceType";
	public static String DB_PARAM_ENUMDISPLAYMEMBER = "EnumDisplayMember";
	public static String DB_PARAM_ENUMEVENTCATEGORIES = "EnumEventCategories";
	public static String DB_PARAM_ENUMEVENTSEVERITIES = "EnumEventSeverities";
	public static String DB_PARAM_ENUMEXPORTFORMATS = "EnumExportFormats";
	public static String DB_PARAM_ENUMFILTERTYPE = "EnumFilterType";
	public static String DB_PARAM_ENUMGROUP = "EnumGroup";
	public static String DB_PARAM_ENUMIMBANDWIDTH = "EnumIMBandwidth";
	public static String DB_PARAM_ENUMIMSACANLIMIT = "EnumIMSACanLimit";
	public static String DB_PARAM_ENUMLANGUAGES = "EnumLanguages";
	public static String DB_PARAM_ENUMLDAPSERVERTYPES = "EnumLdapServerTypes";
	public static String DB_PARAM_ENUMLOGIN = "EnumLogin";
	public static String DB_PARAM_ENUMMAILAUTHENTICATIONPOLICY = "EnumMailAuthenticationPolicy";
	public static String DB_PARAM_ENUMMODULES = "EnumModules";
	public static String DB_PARAM_ENUMNAME = "EnumName";
	public static String DB_PARAM_ENUMOUTOFBOX = "EnumOutOfBox";
	public static String DB_PARAM_ENUMPMFILTER = "EnumPmFilter";
	public static String DB_PARAM_ENUMRELAYSELECTIONMETHODS = "EnumRelaySelectionMethods";
	public static String DB_PARAM_ENUMROLLOUTOS = "EnumRolloutOS";
	public static String DB_PARAM_ENUMROLLOUTTYPES = "EnumRolloutTypes";
	public static String DB_PARAM_ENUMSCRIPTCOUNTLEVEL = "EnumScriptCountLevel";
	public static String DB_PARAM_ENUMSOFTWARETYPES = "EnumSoftwareTypes";
	public static String DB_PARAM_ENUMSORTORDERS = "EnumSortOrders";
	public static String DB_PARAM_ENUMSUPLOAD = "EnumsUpload";
	public static String DB_PARAM_ENUMSYSTRAYTYPES = "EnumSysTrayTypes";
	public static String DB_PARAM_ENUMTEMPLATEEXPORTFORMATS = "EnumTemplateExportFormats";
	public static String DB_PARAM_ENUMTIMEZONE = "EnumTimezone";
	public static String DB_PARAM_ENUMTWDIRECTIONS = "EnumTwDirections";
	public static String DB_PARAM_ENUMTWSLOTTYPES = "EnumTwSlotTypes";
	public static String DB_PARAM_ENUMUFOOTPRINTSCONTEXT = "EnumUFootprintsContext";
	public static String DB_PARAM_ENUMUSERASSIGNMENTPOLICY = "EnumUserAssignmentPolicy";
	public static String DB_PARAM_ENUMUSERDEVICERELATION = "EnumUserDeviceRelation";
	public static String DB_PARAM_ENUMVALUE = "EnumValue";
	public static String DB_PARAM_ENUMVULATTRIBUTE = "EnumVulAttribute";
	public static String DB_PARAM_ENUMWMICLASSES = "EnumWmiClasses";
	public static String DB_PARAM_ENVCVSS_ACTIVATED = "EnvCvssActivated";
	public static String DB_PARAM_ENVCVSS_AVAILREQ = "EnvCvssAvailReq";
	public static String DB_PARAM_ENVCVSS_CDP = "EnvCvssCdp";
	public static String DB_PARAM_ENVCVSS_CONFREQ = "EnvCvssConfReq";
	public static String DB_PARAM_ENVCVSS_INTEGREQ = "EnvCvssIntegReq";
	public static String DB_PARAM_ENVCVSS_SCORE = "EnvCvssScore";
	public static String DB_PARAM_ERRORS = "Errors";
	public static String DB_PARAM_ERRORSTEPNUMBER = "ErrorStepNumber";
	public static String DB_PARAM_ERRORTEXT = "ErrorText";
	public static String DB_PARAM_ERRORTYPE = "ErrorType";
	public static String DB_PARAM_EVALUATIONGAP = "EvaluationGap";
	public static String DB_PARAM_EVENTFILTERS = "EventFilters";
	public static String DB_PARAM_EVENTLOGID = "EventLogID";
	public static String DB_PARAM_EVENTSEVERITY = "EventSeverity";
	public static String DB_PARAM_EVENTTYPETEXT = "EventTypeText";
	public static String DB_PARAM_EXCLUDEDMEMBER = "ExcludedMember";
	public static String DB_PARAM_EXCLUDETYPEFILTER = "ExcludeTypeFilter";
	public static String DB_PARAM_EXPORTFORMAT = "ExportFormat";
	public static String DB_PARAM_EXPORTPATH = "ExportPath";
	public static String DB_PARAM_FIELD = "Field";
	public static String DB_PARAM_FILESIZE = "FileSize";
	public static String DB_PARAM_FILETYPEFILTER = "FileTypeFilter";
	public static String DB_PARAM_FILEVERSION = "FileVersion";
	public static String DB_PARAM_FILTERONPRODUCTFAMILIES = "FilterOnProductFamilies";
	public static String DB_PARAM_FONTSIZE = "FontSize";
	public static String DB_PARAM_FONTTYPE = "FontType";
	public static String DB_PARAM_FORMATICON = "FormatIcon";
	public static String DB_PARAM_FORMATNAME = "FormatName";
	public static String DB_PARAM_FREEQUERY = "FreeQuery";
	public static String DB_PARAM_FROMWIZARD = "FromWizard";
	public static String DB_PARAM_FULLACCESS = "FullAccess";
	public static String DB_PARAM_GENERALGROUPFILTER = "GeneralGroupFilter";
	public static String DB_PARAM_GETAVAILABLEFILTERS = "GetAvailableFilters";
	public static String DB_PARAM_GLOBALLYUNIQUEID = "GloballyUniqueID";
	public static String DB_PARAM_GROUPBY = "GroupBy";
	public static String DB_PARAM_GROUPENTRYDN = "GroupEntrydn";
	public static String DB_PARAM_GROUPFILTER = "GroupFilter";
	public static String DB_PARAM_GROUPID = "GroupId";
	public static String DB_PARAM_GROUPNAME = "GroupName";
	public static String DB_PARAM_GROUPTYPE = "GroupType";
	public static String DB_PARAM_HEADING = "Heading";
	public static String DB_PARAM_HIDDENNOTES = "HiddenNotes";
	public static String DB_PARAM_HOST = "Host";
	public static String DB_PARAM_HTMLSTATUS = "HTMLStatus";
	public static String DB_PARAM_HTTPCONSOLEPORT = "HttpConsolePort";
	public static String DB_PARAM_HTTPPORT = "HttpPort";
	public static String DB_PARAM_HTTPPROTO_ALIASNAME = "HttpProtoAliasName";
	public static String DB_PARAM_HTTPPROTO_ALIASPATH = "HttpProtoAliasPath";
	public static String DB_PARAM_HTTPPROTO_ALIASTEMPORARY = "HttpProtoAliasTemporary";
	public static String DB_PARAM_INDEXCONTEXT = "IndexContext";
	public static String DB_PARAM_INDEXFILEHIT = "IndexFileHit";
	public static String DB_PARAM_INDEXFILESCORE = "IndexFileScore";
	public static String DB_PARAM_INDEXREQUEST = "IndexRequest";
	public static String DB_PARAM_INSTALLDATE = "InstallDate";
	public static String DB_PARAM_INSTALLDIRECTORY = "InstallDirectory";
	public static String DB_PARAM_INSTALLEDCOUNT = "InstalledCount";
	public static String DB_PARAM_INSTANCENAME = "InstanceName";
	public static String DB_PARAM_INTEGRATIONDATE = "IntegrationDate";
	public static String DB_PARAM_ISAVAILABLE = "IsAvailable";
	public static String DB_PARAM_ISDIRECTORY = "IsDirectory";
	public static String DB_PARAM_ISDOWNLOADED = "IsDownloaded";
	public static String DB_PARAM_ISENABLED = "IsEnabled";
	public static String DB_PARAM_ISGROUP = "IsGroup";
	public static String DB_PARAM_ISHIDDEN = "IsHidden";
	public static String DB_PARAM_ISINSTALLED = "IsInstalled";
	public static String DB_PARAM_ISMANDATORY = "IsMandatory";
	public static String DB_PARAM_ISPATCH = "IsPatch";
	public static String DB_PARAM_ISPATCHGROUP = "IsPatchGroup";
	public static String DB_PARAM_ISPATCHJOB = "IsPatchJob";
	public static String DB_PARAM_ISREPORT = "IsReport";
	public static String DB_PARAM_ISSELECTED = "IsSelected";
	public static String DB_PARAM_ISTEXT = "IsText";
	public static String DB_PARAM_KEEPAPPLIWITH0FILE = "KeepAppliWith0File";
	public static String DB_PARAM_LANGUAGE = "Language";
	public static String DB_PARAM_LASTAUDITTIME = "LastAuditTime";
	public static String DB_PARAM_LASTCONNECTION = "LastConnection";
	public static String DB_PARAM_LASTDEPLOYMENT = "LastDeployment";
	public static String DB_PARAM_LASTEVALUATION = "LastEvaluation";
	public static String DB_PARAM_LASTSTATUSUPDATE = "LastStatusUpdate";
	public static String DB_PARAM_LASTUPDATEDATE = "LastUpdateDate";
	public static String DB_PARAM_LASTVERSION = "LastVersion";
	public static String DB_PARAM_LIMITTOOBJECT = "LimitToObject";
	public static String DB_PARAM_LIST = "List";
	public static String DB_PARAM_LOAD = "Load";
	public static String DB_PARAM_LOCALBACKUP = "LocalBackup";
	public static String DB_PARAM_LOCALUPDATEENABLED = "LocalUpdateEnabled";
	public static String DB_PARAM_LOGIN = "Login";
	public static String DB_PARAM_LOGINTYPE = "LoginType";
	public static String DB_PARAM_MAILBCCRECIPIENT = "MailBccRecipient";
	public static String DB_PARAM_MAILCCRECIPIENT = "MailCcRecipient";
	public static String DB_PARAM_MAILMESSAGE = "MailMessage";
	public static String DB_PARAM_MAILRECIPIENT = "MailRecipient";
	public static String DB_PARAM_MAILSENDER = "MailSender";
	public static String DB_PARAM_MAILSERVERNAME = "MailServerName";
	public static String DB_PARAM_MAILSERVERPORT = "MailServerPort";
	public static String DB_PARAM_MAILSUBJECT = "MailSubject";
	public static String DB_PARAM_MANAGEMENT_TYPE = "ManagementType";
	public static String DB_PARAM_MANUAL = "Manual";
	public static String DB_PARAM_MANUFACTURER = "Manufacturer";
	public static String DB_PARAM_MASTERUID = "MasterUID";
	public static String DB_PARAM_MENUDEVICETYPES = "MenuDeviceTypes";
	public static String DB_PARAM_MODE = "Mode";
	public static String DB_PARAM_MODIFYDATE = "ModifyDate";
	public static String DB_PARAM_MODIFYTIME = "ModifyTime";
	public static String DB_PARAM_MODULENAME = "ModuleName";
	public static String DB_PARAM_MONTHLY = "Monthly";
	public static String DB_PARAM_MONTHOCCURENCE = "MonthOccurence";
	public static String DB_PARAM_MRULIMIT = "MRULimit";
	public static String DB_PARAM_NAME = "Name";
	public static String DB_PARAM_NEEDTRANSLATION = "NeedTranslation";
	public static String DB_PARAM_NEWALERT = "NewAlert";
	public static String DB_PARAM_NEWNUMBER = "NewNumber";
	public static String DB_PARAM_NEWVALUE = "NewValue";
	public static String DB_PARAM_NOENDTIME = "NoEndTime";
	public static String DB_PARAM_NOTES = "Notes";
	public static String DB_PARAM_NOTIFIEDDATE = "NotifiedDate";
	public static String DB_PARAM_NULLATTRNAME = "NullAttrName";
	public static String DB_PARAM_OBJATTRS = "ObjAttrs";
	public static String DB_PARAM_OBJECT = "Object";
	public static String DB_PARAM_OBJECTATTRNAME = "ObjectAttrName";
	public static String DB_PARAM_OBJECTATTRS = "ObjectAttrs";
	public static String DB_PARAM_OBJECTCLASS = "ObjectClass";
	public static String DB_PARAM_OBJECTCREATEREASON = "ObjectCreateReason";
	public static String DB_PARAM_OBJECTFILTERPARAM = "ObjectFilterParam";
	public static String DB_PARAM_OBJECTID = "ObjectID";
	public static String DB_PARAM_OBJECTLARGEICON = "ObjectLargeIcon";
	public static String DB_PARAM_OBJECTNAME = "ObjectName";
	public static String DB_PARAM_OBJECTRELPARAM = "ObjectRelParam";
	public static String DB_PARAM_OBJECTS = "Objects";
	public static String DB_PARAM_OBJECTSMALLICON = "ObjectSmallIcon";
	public static String DB_PARAM_OBJECTTYPE = "ObjectType";
	public static String DB_PARAM_OBJECTTYPEGROUP = "ObjectTypeGroup";
	public static String DB_PARAM_OBJECTTYPEID = "ObjectTypeID";
	public static String DB_PARAM_OBJECTTYPEMEMBER = "ObjectTypeMember";
	public static String DB_PARAM_OBJECTTYPENBOFITEMS = "ObjectTypeNbOfItems";
	public static String DB_PARAM_OLDVALUE = "OldValue";
	public static String DB_PARAM_OPDEPENDENCEID = "OpDependenceID";
	public static String DB_PARAM_OPDEPNUMBER = "OpDepNumber";
	public static String DB_PARAM_OPERATINGSYSTEM = "OperatingSystem";
	public static String DB_PARAM_OPERATORDATE = "OperatorDate";
	public static String DB_PARAM_OPPACKAGENAME = "OpPackageName";
	public static String DB_PARAM_OPPACKAGETYPE = "OpPackageType";
	public static String DB_PARAM_OPRULEDEPENDENCY = "OpRuleDependency";
	public static String DB_PARAM_OPRULEID = "OpRuleID";
	public static String DB_PARAM_OPRULENAME = "OpRuleName";
	public static String DB_PARAM_OPRULESTATUS = "OpRuleStatus";
	public static String DB_PARAM_OPRULETYPE = "OpRuleType";
	public static String DB_PARAM_OPSTEPID = "OpStepID";
	public static String DB_PARAM_OPSTEPNOTE = "OpStepNote";
	public static String DB_PARAM_OPSTEPNUMBER = "OpStepNumber";
	public static String DB_PARAM_OPSTEPPARAMCHECKREGEX = "OpStepParamCheckRegex";
	public static String DB_PARAM_OPSTEPPARAMCONDITION = "OpStepParamCondition";
	public static String DB_PARAM_OPSTEPPARAMISSET = "OpStepParamIsSet";
	public static String DB_PARAM_OPSTEPPARAMLABEL = "OpStepParamLabel";
	public static String DB_PARAM_OPSTEPPARAMMANDATORY = "OpStepParamMandatory";
	public static String DB_PARAM_OPSTEPPARAMOPTIONAL = "OpStepParamOptional";
	public static String DB_PARAM_OPSTEPPARAMTYPE = "OpStepParamType";
	public static String DB_PARAM_OPSTEPPARAMVALUE = "OpStepParamValue";
	public static String DB_PARAM_OPSTEPSTOPONERROR = "OpStepStopOnError";
	public static String DB_PARAM_OPSTEPTYPENAME = "OpStepTypeName";
	public static String DB_PARAM_OPSTEPVERIFACTION = "OpStepVerifAction";
	public static String DB_PARAM_OPTIONID = "OptionID";
	public static String DB_PARAM_OPTIONNOTE = "OptionNote";
	public static String DB_PARAM_ORIGINALFILECHECKSUM = "OriginalFileChecksum";
	public static String DB_PARAM_ORIGINALFILENAME = "OriginalFileName";
	public static String DB_PARAM_ORIGINALFILESIZE = "OriginalFileSize";
	public static String DB_PARAM_OSVERSION = "OSVersion";
	public static String DB_PARAM_PACKAGEFACTORY = "PackageFactory";
	public static String DB_PARAM_PACKAGETYPE = "PackageType";
	public static String DB_PARAM_PARAM_INSTALLEDPATCHES = "ParamInstalledPatches";
	public static String DB_PARAM_PARAM_INSTALLEDSERVICEPACKS = "ParamInstalledServicePacks";
	public static String DB_PARAM_PARAM_MISSINGPATCHES = "ParamMissingPatches";
	public static String DB_PARAM_PARAM_MISSINGSERVICEPACKS = "ParamMissingServicePacks";
	public static String DB_PARAM_PARENTID = "ParentID";
	public static String DB_PARAM_PARENTNAME = "ParentName";
	public static String DB_PARAM_PARENTTYPE = "ParentType";
	public static String DB_PARAM_PASSWORD = "Password";
	public static String DB_PARAM_PATCHGROUPALLOPTIONS = "PatchGroupAllOptions";
	public static String DB_PARAM_PATCHGROUPID = "PatchGroupID";
	public static String DB_PARAM_PATCHJOBDEVICEID = "PatchJobDeviceID";
	public static String DB_PARAM_PATCHJOBDGROUPFILTERS = "PatchJobDGroupFilters";
	public static String DB_PARAM_PATCHJOBDSTATUSFILTERS = "PatchJobDStatusFilters";
	public static String DB_PARAM_PATCHJOBID = "PatchJobID";
	public static String DB_PARAM_PATCHMANAGERID = "PatchManagerID";
	public static String DB_PARAM_PATCHMANAGERNAME = "PatchManagerName";
	public static String DB_PARAM_PATCHPROXY = "PatchProxy";
	public static String DB_PARAM_PATH = "Path";
	public static String DB_PARAM_PDFSTATUS = "PDFStatus";
	public static String DB_PARAM_PORT = "Port";
	public static String DB_PARAM_PREFERENCES = "Preferences";
	public static String DB_PARAM_PROPAGATE = "Propagate";
	public static String DB_PARAM_PROPERTYNAME = "PropertyName";
	public static String DB_PARAM_PROTOCOL = "Protocol";
	public static String DB_PARAM_PROXYID = "ProxyId";
	public static String DB_PARAM_PROXYNAME = "ProxyName";
	public static String DB_PARAM_PUBLICREPORT = "PublicReport";
	public static String DB_PARAM_QUERYATTRNAME = "QueryAttrName";
	public static String DB_PARAM_QUERYATTRTYPE = "QueryAttrType";
	public static String DB_PARAM_QUERYCRITERIONNUMBER = "QueryCriterionNumber";
	public static String DB_PARAM_QUERYCRITERIONVALUE = "QueryCriterionValue";
	public static String DB_PARAM_QUERYFIELDVALUE = "QueryFieldValue";
	public static String DB_PARAM_QUERYNAME = "QueryName";
	public static String DB_PARAM_QUERYOBJECTTYPE = "QueryObjectType";
	public static String DB_PARAM_QUERYOPERATOR = "QueryOperator";
	public static String DB_PARAM_QUERYOPERATORNAME = "QueryOperatorName";
	public static String DB_PARAM_QUERYRIGHT = "QueryRight";
	public static String DB_PARAM_QUERYSQLRESULTS = "QuerySQLResults";
	public static String DB_PARAM_READACCESS = "ReadAccess";
	public static String DB_PARAM_RECURSIVE = "Recursive";
	public static String DB_PARAM_RELATED_PATH = "RelatedPath";
	public static String DB_PARAM_RELATED_VALUE = "RelatedValue";
	public static String DB_PARAM_RELATTRS = "RelAttrs";
	public static String DB_PARAM_RELNAME = "RelName";
	public static String DB_PARAM_REMOTEADDR = "RemoteAddr";
	public static String DB_PARAM_REMOTEUPDATEENABLED = "RemoteUpdateEnabled";
	public static String DB_PARAM_REPORTDATA = "ReportData";
	public static String DB_PARAM_REPORTDATE = "ReportDate";
	public static String DB_PARAM_REPORTERRORS = "ReportErrors";
	public static String DB_PARAM_REPORTID = "ReportID";
	public static String DB_PARAM_REPORTNAME = "ReportName";
	public static String DB_PARAM_REPORTRESULTID = "ReportResultID";
	public static String DB_PARAM_REPORTSTYLEFORMAT = "ReportStyleFormat";
	public static String DB_PARAM_REPORTSTYLEICON = "ReportStyleIcon";
	public static String DB_PARAM_REPORTSTYLENAME = "ReportStyleName";
	public static String DB_PARAM_REPORTTITLE = "ReportTitle";
	public static String DB_PARAM_REPORTTYPE = "ReportType";
	public static String DB_PARAM_RESULT = "Result";
	public static String DB_PARAM_RETROSHAREABLE = "RetroShareable";
	public static String DB_PARAM_REVERSED = "Reversed";
	public static String DB_PARAM_RIGHT = "Right";
	public static String DB_PARAM_RISCANNER = "RIScanner";
	public static String DB_PARAM_ROLLOUTDEPLOYTYPE = "RolloutDeployType";
	public static String DB_PARAM_ROLLOUTID = "RolloutID";
	public static String DB_PARAM_ROLLOUTNAME = "RolloutName";
	public static String DB_PARAM_ROLLOUTSCRIPT = "RolloutScript";
	public static String DB_PARAM_ROLLOUTSERVER = "RolloutServer";
	public static String DB_PARAM_SCANNER = "Scanner";
	public static String DB_PARAM_SCHEDULEDISABLECOUNT = "ScheduleDisableCount";
	public static String DB_PARAM_SCHEDULEDISABLETIME = "ScheduleDisableTime";
	public static String DB_PARAM_SCHEDULEENABLETIME = "ScheduleEnableTime";
	public static String DB_PARAM_SCHEDULEENABLETYPE = "ScheduleEnableType";
	public static String DB_PARAM_SCHEDULEFREQDAYS = "ScheduleFreqDays";
	public static String DB_PARAM_SCHEDULEFREQHOURS = "ScheduleFreqHours";
	public static String DB_PARAM_SCHEDULEFREQMINUTES = "ScheduleFreqMinutes";
	public static String DB_PARAM_SCHEDULEFREQMONTHS = "ScheduleFreqMonths";
	public static String DB_PARAM_SCHEDULEFREQSECONDS = "ScheduleFreqSeconds";
	public static String DB_PARAM_SCHEDULEFREQWEEKDAYS = "ScheduleFreqWeekdays";
	public static String DB_PARAM_SCHEDULEID = "ScheduleId";
	public static String DB_PARAM_SCHEDULESTATUS = "ScheduleStatus";
	public static String DB_PARAM_SCHEDULETEMPLATE_SLOTVALUES = "ScheduleTemplateSlotValues";
	public static String DB_PARAM_SIZE = "Size";
	public static String DB_PARAM_SORTBYNAME = "SortByName";
	public static String DB_PARAM_SORTORDER = "SortOrder";
	public static String DB_PARAM_SPECIALCASE = "SpecialCase";
	public static String DB_PARAM_SQLQUERY = "SQLQuery";
	public static String DB_PARAM_STARTDATE = "StartDate";
	public static String DB_PARAM_STARTDOWNLOADINGATSTARTTIME = "StartDownloadingAtStartTime";
	public static String DB_PARAM_STATUS = "Status";
	public static String DB_PARAM_STATUSFILTER = "StatusFilter";
	public static String DB_PARAM_STATUSFILTERLOCALE = "StatusFilterLocale";
	public static String DB_PARAM_STOPDATE = "StopDate";
	public static String DB_PARAM_SUBJECT = "Subject";
	public static String DB_PARAM_SUBREPORTCOLUMN = "SubReportColumn";
	public static String DB_PARAM_SUBREPORTCOUNT = "SubReportCount";
	public static String DB_PARAM_SUBREPORTDATA = "SubReportData";
	public static String DB_PARAM_SUBREPORTNUMBER = "SubReportNumber";
	public static String DB_PARAM_SUBREPORTRESULT = "SubReportResult";
	public static String DB_PARAM_SUPPORTEDLANGUAGES = "SupportedLanguages";
	public static String DB_PARAM_SUPPORTEDONLINUX = "SupportedOnLinux";
	public static String DB_PARAM_SUPPORTEDONMACOSX = "SupportedOnMacosx";
	public static String DB_PARAM_SUPPORTEDONSOLARIS = "SupportedOnSolaris";
	public static String DB_PARAM_SUPPORTEDONWINDOWS = "SupportedOnWindows";
	public static String DB_PARAM_SYSTEMVARIABLES = "SystemVariables";
	public static String DB_PARAM_TARGETARCH = "TargetArch";
	public static String DB_PARAM_TARGETOS = "TargetOS";
	public static String DB_PARAM_TEMPLATENAME = "TemplateName";
	public static String DB_PARAM_TEMPLATEPARAMETER = "TemplateParameter";
	public static String DB_PARAM_TEMPLATEPARAMETERCONDITION = "TemplateParameterCondition";
	public static String DB_PARAM_TEMPLATEPARAMETERENUMGROUP = "TemplateParameterEnumGroup";
	public static String DB_PARAM_TEMPLATEPARAMETERNAME = "TemplateParameterName";
	public static String DB_PARAM_TEMPLATEPARAMETEROPTIONAL = "TemplateParameterOptional";
	public static String DB_PARAM_TEMPLATEPARAMETERTYPE = "TemplateParameterType";
	public static String DB_PARAM_TEMPLATEPARAMETERVALUE = "TemplateParameterValue";
	public static String DB_PARAM_TEMPLATEPARAMETERVALUESET = "TemplateParameterValueSet";
	public static String DB_PARAM_TEMPLATETYPE = "TemplateType";
	public static String DB_PARAM_TRANSFERWINDOWSLOTVALUES = "TransferWindowSlotValues";
	public static String DB_PARAM_TRANSPORTMODE = "TransportMode";
	public static String DB_PARAM_TYPE = "Type";
	public static String DB_PARAM_UPDATESTATUS = "UpdateStatus";
	public static String DB_PARAM_USER = "User";
	public static String DB_PARAM_VALUE = "Value";
	public static String DB_PARAM_VALUES = "Values";
	public static String DB_PARAM_VALUESBIS = "ValuesBis";
	public static String DB_PARAM_VIMPROXYID = "VimProxyID";
	public static String DB_PARAM_VMCOUNT = "VMCount";
	public static String DB_PARAM_VOLUMENAME = "VolumeName";
	public static String DB_PARAM_VPROOPTIONS = "VProOptions";
	public static String DB_PARAM_VPROPOWER = "VProPower";
	public static String DB_PARAM_WEEKLY = "Weekly";
	public static String DB_PARAM_WINDOWENDTIME = "WindowEndTime";
	public static String DB_PARAM_WINDOWSONLY = "WindowsOnly";
	public static String DB_PARAM_WINDOWSTARTTIME = "WindowStartTime";
	public static String DB_PARAM_WRITEACCESS = "WriteAccess";
	public static String DB_PARAM_XMLSTATUS = "XMLStatus";

	public static String ACTMOD_ACTNAME_DOESADMINISTRATORCANPARTICIPATESURVEY = "DoesAdministratorCanParticipateSurvey";
	public static String ACTMOD_ACTNAME_GETMETRICS = "GetMetrics";
	public static String ACTMOD_ACTNAME_GETSURVEY = "GetSurvey";
	public static String ACTMOD_ACTNAME_HAVEMETRICS = "HaveMetrics";
	public static String ACTMOD_ACTNAME_METRICSINTEGRATIONRTN = "MetricsIntegrationRtn";
	public static String ACTMOD_ACTNAME_SENDDATA = "SendData";
	public static String ACTMOD_ACTNAME_SETSURVEY = "SetSurvey";

	public static String AGTMOD_AUTODISC_BACKGROUNDTYPE = "_AGTMOD_AUTODISC_BACKGROUNDTYPE_";
	public static String AGTMOD_AUTODISC_DISCSAMENETWORK = "_AGTMOD_AUTODISC_DISCSAMENETWORK_";
	public static String AGTMOD_AUTODISC_NOFILTER = "_AGTMOD_AUTODISC_NOFILTER_";
	public static String AGTMOD_AUTODISC_NTPERF_OPERATION_AVERAGE = "_AGTMOD_AUTODISC_NTPERF_OPERATION_AVERAGE_";
	public static String AGTMOD_AUTODISC_NTPERF_OPERATION_COUNT = "_AGTMOD_AUTODISC_NTPERF_OPERATION_COUNT_";
	public static String AGTMOD_AUTODISC_NTPERF_OPERATION_VALUE = "_AGTMOD_AUTODISC_NTPERF_OPERATION_VALUE_";
	public static String AGTMOD_AUTODISC_NTPERF_OPERATOR_EQUAL = "_AGTMOD_AUTODISC_NTPERF_OPERATOR_EQUAL_";
	public static String AGTMOD_AUTODISC_NTPERF_OPERATOR_GREATEREQUALTHAN = "_AGTMOD_AUTODISC_NTPERF_OPERATOR_GREATEREQUALTHAN_";
	public static String AGTMOD_AUTODISC_NTPERF_OPERATOR_GREATERTHAN = "_AGTMOD_AUTODISC_NTPERF_OPERATOR_GREATERTHAN_";
	public static String AGTMOD_AUTODISC_NTPERF_OPERATOR_LESSEQUALTHAN = "_AGTMOD_AUTODISC_NTPERF_OPERATOR_LESSEQUALTHAN_";
	public static String AGTMOD_AUTODISC_NTPERF_OPERATOR_LESSTHAN = "_AGTMOD_AUTODISC_NTPERF_OPERATOR_LESSTHAN_";
	public static String AGTMOD_AUTODISC_ONESHOTTYPE = "_AGTMOD_AUTODISC_ONESHOTTYPE_";
	public static String AGTMOD_AUTODISC_RELAYSAMENETWORK = "_AGTMOD_AUTODISC_RELAYSAMENETWORK_";
	public static String AGTMOD_AUTODISC_SAMENETWORK = "_AGTMOD_AUTODISC_SAMENETWORK_";
	public static String AGTMOD_AUTODISC_STATUS_INVALID = "_AGTMOD_AUTODISC_STATUS_INVALID_";
	public static String AGTMOD_AUTODISC_STATUS_LEARNED = "_AGTMOD_AUTODISC_STATUS_LEARNED_";
	public static String AGTMOD_AUTODISC_STATUS_UNVERIFIED = "_AGTMOD_AUTODISC_STATUS_UNVERIFIED_";
	public static String AGTMOD_AUTODISC_STATUS_VERIFIED = "_AGTMOD_AUTODISC_STATUS_VERIFIED_";
	public static String AGTMOD_AUTODISC_STATUS_VERIFYING = "_AGTMOD_AUTODISC_STATUS_VERIFYING_";

	public static String AGTMOD_OBJECT_COMPUTER = "Computer";
	public static String AGTMOD_OBJECT_CONTAINER = "Container";
	public static String AGTMOD_OBJECT_ORGANIZATION = "Organization";
	public static String AGTMOD_OBJECT_ORGANIZATIONAlUNIT = "OrganizationalUnit";
	public static String AGTMOD_OBJECT_PERSON = "Person";

	public static String AGTMOD_PATCHMANAGER_BULLETIN_STATUS_FAILURE = "_AGTMOD_PATCHMANAGER_BULLETIN_STATUS_FAILURE_";
	public static String AGTMOD_PATCHMANAGER_BULLETIN_STATUS_PARTIALFAILURE = "_AGTMOD_PATCHMANAGER_BULLETIN_STATUS_PARTIALFAILURE_";
	public static String AGTMOD_PATCHMANAGER_BULLETIN_STATUS_SUCCESS = "_AGTMOD_PATCHMANAGER_BULLETIN_STATUS_SUCCESS_";
	public static String AGTMOD_PATCHMANAGER_DATABASESTATUS = "_AGTMOD_PATCHMANAGER_DATABASESTATUS_";
	public static String AGTMOD_PATCHMANAGER_PARAM_ADDPATCHFROMGROUP = "AddPatchFromGroup";
	public static String AGTMOD_PATCHMANAGER_PARAM_AFFECTEDDEVICESONLY = "AffectedDevicesOnly";
	public static String AGTMOD_PATCHMANAGER_PARAM_AFFECTEDHOST = "AffectedHost";
	public static String AGTMOD_PATCHMANAGER_PARAM_AFFECTEDPRODUCT = "AffectedProduct";
	public static String AGTMOD_PATCHMANAGER_PARAM_ASSIGNAFFECTEDDEVICE = "AssignAffectedDevice";
	public static String AGTMOD_PATCHMANAGER_PARAM_ASSIGNMENTDATE = "AssignmentDate";
	public static String AGTMOD_PATCHMANAGER_PARAM_BLACKLIST = "BlackList";
	public static String AGTMOD_PATCHMANAGER_PARAM_BULLETINAFFECTEDDEVICE = "BulletinAffectedDevice";
	public static String AGTMOD_PATCHMANAGER_PARAM_BULLETINCONTAINS = "BulletinContains";
	public static String AGTMOD_PATCHMANAGER_PARAM_BULLETINDATEFROM = "BulletinDateFrom";
	public static String AGTMOD_PATCHMANAGER_PARAM_BULLETINDATETO = "BulletinDateTo";
	public static String AGTMOD_PATCHMANAGER_PARAM_BULLETINID = "BulletinID";
	public static String AGTMOD_PATCHMANAGER_PARAM_BULLETINNAME = "BulletinName";
	public static String AGTMOD_PATCHMANAGER_PARAM_BULLETINSEVERITY = "BulletinSeverity";
	public static String AGTMOD_PATCHMANAGER_PARAM_BULLETINUSED = "BulletinUsed";
	public static String AGTMOD_PATCHMANAGER_PARAM_CANCELCOUNTDOWN = "CancelCountdown";
	public static String AGTMOD_PATCHMANAGER_PARAM_CANCELREBOOT = "CancelReboot";
	public static String AGTMOD_PATCHMANAGER_PARAM_CHART = "Chart";
	public static String AGTMOD_PATCHMANAGER_PARAM_CHARTDATAONLY = "ChartDataOnly";
	public static String AGTMOD_PATCHMANAGER_PARAM_CRITICAL = "Critical";
	public static String AGTMOD_PATCHMANAGER_PARAM_CVE = "Cve";
	public static String AGTMOD_PATCHMANAGER_PARAM_DATEFROM = "DateFrom";
	public static String AGTMOD_PATCHMANAGER_PARAM_DATEFROMENABLED = "DateFromEnabled";
	public static String AGTMOD_PATCHMANAGER_PARAM_DATEPOSTED = "DatePosted";
	public static String AGTMOD_PATCHMANAGER_PARAM_DATETO = "DateTo";
	public static String AGTMOD_PATCHMANAGER_PARAM_DATETOENABLED = "DateToEnabled";
	public static String AGTMOD_PATCHMANAGER_PARAM_DESCRIPTION = "Description";
	public static String AGTMOD_PATCHMANAGER_PARAM_DETAILS = "Details";
	public static String AGTMOD_PATCHMANAGER_PARAM_DEVICECOUNT = "DeviceCount";
	public static String AGTMOD_PATCHMANAGER_PARAM_DISPLAYREBOOTDIALOG = "DisplayRebootDialog";
	public static String AGTMOD_PATCHMANAGER_PARAM_DOWNLOADANDAPPLY = "DownloadAndApply";
	public static String AGTMOD_PATCHMANAGER_PARAM_DOWNLOADDATE = "DownloadDate";
	public static String AGTMOD_PATCHMANAGER_PARAM_DYNAMICDOWNLOADERID = "DynamicDownloaderID";
	public static String AGTMOD_PATCHMANAGER_PARAM_DYNAMICDOWNLOADERNAME = "DynamicDownloaderName";
	public static String AGTMOD_PATCHMANAGER_PARAM_DYNAMICDOWNLOADERNOTES = "DynamicDownloaderNotes";
	public static String AGTMOD_PATCHMANAGER_PARAM_DYNAMICISENABLED = "DynamicIsEnabled";
	public static String AGTMOD_PATCHMANAGER_PARAM_EMPTYFIELDPRECISION = "EmptyFieldPrecision";
	public static String AGTMOD_PATCHMANAGER_PARAM_ENABLEENDUSERINTERACTION = "EnableEndUserInteraction";
	public static String AGTMOD_PATCHMANAGER_PARAM_ERRORMESSAGE = "ErrorMessage";
	public static String AGTMOD_PATCHMANAGER_PARAM_EXPECTEDRESOLUTIONDATE = "ExpectedResolutionDate";
	public static String AGTMOD_PATCHMANAGER_PARAM_EXTENDCOUNTDOWN = "ExtendCountdown";
	public static String AGTMOD_PATCHMANAGER_PARAM_FAILED = "Failed";
	public static String AGTMOD_PATCHMANAGER_PARAM_FAILEDDEVICES = "FailedDevices";
	public static String AGTMOD_PATCHMANAGER_PARAM_FILENAME = "FileName";
	public static String AGTMOD_PATCHMANAGER_PARAM_FORCEINSTALL = "ForceInstall";
	public static String AGTMOD_PATCHMANAGER_PARAM_FORCEREBOOTIFSESSIONLOCKED = "ForceRebootIfSessionLocked";
	public static String AGTMOD_PATCHMANAGER_PARAM_HOST = "Host";
	public static String AGTMOD_PATCHMANAGER_PARAM_IMPORTANT = "Important";
	public static String AGTMOD_PATCHMANAGER_PARAM_INCLUDEPATCHES = "IncludePatches";
	public static String AGTMOD_PATCHMANAGER_PARAM_INFORMATIONPOPUP = "InformationPopup";
	public static String AGTMOD_PATCHMANAGER_PARAM_INFORMATIONPOPUPTEXT = "InformationPopupText";
	public static String AGTMOD_PATCHMANAGER_PARAM_INFORMATIONPOPUPTIMEOUT = "InformationPopupTimeout";
	public static String AGTMOD_PATCHMANAGER_PARAM_INFORMATIONPOPUPTIMEOUTINC = "InformationPopupTimeoutInc";
	public static String AGTMOD_PATCHMANAGER_PARAM_INFORMATIONPOPUPTIMEOUTMAX = "InformationPopupTimeoutMax";
	public static String AGTMOD_PATCHMANAGER_PARAM_INSTALLED = "Installed";
	public static String AGTMOD_PATCHMANAGER_PARAM_INTERNETUPDATE = "InternetUpdate";
	public static String AGTMOD_PATCHMANAGER_PARAM_ISSELECTED = "IsSelected";
	public static String AGTMOD_PATCHMANAGER_PARAM_ITEMTODOWNLOAD = "ItemToDownload";
	public static String AGTMOD_PATCHMANAGER_PARAM_KBSTATUS = "KBStatus";
	public static String AGTMOD_PATCHMANAGER_PARAM_LANGUAGE = "Language";
	public static String AGTMOD_PATCHMANAGER_PARAM_LANGUAGEID = "LanguageID";
	public static String AGTMOD_PATCHMANAGER_PARAM_LASTATTEMPT = "LastAttempt";
	public static String AGTMOD_PATCHMANAGER_PARAM_LASTATTEMPTDATE = "LastAttemptDate";
	public static String AGTMOD_PATCHMANAGER_PARAM_LASTCHECK = "LastCheck";
	public static String AGTMOD_PATCHMANAGER_PARAM_LASTDOWNLOADEDURL = "LastDownloadedURL";
	public static String AGTMOD_PATCHMANAGER_PARAM_LASTINVENTORYUPDATE = "LastInventoryUpdate";
	public static String AGTMOD_PATCHMANAGER_PARAM_LASTUPDATE = "LastUpdate";
	public static String AGTMOD_PATCHMANAGER_PARAM_LOCKMOUSEANDKEYBOARD = "LockMouseAndKeyboard";
	public static String AGTMOD_PATCHMANAGER_PARAM_LOCKMOUSEANDKEYBOARDMESSAGE = "LockMouseAndKeyboardMessage";
	public static String AGTMOD_PATCHMANAGER_PARAM_LOW = "Low";
	public static String AGTMOD_PATCHMANAGER_PARAM_MAYDOWNLOADANDAPPLY = "MayDownloadAndApply";
	public static String AGTMOD_PATCHMANAGER_PARAM_MODERATE = "Moderate";
	public static String AGTMOD_PATCHMANAGER_PARAM_MSSEVERITYID = "MSSeverityID";
	public static String AGTMOD_PATCHMANAGER_PARAM_NAME = "Name";
	public static String AGTMOD_PATCHMANAGER_PARAM_NEWBULLETIN = "NewBulletin";
	public static String AGTMOD_PATCHMANAGER_PARAM_NOTIMEOUTENFORCING = "NoTimeoutEnforcing";
	public static String AGTMOD_PATCHMANAGER_PARAM_OFFICEINSTALLPOINTPATH = "OfficeInstallPointPath";
	public static String AGTMOD_PATCHMANAGER_PARAM_OFFICEINSTALLTYPE = "OfficeInstallType";
	public static String AGTMOD_PATCHMANAGER_PARAM_OFFICEORIGINALMEDIAPATH = "OfficeOriginalMediaPath";
	public static String AGTMOD_PATCHMANAGER_PARAM_PAGE = "Page";
	public static String AGTMOD_PATCHMANAGER_PARAM_PASSWORD = "Password";
	public static String AGTMOD_PATCHMANAGER_PARAM_PATCH = "Patch";
	public static String AGTMOD_PATCHMANAGER_PARAM_PATCHAFFECTEDDEVICE = "PatchAffectedDevice";
	public static String AGTMOD_PATCHMANAGER_PARAM_PATCHCONTAINS = "PatchContains";
	public static String AGTMOD_PATCHMANAGER_PARAM_PATCHEDDEVICES = "PatchedDevices";
	public static String AGTMOD_PATCHMANAGER_PARAM_PATCHGROUPCREATED = "PatchGroupCreated";
	public static String AGTMOD_PATCHMANAGER_PARAM_PATCHGROUPNAME = "PatchGroupName";
	public static String AGTMOD_PATCHMANAGER_PARAM_PATCHID = "PatchID";
	public static String AGTMOD_PATCHMANAGER_PARAM_PATCHJOBCRITERIA = "PatchJobCriteria";
	public static String AGTMOD_PATCHMANAGER_PARAM_PATCHJOBFROMDASHBOARD = "PatchJobFromDashboard";
	public static String AGTMOD_PATCHMANAGER_PARAM_PATCHJOBNAME = "PatchJobName";
	public static String AGTMOD_PATCHMANAGER_PARAM_PATCHJOBOPTIONS = "PatchJobOptions";
	public static String AGTMOD_PATCHMANAGER_PARAM_PATCHKEY = "PatchKey";
	public static String AGTMOD_PATCHMANAGER_PARAM_PATCHLIST = "PatchList";
	public static String AGTMOD_PATCHMANAGER_PARAM_PATCHMANAGERID = "PatchManagerID";
	public static String AGTMOD_PATCHMANAGER_PARAM_PATCHNAME = "PatchName";
	public static String AGTMOD_PATCHMANAGER_PARAM_PATCHNAMEFILTER = "PatchNameFilter";
	public static String AGTMOD_PATCHMANAGER_PARAM_PATCHNUMBER = "PatchNumber";
	public static String AGTMOD_PATCHMANAGER_PARAM_PATCHSCANNINGSTATUS = "PatchScanningStatus";
	public static String AGTMOD_PATCHMANAGER_PARAM_PATCHSIZE = "PatchSize";
	public static String AGTMOD_PATCHMANAGER_PARAM_PATCHURL = "PatchURL";
	public static String AGTMOD_PATCHMANAGER_PARAM_PATCHVERSION = "PatchVersion";
	public static String AGTMOD_PATCHMANAGER_PARAM_PATH = "Path";
	public static String AGTMOD_PATCHMANAGER_PARAM_PENDINGINSTALL = "PendingInstall";
	public static String AGTMOD_PATCHMANAGER_PARAM_PORT = "Port";
	public static String AGTMOD_PATCHMANAGER_PARAM_POSTINITIALTIMEMIN = "PostInitialTimeMin";
	public static String AGTMOD_PATCHMANAGER_PARAM_POSTMAXTIMEMIN = "PostMaxTimeMin";
	public static String AGTMOD_PATCHMANAGER_PARAM_POSTOPTIONMASK = "PostOptionMask";
	public static String AGTMOD_PATCHMANAGER_PARAM_POSTSAFEREBOOTPROGRAMNAME = "PostSafeRebootProgramName";
	public static String AGTMOD_PATCHMANAGER_PARAM_POSTTIMEINCREMENTMIN = "PostTimeIncrementMin";
	public static String AGTMOD_PATCHMANAGER_PARAM_POSTUSER = "PostUser";
	public static String AGTMOD_PATCHMANAGER_PARAM_PRIORITY = "Priority";
	public static String AGTMOD_PATCHMANAGER_PARAM_PRODUCTFAMILYID = "ProductFamilyID";
	public static String AGTMOD_PATCHMANAGER_PARAM_PRODUCTFAMILYNAME = "ProductFamilyName";
	public static String AGTMOD_PATCHMANAGER_PARAM_PRODUCTID = "ProductID";
	public static String AGTMOD_PATCHMANAGER_PARAM_PRODUCTNAME = "ProductName";
	public static String AGTMOD_PATCHMANAGER_PARAM_PRODUCTNAMES = "ProductNames";
	public static String AGTMOD_PATCHMANAGER_PARAM_PRODUCTSFILTER = "ProductsFilter";
	public static String AGTMOD_PATCHMANAGER_PARAM_PROXYUSERNAME = "ProxyUserName";
	public static String AGTMOD_PATCHMANAGER_PARAM_PURGEHISTORY = "PurgeHistory";
	public static String AGTMOD_PATCHMANAGER_PARAM_QUIETMODE = "QuietMode";
	public static String AGTMOD_PATCHMANAGER_PARAM_REASON = "Reason";
	public static String AGTMOD_PATCHMANAGER_PARAM_REBOOTTYPE = "RebootType";
	public static String AGTMOD_PATCHMANAGER_PARAM_REFERENCE = "Reference";
	public static String AGTMOD_PATCHMANAGER_PARAM_RETRYATTEMPTS = "RetryAttempts";
	public static String AGTMOD_PATCHMANAGER_PARAM_SAVEDDYNAMICDOWNLOADERNAME = "SavedDynamicDownloaderName";
	public static String AGTMOD_PATCHMANAGER_PARAM_SECURITYPATCHES = "SecurityPatches";
	public static String AGTMOD_PATCHMANAGER_PARAM_SELECTALLPRODUCTS = "SelectAllProducts";
	public static String AGTMOD_PATCHMANAGER_PARAM_SERVICEPACK = "ServicePack";
	public static String AGTMOD_PATCHMANAGER_PARAM_SERVICEPACKID = "ServicePackID";
	public static String AGTMOD_PATCHMANAGER_PARAM_SEVERITY = "Severity";
	public static String AGTMOD_PATCHMANAGER_PARAM_SHAVLIKPATCHCOMMENT = "ShavlikPatchComment";
	public static String AGTMOD_PATCHMANAGER_PARAM_SHUTDOWNAFTERREBOOT = "ShutdownAfterReboot";
	public static String AGTMOD_PATCHMANAGER_PARAM_SPNAME = "SPName";
	public static String AGTMOD_PATCHMANAGER_PARAM_SQNUMBER = "SQNumber";
	public static String AGTMOD_PATCHMANAGER_PARAM_STATUS = "Status";
	public static String AGTMOD_PATCHMANAGER_PARAM_STOPONERROR = "StopOnError";
	public static String AGTMOD_PATCHMANAGER_PARAM_SUMMARY = "Summary";
	public static String AGTMOD_PATCHMANAGER_PARAM_SUPERCEDEDBY = "SupercededBy";
	public static String AGTMOD_PATCHMANAGER_PARAM_SUPERSEEDEDPATCH = "SuperseededPatch";
	public static String AGTMOD_PATCHMANAGER_PARAM_SUPERSEEDEDPATCHLIST = "SuperseededPatchList";
	public static String AGTMOD_PATCHMANAGER_PARAM_SUPERSEEDINGPATCH = "SuperseedingPatch";
	public static String AGTMOD_PATCHMANAGER_PARAM_TEXT = "Text";
	public static String AGTMOD_PATCHMANAGER_PARAM_TICKETVULNERABILITY = "TicketVulnerability";
	public static String AGTMOD_PATCHMANAGER_PARAM_TITLE = "Title";
	public static String AGTMOD_PATCHMANAGER_PARAM_TOPTENAFFECTEDPRODUCTS = "TopTenAffectedProducts";
	public static String AGTMOD_PATCHMANAGER_PARAM_TOPTENVULNERABLEDEVICES = "TopTenVulnerableDevices";
	public static String AGTMOD_PATCHMANAGER_PARAM_TOTALDDEVICES = "TotalDDevices";
	public static String AGTMOD_PATCHMANAGER_PARAM_TYPE = "Type";
	public static String AGTMOD_PATCHMANAGER_PARAM_UNINSTALLABLE = "Uninstallable";
	public static String AGTMOD_PATCHMANAGER_PARAM_UNRATED = "Unrated";
	public static String AGTMOD_PATCHMANAGER_PARAM_UPDATEAVAILABLE = "UpdateAvailable";
	public static String AGTMOD_PATCHMANAGER_PARAM_UPDATETYPE = "UpdateType";
	public static String AGTMOD_PATCHMANAGER_PARAM_URL = "URL";
	public static String AGTMOD_PATCHMANAGER_PARAM_USERNAME = "UserName";
	public static String AGTMOD_PATCHMANAGER_PARAM_VERSION = "Version";
	public static String AGTMOD_PATCHMANAGER_PARAM_VMID = "VMID";
	public static String AGTMOD_PATCHMANAGER_STATUS_DOWNLOADED = "_AGTMOD_PATCHMANAGER_STATUS_DOWNLOADED_";
	public static String AGTMOD_PATCHMANAGER_STATUS_DOWNLOADFAILURE = "_AGTMOD_PATCHMANAGER_STATUS_DOWNLOADFAILURE_";
	public static String AGTMOD_PATCHMANAGER_STATUS_DOWNLOADING = "_AGTMOD_PATCHMANAGER_STATUS_DOWNLOADING_";
	public static String AGTMOD_PATCHMANAGER_STATUS_DOWNLOADPARTIALFAILURE = "_AGTMOD_PATCHMANAGER_STATUS_DOWNLOADPARTIALFAILURE_";
	public static String AGTMOD_PATCHMANAGER_STATUS_NOLINKAVAILABLE = "_AGTMOD_PATCHMANAGER_STATUS_NOLINKAVAILABLE_";
	public static String AGTMOD_PATCHMANAGER_STATUS_NOTREQUESTED = "_AGTMOD_PATCHMANAGER_STATUS_NOTREQUESTED_";
	public static String AGTMOD_PATCHMANAGER_STATUS_PATCHDOWNLOADEDOK = "_AGTMOD_PATCHMANAGER_STATUS_PATCHDOWNLOADEDOK_";
	public static String AGTMOD_PATCHMANAGER_STATUS_PUBLISHEDOK = "_AGTMOD_PATCHMANAGER_STATUS_PUBLISHEDOK_";
	public static String AGTMOD_PATCHMANAGER_STATUS_PUBLISHSENT = "_AGTMOD_PATCHMANAGER_STATUS_PUBLISHSENT_";
	public static String AGTMOD_PATCHMANAGER_STATUS_TOBEDOWNLOADED = "_AGTMOD_PATCHMANAGER_STATUS_TOBEDOWNLOADED_";
	public static String AGTMOD_PATCHMANAGER_STATUS_URLHANDLEFAILURE = "_AGTMOD_PATCHMANAGER_STATUS_URLHANDLEFAILURE_";

	public static String AGTMOD_ROLLOUTATTRNAME_AUTODISCADDRESSES = "_AGTMOD_ROLLOUTATTRNAME_AUTODISCADDRESSES_";
	public static String AGTMOD_ROLLOUTATTRNAME_AUTODISCCANLEARN = "_AGTMOD_ROLLOUTATTRNAME_AUTODISCCANLEARN_";
	public static String AGTMOD_ROLLOUTATTRNAME_AUTODISCFASTVERIFYGAP = "_AGTMOD_ROLLOUTATTRNAME_AUTODISCFASTVERIFYGAP_";
	public static String AGTMOD_ROLLOUTATTRNAME_AUTODISCHTTPPORTS = "_AGTMOD_ROLLOUTATTRNAME_AUTODISCHTTPPORTS_";
	public static String AGTMOD_ROLLOUTATTRNAME_AUTODISCMAXDEVICEAGE = "_AGTMOD_ROLLOUTATTRNAME_AUTODISCMAXDEVICEAGE_";
	public static String AGTMOD_ROLLOUTATTRNAME_AUTODISCMAXHOPCOUNT = "_AGTMOD_ROLLOUTATTRNAME_AUTODISCMAXHOPCOUNT_";
	public static String AGTMOD_ROLLOUTATTRNAME_AUTODISCNEIGHBOURS = "_AGTMOD_ROLLOUTATTRNAME_AUTODISCNEIGHBOURS_";
	public static String AGTMOD_ROLLOUTATTRNAME_AUTODISCONLYRELAYDEVICELIST = "_AGTMOD_ROLLOUTATTRNAME_AUTODISCONLYRELAYDEVICELIST_";
	public static String AGTMOD_ROLLOUTATTRNAME_AUTODISCOSDETECTION = "_AGTMOD_ROLLOUTATTRNAME_AUTODISCOSDETECTION_";
	public static String AGTMOD_ROLLOUTATTRNAME_AUTODISCSAMENETWORKONLY = "_AGTMOD_ROLLOUTATTRNAME_AUTODISCSAMENETWORKONLY_";
	public static String AGTMOD_ROLLOUTATTRNAME_AUTODISCSCANCOUNT = "_AGTMOD_ROLLOUTATTRNAME_AUTODISCSCANCOUNT_";
	public static String AGTMOD_ROLLOUTATTRNAME_AUTODISCTCPPORTS = "_AGTMOD_ROLLOUTATTRNAME_AUTODISCTCPPORTS_";
	public static String AGTMOD_ROLLOUTATTRNAME_AUTODISCTIMEOUT = "_AGTMOD_ROLLOUTATTRNAME_AUTODISCTIMEOUT_";
	public static String AGTMOD_ROLLOUTATTRNAME_AUTODISCUSENETHOOD = "_AGTMOD_ROLLOUTATTRNAME_AUTODISCUSENETHOOD_";
	public static String AGTMOD_ROLLOUTATTRNAME_AUTODISCVERIFYGAP = "_AGTMOD_ROLLOUTATTRNAME_AUTODISCVERIFYGAP_";

	public static String AGTMOD_ROLLOUTPARAM_CERTAUTH = "_AGTMOD_ROLLOUTPARAM_CERTAUTH_";
	public static String AGTMOD_ROLLOUTPARAM_CERTTRUSTED = "_AGTMOD_ROLLOUTPARAM_CERTTRUSTED_";
	public static String AGTMOD_ROLLOUTPARAM_CERTUSER = "_AGTMOD_ROLLOUTPARAM_CERTUSER_";
	public static String AGTMOD_ROLLOUTPARAM_HCHLKIOSKMODE = "_AGTMOD_ROLLOUTPARAM_HCHLKIOSKMODE_";
	public static String AGTMOD_ROLLOUTPARAM_PAC = "_AGTMOD_ROLLOUTPARAM_PAC_";
	public static String AGTMOD_ROLLOUTPARAM_REMOTECONTROL_ADMINISTRATORLOGGING = "_AGTMOD_ROLLOUTPARAM_REMOTECONTROL_ADMINISTRATORLOGGING_";
	public static String AGTMOD_ROLLOUTPARAM_REMOTECONTROL_AUTODECONNECT = "_AGTMOD_ROLLOUTPARAM_REMOTECONTROL_AUTODECONNECT_";
	public static String AGTMOD_ROLLOUTPARAM_REMOTECONTROL_AUTODECONNECTHH = "_AGTMOD_ROLLOUTPARAM_REMOTECONTROL_AUTODECONNECTHH_";
	public static String AGTMOD_ROLLOUTPARAM_REMOTECONTROL_AUTODECONNECTMM = "_AGTMOD_ROLLOUTPARAM_REMOTECONTROL_AUTODECONNECTMM_";
	public static String AGTMOD_ROLLOUTPARAM_REMOTECONTROL_AUTODECONNECTSS = "_AGTMOD_ROLLOUTPARAM_REMOTECONTROL_AUTODECONNECTSS_";
	public static String AGTMOD_ROLLOUTPARAM_REMOTECONTROL_ENABLELOGGING = "_AGTMOD_ROLLOUTPARAM_REMOTECONTROL_ENABLELOGGING_";
	public static String AGTMOD_ROLLOUTPARAM_REMOTECONTROL_LOGINDETAILED = "_AGTMOD_ROLLOUTPARAM_REMOTECONTROL_LOGINDETAILED_";
	public static String AGTMOD_ROLLOUTPARAM_SSL = "_AGTMOD_ROLLOUTPARAM_SSL_";

	public static String AGTMOD_VULNERABILITY_PARAM_SEEATTACHEDFILESFORDETAILS = "SeeAttachedFilesForDetails";
	public static String AGTMOD_VULNERABILITY_PARAM_TICKET = "Ticket";
	public static String AGTMOD_VULNERABILITY_PARAM_TICKETSOLUTION = "TicketSolution";

	public static String ATTR_DEVGROUPPOPULATEADMIN = "_DB_ATTR_DEVGROUPPOPULATEADMIN_";
	public static String ATTR_USRGROUPPOPULATEADMIN = "_DB_ATTR_USRGROUPPOPULATEADMIN_";

	public static String ATTRNAME_DOMAINNAME = "_DB_ATTR_DEV_DOMAINNAME_";
	public static String ATTRNAME_FAMASSETTAG = "_DB_ATTR_DEVICE_FAMASSETTAG_";
	public static String ATTRNAME_GRPQUERYOPERATOR = "_DB_ATTR_GRPQUERYOPERATOR_";
	public static String ATTRNAME_GRPQUERYSTATUS = "_DB_ATTR_GRPQUERYSTATUS_";
	public static String ATTRNAME_HOSTID = "_DB_ATTR_DEVICE_HOSTID_";
	public static String ATTRNAME_HTTPCONSOLEPORT = "_DB_ATTR_DEVICE_HTTPCONSOLEPORT_";
	public static String ATTRNAME_HTTPPORT = "_DB_ATTR_DEVICE_HTTPPORT_";
	public static String ATTRNAME_IPADDRESS = "_DB_ATTR_DEVICE_IPADDRESS_";
	public static String ATTRNAME_MACADDRESS = "_DB_ATTR_DEVICE_MACADDRESS_";
	public static String ATTRNAME_NETBIOSNAME = "_DB_ATTR_DEVICE_NETBIOSNAME_";
	public static String ATTRNAME_NETWORKNAME = "_DB_ATTR_DEV_NETWORKNAME_";
	public static String ATTRNAME_PRIMARYUSER = "_DB_ATTR_DEVICE_PRIMARYUSER_";
	public static String ATTRNAME_STEPNOTE = "_DB_ATTR_OPSTEP_NOTE_";
	public static String ATTRNAME_STEPNUMBER = "_DB_ATTR_OPSTEP_NUMBER_";
	public static String ATTRNAME_STEPSTOPONERROR = "_DB_ATTR_OPSTEP_STOPONERROR_";
	public static String ATTRNAME_STEPTYPE = "_DB_ATTR_OPSTEP_TYPE_";
	public static String ATTRNAME_STEPVERIFCONDITION = "_DB_ATTR_OPSTEP_VERIFCONDITION_";
	public static String ATTRNAME_TWDIRECTION = "_DB_ATTR_TW_WINDOWDIRECTION_";
	public static String ATTRNAME_TWISSHAREABLE = "_DB_ATTR_TW_ISSHAREABLE_";
	public static String ATTRNAME_TWSLOTTYPE = "_DB_ATTR_TW_SLOTTYPE_";

	public static String ATTRTYPE_BOOL = "Boolean";
	public static String ATTRTYPE_CHOOSERCOLOR = "ChooserColor";
	public static String ATTRTYPE_DATE = "Date";
	public static String ATTRTYPE_DATECOMBO = "DateCombo";
	public static String ATTRTYPE_DOUBLE = "Double";
	public static String ATTRTYPE_EDITABLECOMBO = "EditableCombo";
	public static String ATTRTYPE_ENUM = "Enum";
	public static String ATTRTYPE_EPASSWD = "EPasswd";
	public static String ATTRTYPE_ERROR = "Error";
	public static String ATTRTYPE_HYPERTEXT = "Hypertext";
	public static String ATTRTYPE_ICONANDTEXT = "IconAndText";
	public static String ATTRTYPE_INTEGER = "Integer";
	public static String ATTRTYPE_INTEGERSPINNER = "IntegerSpinner";
	public static String ATTRTYPE_LIST = "List";
	public static String ATTRTYPE_OBJECTTYPE = "ObjectType";
	public static String ATTRTYPE_PASSWD = "Passwd";
	public static String ATTRTYPE_RANGEINTEGER = "RangeInteger";
	public static String ATTRTYPE_STRING = "String";
	public static String ATTRTYPE_STRINGNOLOCAL = "StringNoLocal";
	public static String ATTRTYPE_TEXT = "Text";
	public static String ATTRTYPE_TEXTANDBUTTON = "TextAndButton";
	public static String ATTRTYPE_USERCOMBO = "UserCombo";

	public static String AUTODISC_AGENT_INSTALLED_ALL = "_AUTODISC_AGENT_INSTALLED_ALL_";
	public static String AUTODISC_AGENT_INSTALLED_NO = "_AUTODISC_AGENT_INSTALLED_NO_";
	public static String AUTODISC_AGENT_INSTALLED_YES = "_AUTODISC_AGENT_INSTALLED_YES_";

	public static String AUTODISCTYPE_FIREWALL = "_DB_AUTODISCTYPE_FIREWALL_";
	public static String AUTODISCTYPE_PC = "_DB_AUTODISCTYPE_PC_";
	public static String AUTODISCTYPE_PRINTER = "_DB_AUTODISCTYPE_PRINTER_";
	public static String AUTODISCTYPE_SWITCH = "_DB_AUTODISCTYPE_SWITCH_";

	public static String CVSS_CRITICAL = "_CVSS_CRITICAL_";
	public static String CVSS_HIGH = "_CVSS_HIGH_";
	public static String CVSS_LOW = "_CVSS_LOW_";
	public static String CVSS_MEDIUM = "_CVSS_MEDIUM_";

	public static String DB_EVENTFILTER_ACKNOWLEDGEDBYOPERATOR = "AcknowledgedByOperator";
	public static String DB_EVENTFILTER_ACKNOWLEDGEDBYVALUE = "AcknowledgedByValue";
	public static String DB_EVENTFILTER_CATEGORYOPERATOR = "CategoryOperator";
	public static String DB_EVENTFILTER_CATEGORYVALUE = "CategoryValue";
	public static String DB_EVENTFILTER_MODIFYADMINOPERATOR = "ModifyAdminOperator";
	public static String DB_EVENTFILTER_MODIFYADMINVALUE = "ModifyAdminValue";
	public static String DB_EVENTFILTER_NOTESOPERATOR = "NotesOperator";
	public static String DB_EVENTFILTER_NOTESVALUE = "NotesValue";
	public static String DB_EVENTFILTER_SEVERITYOPERATOR = "SeverityOperator";
	public static String DB_EVENTFILTER_SEVERITYVALUE = "SeverityValue";

	public static String DB_EVENTTYPE_APPLICATIONSANDLICENSES = "_DB_EVENTTYPE_APPLICATIONSANDLICENSES_";
	public static String DB_EVENTTYPE_DISCOVERYANDINVENTORY = "_DB_EVENTTYPE_DISCOVERYANDINVENTORY_";
	public static String DB_EVENTTYPE_DISCOVERYSYNCHRONISATIONS = "_DB_EVENTTYPE_DISCOVERYSYNCHRONISATIONS_";
	public static String DB_EVENTTYPE_NAMPAPPLICATION = "_DB_EVENTTYPE_NAMPAPPLICATION_";
	public static String DB_EVENTTYPE_SENDMAIL = "_DB_EVENTTYPE_SENDMAIL_";
	public static String DB_EVENTTYPE_UPDATES = "_DB_EVENTTYPE_UPDATES_";

	public static String DB_FORMATOPT_BORDERCOLOR = "BorderColor";
	public static String DB_FORMATOPT_CELLPADDING = "CellPadding";
	public static String DB_FORMATOPT_CELLSPACING = "CellSpacing";
	public static String DB_FORMATOPT_CSSVALUE = "CSSValue";
	public static String DB_FORMATOPT_EVENROWCOLOR = "EvenRowColor";
	public static String DB_FORMATOPT_HEADERCOLOR = "HeaderColor";
	public static String DB_FORMATOPT_ODDROWCOLOR = "OddRowColor";
	public static String DB_FORMATOPT_TABLEALIGN = "TableAlign";
	public static String DB_FORMATOPT_TABLEBORDER = "TableBorder";
	public static String DB_FORMATOPT_TABLEWIDTH = "TableWidth";

	public static String DB_LICENSEFEATURE_APPLICATIONMANAGEMENT = "_DB_LICENSEFEATURE_APPLICATIONMANAGEMENT_";
	public static String DB_LICENSEFEATURE_COMPLIANCERULE = "_DB_LICENSEFEATURE_COMPLIANCERULE_";
	public static String DB_LICENSEFEATURE_CONSOLIDATEDMASTER = "_DB_LICENSEFEATURE_CONSOLIDATEDMASTER_";
	public static String DB_LICENSEFEATURE_DEVICECOUNT = "_DB_LICENSEFEATURE_DEVICECOUNT_";
	public static String DB_LICENSEFEATURE_DEVICEMANAGEMENT = "_DB_LICENSEFEATURE_DEVICEMANAGEMENT_";
	public static String DB_LICENSEFEATURE_DIRECTACCESS = "_DB_LICENSEFEATURE_DIRECTACCESS_";
	public static String DB_LICENSEFEATURE_DISTRIBUTION = "_DB_LICENSEFEATURE_DISTRIBUTION_";
	public static String DB_LICENSEFEATURE_GREENIT = "_DB_LICENSEFEATURE_GREENIT_";
	public static String DB_LICENSEFEATURE_INFRASTRUCTMANAGEMENT = "_DB_LICENSEFEATURE_INFRASTRUCTMANAGEMENT_";
	public static String DB_LICENSEFEATURE_INVENTORY = "_DB_LICENSEFEATURE_INVENTORY_";
	public static String DB_LICENSEFEATURE_MULTICAST = "_DB_LICENSEFEATURE_MULTICAST_";
	public static String DB_LICENSEFEATURE_OBJECTMONITORING = "_DB_LICENSEFEATURE_OBJECTMONITORING_";
	public static String DB_LICENSEFEATURE_OSDEPLOYMENT = "_DB_LICENSEFEATURE_OSDEPLOYMENT_";
	public static String DB_LICENSEFEATURE_PATCHMANAGEMENTPREMIUM = "_DB_LICENSEFEATURE_PATCHMANAGEMENTPREMIUM_";
	public static String DB_LICENSEFEATURE_PATCHMGMTPREMIUMUPDATE = "_DB_LICENSEFEATURE_PATCHMGMTPREMIUMUPDATE_";
	public static String DB_LICENSEFEATURE_REMOTECONTROL = "_DB_LICENSEFEATURE_REMOTECONTROL_";
	public static String DB_LICENSEFEATURE_RESOURCEMONITOR = "_DB_LICENSEFEATURE_RESOURCEMONITOR_";
	public static String DB_LICENSEFEATURE_SCANNERCOUNT = "_DB_LICENSEFEATURE_SCANNERCOUNT_";
	public static String DB_LICENSEFEATURE_SWCATALOG = "_DB_LICENSEFEATURE_SWCATALOG_";
	public static String DB_LICENSEFEATURE_SWCATALOGUPDATE = "_DB_LICENSEFEATURE_SWCATALOGUPDATE_";
	public static String DB_LICENSEFEATURE_TASKMANAGEMENT = "_DB_LICENSEFEATURE_TASKMANAGEMENT_";
	public static String DB_LICENSEFEATURE_TOPOLOGY = "_DB_LICENSEFEATURE_TOPOLOGY_";
	public static String DB_LICENSEFEATURE_VULNERABILITYMGMTUPDATE = "_DB_LICENSEFEATURE_VULNERABILITYMGMTUPDATE_";

	public static String DB_LICENSESTATUS_EXCEEDED = "_DB_LICENSESTATUS_EXCEEDED_";
	public static String DB_LICENSESTATUS_EXPIRED = "_DB_LICENSESTATUS_EXPIRED_";
	public static String DB_LICENSESTATUS_EXPIRING = "_DB_LICENSESTATUS_EXPIRING_";
	public static String DB_LICENSESTATUS_INVALID = "_DB_LICENSESTATUS_INVALID_";
	public static String DB_LICENSESTATUS_VALID = "_DB_LICENSESTATUS_VALID_";

	public static String DB_MONITOREDTYPE_NTPERFCOUNTER = "_DB_MONITOREDTYPE_NTPERFCOUNTER_";

	public static String DB_PATCHMANAGEMENT_DEVICECOUNT = "DeviceCount";

	public static String DB_RELATION_ADMINDEFAULTS = "AdminDefaults";
	public static String DB_RELATION_APPLICATIONAPPLISTS = "ApplicationAppLists";
	public static String DB_RELATION_APPLICATIONDEVICES = "ApplicationDevices";
	public static String DB_RELATION_APPLICATIONGROUPS = "ApplicationGroups";
	public static String DB_RELATION_APPLICATIONLICENSEDAPPS = "ApplicationLicensedApps";
	public static String DB_RELATION_APPLICATIONSCHEDULETEMPLATE = "ApplicationScheduleTemplate";
	public static String DB_RELATION_APPLICATIONUSER = "ApplicationUser";
	public static String DB_RELATION_APPLICATIONUSERGROUP = "ApplicationUserGroup";
	public static String DB_RELATION_APPLISTSAPPLICATION = "AppListsApplication";
	public static String DB_RELATION_APPLISTSGROUPCHILDREN = "AppListsGroupChildren";
	public static String DB_RELATION_APPLISTSGROUPCHILDSTATUS = "AppListsGroupChildStatus";
	public static String DB_RELATION_ASSIGNEDCAPABILITY = "AssignedCapability";
	public static String DB_RELATION_ASSIGNEDQUERY = "AssignedQuery";
	public static String DB_RELATION_ASSIGNEDROLLOUTCONFIG = "AssignedRolloutConfig";
	public static String DB_RELATION_CHILDREN = "Children";
	public static String DB_RELATION_CRULEDEVICE = "CRuleDevice";
	public static String DB_RELATION_CRULEDEVICEGROUP = "CRuleDeviceGroup";
	public static String DB_RELATION_CRULEGROUPCHILDREN = "CRuleGroupChildren";
	public static String DB_RELATION_DASHBOARDCHART = "DashboardChart";
	public static String DB_RELATION_DEVICEUSER = "DeviceUser";
	public static String DB_RELATION_DIRECTMEMBERS = "DirectMembers";
	public static String DB_RELATION_DIRECTSUBGROUPS = "DirectSubgroups";
	public static String DB_RELATION_DIRSERVERADMINGROUP = "DirServerAdminGroup";
	public static String DB_RELATION_DIRSERVERGROUP = "DirServerGroup";
	public static String DB_RELATION_DIRSERVERUSERGROUP = "DirServerUserGroup";
	public static String DB_RELATION_DYNAMICCRULE = "DynamicCRule";
	public static String DB_RELATION_FILTERDEVICE = "FilterDevice";
	public static String DB_RELATION_FILTERDEVICEGROUP = "FilterDeviceGroup";
	public static String DB_RELATION_GROUPREPORTRESULTS = "GroupReportResults";
	public static String DB_RELATION_INVENTORYFILTERGROUPCHILDREN = "InventoryFilterGroupChildren";
	public static String DB_RELATION_INVENTORYFILTERGROUPCHILDSTATUS = "InventoryFilterGroupChildStatus";
	public static String DB_RELATION_LICENSEDAPPLICATIONDEVICES = "LicensedApplicationDevices";
	public static String DB_RELATION_LICENSEDAPPLICATIONGROUPS = "LicensedApplicationGroups";
	public static String DB_RELATION_LICENSEDAPPSAPPLICATION = "LicensedAppsApplication";
	public static String DB_RELATION_LICENSEDAPPSGROUPCHILDREN = "LicensedAppsGroupChildren";
	public static String DB_RELATION_LICENSEDAPPSGROUPCHILDSTATUS = "LicensedAppsGroupChildStatus";
	public static String DB_RELATION_LICENSEDAPPSQUERY = "LicensedAppsQuery";
	public static String DB_RELATION_MEMBERS = "Members";
	public static String DB_RELATION_MONITOBJDEVICE = "MonitObjDevice";
	public static String DB_RELATION_MONITOBJGROUP = "MonitObjGroup";
	public static String DB_RELATION_MONITOBJGROUPCHILDREN = "MonitObjGroupChildren";
	public static String DB_RELATION_MONITOBJGROUPCHILDSTATUS = "MonitObjGroupChildStatus";
	public static String DB_RELATION_MONITOBJOPRULE = "MonitObjOpRule";
	public static String DB_RELATION_OBJECTREPORTSTEMPLATE = "ObjectReportsTemplate";
	public static String DB_RELATION_OPPKGDEVICE = "OpPkgDevice";
	public static String DB_RELATION_OPPKGGROUP = "OpPkgGroup";
	public static String DB_RELATION_OPPKGUSER = "OpPkgUser";
	public static String DB_RELATION_OPPKGUSERGROUP = "OpPkgUserGroup";
	public static String DB_RELATION_OPRULECANDIDATELIST = "OpRuleCandidateList";
	public static String DB_RELATION_OPRULEDEPENDENCES = "OpRuleDependenceS";
	public static String DB_RELATION_OPRULEDEVICE = "OpRuleDevice";
	public static String DB_RELATION_OPRULEDEVICEWIZARD = "OpRuleDeviceWizard";
	public static String DB_RELATION_OPRULEGROUP = "OpRuleGroup";
	public static String DB_RELATION_OPRULEGROUPCHILDREN = "OpRuleGroupChildren";
	public static String DB_RELATION_OPRULEGROUPCHILDSTATUS = "OpRuleGroupChildStatus";
	public static String DB_RELATION_OPRULEGROUPWIZARD = "OpRuleGroupWizard";
	public static String DB_RELATION_OPRULEPACKAGES = "OpRulePackages";
	public static String DB_RELATION_OPRULEPACKAGESTEP = "OpRulePackageStep";
	public static String DB_RELATION_OPRULESTEPPACKAGE = "OpRuleStepPackage";
	public static String DB_RELATION_OPRULESTEPS = "OpRuleSteps";
	public static String DB_RELATION_PATCHGROUPCHILDSTATUS = "PatchGroupChildStatus";
	public static String DB_RELATION_PATCHGROUPDEVICE = "PatchGroupDevice";
	public static String DB_RELATION_PATCHGROUPDEVICEGROUP = "PatchGroupDeviceGroup";
	public static String DB_RELATION_PATCHGROUPGROUPCHILDREN = "PatchGroupGroupChildren";
	public static String DB_RELATION_PATCHJOBDEVICE = "PatchJobDevice";
	public static String DB_RELATION_PATCHJOBDEVICEGROUP = "PatchJobDeviceGroup";
	public static String DB_RELATION_PATCHSCANNINGCHILDSTATUS = "PatchScanningChildStatus";
	public static String DB_RELATION_PATCHSCANNINGDEVICE = "PatchScanningDevice";
	public static String DB_RELATION_PATCHSCANNINGDEVICEGROUP = "PatchScanningDeviceGroup";
	public static String DB_RELATION_PATCHSCANNINGGROUPCHILDREN = "PatchScanningGroupChildren";
	public static String DB_RELATION_REPORTCOMPLIANCERULE = "ReportComplianceRule";
	public static String DB_RELATION_REPORTDEVICE = "ReportDevice";
	public static String DB_RELATION_REPORTEXPORTS = "ReportExports";
	public static String DB_RELATION_REPORTGROUP = "ReportGroup";
	public static String DB_RELATION_REPORTMAILS = "ReportMails";
	public static String DB_RELATION_REPORTPATCHGROUP = "ReportPatchGroup";
	public static String DB_RELATION_REPORTPATCHJOB = "ReportPatchJob";
	public static String DB_RELATION_REPORTQUERY = "ReportQuery";
	public static String DB_RELATION_REPORTRESULTGROUPS = "ReportResultGroups";
	public static String DB_RELATION_REPORTRESULTS = "ReportResults";
	public static String DB_RELATION_REPORTSUBREPORTS = "ReportSubreports";
	public static String DB_RELATION_REPORTVULNERABILITYGROUP = "ReportVulnerabilityGroup";
	public static String DB_RELATION_RISCANJOBCHILDREN = "RIScanJobChildren";
	public static String DB_RELATION_RISCANJOBCONFIG = "RIScanJobConfig";
	public static String DB_RELATION_RISCANJOBSCANNER = "RIScanJobScanner";
	public static String DB_RELATION_RISCANJOBTARGETLIST = "RIScanJobTargetList";
	public static String DB_RELATION_ROLLOUTHOSTACCESS = "RolloutHostAccess";
	public static String DB_RELATION_ROLLOUTUSERACCESS = "RolloutUserAccess";
	public static String DB_RELATION_SCANCONFIGPORT = "ScanConfigPort";
	public static String DB_RELATION_SCANJOBCHILDREN = "ScanJobChildren";
	public static String DB_RELATION_SCANJOBCONFIG = "ScanJobConfig";
	public static String DB_RELATION_SCANJOBSCANNER = "ScanJobScanner";
	public static String DB_RELATION_SCANJOBTARGETLIST = "ScanJobTargetList";
	public static String DB_RELATION_SCHEDULED = "Scheduled";
	public static String DB_RELATION_SECURITYPROFILE = "SecurityProfile";
	public static String DB_RELATION_SUBREPORTQUERY = "SubReportQuery";
	public static String DB_RELATION_TASKDEVICE = "TaskDevice";
	public static String DB_RELATION_TASKDEVICEGROUP = "TaskDeviceGroup";
	public static String DB_RELATION_TASKOPRULE = "TaskOpRule";
	public static String DB_RELATION_TASKPATCHGROUP = "TaskPatchGroup";
	public static String DB_RELATION_TASKROLLOUT = "TaskRollout";
	public static String DB_RELATION_TASKSCANCLICKFIX = "TaskScanClickFix";
	public static String DB_RELATION_TASKSCANJOB = "TaskScanJob";
	public static String DB_RELATION_TOPOLOGY = "Topology";
	public static String DB_RELATION_TWDEVICE = "TwDevice";
	public static String DB_RELATION_TWGROUP = "TwGroup";
	public static String DB_RELATION_TWGROUPCHILDREN = "TwGroupChildren";
	public static String DB_RELATION_TWGROUPCHILDSTATUS = "TwGroupChildStatus";
	public static String DB_RELATION_VULNGROUPDEVICE = "VulnGroupDevice";
	public static String DB_RELATION_VULNGROUPDEVICEGROUP = "VulnGroupDeviceGroup";
	public static String DB_RELATION_VULNGROUPTARGETLIST = "VulnGroupTargetList";

	public static String DB_RELNAME_OPRULEUSER = "OpRuleUser";
	public static String DB_RELNAME_OPRULEUSERGROUP = "OpRuleUserGroup";
	public static String DB_RELNAME_ROLLOUTASSIGNEDSERVER = "RolloutAssignedServer";
	public static String DB_RELNAME_ROLLOUTDEVICEGROUP = "RolloutDeviceGroup";

	public static String DB_SYSVAR_ALLOWOBJECTASSIGNMENTFORUNKNOWNDEVICES = "_DB_SYSVAR_ALLOWOBJECTASSIGNMENTFORUNKNOWNDEVICES_";
	public static String DB_SYSVAR_ALLOWRELAYDEPRECATION = "_DB_SYSVAR_ALLOWRELAYDEPRECATION_";
	public static String DB_SYSVAR_CODEPAGE = "_DB_SYSVAR_CODEPAGE_";
	public static String DB_SYSVAR_CSSFILE = "_DB_SYSVAR_CSSFILE_";
	public static String DB_SYSVAR_DEVICENAME_CASE = "_DB_SYSVAR_DEVICENAME_CASE_";
	public static String DB_SYSVAR_FAM_CALCULATIONCOST = "_DB_SYSVAR_FAM_CALCULATIONCOST_";
	public static String DB_SYSVAR_FAM_CURRENCY = "_DB_SYSVAR_FAM_CURRENCY_";
	public static String DB_SYSVAR_GROUP_CONNMANAGEMENT = "_DB_SYSVAR_GROUP_CONNMANAGEMENT_";
	public static String DB_SYSVAR_GROUP_DEVICE = "_DB_SYSVAR_GROUP_DEVICE_";
	public static String DB_SYSVAR_GROUP_EVENTMANAGEMENT = "_DB_SYSVAR_GROUP_EVENTMANAGEMENT_";
	public static String DB_SYSVAR_GROUP_MAIL = "_DB_SYSVAR_GROUP_MAIL_";
	public static String DB_SYSVAR_GROUP_OPRULE = "_DB_SYSVAR_GROUP_OPRULE_";
	public static String DB_SYSVAR_GROUP_PACKAGE = "_DB_SYSVAR_GROUP_PACKAGE_";
	public static String DB_SYSVAR_GROUP_PATCHGROUP = "_DB_SYSVAR_GROUP_PATCHGROUP_";
	public static String DB_SYSVAR_GROUP_REPORTS = "_DB_SYSVAR_GROUP_REPORTS_";
	public static String DB_SYSVAR_GROUP_SECURITY = "_DB_SYSVAR_GROUP_SECURITY_";
	public static String DB_SYSVAR_LOGOFILE = "_DB_SYSVAR_LOGOFILE_";
	public static String DB_SYSVAR_LOWERCASE = "_DB_SYSVAR_LOWERCASE_";
	public static String DB_SYSVAR_MAIL_AUTHENTICATION = "_DB_SYSVAR_MAIL_AUTHENTICATION_";
	public static String DB_SYSVAR_MAIL_AUTHENTICATIONTYPE = "_DB_SYSVAR_MAIL_AUTHENTICATIONTYPE_";
	public static String DB_SYSVAR_MAIL_ENCRYPTION = "_DB_SYSVAR_MAIL_ENCRYPTION_";
	public static String DB_SYSVAR_MAIL_ENCRYPTIONTYPE = "_DB_SYSVAR_MAIL_ENCRYPTIONTYPE_";
	public static String DB_SYSVAR_MAIL_PASSWORD = "_DB_SYSVAR_MAIL_PASSWORD_";
	public static String DB_SYSVAR_MAIL_PORT = "_DB_SYSVAR_MAIL_PORT_";
	public static String DB_SYSVAR_MAIL_SERVER = "_DB_SYSVAR_MAIL_SERVER_";
	public static String DB_SYSVAR_MAIL_USERNAME = "_DB_SYSVAR_MAIL_USERNAME_";
	public static String DB_SYSVAR_METRICS_ENABLESOFTWAREQUALITYMETRICS = "_DB_SYSVAR_METRICS_ENABLESOFTWAREQUALITYMETRICS_";
	public static String DB_SYSVAR_METRICS_GATHERPRODUCTPERFORMANCEDATA = "_DB_SYSVAR_METRICS_GATHERPRODUCTPERFORMANCEDATA_";
	public static String DB_SYSVAR_METRICS_GATHERPRODUCTUSAGESTATISTICS = "_DB_SYSVAR_METRICS_GATHERPRODUCTUSAGESTATISTICS_";
	public static String DB_SYSVAR_METRICS_METRICS_ENABLESURVEYPROMPTING = "_DB_SYSVAR_METRICS_METRICS_ENABLESURVEYPROMPTING_";
	public static String DB_SYSVAR_METRICS_SOFTWAREQUALITYMETRICS = "_DB_SYSVAR_METRICS_SOFTWAREQUALITYMETRICS_";
	public static String DB_SYSVAR_OPRULE_ACTIVATEADVERTISEDRULEDEPENDENCIES = "_DB_SYSVAR_OPRULE_ACTIVATEADVERTISEDRULEDEPENDENCIES_";
	public static String DB_SYSVAR_OPRULE_MODIFYSCHEDULER = "_DB_SYSVAR_OPRULE_MODIFYSCHEDULER_";
	public static String DB_SYSVAR_OPRULE_PROPAGATE_MODIFICATION = "_DB_SYSVAR_OPRULE_PROPAGATE_MODIFICATION_";
	public static String DB_SYSVAR_PATCHGROUP_ACTIVATIONPOPUP = "_DB_SYSVAR_PATCHGROUP_ACTIVATIONPOPUP_";
	public static String DB_SYSVAR_REMOTECONTROL_LOGIN = "_DB_SYSVAR_REMOTECONTROL_LOGIN_";
	public static String DB_SYSVAR_REMOTECONTROL_PASSWORD = "_DB_SYSVAR_REMOTECONTROL_PASSWORD_";
	public static String DB_SYSVAR_TOPOLOGYAVAILABLE = "_DB_SYSVAR_TOPOLOGYAVAILABLE_";
	public static String DB_SYSVAR_UPPERCASE = "_DB_SYSVAR_UPPERCASE_";
	public static String DB_SYSVAR_USERS = "_DB_SYSVAR_USERS_";

	public static String DELTATYPE_ADDED = "_DELTATYPE_ADDED_";
	public static String DELTATYPE_DELETED = "_DELTATYPE_DELETED_";
	public static String DELTATYPE_UPDATED = "_DELTATYPE_UPDATED_";

	public static String DISPLAYTYPE_BYINSTANCE = "ByInstance";
	public static String DISPLAYTYPE_BYPROPERTY = "ByProperty";

	public static String FRSIRT_CRITICAL = "_FRSIRT_CRITICAL_";
	public static String FRSIRT_HIGH = "_FRSIRT_HIGH_";
	public static String FRSIRT_LOW = "_FRSIRT_LOW_";
	public static String FRSIRT_MODERATE = "_FRSIRT_MODERATE_";

	public static String HTTPPROTO_INFO = "Info";
	public static String HTTPPROTO_USER = "User";

	public static String OPRULESTEPACTION_CONTINUE = "_OPRULESTEPACTION_CONTINUE_";
	public static String OPRULESTEPACTION_FAILED = "_OPRULESTEPACTION_FAILED_";
	public static String OPRULESTEPACTION_SUCCEED = "_OPRULESTEPACTION_SUCCEED_";

	public static String OPRULESTEPVERIFICATIONACTION_LOOPONERROR = "_OPRULESTEPVERIFICATIONACTION_LOOPONERROR_";
	public static String OPRULESTEPVERIFICATIONACTION_LOOPONSUCCESS = "_OPRULESTEPVERIFICATIONACTION_LOOPONSUCCESS_";
	public static String OPRULESTEPVERIFICATIONACTION_NONE = "_OPRULESTEPVERIFICATIONACTION_NONE_";

	public static String OPRULETYPE_OPRULE = "_DB_OPRULETYPE_OPRULE_";
	public static String OPRULETYPE_PATCHRULE = "_DB_OPRULETYPE_PATCHRULE_";
	public static String OPRULETYPE_SWDIST = "_DB_OPRULETYPE_SWDIST_";

	public static String PARAM_INVALIDEMAILADDRESS_ERROR = "_PARAM_INVALIDEMAILADDRESS_ERROR_";
	public static String PARAM_SECURITYINVENTORY_TRANSLATIONFILE = "_PARAM_SECURITYINVENTORY_TRANSLATIONFILE_";
	public static String PARAM_SOFTWAREINVENTORY_TRANSLATIONFILE = "_PARAM_SOFTWAREINVENTORY_TRANSLATIONFILE_";
	public static String PARAM_UNSENTEMAIL_ERROR = "_PARAM_UNSENTEMAIL_ERROR_";

	public static String PATCHMANAGER_VALUES = "Values";

	public static String RELATION_PRIMARY = "_REL_PRIMARY_";
	public static String RELATION_SECONDARY = "_REL_SECONDARY_";

	public static String REPORTCATEGORY_APPLICATIONLIST = "_REPORTCATEGORY_APPLICATIONLIST_";
	public static String REPORTCATEGORY_COMPILANCE = "_REPORTCATEGORY_COMPILANCE_";
	public static String REPORTCATEGORY_LICENSEDAPPLICATION = "_REPORTCATEGORY_LICENSEDAPPLICATION_";
	public static String REPORTCATEGORY_PATCHMANAGEMENT = "_REPORTCATEGORY_PATCHMANAGEMENT_";
	public static String REPORTCATEGORY_POWERMANAGEMENT = "_REPORTCATEGORY_POWERMANAGEMENT_";
	public static String REPORTCATEGORY_SPM = "_REPORTCATEGORY_SPM_";
	public static String REPORTCATEGORY_SUPPORTTOOLS = "_REPORTCATEGORY_SUPPORTTOOLS_";
	public static String REPORTCATEGORY_TOPOLOGY = "_REPORTCATEGORY_TOPOLOGY_";
	public static String REPORTCATEGORY_VIRTUALIZATION = "_REPORTCATEGORY_VIRTUALIZATION_";
	public static String REPORTCATEGORY_VULNERABILITYMANAGEMENT = "_REPORTCATEGORY_VULNERABILITYMANAGEMENT_";

	public static String RI_PARAM_JOBGUID = "JobGUID";

	public static String STEP_INSTALLPKG = "_STEP_INSTALLPKG_";

	public static String STYLE_BASED = "_STYLE_BASED_";

	public static String TEMPLATE_BASED = "_TEMPLATE_BASED_";

	public static String USER_SYSTEM = "System";

	public static Integer USERID_ADMIN = new Integer( 2 );
	public static Integer USERID_SYSTEM = new Integer( 1 );

	public static int V64_ERROR_APPLISTWITHOUTAPPLICATION = 16401;
	public static int V64_ERROR_DEVICELINKEDTOOBJECT = 16402;
	public static int V64_ERROR_LICENSEDAPPWITHOUTAPPLICATION = 16403;
	public static int V64_ERROR_NODATATOMAKEONEOFFPKG = 16404;
	public static int V64_ERROR_NODATATOMAKEUPGRADEPKG = 16405;
	public static int V64_ERROR_ROLLOUTCONFIGALREADYACTIVE = 16406;
	public static int V64_ERROR_ROLLOUTCONFIGWAITINGTOBESENT = 16407;
	public static int V64_ERROR_RULEALREADYACTIVE = 16408;
	public static int V64_ERROR_RULEWAITINGTOBESENT = 16409;
	public static int V64_ERROR_RULEWITHOUTSTEP = 16410;
	public static int V64_ERROR_USERLINKEDTOOBJECT = 16411;

	public static String VM_ACTNAME_CANCELJOB = "VMCancelJob";
	public static String VM_ACTNAME_CANCELSESSION = "VMCancelSession";
	public static String VM_ACTNAME_GETSESSIONLIST = "VMGetSessionList";
	public static String VM_ACTNAME_GETSESSIONLOG = "VMGetSessionLog";
	public static String VM_ACTNAME_PAUSEJOB = "VMPauseJob";
	public static String VM_ACTNAME_PAUSESESSION = "VMPauseSession";
	public static String VM_ACTNAME_RESUMEJOB = "VMResumeJob";
	public static String VM_ACTNAME_RESUMESESSION = "VMResumeSession";
	public static String VM_ACTNAME_STARTJOB = "VMStartJob";
	public static String VM_PARAM_JOBCHECKSUM = "JobChecksum";
	public static String VM_PARAM_JOBGUID = "JobGUID";
	public static String VM_PARAM_SESSIONEXECUTIONDURATION = "SessionExecutionDuration";
	public static String VM_PARAM_SESSIONEXECUTIONSTART = "SessionExecutionStart";
	public static String VM_PARAM_SESSIONEXECUTIONSTOP = "SessionExecutionStop";
	public static String VM_PARAM_SESSIONINDEX = "SessionIndex";
	public static String VM_PARAM_SESSIONINFOKEYCOUNT = "SessionInfoKeyCount";
	public static String VM_PARAM_SESSIONPENDINGACTIONCOUNT = "SessionPendingActionCount";
	public static String VM_PARAM_SESSIONRUNNINGACTIONCOUNT = "SessionRunningActionCount";
	public static String VM_PARAM_SESSIONRUNNINGSTAGE = "SessionRunningStage";
	public static String VM_PARAM_SESSIONSTATUS = "SessionStatus";
	public static String VM_PARAM_SESSIONTARGET = "SessionTarget";
	public static String VM_PARAM_SESSIONVULNKEYCOUNT = "SessionVulnKeyCount";
}

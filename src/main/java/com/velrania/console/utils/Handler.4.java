package com.velrania.console.utils;

/**
 * Holds only static string keys shared by the console. Declaring it abstract blocks direct
 * instantiation, so the strings are reached through the class name. None of the fields is final,
 * so none is a compile-time constant. Each one is read at run time, cannot serve as a switch case
 * label, and a reassignment anywhere changes the value for every caller.
 */
abstract public class Handler {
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
}

package com.velrania.console.utils;

/**
 * Every field is public static but not final, so none is a compile-time constant: none can serve
 * as a switch case label, and reassigning one changes the key for every class that reads it
 * afterwards.
 */
public abstract class Handler
{//------------------------------------------------------------------------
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

    public final static String DB_ACTNAME_PACKAGES_GETDEVICELISTPACKAGE = "V64dbGetDeviceListPackage";

    /**
     * The action names here and on the line above, and the attribute at 120, are final
     * compile-time constants. Java copies their values into each calling class at build time, so
     * changing one needs every caller recompiled, or the caller keeps sending the old name.
     */
    public static final String DB_ACTNAME_PACKAGES_SENDPUBLISHEDPACKAGE = "V64dbSendPublishedPackage";

    /**
     * Named as an attribute, but the value is a plain name without the _DB_ATTR_..._ wrapping used
     * by the other attribute constants.
     */
    public static final String DB_ATTRNAME_PACKAGE_FORCERENAME = "PackageForceRename";
    public static final String DB_ACTNAME_PACKAGES_GETPACKAGEFACTORYDEVICELIST="V64dbGetPackageFactoryDeviceList";
    public static final String DB_ACTNAME_PACKAGES_GETSTORAGEDEVICELIST="V64dbGetStorageDeviceList";
    public static final String DB_ACTNAME_PACKAGES_PUBLISHPACKAGETOMASTER="V64dbPublishPackageToMaster";
    public static final String DB_ACTNAME_PACKAGES_ISPACKAGEHELDBYADMINRELAY="V64dbIsPackageHeldByAdminRelay";
    public static final String DB_ACTNAME_PACKAGES_CHECKSUPPORTNETWORKINSTALL = "V64dbCheckSupportNetworkInstall";
    public static final String DB_ACTNAME_PACKAGES_GETPACKAGEVIRTUALPATH = "V64dbGetPackageVirtualPath";
    public static final String DB_ACTNAME_PACKAGES_CREATEDUMMYPACKAGE = "V64dbCreateDummyPackage";
    public static final String DB_ACTNAME_PACKAGES_GETPACKAGEID = "V64dbGetPackageID";
    public static final String DB_ACTNAME_PACKAGES_CHECKFORNETWORKPUBLISH = "V64dbCheckForNetworkPublish";

    public static final String DB_ATTRNAME_PACKAGE_PUBLISHVIRTUALPATH = "_DB_ATTR_PUBLISHVIRTUALPATH_";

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

}

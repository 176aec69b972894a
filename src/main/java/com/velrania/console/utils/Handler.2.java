package com.velrania.console.utils;

/**
 * Holds only static members and is used through the class name. Being abstract stops direct
 * instantiation, though a subclass could still be instantiated.
 */
public abstract class Handler {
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
	/**
	 * Unlike most fields here, these are final compile-time constants. Their text is copied into
	 * every class that uses them, so changing a value means recompiling those classes as well.
	 * They also cannot be reassigned.
	 */
	public static final String DB_PARAM_PRODUCTS = "Products";
	public static final String DB_PARAM_SELECTEDPRODUCTS = "SelectedProducts";
	public static final String AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_OFFICEPRODUCTS = "OfficeProducts";

	public static String DB_EVENTLOG_MODELNAME_LICENSE = "_EVENTLOG_MODELNAME_LICENSE_";
	public static String DB_EVENTLOG_MODELNAME_ALERT = "_EVENTLOG_MODELNAME_ALERT_";

	public static String AGTMOD_ACTNAME_EVENTLOGMANAGER_GETVALUES = "EventLogManagerGetValues";
	public static String AGTMOD_ACTNAME_EVENTLOGMANAGER_SETVALUES = "EventLogManagerSetValues";
	public static String AGTMOD_ACTNAME_EVENTLOGMANAGER_GETMODELNAMES = "EventLogManagerGetModelNames";
	public static String AGTMOD_ACTNAME_EVENTLOGMANAGER_ENABLEMODEL = "EventLogManagerEnableModel";
	public static String AGTMOD_ACTNAME_EVENTLOGMANAGER_DISABLEMODEL = "EventLogManagerDisableModel";
	public static String AGTMOD_ACTNAME_EVENTLOGMANAGER_GETEVENTS = "EventLogManagerGetEvents";
	/**
	 * Also final, so the recompile rule on the product fields above applies here too.
	 */
	public static final String DB_ACTNAME_ACTNAME_V64EVENTLOGMANAGER_GETALERTCONFIGURATION = "V64DbEventLogsGetAlertManagementConf";
	public static final String DB_ACTNAME_ACTNAME_V64EVENTLOGMANAGER_SETALERTCONFIGURATION = "V64DbEventLogsSetAlertManagementConf";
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

}

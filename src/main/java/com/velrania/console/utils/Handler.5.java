package com.velrania.console.utils;

/**
 * Holds only public static final String fields set from literals, so each one is a compile-time
 * constant that javac copies into every class that reads it. A changed value reaches callers only
 * once they are recompiled as well. The class is abstract and declares nothing but these fields,
 * so it is meant to be used through its static names, not through instances.
 */
public abstract class Handler  {
	
	/**
	 * These are action names with the full "V64DbPatchManagementPremium" prefix. Each value is an
	 * exact key string, and case matters when it is compared.
	 */
	public final static String DB_ACTNAME_V64PATCHMANAGEMENTPREMIUM_GETBULLETINDETAILS = "V64DbPatchManagementPremiumGetBulletinDetails";
	public final static String DB_ACTNAME_V64PATCHMANAGEMENTPREMIUM_GETWIZARDPATCHESINPROGRESS = "V64DbPatchManagementPremiumGetWizardPatchesInProgress";
	public final static String DB_ACTNAME_V64PATCHMANAGEMENTPREMIUM_REMOVEPATCHFROMWIZARD = "V64DbPatchManagementPremiumRemovePatchFromWizard";
	public final static String DB_ACTNAME_V64PATCHMANAGEMENTPREMIUM_GETDYNAMICPATCHCOUNT = "V64DbPatchManagementPremiumGetDynamicPatchCount";
	public final static String DB_ACTNAME_V64PATCHMANAGEMENTPREMIUM_GETDYNAMICPATCHSTATUS = "V64DbPatchManagementPremiumGetDynamicPatchStatus";
	public final static String DB_ACTNAME_V64PATCHMANAGEMENTPREMIUM_GETAFFECTINGPATCHES = "V64DbPatchManagementPremiumGetAffectingPatches";
	public final static String DB_ACTNAME_V64PATCHMANAGEMENTPREMIUM_GETAFFECTEDDEVICELISTFROMBULLETIN = "V64DbPatchManagementPremiumGetAffectedDeviceListFromBulletin";
	public final static String DB_ACTNAME_V64PATCHMANAGEMENTPREMIUM_GETAFFECTEDDEVICELISTFROMSP = "V64DbPatchManagementPremiumGetAffectedDeviceListFromSP";
	public final static String DB_ACTNAME_V64PATCHMANAGEMENTPREMIUM_GETLANGUAGEDETAILS = "V64DbPatchManagementPremiumGetLanguageDetails";
	public final static String DB_ACTNAME_V64PATCHMANAGEMENTPREMIUM_ISPATCHAVAILABLE = "V64DbPatchManagementPremiumIsPatchAvailable";
	public final static String DB_ACTNAME_V64PATCHMANAGEMENTPREMIUM_HIDEBULLETIN = "V64DbPatchManagementPremiumHideBulletin";
	public final static String DB_ACTNAME_V64PATCHMANAGEMENTPREMIUM_UNHIDEBULLETIN = "V64DbPatchManagementPremiumUnhideBulletin";
	public final static String DB_ACTNAME_V64PATCHMANAGEMENTPREMIUM_HIDEPRODUCT = "V64DbPatchManagementPremiumHideProduct";
	public final static String DB_ACTNAME_V64PATCHMANAGEMENTPREMIUM_SETHIDDENBULLETINNOTES = "V64DbPatchManagementPremiumSetHiddenBulletinNotes";
	public final static String DB_ACTNAME_V64PATCHMANAGEMENTPREMIUM_GETSERVICEPACKLIST = "V64DbPatchManagementPremiumGetServicePackList";
	public final static String DB_ACTNAME_V64PATCHMANAGEMENTPREMIUM_GETSERVICEPACKDETAILS = "V64DbPatchManagementPremiumGetServicePackDetails";
	public final static String DB_ACTNAME_V64PATCHMANAGEMENTPREMIUM_GETFILELIST = "V64DbPatchManagementPremiumGetFileList";
	public final static String DB_ACTNAME_V64PATCHMANAGEMENTPREMIUM_GETLISTOFPATCHESTODOWNLOAD = "V64DbPatchManagementPremiumGetListOfPatchesToDownload";
	public final static String DB_ACTNAME_V64PATCHMANAGEMENTPREMIUM_GETPATCHSCANNINGRULE = "V64DbPatchManagementPremiumGetPatchScanningRule";
	public final static String DB_ACTNAME_V64PATCHMANAGEMENTPREMIUM_GETPATCHINVINFO = "V64DbPatchManagementPremiumGetPatchInvInfo";
	public final static String DB_ACTNAME_V64PATCHMANAGEMENTPREMIUM_GETPATCHINVDEVICELIST = "V64DbPatchManagementPremiumGetPatchInvDeviceList";
	public final static String DB_ACTNAME_V64PATCHMANAGEMENTPREMIUM_GETPATCHINVDEVICEINFO = "V64DbPatchManagementPremiumGetPatchInvDeviceInfo";
	public final static String DB_ACTNAME_V64PATCHMANAGEMENTPREMIUM_PATCHSCANNINGCREATEASSIGNMENT = "V64DbPatchManagementPremiumPatchScanningCreateAssignment";
	public final static String DB_ACTNAME_V64PATCHMANAGEMENTPREMIUM_ACTIVATEPATCHGROUP = "V64DbPatchManagementPremiumActivatePatchGroup";
	public final static String DB_ACTNAME_V64PATCHMANAGEMENTPREMIUM_GETPATCHSCANNINGDASHBOARDINFO = "V64DbPatchManagementPremiumGetPatchScanningDashboardInfo";
	public final static String DB_ACTNAME_V64PATCHMANAGEMENTPREMIUM_UPDATECONFIGFILES = "V64DbPatchManagementPremiumUpdateConfigFiles";
	public final static String DB_ACTNAME_V64PATCHMANAGEMENTPREMIUM_GETPATCHSCANNINGOBJECTS = "V64DbPatchManagementPremiumGetPatchScanningObjects";
	/**
	 * From here to the end of this group, the values use the shorter "V64DbPMP" prefix, while the
	 * constant names keep PATCHMANAGEMENTPREMIUM. The string is the key and the Java name is not.
	 * Keep each value exactly as written when renaming or adding constants, and do not derive a
	 * value from its name.
	 */
	public final static String DB_ACTNAME_V64PATCHMANAGEMENTPREMIUM_GETPATCHJOBSCHEDULEOPTIONS = "V64DbPMPGetPatchJobScheduleOptions";
	public final static String DB_ACTNAME_V64PATCHMANAGEMENTPREMIUM_GETPATCHJOBOFFICEOPTIONS = "V64DbPMPGetPatchJobOfficeOptions";
	public final static String DB_ACTNAME_V64PATCHMANAGEMENTPREMIUM_GETPATCHJOBCRITERIA = "V64DbPMPGetPatchJobCriteria";		
	public final static String DB_ACTNAME_V64PATCHMANAGEMENTPREMIUM_SAVEPATCHJOB = "V64DbPMPSavePatchJob";
	public final static String DB_ACTNAME_V64PATCHMANAGEMENTPREMIUM_EVALUATEPATCHESTODOWNLOAD = "V64DbPMPEvaluatePatchesToDownload";
	public final static String DB_ACTNAME_V64PATCHMANAGEMENTPREMIUM_CALCULATEPATCHJOBDYNAMICRESULTS = "V64DbPMPCalculatePatchJobDynamicResults";
	public final static String DB_ACTNAME_V64PATCHMANAGEMENTPREMIUM_GETPATCHJOBSTATICRESULTS = "V64DbPMPGetPatchJobStaticResults";	
	public final static String DB_ACTNAME_V64PATCHMANAGEMENTPREMIUM_LOADPATCHJOB = "V64DbPMPLoadPatchJob";
	public final static String DB_ACTNAME_V64PATCHMANAGEMENTPREMIUM_GETDEVICESDETAILS = "V64DbPMPGetPatchJobDeviceDetails";
	public final static String DB_ACTNAME_V64PATCHMANAGEMENTPREMIUM_DEVICELISTFORPATCH = "V64DbPMPGetPatchJobDeviceListForPatch";
	public final static String DB_ACTNAME_V64PATCHMANAGEMENTPREMIUM_GETWARNINGINFORMATIONPOPUP = "V64DbPMPGetWarningInformationPopup";
	public final static String DB_ACTNAME_V64PATCHMANAGEMENTPREMIUM_GETPATCHJOBHISTORY = "V64DbPMPGetPatchJobHistory";
	public final static String DB_ACTNAME_V64PATCHMANAGEMENTPREMIUM_PATCHGROUPGETASSIGNEDPATCHES = "V64DbPMPPatchGroupGetAssignedPatches";
	public final static String DB_ACTNAME_V64PATCHMANAGEMENTPREMIUM_PATCHOBJECTASSIGNPATCH = "V64DbPMPPatchObjectAssignPatch";
	public final static String DB_ACTNAME_V64PATCHMANAGEMENTPREMIUM_PATCHOBJECTUNASSIGNPATCH = "V64DbPMPPatchObjectUnassignPatch";
	/**
	 * This value and the next must stay exactly as written, spelling included. Renaming the
	 * constant is harmless, but any change to the text changes the key it names.
	 */
	public final static String DB_ACTNAME_V64PATCHMANAGEMENTPREMIUM_ASSIGNMENTGETDATATRANSFERT = "V64DbPMPAssignmentGetDataTransfert"; 
	public final static String DB_ACTNAME_V64PATCHMANAGEMENTPREMIUM_ASSIGNMENTSETDATATRANSFERT = "V64DbPMPAssignmentSetDataTransfert";
	public final static String DB_ACTNAME_V64PATCHMANAGEMENTPREMIUM_ASSIGNMENTSCHEDULEUPDATE = "V64DbPMPAssignmentScheduleUpdate";
	public final static String DB_ACTNAME_V64PATCHMANAGEMENTPREMIUM_PURGEHISTORY = "V64DbPMPPurgeHistory";
	public final static String DB_ACTNAME_V64PATCHMANAGEMENTPREMIUM_LAUNCHPATCHJOBDOWNLOAD = "V64DbPMPLaunchPatchJobDownload";
	
	/**
	 * These agent-module action names have no "V64Db" prefix, unlike the DB_ACTNAME values above.
	 * Keep that difference when adding names to either group.
	 */
	public final static String AGTMOD_ACTNAME_PATCHMANAGEMENTPREMIUM_FILEUPDATE = "PatchManagementPremiumFileUpdate";
	public final static String AGTMOD_ACTNAME_PATCHMANAGEMENTPREMIUM_CHECKFORUPDATE = "PatchManagementPremiumCheckForUpdate";	
	public final static String AGTMOD_ACTNAME_PATCHMANAGEMENTPREMIUM_LOADPROXYOPTIONS = "PatchManagementPremiumLoadProxyOptions";	
	public final static String AGTMOD_ACTNAME_PATCHMANAGEMENTPREMIUM_SAVEPROXYOPTIONS = "PatchManagementPremiumSaveProxyOptions";
	public final static String AGTMOD_ACTNAME_PATCHMANAGEMENTPREMIUM_GETBULLETINSTATUS = "PatchManagementPremiumGetBulletinStatus";	
	public final static String AGTMOD_ACTNAME_PATCHMANAGEMENTPREMIUM_GETREQUIREDPATCHES = "PatchManagementPremiumGetRequiredPatches";
	public final static String AGTMOD_ACTNAME_PATCHMANAGEMENTPREMIUM_GETREQUIREDSPS = "PatchManagementPremiumGetRequiredSPs";
	public final static String AGTMOD_ACTNAME_PATCHMANAGEMENTPREMIUM_GETBEFOREINSTALLDATA = "PatchManagementPremiumGetBeforeInstallData";
	public final static String AGTMOD_ACTNAME_PATCHMANAGEMENTPREMIUM_GETAFTERINSTALLDATA = "PatchManagementPremiumGetAfterInstallData";
	
	public final static String AGTMOD_ACTNAME_UPDATEMANAGER_SETVALUES = "UpdateManagerSetValues";
	public final static String AGTMOD_ACTNAME_UPDATEMANAGER_GETVALUES = "UpdateManagerGetValues";	
	public final static String AGTMOD_ACTNAME_UPDATEMANAGER_MASTERSETMANAGERVALUES = "UpdateManagerMasterSetManagerValues";	
	public final static String AGTMOD_ACTNAME_UPDATEMANAGER_MASTERGETMANAGERVALUES = "UpdateManagerMasterGetManagerValues";	
	public final static String AGTMOD_ACTNAME_UPDATEMANAGER_MASTERSETMANAGER = "UpdateManagerMasterSetManager";
	public final static String AGTMOD_ACTNAME_UPDATEMANAGER_MASTERMANAGERCHECKLATESTVERSIONS = "UpdateManagerMasterManagerCheckLatestVersions";
	/**
	 * From here on the constants are parameter keys, not action names. Several, such as "Version",
	 * "FileName" and "Values", are short generic words, so the same text may also appear as a key
	 * in other groups.
	 */
	public final static String UPDATEMANAGER_PARAM_MANAGEREXTERNALCHECKTIMERSET = "ManagerExternalCheckTimerSet";
	public final static String UPDATEMANAGER_PARAM_MANAGEREXTERNALCHECKTIMERCRONSPEC = "ManagerExternalCheckTimerCronSpec";
	public final static String UPDATEMANAGER_PARAM_MANAGEREXTERNALCHECKTIMERCRONSPECMODE = "ManagerExternalCheckTimerCronSpecMode";
	public final static String UPDATEMANAGER_PARAM_MANAGEREXTERNALCHECKTIMERENABLETYPE = "ManagerExternalCheckTimerEnableType";
	public final static String UPDATEMANAGER_PARAM_MASTERMANAGERGUID = "MasterManagerGuid";
	public final static String UPDATEMANAGER_PARAM_MASTERMANAGERADDRESS = "MasterManagerAddress";
	public final static String UPDATEMANAGER_PARAM_MASTERMANAGERPORT = "MasterManagerPort";
	public final static String UPDATEMANAGER_PARAM_MASTERMANAGERID = "MasterManagerId";
	public final static String UPDATEMANAGER_PARAM_VALUES = "Values";
	public final static String UPDATEMANAGER_PARAM_RECHECKDELTATIME = "RecheckDeltaTime";
	public final static String UPDATEMANAGER_PARAM_SYNCHRONIZATIONDELTATIME = "SynchronizationDeltaTime";
	public final static String UPDATEMANAGER_PARAM_MANAGERGETMANAGERVALUES = "ManagerGetManagerValues";
	public final static String UPDATEMANAGER_PARAM_MANAGEREXTERNALCHECKSDELTATIME = "ManagerExternalChecksDeltaTime";
	public final static String UPDATEMANAGER_PARAM_MANAGERROOTURL = "ManagerRootURL";
	public final static String UPDATEMANAGER_PARAM_MANAGERUPDATELISTFILENAME = "ManagerUpdateListFileName";
	public final static String UPDATEMANAGER_PARAM_MANAGERPROXYURL = "ManagerProxyURL";
	public final static String UPDATEMANAGER_PARAM_MANAGERPROXYUSER = "ManagerProxyUser";
	public final static String UPDATEMANAGER_PARAM_MANAGERPROXYPASSWORD = "ManagerProxyPassword";
	public final static String UPDATEMANAGER_PARAM_MANAGERDOWNLOADBANDWIDTHLIMIT = "ManagerDownloadBandwidthLimit";
	public final static String UPDATEMANAGER_PARAM_MANAGERDOWNLOADTIMEOUT = "ManagerDownloadTimeout";
	public final static String UPDATEMANAGER_PARAM_MANAGERLASTDOWNLOADEDVERSIONTIME = "ManagerLastDownloadedVersionTime";
	public final static String UPDATEMANAGER_PARAM_MANAGERLASTEXTERNALCHECKTIME = "ManagerLastExternalCheckTime";
	public final static String UPDATEMANAGER_PARAM_ENTITIES = "Entities";
	public final static String UPDATEMANAGER_PARAM_MANAGERAUTOMATICUPDATE = "ManagerAutomaticUpdate";
	public final static String UPDATEMANAGER_PARAM_MANAGERLASTAVAILABLEVERSION = "ManagerLastAvailableVersion";
	public final static String UPDATEMANAGER_PARAM_MANAGERLASTDOWNLOADEDVERSION = "ManagerLastDownloadedVersion";
	public final static String UPDATEMANAGER_PARAM_MANAGERALLOWNEXTUPDATE = "ManagerAllowNextUpdate";
	public final static String UPDATEMANAGER_PARAM_ENTITY = "Entity";
	public final static String UPDATEMANAGER_PARAM_SYSTEM = "System";
	public final static String UPDATEMANAGER_PARAM_SYSTEMS = "Systems";
	public final static String UPDATEMANAGER_PARAM_VERSION = "Version";
	public final static String UPDATEMANAGER_PARAM_FILENAME = "FileName";
	public final static String UPDATEMANAGER_PARAM_FILECHECKSUM = "FileChecksum";
	public final static String UPDATEMANAGER_PARAM_FILEPATH = "FilePath";
	public final static String UPDATEMANAGER_PARAM_REQUESTDATAIFNEEDED = "RequestDataIfNeeded";
	public final static String UPDATEMANAGER_PARAM_DEPENDENCIES = "Dependencies";
	public final static String UPDATEMANAGER_PARAM_LOCALCHECK = "LocalCheck";
	
	/**
	 * These are FAM parameter keys. Where a value differs from its constant name, that is noted at
	 * the field.
	 */
	public final static String AGTMOD_FAM_PARAM_ASSETUSER = "AssetUser";
	/**
	 * The value is "AssetAdmin", which does not follow the constant name. Code looking for this
	 * key by its text has to search for "AssetAdmin".
	 */
	public final static String AGTMOD_FAM_PARAM_ADMINUSER = "AssetAdmin";
	public final static String AGTMOD_FAM_PARAM_DEPARTMENT = "Department";
	public final static String AGTMOD_FAM_PARAM_WARRANTYEXPIRATIONDATE = "WarrantyExpirationDate";
	public final static String AGTMOD_FAM_PARAM_WARRANTYCOST = "WarrantyCost";
	public final static String AGTMOD_FAM_PARAM_SUPPORTCOST = "SupportCost";
	public final static String AGTMOD_FAM_PARAM_SUPPORTPROVIDER = "SupportProvider";
	public final static String AGTMOD_FAM_PARAM_SUPPORTPROVIDERPHONENUMBER = "SupportProviderPhoneNumber";
	public final static String AGTMOD_FAM_PARAM_VENDOR = "Vendor";
	public final static String AGTMOD_FAM_PARAM_VENDORSKU = "VendorSKU";
	public final static String AGTMOD_FAM_PARAM_LIFECYCLESTATUS = "LifeCycleStatus";
	public final static String AGTMOD_FAM_PARAM_PURCHASECOSTOFASSET = "PurchaseCostofAsset";
	public final static String AGTMOD_FAM_PARAM_LEASECOSTOFASSET = "LeaseCostofAsset";
	public final static String AGTMOD_FAM_PARAM_LEASETERM = "LeaseTerm";
	public final static String AGTMOD_FAM_PARAM_LEASETERMFREQUENCY = "LeaseTermFrequency";
	public final static String AGTMOD_FAM_PARAM_RESIDUALVALUE = "ResidualValue";
	public final static String AGTMOD_FAM_PARAM_USEFULLIFE = "UsefulLife";
	public final static String AGTMOD_FAM_PARAM_PONUMBER = "PONumber";
	public final static String AGTMOD_FAM_PARAM_PURCHASEDATE = "PurchaseDate";
	/**
	 * The value is "SupportExpirationDate", the full key text, not the shorter form the constant
	 * name suggests.
	 */
	public final static String AGTMOD_FAM_PARAM_SUPPORTDATE = "SupportExpirationDate";
	public final static String AGTMOD_FAM_PARAM_DATERECEIVED = "DateReceived";
	public final static String AGTMOD_FAM_PARAM_SERVICESTARTDATE = "ServiceStartDate";
	public final static String AGTMOD_FAM_PARAM_ATTACHMENTS = "Attachments";
	public final static String AGTMOD_FAM_PARAM_TOTALDEVICECOST = "TotalDeviceCost";
	public final static String AGTMOD_FAM_PARAM_ISPURCHASED = "IsPurchased";
	/**
	 * Unlike the other keys in this group, this value carries a "FAM" prefix.
	 */
	public final static String AGTMOD_FAM_PARAM_LOCATION = "FAMLocation";
	public final static String AGTMOD_FAM_PARAM_INVOICENUMBER = "InvoiceNumber";
	public final static String AGTMOD_FAM_PARAM_ASSETTAG = "AssetTag";
	public final static String AGTMOD_FAM_PARAM_INVOICEDATE = "InvoiceDate";
	public final static String AGTMOD_FAM_PARAM_FAMID = "FAMID";
	
	public final static String DB_PARAM_STATUSID = "StatusID";
	public final static String DB_PARAM_DEVICETYPEID = "DeviceTypeID";
	public final static String DB_PARAM_DEVICETYPE = "DeviceType";
	/**
	 * This has the same text as AGTMOD_FAM_PARAM_RESIDUALVALUE, but the two are separate
	 * constants. Changing one leaves the other untouched. Because equal literals are interned, ==
	 * between them is true only while both texts stay equal.
	 */
	public final static String DB_PARAM_RESIDUALVALUE = "ResidualValue";
	public final static String DB_PARAM_ESTIMATEDLIFEOFASSET = "EstimatedLifeOfAsset";
	public final static String DB_PARAM_DEPRECIATIONTYPE = "DepreciationType";
	public final static String DB_PARAM_RELATIONTYPE = "RelationType";
	public final static String DB_PARAM_RELATION = "Relation";

	/**
	 * These three values take the same "V64DbFAM" form as the DB_ACTNAME constants below, even
	 * though their names start with AGTMOD. Search by value, not by prefix, to find every action
	 * of this kind.
	 */
	public final static String AGTMOD_FAM_GET = "V64DbFAMGetDeviceInfo";
	public final static String AGTMOD_FAM_SET = "V64DbFAMSetDeviceInfo";
	public final static String AGTMOD_FAM_GETVENDORS = "V64DbFAMGetVendors";
	public final static String DB_ACTNAME_V64DBFAM_GETDEVICETYPELIST = "V64DbFAMGetDeviceTypeList";
	public final static String DB_ACTNAME_V64DBFAM_SETDEVICETYPE = "V64DbFAMSetDeviceType";
	public final static String DB_ACTNAME_V64DBFAM_REMOVEDEVICETYPE = "V64DbFAMRemoveDeviceType";
	public final static String DB_ACTNAME_V64DBFAM_ADDDEVICERELATIONS = "V64DbFAMAddDeviceRelations";
	public final static String DB_ACTNAME_V64DBFAM_GETDEVICERELATIONS = "V64DbFAMGetDeviceRelations";
	public final static String DB_ACTNAME_V64DBFAM_DELDEVICERELATIONS = "V64DbFAMDelDeviceRelations";
	/**
	 * The value ends in "GetDeviceCost", without the "Values" that appears in the constant name.
	 */
	public final static String DB_ACTNAME_GETDEVICECOSTVALUES = "V64DbFAMGetDeviceCost";
	public final static String DB_ACTNAME_GETFAMDEVICES = "V64DbFAMGetDevices";
	public final static String DB_ACTNAME_DEVICEGETGUESTMEMBERS = "V64DbDeviceGetGuestMembers";
	
	public final static String DB_PARAM_STATUSORDER = "StatusOrder";
	
	public final static String DB_PARAM_DELETABLE = "Deletable";
	
	/**
	 * This is the same case as the AGTMOD_FAM constants above. The name says AGTMOD, but the value
	 * has the "V64DbFAM" form.
	 */
	public final static String AGTMOD_FAM_SETSTATUS = "V64DbFAMSetStatus";
	public final static String DB_ACTNAME_FAMGETSTATUS = "V64DbFAMGetStatus";
	public final static String DB_ACTNAME_FAMADDSTATUS = "V64DbFAMAddStatus";
	public final static String DB_ACTNAME_FAMREMOVESTATUS = "V64DbFAMRemoveStatus";
	public final static String DB_ACTNAME_FAMSETSTATUSORDER = "V64DbFAMSetStatusOrder";
	public final static String DB_ACTNAME_FAMEDITSTATUS = "V64DbFAMEditStatus";
	public final static String DB_ACTNAME_V64DBFAM_EVALUATEDEVICES = "V64DbFAMEvaluateDevices";
	public final static String DB_ACTNAME_FAMSETCONFIGURATION = "V64DbFAMSetConfiguration";
	public final static String DB_ACTNAME_FAMGETCONFIGURATION = "V64DbFAMGetConfiguration";
	public final static String DB_PARAM_VENDORNAME = "VendorName";
	/**
	 * This has the same text as AGTMOD_FAM_PARAM_VENDORSKU. The two are separate constants, so a
	 * change to one does not carry over to the other.
	 */
	public final static String DB_PARAM_VENDORSKU = "VendorSKU";
	public final static String DB_PARAM_PCOST = "PCost";
	
	
}

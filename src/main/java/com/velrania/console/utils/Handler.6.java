package com.velrania.console.utils;

/**
 * Holds only static constants and no state. Being abstract, it cannot be created with new
 * Handler(), but subclasses inherit every constant. Each static final String below is a
 * compile-time constant that Java copies into every class reading it, so changing a value only
 * takes effect in those classes after they are recompiled.
 */
public abstract class Handler {

	public final static String DB_PARAM_WCOST = "WCost";
	public final static String DB_PARAM_SCOST = "SCost";
	public final static String DB_PARAM_SPROVIDER = "SProvider";
	public final static String DB_PARAM_SPHONE = "SPhone";
	public final static String DB_PARAM_RTIME = "RTime";
	public final static String DB_PARAM_SSTIME = "SSTime";
	/**
	 * The stored key is "TotalDeviceCost", and GLOBALCOST on the next line is "GCost". Constant
	 * names and key strings differ here, so search by the string when tracing where a key is read.
	 */
	public final static String DB_PARAM_TOTALCOST = "TotalDeviceCost";
	public final static String DB_PARAM_GLOBALCOST = "GCost";
	public final static String DB_PARAM_ACTUALCOST = "ActualCost";
	public final static String DB_PARAM_TIMEINSTOCK = "TimeInStock";
	public final static String DB_PARAM_PASTLIFETIME = "PastLifeTime";
	public final static String DB_PARAM_REMLIFETIME = "RemainingLifeTime";
	
	public final static String DB_ATTR_PARENT = "_DB_ATTR_PARENT_";
	public final static String DB_ATTR_CHILD = "_DB_ATTR_CHILD_";
	public final static String DB_PARAM_OSD = "OsDeployer";
	public final static String DB_PARAM_OSD_PARENT = "OsDeployerParent";
	
	/**
	 * This value is a prefix of AGTMOD_OSD_PARENT_ATTRNAME on the next line. A startsWith test on
	 * it matches both attribute names.
	 */
	public final static String AGTMOD_OSD_ATTRNAME = "_DB_ATTR_OSD_";
	public final static String AGTMOD_OSD_PARENT_ATTRNAME = "_DB_ATTR_OSD_PARENT_";
	public final static String DB_PARAM_OSD_GROUPID = "GroupId";
	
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
	public final static String AGTMOD_OSD_ATTRNAME_NAME = "Name";
	public final static String AGTMOD_OSD_ATTRNAME_ENTRY = "Entry";
	public final static String AGTMOD_OSD_ATTRNAME_VALUE = "Value";
	public final static String AGTMOD_OSD_ATTRNAME_UNKNOWN = "unknown";

	/**
	 * Every action string starts with "OSD" and no two are equal. A repeated value would make two
	 * actions impossible to tell apart, so keep new entries unique across this whole block.
	 */
	public final static String AGTMOD_OSD_ACTNAME_GETIMAGELIST = "OSDGetOsImageList";
	public final static String AGTMOD_OSD_ACTNAME_GETDRIVERLIST = "OSDGetDriverList";
	public final static String AGTMOD_OSD_ACTNAME_GETDRIVERSCLASSLIST = "OSDGetDriversClassList";
	public final static String AGTMOD_OSD_ACTNAME_GETDISKLIST = "OSDGetDiskList";
	public final static String AGTMOD_OSD_ACTNAME_GETGROUPLIST = "OSDGetGroupList";
	public final static String AGTMOD_OSD_ACTNAME_GETMACHINELIST = "OSDGetMachineList";
	public final static String AGTMOD_OSD_ACTNAME_GETPROJECTLIST = "OSDGetProjectList";
	public final static String AGTMOD_OSD_ACTNAME_GETPARTITIONLIST = "OSDGetPartitionList";
	public final static String AGTMOD_OSD_ACTNAME_GETENVIRONMENT = "OSDGetEnvironment";
	public final static String AGTMOD_OSD_ACTNAME_GETSHARES = "OSDGetSharesEnum";
	public final static String AGTMOD_OSD_ACTNAME_GETIMAGE = "OSDGetOsImage";
	public final static String AGTMOD_OSD_ACTNAME_GETDISK = "OSDGetDisk";
	public final static String AGTMOD_OSD_ACTNAME_GETPARTITION = "OSDGetPartition";
	public final static String AGTMOD_OSD_ACTNAME_GETMACHINE = "OSDGetMachine";
	public final static String AGTMOD_OSD_ACTNAME_GETMACHINELOG = "OSDGetMachineLog";
	public final static String AGTMOD_OSD_ACTNAME_GETBUILDLOG = "OSDGetBuildLog";
	public final static String AGTMOD_OSD_ACTNAME_GETPROJECT = "OSDGetProject";
	public final static String AGTMOD_OSD_ACTNAME_GETIMAGELOG = "OSDGetOsImageLog";
	public final static String AGTMOD_OSD_ACTNAME_GETDRIVER = "OSDGetDriver";
	public final static String AGTMOD_OSD_ACTNAME_GETDRIVERHWLIST = "OSDGetDriverHardwareList";
	public final static String AGTMOD_OSD_ACTNAME_GETGROUP = "OSDGetGroup";
	public final static String AGTMOD_OSD_ACTNAME_GETDEFAULTNETADAPTERPARAMS = "OSDGetDefaultNetworkAdapterParams";
	public final static String AGTMOD_OSD_ACTNAME_GETIMAGELOGLIST = "OSDGetOsImageLogList";
	/**
	 * The string is "OSDGetWindowsFlavours", not the word in the constant name. Code that matches
	 * on the string sees only the string.
	 */
	public final static String AGTMOD_OSD_ACTNAME_GETWINEDITIONS = "OSDGetWindowsFlavours";
	public final static String AGTMOD_OSD_ACTNAME_SETENVIRONMENT = "OSDSetEnvironment";
	public final static String AGTMOD_OSD_ACTNAME_CHECKMODULECONFIG = "OSDCheckModuleConfig";	
	public final static String AGTMOD_OSD_ACTNAME_CREATEPROJECT = "OSDCreateProject";
	public final static String AGTMOD_OSD_ACTNAME_SETPROJECT = "OSDSetProject";
	public final static String AGTMOD_OSD_ACTNAME_CHECKPROJECT = "OSDCheckProject";
	public final static String AGTMOD_OSD_ACTNAME_CREATEGROUP = "OSDCreateGroup";
	public final static String AGTMOD_OSD_ACTNAME_SETGROUP = "OSDSetGroup";
	public final static String AGTMOD_OSD_ACTNAME_CREATEMACHINE = "OSDCreateMachine";
	public final static String AGTMOD_OSD_ACTNAME_SETMACHINE = "OSDSetMachine";
	public final static String AGTMOD_OSD_ACTNAME_CREATEIMAGE = "OSDCreateOsImage";
	public final static String AGTMOD_OSD_ACTNAME_SETIMAGE = "OSDSetOsImage";
	public final static String AGTMOD_OSD_ACTNAME_CHECKIMAGE = "OSDCheckOsImage";
	public final static String AGTMOD_OSD_ACTNAME_CREATEDRIVER = "OSDCreateDriver";
	public final static String AGTMOD_OSD_ACTNAME_SETDRIVER = "OSDSetDriver";
	public final static String AGTMOD_OSD_ACTNAME_CHECKDRIVER = "OSDCheckDriver";
	public final static String AGTMOD_OSD_ACTNAME_CHECKDISK = "OSDCheckDisk";
	public final static String AGTMOD_OSD_ACTNAME_CREATEDISK = "OSDCreateDisk";
	public final static String AGTMOD_OSD_ACTNAME_SETDISK = "OSDSetDisk";
	public final static String AGTMOD_OSD_ACTNAME_CREATEPARTITION = "OSDCreatePartition";
	public final static String AGTMOD_OSD_ACTNAME_SETPARTITION = "OSDSetPartition";
	public final static String AGTMOD_OSD_ACTNAME_CREATEAUTONAME = "OSDCreateAutoName";
	public final static String AGTMOD_OSD_ACTNAME_DUPLICATEOBJECT = "OSDDuplicateObject";
	public final static String AGTMOD_OSD_ACTNAME_EXPORTOBJECT = "OSDExportObject";
	public final static String AGTMOD_OSD_ACTNAME_IMPORTOBJECT = "OSDImportObject";
	public final static String AGTMOD_OSD_ACTNAME_EXPORTLOCATION = "OSDExportLocation";
	public final static String AGTMOD_OSD_ACTNAME_DELMACHINE = "OSDDeleteMachine";
	public final static String AGTMOD_OSD_ACTNAME_DELDISK = "OSDDeleteDisk";
	public final static String AGTMOD_OSD_ACTNAME_DELPARTITION = "OSDDeletePartition";
	public final static String AGTMOD_OSD_ACTNAME_DELIMAGE = "OSDDeleteOsImage";
	public final static String AGTMOD_OSD_ACTNAME_DELPROJECT = "OSDDeleteProject";
	/**
	 * The constant says target list but the string is "OSDDeleteGroup", the delete partner of
	 * OSDCreateGroup. Only the string is visible to code reading the value, so renaming the
	 * constant changes nothing at run time.
	 */
	public final static String AGTMOD_OSD_ACTNAME_DELTARGETLIST = "OSDDeleteGroup";
	public final static String AGTMOD_OSD_ACTNAME_DELDRIVER = "OSDDeleteDriver";

	public final static String AGTMOD_OSD_ACTNAME_GETDRIVERSCLASSFAMILYLIST = "OSDGetDriversClassFamilyList";
	public final static String AGTMOD_OSD_ACTNAME_GETPROJECTSTYPELIST = "OSDGetProjectsTypeList";
	public final static String AGTMOD_OSD_ACTNAME_GETIMAGESTYPELIST = "OSDGetImagesTypeList";
	public final static String AGTMOD_OSD_ACTNAME_SCANDRIVERS = "OSDScanDrivers";
	public final static String AGTMOD_OSD_ACTNAME_GETMENULIST = "OSDGetMenuList";
	public final static String AGTMOD_OSD_ACTNAME_GETMENU = "OSDGetMenu";
	public final static String AGTMOD_OSD_ACTNAME_SETMENU = "OSDSetMenu";
	public final static String AGTMOD_OSD_ACTNAME_CREATEMENU = "OSDCreateMenu";
	public final static String AGTMOD_OSD_ACTNAME_DELETEMENU = "OSDDeleteMenu";
	public final static String AGTMOD_OSD_ACTNAME_GETMENUITEM = "OSDGetMenuItem";
	public final static String AGTMOD_OSD_ACTNAME_SETMENUITEM = "OSDSetMenuItem";
	public final static String AGTMOD_OSD_ACTNAME_CREATEMENUITEM = "OSDCreateMenuItem";
	public final static String AGTMOD_OSD_ACTNAME_DELETEMENUITEM = "OSDDeleteMenuItem";
	public final static String AGTMOD_OSD_ACTNAME_ADDTAGTODRIVER = "OSDAddTagToDriver";
	public final static String AGTMOD_OSD_ACTNAME_REMOVETAGFROMDRIVER = "OSDRemoveTagFromDriver";
	public final static String AGTMOD_OSD_ACTNAME_GETTAGLIST = "OSDGetTagList";
	public final static String AGTMOD_OSD_ACTNAME_GETDRIVERLISTFORTAG = "OSDGetDriverListForTag";
	public final static String AGTMOD_OSD_ACTNAME_CREATEDRIVERTAG = "OSDCreateDriverTag";
	public final static String AGTMOD_OSD_ACTNAME_DELETEDRIVERTAG = "OSDDeleteDriverTag";
	public final static String AGTMOD_OSD_ACTNAME_GETDRIVERTAG = "OSDGetDriverTag";
	public final static String AGTMOD_OSD_ACTNAME_SETDRIVERTAG = "OSDSetDriverTag";
	public final static String AGTMOD_OSD_ACTNAME_GETSESSIONSLIST = "OSDGetSessionList";
	public final static String AGTMOD_OSD_ACTNAME_GETSESSIONSDEVICES = "OSDGetSessionDevices";
	public final static String AGTMOD_OSD_ACTNAME_DELSESSION = "OSDDeleteSession";
	public final static String AGTMOD_OSD_ACTNAME_CREATETESTPROJECT = "OSDCreateTestProject";
	public final static String AGTMOD_OSD_ACTNAME_GETPROXYDETAILS = "OSDGetProxyDetails";
	public final static String AGTMOD_OSD_ACTNAME_MULTICASTSTARTSTOPSESSION = "OSDMulticastStartStopSession";
	public final static String AGTMOD_OSD_ACTNAME_MULTICASTCHANGESESSIONSPEED = "OSDMulticastChangeSessionSpeed";
	public final static String AGTMOD_OSD_ACTNAME_GETENUM = "OSDGetEnum";
	public final static String AGTMOD_OSD_ACTNAME_BUILDPROJECT = "OSDBuildProject";
	public final static String AGTMOD_OSD_ACTNAME_GETASSOCIATEDPROJECTS = "OSDGetAssociatedProjects";
	public final static String AGTMOD_OSD_ACTNAME_REMOVEDRIVER = "OSDRemoveDriver";
	public final static String AGTMOD_OSD_ACTNAME_ADDDRIVER = "OSDAddDriver";
	public final static String AGTMOD_OSD_ACTNAME_CHECKIMAGEDRIVERS = "OSDCheckImageDrivers";
	public final static String AGTMOD_OSD_ACTNAME_CLEARIMAGEDRIVERS = "OSDClearImageDrivers";
	public final static String AGTMOD_OSD_ACTNAME_ASSIGNIMAGE = "OSDAssignImage";
	public final static String AGTMOD_OSD_ACTNAME_UNASSIGNIMAGE = "OSDUnassignImage";
	public final static String AGTMOD_OSD_ACTNAME_ASSIGNGROUP = "OSDAssignGroup";
	public final static String AGTMOD_OSD_ACTNAME_UNASSIGNGROUP = "OSDUnassignGroup";
	public final static String AGTMOD_OSD_ACTNAME_ASSIGNDISK = "OSDAssignDisk";
	public final static String AGTMOD_OSD_ACTNAME_UNASSIGNDISK = "OSDUnassignDisk";
	public final static String AGTMOD_OSD_ACTNAME_DISCONNECTPROJECT = "OSDDisconnectProject";
	public final static String AGTMOD_OSD_ACTNAME_GETPROJECTDASHBOARDDATA = "OSDGetProjectDashBoardData";
	public final static String AGTMOD_OSD_ACTNAME_GETPROJECTDASHBOARDTABLE = "OSDGetProjectDashBoardTable";
	public final static String AGTMOD_OSD_ACTNAME_GETMULTICASTDASHBOARDDATA = "OSDGetMulticastDashBoardData";
	
	/**
	 * The target keys mix "Target" and "TargetList" prefixes. TARGET_ID is "TargetId" and
	 * TARGETLIST_ID is "TargetListId", distinct keys that share the leading "Target".
	 */
	public final static String AGTMOD_OSD_PARAM_TARGET_NAME = "TargetName";
	public final static String AGTMOD_OSD_PARAM_TARGET_MAC = "TargetMac";
	public final static String AGTMOD_OSD_PARAM_TARGET_STATUS = "TargetStatus";
	public final static String AGTMOD_OSD_PARAM_TARGET_ACTIVE = "TargetActive";
	public final static String AGTMOD_OSD_PARAM_TARGET_USESTATIC = "TargetUseStatic";
	public final static String AGTMOD_OSD_PARAM_TARGET_STATICIPADDR = "TargetStaticIPAddr";
	public final static String AGTMOD_OSD_PARAM_TARGETLIST_NAME = "TargetListName";
	public final static String AGTMOD_OSD_PARAM_TARGET_ID = "TargetId";
	public final static String AGTMOD_OSD_PARAM_TARGETLIST_ARCH = "TargetListArch";
	public final static String AGTMOD_OSD_PARAM_TARGETLIST_ID = "TargetListId";
	/**
	 * These two counts are prefixed with "Project". AGTMOD_OSD_PARAM_TOTALCOUNT further down is
	 * the bare "TotalCount", a separate key.
	 */
	public final static String AGTMOD_OSD_PARAM_PROJECT_ACTIVECOUNT = "ProjectActiveCount";
	public final static String AGTMOD_OSD_PARAM_PROJECT_TOTALCOUNT = "ProjectTotalCount";
	public final static String AGTMOD_OSD_PARAM_PROJECTNAME = "ProjectName";
	
	/**
	 * The four deployment modes are distinct strings, and none is a prefix of another.
	 */
	public final static String MODE_WIMCAPTURE = "CaptureImage";
	public final static String MODE_WIMDEPLOY = "DeployImage";
	public final static String MODE_SETUPDEPLOY = "DeploySetup";
	public final static String MODE_CUSTOMDEPLOY = "CustomDeploy";
	
	public final static String IMAGE_SETUPXP = "SetupXP";
	public final static String IMAGE_SETUPVISTA = "SetupVista";
	/**
	 * "Wim" is a prefix of both WimXP2003 and WimVista2008. A startsWith test on IMAGE_WIM accepts
	 * all three image types, so match exactly where the type matters.
	 */
	public final static String IMAGE_WIM = "Wim";
	public final static String IMAGE_WIMXP = "WimXP2003";
	public final static String IMAGE_WIMVISTA = "WimVista2008";
	public final static String IMAGE_GHOSTIMAGE = "GhostImage";

	public final static String AGTMOD_OSD_PARAM_IMAGEDISTRIB = "ImageDistribution";
	public final static String AGTMOD_OSD_PARAM_IMAGE_COUNT = "ImageCount";
	public final static String AGTMOD_OSD_PARAM_IMAGE_TYPE = "ImageType";
	public final static String AGTMOD_OSD_PARAM_MULTIPROJECT = "MultiProject";
	public final static String AGTMOD_OSD_PARAM_PROJECT_ONLINE = "OnLine";
	public final static String AGTMOD_OSD_PARAM_TOTALCOUNT = "TotalCount";
	/**
	 * The six run states, Init through Failed, are distinct strings. None is a prefix of another,
	 * so exact and prefix tests give the same result among them.
	 */
	public final static String AGTMOD_OSD_PARAM_STATUSINIT = "Init";
	public final static String AGTMOD_OSD_PARAM_STATUSSTARTING = "Starting";
	public final static String AGTMOD_OSD_PARAM_STATUSRUNNING = "Running";
	public final static String AGTMOD_OSD_PARAM_STATUSPENDING = "Pending";
	public final static String AGTMOD_OSD_PARAM_STATUSDONE = "Done";
	public final static String AGTMOD_OSD_PARAM_STATUSFAILED = "Failed";
	
	/**
	 * Every object type string below begins with this root value. A prefix test against ROOT
	 * accepts all of them, not just the root.
	 */
	public final static String AGTMOD_OSD_OBJECTTYPE_ROOT = "_OBJECTTYPE_OSD_";
	public final static String AGTMOD_OSD_OBJECTTYPE_TARGETLIST = "_OBJECTTYPE_OSD_TARGETLIST_";
	public final static String AGTMOD_OSD_OBJECTTYPE_TARGET = "_OBJECTTYPE_OSD_TARGET_";
	public final static String AGTMOD_OSD_OBJECTTYPE_PROJECT = "_OBJECTTYPE_OSD_PROJECT_";
	public final static String AGTMOD_OSD_OBJECTTYPE_IMAGE = "_OBJECTTYPE_OSD_IMAGE_";
	public final static String AGTMOD_OSD_OBJECTTYPE_DRIVER = "_OBJECTTYPE_OSD_DRIVER_";
	public final static String AGTMOD_OSD_OBJECTTYPE_DRIVERSETUP = "_OBJECTTYPE_OSD_DRIVERSETUP_";
	public final static String AGTMOD_OSD_OBJECTTYPE_DISK = "_OBJECTTYPE_OSD_DISK_";
	public final static String AGTMOD_OSD_OBJECTTYPE_PARTITION = "_OBJECTTYPE_OSD_PARTITION_";
	public final static String AGTMOD_OSD_OBJECTTYPE_MENU = "_OBJECTTYPE_OSD_MENU_";
	/**
	 * The MENU type string is a prefix of this one. A startsWith test against MENU also matches
	 * menu items, so telling the two apart needs an exact equals.
	 */
	public final static String AGTMOD_OSD_OBJECTTYPE_MENUITEM = "_OBJECTTYPE_OSD_MENU_ITEM_";
	public final static String AGTMOD_OSD_OBJECTTYPE_DRIVERTAG = "_OBJECTTYPE_OSD_DRIVERTAG_";
	public final static String AGTMOD_OSD_OBJECTTYPE_MULTICAST = "_OBJECTTYPE_OSD_MULTICAST_";
	public final static String AGTMOD_OSD_OBJECTTYPE_PROXY = "_OBJECTTYPE_OSD_PROXY_";
	public final static String AGTMOD_OSD_OBJECTTYPE_SESSION = "_OBJECTTYPE_OSD_SESSION_";
	public final static String AGTMOD_OSD_OBJECTTYPE_HISTORY = "_OBJECTTYPE_OSD_HISTORY_";
	public final static String AGTMOD_OSD_OBJECTTYPE_PROJECTHISTORY = "_OBJECTTYPE_OSD_PROJECTHISTORY_";
	public final static String AGTMOD_OSD_OBJECTTYPE_MULTICASTHISTORY = "_OBJECTTYPE_OSD_MULTICASTHISTORY_";
	

	/**
	 * Name, Value and Entry here equal AGTMOD_OSD_ATTRNAME_NAME, AGTMOD_OSD_ATTRNAME_VALUE and
	 * AGTMOD_OSD_ATTRNAME_ENTRY above. Keep each pair in step.
	 */
	public final static String AGTMOD_OSD_PARAM_NAME = "Name";
	public final static String AGTMOD_OSD_PARAM_NAMESUFFIX = "NameSuffix";
	public final static String AGTMOD_OSD_PARAM_VALUE = "Value";
	public final static String AGTMOD_OSD_PARAM_TYPE = "Type";
	public final static String AGTMOD_OSD_PARAM_ENTRY = "Entry";
	public final static String AGTMOD_OSD_PARAM_ID = "Id";
	public final static String AGTMOD_OSD_PARAM_DESCRIPTION = "Description";
	public final static String AGTMOD_OSD_PARAM_NOTES = "Notes";
	public final static String AGTMOD_OSD_PARAM_ARCHITECTURE = "Architecture";
	public final static String AGTMOD_OSD_PARAM_FOLDER = "Folder";
	public final static String AGTMOD_OSD_PARAM_LOGIN = "Login";
	public final static String AGTMOD_OSD_PARAM_PASSWD = "Passwd";
	public final static String AGTMOD_OSD_PARAM_DRIVE = "Drive";
	public final static String AGTMOD_OSD_PARAM_PROJECTID = "ProjectId";
	public final static String AGTMOD_OSD_PARAM_MENUID = "MenuId";
	public final static String AGTMOD_OSD_PARAM_REBOOT = "Reboot";
	public final static String AGTMOD_OSD_PARAM_PUBLISH = "Publish";
	public final static String AGTMOD_OSD_PARAM_GHOST = "Ghost";
	public final static String AGTMOD_OSD_PARAM_DEPLOYMENTTYPE = "DeploymentType"; 
	public final static String AGTMOD_OSD_PARAM_SKIPAUTODRIVERS = "SkipAutoDrivers";
	public final static String AGTMOD_OSD_PARAM_ORDERBY = "OrderBy";
	
	/**
	 * These differ from the run states further up: STATUS_KO is "StatusFailed" while STATUSFAILED
	 * is "Failed". A value equal to one never equals the other, so check against the set the value
	 * came from.
	 */
	public final static String AGTMOD_OSD_ATTRNAME_STATUS_OK = "Ok";
	public final static String AGTMOD_OSD_ATTRNAME_STATUS_KO = "StatusFailed";
	
	public final static String AGTMOD_OSD_PARAM_AVAILABLE = "Available";
	public final static String AGTMOD_OSD_PARAM_ENABLED = "Enabled";
	public final static String AGTMOD_OSD_PARAM_LANGUAGE = "Language";
	public final static String AGTMOD_OSD_PARAM_KEY = "Key";
	public final static String AGTMOD_OSD_PARAM_UILANGUAGE = "UILanguage";
	public final static String AGTMOD_OSD_PARAM_INPUTLOCALE = "InputLocale";
	public final static String AGTMOD_OSD_PARAM_LAYEREDDRIVER = "LayeredDriver";
	public final static String AGTMOD_OSD_PARAM_USERLOCALE = "UserLocale";
	public final static String AGTMOD_OSD_PARAM_SYSTEMLOCALE = "SystemLocale";
	public final static String AGTMOD_OSD_PARAM_ORGANISATION = "Organisation";
	public final static String AGTMOD_OSD_PARAM_WORKGROUP = "Workgroup";
	public final static String AGTMOD_OSD_PARAM_MANUFACTURER = "Manufacturer";
	public final static String AGTMOD_OSD_PARAM_MODEL = "Model";

}

/*
 * Maps console tree nodes, content-panel tabs and wizard pages to help topic paths of the form
 * folder/basename. Each path is held in a public static final String field of an abstract class
 * that has no methods and no mutable state, so no call order applies. The folder part does not
 * always match the field's prefix. Many FPAC_ fields point into params/, patch/, swd/ or assobjs/,
 * and several fields share one string or are defined as another field, so different names can open
 * the same topic. Every field is a constant expression, so the Java compiler copies its value into
 * each class that reads it, and changing a string means rebuilding those classes too.
 */
package com.velrania.console.utils;

/**
 * The HelpTable class lists the help topic names used by the console.
 * <p>
 * The names of the object elements in the console (either tree nodes or tabs)
 * are linked to topics.
 * <p>
 * The knowhow and concept topics follow a short naming convention. The first
 * part before the / (slash) is the shortname of the main subject group
 * the second part is the basename of the file which refers to the content.
 * <p>
 * The possible node/tab differenciation is as follows:
 * <ul>
 * <li>Any topic label that starts with OR_ refers to Operational Rules</li>
 * <li>Any topic label that starts with PM_ refers to Patch Management</li>
 * <li>Any topic label that starts with SWD_ refers to Software Deployment</li>
 * <li>Any topic label that starts with FPAC_ refers to FirstoPAC</li>
 * <li>Any topic label that starts with CR_ refers to Compliance Reporting</li>
 * <li>Any topic label that starts with RO_ refers to Rollout</li>
 * </ul>
 * The second part label can give an indication on the intention of the help text.
 * <ul>
 * <li>*_TOPNODE is always the top element</li>
 * <li>*_NODE_* is always any part of the tree; either the node or its actual content unit</li>
 * <li>*_TAB_* is always any part of a the (tabbed) multi-info part of the right content panel</li>
 * <li>*_WIZARD_* is always the corresponding topic for the Wizard that guides the
 * administrator through the creation/use of a module or installation of piece of software</li>
 * </ul>
 */

public abstract class HelpTable
{
    //
    // ORS module
    //
    public static final String OR_TOPNODE = "ors/or_knowhow";
    /**
     * Every OR_ value sits in the ors/ folder. The basename usually starts with or_, but it is not
     * the field suffix lower-cased: OR_NODE_CONFIGUREMODULE opens or_configure and OR_NODE_OR
     * opens or_firstoperationrule.
     */
    public static final String OR_NODE_CONFIGUREMODULE = "ors/or_configure";
    public static final String OR_NODE_OR = "ors/or_firstoperationrule";
    /**
     * Unlike its neighbours, this tab's basename starts with con_ rather than or_, though its
     * folder is still ors/. Anyone renaming help files by prefix has to treat it separately.
     */
    public static final String OR_TAB_STEPS = "ors/con_howto_steps";
    public static final String OR_TAB_PACKAGES = "ors/or_pkgs";
    public static final String OR_TAB_DEPENDENCIES = "ors/or_dependencies";
    /**
     * The eight wizard page topics share the basename stem or_wizards_, but the tail does not copy
     * the field name. PACKAGES becomes pkgs, DEPENDENCIES becomes the singular dependency,
     * RULESELECT becomes select and RULEADDOBJECT becomes assobjs, which is also the tail of
     * SWD_WIZARD_PKGADDOBJECT under swd/.
     */
    public static final String OR_WIZARD_DEFINE = "ors/or_wizards_define";
    public static final String OR_WIZARD_STEPS = "ors/or_wizards_steps";
    public static final String OR_WIZARD_PACKAGES = "ors/or_wizards_pkgs";
    public static final String OR_WIZARD_DEPENDENCIES = "ors/or_wizards_dependency";
    public static final String OR_WIZARD_RULESELECT = "ors/or_wizards_select";
    public static final String OR_WIZARD_RULEADDOBJECT = "ors/or_wizards_assobjs";
    public static final String OR_WIZARD_RULESCHEDULE = "ors/or_wizards_schedule";
    public static final String OR_WIZARD_RULETASK = "ors/or_wizards_task";

    //
    // Patch Management module
    //
    public static final String PM_TOPNODE = "patch/patch_knowhow";
    /**
     * Patch Management values all use the patch/ folder down to PM_WIZARD_PATCHJOBTARGETS.
     * Basenames mix con_ concept pages with patch_task_ pages, and the NODE or TAB word in a name
     * does not decide which, as this node's patch_task_configuredevice shows.
     */
    public static final String PM_NODE_CONFIGUREMODULE = "patch/patch_task_configuredevice";
    public static final String PM_NODE_PATCHMANAGERS = "patch/con_patchmanagers";
    public static final String PM_NODE_PATCHMANAGER = "patch/con_patchmanager";
    public static final String PM_NODE_PATCHMANAGER_CONFIG = "patch/con_patchconfiguration";
    /**
     * Both patch manager configuration tabs point at patch_task_ basenames, while their parent
     * node PM_NODE_PATCHMANAGER_CONFIG uses con_patchconfiguration. The node and its two tabs
     * therefore open three different files.
     */
    public static final String PM_TAB_PATCHMANAGER_CONFIG_PARAMS = "patch/patch_task_configurepm";
    public static final String PM_TAB_PATCHMANAGER_CONFIG_PROXY = "patch/patch_task_proxy";
    /**
     * This bulletins node and the single-bulletin node PM_NODE_PATCHMANAGER_BULLETIN hold the
     * identical string patch/con_bulletins. Selecting either opens one topic, and equals() cannot
     * tell the two fields apart.
     */
    public static final String PM_NODE_PATCHMANAGER_BULLETINS = "patch/con_bulletins";
    public static final String PM_NODE_PATCHMANAGER_BULLETINS_ALL = "patch/con_bulletins_all";
    public static final String PM_NODE_PATCHMANAGER_BULLETINS_DOWNLOADED = "patch/con_bulletins_downloaded";
    public static final String PM_NODE_PATCHMANAGER_BULLETIN = "patch/con_bulletins";
    /**
     * The general, patches, affected-devices and affected-products views of a bulletin each have
     * their own con_bulletin_ basename; the last two are shortened to affdevs and affprods.
     */
    public static final String PM_NODE_PATCHMANAGER_BULLETIN_GENERAL = "patch/con_bulletin_general";
    public static final String PM_NODE_PATCHMANAGER_BULLETIN_PATCHES = "patch/con_bulletin_patches";
    public static final String PM_NODE_PATCHMANAGER_BULLETIN_AFFECTEDDEVICES = "patch/con_bulletin_affdevs";
    public static final String PM_NODE_PATCHMANAGER_BULLETIN_AFFECTEDPRODUCTS = "patch/con_bulletin_affprods";
    /**
     * Grouping by year and grouping by product get separate topics. The two fields on the next
     * lines, BULLETINSPRODUCTS and BULLETINSPRODUCT, both hold patch/con_bulletins_byproduct, so
     * the product list and a single product open the same page.
     */
    public static final String PM_NODE_PATCHMANAGER_BULLETINSYEAR = "patch/con_bulletins_byyear";
    public static final String PM_NODE_PATCHMANAGER_BULLETINSPRODUCTS = "patch/con_bulletins_byproduct";
    public static final String PM_NODE_PATCHMANAGER_BULLETINSPRODUCT = "patch/con_bulletins_byproduct";
    /**
     * Service pack nodes mirror the bulletin ones. PM_NODE_PATCHMANAGER_SPPRODUCT and
     * PM_NODE_PATCHMANAGER_SPPRODUCTS both hold patch/con_servicepacks_byproduct, declared
     * singular first, the reverse of the bulletin pair above.
     */
    public static final String PM_NODE_PATCHMANAGER_SP = "patch/con_servicepacks";
    public static final String PM_NODE_PATCHMANAGER_SPPRODUCT = "patch/con_servicepacks_byproduct";
    public static final String PM_NODE_PATCHMANAGER_SPPRODUCTS = "patch/con_servicepacks_byproduct";
    public static final String PM_NODE_PATCHMANAGER_HIDDENBULLETINS = "patch/con_bulletins_hidden";
    /**
     * The dynamic download entries hold five distinct values. The in-progress entry's basename,
     * con_downloadsprogress, drops the dynamic stem that the other four share.
     */
    public static final String PM_NODE_PATCHMANAGER_DYNDOWNLOAD = "patch/con_dynamicdownloading";
    public static final String PM_NODE_PATCHMANAGER_DYNDOWNLOADER = "patch/con_dynamicdownloader";
    public static final String PM_NODE_PATCHMANAGER_DYNDOWNLOADER_OPTIONS = "patch/con_dynamicdownloader_options";
    public static final String PM_NODE_PATCHMANAGER_DYNDOWNLOADER_STATUS = "patch/con_dynamicdownloader_status";
    public static final String PM_NODE_PATCHMANAGER_DYNDOWNLOADINPROGRESS = "patch/con_downloadsprogress";

    /**
     * The detection node's basename, con_patchscanner, speaks of a scanner, and its dashboard tab
     * uses the generic con_dashboard. The wording of these fields and of their file names differs.
     */
    public static final String PM_NODE_PATCHDETECTION = "patch/con_patchscanner";
    public static final String PM_TAB_PATCHDETECTION_DASHBOARD = "patch/con_dashboard";
    public static final String PM_NODE_PATCHDETECTION_SCANNEDGRPS = "patch/con_scanneddevicegroups";
    public static final String PM_NODE_PATCHDETECTION_SCANNEDDEVS = "patch/con_scanneddevices";
    public static final String PM_NODE_PATCHDETECTION_SCANNEDDEV = "patch/con_scanneddevice";
    /**
     * This tab differs from the scanned-devices node two lines up only by the _assdevs suffix, so
     * the tree entry and its tab open different topics.
     */
    public static final String PM_TAB_PATCHDETECTION_SCANNEDDEVS = "patch/con_scanneddevices_assdevs";
    public static final String PM_NODE_PATCHDEPLOYMENT = "patch/con_patchdeployment";
    /**
     * Patch group topics cover the group list plus separate pages for pre-install, install, reboot
     * and patches, the last as con_pgpatches. PM_NODE_PATCHGRP_ASSDGS, declared far below among
     * the assigned-object fields, points into assobjs/ instead.
     */
    public static final String PM_NODE_PATCHGRP = "patch/con_patchgroups";
    public static final String PM_NODE_PATCHGRP_PREINST = "patch/con_preinstall";
    public static final String PM_NODE_PATCHGRP_INSTALL = "patch/con_install";
    public static final String PM_NODE_PATCHGRP_REBOOT = "patch/con_reboot";
    public static final String PM_NODE_PATCHGRP_PATCHES = "patch/con_pgpatches";
    /**
     * The report results node opens a patch_task_ page, generatereport, rather than a con_ concept
     * page.
     */
    public static final String PM_NODE_REPORTRESULTS = "patch/patch_task_generatereport";

    /**
     * Patch job topics cover the job list, a single job and one assigned device, followed by six
     * tabs. The device node ends in _assdev and the devices tab in _assdevs; that one-letter
     * difference selects two distinct files.
     */
    public static final String PM_NODE_PATCHJOBS = "patch/con_patchjobs";
    public static final String PM_NODE_PATCHJOB = "patch/con_patchjob";
    public static final String PM_NODE_PATCHJOB_ASSDEV = "patch/con_patchjob_assdev";
    public static final String PM_TAB_PATCHJOB_ASSDEVS = "patch/con_patchjob_assdevs";
    public static final String PM_TAB_PATCHJOB_ASSDGS = "patch/con_patchjob_assdgs";
    public static final String PM_TAB_PATCHJOB_STATUS = "patch/con_patchjob_status";
    public static final String PM_TAB_PATCHJOB_OPTIONS = "patch/con_patchjob_options";
    public static final String PM_TAB_PATCHJOB_HISTORY = "patch/con_patchjob_history";
    public static final String PM_TAB_PATCHJOB_OFFICE = "patch/con_patchjob_office";

    /**
     * Inventory topics come in a device set ending _dev and a group set ending _grp. Each set
     * covers installed or missing patches and service packs, giving eight views under
     * con_patchinventory.
     */
    public static final String PM_NODE_INV = "patch/con_patchinventory";
    public static final String PM_NODE_INV_INSTALLEDPATCHES = "patch/con_installedpatches_dev";
    public static final String PM_NODE_INV_INSTALLEDSPS = "patch/con_installedservicepacks_dev";
    public static final String PM_NODE_INV_MISSINGPATCHES = "patch/con_missingpatches_dev";
    public static final String PM_NODE_INV_MISSINGSPS = "patch/con_missingservicepacks_dev";
    public static final String PM_NODE_INV_INSTALLEDPATCHES_GPR = "patch/con_installedpatches_grp";
    public static final String PM_NODE_INV_INSTALLEDSPS_GRP = "patch/con_installedservicepacks_grp";
    public static final String PM_NODE_INV_MISSINGPATCHES_GRP = "patch/con_missingpatches_grp";
    public static final String PM_NODE_INV_MISSINGSPS_GRP = "patch/con_missingservicepacks_grp";

    /**
     * Every Patch Management wizard basename starts with patch_wizard_. The tail usually
     * lower-cases the field suffix, for example DOWNLOADOPTIONS to patch_wizard_downloadoptions,
     * with exceptions among the patch job pages further down.
     */
    public static final String PM_WIZARD_ASSIGNEDDEVICES = "patch/patch_wizard_assigneddevices";
    public static final String PM_WIZARD_BULLETINS = "patch/patch_wizard_bulletins";
    public static final String PM_WIZARD_DEPLOYMENTTYPE = "patch/patch_wizard_deploymenttype";
    public static final String PM_WIZARD_DOWNLOADOPTIONS = "patch/patch_wizard_downloadoptions";
    public static final String PM_WIZARD_INSTALL = "patch/patch_wizard_install";
    public static final String PM_WIZARD_LANGUAGES = "patch/patch_wizard_languages";
    public static final String PM_WIZARD_PATCHGROUP = "patch/patch_wizard_patchgroup";
    public static final String PM_WIZARD_PATCHGROUPCONF = "patch/patch_wizard_patchgroupconf";
    public static final String PM_WIZARD_PATCHMANAGER = "patch/patch_wizard_patchmanager";
    public static final String PM_WIZARD_PREINSTALL = "patch/patch_wizard_preinstall";
    public static final String PM_WIZARD_REBOOT = "patch/patch_wizard_reboot";
    public static final String PM_WIZARD_TASK = "patch/patch_wizard_task";
    public static final String PM_WIZARD_MAIL = "patch/patch_wizard_mail";

    /**
     * The schedule, fix and automatic pages sit in their own block, but they follow the same
     * lower-cased patch_wizard_ pattern as the pages above.
     */
    public static final String PM_WIZARD_SCHEDULE = "patch/patch_wizard_schedule";
    public static final String PM_WIZARD_FIX = "patch/patch_wizard_fix";
    public static final String PM_WIZARD_AUTOMATIC = "patch/patch_wizard_automatic";

    /**
     * The patch job pages break the lower-casing pattern. Criteria and office match their fields,
     * but PATCHJOBSCHEDULE opens patch_wizard_howto and PATCHJOBDEPLOYMENT opens patch_wizard_pj.
     */
    public static final String PM_WIZARD_PATCHJOBCRITERIA = "patch/patch_wizard_criteria";
    public static final String PM_WIZARD_PATCHJOBOFFICE = "patch/patch_wizard_office";
    public static final String PM_WIZARD_PATCHJOBSCHEDULE = "patch/patch_wizard_howto";
    public static final String PM_WIZARD_PATCHJOBDEPLOYMENT = "patch/patch_wizard_pj";
    /**
     * This page uses patch_wizard_assigneddevices1, which differs from the
     * PM_WIZARD_ASSIGNEDDEVICES value only by the trailing digit. The two fields open separate
     * files despite the near-identical paths.
     */
    public static final String PM_WIZARD_PATCHJOBTARGETS = "patch/patch_wizard_assigneddevices1";

    //
    // Software Deployment module
    //
    public static final String SWD_TOPNODE = "swd/swd_con_knowhow";
    /**
     * The scripts node and the pre- and post-install nodes on the next two lines all hold
     * swd/swd_con_scripts, so three tree entries share one help page. Editing one of these
     * literals moves only that entry to another page.
     */
    public static final String SWD_NODE_SCRIPTS = "swd/swd_con_scripts";
    public static final String SWD_NODE_PREINSTALL = "swd/swd_con_scripts"; // to provide a consistant naming
    public static final String SWD_NODE_POSTINSTALL = "swd/swd_con_scripts";

    // package factory
    public static final String SWD_NODE_PACKAGEFACTORY = "swd/swd_con_packagefactory";
    /**
     * Each packager kind, MSI, RPM, custom and SNP, has its own basename: swd_con_packager with
     * the kind appended. The plain packager node has no suffix.
     */
    public static final String SWD_NODE_PACKAGER = "swd/swd_con_packager";
    public static final String SWD_NODE_PACKAGERMSI = "swd/swd_con_packagermsi";
    public static final String SWD_NODE_PACKAGERRPM = "swd/swd_con_packagerrpm";
    public static final String SWD_NODE_PACKAGERCUSTOM = "swd/swd_con_packagercustom";
    public static final String SWD_NODE_PACKAGERSNP = "swd/swd_con_packagersnp";
    public static final String SWD_NODE_PACKAGE = "swd/swd_con_package";
    /**
     * Defined as another constant rather than as a literal, so it always equals SWD_NODE_PACKAGER
     * and follows any change to it. The referenced field must stay declared above, because Java
     * rejects a forward reference by simple name in a static field initialiser. The result is
     * still a compile-time constant.
     */
    public static final String SWD_NODE_PACKAGERSOURCE = SWD_NODE_PACKAGER;
    public static final String SWD_NODE_PACKAGEFOLDER = "swd/swd_con_packagefolder";
    /**
     * The four package nodes here reuse the matching packager field in the same way. For example,
     * an MSI package and the MSI packager both open swd/swd_con_packagermsi.
     */
    public static final String SWD_NODE_PACKAGEMSI = SWD_NODE_PACKAGERMSI;
    public static final String SWD_NODE_PACKAGERPM = SWD_NODE_PACKAGERRPM;
    public static final String SWD_NODE_PACKAGECUSTOM = SWD_NODE_PACKAGERCUSTOM;
    public static final String SWD_NODE_PACKAGESNP = SWD_NODE_PACKAGERSNP;
    /**
     * The packagers tab and the storage tab of a package have their own files; the storage tab's
     * basename is swd_con_storagerelays.
     */
    public static final String SWD_TAB_PACKAGE_PKGRS = "swd/swd_con_packagers";
    public static final String SWD_TAB_PACKAGE_STORAGE = "swd/swd_con_storagerelays";

    /**
     * The package configuration node's basename is swd_con_confignode, and its overwrite tab adds
     * _overwrite to that stem.
     */
    public static final String SWD_NODE_PACKAGECONFIG = "swd/swd_con_confignode";
    public static final String SWD_TAB_OVERWRITE = "swd/swd_con_confignode_overwrite";

    /**
     * These seven tabs continue the confignode stem. The tail is the field suffix lower-cased, so
     * SWD_TAB_FILESPRESENT gives swd_con_confignode_filespresent and SWD_TAB_INSTALLOPTIONS gives
     * swd_con_confignode_installoptions.
     */
    public static final String SWD_TAB_INSTALL = "swd/swd_con_confignode_install";
    public static final String SWD_TAB_FILESPRESENT = "swd/swd_con_confignode_filespresent";
    public static final String SWD_TAB_FILESABSENT = "swd/swd_con_confignode_filesabsent";
    public static final String SWD_TAB_RUNAS = "swd/swd_con_confignode_runas";
    public static final String SWD_TAB_MAPPING = "swd/swd_con_confignode_mapping";
    public static final String SWD_TAB_DEPENDENCIES = "swd/swd_con_confignode_dependencies";
    public static final String SWD_TAB_INSTALLOPTIONS = "swd/swd_con_confignode_installoptions";

    /**
     * The contents, files and additional-files nodes each map to a distinct basename ending in
     * node; the last is spelled addlfilesnode.
     */
    public static final String SWD_NODE_CONTENTS = "swd/swd_con_contentnode";

    public static final String SWD_NODE_FILES = "swd/swd_con_filesnode";

    public static final String SWD_NODE_ADDFILES = "swd/swd_con_addlfilesnode";

    /**
     * The plural and singular nodes get separate topics, swd_con_tws and swd_con_tw, and the
     * planning tab adds _planning to the singular. A related swd/swd_con_tw_local page is held by
     * FPAC_NODE_AGTCONF_TWS.
     */
    public static final String SWD_NODE_TWS = "swd/swd_con_tws";
    public static final String SWD_NODE_TW = "swd/swd_con_tw";
    public static final String SWD_TAB_TW_PLANNING = "swd/swd_con_tw_planning";

    public static final String SWD_NODE_MSI_GENERAL = "swd/swd_con_msipkg_general";

    /**
     * The SNP drive, directory and extension configuration entries share the stem
     * swd_con_confignode_snp_; the extension tail is fileext. The registry entry instead opens
     * swd_task_confignode_snp_reg_modify, a task page.
     */
    public static final String SWD_NODE_SNP_SNP = "swd/swd_con_snppkg_snp";
    public static final String SWD_NODE_SNP_SNP_CONF_DRIVE = "swd/swd_con_confignode_snp_drive";
    public static final String SWD_NODE_SNP_SNP_CONF_DIR = "swd/swd_con_confignode_snp_dir";
    public static final String SWD_NODE_SNP_SNP_CONF_EXT = "swd/swd_con_confignode_snp_fileext";
    public static final String SWD_NODE_SNP_SNP_CONF_REG = "swd/swd_task_confignode_snp_reg_modify";

    /**
     * The four SNP content nodes, files, registry, services and drivers, each use
     * swd_con_contentnode_snp_ plus a short tail; the registry node's tail is reg.
     */
    public static final String SWD_NODE_SNP_SNP_FILES = "swd/swd_con_contentnode_snp_files";

    public static final String SWD_NODE_SNP_SNP_REGISTRY = "swd/swd_con_contentnode_snp_reg";

    public static final String SWD_NODE_SNP_SNP_SERVICES = "swd/swd_con_contentnode_snp_services";

    public static final String SWD_NODE_SNP_SNP_DRIVERS = "swd/swd_con_contentnode_snp_drivers";

    /**
     * All seven change entries hold swd/swd_con_snppkg_changes: the group node and one entry for
     * each change kind from directory to drivers. They open one shared page and compare equal as
     * strings.
     */
    public static final String SWD_NODE_SNP_CHG = "swd/swd_con_snppkg_changes";
    public static final String SWD_NODE_SNP_CHG_DIRECTORY = "swd/swd_con_snppkg_changes";
    public static final String SWD_NODE_SNP_CHG_FILES = "swd/swd_con_snppkg_changes";
    public static final String SWD_NODE_SNP_CHG_REGISTRY_KEYS = "swd/swd_con_snppkg_changes";
    public static final String SWD_NODE_SNP_CHG_REGISTRY_VALUES = "swd/swd_con_snppkg_changes";
    public static final String SWD_NODE_SNP_CHG_SERVICES = "swd/swd_con_snppkg_changes";
    public static final String SWD_NODE_SNP_CHG_DRIVERS = "swd/swd_con_snppkg_changes";

    /**
     * The SNP package node and its general tab open distinct pages; the tab adds _general to the
     * node's basename.
     */
    public static final String SWD_NODE_SNP_PKG = "swd/swd_con_snppkg_pkg";
    public static final String SWD_TAB_SNP_PKG_GENERAL = "swd/swd_con_snppkg_pkg_general";

    // package factory wizard help
    public static final String SWD_WIZARD_CUSTOMCREATE = "swd/swd_wizard_customcreate";
    /**
     * The wizard pages all use the swd_wizard_ stem. The MSI additional-files page opens
     * swd_wizard_additionalfiles, while SWD_WIZARD_PKGADDFILE opens swd_wizard_addfiles, a
     * separate file.
     */
    public static final String SWD_WIZARD_CUSTOMINSTALLOPTION = "swd/swd_wizard_custominstalloptions";
    public static final String SWD_WIZARD_MSICREATE = "swd/swd_wizard_msicreate";
    public static final String SWD_WIZARD_MSIINSTALLOPTION = "swd/swd_wizard_msiinstalloptions";
    public static final String SWD_WIZARD_MSIADDFILE = "swd/swd_wizard_additionalfiles";
    public static final String SWD_WIZARD_RPMCREATE = "swd/swd_wizard_rpmcreate";
    public static final String SWD_WIZARD_RPMINSTALLOPTION = "swd/swd_wizard_rpminstalloptions";
    public static final String SWD_WIZARD_PKGFACTORY = "swd/swd_wizard_pkgfactory";
    /**
     * The present and absent file checks share one wizard page, swd_wizard_filepresentabsent,
     * whereas the configuration node has separate tabs for each.
     */
    public static final String SWD_WIZARD_PKGPREABSFILE = "swd/swd_wizard_filepresentabsent";
    public static final String SWD_WIZARD_PKGRUNASOPTION = "swd/swd_wizard_runas";
    public static final String SWD_WIZARD_PKGPREINSTALLSCRIPT = "swd/swd_wizard_preinstallscript";
    public static final String SWD_WIZARD_PKGPOSTINSTALLSCRIPT = "swd/swd_wizard_postinstallscript";
    public static final String SWD_WIZARD_PKGADDFILE = "swd/swd_wizard_addfiles";
    public static final String SWD_WIZARD_PKGMAP = "swd/swd_wizard_map";
    /**
     * The publish, select, assign-objects, schedule and task pages parallel the operational rule
     * wizard. The tails assobjs, schedule and task appear in both swd_wizard_ and or_wizards_
     * basenames.
     */
    public static final String SWD_WIZARD_PKGPUBLISH = "swd/swd_wizard_publish";
    public static final String SWD_WIZARD_PKGSELECT = "swd/swd_wizard_pkg";
    public static final String SWD_WIZARD_PKGADDOBJECT = "swd/swd_wizard_assobjs";
    public static final String SWD_WIZARD_PKGSCHEDULE = "swd/swd_wizard_schedule";
    public static final String SWD_WIZARD_PKGTASK = "swd/swd_wizard_task";

    //
    // FirstoPAC centre
    //
    public static final String FPAC_ROOTNODE = "fpac_introduction/fpac_concept_root";
    //
    // Content panel
    //
    public static final String FPAC_NODE_GLOABALSETTINGS = "fpac_introduction/fpac_concept_globalsettings";
    /**
     * The global settings tabs sit in fpac_introduction/ with basenames formed as
     * fpac_concept_tab_ plus the tab name. The exception is the chart tab, whose tail is graph.
     */
    public static final String FPAC_TAB_MEMBERS = "fpac_introduction/fpac_concept_tab_members";
    public static final String FPAC_TAB_GENERAL = "fpac_introduction/fpac_concept_tab_general";
    public static final String FPAC_TAB_SECURITY = "fpac_introduction/fpac_concept_tab_security";
    public static final String FPAC_TAB_PARAMETERS = "fpac_introduction/fpac_concept_tab_parameters";
    public static final String FPAC_TAB_PIECHART = "fpac_introduction/fpac_concept_tab_piechart";
    public static final String FPAC_TAB_BARCHART = "fpac_introduction/fpac_concept_tab_barchart";
    public static final String FPAC_TAB_CHART = "fpac_introduction/fpac_concept_tab_graph";

    /**
     * The licenses node and its two tabs share the fpac_concept_licenses stem, with the tabs
     * adding _tab_licenses and _tab_events.
     */
    public static final String FPAC_NODE_LICENSES = "fpac_introduction/fpac_concept_licenses";
    public static final String FPAC_TAB_LICENSES = "fpac_introduction/fpac_concept_licenses_tab_licenses";
    public static final String FPAC_TAB_EVENTS = "fpac_introduction/fpac_concept_licenses_tab_events";

    /**
     * This node uses the fpac_concept_common_node_ stem, which the lost-and-found node and the
     * dynamic population node further down also use.
     */
    public static final String FPAC_NODE_ASSIGNEDOBJECTS = "fpac_introduction/fpac_concept_common_node_assignedobjects";

    /**
     * The agent configuration node lives in fpac_introduction/, but most of the sub-node and tab
     * values that follow point into params/, remotemgr/, monitor/, assobjs/, patch/, swd/, git/ or
     * device/. The FPAC_ prefix therefore does not give the folder.
     */
    public static final String FPAC_NODE_AGENTCONFIGURATION = "fpac_introduction/fpac_concept_agent_configuration";
    /**
     * The security, communication, user interface and reboot entries use ref_obj_rollout_ pages in
     * params/. The communication entry has params and advanced variants, and the user interface
     * tail is ui.
     */
    public static final String FPAC_NODE_AGTCONF_SECURITY = "params/ref_obj_rollout_security";
    public static final String FPAC_NODE_AGTCONF_COMMUNICATION = "params/ref_obj_rollout_communication";
    public static final String FPAC_NODE_AGTCONF_COMMUNICATION_PARAMS = "params/ref_obj_rollout_communication_params";
    public static final String FPAC_NODE_AGTCONF_COMMUNICATION_ADVANCED = "params/ref_obj_rollout_communication_advanced";
    public static final String FPAC_NODE_AGTCONF_USERINTERFACE = "params/ref_obj_rollout_ui";
    public static final String FPAC_NODE_AGTCONF_REBOOT = "params/ref_obj_rollout_reboot";

    /**
     * Logging entries use remotemgr/ref_rollout_debug, with the tabs appending _params, _logfile
     * and _auditlog. The audit tab's field ends AUDITLOGFILE, but its tail is auditlog.
     */
    public static final String FPAC_NODE_AGTCONF_LOGGING = "remotemgr/ref_rollout_debug";
    public static final String FPAC_TAB_AGTCONF_LOGGING_PARAMS = "remotemgr/ref_rollout_debug_params";
    public static final String FPAC_TAB_AGTCONF_LOGGING_LOGFILE = "remotemgr/ref_rollout_debug_logfile";
    public static final String FPAC_TAB_AGTCONF_LOGGING_AUDITLOGFILE = "remotemgr/ref_rollout_debug_auditlog";

    public static final String FPAC_NODE_AGTCONF_ASNCACTIONS = "params/ref_asynchronousactions";

    /**
     * The autodiscovery node points at params/ref_autodiscovery, while its device list opens a
     * con_ad_ page in assobjs/.
     */
    public static final String FPAC_NODE_AGTCONF_AUTODISC = "params/ref_autodiscovery";
    public static final String FPAC_NODE_AGTCONF_AUTODISC_DEVLIST = "assobjs/con_ad_device_list";

    public static final String FPAC_NODE_AGTCONF_CISCONAC = "params/ref_cisconac";

    public static final String FPAC_NODE_AGTCONF_CUSTINV = "params/ref_custominventory";

    // custpkg module
    public static final String FPAC_NODE_AGTCONF_CUSTPKG = "params/ref_custompackages";

    /**
     * The event log entries span two folders. The node and the list tab use
     * monitor/con_eventlogmanager, and the general tab uses params/ref_eventlogmanager.
     */
    public static final String FPAC_NODE_AGTCONF_EVENTLOG = "monitor/con_eventlogmanager";
    public static final String FPAC_TAB_AGTCONF_EVENTLOG_GENERAL = "params/ref_eventlogmanager";
    public static final String FPAC_TAB_AGTCONF_EVENTLOG_LIST = "monitor/con_eventlogmanager_list";

    /**
     * The node and its parameters tab share params/ref_filestore. The downstream, upstream,
     * multicast and details tabs open swd/ pages with the swd_con_multicast_local_ stem.
     */
    public static final String FPAC_NODE_AGTCONF_FILESTORE = "params/ref_filestore";
    public static final String FPAC_TAB_AGTCONF_FILESTORE_PARAMS = "params/ref_filestore";
    public static final String FPAC_TAB_AGTCONF_FILESTORE_DOWNSTREAM = "swd/swd_con_multicast_local_downstream";
    public static final String FPAC_TAB_AGTCONF_FILESTORE_UPSTREAM = "swd/swd_con_multicast_local_upstream";
    public static final String FPAC_TAB_AGTCONF_FILESTORE_MULTICAST = "swd/swd_con_multicast_local_mulitcast";
    public static final String FPAC_TAB_AGTCONF_FILESTORE_MULTICASTDETAILS = "swd/swd_con_multicast_local_details";

    /**
     * These single entries each open one params/ref_ page, and no tabs are declared for them.
     */
    public static final String FPAC_NODE_AGTCONF_HTTP = "params/ref_httpprotocolhandler";

    public static final String FPAC_NODE_AGTCONF_HWINV = "params/ref_hardwareinventory";

    public static final String FPAC_NODE_AGTCONF_HOSTACCESS = "params/ref_hostaccess";

    public static final String FPAC_NODE_AGTCONF_IDENTITY = "params/ref_identity";

    public static final String FPAC_NODE_AGTCONF_MSI = "params/ref_msipackages";

    /**
     * The node and its params entry both hold params/ref_applicationmonitoring. The same sharing
     * appears below for operational rules, patch management, self-healing, timer and update
     * management.
     */
    public static final String FPAC_NODE_AGTCONF_APPMGMT = "params/ref_applicationmonitoring";
    public static final String FPAC_NODE_AGTCONF_APPMGMT_PARAMS = "params/ref_applicationmonitoring";

    public static final String FPAC_NODE_AGTCONF_ORS = "params/ref_operationalrules";
    public static final String FPAC_NODE_AGTCONF_ORS_PARAMS = "params/ref_operationalrules";
    /**
     * The operational rules list opens an assobjs/ page and its log file opens
     * remotemgr/con_logging_or, so this node's children spread over three folders.
     */
    public static final String FPAC_NODE_AGTCONF_ORS_LIST = "assobjs/con_operationalrules_list";
    public static final String FPAC_NODE_AGTCONF_ORS_LOGFILE = "remotemgr/con_logging_or";

    public static final String FPAC_NODE_AGTCONF_PM = "params/ref_patchmanagement";
    public static final String FPAC_TAB_AGTCONF_PM_PARAMS = "params/ref_patchmanagement";
    /**
     * The six local-access tabs open patch/ pages with the con_local_access_ stem. They cover
     * installed and required patches and service packs, plus the status before and after.
     */
    public static final String FPAC_TAB_AGTCONF_PM_INSTALLEDPATCHES = "patch/con_local_access_installedpatches";
    public static final String FPAC_TAB_AGTCONF_PM_INSTALLEDSPS = "patch/con_local_access_installedsps";
    public static final String FPAC_TAB_AGTCONF_PM_REQUIREDPATCHES = "patch/con_local_access_requiredpatches";
    public static final String FPAC_TAB_AGTCONF_PM_REQUIREDSPS = "patch/con_local_access_requiredsps";
    public static final String FPAC_TAB_AGTCONF_PM_STATUSBEFORE = "patch/con_local_access_statusbefore";
    public static final String FPAC_TAB_AGTCONF_PM_STATUSAFTER = "patch/con_local_access_statusafter";

    /**
     * This node holds params/ref_powermanagement. The params entry is defined as this field, so
     * the two always match, while the events entry opens git/git_con_event.
     */
    public static final String FPAC_NODE_AGTCONF_GIT = "params/ref_powermanagement";
    public static final String FPAC_NODE_AGTCONF_GIT_PARAMS = FPAC_NODE_AGTCONF_GIT;
    public static final String FPAC_NODE_AGTCONF_GIT_EVENTS = "git/git_con_event";

    public static final String FPAC_NODE_AGTCONF_RC = "params/ref_rc";

    public static final String FPAC_NODE_AGTCONF_RELAY = "params/ref_relay";

    /**
     * Resource monitoring configuration uses monitor/. The file, printer and web entries each
     * follow con_configure_resmon_ plus the kind, with a general tab adding _gen and an events tab
     * under con_monitor_resmon_ plus the kind.
     */
    public static final String FPAC_NODE_AGTCONF_RESMON = "monitor/con_configure_resmon";

    public static final String FPAC_NODE_AGTCONF_RESMON_FILE = "monitor/con_configure_resmon_file";
    public static final String FPAC_TAB_AGTCONF_RESMON_FILE_GEN = "monitor/con_configure_resmon_file_gen";
    public static final String FPAC_TAB_AGTCONF_RESMON_FILE_EVENTS = "monitor/con_monitor_resmon_file";

    public static final String FPAC_NODE_AGTCONF_RESMON_PRINTER = "monitor/con_configure_resmon_printer";
    /**
     * The printer general tab's tail is _gen, like the file and web tabs, even though its field
     * ends in GENERAL rather than GEN.
     */
    public static final String FPAC_TAB_AGTCONF_RESMON_PRINTER_GENERAL = "monitor/con_configure_resmon_printer_gen";
    public static final String FPAC_TAB_AGTCONF_RESMON_PRINTER_EVENTS = "monitor/con_monitor_resmon_printer";

    public static final String FPAC_NODE_AGTCONF_RESMON_WEB = "monitor/con_configure_resmon_web";
    public static final String FPAC_TAB_AGTCONF_RESMON_WEB_GEN = "monitor/con_configure_resmon_web_gen";
    public static final String FPAC_TAB_AGTCONF_RESMON_WEB_EVENTS = "monitor/con_monitor_resmon_web";

    public static final String FPAC_NODE_AGTCONF_RI = "params/ref_assetdiscovery";

    public static final String FPAC_NODE_AGTCONF_ROLLOUT = "params/ref_rollout";

    public static final String FPAC_NODE_AGTCONF_RPM = "params/ref_rpmpackages";

    public static final String FPAC_NODE_AGTCONF_SECSETTS = "params/ref_securityinventory";

    public static final String FPAC_NODE_AGTCONF_SECPRODS = "params/ref_securityproducts";

    public static final String FPAC_NODE_AGTCONF_SELHEALING = "params/ref_selfhealing";
    public static final String FPAC_TAB_AGTCONF_SELHEALING_PARAMS = "params/ref_selfhealing";

    public static final String FPAC_NODE_AGTCONF_SNP = "params/ref_snapshotpackages";

    public static final String FPAC_NODE_AGTCONF_SWINV = "params/ref_softwareinventory";

    public static final String FPAC_NODE_AGTCONF_TIMER = "params/ref_timer";
    public static final String FPAC_TAB_AGTCONF_TIMER_PARAM = "params/ref_timer";
    /**
     * The timer node and its params tab share params/ref_timer, while the timer list tab opens an
     * assobjs/ page.
     */
    public static final String FPAC_TAB_AGTCONF_TIMER_LIST = "assobjs/con_timer_list";

    /**
     * This agent entry opens swd/swd_con_tw_local, the local variant of the swd_con_tw page used
     * by the software deployment tree.
     */
    public static final String FPAC_NODE_AGTCONF_TWS = "swd/swd_con_tw_local";

    public static final String FPAC_NODE_AGTCONF_UPDATEMGMT = "params/ref_updatemgr";
    public static final String FPAC_TAB_AGTCONF_UPDATEMGMT_PARAMS = "params/ref_updatemgr";
    /**
     * This tab holds the same string as FPAC_NODE_UPDATE_MGR_STATUS, so the agent tab and the
     * global update manager node share one page.
     */
    public static final String FPAC_TAB_AGTCONF_UPDATEMGMT_STATUS = "fpac_introduction/fpac_concept_updatemgr_status";

    public static final String FPAC_NODE_AGTCONF_USERACCESS = "params/ref_useraccess";

    public static final String FPAC_NODE_AGTCONF_VIM = "params/ref_vim";

    public static final String FPAC_NODE_AGTCONF_VM = "params/ref_vulnerabilitymanagement";

    public static final String FPAC_NODE_AGTCONF_WOL = "params/ref_wakeonlan";

    // Windows Device Management for FirstoPAC-->Agent Configuration
    public static final String FPAC_NODE_AGTCONF_DEVMGMT = "params/ref_windowsdevicemanagement";
    /**
     * The device management node and its params tab share params/ref_windowsdevicemanagement. The
     * rule list tab opens a dev_task_ page and the events tab a dev_con_ page, both in device/.
     */
    public static final String FPAC_TAB_AGTCONF_DEVMGMT_PARAMS = "params/ref_windowsdevicemanagement";
    public static final String FPAC_TAB_AGTCONF_DEVMGMT_RULELIST = "device/dev_task_firstrule_monitor_local";
    public static final String FPAC_TAB_AGTCONF_DEVMGMT_EVEMTS = "device/dev_con_config_events";

    // Performance Counters for FirstoPAC-->Agent
    // Configuration
    public static final String FPAC_NODE_AGTCONF_PERFORMANCE = "monitor/ref_perfcounters";
    /**
     * The list and chart tabs use ref_perfcounterlist and ref_perfcounterchart, while the node's
     * basename is the plural ref_perfcounters.
     */
    public static final String FPAC_TAB_AGTCONF_PERFORMANCE_LIST = "monitor/ref_perfcounterlist";
    public static final String FPAC_TAB_AGTCONF_PERFORMANCE_CHART = "monitor/ref_perfcounterchart";

    // Windows Events for FirstoPAC->Agent Configuration
    public static final String FPAC_NODE_AGTCONF_WINEVENTS = "monitor/ref_windowsevents";

    /**
     * The search entries carry no FPAC prefix but live in fpac_introduction/. The quick search tab
     * opens a task page, fpac_task_search_quick, while the node and the advanced tab open concept
     * pages.
     */
    public static final String SEARCH_NODE = "fpac_introduction/fpac_concept_search";
    public static final String SEARCH_TAB_QUICKSEARCH = "fpac_introduction/fpac_task_search_quick";
    public static final String SEARCH_TAB_ADVANCED = "fpac_introduction/fpac_concept_search_advanced";

    /**
     * The module configuration tab appends _config to the node's value, giving the longest
     * basename in this group.
     */
    public static final String FPAC_NODE_AGTCONF_MODULES = "fpac_introduction/fpac_concept_agent_configuration_subnode_moduleconfiguration";
    public static final String FPAC_TAB_AGTCONF_MODULES_CONF = "fpac_introduction/fpac_concept_agent_configuration_subnode_moduleconfiguration_config";

    /**
     * Administrator entries live in fpac_objects/ under the objects_concept_admins stem. The admin
     * groups node instead opens objects_concept_admin_groups, which does not extend that stem.
     */
    public static final String FPACOBJ_NODE_ADMIN = "fpac_objects/objects_concept_admins";
    public static final String FPACOBJ_TAB_ADMIN_GRP = "fpac_objects/objects_concept_admins_grps";

    public static final String FPACOBJ_NODE_ADMINGRP = "fpac_objects/objects_concept_admin_groups";

    /**
     * The three security profile tabs append _capas, _static and _dynamic to the profile's
     * basename.
     */
    public static final String FPACOBJ_NODE_SECURITYPROFILE = "fpac_objects/objects_concept_admins_secprofile";
    public static final String FPACOBJ_TAB_SECURITYPROFILE_CAPAS = "fpac_objects/objects_concept_admins_secprofile_capas";
    public static final String FPACOBJ_TAB_SECURITYPROFILE_STATIC = "fpac_objects/objects_concept_admins_secprofile_static";
    public static final String FPACOBJ_TAB_SECURITYPROFILE_DYNAMIC = "fpac_objects/objects_concept_admins_secprofile_dynamic";

    /**
     * The list and single capability open fpac_concept_capas and fpac_concept_capa, and the group
     * and admin tabs extend the singular form.
     */
    public static final String FPAC_NODE_CAPABILITIES = "fpac_introduction/fpac_concept_capas";
    public static final String FPAC_NODE_CAPABILITY = "fpac_introduction/fpac_concept_capa";
    public static final String FPAC_TAB_CAPABILITY_GRP = "fpac_introduction/fpac_concept_capa_grp";
    public static final String FPAC_TAB_CAPABILITY_ADMIN = "fpac_introduction/fpac_concept_capa_admin";

    public static final String FPAC_NODE_LOSTFOUND = "fpac_introduction/fpac_concept_common_node_lostandfound";

    /**
     * The directory servers list opens a concept page, but a single directory server opens
     * fpac_task_create_directory_server, a task page. Its two field tabs return to the concept
     * stem with _computer and _user.
     */
    public static final String FPAC_NODE_DIRSERVS = "fpac_introduction/fpac_concept_directory_servers";

    public static final String FPAC_NODE_DIRSERV = "fpac_introduction/fpac_task_create_directory_server";

    public static final String FPAC_TAB_DIRSERV_COMPUTERFIELDS = "fpac_introduction/fpac_concept_directory_server_computer";

    public static final String FPAC_TAB_DIRSERV_USERFIELDS = "fpac_introduction/fpac_concept_directory_server_user";

    /**
     * The system variables tabs append _tab_ plus a name to the node's basename. The names are
     * written out and often differ from the field suffix: PKGS opens _tab_packages, PATCH opens
     * _tab_patchgroup and SEARCH opens _tab_quicksearch.
     */
    public static final String FPAC_NODE_SYSVARS = "fpac_introduction/fpac_concept_system_variables";
    public static final String FPAC_TAB_SYSVARS_DEVICE = "fpac_introduction/fpac_concept_system_variables_tab_devicemenu";
    public static final String FPAC_TAB_SYSVARS_CONNECTION = "fpac_introduction/fpac_concept_system_variables_tab_connectionmanagement";
    public static final String FPAC_TAB_SYSVARS_SQM = "fpac_introduction/fpac_concept_system_variables_tab_softwarequalitymetrics";
    public static final String FPAC_TAB_SYSVARS_REPORTS = "fpac_introduction/fpac_concept_system_variables_tab_reports";
    public static final String FPAC_TAB_SYSVARS_SECURITY = "fpac_introduction/fpac_concept_system_variables_tab_security";
    public static final String FPAC_TAB_SYSVARS_PKGS = "fpac_introduction/fpac_concept_system_variables_tab_packages";
    public static final String FPAC_TAB_SYSVARS_ORS = "fpac_introduction/fpac_concept_system_variables_tab_operationalrules";
    public static final String FPAC_TAB_SYSVARS_EVENTS = "fpac_introduction/fpac_concept_system_variables_tab_eventmanagement";
    public static final String FPAC_TAB_SYSVARS_PATCH = "fpac_introduction/fpac_concept_system_variables_tab_patchgroup";
    public static final String FPAC_TAB_SYSVARS_MAIL = "fpac_introduction/fpac_concept_system_variables_tab_mail";
    public static final String FPAC_TAB_SYSVARS_USERS = "fpac_introduction/fpac_concept_system_variables_tab_users";
    public static final String FPAC_TAB_SYSVARS_SEARCH = "fpac_introduction/fpac_concept_system_variables_tab_quicksearch";

    // Firsto Alert System
    public static final String ALERTS_NODE_ROOT = "fpac_introduction/fpac_concept_alerts_and_events";

    /**
     * The update manager node and its params, proxy and status entries append to
     * fpac_concept_updatemgr. The status string is also held by
     * FPAC_TAB_AGTCONF_UPDATEMGMT_STATUS.
     */
    public static final String FPAC_NODE_UPDATE_MGR = "fpac_introduction/fpac_concept_updatemgr";
    public static final String FPAC_NODE_UPDATE_MGR_PARAMS = "fpac_introduction/fpac_concept_updatemgr_params";
    public static final String FPAC_NODE_UPDATE_MGR_PROXY = "fpac_introduction/fpac_concept_updatemgr_proxy";
    public static final String FPAC_NODE_UPDATE_MGR_STATUS = "fpac_introduction/fpac_concept_updatemgr_status";

    // Relay list
    public static final String FPAC_NODE_RELAY_LIST = "fpac_introduction/fpac_concept_relaylist";

    /**
     * The autodiscovered objects node and the registered consoles node each have a single
     * fpac_introduction/ page, with no tabs declared.
     */
    public static final String FPAC_NODE_AUTODISCOVERED_OBJECTS = "fpac_introduction/fpac_concept_autodiscobj";

    public static final String FPAC_NODE_REGISTERED_CONSOLES = "fpac_introduction/fpac_concept_consoles";

    // External integration
    public static final String FPAC_NODE_INTEGRATION = "integration/con_external_integration";
    /**
     * These two values, and FPAC_NODE_INTEGRATION above them, are repeated as separate literals by
     * INT_TAB_HOME_RF_GENERAL, INT_TAB_HOME_RF_EVENTS and INT_NODE_HOME. Both field sets open the
     * same pages, but editing one set leaves the other unchanged.
     */
    public static final String FPAC_NODE_INTEGRATION_GEN = "integration/con_external_integration_rf_gen";
    public static final String FPAC_NODE_INTEGRATION_EVENTS = "integration/con_external_integration_rf_events";

    // Firsto Diagnostic tool
    public static final String FPAC_NODE_DIAGNOSTIC = "supporttools/con_diagnostic_tool";
    /**
     * These two values and FPAC_NODE_DIAGNOSTIC equal DIAG_NODE_DEV, DIAG_NODE_DEVGRP and
     * DIAG_NODE_HOME further down. They are separate literals, so the two sets only match while
     * both are kept in step.
     */
    public static final String FPAC_NODE_DIAGNOSTIC_DEV = "supporttools/con_diagnostic_tool_dev";
    public static final String FPAC_NODE_DIAGNOSTIC_DG = "supporttools/con_diagnostic_tool_grp";

    //
    // FirstoPAC Objects
    //
    public static final String FPACOBJ_NODE_DEVICEGROUPS = "fpac_objects/objects_concept_device_groups";

    //
    // Group/Topology Helptext
    //
    public static final String FPACOBJ_NODE_TOPOLOGY = "fpac_objects/objects_concept_device_topology";
    /**
     * The topology parents tab extends the topology node's basename with _parents.
     */
    public static final String FPACOBJ_TAB_TOPOLOGY_PARENTS = "fpac_objects/objects_concept_device_topology_parents";

    //
    // Devices
    //
    public static final String FPACOBJ_NODE_DEVICES = "fpac_objects/objects_concept_devices";
    /**
     * The device users and guests tabs open objects_concept_deviceusers and
     * objects_concept_guest_members; neither extends the devices node's basename.
     */
    public static final String FPACOBJ_TAB_DEVICES_USERS = "fpac_objects/objects_concept_deviceusers";
    public static final String FPACOBJ_TAB_DEVICES_GUESTS = "fpac_objects/objects_concept_guest_members";


    //
    // Query Helptext
    //
    public static final String FPACOBJ_NODE_QUERIES = "fpac_objects/objects_concept_queries";
    /**
     * The criteria-based and free-SQL tabs have their own pages, with hyphens in the basename. The
     * preview tab holds the same string as FPACOBJ_NODE_QUERIES, so it opens the queries node's
     * page.
     */
    public static final String FPACOBJ_TAB_QUERIES_CRITERIA = "fpac_objects/objects_concept_queries_criteria-based";
    public static final String FPACOBJ_TAB_QUERIES_SQL = "fpac_objects/objects_concept_queries_free-sql";
    public static final String FPACOBJ_TAB_QUERIES_PREVIEW = "fpac_objects/objects_concept_queries";

    //
    // Reports Helptext
    //
    public static final String FPACOBJ_NODE_REPORTS = "fpac_objects/objects_concept_reports";
    /**
     * A single report opens objects_topic_types_of_reports, a topic page rather than an extension
     * of the reports node's concept page, and the export tab opens a task page.
     */
    public static final String FPACOBJ_NODE_REPORT = "fpac_objects/objects_topic_types_of_reports";
    public static final String FPACOBJ_TAB_REPORT_EXPORT = "fpac_objects/objects_task_create_export";
    public static final String FPACOBJ_TAB_REPORT_SCHEDULE = "fpac_objects/objects_topic_assigned_schedule_reports";
    /**
     * This mail tab holds the same fpac_objects/objects_topic_mail string as
     * FPACOBJ_TAB_REPORTS_MAIL further down.
     */
    public static final String FPACOBJ_TAB_REPORT_MAIL = "fpac_objects/objects_topic_mail";
    public static final String FPACOBJ_TAB_REPORT_OPTIONS = "fpac_objects/objects_topic_report_options";
    // Subreports
    public static final String FPACOBJ_NODE_SUBREPORTS = "fpac_objects/objects_concept_subreports";
    /**
     * The subreport tabs add _columns_tab and _format_tab to objects_concept_subreports, putting
     * the tab word last, unlike the _tab_ infix used in fpac_introduction/.
     */
    public static final String FPACOBJ_TAB_SUBREPORTS_COLUMN = "fpac_objects/objects_concept_subreports_columns_tab";
    public static final String FPACOBJ_TAB_SUBREPORTS_FORMAT = "fpac_objects/objects_concept_subreports_format_tab";

    /**
     * This field opens objects_concept_report_results. FPACOBJ_NODE_REPORTS_RESULTS further down,
     * whose name differs by one letter, opens objects_topic_report_results, so picking the wrong
     * field shows the other page.
     */
    public static final String FPACOBJ_NODE_REPORT_RESULTS = "fpac_objects/objects_concept_report_results";
    public static final String FPACOBJ_NODE_REPORT_RESULTS_DG = "fpac_objects/objects_topic_device_group_results";

    //
    // USER GROUPS
    //
    public static final String FPACOBJ_NODE_USERGROUPS = "fpac_objects/objects_concept_user_groups";

    //
    // USERS
    //
    public static final String FPACOBJ_NODE_USERS = "fpac_objects/objects_concept_users";
    /**
     * The user devices tab has the basename objects_concept_userdevices, mirroring the device
     * users tab of the devices node.
     */
    public static final String FPACOBJ_TAB_USERS_DEVICES = "fpac_objects/objects_concept_userdevices";

    //
    // Dynamic groups
    //

    public static final String FPACOBJ_NODE_DYNPOP = "fpac_introduction/fpac_concept_common_node_dynamicpopulation";

    // compliance rules
    public static final String FPACOBJ_NODE_DYNPOP_CRS = "fpac_objects/objects_topic_dynpop_compliance_rule";

    // device group dynamic population
    public static final String FPACOBJ_NODE_DYNPOP_DGS = "fpac_objects/objects_concept_dynamic_grps_grps";

    // queries
    public static final String FPACOBJ_NODE_DYNPOP_QUERIES = "fpac_objects/objects_topic_dynpop_queries";

    // directory servers
    public static final String FPACOBJ_NODE_DYNPOP_DIRSERVS = "fpac_objects/objects_topic_dynpop_directory_server";

    // admin groups
    public static final String FPACOBJ_NODE_DYNPOP_ADMINS = "fpac_objects/objects_topic_criteria_for_admin_groups";

    /**
     * The dynamic groups node opens objects_concept_dynamic_grps. The combinations below append
     * grps_grps_, ug_ or ag_ and then query, cr or dirserv, matching the pairs named in their
     * comments.
     */
    public static final String FPACOBJ_NODE_DYNGRPS = "fpac_objects/objects_concept_dynamic_grps";

    // Dynamic groups + queries
    public static final String FPACOBJ_NODE_DYNGRPS_DG_QUERY = "fpac_objects/objects_concept_dynamic_grps_grps_query";
    // Dynamic groups + compliance rules
    public static final String FPACOBJ_NODE_DYNGRPS_DG_CR = "fpac_objects/objects_concept_dynamic_grps_grps_cr";
    // Dynamic groups + directory server
    public static final String FPACOBJ_NODE_DYNGRPS_DG_DIRSERV = "fpac_objects/objects_concept_dynamic_grps_grps_dirserv";

    // User groups + query
    public static final String FPACOBJ_NODE_DYNGRPS_UG_QUERY = "fpac_objects/objects_concept_dynamic_grps_ug_query";
    // User groups + directory server
    public static final String FPACOBJ_NODE_DYNGRPS_UG_DIRSERV = "fpac_objects/objects_concept_dynamic_grps_ug_dirserv";

    // Admin groups + directory server
    public static final String FPACOBJ_NODE_DYNGRPS_AG_DIRSERV = "fpac_objects/objects_concept_dynamic_grps_ag_dirserv";


    /**
     * This results node and its mail tab sit apart from the report block above, and the tab's
     * value equals FPACOBJ_TAB_REPORT_MAIL.
     */
    public static final String FPACOBJ_NODE_REPORTS_RESULTS = "fpac_objects/objects_topic_report_results";
    public static final String FPACOBJ_TAB_REPORTS_MAIL = "fpac_objects/objects_topic_mail";

    //
    // Task Helptext
    //
    public static final String FPACOBJ_NODE_TASKS = "fpac_objects/objects_concept_tasks";
    /**
     * The task list and task configuration nodes have separate concept pages in fpac_objects/.
     */
    public static final String FPACOBJ_NODE_TASK_CONFIG = "fpac_objects/objects_concept_task_config";

    //
    // task
    //
    public static final String FPACOBJ_NODE_TASK = "fpac_objects/objects_concept_task";

    /**
     * Task filtering entries build on objects_concept_task_filtering_. The filter tab adds filter,
     * and the predefined nodes add predef, predef_type and predef_type_type, one segment for each
     * level in their names.
     */
    public static final String FPACOBJ_TAB_TASK_FILTER = "fpac_objects/objects_concept_task_filtering_filter";
    public static final String FPACOBJ_NODE_TASK_FILTER_PREDEF = "fpac_objects/objects_concept_task_filtering_predef";
    public static final String FPACOBJ_NODE_TASK_FILTER_PREDEF_TYPE = "fpac_objects/objects_concept_task_filtering_predef_type";
    public static final String FPACOBJ_NODE_TASK_FILTER_PREDEF_TYPE_TYPE = "fpac_objects/objects_concept_task_filtering_predef_type_type";

    public static final String FPACOBJ_TAB_TASK_NOTIFICATION = "fpac_objects/objects_concept_task_notification";

    /**
     * Task details forms its own stem, and its tabs append _history and _evolution.
     */
    public static final String FPACOBJ_NODE_TASK_DETAILS = "fpac_objects/objects_concept_task_details";

    public static final String FPACOBJ_TAB_TASK_DETAILS_HISTORY = "fpac_objects/objects_concept_task_details_history";
    public static final String FPACOBJ_TAB_TASK_DETAILS_EVOLUTION = "fpac_objects/objects_concept_task_details_evolution";

    /**
     * The six report wizard basenames carry the digits 1 to 6 in the same order as these fields
     * are declared, from _1_report to _6_schedule. The publish page's tail is publication_and_mail
     * and the assign page's is assigned_objects.
     */
    public static final String REPORT_WIZARD_CREATE = "fpac_objects/objects_task_report_wizard_1_report";
    public static final String REPORT_WIZARD_SUBREPORTS = "fpac_objects/objects_task_report_wizard_2_subreports";
    public static final String REPORT_WIZARD_OPTIONS = "fpac_objects/objects_task_report_wizard_3_options";

    public static final String REPORT_WIZARD_PUBLISH = "fpac_objects/objects_task_report_wizard_4_publication_and_mail";
    public static final String REPORT_WIZARD_ASSIGN = "fpac_objects/objects_task_report_wizard_5_assigned_objects";
    public static final String REPORT_WIZARD_SCHEDULE = "fpac_objects/objects_task_report_wizard_6_schedule";

    //
    // Monitoring
    //
    public static final String FPAC_NODE_RESOURCEMONITORING = "monitor/con_resmon";

    /**
     * A monitored object node has a concept page, while its two parameter tabs open task pages,
     * task_perfcounter and task_winevent.
     */
    public static final String FPAC_NODE_MONITOREDOBJECT = "monitor/con_monobj";

    public static final String FPAC_TAB_MONITOREDOBJECT_PARAMETER_PERRCOUNTER = "monitor/task_perfcounter";

    public static final String FPAC_TAB_MONITOREDOBJECT_PARAMETER_WINEVENT = "monitor/task_winevent";

    //
    // Compliance Reporting module
    //
    public static final String CR_ROOTNODE = "compliance/compliance_knowhow";
    /**
     * The general tab extends con_config, but the constants and alerts tabs use con_constants and
     * con_cr_alerts.
     */
    public static final String CR_NODE_CONFIG = "compliance/con_config";
    public static final String CR_TAB_CONFIG_GENERAL = "compliance/con_config_general";
    public static final String CR_TAB_CONFIG_CONSTANTS = "compliance/con_constants";
    public static final String CR_TAB_CONFIG_ALERTS = "compliance/con_cr_alerts";

    /**
     * The dashboards tab opens con_dashboards, while the single dashboard node and its tab both
     * hold compliance/con_dashboard.
     */
    public static final String CR_TAB_DASHBOARDS = "compliance/con_dashboards";

    public static final String CR_NODE_DASHBOARD = "compliance/con_dashboard";
    public static final String CR_TAB_DASHBOARD = "compliance/con_dashboard";

    /**
     * The rules list and a single rule have distinct pages. The criteria and results tabs use
     * con_compliancecriteria and con_complianceresults rather than extending con_cr.
     */
    public static final String CR_NODE_CRS = "compliance/con_crs";

    public static final String CR_NODE_CR = "compliance/con_cr";
    public static final String CR_TAB_CRITERIA = "compliance/con_compliancecriteria";
    public static final String CR_TAB_RESULTS = "compliance/con_complianceresults";

    /**
     * Report results and reporting open separate compliance/ pages.
     */
    public static final String CR_NODE_REPORTRESULTS = "compliance/con_crreports_results";

    public static final String CR_NODE_REPORTS = "compliance/con_reporting";

    //
    // Rollout module
    //
    public static final String RO_ROOTNODE = "rollout/con_rollouts";
    // Roll out
    public static final String RO_NODE_ROLLOUT = "rollout/con_rollout";
    // Postinstall script
    public static final String RO_NODE_ROLLOUT_POSTINSTALL = "rollout/con_rollout_postinstall";
    /**
     * The post-install script and files tabs append _script and _files to the post-install node's
     * basename.
     */
    public static final String RO_TAB_ROLLOUT_SCRIPT = "rollout/con_rollout_postinstall_script";
    public static final String RO_TAB_ROLLOUT_FILES = "rollout/con_rollout_postinstall_files";
    //  Rollout Server
    public static final String RO_NODE_ROLLOUT_SERVERS = "rollout/con_rollout_server";
    /**
     * RO_NODE_ROLLOUT_SERVERS above opens con_rollout_server, a different page from this field's
     * con_ro_servers. A single server's tabs open topic_ pages for the schedule, targets and user
     * accounts.
     */
    public static final String RO_NODE_ROSERVERS = "rollout/con_ro_servers";
    public static final String RO_NODE_ROSERVER = "rollout/con_ro_server";
    public static final String RO_TAB_ROSERVER_ASSCHED = "rollout/topic_assignedschedule";
    public static final String RO_TAB_ROSERVER_TARGETS = "rollout/topic_targets";
    public static final String RO_TAB_ROSERVER_USERACCOUNTS = "rollout/topic_useraccounts";

    // WIZARD
    public static final String RO_WIZARD_CORE = "rollout/ro_wizards_core";
    /**
     * Rollout wizard pages use the ro_wizards_ stem. Some tails are shortened: COMMUNICATION opens
     * comm and USERINTERFACE opens userif.
     */
    public static final String RO_WIZARD_PARAMS = "rollout/ro_wizards_params";
    public static final String RO_WIZARD_COMMUNICATION = "rollout/ro_wizards_comm";
    public static final String RO_WIZARD_SECURITY = "rollout/ro_wizards_security";
    public static final String RO_WIZARD_USERINTERFACE = "rollout/ro_wizards_userif";
    public static final String RO_WIZARD_LOGGING = "rollout/ro_wizards_logging";
    public static final String RO_WIZARD_MODULES = "rollout/ro_wizards_modules";
    public static final String RO_WIZARD_SERVERS = "rollout/ro_wizards_servers";
    public static final String RO_WIZARD_TARGETS = "rollout/ro_wizards_targets";
    public static final String RO_WIZARD_POSTINSTALL = "rollout/ro_wizards_postinstall";
    public static final String RO_WIZARD_SCHEDULE = "rollout/ro_wizards_schedule";
    public static final String RO_WIZARD_TASK = "rollout/ro_wizards_task";

    //
    // Devices Inventory module
    //
    public static final String INV_NODE_INV = "inventory/topic_invtypes_licenses";
    /**
     * The general inventory tabs do not share a stem. History and hidden use con_inv_, while the
     * summary and status tabs hold the same strings as AD_NODE_DISCDEV_INV_SUMMARY and
     * AD_TAB_DISCDEV_INV_STATUS.
     */
    public static final String INV_TAB_INV_HISTORY = "inventory/con_inv_history";
    public static final String INV_TAB_INV_HIDDEN = "inventory/con_inv_hidden";
    public static final String INV_TAB_INV_SUMMARY = "inventory/con_inv_assetsummary";
    public static final String INV_TAB_INV_STATUS = "inventory/con_assdisc_discdev_inventory_status";
    public static final String INV_TAB_INV_SECINV = "inventory/con_inv_summary_secinv";
    public static final String INV_TAB_INV_COMPLIANCE = "inventory/";

    public static final String INV_NODE_CONNECTIVITY = "inventory/con_inv_conn";

    /**
     * These three values equal INV_NODE_DGINV_CUSTOM, INV_NODE_DGINV_CUSTOM_OBJECT and
     * INV_TAB_DGINV_CUSTOM_MEMBERS, in that order, so device and device group custom inventory
     * entries share pages.
     */
    public static final String INV_NODE_CUSTOM = "inventory/con_inv_custom";
    public static final String INV_TAB_CUSTOM_ATTR = "inventory/topic_inv_custom_attibutes";
    public static final String INV_NODE_CUSTOM_OBJECT = "inventory/topic_inv_custom_objtypes";

    /**
     * The hardware and software inventory nodes each have an attributes tab whose basename follows
     * topic_inv_ plus hw or sw plus _attibutes.
     */
    public static final String INV_NODE_HWINV = "inventory/con_inv_hw";
    public static final String INV_TAB_HWINV_ATTR = "inventory/topic_inv_hw_attibutes";

    public static final String INV_NODE_SWINV = "inventory/con_swinv";
    public static final String INV_TAB_SWINV_ATTR = "inventory/topic_inv_sw_attibutes";

    /**
     * The license units node opens con_swinv_licunits, and the apps node adds _apps to the
     * software attributes basename.
     */
    public static final String INV_NODE_SWINV_LICUNITS = "inventory/con_swinv_licunits";
    public static final String INV_NODE_SWINV_APPS = "inventory/topic_inv_sw_attibutes_apps";

    /**
     * The security inventory node holds the same string as INV_NODE_DGINV_SECINV, while its
     * attributes tab and object node open topic_ pages.
     */
    public static final String INV_NODE_SECINV = "inventory/con_inv_secinv";
    public static final String INV_TAB_SECINV_ATTR = "inventory/topic_inv_secinv_attibutes";
    public static final String INV_NODE_SECINV_OBJECT = "inventory/topic_inv_secinv_obj";

    /**
     * The node, the attributes tab and the plain tab all hold inventory/con_secprodinv, so three
     * entries open one page.
     */
    public static final String INV_NODE_SECPRODINV = "inventory/con_secprodinv";
    public static final String INV_TAB_SECPRODINV_ATTR = "inventory/con_secprodinv";
    public static final String INV_TAB_SECPRODINV = "inventory/con_secprodinv";

    /**
     * Device group inventory starts here. The hardware members and inventory tabs open
     * topic_inv_dg_hw_members and that string with _inv added.
     */
    public static final String INV_NODE_DGINV = "inventory/con_inv_devgrp";

    public static final String INV_NODE_DGINV_HW = "inventory/con_inv_dg_hw";
    public static final String INV_TAB_DGINV_HW_MEMBERS = "inventory/topic_inv_dg_hw_members";
    public static final String INV_TAB_DGINV_HW_INV = "inventory/topic_inv_dg_hw_members_inv";

    public static final String INV_NODE_DGINV_CUSTOM = "inventory/con_inv_custom";
    public static final String INV_NODE_DGINV_CUSTOM_OBJECT = "inventory/topic_inv_custom_attibutes";
    public static final String INV_TAB_DGINV_CUSTOM_MEMBERS = "inventory/topic_inv_custom_objtypes";
    /**
     * This tab opens a task page for adding an instance, the only task_ page among the device
     * group custom entries.
     */
    public static final String INV_TAB_DGINV_CUSTOM_INV = "inventory/task_inv_custom_objtypes_addinstance";

    public static final String INV_NODE_DGINV_SECINV = "inventory/con_inv_secinv";
    /**
     * Group security inventory mixes stems: the attribute node opens topic_inv_secinv_dg_obj,
     * while the members and inventory tabs use topic_inv_dg_ prefixes.
     */
    public static final String INV_NODE_DGINV_SECINV_ATTR = "inventory/topic_inv_secinv_dg_obj";
    public static final String INV_TAB_DGINV_SECINV_MEMBERS = "inventory/topic_inv_dg_secing_members";
    public static final String INV_TAB_DGINV_SECINV_INV = "inventory/topic_inv_dg_secinv_members_inv";

    public static final String INV_NODE_DGINV_SECPRODINV = "inventory/";
    public static final String INV_NODE_DGINV_SECPRODINV_OBJECT = "inventory/";
    public static final String INV_TAB_DGINV_SECPRODINV_MEMBERS = "inventory/";
    public static final String INV_TAB_DGINV_SECPRODINV_INV = "inventory/";

    /**
     * The software apps node and its members tab share one string, and the license members and
     * inventory tabs share another, so two pairs of entries each open one page.
     */
    public static final String INV_NODE_DGINV_SW = "inventory/con_inv_dg_sw";
    public static final String INV_NODE_DGINV_SW_APPS = "inventory/topic_inv_dg_sw_members";
    public static final String INV_TAB_DGINV_SW_APPS_MEMBERS = "inventory/topic_inv_dg_sw_members";
    public static final String INV_TAB_DGINV_SW_APPS_INV = "inventory/topic_inv_dg_sw_members_inv";
    public static final String INV_NODE_DGINV_SW_LICS = "inventory/con_swinv_dg_licunits";
    public static final String INV_TAB_DGINV_SW_LICS_MEMBERS = "inventory/topic_inv_dg_swlicuntis_members_inv";
    public static final String INV_TAB_DGINV_SW_LICS_INV = "inventory/topic_inv_dg_swlicuntis_members_inv";

    /**
     * The single object type adds _obj to the object types list's basename.
     */
    public static final String INV_NODE_OBJECTTYPES = "inventory/con_inv_objecttypes";
    public static final String INV_NODE_OBJECTTYPE = "inventory/con_inv_objecttypes_obj";

    /**
     * Many filter topics follow con_inv_invfilters_ plus hw or sw and then the filter part; for
     * example, the WMI list of a hardware filter opens _hw_filter_wmi.
     */
    public static final String INV_NODE_FILTERS = "inventory/con_inv_invfilters";
    //////////////////////////////////////////////////////////////////
    // hardware filters
    public static final String INV_NODE_FILTERS_HW = "inventory/con_inv_invfilters_hw";

    public static final String INV_TAB_FILTERS_HW_WMI = "inventory/con_inv_invfilters_wmiclasses";

    public static final String INV_NODE_FILTER_HW = "inventory/con_inv_invfilters_hw_filter";

    public static final String INV_NODE_FILTER_HW_WMIS = "inventory/con_inv_invfilters_hw_filter_wmi";
    //////////////////////////////////////////////////////////
    // HW wmi modify
    public static final String INV_NODE_FILTER_HW_WMI = "inventory/con_inv_invfilters_hw_filter_wmi_class";
    /**
     * This tab holds con_inv_invfilters_cleaning_general, the same string as
     * INV_TAB_FILTER_CLEAN_GENERAL and INV_NODE_FILTER_SW_DEF_GENERAL, so three entries in
     * different filter branches share one page.
     */
    public static final String INV_TAB_FILTER_HW_WMI_GENERAL = "inventory/con_inv_invfilters_cleaning_general";
    public static final String INV_TAB_FILTER_HW_WMI_ATTR = "inventory/con_inv_invfilters_hw_filter_wmi_class_attr";
    ////////////////////////////////////////////////////////////
    // trimming
    public static final String INV_NODE_FILTER_HW_CLEANS = "inventory/con_inv_invfilters_hw_cleaning";

    /**
     * A single hardware cleaning node holds the same string as the cleaning list above it. Its
     * match and modify tabs extend the cleaning stem.
     */
    public static final String INV_NODE_FILTER_HW_CLEAN = "inventory/con_inv_invfilters_hw_cleaning";
    public static final String INV_TAB_FILTER_CLEAN_GENERAL = "inventory/con_inv_invfilters_cleaning_general";
    public static final String INV_TAB_FILTER_CLEAN_MATCH = "inventory/con_inv_invfilters_cleaning_match";
    public static final String INV_TAB_FILTER_CLEAN_MODIFY = "inventory/con_inv_invfilters_cleaning_modify";
    //////////////////////////////////////////////////////////////////
    // Software filters
    // filters node
    public static final String INV_NODE_FILTERS_SW = "inventory/con_inv_invfilters_sw";
    // filter
    public static final String INV_NODE_FILTER_SW = "inventory/con_inv_invfilters_sw_filter";
    /**
     * The definitions list and a single definition share con_inv_invfilters_sw_filter_defs; the
     * match-file and create entries add _matchfile and _create.
     */
    public static final String INV_NODE_FILTER_SW_DEFS = "inventory/con_inv_invfilters_sw_filter_defs";
    public static final String INV_NODE_FILTER_SW_DEF = "inventory/con_inv_invfilters_sw_filter_defs";
    public static final String INV_NODE_FILTER_SW_DEF_GENERAL = "inventory/con_inv_invfilters_cleaning_general";
    public static final String INV_NODE_FILTER_SW_DEF_MATCHFILE = "inventory/con_inv_invfilters_sw_filter_defs_matchfile";
    public static final String INV_NODE_FILTER_SW_DEF_CREATE = "inventory/con_inv_invfilters_sw_filter_defs_create";

    /**
     * This software cleaning list and INV_NODE_FILTER_SW_CLEAN below hold the same string,
     * mirroring the hardware cleaning pair.
     */
    public static final String INV_NODE_FILTER_SW_CLEANS = "inventory/con_inv_invfilters_sw_cleaning";
    //  SW Trimming
    public static final String INV_NODE_FILTER_SW_CLEAN = "inventory/con_inv_invfilters_sw_cleaning";

    // Automatic Discovery
    public static final String AD_NODE_ROOT = "inventory/con_assdisc";
    /**
     * Automatic discovery topics live in inventory/ under con_assdisc_. Configuration entries put
     * config_config_ before the scan configuration and target list parts, and the protocols tab
     * ends in actprot.
     */
    public static final String AD_NODE_CONFIG = "inventory/con_assdisc_config";
    public static final String AD_NODE_CONFIG_SCANCONFIGS = "inventory/con_assdisc_config_config_scanconfigs";
    public static final String AD_NODE_CONFIG_SCANCONFIG = "inventory/con_assdisc_config_config_scanconfig";
    public static final String AD_TAB_CONFIG_SCANCONFIG_PROTOCOLS = "inventory/con_assdisc_config_config_scanconfig_actprot";

    public static final String AD_NODE_CONFIG_TARGETLISTS = "inventory/con_assdisc_config_config_targetlists";
    public static final String AD_NODE_CONFIG_TARGETLIST = "inventory/con_assdisc_config_config_targetlist";
    // targets
    public static final String AD_TAB_CONFIG_TARGETLIST_TARGETS = "inventory/con_assdisc_config_config_targets";

    /**
     * The assigned scans list opens con_assdisc_scanner_assscan. A single assigned scan opens
     * con_assdisc_scan, without the scanner part, and its four tabs extend that shorter stem.
     */
    public static final String AD_NODE_SCANNERS = "inventory/con_assdisc_scanners";
    public static final String AD_NODE_SCANNER = "inventory/con_assdisc_scanner";
    public static final String AD_NODE_SCANNER_ASSSCANS = "inventory/con_assdisc_scanner_assscan";
    public static final String AD_TAB_SCANNER_ASSSCANS_SCHEDULE = "inventory/con_assdisc_scanner_schedule";

    public static final String AD_NODE_SCANNER_ASSSCAN = "inventory/con_assdisc_scan";
    public static final String AD_TAB_SCANNER_ASSSCAN_CONFIG = "inventory/con_assdisc_scan_config";
    public static final String AD_TAB_SCANNER_ASSSCAN_TARGETS = "inventory/con_assdisc_scan_targets";
    public static final String AD_TAB_SCANNER_ASSSCAN_SCHEDULE = "inventory/con_assdisc_scan_schedule";
    public static final String AD_TAB_SCANNER_ASSSCAN_SESSIONS = "inventory/con_assdisc_scan_sessions";

    /**
     * In scanner configuration, the params tab opens a task_ page, the device list tab opens
     * con_assdisc_scan_local, and credentials extend con_assdisc_config_module.
     */
    public static final String AD_NODE_SCANNER_CONFIG = "inventory/con_assdisc_config_module";
    public static final String AD_TAB_SCANNER_CONFIG_PARAMS = "inventory/task_assdisc_config_module";
    public static final String AD_TAB_SCANNER_CONFIG_DEVLIST = "inventory/con_assdisc_scan_local";
    public static final String AD_TAB_SCANNER_CONFIG_CREDENTIALS = "inventory/con_assdisc_config_module_credentials";

    /**
     * The discovered device nodes for hardware, software, connectivity and custom inventory open
     * con_assdisc_discdev_inventory_status_ pages. The hardware and software tabs open
     * ..._inventory_hw and _sw, so a node and a tab with similar names lead to different files.
     */
    public static final String AD_NODE_DISCDEVS = "inventory/con_assdisc_discdevs";
    public static final String AD_NODE_DISCDEV = "inventory/con_assdisc_discdev";
    public static final String AD_NODE_DISCDEV_INV = "inventory/con_assdisc_discdev_inventory";
    public static final String AD_NODE_DISCDEV_INV_SUMMARY = "inventory/con_inv_assetsummary";
    public static final String AD_TAB_DISCDEV_INV_HW = "inventory/con_assdisc_discdev_inventory_hw";
    public static final String AD_TAB_DISCDEV_INV_SW = "inventory/con_assdisc_discdev_inventory_sw";
    public static final String AD_TAB_DISCDEV_INV_STATUS = "inventory/con_assdisc_discdev_inventory_status";
    public static final String AD_NODE_DISCDEV_INV_HW = "inventory/con_assdisc_discdev_inventory_status_hw";
    public static final String AD_NODE_DISCDEV_INV_SW = "inventory/con_assdisc_discdev_inventory_status_sw";
    public static final String AD_NODE_DISCDEV_INV_CONNECTIVITY = "inventory/con_assdisc_discdev_inventory_status_connectivity";
    public static final String AD_NODE_DISCDEV_INV_CUSTOM = "inventory/con_assdisc_discdev_inventory_status_custom";
    public static final String AD_NODE_DISCDEV_INV_VM = "inventory/con_assdisc_discdev_inventory_vm";
    // wizard entry points
    public static final String AD_WIZARD_TYPE = "inventory/adisc_wizard_type";
    /**
     * Discovery wizard pages use adisc_wizard_. The scan configuration and target list setup pages
     * end in conf, and the selection page is scanconfselection.
     */
    public static final String AD_WIZARD_AUTOSCAN = "inventory/adisc_wizard_autoscan";
    public static final String AD_WIZARD_CONFIGURE = "inventory/adisc_wizard_config";
    public static final String AD_WIZARD_SCANNER = "inventory/adisc_wizard_scanner";
    public static final String AD_WIZARD_SELECT_SCANCONFIG = "inventory/adisc_wizard_scanconfselection";
    public static final String AD_WIZARD_CONFIGURE_SCANCONFIG = "inventory/adisc_wizard_scanconf";
    public static final String AD_WIZARD_SCAN = "inventory/adisc_wizard_scan";
    public static final String AD_WIZARD_PROTOCOLS = "inventory/adisc_wizard_protocols";
    public static final String AD_WIZARD_TARGETLIST = "inventory/adisc_wizard_targetlist";
    public static final String AD_WIZARD_CONFIGURE_TARGETLIST = "inventory/adisc_wizard_targetlistconf";
    public static final String AD_WIZARD_SCHEDULE = "inventory/adisc_wizard_schedule";

    // application management
    public static final String INV_NODE_APPMGMT = "inventory/con_appmgmt";
    /**
     * This catalog field opens con_appmgmt_appcatalog, while INV_NODE_APPMGMT_APPCATALOG below
     * opens con_appmgmt_swcatalog, so the two catalog fields lead to different pages.
     */
    public static final String INV_NODE_APPMGMT_CATALOG = "inventory/con_appmgmt_appcatalog";

    public static final String INV_NODE_APPMGMT_SCHEDULES = "inventory/con_appmgmt_scheds";
    public static final String INV_NODE_APPMGMT_SCHEDULE = "inventory/con_appmgmt_sched";

    /**
     * App lists and a single app list open con_applists and con_applist, and the apps tab extends
     * the singular.
     */
    public static final String INV_NODE_APPMGMT_APPLISTS = "inventory/con_applists";
    public static final String INV_NODE_APPMGMT_APPLIST = "inventory/con_applist";
    public static final String INV_TAB_APPMGMT_APPLIST_APPS = "inventory/con_applist_apps";

    /**
     * The monitor tabs use con_appmgmt_monitor_ with an apps_ or sh_ infix; the PROTECT tab opens
     * the sh_details page.
     */
    public static final String INV_TAB_APPMGMT_MONITOR_LIST = "inventory/con_appmgmt_monitor_apps_list";
    public static final String INV_TAB_APPMGMT_MONITOR_MONITOR = "inventory/con_appmgmt_monitor_apps_mon";
    public static final String INV_TAB_APPMGMT_MONITOR_PROHIBIT = "inventory/con_appmgmt_monitor_apps_proh";
    public static final String INV_TAB_APPMGMT_MONITOR_SHLIST = "inventory/con_appmgmt_monitor_sh_list";
    public static final String INV_TAB_APPMGMT_MONITOR_PROTECT = "inventory/con_appmgmt_monitor_sh_details";

    public static final String INV_NODE_APPMGMT_ASS_MGMTAPP = "inventory/con_appmgmt_assigned_applists";
    /**
     * This entry points into assobjs/ and holds the same string as ASSOBJ_NODE_ASSIGNED_DEVICES.
     * The schedules entry shares only its basename with ASSOBJ_NODE_MAPP_TEMPLATE, since the
     * folders differ.
     */
    public static final String INV_NODE_APPMGMT_ASS_DEVS = "assobjs/con_assigned_devs";
    public static final String INV_NODE_APPMGMT_ASS_DGS = "inventory/con_appmgmt_assigned_dgs";
    public static final String INV_NODE_APPMGMT_ASS_SCHEDULES = "inventory/con_applist_ass_scheds";

    // software
    public static final String INV_NODE_APPMGMT_APPCATALOG = "inventory/con_appmgmt_swcatalog";

    // software licensing
    public static final String INV_NODE_APPMGMT_LICENSEUNITS = "inventory/con_appmgmt_swlics";
    /**
     * License unit configuration and its params open con_ pages, while its schedule opens
     * task_appmgmt_swlic_config_schedule.
     */
    public static final String INV_NODE_APPMGMT_LICENSEUNITS_CONFIG = "inventory/con_appmgmt_swlic_config";
    public static final String INV_NODE_APPMGMT_LICENSEUNITS_CONFIG_PARAMS = "inventory/con_appmgmt_swlic_config_params";
    public static final String INV_NODE_APPMGMT_LICENSEUNITS_CONFIG_SCHEDULE = "inventory/task_appmgmt_swlic_config_schedule";

    /**
     * Single license unit tabs extend con_appmgmt_swlic, except the dashboard tab, which opens
     * topic_appmgmt_swlic_dashboard.
     */
    public static final String INV_NODE_APPMGMT_LICENSEUNIT = "inventory/con_appmgmt_swlic";
    public static final String INV_TAB_APPMGMT_LICENSEUNIT_APPS = "inventory/con_appmgmt_swlic_apps";
    public static final String INV_TAB_APPMGMT_LICENSEUNIT_SWCATALOG = "inventory/con_appmgmt_swlic_apps"; // same as apps!
    public static final String INV_TAB_APPMGMT_LICENSEUNIT_QUERY = "inventory/con_appmgmt_swlic_query";
    public static final String INV_TAB_APPMGMT_LICENSEUNIT_LICS = "inventory/con_appmgmt_swlic_lics";
    public static final String INV_TAB_APPMGMT_LICENSEUNIT_DASHBOARD = "inventory/topic_appmgmt_swlic_dashboard";
    public static final String INV_TAB_APPMGMT_LICENSEUNIT_ATTACH = "inventory/con_appmgmt_swlic_attach";

    public static final String INV_NODE_APPMGMT_LICENSEUNIT_ASS_LICAPPS = "inventory/con_appmgmt_swlics_assigned_swlic";
    public static final String INV_NODE_APPMGMT_LICENSEUNIT_ASS_DEVS = "inventory/con_appmgmt_swlics_assigned_devs";
    /**
     * This entry opens inventory/con_appmgmt_swlics_assigned_dgs. ASSOBJ_NODE_DG_LICAPPS has the
     * same basename but the assobjs/ folder, so the two are different paths.
     */
    public static final String INV_NODE_APPMGMT_LICENSEUNIT_ASS_DGS = "inventory/con_appmgmt_swlics_assigned_dgs";

    // software asset management wizard
    public static final String APP_WIZARD_QUESTIONS = "inventory/app_wizard_questions";
    /**
     * Asset management wizard pages use the app_wizard_ stem; the assign page appends _assdevs to
     * app_wizard_apps.
     */
    public static final String APP_WIZARD_APPLICATIONLIST = "inventory/app_wizard_applist";
    public static final String APP_WIZARD_ADD_APPLICATIONS = "inventory/app_wizard_apps";
    public static final String APP_WIZARD_SCHEDTEMPLATE = "inventory/app_wizard_sched";
    public static final String APP_WIZARD_CREATE_SCHEDTEMPLATE = "inventory/app_wizard_sched_config";
    public static final String APP_WIZARD_ASSIGN_DEVICE_USER = "inventory/app_wizard_apps_assdevs";

    // software license units wizard
    public static final String SWLIC_WIZARD_LICENSEUNITS = "inventory/swlic_wizard_licunits";
    /**
     * Three license unit wizard pages carry a manual_ segment, including
     * SWLIC_WIZARD_ADD_SOFTWARE, whose field name lacks it; it opens manual_licsw while the manual
     * add opens manual_addsw.
     */
    public static final String SWLIC_WIZARD_ADD_SOFTWARE = "inventory/swlic_wizard_manual_licsw";
    public static final String SWLIC_WIZARD_MANUALLY_ADD_SOFTWARE = "inventory/swlic_wizard_manual_addsw";
    public static final String SWLIC_WIZARD_LICENSES = "inventory/swlic_wizard_licenses";
    public static final String SWLIC_WIZARD_ATTACHMENT = "inventory/swlic_wizard_manual_attach";
    public static final String SWLIC_WIZARD_ASSIGN_DEVICE = "inventory/swlic_wizard_assdevs";

    // Firsto Asset Management
    public static final String INV_NODE_FAM = "inventory/con_fam";
    // FAM configuration
    public static final String INV_NODE_FAM_CONFIG = "inventory/fam_globalsetts_config";
    /**
     * The configuration sub-entries open fam_ref_globalsetts_ pages, except the schedule, which
     * opens task_fam_globalsetts_schedule. The DEFAULT entry's tail is values.
     */
    public static final String INV_NODE_FAM_CONFIG_DEFAULT = "inventory/fam_ref_globalsetts_values";
    public static final String INV_NODE_FAM_CONFIG_PARAMS = "inventory/fam_ref_globalsetts_params";
    public static final String INV_NODE_FAM_CONFIG_SCHEDULE = "inventory/task_fam_globalsetts_schedule";
    public static final String INV_NODE_FAM_CONFIG_LIFE = "inventory/fam_ref_globalsetts_life";
    // FAM parameters
    public static final String INV_NODE_FAM_PARAMS = "inventory/ref_fam_parameters";
    // FAM attached devices
    public static final String INV_NODE_FAM_ATTACH  = "inventory/con_famdevice_attach";
    // Children devices
    public static final String INV_NODE_FAM_DEVICES = "inventory/con_famdevice_children";
    // Devicegroups
    public static final String INV_NODE_FAM_DEVICEGROUPS = "inventory/fam_topic_devicegroups";

    // Operating System Deployment
    public static final String OSD_NODE_ROOT  = "osd/osd_concept_osd_managers";
    /**
     * The manager node and its dashboard tab share osd_concept_osd_manager_tab_dashboard.
     */
    public static final String OSD_NODE_MANAGER = "osd/osd_concept_osd_manager_tab_dashboard";
    public static final String OSD_TAB_MANAGERS_DASHBOARD = "osd/osd_concept_osd_manager_tab_dashboard";
    public static final String OSD_NODE_CONFIGURATION  = "osd/osd_concept_osd_manager_subnode_configuration";
    public static final String OSD_NODE_DRIVERS  = "osd/osd_concept_osd_manager_subnode_drivers";
    /**
     * The singular driver, image and disk entries are defined as their plural fields, so each
     * always opens the list page. Each plural field must stay declared before its alias.
     */
    public static final String OSD_NODE_DRIVER  = OSD_NODE_DRIVERS;
    public static final String OSD_NODE_DRIVERS_DEPLOY  = "osd/osd_concept_osd_manager_subnode_drivers_deploy";
    public static final String OSD_NODE_DRIVERS_OS  = "osd/osd_concept_osd_manager_subnode_drivers_os";
    public static final String OSD_NODE_DRIVERCLASS  = "osd/osd_concept_osd_manager_subnode_drivers_classes";
    public static final String OSD_NODE_IMAGES  = "osd/osd_concept_osd_manager_subnode_images";
    public static final String OSD_NODE_IMAGE  = OSD_NODE_IMAGES;
    public static final String OSD_NODE_IMAGE_TYPE  = "osd/osd_concept_osd_manager_subnode_images_types";
    public static final String OSD_NODE_HDDS  = "osd/osd_concept_osd_manager_subnode_diskconfigurations";
    public static final String OSD_NODE_HDD = OSD_NODE_HDDS;
    /**
     * The disk and partition setup tabs extend the diskconfigurations stem with _tab_disksetup and
     * _tab_partitionsetup, and a partition node adds _subnode_partition.
     */
    public static final String OSD_TAB_HDD_DISKSETUP  = "osd/osd_concept_osd_manager_subnode_diskconfigurations_tab_disksetup";
    public static final String OSD_TAB_HDD_PARTITIONSETUP  = "osd/osd_concept_osd_manager_subnode_diskconfigurations_tab_partitionsetup";
    public static final String OSD_NODE_PARTITION  = "osd/osd_concept_osd_manager_subnode_diskconfigurations_subnode_partition";
    /**
     * The single menu node holds the same string as its general tab, so only the items tab opens a
     * separate menu page.
     */
    public static final String OSD_NODE_MENUS  = "osd/osd_concept_osd_manager_subnode_pxemenus";
    public static final String OSD_NODE_MENU = "osd/osd_concept_osd_manager_subnode_pxemenus_tab_general";
    public static final String OSD_TAB_MENU_ITEMS  = "osd/osd_concept_osd_manager_subnode_pxemenus_tab_items";
    public static final String OSD_TAB_MENU_GENERAL  = "osd/osd_concept_osd_manager_subnode_pxemenus_tab_general";
    /**
     * The project list uses subnode_projects, but a single project uses subnode_project, whose
     * tabs append _dashboard, _params and _logfile; the GENERAL tab opens _params.
     */
    public static final String OSD_NODE_PROJECTS  = "osd/osd_concept_osd_manager_subnode_projects";
    public static final String OSD_NODE_PROJECT = "osd/osd_concept_osd_manager_subnode_project";
    public static final String OSD_NODE_PROJECT_TYPE  = "osd/osd_concept_osd_manager_subnode_projects_types";
    public static final String OSD_TAB_PROJECT_DASHBOARD = "osd/osd_concept_osd_manager_subnode_project_dashboard";
    public static final String OSD_TAB_PROJECT_GENERAL = "osd/osd_concept_osd_manager_subnode_project_params";
    public static final String OSD_TAB_PROJECT_LOGFILE = "osd/osd_concept_osd_manager_subnode_project_logfile";

    /**
     * Project multicast sessions nest several levels: options, dashboard and history tabs, then
     * server, server history and one history session, each adding segments to
     * subnode_project_sessions.
     */
    public static final String OSD_NODE_PROJECTS_MULTICAST  = "osd/osd_concept_osd_manager_subnode_project_sessions";
    public static final String OSD_TAB_PROJECTS_MULTICAST_OPTIONS  = "osd/osd_concept_osd_manager_subnode_project_sessions_options";
    public static final String OSD_TAB_PROJECTS_MULTICAST_DASHBOARD = "osd/osd_concept_osd_manager_subnode_project_sessions_dashboard";
    public static final String OSD_TAB_PROJECTS_MULTICAST_HISTORY = "osd/osd_concept_osd_manager_subnode_project_sessions_history";
    public static final String OSD_NODE_PROJECTS_MULTICAST_SERVER = "osd/osd_concept_osd_manager_subnode_project_sessions_server";
    public static final String OSD_NODE_PROJECTS_MULTICAST_SERVER_HISTORY = "osd/osd_concept_osd_manager_subnode_project_sessions_server_history";
    public static final String OSD_NODE_PROJECTS_MULTICAST_SERVER_HISTORY_SESSION = "osd/osd_concept_osd_manager_subnode_project_sessions_server_history_session";
    /**
     * OSD_NODE_TARGETS and OSD_NODE_TARGETLISTS hold the same string, while the single target and
     * the single target list have separate pages.
     */
    public static final String OSD_NODE_TARGETS  = "osd/osd_concept_osd_manager_subnode_targetlists";
    public static final String OSD_NODE_TARGET  = "osd/osd_concept_osd_manager_subnode_target";
    public static final String OSD_NODE_TARGETLISTS  = "osd/osd_concept_osd_manager_subnode_targetlists";
    public static final String OSD_NODE_TARGETLIST = "osd/osd_concept_osd_manager_subnode_targetlist";
    /**
     * The tags list, a single tag and the tag drivers tab all hold
     * osd_concept_osd_manager_subnode_drivers_tags.
     */
    public static final String OSD_NODE_TAGS  = "osd/osd_concept_osd_manager_subnode_drivers_tags";
    public static final String OSD_NODE_TAG  = "osd/osd_concept_osd_manager_subnode_drivers_tags";
    public static final String OSD_TAB_TAG_DRIVERS  = "osd/osd_concept_osd_manager_subnode_drivers_tags";
    /**
     * Manager-level multicast topics parallel the project sessions above under a subnode_multicast
     * stem; the options tab ends in _tab_settings.
     */
    public static final String OSD_NODE_MULTICASTS  = "osd/osd_concept_osd_manager_subnode_multicast";
    public static final String OSD_TAB_MULTICASTS_OPTIONS  = "osd/osd_concept_osd_manager_subnode_multicast_tab_settings";
    public static final String OSD_TAB_MULTICASTS_DASHBOARD = "osd/osd_concept_osd_manager_subnode_multicast_tab_dashboard";
    public static final String OSD_TAB_MULTICASTS_HISTORY = "osd/osd_concept_osd_manager_subnode_multicast_tab_history";
    public static final String OSD_NODE_MULTICASTS_SERVER = "osd/osd_concept_osd_manager_subnode_multicast_node_server";
    public static final String OSD_NODE_MULTICASTS_SERVER_HISTORY = "osd/osd_concept_osd_manager_subnode_multicast_node_server_history";
    public static final String OSD_NODE_MULTICASTS_SERVER_HISTORY_SESSION = "osd/osd_concept_osd_manager_subnode_multicast_node_server_history_session";

    // Operating System Deployment wizard
    public static final String OSD_WIZARD_OSDSELECTDEPLOYER = "osd/osd_wizard_osdmanager";
    /**
     * The deployment wizard pages use osd_wizard_. OSD_WIZARD_OSDDRIVERAPPLYLIST and
     * OSD_WIZARD_OSDDRIVERLIST both hold osd_wizard_drivers, and the schedule page opens
     * osd_wizard_build.
     */
    public static final String OSD_WIZARD_OSDMODULECONFIG = "osd/osd_wizard_osdmanagerconfig";
    public static final String OSD_WIZARD_OSDOPERATIONTYPE = "osd/osd_wizard_type";
    public static final String OSD_WIZARD_OSDEDITPROJECT = "osd/osd_wizard_project_params";
    public static final String OSD_WIZARD_OSDEDITMULTICAST = "osd/osd_wizard_multicast_params";
    public static final String OSD_WIZARD_OSDIMAGELIST = "osd/osd_wizard_image";
    public static final String OSD_WIZARD_OSDEDITIMAGE = "osd/osd_wizard_image_params";
    public static final String OSD_WIZARD_OSDDRIVERAPPLYLIST = "osd/osd_wizard_drivers";
    public static final String OSD_WIZARD_OSDTARGETLIST = "osd/osd_wizard_targetlist";
    public static final String OSD_WIZARD_OSDEDITTARGETLIST = "osd/osd_wizard_targetlist_config";
    public static final String OSD_WIZARD_OSDDISKLIST = "osd/osd_wizard_disk";
    public static final String OSD_WIZARD_OSDDRIVERLIST  = "osd/osd_wizard_drivers";
    public static final String OSD_WIZARD_OSDPXEMENU  = "osd/osd_wizard_pxemenus";
    public static final String OSD_WIZARD_OSDSCHEDULE = "osd/osd_wizard_build";

    //
    // Remote control
    //
    public static final String REMOTE_NODE_RC = "remotemgr/first_rc";

    /**
     * The direct access nodes use remotemgr/con_ plus filesystem, registry, services, process or
     * winevents.
     */
    public static final String REMOTE_NODE_DA = "remotemgr/con_directaccess";
    public static final String REMOTE_NODE_DA_FILESYSTEM = "remotemgr/con_filesystem";
    public static final String REMOTE_NODE_DA_REGISTRY = "remotemgr/con_registry";
    public static final String REMOTE_NODE_DA_SERVICES = "remotemgr/con_services";
    public static final String REMOTE_NODE_DA_PROCESS = "remotemgr/con_process";
    public static final String REMOTE_NODE_DA_WINEVENTS = "remotemgr/con_winevents";

    //
    // FirstoPAC-Vulnerability Management
    //
    public static final String VM_NODE_ROOT = "vm/vm_con_vm";
    /**
     * The scanner info tab adds _scannerinfo to the root node's vm_con_vm basename.
     */
    public static final String VM_TAB_ROOT_SCANNERINFO = "vm/vm_con_vm_scannerinfo";

    // Vulnerability Groups
    public static final String VM_NODE_VULNGRPS = "vm/vm_con_vulngrps";
    // Vulnerability Group
    public static final String VM_NODE_VULNGRP = "vm/vm_con_vulngrp";
    /**
     * A vulnerability group's options and CVSS tabs append _options and _cvss to vm_con_vulngrp.
     */
    public static final String VM_TAB_VULNGRP_OPTIONS = "vm/vm_con_vulngrp_options";
    public static final String VM_TAB_VULNGRP_CVSS = "vm/vm_con_vulngrp_cvss";
    // Targets
    public static final String VM_NODE_VULNGRP_ALLTARGETS = "vm/vm_con_vulngrp_alltargets";
    /**
     * Target entries under a group go from alltargets to alltargets_target to
     * alltargets_target_summary, each level adding one segment.
     */
    public static final String VM_NODE_VULNGRP_ALLTARGETS_TARGET = "vm/vm_con_vulngrp_alltargets_target";
    public static final String VM_TAB_VULNGRP_ALLTARGETS_TARGET_SUMMARY = "vm/vm_con_vulngrp_alltargets_target_summary";
    // Vulnerability Details
    public static final String VM_NODE_VULNGRP_ALLVULNS = "vm/vm_con_vulngrp_allvulns";
    /**
     * The attribute node adds _by to the all-vulnerabilities stem, and both inventory attribute
     * tabs hold vm_con_vulngrp_allvulns_by_inv.
     */
    public static final String VM_NODE_VULNGRP_ALLVULNS_ATTR = "vm/vm_con_vulngrp_allvulns_by";

    // Vulnerability Details - Inventory Attribute
    public static final String VM_TAB_VULNGRP_ALLVULNS_ATTR_INV  = "vm/vm_con_vulngrp_allvulns_by_inv";
    public static final String VM_TAB_VULNGRP_ALLVULNS_ATTR_INV_ATTR   = "vm/vm_con_vulngrp_allvulns_by_inv";

    /**
     * Of these three group entries, only evolution keeps the vulngrp stem; assigned reports and
     * report results open vm_con_reports and vm_con_reportresults.
     */
    public static final String VM_NODE_VULNGRP_EVOLUTION = "vm/vm_con_vulngrp_evolution";
    public static final String VM_NODE_VULNGRP_ASSREPORTS = "vm/vm_con_reports";
    public static final String VM_NODE_VULNGRP_REPORTRESULTS = "vm/vm_con_reportresults";
    // Inventory
    public static final String VM_NODE_INVENTORY_DEVICE = "vm/vm_con_inv_device";
    /**
     * The device group node extends vm_con_inv_devicegrp with _vulns for the attribute node and
     * _vulns_inv for its tab.
     */
    public static final String VM_NODE_INVENTORY_DEVICEGRP = "vm/vm_con_inv_devicegrp";
    public static final String VM_NODE_INVENTORY_DEVICEGRP_ATTR = "vm/vm_con_inv_devicegrp_vulns";
    public static final String VM_TAB_INVENTORY_DEVICEGRP_INV = "vm/vm_con_inv_devicegrp_vulns_inv";

    public static final String VM_NODE_KB = "vm/vm_con_kbase";

    /**
     * These assigned-object entries open assobjs/ pages under vm_con_tl_assigned_; the second
     * field's tail is schedadscans.
     */
    public static final String VM_NODE_ASSOBJ_SCHEDVULNSCANS = "assobjs/vm_con_tl_assigned_schedvulnscans";
    public static final String VM_NODE_ASSOBJ_SCHEDRISCANS = "assobjs/vm_con_tl_assigned_schedadscans";
    public static final String VM_NODE_ASSOBJ_VULNGRPS = "assobjs/vm_con_tl_assigned_vulngrps";

    /**
     * The common view tabs share the vm_con_commonviews_ stem whether their field says ROOT or
     * SCANNEDDEV, so the field name does not show which page family a tab uses.
     */
    public static final String VM_TAB_ROOT_GRAPH = "vm/vm_con_commonviews_graph";
    public static final String VM_TAB_ROOT_HIDDENVULNS = "vm/vm_con_commonviews_hiddenvulns";
    public static final String VM_TAB_ROOT_IMPACT = "vm/vm_con_commonviews_impact";
    public static final String VM_TAB_SCANNEDDEV_PORTSSERVICES = "vm/vm_con_commonviews_ports_services";
    public static final String VM_TAB_ROOT_SUMMARY = "vm/vm_con_commonviews_summary";
    public static final String VM_TAB_SCANNEDDEV_OFFLINE = "vm/vm_con_commonviews_targets_offline";
    public static final String VM_TAB_SCANNEDDEV_ONLINE = "vm/vm_con_commonviews_targets_online";
    public static final String VM_TAB_ROOT_VULNS = "vm/vm_con_commonviews_vulns";
    /**
     * The configuration update node and its status, options and proxy tabs extend
     * vm_con_config_config_update.
     */
    public static final String VM_NODE_CONFIG = "vm/vm_con_config_config";
    public static final String VM_NODE_CONFIG_UPDATE = "vm/vm_con_config_config_update";
    public static final String VM_TAB_CONFIG_UPDATE_STATUS = "vm/vm_con_config_config_update_status";
    public static final String VM_TAB_CONFIG_UPDATE_OPTIONS = "vm/vm_con_config_config_update_options";
    public static final String VM_TAB_CONFIG_UPDATE_PROXY = "vm/vm_con_config_config_update_proxy";

    /**
     * Port list, target list, scan configuration and scanner entries use vm_con_individual_ plus
     * the object, in the plural for the list and the singular for one item.
     */
    public static final String VM_NODE_PORTLISTS = "vm/vm_con_individual_portlists";
    public static final String VM_NODE_PORTLIST = "vm/vm_con_individual_portlist";

    public static final String VM_NODE_TARGETLISTS = "vm/vm_con_individual_targetlists";
    public static final String VM_NODE_TARGETLIST = "vm/vm_con_individual_targetlist";

    public static final String VM_TAB_TARGETLIST_TARGETS = "vm/vm_con_individual_target";
    public static final String VM_NODE_SCANCONFIGS = "vm/vm_con_individual_scanconfigs";
    public static final String VM_NODE_SCANCONFIG = "vm/vm_con_individual_scanconfig";
    /**
     * The scan configuration tabs open task pages: vm_task_scanconfig_ plus actprotocols, phases
     * or ports.
     */
    public static final String VM_TAB_SCANCONFIG_ACTIVEPROTOCOLS = "vm/vm_task_scanconfig_actprotocols";
    public static final String VM_TAB_SCANCONFIG_PHASES = "vm/vm_task_scanconfig_phases";
    public static final String VM_TAB_SCANCONFIG_PORTS = "vm/vm_task_scanconfig_ports";
    public static final String VM_NODE_SCANNERS = "vm/vm_con_individual_scanners";
    public static final String VM_NODE_SCANNER = "vm/vm_con_individual_scanner";
    /**
     * The assigned scans node and a single assigned scan both hold
     * vm_con_individual_scanner_assscans. The single scan's tabs add scan_ plus config, targets,
     * schedule or sessions.
     */
    public static final String VM_NODE_SCANNER_ASSIGNEDSCANS = "vm/vm_con_individual_scanner_assscans";
    public static final String VM_TAB_SCANNER_ASSIGNEDSCANS_SCHEDULE = "vm/vm_con_individual_scanner_schedule";
    public static final String VM_NODE_SCANNER_ASSIGNEDSCAN = "vm/vm_con_individual_scanner_assscans";
    public static final String VM_TAB_SCANNER_ASSIGNEDSCAN_CONFIG = "vm/vm_con_individual_scanner_scan_scanconfig";
    public static final String VM_TAB_SCANNER_ASSIGNEDSCAN_TARGETS = "vm/vm_con_individual_scanner_scan_targets";
    public static final String VM_TAB_SCANNER_ASSIGNEDSCAN_SCHEDULE = "vm/vm_con_individual_scanner_scan_schedule";
    public static final String VM_TAB_SCANNER_ASSIGNEDSCAN_SESSIONS = "vm/vm_con_individual_scanner_scan_sessions";
    public static final String VM_NODE_SCANNER_LASTRESULTS = "vm/vm_con_individual_scanner_scan_lastresults";

    public static final String VM_NODE_SCANNEDDEVS = "vm/vm_con_individual_scanneddevs";
    public static final String VM_NODE_SCANNEDDEV = "vm/vm_con_individual_scanneddev";

    /**
     * Detection wizard pages use vm_task_wizards_detect_, and each select page adds _select to its
     * object's page.
     */
    public static final String VM_WIZARD_PORTLIST = "vm/vm_task_wizards_detect_portlist";
    public static final String VM_WIZARD_PORTLIST_SELECT = "vm/vm_task_wizards_detect_portlist_select";
    public static final String VM_WIZARD_ACTIVEPROTOCOL = "vm/vm_task_wizards_detect_prots";

    public static final String VM_WIZARD_SCAN = "vm/vm_task_wizards_detect_scan";
    public static final String VM_WIZARD_SCANCONFIG = "vm/vm_task_wizards_detect_scanconfig";
    public static final String VM_WIZARD_SCANCONFIG_SELECT = "vm/vm_task_wizards_detect_scanconfig_select";

    public static final String VM_WIZARD_SCANNER = "vm/vm_task_wizards_detect_scanner";

    public static final String VM_WIZARD_SCHEDULE = "vm/vm_task_wizards_detect_schedule";

    public static final String VM_WIZARD_TARGETLIST = "vm/vm_task_wizards_detect_targetlist";
    public static final String VM_WIZARD_TARGETLIST_SELECT = "vm/vm_task_wizards_detect_targetlist_select";

    /**
     * VM_WIZARD_ROOT opens vm_task_wizards_detect_task and VM_WIZARD_TASK opens
     * vm_task_wizards_fix_task; the two task pages differ only in the detect or fix segment.
     */
    public static final String VM_WIZARD_ROOT = "vm/vm_task_wizards_detect_task";
    public static final String VM_WIZARD_TASK = "vm/vm_task_wizards_fix_task";

    //
    // Green Management
    //
    public static final String GIT_NODE_INV_DEV = "git/git_con_inv_dev";
    /**
     * The device attribute entries append _attr and then _capas, _global or _schemes to
     * git_con_inv_dev.
     */
    public static final String GIT_NODE_INV_DEV_ATTR = "git/git_con_inv_dev_attr";
    public static final String GIT_NODE_INV_DEV_ATTR_CAPAS = "git/git_con_inv_dev_attr_capas";
    public static final String GIT_NODE_INV_DEV_ATTR_GLOBAL = "git/git_con_inv_dev_attr_global";
    public static final String GIT_NODE_INV_DEV_ATTR_SCHEMES = "git/git_con_inv_dev_attr_schemes";

    public static final String GIT_NODE_INV_DG = "git/git_con_inv_dg";
    /**
     * The device group attribute node opens git_con_inv_dg_global rather than adding _attr, and
     * its member views add _members and _members_inv.
     */
    public static final String GIT_NODE_INV_DG_ATTR = "git/git_con_inv_dg_global";
    public static final String GIT_NODE_INV_DG_ATTR_MEMBER = "git/git_con_inv_dg_global_members";
    public static final String GIT_TAB_INV_DG_ATTR_MEMBER_INV = "git/git_con_inv_dg_global_members_inv";

    //
    // Firsto Integration Center
    //
    public static final String INT_NODE_HOME = "integration/con_external_integration";
    /**
     * INT_NODE_HOME above holds the same string as FPAC_NODE_INTEGRATION. The config, sc and rf
     * nodes add a suffix to it, and the two rf tabs match FPAC_NODE_INTEGRATION_GEN and
     * FPAC_NODE_INTEGRATION_EVENTS.
     */
    public static final String INT_NODE_HOME_CONFIG = "integration/con_external_integration_conf";

    public static final String INT_NODE_HOME_SC = "integration/con_external_integration_sc";

    public static final String INT_NODE_HOME_RF = "integration/con_external_integration_rf";
    public static final String INT_TAB_HOME_RF_GENERAL = "integration/con_external_integration_rf_gen";
    public static final String INT_TAB_HOME_RF_EVENTS = "integration/con_external_integration_rf_events";


    //
    // Firsto Diagnostic tool
    //
    public static final String DIAG_NODE_HOME = "supporttools/con_diagnostic_tool";
    /**
     * The device tabs append _results, _workqueue and _filestorequeue to con_diagnostic_tool, and
     * the group tabs append _summary and _status.
     */
    public static final String DIAG_NODE_DEV = "supporttools/con_diagnostic_tool_dev";
    public static final String  DIAG_TAB_DEV_RESULTS = "supporttools/con_diagnostic_tool_results";
    public static final String  DIAG_TAB_DEV_WORKQUEUE = "supporttools/con_diagnostic_tool_workqueue";
    public static final String  DIAG_TAB_DEV_FILESTORE = "supporttools/con_diagnostic_tool_filestorequeue";
    public static final String DIAG_NODE_DEVGRP = "supporttools/con_diagnostic_tool_grp";
    public static final String DIAG_TAB_DEVGRP_SUMMARY = "supporttools/con_diagnostic_tool_summary";
    public static final String DIAG_TAB_DEVGRP_STATUS = "supporttools/con_diagnostic_tool_status";

    //
    // Assigned Objects tabs
    //
    public static final String ASSOBJ_NODE_OSD_DRIVERS  = "assobjs/con_osd_drivers";
    /**
     * OS deployment assigned-object pages use assobjs/con_osd_ plus a short tail: drivers, img,
     * hdd, projects or tls.
     */
    public static final String ASSOBJ_NODE_OSD_DRIVERS_DEPLOY  = "assobjs/con_osd_drivers_deploy";
    public static final String ASSOBJ_NODE_OSD_DRIVERS_OS  = "assobjs/con_osd_drivers_os";
    public static final String ASSOBJ_NODE_OSD_IMAGE  = "assobjs/con_osd_img";
    public static final String ASSOBJ_NODE_OSD_HDD  = "assobjs/con_osd_hdd";
    public static final String ASSOBJ_NODE_OSD_PROJECT = "assobjs/con_osd_projects";
    public static final String ASSOBJ_NODE_OSD_TARGETLISTS  = "assobjs/con_osd_tls";

    public static final String ASSOBJ_NODE_DEV  = "assobjs/con_dg_dev";
    /**
     * This entry holds the same assobjs/con_assigned_dg string as ASSOBJ_NODE_ASSIGNED_GROUP
     * further down, and the invfilter entries add _dev or _dg.
     */
    public static final String ASSOBJ_NODE_DEVGRP = "assobjs/con_assigned_dg";
    public static final String ASSOBJ_NODE_DEVGRP_GRP = "assobjs/con_dgs_dg";
    public static final String ASSOBJ_NODE_INVFILTER = "assobjs/con_invfilter";
    public static final String ASSOBJ_NODE_INVFILTER_DEVICE = "assobjs/con_invfilter_dev";
    public static final String ASSOBJ_NODE_INVFILTER_DEVICEGRP = "assobjs/con_invfilter_dg";

    /**
     * The monitor and tw groups append _dev, _dg or more parts to their base page; for example,
     * con_tw_dg_dev covers the devices of a group.
     */
    public static final String ASSOBJ_NODE_MONITOR = "assobjs/con_mon";
    public static final String ASSOBJ_NODE_MONITOR_DEVICE = "assobjs/con_mon_dev";
    public static final String ASSOBJ_NODE_MONITOR_DEVICEGRP = "assobjs/con_mon_dg";
    public static final String ASSOBJ_NODE_MONITOR_OR = "assobjs/con_mon_or";

    public static final String ASSOBJ_NODE_TW = "assobjs/con_tw";
    public static final String ASSOBJ_NODE_TW_DEVICE = "assobjs/con_tw_dev";
    public static final String ASSOBJ_NODE_TW_DEVICEGRP = "assobjs/con_tw_dg";
    public static final String ASSOBJ_NODE_TW_DEVICEGRP_DEV = "assobjs/con_tw_dg_dev";

    public static final String ASSOBJ_NODE_QUERY_ADMIN = "assobjs/con_query_admin";
    public static final String ASSOBJ_NODE_QUERY_REPORT = "assobjs/con_query_report";

    public static final String ASSOBJ_NODE_ASSIGNED_GROUP = "assobjs/con_assigned_dg";
    public static final String ASSOBJ_TAB_ASSIGNED_GROUP_DEVICES = "assobjs/con_assigned_dg_assdevs";
    /**
     * The assigned devices, user groups and users pages follow con_assigned_, and the devices
     * value matches INV_NODE_APPMGMT_ASS_DEVS.
     */
    public static final String ASSOBJ_NODE_ASSIGNED_DEVICES = "assobjs/con_assigned_devs";
    public static final String ASSOBJ_NODE_ASSIGNED_USERGROUPS = "assobjs/con_assigned_ug";
    public static final String ASSOBJ_NODE_ASSIGNED_USERS = "assobjs/con_assigned_users";

    /**
     * Operational rule assignment pages combine ors, dg, dgs, devs, ugs and usrs in varying
     * orders. For example, con_ors_dg here and con_dgs_ors in ASSOBJ_NODE_DG_ORS are separate
     * pages.
     */
    public static final String ASSOBJ_NODE_OR_DEVGRPS = "assobjs/con_ors_dg";
    public static final String ASSOBJ_NODE_PG_DEVS = "assobjs/con_pg_dg_assdg";
    public static final String ASSOBJ_TAB_OR_DEVGRPS_DEV = "assobjs/con_dgs_ors_dg_devs";
    public static final String ASSOBJ_NODE_OR_DEV = "assobjs/con_devs_or";
    public static final String ASSOBJ_TAB_OR_DEV_ASSDEV = "assobjs/con_devs_or_dev";

    public static final String ASSOBJ_NODE_OR_UGS = "assobjs/con_ugs_or";
    public static final String ASSOBJ_NODE_OR_USR = "assobjs/con_usrs_or";
    public static final String ASSOBJ_NODE_UGUSR_OR = "assobjs/con_ors_usrsdg";
    /**
     * The package device group page equals ASSOBJ_NODE_DG_SWD, and con_pkg_ors_or is also held by
     * ASSOBJ_NODE_MAPP_DEV and ASSOBJ_NODE_MAPP_DEVGRP below.
     */
    public static final String ASSOBJ_NODE_SWD_DEVGRPS = "assobjs/con_pkg_dg";
    public static final String ASSOBJ_NODE_SWD_DEV = "assobjs/con_pkg_dev";
    public static final String ASSOBJ_NODE_SWD_ORS = "assobjs/con_pkg_ors";
    public static final String ASSOBJ_NODE_SWD_ORS_OR = "assobjs/con_pkg_ors_or";
    public static final String ASSOBJ_NODE_SWD_USR = "assobjs/con_pkg_usr";
    public static final String ASSOBJ_NODE_SWD_USRGRP = "assobjs/con_pkg_ug";

    public static final String ASSOBJ_NODE_DG_SWD = "assobjs/con_pkg_dg";
    public static final String ASSOBJ_NODE_DG_ORS = "assobjs/con_dgs_ors";
    /**
     * Application list assignments extend con_appmgmt_assigned_applists with _ugs or _dgs, and the
     * license apps entry shares a basename with INV_NODE_APPMGMT_LICENSEUNIT_ASS_DGS in a
     * different folder.
     */
    public static final String ASSOBJ_NODE_DG_MAPPS_UG = "assobjs/con_appmgmt_assigned_applists_ugs";
    public static final String ASSOBJ_NODE_DG_MAPPS_DG = "assobjs/con_appmgmt_assigned_applists_dgs";
    public static final String ASSOBJ_NODE_DG_MAPPS = "assobjs/con_appmgmt_assigned_applists";
    public static final String ASSOBJ_NODE_DG_LICAPPS = "assobjs/con_appmgmt_swlics_assigned_dgs";

    /**
     * Task assignment pages use con_tasks_ass plus a short object tag: pg, dg, dev, ro, or, scan
     * or vuln.
     */
    public static final String ASSOBJ_NODE_TASKS_PG  = "assobjs/con_tasks_asspg";
    public static final String ASSOBJ_NODE_TASKS_DG = "assobjs/con_tasks_assdg";
    public static final String ASSOBJ_NODE_TASKS_DEV = "assobjs/con_tasks_assdev";
    public static final String ASSOBJ_NODE_TASKS_RO = "assobjs/con_tasks_assro";
    public static final String ASSOBJ_NODE_TASKS_OR = "assobjs/con_tasks_assor";
    public static final String ASSOBJ_NODE_TASKS_SCAN = "assobjs/con_tasks_assscan";
    public static final String ASSOBJ_NODE_TASKS_VULN = "assobjs/con_tasks_assvuln";

    /**
     * ASSOBJ_NODE_CR_DG opens con_crs_dg while ASSOBJ_NODE_CRS_DG below opens con_dg_crs. The
     * names differ by one letter but lead to different pages, and the DEV pair differs in the same
     * way.
     */
    public static final String ASSOBJ_NODE_CR_DG = "assobjs/con_crs_dg";
    public static final String ASSOBJ_NODE_CR_DEV = "assobjs/con_crs_dg_dev";

    /**
     * The group entry and its devices tab share con_appmgmt_swlics_assigned_dgs_devx.
     */
    public static final String ASSOBJ_NODE_LICUNITS_GRPS_GRP  = "assobjs/con_appmgmt_swlics_assigned_dgs_devx";
    public static final String ASSOBJ_TAB_LICUNITS_GRPS_GRP_DEVS = "assobjs/con_appmgmt_swlics_assigned_dgs_devx";

    /**
     * Both MAPP device entries hold con_pkg_ors_or. The template entry's basename matches
     * INV_NODE_APPMGMT_ASS_SCHEDULES, but its folder is assobjs/.
     */
    public static final String ASSOBJ_NODE_MAPP_DEV  = "assobjs/con_pkg_ors_or";
    public static final String ASSOBJ_NODE_MAPP_DEVGRP = "assobjs/con_pkg_ors_or";
    public static final String ASSOBJ_NODE_MAPP_TEMPLATE = "assobjs/con_applist_ass_scheds";

    /**
     * This PM_ field is declared among the assigned-object pages and points into assobjs/, unlike
     * every other PM_ field, which uses patch/.
     */
    public static final String PM_NODE_PATCHGRP_ASSDGS  = "assobjs/con_dgs_pg";
    public static final String ASSOBJ_NODE_PG  = "assobjs/con_assigned_pg";

    public static final String ASSOBJ_NODE_CRS_DG  = "assobjs/con_dg_crs";
    public static final String ASSOBJ_NODE_CRS_DEV  = "assobjs/con_dev_crs";

    /**
     * The device group report and report-results query entries each have their own assobjs/
     * basename, like the assigned reports pages that follow.
     */
    public static final String ASSOBJ_NODE_DG_REPORT  = "assobjs/con_assigned_devicegroup";
    public static final String ASSOBJ_NODE_REPORTRESULT_QUERY  = "assobjs/con_reportresults_query";

    public static final String ASSOBJ_NODE_VM_SCANCONFIG  = "assobjs/con_vm_scanconfigs";

    public static final String ASSOBJ_NODE_ASSIGNEDREPORTS  = "assobjs/con_assreports";
    public static final String ASSOBJ_NODE_PM_ASSIGNEDREPORTS  = "assobjs/con_pm_assreports";

    public static final String ASSOBJ_NODE_PMJOB_ASSIGNEDDEVICE  = "assobjs/con_pmjob_assdevice";

    /**
     * ASSOBJ_NODE_ASSIGNEDREPORTS_DEVICEGROUP opens con_assreports_dg and
     * ASSOBJ_NODE_ASSIGNEDDG_REPORTS opens con_dgs_reports, two distinct pages despite their
     * similar names.
     */
    public static final String ASSOBJ_NODE_ASSIGNEDREPORTS_DEVICEGROUP  = "assobjs/con_assreports_dg";
    public static final String ASSOBJ_NODE_ASSIGNEDDG_REPORTS  = "assobjs/con_dgs_reports";

}

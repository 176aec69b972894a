/*
 * Maps symbolic names to image file paths and loads those images as Swing icons on demand, keeping
 * each loaded icon in a cache. A caller passes one of the public String constants, or any relative
 * path, to LoadImageIcon. That method checks a Hashtable held by a private singleton instance, and
 * on a miss it looks the path up under the /bitmaps/ classpath folder, falling back to a file path
 * relative to the working directory. The constants carry no behaviour of their own. Many names
 * share the same path string, so they map to the same cache entry and receive the same ImageIcon
 * object.
 */
package com.velrania.console.utils;

import java.net.URL;
import java.util.Hashtable;

import javax.swing.ImageIcon;

/**
 * The only instance is the private static iconTable, created when the class is initialized. Every
 * LoadImageIcon call in the process therefore reads and writes one shared cache, and no caller
 * ever holds its own table.
 */
public class IconTable {

	/**
	 * Returns the icon for a path relative to the bitmaps folder and, in the single-threaded case,
	 * builds it at most once per distinct key string. For example,
	 * LoadImageIcon(TOOL_ASSIGN_OPRULE) and LoadImageIcon(TOOL_ASSIGN_DEVICE) both pass
	 * "menus/link.png". The second call finds the entry stored by the first and returns that very
	 * ImageIcon object, so a change made to the icon through one caller is seen by every other
	 * caller of that path.
	 */
	public static ImageIcon LoadImageIcon(String icon) {
		// A null name returns null before the Hashtable is touched. Hashtable.get throws
		// NullPointerException for a null key, so this check is what lets null input pass through
		// quietly.
		if ( icon == null ) {
			return null;
		}

		// Retrieve image from cache
		ImageIcon imageIcon = (ImageIcon) iconTable.hashIconsCache.get(icon);

		// A miss means this exact string has not been stored yet. Both branches below store a
		// non-null icon, so a name that once reaches this block is not loaded again. The get above
		// and the put below are separate calls: two threads that miss at the same moment can each
		// build an icon, the later put replaces the earlier one in the table, and the first thread
		// keeps its own copy.
		if (imageIcon == null) {

			// The leading slash makes getResource search from the classpath root rather than from
			// this class's package. So "wizard/wizard_vm.png" is looked up as
			// /bitmaps/wizard/wizard_vm.png in any jar or directory on the classpath, and a null
			// URL means no such resource was found there.
			URL ressourceURL = IconTable.class.getResource("/bitmaps/"+icon);
			if ( ressourceURL != null ) {
				// Building the icon from a URL lets the image come from inside a jar. The
				// ImageIcon constructor waits for the image to finish loading before it returns,
				// so the first request for each name pays the load cost on the calling thread.
				imageIcon = new ImageIcon(ressourceURL);
				// The entry is keyed by the caller's string exactly as given, not by the resolved
				// URL. Two different strings are two separate entries even if they lead to the
				// same file.
				iconTable.hashIconsCache.put(icon, imageIcon);
			}
			else {
				// Fall back to a path relative to the working directory
				imageIcon = new ImageIcon("../../../../bitmaps/" + icon);
				// The fallback path climbs four directory levels from the process working
				// directory, so it finds a file only when the program is started from a matching
				// location. ImageIcon does not throw for a missing file; it yields an icon whose
				// load status reports an error. That icon is cached too, so later calls for the
				// same name get it back without retrying the classpath.
				iconTable.hashIconsCache.put(icon, imageIcon);
			}


		}

		// Non-null for every non-null name, because both branches assign a new ImageIcon. A caller
		// cannot detect a missing image from a null result and would have to check the icon's load
		// status instead.
		return imageIcon;

	}

	/**
	 * A raw Hashtable from name string to ImageIcon; the raw type is why the lookup above needs a
	 * cast. Hashtable synchronizes each call and rejects null keys and values. Entries are never
	 * removed, so the table grows by one for each distinct name requested and holds every icon for
	 * as long as the class is loaded.
	 */
	private Hashtable hashIconsCache = new Hashtable();

	/**
	 * Created during class initialization, which finishes before any outside call to LoadImageIcon
	 * can run, so the static method works on a constructed instance whose table already exists.
	 */
	private static final IconTable iconTable = new IconTable();

	// Dashboard header
	public static final String HEADER_DASHBOARD = "DashboardHeader620.png";

	// ------------
	// TreeNode icons
	// ------------
	public static final String TREENODE_NOSELECTED = "node.png";
	/**
	 * TREENODE_SELECTED and TREENODE_ROLLOVER, like TREENODE_NOSELECTED, carry bare file names
	 * with no folder, so LoadImageIcon looks them up directly as /bitmaps/nodeselected.png and
	 * /bitmaps/noderollover.png.
	 */
	public static final String TREENODE_SELECTED = "nodeselected.png";
	public static final String TREENODE_ROLLOVER = "noderollover.png";

	/**
	 * DASHBOARD_SEARCH points at a root-level loupe.png. That is a different file from TOOL_SEARCH
	 * (search/search.gif) and TOOL_SEARCHR (searchR.png), so replacing one search image leaves the
	 * others unchanged.
	 */
	public static final String DASHBOARD_SEARCH = "loupe.png";
	public static final String DASHBOARD_WIZARD = "wizard.png";
	/**
	 * DASHBOARD_MRU (mru.png at the root) and TOOL_MRU (menus/recents.gif) are separate files and
	 * separate cache entries.
	 */
	public static final String DASHBOARD_MRU = "mru.png";
	/**
	 * DASHBOARD_LICENSE is a root-level png, separate from the settings/license.gif that
	 * NODE_LICENSES uses.
	 */
	public static final String DASHBOARD_LICENSE = "license.png";
	public static final String DASHBOARD_LINK = "link.png";

	// ------------
	// Wizard Menu
	// ------------
	public static final String WIZARDVM_DASHBOARD = "wizard/wizard_vm.png";
	/**
	 * Each wizard image here has a twin in the next block whose file name adds an R before the
	 * extension, for example wizard/wizard_ad.png and wizard/wizard_adR.png. They are distinct
	 * files with distinct cache entries, so both must exist under bitmaps/wizard/ for both names
	 * to load.
	 */
	public static final String WIZARDAD_DASHBOARD = "wizard/wizard_ad.png";
	public static final String WIZARDPM_DASHBOARD = "wizard/wizard_pm.png";
	public static final String WIZARDROLLOUT_DASHBOARD = "wizard/wizard_rollout.png";
	public static final String WIZARDPKG_DASHBOARD = "wizard/wizard_package.png";
	public static final String WIZARDOR_DASHBOARD = "wizard/wizard_or.png";
	public static final String WIZARDOSD_DASHBOARD = "wizard/wizard_osd.png";
	public static final String WIZARDREPORT_DASHBOARD = "wizard/wizard_report.png";
	/**
	 * WIZARDAPPLIST_DASHBOARD uses wizard/wizard_mgmt_appli.png, while
	 * POPUP_WIZARD_APPLIST_CREATION further down uses wizard/applist_creation.png. These are two
	 * files in the same folder.
	 */
	public static final String WIZARDAPPLIST_DASHBOARD = "wizard/wizard_mgmt_appli.png";

	/**
	 * Each name in this block matches one in the block above, with an R added to the constant name
	 * and before the file extension. That makes nine pairs, each of two separate files.
	 */
	public static final String WIZARDVMR_DASHBOARD = "wizard/wizard_vmR.png";
	public static final String WIZARDADR_DASHBOARD = "wizard/wizard_adR.png";
	public static final String WIZARDPMR_DASHBOARD = "wizard/wizard_pmR.png";
	public static final String WIZARDROLLOUTR_DASHBOARD = "wizard/wizard_rolloutR.png";
	public static final String WIZARDPKGR_DASHBOARD = "wizard/wizard_packageR.png";
	public static final String WIZARDORR_DASHBOARD = "wizard/wizard_orR.png";
	public static final String WIZARDOSDR_DASHBOARD = "wizard/wizard_osdR.png";
	/**
	 * WIZARDREPORT_DASHBOARD and WIZARDREPORTR_DASHBOARD use wizard_report names, whereas
	 * POPUP_WIZARD_REPORT uses wizard/wizard_reports.png. The extra s makes that a third, separate
	 * file.
	 */
	public static final String WIZARDREPORTR_DASHBOARD = "wizard/wizard_reportR.png";
	public static final String WIZARDAPPLISTR_DASHBOARD = "wizard/wizard_mgmt_appliR.png";

	/**
	 * A root-level file with an R before the extension, the same naming as the wizard R variants.
	 * It is not the search/search.gif that TOOL_SEARCH points at.
	 */
	public static final String TOOL_SEARCHR = "searchR.png";

	/**
	 * ICON_CHECKOK and ICON_YES both hold "yes.png". "no.png" is held by ICON_CHECKNO, ICON_NO,
	 * TOOL_INVENTORY_PURGE and TOOL_REMOVEALL_EVENTS. Each group therefore loads one cached icon,
	 * and replacing either file changes the image for every one of those names.
	 */
	public static final String ICON_CHECKOK = "yes.png";
	public static final String ICON_CHECKNO = "no.png";
	public static final String ICON_UNKNOWN = "unknown.png";

	/**
	 * The header versions are separate files from yes.png and no.png: they add _l before the
	 * extension. Most HEADER_ paths later in the table use the same _l suffix on the file name of
	 * their NODE_ partner.
	 */
	public static final String HEADER_CHECKOK = "yes_l.png";
	public static final String HEADER_CHECKNO = "no_l.png";
	public static final String HEADER_CHECKNODATA = "nodata_l.png";

	/**
	 * ICON_NODATA and HEADER_CHECKNODATA differ only by the _l suffix, like the yes and no pairs
	 * above.
	 */
	public static final String ICON_NODATA = "nodata.png";
	// Legend for charts
	public static final String ORANGE_LEGEND = "orange_legend.png";
	/**
	 * The four chart legend colours are separate root-level files. The compliance-rule colour
	 * spheres further down live under compliancerule/ and are different files from these.
	 */
	public static final String BLUE_LEGEND = "blue_legend.png";
	public static final String GREEN_LEGEND = "green_legend.png";
	public static final String RED_LEGEND = "red_legend.png";

	public static final String SPHERE_RED = "sphere_red.png";
	/**
	 * Each sphere colour is its own root-level png. They share nothing with the legend files above
	 * or with the compliancerule/ spheres such as ICON_REDLEGEND.
	 */
	public static final String SPHERE_GREEN = "sphere_green.png";
	public static final String SPHERE_YELLOW = "sphere_yellow.png";
	public static final String SPHERE_BLUE = "sphere_blue.png";
	public static final String SPHERE_GRAPHITE = "sphere_graphite.png";
	public static final String SPHERE_MAGENTA = "sphere_magenta.png";

	// Exit
	public static final String EXIT_BLUE = "blueX.png";
	/**
	 * EXIT_BLUE and EXIT_RED are root-level png files, unrelated to ICON_EXIT under buttons/ and
	 * TOOL_EXIT under menus/.
	 */
	public static final String EXIT_RED = "redX.png";

	//arrows
	public static final String LEFT_ARROW = "LeftArrow.png";

	/**
	 * The arrow images are root-level png files with a plain and an _over version. They are
	 * separate from the menus/ gif files used by the TOOL_CRANK_ names, so the two sets can be
	 * changed independently.
	 */
	public static final String RIGHT_ARROW = "RightArrow.png";
	public static final String LEFT_ARROW_OVER = "LeftArrow_over.png";

	public static final String RIGHT_ARROW_OVER = "RightArrow_over.png";
	public static final String UP_ARROW = "UpArrow.png";

	public static final String UP_ARROW_OVER = "UpArrow_over.png";

	// close icon
	public static final String CLOSE = "close.png";
	/**
	 * CLOSE and CLOSE_OVER are root-level files, distinct from ICON_CLOSE and ICON_CLOSE_OVER
	 * under buttons/. The two pairs share no cache entry.
	 */
	public static final String CLOSE_OVER = "close_over.png";

	// maximize icon
	public static final String MAXIMIZE = "maximize.png";
	/**
	 * MAXIMIZE and MAXIMIZE_OVER follow the same plain/_over file pairing as CLOSE and the arrows.
	 */
	public static final String MAXIMIZE_OVER = "maximize_over.png";

	// rightarrow icon
	public static final String RIGHTARROW_WHITE = "rightarrow_white.png";

	// home
	public static final String ICON_HOUSE = "house16.png";
	/**
	 * The two house sizes are separate files, and neither is the topnode/house.png that NODE_ROOT
	 * uses.
	 */
	public static final String ICON_HOUSE25 = "house25.png";
	public static final String ICON_HOUSE25_OVER = "house25_over.png";

	// separator
	public static final String ICON_MENUBAR_SEPARATOR = "separator.png";

	// FPAC toolbar
	public static final String ICON_FPACTOOLBAR = "FPAC_toolbar.png";
	/**
	 * A root-level png; LoadImageIcon looks it up as /bitmaps/InstantExpert_background.png, with
	 * the case of the name kept as written.
	 */
	public static final String ICON_INSTANTEXPERT_BACKGROUND = "InstantExpert_background.png";
	public static final String ICON_INSTANTEXPERT = "!nstanteXpert.png";

	// vendor logo
	public static final String ICON_BMCSOFTWARE = "BMCSoftware.png";;
	// buttons like "Preference Logout Help"
	public static final String ICON_PREFLOGOUTHELP = "PreferencesLogoutHelp_Buttons.png";

	// folder creation
	public static final String TOOL_CREATE_FOLDER = "menus/folder_create.png";

	// a part of toolbar
	public static final String ICON_TOOLBAR = "Toolbar_Section.png";
	// header banners
	public static final String ICON_HEADER = "RightBanner.png";
	/**
	 * ICON_HEADER and ICON_BANNERWITHSWIRLY are both root-level png files. The header backgrounds
	 * that follow are also at the root, each with its own file.
	 */
	public static final String ICON_BANNERWITHSWIRLY  = "BannerWithSwirly.png";;

	// ------------
	// Header icons
	// ------------
	// Background of V360 console (header)
	public static final String ICON_HEADER_PM = "v360_headerPM.png";

	// Background of V360 console (header)
	public static final String ICON_HEADER_VM = "v360_headerVM.png";

	// Background of RI console (header)
	public static final String ICON_HEADER_RI = "v360_headerRI.png";
	
	// Background of Login Panel (header)
	public static final String ICON_LOGIN = "login.jpg";

	// Background image of the login dialog box
	public static final String ICON_SPLASH = "splash.jpg";

	/**
	 * ICON_CONSOLEBACKGROUND is a gif, while the login and splash backgrounds above are jpg.
	 * ImageIcon reads all of these formats, so the extension in the string only has to match the
	 * file that is actually shipped.
	 */
	public static final String ICON_CONSOLEBACKGROUND = "console_bckg.gif";

	// Bullet
	public static final String ICON_BLUESPHERE = "bullet.gif";

	// Lock icon
	public static final String ICON_LOCK = "lock.gif";

	// Unlock icon
	public static final String ICON_UNLOCK = "unlock.gif";
	
	// ---------
	// Buttons
	// ---------

	// Change user button
	public static final String ICON_CHGUSER = "buttons/btn_changeuser.gif";
	/**
	 * Each button here has three states, named plain, OVER and DOWN. Each state is its own gif
	 * under buttons/, with over or down appended to the base file name. For example,
	 * ICON_CHGUSERDOWN is looked up as /bitmaps/buttons/btn_changeuserdown.gif.
	 */
	public static final String ICON_CHGUSEROVER = "buttons/btn_changeuserover.gif";
	public static final String ICON_CHGUSERDOWN = "buttons/btn_changeuserdown.gif";

	// Continue button
	public static final String ICON_CONTINUE = "buttons/btn_continue.gif";
	/**
	 * The same three-file pattern applies: ICON_CONTINUEOVER is looked up as
	 * /bitmaps/buttons/btn_continueover.gif.
	 */
	public static final String ICON_CONTINUEOVER = "buttons/btn_continueover.gif";
	public static final String ICON_CONTINUEDOWN = "buttons/btn_continuedown.gif";

	// Enter button
	public static final String ICON_ENTER = "buttons/btn_enter.gif";
	/**
	 * The three enter-button states are three separate cache entries, so each state's file loads
	 * only the first time it is requested.
	 */
	public static final String ICON_ENTEROVER = "buttons/btn_enterover.gif";
	public static final String ICON_ENTERDOWN = "buttons/btn_enterdown.gif";

	// Exit button
	public static final String ICON_EXIT = "buttons/btn_exit.gif";
	/**
	 * ICON_EXIT (buttons/btn_exit.gif), TOOL_EXIT (menus/exit.gif) and the root-level EXIT_BLUE
	 * and EXIT_RED are four different files.
	 */
	public static final String ICON_EXITOVER = "buttons/btn_exitover.gif";
	public static final String ICON_EXITDOWN = "buttons/btn_exitdown.gif";

	// Settings button
	public static final String ICON_SETTINGS = "buttons/btn_settings.gif";
	/**
	 * The settings button files sit under buttons/. They are unrelated to settings/settings.gif,
	 * which TOOL_RESET_VMUPDATE points at.
	 */
	public static final String ICON_SETTINGSOVER = "buttons/btn_settingsover.gif";
	public static final String ICON_SETTINGSDOWN = "buttons/btn_settingsdown.gif";

	// About button
	public static final String ICON_ABOUT = "buttons/btn_about.gif";
	/**
	 * The about-button states are separate from TOOL_ABOUT (menus/info.png), HEADER_ABOUT
	 * (menus/information.gif) and ICON_ABOUTLOGO (about.png at the root).
	 */
	public static final String ICON_ABOUTOVER = "buttons/btn_aboutover.gif";
	public static final String ICON_ABOUTDOWN = "buttons/btn_aboutdown.gif";

		// Add buttons
		public static final String ICON_ADD = "buttons/btn_add.png";

		// Remove buttons
		public static final String ICON_REMOVE = "buttons/btn_remove.png";

		// Close buttons
		public static final String ICON_CLOSE = "buttons/btn_close.png";
		/**
		 * ICON_CLOSE and ICON_CLOSE_OVER are png files under buttons/ and do not share entries
		 * with the root-level CLOSE pair. The add and remove button files just above are reused by
		 * the attachment and license tool names further down.
		 */
		public static final String ICON_CLOSE_OVER = "buttons/btn_close_over.png";

		// Modify buttons
		public static final String ICON_MODIFY = "buttons/edit.png";
		/**
		 * alert.gif at the root is a different file from event/alert.png, which ICON_EVENT_ALERT
		 * uses.
		 */
		public static final String ICON_YELLOWLIGHT = "alert.gif";

		// ---------
		// Form
		// ---------
		// Background image of the title bar
		public static final String ICON_METRIXTITLE = "metrixtitle.jpg";

		// Background image of the about box
		public static final String ICON_ABOUTLOGO = "about.png";

		// big logo image
		public static final String ICON_METRIXLOGO = "v360_l.png";

		/**
		 * NODE_ROLLOUT_ACCOUNTLIST holds the same "admin/administrator.gif", so both names share
		 * one cached icon.
		 */
		public static final String ICON_ADMINISTRATOR = "admin/administrator.gif";

		public static final String ICON_ADMINGROUP = "admingrp/admingrp.gif";
		/**
		 * HEADER_ADMINGROUP keeps the admingrp/ folder of ICON_ADMINGROUP and adds _l, the usual
		 * node-to-header naming in this table.
		 */
		public static final String HEADER_ADMINGROUP = "admingrp/admingrp_l.gif";

		public static final String ICON_ADMINGREY = "admin/administrator_grey.gif";
		/**
		 * The grey versions add _grey to the matching normal file. For example, ICON_ADMINGREY is
		 * admin/administrator_grey.gif beside ICON_ADMINISTRATOR's admin/administrator.gif.
		 */
		public static final String ICON_ADMINGROUPGREY = "admingrp/admingrp_grey.gif";
		/**
		 * A three-level path; getResource accepts nested folders, so this is looked up as
		 * /bitmaps/admin/security/topnodes_l.gif.
		 */
		public static final String ICON_TOPNODES = "admin/security/topnodes_l.gif";

		/* Event Log */
		public static final String ICON_NTEVENT_SUCCESS = "device/directaccess/auditsuccess.gif";
		/**
		 * The event log icons live in device/directaccess/, the same folder as the Direct Access
		 * node and header images further down.
		 */
		public static final String ICON_NTEVENT_ERROR_TYPE = "device/directaccess/error.gif";
		public static final String ICON_NTEVENT_WARNING_TYPE = "device/directaccess/warning.gif";
		public static final String ICON_NTEVENT_INFORMATION_TYPE = "device/directaccess/information.gif";
		public static final String ICON_NTEVENT_AUDIT_SUCCESS = "device/directaccess/auditsuccess.gif";
		public static final String ICON_NTEVENT_AUDIT_FAILURE = "device/directaccess/auditfailure.gif";

		// ------------------
		// Global Settings
		// ------------------
		public static final String NODE_GLOBALSETTINGS = "topnode/tni_settings.png";
		/**
		 * This header sits under settings/, while its node image NODE_GLOBALSETTINGS sits under
		 * topnode/. This pair therefore does not share a folder the way most NODE/HEADER pairs do.
		 */
		public static final String HEADER_GLOBALSETTINGS = "settings/settings_l.gif";

		public static final String NODE_LICENSES = "settings/license.gif";
		/**
		 * The license node and header keep the settings/ folder and differ by the _l suffix.
		 */
		public static final String HEADER_LICENSES = "settings/license_l.gif";

		public static final String NODE_UPDATEMANAGER = "updatemanager/updatemanager.png";
		/**
		 * The update manager node and header are png files, with the _l suffix on the header.
		 */
		public static final String HEADER_UPDATEMANAGER = "updatemanager/updatemanager_l.png";
		
		public static final String NODE_EXTERNALINTEGRATION = "integration/integration.png";
		/**
		 * Node and header hold the same string, so both names return one cached icon and no
		 * separate _l file is needed.
		 */
		public static final String HEADER_EXTERNALINTEGRATION = "integration/integration.png";
		
		/**
		 * Both creation tools sit under integration/ beside the node and header image above, each
		 * with its own file.
		 */
		public static final String TOOL_CREATE_FOOTPRINTSINTEGRATION = "integration/FootPrintsCreate.png";
		public static final String TOOL_CREATE_REMEDYFORCEINTEGRATION = "integration/RemedyForceCreate.png";	
		public static final String ICON_REMEDYFORCE = "integration/RemedyForce.png";	
		
		public static final String TOOL_INSTALL_CERTIFICATE = "integration/InstallCertificate.png";
		/**
		 * The two certificate tool images have header counterparts just below that add _l, giving
		 * four separate files.
		 */
		public static final String TOOL_PREPARE_CERTIFICATE = "integration/PrepareCertificate.png";
		
		public static final String HEADER_INSTALL_CERTIFICATE = "integration/InstallCertificate_l.png";
		public static final String HEADER_PREPARE_CERTIFICATE = "integration/PrepareCertificate_l.png";
		
		/**
		 * A png under settings/, next to the license and capability files of the same folder.
		 */
		public static final String NODE_RELAYLIST = "settings/relay_list.png";

		/**
		 * Despite the HEADER_ prefix, these four update manager status files carry no _l suffix;
		 * each state is its own gif under updatemanager/.
		 */
		public static final String HEADER_UPDATEMANAGER_UPTODATE = "updatemanager/uptodate.gif";
		public static final String HEADER_UPDATEMANAGER_UPDATING = "updatemanager/updating.gif";
		public static final String HEADER_UPDATEMANAGER_OUTOFDATE = "updatemanager/outofdate.gif";
		public static final String HEADER_UPDATEMANAGER_INITIAL = "updatemanager/initial.gif";

		// ---------------
		// Patch group
		// ---------------
		public static final String HEADER_PATCHMANAGEMENT_PROCESSING = "patchmanagement/patch_processing.gif";

		// Node is the same as the header.
		public static final String HEADER_PATCHMANAGEMENT_PATCH = "patchmanagement/patch_l.gif";

		// node = patch icon in the tree
		public static final String NODE_PATCHMANAGEMENT_PATCH = "patchmanagement/patch_gray.gif";
		/**
		 * The patch node states differ only by the colour word in the file name: gray for the
		 * plain name, then green, red and yellow for success, failure and partial failure.
		 */
		public static final String NODE_PATCHMANAGEMENT_PATCH_SUCCESS = "patchmanagement/patch_green.gif";
		public static final String NODE_PATCHMANAGEMENT_PATCH_FAILURE = "patchmanagement/patch_red.gif";
		public static final String NODE_PATCHMANAGEMENT_PATCH_PARTIALFAILURE = "patchmanagement/patch_yellow.gif";
		/**
		 * HEADER_PATCHMANAGEMENT_BULLETIN_HEADER is bulletin_l.gif. The plain and status versions
		 * add a colour word before _l, for example bulletin_green_l.gif for success.
		 */
		public static final String HEADER_PATCHMANAGEMENT_BULLETIN_HEADER = "patchmanagement/bulletin_l.gif";
		public static final String HEADER_PATCHMANAGEMENT_BULLETIN = "patchmanagement/bulletin_gray_l.gif";
		public static final String HEADER_PATCHMANAGEMENT_BULLETIN_SUCCESS = "patchmanagement/bulletin_green_l.gif";
		public static final String HEADER_PATCHMANAGEMENT_BULLETIN_PARTIALSUCCESS = "patchmanagement/bulletin_yellow_l.gif";
		public static final String HEADER_PATCHMANAGEMENT_BULLETIN_FAILURE = "patchmanagement/bulletin_red_l.gif";

		/**
		 * The node bulletin images mirror the header ones above without the _l suffix, for example
		 * bulletin_red.gif against bulletin_red_l.gif.
		 */
		public static final String NODE_PATCHMANAGEMENT_BULLETIN_HEADER = "patchmanagement/bulletin.gif";
		public static final String NODE_PATCHMANAGEMENT_BULLETIN = "patchmanagement/bulletin_gray.gif";
		public static final String NODE_PATCHMANAGEMENT_BULLETIN_SUCCESS = "patchmanagement/bulletin_green.gif";
		public static final String NODE_PATCHMANAGEMENT_BULLETIN_PARTIALSUCCESS = "patchmanagement/bulletin_yellow.gif";
		public static final String NODE_PATCHMANAGEMENT_BULLETIN_FAILURE = "patchmanagement/bulletin_red.gif";

		// icon of the tree node PATCH MANAGEMENT in device
		public static final String HEADER_PATCHMANAGEMENT = "patchmanagement/patchmanagement_l.gif";
		/**
		 * HEADER_PATCHMANAGEMENT and NODE_PATCHMANAGEMENT differ by _l, and both differ from the
		 * patch_l.gif and patch_gray.gif images above.
		 */
		public static final String NODE_PATCHMANAGEMENT = "patchmanagement/patchmanagement.gif";

		// download bulletins icon in a button
		public static final String TOOL_DOWNLOAD_MSSECURE = "patchmanagement/download_mssecure.gif";
			/**
			 * The two download tools are separate gif files in patchmanagement/.
			 */
			public static final String TOOL_DOWNLOAD_PATCH = "patchmanagement/download_patch.gif";
		// contextual menu - change patch manager
		public static final String TOOL_CHANGE_PATCHMANAGER = "patchmanagement/patchmanagement_replace.png";
		// Contextual menu
		public static final String TOOL_PUBLISH_PATCH = "patchmanagement/publish_patch.gif";
		// microsoft link icon in a button
		public static final String TOOL_MICROSOFT_LINK = "patchmanagement/ms_bulletinlink.gif";
		// check advisory links icon in a button
		public static final String TOOL_CHECK_LINKS = "patchmanagement/check_links.gif";

		/*
		 * Rating icons
		 */
		public static final String HEADER_PATCHMANAGEMENT_UNRATED = "patchmanagement/unknown.gif";
		/**
		 * These rating files are reused elsewhere: unknown.gif by HEADER_STORAGEDEVICE_READY,
		 * critical.gif by HEADER_STORAGEDEVICE_NOK, and successful.gif by HEADER_STORAGEDEVICE_OK.
		 * Replacing one changes the image for both names.
		 */
		public static final String HEADER_PATCHMANAGEMENT_LOW = "patchmanagement/low.gif";
		public static final String HEADER_PATCHMANAGEMENT_MODERATE = "patchmanagement/moderate.gif";
		public static final String HEADER_PATCHMANAGEMENT_IMPORTANT = "patchmanagement/important.gif";
		public static final String HEADER_PATCHMANAGEMENT_CRITICAL = "patchmanagement/critical.gif";
		public static final String HEADER_PATCHMANAGEMENT_SUCCESSFUL = "patchmanagement/successful.gif";

		// Patch management - icon for grid
		public static final String ICON_PATCHMANAGEMENT_NEWBULLETIN = "patchmanagement/newbulletin.png";

		// PM License - Shavlik Banner Logo
		public static final String HEADER_PATCHMANAGEMENT_SHAVLIK = "patchmanagement/Shavlik_logo_transparent.png";

		// Patch management - Patch Management scanning
		// ----------------------------------------------------------
		public static final String TOOL_SCAN_DEVICE = "patchmanagement/scan_device.png";
		/**
		 * The device and device-group scan tools are separate png files under patchmanagement/,
		 * each with its own cache entry.
		 */
		public static final String TOOL_SCAN_DEVICEGROUP = "patchmanagement/scan_devicegroup.png";
		public static final String TOOL_UNASSIGN_SCAN_DEVICE = "patchmanagement/uassign_scan_device.png";
		public static final String TOOL_UNASSIGN_SCAN_DEVICEGROUP = "patchmanagement/uassign_scan_devicegroup.png";
		/**
		 * NODE_PATCHSCANNING is a png in the same folder as the scanning tools.
		 */
		public static final String NODE_PATCHSCANNING = "patchmanagement/patch_scanning.png";

		// Patch management - empty pie chart
		public static final String TOOL_EMPTYPIECHART = "patchmanagement/empty_pie.png";

		// Patch management - Contextual menu - hide and unhide bulletin
		// --------------------------------------------------------------
			public static final String TOOL_HIDE_BULLETIN = "vulnerabilitymanagement/log.gif";
			public static final String TOOL_UNHIDE_BULLETIN = "vulnerabilitymanagement/log.gif";

		// Patch management - Contextual menu - Fix Patch
		// ----------------------------------------------
		public static final String TOOL_FIX = "patchmanagement/fix.gif";
		// Patch management - Contextual menu - Install Bulletin
		// ----------------------------------------------
		public static final String TOOL_FIXBULLETIN = "patchmanagement/fixbulletin.gif";
		// Patch management - Contextual menu - Add Patches to Patch Groups
		// ----------------------------------------------
		public static final String TOOL_ADD_PATCH_TO_PATCH_GROUP = "patchmanagement/add_patch_group.gif";

		// ---------------
		// Inventory
		// ---------------

		public static final String HEADER_INVENTORYDELTA_ADDED = "inventory/add.gif";
			/**
			 * The inventory delta headers are gif files under inventory/, unrelated to the menus/
			 * or device/ add and delete images.
			 */
			public static final String HEADER_INVENTORYDELTA_DELETED = "inventory/delete.gif";
			public static final String HEADER_INVENTORYDELTA_UPDATED = "inventory/edit.gif";

			public static final String TOOL_INVENTORYHISTORY_DELETE = "inventory/deletehistory.gif";

			/**
			 * The inventory blacklist hide and unhide tools point at two different files under
			 * inventory/.
			 */
			public static final String TOOL_INVHISTBLACKLIST_ADD = "inventory/hide.gif";
			public static final String TOOL_INVHISTBLACKLIST_DELETE = "inventory/unhide.gif";
			/**
			 * ICON_RESETDATE is a gif in the same inventory/ folder.
			 */
			public static final String ICON_RESETDATE = "inventory/resetdate.gif";

		// ---------------
		// Capabilitys
		// ---------------
		public static final String NODE_CAPABILITY = "settings/capability.gif";
		/**
		 * The capability node and header share the settings/ folder and differ by _l.
		 */
		public static final String HEADER_CAPABILITY = "settings/capability_l.gif";

		public static final String NODE_CAPABILITIES = "settings/capabilities.gif";
		/**
		 * The plural capabilities pair uses its own files, separate from the singular capability
		 * pair above.
		 */
		public static final String HEADER_CAPABILITIES = "settings/capabilities_l.gif";

		/**
		 * ICON_YES and ICON_NO hold the same strings as ICON_CHECKOK and ICON_CHECKNO, so these
		 * names share cached icons.
		 */
		public static final String ICON_YES = "yes.png";
		/**
		 * ICON_VIAGROUP and ICON_ALWAYS sit under admin/security/, unlike the root-level yes and
		 * no files around them.
		 */
		public static final String ICON_VIAGROUP = "admin/security/yes_grp.gif";
		public static final String ICON_NO = "no.png";
		public static final String ICON_ALWAYS = "admin/security/always.gif";
		/**
		 * The checkbox images are root-level png files, separate from yes.png and no.png.
		 */
		public static final String ICON_CHECKBOX_YES = "checkbox_yes.png";
		public static final String ICON_CHECKBOX_NO = "checkbox_no.png";

		// ---------------
		// Registred Consoles
		// ---------------
		public static final String NODE_REGISTREDCONSOLES = "settings/consoles.png";

		// Rollout icons
		// ------------------

		public static final String ICON_PENCIL = "rollout/pencil.gif";

		// Standard icon - auto-discovered object
		public static final String NODE_AUTODISCOBJECTS = "device/directaccess/autodiscovery.gif";
		/**
		 * NODE_AUTODISCOBJECTS and HEADER_AUTODISCOBJECTS hold the same strings as
		 * NODE_DA_AC_AUTODISCOVERY and HEADER_DA_AC_AUTODISCOVERY, so each pair shares one cached
		 * icon.
		 */
		public static final String HEADER_AUTODISCOBJECTS = "device/directaccess/autodiscovery_l.gif";

		// Header - auto-discovered devices
		public static final String HEADER_AUTODISCDEVICE = "rollout/autodiscdev_l.gif";

		// Header - neighborhood network
		public static final String HEADER_NEIGHBORHOODNETWORK = "rollout/nwneighbours_l.gif";

		// Header - CVS list
		public static final String HEADER_CVSLIST = "rollout/cvslist_l.gif";

		// Icons for the different auto-discovered objects type
		public static final String ICON_AUTODISC_PC = "device/client_autodisc.gif";
		/**
		 * Only the PC and printer types have their own files. ICON_AUTODISC_SWITCH,
		 * ICON_AUTODISC_SERVER and ICON_AUTODISC_UNKNOWN all hold "device/client_autodisc_unk.gif"
		 * and therefore share one cached icon.
		 */
		public static final String ICON_AUTODISC_PRINTER = "device/client_autodisc_print.gif";
		public static final String ICON_AUTODISC_SWITCH = "device/client_autodisc_unk.gif";
		public static final String ICON_AUTODISC_SERVER = "device/client_autodisc_unk.gif";
		public static final String ICON_AUTODISC_UNKNOWN = "device/client_autodisc_unk.gif";

		/*
		 * ------------------------- Lost and found ---------------
		 * 
		 */
		public static final String NODE_LOSTFOUND = "settings/lostfound.gif";
		/**
		 * The lost-and-found node and header are gif files under settings/ that differ by _l.
		 */
		public static final String HEADER_LOSTFOUND = "settings/lostfound_l.gif";

		/*
		 * ------------------------- System variables ---------------
		 * 
		 */
		public static final String NODE_SYSVARS = "settings/sysvars.gif";
		/**
		 * The system variables pair follows the same settings/ folder and _l naming.
		 */
		public static final String HEADER_SYSVARS = "settings/sysvars_l.gif";

		// ---------------------------------------------
		// Package configurations/subfolders and icons
		// ---------------------------------------------
		// opened folder icon
			public static final String NODE_FOLDEROPEN = "or/folder_open.gif";

			// closed folder icon
			public static final String NODE_FOLDERCLOSED = "or/folder_closed.gif";

		// -------------------------------------
		// V360 icon used in the root of the tree
		// -------------------------------------
		public static final String NODE_ROOT = "topnode/house.png";
		/**
		 * HEADER_ROOT holds the same string as ICON_METRIXLOGO, so both return one cached icon,
		 * while NODE_ROOT uses the separate topnode/house.png.
		 */
		public static final String HEADER_ROOT = "v360_l.png";

		// --------------------------------------
		// Device "Recent" folder in the tree
		// --------------------------------------
		public static final String NODE_RECENT = "recent/recent.gif";
		/**
		 * The recent folder node and header differ by _l under recent/.
		 */
		public static final String HEADER_RECENT = "recent/recent_l.gif";

		// ----------------------------------------
		// DEvice "Recent" hitlist in the tree
		// ----------------------------------------
		public static final String NODE_HITLIST = "recent/access.gif";
		/**
		 * The hitlist pair also lives under recent/, with its own base name.
		 */
		public static final String HEADER_HITLIST = "recent/access_l.gif";

		// -------------------------------------
		// Device Direct Access node in the tree
		// -------------------------------------
		public static final String NODE_DA = "device/directaccess/access.gif";

		// -------------------------------------
		// Drive's* icons in Direct Access
		// -------------------------------------
		public static final String NODE_DA_DRIVES = "device/directaccess/drives.gif";

		// -------------------------------------
		// File icon in Direct Access
		// -------------------------------------
		public static final String NODE_DA_FILE = "device/directaccess/file.gif";
		/**
		 * NODE_DA_FILE holds the same string as TOOL_FILE, so both share a cache entry. The hidden
		 * version adds _hidden to the file name.
		 */
		public static final String NODE_DA_FILE_HIDDEN = "device/directaccess/file_hidden.gif";

		// -------------------------------------
		// Directory's icons in Direct Access
		// -------------------------------------
		public static final String NODE_DA_DIR = "device/directaccess/folder.gif";
		/**
		 * The directory images follow the same pattern, adding _hidden to folder.gif.
		 */
		public static final String NODE_DA_DIR_HIDDEN = "device/directaccess/folder_hidden.gif";

		// -------------------------------------
		// HardDisk icons in Direct Access
		// -------------------------------------
		public static final String NODE_DA_HARDDISK = "device/directaccess/harddisk.gif";

		// -------------------------------------
		// Registry icons in Direct Access
		//
		public static final String NODE_DA_REGISTRY = "device/directaccess/registry.gif";

		// -------------------------------------
		// Registry Key's icons in Direct Access
		//
		// -------------------------------------
		public static final String NODE_DA_REGISTRY_KEY = "device/directaccess/keys.gif";

		// -------------------------------------
		// Registry Value's icons in Direct Access
		// -------------------------------------
		public static final String NODE_DA_REGISTRY_VALUE = "device/directaccess/values.gif";

		// -------------------------------------
		// Configuration Agent
		// -------------------------------------
		public static final String NODE_DA_AGENTCONFIG = "device/directaccess/agentconfig.gif";
		/**
		 * The agent and modules configuration images are separate gif files in
		 * device/directaccess/.
		 */
		public static final String NODE_DA_MODULESCONFIG = "device/directaccess/modulesconfig.gif";

		public static final String NODE_DA_REMOVABLEDISK = "device/directaccess/removabledisk.gif";
		/**
		 * Removable and remote disk nodes each have their own gif in device/directaccess/.
		 */
		public static final String NODE_DA_REMOTEDISK = "device/directaccess/remotedisk.gif";

		public static final String NODE_DA_CDROMDISK = "device/directaccess/cdromdisk.gif";
		/**
		 * The CD-ROM and RAM disk nodes follow the same folder and naming as the other disk
		 * images.
		 */
		public static final String NODE_DA_RAMDISK = "device/directaccess/ramdisk.gif";

		// -------------------------------------
		// Modules Management
		// -------------------------------------
		public static final String NODE_DA_AC_LOADEDMODULES = "device/directaccess/modules.gif";

		// -------------------------------------
		// Autodiscovery
		// -------------------------------------
		public static final String NODE_DA_AC_AUTODISCOVERY = "device/directaccess/autodiscovery.gif";

		// -------------------------------------
		// Relay
		// -------------------------------------
		public static final String NODE_DA_AC_RELAY = "device/relay_green.gif";

		// -------------------------------------
		// Self Healing
		// -------------------------------------
		public static final String NODE_DA_AC_SELFHEALING = "application/healing.gif";

		// -------------------------------------
		// Host Access
		// -------------------------------------
		public static final String NODE_DA_AC_HOSTACCESS = "device/directaccess/hostaccess.gif";

		// -------------------------------------
		// User Access
		// -------------------------------------
		public static final String NODE_DA_AC_USERACCESS = "device/directaccess/user.gif";

		// -------------------------------------
		// Update Management
		// -------------------------------------
		public static final String NODE_DA_AC_UPDATE = "device/directaccess/update.gif";

		// -------------------------------------
		// Timer Management
		// -------------------------------------
		public static final String NODE_DA_AC_TIMER = "device/directaccess/timer.gif";

		// -------------------------------------
		// DataMover Management
		// -------------------------------------
		public static final String NODE_DA_AC_DATAMOVER = "device/directaccess/datamover.gif";

		// -------------------------------------
		// FileStore Management
		// -------------------------------------
		public static final String NODE_DA_AC_FILESTORE = "device/directaccess/filestore.gif";

		// -------------------------------------
		// Event Log Manager
		// -------------------------------------
		public static final String NODE_DA_AC_EVENTLOGMANAGER = "device/directaccess/eventlogmanager.gif";

		// -------------------------------------
		// Event Stop Node
		// -------------------------------------
		public static final String NODE_DA_AC_EVENTSTOPNODE = "device/directaccess/eventlogmanager.gif";

		// -------------------------------------
		// Resource Monitor Management
		// -------------------------------------
		public static final String NODE_DA_AC_RESOURCEMONITOR = "device/directaccess/resourcemonitor.gif";

		// -------------------------------------
		// Printer Monitor Management
		// -------------------------------------
		public static final String NODE_DA_AC_PRINTERMONITOR = "device/directaccess/printer.gif";

		// -------------------------------------
		// File System Monitor Management
		// -------------------------------------
		public static final String NODE_DA_AC_FILESYSTEMMONITOR = "device/directaccess/filesystem.gif";

		// -------------------------------------
		// Web History Monitor
		// -------------------------------------
		public static final String NODE_DA_AC_WEBHISTORYMONITOR = "device/directaccess/web.gif";

		// -------------------------------------
		// Identity Management
		// -------------------------------------
		public static final String NODE_DA_AC_IDENTITY = "device/directaccess/identity.gif";

		// -------------------------------------
		// Cisco NAC Management
		// -------------------------------------
		public static final String NODE_DA_AC_CISCONAC = "device/directaccess/cisconac.gif";

		// -------------------------------------
		// Operational Rules
		// -------------------------------------
			public static final String NODE_DA_AC_OPERULES = "or/oprules.gif";

			// -------------------------------------
			// Applications
			// -------------------------------------
			public static final String NODE_DA_AC_APPLICATIONS = "application/apps.gif";

		// -------------------------------------
		// Transfer Windows
		// -------------------------------------
		public static final String NODE_DA_AC_TRANSFERWINDOW = "transfer/transfer.gif";

		// -------------------------------------
		// Patch Management Premium
		// -------------------------------------
		public static final String NODE_DA_AC_PATCHMANAGEMENTPREMIUM = "patchmanagement/patch.gif";

		// -------------------------------------
		// Agent settings
		// -------------------------------------
		public static final String NODE_DA_AC_AGENTSETTINGS = "device/directaccess/agentsettings.gif";

		// -------------------------------------
		// Agent Security
		// -------------------------------------
		public static final String NODE_DA_AC_AGENTSECURITY = "device/directaccess/agentsecurity.gif";

		// -------------------------------------
		// Agent Communication
		// -------------------------------------
		public static final String NODE_DA_AC_AGENTCOMMUNICATION = "device/directaccess/agentcommunication.gif";

		// -------------------------------------
		// Agent UI
		// -------------------------------------
		public static final String NODE_DA_AC_AGENTUI = "device/directaccess/agentui.gif";

		// -------------------------------------
		// Agent Reboot Management
		// -------------------------------------
		public static final String NODE_DA_AC_AGENTREBOOTMANAGEMENT = "device/directaccess/agentrebootmanagement.gif";

		// -------------------------------------
		// HTTP Protocol Handler
		// -------------------------------------
		public static final String NODE_DA_AC_HTTPPROTOCOLHANDLER = "device/directaccess/httpprotocolhandler.gif";

		// -------------------------------------
		// Wake On Lan
		// -------------------------------------
		public static final String NODE_DA_AC_WAKEONLAN = "device/directaccess/wakeonlan.gif";

		// -------------------------------------
		// Performance Counters
		// -------------------------------------
		public static final String NODE_DA_NTPERF = "monitoring/perfcounters.gif";

		// -------------------------------------
		// Drivers
		// -------------------------------------
		public static final String NODE_DA_DRIVERS = "device/directaccess/drivers.gif";

		// -------------------------------------
		// Services
		// -------------------------------------
		public static final String NODE_DA_SERVICES = "device/directaccess/services.gif";

		// -------------------------------------
		// Remote Control
		// -------------------------------------
		public static final String NODE_DA_REMOTECONTROL = "device/directaccess/remotecontrol.gif";
		/**
		 * NODE_DA_REMOTECONTROL1 is a second remote control file, remotecontrol1.gif, separate
		 * from remotecontrol.gif.
		 */
		public static final String NODE_DA_REMOTECONTROL1 = "device/directaccess/remotecontrol1.gif";

		// -------------------------------------
		// Storage Manager
		// -------------------------------------
		public static final String NODE_DA_AC_STORAGEMGR = "device/directaccess/storagemgr.gif";

		// -------------------------------------
		// Debug
		// -------------------------------------
		public static final String NODE_DA_AC_DEBUG = "device/directaccess/debug.gif";

		// ------------------------------------
		// Process
		// -------------------------------------
		public static final String NODE_DA_PROCESS = "device/directaccess/process.gif";

		// -------------------------------------
		// WINDOWS EVENTS FOLDER
		// ------------------------------------
		public static final String NODE_DA_WINDOWS_EVENTFOLDER = "device/directaccess/folder_winevent.gif";

		/**
		 * NODE_DA_WINDOWS_EVENT is a single-item file beside the folder version
		 * folder_winevent.gif.
		 */
		public static final String NODE_DA_WINDOWS_EVENT = "device/directaccess/winevent.gif";

		// ----------------------------------------------
		// Intel vPro
		// -------------------------------------------
		public static final String NODE_DA_VPRO = "device/directaccess/vpro.gif";

		// --------------------------------------------------
		// Remote Inventory
		// -------------------------------------------------
		public static final String NODE_DA_AC_REMOTEINVENTORY = "device/directaccess/remoteinventory.gif";

		// --------------------------------------------------
		// Device Management
		// -------------------------------------------------

		public static final String NODE_DA_AC_DEVMGMT = "device/directaccess/devicemanagement.png";

		/**
		 * Like the device management node just above, this node is a png rather than a gif.
		 */
		public static final String NODE_DA_AC_VIM = "device/directaccess/virtualinfrastructuremanagement.png";

		// -------------------------------------
		// Rollout
		// -------------------------------------
		public static final String NODE_DA_AC_ROLLOUT = "rollout/rollout.gif";

		// -------------------------------------
		// Headers in Direct Access
		// -------------------------------------
		public static final String HEADER_DA = "device/directaccess/access_l.gif";
		/**
		 * Each header here mirrors a Direct Access node name by adding _l to the file. For
		 * example, NODE_DA_DRIVES is drives.gif and HEADER_DA_DRIVES is drives_l.gif, both looked
		 * up under /bitmaps/device/directaccess/.
		 */
		public static final String HEADER_DA_DRIVES = "device/directaccess/drives_l.gif";
		/**
		 * HEADER_DA_FILE is files_l.gif, plural, while HEADER_FILE further down is file_l.gif.
		 * They are separate files, so the two names do not share an icon.
		 */
		public static final String HEADER_DA_FILE = "device/directaccess/files_l.gif";
		/**
		 * The directory header is directories_l.gif, not folder_l.gif, so it does not follow its
		 * node's base name.
		 */
		public static final String HEADER_DA_DIR = "device/directaccess/directories_l.gif";
		public static final String HEADER_DA_HARDDISK = "device/directaccess/harddisk_l.gif";
		public static final String HEADER_DA_REGISTRY = "device/directaccess/registry_l.gif";
		/**
		 * The registry key and value headers use keys_l.gif and values_l.gif, matching their node
		 * files keys.gif and values.gif.
		 */
		public static final String HEADER_DA_REGISTRY_KEY = "device/directaccess/keys_l.gif";
		public static final String HEADER_DA_REGISTRY_VALUE = "device/directaccess/values_l.gif";

		public static final String HEADER_DA_AGENTCONFIG = "device/directaccess/agentconfig_l.gif";
		public static final String HEADER_DA_MODULESCONFIG = "device/directaccess/modulesconfig_l.gif";

		public static final String HEADER_DA_AC_LOADEDMODULES = "device/directaccess/modules_l.gif";
		public static final String HEADER_DA_AC_AUTODISCOVERY = "device/directaccess/autodiscovery_l.gif";
		/**
		 * The relay header sits under device/, not device/directaccess/, matching
		 * NODE_DA_AC_RELAY.
		 */
		public static final String HEADER_DA_AC_RELAY = "device/relay_green_l.gif";
		/**
		 * This string is also held by HEADER_HEALINGAPPS, so both names share one cached icon.
		 */
		public static final String HEADER_DA_AC_SELFHEALING = "application/healing_l.gif";
		public static final String HEADER_DA_AC_HOSTACCESS = "device/directaccess/hostaccess_l.gif";
		public static final String HEADER_DA_AC_USERACCESS = "device/directaccess/user_l.gif";
		public static final String HEADER_DA_AC_UPDATE = "device/directaccess/update_l.gif";
		public static final String HEADER_DA_AC_TIMER = "device/directaccess/timer_l.gif";
		public static final String HEADER_DA_AC_DATAMOVER = "device/directaccess/datamover_l.gif";
		public static final String HEADER_DA_AC_FILESTORE = "device/directaccess/filestore_l.gif";
		/**
		 * HEADER_DA_AC_EVENTLOGMANAGER and HEADER_DA_AC_EVENTSTOPNODE hold the same string, as do
		 * their node counterparts, so each pair shares one icon.
		 */
		public static final String HEADER_DA_AC_EVENTLOGMANAGER = "device/directaccess/eventlogmanager_l.gif";
		public static final String HEADER_DA_AC_EVENTSTOPNODE = "device/directaccess/eventlogmanager_l.gif";
		public static final String HEADER_DA_AC_RESOURCEMONITOR = "device/directaccess/resourcemonitor_l.gif";
		public static final String HEADER_DA_AC_PRINTERMONITOR = "device/directaccess/printer_l.gif";
		public static final String HEADER_DA_AC_FILESYSTEMMONITOR = "device/directaccess/filesystem_l.gif";
		public static final String HEADER_DA_AC_WEBHISTORYMONITOR = "device/directaccess/web_l.gif";
		public static final String HEADER_DA_AC_IDENTITY = "device/directaccess/identity_l.gif";
		public static final String HEADER_DA_AC_CISCONAC = "device/directaccess/cisconac_l.gif";
		/**
		 * "or/oprules_l.gif" is also held by HEADER_OPRULES and TOPNODEHEADER_OPRULE.
		 */
		public static final String HEADER_DA_AC_OPERULES = "or/oprules_l.gif";
		/**
		 * "application/apps_l.gif" is also held by HEADER_APPLICATIONS and POPUP_APPLICATIONS.
		 */
		public static final String HEADER_DA_AC_APPLICATIONS = "application/apps_l.gif";
		/**
		 * This string is also held by TOPNODEHEADER_TRANSFERWINDOW.
		 */
		public static final String HEADER_DA_AC_TRANSFERWINDOW = "transfer/transfer_l.gif";
		/**
		 * "patchmanagement/patch_l.gif" is also held by HEADER_PATCHMANAGEMENT_PATCH,
		 * HEADER_PATCHGROUP, PREF_PATCHGROUP and TOPNODEHEADER_PM. All of them return the same
		 * cached icon.
		 */
		public static final String HEADER_DA_AC_PATCHMANAGEMENTPREMIUM = "patchmanagement/patch_l.gif";

		public static final String HEADER_DA_AC_AGENTSETTINGS = "device/directaccess/agentsettings_l.gif";
		public static final String HEADER_DA_AC_AGENTSECURITY = "device/directaccess/agentsecurity_l.gif";
		public static final String HEADER_DA_AC_AGENTCOMMUNICATION = "device/directaccess/agentcommunication_l.gif";
		public static final String HEADER_DA_AC_AGENTUI = "device/directaccess/agentui_l.gif";
		public static final String HEADER_DA_AC_AGENTREBOOTMANAGEMENT = "device/directaccess/agentrebootmanagement_l.gif";
		public static final String HEADER_DA_AC_WAKEONLAN = "device/directaccess/wakeonlan_l.gif";

		/**
		 * The performance counter header sits under monitoring/, matching NODE_DA_NTPERF, not the
		 * directaccess folder of its neighbours.
		 */
		public static final String HEADER_DA_NTPERF = "monitoring/perfcounters_l.gif";
		public static final String HEADER_DA_DRIVERS = "device/directaccess/drivers_l.gif";
		public static final String HEADER_DA_SERVICES = "device/directaccess/services_l.gif";
		public static final String HEADER_DA_REMOTECONTROL = "device/directaccess/remotecontrol_l.gif";
		public static final String HEADER_DA_AC_STORAGEMGR = "device/directaccess/storagemgr_l.gif";
		public static final String HEADER_DA_AC_DEBUG = "device/directaccess/debug_l.gif";
		public static final String HEADER_DA_AC_HTTPPROTOCOLHANDLER = "device/directaccess/httpprotocolhandler_l.gif";
		/**
		 * "event/events_l.gif" is also held by HEADER_EVENTS and PREF_ALERTMANAGEMENT.
		 */
		public static final String HEADER_DA_AC_EVENTMANAGER = "event/events_l.gif";

		public static final String HEADER_DA_PROCESS = "device/directaccess/process_l.gif";

		public static final String HEADER_DA_WINDOWS_EVENTFOLDER = "device/directaccess/folder_winevent_l.gif";
		public static final String HEADER_DA_WINDOWS_EVENT = "device/directaccess/winevent_l.gif";

		public static final String HEADER_DA_VPRO = "device/directaccess/vpro_l.gif";
		public static final String HEADER_DA_AC_REMOTEINVENTORY = "device/directaccess/remoteinventory_l.gif";
		/**
		 * The device management and infrastructure headers are png, matching their png node files.
		 */
		public static final String HEADER_DA_AC_DEVMGMT = "device/directaccess/devicemanagement_l.png";
		public static final String HEADER_DA_AC_VIM = "device/directaccess/virtualinfrastructuremanagement_l.png";
		/**
		 * HEADER_DA_AC_ROLLOUT holds the same string as HEADER_ROLLOUT.
		 */
		public static final String HEADER_DA_AC_ROLLOUT = "rollout/rollout_l.gif";
		public static final String HEADER_DA_REMOVABLEDISK = "device/directaccess/removabledisk_l.gif";
		/**
		 * The disk headers add _l to their node file names, for example removabledisk.gif becomes
		 * removabledisk_l.gif.
		 */
		public static final String HEADER_DA_REMOTEDISK = "device/directaccess/remotedisk_l.gif";

		public static final String HEADER_DA_CDROMDISK = "device/directaccess/cdromdisk_l.gif";
		/**
		 * The CD-ROM and RAM disk headers follow the same _l naming.
		 */
		public static final String HEADER_DA_RAMDISK = "device/directaccess/ramdisk_l.gif";

		// ---------------------------------------------
		// Inventory icons in the main tree
		// ---------------------------------------------
		public static final String NODE_INVENTORY = "inventory/inventory.gif";
		/**
		 * HEADER_INVENTORY holds the same string as PREF_INVENTORY, so the preference page and the
		 * tree header share one icon.
		 */
		public static final String HEADER_INVENTORY = "inventory/inventory_l.gif";

		// - Hardware inventory
		public static final String NODE_HWINVENTORY = "inventory/hardware.gif";
		/**
		 * The hardware pair is reused by NODE_XML_INVENTORY_FILTER_HW and
		 * HEADER_XML_INVENTORY_FILTER_HW, which hold identical strings.
		 */
		public static final String HEADER_HWINVENTORY = "inventory/hardware_l.gif";

		// - Software inventory
		public static final String NODE_SWINVENTORY = "inventory/software.gif";
		/**
		 * The software pair is reused the same way by NODE_XML_INVENTORY_FILTER_SW and
		 * HEADER_XML_INVENTORY_FILTER_SW.
		 */
		public static final String HEADER_SWINVENTORY = "inventory/software_l.gif";

		// - Custom inventory
		public static final String NODE_CUSTOMINVENTORY = "inventory/custom.gif";
		public static final String HEADER_CUSTOMINVENTORY = "inventory/custom_l.gif";
		public static final String NODE_SECURITYINVENTORY = "inventory/securitysettings.png";
		/**
		 * The security inventory pair is png rather than gif, with _l on the header.
		 */
		public static final String HEADER_SECURITYINVENTORY = "inventory/securitysettings_l.png";

		public static final String NODE_PATCHINVENTORY = "inventory/patchinventory.gif";
		/**
		 * The patch inventory pair lives under inventory/, not patchmanagement/.
		 */
		public static final String HEADER_PATCHINVENTORY = "inventory/patchinventory_l.gif";

		// - Inventory contextual menu
		public static final String TOOL_CREATE_CUSTINVOBJECT = "inventory/custom_create.gif";
		/**
		 * The custom inventory tools are separate gif files under inventory/.
		 */
		public static final String TOOL_ADD_CUSTINVOBJECT = "inventory/custom_add.gif";
		public static final String TOOL_ADD_INVINSTANCE = "inventory/custominstance_add.gif";
		public static final String TOOL_ADD_INVATTRIBUTE = "inventory/customattr_add.gif";
		/**
		 * TOOL_INVENTORY_PURGE points at the root-level no.png, so it shares the icon of ICON_NO
		 * and ICON_CHECKNO.
		 */
		public static final String TOOL_INVENTORY_PURGE = "no.png";

		// - Connectivity inventory
		public static final String NODE_CONNECTIVITYINVENTORY = "inventory/connectivity.gif";
		/**
		 * The connectivity node and header differ by _l under inventory/.
		 */
		public static final String HEADER_CONNECTIVITYINVENTORY = "inventory/connectivity_l.gif";

		// - Security products management
		public static final String NODE_SECURITYPRODUCTSMANAGEMENT = "inventory/securityproducts.png";
		/**
		 * The security products pair is png, like the security inventory pair above.
		 */
		public static final String HEADER_SECURITYPRODUCTSMANAGEMENT = "inventory/securityproducts_l.png";

		// - Power management
		public static final String NODE_POWERMANAGEMENT = "inventory/powermanagement.gif";
		/**
		 * The power management pair is gif, with _l on the header.
		 */
		public static final String HEADER_POWERMANAGEMENT = "inventory/powermanagement_l.gif";

		// --------------------------
		// Report
		// --------------------------
			public static final String NODE_REPORTS = "report/folder.gif";
			/**
			 * The report folder images are report/folder.gif and report/folder_l.gif, separate
			 * from other folder.gif files held in other subfolders.
			 */
			public static final String HEADER_REPORTS = "report/folder_l.gif";

			public static final String NODE_REPORT = "report/report.gif";
			/**
			 * HEADER_REPORT holds the same string as TOPNODEHEADER_REPORT.
			 */
			public static final String HEADER_REPORT = "report/report_l.gif";

		// Icon is the wizzard when creating report.
		public static final String TOOL_WIZARD_REPORT = "report/report_createwizard.png";
		/**
		 * POPUP_WIZARD_REPORT is wizard/wizard_reports.png, a different file from
		 * WIZARDREPORT_DASHBOARD's wizard/wizard_report.png.
		 */
		public static final String POPUP_WIZARD_REPORT = "wizard/wizard_reports.png";
		// --------------------------------------------
		// Members
		// --------------------------------------------
		public static final String NODE_MEMBERS = "devicegrp/group.gif";
		/**
		 * NODE_MEMBERS and HEADER_MEMBERS hold the same strings as NODE_DEVICEGROUP and
		 * HEADER_DEVICEGROUP. HEADER_MEMBERS also matches TOPNODEHEADER_DEVICEGROUP.
		 */
		public static final String HEADER_MEMBERS = "devicegrp/group_l.gif";

		// --------------------------------------------
		// roll out
		// --------------------------------------------
		public static final String NODE_ROLLOUT = "rollout/rollout.gif";
		/**
		 * NODE_ROLLOUT and HEADER_ROLLOUT hold the same strings as NODE_DA_AC_ROLLOUT and
		 * HEADER_DA_AC_ROLLOUT.
		 */
		public static final String HEADER_ROLLOUT = "rollout/rollout_l.gif";

		public static final String NODE_ROLLOUT_FOLDER = "rollout/folder.gif";
		/**
		 * The rollout folder pair uses rollout/folder.gif and rollout/folder_l.gif.
		 */
		public static final String HEADER_ROLLOUT_FOLDER = "rollout/folder_l.gif";

		public static final String TOOL_ROLLOUT_CREATEWIZARD = "rollout/rollout_createwizard.gif";
			/**
			 * TOOL_ASSIGN_ROLLOUT holds the same string as TOOL_ADD_ROLLOUT, while
			 * TOOL_UNASSIGN_ROLLOUT uses rollout_remove.gif rather than TOOL_DEL_ROLLOUT's
			 * rollout_minus.gif.
			 */
			public static final String TOOL_ASSIGN_ROLLOUT = "rollout/rollout_plus.gif";
			public static final String TOOL_UNASSIGN_ROLLOUT = "rollout/rollout_remove.gif";
			// ---------------
			// Classic icons
			// ---------------
			public static final String TOOL_ASSIGN_ROLLOUTCONFIG = ("menus/link.png");
			/**
			 * The parentheses around these strings are plain grouping and do not change the value.
			 * "menus/link.png" and "menus/unlink.png" are shared by every TOOL_ASSIGN_ and
			 * TOOL_UNASSIGN_ name that holds them.
			 */
			public static final String TOOL_UNASSIGN_ROLLOUTCONFIG = ("menus/unlink.png");
			public static final String TOOL_ACTIVATE_ROLLOUTCONFIG = ("menus/activate.png");
			public static final String TOOL_START_ROLLOUT = ("menus/evaluate.png");
			/**
			 * TOOL_REBUILD_ROLLOUTCONFIG holds the same string as TOOL_CLEANUPPKG.
			 */
			public static final String TOOL_REBUILD_ROLLOUTCONFIG = ("menus/packages_cleanup.gif");

		// ------------------------------------------------------------------------------------------
			// Image for device node in the tree structure
			// --------------------------------------------------------------------------
			public static final String NODE_FAM = "device/fam.png";
			/**
			 * The device node and header pair here are png files under device/.
			 */
			public static final String HEADER_FAM = "device/fam_l.png";
			public static final String NODE_DEFAULTDEVICE = "device/client_blue.gif";
			/**
			 * NODE_DEFAULTDEVICE holds the same string as NODE_DEVICECLIENTBLUE, so both share one
			 * icon.
			 */
			public static final String HEADER_DEFAULTDEVICE = "device/client_blue_l.gif";

		// --------------------------------------------------------------------------------------------
		// Image for device group node in the tree structure
		// -----------------------------------------------------------------------------
			public static final String NODE_DEVICEGROUP_FOLDER = "devicegrp/folder.gif";
			public static final String HEADER_DEVICEGROUP_FOLDER = "devicegrp/folder_l.gif";
			public static final String NODE_DEVICEGROUP = "devicegrp/group.gif";
			/**
			 * The device group pair is reused by NODE_MEMBERS and HEADER_MEMBERS.
			 */
			public static final String HEADER_DEVICEGROUP = "devicegrp/group_l.gif";
			public static final String NODE_DEVICEGROUPQUERY = "devicegrp/group_query.gif";
			/**
			 * The query group pair is reused by NODE_DEVICEGROUPTASK and HEADER_DEVICEGROUPTASK,
			 * which hold identical strings.
			 */
			public static final String HEADER_DEVICEGROUPQUERY = "devicegrp/group_query_l.gif";

			public static final String NODE_DEVICEOR = "device/client_or.gif";
			/**
			 * NODE_DEVICEOR and HEADER_DEVICEOR are reused by NODE_DEVICETASK and
			 * HEADER_DEVICETASK.
			 */
			public static final String HEADER_DEVICEOR = "device/client_or_l.gif";
			public static final String NODE_DEVICEPKG = "device/client_pkg.gif";
			public static final String HEADER_DEVICEPKG = "device/client_pkg_l.gif";
			public static final String NODE_DEVICETW = "device/client_tw.gif";
			/**
			 * The device-level images add a suffix to client_, for example client_tw.gif, while
			 * group-level ones add it to group_ under devicegrp/.
			 */
			public static final String HEADER_DEVICETW = "device/client_tw_l.gif";

			public static final String NODE_GROUPTW = "devicegrp/group_tw.gif";
			/**
			 * The group version of the same images lives under devicegrp/.
			 */
			public static final String HEADER_GROUPTW = "devicegrp/group_tw_l.gif";

			public static final String NODE_DEVICEGROUPOR = "devicegrp/group_or.gif";
			public static final String HEADER_DEVICEGROUPOR = "devicegrp/group_or_l.gif";
			public static final String NODE_DEVICEGROUPPKG = "devicegrp/group_pkg.gif";
			public static final String HEADER_DEVICEGROUPPKG = "devicegrp/group_pkg_l.gif";
			public static final String NODE_DEVICEGROUPDIRSERVER = "devicegrp/group_dirserv.gif";
			/**
			 * The directory server group pair follows the group_ and _l naming under devicegrp/.
			 */
			public static final String HEADER_DEVICEGROUPDIRSERVER = "devicegrp/group_dirserv_l.gif";
			public static final String NODE_DEVICEGROUPDYNAMIC = "devicegrp/group_dynamic.gif";

		// ------------------------------------------------------------------------------------------
			// Image for Un-Identified device node in the tree structure
			// --------------------------------------------------------------------------
			public static final String NODE_SCANNEDDEVICE = "device/scanned_device.png";
			/**
			 * The scanned device pair is png under device/.
			 */
			public static final String HEADER_SCANNEDDEVICE = "device/scanned_device_l.png";

			/**
			 * A red version beside scanned_device.png, as its own file.
			 */
			public static final String NODE_SCANNEDDEVICERED = "device/scanned_red.png";

			// ------------------------------------------------------------------------------------------
			// Image for master's devices node in the tree structure
			// --------------------------------------------------------------------------
			public static final String NODE_DEVICEMASTERGREEN = "device/master_green.gif";
			public static final String NODE_DEVICEMASTERRED = "device/master_red.gif";
			/**
			 * The three master colours are three separate gif files under device/.
			 */
			public static final String NODE_DEVICEMASTERBLUE = "device/master_blue.gif";

			// ------------------------------------------------------------------------------------------
			// Image for Clients node in the tree structure
			// --------------------------------------------------------------------------
			public static final String NODE_DEVICECLIENTGREEN = "device/client_green.gif";
			public static final String NODE_DEVICECLIENTRED = "device/client_red.gif";
			/**
			 * NODE_DEVICECLIENTBLUE holds the same string as NODE_DEFAULTDEVICE.
			 */
			public static final String NODE_DEVICECLIENTBLUE = "device/client_blue.gif";

		// --------------------------------------------------------------------------------------------
		// Image for the step node in the tree structure
		// -----------------------------------------------------------------------------
			public static final String NODE_OPRULES_STEP = "or/steps/step.gif";
			/**
			 * The step node and header differ by _l under or/steps/.
			 */
			public static final String HEADER_OPRULES_STEP = "or/steps/step_l.gif";

			public static final String HEADER_OPENFOLDER_STEP = "or/steps/stepfolder_l.gif";
			/**
			 * The step folder header is stepfolder_l.gif, while the node is openfolder.gif, so the
			 * two names do not share a base file name.
			 */
			public static final String NODE_OPENFOLDER_STEP = "or/steps/openfolder.gif";

			/**
			 * The closed step folder is its own file beside openfolder.gif.
			 */
			public static final String NODE_CLOSEDFOLDER_STEP = "or/steps/closedfolder.gif";

			// --------------------------------------------------------------------------------------------
		// Image for the package node in the tree structure
		// -----------------------------------------------------------------------------
		public static final String NODE_OPRULES_PKG = "device/packager/package.gif";
		/**
		 * HEADER_OPRULES_PKG holds the same string as TOPNODEHEADER_PACKAGE.
		 */
		public static final String HEADER_OPRULES_PKG = "device/packager/package_l.gif";

		public static final String NODE_OPENFOLDER_PKG = "device/packager/openfolder.gif";
		/**
		 * The package folder images in device/packager/ are separate from the same-named files
		 * under or/steps/ or query/.
		 */
		public static final String NODE_CLOSEDFOLDER_PKG = "device/packager/closedfolder.gif";

		// --------------------------------------------------------------------------------------------
			// Image for the operationnal rules node in the tree structure
			// -----------------------------------------------------------------------------
			public static final String NODE_OPRULES = "or/oprules.gif";
			/**
			 * NODE_OPRULES holds the same string as NODE_DA_AC_OPERULES and TOOL_OPRULE, and
			 * HEADER_OPRULES matches HEADER_DA_AC_OPERULES and TOPNODEHEADER_OPRULE.
			 */
			public static final String HEADER_OPRULES = "or/oprules_l.gif";

			public static final String NODE_SWRULES = "or/oprules_pkg.gif";
			/**
			 * The package rules pair adds _pkg to the oprules file names.
			 */
			public static final String HEADER_SWRULES = "or/oprules_pkg_l.gif";

			public static final String NODE_OPRULES_FOLDEROPEN = "or/folder.gif";
			public static final String NODE_OPRULES_FOLDERCLOSED = "or/folder.gif";

			// --------------------------------------------------------------------------------------------
			// Image for the query criterion node in the tree structure
			// -----------------------------------------------------------------------------
			public static final String NODE_QUERIES_CRITERION = "query/criterion.gif";

			public static final String NODE_OPENFOLDER_CRITERION = "query/openfolder.gif";
			/**
			 * The criterion folder images live under query/ and are distinct from the package and
			 * step folders.
			 */
			public static final String NODE_CLOSEDFOLDER_CRITERION = "query/closedfolder.gif";

			// ------------------------------------------------------------------------------------------
			// Images for report columns, subreports and results
			// --------------------------------------------
			public static final String NODE_REPORT_COLUMN = "report/subreport/folderreport.gif";

			public static final String NODE_OPENFOLDER_COLUMN = "report/subreport/openfolder.gif";
			/**
			 * The report column folder images live under report/subreport/.
			 */
			public static final String NODE_CLOSEDFOLDER_COLUMN = "report/subreport/closedfolder.gif";

			public static final String NODE_SUBREPORT = "report/subreport/subreport.gif";
			/**
			 * The subreport pair follows the _l naming under report/subreport/.
			 */
			public static final String HEADER_SUBREPORT = "report/subreport/subreport_l.gif";

			public static final String NODE_REPORTRESULTS = "report/result/results.gif";
			/**
			 * The report results pair uses results.gif and results_l.gif under report/result/.
			 */
			public static final String HEADER_REPORTRESULTS = "report/result/results_l.gif";

			public static final String NODE_REPORTRESULT = "report/result/result.gif";
			/**
			 * The group result pair uses groupresults_l.gif and groupresults.gif, listed here
			 * header first.
			 */
			public static final String HEADER_DEVICEGROUPRESULT = "report/result/groupresults_l.gif";
			public static final String NODE_DEVICEGROUPRESULT = "report/result/groupresults.gif";
			public static final String HEADER_VULNERABILITYFOLDERRESULT = "report/result/vmgroupresults_l.png";
			/**
			 * The vulnerability folder result pair is png, unlike the gif result images around it.
			 */
			public static final String NODE_VULNERABILITYFOLDERRESULT = "report/result/vmgroupresults.png";
			public static final String HEADER_PATCHGROUPFOLDERRESULT = "report/result/report_patch_l.gif";
			public static final String NODE_PATCHGROUPFOLDERRESULT = "report/result/report_patch.gif";
			public static final String HEADER_QUERYFOLDERRESULT = "report/result/report_query_l.gif";
			/**
			 * The query folder result pair shares the report_ prefix with the patch group result
			 * pair above.
			 */
			public static final String NODE_QUERYFOLDERRESULT = "report/result/report_query.gif";

			// Icon is a white palette for report format option window
			public static final String TOOL_FORMATPROPERTIES = "report/palette.png";

			// Topology
			public static final String NODE_TOPOLOGY = "topnode/tni_topology.png";
			/**
			 * NODE_TOPOLOGY comes from topnode/, while NODE_TOPOLOGY_CLIENT is device/client.gif,
			 * a file separate from client_blue.gif.
			 */
			public static final String NODE_TOPOLOGY_CLIENT = "device/client.gif";
			public static final String HEADER_TOPOLOGY = "topology/folder_l.png";
			/**
			 * HEADER_TOPOLOGY is png under topology/, while HEADER_TOPOLOGY_CLIENT is a gif under
			 * device/.
			 */
			public static final String HEADER_TOPOLOGY_CLIENT = "device/client_l.gif";

			public static final String NODE_SEARCH = "topnode/tni_search.png";
			/**
			 * NODE_SEARCH is a png under topnode/, while HEADER_SEARCH is a gif under search/.
			 */
			public static final String HEADER_SEARCH = "search/search_l.gif";

			// Events
			public static final String NODE_EVENTS = "event/events.gif";
			/**
			 * HEADER_EVENTS holds the same string as HEADER_DA_AC_EVENTMANAGER and
			 * PREF_ALERTMANAGEMENT.
			 */
			public static final String HEADER_EVENTS = "event/events_l.gif";
			public static final String ICON_EVENT_ACKNOWLEDGED = "event/acknowledged.png";
			/**
			 * The event state images are png under event/, and ICON_EVENT_ALERT is not the
			 * root-level alert.gif.
			 */
			public static final String ICON_EVENT_ALERT = "event/alert.png";
			public static final String ICON_EVENT_EVENT = "event/event.png";
		public static final String ICON_EVENT_NOTIFIED = "event/notified.png";
		public static final String ICON_EVENT_CLOSED = "event/closed.png";

		// Additional icon for Plus button in order to add a filtered event to
		// the Events' folder filter option
		public static final String TOOL_ADD_FILTEREDEVENT = "event/eventfiltered_plus.gif";

		// Directory servers objects
			public static final String NODE_FOLDER_DIRSERVER = "directory_servers/directory_servers.gif";

			/**
			 * The directory server folder pair differs by _l under directory_servers/.
			 */
			public static final String HEADER_FOLDER_DIRSERVER = "directory_servers/directory_servers_l.gif";

			// Network neighborhood
		public static final String NODE_NETWORK_NEIGHBORHOUD = "rollout/network.gif";
		/**
		 * The network images are gif files under rollout/.
		 */
		public static final String NODE_NETWORK_DOMAIN = "rollout/windowsgroup.gif";

		// Security profiles tree.. Root nodes
		public static final String NODE_SECURITYPROFILE = "admin/security/security.gif";
		/**
		 * The security profile node and header live under admin/security/.
		 */
		public static final String HEADER_SECURITYPROFILE = "admin/security/security_l.gif";

		// Security Profile contextual menu
		public static final String TOOL_ADD_SECURITYOBJECTS = "admin/security/object_plus.gif";
		public static final String TOOL_DELETE_SECURITYOBJECTS = "admin/security/object_minus.gif";

		public static final String TOOL_ADD_SECURITYQUERIES = "admin/security/query_plus.gif";
		/**
		 * The security object and query tools use _plus and _minus in their file names.
		 */
		public static final String TOOL_DELETE_SECURITYQUERIES = "admin/security/query_minus.gif";

		// ------------------------------------------------------------------------------------------
		// Image for package factory node in the tree structure
		// -----------------------------------------------------------------------------
		public static final String NODE_PACKAGE_FACTORY = "device/packager/factory.gif";
		/**
		 * The package factory pair follows the _l naming under device/packager/.
		 */
		public static final String HEADER_PACKAGE_FACTORY = "device/packager/factory_l.gif";

		// ------------------------------------------------------------------------------------------
		// Image for MSI node/header
		// --------------------------------------------
		public static final String NODE_MSI_CONFIGURATION = "device/packager/config.gif";
		/**
		 * The configuration pair uses config.gif and config_l.gif in device/packager/.
		 */
		public static final String HEADER_MSI_CONFIGURATION = "device/packager/config_l.gif";
		public static final String NODE_MSI_CONTENTS = "device/packager/contents.gif";
		public static final String HEADER_MSI_CONTENTS = "device/packager/contents_l.gif";
		public static final String NODE_SNP_CREATE = "device/packager/createsnppkg.gif";
		/**
		 * The creation pair uses createsnppkg.gif and createsnppkg_l.gif.
		 */
		public static final String HEADER_SNP_CREATE = "device/packager/createsnppkg_l.gif";

		// ------------------------------------------------------------------------------------------
		// Image for the package node in the tree structure
		// -----------------------------------------------------------------------------
		public static final String NODE_MSI_FOLDER = "device/packager/folder.gif";
		/**
		 * HEADER_MSI_FOLDER holds the same string as HEADER_MSI_CONTENTS_FOLDER.
		 */
		public static final String HEADER_MSI_FOLDER = "device/packager/folder_l.gif";

		// ------------------------------------------------------------------------------------------
		// Image for the package node in the tree structure
		// -----------------------------------------------------------------------------
		public static final String NODE_MSI_PACKAGE = "device/packager/package_msi.gif";
		/**
		 * The package node and header use package_msi.gif and package_msi_l.gif.
		 */
		public static final String HEADER_MSI_PACKAGE = "device/packager/package_msi_l.gif";

		// ------------------------------------------------------------------------------------------
		// Image for the package node in the tree structure
		// -----------------------------------------------------------------------------
		public static final String NODE_SNP_SNAPSHOT = "device/packager/package_snp.gif";
		/**
		 * The snapshot package pair follows the same package_ naming.
		 */
		public static final String HEADER_SNP_SNAPSHOT = "device/packager/package_snp_l.gif";

		public static final String NODE_SNP_SNAPSHOT_CAMERA = "device/packager/snapshot.gif";
		/**
		 * The snapshot camera pair uses snapshot.gif and snapshot_l.gif.
		 */
		public static final String HEADER_SNP_SNAPSHOT_CAMERA = "device/packager/snapshot_l.gif";

		public static final String NODE_CST_PACKAGE = "device/packager/package_cust.gif";
		/**
		 * The custom package pair uses package_cust.gif.
		 */
		public static final String HEADER_CST_PACKAGE = "device/packager/package_cust_l.gif";

		public static final String NODE_RPM_PACKAGE = "device/packager/package_rpm.gif";
		/**
		 * The rpm package pair uses package_rpm.gif.
		 */
		public static final String HEADER_RPM_PACKAGE = "device/packager/package_rpm_l.gif";

		public static final String NODE_SNP_CHANGELIST = "device/packager/changes.gif";
		/**
		 * The change list pair uses changes.gif and changes_l.gif.
		 */
		public static final String HEADER_SNP_CHANGELIST = "device/packager/changes_l.gif";

		// ------------------------------------------------------------------------------------------
		// Image for MSI contents Files
		// --------------------------------------------
		public static final String NODE_MSI_CONTENTS_FILES = "device/packager/files.gif";
		/**
		 * The contents files pair uses files.gif and files_l.gif in device/packager/.
		 */
		public static final String HEADER_MSI_CONTENTS_FILES = "device/packager/files_l.gif";

		/**
		 * This header is the same string as HEADER_MSI_FOLDER.
		 */
		public static final String HEADER_MSI_CONTENTS_FOLDER = "device/packager/folder_l.gif";

		public static final String NODE_MSI_CONTENTS_SCRIPTS = "device/packager/script.gif";
		public static final String HEADER_MSI_CONTENTS_SCRIPTS = "device/packager/script_l.gif";

		public static final String NODE_MSI_CONTENTS_SCRIPTS_DIR = "device/packager/script_directory.gif";
		/**
		 * The script directory pair adds _directory to the script file names.
		 */
		public static final String HEADER_MSI_CONTENTS_SCRIPTS_DIR = "device/packager/script_directory_l.gif";

		// ------------------------------------------------------------------------------------------
		// XML filters
		// --------------------------------------------
		public static final String NODE_XML_INVENTORY_FILTER = "inventory/filters/inventoryfilters.gif";
		/**
		 * The creation wizard for software filters uses swfilters_createwizard.gif, separate from
		 * swfilters_create.gif below.
		 */
		public static final String TOOL_CREATEWIZARD_SWINVENTORYFILTER = "inventory/filters/swfilters_createwizard.gif";
		public static final String HEADER_XML_INVENTORY_FILTER = "inventory/filters/inventoryfilters_l.gif";
		public static final String TOOL_CREATE_SWINVENTORYFILTER = "inventory/filters/swfilters_create.gif";
			/**
			 * The hardware filter creation image is hwfilters_create.gif.
			 */
			public static final String TOOL_CREATE_HWINVENTORYFILTER = "inventory/filters/hwfilters_create.gif";

			public static final String TOOL_MOVE_UP_HWINVENTORYWMIATTRIBUTE = "menus/up.gif";
			/**
			 * "menus/up.gif" and "menus/down.gif" are each held by TOOL_CRANK_UP and
			 * TOOL_CRANK_DOWN and by the three TOOL_MOVE_UP_ and TOOL_MOVE_DOWN_ names in this
			 * section. One cached icon serves all of them.
			 */
			public static final String TOOL_MOVE_DOWN_HWINVENTORYWMIATTRIBUTE = "menus/down.gif";
			public static final String TOOL_CREATE_HWINVENTORYWMIATTRIBUTE = "inventory/filters/attribute_create.gif";

			public static final String TOOL_CREATE_WMICLASS = "inventory/filters/wmi_create.gif";
			/**
			 * TOOL_DELETE_WMICLASS holds the same string as TOOL_REMOVE_HW_WMI_RULE.
			 */
			public static final String TOOL_DELETE_WMICLASS = "inventory/filters/wmi_minus.gif";

			public static final String TOOL_MOVE_UP_HWINVENTORYWMIRULE = "menus/up.gif";
			public static final String TOOL_MOVE_DOWN_HWINVENTORYWMIRULE = "menus/down.gif";

			// Inventory's rule
			public static final String TOOL_MOVE_UP_HWINVENTORYCLEANRULE = "menus/up.gif";
			public static final String TOOL_MOVE_DOWN_HWINVENTORYCLEANRULE = "menus/down.gif";
			/**
			 * The go-to tool uses menus/sort.gif, separate from the up and down arrows.
			 */
			public static final String TOOL_MOVE_GOTO_HWINVENTORYCLEANRULE = "menus/sort.gif";

			public static final String NODE_HW_INVENTORY_WMI_RULE = "inventory/filters/wmi.gif";
			/**
			 * The WMI rule node and header differ by _l under inventory/filters/.
			 */
			public static final String HEADER_HW_INVENTORY_WMI_RULE = "inventory/filters/wmi_l.gif";

			public static final String TOOL_CREATE_HW_WMI_RULE = "inventory/filters/wmi_plus.gif";

			/**
			 * This holds the same string as TOOL_DELETE_WMICLASS.
			 */
			public static final String TOOL_REMOVE_HW_WMI_RULE = "inventory/filters/wmi_minus.gif";
				public static final String TOOL_CREATE_HW_CLEAN_RULE = "inventory/filters/cleaning_create.gif";
				/**
				 * TOOL_SAVE_HW_INVENTORY_FILE holds the same string as
				 * TOOL_SAVE_SW_INVENTORY_FILE, and TOOL_CREATE_HW_CLEAN_RULE matches
				 * TOOL_CREATE_SW_CLEAN_RULE.
				 */
				public static final String TOOL_SAVE_HW_INVENTORY_FILE = "inventory/filters/upload.gif";

			public static final String TOOL_LOAD_INVENTORYFILTER = "inventory/filters/reload.gif";

			public static final String TOOL_CREATE_SW_CLEAN_RULE = "inventory/filters/cleaning_create.gif";
				public static final String TOOL_CREATE_SW_TRANSLATE_RULE = "inventory/filters/config_create.gif";
				/**
				 * These match the hardware names above, so hardware and software share these
				 * icons.
				 */
				public static final String TOOL_SAVE_SW_INVENTORY_FILE = "inventory/filters/upload.gif";

			public static final String NODE_HW_INVENTORY_CLEANING_RULE = "inventory/filters/cleaningfilter.gif";
				/**
				 * The hardware cleaning rule images hold the same four strings as the software
				 * cleaning rule images below.
				 */
				public static final String HEADER_HW_INVENTORY_CLEANING_RULE = "inventory/filters/cleaningfilter_l.gif";
				public static final String NODE_HW_INVENTORY_ONE_CLEANING_RULE = "inventory/filters/cleaning.gif";
				public static final String HEADER_HW_INVENTORY_ONE_CLEANING_RULE = "inventory/filters/cleaning_l.gif";

				public static final String NODE_SW_INVENTORY_TRANSLATE_RULE = "inventory/filters/config.gif";
				public static final String HEADER_SW_INVENTORY_TRANSLATE_RULE = "inventory/filters/config_l.gif";
				public static final String NODE_SW_INVENTORY_ONE_TRANSLATE_RULE = "inventory/filters/configdef.gif";
				public static final String HEADER_SW_INVENTORY_ONE_TRANSLATE_RULE = "inventory/filters/configdef_l.gif";

				public static final String NODE_SW_INVENTORY_CLEANING_RULE = "inventory/filters/cleaningfilter.gif";
				/**
				 * These share strings with the hardware cleaning rule names above.
				 */
				public static final String HEADER_SW_INVENTORY_CLEANING_RULE = "inventory/filters/cleaningfilter_l.gif";
				public static final String NODE_SW_INVENTORY_ONE_CLEANING_RULE = "inventory/filters/cleaning.gif";
				public static final String HEADER_SW_INVENTORY_ONE_CLEANING_RULE = "inventory/filters/cleaning_l.gif";

				public static final String NODE_XML_INVENTORY_FILTER_HW = "inventory/hardware.gif";
				/**
				 * These duplicate NODE_HWINVENTORY and HEADER_HWINVENTORY.
				 */
				public static final String HEADER_XML_INVENTORY_FILTER_HW = "inventory/hardware_l.gif";
				public static final String NODE_ONE_XML_INVENTORY_FILTER_HW = "inventory/filters/hwfilters.gif";
				public static final String HEADER_ONE_XML_INVENTORY_FILTER_HW = "inventory/filters/hwfilters_l.gif";

				public static final String NODE_XML_INVENTORY_FILTER_SW = "inventory/software.gif";
				/**
				 * These duplicate NODE_SWINVENTORY and HEADER_SWINVENTORY.
				 */
				public static final String HEADER_XML_INVENTORY_FILTER_SW = "inventory/software_l.gif";
				public static final String NODE_ONE_XML_INVENTORY_FILTER_SW = "inventory/filters/swfilters.gif";
				public static final String HEADER_ONE_XML_INVENTORY_FILTER_SW = "inventory/filters/swfilters_l.gif";

				public static final String NODE_HW_INVENTORY_ONE_WMI_RULE = "inventory/filters/wmifilter.gif";
				/**
				 * The single WMI rule pair uses wmifilter.gif, separate from wmi.gif.
				 */
				public static final String HEADER_HW_INVENTORY_ONE_WMI_RULE = "inventory/filters/wmifilter_l.gif";

		public static final String TOOL_UNASSIGN_FILTER = "inventory/filters/filter_minus.gif";
		/**
		 * The two assign tools use hwfilter_plus.gif and swfilter_plus.gif, and unassign uses
		 * filter_minus.gif.
		 */
		public static final String TOOL_ASSIGN_HWFILTER = "inventory/filters/hwfilter_plus.gif";
		public static final String TOOL_ASSIGN_SWFILTER = "inventory/filters/swfilter_plus.gif";
		public static final String TOOL_ACTIVATE_FILTER = "menus/activate.png";
		/**
		 * TOOL_ACTIVATE_FILTER and TOOL_REASSIGN_FILTER use the shared menus/activate.png and
		 * menus/evaluate.png, like many other activate and reassign names.
		 */
		public static final String TOOL_REASSIGN_FILTER = "menus/evaluate.png";

		// Special icon for header/node device/group
		public static final String HEADER_DEVICEINVENTORYFILTER = "device/client_inventoryfilters_l.gif";
		public static final String NODE_DEVICEINVENTORYFILTER = "device/client_inventoryfilters.gif";
		public static final String HEADER_GROUPINVENTORYFILTER = "devicegrp/group_inventoryfilters_l.gif";
		/**
		 * The group inventory filter pair lives under devicegrp/.
		 */
		public static final String NODE_GROUPINVENTORYFILTER = "devicegrp/group_inventoryfilters.gif";

		public static final String NODE_DIAGNOSTIC = "diagnostic/diagnostic.gif";
		/**
		 * The diagnostic node and header differ by _l under diagnostic/.
		 */
		public static final String HEADER_DIAGNOSTIC = "diagnostic/diagnostic_l.gif";
		public static final String HEADER_DIAGNOSTIC_STATUSWAITING = "diagnostic/statuswaiting.gif";
		public static final String HEADER_DIAGNOSTIC_STATUSRUNNING = "diagnostic/statusrunning.gif";
		public static final String HEADER_DIAGNOSTIC_STATUSFINISHED = "diagnostic/statusfinished.gif";
		public static final String HEADER_DIAGNOSTIC_STATUSFAILED = "diagnostic/diagfailed.gif";
		/**
		 * The five diagnostic status images are separate gif files, each its own cache entry.
		 */
		public static final String HEADER_DIAGNOSTIC_STATUSSUCCESS = "diagnostic/diagsuccess.gif";

		// Icon for diagnostic
		public static final String TOOL_SCHEDULECHECKSCRIPTS = "diagnostic/import_checkscripts.png";

		// Menu icons
		public static final String TOOL_ABOUT = "menus/info.png";
		/**
		 * TOOL_LARGEABOUT is menus/question.png, a different file from MESSAGE_QUESTION's
		 * menus/question.gif.
		 */
		public static final String TOOL_LARGEABOUT = "menus/question.png";
		public static final String TOOL_LARGEABOUTR = "menus/questionr.png";
		/**
		 * HEADER_ABOUT holds the same string as MESSAGE_INFORMATION.
		 */
		public static final String HEADER_ABOUT = "menus/information.gif";
			public static final String TOOL_HELP_CURPANE = "menus/help.gif";
			public static final String TOOL_HELP_TAB = "menus/tab.gif";
			public static final String TOOL_HELP_NODE = "menus/node.gif";
			public static final String TOOL_HELP_CONTENT = "menus/contents.gif";
			public static final String TOOL_REFRESH = "menus/refresh.gif";
		/**
		 * TOOL_REFRESH is a gif while TOOL_REFRESH_OVER is a png, so the two states are different
		 * formats as well as different files.
		 */
		public static final String TOOL_REFRESH_OVER = "menus/refresh_over.png";
		/**
		 * The full-screen tool uses its own gif under menus/.
		 */
		public static final String TOOL_GLOBAL_FULLSCREEN = "menus/fullscreen.gif";

		public static final String TOOL_STOP = "menus/stop.gif";
		public static final String TOOL_START = "menus/start.gif";
		public static final String TOOL_PAUSE = "menus/pause.gif";
		public static final String TOOL_RESUME = "menus/resume.gif";
		/**
		 * The start, stop, pause, resume and cancel tools are separate gif files under menus/.
		 */
		public static final String TOOL_CANCEL = "menus/cancel.gif";

		public static final String TOOL_CLEAN = "menus/clean.gif";

		public static final String TOOL_GOTO_OBJECT = "menus/goto.gif";

			public static final String TOOL_DESTROY_OBJECT = "menus/destroy.gif";
			public static final String TOOL_REMOVE_OBJECT = "menus/remove.gif";
			/**
			 * TOOL_COLLAPSE holds the same string as TOOL_ACTION_COLLAPSE.
			 */
			public static final String TOOL_COLLAPSE = "menus/collapse.gif";

			public static final String TOOL_CUT = "menus/cut.gif";
			public static final String TOOL_PRINT = "menus/print.gif";
			/**
			 * The save and preference tools each use their own gif under menus/.
			 */
			public static final String TOOL_SAVEVIEW = "menus/save.gif";
			public static final String TOOL_PREFUSER = "menus/prefs.gif";

			public static final String TOOL_SENDMAIL = "menus/sendmail.gif";
			public static final String TOOL_EXIT = "menus/exit.gif";

			/**
			 * TOOL_MRU is menus/recents.gif, separate from DASHBOARD_MRU's root-level mru.png.
			 */
			public static final String TOOL_MRU = "menus/recents.gif";
			public static final String TOOL_IMPORT = "menus/import.gif";
			public static final String TOOL_EXPORT = "menus/export.gif";

		public static final String TOOL_COPY = "menus/copy.gif";
		public static final String TOOL_PASTE = "menus/paste.gif";
			/**
			 * TOOL_DUPLICATE is a png, while the copy and paste tools around it are gif.
			 */
			public static final String TOOL_DUPLICATE = "menus/duplicate.png";
			public static final String TOOL_REPLACE = "menus/replace.gif";
			/**
			 * TOOL_SEARCH is search/search.gif, separate from TOOL_SEARCHR and DASHBOARD_SEARCH.
			 */
			public static final String TOOL_SEARCH = "search/search.gif";
			public static final String TOOL_PREVIEW = "report/preview.gif";

			public static final String TOOL_VIEWLAST = "report/lastpreview.gif";
			/**
			 * TOOL_VIEWLAST and TOOL_PREVIEW are gif files under report/, and TOOL_PROPERTIES is
			 * under menus/.
			 */
			public static final String TOOL_PROPERTIES = "menus/properties.gif";

		// Crank menu
			public static final String TOOL_CRANK_UP = "menus/up.gif";
			/**
			 * TOOL_CRANK_UP and TOOL_CRANK_DOWN hold the same strings as the inventory rule move
			 * tools.
			 */
			public static final String TOOL_CRANK_DOWN = "menus/down.gif";
			public static final String TOOL_CRANK_RIGHT = "menus/right.gif";
		public static final String TOOL_CRANK_LEFT = "menus/left.gif";
		public static final String TOOL_CRANK_RIGHT_GREEN = "menus/right_green.gif";
		public static final String TOOL_CRANK_LEFT_GREEN = "menus/left_green.gif";
		public static final String TOOL_CRANK_RIGHT_OVER = "menus/right_over.gif";
		/**
		 * The crank left and right images each have a plain, green and over version, six separate
		 * files.
		 */
		public static final String TOOL_CRANK_LEFT_OVER = "menus/left_over.gif";

		// Search result contextual menu
		public static final String TOOL_VIEWNODE = "search/viewnode.gif";

			// VCR Menu
			public static final String VCR_FIRST = "menus/frwd.gif";
		public static final String VCR_PREV = "menus/rwd.gif";
		public static final String VCR_NEXT = "menus/fwd.gif";
		/**
		 * The four VCR images use frwd, rwd, fwd and ffwd under menus/.
		 */
		public static final String VCR_LAST = "menus/ffwd.gif";
			/**
			 * TOOL_LOCKDOWN is menus/lock.gif, separate from the root-level lock.gif used by
			 * ICON_LOCK.
			 */
			public static final String TOOL_LOCKDOWN = "menus/lock.gif";
			public static final String TOOL_SAVETASK = "task/task_save.gif";
			/**
			 * TOOL_CRANK_MOVETO uses or/step_move.gif, not a menus/ image.
			 */
			public static final String TOOL_CRANK_MOVETO = "or/step_move.gif";

			// Import steps
			public static final String TOOL_SCHEDULESTEPIMPORT = "or/import_or.png";

		// OPrules - Contextual menu
		public static final String TOOL_ACTIVATE_OPRULE = "menus/activate.png";
		/**
		 * TOOL_ACTIVATE_OPRULE and TOOL_REASSIGN_OPRULE use the shared activate and evaluate
		 * images.
		 */
		public static final String TOOL_REASSIGN_OPRULE = "menus/evaluate.png";
		public static final String TOOL_ADVERTISED_OPRULE = "or/oprules_advertised.gif";

		public static final String TOOL_ACTIVATE_SWRULE = "menus/activate.png";
		public static final String TOOL_REASSIGN_SWRULE = "menus/evaluate.png";
		/**
		 * The software rule activate and reassign tools share the same images as the oprule
		 * versions above.
		 */
		public static final String TOOL_ADVERTISED_SWRULE = "or/oprules_pkg_advertised.gif";

			public static final String TOOL_ADD_ROP = "or/oprules_plus.gif";
			public static final String TOOL_DEL_ROP = "or/oprules_minus.gif";
			public static final String TOOL_CREATE_ROP = "or/oprules_create.gif";
			/**
			 * The oprule creation wizard uses oprules_createwizard.gif, and the deploy wizard
			 * below uses oprules_deploywizard.gif.
			 */
			public static final String TOOL_CREATEWIZARD_ROP = "or/oprules_createwizard.gif";
			public static final String TOOL_DESTROY_ROP = "or/oprules_destroy.gif";
			public static final String TOOL_ADD_ROPGROUP = "or/oprulegrp_plus.gif";
			public static final String TOOL_DEL_ROPGROUP = "or/oprulegrp_minus.gif";
			/**
			 * TOOL_CREATE_ROPGROUP holds "menus/folder_create.png", the same string as
			 * TOOL_CREATE_FOLDER and the many other create-folder tools. All of them share one
			 * cached icon.
			 */
			public static final String TOOL_CREATE_ROPGROUP = "menus/folder_create.png";

		/**
		 * This holds the same folder creation string.
		 */
		public static final String TOOL_CREATE_OPPKGGROUP = "menus/folder_create.png";

		/**
		 * The destroy tool uses or/folder_destroy.gif.
		 */
		public static final String TOOL_DESTROY_ROPGROUP = "or/folder_destroy.gif";
			public static final String TOOL_ADD_OPRULEFOLDER = "or/folder_plus.gif";
			public static final String TOOL_DEL_OPRULEFOLDER = "or/folder_minus.gif";
			public static final String TOOL_OPRULE = "or/oprules.gif";
			/**
			 * TOOL_OPRULE holds the same string as NODE_OPRULES.
			 */
			public static final String TOOL_DEPLOYWIZARD_ROP = "or/oprules_deploywizard.gif";

		public static final String TOOL_OPRULEFOLDER = "or/folder.gif";

			public static final String TOOL_ADD_STEP = "or/step_plus.gif";
			public static final String TOOL_DEL_STEP = "or/step_minus.gif";
			/**
			 * The step tools use step_plus, step_minus and step_edit under or/.
			 */
			public static final String TOOL_EDIT_STEP = "or/step_edit.gif";

			public static final String TOOL_ADD_PACKAGE = "device/packager/package_plus.gif";
			/**
			 * TOOL_ADD_PACKAGE holds the same string as TOOL_ADD_A_MSI.
			 */
			public static final String TOOL_DEL_PACKAGE = "device/packager/package_minus.gif";

			public static final String TOOL_ADD_DEPENDENCE = "or/dependence_plus.gif";
			/**
			 * The dependence tools use dependence_plus.gif and dependence_minus.gif under or/.
			 */
			public static final String TOOL_DEL_DEPENDENCE = "or/dependence_minus.gif";

			public static final String TOOL_ADD_PKGPATCH = "device/packager/package_patch_plus.gif";
			public static final String TOOL_DEL_PKGPATCH = "device/packager/package_patch_minus.gif";

			public static final String HEADER_FOLDER_PKGPATCH = "device/packager/folder_package_patch_l.gif";
			public static final String NODE_FOLDER_PKGPATCH = "device/packager/folder_package_patch.gif";
			public static final String HEADER_PKGPATCH = "device/packager/package_patch_l.gif";
			/**
			 * The package patch folder and item pairs each follow the _l naming under
			 * device/packager/.
			 */
			public static final String NODE_PKGPATCH = "device/packager/package_patch.gif";

			public static final String TOOL_CREATE_DEVICE = "device/client_create.gif";
			public static final String TOOL_DESTROY_DEVICE = "device/client_destroy.gif";
			public static final String TOOL_ADD_DEVICE = "device/client_plus.gif";
			/**
			 * TOOL_CHANGE_DEVICE holds the same string as TOOL_ADD_DEVICE, so both show one cached
			 * icon.
			 */
			public static final String TOOL_CHANGE_DEVICE = "device/client_plus.gif";
			public static final String TOOL_DEL_DEVICE = "device/client_minus.gif";

			/**
			 * The device group creation tool uses devicegrp/group_create.gif.
			 */
			public static final String TOOL_CREATE_DEVICE_GROUP = "devicegrp/group_create.gif";
			// ------------------------------------
			// IP Range Populate Feature
			// ------------------------------------
			public static final String TOOL_CREATE_QUERYDEVICEGROUP = "devicegrp/querygroup_create.gif";

			public static final String TOOL_DESTROY_DEVICE_GROUP = "devicegrp/group_destroy.gif";
			public static final String TOOL_ADD_DEVICE_GROUP = "devicegrp/group_plus.gif";
			/**
			 * The device group add and remove tools use group_plus.gif and group_minus.gif.
			 */
			public static final String TOOL_DEL_DEVICE_GROUP = "devicegrp/group_minus.gif";

			public static final String TOOL_CREATE_DEVICEMENU = "menus/menu_plus.gif";
			public static final String TOOL_DESTROY_DEVICEMENU = "menus/menu_minus.gif";
			public static final String TOOL_HTTP_DEVICEMENU = "menus/http.gif";
			public static final String TOOL_EXE_DEVICEMENU = "menus/exe.gif";
			public static final String TOOL_CMD_DEVICEMENU = "menus/cmd.gif";
			public static final String TOOL_CUSTOMISEDMENU = "smile_inlove.gif";

			public static final String TOOL_RETIRED = "device/retired.png";
			/**
			 * TOOL_RETIRED is a png under device/, while the activation tool is a gif under or/.
			 */
			public static final String TOOL_IMMEDIATEOPRULEACTIVATION = "or/oprules_activate.gif";

			public static final String TOOL_UPGRADEPKG = "menus/upgrade.gif";
			/**
			 * TOOL_CLEANUPPKG holds the same string as TOOL_REBUILD_ROLLOUTCONFIG.
			 */
			public static final String TOOL_CLEANUPPKG = "menus/packages_cleanup.gif";

			public static final String TOOL_CREATE_ADMINGROUP = "admingrp/admingrp_create.gif";
			public static final String TOOL_DESTROY_ADMINGROUP = "admingrp/admingrp_destroy.gif";
			public static final String TOOL_ADD_ADMINGROUP = "admingrp/admingrp_plus.gif";
			/**
			 * The admin group tools follow the create, destroy, plus and minus file naming under
			 * admingrp/.
			 */
			public static final String TOOL_DEL_ADMINGROUP = "admingrp/admingrp_minus.gif";

		// Administrators
		public static final String TOOL_CREATE_ADMINISTRATOR = "admin/administrator_create.gif";
		public static final String TOOL_DESTROY_ADMINISTRATOR = "admin/administrator_destroy.gif";
		public static final String TOOL_ADD_ADMINISTRATOR = "admin/administrator_plus.gif";
		/**
		 * TOOL_ADD_ADMINISTRATOR and TOOL_DEL_ADMINISTRATOR hold the same strings as
		 * TOOL_ADD_ACCOUNT and TOOL_REMOVE_ACCOUNT.
		 */
		public static final String TOOL_DEL_ADMINISTRATOR = "admin/administrator_minus.gif";

			public static final String TOOL_CREATE_DIRECTORYSERVER = "directory_servers/directory_servers_create.gif";
			public static final String TOOL_ASSIGN_DIRECTORYSERVER = "menus/link.png";
			public static final String TOOL_UNASSIGN_DIRECTORYSERVER = "menus/unlink.png";
			public static final String TOOL_CHECK_CONNECTION = "directory_servers/check_connection.gif";
			/**
			 * The directory server sync and check tools are separate gif files under
			 * directory_servers/.
			 */
			public static final String TOOL_SYNCHRONISE = "directory_servers/sync.gif";

			public static final String TOOL_CREATE_TWFOLDER = "menus/folder_create.png";
			public static final String TOOL_DESTROY_TWFOLDER = "transfer/folder_destroy.gif";
			public static final String TOOL_ADD_TWFOLDER = "transfer/folder_plus.gif";
			public static final String TOOL_DEL_TWFOLDER = "transfer/folder_minus.gif";
			/**
			 * The transfer window tools follow the create, destroy, plus and minus naming under
			 * transfer/.
			 */
			public static final String TOOL_CREATE_TRANSFERWINDOW = "transfer/transfer_create.gif";
			public static final String TOOL_DESTROY_TRANSFERWINDOW = "transfer/transfer_destroy.gif";
			public static final String TOOL_ADD_TRANSFERWINDOW = "transfer/transfer_plus.gif";
			public static final String TOOL_DEL_TRANSFERWINDOW = "transfer/transfer_minus.gif";
			public static final String TOOL_EDIT_TWSLOT = "transfer/timeslot.gif";
			public static final String TOOL_ACTIVATE_TRANSFERWINDOW = "menus/activate.png";
			/**
			 * The transfer window activate and reassign tools use the shared menus/ images.
			 */
			public static final String TOOL_REASSIGN_TRANSFERWINDOW = "menus/evaluate.png";

			public static final String TOOL_ALLOW_PROHIBITEDAPPSLOT = "application/allowslot.gif";
			public static final String TOOL_DENY_PROHIBITEDAPPSLOT = "application/denyslot.gif";
			/**
			 * The prohibited application slot tools are gif files under application/.
			 */
			public static final String TOOL_CHANGESCHEDTEMPLATE_PROHIBITEDAPPSLOT = "application/scheduletemplate_change.gif";

			public static final String TOOL_ASSIGN_QUERY = "menus/link.png";
			public static final String TOOL_UNASSIGN_QUERY = "menus/unlink.png";
			public static final String HEADER_FOLDER_QUERY = "query/query_l.gif";
			/**
			 * NODE_FOLDER_QUERY holds the same string as TOOL_QUERY, and HEADER_FOLDER_QUERY
			 * matches TOPNODEHEADER_QUERY.
			 */
			public static final String NODE_FOLDER_QUERY = "query/query.gif";

			public static final String TOOL_EVALUATE_GROUPMEMBERS = "menus/evaluate.png";
			public static final String TOOL_ASSIGN_OPRULE = "menus/link.png";
			/**
			 * Every assign and unassign name in this run shares "menus/link.png" or
			 * "menus/unlink.png", so they all get the same two cached icons.
			 */
			public static final String TOOL_UNASSIGN_OPRULE = "menus/unlink.png";
			public static final String TOOL_ASSIGN_DEVICEGROUP = "menus/link.png";
			public static final String TOOL_UNASSIGN_DEVICEGROUP = "menus/unlink.png";
			public static final String TOOL_ASSIGN_DEVICE = "menus/link.png";
			public static final String TOOL_UNASSIGN_DEVICE = "menus/unlink.png";
			public static final String TOOL_ASSIGN_VULNERABILITYFOLDER = "menus/link.png";
			public static final String TOOL_UNASSIGN_VULNERABILITYFOLDER = "menus/unlink.png";
			public static final String TOOL_ASSIGN_PATCHGROUPFOLDER = "menus/link.png";
			public static final String TOOL_UNASSIGN_PATCHGROUPFOLDER = "menus/unlink.png";
			public static final String TOOL_ASSIGN_PATCHJOBFOLDER = "menus/link.png";
			public static final String TOOL_UNASSIGN_PATCHJOBFOLDER = "menus/unlink.png";
			public static final String TOOL_ASSIGN_SCHEDULE = "menus/link.png";
			/**
			 * TOOL_MODIFY_SCHEDULE is the one non-shared image here, or/scheduler_modify.gif.
			 */
			public static final String TOOL_MODIFY_SCHEDULE = "or/scheduler_modify.gif";
			public static final String TOOL_UNASSIGN_SCHEDULE = "menus/unlink.png";
			public static final String TOOL_ASSIGN_ADMINGROUP = "menus/link.png";
			public static final String TOOL_UNASSIGN_ADMINGROUP = "menus/unlink.png";
			public static final String TOOL_ASSIGN_ADMIN = "menus/link.png";
			public static final String TOOL_UNASSIGN_ADMIN = "menus/unlink.png";

			public static final String TOOL_ASSIGN_TW = "menus/link.png";
			public static final String TOOL_UNASSIGN_TW = "menus/unlink.png";
			/**
			 * TOOL_ACTIVATE_TW uses the shared menus/activate.png.
			 */
			public static final String TOOL_ACTIVATE_TW = "menus/activate.png";

			// PAtch Management charts
			public static final String TOOL_REDRAW_CHARTS = "inventory/define_chart.gif";

			// Inventory charts
			public static final String TOOL_DISPLAY_BYPROPERTY = "inventory/by_object.gif";
			/**
			 * The two display modes use by_object.gif and by_instance.gif under inventory/.
			 */
			public static final String TOOL_DISPLAY_BYINSTANCE = "inventory/by_instance.gif";

			public static final String TOOL_CREATE_QUERYFOLDER = "menus/folder_create.png";
			/**
			 * The query folder destroy tool uses query/folder_destroy.gif, and create uses the
			 * shared folder creation png.
			 */
			public static final String TOOL_DESTROY_QUERYFOLDER = "query/folder_destroy.gif";

			public static final String TOOL_CREATE_QUERY = "query/query_create.gif";
			public static final String TOOL_DESTROY_QUERY = "query/query_destroy.gif";
			public static final String TOOL_ADD_QUERY = "query/query_plus.gif";
			/**
			 * The query tools follow the create, destroy, plus and minus naming under query/.
			 */
			public static final String TOOL_DEL_QUERY = "query/query_minus.gif";

			public static final String TOOL_ADD_QUERYFOLDER = "query/folder_plus.gif";
		public static final String TOOL_DEL_QUERYFOLDER = "query/folder_minus.gif";

		// ------------------------------------------------------------------------------------------
		// Contextual menu for query criterion
		// -----------------------------------------------------------------------------
		public static final String TOOL_ADD_CRITERION = "query/criterion_plus.gif";
		public static final String TOOL_DEL_CRITERION = "query/criterion_minus.gif";
		public static final String TOOL_MODIFY_CRITERION = "query/criterion_edit.gif";
		public static final String TOOL_VERIFYSQL = "query/checksql.gif";
		/**
		 * The SQL tools use checksql.gif and savesql.gif under query/.
		 */
		public static final String TOOL_SAVESQL = "query/savesql.gif";

		// ------------------------------------------------------------------------------------------
			// Contextual menu for QUERY FOLDER in the folder tree
			// -----------------------------------------------------------------------------
			public static final String TOOL_QUERYFOLDER = "query/folder.gif";
		/**
		 * TOOL_QUERY holds the same string as NODE_FOLDER_QUERY.
		 */
		public static final String TOOL_QUERY = "query/query.gif";

		// ------------------------------------------------------------------------------------------
			// Contextual menu for report
			// -----------------------------------------------------------------------------
			public static final String TOOL_CREATE_REPORTFOLDER = "menus/folder_create.png";
			public static final String TOOL_DESTROY_REPORTFOLDER = "report/folder_destroy.gif";
			public static final String TOOL_ADD_REPORTFOLDER = "report/folder_plus.gif";
			/**
			 * The report folder tools use folder_destroy, folder_plus and folder_minus under
			 * report/.
			 */
			public static final String TOOL_DEL_REPORTFOLDER = "report/folder_minus.gif";

			public static final String TOOL_CREATE_REPORT = "report/report_create.gif";
			public static final String TOOL_DESTROY_REPORT = "report/report_destroy.gif";
			public static final String TOOL_ADD_REPORT = "report/report_plus.gif";
			public static final String TOOL_DEL_REPORT = "report/report_minus.gif";

			public static final String TOOL_ADD_COLUMN = "report/subreport/column_plus.gif";
			public static final String TOOL_GENERATE_REPORT = "report/report_generate.gif";
			public static final String TOOL_REMOVE_COLUMN = "report/subreport/column_minus.gif";
			/**
			 * The column tools live under report/subreport/, while report generation is under
			 * report/.
			 */
			public static final String TOOL_MODIFY_COLUMN = "report/subreport/column_modify.gif";
			public static final String TOOL_MODIFY_OPTION = "report/subreport/options_modify.gif";
			public static final String TOOL_SET_QUERY = "report/setquery.gif";
			public static final String TOOL_SET_FORMAT = "report/setformat.gif";
			public static final String TOOL_ADD_REPORTEXPORT = "report/export_create.gif";
			public static final String TOOL_DEL_REPORTEXPORT = "report/export_minus.gif";
			/**
			 * The report export tools use export_create, export_minus and export_edit under
			 * report/.
			 */
			public static final String TOOL_EDIT_REPORTEXPORT = "report/export_edit.gif";

			public static final String TOOL_DESTROY_REPORTRESULT = "report/result/result_destroy.gif";

			public static final String TOOL_ASSIGN_REPORT = "menus/link.png";
			public static final String TOOL_UNASSIGN_REPORT = "menus/unlink.png";
			/**
			 * TOOL_ADD_MAIL is report/mail_plus.gif, separate from the root-level mail.png used by
			 * PREF_EMAIL.
			 */
			public static final String TOOL_ADD_MAIL = "report/mail_plus.gif";

			// ---------------
			// Classic icons
			// ---------------
			public static final String TOOL_SCHEDULETEMPLATEIMPORT = "report/import_template.png";

		/**
		 * TOOL_EDIT_PARAMS is menus/edit.gif, separate from ICON_MODIFY's buttons/edit.png.
		 */
		public static final String TOOL_EDIT_PARAMS = "menus/edit.gif";

		public static final String TOOL_ADD_TRAPS = "rollout/agent/traps_plus.gif";
		public static final String TOOL_EDIT_TRAPS = "rollout/agent/traps_edit.gif";
		public static final String TOOL_DEL_TRAPS = "rollout/agent/traps_minsu.gif";

		public static final String TOOL_ADD_PRIVACY = "rollout/agent/privacy_plus.gif";
		public static final String TOOL_EDIT_PRIVACY = "rollout/agent/privacy_edit.gif";
		public static final String TOOL_DEL_PRIVACY = "rollout/agent/privacy_minus.gif";

		public static final String TOOL_ADD_MIBCOM = "rollout/agent/privacy_minus.gif";
		public static final String TOOL_EDIT_MIBCOM = "rollout/agent/privacy_minus.gif";
		public static final String TOOL_DEL_MIBCOM = "rollout/agent/privacy_minus.gif";

		public static final String TOOL_ADD_USERS = "rollout/agent/user_plus.gif";
		public static final String TOOL_EDIT_USERS = "rollout/agent/user_edit.gif";
		/**
		 * The user tools under rollout/agent/ are separate from the user/ images used further
		 * down.
		 */
		public static final String TOOL_DEL_USERS = "rollout/agent/user_minus.gif";

		// Depots
		public static final String TOOL_ADD_DEPOT = "rollout/deploy/depot_plus.gif";
		public static final String TOOL_EDIT_DEPOT = "rollout/deploy/depot_edit.gif";
		/**
		 * The depot tools use depot_plus, depot_edit and depot_minus under rollout/deploy/.
		 */
		public static final String TOOL_DEL_DEPOT = "rollout/deploy/depot_minus.gif";

		// Roll out contextual menu
		public static final String TOOL_ADD_ROLLOUT = "rollout/rollout_plus.gif";
		public static final String TOOL_DEL_ROLLOUT = "rollout/rollout_minus.gif";
		public static final String TOOL_CREATE_ROLLOUT = "rollout/rollout_create.gif";
		/**
		 * TOOL_DESTROY_ROLLOUT holds the same string as TOOL_DESTROY_DEPLOYMENT.
		 */
		public static final String TOOL_DESTROY_ROLLOUT = "rollout/rollout_destroy.gif";

		public static final String TOOL_CREATE_ROLLOUTFOLDER = "menus/folder_create.png";
		public static final String TOOL_DESTROY_ROLLOUTFOLDER = "rollout/folder_destroy.gif";
		public static final String TOOL_ADD_ROLLOUTFOLDER = "rollout/folder_plus.gif";
		public static final String TOOL_DEL_ROLLOUTFOLDER = "rollout/folder_minus.gif";

		public static final String TOOL_SCHEDULEROLLOUT = "rollout/rollout_schedule.gif";
			public static final String TOOL_CANCELROLLOUT = "rollout/rollout_cancel.gif";
			public static final String TOOL_EDIT_ROLLOUTPARAMS = "rollout/rolloutparams_edit.gif";
			/**
			 * TOOL_DESTROY_DEPLOYMENT shares rollout_destroy.gif with TOOL_DESTROY_ROLLOUT.
			 */
			public static final String TOOL_DESTROY_DEPLOYMENT = "rollout/rollout_destroy.gif";

			public static final String TOOL_ADD_ACCOUNT = "admin/administrator_plus.gif";
			/**
			 * These reuse the administrator plus and minus images held by TOOL_ADD_ADMINISTRATOR
			 * and TOOL_DEL_ADMINISTRATOR.
			 */
			public static final String TOOL_REMOVE_ACCOUNT = "admin/administrator_minus.gif";
			public static final String TOOL_OPENDEVICELIST = "rollout/openlist.gif";

			public static final String TOOL_ADD_DEVICES = "rollout/devices_plus.gif";
			public static final String TOOL_NETWORK_ADD = "rollout/network_add.gif";
			public static final String TOOL_EXISTINGDEVICES_ADD = "rollout/existingdevice_add.gif";
			public static final String TOOL_ADDPOSTINSTALLFILE = "rollout/postinstallfile_add.gif";
			/**
			 * The device-adding rollout tools are separate gif files under rollout/.
			 */
			public static final String TOOL_CHECK_ACCOUNT = "rollout/checkaccount.gif";

			public static final String TOOL_ROLLOUT_LOADMODULES = "rollout/loadmodules.gif";
			/**
			 * The module load and unload tools use loadmodules.gif and unloadmodules.gif.
			 */
			public static final String TOOL_ROLLOUT_UNLOADMODULES = "rollout/unloadmodules.gif";

			// Direct Access
			public static final String TOOL_CREATE_DIRECTORY = "device/directaccess/folder_add.gif";
			public static final String TOOL_RUN_PROGRAM = "device/directaccess/run.gif";
			/**
			 * TOOL_DEFINE_AS_APPLICATION is a png under application/, unlike the directaccess gif
			 * files around it.
			 */
			public static final String TOOL_DEFINE_AS_APPLICATION = "application/add_exe.png";

			public static final String TOOL_REBOOT = "device/directaccess/remotecontrol_reboot.gif";
			public static final String TOOL_RC_VPRO_START = "device/directaccess/rc_vpro_start.gif";
			public static final String TOOL_RC_VPRO_STOP = "device/directaccess/rc_vpro_stop.gif";
			/**
			 * The three remote start, stop and restart tools are separate gif files.
			 */
			public static final String TOOL_RC_VPRO_RESTART = "device/directaccess/rc_vpro_restart.gif";

			// Remote Control
			public static final String TOOL_RC_CONNECTIONINFORMATION = "device/directaccess/RCConnectionInformation.png";
			public static final String TOOL_RC_CONNECTIONWARNING = "device/directaccess/RCConnectionWarning.png";
			/**
			 * The remote control connection status images are png files.
			 */
			public static final String TOOL_RC_CONNECTIONERROR = "device/directaccess/RCConnectionError.png";

			// ---------------
			// Classic icons
			// ---------------
			public static final String TOOL_DA_START = "device/directaccess/da_start.gif";

		/**
		 * TOOL_DA_STOP is device/directaccess/da_stop.gif, separate from TOOL_DAVIMSTOP's
		 * virtualization/da_stop.png.
		 */
		public static final String TOOL_DA_STOP = "device/directaccess/da_stop.gif";

		public static final String TOOL_DA_RESTART = "device/directaccess/da_restart.gif";
			public static final String TOOL_DIRECTACCESS = "device/directaccess/da_directacces.png";

			public static final String TOOL_DA_PING_START = "device/directaccess/Ping_Start.png";
			public static final String TOOL_DA_PING_SUCCESS = "device/directaccess/Ping_Success.png";
			/**
			 * The ping images have start, success and failed versions, three png files.
			 */
			public static final String TOOL_DA_PING_FAILED = "device/directaccess/Ping_Fail.png";

			public static final String TOOL_DA_REBOOT_CONFIRMATION = "device/directaccess/Reboot_Confirm.png";
			public static final String TOOL_DA_REBOOT_SHUTDOWN = "device/directaccess/Reboot_Shutdown.png";
			public static final String TOOL_DA_REBOOT_STARTUP = "device/directaccess/Reboot_Startup.png";
			/**
			 * The reboot images cover confirmation, shutdown, startup and success, four files.
			 */
			public static final String TOOL_DA_REBOOT_SUCCESS = "device/directaccess/Reboot_Success.png";

			public static final String TOOL_DA_SHUTDOWN_CONFIRMATION = "device/directaccess/Shutdown_Confirm.png";
			public static final String TOOL_DA_SHUTDOWN_START = "device/directaccess/Shutdown_Start.png";
			/**
			 * The shutdown images cover confirmation, start and success.
			 */
			public static final String TOOL_DA_SHUTDOWN_SUCCESS = "device/directaccess/Shutdown_Success.png";

			public static final String TOOL_DA_WAKEUP_CONFIRMATION = "device/directaccess/WakeUp_Confirm.png";
			public static final String TOOL_DA_WAKEUP_START = "device/directaccess/WakeUp_Start.png";
			/**
			 * The wake-up images follow the same confirmation, start and success pattern.
			 */
			public static final String TOOL_DA_WAKEUP_SUCCESS = "device/directaccess/WakeUp_Success.png";

			public static final String TOOL_DA_WARNING = "device/directaccess/Da_Warning.png";
			/**
			 * The warning and awakener failure images are separate png files.
			 */
			public static final String TOOL_DA_WAKEUP_AWAKENERFAILED = "device/directaccess/WakeUp_AwakenerFailed.png";

			public static final String TOOL_TRANSFERT_FILES = "device/directaccess/transfert_files.gif";

			public static final String TOOL_PARENT_FOLDER = "device/directaccess/parentfolder.gif";

			/**
			 * The transfer stop tool uses stop_transfer.gif.
			 */
			public static final String TOOL_STOPTRANSFER = "device/directaccess/stop_transfer.gif";

		public static final String TOOL_VERTICALVIEW = "device/directaccess/verticalview.gif";
		/**
		 * The vertical and horizontal view tools are two gif files.
		 */
		public static final String TOOL_HORIZONTALVIEW = "device/directaccess/horizontalview.gif";

		public static final String TOOL_TRANSFER_HEADER = "device/directaccess/header_transfer.png";

		public static final String TOOL_TRANSFER_MKDIR = "device/directaccess/tf_mkdir.gif";
		public static final String TOOL_TRANSFER_DELETE = "device/directaccess/tf_delete.gif";
		/**
		 * The transfer folder and file tools use tf_mkdir, tf_delete and tf_rename.
		 */
		public static final String TOOL_TRANSFER_RENAME = "device/directaccess/tf_rename.gif";

		// Check Connectivity between device
		public static final String TOOL_CONNECTIVITY_CHECK = "device/directaccess/da_ico_ping.png";

		/**
		 * The configuration summary is a png under device/directaccess/.
		 */
		public static final String TOOL_CONFIGURATION_SUMMARY = "device/directaccess/da_configuration_summary.png";

		public static final String TOOL_ZIP = "device/directaccess/remotecontrol_zip.gif";
		public static final String TOOL_HOME = "device/directaccess/home.png";
		/**
		 * TOOL_HOME is device/directaccess/home.png, separate from ICON_HOUSE.
		 */
		public static final String TOOL_REMOTE = "device/directaccess/remote.png";

		/**
		 * The connection list image is a png under device/directaccess/.
		 */
		public static final String TOOL_REMOTECONTROL_CONNECTION_LIST = "device/directaccess/RCConnectionsList.png";

		public static final String TOOL_MAIL = "rollout/send_package.gif";

		public static final String TOOL_ADD_HOSTACCESS = "device/directaccess/hostaccess_create.gif";

		public static final String TOOL_EDIT_HOSTACCESS = "device/directaccess/hostaccess_edit.gif";

		public static final String TOOL_ADD_USERACCESS = "device/directaccess/user_create.gif";
		/**
		 * The user access create and edit tools use user_create.gif and user_edit.gif in
		 * device/directaccess/, separate from the user/ folder images.
		 */
		public static final String TOOL_EDIT_USERACCESS = "device/directaccess/user_edit.gif";

		public static final String TOOL_ADD_TIMER = "device/directaccess/timer_create.gif";
		/**
		 * The timer tools use timer_create.gif and timer_edit.gif.
		 */
		public static final String TOOL_EDIT_TIMER = "device/directaccess/timer_edit.gif";

		public static final String TOOL_CREATEKEY_REGISTRY = "device/directaccess/keys_create.gif";
		public static final String TOOL_CREATESTRINGVALUE_REGISTRY = "device/directaccess/stringvalue_create.gif";
		public static final String TOOL_CREATEBINARYVALUE_REGISTRY = "device/directaccess/binaryvalue_create.gif";
			public static final String TOOL_CREATEDWORDVALUE_REGISTRY = "device/directaccess/dword_create.gif";
			public static final String TOOL_DELETEKEY_REGISTRY = "device/directaccess/keys_delete.gif";
			/**
			 * The registry create and delete tools are separate gif files under
			 * device/directaccess/.
			 */
			public static final String TOOL_DELETEVALUE_REGISTRY = "device/directaccess/value_delete.gif";

			public static final String TOOL_STRINGVALUE_REGISTRY = "device/directaccess/stringvalue_l.gif";
		public static final String TOOL_BINARYVALUE_REGISTRY = "device/directaccess/binaryvalue_l.gif";
		/**
		 * The registry value type tools use the _l header-style files such as stringvalue_l.gif.
		 */
		public static final String TOOL_DWORDVALUE_REGISTRY = "device/directaccess/dword_l.gif";

			public static final String TOOL_PROCESS_CONFIGURE = "device/directaccess/process_configure.gif";
			/**
			 * The process tools use process_configure.gif and process_stop.gif.
			 */
			public static final String TOOL_PROCESS_STOP = "device/directaccess/process_stop.gif";

			/*
			 * ---------------------- ICONS FOR PACKAGING
			 * -----------------------------------
			 */
			public static final String TOOL_CREATE_ZIP_PACKAGE = "device/packager/package_createzip.gif";
			public static final String TOOL_CREATE_FOLDER_PACKAGE = "menus/folder_create.png";
		public static final String TOOL_CREATE_PACKAGE = "device/packager/package_create.gif";
		public static final String TOOL_CREATE_PACKAGEWIZARD = "device/packager/package_createwizard.gif";
		/**
		 * The package creation and deploy wizards each have their own gif under device/packager/.
		 */
		public static final String TOOL_DEPLOY_PACKAGEWIZARD = "device/packager/package_deploywizard.gif";

		public static final String TOOL_CREATE_OPTIONS_XML_FILE = "device/packager/package_createxml.gif";
		public static final String TOOL_BUILD_PACKAGE = "device/packager/snp_createpkg.gif";
		/**
		 * The build and cancel tools use snp_createpkg.gif and snp_stoppkg.gif.
		 */
		public static final String TOOL_CANCEL_BUILD = "device/packager/snp_stoppkg.gif";

		/**
		 * TOOL_ADD_A_MSI holds the same string as TOOL_ADD_PACKAGE.
		 */
		public static final String TOOL_ADD_A_MSI = "device/packager/package_plus.gif";
		public static final String TOOL_ADD_EXT = "device/packager/ext_add.gif";
		public static final String TOOL_DEL_EXT = "device/packager/ext_minus.gif";
		public static final String TOOL_ADD_FILE = "device/packager/file_add.gif";
		public static final String TOOL_DEL_FILE = "device/packager/file_minus.gif";
		public static final String TOOL_ADD_FILE_TO_ZIP = "device/packager/filestozip_add.gif";
		public static final String TOOL_DEL_FILE_FROM_ZIP = "device/packager/filestozip_remove.gif";
		/**
		 * The zip-related tools use filestozip_add, filestozip_remove and filestozip_cancel.
		 */
		public static final String TOOL_CANCEL_CUSTOM_BUILD = "device/packager/filestozip_cancel.gif";

		public static final String TOOL_ADD_FOLDER = "device/packager/folder_add.gif";
		/**
		 * TOOL_DEL_FOLDER is device/packager/folder_minus.gif, separate from the folder_minus.gif
		 * files under other folders.
		 */
		public static final String TOOL_DEL_FOLDER = "device/packager/folder_minus.gif";

		public static final String TOOL_ADD_HDD = "device/packager/harddisk_add.gif";
		/**
		 * The hard disk tools use harddisk_add.gif and harddisk_minus.gif in device/packager/.
		 */
		public static final String TOOL_DEL_HDD = "device/packager/harddisk_minus.gif";

			public static final String TOOL_ADD_MAPPEDPATH = "device/packager/mapping_add.png";

			/**
			 * The mapped path tools are png files.
			 */
			public static final String TOOL_DEL_MAPPEDPATH = "device/packager/mapping_remove.png";

			// Monitoring
			public static final String TOOL_CREATE_MONITOBJGROUP = "menus/folder_create.png";

			public static final String TOOL_CREATE_MONITOBJ = "monitoring/monitobj_create.gif";
			public static final String TOOL_ACTIVATE_MONITOBJ = "menus/activate.png";
			public static final String TOOL_ASSIGN_MONITOBJ = "menus/link.png";
			public static final String TOOL_REASSIGN_MONITOBJ = "menus/evaluate.png";
			public static final String TOOL_UNASSIGN_MONITOBJ = "menus/unlink.png";
		/**
		 * The counter chooser uses monitoring/choose_counter.gif, while the other monitoring tools
		 * reuse the shared menus/ images.
		 */
		public static final String TOOL_CHOOSE_COUNTER = "monitoring/choose_counter.gif";

		// Application lists
		public static final String TOOL_ASSIGN_APPLICATIONLISTS = "menus/link.png";
		public static final String TOOL_UNASSIGN_APPLICATIONLISTS = "menus/unlink.png";
		public static final String TOOL_ACTIVATE_APPLICATIONLISTS = "menus/activate.png";
		/**
		 * The application list assign and activate tools reuse the shared menus/ images.
		 */
		public static final String TOOL_REASSIGN_APPLICATIONLISTS = "menus/evaluate.png";

		// Licensed applications
		public static final String TOOL_ASSIGN_LICENSEDAPPLICATIONS = "menus/link.png";
		public static final String TOOL_UNASSIGN_LICENSEDAPPLICATIONS = "menus/unlink.png";

		/**
		 * This uses the shared menus/evaluate.png.
		 */
		public static final String TOOL_EVENT_EVALUATE_LICENSEDAPPS = "menus/evaluate.png";

			// Connection failed
			public static final String TOOL_CONNECTION_FAILED = "device/connectionfailed.png";

			// Monitoring objects
			public static final String HEADER_DEVICEMONITOBJ = "device/client_perf_l.gif";
			public static final String NODE_DEVICEMONITOBJ = "device/client_perf.gif";
			public static final String HEADER_DEVICEGROUPMONITOBJ = "devicegrp/group_perf_l.gif";
			/**
			 * The monitoring object images for device and group live under device/ and devicegrp/
			 * with the _perf suffix.
			 */
			public static final String NODE_DEVICEGROUPMONITOBJ = "devicegrp/group_perf.gif";

		public static final String HEADER_MONITORING = "monitoring/monitobj_l.gif";
		/**
		 * The monitoring pair is reused by TOPNODEHEADER_MONITOROBJECT for its header.
		 */
		public static final String NODE_MONITORING = "monitoring/monitobj.gif";

		// Manage Application / Patchs...
		public static final String TOOL_ADD_SWAPPLICATION = "application/add_swinvlist.gif";
		public static final String TOOL_ADD_UDAPPLICATION = "application/add_fromuserlist.gif";

		public static final String TOOL_ADD_APPLICATION = "application/application_plus.png";
		/**
		 * The application add and remove tools are png under application/.
		 */
		public static final String TOOL_REMOVE_APPLICATION = "application/application_minus.png";

		public static final String TOOL_CREATE_MANAGEDAPPLICATIONGROUP = "menus/folder_create.png";
		public static final String TOOL_ADD_APPLICATIONTOLIST = "application/applists_plus.png";
		public static final String TOOL_REMOVE_APPLICATIONFROMLIST = "application/applists_minus.png";

		/**
		 * The application list creation wizard uses applist_createwizard.png.
		 */
		public static final String TOOL_WIZARD_APPLISTCREATE = "application/applist_createwizard.png";

		// Virtualization
		public static final String TOOL_VIRTUALIZATION = "virtualization/virtualisation.png";
		public static final String TOOL_DAVIMPAUSE = "virtualization/da_pause.png";
		public static final String TOOL_DAVIMSTOP = "virtualization/da_stop.png";
			/**
			 * The virtualization tools use png files under virtualization/.
			 */
			public static final String TOOL_DAVIMPOWEROFF = "virtualization/da_poweroff.png";

			public static final String TOOL_DAVIMSTART = "virtualization/da_start.png";

			/**
			 * The processing image is a gif in virtualization/.
			 */
			public static final String TOOL_DAVIMPROCESSING = "virtualization/vim_processing.gif";

		// Create scheduleTemplate...
		public static final String TOOL_CREATE_SCHEDULETEMPLATEGROUP = "menus/folder_create.png";
		public static final String TOOL_ADD_SCHEDULETEMPLATE = "application/scheduletemplate_create.gif";
		public static final String NODE_SCHEDULETEMPLATE = "application/scheduletemplate.gif";
		public static final String HEADER_SCHEDULETEMPLATE = "application/scheduletemplate_l.gif";
		public static final String NODE_SCHEDULETEMPLATEGROUP = "application/scheduletemplate_folder.gif";
		/**
		 * The schedule template folder pair adds _folder to the template file names.
		 */
		public static final String HEADER_SCHEDULETEMPLATEGROUP = "application/scheduletemplate_folder_l.gif";

		// Self Healing licensedApplications
		public static final String NODE_LICENSEDAPP = "application/licensedapp.png";
		public static final String HEADER_LICENSEDAPP = "application/licensedapp_l.png";
		public static final String NODE_LICENSEDAPPGROUP = "application/licensedapp_folder.png";
		/**
		 * The licensed application folder pair uses licensedapp_folder.png and
		 * licensedapp_folder_l.png.
		 */
		public static final String HEADER_LICENSEDAPPGROUP = "application/licensedapp_folder_l.png";

		// Mannagemed applications
		public static final String NODE_GROUPAPPLICATIONS = "application/folder.gif";
		public static final String HEADER_GROUPAPPLICATIONS = "application/folder_l.gif";
		/**
		 * NODE_APPLICATIONS is application/apps.png, while NODE_DA_AC_APPLICATIONS is
		 * application/apps.gif. They are separate files, but HEADER_APPLICATIONS shares apps_l.gif
		 * with HEADER_DA_AC_APPLICATIONS.
		 */
		public static final String NODE_APPLICATIONS = "application/apps.png";
		public static final String HEADER_APPLICATIONS = "application/apps_l.gif";

		// Applications lists
		public static final String NODE_APPLICATIONLISTS = "application/applists.png";
		public static final String HEADER_APPLICATIONLISTS = "application/applists_l.png";

		// Applications popup
		public static final String POPUP_APPLICATIONS = "application/apps_l.gif";

		// Application node
		public static final String NODE_MONITOREDAPPLICATIONS = "application/monitor.gif";
		public static final String NODE_PROHIBITEDAPPLICATIONS = "application/prohibit.gif";
		/**
		 * NODE_PROTECTEDAPPLICATIONS holds the same string as NODE_DA_AC_SELFHEALING.
		 */
		public static final String NODE_PROTECTEDAPPLICATIONS = "application/healing.gif";

		// Monitored applications (Feature)
		public static final String HEADER_DEVICEMONITOREDAPP = "device/client_monitor_l.gif";
		public static final String NODE_DEVICEMONITOREDAPP = "device/client_monitor.gif";
		public static final String HEADER_GROUPMONITOREDAPP = "devicegrp/group_monitor_l.gif";
		/**
		 * The monitored application images use client_monitor and group_monitor under device/ and
		 * devicegrp/.
		 */
		public static final String NODE_GROUPMONITOREDAPP = "devicegrp/group_monitor.gif";

		// Prohibited application (Feature)
		public static final String HEADER_DEVICEPROHIBITEDAPP = "device/client_prohibit_l.gif";
		public static final String NODE_DEVICEPROHIBITEDAPP = "device/client_prohibit.gif";
		public static final String HEADER_GROUPPROHIBITEDAPP = "devicegrp/group_prohibit_l.gif";
		/**
		 * The prohibited application images use client_prohibit and group_prohibit.
		 */
		public static final String NODE_GROUPPROHIBITEDAPP = "devicegrp/group_prohibit.gif";

		// Protected application (Feature)
		public static final String HEADER_DEVICEPROTECTEDAPP = "device/client_protect_l.gif";
		public static final String NODE_DEVICEPROTECTEDAPP = "device/client_protect.gif";
		public static final String HEADER_GROUPPROTECTEDAPP = "devicegrp/group_protect_l.gif";
		/**
		 * The protected application images use client_protect and group_protect.
		 */
		public static final String NODE_GROUPPROTECTEDAPP = "devicegrp/group_protect.gif";

		// User and group icons
		public static final String NODE_USERGROUP = "usergrp/group.gif";
		public static final String HEADER_USERGROUP = "usergrp/group_l.gif";
		public static final String NODE_USER = "user/user.gif";
		/**
		 * The user and user group images use usergrp/ and user/, separate from the same-named
		 * group files under devicegrp/.
		 */
		public static final String HEADER_USER = "user/user_l.gif";

		// User and group icons for operational rules
		public static final String NODE_USERGROUPOR = "usergrp/group_or.gif";
		public static final String HEADER_USERGROUPOR = "usergrp/group_or_l.gif";
		public static final String NODE_USEROR = "user/user_or.gif";
		public static final String HEADER_USEROR = "user/user_or_l.gif";

		public static final String NODE_USERGROUPQUERY = "usergrp/group_query.gif";
		/**
		 * The user query group pair uses usergrp/group_query.gif, separate from
		 * devicegrp/group_query.gif.
		 */
		public static final String HEADER_USERGROUPQUERY = "usergrp/group_query_l.gif";

		// Group assigned objects folder
		public static final String NODE_ASSIGNEDOBJECTS = "objects/objects.gif";

		public static final String HEADER_ASSIGNEDOBJECTS = "objects/objects_l.gif";

		public static final String NODE_CONFIGURATION = "objects/configuration.png";

		/**
		 * The configuration pair is png under objects/.
		 */
		public static final String HEADER_CONFIGURATION = "objects/configuration_l.png";

		public static final String NODE_DYNAMICPOPULATION = "objects/dynamic_population.png";
		/**
		 * The dynamic population pair uses png files under objects/.
		 */
		public static final String HEADER_DYNAMICPOPULATION = "objects/dynamic_population_l.png";

		// Dynamic group
		public static final String NODE_DYNAMICGROUP = "objects/dynamic_group.png";
		/**
		 * The dynamic group pair uses png files under objects/.
		 */
		public static final String HEADER_DYNAMICGROUP = "objects/dynamic_group_l.png";

		// User
		public static final String TOOL_CREATE_USER = "user/user_create.gif";
		public static final String TOOL_DESTROY_USER = "user/user_destroy.gif";
		public static final String TOOL_ADD_USER = "user/user_plus.gif";
		public static final String TOOL_DEL_USER = "user/user_minus.gif";
		public static final String TOOL_CREATE_USER_GROUP = "usergrp/group_create.gif";
		public static final String TOOL_DESTROY_USER_GROUP = "usergrp/group_destroy.gif";
		public static final String TOOL_ADD_USER_GROUP = "usergrp/group_plus.gif";
		public static final String TOOL_DEL_USER_GROUP = "usergrp/group_minus.gif";
		public static final String TOOL_ASSIGN_USERGROUP = "menus/link.png";
		public static final String TOOL_UNASSIGN_USERGROUP = "menus/unlink.png";
		public static final String TOOL_ASSIGN_USER = "menus/link.png";
		/**
		 * The user assign and unassign tools share the common menus/ link images.
		 */
		public static final String TOOL_UNASSIGN_USER = "menus/unlink.png";

		// Create monitoredGroups
		public static final String TOOL_CREATE_MONITOREDAPPGROUP = "menus/folder_create.png";
		public static final String TOOL_ACTIVATE_MONITOREDAPP = "application/monitor_activate.gif";
		/**
		 * The monitored application activate and reassign tools use their own gif files under
		 * application/.
		 */
		public static final String TOOL_REASSIGN_MONITOREDAPP = "application/monitor_reassign.gif";

			// Create prohibitedGroups
			public static final String TOOL_CREATE_PROHIBITEDAPPGROUP = "menus/folder_create.png";
			public static final String TOOL_ACTIVATE_PROHIBITEDAPP = "application/prohibit_activate.gif";
			public static final String TOOL_REASSIGN_PROHIBITEDAPP = "application/prohibit_reassign.gif";

			// Create protectedGroups
			public static final String TOOL_CREATE_PROTECTEDAPPGROUP = "menus/folder_create.png";
			public static final String TOOL_ACTIVATE_PROTECTEDAPP = "application/healing_activate.gif";
			/**
			 * The protected application tools use healing_activate.gif and healing_reassign.gif.
			 */
			public static final String TOOL_REASSIGN_PROTECTEDAPP = "application/healing_reassign.gif";

			// Create applist - view
			public static final String TOOL_CREATE_APPLICATIONLISTSGROUP = "menus/folder_create.png";
			public static final String TOOL_CREATE_APPLICATIONLIST = "application/applist_creation.png";

			// Create licensedApplications
			public static final String TOOL_CREATE_LICENSEDAPPLICATIONSGROUP = "menus/folder_create.png";
			/**
			 * The licensed application creation tool uses licensedapp_create.png.
			 */
			public static final String TOOL_CREATE_LICENSEDAPPLICATION = "application/licensedapp_create.png";

			// Change status
			public static final String TOOL_CHANGESTATUS = "buttons/change_status.png";

			// Tool for Attachement
			public static final String TOOL_ADDATTACHMENT = "buttons/btn_add.png";

			/**
			 * TOOL_REMOVEATTACHMENT and TOOL_REMOVELICENSE hold the same string as ICON_REMOVE,
			 * and TOOL_ADDATTACHMENT and TOOL_ADDLICENSE match ICON_ADD.
			 */
			public static final String TOOL_REMOVEATTACHMENT = "buttons/btn_remove.png";
				public static final String TOOL_VIEWATTACHMENT = "buttons/attachment_view.png";

				public static final String TOOL_ATTACHMENT = "buttons/attachment.png";
				/**
				 * HEADER_ATTACHMENT is a root-level png, while the attachment tools are under
				 * buttons/.
				 */
				public static final String HEADER_ATTACHMENT = "attachment_l.png";

				// Add License
				public static final String TOOL_ADDLICENSE = "buttons/btn_add.png";

			// Remove License
			public static final String TOOL_REMOVELICENSE = "buttons/btn_remove.png";

			// publish package to depot
			public static final String TOOL_PUBLISH_PACKAGE = "device/packager/publish_create.gif";
			public static final String TOOL_PUBLISH_MASTER_PACKAGE = "device/packager/package_sendmaster.gif";
			public static final String TOOL_PUBLISH_RELAY_PACKAGE = "device/packager/package_sendrelay.gif";
			public static final String TOOL_PUBLISHTOSELECTEDRELAY_PACKAGE = "device/packager/package_resendrelay.gif";
			/**
			 * TOOL_PUBLISH_PACKAGE holds the same string as TOOL_PUBLISH_PACKAGE_TO_MASTER.
			 */
			public static final String TOOL_PACKAGE_REFERENCE = "device/packager/notify_master.png";

				// ----------------
				// EVENTS
				// -----------------
				public static final String TOOL_FILTER_EVENTS = "event/event_filter.gif";

			/**
			 * The event filter and acknowledge tools are gif files under event/.
			 */
			public static final String TOOL_ACKNOWLEDGE_EVENTS = "event/event_ack.gif";

			// - REMOVE ALL EVENTS
			public static final String TOOL_REMOVEALL_EVENTS = "no.png";

			// ---------------------------------------
			// IMPORT LICENSE (Settings)
			// ---------------------------------------
			public static final String TOOL_IMPORT_LICENSE = "settings/license_import.gif";

			// ---------------------------------------
			// Direct access
			// ---------------------------------------
			public static final String TOOL_CONNECT = "device/directaccess/remotecontrol_connect.gif";

			public static final String TOOL_DISCONNECT = "device/directaccess/remotecontrol_disconnect.gif";

			/**
			 * The remote control key tools live under device/directaccess/.
			 */
			public static final String TOOL_CTRLALTDEL = "device/directaccess/remotecontrol_ctrlaltdel.gif";
				public static final String TOOL_WINDOWSKEYSTROKE = "device/directaccess/remotecontrol_windowskeystroke.png";

				public static final String TOOL_MONITOR = "device/directaccess/remotecontrol_screen";

			public static final String TOOL_ALLMONITOR = "device/directaccess/remotecontrol_allmonitor.gif";

			// ---------------------------------------
			// Update now for inventory
			// ---------------------------------------
			public static final String TOOL_UPDATENOW = "inventory/updatenow.png";

		// ---------------------------------------
		// Bookmark
		// ---------------------------------------
		public static final String TOOL_BOOKMARKS = "bookmark/bookmark.gif";
			public static final String TOOL_BOOKMARKS_PLUS = "bookmark/bookmark_plus.gif";
		public static final String TOOL_BOOKMARKS_ORGANISE = "bookmark/bookmark_organize.gif";
		public static final String TOOL_BOOKMARKS_FOLDER_CLOSE = "bookmark/closedfolder.gif";
		/**
		 * The bookmark folder images use closedfolder.gif and openfolder.gif under bookmark/.
		 */
		public static final String TOOL_BOOKMARKS_FOLDER_OPEN = "bookmark/openfolder.gif";

		// ---------------------------------------
		// Switch Hyper topology Layout
		// ---------------------------------------
		public static final String TOOL_SWITCH_HYPER_LAYOUT = "topology/layout.gif";

		// Find
		public static final String TOOL_FIND_NODE = "topology/findnode.gif";

		// ---------------------------------------
		// File -
		// ---------------------------------------
		public static final String TOOL_EDIT_FILE = "device/directaccess/editfile.gif";

		public static final String TOOL_FILE = "device/directaccess/file.gif";
		/**
		 * TOOL_FILE holds the same string as NODE_DA_FILE. HEADER_FILE is file_l.gif, not the
		 * files_l.gif used by HEADER_DA_FILE.
		 */
		public static final String HEADER_FILE = "device/directaccess/file_l.gif";

		// ---------------------------------------
		// Preference
		// ---------------------------------------
		public static final String PREF_GENERAL = "settings/pref/general.gif";
		public static final String PREF_TABLES = "settings/pref/tables.gif";
		public static final String PREF_FONTS = "settings/pref/fonts.gif";
			public static final String PREF_OPRULE = "settings/pref/operule.gif";
			public static final String PREF_INVENTORY = "inventory/inventory_l.gif";
			public static final String PREF_MISC = "smile_inlove.gif";
				public static final String PREF_EMAIL = "mail.png";
			public static final String PREF_PATCHGROUP = "patchmanagement/patch_l.gif";
			/**
			 * PREF_INVENTORY, PREF_PATCHGROUP and PREF_ALERTMANAGEMENT reuse tree header images,
			 * so they share cache entries with HEADER_INVENTORY, HEADER_PATCHGROUP and
			 * HEADER_EVENTS.
			 */
			public static final String PREF_ALERTMANAGEMENT = "event/events_l.gif";

			// ---------------------------------------
		// Message
		// ---------------------------------------
			public static final String MESSAGE_ERROR = "menus/error.gif";
			public static final String MESSAGE_WARNING = "menus/warning.gif";
			public static final String MESSAGE_INFORMATION = "menus/information.gif";
			/**
			 * MESSAGE_INFORMATION holds the same string as HEADER_ABOUT, and MESSAGE_QUESTION
			 * differs from TOOL_LARGEABOUT only by extension.
			 */
			public static final String MESSAGE_QUESTION = "menus/question.gif";

			// STATUS RELOAD
			public static final String STATUS_RELOAD_RUNNING = "loading.gif";
			public static final String STATUS_RELOAD_STOP = "fix.gif";
		/**
		 * STATUS_RELOAD_WARNING is warning.png at the root, separate from ICON_WARNING's
		 * warning_l.png and MESSAGE_WARNING's menus/warning.gif. STATUS_RELOAD_STOP is the
		 * root-level fix.gif, not patchmanagement/fix.gif.
		 */
		public static final String STATUS_RELOAD_WARNING = "warning.png";

		// Status bar
		public static final String TOOL_STATUSBAR_GREENLEDON = "greenledon.png";
		public static final String TOOL_STATUSBAR_GREENLEDOFF = "greenledoff.png";
		public static final String TOOL_STATUSBAR_REDLEDON = "redledon.png";
			/**
			 * The status bar LEDs are four root-level png files, green and red each with on and
			 * off.
			 */
			public static final String TOOL_STATUSBAR_REDLEDOFF = "redledoff.png";

			public static final String HEADER_OPENFOLDER_MONITORAPPS = "application/monitor_folder_l.gif";
		public static final String HEADER_MONITORAPPS = "application/monitor_l.gif";
		public static final String HEADER_OPENFOLDER_PROHIBITAPPS = "application/prohibit_folder_l.gif";
		public static final String HEADER_PROHIBITAPPS = "application/prohibit_l.gif";
		public static final String HEADER_OPENFOLDER_HEALINGAPPS = "application/healing_folder_l.gif";
		/**
		 * HEADER_HEALINGAPPS holds the same string as HEADER_DA_AC_SELFHEALING, and
		 * HEADER_MONITORAPPS matches TOPNODEHEADER_APPLICATION.
		 */
		public static final String HEADER_HEALINGAPPS = "application/healing_l.gif";

		public static final String TOOL_SEND_PACKAGE = "device/packager/package_send.gif";

		// Patch Management
		public static final String TOOL_DOWNLOAD_HFNETCHK5 = "patchmanagement/download_hfnetchk5.gif";
		public static final String TOOL_CREATE_PATCHJOBDETAILS = "patchmanagement/patchjob_details.gif";
		public static final String TOOL_CREATE_PATCHJOB = "patchmanagement/patchjob_create.png";
		public static final String TOOL_CREATE_PATCHGROUP = "patchmanagement/patchgroup_create.gif";
		public static final String TOOL_CREATE_QUERYPATCHGROUP = "patchmanagement/querygrouppatch_create.gif";
		/**
		 * TOOL_CREATE_PGGROUP is patchmanagement/folder_create.gif, a different file from the
		 * menus/folder_create.png shared by the other folder creation tools.
		 */
		public static final String TOOL_CREATE_PGGROUP = "patchmanagement/folder_create.gif";
		public static final String TOOL_CREATE_PJGROUP = "patchmanagement/patchjob_folder_create.png";
		public static final String NODE_PATCHJOBFOLDER = "patchmanagement/patchjob_folder.png";
		public static final String NODE_PATCHGROUPFOLDER = "patchmanagement/folder.gif";
		public static final String HEADER_PATCHJOBFOLDER = "patchmanagement/patchjob_folder_l.png";
		/**
		 * The patch job folder images are png while the patch group folder images are gif, all
		 * under patchmanagement/.
		 */
		public static final String HEADER_PATCHGROUPFOLDER = "patchmanagement/folder_l.gif";

		public static final String NODE_PATCHJOB = "patchmanagement/patchjob.png";
		public static final String NODE_PATCHGROUP = "patchmanagement/patch.gif";
		public static final String HEADER_PATCHJOB = "patchmanagement/patchjob_l.png";
		/**
		 * HEADER_PATCHGROUP holds the same patch_l.gif string as HEADER_PATCHMANAGEMENT_PATCH, and
		 * NODE_PATCHGROUP matches NODE_DA_AC_PATCHMANAGEMENTPREMIUM.
		 */
		public static final String HEADER_PATCHGROUP = "patchmanagement/patch_l.gif";
			public static final String NODE_PATCHMNGTCONFIG = "patchmanagement/config.gif";
			public static final String HEADER_PATCHMNGTCONFIG = "patchmanagement/config_l.gif";
			public static final String TOOL_CREATE_DYNAMICDOWNLOADER = "patchmanagement/dynamicdownloader_create.gif";
			public static final String NODE_DYNAMIC_DOWNLOAD = "patchmanagement/dynamicdownloader.gif";
			public static final String HEADER_DYNAMIC_DOWNLOAD = "patchmanagement/dynamicdownloader_l.gif";
			public static final String NODE_PATCHMNGTUPDATE = "patchmanagement/update.gif";
			/**
			 * The configuration and update node and header pairs follow the _l naming under
			 * patchmanagement/.
			 */
			public static final String HEADER_PATCHMNGTUPDATE = "patchmanagement/update_l.gif";
			public static final String TOOL_ADD_PRODUCT = "patchmanagement/add_product.gif";
			public static final String TOOL_ADD_LANGUAGE = "patchmanagement/add_language.gif";
			public static final String NODE_PATCHJOBDEVICE_EXECUTEPENDING = "patchmanagement/executionpending.gif";
			public static final String NODE_PATCHJOBDEVICE_INSTALLFAILED = "patchmanagement/installfailed.gif";
			public static final String NODE_PATCHJOBDEVICE_INSTALLEDSUCCESSFULLY = "patchmanagement/installedsuccessfully.gif";
			/**
			 * The four patch job device states are separate gif files under patchmanagement/.
			 */
			public static final String NODE_PATCHJOBDEVICE_DOWNLOADING = "patchmanagement/downloading.gif";
			public static final String TOOL_DEVICE_LIST = "device/device_list.gif";
			public static final String NODE_DEVICEGROUPPG = "devicegrp/group_patch.gif";
			public static final String NODE_DEVICEPG = "device/client_patch.gif";
			public static final String HEADER_DEVICEGROUPPG = "devicegrp/group_patch_l.gif";
			/**
			 * The patch images for device and device group use client_patch and group_patch under
			 * device/ and devicegrp/.
			 */
			public static final String HEADER_DEVICEPG = "device/client_patch_l.gif";

		// ---------------------------------------
		// Patch Management Contextual menu
		// ---------------------------------------
		public static final String TOOL_ASSIGN_PATCHGROUP = "menus/link.png";
		public static final String TOOL_UNASSIGN_PATCHGROUP = "menus/unlink.png";
		public static final String TOOL_ACTIVATE_PATCHGROUP = "menus/activate.png";
		public static final String TOOL_REASSIGN_PATCHGROUP = "menus/evaluate.png";
		public static final String TOOL_GETAFFECTINGPATCHES = "patchmanagement/patch_reassign.gif";
		public static final String TOOL_DOWNLOADANDAPPLY_PATCHES = "patchmanagement/download_activate_bulletin.gif";
		/**
		 * The download-and-apply tools and the wizard have separate gif files.
		 */
		public static final String TOOL_DOWNLOADANDAPPLY_PATCHESWIZARD = "patchmanagement/download_activate_bulletin_wizard.gif";
			public static final String TOOL_DOWNLOADANDAPPLY_SELECTED_PATCHES = "patchmanagement/download_activate_patch.gif";
			public static final String TOOL_DOWNLOAD_BULLETINS = "patchmanagement/download_bulletin.gif";
			public static final String TOOL_PUBLISH_PACKAGE_TO_MASTER = "device/packager/publish_create.gif";
			/**
			 * TOOL_PUBLISH_PACKAGE_TO_MASTER shares publish_create.gif with TOOL_PUBLISH_PACKAGE.
			 */
			public static final String NODE_FOLDER_RELAY = "device/folder_relay.gif";

		// Administrated Relay
		public static final String HEADER_ADMINISTRATED_RELAYS = "device/administrated_relays.gif";

		// -----------------------------------------
		// IP Range populate fonctionnality
		// -----------------------------------------
		public static final String TOOL_CREATE_QUERYUSERGROUP = "usergrp/querygroup_create.gif";
		public static final String TOOL_EVALUATE_USERGROUPMEMBERS = "menus/evaluate.png";

			// FOR PATCH MANAGEMENT - Storage device link statut
			public static final String HEADER_STORAGEDEVICE_NOK = "patchmanagement/critical.gif";
			public static final String HEADER_STORAGEDEVICE_OK = "patchmanagement/successful.gif";
			/**
			 * These storage device states reuse the patch rating images critical.gif,
			 * successful.gif and unknown.gif.
			 */
			public static final String HEADER_STORAGEDEVICE_READY = "patchmanagement/unknown.gif";

			// Infrastructure Management
			public static final String NODE_INFRASTRUCTMANAGEMENT = "im/im.gif";
			/**
			 * The infrastructure management pair uses im/im.gif and im/im_l.gif.
			 */
			public static final String HEADER_INFRASTRUCTMANAGEMENT = "im/im_l.gif";

			// VM update
			public static final String TOOL_CHECK_VMUPDATE = "vulnerabilitymanagement/check_softwarevmupdate.gif";
			public static final String TOOL_DOWNLOAD_VMUPDATE = "vulnerabilitymanagement/download_softwarevmupdate.gif";
			public static final String TOOL_RESET_VMUPDATE = "settings/settings.gif";
			/**
			 * TOOL_DEPLOY_VMUPDATE holds the same string as TOOL_SCHEDULEADVISORIESIMPORT, while
			 * TOOL_RESET_VMUPDATE uses settings/settings.gif.
			 */
			public static final String TOOL_DEPLOY_VMUPDATE = "vulnerabilitymanagement/import_advisories.png";

			// VM Configuration
			public static final String NODE_VMCONFIG = "vulnerabilitymanagement/configvm.gif";
			/**
			 * The configuration pair is gif under vulnerabilitymanagement/.
			 */
			public static final String HEADER_VMCONFIG = "vulnerabilitymanagement/configvm_l.gif";

			// Vulnerability Management license
			public static final String HEADER_VULNERABILITYMANAGEMENT = "vulnerabilitymanagement/vulnerabilitymanagement_l.gif";

			/**
			 * The vulnerability management node and header differ by _l.
			 */
			public static final String NODE_VULNERABILITYMANAGEMENT = "vulnerabilitymanagement/vulnerabilitymanagement.gif";

			// VM - Scanner
			public static final String HEADER_VMSCANNER = "vulnerabilitymanagement/scanner_l.gif";
			public static final String NODE_VMSCANNER = "vulnerabilitymanagement/scanner.gif";

			// VM - Folder Scanconfig
			public static final String HEADER_FOLDER_SCANCONFIG = "vulnerabilitymanagement/scanconfig_folder_l.gif";
			public static final String NODE_FOLDER_SCANCONFIG = "vulnerabilitymanagement/scanconfig_folder.gif";

			// VM - Folder Scanport
			public static final String HEADER_FOLDER_SCANPORT = "vulnerabilitymanagement/scanport_folder_l.gif";
			/**
			 * The scan port folder pair adds _folder to the scanport file names.
			 */
			public static final String NODE_FOLDER_SCANPORT = "vulnerabilitymanagement/scanport_folder.gif";

			// VM - Scanport
			public static final String HEADER_SCANPORT = "vulnerabilitymanagement/scanport_l.gif";
			/**
			 * NODE_SCANPORT and HEADER_SCANPORT hold the same strings as TOPNODE_SCANPORT and
			 * TOPNODEHEADER_SCANPORT.
			 */
			public static final String NODE_SCANPORT = "vulnerabilitymanagement/scanport.gif";

			// VM - Folder Scanjob
			public static final String HEADER_FOLDER_SCANJOB = "vulnerabilitymanagement/scanjob_folder_l.gif";
			public static final String NODE_FOLDER_SCANJOB = "vulnerabilitymanagement/scanjob_folder.gif";

			// VM - Scanjob
			public static final String HEADER_SCANJOB = "vulnerabilitymanagement/scanjob_l.gif";
			/**
			 * The scan job pair follows the same _l naming.
			 */
			public static final String NODE_SCANJOB = "vulnerabilitymanagement/scanjob.gif";

			// VM - Folder Targetlist
			public static final String HEADER_FOLDER_TARGETLIST = "vulnerabilitymanagement/targetlist_folder_l.gif";
			public static final String NODE_FOLDER_TARGETLIST = "vulnerabilitymanagement/targetlist_folder.gif";

			// VM - Targetlist
			public static final String HEADER_TARGETLIST = "vulnerabilitymanagement/targetlist_l.gif";
			/**
			 * NODE_TARGETLIST holds the same string as TOPNODE_TARGETLIST and TOOL_DISPLAY_TARGET.
			 */
			public static final String NODE_TARGETLIST = "vulnerabilitymanagement/targetlist.gif";

			// VM - Folder Vulnerability
			public static final String HEADER_FOLDER_VULNERABILITY = "vulnerabilitymanagement/vulnerabilitygrp_l.gif";
			public static final String NODE_FOLDER_VULNERABILITY = "vulnerabilitymanagement/vulnerabilitygrp.gif";

			// VM - Vulnerability
			public static final String HEADER_VULNERABILITY = "vulnerabilitymanagement/vulnerability_l.gif";
			public static final String NODE_VULNERABILITY = "vulnerabilitymanagement/vulnerability.gif";

			public static final String NODE_VULNERABILITYINVENTORY = "vulnerabilitymanagement/vulnerability.gif";
			/**
			 * NODE_VULNERABILITYINVENTORY and HEADER_VULNERABILITYINVENTORY hold the same strings
			 * as NODE_VULNERABILITY and HEADER_VULNERABILITY.
			 */
			public static final String HEADER_VULNERABILITYINVENTORY = "vulnerabilitymanagement/vulnerability_l.gif";

			// VM - Evolution
			public static final String NODE_EVOLUTION = "vulnerabilitymanagement/evolution.gif";
			/**
			 * The evolution pair uses evolution.gif and evolution_l.gif.
			 */
			public static final String HEADER_EVOLUTION = "vulnerabilitymanagement/evolution_l.gif";

			// VM - Hidden vulnerability
			public static final String HEADER_HIDDENVULNERABILITY = "vulnerabilitymanagement/hidden_vulnerability_l.gif";
			public static final String NODE_HIDDENVULNERABILITY = "vulnerabilitymanagement/hidden_vulnerability.gif";

			public static final String HEADER_VMSEARCH = "vulnerabilitymanagement/knowledgebase_l.gif";
			/**
			 * The knowledge base header and tool use knowledgebase_l.gif and knowledgebase.gif.
			 */
			public static final String TOOL_VMSEARCH = "vulnerabilitymanagement/knowledgebase.gif";

			// Scan results
			public static final String NODE_JOBRESULTS = "vulnerabilitymanagement/jobresults.png";
			/**
			 * The job results pair is png under vulnerabilitymanagement/.
			 */
			public static final String HEADER_JOBRESULTS = "vulnerabilitymanagement/jobresults_l.png";

			// Asset Discovery
			public static final String HEADER_ASSETDISCOVERY = "assetdiscovery/assetdiscovery_l.gif";
			public static final String NODE_ASSETDISCOVERY = "assetdiscovery/assetdiscovery.gif";

			// RI - Scanner
			public static final String HEADER_RISCANNER = "assetdiscovery/scanner_l.gif";
			/**
			 * NODE_RISCANNER is a png while HEADER_RISCANNER is a gif, both under assetdiscovery/.
			 */
			public static final String NODE_RISCANNER = "assetdiscovery/scanner.png";

			// RI - Scanned device
			public static final String NODE_RISCANNEDDEVICE = "assetdiscovery/discovered_devices.png";

			// RI - Create Riscanjob
			public static final String TOOL_CREATE_RISCANJOB = "assetdiscovery/scanjob_create.png";

			// RI - Folder Riscanjob
			public static final String TOOL_CREATE_RISCANJOBFOLDER = "menus/folder_create.png";

			// RI - Riscanjob wizard toolbar button
			public static final String TOOL_WIZARD_RISCANJOB = "assetdiscovery/scanjob_wizard.gif";

			// RI - Add Riscanjob toolbar button
			public static final String TOOL_ADD_RISCANJOB = "assetdiscovery/scanjob_add.gif";

			// RI - Remove Riscanjob toolbar button
			public static final String TOOL_REMOVE_RISCANJOB = "assetdiscovery/scanjob_remove.gif";

			// RI - Create Scanconfig toolbar button
			public static final String TOOL_CREATE_RISCANCONFIG = "assetdiscovery/scanconfig_create.png";

			// RI - Add Scanconfig toolbar button
			public static final String TOOL_ADD_RISCANCONFIG = "assetdiscovery/scanconfig_add.png";

			// RI - Remove Scanconfig toolbar button
			public static final String TOOL_REMOVE_RISCANCONFIG = "assetdiscovery/scanconfig_remove.png";

		// VM - Create Scanconfig toolbar button
		public static final String TOOL_CREATE_SCANCONFIG = "vulnerabilitymanagement/scanconfig_create.gif";

		// VM - Folder Scanconfig
		public static final String TOOL_CREATE_SCANCONFIGFOLDER = "menus/folder_create.png";

		// VM - Create Scanport toolbar button
		public static final String TOOL_CREATE_SCANPORT = "vulnerabilitymanagement/scanport_create.gif";

		// VM - Folder Scanport
		public static final String TOOL_CREATE_SCANPORTFOLDER = "menus/folder_create.png";

		// VM - Folder Scanjob
		public static final String TOOL_CREATE_SCANJOBGROUP = "menus/folder_create.png";

		// VM - Create Scanjob
		public static final String TOOL_CREATE_SCANJOB = "vulnerabilitymanagement/scanjob_create.gif";

		// VM - Folder Scanjob
		public static final String TOOL_CREATE_SCANJOBFOLDER = "menus/folder_create.png";

		// VM - Scanjob wizard toolbar button
		public static final String TOOL_WIZARD_SCANJOB = "vulnerabilitymanagement/scanjob_wizard.gif";

		// VM - Add Scanjob toolbar button
		public static final String TOOL_ADD_SCANJOB = "vulnerabilitymanagement/scanjob_add.gif";

		// VM - Remove Scanjob toolbar button
		public static final String TOOL_REMOVE_SCANJOB = "vulnerabilitymanagement/scanjob_remove.gif";

		// VM - Folder Targetlist
		public static final String TOOL_CREATE_TARGETLISTGROUP = "menus/folder_create.png";

		// VM - Create Targetlist
		public static final String TOOL_CREATE_TARGETLIST = "vulnerabilitymanagement/targetlist_create.gif";

		// VM - Add Scanconfig toolbar button
		public static final String TOOL_ADD_SCANCONFIG = "vulnerabilitymanagement/scanconfig_add.gif";

		// VM - Remove Scanconfig toolbar button
		public static final String TOOL_REMOVE_SCANCONFIG = "vulnerabilitymanagement/scanconfig_remove.gif";

		// VM - Add Targetlist toolbar button
		public static final String TOOL_ADD_TARGETLIST = "vulnerabilitymanagement/targetlist_add.gif";

		// VM - Remove Targetlist toolbar button
		public static final String TOOL_REMOVE_TARGETLIST = "vulnerabilitymanagement/targetlist_remove.gif";

			// VM - Folder Vulnerability
			public static final String TOOL_CREATE_VULFOLDER = "vulnerabilitymanagement/vulnerabilitygrp_create.gif";

			// VM - Folder Vulnerability Group
			public static final String TOOL_CREATE_VULNGROUPFOLDER = "menus/folder_create.png";

			// VM - Create Vulnerability group
			public static final String TOOL_CREATE_VULNGROUP = "vulnerabilitymanagement/vulnerabilitygrp_create.gif";

			// VM - Add Scanport toolbar button
			public static final String TOOL_ADD_SCANPORT = "vulnerabilitymanagement/scanport_add.gif";

			// VM - Remove Scanport toolbar button
			public static final String TOOL_REMOVE_SCANPORT = "vulnerabilitymanagement/scanport_remove.gif";

			// VM - Fix Vulnerability toolbar button
			public static final String TOOL_FIX_VULN = "vulnerabilitymanagement/fixvuln.gif";

			// VM - Log toolbar button
			public static final String TOOL_LOG = "vulnerabilitymanagement/log.gif";

			// VM - Hide Vulnerability toolbar button
			public static final String TOOL_HIDE_VULN = "vulnerabilitymanagement/log.gif";

			// VM - Unhide Vulnerability toolbar button
			public static final String TOOL_UNHIDE_VULN = "vulnerabilitymanagement/log.gif";

			// VM - Cleanup vm data
			public static final String TOOL_CLEANVMDATA = "vulnerabilitymanagement/trash.gif";

		// VM - Merge device
		public static final String TOOL_MERGEDEVICE = "vulnerabilitymanagement/merge.png";

		// VM - Undefined Risk
			public static final String ICON_UNDEFINEDRISK = "vulnerabilitymanagement/undefined.gif";

		// VM - Low Risk
		public static final String ICON_LOWRISK = "vulnerabilitymanagement/low.gif";

		// VM - Medium Risk
		public static final String ICON_MEDIUMRISK = "vulnerabilitymanagement/medium.gif";

		// VM - High Risk
		public static final String ICON_HIGHRISK = "vulnerabilitymanagement/high.gif";

		// VM - Critical Risk
		public static final String ICON_CRITICALRISK = "vulnerabilitymanagement/critical.gif";

		// VM - FRSIRT Low Risk
			public static final String ICON_FRSIRTLOWRISK = "vulnerabilitymanagement/1.gif";

			// VM - FRSIRT Moderate Risk
			public static final String ICON_FRSIRTMODERATERISK = "vulnerabilitymanagement/2.gif";

			// VM - FRSIRT High Risk
			public static final String ICON_FRSIRTHIGHRISK = "vulnerabilitymanagement/3.gif";

			// VM - FRSIRT Critical Risk
			public static final String ICON_FRSIRTCRITICALRISK = "vulnerabilitymanagement/4.gif";

			// VM - SQUARE Low Risk
			public static final String ICON_SQUARELOWRISK = "vulnerabilitymanagement/lowrisk.gif";

			// VM - SQUARE High Risk
			public static final String ICON_SQUAREHIGHRISK = "vulnerabilitymanagement/highrisk.gif";

			// VM - SQUARE Critical Risk
			public static final String ICON_SQUARECRITICALRISK = "vulnerabilitymanagement/criticalrisk.gif";

			// VM - SQUARE green
			public static final String ICON_SQUAREGREEN = "vulnerabilitymanagement/squaregreen.gif";

			// VM - SQUARE blue
			public static final String ICON_SQUAREBLUE = "vulnerabilitymanagement/squareblue.gif";

			// VM - SQUARE grey
			public static final String ICON_SQUAREGREY = "vulnerabilitymanagement/squaregrey.gif";

			// Import advisories
			public static final String TOOL_SCHEDULEADVISORIESIMPORT = "vulnerabilitymanagement/import_advisories.png";

			// Import rule
			public static final String TOOL_SCHEDULERULESIMPORT = "vulnerabilitymanagement/import_test.png";

			// Add to starred tree
			public static final String TOOL_POPUP_STARTREE = "topology/window.gif";

			// Icon for tree pop-up
			public static final String TOOL_ACTION_COLLAPSE = "menus/collapse.gif";
			public static final String TOOL_ACTION_EXPAND = "menus/expand.gif";
			/**
			 * TOOL_ACTION_COLLAPSE holds the same string as TOOL_COLLAPSE, while the load-all tool
			 * uses topology/allnodes.gif.
			 */
			public static final String TOOL_ACTION_LOAD_ALL_NODE = "topology/allnodes.gif";

			// Display target
			public static final String TOOL_DISPLAY_TARGET = "vulnerabilitymanagement/targetlist.gif";

			// Wizard images
			public static final String POPUP_WIZARD_VM_PORT_CHOICE = "wizard/vm_port_choice.png";

			/**
			 * The wizard images here are png files under wizard/.
			 */
			public static final String POPUP_WIZARD_VULNERABILITY_MANAGEMENT = "wizard/vulnerability_management.png";

			public static final String POPUP_WIZARD_ASSETDISCOVERY = "wizard/assetdiscovery.png";
		public static final String POPUP_WIZARD_ROLLOUT = "wizard/rollout.png";
		public static final String POPUP_WIZARD_PATCH_MANAGEMENT = "wizard/patch_management.png";

		public static final String POPUP_WIZARD_SOFTWARE_PACKAGING = "wizard/software_packaging.png";
			public static final String POPUP_WIZARD_OPRULE_CREATION = "wizard/wzd_or.png";
			public static final String POPUP_WIZARD_OPRULE_DEPLOYMENT = "wizard/deployment.png";
			public static final String POPUP_WIZARD_SOFTWARE_FILTER = "wizard/wiz_filter_sw.png";
			public static final String POPUP_WIZARD_OS_DEPLOYMENT = "wizard/wzd_osd.png";
			public static final String POPUP_WIZARD_PACKAGE_DEPLOYMENT = "wizard/deployment_pkg.png";
			/**
			 * Each creation and deployment wizard image is its own png under wizard/.
			 */
			public static final String POPUP_WIZARD_APPLIST_CREATION = "wizard/applist_creation.png";

		// Topnode header icon
		// (raw) Topnode device groups
		public static final String TOPNODE_DEVICEGROUP = "topnode/tni_devicegroups.png";
		/**
		 * Most TOPNODE_ images here are png files under topnode/, while each TOPNODEHEADER_ reuses
		 * an existing header file. TOPNODEHEADER_DEVICEGROUP matches HEADER_DEVICEGROUP.
		 */
		public static final String TOPNODEHEADER_DEVICEGROUP = "devicegrp/group_l.gif";

		// (raw) Topnode queries
		public static final String TOPNODE_QUERY = "topnode/tni_queries.png";
		/**
		 * TOPNODEHEADER_QUERY holds the same string as HEADER_FOLDER_QUERY.
		 */
		public static final String TOPNODEHEADER_QUERY = "query/query_l.gif";

		// (raw) Topnode reports
		public static final String TOPNODE_REPORT = "topnode/tni_reports.png";
		/**
		 * TOPNODEHEADER_REPORT holds the same string as HEADER_REPORT.
		 */
		public static final String TOPNODEHEADER_REPORT = "report/report_l.gif";

		// (raw) Topnode oprules
		public static final String TOPNODE_OPRULE = "topnode/tni_or.png";
		/**
		 * TOPNODEHEADER_OPRULE holds the same string as HEADER_OPRULES.
		 */
		public static final String TOPNODEHEADER_OPRULE = "or/oprules_l.gif";

		// (raw) Topnode packages
		public static final String TOPNODE_PACKAGE = "topnode/tni_packages.png";
		/**
		 * TOPNODEHEADER_PACKAGE holds the same string as HEADER_OPRULES_PKG.
		 */
		public static final String TOPNODEHEADER_PACKAGE = "device/packager/package_l.gif";

		// (raw) Topnode userGroup
		public static final String TOPNODE_USERGROUP = "topnode/tni_usergroups.png";
		/**
		 * TOPNODEHEADER_USERGROUP holds the same string as HEADER_USERGROUP.
		 */
		public static final String TOPNODEHEADER_USERGROUP = "usergrp/group_l.gif";

		// (raw) Topnode monitorobject
		public static final String TOPNODE_MONITOROBJECT = "topnode/tni_monitor_obj.png";
		/**
		 * TOPNODEHEADER_MONITOROBJECT holds the same string as HEADER_MONITORING.
		 */
		public static final String TOPNODEHEADER_MONITOROBJECT = "monitoring/monitobj_l.gif";

		// (raw) Topnode application
		public static final String TOPNODE_APPLICATION = "topnode/tni_mng_applications.png";
		/**
		 * TOPNODEHEADER_APPLICATION holds the same string as HEADER_MONITORAPPS.
		 */
		public static final String TOPNODEHEADER_APPLICATION = "application/monitor_l.gif";

		// (raw) Topnode Patch management
		public static final String TOPNODE_PM = "topnode/tni_pm.png";
		/**
		 * TOPNODEHEADER_PM is the patch_l.gif string shared with HEADER_PATCHGROUP and its other
		 * holders.
		 */
		public static final String TOPNODEHEADER_PM = "patchmanagement/patch_l.gif";

			// (raw) Topnode Vulnerability management
			public static final String TOPNODE_VM = "topnode/tni_vm.png";
			/**
			 * TOPNODE_VM and TOPNODE_EVENTS are png files under topnode/.
			 */
			public static final String TOPNODE_EVENTS = "topnode/tni_events.png";

		public static final String TOPNODEHEADER_TRANSFERWINDOW = "transfer/transfer_l.gif";
		/**
		 * TOPNODE_TRANSFERWINDOW is a gif under transfer/ rather than topnode/, and it holds the
		 * same string as NODE_DA_AC_TRANSFERWINDOW.
		 */
		public static final String TOPNODE_TRANSFERWINDOW = "transfer/transfer.gif";

		public static final String TOPNODEHEADER_ROLLOUT = "rollout/tni_rollout_l.gif";
		/**
		 * The rollout topnode images sit under rollout/ with a tni_ prefix rather than under
		 * topnode/.
		 */
		public static final String TOPNODE_ROLLOUT = "rollout/tni_rollout.gif";

		public static final String TOPNODEHEADER_TARGETLIST = "vulnerabilitymanagement/targetlist_l.gif";
		/**
		 * The target list topnode images hold the same strings as NODE_TARGETLIST and
		 * HEADER_TARGETLIST.
		 */
		public static final String TOPNODE_TARGETLIST = "vulnerabilitymanagement/targetlist.gif";
		public static final String TOPNODEHEADER_SCANPORT = "vulnerabilitymanagement/scanport_l.gif";
		public static final String TOPNODE_SCANPORT = "vulnerabilitymanagement/scanport.gif";
		public static final String TOPNODEHEADER_SCANCONFIG = "vulnerabilitymanagement/scanconfig_l.gif";
		/**
		 * The scan config topnode images are gif files under vulnerabilitymanagement/.
		 */
		public static final String TOPNODE_SCANCONFIG = "vulnerabilitymanagement/scanconfig.gif";
		public static final String TOPNODEHEADER_VULNGROUP = "vulnerabilitymanagement/vulnerabilitygrp_l.gif";
		/**
		 * TOPNODE_VULNGROUP and TOPNODEHEADER_VULNGROUP hold the same strings as
		 * NODE_FOLDER_VULNERABILITY and HEADER_FOLDER_VULNERABILITY.
		 */
		public static final String TOPNODE_VULNGROUP = "vulnerabilitymanagement/vulnerabilitygrp.gif";

		public static final String TOPNODE_TASK = "topnode/tni_tasks.png";
		/**
		 * The task topnode image is under topnode/, while its header is under task/.
		 */
		public static final String TOPNODEHEADER_TASK = "task/task_l.gif";

		/**
		 * TOPNODE_AD is a png under topnode/.
		 */
		public static final String TOPNODE_AD = "topnode/tni_ad.png";

		public static final String TOPNODEHEADER_RISCANCONFIG = "assetdiscovery/scanconfig_l.png";
		/**
		 * These are png files under assetdiscovery/, separate from the gif scan config images
		 * under vulnerabilitymanagement/.
		 */
		public static final String TOPNODE_RISCANCONFIG = "assetdiscovery/scanconfig.png";

		public static final String ICON_STATUS_INITIAL = "or/status_initial.gif";
		public static final String ICON_STATUS_SUCCESS = "or/status_success.gif";
		public static final String ICON_STATUS_FAILURE = "or/status_failure.gif";
		public static final String ICON_STATUS_PROCESSING = "or/status_processing.gif";
		/**
		 * The status images are separate gif files under or/, one per state.
		 */
		public static final String ICON_STATUS_DESACTIVATE = "or/status_desactivate.gif";

		public static final String ICON_STATUS_IMPOSSIBLESENDING = "or/status_impossiblesending.gif";
		public static final String ICON_STATUS_OUTOFDATE = "or/status_outofdate.gif";
		/**
		 * The extra status images follow the same status_ naming under or/.
		 */
		public static final String ICON_STATUS_DEFERRED = "or/status_deferred.gif";

		public static final String ICON_REPORTSTATUS_SUCCESS = "report/result/status_success.gif";
		public static final String ICON_REPORTSTATUS_FAILURE = "report/result/status_failure.gif";
		public static final String ICON_REPORTSTATUS_INFO = "report/result/status_info.gif";
		/**
		 * The report status images use the same status_ base names under report/result/, so they
		 * are different files from the or/ status images.
		 */
		public static final String ICON_REPORTSTATUS_PROCESSING = "report/result/status_processing.gif";

		// -----------------------------------------------
			// Icon for contextual menues
			// -----------------------------------------------
			public static final String TOOL_TASK = "task/task.gif";
		public static final String TOOL_CREATE_TASK = "task/task_create.gif";
		public static final String TOOL_CREATE_TASKGROUP = "menus/folder_create.png";
		public static final String TOOL_EVALUATETASK = "menus/evaluate.png";
		public static final String TOOL_CONFIGTASK = "task/config_task.gif";
		/**
		 * The task tools are gif under task/, except TOOL_CREATE_TASKGROUP and TOOL_EVALUATETASK,
		 * which use the shared menus/ images.
		 */
		public static final String TOOL_REMOVELOGS = "task/remove_log.gif";

		// -----------------------------------------------
		// Icon for Curent Task
		// -----------------------------------------------
			public static final String NODE_TASKDETAILS = "task/task_details.gif";
		public static final String HEADER_TASKDETAILS = "task/task_details_l.gif";

		public static final String NODE_TASKFILTER = "task/task_filter.png";
		/**
		 * The task filter pair is png with _l on the header.
		 */
		public static final String HEADER_TASKFILTER = "task/task_filter_l.png";

		// header to be used for top node task
		public static final String NODE_TASKFILTERS_TOP = "task/task_filters_top.png";
		/**
		 * The top-node filter pair uses task_filters_top.png and task_filters_top_l.png.
		 */
		public static final String HEADER_TASKFILTERS_TOP = "task/task_filters_top_l.png";

		public static final String NODE_TASKFILTERS = "task/task_filters.png";
		/**
		 * The filters pair uses task_filters.png and task_filters_l.png.
		 */
		public static final String HEADER_TASKFILTERS = "task/task_filters_l.png";

		public static final String HEADER_DEVICEGROUPTASK = "devicegrp/group_query_l.gif";
		public static final String NODE_DEVICEGROUPTASK = "devicegrp/group_query.gif";
		public static final String HEADER_DEVICETASK = "device/client_or_l.gif";
		/**
		 * These hold the same strings as HEADER_DEVICEGROUPQUERY, NODE_DEVICEGROUPQUERY,
		 * HEADER_DEVICEOR and NODE_DEVICEOR.
		 */
		public static final String NODE_DEVICETASK = "device/client_or.gif";

		// --------------------------------------------
		// Icon For Compliance Rules
		// --------------------------------------------
		public static final String TOPNODEHEADER_CRULE = "compliancerule/crule_l.png";
		/**
		 * TOPNODEHEADER_CRULE holds the same string as HEADER_CRULE.
		 */
		public static final String TOPNODE_CRULE = "topnode/tni_crule.png";

		public static final String NODE_CRULEFOLDERRESULT = "report/result/report_crule.png";
		/**
		 * The compliance result pair is png under report/result/.
		 */
		public static final String HEADER_CRULEFOLDERRESULT = "report/result/report_crule_l.png";

		// Create
		public static final String TOOL_CREATE_CRULE = "compliancerule/crule_create.png";
		public static final String TOOL_CREATE_CRULEFOLDER = "menus/folder_create.png";

		// Assign / Unassign rules
		public static final String TOOL_UNASSIGN_CRULE = "menus/unlink.png";
			/**
			 * The compliance rule assign and unassign tools use the shared menus/ link images.
			 */
			public static final String TOOL_ASSIGN_CRULE = "menus/link.png";

			// Icons
			public static final String NODE_CRULE = "compliancerule/crule.png";
		public static final String HEADER_CRULE = "compliancerule/crule_l.png";

		// --------------------------------------------
		// Contextual Menu for rUles
		// --------------------------------------------

		// Action
		public static final String TOOL_EVALUATE_SCORE = "menus/evaluate.png";
			public static final String TOOL_CREATE_COMPLIANTDEVICEGROUP = "devicegrp/compliantgroup_create.png";
			public static final String TOOL_CREATE_NOCOMPLIANTDEVICEGROUP = "devicegrp/nocompliantgroup_create.png";
			/**
			 * The three group creation tools are png under devicegrp/.
			 */
			public static final String TOOL_CREATE_NOAVAILABLEDEVICEGROUP = "devicegrp/noavailablegroup_create.png";

			// --------------------------------------------
			// Contextual Menu for constant
			// -------------------------------------------
			public static final String TOOL_CREATE_CONSTANT = "compliancerule/constant_create.png";
			public static final String NODE_CRITERIACONSTANT = "compliancerule/constant.png";
			/**
			 * TOOL_CONSTANT holds the same string as NODE_CRITERIACONSTANT.
			 */
			public static final String HEADER_CRITERIACONSTANT = "compliancerule/constant_l.png";

			// --------------------------------------------
			// Contextual Menu for constant
			// -------------------------------------------
			public static final String TOOL_CONSTANT = "compliancerule/constant.png";

		// --------------------------------------------
		// Contextual Menu for dashboard
		// -------------------------------------------

		// Icons
		public static final String NODE_DASHBOARD = "compliancerule/dashboard.png";
		/**
		 * The dashboard node and its creation tool are png under compliancerule/.
		 */
		public static final String TOOL_CREATE_DASHBOARD = "compliancerule/dashboard_create.png";

		public static final String TOOL_ADD_CHART = "compliancerule/chart_plus.png";
		/**
		 * The chart tools use chart_plus.png and chart_minus.png.
		 */
		public static final String TOOL_REMOVE_CHART = "compliancerule/chart_minus.png";

		public static final String ICON_PLUS = "compliancerule/plus.png";
		/**
		 * ICON_PLUS and ICON_LIGHTPLUS are two separate png files.
		 */
		public static final String ICON_LIGHTPLUS = "compliancerule/plus_light.png";

		public static final String ICON_REDLEGEND = "compliancerule/RedSphere.png";
		public static final String ICON_GREENLEGEND = "compliancerule/GreenSphere.png";
		public static final String ICON_BLUELEGEND = "compliancerule/BlueSphere.png";
		/**
		 * These spheres are under compliancerule/ and are separate from the root-level SPHERE_ and
		 * _LEGEND files.
		 */
		public static final String ICON_GRAYLEGEND = "compliancerule/GraySphere.png";

		// zoom
		public static final String ICON_ZOOMPLUS = "compliancerule/ZoomPlus.png";
		/**
		 * The zoom images are png under compliancerule/.
		 */
		public static final String ICON_ZOOMMINUS = "compliancerule/ZoomMinus.png";

		// ---------------------------------------
		// Alert
		// ---------------------------------------
		public static final String TOOL_ADD_ALERT = "event/addalert.png";
		/**
		 * The alert tools are png under event/.
		 */
		public static final String TOOL_REMOVE_ALERT = "event/removealert.png";

		// ---------------------------------------------------------------------------------------
		// OSD
		// ---------------------------------------------------------------------------------------
		public static final String TOOL_WIZARD_OSD = "osd/osd_createwizard.png";

		public static final String TOPNODE_OSD = "topnode/tni_osd.png";
		/**
		 * HEADER_OSD is osd/header.png, while TOPNODE_OSD is under topnode/.
		 */
		public static final String HEADER_OSD = "osd/header.png";

		public static final String NODE_OSDCONFIG = "osd/osdconfig.png";
		public static final String HEADER_OSDCONFIG = "osd/osdconfig_l.png";

		public static final String NODE_OSDDRIVER = "osd/osddriver.png";
		/**
		 * The driver pair follows the _l naming under osd/.
		 */
		public static final String HEADER_OSDDRIVER = "osd/osddriver_l.png";

		public static final String NODE_OSDDRIVERSDEPLOYMENT = "osd/osddriverdeployment.png";
		public static final String HEADER_OSDDRIVERSDEPLOYMENT = "osd/osddriversdeployement_l.png";

		public static final String NODE_OSDDRIVERSOS = "osd/osddriversos.png";
		/**
		 * The drivers-by-OS pair uses osddriversos.png and osddriversos_l.png.
		 */
		public static final String HEADER_OSDDRIVERSOS = "osd/osddriversos_l.png";

		// Proxy Menu (Node)
		public static final String NODE_OSD_PROXY = "osd/osdproxy.png";
		/**
		 * The proxy pair uses osdproxy.png and osdproxy_l.png.
		 */
		public static final String HEADER_OSD_PROXY = "osd/osdproxy_l.png";

		public static final String NODE_OSDONEDRIVERFAMILYAUDIO = "osd/DriverFamilyAudio.png";
		public static final String NODE_OSDONEDRIVERFAMILYCDDVD = "osd/DriverFamilyCDDVD.png";
		public static final String NODE_OSDONEDRIVERFAMILYCHIPSET = "osd/DriverFamilyChipset.png";
		public static final String NODE_OSDONEDRIVERFAMILYINPUT = "osd/DriverFamilyInput.png";
		public static final String NODE_OSDONEDRIVERFAMILYNIC = "osd/DriverFamilyNIC.png";
		public static final String NODE_OSDONEDRIVERFAMILYPRINTER = "osd/DriverFamilyPrinter.png";
		public static final String NODE_OSDONEDRIVERFAMILYSATA = "osd/DriverFamilySATA.png";
		public static final String NODE_OSDONEDRIVERFAMILYUSB = "osd/DriverFamilyUSB.png";
		public static final String NODE_OSDONEDRIVERFAMILYVIDEO = "osd/DriverFamilyVideo.png";
		/**
		 * Each driver family has its own png under osd/, ten files in all.
		 */
		public static final String NODE_OSDONEDRIVERFAMILYOTHER = "osd/DriverFamilyOther.png";

		public static final String NODE_OSDONEPROJECTTYPEFAMILYDEPLOYSETUP = "osd/osdprojectdeploysetup.png";
		public static final String NODE_OSDONEPROJECTTYPEFAMILYDEPLOYIMAGE = "osd/osdprojectdeployimage.png";
		public static final String NODE_OSDONEPROJECTTYPEFAMILYCUSTOMDEPLOY = "osd/osdprojectcustomdeploy.png";
		/**
		 * Each of the four project types has its own node png.
		 */
		public static final String NODE_OSDONEPROJECTTYPEFAMILYCAPTUREIMAGE = "osd/osdprojectcaptureimage.png";

		public static final String HEADER_OSDONEPROJECTTYPEFAMILYDEPLOYSETUP = "osd/osdprojectdeploysetup_l.png";
		public static final String HEADER_OSDONEPROJECTTYPEFAMILYDEPLOYIMAGE = "osd/osdprojectdeployimage_l.png";
		public static final String HEADER_OSDONEPROJECTTYPEFAMILYCUSTOMDEPLOY = "osd/osdprojectcustomdeploy_l.png";
		/**
		 * The project type headers add _l to the four node files above.
		 */
		public static final String HEADER_OSDONEPROJECTTYPEFAMILYCAPTUREIMAGE = "osd/osdprojectcaptureimage_l.png";

		// ----------------------------------------------------------
		// Image Type Icon Families
		// ----------------------------------------------------------

		public static final String NODE_OSDONEIMAGETYPEFAMILYSETUP = "osd/ImgSetupXP.png";
		public static final String NODE_OSDONEIMAGETYPEFAMILYSETUPVISTA = "osd/ImgSetupVista.png";
		public static final String NODE_OSDONEIMAGETYPEFAMILYWIM = "osd/ImgWim.png";
		public static final String NODE_OSDONEIMAGETYPEFAMILYWIMXP2003 = "osd/ImgWimXP2003.png";
		public static final String NODE_OSDONEIMAGETYPEFAMILYWIMVISTA2008 = "osd/ImgWimVista2008.png";
		/**
		 * Each image type has its own png under osd/.
		 */
		public static final String NODE_OSDONEIMAGETYPEFAMILYGHOSTIMAGE = "osd/ImgGhostImage.png";

		// Contextual Menu (Node)
		public static final String TOOL_ADD_OSDDRIVER = "menus/link.png";
		public static final String TOOL_REMOVE_OSDDRIVER = "menus/unlink.png";
		/**
		 * The driver add and remove tools use the shared menus/ link images, while creation uses
		 * osd/osddriver_create.png.
		 */
		public static final String TOOL_CREATE_OSDDRIVER = "osd/osddriver_create.png";

		public static final String TOOL_ADD_EXISTINGDRIVER = "osd/osddriver_add.png";
		public static final String TOOL_SCAN_OSDDRIVER = "osd/osddriver_scan.png";
		/**
		 * The existing-driver, scan and apply tools are separate png files under osd/.
		 */
		public static final String TOOL_APPLY_OSDDRIVER = "osd/osddriver_apply.png";

		public static final String TOOL_CONVERT_TO_PROXY_ = "osd/osd_converttoproxy.png";
		public static final String TOOL_DEFINE_AS_OSD_MANAGER_ = "osd/osd_defineasosdmanager.png";
		/**
		 * The proxy conversion and manager tools each have their own png under osd/.
		 */
		public static final String TOOL_CHANGE_OSD_MANAGER_ = "osd/osd_changeosdmanager.png";

		public static final String NODE_OSDHDD = "osd/osdhdd.png";
		public static final String HEADER_OSDHDD = "osd/osdhdd_l.png";

		public static final String TOOL_ADD_OSDHDD = "menus/link.png";
		public static final String TOOL_REMOVE_OSDHDD = "menus/unlink.png";
		/**
		 * The hard disk add and remove tools use the shared link images, while creation has its
		 * own file.
		 */
		public static final String TOOL_CREATE_OSDHDD = "osd/osdhdd_create.png";

		public static final String NODE_OSDMACHINE = "osd/osdmachine.png";
		public static final String HEADER_OSDMACHINE = "osd/osdmachine_l.png";

		public static final String TOOL_ADD_OSDMACHINE = "menus/link.png";
		public static final String TOOL_REMOVE_OSDMACHINE = "menus/unlink.png";
		public static final String TOOL_SHOW_TARGETLIST = "osd/osdmachine_zoom.png";

		public static final String NODE_OSDMACHINES = "osd/osdmachine.png";
		/**
		 * NODE_OSDMACHINES and HEADER_OSDMACHINES hold the same strings as NODE_OSDMACHINE and
		 * HEADER_OSDMACHINE.
		 */
		public static final String HEADER_OSDMACHINES = "osd/osdmachine_l.png";
		public static final String TOOL_CREATE_OSDGROUP = "osd/osdmachine_create.png";

		public static final String NODE_OSDPROJECT = "osd/osdproject.png";
		public static final String HEADER_OSDPROJECT = "osd/osdproject_l.png";

		public static final String TOOL_CREATE_OSDPROJECT = "osd/osdproject_create.png";
		public static final String TOOL_ADD_OSDPROJECT = "menus/link.png";
		public static final String TOOL_REMOVE_OSDPROJECT = "menus/unlink.png";

		/**
		 * The project build tool uses osd/osdproject_build.png.
		 */
		public static final String TOOL_BUILD_OSDPROJECT = "osd/osdproject_build.png";

		public static final String NODE_OSDIMAGE = "osd/osdimage.png";
		public static final String HEADER_OSDIMAGE = "osd/osdimage_l.png";

		public static final String TOOL_ADD_OSDIMAGE = "menus/link.png";
		public static final String TOOL_REMOVE_OSDIMAGE = "menus/unlink.png";
		/**
		 * The image driver clearing tool uses osdimage_cleardrivers.png.
		 */
		public static final String TOOL_CLEARDRIVERS_OSDIMAGE = "osd/osdimage_cleardrivers.png";

		public static final String TOOL_CREATE_OSDIMAGE = "osd/osdimage_create.png";

		public static final String NODE_OSDPARTITION = "osd/osdpartition.png";
		public static final String HEADER_OSDPARTITION = "osd/osdpartition_l.png";

		public static final String TOOL_ADD_OSDPARTITION = "osd/osdpartition_add.png";
		public static final String TOOL_REMOVE_OSDPARTITION = "osd/osdpartition_remove.png";
		/**
		 * The partition tools each have their own png under osd/.
		 */
		public static final String TOOL_CREATE_OSDPARTITION = "osd/osdpartition_create.png";

		public static final String NODE_OSDMENU = "osd/osdmenu.png";
		public static final String HEADER_OSDMENU = "osd/osdmenu_l.png";

		public static final String TOOL_CREATE_OSDMENU = "osd/osdmenu_create.png";

		public static final String NODE_OSDTAG = "osd/ObjectTag.png";
		public static final String HEADER_OSDTAG = "osd/ObjectTag_l.png";

		public static final String TOOL_CREATE_OSDTAG = "osd/ObjectTag_Create.png";
		/**
		 * TOOL_SELECT_OSDTAG holds the same string as NODE_OSDTAG.
		 */
		public static final String TOOL_SELECT_OSDTAG = "osd/ObjectTag.png";

		public static final String NODE_OSDMENUITEM = "osd/osdmenuitem.png";
		public static final String HEADER_OSDMENUITEM = "osd/osdmenuitem_l.png";

		public static final String TOOL_CREATE_OSDMENUITEM = "osd/osdmenuitem_create.png";
		/**
		 * The menu item sample image is osd/pxe_menu_example.png.
		 */
		public static final String TOOL_OSDMENUITEMSAMPLE = "osd/pxe_menu_example.png";

		// Node Multicast
		public static final String NODE_OSDMULTICAST = "osd/osdmulticast.png";
		public static final String HEADER_OSDMULTICAST = "osd/osdmulticast_l.png";

		// Node Multicast Proxy
		public static final String NODE_OSDMULTICASTPROXY = "osd/osdmulticastproxy.png";
		public static final String HEADER_OSDMULTICASTPROXY = "osd/osdmulticastproxy_l.png";

		// Node Multicast Session
		public static final String NODE_OSDMULTICASTSESSION = "osd/osdmulticastsession.png";
		public static final String HEADER_OSDMULTICASTSESSION = "osd/osdmulticastsession_l.png";

		// Node Multicast Session Yellow
		public static final String NODE_OSDMULTICASTSESSIONYELLOW = "osd/osdmulticastsessionyellow.png";
		public static final String HEADER_OSDMULTICASTSESSIONYELLOW = "osd/osdmulticastsessionyellow_l.png";

		// Node Multicast Session Red
		public static final String NODE_OSDMULTICASTSESSIONRED = "osd/osdmulticastsessionred.png";
		public static final String HEADER_OSDMULTICASTSESSIONRED = "osd/osdmulticastsessionred_l.png";

		// Node Multicast Session Mauve
		public static final String NODE_OSDMULTICASTSESSIONMAUVE = "osd/osdmulticastsessionmauve.png";
		public static final String HEADER_OSDMULTICASTSESSIONMAUVE = "osd/osdmulticastsessionmauve_l.png";

		// Node Multicast Session Green
		public static final String NODE_OSDMULTICASTSESSIONGREEN = "osd/osdmulticastsessiongreen.png";
		public static final String HEADER_OSDMULTICASTSESSIONGREEN = "osd/osdmulticastsessiongreen_l.png";

		// Node Multicast Session Blue
		public static final String NODE_OSDMULTICASTSESSIONBLUE = "osd/osdmulticastsessionblue.png";
		/**
		 * Each multicast session colour has its own node png and _l header png under osd/.
		 */
		public static final String HEADER_OSDMULTICASTSESSIONBLUE = "osd/osdmulticastsessionblue_l.png";

		// Node Multicast hitory
		public static final String NODE_OSDMULTICASTHISTORY = "osd/osdmulticasthistory.png";
		/**
		 * The multicast history pair follows the same _l naming.
		 */
		public static final String HEADER_OSDMULTICASTHISTORY = "osd/osdmulticasthistory_l.png";

		// Rollout Server
		public static final String HEADER_ROLLOUTSERVER = "rollout/rolloutserver.png";
		/**
		 * HEADER_ROLLOUTSERVER and NODE_ROLLOUTSERVER hold the same string, so both return one
		 * cached icon.
		 */
		public static final String NODE_ROLLOUTSERVER = "rollout/rolloutserver.png";

		public static final String NODE_ROLLOUT_ACCOUNTLIST = "admin/administrator.gif";
		/**
		 * NODE_ROLLOUT_ACCOUNTLIST holds the same string as ICON_ADMINISTRATOR, and its header is
		 * administrator_l.gif.
		 */
		public static final String HEADER_ROLLOUT_ACCOUNTLIST = "admin/administrator_l.gif";

		// SCHEDULE EVALUATION
		public static final String TOOL_EVALUATEFAM = "menus/evaluate.png";

		// DEVICE FAMs
		public static final String TOOL_ATTACH_PARENT = "device/attachdevicetoparent.png";
		public static final String TOOL_ATTACH_CHILD = "device/attachchilddevice.png";
		/**
		 * The parent, child and status tools are png under device/.
		 */
		public static final String TOOL_CHANGE_FAMSTATUS = "device/changefamstatus.png";

		// Balloon Tips
		public static final String TOOL_SHOW_BALLOONTIPS = "showballoontips.png";
			/**
			 * The balloon tip show and hide images are root-level png files.
			 */
			public static final String TOOL_HIDE_BALLOONTIPS = "hideballoontips.png";

		// Guided help banner button
			public static final String ICON_GH_SHOW = "guidedhelp_show.png";
			public static final String ICON_GH_HIDE = "guidedhelp_hide.png";

			public static final String ICON_GH_SHOW_OVER = "guidedhelp_show_over.png";
		/**
		 * The guided help show and hide images each have a plain and an _over file at the root.
		 */
		public static final String ICON_GH_HIDE_OVER = "guidedhelp_hide_over.png";

		// Guided help icon
		public static final String ICON_GUIDEDHELP = "guidedhelp/attendance.png";

		// Guided help enabled
		public static final String ICON_GH_ENABLED = "guidedhelp/attendance_help.png";

		// Guided help disabled
		public static final String ICON_GH_DISABLED = "guidedhelp/attendance_close.png";

			// IE banner button
			public static final String ICON_GH_IE_OVER = "guidedhelp/instantexpert_over.png";
		/**
		 * The banner over and out images are png under guidedhelp/.
		 */
		public static final String ICON_GH_IE_OUT = "guidedhelp/instantexpert_out.png";

		// interactive survey
		public static final String ICON_REDUCE_GRAY = "reduce_gray_l.png";
		public static final String ICON_REDUCE_OVER = "reduce_over_l.png";
		public static final String ICON_SURVEY_BANNER = "survey.png";
		/**
		 * ICON_WARNING is warning_l.png at the root, separate from warning.png and
		 * menus/warning.gif.
		 */
		public static final String ICON_WARNING = "warning_l.png";

		// -----------------------------------------------------------------------------------
		// Inventory Orion
		// -----------------------------------------------------------------------------------
		public static final String ICON_LICENSEUNIT = "inventory/licenseunit.png";
			public static final String HEADER_ICON_LICENSEUNIT = "inventory/licenseunit_l.png";
			/**
			 * ICON_LICENSEUNIT and HEADER_ICON_LICENSEUNIT differ by _l, and
			 * ICON_SCANNEDAPPLICATIONS has no _l file here.
			 */
			public static final String ICON_SCANNEDAPPLICATIONS = "inventory/scannedapplications.png";

			public static final String ICON_SOFTWAREINVENTORY = "inventory/softwareinventory.png";
			/**
			 * The software inventory pair is png under inventory/, separate from the gif
			 * NODE_SWINVENTORY pair.
			 */
			public static final String HEADER_ICON_SOFTWAREINVENTORY = "inventory/softwareinventory_l.png";

			public static final String HEADER_ICON_SOFTWARESUIT = "inventory/softwaresuite_l.png";
			/**
			 * The software suite pair uses softwaresuite.png and softwaresuite_l.png.
			 */
			public static final String ICON_SOFTWARESUIT = "inventory/softwaresuite.png";

				public static final String HEADER_ICON_SOFTWARETITLE = "inventory/softwaretitle_l.png";
				/**
				 * The software title pair uses softwaretitle.png and softwaretitle_l.png.
				 */
				public static final String ICON_SOFTWARETITLE = "inventory/softwaretitle.png";

				public static final String ICON_MANUFACTURER = "application/manufacturer.png";
		public static final String HEADER_ICON_MANUFACTURER = "application/manufacturer_l.png";
				public static final String ICON_CATEGORY = "application/category.png";
		/**
		 * The manufacturer and category pairs sit under application/ rather than inventory/.
		 */
		public static final String HEADER_ICON_CATEGORY = "application/category_l.png";

}

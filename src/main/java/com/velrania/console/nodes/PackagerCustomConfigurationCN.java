/*
 * A console node that shows and edits one custom package's configuration, which it reads from an
 * agent through AgentXmlProxy. The constructor only stores the agent proxy, OS name, package path
 * and mapping flag; FinishInitialisation must run afterwards to build the tables, give them
 * columns and register them as tabbed panes. Three attribute/value tables (overwrite,
 * installation, run-as) each reload by sending one agent action with the package path and turning
 * the returned values into rows. Their properties action checks write capability, opens an
 * OK/Cancel popup around a fresh editing pane, then reloads. The present-files, absent-files and,
 * for mapped packages, mapping tabs are handled by their own table classes.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.ConsolePaneCusPackOverwriteOptions;
import com.velrania.console.datatable.ConsolePaneCustomPackageInstallationOption;
import com.velrania.console.datatable.ConsolePaneRunAsOption;
import com.velrania.console.datatable.DataColumn;
import com.velrania.console.datatable.DataTableConfiguration;
import com.velrania.console.datatable.DataTablePackagePresAbsFiles;
import com.velrania.console.datatable.DataTablePackagerMapping;
import com.velrania.console.popup.PopupBase;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.WidgetLocale;

import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Console node which represents config table for package
 *
 */

public class PackagerCustomConfigurationCN
        extends ConsoleNode implements ActionListener {

	/**
	 * Editing pane for installation options, created anew each time the installation popup opens
	 * and consulted by that popup's OkClicked.
	 */
	private ConsolePaneCustomPackageInstallationOption consolePaneCustomPackageInstallationOption;
	/**
	 * Editing pane for overwrite options, rebuilt on every overwrite popup and consulted by its
	 * OkClicked.
	 */
	private ConsolePaneCusPackOverwriteOptions consolePaneCusPackOverwriteOptions;
	/**
	 * Editing pane for run-as options, rebuilt on every run-as popup and consulted by its
	 * OkClicked.
	 */
	private ConsolePaneRunAsOption consolePaneRunAsOption;
	/**
	 * The tables stay null until FinishInitialisation; the three configuration tables are
	 * anonymous subclasses whose Reload overrides fill them from the agent.
	 */
	private DataTableConfiguration tableOverwrite;
	private DataTableConfiguration tableInstallation;
	private DataTablePackagePresAbsFiles tablePresent;
	private DataTablePackagePresAbsFiles tableAbsent;
	private DataTableConfiguration tableRunAs;
	private DataTablePackagerMapping tableMapping;

        /**
         * Column handles returned by AddColumn; each Attribute/Value pair is also appended to the
         * matching column vector declared near the end of the class.
         */
        private DataColumn colAttrOverwrite;
        private DataColumn colValueOverwrite;

        private DataColumn colAttrInstallation;
        private DataColumn colValueInstallation;

        private DataColumn colAttrRunAs;
        private DataColumn colValueRunAs;

	/**
	 * Every configuration Reload sends its action through this proxy and reads the reply back from
	 * it; the same instance is handed to the file, mapping and editing panes.
	 */
	private AgentXmlProxy clientAgent;
	/**
	 * Sent as the package-name parameter of every agent action and read at call time, so a later
	 * SetRelativePath changes what the three configuration tables and new popups query.
	 */
	private String strRelativePath;
	/**
	 * Passed only to the present/absent file tables and the mapping table.
	 */
	private String strOSName;
	/**
	 * When true the installation table leaves out its destination row, the installation editing
	 * pane is told, and a sixth mapping pane is added.
	 */
	private boolean fMapping; // package with or without mapping ?
	Vector vecRunAs;

	/**
	 * Only stores its arguments and hides the destroy button; no table or pane exists until
	 * FinishInitialisation is called.
	 */
	public PackagerCustomConfigurationCN(ConsoleNodeServices p_CNServices,
	                                     AgentXmlProxy p_ClientAgent,
	                                     String p_strOSPath,
	                                     String p_strRelativePath,
	                                     boolean p_fMapping)
	{
		super(WidgetLocale.Lookup("_NODENAME_CONFIGURATION_"), p_CNServices, false);

		clientAgent  = p_ClientAgent;
		strOSName = p_strOSPath;
		strRelativePath = p_strRelativePath;
		fMapping = p_fMapping;
		SetHasDestroyButton(false);
	}

	/**
	 * Help topic for the node itself; each configuration table overrides this with its own topic.
	 */
	public String GetOnlineHelpID()
	{
		return "swd/swd_con_confignode";
	}

	/***********************************************************************
	 * finish the initialisation of this node                              *
	 ***********************************************************************/

	public void FinishInitialisation()
	{
		// The tables are created first and only then given their columns and added as panes, so
		// each pane already has its two columns when it is registered.
		PackagerCustomConfigurationCN cn = this;

		/****************************************************************/
		// OverWrite Table
		/****************************************************************/

		tableOverwrite = new DataTableConfiguration(
			null, GetConsole(), "PersistencyNODE_ID_MSIPACKAGECONFIGURATIONCN", true) {

			// Boolean value
			Boolean fNonSystemFile   = new Boolean(false);
			// Filled from the first entry of the agent reply on each Reload, then turned into
			// localized yes/no text below.
			Boolean fSystemFile      = new Boolean(false);
			Boolean fCheckVersion    = new Boolean(false);
			Boolean fReadOnlyFile    = new Boolean(false);

			// String value
			String strNonSystemFile;
			// Localized yes/no text shown in the value column, one per flag.
			String strSystemFile;
			String strCheckVersion;
			String strReadOnlyFile;


			// Clears all rows before querying so that repeated reloads never stack duplicate rows;
			// the table is rebuilt from the agent on every call.
			public void Reload()
			{
				tableOverwrite.RemoveAllRows();


				Hashtable hParams = new Hashtable();
				hParams.put(Handler.AGTMOD_PARAM_PACKAGERCUSTOM_PACKAGENAME, strRelativePath);

				// On success the reply is read from the values field; on failure only a console
				// message is printed and the table stays empty.
				if (clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_CUSTOM_GETOVERWRITE, hParams)) {

					Vector vec = clientAgent.GetFieldAsVector(Handler.AGTMOD_PARAM_PACKAGER_VALUES);

					if (vec != null) {
						Vector vecData;
						// Only element 0 is read; it must be a Hashtable holding the four Boolean
						// overwrite flags under the keys below.
						Hashtable hVal = (Hashtable)vec.elementAt(0);

						fNonSystemFile = (Boolean)hVal.get(Handler.AGTMOD_PARAM_PACKAGERCUSTOM_NONSYSTEM);
						fSystemFile = (Boolean)hVal.get(Handler.AGTMOD_PARAM_PACKAGERCUSTOM_SYSTEM);
						fCheckVersion = (Boolean)hVal.get(Handler.AGTMOD_PARAM_PACKAGERCUSTOM_CHECKVERSION);
						fReadOnlyFile = (Boolean)hVal.get(Handler.AGTMOD_PARAM_PACKAGERCUSTOM_READONLY);

                        // Comparing with true unboxes the Boolean, so Boolean.TRUE shows the
                        // _MISC_YES_ text and Boolean.FALSE shows _MISC_NO_.
                        if( fNonSystemFile == true ) {

							strNonSystemFile = WidgetLocale.Lookup("_MISC_YES_");

						} else {
							strNonSystemFile = WidgetLocale.Lookup("_MISC_NO_");
						}

						if( fSystemFile == true ) {
							strSystemFile  = WidgetLocale.Lookup("_MISC_YES_");

						} else {

							strSystemFile  = WidgetLocale.Lookup("_MISC_NO_");
						}

						if( fCheckVersion == true ) {
							strCheckVersion = WidgetLocale.Lookup("_MISC_YES_");

						} else {

							strCheckVersion = WidgetLocale.Lookup("_MISC_NO_");
						}

						if( fReadOnlyFile == true ) {
							strReadOnlyFile = WidgetLocale.Lookup("_MISC_YES_");

						} else {

							strReadOnlyFile = WidgetLocale.Lookup("_MISC_NO_");
						}


						// Four rows in fixed order: non-system files, system files, check version,
						// read-only files; the labels are the node's localized fields, resolved
						// when the node was constructed.
						vecData = new Vector();
						vecData.add(STR_OVERWRITE_NON_SYSTEM_FILE);
						vecData.add(strNonSystemFile);
						tableOverwrite.AddRow(vecData);

						vecData = new Vector();
						vecData.add(STR_OVERWRITE_SYSTEM_FILE);
						vecData.add(strSystemFile);
						tableOverwrite.AddRow(vecData);

						vecData = new Vector();
						vecData.add(STR_CHECK_FILE_VERSION);
						vecData.add(strCheckVersion);
						tableOverwrite.AddRow(vecData);

						vecData = new Vector();
						vecData.add(STR_OVERWRITE_READ_ONLY_FILE);
						vecData.add(strReadOnlyFile);
						tableOverwrite.AddRow(vecData);

					}
                                } else {
					System.out.println("*** Error in action GETOVERWRITE");
				}

				// The base Reload runs whether or not the agent action succeeded.
				super.Reload();
			}

			public String GetOnlineHelpID()
			{
				return "swd/swd_con_confignode_overwrite";
			}

			// Each call builds a new pane so it starts from the agent's current values; the popup
			// is titled with the name of the selected console node's current pane.
			public void AddPopupModification()
			{
		        /**
				 *popup dialog to change the overwrite options
				 */

				consolePaneCusPackOverwriteOptions = new
					ConsolePaneCusPackOverwriteOptions(GetConsole(),
				                                       clientAgent,
				                                       strRelativePath,true);
                PopupBase showCustomPackInstallOptions=new PopupBase (GetConsole().GetSelectedConsoleNode().GetSelectedPaneName(),
               	                                        PopupBase.OK_CANCEL_BUTTONS, GetConsole()) {
								    public void OkClicked() {
									   // The window closes only when the pane's OkClicked returns
									   // true, so a rejected entry keeps the dialog open; Cancel
									   // is left to PopupBase.
									   if(consolePaneCusPackOverwriteOptions.OkClicked() == true){
										   CloseWindow();
										}
									}
					};

				showCustomPackInstallOptions.AddBalloonTipButton();
				showCustomPackInstallOptions.GetPanel().add(consolePaneCusPackOverwriteOptions.GetWidget());
				showCustomPackInstallOptions.show();
			    // Refreshes the rows from the agent once show() has returned.
			    Reload();
			}

			public void PropertiesInvoked()
			{
				// Without write capability on OBJECTTYPE_OPPKG the call returns silently and no
				// popup appears.
				if(CheckCapabilitiesRights.CheckCapabilityOperation( GetConsole(),
				                                                     Handler.OBJECTTYPE_OPPKG,
				                                                     Handler.CAPOPERATION_WRITE) != true) {
					return;
				}
				AddPopupModification();
			}

			// Paste is refused; changes are made only through the editing popup, which
			// CanEditSelection allows.
			public boolean CanPasteInTable()
			{
				return false;
			}

			public boolean CanEditSelection() { return true; }

		};

		/****************************************************************/
		// Installation Table
		/****************************************************************/


		tableInstallation = new DataTableConfiguration(
			null, GetConsole(), "PersistencyNODE_ID_MSIPACKAGECONFIGURATIONCN", true) {

			// Same pattern as the overwrite table: clear rows, send GETINSTALLATION with the
			// package path and build rows from element 0 of the reply.
			public void Reload()
			{
				tableInstallation.RemoveAllRows();

				Hashtable hParams = new Hashtable();
				hParams.put(Handler.AGTMOD_PARAM_PACKAGERCUSTOM_PACKAGENAME, strRelativePath);

				if (clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_CUSTOM_GETINSTALLATION, hParams)) {

					Vector vec = clientAgent.GetFieldAsVector(Handler.AGTMOD_PARAM_PACKAGER_VALUES);

					if (vec != null) {
						Vector vecData;
						Hashtable hVal = (Hashtable)vec.elementAt(0);

						// Destination and run command are shown as given; the two Boolean flags
						// are converted to localized yes/no text.
						String strPath = (String)hVal.get(Handler.AGTMOD_PARAM_PACKAGERCUSTOM_DESTINATION);
						String strCommand_Run = (String)hVal.get(Handler.AGTMOD_PARAM_PACKAGERCUSTOM_COMMAND_RUN);
						Boolean fFastInstall = (Boolean)hVal.get(Handler.AGTMOD_PARAM_PACKAGERCUSTOM_FASTINSTALL);
						// The empty string is only a placeholder; both branches below replace it.
						String strFastInstall = new String("");
						if( fFastInstall == true ) {
							strFastInstall = WidgetLocale.Lookup("_MISC_YES_");

						} else {

							strFastInstall = WidgetLocale.Lookup("_MISC_NO_");
						}

						String strProgramContext = new String("");
					 	Boolean fProgramContext = (Boolean)hVal.get(Handler.AGTMOD_PARAM_PACKAGERCUSTOM_PROGRAMCONTEXT);
						if( fProgramContext == true ) {
							strProgramContext = WidgetLocale.Lookup("_MISC_YES_");

						} else {

							strProgramContext  = WidgetLocale.Lookup("_MISC_NO_");
						}

					// figure out table row data
					if(fMapping != true ){
						vecData = new Vector();
						vecData.add(STR_INSTALLATION_DESTINATION);
						vecData.add(strPath);
						tableInstallation.AddRow(vecData);
					}

						vecData = new Vector();
						vecData.add(STR_INSTALLATION_COMMAND_RUN);
						vecData.add(strCommand_Run);
						tableInstallation.AddRow(vecData);

						vecData = new Vector();
						vecData.add(STR_INSTALLATION_FASTINSTALL);
						vecData.add(strFastInstall);
						tableInstallation.AddRow(vecData);

						vecData = new Vector();
						vecData.add(STR_INSTALLATION_PROGRAMCONTEXT);
						vecData.add(strProgramContext);
						tableInstallation.AddRow(vecData);

					}
				} else {
					System.out.println("*** Error in action GETINSTALLATION");
				}

				// The base Reload runs after both success and failure of the agent action.
				super.Reload();
			}

			public String GetOnlineHelpID()
			{
				return "swd/swd_con_confignode_install";
			}

			// Passing fMapping lets the editing pane match the rows this table shows for mapped
			// and unmapped packages.
			public void AddPopupModification()
			{
		        /**
				 *popup dialog to change the installation options
				 */

				consolePaneCustomPackageInstallationOption = new
					ConsolePaneCustomPackageInstallationOption(GetConsole(),
				                                       clientAgent,
				                                       strRelativePath,fMapping,true);



				PopupBase showCustomPackageInstallationOption=new PopupBase (GetConsole().GetSelectedConsoleNode().GetSelectedPaneName(),
	                	                                                        PopupBase.OK_CANCEL_BUTTONS, GetConsole()) {
									     public void OkClicked()
									 {
										// As with the other popups, the dialog closes only when
										// the pane accepts the input.
										if( consolePaneCustomPackageInstallationOption.OkClicked() == true){
										   CloseWindow();
										}
									}
					};

				showCustomPackageInstallationOption.AddBalloonTipButton();
				showCustomPackageInstallationOption.GetPanel().add(consolePaneCustomPackageInstallationOption.GetWidget());
				showCustomPackageInstallationOption.show();
			        Reload();
			}

			public void PropertiesInvoked()
			{
				if(CheckCapabilitiesRights.CheckCapabilityOperation( GetConsole(),
				                                                     Handler.OBJECTTYPE_OPPKG,
				                                                     Handler.CAPOPERATION_WRITE) != true ) {
					return;
				}
				AddPopupModification();
			}

			public boolean CanPasteInTable()
			{
				return false;
			}

		  public boolean CanEditSelection() { return true; }

		};


		/****************************************************************/
		// Package Files present Table
		/****************************************************************/

		tablePresent = new DataTablePackagePresAbsFiles(
			null, GetConsole(), clientAgent, strRelativePath,"CUSTOM", Handler.AGTMOD_PARAM_PACKAGER_PRESENT, "PersistencyNODE_ID_MSIPACKAGECONFIGURATIONCN" ,strOSName,true);

                /****************************************************************/
		// Package Files absent Table
		/****************************************************************/

		tableAbsent = new DataTablePackagePresAbsFiles(
			null, GetConsole(), clientAgent, strRelativePath,"CUSTOM", Handler.AGTMOD_PARAM_PACKAGER_ABSENT, "PersistencyNODE_ID_MSIPACKAGECONFIGURATIONCN",strOSName,true);


		/****************************************************************/
		// Run As Table
		/****************************************************************/
		tableRunAs = new DataTableConfiguration(null, GetConsole(), "PersistencyNODE_ID_MSIPACKAGECONFIGURATIONCN", true) {


			// Values from the last Reload; strPasswd is only ever set to a fixed mask, and the two
			// string fields start as false.
			String strLogin;
			String strAutoGenPasswd = "false";
			String strPasswd;
			String strOption = "false";


			public String GetOnlineHelpID()
			{
				return "swd/swd_con_confignode_runas";
			}

			// vecRunAs is replaced by a new empty vector on each call, so values from an earlier
			// reply never carry over.
			public void Reload()
			{
				tableRunAs.RemoveAllRows();
				vecRunAs = new Vector();
				Vector vecData;

				Hashtable hParams = new Hashtable();
				hParams.put(Handler.AGTMOD_PARAM_PACKAGERCUSTOM_PACKAGENAME, strRelativePath);

				// A failed action prints nothing here; vecRunAs stays empty and only the login
				// row, with an empty value, and the masked password row are shown.
				if (clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_CUSTOM_GETRUNASOPTIONS, hParams)) {

					Vector vec = clientAgent.GetFieldAsVector(Handler.AGTMOD_PARAM_PACKAGER_VALUES);

					if (vec != null) {
						Hashtable hVal = (Hashtable)vec.elementAt(0);

						String strLogin = (String)hVal.get(Handler.AGTMOD_PARAM_PACKAGER_RUNASADMINLOGIN);
						 vecRunAs.addElement(strLogin);
						hVal = (Hashtable)vec.elementAt(1);
						String strAutoGenPassword = (String)hVal.get(Handler.AGTMOD_PARAM_PACKAGER_RUNASAUTOGENPWD);
                                                 vecRunAs.addElement(strAutoGenPassword);

                                                hVal = (Hashtable)vec.elementAt(2);
                                                String strOption = (String)hVal.get(Handler.AGTMOD_PARAM_PACKAGER_RUNASCONTINUEINSTALL);
                                                vecRunAs.addElement(strOption);
					}

				}

				// The login row is always added; its value is empty when the vector has no entries
				// or the login is null.
				vecData = new Vector();
				vecData.add(STR_LOGIN);

				if( vecRunAs != null && vecRunAs.size() > 0 )  {

                                     strLogin = (String)vecRunAs.elementAt(0);
                                      if ( strLogin != null ) {
					vecData.add(strLogin);
                                     } else {
					vecData.add("");
                                     }
				} else {
					vecData.add("");
				}
				 tableRunAs.AddRow(vecData);
				 // The auto-password row appears only when a second entry exists and is not null;
				 // its text goes through WidgetLocale.Lookup, so the agent's string acts as a
				 // locale key.
				 strAutoGenPasswd  = vecRunAs.size() > 1 ? (String)vecRunAs.elementAt(1) : null;
                                 if ( strAutoGenPasswd != null  ) {
				 vecData = new Vector();
				 vecData.add(STR_GENERATE_AUTO_PASSWORD);
				 vecData.add(WidgetLocale.Lookup(strAutoGenPasswd));
				 tableRunAs.AddRow(vecData);
				 }
				 // The password value is never taken from the agent; the row always shows the same
				 // mask.
				 strPasswd = "*****";
				 vecData = new Vector();
				 vecData.add(STR_PASSWORD);
				 vecData.add(strPasswd);
				 tableRunAs.AddRow(vecData);

                                 // With a full reply the table has four rows: login, auto
                                 // password, password, continue install.
                                 strOption = vecRunAs.size() > 2 ? (String)vecRunAs.elementAt(2) : null;
                                  if ( strOption != null ) {
                                       vecData = new Vector();
                                       vecData.add(STR_CONTINUE_INSTALL);
                                       vecData.add(WidgetLocale.Lookup(strOption));
                                       tableRunAs.AddRow(vecData);

                                 }
				// The base Reload runs after all rows are added.
				super.Reload();
			}

			public void AddPopupModification()
			{

				// The "CUSTOM" type string is the same one given to the present/absent file
				// tables.
				consolePaneRunAsOption = new
					ConsolePaneRunAsOption(GetConsole(),
				                                       clientAgent, "CUSTOM",
				                                       strRelativePath,true);

				PopupBase showRunAsOption=new PopupBase (GetConsole().GetSelectedConsoleNode().GetSelectedPaneName(),
                	                                        PopupBase.OK_CANCEL_BUTTONS, GetConsole()) {
								    public void OkClicked() {
									if( consolePaneRunAsOption.OkClicked() == true){
										   CloseWindow();
										}
									}
					};

				showRunAsOption.AddBalloonTipButton();
				showRunAsOption.GetPanel().add(consolePaneRunAsOption.GetWidget());
				showRunAsOption.show();
			        // Refreshes the rows from the agent once show() has returned.
			        Reload();
			}
			public void PropertiesInvoked()
			{
				// Same write-capability gate as the other tables.
				if(CheckCapabilitiesRights.CheckCapabilityOperation( GetConsole(),
				                                                     Handler.OBJECTTYPE_OPPKG,
				                                                     Handler.CAPOPERATION_WRITE) != true) {
					return;
				}
				AddPopupModification();
				// AddPopupModification already reloads, so after a permitted edit the run-as rows
				// are fetched from the agent twice.
				Reload();
			}

			public boolean CanPasteInTable()
			{
				return false;
			}

			// Editing is allowed but, with paste refused, goes only through the popup.
			public boolean CanEditSelection() { return true; }

		};


		// add columns and panes

		colAttrOverwrite = tableOverwrite.AddColumn(WidgetLocale.Lookup("_COLNAME_ATTRIBUTE_"));
		// Each table gets Attribute then Value, matching the label-then-value order of every row
		// vector built in the Reload methods.
		colValueOverwrite = tableOverwrite.AddColumn(WidgetLocale.Lookup("_COLNAME_VALUE_"));
		vecOverwriteColumn.add(colAttrOverwrite);
		vecOverwriteColumn.add(colValueOverwrite);

		colAttrInstallation    = tableInstallation.AddColumn(WidgetLocale.Lookup("_COLNAME_ATTRIBUTE_"));
		colValueInstallation = tableInstallation.AddColumn(WidgetLocale.Lookup("_COLNAME_VALUE_"));
		vecInstallationColumn.add(colAttrInstallation);
		vecInstallationColumn.add(colValueInstallation);

		colAttrRunAs   = tableRunAs.AddColumn(WidgetLocale.Lookup("_COLNAME_ATTRIBUTE_"));
		colValueRunAs = tableRunAs.AddColumn(WidgetLocale.Lookup("_COLNAME_VALUE_"));
		vecRunAsColumn.add(colAttrRunAs);
		vecRunAsColumn.add(colValueRunAs);


		// Tab indices 0 to 4 are fixed; the mapping tab takes index 5 only for mapped packages.
		AddPane(tableOverwrite,   "_TABNAME_OVERWRITE_",    0);
		AddPane(tableInstallation,   "_TABNAME_INSTALLATION_",    1);
		AddPane(tablePresent, "_TABNAME_FILESPRESENT_", 2);
		AddPane(tableAbsent, "_TABNAME_FILESABSENT_", 3);
		AddPane(tableRunAs,  "_TABNAME_EXECUTIVEUSER_", 4);
		if( fMapping == true ) {
			// Unlike the other tables this one receives the node's tree node and its own
			// persistency key instead of the shared configuration key.
			tableMapping = new DataTablePackagerMapping(GetJTreeNode(), GetConsole(), clientAgent,
						     strRelativePath, strOSName,"Persistency.CustomMapping",true);
			AddPane(tableMapping, "_TABNAME_MAPPING_", 5);
		}

	}
	/***********************************************************************
	 * misc functions                                                      *
	 ***********************************************************************/

	 /*
	 	** Get the node icon id                                            **
		*/

	public String GetNodeIconId()
	{
		// Small icon shown for the node; GetHeaderIconId supplies the larger header variant.
		return "device/packager/config.gif";
	}
	public String GetHeaderIconId()
	{
		return "device/packager/config_l.gif";
	}
	/**
	 * node deselected callback
	 **/
	public void NodeDeselected()
	{
		// Adds no behaviour of its own; deselection is handled by the base node.
		super.NodeDeselected();
	}
	/**
	 * Affects later reloads of the three configuration tables and popups opened afterwards; the
	 * file and mapping tables received the path as an argument in FinishInitialisation and keep
	 * what they were given.
	 */
	public void SetRelativePath( String p_strRelativePath )
	{
		this.strRelativePath = p_strRelativePath;
	}
	/***********************************************************************
	 * Event handling                                                      *
	 ***********************************************************************/
	public static final String BASE_EVENT_DESTROY = "event_destroy";
	public static final String EVENT_ADD_MAPPEDPATH = "event_add_mappedpath";
	public static final String EVENT_REMOVE_MAPPEDPATH = "event_remove_mappedpath";

     /**
      * Initialised at declaration, which runs before the constructor body, so these vectors
      * already exist when FinishInitialisation appends columns to them.
      */
     Vector vecOverwriteColumn = new Vector();
     Vector vecInstallationColumn = new Vector();
     Vector vecRunAsColumn = new Vector();

	 /**
	  * Localized labels resolved once per node instance during construction; they fill the
	  * attribute column of the configuration tables.
	  */
	 public String STR_INSTALLATION_COMMAND_RUN = WidgetLocale.Lookup("_MISC_PKG_RUNCOMMAND_");
	 public String STR_INSTALLATION_DESTINATION = WidgetLocale.Lookup("_MISC_PKG_DESTINATION_");
	 public String STR_OVERWRITE_NON_SYSTEM_FILE = WidgetLocale.Lookup("_MISC_PKG_OVERWRITENONSYSFILES_");
	 public String STR_OVERWRITE_SYSTEM_FILE = WidgetLocale.Lookup("_MISC_PKG_OVERWRITESYSFILES_");
	 public String STR_CHECK_FILE_VERSION = WidgetLocale.Lookup("_MISC_PKG_CHECKFILEVERSION_");
	 public String STR_OVERWRITE_READ_ONLY_FILE = WidgetLocale.Lookup("_MISC_PKG_OVERWRITEREADONLYFILES_");
	 public String STR_INTALLATION_PATH = WidgetLocale.Lookup("_MISC_PKG_PATH_");
	 public String STR_INSTALLATION_FASTINSTALL = WidgetLocale.Lookup("_MISC_PKG_FASTINSTALL_");
	 public String STR_INSTALLATION_PROGRAMCONTEXT = WidgetLocale.Lookup("_MISC_PKG_PROGRAMCONTEXT_");
	 public String STR_LOGIN = WidgetLocale.Lookup("_MISC_PKG_LOGIN_");
	 public String STR_GENERATE_AUTO_PASSWORD = WidgetLocale.Lookup("_MISC_PKG_GENERATEAUTOPASSWORD_");
	 public String STR_PASSWORD = WidgetLocale.Lookup("_MISC_PKG_PWD_");
	 public String STR_CONFIRM_PASSWORD = WidgetLocale.Lookup("_MISC_PKG_CONFIRMPWD_");
	 public String STR_CONTINUE_INSTALL = WidgetLocale.Lookup("_MISC_PKG_CONTINUEINSTALL_");
}

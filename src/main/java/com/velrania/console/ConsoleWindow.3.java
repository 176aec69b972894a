package com.velrania.console;

import com.velrania.console.frames.MtxFrame;
import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.BalloonTip;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.SystemVariable;
import com.velrania.console.utils.WidgetLocale;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.ActionListener;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Properties;
import java.util.TimeZone;
import java.util.Vector;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.event.ChangeListener;
import javax.swing.tree.TreePath;

/**
 * Main console frame. It owns the administrator's preferences and provides tree-selection services
 * to nodes through ConsoleNodeServices.
 */
public class ConsoleWindow extends MtxFrame implements ActionListener, ChangeListener, ConsoleNodeServices{

  private HotKeyEventQueue blankerEventsSnooper;
  /**
   * Holds the merged preferences: values stored for the administrator, defaults for missing keys,
   * and any extra keys the agent returns.
   */
  private Properties propertiesPreferences = new Properties();
  private String strCurrentUser;
  private String strConsoleUID = "";
  /**
   * When true, the survey-prompting system variable is not read while preferences are loaded.
   */
  private boolean fMinimal = false;
  /**
   * Counts preferences that were filled from defaults rather than loaded values.
   */
  private int iNumberOfAccessToSetPref = 0;
  public  JMenuBar menuBar;
  private Font defaultFont;

  @Override
  public void paint(Graphics g) {

    super.paint(g);

    boolean isJapanese = new String(GetPreference("Language")).equals("Japanese");
    // All three styles use the Dialog family at the RowFontHeight size, so plain, bold and italic
    // text share one height.
    Font fontPlain = new Font("Dialog", Font.PLAIN, GetPreferenceInteger("RowFontHeight"));
    Font fontBold = new Font("Dialog", Font.BOLD, GetPreferenceInteger("RowFontHeight"));
    Font fontItalic = new Font("Dialog", Font.ITALIC, GetPreferenceInteger("RowFontHeight"));
    // Font metrics need a Graphics, so they are taken again on every paint. That way BalloonTip
    // follows the current RowFontHeight and Language preferences. The Japanese flag matches the
    // "Japanese" value that the language defaults use.
    BalloonTip.SetFontMetrics(g.getFontMetrics(fontPlain), g.getFontMetrics(fontBold),g.getFontMetrics(fontItalic),isJapanese);

  }
  
  
  //--------------------------------------------------------------------------
  // Use this method to force selection of a path in the tree.
  //
  @Override
  public void SelectPath(TreePath path) {
    // Start from row 0 and go down one level for each path component after the first. Component 0
    // is covered by that first row.
    GetJTree().setSelectionRow(0);

    for (int i=1; i < path.getPathCount(); i++) {
      // Stop at the first component for which SelectChildOfCurrent returns false. The remaining
      // components are then not tried.
      if (!SelectChildOfCurrent(path.getPathComponent(i).toString()))
        return;
    }
  }

  //--------------------------------------------------------------------------
  // Use this method to scroll the jtree to the current selected row.
  //
  @Override
  public void ScrollPathToVisible()
  {
    // Re-select the current selection, expand it so its children show, and scroll it into view.
    // Nothing here changes which node is selected.
    TreePath selectedPath = GetJTree().getSelectionPath();
    GetJTree().setSelectionPath(selectedPath);
    GetJTree().expandPath(selectedPath);
    GetJTree().scrollPathToVisible(selectedPath);
  }

  //--------------------------------------------------------------------------
  // This method returns the number of seconds that have passed since the last event seen by the blanker events snooper.
  //
  public long TimeSinceLastBlankerEvent() {
    Date now = new Date();
    // blankerEventsSnooper must be assigned before this is called, or a NullPointerException is
    // thrown.
    long deltaMillisec = now.getTime() - blankerEventsSnooper.latestBlankerEventDate.getTime();
    // Integer division drops partial seconds: 2999 ms gives 1, not 3.
    return deltaMillisec / 1000;
  }


  //--------------------------------------------------------------------------

  private JMenu AddMenuSection(String menuSectionName, char mnemonicChar) {
    // The label is localised through WidgetLocale. menuBar must exist before this is called.
    // Sections are added to the bar in the order this method is called.
    JMenu menuSection = new JMenu(WidgetLocale.Lookup(menuSectionName));
    // Every section uses defaultFont, so it must be set before the menus are built or the sections
    // get a null font.
    menuSection.setFont(defaultFont);
    menuSection.setMnemonic(mnemonicChar);
    menuBar.add(menuSection);
    return menuSection;
  }

  //--------------------------------------------------------------------------

  private void GetAllAdminPrefFromDb() throws Exception {

    Vector vctPreferenceTyp = new Vector();
    Vector vctPreferenceVal = new Vector();
    boolean bLoadedFrmDb = false;
    AgentXmlProxy agentProxy = GetAgentProxy();

    // Detect the language of this computer
    String strLanguage = Locale.getDefault().getLanguage().toString();
    String strCountry = Locale.getDefault().getCountry().toString();
    String defaultLanguage;
    // One height of 11 is shared as the default for the row, menu and tree fonts.
    String defaultFontHeight = Integer.valueOf(11).toString();
    // The EU date format is the default for every locale except en_US.
    String defaultDateFormat = "_DB_DATEFORMAT_EU_";

    // Map the system language to a default Language preference. Only en with country US gets
    // "American" and the US AM/PM date format. Other English locales, and any language not listed,
    // get "English" with the EU date format.
    if (strLanguage.equals("fr"))
      defaultLanguage = "Francais";
    else if (strLanguage.equals("ja"))
      defaultLanguage = "Japanese";
    else if (strLanguage.equals("es"))
      defaultLanguage = "Espanol";
    else if (strLanguage.equals("de"))
      defaultLanguage = "Deutsch";
    else if (strLanguage.equals("pt"))
      defaultLanguage = "Brasileiro";
    else if (strLanguage.equals("en") && strCountry.equals("US")) {
      defaultLanguage = "American";
      defaultDateFormat = "_DB_DATEFORMAT_US_AMPM_";
    }
    else
      defaultLanguage = "English";

    // Detect the time zone of this computer
    Date dateNow = new Date();
    // getOffset includes daylight saving at the current instant, so the default depends on the
    // date the console starts. For example, UTC+1 in summer gives 7200000 ms, which becomes
    // "7200". UTC+5:30 gives 19800000 ms, which becomes "19800".
    Integer iLocalOffset = Integer.valueOf(TimeZone.getDefault().getOffset(dateNow.getTime()));
    // Convert milliseconds to seconds, because the TimeZoneOffset preference is stored in seconds.
    String strLocalOffsetSec = Integer.valueOf( iLocalOffset.intValue()/1000 ).toString();

    // Get the EnableSurveyPrompting default from the system variables
    boolean isSurveyPromptingEnable = false;

    // In minimal mode the system variable is not read, and EnableSurveyPrompting defaults to
    // false.
    if (!fMinimal) {
      SystemVariable systemVariable = SystemVariable.GetSysVar(Handler.DB_SYSVAR_METRICS_SOFTWAREQUALITYMETRICS , Handler.DB_SYSVAR_METRICS_METRICS_ENABLESURVEYPROMPTING);
      isSurveyPromptingEnable = systemVariable.toBoolean();
    }

    // For each application preference we have a different default value.
    String[][] strParameterReq = {
                    { "MainWindowState",                                   "maximized" },
                    { "MainWindowXPosition",                               "0" },
                    { "MainWindowYPosition",                               "0" },
                    { "MainWindowWidth",                                   "890" },
                    { "MainWindowHeight",                                  "620" },
                    { "OnlineHelpWindowXPosition",                         "100" },
                    { "OnlineHelpWindowYPosition",                         "100" },
                    { "OnlineHelpWindowWidth",                             "100" },
                    { "OnlineHelpWindowHeight",                            "100" },
                    { "MainWindowDividerPocation",                         "250" },
                    { "RowColorOdd",                                       "-1" },
                    { "RowColorEven",                                      "-1445384" },
                    { "GridsTableColor",                                   "-526345" },
                    { "RowPadding",                                        "9" },
                    { "NumRowsPerPage",                                    "100" },
                    { "RowFontHeight",                                     defaultFontHeight },
                    { "RowFontType",                                       "Dialog" },
                    { "MenuFontHeight",                                    defaultFontHeight },
                    { "MenuFontType",                                      "Dialog" },
                    { "TreeFontHeight",                                    defaultFontHeight },
                    { "TreeFontType",                                      "Dialog" },
                    { "BookmarkedNodesNumber",                             "10" },
                    { "ChartsItemsNumber",                                 "-1" },
                    { "Language",                                          defaultLanguage },
                    { "TimeZone",                                          "" },
                    { "TimeZoneOffset",                                    strLocalOffsetSec },
                    { "DateFormat",                                        defaultDateFormat },
                    { "DateFormatOffset",                                  "0" },
                    { "NodesSortByName",                                   "false" },
                    { "LookAndFeel",                                       "javax.swing.plaf.metal.MetalLookAndFeel" },
                    { "ThemePackFilename",                                 "BMCthemepack.zip" },
                    { "HwInventoryDisplayType",                            "ByInstance" },
                    { "SwInventoryDisplayType",                            "ByProperty" },
                    { "CustInventoryDisplayType",                          "ByProperty" },
                    { "PatchInventoryDisplayType",                         "ByProperty" },
                    { "SecurityInventoryDisplayType",                      "ByProperty" },
                    { "SecurityProductsInventoryDisplayType",              "ByProperty" },
                    { "PowerManagementInventoryDisplayType",               "ByInstance" },
                    { "SavingDirectory",                                   "" },
                    { "SMTPServerName",                                    "" },
                    { "SMTPServerPort",                                    "25" },
                    { "SMTPAuthentication",                                "_DB_SYSVAR_MAIL_AUTHENTICATENEVER_" },
                    { "SMTPUserName",                                      "" },
                    { "SMTPPassword",                                      "" },
                    { "PMInformationPopup",                                "1" },
                    { "PMInformationPopupText",                            "" },
                    { "PMExtendCountdown",                                 "0" },
                    { "PMInformationPopupTimeOut",                         "5" },
                    { "PMInformationPopupTimeOutInc",                      "1" },
                    { "PMInformationPopupTimeOutMax",                      "2" },
                    { "PMQuietMode",                                       "1" },
                    { "PMStopOnError",                                     "0" },
                    { "PMLockMouseAndKeyboard",                            "0" },
                    { "PMLockMouseAndKeyboardMessage",                     "" },
                    { "PMForceInstall",                                    "1" },
                    { "PMRetryAttempts",                                   "5" },
                    { "PMOfficeInstallType",                               "3" },
                    { "PMUserName",                                        "" },
                    { "PMPassword",                                        "" },
                    { "PMOfficeInstallPointPath",                          "" },
                    { "PMOfficeOriginalMediaPath",                         "" },
                    { "PMPostSafeRebootProgramName",                       "" },
                    { "PMRebootType",                                      "1" },
                    { "PMPostOptionMask",                                  "35" },
                    { "PMPostInitialTimeMin",                              "2" },
                    { "PMPostTimeIncrementMin",                            "2" },
                    { "PMPostMaxTimeMin",                                  "5" },
                    { "PMPostUserName",                                    "" },
                    { "PMFromDate",                                        "" },
                    { "PMToDate",                                          "" },
                    { "PMSeverity",                                        "" },
                    { "EventFilterSeverityOperator",                       "" },
                    { "EventFilterSeverityValue",                          "" },
                    { "EventFilterCategoryOperator",                       "" },
                    { "EventFilterCategoryValue",                          "" },
                    { "EventFilterAcknowledgedByOperator",                 "" },
                    { "EventFilterAcknowledgedByValue",                    "" },
                    { "EventFilterModifyAdminOperator",                    "" },
                    { "EventFilterModifyAdminValue",                       "" },
                    { "EventFilterNotesOperator",                          "" },
                    { "EventFilterNotesValue",                             "" },
                    { "OpenPropertiesAtObjectCreation",                    "true" },
                    { "InventoryEmptyFields",                              "true" },
                    { "AssignActivation",                                  "_DB_ACTIVATION_SEMIAUTOMATIC_" },
                    { "UnassignActivation",                                "_DB_ACTIVATION_SEMIAUTOMATIC_" },
                    { "SemiAutomaticActivation",                           "1" },
                    { "EnableTime",                                        "0" },
                    { "RemoteControlWallpaper",                            "true" },
                    { "RemoteControlAutoScroll",                           "true" },
                    { "RemoteControlMKLock",                               "false" },
                    { "RemoteControlViewOnly",                             "false" },
                    { "RemoteControlHidePhysicalScreen",                   "false" },
                    { "RemoteControlGetPointerPositions",                  "false" },
                    { "RemoteControlColorRes",                             "0" },
                    { "RemoteControlColorResEx",                           "0" },
                    { "RemoteControlColor",                                "0" },
                    { "RemoteControlDisplayAcceleration",                  "true" },
                    { "DaProcessDelay",                                    "10" },
                    { "DaProcessDisplayRefresh",                           "false" },
                    { "DaProcessDisplayThread",                            "false" },
                    { "DaProcessName",                                     "true" },
                    { "DaProcessID",                                       "true" },
                    { "DaProcessOwner",                                    "true" },
                    { "DaProcessCPU",                                      "true" },
                    { "DaProcessCPUTotal",                                 "true" },
                    { "DaProcessMemoryUsed",                               "true" },
                    { "DaProcessMemoryVirtual",                            "true" },
                    { "DaProcessThreadCount",                              "true" },
                    { "DaProcessParentID",                                 "true" },
                    { "DaProcessPath",                                     "true" },
                    { "DaSavedLogin",                                      "" },
                    { "DaSavedPassword",                                   "" },
                    { "AutomaticDependenciesActivation",                   "1" },
                    { "ViewType",                                          "_MENU_VIEWDETAILS_" },
                    { "AutoRefreshInterval",                               "30" },
                    { "QuickAutoRefreshInterval",                          "30" },
                    { "LockDownDelay",                                     "600" },
                    { "WaitingPopupDelay",                                 "3" },
                    { "NetworkInstallActivation",                          "0" },
                    { "OpRulePropagateModification",                       "1" },
                    { "SearchSensitiveCase",                               "false" },
                    { "AdvancedSearchAsDefault",                           "false" },
                    { "TopologyMembersAsDefault",                          "false" },
                    { "treeMouseClick",                                    "1" },
                    { "PatchNameFilter",                                   "true" },
                    { "DashboardChart",                                    "" },
                    { "DashboardPanel",                                    "PANEL_GUIDEDHELP" },
                    { "LogWindow",                                         "off" },
                    { "BalloonTip",                                        "true" },
                    { "QuickStartDisplay",                                 "true" },
                    { "EnableFullPath",                                    "true" },
                    { "startupGHPopup",                                    "true" },
                    { "EnableSurveyPrompting",                             isSurveyPromptingEnable ? "true":"false" },
                    { "UserAssignmentPolicy",                              "_ASSIGN_USERLOGIN_" },
                    { "UserAssignmentNotOnlyPrimaryUser",                  "false" },
                    { "ConsolidatedEmailAlert",                            "true" },
                    { "DiagnosticCredentials",                             "" },
                    { "PersistencyDefaultCN",                              "" },
                    { "PersistencyGlobalSettingsCN",                       "" },
                    { "PersistencyAttributCN",                             "" },
                    { "PersistencyRolloutPushCN",                          "" },
                    { "PersistencyRolloutServersAssignedCN",               "" },
                    { "PersistencyRolloutTargetsCN",                       "" },
                    { "PersistencyCapabilityCN",                           "" },
                    { "PersistencyAdminGroupCN",                           "" },
                    { "PersistencyOpeRuleCN",                              "" },
                    { "PersistencyObjNameHWInv",                           "" },
                    { "PersistencyObjNameSWInv",                           "" },
                    { "PersistencyObjNameCustInv",                         "" },
                    { "PersistencyObjNameSecurInv",                        "" },
                    { "PersistencyObjNamePatchInv",                        "" },
                    { "PersistencyObjNameVMInv",                           "" },
                    { "PersistencyObjNameSPMInv",                          "" },
                    { "PersistencyObjNameVPro",                            "" },
                    { "PersistencyObjPropHWInv",                           "" },
                    { "PersistencyObjPropSWInv",                           "" },
                    { "PersistencyObjPropCustInv",                         "" },
                    { "PersistencyObjPropSecurInv",                        "" },
                    { "PersistencyObjPropPatchInv",                        "" },
                    { "PersistencyObjPropVMInv",                           "" },
                    { "PersistencyObjPropSPMInv",                          "" },
                    { "PersistencyObjPropValueHWInv",                      "" },
                    { "PersistencyObjPropValueSWInv",                      "" },
                    { "PersistencyObjPropValueCustInv",                    "" },
                    { "PersistencyObjPropValueSecurInv",                   "" },
                    { "PersistencyObjPropValuePatchInv",                   "" },
                    { "PersistencyObjPropValueVMInv",                      "" },
                    { "PersistencyObjPropValueSPMInv",                     "" },
                    { "PersistencyDeviceAssigned",                         "" },
                    { "PersistencyGroupAssigned",                          "" },
                    { "PersistencyScanDeviceAssigned",                     "" },
                    { "PersistencyScanGroupAssigned",                      "" },
                    { "Persistency.DevicesList",                           "" },
                    { "PersistencyQueryCN",                                "" },
                    { "PersistencyQueryPreviewCN",                         "" },
                    { "PersistencyTranferWindowScheduleCN",                "" },
                    { "PersistencyReportColumnCN",                         "" },
                    { "PersistencySubReportCN",                            "" },
                    { "PersistencyNODE_ID_REPORTPUBLIHCN",                 "" },
                    { "PersistencyNODE_ID_SUBREPORTOPTIONCN",              "" },
                    { "Persistency.VulnByAttributes",                      "" },
                    { "Persistency.VProRemoteControl",                     "" },
                    { "Persistency.CustomMapping",                         "" },
                    { "Persistency.InventoryStatus",                       "" },
                    { "PersistencySearchResults",                          "" },
                    { "PersistencySearchQuery",                            "" },
                    { "Persistency.SystemVars.allTables",                  "" },
                    { "Persistency.FAMDeviceType",                         "" },
                    { "Persistency.FAMCalculationCost",                    "" },
                    { "Persistency.FAMAttachments",                        "" },
                    { "Persistency.AllAdministrator.members",              "" },
                    { "Persistency.OneAdminGroup.members",                 "" },
                    { "Persistency.OneDeviceGroup.members",                "" },
                    { "Persistency.OneOpeRuleGroup.members",               "" },
                    { "Persistency.OneOpeRulePackageGroup.members",        "" },
                    { "Persistency.OneQueryGroup.members",                 "" },
                    { "Persistency.OneReportGroup.members",                "" },
                    { "Persistency.OneRollout.members",                    "" },
                    { "Persistency.OneRolloutGroup.members",               "" },
                    { "Persistency.OneTransferWindowGroup.members",        "" },
                    { "Persistency.Topology.members",                      "" },
                    { "Persistency.Topology.groups",                       "" },
                    { "PersistencySecurity",                               "" },
                    { "PersistencySecurityStatic",                         "" },
                    { "PersistencySecurityDynamic",                        "" },
                    { "PersistencyLicenses",                               "" },
                    { "PersistencyLostAndFound",                           "" },
                    { "PersistencyMonitObjGroup",                          "" },
                    { "PersistencyEvents",                                 "" },
                    { "PersistencyAutoDisc",                               "" },
                    { "PersistencySchedule",                               "" },
                    { "Persistency.DAPatchManagerCN.tableBulletinsList",   "" },
                    { "Persistency.DAPatchManagerCN.tableBulletinsListWizard", "" },
                    { "Persistency.DAPatchManagerCN.tableProductList",     "" },
                    { "Persistency.DAPatchManagerCN.tablePatchesList",     "" },
                    { "Persistency.DAGeneralPatchPremiumCN.tableGeneralList", "" },
                    { "Persistency.DAPatchPremiumCN.tablePatchesList",     "" },
                    { "Persistency.DAPatchManagerCN.tablePreInstall",      "" },
                    { "Persistency.DAPatchManagerCN.tableConfiguration",   "" },
                    { "Persistency.Patches.Devices",                       "" },
                    { "Persistency.Patches.Products",                      "" },
                    { "Persistency.OneUser.members",                       "" },
                    { "Persistency.OneUserGroup.members",                  "" },
                    { "PersistencyAssignedreports",                        "" },
                    { "PersistencyNODE_ID_INVENTORYHISTORY",               "" },
                    { "PersistencyNODE_ID_INVENTORYHISTORYBLACKLIST",      "" },
                    { "Persistency.InventoryHistoryBlackList",             "" },
                    { "Persistency.DADirectoryCN.tableEntries",            "" },
                    { "Persistency.DATopRegistryCN.tableEntries",          "" },
                    { "Persistency.DATopServicesCN.tableEntries",          "" },
                    { "Persistency.DATopWindowsEventCN.tableEntries",      "" },
                    { "Persistency.OneOpeRulePackageCN.tableEntries",      "" },
                    { "Persistency.DATopProcessCN.tableEntries",           "" },
                    { "Persistency.DeviceRelayList",                       "" },
                    { "Persistency.ScanPort",                              "" },
                    { "Persistency.ScanProtocol",                          "" },
                    { "Persistency.ScanStage",                             "" },
                    { "Persistency.Sessions",                              "" },
                    { "Persistency.TargetList",                            "" },
                    { "Persistency.Vulnerability",                         "" },
                    { "Persistency.ScannerInfo",                           "" },
                    { "Persistency.OneScheduleTemplateGroup",              "" },
                    { "PersistencyVMSearch",                               "" },
                    { "PersistencyLicenseUnitSearch",                      "" },
                    { "Persistency.VMSoftUpdate",                          "" },
                    { "Persistency.VMScannerUpdate",                       "" },
                    { "Persistency.VMOption",                              "" },
                    { "Persistency.VMProxy",                               "" },
                    { "Persistency.CRuleAssigned",                         "" },
                    { "Persistency.CRuleCriteria",                         "" },
                    { "Persistency.PatchScanningDevGrpInv",                "" },
                    { "Persistency.CRuleResults",                          "" },
                    { "Persistency.CRuleCriteriaResults",                  "" },
                    { "Persistency.OneCRuleGroup",                         "" },
                    { "Persistency.ComplianceConfiguration",               "" },
                    { "Persistency.AffectedDevices",                       "" },
                    { "Persistency.DARemoteInventoryCN.tableParams",       "" },
                    { "Persistency.DeviceManagement",                      "" },
                    { "Persistency.DATimerCN.tableTimers",                 "" },
                    { "Persistency.Rollout",                               "" },
                    { "Persistency.AsynchronousActions",                   "" },
                    { "Persistency.ComplianceGroup",                       "" },
                    { "Persistency.ScanConfigGroup",                       "" },
                    { "Persistency.ScanPortGroup",                         "" },
                    { "Persistency.VulnGroup",                             "" },
                    { "Persistency.Applications",                          "" },
                    { "Persistency.OneApplicationGroup",                   "" },
                    { "Persistency.ComplianceConstants",                   "" },
                    { "Persistency.ConnectedConsole",                      "" },
                    { "Persistency.DARemoteControlCN.tableRemoteControl",  "" },
                    { "Persistency.LicensedApplicationsApps",              "" },
                    { "Persistency.LicensedApplicationsQueries",           "" },
                    { "Persistency.LicensedApplicationsLicenses",          "" },
                    { "Persistency.LicensedApplicationsAttachments",       "" },
                    { "Persistency.LicensedAppsConfiguration",             "" },
                    { "Persistency.LicensedAppDev",                        "" },
                    { "Persistency.LicensedAppDevSearch",                  "" },
                    { "Persistency.LicensedAppGrp",                        "" },
                    { "Persistency.LicensedAppGrpSearch",                  "" },
                    { "Persistency.HardwareSummary",                       "" },
                    { "Persistency.SecuritySummary",                       "" },
                    { "Persistency.FAMDevices",                            "" }
    };
  // Copy the table into two parallel vectors, so index i in both always refers to the same
  // preference. The row order is part of the behaviour: the merge below walks the rows in this
  // order.
  for (int i=0 ; i < strParameterReq.length; i++ ) {
    vctPreferenceTyp.add(strParameterReq[i][0]);
    vctPreferenceVal.add(strParameterReq[i][1]);
  }

  // Ask the agent for the preferences of the current administrator
  Hashtable htTmp = new Hashtable();
  // Preferences are fetched for the login held in strCurrentUser, so it must be set before this
  // runs.
  htTmp.put(Handler.DB_PARAM_ADMINLOGIN, strCurrentUser);
  // Failing to reach the agent is fatal here: an Exception with no message is thrown and no
  // preference is set. A successful call that returns no table still ends with defaults.
  if (agentProxy.PerformAction(Handler.DB_ACTNAME_ADMIN_GETPREF, htTmp)) {

    Hashtable htResult = agentProxy.GetHashTable();

    boolean isLocalTimeZone = false;

    // A successful call can still return no table. In that case a message is printed and defaults
    // are used.
    if (htResult != null) {
      for (int i=0; i < vctPreferenceTyp.size(); i++) {

        String strSearchedKey = (String) vctPreferenceTyp.elementAt(i);
        if (htResult.containsKey(strSearchedKey)) {

          // An empty time zone means the local offset is used
          if (strSearchedKey.equals("TimeZone")) {
            // A returned TimeZone that is empty marks the time zone as local. The flag then stays
            // set for the rest of the loop.
            Object objValue = htResult.get(strSearchedKey);
            if (objValue.toString().equals(""))
              isLocalTimeZone = true;
          }

          // Use the local offset instead of the stored one only when the stored TimeZone was
          // empty. This works only because "TimeZone" comes before "TimeZoneOffset" in the table,
          // so the flag is already set when the offset row is reached. Swapping those two rows
          // would keep the stored offset. If the agent sends no TimeZone key at all, the flag
          // stays false and a stored offset wins.
          if ( isLocalTimeZone && strSearchedKey.equals("TimeZoneOffset")) {
            propertiesPreferences.setProperty( strSearchedKey, (String) vctPreferenceVal.elementAt(i));
            // This count goes up each time a preference is filled from a default rather than from
            // the agent's answer, including the local time zone offset.
            iNumberOfAccessToSetPref ++;
          }
          else
            propertiesPreferences.setProperty( strSearchedKey, (String) htResult.get(strSearchedKey) );

          // Remove each matched key from the agent's table. After the loop, only keys the default
          // table does not list are left in it, and those are copied as extra preferences below.
          htResult.remove(strSearchedKey);
        }
        else {
          propertiesPreferences.setProperty( strSearchedKey, (String) vctPreferenceVal.elementAt(i));
          // The agent did not return this key, so the default from the table is used and counted.
          iNumberOfAccessToSetPref ++;
        }
      }

      // Set only when the agent returned a table. With no table, every preference falls back to
      // its default in the block below.
      bLoadedFrmDb = true;

      // Drop the status entry so it is not stored as a preference by the copy of leftover keys.
      htResult.remove("ErrorCode");

      // Keys the agent returned that have no default are kept as well, so stored preferences
      // unknown to this table are not lost. Each value is cast to String, so a non-String value
      // would throw ClassCastException.
      Enumeration enumNewKeys = htResult.keys();
      while (enumNewKeys.hasMoreElements()) {
        String newKey = enumNewKeys.nextElement().toString();
        propertiesPreferences.setProperty(newKey, (String) htResult.get(newKey));
      }

    } else
                System.out.println("No preference found, switching to default.");

    // At this stage, set preference to defaut
    if (!bLoadedFrmDb) {
      // Fill every preference with its default and count each one. This runs only when the agent
      // gave no table.
      for (int i=0; i < vctPreferenceTyp.size(); i++) {
        propertiesPreferences.setProperty( (String) vctPreferenceTyp.elementAt(i), (String) vctPreferenceVal.elementAt(i) );
        iNumberOfAccessToSetPref ++;
      }
    }

    // Only the local reference to the request table is cleared here. The table was already sent
    // with the request.
    htTmp = null;
  } else {
    System.out.println("FAILED !! ************************");
    throw new Exception();
  }

  }

  //--------------------------------------------------------------------------

  @Override
  public String GetConsoleUID() {
    // Returns an empty string until a console UID is assigned.
    return strConsoleUID;
  }

  //--------------------------------------------------------------------------

  private void RefreshMRU() {
    RefreshMRU(null);
  }

  //--------------------------------------------------------------------------

}

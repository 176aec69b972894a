package com.velrania.console;
import com.velrania.console.datatable.ConsolePane;
import com.velrania.console.frames.MtxFrame;
import com.velrania.console.nodes.ConsoleNode;
import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentEnumList;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckLicensesRights;
import com.velrania.console.utils.GuidedHelpPanel;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.ObjectType;
import com.velrania.console.utils.ObjectTypeList;
import com.velrania.console.utils.SystemVariable;
import com.velrania.console.utils.WidgetLocale;
import com.velrania.console.utils.WindowFramePersistency;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JMenuItem;
import javax.swing.event.ChangeListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * Main console frame. It routes tree selection to the right-hand pane, keeps recent-node and
 * recent-connection queues, and batches preference and usage-metrics changes into periodic
 * auto-saves.
 */
public class ConsoleWindow extends MtxFrame implements ActionListener,
    ChangeListener, ConsoleNodeServices
{
  /**
   * One entry in the recent-nodes queue or the recent-connections queue. An entry is identified by
   * object type, object id and parent id. Path is the "/"-joined tree path string at the time it
   * was recorded.
   */
  class MRUInformationObject
  {
    public String strObjectType;
    public Integer iObjectId;
    public Integer iObjectParentId;
    public Object Path;
    public Integer iAccessCount;
    public Integer iConnections;

    public MRUInformationObject()
    {
    }
  }

  private javax.swing.JLabel labelShavlik = new javax.swing.JLabel();
  private GuidedHelpPanel guidedHelpPanel;
  private boolean fGuidedHelp = false;
  private boolean fRedirect = false;
  private ScrollingTree treeMain;
  private JMenuItem itemAddBookmarks;
  private Properties propertiesPreferences = new Properties();
  private Properties propertiesReferenceForChanges = new Properties();
  private String strCurrentUser;
  private String strCurrentPassword;
  private boolean fTableSearch = false;
  private javax.swing.JComboBox comboFind;

  private boolean fMinimal = false;

  private int iNumberOfAccessToSetPref = 0;

  private javax.swing.JSplitPane paneMain;

  private WindowFramePersistency ourFramePersistency;

  private ConsoleNode lastSelectedNode = null;
  private TreePath lastSelectedPath = null;
  private TreePath previousSelectedPath = null;

  private AgentXmlProxy agentAutoSave;
  private AgentXmlProxy agentAdminPrefProxy;

  private TimerLockDownConsole timerLockDown;

  private Vector vecMRUqueue = null;
  private Vector vecConnectionsQueue = new Vector();
  private Hashtable hashVisitsCountByProduct = null;
  private Hashtable hashVisitsCountByCategory = null;
  public long lConsoleLaunchTime = 0;
  public int iWRCInstanceCounter = 0;

  private boolean fValidity = true;

  private javax.swing.JLabel labelHome;
  private javax.swing.JLabel linkGuidedHelp;

  private String StrQuickTableSearch;

  private ObjectTypeList objectTypeList = null;

  Boolean fMetricsEnable = null;
  Boolean fMetricsUsageStatisticsEnable = null;
  Boolean fMetricsProductPerformanceEnable = null;

  /**
   * Replaces this window with a fresh one for the same user. Frame layout, licence state and
   * pending auto-save data are written out first, while this window still holds them. If creating
   * the new window throws, the message is printed and this window stays open, because ExitForm is
   * never reached.
   */
  @Override
  public void FullRestart()
  {
    if (ourFramePersistency != null)
    {
      ourFramePersistency.SaveFrameToConfig(this);
    }

    CheckLicensesRights.RefreshLicenses();

    fValidity = CheckLicensesRights.GetLicensesValidityFromDb();

    ConsoleAutoSave();

    AgentEnumList.ClearAgentEnumList();
    try
    {
      setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.
          WAIT_CURSOR));

      ConsoleWindow winMain = new ConsoleWindow(strCurrentUser, strCurrentPassword,
                                                new Integer(0), "", "", new Integer(0), false, false, false, "");

      winMain.setVisible(true);

      // The lock-down timer is stopped only after the replacement is visible, so this window stays
      // locked down until it hands over.
      if (timerLockDown.isRunning())
      {
        timerLockDown.stop();
      }
      setCursor(java.awt.Cursor.getDefaultCursor());
      ExitForm();
    }
    catch (Exception ex)
    {
      System.out.println("***FAILED to instantiate ConsoleWindow ()");
    }
  }

  /**
   * Handles a change of tree selection: deselects the previous node, builds a new right-hand
   * panel, updates search and bookmark state, and records metrics and MRU data. Returns at once
   * when nothing is selected.
   */
  private void TreeItemSelected()
  {
    fRedirect = false;
    stopCurrentDataRequestThread();

    DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode)
        GetJTree().getLastSelectedPathComponent();
    if (selectedNode == null)
    {
      return;
    }

    ConsoleNode nodeSelected = (ConsoleNode) selectedNode.getUserObject();

    verifySaveMadeOnXmlInventoryNode(lastSelectedNode, nodeSelected);

    ConsolePane curPane = nodeSelected.getTabMember();
    if (curPane != null)
    {
      curPane.DoInitialSetupIfNeeded();
    }


    // FinishInitialisation runs at most once per node, on its first selection.
    if (nodeSelected.fHasFinishInitBeenCalled == false)
    {
      nodeSelected.FinishInitialisation();
      nodeSelected.fHasFinishInitBeenCalled = true;
    }

    SetStatus(WidgetLocale.Lookup("_STATUSBAR_HELP_MESSAGE_") );
    // The old node is deselected before lastSelectedNode is overwritten. previousSelectedPath is
    // only replaced when there was an earlier path, so it survives the first selection.
    if (lastSelectedNode != null)
    {
      lastSelectedNode.NodeDeselected();
    }
    if (lastSelectedPath != null)
    {
      previousSelectedPath = lastSelectedPath;
    }
    lastSelectedNode = nodeSelected;
    lastSelectedPath = GetJTree().getSelectionPath();

    AutoEnableMenuBookmark(nodeSelected);

    Component component = nodeSelected.NodeSelected();
    int loc = paneMain.getDividerLocation();
    int fix_move = GetPreferenceInteger("MainWindowDividerPocation");
    // The divider position is saved only when it has moved. A location of exactly 1 is never
    // saved.
    if (loc != 1 && loc != fix_move)
    {
      SetPreference("MainWindowDividerPocation", new Integer(loc).toString());
    }

    javax.swing.JPanel newRightPanel = new javax.swing.JPanel(new java.awt.BorderLayout());

    newRightPanel.setBackground(java.awt.Color.white);

    labelShavlik.setVisible(false);

    if (GetGuidedHelpPanel() != null)
    {
      newRightPanel.remove(GetGuidedHelpPanel());
    }

    String strNodeName = nodeSelected.toString();
    if (!strNodeName.equals(WidgetLocale.Lookup("_NODENAME_HOME_")))
    {
      if (!fMinimal)
      {
        labelHome.setVisible(true);

        linkGuidedHelp.setVisible(true);

        if (nodeSelected.GetParentTopNode().toString().equals(WidgetLocale.Lookup("_NODENAME_PATCHMANAGEMENTPREMIUM_")) ||
            nodeSelected.GetOnlineHelpID().toString().equals("con_patchinventory") ||
            nodeSelected.GetParentNode().toString().equals(WidgetLocale.Lookup("_NODENAME_PATCHINVENTORY_")))
        {
          java.awt.GridBagConstraints gridBagConstraints = new
              java.awt.GridBagConstraints();
          gridBagConstraints.gridy = 1;
          gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
          gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
          gridBagConstraints.gridx = 1;
          gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 25);

          labelShavlik.setVisible(true);

        }
      }

      if (!fMinimal)
      {
        DisplayGuidedHelpPanel();
      }
      if (GetGuidedHelpPanel() != null)
      {
        GetGuidedHelpPanel().setVisible(true);
      }
    }
    else
    {
      if (!fMinimal)
      {
        labelHome.setVisible(false);

        linkGuidedHelp.setVisible(false);
      }
      if (GetGuidedHelpPanel() != null)
      {
        GetGuidedHelpPanel().setVisible(false);
      }
    }
    if (GetGuidedHelpPanel() != null)
    {
      GetGuidedHelpPanel().setBackground(Color.WHITE);
      newRightPanel.add(GetGuidedHelpPanel(), "North");
    }
    newRightPanel.add(component, "Center");
    paneMain.setRightComponent(newRightPanel);

    int iLevel = selectedNode.getLevel();
    if (iLevel >= 1)
    {
      treeMain.setBackground(java.awt.Color.white);


    }

    // A 1x1 minimum size lets the user drag the divider almost fully to the right.
    newRightPanel.setMinimumSize(new Dimension(1, 1));

    paneMain.setDividerLocation(loc);
    paneMain.setDividerSize(3);


    ( (javax.swing.plaf.basic.BasicSplitPaneUI) paneMain.getUI()).getDivider().
        setBorder(javax.swing.BorderFactory.createMatteBorder(0, 4, 0, 4,
          new java.awt.Color(150, 150, 150)));




    setTitle("BMC FootPrints Asset Core - " + nodeSelected.toString());
    newRightPanel = null;

    if (fGuidedHelp && guidedHelpPanel != null)
    {
      guidedHelpPanel.Start(1);
    }
    if (!fMinimal)
    {
      if (lastSelectedNode != null)
      {
        ConsolePane csp = lastSelectedNode.GetSelectedPane();
        fTableSearch = (csp.CanSearch());
      }
      else
      {
        fTableSearch = false;
      }
      if (fTableSearch)
      {
        // The find combo has a second entry, the quick table search, only while the selected pane
        // can search. A count of 1 or 2 tells whether that entry is already present.
        if (comboFind.getItemCount() == 1)
        {
          comboFind.addItem(StrQuickTableSearch);
        }
      }
      else
      {
        if (comboFind.getItemCount() == 2)
        {
          comboFind.removeItemAt(1);
        }
      }
    }

    if (nodeSelected != null)
    {
      // The metrics flags are read from system variables once, on first use, and cached for the
      // life of this window.
      if (fMetricsEnable == null)
      {
        fMetricsEnable = SystemVariable.GetSysVar(Handler.DB_SYSVAR_METRICS_SOFTWAREQUALITYMETRICS,
                                                  Handler.DB_SYSVAR_METRICS_ENABLESOFTWAREQUALITYMETRICS).toBoolean();
      }

      if (fMetricsUsageStatisticsEnable == null)
      {
        fMetricsUsageStatisticsEnable =
            SystemVariable.GetSysVar(Handler.DB_SYSVAR_METRICS_SOFTWAREQUALITYMETRICS,
                                     Handler.DB_SYSVAR_METRICS_GATHERPRODUCTUSAGESTATISTICS).
            toBoolean();
      }

      if (fMetricsEnable == true && fMetricsUsageStatisticsEnable == true)
      {
        String strObject = nodeSelected.GetMetricsIdentifier();
        if (!strObject.equals("_METRICSIDENTIFIER_NO_"))
        {
          AddVisitCount(strObject);
        }
      }
    }

    // Recent nodes are recorded only for searchable nodes, and only while the bookmark limit is
    // non-zero.
    if (IsAvailableForSearch(nodeSelected) && (GetPreferenceInteger(
        "BookmarkedNodesNumber")
                                               != 0))
    {
      Integer objectParentId = null;
      if (nodeSelected.GetParentNode().GetObjectId() != null)
      {
        objectParentId = new
            Integer(nodeSelected.GetParentNode().GetObjectId().intValue());
      }
      else
      {
        // A parent without an object id is stored as parent id 0.
        objectParentId = 0;
      }

      // Top nodes are not recorded. The early return skips only the MRU step, because all display
      // work is already done.
      if (IsTopNode(nodeSelected.GetObjectType(), nodeSelected.GetObjectId()))
      {
        return;
      }
      MRUInformationObject oInfo = new MRUInformationObject();
      oInfo.strObjectType = nodeSelected.GetObjectType();
      oInfo.iObjectId = nodeSelected.GetObjectId();
      oInfo.iObjectParentId = objectParentId;

      TreePath selPath = GetJTree().getSelectionPath();
      Object oSelPath[] = new Object[selPath.getPathCount()];
      Object path[] = selPath.getPath();
      String fullPath = "";
      // Joins every path element including the root, e.g. "Root/Devices/PC1". GetCurrentFullPath
      // leaves the root out.
      for (int i = 0; i < selPath.getPathCount(); i++)
      {
        if (i != 0)
        {
          fullPath += "/";
        }
        fullPath += path[i].toString();
      }
      oInfo.Path = fullPath;
      FillMRUqueue(oInfo);
    }
  }

  /**
   * Counts connections to a device, keyed by device type, device id and the selected node's parent
   * id. The parent id is 0 when there is no parent or it has no id. A new key starts with a count
   * of 1.
   */
  @Override
  public void UpdateLastConnections(Integer iDeviceId)
  {
    String strObjectType = Handler.OBJECTTYPE_DEVICE;
    Integer objectParentId = 0;

    DefaultMutableTreeNode selectedTreeNode = (DefaultMutableTreeNode)
        GetJTree().getLastSelectedPathComponent();
    if (selectedTreeNode == null)
    {
      return;
    }
    ConsoleNode selectedConsoleNode = (ConsoleNode) selectedTreeNode.getUserObject();
    if (selectedConsoleNode == null)
    {
      return;
    }
    ConsoleNode parentNode = selectedConsoleNode.GetParentNode();
    if (parentNode != null)
    {
      if (parentNode.GetObjectId() != null)
      {
        objectParentId = new
            Integer(selectedConsoleNode.GetParentNode().GetObjectId().intValue());
      }
    }

    boolean fRepositoryExisted = false;
    for (int i = 0; i < vecConnectionsQueue.size(); i++)
    {
      MRUInformationObject oInfo = (MRUInformationObject) vecConnectionsQueue.
          elementAt(i);
      if (oInfo.strObjectType.equals(strObjectType) &&
          oInfo.iObjectId.intValue() == iDeviceId.intValue() &&
          oInfo.iObjectParentId.intValue() == objectParentId.intValue())
      {
        // Unboxes and reboxes the Integer. Since entries are added only when no key matches, at
        // most one entry matches.
        oInfo.iConnections++;
        fRepositoryExisted = true;
      }
    }

    if (fRepositoryExisted == false)
    {
      MRUInformationObject oInfo = new MRUInformationObject();
      oInfo.strObjectType = strObjectType;
      oInfo.iObjectId = iDeviceId;
      oInfo.iObjectParentId = objectParentId;
      oInfo.iConnections = 1;
      TreePath selPath = GetJTree().getSelectionPath();
      Object oSelPath[] = new Object[selPath.getPathCount()];
      Object path[] = selPath.getPath();
      String fullPath = "";
      for (int i = 0; i < selPath.getPathCount(); i++)
      {
        if (i != 0)
        {
          fullPath += "/";
        }
        fullPath += path[i].toString();
      }
      oInfo.Path = fullPath;

      vecConnectionsQueue.add(oInfo);
    }
  }

  /**
   * Returns false for a null node, an unknown object type, a null or 0 object id, or a type whose
   * search flag is null or false.
   */
  private boolean IsAvailableForSearch(ConsoleNode nodeSelected)
  {
    if (nodeSelected == null)
    {
      return false;
    }

    ObjectType objectType = objectTypeList.GetType(nodeSelected.
        GetObjectType());
    Integer iID = nodeSelected.GetObjectId();

    if (iID == null || objectType == null)
    {
      return false;
    }

    if (iID.equals(new Integer(0)))
    {
      return false;
    }

    Boolean fIsAvailable = objectType.IsAvailableForSearch();
    if (fIsAvailable != null && fIsAvailable == true)
    {
      return true;
    }
    return false;
  }

  /**
   * The bookmark menu item is enabled only for searchable, non-top nodes whose parent has an
   * object type.
   */
  private void AutoEnableMenuBookmark(ConsoleNode nodeSelected)
  {
    if (itemAddBookmarks == null)
    {
      return;
    }

    boolean fAvail = false;

    if (nodeSelected != null &&
        nodeSelected.GetParentNode() != null &&
        nodeSelected.GetParentNode().GetObjectType() != null)
    {
      fAvail = IsAvailableForSearch(nodeSelected);

      if (fAvail &&
          IsTopNode(nodeSelected.GetObjectType(), nodeSelected.GetObjectId()))
      {
        fAvail = false;
      }
    }

    itemAddBookmarks.setEnabled(fAvail);
  }

  /**
   * Sends the pending data in one action: changed preferences, MRU and connection queues, visit
   * counts and launch time. It does nothing while iWRCInstanceCounter is 1 or more.
   */
  public void ConsoleAutoSave()
  {
    if (iWRCInstanceCounter >= 1)
    {
      return;
    }
    Hashtable hashParams = new Hashtable();

    Hashtable hashPreferencesChangedSinceLastSave = new Hashtable();
    Enumeration propertiesKeysEnumeration = propertiesPreferences.keys();
    while (propertiesKeysEnumeration.hasMoreElements())
    {

      String currentKey = propertiesKeysEnumeration.nextElement().toString();
      String currentPreferencesPropertiesValue = GetPreference(currentKey);

      // Preferences are compared with the last-sent snapshot. The snapshot is updated here, before
      // the send, so each change appears in only one auto-save, whatever the send's result.
      if (!currentPreferencesPropertiesValue.equals(propertiesReferenceForChanges.
          getProperty(currentKey)))
      {
        propertiesReferenceForChanges.setProperty(currentKey,
            currentPreferencesPropertiesValue);
        hashPreferencesChangedSinceLastSave.put(currentKey, currentPreferencesPropertiesValue);
      }
    }
    if (!hashPreferencesChangedSinceLastSave.isEmpty())
    {
      hashParams.put(Handler.DB_PARAM_PREFERENCES, hashPreferencesChangedSinceLastSave);
      iNumberOfAccessToSetPref = 0;
    }

    // Both queues are sent only while the bookmark limit is non-zero. Otherwise they stay in
    // memory.
    if (GetPreferenceInteger("BookmarkedNodesNumber") != 0)
    {
      Vector vTemp = null;
      Vector vecRecentInventoryNodes = new Vector();
      Vector vecRecentConnections = new Vector();

      if (vecMRUqueue != null)
      {
        int iNumberOfElements = vecMRUqueue.size();

        for (int iLoop = 0; iLoop < iNumberOfElements; iLoop++)
        {
          MRUInformationObject oInfo = (MRUInformationObject) vecMRUqueue.
              elementAt(iLoop);
          Hashtable hashData = new Hashtable();

          hashData.put(Handler.DB_PARAM_OBJECTTYPE, oInfo.strObjectType);
          hashData.put(Handler.DB_PARAM_OBJECTID, oInfo.iObjectId);
          hashData.put(Handler.DB_PARAM_PARENTID, oInfo.iObjectParentId);
          hashData.put("ObjectPath", oInfo.Path.toString());

          vecRecentInventoryNodes.add(hashData);
        }
        hashParams.put(Handler.DB_PARAM_VALUES, vecRecentInventoryNodes);
      }

      if (vecConnectionsQueue.size() > 0)
      {
        for (int i = 0; i < vecConnectionsQueue.size(); i++)
        {
          MRUInformationObject oInfo = (MRUInformationObject) vecConnectionsQueue.
              elementAt(i);
          Hashtable hashData = new Hashtable();
          hashData.put(Handler.DB_PARAM_OBJECTTYPE, oInfo.strObjectType);
          hashData.put(Handler.DB_PARAM_OBJECTID, oInfo.iObjectId);
          hashData.put(Handler.DB_PARAM_PARENTID, oInfo.iObjectParentId);
          hashData.put("ObjectPath", oInfo.Path.toString());
          hashData.put(Handler.DB_PARAM_LASTCONNECTION, oInfo.iConnections);

          vecRecentConnections.add(hashData);
        }
        hashParams.put(Handler.DB_PARAM_DEVICE, vecRecentConnections);
      }
    }

    if (hashVisitsCountByProduct != null &&
        !hashVisitsCountByProduct.isEmpty())
    {
      hashParams.put("METRICSPARAM_VISITSBYPRODUCT", hashVisitsCountByProduct);
    }

    if (hashVisitsCountByCategory != null &&
        !hashVisitsCountByCategory.isEmpty())
    {
      hashParams.put("METRICSPARAM_VISITSBYCATEGORY", hashVisitsCountByCategory);
    }

    // Launch time is sent only when both the metrics and product-performance flags are true.
    if (lConsoleLaunchTime != 0)
    {
      if (fMetricsEnable == null)
      {
        fMetricsEnable = SystemVariable.GetSysVar(Handler.DB_SYSVAR_METRICS_SOFTWAREQUALITYMETRICS,
                                                  Handler.DB_SYSVAR_METRICS_ENABLESOFTWAREQUALITYMETRICS).toBoolean();
      }

      if (fMetricsProductPerformanceEnable == null)
      {
        fMetricsProductPerformanceEnable =
            SystemVariable.GetSysVar(Handler.DB_SYSVAR_METRICS_SOFTWAREQUALITYMETRICS,
                                     Handler.DB_SYSVAR_METRICS_GATHERPRODUCTPERFORMANCEDATA).
            toBoolean();
      }
      if (fMetricsEnable == true && fMetricsProductPerformanceEnable == true)
      {
        hashParams.put("METRICSPARAM_CONSOLELAUNCHTIME", lConsoleLaunchTime);
      }
    }

    // Login, MRU limit and language are added after this check, so on their own they never trigger
    // a save.
    if (hashParams.isEmpty())
    {
      return;
    }
    hashParams.put(Handler.DB_PARAM_ADMINLOGIN, strCurrentUser);
    hashParams.put(Handler.DB_PARAM_MRULIMIT, new Integer(GetPreferenceInteger("BookmarkedNodesNumber")));

    String tmpLanguage = GetPreference("Language");
    hashParams.put(Handler.DB_PARAM_LANGUAGE, tmpLanguage);

    // Queues, visit counts and launch time are released only on a successful action. On failure
    // they are kept and sent again next time.
    if (agentAutoSave.PerformAction(Handler.DB_ACTNAME_CONSOLEAUTOSAVE, hashParams))
    {
      int iResult = agentAutoSave.GetLatestResult();

      // The connections queue is cleared only when the MRU queue exists.
      if (vecMRUqueue != null)
      {
        vecMRUqueue.clear();
        vecConnectionsQueue.clear();
      }
      vecMRUqueue = null;
      // The MRU list is reloaded only when the action reports result 0.
      if (iResult == 0)
      {
        RefreshMRU();
      }

      if (hashVisitsCountByProduct != null)
      {
        hashVisitsCountByProduct.clear();
      }
      hashVisitsCountByProduct = null;
      if (hashVisitsCountByCategory != null)
      {
        hashVisitsCountByCategory.clear();
      }
      hashVisitsCountByCategory = null;
      // Reset so that launch time is reported once per launch.
      if (lConsoleLaunchTime != 0)
      {
        lConsoleLaunchTime = 0;
      }
    }
  }

  /**
   * Sends only the preferences that differ from the last-sent snapshot. It does nothing unless
   * preferences were set since the last reset. While the send runs, the title shows an auto-save
   * message and is then restored.
   */
  @Override
  public void SendAllAdminPrefToDb()
  {
    if (iNumberOfAccessToSetPref == 0)
    {
      return;
    }
    Object oXmlParams = null;

    Hashtable hashPreferences = new Hashtable();
    for (Enumeration e = propertiesPreferences.keys(); e.hasMoreElements(); )
    {
      String currentKey = e.nextElement().toString();
      String currentPreferencesPropertiesValue = GetPreference(currentKey);

      if (!currentPreferencesPropertiesValue.equals(propertiesReferenceForChanges.
          getProperty(currentKey)))
      {
        propertiesReferenceForChanges.setProperty(currentKey,
            currentPreferencesPropertiesValue);
        hashPreferences.put(currentKey, currentPreferencesPropertiesValue);
      }
    }

    // Returning here leaves iNumberOfAccessToSetPref unchanged.
    if (hashPreferences.isEmpty())
    {
      return;
    }
    else
    {
      String sTitle = getTitle();
      setTitle(WidgetLocale.Lookup("_WINTITLE_AUTOSAVE_MESSAGE_") );

      Hashtable ht1 = new Hashtable();
      ht1.put(Handler.DB_PARAM_ADMINLOGIN, strCurrentUser);
      ht1.put(Handler.DB_PARAM_PREFERENCES, hashPreferences);
      if (!agentAdminPrefProxy.PerformAction(Handler.DB_ACTNAME_ADMIN_SETPREF, ht1))
      {
        System.out.println("FAILED !! ***********************");
      }

      setTitle(sTitle);
    }

    iNumberOfAccessToSetPref = 0;
  }

  /**
   * Builds the selected path without the root, e.g. "Devices/PC1" for Root > Devices > PC1. A
   * selection must exist, because a null selection path is dereferenced.
   */
  @Override
  public String GetCurrentFullPath()
  {
    String strPath = "";
    Object[] oPath = GetJTree().getSelectionPath().getPath();
    int iLoop = 1;
    for (; iLoop < oPath.length; iLoop++)
    {
      if (iLoop > 1)
      {
        strPath += "/";
      }
      strPath += oPath[iLoop];
    }
    return strPath;
  }

  /**
   * Stores the preference locally, then sends that single preference at once instead of waiting
   * for the next batch. A failed send is only printed.
   */
  @Override
  public void SaveAdminPreference(String strPrefName, String strValue)
  {
    UpdatePreference(strPrefName, strValue);

    Hashtable ht = new Hashtable();
    ht.put(Handler.DB_PARAM_ADMINLOGIN, strCurrentUser);

    Hashtable ht1 = new Hashtable();
    ht1.put(strPrefName, strValue);
    ht.put(Handler.DB_PARAM_PREFERENCES, ht1);

    if (!agentAdminPrefProxy.PerformAction(Handler.DB_ACTNAME_ADMIN_SETPREF, ht))
    {
      System.out.println("FAILED !! ***********************");
    }
  }
}

package com.velrania.console;

import com.velrania.console.datatable.ConsolePane;
import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.frames.MtxFrame;
import com.velrania.console.inventories.filter.IInventoryFilterConsoleNode;
import com.velrania.console.nodes.ConsoleNode;
import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.nodes.OneRIScanJobGroupCN;
import com.velrania.console.nodes.OneScanJobGroupCN;
import com.velrania.console.nodes.RIScheduledJobsCN;
import com.velrania.console.nodes.ScheduledJobsCN;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.GuidedHelpPanel;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.ObjectTools;
import com.velrania.console.utils.ObjectType;
import com.velrania.console.utils.ObjectTypeList;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.StyledTextPane;
import com.velrania.console.utils.ThreadRequestManager;
import com.velrania.console.utils.TutorialListPanel;
import com.velrania.console.utils.WidgetLocale;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.event.ChangeListener;
import javax.swing.tree.TreePath;

public class ConsoleWindow extends MtxFrame implements ActionListener, ChangeListener, ConsoleNodeServices
{
  private GuidedHelpPanel guidedHelpPanel;
  private boolean fGuidedHelp = false;
  private boolean fRedirect = false;
  private String strGuidedHelpNodePath = "";
  private String strCurrentTutorialName = "";
  private String strTutorialPathActivating = "";
  private String strTutorialActivating = "";
  private String strGuidedHelpException = "";

  @Override
  public void PasteFromServerClipboard(Integer iParentId, String strParentType, boolean fRefreshAfter)
  {
    //--- Check for authorization
    boolean fAuthorized = ObjectTools.CheckAdminAccess(iParentId, strParentType, this, Handler.CAPOPERATION_WRITE);

    //--- If the parent is a device group, check the populate capability too
    if (strParentType.equals(Handler.OBJECTTYPE_DEVICE_GROUP))
      if (fAuthorized)
        fAuthorized = CheckCapabilitiesRights.CheckCapability(this, Handler.DB_CAPABILITY_DEVICEGROUPPOPULATE);

    // A device group parent needs both write access and the populate capability. Any other parent
    // needs write access only.
    if (fAuthorized) // If allowed...
    {
      // Hashtable rejects null keys and values, so iParentId and strParentType must be non-null
      // here. strParentType is already dereferenced by equals above.
      Hashtable hTableContent = new Hashtable();
      hTableContent.put(Handler.DB_PARAM_PARENTID, iParentId);
      hTableContent.put(Handler.DB_PARAM_PARENTTYPE, strParentType);

      // If destination node is "Scan Jobs" folder, looking for associated scanner id
      if (strParentType.equals(Handler.OBJECTTYPE_SCANJOB_FOLDER))
      {
        Integer iScannerId = new Integer(0);
        if (GetSelectedConsoleNode() instanceof ScheduledJobsCN)
        {
          ScheduledJobsCN jobsNode = (ScheduledJobsCN) GetSelectedConsoleNode();
          iScannerId = jobsNode.GetScanner();
        } else if (GetSelectedConsoleNode() instanceof OneScanJobGroupCN)
        {
          OneScanJobGroupCN jobsGroup = (OneScanJobGroupCN) GetSelectedConsoleNode();
          iScannerId = jobsGroup.GetScanner();
        }

        // A scanner id of 0 means the selected node is none of the scan job node types, so no
        // object id is sent and the server gets only the parent.
        if (iScannerId.intValue() != 0)
          hTableContent.put(Handler.DB_PARAM_OBJECT, iScannerId.toString());
      }

      // If destination node is "RI Scan Jobs" folder, looking for associated scanner id
      if (strParentType.equals(Handler.OBJECTTYPE_RISCANJOB_FOLDER))
      {
        Integer iScannerId = new Integer(0);
        if (GetSelectedConsoleNode() instanceof RIScheduledJobsCN)
        {
          RIScheduledJobsCN jobsNode = (RIScheduledJobsCN) GetSelectedConsoleNode();
          iScannerId = jobsNode.GetScanner();
        } else if (GetSelectedConsoleNode() instanceof OneRIScanJobGroupCN)
        {
          OneRIScanJobGroupCN jobsGroup = (OneRIScanJobGroupCN) GetSelectedConsoleNode();
          iScannerId = jobsGroup.GetScanner();
        }

        if (iScannerId.intValue() != 0)
          hTableContent.put(Handler.DB_PARAM_OBJECT, iScannerId.toString());
      }

      //Clipboard content warning
      if (strParentType.equals(Handler.OBJECTTYPE_OPERULE))
      {
        //--- If the confirmation is canceled, abort the process...
        int result = OptionPane.ShowConfirmDialog(this, WidgetLocale.Lookup("_MESSAGEBOXTITLE_CONFIRMATION_"), WidgetLocale.Lookup("_MESSAGEBOX_PASTEOPERULESTATUSCHANGED_"), 3);
        // A result of 0 from this confirmation aborts the paste. Any other result goes on to
        // contact the agent.
        if (result == 0)
          return;
      }

      // Connect to Agent
      AgentXmlProxy agProxy = GetAgentProxy();
      // If the call itself fails, nothing is refreshed and no message is shown.
      if (agProxy.PerformAction(Handler.DB_ACTNAME_CLIPBOARD_PASTE, hTableContent))
      {
        int iResult = agProxy.GetLatestResult();
        if (iResult == 0 && fRefreshAfter)
        {
          RefreshCurrentlySelectedPane();

          //reset MRU
          if (vecMRUqueue != null)
            vecMRUqueue.clear();
          // Drops any navigation queued but not yet sent to the server, because the paste has
          // changed the tree it refers to.
          vecMRUqueue = null;

          RefreshMRU(); 
        } else
        {
          //Error cases...
          System.out.println("Server-Side Error: " + iResult);         
        }
      } // END if (agProxy.PerformAction(Handler.DB_ACTNAME_CLIPBOARD_PASTE, hTableContent))
      agProxy = null;
    } else
    {
      // IF NOT ALLOWED TO WRITE ON THIS NODE...
      OptionPane.ShowMessageDialog(this, 
                                  WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), 
                                  WidgetLocale.Lookup("_ERRORCODE_12_"), 
                                  0);
    }
  }

  /** Hashtable containing names of top nodes filled with Hashtables (values for this specific node) */
  private Hashtable hashTopNodes = null;

  @Override
  public Hashtable GetHashtableTopNodes()
  {
    return hashTopNodes;
  }

  /** Vector of capabilities filled by GetCapabilities query. */
  private Vector vecObjectTypeCapabilities;

  @Override
  public Vector GetCapabilitiesVector()
  {
    return vecObjectTypeCapabilities;
  }

  @Override
  public String GetCapabilityName(String strId)
  {
    Hashtable hashtable = new Hashtable();
    if (vecObjectTypeCapabilities != null)
    {
      // Returns the name from the first capability table containing strId. It returns "" when none
      // does or no capabilities are loaded.
      for (int i = 0; i < vecObjectTypeCapabilities.size(); i++)
      {
        hashtable = (Hashtable) vecObjectTypeCapabilities.elementAt(i);
        if (hashtable.containsKey(strId))
          return (String) hashtable.get(strId);
      }
    }
    return "";
  }

  /**
   * Returns Hashtable of parameters associated to node name asked
   * @return Hashtable null if strName doesn't exist otherwise Hashtable containing
   * parameters & values of the node named strName.
   */
  @Override
  public Hashtable GetTopNodeParams(String strName)
  {
    Hashtable hashTopNode = new Hashtable();
    // Returns the stored table itself, so changes made by the caller affect hashTopNodes.
    if (hashTopNodes != null && hashTopNodes.containsKey(strName))
      return (Hashtable) hashTopNodes.get(strName);

    return null;
  }

  /**
   * Returns integer associated to top node named strName
   * @return 0 if the top node doesn't exist, otherwise the object id belonging to strName.
   */
  @Override
  public Integer GetTopNodeId(String strName)
  {
    Integer iTopNodeObjectId = new Integer(0);
    if (hashTopNodes != null)
    {
      if (hashTopNodes.containsKey(strName))
      {
        Hashtable hashTopNodeParams = (Hashtable) hashTopNodes.get(strName);
        if (hashTopNodeParams != null)
          return (Integer) hashTopNodeParams.get(Handler.DB_PARAM_OBJECTID);
      }
    }
    return iTopNodeObjectId;
  }

  /**
   * Returns true/false whether the node id is top id or not.
   */
  @Override
  public boolean IsTopNode(String strLookFor, Integer iId)
  {
    if (hashTopNodes != null)
    {
      if (iId != null && strLookFor != null && hashTopNodes.containsKey(strLookFor))
      {
        Hashtable hashTopNodeParams = (Hashtable) hashTopNodes.get(strLookFor);
        // Ids are compared by intValue because two equal Integer objects need not be the same
        // instance.
        if (((Integer) hashTopNodeParams.get(Handler.DB_PARAM_OBJECTID)).intValue() == iId.intValue())
          return true;
      }
    }
    return false;
  }
  
  /** ObjectTypeList sent by the server when the log on done */
  private ObjectTypeList objectTypeList = null;
    
  /**
   * Method to get icon image for string node type "ObjectType".
   * @return null if no small icon found, otherwise the small icon name.
   * */
  @Override
  public String GetNodeIconForObjectType(String strObjectType)
  {
    // objectTypeList is null until it is filled at logon, so calling this earlier throws.
    ObjectType objectType = objectTypeList.GetType(strObjectType);
    if (objectType == null)
      return null;
    
    String strSmallIcon = objectType.GetSmallIcon();
    // An empty icon name is reported as null, so callers only need one check.
    if (strSmallIcon.length() > 0)
      return strSmallIcon;
    else 
      return null;
  }
  
  /**
   * Method to get header icon image for string node type "ObjectType".
   * @return null if no header icon found, otherwise the large icon name.
   * */
  @Override
  public String GetHeaderIconForObjectType(String strObjectType)
  {
    ObjectType objectType = objectTypeList.GetType(strObjectType);
    if (objectType == null)
      return null;
    
    String strLargeIcon = objectType.GetLargeIcon();
    if (strLargeIcon.length() > 0)
      return strLargeIcon;
    else 
      return null;
  }
  
  @Override
  public ObjectTypeList GetObjectTypeList()
  {
    return this.objectTypeList;
  }
  
  @Override
  public Vector GetObjectTypeAttributes(String strObjectType)
  {
    // No null check here: strObjectType must be a type known to objectTypeList.
    return objectTypeList.GetType(strObjectType).GetAttributesList();
  }

  @Override
  public Boolean IsToBeTranslated(String strObjectType, String strAttributeName)
  {
    ObjectType objectType = objectTypeList.GetType(strObjectType);
    if (objectType != null)
      return objectType.IsToBeTranslated(strAttributeName);
    return false;
  }
  
  /**
   * Returns whether the given object type is a group.
   */
  @Override
  public boolean IsAGroup(String strObjectType)
  {
    ObjectType objectType = objectTypeList.GetType(strObjectType);
    if (objectType != null)
      return objectType.IsGroup();
    return false;
  }
  
  /**
   * This method searches through the objectTypeList
   * and returns the integer value linked to the objectType object.
   */
  @Override
  public int GetObjectTypeID(String strObjectType)
  {
    ObjectType objectType = objectTypeList.GetType(strObjectType);
    if (objectType != null)
      return objectType.GetObjectTypeID();
    // 0 stands for an unknown object type.
    return 0;
  }

  /** Instanciation of the Timer used for Console LockDown */
  private TimerLockDownConsole timerLockDown;
  
  /** 
   * Updates the lock down timer with the given delay; a delay of zero stops it.
   * */
  @Override
  public void UpdateTimerLockDownConsole(Integer iCountToZero)
  {
    //If the timer doesn't exist, no lock down policy set and get out.
    if (timerLockDown == null)
      return;

    // If no Count To Zero, stop the timer otherwise update it.
    if (iCountToZero.intValue() == 0)
    {
      timerLockDown.stop();
    } else
    {
      // The new delay is applied before starting. A timer that is already running just takes the
      // new delay rather than being started again.
      timerLockDown.SetDelayTimer(iCountToZero);
      if (!timerLockDown.isRunning())
        timerLockDown.start();
    }
  }

  /** Stops the Lock Down Console */
  @Override
  public void StopTimerLockDownConsole()
  {
    if (timerLockDown == null)
      return;

    timerLockDown.stop();
  }

  @Override
  public Frame GetModalOwnerFrame()
  {
    return this;
  }

  /** Shows the wait cursor while busy, the default cursor otherwise. */
  @Override
  public void SetIsBusy(boolean fBusy)
  {
    if (fBusy)
      setCursor(new Cursor(Cursor.WAIT_CURSOR));
    else
      setCursor(Cursor.getDefaultCursor());
  }

  /** 
   * JComboBox  Quick Search tool bar*/
  private JComboBox comboFind;
  private String StrQuickDeviceSearch;
  private String StrQuickTableSearch;
  /** boolean if in minimal mode (Read-only): result of opening the software in simple mode */
  private boolean fMinimal = false;
  private String strAccessToken = "";
  /** Target device name in case of deep link access*/
  private String strDeviceName;
  /** Target device icon in case of deep link access*/
  private String strDeviceIcon;
  /** ToolBar containing buttons */
  private JToolBar toolbarMain;
  /** Pane containing the navigation tree and the information pane */
  private JSplitPane paneMain;
  /** Last divider location used when maximizing and minimizing the treepane */
  private int LastDividerLocation;
  /** StatusBar located at the bottom */
  private StatusBar statusBar = null;
  /** True when in full screen mode */
  private boolean fFullScreen = false;
  /** JDialog frame containing the toolbar */
  private JDialog toolBarFrame;
  /** Agent Proxy used to register the MRU */
  private AgentXmlProxy agentMRUProxy;
  /** Agent Proxy for the alarm icon */
  private AgentXmlProxy agentAlarmProxy;

  /** Returns the StatusBar of the application */
  @Override
  public StatusBar GetStatusBar()
  {
    return statusBar;
  }

  @Override
  public boolean GetFullScreen()
  {
    return fFullScreen;
  }

  public JDialog GetToolBarFrame()
  {
    return toolBarFrame;
  }

  /** Returns a handle to the JToolBar Object */
  public JToolBar GetToolBar()
  {
    // Each call adds the link again. Swing's add takes the component off its current parent first,
    // so it is moved to the end of the toolbar rather than duplicated.
    if (!fMinimal)
      toolbarMain.add(linkGuidedHelp);
    return toolbarMain;
  }

  /** Returns the content pane of the window */
  @Override
  public Container GetContentPane()
  {
    return getContentPane();
  }

  @Override
  public void ClearAlarmCellContents()
  {
    // Cell 6 is the same alarm cell GetNewAlarms writes. fNewAlarmIcon is not reset here, so
    // IsNewAlarmIcon keeps its last value.
    statusBar.SetCellContents(6, IconTable.LoadImageIcon("noIcon"));
  }

  /** Vector containing all the Most Recently Used items */
  private Vector vecMRU = null;
  private Vector vecLastConnections = null;
  /** Vector (temporary) containing all the navigation to nodes browsed following an IncrementMRULock(). */
  private Vector vecMRUqueue = null;
  /**
   * Unlike vecMRUqueue, this queue is never null, so it is checked by size rather than for null.
   */
  private Vector vecConnectionsQueue = new Vector();
  /** Counter of the MRU locks currently held */
  public int iWRCInstanceCounter = 0;
  /** Variable to know if there are alarms to read */
  private boolean fNewAlarmIcon = false;
  
  /** Object managing all data request threads */
  private ThreadRequestManager dataRequestMgr = new ThreadRequestManager(this);
  /** If the application is reloading a node. */
  private boolean fReloading = false;

  /**
   * Fill vecMRUqueue vector of ConsoleWindow with a MRUInformationObject
   * containing the minimum parameters to be send to the server for them to be
   * inserted in the MRU (ObjectType, ObjectId, ParentId, ObjectPath)
   * @param MRUinfo MRU information object containing information to be send to the server through the agent
   */
  private void FillMRUqueue(MRUInformationObject MRUinfo)
  {
    // Only queues the item. The refresh flag has no effect unless the queue is flushed.
    ManageMRUQueue(MRUinfo, false);
  }

  /**
   * This method is responsible with the set up of MRUInformationObject vector
   * passed as a part of the connection to agent. It fills the Hashtable to be
   * send through agent proxy. By doing this, MRU is updated (server-side)
   * and console-side display of these services is updated.<br>
   * <br>
   * Pass the MRUinfo parameter as null to send the queued items to the server
   * and clear the queue; otherwise the item is added to the queue.
   * 
   * @param MRUinfo MRU object to be added to the final vector of MRU items
   * @param bRefreshMRU true to skip refreshing the MRU after MRU registering
   */
  private void ManageMRUQueue(MRUInformationObject MRUinfo, boolean bRefreshMRU)
  {
    // A null MRUinfo means flush. Any other value is only queued and nothing is sent.
    if (MRUinfo == null)
    {
      //Connect to agent and add MRU to MRU cache
      Hashtable htParams = null;
      // Fill Hastable values to be sent to the Agent
      htParams = new Hashtable();
      // Current user and language go into a Hashtable, so both must be non-null when flushing.
      htParams.put(Handler.DB_PARAM_ADMINLOGIN, this.GetCurrentUser());    
      htParams.put(Handler.DB_PARAM_MRULIMIT, new Integer(GetPreferenceInteger("BookmarkedNodesNumber")));
      String strLanguage = this.GetPreference("Language");
      htParams.put(Handler.DB_PARAM_LANGUAGE, strLanguage);      
      Vector vecMRUValues = new Vector(); 
      Vector vecConnections = new Vector(); 
      if (vecMRUqueue != null)
      {
        int iSize = vecMRUqueue.size();
        for (int iMRU = 0; iMRU < iSize; iMRU++)
        {
          MRUInformationObject MRUElem = (MRUInformationObject) vecMRUqueue.elementAt(iMRU);
          
          // Hashtable rejects nulls, so every queued MRU entry needs its type, id, parent id and
          // Path set before the queue is flushed.
          Hashtable mruNode = new Hashtable();
          
          mruNode.put(Handler.DB_PARAM_OBJECTTYPE, MRUElem.strObjectType);
          mruNode.put(Handler.DB_PARAM_OBJECTID, MRUElem.iObjectId);
          mruNode.put(Handler.DB_PARAM_PARENTID, MRUElem.iObjectParentId);
          mruNode.put("ObjectPath", MRUElem.Path.toString());
          vecMRUValues.add(mruNode);
          
          mruNode = null;
          MRUElem = null;
        }
        htParams.put(Handler.DB_PARAM_VALUES, vecMRUValues);
      }

      if (vecConnectionsQueue.size() > 0)
      {
        for(int i = 0; i < vecConnectionsQueue.size(); i++)
        {
          MRUInformationObject conxInfo = (MRUInformationObject) vecConnectionsQueue.elementAt(i);
          Hashtable hashtable = new Hashtable();
          hashtable.put(Handler.DB_PARAM_OBJECTTYPE, conxInfo.strObjectType);
          hashtable.put(Handler.DB_PARAM_OBJECTID, conxInfo.iObjectId);
          hashtable.put(Handler.DB_PARAM_PARENTID, conxInfo.iObjectParentId);
          hashtable.put("ObjectPath", conxInfo.Path.toString());
          hashtable.put(Handler.DB_PARAM_LASTCONNECTION, conxInfo.iConnections);
          vecConnections.add(hashtable);
          hashtable = null;
          conxInfo = null;
        }
        
        htParams.put(Handler.DB_PARAM_DEVICE, vecConnections);
      }
      
      // Skips the server call when neither queue holds anything. If PerformAction fails, the
      // queues are left as they are and are sent again on the next flush.
      if (vecMRUValues.size() > 0 || vecConnections.size() > 0)
      {
        if (agentMRUProxy.PerformAction(Handler.DB_ACTNAME_MRUREGISTER, htParams))
        {
          int iResult = agentMRUProxy.GetLatestResult();

          if (vecMRUqueue != null)
          {
            vecMRUqueue.clear();
            vecConnectionsQueue.clear();
          }
          // Reset to null so the next FillMRUqueue starts a fresh vector.
          vecMRUqueue = null;
          
          if (iResult == 0 && !bRefreshMRU)
          {
            RefreshMRU();
          }
        }
      }

      htParams = null;
      strLanguage = null;
    } else
    {
      if (vecMRUqueue == null)
        vecMRUqueue = new Vector();

      vecMRUqueue.add(MRUinfo);
    }
  }

  /** Object to handle Guided Help Panel dynamics. */
  private JLabel linkGuidedHelp;
  /** Sets the Guided Help panel back (in case the link is clicked to disable it). */
  private boolean fGuidedHelpPanelBack = false;
  
  /** 
   * Collapses the navigation tree pane or restores it to its last size.*/
  @Override
  public void ResizeSplitPane()
  {
    // A divider location of 1 is used as the "collapsed" marker, so this toggles. A divider
    // dragged by hand to exactly 1 is also treated as collapsed.
    if (paneMain.getDividerLocation() == 1)
      paneMain.setDividerLocation(LastDividerLocation);
    else
    {
      // The current location is saved before collapsing so the restore branch can return to it.
      LastDividerLocation = paneMain.getDividerLocation();
      paneMain.setDividerLocation(1);
    }
  }

  /**
   * Sets the divider location of the split pane back to its normal size
   * in case the navigation tree has been collapsed.*/
  @Override
  public void SetSplitPaneToNormalSize() 
  {
    // Restores only when collapsed. Any other location is left untouched.
    if (paneMain.getDividerLocation() == 1)
      paneMain.setDividerLocation(LastDividerLocation);
  }
  

  @Override
  public synchronized void IncrementMRULock()
  {
    // The lock is a plain counter with no lower bound: each IncrementMRULock must be matched by
    // exactly one DecrementMRULock.
    iWRCInstanceCounter++;
  }

  @Override
  public synchronized void DecrementMRULock()
  {
    iWRCInstanceCounter--;
  }

  /** Get new alarms "icon" for status bar, SYNCHRONOUS. */
  @Override
  public void GetNewAlarms()
  {
    // Starts false so a failed call, a non-zero code or a missing result all show the empty icon.
    boolean fIsNewAlarm = false;

    Hashtable hashtable = new Hashtable();
    if (agentAlarmProxy.PerformAction(Handler.DB_ACTNAME_EVENTS_GETNEWALARMS, hashtable))
    {
      int iCode = agentAlarmProxy.GetLatestResult();
      if (iCode == 0)
      {
        // Only the first element of the result is read, as a Boolean.
        Vector vResult = agentAlarmProxy.GetFieldAsVector(Handler.DB_PARAM_RESULT);
        if (vResult != null)
          fIsNewAlarm = ((Boolean) vResult.elementAt(0)).booleanValue();
      }
    }

    if (fIsNewAlarm)
    {
      statusBar.SetCellContents(6, IconTable.LoadImageIcon("alert.gif"), WidgetLocale.Lookup("_TOOLTIP_NEWALARMS_"));
      fNewAlarmIcon = true;
    } else
    {
      statusBar.SetCellContents(6, IconTable.LoadImageIcon("noIcon"));
      fNewAlarmIcon = false;
    }
  }

  /** Indicates if a NEW alarm is waiting for user to be read. */
  @Override
  public boolean IsNewAlarmIcon()
  {
    return fNewAlarmIcon;
  }

  /** 
   * Returns the quick search result
   * @return "" if quick search is empty otherwise the string to be used for search.*/
  @Override
  public String GetObjectToSearch()
  {
    String strSearch = ((JTextField) comboFind.getEditor().getEditorComponent()).getText();

    // The placeholder prompts shown in the combo are treated as an empty search.
    if (strSearch.equals(StrQuickDeviceSearch) || strSearch.equals(StrQuickTableSearch))
      strSearch = "";

    return strSearch;
  }

  @Override
  public Vector GetMru()
  {
    return vecMRU;
  }

  @Override
  public Vector GetLastConnections()
  {
    return vecLastConnections;
  }

  @Override
  public boolean IsFromFP()
  {
    // Any non-empty access token counts, whatever its content.
    if (strAccessToken.length() != 0)
      return true;
    return false;
  }

  @Override
  public boolean IsMiniConsole()
  {
    return this.fMinimal;
  }

  @Override
  public String GetAccessToken()
  {
    return strAccessToken;
  }

  @Override
  public String GetTargetDeviceName()
  {
    return strDeviceName;
  }

  @Override
  public String GetTargetDeviceIcon()
  {
    return strDeviceIcon;
  }

  /** Multithreaded interface to handle all data reloadings. */
  @Override
  public ThreadRequestManager getDataRequestMgr()
  {
    return dataRequestMgr;
  }

  /**
   * Stops the current reloading and all data request threads.
   */
  @Override
  public void stopCurrentDataRequestThread()
  {
    // The flag is cleared before the threads are stopped.
    setReloading(false);
    dataRequestMgr.stopAllThreads();
  }

  public boolean isReloading()
  {
    return fReloading;
  }

  /**
   * Sets to true while a data request is running */
  @Override
  public void setReloading(boolean reloading)
  {
    fReloading = reloading;
  }

  /**
   * Verify if any save was made on any xmlinventorynode, if yes pop up
   * the dialog... 
   */
  private void verifySaveMadeOnXmlInventoryNode(ConsoleNode prevNode, ConsoleNode currNode)
  {
    IInventoryFilterConsoleNode invFltCNprev = null;
    IInventoryFilterConsoleNode invFltCNcurr = null;
    ConsoleNode invFltCNnewTopNode = null;
    
    // A prompt is only possible when leaving an inventory filter node, either for a node outside
    // the filter nodes or for one under a different top node.
    if (prevNode instanceof IInventoryFilterConsoleNode)
    {
      invFltCNprev = (IInventoryFilterConsoleNode) prevNode; 
      if (currNode instanceof IInventoryFilterConsoleNode)
      {
        invFltCNcurr = (IInventoryFilterConsoleNode) currNode;
        invFltCNnewTopNode = invFltCNprev.getXmlInventoryTopNode();
        // Moving between nodes of the same inventory top node never prompts.
        if (invFltCNnewTopNode != null && 
            !invFltCNnewTopNode.equals(invFltCNcurr.getXmlInventoryTopNode()))
        {
          saveMadeOnXmlInventoryNode(invFltCNnewTopNode, currNode);
        }
      } else 
      {
        saveMadeOnXmlInventoryNode(invFltCNprev.getXmlInventoryTopNode(), currNode);
      }
    }
  }
  
  /** Asks whether to save the updates of the inventory node (invNode), then selects currentNode again. */
  private void saveMadeOnXmlInventoryNode(ConsoleNode invNode, ConsoleNode currentNode)
  {
    IInventoryFilterConsoleNode invFltCNnewTopNode = null;
    
    // invNode must implement IInventoryFilterConsoleNode or this cast throws.
    invFltCNnewTopNode = (IInventoryFilterConsoleNode) invNode;
    if (invFltCNnewTopNode.isDataUpdate())
    {
      //pop up warning
      int iDialogResult = OptionPane.ShowConfirmDialog(this, 
          WidgetLocale.Lookup("_MESSAGEBOXTITLE_CONFIRMATION_"),
          WidgetLocale.Lookup("_MESSAGEBOX_INVENTORY_SAVEUPDATE_"),
          3);

      // Only a result of 1 saves. Any other answer leaves the file content unsaved.
      if (iDialogResult == 1)
      {
        invFltCNnewTopNode.saveXmlFileContent();
      }
              
      //Select the current node again
      GetJTree().setSelectionPath(new TreePath(currentNode.GetJTreeNode().getPath()));
    }
  }
  
  @Override
  public void DisplayGuidedHelpPanel()
  {
    Vector vTutorialInformation;

    if (fGuidedHelp)
    {
      // Once the tree reaches the path being activated, the pending activation is finished and
      // cleared.
      if (strTutorialPathActivating.equals(GetJTree().getSelectionPath().toString()))
        strTutorialPathActivating = "";
      // Nothing is checked or shown while a tutorial activation is still moving the selection.
      if (strTutorialPathActivating.equals(""))
      {
        if (strGuidedHelpNodePath.equals(""))
          strGuidedHelpNodePath = GetCurrentFullPath();
        if (guidedHelpPanel == null)
        {
          vTutorialInformation = TutorialListPanel.CheckTutorial(this, strGuidedHelpNodePath, true, strTutorialActivating);
          if (vTutorialInformation != null)
          {
            // CheckTutorial's vector holds the tutorial name first and its node path second.
            strCurrentTutorialName = vTutorialInformation.elementAt(0).toString();
            strGuidedHelpNodePath = vTutorialInformation.elementAt(1).toString();
            guidedHelpPanel = new GuidedHelpPanel(this, strCurrentTutorialName, strGuidedHelpNodePath);
            guidedHelpPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
          } else
          {
            // No tutorial found for this node, so all tutorial state is cleared and the next call
            // starts over.
            strGuidedHelpNodePath = "";
            strCurrentTutorialName = "";
            strGuidedHelpException = "";
          }
        } else if (!fGuidedHelpPanelBack &&
                    !TutorialListPanel.CheckNode(strGuidedHelpNodePath, strCurrentTutorialName, GetJTree().getSelectionPath().getPath()) &&
                    !guidedHelpPanel.IsCurrentTaskAuthorizedNode(GetJTree().getSelectionPath().getPath()))
        {
          // Nodes under the top node class stored in strGuidedHelpException never trigger the stop
          // prompt.
          if (!strGuidedHelpException.equals(GetSelectedConsoleNode().GetParentTopNode().getClass().toString()))
          {
            JPanel jPanel = new JPanel();
            String strMessageCloseHelp = WidgetLocale.Lookup("_MESSAGEBOX_STOPCURRENTGUIDEDHELP_");
            // replaceFirst takes a regular expression, so each dot matches any single character:
            // both "{TutorialName}" and "%TutorialName%" in the message are replaced. A '$' or '\'
            // in the looked-up title would be read as a group reference or escape by the
            // replacement.
            strMessageCloseHelp = strMessageCloseHelp.replaceFirst(".TutorialName.", WidgetLocale.HelpLookup(guidedHelpPanel.GetTitle()));
            StyledTextPane panelTop = new StyledTextPane(this);
            panelTop.setText(strMessageCloseHelp);
            jPanel.add(panelTop);
            // A result of 1 stops the tutorial. Any other answer sets fRedirect instead.
            if (OptionPane.ShowOkCancelPanelDialog(this, WidgetLocale.Lookup("_MESSAGEBOXTITLE_CONFIRMATION_"), "", jPanel) == 1)
            {
              strGuidedHelpNodePath = "";
              strGuidedHelpException = "";
              strCurrentTutorialName = "";
              SetGuidedHelpState(false);
            } else
            {
              fRedirect = true;
            }
          }
        } else
        {
          guidedHelpPanel.setHidden(false);
        }
      }
      // Tested again because the branch above may have called SetGuidedHelpState(false).
      if (fGuidedHelp)
      {
        ConsolePane pane = GetSelectedConsoleNode().GetSelectedPane();
        if (pane != null)
        {
          // Only data table panes have a quick start panel to reduce.
          if (pane instanceof ConsolePaneDataTable)
          {
            ((ConsolePaneDataTable) pane).SetQuickStartDisplay(false, false);
            ((ConsolePaneDataTable) pane).DisplayReducedQuickStartPanel();
          }
        }
      }
    }
  }
  
  /**
   * Inner class holding one visited node until the MRU queue is flushed. Path is sent as its
   * toString value.
   */
  class MRUInformationObject
  {
    /** Path the user went through to access the node */
    public Object      Path;
    /** Object type of the visited node */
    public String      strObjectType;
    /** ID of the visited object */
    public Integer     iObjectId;
    /** Parent ID of the visited object */
    public Integer     iObjectParentId;
    /** Number of accesses to the node visited */
    public Integer     iAccessCount;
    /** Last connections of the node visited */
    public Integer     iConnections;

    public MRUInformationObject()
    {
    }
  }
}

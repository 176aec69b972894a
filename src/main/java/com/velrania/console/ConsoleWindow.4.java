package com.velrania.console;

import com.velrania.console.bookmark.BookmarksAddBookmarkPopup;
import com.velrania.console.bookmark.BookmarksOrganizePopup;
import com.velrania.console.bookmark.JMenuBookmark;
import com.velrania.console.frames.MtxFrame;
import com.velrania.console.nodes.ConsoleNode;
import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.remotecontrol.RCConnectionsDB;
import com.velrania.console.utils.AgentEnum;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CapabilityList;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.RemoteAccess;
import com.velrania.console.utils.WidgetLocale;
import com.velrania.console.utils.WindowFramePersistency;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JSplitPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * Main console frame. It also implements ConsoleNodeServices, so nodes reach the agent proxy,
 * preferences, capabilities and menus through it.
 */
public class ConsoleWindow extends MtxFrame implements ActionListener, ChangeListener, ConsoleNodeServices
{
    private ScrollingTree treeMain;

    private JMenuItem itemAddBookmarks;

    private String strCurrentUser;
    /**
     * Empty means no access-token session is open. ExitForm closes the session only when this is
     * non-empty.
     */
    private String strAccessToken = "";

    private JMenu menuRecent;
    private JMenuBookmark menuBookmarks;
    private JSplitPane paneMain;
    private Font defaultFont;
    private WindowFramePersistency ourFramePersistency;

    //************************************************************************

    private Vector vecTopNodes = null;
    private Hashtable hashTopNodes = null;

    private Vector vecMRU = null;
    private Vector vecLastConnections = null;
    /**
     * Holds one TreePath per Recent menu item, in menu order. An item's action command is its
     * index here, so this vector and the menu must always be rebuilt together.
     */
    private Vector vecObjectHyperLink = new Vector();
    private Vector vecObjectTypeCapabilities;

    private AgentXmlProxy agentMRUProxy;
    private ActionListener bookMarksActionListener = null;
    /**
     * Shared by all console windows. The window whose exit brings it to zero or below ends the
     * whole process.
     */
    private static int iOpenConsolesCount = 0;

    //************************************************************************

    private AgentEnum enumWmi;

    private boolean fRemoteControlByPassSecurity = false;
    /**
     * Set after the first load attempt, even a failed one, so RemoteBypassSecurity queries the
     * agent at most once per window.
     */
    private boolean securitySystemVariableLoaded = false;

    private CapabilityList capabilityList = null;

    // *************************** PUBLIC METHODS *****************************
    @Override
    public void ExitForm()
    {
        // Window state, divider position and autosave are written only when frame persistency was
        // set up.
        if (ourFramePersistency != null)
        {
            //Save it
            ourFramePersistency.SaveFrameToConfig(this);
            SetPreference("MainWindowDividerPocation", new Integer(paneMain.getDividerLocation()).toString());
            ConsoleAutoSave();
        }

        Vector ourActiveConnections = GetRemoteControlConnectionDB().GetConnectionList();
        if (ourActiveConnections != null)
        {
            if (ourActiveConnections.size() > 0)
            {
                // Only the first active remote-control connection is reported to the audit log.
                RCConnectionsDB.OneConnectionInfo ourOneConInfo = (RCConnectionsDB.OneConnectionInfo) ourActiveConnections.elementAt(0);
                if (ourOneConInfo != null)
                    RemoteAccess.NotifyAuditLogOfRemoteAccess(this, ourOneConInfo.GetDeviceId(),
                            Handler.AGTMOD_PARAM_PRIVACY_REMOTECONTROL, 6, ourOneConInfo.GetRemoteHostAddress());
            }
        }

        //Close Access Token Session
        if (strAccessToken.length() != 0)
        {
            Hashtable params = new Hashtable();
            params.put("AccessToken", strAccessToken);
            GetAgentProxy().PerformAction(
                    "V64DbCloseAccessTokenSession", params);
        }

        //Remove our search entry
        Hashtable params = new Hashtable();
        // Removes the MRU entry for the localized Home/Search path, built from the same locale
        // keys as the tree labels.
        params.put(Handler.DB_PARAM_LANGUAGE, GetPreference("Language"));
        params.put(Handler.DB_PARAM_PATH, WidgetLocale
                .Lookup("_NODENAME_HOME_")
                + "/" + WidgetLocale
                .Lookup("_NODENAME_SEARCH_"));

        if (GetAgentProxy().PerformAction(Handler.DB_ACTNAME_MRUREMOVEENTRY,
                params) == false)
        {
            System.out.println("****** FAILED to remove an entry from the MRU list");
        }

        // Decrement before the check. When this was the last open console the process exits and
        // CloseWindow is never reached; otherwise only this window closes.
        iOpenConsolesCount--;
        if (iOpenConsolesCount <= 0)
        {
            System.exit(0);
        } else
        {
            CloseWindow();
        }
    }

    //************************************************************************
    // Refresh the MRU List
    private void RefreshMRU(Integer optionalID)
    {
        // Rebuilds the Recent menu from the agent's MRU list. A non-null, non-zero optionalID is
        // removed from the list first, while null or 0 only refreshes. Does nothing before the
        // menu exists.
        if (menuRecent == null)
        {
            return;
        }


        //Is this refresh because of a removed item ??
        Hashtable params = new Hashtable();
        if ((optionalID != null) && (optionalID.intValue() != 0))
        {
            params.put(Handler.DB_PARAM_OBJECTID, optionalID);
            if (agentMRUProxy.PerformAction(Handler.DB_ACTNAME_MRUREMOVEENTRY,
                    params) == false)
            {
                System.out.println("****** FAILED to remove an entry from the MRU list");
            }
            // Cleared so the removed object's ID is not sent with the list request.
            params.clear();
        }

        params.put(Handler.DB_PARAM_ADMINLOGIN, strCurrentUser);
        // The preferred count caps how many entries the agent returns.
        params.put(Handler.DB_PARAM_MRULIMIT, new Integer(
                GetPreferenceInteger("BookmarkedNodesNumber")));
        params
                .put(Handler.DB_PARAM_SORTBYNAME, new Boolean(
                        GetPreference("NodesSortByName")));

        params.put(Handler.DB_PARAM_LANGUAGE, GetPreference("Language"));

        if (agentMRUProxy.PerformAction(Handler.DB_ACTNAME_MRUGETLIST, params))
        {
            vecMRU = agentMRUProxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);

            vecLastConnections = agentMRUProxy.GetFieldAsVector(Handler.DB_PARAM_DEVICE);

            // avoid NullPointerException by checking vecMRU first
            if (vecMRU != null)
            {
                // Populate Menu
                ActionListener menuListener = new ActionListener()
                {

                    public void actionPerformed(ActionEvent event)
                    {
                        JMenuItem source = (JMenuItem) (event.getSource());
                        String s = source.getActionCommand();
                        // The action command is the item's index, parsed back to find its path. It
                        // stays valid only while vecObjectHyperLink matches the current menu.
                        TreePath TPathMRU = (TreePath) vecObjectHyperLink
                                .elementAt(new Integer(s));
                        SelectPath(TPathMRU);
                        ScrollPathToVisible();
                    }
                };
                // The menu and the hyperlink vector are cleared together to keep their indices
                // aligned.
                menuRecent.removeAll();
                vecObjectHyperLink.clear();

                /**
                 * Manages the display sizing of MRU list
                 */
                if (vecMRU.size() > 15)
                {
                    // lay out long MRU lists in a grid of 15 rows
                    GridLayout GL = new GridLayout(15, 5);
                    // With a non-zero row count, GridLayout ignores the 5 and derives the columns
                    // from the item count. For example, 40 entries give 15 rows in 3 columns.
                    menuRecent.getPopupMenu().setLayout(GL);
                }

                // Loop items
                int i = 0;
                String sObjectName, sObjectType, sObjectPath, sObjectIcon;
                Integer objectID;
                Hashtable ht;

                for (; i < vecMRU.size(); i++)
                {
                    ht = (Hashtable) vecMRU.elementAt(i);
                    sObjectName = (String) ht.get(Handler.DB_PARAM_OBJECTNAME);
                    sObjectType = (String) ht.get(Handler.DB_PARAM_OBJECTTYPE);
                    objectID = (Integer) ht.get(Handler.DB_PARAM_OBJECTID);
                    sObjectIcon = (String) ht
                            .get(Handler.DB_PARAM_OBJECTSMALLICON);


                    // Top-node names arrive as locale keys and are translated for display.
                    if (IsTopNode(sObjectType, objectID))
                    {
                        sObjectName = WidgetLocale.Lookup(sObjectName);
                    }

                    sObjectPath = (String) ht.get("ObjectPath");

                    // Stop if the menu has been cleared in the meantime
                    if (menuRecent == null)
                    {
                        return;
                    }

                    JMenuItem MenuItem = new JMenuItem(sObjectName, IconTable
                            .LoadImageIcon(sObjectIcon));
                    MenuItem.setFont(defaultFont);
                    menuRecent.add(MenuItem);
                    // The index i is the key into vecObjectHyperLink, and the matching path is
                    // added below in the same iteration.
                    MenuItem.setActionCommand(new String(new Integer(i)
                            .toString()));
                    MenuItem.addActionListener(menuListener);

                    // create a tree path for the hyperlink
                    StringTokenizer ST = new StringTokenizer(sObjectPath,
                            "/");
                    // StringTokenizer drops empty segments, so "/Home//Devices" yields two labels,
                    // Home and Devices.
                    int numTokens = ST.countTokens();
                    String arrPathLabels[] = new String[numTokens];

                    int j = 0;
                    while (j < numTokens)
                        arrPathLabels[j++] = ST.nextToken();

                    vecObjectHyperLink.add(new TreePath(arrPathLabels));
                }
                menuRecent.setVisible(true);
            }
        } else
        {
            System.out.println("FAILED !! ************************");
        }
    }

    //************************************************************************
    // Refresh bookmark menu
    @Override
    public void UpdateBookMarksMenu()
    {
        // Rebuilds the whole Bookmarks menu: the two fixed actions, a separator, then folders and
        // bookmarks from the agent. Does nothing before the menu exists.
        if (menuBookmarks == null)
        {
            return;
        }

        // Kept here because inside the listener, this would refer to the listener itself.
        final ConsoleWindow parent = this;

        menuBookmarks.removeAll();

        // Must be assigned before LoadMenuBookmark and AddMenuItemBookmarks run, since they attach
        // it to every bookmark item they create.
        bookMarksActionListener = new ActionListener()
        {
            public void actionPerformed(ActionEvent event)
            {

                Integer iID;
                JMenuItem source = (JMenuItem) (event.getSource());
                String s = source.getActionCommand();

                // The two fixed commands are non-numeric. Any other command is treated as a
                // bookmark ID and goes through new Integer, which throws NumberFormatException if
                // it is not a number.
                if (s.equals("add bookmark"))
                {
                    DefaultMutableTreeNode node = (DefaultMutableTreeNode) GetJTree()
                            .getLastSelectedPathComponent();
                    // Adding a bookmark needs a selected tree node; with none, the click is
                    // ignored.
                    if (node == null)
                        return;
                    ConsoleNode cn = (ConsoleNode) node.getUserObject();
                    (new BookmarksAddBookmarkPopup(
                            WidgetLocale
                                    .Lookup("_WINTITLE_ADDBOOKMARK_POPUP_"),
                            parent, cn)).setVisible(true);
                } else if (s.equals("organize bookmarks"))
                {
                    Hashtable htParams = new Hashtable();

                    htParams.put(Handler.DB_PARAM_ADMINLOGIN, strCurrentUser);

                    BookmarksOrganizePopup form = new BookmarksOrganizePopup(
                            WidgetLocale
                                    .Lookup("_WINTITLE_ORGANIZEBOOKMARKS_POPUP_"),
                            parent);
                    form.pack();
                    form.setVisible(true);
                } else
                // open bookmark
                {
                    iID = new Integer(s);
                    GetObjectBookmarkPathAndExecuteHyperLink(iID);
                }
            }
        };

        itemAddBookmarks = new JMenuItem(WidgetLocale
                .Lookup("_ACTION_ADD_BOOKMARK_"));
        itemAddBookmarks.setIcon(IconTable.LoadImageIcon(
                "bookmark/bookmark_plus.gif"));

        itemAddBookmarks.setFont(defaultFont);

        JMenuItem itemOrganizeBookmarks = new JMenuItem(WidgetLocale
                .Lookup("_ACTION_ORGANIZE_BOOKMARKS_"));
        itemOrganizeBookmarks.setIcon(IconTable.LoadImageIcon(
                "bookmark/bookmark_organize.gif"));

        itemOrganizeBookmarks.setFont(defaultFont);

        itemAddBookmarks.setActionCommand("add bookmark");
        itemOrganizeBookmarks.setActionCommand("organize bookmarks");

        menuBookmarks.add(itemAddBookmarks);
        menuBookmarks.add(itemOrganizeBookmarks);
        menuBookmarks.addSeparator();

        LoadMenuBookmark(menuBookmarks);
        // Root-level bookmarks follow the root's subfolders, the same order LoadMenuBookmark uses
        // inside each folder.
        AddMenuItemBookmarks(menuBookmarks.iId, menuBookmarks);

        itemAddBookmarks.addActionListener(bookMarksActionListener);
        // Runs after all items exist, so the enabled state reflects the current selection.
        AutoEnableMenuBookmark(GetSelectedConsoleNode());
        itemOrganizeBookmarks.addActionListener(bookMarksActionListener);
    }

    //************************************************************************
    private void GetObjectBookmarkPathAndExecuteHyperLink(Integer iID)
    {
        // Looks up a bookmark's stored path and selects it in the tree. Nothing happens unless the
        // action succeeds with result 0. Each returned vector must then hold at least one element,
        // and only the first is used.
        AgentXmlProxy proxy;
        Vector vtObjectPath;
        Vector vtObjectType;
        Vector vtTopology;
        TreePath path;

        Hashtable htParams = new Hashtable();
        proxy = GetAgentProxy();

        htParams.put(Handler.DB_PARAM_BOOKMARK_ID, iID);

        if (proxy.PerformAction(Handler.DB_ACTNAME_CONSOLEBOOKMARKGETPATH,
                htParams))
        {

            int iResult = proxy.GetLatestResult();
            if (iResult == 0)
            {
                vtObjectPath = proxy
                        .GetFieldAsVector(Handler.DB_PARAM_BOOKMARK_OBJECTPATH);
                vtObjectType = proxy
                        .GetFieldAsVector(Handler.DB_PARAM_BOOKMARK_OBJECTTYPE);

                vtTopology = proxy
                        .GetFieldAsVector(Handler.DB_PARAM_BOOKMARK_TOPOLOGY);

                path = CalculateCompleteHyperLinkPath((String) vtObjectPath
                        .elementAt(0), (String) vtObjectType.elementAt(0),
                        (Boolean) vtTopology.elementAt(0));
                SelectPath(path);
                ScrollPathToVisible();
            }
        }
    }

    //************************************************************************
    private TreePath CalculateCompleteHyperLinkPath(String objPath,
            String objType, Boolean isTopology)
    {
        // Turns a stored object path into a tree path by prefixing fixed nodes that depend on the
        // object kind. For "A/B/C", a plain type gives [sTop, Lookup(A), B, C]. A rollout gives
        // [sTop, the _NODENAME_GLOBALSETTINGS_ label, Lookup(A), B, C]. An administrator group
        // gives [sTop, that label, the _NODENAME_ADMINGROUPS_ label, A, B, C], with no lookup.
        StringTokenizer ST = new StringTokenizer(objPath, "/");
        String PathLabels[], sSpecialNodeName = null;
        TreePath returnPath;
        int numTokens;
        int iFixedNodeBefore, iFixedNodeAfter = 0;

        // Needs at least one tree row, since the label of row 0's first component heads most
        // paths.
        String sTop = treeMain.getPathForRow(0).getPathComponent(0).toString();

        numTokens = ST.countTokens();
        // isTopology is unboxed here, so it must not be null.
        if (isTopology)
        {
            PathLabels = new String[numTokens + 1];

            PathLabels[0] = WidgetLocale.Lookup("_NODENAME_DEVICETOPOLOGY_");

            iFixedNodeBefore = 1;
            iFixedNodeAfter = 1;
        } else if (objType.equals(Handler.OBJECTTYPE_ADMINISTRATOR) ||
                objType.equals(Handler.OBJECTTYPE_ADMINISTRATOR_GROUP))
        {
            if (objType.equals(Handler.OBJECTTYPE_ADMINISTRATOR)
                    && numTokens == 1)
                sSpecialNodeName = WidgetLocale.Lookup("_NODENAME_ADMIN_");
            else if (objType.equals(Handler.OBJECTTYPE_ADMINISTRATOR_GROUP))
                sSpecialNodeName = WidgetLocale
                        .Lookup("_NODENAME_ADMINGROUPS_");
            else if (objType.equals(Handler.OBJECTTYPE_VULNERABILITY_GROUP))
                sSpecialNodeName = WidgetLocale
                        .Lookup("_NODENAME_VULNERABILITYGROUPS_");

            PathLabels = new String[numTokens + 3];
            PathLabels[0] = sTop;
            PathLabels[1] = WidgetLocale.Lookup("_NODENAME_GLOBALSETTINGS_");
            PathLabels[2] = sSpecialNodeName;

            iFixedNodeBefore = 0;
            iFixedNodeAfter = 3;
        } else if (objType.equals(Handler.OBJECTTYPE_ROLLOUT)
                || objType.equals(Handler.OBJECTTYPE_ROLLOUT_FOLDER)
                || objType.equals(Handler.OBJECTTYPE_TRANSFERWINDOW)
                || objType.equals(Handler.OBJECTTYPE_TW_FOLDER))
        {
            PathLabels = new String[numTokens + 2];
            PathLabels[0] = sTop;
            PathLabels[1] = WidgetLocale.Lookup("_NODENAME_GLOBALSETTINGS_");

            iFixedNodeBefore = 2;
            iFixedNodeAfter = 2;
        } else if (objType.equals(Handler.OBJECTTYPE_VULNERABILITY_GROUP))
        {
            PathLabels = new String[numTokens + 3];
            PathLabels[0] = sTop;
            PathLabels[1] = WidgetLocale
                    .Lookup("_NODENAME_VULNERABILITYMANAGEMENT_");
            PathLabels[2] = WidgetLocale
                    .Lookup("_NODENAME_VULNERABILITYGROUPS_");

            iFixedNodeBefore = 0;
            iFixedNodeAfter = 3;
        } else
        {
            PathLabels = new String[numTokens + 1];
            PathLabels[0] = sTop;

            iFixedNodeBefore = 1;
            iFixedNodeAfter = 1;
        }

        // the path tokens follow the fixed leading nodes
        int j = iFixedNodeAfter;
        while (ST.hasMoreTokens())
        {
            // Only the token landing at index iFixedNodeBefore is translated. When
            // iFixedNodeBefore is 0 and iFixedNodeAfter is 3, the loop starts past it and no token
            // is translated.
            if (j == iFixedNodeBefore)
            {
                PathLabels[j++] = WidgetLocale.Lookup(ST.nextToken());
            } else
            {
                PathLabels[j++] = ST.nextToken();
            }
        }
        returnPath = new TreePath(PathLabels);
        return returnPath;
    }

    //************************************************************************
    private void LoadMenuBookmark(JMenuBookmark menuScan)
    {
        // Recursively adds one submenu per direct subfolder of menuScan's folder, depth first.
        // Each submenu holds its own subfolders, then its bookmarks. Recursion has no depth limit,
        // so folder relations must not form a cycle. Each folder is queried twice: once here and
        // once as menuScan in the recursive call.
        Hashtable htParams;
        AgentXmlProxy proxy;
        JMenuBookmark menuNew;

        proxy = GetAgentProxy();
        htParams = new Hashtable();

        htParams.put(Handler.DB_PARAM_OBJECTTYPE,
                Handler.OBJECTTYPE_BOOKMARK_FOLDER);

        htParams.put(Handler.DB_PARAM_OBJECTID, menuScan.iId);

        htParams
                .put(Handler.DB_PARAM_RELNAME,
                        Handler.DB_RELATION_DIRECTSUBGROUPS);
        if (proxy.PerformAction(Handler.DB_ACTNAME_OBJECT_GETRELATEOBJECTS,
                htParams))
        {
            Vector arrMembers = proxy
                    .GetFieldAsVector(Handler.DB_PARAM_VALUES);
            if (arrMembers != null)
            {
                Hashtable htTemp;
                String sObjectName;
                Integer iID;
                int i = 0;
                for (; i < arrMembers.size(); i++)
                {
                    htTemp = (Hashtable) arrMembers.elementAt(i);
                    sObjectName = (String) htTemp
                            .get(Handler.DB_PARAM_OBJECTNAME);
                    iID = (Integer) htTemp.get(Handler.DB_PARAM_OBJECTID);

                    // check to see if it has subfolder
                    htParams = new Hashtable();
                    htParams.put(Handler.DB_PARAM_OBJECTTYPE,
                            Handler.OBJECTTYPE_BOOKMARK_FOLDER);
                    htParams.put(Handler.DB_PARAM_OBJECTID, iID);
                    htParams.put(Handler.DB_PARAM_RELNAME,
                            Handler.DB_RELATION_DIRECTSUBGROUPS);
                    // A subfolder whose query fails is left out of the menu, together with all its
                    // contents.
                    if (proxy.PerformAction(
                            Handler.DB_ACTNAME_OBJECT_GETRELATEOBJECTS,
                            htParams))
                    {
                        Vector arrSubFolder = proxy
                                .GetFieldAsVector(Handler.DB_PARAM_VALUES);
                        if (arrSubFolder != null)
                        {
                            new JMenuBookmark(sObjectName, iID,
                                    IconTable
                                            .LoadImageIcon("bookmark/openfolder.gif"));
                        } else
                        {
                            new JMenuBookmark(sObjectName, iID,
                                    IconTable
                                            .LoadImageIcon("bookmark/closedfolder.gif"));
                        }
                        menuNew = new JMenuBookmark(sObjectName, iID,
                                IconTable
                                        .LoadImageIcon("bookmark/closedfolder.gif"));
                        menuNew.setFont(defaultFont);
                        // create next level of menu
                        LoadMenuBookmark(menuNew);
                        // Nested folders are filled before this submenu is added to its parent,
                        // and the submenu's bookmarks are appended after.
                        menuScan.add(menuNew);
                        AddMenuItemBookmarks(iID, menuNew);
                    }
                }
            }
        }
    }

    //************************************************************************
    private void AddMenuItemBookmarks(Integer iID, JMenuBookmark menuScan)
    {
        // Appends a menu item for each bookmark directly in folder iID. Each item's action command
        // is the bookmark ID as text, which the shared listener parses back. A null ID would
        // become "null" and fail to parse.
        AgentXmlProxy proxy;
        Hashtable htParams;

        proxy = GetAgentProxy();
        htParams = new Hashtable();

        htParams.put(Handler.DB_PARAM_OBJECTTYPE,
                Handler.OBJECTTYPE_BOOKMARK_FOLDER);
        htParams.put(Handler.DB_PARAM_OBJECTID, iID);
        htParams.put(Handler.DB_PARAM_RELNAME,
                Handler.DB_RELATION_DIRECTMEMBERS);
        if (proxy.PerformAction(Handler.DB_ACTNAME_OBJECT_GETRELATEOBJECTS,
                htParams)
                && (proxy.GetFieldAsVector(Handler.DB_PARAM_VALUES) != null))
        {
            Vector arrMembers = proxy
                    .GetFieldAsVector(Handler.DB_PARAM_VALUES);

            if (arrMembers != null)
            {
                JMenuItem menuItemNew;
                String sObjectName;
                int i = 0;
                Hashtable htTemp;
                Integer objectID;

                for (; i < arrMembers.size(); i++)
                {
                    htTemp = (Hashtable) arrMembers.elementAt(i);
                    sObjectName = (String) htTemp
                            .get(Handler.DB_PARAM_OBJECTNAME);
                    objectID = (Integer) htTemp.get(Handler.DB_PARAM_OBJECTID);

                    menuItemNew = new JMenuItem(sObjectName, IconTable
                            .LoadImageIcon("bookmark/bookmark.gif"));
                    menuItemNew.setFont(defaultFont);
                    menuItemNew.setActionCommand("" + objectID);
                    menuItemNew.addActionListener(bookMarksActionListener);
                    menuScan.add(menuItemNew);
                }
            }
        }
    }

    //************************************************************************
    @Override
    public void stateChanged(ChangeEvent ceTemp)
    {
        // Any change event is handled as a new tree selection.
        TreeItemSelected();
    }

    //************************************************************************
    private void GetTopNodes()
    {
        // Fetches the root nodes and keeps the first row in hashTopNodes. A non-zero result is
        // only logged, and the values field is still read. A returned vector must be non-empty.
        AgentXmlProxy proxy = GetAgentProxy();
        Hashtable params = new Hashtable();

        if (proxy.PerformAction(Handler.DB_ACTNAME_OBJECT_GETROOTNODES, params))
        {
            // Result is checked below
        }

        int iR = proxy.GetLatestResult();

        if (iR != 0)
        {
            System.out.println("Error" + iR);
        }

        vecTopNodes = proxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
        if (vecTopNodes != null)
        {
            hashTopNodes = (Hashtable) vecTopNodes.elementAt(0);
        }
    }

    //************************************************************************
    private void LoadCapabilities() throws Exception
    {
        capabilityList = new CapabilityList(this);
        vecObjectTypeCapabilities = capabilityList.GetCapabilityList();
    }

    //************************************************************************
    @Override
    public CapabilityList GetCapabilityList()
    {
        return capabilityList;
    }

    //************************************************************************
    @Override
    public void LoadEnumWmiClasses()
    {
        enumWmi = new AgentEnum(Handler.DB_PARAM_ENUMWMICLASSES);
    }

    //************************************************************************
    @Override
    public AgentEnum GetEnumWmiClasses()
    {
        // Created on first use. LoadEnumWmiClasses always builds a fresh one.
        if (enumWmi == null)
        {
            enumWmi = new AgentEnum(Handler.DB_PARAM_ENUMWMICLASSES);
        }
        return enumWmi;
    }

    //************************************************************************
    public void LoadSecuritySystemVariables()
    {
        // Remote-control bypass turns on only when the security group holds both the login and the
        // password variables. Only their presence is checked, not their values. Every entry must
        // carry a Name. The flag is never cleared here, so once on it stays on for this window.
        AgentXmlProxy proxy = GetAgentProxy();
        Hashtable params = new Hashtable();
        Hashtable htInside = null;

        int iLogin = 0;
        int iPassword = 0;

        String szName;
        Vector arrSysVars;

        params.put(Handler.DB_PARAM_GROUPNAME, Handler.DB_SYSVAR_GROUP_SECURITY);

        if (proxy
                .PerformAction(Handler.DB_ACTNAME_SYSTEMVARIABLES_GET, params))
        {
            // Look for the remote control login and password system variables
            arrSysVars = proxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
            if (arrSysVars != null)
            {
                for (int i = 0; i < arrSysVars.size(); i++)
                {
                    htInside = (Hashtable) arrSysVars.elementAt(i);
                    szName = (String) htInside.get("Name");

                    if (szName.equals(Handler.DB_SYSVAR_REMOTECONTROL_LOGIN))
                        iLogin = 1;
                    else if (szName
                            .equals(Handler.DB_SYSVAR_REMOTECONTROL_PASSWORD))
                        iPassword = 1;
                }
            }
        }

        if (iLogin != 0 && iPassword != 0)
            fRemoteControlByPassSecurity = true;

        securitySystemVariableLoaded = true;
        return;
    }

    //************************************************************************
    @Override
    public boolean RemoteBypassSecurity()
    {
        // Loads the security variables on the first call only.
        if (securitySystemVariableLoaded == false)
            LoadSecuritySystemVariables();

        return (fRemoteControlByPassSecurity);
    }
}

package com.velrania.console;
import com.velrania.console.frames.MtxFrame;
import com.velrania.console.nodes.ConsoleNode;
import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.AutoRefreshTimer;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.CheckLicensesRights;
import com.velrania.console.utils.CommandLineTools;
import com.velrania.console.utils.DropDownButton;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.WidgetLocale;
import com.velrania.console.utils.WindowFramePersistency;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Hashtable;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.event.ChangeListener;

public class ConsoleWindow extends MtxFrame implements ActionListener, ChangeListener, ConsoleNodeServices
{
    private ScrollingTree treeMain;

    private String strCurrentUser;
    private String strCurrentPassword;

    private boolean fFirstLaunch = false;    
    private JComboBox comboFind;
    private boolean fMinimal = false;
    private String strAccessToken = "";
    private DropDownButton buttonContexts;
    private String strDeviceName;
    private Integer iDeviceId;

    private StatusBar statusBar = null;
    private WindowFramePersistency ourFramePersistency;

    private AgentXmlProxy agentAdminPrefProxy;
    AgentXmlProxy agentSurveyProxy;

    private ConsoleNode root = null;

    private static int iOpenConsolesCount = 0;
    private boolean fEnableMenuAction = true;
    private boolean fValidity = true;

    private AutoRefreshTimer autoRefresh;
    private boolean fAutoRefreshRunning = false;

    private Timer alarmTimer;
    private Timer autoSaveTimer;

    private Timer capabilitiesTimer;
    private Timer licensesTimer;
    private String StrQuickDeviceSearch;
        
    private boolean fInit = true;
    
    private HotKeyEventQueue blankerEventsSnooper;

    private JLabel labelHeaderIcon;

    private JPanel panelEvents;
    
    /**
     * Normal constructor
     * 
     * @param strFromLogonUserName
     * @param strFromLogonPassword
     * @param port
     * @param nodeName
     * @param strDeviceName
     * @param iDeviceId
     * @param fSearch
     * @param fFirstLaunch
     * @param fMinimal
     * @param strAccessToken
     * @throws Exception
     */
    public ConsoleWindow(String strFromLogonUserName,
                         String strFromLogonPassword,
                         Integer port,
                         String nodeName,
                         String strDeviceName,
                         Integer iDeviceId,
                         boolean fSearch,
                         boolean fFirstLaunch,
                         boolean fMinimal,
                         String strAccessToken) throws Exception
    {
        super(strFromLogonUserName);
        this.fFirstLaunch = fFirstLaunch;
        this.fMinimal = fMinimal;
        this.strAccessToken = strAccessToken;
        this.strDeviceName = strDeviceName;
        this.iDeviceId = iDeviceId;
        // The single-instance handshake runs only for ports 1 to 65534. Zero or a negative port
        // skips it and opens the window with no listener. The port must not be null.
        if (port.intValue() > 0 && port.intValue() < 65535)
        {
            Socket socket1 = null;
            PrintWriter writer1 = null;
            BufferedReader reader1 = null;
            
            boolean fClientSay = true;
            try
            {
                socket1 = new Socket("localhost", port.intValue());
                socket1.setSoTimeout(5000);
                writer1 = new PrintWriter(socket1.getOutputStream(), true);
                reader1 = new BufferedReader(new InputStreamReader(socket1.getInputStream()));
                // A running console answers every connection with one identifying line. Any
                // non-null line here means another instance owns the port. The read waits at most
                // 5 seconds because of the timeout above.
                String l = reader1.readLine();
                if (l != null)
                {
                    // Just to tell that its wrong, another instance is already running
                    System.out.println(l);
                    // We have an instance running, get the passed parameters and see where we have to bring the front window
                    String strCmdLine = "";
                    // The forwarded line uses the same flags as the command line, and empty values
                    // are left out. For user "admin", device "PC1" and id 42 it reads " -u admin
                    // -n PC1 -i 42".
                    if (strFromLogonUserName != null && strFromLogonUserName.length() > 0)
                    {
                        strCmdLine += " -u ";
                        strCmdLine += strFromLogonUserName;
                    }
                    if (strDeviceName != null && strDeviceName.length() > 0)
                   {
                        strCmdLine += " -n ";
                        strCmdLine += strDeviceName;
                    }
                    // A device id of 0 counts as no device and is not forwarded.
                    if (iDeviceId != null && iDeviceId.intValue() != 0)
                   {
                        strCmdLine += " -i ";
                        strCmdLine += iDeviceId;
                    }

                    // Only the five known node names map to a flag. Any other name adds nothing.
                    if (nodeName != null)
                   {
                        if (nodeName.equals("_NODENAME_OPRULES_"))
                            strCmdLine += " -op ";
                        else if (nodeName.equals("_NODENAME_REMOTECONTROL_"))
                            strCmdLine += " -rc ";
                        else if (nodeName.equals("_NODENAME_REMOTECONTROL_CONNECT_"))
                           strCmdLine += " -rcd ";
                       else if (nodeName.equals("_NODENAME_DIRECTACCESS_"))
                            strCmdLine += " -da ";
                       else if (nodeName.equals("_NODENAME_INVENTORY_"))
                           strCmdLine += " -inv ";                    
                    }
                    if (fSearch)
                        strCmdLine += " -search ";

                    // Now send the information to the running instance
                    writer1.println(strCmdLine);
                    // This flag is cleared only after the command line was handed to the running
                    // instance. The constructor then throws so that no second window is built.
                    fClientSay = false;
                }
            }
            catch (Exception e)
            {
                // There is no server so unblock the user and continue
            }
            finally
            {
                // These close calls are reached even after a refused connection or a timeout. Each
                // one is guarded because the stream or socket may never have been created.
                if (reader1 != null) reader1.close();
                if (writer1 != null) writer1.close();
                if (socket1 != null) socket1.close();
            }
            
            if (!fClientSay)
                throw new Exception("Console is already running");
            
            try
            {
                // Now comes the server...
                // Each new opened console listens for a possible 2nd instance running to show up
                final ServerSocket s = new ServerSocket(port.intValue(), 1, InetAddress.getByName("localhost"));
                new Thread("UniqueInstance-PortListenerThread")
                {
                    {
                        // As a daemon, the listener does not keep the JVM running after the
                        // console exits.
                        setDaemon(true);
                    }

                    public void run()
                    {
                        try
                        {
                            // Loop forever
                            while (true)
                            {
                                Socket socket = null;
                                PrintWriter writer = null; 
                                BufferedReader reader = null;
                                try
                                {
                                    socket = s.accept();
                                    socket.setSoTimeout(5000);
                                    writer = new PrintWriter(socket.getOutputStream(), true);
                                    reader = new BufferedReader(new InputStreamReader(socket.getInputStream()));
                                    // The identifying line must be sent before reading the
                                    // command. The new client only forwards its parameters after
                                    // it receives a line.
                                    AgentXmlProxy agentProxy = GetAgentProxy();
                                    // Information for the other client
                                    writer.println("Sample Inventory Manager (Server: " + agentProxy.getHostAddress() + ", Port: " + agentProxy.getHostPort() + ", User: " + strCurrentUser + ")");
                                    
                                    // Best user experience is to show up the open console, no matter what...
                                    // This will be done only if there was no error/exception above
                                    // Now receive the params string and do the call
                                    String strClientCmdLine = reader.readLine();
                                    // A null line means the client disconnected without sending
                                    // parameters, so nothing is opened.
                                    if (strClientCmdLine != null)
                                   {
                                        CommandLineTools clt = new CommandLineTools();
                                        // This will bring the needed information
                                        // independent of the passed in param order
                                        clt.Process(strClientCmdLine);
                                        if (fMinimal)
                                        {
                                            // In minimal mode the window exits if opening the
                                            // requested node left no root.
                                            OpenDeviceNode(clt.GetNode(), clt.GetObjectName(), clt.GetObjectId());
                                            if (root == null)
                                                ExitForm();
                                        }
                                        else
                                       {
                                            // Just exit
                                            if (clt.GetExit())
                                            {
                                                // Unregister client
                                                Hashtable<String, Object> hash = new Hashtable<String, Object>();
                                                agentAdminPrefProxy.PerformAction(Handler.DB_ACTNAME_ADMIN_UNREGISTERCONSOLE, hash);
                                                
                                                ExitForm();
                                            }
                                            // Go normal
                                            GoToDevice(clt.GetNode(), clt.GetObjectName(), clt.GetObjectId(), clt.GetOnSearchNode()?GO_TO_DEVICE.SEARCH:GO_TO_DEVICE.AUTO);                                        
                                        }
                                        // We do not send any answers
                                    }
                                }
                                catch (IOException e)
                                {
                                    // A failure on one connection is logged and the loop goes on
                                    // to accept the next client.
                                    e.printStackTrace(System.out);
                                }
                                finally
                                {
                                    if (reader != null) reader.close();
                                    if (writer != null) writer.close();
                                    if (socket != null) socket.close();                                    
                                }
                            }
                        }
                        catch (IOException e)
                        {
                            // An IOException that escapes the per-connection handling ends the
                            // listener loop.
                            e.printStackTrace(System.out);
                        }
                    }
                }.start();
            }
            catch (IOException ioe)
            {
                throw ioe;
            }
        }
            
        // now continue normally
        strCurrentUser = strFromLogonUserName;
        strCurrentPassword = strFromLogonPassword;

        CreateComponents();

        // make sure the temp folder is created
        File file = new File(System.getProperty("user.home") + "/" + "temp");
        // mkdirs returns false when the folder already exists, and that result is ignored.
        file.mkdirs();     
        // end of temp folder creation
        
        addWindowListener(new WindowAdapter()
        {
            public void windowClosing(WindowEvent wee)
            {
                // Closing unregisters the console and exits only while menu actions are enabled.
                // Otherwise the close request is ignored here.
                if (ConsoleWindow.this.fEnableMenuAction)
                {
                    // Unregister client
                    Hashtable<String, Object> hash = new Hashtable<String, Object>();
                    agentAdminPrefProxy.PerformAction(Handler.DB_ACTNAME_ADMIN_UNREGISTERCONSOLE, hash);
                    
                    ExitForm();
                }
            }

            public void windowIconified(WindowEvent wee)
           {
                if (!fMinimal)
               {
                    // This records whether auto-refresh was active (delay > 0) before stopping it,
                    // so that restoring the window resumes the same state. autoRefresh exists only
                    // outside minimal mode, hence the guard.
                    fAutoRefreshRunning = (autoRefresh.GetTimerDelay() > 0);
                    StopAutoRefreshTimer();
                    StopTimers();
               }
            }

            public void windowDeiconified(WindowEvent wee)
           {
                if (!fMinimal)
               {
                    StartAutoRefreshTimerIfNeeded(fAutoRefreshRunning);
                    StartTimers();
               }
            }
        });

        // Frame bounds are saved and restored under the key "MainWindow".
        ourFramePersistency = new WindowFramePersistency(this, "MainWindow");
        ourFramePersistency.ApplyFrameFromConfig(this);
        
        int iInitialNodeID = 0;
        
        if (!fMinimal)
        {
            comboFind.addItem(StrQuickDeviceSearch);

            // The preference is parsed as an int, so a non-numeric value throws out of the
            // constructor. Negative values are mapped to the disable constant.
            int iRefreshRate = new Integer(GetPreference("AutoRefreshInterval")).intValue();
            if (iRefreshRate < 0)
                iRefreshRate = AutoRefreshTimer.DISABLECHECKSEC;
            autoRefresh = AutoRefreshTimer.getInstance(this, iRefreshRate, statusBar);

            ActionListener taskPerformer = new ActionListener()
            {
                public void actionPerformed(ActionEvent evt)
               {
                    ConsoleAutoSave();
                }
            };
            // Auto-save runs every 60000 ms, which is 1 minute.
            autoSaveTimer = new Timer(60000, taskPerformer); // 1 min interval
            autoSaveTimer.start();
            
            ActionListener taskPerformer1 = new ActionListener()
            {
                public void actionPerformed(ActionEvent evt)
               {
                    GetNewAlarms();
                }
           };
            // The alarm poll runs every 60000 ms, which is 1 minute.
            alarmTimer = new Timer(60000, taskPerformer1); // 1 min interval
            alarmTimer.start();           
           
            // Set the guided help onto the right state for the sub components
            if (fFirstLaunch)
                SetGuidedHelpState(true);
        }
        
        // Here goes the things to be also run in minimal mode:
            int iInitialCheckTimeout = 900000; // 15 min interval
            ActionListener taskfromperformer2 = new ActionListener()
            {
                public void actionPerformed(ActionEvent evt)
               {
                    CheckCapabilitiesRights.RefreshCapabilities();
                }
           };

            // The capabilities and licenses refreshes run every 900000 ms (15 minutes), in minimal
            // mode as well.
            capabilitiesTimer = new Timer(iInitialCheckTimeout, taskfromperformer2);
           capabilitiesTimer.start();

            ActionListener taskfromperformer2licenses = new ActionListener()
            {
                public void actionPerformed(ActionEvent evt)
                {
                    CheckLicensesRights.RefreshLicenses();
                }
            };            
            licensesTimer = new Timer(iInitialCheckTimeout, taskfromperformer2licenses);
            licensesTimer.start();

        // The count rises only for windows that passed the single-instance check.
        iOpenConsolesCount++;
        InitCorrespondenceTables();
        
        boolean fShownDevice = false;
        // nodeName must not be null here, although the forwarding code above allowed it.
        if (nodeName.length() != 0 || fSearch)
       {
            if (fMinimal)
            {
                // In minimal mode init is cleared before the node is opened, not after.
                fInit = false;
                
                // Avoid to open when started from FP
                if (IsFromFP())
                    fShownDevice = true; // Just to not open anything
                else
                {
                    // A minimal window with no root after the open has nothing to show, so it
                    // exits.
                    fShownDevice = OpenDeviceNode(nodeName, this.strDeviceName, this.iDeviceId);
                    if (root == null)
                        ExitForm();
                }
            
                buttonContexts.SetSelectedItem(WidgetLocale.Lookup(nodeName));
            }
            else
                fShownDevice = GoToDevice(nodeName, this.strDeviceName, this.iDeviceId, fSearch?GO_TO_DEVICE.SEARCH:GO_TO_DEVICE.AUTO);
        }
        
        // When no device was shown, the first tree row is selected and expanded. If fValidity is
        // false, the licenses node is shown instead.
        if (!fShownDevice)
       {
            if (fValidity)
               {
                treeMain.setSelectionRow(iInitialNodeID);
                treeMain.expandPath(treeMain.getSelectionPath());
            }
            else
                GoToLicensesNode();
        }
        
        // Init finished, we can now open a device if we want
        fInit = false;

        // Switching always-on-top on and then off brings the window to the front without leaving
        // it pinned above other windows.
        setAlwaysOnTop(true);
        setAlwaysOnTop(false);

        // Shows the survey popup on the event thread
        class DisplaySurvey implements Runnable
        {
            /**
             * The survey URL is shown as plain message text.
             */
            private String strURL;
            private ConsoleWindow parent;

            DisplaySurvey(String strURL, ConsoleWindow parent)
            {
                this.strURL = strURL;
                this.parent = parent;
            }

            public void run()
            {
                JOptionPane.showMessageDialog(parent, strURL);
            }
        }

                // survey display
        if (!IsFromFP())
       {
            // The survey is fetched off the event thread so that the agent call does not block
            // startup. The dialog itself is posted back with invokeLater.
            new Thread()
           {
                public void run()
               {
                    Hashtable<String, Object> params = new Hashtable<String, Object>();
                    if (agentSurveyProxy.PerformAction(Handler.ACTMOD_ACTNAME_GETSURVEY, params))
                   {
                        boolean fDisplay = (Boolean)agentSurveyProxy.GetHashTable().get(Handler.AGTMOD_PARAM_SURVEYDISPLAYPOPUP);
                        if (fDisplay)
                       {
                            String strURL = (String)agentSurveyProxy.GetHashTable().get(Handler.AGTMOD_PARAM_SURVEYURL);
                            SwingUtilities.invokeLater(new DisplaySurvey(strURL, ConsoleWindow.this));
                        }
                    }
                }
            }.start();
        }
    }
}

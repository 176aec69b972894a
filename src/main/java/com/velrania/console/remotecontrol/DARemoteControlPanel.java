/*
 * Drives a console pane that opens, shows and closes a remote-control session with the agent on
 * one device. The constructor shows a static disconnected panel; Connect opens a connection popup,
 * ExecuteConnect negotiates the session through the agent proxy and a socket-backed WrcConnection,
 * and PutDisplayPanel swaps the live display into the main panel. Session settings are fetched
 * from the agent by GetRemoteControlProperties into shared fields, which the property popups read
 * and the setters update; the Insert methods build those popups row by row. Disconnecting queues
 * SetConsoleStatusDisconnected on the Swing event thread, which puts the disconnected panel back
 * and resets the toolbar through the tree node.
 */
package com.velrania.console.remotecontrol;

import com.velrania.console.datatable.ConsolePane;
import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.nodes.DATopRemoteControlCN;
import com.velrania.console.popup.DARemoteControlConnectionPopup;
import com.velrania.console.popup.DARemoteControlPopup;
import com.velrania.console.popup.DATransferFilesPopup;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.DeviceObjectAttr;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.RemoteAccess;
import com.velrania.console.utils.SocketWrapper;
import com.velrania.console.utils.StopReloadException;
import com.velrania.console.utils.WidgetLocale;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.event.MouseListener;
import java.io.IOException;
import java.net.Socket;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * <p>
 * Description: Gather the methods which use Over IP client/server for remote control.
 * 
 *               Popup Panel on a Distributed Action Node
 */
public class DARemoteControlPanel implements ConsolePane
{
    /**
     * Stored and returned as is; nothing else in this class reads it.
     */
    private String strLabelLocaleId;
    
    /**
     * Connection settings filled by GetRemoteControlProperties from the agent. strTCPPort is
     * parsed when a direct socket is opened for versions below 3, and the auto-disconnect strings
     * must hold decimal integers for SetRemoteControlProperties.
     */
    private String strIPAddress;
    private String strTCPPort;
    private boolean fAutoDisconnect;
    private String strAutoDisconnectHH;
    private String strAutoDisconnectMM;
    private String strAutoDisconnectSS;

    /**
     * The default panel is built before the toolbar is set. The three capability flags are read
     * only here, so a change of rights takes effect only on a new panel. Without an agent proxy
     * every toolbar button starts disabled; with one, only the remote-control button is enabled.
     */
    public DARemoteControlPanel(ConsoleNodeServices console, DeviceObjectAttr deviceObjectAttr, AgentXmlProxy clientAgent, DATopRemoteControlCN RemoteControlNode) 
    {
        this.console = console;
        this.deviceObjectAttr = deviceObjectAttr;
        this.clientAgent = clientAgent;
        this.RemoteControlNode = RemoteControlNode;
        
        SetDefaultRemoteControlPanel();
        fDirectAccess = CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_DIRECTACCESSMANAGE);
        fManageRemoteControl = CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_REMOTECONTROLMANAGE);
        fManageFileTransfer = CheckCapabilitiesRights.CheckCapability(this.console, Handler.DB_CAPABILITY_FILETRANSFERMANAGE);
        if (this.clientAgent != null)
        	SetToolbarButtonsValues(true, false, false, false, false, false, false, false);
        else
        	SetToolbarButtonsValues(false, false, false, false, false, false, false, false);
    }

    /**
     * Can be called again after a session ends. The main panel and the background label are
     * created only once, but a fresh wrapper panel is made on each call. Adding the shared label
     * to the new wrapper takes it out of any earlier parent, since a Swing component has only one
     * parent.
     */
    public void SetDefaultRemoteControlPanel()
    {
        if (MainPanel == null)
            MainPanel = new JPanel(new BorderLayout());
        
        if (lab == null)
            lab = new JLabel(IconTable.LoadImageIcon("console_bckg.gif"));

        // The name identifies the disconnected panel when checking the first component
        JPanel p = new JPanel(new BorderLayout())
        {
            public String toString()
            {
            	return(DISCONNECTED_PANEL);
            }
        };

        lab.setHorizontalAlignment(SwingConstants.LEFT);
        p.setBackground(Color.white);
        p.add(lab, BorderLayout.NORTH);

        // With BorderLayout, add without a constraint places the wrapper in CENTER. Callers remove
        // component 0 before calling here, so the wrapper ends up at index 0, where the disconnect
        // check looks for it.
        MainPanel.add(p);
        // The component tree may change while the panel is already on screen, so it is repainted
        // and laid out again.
        MainPanel.repaint();
        MainPanel.revalidate();
    }

    public void PaneSelected() {}

    public void PaneDeselected() {}

    public void PopulationChanged() {}

    public void SaveAsXml(String arg0, String arg1, boolean arg2) {}

    public void SaveAsHtml(String arg0, String arg1, boolean arg2) {}

    public void SaveAsCsv(String arg0, String arg1, boolean arg2) {}

    public boolean CanSaveView()
    {
        return(false);
    }

    public boolean IsAutoRefresh()
    {
        return(false);
    }

    public String GetOnlineHelpID()
    {
        return("_n_slash_a_");
    }

    public void SetLabelLocaleId(String strLabelLocaleId)
    {
		this.strLabelLocaleId = strLabelLocaleId;
	}

    public String getLabelLocaleId()
    {
		return(strLabelLocaleId);
	}

    public JComponent GetMainPanel()
    {
        return(MainPanel);
    }

    public int SetPageOfChild(String objectName, String pageName)
    {
        return(0);
    }

    public ConsoleNodeServices GetConsole()
    {
        return(null);
    }

    public boolean CanSearch()
    {
        return(false);
    }

    public boolean CanCutSelection()
    {
        return(false);
    }

    public boolean CanCopySelection()
    {
        return(false);
    }

    public boolean CanPaste()
    {
        return(false);
    }

    /**
     * Editing is allowed only with the remote-control manage capability, read once in the
     * constructor.
     */
    public boolean CanEditSelection()
    {
        return(fManageRemoteControl);
    }

    public Vector GetActionLayer(int entryCount)
    {
        return(null);
    }

    public void PropertiesInvoked()
    {}

    public void Reload() {}
    
    public void startReloadAsync()
    {
    	Reload();
    }

    /**
     * Returns an unstarted thread, which the caller must start. A StopReloadException is logged
     * and ends the run, so the finish, status-bar and reloading-flag calls after Reload are
     * skipped in that case. ThreadDeath is caught and only logged.
     */
    public Thread ReloadAsync()
    {
		return (new Thread()
		{
			public void run()
			{
				try
				{
					Reload();
					GetConsole().getDataRequestMgr().currentThreadFinish(this);
					GetConsole().TriggerStatusbarRefresh();
					GetConsole().setReloading(false);
				}
				catch(StopReloadException e)
				{
					System.out.println("DARemoteControlPanel >" + e.getMessage());
				}
				catch(ThreadDeath exDeath)
				{
					System.err.println("java.lang.ThreadDeath CATCH");
				}
			}
		});
    }

    public void InvalidateData()
    {}

    public Component GetWidget()
    {
        return(MainPanel);
    }

    /**
     * Registers on the main panel and on the shared label. The label is reused across reconnects,
     * so its listeners stay with it. The display panel built by ExecuteConnect gets no listener
     * here.
     */
    public void SetupPopupListeners(MouseListener ml)
    {
        this.MainPanel.addMouseListener(ml);
        this.lab.addMouseListener(ml);
    }

    /**
     * Cells 3 to 8 are blanked with an empty string; any other index returns null.
     */
    public Object GetStatusbarCellContent(int iCell)
    {
        switch (iCell)
        {
            case 3:
                return("");
            case 4:
                return("");
            case 5:
                return("");
            case 6:
                return("");
            case 7:
                return("");
            case 8:
                return("");
        }
        return(null);
    }

    public void DoInitialSetupIfNeeded()
    {
    }
    
    /**
     * Each row is a Vector of key or label, attribute type, a Boolean that marks the row as not
     * editable when true, and its index i. The matching initial value goes into hashBeforeChange
     * under the same key. Returns the next free index so callers can chain calls. The two header
     * rows, an icon path and the localized title, take i and i + 1 and are both marked not
     * editable.
     */
    public int InsertHeaderPopup(Vector v, Hashtable hashBeforeChange, int i) 
    {
        Vector VectorValue = new Vector();
        VectorValue.add(new String("_DB_ATTR_LARGEICON_"));
        VectorValue.add(new String(Handler.ATTRTYPE_STRING));
        VectorValue.add(new Boolean(true));
        VectorValue.add(new Integer(i++));
        hashBeforeChange.put("_DB_ATTR_LARGEICON_", "device/directaccess/remotecontrol_l.gif");
        v.add(VectorValue);

        VectorValue = new Vector();
        VectorValue.add(new String(WidgetLocale.Lookup("_POPUP_DISPLAY_REMOTECONTROL_")));
        VectorValue.add(new String(Handler.ATTRTYPE_STRING));
        VectorValue.add(new Boolean(true));
        VectorValue.add(new Integer(i++));
        // The localized title is itself the key, so its initial-value entry is keyed by the
        // looked-up text, with an empty value.
        hashBeforeChange.put(WidgetLocale.Lookup("_POPUP_DISPLAY_REMOTECONTROL_"), "");
        v.add(VectorValue);
    	
    	return(i);
    }
    
    /**
     * Adds two boolean rows. Each ID field is captured with ComputeID before i is incremented, so
     * it matches that row's index. Example: called with i = 2, IDWallpaper becomes 3, IDAutoScroll
     * becomes 5, and 4 is returned. Initial values are the preference strings.
     */
    public int InsertWallPaperAndAutoScroll(Vector v, Hashtable hashBeforeChange, int i) 
    {
    	Vector VectorValue;
    	IDWallpaper = ComputeID(i);
        VectorValue = new Vector();
        VectorValue.add(new String("_POPUP_SELECT_DISABLEWALLPAPER_"));
        VectorValue.add(new String(Handler.ATTRTYPE_BOOL));
        VectorValue.add(new Boolean(false));
        VectorValue.add(new Integer(i++));
        hashBeforeChange.put("_POPUP_SELECT_DISABLEWALLPAPER_", console.GetPreference("RemoteControlWallpaper"));
        v.add(VectorValue);

        IDAutoScroll = ComputeID(i);
        VectorValue = new Vector();
        VectorValue.add(new String("_POPUP_SELECT_AUTOMATICSCROLL_"));
        VectorValue.add(new String(Handler.ATTRTYPE_BOOL));
        VectorValue.add(new Boolean(false));
        VectorValue.add(new Integer(i++));
        hashBeforeChange.put("_POPUP_SELECT_AUTOMATICSCROLL_", console.GetPreference("RemoteControlAutoScroll"));
        v.add(VectorValue);
    	
    	return(i);
    }

    /**
     * Same pattern as the other boolean rows: the ID is ComputeID of this row's index, the initial
     * value is the RemoteControlMKLock preference, and i + 1 is returned.
     */
    public int InsertLockMouseAndKeyboard(Vector v, Hashtable hashBeforeChange, int i) 
    {
        Vector VectorValue;    	
        IDMouseAndKeybordLock = ComputeID(i);
        VectorValue = new Vector();
        VectorValue.add(new String("_POPUP_SELECT_MOUSEKEYBOARDLOCK_"));
        VectorValue.add(new String(Handler.ATTRTYPE_BOOL));
        VectorValue.add(new Boolean(false));
        VectorValue.add(new Integer(i++));
        hashBeforeChange.put("_POPUP_SELECT_MOUSEKEYBOARDLOCK_", console.GetPreference("RemoteControlMKLock"));
        v.add(VectorValue);
    	
    	return(i);
    }

    /**
     * One boolean row seeded from the RemoteControlViewOnly preference; returns i + 1.
     */
    public int InsertViewOnly(Vector v, Hashtable hashBeforeChange, int i) 
    {
        Vector VectorValue;    	
        IDViewOnly = ComputeID(i);
        VectorValue = new Vector();
        VectorValue.add(new String("_POPUP_SELECT_VIEWONLY_"));
        VectorValue.add(new String(Handler.ATTRTYPE_BOOL));
        VectorValue.add(new Boolean(false));
        VectorValue.add(new Integer(i++));
        hashBeforeChange.put("_POPUP_SELECT_VIEWONLY_", console.GetPreference("RemoteControlViewOnly"));
        v.add(VectorValue);
    	
    	return(i);
    }

    /**
     * One boolean row seeded from the RemoteControlHidePhysicalScreen preference; returns i + 1.
     */
    public int InsertHidePhysicalScreen(Vector v, Hashtable hashBeforeChange, int i) 
    {
        Vector VectorValue;    	
        IDHidePhysicalScreen = ComputeID(i);
        VectorValue = new Vector();
        VectorValue.add(new String("_POPUP_SELECT_HIDEPHYSICALSCREEN_"));
        VectorValue.add(new String(Handler.ATTRTYPE_BOOL));
        VectorValue.add(new Boolean(false));
        VectorValue.add(new Integer(i++));
        hashBeforeChange.put("_POPUP_SELECT_HIDEPHYSICALSCREEN_", console.GetPreference("RemoteControlHidePhysicalScreen"));
        v.add(VectorValue);
    	
    	return(i);
    }

    /**
     * Adds a row only when the agent reported the driver option. Otherwise nothing is added, i is
     * returned unchanged and IDPointerPositions keeps its previous value. Inside the branch the
     * not-editable flag is always false, so the row is editable.
     */
    public int InsertPointerPositions(Vector v, Hashtable hashBeforeChange, int i) 
    {
    	if (fDriverOptionAvailable)
    	{
            Vector VectorValue;    	
	        IDPointerPositions = ComputeID(i);
	        VectorValue = new Vector();
	        VectorValue.add(new String("_POPUP_SELECT_GETPOINTERPOSITIONS_"));
	        VectorValue.add(new String(Handler.ATTRTYPE_BOOL));
	        VectorValue.add(new Boolean(!fDriverOptionAvailable));
	        VectorValue.add(new Integer(i++));
	        hashBeforeChange.put("_POPUP_SELECT_GETPOINTERPOSITIONS_", console.GetPreference("RemoteControlGetPointerPositions"));
	        v.add(VectorValue);
    	}
    	return(i);
    }

    /**
     * A user-combo row. The fifth element is the count of choices that follow, here 0, so no
     * choices are appended. The initial text is the localized automatic-detection label.
     */
    public int InsertColorResolution(Vector v, Hashtable hashBeforeChange, int i) 
    {
        Vector VectorValue;
        IDColorResolution = ComputeID(i);
        VectorValue = new Vector();
        VectorValue.add(new String("_POPUP_SELECT_COLORSRESOLUTION_"));
        VectorValue.add(new String(Handler.ATTRTYPE_USERCOMBO));
        VectorValue.add(new Boolean(false));
        VectorValue.add(new Integer(i++));
        VectorValue.add(new Integer(0));
        hashBeforeChange.put("_POPUP_SELECT_COLORSRESOLUTION_", WidgetLocale.Lookup("_POPUP_SELECT_AUTOMATICDETECTION_"));
        v.add(VectorValue);
    	
    	return(i);
    }

    /**
     * The fifth element, 3, counts the three localized choices appended after it. The
     * RemoteControlColor preference maps "1" to monochrome and "2" to color; any other value, for
     * example "0", shows automatic detection.
     */
    public int InsertColorSheme(Vector v, Hashtable hashBeforeChange, int i) 
    {
        Vector VectorValue;
        IDColorSheme = ComputeID(i);
        VectorValue = new Vector();
        VectorValue.add(new String("_POPUP_SELECT_COLORORMONOCHROME_"));
        VectorValue.add(new String(Handler.ATTRTYPE_USERCOMBO));
        // fUseDriver and fDriverOptionAvailable come from the last GetRemoteControlProperties
        // call, so that call must come before this row is built.
        Boolean fDriverEnabled = new Boolean(false);
        if (fDriverOptionAvailable && fUseDriver)
        	fDriverEnabled = new Boolean(true);
        // Only editable when the driver is used
        VectorValue.add(new Boolean(!fDriverEnabled.booleanValue()));
        VectorValue.add(new Integer(i++));
        VectorValue.add(new Integer(3));
        VectorValue.add(WidgetLocale.Lookup("_POPUP_SELECT_AUTOMATICDETECTION_"));
        VectorValue.add(WidgetLocale.Lookup("_POPUP_SELECT_MONOCHROME_"));
        VectorValue.add(WidgetLocale.Lookup("_POPUP_SELECT_COLOR_"));
        String Preferences = console.GetPreference("RemoteControlColor");
        if (Preferences.equals("1")) // Monochrome
            hashBeforeChange.put("_POPUP_SELECT_COLORORMONOCHROME_", WidgetLocale.Lookup("_POPUP_SELECT_MONOCHROME_"));
        else if (Preferences.equals("2")) // Color
            hashBeforeChange.put("_POPUP_SELECT_COLORORMONOCHROME_", WidgetLocale.Lookup("_POPUP_SELECT_COLOR_"));
        else
            hashBeforeChange.put("_POPUP_SELECT_COLORORMONOCHROME_", WidgetLocale.Lookup("_POPUP_SELECT_AUTOMATICDETECTION_"));
        v.add(VectorValue);
    	
    	return(i);
    }

    /**
     * Builds the in-session rows in a fixed order and shows the popup in mode 0. With the driver
     * option the indices are header 0 and 1, wallpaper 2, auto-scroll 3, lock 4, view only 5,
     * pointer positions 6, color scheme 7 and color resolution 8, so IDColorResolution = 15.
     * Without the option, pointer positions is skipped and the color rows move to 6 and 7, with
     * IDs 11 and 13.
     */
    public boolean DisplayPopupPropertyConnected()
    {
        int i = 0;
        Hashtable hashBeforeChange = new Hashtable();
        Vector v = new Vector();

    	i = InsertHeaderPopup(v, hashBeforeChange, i);

    	i = InsertWallPaperAndAutoScroll(v, hashBeforeChange, i);

    	i = InsertLockMouseAndKeyboard(v, hashBeforeChange, i);

    	i = InsertViewOnly(v, hashBeforeChange, i);

    	i = InsertPointerPositions(v, hashBeforeChange, i);

    	i = InsertColorSheme(v, hashBeforeChange, i);

    	i = InsertColorResolution(v, hashBeforeChange, i);

        // The popup receives the initial values as a one-element Vector that holds
        // hashBeforeChange.
        Vector vv = new Vector(1);
        vv.add(hashBeforeChange);
        DARemoteControlPopup p = new DARemoteControlPopup(this, v, vv, console, 0, fDriverOptionAvailable);
        // IsOkClicked is read as soon as setVisible returns, so the answer means something only if
        // the popup blocks until it is closed.
        p.setVisible(true);
        return(p.IsOkClicked());
    }

    /**
     * Builds the full settings form shown before a session, in mode 1, and returns nothing. Row
     * indices: header 0 and 1, auto-disconnect 2, hours 3, minutes 4, seconds 5, wallpaper 6,
     * auto-scroll 7, lock 8, view only 9, use driver 10, pointer positions 11 when available,
     * display acceleration 12, then the two color rows 13 and 14. The ID fields therefore hold odd
     * values, such as IDHours = 5 and IDUseDriver = 19.
     */
    public void DisplayPopupPropertyNotConnected()
    {
        int i = 0;
        Hashtable hashBeforeChange = new Hashtable();
        Vector VectorValue;
        Vector v = new Vector();

    	i = InsertHeaderPopup(v, hashBeforeChange, i);

    	//Disconnection
        IDDisconnection = ComputeID(i);
        VectorValue = new Vector();
        VectorValue.add(new String("_POPUP_SELECT_AUTODISCONNECT_"));
        VectorValue.add(new String(Handler.ATTRTYPE_BOOL));
        VectorValue.add(new Boolean(false));
        VectorValue.add(new Integer(i++));
        // The flag is stored as the string "true" or "false", like the boolean preferences. The
        // hours, minutes and seconds rows below are marked not editable while it is off.
        hashBeforeChange.put("_POPUP_SELECT_AUTODISCONNECT_", new Boolean(getAutoDisconnect()).toString());
        v.add(VectorValue);

        IDHours = ComputeID(i);
        VectorValue = new Vector();
        VectorValue.add(new String("_POPUP_DEFINE_HOURS_"));
        VectorValue.add(new String(Handler.ATTRTYPE_INTEGER));
        VectorValue.add(new Boolean(!getAutoDisconnect()));
        VectorValue.add(new Integer(i++));
        // The raw strings from the agent are shown as is. They stay null until a
        // GetRemoteControlProperties call has succeeded.
        hashBeforeChange.put("_POPUP_DEFINE_HOURS_", getAutoDisconnectHH());
        v.add(VectorValue);

        IDMinutes = ComputeID(i);
        VectorValue = new Vector();
        VectorValue.add(new String("_POPUP_DEFINE_MINUTES_"));
        VectorValue.add(new String(Handler.ATTRTYPE_INTEGER));
        VectorValue.add(new Boolean(!getAutoDisconnect()));
        VectorValue.add(new Integer(i++));
        hashBeforeChange.put("_POPUP_DEFINE_MINUTES_", getAutoDisconnectMM());
        v.add(VectorValue);

        IDSeconds = ComputeID(i);
        VectorValue = new Vector();
        VectorValue.add(new String("_POPUP_DEFINE_SECONDS_"));
        VectorValue.add(new String(Handler.ATTRTYPE_INTEGER));
        VectorValue.add(new Boolean(!getAutoDisconnect()));
        VectorValue.add(new Integer(i++));
        hashBeforeChange.put("_POPUP_DEFINE_SECONDS_", getAutoDisconnectSS());
        v.add(VectorValue);
        
    	i = InsertWallPaperAndAutoScroll(v, hashBeforeChange, i);

    	i = InsertLockMouseAndKeyboard(v, hashBeforeChange, i);

    	i = InsertViewOnly(v, hashBeforeChange, i);

    	//Disabled when the driver option is not available
    	IDUseDriver = ComputeID(i);
        VectorValue = new Vector();
        VectorValue.add(new String("_POPUP_SELECT_USEDRIVER_"));
        VectorValue.add(new String(Handler.ATTRTYPE_BOOL));
        VectorValue.add(new Boolean(!fDriverOptionAvailable));
        VectorValue.add(new Integer(i++));
        // Unlike the other boolean rows, this initial value is put as a Boolean object, not a
        // string. IsUsedDriver gives false whenever the option is unavailable.
        hashBeforeChange.put("_POPUP_SELECT_USEDRIVER_", IsUsedDriver());
        v.add(VectorValue);
        //Only when the driver options is available
    	i = InsertPointerPositions(v, hashBeforeChange, i);
    	
    	IDDisplayAcceleration = ComputeID(i);
        VectorValue = new Vector();
        VectorValue.add(new String("_POPUP_SELECT_DISPLAYACCELERATION_"));
        VectorValue.add(new String(Handler.ATTRTYPE_BOOL));
        VectorValue.add(new Boolean(false));
        VectorValue.add(new Integer(i++));
        // The same preference is read again when connecting, by CreateConnectionSocket and
        // StartRemoteModule.
        hashBeforeChange.put("_POPUP_SELECT_DISPLAYACCELERATION_", console.GetPreference("RemoteControlDisplayAcceleration"));
        v.add(VectorValue);
    	
    	i = InsertColorSheme(v, hashBeforeChange, i);
    	i = InsertColorResolution(v, hashBeforeChange, i);
    	Vector vv = new Vector(1);
        vv.add(hashBeforeChange);
        DARemoteControlPopup p = new DARemoteControlPopup(this, v, vv, console, 1, fDriverOptionAvailable);
        p.setVisible(true);
    }

    /**
     * Refreshes the agent settings first, so the driver and auto-disconnect rows reflect the
     * device. Before a session only the settings form is shown. During a session, if OK is
     * clicked, the options are rebuilt from the stored preferences rather than from the popup
     * rows. They are sent in the order wallpaper, lock, view only, pointer positions, hide screen;
     * the color option follows, and auto-scroll is applied locally.
     */
    public void DisplayPopup()
    {
		GetRemoteControlProperties();
		if (!IsConnected())
		{
			DisplayPopupPropertyNotConnected();
		}
		else if (DisplayPopupPropertyConnected())
		{
			//Proceed preference change
			connection.sendOptions(
                console.GetPreference("RemoteControlWallpaper").equals("true"),
                console.GetPreference("RemoteControlMKLock").equals("true"),
                console.GetPreference("RemoteControlViewOnly").equals("true"),
                console.GetPreference("RemoteControlGetPointerPositions").equals("true"),
                console.GetPreference("RemoteControlHidePhysicalScreen").equals("true"));
            connection.sendOptionColor();
			if (console.GetPreference("RemoteControlAutoScroll").equals("true"))
	            scrollVisualisation.setAutoScroll(true);
	        else
	            scrollVisualisation.setAutoScroll(false);
		}
    }

    /**
     * Does nothing while a session is up. popupConnection is assigned before the popup is shown
     * because the connect helpers report their status through it. The node is told only if a
     * session is up once the popup has closed.
     */
    public void Connect()
    {
        if (!IsConnected())
        {
            popupConnection = new DARemoteControlConnectionPopup(this, deviceObjectAttr, console);
            popupConnection.setVisible(true);
            if (IsConnected())
            	RemoteControlNode.ConnectionStarted();
        }
    }
    
    
	/**
	 * Shows status code 8 on the connection popup. The exception, if any, is only printed. Null is
	 * passed where there is no exception, such as a bad port or refused options.
	 */
	private void DisplayTCPFailedPopup(IOException e)
	{
		if (e != null)
			e.printStackTrace();
        popupConnection.SetConnectionStatus(8);
	}    

	/**
	 * Only versions 1 and 2 exchange a status byte; version 0 and versions 3 and above return true
	 * at once. A byte of 7 lets the attempt go on, and any other byte is shown as the status and
	 * ends it. Version 1 then sends its header, version 2 does not. Example: version 2 reading 7
	 * returns true without writing anything.
	 */
	private boolean CheckIfServerFree(int Versions)
	{
		if (Versions > 0 && Versions < 3)
		{
			byte bStatus;
			try 
			{
				if ((bStatus = connection.ReadByte()) != 7) // free or not
				{
        			popupConnection.SetConnectionStatus(bStatus);
					return(false);
				}
				if (Versions == 1)
				{
					connection.SendHeader();
				}
			} 
			catch (IOException e) 
			{
				DisplayTCPFailedPopup(e);
				return(false);
			}
	    }
		return(true);
	}
	
	/**
	 * Wraps the socket in a session object. If construction throws, the failure is reported, the
	 * socket is closed here because nothing else holds it yet (close errors are ignored), and null
	 * is returned.
	 */
	private WrcConnection CreateTheConnectionObject(int Versions, Socket ServerConnection)
	{
		WrcConnection connection = null;

		// create a connection object
		try
		{
	        connection = new WrcConnection(
				ServerConnection, this, Versions, console);
		} 
		catch (IOException e) 
		{
			DisplayTCPFailedPopup(e);
			try
			{
				ServerConnection.close();
			}
			catch (IOException e2)
			{
			}
			return(null);
		}
		return(connection);
	}
	
	/**
	 * Versions below 3, including 0 when the agent gave no version, open a plain TCP socket to the
	 * agent host on strTCPPort. A null or non-numeric port raises NumberFormatException and is
	 * reported without a stack trace. On any failure null is returned and the caller stops.
	 */
	private Socket CreateConnectionSocket(int Versions)
	{
		Socket ServerConnection = null;
		
        if (Versions < 3)
		{
			try
	        {
                System.out.println("DARemoteControlPanel : Hostname " + clientAgent.getHostAddress() + ", TCPPort " + strTCPPort);
				ServerConnection = new Socket(clientAgent.getHostAddress(), new Integer(strTCPPort).intValue());
			} 
			catch (IOException e) 
			{
				DisplayTCPFailedPopup(e);
			}
            catch (NumberFormatException e)
            {
                DisplayTCPFailedPopup(null);
            }
		}
		else
		{
            console.GetConsoleUID();
            SocketWrapper socket = new SocketWrapper();
            
            //Build the parameters
            Hashtable hashParams = new Hashtable();
            // Versions 3 and above get their socket from the agent's connect action instead. The
            // two capability flags, the admin display name and the display-acceleration preference
            // are passed as action parameters.
            boolean fWithoutAckWinLogon = 
                CheckCapabilitiesRights.CheckCapability(console, Handler.DB_CAPABILITY_REMOTECONTROLWITHOUTACKNOWWINLOGON);
            boolean fWithoutAckUserAbsent = 
                CheckCapabilitiesRights.CheckCapability(console, Handler.DB_CAPABILITY_REMOTECONTROLWITHOUTACKNOWUSERABSENT);
            // new Boolean(String) is true only for "true", ignoring case, so a missing or other
            // preference value gives false.
            Boolean fDisplayAcceleration = new Boolean(console.GetPreference("RemoteControlDisplayAcceleration"));
            hashParams.put(Handler.AGTMOD_PARAM_REMOTECONTROL_ACKNOWLEDGEUSERABSENT, fWithoutAckUserAbsent);
            hashParams.put(Handler.AGTMOD_PARAM_REMOTECONTROL_ACKNOWLEDGEWINLOGON, fWithoutAckWinLogon);
            hashParams.put(Handler.DB_PARAM_DA_DISPLAYADMINNAME, RemoteAccess.GetDisplayAdminName(console));
            hashParams.put(Handler.AGTMOD_PARAM_REMOTECONTROL_DISPLAYACCELERATION, fDisplayAcceleration);
			if (clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_REMOTECONTROL_CONNECT, hashParams, socket, true))
			{
                // If PerformAction itself fails, no status is shown and null is returned.
                int rc = clientAgent.GetLatestResult();
                
                if (rc == 0)    // success
                {
                    try
                    {
                        // If the values, the access right or the keyboard name are missing, the
                        // NullPointerException is swallowed and fReadOnly and
                        // strRemoteKeyboardName keep their earlier values. When only the access
                        // right is missing, the name is skipped too, because it is read second.
                        Vector VectorValuesKeys = clientAgent.GetFieldAsVector(Handler.AGTMOD_PARAM_REMOTECONTROL_VALUES);
                        Hashtable ht = (Hashtable)VectorValuesKeys.elementAt(0);
                        fReadOnly = (Boolean)ht.get(Handler.AGTMOD_PARAM_REMOTECONTROL_ACCESSRIGHT);
                        strRemoteKeyboardName = ((String)ht.get(Handler.AGTMOD_PARAM_REMOTECONTROL_KEYBOARDLAYOUTNAME)).toString();
                    }
                    catch (NullPointerException e)
                    {
                    }
                    
                    System.out.println("access granted...");
                    ServerConnection = socket.socket;
                } 
                else    // failure
                {
                    if (clientAgent.GetLatestResult() == 12)    // permission denied
                    {
                        System.out.println("access denied...");
                    }
                    else if (clientAgent.GetLatestResult() == 15)
                    {
                        popupConnection.SetConnectionStatus(6);
                    }
                    else
                    {
                        popupConnection.SetConnectionStatus(10000);
                    }
                    // Both streams of the socket the agent returned are closed; null is still
                    // returned.
                    if (socket.socket != null)
                    {
                        try
                        {
                            socket.socket.getOutputStream().close();
                            socket.socket.getInputStream().close();
                        }
                        catch (IOException e)
                        {
                            e.printStackTrace();
                        }
                    }
                }
			}
		}
        return(ServerConnection);
	}
	
	/**
	 * Sends the read-only flag obtained from the agent. A refusal is reported with the same
	 * failure status as a socket error.
	 */
	private boolean SendTheConnectionOtions(boolean readOnly)
	{
		if (!connection.SendConnectionOptions(readOnly))
		{
			DisplayTCPFailedPopup(null);
			return(false);
		}		
		return(true);
	}
	
	/**
	 * Works when connection is already null. The field ends as null either way, so IsConnected
	 * then returns false.
	 */
	private void CleanUpConnection()
	{
		if (connection != null)
			connection.CloseConnection();
		connection = null;
	}
	
	/**
	 * Each code 160 is followed by one status byte, which the popup shows, and the loop reads on.
	 * Code 153 ends with false, any other code with true, and a read error with false. Example:
	 * 160, 160, then another code shows two statuses and returns true.
	 */
	private boolean ManageAcknowledgmentIfNeeded()
	{
		short MessageCode;
		
		try
		{
			while((MessageCode = connection.ReadMessageCode()) == 160)
			{
				popupConnection.SetConnectionStatus(connection.ReadByte());
			}
		} 
		catch (IOException e1) 
		{
			return(false);
		}
		if (MessageCode == 153)
		{
			return(false);
		}
		return(true);
	}
	
	/**
	 * Null until ExecuteConnect has succeeded.
	 */
	JPanel GetDisplayPanel()
	{
		return(panelDisplay);
	}

    /**
     * Runs the connect steps in a fixed order and returns false at the first one that fails, after
     * closing any session object already created. If the parameters action fails the version is 0;
     * if it succeeds without a version value, the version is 1. Settings are fetched before the
     * socket is opened because the TCP port and driver flags come from them. For versions below 3,
     * StartRemoteModule sets fReadOnly and the keyboard name; for 3 and above,
     * CreateConnectionSocket does.
     */
    public boolean ExecuteConnect()
    {
        int Versions;

        if (!clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_REMOTECONTROL_PARAMETERSGIVENATCONNEXION, new Hashtable()))
        {
            Versions = 0;
        }
        else
        {
    		Vector VectorValuesKeys = clientAgent.GetFieldAsVector(Handler.AGTMOD_PARAM_REMOTECONTROL_VERSION);
        	if (VectorValuesKeys != null && !VectorValuesKeys.isEmpty())
        	{
                Versions = ((Integer)VectorValuesKeys.elementAt(0)).intValue();
        	}
        	else
        	{
        		Versions = 1;
        	}
        }

		GetRemoteControlProperties();
		
    	if (Versions < 3)
        {
			if (!StartRemoteModule())
				return(false);
    	}
	    
        Socket ServerConnection = CreateConnectionSocket(Versions);
        if (ServerConnection == null)
            return(false);

        connection = CreateTheConnectionObject(Versions, ServerConnection);
        if (connection == null)
        {
			CleanUpConnection();
            return(false);
        }

        if (!CheckIfServerFree(Versions))
        {
			CleanUpConnection();
            return(false);
        }
        // The free check, credentials, options and acknowledgment read and write the same stream
        // in turn, so their order is part of the exchange. The credentials are the agent proxy's
        // login and password.
        if (!connection.CheckUserAndPassword(clientAgent.GetLogin(), clientAgent.GetPassword()))
        {
			CleanUpConnection();
            return(false);            
        }
        if (!SendTheConnectionOtions(fReadOnly))
        {	
			CleanUpConnection();
			return(false);
        }
		if (!ManageAcknowledgmentIfNeeded())
        {
			CleanUpConnection();
			return(false);
        }
		
	    // A new display panel is built for each session. Clearing both traversal key sets stops
	    // Tab and Shift+Tab from moving focus, so those keys reach the component as key events.
	    panelDisplay = new JPanel();
        panelDisplay.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, Collections.EMPTY_SET);
        panelDisplay.setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, Collections.EMPTY_SET);
        panelDisplay.setAutoscrolls(false);
        panelDisplay.setLayout(new BorderLayout());
        
        // The scroll view and the session object point at each other, and both links are set
        // before StartListen is called at the end.
        scrollVisualisation = new WrcScrollVisualisation(connection, connection.getmis_img());
        connection.SetScrollVisualisation(scrollVisualisation);
        panelDisplay.add(scrollVisualisation, BorderLayout.CENTER);
		// Toolbar order is remote control, unplug, Ctrl+Alt+Del, Windows key, monitor, options,
		// file transfer, refresh. Read-write enables all but the remote-control button, with file
		// transfer gated by the capability; read-only keeps only unplug and refresh.
		if (!fReadOnly)
		{ // read-write
			SetToolbarButtonsValues(false, true, true, true, true, true, fManageFileTransfer, true);
        }
		else
		{ // read-only
			SetToolbarButtonsValues(false, true, false, false, false, false, false, true);
		}
		
        if (console.GetPreference("RemoteControlAutoScroll").equals("true"))
            this.scrollVisualisation.setAutoScroll(true);
        else
            this.scrollVisualisation.setAutoScroll(false);
        // The display is not shown yet; PutDisplayPanel places it in the main panel.
        connection.StartListen();
        return(true);
    }
    
    /**
     * Needs a successful ExecuteConnect, since panelDisplay is null before that. SetFullScreen is
     * called here only when full screen is off, and on disconnect only when it is on, so it acts
     * as a switch. The access is logged with code 14, then component 0, the disconnected wrapper,
     * is swapped for the display.
     */
    public void PutDisplayPanel()
    {
        // activate full screen mode
        if (!console.GetFullScreen())
            console.SetFullScreen();
        RemoteAccess.NotifyAuditLogOfRemoteAccess(console, GetObjectID(), 
        	Handler.AGTMOD_PARAM_PRIVACY_REMOTECONTROL, 14, GetRemoteAgentHostAddress());        
        MainPanel.remove(0);
        MainPanel.add(panelDisplay, BorderLayout.CENTER);
        MainPanel.repaint();
        MainPanel.revalidate();
    }
    
    /**
     * Asks only while a session is up; any answer other than yes leaves the session running.
     */
    public void DisconnectConfirmation()
    {
        if (IsConnected())
        {
            if (OptionPane.ShowConfirmDialog(console, WidgetLocale.Lookup("_MESSAGEBOXTITLE_CONFIRMATION_"), WidgetLocale.Lookup("_MESSAGEBOX_REMOTECONTROL_DISCONNECT_"), OptionPane.INFORMATION_MESSAGE) == OptionPane.YES_OPTION)
            {
                this.Disconnect();
            }
        }
    }
    
    // Ends the connection and restores the disconnected display
    public void Disconnect()
    {
        // The restore request passes false, so no information message is shown for a disconnect
        // the user chose.
        connection.End();
        connection = null;
        RestoreConsoleStatusDisconnected(false);
    }
    
    /**
     * Runs on the event thread through RestoreConsoleStatusDisconnected. It first checks whether
     * component 0 already is the disconnected wrapper, so a second restore request after the first
     * does nothing. Otherwise it logs the end with code 6, tells the node, leaves full screen,
     * puts the disconnected panel back and leaves only the remote-control button enabled.
     */
    class SetConsoleStatusDisconnected implements Runnable 
    {
        boolean fdisplayPopup;
        public SetConsoleStatusDisconnected(boolean fdisplayPopup)
        {
            this.fdisplayPopup = fdisplayPopup;
        }
        public void run()
        {
        	if (!((JPanel)MainPanel.getComponent(0)).toString().equals(DISCONNECTED_PANEL))
        	{
		        RemoteAccess.NotifyAuditLogOfRemoteAccess(console, GetObjectID(), 
		            Handler.AGTMOD_PARAM_PRIVACY_REMOTECONTROL,
		            6, GetRemoteAgentHostAddress());        
		        RemoteControlNode.ConnectionStopped();
                if (console.GetFullScreen())
                    console.SetFullScreen();
		        MainPanel.remove(0);
		        SetDefaultRemoteControlPanel();
		        SetToolbarButtonsValues(true, false, false, false, false, false, false, false);
		        if (fdisplayPopup)
		        {
                    String strMessage = 
                        WidgetLocale.Lookup("_MESSAGEBOX_REMOTECONTROL_CLIENTDISCONNECTIONFROMDEVICE_");
                    // Only the first {DeviceName} placeholder is replaced. quoteReplacement keeps
                    // any dollar sign or backslash in the device name literal instead of being
                    // read as a group reference.
                    strMessage = strMessage.replaceFirst(new String("\\{DeviceName\\}"), java.util.regex.Matcher.quoteReplacement(deviceObjectAttr.strDeviceName));
                    OptionPane.ShowMessageDialog(console, 
	                    WidgetLocale.Lookup("_MESSAGEBOXTITLE_INFORMATION_"), strMessage, OptionPane.INFORMATION_MESSAGE);
		        }
        	}
        }
    }
    
    /**
     * Posts the restore with invokeLater, so it can be called from any thread while the Swing
     * changes run later on the event thread. Passing true adds a message naming the device.
     */
    public void RestoreConsoleStatusDisconnected(boolean fdisplayPopup)
    {
        SwingUtilities.invokeLater(new SetConsoleStatusDisconnected(fdisplayPopup));
	}

    // Ctrl Alt Del
    public void CtrlALtSupp()
    {
        // Ignored when no session is up, like the other commands below.
        if (IsConnected())
            connection.sendCtrlAltDel();
    }

    public void SendWindowsKeystroke()
    {
        if (IsConnected())
            connection.SendWindowsKeystroke();
    }

    /**
     * Keep-alive is enabled only while the transfer popup is open, which relies on setVisible
     * blocking until the popup closes. The popup opens even with no session.
     */
    public void OpenTransferFile()
    {
        if (IsConnected())
            connection.SetKeepAliveEnable(true);
        DATransferFilesPopup transferFilesPopup = new DATransferFilesPopup(console, clientAgent);
        transferFilesPopup.setVisible(true);
        if (IsConnected())
            connection.SetKeepAliveEnable(false);
    }

    /**
     * The monitor number is passed on unchecked.
     */
    public void SwitchToMonitor(int MonitorNumber)
    {
        if (IsConnected())
            connection.SwitchToMonitor(MonitorNumber);
    }

	public String GetRemoteKeyboardName()
	{
	    return(strRemoteKeyboardName);
	}

	/**
	 * Used for versions below 3 before the socket is opened. Access is granted only when the
	 * action succeeds and its result flag is true. The read-only flag and keyboard name are then
	 * read as in CreateConnectionSocket, with missing values swallowed. Unlike the version 3 path,
	 * only the Winlogon capability is sent, not the user-absent one.
	 */
	private boolean StartRemoteModule()
	{
    	Hashtable hashParams = new Hashtable();
		System.out.println("invocation of RemoteControlStartModule function...");
    	boolean fAccessGranted = false;
        
        boolean fWithoutAckWinLogon = 
            CheckCapabilitiesRights.CheckCapability(console, Handler.DB_CAPABILITY_REMOTECONTROLWITHOUTACKNOWWINLOGON);
        hashParams.put(Handler.AGTMOD_PARAM_REMOTECONTROL_ACKNOWLEDGEWINLOGON, fWithoutAckWinLogon);
        hashParams.put(Handler.DB_PARAM_DA_DISPLAYADMINNAME, RemoteAccess.GetDisplayAdminName(console));
        Boolean fDisplayAcceleration = new Boolean(console.GetPreference("RemoteControlDisplayAcceleration"));
        hashParams.put(Handler.AGTMOD_PARAM_REMOTECONTROL_DISPLAYACCELERATION, fDisplayAcceleration);
		if (clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_REMOTECONTROL_STARTMODULE, hashParams))
        {
            System.out.println("ok...");
            Boolean fResult = (Boolean)clientAgent.GetFieldAsVector(Handler.AGTMOD_PARAM_REMOTECONTROL_ACTIONRESULT).elementAt(0);
            if (fResult.booleanValue())
            {
                try
                {
                    Vector VectorValuesKeys = clientAgent.GetFieldAsVector(Handler.AGTMOD_PARAM_REMOTECONTROL_VALUES);
                    Hashtable ht = (Hashtable)VectorValuesKeys.elementAt(0);
                    fReadOnly = (Boolean)ht.get(Handler.AGTMOD_PARAM_REMOTECONTROL_ACCESSRIGHT);
                    strRemoteKeyboardName = ((String)ht.get(Handler.AGTMOD_PARAM_REMOTECONTROL_KEYBOARDLAYOUTNAME)).toString();
                }
                catch (NullPointerException e)
                {
                }
                
                fAccessGranted = true;
                System.out.println("access granted...");
            } 
            else    //pas de droit
            {
                System.out.println("access denied...");
            }
		} 
        else
        {
			System.out.println("failed...");
        }
		return(fAccessGranted);
	}

	/**
	 * Asks the agent to stop the module; the outcome is only logged.
	 */
	private void StopRemoteModule()
	{
    	Hashtable hashParams = new Hashtable();
		System.out.println("invocation of RemoteControlStopModule function...");
        
		if (clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_REMOTECONTROL_STOPMODULE, hashParams))
        {
			System.out.println("ok...");
        } 
        else
        {
        	System.out.println("FAILED !! ************************");
        }
	}

	/**
	 * Fills the connection and auto-disconnect fields from the first table in the agent's values.
	 * The driver option counts as available only when the table has a use-driver entry. If the
	 * action fails, every field keeps its previous value, including fDriverOptionAvailable, which
	 * starts true.
	 */
	public void GetRemoteControlProperties()
	{
    	Hashtable hashParams = new Hashtable();
		System.out.println("invocation of RemoteControlGetValues () function...");
		if (clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_REMOTECONTROL_GETVALUES, hashParams))
        {
			System.out.println("ok...");
    		Vector VectorValuesKeys = clientAgent.GetFieldAsVector(Handler.AGTMOD_PARAM_REMOTECONTROL_VALUES);
    		//Extraction of all infos from database ***********************
            Hashtable VectorValues = (Hashtable)VectorValuesKeys.elementAt(0);
            strIPAddress = (String)VectorValues.get(Handler.AGTMOD_PARAM_REMOTECONTROL_IPADDRESS);
            strTCPPort = (String)VectorValues.get(Handler.AGTMOD_PARAM_REMOTECONTROL_TCPPORT);
            // The flag is unboxed, so a missing entry throws NullPointerException here, and
            // nothing here catches it. The string entries may be null.
            fAutoDisconnect = ((Boolean)VectorValues.get(Handler.AGTMOD_PARAM_REMOTECONTROL_AUTODECONNECT)).booleanValue();
            strAutoDisconnectHH = (String)VectorValues.get(Handler.AGTMOD_PARAM_REMOTECONTROL_AUTODECONNECTHH);
            strAutoDisconnectMM = (String)VectorValues.get(Handler.AGTMOD_PARAM_REMOTECONTROL_AUTODECONNECTMM);
            strAutoDisconnectSS = (String)VectorValues.get(Handler.AGTMOD_PARAM_REMOTECONTROL_AUTODECONNECTSS);
            
            if (VectorValues.containsKey(Handler.AGTMOD_PARAM_REMOTECONTROL_USEDRIVER))
            {
            	fUseDriver = ((Boolean)VectorValues.get(Handler.AGTMOD_PARAM_REMOTECONTROL_USEDRIVER)).booleanValue();
            	fDriverOptionAvailable = true;
            }
            else
            	fDriverOptionAvailable = false;
            System.out.println(VectorValues);
        } 
        else
        {
        	System.out.println("FAILED !! ************************");
        }
	}

	/**
	 * Sends the auto-disconnect settings and the driver choice back to the agent; the IP address
	 * and port are not sent. The strings are converted with new Integer, so each must be a decimal
	 * integer such as "09", which becomes 9. Otherwise NumberFormatException is thrown before
	 * anything is sent.
	 */
	public void SetRemoteControlProperties()
	{
		System.out.println("fAutoDisconnect     : " + fAutoDisconnect);
		System.out.println("strAutoDisconnectHH : " + strAutoDisconnectHH);
		System.out.println("strAutoDisconnectMM : " + strAutoDisconnectMM);
		System.out.println("strAutoDisconnectSS : " + strAutoDisconnectSS);
    	Hashtable hashParams = new Hashtable();
    	Hashtable VectorValues = new Hashtable();

        VectorValues.put(Handler.AGTMOD_PARAM_REMOTECONTROL_AUTODECONNECT, new Boolean(fAutoDisconnect));
        VectorValues.put(Handler.AGTMOD_PARAM_REMOTECONTROL_AUTODECONNECTHH, new Integer(strAutoDisconnectHH));
        VectorValues.put(Handler.AGTMOD_PARAM_REMOTECONTROL_AUTODECONNECTMM, new Integer(strAutoDisconnectMM));
        VectorValues.put(Handler.AGTMOD_PARAM_REMOTECONTROL_AUTODECONNECTSS, new Integer(strAutoDisconnectSS));
        VectorValues.put(Handler.AGTMOD_PARAM_REMOTECONTROL_USEDRIVER, fUseDriver);
        hashParams.put(Handler.AGTMOD_PARAM_REMOTECONTROL_VALUES, VectorValues);
		System.out.println("invocation of RemoteControlSetValues () function...");
		if (clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_REMOTECONTROL_SETVALUES, hashParams))
        {
			System.out.println("ok...");
        } 
        else
        {
        	System.out.println("*** FAILED !! ************************");
        }
	}

    private String getIPAddress()
    {
		return(strIPAddress);
	}

    public void setIPAddress(String strIPAddress)
    {
		this.strIPAddress = strIPAddress;
	}

    private String getTCPPort()
    {
		return(strTCPPort);
	}

    public void setTCPPort(String strTCPPort)
    {
		this.strTCPPort = strTCPPort;
	}

    public boolean getAutoDisconnect()
    {
		return(fAutoDisconnect);
	}

    public void setAutoDisconnect(boolean autoDisconect)
    {
	    this.fAutoDisconnect = autoDisconect;
	}

    public String getAutoDisconnectHH()
    {
		return(strAutoDisconnectHH);
	}

    public void setAutoDisconnectHH(String strAutoDisconnectHH)
    {
		this.strAutoDisconnectHH = strAutoDisconnectHH;
	}

    public String getAutoDisconnectMM()
    {
		return(strAutoDisconnectMM);
	}

    public void setAutoDisconnectMM(String strAutoDisconnectMM)
    {
		this.strAutoDisconnectMM = strAutoDisconnectMM;
	}

    public String getAutoDisconnectSS()
    {
		return(strAutoDisconnectSS);
	}

    public void setAutoDisconnectSS(String strAutoDisconnectSS)
    {
		this.strAutoDisconnectSS = strAutoDisconnectSS;
	}

    public void SetUseDriver(boolean b)
    {
        fUseDriver = b;
    }

    /**
     * Returns false while the agent has not offered the driver option, whatever fUseDriver holds.
     */
    public boolean IsUsedDriver()
    {
    	if (fDriverOptionAvailable)
    		return(fUseDriver);
    	return(false);
    }

    /**
     * The confirmation is skipped while the connection database reports its popup as active.
     */
    public void NodeDeselected()
    {
        if (!this.console.GetRemoteControlConnectionDB().IsPopupConnectionActive())
            DisconnectConfirmation();
    }
    
    /**
     * Every toolbar change goes through here. File transfer is forced off when there is no agent
     * proxy, the node stores the flags, and the console then rebuilds its action widgets so they
     * show the change.
     */
    private void SetToolbarButtonsValues(boolean asRemoteControlButton
        , boolean asUnplugButton
        , boolean asCtrlAltDelButton
        , boolean asWinButton
        , boolean asMonitorButton
        , boolean asOptionButton
        , boolean asFileTransferButton
        , boolean asRefreshButton)
    {
        if (clientAgent == null)
            asFileTransferButton = false;
        RemoteControlNode.SetToolbarButtonsValues(
        	 asRemoteControlButton
	       , asUnplugButton
	       , asCtrlAltDelButton
	       , asWinButton
	       , asMonitorButton
	       , asOptionButton
	       , asFileTransferButton
	       , asRefreshButton);
        console.TriggerActionWidgetsRebuild();
    }

    /**
     * Puts the toolbar back into its state before a session, with only the remote-control button
     * enabled.
     */
    public void SetRemoteControlConnection()
    {
        SetToolbarButtonsValues(true, false, false, false, false, false, false, false);
    }
    
    /**
     * Only replaces the proxy; the toolbar is not updated here.
     */
    public void SetXmlrpcClient(AgentXmlProxy clientAgent)
    {
        this.clientAgent = clientAgent;
    }

    /**
     * A session object that exists but reports itself closed also counts as not connected.
     */
    public boolean IsConnected()
    {
    	if (connection != null)
    		return(connection.IsConnected());
    	return(false);
    }

    /**
     * Maps a row index to 2i - 1: index 0 gives -1, 2 gives 3, 10 gives 19. The Insert methods
     * store these odd numbers in the public ID fields.
     */
    int ComputeID(int i)
    {
    	return(i * 2 - 1);
    }
    
    public boolean GetIsReadOnly()
    {
    	return(fReadOnly);
    }
    
    /**
     * Identifies the device in the audit-log entries written on connect and disconnect.
     */
    public Integer GetObjectID()
    {
    	return(deviceObjectAttr.ObjectID);
    }
            
    public String GetRemoteAgentHostAddress()
    {
        return(clientAgent.getHostAddress());
    }

    
    /** DATA	*/	
    private boolean fUseDriver = false;
    /**
     * Root panel returned by GetMainPanel and GetWidget. Its component 0 is either the
     * disconnected wrapper or the live display.
     */
    private JPanel MainPanel;
    /**
     * Background label shared by every disconnected wrapper and created once.
     */
    private JLabel lab;
    
    // custom variables
    private ConsoleNodeServices console;
    private AgentXmlProxy clientAgent;
    private DeviceObjectAttr deviceObjectAttr;
    
    public DATopRemoteControlCN RemoteControlNode;
    /**
     * Starts true, so until a GetRemoteControlProperties call succeeds, the driver-dependent rows
     * are offered.
     */
    boolean fDriverOptionAvailable = true;
    /**
     * Set from the agent while connecting. When true, the session starts read-only and the toolbar
     * offers only unplug and refresh.
     */
    boolean fReadOnly = false;
    boolean fDirectAccess = false;
    private boolean fManageRemoteControl = false;
    private boolean fManageFileTransfer = false;
    
    /**
     * Compared with equals, so a separate String instance works.
     */
    private static final String DISCONNECTED_PANEL = new String("DISCONNECTED_PANEL");
    
    //Popup connection
	public DARemoteControlConnectionPopup popupConnection;

    /**
     * Each ID holds ComputeID of its row's index in the last popup that built that row. Rows not
     * built by that popup keep their earlier values.
     */
    public int IDDisconnection;
    public int IDHours;
    public int IDMinutes;
    public int IDSeconds;
    public int IDWallpaper;
    public int IDAutoScroll;
    public int IDMouseAndKeybordLock;
    public int IDViewOnly;
    public int IDHidePhysicalScreen;
    public int IDPointerPositions;
    public int IDColorResolution;
    public int IDColorSheme;
    public int IDDisplayAcceleration;
    public int IDUseDriver;
	/**
	 * Keyboard layout name from the agent. It starts empty and keeps its last value when the agent
	 * omits it.
	 */
	private String strRemoteKeyboardName = new String();
    private WrcScrollVisualisation scrollVisualisation;

    /**
     * Null when there is no session. Set by ExecuteConnect, and cleared by CleanUpConnection and
     * Disconnect.
     */
    public WrcConnection connection = null;
    /**
     * Built by ExecuteConnect for each session and placed in the main panel by PutDisplayPanel.
     */
    private JPanel panelDisplay = null;
}

package com.velrania.console.remotecontrol;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.popup.DARemoteControlConnectionListPopup;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.WidgetLocale;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.Timer;
import javax.swing.tree.TreePath;

/**
 * Registry of open remote-control connections keyed by device ID. It drives a blinking status icon
 * and refreshes the list popup while that popup is visible.
 */
public class RCConnectionsDB 
{
  public RCConnectionsDB (ConsoleNodeServices console)
  {
    this.console = console ;
  }
  
  public void SetIconLabel (JLabel label)
  {
    iconLabel = label;
    iconLabel.setToolTipText (WidgetLocale.Lookup("_TOOLTIP_RC_CONNECTIONS_LIST_"));
  }
  
  public void RegisterConnection (Integer DeviceID, TreePath devicePath, 
                                  String strDeviceName, String strDeviceIcon,
                                  String strRemoteHostAddress)
  {
    
    // Registering the same device ID again replaces its entry. Hashtable rejects null keys and
    // values.
    hashConnectionList.put (DeviceID, new OneConnectionInfo ( DeviceID,  devicePath,
                                                              strDeviceName,  strDeviceIcon,  strRemoteHostAddress));
    // The icon shows and blinks only while at least one connection exists.
    if (!tmIcon.isRunning () && hashConnectionList.size () > 0)
    {
      // The label may still be unset; the timer also checks for null on each tick.
      if (iconLabel != null)
        iconLabel.setVisible (true);
      tmIcon.start ();
    }
    NotifyPopup ();
  }
  
  public void UnregisterConnection (Integer DeviceID)
  {
    hashConnectionList.remove (DeviceID);
    
    // Stops only when the last entry goes. Removing an unknown ID leaves the timer running.
    if ((tmIcon.isRunning ()) && (hashConnectionList.size () < 1))
    {
      tmIcon.stop ();
      if (iconLabel != null)
        iconLabel.setVisible (false);
    }
    NotifyPopup ();
  }
  
  public boolean IsPopupConnectionActive ()
  {
    if (popup != null)
      return popup.isVisible ();
    else
      return false;
  }
  
  
  /**
   * Reloads only while the popup is showing; a hidden popup is left as is.
   */
  public void NotifyPopup ()
  {
    if (IsPopupConnectionActive ())
    {
      popup.Reload ();
    }
  }
  
  public OneConnectionInfo GetConnectionInfo (Integer DeviceID)
  {
    return hashConnectionList.get (DeviceID);
  }
  
  public Vector<OneConnectionInfo> GetConnectionList  ()
  {
    // Order follows Hashtable key enumeration, not registration order.
    Enumeration<Integer> enumKeys = hashConnectionList.keys ();
    Vector<OneConnectionInfo> result  = new Vector<OneConnectionInfo> (hashConnectionList.size ()); 
    while (enumKeys.hasMoreElements ())
    {
      result.add (hashConnectionList.get (enumKeys.nextElement ()));
    }
    return result;
  }
  
  public void ShowConnectionsPopup ()
  {
    // No popup with zero connections and no second show while visible. The popup is created once
    // and then reused.
    if ((hashConnectionList.size () > 0)  && !IsPopupConnectionActive ())
    {
      if (popup == null)
      {
        popup = new DARemoteControlConnectionListPopup (console, this);
      }
      popup.setVisible (true);
      
      
      System.out.println ("DISPLAY CONNECTION !!!!");
      
    }
  }
  

  
  // Alternates between two icons to animate the connection indicator
  class TimerIcon extends Timer implements ActionListener
  {
    String [] ImagePathArray = new String [2];
    int iIndex = 0;
    /**
     * Coalescing drops piled-up ticks, so a busy event thread does not replay them.
     */
    public TimerIcon (int delay)
    {
      super (delay, null);
      ImagePathArray [0] = "device/directaccess/remotecontrol.gif";
      ImagePathArray [1] = "device/directaccess/remotecontrol1.gif";
      addActionListener (this);
      setCoalesce (true);
      setRepeats (true);
    }
    
    public void actionPerformed (ActionEvent e)
    {
      // Wraps after index 1, so ticks show icon 0, 1, 0, 1 and so on.
      if (iIndex > 1)
        iIndex = 0;
        
      if (iconLabel != null)
        iconLabel.setIcon (IconTable.LoadImageIcon (ImagePathArray [iIndex]));
      iIndex++;
    }
  };
  
  /**
   * 500 ms per frame, so one full blink cycle takes one second.
   */
  private TimerIcon tmIcon = new TimerIcon (500);
  private Hashtable<Integer, OneConnectionInfo> hashConnectionList                 = new Hashtable<Integer, OneConnectionInfo>();
  ConsoleNodeServices      console;
  
  
  private JLabel           iconLabel;
  private DARemoteControlConnectionListPopup popup = null;
  
  public class OneConnectionInfo
  {
    public OneConnectionInfo (Integer DeviceID, TreePath devicePath,
                                  String strName, String strIcon,
                                  String strRemoteHostAddress)
    {
      this.DeviceID   = DeviceID;
      this.treePath   = devicePath;
      this.strName    = strName;
      this.strIcon    = strIcon;
      strHostAddress  = strRemoteHostAddress;
    }
    
    public Integer GetDeviceId ()
    {
      return DeviceID;
    }
    
    public TreePath GetDevicePath ()
    {
      return treePath;
    }
    
    public String GetDeviceName ()
    {
      return strName;
    }
    
    public String GetDeviceIcon ()
    {
      return strIcon;
    }
    
    public String GetRemoteHostAddress ()
    {
      return strHostAddress;
    }
    
    /**
     * Selects this device's node in the console tree.
     */
    public void GoToConnection ()
    {
      console.SelectPath (treePath);
    }
    
    
    
    
    private Integer  DeviceID;
    private TreePath treePath;
    private String   strName;
    private String   strIcon;
    private String   strHostAddress;
  }
  
  

  
  
};

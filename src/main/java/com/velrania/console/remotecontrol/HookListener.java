package com.velrania.console.remotecontrol;

import com.velrania.console.Console;

import java.awt.event.KeyEvent;
import java.util.Enumeration;

import javax.swing.JPanel;

/**
 * Background thread relaying keys caught by the native keybHook library; it runs only on Windows.
 */
public class HookListener extends Thread
{

  public native void activeHook(); 
	public native void waitKeyInterceptedKeyEvent();
	public native void disableFiltering();
	public native void enableFiltering ();
	public native void removeHook();
  
   public HookListener()
   {
   	boolean abRet = false;
   	try
   	{
   	Enumeration e = System.getProperties().propertyNames();

   	while (e.hasMoreElements()) {
       String l = (String)e.nextElement();
       String v = System.getProperty(l);
       System.out.println(l + " = " + v);
   	}
   	abRet = true;
   	}
   	finally
   	{
   		System.out.println("Completed="+abRet);
   	}
         // The library must load before any native call. On other systems the hook feature is
         // switched off and the thread never starts, so the native methods must not be called
         // there.
         if (System.getProperty("os.name").matches(".*Windows.*")) {
           System.err.println("Windows OS Activate the keyboardHook");
          System.loadLibrary("keybHook");
          activeHook();
          start();      
        }
        else
      {
        Console.fUseHookFeature = false;
      }
    }
   
	public void RegisterHookClient(HookEventClient hookEventClient)
	{
	  currentHookEventClient = hookEventClient;
	}
 
    public void DisableFiltering()
    {
	    disableFiltering();
    }
    
    public void EnableFiltering ()
    {
	    enableFiltering();
    }

	public void RemoveHook()
	{
		removeHook();
	}
    
   // Each intercepted key is reported as a press followed by a release of the Windows key (524)
   public void run() {
      
      while (true) {

      	// Blocks in native code until the next key. Two waits make one press/release pair.
      	waitKeyInterceptedKeyEvent();
      	KeyEvent  keyevent = new KeyEvent(new JPanel(), 45, 0L, 0, 524, '0');
      	// A client must be registered before the first key arrives, or this throws
      	// NullPointerException.
      	currentHookEventClient.keyPressed(keyevent);
      		
      	
      	waitKeyInterceptedKeyEvent();
      	currentHookEventClient.keyReleased(keyevent);
      
      }
   }
   WrcScrollVisualisation   scrollVisualisation = null;
   HookEventClient 		   currentHookEventClient = null;
}

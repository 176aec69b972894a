package com.velrania.console.utils;

import java.io.File;
import java.io.IOException;

/**
 * Class BrowserControl is a class to control browser from Java application.
 * The class provides a platform-independent means to call a
 * web-browser to open a given URL.
 *
 */
public class BrowserControl 
{
  /**
   * Used to identify the windows platform.
   */

  private static final String WIN_ID = "Windows";

  /**
   * Open a browser window.
   *
   * @param url The page you want to open in the web browser.
   */

  public static void displayURL(String url) 
  {
    // Windows hands the URL to the default handler through rundll32; other platforms run the first
    // browser found under /usr/bin.
    boolean windows = isWindowsPlatform();
    String cmd = null;

    try 
    {
      if (windows) 
      {
        cmd = "rundll32 url.dll,FileProtocolHandler " + url;
        // The URL goes in as its own argument, so spaces do not split it; cmd is only used in
        // error messages.
        Runtime.getRuntime().exec(new String[] { "rundll32", "url.dll,FileProtocolHandler", url });
      } else {
        // look for the first installed browser
    	  File fileBrowser = new File("/usr/bin/htmlview");
    	  // Probe order is htmlview, netscape, firefox, opera, mozilla, konqueror, galeon; if none
    	  // exists, only a message is printed.
    	  if (!fileBrowser.exists())
    	  {
    		  fileBrowser = new File("/usr/bin/netscape");
    		  if (!fileBrowser.exists())
    		  {
    			  fileBrowser = new File("/usr/bin/firefox");
    			  if (!fileBrowser.exists())
    			  {
    				  fileBrowser = new File("/usr/bin/opera");
            		  if (!fileBrowser.exists())
            		  {
            			  fileBrowser = new File("/usr/bin/mozilla");
                		  if (!fileBrowser.exists())
                		  {
                			  fileBrowser = new File("/usr/bin/konqueror");
                    		  if (!fileBrowser.exists())
                    		  {
                    			  fileBrowser = new File("/usr/bin/galeon");
                        		  if (!fileBrowser.exists())
                        		  {
                        			  System.err.println("*** Could not invoke browser");
                        			  return;
                        		  }
                    		  }
                		  }
            		  }
    			  }
    		  }
    	  }
	    cmd = fileBrowser.getPath() + " " + url;
	    Process p = Runtime.getRuntime().exec(new String[] { fileBrowser.getPath(), url });
	    try
	    {
	    	// Blocks the calling thread until the browser process exits.
	    	p.waitFor();
	    }
	    catch (InterruptedException x)
	    {
	      System.err.println("*** Error bringing up browser, cmd='" +
	                         cmd + "'");
	      x.printStackTrace();
	    }
      }
    }
    catch (IOException x) 
    {
      // couldn't exec browser
      System.err.println("*** Could not invoke browser, command=" + cmd);
      x.printStackTrace();
    }
  }


  /**
   * Try to determine whether this application is running under Windows
   * or some other platform by examing the "os.name" property.
   *
   * @return true if this application is running under a Windows OS
   */

  public static boolean isWindowsPlatform() 
  {
    String os = System.getProperty("os.name");
    // Any os.name starting with "Windows" matches; a missing property counts as not Windows.
    if ( os != null && os.startsWith(WIN_ID)) 
      return true;
    else
      return false;
  }

  /**
   * Simple example.
   */

  public static void main(String[] args) 
  {
	  BrowserControl.displayURL("http://www.javaworld.com");
  }
}

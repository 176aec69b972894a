package com.velrania.console;

import com.l2fprod.gui.plaf.skin.SkinLookAndFeel;
import com.velrania.console.frames.MtxFrame;
import com.velrania.console.remotecontrol.HookListener;
import com.velrania.console.utils.CommandLineTools;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Authenticator;
import java.net.PasswordAuthentication;
import java.net.Socket;
import java.net.URL;

import javax.swing.ToolTipManager;

/**
 * Main class of the console.
 */
public class Console {

	/**
	 * Main method that displays the LogIn window.
	 * Build and Version Information is to be found in Info class. 
	 * @param args	Command-line arguments
	 */
	public static void main(String[] args) {
		
		//We initialize variables.
		Console.fRC_Black_Screen = false;
		Console.fUseHookFeature = false;

		// Global change in ToolTip delay : show during 30 seconds !
		ToolTipManager.sharedInstance().setDismissDelay(30000);

		cmdlTools = new CommandLineTools();
		cmdlTools.Process(args);
	
		// we display the parameter passed, except the value following "-p"
		for (int i = 0; i < args.length; i++) {
			// The value after "-p" is skipped so the password is never echoed to stdout; if "-p"
			// is the last argument the loop simply ends.
			if (args[i].equals("-p")) {
				i++;
			}
			else {
				System.out.println(args[i]);
			}
		}

		// Removing SecurityManager
		System.setSecurityManager(null);
		
		//If we have to display Help, we then exit immediately.
		if (cmdlTools.IsHelpDisplayed()) {
			// Help exits before the authenticator, theme or any window is set up.
			return;
		}
		
    	// Set an Authentificator object for proxy handling
    	Authenticator.setDefault(new NOAuthenticator());
    	
		
		// Set the BMC look and Feel
		try {
			System.out.println("Loading theme...");
			File localTheme = new File("skins/BMCthemepack.zip");
			URL themeURL;
			
			// A theme pack in the working directory takes precedence over the one bundled on the
			// classpath.
			if (localTheme.exists()) { 
				themeURL = localTheme.toURL(); 
			} else {
				themeURL = Console.class.getResource("/skins/BMCthemepack.zip");
			}
			
			SkinLookAndFeel.setSkin(SkinLookAndFeel.loadThemePack(themeURL));
			SkinLookAndFeel.enable();
		} catch (Throwable t) {
			// Throwable is caught so a missing resource (getResource returns null) or a corrupt
			// pack falls back to the default look and feel instead of aborting startup.
			System.out.println("*** Error: BMC theme file was not found or is corrupted. Switching to Java.");
		}

		boolean fTryRunningInstance	 = false;
		boolean fRunningInstanceUsed = false;
		
		// Try to reach a running console instance if a local port is set
		if (cmdlTools.GetLocalPort() > 0 && cmdlTools.GetLocalPort() < 65535) {
			// We try to see if a console instance is running on this port 
			fTryRunningInstance = true;
			Socket adsSocket = null;
			BufferedReader eventStream = null;
			PrintWriter cmdStream = null;

			try {
				
				// Try to connect to a potential running instance
				adsSocket = new Socket("localhost", cmdlTools.GetLocalPort());
				// A 5-second read timeout keeps readLine from blocking startup on a port that
				// accepts but never sends a banner; the timeout lands in the catch below.
				adsSocket.setSoTimeout(5000);
				
				eventStream = new BufferedReader(new InputStreamReader(adsSocket.getInputStream()));
				cmdStream = new PrintWriter(adsSocket.getOutputStream(), true);

				// The banner must carry ", User: " followed by the name, ended by a comma or a
				// ")". For example, "Welcome, User: alice, Node 1" yields "alice".
				String bannerLine = eventStream.readLine();

				if (bannerLine != null) {
					// Test if the user is the same. If OK, we try to switch ... 				
					int iDecalUser = bannerLine.indexOf(", User: ");

					// No user marker means the listener is not a console instance; the exception
					// leaves fRunningInstanceUsed false.
					if (iDecalUser == -1)
						throw new Exception(
								"*** Error: Unexpected server banner: "
										+ bannerLine);

					// Drop "Welcome to .. , User: "
					String sTmpLine = (bannerLine.substring(
							iDecalUser)).replaceFirst(", User: ", "");

						// Drop remainder after the user name
					int iEnd = sTmpLine.indexOf(",");

					// A comma after the name wins over ")"; the parenthesis is used only when no
					// comma follows.
					if (iEnd == -1)
						iEnd = sTmpLine.indexOf(")");

					if (iEnd == -1)
						throw new Exception(
								"*** Error: Unexpected server banner: "
										+ bannerLine);

					String currentUser = sTmpLine.substring(0, iEnd);

					// Use the running instance if the current user is the same as the
					// new one
					if (currentUser.compareTo(cmdlTools.GetUser()) == 0)
						fRunningInstanceUsed = true;
					else {
						// We kick out the current user
						cmdStream.println("-exit");
						// A different user is running, so "-exit" asks that instance to quit; this
						// launch then continues with its own login.
						fRunningInstanceUsed = false;
					}
				}
			} catch (Exception ex) {
				// A refused connection, timeout or malformed banner is only logged. In that case
				// fTryRunningInstance stays true and fRunningInstanceUsed stays false.
				ex.printStackTrace();
			} finally {
				// Errors while closing are ignored so they cannot stop startup.
				try {
					if (eventStream != null) {
						eventStream.close();
						eventStream = null;
					}
					if (cmdStream != null) {
						cmdStream.close();
						cmdStream = null;
					}
					if (adsSocket != null) {
						adsSocket.close();
						adsSocket = null;
					}
				} catch (Exception ex) {
				}
			}
		}
		
		// Log in directly only when both user and server are given. If a running instance was
		// probed but not reused, a password is also required; otherwise the interactive login
		// dialog opens.
		if ( cmdlTools.GetUser().length() != 0 && cmdlTools.GetServer().length() != 0 && 
			 (!fTryRunningInstance || fRunningInstanceUsed || cmdlTools.GetPassword().length() != 0) ) {

			try {
				// Initialize the main window
				MtxFrame window = new MtxFrame("BMC FootPrints Asset Core");
				// Closing the main frame ends the JVM.
				window.addWindowListener(new WindowAdapter() {
					public void windowClosing(WindowEvent e) {
						System.exit(0);
					}
				});
				
				new LogWindow(cmdlTools.GetUser(), cmdlTools.GetPassword(), cmdlTools.GetServer(),
						cmdlTools.GetLocalPort(),cmdlTools.GetNode(), cmdlTools.GetObjectName(), cmdlTools.GetObjectId(), cmdlTools.GetToken(), cmdlTools.GetOnSearchNode(), cmdlTools.IsLimited(), cmdlTools.GetSSL(), window) {
					
					@Override
					public void CancelClicked() {
						System.exit(0);
					}
				};
				
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		else {
			try {

				// Initialize the main window
				MtxFrame window = new MtxFrame("BMC FootPrints Asset Core");
				window.addWindowListener(new WindowAdapter() {
					public void windowClosing(WindowEvent e) {
						System.exit(0);
					}
				});
				
				// Empty user or server is passed as null. This overload takes the window second
				// and IsLimited before GetOnSearchNode, unlike the call above.
				new LogWindow((cmdlTools.GetUser() == null || 
						cmdlTools.GetUser().length() == 0)? null : cmdlTools.GetUser(),
						window, null,
						(cmdlTools.GetServer() == null || 
								cmdlTools.GetServer().length() == 0)? null : cmdlTools.GetServer(), cmdlTools.GetLocalPort(),cmdlTools.GetNode(), cmdlTools.GetObjectName(), cmdlTools.GetObjectId(), cmdlTools.GetToken(), cmdlTools.IsLimited(),cmdlTools.GetOnSearchNode(), true) {
						
						@Override
						public void CancelClicked() {
							System.exit(0);
						}
				};
				
			} catch (Throwable th) {
				th.printStackTrace(System.out);
			}

		}
	}
	
	
	
   /**
    * Returning null supplies no credentials to any authentication request, so no proxy password
    * prompt appears.
    */
   private static class NOAuthenticator extends Authenticator {
        
        protected PasswordAuthentication getPasswordAuthentication() {
            return null; 
        }
    }
	
    // Tab Variables
    public static boolean fRC_Black_Screen; // Display Black screen
    
    // Hook variables
    public static HookListener hookListener = null; // Hook Listener
	public static boolean fUseHookFeature; // Hook feature is activated or not
	
	
	// Command-line arguments
	private static CommandLineTools cmdlTools;

}

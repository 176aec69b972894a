package com.velrania.console;

import com.l2fprod.common.swing.icons.EmptyIcon;
import com.velrania.console.datatable.ConsolePaneAssetSummary;
import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.frames.MtxFrame;
import com.velrania.console.popup.AdminPasswordDefPopup;
import com.velrania.console.popup.PopupRaw;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.Base64Tools;
import com.velrania.console.utils.BrowserControl;
import com.velrania.console.utils.CommandLineTools;
import com.velrania.console.utils.DocumentJTextFieldFilter;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.SslContextProvider;
import com.velrania.console.utils.WidgetLocale;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.geom.Ellipse2D;
import java.awt.geom.RoundRectangle2D;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.LookAndFeel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalComboBoxUI;

import org.jdesktop.swingx.JXBusyLabel;
import org.jdesktop.swingx.painter.BusyPainter;

/**
 * Each constructor builds and shows its window itself. The KeyListener lets Enter and Escape act
 * as the Connect and Cancel buttons. The ActionListener receives the Connect, Cancel, SSL combo
 * and Browse commands that CreateMainPanel wires to this object.
 */
public class LogWindow
        implements ActionListener, KeyListener {
   
   /**************
   * Constructors *
   **************/

	AgentXmlProxy metricsAgentProxy;
	
   /**
   * Constructor for the interactive login window, taking the already
   * created window and the Super Agent address.
   */
   public LogWindow(String strUser,Window ourWindow ,ConsoleWindow consoleWindow , String strServer, Integer iLocalPort, String strNode, String strObjectName, Integer iObjectId, String strToken, boolean fMinimal, boolean fOnSearchNode, boolean fFirstConnect) {
      // Interactive constructor: copies the launch context, builds the login and waiting cards,
      // attaches them to ourWindow and shows it; the login itself waits for OkClicked. The
      // strToken parameter only decides fMinimal here, so the strToken field keeps its empty
      // default and CreateWaitingPanel builds the login-style waiting card. strPassword stays
      // null, so the focus tests below never find a known password, and strSSL stays empty.
      this.strUser = strUser;
      this.consoleWindow = consoleWindow;
      this.iLocalPort = iLocalPort;
      this.strNode = strNode;
      this.strObjectName = strObjectName;
      this.iObjectId = iObjectId;
      this.fOnSearchNode = fOnSearchNode;
      this.fFirstConnect = fFirstConnect;
      this.fMinimal = fMinimal;
      // A non-empty token aimed at any node other than "Full" forces the reduced console, whatever
      // fMinimal was passed as.
      if(strToken.length() != 0 && !strNode.equals("Full")) 
    	  this.fMinimal = true;

      // The server is taken only when one is given; otherwise the field stays null, the history
      // update below is skipped and FillCombo offers the saved servers.
      if(strServer != null && strServer != "") {
			this.strServer = strServer;
	
      }
      
      this.ourWindow = ourWindow;
      
      // Erase all the files in the directory consoletemp if they exist.
      String strUserDir = System.getProperty( "user.dir" );
      // The temp folder is a sibling of the working directory, found by cutting user.dir after its
      // last backslash: "C:\app\bin" gives "C:\app\" and so "C:\app\consoletemp". With no
      // backslash, lastIndexOf gives -1, the prefix is empty and a relative "consoletemp" is used.
      // CheckMinVersionForConsole downloads installers into the same folder, so files left from an
      // earlier update are cleared here.
      String strUserRootDir = strUserDir.substring(0,strUserDir.lastIndexOf( "\\" )+1);
      String consoleTempDir=strUserRootDir+"consoletemp";
      File rtdTempDir = new File(consoleTempDir);
      if(rtdTempDir.exists()){
      	File[] files = rtdTempDir.listFiles();
      	// delete the information
	      for (int i = 0; i <files.length; i++)
	      	files[i].delete();
	      // File.delete removes only files and empty folders, so the folder itself stays if it
	      // still holds a subfolder.
	      rtdTempDir.delete();             	
      }
	  
	  // Whatever the window size, we want to set the default font to Dialog, 12pt, Plain
	  UIManager.put( "OptionPane.messageFont", new Font( "Dialog", Font.PLAIN, 12 ));
		// UIManager keys are defaults for the whole process, so every later JOptionPane, including
		// the console's own, uses this font.
		UIManager.put( "OptionPane.buttonFont", new Font( "Dialog", Font.PLAIN, 12 ));

      // mainPanel holds the LOGIN_PANEL and WAITING_PANEL cards; OkClicked and its failure paths
      // switch between them by those names.
      mainPanel = new JPanel(new CardLayout());
      loginPanel = new JPanel();
      // LoadConsoleState must run before CreateMainPanel. It fills strLastLoginName, iLastSSLMode
      // and strLastCertPath, which the controls are built from, and sets the NAMPAppDataFolder
      // property that the settings writes use.
      LoadConsoleState(this.strUser);
      // This runs before CreateMainPanel, so textField is still null and the history save keeps
      // the strUser passed in. iCurrentSSLMode is still its default of 2, so any stored cert_dir
      // is removed.
      if(this.strServer != null) {
         // Save console state to retain user's history
         // This procedure also shuffles Console Login history
         UpdateHistoryAndSaveConsoleState (this.strServer);
      }
	   	
      // All the rest of the Java code that makes up the GUI goes here.
      CreateMainPanel(false);
      mainPanel.add(loginPanel, LOGIN_PANEL);
      
      // CreateWaitingPanel reassigns buttonExit, so from here on that field refers to the waiting
      // card's Cancel. keyPressed's Escape therefore clicks that button, which sends the same
      // event_cancel command as the login card's Cancel.
      CreateWaitingPanel();
      mainPanel.add(waitingPanel, WAITING_PANEL);
      
      // fUserFocus is true when no user name came in; it then selects the user field for the first
      // focus and makes the componentShown handler leave focus alone.
      boolean fUserFocus = (this.strUser == null || this.strUser.length() == 0);
      
      // MtxFrame windows take the panel through their content pane, and any other window is cast
      // to PopupRaw, so ourWindow must be one of these two types.
      if(ourWindow instanceof MtxFrame) {
         ((MtxFrame)ourWindow).getContentPane().add(BorderLayout.CENTER, mainPanel );
         ((MtxFrame)ourWindow).setResizable(false);

      }
   	  else {
         ourWindow.add(BorderLayout.CENTER, mainPanel );
         ((PopupRaw)ourWindow).setResizable(false);
      }
      
      // setUndecorated throws once a window is displayable, so it has to come before pack and
      // setVisible.
      if (ourWindow instanceof Frame)
   	 ((Frame)ourWindow).setUndecorated(true);
      else
   	 ((Dialog)ourWindow).setUndecorated(true);
      
      // pack sizes the window to mainPanel's preferred size of iWidth by iHeight before
      // CenterWindow positions it.
      ourWindow.pack();
   
      if(ourWindow instanceof MtxFrame) {
   	((MtxFrame)ourWindow).CenterWindow();


      }   
   else {
         ((PopupRaw)ourWindow).CenterWindow();


         // For PopupRaw windows the password field takes focus again each time the window is
         // shown, unless no user name was given or a password is already known.
         ourWindow.addComponentListener( new ComponentListener()
         {
            public void componentShown( ComponentEvent event )
            {
               if(fUserFocus || (strPassword != null && strPassword.length() != 0))
                  return;

               textFieldPasswd.requestFocus();
            }
            public void componentResized( ComponentEvent event ){}
            public void componentMoved( ComponentEvent event ){}
            public void componentHidden( ComponentEvent event ){}        	  
         });


         // Closing a popup login window calls ExitForm on the consoleWindow passed in, rather than
         // just hiding the popup.
         ourWindow.addWindowListener( new WindowAdapter()
         {
            public void windowClosing( WindowEvent event )
            {
               consoleWindow.ExitForm();
            }
         });
      }
      ourWindow.setVisible(true);
      // The user field is focused and fully selected when it came in empty or a password is known;
      // otherwise the password field takes focus.
      if (fUserFocus || (strPassword != null && strPassword.length() != 0)) {
   	  textField.requestFocus();
   	  textField.selectAll();
      }
      else
   	  textFieldPasswd.requestFocus();
      
   }
     
   /**
   * Constructor with minimal explicit arguments
   *
   * This 2nd constructor is for the mini-console's initial
   * console. It doesn't let users input their login/password, but the
   * mini-console always uses superagentname/superagentport/ssl settings
   * that are passed in the action parameters.
   *
   */
   public LogWindow(String strUser, String strPassword, String strServer, Integer iLocalPort, String strNode, String strObjectName, Integer iObjectId, String strToken, boolean fOnSearchNode, boolean fMinimal, String strSSL, Window ourWindow ) {
      // Non-interactive constructor: shows only the waiting card and then, on the calling thread,
      // validates the login or access token, checks the server's minimum console version, builds
      // the ConsoleWindow and closes ourWindow. Each failure shows a message and closes the window
      // through an MtxFrame cast, so this path expects ourWindow to be an MtxFrame. strServer must
      // be "host:port" with a numeric port.
      this.strUser = strUser;
      this.strPassword = strPassword;
      this.strServer = strServer;
      this.iLocalPort = iLocalPort;
      this.strSSL = strSSL;
      this.strNode = strNode;
      this.strObjectName = strObjectName;
      this.iObjectId = iObjectId;
      this.fOnSearchNode = fOnSearchNode;
      this.strToken = strToken;
            
      // LoadConsoleState sees the strSSL passed in: it publishes it as the cmd_ssl system property
      // and uses the saved ssl value only when it is empty. strSSL must not be null, and a
      // non-numeric value makes parseInt throw.
      LoadConsoleState(this.strUser);
   
      this.fMinimal = fMinimal;
      if (this.strToken.length() != 0 && !this.strNode.equals("Full") )
         this.fMinimal = true;
      
      this.ourWindow = ourWindow;
     
      // All the rest of the Java code that makes up the GUI goes here.  
      waitingPanel = new JPanel();
      // CreateWaitingPanel replaces the JPanel assigned just above with its own, and that one is
      // what gets added to ourWindow. With a token it also switches the size to 500 by 300 and the
      // splash image.
      CreateWaitingPanel();
   
   	if(ourWindow instanceof MtxFrame) {
   	    ((MtxFrame)ourWindow).getContentPane().add(BorderLayout.CENTER, waitingPanel );
   	    ((MtxFrame)ourWindow).setResizable(false);
   	}
      else {
   	   ourWindow.add(BorderLayout.CENTER, waitingPanel );
   	   ((PopupRaw)ourWindow).setResizable(false);
   	}
      
      if ( ourWindow instanceof Frame)  
         ((Frame)ourWindow).setUndecorated(true);
      else
         ((Dialog)ourWindow).setUndecorated(true);
      ourWindow.pack();
   
   	if(ourWindow instanceof MtxFrame) {
   	    ((MtxFrame)ourWindow).CenterWindow();
   	}      
   else {
         ((PopupRaw)ourWindow).CenterWindow();
   	}
   
      // The window is shown before the checks below, so the waiting card with its busy animation
      // is visible while the server calls run on this same thread.
      ourWindow.setVisible(true);
   
     // Now that the waiting panel is up, we do the rest and delve into the console.
     // We must therefore create a new frame and we kill the waiting box. 	   
   
   	if(strServer != null && strServer != "" && strUser != null) {
			// For explicit startup arguments, just save the preferences as is
   		UpdateHistoryAndSaveConsoleState (this.strServer);
   	}
      // A token with an empty node is refused before any server call, since the token check below
      // sends a context built from strNode.
      if ( this.strToken.length() != 0 && this.strNode.length()==0 ) {
         JOptionPane.showMessageDialog( ourWindow,  WidgetLocale.Lookup("_TOKENWITHOUTCONTEXT_"), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), JOptionPane.ERROR_MESSAGE );
   	      ((MtxFrame)ourWindow).CloseWindow();
   	      
   	   return;
      }
   
   		
         
   // Check the validity of this login.
   
      String[] strServerPort = this.strServer.split(":", 2);
      
      CommandLineTools cmdLine = new CommandLineTools();
      
   // Check the validity of this login, because a valid login is required for sure to use the application.
   // When using an access token, the access token is checked instead of the login and password.
      
      Hashtable hParams = new Hashtable();
      String strAction = Handler.DB_ACTNAME_ADMIN_CHECKLOGIN;
      
      // With a token, the V64DbCheckAccessToken action gets the device id, the node's context and
      // the token; without one, the ordinary login check gets the user name and password.
      if ( this.strToken.length() != 0 ) {
         hParams.put( Handler.DB_PARAM_DEVICEID, this.iObjectId );
         hParams.put( "Context", cmdLine.GetContext(this.strNode) );
         hParams.put( "AccessToken", strToken );
         strAction = "V64DbCheckAccessToken";
      }
      else {
         hParams.put( Handler.DB_PARAM_LOGIN, this.strUser );
         hParams.put( Handler.DB_PARAM_PASSWORD, this.strPassword );
      }
      // Host and port come from the first-colon split above: "srv:1611" gives host "srv" and port
      // 1611. A value with no colon makes strServerPort[1] throw, and a non-numeric port makes the
      // Integer constructor throw. The proxy's credential is the token when one is present,
      // otherwise the password.
      AgentXmlProxy cProxy = new AgentXmlProxy( strServerPort[0], (new Integer( strServerPort[1] )).intValue(), this.strUser, (this.strToken.length() > 0 ?this.strToken:this.strPassword), this.ourWindow );
      
      // Failure comes in two forms. PerformAction can return false, and then the first ErrorCode
      // element selects a localized message, for example ErrorCode 5 looks up "_ERRORCODE_5_",
      // with 990 used when no code comes back. Or the call succeeds but its latest result is
      // non-zero, handled just below with that result as the code.
      if ( !cProxy.PerformAction( strAction, hParams )) {
         Vector vErrorCode = cProxy.GetFieldAsVector( "ErrorCode" );
         String strMessage;
         if(vErrorCode != null) {
             Integer iErrorCode = (Integer) vErrorCode.elementAt( 0 );
    		    strMessage = WidgetLocale.Lookup("_ERRORCODE_"+ iErrorCode +"_");
         }    		
         else    			
    		    strMessage = WidgetLocale.Lookup("_ERRORCODE_990_");
         
         JOptionPane.showMessageDialog(ourWindow, strMessage, "", JOptionPane.WARNING_MESSAGE);
   		   ((MtxFrame)ourWindow).CloseWindow();	      
         return;
      }
      
      if( cProxy.GetLatestResult() != 0 ) {
         JOptionPane.showMessageDialog(ourWindow, WidgetLocale.Lookup("_ERRORCODE_" + cProxy.GetLatestResult() +"_"), "", JOptionPane.WARNING_MESSAGE);
   		   ((MtxFrame)ourWindow).CloseWindow();	      
         return;
      }

      
      // CheckMinVersionForConsole shows its own messages and may start an installer; a false
      // return means the console must not open.
      if(!CheckMinVersionForConsole(cProxy, this.strServer)){
         ((MtxFrame)ourWindow).CloseWindow();
         return ;
      }
      
      consoleWin = null;
      // Launch time covers only the ConsoleWindow constructor, and it is recorded only for the
      // full console.
      try {
         long startTime = Calendar.getInstance().getTimeInMillis();
         consoleWin = new ConsoleWindow(this.strUser, (this.strToken.length()>0?this.strToken:this.strPassword), iLocalPort, strNode, this.strObjectName, this.iObjectId, this.fOnSearchNode, this.fAssumeDefault, this.fMinimal, this.strToken );
   
         if(consoleWin != null && !fMinimal) {
            consoleWin.setConsoleLaunchTime(Calendar.getInstance().getTimeInMillis()-startTime);
         }
      }
   catch (Exception e) { e.printStackTrace();}
      // No window was built, e.g. the call was handed to the console already running
      if (consoleWin == null) {
         ((MtxFrame)ourWindow).CloseWindow();
         return;
      }
      
      // Device actions run without showing the console
      boolean fQuiet = false;
      // Token launches for the Ping, WakeUp, Reboot, Shutdown and FileTransfer nodes run quietly:
      // the console is never made visible and is exited right after OpenDeviceNode is called for
      // that node.
      if ( this.strToken.length() != 0 ) {
         if ( this.strNode.equals("Ping") || this.strNode.equals("WakeUp") || this.strNode.equals("Reboot") || this.strNode.equals("Shutdown") ||this.strNode.equals("FileTransfer"))
            fQuiet = true;
      }
      
      if (!fQuiet)
         consoleWin.setVisible( true );
      ((MtxFrame)ourWindow).CloseWindow();	      
   	  // With a token and a node other than "Full", the console opens straight on that device node;
   	  // otherwise the selected pane is repainted when it is a data table or an asset summary.
   	  if ( this.strToken.length() != 0 && !this.strNode.equals("Full") )
   		 consoleWin.OpenDeviceNode ( this.strNode, this.strObjectName, this.iObjectId ); 
      else {
         if ( consoleWin.GetSelectedConsolePane() instanceof ConsolePaneDataTable )    
            ((ConsolePaneDataTable)consoleWin.GetSelectedConsolePane()).Repaint();
   	  else if(consoleWin.GetSelectedConsolePane() instanceof ConsolePaneAssetSummary){
            ((ConsolePaneAssetSummary)consoleWin.GetSelectedConsolePane()).Repaint();
   	  }
   	  }
      
      if (fQuiet)
         consoleWin.ExitForm();
   
   }
   
	  
   
 /************************
 * Implementation Methods *
 * KeyListener interface *
 ************************/
   public void keyTyped(KeyEvent e) {
      //Do not need to do anything here but required method
   }
   
   /**
    * Enter clicks Connect unless the default locale's language is Japanese, in which case Enter is
    * not acted on here; Escape always clicks buttonExit. Only the text fields and the server
    * combo's editor carry this listener, so these keys act only while one of them has focus.
    */
   public void keyPressed(KeyEvent e) {
      // 1st case: Press Enter Button (except for Japanese input)
      // 2nd case: Press Cancel Button
      Locale l = Locale.getDefault();
      if (!l.getLanguage().toString().equals("ja"))
         if ( e.getKeyCode() == KeyEvent.VK_ENTER ) {                                      
            buttonContinue.doClick();
         }
   
      if ( e.getKeyCode() == KeyEvent.VK_ESCAPE ){
         buttonExit.doClick();
      }
   
   }
   
   
   public void keyReleased(KeyEvent e) {
      // Do not need to do anything here but required method   
   }
   
   
 /*******************
 * Private Methods *
 *******************/
   
   private void CreateMainPanel(boolean fSettings) {
   	
   	// Builds the login card as children of a background image label placed by absolute position.
   	// Labels sit at x 170 and fields at x 320, 180 wide and 20 high, one row every 30 pixels from
   	// y 100: user, password, server, SSL, cert path, cert password. The two buttons sit at y 280,
   	// and the lock icon and Browse at x 510, just right of the fields. The method ends by copying
   	// the saved state into the current-state fields, filling the combos and entering password
   	// mode.
   	String strImageName = "login.jpg";
   	
   	Font font = new Font( "Dialog", Font.PLAIN, 12 );
   	
   	mainPanel.setName( "MainPanel" );
  	mainPanel.setBorder(javax.swing.BorderFactory.createEmptyBorder( 0 , 0, 0 , 0 ));
  	
   	loginPanel.setBorder(javax.swing.BorderFactory.createEmptyBorder( 0 , 0, 0 , 0 ));
   	// A null layout makes setBounds the only sizing; the background label gets its own bounds of
   	// iWidth by iHeight at the end of this method.
   	loginPanel.setLayout(null);
   	
   	
   	labelAsBackground = new JLabel(IconTable.LoadImageIcon(strImageName));
   	loginPanel.add(labelAsBackground);
   	int iY = 100;
   	
      JLabel labelTitle = new JLabel(WidgetLocale.Lookup("Please log in"));
   	labelTitle.setForeground(Color.white);
   	labelTitle.setBounds(iComponentPosition, 80, 180, 20);
   	labelAsBackground.add(labelTitle);
   	
   	labelLogin  = new JLabel( WidgetLocale.Lookup("_LOG_USERNAME_"));
   	labelLogin.setIconTextGap(7);
   	labelLogin.setForeground(Color.white);
   	labelLogin.setBounds( iLabelPosition, iY, 180, 20 );
   	labelLogin.setFont(font);
   	labelLogin.setHorizontalAlignment( SwingConstants.LEFT );
   	labelAsBackground.add(labelLogin);
   
   	
      textField  = new JTextField();
   	textField.setBounds(iComponentPosition, iY, 180, 20);
   	textField.setSelectionColor(new Color(255,221,123));
      textField.addKeyListener(this);
      
      // The login name can only be edited on the first connection
      if (!fFirstConnect)
         textField.setEditable(false);
   	
   	labelAsBackground.add(textField);
      
   	labelPassword = new JLabel( WidgetLocale.Lookup("_LOG_PASSWORD_"));
   	labelPassword.setIconTextGap(7);
   	labelPassword.setFont(font);
   	labelPassword.setForeground(Color.white);
   	labelPassword.setBounds( iLabelPosition, iY+30, 180, 20 );
   	labelPassword.setHorizontalAlignment( SwingConstants.LEFT );
   	labelAsBackground.add(labelPassword);
   	
   	textFieldPasswd = new JPasswordField();
   	textFieldPasswd.setBounds(iComponentPosition, iY+30, 180, 20);
   	textFieldPasswd.setSelectionColor(new Color(255,221,123));
      textFieldPasswd.setEnabled(true);
      textFieldPasswd.setEditable(true);
   	textFieldPasswd.addKeyListener(this);
   	labelAsBackground.add(textFieldPasswd);
   	
      textField.setBackground(new Color(255,255,255));
      textFieldPasswd.setBackground(new Color(255,255,255));
   
   	labelServer2 = new JLabel(WidgetLocale.Lookup( "_LOG_SERVERPORT_"));
   	labelServer2.setIconTextGap(7);
   	labelServer2.setFont(font);
   	labelServer2.setForeground(Color.white);
   	labelServer2.setBounds( iLabelPosition, iY+60, 180, 20 );
   	labelServer2.setVisible(true);
   	labelServer2.setHorizontalAlignment( SwingConstants.LEFT );
   	labelAsBackground.add(labelServer2);
   
   	comboOptions = new JComboBox();
   	comboOptions.setBounds(iComponentPosition, iY+60, 180, 20);
      comboOptions.setEnabled(true);
      comboOptions.setEditable(true);
   	comboOptions.setFont(font);

      comboOptions.getEditor().getEditorComponent().addKeyListener(this);
      ((JTextField)comboOptions.getEditor().getEditorComponent()).setSelectedTextColor(textField.getSelectedTextColor());
      ((JTextField)comboOptions.getEditor().getEditorComponent()).setSelectionColor(textField.getSelectionColor());
   	comboOptions.setUI( new MetalComboBoxUI());      
   	labelAsBackground.add(comboOptions);
   		
   	labelServer3 = new JLabel( WidgetLocale.Lookup( "_LOG_SSLCONNECTION_"));
   	labelServer3.setForeground(Color.white);
   	labelServer3.setFont(font);
   	labelServer3.setBounds( iLabelPosition, iY+90, 180, 20 );
   	labelServer3.setVisible(true);
   	labelServer3.setHorizontalAlignment( SwingConstants.LEFT );
   	labelAsBackground.add(labelServer3);
   	
   	labelSecurity = new JLabel();
   	// Modes 2 and 3 show the closed lock and mode 0 the open one; actionPerformed applies the same
   	// rule when the SSL combo changes.
   	if (iLastSSLMode == 2 || iLastSSLMode == 3) {
   		labelSecurity.setIcon(IconTable.LoadImageIcon("lock.gif" ));
   }
   else {
   		labelSecurity.setIcon(IconTable.LoadImageIcon("unlock.gif" ));
   }
   			
      // The entries follow SSLModes order, so indexes 0, 1 and 2 mean modes "0", "2" and "3".
      // Selection is by the localized text of the saved mode, so a saved mode outside these three
      // leaves the non-editable combo on its first entry.
      String[] strValues = new String[] { WidgetLocale.Lookup( "_MISC_SSL_0_" ),
                                 WidgetLocale.Lookup( "_MISC_SSL_2_" ),
                                 WidgetLocale.Lookup( "_MISC_SSL_3_" ) };
      
      comboSSL = new JComboBox( strValues );
      comboSSL.setEnabled(true);
   	comboSSL.setVisible(true);
   	comboSSL.setFont(font);
      comboSSL.setSelectedItem(WidgetLocale.Lookup("_MISC_SSL_"+iLastSSLMode+"_"));        
      comboSSL.setBounds(iComponentPosition, iY+90, 180, 20);
      comboSSL.setActionCommand(EVENT_SSL);
      comboSSL.addActionListener(this);
      comboSSL.setUI( new MetalComboBoxUI());
      
      labelSecurity.setBounds(510,iY+90,20,20);

      labelAsBackground.add(comboSSL);
      labelAsBackground.add(labelSecurity);
      
   	labelCertPath = new JLabel( WidgetLocale.Lookup("_SSLCERTIFICATE_PATH_"));
   	labelCertPath.setIconTextGap(7);
   	labelCertPath.setFont(font);
   	labelCertPath.setForeground(Color.white);
   	// The certificate path and password controls are shown only in mode 3.
   	labelCertPath.setEnabled(iLastSSLMode == 3);
   	labelCertPath.setVisible(iLastSSLMode == 3);
   	labelCertPath.setBounds( iLabelPosition, iY+120, 180, 20 );
   	labelCertPath.setHorizontalAlignment( SwingConstants.LEFT );
   	labelAsBackground.add(labelCertPath);
   
   	textFieldCertPath = new JTextField();
   	textFieldCertPath.setBounds(iComponentPosition, iY+120, 180, 20);
   	textFieldCertPath.setSelectionColor(new Color(255,221,123));
      // The certificate controls are also disabled whenever the ssl_pwd system property exists.
      // OkClicked sets it on each mode-3 connect, after which a login window built in the same
      // process shows these fields greyed out.
      textFieldCertPath.setEnabled(iLastSSLMode == 3 && (null == System.getProperty("ssl_pwd")));
   	textFieldCertPath.setVisible(iLastSSLMode == 3);
      textFieldCertPath.setEditable(true);
      textFieldCertPath.setText(this.strLastCertPath);
      textFieldCertPath.addKeyListener(this);
   	
      labelAsBackground.add(textFieldCertPath);
   
   	buttonBrowse = new JButton("...");
      buttonBrowse.setFont(font);
   	buttonBrowse.setBounds(510,iY+120, 20, 20);
   	buttonBrowse.addActionListener(this);
      buttonBrowse.setActionCommand(EVENT_BROWSE);
      buttonBrowse.setEnabled(iLastSSLMode == 3 && (null == System.getProperty("ssl_pwd")));
   	buttonBrowse.setVisible(iLastSSLMode==3);
      labelAsBackground.add(buttonBrowse);
   
   	labelCertPasswd = new JLabel( WidgetLocale.Lookup("_SSLCERTIFICATE_PASSWORD_"));
   	labelCertPasswd.setIconTextGap(7);
   	labelCertPasswd.setFont(font);
   	labelCertPasswd.setForeground(Color.white);
   	labelCertPasswd.setEnabled(iLastSSLMode == 3);
   	labelCertPasswd.setVisible(iLastSSLMode == 3);
   	labelCertPasswd.setBounds( iLabelPosition, iY+150, 180, 20 );
   	labelCertPasswd.setHorizontalAlignment( SwingConstants.LEFT );
   	labelAsBackground.add(labelCertPasswd);
   	
   	
   	textFieldCertPasswd = new JPasswordField();
   	textFieldCertPasswd.setBounds(iComponentPosition, iY+150, 180, 20);
   	textFieldCertPasswd.setSelectionColor(new Color(255,221,123));
      textFieldCertPasswd.setEnabled(iLastSSLMode == 3 && (null == System.getProperty("ssl_pwd")));
   	textFieldCertPasswd.setVisible(iLastSSLMode == 3);
      textFieldCertPasswd.setEditable(true);
   	textFieldCertPasswd.addKeyListener(this);
   	
      labelAsBackground.add(textFieldCertPasswd);
   		
   	// Connect sends EVENT_OK and Cancel sends "event_cancel", the same string as EVENT_CANCEL;
   	// actionPerformed handles both.
   	buttonContinue  = new JButton( WidgetLocale.Lookup("_LOG_CONNECT_"));
   	buttonContinue.setForeground(new Color(119, 119, 119));
   	buttonContinue.setRolloverEnabled(true);
   	buttonContinue.setFont(new Font( "Dialog", Font.BOLD, 12));
   	buttonContinue.setActionCommand(EVENT_OK);
   	buttonContinue.setMinimumSize(new Dimension(100, 20));
   	buttonContinue.addActionListener(this);
   	buttonContinue.setBounds(iComponentPosition, iY+180, 100, 26);
   
      labelAsBackground.add( buttonContinue );
      
   	buttonExit  = new JButton(WidgetLocale.Lookup("_ACTION_CANCEL_"));
   	buttonExit.setForeground(new Color(119, 119, 119));
   	buttonExit.setRolloverEnabled(true);
   	buttonExit.setFont(new Font( "Dialog", Font.BOLD, 12));
   	buttonExit.setActionCommand("event_cancel");
   	buttonExit.setMinimumSize(new Dimension(100, 20));
   	buttonExit.addActionListener(this);
   	buttonExit.setBounds(iComponentPosition + 105, iY+180, 100, 26);
      labelAsBackground.add( buttonExit );
      
   	
      textField.setBackground(new Color(255,255,255));
      textFieldPasswd.setBackground(new Color(255,255,255));
   	
   	
   	
   
      // pack uses mainPanel's preferred size as the window size.
      mainPanel.setPreferredSize( new Dimension( iWidth, iHeight ) );
      labelAsBackground.setBounds(0,0,iWidth, iHeight);
   	
   	// strCurrentMode is reset to empty so that the SwitchToMode call below is not skipped as
   	// already active.
   	strCurrentMode = "";
   	// The saved login, SSL mode and cert path become the current ones; actionPerformed overwrites
   	// them from the controls when Connect is pressed.
   	strCurrentLogin = strLastLoginName;
   	iCurrentSSLMode = iLastSSLMode;
   	strCurrentCertPath = strLastCertPath;
   		
   	// FillCombo needs textField and comboSSL already built, since it replaces the user field's
   	// document and reselects the SSL entry.
   	FillCombo();
   	
   	SwitchToMode(MODE_PASSWORD);
   			
   	
   }

   /**
    * Builds the waiting card: a background image with a spinning busy label and a Cancel button.
    * With a token it uses splash.jpg at 500 by 300, with a 50-pixel spinner on the left. Without
    * one it uses login.jpg at the current iWidth by iHeight, with a 100-pixel spinner, a
    * "connecting" label, and Cancel at x 425, y 280, where the login card's Cancel sits. ourWindow
    * is resized to match.
    */
   private void CreateWaitingPanel() {
   	
   	String strImagePanel;
   	int iBusyLabelSize;
   	if(strToken.length() != 0) {
     		strImagePanel = "splash.jpg";
     		// These writes to iWidth and iHeight last for the rest of the object's life, so
     		// anything sized from them afterwards gets 500 by 300.
     		iWidth = 500;
   		iHeight = 300;
     		iBusyLabelSize = 50;
      }
   	else {
     		strImagePanel = "login.jpg";
   		iBusyLabelSize = 100;
      }
   	
   	JLabel labelAsBackground = new JLabel(IconTable.LoadImageIcon(strImagePanel));
   	labelAsBackground.setHorizontalAlignment(SwingConstants.RIGHT);
   	labelAsBackground.setBounds(0,0,iWidth,iHeight);
   	
   	
   	
   	waitingPanel = new JPanel();
   	waitingPanel.setLayout(null);
   	waitingPanel.setBorder(javax.swing.BorderFactory.createEmptyBorder( 0 , 0, 0 , 0 ));

   	waitingPanel.add(labelAsBackground);
   	
   	JXBusyLabel busy = CreateComplexBusyLabel(iBusyLabelSize);
   	busy.setForeground(Color.WHITE);
   	busy.setOpaque(false);
   	busy.setFont(new Font( "Dialog", Font.BOLD, 12));
   	busy.setMinimumSize(new Dimension(100, 100));

   	if(strToken.length() != 0) {
   		busy.setBounds(40, 60, 100, 100);
   	}
   	else {
   		busy.setBounds(230, 140, 100, 100);
   	}
      labelAsBackground.add(busy);
   	
   	if(strToken.length() == 0) {
   		JLabel label = new JLabel(WidgetLocale.Lookup("_LOG_CONNECTING_"));
      	label.setIconTextGap(0);
      	label.setForeground(Color.white);
      	label.setBounds( 180, 120, 200, 20 );
      	label.setFont(new Font( "Dialog", Font.PLAIN, 12));
      	label.setHorizontalAlignment( SwingConstants.CENTER );
      	labelAsBackground.add(label);
      }
   	
   	// Reassigns buttonExit, replacing any login-card Cancel it referred to before.
   	buttonExit  = new JButton(WidgetLocale.Lookup("_ACTION_CANCEL_"));
   	buttonExit.setForeground(new Color(119, 119, 119));
   	buttonExit.setRolloverEnabled(true);
   	buttonExit.setFont(new Font( "Dialog", Font.BOLD, 12));
   	buttonExit.setActionCommand("event_cancel");
   	buttonExit.setMinimumSize(new Dimension(100, 20));
   	buttonExit.addActionListener(this);
   	if(strToken.length() != 0) {
   			buttonExit.setBounds(20, 160, 100, 26);
   	}
      else {
   		buttonExit.setBounds(iComponentPosition + 105, 280, 100, 26);
      }
   	labelAsBackground.add(buttonExit);
   	
   	// Both constructors call pack after this, which resizes the window to the preferred size set
   	// below.
   	ourWindow.setSize(iWidth,iHeight);
   
   	waitingPanel.setPreferredSize(new Dimension(iWidth,iHeight));
   	labelAsBackground.setBounds(0,0,iWidth,iHeight);
   	   	
   }

    /**
     * Builds the spinner: 16 rounded bars on a circle with a trail of 7 and frame 15, busy on
     * return. The token variant shrinks the bar to 7.5 by 3.5 and the circle to 35 at offset 7.5,
     * against 17.5 by 7.6 and 70 at offset 15, to fit its 50-pixel label. It also uses a lighter
     * pair of blues for base and highlight.
     */
    public JXBusyLabel CreateComplexBusyLabel(int iSize) {
       JXBusyLabel busy = new JXBusyLabel(new Dimension(iSize, iSize));
       BusyPainter painter;

       painter = new BusyPainter(
       	new RoundRectangle2D.Float(0f, 0f, 17.5f, 7.6f, 10f, 10f),
       	new Ellipse2D.Float(15, 15, 70, 70));

       if(strToken.length() != 0) {
    	   painter = new BusyPainter(
    	       	new RoundRectangle2D.Float(0f, 0f, 7.5f, 3.5f, 5f, 5f),
    	       	new Ellipse2D.Float(7.5f, 7.5f, 35f, 35f));
   		 painter.setBaseColor(new Color(97,176,232));
   		 painter.setHighlightColor(new Color(157,246,252));
       }
      else {
   		painter.setHighlightColor(new Color(97,176,232));
   		painter.setBaseColor(new Color(21,91,142));
      }
       painter.setTrailLength(7);
       painter.setPoints(16);
       painter.setFrame(15);
       busy.setPreferredSize(new Dimension(iSize, iSize));
       // An EmptyIcon of iSize by iSize gives the label its area, and the painter draws over it.
       busy.setIcon(new EmptyIcon(iSize,iSize));
       busy.setBusyPainter(painter);
       busy.setBusy(true);

       return busy;
  }

   /**
    * Switches the login card between password and settings modes. Modes are compared by reference,
    * which holds because callers pass the MODE_ constants themselves. Entering password mode
    * refills the user field from strCurrentLogin and clears the password. For a window that is not
    * a Frame, it disables all connection settings, so only the user name and password can change.
    * Focus goes to the password when a login is known.
    */
   private void SwitchToMode(String strMode) {
   	if (strCurrentMode == strMode)
   		return;
   	 
   	if (strMode == MODE_PASSWORD) {

   		// You entered the password so update the user name
   		textField.setText(strCurrentLogin);
   		textFieldPasswd.setText("");
   		
   		if(!(ourWindow instanceof Frame)) {
   			comboOptions.setEnabled(false);
   			comboSSL.setEnabled(false);
   			textFieldCertPath.setEnabled(false);
   			buttonBrowse.setEnabled(false);
   			textFieldCertPasswd.setEnabled(false);
   		}
   		
   		if ( strCurrentLogin.length() > 0 )
   			textFieldPasswd.requestFocus();
   		else
   			textField.requestFocus();
   	}
   	else if (strMode == MODE_SETTINGS) {

   		// Keep the user name currently typed
   		strCurrentLogin = textField.getText();
   		textField.setText(strCurrentLogin);
   		comboOptions.requestFocus();
   	}

   	strCurrentMode = strMode;
   }
   
   /**
    * Finds the per-user settings folder, moves a legacy settings file into it and loads
    * ConsoleState.properties into optionsProperties. From that it sets the last login, SSL mode
    * and certificate folder. On Windows the folder sits under APPDATA, or under user.home when
    * that path doesn't exist; elsewhere it is a hidden folder in user.home. A failed load, such as
    * a missing file, sets fAssumeDefault, which makes FillCombo seed defaults.
    */
   private void LoadConsoleState( String strInitLogin )
   {
   	
   	// Read the server options from the "properties" file
   	try {
   
         		 // Migrate to NumaraAMP directory for resources
         String strAppDataFolder;
         if (System.getProperty("os.name").toLowerCase().indexOf("windows") > -1) {
            String appdataFolder = System.getenv("APPDATA").trim();
            // A separator is added when missing, so the subfolder name can be appended directly to
            // the APPDATA path.
            if (!appdataFolder.endsWith("\\") && !appdataFolder.endsWith("/"))
               appdataFolder += File.separatorChar;
            if (!new File(appdataFolder).exists())
               appdataFolder = System.getProperty("user.home") + File.separatorChar;

            strAppDataFolder = appdataFolder + "Numara AMP" + File.separatorChar;
         } else {
            strAppDataFolder = System.getProperty("user.home")
                    + File.separatorChar + ".NumaraAMP" + File.separatorChar;
         }
         
         File f = new File(strAppDataFolder);
         // mkdirs reports failure by returning false rather than throwing, so the exists check
         // below is what decides whether the legacy file is moved.
         try {
            f.mkdirs();
         } catch (Exception ex) {

         }
         
         if (!f.exists()) {
            System.out.println("The folder " + f.getAbsolutePath() + " does not exists!");
         } else {
            // A settings file left directly in user.home is moved into the folder as
            // ConsoleState.properties. renameTo reports failure by returning false, and then the
            // old file stays where it is.
            f = new File(System.getProperty("user.home")
                    + File.separatorChar + "NumaraAMPConsoleState.properties");
            File f2 = new File(strAppDataFolder + "ConsoleState.properties");
            if (f.exists()) {
               if(f.renameTo(f2))
                  f.delete();
            }
         }
         // Published as a system property so Save, FillCombo, UpdateHistoryAndSaveConsoleState and
         // the reads below build the same file path without repeating this lookup.
         System.setProperty("NAMPAppDataFolder", strAppDataFolder);
         try (FileInputStream in = new FileInputStream(strAppDataFolder + "ConsoleState.properties")) {
            optionsProperties.load(in);
         }
      

   	}
   	catch (IOException e) {
            System.out.println("Couldn't load server list, assuming initial launch.");
   		fAssumeDefault = true;
   	}
   		
   	// A login passed by the caller wins over the saved LastLoginName; with neither, the user field
   	// starts empty.
   	if (strInitLogin == null) {
   		strLastLoginName = optionsProperties.getProperty("LastLoginName");
   
   		if (strLastLoginName == null)
   			strLastLoginName = "";
   	}
   	else
   		strLastLoginName = strInitLogin;
   
   	// cmd_ssl records the SSL mode exactly as passed, empty when none was. An empty value then
   	// falls back to the saved ssl key and after that to "2": with nothing passed and ssl=3 in the
   	// file, iLastSSLMode becomes 3.
   	System.setProperty("cmd_ssl",strSSL);
   	if(strSSL.length() == 0) {
   		strSSL = "2";
   		try {
            Properties p = new Properties();
            try (FileInputStream pin = new FileInputStream(System.getProperty("NAMPAppDataFolder") + "ConsoleState.properties")) {
               p.load(pin);
            }
            strSSL = p.getProperty("ssl");
         }
         catch(Exception e) {}
         if(strSSL == null)
   			strSSL = "2";
   		
   	}
   	iLastSSLMode = Integer.parseInt(strSSL);
   
   	// In case the cert_dir property has been defined already and should be reused.
   	try {
         // The file is read again for cert_dir; a missing file or key leaves the path empty.
         Properties p = new Properties();
         try (FileInputStream pin = new FileInputStream(System.getProperty("NAMPAppDataFolder") + "ConsoleState.properties")) {
            p.load(pin);
         }
         strLastCertPath = p.getProperty("cert_dir");
   	}
       catch (Exception e) {}
   	if ( strLastCertPath == null)
   		strLastCertPath = "";
   }
   
   /**
    * Fills the server combo and the user field. With no saved settings it offers one server from
    * the amp-servername, amp-serverport and amp-ssl system properties, falling back to
    * localhost:1611 with mode 2, and writes them straight to the settings file. Otherwise it
    * offers the current server followed by the saved history, without the localhost:1611 default
    * or duplicates, so at most six entries.
    */
   private void FillCombo()
   {
   	String strOption = new String();
   	Vector vWhere = new Vector();
   	
   	// Read the server options from the "properties" file
   	if (fAssumeDefault) {
   
   		String superAgentName = System.getProperty("amp-servername");
         String superAgentPort = System.getProperty("amp-serverport");
         String ss1 = System.getProperty("amp-ssl");
   		
   		// All three properties must be present; if any one is missing, the other two are discarded
   		// as well.
   		if ( superAgentName == null || superAgentPort == null || ss1 == null ) {
   			superAgentName = "localhost"; superAgentPort = "1611"; ss1 = "2";
   		}
   
   		vWhere.addElement(superAgentName + ":" +  superAgentPort);
   
   		if ( ss1 != "2" )
   			iLastSSLMode = Integer.parseInt(ss1);
   
   		optionsProperties.setProperty( "SuperAgentName", superAgentName);
   		optionsProperties.setProperty( "SuperAgentPort", superAgentPort);
   		optionsProperties.setProperty( "ssl", ss1);
   		try {
            try (FileOutputStream out = new FileOutputStream(System.getProperty("NAMPAppDataFolder") + "ConsoleState.properties")) {
               optionsProperties.store(out,"Connection settings data for the Numara FootPrints Asset Core Console. !This file will be erased and re-generated!");
            }
   		}
   		catch( IOException e) { System.out.println(e); };
   		
      
   	}
   	else {
   		
   
   		vWhere.addElement(optionsProperties.getProperty("SuperAgentName") + ":" + optionsProperties.getProperty("SuperAgentPort"));
   
            // History slots are numbered 1 to 5, and an unset slot reads as localhost:1611, so it
            // is skipped. Example: current a:1 with slots a:1 and b:2 gives the list a:1, b:2.
            for (int which = 1; which < 6; which++) {
   			String servName = optionsProperties.getProperty("SuperAgentNameHistory" + which, "localhost") + ":" + optionsProperties.getProperty("SuperAgentPortHistory" + which, "1611");
                     if ( ( !servName.equals("localhost:1611") ) && (vWhere.indexOf(servName) == -1) ){
   				vWhere.addElement(servName);
   			}
   		}
   
   	}
   
   	// Update the combo
   	for (int i =0; i<vWhere.size(); i++) {
   		strOption = (String)vWhere.elementAt( i );
   		comboOptions.addItem( strOption );
   	}
   	
   	// The text is set after the document is swapped, because a new document starts empty and does
   	// not take over the old one's content. The filter is given the pattern ".{1,64}".
   	textField.setDocument( new DocumentJTextFieldFilter( ".{1,64}"  )  );
   	textField.setText( strLastLoginName );
   
   
   	// Reselects in case the amp-ssl branch above changed iLastSSLMode.
   	comboSSL.setSelectedItem( WidgetLocale.Lookup( "_MISC_SSL_" + iLastSSLMode + "_"));
   }
   
   
   /**
    * Records strServerPort ("host:port") as the current server and moves it to the top of the
    * five-slot history when it is new. It also stores the last login and certificate folder, then
    * rewrites the settings file. It returns false without saving when the port part isn't an
    * integer, and false when the write fails; callers treat false as a bad server address.
    */
   private boolean UpdateHistoryAndSaveConsoleState (String strServerPort)
   {
   	boolean fModified = false;
   	
   	// A value without a colon makes ss1[1] throw ArrayIndexOutOfBoundsException, which the
   	// NumberFormatException handler below does not catch.
   	String[] ss1 = strServerPort.split(":", 2);
   	
   	// Add the name to the Server file
   	int i;
   	try {
            Integer.valueOf(ss1[1]);
            fModified = true;
            i = 1;
        } catch (NumberFormatException nfe) {
            System.out.println("** Invalid port format.");
            return false;
        }
   
        // If the server already sits in any slot, fModified is cleared and the history is left as
        // it is.
        for (; i < 6; i++) {
   		String sn = optionsProperties.getProperty("SuperAgentNameHistory" + i, "localhost");
   		String sp = optionsProperties.getProperty("SuperAgentPortHistory" + i, "1611");
   		if ( sn.equals(ss1[0]) && sp.equals(ss1[1]) ) {
   			fModified = false;
   			break;
   		}
   	}
   
   	if (fModified) {
   		// Shift the history down, dropping the last entry
   		String servName = null; String port = null;
   
   		// Copies slots 4 down to 1 one place lower, so slot 5's old entry is dropped. Example:
   		// slots a:1, b:2 with new server c:3 end as c:3, a:1, b:2. A slot still at the
   		// localhost:1611 default is not copied, so the slot below it keeps its previous value.
   		for (i = 4; i > 0; i--) {
   			servName = optionsProperties.getProperty("SuperAgentNameHistory" + i, "localhost");
   			port = optionsProperties.getProperty("SuperAgentPortHistory" + i, "1611");
   
   			if ( !servName.equals("localhost") || !port.equals("1611") ) {
   				optionsProperties.setProperty("SuperAgentNameHistory" + (i+1), servName);
   				optionsProperties.setProperty("SuperAgentPortHistory" + (i+1), port);
   			}
   		}
   		
   		servName = ss1[0];
   		port = ss1[1];
   
   		// localhost:1611 is not written to slot 1, since an unset slot already reads as that
   		// value.
   		if ( !servName.equals("localhost") || !port.equals("1611") ) {
   		optionsProperties.setProperty("SuperAgentNameHistory1", servName);
   		optionsProperties.setProperty("SuperAgentPortHistory1", port);
   		}
   		
   	}
   	
   	optionsProperties.setProperty("SuperAgentName", ss1[0]);
   	optionsProperties.setProperty("SuperAgentPort", ss1[1]);
   	
   	// Once the login card exists, the name typed in it is saved rather than the one passed at
   	// construction.
   	if ( textField != null )
   		strUser = textField.getText();
      
      if ( strUser != null && !strLastLoginName.equals( strUser ) )
      	optionsProperties.setProperty("LastLoginName", strUser);
   
   	// In mode 3 the certificate folder is stored when it is not the same String object as the one
   	// loaded. Its password goes only into the cert_pwd system property, never into the file. In
   	// every other case any stored cert_dir is removed.
   	if ( iCurrentSSLMode == 3 && strLastCertPath != strCurrentCertPath){
   		optionsProperties.setProperty("cert_dir", strCurrentCertPath);
   		System.setProperty("cert_pwd", strCurrentCertPasswd);
   	}else if(optionsProperties.getProperty("cert_dir")!=null)
            optionsProperties.remove("cert_dir");
   
      try {
         try (FileOutputStream out = new FileOutputStream(System.getProperty("NAMPAppDataFolder") + "ConsoleState.properties")) {
            optionsProperties.store(out,"Connection settings data for the Numara FootPrints Asset Core Console. !This file will be erased and re-generated!");
         }
      } catch (IOException e) {
         System.out.println(e);
         return false;
      }
   	
   	return true;
   }
   
   
 /************************
 * Implementation Methods *
 * ActionListener interface *
 ************************/
   
   public void actionPerformed(ActionEvent e) {
   	// Connect in password mode copies the form into the current-state fields and starts OkClicked;
   	// in settings mode it checks the server entry with Check before returning to password mode.
   	if (e.getActionCommand().equals(EVENT_OK)) {
         if (strCurrentMode == MODE_PASSWORD){

            if (!(ourWindow instanceof MtxFrame)){
               if(fSkin){
                  try {
                     UIManager.setLookAndFeel( skinTemp );
                  }
                  catch ( Exception exeption ) {
                     exeption.printStackTrace();
                  }
               }
            }
            
   	   	strCurrentLogin = textField.getText();
   	   	// The combo index maps to a mode through SSLModes: index 2 gives "3", which brings the
   	   	// certificate fields into the login.
   	   	iCurrentSSLMode = Integer.parseInt( SSLModes[comboSSL.getSelectedIndex()] );
   	   	strCurrentCertPath = textFieldCertPath.getText();
   	   	strCurrentCertPasswd = new String(textFieldCertPasswd.getPassword());
   	   	// OkClicked returns as soon as its thread is started, so the focus calls below run while
   	   	// the login is still in progress.
   	   	OkClicked();
   			textField.requestFocus();
   			textField.selectAll();
   	   }
   	   else if (strCurrentMode == MODE_SETTINGS){
   			if(Check()) {
   				// If you are entering the options, Ok means that you want it to persist
   	   		SwitchToMode(MODE_PASSWORD);
   
   			}
   	   }
   
   	}
   	else if (e.getActionCommand().equals(EVENT_CANCEL)) {
   	   CancelClicked();
   	}
   
   	else if(e.getActionCommand().equals(EVENT_SSL)){
   		// Example: choosing the third entry gives mode 3. That shows the certificate path and
   		// password, their labels and Browse, and sets the closed lock. The mode is saved to the
   		// ssl key at once, before any login.
   		int iMode =  Integer.parseInt(SSLModes[comboSSL.getSelectedIndex()]);
   		if (iMode == 2 || iMode == 3)
   			labelSecurity.setIcon(IconTable.LoadImageIcon("lock.gif" ));
   		else
   			labelSecurity.setIcon(IconTable.LoadImageIcon("unlock.gif" ));
   
   		textFieldCertPath.setEnabled(iMode == 3);
   		textFieldCertPath.setVisible(iMode == 3);
   		
   		labelCertPath.setEnabled(iMode == 3);
   		labelCertPath.setVisible(iMode == 3);
   
   		textFieldCertPasswd.setEnabled(iMode == 3);
   		textFieldCertPasswd.setVisible(iMode == 3);
   		
   		labelCertPasswd.setEnabled(iMode == 3);
   		labelCertPasswd.setVisible(iMode == 3);
   		
   		buttonBrowse.setVisible(iMode == 3);
   		buttonBrowse.setEnabled(iMode == 3);
   		Save("ssl", SSLModes[comboSSL.getSelectedIndex()]);
   	}
   
   	// Browse picks a folder, not a file. The dialog opens on strCurrentCertPath, which only
   	// changes on Connect, so it starts from the path used at the last connect, not one typed
   	// since. The choice is written back with forward slashes, "C:\certs" becoming "C:/certs", with
   	// the caret at the start.
   	if (e.getActionCommand().equals(EVENT_BROWSE)) {
   		chooser.setDialogTitle(WidgetLocale.Lookup("_WINTITLE_SELECTCERTPATH_"));
   		chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
   		if(strCurrentCertPath != "") {
   			File file = new File(strCurrentCertPath);
       		chooser.setCurrentDirectory(file);
   		}
   		chooser.showDialog(consoleWindow, "Ok");
           File file = chooser.getSelectedFile();
           if(file != null){
   			String certPath = file.getAbsolutePath();
   			certPath = certPath.replace('\\','/');
       		textFieldCertPath.setText(certPath);
       		textFieldCertPath.setCaretPosition(0);
           }          
       
   	}
      
   }
   
   
   /**
    * Runs the interactive login. It shows the waiting card at once, then on a new thread checks
    * the user name, the certificate folder and the credentials. It then saves the history, checks
    * the minimum version and builds the ConsoleWindow. Each failure shows a message and resets
    * fOkPerformed, and most of them also return to the login card. The result goes to the event
    * thread through Display, which shows the console, closes this window and may start the metrics
    * upload.
    */
   public void OkClicked() {

      CardLayout cl = (CardLayout)(mainPanel.getLayout());
      cl.show(mainPanel, WAITING_PANEL);

      Runnable r =  new Runnable()
      {
         public void run()
         {
            SslContextProvider.InvalidateFlags();
            // fOkPerformed is static, so while one attempt runs, a further Connect in any
            // LogWindow does nothing beyond showing the waiting card. Each exit path sets it back
            // to false.
            if (!fOkPerformed){
                  fOkPerformed = true;
                  final long startTime = Calendar.getInstance().getTimeInMillis();
                  // An empty user name fails without a server call; the localized user-name label
                  // replaces {1} in the authentication error.
                  if (strCurrentLogin.length() == 0){

                     String strtmp = WidgetLocale.Lookup("_LOG_USERNAME_");
                     String strdata = WidgetLocale.Lookup("_ERROR_AUTHENTICATION_").replaceFirst( "\\{1\\}", "'" + strtmp + "'" );
                     JOptionPane.showMessageDialog( ourWindow, strdata );
                     fOkPerformed = false;

                     CardLayout cl = (CardLayout)(mainPanel.getLayout());
                     cl.show(mainPanel, LOGIN_PANEL);
                     return;
                  }

                  try
                  {

                     // The entry is split at its first colon, "srv:1611" giving host "srv" and
                     // port 1611. A missing colon or a non-numeric port ends in the catch below
                     // with error 990.
                     String strServerPort = (String)comboOptions.getSelectedItem();
                     String[] ss = strServerPort.split(":", 2);
                     Integer Port = (Integer.valueOf(ss[1]));

                     strPassword = new String(textFieldPasswd.getPassword());

                     // In mode 3, a certificate folder that doesn't exist or isn't a directory is
                     // refused only when a path or a password was typed; with both empty the
                     // attempt goes on. In every case that gets past this check, the path and
                     // password are then published as the cert_dir and ssl_pwd system properties.
                     if(iCurrentSSLMode == 3){

                           File CertFolder = new File(strCurrentCertPath);
                           if (!CertFolder.exists() || !CertFolder.isDirectory()){
                              if( (!strCurrentCertPath.equals("")) || (!strCurrentCertPasswd.equals("")) ){

                                 fOkPerformed = false;
                                 JOptionPane.showMessageDialog( ourWindow, WidgetLocale.Lookup("_ERRORCODE_992_"), "", JOptionPane.WARNING_MESSAGE);

                                 CardLayout cl = (CardLayout)(mainPanel.getLayout());
                                 cl.show(mainPanel, LOGIN_PANEL);

                                 return;
                              }
                           }
                           System.setProperty("cert_dir", strCurrentCertPath);
                           System.setProperty("ssl_pwd", strCurrentCertPasswd);


                     }

                     // Both proxies use the same address and credentials. notifyAgentProxy serves
                     // the login and version checks here, while metricsAgentProxy is kept in a
                     // field for the metrics thread that Display may start later.
                     AgentXmlProxy notifyAgentProxy = new AgentXmlProxy(ss[0], Port.intValue(), strCurrentLogin, strPassword, ourWindow);


                     metricsAgentProxy = new AgentXmlProxy(ss[0], Port.intValue(), strCurrentLogin, strPassword, ourWindow);


                      //Check login
                     Hashtable hParams2 = new Hashtable();
                     hParams2.put( Handler.DB_PARAM_LOGIN, strCurrentLogin );
                     hParams2.put( Handler.DB_PARAM_PASSWORD, strPassword );

                     if ( !notifyAgentProxy.PerformAction( Handler.DB_ACTNAME_ADMIN_CHECKLOGIN, hParams2 )) {

                      	Vector vErrorCode = notifyAgentProxy.GetFieldAsVector( "ErrorCode" );
                           String strMessage;
                           if(vErrorCode != null) {
                                 Integer iErrorCode = (Integer) vErrorCode.elementAt( 0 );
                              strMessage = WidgetLocale.Lookup("_ERRORCODE_"+ iErrorCode +"_");
                           }
                           else
                              strMessage = WidgetLocale.Lookup("_ERRORCODE_990_");

                           JOptionPane.showMessageDialog(  ourWindow,  strMessage, "", JOptionPane.WARNING_MESSAGE);
                           fOkPerformed = false;

                           CardLayout cl = (CardLayout)(mainPanel.getLayout());
                           cl.show(mainPanel, LOGIN_PANEL);

                           return;

                     }
                     else{
                           // A successful call must also return a result whose first element is 2;
                           // any other value gives error 991. A missing result vector skips this
                           // test.
                           Vector vTable = notifyAgentProxy.GetFieldAsVector( Handler.DB_PARAM_RESULT );
                           if(vTable != null){
                              int iResult2 = ((Integer) vTable.elementAt( 0 )).intValue();
                              if(iResult2 != 2){
                                    JOptionPane.showMessageDialog(  ourWindow,  WidgetLocale.Lookup("_ERRORCODE_991_"), "", JOptionPane.WARNING_MESSAGE);
                                    fOkPerformed = false;

                                    CardLayout cl = (CardLayout)(mainPanel.getLayout());
                                    cl.show(mainPanel, LOGIN_PANEL);
                                    if(fOkPerformed)
                                       fOkPerformed = false;
                                    return;
                              }
                              // The "admin" account with an empty password is flagged, so Display
                              // opens AdminPasswordDefPopup once the console is shown.
                              if(strCurrentLogin.equals("admin") && strPassword.equals(""))
                                    fEmptyAdminPasswd = true;
                           }
                     }

                     // The history is saved only after the login succeeded. A false return, from a
                     // bad port or a failed write, shows the server/port error, with the label in
                     // both placeholders, instead of opening the console.
                     if (UpdateHistoryAndSaveConsoleState( strServerPort ) ) {
                         if (!CheckMinVersionForConsole(notifyAgentProxy, strServerPort)){
                           CardLayout cl = (CardLayout)(mainPanel.getLayout());
                           cl.show(mainPanel, LOGIN_PANEL);

                           fOkPerformed = false;

                           return;
                        }

                           // The ConsoleWindow is built on this worker thread with an empty token,
                           // and Display shows it later on the event thread.
                           consoleWin = new ConsoleWindow (strCurrentLogin, strPassword, iLocalPort, strNode, strObjectName, iObjectId, fOnSearchNode, fAssumeDefault, fMinimal,""); 
                           fOkPerformed = false;
                     }
                     else{
                           String strError = WidgetLocale.Lookup("_ERROR_SERVER_PORT_");
                           String strtmp = WidgetLocale.Lookup("_LOG_SERVERPORT_");
                           String data = strError.replaceFirst( "\\{1\\}", strtmp ).replaceFirst( "\\{2\\}", strtmp );

                           JOptionPane.showMessageDialog( ourWindow, data );
                           fOkPerformed = false;

                     }
                  }
                  catch (Exception e){
                    		e.printStackTrace();
                           String strMessage = WidgetLocale.Lookup("_ERRORCODE_990_");
                      	JOptionPane.showMessageDialog(ourWindow, strMessage, "", JOptionPane.WARNING_MESSAGE);
                           fOkPerformed = false;
                  } 

                  // Display is queued with invokeLater whenever the worker doesn't return early,
                  // and it acts only when consoleWin has been built.
                  class Display implements Runnable
                  {
                     public Display(){}

                     public void run()
                     {
                           if (consoleWin != null){
                                             
                              consoleWin.setVisible(true);

                              if(ourWindow instanceof MtxFrame)
                                    ((MtxFrame)ourWindow).CloseWindow();
                              else
                                    ((PopupRaw)ourWindow).CloseWindow();

                              if (consoleWin.GetSelectedConsolePane() instanceof ConsolePaneDataTable )
                                    ((ConsolePaneDataTable)consoleWin.GetSelectedConsolePane()).Repaint();
                              else if(consoleWin.GetSelectedConsolePane() instanceof ConsolePaneAssetSummary){
                                    ((ConsolePaneAssetSummary)consoleWin.GetSelectedConsolePane()).Repaint();
                              }

                              fOkPerformed = false;

                              // Launch time runs from the start of the worker thread to the
                              // console being shown, so it includes the network checks.
                              consoleWin.setConsoleLaunchTime(Calendar.getInstance().getTimeInMillis()-startTime);
                              if (fEmptyAdminPasswd)
                                 new AdminPasswordDefPopup (consoleWin).setVisible(true);

                              // Full consoles import out-of-box content in the language they
                              // report; mini consoles skip this.
                              if (!consoleWin.IsMiniConsole()){
                                 String lang = consoleWin.GetOutOfBoxLanguage();
                                 consoleWin.ImportOutOfBox(lang,false);
                              }

                              // Upload the metrics in the background once the console is up
                              Runnable action = new Runnable(){

                                 // After a 20-second pause, asks the server whether metrics are
                                 // available. If they are, it reads the upload server's address
                                 // and Base64-encoded credentials from the same reply, checks that
                                 // the upload server has the send action registered, fetches the
                                 // metrics and sends them there. Finally it reports a return code
                                 // back to the server. Each failure is only printed, and an
                                 // interrupt during the pause ends the thread without output.
                                 public void run()
                                 {
                                    try{
                                          Thread.sleep(20000);

                                          Hashtable hresult = new Hashtable();
                                          Hashtable hParams2 = new Hashtable();                              
                                          if(metricsAgentProxy.PerformAction(Handler.ACTMOD_ACTNAME_HAVEMETRICS, hParams2)){                                                                      
                                                if( (Boolean) metricsAgentProxy.GetHashTable().get(Handler.AGTMOD_PARAM_METRICS_HAVEMETRICS) ){

                                                   System.out.println("INFO: Metrics are available");

                                                   String UploadServerIP = (String) metricsAgentProxy.GetHashTable().get(Handler.AGTMOD_PARAM_METRICS_UPLOADSERVERIP);
                                                   String UploadServerPort = (String) metricsAgentProxy.GetHashTable().get(Handler.AGTMOD_PARAM_METRICS_UPLOADSERVERPORT);
                                                   String strUser = (String) metricsAgentProxy.GetHashTable().get(Handler.AGTMOD_PARAM_METRICS_USER);
                                                   String strPwd = (String) metricsAgentProxy.GetHashTable().get(Handler.AGTMOD_PARAM_METRICS_PWD);                                                   

                                                   strUser = Base64Tools.DecodeBase64(null, strUser);
                                                   strPwd = Base64Tools.DecodeBase64(null, strPwd);                                                                                               

                                                   // The same hParams2 table is reused: adding
                                                   // ActionName makes the registration check ask about
                                                   // the send action, and the table then also goes with
                                                   // GETMETRICS.
                                                   hParams2.put("ActionName", Handler.ACTMOD_ACTNAME_SENDDATA);
                                                   int port = new Integer(UploadServerPort).intValue();

                                                   AgentXmlProxy UploadProxy = new AgentXmlProxy(UploadServerIP, port, strUser, strPwd, null);

                                                   if(!UploadProxy.PerformAction( Handler.AGTMOD_ACTNAME_AGENT_ISACTIONREGISTERED, hParams2)){
                                                         Vector vErrorCode = UploadProxy.GetFieldAsVector( "ErrorCode" );
                                                         String strMessage;
                                                         if(vErrorCode != null) {
                                                            Integer iErrorCode = (Integer) vErrorCode.elementAt( 0 );
                                                            strMessage = WidgetLocale.Lookup("_ERRORCODE_"+ iErrorCode +"_");
                                                         }
                                                         else
                                                            strMessage = WidgetLocale.Lookup("_ERRORCODE_990_");
                                                         System.out.println("ERROR: " + strMessage);
                                                   }
                                                   else if(!metricsAgentProxy.PerformAction( Handler.ACTMOD_ACTNAME_GETMETRICS, hParams2)){
                                                         System.out.println("ERROR: Cannot get Metrics");
                                                   }
                                                   else{

                                                               Hashtable hResult = new Hashtable();

                                                               // The metrics reply table itself is forwarded as the
                                                               // parameters of the send.
                                                               if(!UploadProxy.PerformAction( Handler.ACTMOD_ACTNAME_SENDDATA, metricsAgentProxy.GetHashTable() )){
                                                                  System.out.println("ERROR: Cannot send data");

                                                                  // Upload return codes: error 70215 gives 3 whether
                                                                  // or not the send succeeded. Any other error after a
                                                                  // failed send gives 2. After a successful send,
                                                                  // 70006 gives 2 and any other code gives 1. When no
                                                                  // ErrorCode comes back, the table stays empty and is
                                                                  // sent that way.
                                                                  Vector vErrorCode = UploadProxy.GetFieldAsVector( "ErrorCode" );
                                                                  if(vErrorCode != null) {
                                                                     Integer iErrorCode = (Integer) vErrorCode.elementAt( 0 );
                                                                     if( iErrorCode.intValue() == 70215 )
                                                                        hResult.put( Handler.AGTMOD_PARAM_METRICS_UPLOADRETURNCODE, new Integer(3) );
                                                                     else
                                                                        hResult.put( Handler.AGTMOD_PARAM_METRICS_UPLOADRETURNCODE, new Integer(2) );
                                                                     
                                                                  }   
                                                                  else{  
                                                                     String strMessage = WidgetLocale.Lookup("_ERRORCODE_990_");
                                                                     System.out.println("ERROR: " + strMessage);
                                                                  }
                                                               }
                                                               else{
                                                                  Vector vErrorCode = UploadProxy.GetFieldAsVector("ErrorCode");
                                                                  if(vErrorCode != null){
                                                                     Integer iErrorCode = (Integer) vErrorCode.elementAt( 0 );

                                                                     if(iErrorCode.intValue() == 70215)                                                                                                                                                      
                                                                        hResult.put(Handler.AGTMOD_PARAM_METRICS_UPLOADRETURNCODE, new Integer(3) );                                                                                                                                                   
                                                                     else if (iErrorCode.intValue() == 70006)
                                                                        hResult.put(Handler.AGTMOD_PARAM_METRICS_UPLOADRETURNCODE, new Integer(2) );
                                                                     else{

                                                                        System.out.println("SendData performed successfully");
                                                                        hResult.put(Handler.AGTMOD_PARAM_METRICS_UPLOADRETURNCODE, new Integer(1) );

                                                                     }
                                                                  }
                                                               }

                                                               if( metricsAgentProxy.PerformAction( Handler.ACTMOD_ACTNAME_METRICSINTEGRATIONRTN, hResult )){
                                                                  System.out.println("INFO: Metrics feedback sent");
                                                               }
                                                               else  {
                                                                  System.out.println("ERROR: Cannot give Metrics feedback");
                                                               }              
                                                   }
                                                }
                                                else{
                                                   System.out.println("INFO: No Metrics are available");
                                                }
                                          }
                                          else{
                                                System.out.println("ERROR: Cannot know if metrics are available");
                                          }
                                    }
                                    catch(InterruptedException ie){

                                    }

                                 }
                              };

                                  // The metrics thread starts only for consoles whose IsFromFP is
                                  // false.
                                  if(consoleWin != null && !consoleWin.IsFromFP()){
                                    runMetrics = new Thread(action);
                                    runMetrics.start();
                                 }


                        }
                     }
                  }

                  SwingUtilities.invokeLater(new Display());
               }
         }
      };

      // runStartup holds the worker thread; this method returns right after starting it.
      runStartup = new Thread (r);
      runStartup.start();

      
   }
   
   /**
    * Asks the server for the minimum console version it requires and compares it as a string with
    * the built-in "121004r". When the server's value sorts higher, the console is not opened. With
    * automatic update on a Windows client, it downloads the installer (the .exe, or a .zip as
    * fallback) into consoletemp and starts it; otherwise it offers to open the server's console
    * page in a browser. Both routes close this window and return false. True means the console may
    * open, which includes the case where the query itself fails.
    */
   private boolean CheckMinVersionForConsole ( AgentXmlProxy notifyAgentProxy, String strServerPort ) {
      
      String[] ss = strServerPort.split(":", 2);
      String minVerConsole = "121004r";
      Hashtable hParams2 = new Hashtable();

      if(!minVerConsole.equals("Undefined") ){
            if ( notifyAgentProxy.PerformAction (Handler.DB_ACTNAME_CONSOLE_MINVERSION, hParams2) ) {
               // Only CreateLogFile depends on this flag; the version lookup below runs either
               // way.
               if ((Boolean)notifyAgentProxy.GetHashTable().get( Handler.DB_PARAM_VALUE ))
                  notifyAgentProxy.CreateLogFile();

                  Vector vMinVerForConsole = notifyAgentProxy.GetFieldAsVector( Handler.DB_PARAM_CONSOLE_MINVERSION );
               if ( vMinVerForConsole != null ) {
                  String strVersion=  ( (String) vMinVerForConsole.elementAt(0) );
                  // The comparison is character by character: "130101a" sorts above "121004r" at
                  // the second character, and an empty version never triggers an update.
                  if ( strVersion.length() > 0 && strVersion.compareTo(minVerConsole) > 0 ) {
                          //look if it is windows(only windows can have the automatic update )
                      boolean fAutoUpdate = false;
                      String strNAMPLogin = "";
                      String strNAMPPassword = "";


                      String OSName = System.getProperty("os.name");
                      String OSArch = System.getProperty( "os.arch" );
                      // Automatic update and its service account are read only on Windows;
                      // elsewhere fAutoUpdate stays false and the browser route is taken.
                      if (OSName != null && OSName.startsWith( "Windows" )) {
                           Vector vAutoUpdate = notifyAgentProxy.GetFieldAsVector( Handler.DB_PARAM_CONSOLE_AUTOMATICUPDATE );
                           if (vAutoUpdate != null) {
                              fAutoUpdate =  ((Boolean) vAutoUpdate.elementAt( 0 )).booleanValue();
                           }
                           Vector vLogin = notifyAgentProxy.GetFieldAsVector( Handler.DB_PARAM_CONSOLE_AUTOMATICUPDATELOGIN );
                           if (vLogin != null) {
                              strNAMPLogin = (String) vLogin.elementAt( 0 );
                           }
                           Vector vPwd = notifyAgentProxy.GetFieldAsVector( Handler.DB_PARAM_CONSOLE_AUTOMATICUPDATEPASSWORD  );
                           if (vPwd != null) {
                              strNAMPPassword = (String) vPwd.elementAt( 0 );
                          }
                      }
            
                      if(fAutoUpdate){
                            String strNMConsole;
                           String strConsoleDir;
                           // os.arch "x86" selects the 32-bit folder and installer; any other
                           // value, such as "amd64", selects the x64 ones.
                           if (OSArch.equals("x86")){
                                 strConsoleDir = "/console/install/console/winnt/";
                               strNMConsole = "MSIConsole.exe";
                           }else{
                                 strConsoleDir = "/console/install/console/x64/";
                               strNMConsole = "MSIConsole_x64.exe";
                           }
                           boolean fMSI = true;
                           String strTitle = WidgetLocale.Lookup("_MESSAGEBOX_NEWCONSOLELITEWILLBEINSTALLED_");
                              // Format the text to fit in small width
        			  StringTokenizer strztok = new StringTokenizer(strTitle,".");
        			  // Splits the message at each period and rejoins the pieces with ".\r\n", so
        			  // "A. B." becomes "A.\r\n B.\r\n", one sentence per line.
        			  strTitle = "";
        			  while ( strztok.hasMoreTokens() ){
        			  	String strLine = strztok.nextToken();
        			  	strTitle += strLine + ".\r\n";
        			  }
                           
                           JOptionPane.showMessageDialog(ourWindow, strTitle);
                           
                           // The download folder is the same consoletemp sibling of the working
                           // directory that the interactive constructor clears; mkdir just returns
                           // false when it already exists.
                           String strUserDir = System.getProperty( "user.dir" );
                           String strUserRootDir = strUserDir.substring(0,strUserDir.lastIndexOf( "\\" )+1);
                           String strDownloadDir = strUserRootDir+"consoletemp";
                           String strDownloadDirBak = strDownloadDir;
                           File downloadDir = new File(strDownloadDir);
                           downloadDir.mkdir();
                            strDownloadDir += File.separatorChar;
                            String saveas =  strDownloadDir + strNMConsole;	                         
                           // A failed .exe download turns fMSI off and retries with the .zip of
                           // the same base name; if that also fails, the user is told and the
                           // window is closed.
                           try (FileOutputStream out = new FileOutputStream( saveas )) {     
                                  notifyAgentProxy.HttpGet(strConsoleDir + strNMConsole, out, 0, null, 0 ); 
                            }
                            catch ( Exception exception ) { 
                                  fMSI = false;
                                 if(OSArch.equals("x86"))
                                    strNMConsole = "MSIConsole.zip";
                                 else
                                    strNMConsole = "MSIConsole_x64.zip";

                                 strDownloadDir = strDownloadDirBak + File.separatorChar;
                                 saveas = strDownloadDir + strNMConsole;
                            
                                 try (FileOutputStream out = new FileOutputStream( saveas )) {
                                    notifyAgentProxy.HttpGet(strConsoleDir + strNMConsole, out, 0, null, 0 );
                                 }
                                 catch(Exception e) {
                                    System.out.println("***** FAILED to fetch ConsoleLite.");
                                    JOptionPane.showMessageDialog(ourWindow, WidgetLocale.Lookup("_MESSAGEBOX_NEWCONSOLELITECANNOTBEINSTALLED_")); 
                                    fOkPerformed = false;
                                    CancelClicked();
                                    return false; 

                              }
                           }

                            // When a service account is configured, the temporary HTTP alias
                            // "RolloutModule" for "../data/Rollout" is registered and
                            // wrapinput.exe is then fetched into the same folder.
                            if(strNAMPLogin.length() > 0){

                              String strLoginInstaller = "wrapinput.exe";
                              String addHTTPAliasPath = "../data/Rollout";
                              String AliasName = "RolloutModule";

                                if (!AddHTTPProtoAliasPath(notifyAgentProxy, addHTTPAliasPath, AliasName )){
                                 System.out.println("***** FAILED to AddHTTPProtoAliasPath.");
                                 JOptionPane.showMessageDialog(ourWindow, WidgetLocale.Lookup("_MESSAGEBOX_NEWCONSOLELITECANNOTBEINSTALLED_")); 
                                 fOkPerformed = false;
                                 CancelClicked();
                                 return false; 
                              }
                              
                              strDownloadDir =  strDownloadDirBak + File.separatorChar; 
                              String strLoginInstallerPath = strDownloadDir + strLoginInstaller; //it should be on the same dir of $$MSIConsole.exe.

                               String strDownloadDirectory = AliasName + "/ro_files/windows";

                                try (FileOutputStream out = new FileOutputStream( strLoginInstallerPath )) {
                                 notifyAgentProxy.HttpGet(strConsoleDir + strLoginInstaller, out, 0, null, 0 );
                              }
                              catch(Exception e) {
                                    System.out.println("***** FAILED to fetch Wrapinput.exe file.");
                                    JOptionPane.showMessageDialog(ourWindow, WidgetLocale.Lookup("_MESSAGEBOX_NEWCONSOLELITECANNOTBEINSTALLED_")); 
                                    fOkPerformed = false;
                                    CancelClicked();
                                    return false; 

                              }

                            }

                           // GetZipFiles is run on whichever file was saved, and InstallConsole
                           // then writes and starts the batch file there. Even after a successful
                           // start the method falls through to return false, so the console
                           // doesn't open from this login.
                           if( !GetZipFiles( saveas, strDownloadDirBak ) ) {   
                              System.out.println("***** FAILED to GetZipFiles");
                              JOptionPane.showMessageDialog(ourWindow, WidgetLocale.Lookup("_MESSAGEBOX_NEWCONSOLELITECANNOTBEINSTALLED_")); 
                              fOkPerformed = false;
                              CancelClicked();
                              return false; 

                           }
                           if(!InstallConsole(fMSI, OSName, strDownloadDirBak, strNAMPLogin, strNAMPPassword)){
                              System.out.println("***** FAILED to unregister current Console.");
                              fOkPerformed = false;
                              CancelClicked();
                              return false; 

                           }

                                                
                     }
                     else{
                           fOkPerformed = false;

                           String strError = WidgetLocale.Lookup("_ERROR_CONSOLE_VERSION_");
                           // The page link uses https when the combo shows SSL mode 2 or 3, and
                           // http otherwise or when there is no combo, as in the non-interactive
                           // constructor. Placeholders {1}, {2} and {3} take the protocol, host
                           // and port.
                           String strProtocol = comboSSL != null &&
                           (SSLModes[comboSSL.getSelectedIndex()].equals("2") || SSLModes[comboSSL.getSelectedIndex()].equals("3"))?"https" : "http";
                           String data = strError.replaceFirst( "\\{1\\}", strProtocol ).replaceFirst( "\\{2\\}", ss[0] ).replaceFirst( "\\{3\\}", ss[1] );
                           if (JOptionPane.showConfirmDialog( ourWindow, data, "Error", JOptionPane.OK_CANCEL_OPTION, JOptionPane.ERROR_MESSAGE ) == JOptionPane.OK_OPTION) {
                              data = strProtocol + "://" + ss[0] + ":" + ss[1] + "/console";
                              BrowserControl.displayURL( data );
                           }
                     }
                     // Both routes end here: the window closes through CancelClicked, and false
                     // stops the caller from building the console.
                     fOkPerformed = false;
                     CancelClicked();
                     return false;
                  }
               }
            }
      }
      return true;
   }

   /**
    * Extracts the zip at strPath into strDirToExtract, writing each entry at that folder joined
    * with the entry's name, in 1024-byte chunks. An entry inside a subfolder needs that subfolder
    * to exist already. Extraction stops at the first entry whose name has no parent and names an
    * existing directory relative to the working directory. Any exception is printed and gives
    * false, and the streams are closed in finally either way.
    */
   public boolean GetZipFiles(String strPath, String strDirToExtract){
       ZipInputStream zipinputstream = null;
       FileOutputStream output = null;
       try {

               // extract the install directory
               byte[] buf = new byte[1024];
               zipinputstream = new ZipInputStream( new FileInputStream( strPath) );
               ZipEntry zipentry = zipinputstream.getNextEntry();

               while( zipentry != null ) {

                  //get the name of the file
                   String entryName = zipentry.getName();
                  File f = new File(entryName);
                  if(f.getParent() == null && f.isDirectory())
                      break;
                   else
                      entryName = strDirToExtract + File.separatorChar + entryName;

                   output = new FileOutputStream(entryName);
                   int n;
                   // read returns -1 at the end of the current entry, which ends the copy for that
                   // entry only.
                   while ( ( n = zipinputstream.read( buf, 0, 1024 ) ) > -1 )
                   output.write( buf, 0, n );
                   output.close();
                   zipinputstream.closeEntry();
                   zipentry = zipinputstream.getNextEntry();
               }
               zipinputstream.close();

               
      } catch (Exception e) {
         e.printStackTrace();
         return false;
      } finally {
         try { if (output != null) output.close(); } catch (IOException ex) {}
         try { if (zipinputstream != null) zipinputstream.close(); } catch (IOException ex) {}
      }
      return true;
   }

   /**
    * Writes installConsole.bat into the temp folder and starts it through start or cmd /c start
    * without waiting for it. In fMSI mode the script just starts the downloaded installer
    * executable. Otherwise it first removes two fixed product codes with msiexec /x, then installs
    * the .msi from the temp folder into the working directory with a transform chosen by the
    * default locale. It installs directly, or through wrapinput.exe and RUNAS as the given
    * account. Any exception gives false.
    */
   private boolean InstallConsole(boolean fMSI, String strOSName, String strNMConsoleTmpPath, String strLogin, String strPassword){

      String installerName = strNMConsoleTmpPath + File.separatorChar + "installConsole.bat";
      File installerBat = new File(installerName);
      try {

         FileOutputStream fos = new FileOutputStream( installerBat );
            String unregister = "";
            String start="";

         if (fMSI){
            String zipFileName = strNMConsoleTmpPath+
                                    File.separatorChar;
            String msiName = "x86".equals(System.getProperty("os.arch")) ? "MSIConsole.exe" : "MSIConsole_x64.exe";
            String strQuotedMsiName = PutQuotesAroundSpaces( zipFileName + msiName );

            unregister = "start "+ strQuotedMsiName +"\r\n";
         }
         else{

            fos.write("msiexec.exe /x {F9CCF71B-0737-42C5-A9A8-B297A3552C3F} /qn REBOOT=S\r\n".getBytes());
            fos.flush();

            fos.write("msiexec.exe /x {75F3A291-0D5A-474F-BEB0-B325761F1BD1} /qn REBOOT=S\r\n".getBytes());
            fos.flush();

            String LangCode = Locale.getDefault().getLanguage().toString();
            String strLangTransformFile;
            // Language codes fr, ja, es and de pick their own transform; any other locale gets
            // english.mst.
            if (LangCode.equals("fr"))
               strLangTransformFile = "francais.mst";
            else if (LangCode.equals("ja"))
               strLangTransformFile = "japanese.mst";
            else if (LangCode.equals("es"))
               strLangTransformFile = "espanol.mst";
            else if (LangCode.equals("de"))
               strLangTransformFile = "deutsch.mst";
            else
               strLangTransformFile = "english.mst";

            if(strLogin.length() > 0){

               //Format strings
               String strConsoleTmpPath = strNMConsoleTmpPath.replaceAll("\\\\", "\\\\\\\\");
               String strMsiTmpPath = strConsoleTmpPath.replaceAll("\\\\", "\\\\\\\\");

               String strUserDir = System.getProperty( "user.dir" ).replaceAll("\\\\", "\\\\\\\\");
               strUserDir = strUserDir.replaceAll("\\\\", "\\\\\\\\");

			   String strCommand="\"" + strConsoleTmpPath +File.separatorChar+ File.separatorChar + "wrapinput.exe" +"\" -c \"RUNAS /profile /env /user:";
               strCommand = strCommand + strLogin + " ";
               strCommand = strCommand + "\\\"msiexec.exe /I \\\\\\\""+strMsiTmpPath;
               strCommand = strCommand + "\\\\\\\\numara-asset-management-platform-console.msi\\\\\\\" INSTALLDIR=\\\\\\\""+strUserDir ;
               strCommand = strCommand + "\\\\\\\" TRANSFORMS=\\\\\\\""+strConsoleTmpPath+"\\\\\\\\"+strLangTransformFile+"\\\\\\\"";
               unregister = strCommand+  "\\\"\" -i \"%CONSOLEUPDATE_PASSWORD%\" -d\r\n";
            }
            else{
			   strNMConsoleTmpPath = strNMConsoleTmpPath.replaceAll("\\\\", "\\\\\\\\");
               String strUserDir = System.getProperty( "user.dir" ).replaceAll("\\\\", "\\\\\\\\");
               // Without a login the install runs silently (/qn+) as the current user, with
               // single-doubled backslashes in every path.
               unregister = "msiexec.exe /qn+ /I \""+strNMConsoleTmpPath+ File.separatorChar + File.separatorChar +"numara-asset-management-platform-console.msi\" INSTALLDIR=\""+strUserDir+"\" TRANSFORMS=\""+strNMConsoleTmpPath+File.separatorChar+File.separatorChar+strLangTransformFile+"\"\r\n";
            }

         }

         // OS names starting with "Windows 9" run start directly; others go through cmd /c,
         // because start is a command built into cmd.
         if(strOSName.startsWith("Windows 9"))
            start = "start " + PutQuotesAroundSpaces(installerName);
         else
            start = "cmd /c start " + PutQuotesAroundSpaces(installerName);

         fos.write(unregister.getBytes());
         fos.flush();
         // The script ends with exit once its single install or start command has been issued.
         fos.write("exit\r\n".getBytes());
         fos.flush();
         fos.close();

             // The account's password reaches the batch file through its environment, and is not written in it
             ProcessBuilder pbStart = new ProcessBuilder(start.split("\\s+"));
             pbStart.environment().put("CONSOLEUPDATE_PASSWORD", strPassword);
             pbStart.start();
             }
             catch(Exception e) {
               e.printStackTrace(System.out);
                   return false;
               }

         return true;
   }

   /**
    * Splits a path at the platform separator, puts double quotes around each part that contains a
    * space and joins the parts again. Example on Windows: C:\Program Files\app\a.exe gives
    * C:\"Program Files"\app\a.exe. A leading separator is not kept, and a value with no parts
    * makes the final substring throw.
    */
   public static String PutQuotesAroundSpaces(String strValue){ // return the formated string value...


         StringTokenizer strztok = new StringTokenizer(strValue,  File.separator );

         String formatValue = "";
         while ( strztok.hasMoreTokens() )
         {
       
           String strToken = strztok.nextToken();

           if(strToken.contains(" ")){
               formatValue = formatValue + File.separator + "\"" + strToken + "\"";

            }
            else
               formatValue = formatValue + File.separator + strToken;
         }

      // Each part was added with a separator in front, so the first character is dropped.
      return formatValue.substring(1,formatValue.length());
   }

   /**
    * Registers a temporary HTTP alias named strName for strAliasPath on the server, adding a
    * trailing slash when missing, so "../data/Rollout" becomes "../data/Rollout/". It succeeds
    * only when the call goes through and its latest result is 0.
    */
   private boolean AddHTTPProtoAliasPath( AgentXmlProxy proxy, String strAliasPath, String strName ){

   	if (!strAliasPath.endsWith("/"))
   		strAliasPath += "/";

   	Hashtable hParams = new Hashtable();

   	hParams.put(Handler.DB_PARAM_HTTPPROTO_ALIASNAME, strName );
   	hParams.put(Handler.DB_PARAM_HTTPPROTO_ALIASPATH, strAliasPath );
   	hParams.put(Handler.DB_PARAM_HTTPPROTO_ALIASTEMPORARY, new Boolean(true));

   	if (!proxy.PerformAction( Handler.DB_ATTRNAME_HTTPPROTO_ADDALIAS, hParams) )
   		return false;

   	if (proxy.GetLatestResult() != 0)
   		return false;

   	return true;
   	
   }
   
   /**
    * Closes ourWindow through the CloseWindow of its concrete type, MtxFrame or PopupRaw; a null
    * window is ignored. The version-check failure paths also end here.
    */
   public void CancelClicked() {
   	if ( ourWindow != null ) { 
   		if(ourWindow instanceof MtxFrame)
   	 	    ((MtxFrame)ourWindow).CloseWindow();
   		else
   	         ((PopupRaw)ourWindow).CloseWindow();
      }
   }
   
   /**
    * Sets one key and rewrites the whole settings file from optionsProperties, so earlier
    * in-memory changes to other keys are written too. A failed write is printed and gives false.
    */
   private boolean Save( String key, String value )
   {
   	boolean ok = true;
   
   	try
   	{
   		optionsProperties.setProperty( key, value );

                try (FileOutputStream net_out = new FileOutputStream (System.getProperty("NAMPAppDataFolder") + "ConsoleState.properties")) {
   			optionsProperties.store( net_out, "Connection settings data for the Numara FootPrints Asset Core Console. !This file will be erased and re-generated!" );
                }
   	}
   	catch( Exception e )
   	{
   		e.printStackTrace(System.out);
   		ok = false;
   	}
   
   	return ok;
   
   }
   
   /**
    * Checks the server entry: it needs a colon, a host name that resolves and a port from 1 to
    * 65535. "srv" alone gives the missing-port message and "srv:70000" the invalid-port one; an
    * empty or unknown host gives the unknown-host one. Any other exception is printed and gives
    * false without a message.
    */
   private boolean Check() {
   
   	String[] ss = ((String)comboOptions.getSelectedItem()).split(":", 2);
   
   	if (ss != null && ss.length != 2) {
   
   		String strError = WidgetLocale.Lookup("_ERROR_MISSING_PORT_");
                JOptionPane.showMessageDialog( ourWindow, strError );
   		return false;
   	}
   
   	try {
   		
   		if (null == ss[0] || ss[0].length() <= 0)
   			throw new java.net.UnknownHostException();
   		
   		// getByName looks the name up, so this call can wait on name resolution; a name that
   		// doesn't resolve throws UnknownHostException.
   		InetAddress serverAddress = InetAddress.getByName(ss[0]);
   	   Integer port = (Integer.valueOf(ss[1]));
   	  
   		if (((port != null) && (port.intValue() > 0) && (port.intValue() < 65536))) {
   			return true;
   		}
   		else
   			throw new NumberFormatException();
   		
   	}
   	catch (NumberFormatException nfe){
   		String strError = WidgetLocale.Lookup("_ERROR_INVALID_PORT_FORMAT_");
   		JOptionPane.showMessageDialog(ourWindow, strError);
   		return false;
   	}
   	catch (java.net.UnknownHostException uhe) {
   		
   		String strError = WidgetLocale.Lookup("_ERROR_UNKNOWN_HOST_");
   		JOptionPane.showMessageDialog(ourWindow,strError);
   		return false;
   	}
      catch (Exception e){
         e.printStackTrace();
      }
   	
   	return false;
   
   }
   
   /**
    * The login window; the code casts it to MtxFrame or PopupRaw to add content and close it, and
    * to Frame or Dialog to remove decoration.
    */
   protected Window              ourWindow;
   protected ConsoleWindow       consoleWindow;
   /**
    * Only strSSL gets the empty-string initializer; strUser, strPassword and strServer start as
    * null.
    */
   private String             strUser, strPassword, strServer, strSSL = new String("");
   private Integer               iLocalPort;
   private String             strNode;
   private String             strObjectName;
   private Integer            iObjectId;
   private boolean            fOnSearchNode;
   /**
    * Empty unless the non-interactive constructor stores a token; CreateWaitingPanel and
    * CreateComplexBusyLabel choose the splash layout from it.
    */
   private String             strToken = new String("");
   private boolean            fMinimal = false;
   /**
    * Set only by the interactive constructor; false makes the user-name field read-only.
    */
   private boolean            fFirstConnect;
   private boolean            fEmptyAdminPasswd = false;
   // GUI controls
   protected JPasswordField      textFieldPasswd = null;
   protected JTextField          textField  = null;
   private JComboBox          comboSSL	= null;
   private JLabel             labelCertPath = null;
   private JTextField         textFieldCertPath = null;
   private JButton            buttonBrowse = null;
   private JLabel             labelCertPasswd = null;
   private JPasswordField     textFieldCertPasswd = null;
   private JFileChooser       chooser = new JFileChooser();
   
   
   private JComboBox          comboOptions = null;
   private JButton            buttonExit = null;
   private JButton            buttonContinue = null;
   private JLabel             labelSecurity = null;
   
   private JPanel				mainPanel = null;
   private JPanel       		loginPanel = null;
   private JPanel       		waitingPanel = null;
   /**
    * Card names used with CardLayout.show; they must match the names the panels were added under.
    */
   private String               	LOGIN_PANEL = "LoginPanel",
   								WAITING_PANEL = "WaitingPanel";

   /**
    * Built by the non-interactive constructor or by OkClicked's worker thread; Display reads it on
    * the event thread.
    */
   private ConsoleWindow consoleWin = null;
   
   private JLabel labelAsBackground = null;
   private JLabel labelPassword = null;
   private JLabel labelLogin = null;
   private JLabel labelServer2 = null;
   private JLabel labelServer3 = null;

               // state of the app
   private Properties optionsProperties = new Properties();   // the options
   /**
    * The last-prefixed fields hold what LoadConsoleState read; the current-prefixed fields below
    * hold what the form held at the last Connect.
    */
   private String strLastLoginName = "";  // username
   private int iLastSSLMode=2;            // SSL mode
   private String strLastCertPath = "";
   
   

   private String strCurrentMode = ""; // Whichever mode we are in; user need to login
   private String strCurrentLogin = ""; // User name currently in the text field
   /**
    * Starts at 2, so a history save before any Connect treats the SSL mode as 2.
    */
   private int iCurrentSSLMode=2;
   private String strCurrentCertPath = ""; // path to the dir where the certificate was found
   private String strCurrentCertPasswd = ""; // password of the certificate
   private LookAndFeel skinTemp = null;
   private boolean fSkin=false;
   /**
    * Set when the settings file couldn't be loaded; it makes FillCombo seed defaults and is passed
    * on to ConsoleWindow.
    */
   private boolean fAssumeDefault=false;

   private static final String EVENT_OK = "event_ok";
   private static final String EVENT_CANCEL = "event_cancel";
   private static final String EVENT_SSL = "event_ssl";
   public static final String EVENT_BROWSE = "event_browse";
   private static final String MODE_PASSWORD = "mode_password";
   private static final String MODE_SETTINGS = "mode_settings";
   
   private Thread runMetrics, runStartup;
   /**
    * Static and public, so it is shared by every LogWindow: true while a Connect attempt runs.
    */
   public static boolean fOkPerformed=false;
   
   public static final int TRANSFER_BUFFER_SIZE = 512;
   /**
    * Maps the SSL combo index to the stored mode; the order must match the entries built in
    * CreateMainPanel.
    */
   public static final String[] 			SSLModes	= { "0", "2", "3" };
   /**
    * Default login size of 573 by 384; the token waiting card changes it to 500 by 300.
    */
   private int iWidth = 573;
   private int iHeight = 384;

   /**
    * x positions of the label column and of the field column on the login card.
    */
   private int iLabelPosition = 170;
   private int iComponentPosition = 320;

}

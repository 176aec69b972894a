/*
 * Collects a certificate name, root, intermediate and final certificates, a private key and its
 * password, then asks the agent to install them. Each CertificatePanel holds a text area that can
 * be typed into or filled from a file through its Browse button. Certificate panels also have a
 * Details button that asks the agent to describe that one certificate. Each key release and each
 * file load calls IsButtonInstallAvailable, which enables Install only when the name, root, final
 * and key fields are all non-empty. The dialog uses its own Install and Close buttons, handled in
 * actionPerformed, instead of the base OK flow.
 */
package com.velrania.console.popup;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.BalloonTip;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.filechooser.FileNameExtensionFilter;

public class WsdlInstallCertificatePopup extends PopupBase implements ActionListener
{
	private ConsoleNodeServices consoleServices;
	/**
	 * Built in the constructor from the row font preferences and used for the buttons and the
	 * panels' Browse and Details buttons.
	 */
	private Font DefaultFontPB;
	private Font DefaultFontPBBold;
	
	private JTextField      	textName;
	private JPasswordField      textPrivateKey;
	
	private CertificatePanel	rootPanel;
	private CertificatePanel	finalPanel;
	private CertificatePanel	intermediatePanel;
	private CertificatePanel	keyPanel;
	
	private JButton buttonInstall;
	private JButton buttonClose;

	/**
	 * Action commands set on the two buttons, so actionPerformed can tell them apart.
	 */
	private static final String  EVENT_INSTALL = "event_install";
	private static final String  EVENT_CLOSE = "event_close";
	
	
	public WsdlInstallCertificatePopup(ConsoleNodeServices _consoleServices)
	{
		super(WidgetLocale.Lookup("_WINTITLE_INSTALL_CERTIFICATE_"), PopupBase.NONE_BUTTON, _consoleServices);

		this.consoleServices = _consoleServices;

		// Set up temp font
		DefaultFontPB = new java.awt.Font(consoleServices.GetPreference("RowFontType"), Font.PLAIN, consoleServices.GetPreferenceInteger("RowFontHeight"));
		// Both fonts must be set before CreateAndPlaceObjects, because the buttons created there
		// use the bold one.
		DefaultFontPBBold = DefaultFontPB.deriveFont(Font.BOLD);
		
		AddBalloonTipButton();
		
		CreateAndPlaceObjects();
		
		setPreferredSize(new Dimension(700, 650));
		
		this.pack();

		this.CenterWindow();
	}

	/**
	 * Left empty because Install and Close are handled in actionPerformed.
	 */
	@Override
	public void OkClicked() {
	}
	
	public void CreateAndPlaceObjects()
	{
		// This is the row index. Each later component moves gbc.gridy down one row.
		int tempLine = 0;
		
		JPanel fullFrame    = new JPanel();
        fullFrame.setLayout(new GridBagLayout());
		
		JPanel customFrame    = new JPanel();
		customFrame.setLayout(new GridBagLayout());
		
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.insets = new Insets(5, 5, 5, 5);       
        // The intro label spans both columns. Later rows use column 0 for labels and column 1 for
        // fields.
        gbc.gridwidth = 2;
        gbc.weightx = 0;       
      
        gbc.gridx = 0;       
        gbc.gridy = tempLine;
        // NAME
        
        JLabel label = new JLabel("<html>" + WidgetLocale.Lookup("_POPUP_INTRO_INSTALLCERTIFICATE_") + "</html>");
        label.setIcon(IconTable.LoadImageIcon("integration/InstallCertificate_l.png"));
        label.setIconTextGap(5);
        label.setVerticalTextPosition(SwingConstants.TOP);
        customFrame.add(label, gbc);        
        
        gbc.gridwidth = 1;       
        gbc.gridy ++;
        
        customFrame.add(new JLabel(WidgetLocale.Lookup("_DB_ATTR_CERTIFICATENAME_") + " (*)"), gbc);
        
        textName = new JTextField();
        // The check runs on key release, after the typed character is already in the field, so
        // getText sees the current value.
        textName.addKeyListener(new KeyAdapter()
        {

            @Override
			public void keyPressed(KeyEvent e) {				
			}

            @Override
			public void keyReleased(KeyEvent e) {
            	IsButtonInstallAvailable();			
			}
        });
        
        textName.setName("_DB_ATTR_CERTIFICATENAME_"); 
        new BalloonTip(textName, "_DB_ATTR_CERTIFICATENAME_");
        
        gbc.gridx = 1;  
        gbc.weightx = 1;
        customFrame.add(textName, gbc);
        
        // The second argument true gives the panel a Details button and a crt file filter. The key
        // panel below passes false, so it gets neither and filters on key.
        rootPanel = new CertificatePanel(WidgetLocale.Lookup("_POPUP_ROOTCERTIFICATE_") + " (*)", true);
        gbc.gridx = 0;
        gbc.gridy ++;  
        gbc.gridwidth = 2;
        customFrame.add(rootPanel, gbc);
        
        intermediatePanel = new CertificatePanel(WidgetLocale.Lookup("_POPUP_INTERMEDIAIRECERTIFICATE_"), true);
        gbc.gridy ++;
        customFrame.add(intermediatePanel, gbc);
        
        finalPanel = new CertificatePanel(WidgetLocale.Lookup("_POPUP_FINALCERTIFICATE_") + " (*)", true);
        gbc.gridy ++;       
        customFrame.add(finalPanel, gbc);
        
        keyPanel = new CertificatePanel(WidgetLocale.Lookup("_POPUP_PRIVATEKEY_") + " (*)", false);
        gbc.gridy ++;
        customFrame.add(keyPanel, gbc);
        
        gbc.gridwidth = 1;
        gbc.gridy ++;
        gbc.gridx = 0; 
        gbc.weightx = 0;
        customFrame.add( new JLabel(WidgetLocale.Lookup("_POPUP_PRIVATEKEY_PASSWD_")), gbc );
        
        textPrivateKey = new JPasswordField();
        new BalloonTip(textPrivateKey, "_DB_ATTR_CERTIFICATE_PRIVATEKEY_INSTALL_");
        gbc.gridx = 1;  
        gbc.weightx = 1;
        customFrame.add(textPrivateKey, gbc);
        
        JPanel panel = new JPanel();
        FlowLayout flowLayout = new FlowLayout();
        flowLayout.setAlignment(FlowLayout.RIGHT);	 
        flowLayout.setVgap(15);
        panel.setLayout(flowLayout);
        
        // INSTALL
     	buttonInstall = new JButton(WidgetLocale.Lookup("_ACTION_INSTALL_"));
     	buttonInstall.addActionListener(this);
     	buttonInstall.setActionCommand(EVENT_INSTALL);
     	buttonInstall.setFont(DefaultFontPBBold);
     	buttonInstall.setMinimumSize( new Dimension(80, 25));
     	
     	// Must run after textName and all four panels exist, because the check reads them. With
     	// every field still empty, Install starts disabled.
     	IsButtonInstallAvailable();
     	
     	buttonClose = new JButton(WidgetLocale.Lookup("_ACTION_CLOSE_"));
     	buttonClose.addActionListener(this);
     	buttonClose.setActionCommand(EVENT_CLOSE);
     	buttonClose.setFont(DefaultFontPBBold);
     	buttonClose.setMinimumSize( new Dimension(80, 25));
     	
     	panel.add(buttonInstall);
     	panel.add(buttonClose);
     	
     	// The form row gets weighty 1 and takes all extra height. The button row gets weighty 0
     	// and stays anchored at the bottom right.
     	GridBagConstraints testgbc = new GridBagConstraints();
		testgbc.gridx = 0;
		testgbc.gridy = 0;
		testgbc.fill = GridBagConstraints.BOTH;    
        testgbc.anchor = GridBagConstraints.FIRST_LINE_START;
        testgbc.insets = new Insets(0, 5, 0, 5);    // JPanel(TOP, LEFT, BOTTOM, RIGHT)
        testgbc.gridheight = 1;
        testgbc.weightx = 1;
        testgbc.weighty = 1;
      
     	fullFrame.add(customFrame, testgbc);
     	
		testgbc.gridy = 1;
        testgbc.weightx = 1;
        testgbc.weighty = 0;
		testgbc.fill = GridBagConstraints.HORIZONTAL;    
        testgbc.anchor = GridBagConstraints.LAST_LINE_END;

        fullFrame.add(panel, testgbc);
       
		GetPanel().add(fullFrame, BorderLayout.CENTER);
	}
	
	
	/**
	 * Install is disabled first, then enabled only if all four required inputs hold text. The
	 * intermediate certificate and the key password are optional.
	 */
	private void IsButtonInstallAvailable()
	{
		buttonInstall.setEnabled(false);
		if (rootPanel.IsEmpty() == false && 
				finalPanel.IsEmpty() == false && 
				keyPanel.IsEmpty() == false &&
				!textName.getText().isEmpty())
		{
			buttonInstall.setEnabled(true);
		}
	}


	@Override
	public void actionPerformed(ActionEvent e) {
		if (e.getActionCommand().equals(EVENT_CLOSE))
		{
			CloseWindow();
		} 
		else if (e.getActionCommand().equals(EVENT_INSTALL))
		{
			// Every field is sent, including an empty intermediate certificate or password as an
			// empty string.
			Hashtable<String, String> myHashtable = new Hashtable<String, String>();
		 	
		 	myHashtable.put( Handler.AGTMOD_ATTRNAME_HTTPPROTO_CERTNAME, textName.getText() );
		 	myHashtable.put( Handler.AGTMOD_ATTRNAME_HTTPPROTO_CERTKEY, keyPanel.GetCertificateText() );
		 	myHashtable.put( Handler.AGTMOD_ATTRNAME_HTTPPROTO_CERTKEYPASSWORD, textPrivateKey.getText() );
		 	myHashtable.put( Handler.AGTMOD_ATTRNAME_HTTPPROTO_CERT, finalPanel.GetCertificateText() );
		 	myHashtable.put( Handler.AGTMOD_ATTRNAME_HTTPPROTO_CERTROOT, rootPanel.GetCertificateText() );
		 	myHashtable.put( Handler.AGTMOD_ATTRNAME_HTTPPROTO_CERTINTERMEDIATE, intermediatePanel.GetCertificateText() );
		 	
		 	AgentXmlProxy agentProxy = GetConsole().GetAgentProxy();
		 	// If PerformAction returns false, nothing is shown. If it returns true, a non-zero
		 	// result code is shown as a warning whose text key is built from the code, for example
		 	// 5 becomes _ERRORCODE_5_. The dialog stays open in every case.
		 	if (agentProxy.PerformAction(Handler.AGTMOD_ACTNAME_HTTPPROTOCOLHANDLER_INSTALLCERTIFICATE, myHashtable))
			{
		 		int result = agentProxy.GetLatestResult();
		 		if (result != 0)
		 		{
					OptionPane.ShowMessageDialog(consoleServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_WARNING_"), WidgetLocale.Lookup("_ERRORCODE_" + result+ "_"), JOptionPane.WARNING_MESSAGE);
			 		return ;	
		 		}

				OptionPane.ShowMessageDialog(consoleServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_INFORMATION_"), WidgetLocale.Lookup("_MESSAGEBOX_CERTIFICATEINSTALL_SUCCESS_"), JOptionPane.INFORMATION_MESSAGE);
			}
		}
		else
		{
			// Any other command is only printed to standard output.
			System.out.println( e );
		}	
	}

	
	/**
	 * Is a non-static inner class so it can use the outer fonts, consoleServices, GetConsole and
	 * IsButtonInstallAvailable.
	 */
	private class CertificatePanel extends JPanel
	{
		private JButton				buttonDetails;
		private JButton				buttonBrowse;
		private JTextArea			textCertificate;
		
		public CertificatePanel(String name, boolean _fDetails)
		{
			// Must be set before the layout below, which uses it to choose row spans and whether
			// to build a Details button.
			fDetails = _fDetails;
			
			this.setLayout(new GridBagLayout());
			
			GridBagConstraints gbc = new GridBagConstraints();
			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.anchor = GridBagConstraints.NORTHWEST;
	        gbc.insets = new Insets(5, 5, 5, 5);       
	        gbc.gridwidth = 1;
	        gbc.weightx = 1;       
	        gbc.gridx = 0;       
	        gbc.gridy = 0;
			
			this.add(new JLabel(name), gbc);
			
			textCertificate = new JTextArea();	
			textCertificate.setLineWrap(true);
			textCertificate.addKeyListener(new KeyAdapter()
	        {

	            @Override
				public void keyPressed(KeyEvent e) {				
				}

	            @Override
				public void keyReleased(KeyEvent e) {
	            	if (fDetails)
	            	{
	            		// buttonDetails exists only when fDetails is true, hence the guard.
	            		buttonDetails.setEnabled( !GetCertificateText().isEmpty() );
	            	}
	            	IsButtonInstallAvailable();
	            }
	        });
			
			JScrollPane scrollPaneCertificate = new JScrollPane(textCertificate);
			scrollPaneCertificate.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
			consoleServices.NormalizeScrollingIncrements(scrollPaneCertificate);
			
			scrollPaneCertificate.setMinimumSize( new Dimension(150, 50));
			scrollPaneCertificate.setPreferredSize( new Dimension(150, 50));
			
			gbc.gridy ++;
			gbc.weightx = 1;
			// With a Details button, the text area spans two rows so Browse and Details stack to
			// its right.
			if (fDetails)
			{
				gbc.gridheight = 2;
			}
			else
			{
				gbc.gridheight = 1;
			}
			
			gbc.fill = GridBagConstraints.BOTH;
			this.add(scrollPaneCertificate, gbc);  
			
			gbc.gridx = 1;
			gbc.gridheight = 1;
			gbc.weightx = 0;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			
			buttonBrowse = new JButton(WidgetLocale.Lookup("_ACTION_BROWSE_"));
			buttonBrowse.addActionListener(new ActionListener()
		        {
		            public void actionPerformed(ActionEvent e)
		            {
	               	 	FixedAquaBugFileChooser fileChooser = new FixedAquaBugFileChooser();
	               	 												
	               	 	// The chooser opens in the last directory saved under SavingDirectory, if
	               	 	// there is one.
	               	 	String savingDirectory = GetConsole().GetPreference("SavingDirectory");
	               	 	if(savingDirectory != null)
	               	 		fileChooser.setCurrentDirectory(new File(savingDirectory));
	               	 
	               	 	String format;
	        			if(fDetails)
	        			{
	        				format = "crt";
	        			}
	        			else
	        			{
	        				format = "key";
	        			}
						// Certificates are filtered on crt and the private key on key.
						fileChooser.addChoosableFileFilter(new FileNameExtensionFilter("*." + format, format));
	               	 	int nResult = fileChooser.showOpenDialog(consoleServices.GetModalOwnerFrame());
	               	 
	               	 	// The directory is saved before the result is checked, so it is remembered
	               	 	// even when the user cancels.
	               	 	consoleServices.SetPreference("SavingDirectory", fileChooser.getCurrentDirectory().getAbsolutePath().replace('\\', '/') );
	               	 	if(nResult != JFileChooser.APPROVE_OPTION)
	               	 	{
	               	 		return;
	               	 	}
	               	 
	               	 	FileInputStream fInputStream = null;
	               	 	String stringFileContent = "";
	               	 
	               	 	File fFile = fileChooser.getSelectedFile();
	               	 
	               	 	if(fFile != null)
	               	 	{
	               	 		fileChooser.getName(fFile);
	               	 		try
	               	 		{
	               	 			int nBytesRead = 0;
	               	 
	               	 			fInputStream = new FileInputStream(fFile);
	               	 	
	               	 			long fLength = fFile.length();
	               	 	 
	               	 			// A byte array can't hold more than 2 gigabytes (2^31 bytes)
	               	 			if (fLength > Integer.MAX_VALUE)    
	               	 			{
	               	               	// The size limit is shown in megabytes: Integer.MAX_VALUE >>
	               	               	// 20 = 2047.
	               	               	OptionPane.ShowMessageDialog(consoleServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_MESSAGEBOX_FILEISTOOLARGE_") + " "  + ((Integer.MAX_VALUE) >> 20) + WidgetLocale.Lookup("_MISC_MB_"), JOptionPane.ERROR_MESSAGE);
	               	 				return;
	               	 			}
	               			
	               	 			// Create a byte array that is the same size as the file
	               	 			byte[] abBytes = new byte[(int)fLength];

	               	 			// Read in the bytes
	               	 			int nOffset = 0;
	               	 			// read may return fewer bytes than asked, so the loop continues
	               	 			// until the array is full or read returns -1 at end of stream.
	               	 			while (nOffset < abBytes.length && (nBytesRead = fInputStream.read(abBytes, nOffset, abBytes.length - nOffset)) >= 0)
	               	 			{
	               	 				nOffset += nBytesRead;
	               	 			}
	               	 	 
	               	 			// Ensure that we read in all the data
	               	 			if (nOffset < abBytes.length)
	               	 			{
	               	 				// A file that shrank while being read ends here and is handled
	               	 				// by the IOException branch below.
	               	 				throw new IOException("Could not completely read file " + fFile.getName());
	               	 			}
	               	 
	               	 			//decode the BOM (if present)
	              	 			String thisDoc = new String(abBytes, "utf-8");
	               	 			// The bytes are decoded as UTF-8, and a leading U+FEFF or U+FFFE
	               	 			// character is removed so the text begins with the certificate
	               	 			// itself.
	               	 			if(thisDoc.startsWith("\uFEFF") || thisDoc.startsWith("\uFFFE"))
	               	 			{
	               	 				thisDoc = thisDoc.substring(1);    // remove BOM
	               	 			}

	               	 			fInputStream.close();
	               	 			if (thisDoc.length() > 0)
	               	 			{
	               	 				stringFileContent += thisDoc;   
	               	 			}
	               	 		}
	               	 		catch (StringIndexOutOfBoundsException exception)
	               	 		{
	               	 			System.out.println("Could not parse file " + fFile.getAbsolutePath());
	               	 			// On failure, the error text goes into the text area and the
	               	 			// method returns before the Details and Install checks run.
	               	 			textCertificate.setText( WidgetLocale.Lookup("_MESSAGEBOX_BADFILECERTIFICATE_") );
	               	 			return;
	               	 		}
	               	 		catch (IOException exception)
	               	 		{
	               	 			System.out.println("Could not read " + fFile.getAbsolutePath());
	               	 			textCertificate.setText( WidgetLocale.Lookup("_MESSAGEBOX_BADFILECERTIFICATE_") );
	               	 			return;
	               	 		}
	               	 		finally
	               	 		{
	               	 			if (fInputStream != null)
	               	 			{
	               	 				try
	               	 				{
	               	 					fInputStream.close();
	               	 				}
	               	 				catch (IOException closeException)
	               	 				{
	               	 				}
	               	 			}
	               	 		}
	               	 	}
	               	 	else
	               	 	{
	               	 		System.out.println("*** fFile null ");
	               	 	}
	               	 
	               	 	// If no file was selected, stringFileContent is still empty, so the area
	               	 	// is cleared. The caret moves to the top so the start of a long file is
	               	 	// visible.
	               	 	textCertificate.setText(stringFileContent);
	               	 	textCertificate.setCaretPosition(0);
	               	 	
	               	 	// Details is only enabled here, never disabled. Clearing the field by
	               	 	// typing disables it again through the key listener.
	               	 	if (!stringFileContent.isEmpty() && fDetails)
	               	 	{
	               	 		buttonDetails.setEnabled(true);
	               	 	}
	               	 	fCheck = false;
	               	 	// Rechecks Install, since loading a file changes the text without any key
	               	 	// event.
	               	 	IsButtonInstallAvailable();
		            }
		        });
			
			buttonBrowse.setFont(DefaultFontPBBold);
			buttonBrowse.setMinimumSize( new Dimension(130, 25));
			buttonBrowse.setMaximumSize( new Dimension(130, 25));
			buttonBrowse.setPreferredSize( new Dimension(130, 25));
			this.add(buttonBrowse, gbc);
			
			if (fDetails)
			{
				// Details
				buttonDetails = new JButton(WidgetLocale.Lookup("_ACTION_DETAILS_"));
				buttonDetails.addActionListener(new ActionListener()
		        {
		            public void actionPerformed(ActionEvent e)
		            {
		            	// Sends only this panel's current text, under the same attribute key that
		            	// Install uses for the final certificate.
		            	Hashtable<String, String> myHashtable = new Hashtable<String, String>();
		            	myHashtable.put( Handler.AGTMOD_ATTRNAME_HTTPPROTO_CERT, textCertificate.getText() );
		            	
		            	AgentXmlProxy agentProxy = GetConsole().GetAgentProxy();
		   	    	 	if (agentProxy.PerformAction(Handler.AGTMOD_ACTNAME_HTTPPROTOCOLHANDLER_DISPLAYCERTIFICATE, myHashtable))
		   	    	 	{
		   	    	 		int result = agentProxy.GetLatestResult();
		   	    	 		if (result != 0)
		   	    	 		{
		   	    				OptionPane.ShowMessageDialog(consoleServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_WARNING_"), WidgetLocale.Lookup("_ERRORCODE_" + result+ "_"), JOptionPane.WARNING_MESSAGE);
		   	    		 		return ;	
		   	    	 		}
		   	    	 		// The agent's reply table holds the description under CERTDETAILS. If
		   	    	 		// the table is null, no dialog is shown.
		   	    	 		myHashtable = agentProxy.GetHashTable();
			    			if( myHashtable != null )
			    			{
			    				String details= myHashtable.get( Handler.AGTMOD_ATTRNAME_HTTPPROTO_CERTDETAILS );  
			    				fCheck = true;
			    				JTextArea textCertificateDetail = new JTextArea(details);
			    				textCertificateDetail.setCaretPosition(0);
			    				JScrollPane scrollPaneDetail = new JScrollPane(textCertificateDetail);
			    				
		   	    	 			scrollPaneDetail.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		   	    	 			consoleServices.NormalizeScrollingIncrements(scrollPaneDetail); 
		   	    	 		 	scrollPaneDetail.setMinimumSize( new Dimension(150, 200));
		   	    	 			scrollPaneDetail.setPreferredSize( new Dimension(150, 200));
		   	    	 			
		   	    	 			// The description is shown in a read-only view of 150 by 200
		   	    	 			// minimum size, inside the shared validate-style dialog.
		   	    	 			OptionPane.ShowValidatePanelDialog(consoleServices, WidgetLocale.Lookup("_WINTITLE_CERTIFICATEDETAILS_"), "", scrollPaneDetail, 4);
			    			}
		   	    	 	}
		            	
		            }
		        });
				buttonDetails.setFont(DefaultFontPBBold);
				buttonDetails.setMinimumSize( new Dimension(130, 25));
				buttonDetails.setMaximumSize( new Dimension(130, 25));
				buttonDetails.setPreferredSize( new Dimension(130, 25));
				// Starts disabled because the text area starts empty.
				buttonDetails.setEnabled(false);

				gbc.gridy ++;
				this.add(buttonDetails, gbc);
			}
		}
		
		public String GetCertificateText()
		{
			return textCertificate.getText();
		}
		
		/**
		 * Used by IsButtonInstallAvailable. Whitespace alone counts as non-empty.
		 */
		public boolean IsEmpty()
		{
			return textCertificate.getText().isEmpty();
		}
		private boolean		fCheck = false;
		boolean	fDetails = true;
	}
	
	private class FixedAquaBugFileChooser extends JFileChooser{

		FixedAquaBugFileChooser() { }

	}
}

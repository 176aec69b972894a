/*
 * Collects the subject details for a certificate, asks the agent to generate a private key and a
 * certificate signing request, and writes them to files the user picks. The constructor builds the
 * form, fills the domain field with the agent's public IP address and then runs ValidateData so
 * the buttons start in the right state. ValidateData runs again on each key release and on each
 * key-save attempt. The save-key action fetches both the key and the request from the agent, but
 * writes only the key. The save-CSR action writes the request stored by that earlier call, so the
 * two saves must happen in that order.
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
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.Hashtable;
import java.util.Locale;
import java.util.TreeMap;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.plaf.metal.MetalComboBoxUI;

public class WsdlPrepareCertificatePopup extends PopupBase implements ActionListener, KeyListener {
	/**
	 * Order matters: the fields must exist before GetPublicIPAddress fills the domain, and that
	 * must happen before ValidateData, so a prefilled domain already counts toward enabling the
	 * save-key button.
	 */
	public WsdlPrepareCertificatePopup(ConsoleNodeServices services) {
		super(WidgetLocale.Lookup("_WINTITLE_PREPARE_CERTIFICATE_"), PopupBase.NONE_BUTTON, services);

		this.consoleServices = services;
		
		AddBalloonTipButton();
		CreateAndPlaceObjects();
		setPreferredSize(new Dimension(600, 490));
		
		GetPublicIPAddress();
		
		GetPanel().addKeyListener(this);
		ValidateData();
		
		pack();
		CenterWindow();
	}
	
	/**
	 * Re-checks the form after each typed key and then passes the event to the base class's
	 * keyPressed handler.
	 */
	public void keyReleased(KeyEvent e) {
		ValidateData();
		super.keyPressed(e);
	}
	
	/**
	 * Builds a two-column grid of labels and inputs above a right-aligned button row. One
	 * GridBagConstraints object is reused for every row, so each row resets gridx and weightx
	 * before adding its label and its field.
	 */
	public void CreateAndPlaceObjects() {
	    Font font = new Font(consoleServices.GetPreference("RowFontType"), Font.PLAIN, 
	    						consoleServices.GetPreferenceInteger("RowFontHeight")).deriveFont(Font.BOLD);
	    
	    JPanel panelCenter = new JPanel();
	    panelCenter.setLayout(new GridBagLayout());
	    
		JPanel panelWSDLCertificate = new JPanel();
	    panelWSDLCertificate.setLayout(new GridBagLayout());
	    GridBagConstraints c = new GridBagConstraints();
	    c.fill = GridBagConstraints.HORIZONTAL;
	    c.anchor = GridBagConstraints.NORTHWEST;
	    
	    // The intro label spans both columns. Every later row puts a label in column 0 with
	    // weightx 0 and the input in column 1 with weightx 1, so the inputs take all extra width.
	    c.insets = new Insets(5, 5, 10, 5);
	    c.gridwidth = 2;
	    c.weightx = 1.0;
	    c.gridx = 0;
	    c.gridy = 0;    
	    
	    JLabel lIntroPrepare = new JLabel("<html>" + WidgetLocale.Lookup("_POPUP_INTRO_PREPARECERTIFICATE_") + "</html>");
	    lIntroPrepare.setIcon(IconTable.LoadImageIcon("integration/PrepareCertificate_l.png"));
	    lIntroPrepare.setIconTextGap(5);
	    lIntroPrepare.setVerticalTextPosition(JLabel.TOP);
	    
	    panelWSDLCertificate.add(lIntroPrepare, c);
	    c.gridwidth = 1;
	    c.weightx = 0.0;
	    c.insets = new Insets(5, 5, 5, 7);
	    c.gridy++;
	    JLabel lDomain = new JLabel(WidgetLocale.Lookup("_DB_ATTR_DEV_DOMAINNAME_") + " (*)");
	    panelWSDLCertificate.add(lDomain, c);
    
	    textDomain = new JTextField();
	    textDomain.setName("_DB_ATTR_CERTIFICATE_DOMAINNAME_");
	    new BalloonTip(textDomain, "_DB_ATTR_CERTIFICATE_DOMAINNAME_");
	    
	    c.gridx = 1;
	    c.weightx = 1.0;
	    
		panelWSDLCertificate.add(textDomain, c);

	    c.gridy++;
	    c.gridx = 0;
	    c.weightx = 0.0;
	    
	    JLabel lOrganisation = new JLabel(WidgetLocale.Lookup("Organisation") + " (*)");
	    
	    panelWSDLCertificate.add(lOrganisation, c);
	    
	    textOrganisation = new JTextField();
	    textOrganisation.setName("_DB_ATTR_CERTIFICATE_ORGANISATION_");
	    new BalloonTip(textOrganisation, "_DB_ATTR_CERTIFICATE_ORGANISATION_");
    
	    c.gridx = 1;
	    c.weightx = 1.0;
	    
		panelWSDLCertificate.add(textOrganisation, c);

	    c.gridy++;
	    c.gridx = 0;
	    c.weightx = 0.0;
	    
	    JLabel lDepartment = new JLabel(WidgetLocale.Lookup("Department"));
	    
	    panelWSDLCertificate.add(lDepartment, c);
	    
	    textDepartment = new JTextField();
	    textDepartment.setName("_DB_ATTR_CERTIFICATE_DEPARTMENT_");
	    new BalloonTip(textDepartment, "_DB_ATTR_CERTIFICATE_DEPARTMENT_");
    
	    c.gridx = 1;
	    c.weightx = 1.0;
	    
		panelWSDLCertificate.add(textDepartment, c);

	    c.gridy++;
	    c.gridx = 0;
	    c.weightx = 0.0;
	    
	    JLabel lCity = new JLabel(WidgetLocale.Lookup("City") + " (*)");
	    
	    panelWSDLCertificate.add(lCity, c);
	    
	    textCity = new JTextField();
	    textCity.setName("_DB_ATTR_CERTIFICATE_CITY_");
	    new BalloonTip(textCity, "_DB_ATTR_CERTIFICATE_CITY_");
    
	    c.gridx = 1;
	    c.weightx = 1.0;
	    
		panelWSDLCertificate.add(textCity, c);

	    c.gridy++;
	    c.gridx = 0;
	    c.weightx = 0.0;
	    
	    JLabel lState = new JLabel(WidgetLocale.Lookup("State") + " (*)");
	    
	    panelWSDLCertificate.add(lState, c);
	    
	    textState = new JTextField();
	    textState.setName("_DB_ATTR_CERTIFICATE_STATE_");
	    new BalloonTip(textState, "_DB_ATTR_CERTIFICATE_STATE_");
    
	    c.gridx = 1;
	    c.weightx = 1.0;
	    
		panelWSDLCertificate.add(textState, c);

	    // Maps the console's Language preference name to a display locale for the country names;
	    // any name not listed falls back to US English.
	    String[] isoCountries = Locale.getISOCountries();
	    String lang = GetConsole().GetPreference("Language");
	    
	    Locale locale;
	    
	    if (lang.equals("American")) {
	    	locale = new Locale("EN", "US");
	    }
	    else if (lang.equals("English")) {
	    	locale = new Locale("EN", "GB");
	    }
	    else if (lang.equals("Francais")) {
	    	locale = new Locale("FR", "FR");
	    }
	    else if (lang.equals("Espanol")) {
	    	locale = new Locale("ES", "ES");
	    }
	    else if (lang.equals("Deutsch")) {
	    	locale = new Locale("DE", "DE");
	    }
	    else if (lang.equals("Brasileiro")) {
	    	locale = new Locale("PT", "BR");
	    }
	    else if (lang.equals("Japanese")) {
	    	locale = new Locale("JA", "JP");
	    }
	    else {
	    	locale = new Locale("EN", "US");
	    }

	    // Keyed by the localized country name and holding the two-letter ISO code, so the combo
	    // lists countries alphabetically in the UI language. The save-key action uses this map to
	    // turn the chosen name back into a code. If two codes had the same display name, the later
	    // one would replace the earlier.
	    mapCountries = new TreeMap();
	    
	    for (int i = 0; i < isoCountries.length; i++) {
	       // Only the country part of this locale is used: getDisplayCountry reads the region
	       // code, so the language argument has no effect on the name.
	       Locale countryLocale = new Locale("Foo", isoCountries[i]);
	       mapCountries.put(countryLocale.getDisplayCountry(locale), isoCountries[i]);
	    }
	    
	    // The TreeMap key set is already sorted, so this array keeps the alphabetical order for
	    // the combo.
	    Object[] arrayCountries = mapCountries.navigableKeySet().toArray();
	    
	    c.gridy++;
	    c.gridx = 0;
	    c.weightx = 0.0;
	    
	    JLabel lCountry = new JLabel(WidgetLocale.Lookup("Country") + " (*)");
	    
	    panelWSDLCertificate.add(lCountry, c);
	    
	    comboCountry = new JComboBox(arrayCountries);
	    comboCountry.setUI(new MetalComboBoxUI());
	    comboCountry.setName("_DB_ATTR_CERTIFICATE_COUNTRY_");
	    new BalloonTip(comboCountry, "_DB_ATTR_CERTIFICATE_COUNTRY_");
    
	    c.gridx = 1;
	    c.weightx = 1.0;
	    
		panelWSDLCertificate.add(comboCountry, c);
		// Preselects the country of the UI locale; for example, French selects "France". If that
		// name is not in the list, a non-editable combo keeps its first entry.
		comboCountry.setSelectedItem(locale.getDisplayCountry(locale));
		
	    c.gridy++;
	    c.gridx = 0;
	    c.weightx = 0.0;
	    
	    // The key password row has no "(*)" marker: ValidateData only requires the two password
	    // entries to match, so both may be left empty.
	    JLabel lKeyPassword = new JLabel(WidgetLocale.Lookup("_DB_ATTR_PRIVATEKEY_RECOMMANDED_"));
	    
	    panelWSDLCertificate.add(lKeyPassword, c);
	    
	    textPrivateKey = new JPasswordField();
	    textPrivateKey.setName("_DB_ATTR_CERTIFICATE_PRIVATEKEY_");
	    new BalloonTip(textPrivateKey, "_DB_ATTR_CERTIFICATE_PRIVATEKEY_");
    
	    c.gridx = 1;
	    c.weightx = 1.0;
	    
		panelWSDLCertificate.add(textPrivateKey, c);

		
	    c.gridy++;
	    c.gridx = 0;
	    c.weightx = 0.0;
	    
	    JLabel lKeyPasswordConfirm = new JLabel(WidgetLocale.Lookup("_DB_ATTR_PRIVATEKEY_CONFIRM_"));
	    
	    panelWSDLCertificate.add(lKeyPasswordConfirm, c);
	    
	    textPrivateKeyConfirm = new JPasswordField();
	    textPrivateKeyConfirm.setName("_DB_ATTR_CERTIFICATE_PRIVATEKEY_CONFIRM_");
	    new BalloonTip(textPrivateKeyConfirm, "_DB_ATTR_CERTIFICATE_PRIVATEKEY_CONFIRM_");
    
	    c.gridx = 1;
	    c.weightx = 1.0;
	    
		panelWSDLCertificate.add(textPrivateKeyConfirm, c);
		
		JPanel panelButtons = new JPanel();
	    FlowLayout flowLayout = new FlowLayout();
	    flowLayout.setAlignment(FlowLayout.RIGHT);
	    flowLayout.setVgap(15);
	    panelButtons.setLayout(flowLayout);
	    
		// The buttons are laid out in the order they must be used: save the key, then save the
		// CSR, with arrow icons between them, then Close.
		buttonPrivateKey = new JButton(WidgetLocale.Lookup("_ACTION_SAVE_PRIVATEKEY_"));
	    buttonPrivateKey.addActionListener(this);
	    buttonPrivateKey.setActionCommand(EVENT_SAVE_PRIVATEKEY);
	    buttonPrivateKey.setFont(font);
	    buttonPrivateKey.setMinimumSize(new Dimension(80, 25));
	  
	    lRightArrow1 = new JLabel(IconTable.LoadImageIcon("rightarrow_white.png"));
	    
		buttonCSR = new JButton(WidgetLocale.Lookup("_ACTION_SAVE_CSR_"));
	    buttonCSR.addActionListener(this);
	    buttonCSR.setActionCommand(EVENT_SAVE_CSR);
	    buttonCSR.setFont(font);
	    buttonCSR.setMinimumSize(new Dimension(80, 25));
	  
	    lRightArrow2 = new JLabel(IconTable.LoadImageIcon("rightarrow_white.png"));
	    
	    buttonClose = new JButton(WidgetLocale.Lookup("_ACTION_CLOSE_"));
	    buttonClose.addActionListener(this);
	    buttonClose.setActionCommand(EVENT_CLOSE);
	    buttonClose.setFont(font);
	    buttonClose.setMinimumSize(new Dimension(80, 25));
	    
	    panelButtons.add(buttonPrivateKey);
	    panelButtons.add(lRightArrow1);
	    panelButtons.add(buttonCSR);
	    panelButtons.add(lRightArrow2);
	    panelButtons.add(buttonClose);
		    
	    // //////////////////////////////////////////////////////
	    // Stack the certificate fields above the button row
	    // //////////////////////////////////////////////////////
	    GridBagConstraints cStack = new GridBagConstraints();
	    
	    // The field panel gets all the extra height (weighty 1) and the button row gets none, so
	    // resizing the window keeps the buttons at the bottom.
	    cStack.gridx = 0;
	    cStack.gridy = 0;
	    cStack.anchor = GridBagConstraints.FIRST_LINE_START;
	    cStack.fill = GridBagConstraints.BOTH;
	    cStack.insets = new Insets(0, 5, 0, 5);
	    cStack.gridheight = 1;
	    cStack.weightx = 1.0;
	    cStack.weighty = 1.0;

	    panelCenter.add(panelWSDLCertificate, cStack);
	
	    cStack.gridy = 1;
	    cStack.weightx = 1.0;
	    cStack.weighty = 0.0;
	    cStack.fill = GridBagConstraints.HORIZONTAL;
	    cStack.anchor = GridBagConstraints.LAST_LINE_END;
	    panelCenter.add(panelButtons, cStack);

	    GetPanel().add(panelCenter, BorderLayout.CENTER);	    
	}

	/**
	 * Enables the save-key button only when domain, organisation, city and state are non-empty and
	 * both password entries are equal; department and country are not checked. For example, key
	 * "abc" with confirmation "ab" keeps the button disabled.
	 */
	public void ValidateData() {	 
		boolean validationResult = false;
		
		String pkey = new String(textPrivateKey.getPassword());
		String pkeyconfirm = new String(textPrivateKeyConfirm.getPassword());

		if (textDomain.getText().isEmpty() == false && 
			textOrganisation.getText().isEmpty() == false &&
			textCity.getText().isEmpty() == false &&
			textState.getText().isEmpty() == false &&
			pkey.equals(pkeyconfirm))
			validationResult = true;
		
		// The confirm field turns pink only when both entries are non-empty and differ. Key "abc"
		// with an empty confirmation stays white, though the form is still invalid.
		if (pkey.equals(pkeyconfirm) == false && pkey.isEmpty() == false && pkeyconfirm.isEmpty() == false)
			textPrivateKeyConfirm.setBackground(Color.PINK);
		else
			textPrivateKeyConfirm.setBackground(Color.WHITE);
		
		buttonPrivateKey.setEnabled(validationResult);
		// The CSR button and its arrows also need a saved key. fSavePrivateKey is cleared when
		// writing a key file fails; otherwise they stay enabled while the fields remain valid.
		buttonCSR.setEnabled(validationResult && fSavePrivateKey);
		lRightArrow1.setEnabled(validationResult && fSavePrivateKey);
		lRightArrow2.setEnabled(validationResult && fSavePrivateKey);
	}
	
	/**
	 * Asks the agent for the machine's public IP address and puts it in the domain field as a
	 * suggested common name. If the action fails or returns no table, the field stays as it is.
	 */
	public void GetPublicIPAddress() {
		AgentXmlProxy proxy = GetConsole().GetAgentProxy();
		Hashtable methodParams = new Hashtable();

		if (proxy.PerformAction(Handler.DB_ACTNAME_GETPUBLICIPADDRESS, methodParams)) {
			Hashtable results = proxy.GetHashTable();
			if (results != null) {
				String strPublicIPAddress = (String)results.get(Handler.DB_PARAM_PUBLICIPADDRESS);
				
				textDomain.setText(strPublicIPAddress);
			}
		}
	}

    /**
     * Dispatches on the action command set on each button; any other command is only printed to
     * standard output.
     */
    public void actionPerformed(ActionEvent e) {
    	if (e.getActionCommand().equals(EVENT_CLOSE)) {
    		CloseWindow();
    	}
    	else if (e.getActionCommand().equals(EVENT_SAVE_PRIVATEKEY)) {
    		// The chooser opens in the last directory used for saving, taken from the
    		// SavingDirectory preference.
    		FixedAquaBugFileChooser fileChooser = new FixedAquaBugFileChooser();
		    String directory = GetConsole().GetPreference("SavingDirectory");
	        
		    if (directory != null) {
		        File file = new File(directory);
		        fileChooser.setCurrentDirectory(file);
		    }
	        
		    fileChooser.addChoosableFileFilter(new FileNameExtensionFilter("*.key", "key"));
	        if (fileChooser.showSaveDialog(this) != JFileChooser.APPROVE_OPTION)
	        	return;

	        File file = fileChooser.getSelectedFile();
            if (file != null) {
		        String filename = file.getAbsolutePath().replace('\\', '/');
	
		        // Any answer other than NO, including closing the dialog, deletes the existing
		        // file and continues with the save.
		        if (file.exists()) {
		        	int shouldOverWrite = OptionPane.ShowConfirmDialog(consoleServices, WidgetLocale.Lookup("_WINTITLE_FILEEXISTS_"), 
		        														WidgetLocale.Lookup("_POPUP_FILEEXISTS_"), JOptionPane.QUESTION_MESSAGE);
		        	
		        	if (shouldOverWrite == OptionPane.NO_OPTION) {
		        		return;
		        	}
		        	else
		        		file.delete();
		        }

		        // The directory is remembered before the agent is called, so it is kept even if
		        // the request or the write fails afterwards.
		        consoleServices.SetPreference("SavingDirectory", fileChooser.getCurrentDirectory().getAbsolutePath().replace('\\', '/'));
		        
		        Hashtable methodParams = new Hashtable();
		        
		        // The combo shows localized names, so the country is sent as the ISO code looked
		        // up from mapCountries.
		        String countryName = (String)comboCountry.getSelectedItem();
		        
			    methodParams.put(Handler.AGTMOD_ATTRNAME_HTTPPROTO_CERTCOUNTRYNAME, 			mapCountries.get(countryName));
			    methodParams.put(Handler.AGTMOD_ATTRNAME_HTTPPROTO_CERTSTATEORPROVINCENAME, 	textState.getText());
			    methodParams.put(Handler.AGTMOD_ATTRNAME_HTTPPROTO_CERTLOCALITYNAME, 			textCity.getText());
			    methodParams.put(Handler.AGTMOD_ATTRNAME_HTTPPROTO_CERTORGANIZATIONNAME, 		textOrganisation.getText()); 
			    methodParams.put(Handler.AGTMOD_ATTRNAME_HTTPPROTO_CERTCOMMONNAME, 				textDomain.getText()); 
			    methodParams.put(Handler.AGTMOD_ATTRNAME_HTTPPROTO_CERTKEYPASSWORD, 			textPrivateKey.getText()); 

				AgentXmlProxy proxy = GetConsole().GetAgentProxy();
		
				// If PerformAction itself returns false, nothing is shown and fSavePrivateKey
				// keeps its previous value.
				if (proxy.PerformAction(Handler.AGTMOD_ACTNAME_HTTPPROTOCOLHANDLER_CREATECERTIFICATEREQUEST, methodParams)) {
		        	int result1 = proxy.GetLatestResult();
		        	
					// A non-zero agent result is shown through a locale key built from the code;
					// for example, result 5 looks up "_ERRORCODE_5_". The method then returns
					// without writing anything.
					if (result1 != 0) {
				          OptionPane.ShowMessageDialog(consoleServices,
		                                               WidgetLocale.Lookup("_MESSAGEBOXTITLE_WARNING_"),
		                                               WidgetLocale.Lookup("_ERRORCODE_" + result1 + "_"),
		                                               JOptionPane.WARNING_MESSAGE);
				        return;
					}

		        	Hashtable results = proxy.GetHashTable();
					if (results != null) {
						// Both the key and the request are kept in fields. Only the key is written
						// here; the request waits for the save-CSR button, which ValidateData
						// enables once this write succeeds.
						strCertificatePrivateKey = (String)results.get(Handler.AGTMOD_ATTRNAME_HTTPPROTO_CERTKEY);
						strCertificateRequest = (String)results.get(Handler.AGTMOD_ATTRNAME_HTTPPROTO_CERTREQUEST);

						try {							
							// Written as UTF-8 through a writer, with a line break after the key
							// text.
							PrintWriter out = new PrintWriter(new OutputStreamWriter(new FileOutputStream(filename), "UTF-8"));
					        out.println(strCertificatePrivateKey);
					        out.close();
					        
					        fSavePrivateKey = true;
					        ValidateData();
					    } 
						catch (IOException ex) {
					        ex.printStackTrace();
					        fSavePrivateKey = false;
					        ValidateData();
					        OptionPane.ShowMessageDialog(consoleServices,
					                                     WidgetLocale.Lookup("_MESSAGEBOXTITLE_WARNING_"),
					                                     ex.toString(),
					                                     JOptionPane.WARNING_MESSAGE);
					    }
					}					
				}
            }
    	}
    	else if (e.getActionCommand().equals(EVENT_SAVE_CSR)) {
    		// Uses the same chooser, preference and overwrite steps as the key save, but with a
    		// .csr filter.
    		FixedAquaBugFileChooser fileChooser = new FixedAquaBugFileChooser();
		    String directory = GetConsole().GetPreference("SavingDirectory");
	        
		    if (directory != null) {
		        File file = new File(directory);
		        fileChooser.setCurrentDirectory(file);
		    }
	        
		    fileChooser.addChoosableFileFilter(new FileNameExtensionFilter("*.csr", "csr"));
	        if (fileChooser.showSaveDialog(this) != JFileChooser.APPROVE_OPTION)
	        	return;

	        File file = fileChooser.getSelectedFile();
            if (file != null) {
		        String filename = file.getAbsolutePath().replace('\\', '/');
	
		        if (file.exists()) {
		        	int shouldOverWrite = OptionPane.ShowConfirmDialog(consoleServices, WidgetLocale.Lookup("_WINTITLE_FILEEXISTS_"), 
		        														WidgetLocale.Lookup("_POPUP_FILEEXISTS_"), JOptionPane.QUESTION_MESSAGE);
		        	
		        	if (shouldOverWrite == OptionPane.NO_OPTION) {
		        		return;
		        	}
		        	else
		        		file.delete();
		        }

		        consoleServices.SetPreference("SavingDirectory", fileChooser.getCurrentDirectory().getAbsolutePath().replace('\\', '/'));
		        
				// Writes the request returned by the most recent successful key save. A write
				// failure is only printed to standard error, and no dialog is shown.
				try {							
					PrintWriter out = new PrintWriter(new OutputStreamWriter(new FileOutputStream(filename), "UTF-8"));
			        out.println(strCertificateRequest);
			        out.close();
			    } 
				catch (IOException ex) {
			        ex.printStackTrace();
			    }		  
            }
    	}
    	else {
    		System.out.println(e);
    	}
    }

    /**
     * Has no body; this popup's actions all go through its own buttons and actionPerformed.
     */
    public void OkClicked() {
    }

    /**
     * Set to true once a key file has been written and back to false when such a write fails;
     * ValidateData combines it with the field checks to gate the CSR button.
     */
    private boolean fSavePrivateKey = false;
	/**
	 * Text returned by the agent's create-certificate-request action; null until a save-key call
	 * succeeds and returns a result table.
	 */
	private String strCertificatePrivateKey, strCertificateRequest; 
	private TreeMap mapCountries;
	private ConsoleNodeServices consoleServices;
	private JTextField textDomain, textOrganisation, textDepartment, textCity, textState;
	private JComboBox comboCountry;
	private JPasswordField textPrivateKey, textPrivateKeyConfirm;
	private JButton buttonPrivateKey, buttonCSR, buttonClose;
	private JLabel lRightArrow1, lRightArrow2;
    /**
     * Action commands that actionPerformed compares against to tell the three buttons apart.
     */
    private static final String EVENT_SAVE_PRIVATEKEY = "event_save_privatekey";
    private static final String EVENT_SAVE_CSR = "event_save_csr";
    private static final String EVENT_CLOSE = "event_close";
    
    @SuppressWarnings("serial")
	private class FixedAquaBugFileChooser extends JFileChooser {
		FixedAquaBugFileChooser()
		{
		}
	}
}

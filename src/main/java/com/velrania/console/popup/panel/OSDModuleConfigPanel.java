/*
 * Builds and runs a Swing form for the OS deployment module's environment settings, which it
 * exchanges with an agent through named actions. The constructor lays out rows with GridBagLayout,
 * then LoadData fills them from OSDGetEnvironment. In proxy mode only the deployer, DHCP and
 * status rows are built and the other widget fields stay null, which is why most methods test for
 * null. Any edit resets the status field to red, and that colour is the flag GetEnvStatusValidity
 * reads. The status button saves the form, runs OSDCheckModuleConfig, marks fields named by the
 * error and reloads.
 */
package com.velrania.console.popup.panel;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.popup.PasswordPopup;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.BalloonTip;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.RemoteBrowserPopup;
import com.velrania.console.utils.WidgetLocale;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * Widgets are created once in CreateAndPlaceObject; callers then use the public methods to reload,
 * check, snapshot or restore the settings held by the agent.
 */
public class OSDModuleConfigPanel extends JPanel {
	private String  strLabelLocaleId;

	private ConsoleNodeServices console = null;
	/**
	 * Every load, save and check goes through this proxy's PerformAction, GetLatestResult and
	 * GetFieldAsVector calls. LoadData and IsModuleReady return early when it is null, but the
	 * button handlers, setConfiguration and restoreData expect it to be set.
	 */
	private AgentXmlProxy agent = null;
	/**
	 * Snapshot written by saveData: the string values of the present widgets in a fixed order.
	 * Indexes 0 and 1 are the WAIK path and TFTP root only when those fields exist.
	 */
	private Vector vecSave = null;
	
	private JTextField tfAIKPath = null;
	private JTextField tfTFTPServerLocal = null;
	private JTextField tfTFTPServerUNC = null;
	private JTextField tfLogNetLogin = null;
	private JPasswordField pfLogNetPass = null;
	private JTextField tfDriverFolder = null;
	private JTextField tfDHCPAddress = null;
	/**
	 * Read-only status display; its foreground colour is also the validity flag. Red means unknown
	 * or failed, and any other colour means the last load reported Ok.
	 */
	private JTextField tfStatus = null;
	private JTextField tfDeployer = null;
	
	private JCheckBox ckInternalTftp = null;
	private JCheckBox ckInternalDhcp = null;
	private JCheckBox ckSkipDHCPCheck = null;
	
	private JLabel lAIKPath = null;
	private JLabel lTFTPServerLocal = null;
	private JLabel lDriverFolder = null;
	private JLabel lDHCPAddress = null;
	private JLabel lStatus = null;
	private JLabel lLogNetCredential = null;
	private JLabel lTFTPServerUNC = null;
	private JLabel lDeployer = null;

	private JButton buttonCheckStatus;
	private JButton buttonEditCredential;
	private JButton buttonSelectPxetftp;
	private JButton buttonSelectWaik;
	private JButton buttonSelectDriver;
	private JButton buttonDefaultTftpPort;
	private JButton buttonLookupUnc;

	private BalloonTip tfDeployerBalloon;
	private BalloonTip tfAIKPathBalloon;
	private BalloonTip tfTFTPServerPortBalloon;
	private BalloonTip tfTFTPServerLocalBalloon;
	private BalloonTip tfTFTPServerUNCBalloon;
	private BalloonTip tfLogNetLoginBalloon;
	private BalloonTip tfDriverFolderBalloon;
	private BalloonTip tfDHCPAddressBalloon;
	private BalloonTip ckSkipDHCPCheckBalloon;
	private BalloonTip tfStatusBalloon;
	private BalloonTip ckInternalTftpBalloon;
	private BalloonTip ckInternalDhcpBalloon;
	
	private Font DefaultFontPB = null;

	/**
	 * Must be set before CreateAndPlaceObject runs, because that method uses it to decide which
	 * widgets exist.
	 */
	private boolean fIsProxyOSD = false;
    
	public OSDModuleConfigPanel( ConsoleNodeServices console, Font DefaultFont, AgentXmlProxy agent, boolean fIsProxyOSD) 
	{
		this.console = console;
		this.agent = agent;
		this.fIsProxyOSD = fIsProxyOSD;
		DefaultFontPB = DefaultFont;
		
		// Order matters: the widgets must exist before LoadData writes into them.
		CreateAndPlaceObject();
		LoadData();
	}
	
	public void CreateAndPlaceObject()
	{
		this.setLayout(new GridBagLayout());
		
		// The proxy layout has five rows instead of eleven, so it asks for less height.
		if(fIsProxyOSD)
			this.setPreferredSize(new Dimension(700,200));
		else
			this.setPreferredSize(new Dimension(700,385));
		
		// Created before any row, because CreateIPTextField validates the DHCP field at once, and
		// checkIpAddress enables or disables this button.
		buttonCheckStatus = new JButton(WidgetLocale.Lookup("_ACTION_CHECK_ENV_STATUS_"));
		// Grid row counter; each new row pre-increments it, so the full layout uses rows 1 to 11
		// and the proxy layout rows 1 to 5. Column 0 holds the label, columns 1 to 6 the field and
		// column 7 the button; rows without a button span columns 1 to 7.
		int offsetLine = 1;
		
		//DEPLOYER
		lDeployer = new JLabel(WidgetLocale.Lookup("_DB_ATTR_NAME_"));
		lDeployer.setFont(DefaultFontPB);
		this.add(lDeployer, 
				getConstraint(offsetLine, 
						0, 1, 1.0, true, false, GridBagConstraints.HORIZONTAL));

		tfDeployer = new JTextField();
		tfDeployer.setFont(DefaultFontPB);
		// Display only; its text comes from setDeployerName and seeds the login in
		// buttonEditCredential.
		tfDeployer.setEnabled(false);
		this.add(tfDeployer, 
				getConstraint(offsetLine, 
						1, 7, 1.0, true, true, GridBagConstraints.HORIZONTAL));
		tfDeployerBalloon = new BalloonTip(tfDeployer, "_DB_ATTR_NAME_");

		if(fIsProxyOSD == false)
		{
			//AIK PATH
			lAIKPath = new JLabel(WidgetLocale.Lookup("WaikPath"));
			lAIKPath.setFont(DefaultFontPB);
			this.add(lAIKPath, 
					getConstraint(++offsetLine, 
							0, 1, 1.0, true, false, GridBagConstraints.HORIZONTAL));
	
			tfAIKPath = new JTextField();
			tfAIKPath.setFont(DefaultFontPB);
			tfAIKPath.setEnabled(true);
			// Typing here invalidates the last status check; see setKeyListener.
			setKeyListener(tfAIKPath);
			this.add(tfAIKPath, 
					getConstraint(offsetLine, 
							1, 6, 1.0, true, false, GridBagConstraints.HORIZONTAL));
			tfAIKPathBalloon = new BalloonTip(tfAIKPath, "WaikPath");
			
			buttonSelectWaik = new JButton(WidgetLocale.Lookup("_COLNAME_SELECT_"));
			this.add(buttonSelectWaik, 
					getConstraint(offsetLine, 
							7, 1, 1.0, true, true, GridBagConstraints.HORIZONTAL));
			buttonSelectWaik.addActionListener(new java.awt.event.ActionListener() { 
				 public void actionPerformed(java.awt.event.ActionEvent e) { 
					 buttonSelectWaik(e); 
				 } 
			});
			buttonSelectWaik.setToolTipText(WidgetLocale.Lookup("_TOOLTIP_SELECT_WAIKINSTALLDIR_"));		
		}
		
		if(fIsProxyOSD == false)
		{
			//Use Internal TFTP
			ckInternalTftp = new JCheckBox();
			
			ckInternalTftp.setText(WidgetLocale.Lookup("InternalTftp"));
			ckInternalTftp.setFont(DefaultFontPB);
			// Keyboard and mouse handlers both reset the status, so a toggle by either means needs
			// a new check.
			ckInternalTftp.addKeyListener(new java.awt.event.KeyListener(){
				public void keyPressed(java.awt.event.KeyEvent e){
					SetEnableNextButton(false);
					tfStatus.setText(WidgetLocale.Lookup("Unknown"));
					tfStatus.setForeground(Color.RED);
				}
				public void keyReleased(java.awt.event.KeyEvent e){
				}
				public void keyTyped(java.awt.event.KeyEvent e){
				}
			});
			ckInternalTftp.addMouseListener(new java.awt.event.MouseListener(){
				public void mouseClicked(java.awt.event.MouseEvent e){
					SetEnableNextButton(false);
					tfStatus.setText(WidgetLocale.Lookup("Unknown"));
					tfStatus.setForeground(Color.RED);
				}
				public void mousePressed(java.awt.event.MouseEvent e){
				}
				public void mouseReleased(java.awt.event.MouseEvent e){
				}
				public void mouseEntered(java.awt.event.MouseEvent e){
				}
				public void mouseExited(java.awt.event.MouseEvent e){
				}
			});
	
			this.add(ckInternalTftp,
					getConstraint(++offsetLine, 
							1, 7, 1.0, true, false, GridBagConstraints.HORIZONTAL));
			ckInternalTftpBalloon = new BalloonTip(ckInternalTftp, "InternalTftp");
		}
		
		if(fIsProxyOSD == false)
		{
			//TFTP SERVER(LOCAL)
			lTFTPServerLocal = new JLabel(WidgetLocale.Lookup("TftpRoot"));
			lTFTPServerLocal.setFont(DefaultFontPB);
			this.add(lTFTPServerLocal, 
					getConstraint(++offsetLine, 
							0, 1, 1.0, true, false, GridBagConstraints.HORIZONTAL));
	
			tfTFTPServerLocal = new JTextField();
			tfTFTPServerLocal.setFont(DefaultFontPB);
			tfTFTPServerLocal.setEnabled(true);
			setKeyListener(tfTFTPServerLocal);
			this.add(tfTFTPServerLocal, 
					getConstraint(offsetLine, 
							1, 6, 1.0, true, false, GridBagConstraints.HORIZONTAL));
			tfTFTPServerLocalBalloon = new BalloonTip(tfTFTPServerLocal, "TftpRoot");
			
			buttonSelectPxetftp = new JButton(WidgetLocale.Lookup("_COLNAME_SELECT_"));
			this.add(buttonSelectPxetftp, 
					getConstraint(offsetLine, 
							7, 1, 1.0, true, true, GridBagConstraints.HORIZONTAL));
			buttonSelectPxetftp.addActionListener(new java.awt.event.ActionListener() { 
				 public void actionPerformed(java.awt.event.ActionEvent e) { 
					 // After a folder is chosen, the UNC share is looked up without an error
					 // dialog, so a failure shows only as pink fields.
					 buttonSelectPxetftp(e);
					 LookupUnc(false);
				 } 
			});
			buttonSelectPxetftp.setToolTipText(WidgetLocale.Lookup("_TOOLTIP_SELECT_PXETFTPDIR_"));		
		}
		
		if(fIsProxyOSD == false)
		{
			//TFTP SERVER(UNC)
			lTFTPServerUNC = new JLabel(WidgetLocale.Lookup("TftpUnc"));
			lTFTPServerUNC.setFont(DefaultFontPB);
			this.add(lTFTPServerUNC, 
					getConstraint(++offsetLine, 
							0, 1, 1.0, true, false, GridBagConstraints.HORIZONTAL));
	
			tfTFTPServerUNC = new JTextField();
			tfTFTPServerUNC.setFont(DefaultFontPB);
			tfTFTPServerUNC.setEnabled(true);
			setKeyListener(tfTFTPServerUNC);
			this.add(tfTFTPServerUNC, 
					getConstraint(offsetLine, 
							1, 6, 1.0, true, true, GridBagConstraints.HORIZONTAL));
			tfTFTPServerUNCBalloon = new BalloonTip(tfTFTPServerUNC, "TftpUnc");
	
			//Lookup UNC button
			buttonLookupUnc = new JButton(WidgetLocale.Lookup("_COLNAME_LOOKUPUNC_"));
			this.add(buttonLookupUnc, 
					getConstraint(offsetLine, 
							7, 1, 1.0, true, true, GridBagConstraints.HORIZONTAL));
			buttonLookupUnc.addActionListener(new java.awt.event.ActionListener() { 
				 public void actionPerformed(java.awt.event.ActionEvent e) { 
					 // The explicit lookup shows an error dialog on failure.
					 LookupUnc(true);
				 } 
			});
			buttonLookupUnc.setToolTipText(WidgetLocale.Lookup("_TOOLTIP_LOOKUPUNC_"));		
		}
		
		if(fIsProxyOSD == false)
		{
			//TFTPUNCCREDENTIAL
			lLogNetCredential = new JLabel(WidgetLocale.Lookup("_DB_ATTR_TFTPUNCCREDENTIAL_"));
			lLogNetCredential.setFont(DefaultFontPB);
			this.add(lLogNetCredential, 
					getConstraint(++offsetLine, 
							0, 1, 1.0, true, false, GridBagConstraints.HORIZONTAL));
			
			tfLogNetLogin = new JTextField();
			tfLogNetLogin.setFont(DefaultFontPB);
			// The credential fields are never typed into; they change only through LoadData,
			// restoreData or the edit popup.
			tfLogNetLogin.setEnabled(false);
			this.add(tfLogNetLogin, 
					getConstraint(offsetLine, 
							1, 3, 3.0, true, false, GridBagConstraints.HORIZONTAL));
			tfLogNetLoginBalloon = new BalloonTip(tfLogNetLogin, "_DB_ATTR_TFTPUNCCREDENTIAL_");
			
			pfLogNetPass = new JPasswordField();
			pfLogNetPass.setFont(DefaultFontPB);
			pfLogNetPass.setEnabled(false);
			pfLogNetPass.setEchoChar('*');
			this.add(pfLogNetPass, 
					getConstraint(offsetLine, 
							4, 3, 3.0, true, false, GridBagConstraints.HORIZONTAL));
					
			buttonEditCredential = new JButton(WidgetLocale.Lookup("_ATTR_EDIT_"));
			this.add(buttonEditCredential, 
					getConstraint(offsetLine, 
							7, 1, 1.0, true, true, GridBagConstraints.HORIZONTAL));
			buttonEditCredential.addActionListener(new java.awt.event.ActionListener() { 
				 public void actionPerformed(java.awt.event.ActionEvent e) { 
					 buttonEditCredential(e); 
				 } 
			});
			buttonEditCredential.setToolTipText(WidgetLocale.Lookup("_TOOLTIP_EDIT_CREDENTIAL_"));	
		}
		
		if(fIsProxyOSD == false)
		{
			//DRIVERS FOLDER
			lDriverFolder = new JLabel(WidgetLocale.Lookup("DriversRoot"));
			lDriverFolder.setFont(DefaultFontPB);
			this.add(lDriverFolder, 
					getConstraint(++offsetLine, 
							0, 1, 1.0, true, false, GridBagConstraints.HORIZONTAL));
	
			tfDriverFolder = new JTextField();
			tfDriverFolder.setFont(DefaultFontPB);
			tfDriverFolder.setEnabled(true);
			setKeyListener(tfDriverFolder);
			this.add(tfDriverFolder, 
					getConstraint(offsetLine, 
							1, 6, 1.0, true, false, GridBagConstraints.HORIZONTAL));
			tfDriverFolderBalloon = new BalloonTip(tfDriverFolder, "DriversRoot");
			
			buttonSelectDriver = new JButton(WidgetLocale.Lookup("_COLNAME_SELECT_"));
			this.add(buttonSelectDriver, 
					getConstraint(offsetLine, 
							7, 1, 1.0, true, true, GridBagConstraints.HORIZONTAL));
			buttonSelectDriver.addActionListener(new java.awt.event.ActionListener() { 
				 public void actionPerformed(java.awt.event.ActionEvent e) { 
					 buttonSelectDriver(e); 
				 } 
			});
			buttonSelectDriver.setToolTipText(WidgetLocale.Lookup("_TOOLTIP_SELECT_DRIVERROOTDIR_"));
		}
		
		//Use Internal DHCP
		ckInternalDhcp = new JCheckBox();
		ckInternalDhcp.setText(WidgetLocale.Lookup("InternalDhcp"));
		ckInternalDhcp.setFont(DefaultFontPB);
		ckInternalDhcp.addKeyListener(new java.awt.event.KeyListener(){
			public void keyPressed(java.awt.event.KeyEvent e){
				SetEnableNextButton(false);
				tfStatus.setText(WidgetLocale.Lookup("Unknown"));
				tfStatus.setForeground(Color.RED);
			}
			public void keyReleased(java.awt.event.KeyEvent e){
			}
			public void keyTyped(java.awt.event.KeyEvent e){
			}
		});
		ckInternalDhcp.addMouseListener(new java.awt.event.MouseListener(){
			public void mouseClicked(java.awt.event.MouseEvent e){
				if(ckInternalDhcp.isSelected())
				{
					lDHCPAddress.setEnabled(false);
					tfDHCPAddress.setEnabled(false);
					ckSkipDHCPCheck.setEnabled(false);
				}
				else
				{
					lDHCPAddress.setEnabled(true);
					tfDHCPAddress.setEnabled(true);
					ckSkipDHCPCheck.setEnabled(true);
				}
				SetEnableNextButton(false);
				tfStatus.setText(WidgetLocale.Lookup("Unknown"));
				tfStatus.setForeground(Color.RED);
			}
			public void mousePressed(java.awt.event.MouseEvent e){
			}
			public void mouseReleased(java.awt.event.MouseEvent e){
			}
			public void mouseEntered(java.awt.event.MouseEvent e){
			}
			public void mouseExited(java.awt.event.MouseEvent e){
			}
		});
		ckInternalDhcp.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				// Runs on every toggle, including keyboard toggles the mouse handler does not see.
				// It revalidates the address, so a now-disabled field turns white and re-enables
				// the status button.
				boolean fExternal = !ckInternalDhcp.isSelected();
				lDHCPAddress.setEnabled(fExternal);
				tfDHCPAddress.setEnabled(fExternal);
				ckSkipDHCPCheck.setEnabled(fExternal);
				checkIpAddress(tfDHCPAddress);
			}
		});

		this.add(ckInternalDhcp,
				getConstraint(++offsetLine, 
						1, 7, 1.0, true, false, GridBagConstraints.HORIZONTAL));
		ckInternalDhcpBalloon = new BalloonTip(ckInternalDhcp, "InternalDhcp");

		//DHCP ADDRESS
		lDHCPAddress = new JLabel(WidgetLocale.Lookup("DhcpAddress"));
		lDHCPAddress.setFont(DefaultFontPB);
		this.add(lDHCPAddress,
				getConstraint(++offsetLine, 
						0, 1, 1.0, true, false, GridBagConstraints.HORIZONTAL));

		// The field starts empty, so the initial validation fails: it turns pink and the status
		// check button is disabled until a valid address is typed or loaded, or internal DHCP
		// disables the field.
		tfDHCPAddress = CreateIPTextField("");
		tfDHCPAddress.setFont(DefaultFontPB);
		tfDHCPAddress.setEnabled(true);
		// Also clears the status on each key press; the key-release handler from CreateIPTextField
		// then revalidates the address.
		setKeyListener(tfDHCPAddress);
		this.add(tfDHCPAddress,
				getConstraint(offsetLine, 
						1, 7, 1.0, true, true, GridBagConstraints.HORIZONTAL));
		tfDHCPAddressBalloon = new BalloonTip(tfDHCPAddress, "DhcpAddress");
		
		//SKIP DHCPCHECK
		ckSkipDHCPCheck = new JCheckBox();
		
		ckSkipDHCPCheck.setText(WidgetLocale.Lookup("DhcpSkip"));
		ckSkipDHCPCheck.setFont(DefaultFontPB);
		ckSkipDHCPCheck.addKeyListener(new java.awt.event.KeyListener(){
			public void keyPressed(java.awt.event.KeyEvent e){
				SetEnableNextButton(false);
				tfStatus.setText(WidgetLocale.Lookup("Unknown"));
				tfStatus.setForeground(Color.RED);
			}
			public void keyReleased(java.awt.event.KeyEvent e){
			}
			public void keyTyped(java.awt.event.KeyEvent e){
			}
		});
		ckSkipDHCPCheck.addMouseListener(new java.awt.event.MouseListener(){
			public void mouseClicked(java.awt.event.MouseEvent e){
				SetEnableNextButton(false);
				tfStatus.setText(WidgetLocale.Lookup("Unknown"));
				tfStatus.setForeground(Color.RED);
			}
			public void mousePressed(java.awt.event.MouseEvent e){
			}
			public void mouseReleased(java.awt.event.MouseEvent e){
			}
			public void mouseEntered(java.awt.event.MouseEvent e){
			}
			public void mouseExited(java.awt.event.MouseEvent e){
			}
		});

		this.add(ckSkipDHCPCheck,
				getConstraint(++offsetLine, 
						1, 7, 1.0, true, false, GridBagConstraints.HORIZONTAL));
		ckSkipDHCPCheckBalloon = new BalloonTip(ckSkipDHCPCheck, "DhcpSkip");

		//STATUS
		lStatus = new JLabel(WidgetLocale.Lookup("_DB_ATTR_STATUS_"));
		lStatus.setFont(DefaultFontPB);
		this.add(lStatus,
				getConstraint(++offsetLine, 
						0, 1, 1.0, true, false, GridBagConstraints.HORIZONTAL));

		tfStatus = new JTextField();
		tfStatus.setFont(DefaultFontPB);
		tfStatus.setEnabled(true);
		// Enabled but not editable, so the coloured text stays readable while only code can change
		// it.
		tfStatus.setEditable(false);
		tfStatus.setForeground(Color.RED);
		this.add(tfStatus,
				getConstraint(offsetLine, 
						1, 6, 5.0, true, false, GridBagConstraints.HORIZONTAL));
		tfStatusBalloon = new BalloonTip(tfStatus, "StatusConfig");
		
		this.add(buttonCheckStatus,
				getConstraint(offsetLine, 
						7, 1, 1.0, true, true, GridBagConstraints.HORIZONTAL));
		buttonCheckStatus.addActionListener(new java.awt.event.ActionListener() { 
			 public void actionPerformed(java.awt.event.ActionEvent e) { 
				 buttonCheckStatus(e); 
			 } 
		});
		buttonCheckStatus.setToolTipText(WidgetLocale.Lookup("_TOOLTIP_CHECK_ENV_STATUS_"));	
	}
	
	/**
	 * Opens the password popup prefilled with the current login, or with the deployer name plus a
	 * backslash when the login is empty; for example, deployer SRV01 gives SRV01\. A confirmed
	 * entry replaces both fields, clears their pink marks and resets the status; a cancel leaves
	 * everything unchanged.
	 */
	public void buttonEditCredential(java.awt.event.ActionEvent event)
	{
		ArrayList paths = new ArrayList();
		String strCredential = tfLogNetLogin.getText();
		
		if( tfLogNetLogin.getText().length() == 0)
		{
			String strDeployer = tfDeployer.getText();
			strCredential = strDeployer + "\\";
		}
		
		paths.add(strCredential);
		
		// The login is passed both as the initial value and as the only list entry.
		PasswordPopup pwInput = new PasswordPopup(console, (String)paths.get(0), paths);
		
		pwInput.setVisible(true);
		
		// Read right after setVisible returns, so the popup must block until it is closed for this
		// result to be set.
		if (pwInput.isCancelled() == false)
		{
			this.tfLogNetLogin.setText(pwInput.getLogin());
			this.pfLogNetPass.setText(pwInput.getPassword());
			
			SetEnableNextButton(false);
			this.tfStatus.setText(WidgetLocale.Lookup("Unknown"));
			this.tfStatus.setForeground(Color.RED);
			this.tfLogNetLogin.setBackground(Color.WHITE);
			this.pfLogNetPass.setBackground(Color.WHITE);
		}
	}
	
	/**
	 * Reports ready when the OSDGetEnvironment action is sent and its latest result is 0. With no
	 * agent it reports ready, and the response fields are not read here.
	 */
	public boolean IsModuleReady()
	{
		if(agent == null)
			return true;
		
		Hashtable<String, String> hash = new Hashtable<String, String>();
		
		if (agent.PerformAction("OSDGetEnvironment", hash) == false) 
		{
			return false;
		}

		if (agent.GetLatestResult() == 0) 
		{
			return true;
		}

		return false;
	}
	
	/**
	 * Fills the form from the OSDGetEnvironment response, which comes back as two parallel
	 * vectors, Name and Value, matched by index. It then syncs the DHCP row's enabled state with
	 * the internal DHCP box and revalidates the address. Nothing happens without an agent; if the
	 * action fails, the enable and validation step still runs on the current values.
	 */
	public void LoadData() 
	{
		if(agent == null)
			return;
		
		Hashtable<String, String> hash = new Hashtable<String, String>();
		
		if (agent.PerformAction("OSDGetEnvironment", hash)) 
		{
			// Process response
			Vector vecName = agent.GetFieldAsVector("Name");
			if (vecName != null) 
			{
				Vector vecValue = agent.GetFieldAsVector("Value");

				// Value is read with the same index i, so it must hold at least as many entries as
				// Name. Names not listed below are ignored.
				for (int i = 0; i < vecName.size(); i++) 
				{
					String strName = (String) vecName.elementAt(i);
					String strValue = (String) vecValue.elementAt(i);

					if ( strName.equals("Env_WaikPath") ) 
					{
						this.tfAIKPath.setText(strValue);
					} 
					else if ( strName.equals("Env_TftpRoot") ) 
					{
						this.tfTFTPServerLocal.setText(strValue);
					} 
					else if( strName.equals("Env_TftpUnc") ) 
					{
						this.tfTFTPServerUNC.setText(strValue);
					} 
					else if( strName.equals("Env_TftpLogin") ) 
					{
						this.tfLogNetLogin.setText(strValue);
					} 
					else if( strName.equals("Env_TftpPasswd") ) 
					{
						this.pfLogNetPass.setText(strValue);
					} 
					else if( strName.equals("Env_DriversRoot") ) 
					{
						this.tfDriverFolder.setText(strValue);
					} 
					else if( strName.equals("Env_DhcpAddress") ) 
					{
						this.tfDHCPAddress.setText(strValue);
						// Revalidated at once so the pink mark and the status button match the
						// loaded address.
						checkIpAddress(tfDHCPAddress);
					} 
					else if( strName.equals("Env_DhcpSkip") ) 
					{
						// Boolean.valueOf accepts "true" in any letter case; any other text,
						// including null, gives false.
						this.ckSkipDHCPCheck.setSelected(Boolean.valueOf(strValue));
					} 
					else if( strName.equals("Env_TftpIntUse") ) 
					{
						this.ckInternalTftp.setSelected(Boolean.valueOf(strValue));
					} 
					else if( strName.equals("Env_DhcpIntUse") ) 
					{
						this.ckInternalDhcp.setSelected(Boolean.valueOf(strValue));
					} 
					else if( strName.equals("Env_Status") ) 
					{
						// The raw value is also the locale key for the shown text, while the
						// colour depends on the value being exactly Ok. For example, Ok turns the
						// text green and signals the next step on; anything else turns it red and
						// signals it off.
						this.tfStatus.setText(WidgetLocale.Lookup(strValue));

						if( strValue.equals("Ok") )
						{
							this.tfStatus.setForeground(new Color(60,179,113));
							SetEnableNextButton(true);
						}
						else
						{
							this.tfStatus.setForeground(Color.RED);
							SetEnableNextButton(false);
						}
					}
				}
				
				if(tfStatus.getForeground() != Color.RED)
					this.tfStatus.setText(this.tfStatus.getText());
			}
		}
		
		// setSelected above raises no mouse event, so the DHCP row's enabled state is set here by
		// hand after the loop.
		if( ckInternalDhcp.isSelected() )
		{
			if(lDHCPAddress != null)
				lDHCPAddress.setEnabled(false);
			if(tfDHCPAddress != null)
				tfDHCPAddress.setEnabled(false);
			if(ckSkipDHCPCheck != null)
				ckSkipDHCPCheck.setEnabled(false);
		}
		else
		{
			if(lDHCPAddress != null)
	lDHCPAddress.setEnabled(true);
			if(tfDHCPAddress != null)
				tfDHCPAddress.setEnabled(true);
			if(ckSkipDHCPCheck != null)
				ckSkipDHCPCheck.setEnabled(true);
		}
		if(tfDHCPAddress != null)
			checkIpAddress(tfDHCPAddress);
	}
	
	/**
	 * Hook called with false whenever the form changes and with the Ok outcome in LoadData; the
	 * body here does nothing.
	 */
	public void SetEnableNextButton(boolean isEnable)
	{
	}
	
	/**
	 * Valid when the status colour is not the Color.RED constant. The class assigns only that
	 * constant for red and a new green colour for Ok, so the reference comparison tells the two
	 * apart.
	 */
	public boolean GetEnvStatusValidity()
	{
		if(tfStatus.getForeground() != Color.RED)
			return true;
		
		return false;
	}
		
	/**
	 * Opens a remote folder browser through the agent. When OK was pressed, it copies the chosen
	 * folder into the TFTP root field and clears its pink mark.
	 */
	public void buttonSelectPxetftp(java.awt.event.ActionEvent event)
	{
		RemoteBrowserPopup rbp = new RemoteBrowserPopup( 
				WidgetLocale.Lookup("_TABNAME_PXETFTPDIR_"), 
				WidgetLocale.Lookup("_WINTITLE_PXETFTPDIR_POPUP_"), 
				console, agent, 
				"_NODENAME_AVAILABLEDRIVES_", true, false, true, null)
		{
			
			public String strPath = "";
			public Boolean isOkClicked = false;
			
			// Takes only element 0 of the selected folders, so a multi-selection keeps the first.
			// The flag is set before CloseWindow so the caller sees it once the popup returns.
			protected void OkClicked()
			{
				strPath = this.GetSelectedFolders().elementAt(0).toString();
				this.buttonOk.setEnabled(false);
				isOkClicked = true;
				CloseWindow();
			}
			
			public  String getPath() 
			{ 
				return strPath;
			}
			
			public Boolean isOkClicked()
			{
				return isOkClicked;
			}
		};
			
		// The flag is read right after setVisible returns. A popup closed without OK leaves the
		// field as it was.
		rbp.setVisible(true);

		if(rbp.isOkClicked())
		{
			tfTFTPServerLocal.setText(rbp.getPath());
			tfTFTPServerLocal.setBackground(Color.WHITE);
		}

	}

	/**
	 * Same flow as the TFTP browser, but the result goes into the WAIK path field.
	 */
	public void buttonSelectWaik(java.awt.event.ActionEvent event)
	{

		RemoteBrowserPopup rbp = new RemoteBrowserPopup( 
				WidgetLocale.Lookup("_TABNAME_WAIKDIR_"), 
				WidgetLocale.Lookup("_WINTITLE_WAIKDIR_POPUP_"), 
				console, agent, 
				"_NODENAME_AVAILABLEDRIVES_", true, false, true, null)
		{
			
			public String strPath = "";
			public Boolean isOkClicked = false;
			
			protected void OkClicked()
			{
				strPath = this.GetSelectedFolders().elementAt(0).toString();
				this.buttonOk.setEnabled(false);
				isOkClicked = true;
				CloseWindow();
			}
			
			public  String getPath() 
			{ 
				return strPath;
			}
			
			public Boolean isOkClicked()
			{
				return isOkClicked;
			}
		};
			
		rbp.setVisible(true);
		
		if(rbp.isOkClicked())
		{
			tfAIKPath.setText(rbp.getPath());
			tfAIKPath.setBackground(Color.WHITE);
		}
	}
	
	/**
	 * Same flow again, writing the chosen folder into the driver folder field.
	 */
	public void buttonSelectDriver(java.awt.event.ActionEvent event)
	{
		
		RemoteBrowserPopup rbp = new RemoteBrowserPopup( 
				WidgetLocale.Lookup("_TABNAME_DRIVERDIR_"), 
				WidgetLocale.Lookup("_WINTITLE_DRIVERDIR_POPUP_"), 
				console, agent, 
				"_NODENAME_AVAILABLEDRIVES_", true, false, true, null)
		{
			
			public String strPath = "";
			public Boolean isOkClicked = false;
			
			protected void OkClicked()
			{
				strPath = this.GetSelectedFolders().elementAt(0).toString();
				this.buttonOk.setEnabled(false);
				isOkClicked = true;
				CloseWindow();
			}
			
			public  String getPath() 
			{ 
				return strPath;
			}
			
			public Boolean isOkClicked()
			{
				return isOkClicked;
			}
		};
			
		rbp.setVisible(true);
		
		if(rbp.isOkClicked())
		{
			tfDriverFolder.setText(rbp.getPath());
			tfDriverFolder.setBackground(Color.WHITE);
		}
	}
	
	/**
	 * Sends the current TFTP root to OSDGetSharesEnum. On result 0 it writes the first returned
	 * TftpUnc entry into the UNC field and clears both pink marks; an empty share list changes
	 * nothing. A nonzero result marks fields: 63035 marks the UNC field, 63036 marks both fields,
	 * and other codes mark neither.
	 */
	public boolean LookupUnc(boolean isPopup)
	{
		String strRoot = this.tfTFTPServerLocal.getText();
		
		Hashtable<String, String> hash = new Hashtable<String, String>();
		hash.put("TftpRoot",  strRoot);
		
		// Send request to the agent
		if ( agent.PerformAction("OSDGetSharesEnum", hash) ) 
		{
			// Retrieve the result
			int result = agent.GetLatestResult();
			if (result != 0) 
			{
				// The error text key is built from the code; for example, result 63035 looks up
				// _ERRORCODE_63035_.
				if(isPopup)
					OptionPane.ShowMessageDialog(
							console,
							WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), 
							WidgetLocale.Lookup("_ERRORCODE_" + result + "_"), 
							JOptionPane.OK_OPTION);
				
				if( result == 63035 )
					this.tfTFTPServerUNC.setBackground(Color.PINK);
				else if( result == 63036 )
				{
					this.tfTFTPServerLocal.setBackground(Color.PINK);
					this.tfTFTPServerUNC.setBackground(Color.PINK);
				}
			}
			else 
			{
				Vector vecNames = agent.GetFieldAsVector("TftpUnc");
				if( vecNames.size() > 0 )
				{
					String strUNC = (String)vecNames.elementAt(0);

				this.tfTFTPServerUNC.setText(strUNC);
				this.tfTFTPServerLocal.setBackground(Color.WHITE);
				this.tfTFTPServerUNC.setBackground(Color.WHITE);
				}
			}
		}
		
		return false;
	}
	
	/**
	 * Clears earlier pink marks, saves the form to the agent, then asks it to verify the module
	 * configuration. A nonzero result shows the error and marks the fields it names; LoadData then
	 * reloads values and status in either case. If saving fails or the check action cannot be
	 * sent, nothing is reloaded.
	 */
	public void buttonCheckStatus(java.awt.event.ActionEvent event)
	{
		// The wait cursor stays until the end of the method, covering the agent calls and any
		// error dialog.
		setCursor(new Cursor(Cursor.WAIT_CURSOR)); //Set to hourglass
		
		if( this.tfAIKPath != null )
			this.tfAIKPath.setBackground(Color.WHITE);
		if( this.tfTFTPServerLocal != null )
			this.tfTFTPServerLocal.setBackground(Color.WHITE);
		if( this.tfTFTPServerUNC != null )
			this.tfTFTPServerUNC.setBackground(Color.WHITE);
		if( this.tfLogNetLogin != null )
			this.tfLogNetLogin.setBackground(Color.WHITE);
		if(this.pfLogNetPass != null )
			this.pfLogNetPass.setBackground(Color.WHITE);
		if( this.tfDriverFolder != null )
			this.tfDriverFolder.setBackground(Color.WHITE);
		
		Hashtable<String, String> hash = new Hashtable<String, String>();
		    
		if( setConfiguration() == true )
		{
			String strForce = new String("false");
			
			// ForceRefresh is true only when the WAIK path or TFTP root differs from the last
			// saveData snapshot.
			if(ImportantChange())
				strForce = "true";
			
			hash.put("ForceRefresh", strForce);

			if ( agent.PerformAction("OSDCheckModuleConfig", hash) ) 
			{
				// Retrieve the result
				int result = agent.GetLatestResult();
				if (result != 0) 
				{
					OptionPane.ShowMessageDialog(
							console,
							WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), 
							WidgetLocale.Lookup("_ERRORCODE_" + result + "_"), 
							JOptionPane.OK_OPTION);
					
					// Codes map to fields: 63030 the WAIK path, 63032 the driver folder, 63035 the
					// UNC share, 63036 the TFTP root and UNC, and 63050 the login and password.
					if( result == 63030 )
						this.tfAIKPath.setBackground(Color.PINK);
					else if( result == 63032 )
						this.tfDriverFolder.setBackground(Color.PINK);
					else if( result == 63035 )
						this.tfTFTPServerUNC.setBackground(Color.PINK);
					else if( result == 63036 )
					{
						this.tfTFTPServerLocal.setBackground(Color.PINK);
						this.tfTFTPServerUNC.setBackground(Color.PINK);
					}
					else if( result == 63050 )
					{
						this.tfLogNetLogin.setBackground(Color.PINK);
						this.pfLogNetPass.setBackground(Color.PINK);
					}
				}

				// Reloading also brings back Env_Status, which sets the status colour and signals
				// the next step.
				LoadData();
			}
		}
		
		setCursor(Cursor.getDefaultCursor()); //Set to default cursor
	}
	
	/**
	 * Sends the value of each existing widget to OSDSetEnvironment, so the proxy layout sends only
	 * DhcpAddress, DhcpSkip and DhcpInternal. Booleans go as the text true or false, and the
	 * password is turned from its char array into a String. Returns true only when the action is
	 * sent and its result is 0; a nonzero result also shows the localised error.
	 */
	public boolean setConfiguration()
	{
		Hashtable<String, String> hashRequest = new Hashtable<String, String>();
		
		if( this.tfAIKPath != null )
			hashRequest.put("WaikPath", this.tfAIKPath.getText());
		if( this.tfTFTPServerLocal != null )
			hashRequest.put("TftpRoot", this.tfTFTPServerLocal.getText());
		if( this.tfTFTPServerUNC != null )
			hashRequest.put("TftpUnc", this.tfTFTPServerUNC.getText());
		if( this.tfLogNetLogin != null )
			hashRequest.put("TftpUncLogin", this.tfLogNetLogin.getText());
		if(this.pfLogNetPass != null )
			hashRequest.put("TftpUncPasswd", String.valueOf(this.pfLogNetPass.getPassword()));
		if( this.tfDriverFolder != null )
			hashRequest.put("DriversRoot", this.tfDriverFolder.getText());
		if( this.tfDHCPAddress != null )
			hashRequest.put("DhcpAddress", this.tfDHCPAddress.getText());
		if( this.ckSkipDHCPCheck != null )
			hashRequest.put("DhcpSkip", String.valueOf(ckSkipDHCPCheck.isSelected()));
		// These request keys differ from the Env_ names LoadData reads back; for example,
		// TftpInternal here against Env_TftpIntUse.
		if( this.ckInternalTftp != null )
			hashRequest.put("TftpInternal", String.valueOf(ckInternalTftp.isSelected()));
		if( this.ckInternalDhcp != null )
			hashRequest.put("DhcpInternal", String.valueOf(ckInternalDhcp.isSelected()));
		
		if ( agent.PerformAction("OSDSetEnvironment", hashRequest) ) 
		{
			// Retrieve the result
			int result = agent.GetLatestResult();
			if (result != 0) 
			{
				OptionPane.ShowMessageDialog(
						console,
						WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), 
						WidgetLocale.Lookup("_ERRORCODE_" + result + "_"), 
						JOptionPane.OK_OPTION);
				
				return false;
			}
		}
		else
			return false;
		
		return true;
	}
	
	public void buttonTFTPInstall(java.awt.event.ActionEvent event)
	{
	}
	
	/**
	 * Builds a fresh constraint for each widget: row y_num, column x_num, box_width columns wide,
	 * horizontal weight wx and the given fill, with 5 pixels above and below and 10 at the sides.
	 * A true atWest anchors to the west, otherwise to the north; every call here passes true.
	 */
	private GridBagConstraints 
	getConstraint(int y_num, int x_num, int box_width, double wx, 
					boolean atWest, boolean endline, int fill) {
		
		GridBagConstraints constraints = new GridBagConstraints();
		
		constraints.gridy = y_num;
		constraints.gridx = x_num;
		constraints.gridwidth = box_width;
		constraints.weightx = wx;
		constraints.fill = fill;
		constraints.insets = new Insets(5, 10, 5, 10);
		if (!atWest) 
		{
			constraints.anchor = GridBagConstraints.NORTH;
		} 
		else 
		{
			constraints.anchor = GridBagConstraints.WEST;
		}
		return constraints;
	}
	
	/**
	 * Returns a text field holding the given text as it is, not looked up, that revalidates itself
	 * on every key release. It also validates once before returning, so buttonCheckStatus must
	 * already exist.
	 */
	public JTextField CreateIPTextField(String labelLocaleIndex) 
	{
		final JTextField field = new JTextField();

		field.setText(labelLocaleIndex);

		field.addKeyListener(new KeyListener() {
			public void keyPressed(KeyEvent e) {
			}

			public void keyReleased(KeyEvent e) {
				checkIpAddress(field);
			}

			public void keyTyped(KeyEvent e) {
			}
		});

		checkIpAddress(field);

		return field;
	}
	
	private void checkIpAddress(JTextField field) {
		// The three-digit branches cover 100 to 255; the last branch covers 0 to 99. Each allows
		// leading zeros.
		final String octet = "(?:(?:0*1\\d{2})|(?:0*2[0-4]\\d)|"
				+ "(?:0*25[0-5])|" + "(?:0*\\d{1,2}))";
		final String address = "(?:" + octet + "\\." + octet + "\\." + octet
				+ "\\." + "(?:(?:0*1\\d{2})|(?:0*2[0-4]\\d)|"
				+ "(?:0*25[0-4])|(?:0*\\d{1,2}))" + ")";
		// matches() must consume the whole text, so trailing characters or a fifth octet also
		// fail.
		Pattern p = Pattern.compile(address);
		Matcher m = p.matcher(field.getText());
		if (!m.matches() && field.isEnabled()) {
			field.setBackground(Color.PINK);
			buttonCheckStatus.setEnabled(false);
		} else {
			field.setBackground(Color.WHITE);
			buttonCheckStatus.setEnabled(true);
		}
	}
	
	/**
	 * Adds a key-press handler that marks the status unknown in red and signals the next step off,
	 * so any edit forces a new check. Null fields are skipped, so the proxy layout can share the
	 * calls.
	 */
	private void setKeyListener(JTextField jtextfield)
	{
		if(jtextfield == null)
			return;
		
		jtextfield.addKeyListener(new java.awt.event.KeyListener(){
			public void keyPressed(java.awt.event.KeyEvent e){
				//Disable the next button
				SetEnableNextButton(false);
				tfStatus.setText(WidgetLocale.Lookup("Unknown"));
				tfStatus.setForeground(Color.RED);
			}
			public void keyReleased(java.awt.event.KeyEvent e){
			
			}
			public void keyTyped(java.awt.event.KeyEvent e){
			
			}
		});
	}
	
	public void Reload()
	{
		LoadData();
	}

	private boolean fInitialSetupDone = false;
	private boolean fIsAutoRefresh = false;

	/**
	 * Replaces the agent and reloads the form from it at once.
	 */
	public void setAgent(AgentXmlProxy agent) 
	{
		this.agent = agent;
		Reload();
	}

	public void setDeployerName(String name)
	{
		tfDeployer.setText(name);
	}
	
	/**
	 * True when the WAIK path or TFTP root text differs from snapshot index 0 or 1. False before
	 * any saveData or when those fields do not exist. For example, saved C:\WAIK against current
	 * D:\WAIK returns true, which makes buttonCheckStatus send ForceRefresh true.
	 */
	public boolean ImportantChange()
	{
		if( vecSave != null && this.tfAIKPath != null && ((String)vecSave.elementAt(0)).equals(this.tfAIKPath.getText()) == false )
			return true;
		
		if( vecSave != null && this.tfTFTPServerLocal != null && ((String)vecSave.elementAt(1)).equals(this.tfTFTPServerLocal.getText()) == false )
			return true;
		
		return false;
	}
	
	/**
	 * Rebuilds the snapshot in a fixed order: WAIK, TFTP root, UNC, login, password, drivers, DHCP
	 * address, skip, internal TFTP, internal DHCP, skipping absent widgets. The full layout stores
	 * ten entries and the proxy layout three. restoreData reads the entries back in this order, so
	 * the two lists must change together.
	 */
	public void saveData()
	{
		if( vecSave == null )
			vecSave = new Vector();
		
		vecSave.clear();
		
		if( this.tfAIKPath != null)
			vecSave.add(this.tfAIKPath.getText());
		if( this.tfTFTPServerLocal != null)
			vecSave.add(this.tfTFTPServerLocal.getText());
		if( this.tfTFTPServerUNC != null)
			vecSave.add(this.tfTFTPServerUNC.getText());
		if( this.tfLogNetLogin != null)
			vecSave.add(this.tfLogNetLogin.getText());
		if(this.pfLogNetPass != null)
			vecSave.add(String.valueOf(this.pfLogNetPass.getPassword()));
		if( this.tfDriverFolder != null)
			vecSave.add(this.tfDriverFolder.getText());
		if( this.tfDHCPAddress != null)
			vecSave.add(this.tfDHCPAddress.getText());
		if(ckSkipDHCPCheck != null)
			vecSave.add(String.valueOf(ckSkipDHCPCheck.isSelected()));
		if( ckInternalTftp != null)
			vecSave.add(String.valueOf(ckInternalTftp.isSelected()));
		if( ckInternalDhcp != null)
			vecSave.add(String.valueOf(ckInternalDhcp.isSelected()));
	}
	
	/**
	 * Needs an earlier saveData over the same set of widgets, since it walks the snapshot with a
	 * running index. It writes the values back, sends them with setConfiguration, then runs
	 * OSDCheckModuleConfig without ForceRefresh. It reloads only when that check returns 0.
	 */
	public void restoreData()
	{
		int index = 0;
		if( this.tfAIKPath != null)
			this.tfAIKPath.setText((String)vecSave.elementAt(index++));
		if( this.tfTFTPServerLocal != null)
			this.tfTFTPServerLocal.setText((String)vecSave.elementAt(index++));
		if( this.tfTFTPServerUNC != null)
			this.tfTFTPServerUNC.setText((String)vecSave.elementAt(index++));
		if( this.tfLogNetLogin != null)
			this.tfLogNetLogin.setText((String)vecSave.elementAt(index++));
		if(this.pfLogNetPass != null)
			this.pfLogNetPass.setText((String)vecSave.elementAt(index++));
		if( this.tfDriverFolder != null)
			this.tfDriverFolder.setText((String)vecSave.elementAt(index++));
		if( this.tfDHCPAddress != null)
			this.tfDHCPAddress.setText((String)vecSave.elementAt(index++));
		if( this.ckSkipDHCPCheck != null)
			this.ckSkipDHCPCheck.setSelected( Boolean.valueOf((String)vecSave.elementAt(index++))  );
		if( ckInternalTftp != null)
			this.ckInternalTftp.setSelected( Boolean.valueOf((String)vecSave.elementAt(index++))  );
		if( ckInternalDhcp != null)
			this.ckInternalDhcp.setSelected( Boolean.valueOf((String)vecSave.elementAt(index++))  );

		// The setConfiguration result is not checked; the configuration check runs either way.
		setConfiguration();
		
		Hashtable<String, String> hash = new Hashtable<String, String>();

		if ( agent.PerformAction("OSDCheckModuleConfig", hash) ) 
		{
			// Retrieve the result
			int result = agent.GetLatestResult();
			if (result != 0) 
			{
				return;
			}

			LoadData();
		}
	}
}

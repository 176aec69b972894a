/*
 * Shows a fixed-size popup with the result of a connection check: an icon on the left and a
 * right-hand column with the status text, the bold name and the message. The constructor builds
 * the fonts from console preferences before it styles the name. It stores the message and status
 * before SetDisplayPanel reads them into the text areas. The pack override turns on word wrapping
 * only after super.pack has sized the window, then locks the size.
 */
package com.velrania.console.popup;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.IconTable;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

/**
* This class is a popup windows to inform user of the result of a connection check
*/
public class CheckConnectionResultPopup extends PopupBase {
	
	/**
	 * The name is shown in bold, iconPath is loaded as the icon, status is shown at the top and
	 * strMessage is shown at the bottom; the subtitle goes to the base popup.
	 */
	public CheckConnectionResultPopup(ConsoleNodeServices console, String name,String title,String subtitle,String iconPath,
			String strMessage,String status) {
		super(title,subtitle, console);
		this.console=console;
		iDefaultWidth = 480;
		iDefaultHeight = 240;
		// The font family and size come from the RowFontType and RowFontHeight preferences, and
		// the bold variant derived from this font is applied to the device name.
		DefaultFontPB = new Font(console.GetPreference("RowFontType"),
				Font.PLAIN, console.GetPreferenceInteger("RowFontHeight"));
		DefaultFontPBBold = DefaultFontPB.deriveFont(Font.BOLD);
		deviceName.setText(name);
		deviceName.setFont(DefaultFontPBBold);
		
		
		icon.setIcon(IconTable.LoadImageIcon(iconPath));
		
		// Both strings must be set before SetDisplayPanel, which copies them into the text areas.
		this.strMessage=strMessage;
		this.strShare=status;
		SetDisplayPanel(iconPath);
		
		
	}
	
	/**
	 * specific part of display
	 */
	private void SetDisplayPanel(String iconPath){
		JPanel panelComment = new JPanel(new BorderLayout());
		JPanel panelCenter = new JPanel();
		JPanel pMain = new JPanel(new GridBagLayout());
		
		panelCenter.setLayout(new BorderLayout());
		panelCenter.setBorder(BorderFactory.createEmptyBorder(20, 20, 0, 20));
		// The icon sits at the top of the west panel, so it stays aligned with the first line of
		// text rather than being centered vertically.
		panelCenter.add(icon, BorderLayout.NORTH);
		panelComment.add(panelCenter, BorderLayout.WEST);
		
		icon.setIcon(IconTable.LoadImageIcon(iconPath));
		
		infoMessage.setEditable(false);
		infoMessage.setOpaque(false);
		infoMessage.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		// The status (strShare) fills the upper text area, and strMessage fills the lower one.
		infoMessage.setText(strShare);
		
		infoStatusMessage.setEditable(false);
		infoStatusMessage.setOpaque(false);
		infoStatusMessage.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		infoStatusMessage.setText(strMessage);
		
			
		
		// share message
		GridBagConstraints gbcMessage = new GridBagConstraints();
		gbcMessage.insets = new Insets(20, 0, 0,20);
		gbcMessage.weighty=0;
		gbcMessage.weightx=1;
		// All three text rows use grid column 1 of pMain; the icon lives outside pMain, in the
		// west part of panelComment.
		gbcMessage.gridx=1;
		gbcMessage.gridy=0;
		gbcMessage.anchor=GridBagConstraints.FIRST_LINE_START;
		gbcMessage.fill=GridBagConstraints.BOTH;
		pMain.add(infoMessage, gbcMessage);
		
		GridBagConstraints gbcDeviceName = new GridBagConstraints();
		gbcDeviceName.insets = new Insets(20, 0, 0,20);
		gbcDeviceName.weighty=0;
		gbcDeviceName.weightx=1;
		gbcDeviceName.gridx=1;
		gbcDeviceName.gridy=1;
		gbcDeviceName.anchor=GridBagConstraints.NORTHWEST;
		gbcDeviceName.fill=GridBagConstraints.BOTH;
		deviceName.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		pMain.add(deviceName, gbcDeviceName);
		
		GridBagConstraints gbcInfoMessage = new GridBagConstraints();
		gbcInfoMessage.insets = new Insets(20, 0, 0,20);
		// Only this last row has weighty 1, so the message area takes any extra vertical space,
		// while the status and name rows keep their natural height.
		gbcInfoMessage.weighty=1;
		gbcInfoMessage.weightx=1;
		gbcInfoMessage.gridx=1;
		gbcInfoMessage.gridy=2;
		gbcInfoMessage.anchor=GridBagConstraints.NORTHWEST;
		gbcInfoMessage.fill=GridBagConstraints.BOTH;
		pMain.add(infoStatusMessage, gbcInfoMessage);
		
		// comment
		panelComment.add(pMain, BorderLayout.CENTER);
		// add information panel
		AddMainPanel(panelComment);
	}

	/*
	 * override method pack
	 * @see java.awt.Window#pack()
	 */
	@Override
	public void pack() {
		// Wrapping is switched on only after super.pack has computed the window size, and the size
		// is then locked with setResizable(false).
		super.pack();
		infoMessage.setLineWrap(true);
		infoMessage.setWrapStyleWord(true);
		infoStatusMessage.setLineWrap(true);
		infoStatusMessage.setWrapStyleWord(true);
		setResizable(false);
	}
	
	private void AddMainPanel( JPanel pContent ) {
		
		GetPanel().add(pContent, BorderLayout.CENTER);
	}
	
	@Override
	protected void OkClicked() {
		CloseWindow();
	}
	
	/*
	 * variables
	 */
	private JLabel icon	= new JLabel();
	/**
	 * The protected infoMessage and deviceName can be reached by subclasses; the status message
	 * area stays private.
	 */
	protected JTextArea infoMessage = new JTextArea();
	protected JLabel deviceName = new JLabel();
	private JTextArea infoStatusMessage  = new JTextArea();
	protected ConsoleNodeServices console=null;
	private Font DefaultFontPBBold;
	private String strMessage;
	private String strShare;
	
	
	
}

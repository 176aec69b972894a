/*
 * Base popup for device direct-tools dialogs: an icon on the left and, in a right-hand column, the
 * info message, the device name in bold upper case and a status message. The constructor loads
 * fonts from console preferences, sets the icon and builds the layout. Subclasses update the text
 * through SetInfoMessage and SetStatuMessage and swap the image with ChangeIcon.
 */
package com.velrania.console.popup;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.DeviceObjectAttr;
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

public class DADirectToolsBasePopup extends PopupBase
{
        public DADirectToolsBasePopup(ConsoleNodeServices consoleNodeServices, DeviceObjectAttr devObjectAttr, String strTextBoxTitle, String strTextBoxButton, String strIconFile)
        {
                super(strTextBoxTitle, strTextBoxButton, consoleNodeServices);

                console = consoleNodeServices;
                deviceObjectAttr = devObjectAttr;

                // Set default size of the Popup window
                iDefaultWidth = 480;
                // Default popup size of 480 by 240, set on inherited fields before any component
                // is laid out.
                iDefaultHeight = 240;

                // Font face and height come from the console's RowFontType and RowFontHeight
                // preferences.
                DefaultFontPB = new Font(console.GetPreference("RowFontType"), Font.PLAIN, console.GetPreferenceInteger("RowFontHeight"));
                DefaultFontPBBold = DefaultFontPB.deriveFont(Font.BOLD);

                // Set device name label
                String devName = deviceObjectAttr.strDeviceName;
                // strDeviceName must be non-null, since it is upper-cased directly.
                deviceName.setText(deviceObjectAttr.strDeviceName.toUpperCase());
                deviceName.setFont(DefaultFontPBBold);

                // Set icon image
                icon.setIcon(IconTable.LoadImageIcon(strIconFile));

                SetDisplayPanel(strIconFile);
        }

        /**
         * The strIconFile parameter is not read here; the icon was already set by the constructor.
         */
        private void SetDisplayPanel(String strIconFile)
        {
                // Create the appropriate layout to display the different component
                JPanel mainPanel = new JPanel(new BorderLayout());
                JPanel subPanelLeft = new JPanel();
                JPanel subPanelRight = new JPanel(new GridBagLayout());

                subPanelLeft.setLayout(new BorderLayout());
                subPanelLeft.setBorder((BorderFactory.createEmptyBorder(20, 20, 0, 20)));
                subPanelLeft.add(icon, BorderLayout.NORTH);
                mainPanel.add(subPanelLeft, BorderLayout.WEST);

                infoMessage.setEditable(false);
                infoMessage.setOpaque(false);
                infoMessage.setBorder((BorderFactory.createEmptyBorder(0, 0, 0, 0)));

                infoStatusMessage.setEditable(false);
                infoStatusMessage.setOpaque(false);
                infoStatusMessage.setBorder((BorderFactory.createEmptyBorder(0, 0, 0, 0)));

                
                // All three cells sit in grid column 1, in rows 0 to 2.
                GridBagConstraints   gbc1 = new GridBagConstraints();
                
                gbc1.insets=new Insets(20,0,0,20);
                gbc1.weighty=0.0;
                gbc1.weightx=1.0;
                gbc1.gridx=1;
                gbc1.gridy=0;
                gbc1.anchor=GridBagConstraints.FIRST_LINE_START;
                gbc1.fill=GridBagConstraints.BOTH;
                subPanelRight.add(infoMessage,gbc1);

                GridBagConstraints   gbc2 = new GridBagConstraints();
                
                gbc2.insets=new Insets(20,0,0,20);
                gbc2.weighty=0.0;
                gbc2.weightx=1.0;
                gbc2.gridx=1;
                gbc2.gridy=1;
                gbc2.anchor=GridBagConstraints.NORTHWEST;
                gbc2.fill=GridBagConstraints.BOTH;
                deviceName.setBorder((BorderFactory.createEmptyBorder(0, 0, 0, 0)));
                subPanelRight.add(deviceName, gbc2);

                GridBagConstraints   gbc3 = new GridBagConstraints();
                
                gbc3.insets=new Insets(20,0,0,20);
                // Only this row has nonzero weighty, so any extra height goes to the status
                // message rather than to the info message or device name.
                gbc3.weighty=1.0;
                gbc3.weightx=1.0;
                gbc3.gridx=1;
                gbc3.gridy=2;
                gbc3.anchor=GridBagConstraints.NORTHWEST;
                gbc3.fill=GridBagConstraints.BOTH;
                subPanelRight.add(infoStatusMessage,gbc3);
                mainPanel.add(subPanelRight, BorderLayout.CENTER);

                AddMainPanel(mainPanel);
        }

        /**
         * Wrapping is turned on only after super.pack, so the size pack picks is based on the text
         * as unwrapped lines; later text changes then wrap inside that fixed, non-resizable
         * window.
         */
        public void pack()
        {
                super.pack();
                infoMessage.setLineWrap(true);
                infoMessage.setWrapStyleWord(true);
                infoStatusMessage.setLineWrap(true);
                infoStatusMessage.setWrapStyleWord(true);
                setResizable(false);
        }

        public void SetInfoMessage(String msg)
        {
               this.infoMessage.setText(msg);
        }

        private void AddMainPanel(JPanel panel)
        {
                // The panel goes into the center of the panel returned by the base class's
                // GetPanel.
                GetPanel().add(panel, BorderLayout.CENTER);
        }

        protected void ChangeIcon(String iconPath){
        
                icon.setIcon(IconTable.LoadImageIcon(iconPath));
        }
        
        protected void SetStatuMessage(String msg){
        
        	infoStatusMessage.setText(msg);

        }


        protected void OkClicked() {}

        /**
         * Pauses the calling thread; if interrupted, it restores the interrupt flag so callers can
         * still see the interruption, and returns early.
         */
        protected void Sleep(int msec)
        {
        	try
        	{
        		Thread.sleep(msec);
        	}
        	catch(InterruptedException ie)
        	{
        		Thread.currentThread().interrupt();
        	
        	}
        }
        private JLabel icon = new JLabel();
	/**
	 * Holds the main message set through SetInfoMessage.
	 */
	protected JTextArea infoMessage = new JTextArea();
	protected JLabel deviceName = new JLabel();
	/**
	 * Holds the progress or result line set through SetStatuMessage.
	 */
	private JTextArea infoStatusMessage = new JTextArea();
	
	protected DeviceObjectAttr deviceObjectAttr = null;
	protected ConsoleNodeServices console = null;

	private Font DefaultFontPBBold;
}

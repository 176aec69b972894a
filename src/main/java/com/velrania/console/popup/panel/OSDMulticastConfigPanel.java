/*
 * Builds a Swing form of multicast settings and moves those settings between its widgets and an
 * agent reached through AgentXmlProxy. The constructor lays out the widgets with
 * CreateAndPlaceObject, and then LoadData reads the parallel Name and Value vectors returned by
 * OSDGetEnvironment or OSDGetProject into the matching widgets. setConfiguration does the reverse:
 * it packs the created widgets into a Hashtable and sends it with OSDSetEnvironment or
 * OSDSetProject. Which widgets exist depends on fIsGeneralMulticast and fIsFromWizard, so
 * setConfiguration, saveData and restoreData test each field for null. The address and port fields
 * check their own input as it is typed and report the result through the overridable
 * SetEnableNextButton hook.
 */
package com.velrania.console.popup.panel;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.BalloonTip;
import com.velrania.console.utils.DocumentJTextFieldFilter;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.plaf.metal.MetalComboBoxUI;

/**
 * One panel class serves two forms, chosen by the fIsGeneral flag: node environment settings and
 * per-project settings. The two forms share most rows.
 */
public class OSDMulticastConfigPanel extends JPanel
{
	/**
	 * For a project panel, pstrProjectId must not be null, because LoadData calls isEmpty on it.
	 * An empty id makes LoadData skip loading, so the widgets keep their defaults.
	 */
	public OSDMulticastConfigPanel(ConsoleNodeServices pConsole, java.awt.Font defaultFont, AgentXmlProxy pAgent, boolean fIsGeneral, boolean fIsWizard, String pstrProjectId)
	{
		// Init variables
		console = pConsole;
		agent = pAgent;
		fIsGeneralMulticast = fIsGeneral; // true: general (node environment) settings
		// false: project settings (address range, ports and history are not shown,
		//        the Enable field is shown unless opened from the wizard)
		fIsFromWizard = fIsWizard;
		strProjectId = pstrProjectId;
		DefaultFontPB = defaultFont;
		// The flags must be stored before this call, because CreateAndPlaceObject reads them to
		// decide which rows to create. LoadData must come after it, because LoadData writes into
		// the widgets built here.
		CreateAndPlaceObject();
		LoadData(); // fill fields
	}
	
	/**
	 * Lays out one setting per grid row, counting rows with iCurrentRow. The label goes in column
	 * 0. A single field spans columns 1 to 3, and a pair of fields uses columns 1 to 3 and 4 to 6.
	 * Rows that are not created leave their fields null.
	 */
	public void CreateAndPlaceObject()
	{
		setLayout(new GridBagLayout());
		
		java.awt.Dimension dSize;
		// The project form is 100 pixels shorter because the address, server port, client port and
		// history rows are not created for it.
		if (!fIsGeneralMulticast)
            dSize = new java.awt.Dimension(600, 420);
        else
        	dSize = new java.awt.Dimension(600, 520);
        
		setPreferredSize(dSize);
		
        // In the project form, the Enable, Cache location and Delete cache labels end in "*:". The
        // footnote row added at the bottom explains the star.
        String strMulticastAsterisk = ":";
        if (!fIsGeneralMulticast) {
        	strMulticastAsterisk = "*:";
        }

		// Row numbering starts at 1, so grid row 0 stays empty.
		int iCurrentRow = 1;
		
		// cbEnable is created only for a project panel opened outside the wizard. In every other
		// case it stays null, and LoadData, setConfiguration, saveData and restoreData skip it.
		if (!fIsGeneralMulticast && !fIsFromWizard)
		{
			// Enable
			lEnable = new JLabel(WidgetLocale.Lookup("MulticastEnable") + strMulticastAsterisk);
			lEnable.setFont(DefaultFontPB);
			add(lEnable, getConstraint(iCurrentRow, 0, 1, 1.0, true, false, GridBagConstraints.HORIZONTAL));
			
			// The combo shows translated texts, and setConfiguration maps the selected index back
			// into listEnable. For that reason, listEnable and listEnableTranslated must stay in
			// the same order.
			cbEnable = new JComboBox(listEnableTranslated);
			cbEnable.setUI(new MetalComboBoxUI());
			cbEnable.setFont(DefaultFontPB);
			add(cbEnable, getConstraint(iCurrentRow, 1, 3, 1.0, true, true, GridBagConstraints.HORIZONTAL));
			cbEnableBalloon = new BalloonTip(cbEnable,"MulticastEnable");
	
			iCurrentRow++;
		}
		
		// Mode
		lMode = new JLabel(WidgetLocale.Lookup("MulticastMode") + ":");
		lMode.setFont(DefaultFontPB);
		add(lMode, getConstraint(iCurrentRow, 0, 1, 1.0, true, false, GridBagConstraints.HORIZONTAL));

		// The translated list is shown here; setConfiguration turns the selected index back into
		// the listMode value, for example index 1 becomes "Multicast".
		cbMode = new JComboBox(listModeTranslated);
		cbMode.setUI(new MetalComboBoxUI());
		cbMode.setFont(DefaultFontPB);
		add(cbMode, getConstraint(iCurrentRow, 1, 3, 1.0, true, true, GridBagConstraints.HORIZONTAL));
		cbModeBalloon = new BalloonTip(cbMode,"MulticastMode");
		
		// Only SELECTED events are handled, so the DESELECTED event for the old item does not
		// toggle the widgets a second time. The null tests are needed because the address widgets
		// exist only in the general form, and even there they are created after this listener is
		// added.
		cbMode.addItemListener(new ItemListener(){
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED)
	    		{
					// The comparison uses the translated text, because the combo holds translated
					// items and not the raw listMode values.
					if (cbMode.getSelectedItem().equals(WidgetLocale.Lookup("Multicast")))
	    			{
						if (tfAddressStart != null)
	    					tfAddressStart.setEnabled(true);
						
						if (tfAddressEnd != null)
	    					tfAddressEnd.setEnabled(true);
	    				
						if (lAddressRange != null)
	    					lAddressRange.setEnabled(true);
	    			}
					else
	    			{	    			
						if (tfAddressStart != null)
	    					tfAddressStart.setEnabled(false);
						
						if (tfAddressEnd != null)
	    				tfAddressEnd.setEnabled(false);
						
						if (lAddressRange != null)
	    					lAddressRange.setEnabled(false);
	    			}
	    		}		
			}		
		});

		iCurrentRow++;

		// Address range, server port and client ports exist only in the general form. In the
		// project form, the fields below stay null.
		if (fIsGeneralMulticast)
		{
			// This fields not in project
			
			// Address Range
			lAddressRange = new JLabel(WidgetLocale.Lookup("MulticastAddressRange") + ":");
			lAddressRange.setFont(DefaultFontPB);
			// The label and both address fields start disabled. The last step of LoadData enables
			// them when the mode is Multicast.
			lAddressRange.setEnabled(false);
			add(lAddressRange, getConstraint(iCurrentRow, 0, 1, 1.0, true, false, GridBagConstraints.HORIZONTAL));

			// The checkIpAddress call inside CreateIPTextField returns early here, because
			// tfAddressStart is assigned only after the method returns. The same happens for
			// tfAddressEnd below, so the first real check runs on a key release.
			tfAddressStart = CreateIPTextField("");
			tfAddressStart.setFont(DefaultFontPB);
			tfAddressStart.setEnabled(false);
			add(tfAddressStart, getConstraint(iCurrentRow, 1, 3, 1.0, false, false, GridBagConstraints.HORIZONTAL));
			tfAddressStartBalloon = new BalloonTip(tfAddressStart,"_OSDW_MULTICASTADDRESSSTART_");

			tfAddressEnd = CreateIPTextField("");
			tfAddressEnd.setFont(DefaultFontPB);
			tfAddressEnd.setEnabled(false);
			add(tfAddressEnd, getConstraint(iCurrentRow, 4, 3, 1.0, true, true, GridBagConstraints.HORIZONTAL));
			tfAddressEndBalloon = new BalloonTip(tfAddressEnd,"_OSDW_MULTICASTADDRESSEND_");
	
			iCurrentRow++;

			// Server port
			lServerPort = new JLabel(WidgetLocale.Lookup("MulticastServerPort") + ":");
			lServerPort.setFont(DefaultFontPB);
			add(lServerPort, getConstraint(iCurrentRow, 0, 1, 1.0, true, false, GridBagConstraints.HORIZONTAL));

			// The server port is a plain text field, with no pattern filter and no range check,
			// unlike the client port fields.
			tfServerPort = new JTextField();
			tfServerPort.setFont(DefaultFontPB);
			add(tfServerPort, getConstraint(iCurrentRow, 1, 3, 1.0, true, true, GridBagConstraints.HORIZONTAL));
			tfServerPortBalloon = new BalloonTip(tfServerPort,"MulticastServerPort");
	
			iCurrentRow++;
			
			//Client ports
			lClientPorts = new JLabel(WidgetLocale.Lookup("MulticastClientPorts") + ":");
			lClientPorts.setFont(DefaultFontPB);
			add(lClientPorts, getConstraint(iCurrentRow, 0, 1, 1.0, true, false, GridBagConstraints.HORIZONTAL));

			// As with the address fields, the checkPorts call made during creation returns early
			// for both port fields, because the field being built is still null at that point.
			tfPortStart = CreatePortTextField("");
			tfPortStart.setFont(DefaultFontPB);
			add(tfPortStart, getConstraint(iCurrentRow, 1, 3, 1.0, false, false, GridBagConstraints.HORIZONTAL));
			tfPortStartBalloon = new BalloonTip(tfPortStart,"_OSDW_MULTICASTCLIENTPORTSTART_");

			tfPortEnd = CreatePortTextField("");
			tfPortEnd.setFont(DefaultFontPB);
			add(tfPortEnd, getConstraint(iCurrentRow, 4, 3, 1.0, true, true, GridBagConstraints.HORIZONTAL));
			tfPortEndBalloon = new BalloonTip(tfPortEnd,"_OSDW_MULTICASTCLIENTPORTEND_");

			iCurrentRow++;
		}

		// Speed
		lSpeed = new JLabel(WidgetLocale.Lookup("MulticastSpeed") + ":");
		lSpeed.setFont(DefaultFontPB);
		add(lSpeed, getConstraint(iCurrentRow, 0, 1, 1.0, true, false, GridBagConstraints.HORIZONTAL));

		cbSpeed = new JComboBox(listSpeed);
		cbSpeed.setUI(new MetalComboBoxUI());
		cbSpeed.setFont(DefaultFontPB);
		// An editable combo lets the user type a value that is not in the preset list. The pattern
		// set on its editor document below allows either "0" or a number from 1 to 999 with no
		// leading zero.
		cbSpeed.setEditable(true);
		((JTextField)(cbSpeed.getEditor().getEditorComponent())).setDocument(new DocumentJTextFieldFilter("(?:0|[1-9]{1}[0-9]{0,2})"));
		add(cbSpeed, getConstraint(iCurrentRow, 1, 3, 1.0, true, true, GridBagConstraints.HORIZONTAL));
		// The balloon is attached to the editor's text field rather than to the combo itself. The
		// same is done for every editable combo below.
		cbSpeedBalloon = new BalloonTip( ((JTextField)(cbSpeed.getEditor().getEditorComponent())), "MulticastSpeed" );

		iCurrentRow++;

		// Retry count
		lRetryCount = new JLabel(WidgetLocale.Lookup("MulticastRetryCount") + ":");
		lRetryCount.setFont(DefaultFontPB);
		add(lRetryCount, getConstraint(iCurrentRow, 0, 1, 1.0, true, false, GridBagConstraints.HORIZONTAL));

		cbRetryCount = new JComboBox(listRetryCount);
		cbRetryCount.setUI(new MetalComboBoxUI());
		cbRetryCount.setFont(DefaultFontPB);
		cbRetryCount.setEditable(true);
		((JTextField)(cbRetryCount.getEditor().getEditorComponent())).setDocument(new DocumentJTextFieldFilter("[1-9]{1}[0-9]{0,2}"));
		add(cbRetryCount, getConstraint(iCurrentRow, 1, 3, 1.0, true, true, GridBagConstraints.HORIZONTAL));
		cbRetryCountBalloon = new BalloonTip( ((JTextField)(cbRetryCount.getEditor().getEditorComponent())), "MulticastRetryCount" );

		iCurrentRow++;

		// Retry timeout
		lRetryTimeout = new JLabel(WidgetLocale.Lookup("MulticastRetryTimeout") + ":");
		lRetryTimeout.setFont(DefaultFontPB);
		add(lRetryTimeout, getConstraint(iCurrentRow, 0, 1, 1.0, true, false, GridBagConstraints.HORIZONTAL));

		cbRetryTimeout = new JComboBox(listRetryTimeout);
		cbRetryTimeout.setUI(new MetalComboBoxUI());
		cbRetryTimeout.setFont(DefaultFontPB);
		cbRetryTimeout.setEditable(true);
		((JTextField)(cbRetryTimeout.getEditor().getEditorComponent())).setDocument(new DocumentJTextFieldFilter("[1-9]{1}[0-9]{0,4}"));
		add(cbRetryTimeout, getConstraint(iCurrentRow, 1, 3, 1.0, true, true, GridBagConstraints.HORIZONTAL));
		cbRetryTimeoutBalloon = new BalloonTip( ((JTextField)(cbRetryTimeout.getEditor().getEditorComponent())), "MulticastRetryTimeout" );

		iCurrentRow++;

		// Packet size
		lPacketSize = new JLabel(WidgetLocale.Lookup("MulticastPacketSize") + ":");
		lPacketSize.setFont(DefaultFontPB);
		add(lPacketSize, getConstraint(iCurrentRow, 0, 1, 1.0, true, false, GridBagConstraints.HORIZONTAL));

		cbPacketSize = new JComboBox(listPacketSize);
		cbPacketSize.setUI(new MetalComboBoxUI());
		cbPacketSize.setFont(DefaultFontPB);
		cbPacketSize.setEditable(true);
		((JTextField)(cbPacketSize.getEditor().getEditorComponent())).setDocument(new DocumentJTextFieldFilter("[1-9]{1}[0-9]{0,1}"));
		add(cbPacketSize, getConstraint(iCurrentRow, 1, 3, 1.0, true, true, GridBagConstraints.HORIZONTAL));
		cbPacketSizeBalloon = new BalloonTip( ((JTextField)(cbPacketSize.getEditor().getEditorComponent())), "MulticastPacketSize" );

		iCurrentRow++;
		
		// Send ahead
		lSendAhead = new JLabel(WidgetLocale.Lookup("MulticastSendAhead") + ":");
		lSendAhead.setFont(DefaultFontPB);
		add(lSendAhead, getConstraint(iCurrentRow, 0, 1, 1.0, true, false, GridBagConstraints.HORIZONTAL));

		cbSendAhead = new JComboBox(listSendAhead);
		cbSendAhead.setUI(new MetalComboBoxUI());
		cbSendAhead.setFont(DefaultFontPB);
		cbSendAhead.setEditable(true);
		((JTextField)(cbSendAhead.getEditor().getEditorComponent())).setDocument(new DocumentJTextFieldFilter("[1-9]{1}[0-9]{0,2}"));
		add(cbSendAhead, getConstraint(iCurrentRow, 1, 3, 1.0, true, true, GridBagConstraints.HORIZONTAL));
		cbSendAheadBalloon = new BalloonTip( ((JTextField)(cbSendAhead.getEditor().getEditorComponent())), "MulticastSendAhead" );

		iCurrentRow++;

		// Trigger
		lTrigger = new JLabel(WidgetLocale.Lookup("MulticastTrigger") + ":");
		lTrigger.setFont(DefaultFontPB);
		add(lTrigger, getConstraint(iCurrentRow, 0, 1, 1.0, true, false, GridBagConstraints.HORIZONTAL));

		ckTriggerTimer = new JCheckBox();
		ckTriggerTimer.setText(WidgetLocale.Lookup("MulticastTriggerTimer"));
		ckTriggerTimer.setFont(DefaultFontPB);
		// The key listener and the mouse listener below do the same job: they enable
		// cbTriggerTimer exactly when the box is checked. The key listener covers toggling from
		// the keyboard, and the mouse listener covers clicks. Both refer to cbTriggerTimer, which
		// is created further down; that works because the listeners can only fire after
		// construction has finished.
		ckTriggerTimer.addKeyListener(new KeyListener()
		{
			public void keyPressed(KeyEvent e)
	        {}

	        public void keyReleased(KeyEvent e)
	        {
	            if(ckTriggerTimer.isSelected())
	        		cbTriggerTimer.setEnabled(true);
	        	else
	        		cbTriggerTimer.setEnabled(false);
	        }

	        public void keyTyped(KeyEvent e)
	        {}
	    });
		ckTriggerTimer.addMouseListener(new MouseListener()
        {
            public void mouseClicked(MouseEvent e)
            {
            	if(ckTriggerTimer.isSelected())
            		cbTriggerTimer.setEnabled(true);
            	else
            		cbTriggerTimer.setEnabled(false);
            }

            public void mousePressed(MouseEvent e)
            {}

            public void mouseReleased(MouseEvent e)
            {}

            public void mouseEntered(MouseEvent e)
            {}

            public void mouseExited(MouseEvent e)
            {}
        });
		add(ckTriggerTimer, getConstraint(iCurrentRow, 1, 3, 1.0, false, false, GridBagConstraints.HORIZONTAL));
		ckTriggerTimerBalloon = new BalloonTip(ckTriggerTimer,"MulticastTriggerTimer");

		// The combo starts enabled, whatever the checkbox state is. LoadData then sets its enabled
		// state from the checkbox.
		cbTriggerTimer = new JComboBox(listTriggerTimer);
		cbTriggerTimer.setUI(new MetalComboBoxUI());
		cbTriggerTimer.setFont(DefaultFontPB);
		cbTriggerTimer.setEditable(true);
		((JTextField)(cbTriggerTimer.getEditor().getEditorComponent())).setDocument( new DocumentJTextFieldFilter("[1-9]{1}[0-9]{0,2}") );
		add(cbTriggerTimer, getConstraint(iCurrentRow, 4, 3, 1.0, true, true, GridBagConstraints.HORIZONTAL));
		cbTriggerTimerTimeBalloon = new BalloonTip( ((JTextField)(cbTriggerTimer.getEditor().getEditorComponent())), "MulticastTriggerTimerTime" );

		iCurrentRow++;

		ckTriggerCount = new JCheckBox();
		ckTriggerCount.setText(WidgetLocale.Lookup("MulticastTriggerCount"));
		ckTriggerCount.setFont(DefaultFontPB);
		// The listeners here mirror the ones on ckTriggerTimer, but keep cbTriggerCount in step
		// with this box.
		ckTriggerCount.addKeyListener(new KeyListener()
		{
			public void keyPressed(KeyEvent e)
	        {}

	        public void keyReleased(KeyEvent e)
	        {
	            if(ckTriggerCount.isSelected())
	        		cbTriggerCount.setEnabled(true);
	        	else
	        		cbTriggerCount.setEnabled(false);
	        }

	        public void keyTyped(KeyEvent e)
	        {}
	    });
		ckTriggerCount.addMouseListener(new MouseListener()
        {
            public void mouseClicked(MouseEvent e)
            {
            	if(ckTriggerCount.isSelected())
            		cbTriggerCount.setEnabled(true);
            	else
            		cbTriggerCount.setEnabled(false);
            }

            public void mousePressed(MouseEvent e)
            {}

            public void mouseReleased(MouseEvent e)
            {}

            public void mouseEntered(MouseEvent e)
            {}

            public void mouseExited(MouseEvent e)
            {}
        });
		add(ckTriggerCount, getConstraint(iCurrentRow, 1, 3, 1.0, false, false, GridBagConstraints.HORIZONTAL));
		ckTriggerCountBalloon = new BalloonTip(ckTriggerCount,"MulticastTriggerCount");

		cbTriggerCount = new JComboBox(listTriggerCount);
		cbTriggerCount.setUI(new MetalComboBoxUI());
		cbTriggerCount.setFont(DefaultFontPB);
		cbTriggerCount.setEditable(true);
		((JTextField)(cbTriggerCount.getEditor().getEditorComponent())).setDocument( new DocumentJTextFieldFilter("[1-9]{1}[0-9]{0,2}") );
		add(cbTriggerCount, getConstraint(iCurrentRow, 4, 3, 1.0, true, true, GridBagConstraints.HORIZONTAL));
		ckTriggerCountCountBalloon = new BalloonTip( ((JTextField)(cbTriggerCount.getEditor().getEditorComponent())), "MulticastTriggerCountCount" );

		iCurrentRow++;

		// Access through proxy
		lProxyAccess = new JLabel(WidgetLocale.Lookup("MulticastProxyAccess") + ":");
		lProxyAccess.setFont(DefaultFontPB);
		add(lProxyAccess, getConstraint(iCurrentRow, 0, 1, 1.0, true, false, GridBagConstraints.HORIZONTAL));

		// The proxy checkbox state is read only by setConfiguration and saveData, which store it
		// as "Yes"/"No" and "true"/"false" respectively.
		ckProxyAccess = new JCheckBox();
		ckProxyAccess.setText(WidgetLocale.Lookup("MulticastAccessProxy"));
		ckProxyAccess.setFont(DefaultFontPB);
		ckProxyAccess.addKeyListener(new KeyListener()
		{
			public void keyPressed(KeyEvent e)
	        {}

	        public void keyReleased(KeyEvent e)
	        {}

	        public void keyTyped(KeyEvent e)
	        {}
	    });
		ckProxyAccess.addMouseListener(new MouseListener()
        {
            public void mouseClicked(MouseEvent e)
            {}

            public void mousePressed(MouseEvent e)
            {}

            public void mouseReleased(MouseEvent e)
            {}

            public void mouseEntered(MouseEvent e)
            {}

            public void mouseExited(MouseEvent e)
            {}
        });
		add(ckProxyAccess, getConstraint(iCurrentRow, 1, 3, 1.0, true, true, GridBagConstraints.HORIZONTAL));
		ckProxyAccessBalloon = new BalloonTip(ckProxyAccess,"MulticastProxyAccess");

		iCurrentRow++;

		// Cache location
		lCacheLocation = new JLabel(WidgetLocale.Lookup("MulticastCacheLocation") + strMulticastAsterisk);
		lCacheLocation.setFont(DefaultFontPB);
		add(lCacheLocation, getConstraint(iCurrentRow, 0, 1, 1.0, true, false, GridBagConstraints.HORIZONTAL));

		// Entries 0 and 1 are translated words. The remaining entries are drive letters that are
		// the same in listCacheLocationTranslated and listCacheLocation.
		cbCacheLocation = new JComboBox(listCacheLocationTranslated);
		cbCacheLocation.setUI(new MetalComboBoxUI());
		cbCacheLocation.setFont(DefaultFontPB);
		cbCacheLocation.setEditable(true);
		((JTextField)(cbCacheLocation.getEditor().getEditorComponent())).setDocument(
			new DocumentJTextFieldFilter(
				"(" + listCacheLocationTranslated[0] + ")|(" + listCacheLocationTranslated[1] + ")|([A-Za-z^L^l^X^x^W^w])|([A-Za-z^L^l^X^x^W^w][:])|([A-Za-z^L^l^X^x^W^w][:][\\\\])|([A-Za-z^L^l^X^x^W^w][:][\\\\].*)"));
		add(cbCacheLocation, getConstraint(iCurrentRow, 1, 3, 1.0, true, true, GridBagConstraints.HORIZONTAL));
		cbCacheLocationBalloon = new BalloonTip( ((JTextField)(cbCacheLocation.getEditor().getEditorComponent())), "MulticastCacheLocation" );

		iCurrentRow++;

		// Delete cache
		lDeleteCache = new JLabel(WidgetLocale.Lookup("MulticastDeleteCache") + strMulticastAsterisk);
		lDeleteCache.setFont(DefaultFontPB);
		add(lDeleteCache, getConstraint(iCurrentRow, 0, 1, 1.0, true, false, GridBagConstraints.HORIZONTAL));

		// This combo is not editable. setConfiguration maps its selected index into
		// listDeleteCache, for example index 1 becomes "OnSuccess".
		cbDeleteCache = new JComboBox(listDeleteCacheTranslated);
		cbDeleteCache.setUI(new MetalComboBoxUI());
		cbDeleteCache.setFont(DefaultFontPB);
		add(cbDeleteCache, getConstraint(iCurrentRow, 1, 3, 1.0, true, true, GridBagConstraints.HORIZONTAL));
		cbDeleteCacheBalloon = new BalloonTip(cbDeleteCache,"MulticastDeleteCache");

		// The row counter is advanced inside this block, so the project form has no History row at
		// all; the increment after the block then moves to the next free row.
		if (fIsGeneralMulticast)
		{
			iCurrentRow++;

			// History
			lHistory = new JLabel(WidgetLocale.Lookup("MulticastHistory") + ":");
			lHistory.setFont(DefaultFontPB);
			add(lHistory, getConstraint(iCurrentRow, 0, 1, 1.0, true, false, GridBagConstraints.HORIZONTAL));

			cbHistory = new JComboBox(listHistory);
			cbHistory.setUI(new MetalComboBoxUI());
			cbHistory.setFont(DefaultFontPB);
			cbHistory.setEditable(true);
			((JTextField)(cbHistory.getEditor().getEditorComponent())).setDocument(new DocumentJTextFieldFilter("[1-9]{1}[0-9]{0,2}"));
			add(cbHistory, getConstraint(iCurrentRow, 1, 3, 1.0, true, true, GridBagConstraints.HORIZONTAL));
			cbHistoryBalloon = new BalloonTip( ((JTextField)(cbHistory.getEditor().getEditorComponent())), "MulticastHistory" );
		}
		
		iCurrentRow++;

		if (!fIsGeneralMulticast)
		{
			// Footnote for the fields marked with an asterisk
			lAsterisk = new JLabel("*: " + WidgetLocale.Lookup("MulticastAsterisk"));
			lAsterisk.setFont(DefaultFontPB);
			add(lAsterisk, getConstraint(iCurrentRow, 0, 8, 1.0, true, true, GridBagConstraints.HORIZONTAL));
		}
	}

	/**
	 * With no agent, the method has nothing to check and returns true. Otherwise it sends an
	 * OSDGetEnvironment request on every call and returns true only if the action succeeds and
	 * GetLatestResult returns 0. The project id is not used here.
	 */
	public boolean IsModuleReady()
	{
		if (agent == null) return true;
		
		Hashtable parameters = new Hashtable();
		if ( !agent.PerformAction("OSDGetEnvironment", parameters) || agent.GetLatestResult() != 0)
		{
			return false;
		}
		return true;
	}

    /**
     * This method only stores the id. To see the project's values, the caller must call Reload
     * afterwards.
     */
    public void SetProjectId(String strProjectId)
	{
		this.strProjectId = strProjectId;
	} // SetProjectId

	/**
	 * SetAgent and setAgent further down do the same thing: they store the agent and reload the
	 * fields from it.
	 */
	public void SetAgent(AgentXmlProxy agent)
	{
		this.agent = agent;
		Reload();
	} // SetAgent

	/**
	 * Loading is skipped when there is no agent, or when a project panel has an empty id. Neither
	 * field is cleared first, so any setting missing from the reply keeps its current value.
	 */
	public void LoadData()
	{
		if ((agent == null) || ((!fIsGeneralMulticast && strProjectId.isEmpty()))) return;
		
		Hashtable parameters = new Hashtable();
		String strGetCmd;

		if (fIsGeneralMulticast)
		{ // get Node parameters
			strGetCmd = "OSDGetEnvironment";
		}
		else
		{ // get project parameters
			strGetCmd = "OSDGetProject";
			parameters.put("Id", strProjectId);
		}
		
		// Only the boolean returned by PerformAction decides whether the reply is read;
		// GetLatestResult is not checked here.
		if (agent.PerformAction( strGetCmd, parameters))
		{
			// The Name and Value vectors are read as parallel lists, so the value for the name at
			// index n is taken from index n of the Value vector.
			Vector mNameList = agent.GetFieldAsVector("Name");
			Vector mValuList;
			
			if (mNameList != null)
			{
				mValuList = agent.GetFieldAsVector("Value");
				for (int iCount=0; iCount < mNameList.size(); iCount++)
				{
					String strName = ((String)mNameList.elementAt(iCount));
					String strValue = ((String)mValuList.elementAt(iCount));
					// A name is matched by its ending, so both the Prj_ and the Env_ forms fill
					// the same widget. The AddressRange, ServerPort, ClientPorts and History
					// branches use widgets that exist only in the general form, so a project reply
					// is expected not to contain those names.
					if (strName.startsWith("Prj_Multicast") || strName.startsWith("Env_Multicast")) {
						if (strName.endsWith("Enabled")) {
							if (cbEnable != null)	// not created for general settings or from the wizard
								cbEnable.setSelectedItem(WidgetLocale.Lookup(strValue));
						}
						else if (strName.endsWith("Mode"))
							cbMode.setSelectedItem(WidgetLocale.Lookup(strValue));
						else if (strName.endsWith("AddressRange"))
						{
							String[] arrAddress = strValue.split("-");
							if (arrAddress.length == 2)
							{
								tfAddressStart.setText(arrAddress[0]);
								tfAddressEnd.setText(arrAddress[1]);
								tfAddressStart.setBackground(Color.WHITE);
								tfAddressEnd.setBackground(Color.WHITE);
							}
							else
							{
								tfAddressStart.setText("");
								tfAddressEnd.setText("");
								tfAddressStart.setBackground(Color.PINK);
								tfAddressEnd.setBackground(Color.PINK);
							}
						}
						else if (strName.endsWith("ServerPort"))
							tfServerPort.setText(strValue);
						else if (strName.endsWith("ClientPorts"))
						{
							// Example: "4000-4100" fills the port fields with 4000 and 4100. A
							// value with any other number of dash-separated parts clears both
							// fields, tints them pink and reports false through
							// SetEnableNextButton.
							String[] arrPorts = strValue.split("-");
							if (arrPorts.length == 2)
							{
								tfPortStart.setText(arrPorts[0]);
								tfPortEnd.setText(arrPorts[1]);
								tfPortStart.setBackground(Color.WHITE);
								tfPortEnd.setBackground(Color.WHITE);
							}
							else
							{
								tfPortStart.setText("");
								tfPortEnd.setText("");
								tfPortStart.setBackground(Color.PINK);
								tfPortEnd.setBackground(Color.PINK);
								SetEnableNextButton(false);
							}
						}
						else if (strName.endsWith("Speed"))
							cbSpeed.getEditor().setItem(strValue);
						else if (strName.endsWith("RetryCount"))
							cbRetryCount.getEditor().setItem(strValue);
						else if (strName.endsWith("RetryTimeout"))
							cbRetryTimeout.getEditor().setItem(strValue);
						else if (strName.endsWith("PacketSize"))
							cbPacketSize.getEditor().setItem(strValue);
						else if (strName.endsWith("SendAhead"))
							cbSendAhead.getEditor().setItem(strValue);
						else if (strName.endsWith("Trigger"))
						{
							// "TriggerBoth", "TriggerTime" and "TriggerCount" set the two
							// checkboxes as their names say. Any other value, including
							// "TriggerNone", clears both. Each combo's enabled state is set
							// together with its checkbox, because setSelected does not run the
							// mouse or key listeners.
							if (strValue.equals("TriggerBoth"))
							{
								ckTriggerTimer.setSelected(true);
								cbTriggerTimer.setEnabled(true);

								ckTriggerCount.setSelected(true);
								cbTriggerCount.setEnabled(true);
							}
							else if (strValue.equals("TriggerTime"))
							{
								ckTriggerTimer.setSelected(true);
								cbTriggerTimer.setEnabled(true);

								ckTriggerCount.setSelected(false);
								cbTriggerCount.setEnabled(false);
							}
							else if (strValue.equals("TriggerCount"))
							{
								ckTriggerTimer.setSelected(false);
								cbTriggerTimer.setEnabled(false);

								ckTriggerCount.setSelected(true);
								cbTriggerCount.setEnabled(true);
							}
							else
							{
								ckTriggerTimer.setSelected(false);
								cbTriggerTimer.setEnabled(false);

								ckTriggerCount.setSelected(false);
								cbTriggerCount.setEnabled(false);
							}
						}
						else if (strName.endsWith("TriggerTimer"))
							cbTriggerTimer.getEditor().setItem(strValue);
						else if (strName.endsWith("TriggerCount"))
							cbTriggerCount.getEditor().setItem(strValue);
						else if (strName.endsWith("ProxyAccess"))
						{
							// Only the exact text "Yes" checks the box; any other value unchecks
							// it.
							if (strValue.equals("Yes"))
								ckProxyAccess.setSelected(true);
							else
								ckProxyAccess.setSelected(false);
						}
						else if (strName.endsWith("CacheLocation"))
						{
							// A stored key whose translation matches entry 0 or entry 1 of the
							// translated list is shown translated. Any other value, such as a
							// drive path, is shown as stored.
							if ( listCacheLocationTranslated[0].equals(WidgetLocale.Lookup(strValue))
							||   listCacheLocationTranslated[1].equals(WidgetLocale.Lookup(strValue)) )
								cbCacheLocation.getEditor().setItem(WidgetLocale.Lookup(strValue));
							else cbCacheLocation.getEditor().setItem(strValue);
						}
						else if (strName.endsWith("DeleteCache"))
							cbDeleteCache.setSelectedItem(WidgetLocale.Lookup(strValue));
						else if (strName.endsWith("History"))
							cbHistory.getEditor().setItem(strValue);
					}
				}
			}
		}
		
		// The mode listener fires only when the selection actually changes. If the loaded mode
		// equals the item that was already selected, no event arrives, so the address widgets are
		// brought in line with the mode here.
		if (cbMode.getSelectedItem().equals(WidgetLocale.Lookup("Multicast")))
		{
			if (tfAddressStart != null)
				tfAddressStart.setEnabled(true);
			if (tfAddressEnd != null)
				tfAddressEnd.setEnabled(true);
			if (lAddressRange != null)
				lAddressRange.setEnabled(true);
		}
		else
		{
			if (tfAddressStart != null)
				tfAddressStart.setEnabled(false);
			if (tfAddressEnd != null)
				tfAddressEnd.setEnabled(false);
			if (lAddressRange != null)
				lAddressRange.setEnabled(false);
		}

		// Repeats the checkbox-to-combo syncing so that the state is correct even when the reply
		// contained no Trigger entry.
		if (ckTriggerTimer.isSelected())
		{
			if (cbTriggerTimer != null)
				cbTriggerTimer.setEnabled(true);
		} else {
			if (cbTriggerTimer != null)
				cbTriggerTimer.setEnabled(false);
		}

		if (ckTriggerCount.isSelected())
		{
			if (cbTriggerCount != null)
				cbTriggerCount.setEnabled(true);
		} else {
			if (cbTriggerCount != null)
				cbTriggerCount.setEnabled(false);
		}
	}

	/**
	 * Collects every created widget under a "Multicast..." key, without the Prj_/Env_ prefix used
	 * on the reply side, and sends the set to the agent. The agent must not be null here. Returns
	 * false if the action fails, and also if the agent reports a non-zero result, in which case an
	 * error dialog is shown; it returns true only for result 0.
	 */
	public boolean setConfiguration()
	{
		Hashtable parameters = new Hashtable();
		String strSetCmd;
		
		if (cbEnable != null) // only project
			parameters.put("MulticastEnabled", listEnable[cbEnable.getSelectedIndex()]);
		if (cbMode != null)
			parameters.put("MulticastMode", listMode[cbMode.getSelectedIndex()]);
		if (tfAddressStart != null && tfAddressEnd != null)
			parameters.put("MulticastAddressRange", tfAddressStart.getText() + "-" + tfAddressEnd.getText());
		if (tfServerPort != null)
			parameters.put("MulticastServerPort", tfServerPort.getText());
		if (tfPortStart != null && tfPortEnd != null)
			parameters.put("MulticastClientPorts", tfPortStart.getText() + "-" + tfPortEnd.getText());
		if (cbSpeed != null)
			parameters.put("MulticastSpeed", cbSpeed.getEditor().getItem());
		if (cbRetryCount != null)
			parameters.put("MulticastRetryCount", cbRetryCount.getEditor().getItem());
		if (cbRetryTimeout != null)
			parameters.put("MulticastRetryTimeout", cbRetryTimeout.getEditor().getItem());
		if (cbPacketSize != null)
			parameters.put("MulticastPacketSize", cbPacketSize.getEditor().getItem());
		if (cbSendAhead != null)
			parameters.put("MulticastSendAhead", cbSendAhead.getEditor().getItem());
		// Checkbox states map to values as follows: both checked gives TriggerBoth, timer only
		// gives TriggerTime, count only gives TriggerCount, and neither gives TriggerNone. These
		// are the values LoadData reads back.
		if (ckTriggerTimer != null && ckTriggerCount != null)
		{
			String strTrigger = null;

			if (ckTriggerTimer.isSelected())
			{
				if (ckTriggerCount.isSelected())
					strTrigger = "TriggerBoth";
				else
					strTrigger = "TriggerTime";
			} else {
				if (ckTriggerCount.isSelected())
					strTrigger = "TriggerCount";
				else
					strTrigger = "TriggerNone";
			}
			parameters.put("MulticastTrigger", strTrigger);
		}
		if (cbTriggerTimer != null)
			parameters.put("MulticastTriggerTimer", cbTriggerTimer.getEditor().getItem());
		if (cbTriggerCount != null)
			parameters.put("MulticastTriggerCount", cbTriggerCount.getEditor().getItem());
		if (ckProxyAccess != null)
		{
			if (ckProxyAccess.isSelected())
				parameters.put("MulticastProxyAccess", "Yes");
			else
				parameters.put("MulticastProxyAccess", "No");
		}
		if (cbCacheLocation != null)
		{
			// Editor text equal to translated entry 0 is sent as "Automatic", and text equal to
			// entry 1 as "System". Anything else, such as "D:\Cache" or a bare drive letter, is
			// sent as typed.
			if ( listCacheLocationTranslated[0].equals(cbCacheLocation.getEditor().getItem())
			|| 	 listCacheLocationTranslated[1].equals(cbCacheLocation.getEditor().getItem()) )
				parameters.put("MulticastCacheLocation", listCacheLocation[listCacheLocationTranslated[0].equals(cbCacheLocation.getEditor().getItem()) ? 0 : 1]);
			else parameters.put("MulticastCacheLocation", cbCacheLocation.getEditor().getItem());
		}
		if (cbDeleteCache != null)
			parameters.put("MulticastDeleteCache", listDeleteCache[cbDeleteCache.getSelectedIndex()]);
		if (cbHistory != null)
			parameters.put("MulticastHistory", cbHistory.getEditor().getItem());
		if (fIsGeneralMulticast)
		{ // set Node parameters
			strSetCmd = "OSDSetEnvironment";
		}
		else
		{ // set project parameters
			strSetCmd = "OSDSetProject";
			// Only project requests carry the Id key; environment requests do not have one.
			parameters.put("Id", strProjectId);
		}

		if (agent.PerformAction( strSetCmd, parameters))
		{
			int result = agent.GetLatestResult();
			if (result != 0)
			{
				// The message key is built from the result code, so result 5 looks up
				// "_ERRORCODE_5_".
				OptionPane.ShowMessageDialog(console, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_"+result+"_") , JOptionPane.ERROR_MESSAGE);
				return false;
			}
			else return true;
			
		} else {
			return false;
		} // if present
	} // setConfiguration


	/**
	 * Every cell gets 5-pixel top and bottom insets and 10-pixel side insets. Despite its name,
	 * fAlignRight set to true anchors the cell to the WEST, while false anchors it to the NORTH.
	 */
	private GridBagConstraints getConstraint(int iRow, int iColumn, int iColSpan, double dWeightX, boolean fAlignRight, boolean fExpandHorizontal, int fill_type)
	{
		GridBagConstraints bgc = new GridBagConstraints();
		bgc.gridy = iRow;
		bgc.gridx = iColumn;
		bgc.gridwidth = iColSpan;
		bgc.weightx = dWeightX;
		bgc.fill = fill_type;
		bgc.insets = new Insets(5,10,5,10);
		if (fAlignRight == false)
			bgc.anchor = GridBagConstraints.NORTH;
		else bgc.anchor = GridBagConstraints.WEST;

		return bgc;
	} // getConstraint

	public JTextField CreateIPTextField(String strIP)
	{
		String str = "(?:" + this.regexInt_0_255 + "\\.?|" + this.regexInt_0_255 + "\\." + this.regexInt_0_255 + "\\.?|" + this.regexInt_0_255 + "\\." + this.regexInt_0_255 + "\\." + this.regexInt_0_255 + "\\.?|" + this.regexInt_0_255 + "\\." + this.regexInt_0_255 + "\\." + this.regexInt_0_255 + "\\." + this.regexInt_0_254 + ")" ;
	    final JTextField field = new JTextField (new DocumentJTextFieldFilter ( str ), "", 15);
	    field.setText(strIP);

	    field.addKeyListener(new KeyListener()
	    {
	        public void keyPressed(KeyEvent e)
	        {}

	        public void keyReleased(KeyEvent e)
	        {
	        	// The field passed in is not what gets checked: checkIpAddress always validates
	        	// both address fields together, because the range depends on both.
	        	checkIpAddress(field);
	        }

	        public void keyTyped(KeyEvent e)
	        {}
	    });

	    checkIpAddress(field);

	    return field;
	} // CreateIPTextField
	
	private void checkIpAddress(JTextField field)
	{
		boolean fError = false; // no error
		String s1="", s2 = "";
		String regexIP = "(?:" + this.regexInt_0_255 + "\\." + this.regexInt_0_255 + "\\." + this.regexInt_0_255 + "\\." + this.regexInt_0_254 + ")" ;

		if (tfAddressStart == null || tfAddressEnd == null) return;
		
		if (this.tfAddressStart.getText().equals("")) {
			this.tfAddressStart.setBackground(Color.PINK);
			fError = true;	// error
		} else {
			s1 = this.tfAddressStart.getText();
			// s1 != 127.0.0.1
			if ( s1.equals("127.0.0.1") || !s1.matches(regexIP)) {
				this.tfAddressStart.setBackground(Color.PINK);
				fError = true;	// error
			}
			else
				this.tfAddressStart.setBackground(Color.WHITE);
		}

		if (this.tfAddressEnd.getText().equals("")) {
			this.tfAddressEnd.setBackground(Color.PINK);
			fError = true;	// error
		} else {
			s2 = this.tfAddressEnd.getText();
			// s2 != 127.0.0.1
			if ( s2.equals("127.0.0.1") || !s2.matches(regexIP)) {
				this.tfAddressEnd.setBackground(Color.PINK);
				fError = true;	// error
			}
			else	// valid End IP
				this.tfAddressEnd.setBackground(Color.WHITE);
		}

		if (fError) {	// found error at input fields:
			SetEnableNextButton(false);	// disable next button
			return;	// exit - error in IP
		}

		// No errors at IP begin&end input fields:
		// check the relation IP_Start <= IP_End (the start IP, read as one
		// whole address, may not be greater than the end IP - else error in range):
		String[] arrAddressStart = s1.split("\\.");
		String[] arrAddressEnd = s2.split("\\.");

		if (arrAddressStart.length >= 4 && arrAddressEnd.length >= 4 &&
			AddressValue(arrAddressStart) <= AddressValue(arrAddressEnd) )
		{ 
			this.tfAddressStart.setBackground(Color.WHITE);
			this.tfAddressEnd.setBackground(Color.WHITE);
			EnableContinue(true);
		} else
		{
			this.tfAddressStart.setBackground(Color.PINK);
			this.tfAddressEnd.setBackground(Color.PINK);
			EnableContinue(false);
		} // if arrAddress 'Start < End'
	} // checkIpAddress

	// The four parts of an IP address read as one whole number, the first part highest
	private static long AddressValue(String[] arrAddress)
	{
		// The multipliers are 2 to the power 24, 16 and 8. They are long values so the sum cannot
		// overflow an int: for example, 239 * 16777216 = 4009754624, which is above
		// Integer.MAX_VALUE. Leading zeros parse as decimal, so "010" counts as 10.
		return (new Integer(arrAddress[0])).intValue() * 16777216L + (new Integer(arrAddress[1])).intValue() * 65536L +
			(new Integer(arrAddress[2])).intValue() * 256L + (new Integer(arrAddress[3])).intValue();
	}
	
	public JTextField CreatePortTextField(String strPort)
	{
		// The pattern allows 1 to 99999; checkPorts narrows that to 65535. The field is 5 columns
		// wide.
		final JTextField field = new JTextField (new DocumentJTextFieldFilter("(?:[1-9]{1}[0-9]{0,4})"), "", 5);
		field.setText(strPort);

	    field.addKeyListener(new KeyListener()
	    {
	        public void keyPressed(KeyEvent e)
	        {}

	        public void keyTyped(KeyEvent e)
	        {}

	        public void keyReleased(KeyEvent e)
	        {	        	
	        	checkPorts();
	        }
	    });

	    checkPorts();
	    return field;
	} // CreatePortTextField

	/**
	 * Each field must be non-empty and between 1 and 65535, and the start must not exceed the end.
	 * For example, 70000 tints its field pink, and a start of 5000 with an end of 4000 tints both
	 * fields pink and passes false to EnableContinue. If either field fails on its own, the method
	 * returns without calling EnableContinue, so the next-button state stays as it was.
	 */
	private void checkPorts()
	{
		boolean fError = false; // no error
		Integer inVal1 = 0, inVal2 = 0;

		// Check fields for correct in itself (correct range of values)
		if (tfPortStart == null || tfPortEnd == null) return;
		// 1 port
		if (this.tfPortStart.getText().equals("")) {
			this.tfPortStart.setBackground(Color.PINK);
			fError = true;	// error
		}
		else {
			inVal1 = new Integer(this.tfPortStart.getText());

			if ((inVal1.intValue() < 1) || (inVal1.intValue() > 65535)) {
				this.tfPortStart.setBackground(Color.PINK);
				fError = true;
			} else this.tfPortStart.setBackground(Color.WHITE);
		}
		// 2 port
		if (this.tfPortEnd.getText().equals("")) {
			this.tfPortEnd.setBackground(Color.PINK);
			fError = true;	// error
		}
		else {
			inVal2 = new Integer(this.tfPortEnd.getText());

			if ((inVal2.intValue() < 1) || (inVal2.intValue() > 65535)) {
				this.tfPortEnd.setBackground(Color.PINK);
				fError = true;
			} else this.tfPortEnd.setBackground(Color.WHITE);
		}

		if (fError) return;	// found some error at fields input
		
		// Check fields for correct in relation (port1 <= port2):
		// Check: if (inVal1 <= inVal2) then correct else error.
		if (inVal1.intValue() <= inVal2.intValue()) {
			this.tfPortStart.setBackground(Color.WHITE);
			this.tfPortEnd.setBackground(Color.WHITE);
			EnableContinue(true);
		} else {
			this.tfPortStart.setBackground(Color.PINK);
			this.tfPortEnd.setBackground(Color.PINK);
			EnableContinue(false);
		}
	} // checkPorts

	// SetEnableNextButton - empty hook, may be overridden
	public void SetEnableNextButton(boolean enable) {}

	/**
	 * Reloads the fields from the agent, using the current strProjectId in the project form.
	 */
	public void Reload()
	{
		LoadData();
	} // reload

	public void setAgent(AgentXmlProxy agent)
	{
		this.agent = agent;
		Reload();
	} // setAgent

	/**
	 * Routes all validation results to the overridable hook, so a subclass sees every result
	 * through SetEnableNextButton.
	 */
	private void EnableContinue(boolean enable)
	{
		SetEnableNextButton(enable);
	} // EnableContinue

	/**
	 * Always returns false.
	 */
	public boolean ImportantChange()
	{
		return false;
	}	
	
    /**
     * Stores the values of the created widgets in a fixed order: selected items and text as
     * stored, and checkbox states as "true" or "false". restoreData reads them back in the same
     * order, so the two methods must be changed together.
     */
    public void saveData()
    {
        if(vecSave == null)
            vecSave = new Vector();
        // Clearing the vector stops repeated saves from adding to an older snapshot.
        vecSave.clear();
        if (cbEnable != null)	// if not general (multicast) mode:
            vecSave.add(cbEnable.getSelectedItem());
        if (cbMode != null)
            vecSave.add(cbMode.getSelectedItem());
        if (tfAddressStart != null)
            vecSave.add(tfAddressStart.getText());
        if (tfAddressEnd != null)
            vecSave.add(tfAddressEnd.getText());
        if (tfServerPort != null)
            vecSave.add(tfServerPort.getText());
        if (tfPortStart != null)
            vecSave.add(tfPortStart.getText());
        if (tfPortEnd != null)
            vecSave.add(tfPortEnd.getText());
        if (cbSpeed != null)
            vecSave.add(cbSpeed.getEditor().getItem());
        if (cbRetryCount != null)
            vecSave.add(cbRetryCount.getEditor().getItem());
        if (cbRetryTimeout != null)
            vecSave.add(cbRetryTimeout.getEditor().getItem());
        if (cbPacketSize != null)
            vecSave.add(cbPacketSize.getEditor().getItem());
        if (cbSendAhead != null)
            vecSave.add(cbSendAhead.getEditor().getItem());
        if (ckTriggerTimer != null)	
            vecSave.add(String.valueOf(ckTriggerTimer.isSelected()));
        if (ckTriggerCount != null)	
            vecSave.add(String.valueOf(ckTriggerCount.isSelected()));		
        if (cbTriggerTimer != null)
            vecSave.add(cbTriggerTimer.getEditor().getItem());
        if (cbTriggerCount != null)
            vecSave.add(cbTriggerCount.getEditor().getItem());
        if (ckProxyAccess != null)	
            vecSave.add(String.valueOf(ckProxyAccess.isSelected()));
        if (cbCacheLocation != null)
            vecSave.add(cbCacheLocation.getEditor().getItem());
        if (cbDeleteCache != null)
            vecSave.add(cbDeleteCache.getSelectedItem());
        if (cbHistory != null)
            vecSave.add(cbHistory.getEditor().getItem());
    }
	
    /**
     * The index i advances only for widgets that exist, which mirrors the null tests in saveData.
     * The snapshot therefore has to come from a panel with the same set of widgets. The restored
     * values are then sent to the agent by setConfiguration, and its result is not checked.
     */
    public void restoreData()
    {
        int i = 0;
        if(cbEnable != null)
            cbEnable.setSelectedItem((String)vecSave.elementAt(i++)); 
        if(cbMode != null)	
            cbMode.setSelectedItem((String)vecSave.elementAt(i++)); 
        if(tfAddressStart != null)
            tfAddressStart.setText((String)vecSave.elementAt(i++));
        if(tfAddressEnd != null)
            tfAddressEnd.setText((String)vecSave.elementAt(i++));
        if(tfServerPort != null)
            tfServerPort.setText((String)vecSave.elementAt(i++));
        if(tfPortStart != null)
            tfPortStart.setText((String)vecSave.elementAt(i++));
        if(tfPortEnd != null)
            tfPortEnd.setText((String)vecSave.elementAt(i++));
        if(cbSpeed != null)
            cbSpeed.getEditor().setItem((String)vecSave.elementAt(i++));
        if(cbRetryCount != null)
            cbRetryCount.getEditor().setItem((String)vecSave.elementAt(i++)); 
        if(cbRetryTimeout != null)	
            cbRetryTimeout.getEditor().setItem((String)vecSave.elementAt(i++)); 
        if(cbPacketSize != null)
            cbPacketSize.getEditor().setItem((String)vecSave.elementAt(i++));
        if(cbSendAhead != null)
            cbSendAhead.getEditor().setItem((String)vecSave.elementAt(i++));
        // setSelected does not run the mouse or key listeners on the checkboxes, so this method
        // leaves the enabled state of cbTriggerTimer and cbTriggerCount unchanged.
        if(ckTriggerTimer != null)
            ckTriggerTimer.setSelected(Boolean.valueOf((String)vecSave.elementAt(i++)));
        if(ckTriggerCount != null)
            ckTriggerCount.setSelected(Boolean.valueOf((String)vecSave.elementAt(i++)));
        if(cbTriggerTimer != null)
            cbTriggerTimer.getEditor().setItem((String)vecSave.elementAt(i++));
        if(cbTriggerCount != null)
            cbTriggerCount.getEditor().setItem((String)vecSave.elementAt(i++)); 
        if(ckProxyAccess != null)
            ckProxyAccess.setSelected(Boolean.valueOf((String)vecSave.elementAt(i++)));
        if(cbCacheLocation != null)
            cbCacheLocation.getEditor().setItem((String)vecSave.elementAt(i++));
        if(cbDeleteCache != null)
            cbDeleteCache.setSelectedItem((String)vecSave.elementAt(i++));
        if(cbHistory != null)
            cbHistory.getEditor().setItem((String)vecSave.elementAt(i++));
        setConfiguration();
    }	

	private ConsoleNodeServices console = null;
	private AgentXmlProxy agent = null;
	
	/**
	 * Holds the snapshot written by saveData. It is null until saveData first runs.
	 */
	private Vector vecSave = null;
	
	private String strProjectId = null;

	/**
	 * The preset lists only offer starting choices; the editable combos also accept any other
	 * number their editor pattern allows.
	 */
	private String[] listSpeed = {"0", "10", "25", "50", "75", "100", "250", "500", "750"};
	private String[] listPacketSize = {"1", "4", "8", "16", "32", "64"};
	private String[] listSendAhead = {"1", "2", "3", "5", "10", "20", "50", "100"};
	private String[] listRetryTimeout = {"50", "100", "200", "500", "1000"};
	private String[] listTriggerTimer = {"1", "5", "10", "30", "45", "60", "120"};
	private String[] listTriggerCount = {"1", "5", "10", "20", "50", "100"};
	/**
	 * Kept index-parallel with listCacheLocation: setConfiguration turns the translated entries 0
	 * and 1 back into "Automatic" and "System".
	 */
	private String[] listCacheLocationTranslated = {WidgetLocale.Lookup("Automatic"), WidgetLocale.Lookup("System"), "C", "D", "E", "F", "G", "H", "I", "J", "K", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "Y", "Z"};
	private String[] listCacheLocation = {"Automatic", "System", "C", "D", "E", "F", "G", "H", "I", "J", "K", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "Y", "Z"};
	/**
	 * Kept index-parallel with listDeleteCacheTranslated, because setConfiguration maps the
	 * selected index from one into the other.
	 */
	private String[] listDeleteCache = {"Always", "OnSuccess", "Never"};
	private String[] listDeleteCacheTranslated = {WidgetLocale.Lookup("Always"), WidgetLocale.Lookup("OnSuccess"), WidgetLocale.Lookup("Never")};
	/**
	 * Kept index-parallel with listModeTranslated for the same index mapping.
	 */
	private String[] listMode = {"Broadcast", "Multicast"};
	private String[] listModeTranslated = {WidgetLocale.Lookup("Broadcast"), WidgetLocale.Lookup("Multicast")};
	private String[] listRetryCount = {"5", "10", "20", "50", "100"};
	private String[] listHistory = {"10", "20", "30", "45", "60", "90", "120"};
	/**
	 * Kept index-parallel with listEnableTranslated; the untranslated value is what
	 * setConfiguration sends.
	 */
	private String[] listEnable = {"TRUE", "FALSE"};
	private String[] listEnableTranslated = {WidgetLocale.Lookup("TRUE"), WidgetLocale.Lookup("FALSE")};
	/**
	 * The alternatives match 100 to 199, 200 to 249, 250 to 255 and 0 to 99, each allowing leading
	 * zeros, so "007" also passes.
	 */
	private String regexInt_0_255 = "(?:(?:0*1\\d{2})|(?:0*2[0-4]\\d)|(?:0*25[0-5])|(?:0*\\d{1,2}))";
	/**
	 * Same as regexInt_0_255 except that the third alternative stops at 254; it is used only for
	 * the last part of an address.
	 */
	private String regexInt_0_254 = "(?:(?:0*1\\d{2})|(?:0*2[0-4]\\d)|(?:0*25[0-4])|(?:0*\\d{1,2}))";

    private JLabel lMode = null;
    private JLabel lAddressRange = null;
    private JLabel lServerPort = null;
    private JLabel lClientPorts = null;
    private JLabel lSpeed = null;
    private JLabel lEnable = null;
    private JLabel lPacketSize = null;
    private JLabel lSendAhead = null;
    private JLabel lRetryCount = null;
    private JLabel lRetryTimeout = null;
    private JLabel lCacheLocation = null;
    private JLabel lDeleteCache = null;
    private JLabel lTrigger = null;
    private JLabel lProxyAccess = null;
    private JLabel lHistory = null;
    private JLabel lAsterisk = null;

    /**
     * These five fields are created only in the general form, so they are null in a project panel.
     */
    private JTextField tfAddressStart = null;
    private JTextField tfAddressEnd = null;
    private JTextField tfServerPort = null;
    private JTextField tfPortStart = null;
    private JTextField tfPortEnd = null;

    /**
     * cbEnable is null except in a project panel opened outside the wizard, and cbHistory is null
     * except in the general form.
     */
    private JComboBox cbMode = null;
    private JComboBox cbSpeed = null;
    private JComboBox cbEnable = null;
    private JComboBox cbPacketSize = null;
    private JComboBox cbSendAhead = null;
    private JComboBox cbRetryTimeout = null;
    private JComboBox cbCacheLocation = null;
    private JComboBox cbDeleteCache = null;
    private JComboBox cbTriggerTimer = null;
    private JComboBox cbTriggerCount = null;
    private JComboBox cbRetryCount = null;
    private JComboBox cbHistory = null;

    private JCheckBox ckTriggerTimer = null;
    private JCheckBox ckTriggerCount = null;
    private JCheckBox ckProxyAccess = null;


    /**
     * Each BalloonTip created in CreateAndPlaceObject is built from a widget and a lookup key, and
     * is kept in these fields.
     */
    private BalloonTip cbModeBalloon,
                      tfAddressStartBalloon,
                      tfAddressEndBalloon,
                      tfPortStartBalloon,
                      tfPortEndBalloon,
                      cbSpeedBalloon,
                      cbPacketSizeBalloon,
                      cbSendAheadBalloon,
                      cbRetryTimeoutBalloon,
                      cbCacheLocationBalloon,
                      cbDeleteCacheBalloon,
                      cbTriggerTimerBalloon,
                      cbTriggerCountBalloon,
                      ckTriggerTimerBalloon,
                      cbTriggerTimerTimeBalloon,
                      ckTriggerCountBalloon,
                      ckTriggerCountCountBalloon,
                      ckProxyAccessBalloon,
                      tfServerPortBalloon,
                      cbRetryCountBalloon,
                      cbHistoryBalloon,
                      cbEnableBalloon;


	/**
	 * Set by the constructor before the widgets are built, and applied to every label, field,
	 * combo and checkbox.
	 */
	private java.awt.Font DefaultFontPB = null;
	
	/**
	 * These defaults are overwritten by the constructor before CreateAndPlaceObject reads them.
	 */
	private boolean fIsGeneralMulticast = true;
	private boolean fIsFromWizard = false;
}

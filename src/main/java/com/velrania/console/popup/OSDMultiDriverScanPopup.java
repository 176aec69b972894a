/*
 * Shows a dialog that asks the agent to scan a remote folder for drivers, shows its progress and
 * counters, and on OK attaches the result to a driver tag that it creates if needed. The
 * constructor builds the grid of widgets and loads the tag list from the agent into the editable
 * tag combo. Choosing a folder starts a commit-pass scan, and a repeating Swing timer then polls
 * the agent every two seconds through ExecuteScan. Each reply rewrites the counters, progress bar,
 * status label and OK/Cancel enablement. The current tag id, the timer and the cancel flag are
 * shared by the click handlers and ExecuteScan, and an id of "0" means the typed tag does not
 * exist yet.
 */
package com.velrania.console.popup;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.BalloonTip;
import com.velrania.console.utils.CollectableComboBox;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.RemoteBrowserPopup;
import com.velrania.console.utils.WidgetLocale;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.Timer;

/**
 * Modal-style popup built on PopupBase; all agent traffic goes through the AgentXmlProxy given to
 * the constructor, and every screen update comes from ExecuteScan replies.
 */
@SuppressWarnings("serial")
public class OSDMultiDriverScanPopup extends PopupBase 
{	
	public OSDMultiDriverScanPopup(ConsoleNodeServices inrconsoleNodeServices, AgentXmlProxy inragent, String inrstrTagName)
	{
		// The title comes from the locale table; the services object is also kept locally for the
		// dialogs this class opens itself.
		super(WidgetLocale.Lookup("_ACTION_SCAN_DRIVER_"), inrconsoleNodeServices);

		consoleNodeServices	= inrconsoleNodeServices;
		agent				= inragent;
		strInitialTagName	= inrstrTagName;

		// Minimum popup size in pixels, set before the widgets are built and packed.
		POPUP_MINIMUM_SIZE_X	= 320;
		POPUP_MINIMUM_SIZE_Y	= 220;

		// The balloon tip button and widgets are created before pack() so the packed size includes
		// them.
		AddBalloonTipButton();
		/*************************************************/
		/* Create all elements present in the popup		*/
		/*************************************************/
		CreateAndPlaceObject();

		pack();
		
		

		new Thread("threadTransferFile")
		{
			public void run()
			{
			}
		};
		
		/**************************************/
		// Tag name.
		if (strInitialTagName.isEmpty())
		{
			// With no initial tag the combo editor shows a grey hint; the grey colour is what the
			// focus listener later checks to tell the hint from real text.
			cbTags.getEditor().setItem(WidgetLocale.Lookup("_HOWTO_TAGNAME_"));
			cbTags.getEditor().getEditorComponent().setForeground(colorGrey);
		}
		else
		{
			// The explicit TagNameChanged call fills description, notes and strCurrentTagId from
			// the loaded list, so a preset tag that exists starts with its stored id rather than
			// "0".
			cbTags.setSelectedItem(strInitialTagName);
			TagNameChanged("comboBoxChanged");
		}
		/**************************************/		
	}

	/**
	 * Builds every widget and places it on one GridBagLayout panel, one logical row per iLine
	 * offset: path, status, progress bar, three rows of counter pairs, then tag, description and
	 * notes.
	 */
	private void CreateAndPlaceObject()
	{
		mainPanel = new JPanel();
		mainPanel.setLayout(new GridBagLayout());
		// Preferred size of the inner panel; pack() in the constructor sizes the popup from it.
		mainPanel.setPreferredSize(new Dimension(450, 280));
		// Base row index; every later row is placed at iLine plus an offset, so moving this value
		// shifts the whole grid.
		int iLine = 1;

		/*************************************************/
		/* Add Scan Path label object							*/
		/*************************************************/
		lScanPath = new JLabel(WidgetLocale.Lookup("ScanPath"));
		lScanPath.setFont(DefaultFontPB);
		
		// The label takes grid column 0; the path field spans columns 1 to 3 and the Select button
		// sits in column 4.
		mainPanel.add(lScanPath, getConstraint(iLine, 0, 1, 1.0d, true, false, GridBagConstraints.HORIZONTAL));
		/*************************************************/

		/*************************************************/
		/* Add Scan Path field and selection button			*/
		/*************************************************/
		tfScanPath = new JTextField();
		tfScanPath.setFont(DefaultFontPB);
		// The path field is disabled, so the path can only be set from the remote folder browser
		// behind the Select button.
		tfScanPath.setEnabled(false);
		// Attaches a key listener whose three handlers do nothing.
		setKeyListener(tfScanPath);
		mainPanel.add(tfScanPath, getConstraint(iLine, 1, 3, 3.0d, true, false, GridBagConstraints.HORIZONTAL));
		// Each BalloonTip is bound to one widget with a locale key for its help text; the
		// reference is kept in a field.
		tfScanPathBalloon = new BalloonTip(tfScanPath, "ScanPath");

		buttonSelectScanPath = new JButton(WidgetLocale.Lookup("_COLNAME_SELECT_"));
		mainPanel.add(buttonSelectScanPath, getConstraint(iLine, 4, 1, 1.0d, true, true, GridBagConstraints.HORIZONTAL));
		buttonSelectScanPath.addActionListener(
		        new java.awt.event.ActionListener()
		        {
		            public void actionPerformed(java.awt.event.ActionEvent e)
		            {
		            	buttonSelectScanPath(e);
		            }
		        }
		    );
		buttonSelectScanPath.setToolTipText(WidgetLocale.Lookup("_TOOLTIP_SELECT_SCANDIR_"));
		/*************************************************/
		
		this.lStatusValue = new JLabel(WidgetLocale.Lookup("Ready"));
		lStatusValue.setFont(DefaultFontPB);
		lStatusValue.setHorizontalAlignment(SwingConstants.CENTER);
		// The status label spans six columns across the whole grid; CancelClicked compares its
		// text with the localised INF_RUNNING string to know whether a scan is in progress.
		mainPanel.add(lStatusValue, getConstraint(iLine + 1, 0, 6, 1.0d, true, true, GridBagConstraints.HORIZONTAL));
		
		// The bar runs from 0 to 100 and shows its value as text, e.g. "0%" here and "42%" after
		// the agent reports Progress 42.
		progressOverall.setValue(0);
		progressOverall.setString(0 + "%");
		progressOverall.setStringPainted(true);
		progressOverall.setForeground(Color.BLACK);
		// Counter rows use columns 0/1 for the left pair and 3/4 for the right pair; each value
		// label starts at "0" and is overwritten by the agent's reply fields.
		mainPanel.add(progressOverall, getConstraint(iLine + 2, 0, 5, 1.0d, true, true, GridBagConstraints.HORIZONTAL));
		
		/*************************************************/
		/* Add Pass label object								*/
		/*************************************************/
		lPass = new JLabel(WidgetLocale.Lookup("Pass"));
		lPass.setFont(DefaultFontPB);
		lPass.setHorizontalAlignment(SwingConstants.CENTER);
		mainPanel.add(lPass, getConstraint(iLine + 3, 0, 1, 1.0d, true, false, GridBagConstraints.HORIZONTAL));
		/*************************************************/

		/*************************************************/
		/* Add value Pass object								*/
		/*************************************************/
		lPassValue = new JLabel("0");
		lPassValue.setFont(DefaultFontPB);
		lPassValue.setHorizontalAlignment(SwingConstants.CENTER);
		mainPanel.add(lPassValue, getConstraint(iLine + 3, 1, 1, 1.0d, true, false, GridBagConstraints.HORIZONTAL));
		// Pass, New, Processed, Duplicate, Total and Skip values map in ExecuteScan to the reply
		// names Pass, NbNew, NbProcessed, NbDuplicate, TotalInf and NbError.
		lPassValueBalloon = new BalloonTip(lPassValue, "ScanPass");

		/*************************************************/
		/* Add New label object								*/
		/*************************************************/
		lNew = new JLabel(WidgetLocale.Lookup("New"));
		lNew.setFont(DefaultFontPB);
		lNew.setHorizontalAlignment(SwingConstants.CENTER);
		mainPanel.add(lNew, getConstraint(iLine + 3, 3, 1, 1.0d, true, false, GridBagConstraints.HORIZONTAL));
		/*************************************************/

		/*************************************************/
		/* Add value New object								*/
		/*************************************************/
		lNewValue = new JLabel("0");
		lNewValue.setFont(DefaultFontPB);
		lNewValue.setHorizontalAlignment(SwingConstants.CENTER);
		mainPanel.add(lNewValue, getConstraint(iLine + 3, 4, 1, 1.0d, true, true, GridBagConstraints.HORIZONTAL));
		lNewValueBalloon = new BalloonTip(lNewValue, "ScanNew");

		/*************************************************/
		/* Add Processed label object							*/
		/*************************************************/
		lProcessed = new JLabel(WidgetLocale.Lookup("Processed"));
		lProcessed.setFont(DefaultFontPB);
		lProcessed.setHorizontalAlignment(SwingConstants.CENTER);
		mainPanel.add(lProcessed, getConstraint(iLine + 4, 0, 1, 1.0d, true, false, GridBagConstraints.HORIZONTAL));
		/*************************************************/

		/*************************************************/
		/* Add value Processed object							*/
		/*************************************************/
		lProcessedValue = new JLabel("0");
		lProcessedValue.setFont(DefaultFontPB);
		lProcessedValue.setHorizontalAlignment(SwingConstants.CENTER);
		mainPanel.add(lProcessedValue, getConstraint(iLine + 4, 1, 1, 1.0d, true, false, GridBagConstraints.HORIZONTAL));
		lProcessedValueBalloon = new BalloonTip(lProcessedValue, "ScanProcessed");

		/*************************************************/
		/* Add Duplicate label object							*/
		/*************************************************/
		lDuplicate = new JLabel(WidgetLocale.Lookup("Duplicate"));
		lDuplicate.setFont(DefaultFontPB);
		lDuplicate.setHorizontalAlignment(SwingConstants.CENTER);
		mainPanel.add(lDuplicate, getConstraint(iLine + 4, 3, 1, 1.0d, true, false, GridBagConstraints.HORIZONTAL));
		/*************************************************/

		/*************************************************/
		/* Add value Duplicate object							*/
		/*************************************************/
		lDuplicateValue = new JLabel("0");
		lDuplicateValue.setFont(DefaultFontPB);
		lDuplicateValue.setHorizontalAlignment(SwingConstants.CENTER);
		mainPanel.add(lDuplicateValue, getConstraint(iLine + 4, 4, 1, 1.0d, true, true, GridBagConstraints.HORIZONTAL));
		lDuplicateValueBalloon = new BalloonTip(lDuplicateValue, "ScanDuplicate");

		/*************************************************/
		/* Add Total label object								*/
		/*************************************************/
		lTotal = new JLabel(WidgetLocale.Lookup("Total"));
		lTotal.setFont(DefaultFontPB);
		lTotal.setHorizontalAlignment(SwingConstants.CENTER);
		mainPanel.add(lTotal, getConstraint(iLine + 5, 0, 1, 1.0d, true, false, GridBagConstraints.HORIZONTAL));
		/*************************************************/

		/*************************************************/
		/* Add value Total object								*/
		/*************************************************/
		lTotalValue = new JLabel("0");
		lTotalValue.setFont(DefaultFontPB);
		lTotalValue.setHorizontalAlignment(SwingConstants.CENTER);
		mainPanel.add(lTotalValue, getConstraint(iLine + 5, 1, 1, 1.0d, true, false, GridBagConstraints.HORIZONTAL));
		lTotalValueBalloon = new BalloonTip(lTotalValue, "ScanTotal");

		/*************************************************/
		/* Add Error (skip) label object							*/
		/*************************************************/
		lError = new JLabel(WidgetLocale.Lookup("Skip"));
		lError.setFont(DefaultFontPB);
		lError.setHorizontalAlignment(SwingConstants.CENTER);
		mainPanel.add(lError, getConstraint(iLine + 5, 3, 1, 1.0d, true, false, GridBagConstraints.HORIZONTAL));
		/*************************************************/

		/*************************************************/
		/* Add value Error (skip) object							*/
		/*************************************************/
		lErrorValue = new JLabel("0");
		lErrorValue.setFont(DefaultFontPB);
		lErrorValue.setHorizontalAlignment(SwingConstants.CENTER);
		mainPanel.add(lErrorValue, getConstraint(iLine + 5, 4, 1, 1.0d, true, true, GridBagConstraints.HORIZONTAL));
		lErrorValueBalloon = new BalloonTip(lErrorValue, "ScanError");

		/*************************************************/
		/* Add Drivers Tag label									*/
		/*************************************************/
		lTagName = new JLabel(WidgetLocale.Lookup("_LABEL_TAGNAME_"));
		lTagName.setFont(DefaultFontPB);
		lTagName.setHorizontalAlignment(SwingConstants.CENTER);
		mainPanel.add(lTagName, getConstraint(iLine + 6, 0, 1, 1.0d, true, false, GridBagConstraints.HORIZONTAL));
		lTagNameBalloon = new BalloonTip(lTagName, "_COLNAME_TAGNAME_");
		
		/*************************************************/
		// Add object Tag name.
		Vector vectListTagName = FillInTagsCombo();
		/*************************************************/
		cbTags = new CollectableComboBox(vectListTagName, true, DefaultFontPB);
		cbTagsBalloon = new BalloonTip(cbTags, "_COLNAME_TAGNAME_");
		cbTags.addActionListener(
	        new java.awt.event.ActionListener()
	        {
	            public void actionPerformed(java.awt.event.ActionEvent e)
	            {
	               	comboTagNameChange(e);
	            }
	        }
	    );
		// Remembered so the focus listener can restore the normal text colour after clearing the
		// grey hint.
		colorOriginal = cbTags.getForeground();
		// Placeholder handling: losing focus with an empty editor puts back the grey hint, and
		// gaining focus while the text is grey clears it so the user types into an empty field.
		cbTags.getEditor().getEditorComponent().addFocusListener(new FocusListener()
		{
			// Interface.
			public void focusLost(FocusEvent e)
			{
				// The editor item is cast to String, so this branch expects the editor to hold
				// text.
				if(((String)cbTags.getEditor().getItem()).isEmpty())
				{
					cbTags.getEditor().setItem(WidgetLocale.Lookup("_HOWTO_TAGNAME_"));
					cbTags.getEditor().getEditorComponent().setForeground(colorGrey);
				}
			}
		
			// Interface.
			public void focusGained(FocusEvent e)
			{
				// Grey text is treated as the hint, so real text that happened to be grey would
				// also be cleared.
				if(cbTags.getEditor().getEditorComponent().getForeground().equals(colorGrey))
				{
					cbTags.getEditor().setItem("");
					cbTags.getEditor().getEditorComponent().setForeground(colorOriginal);
				}
			}
		});
		// The combo spans columns 1 to 4 and, unlike the labels, anchors NORTH because first is
		// false.
		mainPanel.add(cbTags, getConstraint(iLine + 6, 1, 4, 1.0d, false, true, GridBagConstraints.HORIZONTAL));
		/*************************************************/
		
		/*************************************************/
		/* Add Description label								*/
		/*************************************************/
		lDesc = new JLabel(WidgetLocale.Lookup("Description"));
		lDesc.setFont(DefaultFontPB);
		mainPanel.add(lDesc, getConstraint(iLine + 7, 0, 1, 1.0d, true, false, GridBagConstraints.HORIZONTAL));
		/*************************************************/

		/*************************************************/
		/* Add Description textfiled							*/
		/*************************************************/
		tfDesc = new JTextField();
		tfDesc.setFont(DefaultFontPB);
		mainPanel.add(tfDesc, getConstraint(iLine + 7, 1, 4, 1.0d, false, true, GridBagConstraints.HORIZONTAL));
		tfDescBalloon = new BalloonTip(tfDesc, "Description");
		/*************************************************/
		
		/*************************************************/
		/* Comment field											*/
		/*************************************************/
		lNotes = new JLabel(WidgetLocale.Lookup("_DB_ATTR_NOTES_"));
		lNotes.setFont(DefaultFontPB);
		lNotes.setHorizontalAlignment(SwingConstants.CENTER);

		mainPanel.add(lNotes, getConstraint(iLine + 8, 0, 1, 1.0d, true, false, GridBagConstraints.HORIZONTAL));
		txtNotes = new JTextArea();
		txtNotes.setFont(DefaultFontPB);
		txtNotes.setEnabled(true);
		txtNotes.setLineWrap(true);
		txtNotes.setWrapStyleWord(true);
		txtNotes.setRows(3);
		mainPanel.add(txtNotes, getConstraint(iLine + 8, 1, 4, 1.0d, false, true, GridBagConstraints.HORIZONTAL));
		txtNotesBalloon = new BalloonTip(txtNotes, "_DB_ATTR_NOTES_");
		/*************************************************/

		/*************************************************/
		/* Add main panel to popup									*/
		/*************************************************/
		GetPanel().add(mainPanel);
		// OK starts disabled; it is only enabled later by ExecuteScan when a StatusCode other than
		// INF_RUNNING or INF_SAVING arrives.
		SetIsOkButtonEnabled(false);
		/*************************************************/
	}

	/**
	 * Asks the agent for OSDGetTagList and turns each returned entry into a name-to-value map
	 * stored in listTags, returning the tag names for the combo with a leading empty entry.
	 */
	private Vector FillInTagsCombo()
	{
		Hashtable<String, String> agtParam = new Hashtable<String, String>();
		Vector returnedValue = new Vector();
		// The list is rebuilt from scratch on each call, so stale tags do not remain next to the
		// new ones.
		listTags.clear();
		
		// Only clears the combo when it already exists; during the first build it is still null.
		if(cbTags != null)
			cbTags.removeAllItems();
		
		// If the request fails, or the reply has no Entry field, an empty vector is returned and
		// listTags stays empty.
		if(agent.PerformAction("OSDGetTagList", agtParam) == true)
		{
			Vector vect = agent.GetFieldAsVector("Entry");

			if(vect != null)
			{
				// The leading empty string gives the combo a blank choice, which ExecuteScan
				// treats as no tag.
				returnedValue.add("");
				/***************************************/
				/* Browse the returned list.				*/
				/***************************************/
				for(Iterator<Hashtable> tmpIter = vect.iterator(); tmpIter.hasNext(); )
				{
					/****************************************/
					/* First extract names and values.		*/
					/****************************************/
					Hashtable hash = tmpIter.next();
					// Each entry carries parallel Name and Value vectors; index i of one pairs
					// with index i of the other, e.g. Name[0] "DrvT_Id" with Value[0] "7".
					Vector<String> vectName = (Vector<String>) hash.get("Name");
					Vector<String> vectValue = (Vector<String>) hash.get("Value");
					Hashtable<String, String> param = new Hashtable<String, String>();
					
					// Walks by the size of vectName, so vectValue must hold at least as many
					// items.
					for(int iIndex = 0; iIndex < vectName.size(); iIndex++)
						param.put(	vectName.get(iIndex), vectValue.get(iIndex));
					
					// listTags keeps the full map per tag, in the same order as the names added to
					// the combo after the blank entry.
					listTags.add(param);
					// The combo shows DrvT_Name; TagNameChanged later matches on this field to
					// recover the id, description and notes.
					returnedValue.add(param.get("DrvT_Name"));
					// By default, the current tag is the first Tag. But the real tag will always be the one choosen by user.
					if(strCurrentTagId.equals("0"))
						strCurrentTagId = param.get("DrvT_Id");
				} /* End of loop over the tags in the list. */
			}
		}
  
		return returnedValue;
	}

	/**
	 * Enter is kept from the base popup's key handling; every other key is passed on unchanged.
	 */
	public void keyPressed(KeyEvent keyEvent)
	{
		if(keyEvent.getKeyCode() != KeyEvent.VK_ENTER)
			super.keyPressed(keyEvent);

	}

	/**
	 * Stops polling first so the timer does not send a refresh while the commit request and its
	 * dialogs are running.
	 */
	protected void OkClicked()
	{
		fisCancelClicked = false;
		if(timerRefreshProgress != null)
			timerRefreshProgress.stop();
		
		// Tag creation or update and the commit scan are sent with toAgent true; the window only
		// closes when ExecuteScan returns true. With a blank tag it returns true at once and the
		// popup closes without sending anything.
		if(ExecuteScan(COMMIT_PASS, true))
			CloseWindow();
	}

	/**
	 * True unless the cancel path set the flag; before either button is clicked it already returns
	 * true because the flag starts false.
	 */
	public boolean isOkClicked()
	{
		return !fisCancelClicked;
	}

	/**
	 * Cancels the scan and closes the popup, asking first only while the status shows a running
	 * scan.
	 */
	protected void CancelClicked()
	{
		boolean stepCancel = true;
		
		// Compares localised text, so this works only because the status label was set from the
		// same WidgetLocale lookup of INF_RUNNING.
		if(lStatusValue.getText().equals(WidgetLocale.Lookup("INF_RUNNING")))
		{
			// Any answer other than No, including closing the dialog, counts as confirming the
			// stop.
			stepCancel = OptionPane.ShowConfirmDialog(consoleNodeServices,
											   WidgetLocale.Lookup("_WINTITLE_STOPSCAN_POPUP_"),
											   WidgetLocale.Lookup("_POPUP_STOPSCAN_MESSAGE_"),
											   OptionPane.QUESTION_MESSAGE) != OptionPane.NO_OPTION;
		}
		if(stepCancel)
		{
			// The flag is set before the base close so isOkClicked already reports a cancel when
			// callers check it.
			fisCancelClicked = true;
			if(timerRefreshProgress != null)
				timerRefreshProgress.stop();
			// Sends the path with ScanCancel; if no path was chosen ExecuteScan returns false
			// without contacting the agent, and the popup still closes.
			ExecuteScan(CANCEL_SCAN, false);
			super.CancelClicked();
		}
	}

	/**
	 * Combo action listener; passes the action command on so only real selection changes are
	 * handled.
	 */
	public void comboTagNameChange(ActionEvent e)
	{
		TagNameChanged(e.getActionCommand());
	}

	/**
	 * Syncs description, notes and strCurrentTagId with the combo's current text, resetting them
	 * when the text names no known tag.
	 */
	private void TagNameChanged(String command)
	{
		boolean newTag = true;
		
		// Other action commands, such as the editor's edit command, are ignored, so typing alone
		// does not reset the fields.
		if("comboBoxChanged".equals(command))
		{
			// Linear search through listTags; the first case-insensitive name match wins.
			for(int iIndex = 0; iIndex < listTags.size(); iIndex++)
			{
				Object item = cbTags.getSelectedItem();
				String selectedItem = "";
				if(item != null)
					selectedItem = item.toString();
				// Case is ignored, e.g. typing "printers" selects the stored tag "Printers" and
				// its id.
				if(selectedItem.equalsIgnoreCase(listTags.elementAt(iIndex).get("DrvT_Name")))
				{
					tfDesc.setText(listTags.elementAt(iIndex).get("DrvT_Description"));
					txtNotes.setText(listTags.elementAt(iIndex).get("DrvT_Notes"));
					strCurrentTagId = listTags.elementAt(iIndex).get("DrvT_Id");
					newTag = false;
					break;
				}
			}
			
			// An unknown name clears the fields and sets the id to "0", which makes ExecuteScan
			// create the tag on OK.
			if(newTag)
			{
				tfDesc.setText("");
				txtNotes.setText("");
				strCurrentTagId = "0";
			}
		}
	}
	
	/************************************/
	/* TIMER TO REFRESH PROGRESS BAR	*/
	/************************************/
	class TimerRefreshProgress extends Timer implements ActionListener
	{
		/************************************/
		/* CONSTRUCTOR							*/
		/************************************/
		public TimerRefreshProgress(int DELAY)
		{
			// Built with no listener and then given itself as listener, so each tick calls this
			// class's actionPerformed.
			super(DELAY, null);

			addActionListener(this);
			// Coalescing merges ticks that pile up while a slow request runs, and repeats keep
			// polling until stop() is called.
			setCoalesce(true);
			setRepeats(true);

			start();
		}

		/************************************/
		/* ASSIGNED ACTION						*/
		/************************************/
		public void actionPerformed(java.awt.event.ActionEvent e)
		{
			// A refresh sends only the path with no pass flag, and the reply updates the counters,
			// status and progress bar.
			ExecuteScan(REFRESH_INFO, false);
		}
	}

	/**
	 * Opens the remote folder browser and, when a folder is confirmed, starts a commit-pass scan
	 * on it and begins polling.
	 */
	public void buttonSelectScanPath(ActionEvent e)
	{
		RemoteBrowserPopup rbp = new RemoteBrowserPopup( WidgetLocale.Lookup("_TABNAME_DRIVERDIR_"),
	    												 WidgetLocale.Lookup("_WINTITLE_DRIVERDIR_POPUP_"),
									    				 consoleNodeServices,
									    				 agent,
									    				 "_NODENAME_AVAILABLEDRIVES_",
									    				 true,
									    				 false,
									    				 true,
									    				 null)
	    {
	    	// Interface.
	    	protected void OkClicked()
	    	{
	    		// Only the first selected folder is used, converted with toString.
	    		strPath = GetSelectedFolders().elementAt(0).toString();
	    		buttonOk.setEnabled(false); 
	    		isOkClicked = true;
    			CloseWindow();    		
	    	}

	    	// Interface.
	    	public String getPath()
	    	{
	    		return strPath;
	    	}
	    	
	    	// Interface.
	    	public Boolean isOkClicked()
	    	{
	    		return isOkClicked;
	    	}
	    	
	    	//------------------------------------------------------------------------
	    	public String strPath = "";
	    	public Boolean isOkClicked = false;
	    };
	    // The choice is read right after setVisible returns, through the overridden isOkClicked
	    // and getPath.
	    rbp.setVisible(true);
	    if(rbp.isOkClicked())
	    {
	    	tfScanPath.setText(rbp.getPath());
	    	// toAgent is false here, so no tag is created or updated and no ScanAddTagId is sent;
	    	// the tag is attached later from OkClicked.
	    	if(ExecuteScan(COMMIT_PASS, false))
	    	{		
		    	// The timer is built once, polling every 2000 ms, and restarted on later scans
		    	// rather than replaced.
		    	if(timerRefreshProgress == null)
	    			timerRefreshProgress = new TimerRefreshProgress(2000);
	    		else
	    			timerRefreshProgress.start();            	    	
				// Disabled after a successful start, so a second scan cannot be launched from this
				// popup.
				buttonSelectScanPath.setEnabled(false);
	    	}
	    }
	}

	/* ===============================================================	*/
	/* Function Name	:	ExecuteScan	*/
	/* Sends a scan request for the selected path and refreshes the displayed status	*/
	/* =============================================================*/
	private boolean ExecuteScan(int mode, boolean toAgent)
	{
		if(toAgent && (mode == COMMIT_PASS))
		{
			Hashtable<String, String> hashParams = new Hashtable<String, String>();
			
			//	Check if a Tag Name has been set. If not, nothing more is done.
			if((cbTags.getSelectedItem() == null) || "".equals(cbTags.getSelectedItem().toString()))
				return true;

			// If the tag doesn't exist, create it.
			if(strCurrentTagId.equals("0"))
			{
				// The combo text becomes the new tag's name.
				hashParams.put("Name", cbTags.getSelectedItem().toString());
				// A failed request returns false with no dialog, unlike an agent error code, which
				// is shown to the user.
				if(!agent.PerformAction("OSDCreateDriverTag", hashParams))
					return false;
					
				// A non-zero result is mapped to a localised message key, e.g. code 12 looks up
				// "_ERRORCODE_12_".
				int iErrorCode = agent.GetLatestResult();
				if(iErrorCode != 0)
				{
					OptionPane.ShowMessageDialog(	consoleNodeServices,
													WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
													WidgetLocale.Lookup("_ERRORCODE_" + iErrorCode + "_"),
													OptionPane.ERROR_MESSAGE);
					return false;
				}
	
				// The new tag's id is taken from the first item of the reply's Id field; an empty
				// field aborts the commit.
				Vector vect = agent.GetFieldAsVector("Id");
				if(vect.size() == 0)
					return false;
				
				// Stored so the update below and ScanAddTagId in the scan request both use the new
				// tag.
				strCurrentTagId = (String)vect.elementAt(0);
			}
			
			// The same map is reused, so it is cleared to keep Name out of the update request.
			hashParams.clear();
			hashParams.put("Id", strCurrentTagId);
			hashParams.put("Description", tfDesc.getText());
			hashParams.put("Notes", txtNotes.getText());
			
			// Description and notes are sent for both new and existing tags, overwriting whatever
			// the agent stored before.
			if(!agent.PerformAction("OSDSetDriverTag", hashParams))
				return false;
				
			int iErrorCode = agent.GetLatestResult();
			if(iErrorCode != 0)
			{
				OptionPane.ShowMessageDialog(	consoleNodeServices,
												WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
												WidgetLocale.Lookup("_ERRORCODE_" + iErrorCode + "_"),
												OptionPane.ERROR_MESSAGE);
				return false;
			}
		}

		Hashtable<String, String> hashParams = new Hashtable<String, String>();
		int iCurrentPkt = 0;
		// The path comes from the read-only field filled by the folder browser.
		String strPath = new String(tfScanPath.getText());

		// Check if path is empty or just have a ':' (in this case root is selected, won't work).
		if(strPath.isEmpty() || strPath.endsWith(":"))
			return false;
		
		// Every request carries the path, including refresh and cancel.
		hashParams.put("Path", strPath);
		// Each mode adds one flag set to "true"; REFRESH_INFO adds none, and an unknown mode
		// returns false before contacting the agent.
		switch(mode)
		{
			case CANCEL_SCAN:
				hashParams.put("ScanCancel", new String("true"));
				break;
				
			case FIRST_PASS:
				hashParams.put("ScanFirstPass", new String("true"));
				break;
				
			case SECOND_PASS:
				hashParams.put("ScanSecondPass", new String("true"));
				break;
				
			case COMMIT_PASS:
				hashParams.put("ScanCommitPass", new String("true"));
				break;
				
			case REFRESH_INFO:
				break;
				
			default:
				return false;
		}

		// The tag id is only attached on the OK commit, after the tag step above has settled
		// strCurrentTagId.
		if(toAgent && (mode == COMMIT_PASS))
			hashParams.put("ScanAddTagId", strCurrentTagId);

		// The reply is read as parallel name and value vectors, each name paired with the value at
		// the same index.
		if(agent.PerformAction("OSDScanDrivers", hashParams))
		{
			Vector<String> vectorName	= agent.GetFieldAsVector(Handler.DB_PARAM_NAME);
			Vector<String> vectorValue	= agent.GetFieldAsVector(Handler.DB_PARAM_VALUE);

			// A reply whose vectors are missing or of unequal length is skipped without touching
			// the screen, but its result code is still checked below.
			if((vectorName != null) && (vectorValue != null) && (vectorValue.size() == vectorName.size()))
			{
				Vector listInfo = new Vector();
				/***************************************/
				/* Browse the returned list.				*/
				/***************************************/
				for(int iIndex = 0; iIndex < vectorName.size(); iIndex++)
				{
					/****************************************/
					/* First extract names and values.		*/
					/****************************************/
					String strName = vectorName.elementAt(iIndex);
					String strValue = vectorValue.elementAt(iIndex);

					// The Path field is the echoed request and is not shown.
					if(strName.equals("Path"))
						continue;
					else if(strName.equals("Progress"))
					{
						// The value must be an integer string, e.g. "42" sets the bar to 42 and
						// shows "42%".
						progressOverall.setValue(new Integer(strValue));
						progressOverall.setString(strValue + "%");
					}
					else if(strName.equals("StatusCode"))
					{
						// The status code is itself a locale key, shown through the lookup and
						// then used to set button states.
						lStatusValue.setText(WidgetLocale.Lookup(strValue));
						
						// Checking if the button cancel/close has to be changed.
						if(strValue.equals("INF_RUNNING"))
						{
							// While running, OK stays off and only Cancel is allowed; while saving
							// both are off; any other status turns both on.
							SetIsOkButtonEnabled(false);
							SetIsCancelButtonEnabled(true);
						}
						else if(strValue.equals("INF_SAVING"))
						{
							SetIsOkButtonEnabled(false);
							SetIsCancelButtonEnabled(false);
						}
						else if(strValue.equals("INF_OK"))
						{
							SetIsOkButtonEnabled(true);
							SetIsCancelButtonEnabled(true);
						}
						else
						{
							SetIsOkButtonEnabled(true);
							SetIsCancelButtonEnabled(true);
						}
					}
					else if(strName.equals("Pass"))
						lPassValue.setText(strValue);
					else if(strName.equals("TotalInf"))
						lTotalValue.setText(strValue);
					else if(strName.equals("NbProcessed"))
						lProcessedValue.setText(strValue);
					else if(strName.equals("NbNew"))
						lNewValue.setText(strValue);
					else if(strName.equals("NbDuplicate"))
						lDuplicateValue.setText(strValue);
					else if(strName.equals("NbError"))
						lErrorValue.setText(strValue);
				}
			}
	
			// Check if an error happened.
	   		if((iCurrentPkt = agent.GetLatestResult()) != 0)
			{
				// Polling is paused while the error dialog is open and resumed once it is closed.
				boolean wasPolling = (timerRefreshProgress != null) && timerRefreshProgress.isRunning();
				if(wasPolling)
					timerRefreshProgress.stop();
    			OptionPane.ShowMessageDialog(		consoleNodeServices,
													WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
													WidgetLocale.Lookup("_ERRORCODE_" + iCurrentPkt + "_"),
													OptionPane.ERROR_MESSAGE);
				if(wasPolling)
					timerRefreshProgress.start();
    			return false;
			}
		}
		else
			return false;

		// Reached only when the request succeeded and the latest result is 0.
		return true;
	}

	/* ===============================================================	*/
	/* Function Name	:	getConstraint	*/
	/* Creates and returns the grid bag constraints based on the parameters passed*/
	/* =============================================================*/
	private GridBagConstraints getConstraint(int inrLine, int inrRow, int inrColSpan, double inrWeight, boolean first, boolean last, int fill)
	{
		// Builds one constraint per widget; the second argument sets the grid column, the third
		// the column span, and the fourth the horizontal weight.
		GridBagConstraints constraints = new GridBagConstraints();

		/**************************************/
		/* first set row and column			*/
		/**************************************/
		constraints.gridy		= inrLine;
		// gridy takes the line and gridx the column, e.g. getConstraint(1, 4, 1, ...) puts the
		// Select button on the first line, fifth column.
		constraints.gridx		= inrRow;
		constraints.gridwidth	= inrColSpan;
		constraints.weightx		= inrWeight;

		constraints.fill		= fill;

		/***************************************/
		/* Then define component's location	*/
		/***************************************/
		constraints.insets = new Insets(5, 10, 5, 10);

		// Widgets marked first anchor WEST, all others NORTH; the last argument does not change
		// the constraint.
		if(!first)
		{
			constraints.anchor = GridBagConstraints.NORTH;
		}
		else
		{
			constraints.anchor = GridBagConstraints.WEST;
		}

		return constraints;
	}
	
	/* ===============================================================	*/
	/* Function Name	:	setKeyListener	*/
	/* Adds an empty key listener to the given text field	*/
	/* =============================================================*/
	private void setKeyListener(JTextField textField)
	{
		// A null field is ignored rather than getting a listener.
		if(textField == null)
			return;
		
		textField.addKeyListener(new KeyListener()
	    {
			public void keyPressed(KeyEvent keyEvent)
			{
			}
			
			public void keyReleased(KeyEvent keyEvent)
			{
			}
			
			public void keyTyped(KeyEvent keyEvent)
			{
			}
	    });
	}
	
	/**
	 * Kept for the error and confirm dialogs and for the folder browser.
	 */
	private ConsoleNodeServices		consoleNodeServices	= null;
	private AgentXmlProxy			agent				= null;

	private JLabel lScanPath = null;
	private JLabel lScanStatus = null;
	private JLabel lNew = null;
	private JLabel lNewValue = null;
	private JLabel lDuplicate = null;
	private JLabel lDuplicateValue = null;
	private JLabel lError = null;
	private JLabel lErrorValue = null;
	private JLabel lPass = null;
	private JLabel lPassValue = null;
	private JLabel lProcessed = null;
	private JLabel lProcessedValue = null;
	private JLabel lTotal = null;
	private JLabel lTotalValue = null;
	private JLabel lTagName = null;
	private JLabel lDesc = null;
	private JLabel lNotes = null;
	
	private JTextField tfScanPath = null;
	private JTextField tfDesc = null;

	private JLabel lStatusValue = null;
	private JButton buttonSelectScanPath = null;

	private CollectableComboBox cbTags = null;
	
	private JTextArea txtNotes = null;
	
	private JPanel mainPanel = null;

	private BalloonTip lPassValueBalloon = null;
	private BalloonTip lNewValueBalloon = null;
	private BalloonTip lDuplicateValueBalloon = null;
	private BalloonTip lProcessedValueBalloon = null;
	private BalloonTip lTotalValueBalloon = null;
	private BalloonTip lErrorValueBalloon = null;
	private BalloonTip tfScanPathBalloon = null;
	private BalloonTip lTagNameBalloon = null;
	private BalloonTip cbTagsBalloon = null;
	private BalloonTip tfDescBalloon = null;
	private BalloonTip txtNotesBalloon = null;
	
	/**
	 * Range 0 to 100, matching the Progress percentage the agent sends.
	 */
	private JProgressBar progressOverall = new JProgressBar(0, 100);

	/**
	 * Created on the first successful folder choice and only stopped, never discarded, by OK,
	 * Cancel and the error dialog.
	 */
	private TimerRefreshProgress timerRefreshProgress = null;
	/**
	 * Set only when Cancel is confirmed and cleared by OK; read through isOkClicked.
	 */
	private boolean fisCancelClicked = false;
	
	/**
	 * One map per agent tag, keyed by DrvT_Id, DrvT_Name, DrvT_Description and DrvT_Notes as
	 * returned by OSDGetTagList.
	 */
	private Vector<Hashtable<String, String>> listTags = new Vector<Hashtable<String, String>>();
	
	/**
	 * Holds the id of the tag the popup will update; "0" means the tag named in the combo does not
	 * exist yet and must be created first.
	 */
	private String strCurrentTagId = "0";
	
	private static final int PROGRESSBAR_PRECISION = 100;
	private String strInitialTagName = "";
	private Color colorOriginal;
	/**
	 * Hint colour for the empty tag editor; the focus listener uses it to tell the hint from real
	 * text.
	 */
	private Color colorGrey = Color.LIGHT_GRAY;
	
	/**
	 * Scan modes passed to ExecuteScan; each chooses the flag added to the OSDScanDrivers request,
	 * and REFRESH_INFO adds none.
	 */
	private static final int CANCEL_SCAN = 0;
	private static final int FIRST_PASS = 1;
	private static final int SECOND_PASS = 2;
	private static final int COMMIT_PASS = 3;
	private static final int REFRESH_INFO = 4;
}

/*
 * A Swing popup for editing one OSD disk record through an AgentXmlProxy: it lays out a grid of
 * fields, fills them from "OSDGetDisk", and saves them with "OSDSetDisk", first creating the
 * record with "OSDCreateDisk" when no id is held yet. The id in iDiskId is set by the constructor
 * or by createDisk, and every agent call uses it. CheckDisk runs "OSDCheckDisk" and shows the
 * result in a read-only status field, enabling the Ok button only for result code 0. Edits to the
 * size field or either combo box disable Ok again, so a fresh check is needed. saveData and
 * restoreData snapshot six field values and write them back.
 */
package com.velrania.console.popup;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.BalloonTip;
import com.velrania.console.utils.DisplayTools;
import com.velrania.console.utils.OSDTools;
import com.velrania.console.utils.WidgetLocale;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.plaf.metal.MetalComboBoxUI;

public class OSDDiskEditPopup extends PopupBase {

	/**
	 * Widgets are built before LoadData because LoadData writes straight into them. CheckDisk runs
	 * last, so the status reflects the loaded record; with id 0 it reports failure and disables
	 * Ok.
	 */
	public OSDDiskEditPopup(ConsoleNodeServices console, Font font,
			AgentXmlProxy agent, String title, int diskId, String strName)
	{
		super(title, console);

		// set vars
		this.console = console;
		this.agent = agent;
		this.iDiskId = diskId;
		this.strDiskName = strName;

		// create & place objects
		mainPanel = new JPanel( new GridBagLayout());
		GetPanel().add( mainPanel );

		DefaultFontPB = font;

		AddBalloonTipButton();
		CreateAndPlaceObject();

		// load starting values
		LoadData();

		// check the disk status
		CheckDisk();
	}

	public OSDDiskEditPopup(ConsoleNodeServices console, Font font,
			AgentXmlProxy agent, String title) {

		// Id 0 and an empty name mean a disk not yet stored, so LoadData does nothing and
		// CheckDisk marks the status as failed.
		this( console, font, agent, title, 0, "");
	}

	private void LoadData() {
		if ( iDiskId == 0 || agent == null )	return;

		// The agent parameter holds the id as text, for example disk 7 is sent as "7".
		Hashtable param = new Hashtable();
		param.put( "Id", iDiskId.toString() );

		if ( agent.PerformAction( "OSDGetDisk", param ) ) {
			// The reply comes back as two parallel vectors, so entry i of "Name" is paired with
			// entry i of "Value".
			Vector pfield = agent.GetFieldAsVector( "Name" );

			if ( pfield != null ) {

				Vector pvalue = agent.GetFieldAsVector( "Value" );

				for(int i=0; i<pfield.size(); i++) {
					String field = (String) pfield.elementAt(i);
					String value = (String) pvalue.elementAt(i);

					if (field.equals("Dsk_Name") ) {
						// A non-empty name held by the popup overrides the stored name; setDisk
						// stores the typed name here before it reloads, so the user's text is
						// kept.
						if (strDiskName.length() != 0 )
							value = strDiskName;
						tfName.setText( value );
					}
					else if (field.equals("Dsk_Description")) {
						value = WidgetLocale.Lookup(value);
						tfDesc.setText( value );
						// Caret to the start so a long description shows its beginning in the
						// narrow field.
						tfDesc.setCaretPosition(0);
					}
					else if (field.equals("Dsk_Notes") )
						txtNotes.setText( value );
					else if (field.equals("Dsk_Wipe") ) {
						// The wipe list has Yes at index 0 and No at index 1, so any value other
						// than "Yes" selects No.
						if( value.equals("Yes") )
							cbWipe.setSelectedIndex( 0 );
						else
							cbWipe.setSelectedIndex( new Integer(1) );
					}
					else if (field.equals("Dsk_Disk") ) {
						// The combo is not editable, so a disk number that is not among "0" to "9"
						// leaves the current selection unchanged.
						cbNumber.setSelectedItem(value);
					}
					else if (field.equals("Dsk_Size") ) {
						// The label says GB, so the stored value goes through MegaToGiga for
						// display; setDisk applies GigaToMega on the way back.
						value = OSDTools.MegaToGiga(value);
						tfSize.setText( value );
					}
				}
			}
		}


	}

	private void CreateAndPlaceObject() {

		// set dimensions for main panel
		mainPanel.setPreferredSize( new Dimension(600, 450 ));

		// Each of rows 1 to 7 holds a label in column 0 and its field in column 1. The field is
		// marked end of row so it spans the rest of the grid.
		lName  = new JLabel( WidgetLocale.Lookup("Name") ); 
		lName.setFont( DefaultFontPB);
		mainPanel.add( lName, getConstraint(1, 0, 1, .5, true, false ) );

		tfName = new JTextField(strDiskName);
		tfName.setFont( DefaultFontPB );
		tfName.setEnabled( true );
		mainPanel.add( tfName , getConstraint(1, 1, 1, .5, true, true ) );

		tfNameBalloon = new BalloonTip( tfName, "DiskName" );

		lDesc  = new JLabel( WidgetLocale.Lookup("Description") );
		lDesc.setFont( DefaultFontPB);

		mainPanel.add( lDesc, getConstraint(2, 0, 1, .5, false, false ) );

		tfDesc = new JTextField();
		tfDesc.setFont( DefaultFontPB );
		tfDesc.setEnabled( true );
		mainPanel.add( tfDesc, getConstraint(2, 1, 1, .5, false, true ) );

		tfDescBalloon = new BalloonTip( tfDesc, "DiskDescription" );

		lSize  = new JLabel( WidgetLocale.Lookup("Size (GB)") );
		lSize.setFont( DefaultFontPB);
		mainPanel.add( lSize, getConstraint(3, 0, 1, .5, false, false ) );

		// The size field is the only text field with a key listener, so typing a new size disables
		// Ok until the disk is checked again.
		tfSize = DisplayTools.CreateIntegerTextField();
		tfSize.setFont( DefaultFontPB );
		tfSize.setEnabled( true );
		setKeyListener(tfSize);
		mainPanel.add( tfSize, getConstraint(3, 1, 1, .5, false, true ) );

		tfSizeBalloon = new BalloonTip( tfSize, "DiskSize" );

		lWipe  = new JLabel( WidgetLocale.Lookup("Wipe") );
		lWipe.setFont( DefaultFontPB);
		mainPanel.add( lWipe, getConstraint(4, 0, 1, .5, false, false ) );

		cbWipe = new JComboBox(listWipe);
		cbWipe.setUI(new MetalComboBoxUI());
		cbWipe.setFont( DefaultFontPB );
		cbWipe.setEnabled( true );
		setItemListener(cbWipe);
		mainPanel.add( cbWipe, getConstraint(4, 1, 1, .5, false, true ) );

		cbWipeBalloon = new BalloonTip( cbWipe, "Wipe" );

		lNumber  = new JLabel( WidgetLocale.Lookup("Disk") );
		lNumber.setFont( DefaultFontPB);
		mainPanel.add( lNumber, getConstraint(5, 0, 1, .5, false, false ) );

		cbNumber = new JComboBox(listNumber);
		cbNumber.setUI(new MetalComboBoxUI());
		cbNumber.setFont( DefaultFontPB );
		cbNumber.setEnabled( true );
		setItemListener(cbNumber);
		mainPanel.add( cbNumber, getConstraint(5, 1, 1, .5, false, true ) );

		cbNumberBalloon = new BalloonTip( cbNumber, "Disk" );

		lStatus  = new JLabel( WidgetLocale.Lookup("_DB_ATTR_STATUS_") );
		lStatus.setFont( DefaultFontPB);
		mainPanel.add( lStatus, getConstraint(6, 0, 1, .5, false, false ) );

		tfStatus = new JTextField();
		tfStatus.setFont( DefaultFontPB );
		tfStatus.setEnabled( true );
		tfStatus.setEditable( false );
		// set minimum size
		tfStatus.setMinimumSize(new Dimension(150,20));
		// The status field spans columns 1 and 2 so that the test button can sit at column 3 and
		// fill the rest of the row.
		mainPanel.add( tfStatus, getConstraint(6, 1, 2, .5, false, false ) );

		tfStatusBalloon = new BalloonTip( tfStatus, "_DB_ATTR_STATUS_DISCCONF_ " );

		buttonCheckStatus = new JButton( WidgetLocale.Lookup("_ACTION_TEST_"));
		buttonCheckStatus.setMinimumSize(new Dimension(50,20));
		mainPanel.add( buttonCheckStatus, getConstraint(6, 3, 1, .5, false, true ) );
		// The test button saves first and then checks; see buttonCheckStatus.
		buttonCheckStatus.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				buttonCheckStatus(event);
			}
		});

		buttonCheckStatus.setToolTipText( WidgetLocale.Lookup("_TOOLTIP_CHECK_DISK_STATUS_") );

		lNotes  = new JLabel( WidgetLocale.Lookup("_DB_ATTR_NOTES_") );
		lNotes.setFont( DefaultFontPB);
		// The notes row uses the overload with a height, three grid rows, to match the three-row
		// text area.
		mainPanel.add( lNotes, getConstraint(7, 0, 1, 3, .5, false, false ) );

		txtNotes = new JTextArea();
		txtNotes.setFont( DefaultFontPB );
		txtNotes.setEnabled( true );
		txtNotes.setLineWrap( true );
		txtNotes.setWrapStyleWord( true );
		txtNotes.setRows(3);
		mainPanel.add( txtNotes, getConstraint(7, 1, 1, 3, .5, false, true ) );

		txtNotesBalloon = new BalloonTip( txtNotes, "_DB_ATTR_NOTES_" );

	}

	//---------------------------------------------------------------
	//  helper: Create gridbag contraints
	// gridWidth (defined after X)
	//---------------------------------------------------------------
	private GridBagConstraints getConstraint(int y, int x, int w, int h, double wx, boolean bReset, boolean bEOL ){
		// When bEOL is set, w is overwritten with REMAINDER, so w matters only when bEOL is false.
		// When bReset is false, the cell is anchored NORTH; otherwise the default CENTER is kept.
		// Example: (7,1,1,3,.5,false,true) gives row 7, column 1, three rows tall, filling the
		// rest of the row, anchored at the top.
		GridBagConstraints ret = new GridBagConstraints();

		ret.gridy = y;
		ret.gridx = x;
		ret.weightx = wx;
		ret.gridheight = h;
		ret.gridwidth = w;

		ret.fill = GridBagConstraints.HORIZONTAL;
		ret.insets = new Insets(5, 5, 5, 5);

		if( bEOL )
			ret.gridwidth = GridBagConstraints.REMAINDER;

		if( !bReset )
			ret.anchor = GridBagConstraints.NORTH;

		return ret;
	}

	/**
	 * Same as the overload above, but gridheight keeps its default of one row.
	 */
	private GridBagConstraints getConstraint(int y, int x, int w, double wx, boolean bReset, boolean bEOL ){
		GridBagConstraints ret = new GridBagConstraints();

		ret.gridy = y;
		ret.gridx = x;
		ret.weightx = wx;
		ret.gridwidth = w;

		ret.fill = GridBagConstraints.HORIZONTAL;
		ret.insets = new Insets(5, 5, 5, 5);

		if( bEOL )
			ret.gridwidth = GridBagConstraints.REMAINDER;

		if( !bReset )
			ret.anchor = GridBagConstraints.NORTH;

		return ret;
	}
	
	public void buttonCheckStatus(ActionEvent e) {
		// Disk properties must be saved first
		if (setDisk() ) {
			// then check the disk status
			CheckDisk();
		}
	}
	
	public void CheckDisk() {

		Hashtable param = new Hashtable();

		// unsaved disk or no agent: report failure
		if ( iDiskId == 0 || agent == null ) {
			// The same failure display is used when the agent call itself fails; every failure
			// path leaves Ok disabled.
			tfStatus.setText( WidgetLocale.Lookup("StatusFailed") );
			tfStatus.setToolTipText( WidgetLocale.Lookup("StatusFailed") );
			tfStatus.setForeground( Color.RED);
			buttonOk.setEnabled(false);
			return;
		}

		param.put( "Id", iDiskId.toString() );

		if ( agent.PerformAction( "OSDCheckDisk", param ) ) {
			
			// The agent call can succeed while the check fails, so only result code 0 counts as a
			// good disk.
			int resultcode = agent.GetLatestResult();
			if (resultcode == 0) {
				tfStatus.setText( WidgetLocale.Lookup("Ok") );
				tfStatus.setToolTipText( WidgetLocale.Lookup("Ok") );
				// The green shade marks a passed check and is the one path in this class that
				// enables Ok.
				tfStatus.setForeground( new Color( 60, 179, 113) );
				buttonOk.setEnabled( true );
			} else {
				// Set the code in the text to read it easily 
				tfStatus.setText( WidgetLocale.Lookup("_ERRORCODE_" + resultcode + "_") );
				/* in tool tip because of size limited field */
				tfStatus.setToolTipText( WidgetLocale.Lookup("_ERRORCODE_" + resultcode + "_") );
				
				// Caret to the start so the beginning of the message shows in the narrow field;
				// the tooltip carries the full text.
				tfStatus.setCaretPosition(0);
				tfStatus.setForeground( Color.RED);
				buttonOk.setEnabled(false);
			}
			
			
		
		} else {
			tfStatus.setText( WidgetLocale.Lookup("StatusFailed") );
			tfStatus.setToolTipText( WidgetLocale.Lookup("StatusFailed") );
			tfStatus.setForeground( Color.RED);
			buttonOk.setEnabled(false);
		}
	}

	private void createDisk() {
		Hashtable param = new Hashtable();

		// Only the name is sent on creation; the other fields are sent afterwards by setDisk's
		// "OSDSetDisk" call.
		param.put( "Name", tfName.getText() );

		if ( agent.PerformAction( "OSDCreateDisk", param ) ) {
			// set the new id
			int resultcode = agent.GetLatestResult();
			// On a non-zero code the id stays 0, and setDisk treats that as failure.
			if (resultcode != 0) {
				tfStatus.setText(WidgetLocale.Lookup("_ERRORCODE_" + resultcode + "_"));
				tfStatus.setToolTipText( WidgetLocale.Lookup("_ERRORCODE_" + resultcode + "_") );
				
				tfStatus.setCaretPosition(0);
				tfStatus.setForeground( Color.RED);
				buttonOk.setEnabled(false);
				return;
			}
			Vector id = agent.GetFieldAsVector( "Id" );
			
			if ( id == null || id.size() == 0 )	return;
			
			// Only the first returned id is used. If no id comes back, iDiskId stays 0 and setDisk
			// returns false.
			iDiskId = Integer.parseInt( (String)id.elementAt(0) );
		}
	}

	public boolean setDisk() {

		Hashtable param = new Hashtable();

		//if disk is not in database then create it with the new name
		if (iDiskId == 0) {
			// check name
			if ( tfName.getText().equals("") ) {
				
				// An empty name for a record not yet stored is rejected with the localized key for
				// code 13, before any agent call.
				tfStatus.setText(WidgetLocale.Lookup("_ERRORCODE_13_"));
				tfStatus.setToolTipText(WidgetLocale.Lookup("_ERRORCODE_13_"));
				tfStatus.setCaretPosition(0);
				tfStatus.setForeground( Color.RED);
				buttonOk.setEnabled(false);
				return false;
			} else {
				//if id = 0 call createDisk() to get the id
				createDisk();
				if ( iDiskId == 0 )	return false;
			}
		}

		// set new name and params
		strDiskName = tfName.getText().toString();
		// All fields are sent together, so each save overwrites every stored attribute with what
		// the popup shows.
		param.put( "Id", iDiskId.toString() );
		param.put( "Name", tfName.getText() );
		param.put( "Description", tfDesc.getText() );
		param.put( "Notes", txtNotes.getText() );
		// The size is sent back in the unit the agent stores, after GigaToMega; for example,
		// LoadData shows the stored size converted by MegaToGiga, and this converts it back.
		param.put( "Size", OSDTools.GigaToMega(tfSize.getText()) );
		// The number is sent as the selected string, "0" to "9".
		param.put( "Number", cbNumber.getSelectedItem() );

		if ( cbWipe.getSelectedIndex() == 0 )
			param.put( "Wipe", "Yes" );
		else
			param.put( "Wipe", "No" );

		// Returns true only when the call succeeds and the result code is 0. A failed call returns
		// false without touching the status field.
		if ( agent.PerformAction( "OSDSetDisk", param ) ) {
			int resultcode = agent.GetLatestResult();
			if (resultcode != 0) {
				tfStatus.setText(WidgetLocale.Lookup("_ERRORCODE_" + resultcode + "_"));
				//in tool tip because of size limited field 
				tfStatus.setToolTipText( WidgetLocale.Lookup("_ERRORCODE_" + resultcode + "_") );
				tfStatus.setCaretPosition(0);
				tfStatus.setForeground( Color.RED);
				buttonOk.setEnabled(false);
				return false;
			} else {

				// reload data from server
				LoadData();
				return true;
			}
		}
		return false;
	}

	public void saveData(){
		// The snapshot order is fixed (name, description, size, wipe index, number index, notes),
		// and restoreData reads it back by position.
		if( vecSave == null )
			vecSave = new Vector();

		vecSave.clear();

		vecSave.add( tfName.getText() );
		vecSave.add( tfDesc.getText() );
		vecSave.add( tfSize.getText() );
		vecSave.add( Integer.valueOf( cbWipe.getSelectedIndex() ) );
		vecSave.add( Integer.valueOf( cbNumber.getSelectedIndex() ) );
		vecSave.add( txtNotes.getText() );
	}

	public void restoreData(){
		// Expects saveData to have filled vecSave first; the indices must match the order used
		// there.
		tfName.setText( (String)vecSave.elementAt(0) );
		tfDesc.setText( (String)vecSave.elementAt(1) );
		tfSize.setText( (String)vecSave.elementAt(2) );
		cbWipe.setSelectedIndex( ((Integer)vecSave.elementAt(3)).intValue() );
		cbNumber.setSelectedIndex( ((Integer)vecSave.elementAt(4)).intValue() );
		txtNotes.setText( (String)vecSave.elementAt(5) );

		// Restoring also writes the values back to the agent. The selection changes above fire the
		// item listeners, which disable Ok.
		setDisk();
	}

	private void setKeyListener( JTextField txt) {
		if ( txt == null )	return;

		txt.addKeyListener(new KeyListener() {
			public void keyTyped(KeyEvent event){}

			public void keyPressed(KeyEvent event){
				// Any key press, including navigation keys, disables Ok, so a changed value cannot
				// be confirmed without a new check.
				buttonOk.setEnabled( false );
			}

			public void keyReleased(KeyEvent event){}
		});
	}

	private void setItemListener(JComboBox cb) {
		if ( cb == null ) return;

		cb.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent event) {
				// Fires on both deselect and select events, including changes made by LoadData and
				// restoreData.
				buttonOk.setEnabled( false );
			}
		});
	}

	public void Reload() {
		// Public entry point that re-reads the record. It does nothing while the id is 0.
		LoadData();
	}
	
	//---------------------------------------------------------------
	//  Event: Button Ok Clicked
	//---------------------------------------------------------------
	protected void OkClicked(){
		// The flag is set and the window closes only when setDisk succeeds.
		// set changes
		if ( setDisk() ) {
			// Set only here, so callers see true only after a successful save.
			isOkClicked = true;
			CloseWindow();
		}
	}

	/**
	 * Returns 0 until the disk has been created.
	 */
	public Integer getDiskId() {return iDiskId;}
	/**
	 * Returns the current text of the name field, which may differ from strDiskName until the next
	 * save.
	 */
	public String getDiskName() {return tfName.getText();}
	public boolean isOkClicked() {return isOkClicked;}

	//
	//-------- Members -----------------------------------------------------------------------------
	//

	private ConsoleNodeServices console = null;
	private AgentXmlProxy agent = null;

	private Font DefaultFontPB = null;
	/**
	 * 0 marks a disk not yet stored; LoadData, CheckDisk and setDisk all branch on it.
	 */
	private Integer iDiskId = 0;
	private String strDiskName;
	private Vector vecSave =  null;
	private boolean isOkClicked = false;

	/**
	 * Index 0 must stay the yes entry: LoadData and setDisk both map index 0 to "Yes".
	 */
	private String[] listWipe = { WidgetLocale.Lookup("_MISC_YES_"),
	WidgetLocale.Lookup("_MISC_NO_")  };

	/**
	 * Fixed disk numbers; LoadData selects by matching these strings and setDisk sends the
	 * selected one.
	 */
	private String[] listNumber = { "0", "1", "2", "3", "4", "5", "6", "7", "8", "9" };

	private JPanel mainPanel = null;

	private JTextField
 	tfName = null,
 	tfDesc = null,
 	tfSize = null,
 	tfStatus = null;

 	private JLabel
 	lName = null,
 	lDesc = null,
 	lSize = null,
	lStatus = null,
 	lWipe = null,
 	lNotes = null,
	lNumber = null;

 	private JComboBox
 	cbWipe = null,
 	cbNumber = null;

 	private JTextArea
 	txtNotes = null;
	
 	private JButton
 	buttonCheckStatus;

  	// balloon helps
 	private BalloonTip
 	cbWipeBalloon,
 	cbNumberBalloon,
 	tfNameBalloon,
 	tfDescBalloon,
 	tfSizeBalloon,
 	tfStatusBalloon,
 	txtNotesBalloon;
}

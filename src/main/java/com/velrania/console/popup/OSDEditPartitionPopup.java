package com.velrania.console.popup;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.BalloonTip;
import com.velrania.console.utils.DisplayTools;
import com.velrania.console.utils.OSDTools;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.plaf.metal.MetalComboBoxUI;

/**
 * GetPanel, AddBalloonTipButton and CloseWindow come from PopupBase; this class adds the agent
 * calls that run before the window closes.
 */
public class OSDEditPartitionPopup extends PopupBase
{
	/**
	 * Create mode: a partition id of 0 makes LoadData create a new partition on disk iDiskId at
	 * position iOrder before the form is filled.
	 */
	public OSDEditPartitionPopup(ConsoleNodeServices console, Font defaultFont, AgentXmlProxy agent, int iDiskId, int iOrder)
	{
		this(console, defaultFont, agent, WidgetLocale.Lookup("_OSDW_CREATE_PARTITION_"), 0, iDiskId, iOrder);
	}
	
	// Modify partition
	public OSDEditPartitionPopup(ConsoleNodeServices console, Font defaultFont, AgentXmlProxy agent, String title, int iPartitionId, int iDiskId, int iOrder)
	{
		this(console, defaultFont, agent, title, iPartitionId, iDiskId, iOrder, "");
	}
	
	/**
	 * A non-empty strPartName replaces the agent's name only in the name field; strSavedName still
	 * keeps the agent's value.
	 */
	public OSDEditPartitionPopup(ConsoleNodeServices console, Font defaultFont, AgentXmlProxy agent, String title, int iPartitionId, int iDiskId, int iOrder, String strPartName)
	{
		super(title, console);
		this.console = console;
		this.agent = agent;
		this.iPartitionId = iPartitionId;
		this.iDiskId = iDiskId;
		this.iOrder = iOrder;
		this.strPartName = strPartName;
				
		mainPanel = new JPanel(new GridBagLayout());
		GetPanel().add(mainPanel);
		
		// The font must be set before CreateAndPlaceObject, which applies it to every widget.
		DefaultFontPB = defaultFont;	

		// initEnum must run before CreateAndPlaceObject, because the combo boxes are built from
		// the lists it fills.
		initEnum();

		AddBalloonTipButton();
		CreateAndPlaceObject();
		// The name field's default background is captured before any highlighting, so SetPartition
		// and CheckDisk can clear their pink marks by setting it back.
		colorOriginal = tfName.getBackground();		
		// LoadData runs last because it writes into the widgets just created.
		LoadData();
	}
	
	/**
	 * Fills the choice lists and hashEnum, which maps each displayed string back to the raw value
	 * the agent expects. Active reuses the same localized Yes and No keys as Extend, so one
	 * hashEnum entry serves both combos.
	 */
	private void initEnum()
	{
		hashEnum = new Hashtable<String, String>();

		listExtend = new String[2];
		listExtend[0] = WidgetLocale.Lookup("_MISC_YES_"); hashEnum.put(WidgetLocale.Lookup("_MISC_YES_"), "Yes");
		listExtend[1] = WidgetLocale.Lookup("_MISC_NO_"); hashEnum.put(WidgetLocale.Lookup("_MISC_NO_"), "No");

		listActive = new String[2];
		listActive[0] = WidgetLocale.Lookup("_MISC_YES_");
		listActive[1] = WidgetLocale.Lookup("_MISC_NO_");

		// Letters C through Z give exactly 24 entries, filling the array.
		listLetter = new String[24];	
		Integer counter = 0;
		for(char x = 'C'; x <= 'Z'; x++){
			listLetter[counter++] = String.valueOf(x);
		}
		
		// Partition numbers run from "1" to "9" as strings, which is how LoadData selects
		// Prt_Partition.
		listIndex = new String[9];	
		for(Integer i = 0; i < 9; i++){
			listIndex[i] = String.valueOf(i+1);
		}
		
		// Get possible values from agent
		Hashtable<String, Vector<String>> enumertations = new Hashtable<String, Vector<String>>();
		Vector<String> vector = new Vector<String>();
		vector.add("FormatType");
		vector.add("PartitionType");
		enumertations.put("Name", vector);
		// If the agent call fails, listFormat and listType are left unset.
		if ( agent.PerformAction("OSDGetEnum", enumertations) )
		{
			// Get name and entry list from agent
			Vector<String> lstName = agent.GetFieldAsVector("Name");
			// The reply holds parallel vectors: Name[i] is an enumeration name and Entry[i] holds
			// that enumeration's values under the key Name.
			Vector<Hashtable<String, Vector<String>>> lstEntry = agent.GetFieldAsVector("Entry");
			if ( lstName != null && lstEntry != null)
			{
				for(int i = 0; i < lstName.size(); i++)
				{
					// Get enumeration name
					String name = lstName.elementAt(i);
					// Get enumeration value
					Vector<String> entities = lstEntry.elementAt(i).get("Name");
					// Create unparsed list
					String[] array = new String[entities.size()]; 
					// Select list
					if (name.equals("FormatType")) listFormat = array;
					else if (name.equals("PartitionType")) listType = array;
					else continue;

					for(int j = 0; j < entities.size(); j++)
					{
						String strEnum = entities.elementAt(j);
						String tmpEnum = WidgetLocale.Lookup(strEnum);
						// The key is the display text, so two raw values that localize to the same
						// text leave only the later one in hashEnum.
						hashEnum.put(tmpEnum, strEnum);
						array[j] = tmpEnum;
					}
				}
			}
		}
	}
	
	
	// Load partition data
	private void LoadData()
	{
		// Create path: CreateName fills in an auto name and CreatePartition creates the partition,
		// setting iPartitionId when the agent returns an Id. Execution then falls through and
		// loads that partition back.
		if ( iPartitionId == 0 || agent == null )
		{
			CreateName();
			CreatePartition();
		}
			
		Hashtable<String, String> table = new Hashtable<String, String>();
		table.put("Id", iPartitionId.toString());
		
		// Get partition information from agent	
		if ( agent.PerformAction("OSDGetPartition", table) )
		{
			Vector<String> column = agent.GetFieldAsVector( "Name" );
			if ( column != null )
			{
				// Name and Value are parallel: Value[i] is the value of the field named by
				// Name[i].
				Vector<String> valueList = agent.GetFieldAsVector( "Value" );	
				// Get the name value
				for(int i = 0; i < column.size(); i++)
				{
					// Get name and value
					String name = column.elementAt(i);
					String value = valueList.elementAt(i);
					
					// Setup GUI with value
					if(name.equals("Prt_Name")){
						// The agent's name is saved for RestoreData even when strPartName
						// overrides what is shown.
						strSavedName = value;
						if (strPartName.length() != 0) {
							value = strPartName;
						}
						tfName.setText(WidgetLocale.Lookup(value));
					}
					else if(name.equals("Prt_Description")){
						strSavedDesc = value;
						tfDesc.setText(WidgetLocale.Lookup(value));
					}
					else if(name.equals("Prt_Notes")){
						strSavedNotes = value;
						txtNotes.setText(value);
					}
					else if(name.equals("Prt_Type")){
						strSavedType = value;
						// Combo items are localized strings, so the raw value is looked up before
						// selecting. On these non-editable combos, text that is not in the list
						// leaves the current selection unchanged.
						cbType.setSelectedItem(WidgetLocale.Lookup(value));
					}
					else if(name.equals("Prt_Format")){
						strSavedFormat = value;
						cbFormat.setSelectedItem(WidgetLocale.Lookup(value));
					}
					else if(name.equals("Prt_Extend")){
						strSavedExtend = value;
						// Index 0 is the localized Yes. Extend Yes disables the Size field here,
						// just as the combo's listener does when the user changes it.
						if(value.equals("Yes")){
							cbExtend.setSelectedIndex(0);		
							lSize.setEnabled(false);
							tfSize.setEnabled(false);
						}
						else{
							cbExtend.setSelectedIndex(1);	
							lSize.setEnabled(true);
							tfSize.setEnabled(true);
						}
					}
					else if(name.equals("Prt_Label")){
						strSavedLabel = value;
						tfLabel.setText(value);
					}
					else if(name.equals("Prt_Size")){
						// The value is converted with MegaToGiga for the field labelled in GB. The
						// saved copy keeps that GB text, and SetPartition converts it back with
						// GigaToMega.
						strSavedSize = OSDTools.MegaToGiga(value);
						tfSize.setText(strSavedSize);
					}
					else if(name.equals("Prt_Letter")){
						strSavedLetter = value;
						// Letters are not localized, so the raw value is selected directly.
						cbLetter.setSelectedItem(value);
					}
					else if(name.equals("Prt_Active")){
						strSavedActive = value;
						if(value.equals("Yes")){
							cbActive.setSelectedIndex(0);		
						}
						else{
							cbActive.setSelectedIndex(1);	
						}
					}
					else if(name.equals("Prt_Partition")){
						strSavedPartNb = value;
						cbIndex.setSelectedItem(value);
					}
				}
			}
		}
	}

	/**
	 * Puts the values saved by LoadData back into the widgets and expects LoadData to have filled
	 * every saved field. Name and description go back as stored, without the locale lookup or the
	 * strPartName override that LoadData applied.
	 */
	private void RestoreData()
	{
		tfName.setText(strSavedName);
		tfDesc.setText(strSavedDesc);
		txtNotes.setText(strSavedNotes);
		cbType.setSelectedItem(WidgetLocale.Lookup(strSavedType));
		cbFormat.setSelectedItem(WidgetLocale.Lookup(strSavedFormat));
			
		if(strSavedExtend.equals("Yes")){
			cbExtend.setSelectedIndex(0);		
		}
		else{
			cbExtend.setSelectedIndex(1);	
		}
		
		tfLabel.setText(strSavedLabel);
		tfSize.setText(strSavedSize);
		cbLetter.setSelectedItem(strSavedLetter);
		
		if(strSavedActive.equals("Yes")){
			cbActive.setSelectedIndex(0);		
		}
		else{
			cbActive.setSelectedIndex(1);	
		}
		
		cbIndex.setSelectedItem(strSavedPartNb);		
	}
	
	private void CreateAndPlaceObject()
	{
		// Rows 1 to 11 each hold a label in column 0 and its editor in column 1; the editor spans
		// the rest of the row.
		mainPanel.setPreferredSize(new Dimension(600,450));
		
		lName = new JLabel(WidgetLocale.Lookup("Name"));
		lName.setFont(DefaultFontPB);
		mainPanel.add(lName,getConstraint(1, 0, 1, 0.5, true, false));
		tfName = new JTextField();
		tfName.setFont(DefaultFontPB);
		tfName.setEnabled(true);
		mainPanel.add(tfName,getConstraint(1, 1, 1, 0.5, true, true));
		tfNameBalloon = new BalloonTip(tfName, "PartitionName");
				
		lDesc = new JLabel(WidgetLocale.Lookup("Description"));
		lDesc.setFont(DefaultFontPB);
		mainPanel.add(lDesc,getConstraint(2, 0, 1, 0.5, false, false));
		tfDesc = new JTextField();
		tfDesc.setFont(DefaultFontPB);
		tfDesc.setEnabled(true);
		mainPanel.add(tfDesc,getConstraint(2, 1, 1, 0.5, false, true));
		tfDescBalloon = new BalloonTip(tfDesc, "PartitionDescription");
		
		lFormat = new JLabel(WidgetLocale.Lookup("Format"));
		lFormat.setFont(DefaultFontPB);
		lFormat.setMinimumSize(new Dimension(150, 20));
		mainPanel.add(lFormat,getConstraint(3, 0, 1, 0.5, false, false));
		cbFormat = new JComboBox<Object>(listFormat);
		cbFormat.setUI(new MetalComboBoxUI());
		cbFormat.setFont(DefaultFontPB);
		cbFormat.setEnabled(true);
		mainPanel.add(cbFormat,getConstraint(3, 1, 1, 0.5, false, true));
		cbFormatBalloon = new BalloonTip(cbFormat, "Format");
		
		lType = new JLabel(WidgetLocale.Lookup("Type"));
		lType.setFont(DefaultFontPB);
		lType.setMinimumSize(new Dimension(150, 20));
		mainPanel.add(lType,getConstraint(4, 0, 1, 0.5, false, false));
		cbType = new JComboBox<Object>(listType);
		cbType.setUI(new MetalComboBoxUI());
		cbType.setFont(DefaultFontPB);
		cbType.setEnabled(true);
		mainPanel.add(cbType,getConstraint(4, 1, 1, 0.5, false, true));
		cbTypeBalloon = new BalloonTip(cbType, "PartitionType");
		
		lExtend = new JLabel(WidgetLocale.Lookup("Extend"));
		lExtend.setFont(DefaultFontPB);
		lExtend.setMinimumSize(new Dimension(150, 20));
		mainPanel.add(lExtend,getConstraint(5, 0, 1, 0.5, false, false));
		cbExtend = new JComboBox<Object>(listExtend);	
		cbExtend.setUI(new MetalComboBoxUI());
		cbExtend.setFont(DefaultFontPB);
		cbExtend.setEnabled(true);
		// The listener compares the displayed text with the localized Yes, so the check holds in
		// any UI language.
		cbExtend.addActionListener(new ActionListener(){
          public void actionPerformed(ActionEvent e){
        	  
              if(cbExtend.getSelectedItem().toString().equals(WidgetLocale.Lookup("_MISC_YES_"))){
            	  // If 'Extend' is selected, 'Size' is deactivated
            	  lSize.setEnabled(false);
            	  tfSize.setEnabled(false);
              }
              else{
            
            	  //If 'Extend' is not selected, 'Size' is enabled
            	  lSize.setEnabled(true);
            	  tfSize.setEnabled(true);
              }
            }});
		mainPanel.add(cbExtend,getConstraint(5, 1, 1, 0.5, false, true));
		cbExtendBalloon = new BalloonTip(cbExtend, "Extend");
		
		lSize = new JLabel(WidgetLocale.Lookup("Size (GB)"));
		lSize.setFont(DefaultFontPB);
		mainPanel.add(lSize,getConstraint(6, 0, 1, 0.5, false, false));
		// Integer-only field; the value is in GB and is converted to megabytes in SetPartition.
		tfSize = DisplayTools.CreateIntegerTextField();
		tfSize.setFont(DefaultFontPB);
		tfSize.setEnabled(true);
		mainPanel.add(tfSize,getConstraint(6, 1, 1, 0.5, false, true));
		tfSizeBalloon = new BalloonTip(tfSize, "PartitionSize");
		
		lLabel = new JLabel(WidgetLocale.Lookup("Label"));
		lLabel.setFont(DefaultFontPB);
		mainPanel.add(lLabel,getConstraint(7, 0, 1, 0.5, false, false));
		// The pattern allows only letters, digits, underscore and hyphen in the label.
		tfLabel = DisplayTools.CreateTextField("", "[0-9a-zA-Z_-]*");
		tfLabel.setFont(DefaultFontPB);
		tfLabel.setEnabled(true);
		mainPanel.add(tfLabel,getConstraint(7, 1, 1, 0.5, false, true));
		tfLabelBalloon = new BalloonTip(tfLabel, "Label");
		
		lLetter = new JLabel(WidgetLocale.Lookup("Letter"));
		lLetter.setFont(DefaultFontPB);
		lLetter.setMinimumSize(new Dimension(150, 20));
		mainPanel.add(lLetter,getConstraint(8, 0, 1, 0.5, false, false));
		cbLetter = new JComboBox<Object>(listLetter);	
		cbLetter.setUI(new MetalComboBoxUI());
		cbLetter.setFont(DefaultFontPB);
		cbLetter.setEnabled(true);
		mainPanel.add(cbLetter,getConstraint(8, 1, 1, 0.5, false, true));
		cbLetterBalloon = new BalloonTip(cbLetter, "Letter");
		
		lActive = new JLabel(WidgetLocale.Lookup("Active"));
		lActive.setFont(DefaultFontPB);
		lActive.setMinimumSize(new Dimension(150, 20));
		mainPanel.add(lActive,getConstraint(9, 0, 1, 0.5, false, false));
		cbActive = new JComboBox<Object>(listActive);
		cbActive.setUI(new MetalComboBoxUI());
		cbActive.setFont(DefaultFontPB);
		cbActive.setEnabled(true);
		mainPanel.add(cbActive,getConstraint(9, 1, 1, 0.5, false, true));
		cbActiveBalloon = new BalloonTip(cbActive, "Active");
		
		lIndex = new JLabel(WidgetLocale.Lookup("Partition"));
		lIndex.setFont(DefaultFontPB);
		lIndex.setMinimumSize(new Dimension(150, 20));
		mainPanel.add(lIndex,getConstraint(10, 0, 1, 0.5, false, false));
		cbIndex = new JComboBox<Object>(listIndex);	
		cbIndex.setUI(new MetalComboBoxUI());
		cbIndex.setFont(DefaultFontPB);
		cbIndex.setEnabled(true);
		mainPanel.add(cbIndex,getConstraint(10, 1, 1, 0.5, false, true));
		cbIndexBalloon = new BalloonTip(cbIndex, "Partition");
		
		lNotes = new JLabel(WidgetLocale.Lookup("_DB_ATTR_NOTES_"));
		lNotes.setFont(DefaultFontPB);
		lNotes.setMinimumSize(new Dimension(150, 20));
		mainPanel.add(lNotes,getConstraint(11, 0, 1, 3.0, false, false));
		txtNotes = new JTextArea();
		txtNotes.setFont(DefaultFontPB);
		txtNotes.setEnabled(true);
		txtNotes.setLineWrap(true);
		txtNotes.setWrapStyleWord(true);
		txtNotes.setRows(3);
		mainPanel.add(txtNotes,getConstraint(11, 1, 1, 3.0, false, true));		
		txtNotesBalloon = new BalloonTip(txtNotes, "_DB_ATTR_NOTES_");
	}
	
	 /**
	  * Builds the constraints for one cell, with 5-pixel insets and horizontal fill. returnColumns
	  * makes the cell take the rest of the row and overrides width. isEmptyLabel false anchors the
	  * cell at the top. Example: getConstraint(6, 1, 1, 0.5, false, true) gives gridy 6, gridx 1,
	  * gridwidth REMAINDER and anchor NORTH. Only the name row passes true, which keeps the
	  * default CENTER anchor.
	  */
	 private GridBagConstraints getConstraint(int y, int x, int width, double weightx, boolean isEmptyLabel, boolean returnColumns )
	    {	    	
	        GridBagConstraints constraints = new GridBagConstraints();
	        constraints.gridy = y;
	        constraints.gridx = x;
	        constraints.weightx = weightx;
	        constraints.gridwidth = width;
	        constraints.fill = GridBagConstraints.HORIZONTAL;
	        constraints.insets = new Insets(5,5,5,5);
	        if (returnColumns)
	        	constraints.gridwidth = GridBagConstraints.REMAINDER;
	        if (!isEmptyLabel)
	        	constraints.anchor = GridBagConstraints.NORTH;
	        return constraints;
	    }
	 
   /*
	* Permet de creer une partition
	*/ 
	private void CreatePartition()
	{
		// Sends the current name together with the disk and order; on success the returned Id
		// replaces iPartitionId. A non-zero result shows the localized message for key
		// _ERRORCODE_<n>_ (code 13 gives _ERRORCODE_13_) and leaves iPartitionId at 0, so
		// SetPartition will try the create again.
		Hashtable<String, String> table = new Hashtable<String, String>();
		table.put("Name", tfName.getText());
		table.put("DiskId", iDiskId.toString());
		table.put("Order",iOrder.toString());
		
		// Create partition on disk
		if ( agent.PerformAction("OSDCreatePartition", table) )
		{
			int iReturnCode = agent.GetLatestResult();
			if(iReturnCode != 0 )
			{
				OptionPane.ShowMessageDialog(console, WidgetLocale.Lookup("_MESSAGEBOXTITLE_WARNING_"), WidgetLocale.Lookup("_ERRORCODE_"+iReturnCode+"_"), OptionPane.WARNING_MESSAGE);
				return;
			}		
			Vector<String> id = agent.GetFieldAsVector( "Id" );
			if(id.size() != 0)
			{
				iPartitionId =  Integer.parseInt(id.elementAt(0));
			}
		}
	}

	/*
	* Permet de supprimser une partition
	*/
	private void DeletePartition()
	{
		// Deletes by iPartitionId. A non-zero result only shows a warning, and CancelClicked
		// closes the window regardless.
		Hashtable<String, String> table = new Hashtable<String, String>();
		table.put("Id", iPartitionId.toString());
		
		// Delete partition on disk
		if ( agent.PerformAction("OSDDeletePartition", table) ){
			
			
			int iReturnCode = agent.GetLatestResult();
			if( iReturnCode != 0 ) {
				OptionPane.ShowMessageDialog(console, WidgetLocale.Lookup("_MESSAGEBOXTITLE_WARNING_"), WidgetLocale.Lookup("_ERRORCODE_"+iReturnCode+"_"), OptionPane.WARNING_MESSAGE);
			}
		}
	}
	
	/**
	 * Writes every field to the agent and returns true only when OSDSetPartition runs and returns
	 * 0. Resetting the name background first clears a mark left by an earlier failed attempt.
	 */
	public boolean SetPartition()
	{
		String strSelected = null;
		tfName.setBackground(colorOriginal);
		
		// An id still at 0 means the create at load time gave no Id, so creation is retried here;
		// the retry requires a non-empty name.
		if (iPartitionId == 0)
		{
			// A name is mandatory
			if(tfName.getText().equals(""))
			{
				tfName.setBackground(Color.PINK);
				OptionPane.ShowMessageDialog(console, WidgetLocale.Lookup("_MESSAGEBOXTITLE_WARNING_"),WidgetLocale.Lookup("_ERRORCODE_13_"), OptionPane.WARNING_MESSAGE);
				return false;
			}
			CreatePartition();			
		}
	
		Hashtable<String, String> table = new Hashtable<String, String>();
		table.put("Id", iPartitionId.toString());
		table.put("DiskId", iDiskId.toString());
		// Order is omitted from the request when it is zero.
		if (iOrder != 0) 
			table.put("Order",iOrder.toString());
		table.put("Name", tfName.getText());
		table.put("Description", tfDesc.getText());
		table.put("Notes", txtNotes.getText());		
		table.put("Number", (String)cbIndex.getSelectedItem());
		
		strSelected = (String)cbFormat.getSelectedItem();
		// hashEnum turns the displayed text back into the raw agent value.
		table.put("Format", hashEnum.get(strSelected));	
		
		strSelected = (String)cbExtend.getSelectedItem();
		table.put("Extend", hashEnum.get(strSelected));
		
		// strSelected still holds the Extend selection from just above, so this test must stay
		// directly after it. Size is sent in megabytes only when the field has text and Extend is
		// not Yes; otherwise 1024 fills the field. For example, Extend Yes with a size of 20 still
		// sends 1024.
		if(!tfSize.getText().isEmpty() && !"Yes".equals(hashEnum.get(strSelected))){
			table.put("Size", OSDTools.GigaToMega(tfSize.getText()));	
		} else {
			table.put("Size", "1024"); // Dummy value to avoid an enpty field (1Gb)
		}
		
		table.put("Label",tfLabel.getText());		
		table.put("Letter",(String)cbLetter.getSelectedItem());
		
		strSelected = (String)cbActive.getSelectedItem();
		table.put("Active", hashEnum.get(strSelected));
		
		strSelected = (String)cbType.getSelectedItem();
		table.put("Type", hashEnum.get(strSelected));
		
		// Returns false both when the call fails and on a non-zero result code; only the second
		// case shows a message.
		if ( agent.PerformAction("OSDSetPartition", table) )
		{
			int iReturnCode = agent.GetLatestResult();
			if(iReturnCode != 0 )
			{
				OptionPane.ShowMessageDialog(console, WidgetLocale.Lookup("_MESSAGEBOXTITLE_WARNING_"), WidgetLocale.Lookup("_ERRORCODE_"+iReturnCode+"_"), OptionPane.WARNING_MESSAGE);
				return false;
			}
			return true;
		}
		return false;
	}
	
	/**
	 * Acts only when the name field is empty and an agent exists. Setting fCreate marks the
	 * partition as made by this popup, so CancelClicked deletes it instead of restoring it.
	 */
	protected void CreateName()
	{
		if((!tfName.getText().equals("")) || agent == null)
			return;
		
		fCreate = true;
		// Format name
		String strName = OSDTools.CreateAutoName(console, agent, "_DB_NEW_PARTITION_", "_OBJECTTYPE_OSD_PARTITION_");
		tfName.setText(strName);
	}
	
	/**
	 * Re-reads the partition; if iPartitionId is still 0, this goes through the create path again.
	 */
	public void Reload() { LoadData(); }
	/**
	 * CheckDisk runs only after a successful save. On either failure the window stays open so the
	 * highlighted field can be fixed. Because the save happens first, a failed check leaves the
	 * edits on the agent, and CancelClicked later undoes them.
	 */
	protected void OkClicked()
	{
		if ( SetPartition() && CheckDisk() ){
			fCancel = false;
			CloseWindow();
		}
	}
	
	/**
	 * A partition created by this popup is deleted. Otherwise the loaded values are restored and
	 * written back, which undoes edits saved by failed OK attempts. The window closes whatever
	 * those calls return.
	 */
	protected void CancelClicked()
	{ 
		if (fCreate)
			DeletePartition();
		else {
			RestoreData();
			SetPartition();
		}
		fCancel = true;
		CloseWindow(); 
	}
	
	/**
	 * fCancel starts true, so this returns true only after OkClicked got through both the save and
	 * the check.
	 */
	public boolean isOkClicked() {		 
		return (!fCancel);
	}
	
	/**
	 * Asks the agent to validate the whole disk and returns true only for result 0. A zero disk
	 * id, a null agent or a failed call returns false without a message.
	 */
	public boolean CheckDisk()
	{
		Hashtable<String, String> table = new Hashtable<String, String>();
		
		if ( iDiskId != 0 && agent != null) 
		{
			table.put("Id", iDiskId.toString());
			
			if ( agent.PerformAction("OSDCheckDisk", table) ) 
			{
				int iReturnCode = agent.GetLatestResult();
				if(iReturnCode == 0)
					return true;
				else
				{				
					// Clears all marks from a previous check first, using the name field's
					// original background for every widget.
					tfSize.setBackground(colorOriginal);
					tfLabel.setBackground(colorOriginal);
					cbFormat.setBackground(colorOriginal);
					cbExtend.setBackground(colorOriginal);
					cbLetter.setBackground(colorOriginal);
					cbActive.setBackground(colorOriginal);
					cbIndex.setBackground(colorOriginal);
					cbType.setBackground(colorOriginal);
										
					if(iReturnCode == 63020) // PartitionExist : same format already exists
					{
						cbFormat.setBackground(Color.PINK);
					}
					else if(iReturnCode == 63021) // Not enough free space
					{
						tfSize.setBackground(Color.PINK);
					}
					else if(iReturnCode == 63022) // Same Partition number already exists
					{
						cbIndex.setBackground(Color.PINK);
					}
					else if(iReturnCode == 63023) // Only one extend partition allowd on disk
					{
						cbExtend.setBackground(Color.PINK);
					}
					else if(iReturnCode == 63024) // Label already exists
					{
						tfLabel.setBackground(Color.PINK);
					}
					else if(iReturnCode == 63025) // Letter already exists
					{
						cbLetter.setBackground(Color.PINK);
					}
					else if(iReturnCode == 63027) 
					{
						cbActive.setBackground(Color.PINK);
					}
					
					OptionPane.ShowMessageDialog(console, WidgetLocale.Lookup("_MESSAGEBOXTITLE_WARNING_"), WidgetLocale.Lookup("_ERRORCODE_"+iReturnCode+"_"), OptionPane.WARNING_MESSAGE);
				}				
			}
			return false;
		}	
		return false;	
	}
	
	//-----------------------------------------------------------------------------------------------
	// Data members
	//-----------------------------------------------------------------------------------------------
	private ConsoleNodeServices console = null;
	private AgentXmlProxy agent = null;
	private Font DefaultFontPB = null;
	/**
	 * 0 means the partition does not exist on the agent yet. The field is an Integer so that
	 * toString can build request values.
	 */
	private Integer iPartitionId = 0;
	private Integer iDiskId = 0;
	private Integer iOrder = 0;
	private String strPartName;
	// Button handling
	private boolean fCancel = true;	
	
	// list to send to GUI
	private String[] listFormat;
	private String[] listExtend;
	private String[] listLetter;
	private String[] listActive;
	private String[] listType;
	private String[] listIndex;
	/**
	 * Maps displayed text to the raw agent value for Format, Type, Extend and Active.
	 */
	private Hashtable<String, String> hashEnum;
		
	private JPanel mainPanel = null;
	/**
	 * True only when CreateName generated the name, meaning this popup created the partition.
	 */
	private boolean fCreate = false;
	
	// List of TextField
	private JTextField tfName = null;
	private JTextField tfDesc = null;
	private JTextField tfSize = null;
	private JTextField tfLabel = null;
	
	// List of Label
	private JLabel lName = null;
	private JLabel lDesc = null;	
	private JLabel lSize = null;
	
	private JLabel lFormat = null;
	private JLabel lExtend = null;
	private JLabel lLabel = null;
	private JLabel lLetter = null;
	private JLabel lActive = null;
	private JLabel lIndex = null;
	private JLabel lNotes = null;
	private JLabel lType = null;
	
	// List of ComboBox
	private JComboBox cbFormat = null;
	private JComboBox cbExtend = null;
	private JComboBox cbLetter = null;
	private JComboBox cbActive = null;
	private JComboBox cbIndex = null;
	private JComboBox cbType = null;
	
	// Save partition entry
	private String strSavedName = null;
	private String strSavedDesc = null;
	private String strSavedFormat = null;
	private String strSavedType = null;
	private String strSavedExtend = null;
	private String strSavedSize = null;
	private String strSavedLabel = null;
	private String strSavedLetter = null;
	private String strSavedActive = null;
	private String strSavedPartNb = null;
	private String strSavedNotes = null;
	
	
	private JTextArea txtNotes = null;
	
	/**
	 * Background of the name field at build time; used to clear pink highlights on every widget.
	 */
	private Color colorOriginal = null;
	
	// Balloon tips
	private BalloonTip cbTypeBalloon;
	private BalloonTip cbIndexBalloon;
	private BalloonTip cbExtendBalloon;
	private BalloonTip cbFormatBalloon;
	private BalloonTip cbActiveBalloon;
	private BalloonTip cbLetterBalloon;
	private BalloonTip tfNameBalloon;
	private BalloonTip tfDescBalloon;
	private BalloonTip tfSizeBalloon;
	private BalloonTip tfLabelBalloon;	
	private BalloonTip txtNotesBalloon;	
}

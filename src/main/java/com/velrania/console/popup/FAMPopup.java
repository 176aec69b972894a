/*
 * Builds and submits a dialog for editing the asset record of one device, or of many devices at
 * once, through the console's agent connection. The constructors store the agent proxy that
 * already holds the device's values, then CreateAndPlaceObjects reads each field from it, fetches
 * the status and vendor lists, and lays the controls out in one scrolling grid. The fields must be
 * stored first because the layout reads them. With an empty device list OK sends every field; with
 * a non-empty list a column of checkboxes picks which fields go out, ticked by each control's
 * change listener or all at once by the ALL box. OkClicked turns dates into epoch seconds, checks
 * their order through CheckDates and the shared hDates map, and sends the collected hashtable as
 * V64DbFAMSetDeviceInfo.
 */
package com.velrania.console.popup;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.BalloonTip;
import com.velrania.console.utils.CollectableComboBox;
import com.velrania.console.utils.CurrencyConverter;
import com.velrania.console.utils.DateComboBox;
import com.velrania.console.utils.DocumentJTextFieldFilter;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.SystemVariable;
import com.velrania.console.utils.WidgetLocale;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.TimeZone;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * The mode is fixed at construction and is tested again and again through vecDevices.isEmpty(). An
 * empty vector means one device, identified by iObjectId. A non-empty vector means a batch edit,
 * where column 4 of the grid holds one checkbox per field and only ticked fields are written.
 */
public class FAMPopup extends AutoDisplayPopup
{

	/**
	 * Gives the agent proxy used for the status and vendor lookups, and the scroll-increment setup
	 * at the end of the layout. Both constructors set it before the form is built.
	 */
	private ConsoleNodeServices consoleServices;

	private JPanel panelDescription;
	/**
	 * Holds the current values of the device being edited. Every control is filled from it with
	 * GetFieldAsVector. A null vector means the field is absent, which leaves the control blank or
	 * at its default; only element 0 of a present vector is used.
	 */
	private AgentXmlProxy clientAgent ;
	/**
	 * Items for the vendor combo. It is created fresh and filled by GetVendors once, while the
	 * form is built.
	 */
	private Vector vecVendors ;
	/**
	 * Device id put under Handler.DB_PARAM_DEVICEID in single-device mode. It is also handed to
	 * the user and user-group pickers opened from the form.
	 */
	private Integer iObjectId;
	
	/**
	 * Single-device constructor. vecDevices keeps its empty initial vector and hMinMaxDates stays
	 * null; OkClicked reads hMinMaxDates only in the batch branch, which this form never takes.
	 */
	public FAMPopup(ConsoleNodeServices consoleServices_, Integer iObjectId_, AgentXmlProxy clientAgent_ )
	{
        super(null,null,consoleServices_);

        setTitle(WidgetLocale.Lookup("_WINTITLE_FAM_POPUP_"));
        
        consoleServices = consoleServices_;
        clientAgent = clientAgent_ ;
        iObjectId = iObjectId_;
        // Runs only after consoleServices, clientAgent and iObjectId are assigned, because
        // building the form reads all three. Moving the call above the assignments would leave the
        // layout with nulls.
        CreateAndPlaceObjects("_AUTODISPLAYPOPUPDESCRIPTION_FAM_POPUP_");

        // pack sizes the window from the preferred sizes, mainly the 550 by 700 scroll pane,
        // before CenterWindow runs, so centring works on the final size.
        pack();
        CenterWindow();
    }
	
	/**
	 * Batch constructor. A non-empty vecDevices_ switches on the checkbox column. hMinMaxDates_
	 * supplies stored date bounds, under plain keys such as PurchaseDate and keys ending in _MIN,
	 * that OkClicked uses in place of blank dates.
	 */
	public FAMPopup(ConsoleNodeServices consoleServices_, Integer iObjectId_, AgentXmlProxy clientAgent_, Vector vecDevices_, Hashtable hMinMaxDates_ )
	{
        super(null,null,consoleServices_);

        setTitle(WidgetLocale.Lookup("_WINTITLE_FAM_POPUP_"));
        
        // Both values must be in place before CreateAndPlaceObjects, whose vecDevices.isEmpty()
        // tests decide whether the ALL box and every per-field checkbox are placed on the panel.
        vecDevices = vecDevices_ ;
        hMinMaxDates = hMinMaxDates_;
        
        consoleServices = consoleServices_;
        clientAgent = clientAgent_ ;
        iObjectId = iObjectId_;
        CreateAndPlaceObjects("_AUTODISPLAYPOPUPDESCRIPTION_FAM_POPUP_");

        pack();
        CenterWindow();
    }


	/**
	 * Lays the form out row by row on one GridBagLayout panel: column 0 the label, 1 the editor, 2
	 * and 3 the pick and clear buttons, and 4 the batch checkbox. Every row reuses the single
	 * constraints object c, so each block resets the gridx, widths, anchor, fill and insets it
	 * relies on; a skipped reset carries the previous row's settings into the next one.
	 */
	protected void CreateAndPlaceObjects(String strDescription_)
    {
        super.CreateAndPlaceObjects(strDescription_);
        
		// The currency text is added in brackets after each money label, for the warranty cost,
		// support cost, purchase cost, residual value and lease cost rows.
		String FAMCurrency=SystemVariable.GetSysVar(Handler.DB_SYSVAR_FAM_CALCULATIONCOST,Handler.DB_SYSVAR_FAM_CURRENCY).toString();
		
        // Empty border with no padding, so the panel's edges meet the scroll pane that wraps it at
        // the end.
        panelDescription = new JPanel(new GridBagLayout());
        panelDescription.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        // gridy starts at GridBagConstraints.RELATIVE, which is -1. The increments below turn it
        // into row numbers: in single mode the status row's increment gives row 0, in batch mode
        // the ALL box comes first and the status row ends up at 1.
        GridBagConstraints c = new GridBagConstraints();

        // Only batch mode gets the ALL checkbox and its listener; in single mode nothing is placed
        // in column 4.
        if (!vecDevices.isEmpty()) 
        {
	        // Copies the ALL box's new state onto every field checkbox, ticking or clearing them
	        // together. It does not look at the purchase or lease choice, so the checkboxes of the
	        // group ManageButtons has disabled change as well; OkClicked still reads only the
	        // chosen group in batch mode.
	        ActionListener allListener = new ActionListener()
	        {
	            public void actionPerformed(ActionEvent e)
	            {
	            	// The state is read after the click has toggled the box, so a click that ticks
	            	// ALL ticks everything and a click that clears it clears everything.
	            	if (buttonALL.isSelected())
	            	{
	            		buttonLCS.setSelected(true);
	            		buttonDepreciation.setSelected(true);
	            		buttonAssetTag.setSelected(true);
	            		buttonAssetUser.setSelected(true);
	            		buttonAdminUser.setSelected(true);
	            		buttonDepartment.setSelected(true);
	            		buttonVendor.setSelected(true);
	            		buttonVendorSKU.setSelected(true);
	            		buttonLocation.setSelected(true);
	            		buttonPONumber.setSelected(true);
	            		buttonInvoiceNumber.setSelected(true);
	            		buttonInvoiceDate.setSelected(true);
	            		buttonWarrantyExpirationDate.setSelected(true);
	            		buttonWarrantyCost.setSelected(true);
	            		buttonSupportCost.setSelected(true);
	            		buttonSupportProvider.setSelected(true);
	            		buttonSupportProviderPhoneNumber.setSelected(true);
	            		buttonPurchaseDate.setSelected(true);
	            		buttonDateReceived.setSelected(true);
	            		buttonServiceStartDate.setSelected(true);
	            		buttonWarrantyExpirationDate.setSelected(true);
	            		buttonSupportDate.setSelected(true);
	            		buttonPurchaseDate.setSelected(true);
	            		buttonDateReceived.setSelected(true);
	            		buttonServiceStartDate.setSelected(true);
	            		buttonPurchaseCostofAsset.setSelected(true);
	            		buttonResidualValue.setSelected(true);
	            				      
	            		buttonUsefulLife.setSelected(true);
	            		buttonLeaseCostofAsset.setSelected(true);
	            		buttonLeaseTermNumber.setSelected(true);
	            		buttonLeaseTerm.setSelected(true);
	            		
	            	}
	            	else
	            	{
	            		buttonLCS.setSelected(false);
	            		buttonDepreciation.setSelected(false);
	            		buttonAssetTag.setSelected(false);
	            		buttonAssetUser.setSelected(false);
	            		buttonAdminUser.setSelected(false);
	            		buttonDepartment.setSelected(false);
	            		buttonVendor.setSelected(false);
	            		buttonVendorSKU.setSelected(false);
	            		buttonLocation.setSelected(false);
	            		buttonPONumber.setSelected(false);
	            		buttonInvoiceNumber.setSelected(false);
	            		buttonInvoiceDate.setSelected(false);
	            		buttonWarrantyExpirationDate.setSelected(false);
	            		buttonWarrantyCost.setSelected(false);
	            		buttonSupportCost.setSelected(false);
	            		buttonSupportProvider.setSelected(false);
	            		buttonSupportProviderPhoneNumber.setSelected(false);
	            		buttonPurchaseDate.setSelected(false);
	            		buttonDateReceived.setSelected(false);
	            		buttonServiceStartDate.setSelected(false);
	            		buttonWarrantyExpirationDate.setSelected(false);
	            		buttonSupportDate.setSelected(false);
	            		buttonPurchaseDate.setSelected(false);
	            		buttonDateReceived.setSelected(false);
	            		buttonServiceStartDate.setSelected(false);
	            		buttonPurchaseCostofAsset.setSelected(false);
	            		buttonResidualValue.setSelected(false);
	            				      
	            		buttonUsefulLife.setSelected(false);
	            		buttonLeaseCostofAsset.setSelected(false);
	            		buttonLeaseTermNumber.setSelected(false);
	            		buttonLeaseTerm.setSelected(false);
	            		
	            	}

	            }	
	        };
			// Listens for action events, which a user click fires; calling setSelected on
			// buttonALL from code would not run this listener.
			buttonALL.addActionListener(allListener);

			// ALL sits in column 4, at the head of the checkbox column it controls, with no left
			// inset.
			c.gridx = 4;
            c.gridwidth = 1;
            c.gridheight = 1;
            c.weightx = 1.0;
            c.anchor = GridBagConstraints.NORTHWEST;
            c.fill = GridBagConstraints.NONE;
            c.insets = new Insets(1, 0, 1, 1);
            buttonALL.setName("ALL");
    		// The tip is keyed by the text CheckBoxAll, while the component name is ALL.
    		new BalloonTip( buttonALL, "CheckBoxAll" );
            panelDescription.add(buttonALL, c);
			// After this step gridy is 0, and the status block's own increment moves its row to 1,
			// below the ALL box.
			c.gridy++;
	        
        }

        

        
		// Must run before the status combo is created: it fills the vecLCS field with the combo
		// items and the hashtable field with the map from shown text to stored key that OkClicked
		// relies on.
		GetLCS();

        // LCS
		labelLCS = new JLabel();
		labelLCS.setText(WidgetLocale.Lookup("LifeCycleStatus"));
		labelLCS.setName("LifeCycleStatus");
        c.gridx = 0;
		c.gridy++;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.weightx = 1.0;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.fill = GridBagConstraints.NONE;
        c.insets = new Insets(1, 20, 1, 1);
        panelDescription.add(labelLCS, c);

        // Takes the vecLCS field that GetLCS just filled. The local of the same name declared next
        // hides that field for the rest of this method.
        ecomboLCS = new CollectableComboBox(vecLCS , false, DefaultFontPB );	
        ecomboLCS.setName("LifeCycleStatus");
        
        // This local holds the device's stored status, not the combo items. It is read only to
        // choose the starting selection.
        Vector vecLCS = clientAgent.GetFieldAsVector("LifeCycleStatus");
        if ( vecLCS != null )
        {
        	 // The stored key is passed through WidgetLocale.Lookup before selection, which
        	 // matches the text GetLCS placed in the combo for statuses whose Deletable flag is 0.
        	 ecomboLCS.setSelectedItem(WidgetLocale.Lookup((String)vecLCS.elementAt(0)));
        }
        else
        {
        	 // A device without a stored status starts with an empty selection.
        	 ecomboLCS.setSelectedItem("");
        }
        
        // Attached after the starting selection, so loading the stored status does not tick
        // buttonLCS; only a later change does.
        ecomboLCS.addActionListener(new ActionListener()	{
	           
	        public void actionPerformed(ActionEvent e)
	        {
	        	
	        	buttonLCS.setSelected(true);

	        }	
	        });
        // Editors share the 200 by 20 preferred size, which keeps column 1 one width down the
        // form.
        ecomboLCS.setPreferredSize( new Dimension(200, 20) );
        new BalloonTip( ecomboLCS, "LifeCycleStatus" );
        c.gridx++;
        // The status combo spans columns 1 to 3, the space that other rows split between their
        // editor and the pick and clear buttons.
        c.gridwidth = 3;
        c.gridheight = 1;
        c.weightx = 1.0;
        c.fill = GridBagConstraints.NONE;
        c.insets = new Insets(1, 20, 1, 1);
        panelDescription.add(ecomboLCS, c);

        // Each row ends the same way in batch mode: its checkbox in column 4, which OkClicked
        // reads to decide whether the field is written to the devices.
        if (!vecDevices.isEmpty()) 
        {
        	c.gridx = 4;
            c.gridwidth = 1;
            c.gridheight = 1;
            c.weightx = 1.0;
            c.anchor = GridBagConstraints.NORTHWEST;
            c.fill = GridBagConstraints.NONE;
            c.insets = new Insets(1, 0, 1, 1);
      
            // Label, editor and checkbox of a row all carry the agent field key as their component
            // name.
            buttonLCS.setName("LifeCycleStatus");
            panelDescription.add(buttonLCS, c);
        }

        
        
        
        JLabel labelDeviceInfo = new JLabel();
        // A label with only a titled border whose line is a one-pixel grey top rule acts as a
        // section heading.
        labelDeviceInfo.setBorder(BorderFactory.createTitledBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, Color.GRAY),WidgetLocale.Lookup("_DEVICE_INFO_"))); 
        c.gridx = 0;
        c.gridy++;
        // REMAINDER and fill BOTH stretch the heading across every column, including the checkbox
        // column.
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.gridheight = 1;
        c.weightx = 1.0;
        c.fill = GridBagConstraints.BOTH;
        c.insets = new Insets(5, 5, 0, 5);
        panelDescription.add(labelDeviceInfo, c);
        // AssetTag
        
        labelAssetTag = new JLabel();
        // The label uses the same key for its name and for its localized text.
        labelAssetTag.setName("AssetTag");
        labelAssetTag.setText(WidgetLocale.Lookup("AssetTag"));
        c.gridx = 0;
        c.gridy++;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.weightx = 1.0;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.fill = GridBagConstraints.NONE;
        c.insets = new Insets(1, 20, 1, 1);
        panelDescription.add(labelAssetTag, c);
        
        textAssetTag = new JTextField();
        // The pattern handed to the document filter allows 1 to 127 characters of any kind except
        // line breaks.
        textAssetTag.setDocument(new DocumentJTextFieldFilter(".{1,127}"));
        textAssetTag.setName("AssetTag");
        textAssetTag.setEditable(true);
        textAssetTag.setPreferredSize( new Dimension(200, 20) );
		// Attached before the starting setText below, so a non-empty value loaded from the agent
		// can already tick buttonAssetTag. Every later insert or delete ticks it too; deleting all
		// the text also ticks it, so a batch edit can write an empty tag to every device.
		textAssetTag.getDocument().addDocumentListener(new DocumentListener()	{
			
	        public void changedUpdate(DocumentEvent e) {
	        	
	        	buttonAssetTag.setSelected(true);
	
	        }
	
	        public void removeUpdate(DocumentEvent e) {
	        	buttonAssetTag.setSelected(true);
	
	        }
	
	        public void insertUpdate(DocumentEvent e) {
	        	buttonAssetTag.setSelected(true);
	
	        }
				
		});	
	     
	     // GetFieldAsVector returns null when the device has no stored tag, and the field then
	     // starts empty.
	     Vector vecAssetTag = clientAgent.GetFieldAsVector("AssetTag");
	     if ( vecAssetTag != null )
	        textAssetTag.setText((String)vecAssetTag.elementAt(0));
	     else
	        textAssetTag.setText("");

        new BalloonTip( textAssetTag, "AssetTag" );

        // Column 1 with the row's standard left inset of 20.
        c.gridx = 1;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.weightx = 1.0;
        c.fill = GridBagConstraints.NONE;
        c.insets = new Insets(1, 20, 1, 1);
        panelDescription.add(textAssetTag, c);

        
        if (!vecDevices.isEmpty()) 
        {
        	c.gridx = 4;
            c.gridwidth = 1;
            c.gridheight = 1;
            c.weightx = 1.0;
            c.anchor = GridBagConstraints.NORTHWEST;
            c.fill = GridBagConstraints.NONE;
            c.insets = new Insets(1, 0, 1, 1);
      
            buttonAssetTag.setName("AssetTag");
            panelDescription.add(buttonAssetTag, c);
	        
        }

       // AssetUser

        labelAssetUser = new JLabel();
        labelAssetUser.setText(WidgetLocale.Lookup("AssetUser"));
        labelAssetUser.setName("AssetUser");
        c.gridx = 0;
        c.gridy++;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.weightx = 1.0;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.insets = new Insets(1, 20, 1, 1);
        panelDescription.add(labelAssetUser, c);
        
        textAssetUser = new JTextField();
        textAssetUser.setName("AssetUser");
        // Not editable by typing. The text changes only through the pick button, which writes the
        // first selected object's name, or the clear button, and both changes tick buttonAssetUser
        // through the listener.
        textAssetUser.setEditable(false);
        textAssetUser.setPreferredSize( new Dimension(200, 20) );
		// The same listener pattern as the asset tag: any document change ticks the row's batch
		// checkbox.
		textAssetUser.getDocument().addDocumentListener(new DocumentListener()	{
		        
			public void changedUpdate(DocumentEvent e) {
		        	
		        	buttonAssetUser.setSelected(true);
		
		        }
		
		        public void removeUpdate(DocumentEvent e) {
		        	buttonAssetUser.setSelected(true);
		
		        }
		
		        public void insertUpdate(DocumentEvent e) {
		        	buttonAssetUser.setSelected(true);
		
		        }
				
			});	
		     
		     // A stored user name is shown as text; without one the field stays empty.
		     Vector vecAssetUser = clientAgent.GetFieldAsVector("AssetUser");
		     if ( vecAssetUser != null )
		        textAssetUser.setText((String)vecAssetUser.elementAt(0));
		     else
		        textAssetUser.setText("");

        new BalloonTip( textAssetUser, "AssetUser" );

        c.gridx = 1;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.weightx = 1.0;
        c.fill = GridBagConstraints.NONE;
        c.insets = new Insets(1, 20, 1, 1);
        panelDescription.add(textAssetUser, c);

        // Icon-only button in column 2 that opens the user picker.
        JButton buttonUser = new JButton();
        buttonUser.setIcon( IconTable.LoadImageIcon( "user/user_plus.gif" ) );
        buttonUser.setPreferredSize( new Dimension( 40, 20 ) );
        buttonUser.setName("ADDAssetUser");
        buttonUser.addActionListener( new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {

                    // The picker takes device, user and user-group type arguments and runs in
                    // SELECT_ATOM mode with an empty starting vector.
                    SelectObjectPopup added = new SelectObjectPopup(GetConsole(), iObjectId, Handler.OBJECTTYPE_DEVICE,
                            Handler.OBJECTTYPE_USER, Handler.OBJECTTYPE_USERGROUP,
                            "_WINTITLE_ASSIGNFAMUSER_POPUP_", "_POPUP_ASSIGNFAMUSER_NOTE_",
                            SelectBasePopup.SELECT_ATOM, false, new Vector())
                    {
                        // Copies the object name of the first result into textAssetUser. A null or
                        // empty result leaves the field unchanged, and any extra results are
                        // ignored.
                        public void SaveUserInput(Vector vecResults_)
                        {
                            if ( vecResults_ != null && vecResults_.size() != 0 )
                            {
                            	Hashtable hResults = (Hashtable)vecResults_.elementAt(0);
    			     			textAssetUser.setText((String)hResults.get(Handler.DB_PARAM_OBJECTNAME )); 
                            }
                        }
                        // Multi-selection is switched off before the base class builds its
                        // controls, so the picker starts in single-selection mode.
                        public void CreateAndPlaceObjects(boolean bBrowse_)
                        {   
                                SetMultiSelectionEnabled(false);
                                super.CreateAndPlaceObjects(bBrowse_);	
                        }
                    };
                    added.setVisible( true );
                    added.SetMultiSelectionEnabled(false);

                }
            } );
        // Anchored WEST with no left inset, the button sits against the text field in column 1.
        c.gridx = 2;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.weightx = 1.0;
        c.anchor = GridBagConstraints.WEST;
        c.fill = GridBagConstraints.NONE;
        c.insets = new Insets(1, 0, 1, 1);
        panelDescription.add(buttonUser, c);
        
        // The clear button in column 3 uses the shared no.png icon, like the other clear buttons
        // in the form.
        JButton DelUser = new JButton();
        DelUser.setIcon( IconTable.LoadImageIcon( "no.png" ) );
        DelUser.setPreferredSize( new Dimension( 40, 20 ) );
        DelUser.setName("DELAssetUser");
        DelUser.addActionListener( new ActionListener()
 			{
 			      public void actionPerformed(ActionEvent e)
 			      {
			          // Clearing writes an empty name. In batch mode the listener ticks the
			          // checkbox, so OK then writes the empty value to every device.
			          textAssetUser.setText("");  			      
 			      }
 			} );
        c.gridx = 3;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.weightx = 1.0;
        c.anchor = GridBagConstraints.WEST;
        c.fill = GridBagConstraints.NONE;
        c.insets = new Insets(1, 0, 1, 1);
        panelDescription.add(DelUser, c);

        if (!vecDevices.isEmpty()) 
        {
            c.gridx = 4;
            c.gridwidth = 1;
            c.gridheight = 1;
            c.weightx = 1.0;
            c.anchor = GridBagConstraints.NORTHWEST;
            c.fill = GridBagConstraints.NONE;
            c.insets = new Insets(1, 0, 1, 1);
        
            buttonAssetUser.setName("AssetUser");
            panelDescription.add(buttonAssetUser, c);
	        
        }

        
        
 	        
        
		// Department
       
        labelDepartment = new JLabel();
        labelDepartment.setText(WidgetLocale.Lookup("Department"));
        labelDepartment.setName("Department");
        c.gridx = 0;
        c.gridy++;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.weightx = 1.0;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.fill = GridBagConstraints.NONE;
        c.insets = new Insets(1, 20, 1, 1);
        panelDescription.add(labelDepartment, c);
        
        textDepartment = new JTextField();
        textDepartment.setName("Department");
        // Filled only by the group picker or cleared by its clear button, like the asset user
        // field.
        textDepartment.setEditable(false);
        textDepartment.setPreferredSize( new Dimension(200, 20) );
		textDepartment.getDocument().addDocumentListener(new DocumentListener()	{
		        
			public void changedUpdate(DocumentEvent e) {
		        	
		        	buttonDepartment.setSelected(true);
		
		        }
		
		        public void removeUpdate(DocumentEvent e) {
		        	buttonDepartment.setSelected(true);
		
		        }
		
		        public void insertUpdate(DocumentEvent e) {
		        	buttonDepartment.setSelected(true);
		
		        }
				
			});	
		     
		     // The stored department name is shown as it was saved.
		     Vector vecDepartment = clientAgent.GetFieldAsVector("Department");
		     if ( vecDepartment != null )
		        textDepartment.setText((String)vecDepartment.elementAt(0));
		     else
		        textDepartment.setText("");

        new BalloonTip( textDepartment, "Department" );

        c.gridx = 1;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.weightx = 1.0;
        c.fill = GridBagConstraints.NONE;
        c.insets = new Insets(1, 20, 1, 1);
        panelDescription.add(textDepartment, c);

        JButton buttonDepartmentADD = new JButton();
        buttonDepartmentADD.setName("ADDDepartment");
        buttonDepartmentADD.setIcon( IconTable.LoadImageIcon( "usergrp/group_plus.gif" ) );
        buttonDepartmentADD.setPreferredSize( new Dimension( 40, 20 ) );
        buttonDepartmentADD.addActionListener( new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {

                    // All three type arguments are user groups and the mode is SELECT_GROUP. The
                    // first chosen group's object name becomes the department text.
                    SelectObjectPopup added = new SelectObjectPopup(GetConsole(), iObjectId, Handler.OBJECTTYPE_USERGROUP,
                            Handler.OBJECTTYPE_USERGROUP, Handler.OBJECTTYPE_USERGROUP,
                            "_WINTITLE_ASSIGNFAMUSERGROUP_POPUP_", "_POPUP_ASSIGNFAMUSERGROUP_NOTE_",
                            SelectBasePopup.SELECT_GROUP, false, new Vector())
                    {
                        // A null or empty result keeps the current department.
                        public void SaveUserInput(Vector vecResults_)
                        {
                            if ( vecResults_ != null && vecResults_.size() != 0 )
                            {
                            	Hashtable hResults = (Hashtable)vecResults_.elementAt(0);
    			     			textDepartment.setText((String)hResults.get(Handler.DB_PARAM_OBJECTNAME )); 
                            }
                        }
                        public void CreateAndPlaceObjects(boolean bBrowse_)
                        {   
                                SetMultiSelectionEnabled(false);
                                super.CreateAndPlaceObjects(bBrowse_);	
                        }
                    };
                    added.setVisible( true );
                    added.SetMultiSelectionEnabled(false);


                }
            } );
        c.gridx = 2;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.weightx = 1.0;
        c.anchor = GridBagConstraints.WEST;
        c.fill = GridBagConstraints.NONE;
        c.insets = new Insets(1, 0, 1, 1);
        panelDescription.add(buttonDepartmentADD, c);
       
        JButton buttonDepartmentDEL = new JButton();
        buttonDepartmentDEL.setName("DELDepartment");
        buttonDepartmentDEL.setIcon( IconTable.LoadImageIcon( "no.png" ) );
        buttonDepartmentDEL.setPreferredSize( new Dimension( 40, 20 ) );
        buttonDepartmentDEL.addActionListener( new ActionListener()
 			{
 			      public void actionPerformed(ActionEvent e)
 			      {
 			    	 // Clearing ticks buttonDepartment through the document listener.
 			    	 textDepartment.setText(""); 
 			      }
 			} );
        c.gridx = 3;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.weightx = 1.0;
        c.anchor = GridBagConstraints.WEST;
        c.fill = GridBagConstraints.NONE;
        c.insets = new Insets(1, 0, 1, 1);
        panelDescription.add(buttonDepartmentDEL, c);

        if (!vecDevices.isEmpty()) 
        {
            c.gridx = 4;
            c.gridwidth = 1;
            c.gridheight = 1;
            c.weightx = 1.0;
            c.anchor = GridBagConstraints.NORTHWEST;
            c.fill = GridBagConstraints.NONE;
            c.insets = new Insets(1, 0, 1, 1);
        
            buttonDepartment.setName("Department");
            panelDescription.add(buttonDepartment, c);
	        
        }

        
        
	
        //ENDDepartment
        
        //Location

            labelLocation = new JLabel();
            // The location row uses the key FAMLocation for the label, the field, the checkbox and
            // the agent field alike.
            labelLocation.setName("FAMLocation");
            labelLocation.setText(WidgetLocale.Lookup("FAMLocation"));
            c.gridx = 0;
            c.gridy++;
            c.gridwidth = 1;
            c.gridheight = 1;
            c.weightx = 1.0;
            c.anchor = GridBagConstraints.NORTHWEST;
            c.fill = GridBagConstraints.NONE;
            c.insets = new Insets(1, 20, 1, 1);
            panelDescription.add(labelLocation, c);
            
            textLocation = new JTextField();
            // 1 to 127 characters, the same limit as the asset tag.
            textLocation.setDocument(new DocumentJTextFieldFilter(".{1,127}"));
            textLocation.setName("FAMLocation");
            textLocation.setEditable(true);
            textLocation.setPreferredSize( new Dimension(200, 20) );
    		textLocation.getDocument().addDocumentListener(new DocumentListener()	{
    		        
    			public void changedUpdate(DocumentEvent e) {
    		        	
    		        	buttonLocation.setSelected(true);
    		
    		        }
    		
    		        public void removeUpdate(DocumentEvent e) {
    		        	buttonLocation.setSelected(true);
    		
    		        }
    		
    		        public void insertUpdate(DocumentEvent e) {
    		        	buttonLocation.setSelected(true);
    		
    		        }
    				
    			});	
    		     
    		     // The stored location is read under the same key the row uses.
    		     Vector vecLocation = clientAgent.GetFieldAsVector("FAMLocation");
    		     if ( vecLocation != null )
    		        textLocation.setText((String)vecLocation.elementAt(0));
    		     else
    		        textLocation.setText("");

            new BalloonTip( textLocation, "FAMLocation" );

            c.gridx = 1;
            c.gridwidth = 1;
            c.gridheight = 1;
            c.weightx = 1.0;
            c.fill = GridBagConstraints.NONE;
            c.insets = new Insets(1, 20, 1, 1);
            panelDescription.add(textLocation, c);

            if (!vecDevices.isEmpty()) 
            {
                c.gridx = 4;
                c.gridwidth = 1;
                c.gridheight = 1;
                c.weightx = 1.0;
                c.anchor = GridBagConstraints.NORTHWEST;
                c.fill = GridBagConstraints.NONE;
                c.insets = new Insets(1, 0, 1, 1);
            
                buttonLocation.setName("FAMLocation");
                panelDescription.add(buttonLocation, c);
    	        
            }

            
            
    	
            //ENDLocation
            
		        // AssetAdmin
        
        labelAdminUser = new JLabel();
        // Component name and label text both come from the key AssetAdmin, which the field, the
        // checkbox and the agent field also use.
        labelAdminUser.setName("AssetAdmin");
        labelAdminUser.setText(WidgetLocale.Lookup("AssetAdmin"));
        c.gridx = 0;
        c.gridy++;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.weightx = 1.0;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.fill = GridBagConstraints.NONE;
        c.insets = new Insets(1, 20, 1, 1);
        panelDescription.add(labelAdminUser, c);
        
        textAdminUser = new JTextField();
        textAdminUser.setName("AssetAdmin");
        // Filled only by the administrator picker or cleared by its clear button.
        textAdminUser.setEditable(false);
        textAdminUser.setPreferredSize( new Dimension(200, 20) );
		textAdminUser.getDocument().addDocumentListener(new DocumentListener()	{
		        
			public void changedUpdate(DocumentEvent e) {
		        	
		        	buttonAdminUser.setSelected(true);
		
		        }
		
		        public void removeUpdate(DocumentEvent e) {
		        	buttonAdminUser.setSelected(true);
		
		        }
		
		        public void insertUpdate(DocumentEvent e) {
		        	buttonAdminUser.setSelected(true);
		
		        }
				
			});	
		     
		     // The stored administrator name is read under AssetAdmin.
		     Vector vecAdminUser = clientAgent.GetFieldAsVector("AssetAdmin");
		     if ( vecAdminUser != null )
		        textAdminUser.setText((String)vecAdminUser.elementAt(0));
		     else
		        textAdminUser.setText("");

        new BalloonTip( textAdminUser, "AssetAdmin" );

        c.gridx = 1;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.weightx = 1.0;
        c.fill = GridBagConstraints.NONE;
        c.insets = new Insets(1, 20, 1, 1);
        panelDescription.add(textAdminUser, c);

        JButton buttonAdminADD = new JButton();
        buttonAdminADD.setName("ADDAssetAdmin");
        // Icon for the administrator picker, different from the user and group pickers.
        buttonAdminADD.setIcon( IconTable.LoadImageIcon( "admin/administrator_plus.gif" ) );
        buttonAdminADD.setPreferredSize( new Dimension( 40, 20 ) );
        buttonAdminADD.addActionListener( new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {

                	// Root label of the administrator tree, taken from the localized name of the
                	// admin-groups node.
                	String topAdmGroupName;
                	topAdmGroupName = WidgetLocale.Lookup("_NODENAME_ADMINGROUPS_");
                    // Unlike the user and group pickers, this one receives Integer 0 rather than
                    // iObjectId, and null where those pass a starting vector.
                    SelectAdminPopup added = new SelectAdminPopup(GetConsole(), Integer.valueOf(0),
                            Handler.OBJECTTYPE_ADMINISTRATOR, Handler.OBJECTTYPE_ADMINISTRATOR_GROUP,
                            "_WINTITLE_SELECTADMIN_POPUP_", "_POPUP_SELECTADMIN_NOTE_",
                    		topAdmGroupName,
                            null, SelectBasePopup.SELECT_ATOM, false) 
                            {
                        // Same rule as the user picker: the first result's object name, and
                        // nothing on a null or empty result.
                        public void SaveUserInput(Vector vecResults_)
                        {
                            if ( vecResults_ != null && vecResults_.size() != 0 )
                            {
                            	Hashtable hResults = (Hashtable)vecResults_.elementAt(0);
    			     			textAdminUser.setText((String)hResults.get(Handler.DB_PARAM_OBJECTNAME )); 
                            }
                        }
                        public void CreateAndPlaceObjects(boolean bBrowse_)
                        {   
                                SetMultiSelectionEnabled(false);
                                super.CreateAndPlaceObjects(bBrowse_);	
                        }
                    };
                    added.setVisible( true );
                    added.SetMultiSelectionEnabled(false);

                }
            } );
        c.gridx = 2;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.weightx = 1.0;
        c.anchor = GridBagConstraints.WEST;
        c.fill = GridBagConstraints.NONE;
        c.insets = new Insets(1, 0, 1, 1);
        panelDescription.add(buttonAdminADD, c);
       
        JButton buttonAdminDEL = new JButton();
        buttonAdminDEL.setName("DELAssetAdmin");
        buttonAdminDEL.setIcon( IconTable.LoadImageIcon( "no.png" ) );
        buttonAdminDEL.setPreferredSize( new Dimension( 40, 20 ) );
        buttonAdminDEL.addActionListener( new ActionListener()
 			{
 			      public void actionPerformed(ActionEvent e)
 			      {
 			    	 // Clearing ticks buttonAdminUser in batch mode through the document listener.
 			    	 textAdminUser.setText(""); 
 			      }
 			} );
        c.gridx = 3;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.weightx = 1.0;
        c.anchor = GridBagConstraints.WEST;
        c.fill = GridBagConstraints.NONE;
        c.insets = new Insets(1, 0, 1, 1);
        panelDescription.add(buttonAdminDEL, c);

        if (!vecDevices.isEmpty()) 
        {
            c.gridx = 4;
            c.gridwidth = 1;
            c.gridheight = 1;
            c.weightx = 1.0;
            c.anchor = GridBagConstraints.NORTHWEST;
            c.fill = GridBagConstraints.NONE;
            c.insets = new Insets(1, 0, 1, 1);
        
            buttonAdminUser.setName("AssetAdmin");
            panelDescription.add(buttonAdminUser, c);
	        
        }

        
        
	
        //ENDASSETADMIN
		        

        
                //purchase section
        JLabel labelPurchaseInfo = new JLabel();
        // Heading for the purchase block: vendor, SKU, purchase order number and invoice number.
        labelPurchaseInfo.setBorder(BorderFactory.createTitledBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, Color.GRAY),WidgetLocale.Lookup("_PURCHASE_INFORMATION_"))); 
        c.gridx = 0;
        c.gridy++;
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.gridheight = 1;
        c.weightx = 1.0;
        c.fill = GridBagConstraints.BOTH;
        c.insets = new Insets(5, 5, 0, 5);
        panelDescription.add(labelPurchaseInfo, c);
        
        
        // Vendor
        labelVendor= new JLabel();	
        labelVendor.setName("Vendor");
        labelVendor.setText( WidgetLocale.Lookup("Vendor") );
        c.gridx = 0;
        c.gridy++;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.weightx = 1.0;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.fill = GridBagConstraints.NONE;
        c.insets = new Insets(1, 20, 1, 1);
        panelDescription.add(labelVendor, c);
           
        // A new vector every build, so vendor names are never appended twice to the same list.
        vecVendors = new Vector();
        // Fills vecVendors from the agent before the combo that displays it is created.
        GetVendors(vecVendors);

        // Unlike the status combo, this one gets true as its second argument and has its editor's
        // text field filtered below, so a vendor can be typed as well as picked.
        ecomboVendor = new CollectableComboBox(vecVendors , true, DefaultFontPB );	
        ((JTextField)ecomboVendor.getEditor().getEditorComponent()).setDocument(new DocumentJTextFieldFilter(".{1,63}"));
        ecomboVendor.setName("Vendor");
        // Starts blank and switches to the stored vendor only when the agent has one; a new vendor
        // not in the list can still be shown this way.
        ecomboVendor.setSelectedItem("");
        // Read after the combo exists, and before its listener is attached.
        Vector vecVendor = clientAgent.GetFieldAsVector("Vendor");
        if ( vecVendor != null )
        {
        	ecomboVendor.setSelectedItem((String)vecVendor.elementAt(0));
        }
        
        
        // Attached after the starting selection, so loading does not tick buttonVendor; a later
        // pick or edit does.
        ecomboVendor.addActionListener(new ActionListener()	{
	           
	        public void actionPerformed(ActionEvent e)
	        {
	        	
	        	buttonVendor.setSelected(true);

	        }	
	        });
        ecomboVendor.setPreferredSize( new Dimension(200, 20) );
        // The balloon tip is attached to the editor's text component, not to the combo itself.
        new BalloonTip( (JComponent)ecomboVendor.getEditor().getEditorComponent(), "Vendor" );
        c.gridx = 1;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.weightx = 1.0;
        c.fill = GridBagConstraints.NONE;
        c.insets = new Insets(1, 20, 1, 1);
        panelDescription.add(ecomboVendor, c);

        
        if (!vecDevices.isEmpty()) 
        {
        	c.gridx = 4;
            c.gridwidth = 1;
            c.gridheight = 1;
            c.weightx = 1.0;
            c.anchor = GridBagConstraints.NORTHWEST;
            c.fill = GridBagConstraints.NONE;
            c.insets = new Insets(1, 0, 1, 1);
      
            buttonVendor.setName("Vendor");
            panelDescription.add(buttonVendor, c);
        }

        
        
        // VendorSKU
        
        labelVendorSKU = new JLabel();
        labelVendorSKU.setName("VendorSKU");
        labelVendorSKU.setText(WidgetLocale.Lookup("VendorSKU"));
        c.gridx = 0;
        c.gridy++;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.weightx = 1.0;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.fill = GridBagConstraints.NONE;
        c.insets = new Insets(1, 20, 1, 1);
        panelDescription.add(labelVendorSKU, c);
        
        textVendorSKU = new JTextField();
        // The SKU, like the vendor text, is limited to 1 to 63 characters.
        textVendorSKU.setDocument(new DocumentJTextFieldFilter(".{1,63}"));
        textVendorSKU.setName("VendorSKU");
        textVendorSKU.setEditable(true);
        textVendorSKU.setPreferredSize( new Dimension(200, 20) );
		textVendorSKU.getDocument().addDocumentListener(new DocumentListener()	{
		        
			public void changedUpdate(DocumentEvent e) {
		        	
		        	buttonVendorSKU.setSelected(true);
		
		        }
		
		        public void removeUpdate(DocumentEvent e) {
		        	buttonVendorSKU.setSelected(true);
		
		        }
		
		        public void insertUpdate(DocumentEvent e) {
		        	buttonVendorSKU.setSelected(true);
		
		        }
				
			});	
		     
		     // The stored SKU is shown as text; without one the field is empty.
		     Vector vecVendorSKU = clientAgent.GetFieldAsVector("VendorSKU");
		     if ( vecVendorSKU != null )
		        textVendorSKU.setText((String)vecVendorSKU.elementAt(0));
		     else
		        textVendorSKU.setText("");

        new BalloonTip( textVendorSKU, "VendorSKU" );

        c.gridx = 1;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.weightx = 1.0;
        c.fill = GridBagConstraints.NONE;
        c.insets = new Insets(1, 20, 1, 1);
        panelDescription.add(textVendorSKU, c);

        if (!vecDevices.isEmpty()) 
        {
            c.gridx = 4;
            c.gridwidth = 1;
            c.gridheight = 1;
            c.weightx = 1.0;
            c.anchor = GridBagConstraints.NORTHWEST;
            c.fill = GridBagConstraints.NONE;
            c.insets = new Insets(1, 0, 1, 1);
      
            buttonVendorSKU.setName("VendorSKU");
            panelDescription.add(buttonVendorSKU, c);
	        
        }
        //end vendor
        
        //PONumber
        
        labelPONumber = new JLabel();
        labelPONumber.setName("PONumber");
        labelPONumber.setText(WidgetLocale.Lookup("PONumber"));
        c.gridx = 0;
        c.gridy++;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.weightx = 1.0;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.fill = GridBagConstraints.NONE;
        c.insets = new Insets(1, 20, 1, 1);
        panelDescription.add(labelPONumber, c);
        
        textPONumber = new JTextField();
        // Purchase order numbers accept 1 to 63 characters of any kind, not digits alone.
        textPONumber.setDocument(new DocumentJTextFieldFilter(".{1,63}"));
        textPONumber.setName("PONumber");
        textPONumber.setEditable(true);
        textPONumber.setPreferredSize( new Dimension(200, 20) );
		textPONumber.getDocument().addDocumentListener(new DocumentListener()	{
		        
			public void changedUpdate(DocumentEvent e) {
		        	
		        	buttonPONumber.setSelected(true);
		
		        }
		
		        public void removeUpdate(DocumentEvent e) {
		        	buttonPONumber.setSelected(true);
		
		        }
		
		        public void insertUpdate(DocumentEvent e) {
		        	buttonPONumber.setSelected(true);
		
		        }
				
			});	
		     
		     // A stored value can tick buttonPONumber when set, since the listener is already
		     // attached.
		     Vector vecPONumber = clientAgent.GetFieldAsVector("PONumber");
		     if ( vecPONumber != null )
		        textPONumber.setText((String)vecPONumber.elementAt(0));
		     else
		        textPONumber.setText("");

        new BalloonTip( textPONumber, "PONumber" );

        c.gridx = 1;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.weightx = 1.0;
        c.fill = GridBagConstraints.NONE;
        c.insets = new Insets(1, 20, 1, 1);
        panelDescription.add(textPONumber, c);
 
        
        if (!vecDevices.isEmpty()) 
        {
            c.gridx = 4;
            c.gridwidth = 1;
            c.gridheight = 1;
            c.weightx = 1.0;
            c.anchor = GridBagConstraints.NORTHWEST;
            c.fill = GridBagConstraints.NONE;
            c.insets = new Insets(1, 0, 1, 1);
      
            buttonPONumber.setName("PONumber");
            panelDescription.add(buttonPONumber, c);
	        
        }
	
        
        // InvoiceNumber

        labelInvoiceNumber = new JLabel();
        labelInvoiceNumber.setName("InvoiceNumber");
        labelInvoiceNumber.setText(WidgetLocale.Lookup("InvoiceNumber"));
        c.gridx = 0;
        c.gridy++;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.weightx = 1.0;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.fill = GridBagConstraints.NONE;
        c.insets = new Insets(1, 20, 1, 1);
        panelDescription.add(labelInvoiceNumber, c);
        
        textInvoiceNumber = new JTextField();
        // Invoice numbers share the 1 to 63 character limit.
        textInvoiceNumber.setDocument(new DocumentJTextFieldFilter(".{1,63}"));
        textInvoiceNumber.setName("InvoiceNumber");
        textInvoiceNumber.setEditable(true);
        textInvoiceNumber.setPreferredSize( new Dimension(200, 20) );
		textInvoiceNumber.getDocument().addDocumentListener(new DocumentListener()	{
		        
			public void changedUpdate(DocumentEvent e) {
		        	
		        	buttonInvoiceNumber.setSelected(true);
		
		        }
		
		        public void removeUpdate(DocumentEvent e) {
		        	buttonInvoiceNumber.setSelected(true);
		
		        }
		
		        public void insertUpdate(DocumentEvent e) {
		        	buttonInvoiceNumber.setSelected(true);
		
		        }
				
			});	
		     
		     // The stored invoice number is read under InvoiceNumber.
		     Vector vecInvoicenumber = clientAgent.GetFieldAsVector("InvoiceNumber");
		     if ( vecInvoicenumber != null )
		        textInvoiceNumber.setText((String)vecInvoicenumber.elementAt(0));
		     else
		        textInvoiceNumber.setText("");

        new BalloonTip( textInvoiceNumber, "InvoiceNumber" );

        c.gridx = 1;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.weightx = 1.0;
        c.fill = GridBagConstraints.NONE;
        c.insets = new Insets(1, 20, 1, 1);
        panelDescription.add(textInvoiceNumber, c);
 
        
        if (!vecDevices.isEmpty()) 
        {
            c.gridx = 4;
            c.gridwidth = 1;
            c.gridheight = 1;
            c.weightx = 1.0;
            c.anchor = GridBagConstraints.NORTHWEST;
            c.fill = GridBagConstraints.NONE;
            c.insets = new Insets(1, 0, 1, 1);
      
            buttonInvoiceNumber.setName("InvoiceNumber");
            panelDescription.add(buttonInvoiceNumber, c);
	        
        }

        
	
        //WSSection
        
        JLabel labelWarrantyInfo = new JLabel();
        // Heading for warranty and support: costs, provider and phone number.
        labelWarrantyInfo.setBorder(BorderFactory.createTitledBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, Color.GRAY),WidgetLocale.Lookup("_WS_"))); 
        c.gridx = 0;
        c.gridy++;
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.gridheight = 1;
        c.weightx = 1.0;
        c.fill = GridBagConstraints.BOTH;
        c.insets = new Insets(5, 5, 0, 5);
        panelDescription.add(labelWarrantyInfo, c);
        
        
        labelWarrantyCost = new JLabel();
        labelWarrantyCost.setName("WarrantyCost");
        // Money labels add the currency in brackets after the localized text.
        labelWarrantyCost.setText(WidgetLocale.Lookup("WarrantyCost")+" ("+FAMCurrency+")");
        c.gridx = 0;
        c.gridy++;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.weightx = 1.0;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.fill = GridBagConstraints.NONE;
        c.insets = new Insets(1, 20, 1, 1);
        panelDescription.add(labelWarrantyCost, c);
        
        textWarrantyCost = new JTextField();
        textWarrantyCost.setName("WarrantyCost");
        textWarrantyCost.setEditable(true);
        textWarrantyCost.setPreferredSize( new Dimension(200, 20) );
        // With '.' as the locale's decimal separator the pattern is \d+(\.\d{0,2})?, which matches
        // 12, 12. and 12.50 but not .5 or 12.505. The separator comes from DecimalFormatSymbols
        // for the locale language, so with ',' it becomes \d+(\,\d{0,2})?.
        textWarrantyCost.setDocument(new DocumentJTextFieldFilter("\\d+(\\"+(new DecimalFormatSymbols(WidgetLocale.GetLocaleLanguage()).getDecimalSeparator())+"\\d{0,2})?"));
		textWarrantyCost.getDocument().addDocumentListener(new DocumentListener()	{
		        
			public void changedUpdate(DocumentEvent e) {
		        	
		        	buttonWarrantyCost.setSelected(true);
		
		        }
		
		        public void removeUpdate(DocumentEvent e) {
		        	buttonWarrantyCost.setSelected(true);
		
		        }
		
		        public void insertUpdate(DocumentEvent e) {
		        	buttonWarrantyCost.setSelected(true);
		
		        }
				
			});	
		     
		     // The stored cost is read as an object and turned into text with toString.
		     Vector vecWarrantyCost = clientAgent.GetFieldAsVector("WarrantyCost");
		     // The stored cost goes through CurrencyConverter.Convert and then ConvertForInput, in
		     // that order, before it is shown; a missing value leaves the field empty.
		     if ( vecWarrantyCost != null )
		        textWarrantyCost.setText(CurrencyConverter.ConvertForInput(CurrencyConverter.Convert((vecWarrantyCost.elementAt(0)).toString())));
		     else
		        textWarrantyCost.setText("");

        new BalloonTip( textWarrantyCost, "WarrantyCost" );

        c.gridx = 1;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.weightx = 1.0;
        c.fill = GridBagConstraints.NONE;
        c.insets = new Insets(1, 20, 1, 1);
        panelDescription.add(textWarrantyCost, c);
 
        
        if (!vecDevices.isEmpty()) 
        {
            c.gridx = 4;
            c.gridwidth = 1;
            c.gridheight = 1;
            c.weightx = 1.0;
            c.anchor = GridBagConstraints.NORTHWEST;
            c.fill = GridBagConstraints.NONE;
            c.insets = new Insets(1, 0, 1, 1);
      
            buttonWarrantyCost.setName("WarrantyCost");
            panelDescription.add(buttonWarrantyCost, c);
	        
        }

        
        
        // SupportCost
        labelSupportCost= new JLabel();	
        labelSupportCost.setName("SupportCost");
        // Same currency suffix as the warranty cost label.
        labelSupportCost.setText( WidgetLocale.Lookup("SupportCost")+" ("+FAMCurrency+")" );
        c.gridx = 0;
        c.gridy++;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.weightx = 1.0;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.fill = GridBagConstraints.NONE;
        c.insets = new Insets(1, 20, 1, 1);
        panelDescription.add(labelSupportCost, c);
        
        textSupportCost = new JTextField();
        textSupportCost.setName("SupportCost");
        textSupportCost.setEditable(true);
        textSupportCost.setPreferredSize( new Dimension(200, 20) );
        // Same decimal pattern as the warranty cost: digits, then optionally the separator and up
        // to two digits.
        textSupportCost.setDocument(new DocumentJTextFieldFilter("\\d+(\\"+(new DecimalFormatSymbols(WidgetLocale.GetLocaleLanguage()).getDecimalSeparator())+"\\d{0,2})?"));
		textSupportCost.getDocument().addDocumentListener(new DocumentListener()	{
		        
			public void changedUpdate(DocumentEvent e) {
		        	
		        	buttonSupportCost.setSelected(true);
		
		        }
		
		        public void removeUpdate(DocumentEvent e) {
		        	buttonSupportCost.setSelected(true);
		
		        }
		
		        public void insertUpdate(DocumentEvent e) {
		        	buttonSupportCost.setSelected(true);
		
		        }
				
			});	
		     
		     // Converted for display the same way as the warranty cost.
		     Vector vecSupportCost = clientAgent.GetFieldAsVector("SupportCost");
		     if ( vecSupportCost != null )
		        textSupportCost.setText(CurrencyConverter.ConvertForInput(CurrencyConverter.Convert((vecSupportCost.elementAt(0)).toString())));
		     else
		        textSupportCost.setText("");

        new BalloonTip( textSupportCost, "SupportCost" );

        c.gridx = 1;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.weightx = 1.0;
        c.fill = GridBagConstraints.NONE;
        c.insets = new Insets(1, 20, 1, 1);
        panelDescription.add(textSupportCost, c);

        if (!vecDevices.isEmpty()) 
        {
            c.gridx = 4;
            c.gridwidth = 1;
            c.gridheight = 1;
            c.weightx = 1.0;
            c.anchor = GridBagConstraints.NORTHWEST;
            c.fill = GridBagConstraints.NONE;
            c.insets = new Insets(1, 0, 1, 1);
      
            buttonSupportCost.setName("SupportCost");
            panelDescription.add(buttonSupportCost, c);
	        
        }

        
        
        // SupportProvider
        
        labelSupportProvider = new JLabel();
        labelSupportProvider.setName("SupportProvider");
        labelSupportProvider.setText(WidgetLocale.Lookup("SupportProvider"));
        c.gridx = 0;
        c.gridy++;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.weightx = 1.0;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.fill = GridBagConstraints.NONE;
        c.insets = new Insets(1, 20, 1, 1);
        panelDescription.add(labelSupportProvider, c);
        
        textSupportProvider = new JTextField();
        // Provider names accept 1 to 127 characters.
        textSupportProvider.setDocument(new DocumentJTextFieldFilter(".{1,127}"));
        textSupportProvider.setName("SupportProvider");
        textSupportProvider.setEditable(true);
        textSupportProvider.setPreferredSize( new Dimension(200, 20) );
		textSupportProvider.getDocument().addDocumentListener(new DocumentListener()	{
		        
			public void changedUpdate(DocumentEvent e) {
		        	
		        	buttonSupportProvider.setSelected(true);
		
		        }
		
		        public void removeUpdate(DocumentEvent e) {
		        	buttonSupportProvider.setSelected(true);
		
		        }
		
		        public void insertUpdate(DocumentEvent e) {
		        	buttonSupportProvider.setSelected(true);
		
		        }
				
			});	
		     
		     // The stored provider name is shown unchanged.
		     Vector vecSupportProvider = clientAgent.GetFieldAsVector("SupportProvider");
		     if ( vecSupportProvider != null )
		        textSupportProvider.setText((String)vecSupportProvider.elementAt(0));
		     else
		        textSupportProvider.setText("");

        new BalloonTip( textSupportProvider, "SupportProvider" );

        c.gridx = 1;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.weightx = 1.0;
        c.fill = GridBagConstraints.NONE;
        c.insets = new Insets(1, 20, 1, 1);
        panelDescription.add(textSupportProvider, c);
 
        
        if (!vecDevices.isEmpty()) 
        {
            c.gridx = 4;
            c.gridwidth = 1;
            c.gridheight = 1;
            c.weightx = 1.0;
            c.anchor = GridBagConstraints.NORTHWEST;
            c.fill = GridBagConstraints.NONE;
            c.insets = new Insets(1, 0, 1, 1);
      
            buttonSupportProvider.setName("SupportProvider");
            panelDescription.add(buttonSupportProvider, c);
	        
        }

        
        
        //SupportProviderPhoneNumber

        labelSupportProviderPhoneNumber = new JLabel();
        labelSupportProviderPhoneNumber.setName("SupportProviderPhoneNumber");
        labelSupportProviderPhoneNumber.setText(WidgetLocale.Lookup("SupportProviderPhoneNumber"));
        c.gridx = 0;
        c.gridy++;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.weightx = 1.0;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.fill = GridBagConstraints.NONE;
        c.insets = new Insets(1, 20, 1, 1);
        panelDescription.add(labelSupportProviderPhoneNumber, c);
        
        textSupportProviderPhoneNumber = new JTextField();
        // The phone number takes the same any-character 1 to 127 pattern as the names, so it is
        // not limited to digits.
        textSupportProviderPhoneNumber.setDocument(new DocumentJTextFieldFilter(".{1,127}"));
        textSupportProviderPhoneNumber.setName("SupportProviderPhoneNumber");
        textSupportProviderPhoneNumber.setEditable(true);
        textSupportProviderPhoneNumber.setPreferredSize( new Dimension(200, 20) );
		textSupportProviderPhoneNumber.getDocument().addDocumentListener(new DocumentListener()	{
		        
			public void changedUpdate(DocumentEvent e) {
		        	
		        	buttonSupportProviderPhoneNumber.setSelected(true);
		
		        }
		
		        public void removeUpdate(DocumentEvent e) {
		        	buttonSupportProviderPhoneNumber.setSelected(true);
		
		        }
		
		        public void insertUpdate(DocumentEvent e) {
		        	buttonSupportProviderPhoneNumber.setSelected(true);
		
		        }
				
			});	
		     
		     // A stored number is shown as it was saved.
		     Vector vecSupportProviderPhoneNumber = clientAgent.GetFieldAsVector("SupportProviderPhoneNumber");
		     if ( vecSupportProviderPhoneNumber != null )
		        textSupportProviderPhoneNumber.setText((String)vecSupportProviderPhoneNumber.elementAt(0));
		     else
		        textSupportProviderPhoneNumber.setText("");

        new BalloonTip( textSupportProviderPhoneNumber, "SupportProviderPhoneNumber" );

        c.gridx = 1;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.weightx = 1.0;
        c.fill = GridBagConstraints.NONE;
        c.insets = new Insets(1, 20, 1, 1);
        panelDescription.add(textSupportProviderPhoneNumber, c);
 
        
        if (!vecDevices.isEmpty()) 
        {
            c.gridx = 4;
            c.gridwidth = 1;
            c.gridheight = 1;
            c.weightx = 1.0;
            c.anchor = GridBagConstraints.NORTHWEST;
            c.fill = GridBagConstraints.NONE;
            c.insets = new Insets(1, 0, 1, 1);
      
            buttonSupportProviderPhoneNumber.setName("SupportProviderPhoneNumber");
            panelDescription.add(buttonSupportProviderPhoneNumber, c);
	        
        }

        
        

        //Date section

        JLabel labelDates = new JLabel();
        // Heading for the date block. Each date is loaded as server-format text, kept as epoch
        // seconds, and shown in the display format.
        labelDates.setBorder(BorderFactory.createTitledBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, Color.GRAY),WidgetLocale.Lookup("_DATES_"))); 
        c.gridx = 0;
        c.gridy++;
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.gridheight = 1;
        c.weightx = 1.0;
        c.fill = GridBagConstraints.BOTH;
        c.insets = new Insets(5, 5, 0, 5);
        panelDescription.add(labelDates, c);
        
        // PurchaseDate

    	Vector Purchasedate = clientAgent.GetFieldAsVector("PurchaseDate");

        // The stored date is text in the server format yyyy/MM/dd HH:mm:ss; a missing field
        // becomes empty text and no parsing happens.
        if ( Purchasedate != null )
			strPurchaseDate = (String)Purchasedate.elementAt(0);
		else
			strPurchaseDate = "";

    	// Epoch seconds. It stays 0 when the text is empty or fails to parse, and 0 stands for no
    	// date everywhere after this point.
    	iPurchaseDate = new Integer(0);

		// Only non-empty text is parsed.
		if ( strPurchaseDate.length()>0)
		{
			try
			{
				Date dt = new Date();
				dt = dateFormatServer.parse( strPurchaseDate ); // parse is tz aware
				// Milliseconds are divided by 1000 and narrowed to int through a string round
				// trip; for example 86400000 ms becomes the Integer 86400.
				iPurchaseDate = new Integer( new Integer( new Long( dt.getTime() / 1000 ).toString() ).intValue() );
			}
			catch (ParseException e)
			{
				// A parse failure is only printed, and the combo then starts blank.
				e.printStackTrace();
			}
		}

        
        labelPurchaseDate = new JLabel();
        labelPurchaseDate.setName("PurchaseDate");
        labelPurchaseDate.setText(WidgetLocale.Lookup("PurchaseDate"));
        c.gridx = 0;
        c.gridy++;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.weightx = 1.0;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.fill = GridBagConstraints.NONE;
        c.insets = new Insets(1, 20, 1, 1);
        panelDescription.add(labelPurchaseDate, c);
        
        // The combo shows and accepts dates in dateHourFormat, month abbreviation then day and
        // year.
        comboPurchaseDate = new DateComboBox(false);
        comboPurchaseDate.setDateFormat(dateHourFormat);
        comboPurchaseDate.setName("PurchaseDate");
        comboPurchaseDate.setPreferredSize( new Dimension(200, 20) );

        // Seconds are multiplied back by 1000 for Date. Only a positive value is shown; otherwise
        // the combo starts blank.
        if ( iPurchaseDate.longValue() > 0)
		{
			Date dt = new Date(iPurchaseDate.longValue() * 1000);
			comboPurchaseDate.setSelectedItem(dateHourFormat.format(dt));
		}
		else
			comboPurchaseDate.setSelectedItem("");
	        

     	// Added after the starting selection, so loading does not tick buttonPurchaseDate. Any
     	// item change afterwards, including clearing, ticks it.
     	comboPurchaseDate.addItemListener(new ItemListener()	{
			  public void itemStateChanged(ItemEvent e)
			  {
				  buttonPurchaseDate.setSelected(true);

			  }	
	        });
        
        
        c.gridx = 1;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.weightx = 1.0;
        c.fill = GridBagConstraints.NONE;
        c.insets = new Insets(1, 20, 1, 1);
        panelDescription.add(comboPurchaseDate, c);

        // The clear button shares the field key as its name.
        JButton DelPurchaseDate = new JButton();
        DelPurchaseDate.setName("PurchaseDate");
        DelPurchaseDate.setIcon( IconTable.LoadImageIcon( "no.png" ) );
        DelPurchaseDate.setPreferredSize( new Dimension( 40, 20 ) );
        DelPurchaseDate.addActionListener( new ActionListener()
 			{
 			      public void actionPerformed(ActionEvent e)
 			      {
			          // An empty selection is read by OkClicked as 0, so the date is sent as no
			          // date.
			          comboPurchaseDate.setSelectedItem("");  			      
 			      }
 			} );
        c.gridx = 2;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.weightx = 1.0;
        c.anchor = GridBagConstraints.WEST;
        c.fill = GridBagConstraints.NONE;
        c.insets = new Insets(1, 0, 1, 1);
        panelDescription.add(DelPurchaseDate, c);

        
        new BalloonTip( comboPurchaseDate, "PurchaseDate" );
        
        // The purchase date checkbox sits in column 4 like the text-field rows.
        if (!vecDevices.isEmpty()) 
        {
            c.gridx = 4;
            c.gridwidth = 1;
            c.gridheight = 1;
            c.weightx = 1.0;
            c.anchor = GridBagConstraints.NORTHWEST;
            c.fill = GridBagConstraints.NONE;
            c.insets = new Insets(1, 0, 1, 1);
      
            buttonPurchaseDate.setName("PurchaseDate");
            panelDescription.add(buttonPurchaseDate, c);
	        
        }

        
        // INVOICE DATE
        Vector Invoicedate = clientAgent.GetFieldAsVector("InvoiceDate");
        // The invoice date is loaded and converted like the purchase date. OkClicked sends it but
        // never passes it to CheckDates, so it takes no part in the order rule.
        if ( Invoicedate != null )
			strInvoiceDate = (String)Invoicedate.elementAt(0);
		else
			strInvoiceDate = "";

    	iInvoiceDate = new Integer(0);
		// Empty text skips parsing and leaves iInvoiceDate at 0.
		if ( strInvoiceDate.length()>0)
		{
			try
			{
				Date dt = new Date();
				dt = dateFormatServer.parse( strInvoiceDate ); // parse is tz aware
				iInvoiceDate = new Integer( new Integer( new Long( dt.getTime() / 1000 ).toString() ).intValue() );
			}
			catch (ParseException e)
			{
				e.printStackTrace();
			}
		}

        labelInvoiceDate = new JLabel();
        labelInvoiceDate.setName("InvoiceDate");
        labelInvoiceDate.setText(WidgetLocale.Lookup("InvoiceDate"));
        c.gridx = 0;
        c.gridy++;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.weightx = 1.0;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.fill = GridBagConstraints.NONE;
        c.insets = new Insets(1, 20, 1, 1);
        panelDescription.add(labelInvoiceDate, c);
        
        // Same display format as the purchase date combo.
        comboInvoiceDate = new DateComboBox(false);
        comboInvoiceDate.setDateFormat(dateHourFormat);
        comboInvoiceDate.setName("InvoiceDate");
        comboInvoiceDate.setPreferredSize( new Dimension(200, 20) );

        if ( iInvoiceDate.longValue() > 0)
		{
			Date dt = new Date(iInvoiceDate.longValue() * 1000);
			comboInvoiceDate.setSelectedItem(dateHourFormat.format(dt));
		}
		else
			comboInvoiceDate.setSelectedItem("");
	        
     	// Ticks buttonInvoiceDate on any later item change.
     	comboInvoiceDate.addItemListener(new ItemListener()	{
			  public void itemStateChanged(ItemEvent e)
			  {
				  buttonInvoiceDate.setSelected(true);

			  }	
	        });
        c.gridx = 1;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.weightx = 1.0;
        c.fill = GridBagConstraints.NONE;
        c.insets = new Insets(1, 20, 1, 1);
        panelDescription.add(comboInvoiceDate, c);

        JButton DelInvoiceDate = new JButton();
        DelInvoiceDate.setName("InvoiceDate");
        DelInvoiceDate.setIcon( IconTable.LoadImageIcon( "no.png" ) );
        DelInvoiceDate.setPreferredSize( new Dimension( 40, 20 ) );
        DelInvoiceDate.addActionListener( new ActionListener()
 			{
 			      public void actionPerformed(ActionEvent e)
 			      {
			          // Clearing leaves OkClicked with 0 for this date.
			          comboInvoiceDate.setSelectedItem("");  			      
 			      }
 			} );
        c.gridx = 2;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.weightx = 1.0;
        c.anchor = GridBagConstraints.WEST;
        c.fill = GridBagConstraints.NONE;
        c.insets = new Insets(1, 0, 1, 1);
        panelDescription.add(DelInvoiceDate, c);

        
        new BalloonTip( comboInvoiceDate, "InvoiceDate" );

        if (!vecDevices.isEmpty()) 
        {
            c.gridx = 4;
            c.gridwidth = 1;
            c.gridheight = 1;
            c.weightx = 1.0;
            c.anchor = GridBagConstraints.NORTHWEST;
            c.fill = GridBagConstraints.NONE;
            c.insets = new Insets(1, 0, 1, 1);
      
            buttonInvoiceDate.setName("InvoiceDate");
            panelDescription.add(buttonInvoiceDate, c);
	        
        }

        
        //DateReceivedDate
        Vector DateReceived = clientAgent.GetFieldAsVector("DateReceived");
        // The received date follows the same load path: server text, then epoch seconds, with 0
        // when missing or unparsable.
        if ( DateReceived != null )
			strDateReceived = (String)DateReceived.elementAt(0);
		else
			strDateReceived = "";

    	iDateReceived = new Integer(0);
		if ( strDateReceived.length()>0)
		{
			try
			{
				Date dt = new Date();
				dt = dateFormatServer.parse( strDateReceived ); // parse is tz aware
				iDateReceived = new Integer( new Integer( new Long( dt.getTime() / 1000 ).toString() ).intValue() );
			}
			catch (ParseException e)
			{
				e.printStackTrace();
			}
		}

        labelDateReceived = new JLabel();
        labelDateReceived.setName("DateReceived");
        labelDateReceived.setText(WidgetLocale.Lookup("DateReceived"));
        c.gridx = 0;
        c.gridy++;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.weightx = 1.0;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.fill = GridBagConstraints.NONE;
        c.insets = new Insets(1, 20, 1, 1);
        panelDescription.add(labelDateReceived, c);
        
        // A DateComboBox like the others, with the display format set.
        comboDateReceived = new DateComboBox(false);
        comboDateReceived.setName("DateReceived");
        comboDateReceived.setDateFormat(dateHourFormat);
        comboDateReceived.setPreferredSize( new Dimension(200, 20) );
        // Besides the item listener below, the popup itself listens for this combo's actions
        // through its inherited actionPerformed.
        comboDateReceived.addActionListener(this);

        // A positive value is shown formatted; 0 leaves the combo blank.
        if ( iDateReceived.longValue() > 0)
		{
			Date dt = new Date(iDateReceived.longValue() * 1000);
			comboDateReceived.setSelectedItem(dateHourFormat.format(dt));
		}
		else
			comboDateReceived.setSelectedItem("");
	        
     	// Attached after the starting selection, so only later changes tick buttonDateReceived.
     	comboDateReceived.addItemListener(new ItemListener()	{
			  public void itemStateChanged(ItemEvent e)
			  {
				  buttonDateReceived.setSelected(true);

			  }
	        });
        
        c.gridx = 1;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.weightx = 1.0;
        c.fill = GridBagConstraints.NONE;
        c.insets = new Insets(1, 20, 1, 1);
        panelDescription.add(comboDateReceived, c);

        JButton DelReceivedDate = new JButton();
        DelReceivedDate.setName("DateReceived");
        DelReceivedDate.setIcon( IconTable.LoadImageIcon( "no.png" ) );
        DelReceivedDate.setPreferredSize( new Dimension( 40, 20 ) );
        DelReceivedDate.addActionListener( new ActionListener()
 			{
 			      public void actionPerformed(ActionEvent e)
 			      {
			          comboDateReceived.setSelectedItem("");  			      
 			      }
 			} );
        c.gridx = 2;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.weightx = 1.0;
        c.anchor = GridBagConstraints.WEST;
        c.fill = GridBagConstraints.NONE;
        c.insets = new Insets(1, 0, 1, 1);
        panelDescription.add(DelReceivedDate, c);
        new BalloonTip( comboDateReceived, "DateReceived" );

        if (!vecDevices.isEmpty()) 
        {
            c.gridx = 4;
            c.gridwidth = 1;
            c.gridheight = 1;
            c.weightx = 1.0;
            c.anchor = GridBagConstraints.NORTHWEST;
            c.fill = GridBagConstraints.NONE;
            c.insets = new Insets(1, 0, 1, 1);
      
            buttonDateReceived.setName("DateReceived");
            panelDescription.add(buttonDateReceived, c);
	        
        }

        
        
        
        //ServiceStartDate
        
        Vector ServiceStartDate = clientAgent.GetFieldAsVector("ServiceStartDate");
        // The service start date is read under ServiceStartDate and converted the same way.
        if ( ServiceStartDate != null )
			strServiceStartDate = (String)ServiceStartDate.elementAt(0);
		else
			strServiceStartDate = "";

    	iServiceStartDate = new Integer(0);
		if ( strServiceStartDate.length()>0)
		{
			try
			{
				Date dt = new Date();
				dt = dateFormatServer.parse( strServiceStartDate ); // parse is tz aware
				iServiceStartDate = new Integer( new Integer( new Long( dt.getTime() / 1000 ).toString() ).intValue() );
			}
			catch (ParseException e)
			{
				e.printStackTrace();
			}
		}
        
        labelServiceStartDate = new JLabel();
        labelServiceStartDate.setName("ServiceStartDate");
        labelServiceStartDate.setText(WidgetLocale.Lookup("ServiceStartDate"));
        c.gridx = 0;
        c.gridy++;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.weightx = 1.0;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.fill = GridBagConstraints.NONE;
        c.insets = new Insets(1, 20, 1, 1);
        panelDescription.add(labelServiceStartDate, c);
        
        // A DateComboBox created the same way as the others.
        comboServiceStartDate = new DateComboBox(false);
        comboServiceStartDate.setName("ServiceStartDate");
        comboServiceStartDate.setPreferredSize( new Dimension(200, 20) );
	    // The popup also listens for this combo's actions.
	    comboServiceStartDate.addActionListener(this);

        // The loaded seconds are formatted with dateHourFormat for the starting selection.
        if ( iServiceStartDate.longValue() > 0)
		{
			Date dt = new Date(iServiceStartDate.longValue() * 1000);
			comboServiceStartDate.setSelectedItem(dateHourFormat.format(dt));
		}
		else
			comboServiceStartDate.setSelectedItem("");
	        
	        
     	comboServiceStartDate.addItemListener(new ItemListener()	{
			  public void itemStateChanged(ItemEvent e)
			  {
				  buttonServiceStartDate.setSelected(true);

			  }	
	        });
        
        c.gridx = 1;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.weightx = 1.0;
        c.fill = GridBagConstraints.NONE;
        c.insets = new Insets(1, 20, 1, 1);
        panelDescription.add(comboServiceStartDate, c);
 
        JButton DelServiceStartDate = new JButton();
        DelServiceStartDate.setName("ServiceStartDate");
        DelServiceStartDate.setIcon( IconTable.LoadImageIcon( "no.png" ) );
        DelServiceStartDate.setPreferredSize( new Dimension( 40, 20 ) );
        DelServiceStartDate.addActionListener( new ActionListener()
 			{
 			      public void actionPerformed(ActionEvent e)
 			      {
			          comboServiceStartDate.setSelectedItem("");  			      
 			      }
 			} );
        c.gridx = 2;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.weightx = 1.0;
        c.anchor = GridBagConstraints.WEST;
        c.fill = GridBagConstraints.NONE;
        c.insets = new Insets(1, 0, 1, 1);
        panelDescription.add(DelServiceStartDate, c);
        new BalloonTip( comboServiceStartDate, "ServiceStartDate" );
        

        if (!vecDevices.isEmpty()) 
        {
            c.gridx = 4;
            c.gridwidth = 1;
            c.gridheight = 1;
            c.weightx = 1.0;
            c.anchor = GridBagConstraints.NORTHWEST;
            c.fill = GridBagConstraints.NONE;
            c.insets = new Insets(1, 0, 1, 1);
      
            buttonServiceStartDate.setName("ServiceStartDate");
            panelDescription.add(buttonServiceStartDate, c);
	        
        }

        
        //SupportExpirationDate
        Vector SupportExpirationDate = clientAgent.GetFieldAsVector("SupportExpirationDate");
        // The stored support expiration date is kept in strSupportDate and iSupportDate.
        // CheckDates refers to it as SupportDate, while hData and hMinMaxDates use
        // SupportExpirationDate.
        if ( SupportExpirationDate != null )
			strSupportDate = (String)SupportExpirationDate.elementAt(0);
		else
			strSupportDate = "";

    	// 0 until a non-empty stored text parses.
    	iSupportDate = new Integer(0);
		if ( strSupportDate.length()>0)
		{
			try
			{
				Date dt = new Date();
				dt = dateFormatServer.parse( strSupportDate ); // parse is tz aware
				iSupportDate = new Integer( new Integer( new Long( dt.getTime() / 1000 ).toString() ).intValue() );
			}
			catch (ParseException e)
			{
				e.printStackTrace();
			}
		}

        labelSupportDate= new JLabel();	
        // The label's name uses the full key SupportExpirationDate.
        labelSupportDate.setName("SupportExpirationDate");
        
        labelSupportDate.setText( WidgetLocale.Lookup("SupportExpirationDate") );
        c.gridx = 0;
        c.gridy++;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.weightx = 1.0;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.fill = GridBagConstraints.NONE;
        c.insets = new Insets(1, 20, 1, 1);
        panelDescription.add(labelSupportDate, c);
           
        
        // The combo uses the same display format as the other dates.
        comboSupportDate = new DateComboBox(false);
        comboSupportDate.setDateFormat(dateHourFormat);
        comboSupportDate.setName("SupportExpirationDate");
        comboSupportDate.setPreferredSize( new Dimension(200, 20) );
	    // The popup is an action listener of this combo as well.
	    comboSupportDate.addActionListener(this);

        if ( iSupportDate.longValue() > 0)
		{
			Date dt = new Date(iSupportDate.longValue() * 1000);
			comboSupportDate.setSelectedItem(dateHourFormat.format(dt));
		}
		else
			comboSupportDate.setSelectedItem("");
	        
     	// Any later change ticks buttonSupportDate, the checkbox OkClicked reads for this date.
     	comboSupportDate.addItemListener(new ItemListener()	{
			  public void itemStateChanged(ItemEvent e)
			  {
				  buttonSupportDate.setSelected(true);
			  }	
	        });
        
        c.gridx = 1;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.weightx = 1.0;
        c.fill = GridBagConstraints.NONE;
        c.insets = new Insets(1, 20, 1, 1);
        panelDescription.add(comboSupportDate, c);
        JButton DelSupportExpirationDate = new JButton();
        DelSupportExpirationDate.setName("SupportExpirationDate");
        DelSupportExpirationDate.setIcon( IconTable.LoadImageIcon( "no.png" ) );
        DelSupportExpirationDate.setPreferredSize( new Dimension( 40, 20 ) );
        DelSupportExpirationDate.addActionListener( new ActionListener()
 			{
 			      public void actionPerformed(ActionEvent e)
 			      {
			          comboSupportDate.setSelectedItem("");  			      
 			      }
 			} );
        c.gridx = 2;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.weightx = 1.0;
        c.anchor = GridBagConstraints.WEST;
        c.fill = GridBagConstraints.NONE;
        c.insets = new Insets(1, 0, 1, 1);
        panelDescription.add(DelSupportExpirationDate, c);
        new BalloonTip( comboSupportDate, "SupportExpirationDate" );
        
        if (!vecDevices.isEmpty()) 
        {
            c.gridx = 4;
            c.gridwidth = 1;
            c.gridheight = 1;
            c.weightx = 1.0;
            c.anchor = GridBagConstraints.NORTHWEST;
            c.fill = GridBagConstraints.NONE;
            c.insets = new Insets(1, 0, 1, 1);
      
            buttonSupportDate.setName("SupportExpirationDate");
            panelDescription.add(buttonSupportDate, c);
	        
        }

        
        
        
        // WARRANTY EXPIRATION DATE
         
        Vector WarrantyExpirationDate = clientAgent.GetFieldAsVector("WarrantyExpirationDate");
        // The warranty expiration date is the last date loaded, and it is also the last date in
        // the order checks.
        if ( WarrantyExpirationDate != null )
			strWarrantyExpirationDate = (String)WarrantyExpirationDate.elementAt(0);
		else
			strWarrantyExpirationDate = "";

    	iWarrantyExpirationDate = new Integer(0);
		if ( strWarrantyExpirationDate.length()>0)
		{
			try
			{
				Date dt = new Date();
				dt = dateFormatServer.parse( strWarrantyExpirationDate ); // parse is tz aware
				iWarrantyExpirationDate = new Integer( new Integer( new Long( dt.getTime() / 1000 ).toString() ).intValue() );
			}
			catch (ParseException e)
			{
				e.printStackTrace();
			}
		}
        labelWarrantyExpirationDate= new JLabel();	
        labelWarrantyExpirationDate.setName("WarrantyExpirationDate");
        labelWarrantyExpirationDate.setText( WidgetLocale.Lookup("WarrantyExpirationDate") );
        c.gridx = 0;
        c.gridy++;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.weightx = 1.0;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.fill = GridBagConstraints.NONE;
        c.insets = new Insets(1, 20, 1, 1);
        panelDescription.add(labelWarrantyExpirationDate, c);
           
        
        // The combo uses the same display format as the other dates.
        comboWarrantyExpirationDate = new DateComboBox(false);
        comboWarrantyExpirationDate.setName("WarrantyExpirationDate");
        comboWarrantyExpirationDate.setDateFormat(dateHourFormat);
        comboWarrantyExpirationDate.setPreferredSize( new Dimension(200, 20) );
	    comboWarrantyExpirationDate.addActionListener(this);

        // A positive value is shown formatted; 0 leaves the combo blank.
        if ( iWarrantyExpirationDate.longValue() > 0)
		{
			Date dt = new Date(iWarrantyExpirationDate.longValue() * 1000);
			comboWarrantyExpirationDate.setSelectedItem(dateHourFormat.format(dt));
		}
		else
			comboWarrantyExpirationDate.setSelectedItem("");
	        
	        
     	// Later changes tick buttonWarrantyExpirationDate.
     	comboWarrantyExpirationDate.addItemListener(new ItemListener()	{
			  public void itemStateChanged(ItemEvent e)
			  {
				  buttonWarrantyExpirationDate.setSelected(true);

			  }	
	        });
        
        c.gridx = 1;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.weightx = 1.0;
        c.fill = GridBagConstraints.NONE;
        c.insets = new Insets(1, 20, 1, 1);
        panelDescription.add(comboWarrantyExpirationDate, c);
 
        JButton DelWarrantyExpirationDate = new JButton();
        DelWarrantyExpirationDate.setName("WarrantyExpirationDate");
        DelWarrantyExpirationDate.setIcon( IconTable.LoadImageIcon( "no.png" ) );
        DelWarrantyExpirationDate.setPreferredSize( new Dimension( 40, 20 ) );
        DelWarrantyExpirationDate.addActionListener( new ActionListener()
 			{
 			      public void actionPerformed(ActionEvent e)
 			      {
			          // Clearing leaves 0, so the order checks skip the entered value for this
			          // date.
			          comboWarrantyExpirationDate.setSelectedItem("");  			      
 			      }
 			} );
        c.gridx = 2;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.weightx = 1.0;
        c.anchor = GridBagConstraints.WEST;
        c.fill = GridBagConstraints.NONE;
        c.insets = new Insets(1, 0, 1, 1);
        panelDescription.add(DelWarrantyExpirationDate, c);

        new BalloonTip( comboWarrantyExpirationDate, "WarrantyExpirationDate" );

        if (!vecDevices.isEmpty()) 
        {
            c.gridx = 4;
            c.gridwidth = 1;
            c.gridheight = 1;
            c.weightx = 1.0;
            c.anchor = GridBagConstraints.NORTHWEST;
            c.fill = GridBagConstraints.NONE;
            c.insets = new Insets(1, 0, 1, 1);
      
            buttonWarrantyExpirationDate.setName("WarrantyExpirationDate");
            panelDescription.add(buttonWarrantyExpirationDate, c);
	        
        }

        
        
        //COSTS       
        JLabel labelCosts = new JLabel();
        // Heading for the cost block: a purchase group and a lease group, each led by a radio
        // button.
        labelCosts.setBorder(BorderFactory.createTitledBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, Color.GRAY),WidgetLocale.Lookup("_COSTS_"))); 
        c.gridx = 0;
        c.gridy++;
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.gridheight = 1;
        c.weightx = 1.0;
        c.fill = GridBagConstraints.BOTH;
        c.insets = new Insets(5, 5, 0, 5);
        panelDescription.add(labelCosts, c);


        // The two buttons lead the two cost groups; which one is selected decides in OkClicked
        // whether purchase or lease values apply and what IsPurchased is.
        purchaseButton = new JRadioButton(" "+WidgetLocale.Lookup("_PURCHASE_"));
        leaseButton = new JRadioButton(" "+WidgetLocale.Lookup("_LEASE_"));
        
        //Group the radio buttons.
        ButtonGroup ttypegroup = new ButtonGroup();
        // The group keeps purchase and lease mutually exclusive.
        ttypegroup.add(purchaseButton);
        ttypegroup.add(leaseButton);

         
	    // Both radio buttons share one listener. ManageButtons reads the current selection, so the
	    // listener does not need to know which button fired.
	    ActionListener changePanel = new ActionListener()
	        {
	            public void actionPerformed(ActionEvent e)
	            {
	            	ManageButtons();
	            }	
	        };
	     // Runs on user clicks; the starting selection at the end of the layout calls
	     // ManageButtons directly instead.
	     purchaseButton.addActionListener(changePanel); 
	     leaseButton.addActionListener(changePanel); 

        
        // The purchase radio button sits in column 0 of its own row, above the indented purchase
        // fields.
        c.gridx = 0;
        c.gridy++;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.weightx = 1.0;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.fill = GridBagConstraints.NONE;
        c.insets = new Insets(1, 20, 1, 1);
        purchaseButton.setName("_PURCHASE_");  
        panelDescription.add(purchaseButton, c);
           


        // Label text plus the currency suffix.
        labelPurchaseCostofAsset = new JLabel();
        labelPurchaseCostofAsset.setName("PurchaseCostofAsset");
        labelPurchaseCostofAsset.setText(WidgetLocale.Lookup("PurchaseCostofAsset")+" ("+FAMCurrency+")");
        c.gridx = 0;
        c.gridy++;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.weightx = 1.0;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.fill = GridBagConstraints.NONE;
        // Left inset 37 instead of 20 indents the purchase fields under their radio button.
        c.insets = new Insets(1, 37, 1, 1);
        panelDescription.add(labelPurchaseCostofAsset, c);
        
        textPurchaseCostofAsset = new JTextField();
        textPurchaseCostofAsset.setName("PurchaseCostofAsset");
        textPurchaseCostofAsset.setEditable(true);
        textPurchaseCostofAsset.setPreferredSize( new Dimension(200, 20) );
        // Same two-decimal pattern as the other money fields.
        textPurchaseCostofAsset.setDocument(new DocumentJTextFieldFilter("\\d+(\\"+(new DecimalFormatSymbols(WidgetLocale.GetLocaleLanguage()).getDecimalSeparator())+"\\d{0,2})?"));
		textPurchaseCostofAsset.getDocument().addDocumentListener(new DocumentListener()	{
		        
			public void changedUpdate(DocumentEvent e) {
		        	
		        	buttonPurchaseCostofAsset.setSelected(true);
		
		        }
		
		        public void removeUpdate(DocumentEvent e) {
		        	buttonPurchaseCostofAsset.setSelected(true);
		
		        }
		
		        public void insertUpdate(DocumentEvent e) {
		        	buttonPurchaseCostofAsset.setSelected(true);
		
		        }
				
			});	
		     
		     // The stored purchase cost is converted for display like the other costs.
		     Vector vecPurchaseCostofAsset = clientAgent.GetFieldAsVector("PurchaseCostofAsset");
		     if ( vecPurchaseCostofAsset != null )
		        textPurchaseCostofAsset.setText(CurrencyConverter.ConvertForInput(CurrencyConverter.Convert((vecPurchaseCostofAsset.elementAt(0)).toString())));
		     else
		        textPurchaseCostofAsset.setText("");

        new BalloonTip( textPurchaseCostofAsset, "PurchaseCostofAsset" );

        c.gridx = 1;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.weightx = 1.0;
        c.fill = GridBagConstraints.NONE;
        c.insets = new Insets(1, 20, 1, 1);
        panelDescription.add(textPurchaseCostofAsset, c);

        
        if (!vecDevices.isEmpty()) 
        {
            c.gridx = 4;
            c.gridwidth = 1;
            c.gridheight = 1;
            c.weightx = 1.0;
            c.anchor = GridBagConstraints.NORTHWEST;
            c.fill = GridBagConstraints.NONE;
            c.insets = new Insets(1, 0, 1, 1);
      
            buttonPurchaseCostofAsset.setName("PurchaseCostofAsset");
            panelDescription.add(buttonPurchaseCostofAsset, c);
	        
        }

        
        // ResidualValue
        
        labelResidualValue = new JLabel();
        // The residual value is a money field with the currency suffix.
        labelResidualValue.setName("ResidualValue");
        labelResidualValue.setText(WidgetLocale.Lookup("ResidualValue")+" ("+FAMCurrency+")");
        c.gridx = 0;
        c.gridy++;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.weightx = 1.0;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.fill = GridBagConstraints.NONE;
        // Indented with the purchase group.
        c.insets = new Insets(1, 37, 1, 1);
        panelDescription.add(labelResidualValue, c);
        
        textResidualValue = new JTextField();
        textResidualValue.setName("ResidualValue");
        textResidualValue.setEditable(true);
        textResidualValue.setPreferredSize( new Dimension(200, 20) );
        // Same decimal pattern as the other money fields.
        textResidualValue.setDocument(new DocumentJTextFieldFilter("\\d+(\\"+(new DecimalFormatSymbols(WidgetLocale.GetLocaleLanguage()).getDecimalSeparator())+"\\d{0,2})?"));
		textResidualValue.getDocument().addDocumentListener(new DocumentListener()	{
		        
			public void changedUpdate(DocumentEvent e) {
		        	
		        	buttonResidualValue.setSelected(true);
		
		        }
		
		        public void removeUpdate(DocumentEvent e) {
		        	buttonResidualValue.setSelected(true);
		
		        }
		
		        public void insertUpdate(DocumentEvent e) {
		        	buttonResidualValue.setSelected(true);
		
		        }
				
			});	
		     
		     // A missing residual value leaves the field empty.
		     Vector vecResidualValue = clientAgent.GetFieldAsVector("ResidualValue");
		     if ( vecResidualValue != null )
		    	textResidualValue.setText(CurrencyConverter.ConvertForInput(CurrencyConverter.Convert((vecResidualValue.elementAt(0)).toString())));
		     else
		        textResidualValue.setText("");

        new BalloonTip( textResidualValue, "ResidualValue" );

        c.gridx = 1;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.weightx = 1.0;
        c.fill = GridBagConstraints.NONE;
        c.insets = new Insets(1, 20, 1, 1);
        panelDescription.add(textResidualValue, c);
        
        
        if (!vecDevices.isEmpty()) 
        {
            c.gridx = 4;
            c.gridwidth = 1;
            c.gridheight = 1;
            c.weightx = 1.0;
            c.anchor = GridBagConstraints.NORTHWEST;
            c.fill = GridBagConstraints.NONE;
            c.insets = new Insets(1, 0, 1, 1);
      
            buttonResidualValue.setName("ResidualValue");
            panelDescription.add(buttonResidualValue, c);
	        
        }

        
        // UsefulLife
        
        labelUsefulLife = new JLabel();
        // Useful life is part of the purchase group and is enabled or disabled with it.
        labelUsefulLife.setName("UsefulLife");
        labelUsefulLife.setText(WidgetLocale.Lookup("UsefulLife"));
        c.gridx = 0;
        c.gridy++;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.weightx = 1.0;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.fill = GridBagConstraints.NONE;
        c.insets = new Insets(1, 37, 1, 1);
        panelDescription.add(labelUsefulLife, c);
        
        textUsefulLife = new JTextField();
        textUsefulLife.setName("UsefulLife");
        textUsefulLife.setEditable(true);
        textUsefulLife.setPreferredSize( new Dimension(200, 20) );
        // \d+ allows digits only, so useful life takes whole numbers such as 5, not 5.5 or -1.
        textUsefulLife.setDocument(new DocumentJTextFieldFilter("\\d+"));
		textUsefulLife.getDocument().addDocumentListener(new DocumentListener()	{
		        
			public void changedUpdate(DocumentEvent e) {
		        	
		        	buttonUsefulLife.setSelected(true);
		
		        }
		
		        public void removeUpdate(DocumentEvent e) {
		        	buttonUsefulLife.setSelected(true);
		
		        }
		
		        public void insertUpdate(DocumentEvent e) {
		        	buttonUsefulLife.setSelected(true);
		
		        }
				
			});	
		     
		     Vector vecUsefulLife = clientAgent.GetFieldAsVector("UsefulLife");
		     // The stored value is shown through toString, so it need not be stored as text.
		     if ( vecUsefulLife != null )
		        textUsefulLife.setText(vecUsefulLife.elementAt(0).toString());
		     else
		        textUsefulLife.setText("");

        new BalloonTip( textUsefulLife, "UsefulLife" );
        
        c.gridx = 1;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.weightx = 1.0;
        c.fill = GridBagConstraints.NONE;
        c.insets = new Insets(1, 20, 1, 1);
        panelDescription.add(textUsefulLife, c);
        

        if (!vecDevices.isEmpty()) 
        {
            c.gridx = 4;
            c.gridwidth = 1;
            c.gridheight = 1;
            c.weightx = 1.0;
            c.anchor = GridBagConstraints.NORTHWEST;
            c.fill = GridBagConstraints.NONE;
            c.insets = new Insets(1, 0, 1, 1);
      
            buttonUsefulLife.setName("UsefulLife");
            panelDescription.add(buttonUsefulLife, c);
	        
        }

        
        
		// Depreciation
       
			  labelDepreciation = new JLabel();
			  // Depreciation type is the last row of the purchase group.
			  labelDepreciation.setName("DepreciationType");
		      labelDepreciation.setText(WidgetLocale.Lookup("DepreciationType"));
			  c.gridx = 0;
		      c.gridy++;
			  c.gridwidth = 1;
			  c.gridheight = 1;
			  c.weightx = 1.0;
			  c.anchor = GridBagConstraints.NORTHWEST;
			  c.fill = GridBagConstraints.NONE;
			  c.insets = new Insets(1, 37, 1, 1);
			  panelDescription.add(labelDepreciation, c);
			  
		
		      
				// keywords maps each localized depreciation name back to its key, so the text
				// shown for _STRAIGHTLINE_ maps back to _STRAIGHTLINE_; OkClicked sends the key,
				// not the shown text.
				keywords.put(WidgetLocale.Lookup("_STRAIGHTLINE_"), "_STRAIGHTLINE_");
				keywords.put(WidgetLocale.Lookup("_DECLININGBALANCE_"), "_DECLININGBALANCE_");

				// These two entries go into the vecDepreciation field that the combo is built
				// from.
				vecDepreciation.add(WidgetLocale.Lookup("_STRAIGHTLINE_"));
				vecDepreciation.add(WidgetLocale.Lookup("_DECLININGBALANCE_"));

			  
			  // Built from the vecDepreciation field; the local declared next hides that name for
			  // the rest of the method.
			  ecomboDepreciation = new CollectableComboBox(vecDepreciation , false, DefaultFontPB );	
		      ecomboDepreciation.setName("DepreciationType");

		      // The stored depreciation key is localized for selection. A device without one
		      // starts on straight line.
		      Vector vecDepreciation = clientAgent.GetFieldAsVector("DepreciationType");
		      if ( vecDepreciation != null )
		      {
		    	  ecomboDepreciation.setSelectedItem(WidgetLocale.Lookup((String)vecDepreciation.elementAt(0)));
		      }
		      else
		      {
		    	  ecomboDepreciation.setSelectedItem(WidgetLocale.Lookup("_STRAIGHTLINE_"));
		      }
		      
		      // Attached after the starting selection, so only a user change ticks
		      // buttonDepreciation.
		      ecomboDepreciation.addActionListener(new ActionListener()	{
			           
				        public void actionPerformed(ActionEvent e)
				        {
				        	
				        	buttonDepreciation.setSelected(true);
	
				        }
	
				        
			        });
		     
		      ecomboDepreciation.setPreferredSize( new Dimension(200, 20) );
		      new BalloonTip( ecomboDepreciation, "DepreciationType" );
			  // Moves from column 0 to column 1 for the combo.
			  c.gridx++;
	          c.gridwidth = 1;
	          c.gridheight = 1;
	          c.weightx = 1.0;
	          c.fill = GridBagConstraints.NONE;
	          c.insets = new Insets(1, 20, 1, 1);
	          panelDescription.add(ecomboDepreciation, c);
		  
	          // Like the other purchase-group checkboxes, this one is disabled by ManageButtons
	          // while lease is selected.
	          if (!vecDevices.isEmpty()) 
		        {
		        	c.gridx = 4;
		            c.gridwidth = 1;
		            c.gridheight = 1;
		            c.weightx = 1.0;
		            c.anchor = GridBagConstraints.NORTHWEST;
		            c.fill = GridBagConstraints.NONE;
		            c.insets = new Insets(1, 0, 1, 1);
		      
		            buttonDepreciation.setName("DepreciationType");
	            	panelDescription.add(buttonDepreciation, c);
        }

		  
	   c.gridx = 0;
       c.gridy++;
       c.gridwidth = 1;
       c.gridheight = 1;
       c.weightx = 1.0;
       c.anchor = GridBagConstraints.NORTHWEST;
       c.fill = GridBagConstraints.NONE;
       c.insets = new Insets(1, 20, 1, 1);
       // The lease radio button leads its own group in column 0, below the purchase fields.
       leaseButton.setName("_LEASE_"); 
       panelDescription.add(leaseButton, c);
        
       
       
        labelLeaseCostofAsset = new JLabel();
        labelLeaseCostofAsset.setName("LeaseCostofAsset");
        // The lease cost label also carries the currency suffix.
        labelLeaseCostofAsset.setText(WidgetLocale.Lookup("LeaseCostofAsset")+" ("+FAMCurrency+")");
        c.gridx = 0;
        c.gridy++;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.weightx = 1.0;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.fill = GridBagConstraints.NONE;
        // Indented under the lease radio button with the same inset of 37.
        c.insets = new Insets(1, 37, 1, 1);
        panelDescription.add(labelLeaseCostofAsset, c);
        
        textLeaseCostofAsset = new JTextField();
        textLeaseCostofAsset.setName("LeaseCostofAsset");
        textLeaseCostofAsset.setEditable(true);
        textLeaseCostofAsset.setPreferredSize( new Dimension(200, 20) );
        // Same two-decimal pattern as the other money fields.
        textLeaseCostofAsset.setDocument(new DocumentJTextFieldFilter("\\d+(\\"+(new DecimalFormatSymbols(WidgetLocale.GetLocaleLanguage()).getDecimalSeparator())+"\\d{0,2})?"));
		textLeaseCostofAsset.getDocument().addDocumentListener(new DocumentListener()	{
		        
			public void changedUpdate(DocumentEvent e) {
		        	
		        	buttonLeaseCostofAsset.setSelected(true);
		
		        }
		
		        public void removeUpdate(DocumentEvent e) {
		        	buttonLeaseCostofAsset.setSelected(true);
		
		        }
		
		        public void insertUpdate(DocumentEvent e) {
		        	buttonLeaseCostofAsset.setSelected(true);
		
		        }
				
			});	
		     
		     // The stored lease cost is converted for display like the other costs.
		     Vector vecLeaseCostofAsset = clientAgent.GetFieldAsVector("LeaseCostofAsset");
		     if ( vecLeaseCostofAsset != null )
		        textLeaseCostofAsset.setText(CurrencyConverter.ConvertForInput(CurrencyConverter.Convert((vecLeaseCostofAsset.elementAt(0)).toString())));
		     else
		        textLeaseCostofAsset.setText("");

        new BalloonTip( textLeaseCostofAsset, "LeaseCostofAsset" );

        c.gridx = 1;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.weightx = 1.0;
        c.fill = GridBagConstraints.NONE;
        c.insets = new Insets(1, 20, 1, 1);
        panelDescription.add(textLeaseCostofAsset, c);

        if (!vecDevices.isEmpty()) 
        {
            c.gridx = 4;
            c.gridwidth = 1;
            c.gridheight = 1;
            c.weightx = 1.0;
            c.anchor = GridBagConstraints.NORTHWEST;
            c.fill = GridBagConstraints.NONE;
            c.insets = new Insets(1, 0, 1, 1);
      
            buttonLeaseCostofAsset.setName("LeaseCostofAsset");
            panelDescription.add(buttonLeaseCostofAsset, c);
	        
        }

        
        
        
        
        
        // LeaseTerm
        
        labelLeaseTerm = new JLabel();
        labelLeaseTerm.setName("LeaseTerm");
        labelLeaseTerm.setText(WidgetLocale.Lookup("LeaseTerm"));
        c.gridx = 0;
        c.gridy++;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.weightx = 1.0;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.fill = GridBagConstraints.NONE;
        c.insets = new Insets(1, 37, 1, 1);
        panelDescription.add(labelLeaseTerm, c);
        // The lease term row has no text field; the spinner goes in the row below.
        new BalloonTip( labelLeaseTerm, "LeaseTerm" );
        // This checkbox, buttonLeaseTerm, is the one OkClicked reads for the lease term. The
        // spinner row gets a second one, buttonLeaseTermNumber.
        if (!vecDevices.isEmpty()) 
        {
            c.gridx = 4;
            c.gridwidth = 1;
            c.gridheight = 1;
            c.weightx = 1.0;
            c.anchor = GridBagConstraints.NORTHWEST;
            c.fill = GridBagConstraints.NONE;
            c.insets = new Insets(1, 0, 1, 1);
      
            buttonLeaseTerm.setName("LeaseTerm");
        	panelDescription.add(buttonLeaseTerm, c);
		        
        }

        
        
        
        // The lease term defaults to 6 unless the agent has a stored one.
        int defualtLeaseterm=6;

		// The stored term is cast to Integer, so it must come back as a number, not text.
		Vector vecLeaseTerm = clientAgent.GetFieldAsVector("LeaseTerm");
        if ( vecLeaseTerm != null )
        {
       	  defualtLeaseterm=((Integer)vecLeaseTerm.elementAt(0)).intValue();
        }
        // Spinner from 0 to 120 in steps of 1, starting at the default or stored term.
        SpinnerNumberModel model = new SpinnerNumberModel(defualtLeaseterm, 0, 120,1);    
        spinner = new JSpinner(model);
        ((JTextField)spinner.getEditor().getComponent(0)).getDocument().addDocumentListener(new DocumentListener()	{
		        
			// The listener sits on the spinner's text field, reached as component 0 of its editor.
			// Typing, or spinning so the text changes, ticks buttonLeaseTerm.
			public void changedUpdate(DocumentEvent e) {
		        	
		        	buttonLeaseTerm.setSelected(true);
		
		        }
		
		        public void removeUpdate(DocumentEvent e) {
		        	buttonLeaseTerm.setSelected(true);
		
		        }
		
		        public void insertUpdate(DocumentEvent e) {
		        	buttonLeaseTerm.setSelected(true);
		
		        }
				
			});	

        // The tip is attached to the spinner's text field.
        new BalloonTip( (JComponent)spinner.getEditor().getComponent(0), "LeaseTerm" );
		
        c.gridx = 1;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.weightx = 1.0;
        c.anchor = GridBagConstraints.EAST;
        c.fill = GridBagConstraints.EAST;
        c.insets = new Insets(1, 1, 1, 1);
        panelDescription.add(spinner, c);

        if (!vecDevices.isEmpty()) 
        {
            c.gridx = 4;
            c.gridwidth = 1;
            c.gridheight = 1;
            c.weightx = 1.0;
            c.anchor = GridBagConstraints.NORTHWEST;
            c.fill = GridBagConstraints.NONE;
            c.insets = new Insets(1, 0, 1, 1);
      
            buttonLeaseTermNumber.setName("LeaseTerm");
        	panelDescription.add(buttonLeaseTermNumber, c);
		        
        }
        
		 // IsPurchased picks the starting radio button, and a missing field defaults to purchase.
		 // ManageButtons is called directly in each case because setSelected does not fire the
		 // action listener that normally calls it.
		 Vector vecType = clientAgent.GetFieldAsVector("IsPurchased");

	     if ( vecType != null )
	     {
	        // The Boolean stored at element 0 is unboxed.
	        if ((Boolean)vecType.elementAt(0))
	        {
	        	purchaseButton.setSelected(true);
	        	ManageButtons();
	        }
	        else
	        {
	        	// Lease selected: the purchase group is disabled and the lease group enabled.
	        	leaseButton.setSelected(true);
	        	ManageButtons(); 
	        }       				
	     }
	     else
	     {
	    	 // With no stored flag the form starts on purchase.
	    	 purchaseButton.setSelected(true);
	    	 ManageButtons(); 
	     }
        
        // The panel goes into a scroll pane whose preferred and minimum size are both 550 by 700,
        // which sets the size pack gives the window.
        scrollPane = new JScrollPane(panelDescription);
        scrollPane.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
       	scrollPane.setPreferredSize(new Dimension(550,700));
        scrollPane.setMinimumSize(new Dimension(550,700));

        // The scroll pane goes to consoleServices before it is added to the popup's panel.
        consoleServices.NormalizeScrollingIncrements(scrollPane);
        GetPanel().add(scrollPane);
    }
	
	// Enter is not passed on to the default key handling
	public void keyPressed(KeyEvent e) 
	{
		if (e.getKeyCode()!= KeyEvent.VK_ENTER)
		{
	       super.keyPressed(e);
		}
	}

	/**
	 * Collects the form into hData and sends it with V64DbFAMSetDeviceInfo. Single mode sends
	 * every field, with blank numbers turned into 0. Batch mode sends only ticked fields, plus the
	 * purchase or lease group that is selected. Dates are turned into epoch seconds and checked
	 * for order; a failure shows the bad-dates warning and returns before anything is sent.
	 */
	protected void OkClicked()
    {


		// Set by a date parse failure or by a failed order check.
		boolean bDateError = false;
    	// Switches the shared display format to GMT, so a day chosen in a combo is read as 00:00
    	// GMT of that day and comes out as a multiple of 86400 seconds. The format keeps GMT
    	// afterwards.
    	dateHourFormat.setTimeZone(TimeZone.getTimeZone("GMT"));

    	Hashtable hData = new Hashtable();

    	// An empty device list means single mode, and every field is sent.
    	if (vecDevices.isEmpty()) 
    	{
	 
			hData.put(Handler.DB_PARAM_DEVICEID,iObjectId);
	        // hashtable turns the shown status text back into the stored key, and keywords does
	        // the same for depreciation.
	        hData.put("LifeCycleStatus",hashtable.get(ecomboLCS.getSelectedItem().toString()));
	        hData.put("DepreciationType",keywords.get(ecomboDepreciation.getSelectedItem().toString()));
	        hData.put("AssetTag",textAssetTag.getText());
	        hData.put("AssetUser",textAssetUser.getText());
	        hData.put("AssetAdmin",textAdminUser.getText());
	        hData.put("Department",textDepartment.getText());
	        hData.put("FAMLocation",textLocation.getText());
	        hData.put("Vendor",ecomboVendor.getSelectedItem().toString());
	        hData.put("VendorSKU",textVendorSKU.getText());
	        hData.put("PONumber",textPONumber.getText());
	        hData.put("InvoiceNumber",textInvoiceNumber.getText());
	        	        
		    // Blank numeric fields are sent as 0 rather than empty text; a blank residual value,
		    // for example, goes through GetDoubleValue("0").
		    String costWS="0";
		    String costSS="0";
		    String purchCostofAsset="0";
		    String residualValue="0";
		    String usefulLife="0";
		    String LeaseCostofAsset="0";
		       
		    if (!textWarrantyCost.getText().equals(""))
		       costWS=textWarrantyCost.getText();

		    if (!textSupportCost.getText().equals(""))
		       costSS=textSupportCost.getText();

		    if (!textPurchaseCostofAsset.getText().equals(""))
		       purchCostofAsset=textPurchaseCostofAsset.getText();

		    if (!textResidualValue.getText().equals(""))
		       residualValue=textResidualValue.getText();
			       
		     if (!textUsefulLife.getText().equals(""))
		         usefulLife=textUsefulLife.getText();
		     
		     if (!textLeaseCostofAsset.getText().equals(""))
		        	LeaseCostofAsset=textLeaseCostofAsset.getText();

		     // Costs go through CurrencyConverter.GetDoubleValue before they are put in.
		     hData.put("WarrantyCost",CurrencyConverter.GetDoubleValue(costWS));
		     hData.put("SupportCost",CurrencyConverter.GetDoubleValue(costSS));
		     hData.put("SupportProvider",textSupportProvider.getText());
		     hData.put("SupportProviderPhoneNumber",textSupportProviderPhoneNumber.getText());
		     // Single mode sends both the purchase and the lease values; IsPurchased says which
		     // group applies.
		     hData.put("IsPurchased",new Boolean(purchaseButton.isSelected()));
		     hData.put("PurchaseCostofAsset",CurrencyConverter.GetDoubleValue(purchCostofAsset));
		     hData.put("ResidualValue",CurrencyConverter.GetDoubleValue(residualValue));
		     // The useful life text holds only digits under its \d+ pattern, or 0 when blank,
		     // before new Integer parses it.
		     hData.put("UsefulLife",new Integer(usefulLife));
		     hData.put("LeaseCostofAsset",CurrencyConverter.GetDoubleValue(LeaseCostofAsset));
		     // The spinner value is turned into text and parsed back into an Integer.
		     hData.put("LeaseTerm",new Integer(spinner.getValue().toString()));

		     // Each combo's text is parsed with the GMT display format into epoch seconds, and a
		     // blank combo stays 0. These locals hide the fields of the same names, so the values
		     // loaded at build time are not read here.
		     Integer iWarrantyExpirationDate = new Integer(0);
			 try
			 {
				 Date dt = new Date();
				 String sData = (String) comboWarrantyExpirationDate.getSelectedItem();

				 // An empty selection skips parsing, so an empty date is 0 and not an error.
				 if ( sData.length() > 0 )
				 {
					 dt = dateHourFormat.parse( sData );
					 iWarrantyExpirationDate = new Integer( new Integer( new Long( dt.getTime() / 1000 ).toString() ).intValue() );
				 }
			 }
			 catch (ParseException e)
			 {
				 // A parse failure is printed and marks the dates as bad, so nothing is sent.
				 e.printStackTrace();
				 bDateError = true;
			 }
		     	       
		     // The purchase date is read the same way.
		     Integer iPurchaseDate = new Integer(0);
			 try
			 {
				 Date dt = new Date();
				 String sData = (String) comboPurchaseDate.getSelectedItem();

				 if ( sData.length() > 0 )
				 {
					 dt = dateHourFormat.parse( sData );
					 iPurchaseDate = new Integer( new Integer( new Long( dt.getTime() / 1000 ).toString() ).intValue() );
				 }
			 }
			 catch (ParseException e)
			 {
				 e.printStackTrace();
				 bDateError = true;
			 }
		     // The invoice date is parsed but never order-checked.
		     Integer iInvoiceDate = new Integer(0);
			 try
			 {
				 Date dt = new Date();
				 String sData = (String) comboInvoiceDate.getSelectedItem();
				 if ( sData.length() > 0 )
				 {
					 dt = dateHourFormat.parse( sData );
					 iInvoiceDate = new Integer( new Integer( new Long( dt.getTime() / 1000 ).toString() ).intValue() );
				 }
			 }
			 catch (ParseException e)
			 {
				 e.printStackTrace();
				 bDateError = true;
			 }
		     // Keeps the key SupportExpirationDate in hData, although CheckDates is given the name
		     // SupportDate.
		     Integer iSupportExpirationDate = new Integer(0);
			 try
			 {
				 Date dt = new Date();
				 String sData = (String) comboSupportDate.getSelectedItem();
				 if ( sData.length() > 0 )
				 {
					 dt = dateHourFormat.parse( sData );
					 iSupportExpirationDate = new Integer( new Integer( new Long( dt.getTime() / 1000 ).toString() ).intValue() );
				 }
			 }
			 catch (ParseException e)
			 {
				 e.printStackTrace();
				 bDateError = true;
			 }
		     Integer iDateReceived = new Integer(0);
			 try
			 {
				 Date dt = new Date();
				 String sData = (String) comboDateReceived.getSelectedItem();
				 if ( sData.length() > 0 )
				 {
					 dt = dateHourFormat.parse( sData );
					 iDateReceived = new Integer( new Integer( new Long( dt.getTime() / 1000 ).toString() ).intValue() );
				 }
			 }
			 catch (ParseException e)
			 {
				 e.printStackTrace();
				 bDateError = true;
			 }
		     Integer iServiceStartDate = new Integer(0);
			 try
			 {
				 Date dt = new Date();
				 String sData = (String) comboServiceStartDate.getSelectedItem();
				 if ( sData.length() > 0 )
				 {
					 dt = dateHourFormat.parse( sData );
					 iServiceStartDate = new Integer( new Integer( new Long( dt.getTime() / 1000 ).toString() ).intValue() );
				 }
			 }
			 catch (ParseException e)
			 {
				 e.printStackTrace();
				 bDateError = true;
			 }
			 
			// hDates holds the latest date checked so far; clearing it starts a fresh order check.
			hDates.clear();
			// The checks run in a fixed order: purchase, received, service start, support
			// expiration, warranty expiration. Blank dates are skipped, so each date is compared
			// with the latest non-blank one before it. Purchase at 1000 seconds and received at
			// 900, for example, fail because 900 comes before 1000.
			if (iPurchaseDate.intValue()!=0) 
			{
				if (!CheckDates("PurchaseDate",iPurchaseDate))
				{
			 		bDateError = true;
				}
			}

			// !bDateError stops the remaining checks once one has failed.
			if (!bDateError && iDateReceived.intValue()!=0) 
			{
					if (!CheckDates("DateReceived",iDateReceived))
					{
				        bDateError = true;
					}
			}

			if (!bDateError && iServiceStartDate.intValue()!=0) 
			{
					if (!CheckDates("ServiceStartDate",iServiceStartDate))
					{
				        bDateError = true;
					}
			}
					
			// The support date must not come before the previous date, but CheckDates does not
			// store it, so the warranty date is compared with the date before support.
			if (!bDateError && iSupportExpirationDate.intValue()!=0) 
			{
				if (!CheckDates("SupportDate",iSupportExpirationDate))
				{	
			  		bDateError = true;
				}
			}

			// The warranty expiration date is compared with the latest date stored before it.
			if (!bDateError && iWarrantyExpirationDate.intValue()!=0) 
			{
			        if (!CheckDates("WarrantyExpirationDate",iWarrantyExpirationDate))
					{
				        bDateError = true;
					}
			}
						    
		    		
    		// Dates are added only when every parse and order check passed; otherwise the warning
    		// is shown and the method returns before the agent call.
    		if ( !bDateError )
    		{
		        hData.put("WarrantyExpirationDate",iWarrantyExpirationDate);
		        hData.put("PurchaseDate",iPurchaseDate);
		        hData.put("InvoiceDate",iInvoiceDate);
		        hData.put("DateReceived",iDateReceived);
		        hData.put("ServiceStartDate",iServiceStartDate);
		        hData.put("SupportExpirationDate",iSupportExpirationDate);
    		}
    		else
    		{
    		    // Shows the localized warning title and the bad-dates message.
    		    OptionPane.ShowMessageDialog(GetConsole(), 
    					                WidgetLocale.Lookup("_MESSAGEBOXTITLE_WARNING_"),  
    					                WidgetLocale.Lookup("_MESSAGEBOX_BADFAMDATES_"),
    					                OptionPane.WARNING_MESSAGE);
				return;
    		}
    		

    		
    	}
    	else
    	{
       
    	
			
			// Batch mode sends the whole device vector under the device id key.
			hData.put(Handler.DB_PARAM_DEVICEID,vecDevices);
 
	        // Each field is put in only when its checkbox is ticked; an unticked field does not
	        // appear in hData at all.
	        if (buttonLCS.isSelected())
	        	 hData.put("LifeCycleStatus",hashtable.get(ecomboLCS.getSelectedItem().toString()));
	        if (buttonDepreciation.isSelected())
	        	 hData.put("DepreciationType",keywords.get(ecomboDepreciation.getSelectedItem().toString()));
	        if (buttonAssetTag.isSelected())
	        	 hData.put("AssetTag",textAssetTag.getText());
	        if (buttonAssetUser.isSelected())
	        	 hData.put("AssetUser",textAssetUser.getText());
	        if (buttonAdminUser.isSelected())
	        	 hData.put("AssetAdmin",textAdminUser.getText());
	        if (buttonDepartment.isSelected())
	        	 hData.put("Department",textDepartment.getText());
	        if (buttonVendor.isSelected())
	        	 hData.put("Vendor",ecomboVendor.getSelectedItem().toString());
	        if (buttonVendorSKU.isSelected())
	        	 hData.put("VendorSKU",textVendorSKU.getText());
	        if (buttonInvoiceNumber.isSelected())
	        	 hData.put("InvoiceNumber",textInvoiceNumber.getText());
	        if (buttonLocation.isSelected())
	        	 hData.put("FAMLocation",textLocation.getText());
	        if (buttonPONumber.isSelected())
	        	 hData.put("PONumber",textPONumber.getText());
	        if (buttonLCS.isSelected())
	        	 hData.put("LifeCycleStatus",hashtable.get(ecomboLCS.getSelectedItem().toString()));
	        // In batch mode the cost text goes to GetDoubleValue as typed, without the blank-to-0
	        // step used in single mode.
	        if (buttonWarrantyCost.isSelected())
	        	 hData.put("WarrantyCost",CurrencyConverter.GetDoubleValue(textWarrantyCost.getText()));
	        if (buttonSupportCost.isSelected())
	        	 hData.put("SupportCost",CurrencyConverter.GetDoubleValue(textSupportCost.getText()));
	        if (buttonSupportProvider.isSelected())
	        	 hData.put("SupportProvider",textSupportProvider.getText());
	        if (buttonSupportProviderPhoneNumber.isSelected())
	        	 hData.put("SupportProviderPhoneNumber",textSupportProviderPhoneNumber.getText());
	       	
	        // Only the selected group's ticked fields are sent, and IsPurchased is always sent to
	        // match the radio buttons.
	        if (purchaseButton.isSelected())
	        {
	        
	            if (buttonPurchaseCostofAsset.isSelected())
	               	hData.put("PurchaseCostofAsset",CurrencyConverter.GetDoubleValue(textPurchaseCostofAsset.getText()));
	            if (buttonResidualValue.isSelected())
                 	hData.put("ResidualValue",CurrencyConverter.GetDoubleValue(textResidualValue.getText()));
	            if (buttonUsefulLife.isSelected())
		        {
		        
	                // A blank useful life is sent as 0 here as well.
	                if (!textUsefulLife.getText().equals(""))
		        	   hData.put("UsefulLife",new Integer(textUsefulLife.getText()));
	                else
			           hData.put("UsefulLife",new Integer("0"));
		        }
		       	// IsPurchased is set whether or not any purchase checkbox is ticked.
		       	hData.put("IsPurchased",new Boolean(true));
	        }
	        else
	        {
	        	  
	            // Lease values are read only while lease is selected.
	            if (buttonLeaseCostofAsset.isSelected())
          	        hData.put("LeaseCostofAsset",CurrencyConverter.GetDoubleValue(textLeaseCostofAsset.getText()));
	            // The spinner value is sent only when buttonLeaseTerm is ticked.
	            if (buttonLeaseTerm.isSelected())
		        	hData.put("LeaseTerm",new Integer(spinner.getValue().toString()));
		        // Sent for lease just as true is sent for purchase.
		        hData.put("IsPurchased",new Boolean(false));
	        	
	        }
	        
	        // Dates are parsed in the same way as in single mode, whether or not their checkboxes
	        // are ticked; the checkboxes only decide what goes into hData at the end.
	        Integer iWarrantyExpirationDate = new Integer(0);
			 try
			 {
				 Date dt = new Date();
				 String sData = (String) comboWarrantyExpirationDate.getSelectedItem();

				 if ( sData.length() > 0 )
				 {
					 dt = dateHourFormat.parse( sData );
					 iWarrantyExpirationDate = new Integer( new Integer( new Long( dt.getTime() / 1000 ).toString() ).intValue() );
				 }
			 }
			 catch (ParseException e)
			 {
				 e.printStackTrace();
				 bDateError = true;
			 }
		     	       
		     Integer iPurchaseDate = new Integer(0);
			 try
			 {
				 Date dt = new Date();
				 String sData = (String) comboPurchaseDate.getSelectedItem();

				 if ( sData.length() > 0 )
				 {
					 dt = dateHourFormat.parse( sData );
					 iPurchaseDate = new Integer( new Integer( new Long( dt.getTime() / 1000 ).toString() ).intValue() );
				 }
			 }
			 catch (ParseException e)
			 {
				 e.printStackTrace();
				 bDateError = true;
			 }
		     Integer iInvoiceDate = new Integer(0);
			 try
			 {
				 Date dt = new Date();
				 String sData = (String) comboInvoiceDate.getSelectedItem();
				 if ( sData.length() > 0 )
				 {
					 dt = dateHourFormat.parse( sData );
					 iInvoiceDate = new Integer( new Integer( new Long( dt.getTime() / 1000 ).toString() ).intValue() );
				 }
			 }
			 catch (ParseException e)
			 {
				 e.printStackTrace();
				 bDateError = true;
			 }
		
		     Integer iDateReceived = new Integer(0);
			 try
			 {
				 Date dt = new Date();
				 String sData = (String) comboDateReceived.getSelectedItem();
				 if ( sData.length() > 0 )
				 {
					 dt = dateHourFormat.parse( sData );
					 iDateReceived = new Integer( new Integer( new Long( dt.getTime() / 1000 ).toString() ).intValue() );
				 }
			 }
			 catch (ParseException e)
			 {
				 e.printStackTrace();
				 bDateError = true;
			 }
		     Integer iServiceStartDate = new Integer(0);
			 try
			 {
				 Date dt = new Date();
				 String sData = (String) comboServiceStartDate.getSelectedItem();
				 if ( sData.length() > 0 )
				 {
					 dt = dateHourFormat.parse( sData );
					 iServiceStartDate = new Integer( new Integer( new Long( dt.getTime() / 1000 ).toString() ).intValue() );
				 }
			 }
			 catch (ParseException e)
			 {
				 e.printStackTrace();
				 bDateError = true;
			 }
		     Integer iSupportExpirationDate = new Integer(0);
			 try
			 {
				 Date dt = new Date();
				 String sData = (String) comboSupportDate.getSelectedItem();
				 if ( sData.length() > 0 )
				 {
					 dt = dateHourFormat.parse( sData );
					 iSupportExpirationDate = new Integer( new Integer( new Long( dt.getTime() / 1000 ).toString() ).intValue() );
				 }
			 }
			 catch (ParseException e)
			 {
				 e.printStackTrace();
				 bDateError = true;
			 }
			 
	        // The order checks run only when at least one date checkbox is ticked.
	        if (buttonPurchaseDate.isSelected() || buttonInvoiceDate.isSelected() || 
	            buttonDateReceived.isSelected() || buttonServiceStartDate.isSelected() ||
	            buttonWarrantyExpirationDate.isSelected() || buttonSupportDate.isSelected())	        	
	        {
	     	       
			    // Bounds from hMinMaxDates, 0 when absent. Values under plain keys stand in for
			    // blank dates in the first pass, and values under keys ending in _MIN stand in for
			    // them in the second. No invoice key is read.
			    Integer purchaseDateMax = new Integer(0);	
			    Integer invoiceDateMax = new Integer(0);		
			    Integer dateReceivedMax = new Integer(0);		
			    Integer ServiceStartDateMax = new Integer(0);		
			    Integer supportExpirationDateMax = new Integer(0);		
			    Integer warrantyExpirationDateMax = new Integer(0);		
			    Integer purchaseDateMin = new Integer(0);	
			    Integer invoiceDateMin = new Integer(0);		
			    Integer dateReceivedMin = new Integer(0);		
			    Integer ServiceStartDateMin = new Integer(0);		
			    Integer supportExpirationDateMin = new Integer(0);		
			    Integer warrantyExpirationDateMin = new Integer(0);    
	
	
	
			    // Reached only in batch mode, where the second constructor has supplied
			    // hMinMaxDates.
			    if (!hMinMaxDates.isEmpty( ))
			    {
			    	if (hMinMaxDates.containsKey("PurchaseDate"))
			    		purchaseDateMax = (Integer)hMinMaxDates.get("PurchaseDate");
			    	if (hMinMaxDates.containsKey("DateReceived"))
			    		dateReceivedMax = (Integer)hMinMaxDates.get("DateReceived");
			    	if (hMinMaxDates.containsKey("ServiceStartDate"))
			    		ServiceStartDateMax = (Integer)hMinMaxDates.get("ServiceStartDate");
			    	if (hMinMaxDates.containsKey("SupportExpirationDate"))
			    		supportExpirationDateMax = (Integer)hMinMaxDates.get("SupportExpirationDate");
			    	if (hMinMaxDates.containsKey("WarrantyExpirationDate"))
			    		warrantyExpirationDateMax = (Integer)hMinMaxDates.get("WarrantyExpirationDate");
			    	
			    	if (hMinMaxDates.containsKey("PurchaseDate_MIN"))
			    		purchaseDateMin = (Integer)hMinMaxDates.get("PurchaseDate_MIN");
			    	if (hMinMaxDates.containsKey("DateReceived_MIN"))
			    		dateReceivedMin = (Integer)hMinMaxDates.get("DateReceived_MIN");
			    	if (hMinMaxDates.containsKey("ServiceStartDate_MIN"))
			    		ServiceStartDateMin = (Integer)hMinMaxDates.get("ServiceStartDate_MIN");
			    	if (hMinMaxDates.containsKey("SupportExpirationDate_MIN"))
			    		supportExpirationDateMin = (Integer)hMinMaxDates.get("SupportExpirationDate_MIN");
			    	if (hMinMaxDates.containsKey("WarrantyExpirationDate_MIN"))
			    		warrantyExpirationDateMin = (Integer)hMinMaxDates.get("WarrantyExpirationDate_MIN");
			    }    	
			   
			    
				// First pass: each date uses its entered value, or the plain-key value when blank.
				// For example, a blank purchase date with 2000 stored under PurchaseDate, and a
				// received date entered as 1500, fails because 2000 comes after 1500.
				hDates.clear();
				
				
				//Check the entered dates, falling back to the max dates
				if (iPurchaseDate.intValue()!=0)
				{
					if (!CheckDates("PurchaseDate",iPurchaseDate))
					{
				 		bDateError = true;
					}
				}					
				else if (!bDateError && purchaseDateMax.intValue()!=0) 
    			{
		            // The stored value stands in only when the form's own purchase date is blank.
		            if (!CheckDates("PurchaseDate",purchaseDateMax))
				   	{
			            bDateError = true;
				   	}
    	        }
				// Same rule for the received date: the entered value first, otherwise the stored
				// value.
				if (!bDateError && iDateReceived.intValue()!=0) 
				{
					if (!CheckDates("DateReceived",iDateReceived))
					{
				        bDateError = true;
					}
				}
				else if (!bDateError && dateReceivedMax.intValue()!=0) 
    			{
		            if (!CheckDates("DateReceived",dateReceivedMax))
				   	{
			            bDateError = true;
				   	}
    	        }
				// Same rule for the service start date.
				if (!bDateError && iServiceStartDate.intValue()!=0) 
				{
					if (!CheckDates("ServiceStartDate",iServiceStartDate))
					{
				        bDateError = true;
					}
				}
				else if (!bDateError && ServiceStartDateMax.intValue()!=0) 
    			{
		            if (!CheckDates("ServiceStartDate",ServiceStartDateMax))
				   	{
			            bDateError = true;
				   	}
    	        }
				// The support date is checked under the name SupportDate, so it is compared but
				// not stored.
				if (!bDateError && iSupportExpirationDate.intValue()!=0) 
				{
					if (!CheckDates("SupportDate",iSupportExpirationDate))
					{	
				  		bDateError = true;
					}
				}
				else if (!bDateError && supportExpirationDateMax.intValue()!=0) 
    			{
		            if (!CheckDates("SupportDate",supportExpirationDateMax))
				   	{
			            bDateError = true;
				   	}
    	        }
				// The warranty date closes the first pass.
				if (!bDateError && iWarrantyExpirationDate.intValue()!=0) 
				{
				        if (!CheckDates("WarrantyExpirationDate",iWarrantyExpirationDate))
						{
					        bDateError = true;
						}
				}
				else if (!bDateError && warrantyExpirationDateMax.intValue()!=0) 
    			{
		            if (!CheckDates("WarrantyExpirationDate",warrantyExpirationDateMax))
				   	{
			            bDateError = true;
				   	}
    	        }
		    
				
				// Second pass: the same order check, with the _MIN values standing in for blank
				// dates; dates entered on the form take part in both passes.
				hDates.clear();
				//Check min dates
				if (!bDateError && iPurchaseDate.intValue()==0 && purchaseDateMin.intValue()!=0) 
				{
					// A blank purchase date with 0 under PurchaseDate_MIN is skipped, leaving
					// hDates empty for the next date.
					if (!CheckDates("PurchaseDate",purchaseDateMin))
					{
				 		bDateError = true;
					}
				}
				else if (!bDateError && iPurchaseDate.intValue()!=0) 
    			{
		            if (!CheckDates("PurchaseDate",iPurchaseDate))
				   	{
			            bDateError = true;
				   	}
    	        }
				// The received date uses its _MIN value only when the form's value is blank.
				if (!bDateError && iDateReceived.intValue()==0 && dateReceivedMin.intValue()!=0) 
				{
					if (!CheckDates("DateReceived",dateReceivedMin))
					{
				        bDateError = true;
					}
				}
				else if (!bDateError && iDateReceived.intValue()!=0) 
    			{
		            if (!CheckDates("DateReceived",iDateReceived))
				   	{
			            bDateError = true;
				   	}
    	        }
				if (!bDateError && iServiceStartDate.intValue()==0 && ServiceStartDateMin.intValue()!=0) 
				{
					if (!CheckDates("ServiceStartDate",ServiceStartDateMin))
					{
				        bDateError = true;
					}
				}
				else if (!bDateError && iServiceStartDate.intValue()!=0) 
    			{
		            if (!CheckDates("ServiceStartDate",iServiceStartDate))
				   	{
			            bDateError = true;
				   	}
    	        }
				if (!bDateError && iSupportExpirationDate.intValue()==0 && supportExpirationDateMin.intValue()!=0) 
				{
					if (!CheckDates("SupportDate",supportExpirationDateMin))
					{	
				  		bDateError = true;
					}
				}
				else if (!bDateError && iSupportExpirationDate.intValue()!=0)
    			{
		            if (!CheckDates("SupportDate",iSupportExpirationDate))
				   	{
			            bDateError = true;
				   	}
    	        }
				if (!bDateError && iWarrantyExpirationDate.intValue()==0 && warrantyExpirationDateMin.intValue()!=0) 
				{
				        if (!CheckDates("WarrantyExpirationDate",warrantyExpirationDateMin))
						{
					        bDateError = true;
						}
				}
				else if (!bDateError && iWarrantyExpirationDate.intValue()!=0)
    			{
		            if (!CheckDates("WarrantyExpirationDate",iWarrantyExpirationDate))
				   	{
			            bDateError = true;
				   	}
    	        }
												    
								
	    	   // Only ticked dates are written, even though unticked ones still took part in the
	    	   // order checks.
	    	   if ( !bDateError )
    		   {
	    		     // A ticked but blank date is written as 0.
	    		     if (buttonPurchaseDate.isSelected())
				         hData.put("PurchaseDate",iPurchaseDate);
                     if (buttonInvoiceDate.isSelected())
		   		         hData.put("InvoiceDate",iInvoiceDate);
	    		     if (buttonDateReceived.isSelected())
			             hData.put("DateReceived",iDateReceived);
     	   	         if (buttonServiceStartDate.isSelected())
	   			         hData.put("ServiceStartDate",iServiceStartDate);
		    	     if (buttonWarrantyExpirationDate.isSelected())
    			         hData.put("WarrantyExpirationDate",iWarrantyExpirationDate);
    		         if (buttonSupportDate.isSelected())
   	  	       	         hData.put("SupportExpirationDate",iSupportExpirationDate);
    		   }
    		   else
    		   {
    		      OptionPane.ShowMessageDialog(	GetConsole(), 
    					                    	WidgetLocale.Lookup("_MESSAGEBOXTITLE_WARNING_"), 
    					                    	WidgetLocale.Lookup("_MESSAGEBOX_BADFAMDATES_"),
    					                    	OptionPane.WARNING_MESSAGE);
					  return;
    		   }
	    	 
	    	 
	        	
	        } 
 	        
	        if (hData.isEmpty())
	        	CloseWindow();

    	}
       
    	
    	// Both modes reach this point with their hData, and the console's agent proxy performs the
    	// update.
    	AgentXmlProxy proxy = GetConsole().GetAgentProxy();
    	proxy.PerformAction("V64DbFAMSetDeviceInfo",hData);
	    	// The result code decides what follows: 16504 shows the warning that one or more
	    	// statuses were not updated, and any other code except 11 closes the window.
	    	if (proxy.GetLatestResult()!=11)
	    	{
	    		if (proxy.GetLatestResult() == 16504) {
	    			OptionPane.ShowMessageDialog(	GetConsole(), 
							WidgetLocale.Lookup("_MESSAGEBOXTITLE_WARNING_"), 
							WidgetLocale.Lookup("_MESSAGEBOX_ONEORMORESTATUSNOTUPDATED_"),
							OptionPane.WARNING_MESSAGE);

	    		}
	    		else
					CloseWindow();
	    	}
	    	proxy=null;

	    	
	    	// The console's current pane is refreshed whenever the request was sent.
	    	GetConsole().RefreshCurrentlySelectedPane();
		
    }

    protected void CancelClicked()
    {
        super.CancelClicked();
    }

    /**
     * Asks the agent for V64DbFAMGetVendors with an empty request and appends each entry of the
     * reply's Vendor field to vecDestination_, in reply order. When the call returns false nothing
     * is added and the vendor combo starts with no items.
     */
    private void GetVendors( Vector vecDestination_ )
    {
        // Retrieve a list of all available Vendors
        Hashtable hData = new Hashtable();

        // Uses the console services proxy, not clientAgent, so the device values held by
        // clientAgent are not replaced by this request.
        AgentXmlProxy proxy = consoleServices.GetAgentProxy();

        if ( proxy.PerformAction( "V64DbFAMGetVendors", hData) )
        {
        	// The reply's Vendor field is read as a vector.
        	Vector vec = proxy.GetFieldAsVector("Vendor");
			if ( vec != null )
	        {
				// An empty list adds nothing.
				int count = vec.size();

	            if (count > 0)
	            {
		            for ( int i=0;i < count; i++ )
		            {
		            	// Entries are appended as they come, without checks for duplicates or
		            	// type.
		            	vecDestination_.add( vec.elementAt(i) );
		            }
	            }
	        }
	        else
	        {
	        	vecDestination_.add(new Integer(0));
	        }


            vec = null;


        }


        proxy = null;

    }

	/**
	 * Loads the status list with V64DbFAMGetStatus. Each entry carries LifeCycleStatus and
	 * Deletable: entries with Deletable 0 are shown localized, the others as stored, and hashtable
	 * maps the shown text back to the key. A key K with Deletable 0, for example, is shown as
	 * Lookup(K) and maps back to K.
	 */
	private void GetLCS()
	{
        // Like GetVendors, this uses the console services proxy rather than clientAgent.
        AgentXmlProxy proxy = consoleServices.GetAgentProxy();

		// When the call returns false neither hashtable nor vecLCS is assigned here.
		if (proxy.PerformAction("V64DbFAMGetStatus", new Hashtable())) {
			Vector<Hashtable<String, Object>> values = proxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);

			// Both are replaced on each successful call, so statuses from an earlier call do not
			// carry over.
			hashtable = new Hashtable();
			vecLCS = new Vector();
			if (values != null)
			{
				for (int i=0; i<values.size();i++)
				{
					Hashtable hRes = (Hashtable)values.elementAt(i);
					String strLCS= (String)hRes.get("LifeCycleStatus");
					// Deletable must come back as an Integer, or the cast fails.
					int Deletable = ((Integer)hRes.get("Deletable")).intValue();
					// 0 marks a status whose key is localized for display.
					if (Deletable==0)
					{	
						hashtable.put(WidgetLocale.Lookup(strLCS),strLCS);
						vecLCS.add(WidgetLocale.Lookup(strLCS));
					}
					else
					{
						hashtable.put(strLCS,strLCS);
						vecLCS.add(strLCS);
					}
				}
				values = null;
			}
			else
			{
				// With no values, hashtable maps only the empty text to itself and vecLCS stays
				// empty, which matches the empty selection a device without a stored status gets.
				hashtable.put("","");
			}
		}
	}

	/**
	 * Rebuilds the status combo and hashtable from a fresh V64DbFAMGetStatus reply, using the same
	 * Deletable rule as GetLCS. vecLCS is left as it was.
	 */
	public void ReloadStatusCombo()
	{
		AgentXmlProxy proxy = consoleServices.GetAgentProxy();
		
		// The reply is read right after the call.
		proxy.PerformAction( "V64DbFAMGetStatus", new Hashtable());
		
		// Items are removed before hashtable is replaced, so a text missing from the new reply no
		// longer maps to a key.
		ecomboLCS.removeAllItems();
		// A new map rather than a cleared one.
		hashtable=new Hashtable();
		
		Vector<Hashtable<String, Object>> values = proxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
		
			if (values != null)
			{
				for (int i=0; i<values.size();i++)
				{
					Hashtable hRes = (Hashtable)values.elementAt(i);
					String strContact=new String();
					String strLCS=(String)hRes.get("LifeCycleStatus");
					int Deletable=((Integer)hRes.get("Deletable")).intValue();
					// The shown text follows the same Deletable rule as in GetLCS.
					if (Deletable==0)
						strContact=WidgetLocale.Lookup(strLCS);
					else
						strContact=strLCS;
					// Each item is added to the combo and mapped back to its key in the same step,
					// so the two stay in step.
					ecomboLCS.addItem(strContact);
					hashtable.put(strContact,strLCS);

				}
				values = null;

			}
				proxy=null;

		
		
	}
	
	
    //ENABLE SECTION
    
    private boolean ManageButtons()
    {
    	
    	// Enables the purchase group, meaning cost, residual value, useful life and depreciation
    	// with their labels and checkboxes, and disables the lease group; the other branch does
    	// the reverse. Disabled checkboxes keep their ticked state.
    	if (purchaseButton.isSelected())
    	{
    		labelLeaseCostofAsset.setEnabled(false);
            textLeaseCostofAsset.setEnabled(false);
            labelLeaseTerm.setEnabled(false);
            spinner.setEnabled(false);
            buttonLeaseCostofAsset.setEnabled(false);
            buttonLeaseTerm.setEnabled(false);
            buttonLeaseTermNumber.setEnabled(false);
    		
    		labelPurchaseCostofAsset.setEnabled(true);
            labelResidualValue.setEnabled(true);
    		labelUsefulLife.setEnabled(true);
    		labelDepreciation.setEnabled(true);  
    		textPurchaseCostofAsset.setEnabled(true);
            textResidualValue.setEnabled(true);
    		textUsefulLife.setEnabled(true);
    		ecomboDepreciation.setEnabled(true);  
    		buttonPurchaseCostofAsset.setEnabled(true);
    		buttonResidualValue.setEnabled(true);
    		buttonUsefulLife.setEnabled(true);
    		buttonDepreciation.setEnabled(true);
    		
    	}
    	else
    	{
    		// Lease selected: every purchase control is disabled.
    		labelPurchaseCostofAsset.setEnabled(false);
            labelResidualValue.setEnabled(false);
    		labelUsefulLife.setEnabled(false);
    		textPurchaseCostofAsset.setEnabled(false);
            textResidualValue.setEnabled(false);          		
    		textUsefulLife.setEnabled(false);   		
    		
    		
    		// The purchase checkboxes cannot be clicked while disabled, but the ALL box still
    		// ticks or clears them.
    		buttonDepreciation.setEnabled(false);
    		buttonPurchaseCostofAsset.setEnabled(false);
    		buttonResidualValue.setEnabled(false);
    		buttonUsefulLife.setEnabled(false);

            labelDepreciation.setEnabled(false);        		
    		
            labelLeaseCostofAsset.setEnabled(true);
            textLeaseCostofAsset.setEnabled(true);
            labelLeaseTerm.setEnabled(true);
            spinner.setEnabled(true);
            buttonLeaseCostofAsset.setEnabled(true);
            buttonLeaseTerm.setEnabled(true);
            buttonLeaseTermNumber.setEnabled(true);
    		
    		
    		// The depreciation combo is disabled last, with the rest of the purchase group.
    		ecomboDepreciation.setEnabled(false);
    		
    	}
    	
    	
    	// Returns true in both branches; the callers do not use the value.
    	return true;

    }
    

    /**
     * Order check over a single remembered date in hDates, which never holds more than one entry.
     * An empty map stores the date. The same name again keeps the later value. A different name
     * fails when the remembered date is later than iDate, clearing the map, and otherwise becomes
     * the remembered date. SupportDate is never stored, so purchase 1000, support 1500 and
     * warranty 1200 pass.
     */
    private boolean CheckDates(String dateName, Integer iDate)
    {
    	
        // The first date of a pass starts the comparison chain.
        if  (hDates.isEmpty())
        { 
        	// A first date named SupportDate is accepted but leaves hDates empty, so the next date
        	// starts a fresh chain.
        	if (!dateName.equals("SupportDate"))
        		hDates.put(dateName,iDate);
        }
        else
        {

        	
            //hDates contains dateName
            if (hDates.containsKey(dateName))
            {
            	// The same name again: a later value replaces the stored one, and an earlier or
            	// equal one passes without a change.
            	if (((Integer)hDates.get(dateName)).intValue()<iDate.intValue())
            	{
            	  hDates.clear();
             	  hDates.put(dateName,iDate);		
            	}		
            }
        	else
        	{
	            // hDates holds at most one entry, so its first key is the remembered date.
	            Enumeration enum1 = hDates.keys();
	            // The stored value is read back as an Integer.
	            Integer date2compare=(Integer)hDates.get((String)enum1.nextElement());
	            if (date2compare.intValue()>iDate.intValue())
	            { 
	            	// the date lies before the previously checked one
	           	  	hDates.clear();
	   		  	 	// Clearing before returning false leaves hDates empty; the callers stop
	   		  	 	// checking once bDateError is set.
	   		  	 	return false;
	            }
	            else
	            {
	            	// Equal seconds pass, because only a strictly earlier date fails.
	            	if (!dateName.equals("SupportDate"))
	            	{
	           	  		hDates.clear();
		  	 		  	hDates.put(dateName,iDate);
	            	}
	            }
	   		}                  	  	
        }	
        // Reached after every branch that passes.
        return true;
		
    }    
	
	
	
    /**
     * Display and entry format of the date combos: month abbreviation, day, then year. OkClicked
     * switches its time zone to GMT, and the format keeps that afterwards.
     */
    private SimpleDateFormat dateHourFormat = new SimpleDateFormat("MMM d, yyyy");
	/**
	 * Format of date text stored on the agent side. It is parsed in the JVM's default time zone.
	 */
	private SimpleDateFormat dateFormatServer = new SimpleDateFormat( "yyyy/MM/dd HH:mm:ss" );
	/**
	 * Working state of CheckDates: at most one entry, the name and seconds of the latest date
	 * checked so far. OkClicked clears it before each pass.
	 */
	private Hashtable hDates=new Hashtable();
	
    // Swing stuff

	private JLabel labelLCS;
	private JLabel labelAssetTag;
	private JLabel labelAssetUser;
	private JLabel labelAdminUser;
	private JLabel labelDepartment;
	private JLabel labelWarrantyExpirationDate;
	private JLabel labelWarrantyCost;
	private JLabel labelSupportCost;
	private JLabel labelSupportProvider;
	private JLabel labelSupportProviderPhoneNumber;
    private JLabel labelVendor;
    private JLabel labelVendorSKU;
	private JLabel labelLocation;
	private JLabel labelPurchaseCostofAsset;
    private JLabel labelLeaseCostofAsset;
    private JLabel labelLeaseTerm;
    private JLabel labelResidualValue;
    private JLabel labelUsefulLife;
	private JLabel labelInvoiceNumber;

    private JLabel labelPONumber;
	private JLabel labelPurchaseDate;
	private JLabel labelInvoiceDate;	
	private JLabel labelDateReceived;
	private JLabel labelSupportDate;
	private JLabel labelServiceStartDate;
	private JLabel labelDepreciation;
	
    /**
     * Shows localized text; hashtable maps each item back to its stored key.
     */
    private CollectableComboBox ecomboLCS;
    private CollectableComboBox ecomboDepreciation;    
    private JTextField textAssetTag; 
    private JTextField textAssetUser;
    private JTextField textAdminUser;
    private JTextField textDepartment;
    private CollectableComboBox ecomboVendor;
    private JTextField textVendorSKU;
    private JTextField textLocation;
    private JTextField textPONumber;
    private JTextField textInvoiceNumber;
	private DateComboBox comboWarrantyExpirationDate;
    private JTextField textWarrantyCost;
    private JTextField textSupportCost;
    private JTextField textSupportProvider;
    private JTextField textSupportProviderPhoneNumber;
    private DateComboBox comboPurchaseDate;
    private DateComboBox comboDateReceived;
    private DateComboBox comboInvoiceDate;
	private DateComboBox comboServiceStartDate;
	private DateComboBox comboSupportDate;
    private JTextField textPurchaseCostofAsset;
    private JTextField textResidualValue;
    private JTextField textUsefulLife;    
    private JTextField textLeaseCostofAsset;
    
    /**
     * Lease term from 0 to 120. Its text field carries the listener that ticks buttonLeaseTerm.
     */
    private JSpinner spinner;

    /**
     * The selected one decides which cost group ManageButtons enables and what IsPurchased is.
     */
    private JRadioButton purchaseButton;
    private JRadioButton leaseButton;
      
    //DATES
	
    private String strWarrantyExpirationDate ; 
    /**
     * The fields named str and i hold the text and epoch seconds loaded from the agent, with 0
     * when absent or unparsable. OkClicked declares locals of the same names and does not read
     * these fields.
     */
    private Integer iWarrantyExpirationDate  ; 
    
    private String strPurchaseDate ; 
    private Integer iPurchaseDate  ;
    
    private String strInvoiceDate ; 
    private Integer iInvoiceDate  ;
    
    private String strDateReceived ;
    private Integer iDateReceived  ; 
    
    private String strServiceStartDate ; 
    private Integer iServiceStartDate  ;
   
    private String strSupportDate ;
    private Integer iSupportDate  ; 
    
    /**
     * Created with the popup so the change listeners can tick them in either mode. They are placed
     * on the panel only in batch mode, and OkClicked reads them only there.
     */
    private JCheckBox buttonLCS = new JCheckBox();
    private JCheckBox buttonDepreciation = new JCheckBox();
    private JCheckBox buttonAssetTag = new JCheckBox();
    private JCheckBox buttonAssetUser = new JCheckBox();
    private JCheckBox buttonAdminUser = new JCheckBox();
    private JCheckBox buttonDepartment = new JCheckBox();
    private JCheckBox buttonVendor = new JCheckBox();
    private JCheckBox buttonVendorSKU = new JCheckBox();
    private JCheckBox buttonLocation = new JCheckBox();
    private JCheckBox buttonPONumber = new JCheckBox();
    private JCheckBox buttonInvoiceNumber = new JCheckBox();
    private JCheckBox buttonWarrantyCost = new JCheckBox();
    private JCheckBox buttonSupportCost = new JCheckBox();
    private JCheckBox buttonSupportProvider = new JCheckBox();
    private JCheckBox buttonSupportProviderPhoneNumber = new JCheckBox();
    private JCheckBox buttonWarrantyExpirationDate = new JCheckBox();
    private JCheckBox buttonPurchaseDate = new JCheckBox();
    private JCheckBox buttonSupportDate = new JCheckBox();
    private JCheckBox buttonInvoiceDate= new JCheckBox();
    private JCheckBox buttonDateReceived= new JCheckBox();
    private JCheckBox buttonServiceStartDate = new JCheckBox();
    private JCheckBox buttonPurchaseCostofAsset = new JCheckBox();
    private JCheckBox buttonResidualValue = new JCheckBox();       
    private JCheckBox buttonUsefulLife = new JCheckBox();
    private JCheckBox buttonLeaseCostofAsset= new JCheckBox();
    /**
     * Sits beside the spinner. ManageButtons and the ALL box change it, but OkClicked reads
     * buttonLeaseTerm for the lease term.
     */
    private JCheckBox buttonLeaseTermNumber = new JCheckBox();
    private JCheckBox buttonLeaseTerm = new JCheckBox();
    
    /**
     * Placed only in batch mode, where a click on it sets every field checkbox at once.
     */
    private JCheckBox buttonALL = new JCheckBox();
    // Combobox items 
    
    Vector vecLCS;
    /**
     * Maps shown status text to the stored status key. GetLCS fills it and ReloadStatusCombo
     * rebuilds it; OkClicked sends the key it returns.
     */
    Hashtable hashtable;
    Vector vecFrequencies;
    /**
     * Items for the depreciation combo, the localized straight-line and declining-balance names.
     */
    Vector vecDepreciation = new Vector();
    /**
     * Maps the localized depreciation names back to their keys for OkClicked.
     */
    Hashtable keywords= new Hashtable();
    /**
     * Empty by default, which selects single-device mode; only the second constructor replaces it.
     */
    Vector vecDevices= new Vector();
    /**
     * Stored date bounds for batch mode, read by OkClicked under plain keys and keys ending in
     * _MIN.
     */
    private Hashtable hMinMaxDates ;
	/**
	 * Wraps the whole form; its size fixes the window size that pack produces.
	 */
	private  JScrollPane scrollPane;

    // Constants

    public final static String EVENT_FAM_MANAGESTATUS = "event_fam_managestatus";
         
       
}

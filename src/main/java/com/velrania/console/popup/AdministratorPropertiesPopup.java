/*
 * Builds and saves a properties dialog for an administrator or another console object, in one of
 * two modes chosen by a constructor flag. In attribute mode it loads the object's attributes
 * through the agent proxy and, for administrators, adds an authentication tab. On OK it sends only
 * the edited writable attributes, plus any changed password hash or authentication setting. In
 * capability mode it loads the object's assigned capabilities and lays them out as a grid of check
 * boxes, one row per capability object type and one column per operation. On OK it turns check-box
 * differences into relations to create or destroy. The column count iOffset, the widths in tabSize
 * and the flat box list vecOfBox are set up before the grid is built, and the box listeners index
 * vecOfBox by row and column, so all three must stay in step with the grid's build order.
 */
package com.velrania.console.popup;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentEnum;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.BalloonTip;
import com.velrania.console.utils.CapaObjectType;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.ObjectTools;
import com.velrania.console.utils.ObjectTypeAttr;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.MouseInputAdapter;
import javax.swing.plaf.metal.MetalComboBoxUI;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

/**
 * Handles its own radio-button events and leaves every other action command to the base class. The
 * fields OkClicked reads (vecParams, the password fields, the capability panel) are filled during
 * construction, so OkClicked relies on the widgets of the active mode already existing.
 */
public class AdministratorPropertiesPopup extends DBObjectPropertiesPopup implements ActionListener
{
	/*
	 * Create the properties popup of an object, optionally showing its capabilities
	 */
	public AdministratorPropertiesPopup( String strObjectType, Integer iObjectId, ConsoleNodeServices consoleServices, boolean fRW, boolean fLoadCapabilities )
	{
		//create tabbed pane.
		super( strObjectType, iObjectId, fRW, consoleServices );
		// Turns on the tabbed layout first; later steps add tabs to it and, in capability mode,
		// remove its first one.
		SetTabbedPanel( true );

		// The arguments are kept in this class's own private fields, which the other methods of
		// this class read.
		this.strObjectType = strObjectType;
		this.iObjectId = iObjectId;
		this.consoleServices = consoleServices;
		fCapabilities = fLoadCapabilities;

		// The built-in administrator account (USERID_ADMIN of type administrator) gets fEnable
		// false, which leaves the select-all and unselect-all buttons disabled; GetCapabilityValue
		// separately checks and disables every capability box for that account.
		if ( ( iObjectId.equals( Handler.USERID_ADMIN ) && ( strObjectType.equals( Handler.OBJECTTYPE_ADMINISTRATOR ) ) ) )
		{
    		fEnable = false;
    	}
    	
    	// A user editing their own account without write access to administrators is restricted:
    	// attributes load with extra read-only fields, the authentication choice is disabled, and
    	// OkClicked saves through the admin set-attribute action instead of
    	// ObjectTools.SetAttributes.
    	if ( iObjectId.equals( consoleServices.GetCurrentUserId() ) &&
    		 !ObjectTools.CheckAdminAccess( iObjectId, Handler.OBJECTTYPE_ADMINISTRATOR, consoleServices, Handler.CAPOPERATION_WRITE ) )
    	{
    		fRestrictedRights = true;
    	}
    	
        // get parametre of the object
    	if ( !fRestrictedRights )
    	{
    		// Either loader fills the inherited attribute and parameter vectors; vecParams keeps
    		// the parameter vector, whose element 0 is the hashtable of stored values that
    		// OkClicked and GetSecurityPanel compare against.
    		GetAttributes();
		    vecParams = GetVectorParams();
		 }
    	else
    	{
    		
    		// Restricted path: the attribute list is built locally with login, account-enabled and
    		// modify-info forced read-only.
    		GetUserAttributes();
		    vecParams = GetVectorParams();
		   }
		    
		
		if ( fCapabilities )
	    {
    		// Row font settings are read before any widget exists because every OperationTextPane
    		// header uses strFontType and iFontSize; in attribute mode they stay null.
    		strFontType  = consoleServices.GetPreference( "RowFontType" );
    		iFontSize = consoleServices.GetPreferenceInteger( "RowFontHeight" );
    		if ( strObjectType.equals( Handler.OBJECTTYPE_ADMINISTRATOR ) )
    		{
    			// fHasParents is reset to false for administrators and set back to true only when
    			// the get-parents action returns at least one parent, which decides whether the
    			// inherited-capabilities tab is added. Other object types keep its initial true,
    			// but that tab is only built for administrators.
    			fHasParents = false;

    			AgentXmlProxy axpProxy = consoleServices.GetAgentProxy();
    			Hashtable hshParams = new Hashtable();
    			hshParams.put( Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_ADMINISTRATOR );
    			hshParams.put( Handler.DB_PARAM_OBJECTID, iObjectId );
    			// If the action itself fails, fHasParents stays false and no inherited tab is
    			// shown.
    			if ( axpProxy.PerformAction( Handler.DB_ACTNAME_OBJECT_GETPARENTS, hshParams ) )
    			{
    				Vector vecParents = axpProxy.GetFieldAsVector( Handler.DB_PARAM_VALUES );
		    		if ( vecParents != null && vecParents.size() > 0 )
		    		{
		    			fHasParents = true;
		    		}
		    		axpProxy = null;
    			}
    		}
    		
    		// Fills vecCapabilities ahead of CreateAndPlaceObjects with the assigned-capability
    		// data that CreateCapabilityTab reads.
    		GetCapabilities();
    		
	    }
	    
    	// Widgets are created only after every load above has finished.
    	CreateAndPlaceObjects();
    	if ( fCapabilities )
    	{
    		HideBalloonTipButton();
    	}
    	
    	CenterWindow();
	}

	/**
	 * Marks the general tab when the object carries an entry DN: if that attribute exists and its
	 * value is non-empty, the listed administrator fields get a one-pixel red border and a warning
	 * label with the same border is added at grid cell 0,0 spanning two columns. With no attribute
	 * or parameter vectors, or no entry-DN attribute, sCheckSynchroLDAP stays empty and nothing is
	 * marked.
	 */
	protected void CreateAndPlaceUserDefinedObjects()
	{
		Vector vectorAttributes = GetVectorAttrs();
    	Vector vectorParameters = GetVectorParams();
		String sCheckSynchroLDAP = "";
		
		if ( vectorAttributes != null && vectorParameters != null )
        {
			for( int i = 0; i < vectorAttributes.size(); i++ )
	        {
       	     Vector vecOneAttr = (Vector)vectorAttributes.elementAt( i );
            
            // The attribute list only shows that an entry-DN attribute exists; its value comes
            // from the first parameter hashtable.
            if ( vecOneAttr.elementAt( 0 ).toString().equals( "_DB_ATTR_ENTRYDN_" ) )
            {
            	Hashtable hshTemp = (Hashtable)vectorParameters.elementAt( 0 );
            	sCheckSynchroLDAP = (String)hshTemp.get( "_DB_ATTR_ENTRYDN_" );
            }
            
	        }
        }

		if ( sCheckSynchroLDAP.length() != 0 )
		{
    		Border border = BorderFactory.createLineBorder( Color.RED, 1 );
    		
    		// Each of these lookups expects the named element to be present on the general panel.
    		GetPopupElementByName( "_DB_ATTR_ADMIN_LOGIN_" ).GetComponent().setBorder( border );
    		GetPopupElementByName( "_DB_ATTR_ADMIN_HOMEPHONE_" ).GetComponent().setBorder( border );
    		GetPopupElementByName( "_DB_ATTR_ADMIN_MOBILEPHONE_" ).GetComponent().setBorder( border );
    		GetPopupElementByName( "_DB_ATTR_ADMIN_EMAIL_" ).GetComponent().setBorder( border );
    		GetPopupElementByName( "_DB_ATTR_ADMIN_ACCOUNTENABLED_" ).GetComponent().setBorder( border );
    		GetPopupElementByName( "_DB_ATTR_ADMIN_OFFICEPHONE_" ).GetComponent().setBorder( border );
    		GetPopupElementByName( "_DB_ATTR_ADMIN_FIRSTNAME_" ).GetComponent().setBorder( border );
    		GetPopupElementByName( "_DB_ATTR_ADMIN_LASTNAME_" ).GetComponent().setBorder( border );
    		GetPopupElementByName( "_DB_ATTR_ADMIN_COMPANY_" ).GetComponent().setBorder( border );
    		GetPopupElementByName( "_DB_ATTR_ADMIN_DEPARTMENT_" ).GetComponent().setBorder( border );
    		GetPopupElementByName( "_DB_ATTR_ADMIN_TITLE_" ).GetComponent().setBorder( border );
    		
    		JLabel jlWarning  = new JLabel(WidgetLocale.Lookup( "_WARNING_SYNCHROLDAP_PARAMS_" ));
 			
 			jlWarning.setBorder( border );
 			
 			GridBagConstraints gbc = new GridBagConstraints();
 			gbc.gridx = 0;
 			gbc.gridy = 0;
 			gbc.anchor = GridBagConstraints.NORTH;
 			gbc.fill = GridBagConstraints.HORIZONTAL;
 			gbc.insets = new Insets( 5, 5, 5, 5 );
 			gbc.weightx = 1;
 			gbc.weighty = 1;
 			gbc.gridwidth = 2;
 			
 			GetGeneralPanel().add( jlWarning, gbc );
		}
	}
	     
	/*
	 * Get attributes, using RW functionality
	 */
	protected void GetUserAttributes()
	{
		// Counterpart of GetAttributes for restricted rights: the attribute list comes from the
		// console's administrator type definition, and the values come from the get-attribute
		// action on this object.
		AgentXmlProxy axpProxy = consoleServices.GetAgentProxy();
		// Each entry appended below is a four-element Vector [name, type, read-only flag, display
		// order]; OkClicked reads positions 0 to 2.
		SetVectorAttrs( new Vector() );
		
		// get all attributes and build table
		Vector vecObjAttrs = consoleServices.GetObjectTypeAttributes( Handler.OBJECTTYPE_ADMINISTRATOR );
		if ( vecObjAttrs != null )
		{
			for( int i = 0; i < vecObjAttrs.size(); i++ )
			{
				ObjectTypeAttr eachAttr = (ObjectTypeAttr)vecObjAttrs.elementAt( i );
				
				Vector vec = new Vector();
				vec.add( eachAttr.strName );
				Integer iDisplayOrder = eachAttr.iDisplayOrder;
				boolean fReadOnly = eachAttr.fReadOnly;
				// Login, account-enabled and modify-info are forced read-only; OkClicked skips
				// read-only attributes when it collects changes, so these are never sent from this
				// path.
				if ( eachAttr.strName.equals( Handler.DB_ATTRNAME_ADMIN_LOGIN ) || eachAttr.strName.equals( Handler.DB_ATTRNAME_ACCOUNTENABLED ) || 
				     eachAttr.strName.equals( Handler.DB_ATTRNAME_MODIFYINFO ) )
				{
					fReadOnly = true;
				}
				vec.add( eachAttr.strAttrType );
				vec.add( fReadOnly );
				vec.add( eachAttr.iDisplayOrder );

				GetVectorAttrs().add( vec );
			}
		}
	
		// get attribute values

		Hashtable hshParams = new Hashtable();
		
		hshParams.put( Handler.DB_PARAM_OBJECTCLASS, Handler.OBJECTCLASS_BASIC );
		hshParams.put( Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_ADMINISTRATOR );
		hshParams.put( Handler.DB_PARAM_OBJECTID, this.iObjectId );
		
		// SetVectorParams is called only when the action succeeds.
		if ( axpProxy.PerformAction( Handler.DB_ACTNAME_OBJECT_GETATTR, hshParams ) )
		{
			SetVectorParams( axpProxy.GetFieldAsVector( Handler.DB_PARAM_VALUES ) );
		}
		
		axpProxy = null;
	}
	
	/**
	 * Finishes the layout after the base class. In capability mode it replaces the first tab with
	 * a capability grid tab and, for administrators with parents, a read-only inherited grid tab.
	 * Otherwise it adds the authentication tab for administrators. Both paths pack the window and
	 * allow resizing.
	 */
	protected void CreateAndPlaceObjectFinalize()
	{
		super.CreateAndPlaceObjectFinalize();
		
		if ( fCapabilities )
		{
			JPanel  jpTemp = new JPanel();
	    	JPanel  jpTemp1 = new JPanel(); 
	    	// iOffset is the number of operation columns per grid row, and tabSize holds one width
	    	// per operation column plus index 0 for the object-type column. The
	    	// bypass-Windows-authentication column exists only when the console reports
	    	// RemoteBypassSecurity, giving 10 columns instead of 9.
	    	if( GetConsole().RemoteBypassSecurity() )
	    	{
	     		tabSize = new int[11];
	     		iOffset = 10;
	     	}
	    	else
	    	{
	    		tabSize = new int[10];
	    		iOffset = 9;
	    	}
	    	// vecOfBox must be emptied before the grid is built, because GetCapabilityValue
	    	// appends boxes in build order and its listeners look them up by position.
	    	ResetAllVector();
			// The same list of capability object types feeds both the editable and the inherited
			// grid, so their rows line up.
			Vector vecListCapaObjectTypes = GetConsole().GetCapabilityList().GetCapabilitiesForAllTypes();
			// CreateTitle must run before CreateCapabilityTab: it fills tabSize, which
			// GetCapabilityValue uses to size each cell so the grid columns line up with the
			// separate header row.
			CreateTitle( jpTemp );
			CreateCapabilityTab( GetCapabilitiesPanel(), vecListCapaObjectTypes );

			JPanel jpBlocAllAdmin = new JPanel();
			jpBlocAllAdmin.setLayout( new GridBagLayout() );
			
			// Row 0 holds the header panel, row 1 the scrolling grid, which takes all spare space,
			// and row 2 the two buttons side by side with equal weight.
			GridBagConstraints gbcBis = new GridBagConstraints();
			gbcBis.gridwidth = 2;
			gbcBis.gridx = 0;
			gbcBis.gridy = 0;
			gbcBis.fill = GridBagConstraints.BOTH;
			
			GridBagConstraints gbcTest = new GridBagConstraints();
			gbcTest.gridwidth = 2;
			gbcTest.gridx = 0;
			gbcTest.gridy = 1;
			gbcTest.fill = GridBagConstraints.BOTH;
			gbcTest.weightx = 1.0;
			gbcTest.weighty = 1.0;
			
			GridBagConstraints gbcBisLocal1 = new GridBagConstraints();
			gbcBisLocal1.gridx = 0;
			gbcBisLocal1.gridy = 2;
			gbcBisLocal1.fill = GridBagConstraints.NONE;
			gbcBisLocal1.anchor = GridBagConstraints.CENTER;
			gbcBisLocal1.weightx = 0.5;
			gbcBisLocal1.insets =  new Insets( 5, 5, 5, 5 );
			
			GridBagConstraints gbcBisLocal2 = new GridBagConstraints();
			gbcBisLocal2.gridx = 1;
			gbcBisLocal2.gridy = 2;
			gbcBisLocal2.fill = GridBagConstraints.NONE;
			gbcBisLocal2.anchor = GridBagConstraints.CENTER;
			gbcBisLocal2.weightx = 0.5;
			gbcBisLocal2.insets =  new Insets( 5, 5, 5, 5 );
			
			buttonSelectAll = new JButton( WidgetLocale.Lookup( "_ACTION_SELECT_ALL_" ) );
			buttonSelectAll.setFont( DefaultFontPB );
			buttonSelectAll.addActionListener( new ActionListener() 
			{

				public void actionPerformed( ActionEvent ae ) 
				{ 
					// The grid panel has iOffset + 1 components per row: the object-type label
					// followed by iOffset cell panels, each holding its check box at index 0. Row
					// 0 is the hidden header copy, so j starts at iOffset + 1, and each j + k for
					// k from 1 to iOffset is one cell; with iOffset 9 the first data row covers
					// components 10 to 19.
					if ( ae.getActionCommand().equals( EVENT_GLOBAL ) )
					{
						for ( int j = iOffset + 1; j < GetCapabilitiesPanel().getComponentCount(); j += iOffset + 1 )
				        {
							for ( int k = 1; k < iOffset + 1; k++ )
					        {						
								CollectableCheckBox checkBox = (CollectableCheckBox)( (JPanel)GetCapabilitiesPanel().getComponent( j + k ) ).getComponent( 0 );
								// Disabled boxes, which are inherited capabilities or the built-in
								// administrator's, keep their state.
								if ( checkBox.isEnabled() )
								{
									checkBox.setSelected( true );
								}
					        }
				        }
					}
				}
			});
			
			buttonSelectAll.setActionCommand( EVENT_GLOBAL );
			buttonSelectAll.setEnabled( fEnable );
			
			buttonUnselectAll = new JButton( WidgetLocale.Lookup( "_ACTION_UNSELECT_ALL_" ) );
			buttonUnselectAll.setFont( DefaultFontPB );
			buttonUnselectAll.addActionListener( new ActionListener() 
			{

				public void actionPerformed( ActionEvent ae ) { 
		 		
					if ( ae.getActionCommand().equals( EVENT_GLOBAL ) )
					{
						for ( int j = iOffset + 1; j < GetCapabilitiesPanel().getComponentCount(); j += iOffset + 1 )
				        {
							// Columns are walked from last to first, so the view column, whose own
							// listener clears the rest of its row when unselected, is reached
							// last.
							for ( int k = iOffset; k > 0; k-- )
					        {						
								CollectableCheckBox checkBox = (CollectableCheckBox)( (JPanel)GetCapabilitiesPanel().getComponent( j + k ) ).getComponent( 0 );
								if ( checkBox.isEnabled() )
								{
									checkBox.setSelected( false );
								}
					        }
				        }
					}
				}
			});
		
			buttonUnselectAll.setActionCommand( EVENT_GLOBAL );
			buttonUnselectAll.setEnabled( fEnable );

			int totalSize = 0;
			for( int i = 0; i < tabSize.length; i++ )
			{
				totalSize += tabSize[ i ];
			}
			
			// Scroll pane width is every operation column's width plus a fixed 370 in place of the
			// object-type column; with tabSize[0] at 150 and nine operation columns summing to
			// 600, totalSize is 750 and the pane is 600 + 370 = 970 wide by 400 high.
			int jScrollPanelSize = ( totalSize - tabSize[ 0 ] ) + 370;
			
			JScrollPane scrollPane = new JScrollPane( GetCapabilitiesPanel() );
			scrollPane.setPreferredSize( new Dimension( jScrollPanelSize, 400 ) );
			
			//add panel
			jpBlocAllAdmin.add( jpTemp, gbcBis );
			jpBlocAllAdmin.add( scrollPane, gbcTest );
			jpBlocAllAdmin.add( buttonSelectAll, gbcBisLocal1 );
			jpBlocAllAdmin.add( buttonUnselectAll, gbcBisLocal2 );
			
			// Capabilities consoles tab
			GetTabbedPanel().addTab( WidgetLocale.Lookup( "_TABNAME_MODIFYCAPS_" ), jpBlocAllAdmin );
			
			// Inherited capabilities tab
			if ( strObjectType.equals( Handler.OBJECTTYPE_ADMINISTRATOR ) && fHasParents )
			{
				// inherited capabilities
				CreateTitle( jpTemp1 );
				// The inherited grid reuses the same header and build code, but its panel is named
				// INHERIT_PANEL, so GetCapabilityValue shows icons there and adds nothing to
				// vecOfBox.
				CreateCapabilityTab( GetInheritedCapabilitiesPanel(), vecListCapaObjectTypes );
	
				JPanel jpBlocInherit = new JPanel();
				jpBlocInherit.setLayout( new GridBagLayout() );
				
				JScrollPane scrollPane1 = new JScrollPane( GetInheritedCapabilitiesPanel() );
				scrollPane1.setPreferredSize( new Dimension( jScrollPanelSize, 400 ) );
				jpBlocInherit.add( jpTemp1, gbcBis );
				jpBlocInherit.add( scrollPane1, gbcTest );
				
				GetTabbedPanel().addTab( WidgetLocale.Lookup( "_TABNAME_INHERITEDCAPS_" ), jpBlocInherit );
			}
			
			// Removes the tab at index 0, which was present before the capability tabs were
			// appended at the end.
			GetTabbedPanel().removeTabAt( 0 );
		}
		else
		{
			if ( strObjectType.equals( Handler.OBJECTTYPE_ADMINISTRATOR ) )
			{
				// Called for its side effect: on first use it builds and adds the authentication
				// tab.
				GetSecurityPanel();
			}
		}
		
		
          
  		pack();
		setResizable(true);
	} 
	
	/*
	 * Handle the ok click, need to override the method from parent
	 */
	protected void OkClicked()
	{
		// Saves the dialog and closes it, except on the error paths that return early and leave it
		// open. In attribute mode it builds hshParams from changed values only; in capability mode
		// it compares each grid box with the selection it was created with.
		AgentXmlProxy axpProxy = consoleServices.GetAgentProxy();
		Hashtable hshParams = new Hashtable();
		// Values loaded at construction; every attribute comparison below is made against this
		// hashtable.
		Hashtable hshOldValues = (Hashtable)vecParams.elementAt( 0 );
		
		
		if ( !fCapabilities )
		{
			if ( strObjectType.equals( Handler.OBJECTTYPE_ADMINISTRATOR ) )
			{
				// The password-check flag mirrors the external radio button and is sent only if it
				// differs from the stored value.
				boolean fOldPasswordCheck = ( (Boolean)hshOldValues.get( Handler.DB_ATTRNAME_PASSWORDCHECK ) ).booleanValue();
				boolean fPasswordCheck = false;
				
				if ( radioExternal.isSelected() )
				{
					fPasswordCheck = true;
				}
				
				if ( fPasswordCheck != fOldPasswordCheck )
				{
					hshParams.put( Handler.DB_ATTRNAME_PASSWORDCHECK, new Boolean( fPasswordCheck ) );
				}
				
				// a local password was set
				if ( radioInternal.isSelected() && fPasswordChange )
				{
					// check if passwords were input correctly
				
					if ( ( ( (String)newPassword.GetValue() ).compareTo( (String)confirmNewPassword.GetValue() ) != 0 ) )
					{
						// On mismatched entries both fields are cleared and the method returns
						// before anything is sent, leaving the popup open. This block runs only
						// after fPasswordChange was set by a key press or click in a password
						// field.
						OptionPane.ShowMessageDialog( consoleServices, WidgetLocale.Lookup( "_MESSAGEBOXTITLE_CONFIRMPASSWORD_" ), WidgetLocale.Lookup( "_MESSAGEBOX_CONFIRMPASSWORD_WRONGPASSWORD_" ), OptionPane.ERROR_MESSAGE );																		 
						newPassword.setText( "" );
						confirmNewPassword.setText( "" );
						return;
					}
					
					// An empty new password needs confirmation; answering no returns without
					// saving, and any other answer continues and stores the digest of the empty
					// input.
					if( ( (String)newPassword.GetValue() ).length() == 0 )
					{
						int iAnswer = OptionPane.ShowConfirmDialog( GetConsole(), WidgetLocale.Lookup( "_MESSAGEBOXTITLE_WARNING_" ), WidgetLocale.Lookup( "_MESSAGEBOX_EMPTYPASSWORD_" ), OptionPane.WARNING_MESSAGE );
						if ( iAnswer == OptionPane.NO_OPTION )
						{
							return;
						}
					}
					
					// The password is sent as an MD5 digest of its UTF-8 bytes, written as 32
					// upper-case hex digits under the admin password attribute.
					MessageDigest messageDigest;

					try
					{
						byte[] digest;
						messageDigest = MessageDigest.getInstance("MD5");

						try
						{
							digest = messageDigest.digest( ( (String)newPassword.GetValue() ).getBytes( "UTF-8" ) );
							String hexString = "";

							for( int i = 0; i < digest.length; i++ )
							{
								// Java bytes are signed, so negative values are shifted into 0 to
								// 255 and single hex digits are padded: byte -1 becomes 255 and
								// gives ff, and byte 10 gives a, padded to 0a.
								int iValue = ( digest[ i ] < 0 ) ? digest[ i ] + 256 : digest[ i ];
								String val = Integer.toHexString( iValue );
								val = ( ( val.length() == 1 ) ? "0" + val : val ) ;
								hexString = hexString + val;
							}

							hshParams.put( "_DB_ATTR_ADMIN_PASSWORD_", hexString.toUpperCase() );
						}
						catch( UnsupportedEncodingException e )
						{
							// On either exception the stack trace is printed and no password entry
							// is added; the save continues with the other changes.
							e.printStackTrace();
						}
					}
					catch( NoSuchAlgorithmException e1 )
					{
						e1.printStackTrace();
					}
				}
				else
				{
					// Reached when the internal option is not selected or its fields were never
					// touched; only the external option sends anything from here.
					if ( radioExternal.isSelected() )
					{
						String sNewAuth = (String)comboType.getSelectedItem();
						String sOldAuth = (String)hshOldValues.get( Handler.DB_ATTRNAME_AUTHENTICATION );
						
						// The value sent is the enum value at the selected index, replacing the
						// translated display name read just above, and it is sent only if it
						// differs from the stored authentication value.
						sNewAuth = myEnum.GetSelectedValue( comboType.getSelectedIndex() );
						
						if ( !sNewAuth.equals( sOldAuth ) )
						{
							hshParams.put( Handler.DB_ATTRNAME_AUTHENTICATION, sNewAuth );
						}
					}
				}
			}
	
			// Collects the names and types of writable attributes as two parallel vectors, so a
			// name's index in one finds its type in the other.
			Vector vecReallyDifferentAttrs = new Vector();
			Vector vecReallyDifferentAttrValues = new Vector();
			for( int i = 0; i < GetVectorAttrs().size(); i++ )
			{
				// Important to obtain reallyDifferent Attrs, used in the save method to get the real value of the widget
				Vector vecAttr = (Vector)GetVectorAttrs().elementAt( i );
				String sName = (String)vecAttr.elementAt( 0 );
				String sType = (String)vecAttr.elementAt( 1 );
				boolean fReadOnly = ( (Boolean)vecAttr.elementAt( 2 ) ).booleanValue();
				
				if ( !fReadOnly )
				{
					vecReallyDifferentAttrs.addElement( sName );
					vecReallyDifferentAttrValues.addElement( sType );
				}
			}
	
			
			// The general panel is read in pairs: the component at even index i carries the
			// attribute name and the one at i + 1 is its editor. Only writable attributes whose
			// string value differs from the stored one go into hshParams, converted to the type
			// their attribute declares.
			for( int i = 0; i < GetGeneralPanel().getComponentCount(); i += 2 )
			{
				String sAttrName = GetGeneralPanel().getComponent( i ).getName();
				
				// Only the attributes that supposedly have changed (note: supposedly, we don't know if the value really changed yet)
				if ( vecReallyDifferentAttrs.indexOf( sAttrName ) != -1 )
				{
					AutoDisplayPopup.PopupCollectable collAttrValue = (PopupCollectable)GetGeneralPanel().getComponent( i + 1 );
					Object objValue = collAttrValue.GetValue();
					Object objOldValue = hshOldValues.get( sAttrName );
					
					// some are converted to objects by axpProxy, have to compare as Strings
					if ( !objValue.toString().equals( objOldValue.toString() ) )
					{
						String sFormat = (String)vecReallyDifferentAttrValues.elementAt( vecReallyDifferentAttrs.indexOf( sAttrName ) );
						
						// time to convert, need to include format
						if ( sFormat.equals( Handler.ATTRTYPE_STRING ) || sFormat.equals( Handler.ATTRTYPE_TEXT ) || sFormat.equals( Handler.ATTRTYPE_DATE ) )
						{
							hshParams.put( sAttrName, objValue );
						}
						else if ( sFormat.equals( Handler.ATTRTYPE_INTEGER ) )
						{
							// Integer and double values are parsed from their string form, so an
							// editor showing 42 is sent as Integer 42.
							hshParams.put( sAttrName, new Integer( objValue.toString() ) );
						}
						else if ( sFormat.equals( Handler.ATTRTYPE_DOUBLE ) )
						{
							hshParams.put( sAttrName, new Double( objValue.toString() ) );
						}
						else if ( sFormat.equals( Handler.ATTRTYPE_BOOL ) )
						{
							// Booleans are read from the check box's selection rather than from
							// GetValue.
							hshParams.put( sAttrName, new Boolean( ( (JCheckBox)GetGeneralPanel().getComponent( i + 1 ) ).isSelected() ) );
						}
						else
						{
							// Any other attribute type is left out of the save.
							continue;
						}
					}					
				}
			}
			
			// perform action based on user rights
			if ( fRestrictedRights )
			{
				// execute the action now
				Hashtable hshActionParams = new Hashtable();
				// The restricted path sends all collected changes in one admin set-attribute
				// action keyed by object id.
				hshActionParams.put( Handler.DB_PARAM_OBJECTID, iObjectId );
				hshActionParams.put( Handler.DB_PARAM_OBJECTATTRS, hshParams );
				if ( axpProxy.PerformAction( Handler.DB_ACTNAME_ADMIN_SETATTR, hshActionParams ) )
				{
					// A non-zero result shows the localized message for that code, whose key is
					// built as _ERRORCODE_ plus the number plus an underscore (result 5 gives
					// _ERRORCODE_5_); the method then still continues to the refresh and close.
					if ( axpProxy.GetLatestResult() != 0 )
					{
						OptionPane.ShowMessageDialog( consoleServices, WidgetLocale.Lookup( "_MESSAGEBOXTITLE_ERROR_" ), WidgetLocale.Lookup( "_ERRORCODE_" + axpProxy.GetLatestResult() + "_" ), OptionPane.ERROR_MESSAGE );
					}
				}
				else
				{
					// The console's proxy has shown the failure; the popup stays open.
					System.out.println( "FAILED !! ************************" );
					return;
				}
			}
			else
			{
				// Result 0 refreshes the console node, 11 moves focus to the first editable field,
				// and any other value keeps the popup open; both non-zero cases return before the
				// final refresh and close.
				int actionResult = ObjectTools.SetAttributes( iObjectId, strObjectType, hshParams, consoleServices );
				
				if ( actionResult == 0 )
				{
					UpdateConsoleNodeObjectGUI();
				}
				else if ( actionResult == 11 )
				{
					// put request focus on first editable field and keep the popup open
					SetRequestFocusOnFirstEditableField();
					return;
				}
				else
				{
					// The console's proxy shows the errors of its popup list; the popup stays open.
					System.out.println( "*** FAILED !! ************************" );
					return;
				}
			}
		}
		else
		{
			Vector vecRemoveCapabilities = new Vector();
			Vector vecAddCapabilities = new Vector();
			// Same row and column walk as the select-all button; each cell's box is compared as
			// text with the selection it had when built.
			for( int i = iOffset + 1; i < GetCapabilitiesPanel().getComponentCount(); i += iOffset + 1 )
	        {
				for( int k = 1; k < iOffset + 1; k++ )
				{
					String sNewValue = ( (PopupCollectable)( (JPanel)GetCapabilitiesPanel().getComponent( i + k ) ).getComponent( 0 ) ).GetValue().toString();
					String sOldValue = ( (CollectableCheckBox)( (JPanel)GetCapabilitiesPanel().getComponent( i + k ) ).getComponent( 0 ) ).GetOldSelection().toString();
					Integer capaID = ( (CollectableCheckBox)( (JPanel)GetCapabilitiesPanel().getComponent( i + k ) ).getComponent( 0 ) ).GetId();
					
					// Boxes with id 0 are skipped; of the rest, a changed box now reading true
					// becomes a capability to add, and any other changed box becomes one to
					// remove.
					if ( capaID.intValue() != 0 && sOldValue.compareTo( sNewValue ) != 0 )
					{
						if ( sNewValue.compareTo( "true" ) == 0 )
						{
							vecAddCapabilities.add( capaID );
						}
						else
						{
							vecRemoveCapabilities.add( capaID );
						}
					}
				}
	        }
			
			if ( vecAddCapabilities.size() > 0 )
			{
				// Additions and removals are separate relation calls on the assigned-capability
				// relation, each made only when its list is non-empty.
				ObjectTools.CreateRelation( vecAddCapabilities, Handler.OBJECTTYPE_CAPABILITY, strObjectType, iObjectId, Handler.DB_RELATION_ASSIGNEDCAPABILITY, consoleServices );
			}
			
			if ( vecRemoveCapabilities.size() > 0 )
			{
				ObjectTools.DestroyRelation( vecRemoveCapabilities, Handler.OBJECTTYPE_CAPABILITY, strObjectType, iObjectId, Handler.DB_RELATION_ASSIGNEDCAPABILITY, consoleServices );
			}
		}
		
		// The refresh depends on the result of the console's most recent agent action; the popup
		// closes either way.
		if ( consoleServices.GetLastAgentProxy().GetLatestResult() == 0 )
		{
			consoleServices.RefreshCurrentlySelectedPane();
		}
		CloseWindow();
	}


	/**
	 * Asks the agent for this object's assigned-capability relations and keeps the returned Values
	 * vector. Its element 0 is the hashtable, keyed by capability id as text, from which
	 * GetCapabilityValue reads the check states. If the action fails, vecCapabilities keeps its
	 * earlier value.
	 */
	protected void GetCapabilities()
	{
        AgentXmlProxy axpProxy = consoleServices.GetAgentProxy();
		Hashtable hshParams = new Hashtable();
		hshParams.put( Handler.DB_PARAM_OBJECTTYPE, strObjectType );
		hshParams.put( Handler.DB_PARAM_OBJECTID, iObjectId );
		hshParams.put( Handler.DB_PARAM_RELNAME, Handler.DB_RELATION_ASSIGNEDCAPABILITY );

		if ( axpProxy.PerformAction( Handler.DB_ACTNAME_OBJECT_GETRELATEOBJECTS, hshParams ) )
		{
			SetVectorCapabilities( axpProxy.GetFieldAsVector( "Values" ) );
		}
	}

	/**
	 * Builds the visible header row of the capability grid in its own panel and records each
	 * column's preferred width in the static tabSize, which later sizes the grid cells and the
	 * scroll pane. It must run after tabSize is allocated and iOffset is set, since the bypass
	 * column and the filler depend on them.
	 */
	private void CreateTitle( JPanel jp )
	{
		jp.setLayout( new GridBagLayout() );
		
		GridBagConstraints gbcTitle = new GridBagConstraints();
		gbcTitle.gridx = 0;
		gbcTitle.gridy = 0;
		gbcTitle.weightx = 10;		// to make it take up on extra area on top panel
		gbcTitle.fill = GridBagConstraints.BOTH;
		gbcTitle.ipadx = 10;
		gbcTitle.ipady = 10; 
		gbcTitle.anchor = GridBagConstraints.WEST;
		gbcTitle.insets =  new Insets( 0, 0, 0, 0 );
		
		JLabel jlabArraySection = new JLabel( "  " + WidgetLocale.Lookup( "_COLNAME_OBJECTTYPE_" ) );
		jlabArraySection.setFont( DefaultFontPB );
		jlabArraySection.setBorder( BorderFactory.createLineBorder( borderColor ) );
		jlabArraySection.setMinimumSize( new Dimension( 210, 50 ) );
		// The object-type column gets 60 pixels more than its label's preferred width.
		tabSize[ 0 ] = (int)jlabArraySection.getPreferredSize().getWidth() + 60;
		jp.add( jlabArraySection, gbcTitle );


		GridBagConstraints gbcTitle1 = new GridBagConstraints();
		gbcTitle1.gridy = 0;
		gbcTitle1.ipadx = 10; 
		gbcTitle1.fill = GridBagConstraints.BOTH;
		gbcTitle1.insets =  new Insets( 0, 0, 0, 0 );
		
		gbcTitle1.gridx = 1;
		JLabel jlabArrayView = new JLabel( WidgetLocale.Lookup( "_COLNAME_VIEW_" ) );
		jlabArrayView.setFont( DefaultFontPB );
		jlabArrayView.setHorizontalAlignment( JLabel.CENTER );
		jlabArrayView.setBorder( BorderFactory.createLineBorder( borderColor ) );
		tabSize[ 1 ] = (int)jlabArrayView.getPreferredSize().getWidth();
		jp.add( jlabArrayView, gbcTitle1 );

		gbcTitle1.gridx = 2;
		JLabel jlabArrayManage = new JLabel( WidgetLocale.Lookup( "_COLNAME_MANAGE_" ) );
		jlabArrayManage.setHorizontalAlignment( JLabel.CENTER );
		jlabArrayManage.setBorder( BorderFactory.createLineBorder( borderColor ) );
		tabSize[ 2 ] = (int)jlabArrayManage.getPreferredSize().getWidth();
		jp.add( jlabArrayManage, gbcTitle1 );
		
		gbcTitle1.gridx = 3;
		JLabel jlabArrayAssign = new JLabel( WidgetLocale.Lookup( "_COLNAME_ASSIGN_" ) );
		jlabArrayAssign.setBorder( BorderFactory.createLineBorder( borderColor ) );
		jlabArrayAssign.setHorizontalAlignment( JLabel.CENTER );
		tabSize[ 3 ] = (int)jlabArrayAssign.getPreferredSize().getWidth();
		jp.add( jlabArrayAssign, gbcTitle1 );

		gbcTitle1.gridx = 4;
		JLabel jlabArrayPpulate = new JLabel( WidgetLocale.Lookup( "_COLNAME_POPULATE_" ) );
		jlabArrayPpulate.setBorder( BorderFactory.createLineBorder( borderColor ) );
		jlabArrayPpulate.setHorizontalAlignment( JLabel.CENTER );
		tabSize[ 4 ] = (int)jlabArrayPpulate.getPreferredSize().getWidth();
		jp.add( jlabArrayPpulate, gbcTitle1 );
	
		gbcTitle1.gridx = 5;
		JLabel jlabArraySchedule = new JLabel( WidgetLocale.Lookup( "_COLNAME_CAPASCHEDULE_" ) );
		jlabArraySchedule.setBorder( BorderFactory.createLineBorder( borderColor ) );
		jlabArraySchedule.setHorizontalAlignment( JLabel.CENTER );
		tabSize[ 5 ] =(int)jlabArraySchedule.getPreferredSize().getWidth();
		jp.add( jlabArraySchedule, gbcTitle1 );
		
		gbcTitle1.gridx = 6;
		JLabel jlabArrayConfigure = new JLabel( WidgetLocale.Lookup( "_COLNAME_CONFIGURE_" ) );
		jlabArrayConfigure.setBorder( BorderFactory.createLineBorder( borderColor ) );
		jlabArrayConfigure.setHorizontalAlignment( JLabel.CENTER );
		tabSize[ 6 ] = (int)jlabArrayConfigure.getPreferredSize().getWidth();
		jp.add( jlabArrayConfigure, gbcTitle1 );
		
		gbcTitle1.gridx = 7;
		// The three acknowledge headers use OperationTextPane, whose fixed 100 by 50 preferred
		// size makes each of these column widths 100, whatever the text length.
		OperationTextPane jlabArrayAcknowledge = new OperationTextPane( WidgetLocale.Lookup( "_COLNAME_ACKNOWLEDGE_" ) );
		
		tabSize[ 7 ] = (int)jlabArrayAcknowledge.getPreferredSize().getWidth();
		jp.add( jlabArrayAcknowledge, gbcTitle1 );
		
		gbcTitle1.gridx = 8;
		OperationTextPane jlabArrayAcknowledgeUserAbsent = new OperationTextPane( WidgetLocale.Lookup( "_COLNAME_ACKNOWLEDGEUSERABSENT_" ) );
		
		tabSize[ 8 ] = (int)jlabArrayAcknowledgeUserAbsent.getPreferredSize().getWidth();
		jp.add( jlabArrayAcknowledgeUserAbsent, gbcTitle1 );
		
		gbcTitle1.gridx = 9;
		OperationTextPane jlabArrayAcknowledgeWinLogon = new OperationTextPane( WidgetLocale.Lookup( "_COLNAME_ACKNOWLEDGEWINLOGON_" ) );
		
		tabSize[ 9 ] = (int)jlabArrayAcknowledgeWinLogon.getPreferredSize().getWidth();
		jp.add( jlabArrayAcknowledgeWinLogon, gbcTitle1 );
		
	
		if ( iOffset == 10 )
		{
			// then add an item for Bypass Windows Authentication
			gbcTitle1.gridx = 10;
			JLabel jlabArrayBypassSingleSignOn = new JLabel( WidgetLocale.Lookup( "_COLNAME_BYPASSWINAUTH_" ) );
			jlabArrayBypassSingleSignOn.setBorder( BorderFactory.createLineBorder( borderColor ) );
			jlabArrayBypassSingleSignOn.setHorizontalAlignment( JLabel.CENTER );
			tabSize[ 10 ] = (int)jlabArrayBypassSingleSignOn.getPreferredSize().getWidth();
			jp.add( jlabArrayBypassSingleSignOn, gbcTitle1 );
		}
		
		 // A narrow filler panel, iOffset - 1 pixels wide (8 or 9), closes the header row after
		 // the last operation column.
		 gbcTitle1.gridx = iOffset + 1;
		 gbcTitle1.insets =  new Insets( 0, 0, 0, 0 );
		 gbcTitle1.weightx = 0;
		 JPanel jpField = new JPanel();
		 jpField.setMaximumSize( new Dimension( iOffset - 1, 10 ) );
		 jpField.setMinimumSize( new Dimension( iOffset - 1, 10 ) );
		 jpField.setPreferredSize( new Dimension( iOffset - 1, 10 ) );
		 jp.add( jpField, gbcTitle1 ); 
    }

	/**
	 * Fills a grid panel: row 0 repeats the headers as hidden labels, so every row has exactly
	 * iOffset + 1 components, then one row per capability object type with a label and one cell
	 * per operation column. Only the header row is added when either the capability data or the
	 * type list is null.
	 */
	private void CreateCapabilityTab( JPanel jp, Vector vecListCapaObjectTypes )
	{
		GridBagConstraints gbcTitle = new GridBagConstraints();
		gbcTitle.gridx = 0;
		gbcTitle.gridy = 0;
		gbcTitle.weightx = 10;		// to make it take up on extra area on top panel
		gbcTitle.fill = GridBagConstraints.BOTH;
		gbcTitle.anchor = GridBagConstraints.WEST;
		gbcTitle.insets =  new Insets( 0, 0, 0, 0 );
		
		// The hidden object-type header takes tabSize[0] as its preferred width, keeping column 0
		// as wide as the visible header above.
		Dimension fjlabArraySection = new Dimension( tabSize[ 0 ], 50 );
		JLabel jlabArraySection = new JLabel( WidgetLocale.Lookup( "_COLNAME_OBJECTTYPE_" ) );
		jlabArraySection.setFont( DefaultFontPB );
		jlabArraySection.setBorder( BorderFactory.createEtchedBorder( EtchedBorder.LOWERED ) );
		jlabArraySection.setVisible( false );
		jlabArraySection.setPreferredSize( fjlabArraySection );
		jp.add( jlabArraySection, gbcTitle );


		GridBagConstraints gbcTitle1 = new GridBagConstraints();
		gbcTitle1.gridy = 0;
		gbcTitle1.weightx = 10;
		gbcTitle1.fill = GridBagConstraints.BOTH;
		gbcTitle1.anchor = GridBagConstraints.CENTER;
		gbcTitle1.insets =  new Insets( 0, 0, 0, 0 );
		
		gbcTitle1.gridx = 1;
		JLabel jlabArrayView = new JLabel( WidgetLocale.Lookup( "_COLNAME_VIEW_" ) );
		jlabArrayView.setFont( DefaultFontPB );
		jlabArrayView.setBorder( BorderFactory.createEtchedBorder( EtchedBorder.LOWERED ) );
		jlabArrayView.setVisible( false );
		jp.add( jlabArrayView, gbcTitle1 );

		gbcTitle1.gridx = 2;
		JLabel jlabArrayManage = new JLabel( WidgetLocale.Lookup( "_COLNAME_MANAGE_" ) );
		jlabArrayManage.setBorder( BorderFactory.createEtchedBorder( EtchedBorder.LOWERED ) );
		jlabArrayManage.setVisible( false );
		jp.add( jlabArrayManage, gbcTitle1 );
		
		gbcTitle1.gridx = 3;
		JLabel jlabArrayAssign = new JLabel( WidgetLocale.Lookup( "_COLNAME_ASSIGN_" ) );
		jlabArrayAssign.setBorder( BorderFactory.createEtchedBorder( EtchedBorder.LOWERED ) );
		jlabArrayAssign.setVisible( false );
		jp.add( jlabArrayAssign, gbcTitle1 );

		gbcTitle1.gridx = 4;
		JLabel jlabArrayPpulate = new JLabel( WidgetLocale.Lookup( "_COLNAME_POPULATE_" ) );
		jlabArrayPpulate.setBorder( BorderFactory.createEtchedBorder( EtchedBorder.LOWERED ) );
		jlabArrayPpulate.setVisible( false );
		jp.add( jlabArrayPpulate, gbcTitle1 );
	
		gbcTitle1.gridx = 5;
		JLabel jlabArraySchedule = new JLabel( WidgetLocale.Lookup( "_COLNAME_CAPASCHEDULE_" ) );
		jlabArraySchedule.setBorder( BorderFactory.createEtchedBorder( EtchedBorder.LOWERED ) );
		jlabArraySchedule.setVisible( false );
		jp.add( jlabArraySchedule, gbcTitle1 );
		
		gbcTitle1.gridx = 6;
		JLabel jlabArrayConfigure = new JLabel( WidgetLocale.Lookup( "_COLNAME_CONFIGURE_" ) );
		jlabArrayConfigure.setBorder( BorderFactory.createEtchedBorder( EtchedBorder.LOWERED ) );
		jlabArrayConfigure.setVisible( false );
		jp.add( jlabArrayConfigure, gbcTitle1 );
		
		gbcTitle1.gridx = 7;
		OperationTextPane jlabArrayAcknowledge = new OperationTextPane( WidgetLocale.Lookup( "_COLNAME_ACKNOWLEDGE_" ) );
		
		jlabArrayAcknowledge.setVisible( false );
		jp.add( jlabArrayAcknowledge, gbcTitle1 );
		
		gbcTitle1.gridx = 8;
		OperationTextPane jlabArrayAcknowledgeUserAbsent = new OperationTextPane( WidgetLocale.Lookup( "_COLNAME_ACKNOWLEDGEUSERABSENT_" ) );
		
		jlabArrayAcknowledgeUserAbsent.setVisible( false );
		jp.add( jlabArrayAcknowledgeUserAbsent, gbcTitle1 );
		
		gbcTitle1.gridx = 9;
		OperationTextPane jlabArrayAcknowledgeWinLogon = new OperationTextPane( WidgetLocale.Lookup( "_COLNAME_ACKNOWLEDGEWINLOGON_" ) );
		
		jlabArrayAcknowledgeWinLogon.setVisible( false );
		jp.add( jlabArrayAcknowledgeWinLogon, gbcTitle1 );
		
		
		if ( iOffset == 10 )
		{
			// then add an item for Bypass Windows Authentication
			gbcTitle1.gridx = 10;
			JLabel jlabArrayBypassSingleSignOn = new JLabel( WidgetLocale.Lookup( "_COLNAME_BYPASSWINAUTH_" ) );
			jlabArrayBypassSingleSignOn.setBorder( BorderFactory.createEtchedBorder( EtchedBorder.LOWERED ) );
			jlabArrayBypassSingleSignOn.setVisible( false );
			jp.add( jlabArrayBypassSingleSignOn, gbcTitle1 );
		}
		
		Vector vecThisCapaObjType;
		
		vecThisCapaObjType = new Vector();
		
		if ( GetVectorCapabilities() != null && vecListCapaObjectTypes != null )
		{
			// Only element 0 of the capability data is used; it maps capability ids, as text, to
			// assignment values.
			Hashtable hshTemp = (Hashtable)GetVectorCapabilities().elementAt( 0 );
			
			for( int i = 0; i < vecListCapaObjectTypes.size(); i++ )
	        {
				CapaObjectType objCapaObjectType = (CapaObjectType)vecListCapaObjectTypes.elementAt( i );
	        	String sObject = objCapaObjectType.GetObjectType();
	    		String sImageName =  objCapaObjectType.GetIcon();
	    		objCapaObjectType.GetDisplayOrder();
	    		Integer iSection = objCapaObjectType.GetSection();
	    		Hashtable hshCapaAttr = objCapaObjectType.GetCapaAttributes();

	    		GridBagConstraints gbcUp = new GridBagConstraints();
				gbcUp.gridx = 0;
				// Type i goes on grid row i + 1, below the hidden headers; GetCapabilityValue gets
				// the same line number and uses it to index vecOfBox.
				gbcUp.gridy = i + 1;
				gbcUp.weightx = 10;
				gbcUp.ipadx = 10;
				gbcUp.fill = GridBagConstraints.BOTH;
				gbcUp.anchor = GridBagConstraints.WEST;
				gbcUp.insets =  new Insets( 0, 0, 0, 0 );
				JLabel jlabArrayCapa = new JLabel( WidgetLocale.Lookup( sObject ) );
				jlabArrayCapa.setIconTextGap( 4 );
				jlabArrayCapa.setIcon( IconTable.LoadImageIcon( sImageName ) );
				jlabArrayCapa.setMinimumSize( new Dimension( 150, 50 ) );	
				jlabArrayCapa.setBorder( BorderFactory.createLineBorder( borderColor ) );
				jlabArrayCapa.setOpaque( true );
				// Rows are shaded by section parity: even sections use the RowColorOdd preference
				// and odd ones RowColorEven, so consecutive types in the same section share a
				// shade.
				if ( ( iSection.intValue() % 2 ) == 0 )
				{
					jlabArrayCapa.setBackground( new Color( consoleServices.GetPreferenceInteger( "RowColorOdd" ) ) );
				}
				else
				{
					jlabArrayCapa.setBackground( new Color( consoleServices.GetPreferenceInteger( "RowColorEven" ) ) );
				}
				// The label is added before its cells, keeping the label-then-cells order that the
				// select buttons and OkClicked index by; the calls below then add columns 1 to 9
				// in header order.
				jp.add( jlabArrayCapa, gbcUp );
				
				
				
				// Capabilities Read
				GetCapabilityValue( Handler.CAPOPERATION_READ, hshCapaAttr, hshTemp, 1, i + 1, jp, iSection );
				
				// Capabilities Write
				GetCapabilityValue( Handler.CAPOPERATION_WRITE, hshCapaAttr, hshTemp, 2, i + 1, jp, iSection );
				
				// Capabilities Assign
				GetCapabilityValue( Handler.CAPOPERATION_ASSIGN, hshCapaAttr, hshTemp, 3, i + 1, jp, iSection );
				
				// Capabilities Populate
				GetCapabilityValue( Handler.CAPOPERATION_POPULATE, hshCapaAttr, hshTemp, 4, i + 1, jp, iSection );

				// Capabilities Capaschedule
				GetCapabilityValue( Handler.CAPOPERATION_SCHEDULE, hshCapaAttr, hshTemp, 5, i + 1, jp, iSection );
				
				// Capabilities Configure
				GetCapabilityValue( Handler.CAPOPERATION_CONFIGURE, hshCapaAttr, hshTemp, 6, i + 1, jp, iSection );
				
				// Capabilities Acknowledge operation
				GetCapabilityValue( Handler.CAPOPERATION_ACKNOWLEDGE, hshCapaAttr, hshTemp, 7, i + 1, jp, iSection );
				
				// Capabilities Acknowledge when user absent operation
				GetCapabilityValue( Handler.CAPOPERATION_ACKNOWLEDGEUSERABSENT, hshCapaAttr, hshTemp, 8, i + 1, jp, iSection );
				
				// Capabilities Acknowledge at Windows logon operation
				GetCapabilityValue( Handler.CAPOPERATION_ACKNOWLEDGEWINLOGON, hshCapaAttr, hshTemp, 9, i + 1, jp, iSection );

				// The tenth operation column is built only in bypass mode, matching the extra
				// header built by CreateTitle.
				if ( iOffset == 10 )
				{
					// Capabilities Bypass Windows Authentication
					GetCapabilityValue( Handler.CAPOPERATION_BYPASSWINAUTH, hshCapaAttr, hshTemp, 10, i + 1, jp, iSection );
	    		
				}
	        }
		}
	}
	/**
	 * Static list of every editable-grid check box in build order; with iOffset columns per row,
	 * the box for row r (from 0) and column c (from 1) sits at r * iOffset + c - 1. Being static,
	 * it is shared by all instances of this popup.
	 */
	private static Vector<CollectableCheckBox> vecOfBox = new Vector<CollectableCheckBox>();
	/**
	 * Cleared before each grid build so that positions restart at 0.
	 */
	private static void ResetAllVector()
	{
		vecOfBox.removeAllElements();
	}
	
	/**
	 * Creates one grid cell for operation sCapability of one capability object type at column
	 * colulmn, row line. If the type defines the operation, the box carries the capability id and
	 * its initial state comes from hshTemp; otherwise it is built without an id and hidden,
	 * leaving a blank placeholder cell. On the editable panel the box is appended to vecOfBox and
	 * gets the listener that keeps its row consistent; on the inherited panel a status icon
	 * replaces it.
	 */
	public void GetCapabilityValue( String sCapability, Hashtable hshCapaAttr, Hashtable hshTemp, int colulmn, int line, JPanel jp, int section )
	{
		CollectableCheckBox JCB;
		
		JPanel jpColl = new JPanel();
		
		// Cell shading uses the same section parity as the row label in CreateCapabilityTab.
		if ( ( section % 2 ) == 0 )
		{
			jpColl.setBackground( new Color( consoleServices.GetPreferenceInteger( "RowColorOdd" ) ) );
		}
		else
		{
			jpColl.setBackground( new Color( consoleServices.GetPreferenceInteger( "RowColorEven" ) ) );
		}
		
		if ( hshCapaAttr.containsKey( sCapability ) )
		{
			Integer attrID = (Integer)hshCapaAttr.get( sCapability );
			Integer fCheckVal = (Integer)hshTemp.get( attrID.toString() );
			
			JCB = new CollectableCheckBox( attrID );
			if ( !strObjectType.equals( Handler.OBJECTTYPE_ADMINISTRATOR ) )
			{
				// For non-administrator objects a stored value of exactly 1 means assigned.
				if ( fCheckVal.intValue() == 1 )
				{
					JCB.setSelected( true );
					JCB.SetOldSelection( true );
				}
			}
			else
			{
				// For administrators the value is a bit mask; the direct bit checks the box and
				// records it as the old selection, so unchecking it later counts as a removal in
				// OkClicked.
				if ( ( fCheckVal.intValue() & Handler.DB_PARAM_CAPABILITYASSIGN_DIRECT ) != 0 )
				{
					JCB.setSelected( true );
					JCB.SetOldSelection( true );
				}
				
				// The indirect bit, or the built-in administrator id, checks and disables the box,
				// so the user cannot toggle it and the select buttons skip it.
				if ( ( fCheckVal.intValue() & Handler.DB_PARAM_CAPABILITYASSIGN_INDIRECT ) != 0 ||
					 iObjectId.equals( Handler.USERID_ADMIN ) )
				{
					JCB.setSelected( true );
					JCB.setEnabled( false );
					JCB.SetOldSelection( true );
				}
			}
		}
		else
		{
			JCB = new CollectableCheckBox();
			JCB.setVisible( false );
		}
		
		// Only boxes on the editable panel are indexed, since only that panel's listeners look
		// them up.
		if ( jp.getName().equals( CAPABILITIES_PANEL ) )
		{
			vecOfBox.add( JCB );
		}
		
		// index of this box in vecOfBox and its column within the row
		final int op = ( line - 1 ) * iOffset + ( colulmn - 1 );
		final int res = op % iOffset;
		
		GridBagConstraints gbcCollCheck = new GridBagConstraints();
		gbcCollCheck.gridx = colulmn;
		gbcCollCheck.gridy = line;
		gbcCollCheck.ipadx = 10;
		gbcCollCheck.fill = GridBagConstraints.BOTH;
		gbcCollCheck.insets =  new Insets ( 0, 0, 0, 0 );
		jpColl.setBorder( BorderFactory.createLineBorder( borderColor ) );
		jpColl.add( JCB );
		
		int iHeight = (int)jpColl.getPreferredSize().getHeight();
		// The cell's width comes from tabSize for its column so that it matches the header width
		// from CreateTitle; its height stays the preferred one.
		jpColl.setPreferredSize( new Dimension( tabSize[ colulmn ], iHeight ) );

		jp.add( jpColl, gbcCollCheck );
		
		// handle Inherit panel
		if ( jp.getName().equals( INHERIT_PANEL ) )
		{
			// On the inherited panel the check box is hidden and an icon shows its state: yes or
			// no by selection, the group icon for a disabled box (overriding yes), and nothing for
			// a placeholder box.
			Icon myIcon = null;
			JLabel myLabel;
			if ( JCB.isSelected() )
			{
				myLabel = new JLabel( IconTable.LoadImageIcon( "yes.png" ), JLabel.LEADING );
			}
			else
			{
				myLabel = new JLabel( IconTable.LoadImageIcon( "no.png" ), JLabel.LEADING );
			}
			if ( !JCB.isEnabled() )
			{
				myLabel = new JLabel( IconTable.LoadImageIcon( "admin/security/yes_grp.gif" ), JLabel.LEADING );
			}
			if ( !JCB.isVisible() )
			{
				myLabel.setVisible( false );
			}
	
			JCB.setVisible( false );
			jpColl.add( myLabel );
		}
	
		if ( jp.getName().equals( CAPABILITIES_PANEL ) )
		{
			JCB.addChangeListener( new ChangeListener() 
			{
	        	public void stateChanged( ChangeEvent changeEvent )
				{
	        		// acknowledge
	        		if ( res == 6 )
	        		{
	        			// Acknowledge column: if either variant box in this row (op + 1, op + 2)
	        			// is selected, SetSelected(false) is called on this box.
	        			CollectableCheckBox userAbsent = vecOfBox.get( op + 1 );
	        			CollectableCheckBox winLogon = vecOfBox.get( op + 2 );
	        			
	        			if ( userAbsent.isSelected() || winLogon.isSelected() )
	        			{
	        				JCB.SetSelected( false );
	        			}
	        		}
	        		// acknowledge when user absent or at Windows logon
	        		if ( res == 7 || res == 8  )
	        		{
	        			// Variant columns: the plain acknowledge box is res - 6 places back, so
	        			// column 8 (res 7) looks at op - 1 and column 9 (res 8) looks at op - 2.
	        			CollectableCheckBox acknowledge = vecOfBox.get( op - ( res - 6 ) );

	        			if ( acknowledge.isSelected() )
	        			{
	        				JCB.SetSelected( false );
	        			}
	        		}
	
					// Selecting any non-view box also selects the view box at op - res, the first
					// box of the row.
					if ( JCB.isSelected() && res != 0 )
					{
						CollectableCheckBox view = vecOfBox.get( op - res );
						if ( !view.isSelected() )
						{
							view.setSelected( true );
						}
					}
					else
					{
						// Unselecting the view box clears every visible selected box in its row,
						// positions op to op + iOffset - 1.
						if ( !JCB.isSelected() && res == 0 )
						{
							for( int i = 0; i < iOffset; i++ )
							{
								if ( vecOfBox.get( op + i ).isSelected() && vecOfBox.get( op + i ).isVisible() )
								{
									vecOfBox.get( op + i ).setSelected( false );
								}
							}
						}
					}
	        	}
			});
		}
	}
	
	// Capabilities assigned to the object
	private Vector vecCapabilities = new Vector();
	/**
	 * Set only by GetCapabilities; CreateCapabilityTab reads its element 0.
	 */
	protected Vector GetVectorCapabilities()
	{
		return vecCapabilities;
	}
	protected void SetVectorCapabilities( Vector v )
	{
		vecCapabilities = v;
	}
	
	// Inherited capabilities panel
	protected JPanel InheritedPanel = null;
	/**
	 * Created on first request and named INHERIT_PANEL; GetCapabilityValue tells the two grids
	 * apart by this name.
	 */
	protected JPanel GetInheritedCapabilitiesPanel()
	{
		if ( InheritedPanel == null )
		{
			InheritedPanel = new JPanel();
			InheritedPanel.setName( INHERIT_PANEL );
			InheritedPanel.setLayout( new GridBagLayout() );
		}
		return InheritedPanel;
	}
	
	// Capabilities panel
	protected JPanel CapabilitiesPanel = null;
	/**
	 * Named CAPABILITIES_PANEL, the name that makes GetCapabilityValue index its boxes and attach
	 * listeners; OkClicked and the select buttons walk this panel's components.
	 */
	protected JPanel GetCapabilitiesPanel()
	{
		if ( CapabilitiesPanel == null )
		{
			CapabilitiesPanel = new JPanel();
			CapabilitiesPanel.setName( CAPABILITIES_PANEL );
			CapabilitiesPanel.setLayout( new GridBagLayout() );
		}
		return CapabilitiesPanel;
	}
	
	/*
	 * Returns the security panel
	 */
	protected JPanel SecurityPanel = null;
    /**
     * Password entry fields, null until GetSecurityPanel builds the authentication tab.
     */
    protected CollectablePasswordField newPassword = null;
    protected CollectablePasswordField confirmNewPassword = null;
    private ConsoleNodeServices consoleServices;
    private String strObjectType;
    private Integer iObjectId;
 
	/**
	 * Builds the authentication tab once and returns it on later calls. It offers internal
	 * authentication with new and confirm password fields, or external authentication chosen from
	 * an agent enum, and preselects the option stored in vecParams. Because it reads element 0 of
	 * vecParams, the attributes must already be loaded.
	 */
	protected JPanel GetSecurityPanel()
	{
		if ( SecurityPanel == null )
		{
			SecurityPanel = AddTabPanel( WidgetLocale.Lookup( "_TABNAME_AUTHENTICATION_" ) );
			
			JPanel jpContainer = new JPanel();
			
			radioInternal = new JRadioButton();
			radioInternal.setActionCommand( EVENT_RADIO );
			// Both radio buttons send EVENT_RADIO to this class's actionPerformed, which enables
			// the inputs that match the chosen option.
			radioInternal.addActionListener( this );
			
			GridBagConstraints gbc = new GridBagConstraints();
			gbc.gridx = 0;
			gbc.gridy = 0;
			gbc.anchor = GridBagConstraints.NORTH;
			gbc.insets = new Insets( 5, 10, 5, 10 );
			AddToTab( SecurityPanel, radioInternal, gbc );
			
			BalloonTip fenetre1 = new BalloonTip( radioInternal, "_POPUP_INTERNAL_AUTH_"  );
			
			
			gbc = new GridBagConstraints();
			gbc.gridx = 1;
			gbc.gridy = 0;
			gbc.weightx = 1;
			gbc.insets = new Insets( 5, 10, 5, 10 );
			gbc.anchor = GridBagConstraints.NORTH;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			AddToTab( SecurityPanel, jpContainer, gbc );
			
			
			jpContainer.setLayout( new GridBagLayout() );

			jpContainer.setBorder( BorderFactory.createEtchedBorder() );
			TitledBorder tb = BorderFactory.createTitledBorder(WidgetLocale.Lookup( "_POPUP_INTERNAL_AUTH_" ) );
			tb.setTitleFont( DefaultFontPB );
			jpContainer.setBorder( BorderFactory.createCompoundBorder( tb, BorderFactory.createEmptyBorder( 0, 0, 0, 0 ) ) );
			
			
			GridBagConstraints gbcTempLabel = new GridBagConstraints();
			gbcTempLabel.gridx = 0;
			gbcTempLabel.gridy = 0;
			gbcTempLabel.fill = GridBagConstraints.HORIZONTAL;
			gbcTempLabel.anchor = GridBagConstraints.NORTH;
			gbcTempLabel.insets = new Insets( 5, 10, 5, 10 );
			
			GridBagConstraints gbcTempPassword = new GridBagConstraints();
			gbcTempPassword.gridx = 1;
			gbcTempPassword.gridy = 0;
			gbcTempPassword.fill = GridBagConstraints.HORIZONTAL;
			gbcTempPassword.anchor = GridBagConstraints.NORTH;
			gbcTempPassword.insets = new Insets( 5, 10, 5, 10 );
			gbcTempPassword.weightx = 1;
			
			GridBagConstraints gbcTempLabelConfirm = new GridBagConstraints();
			gbcTempLabelConfirm.gridx = 0;
			gbcTempLabelConfirm.gridy = 1;
			gbcTempLabelConfirm.fill = GridBagConstraints.HORIZONTAL;
			gbcTempLabelConfirm.anchor = GridBagConstraints.NORTH;
			gbcTempLabelConfirm.insets = new Insets( 5, 10, 5, 10 );
			gbcTempLabelConfirm.weighty = 1;
				
			GridBagConstraints gbcTempPasswordConfirm = new GridBagConstraints();
			gbcTempPasswordConfirm.gridx = 1;
			gbcTempPasswordConfirm.gridy = 1;
			gbcTempPasswordConfirm.fill = GridBagConstraints.HORIZONTAL;
			gbcTempPasswordConfirm.anchor = GridBagConstraints.NORTH;
			gbcTempPasswordConfirm.insets = new Insets( 5, 10, 5, 10 );
			gbcTempPasswordConfirm.weighty = 1;
			gbcTempPasswordConfirm.weightx = 1;
				
			newPassword = new CollectablePasswordField();
			newPassword.setFont( DefaultFontPB );
			newPassword.setPreferredSize(new Dimension( 100, 20 ) );
			confirmNewPassword = new CollectablePasswordField();
			confirmNewPassword.setFont( DefaultFontPB );
			confirmNewPassword.setPreferredSize(new Dimension( 100, 20 ) );

			JLabel jlNewPassword = new JLabel( WidgetLocale.Lookup( "_POPUP_DEFINE_NEWPASSWORD_" ) );
			jlNewPassword.setFont( DefaultFontPB );
			
			JLabel jlConfirmPassword = new JLabel( WidgetLocale.Lookup( "_POPUP_DEFINE_CONFIRMNEWPASSWORD_" ) );
			jlConfirmPassword.setFont( DefaultFontPB );
			
			// Any key press or mouse click in either password field sets fPasswordChange; without
			// it, OkClicked sends no new password even when the internal option is chosen.
			newPassword.addKeyListener( new KeyAdapter() { 
				public void keyPressed( KeyEvent e ) { 
					fPasswordChange = true; 
				} 
			} );

			newPassword.addMouseListener( new MouseInputAdapter()
			{
				 public void mouseClicked( MouseEvent e )
				{
					fPasswordChange = true;
				}
			});

			confirmNewPassword.addKeyListener( new KeyAdapter() { 
				public void keyPressed( KeyEvent e ) { 
					fPasswordChange = true; 
				} 
			} );
			confirmNewPassword.addMouseListener( new MouseInputAdapter()
			{
				 public void mouseClicked( MouseEvent e )
				{
					fPasswordChange = true;
				}
			});
			
			jpContainer.add( jlNewPassword, gbcTempLabel );
			jpContainer.add( newPassword, gbcTempPassword );
			jpContainer.add( jlConfirmPassword, gbcTempLabelConfirm );
			jpContainer.add( confirmNewPassword, gbcTempPasswordConfirm );
			
			
			radioExternal = new JRadioButton();

			// groupAuth lets only one of the two options be selected at a time.
			groupAuth.add( radioInternal );
			groupAuth.add( radioExternal );
			
			radioExternal.setActionCommand( EVENT_RADIO );
			radioExternal.addActionListener( this );
			
			GridBagConstraints gbc3 = new GridBagConstraints();
			gbc3.gridx = 0;
			gbc3.gridy = 1;
			gbc3.insets = new Insets( 5, 10, 5, 10 );
			gbc3.weightx = 1;
			gbc3.weighty = 1;
			gbc3.anchor = GridBagConstraints.NORTH;

			AddToTab( SecurityPanel, radioExternal, gbc3 );
			
			BalloonTip fenetre = new BalloonTip( radioExternal, "_POPUP_EXTERNAL_AUTH_" );
			
			JPanel jpContainer1 = new JPanel();
			
			gbc3 = new GridBagConstraints();
			gbc3.gridx = 1;
			gbc3.gridy = 1;
			gbc3.insets = new Insets( 5, 10, 5, 10 );
			gbc3.weighty = 1;
			gbc3.anchor = GridBagConstraints.NORTH;
			gbc3.fill = GridBagConstraints.HORIZONTAL;
			AddToTab( SecurityPanel, jpContainer1, gbc3 );

			jpContainer1.setLayout( new GridBagLayout() );

			jpContainer1.setBorder(  BorderFactory.createEtchedBorder() );
			TitledBorder tb1 = BorderFactory.createTitledBorder(WidgetLocale.Lookup( "_POPUP_EXTERNAL_AUTH_" ) );
			tb1.setTitleFont( DefaultFontPB );
			jpContainer1.setBorder( BorderFactory.createCompoundBorder( tb1, BorderFactory.createEmptyBorder( 0, 0, 0, 0 ) ) );
		
			
			// The combo shows translated names while myEnum maps between the selected index and
			// the stored value; OkClicked sends myEnum's value, not the displayed text.
			myEnum = new AgentEnum( Handler.DB_PARAM_ENUMAUTHENTICATION );

			comboType = new JComboBox( myEnum.GetTranslatedNames() );
			comboType.setFont( DefaultFontPB );
			comboType.setPreferredSize(new Dimension( 100, 20 ) );

			comboType.setUI( new MetalComboBoxUI()  );

			GridBagConstraints gbcJlType = new GridBagConstraints();
			gbcJlType.gridx = 0;
			gbcJlType.gridy = 0;
			gbcJlType.fill = GridBagConstraints.HORIZONTAL;
			gbcJlType.anchor = GridBagConstraints.NORTH;
			gbcJlType.insets = new Insets( 5, 10, 5, 10 );

			JLabel jlType = new JLabel( WidgetLocale.Lookup( "_POPUP_AUTHENTCATIONTYPE_" ) );
			jlType.setFont( DefaultFontPB );
			jpContainer1.add( jlType, gbcJlType );
		
			GridBagConstraints gbcTempType = new GridBagConstraints();
			gbcTempType.gridx = 1;
			gbcTempType.gridy = 0;
			gbcTempType.insets = new Insets( 5, 10, 5, 10 );
			gbcTempType.fill = GridBagConstraints.HORIZONTAL;
			gbcTempType.anchor = GridBagConstraints.NORTH;
			gbcTempType.weightx = 1;
			jpContainer1.add( comboType, gbcTempType );

			gbc3.gridx = 0;
			gbc3.gridy = 2;
			gbc3.insets = new Insets( 5, 10, 5, 10 );
			gbc3.weighty = 1;
			gbc3.anchor = GridBagConstraints.NORTH;
			gbc3.fill = GridBagConstraints.HORIZONTAL;

			
			Hashtable hshGatherValues = (Hashtable)vecParams.elementAt( 0 );
			
			int index = 0;
			
			// The stored password-check flag picks the initial option; doClick fires
			// actionPerformed, so comboType and both password fields must already exist at this
			// point.
			boolean fPasswordCheck = ( (Boolean)hshGatherValues.get( Handler.DB_ATTRNAME_PASSWORDCHECK ) ).booleanValue();
			
			if ( fPasswordCheck )
			{
				radioExternal.doClick();
				String sAuth = (String)hshGatherValues.get( Handler.DB_ATTRNAME_AUTHENTICATION );
				// The combo is set to the stored authentication value only when external
				// authentication is in use.
				myEnum.SetComboByValue( comboType, sAuth );
			}
			else
			{
				radioInternal.doClick();
			}
			
			// Disable the authentication choice when rights are restricted
			if ( fRestrictedRights )
			{
				// In restricted mode the radio buttons and the combo are disabled; the password
				// fields keep the state the click above gave them.
				radioInternal.setEnabled( false );
				radioExternal.setEnabled( false );
				comboType.setEnabled( false );
			}
		}
		return SecurityPanel;
	}
	/**
	 * Enables the password fields for the internal option and the combo for the external one; any
	 * other command goes to the base class.
	 */
	public void actionPerformed( ActionEvent ae )
	{	
		if ( ae.getActionCommand().equals( EVENT_RADIO ) )
		{	
			if ( radioInternal.isSelected() )
			{
				comboType.setEnabled( false );
				confirmNewPassword.setEnabled( true );
				newPassword.setEnabled( true );
			}
			else
			{
				comboType.setEnabled( true );
				confirmNewPassword.setEnabled( false );
				newPassword.setEnabled( false );
			}
		}
		else
		{
			super.actionPerformed( ae );
		}
	}
	
	// Variable to configure the window
	private boolean fEnable = true;
	/**
	 * fCapabilities selects capability mode for the whole dialog; fHasParents controls the
	 * inherited tab for administrators.
	 */
	private boolean fCapabilities = false;
	private boolean fHasParents = true;
	private JButton buttonSelectAll;
	private JButton buttonUnselectAll;
	
	private JRadioButton radioInternal, radioExternal;
	private ButtonGroup groupAuth = new ButtonGroup();
	private JComboBox  comboType;
	private AgentEnum myEnum;
	/**
	 * Copy of the parameter vector taken in the constructor; element 0 is the stored-values
	 * hashtable.
	 */
	private Vector vecParams;
	/**
	 * Set by the password field listeners and not cleared anywhere in this class.
	 */
	private boolean fPasswordChange = false;
	/**
	 * Static column widths: index 0 is the object-type column and 1 to iOffset the operation
	 * columns. Allocated in CreateAndPlaceObjectFinalize and filled by CreateTitle.
	 */
	private static int[] tabSize;
	/**
	 * Operation column count; the initial 6 is replaced with 9 or 10 before any grid is built.
	 */
	private int iOffset = 6;
	private boolean fRestrictedRights = false;
	
	/**
	 * Action commands that route button events: EVENT_GLOBAL for the select buttons and
	 * EVENT_RADIO for the authentication options.
	 */
	private static final String EVENT_GLOBAL = "event_global";
	private static final String EVENT_RADIO = "event_radio";
	/**
	 * Panel names that GetCapabilityValue compares to tell the editable grid from the inherited
	 * one.
	 */
	private static final String INHERIT_PANEL = "Inherit";
	private static final String CAPABILITIES_PANEL = "Capabilities";
	private static final Color borderColor = new Color( 219, 219, 219 );
	private static final Color sectionColor = Color.white; 
	/**
	 * Header text settings from the RowFontType and RowFontHeight preferences, loaded by the
	 * constructor only in capability mode.
	 */
	private String strFontType;
	private Integer iFontSize;
	
	/**
	 * Header cell for the three acknowledge columns, drawn as a transparent bordered text pane
	 * with centered text and a fixed 100 by 50 preferred size. It is an inner class because it
	 * reads the outer iFontSize, strFontType and borderColor.
	 */
	public class OperationTextPane extends JTextPane
	{
		public OperationTextPane( String sText )
		{
			setText( sText );
			setPreferredSize( new Dimension( 100, 50 ) );
			this.setOpaque( false );
			this.setBorder( BorderFactory.createLineBorder( borderColor ) );
			StyledDocument doc = this.getStyledDocument();
			SimpleAttributeSet center = new SimpleAttributeSet();
			StyleConstants.setAlignment( center, StyleConstants.ALIGN_CENTER );
			// iFontSize is unboxed here, so the constructor must have loaded the font preferences
			// before any pane is created.
			StyleConstants.setFontSize( center, iFontSize );
			StyleConstants.setFontFamily( center, strFontType );
			// Applies the centered style to the paragraph at offset 0, replacing its existing
			// attributes.
			doc.setParagraphAttributes( 0, 0, center, true );
		}
	}
}

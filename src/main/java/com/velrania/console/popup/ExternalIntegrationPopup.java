/*
 * Creates or edits an external integration object in a properties popup. GetAttributes loads the
 * object's stored values and the type's attribute definitions, and turns each definition into a
 * row vector; it overrides some field types and appends button or range data. The inherited layout
 * builds the fields from those rows. For the default integration type,
 * CreateAndPlaceUserDefinedObjects adds event-notification checkboxes loaded from the alert
 * management configuration. Field buttons return EVENT_CHOOSE or EVENT_CHECK to actionPerformed,
 * and OkClicked calls Valid, which writes changed attributes and toggled events through the agent
 * proxy; vecOldValues and vecEventId must stay in checkbox order.
 */
package com.velrania.console.popup;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentEnum;
import com.velrania.console.utils.AgentEnumList;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CollectableComboBox;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.ObjectTools;
import com.velrania.console.utils.ObjectTypeAttr;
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
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;

import org.jdesktop.swingx.JXCollapsiblePane;
import org.jdesktop.swingx.JXTaskPane;
import org.jdesktop.swingx.JXTaskPaneContainer;

public class ExternalIntegrationPopup extends DBObjectPropertiesPopup implements ActionListener {

	/**
	 * When creating, strIntegrationType is used as given; when editing, GetAttributes replaces it
	 * with the stored type. vecEvents may be null, and any event names it holds are pre-checked in
	 * the event list.
	 */
	public ExternalIntegrationPopup( ConsoleNodeServices consolecallback, Integer iDBObjectId, String strIntegrationType, boolean fIsEditing, Vector vecEvents )
	{
		super(Handler.OBJECTTYPE_EXTERNALINTEGRATION, iDBObjectId, fIsEditing, consolecallback);
		
		this.iObjectId = iDBObjectId;
		this.fIsEditing = fIsEditing;
		this.svc = consolecallback;
		this.strIntegrationType = strIntegrationType;
		this.vecEvents = vecEvents;
		
		// The proxy must be set before GetAttributes issues its first agent action. Rows and
		// values are then ready before CreateAndPlaceObjects lays out the popup and pack sizes it.
		agent = svc.GetAgentProxy();
		GetAttributes();
		CreateAndPlaceObjects();
		pack();
		CenterWindow();
	}

	protected void GetAttributes()
	{
		// Starting from an empty row list makes each call rebuild the rows instead of appending to
		// earlier ones.
		SetVectorAttrs( new Vector() );
		
		Hashtable htObjAttributes = new Hashtable();
		htObjAttributes.put( Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_EXTERNALINTEGRATION );
		htObjAttributes.put( Handler.DB_PARAM_OBJECTID, iObjectId );
			
		// On success, the first hashtable of the returned values holds the object's stored
		// attributes; SetVectorParams keeps it, and Valid later reads it as the old values.
		if(agent.PerformAction(Handler.DB_ACTNAME_OBJECT_GETATTR, htObjAttributes))
		{
			// get all object type attributes
			Vector vecObjAttributesValues = agent.GetFieldAsVector( Handler.DB_PARAM_VALUES );
			if( fIsEditing )
			{
				// When editing, the stored type replaces the constructor argument, so every later
				// type check follows the object itself.
				Hashtable htTemp = (Hashtable)vecObjAttributesValues.elementAt( 0 );
				strIntegrationType = (String)htTemp.get("_DB_ATTR_INTEGRATIONTYPE_");
			}
			else
			{
				// On creation, the requested type is written into the value table, and for the
				// default type the URL gets strDefaultURL, so the new fields start filled in.
				Hashtable htTemp = (Hashtable)vecObjAttributesValues.elementAt( 0 );
				htTemp.put("_DB_ATTR_INTEGRATIONTYPE_", strIntegrationType);
				if( strIntegrationType.equals( "BMC Remedy Force") )
					htTemp.put("_DB_ATTR_INTEGRATIONURL_", strDefaultURL);
			}
			
			SetVectorParams(vecObjAttributesValues);	
		}

		// Each type attribute becomes one row laid out as name, type, read-only flag and display
		// order, followed by optional extras. Valid reads the name at index 0, the type at 1, the
		// flag at 2 and the enum group at 4.
		Vector vecResult = svc.GetObjectTypeAttributes(Handler.OBJECTTYPE_EXTERNALINTEGRATION);
		if( vecResult != null )
		{
			for( int i=0; i<vecResult.size(); i++ )
			{
		        ObjectTypeAttr objAttr = (ObjectTypeAttr)vecResult.elementAt(i);
		        
		        Vector<Object> vec = new Vector<Object>();
		        
		        vec.add(objAttr.strName);
		        String strAttrType = objAttr.strAttrType;
		        Integer iDisplayOrder = objAttr.iDisplayOrder;
		        String strCheckRegex = objAttr.strCheckRegex;
		        	
		        // The administrator and URL attributes are shown as text with a button, and the
		        // timeout as an integer spinner, whatever type the definition carries.
		        if( objAttr.strName.equals("_DB_ATTR_INTEGRATIONADMIN_") || 
		        	objAttr.strName.equals("_DB_ATTR_INTEGRATIONURL_") )
		        {
		        	strAttrType = Handler.ATTRTYPE_TEXTANDBUTTON;
		        }
		        else if( objAttr.strName.equals("_DB_ATTR_TIMEOUT_") )
		        {
		        	strAttrType = Handler.ATTRTYPE_INTEGERSPINNER;
		        }

		        // For this one integration type, these seven attributes are skipped entirely: no
		        // row is added, so no field is built and Valid never writes them.
		        if( strIntegrationType.equals( "BMC FootPrints Service Core") &&
		             		( objAttr.strName.equals("_DB_ATTR_INTEGRATIONURL_") ||
		             				objAttr.strName.equals("_DB_ATTR_TIMEOUT_") || 
		             				objAttr.strName.equals("_DB_ATTR_INTEGRATIONLOGIN_") || 
		             				objAttr.strName.equals("_DB_ATTR_INTEGRATIONPASSWD_") || 
		             				objAttr.strName.equals("_DB_ATTR_LANGUAGE_") || 
		             				objAttr.strName.equals("_DB_ATTR_CATEGORY_") || 
		             				objAttr.strName.equals("_DB_ATTR_CERTIFICATE_SSL_") ) )
	        		continue;
		        
	        	vec.add(strAttrType);
	        	vec.add(objAttr.fReadOnly);
	        	vec.add(iDisplayOrder);
			
	        	// Text-and-button rows carry an action command, an icon path and a tooltip key.
	        	// The command comes back to actionPerformed when the button is pressed, and the
	        	// URL row uses an empty icon path.
	        	if( objAttr.strName.equals("_DB_ATTR_INTEGRATIONADMIN_") )
	        	{
		        	vec.add(EVENT_CHOOSE);
		        	vec.add("admin/administrator_plus.gif");
		        	vec.add("_TOOLTIP_SELECT_EXISTINGADMINISTRATOR_");
	        	}
	        	else if( objAttr.strName.equals("_DB_ATTR_INTEGRATIONURL_") )
	        	{
		        	vec.add(EVENT_CHECK);
		        	vec.add("");
		        	vec.add("_TOOLTIP_CHECKCONNECTION_");
	        	}
        		else if( objAttr.strName.equals("_DB_ATTR_TIMEOUT_") )
	        	{
		        	// The timeout row carries the strings "0" and "200" right after its display
		        	// order.
		        	vec.add("0");
	    	    	vec.add("200");
	        	}
			
	        	// For enum rows the group follows the display order directly. The administrator,
	        	// URL and timeout rows are never enum types here, so the group always lands at
	        	// index 4, which is where Valid reads it.
	        	if (strAttrType.equals(Handler.ATTRTYPE_ENUM))
	        	{
	            	vec.add(objAttr.strEnumGroup);
	            	if( objAttr.strName.equals("_DB_ATTR_INTEGRATIONTYPE_" ) )
	            	{
	            		EnumType = AgentEnumList.GetAgentEnum(objAttr.strEnumGroup);
	            	}
	        	}
	        
	    		// A non-empty check pattern goes last in the row; strCheckRegex must not be null,
	    		// or length() throws.
	    		if (strCheckRegex.length() != 0)
	        	{
	            	vec.add(strCheckRegex);
	        	}
	    			
		        GetVectorAttrs().add(vec);
			}
		}
	}

	/**
	 * Returns the text used as the object's display name, taken from whichever of the two
	 * looked-up fields exists.
	 */
	protected String GetGUIComponentObjectName()
	{
		String str = "";
		
		CollectableTextField tf = (CollectableTextField)GetPopupElementByName("_DB_ATTR_INSTANCENAME_");
		// Uses the instance-name text when that field exists; only without it is the
		// administrator login text used.
		if( tf == null )
		{
			tf = (CollectableTextField)GetPopupElementByName(Handler.DB_ATTRNAME_ADMIN_LOGIN);
		}
		str = tf.getText();
		
		return str;
	}

	protected void CreateAndPlaceUserDefinedObjects() 
	{
		// The type combo and administrator field are disabled for typing; the administrator is
		// filled only through the chooser opened from actionPerformed.
		comboType = (CollectableComboBox)GetPopupElementByName("_DB_ATTR_INTEGRATIONTYPE_");
		comboType.setEnabled(false);

		textAdmin = (CollectableTextAndButton)GetPopupElementByName("_DB_ATTR_INTEGRATIONADMIN_");
		textAdmin.setEnabled(false);

		if( strIntegrationType.equals( "BMC Remedy Force") )
		{
			// Only the default type looks up these fields and builds the event list. For other
			// types panelList stays null, and Valid's event step is gated on the same type check.
			textURL = (CollectableTextAndButton)GetPopupElementByName("_DB_ATTR_INTEGRATIONURL_");
			textURL.SetButtonText( WidgetLocale.Lookup( "_ACTION_CHECK_CONNECTION_" ) );
			textTimeOut = (CollectableIntegerSpinner)GetPopupElementByName("_DB_ATTR_TIMEOUT_");
			checkSSL = (CollectableCheckBox)GetPopupElementByName("_DB_ATTR_CERTIFICATE_SSL_");
			
			// The event panel is placed in row 12 of the general panel and spans three columns.
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
  			gridBagConstraints.gridx = 0;
  			gridBagConstraints.gridy = 12;
   			gridBagConstraints.anchor = GridBagConstraints.NORTH;
   			gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
   			gridBagConstraints.weightx = 1.0;
   			gridBagConstraints.weighty = 1.0;
   			gridBagConstraints.gridwidth = 3;
   			JPanel componentPanel = new JPanel(new GridBagLayout());
   			GetGeneralPanel().add(componentPanel, gridBagConstraints);
   			
   			JLabel labelEvent =  new JLabel( WidgetLocale.Lookup("_MISC_SELECT_EVENTNOTIFICATIONS_") );
		  	   			
   			// Label above the event notification list
   			gridBagConstraints = new GridBagConstraints();
   			gridBagConstraints.gridx = 0;
   			gridBagConstraints.gridy = 0;
   			gridBagConstraints.anchor = GridBagConstraints.NORTHEAST;
   			gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
   			gridBagConstraints.insets = new Insets(5, 5, 5, 5);
   			gridBagConstraints.weightx = 1.0;
   			gridBagConstraints.weighty = 1.0;
   			componentPanel.add(labelEvent, gridBagConstraints);

   			panelList = new JXTaskPaneContainer();
   			// A transparent container with no background painter lets the panel behind show
   			// through the list.
   			panelList.setBackground(new Color(0,0,0,0));
   			panelList.setOpaque(false);
   			panelList.setBackgroundPainter(null);
   			
   			JScrollPane scrollPane = new JScrollPane(panelList);
   		    scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
   		    scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
   		    // A fixed preferred size keeps pack from sizing the dialog to the number of events;
   		    // the list scrolls vertically only.
   		    scrollPane.setPreferredSize(new Dimension(300, 280));
   		    scrollPane.setBorder( new EmptyBorder(0,0,0,0));

   		    Hashtable htObjAttributes = new Hashtable();
			htObjAttributes.put( Handler.DB_PARAM_OBJECTID, iObjectId );
			// vecOldValues is reset here, so it records original states in the same order the
			// checkboxes are added below.
			agent = svc.GetAgentProxy();
			vecOldValues = new Vector();
			
			// Each returned element is one section. Its object entry is a vector of hashtables
			// mapping each event name to a vector holding the stored value string, an element not
			// read here, the enabled flag and the event index.
			if(agent.PerformAction("V64DbEventLogsGetAlertManagementConf", htObjAttributes))
			{
				// Get the alert management configuration
				Vector vecObjAttributesValues = agent.GetFieldAsVector( Handler.DB_PARAM_VALUES );
				// With no values, the method returns before the scroll pane is added, so no list
				// is shown.
				if( vecObjAttributesValues == null )
					return;
				
				Vector vecNames = new Vector();
				int iEventType = 0;
				for( int i=0; i<vecObjAttributesValues.size(); i++ )
				{
					Hashtable htAttributes = (Hashtable)vecObjAttributesValues.elementAt(i);

					Vector vecObject = (Vector)htAttributes.get(Handler.DB_PARAM_OBJECT);
					// Each section gets its own task pane, collapsed unless a requested event is
					// newly checked in it.
					JXTaskPane tp = new JXTaskPane();
					tp.setCollapsed(true);
					for( int ii=0;  ii< vecObject.size(); ii++)
					{
						Hashtable htProp = (Hashtable)vecObject.elementAt(ii);
						Enumeration en = htProp.keys();
						while( en.hasMoreElements() )
						{
							String strEventName = (String)en.nextElement();
							Vector vec = (Vector)htProp.get(strEventName);
							String strValue = (String)vec.elementAt(0);
							Boolean bIsEnabled = (Boolean)vec.elementAt(2);
							Integer iEventIndex = (Integer)vec.elementAt(3);
							// Only enabled events get a checkbox. Only they append to vecOldValues
							// and vecEventId, which keeps both lists at one entry per checkbox.
							if( bIsEnabled )
							{
								JCheckBox jcb = new JCheckBox( WidgetLocale.Lookup(strEventName));
								jcb.setName(strEventName);
								// Any stored value other than "0" counts as checked; for example,
								// "1" checks the box and "0" leaves it clear.
								boolean bCheckit = ((String)vec.elementAt(0)).equals("0")?false:true;
								jcb.setSelected(bCheckit);
								// saving the original status
								vecOldValues.add(bCheckit);
								vecEventId.add(iEventIndex);
								jcb.setFont( DefaultFontPB );
								jcb.addActionListener(this);
								
								// if I have a list of events and the name is one of them, check it
								if( vecEvents != null && vecEvents.contains(strEventName) )
								{
									// Requested events are checked while vecOldValues keeps the
									// stored state, so Valid sees them as changed and saves them.
									// Boxes that were clear get a yellow outline and expand their
									// pane.
									jcb.setSelected(true);
									
									// if it was not selected before
									if( bCheckit == false )
									{
										// highlight the box in yellow
										jcb.setBorderPainted(true); 
										jcb.setBorder(BorderFactory.createLineBorder(Color.YELLOW, 2));
										jcb.requestFocus(true);
			
										// expand the box
										tp.setCollapsed(false);
									}
								}
								// Add the checkbox to the task panel
								tp.add( jcb );
							}
						}
					}
					// Sections are titled by position: the first five get fixed keys, and any
					// later one gets an empty name.
					iEventType++;
		    		String strType = new String("");
			    	if(iEventType == 1) strType = Handler.DB_EVENTTYPE_NAMPAPPLICATION;
			    	else if(iEventType == 2) strType = Handler.DB_EVENTTYPE_DISCOVERYANDINVENTORY;
			    	else if(iEventType == 3) strType = Handler.DB_EVENTTYPE_APPLICATIONSANDLICENSES;
			    	else if(iEventType == 4) strType = "_MISC_COMPLIANCE_SECTION_";
			    	else if(iEventType == 5) strType = "_MISC_OPERATIONALRULE_SECTION_";
			    
			    	tp.setName(strType);
				    tp.setTitle(WidgetLocale.Lookup(strType));
				    // JXTaskPane routes added components into its collapsible content pane; Valid
				    // relies on this when it reads component 0 of each task pane.
				    panelList.add( tp);
				 }
				
				// The label's constraints are reused, with row 1 and two columns, keeping the same
				// insets and weights.
				gridBagConstraints.gridx = 0;
				gridBagConstraints.gridy = 1;
				gridBagConstraints.gridwidth = 2;
				componentPanel.add(scrollPane, gridBagConstraints);
			}
		}	
	}

	public void actionPerformed(ActionEvent ae) 
	{
		// The two button commands are handled here; every other action goes to the superclass.
		if( ae.getActionCommand().equals(EVENT_CHOOSE ) )
		{
			// Opens a chooser over administrators and administrator groups for this object. The
			// anonymous subclass disables multi-selection and writes the choice back into
			// textAdmin.
			new SelectObjectPopup( GetConsole(), iObjectId, 
									Handler.OBJECTTYPE_EXTERNALINTEGRATION, 
			    					Handler.OBJECTTYPE_ADMINISTRATOR, 
			    					Handler.OBJECTTYPE_ADMINISTRATOR_GROUP,
			    					"_WINTITLE_ASSIGNADMIN_POPUP_",
			    					"_POPUP_ASSIGNADMININT_NOTE_", 
			    					null, 
			    					SelectBasePopup.SELECT_ATOM,
			    					false )
			{
				public void CreateAndPlaceObjects(boolean bShowSelector) 
				{
					super.CreateAndPlaceObjects( bShowSelector );
					SetMultiSelectionEnabled( false );
				}
				
				public void SaveUserInput(Vector vecChosenObjects) 
				{
					// An empty selection leaves the administrator field unchanged.
					if( vecChosenObjects == null || vecChosenObjects.size() == 0 )
						return;

					Hashtable ht = (Hashtable)vecChosenObjects.elementAt(0);
					// Only the first chosen object's name is used.
					ExternalIntegrationPopup.this.textAdmin.SetValue( ht.get( Handler.DB_PARAM_OBJECTNAME ) );
				}
				
				protected void OkClicked()
				{
					Vector vecChosenObjects = GetSelectedObject();
					// With nothing selected, the user is asked to confirm: yes closes the chooser
					// with textAdmin untouched, and any other answer keeps it open.
					if(vecChosenObjects.size() == 0)
					{
						int res = OptionPane.ShowConfirmDialog(svc, 
                                WidgetLocale.Lookup("_MESSAGEBOXTITLE_INFORMATION_"), 
                                WidgetLocale.Lookup("_MESSAGEBOX_NOSELECTION_"),
                                OptionPane.INFORMATION_MESSAGE);
						if(res == OptionPane.YES_OPTION)
							CloseWindow();
					}
					else
					{
						SaveUserInput(vecChosenObjects);
						CloseWindow();
					}
				}
				
			}.setVisible(true);
		}
		else if( ae.getActionCommand().equals(EVENT_CHECK) )
		{
			// The test uses the current, unsaved field values, so a connection can be checked
			// before OK is pressed.
			AgentXmlProxy agentXml = svc.GetAgentProxy();

			Hashtable ht = new Hashtable();
			
			String strURL = textURL.getText();
			ht.put( Handler.AGTMOD_PARAM_PACKAGERRPM_URL, strURL );
			ht.put( Handler.DB_PARAM_LOGIN, GetPopupElementByName("_DB_ATTR_INTEGRATIONLOGIN_").GetValue() );
			ht.put( Handler.DB_PARAM_PASSWORD, GetPopupElementByName("_DB_ATTR_INTEGRATIONPASSWD_").GetValue() );
			// The SSL checkbox is sent as 1 when checked and 0 otherwise.
			ht.put( "SSLMode", ((CollectableCheckBox)GetPopupElementByName("_DB_ATTR_CERTIFICATE_SSL_")).isSelected()?1:0 );
			
			if( agentXml.PerformAction(Handler.DB_ACTNAME_RFCHECKCONNECTION, ht ) )
			{
				Vector vecResult = agentXml.GetFieldAsVector( Handler.DB_PARAM_RESULT);
				// A failed action, or a null or empty result, shows nothing.
				if( vecResult == null || vecResult.size() == 0 )
					return;

				Integer iRequestStatusValue = (Integer)vecResult.elementAt(0);
				
				// checking is essentially a status code
		        String strIconURL;
		        String strShortDisplay = "";
		        String strLongDisplay = "";
		       
		        // Status 0 selects the success icon. Statuses 12 and 14 select their own locale
		        // notes with the fail icon, and any other status shows the literal text Unexpected
		        // with the fail icon. A null status would throw when unboxed.
		        switch(iRequestStatusValue)
		        {
					case 0:
						strShortDisplay = WidgetLocale.Lookup("_POPUP_CHECKHTTPSERVER_SUCCESS_NOTE_");
						strIconURL = "device/directaccess/Ping_Success.png";	
				        break;
				    
					case 12:
						strShortDisplay = WidgetLocale.Lookup("_POPUP_CHECKHTTPSERVER_BAD_PASSWORD_NOTE_");
						strIconURL = "device/directaccess/Ping_Fail.png";
						break;

					case 14:
						strShortDisplay = WidgetLocale.Lookup("_POPUP_CHECKHTTPSERVER_FAILED_CONNECT_NOTE_");
						strIconURL = "device/directaccess/Ping_Fail.png";
				    	break;
				    	
					default:
						strShortDisplay = "Unexpected";
						strIconURL = "device/directaccess/Ping_Fail.png";	
		       	}

				// Show the connection check result
		        new CheckConnectionResultPopup( GetConsole(), strURL, WidgetLocale.Lookup("_WINTITLE_CHECKHTTPSERVER_POPUP_"), PopupBase.OK_BUTTON, strIconURL, strShortDisplay, WidgetLocale.Lookup("_POPUP_CHECKHTTPSERVER_VERIFYING_NOTE_") ).setVisible( true );
			}
		}
		else
			super.actionPerformed(ae);
	}
	
	/**
	 * Returns true only when every write it attempts succeeds. OkClicked closes the popup only on
	 * true, so false keeps it open for another try.
	 */
	public boolean Valid()
	{
		// Construct a hashtable of the parameters we will ask to modify
		Vector vecNames = new Vector();
		Vector vecTypes = new Vector();
		Vector vecEnumGroups = new Vector();
		
		// Only non-read-only rows are candidates for writing. The three vectors stay
		// index-aligned, so a name's position also finds its type and enum group.
		for( int i=0; i<GetVectorAttrs().size(); i++ )
		{
			Vector vecAttr = (Vector)GetVectorAttrs().elementAt(i);
			
			String strName = (String)vecAttr.elementAt(0);
			String strType = (String)vecAttr.elementAt(1);
			Boolean readOnly = (Boolean)vecAttr.elementAt(2);
			String strEnumGroup = new String();
			if (strType.equals(Handler.ATTRTYPE_ENUM))
				strEnumGroup = (String)vecAttr.elementAt(4);
			
			if( !readOnly )
			{
				vecNames.addElement( strName );
				vecTypes.addElement( strType );
				vecEnumGroups.addElement( strEnumGroup );
			}
		}
		
		// for each component, if the value has changed, then I need to modify the object with the new value
		Hashtable htChanges = new Hashtable();
		// Old values come from the stored attribute table kept by GetAttributes, including the
		// type and default URL written there on creation.
		Hashtable htOldParams = (Hashtable)GetVectorParams().elementAt(0);

		int ii = 0;
		// Children are visited two at a time: the name comes from the even child, and for booleans
		// the checkbox is read from the child after it.
		for( int i=0; i<GetGeneralPanel().getComponentCount(); i+=2 )
		{
			String strComponentName = GetGeneralPanel().getComponent(i).getName();
			
			if(strComponentName != null)
			{
				if( vecNames.indexOf(strComponentName) != -1 )
				{
					// getting the values of the updated component
					Object value = GetPopupElementByName(strComponentName).GetValue();
				
					Object oldValue = htOldParams.get(strComponentName);
					
					// on creation the type and URL are always posted
					if( !fIsEditing && ( strComponentName.equals("_DB_ATTR_INTEGRATIONTYPE_") || strComponentName.equals("_DB_ATTR_INTEGRATIONURL_") ) )
					{
						// A fresh Object's toString is its class name and hash, so on creation the
						// comparison below treats the type and URL as changed and writes them.
						oldValue = new Object();
					}
					
					// comparing the old and new values
					if( !value.toString().equals(oldValue.toString()) )
					{
				        // For example, a spinner showing 30 against a stored 20 differs and is
				        // stored as Integer 30. Non-numeric text for an integer or double type
				        // throws NumberFormatException from the constructor.
				        String strType = vecTypes.elementAt( vecNames.indexOf(strComponentName) ).toString();
				    
				        if( strType.equals(Handler.ATTRTYPE_STRING) || 
				    		strType.equals(Handler.ATTRTYPE_TEXT) 	|| 	
				    		strType.equals(Handler.ATTRTYPE_DATE) 	|| 	
				    		strType.equals(Handler.ATTRTYPE_TEXTANDBUTTON) || 	
				    		strType.equals(Handler.ATTRTYPE_PASSWD) )
				    		htChanges.put(strComponentName, value );
				    	else if( strType.equals(Handler.ATTRTYPE_INTEGER) || strType.equals(Handler.ATTRTYPE_INTEGERSPINNER) ) 	htChanges.put(strComponentName, new Integer( value.toString() ) );
				    	else if( strType.equals(Handler.ATTRTYPE_DOUBLE) ) 	htChanges.put(strComponentName, new Double( value.toString() ) );
				        else if( strType.equals(Handler.ATTRTYPE_ENUM) ) 	
				        {
				            // Enum fields store the group's value at the combo's selected index,
				            // not the displayed text.
				            AgentEnum enumGroup = AgentEnumList.GetAgentEnum(vecEnumGroups.elementAt( vecNames.indexOf(strComponentName) ).toString());
				        	int iIndex = ((CollectableComboBox)GetPopupElementByName(strComponentName)).getSelectedIndex();
				            htChanges.put(strComponentName, enumGroup.GetSelectedValue( iIndex ));
				        }
				        else if( strType.equals(Handler.ATTRTYPE_USERCOMBO) ) 	htChanges.put(strComponentName, value );
				        else if( strType.equals(Handler.ATTRTYPE_BOOL) ) 	
				        {	
				        	// Boolean values come from the checkbox that follows the named child.
				        	htChanges.put(strComponentName, new Boolean(((JCheckBox)GetGeneralPanel().getComponent(i+1)).isSelected()));
				        }
					}
				}
			}
		}

		// now we have a hashtable ready with the modified values, run the ObjectTools.SetAttributes() method
		if(!htChanges.isEmpty()) 
		{
			// All attribute changes go out in one SetAttributes call. When nothing changed the
			// call is skipped, and the event step still runs.
			int iStatusCode = ObjectTools.SetAttributes(iObjectId, Handler.OBJECTTYPE_EXTERNALINTEGRATION, htChanges, svc);
			// Status 11 moves focus to the first editable field and keeps the popup open.
			if(iStatusCode == 11)
			{
				SetRequestFocusOnFirstEditableField();
				return false; 
			}
				
			if(iStatusCode != 0)
			{
				return false; // An error has occurred, try again 
			}
		}
    	
		// change the events now
		if( strIntegrationType.equals("BMC Remedy Force") )
		{
			// Only the default type has an event list to save.
			Hashtable ht = new Hashtable();
			Hashtable htAlertConfiguration  = new Hashtable();
			
			int iEventIndex = 0;
			// iEventIndex counts checkboxes across all panes in order, matching their position in
			// vecOldValues and vecEventId. For example, with three boxes in the first pane, the
			// second pane's first box uses index 3.
			for( int i = 0; i<panelList.getComponentCount(); i++ )
			{
				JXTaskPane taskPanel = (JXTaskPane)panelList.getComponent(i);
				JXCollapsiblePane collapsiblePane = (JXCollapsiblePane)taskPanel.getComponent(0);
				
				for( ii = 0; ii<collapsiblePane.getContentPane().getComponentCount(); ii++ )
				{
					JCheckBox jcb = (JCheckBox)collapsiblePane.getContentPane().getComponent(ii);
					boolean fOldValue = (Boolean)vecOldValues.elementAt(iEventIndex);
				
					// the component value changed from unselected to selected now
					if( jcb.isSelected() && fOldValue == false )
					{
						// Only toggled boxes are sent, keyed by event index as a string with "1"
						// or "0". For example, event index 7 switched on gives "7" mapped to "1".
						htAlertConfiguration.put(new String( ((Integer)vecEventId.elementAt( iEventIndex )).toString()), jcb.isSelected()?"1":"0");
					}

					// the component value changed from selected to unselected
					if( jcb.isSelected() == false && fOldValue == true )
					{
						htAlertConfiguration.put(new String( ((Integer)vecEventId.elementAt( iEventIndex )).toString()), jcb.isSelected()?"1":"0");
					}
					iEventIndex ++; 
				}
			}
		
			if(!htAlertConfiguration.isEmpty()) 
			{
				// The object id and the map of toggled events are sent only when at least one box
				// changed.
				ht.put(Handler.DB_PARAM_OBJECTID, iObjectId);
				ht.put(Handler.DB_PARAM_VALUES, htAlertConfiguration);
						   
				// some values changed, we need to update the DB
				if(!agent.PerformAction("V64DbEventLogsSetAlertManagementConf", ht))
				{
					System.out.println("***** FAILED to Set Alert Management Configuration Properties");
					return false;
				}
				// A completed action can still report a nonzero result, which is shown through an
				// error key built from it; for example, 5 gives _ERRORCODE_5_.
				if(agent.GetLatestResult() != 0)
				{
					OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_" + agent.GetLatestResult() + "_"), OptionPane.ERROR_MESSAGE);
					return false;
				}
			}
		}
	    return true;
	}

	protected void OkClicked()
    {
		// An administrator is required before anything is written.
		if( textAdmin.getText().equals("") )
		{
			OptionPane.ShowMessageDialog(GetConsole(), 
					WidgetLocale.Lookup("_MESSAGEBOXTITLE_WARNING_"), 
					WidgetLocale.Lookup("_MESSAGEBOX_INTEGRATIONADMINEMPTY_"),
					OptionPane.WARNING_MESSAGE);
			return;
		}
		if(Valid())
		{
			// When the node GUI update returns false, the currently selected pane is refreshed
			// instead.
			if(!UpdateConsoleNodeObjectGUI())
				svc.RefreshCurrentlySelectedPane();
    		// After creating an object of the default type, the integration lookup runs with the
    		// SSL flag; a failure is only printed, and the window still closes.
    		if(!fIsEditing && strIntegrationType.equals( "BMC Remedy Force") )
    		{
    			// Lookup fields
        		Hashtable ht = new Hashtable();
    			ht.put(Handler.DB_PARAM_OBJECTID, iObjectId);
    			ht.put( "SSLMode", ((CollectableCheckBox)GetPopupElementByName("_DB_ATTR_CERTIFICATE_SSL_")).isSelected()?1:0 );
    			if(!agent.PerformAction(Handler.DB_ACTNAME_RFINTEGRATIONLOOKUP, ht))
    			{
    				System.out.println("***** FAILED to Lookup the integration items");
    			}
    		}
    		
			CloseWindow();
		}
    }

	// Private data
	private Integer			iObjectId;
	/**
	 * True when an existing object is edited, false when a new one is being created.
	 */
	private boolean 		fIsEditing = false;
	/**
	 * URL written into the new object's value table on creation for the default type.
	 */
	private String			strDefaultURL = "https://login.salesforce.com/services/Soap/u/24.0";
	
    /**
     * Set in CreateAndPlaceUserDefinedObjects; read by OkClicked and filled by the administrator
     * chooser.
     */
    private CollectableTextAndButton textAdmin = null;
    private CollectableTextAndButton textURL;
    private CollectableComboBox comboType;
    private CollectableCheckBox checkSSL;
    private CollectableIntegerSpinner textTimeOut;
    
    private AgentEnum EnumType;
    /**
     * Holds one task pane per event section; built only for the default type.
     */
    private JXTaskPaneContainer panelList;

    private JButton buttonDefault;
	/**
	 * Proxy through which every agent action is sent; it is also reassigned when the event list is
	 * built.
	 */
	private AgentXmlProxy agent;
    private ConsoleNodeServices svc; 
    /**
     * Original checked state of each event checkbox, in the order the boxes were added.
     */
    private Vector vecOldValues = new Vector();
    /**
     * Event index of each checkbox, parallel to vecOldValues; Valid uses it as the key of each
     * toggled event.
     */
    private Vector vecEventId = new Vector();
    
	/**
	 * Default integration type. The same literal is compared to decide URL defaulting, the event
	 * list, event saving and the post-creation lookup.
	 */
	private String strIntegrationType = "BMC Remedy Force";
	/**
	 * Event names to pre-check in the event list, or null.
	 */
	private Vector vecEvents;
	private Font DefaultFontDT;
    
    /**
     * Action command placed in the administrator row; actionPerformed opens the chooser when it
     * arrives.
     */
    public static final String EVENT_CHOOSE	= "event_choose";
    /**
     * Action command placed in the URL row; actionPerformed runs the connection test when it
     * arrives.
     */
    public static final String EVENT_CHECK 	= "event_check";
}

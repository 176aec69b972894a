/*
 * Shows and edits the properties of a criteria constant. The constructor stores the id and edit
 * flag, then GetAttributes builds the attribute rows and loads the stored type, value, name and
 * note from the agent before the widgets are built. CreateAndPlaceUserDefinedObjects finds the
 * generated fields in the general panel and adds a digits-only integer field. Update swaps that
 * field with the text field whenever the type combo changes. OkClicked validates the input for its
 * type and compares it with the loaded values. It asks IsConstanteInUse before a type or value
 * change, and sends only the attributes that changed.
 */
package com.velrania.console.popup;

import com.velrania.console.datatable.DataTable;
import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentEnum;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CollectableComboBox;
import com.velrania.console.utils.DateTools;
import com.velrania.console.utils.DocumentJTextFieldFilter;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.ObjectTools;
import com.velrania.console.utils.ObjectTypeAttr;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

public class ConstantParamsPopup extends DBObjectPropertiesPopup implements ActionListener {

	
	/**
	 * ConstantParams popup constructor */
	public ConstantParamsPopup (ConsoleNodeServices console, Integer iId, boolean fIsEdit) {
		
		super(Handler.OBJECTTYPE_CRITERIACONSTANT, iId, fIsEdit, console);
		
		// These fields are set only after the super call, and GetAttributes and
		// CreateAndPlaceObjects read them, so the calls below must keep this order.
		consoleServices=console;
		iConstId=iId;
		fIsEditing=fIsEdit;
		
		// The proxy is kept in a field because IsConstanteInUse calls it each time OK tries to
		// change the type or value.
		agent = consoleServices.GetAgentProxy();
		
		// The old values must be loaded before the widgets are built, since the field setup reads
		// strOldType and strOldValue.
		GetAttributes();
		
		CreateAndPlaceObjects();
		
		pack();
		CenterWindow();
	}
	
	/**
	 * Retrieve the Attributes */
	protected void GetAttributes () {

		AgentXmlProxy proxy = consoleServices.GetAgentProxy();
		
        // "Name", "Type", "ReadOnly", "DisplayOrder", [EnumGroup], [CheckRegex])
		SetVectorAttrs(new Vector<Vector<Object>>());

		// Each row holds name, type, read-only flag and display order, then the enum group and
		// regex only when they are non-empty, so a row has 4 to 6 entries and the fifth entry is
		// the regex when no enum group exists.
		Vector<ObjectTypeAttr> vectCommonAttrs = consoleServices.GetObjectTypeAttributes(Handler.OBJECTTYPE_CRITERIACONSTANT);
		if (null != vectCommonAttrs) {

			for (int i = 0; i < vectCommonAttrs.size(); i++) {
				
				ObjectTypeAttr o = vectCommonAttrs.elementAt(i);
				
				Vector<Object> attribRow = new Vector<Object>();
				
				attribRow.add(o.strName);
				attribRow.add(o.strAttrType);
				
				// The name attribute is forced read-only when this constant is the top node of its
				// tree.
				if (  o.strName.equals("_DB_ATTR_NAME_")
					  && consoleServices.IsTopNode(Handler.OBJECTTYPE_CRITERIACONSTANT, iConstId)) {
					  
					// prevent renaming of root node.
					attribRow.add (new Boolean (true));					
				} else {
					attribRow.add(o.fReadOnly);					
				}				
				
				attribRow.add(o.iDisplayOrder);
				
				if (o.strEnumGroup.length() != 0) {
					attribRow.add(o.strEnumGroup);
				}
				
				if (o.strCheckRegex.length() != 0) {
					attribRow.add(o.strCheckRegex);
				}
				
				GetVectorAttrs().add(attribRow);
			}
		}	
				
		Vector<?> vectParams = null;

		Hashtable<String, Object> ht = new Hashtable<String, Object>();
		ht.put (Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_CRITERIACONSTANT);
		ht.put (Handler.DB_PARAM_OBJECTID, iConstId);
		
		// If the action fails, the four old values stay null and later comparisons in OkClicked
		// depend on them.
		if (proxy.PerformAction(Handler.DB_ACTNAME_OBJECT_GETATTR, ht)) {

			vectParams = proxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
			SetVectorParams(vectParams);
			
			if (null != vectParams) {
				
				// Only the first element of the returned vector is read, so a non-null but empty
				// vector would throw here.
				Hashtable<?, ?> ht1 = (Hashtable<?, ?>)vectParams.elementAt(0);
				
				strOldType = (String)ht1.get (Handler.DB_ATTRNAME_GENERAL_TYPE);
				strOldValue = (String)ht1.get (Handler.DB_ATTRNAME_VALUE);
				strOldName = (String)ht1.get (Handler.DB_ATTRNAME_GENERAL_NAME);
				strOldNote = (String)ht1.get (Handler.DB_ATTRNAME_GENERAL_NOTES);
			}
		}
		
		proxy = null;
	}
		
	/**
	 * Create the User defined Objects */
	protected void CreateAndPlaceUserDefinedObjects () {
		// The general panel holds components in pairs, with a named label-side component at each
		// even index and its editing widget right after it, so the loop steps by 2 and reads index
		// i+1.
		for (int i=0; i<GetGeneralPanel().getComponentCount(); i+=2) {
			
			String n = GetGeneralPanel().getComponent(i).getName();
			if (n.equals(Handler.DB_ATTRNAME_GENERAL_NAME)) {
				jTextName = (CollectableTextField)GetGeneralPanel().getComponent(i+1);
			} else if (n.equals(Handler.DB_ATTRNAME_GENERAL_TYPE)) {
				comboType = (CollectableComboBox)GetGeneralPanel().getComponent(i+1);							
			} else if (n.equals(Handler.DB_ATTRNAME_VALUE)) {
				jTextString = (CollectableTextField)GetGeneralPanel().getComponent(i+1);
				
				// Dates are stored in database format and reformatted here for display; OkClicked
				// converts them back with FormatForDB.
				if (strOldType.equals(Handler.ATTRTYPE_DATE)) {
					jTextString.setText (DateTools.FormatAs(strOldValue, consoleServices));					
				}			
			} else if (n.equals(Handler.DB_ATTRNAME_GENERAL_NOTES)) {
				jTextNote = (CollectableScrollTextArea)GetGeneralPanel().getComponent(i+1);							
			}
		}
		
		// This replaces the instance created by the field initializer, and the filter admits 1 to
		// 9 digits, so the largest value, 999999999, stays below the int maximum of 2147483647.
		jTextInteger = new CollectableTextField();
		DocumentJTextFieldFilter filter = new DocumentJTextFieldFilter ("[0-9]{1,9}");
		jTextInteger.setDocument (filter);

		// The integer field is placed at column 1, row 3 of the general panel's GridBagLayout, and
		// Update makes either this field or the text field visible.
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 5, 10);
		GetGeneralPanel().add(jTextInteger, gridBagConstraints);
		
		// The listener is attached before the old type is selected, so selecting it can route
		// through actionPerformed to Update.
		comboType.setActionCommand (EVENT_CHANGETYPE);
		comboType.addActionListener(this);							
		comboType.setSelectedItem(strOldType);
		
		Update ();

		// Update has just set the integer field to "0", so an edited integer constant gets its
		// stored value back only after that call.
		if (fIsEditing) {
		 	if (strConstType.equals(WidgetLocale.Lookup("_TYPE_INTEGER_"))) {
				jTextInteger.setText(strOldValue);
		 	}
		}				
	}
	
	/**
	 * Update */
	private void Update() {
		
		// The selected item is the localized display text, so it is compared with the localized
		// integer label and not with Handler.ATTRTYPE_INTEGER.
		strConstType = (String)comboType.getSelectedItem();
		if (strConstType.equals (WidgetLocale.Lookup("_TYPE_INTEGER_"))) {
			jTextString.setVisible (false);			
			jTextInteger.setVisible (true);			
			// Every switch to integer resets the field to "0", which discards whatever integer was
			// typed before.
			jTextInteger.setText ("0");
		} else {
			jTextInteger.setVisible (false);
			jTextString.setVisible (true);			
		}

		// The dialog is repacked because the visible field changes.
		pack();
	}
	
	/**
	 * Handle Event */
	public void actionPerformed(ActionEvent ev) {
		
		String strAction = ev.getActionCommand();
        
		// Only the type-change command is handled here, and every other command goes to the
		// superclass.
		if (strAction.equals(EVENT_CHANGETYPE)) {
			Update();
		} else {
		     super.actionPerformed(ev);
		}
	}
	
	/**
	 * The OK has been clicked */
	protected void OkClicked () {		
	
	   Hashtable<String, Object> ht = new Hashtable<String, Object>();		
					
       String strNewName = jTextName.getText();
       int iSelectedIndex = comboType.getSelectedIndex();
       // The combo index is mapped through typeEnum to the stored type value, because the combo
       // shows localized text.
       String strNewType = typeEnum.GetSelectedValue (iSelectedIndex);
       String strNewNote = jTextNote.GetValue().toString();

       String sstrNewValue = "";
       // Both string and date values come from the text field, and only the integer type reads
       // jTextInteger.
       if (strNewType.equals(Handler.ATTRTYPE_INTEGER)) {
       	sstrNewValue = jTextInteger.getText();
       } else {
       	sstrNewValue = jTextString.getText();
       }

       if (strNewType.equals(Handler.ATTRTYPE_DATE)) {
	       	// An invalid date leaves the dialog open and shows the expected format, using the YMD
	       	// format text when the preference is "_DB_DATEFORMAT_NONE_".
	       	if (!DateTools.IsValidDate (sstrNewValue, GetConsole())) {

			 	String strFormat = GetConsole().GetPreference ("DateFormat");
				if (strFormat.equals ("_DB_DATEFORMAT_NONE_")) {

					strFormat = "_DB_DATEFORMAT_YMD_";					
			 	}   	
				   
				OptionPane.ShowMessageDialog(GetConsole(), 
											 WidgetLocale.Lookup("_MESSAGEBOXTITLE_WARNING_"), 
											 WidgetLocale.Lookup("_MESSAGEPREFIX_BADDATEFORMAT_")+"\n"+WidgetLocale.Lookup(strFormat), 
											 OptionPane.WARNING_MESSAGE);					   
				   
				jTextString.requestFocus();
				return;													   
	       	}
	       	
	       	else {
	       		// Date has to be saved in the database format
                sstrNewValue = DateTools.FormatForDB (sstrNewValue, GetConsole());
	       	}
       } else {
			// Only non-date types reach this empty check, and a date is rejected by the validity
			// test instead.
			if (sstrNewValue.length () == 0) {
				OptionPane.ShowMessageDialog (consoleServices, 
											  WidgetLocale.Lookup ("_MESSAGEBOXTITLE_WARNING_"), 
											  WidgetLocale.Lookup ("_MESSAGEBOX_EMPTYVALUE_"), 
											  OptionPane.WARNING_MESSAGE);
				
				if (strNewType.equals(Handler.ATTRTYPE_STRING)) {
					jTextString.requestFocus();					
				} else {
					jTextInteger.requestFocus();
				}
				
				return;
			}
       }

       // Only changed attributes go into ht, so an unchanged dialog sends nothing to the server.
       if (!strOldName.equals(strNewName)) {
       	ht.put (Handler.DB_ATTRNAME_GENERAL_NAME, strNewName);
       }

       if (!strNewType.equals(strOldType)) {
			// When an edited constant is in use, the type change is refused. The combo is reset to
			// the old type, the old value is shown again, and the dialog stays open.
			if (fIsEditing
			   && IsConstanteInUse (iConstId, Handler.DB_ATTRNAME_GENERAL_TYPE)) {				 
				typeEnum.SetComboByValue (comboType, strOldType);
			   	// for correct visualisation we need also update the changes
			   	if (strOldType.equals (Handler.ATTRTYPE_INTEGER)) {
				    jTextInteger.setText(strOldValue);			   		
			   	} else {
				    jTextString.setText(strOldValue);			   					   		
			   	}
				
				return;
			}

			ht.put (Handler.DB_ATTRNAME_GENERAL_TYPE, strNewType);					   	
       }

       
       // For dates, sstrNewValue is already in database format, so it is compared in the same
       // format as the stored strOldValue.
       if (!strOldValue.equals(sstrNewValue)) {
			if (fIsEditing
			   && IsConstanteInUse (iConstId, Handler.DB_ATTRNAME_VALUE)) {				 
			   	// for correct visualisation we need also update the changes
			   	if (strNewType.equals (Handler.ATTRTYPE_INTEGER)) {
				    jTextInteger.setText(strOldValue);			   		
			   	} else {
				    jTextString.setText(strOldValue);			   					   		
			   	}
				return;
			}
			
			ht.put (Handler.DB_ATTRNAME_VALUE, sstrNewValue);
       }

       if (!strOldNote.equals(strNewNote)) {
       	ht.put (Handler.DB_ATTRNAME_GENERAL_NOTES, strNewNote);
       }
       
       int iError = 0;
       // When nothing changed, no request is made and the window just closes.
       if (!ht.isEmpty()) {
		
		iError = ObjectTools.SetAttributes(iConstId, 
										   Handler.OBJECTTYPE_CRITERIACONSTANT, 
										   ht, 
										   consoleServices);				

		// Result 0 refreshes the selected pane, and result 11 keeps the dialog open with focus on
		// the first editable field. Any other nonzero result still closes the window.
		if (iError == 0) {
		   consoleServices.RefreshCurrentlySelectedPane();
		} else if (iError == 11) {
			SetRequestFocusOnFirstEditableField();
			return;
		}
       }
		
       CloseWindow();
   }		
	
	/**
	 * Constantwert-En/Disable wenn in Benutzung */
	boolean IsConstanteInUse (Integer iId, String strAttributeName) {
		
        Hashtable<String, Object> ht = new Hashtable<String, Object>();
		
		ht.put (Handler.DB_PARAM_OBJECTID, iId);
		
		if (agent.PerformAction(Handler.DB_ACTNAME_CRULEISCONSTANTINUSE, ht)) {

			int iError = agent.GetLatestResult();
			// With result 16203, a missing name list gives an error and true. Otherwise the names
			// are listed: a type change is always refused, and a value change is refused only if
			// the user answers No.
			if (iError == 16203) {

				Vector<?> vectValues = agent.GetFieldAsVector(Handler.DB_PARAM_OBJECTNAME);
				
				if (null == vectValues) {
				  
					OptionPane.ShowMessageDialog (GetConsole(), 
											   	  WidgetLocale.Lookup ("_MESSAGEBOXTITLE_ERROR_"), 
											   	  strAttributeName.equals("_DB_ATTR_TYPE_")
											   	  ?WidgetLocale.Lookup ("_POPUP_CONSTANTTYPE_MODIFIED_")
											   	  :WidgetLocale.Lookup ("_POPUP_CONSTANTVALUE_NORIGHTMODIFIED_"), 
											   	  OptionPane.ERROR_MESSAGE);		
					return (true);					
				} else {
					

					DataTable ndataTable = new DataTable(GetConsole());
						
					ndataTable.AddColumn (WidgetLocale.Lookup (Handler.OBJECTTYPE_COMPLIANCERULE));
						
					for (int i = 0; i < vectValues.size (); i++) {
						
						String strCaption = (String)vectValues.elementAt(i);
							
						Vector<String> vect = new Vector<String>();
						vect.add(strCaption);
						ndataTable.AddRow(vect);
					}		

					if (strAttributeName.equals("_DB_ATTR_TYPE_")) {
						OptionPane.ShowValidateListDialog (GetConsole(), 
														   WidgetLocale.Lookup ("_MESSAGEBOXTITLE_ERROR_"), 
														   WidgetLocale.Lookup ("_POPUP_CONSTANTTYPE_MODIFIED_"),
														   OptionPane.ERROR_MESSAGE,
														   ndataTable.GetSpreadsheetWidget());

						return (true);							
					} else {
						int iReturnValue = OptionPane.ShowConfirmListDialog (GetConsole(), 
																			 WidgetLocale.Lookup ("_MESSAGEBOXTITLE_WARNING_"), 
																			 WidgetLocale.Lookup ("_POPUP_CONSTANTVALUE_MODIFIED_"), 
																			 ndataTable.GetSpreadsheetWidget ());
						
						      
						if (iReturnValue == OptionPane.NO_OPTION)
							   return (true);						
					}
				}				
		    } else {
				// Result 16083 shows the same message as the case with no names. Any other nonzero
				// code is shown through the key "_ERRORCODE_<code>_", so code 42 looks up
				// "_ERRORCODE_42_".
				if (iError == 16083) {
					OptionPane.ShowMessageDialog (GetConsole(), 
												  WidgetLocale.Lookup ("_MESSAGEBOXTITLE_ERROR_"), 
												  strAttributeName.equals("_DB_ATTR_TYPE_")
												  ?WidgetLocale.Lookup ("_POPUP_CONSTANTTYPE_MODIFIED_")
												  :WidgetLocale.Lookup ("_POPUP_CONSTANTVALUE_NORIGHTMODIFIED_"), 
												  OptionPane.ERROR_MESSAGE);		

					return (true);
				} else if (iError != 0) {
					OptionPane.ShowMessageDialog (GetConsole(), 
												  WidgetLocale.Lookup ("_MESSAGEBOXTITLE_ERROR_"), 
												  WidgetLocale.Lookup ("_ERRORCODE_"+iError+"_"), 
												  OptionPane.ERROR_MESSAGE);		
				
					return (true);
				}
		    }						
		}
		
		return (false);
	}
	
	/** 
	 * declarations
	 */
	private Integer  	    iConstId;			// ConstantId
	private boolean			fIsEditing;			// isEditing?
	/**
	 * Holds the localized display text of the selected type, set by Update.
	 */
	private String          strConstType = null;
	
	/**
	 * The four old values are the snapshot taken by GetAttributes that OkClicked compares against.
	 * They stay null when loading failed.
	 */
	private String 			strOldType;			// Constant-Type
	private String 			strOldValue;		// Constant-Value
	private String 			strOldName;			// Constant-Name
	private String 			strOldNote;			// Constant-Note
	private AgentEnum		EnumType;			
	
	private CollectableComboBox  		comboType;			
	private CollectableTextField 		jTextName;
	private CollectableTextField 		jTextString;
	private CollectableTextField 		jTextInteger = new CollectableTextField();
	private CollectableScrollTextArea   jTextNote;
	
	DocumentJTextFieldFilter filterGap = new DocumentJTextFieldFilter ("[0-9]{1,9}");
	
	private ConsoleNodeServices consoleServices;
	private AgentXmlProxy agent;
	
	/**
	 * This is the action command set on the type combo so actionPerformed can tell type changes
	 * apart from other events.
	 */
	public static final String EVENT_CHANGETYPE	=	"event_changetype";
   
	/**
	 * Maps combo indexes to stored constant type values in OkClicked.
	 */
	private AgentEnum typeEnum = new AgentEnum (Handler.DB_PARAM_ENUMCONSTANTETYPES); 	    
}

package com.velrania.console.popup;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.ObjectTools;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.Font;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Hashtable;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JLabel;
import javax.swing.JTextArea;

/**
 * Popup for viewing and editing the parameters of an operation rule step. A null step id means a
 * new step; a non-null id means an existing step whose values are loaded from and saved back to
 * the server.
 */
public class StepTypeParamsPopup extends AutoDisplayPopup implements ActionListener{

	public StepTypeParamsPopup( ConsoleNodeServices consoleServices, 
															Integer iStepId,
															String strStepTypeName,
															Hashtable hParams,
															String strVerificationCondition,
															String strStopOnErrorCondition,
															String strNotes,
															String strTitleLabel)
	{
		super( new Vector(), new Vector(), consoleServices);
	 		
		// An id of 0 is treated the same as null, so the popup handles it as a new step.
		this.iStepId = iStepId;
		// sanity check
		if( this.iStepId != null && this.iStepId.intValue() == 0 ) this.iStepId = null;
		this.strStepTypeName = strStepTypeName; 

		JLabel topleftJLabel = new JLabel();
		topleftJLabel.setIcon(IconTable.LoadImageIcon("or/steps/step_l.gif"));
		topleftJLabel.setText(WidgetLocale.Lookup(this.strStepTypeName));
		topleftJLabel.setIconTextGap(4);
		topleftJLabel.setFont(DefaultFontPB.deriveFont(Font.BOLD));
		
		// This must run before CreateAndPlaceObjects because it fills the attribute and parameter
		// vectors the UI is built from. For an existing step it may also replace strStepTypeName
		// with the stored type, and the balloon prefix below uses that replaced name.
		GetStepParameters(hParams, strVerificationCondition, strStopOnErrorCondition, strNotes);
		SetBalloonTipsPrefix(this.strStepTypeName); 			// activate balloon tips
		CreateAndPlaceObjects( WidgetLocale.Lookup(strTitleLabel), topleftJLabel );
		pack();
		CenterWindow();	
	}

	/**
	 * Enter in a text area is swallowed so that it inserts a line break instead of triggering the
	 * default button and closing the popup.
	 */
	public void keyPressed(KeyEvent event)
	{
		// called at popup level to be called before the collectable level
		// the collectable level eats the 'enter' key event... argh..

		// prevent closing by 'Enter'
		if( ( event.getComponent() instanceof CollectableTextArea ||
					event.getComponent() instanceof JTextArea ) &&
				event.getKeyCode() == KeyEvent.VK_ENTER )
		{
			// this one discard event !
		}
		else
		{
			super.keyPressed(event); // find default button and cancel button ...	
		}
	}

	/**
	 * The checks run in a fixed order: format, then mandatory, then password. Each shows its own
	 * dialog, and the first failure returns with the window still open. For a new step nothing is
	 * sent to the server. The add-credential case only validates before closing.
	 */
	protected void OkClicked()
	{
		// update a running step ...
		if( iStepId != null )
		{
			AgentXmlProxy proxy = consoleServices.GetAgentProxy(); 
		 
			// vecFieldsList is null when the server returned no variable list. The parameter save
			// and its checks are then skipped, but the step attributes below are still written.
			if( vecFieldsList != null )
			{
				// collect info from popup UI
				Hashtable hSpecList = GetParameters(); 			
	
				// sanity value check (text text) against regex, if defined
				if( CheckParameterFormat() == false ) return; 
				
				// check if mandatory fieds are ok
				if( CheckMandatory(hSpecList) == false ) return;
		
				// check for new password
				if( IsPwdOk(hSpecList) == false ) return;
				
				// update variables database
				Hashtable hQuery = new Hashtable();
				hQuery.put(Handler.DB_PARAM_OPSTEPID, iStepId);
				hQuery.put(Handler.DB_PARAM_VALUES, hSpecList);
				// Only fields that are set are sent, because GetParameters leaves unset fields
				// out.
				proxy.PerformAction(Handler.DB_ACTNAME_OPRULE_OPSTEPSETPARAMS, hQuery);
			}
	
			// record additionnal parameters (verification, stop condition, note, etc...)
			
			Hashtable hAttributeValues = new Hashtable();
			hAttributeValues.put(Handler.ATTRNAME_STEPSTOPONERROR, GetStopCondition());
			hAttributeValues.put(Handler.ATTRNAME_STEPVERIFCONDITION, GetVerificationCondition());
			hAttributeValues.put(Handler.ATTRNAME_STEPNOTE, GetNotes());
			ObjectTools.SetAttributes(iStepId, Handler.OBJECTTYPE_OPERULESTEP, hAttributeValues, consoleServices);				
			consoleServices.RefreshCurrentlySelectedPane();
		}
		else if( fRIAddCred )
		{
			// adding credential 
			Hashtable hSpecList = GetParameters(); 	

			// sanity value check (text text) against regex, if defined
			if( CheckParameterFormat() == false ) return; 

			// check if mandatory fieds are ok
			if( CheckMandatory(hSpecList) == false ) return;

			// check for new password
			if( IsPwdOk(hSpecList) == false ) return;			
		}
					
		CloseWindow();
	}
 
	// retrieve step default params from the server
	private void GetStepParameters(Hashtable hValues, String strVerificationCond, String strStopOnErrorCond, String strStepNote)
	{
		AgentXmlProxy proxy = consoleServices.GetAgentProxy(); 
   
		Hashtable hRowAttrsHashtable = new Hashtable();
		// main vector (params) contains a hashtable 
		GetVectorParams().add(hRowAttrsHashtable);
		// Hashtables are added to vector of attrs in the function, either from existing step or new step
		
		// get old computed value, if any ...
		if( iStepId != null )
		{
			Hashtable hQuery = new Hashtable();
			hQuery.put(Handler.DB_PARAM_OBJECTCLASS, Handler.OBJECTCLASS_BASIC);
			hQuery.put(Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_OPERULESTEP );
			hQuery.put(Handler.DB_PARAM_OBJECTID, iStepId);
			if( proxy.PerformAction(Handler.DB_ACTNAME_OBJECT_GETATTR, hQuery ) )
			{
				Vector vecValues = proxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
				// Only the first returned row is used.
				hRowAttrsHashtable.putAll((Hashtable)vecValues.elementAt(0));
			}
			
			// retrieve real step type name from the existing step
			strStepTypeName = (String)hRowAttrsHashtable.get(Handler.ATTRNAME_STEPTYPE);
		}
		
		// special step ? _DB_STEPNAME_REMOTEINV_ADDCREDENTIAL_
		if( "_DB_STEPNAME_REMOTEINV_ADDCREDENTIAL_".equals( strStepTypeName ) ) fRIAddCred = true;

		// search for variables list, optionnal in case of new step, and retrieve values if step is running
		Hashtable hQuery = new Hashtable();
		// A new step is looked up by type name, an existing step by its id.
		if( iStepId == null ) 
		{
			// for new step
			hQuery.put(Handler.DB_PARAM_OPSTEPTYPENAME, strStepTypeName);
		}
		else
		{
			// for running step
			hQuery.put(Handler.DB_PARAM_OPSTEPID, iStepId);
		}
		// If this call fails, no attribute rows are added at all, not even the note.
		if( proxy.PerformAction(Handler.DB_ACTNAME_OPRULE_OPSTEPGETPARAMS, hQuery ) )
		{  
			int i = 1;
		
			// build attributes parameters
			Vector vecRow = new Vector();

			// Verification action attribute
			vecRow = new Vector();
			vecRow.add(Handler.ATTRNAME_STEPVERIFCONDITION);				// attributes name
			vecRow.add(Handler.ATTRTYPE_ENUM);						// attributes type
			// Attribute row layout: name, type, read-only flag, display order, then a group or
			// type-specific extras.
			vecRow.add(new Boolean(false)); 									// read only  
			vecRow.add(new Integer(i++)); 										// display order
			vecRow.add("VerificationActions"); 								// group
			GetVectorAttrs().add(vecRow);

			// Step behaviour on error attribute
			vecRow = new Vector();
			vecRow.add(Handler.ATTRNAME_STEPSTOPONERROR);				// attribute names
			vecRow.add(Handler.ATTRTYPE_ENUM);						// attributes type
			vecRow.add(new Boolean(false)); 									// read only  
			vecRow.add(new Integer(i++)); 										// display order
			vecRow.add("StepActions"); 												// group
			GetVectorAttrs().add(vecRow);

			
			// returned vector may be null ...
			Vector vecStepVariablesList = proxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
			if( vecStepVariablesList != null) 
			{ 	
				// record variables names in local vecFieldsList
				vecFieldsList = new Vector();
				
				for( int n = 0; n < vecStepVariablesList.size(); n++ )
				{
					Hashtable hVar = (Hashtable)vecStepVariablesList.elementAt(n);

					String strLabel = (String)hVar.get(Handler.DB_PARAM_OPSTEPPARAMLABEL);
				
					// check if mandatory field
					if( ( (Boolean)hVar.get(Handler.DB_PARAM_OPSTEPPARAMMANDATORY) ).booleanValue() )
					{
						GetMandatoryAttributes().add(strLabel);
					}

					vecFieldsList.add(strLabel);
					
					// build params
					Vector vecRowParame = new Vector(); 													// parameters row
					vecRowParame.add(strLabel); 																	// parameter name
					// string parameters are shown as non-localized strings
					String strType = (String)hVar.get(Handler.DB_PARAM_OPSTEPPARAMTYPE);
					if( strType.equals(Handler.ATTRTYPE_STRING) )
					{
						// Plain string parameters are switched to the non-localized string type,
						// so their text is shown as entered.
						vecRowParame.add(Handler.ATTRTYPE_STRINGNOLOCAL);
					}
					else
					{
						vecRowParame.add( strType );			 															// parameter type
					}
					vecRowParame.add(new Boolean(false)); 																	// read only  
					vecRowParame.add(new Integer(i++)); 																	// display order
					if( strType.equals(Handler.ATTRTYPE_ENUM) )
					{
						// enum type
						vecRowParame.add((String)hVar.get(Handler.DB_PARAM_ENUMGROUP)); 			
					}
					else if( strType.equals(Handler.ATTRTYPE_OBJECTTYPE) )
					{
						// object type 
						vecRowParame.add((String)hVar.get(Handler.DB_PARAM_OBJECTTYPE)); 		 
						// Object-type rows append the object type, member, group, number of items
						// and the step id, in that order.
						vecRowParame.add((Integer)hVar.get(Handler.DB_PARAM_OBJECTTYPEMEMBER)); 
						vecRowParame.add((Integer)hVar.get(Handler.DB_PARAM_OBJECTTYPEGROUP)); 
						vecRowParame.add((Integer)hVar.get(Handler.DB_PARAM_OBJECTTYPENBOFITEMS)); 
						vecRowParame.add(iStepId); 
					}
	 				// get check regular expression
					String strCheckRegex = (String)hVar.get(Handler.DB_PARAM_OPSTEPPARAMCHECKREGEX);
					// An empty pattern means the parameter has no format check.
					if(strCheckRegex.equals("") == false) GetCheckRegex().put(strLabel,strCheckRegex); 
	
					GetVectorAttrs().add(vecRowParame); 
	
					// get optional field status
					if( ( (Boolean)hVar.get(Handler.DB_PARAM_OPSTEPPARAMOPTIONAL) ).booleanValue() )
					{
						GetOptionalAttributes().add(strLabel);
					}

					// check if settable condition flag is set
					String strParameterCondition = (String)hVar.get(Handler.DB_PARAM_OPSTEPPARAMCONDITION);
					if(strParameterCondition.length() != 0)
					{
						GetSetableConditionAttributes().put(strLabel, strParameterCondition);
					}

					Object oValue = null;
					// get value only if step already exists
					if( hValues == null && 
							( (Boolean)hVar.get(Handler.DB_PARAM_OPSTEPPARAMISSET) ).booleanValue() )
					{
						if( strType.equals(Handler.ATTRTYPE_OBJECTTYPE) )
						{
							oValue = hVar.get(Handler.DB_PARAM_OBJECTS);
	
							// sanity check, translate single directly returned object into vector
							if(oValue != null && oValue instanceof Vector == false)
							{
								Vector vecTemp = new Vector();
								vecTemp.add( oValue );
								oValue = vecTemp; 
							}  
						}
						else
						{
							oValue = (String)hVar.get(Handler.DB_PARAM_OPSTEPPARAMVALUE);
						}
			
						if( oValue != null )
						{
							// record value
							hRowAttrsHashtable.put(strLabel, oValue);
						}
					}
				}
				
				// Caller values override anything already in the row. They are applied only when a
				// variable list was returned.
				if( hValues != null )
				{
					// add values modified on the run diagram ...
					hRowAttrsHashtable.putAll( hValues );
				}
			}

			// read only additionnal fields
			if( iStepId != null )
			{
				// add 4 items: createdby, createdtime, modifiedby, modifiedtime

				Vector vecRowAttrs = new Vector();
				vecRowAttrs.add(Handler.DB_ATTRNAME_GENERAL_CREATEDBY);
				vecRowAttrs.add(Handler.ATTRTYPE_STRINGNOLOCAL);
				vecRowAttrs.add(new Boolean(true));
				vecRowAttrs.add(new Integer(i++));
				GetVectorAttrs().add(vecRowAttrs);

				vecRowAttrs = new Vector();
				vecRowAttrs.add(Handler.DB_ATTRNAME_GENERAL_CREATETIME);
				vecRowAttrs.add(Handler.ATTRTYPE_DATE);
				vecRowAttrs.add(new Boolean(true));
				vecRowAttrs.add(new Integer(i++));
				GetVectorAttrs().add(vecRowAttrs);

				vecRowAttrs = new Vector();
				vecRowAttrs.add(Handler.DB_ATTRNAME_GENERAL_LASTMODIFBY);
				vecRowAttrs.add(Handler.ATTRTYPE_STRINGNOLOCAL);
				vecRowAttrs.add(new Boolean(true));
				vecRowAttrs.add(new Integer(i++));
				GetVectorAttrs().add(vecRowAttrs);

				vecRowAttrs = new Vector();
				vecRowAttrs.add(Handler.DB_ATTRNAME_GENERAL_LASTMODIFTIME);
				vecRowAttrs.add(Handler.ATTRTYPE_DATE);
				vecRowAttrs.add(new Boolean(true));
				vecRowAttrs.add(new Integer(i++));
				GetVectorAttrs().add(vecRowAttrs);
			}

			// step note attribute
			Vector vecAttrVerifNote = new Vector();
			vecAttrVerifNote.add(Handler.ATTRNAME_STEPNOTE);
			vecAttrVerifNote.add(Handler.ATTRTYPE_TEXT);
			vecAttrVerifNote.add(new Boolean(false)); 					// read only  
			vecAttrVerifNote.add(new Integer(i++)); 						// display order
			GetVectorAttrs().add(vecAttrVerifNote);
						
			// special case : 'additionnal values' - on run diagram
			if(strVerificationCond != null) hRowAttrsHashtable.put(Handler.ATTRNAME_STEPVERIFCONDITION, strVerificationCond );
			if(strStopOnErrorCond != null) hRowAttrsHashtable.put(Handler.ATTRNAME_STEPSTOPONERROR, strStopOnErrorCond );
			if(strStepNote != null) hRowAttrsHashtable.put(Handler.ATTRNAME_STEPNOTE,  strStepNote );
		}		
	}
	
	protected Hashtable GetParameters()
	{
		/* return the set popup elements in a hashtable */

		Hashtable hParamHashtable = new Hashtable();
		// The result holds only fields that are set, keyed by label. With no variable list it is
		// empty.
		if( vecFieldsList == null ) return hParamHashtable;

		for(int i=0;i<vecFieldsList.size();i++)
		{
			String strLabel = (String)vecFieldsList.elementAt(i);
	
			// Retrieve field by label
			PopupCollectable collectDataFromPane = GetPopupElementByName(strLabel);
		
			if( collectDataFromPane.IsSet()	)
			{
				hParamHashtable.put(strLabel, collectDataFromPane.GetValue());
			}
		}
		return hParamHashtable;
	}

	// get values from non capsuled components

	protected String GetStopCondition()
	{
		return (String)GetPopupElementByName(Handler.ATTRNAME_STEPSTOPONERROR).GetValue();
	}

	protected String GetVerificationCondition()
	{
		return (String)GetPopupElementByName(Handler.ATTRNAME_STEPVERIFCONDITION).GetValue();
	}
		
	protected String GetNotes()
	{
		return (String)GetPopupElementByName(Handler.ATTRNAME_STEPNOTE).GetValue();	
	}
	
	protected String GetStrStepTypeName()
	{
		return strStepTypeName;
	}

	protected boolean CheckMandatory(Hashtable hSpecList)
	{
		// check if mandatory fields are set
		Vector vMandatoryParamsVector = GetMandatoryAttributes();			
		// Every missing field is collected, one per line, so a single dialog lists them all.
		String strSpecList = "";
		boolean fStatus = true;
		for(int m=0;m<vMandatoryParamsVector.size();m++)
		{
			String strParamName = (String)vMandatoryParamsVector.elementAt(m);
			// A mandatory value whose text is empty counts as missing.
			if(hSpecList.get(strParamName) == null || hSpecList.get(strParamName).toString().length()==0)
			{
				// String length = 0 when mandatory field is empty
				strSpecList += "\r\n" + WidgetLocale.Lookup(strParamName);
				fStatus = false;
			}
		}

		if( fStatus == false )
		{
			OptionPane.ShowMessageDialog( consoleServices, 										
																		WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
																		WidgetLocale.Lookup("_MESSAGEBOX_STEPS_MISSINGMANDATORY_")+strSpecList,
																		OptionPane.WARNING_MESSAGE );
		}
		return fStatus;
	}

	protected boolean IsPwdOk(Hashtable hSpecList)
	{
		// Only the add-credential step type compares the password against its confirmation field.
		// All other types always pass.
		if( "_DB_STEPNAME_REMOTEINV_ADDCREDENTIAL_".equals( GetStrStepTypeName() ) )
		{
			// get confirm password
			Object oPasswordConfirmed = hSpecList.get("_LABEL_CONFIRMPASSWORD_");
							
			// check for confirm password
 			Object oPassword = hSpecList.get("_DB_STEPPARAM_PASSWORD_");
 			if( oPassword == null ? oPasswordConfirmed != null : oPassword.equals(oPasswordConfirmed) == false )
 			{
 				// mismatch password/confirm password !
 				OptionPane.ShowMessageDialog( consoleServices, 										
													WidgetLocale.Lookup("_MESSAGEBOXTITLE_WARNING_"),
													WidgetLocale.Lookup("_MESSAGEBOX_CONFIRMPASSWORD_WRONGPASSWORD_"),
													OptionPane.WARNING_MESSAGE );
				return false;
 			}
 		}
		return true;
	}

	/**
	 * Each set field that has a pattern must match it in full, because matches() is used rather
	 * than find(). For example, "[0-9]+" rejects "12a". Unset fields are not checked, and all
	 * failures are listed in one dialog.
	 */
	protected boolean CheckParameterFormat()
	{
		String strList = "";
		boolean fStatus = true;
		
		if( vecFieldsList == null ) return fStatus;

		for(int i=0;i<vecFieldsList.size();i++)
		{
			String strLabel = (String)vecFieldsList.elementAt(i);
	
			// Retrieve field by label
			PopupCollectable collectDataFromPane = GetPopupElementByName(strLabel);
			if( collectDataFromPane.IsSet()	)
			{
				// get check regex
				String strCheckRegex = (String)GetCheckRegex().get(strLabel);
	
				if(strCheckRegex != null && !strCheckRegex.equals(""))
				{
					// check if value is ok
		      Pattern p = null;
		      // regex compiler
		      p = Pattern.compile(strCheckRegex);
          // now, check
					Matcher m = p.matcher((String)collectDataFromPane.GetValue());
	    		if( m.matches() == false )
	    		{
	    			// mismatch !
	    			strList += "\r\n" + WidgetLocale.Lookup(strLabel);
	    			fStatus = false;
	    		}
				}
			}
		}
		
		if( fStatus == false )
		{
			OptionPane.ShowMessageDialog( consoleServices, 										
																		WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
																		WidgetLocale.Lookup("_MESSAGEBOX_STEPS_FORMATCHECKFAILED_")+strList,
																		OptionPane.WARNING_MESSAGE );
		}
		return fStatus;
	}

	// member variables
	private Vector vecFieldsList = null;
	private Integer iStepId;
	private boolean fRIAddCred = false;
	private String strStepTypeName = "";
}

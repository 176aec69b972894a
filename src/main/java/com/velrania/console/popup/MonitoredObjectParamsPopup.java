package com.velrania.console.popup;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CollectableComboBox;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.ObjectTools;
import com.velrania.console.utils.ObjectTypeAttr;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Edit popup for one monitored object. The type attribute is shown as a combo of localised type
 * names but saved under its non-localised name.
 */
public class MonitoredObjectParamsPopup extends DBObjectPropertiesPopup implements ActionListener {
		
	// -------------------------------------------------------- 
	// constructor
	// -------------------------------------------------------- 
	public MonitoredObjectParamsPopup(ConsoleNodeServices consoleNodeServices, Integer iMonitObjectId, 
			boolean fIsEditing){
			
		// The fields are assigned after super(), so anything the superclass constructor does
		// cannot see them yet.
		super(Handler.OBJECTTYPE_MONITOREDOBJECT,iMonitObjectId,fIsEditing,consoleNodeServices);
		this.consoleServices = consoleNodeServices;
		this.iMonitObId = iMonitObjectId;
		this.fIsEditing = fIsEditing;
		// This fills the attribute and parameter vectors and iComboIndex, so it runs before the
		// components are created.
		GetAttributes();
		CreateAndPlaceObjects();				
		pack();
		CenterWindow();
	} // end ctor
	
	
	protected void GetAttributes() {
		AgentXmlProxy agent = consoleServices.GetAgentProxy();
		// Starts a fresh attribute list on every call, so entries are never duplicated.
		SetVectorAttrs( new Vector() );

		// loop over the object type attributes and extract details
		Vector vecAttrs = consoleServices.GetObjectTypeAttributes( Handler.OBJECTTYPE_MONITOREDOBJECT );
		if ( vecAttrs != null ) {
			for ( int iAttr = 0; iAttr < vecAttrs.size(); iAttr++ ) {
	
				ObjectTypeAttr attr = (ObjectTypeAttr)vecAttrs.elementAt( iAttr );			
				Vector vecAttr = new Vector();
				String strAttrName = attr.strName;
				String strAttrType = attr.strAttrType;
				Integer iDisplayOrder = attr.iDisplayOrder;
				Boolean fAttrReadOnly = attr.fReadOnly;
								
				// The type attribute becomes read-only when the object is related to a monitored
				// device.
				if(strAttrName.equals(Handler.DB_ATTRNAME_MONITOREDOBJECTTYPE)){
					
					// Access Rule: MonitoredObject's type cannot be set if it's assigned to a monitoredDevice
					Hashtable params = new Hashtable();
					params.put(Handler.DB_PARAM_OBJECTTYPE,Handler.OBJECTTYPE_MONITOREDOBJECT);
					params.put(Handler.DB_PARAM_OBJECTID,iMonitObId);					
					params.put(Handler.DB_PARAM_RELNAME,Handler.DB_RELATION_MONITOBJDEVICE);
					// If the relation query fails, the type stays editable.
					if(agent.PerformAction(Handler.DB_ACTNAME_OBJECT_GETRELATEOBJECTS,params)){
						Vector attributes = agent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
						// Any non-null result counts as a relation, even an empty one.
						if(attributes != null){
							// if the object is in a relation it cannot be modified
							fAttrReadOnly = new Boolean("true"); 
						}
						else {
							fAttrReadOnly = new Boolean("false"); 
						}
					}
					else {
						fAttrReadOnly = new Boolean("false"); 						
					}
					
					strAttrType = Handler.ATTRTYPE_USERCOMBO;
					// Since the type combo is the next component after the equivalent label
					iComboIndex = 2*iDisplayOrder.intValue()-1;
					
				}
					
				// Row layout: 0 name, 1 type, 2 read-only flag, 3 display order. OkClicked reads
				// positions 0 and 2.
				vecAttr.add( strAttrName );
				vecAttr.add( strAttrType );
				vecAttr.add( fAttrReadOnly );
				vecAttr.add( iDisplayOrder );						

				// if the attribute has a regular expression associated with it, add it
				String strCheckRegex = attr.strCheckRegex;
				// The regex is appended only when it is non-empty, so the entries after it shift
				// by one position.
				if ( strCheckRegex.length() != 0 )
					vecAttr.add( strCheckRegex );

				// The type count and names go after the optional regex.
				if(strAttrName.equals(Handler.DB_ATTRNAME_MONITOREDOBJECTTYPE))
					GetMonitoredObjectsTypes(vecAttr);
				
				GetVectorAttrs().add( vecAttr );
	}
}
	
		Hashtable params = new Hashtable();
		params.put(Handler.DB_PARAM_OBJECTTYPE,Handler.OBJECTTYPE_MONITOREDOBJECT);
		params.put(Handler.DB_PARAM_OBJECTID,iMonitObId);
		if(agent.PerformAction(Handler.DB_ACTNAME_OBJECT_GETATTR,params)){
			Vector attributes = agent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
			// Is monitoredObject Id Valid ?	
			if(attributes != null){
				Hashtable hash = (Hashtable)attributes.elementAt(0);
				// Stored values are shown localised, so the stored type is swapped for its
				// localised name. This lets it match the combo entries and the comparison in
				// OkClicked.
				strMonitObjType =  WidgetLocale.Lookup((String)hash.get(Handler.DB_ATTRNAME_MONITOREDOBJECTTYPE));
				// update the value of the object type we're going to display in the popup
				hash.put(Handler.DB_ATTRNAME_MONITOREDOBJECTTYPE,WidgetLocale.Lookup(strMonitObjType));
				// Only the first returned row is kept.
				attributes = new Vector();
				attributes.add(hash);
			}
			// If the values vector is null, the parameters are set to null.
			SetVectorParams(attributes);
		}
		agent = null;
	}
	
	// Add the list of monitored objects types, count and localised names, to the attribute vector
	private void GetMonitoredObjectsTypes(Vector vecAttr) {
		AgentXmlProxy agent = consoleServices.GetAgentProxy();
		Hashtable params = new Hashtable();
		boolean success = agent.PerformAction(Handler.DB_ACTNAME_MONITOBJLISTTYPES,params);
		if(success){
			Vector attributes = agent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
			if(attributes != null){
				vecAttr.add(new Integer(attributes.size()));
				for(int i=0;i< attributes.size();i++){
					Hashtable hash = (Hashtable)attributes.elementAt(i);
					String strMonitoredObjectType =  (String)hash.get(Handler.DB_PARAM_NAME);
					vecAttr.add(WidgetLocale.Lookup(strMonitoredObjectType));
					// We need to store localised and non localised values since we display localised but save non localised
					vecTypes.add(strMonitoredObjectType);
					vecLocalisedTypes.add(WidgetLocale.Lookup(strMonitoredObjectType));
				}
			}
		}
		agent = null;
	}
	
	protected void CreateAndPlaceUserDefinedObjects(){
		// find the monitored object type combo
		combo = (CollectableComboBox)GetGeneralPanel().getComponent( iComboIndex );
	}

	protected void OkClicked() {

			String strAttrName;

			// create the list of non readonly attributes
			Vector vecNonReadOnly = new Vector();
			// Only editable attributes are compared and sent.
			for ( int iAttr = 0; iAttr < GetVectorAttrs().size(); iAttr++ ) {
				Vector vecAttr = (Vector)GetVectorAttrs().elementAt( iAttr );
				String strName = (String)vecAttr.elementAt( 0 );
				Boolean fAttrReadOnly = (Boolean)vecAttr.elementAt( 2 );
				
				if ( !fAttrReadOnly.booleanValue() ) {
					vecNonReadOnly.addElement( strName );
				}
			}
			
			// Get the current set from the database
			Hashtable hash = (Hashtable)GetVectorParams().elementAt(0);				
			
			// generate the set of attributes that have changed
			Hashtable objectsParams = new Hashtable();
			// Set for any changed editable attribute, not only the type. It decides whether the
			// pane is refreshed below.
			Boolean fObjectTypeModified = false;
			// The panel holds label/editor pairs. The label at each even index carries the
			// attribute name, and its editor follows it.
			for ( int iComponent = 0; iComponent < GetGeneralPanel().getComponentCount(); iComponent += 2 ) {

				// find the name
				strAttrName = GetGeneralPanel().getComponent( iComponent ).getName();

				// now retrieve changed value and compare with old
				if ( vecNonReadOnly.indexOf( strAttrName ) != -1 ) {
					
					PopupCollectable pop = (PopupCollectable)GetGeneralPanel().getComponent( iComponent+1 );
					Object tmpObj =  pop.GetValue();
					Object dbObj = hash.get(strAttrName);

					if(!tmpObj.toString().equals(dbObj.toString())){
						// take care of the monitoredObject type changes case
						fObjectTypeModified = true;
						if (strAttrName.equals(Handler.DB_ATTRNAME_MONITOREDOBJECTTYPE)) {
							// The localised selection is mapped back to the saved name by its
							// shared index.
							int iLocalisedTypeIndex = vecLocalisedTypes.indexOf(tmpObj);
							if(!fIsEditing)// we're creating an object
								objectsParams.put(strAttrName,vecTypes.elementAt(iLocalisedTypeIndex).toString());
							else{// we're editing an object
								int iAnswer = OptionPane.ShowConfirmDialog(consoleServices,WidgetLocale.Lookup("_MESSAGEBOXTITLE_CONFIRMATION_"),WidgetLocale.Lookup("_MESSAGEBOX_MONITORED_MODIFYTYPE_"), OptionPane.QUESTION_MESSAGE);
								// An answer of 0 restores the stored type in the combo and sends
								// the stored name back.
								if(iAnswer==OptionPane.NO_OPTION){// put back the old monitoredobject type
									iLocalisedTypeIndex = vecLocalisedTypes.indexOf(dbObj);
									fObjectTypeModified = false;
									combo.setSelectedIndex(iLocalisedTypeIndex);
								}
								objectsParams.put(strAttrName,vecTypes.elementAt(iLocalisedTypeIndex).toString());								
							}
						}
						else
							objectsParams.put(strAttrName,tmpObj);
					}					
				}
			}
			
			// Set the attributes found to have changed
			if (!objectsParams.isEmpty()) {
				int iError = ObjectTools.SetAttributes( iMonitObId, Handler.OBJECTTYPE_MONITOREDOBJECT, objectsParams, consoleServices );
				// Error 11 keeps the window open with focus on the first editable field. Other
				// errors are printed and the window still closes.
				if ( iError == 0 ) {
					consoleServices.GetSelectedConsoleNode();
					// refresh the pane when something changed and the node GUI could not be updated
					if(fObjectTypeModified && !UpdateConsoleNodeObjectGUI() ){
						consoleServices.RefreshCurrentlySelectedPane();
					}
				}
				else {
					// set the focus ( required since don't know yet which field had invalid data within )
					if ( iError == 11 ) {
						SetRequestFocusOnFirstEditableField();
						return;
					}
					else System.out.println( "*** FAILED !! ************************" );
				}
			}
			// Also reached when nothing changed.
			CloseWindow();
	}
	
	
	// -------------------------------------------------------- 
	// private and protected fields	
	// -------------------------------------------------------- 
	private String strMonitObjType = null;
	private Vector vecTypes = new Vector();
	private Vector vecLocalisedTypes = new Vector();
	private int iComboIndex;
	private CollectableComboBox combo; // The monitoredobject type combo within the popup dialog
	private boolean fIsEditing;
	
	// -------------------------------------------------------- 
	// private and protected fields
	// -------------------------------------------------------- 
	private ConsoleNodeServices consoleServices;
	
	private Integer iMonitObId;
}

package com.velrania.console.popup;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentEnum;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CollectableComboBox;
import com.velrania.console.utils.DateTools;
import com.velrania.console.utils.DocumentJTextFieldFilter;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.WidgetLocale;

import java.awt.BorderLayout;
import java.awt.Dimension;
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

// -----------------------------------------------------------------------------
// Purpose of this class: Displays a popup window to perform a modify action
// on an existing object.
// -----------------------------------------------------------------------------
public class MonitoredObjectTypeParamsPopup extends AutoDisplayPopup 
										 						implements ActionListener {
	public MonitoredObjectTypeParamsPopup(Integer iObjectId, ConsoleNodeServices consoleServices) {
		// Creates the window
		super(new Vector(), new Vector(), consoleServices);
		// Copy to local variable
		this.consoleServices = consoleServices;
		this.iObjectId = iObjectId;

		// Parameters must be loaded before the widgets are built, because
		// CreateAndPlaceObjectFinalize creates one row per entry of vecStepParamAttrs; iObjectId
		// is assigned first because the request uses it.
		GetMonitObjectParameters();

		// Creates and places objects in the popup	
		CreateAndPlaceObjectFinalize();

		// Center the popup window
		CenterWindow();

			} // End Constructor

	// ------------------------------------------------------------------------
	// Purpose of this method: Override ancestor method: called when user clicks 
	// 												   on OK button. 
	// ------------------------------------------------------------------------
	protected void OkClicked() {
		// Get the agent proxy
		AgentXmlProxy proxy = consoleServices.GetAgentProxy(); 
		
		// Prepare the vector to find the index in the good order
		Vector vecAttrNames = new Vector();
		// These parallel vectors share their indexes with vecStepParamAttrs, so one indexOf on
		// vecAttrNames locates the type, id and enum name.
		Vector vecTypes = new Vector();
		Vector vecIndexAttr = new Vector();
		Vector vecEnums = new Vector();
		
		// With no parameters loaded, nothing is sent and the window just closes.
		if (vecStepParamAttrs != null) {
			for (int i=0; i < vecStepParamAttrs.size(); i++) {
				Vector vecAttrs = (Vector) vecStepParamAttrs.elementAt(i);
				String sIndexColName = (String) vecAttrs.elementAt(0);
				String sAttrType = (String) vecAttrs.elementAt(1);
				// Put in vector
				vecAttrNames.addElement((String) vecAttrs.elementAt(0));
				vecIndexAttr.addElement((Integer) vecAttrs.elementAt(6));
				vecTypes.addElement((String) vecAttrs.elementAt(1));
				vecEnums.addElement((String)vecAttrs.elementAt(4));
			}
		}

		// If there is a vector of attributes
		if (vecStepParamAttrs != null) {
			Vector vecValues = new Vector();
			// panelMain holds a label at each even index and its field at the next odd index, so
			// the loop steps by 2. Each label's name is a raw parameter name used to find the
			// matching attribute; with duplicate names, indexOf always picks the first.
			for (int i=0; i < panelMain.getComponentCount(); i+=2) {
				String sName = panelMain.getComponent(i).getName();
				String sType = vecTypes.elementAt(vecAttrNames.indexOf(sName)).toString();
				Integer iAttrIndex = (Integer)vecIndexAttr.elementAt(vecAttrNames.indexOf(sName));
				Hashtable ht = new Hashtable();
				// Per value, DB_PARAM_OBJECTID carries the attribute's own id (element 6 of the
				// attribute vector); the request-level DB_PARAM_OBJECTID carries the monitored
				// object's id.
				ht.put(Handler.DB_PARAM_OBJECTID, iAttrIndex);
				// Special case for enums
				if (sType.equals(Handler.ATTRTYPE_ENUM)) {
					// Get the internal value of enum for this components
					String sEnumName = vecEnums.elementAt(vecAttrNames.indexOf(sName)).toString();
					
					// Special case for NTPerfs							
					if (i == iCounterIndex*2) {
						// Get the current object
						String sEnumObjName = vecEnums.elementAt(vecAttrNames.indexOf(panelMain.getComponent(iObjectIndex*2).getName())).toString();
						// For the NT perf counter row, the counter's enum is named by the value
						// selected in the object combo, not by the counter's own enum name.
						// Attribute position p maps to label 2*p and combo 2*p+1: a counter at
						// position 3 is label 6 and combo 7. While iCounterIndex is -1, i never
						// equals -2, so the branch never runs.
						sEnumName = new AgentEnum(sEnumObjName).GetSelectedValue(((JComboBox) panelMain.getComponent(iObjectIndex*2+1)).getSelectedIndex());
			        }
					ht.put(Handler.DB_PARAM_ENUMNAME, sEnumName);
					// The agent receives the enum's internal value at the selected combo index,
					// not the translated text shown in the combo.
					ht.put(Handler.DB_PARAM_VALUE, new AgentEnum(sEnumName).GetSelectedValue(((JComboBox) panelMain.getComponent(i+1)).getSelectedIndex()));
				} else {
					ht.put(Handler.DB_PARAM_VALUE, ((PopupCollectable) panelMain.getComponent(i+1)).GetValue());
				}
				vecValues.add(ht);
			}	

			// Prepare the request
			Hashtable actionParams = new Hashtable();
			actionParams.put(Handler.DB_PARAM_VALUES, vecValues);
			actionParams.put(Handler.DB_PARAM_OBJECTID, iObjectId);
			
			// Send the update request
			boolean bRet = proxy.PerformAction(Handler.DB_ACTNAME_MONITOBJSETPARAMS, actionParams);
			// The window closes whether or not the action succeeded.
			if (bRet) {
				proxy.GetLatestResult();
			}	
		}

		// Close the popup
		CloseWindow();

		proxy = null;
		
				}

	// ------------------------------------------------------------------------
	// Get the parameters of the monitored object from the agent
	// ------------------------------------------------------------------------
	protected void GetMonitObjectParameters() {
		// Get the agent proxy
		AgentXmlProxy proxy = GetConsole().GetAgentProxy();
		
		// Search for the parameters of this object
		Hashtable actionParams = new Hashtable();
		actionParams.put(Handler.DB_PARAM_OBJECTID, iObjectId);

		// Get the list of parameters from the agent
		boolean bRet = proxy.PerformAction(Handler.DB_ACTNAME_MONITOBJGETPARAMS, actionParams);
		if (bRet) {
			// Get the results value
			Vector paramValues = proxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
			
			// Fill the vector with params
			if (paramValues != null) {
				// vecStepParamAttrs stays null if the request fails or returns no values; the
				// popup then shows the no-parameter message.
				vecStepParamAttrs = new Vector();
	    		for (int i=0; i < paramValues.size(); i++) {
	    			Hashtable htParam = (Hashtable) paramValues.elementAt(i);
	    			// Add the attribute to the vector
	    			Vector vecAttrs = new Vector();
	    			// Attribute vector layout: 0 name, 1 type, 2 value, 3 Boolean false, 4 enum
	    			// name, 5 position from 1, 6 agent object id. Other methods read these by
	    			// index.
	    			vecAttrs.add((String) htParam.get(Handler.DB_PARAM_NAME));
	    			vecAttrs.add((String) htParam.get(Handler.DB_PARAM_OBJECTTYPE));
	    			vecAttrs.add((String) htParam.get(Handler.DB_PARAM_VALUE));
	    			vecAttrs.add(new Boolean(false));
	    			vecAttrs.add((String) htParam.get(Handler.DB_PARAM_ENUMNAME));
	    			vecAttrs.add(new Integer(i+1));
	    			vecAttrs.add((Integer) htParam.get(Handler.DB_PARAM_OBJECTID));
	    			// add in the vector
	    			vecStepParamAttrs.add(vecAttrs);
	    		}
	     	}
		}
		
		proxy = null;		
		actionParams = null;
			}
	
	// ------------------------------------------------------------------------
	// ANCESTOR METHOD : Create and place a label and a field for each parameter
	// ------------------------------------------------------------------------
	protected void CreateAndPlaceObjectFinalize() {
		// Create and prepare the main panel
		panelMain.setLayout(new GridBagLayout());

		// Call ancestor method
		super.CreateAndPlaceObjectFinalize();
		
		// Add the parameters of the object
		if (vecStepParamAttrs != null) {
			
			// Add a row for each parameter
			GridBagConstraints gbLabelConstraints = null;
			GridBagConstraints gbTextConstraints = null;
			AgentEnum agentEnum = null;
			int iRow = 0;
			for (int i=0; i < vecStepParamAttrs.size(); i++) {
				Vector vecAttrs = (Vector) vecStepParamAttrs.elementAt(i);

				// Get the attribute type
				String sAttrType = (String) vecAttrs.elementAt(1);
	
				// Create the label that will indicate the key to type
				JLabel labelKey = new JLabel(WidgetLocale.Lookup((String) vecAttrs.elementAt(0)));
				// The label is named with the untranslated parameter name, because OK handling and
				// the combo listener look attributes up by component name.
				labelKey.setName((String) vecAttrs.elementAt(0));
				labelKey.setFont(DefaultFontPB);
				labelKey.setMinimumSize(new Dimension(150, 20));
					
				// Initialize the contraints to be used for both
				gbLabelConstraints = new GridBagConstraints();
				gbLabelConstraints.gridx = 0;
				gbLabelConstraints.gridy = iRow;
				gbLabelConstraints.fill = GridBagConstraints.HORIZONTAL;
				gbLabelConstraints.insets = new Insets(5, 10, 5, 5);
				gbLabelConstraints.anchor = GridBagConstraints.NORTH;

				gbTextConstraints = new GridBagConstraints();		
				gbTextConstraints.gridx = 1;
				gbTextConstraints.gridy = iRow;
				gbTextConstraints.fill = GridBagConstraints.HORIZONTAL;
				gbTextConstraints.weightx = 1.0;
				gbTextConstraints.insets = new Insets(5, 5, 5, 10);
				gbTextConstraints.anchor = GridBagConstraints.NORTH;
					
				// Last item must have weighty = 1
				if (i == vecStepParamAttrs.size()-1) {
					// The extra vertical space goes to the last row, so with NORTH anchors the
					// rows stay packed at the top.
					gbLabelConstraints.weighty = 1.0;
					gbTextConstraints.weighty = 1.0;
	        		}
				
				// Add label to the panel
				panelMain.add(labelKey, gbLabelConstraints);
		
				// 1- If it is text
				if (sAttrType.equals(Handler.ATTRTYPE_TEXT)) {
					CollectableTextArea textKeyArea = new CollectableTextArea(vecAttrs.elementAt(2).toString());
					textKeyArea.setPreferredSize(new Dimension(150, 60));
					textKeyArea.setLineWrap(true);
					textKeyArea.setWrapStyleWord(true);
					gbTextConstraints.fill = GridBagConstraints.BOTH;
					panelMain.add(textKeyArea, gbTextConstraints);
					}
				// 2- If it is a string, an integer or a double
				else if ((sAttrType.equals(Handler.ATTRTYPE_STRING)) || (sAttrType.equals(Handler.ATTRTYPE_INTEGER)) || (sAttrType.equals(Handler.ATTRTYPE_DOUBLE))) {
					String sKeyValue = vecAttrs.elementAt(2).toString();
					CollectableTextField textKeyField = new CollectableTextField(sKeyValue);
					// An empty value would size the field to nothing, so it gets a width of 100.
					if (sKeyValue.length() == 0) {
						textKeyField.setPreferredSize(new Dimension(100, 20));
						}					
					if (sAttrType.equals(Handler.ATTRTYPE_INTEGER)) {
						// Only digits are accepted, so a sign cannot be typed.
						DocumentJTextFieldFilter docIntegerFilter = new DocumentJTextFieldFilter("[0-9]*");
						// setDocument replaces the document that held the initial text, so the
						// value is set again through the filter.
						textKeyField.setDocument(docIntegerFilter);	
						// Set the value to verify
						docIntegerFilter.SetText(sKeyValue);					
						}					
					if (sAttrType.equals(Handler.ATTRTYPE_DOUBLE)) {
						// Only digits and dots are accepted; there is no sign or exponent.
						DocumentJTextFieldFilter docDoubleFilter = new DocumentJTextFieldFilter("[0-9.]*");
						textKeyField.setDocument(docDoubleFilter);	
						// Set the value to verify
						docDoubleFilter.SetText(sKeyValue);					
						}					
					panelMain.add(textKeyField, gbTextConstraints);
				}
				// 3- if it is a date
				else if (sAttrType.equals(Handler.ATTRTYPE_DATE)) {
					CollectableTextField textKeyField = new CollectableTextField(DateTools.FormatAs(vecAttrs.elementAt(2).toString(), GetConsole()));
					panelMain.add(textKeyField, gbTextConstraints);
					}
				// 4- if it is a boolean
				else if (sAttrType.equals(Handler.ATTRTYPE_BOOL)) {
					boolean bCheck = false;
					// "true" and "yes" in any case, or exactly "1", give a checked box; any other
					// value is unchecked.
					if (((vecAttrs.elementAt(2).toString().toLowerCase()).compareTo("true") == 0) || 
					    ((vecAttrs.elementAt(2).toString().toLowerCase()).compareTo("yes") == 0) || 
					    ((vecAttrs.elementAt(2).toString()).compareTo("1") == 0)) {
						bCheck = true;
						}
					CollectableCheckBox checkBoxKeyField = new CollectableCheckBox(bCheck);
					panelMain.add(checkBoxKeyField, gbTextConstraints);				
					}
				// 5- if it is an enum
				else if (sAttrType.equals(Handler.ATTRTYPE_ENUM)) {
					// Create the local class
					agentEnum = new AgentEnum((String) vecAttrs.elementAt(4));
		
					// The combo shows translated names; SetComboByValue selects the entry matching
					// the stored internal value.
					CollectableComboBox comboBoxName = new CollectableComboBox(agentEnum.GetTranslatedNames(), DefaultFontPB);
					// Populate the combo box
					agentEnum.SetComboByValue(comboBoxName, vecAttrs.elementAt(2).toString());
					comboBoxName.setMaximumRowCount(20);
					panelMain.add(comboBoxName, gbTextConstraints);

					// Special case for NTPerfs
			        if (((String)vecAttrs.elementAt(0)).equals(Handler.AGTMOD_ATTRNAME_NTPERF_OBJECT)) {
						// Records the attribute position of the NT perf object. Only this combo
						// gets the listener, so changing it refills the counter combo.
						iObjectIndex = i;
						comboBoxName.addActionListener(this);
						comboBoxName.setActionCommand(EVENT_CHANGEOBJECT);
				        }
					else if (((String)vecAttrs.elementAt(0)).equals(Handler.AGTMOD_ATTRNAME_NTPERF_COUNTER)) {
						// The counter position lets OK handling and the listener find the counter
						// combo at 2*position+1.
						iCounterIndex = i;
			        }
				}
				// 6- It is a password
				else if (sAttrType.equals(Handler.ATTRTYPE_PASSWD)) {
					CollectablePasswordField passwordField = new CollectablePasswordField(vecAttrs.elementAt(2).toString());
					panelMain.add(passwordField, gbTextConstraints);
				}						
					
				// Each recognised type adds exactly one field after its label. A type matching no
				// branch adds only the label and shifts every later label/field pair.
				iRow++;
			}
		} else {
			// Nothing to display	
			JLabel message = new JLabel(WidgetLocale.Lookup("_POPUP_DEFINE_NOPARAMETERS_"));
			message.setFont(DefaultFontPB);
			message.setMinimumSize(new Dimension(150, 20));
			
			GridBagConstraints gbC = new GridBagConstraints();
			gbC.gridx = 0;
			gbC.gridy = 0;
			gbC.fill = GridBagConstraints.HORIZONTAL;
			gbC.insets = new Insets(5, 10, 5, 10);
			gbC.anchor = GridBagConstraints.NORTH;
			gbC.weighty = 1.0;
			panelMain.add(message, gbC);	
	    }
							
		GetPanel().add(panelMain, BorderLayout.CENTER);

		pack();
					}
	
	// ------------------------------------------------------------------------
	// Event handler for the change of the object combo
	// ------------------------------------------------------------------------
	public void actionPerformed(ActionEvent e) {
		// Check if the object combobox has changed
		if (e.getActionCommand().equals(EVENT_CHANGEOBJECT)) {
		
			// Prepare the vector to find the index in the good order
			Vector vecAttrNames = new Vector();
			Vector vecEnums = new Vector();
		
			for (int i=0; i < vecStepParamAttrs.size(); i++) {
				Vector vecAttrs = (Vector) vecStepParamAttrs.elementAt(i);
				vecAttrNames.addElement((String) vecAttrs.elementAt(0));
				vecEnums.addElement((String)vecAttrs.elementAt(4));
			}
			
			// Get the current object
			String sEnumObjName = vecEnums.elementAt(vecAttrNames.indexOf(panelMain.getComponent(iObjectIndex*2).getName())).toString();
			// The selected object's internal value names the enum that lists its counters.
			String sNewObj = new AgentEnum(sEnumObjName).GetSelectedValue(((JComboBox) panelMain.getComponent(iObjectIndex*2+1)).getSelectedIndex());

			// If no object value is selected, the counter combo keeps its current items.
			if (sNewObj != null) {
				// Create a new agent enum for this new object
				AgentEnum agentEnum = new AgentEnum(sNewObj);

				// Clear the counter combo
				((JComboBox) panelMain.getComponent(iCounterIndex*2+1)).removeAllItems();

				// Append combo
				Vector vecValues = agentEnum.GetValues();
				// Items are added in GetValues order, because OK handling maps the selected index
				// back through an AgentEnum of the same name.
				for (int i=0; i < vecValues.size(); i++) { 
					((JComboBox) panelMain.getComponent(iCounterIndex*2+1)).addItem(WidgetLocale.Lookup((String)vecValues.elementAt(i)));
				}
			}
		}
		else {
			// Call ancestor
			super.actionPerformed(e);
			}
						}

	// Declaring locals
	private ConsoleNodeServices consoleServices;
	private JPanel panelMain = new JPanel();
	/**
	 * Both stay -1 unless NT perf object and counter parameters are present.
	 */
	private int iObjectIndex = -1;
	private int iCounterIndex = -1;

	protected Vector vecStepParamAttrs = null;
	private Vector vecParams;
	private Integer iObjectId; 		
	
	public static final String EVENT_CHANGEOBJECT = "event_changeobject";

		} // End class

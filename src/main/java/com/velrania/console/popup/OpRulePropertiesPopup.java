/*
 * Edits one oprule object's attributes. GetAttributes fetches the object's current values from the
 * agent and turns the object type's attribute definitions into descriptor vectors; the constructor
 * fills these before CreateAndPlaceObjects is called. On OK, Valid compares each editable field
 * with its stored value, converts changed values by attribute type and writes them back with
 * ObjectTools.SetAttributes. Only when that succeeds, or nothing changed, is the console view
 * updated and the window closed.
 */
package com.velrania.console.popup;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentEnum;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.ObjectTools;
import com.velrania.console.utils.ObjectTypeAttr;
import com.velrania.console.utils.SystemVariable;

import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;

@SuppressWarnings("serial")
class OpRulePropertiesPopup extends DBObjectPropertiesPopup
{
	
	public OpRulePropertiesPopup(String strTitle, Integer iId, ConsoleNodeServices console, boolean fNewObject)
	{
		super(strTitle, iId, fNewObject, console);
		
		consoleServices = console;
		iOpRuleId = iId;
		this.fIsEditing = fNewObject;
		GetAttributes();
		CreateAndPlaceObjects();
		
		pack();
		CenterWindow();
	}
	
	protected void GetAttributes()
	{
		AgentXmlProxy agent = consoleServices.GetAgentProxy();
		// Reset to empty so a repeated call does not append to earlier descriptors.
		SetVectorAttrs(new Vector());

		// Get object data
		Hashtable htParams = new Hashtable();
		htParams.put(Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_OPERULE);
		htParams.put(Handler.DB_PARAM_OBJECTID, iOpRuleId);
		
		if (agent.PerformAction(Handler.DB_ACTNAME_OBJECT_GETATTR, htParams))
		{
			// Valid later reads element 0 of this vector as the map of current values keyed by
			// attribute name.
			SetVectorParams(agent.GetFieldAsVector(Handler.DB_PARAM_VALUES));
		}
		
		// retrieve system variable to check for dependencies
		SystemVariable sysVarFPDeployment = SystemVariable.GetSysVar(Handler.DB_SYSVAR_GROUP_SECURITY, Handler.DB_SYSVAR_FPINTEGRATION);
		
		// Get object info
		Vector vecAttrs = consoleServices.GetObjectTypeAttributes(Handler.OBJECTTYPE_OPERULE);
		if (vecAttrs != null)
		{
			String strName = null;
			String strType = null;
			Integer iDefine = null;
			Boolean fReadOnly = null;
			String strEnumGroup = null;
			String strCheckRegex = null;

			for(int i=0; i<vecAttrs.size(); i++)
			{
				ObjectTypeAttr objAttr = ((ObjectTypeAttr)vecAttrs.elementAt(i));
				strName = objAttr.strName;
				strType = objAttr.strAttrType;
				iDefine = objAttr.iDisplayOrder;
				fReadOnly = objAttr.fReadOnly;
				strEnumGroup = objAttr.strEnumGroup;
				strCheckRegex = objAttr.strCheckRegex;
				
				// don't display post deployment attribute unless FPIntegration is turned on
				if(strName.equals(Handler.DB_ATTRNAME_FPDEPLOYMENT) && sysVarFPDeployment.toString().length() == 0)
					iDefine = new Integer(0);

				// Descriptor layout: name, type, read-only flag, display order, then the enum
				// group and the check regex, each only if non-empty; e.g. an enum attribute with
				// group set and no regex gives five elements.
				Vector vecDetail = new Vector();
				vecDetail.add(strName);
				vecDetail.add(strType);
				vecDetail.add(fReadOnly);
				vecDetail.add(iDefine);
				if (strEnumGroup.length() != 0) {
					vecDetail.add(strEnumGroup);
				}
				if ( strCheckRegex.length() != 0) {
					vecDetail.add(strCheckRegex);
				}
				GetVectorAttrs().add(vecDetail);
			}
		}
	}

	/**
	 * Insert User Defined Object into GeneralPanal here. Make sure to add and remove the object -
	 * and properly set GridBagConstraints for it.
	 */
	protected void CreateAndPlaceUserDefinedObjects()
	{
		// no object to insert
	}
	
	protected void CancelClicked()
	{
	    super.CancelClicked();
	}
	
	protected boolean Valid()
	{
		String strName = new String();
		String strType = new String();
		String strEnumGroup = new String();
		Vector vecNames = new Vector();
		Vector vecTypes = new Vector();
		Vector vecEnumGroups = new Vector();

		for (int i=0; i<GetVectorAttrs().size(); i++)
		{
			Vector vecAttrs = (Vector)GetVectorAttrs().elementAt(i);
			strName = (String)vecAttrs.elementAt(0);
			strType = (String)vecAttrs.elementAt(1);
			Boolean fReadOnly = (Boolean)vecAttrs.elementAt(2);
			strEnumGroup = new String();
			// Index 4 holds the enum group when one exists; for an attribute with only a regex it
			// holds the regex, which is used only for enum types.
			if (vecAttrs.size() >= 5)
				strEnumGroup = (String)vecAttrs.elementAt(4);
			// Read-only attributes are left out, so no value is ever sent for them.
			if (!fReadOnly.booleanValue())
			{
				vecNames.addElement(strName);
				vecTypes.addElement(strType);
				vecEnumGroups.addElement(strEnumGroup);
			}
		}
		
		Hashtable htEdit = new Hashtable();
		Hashtable htCurrentValues = (Hashtable)GetVectorParams().elementAt(0);

		// The panel is walked in pairs: a component at an even index named after the attribute,
		// followed by its editor at i+1.
		for (int i=0; i<GetGeneralPanel().getComponentCount(); i += 2)
		{
			strName = GetGeneralPanel().getComponent(i).getName();
			if (strName!=null && vecNames.indexOf(strName)!= -1)
			{
	
				Object objNewValue = ((AutoDisplayPopup.PopupCollectable)GetGeneralPanel().getComponent(i+1)).GetValue();
				Object objOldValue = htCurrentValues.get(strName);

				// Values are compared as strings, so only changed fields go into htEdit; e.g. text
				// "5" against a stored 5 is not sent.
				if(!objNewValue.toString().equals(objOldValue.toString())) {
				    strType = vecTypes.elementAt(vecNames.indexOf(strName)).toString();
					if(strType.equals(Handler.ATTRTYPE_STRING) || strType.equals(Handler.ATTRTYPE_TEXT) || strType.equals(Handler.ATTRTYPE_DATE))
						htEdit.put(strName, objNewValue);
					else if(strType.equals(Handler.ATTRTYPE_INTEGER)) {
					    // An empty integer field is saved as 0; non-numeric text makes the Integer
					    // constructor throw NumberFormatException.
					    if(objNewValue.toString().length() == 0)
					        htEdit.put(strName, new Integer(0));
					    else
							htEdit.put(strName, new Integer(objNewValue.toString()));
					}
					else if(strType.equals(Handler.ATTRTYPE_DOUBLE)) {
						htEdit.put(strName, new Double(objNewValue.toString()));
					}
					else if(strType.equals(Handler.ATTRTYPE_BOOL)) {
						// Booleans are taken from the checkbox state rather than from GetValue.
						htEdit.put(strName, new Boolean(((JCheckBox)GetGeneralPanel().getComponent(i+1)).isSelected()));
					}
					else if(strType.equals(Handler.ATTRTYPE_ENUM))
					{
						String strEnumGroupName = vecEnumGroups.elementAt(vecNames.indexOf(strName)).toString();
						AgentEnum agentEnum = new AgentEnum(strEnumGroupName);
						// The combo box's selected index is mapped to the agent's value through
						// the attribute's enum group.
						int iSelection = ((JComboBox)GetGeneralPanel().getComponent(i+1)).getSelectedIndex();
						htEdit.put(strName, agentEnum.GetSelectedValue(iSelection));
					}
				}
			}
		}
		// No changes count as valid, with no call to the agent.
		if(htEdit.isEmpty())
			return true;
		else
		{

			int iResult = ObjectTools.SetAttributes(iOpRuleId, Handler.OBJECTTYPE_OPERULE, htEdit, consoleServices);
			if(iResult == 0) 
				return true;
			else if (iResult == 11)
			{
				// invalid attribute value
				SetRequestFocusOnFirstEditableField();
			}
			// Any nonzero result keeps the dialog open; only result 11 also moves focus to the
			// first editable field.
			return false;
		}
	}
	
	protected void OkClicked()
	{
		// With every field read-only there is nothing to save, so OK only closes.
		if (fAllReadOnly)
		{
			CloseWindow();
		}
		else if (Valid())
		{
			// If the node's GUI could not be updated in place, the whole selected pane is
			// refreshed instead.
			if(!UpdateConsoleNodeObjectGUI())
				consoleServices.RefreshCurrentlySelectedPane();
		    CloseWindow();			    
		}
	}
	
	private ConsoleNodeServices consoleServices;
	private Integer iOpRuleId;
	private boolean fIsEditing;
}

/*
 * Shows the editable attributes of one database object in a generic properties popup and writes
 * back only the changed values when OK is pressed. Both constructors store the object type, id,
 * console and editing flag before GetAttributes and CreateAndPlaceObjects run, then size and
 * center the window. Valid pairs each named component in the general panel with the editor after
 * it and compares the editor's value with the loaded parameters. It converts changed values by
 * attribute type and sends them in one ObjectTools.SetAttributes call. OkClicked closes the window
 * only after that succeeds, or at once when everything is read-only.
 */
package com.velrania.console.popup;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentEnum;
import com.velrania.console.utils.AgentEnumList;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.ObjectTools;

import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;

public class SimplePropertiesPopup extends DBObjectPropertiesPopup implements ActionListener
{

	protected ConsoleNodeServices consoleServices;
	protected String strObjectType;
	protected Integer iObjectId;
	protected boolean fIsEditing;

	public SimplePropertiesPopup(String strObject, Integer ObjectId, ConsoleNodeServices Console, boolean fEditing)
	{
        super(strObject, ObjectId, fEditing, Console);

        strObjectType = strObject;
        iObjectId = ObjectId;
        consoleServices = Console;
        fIsEditing = fEditing;

        GetAttributes();
        CreateAndPlaceObjects();

        pack();
        CenterWindow();
	}

	public SimplePropertiesPopup(String strObject, Integer ObjectId, ConsoleNodeServices Console, boolean fEditing, boolean fAllReadOnly)
	{
        super(strObject, ObjectId, fEditing, Console);

        strObjectType = strObject;
        iObjectId = ObjectId;
        consoleServices = Console;
        fIsEditing = fEditing;
        // Set before the popup is built, so GetAttributes and CreateAndPlaceObjects already see
        // the read-only choice.
        this.fAllReadOnly = fAllReadOnly;

        GetAttributes();
        CreateAndPlaceObjects();

        pack();
        CenterWindow();
	}

	/**
	 * Returns true when nothing changed or when the save returns 0. It returns false on any other
	 * result, which leaves the popup open.
	 */
	protected boolean Valid()
    {
		Vector AttrByName = new Vector();
		Vector AttrTypes = new Vector();
		Vector AttrEnums = new Vector();

		// We get full list of attributes to be able to get the type first
		for( int y = 0; y < GetVectorAttrs().size(); y++)
        {
            // Each attribute row holds the name at index 0, the type at 1 and a read-only Boolean
            // at 2. Only writable rows are kept, in three parallel vectors that share one index.
            Vector vDetails = (Vector)GetVectorAttrs().elementAt(y);
            String strAttr = (String)vDetails.elementAt(0);
            String strAttrType = (String)vDetails.elementAt(1);
            Boolean fIsRO = (Boolean)vDetails.elementAt(2);

            // Non-enum rows get an empty enum name.
            String strAttrEnumName = new String();
			// an enum row's name is in the fifth column, with or without a check regex after it
			if ( strAttrType.equals(Handler.ATTRTYPE_ENUM) && vDetails.size() >= 5 )
				{
					strAttrEnumName = (String)vDetails.elementAt(4);
				}
            if (fIsRO == false)
            	{
            		AttrByName.addElement(strAttr);
            		AttrTypes.addElement(strAttrType);
            		AttrEnums.addElement(strAttrEnumName);
            	}
        }

		Hashtable hValues = new Hashtable();
		// Current values come from the first params table only, and each edited value is compared
		// with it by string form.
		Hashtable hParams = (Hashtable)this.GetVectorParams().elementAt(0);

        // Validate data - only modifiable attributes
        for(int i = 0; i < this.GetGeneralPanel().getComponentCount(); i=i+2)
        {
            // The general panel is read in pairs by stepping two at a time: the named component at
            // i and its editor at i+1. Components whose name is not a writable attribute are
            // skipped.
            String strName = this.GetGeneralPanel().getComponent(i).getName();

            if( strName != null && AttrByName.indexOf(strName) != -1)
            {
                PopupCollectable editComp = (PopupCollectable)this.GetGeneralPanel().getComponent(i+1);
                Object oValue = editComp.GetValue();

                Object oParamValue =  hParams.get(strName);
                // Unchanged values are left out, so an edit that restores the original text sends
                // nothing.
                if ( oValue.toString().equals(oParamValue.toString()) == false )
                {
                    // find corresponding attribute type on record
                    String strAttrType = (AttrTypes.elementAt(AttrByName.indexOf(strName))).toString();
                    if (strAttrType.equals(Handler.ATTRTYPE_STRING) || strAttrType.equals(Handler.ATTRTYPE_TEXT) || strAttrType.equals(Handler.ATTRTYPE_DATE))
                    {
                        hValues.put(strName, oValue);
                    }
                    else
                    if (strAttrType.equals(Handler.ATTRTYPE_INTEGER))
                    {
                    	// An emptied number field is saved as zero: "" becomes Integer 0, while
                    	// "42" becomes 42.
                    	if (oValue.toString().length() == 0)
                    		hValues.put(strName, new Integer(0));
                    	else
                    		hValues.put(strName, new Integer(oValue.toString()));

                    }
                    else
                    if (strAttrType.equals(Handler.ATTRTYPE_DOUBLE))
                    {
                    	if (oValue.toString().length() == 0)
                    		hValues.put(strName, new Double(0));
                    	else
                    		hValues.put(strName, new Double(oValue.toString()));
                    }
                    else
                    if (strAttrType.equals(Handler.ATTRTYPE_BOOL))
                    {
                        JCheckBox cb = (JCheckBox)this.GetGeneralPanel().getComponent(i+1);
                        hValues.put(strName, new Boolean(cb.isSelected()));
                    }
                    else
                    if (strAttrType.equals(Handler.ATTRTYPE_ENUM))
                    {
                    	JComboBox cb = (JComboBox)this.GetGeneralPanel().getComponent(i+1);
						// The combo box's selected index is turned into the stored value through
						// the agent enum named for this attribute.
						Integer iEnum = cb.getSelectedIndex();
						String strType = AttrEnums.elementAt(AttrByName.indexOf(strName)).toString();
						AgentEnum enumList = AgentEnumList.GetAgentEnum(strType);
						hValues.put(strName, enumList.GetSelectedValue(iEnum.intValue()));
                    }
                }
            }
        }
        if ( hValues.isEmpty() == false )
        {
   			// All changed attributes go to the agent in one call.
   			int iRes = ObjectTools.SetAttributes(iObjectId, strObjectType, hValues, consoleServices);
   			// 0: no error, 11: invalid data
   			if(iRes == 0)
   				return true;
   			else
			if ( iRes == 11 )
	   		{
	   			// On invalid data, focus moves to the first editable field so the user can correct
	   			// it.
	   			SetRequestFocusOnFirstEditableField();
	   			return false;
   			}
   			else
   			{
   				return false;
   			}
        }
        return true;
    }

    protected void OkClicked()
    {
    	// Read-only popups skip validation and saving and simply close. Otherwise, when
    	// UpdateConsoleNodeObjectGUI returns false, the whole selected pane is refreshed instead.
    	if ( fAllReadOnly == false )
    	{
        	// 1. Validate and set attributes
        	if (!Valid() )
        	{
        		// Attributes validation failed
        		return;
        	}

        	// 2. Update visual representation in ConsoleNodeGUI if necessary
        	if ( UpdateConsoleNodeObjectGUI() == false )
        		consoleServices.RefreshCurrentlySelectedPane();
    	}
		// Reached only after a successful save or when nothing is editable; a failed Valid returns
		// above and keeps the window open.
		CloseWindow();
    }

}

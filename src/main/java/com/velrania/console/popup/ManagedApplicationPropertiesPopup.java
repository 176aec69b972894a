/*
 * Validates and saves the edits made in a managed application's properties popup. Valid walks the
 * general panel's label/value component pairs, keeps only writable attributes, converts each
 * changed value by its attribute type and gathers the results in a table. It blocks the save in
 * two cases, both after a change other than notes or license count: the application is related to
 * a protected application, or its name or file name is empty. Otherwise the table is sent through
 * ObjectTools.SetAttributes. OkClicked runs Valid and closes the window only when it returns true.
 */
package com.velrania.console.popup;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentEnum;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.ObjectTools;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;

class ManagedApplicationPropertiesPopup extends SimplePropertiesPopup
{
    public ManagedApplicationPropertiesPopup(String sObjType, Integer iId, ConsoleNodeServices the_ConsoleServices, boolean isCreationWizard)
    {
        super(sObjType, iId, the_ConsoleServices, isCreationWizard);
    }

    // IsApplicationAssociatedToProtectedList
    private boolean IsApplicationAssociatedToProtectedList()
    {
    	AgentXmlProxy simpleproxy = consoleServices.GetAgentProxy();
    	boolean bRet = false;

        Hashtable parameters = new Hashtable();
        parameters.put(Handler.DB_PARAM_OBJECTTYPE,    Handler.OBJECTTYPE_MANAGEDAPPLICATION);
        parameters.put(Handler.DB_PARAM_TYPE,            Handler.OBJECTTYPE_MANAGEDAPPLICATION);
        parameters.put(Handler.DB_PARAM_OBJECTID,        iObjectId);
    	parameters.put(Handler.DB_PARAM_RELNAME ,        Handler.DB_RELATION_APPLICATIONAPPLISTS);
    	
        if (simpleproxy.PerformAction(Handler.DB_ACTNAME_OBJECT_GETRELATEOBJECTS, parameters))
        {
            Vector vect = simpleproxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);        	
            if(vect != null)
            {
            	int i = 0;
            	while(!bRet && i < vect.size())
            	{
            		Hashtable ht = (Hashtable) vect.elementAt(i);
            		String sType = (String) ht.get(Handler.DB_PARAM_TYPE);
            		bRet = sType.equals(Handler.OBJECTTYPE_PROTECTEDAPPLICATION);
            		i++;
            	}
            }
        }
       	return bRet;
    }
    
    // Valid
    protected boolean Valid()
    {
        Vector vecNames       = new Vector();
        Vector vecTypes       = new Vector();
        Vector vecEnumValues = new Vector();
        Hashtable values      = new Hashtable();
        String   name         = new String ();
        String sFileName        = "";
        String sDisplayName        = "";
        int iValuesChanged = 0;
        
        //Setup our arrays with the name, type attributes.
    	for (int i = 0; i < this.GetVectorAttrs().size(); i++)
    	{	    
    		// Each attribute entry is a Vector with the name at index 0, the type at 1 and the
    		// read-only flag at 2. For enum attributes only, index 4 holds the enum definition
    		// string.
    		Vector vecAttrs            = (Vector) this.GetVectorAttrs().elementAt(i);
    		String attrName            = (String) vecAttrs.elementAt(0);
    		String attrType            = (String) vecAttrs.elementAt(1);
    		Boolean bReadOnly = (Boolean) vecAttrs.elementAt(2);
    		String sEnumValues         = new String ();
    		if(attrType.equals(Handler.ATTRTYPE_ENUM))
    		{
    			sEnumValues            = (String) vecAttrs.elementAt(4);
    		}
    		// Only writable attributes are added, so the three vectors stay aligned by index.
    		// vecNames.indexOf(name) then finds the matching type and enum string.
    		if(!bReadOnly)
            {
            	vecNames.addElement  (attrName);
            	vecTypes.addElement  (attrType);
            	vecEnumValues.addElement(sEnumValues);
            }		            	
    	}
    	
    	//Get the original data into easy to work with variables.
    	Hashtable originalData = (Hashtable)this.GetVectorParams().elementAt(0);

    	// Place all information in the value hashtable (components come as label/value pairs)
    	for(int i = 0; i < GetGeneralPanel().getComponentCount(); i += 2)
    	{
    	    name = GetGeneralPanel().getComponent(i).getName();
    	    Object attrValue, origValue;

    	    // Unnamed components and components of read-only attributes are skipped, so they are
    	    // never compared or saved.
    	    if(name != null && vecNames.indexOf(name) != -1)
    		{
    	    	attrValue  = ((AutoDisplayPopup.PopupCollectable) GetGeneralPanel().getComponent(i + 1)).GetValue();    	        	    
    	        origValue = originalData.get(name);
    	        
    	        //Check if are the file name or display change as it will make the application not available.
    	        if (name.equals("_DB_ATTR_APPLICATION_FILENAME_"))
    	        	sFileName = attrValue.toString();
    	        if (name.equals("_DB_ATTR_NAME_"))
    	        	sDisplayName = attrValue.toString();
    	        
    	        // Changes are found by comparing string forms, so Integer 5 and "5" count as
    	        // equal. Both the current and the original value must be non-null.
    	        if (!(attrValue.toString().equals(origValue.toString())))
    	        {
    	        	//the notes and the licence number can be change even if the application is associated to protected list.
    	        	if (! (name.equals("_DB_ATTR_APPLICATION_NOTES_") || name.equals("_DB_ATTR_APPLICATION_LICENSECOUNT_")))
    	        		iValuesChanged++;
    	        	String sAttributeType = vecTypes.elementAt(vecNames.indexOf(name)).toString();

    	            if (sAttributeType.equals(Handler.ATTRTYPE_STRING)     ||
    	                    sAttributeType.equals(Handler.ATTRTYPE_TEXT) ||
    	                    sAttributeType.equals(Handler.ATTRTYPE_DATE))
    	            {
    	            	values.put(name, attrValue);
    	            }
    	            else if (sAttributeType.equals(Handler.ATTRTYPE_INTEGER))
    	            {
    	            	// Integer and double values are parsed from the displayed text. Text that
    	            	// is not a number throws NumberFormatException out of Valid.
    	            	values.put(name, new Integer(attrValue.toString()));
    	            }
    	            else if (sAttributeType.equals(Handler.ATTRTYPE_DOUBLE))
    	            {
    	            	values.put(name, new Double(attrValue.toString()));
    	            }
    	            else if (sAttributeType.equals(Handler.ATTRTYPE_ENUM))
    	            {
    	            	String sEnumValues = vecEnumValues.elementAt(vecNames.indexOf(name)).toString();
    	            	AgentEnum e = new AgentEnum(sEnumValues);
    	            	// For enums the saved value comes from the combo box's selected index
    	            	// mapped through an AgentEnum built from the attribute's definition
    	            	// string, not from the shown text.
    	            	values.put(name, e.GetSelectedValue(((JComboBox) GetGeneralPanel().getComponent(i + 1)).getSelectedIndex()));
    	            }
    	            else if (sAttributeType.equals(Handler.ATTRTYPE_USERCOMBO))
    	            {
    	            	values.put(name, attrValue);
    	            }
    	            else if (sAttributeType.equals(Handler.ATTRTYPE_BOOL))
    	            {
        	            JCheckBox check = (JCheckBox) GetGeneralPanel().getComponent(i + 1);
    	            	values.put(name, new Boolean(check.isSelected())); 	        	            	
    	            }
    	        }
    	    }
    	}
    	// With only notes or license-count edits, iValuesChanged stays 0 and the save proceeds
    	// without the agent query or the name checks.
    	if(iValuesChanged!=0)
    	{
    		if (IsApplicationAssociatedToProtectedList() )
    		{
    			OptionPane.ShowMessageDialog(GetConsole(), 
    					WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
    					WidgetLocale.Lookup("_MESSAGEBOX_MODIF_IMPOSSIBLE_"),
    					OptionPane.ERROR_MESSAGE);
    			return false;
    		}
    		if(sDisplayName.equals("")|| sFileName.equals(""))
    		{
    			OptionPane.ShowMessageDialog(GetConsole(), 
    					WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
    					WidgetLocale.Lookup("_MESSAGEBOX_UDAPPLICATION_MISSINGDATA_"),
    					OptionPane.ERROR_MESSAGE);
    			return false;
    		}
    	}
    	if(!values.isEmpty())
    	{
        	int iResult = ObjectTools.SetAttributes(this.iObjectId, com.velrania.console.utils.Handler.OBJECTTYPE_MANAGEDAPPLICATION, values, consoleServices);
            	    
        	// Code 11 moves focus back to the first editable field before keeping the popup open;
        	// every other nonzero code keeps it open without that.
        	if(iResult == 11)
        	{
        	    SetRequestFocusOnFirstEditableField();
        	    return false;
        	}
        	else if(iResult != 0)
        		return false;
    	}
    	return true;
    }
    
    protected void OkClicked()
    {
        if(Valid())
        {
        	// If updating the node's GUI returns false, the selected pane is refreshed instead.
        	// The window closes either way.
        	if(!UpdateConsoleNodeObjectGUI())
        		consoleServices.RefreshCurrentlySelectedPane();
            CloseWindow();
        }
    }
}
// end ManagedApplicationPropertiesPopup

package com.velrania.console.popup;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentEnum;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckLicensesRights;
import com.velrania.console.utils.CollectableComboBox;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.ObjectTools;
import com.velrania.console.utils.ObjectTypeAttr;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;

/**
 * Class to display generic properties window.
 */
public class TransferWindowPropertiesPopup extends DBObjectPropertiesPopup implements ActionListener
{
    /**
     * Constructor.
     * 
     * @param strObjectType Type of object to display properties for.
     * @param iObjectId Id of object to display properties for.
     * @param consoleServices Console services object
     */
    public TransferWindowPropertiesPopup(String strObjectType, Integer iObjectId, ConsoleNodeServices consoleServices, boolean fIsEditing)
    {
        super(strObjectType, iObjectId, fIsEditing, consoleServices);
        
        // These fields are assigned after super returns, so they are only available once the base
        // constructor has finished.
        this.fIsEditing = fIsEditing;
        
        // Save object type
        this.strObjectType = strObjectType;
        
        // Save object id
        this.iObjectId = iObjectId;
        
        this.consoleServices = consoleServices;
        
        // Populate the attributes, type and values data
        GetAttributes();
        
        // Create the popup GUI objects
        CreateAndPlaceObjects();
        
        // Resize window
        pack();
        
        // Center relative to the parent window
        CenterWindow();
        
        //IsShareable checkbox should be disabled depending the transfer window direction
        CollectableComboBox directionCombo = (CollectableComboBox) GetPopupElementByName("_DB_ATTR_TW_WINDOWDIRECTION_");
        // The listener is attached after the window is built. The direction combo and the
        // IsShareable checkbox must therefore exist among the popup elements, or the casts and
        // calls here fail.
        directionCombo.setActionCommand(EVENT_COMBO_DIRECTION_CHANGED);
        directionCombo.addActionListener(this);
        
        // Get the IsShareable checkbox to enable/disable depending the combo direction value.
        cbIsShareable = (CollectableCheckBox) GetPopupElementByName("_DB_ATTR_TW_ISSHAREABLE_");
        // Setting the combo's initial selection fires no event, so the checkbox state is applied
        // once here by hand.
        handleComboDirectionChanged(directionCombo);
    }
    
    /**
     * Disables to single independant TW when direction is multicast. And enable when it is not.
     * 
     * @param directionCombo The combobox
     */
    private void handleComboDirectionChanged(CollectableComboBox directionCombo)
    {
    	// If transfer window direction set to multicast, single/independant TW can't be used
        String strComboDirectionSelected = directionCombo.getSelectedItem().toString();
        // The comparison uses the localized display text, so the combo items must come from the
        // same WidgetLocale lookup.
        String strDirectionMulticast = WidgetLocale.Lookup("_DB_TRANSWINDIR_MULTICAST_");
        if(strComboDirectionSelected.equals(strDirectionMulticast))
        {
        	// The checkbox is unchecked before it is disabled, so a multicast window can never
        	// keep a stale shareable value.
        	cbIsShareable.setSelected(false);
        	cbIsShareable.setEnabled(false);
        }
        else
        	cbIsShareable.setEnabled(true);
    }
    
    /**
     * Called when user does something.
     * 
     * @param event Event for which this method is called.
     */
    @Override
    public void actionPerformed(ActionEvent event)
    {
        String strAction = event.getActionCommand();
        if(strAction.equals(EVENT_COMBO_DIRECTION_CHANGED))
        {
        	// Only the direction combo uses this command; every other action goes to the base
        	// handler.
        	handleComboDirectionChanged((CollectableComboBox) event.getSource());
        }
        else
        	super.actionPerformed(event);
    }
    
    /**
     * Get attributes for this object.
     */
    @Override
    protected void GetAttributes(String strObjectClass)
    {
        // Get the agent proxy
        AgentXmlProxy agentProxy = consoleServices.GetAgentProxy();
        
        // Create the vector that will contain attribute data.
        SetVectorAttrs(new Vector<Object>());
        
        // Get database attribute types.
        Vector<Object> objectTypeAttrs = consoleServices.GetObjectTypeAttributes(strObjectType);
        if (objectTypeAttrs != null)
        {
            // Create vector of attributes and fill in with database data
            for (int i = 0; i < objectTypeAttrs.size(); i ++)
            { 
                ObjectTypeAttr objectTypeAttr = (ObjectTypeAttr)objectTypeAttrs.elementAt(i);
                
                // Create attribute vector
                Vector<Object> attr = new Vector<Object>();
                
                // Attribute Name
                attr.add(objectTypeAttr.strName);
                
                // Attribute type such as Boolean, String, Enumeration,...
                String strAttrType = objectTypeAttr.strAttrType;
                attr.add(strAttrType);
                
                // Read-only flag
                if(fIsEditing && objectTypeAttr.strName.equals("_DB_ATTR_TW_WINDOWDIRECTION_"))
                    attr.add(new Boolean(true));
                else
                    attr.add(objectTypeAttr.fReadOnly);
                
                // Display order
                attr.add(objectTypeAttr.iDisplayOrder);
                
                // Enumeration group
                if (strAttrType.equals(Handler.ATTRTYPE_ENUM))
                    attr.add(objectTypeAttr.strEnumGroup);
                
                // Check regex (check expression)
                String strCheckRegex = objectTypeAttr.strCheckRegex;
                // strCheckRegex must not be null, and an empty regex adds no element.
                if (strCheckRegex.length()!=0 )
                {
                    attr.add(strCheckRegex);
                }
                
                // Add attribute to vector
                GetVectorAttrs().add(attr);
            }
            
        }
        
        // Create hashtable to store parameters
        Hashtable<String, Object> paramsTable = new Hashtable<String, Object>();
        paramsTable.put(Handler.DB_PARAM_OBJECTCLASS, strObjectClass);
        paramsTable.put(Handler.DB_PARAM_OBJECTTYPE, strObjectType);
        paramsTable.put(Handler.DB_PARAM_OBJECTID, iObjectId);
        
        // If the call fails, the vector params are left unset, and OkClicked then has no original
        // values to compare against.
        if (agentProxy.PerformAction(Handler.DB_ACTNAME_OBJECT_GETATTR, paramsTable))
        {
            // Get the agent database vector as result
            @SuppressWarnings("unchecked")
            Vector<Object> results2 = (Vector<Object>)agentProxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
            SetVectorParams(results2);
        }
        
        Object[] results = null;
    }
    
    /**
     * Called when user presses Ok.
     */
    @Override
    protected void OkClicked()
    {
        // Create a vector of attributes (names, types and enums) to update
        Vector<String> vectorAttributeNamesToUpdate = new Vector<String>();
        Vector<String> vectorAttributeTypes = new Vector<String>();
        Vector<String> vectorEnumGroups = new Vector<String>();
        // The three vectors are filled in step, so one index refers to the same attribute in each.
        // Read-only attributes are skipped entirely.
        for (int i = 0; i < GetVectorAttrs().size(); i ++)
        {
            Vector<?> vectorAttrs = (Vector<?>)GetVectorAttrs().elementAt(i);
            String strAttributeName = (String)vectorAttrs.elementAt(0);
            String strAttrType = (String)vectorAttrs.elementAt(1);
            Boolean fReadOnly = (Boolean)vectorAttrs.elementAt(2);
            String strEnumGroup = new String();
            if (strAttrType.equals(Handler.ATTRTYPE_ENUM))
                strEnumGroup = (String)vectorAttrs.elementAt(4);
            if (!fReadOnly)
            {
                vectorAttributeNamesToUpdate.addElement(strAttributeName);
                vectorAttributeTypes.addElement(strAttrType);
                vectorEnumGroups.addElement(strEnumGroup);
            }
        }

        // Create a hashtable to store the name/value pairs of attributes to update
        Hashtable<String, Object> hashtableAttributesToUpdate = new Hashtable<String, Object>();
        
        // Get the current attributes values (original values before any modification)
        @SuppressWarnings("unchecked")
        Hashtable<String, Object> hashtableOriginalValues = (Hashtable<String, Object>)GetVectorParams().elementAt(0);
        
        // Get all GUI components (attribute zones)
        Component generalPanelComponent;
        // The general panel holds pairs: an even index is the label named after the column, and
        // the next index is its editor.
        int nComponentDelta = 2;
        for (int i = 0; i < GetGeneralPanel().getComponentCount(); i += nComponentDelta)
        {
            // Get current column name
            generalPanelComponent = GetGeneralPanel().getComponent(i);
            String strColumnName = generalPanelComponent.getName();
            
            // If the column is editable (in vector of attr. names to update),
            // save name/value in hashtable.
            if (vectorAttributeNamesToUpdate.indexOf(strColumnName) != -1)
            {
                // Get the popup collectable component for the current attribute/column name
                generalPanelComponent = GetGeneralPanel().getComponent(i + 1);
                // Get value
                Object objectAttributeValue = ((PopupCollectable)generalPanelComponent).GetValue();
                // Get original value
                Object objectOriginalValue = hashtableOriginalValues.get(strColumnName);
                
                // Check for transfer window direction
                if(strColumnName.equals("_DB_ATTR_TW_WINDOWDIRECTION_"))
                {
                    // if direction is multicast and license disabled, display an error to the user
                    String strDirectionMulticast = WidgetLocale.Lookup("_DB_TRANSWINDIR_MULTICAST_");
                    if(objectAttributeValue.equals(strDirectionMulticast) && !CheckLicensesRights.CheckLicense(consoleServices, Handler.DB_LICENSEFEATURE_MULTICAST))
                    {
                        OptionPane.ShowMessageDialog(consoleServices,
                                WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                                WidgetLocale.Lookup("_MESSAGEBOX_FEATURELICENSE_DISABLED_"),
                                OptionPane.ERROR_MESSAGE);
                        // Restoring the original value makes the change check below see no
                        // difference, so the direction is not sent. The other changes are still
                        // saved.
                        objectAttributeValue = objectOriginalValue;
                    }
                }
                
                // If there is a change in value, update
                if (!objectAttributeValue.toString().equals(objectOriginalValue.toString()))
                {
                    // Get attribute type
                    String type = vectorAttributeTypes.elementAt(vectorAttributeNamesToUpdate.indexOf(strColumnName)).toString();
                    
                    // If type is string, text or date, add string value into hashtable
                    if (type.equals(Handler.ATTRTYPE_STRING) || type.equals(Handler.ATTRTYPE_TEXT) || type.equals(Handler.ATTRTYPE_DATE))
                        hashtableAttributesToUpdate.put(strColumnName, objectAttributeValue);
                    else if (type.equals(Handler.ATTRTYPE_INTEGER))
                        hashtableAttributesToUpdate.put(strColumnName, new Integer(objectAttributeValue.toString()));
                    else if (type.equals(Handler.ATTRTYPE_DOUBLE))
                        hashtableAttributesToUpdate.put(strColumnName, new Double(objectAttributeValue.toString()));            
                    else if (type.equals(Handler.ATTRTYPE_BOOL))
                    {
                        // Add SELECTED or NOT boolean value into hashtable
                        JCheckBox checkBox = (JCheckBox)GetGeneralPanel().getComponent(i + 1);
                        // The saved boolean comes from the checkbox state itself rather than from
                        // the collected value.
                        hashtableAttributesToUpdate.put(strColumnName, new Boolean(checkBox.isSelected()));
                    }
                    else if (type.equals(Handler.ATTRTYPE_ENUM))
                    {
                        String strEnumGroup = vectorEnumGroups.elementAt(vectorAttributeNamesToUpdate.indexOf(strColumnName)).toString();
                        AgentEnum agentEnum = new AgentEnum(strEnumGroup);
                        // Get current item selected (displayed) from combo
                        JComboBox comboBox = (JComboBox)GetGeneralPanel().getComponent(i + 1);
                        // The combo index maps to the enum value by position, so the combo items
                        // must be in the same order as the enum group.
                        int index = comboBox.getSelectedIndex();
                        // Get item value from its name  
                        hashtableAttributesToUpdate.put(strColumnName, agentEnum.GetSelectedValue(index));
                        // Note that we save the value to db, never the displayed name.
                    }
                }
            }
        }
        // Get the total number of modifications
        int iAttrNb = hashtableAttributesToUpdate.size();
        
        // If nothing to update, close the window
        if (iAttrNb == 0)
        {
            // The agent is not called when nothing changed.
            CloseWindow();
            return;
        }

        // Set the modified attributes
        int iRes = ObjectTools.SetAttributes(iObjectId, strObjectType, hashtableAttributesToUpdate, consoleServices);
        
        // Check result
        if (iRes == 0)
        {
            // Success, update the GUI
            if (!UpdateConsoleNodeObjectGUI())
                consoleServices.RefreshCurrentlySelectedPane();
        }
        else if (iRes == 11)
        {
            // Invalid attributes
            SetRequestFocusOnFirstEditableField();
            // The window stays open so the user can correct the fields.
            return;
        }
        else
        {
            // Something bad happened, inform the user.
            OptionPane.ShowMessageDialog(consoleServices, 
                    WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                    WidgetLocale.Lookup("_ERRORCODE_" + iRes + "_"),
                    OptionPane.ERROR_MESSAGE);
        }

        // Destroy this window.
        CloseWindow();
    }
    
    /**
     * Store a direct reference to the single (!=multicast) checkbox to enable/disable it directly.
     */
    protected CollectableCheckBox cbIsShareable = null;
    /**
     * The object type of the DB object.
     */
    protected String strObjectType;
    /**
     * The id of the DB object.
     */
    protected Integer iObjectId;
    /**
     * The console services object.
     */
    protected ConsoleNodeServices consoleServices;
    /**
    * Determine if Edition (true) or Creation(false)
    */
    private boolean fIsEditing;
    /**
     * Action command of the direction combo.
     */
    private static final String EVENT_COMBO_DIRECTION_CHANGED = "event_combo_direction_changed";
}

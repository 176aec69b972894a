/*
 * Lets the user create or edit one device-to-user assignment, opened either on a device (to pick a
 * user) or on a user (to pick a device). The constructor calls Initialisation, which describes
 * three fields and, when editing, reads the stored assignment to set iSelectedId, strOldRelation
 * and fOldAutoUpdate; those values then preset the relation combo and auto-update checkbox. The
 * choose button opens a single-selection SelectObjectPopup that writes iSelectedId and the name
 * field. OkClicked may ask the server to check the relation, creates the relation for a new
 * assignment, and sends only changed attributes before refreshing the pane and closing.
 */
package com.velrania.console.popup;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentEnumList;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CollectableComboBox;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.ObjectTools;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Hashtable;
import java.util.Vector;

/**
 The class DeviceUserAssignmentPopup manages assignments between devices and users.
 */
public class DeviceUserAssignmentPopup extends AutoDisplayPopup implements ItemListener
{
    /**
     * Parent object the popup was opened on; strObjectType decides whether it is the device or the
     * user side of the relation.
     */
    private ConsoleNodeServices consoleServices;
    private Integer iObjectId;
    private String strObjectType;
    /**
     * Id of the stored assignment, used only when editing to read its current attributes.
     */
    private Integer iAssignId;

    /**
     Constructor of class DeviceUserAssignmentPopup.
     Displays and edits an assigned user on a device or an assigned device on a user.
     @param iObjectId Id of the assigned parent object.
     @param strObjectType Object type of the assigned parent object.
     @param fIsEditing True if a object is edited, false if a new object is created.
     @param iAssignId Id of the user device assignment.
     */
    public DeviceUserAssignmentPopup(ConsoleNodeServices consoleServices, Integer iObjectId, String strObjectType, boolean fIsEditing, Integer iAssignId)
    {
        // The base class gets empty attribute and value vectors; Initialisation supplies the real
        // ones through SetVectorAttrs and SetVectorParams before CreateAndPlaceObjects lays out
        // the widgets.
        super(new Vector(), new Vector(), consoleServices);

        this.iObjectId = iObjectId;
        this.strObjectType = strObjectType;

        // Field initializers run before this body, so this assignment sticks, and Initialisation
        // reads it to decide whether to query the server.
        this.fIsEditing = fIsEditing;

        this.consoleServices = consoleServices;

        this.iAssignId = iAssignId;

        // The parent type picks the title and layout key; in both branches Initialisation must
        // come first because it provides the field definitions that CreateAndPlaceObjects uses.
        if ( this.strObjectType.equals(Handler.OBJECTTYPE_DEVICE) )
        {
            setTitle(WidgetLocale.Lookup("_WINTITLE_USERDEVICE_POPUP_"));
            Initialisation();
            CreateAndPlaceObjects("_POPUP_RELATIONDEVICEUSER_");
        }
        else
        {
            setTitle(WidgetLocale.Lookup("_WINTITLE_DEVICEUSER_POPUP_"));
            Initialisation();
            CreateAndPlaceObjects("_POPUP_RELATIONUSERDEVICE_");
        }

        // Looks up the same field name that Initialisation declared for the name row: the user
        // name on a device, "UserDeviceName" on a user.
        if ( strObjectType.equals(Handler.OBJECTTYPE_DEVICE) )
            textName = (CollectableTextAndButton) GetPopupElementByName(Handler.DB_PARAM_USERNAME);
        else
            textName = (CollectableTextAndButton) GetPopupElementByName("UserDeviceName");

        // For a new assignment the text cannot be typed, so a name can only come from the choose
        // dialog.
        if ( fIsEditing )
            textName.Set(false);
        else
            textName.setEditable(false);
        
        cbAutoUpdate = (CollectableCheckBox) GetPopupElementByName("DisabledAutoUpdate");
        comboRelation = (CollectableComboBox) GetPopupElementByName(Handler.DB_PARAM_RELNAME);
        // The listener is attached before the combo is preset, so itemStateChanged also sees the
        // initial selection if it changes the item.
        comboRelation.addItemListener(this);

        // These are either the defaults (auto-update on, primary relation) or the values
        // Initialisation read from the stored assignment.
        cbAutoUpdate.setSelected(fOldAutoUpdate);
        comboRelation.setSelectedItem(WidgetLocale.Lookup(strOldRelation));
        // Same rule as itemStateChanged: auto-update stays cleared and locked unless the relation
        // is primary.
        if ( !strOldRelation.equals("_REL_PRIMARY_") )
        {
            cbAutoUpdate.setSelected(false);
            cbAutoUpdate.setEnabled(false);
        }

        pack();
        CenterWindow();

        // A new assignment starts with OK disabled; actionPerformed enables it once the name field
        // has text.
        SetIsOkButtonEnabled(fIsEditing);
    }

    /**
     Function called in constructor to initialize needed values form the server.
     */ 
    public void Initialisation()
    {
        // Each field row is a Vector of name, attribute type, a Boolean, 1-based row position,
        // then type-specific extras: command, icon and tooltip for the text-and-button row, the
        // enum name for the combo row.
        Vector vectorField = new Vector();
        Hashtable tableEntry = new Hashtable();
        // Post-increment numbers the rows 1, 2, 3: name, relation, auto-update.
        int iLineId = 1;

        Vector vectorLine = new Vector();
        if ( strObjectType.equals(Handler.OBJECTTYPE_DEVICE) )
            vectorLine.add(Handler.DB_PARAM_USERNAME);
        else
            vectorLine.add("UserDeviceName");
        vectorLine.add(new String(Handler.ATTRTYPE_TEXTANDBUTTON));
        vectorLine.add(new Boolean(false));
        vectorLine.add(new Integer(iLineId++));
        if ( strObjectType.equals(Handler.OBJECTTYPE_DEVICE) )
        {
            vectorLine.add(EVENT_CHOOSE);
            vectorLine.add("user/user_plus.gif");
            vectorLine.add("_TOOLTIP_SELECT_EXISTINGUSER_");
        }
        else
        {
            vectorLine.add(EVENT_CHOOSE);
            vectorLine.add("device/client_plus.gif");
            vectorLine.add("_TOOLTIP_SELECT_EXISTINGDEVICE_"); 
        }
        vectorField.add(vectorLine);

        vectorLine = new Vector();
        vectorLine.add(Handler.DB_PARAM_RELNAME);
        vectorLine.add(new String(Handler.ATTRTYPE_ENUM));
        vectorLine.add(new Boolean(false));
        vectorLine.add(new Integer(iLineId++));
        vectorLine.add(Handler.DB_PARAM_ENUMUSERDEVICERELATION);
        vectorField.add(vectorLine);

        vectorLine = new Vector();
        vectorLine.add("DisabledAutoUpdate");
        vectorLine.add(new String(Handler.ATTRTYPE_BOOL));
        vectorLine.add(new Boolean(false));
        vectorLine.add(new Integer(iLineId++));
        vectorField.add(vectorLine);

        SetVectorAttrs(vectorField);

        Vector vectorValues = new Vector();
        // Only an edit of an existing assignment (non-zero id) reads server data; otherwise one
        // empty Hashtable is the single value row, so every field starts blank.
        if ( fIsEditing && (iAssignId.intValue() != 0) )
        {
            Hashtable params = new Hashtable();
            params.put(Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_USERDEVICEASSIGNS);
            params.put(Handler.DB_PARAM_OBJECTID, iAssignId);


            AgentXmlProxy XmlProxy = GetConsole().GetAgentProxy();
            if ( XmlProxy.PerformAction(Handler.DB_ACTNAME_OBJECT_GETATTR, params) )
            {
                // Only the first returned row is used.
                vectorValues = XmlProxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
                if ( vectorValues != null )
                {
                    Hashtable hashElement = (Hashtable)vectorValues.elementAt(0);
                    if ( strObjectType.equals(Handler.OBJECTTYPE_DEVICE) )
                        iSelectedId = (Integer) hashElement.get(Handler.DB_PARAM_USERID);
                    else
                    {
                        iSelectedId = (Integer) hashElement.get(Handler.DB_PARAM_DEVICEID);
                        // Moves the device name under "UserDeviceName" so the value row key
                        // matches the field name declared for the name row.
                        hashElement.put("UserDeviceName",(String) hashElement.get(Handler.DB_PARAM_DEVICENAME));
                        hashElement.remove(Handler.DB_PARAM_DEVICENAME);
                    }
                    // These old values are later compared in OkClicked so only changed attributes
                    // are sent.
                    strOldRelation = (String) hashElement.get(Handler.DB_PARAM_RELNAME);
                    fOldAutoUpdate = (Boolean) hashElement.get("DisabledAutoUpdate");
                }
                SetVectorParams(vectorValues);
            }
            params = null;
        }
        else
            vectorValues.add(tableEntry);
        // If the server call failed, the empty vector is passed here.
        SetVectorParams(vectorValues);
    }


// Event Management definitions
    /**
     Event called when comboRelation was changed.
     @param itemevent Event object. 
     */
    public void itemStateChanged(ItemEvent itemevent)
    {
        // The combo shows translated names, so the selection is compared with the translated
        // primary label; choosing primary re-enables the checkbox but does not tick it again.
        if ( itemevent.getItemSelectable() == comboRelation )
        {
            if ( !((String)comboRelation.getSelectedItem()).equals(WidgetLocale.Lookup("_REL_PRIMARY_")) )
            {
                cbAutoUpdate.setSelected(false);
                cbAutoUpdate.setEnabled(false);
            }
            else
            {
                cbAutoUpdate.setEnabled(true);
            }
        }
    }

    /**
     * Command attached to the name row's button in Initialisation and matched in actionPerformed.
     */
    public static final String EVENT_CHOOSE = "event_choose";

    /**
     Callback for choose button clicked.
     @param actionevent Event object.
     */
    public void actionPerformed(ActionEvent actionevent)
    {
        if ( actionevent.getActionCommand().equals(EVENT_CHOOSE) )
        {
            if ( strObjectType.equals(Handler.OBJECTTYPE_DEVICE) )
            {
                // On a device the user picks one user (users or user groups are offered);
                // SaveUserInput takes only the first selected row's id and name.
                new SelectObjectPopup(GetConsole(),
                                      iObjectId,
                                      strObjectType,
                                      Handler.OBJECTTYPE_USER, 
                                      Handler.OBJECTTYPE_USERGROUP,
                                      "_WINTITLE_ASSIGNUSEROR_POPUP_",
                                      "_POPUP_ASSIGNUSERDEVICE_NOTE_",
                                      Handler.DB_RELATION_DEVICEUSER, 
                              /*inofdisplay*/  SelectBasePopup.SELECT_ATOM,
                              /*helppage*/     false)
                {
                    public void CreateAndPlaceObjects(boolean fOnline)
                    {
                        super.CreateAndPlaceObjects(fOnline);
                        // Multi-selection is turned off after the base class has built its
                        // widgets.
                        SetMultiSelectionEnabled(false);
                    }

                    public void SaveUserInput(Vector vectorSelectObjects)
                    {
                        if ( vectorSelectObjects != null ) 
                            if ( vectorSelectObjects.size() != 0 )
                            {
                                Hashtable hashData = (Hashtable) vectorSelectObjects.elementAt(0);
                                DeviceUserAssignmentPopup.this.iSelectedId = (Integer) hashData.get(Handler.DB_PARAM_OBJECTID);
                                DeviceUserAssignmentPopup.this.textName.SetValue(hashData.get(Handler.DB_PARAM_OBJECTNAME));
                            }
                    }
                }.setVisible(true);
            }
            else
            {
                // On a user the user picks a device; the choice is accepted only if the current
                // admin has write access to that device.
                new SelectObjectPopup(GetConsole(),
                                      iObjectId,
                                      strObjectType,
                                      Handler.OBJECTTYPE_DEVICE,
                                      Handler.OBJECTTYPE_DEVICE_GROUP,
                                      "_WINTITLE_ASSIGNUSERDEVICE_POPUP_",
                                      "_POPUP_ASSIGNDEVICE_NOTE_",
                                      Handler.DB_RELATION_DEVICEUSER,
                              /*inofdisplay*/ SelectBasePopup.SELECT_ATOM,
                              /*helppage*/    false)
                {
                    public void CreateAndPlaceObjects(boolean fOnline)
                    {
                        super.CreateAndPlaceObjects(fOnline);
                        SetMultiSelectionEnabled(false);
                    }

                    public void SaveUserInput(Vector vectorSelectObjects)
                    {
                        if ( vectorSelectObjects != null ) 
                            if ( vectorSelectObjects.size() != 0 )
                            {
                                Hashtable hashData = (Hashtable) vectorSelectObjects.elementAt(0);
                                if ( !ObjectTools.CheckAdminAccess((Integer) hashData.get(Handler.DB_PARAM_OBJECTID), Handler.OBJECTTYPE_DEVICE, consoleServices, Handler.CAPOPERATION_WRITE) )
                                {
                                    OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_MESSAGEBOX_NOWRITERIGHT_"), OptionPane.ERROR_MESSAGE);
                                    // On missing write access the previous selection and name are
                                    // kept.
                                    return;
                                }

                                DeviceUserAssignmentPopup.this.iSelectedId = (Integer) hashData.get(Handler.DB_PARAM_OBJECTID);
                                DeviceUserAssignmentPopup.this.textName.SetValue(hashData.get(Handler.DB_PARAM_OBJECTNAME));
                            }
                    }
                }.setVisible(true);
            }

            // OK is enabled only if the name field holds text at this point.
            SetIsOkButtonEnabled(textName.getText().length() != 0);
        }
        else
        {
            super.actionPerformed(actionevent);
        }
    }

    /**
     Valid method.
     @return Return true because no constraint deficits exist.
     */
    public boolean Valid()
    {
        // No checks here; OkClicked performs the server-side checks itself.
        return true;
    }

    /**
     Called when the OK button is clicked.
     */
    protected void OkClicked()
    {
        // Without a chosen counterpart nothing happens and the popup stays open.
        if ( iSelectedId == null )
            return;

        // Maps the combo index back to the stored relation value.
        String strRelation = AgentEnumList.GetAgentEnum(Handler.DB_PARAM_ENUMUSERDEVICERELATION).GetSelectedValue(comboRelation.getSelectedIndex());
        // The server check runs for any non-secondary relation on a new assignment, or on an edit
        // whose relation changed; e.g. an edit that keeps the same relation skips it.
        if ( !strRelation.equals(Handler.RELATION_SECONDARY) && ( !strRelation.equals(strOldRelation) || !fIsEditing ) )
        {
            AgentXmlProxy XmlProxy = GetConsole().GetAgentProxy();
            Hashtable hashParams = new Hashtable();
            hashParams.put(Handler.DB_PARAM_RELNAME, strRelation);
            // The check always receives the device id: the parent id on a device, the selected id
            // on a user.
            if ( strObjectType.equals(Handler.OBJECTTYPE_DEVICE) )
                hashParams.put(Handler.DB_PARAM_DEVICEID, iObjectId);
            else
                hashParams.put(Handler.DB_PARAM_DEVICEID, iSelectedId);
            if ( XmlProxy.PerformAction(Handler.DB_ACTNAME_DEVICE_CHECKUSERRELATION, hashParams) )
            {
                int iReturnCode = XmlProxy.GetLatestResult();
                // A non-zero code is shown as the warning "_ERRORCODE_<code>_" and aborts; if
                // PerformAction itself fails, saving continues.
                if ( iReturnCode != 0 )
                {
                    OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_WARNING_"), WidgetLocale.Lookup("_ERRORCODE_" + iReturnCode + "_"), OptionPane.WARNING_MESSAGE);
                        return;
                }
            }
            hashParams = null;
        }

        // The relation is always stored as user to device, so on a device the selected user id
        // goes first and the parent id last.
        if ( strObjectType.equals(Handler.OBJECTTYPE_DEVICE) )
        {
            if ( !fIsEditing )
            {
                int iReturnCode = ObjectTools.CreateRelation(iSelectedId, Handler.OBJECTTYPE_USER, Handler.OBJECTTYPE_DEVICE, iObjectId, Handler.DB_RELATION_DEVICEUSER, GetConsole());
                if ( iReturnCode != 0 )
                {
                    OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_" + iReturnCode + "_"), OptionPane.ERROR_MESSAGE);
                    return;
                }
            }
            Hashtable hashMap = new Hashtable();
            // Only differences from the old values are sent; e.g. a new assignment left at the
            // default relation with auto-update ticked leaves the map empty, so only the creation
            // call reaches the server.
            if ( !strRelation.equals(strOldRelation) )
                hashMap.put(Handler.DB_PARAM_RELNAME, strRelation);
            boolean fAutoUpdate = cbAutoUpdate.isSelected();
            if ( fOldAutoUpdate != fAutoUpdate )
                hashMap.put("DisabledAutoUpdate", new Boolean(fAutoUpdate));
            if ( !hashMap.isEmpty() )
            {
                int iReturnCode = ObjectTools.SetRelationAttrs(iSelectedId, Handler.OBJECTTYPE_USER, Handler.OBJECTTYPE_DEVICE, iObjectId, Handler.DB_RELATION_DEVICEUSER, hashMap, GetConsole());
                if ( iReturnCode != 0 )
                {
                    OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_" + iReturnCode + "_"), OptionPane.ERROR_MESSAGE);
                    return;
                }
            }
            consoleServices.RefreshCurrentlySelectedPane();
        }
        else
        {
            // Mirror of the device branch with parent and selected ids swapped, because here the
            // parent is the user.
            if ( !fIsEditing )
            {
                int iReturnCode = ObjectTools.CreateRelation(iObjectId, Handler.OBJECTTYPE_USER, Handler.OBJECTTYPE_DEVICE, iSelectedId, Handler.DB_RELATION_DEVICEUSER, GetConsole());
                if ( iReturnCode != 0 )
                {
                    OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_" + iReturnCode + "_"), OptionPane.ERROR_MESSAGE);
                    return;
                }
            }
            Hashtable hashMap = new Hashtable();
            if ( !strRelation.equals(strOldRelation) )
                hashMap.put(Handler.DB_PARAM_RELNAME, strRelation);
            boolean fAutoUpdate = cbAutoUpdate.isSelected();
            if ( fOldAutoUpdate != fAutoUpdate )
                hashMap.put("DisabledAutoUpdate", new Boolean(fAutoUpdate));
            if ( !hashMap.isEmpty() )
            {
                int iReturnCode = ObjectTools.SetRelationAttrs(iObjectId, Handler.OBJECTTYPE_USER, Handler.OBJECTTYPE_DEVICE, iSelectedId, Handler.DB_RELATION_DEVICEUSER, hashMap, GetConsole());
                if ( iReturnCode != 0 )
                {
                    OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_" + iReturnCode + "_"), OptionPane.ERROR_MESSAGE);
                    return;
                }
            }
            consoleServices.RefreshCurrentlySelectedPane();
        }
        // Reached only when every step succeeded; each error path returns and leaves the popup
        // open.
        CloseWindow();
    }

// User interface definitions
    private boolean fIsEditing = false;
    private Integer iSelectedId = null;
    /**
     * Default old relation for a new assignment; an edit replaces it with the stored value.
     */
    private String strOldRelation = Handler.RELATION_PRIMARY;
    /**
     * Default old auto-update state for a new assignment.
     */
    private boolean fOldAutoUpdate = true;
    private CollectableComboBox comboRelation;
    private CollectableCheckBox cbAutoUpdate;
    private CollectableTextAndButton textName = null;
    private Font DefaultFontDT;
}

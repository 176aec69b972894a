/*
 * Builds and runs the properties dialog for a device group. The constructor first fetches the
 * group's current attribute values and its attribute definitions from the agent, then builds the
 * panel, packs it and centers it. Valid compares each editable field with the fetched values and
 * converts only the changed ones to their attribute types. It sends them in one SetAttributes call
 * and then refreshes the console view. The display-members combo is found by a component index
 * that GetAttributes computes, so GetAttributes must run before the panel is built and the combo
 * is looked up.
 */
package com.velrania.console.popup;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentEnum;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CollectableComboBox;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.ObjectTools;
import com.velrania.console.utils.ObjectTypeAttr;

import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;

public class DeviceGroupPropertiesPopup extends DBObjectPropertiesPopup implements ActionListener {
    protected ConsoleNodeServices consoleServices;
    protected String strObjectType;
    protected Integer iObjectId;
    /**
     * Position of the display-members input widget in the general panel; derived from the
     * attribute's display order in GetAttributes.
     */
    private Integer iDisplayMembersIndex;
    private CollectableComboBox comboMembers;

    public DeviceGroupPropertiesPopup(String strObjectType, Integer iObjectId,
            ConsoleNodeServices consoleServices, boolean fReadOnly) {
        super(strObjectType, iObjectId, fReadOnly, consoleServices);
        this.strObjectType = strObjectType;
        this.iObjectId = iObjectId;
        this.consoleServices = consoleServices;

        // Runs before CreateAndPlaceObjects because it fills the attribute and parameter vectors
        // and sets iDisplayMembersIndex, which are read when the components are placed.
        GetAttributes();
        CreateAndPlaceObjects();
        pack();
        CenterWindow();
    }

    protected void GetAttributes() {
        AgentXmlProxy agentProxy = consoleServices.GetAgentProxy();
        Hashtable hIn = null;

        // get the dynamic group status
        int iDynamicGroup = 0;
        Vector vParams = null;

        hIn = new Hashtable();
        hIn.put(Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_DEVICE_GROUP);
        hIn.put(Handler.DB_PARAM_OBJECTID, iObjectId);

        // The fetched values are stored only when the action succeeds; if the values field is
        // missing, null is still passed to SetVectorParams.
        if (agentProxy.PerformAction(Handler.DB_ACTNAME_OBJECT_GETATTR, hIn) == true) {
            vParams = agentProxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
            if (vParams != null) {
                // Only the first returned row is used, and the dynamic-group flag is read from it
                // as an Integer.
                Hashtable hRow = (Hashtable) vParams.elementAt(0);
                iDynamicGroup = (Integer) hRow.get(Handler.DB_ATTRNAME_DYNAMICGROUP);
                // get rid of the extraneous values
                vParams = new Vector();
                vParams.add(hRow);
            }
            SetVectorParams(vParams);
        }

        SetVectorAttrs(new Vector());

        Vector vObjAttr = consoleServices.GetObjectTypeAttributes(Handler.OBJECTTYPE_DEVICE_GROUP);
        ObjectTypeAttr objAttr = null;
        Vector vRow = null;
        if (vObjAttr != null) {
            for (int i = 0; i < vObjAttr.size(); i++) {
                objAttr = (ObjectTypeAttr) vObjAttr.elementAt(i);
                vRow = new Vector();
                String strName = objAttr.strName;
                String strAttrType = objAttr.strAttrType;
                Integer iDispOrder = objAttr.iDisplayOrder;
                Boolean fReadOnly = objAttr.fReadOnly;

                if (strName.equals(Handler.DB_ATTRNAME_DISPLAYMEMBERS)) {
                    if (iDynamicGroup == 0) {
                        // For a static group (flag 0) the display-members attribute becomes
                        // read-only, which also keeps it out of the fields Valid compares and
                        // sends.
                        fReadOnly = new Boolean("true");
                    }
                    // The panel holds label/value pairs, so the value widget for display order n
                    // sits at 2n-1; for example, order 3 gives index 5.
                    iDisplayMembersIndex = iDispOrder * 2 - 1;
                }

                // Row layout is name, type, read-only flag and display order, followed by the enum
                // group and regex only when they are non-empty. With no enum group the regex lands
                // at index 4, so Valid reads index 4 only for enum-typed rows.
                vRow.add(strName);
                vRow.add(strAttrType);
                vRow.add(fReadOnly);
                vRow.add(iDispOrder);

                if (objAttr.strEnumGroup.length() != 0) {
                    vRow.add(objAttr.strEnumGroup);
                }
                if (objAttr.strCheckRegex.length() != 0) {
                    vRow.add(objAttr.strCheckRegex);
                }

                GetVectorAttrs().add(vRow);
            }
        }

        agentProxy = null;
        hIn = null;
        vParams = null;
        objAttr = null;
        vRow = null;
    }

    protected void CreateAndPlaceUserDefinedObjects() {
        // Casts the component at the stored index; this relies on iDisplayMembersIndex having been
        // set by GetAttributes.
        comboMembers = (CollectableComboBox) this.GetGeneralPanel().getComponent(iDisplayMembersIndex);
    }

    public String GetDisplayMemberValue() {
        return (String) comboMembers.getSelectedItem();
    }

    public void SetIsDynamic() {
        // Only enables the widget; the read-only flag stored in the attribute rows is unchanged,
        // so Valid still skips this field for a static group.
        comboMembers.setEnabled(true);
    }

    protected boolean Valid() {
        boolean fDisplayNodesChanged = false;
        boolean fDisplayMembersChanged = false;
        Vector vNames = new Vector();
        Vector vTypes = new Vector();
        Vector vValuesToCompare;
        Vector vEnumGroupNames = new Vector();
        String strName, strType;
        Boolean fReadOnly;
        String strEnumGroupName;

        // First pass builds three parallel vectors of editable attributes (name, type, enum group)
        // that share indexes for the lookups below.
        for (int i = 0; i < GetVectorAttrs().size(); i++) {
            vValuesToCompare = (Vector) GetVectorAttrs().elementAt(i);

            strName = (String) vValuesToCompare.elementAt(0);
            strType = (String) vValuesToCompare.elementAt(1);
            fReadOnly = (Boolean) vValuesToCompare.elementAt(2);
            strEnumGroupName = new String();
            if (strType.equals(Handler.ATTRTYPE_ENUM) && vValuesToCompare.size() >= 5) {
                // this is an enum, get the enum group name
                strEnumGroupName = (String) vValuesToCompare.elementAt(4);
            }

            if (fReadOnly == false) {
                vNames.addElement(strName);
                vTypes.addElement(strType);
                vEnumGroupNames.addElement(strEnumGroupName);
            }
        }

        Hashtable hValues = new Hashtable();
        Hashtable hOrigValues = (Hashtable) GetVectorParams().elementAt(0);

        // Steps over the label/value pairs: the even component carries the attribute name and the
        // next one holds its value widget.
        for (int i = 0; i < this.GetGeneralPanel().getComponentCount(); i += 2) {
            strName = this.GetGeneralPanel().getComponent(i).getName();
            Object obj = null;
            Object objOrigVal = null;

        if (vNames.indexOf(strName) != -1) {
            obj = ((AutoDisplayPopup.PopupCollectable) this.GetGeneralPanel().getComponent(i + 1)).GetValue();

            // Values are compared by their string forms against the originally fetched row, so
            // only fields whose text actually changed are sent.
            objOrigVal = hOrigValues.get(strName);

            // see if the user changed the value at all (otherwise no need to
            // send it)
            if (!obj.toString().equals(objOrigVal.toString())) {
                // see if this was one of the fields that affects GUI properties
                if (strName.equals(Handler.DB_ATTRNAME_DISPLAYNODES)) {
                    fDisplayNodesChanged = true;
                } else if (strName.equals(Handler.DB_ATTRNAME_DISPLAYMEMBERS)) {
                    fDisplayMembersChanged = true;
                }

                String temp = (vTypes.elementAt(vNames.indexOf(strName))).toString();
                if (temp.equals(Handler.ATTRTYPE_STRING) || temp.equals(Handler.ATTRTYPE_TEXT) ||
                        temp.equals(Handler.ATTRTYPE_DATE)) {
                    hValues.put(strName, obj);
                }
                // make sure we stuff the actual object (Long, Double, etc.)
                // into the Hashtable
                else if (temp.equals(Handler.ATTRTYPE_INTEGER)) {
                    // The text is parsed into the numeric type the agent expects; a non-numeric
                    // entry throws NumberFormatException out of Valid.
                    hValues.put(strName, new Integer(obj.toString()));
                } else if (temp.equals(Handler.ATTRTYPE_DOUBLE)) {
                    hValues.put(strName, new Double(obj.toString()));
                } else if (temp.equals(Handler.ATTRTYPE_BOOL)) {
                    // Booleans are read straight from the checkbox state rather than from
                    // GetValue.
                    hValues.put(strName,
                            new Boolean(((JCheckBox) this.GetGeneralPanel().getComponent(i + 1)).isSelected()));
                } else if (temp.equals(Handler.ATTRTYPE_ENUM)) {
                    // for an enum, get the enum value for the selected index
                    String strEnumGroup = vEnumGroupNames.elementAt(vNames.indexOf(strName)).toString();
                    AgentEnum AgentEnum = new AgentEnum(strEnumGroup);
                    // The agent value is looked up by the combo's selected index within the
                    // attribute's enum group, not by the displayed text.
                    int iIndex = ((JComboBox) this.GetGeneralPanel().getComponent(i + 1)).getSelectedIndex();
                    hValues.put(strName, AgentEnum.GetSelectedValue(iIndex));

                    AgentEnum = null;
                }
            }
        }
    }

        // With no changes nothing is sent and Valid still returns true.
        if (!hValues.isEmpty()) {
            int iReturnStatus;
            iReturnStatus = ObjectTools.SetAttributes(iObjectId, strObjectType, hValues, consoleServices);

            // Any nonzero status returns false, so OkClicked leaves the window open; for status 11
            // the focus also moves back first.
            if (iReturnStatus != 0) {
            // on a read-only error, put the focus back on the first editable field
            if (iReturnStatus == 11) {
                SetRequestFocusOnFirstEditableField();
                return false;
            } else {
                return false;
            }
        }
            
            // if the displaynodes attribute was changed, then we need to reload
            // the Device Group contents; the values go into the selected node, so only when it is
            // this group (not a group of its table)

            if (fDisplayNodesChanged == true && iObjectId.equals(consoleServices.GetSelectedConsoleNode().GetObjectId())) {
                // The changed values are passed along so the selected node's children table can be
                // rebuilt. This happens only when the edited group is the selected node.
                consoleServices.ReloadChildrenTable(hValues);
            }

            // If the node GUI could not be updated in place, the whole selected pane is refreshed
            // instead.
            if (UpdateConsoleNodeObjectGUI() == false) {
                consoleServices.RefreshCurrentlySelectedPane();
            }
        }

        return true;
    }

    protected void OkClicked() {
        if (Valid()) {
            // Repeats the GUI update after a successful Valid; the window closes only when Valid
            // returns true.
            if (UpdateConsoleNodeObjectGUI() == false) {
                consoleServices.RefreshCurrentlySelectedPane();
            }

            CloseWindow();
        }
    }
}

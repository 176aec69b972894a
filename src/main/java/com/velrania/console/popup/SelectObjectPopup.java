/*
 * Builds an object-selection dialog. Its first constructor gathers ids into the member list held
 * by the base popup, which the code's own comments describe as excluded objects, and then builds
 * the widgets. The ids gathered depend on the parent type, the relation name and the untranslated
 * window-title key. They can be objects already related to the parent, devices the agent returns
 * for a named property, unavailable device groups, or the parent itself. The second constructor
 * skips all of this and takes a list from the caller. SaveUserInput relates the chosen ids to the
 * parent through ObjectTools and, on an error code, shows the names and icons of the objects
 * reported back.
 */
package com.velrania.console.popup;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.ObjectTools;
import com.velrania.console.utils.VectorWrapper;
import com.velrania.console.utils.WidgetLocale;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Pupup for selecting object
 *
 */
public class SelectObjectPopup extends SelectBasePopup {
   /*
    //-----------------------------------------------------------------------
    // Constructors
    //-----------------------------------------------------------------------
    */

    /**
     *  Constructor.
     */
    public SelectObjectPopup(ConsoleNodeServices consoleServices, Integer iParentId, String strParentType, String strObjectType, String strObjectGroupType, String strWinTitle, String strSubTitle, String strRelation, Integer iSelectionMode, boolean fShowGroup) {
        super(consoleServices, strObjectType, strObjectGroupType, strWinTitle, strSubTitle, iSelectionMode);

        // These fields are set only after the base constructor has returned, so the decisions
        // below are the first code that sees the parent and relation.
        this.consoleServices = consoleServices;
        this.iParentId = iParentId;
        this.strParentType = strParentType;
        this.strRelation = strRelation;

        // GetMemberList returns null here, and then the existing list is kept. An override can
        // return a starting list instead. Because it is called inside this constructor, an
        // override runs before its own subclass's field initializers and constructor body.
        Vector vecList = GetMemberList();
        if (vecList != null)
            vecMemberList = vecList;

        // Rollout-push and scan-job objects can be picked only one at a time, whatever the
        // selection mode.
        if ((strObjectType != null) && ((strObjectType.equals(Handler.OBJECTTYPE_ROLLOUTPUSH) == true) ||
            (strObjectType.equals(Handler.OBJECTTYPE_SCANJOB) == true)))
            {
            SetMultiSelectionEnabled(false);
            }

        if (this.strParentType != null) {
            // Rule, monitored-object and package parents let the same object be picked again, but
            // only when atoms rather than groups are being selected.
            if ((this.strParentType.equals(Handler.OBJECTTYPE_OPERULE) == true) ||
                (this.strParentType.equals(Handler.OBJECTTYPE_MONITOREDOBJECT) == true) ||
                (this.strParentType.equals(Handler.OBJECTTYPE_OPPKG) == true)) {
                if (iSelectionMode.equals(SelectBasePopup.SELECT_ATOM) == true)
                    this.fAllowSameSelection = true;
                }
            }

        // The following object can have multiple references

        if (this.strRelation != null) {
            // The rule-user relation allows repeats in any mode. The step-window check that
            // follows runs later and sets the flag back to false for a rule parent, so it
            // overrides both earlier settings.
            if (this.strRelation.equals(Handler.DB_RELNAME_OPRULEUSER) == true)
                this.fAllowSameSelection = true;
            }

        // Selecting objects for a rule step does not allow the same selection

        if (this.strParentType != null)
            if (this.strParentType.equals(Handler.OBJECTTYPE_OPERULE) == true)
                if (strWinTitle.equals("_WINTITLE_SELECTOBJECTFORSTEP_POPUP_") == true)
                    this.fAllowSameSelection = false;

        // User and Agents must be monitored and associated with a device

        if (this.strRelation != null) {
            // At most one of the two flags is set. The monitored-object/device relation marks
            // monitored objects, while the device/user relation enables users only when the listed
            // objects are users.
            if (this.strRelation.equals(Handler.DB_RELATION_MONITOBJDEVICE) == true)
                this.fMonitoredObject = true;
            else if (this.strRelation.equals(Handler.DB_RELATION_DEVICEUSER) == true) {
                if (strObjectType.equals(Handler.OBJECTTYPE_USER) == true)
                    this.fEnabledUser = true;
                }
            }

        // Exclude objects that are already related or otherwise unavailable

        if (this.fAllowSameSelection == false) {
            // Exclusions are gathered only when repeats are not allowed. With no relation, the
            // parent (if given) decides by selection mode. With no parent either, the window-title
            // key picks which agent list to exclude.
            if (this.strRelation == null) {
                if (this.iParentId != null) {
                    // Any mode other than atom excludes the parent's direct subgroups, and atom
                    // mode excludes its direct members. Both lookups use the group type, not the
                    // parent type.
                    if (this.iSelectionMode.compareTo(SelectBasePopup.SELECT_ATOM) != 0) {
                        GetRelatedObjects(this.iParentId, strObjectGroupType, Handler.DB_RELATION_DIRECTSUBGROUPS);
                        }
                    else {
                        GetRelatedObjects(this.iParentId, strObjectGroupType, Handler.DB_RELATION_DIRECTMEMBERS);
                        }
                    }
                else {
                    // The titles compared here are the raw locale keys as passed in by the caller,
                    // so a translated title would match none of them and nothing would be
                    // excluded.
                    if (strWinTitle.equals("_TOOLTIP_ADDSCANNER_") == true) {
                        GetVMScanners();
                        }
                    else if (strWinTitle.equals("_TOOLTIP_ADDRISCANNER_") == true) {
                        GetRIScanners();
                        }
                    else if (strWinTitle.equals("_TOOLTIP_ADDOSDEVICE_") == true) {
                        GetOSDManagers();
                        }
                    else if (strWinTitle.equals("_TOOLTIP_CONFIGUREPROXY_") == true) {
                        // Proxy configuration allows one pick. The boolean only adds a hypervisor
                        // filter to the agent request, for the Hyper-V variant.
                        SetMultiSelectionEnabled(false);
                        GetVIMProxies(false);
                        }
                    else if (strWinTitle.equals("_TOOLTIP_CONFIGUREPROXY_HYPERV_") == true) {
                        SetMultiSelectionEnabled(false);
                        GetVIMProxies(true);
                        }
                    else if (strWinTitle.equals("_TOOLTIP_CHANGEPATCHPROXY_") == true) {
                        // Changing the patch proxy restricts the dialog to one pick and excludes
                        // nothing.
                        SetMultiSelectionEnabled(false);
                        }
                    }
                }
            else {
                if (this.iParentId != null) {
                    // With both a relation and a parent, objects already tied to the parent
                    // through that relation are excluded. The dynamic-rule and rule-device-group
                    // relations each also exclude objects tied through the other one, so an object
                    // linked either way cannot be added again.
                    GetRelatedObjects(this.iParentId, this.strParentType, this.strRelation);

                    if (this.strRelation.equals(Handler.DB_RELATION_DYNAMICCRULE) == true) {
                        GetRelatedObjects(this.iParentId, this.strParentType, Handler.DB_RELATION_CRULEDEVICEGROUP);
                        // Only for device groups under the dynamic-rule relation are the groups
                        // the agent reports as unavailable excluded as well.
                        if (strObjectGroupType.equals(Handler.OBJECTTYPE_DEVICE_GROUP) == true) {
                            GetUnavailableDeviceGroups();
                            }
                        }
                    else if (this.strRelation.equals(Handler.DB_RELATION_CRULEDEVICEGROUP) == true)
                        GetRelatedObjects(this.iParentId, this.strParentType, Handler.DB_RELATION_DYNAMICCRULE);
                    }
                }
            }

        // Some object are one to one, so exclude itself from the list

        if (this.iParentId != null) {
            // From here on, a non-null parent id needs a non-null parent type, because the type is
            // compared without a null check. A device group or user group excludes its own id, so
            // it cannot be chosen as its own member.
            if ((this.strParentType.equals(Handler.OBJECTTYPE_DEVICE_GROUP) == true) ||
                (this.strParentType.equals(Handler.OBJECTTYPE_USERGROUP) == true))
                vecMemberList.add(this.iParentId);
                }

        if (this.iParentId != null) {
            if (this.strParentType.equals(Handler.OBJECTTYPE_OPERULE) == true) {
                // A rule receiving steps excludes its own id, in line with the step-window case
                // that turned repeats off above.
                if (strWinTitle.equals("_WINTITLE_SELECTOBJECTFORSTEP_POPUP_") == true)
                    vecMemberList.add(this.iParentId);
                }
            }

        if (this.iParentId != null) {
            if (this.strParentType.equals(Handler.OBJECTTYPE_ROLLOUTPUSH) == true) {
                }
            }

        // Add groups nodes

        if ((strObjectGroupType.equals(Handler.OBJECTTYPE_ADMINISTRATOR_GROUP) == true) ||
            (strObjectGroupType.equals(Handler.OBJECTTYPE_DIRECTORYSERVER) == true) ||
            (strObjectGroupType.equals(Handler.OBJECTTYPE_MANAGEDAPPLICATION_FOLDER) == true) ||
            (strObjectGroupType.equals(Handler.OBJECTTYPE_VULNERABILITY_GROUP) == true) ||
            (strObjectGroupType.equals(Handler.OBJECTTYPE_RISCANJOB_FOLDER) == true) ||
            (strObjectGroupType.equals(Handler.OBJECTTYPE_SCANJOB_FOLDER) == true)) {
            // The boolean passed to CreateAndPlaceObjects is true for these six group types and
            // for any group type the console services return top-node parameters for, and false
            // otherwise. It is called only after every exclusion above has been added.
            CreateAndPlaceObjects(true);
            }
        else if (consoleServices.GetTopNodeParams(strObjectGroupType) != null) {
            CreateAndPlaceObjects(true);
            }
        else {
            CreateAndPlaceObjects(false);
            }

        // CreateAndPlaceOwnObjects is empty in this class and runs after the base widgets are
        // placed, as the point where an extending class adds its own.
        CreateAndPlaceOwnObjects();
        }

    /**
     * Builds the popup from a member list given by the caller. It runs no agent queries and sets
     * no relation, repeat rule or flags, and it always passes true for the widget layout.
     */
    public SelectObjectPopup(ConsoleNodeServices consoleServices, Integer iParentId, String strParentType, String strObjectType, String strObjectGroupType, String strWinTitle, String strSubTitle, Integer iSelectionMode, boolean fShowGroup, Vector vecMember) {
        super(consoleServices, strObjectType, strObjectGroupType, strWinTitle, strSubTitle, iSelectionMode);

        this.consoleServices = consoleServices;
        this.iParentId = iParentId;
        this.strParentType = strParentType;
        // The caller's vector itself is stored, not a copy, so ids added to it later on either
        // side are shared.
        this.vecMemberList = vecMember;

        CreateAndPlaceObjects(true);
        CreateAndPlaceOwnObjects();

        SetIsOkButtonEnabled(true);
        // Rollout objects start with OK disabled and allow only a single pick, while every other
        // type starts with OK enabled.
        if (strObjectType != null && strObjectType.equals(Handler.OBJECTTYPE_ROLLOUT))
        {
            SetIsOkButtonEnabled(false);
            SetMultiSelectionEnabled(false);
        }
    }
    /*
    //-----------------------------------------------------------------------
    // Attributes
    //-----------------------------------------------------------------------
    */
    protected ConsoleNodeServices consoleServices;

    /**
     * Relation name chosen by the caller. Null means no relation, which sends the first
     * constructor into the parent-id and window-title branches.
     */
    protected String strRelation;
    /**
     * Parent that SaveUserInput relates the chosen objects to; it is null when the popup has no
     * parent.
     */
    protected Integer iParentId;
    /*
    //-----------------------------------------------------------------------
    // Methods
    //-----------------------------------------------------------------------
    */
    protected Vector GetMemberList() {
        return (null);
        }
    /**
     *  Default widget placement
     */
    public void CreateAndPlaceOwnObjects()
        {
        }

    /**
     *  Save the user input.
     */
    public void SaveUserInput(Vector vecResult)
        {
        // Perform relation settings

        Vector vecMemberList = new Vector();
        // The local vecMemberList just above shadows the field and collects the names of the
        // objects reported back. vecNameList receives their small-icon names, not object names.
        Vector vecNameList = new Vector();
        Vector vecObjectIdList = new Vector();
        Vector vecObjectNameList = new Vector();
        Vector vecIconList = new Vector();

        // Set selected values

        for (int iIndex = 0; iIndex < vecResult.size(); iIndex++) {
            // Each result row is a Hashtable. Its id, name and icon go into three lists at the
            // same index, so index i in each list refers to the same selected object.
            Hashtable hashRow = (Hashtable)vecResult.elementAt(iIndex);

            // Extract data

            vecObjectIdList.add((Integer)hashRow.get(Handler.DB_PARAM_OBJECTID));
            vecObjectNameList.add((String)hashRow.get(Handler.DB_PARAM_OBJECTNAME));
            vecIconList.add((String)hashRow.get(Handler.DB_PARAM_OBJECTSMALLICON));
            }

        // Perform relation creation

        int iErrorCode;

        // CreateRelation fills this wrapper's vector. On an error, the code reads the first
        // element as a Hashtable holding the child id or ids involved.
        VectorWrapper vecArray = new VectorWrapper();

        // Group mode relates the ids as direct subgroups of the parent, using the group type as
        // both the child and parent type. Any other mode relates them as direct members, using the
        // object type.
        if (iSelectionMode == SelectBasePopup.SELECT_GROUP) {
            iErrorCode = ObjectTools.CreateRelation(vecObjectIdList, strObjectGroupType, strObjectGroupType, iParentId, Handler.DB_RELATION_DIRECTSUBGROUPS, vecArray, consoleServices);
            }
        else {
            iErrorCode = ObjectTools.CreateRelation(vecObjectIdList, strObjectType, strObjectGroupType, iParentId, Handler.DB_RELATION_DIRECTMEMBERS, vecArray, consoleServices);
            }

        // A non-zero code is an error. The child-id field is either a Vector of ids or a single
        // Integer, and each case maps those ids back to names and icons.
        if (iErrorCode != 0) {
            Hashtable hashValue = (Hashtable)vecArray.vector.elementAt(0);

            if (hashValue.get(Handler.DB_PARAM_CHILDID) instanceof Vector) {
                Vector vecObjectId = (Vector)hashValue.get(Handler.DB_PARAM_CHILDID);
                // The outer loop follows selection order, so with selected ids [4, 7, 9] and
                // reported ids [9, 4] the lists receive the entries for 4 and then 9. The break
                // stops at the first match for each selected id.
                for (int iIndex = 0; iIndex < vecObjectIdList.size(); iIndex++) {
                    for (int jIndex = 0; jIndex < vecObjectId.size(); jIndex++) {
                        if (((Integer)vecObjectIdList.elementAt(iIndex)).intValue() == ((Integer)vecObjectId.elementAt(jIndex)).intValue()) {
                            vecMemberList.add((String)vecObjectNameList.elementAt(iIndex));
                            vecNameList.add((String)vecIconList.elementAt(iIndex));
                            break;
                            }
                        }
                    }
                }
            else {
                Integer iObjectId = (Integer)hashValue.get(Handler.DB_PARAM_CHILDID);
                // indexOf(int) boxes the value to an Integer and matches by equals, giving the
                // reported id's position in the selection. The id must be among the selected ids
                // for elementAt to succeed.
                int iIndex = vecObjectIdList.indexOf(iObjectId.intValue());
                vecMemberList.add((String)vecObjectNameList.elementAt(iIndex));
                vecNameList.add((String)vecIconList.elementAt(iIndex));
                }

            // The message key is built from the code, so code 12 looks up "_ERRORCODE_12_". The
            // collected names and icons go to the selected console node's validation popup.
            consoleServices.GetSelectedConsoleNode().UserValidationPopup(WidgetLocale.Lookup("_ERRORCODE_" + iErrorCode + "_"), vecMemberList, vecNameList);
            }
        }

 /*
 * Add the device groups that cannot be selected to the excluded member list.
 */

    private void GetUnavailableDeviceGroups() {

        // Sends the parent type to the agent's get-unavailable-groups action and appends every
        // returned group id to the member list. A failed action or a null result adds nothing.
        AgentXmlProxy agentProxy = consoleServices.GetAgentProxy();

        Hashtable hashParamList = new Hashtable();

        hashParamList.put(Handler.DB_PARAM_OBJECTTYPE, strParentType);
        if (agentProxy.PerformAction(Handler.DB_ACTNAME_GETUNAVAILABLEGROUPS, hashParamList) == true) {
            Vector vecGroups = agentProxy.GetFieldAsVector(Handler.DB_PARAM_GROUPID);

            if (vecGroups != null) {
                for (int iIndex = 0; iIndex < vecGroups.size(); iIndex++) {
                    vecMemberList.add((Integer)vecGroups.elementAt(iIndex));
                    }
                }
            }

        hashParamList = null;
        }
 /*
 //---------------------------------------------------------------------------
 // VM SCANNER LIST
 //---------------------------------------------------------------------------
 */
    private void GetVMScanners() {

        // Asks the agent's list-target-property action for devices with the scanner attribute and
        // appends each returned row's object id to the member list. The RI scanner, OsDeployer and
        // VIM proxy lookups below follow the same steps with another attribute name. A failed
        // action or a null values field adds nothing.
        AgentXmlProxy agentProxy = consoleServices.GetAgentProxy();

        Hashtable hashParamList = new Hashtable();

        hashParamList.put(Handler.DB_PARAM_ATTRNAME, Handler.DB_PARAM_SCANNER);
        if (agentProxy.PerformAction(Handler.DB_ACTNAME_DEVICE_LISTTARGERPROPERTY, hashParamList) == true) {
            Vector vecValues = agentProxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);

            if (vecValues != null) {
                for (int iIndex = 0; iIndex < vecValues.size(); iIndex++) {
                    Hashtable hashRow = (Hashtable)vecValues.elementAt(iIndex);
                    vecMemberList.add((Integer)hashRow.get(Handler.DB_PARAM_OBJECTID));
                    }
                }
            }

        hashParamList = null;
        }
 /*
 //---------------------------------------------------------------------------
 // RI SCANNER LIST
 //---------------------------------------------------------------------------
 */
    private void GetRIScanners() {

        AgentXmlProxy agentProxy = consoleServices.GetAgentProxy();

        Hashtable hashParamList = new Hashtable();

        // Same request as the VM scanner lookup, but with the RI scanner attribute.
        hashParamList.put(Handler.DB_PARAM_ATTRNAME, Handler.DB_PARAM_RISCANNER);
        if (agentProxy.PerformAction(Handler.DB_ACTNAME_DEVICE_LISTTARGERPROPERTY, hashParamList) == true) {
            Vector vecValues = agentProxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);

            if (vecValues != null) {
                for (int iIndex = 0; iIndex < vecValues.size(); iIndex++) {
                    Hashtable hashRow = (Hashtable)vecValues.elementAt(iIndex);
                    vecMemberList.add((Integer)hashRow.get(Handler.DB_PARAM_OBJECTID));
                    }
                }
            }

        hashParamList = null;
        }
    /*
    //---------------------------------------------------------------------------
    // OSD MANAGER LIST
    //---------------------------------------------------------------------------
    */
    private void GetOSDManagers() {

        AgentXmlProxy agentProxy = consoleServices.GetAgentProxy();

        Hashtable hashParamList = new Hashtable();

        hashParamList.put(Handler.DB_PARAM_ATTRNAME, "OsDeployer");
        if (agentProxy.PerformAction(Handler.DB_ACTNAME_DEVICE_LISTTARGERPROPERTY, hashParamList) == true) {
            Vector vecValues = agentProxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);

            if (vecValues != null) {
                for (int iIndex = 0; iIndex < vecValues.size(); iIndex++) {
                    Hashtable hashRow = (Hashtable)vecValues.elementAt(iIndex);
                    vecMemberList.add((Integer)hashRow.get(Handler.DB_PARAM_OBJECTID));
                    }
                }
            }

        hashParamList = null;
        }
   /*
    //---------------------------------------------------------------------------
    // VIM PROXY LIST
    //---------------------------------------------------------------------------
    */
    private void GetVIMProxies(boolean fHyperV) {

        AgentXmlProxy agentProxy = consoleServices.GetAgentProxy();

        Hashtable hashParamList = new Hashtable();

        hashParamList.put(Handler.DB_PARAM_ATTRNAME, "VIMProxyList");
        // The hypervisor parameter is sent only for the Hyper-V variant; otherwise the request
        // carries just the attribute name.
        if (fHyperV == true)
            hashParamList.put(Handler.DB_PARAM_DEVICEHYPERVISOR, "HyperV");
        if (agentProxy.PerformAction(Handler.DB_ACTNAME_DEVICE_LISTTARGERPROPERTY, hashParamList) == true) {
            Vector vecValues = agentProxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);

            if (vecValues != null) {
                for (int iIndex = 0; iIndex < vecValues.size(); iIndex++) {
                    Hashtable hashRow = (Hashtable)vecValues.elementAt(iIndex);
                    vecMemberList.add((Integer)hashRow.get(Handler.DB_PARAM_OBJECTID));
                    }
                }
            }

        hashParamList = null;
        }
    /*
    //---------------------------------------------------------------------------
    // Getters
    //---------------------------------------------------------------------------
    */
    public String GetParentType()
        {
        // Returns the parent type the constructor was given, which may be null.
        return (strParentType);
        }
    }

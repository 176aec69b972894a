package com.velrania.console.popup;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentEnum;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.CollectableComboBox;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.ObjectTools;
import com.velrania.console.utils.ObjectTypeAttr;
import com.velrania.console.utils.WidgetLocale;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;

/**
 * Class that displays and/or edits the properties of a task object.
 */

public class TaskParamsPopup extends DBObjectPropertiesPopup implements ActionListener {
    /**
     * Constructor.
     *
     * @param consSrv primary node services of the console.
     * @param id      unique identify of the object.
     * @param create  indicates edit or creation of the object.
     */

    public TaskParamsPopup(ConsoleNodeServices consSrv, Integer id, boolean create) {
        // The superclass is given the task object type and id before any local field is set, so
        // this class's fields are still unset while it runs.
        super(Handler.OBJECTTYPE_TASK, id, consSrv);

        // Set local data
        consoleServices = consSrv;
        // These fields must be set before GetAttributes() runs, because it reads the services, the
        // task id and the create flag.
        iTaskId = id;
        fCreate = create;

        // Get the object's attributes
        GetAttributes();

        // Create and place objects

        CreateAndPlaceObjects();

        // Pack, and display...

        pack();
        // pack() comes first so the window has its final size when it is centred.
        CenterWindow();
    }

    /**
     * Get the attributes of the object
     */

    protected void GetAttributes() {
        // Get local data

        AgentXmlProxy proxy = consoleServices.GetAgentProxy();

        // Get attributes and types

        SetVectorAttrs(new Vector());

        // If this is null, no attribute rows are built and the attribute vector stays empty.
        Vector vecOt = consoleServices.GetObjectTypeAttributes(Handler.OBJECTTYPE_TASK);

        if (vecOt != null) {
            // Loop through the object type attributes setting up the vdTemp vector

            for (int i = 0; i < vecOt.size(); i++) {
                ObjectTypeAttr ota = (ObjectTypeAttr) vecOt.elementAt(i);

                Vector vdTemp = new Vector();

                // Get details, taking care of user interface "translations"

                String strEnumGroup = new String();

                String strType = ota.strAttrType;
                Integer iOrd = ota.iDisplayOrder;
                boolean fReadOnly = ota.fReadOnly;

                // Only enum attributes get an enum group. The task type is an enum but is turned
                // into a user combo so its choices can be filtered.
                if (strType.equals(Handler.ATTRTYPE_ENUM)) {
                    if (ota.strName.equals(Handler.DB_ATTRNAME_TASK_TYPE)) {
                        // These enum types will be in a CollectableComboBox instead
                        EnumType = new AgentEnum(ota.strEnumGroup);

                        // The stored type becomes USERCOMBO, so OkClicked() maps the choice back
                        // through vecOriginalTypes rather than through AgentEnum.
                        strType = Handler.ATTRTYPE_USERCOMBO;

                        // The task type can only be chosen when creating the task;
                        // it is read-only when editing

                        if (fCreate) fReadOnly = new Boolean("false").booleanValue();
                        else fReadOnly = new Boolean("true").booleanValue();

                        // Save this off, since we need to get to it later (when we know the
                        // list of actual task types we support)

                        iComboIndex = (iOrd.intValue() * 2) - 1;
                    } else {
                        // The group is kept only for plain enums, so the task type row never
                        // carries one.
                        strEnumGroup = ota.strEnumGroup;
                    }
                }

                // Now add the values

                // Name, Type, Readonly, Order, EnumGroup (if present), Check regex (if present)

                vdTemp.add(ota.strName);
                // Row layout: name, type, read-only flag, display order, then the optional enum
                // group and check regex. The task type row then adds a count and its display
                // names.
                vdTemp.add(strType);
                // For the task type, this flag comes from fCreate rather than from the attribute
                // definition.
                vdTemp.add(new Boolean(fReadOnly));
                vdTemp.add(iOrd);

                // This is skipped for the task type, because strEnumGroup was left empty for it.
                if (strEnumGroup.length() > 0)
                    vdTemp.add(ota.strEnumGroup);

                String strRegex = ota.strCheckRegex;

                if (strRegex.length() != 0)
                    vdTemp.add(strRegex);

                // Add this one...

                if (ota.strName.equals(Handler.DB_ATTRNAME_TASK_TYPE)) {
                    // This attribute we will now populate with the actual task types we'll be
                    // supporting. If the capability isn't set for the type, don't add it!

                    for (int x = 0; x < EnumType.GetNames().size(); x++) {
                        // vecTypes holds the localised names shown in the combo, and
                        // vecOriginalTypes holds the raw values at the same index. Both must
                        // always be appended together.
                        if (EnumType.GetNames().elementAt(x).equals(Handler.DB_PARAM_PATCHDEPLOYMENT)
                                || EnumType.GetNames().elementAt(x).equals(Handler.DB_PARAM_SCANCLICKFIX)) {
                            // Each gated type is offered only when the console has the matching
                            // read or manage capability. Ungated types always appear.
                            if (CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_PATCHGROUPREAD)) {
                                vecTypes.add(WidgetLocale.Lookup((String) EnumType.GetNames().elementAt(x)));
                                vecOriginalTypes.add((String) EnumType.GetNames().elementAt(x));
                            }
                        } else if (EnumType.GetNames().elementAt(x).equals(Handler.DB_PARAM_OPRULEDEPLOYMENT) ||
                                EnumType.GetNames().elementAt(x).equals(Handler.DB_PARAM_OPRULECREATION)) {
                            if (CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_OPRULEREAD)) {
                                vecTypes.add(WidgetLocale.Lookup((String) EnumType.GetNames().elementAt(x)));
                                vecOriginalTypes.add((String) EnumType.GetNames().elementAt(x));
                            }
                        } else if (EnumType.GetNames().elementAt(x).equals(Handler.DB_PARAM_ROLLOUT)) {
                            if (CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_ROLLOUTREAD)) {
                                vecTypes.add(WidgetLocale.Lookup((String) EnumType.GetNames().elementAt(x)));
                                vecOriginalTypes.add((String) EnumType.GetNames().elementAt(x));
                            }
                        } else if (EnumType.GetNames().elementAt(x).equals(Handler.DB_PARAM_VULNERABILITYSCAN)) {
                            if (CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_VULNERABILITYREAD)) {
                                vecTypes.add(WidgetLocale.Lookup((String) EnumType.GetNames().elementAt(x)));
                                vecOriginalTypes.add((String) EnumType.GetNames().elementAt(x));
                            }
                        } else if(EnumType.GetNames().elementAt(x).equals(Handler.DB_PARAM_ADMINMNGT)) {
                            if (CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_ADMINREAD)) {
                                vecTypes.add(WidgetLocale.Lookup((String) EnumType.GetNames().elementAt(x)));
                                vecOriginalTypes.add((String) EnumType.GetNames().elementAt(x));
                            }
                        } else if (EnumType.GetNames().elementAt(x).equals(Handler.DB_PARAM_SOFTWAREPACKAGING)) {
                            if (CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_PACKAGEMANAGE)) {
                                vecTypes.add(WidgetLocale.Lookup((String) EnumType.GetNames().elementAt(x)));
                                vecOriginalTypes.add((String) EnumType.GetNames().elementAt(x));
                            }
                        } else {
                            vecTypes.add(WidgetLocale.Lookup((String) EnumType.GetNames().elementAt(x)));
                            vecOriginalTypes.add((String) EnumType.GetNames().elementAt(x));
                        }
                    }

                    // The count comes first so the type names that follow can be told apart from
                    // the optional fields.
                    vdTemp.add(new Integer(vecTypes.size()));

                    for (int a = 0; a < vecTypes.size(); a++)
                        vdTemp.add(vecTypes.elementAt(a));
                }
                GetVectorAttrs().add(vdTemp);
            }
        }

        // Populate the attribute values

        Hashtable htToGet = new Hashtable();

        htToGet.put(Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_TASK);
        htToGet.put(Handler.DB_PARAM_OBJECTID, iTaskId);

        Vector vdResult;

        // If this action fails, the parameter vector is never set, and OkClicked() still reads its
        // first element.
        if (proxy.PerformAction(Handler.DB_ACTNAME_OBJECT_GETATTR, htToGet)) {
            vdResult = proxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);

            Hashtable htTemp1 = (Hashtable) vdResult.elementAt(0);
            StringTokenizer stTemp;

            // The attribute name is reshaped here and written back before the parameters are
            // stored.
            String strName = (String) htTemp1.get("_DB_ATTR_NAME_");

            if (!fCreate) {
                // When editing, the second ':' token is kept without its first character. For
                // example, "abc: Name" gives "abc" and " Name", so the result is "Name". A name
                // with fewer than two tokens throws NoSuchElementException.
                stTemp = new StringTokenizer(strName, ":");

                stTemp.nextToken();
                String strTemp2 = stTemp.nextToken();

                strName = strTemp2.substring(1, strTemp2.length());
            }

            htTemp1.put("_DB_ATTR_NAME_", strName);

            // Only the first result hashtable is kept.
            vdResult.clear();
            vdResult.add(htTemp1);

            SetVectorParams(vdResult);
        }

        htToGet = null;
    }

    /**
     * Create and place user defined attributes
     */

    protected void CreateAndPlaceUserDefinedObjects() {
        // This relies on the panel holding components in label/editor pairs. With that layout,
        // display order n puts the editor at index 2n-1; for example, order 3 gives index 5.
        combo = (CollectableComboBox) GetGeneralPanel().getComponent(iComboIndex);
    }

    /**
     * Callback that is activated when an action occurs (i.e., something is pushed)
     *
     * @param evt the details of the action.
     */

    public void actionPerformed(ActionEvent evt) {
        // Delegates to the superclass, which handles all actions.
        super.actionPerformed(evt);
    }

    /**
     * Close the dialog, destroying the task if it was just created (cancel clicked)
     */

    protected void CancelClicked() {
        // On create, the task already exists under iTaskId, so cancelling deletes it. On edit, the
        // task is left untouched.
        if (fCreate)
            ObjectTools.DestroyObject(iTaskId, Handler.OBJECTTYPE_TASK, consoleServices);

        CloseWindow();
    }

    /**
     * Attempt to update the attributes of the selected task (ok clicked)
     */

    protected void OkClicked() {
        boolean fSend = false;

        // Create a vector of attribute names and types

        int x, a;

        Vector vdNames = new Vector();
        Vector vdTypes = new Vector();
        Vector vdEnumValues = new Vector();

        // Only editable attributes are collected. The task type is read-only when editing, so it
        // is sent only on create.
        for (x = 0; x < GetVectorAttrs().size(); x++) {
            Vector vdTemp = (Vector) GetVectorAttrs().elementAt(x);

            String strName = (String) vdTemp.elementAt(0);
            String strType = (String) vdTemp.elementAt(1);
            boolean fReadOnly = ((Boolean) vdTemp.elementAt(2)).booleanValue();
            String strEnumValues = new String();

            // An enum row carries its enum group at index 4, with or without a check regex after it.
            if (strType.equals(Handler.ATTRTYPE_ENUM))
                strEnumValues = (String) vdTemp.elementAt(4);

            // This one's not read-only, get info about it later

            if (!fReadOnly) {
                vdNames.addElement(strName);
                vdTypes.addElement(strType);
                vdEnumValues.addElement(strEnumValues);
            }
        }

        // Build up the values

        Hashtable htToSend = new Hashtable();
        // htToSend gets only changed editable attributes, the requester, and sometimes
        // auto-update. The owner is always added afterwards as the current user.
        Hashtable htTemp1 = (Hashtable) GetVectorParams().elementAt(0);

        String strTemp, strTemp2;

        // Components come in pairs. The label at even index x carries the attribute name, and its
        // editor sits at x+1.
        for (x = 0; x < GetGeneralPanel().getComponentCount(); x += 2) {
            strTemp = GetGeneralPanel().getComponent(x).getName();

            if (vdNames.indexOf(strTemp) != -1) {
                // This one's OK... get the data

                Object obNew = ((AutoDisplayPopup.PopupCollectable) GetGeneralPanel().getComponent(x + 1)).GetValue();
                // The old value is compared by toString(), so the new value is sent only when its
                // text differs.
                Object obOld = htTemp1.get(strTemp);

                // Did this one change?

                if (strTemp.equals(Handler.DB_ATTRNAME_REQUESTEDBY)) {
                    // Set the user we're doing this on behalf of in the requested
                    // by attribute. If they didn't change the "on behalf of" box,
                    // just set us as the requester

                    if (obNew.toString().equals(obOld.toString()))
                        htToSend.put(strTemp, consoleServices.GetCurrentUser());
                    else
                        htToSend.put(strTemp, obNew);

                } else if (!obNew.toString().equals(obOld.toString())) {

                    // We changed something... turn on auto-update if the task type
                    // was changed to one of these types

                    if (strTemp.equals(Handler.DB_ATTRNAME_TASK_TYPE)) {
                        // The combo shows localised names, so the new type is compared with the
                        // localised form of each raw type.
                        if (obNew.toString().equals(WidgetLocale.Lookup(Handler.DB_PARAM_ROLLOUT)) ||
                                obNew.toString().equals(WidgetLocale.Lookup(Handler.DB_PARAM_OPRULEDEPLOYMENT)) ||
                                obNew.toString().equals(WidgetLocale.Lookup(Handler.DB_PARAM_PATCHDEPLOYMENT)) ||
                                obNew.toString().equals(WidgetLocale.Lookup(Handler.DB_PARAM_VULNERABILITYSCAN)) ||
                                obNew.toString().equals(WidgetLocale.Lookup(Handler.DB_PARAM_SCANCLICKFIX)) ) {
                            // Auto-update is turned on only when the task type changes to one of
                            // these five types.
                            htToSend.put(Handler.DB_ATTRNAME_AUTOUPDATE, true);
                        }
                    }

                    // Add to the basket.

                    strTemp2 = vdTypes.elementAt(vdNames.indexOf(strTemp)).toString();

                    // Check for various scenarios

                    if (strTemp2.equals(Handler.ATTRTYPE_STRING) || strTemp2.equals(Handler.ATTRTYPE_TEXT) ||
                            strTemp2.equals(Handler.ATTRTYPE_DATE)) {
                        // String or date - choice
                        htToSend.put(strTemp, obNew);
                    } else if (strTemp2.equals(Handler.ATTRTYPE_INTEGER)) {
                        // Integer - choice
                        htToSend.put(strTemp, new Integer(obNew.toString()));
                    } else if (strTemp2.equals(Handler.ATTRTYPE_DOUBLE)) {
                        // Double - choice
                        htToSend.put(strTemp, new Double(obNew.toString()));
                    } else if (strTemp2.equals(Handler.ATTRTYPE_ENUM)) {
                        // Ah, an enum... get the real value
                        strTemp2 = vdEnumValues.elementAt(vdNames.indexOf(strTemp)).toString();

                        // Build an enum group...

                        AgentEnum EnumType = new AgentEnum(strTemp2);

                        // Select a value

                        htToSend.put(strTemp, EnumType.GetSelectedValue(((JComboBox) GetGeneralPanel().getComponent(x + 1)).getSelectedIndex()));
                    } else if (strTemp2.equals(Handler.ATTRTYPE_USERCOMBO)) {
                        // Ahh, a user combo... only place we use is the task type, and we're going to
                        // resubmit the original (DB) value based on the user's choice
                        for (a = 0; a < vecTypes.size(); a++) {
                            // The localised choice is mapped back to its raw value by shared
                            // index. If nothing matches, the task type is not sent.
                            if (vecTypes.elementAt(a).equals(obNew)) {
                                htToSend.put(strTemp, (String) vecOriginalTypes.elementAt(a));
                                break;
                            }
                        }
                    } else if (strTemp2.equals(Handler.ATTRTYPE_BOOL)) {
                        // Ah, a boolean value
                        htToSend.put(strTemp, new Boolean(((JCheckBox) GetGeneralPanel().getComponent(x + 1)).isSelected()));
                    }
                }
            }
        }

        // Put the owner in the form

        htToSend.put(Handler.DB_ATTRNAME_OWNER, consoleServices.GetCurrentUser());

        // Set the attributes!

        if (ObjectTools.SetAttributes(iTaskId, Handler.OBJECTTYPE_TASK, htToSend, consoleServices) == 0) {
            // Okay, let's try to get our parent node to update itself

            fSend = UpdateConsoleNodeObjectGUI();

            // If the parent node cannot update itself, the whole selected pane is refreshed
            // instead.
            if (!fSend)
                consoleServices.RefreshCurrentlySelectedPane();
        } else {
            System.out.println("*** FAILED !! ************************");
            return;
        }

        // Close the window

        CloseWindow();
    }

    // Local data

    private ConsoleNodeServices consoleServices;                // Our primary services
    private Integer iTaskId;                                    // Task we're working with
    private boolean fCreate;                                    // Are we creating a new task?
    private AgentEnum EnumType;                                 // Our enumerator string reference
    /**
     * Panel index of the task type editor, computed in GetAttributes() as order * 2 - 1.
     */
    private int iComboIndex;                                    // Used for finding the combo box
    private CollectableComboBox combo;

    // ++ Our user or DB-based task types! ++

    private Vector vecTypes = new Vector();
    /**
     * This runs parallel to vecTypes, holding raw task type values at the same indices.
     */
    private Vector vecOriginalTypes = new Vector();

} // end TaskParamsPopup class

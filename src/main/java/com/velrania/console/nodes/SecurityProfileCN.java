/*
 * Shows one administrator's security profile, identified by the id and type given to the
 * constructor, as three tabbed tables: capabilities, static objects and dynamic objects (queries).
 * FinishInitialisation builds the tables and adds add/remove action items to the two object
 * tables, and each of those items sends its command back to this node. actionPerformed checks the
 * security-manage capability before it opens a selection popup or deletes the selected rows.
 * Adding queries takes two popups in a row: a picker for queries and query folders, then a rights
 * popup for the objects picked. The administrator id and type are shared by every table and popup
 * built here.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.DataTableCapabilities;
import com.velrania.console.datatable.DataTableDynamicObject;
import com.velrania.console.datatable.DataTableStaticObject;
import com.velrania.console.popup.AdministratorSecurityRightsPopUp;
import com.velrania.console.popup.SelectBasePopup;
import com.velrania.console.popup.SelectObjectTypePopup;
import com.velrania.console.popup.SelectRelatedObjectPopup;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.DynamicActions;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ListSelectionModel;

/**
 * This node is the ActionListener for the four object-table action items, and it passes any
 * command it does not match to ConsoleNode.actionPerformed.
 */
public class SecurityProfileCN extends ConsoleNode
    implements ActionListener
{
    ///////////////////////////////////////////////////////////////////////////////////////////
    //ATTRIBUTES
    ///////////////////////////////////////////////////////////////////////////////////////////
    private DataTableCapabilities     tableCapabilities;
    /**
     * The two object tables are read again in actionPerformed and by the remove items' enablement,
     * so they stay null until FinishInitialisation has run.
     */
    private DataTableStaticObject     tableStatic;
    private DataTableDynamicObject    tableDynamic;
    /**
     * The profile owner is passed unchanged to every table and popup; iAdminId must be non-null
     * because the add items call equals on it.
     */
    private String			strAdminType;
    private Integer			iAdminId;

    //Event IDs.
    public static final String EVENT_ADD_OBJECTS =		"event_add_objects";
    /**
     * actionPerformed matches these strings against getActionCommand() with equals, so each value
     * must stay distinct from the others and from the superclass's commands.
     */
    public static final String EVENT_DELETE_OBJECTS =	"event_del_objects";
    public static final String EVENT_ADD_QUERIES =		"event_add_queries";
    public static final String EVENT_DELETE_QUERIES =	"event_del_queries";

    ///////////////////////////////////////////////////////////////////////////////////////////
    //CONSTRUCTOR
    ///////////////////////////////////////////////////////////////////////////////////////////
    public SecurityProfileCN(ConsoleNodeServices consoleNodeServices, Integer iAdminId, String strAdminType)
    {
        // Only the identity is stored here; the tables are built in FinishInitialisation, which
        // calls GetParentNode().toString() and so needs this node to have a parent by then.
        super(WidgetLocale.Lookup("_NODENAME_SECURITYPROFILE_"), consoleNodeServices, false);
        this.iAdminId = iAdminId;
        this.strAdminType = strAdminType;
    }

    public void FinishInitialisation()
    {
        //Make this accessible for anon classes.
        final ActionListener This = this;

        // CAPABILITIES TABLE
        this.tableCapabilities = new DataTableCapabilities(null, this.strAdminType, this.GetParentNode().toString(),
            this.iAdminId, "PersistencyCapabilityCN", GetConsole(), true);
        // Index 0 puts capabilities first; the later panes use the overload without an index and
        // follow in the order they are added.
        AddPane(tableCapabilities, "_TABNAME_CAPABILITIES_", 0);

        // STATIC OBJECT MANAGEMENT TABLE
        this.tableStatic = new DataTableStaticObject(this.iAdminId,
            this.strAdminType, this.GetParentNode().toString(), GetConsole(), "PersistencySecurityStatic", true)
        {
            // The override supplies items only for the ZONE_TABLE_MISC layer, and every other
            // layer gets an empty Vector, so the table shows no other actions from this code.
            public Vector GetActionLayer(int iLayer)
            {
                Vector vActionItems = new Vector();
                if (iLayer == DynamicActions.ZONE_TABLE_MISC)
                {
                    vActionItems.add(new ActionItem("_ACTION_ADD_SECURITYOBJECTS_",
                        "_TOOLTIP_ADD_SECURITYOBJECTS_", "admin/security/object_plus.gif",
                        EVENT_ADD_OBJECTS, This, 1)
                        {
                            // The add item ignores the selection and is disabled only for the
                            // built-in admin and system ids: for USERID_ADMIN it is first enabled
                            // and then set back to false.
                            public void SetEnabledAccordingToSelection(ListSelectionModel selModel,
                                int iSelectedIndex, int cItemSelected)
                            {
                                setEnabled(true);
                                
                                if (SecurityProfileCN.this.iAdminId.equals(Handler.USERID_ADMIN)
                                    || SecurityProfileCN.this.iAdminId.equals(Handler.USERID_SYSTEM)) {
                                    setEnabled(false);
                                }
                            }
                        });
                    // The remove item also carries the Delete key code with a 0 modifier argument,
                    // and it points at the same listener as the add item.
                    vActionItems.add(new ActionItem("_ACTION_REMOVE_SECURITYOBJECTS_",
                        "_TOOLTIP_REMOVE_SECURITYOBJECTS_", "admin/security/object_minus.gif",
                        EVENT_DELETE_OBJECTS, This, 2, KeyEvent.VK_DELETE, 0)
                        {
                            public void SetEnabledAccordingToSelection(ListSelectionModel selModel,
                                int iSelectedIndex, int cItemSelected)
                            {
                                // Removal is enabled whenever the static table reports the
                                // selection as editable; unlike adding, there is no check for the
                                // admin or system id.
                                setEnabled(SecurityProfileCN.this.tableStatic.CanEditSelection());
                            }
                        });
                }
                return vActionItems;
            }
        };
        AddPane(tableStatic, "_TABNAME_STATICOBJECTS_");

        // DYNAMIC OBJECT MANAGEMENT TABLE
        this.tableDynamic = new DataTableDynamicObject(iAdminId ,
            strAdminType, this.GetParentNode().toString(), GetConsole(), "PersistencySecurityDynamic", true)
        {
            // This is the same layer layout as the static table, but with query commands and
            // icons, so changes to one layer usually need the same change in the other.
            public Vector GetActionLayer(int iLayer)
            {
                Vector vActionItems = new Vector();
                if (iLayer == DynamicActions.ZONE_TABLE_MISC)
                {
                    vActionItems.add(new ActionItem("_ACTION_ADD_SECURITYQUERIES_",
                        "_TOOLTIP_ADD_SECURITYQUERIES_", "admin/security/query_plus.gif",
                        EVENT_ADD_QUERIES, This, 1)
                        {
                            public void SetEnabledAccordingToSelection(ListSelectionModel selModel,
                                int iSelectedIndex, int cItemSelected)
                            {
                                setEnabled(true);
                                
                                // As with static objects, adding queries is blocked only for the
                                // admin and system ids and never depends on the selection.
                                if (SecurityProfileCN.this.iAdminId.equals(Handler.USERID_ADMIN)
                                    || SecurityProfileCN.this.iAdminId.equals(Handler.USERID_SYSTEM)) {
                                    setEnabled(false);
                                }
                            }
                        });
                    vActionItems.add(new ActionItem("_ACTION_REMOVE_SECURITYQUERIES_",
                        "_TOOLTIP_REMOVE_SECURITYQUERIES_", "admin/security/query_minus.gif",
                        EVENT_DELETE_QUERIES, This, 2, KeyEvent.VK_DELETE, 0)
                        {
                            public void SetEnabledAccordingToSelection(ListSelectionModel selModel,
                                int iSelectedIndex, int cItemSelected)
                            {
                                // The enablement comes from the dynamic table's own
                                // CanEditSelection, not the static table's.
                                setEnabled(SecurityProfileCN.this.tableDynamic.CanEditSelection());
                            }
                        });
                }
                return vActionItems;
            }
        };
        AddPane(tableDynamic, "_TABNAME_DYNAMICOBJECTS_");
    }

    public String GetOnlineHelpID()
    {
        return "fpac_objects/objects_concept_admins_secprofile";
    }

    ///////////////////////////////////////////////////////////////////////////////////////////
    //METHODS - ActionListener
    ///////////////////////////////////////////////////////////////////////////////////////////
    public void actionPerformed(ActionEvent event)
    {
        // Each of the four branches first checks DB_CAPABILITY_SECURITYMANAGE for the console
        // user; on failure it shows _ERRORCODE_12_ and returns without opening a popup or touching
        // a table.
        if (event.getActionCommand().equals(EVENT_ADD_OBJECTS))
        {
        	if (!CheckCapabilitiesRights.CheckCapability(GetConsole(),
        	                                                  Handler.DB_CAPABILITY_SECURITYMANAGE))
            {
        		OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_") ,
        		    WidgetLocale.Lookup("_ERRORCODE_12_"),OptionPane.ERROR_MESSAGE);
                return;
            }
            // This node only opens the popup; any objects are added from inside it, using the
            // admin id, the admin type and the parent node's text.
            SelectObjectTypePopup popup = new SelectObjectTypePopup(GetConsole(),
                this.iAdminId, this.strAdminType, this.GetParentNode().toString());

            popup.setVisible(true);
        }
        else if (event.getActionCommand().equals(EVENT_DELETE_OBJECTS))
        {
        	if (!CheckCapabilitiesRights.CheckCapability(GetConsole(),
        	                                                  Handler.DB_CAPABILITY_SECURITYMANAGE))
            {
        		OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_") ,
        		    WidgetLocale.Lookup("_ERRORCODE_12_"),OptionPane.ERROR_MESSAGE);
                return;
            }
        	tableStatic.GetSelectedRows();
            // Rows are deleted only if the user confirms; declining leaves the table as it was.
            if (GetUserRemoveConfirm())
                tableStatic.DeleteRows();
        }
        else if (event.getActionCommand().equals(EVENT_ADD_QUERIES))
        {
        	if (!CheckCapabilitiesRights.CheckCapability(GetConsole(),
        	                                                  Handler.DB_CAPABILITY_SECURITYMANAGE))
            {
        		OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_") ,
        		    WidgetLocale.Lookup("_ERRORCODE_12_"),OptionPane.ERROR_MESSAGE);
                return;
            }
			// The picker is limited to queries and query folders under the security-profile
			// relation, and overriding SaveUserInput sends the confirmed selection on to the
			// rights popup.
			SelectRelatedObjectPopup popup =
			    new SelectRelatedObjectPopup(GetConsole(), this.iAdminId, this.strAdminType,
                    Handler.OBJECTTYPE_QUERY, Handler.OBJECTTYPE_QUERY_FOLDER,
		            "_WINTITLE_DYNAMICOBJECT_POPUP_",
		            "_POPUP_DYNAMICOBJECT_NOTE_",
		            Handler.DB_RELATION_SECURITYPROFILE,
		            SelectBasePopup.SELECT_ATOM, true)
			{
		        // vSelectedIDs holds one Hashtable per picked object, keyed by DB_PARAM_OBJECTID
		        // and DB_PARAM_OBJECTTYPE.
		        public void SaveUserInput(Vector vSelectedIDs)
		        {
		            Vector vIDs = new Vector();
		            Vector vTypes = new Vector();
		            Hashtable entry;

		            // The loop runs from last to first, so the two lists come out in reverse
		            // selection order but stay aligned by index: picks [A, B] give ids [B, A] and
		            // types [B, A].
		            for (int i = vSelectedIDs.size() - 1; i >= 0; i--)
		            {
		                entry = (Hashtable)vSelectedIDs.elementAt(i);
		                // The casts expect an Integer id and a String type; any other value type
		                // throws ClassCastException.
		                vIDs.add((Integer)entry.get(Handler.DB_PARAM_OBJECTID));
		                vTypes.add((String)entry.get(Handler.DB_PARAM_OBJECTTYPE));
		            }

		            // The rights popup gets the parallel type and id lists plus the same admin
		            // identity and relation the picker used; the Integer and null arguments are
		            // passed through exactly as written.
		            AdministratorSecurityRightsPopUp securityPopUp =
		                new AdministratorSecurityRightsPopUp(vTypes, vIDs, SecurityProfileCN.this.strAdminType,
		                    SecurityProfileCN.this.iAdminId, SecurityProfileCN.this.GetParentNode().toString(),
		                    new Integer(2),
		                    new Integer(2),
		                    new Integer(2),
		                    null, Handler.DB_RELATION_SECURITYPROFILE, consoleServices);

		            securityPopUp.setVisible(true);
		        }
		    };
		    popup.setVisible(true);
        }
        else if (event.getActionCommand().equals(EVENT_DELETE_QUERIES))
        {
        	if (!CheckCapabilitiesRights.CheckCapability(GetConsole(),
        	                                                  Handler.DB_CAPABILITY_SECURITYMANAGE))
            {
        		OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_") ,
        		    WidgetLocale.Lookup("_ERRORCODE_12_"),OptionPane.ERROR_MESSAGE);
                return;
            }
            // As for static objects, the dynamic table's selected rows are deleted only after
            // confirmation.
            tableDynamic.GetSelectedRows();
            if (GetUserRemoveConfirm())
                tableDynamic.DeleteRows();
        }
        else super.actionPerformed(event);
    }

    public String GetHeaderIconId()
    {
        return "admin/security/security_l.gif";
    }

    public String GetNodeIconId()
    {
        return "admin/security/security.gif";
    }
        
    /**
     * The object type returned is a localisation key, not a Handler object-type constant.
     */
    public String GetObjectType()
    {
        return "_MISC_SECURITYACCESS_";
    }        
}

/*
 * Shows one operating-system deployment driver, described by the string map passed to the
 * constructor, as a console tree node. The object id is parsed from the map's "Drv_Id" value and
 * sent with every agent request. FinishInitialisation builds two panes, and each one's Reload
 * fills rows from an agent action: driver attributes and supported hardware. The properties popup
 * edits the driver and reloads both panes when it is not cancelled. Destroy asks for confirmation,
 * runs the modify check, sends a delete to the agent and reloads the parent's table. Editing and
 * destroying need the OS-manage capability.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.popup.OSDDriverEditPopup;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.OSDTools;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.tree.TreePath;

public class OneOSDDriverCN extends OSDOneDriverBaseCN implements ActionListener {

    public String GetOnlineHelpID() {
        return "osd/osd_concept_osd_manager_subnode_drivers";
    }


    public OneOSDDriverCN(ConsoleNodeServices		node_services,
                          String				tree_node_name,
                          String					policy_title,
                          AgentXmlProxy			agent,
                          Hashtable<String, String>	hashDriver) {
        super(tree_node_name, policy_title, agent, node_services);
        // Every id lookup in this class reads the "Drv_Id" entry of this map.
        this.hashDriver = hashDriver;
    }

    public String GetObjectType()
    { return "_OBJECTTYPE_OSD_DRIVER_"; }

    public Integer GetObjectId()
    { return new Integer(hashDriver.get("Drv_Id")); }

    public AgentXmlProxy GetDirectAccessAgent()
    { return agent; }

    public void FinishInitialisation() {
        // Driver info
        tableProperties = new ConsolePaneDataTable(null, GetConsole(),
                "PersistencyDefaultCN", true) {
            public Vector 	GetActionLayer(int iLayer)
            { return null; }

            public void Reload() {
                // Each reload clears the rows and replaces the assigned-objects child node, then
                // adds the attribute rows again.
                RemoveAllRows();

                // The path and its expanded state are recorded before the child node is removed,
                // so the node can be expanded again once its new child is added.
                TreePath tp = new TreePath(OneOSDDriverCN.this.GetJTreeNode().getPath());
                boolean bExpanded = OneOSDDriverCN.this.GetJTree().isExpanded(tp);

                OneOSDDriverCN.this.RemoveAllChildNode();
                OneOSDDriverCN.this.AddChildNode(new OSDAssignedObjectsCN(GetConsole(),
                        OneOSDDriverCN.this.agent,
                        OneOSDDriverCN.this.hashDriver,
                        "_OBJECTTYPE_OSD_DRIVER_"));

                if (bExpanded)
                    OneOSDDriverCN.this.GetJTree().expandPath(tp);

                Hashtable CmdArgs = new Hashtable();
                CmdArgs.put("Id", OneOSDDriverCN.this.hashDriver.get("Drv_Id"));
                // Passes "Tags" set to "true" along with the id in the driver request.
                CmdArgs.put("Tags", "true");

                if (OneOSDDriverCN.this.agent.PerformAction("OSDGetDriver", CmdArgs))
                {
                    Vector Name = OneOSDDriverCN.this.agent.GetFieldAsVector(Handler.DB_PARAM_NAME);
                    Vector Value = OneOSDDriverCN.this.agent.GetFieldAsVector(Handler.DB_PARAM_VALUE);
                    // The name and value vectors are sorted before the null and length check
                    // below.
                    OSDTools.sortVectorAttributes(OneOSDDriverCN.this.consoleNodeServices, Name, Value);
                    // Rows are built only when both vectors exist and have the same length, so
                    // each name lines up with the value at the same index.
                    if ((Name != null) && (Value != null) && (Value.size() == Name.size())) {
                        Vector ListRows = new Vector();
                        for (int i=0; i<Name.size(); i++) {
                            String tName = (String) Name.elementAt(i);
                            if (!tName.equals("_DB_ATTR_NOTES_")) {
                                // The name is cut after its first underscore: "Drv_Name" becomes
                                // "Name". A name with no underscore stays whole because indexOf
                                // gives -1 and the cut starts at 0. The notes key is kept whole.
                                tName = tName.substring(tName.indexOf("_") + 1);
                            }

                            if (!tName.equals("Id")) {  // ignore the id
                                String tValue = (String) Value.elementAt(i);

                                // For these three attributes the value is itself a locale key, so
                                // it is translated before display.
                                if (tName.equals("Type") || tName.equals("Architecture") || tName.equals("DriverOS")) {
                                    tValue = WidgetLocale.Lookup(tValue);
                                }

                                Vector ListLine = new Vector();

                                // "Files" and "Path" get their own label keys; any other name is
                                // looked up as it is after the prefix is removed.
                                if (tName.equals("Files")) {
                                    ListLine.add(WidgetLocale.Lookup("_DB_ATTR_DRIVERFILELIST_"));
                                } else if (tName.equals("Path")) {
                                    ListLine.add(WidgetLocale.Lookup("_DB_ATTR_DRIVERINFFILE_"));
                                } else {
                                    ListLine.add(WidgetLocale.Lookup(tName));
                                }
                                ListLine.add(tValue);
                                ListRows.add(ListLine);
                            }
                        }
                        AddListRow(ListRows);
                    }
                }
                // The superclass Reload runs only after the new rows have been added.
                super.Reload();
            }

            public void PropertiesInvoked()
            { OneOSDDriverCN.this.ShowProperties(); }

            public boolean CanEditSelection()
            { return CheckCapabilitiesRights.CheckCapability(GetConsole(), "_DB_CAP_OSMANAGE_"); }

            public boolean CanPaste()
            { return false; }
        };
        tableProperties.AddColumn(WidgetLocale.Lookup("_COLNAME_ATTRIBUTES_"));
        tableProperties.AddColumn(WidgetLocale.Lookup("_COLNAME_VALUES_"));
        tableProperties.SetupSorting();

        AddPane(tableProperties, "_TABNAME_DRIVERINFO_");

        // Supported hardware
        tableHardware = new ConsolePaneDataTable(null, GetConsole(),
                "PersistencyDefaultCN", true) {
            public Vector 	GetActionLayer(int iLayer)
            { return null; }

            public void Reload() {
                RemoveAllRows();

                Hashtable CmdArgs = new Hashtable();
                CmdArgs.put("Id", OneOSDDriverCN.this.hashDriver.get("Drv_Id"));

                if (OneOSDDriverCN.this.agent.PerformAction("OSDGetDriverHardwareList", CmdArgs))
                {
                    // Each element is a Hashtable whose "Name" and "Value" vectors run in
                    // parallel.
                    Vector EntryList = OneOSDDriverCN.this.agent.GetFieldAsVector("Entry");
                    if (EntryList != null) {
                        Vector ListRows = new Vector();
                        Enumeration EntryEnum = EntryList.elements();
                        while (EntryEnum.hasMoreElements()) {
                            Hashtable FullEntry = (Hashtable) EntryEnum.nextElement();
                            Vector Name = (Vector) FullEntry.get("Name");
                            Vector Value = (Vector) FullEntry.get("Value");

                            Vector ListLine = new Vector();
                            // Only the description and PnP id fields are kept. They are added in
                            // the order the agent lists them, which decides which field lands in
                            // the Description column and which in the Component column.
                            for (int i=0; i<Value.size(); i++) {
                                String field_name = (String) Name.elementAt(i);
                                String field_value = (String) Value.elementAt(i);
                                if (field_name.equals("DrvH_HardwareDesc"))
                                    ListLine.add(field_value);
                                else if (field_name.equals("DrvH_HardwarePnpid"))
                                    ListLine.add(field_value);
                            }
                            // Every entry adds a row, even one with neither field, in which case
                            // the row is empty.
                            ListRows.add(ListLine);
                        }
                        AddListRow(ListRows);
                    }
                }
                super.Reload();
            }

            public void PropertiesInvoked()
            { OneOSDDriverCN.this.ShowProperties(); }

            public boolean CanEditSelection()
            { return CheckCapabilitiesRights.CheckCapability(GetConsole(), "_DB_CAP_OSMANAGE_"); }

            public boolean CanPaste()
            { return false; }
        };
        tableHardware.AddColumn(WidgetLocale.Lookup("_COLNAME_DESCRIPTION_"));
        tableHardware.AddColumn(WidgetLocale.Lookup("_COLNAME_COMPONENT_"));
        tableHardware.SetupSorting();

        AddPane(tableHardware, "_TABNAME_DRIVERHARDWARE_");

        super.FinishInitialisation();
    }

    private void ShowProperties() {
        // The id is parsed from the map each time the popup opens.
        Integer driver_id = Integer.parseInt(hashDriver.get("Drv_Id"));

        OSDDriverEditPopup popup = new OSDDriverEditPopup(consoleNodeServices,
                DefaultFontPB,
                agent,
                WidgetLocale.Lookup("_OSDW_SELECT_EDITDRIVER_"),
                driver_id.intValue(), "", "");
        // Data is saved before the popup is shown. Cancel restores it; otherwise both panes reload
        // to show the edit.
        popup.saveData();

        popup.setVisible(true);
        if (popup.isCancelClicked())
            popup.restoreData();
        else {
            tableProperties.Reload();
            tableHardware.Reload();
        }

    }

    public void actionPerformed(ActionEvent ae) {
        // Both the pane's edit command and the tree's properties command open the same popup.
        if (ae.getActionCommand().equals("event_edit_properties") ||
                ae.getActionCommand().equals("event_properties_in_jtree")) {
            ShowProperties();
        }
        else if (ae.getActionCommand().equals("event_destroy_in_jtree")) {
            Integer driverId = Integer.parseInt(hashDriver.get("Drv_Id"));

            // Deletion needs the user's confirmation and then a true result from ModifyObject; if
            // either fails the method returns without sending anything.
            if (!GetUserDestroySelfConfirm())
                return;

            if (!OSDTools.ModifyObject(consoleNodeServices, agent, driverId, "_OBJECTTYPE_OSD_DRIVER_"))
                return;

            Hashtable InputArgsTab = new Hashtable();
            InputArgsTab.put("Id", driverId.toString());

            if (agent.PerformAction("OSDDeleteDriver", InputArgsTab)) {
                // A non-zero result is shown as a localized message whose key wraps the code: 5
                // gives "_ERRORCODE_5_".
                int errCode = agent.GetLatestResult();
                if (errCode != 0)
                    OptionPane.ShowMessageDialog(consoleNodeServices,
                            WidgetLocale.Lookup ("_MESSAGEBOXTITLE_ERROR_"),
                            WidgetLocale.Lookup ("_ERRORCODE_" + errCode + "_"),
                            JOptionPane.ERROR_MESSAGE);
            }

            // The parent's table reloads after the delete request whether or not the action
            // succeeded.
            GetParentNode().ReloadBaseTable();
        }
        else
            super.actionPerformed(ae);
    }

    private void removeDriver(Integer driver_id) {
        if (driver_id.intValue() == 0) return;

        Hashtable InputArgsTab = new Hashtable();
        InputArgsTab.put("Id", driver_id.toString());

        if (agent.PerformAction("OSDDeleteDriver", InputArgsTab)) {
            int errCode = agent.GetLatestResult();
            if (errCode != 0)
                OptionPane.ShowMessageDialog(consoleNodeServices,
                        WidgetLocale.Lookup ("_MESSAGEBOXTITLE_ERROR_"),
                        WidgetLocale.Lookup ("_ERRORCODE_" + errCode + "_"),
                        JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Destroy and edit are both allowed only with the OS-manage capability.
     */
    protected boolean CanDestroyNode()
    { return CheckCapabilitiesRights.CheckCapability(GetConsole(), "_DB_CAP_OSMANAGE_"); }

    protected boolean CanEditNode()
    { return CheckCapabilitiesRights.CheckCapability(GetConsole(), "_DB_CAP_OSMANAGE_"); }

    /**
     * Driver attributes as string pairs, held from the constructor for the life of this node.
     */
    private Hashtable<String, String> hashDriver;

    private ConsolePaneDataTable tableProperties;
    private ConsolePaneDataTable tableHardware;
}

/*
 * Shows the dynamic population of a device, user or administrator group, a query, a compliance
 * rule or a directory server as a data table, and rebuilds the node's tree children on every
 * reload of that table. FinishInitialisation creates the table with an anonymous Reload override
 * and makes it the base table. For the three group types it also adds a heading panel with an
 * inactive/active combo box. Reload reads the group's query status from the agent into iStatus and
 * the combo box, then adds child nodes according to the object type, the capabilities and the
 * licenses. When the user picks another status, actionPerformed checks that the group may be
 * populated by queries, writes the status to the agent and, on success, passes it to the assigned
 * queries and compliance rules children; iStatus is the state that reload, the child constructors
 * and the handler share.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.DataTableChildren;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.CheckLicensesRights;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.ObjectTools;
import com.velrania.console.utils.WidgetLocale;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.plaf.metal.MetalComboBoxUI;

// DynamicPopulationCN: node that holds the dynamic population children of a
// device, user or administrator group, a query, a compliance rule or a
// directory server. For groups it also shows the group's query status.
public class DynamicPopulationCN
  extends ConsoleNode
{

    // the console reference
    private ConsoleNodeServices consoleServices;

    /**
     * Id of the object whose population is shown; it is sent with the attribute request and passed
     * to every child node created in Reload.
     */
    private Integer iObjectId;
    /**
     * Object type chosen at construction; it decides which children Reload adds, whether the
     * status panel exists, which icons are returned and which populate check actionPerformed
     * makes.
     */
    private String strObjectType;
    private String strObjectName;
    /**
     * For queries, Reload compares this against the device and user object types to decide which
     * assigned group node to add; for other object types it is only stored.
     */
    private String strObjectDesc;
    /**
     * Group query status, used directly as the combo box index, so 0 is inactive and 1 is active;
     * it stays null until a reload has read it from the agent, and that is the value the child
     * nodes get if the read fails.
     */
    private Integer iStatus;
    /**
     * Set only when Reload creates an assigned queries child, so actionPerformed can forward later
     * status changes to it; it is not cleared when the children are removed.
     */
    private AssignedQueriesCN assignedQueries;
    /**
     * Set only when Reload creates a compliance rules child for a device group, so actionPerformed
     * can forward later status changes to it.
     */
    private DynamicComplianceRulesCN dynamicCRules;
    /**
     * Created only for the three group types in FinishInitialisation; Reload writes to it only for
     * those same types.
     */
    private JComboBox statusComboBox;

    // standard constructor
    public DynamicPopulationCN(String strNodeName,
                               ConsoleNodeServices services,
                               String strObjectType,
                               Integer iObjectId,
                               String strObjectName,
                               String strObjectDesc) {

        // The node name is localised for the superclass, while the raw key is kept for the dynamic
        // groups comparison below.
        super(WidgetLocale.Lookup(strNodeName), services, false);
        this.strObjectType = strObjectType;
        this.iObjectId = iObjectId;
        this.consoleServices = services;
        this.strObjectName = strObjectName;
        this.strObjectDesc = strObjectDesc;

        // fDynamicGroup only selects which online help ID GetOnlineHelpID returns.
        if (strNodeName.equals("_NODENAME_DYNAMICGROUPS_")) {
            fDynamicGroup = true;
        }

    } // constructor

    /**
     * Always answers false, for every object type.
     */
    protected boolean CanDestroyNode() {
        return false;
    }

    public void FinishInitialisation() {

        m_strMetricsIdentifier =
                                 "_METRICSIDENTIFIER_DYNAMICPOPULATION_";
        m_fPropagateMetricsIdentifier = true;

        // The license is checked once at initialisation; Reload uses the result to leave out the
        // user group node under a query on a consolidated master.
        fIsConsolidatedMaster =
                                CheckLicensesRights.CheckLicense(GetConsole(),
                                                                 Handler.DB_LICENSEFEATURE_CONSOLIDATEDMASTER);

        // create a data table to contain the DynamicPopulation's current
        // children
        tableChildren =
                        new DataTableChildren(GetJTreeNode(),
                                              GetConsole(),
                                              "PersistencyDefaultCN",
                                              true) {

                            // Each reload removes all tree children by removing index 0 until that
                            // fails, clears the rows, refreshes the group status, adds the
                            // children allowed for this object type and only then runs the base
                            // reload.
                            public void Reload() {
                                // Set before the combo box is updated so that the action event its
                                // selection can fire is ignored by actionPerformed; it is cleared
                                // again only after all children have been added.
                                DynamicPopulationCN.this.IsReload = true;

                                // remove our children from the JTree
                                while (DynamicPopulationCN.this.RemoveChildNode(0) == true);

                                AgentXmlProxy proxy = GetConsole().GetAgentProxy();
                                // Rows are cleared here so that the superclass reload below fills
                                // the table from scratch.
                                RemoveAllRows();

                                // Only the three group types carry a query status and a combo box
                                // to show it.
                                if (DynamicPopulationCN.this.strObjectType.equals(Handler.OBJECTTYPE_DEVICE_GROUP) ||
                                    DynamicPopulationCN.this.strObjectType.equals(Handler.OBJECTTYPE_USERGROUP) ||
                                    DynamicPopulationCN.this.strObjectType.equals(Handler.OBJECTTYPE_ADMINISTRATOR_GROUP)) {
                                    // Get attributes
                                    Hashtable hashParms = new Hashtable();
                                    hashParms.put(Handler.DB_PARAM_OBJECTTYPE,
                                                  DynamicPopulationCN.this.strObjectType);
                                    hashParms.put(Handler.DB_PARAM_OBJECTID,
                                                  DynamicPopulationCN.this.iObjectId);

                                    // If the action fails or returns no values, iStatus keeps its
                                    // previous value and the combo box is left as it was.
                                    if (proxy.PerformAction(Handler.DB_ACTNAME_OBJECT_GETATTR,
                                                            hashParms)) {
                                        Vector vect =
                                                      proxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
                                        if (vect != null) {
                                            // Only the first element of the result vector is read;
                                            // it is expected to be a Hashtable holding the status
                                            // attribute.
                                            Hashtable hashResult =
                                                                   (Hashtable) vect.elementAt(0);
                                            DynamicPopulationCN.this.iStatus =
                                                      (Integer) hashResult.get(Handler.ATTRNAME_GRPQUERYSTATUS);
                                            // The status number becomes the combo box index
                                            // directly; for example a stored status of 1 selects
                                            // the second item, the active label.
                                            DynamicPopulationCN.this.statusComboBox.setSelectedIndex(DynamicPopulationCN.this.iStatus.intValue());
                                        }
                                    }
                                }

                                // An administrator group gets a directory server child only, and
                                // only with the directory server read capability.
                                if (DynamicPopulationCN.this.strObjectType.equals(Handler.OBJECTTYPE_ADMINISTRATOR_GROUP)) {
                                    // Add Directory server node for administration
                                    // group
                                    if (CheckCapabilitiesRights.CheckCapability(consoleServices,
                                                                                Handler.DB_CAPABILITY_DIRSERVERREAD) == true) {
                                        DynamicPopulationCN.this.AddChildNode(new AssignedDirectoryServerCN(consoleServices,
                                                                                   DynamicPopulationCN.this.strObjectName,
                                                                                   Handler.OBJECTTYPE_ADMINISTRATOR_GROUP,
                                                                                   Handler.DB_RELATION_DIRSERVERADMINGROUP,
                                                                                   DynamicPopulationCN.this.iObjectId));
                                    }
                                }
                                else if (DynamicPopulationCN.this.strObjectType.equals(Handler.OBJECTTYPE_DEVICE_GROUP)) {
                                    // with top nodes we add no children
                                    if (!consoleServices.IsTopNode(Handler.OBJECTTYPE_DEVICE_GROUP,
                                                                   DynamicPopulationCN.this.iObjectId)) {
                                        // Add AssignedQueries node for device group
                                        // (if
                                        // allowed to)
                                        if (CheckCapabilitiesRights.CheckCapability(consoleServices,
                                                                                    Handler.DB_CAPABILITY_QUERYREAD) == true) {
                                            // Each child receives the status current at this
                                            // reload; later changes reach it only through
                                            // SetStatus in actionPerformed.
                                            DynamicPopulationCN.this.assignedQueries =
                                                              new AssignedQueriesCN(consoleServices,
                                                                                    DynamicPopulationCN.this.strObjectName,
                                                                                    DynamicPopulationCN.this.iObjectId,
                                                                                    Handler.OBJECTTYPE_DEVICE_GROUP,
                                                                                    DynamicPopulationCN.this.iStatus);
                                            // The node is both kept in the field and added to the
                                            // tree, so status changes can be forwarded to it.
                                            DynamicPopulationCN.this.AddChildNode(DynamicPopulationCN.this.assignedQueries);
                                        }

                                        // A device group that is not a top node also gets a
                                        // directory server child when directory servers may be
                                        // read.
                                        if (CheckCapabilitiesRights.CheckCapability(consoleServices,
                                                                                    Handler.DB_CAPABILITY_DIRSERVERREAD) == true) {
                                            DynamicPopulationCN.this.AddChildNode(new AssignedDirectoryServerCN(consoleServices,
                                                                                       DynamicPopulationCN.this.strObjectName,
                                                                                       Handler.OBJECTTYPE_DEVICE_GROUP,
                                                                                       Handler.DB_RELATION_DIRSERVERGROUP,
                                                                                       DynamicPopulationCN.this.iObjectId));
                                        }

                                        // Add Dynamic Compliance Rules node for device
                                        // group (if allowed to)
                                        if (CheckLicensesRights.CheckLicense(GetConsole(),
                                                                             Handler.DB_LICENSEFEATURE_COMPLIANCERULE) &&
                                            CheckCapabilitiesRights.CheckCapability(consoleServices,
                                                                                    Handler.DB_CAPABILITY_CRULEREAD)) {
                                            // Needs both the compliance rule license and the
                                            // compliance rule read capability; it also receives
                                            // the current status.
                                            DynamicPopulationCN.this.dynamicCRules =
                                                            new DynamicComplianceRulesCN("_NODENAME_COMPLIANCERULE_",
                                                                                         consoleServices,
                                                                                         DynamicPopulationCN.this.strObjectName,
                                                                                         DynamicPopulationCN.this.iObjectId,
                                                                                         Handler.OBJECTTYPE_DEVICE_GROUP,
                                                                                         DynamicPopulationCN.this.iStatus);
                                            DynamicPopulationCN.this.AddChildNode(DynamicPopulationCN.this.dynamicCRules);
                                        } // if Dynamic Compliance Rules node
                                    } // if not top node
                                } // else if device group node
                                else if (DynamicPopulationCN.this.strObjectType.equals(Handler.OBJECTTYPE_USERGROUP)) {
                                    // Add AssignedQueries node for user group (if
                                    // allowed to)
                                    if (CheckCapabilitiesRights.CheckCapability(consoleServices,
                                                                                Handler.DB_CAPABILITY_QUERYREAD)) {
                                        // A user group gets the same assigned queries child as a
                                        // device group, but there is no top node check for this
                                        // type.
                                        DynamicPopulationCN.this.assignedQueries =
                                                          new AssignedQueriesCN(consoleServices,
                                                                                DynamicPopulationCN.this.strObjectName,
                                                                                DynamicPopulationCN.this.iObjectId,
                                                                                Handler.OBJECTTYPE_USERGROUP,
                                                                                DynamicPopulationCN.this.iStatus);
                                        DynamicPopulationCN.this.AddChildNode(DynamicPopulationCN.this.assignedQueries);
                                    }

                                    // A user group's directory server child uses the directory
                                    // server to user group relation.
                                    if (CheckCapabilitiesRights.CheckCapability(consoleServices,
                                                                                Handler.DB_CAPABILITY_DIRSERVERREAD) ==
                                        true) {
                                        DynamicPopulationCN.this.AddChildNode(new AssignedDirectoryServerCN(consoleServices,
                                                                                   DynamicPopulationCN.this.strObjectName,
                                                                                   Handler.OBJECTTYPE_USERGROUP,
                                                                                   Handler.DB_RELATION_DIRSERVERUSERGROUP,
                                                                                   DynamicPopulationCN.this.iObjectId));
                                    }
                                }
                                else if (DynamicPopulationCN.this.strObjectType.equals(Handler.OBJECTTYPE_QUERY)) {
                                    // Add AssignedGroup node for query (if allowed
                                    // to)
                                    if (DynamicPopulationCN.this.strObjectDesc.equals(Handler.OBJECTTYPE_DEVICE) &&
                                        CheckCapabilitiesRights.CheckCapability(consoleServices,
                                                                                Handler.DB_CAPABILITY_DEVICEGROUPREAD)) {

                                        // A query over devices gets an assigned group child when
                                        // device groups may be read.
                                        DynamicPopulationCN.this.AddChildNode(new AssignedGroupCN(consoleServices,
                                                                         DynamicPopulationCN.this.strObjectName,
                                                                         DynamicPopulationCN.this.iObjectId,
                                                                         Handler.OBJECTTYPE_QUERY,
                                                                         Handler.DB_RELATION_ASSIGNEDQUERY));
                                    }

                                    // Add AssignedUserGroup node for query (if
                                    // allowed to)
                                    if (!DynamicPopulationCN.this.fIsConsolidatedMaster &&
                                        DynamicPopulationCN.this.strObjectDesc.equals(Handler.OBJECTTYPE_USER) &&
                                        CheckCapabilitiesRights.CheckCapability(consoleServices,
                                                                                Handler.DB_CAPABILITY_USERGROUPREAD)) {

                                        // A query over users gets an assigned user group child,
                                        // except on a consolidated master or without the user
                                        // group read capability.
                                        DynamicPopulationCN.this.AddChildNode(new AssignedUserGroupCN(consoleServices,
                                                                             DynamicPopulationCN.this.strObjectName,
                                                                             DynamicPopulationCN.this.iObjectId,
                                                                             Handler.OBJECTTYPE_QUERY,
                                                                             Handler.DB_RELATION_ASSIGNEDQUERY));
                                    }
                                }
                                else if (DynamicPopulationCN.this.strObjectType.equals(Handler.OBJECTTYPE_COMPLIANCERULE)) {
                                    // Add device groups node for compliance rule (if
                                    // allowed to)
                                    if (CheckCapabilitiesRights.CheckCapability(consoleServices,
                                                                                Handler.DB_CAPABILITY_DEVICEGROUPREAD)) {
                                        // A compliance rule gets a device groups child, which is
                                        // passed a fixed status of 0 instead of iStatus.
                                        DynamicPopulationCN.this.AddChildNode(new DynamicComplianceRulesCN("_NODENAME_DEVICEGROUPS_",
                                                                                  consoleServices,
                                                                                  DynamicPopulationCN.this.strObjectName,
                                                                                  DynamicPopulationCN.this.iObjectId,
                                                                                  Handler.OBJECTTYPE_COMPLIANCERULE,
                                                                                  new Integer(0)));
                                    }
                                }
                                else if (DynamicPopulationCN.this.strObjectType.equals(Handler.OBJECTTYPE_DIRECTORYSERVER)) {
                                    // Add ObjectLinked to DirectoryServer (if allowed
                                    // to)
                                    if (CheckCapabilitiesRights.CheckCapability(consoleServices,
                                                                                Handler.DB_CAPABILITY_ADMINREAD)) {
                                        // A directory server gets up to three children,
                                        // administrator groups, device groups and user groups,
                                        // each gated by its own read capability.
                                        DynamicPopulationCN.this.AddChildNode(new AssignedObjectToDirectoryServerCN("_NODENAME_ADMINGROUPS_",
                                                                                           consoleServices,
                                                                                           DynamicPopulationCN.this.strObjectName,
                                                                                           DynamicPopulationCN.this.iObjectId,
                                                                                           Handler.OBJECTTYPE_ADMINISTRATOR_GROUP));
                                    }

                                    if (CheckCapabilitiesRights.CheckCapability(consoleServices,
                                                                                Handler.DB_CAPABILITY_DEVICEGROUPREAD)) {
                                        // Device groups linked to the directory server are shown
                                        // when device groups may be read.
                                        DynamicPopulationCN.this.AddChildNode(new AssignedObjectToDirectoryServerCN("_NODENAME_DEVICEGROUPS_",
                                                                                           consoleServices,
                                                                                           DynamicPopulationCN.this.strObjectName,
                                                                                           DynamicPopulationCN.this.iObjectId,
                                                                                           Handler.OBJECTTYPE_DEVICE_GROUP));
                                    }

                                    if (CheckCapabilitiesRights.CheckCapability(consoleServices,
                                                                                Handler.DB_CAPABILITY_USERGROUPREAD)) {
                                        // User groups linked to the directory server are shown
                                        // when user groups may be read.
                                        DynamicPopulationCN.this.AddChildNode(new AssignedObjectToDirectoryServerCN("_NODENAME_USERGROUPS_",
                                                                                           consoleServices,
                                                                                           DynamicPopulationCN.this.strObjectName,
                                                                                           DynamicPopulationCN.this.iObjectId,
                                                                                           Handler.OBJECTTYPE_USERGROUP));
                                    }
                                }

                                // The reload flag is cleared once the children have been rebuilt,
                                // before the base table reload runs.
                                DynamicPopulationCN.this.IsReload = false;
                                // The superclass reload runs last, after the tree children have
                                // been rebuilt.
                                super.Reload();
                            } // method Reload
                        }; // new DataTableChildren

        // let the data table add the name column
        tableChildren.AddNameColumnDisplay();

        // and finally connect our data table object to the superclass
        SetBaseTable(tableChildren);

        // Add the status control panel above the table for groups
        if (strObjectType.equals(Handler.OBJECTTYPE_DEVICE_GROUP) ||
            strObjectType.equals(Handler.OBJECTTYPE_USERGROUP) ||
            strObjectType.equals(Handler.OBJECTTYPE_ADMINISTRATOR_GROUP)) {
            // The heading panel is built only for groups; the label sits in grid column 2 and the
            // combo box in column 3 of the same row.
            JPanel jpPanel = new JPanel(new GridBagLayout());
            GridBagConstraints gbcConst = new GridBagConstraints();

            // Add static label for value
            gbcConst.gridx = 2;
            gbcConst.gridy = 1;
            gbcConst.insets = new Insets(5, 10, 5, 5);
            JLabel jlLabel =
                             new JLabel(WidgetLocale.Lookup("_MISC_GROUP_STATUS_"));
            jlLabel.setFont(DefaultFontCN);
            jpPanel.add(jlLabel, gbcConst);

            // Add combo box for status
            gbcConst = new GridBagConstraints();
            gbcConst.gridx = 3;
            gbcConst.gridy = 1;
            gbcConst.insets = new Insets(5, 5, 5, 5);
            statusComboBox = new JComboBox();
            statusComboBox.setUI(new MetalComboBoxUI());
            statusComboBox.setFont(DefaultFontCN);
            // Item order defines the index meaning used throughout: index 0 is the inactive label
            // and index 1 the active label, matching the status values read and written as
            // integers.
            statusComboBox.addItem(WidgetLocale.Lookup("_CONST_INACTIF_"));
            statusComboBox.addItem(WidgetLocale.Lookup("_CONST_ACTIF_"));

            // The action command sends combo box events into the EVENT_STATUS branch of
            // actionPerformed on this node.
            statusComboBox.setActionCommand(EVENT_STATUS);
            statusComboBox.addActionListener(this);
            jpPanel.add(statusComboBox, gbcConst);

            // The panel is attached to the base table registered by SetBaseTable above.
            GetBaseTable().SetHeadingPanel(jpPanel);
        }

    } // method FinishInitialisation

    // event handler
    public void actionPerformed(ActionEvent event) {
        AgentXmlProxy proxy = GetConsole().GetAgentProxy();

        // Any other action command is passed to the superclass handler.
        if (event.getActionCommand().equals(EVENT_STATUS)) {

            // ignore events fired while the table is reloading
            if (!IsReload) {
                // Device groups need no populate check, so fDir stays true; user and administrator
                // groups ask whether they may be populated by queries.
                boolean fDir = true;
                if (strObjectType.equals(Handler.OBJECTTYPE_USERGROUP)) {
                    fDir =
                           CheckCapabilitiesRights.CheckPopulateGroup(GetConsole(),
                                                                      Handler.OBJECTTYPE_USERGROUP,
                                                                      iObjectId,
                                                                      Handler.OBJECTTYPE_QUERY);
                }
                else if (strObjectType.equals(Handler.OBJECTTYPE_ADMINISTRATOR_GROUP)) {
                    fDir =
                           CheckCapabilitiesRights.CheckPopulateGroup(GetConsole(),
                                                                      Handler.OBJECTTYPE_ADMINISTRATOR_GROUP,
                                                                      iObjectId,
                                                                      Handler.OBJECTTYPE_QUERY);
                }

                // only change the status if the group may be populated by
                // queries, otherwise restore the previous selection
                if (fDir) {
                    // Example: with iStatus 0, choosing the active item gives index 1, which
                    // differs, so iStatus becomes 1 and that value is sent to the agent.
                    int iSelectedStatus = statusComboBox.getSelectedIndex();

                    // Choosing the already stored status sends nothing.
                    if (iSelectedStatus != iStatus.intValue()) { // different?
                        iStatus = new Integer(iSelectedStatus);

                        Hashtable hashParameters = new Hashtable();
                        hashParameters.put(Handler.ATTRNAME_GRPQUERYSTATUS,
                                           iStatus);

                        // transmit the update to the agent
                        if (ObjectTools.SetAttributes(iObjectId,
                                                      strObjectType,
                                                      hashParameters,
                                                      GetConsole()) == 0) {

                            // and also to our kids
                            if (assignedQueries != null) {
                                // These children exist only if the last Reload created them, so
                                // each is null-checked.
                                assignedQueries.SetStatus(iStatus);
                            }

                            if (dynamicCRules != null) {
                                dynamicCRules.SetStatus(iStatus);
                            }
                        }
                    } // if status has changed
                }
                else {
                    // Without populate rights the combo box is set back to the stored status, so
                    // the user's choice is not kept.
                    statusComboBox.setSelectedIndex(iStatus.intValue());
                }
            } // if not reloading
        }
        else {
            super.actionPerformed(event);
        }
        proxy = null;
    } // method actionPerformed

    // superclass overrides
    public String GetOnlineHelpID() {
        // fDynamicGroup was set in the constructor when the node name key was the dynamic groups
        // key.
        return fDynamicGroup ?
                            "fpac_objects/objects_concept_dynamic_grps" :
                            "fpac_introduction/fpac_concept_common_node_dynamicpopulation";
    }

    /**
     * The three group types get the population icon, every other object type gets the dynamic
     * group icon.
     */
    public String GetNodeIconId() {
        return strObjectType.equals(Handler.OBJECTTYPE_DEVICE_GROUP) ||
               strObjectType.equals(Handler.OBJECTTYPE_USERGROUP) ||
               strObjectType.equals(Handler.OBJECTTYPE_ADMINISTRATOR_GROUP) ?
                                                                           "objects/dynamic_population.png" :
                                                                           "objects/dynamic_group.png";
    }

    /**
     * Same choice as GetNodeIconId, returning the larger header variants.
     */
    public String GetHeaderIconId() {
        return strObjectType.equals(Handler.OBJECTTYPE_DEVICE_GROUP) ||
               strObjectType.equals(Handler.OBJECTTYPE_USERGROUP) ||
               strObjectType.equals(Handler.OBJECTTYPE_ADMINISTRATOR_GROUP) ?
                                                                           "objects/dynamic_population_l.png" :
                                                                           "objects/dynamic_group_l.png";
    }

    // data members
    private boolean IsReload = false;
    /**
     * Set in FinishInitialisation from the consolidated master license and read by Reload.
     */
    private boolean fIsConsolidatedMaster = false;
    /**
     * True only when the node was created with the dynamic groups name key.
     */
    private boolean fDynamicGroup = false;
    /**
     * The table built in FinishInitialisation, whose Reload override rebuilds the tree children.
     */
    private DataTableChildren tableChildren;
    /**
     * Action command shared by the status combo box and the branch in actionPerformed.
     */
    public static final String EVENT_STATUS = "event_status";
} // class DynamicPopulationCN

/*
 * A Swing panel that edits one group of deployment machines kept on a server: its name,
 * description, notes, processor architecture and unattend file, plus a table of its machines.
 * Every server exchange goes through AgentXmlProxy: PerformAction sends an action name with a
 * Hashtable, then GetLatestResult and GetFieldAsVector read the reply. Toolbar actions add,
 * create, edit and delete machines. Ids created in this session collect in vecAdded and ids
 * removed collect in vecDeleted. Confirm(true) writes the group fields and deletes the removed
 * machines, while Confirm(false) deletes the machines created here. The table's GetData fills
 * listDevices, vecId and the PXE fields that the rest of the class reads, and saveData must run
 * before restoreData or isArchitectureChanged.
 */
package com.velrania.console.popup.panel;

import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.datatable.DataColumn;
import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.popup.OSDEditTargetPopup;
import com.velrania.console.popup.RolloutAddFromListPopup;
import com.velrania.console.popup.SelectBasePopup;
import com.velrania.console.popup.SelectObjectPopup;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.BalloonTip;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.OSDTools;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.RemoteBrowserPopup;
import com.velrania.console.utils.WidgetLocale;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.plaf.metal.MetalComboBoxUI;

/**
 * Keeps the group id, the architecture and the session's pending machine changes in fields, and
 * both the toolbar actions and the embedded table subclass read and write them.
 */
public class OSDEditTargetListPanel extends JPanel {
    private boolean                     fInitialSetupDone    = false;
    private boolean                     fIsAutoRefresh       = false;

    private String                      strLabelLocaleId;
    private String                      strImageType         = "";

    private ConsoleNodeServices         console              = null;
    private AgentXmlProxy               agent                = null;
    /**
     * The combo shows these localized labels in the same order as procArchi, so a combo index also
     * indexes procArchi; for example, index 2 shows the label for "x86/amd64" and stands for the
     * raw value "x86/amd64".
     */
    private String[]                    procArchiLabels      = { WidgetLocale.Lookup("x86"),
            WidgetLocale.Lookup("amd64"), WidgetLocale.Lookup("x86/amd64") };
    /**
     * Raw architecture values sent to the server and compared throughout the class; the item
     * listener, saveTargetList, saveData and isArchitectureChanged all map the combo index through
     * this array.
     */
    private String[]                    procArchi            = { "x86", "amd64", "x86/amd64" };
    private Font                        DefaultFontPB        = null;

    /**
     * Current architecture used for new machines, for the architecture column and for Confirm; it
     * is set from the server in LoadData, from the combo listener and from setArchitecture, and
     * LoadData resets it to "x86" when there is no group.
     */
    private String                      strArchitecture      = "";
    private String                      strOperationType     = "";
    private boolean                     f64bits              = false;
    /**
     * Zero means no group exists on the server yet; with zero, LoadData does not query the server
     * and the table's Reload skips GetData, leaving the table empty.
     */
    private Integer                     iGroupId             = 0;
    /**
     * Sent to the server by saveTargetList only when non-zero, and handed to each
     * OSDEditTargetPopup.
     */
    private Integer                     iProjectId           = 0;

    private DataColumn                  colId                = null;
    private DataColumn                  colTargetMode        = null;

    /**
     * Row vectors from the last GetData, in column order name, MAC, shown architecture, product
     * key, id, target mode; it stays null until GetData first runs, and the edit action reads
     * element 4 as the machine id.
     */
    private Vector                      listDevices          = null;

    /**
     * Snapshot written by saveData: name, description, notes, raw architecture, unattend path,
     * then a copy of listDevices at index 5.
     */
    private Vector                      vecSave              = null;
    /**
     * Ids of machines created on the server while the panel is open; Confirm(false) deletes them
     * and then clears the vector.
     */
    private Vector                      vecAdded             = null;
    /**
     * Ids the user removed; GetData hides them from the table until Confirm(true) deletes them on
     * the server and clears the vector.
     */
    private Vector                      vecDeleted           = null;
    private Vector                      vecDisplay           = null;
    /**
     * vecId and vecArchi are parallel: GetData clears both and appends the id and raw architecture
     * of each machine it shows, so Confirm(true) sets the architecture of exactly those machines.
     */
    private Vector                      vecArchi             = null;
    private Vector                      vecId                = null;

    /**
     * Id of the machine whose target mode is "SUBNET"; GetData keeps the last such machine seen,
     * and the value is 0 when there is none.
     */
    private Integer                     iPxeMaskId           = 0;
    /**
     * True when GetData saw at least one shown machine with target mode "MENU"; the delete action
     * sets it back to false when such a row is removed.
     */
    private boolean                     fPxeMenu             = false;

    /**
     * When true, the add, add-existing, create and delete actions show an error instead of
     * running; it is computed after the UI is built, so it is false during construction.
     */
    private boolean                     fCaptureType         = false;

    private ConsolePaneDataTable        datatableTargets     = null;

    /**
     * With a zero group id, a false value here disables the name field; see CreateAndPlaceObject.
     */
    private boolean                     fNameEditable        = false;

    private JLabel                      lGroupName           = null;
    private JLabel                      lProcArchi           = null;
    private JLabel                      lUnattend            = null;
    private JLabel                      lDescription         = null;
    private JLabel                      lNotes               = null;

    private JTextField                  tfGroupName          = null;
    private JTextField                  tfUnattend           = null;
    private JTextField                  tfDescription        = null;

    private JTextArea                   txtNotes             = null;

    private JComboBox                   cbProcArchi          = null;
    private JButton                     buttonSelectUnattend = null;

    // Balloon Tip
    private BalloonTip                  tfGroupNameBalloon;
    private BalloonTip                  tfUnattendBalloon;
    private BalloonTip                  tfDescriptionBalloon;
    private BalloonTip                  cbProcArchiBalloon;

    public OSDEditTargetListPanel(ConsoleNodeServices console, Font DefaultFontPB, AgentXmlProxy agent, Integer iGroupId) {
        // the given group id is ignored, the panel starts without a group
        this(console, DefaultFontPB, agent, 0, false);
    }

    public OSDEditTargetListPanel(ConsoleNodeServices console, Font DefaultFontPB, AgentXmlProxy agent) {
        this(console, DefaultFontPB, agent, 0, false);
    }

    /**
     * The order of steps matters: the vectors must exist before CreateAndPlaceObject, because the
     * table's initial Reload calls GetData, which clears vecId and vecArchi whenever the group id
     * is non-zero.
     */
    public OSDEditTargetListPanel(ConsoleNodeServices console, Font DefaultFontPB, AgentXmlProxy agent, Integer iGroupId,
            boolean fNameEditable) {
        this.console = console;
        this.agent = agent;
        this.DefaultFontPB = DefaultFontPB;
        this.iGroupId = iGroupId;
        this.fNameEditable = fNameEditable;

        vecAdded = new Vector<Object>();
        vecDeleted = new Vector<Object>();
        vecDisplay = new Vector<Object>();
        vecArchi = new Vector<Object>();
        vecId = new Vector<Object>();

        // LoadData writes into the text fields, the combo and the table, so the widgets must exist
        // before it runs.
        CreateAndPlaceObject();
        LoadData();

        fCaptureType = OSDTools.isAssociatedProjectImageCaptureType(this.agent, this.iGroupId);
    }

    /**
     * Without a group or an agent, only the architecture resets to "x86" and the fields keep their
     * text. Otherwise OSDGetGroup returns parallel Name and Value vectors that are matched by
     * position; for example, Name[i] "MGrp_Notes" puts Value[i] into the notes area.
     */
    public void LoadData() {
        if (iGroupId == 0 || agent == null) {
            strArchitecture = new String("x86");
        } else {
            Hashtable hash = new Hashtable<Object, Object>();
            hash.put("Id", iGroupId.toString());
            // Unknown names in the reply are skipped; if the action fails or either vector is
            // null, the fields stay unchanged, but the table is still reloaded below.
            if (agent.PerformAction("OSDGetGroup", hash) == true) {
                Vector names = agent.GetFieldAsVector("Name");
                Vector values = agent.GetFieldAsVector("Value");
                if (names != null && values != null) {
                    String strUnattendDefault = new String();
                    String strUnattendCustom = new String();
                    for (int i = 0; i < names.size(); i++) {
                        String name = (String) names.elementAt(i);
                        if (name.equals("MGrp_Name")) {
                            tfGroupName.setText((String) values.elementAt(i));
                        } else if (name.equals("MGrp_Description")) {
                            tfDescription.setText((String) values.elementAt(i));
                        } else if (name.equals("MGrp_Notes")) {
                            txtNotes.setText((String) values.elementAt(i));
                        } else if (name.equals("MGrp_Architecture")) {
                            // "x86" selects index 0 and "amd64" selects index 1, while any other
                            // value, including an empty one, selects index 2 ("x86/amd64"). If the
                            // selection changes, the item listener sets strArchitecture from
                            // procArchi and reloads the table.
                            String strArchi = (String) values.elementAt(i);
                            if (strArchi.equals("x86")) {
                                cbProcArchi.setSelectedIndex(0);
                            } else if (strArchi.equals("amd64")) {
                                cbProcArchi.setSelectedIndex(1);
                            } else {
                                cbProcArchi.setSelectedIndex(2);
                            }
                            // Runs after setSelectedIndex, so the raw server value replaces
                            // whatever the listener stored; for an unknown value the combo shows
                            // x86/amd64 but strArchitecture holds the raw string.
                            strArchitecture = new String(strArchi);
                        } else if (name.equals("MGrp_UnattendDefault")) {
                            strUnattendDefault = (String) values.elementAt(i);
                        } else if (name.equals("MGrp_UnattendCustom")) {
                            strUnattendCustom = (String) values.elementAt(i);
                        }
                    }

                    // A non-empty custom unattend file wins over the default; for example, custom
                    // "" and default "a.xml" shows "a.xml", and if both are empty the field is
                    // cleared.
                    if (strUnattendCustom.length() > 0) {
                        tfUnattend.setText(strUnattendCustom);
                    } else if (strUnattendDefault.length() > 0) {
                        tfUnattend.setText(strUnattendDefault);
                    } else {
                        tfUnattend.setText("");
                    }
                }
            }

            // The first four visible columns are resized after the reload so their widths fit the
            // new rows.
            datatableTargets.Reload();
            datatableTargets.ResizeColToFit(0);
            datatableTargets.ResizeColToFit(1);
            datatableTargets.ResizeColToFit(2);
            datatableTargets.ResizeColToFit(3);
        }
    }

    /**
     * Builds rows 1 to 7 of a GridBagLayout with a single GridBagConstraints that is reused
     * throughout, so each widget must set again every property that differs from the previous one.
     * It also creates the toolbar actions and the table subclass that carry the panel's server
     * logic.
     */
    private void CreateAndPlaceObject() {
        this.setLayout(new GridBagLayout());
        this.setPreferredSize(new Dimension(400, 350));

        // Group Name:
        lGroupName = new JLabel(WidgetLocale.Lookup("_DB_ATTR_NAME_"));
        lGroupName.setFont(DefaultFontPB);
        GridBagConstraints gbcConst = new GridBagConstraints();
        gbcConst.gridy = 1;
        gbcConst.gridx = 0;
        gbcConst.anchor = GridBagConstraints.WEST;
        gbcConst.fill = GridBagConstraints.HORIZONTAL;
        gbcConst.insets = new Insets(20, 20, 5, 10);
        gbcConst.gridwidth = 1;
        this.add(lGroupName, gbcConst);

        tfGroupName = new JTextField();
        tfGroupName.setFont(DefaultFontPB);
        // The name field is disabled only when there is no group and name editing was not
        // requested; setTargetListNameEditingType can change this later.
        if (iGroupId == 0 && !fNameEditable) {
            tfGroupName.setEnabled(false);
        } else {
            tfGroupName.setEnabled(true);
        }
        gbcConst.gridx = 1;
        gbcConst.gridwidth = 2;
        gbcConst.insets = new Insets(20, 10, 5, 20);
        this.add(tfGroupName, gbcConst);

        tfGroupNameBalloon = new BalloonTip(tfGroupName, "_DB_ATTR_NAME_");

        // Description:
        lDescription = new JLabel(WidgetLocale.Lookup("_DB_ATTR_DESCRIPTION_"));
        lDescription.setFont(DefaultFontPB);
        gbcConst.gridy = 2;
        gbcConst.gridx = 0;
        gbcConst.gridwidth = 1;
        gbcConst.insets = new Insets(5, 20, 5, 10);
        this.add(lDescription, gbcConst);

        tfDescription = new JTextField();
        tfDescription.setFont(DefaultFontPB);
        gbcConst.gridx = 1;
        gbcConst.gridwidth = 2;
        gbcConst.insets = new Insets(5, 10, 5, 20);
        this.add(tfDescription, gbcConst);

        tfDescriptionBalloon = new BalloonTip(tfDescription, "_DB_ATTR_DESCRIPTION_");

        // Processor Architecture:
        lProcArchi = new JLabel(WidgetLocale.Lookup("_DB_ATTR_PROCARCHITECTURE_"));
        lProcArchi.setFont(DefaultFontPB);
        gbcConst.gridy = 3;
        gbcConst.gridx = 0;
        gbcConst.gridwidth = 1;
        gbcConst.insets = new Insets(5, 20, 5, 10);
        this.add(lProcArchi, gbcConst);

        cbProcArchi = new JComboBox(procArchiLabels);
        cbProcArchi.setUI(new MetalComboBoxUI());
        cbProcArchi.setEnabled(true);
        cbProcArchi.setSelectedIndex(0);
        cbProcArchi.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                // JComboBox fires a DESELECTED event for the old item as well as a SELECTED event
                // for the new one, so this check reloads only once for each change.
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    int iIndex = cbProcArchi.getSelectedIndex();
                    // Stores the raw value rather than the label, and the reload redraws the
                    // architecture column, which depends on strArchitecture.
                    strArchitecture = procArchi[iIndex];
                    datatableTargets.Reload();
                }
            }
        });
        gbcConst.gridx = 1;
        gbcConst.gridwidth = 2;
        gbcConst.insets = new Insets(5, 10, 5, 20);
        this.add(cbProcArchi, gbcConst);

        cbProcArchiBalloon = new BalloonTip(cbProcArchi, "_DB_ATTR_PROCARCHITECTURE_");

        // Unattend File
        lUnattend = new JLabel(WidgetLocale.Lookup("_DB_ATTR_UNATTENDFILE_"));
        lUnattend.setFont(DefaultFontPB);
        gbcConst.gridy = 4;
        gbcConst.gridx = 0;
        gbcConst.gridwidth = 1;
        gbcConst.insets = new Insets(5, 20, 5, 10);
        this.add(lUnattend, gbcConst);

        tfUnattend = new JTextField();
        tfUnattend.setFont(DefaultFontPB);
        tfUnattend.setEnabled(true);
        tfUnattend.setMinimumSize(new Dimension(200, 20));
        // gridwidth is still 1 from the label above, so the field fills column 1 and leaves column
        // 2 for the select button; the minimum size stops the layout from shrinking the field
        // below 200 by 20 when space runs short.
        gbcConst.gridx = 1;
        gbcConst.insets = new Insets(5, 10, 5, 5);
        this.add(tfUnattend, gbcConst);

        tfUnattendBalloon = new BalloonTip(tfUnattend, "_DB_ATTR_UNATTENDFILE_");

        buttonSelectUnattend = new JButton(WidgetLocale.Lookup("_COLNAME_SELECT_"));
        buttonSelectUnattend.setPreferredSize(new Dimension(100, 20));
        gbcConst.gridx = 2;
        gbcConst.insets = new Insets(5, 5, 5, 20);
        this.add(buttonSelectUnattend, gbcConst);
        buttonSelectUnattend.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                buttonSelectUnattendFile(e);
            }
        });
        buttonSelectUnattend.setToolTipText(WidgetLocale.Lookup("_TOOLTIP_SELECT_UNATTENDFILE_"));

        // Target list
        JToolBar myToolBar = new JToolBar(JToolBar.HORIZONTAL);
        // No border, no floating and rollover buttons keep the toolbar looking like part of the
        // form.
        myToolBar.setBorder(null);
        myToolBar.setFloatable(false);
        myToolBar.setMargin(new Insets(5, 20, 5, 20));
        myToolBar.setRollover(true);
        // Create list of target selected from "MachineList" online
        String strAcctionLabel = WidgetLocale.Lookup("_OSDW_SELECT_ADDTARGET_");
        ImageIcon myImageIcon = IconTable.LoadImageIcon("rollout/openlist.gif");
        AbstractAction myAcction = new AbstractAction(strAcctionLabel, myImageIcon) {
            @Override
            public void actionPerformed(ActionEvent e) {
                // While the group belongs to a capture-image project, adding machines is refused
                // with an error dialog.
                if (fCaptureType) { // not allow to add if associated with
                    // capture image
                    OptionPane.ShowMessageDialog(console, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                            WidgetLocale.Lookup("_ERROR_OSD_PROJECTCAPTUREASSOCIATED_"), JOptionPane.ERROR_MESSAGE);
                } else {
                    RolloutAddFromListPopup myPopup = new RolloutAddFromListPopup(console, 0, 1100, "_OBJECTTYPE_OSD_TARGETLIST_") {
                        @Override
                        protected void OkClicked() {
                            // With no rows selected, answering no returns and leaves the popup
                            // open; any other answer goes on and sends OSDCreateMachine with empty
                            // vectors.
                            int iCount = getSelectedRowCount();
                            if (iCount == 0) {
                                if (OptionPane.ShowConfirmDialog(console, WidgetLocale.Lookup("_MESSAGEBOXTITLE_INFORMATION_"),
                                        WidgetLocale.Lookup("_MESSAGEBOX_NOSELECTION_"), JOptionPane.INFORMATION_MESSAGE) == OptionPane.NO_OPTION) {
                                    return;
                                }
                            }

                            Hashtable hash = new Hashtable<Object, Object>();
                            Vector names = new Vector<Object>();
                            Vector macs = new Vector<Object>();
                            Vector ips = new Vector<Object>();
                            Vector archis = new Vector<Object>();

                            hash.put("GroupId", iGroupId.toString());
                            // -1 means the user has not yet been asked about generating names;
                            // they are asked once per OK click, and that answer then applies to
                            // every unnamed row.
                            int iGenerate = -1;
                            Integer baseIndex = 0; // index for creating target
                            // pc-0000, pc-0001,
                            // etc
                            for (int i = 0; i < iCount; i++) {
                                String strName = getName(i);
                                String strMac = getMac(i);
                                String strIp = getIp(i);
                                if (strName.equals("")) {
                                    if (iGenerate == -1) {
                                        // generate popup warning
                                        iGenerate = OptionPane.ShowConfirmDialog(console,
                                                WidgetLocale.Lookup("_MESSAGEBOXTITLE_INFORMATION_"),
                                                WidgetLocale.Lookup("_MESSAGEBOX_GENERATE_NAME_"), JOptionPane.INFORMATION_MESSAGE);
                                    }

                                    // Generated names are padded to four digits: baseIndex 0 gives
                                    // "PC-0000", and 12 gives "PC-0012". baseIndex counts only
                                    // generated names, so it restarts at 0 on every OK click. If
                                    // the user declines, the row keeps an empty name.
                                    if (iGenerate == OptionPane.YES_OPTION) {
                                        String baseString = baseIndex.toString();
                                        int iLength = baseString.length();
                                        for (int j = iLength; j < 4; j++) {
                                            baseString = "0" + baseString;
                                        }
                                        strName = "PC-" + baseString;
                                        baseIndex++;
                                    }
                                }
                                names.add(strName);
                                ips.add(strIp);
                                macs.add(strMac);
                                // Every row gets the panel's current architecture, not one of its
                                // own.
                                archis.add(strArchitecture);
                            }
                            hash.put("Name", names);
                            hash.put("Ip", ips);
                            hash.put("Mac", macs);
                            hash.put("Architecture", archis);

                            iCount = macs.size();
                            // All rows go in one OSDCreateMachine call as parallel Name, Ip, Mac
                            // and Architecture vectors, position i in each describing the same
                            // machine.
                            if (agent.PerformAction("OSDCreateMachine", hash) == true) {
                                int iRes = agent.GetLatestResult();
                                if (iRes != 0) {
                                    // popup error message
                                    OptionPane.ShowMessageDialog(console, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                                            WidgetLocale.Lookup("_ERRORCODE_" + iRes + "_"), JOptionPane.ERROR_MESSAGE);
                                } else {
                                    // Each returned id string is parsed and recorded in vecAdded,
                                    // so Confirm(false) can remove these machines again.
                                    Vector ids = agent.GetFieldAsVector("Id");
                                    for (int j = 0; j < ids.size(); j++) {
                                        Integer id = Integer.valueOf((String) ids.elementAt(j));
                                        vecAdded.add(id);
                                    }
                                }
                            } else {
                                // popup error
                                OptionPane.ShowMessageDialog(console, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                                        WidgetLocale.Lookup("_ERROR_OSD_ADDTARGET_"), JOptionPane.ERROR_MESSAGE);
                            }

                            // The table is reloaded and the popup closed even after an error, so
                            // any machines that were created still appear.
                            datatableTargets.Reload();
                            CloseWindow();
                        }
                    };
                    myPopup.setVisible(true);
                }
            }
        };
        myAcction.putValue(Action.SHORT_DESCRIPTION, WidgetLocale.Lookup("_TOOLTIP_ADD_TARGETS_"));
        myToolBar.add(myAcction);

        // Add PCs from existing computers
        strAcctionLabel = WidgetLocale.Lookup("_ACTION_ADDEXISTINGDEVICES_TARGETLIST_");
        myImageIcon = IconTable.LoadImageIcon("device/client_plus.gif");
        myAcction = new AbstractAction(strAcctionLabel, myImageIcon) {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (fCaptureType) {
                    OptionPane.ShowMessageDialog(console, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                            WidgetLocale.Lookup("_ERROR_OSD_PROJECTCAPTUREASSOCIATED_"), JOptionPane.ERROR_MESSAGE);
                    return;
                }
                // The picker offers both devices and device groups, and SaveUserInput below turns
                // the selection into OSDCreateMachine calls for this group.
                SelectObjectPopup dlg = new SelectObjectPopup(console, null, Handler.OBJECTTYPE_TARGETLIST,
                        Handler.OBJECTTYPE_DEVICE, Handler.OBJECTTYPE_DEVICE_GROUP, "_WINTITLE_SELECTDEVICE_POPUP_",
                        "_POPUP_SELECTEXISTINGDEVICE_NOTE_", null, SelectBasePopup.SELECT_BOTH, true) {
                    @Override
                    public void SaveUserInput(Vector vecSelectedObjects) {
                        AgentXmlProxy myAgent = consoleServices.GetAgentProxy();
                        Vector vecNames = new Vector<Object>();
                        Vector vecIds = new Vector<Object>();

                        for (int i = 0; i < vecSelectedObjects.size(); i++) {
                            Hashtable hash = (Hashtable) vecSelectedObjects.elementAt(i);

                            String smallIcon = (String) hash.get(Handler.DB_PARAM_OBJECTSMALLICON);
                            Integer objectId = (Integer) hash.get(Handler.DB_PARAM_OBJECTID);
                            String name = (String) hash.get(Handler.DB_PARAM_OBJECTNAME);

                            // A selection counts as a group only when its small icon is one of
                            // these three group icons; anything else is treated as a single
                            // device.
                            if (smallIcon.equals("devicegrp/group_dynamic.gif")
                                    || smallIcon.equals("devicegrp/group_dirserv.gif")
                                    || smallIcon.equals("devicegrp/group.gif")) {
                                // get all devices of the group
                                Hashtable objSet = new Hashtable<Object, Object>();
                                objSet.put(Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_DEVICE_GROUP);
                                objSet.put(Handler.DB_PARAM_OBJECTID, objectId);
                                objSet.put(Handler.DB_PARAM_RELNAME, Handler.DB_RELATION_MEMBERS);
                                boolean fRet = myAgent.PerformAction(Handler.DB_ACTNAME_OBJECT_GETRELATEOBJECTS, objSet);
                                if (fRet) {
                                    Vector relatedObjects = myAgent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
                                    if (relatedObjects != null) {
                                        for (int j = 0; j < relatedObjects.size(); j++) {
                                            Hashtable hashTarget = (Hashtable) relatedObjects.elementAt(j);
                                            String strType = (String) hashTarget.get(Handler.DB_PARAM_OBJECTTYPE);
                                            if (strType.equals(Handler.OBJECTTYPE_DEVICE)) {
                                                String strTargetName = (String) hashTarget.get(Handler.DB_PARAM_OBJECTNAME);
                                                Integer targetId = (Integer) hashTarget.get(Handler.DB_PARAM_OBJECTID);
                                                // Names deduplicate the list: a second device with a
                                                // name already collected is skipped, together with
                                                // its id.
                                                if (vecNames.indexOf(strTargetName) == -1) {
                                                    vecNames.add(strTargetName);
                                                    vecIds.add(targetId);
                                                }
                                            }
                                        }
                                    }
                                }
                            } else {
                                // A device chosen directly is skipped if a group member with the
                                // same name was already collected, or the reverse.
                                if (vecNames.indexOf(name) == -1) {
                                    vecNames.add(name);
                                    vecIds.add(objectId);
                                }
                            }
                        }

                        // finally add to server
                        if (vecNames.size() > 0) {
                            // check if name is empty
                            for (int i = 0; i < vecNames.size(); i++) {
                                // All names are checked before any machine is created, so an
                                // empty name creates nothing, and the popup stays open.
                                if (vecNames.elementAt(i).toString().equals("")) {
                                    OptionPane.ShowMessageDialog(consoleServices,
                                            WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                                            WidgetLocale.Lookup("_ERROR_OSD_EMPTYNAME_"), JOptionPane.ERROR_MESSAGE);
                                    return;
                                }
                            }
                            // For each collected device, its IP and MAC attributes are fetched
                            // first, and a missing attribute or a failed fetch leaves an empty
                            // string; then one OSDCreateMachine call is made for that device.
                            for (int i = 0; i < vecNames.size(); i++) {
                                Hashtable hashTarget = new Hashtable<Object, Object>();
                                String ip = "";
                                String mac = "";
                                hashTarget.put(Handler.DB_PARAM_OBJECTCLASS, "");
                                hashTarget.put(Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_DEVICE);
                                // The id goes through toString and Integer.valueOf, so the stored
                                // value becomes an Integer whatever type it has.
                                hashTarget.put(Handler.DB_PARAM_OBJECTID, Integer.valueOf(vecIds.elementAt(i).toString()));
                                boolean fRet = myAgent.PerformAction(Handler.DB_ACTNAME_OBJECT_GETATTR, hashTarget);
                                if (fRet) {
                                    Vector values = myAgent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
                                    if (values != null && values.size() > 0) {
                                        Hashtable attributes = (Hashtable) values.elementAt(0);
                                        ip = (String) attributes.get(Handler.ATTRNAME_IPADDRESS);
                                        mac = (String) attributes.get(Handler.ATTRNAME_MACADDRESS);
                                        if (ip == null) {
                                            ip = "";
                                        }
                                        if (mac == null) {
                                            mac = "";
                                        }
                                    }
                                }

                                // The same Hashtable is reused, so clearing it keeps the
                                // attribute-query keys out of the create request.
                                hashTarget.clear();
                                hashTarget.put("Name", vecNames.elementAt(i).toString());
                                hashTarget.put("Ip", ip);
                                hashTarget.put("Mac", mac);
                                hashTarget.put("Architecture", strArchitecture);
                                hashTarget.put("GroupId", iGroupId.toString());
                                // Each successful create adds its first returned id to vecAdded. A
                                // result code error only shows a message, and the loop moves on to
                                // the next device.
                                if (agent.PerformAction("OSDCreateMachine", hashTarget) == true) {
                                    int iResult = agent.GetLatestResult();
                                    if (iResult != 0) {
                                        // recheck error message
                                        OptionPane.ShowMessageDialog(consoleServices,
                                                WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                                                WidgetLocale.Lookup("_ERRORCODE_" + iResult + "_"), JOptionPane.ERROR_MESSAGE);
                                    } else {
                                        Vector ids = agent.GetFieldAsVector("Id");
                                        if (ids != null && ids.size() > 0) {
                                            Integer id = Integer.parseInt((String) ids.elementAt(0));
                                            vecAdded.add(id);
                                        }
                                    }
                                } else {
                                    // popup error message
                                    OptionPane.ShowMessageDialog(consoleServices,
                                            WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                                            WidgetLocale.Lookup("_ERROR_OSD_ADDTARGET_"), JOptionPane.ERROR_MESSAGE);
                                    // A failed PerformAction stops the loop, skips the reload and
                                    // leaves the popup open; machines created earlier in the loop
                                    // are already in vecAdded.
                                    return;
                                }
                            }

                            datatableTargets.Reload();
                        }

                        CloseWindow();
                    }
                };
                dlg.setVisible(true);
            }
        };
        myAcction.putValue(Action.SHORT_DESCRIPTION, WidgetLocale.Lookup("_TOOLTIP_ADDEXISTINGDEVICES_TARGETLIST_"));
        myToolBar.add(myAcction);

        // Create new pc
        strAcctionLabel = WidgetLocale.Lookup("_OSDW_SELECT_CREATETARGET_");
        myImageIcon = IconTable.LoadImageIcon("device/client_create.gif");
        myAcction = new AbstractAction(strAcctionLabel, myImageIcon) {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (fCaptureType) {
                    // target created here cannot reference to OSD capture image
                    // type, so popup error
                    OptionPane.ShowMessageDialog(console, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                            WidgetLocale.Lookup("_ERROR_OSD_PROJECTCAPTUREASSOCIATED_"), JOptionPane.ERROR_MESSAGE);
                } else {
                    // A null id vector asks the popup to create a new machine. Its OkClicked
                    // creates the machine on the server, records the new id in vecAdded and then
                    // runs the base OK handling.
                    OSDEditTargetPopup dlg = new OSDEditTargetPopup(console, DefaultFontPB, agent, null,
                            "_WINTITLE_CREATE_TARGET_", strArchitecture, strOperationType, iProjectId) {
                        // go here after clicking OK button
                        @Override
                        protected void OkClicked() {
                            // just create on server
                            CreateMachine();
                            vecAdded.add(getCreatedId());
                            super.OkClicked();
                            datatableTargets.Reload();
                        }
                    };

                    // Reading isOkClicked right after setVisible expects setVisible to return only
                    // once the dialog has closed. On cancel, DeleteCreated removes whatever the
                    // popup created, and the table is reloaded.
                    dlg.setGroupId(iGroupId);
                    dlg.setVisible(true);

                    // cancel button
                    if (dlg.isOkClicked() == false) {
                        dlg.DeleteCreated();
                        datatableTargets.Reload();
                    }
                }
            }
        };
        myAcction.putValue(Action.SHORT_DESCRIPTION, WidgetLocale.Lookup("_TOOLTIP_CREATE_TARGET_"));
        myToolBar.add(myAcction);

        // Edit Target
        strAcctionLabel = WidgetLocale.Lookup("_OSDW_SELECT_EDITTARGET_");
        myImageIcon = IconTable.LoadImageIcon("menus/properties.gif");
        final AbstractAction actionEditTarget = new AbstractAction(strAcctionLabel, myImageIcon) {
            @Override
            public void actionPerformed(ActionEvent e) {
                Vector vecSelectedIds = new Vector<Object>();

                // Selected row indexes are used directly as positions in listDevices, the vector
                // GetData last returned, whose element 4 is the machine id.
                Vector vecSelectedRow = datatableTargets.GetSelectedRows();
                for (int i = 0; i < vecSelectedRow.size(); i++) {
                    Integer selectedRow = (Integer) vecSelectedRow.elementAt(i);
                    Vector entry = (Vector) listDevices.elementAt(selectedRow);
                    vecSelectedIds.add((Integer) entry.elementAt(4));
                }

                String title = "";
                // Selecting exactly one row gives the singular window title; any other count gives
                // the plural title.
                if (vecSelectedIds.size() == 1) {
                    title = "_WINTITLE_EDIT_TARGET_";
                } else {
                    title = "_WINTITLE_EDIT_TARGETS_";
                }

                OSDEditTargetPopup dlg = new OSDEditTargetPopup(console, DefaultFontPB, agent, vecSelectedIds, title,
                        strArchitecture, strOperationType, iProjectId) {
                    // go here after pressing ok button
                    @Override
                    protected void OkClicked() {
                        // call super
                        super.OkClicked();
                        datatableTargets.Reload();
                    }
                };

                dlg.setVisible(true);
            }
        };
        actionEditTarget.putValue(Action.SHORT_DESCRIPTION, WidgetLocale.Lookup("_TOOLTIP_EDIT_TARGET_"));
        myToolBar.add(actionEditTarget);

        // Delete Target
        strAcctionLabel = WidgetLocale.Lookup("_OSDW_SELECT_DELETETARGET_");
        myImageIcon = IconTable.LoadImageIcon("menus/unlink.png");
        final AbstractAction actionDelTarget = new AbstractAction(strAcctionLabel, myImageIcon) {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (fCaptureType) { // not allow to delete if associated with
                    // capture image
                    OptionPane.ShowMessageDialog(console, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                            WidgetLocale.Lookup("_ERROR_OSD_PROJECTCAPTUREASSOCIATED_"), JOptionPane.ERROR_MESSAGE);
                } else {
                    // With nothing selected, the action does nothing and asks no question.
                    Vector index = datatableTargets.GetSelectedRows();
                    if (index != null && index.size() != 0) {
                        int iResult = OptionPane.ShowConfirmDialog(console,
                                WidgetLocale.Lookup("_MESSAGEBOXTITLE_CONFIRM_"),
                                WidgetLocale.Lookup("_MESSAGEBOX_FILEDELETECONFIRM_"), JOptionPane.WARNING_MESSAGE);
                        if (iResult == OptionPane.NO_OPTION) {
                            return;
                        }

                        // Each selected row's id is queued in vecDeleted. If it was the SUBNET
                        // machine, iPxeMaskId goes back to 0, and removing a MENU row clears
                        // fPxeMenu.
                        for (int i = 0; i < index.size(); i++) {
                            int row = ((Integer) index.elementAt(i)).intValue();
                            Integer id = (Integer) colId.GetAt(row);
                            String targetMode = colTargetMode.GetAt(row).toString();
                            vecDeleted.add(id);
                            if (id.equals(iPxeMaskId)) {
                                iPxeMaskId = 0;
                            }
                            if (targetMode.equals("MENU")) {
                                if (IsPxeMenu()) {
                                    fPxeMenu = false;
                                }
                            }
                        }
                        // The delete is not deferred: Confirm(true) saves the group fields,
                        // deletes the queued ids on the server, clears vecDeleted and pushes the
                        // architecture to the remaining machines before the reload.
                        Confirm(true);

                        datatableTargets.Reload();
                    }
                }
            }
        };
        actionDelTarget.putValue(Action.SHORT_DESCRIPTION, WidgetLocale.Lookup("_TOOLTIP_DELETE_TARGET_"));
        myToolBar.add(actionDelTarget);

        gbcConst.gridy = 5;
        gbcConst.gridx = 0;
        // Fill NONE keeps the toolbar at its preferred width, anchored to the left of column 0.
        gbcConst.fill = GridBagConstraints.NONE;
        gbcConst.anchor = GridBagConstraints.WEST;
        gbcConst.gridwidth = 1;
        gbcConst.insets = new Insets(5, 20, 0, 5);
        this.add(myToolBar, gbcConst);

        // Target list (machine list)
        datatableTargets = new ConsolePaneDataTable(null, console, "PersistencyDefaultCN", false) {
            // Returning null gives rows no action layer.
            @Override
            public Vector GetActionLayer(int iRowIndex) {
                return null;
            }

            // Clears the rows and asks GetData for data only when a group exists; the next button
            // is enabled whenever the returned list is non-empty. A null result from GetData
            // leaves the next button as it was.
            @Override
            public void Reload() {
                RemoveAllRows();

                if (iGroupId != 0) {
                    Vector vecResult = GetData(new Integer(GetCurrentBaseRowIndex()), new Integer(GetRowCountPerPage()),
                            true);

                    AddListRow(vecResult);

                    if (vecResult != null) {
                        if (vecResult.size() > 0) {
                            SetEnableNextButton(true);
                        } else {
                            SetEnableNextButton(false);
                        }
                    }
                } else {
                    SetEnableNextButton(false);
                }

                super.Reload();
            }

            // Sends OSDGetMachineList for the group and builds one row per machine that is not in
            // vecDeleted; it returns null when there is no agent. As a side effect it refreshes
            // vecId, vecArchi, iPxeMaskId, fPxeMenu and listDevices.
            @Override
            public Vector GetData(Integer beginRow, Integer nCountPerPage, boolean fProcessSelectionToken) {
                if (agent == null) {
                    return null;
                }

                Vector vecDevices = new Vector<Object>();

                // vecId and vecArchi are emptied even when the request fails, so Confirm(true)
                // then updates no machines.
                vecId.clear();
                vecArchi.clear();

                Hashtable hash = new Hashtable<Object, Object>();
                hash.put("Id", iGroupId.toString());
                if (agent.PerformAction("OSDGetMachineList", hash) == true) {
                    Vector entries = agent.GetFieldAsVector("Entry");
                    if (entries != null) {
                        // The PXE state resets only when the reply carries entries, so after a
                        // failed request the previous values stay.
                        iPxeMaskId = 0;
                        fPxeMenu = false;

                        for (int i = 0; i < entries.size(); i++) {
                            Hashtable entry = (Hashtable) entries.elementAt(i);
                            Vector names = (Vector) entry.get("Name");
                            Vector values = (Vector) entry.get("Value");

                            Vector device = new Vector<Object>();
                            String strMac = "";
                            String strArchi = "";
                            String strProdKey = "";
                            String strName = "";
                            Integer iId = 0;
                            String strTargetMode = "";
                            for (int j = 0; j < names.size(); j++) {
                                String name = (String) names.elementAt(j);
                                if (name.equals("M_Mac")) {
                                    strMac = (String) values.elementAt(j);
                                } else if (name.equals("M_Architecture")) {
                                    strArchi = (String) values.elementAt(j);
                                } else if (name.equals("M_ProductKey")) {
                                    strProdKey = (String) values.elementAt(j);
                                } else if (name.equals("M_Id")) {
                                    iId = Integer.parseInt((String) values.elementAt(j));
                                } else if (name.equals("M_Name")) {
                                    strName = (String) values.elementAt(j);
                                } else if (name.equals("M_TargetMode")) {
                                    strTargetMode = (String) values.elementAt(j);
                                }
                            }

                            // Each entry holds parallel Name and Value vectors, and fields missing
                            // from an entry keep their defaults (empty strings, id 0).
                            if (vecDeleted.contains(iId) == false) {
                                // When several machines have target mode "SUBNET", the last one in
                                // the list sets iPxeMaskId.
                                if (strTargetMode.equals("SUBNET")) {
                                    iPxeMaskId = iId;
                                } else if (strTargetMode.equals("MENU")) {
                                    fPxeMenu = true;
                                }

                                device.add(strName);
                                // network address
                                device.add(strMac);
                                // architecture
                                if (strArchitecture.equals("x86/amd64")) {
                                    // In the mixed "x86/amd64" mode, each machine shows its own
                                    // architecture; otherwise every row shows the panel's
                                    // architecture. For example, with the panel at "amd64", a
                                    // machine stored as "x86" is shown as amd64.
                                    device.add(WidgetLocale.Lookup(strArchi));
                                } else {
                                    device.add(WidgetLocale.Lookup(strArchitecture));
                                }
                                // product entry
                                device.add(strProdKey);
                                // id
                                device.add(iId);
                                // targetMode
                                device.add(strTargetMode);

                                vecId.add(iId);
                                vecArchi.add(strArchi);

                                vecDevices.add(device);
                            }
                        }
                    }
                }
                // Assigned even when the request fails, in which case listDevices becomes an empty
                // vector.
                OSDEditTargetListPanel.this.listDevices = vecDevices;
                return vecDevices;
            }

            // Opens the edit popup for the single machine whose id sits in the hidden id column of
            // the clicked row.
            @Override
            public void RowDoubleClicked(int iClickedEntry) {
                Integer clickedId = (Integer) colId.GetAt(iClickedEntry);

                Vector selectedIds = new Vector<Object>();
                selectedIds.add(clickedId);

                OSDEditTargetPopup dlg = new OSDEditTargetPopup(console, DefaultFontPB, agent, selectedIds,
                        "_WINTITLE_EDIT_TARGET_", strArchitecture, strOperationType, iProjectId) {
                    // go here after pressing ok button
                    @Override
                    protected void OkClicked() {
                        // call super
                        super.OkClicked();
                        datatableTargets.Reload();
                    }
                };

                dlg.setVisible(true);
            }

            // Edit and delete are usable only while at least one row is selected.
            @Override
            public void RowsSelected(Vector selectedRows) {
                if (selectedRows.size() == 0) {
                    actionDelTarget.setEnabled(false);
                    actionEditTarget.setEnabled(false);
                } else {
                    actionDelTarget.setEnabled(true);
                    actionEditTarget.setEnabled(true);
                }
            }
        };

        // The four visible columns and two hidden ones must follow the order in which GetData adds
        // values to each row vector.
        datatableTargets.AddColumn(WidgetLocale.Lookup("_COLNAME_NAME_"), WidgetLocale.Lookup("_COLNAME_NAME_"));
        datatableTargets.AddColumn(WidgetLocale.Lookup(Handler.ATTRNAME_MACADDRESS), Handler.ATTRNAME_MACADDRESS);
        datatableTargets.AddColumn(WidgetLocale.Lookup("_DB_ATTR_PROCARCHITECTURE_"), "_DB_ATTR_PROCARCHITECTURE_");
        datatableTargets.AddColumn(WidgetLocale.Lookup("_DB_ATTR_PRODUCTKEY_"), "_DB_ATTR_PRODUCTKEY_");
        // The hidden columns receive positions 4 (id) and 5 (target mode), which the delete action
        // and double-click read through colId and colTargetMode.
        colId = datatableTargets.AddHiddenColumn("");
        colTargetMode = datatableTargets.AddHiddenColumn("");

        // Initial setup runs before the first Reload, which during construction loads rows only if
        // a non-zero group id was passed in.
        datatableTargets.DoInitialSetupIfNeeded();
        datatableTargets.GetWidget().setPreferredSize(new Dimension(500, 220));
        datatableTargets.Reload();

        gbcConst.gridx = 0;
        gbcConst.gridy = 6;
        gbcConst.fill = GridBagConstraints.BOTH;
        gbcConst.anchor = GridBagConstraints.CENTER;
        gbcConst.gridwidth = 3;
        gbcConst.weightx = 1;
        gbcConst.weighty = 1;
        gbcConst.insets = new Insets(5, 20, 5, 20);
        this.add(datatableTargets.GetWidget(), gbcConst);

        // Add Notes Label:
        lNotes = new JLabel(WidgetLocale.Lookup("_DB_ATTR_NOTES_"));
        lNotes.setFont(DefaultFontPB);
        gbcConst.gridy = 7;
        gbcConst.gridx = 0;
        gbcConst.gridwidth = 1;
        // The notes label spans three grid rows and shares vertical space with the table at a
        // lower weight than the table's 1.
        gbcConst.gridheight = 3;
        gbcConst.weighty = 0.6;
        gbcConst.fill = GridBagConstraints.HORIZONTAL;
        gbcConst.anchor = GridBagConstraints.NORTH;
        gbcConst.insets = new Insets(5, 20, 5, 10);
        this.add(lNotes, gbcConst);

        txtNotes = new JTextArea();
        txtNotes.setFont(DefaultFontPB);
        txtNotes.setEnabled(true);
        txtNotes.setLineWrap(true);
        txtNotes.setWrapStyleWord(true);
        txtNotes.setRows(3);
        gbcConst.gridx = 1;
        gbcConst.gridwidth = 2;
        gbcConst.fill = GridBagConstraints.BOTH;
        gbcConst.insets = new Insets(5, 10, 5, 20);
        this.add(txtNotes, gbcConst);
    }

    /**
     * Opens a remote file browser limited to .ini, .xml, .sif and .txt files that are not
     * directories. Multi-selection is allowed, but OK copies only the first selected path into the
     * unattend field.
     */
    private void buttonSelectUnattendFile(ActionEvent e) {
        final String strTitle = WidgetLocale.Lookup("_TABNAME_UNATTENDFILE_");
        final String strPopupTitle = WidgetLocale.Lookup("_WINTITLE_SELECTUNATTENDFILE_POPUP_");
        final String strNodeTitle = "_NODENAME_AVAILABLEDRIVES_";
        final boolean fMultiSelection = true;
        final boolean fDirectoryOk = false;
        final boolean fAnyFileOk = false;
        Vector vecExtensions = new Vector<Object>();
        vecExtensions.add(".ini");
        vecExtensions.add(".xml");
        vecExtensions.add(".sif");
        vecExtensions.add(".txt");

        RemoteBrowserPopup myPopup = new RemoteBrowserPopup(strTitle, strPopupTitle, console, agent, strNodeTitle,
                fMultiSelection, fDirectoryOk, fAnyFileOk, vecExtensions) {
            @Override
            protected void OkClicked() {
                Vector vecSelectedFiles = GetSelectedFiles();
                String strPath = vecSelectedFiles.elementAt(0).toString();
                tfUnattend.setText(strPath);
                CloseWindow();
            }
        };
        myPopup.setVisible(true);

    }

    /**
     * Turns the ids into strings and deletes them all in one OSDDeleteMachine call; an empty
     * vector returns before any server call. A message appears only when the action runs and
     * returns a non-zero code.
     */
    private void DeleteTargets(Vector vecTarget) {
        Hashtable hash = new Hashtable<Object, Object>();
        Vector values = new Vector<Object>();

        for (int i = 0; i < vecTarget.size(); i++) {
            Integer id = (Integer) vecTarget.elementAt(i);
            values.add(id.toString());
        }
        if (values.isEmpty()) {
            return;
        }

        hash.put("Id", values);

        if (agent.PerformAction("OSDDeleteMachine", hash) == true) {
            int iRes = agent.GetLatestResult();
            if (iRes != 0) {
                // popup error message
                OptionPane.ShowMessageDialog(console, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                        WidgetLocale.Lookup("_ERRORCODE_" + iRes + "_"), JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    /**
     * Deletes the group identified by iGroupId with OSDDeleteGroup; this method neither resets the
     * group id nor reloads.
     */
    public void DeleteTargetList() {
        Hashtable hash = new Hashtable<Object, Object>();
        hash.put("Id", iGroupId.toString());
        if (agent.PerformAction("OSDDeleteGroup", hash) == true) {
            int iRes = agent.GetLatestResult();
            if (iRes != 0) {
                // popup error message
                OptionPane.ShowMessageDialog(console, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                        WidgetLocale.Lookup("_ERRORCODE_" + iRes + "_"), JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    /**
     * The true branch saves the group, deletes the queued machines and then, unless the mode is
     * mixed, sets every id in vecId to strArchitecture. For example, with "amd64" and vecId [5,
     * 7], OSDSetMachine receives Id ["5", "7"] and Architecture "amd64". The false branch deletes
     * the machines created in this session.
     */
    public void Confirm(boolean fConfirm) {
        if (fConfirm) {
            saveTargetList();
            DeleteTargets(vecDeleted);
            vecDeleted.clear();

            // In "x86/amd64" mode each machine keeps the architecture it already has.
            if (strArchitecture.equals("x86/amd64") == false) {
                Vector vecTmp = new Vector<Object>();
                for (int i = 0; i < vecId.size(); i++) {
                    vecTmp.add(vecId.elementAt(i).toString());
                }

                Hashtable hash = new Hashtable<Object, Object>();
                hash.put("Id", vecTmp);
                hash.put("Architecture", strArchitecture);
                if (agent.PerformAction("OSDSetMachine", hash) == true) {
                    int iRes = agent.GetLatestResult();
                    if (iRes != 0) {
                        // popup error message
                        OptionPane.ShowMessageDialog(console, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                                WidgetLocale.Lookup("_ERRORCODE_" + iRes + "_"), JOptionPane.ERROR_MESSAGE);
                    }
                }
            }
        } else {
            // vecAdded is cleared after the delete call whether or not the server reported an
            // error.
            DeleteTargets(vecAdded);
            vecAdded.clear();
        }
    }

    /**
     * Creates a new group on the server under an automatically chosen name, puts that name in the
     * name field, and returns the new group id. It does not reload the panel.
     */
    public Integer CreateTargetList() {
        String strName = OSDTools.CreateAutoName(console, agent, WidgetLocale.Lookup("_DB_NEW_TARGETLIST_"),
                "_OBJECTTYPE_OSD_TARGETLIST_");
        if (strName.length() == 0) {
            return new Integer(0);
        }
        tfGroupName.setText(strName);

        Hashtable hash = new Hashtable<Object, Object>();
        hash.put("Name", strName);

        if (agent.PerformAction("OSDCreateGroup", hash) == true) {
            int iRes = agent.GetLatestResult();
            if (iRes == 0) {
                // vecId is replaced by the reply's Id vector, and the group id is parsed from its
                // first entry. If the create fails, the previous iGroupId is returned, which is 0
                // for a new panel.
                vecId = agent.GetFieldAsVector("Id");
                iGroupId = (Integer) Integer.parseInt((String) vecId.elementAt(0));
            } else {
                // recheck error message
                OptionPane.ShowMessageDialog(console, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                        WidgetLocale.Lookup("_ERRORCODE_" + iRes + "_"), JOptionPane.ERROR_MESSAGE);
            }
        }

        return iGroupId;
    }

    /**
     * Does nothing until a group exists; otherwise OSDSetGroup writes the form fields, sending the
     * unattend path as the custom file.
     */
    public void saveTargetList() {
        if (iGroupId == 0) {
            return;
        }

        Hashtable hash = new Hashtable<Object, Object>();

        hash.put("Id", iGroupId.toString());
        hash.put("Name", tfGroupName.getText());
        hash.put("Description", tfDescription.getText());
        hash.put("Notes", txtNotes.getText());
        // The architecture comes from the combo through procArchi rather than from
        // strArchitecture, so the group stores the displayed choice.
        int index = cbProcArchi.getSelectedIndex();
        hash.put("Architecture", procArchi[index]);
        hash.put("UnattendCustom", tfUnattend.getText());
        // ProjectId is sent only once setProjectId has given a non-zero id.
        if (iProjectId != 0) {
            hash.put("ProjectId", iProjectId.toString());
        }
        if (agent.PerformAction("OSDSetGroup", hash) == true) {
            int iRes = agent.GetLatestResult();
            if (iRes != 0) {
                // recheck errror
                OptionPane.ShowMessageDialog(console, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                        WidgetLocale.Lookup("_ERRORCODE_" + iRes + "_"), JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    public boolean NextButtonIsEnabled() {
        return false;
    }

    public void ClickNext() {

    }

    public void SetEnableNextButton(boolean fEnable) {

    }

    /**
     * Reloads through LoadData, which refreshes the form and the table only when a group and an
     * agent are set.
     */
    public void Reload() {
        LoadData();
    }

    /**
     * id is compared with the unboxed iGroupId value, so setting the same id again does no reload.
     */
    public void setGroupId(int id) {
        if (id != iGroupId) {
            iGroupId = id;
            Reload();
        }
    }

    public Integer getGroupId() {
        return iGroupId;
    }

    public String getGroupName() {
        return tfGroupName.getText();
    }

    /**
     * Any new agent, including null, triggers a reload; with null, LoadData only resets the
     * architecture to "x86".
     */
    public void setAgent(AgentXmlProxy agent) {
        this.agent = agent;
        Reload();
    }

    /**
     * "amd64" selects the amd64 label, and any other value selects the mixed label; both cases
     * lock the combo. If the selection changes, the item listener overwrites strArchitecture with
     * the selected raw value, so setArchitecture("x86") can end with "x86/amd64".
     */
    public void setArchitecture(String architecture) {
        strArchitecture = architecture;
        if (strArchitecture.equals("amd64")) {
            // setSelectedItem matches by the localized label, so it depends on WidgetLocale.Lookup
            // returning the same string as when procArchiLabels was built.
            cbProcArchi.setSelectedItem(WidgetLocale.Lookup(strArchitecture));
            lProcArchi.setEnabled(false);
            cbProcArchi.setEnabled(false);
            f64bits = true;
        } else {
            cbProcArchi.setSelectedItem(WidgetLocale.Lookup("x86/amd64"));
            lProcArchi.setEnabled(false);
            cbProcArchi.setEnabled(false);
            f64bits = false;
        }
    }

    public void setProjectId(Integer id) {
        iProjectId = id;
    }

    /**
     * Captures the current form values in the fixed order that restoreData and
     * isArchitectureChanged read by index. It needs listDevices to be set, meaning GetData has
     * already run.
     */
    public void saveData() {
        if (vecSave == null) {
            vecSave = new Vector<Object>();
        }

        vecSave.clear();
        vecSave.add(tfGroupName.getText());
        vecSave.add(tfDescription.getText());
        vecSave.add(txtNotes.getText());
        int index = cbProcArchi.getSelectedIndex();
        vecSave.add(procArchi[index]);
        vecSave.add(tfUnattend.getText());
        // Vector.clone copies only the outer vector, so the saved rows share their row vectors
        // with listDevices.
        vecSave.add(listDevices.clone());
    }

    /**
     * Restores the five form values from the snapshot; the saved device list at index 5 is not put
     * back into the table. It needs saveData to have run, since vecSave starts out null.
     */
    public void restoreData() {
        tfGroupName.setText((String) vecSave.elementAt(0));
        tfDescription.setText((String) vecSave.elementAt(1));
        txtNotes.setText((String) vecSave.elementAt(2));
        cbProcArchi.setSelectedItem(WidgetLocale.Lookup((String) vecSave.elementAt(3)));
        tfUnattend.setText((String) vecSave.elementAt(4));
    }

    // check the architecture is changed compared with original architecture or
    // not
    public boolean isArchitectureChanged() {
        // Compares the saved raw architecture with the one selected now.
        String strArchiOld = (String) vecSave.elementAt(3);
        int index = cbProcArchi.getSelectedIndex();
        String strArchiNew = procArchi[index];
        // An empty saved value and a switch between "x86" and "x86/amd64" in either direction
        // count as unchanged. For example, "x86" to "amd64" returns true, and "x86/amd64" to "x86"
        // returns false.
        if (!strArchiOld.equals(strArchiNew)) {
            // there is a small difference between architecture, but this is
            // still ok
            if (strArchiOld.equals("") || (strArchiOld.equals("x86") && strArchiNew.equals("x86/amd64"))
                    || (strArchiOld.equals("x86/amd64") && strArchiNew.equals("x86"))) {
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Only "SetupXP" and "SetupVista" enable the unattend label, field and select button, each
     * with its own label text; any other type disables them and restores the generic label.
     */
    public void setImageType(String strImageType) {
        this.strImageType = strImageType;
        if (this.strImageType.equals("SetupXP")) {
            lUnattend.setText(WidgetLocale.Lookup("_DB_ATTR_UNATTENDFILEXP_"));
            lUnattend.setEnabled(true);
            tfUnattend.setEnabled(true);
            buttonSelectUnattend.setEnabled(true);
        } else if (this.strImageType.equals("SetupVista")) {
            lUnattend.setText(WidgetLocale.Lookup("_DB_ATTR_UNATTENDFILEVISTA_"));
            lUnattend.setEnabled(true);
            tfUnattend.setEnabled(true);
            buttonSelectUnattend.setEnabled(true);
        } else {
            lUnattend.setText(WidgetLocale.Lookup("_DB_ATTR_UNATTENDFILE_"));
            lUnattend.setEnabled(false);
            tfUnattend.setEnabled(false);
            buttonSelectUnattend.setEnabled(false);
        }
        // The reload reruns LoadData, which may overwrite the unattend field with the server's
        // value.
        Reload();
    }

    /**
     * Reflects the last GetData, or the delete action's reset to 0.
     */
    public Integer getPxeMask() {
        return iPxeMaskId;
    }

    public boolean IsPxeMenu() {
        return fPxeMenu;
    }

    /**
     * Counts the shown rows, so machines queued for deletion are excluded; it needs GetData to
     * have run at least once.
     */
    public Integer getTargetNumber() {
        return listDevices.size();
    }

    public void setOperationType(String strType) {
        strOperationType = strType;
    }

    /**
     * Overrides the enabled state chosen for the name field in CreateAndPlaceObject.
     */
    public void setTargetListNameEditingType(boolean fEnableEdit) {
        tfGroupName.setEnabled(fEnableEdit);
    }

    // check if target name is empty or not
    public boolean CheckTargetListName() {
        // Only a zero-length name fails the check, so a name made only of spaces passes; on
        // failure a warning appears and focus returns to the name field.
        if (tfGroupName.getText().length() == 0) {
            OptionPane.ShowMessageDialog(console, WidgetLocale.Lookup("_MESSAGEBOXTITLE_WARNING_"),
                    WidgetLocale.Lookup("_MESSAGEBOX_EMPTY_NAME_"), JOptionPane.WARNING_MESSAGE);
            tfGroupName.requestFocus();
            return false;
        }
        return true;
    }
}

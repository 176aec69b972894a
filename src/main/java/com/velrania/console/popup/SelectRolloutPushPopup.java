/*
 * Offers a popup for picking rollout push objects, with a vertical button bar on the left that
 * swaps either a list of all rollout items or a search table into the central panel.
 * CreateAndPlaceObjects builds both views and clicks the list button; that button's action calls
 * TabSelected while the list is not yet loaded. GetObjectList fills the list from the agent's
 * push-for-task action. Selection in either table drives the OK button, and GetSelectedObject
 * reads back the rows of whichever tab was last chosen, as one Hashtable per row.
 * SetComponentValues changes the object type and icons after construction and makes the list load
 * again.
 */
package com.velrania.console.popup;

import com.l2fprod.common.swing.JButtonBar;
import com.velrania.console.datatable.DataColumn;
import com.velrania.console.datatable.DataTableSearch;
import com.velrania.console.datatable.DataTableSorting;
import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.WidgetLocale;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.border.TitledBorder;

public class SelectRolloutPushPopup extends SelectObjectPopup {

    protected DataColumn columnTitle;

    public static final String TABLE_ROLLOUTPUSHSEARCH = "PersistencyRolloutPushSearch";

    //stores the alternate search table
    public DataTableSearch tableRolloutPushSearch;

    /**
     * Sets up the superclass for rollout objects in SELECT_ATOM mode, with the window title and
     * note taken from the given locale keys and the remaining arguments left empty or null.
     */
    public SelectRolloutPushPopup(ConsoleNodeServices consoleServices) {
        super(consoleServices, null, "", Handler.OBJECTTYPE_ROLLOUT,
                "", "_WINTITLE_ASSIGNROLLOUTPUSH_POPUP_", "_POPUP_ASSIGNROLLOUTPUSH_NOTE_", null,
                SELECT_ATOM, false);
    }

    /**
     * Builds a scrolling button bar in the west and a titled choosePanel in the centre, whose
     * content each button's action replaces. The sorting table is wrapped in panelTable so the
     * list action can swap it in. The search button is created only when fAtomOnly is false.
     */
    public void CreateAndPlaceObjects(boolean fWithSearch) {
        mainPanel = new JPanel(new BorderLayout());
        GetPanel().add(mainPanel, BorderLayout.CENTER);

        leftMenuPane = new JButtonBar(JButtonBar.VERTICAL);
        choosePanel = new JPanel();
        leftButtonGroup = new ButtonGroup();

        //get the default background color of an object
        JTextField objText = new JTextField();
        leftMenuPane.setBackground(objText.getBackground());

        JScrollPane leftScrollPane = new JScrollPane(leftMenuPane);
        leftScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        leftScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        mainPanel.add(leftScrollPane, BorderLayout.WEST);
        mainPanel.add(choosePanel, BorderLayout.CENTER);
        choosePanel.setLayout(new BorderLayout());
        TitledBorder borderSubtitle = BorderFactory.createTitledBorder(WidgetLocale.Lookup("_POPUP_SELECTOBJECT_SUBTITLE_"));
        borderSubtitle.setTitleFont(DefaultFontPB);
        choosePanel.setBorder(BorderFactory.createCompoundBorder(borderSubtitle, BorderFactory.createEmptyBorder(5, 5, 5, 5)));

        //generate strings from the object type

        strAtomIcon = consoleServices.GetNodeIconForObjectType(Handler.OBJECTTYPE_ROLLOUT);
        strAtomLargeIcon = consoleServices.GetHeaderIconForObjectType(Handler.OBJECTTYPE_ROLLOUT);

        tableObjects = new DataTableSorting(null, consoleServices, "PersistencyPopup", false) {
            public Vector GetActionLayer(int iLayer) {
                return null;
            }

            public void Reload() {
                super.Reload();
            }

            // Double-clicking acts like pressing OK, but only after the current selection has
            // enabled the button.
            public void RowDoubleClicked(int row) {
                if (IsOkButtonEnabled()) {
                    OkClicked();
                }
            }

            // Lets the base table record the selection first, then passes the same row indexes to
            // TableSelectionChanged and then to GetRowsSelected.
            public void RowsSelected(Vector rows) {
                super.RowsSelected(rows);
                TableSelectionChanged(rows);

                GetRowsSelected(rows);

            }

            public ImageIcon GetRowIcon(int row) {
                return IconTable.LoadImageIcon((String) columnIcon.GetAt(row));
            }

            // Only the column whose header equals the localized DB_PARAM_NAME text shows the fixed
            // rollout icon; every other column gets no icon.
            public ImageIcon GetRowIcon(int row, int column) {
                if (GetColumnName(column).equals(WidgetLocale.Lookup(Handler.DB_PARAM_NAME))) {
                    return (IconTable.LoadImageIcon("rollout/rollout.gif"));
                }
                return (null);
            }
        };
        // This column order must match the element order of each row vector built by
        // GetObjectList: name is visible, then id, icon and type are hidden.
        columnName = tableObjects.AddColumn(WidgetLocale.Lookup("_COLNAME_NAME_"));
        columnId = tableObjects.AddHiddenColumn("");
        columnIcon = tableObjects.AddHiddenColumn("");
        columnType = tableObjects.AddHiddenColumn("");

        //use a blank panel to embed the table in
        final JPanel panelTable = new JPanel();
        // One cell that fills both directions with weight 1 lets the table take all of
        // panelTable's space except the 5-pixel insets.
        GridBagConstraints constraintsTable = new GridBagConstraints();
        panelTable.setLayout(new GridBagLayout());
        constraintsTable.gridx = 0;
        constraintsTable.gridy = 2;
        constraintsTable.gridwidth = GridBagConstraints.REMAINDER;
        constraintsTable.gridheight = 1;
        constraintsTable.fill = GridBagConstraints.BOTH;
        constraintsTable.anchor = GridBagConstraints.CENTER;
        constraintsTable.weightx = 1;
        constraintsTable.weighty = 1;
        constraintsTable.insets = new Insets(5, 5, 5, 5);
        panelTable.add(tableObjects.GetWidget(), constraintsTable);

        // Shows the item list; TabSelected runs only while fTableObjectIsLoaded is false, so
        // switching back from the search tab keeps the rows already shown.
        final AbstractAction allAtoms = new AbstractAction(WidgetLocale.Lookup("_TABNAME_ALLATOMS_"), IconTable.LoadImageIcon(strAtomLargeIcon)) {
            public void actionPerformed(ActionEvent evt) {
                choosePanel.removeAll();
                choosePanel.add(BorderLayout.CENTER, panelTable);
                choosePanel.validate();
                choosePanel.repaint();

                if (!fTableObjectIsLoaded) {
                    TabSelected();
                }
            }
        };

        // Both toggle buttons share leftButtonGroup, so at most one view is selected at a time,
        // and GetSelectedObject compares against that selection.
        sectionAtoms = new JToggleButton(allAtoms);
        leftButtonGroup.add(sectionAtoms);
        leftMenuPane.add(sectionAtoms);

        if (fAtomOnly == false)
            AddSearchTab();

        mainPanel.setPreferredSize(new Dimension(480, 350));
        setResizable(true);

        // Clicking the list button before pack puts panelTable into choosePanel, so packing and
        // centring see the final content. OK stays disabled until a row is selected.
        sectionAtoms.doClick();
        pack();
        CenterWindow();
        SetIsOkButtonEnabled(false);
    }


    /**
     * Returns one Hashtable per selected row of the view that was last chosen. From the list, each
     * entry holds the object id, name, type and small icon; from search, it holds only the id and
     * name. With no selected rows, or with neither view matching, the result is an empty Vector.
     */
    public Vector GetSelectedObject() {
        Vector hashRet = new Vector();
        ButtonModel activePane = GetLastSelectedButton();

        //make the variables that will be returned
        String strObjectName = null;
        String strObjectType = null;
        String strObjectSmallIcon = null;
        Integer idObject = new Integer(0);

        if (activePane == sectionAtoms.getModel()) {

            Vector rowsselected = tableObjects.GetSelectedRows();
            for (int i = 0; i < rowsselected.size(); i++) {
                Integer idRow = (Integer) rowsselected.elementAt(i);
                strObjectName = (String) columnName.GetAt(idRow);
                strObjectType = (String) columnType.GetAt(idRow);
                strObjectSmallIcon = (String) columnIcon.GetAt(idRow);
                idObject = (Integer) columnId.GetAt(idRow);
                Hashtable objRet = new Hashtable();
                objRet.put(Handler.DB_PARAM_OBJECTID, idObject);
                objRet.put(Handler.DB_PARAM_OBJECTNAME, strObjectName);
                objRet.put(Handler.DB_PARAM_OBJECTTYPE, strObjectType);
                objRet.put(Handler.DB_PARAM_OBJECTSMALLICON, strObjectSmallIcon);
                hashRet.add(objRet);
            }

        } else if (activePane == sectionSearch.getModel()) {
            Vector rowsselected = tableSearch.GetSelectedRows();
            for (int i = 0; i < rowsselected.size(); i++) {
                Integer idRow = (Integer) rowsselected.elementAt(i);
                strObjectName = (String) tableSearch.resultColumn.GetAt(idRow);
                idObject = (Integer) tableSearch.IdColumn.GetAt(idRow);
                Hashtable objRet = new Hashtable();
                objRet.put(Handler.DB_PARAM_OBJECTID, idObject);
                objRet.put(Handler.DB_PARAM_OBJECTNAME, strObjectName);
                hashRet.add(objRet);
            }

        }
        return hashRet;
    }

    /**
     * Builds the search table and its toggle button; multi-selection is turned off only in
     * SELECT_BOTH mode.
     */
    protected void AddSearchTab() {
        boolean multiselect = true;
        if (iSelectionMode == SELECT_BOTH) {
            multiselect = false;
        }
        tableSearch = new DataTableSearch(null, consoleServices, "PersistencyPopup", true, false, multiselect) {
            public void RowDoubleClicked(int row) {
                if (IsOkButtonEnabled()) {
                    OkClicked();
                }
            }

            // With single selection, OK turns on only for exactly one row. With multi-selection,
            // the loop looks for a row whose id is not yet in vecMemberList; finding one sets
            // fGood and stops. In monitored mode, a row whose icon path lacks "win" ends the loop
            // with fGood still false. Example: ids 7 and 9 are selected and vecMemberList holds 7,
            // so row 7 passes on and row 9 sets fGood.
            public void RowsSelected(Vector rows) {
                super.RowsSelected(rows);

                boolean fGood = false;
                SetIsOkButtonEnabled(false);
                if (fMultiSelectionEnabled == false) {
                    //multiple selection not allowed
                    if (rows.size() == 1)
                        SetIsOkButtonEnabled(true);
                } else {
                    if (rows.size() > 0) {
                        for (int i = 0; i < rows.size(); i++) {
                            Integer rowid = (Integer) rows.elementAt(i);
                            Integer objectid = (Integer) IdColumn.GetAt(rowid);
                            String pathobj = (String) iconColumn.GetAt(rowid);
                            //verify this is an atom if in a selected populator
                            if (pathobj != null) {
                                if (fMonitoredObject) {
                                    if (!pathobj.matches(".*win.*")) {
                                        break;
                                    }
                                }
                            }
                            //different object type for forward check
                            int iIndex = vecMemberList.indexOf(objectid);
                            if (iIndex == -1) {
                                fGood = true;
                                break;
                            }
                        }
                    }
                    // OK needs fMultiObjectType false plus fGood or fAllowSameSelection; with no
                    // rows fGood stays false, so only fAllowSameSelection can enable it.
                    if (!fMultiObjectType && (fGood || fAllowSameSelection))
                        SetIsOkButtonEnabled(true);
                }

                GetRowsSelected(rows);
            }
        };

        // Calls TabSelected, marks the search table as loaded and swaps its widget into
        // choosePanel; validate and repaint make the changed children show in the panel that is
        // already displayed.
        final AbstractAction search = new AbstractAction(WidgetLocale.Lookup("_TABNAME_SEARCH_"), IconTable.LoadImageIcon("search/search_l.gif")) {
            public void actionPerformed(ActionEvent evt) {
                TabSelected();
                tableSearch.SetTableLoaded(true);
                choosePanel.removeAll();
                choosePanel.add(BorderLayout.CENTER, tableSearch.GetWidget());
                choosePanel.validate();
                choosePanel.repaint();
            }
        };
        sectionSearch = new JToggleButton(search);
        leftButtonGroup.add(sectionSearch);
        leftMenuPane.add(sectionSearch);


    }


    /**
     * Retargets the popup to another object type. The atom icons always follow strAtomObject,
     * while the group icons change only when strType is non-empty. Clearing fTableObjectIsLoaded
     * before doClick makes the list action call TabSelected again.
     */
    public void SetComponentValues(String strType, String strAtomObject) {

        strObjectGroupType = strType;
        strObjectType = strAtomObject;
        //generate strings from the object type
        strAtomIcon = consoleServices.GetNodeIconForObjectType(strObjectType);
        strAtomLargeIcon = consoleServices.GetHeaderIconForObjectType(strObjectType);
        if (!strObjectGroupType.equals("")) {
            strGroupIcon = consoleServices.GetNodeIconForObjectType(strObjectGroupType);
            strGroupLargeIcon = consoleServices.GetHeaderIconForObjectType(strObjectGroupType);
        }

        sectionAtoms.setIcon(IconTable.LoadImageIcon(strAtomLargeIcon));
        //set the populate table to be not complete
        fTableObjectIsLoaded = false;
        sectionAtoms.doClick();

    }

    /**
     * Asks the agent for push rollouts with an empty parameter table and adds one row per returned
     * entry. Each row takes its type from strObjectType, not from the reply. Reload runs even when
     * the action fails or returns no values.
     */
    public void GetObjectList(String objectclass) {
        AgentXmlProxy proxy = consoleServices.GetAgentProxy();

        Hashtable parms = new Hashtable();
        if (proxy.PerformAction(Handler.DB_ACTNAME_ROLLOUTGETPUSHFORTASK, parms)) {
            Vector vecGood = proxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);

            if (vecGood != null) {
                for (int i = 0; i < vecGood.size(); i++) {
                    Hashtable vec = (Hashtable) vecGood.elementAt(i);
                    Integer objectid = (Integer) vec.get(Handler.DB_PARAM_OBJECTID);
                    String objectname = (String) vec.get(Handler.DB_PARAM_OBJECTNAME);
                    String objecticon = (String) vec.get(Handler.DB_PARAM_OBJECTSMALLICON);
                    Vector vecRow = new Vector();
                    vecRow.add(objectname);
                    vecRow.add(objectid);
                    vecRow.add(objecticon);
                    vecRow.add(strObjectType);
                    tableObjects.AddRow(vecRow);
                }
            }
        }
        tableObjects.Reload();
        proxy = null;
    }


}

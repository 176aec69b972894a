/*
 * Shows a resizable list of target-list objects fetched from the agent, leaving out any object
 * whose id is in the list given to the constructor. The table's Reload clears its rows and queries
 * the agent again, and CreateAndPlaceObjects calls it once the window is packed and centred. Any
 * non-empty selection enables OK, and a double click acts as OK only while OK is enabled.
 */
package com.velrania.console.popup;

import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.datatable.DataColumn;
import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.WidgetLocale;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ComponentListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

public class SelectTargetListPopup extends PopupBase implements ComponentListener {

    JPanel superPanel = new JPanel();


    private ConsoleNodeServices consoleServices; // interface to the console nodes

    //ids of objects that should be filtered out of the list choices
    private Vector vecList;

    protected ConsolePaneDataTable tableObjects;
    protected DataColumn columnName; // object name
    protected DataColumn columnId; // object id
    protected DataColumn columnIcon; // object icon

    /**
     * vecList must be stored before CreateAndPlaceObjects runs, because the table's Reload inside
     * it reads vecList; a null list would make indexOf throw NullPointerException.
     */
    public SelectTargetListPopup(String strMessage, ConsoleNodeServices consoleServicesOriginIn, Vector vecGoodList) {
        super(strMessage, consoleServicesOriginIn);

        consoleServices = consoleServicesOriginIn;
        vecList = vecGoodList;

        CreateAndPlaceObjects();
        SetIsOkButtonEnabled(false);
    }

    // create and place the static objects for the panel
    public void CreateAndPlaceObjects() {
        JPanel mainPanel = new JPanel(new BorderLayout());

        GetPanel().add(mainPanel, BorderLayout.CENTER);


        //title
        TitledBorder borderSubtitle = BorderFactory.createTitledBorder(WidgetLocale.Lookup("_POPUP_SELECTOBJECT_SUBTITLE_"));
        borderSubtitle.setTitleFont(DefaultFontPB);
        mainPanel.setBorder(BorderFactory.createCompoundBorder(borderSubtitle, BorderFactory.createEmptyBorder(5, 5, 5, 5)));


        // Row vectors carry name, id and icon, the same order as the visible name column and the
        // two hidden columns added below.
        tableObjects = new ConsolePaneDataTable(null, consoleServices, "PersistencyPopup", false) {
            public Vector GetActionLayer(int iLayer) {
                return null;
            }

            // Rebuilds from scratch on every call. Rows are cleared first, then each returned
            // object is added unless vecList holds its id, compared with Integer equals. Example:
            // reply ids 4, 5 and 6 with vecList holding 5 give rows for 4 and 6. If the action
            // fails or returns no values, the table stays empty.
            public void Reload() {
                RemoveAllRows();
                AgentXmlProxy proxy = consoleServices.GetAgentProxy();

                Hashtable parms = new Hashtable();
                parms.put(Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_TARGETLIST);
                if (proxy.PerformAction(Handler.DB_ACTNAME_OBJECT_LIST, parms)) {
                    Vector vecGoods = proxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
                    if (vecGoods != null) {
                        for (int i = 0; i < vecGoods.size(); i++) {
                            Hashtable vec = (Hashtable) vecGoods.elementAt(i);
                            Integer objectid = (Integer) vec.get(Handler.DB_PARAM_OBJECTID);
                            if (vecList.indexOf(objectid) == -1) {
                                String objectname = (String) vec.get(Handler.DB_PARAM_OBJECTNAME);
                                String objecticon = (String) vec.get(Handler.DB_PARAM_OBJECTSMALLICON);
                                Vector vecrow = new Vector();
                                vecrow.add(objectname);
                                vecrow.add(objectid);
                                vecrow.add(objecticon);
                                AddRow(vecrow);
                            }
                        }
                    }
                }
                proxy = null;
            }

            public void RowDoubleClicked(int row) {
                if (IsOkButtonEnabled()) {
                    OkClicked();
                }
            }

            // OK stays on for any non-empty selection, whether one row or many.
            public void RowsSelected(Vector rows) {
                super.RowsSelected(rows);
                SetIsOkButtonEnabled(false);
                if (rows.size() > 0) {
                    SetIsOkButtonEnabled(true);
                }
            }

            public ImageIcon GetRowIcon(int row) {
                return IconTable.LoadImageIcon((String) columnIcon.GetAt(row));
            }
        };
        columnName = tableObjects.AddColumn(WidgetLocale.Lookup("_COLNAME_NAME_"));
        columnId = tableObjects.AddHiddenColumn("");
        columnIcon = tableObjects.AddHiddenColumn("");
        mainPanel.add(tableObjects.GetWidget(), BorderLayout.CENTER);

        mainPanel.setPreferredSize(new Dimension(480, 350));

        setResizable(true);


        pack();
        CenterWindow();
        // Rows are fetched only after layout and centring; OK is disabled again because nothing is
        // selected yet.
        tableObjects.Reload();
        SetIsOkButtonEnabled(false);
    }

    public void OkClicked() {
    }
}

/*
 * Shows a dialog table of Patch Manager product families fetched from the agent, in the order the
 * agent returns them. Each family gets one row, with its name visible and its id in a hidden
 * column. The constructor's boolean is sent with the request as the service-pack parameter.
 * Selecting a row enables OK, and a double-click acts as OK while it is enabled; OkClicked does
 * nothing here.
 */
package com.velrania.console.popup;

import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.datatable.DataColumn;
import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.WidgetLocale;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ComponentListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

/**
 *  Popup for selecting a Patch Manager product family.
 *
 */
public class SelectPMProductFamilyPopup extends PopupBase implements ComponentListener
{
    /*
    //-----------------------------------------------------------------------
    // Constructors
    //-----------------------------------------------------------------------
    */

    /**
     *  Constructor.
     */
    public SelectPMProductFamilyPopup(String strTitle, boolean fProductList, ConsoleNodeServices consoleServcies) {
        super(strTitle, consoleServcies);

        // Both fields must be set before CreateAndPlaceObjects, since its Reload reads them. The
        // constructor argument replaces the field's false initializer.
        this.fServicePackList = fProductList;
        this.consoleServices = consoleServcies;

        //---------------------------------------------------------------------
        // Widget creation
        //---------------------------------------------------------------------

        CreateAndPlaceObjects();
        }
    /*
    //-----------------------------------------------------------------------
    // Attributes
    //-----------------------------------------------------------------------
    */
    JPanel superPanel = new JPanel();
    /**
     * Sent to the agent as the service-pack flag on each Reload.
     */
    private boolean fServicePackList = false;
    private ConsoleNodeServices consoleServices;

  // Table column

     protected ConsolePaneDataTable tableProducts;
     /**
      * Visible column holding the family name.
      */
     protected DataColumn columnName;
     /**
      * Hidden column holding each row's family id as an Integer.
      */
     protected DataColumn columnId;
    /*
    //-----------------------------------------------------------------------
    // Methods
    //-----------------------------------------------------------------------
    */
    /**
     *  Default widget placement
     */
    public void CreateAndPlaceObjects()
        {
        JPanel pnlTree = new JPanel(new BorderLayout());

        GetPanel().add(pnlTree, BorderLayout.CENTER);

        // Update panel borders

        TitledBorder treeBorder = BorderFactory.createTitledBorder(WidgetLocale.Lookup("_POPUP_SELECTOBJECT_SUBTITLE_"));{  treeBorder.setTitleFont(DefaultFontPB);  }
        pnlTree.setBorder(BorderFactory.createCompoundBorder(treeBorder, BorderFactory.createEmptyBorder(5,5,5,5)));

        // Create the table widget

        tableProducts = new ConsolePaneDataTable(null, consoleServices, "PersistencyPopup", false) {
            public Vector GetActionLayer(int iLayer)
                {
                return (null);
                }

              public void Reload()
                {
                // Clearing first makes Reload repeatable without duplicate rows.
                RemoveAllRows();

                AgentXmlProxy agentProxy = consoleServices.GetAgentProxy();

                Hashtable hashParamList = new Hashtable();
                // The flag is sent as a Boolean object. If the action fails or returns a null
                // values field, the table stays empty.
                hashParamList.put(Handler.AGTMOD_PATCHMANAGER_PARAM_SERVICEPACK, Boolean.valueOf(fServicePackList));
                if (agentProxy.PerformAction("V64DbPatchManagementPremiumGetProductFamilyList", hashParamList) == true) {
                    Vector vecValues = agentProxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);

                    if (vecValues != null) {
                       for (int iIndex = 0; iIndex < vecValues.size(); iIndex++) {
                            Hashtable hashRow = (Hashtable)vecValues.elementAt(iIndex);

                            Integer iFamilyId = (Integer)hashRow.get(Handler.AGTMOD_PATCHMANAGER_PARAM_PRODUCTFAMILYID);
                            String strFamilyName  = (String)hashRow.get(Handler.AGTMOD_PATCHMANAGER_PARAM_PRODUCTFAMILYNAME);
                            // Row layout matches the columns: name, then id.
                            Vector vecRow = new Vector();
                            vecRow.add(strFamilyName);
                            vecRow.add(iFamilyId);

                            // Adds rows through the outer field, which is assigned once this
                            // anonymous table is built. Reload first runs at the end of
                            // CreateAndPlaceObjects, after that assignment.
                            SelectPMProductFamilyPopup.this.tableProducts.AddRow(vecRow);
                            }
                        }
                   }

                Vector vecList = null;
                }

              public void RowDoubleClicked(int iMouseButton)
                {
                // OK is enabled only while rows are selected, so a double-click with nothing
                // selected does nothing.
                if (SelectPMProductFamilyPopup.this.IsOkButtonEnabled() == true) {
                    SelectPMProductFamilyPopup.this.OkClicked();
                    }
                }

            public void RowsSelected(Vector vecIndex)
                {
                if ((vecIndex != null) && (vecIndex.size() > 0)) {
                    SelectPMProductFamilyPopup.this.SetIsOkButtonEnabled(true);
                    }
                else
                    SelectPMProductFamilyPopup.this.SetIsOkButtonEnabled(false);
                }
            };

        // Columns come before Reload so each row's two values map to the name and the hidden id.
        columnName = tableProducts.AddColumn(WidgetLocale.Lookup("_COLNAME_NAME_"));
        columnId = tableProducts.AddHiddenColumn("");
        pnlTree.add(tableProducts.GetWidget(), BorderLayout.CENTER);

       // Set default size

        pnlTree.setPreferredSize(new Dimension(480, 350));
        setResizable(true);
        pack();

       // Center the page on the desktop

        CenterWindow();
       // Display table content

        tableProducts.Reload();
        // OK starts disabled until a row selection enables it.
        SetIsOkButtonEnabled(false);
        }

     /**
     *  Method called when the user click on the Ok button.
     */
    public void OkClicked() {
    }
}

/*
 * Shows a single-table dialog of Patch Manager languages. The table's Reload fetches language ids
 * from the agent, turns each into a display name through WidgetLocale, sorts by that name and adds
 * one row per id, with the id in a hidden column. Selecting a row enables OK and clearing the
 * selection disables it. A double-click acts as OK only while OK is enabled, and OkClicked does
 * nothing in this class.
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
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

/**
 *  Popup for selecting a Patch Manager language.
 *
 */
public class SelectPMLanguagePopup extends PopupBase implements ComponentListener
{
    /*
    //-----------------------------------------------------------------------
    // Constructors
    //-----------------------------------------------------------------------
    */

    /**
     *  Constructor.
     */
    public SelectPMLanguagePopup(String strTitle, ConsoleNodeServices consoleServcies) {
        super(strTitle, consoleServcies);

        // Must be set before CreateAndPlaceObjects, because the table's Reload, run at the end of
        // it, gets the agent proxy through this field.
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
    private ConsoleNodeServices consoleServices;

  // Table column

     protected ConsolePaneDataTable tableLanguages;
     /**
      * Visible column holding the localized name; each row supplies its values in column order,
      * name first.
      */
     protected DataColumn columnName;
     /**
      * Hidden column holding the raw language id of each row.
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
        // The titled border wraps a 5-pixel empty border, which pads the table inside the title.
        pnlTree.setBorder(BorderFactory.createCompoundBorder(treeBorder, BorderFactory.createEmptyBorder(5,5,5,5)));

        // Create the table widget

        tableLanguages = new ConsolePaneDataTable(null, consoleServices, "PersistencyPopup", false) {
            public Vector GetActionLayer(int iLayer)
                {
                return (null);
                }

              public void Reload()
                {
                // Clearing first lets Reload be called again without duplicating rows.
                RemoveAllRows();

                AgentXmlProxy agentProxy = consoleServices.GetAgentProxy();

                Hashtable hashParamList = new Hashtable();
                // The action takes no parameters. If it fails or returns a null values field, the
                // table stays empty.
                if (agentProxy.PerformAction("V64DbPatchManagementPremiumGetLanguages", hashParamList) == true) {
                   Vector vecValues = agentProxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);

                    if (vecValues != null) {
                       Vector vecData = new Vector();
                       Vector vecName = new Vector();

                       for (int iIndex = 0; iIndex < vecValues.size(); iIndex++) {
                            Hashtable hashRow = (Hashtable)vecValues.elementAt(iIndex);

                            String strLanguageID  = (String)hashRow.get(Handler.AGTMOD_PATCHMANAGER_PARAM_LANGUAGEID);
                            Vector vecRow = new Vector();
                            // Row layout matches the columns: display name, then id.
                            vecRow.add(WidgetLocale.Lookup(strLanguageID));
                            vecRow.add(strLanguageID);
                            vecData.add(vecRow);
                            vecName.add(WidgetLocale.Lookup(strLanguageID));
                            }

                      // Names are sorted for display. Each row is then found by matching its
                      // display name, so the first unused row carrying a given name is the one added.
                      vecName = sort(vecName);
                      for (int iIndex = 0; iIndex < vecName.size(); iIndex++) {
                           String strName = (String)vecName.elementAt(iIndex);
                           int kIndex = 0;
                           for (kIndex = 0; kIndex < vecData.size(); kIndex ++) {
                                String strTemp = (String)((Vector) vecData.elementAt(kIndex)).elementAt(0);
                                if (strTemp.equals(strName) == true)
                                    break;
                                }
                           // kIndex equal to the size means no row matched, and nothing is added.
                           // Removing the matched row lets a repeated name find the next row. For
                           // example, with rows [B,b],[A,a] and sorted names [A,B], A is found at
                           // index 1 and removed, then B at index 0.
                           if (kIndex < vecData.size() )
                                AddRow((Vector)vecData.remove(kIndex));
                         }
                     }
                   }
                Vector vecList = null;
                }

              public void RowDoubleClicked(int iMouseButton)
                {
                // OK is enabled only while rows are selected, so a double-click with nothing
                // selected does nothing.
                if (SelectPMLanguagePopup.this.IsOkButtonEnabled() == true) {
                    SelectPMLanguagePopup.this.OkClicked();
                    }
                }

            public void RowsSelected(Vector vecIndex)
                {
                // A null or empty selection disables OK.
                if ((vecIndex != null) && (vecIndex.size() > 0)) {
                    SelectPMLanguagePopup.this.SetIsOkButtonEnabled(true);
                    }
                else
                    SelectPMLanguagePopup.this.SetIsOkButtonEnabled(false);
                }
            };

        // Columns are added before Reload so each two-value row lines up with the name and the
        // hidden id.
        columnName = tableLanguages.AddColumn(WidgetLocale.Lookup("_COLNAME_NAME_"));
        columnId = tableLanguages.AddHiddenColumn("");
        pnlTree.add(tableLanguages.GetWidget(), BorderLayout.CENTER);

       // Set default size

        pnlTree.setPreferredSize(new Dimension(480, 350));
        setResizable(true);
        pack();

        // Center the page on the desktop

        CenterWindow();

        // Display table content

        tableLanguages.Reload();
        // OK starts disabled until a row selection enables it.
        SetIsOkButtonEnabled(false);
        }

    /**
     * Copies the vector into an array, sorts it in natural order with Arrays.sort and returns a
     * new Vector, leaving the input untouched. The elements must be mutually Comparable. Strings
     * compare by character code, so "Zulu" sorts before "afar".
     */
    public static Vector sort(Vector vecUnsorted)
        {
        //  Sort the list

        Object[] array = vecUnsorted.toArray();
        Arrays.sort(array);

        Vector vecSorted = new Vector();
        for (int iIndex = 0; iIndex < array.length; iIndex++)
            vecSorted.addElement(array[iIndex]);

        return (vecSorted);
        }
     /**
     *  Method called when the user click on the Ok button.
     */
    public void OkClicked() {
    }
}

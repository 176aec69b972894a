/*
 * Shows, in a close-only popup, a two-column table of language IDs and their statuses for one
 * patch or product. The constructor stores the patch ID, the patch-or-product flag and the version
 * or product name. It then builds an anonymous data table whose Reload queries the agent with
 * those values and adds one row per returned record. A status icon is chosen per cell by comparing
 * the localized status text with known localized statuses.
 */
package com.velrania.console.popup;

import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.WidgetLocale;

import java.awt.BorderLayout;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ImageIcon;

/**
 * The Language details popup provides information on each patch and its list of languageIds and their statuses.
 */
public class PatchManagementPremiumLanguageDetailsPopup extends AutoDisplayPopup
{
    /**
     * Constructs the patch management language details popup.
     * @param iPatchID The patch ID
     * @param iIsPatch 1 if the entry is a patch, otherwise a product
     * @param strInformation The patch version or the product name
     * @param console The console node services
     * */
    public PatchManagementPremiumLanguageDetailsPopup(Integer iPatchID, Integer iIsPatch, String strInformation,
            ConsoleNodeServices console)
    {
        // Empty vectors go to the base popup because the table fetches its own data from the
        // agent.
        super(new Vector(), new Vector(), console, CLOSE_BUTTON);

        // These fields must be set before CreateAndPlaceObjects, since the table's Reload reads
        // them while the popup is being built.
        this.iPatchID = iPatchID;
        this.iIsPatch = iIsPatch;
        this.strInformation = strInformation;
        this.console = console;

        setTitle(WidgetLocale.Lookup("_POPUP_LANGUAGEDETAILS_SUBTITLE_"));
        CreateAndPlaceObjects();
        pack();
        CenterWindow();
    }

    /**
     * Constructs the patch management language details popup.
     */
    public void CreateAndPlaceObjects()
    {
        ConsolePaneDataTable table = new ConsolePaneDataTable(null, console, "Persistency.LanguageDetails", false)
        {

            /**
             * Overridden Method to return actions depending on table rows
             * @param iRow table row
             */
            public Vector GetActionLayer(int iRow)
            {
                // Null means no row-specific actions.
                return null;
            }

            /**
             * Reloads the language details.
             */
            public void Reload()
            {
                // Clears existing rows first so a repeated reload does not duplicate them.
                RemoveAllRows();
                AgentXmlProxy proxy = console.GetAgentProxy();

                Hashtable requestTable = new Hashtable();
                requestTable.put(Handler.AGTMOD_PATCHMANAGER_PARAM_PATCHID, iPatchID);
                requestTable.put(Handler.DB_PARAM_ISPATCH, iIsPatch);

                // A flag of 1 sends strInformation as the version; any other value, for example 0,
                // sends it as the product name.
                if (iIsPatch.intValue() == 1)
                {
                    requestTable.put(Handler.AGTMOD_PATCHMANAGER_PARAM_VERSION, strInformation);
                }
                else
                {
                    requestTable.put(Handler.AGTMOD_PATCHMANAGER_PARAM_PRODUCTNAME, strInformation);
                }

                if (proxy.PerformAction("V64DbPatchManagementPremiumGetLanguageDetails", requestTable))
                {
                    Vector vecPatches = proxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
                    if (vecPatches != null)
                    {
                        String patchID = null;
                        String status = null;
                        for (int i = 0; i < vecPatches.size(); i++)
                        {
                            Hashtable hashNameValue = (Hashtable) vecPatches.elementAt(i);
                            // Despite its name, patchID holds the record's language ID.
                            patchID = (String) hashNameValue.get(Handler.AGTMOD_PATCHMANAGER_PARAM_LANGUAGEID);
                            status = (String) hashNameValue.get(Handler.AGTMOD_PATCHMANAGER_PARAM_STATUS);
                            Vector vecRow = new Vector();
                           // Both cells are localized, so the status column holds translated text,
                           // which GetRowIcon later compares against.
                           vecRow.add(WidgetLocale.Lookup(patchID));
                            vecRow.add(WidgetLocale.Lookup(status));
                            AddRow(vecRow);
                        }
                    }
                }

                // The base reload runs after the rows have been added.
                super.Reload();

            }

            public void RowDoubleClicked(int row)
            {
            }

            /**
             * Get icon.
             * @param row Current table row.
             * @param column Current column.
             */
            public ImageIcon GetRowIcon(int row, int column)
            {
                // get icon for the current cell
                String strPatchStatus = "";

                ImageIcon icon = new ImageIcon();
                // Only the status column, index 1, gets an icon; other columns return null.
                if (column == 1)
                {
                    Object oValue = GetValueAt(row, column);
                    if (oValue != null) strPatchStatus = oValue.toString();

                    // Publish sent and publish OK both show success, download failure shows
                    // failure, and any other status, including an empty cell, shows processing.
                    if (strPatchStatus.equals(WidgetLocale.Lookup("_AGTMOD_PATCHMANAGER_STATUS_PUBLISHSENT_")))
                    {
                        icon = IconTable.LoadImageIcon("or/status_success.gif");
                    }
                    else if (strPatchStatus.equals(WidgetLocale.Lookup("_AGTMOD_PATCHMANAGER_STATUS_PUBLISHOK_")))
                    {
                        icon = IconTable.LoadImageIcon("or/status_success.gif");
                    }
                    else if (strPatchStatus.equals(WidgetLocale.Lookup("_AGTMOD_PATCHMANAGER_STATUS_DOWNLOADFAILURE_")))
                    {
                        icon = IconTable.LoadImageIcon("or/status_failure.gif");
                    }
                    else icon = IconTable.LoadImageIcon("or/status_processing.gif");

                    return icon;
                }

                return null;
            }
        };

        // Column order matches the row vector: language in column 0, status in column 1.
        table.AddColumn(WidgetLocale.Lookup("_COLNAME_NAME_"));
        table.AddColumn(WidgetLocale.Lookup("_COLNAME_STATUS_"));
        GetPanel().add(table.GetWidget(), BorderLayout.CENTER);

        // Loads the rows once when the popup is built.
        table.Reload();
    }

    /**
     * Overridden method to close the popup window.
     */
    public void OkClicked()
    {
        // The close button just closes the window; nothing is saved.
        CloseWindow();
    }

    // Members
    private Integer iPatchID;
    private Integer iIsPatch;
    private String strInformation = new String("");
    private ConsoleNodeServices console;
}

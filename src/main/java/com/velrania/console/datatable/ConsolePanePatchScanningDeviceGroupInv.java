/*
 * Shows, for one device group, the inventory entries (patches or service packs) that share one
 * property value, in an upper table, with a details header and a device list below a vertical
 * split. The upper table's GetData sends the family, object id, attribute id, value and group id
 * to the agent, keeps the returned page in vecDataRow and, when rebuilding the header, stores the
 * column handles that later code reads. Selecting exactly one row fills the header, asks the agent
 * for details and devices, and hands them to the device table through vecDeviceList and
 * iTotalLineCount. The device table's GetData consumes and clears that handoff. The two action
 * items read the selected rows against vecDataRow before opening their popups.
 */
package com.velrania.console.datatable;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.popup.PatchManagementPremiumDownloadAndApplyPopup;
import com.velrania.console.popup.SelectPatchGroupPopup;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.BalloonTip;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.DateTools;
import com.velrania.console.utils.DynamicActions;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.LinkArea;
import com.velrania.console.utils.LinkLabel;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.SizeConverter;
import com.velrania.console.utils.WidgetLocale;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.MouseListener;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.event.MouseInputAdapter;
import javax.swing.plaf.basic.BasicSplitPaneUI;

public class ConsolePanePatchScanningDeviceGroupInv extends ConsolePaneDataTable
{
    /**
     * Copies the arguments into fields that both inner tables read, then builds the upper table,
     * its balloon, the device table and the bottom panel in that order. strObjectId is compared in
     * many places against localized labels ("SpManagement", "SpManagementInstalled",
     * "PatchManagementInstalled"), and those checks pick the columns, the header panel and the
     * action types. The three property vectors are read by the same index, so they must be
     * parallel: entry i of the unit and translation vectors belongs to property i.
     */
    public ConsolePanePatchScanningDeviceGroupInv(ConsoleNodeServices console, String strFamily, Integer iGroupId, String strObjectId, Integer iObjectId, Integer iPropertyId, Vector vecPropertyColumn, Vector vecPropertyHasTranslation, Vector vecPropertyUnit, String strPropertyValue)
    {
        super(null, console, "", true);

        this.console = console;
        this.strFamily = strFamily;
        this.iGroupId = iGroupId;
        this.strObject = strObjectId;
        this.iObjectId = iObjectId;
        this.iPropertyId = iPropertyId;
        this.vecProperties = vecPropertyColumn;
        this.vecTranslation = vecPropertyHasTranslation;
        this.vecUnits = vecPropertyUnit;
        this.strValue = strPropertyValue;

        // Whether or not the current user has the rights to manage PatchMangement Premium.
        fManagePM = CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_PATCHGROUPMANAGE);

        // Kept for actionPerformed; the inner tables fetch their own proxy from the console on
        // each call instead of using this field.
        agent = GetConsole().GetAgentProxy();

        mainPanel = new JPanel(new BorderLayout());
        mainPanel.setBackground(Color.WHITE);
        mainPanel.setBorder(BorderFactory.createLineBorder(new Color(138, 167, 190), 1));

        // The top half holds the patch table and the bottom half holds the header and devices;
        // RowsSelected moves this divider to collapse or restore the bottom half.
        splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
        splitPane.setDividerSize(3);
        splitPane.setBorder(BorderFactory.createEmptyBorder());
        splitPane.setDividerLocation(0.4d);
        // Starting value only; RowsSelected stores the live position here before each collapse and
        // moves the divider back to it when one row is selected again.
        iDividerLocation = splitPane.getDividerLocation();
        splitPane.setOneTouchExpandable(false);
        ((BasicSplitPaneUI) splitPane.getUI()).getDivider().setBorder(BorderFactory.createMatteBorder(3, 0, 0, 0, new Color(210, 210, 210)));

        // Upper table listing the inventory entries; its overridden methods share the outer
        // fields, above all vecDataRow and the three column handles.
        tablePatchList = new ConsolePaneDataTable(null, GetConsole(), "Persistency.PatchScanningDevGrpInv", true)
        {

            // The upper table adds no action items of its own.
            public Vector GetActionLayer(int iLayer)
            {
                return null;
            }

            // Hides the balloon, refetches the current page with a header rebuild, adds the rows,
            // and only then calls the base Reload. After that it selects row 0 so that a single
            // patch is selected.
            public void Reload()
            {
                tablePatchListBalloon.HideBalloon();
                AddListRow(GetData(new Integer(GetCurrentBaseRowIndex()), new Integer(GetRowCountPerPage()), true)); // refetch
                super.Reload();
                tablePatchList.SetRowSelectionInterval(0, 0); // set focus to first row
            }

            // Builds the request from the outer fields plus paging, replaces vecDataRow with the
            // returned page, optionally rebuilds the columns, then turns each returned Hashtable
            // into a row whose cells follow the column order.
            public Vector GetData(Integer iBase, Integer iRowsPerPage, boolean fReloadHeader)
            {
                AgentXmlProxy agent = GetConsole().GetAgentProxy();
                Hashtable htParam = new Hashtable();

                htParam.put(Handler.DB_PARAM_OBJECTCLASS, strFamily);
                htParam.put(Handler.DB_PARAM_OBJECTID, iObjectId);
                htParam.put(Handler.DB_PARAM_ATTRID, iPropertyId);

                // The marker is replaced in the field itself, so every later request also sends
                // the empty string.
                if (strValue.equals("_MISC_UNKNOWN_"))
                    strValue = "";
                htParam.put(Handler.DB_PARAM_ATTRVALUE, strValue);
                htParam.put(Handler.DB_PARAM_GROUPID, iGroupId);


                // Sorting is sent only after a first fetch has set vecDataRow; the first request
                // of the pane goes without SortAttr and SortOrder.
                if (vecDataRow != null)
                {
                    htParam.put("SortAttr", GetSortingInternalName());
                    htParam.put("SortOrder", GetSortingOrder());
                }

                // Offset is the page's first row index and Count the rows per page, as given by
                // the caller.
                htParam.put("Offset", iBase);
                htParam.put("Count", iRowsPerPage);

                // On success the Total field sets the paging total and the Object field becomes
                // the new page; a missing Object field gives an empty page. On failure vecDataRow
                // keeps the previous page, or stays null before any success.
                if (agent.PerformAction(Handler.DB_ACTNAME_INVENTORY_GETBYVALUE, htParam) == true)
                {
                    Vector vecResult = agent.GetFieldAsVector("Total");

                    if (vecResult != null)
                    {
                        Integer iTotal = (Integer) vecResult.elementAt(0);
                        tablePatchList.SetTotalLineCount(iTotal);
                    }

                    vecResult = agent.GetFieldAsVector(Handler.DB_PARAM_OBJECT);

                    vecDataRow = new Vector();

                    if (vecResult != null)
                        vecDataRow = vecResult;
                }


                // Rebuilding clears every row and column first. The column handles are set again
                // here: the first property becomes columnName, BulletinName or SpName becomes
                // columnReference, and AffectedProduct becomes columnAffectedProduct. RowsSelected
                // and actionPerformed read these handles, so the property list is expected to
                // contain a reference property.
                if (fReloadHeader == true)
                {
                    RemoveAllRows();
                    RemoveAllColumns();

                    // The same four property names are skipped here and in the row loop below, so
                    // the number of columns equals the number of cells in each row.
                    for (int iIndex = 0; iIndex < vecProperties.size(); iIndex++)
                    {
                        String strPropertyName = (String) vecProperties.get(iIndex);

                        // do not process the entry
                        if (strPropertyName.equals("SupportedLanguages") || strPropertyName.equals("Reason") || strPropertyName.equals("Language") || strPropertyName.equals("InstallDate"))
                            continue;

                        String strDisplayName = strPropertyName;

                        // Names that are empty or start with a digit are shown as they are; all
                        // others go through the locale table.
                        if ((strPropertyName.length() != 0) && !Character.isDigit(strPropertyName.charAt(0)))
                            strDisplayName = WidgetLocale.Lookup(strPropertyName);

                        if (iIndex == 0)
                            columnName = AddColumn(strDisplayName, strPropertyName);
                        else if (strPropertyName.equals("BulletinName") || strPropertyName.equals("SpName"))
                            columnReference = AddColumn(strDisplayName, strPropertyName);
                        else if (strPropertyName.equals("AffectedProduct"))
                            columnAffectedProduct = AddColumn(strDisplayName, strPropertyName);
                        else
                            AddColumn(strDisplayName, strPropertyName);
                    }
                }

                // Rows are built from vecDataRow as it stands, which after a failed request is the
                // previous page.
                Vector vecV = new Vector();

                // Test if the attribute list is empty
                if (null == vecDataRow)
                    return vecV;

                // Each element of vecDataRow is a Hashtable keyed by property name, and each row
                // is built in property order so that cells line up with the columns added above.
                for (int iIndex = 0; iIndex < vecDataRow.size(); iIndex++)
                {
                    Vector vecRow = new Vector();
                    Hashtable htValue = (Hashtable) vecDataRow.elementAt(iIndex);

                    for (int iSubIndex = 0; iSubIndex < vecProperties.size(); iSubIndex++)
                    {
                        String strPropertyName = (String) vecProperties.get(iSubIndex);

                        // do not process the entry
                        if (strPropertyName.equals("SupportedLanguages") || strPropertyName.equals("Reason") || strPropertyName.equals("Language") || strPropertyName.equals("InstallDate"))
                            continue;

                        String strData = "";
                        String strUnit = "";
                        Boolean fTranslate = false;

                        // Unit and translation flag are read only when the entry has a value; a
                        // missing property gives an empty, untranslated cell with no unit.
                        if (htValue.get(strPropertyName) != null)
                        {
                            strData = htValue.get(strPropertyName).toString();
                            strUnit = (String) vecUnits.get(iSubIndex);
                            fTranslate = (Boolean) vecTranslation.elementAt(iSubIndex);
                        }

                        // A unit is appended only to a non-empty value, for example "512" with
                        // unit "MB" gives "512 MB", while "" stays "".
                        if ((strUnit.length() != 0) && (strData.length() != 0))
                            strData += " " + strUnit;

                        // a file size of "0" or an empty one is shown as "Unknown"
                        if (strPropertyName.equalsIgnoreCase("FileSize"))
                            vecRow.add((strData.equals("0") || strData.equals("")) ? WidgetLocale.Lookup("Unknown") : SizeConverter.Convert(strData));
                        else if (fTranslate)
                            vecRow.add(WidgetLocale.Lookup(strData));
                        else
                            vecRow.add(strData);
                    }

                    vecV.add(vecRow);
                }

                return vecV;
            }

            public boolean CanEditSelection()
            {
                return false;
            }

            // iCol is used directly as an index into vecProperties. An icon is returned only when
            // that property is the severity property, by internal or localized name; every other
            // column gets null.
            public ImageIcon GetRowIcon(int iRow, int iCol)
            {
                if (iCol <= vecProperties.size())
                {
                    String strPropertyName = (String) vecProperties.elementAt(iCol);

                    if (strPropertyName.equals(Handler.DB_PARAM_SEVERITY) || strPropertyName.equals(WidgetLocale.Lookup(Handler.DB_PARAM_SEVERITY)))
                    {
                        ImageIcon iconImage = new ImageIcon();
                        String strResult = "";

                        Object obj = GetValueAt(iRow, iCol);

                        if (obj != null)
                            strResult = obj.toString();

                        // The cell text is matched by prefix against the localized severity words,
                        // in the order Critical, Important, Moderate, Low. Text that matches none
                        // of them, including an empty cell, gets the unknown icon.
                        if (strResult.startsWith(WidgetLocale.Lookup("Critical")))
                            iconImage = IconTable.LoadImageIcon("patchmanagement/critical.gif");
                        else if (strResult.startsWith(WidgetLocale.Lookup("Important")))
                            iconImage = IconTable.LoadImageIcon("patchmanagement/important.gif");
                        else if (strResult.startsWith(WidgetLocale.Lookup("Moderate")))
                            iconImage = IconTable.LoadImageIcon("patchmanagement/moderate.gif");
                        else if (strResult.startsWith(WidgetLocale.Lookup("Low")))
                            iconImage = IconTable.LoadImageIcon("patchmanagement/low.gif");
                        else
                            iconImage = IconTable.LoadImageIcon("patchmanagement/unknown.gif");

                        return iconImage;
                    }
                }

                return null;
            }

            // Driven by the selection. Zero or several rows collapse the bottom half and stop.
            // Exactly one row restores the bottom half, fills the header from vecDataRow, requests
            // details and devices, and reloads the device table.
            public void RowsSelected(Vector vecRows)
            {
                super.RowsSelected(vecRows);

                // The balloon asking the user to pick one patch stays visible unless exactly one
                // row is selected.
                if ((vecRows != null) && (vecRows.size() == 1))
                    tablePatchListBalloon.HideBalloon();
                else
                    tablePatchListBalloon.ShowBalloon();

                // Collapsing saves the divider position first, then pushes the divider to the
                // bottom. fLowerPanelHidden keeps a second collapse from overwriting the saved
                // position with the collapsed one.
                if ((vecRows == null) || (0 == vecRows.size()) || (vecRows.size() > 1))
                {
                    if (!fLowerPanelHidden)
                    {
                        if (headerPanel != null)
                            headerPanel.setVisible(false);

                        iDividerLocation = splitPane.getDividerLocation();

                        splitPane.setDividerLocation(1.0);

                        fLowerPanelHidden = true;
                    }

                    return;
                }
                else
                {
                    // Restores only if a collapse happened, so repeated single selections leave a
                    // divider that the user moved alone.
                    if (fLowerPanelHidden)
                    {
                        if (headerPanel != null)
                            headerPanel.setVisible(true);

                        splitPane.setDividerLocation(iDividerLocation);

                        fLowerPanelHidden = false;
                    }
                }

                // The selection holds row indexes into the table, and the three column handles
                // give that row's name, reference and optional affected product.
                int iSelectedRow = ((Integer) vecRows.elementAt(0)).intValue();
                String strPatchName = (String) columnName.GetAt(iSelectedRow);
                String strPatchReference = (String) columnReference.GetAt(iSelectedRow);
                String strAffectedProduct = "";

                if (null != columnAffectedProduct)
                    strAffectedProduct = (String) columnAffectedProduct.GetAt(iSelectedRow);

                // The header panel and its labels exist only outside the two service-pack modes,
                // so in those modes the header is not filled.
                if (strObject.equals(WidgetLocale.Lookup("SpManagement")) || strObject.equals(WidgetLocale.Lookup("SpManagementInstalled")));
                else
                {
                    // Clears the header and the device rows, then takes the first entry of the
                    // page whose patch name equals the selected name. Only that entry's severity
                    // and CVE id are shown.
                    ClearHeaderValues();
                    for (int iIndex = 0; iIndex < vecDataRow.size(); iIndex++)
                    {
                        Hashtable htValue = (Hashtable) vecDataRow.elementAt(iIndex);
                        String strName = (String) htValue.get(Handler.AGTMOD_PATCHMANAGER_PARAM_PATCHNAME);
                        if (strName.equals(strPatchName))
                        {
                            String strSeverity = (String) htValue.get(Handler.AGTMOD_PATCHMANAGER_PARAM_SEVERITY);
                            labelPatchName.setText(strPatchName);

                            if (strSeverity.startsWith(WidgetLocale.Lookup("Critical")))
                                labelPatchName.setIcon(IconTable.LoadImageIcon("patchmanagement/critical.gif"));
                            else if (strSeverity.startsWith(WidgetLocale.Lookup("Important")))
                                labelPatchName.setIcon(IconTable.LoadImageIcon("patchmanagement/important.gif"));
                            else if (strSeverity.startsWith(WidgetLocale.Lookup("Moderate")))
                                labelPatchName.setIcon(IconTable.LoadImageIcon("patchmanagement/moderate.gif"));
                            else if (strSeverity.startsWith(WidgetLocale.Lookup("Low")))
                                labelPatchName.setIcon(IconTable.LoadImageIcon("patchmanagement/low.gif"));
                            else
                                labelPatchName.setIcon(IconTable.LoadImageIcon("patchmanagement/unknown.gif"));

                            labelCVEID.setText((String) htValue.get("CVE"));
                            break;
                        }
                    }
                }

                // Device rows are removed before the request, so if the request fails the device
                // list stays empty.
                tableDeviceList.RemoveAllRows();

                AgentXmlProxy agent = GetConsole().GetAgentProxy();
                Hashtable htParam = new Hashtable();
                htParam.put(Handler.AGTMOD_PATCHMANAGER_PARAM_NAME, strPatchName);
                htParam.put(Handler.AGTMOD_PATCHMANAGER_PARAM_REFERENCE, strPatchReference);
                htParam.put(Handler.AGTMOD_PATCHMANAGER_PARAM_AFFECTEDPRODUCT, strAffectedProduct);
                htParam.put(Handler.DB_PARAM_GROUPID, iGroupId);

                // The type sent to the agent follows strObject, and every mode not listed falls
                // back to "PatchManagement". The device table's GetData makes the same choice.
                if (strObject.equals(WidgetLocale.Lookup("SpManagement")))
                    htParam.put(Handler.DB_PARAM_TYPE, "SpManagement");
                else if (strObject.equals(WidgetLocale.Lookup("SpManagementInstalled")))
                    htParam.put(Handler.DB_PARAM_TYPE, "SpManagementInstalled");
                else if (strObject.equals(WidgetLocale.Lookup("PatchManagementInstalled")))
                    htParam.put(Handler.DB_PARAM_TYPE, "PatchManagementInstalled");
                else
                    htParam.put(Handler.DB_PARAM_TYPE, "PatchManagement");

                // Sort and paging come from the device table's current state, so the first page
                // returned matches what that table shows.
                htParam.put("SortAttr", tableDeviceList.GetSortingInternalName());
                htParam.put("SortOrder", tableDeviceList.GetSortingOrder());
                htParam.put("Offset", tableDeviceList.GetCurrentBaseRowIndex());
                htParam.put("Count", tableDeviceList.GetRowCountPerPage());

                // Need to get more info about the selected Patch.
                if (agent.PerformAction("V64DbPatchManagementPremiumGetPatchInvInfo", htParam) == true)
                {
                    Vector vecTitle = agent.GetFieldAsVector(Handler.AGTMOD_PATCHMANAGER_PARAM_TITLE);

                    if (vecTitle != null) // if null no more info returned
                    {
                        // The summary, comment, sequence number, path and URL fields are read by
                        // element 0 with no null check, so they are expected whenever a title is
                        // returned.
                        String strDesc = agent.GetFieldAsVector(Handler.AGTMOD_PATCHMANAGER_PARAM_SUMMARY).elementAt(0).toString();

                        String strPatchComment = agent.GetFieldAsVector(Handler.AGTMOD_PATCHMANAGER_PARAM_SHAVLIKPATCHCOMMENT).elementAt(0).toString();

                        // The note is empty when the comment is empty; otherwise the comment is
                        // shown after a localized "Note:" style prefix.
                        if (strPatchComment == null || strPatchComment.length() <= 0)
                            textPatchNote.setText("");
                        else
                            textPatchNote.setText(WidgetLocale.Lookup("_MISC_NOTE_COLON_") + strPatchComment);

                        // The title line is the reference, two spaces, then the returned title.
                        textBulletinTitle.setText(strPatchReference + "  " + vecTitle.elementAt(0).toString());

                        labelKB.setText(agent.GetFieldAsVector(Handler.AGTMOD_PATCHMANAGER_PARAM_SQNUMBER).elementAt(0).toString());

                        textBulletinDesc.setText(strDesc);

                        // matches() needs the whole reference to fit two letters, two digits, a
                        // dash and three digits, so a reference with a suffix gets no link. A
                        // matching reference R gets the link "<path>/R.mspx", built from the
                        // returned path.
                        if (Pattern.compile("MS[0-9][0-9]-[0-9][0-9][0-9]").matcher(strPatchReference).matches()) // MS08-001, MS09-009, ...
                        {
                            String strResult = agent.GetFieldAsVector(Handler.AGTMOD_PATCHMANAGER_PARAM_PATH).elementAt(0).toString();
                            strResult += "/" + strPatchReference + ".mspx";

                            textBulletinTitle.setUrl(strResult);
                        }
                        else
                            textBulletinTitle.setUrl("");

                        // The CVE link is the returned prefix followed by the CVE id taken from
                        // vecDataRow; it is cleared when either part is empty.
                        String strCVEPrefixURL = agent.GetFieldAsVector(Handler.DB_PARAM_CVEURL).elementAt(0).toString();

                        if (labelCVEID.getText().length() > 0 && strCVEPrefixURL.length() > 0)
                            labelCVEID.setUrl(strCVEPrefixURL + labelCVEID.getText());
                        else
                            labelCVEID.setUrl("");

                        // The KB link is the base, the KB number and the JVM default language
                        // joined by slashes, for example base B, number 123456 and language "en"
                        // give "B/123456/en".
                        String strBaseLinkKBDOC = agent.GetFieldAsVector(Handler.AGTMOD_PATCHMANAGER_PARAM_URL).elementAt(0).toString();

                        if (labelKB.getText().length() > 0 && strBaseLinkKBDOC.length() > 0)
                        {
                            String strLanguage = Locale.getDefault().getLanguage().toString();
                            labelKB.setUrl(strBaseLinkKBDOC + "/" + labelKB.getText() + "/" + strLanguage);
                        }
                        else
                            labelKB.setUrl("");

                    } // end if vecTitle != null

                    // Handoff to the device table: its GetData reads these two fields in place of
                    // its own request, then resets them.
                    vecDeviceList = agent.GetFieldAsVector(Handler.DB_PARAM_VALUES);

                    Vector vecResult = agent.GetFieldAsVector("Total");

                    if (vecResult != null)
                        iTotalLineCount = (Integer) vecResult.elementAt(0);

                    tableDeviceList.Reload(); // If vecDeviceList == null, the device list GetData fetches the values itself

                } // end if PerformAction

                // Scrolls the title, description and note panes back to the top for the newly
                // selected patch.
                UpdateScrollBarsPosition(0);
            }
        };

        // Paging is set up before the balloon and layout, which rely on the table panel.
        tablePatchList.SetupPaging();
        // The balloon sits above the table panel, 35 pixels off, and starts hidden; PaneSelected
        // and RowsSelected show it when there isn't exactly one row selected.
        tablePatchListBalloon = new BalloonTip(tablePatchList.GetTablePanel(), WidgetLocale.Lookup("_POPUP_DEFINE_SELECTONEPATCHFORDETAILS_"));
        tablePatchListBalloon.SetAttachLocation(net.java.balloontip.BalloonTip.AttachLocation.NORTH);
        tablePatchListBalloon.SetVerticalOffset(35);
        tablePatchListBalloon.HideBalloon();

        tablePatchList.GetMainPanel().setBorder(BorderFactory.createEmptyBorder(0, 0, 8, 0));
        tablePatchList.GetTablePanel().setPreferredSize(new Dimension(250, 200));
        splitPane.setTopComponent(tablePatchList.GetMainPanel());

        // Lower table of devices for the selected patch. Its rows come either from the handoff
        // filled by RowsSelected or from its own request when the user pages or sorts it.
        tableDeviceList = new ConsolePaneDataTable(null, GetConsole(), "Persistency.DevicesList", true)
        {
            public Vector GetActionLayer(int iLayer)
            {
                return new Vector();
            }

            // Rows are removed before the refetch. The first row is left unselected, since
            // selecting a device starts nothing.
            public void Reload()
            {
                RemoveAllRows();
                AddListRow(GetData(new Integer(GetCurrentBaseRowIndex()), new Integer(GetRowCountPerPage()), true)); // refetch
                super.Reload();
                // Do NOT set focus to first row
            }

            // With no handoff waiting, it fetches the devices for the single selected patch using
            // this table's own sort and paging. Either way it builds rows from vecDeviceList and
            // then clears the handoff, so the next page or sort always goes back to the agent.
            public Vector GetData(Integer iBase, Integer iRowsPerPage, boolean fReloadHeader)
            {
                Vector vecRet = new Vector();

                if (vecDeviceList == null)
                {
                    Vector vecSelected = tablePatchList.GetSelectedRows();

                    // Without exactly one selected patch there is no patch to query, and an empty
                    // list is returned.
                    if ((null == vecSelected) || (0 == vecSelected.size()) || (vecSelected.size() > 1))
                        return vecRet;
                    else
                    {
                        AgentXmlProxy agent = GetConsole().GetAgentProxy();

                        int iSelectedRow = ((Integer) vecSelected.elementAt(0)).intValue();
                        String strPatchName = (String) columnName.GetAt(iSelectedRow);
                        String strPatchReference = (String) columnReference.GetAt(iSelectedRow);
                        String strAffectedProduct = "";

                        if (null != columnAffectedProduct)
                            strAffectedProduct = (String) columnAffectedProduct.GetAt(iSelectedRow);

                        Hashtable htParam = new Hashtable();
                        htParam.put(Handler.AGTMOD_PATCHMANAGER_PARAM_NAME, strPatchName);
                        htParam.put(Handler.AGTMOD_PATCHMANAGER_PARAM_REFERENCE, strPatchReference);
                        htParam.put(Handler.AGTMOD_PATCHMANAGER_PARAM_AFFECTEDPRODUCT, strAffectedProduct);
                        htParam.put(Handler.DB_PARAM_GROUPID, iGroupId);

                        htParam.put("SortAttr", GetSortingInternalName());
                        htParam.put("SortOrder", GetSortingOrder());
                        htParam.put("Offset", iBase);
                        htParam.put("Count", iRowsPerPage);


                        if (strObject.equals(WidgetLocale.Lookup("SpManagement")))
                            htParam.put(Handler.DB_PARAM_TYPE, "SpManagement");
                        else if (strObject.equals(WidgetLocale.Lookup("SpManagementInstalled")))
                            htParam.put(Handler.DB_PARAM_TYPE, "SpManagementInstalled");
                        else if (strObject.equals(WidgetLocale.Lookup("PatchManagementInstalled")))
                            htParam.put(Handler.DB_PARAM_TYPE, "PatchManagementInstalled");
                        else
                            htParam.put(Handler.DB_PARAM_TYPE, "PatchManagement");


                        // On success both fields are set exactly as RowsSelected would set them,
                        // so the shared row-building code below handles both paths.
                        if (agent.PerformAction("V64DbPatchManagementPremiumGetPatchInvDeviceList", htParam) == true)
                        {
                            vecDeviceList = agent.GetFieldAsVector(Handler.DB_PARAM_VALUES);

                            Vector vecResult = agent.GetFieldAsVector("Total");

                            if (vecResult != null)
                                iTotalLineCount = (Integer) vecResult.elementAt(0);
                        }
                        else
                        {
                            // A failed request leaves the table empty and only prints to standard
                            // output; the user sees no dialog.
                            System.out.println("***** FAILED to get the list of Devices affected by the selected Patch.");
                            return vecRet;
                        }
                    }
                }

                // Cells are added in the order of the columns added after this table is created:
                // device, system, localized language, install date or reason, then the raw
                // language id and the icon path for the two hidden columns.
                if (vecDeviceList != null)
                {
                    tableDeviceList.SetTotalLineCount(iTotalLineCount);

                    for (int iIndex = 0; iIndex < vecDeviceList.size(); iIndex++)
                    {
                        Hashtable htValue = (Hashtable) vecDeviceList.elementAt(iIndex);

                        Vector vecRow = new Vector();

                        // select which data to add depending on the patch source
                        // (either from Patch Inventory: "Reason" entry or from SP Inventory: "InstallDate"
                        vecRow.add((String) htValue.get(Handler.DB_PARAM_DEVICENAME));
                        vecRow.add((String) htValue.get(Handler.DB_PARAM_OPERATINGSYSTEM));
                        vecRow.add(WidgetLocale.Lookup((String) htValue.get(Handler.AGTMOD_PATCHMANAGER_PARAM_LANGUAGEID)));

                        // This mode check must match the one used when the fourth column was
                        // added, or the install date would appear under a Reason heading.
                        if (strObject.equals(WidgetLocale.Lookup("SpManagementInstalled")) || strObject.equals(WidgetLocale.Lookup("PatchManagementInstalled")))
                            vecRow.add(DateTools.FormatAs((String) htValue.get(Handler.DB_PARAM_INSTALLDATE), GetConsole()));
                        else
                            vecRow.add((String) htValue.get(Handler.AGTMOD_PATCHMANAGER_PARAM_REASON));

                        vecRow.add((String) htValue.get(Handler.AGTMOD_PATCHMANAGER_PARAM_LANGUAGEID));
                        vecRow.add((String) htValue.get(Handler.DB_PARAM_OBJECTSMALLICON));
                        vecRet.add(vecRow);
                    }
                }

                // Resetting here makes each set of handed-off values usable once; a later Reload
                // with no new handoff queries the agent.
                vecDeviceList = null;
                iTotalLineCount = new Integer(0);

                return vecRet;
            }

            // Each row's icon comes from the icon path stored in the hidden last column of that
            // row.
            public ImageIcon GetRowIcon(int iRow)
            {
                return IconTable.LoadImageIcon((String) colDeviceIcon.GetAt(iRow));
            }

            public boolean CanEditSelection()
            {
                return false;
            }
        };

        // The order of columns here must match the order of cells added in the device table's
        // GetData.
        tableDeviceList.AddColumn(WidgetLocale.Lookup(Handler.DB_PARAM_DEVICENAME), Handler.DB_PARAM_DEVICENAME);
        tableDeviceList.AddColumn(WidgetLocale.Lookup(Handler.DB_PARAM_OPERATINGSYSTEM), Handler.DB_PARAM_OPERATINGSYSTEM);
        tableDeviceList.AddColumn(WidgetLocale.Lookup(Handler.DB_PARAM_LANGUAGE), Handler.DB_PARAM_LANGUAGE);

        if (strObject.equals(WidgetLocale.Lookup("SpManagementInstalled")) || strObject.equals(WidgetLocale.Lookup("PatchManagementInstalled")))
            tableDeviceList.AddColumn(WidgetLocale.Lookup(Handler.DB_PARAM_INSTALLDATE), Handler.DB_PARAM_INSTALLDATE);
        else
            tableDeviceList.AddColumn(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_REASON), Handler.AGTMOD_PATCHMANAGER_PARAM_REASON);

        // The hidden language column feeds the distinct language list built for EVENT_ADD_PATCH;
        // the hidden icon column feeds GetRowIcon.
        colDeviceLanguage = tableDeviceList.AddHiddenColumn("");
        colDeviceIcon = tableDeviceList.AddHiddenColumn("");

        tableDeviceList.SetupPaging();
        tableDeviceList.GetTablePanel().setPreferredSize(new Dimension(250, 100));

        // Row 0 holds the header panel in patch modes; the device panel goes in the next free row.
        JPanel bottomPanel = new JPanel(new GridBagLayout());
        bottomPanel.setBackground(Color.WHITE);

        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.anchor = GridBagConstraints.NORTH;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0d;
        gridBagConstraints.weighty = 0.0d;
        gridBagConstraints.insets = new Insets(5, 0, 0, 0);

        // In the service-pack modes headerPanel and all header widgets stay null.
        // ClearHeaderValues, RowsSelected and UpdateScrollBarsPosition check this with the same
        // tests or null checks.
        if (!strObject.equals(WidgetLocale.Lookup("SpManagement")) && !strObject.equals(WidgetLocale.Lookup("SpManagementInstalled")))
        {
            headerPanel = CreatePatchDecriptionPanel();
            bottomPanel.add(headerPanel, gridBagConstraints);
            // Moves the next add below the header; in service-pack modes the device panel stays in
            // row 0.
            gridBagConstraints.gridy = 1;
        }

        JPanel devicePanel = new JPanel(new GridBagLayout());
        devicePanel.setBackground(Color.WHITE);

        GridBagConstraints gridBagDeviceList = new GridBagConstraints();
        gridBagDeviceList.gridx = 0;
        gridBagDeviceList.gridy = 0;
        gridBagDeviceList.gridwidth = 1;
        gridBagDeviceList.gridheight = 1;
        gridBagDeviceList.anchor = GridBagConstraints.NORTHWEST;
        gridBagDeviceList.fill = GridBagConstraints.HORIZONTAL;
        gridBagDeviceList.weightx = 1.0d;
        gridBagDeviceList.weighty = 0.0d;
        gridBagDeviceList.insets = new Insets(0, 10, 0, 0);

        JLabel deviceListLabel = new JLabel(WidgetLocale.Lookup("_MISC_DEVICELIST_HEADER_"));
        deviceListLabel.setFont(deviceListLabel.getFont().deriveFont(Font.BOLD));
        // The heading follows the mode, and plain PatchManagement keeps the general device list
        // heading set above.
        if (strObject.equals(WidgetLocale.Lookup("SpManagement")))
            deviceListLabel.setText(WidgetLocale.Lookup("_MISC_DEVICELIST_MISSINGSP_HEADER_"));
        else if (strObject.equals(WidgetLocale.Lookup("SpManagementInstalled")))
            deviceListLabel.setText(WidgetLocale.Lookup("_MISC_DEVICELIST_INSTALLEDSP_HEADER_"));
        else if (strObject.equals(WidgetLocale.Lookup("PatchManagementInstalled")))
            deviceListLabel.setText(WidgetLocale.Lookup("_MISC_DEVICELIST_INSTALLEDPATCH_HEADER_"));

        devicePanel.add(deviceListLabel, gridBagDeviceList);

        gridBagDeviceList.gridx = 0;
        gridBagDeviceList.gridy = 1;
        gridBagDeviceList.gridwidth = 1;
        gridBagDeviceList.gridheight = 1;
        gridBagDeviceList.anchor = GridBagConstraints.CENTER;
        gridBagDeviceList.fill = GridBagConstraints.BOTH;
        gridBagDeviceList.weightx = 1.0d;
        gridBagDeviceList.weighty = 1.0d;
        gridBagDeviceList.insets = new Insets(10, 20, 10, 20);

        devicePanel.add(tableDeviceList.GetMainPanel(), gridBagDeviceList);

        // Only the device panel gets vertical weight, so it takes any extra height while the
        // header keeps its preferred height.
        gridBagConstraints.weighty = 1.0d;
        gridBagConstraints.insets = new Insets(5, 0, 0, 0);
        bottomPanel.add(devicePanel, gridBagConstraints);

        bottomPanel.setMinimumSize(new Dimension(200, 350));

        splitPane.setBottomComponent(bottomPanel);

        mainPanel.add(splitPane, BorderLayout.CENTER);

        // The whole pane is shown through this scroll pane, which GetWidget returns and
        // SetHeaderView decorates.
        scrollPane = new JScrollPane(mainPanel);
        scrollPane.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        GetConsole().NormalizeScrollingIncrements(scrollPane);
    }

    /**
     * Starts a separate named thread that waits 200 milliseconds, then sets the vertical scroll
     * bar of the title, description and note panes to iPosition and revalidates each pane. All
     * three panes are null in service-pack modes, hence the checks.
     */
    private void UpdateScrollBarsPosition(final int iPosition)
    {
        new Thread("UpdateScrollBarPosition_Thread")
        {
            public void run()
            {
                try
                {
                    sleep(200);
                }
                catch (InterruptedException e1)
                {
                    // An interrupted sleep is only printed; the scroll bars are still moved.
                    e1.printStackTrace();
                }

                if (paneBulletinTitle != null)
                {
                    JScrollBar verticalScrollBar = paneBulletinTitle.getVerticalScrollBar();
                    if (null != verticalScrollBar)
                    {
                        verticalScrollBar.setValue(iPosition);

                        paneBulletinTitle.validate();
                        paneBulletinTitle.repaint();
                    }
                }

                if (paneBulletinDesc != null)
                {
                    JScrollBar verticalScrollBar = paneBulletinDesc.getVerticalScrollBar();
                    if (null != verticalScrollBar)
                    {
                        verticalScrollBar.setValue(iPosition);

                        paneBulletinDesc.validate();
                        paneBulletinDesc.repaint();
                    }
                }

                if (panePatchNote != null)
                {
                    JScrollBar verticalScrollBar = panePatchNote.getVerticalScrollBar();
                    if (null != verticalScrollBar)
                    {
                        verticalScrollBar.setValue(iPosition);

                        panePatchNote.validate();
                        panePatchNote.repaint();
                    }
                }
            }
        }.start();
    }

    /**
     * Resets the header and the device rows, but only in patch modes, since the labels are created
     * only there and calling them in service-pack modes would hit null fields.
     */
    private void ClearHeaderValues()
    {
        if (!strObject.equals(WidgetLocale.Lookup("SpManagement")) && !strObject.equals(WidgetLocale.Lookup("SpManagementInstalled")))
        {
            tableDeviceList.RemoveAllRows();
            labelPatchName.setText("");
            labelPatchName.setIcon(null);
            labelCVEID.setText("");
            labelKB.setText("");
            textPatchNote.setText("");
            textBulletinTitle.setText("");
            textBulletinDesc.setText("");
        }
    }

    /**
     * Builds the header grid. Row 0 holds the patch name across columns 0 and 1 and the bulletin
     * title in column 2 down to row 1. Rows 1 and 2 hold the CVE and KB captions with their links
     * in column 1. The note fills columns 0 and 1 from row 3, and the description fills column 2
     * from row 2 down to row 4. It also creates every header widget that RowsSelected and
     * ClearHeaderValues use.
     */
    private JPanel CreatePatchDecriptionPanel()
    {
        JPanel patchDescriptionPanel = new JPanel(new GridBagLayout());

        patchDescriptionPanel.setBackground(new Color(255, 255, 255));
        patchDescriptionPanel.setMinimumSize(new Dimension(200, 150));
        patchDescriptionPanel.setOpaque(true);

        // One constraints object is reused for every add, so each value set earlier stays in
        // effect until changed; that is why later blocks set some fields again.
        GridBagConstraints gridBagDescription = new GridBagConstraints();

        gridBagDescription.anchor = GridBagConstraints.NORTHWEST;
        gridBagDescription.fill = GridBagConstraints.HORIZONTAL;
        gridBagDescription.weightx = 0.0d;
        gridBagDescription.weighty = 0.0d;

        JLabel labelCVE_ID = new JLabel(WidgetLocale.Lookup(Handler.DB_PARAM_CVEID));
        JLabel labelSequenceNumber = new JLabel(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_SQNUMBER));

        labelCVE_ID.setFont(labelCVE_ID.getFont().deriveFont(Font.BOLD));
        labelSequenceNumber.setFont(labelSequenceNumber.getFont().deriveFont(Font.BOLD));

        labelPatchName = new JLabel("");
        labelCVEID = new LinkLabel();
        labelKB = new LinkLabel();

        textPatchNote = new JTextArea();
        textBulletinTitle = new LinkArea();
        textBulletinDesc = new JTextArea();

        labelPatchName.setFont(labelPatchName.getFont().deriveFont(Font.BOLD, labelPatchName.getFont().getSize2D() * 1.5f));

        textPatchNote.setEditable(false);
        textPatchNote.setLineWrap(true);
        textPatchNote.setWrapStyleWord(true);

        textBulletinTitle.setFont(textBulletinTitle.getFont().deriveFont(Font.BOLD, textBulletinTitle.getFont().getSize2D() * 1.5f));
        textBulletinTitle.setOpaque(true);
        textBulletinTitle.setEditable(false);
        textBulletinTitle.setLineWrap(true);
        textBulletinTitle.setWrapStyleWord(true);
        textBulletinTitle.setBackground(new Color(255, 255, 255));

        // The description uses the console's row font preferences so it reads like the table
        // cells.
        textBulletinDesc.setFont(new Font(GetConsole().GetPreference("RowFontType"), Font.PLAIN, GetConsole().GetPreferenceInteger("RowFontHeight")));
        textBulletinDesc.setEditable(false);
        textBulletinDesc.setLineWrap(true);
        textBulletinDesc.setWrapStyleWord(true);

        panePatchNote = new JScrollPane(textPatchNote, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        panePatchNote.setPreferredSize(new Dimension(75, 50));
        panePatchNote.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        paneBulletinTitle = new JScrollPane(textBulletinTitle, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        paneBulletinTitle.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        paneBulletinTitle.setPreferredSize(new Dimension(200, 50));

        paneBulletinDesc = new JScrollPane(textBulletinDesc, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        paneBulletinDesc.setPreferredSize(new Dimension(200, 100));
        paneBulletinDesc.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        //---------------------------------------
        gridBagDescription.gridx = 0;
        // The captions sit in column 0 at rows 1 and 2; row 0 is left for the patch name added
        // further down.
        gridBagDescription.gridy = 1;
        gridBagDescription.gridwidth = 1;
        gridBagDescription.gridheight = 1;
        gridBagDescription.insets = new Insets(0, 10, 3, 0);
        gridBagDescription.anchor = GridBagConstraints.SOUTHWEST;
        patchDescriptionPanel.add(labelCVE_ID, gridBagDescription);

        gridBagDescription.anchor = GridBagConstraints.NORTHWEST;
        gridBagDescription.gridheight = 1;
        gridBagDescription.gridy++;
        patchDescriptionPanel.add(labelSequenceNumber, gridBagDescription);

        // The note spans two columns and two rows below the KB caption, with a 15-pixel top gap.
        gridBagDescription.insets = new Insets(15, 10, 0, 0);
        gridBagDescription.gridheight = 2;
        gridBagDescription.gridwidth = 2;
        gridBagDescription.anchor = GridBagConstraints.NORTHWEST;
        gridBagDescription.gridy++;
        patchDescriptionPanel.add(panePatchNote, gridBagDescription);

        gridBagDescription.insets = new Insets(0, 5, 0, 0);
        gridBagDescription.gridx = 0;
        gridBagDescription.gridy = 0;
        gridBagDescription.weightx = 0.2d;
        gridBagDescription.gridheight = 1;
        gridBagDescription.gridwidth = 2;
        gridBagDescription.anchor = GridBagConstraints.NORTHWEST;
        // Weight 0.2 here against 0.8 on the title and description gives most spare width to
        // column 2.
        patchDescriptionPanel.add(labelPatchName, gridBagDescription);

        //---------------------------------------
        gridBagDescription.anchor = GridBagConstraints.SOUTHWEST;
        gridBagDescription.insets = new Insets(0, 10, 0, 0);
        gridBagDescription.gridx = 1;
        gridBagDescription.gridy = 1;
        gridBagDescription.weightx = 0.0d;
        gridBagDescription.gridwidth = 1;
        patchDescriptionPanel.add(labelCVEID, gridBagDescription);

        gridBagDescription.anchor = GridBagConstraints.NORTHWEST;
        gridBagDescription.insets = new Insets(0, 10, 0, 0);
        gridBagDescription.gridy++;
        patchDescriptionPanel.add(labelKB, gridBagDescription);

        //---------------------------------------
        gridBagDescription.weightx = 0.8d;
        // REMAINDER makes the title and the description run to the last column of the grid.
        gridBagDescription.gridx = 2;
        gridBagDescription.gridy = 0;
        gridBagDescription.gridheight = 2;
        gridBagDescription.insets = new Insets(0, 5, 0, 0);
        gridBagDescription.gridwidth = GridBagConstraints.REMAINDER;
        patchDescriptionPanel.add(paneBulletinTitle, gridBagDescription);

        gridBagDescription.gridy = 2;
        gridBagDescription.gridheight = 3;
        gridBagDescription.gridwidth = GridBagConstraints.REMAINDER;
        patchDescriptionPanel.add(paneBulletinDesc, gridBagDescription);

        return patchDescriptionPanel;
    }

    /**
     * Reloading the pane reloads only the upper table; the device table follows through
     * RowsSelected once a single row is selected.
     */
    public void Reload()
    {
        tablePatchList.Reload();
    }

    public Vector GetSelectedRows()
    {
        return tablePatchList.GetSelectedRows();
    }

    public Integer GetRowObjectId(int iRow)
    {
        return tablePatchList.GetRowObjectId(iRow);
    }

    public String GetRowObjectName(int iRow)
    {
        return tablePatchList.GetRowObjectName(iRow);
    }

    /**
     * Goes straight to the underlying spreadsheet widget instead of the upper table's own
     * SetRowSelectionInterval.
     */
    public void SetRowSelectionInterval(int iRowBegin, int iRowEnd)
    {
        tablePatchList.GetSpreadsheetWidget().setRowSelectionInterval(iRowBegin, iRowEnd);
    }

    /**
     * Actions appear only in the ZONE_TABLE_MISC layer and only for modes that list missing items;
     * both installed modes get an empty vector. Each item is enabled when at least one patch row
     * is selected and the user holds the patch group capability read in the constructor.
     */
    public Vector GetActionLayer(int iLayer)
    {
        Vector vecLayer = new Vector();

        if ((iLayer == DynamicActions.ZONE_TABLE_MISC) &&
                (false == strObject.equals(WidgetLocale.Lookup("PatchManagementInstalled"))) &&
                (false == strObject.equals(WidgetLocale.Lookup("SpManagementInstalled"))))
        {
            vecLayer.add(new ActionItem("_ACTION_FIX_",
                    "_TOOLTIP_FIX_",
                    "patchmanagement/fix.gif",
                    EVENT_FIX_ENTRY,
                    this,
                    2)
            {

                // if one or more item is in the selection list activate the item
                public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
                {
                    if (tablePatchList.GetSelectedRows().size() > 0) setEnabled(fManagePM);
                    else setEnabled(false);
                }
            });

            String strFixInstallPatch = "_ACTION_ADD_PATCHTOPATCHGROUP_";
            String strFixInstallPatchTooltip = "_TOOLTIP_ADD_PATCHTOPATCHGROUP_";

            // In SpManagement mode the add action is labelled for service packs; its command stays
            // EVENT_ADD_PATCH.
            if (strObject.equalsIgnoreCase(WidgetLocale.Lookup("SpManagement")))
            {
                strFixInstallPatch = "_ACTION_ADD_SPTOPATCHGROUP_";
                strFixInstallPatchTooltip = "_TOOLTIP_ADD_SPTOPATCHGROUP_";
            }

            vecLayer.add(new ActionItem(strFixInstallPatch,
                    strFixInstallPatchTooltip,
                    "patchmanagement/add_patch_group.gif",
                    EVENT_ADD_PATCH,
                    this,
                    2)
            {

                // if one or more item is in the selection list activate the item
                public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
                {
                    if (tablePatchList.GetSelectedRows().size() > 0) setEnabled(fManagePM);
                    else setEnabled(false);
                }
            });
        }

        return vecLayer;
    }

    // ***************************************************************************************************
    // *                                       INTERFACE ALTERNATOR                                      *
    // ***************************************************************************************************

    public Component GetWidget()
    {
        return scrollPane;
    }

    public JComponent GetMainPanel()
    {
        return mainPanel;
    }

    @Override
    public String GetOnlineHelpID()
    {
        // The help id is the selected node's help tab id followed by the localized label id, so
        // SetLabelLocaleId is expected to have been called first.
        return GetConsole().GetSelectedConsoleNode().GetOnlineHelpTabID() + WidgetLocale.Lookup(strLabelLocaleId);
    }

    public void SetLabelLocaleId(String strLocaleId)
    {
        strLabelLocaleId = strLocaleId;
    }

    public String getLabelLocaleId()
    {
        return strLabelLocaleId;
    }

    public void SetHeaderView(JPanel jComp)
    {
        scrollPane.setColumnHeaderView(jComp);
    }

    public void AddMouseListener(MouseInputAdapter listener)
    {
    }

    public void SaveAsCsv(String strSubTitle, String strCharset, boolean fDisplaySelect)
    {
    }

    public void SaveAsHtml(String strSubTitle, String strCharset, boolean fDisplaySelect)
    {
    }

    public void SaveAsXml(String strSubTitle, String strCharset, boolean fDisplaySelect)
    {
    }

    public boolean CanSaveView()
    {
        return false;
    }

    public boolean CanSearch()
    {
        return false;
    }

    public boolean CanEditSelection()
    {
        return tablePatchList.CanEditSelection();
    }

    public void PropertiesInvoked()
    {
        tablePatchList.PropertiesInvoked();
    }

    public boolean CanCopySelection()
    {
        return false;
    }

    public boolean CanCutSelection()
    {
        return false;
    }

    public boolean CanPaste()
    {
        return true;
    }

    // ***************************************************************************************************
    // *                                     END INTERFACE ALTERNATOR                                    *
    // ***************************************************************************************************

    public int SetPageOfChild(String strChildLabel, String strChildPage)
    {
        return 0;
    }

    public void SetupPopupListeners(MouseListener l)
    {
        tablePatchList.SetupPopupListeners(l);
    }

    /**
     * Only stored and returned here; the timer is driven by typeOfAutoRefresh in PaneSelected.
     */
    private boolean fIsAutoRefresh = false;

    public void SetIsAutoRefresh(boolean state)
    {
        fIsAutoRefresh = state;
    }

    public boolean IsAutoRefresh()
    {
        return fIsAutoRefresh;
    }

    public void SetTypeOfAutoRefresh(String type)
    {
        typeOfAutoRefresh = type;
    }

    //Pane code:
    public void PaneSelected()
    { // this is sent when the tab that contains this pane has been selected by the user
        // The first selection after creation or after InvalidateData loads the data.
        DoInitialSetupIfNeeded();

        if (tablePatchList.GetSelectedRows() == null || tablePatchList.GetSelectedRows().size() != 1)
            tablePatchListBalloon.ShowBalloon();

        // The auto-refresh timer starts only for a type other than null or "NoAutoRefresh";
        // PaneDeselected stops it without a check.
        if (typeOfAutoRefresh != null && !"NoAutoRefresh".equals(typeOfAutoRefresh))
            GetConsole().StartAutoRefreshTimer(typeOfAutoRefresh);
    }

    public void PaneDeselected()
    { // this is sent when the tab that contains this pane has been deselected by the user
        tablePatchListBalloon.HideBalloon();

        GetConsole().StopAutoRefreshTimer();
    }

    public void PopulationChanged()
    {
    }

    // will perform setup if needed. this is only sent once
    public void DoInitialSetupIfNeeded()
    {
        // The flag is set after the load, and InvalidateData clears it so the next PaneSelected
        // loads again.
        if (fInitialSetupDone == false)
        {
            startReloadAsync();
            fInitialSetupDone = true;
        }
    }

    // reloads the data on the calling thread
    public void startReloadAsync()
    {
        Reload();
    }

    // if pane contains data that is no longer up to date then this is sent
    public void InvalidateData()
    {
        // Clears the shown details and hides the balloon but fetches nothing; fresh data arrives
        // on the next PaneSelected.
        ClearHeaderValues();
        tablePatchListBalloon.HideBalloon();
        fInitialSetupDone = false;
    }

    public ConsoleNodeServices GetConsole()
    {
        return console;
    }

    public void actionPerformed(ActionEvent e)
    {
        // Fix builds the item lists from the selected rows and opens the download-and-apply wizard
        // for this group. Add to patch group checks for a download device, resolves ids and opens
        // the group picker.
        if (e.getActionCommand().equals(EVENT_FIX_ENTRY))
        {
            // In service-pack mode the first column holds the affected product and the reference
            // column holds the service-pack name, so an entry of the page must match both to be
            // taken.
            if (strObject.equalsIgnoreCase(WidgetLocale.Lookup("SpManagement")))
            {
                Vector vecSpName = new Vector();
                Vector vecSpProduct = new Vector();
                Vector vecLanguage = new Vector();

                Vector vecSelected = tablePatchList.GetSelectedRows();

                // Each selected row adds at most one entry, the first match in the current page; a
                // row with no match adds nothing to the three vectors.
                for (int iIndex = 0; iIndex < vecSelected.size(); iIndex++)
                {
                    Integer iRow = (Integer) vecSelected.elementAt(iIndex);

                    String strPatchName = (String) columnName.GetAt(iRow);
                    String strSpReference = (String) columnReference.GetAt(iRow);

                    for (int iSubIndex = 0; iSubIndex < vecDataRow.size(); iSubIndex++)
                    {
                        Hashtable htValue = (Hashtable) vecDataRow.elementAt(iSubIndex);

                        String strAffectedProduct = (String) htValue.get(Handler.AGTMOD_PATCHMANAGER_PARAM_AFFECTEDPRODUCT);

                        if (((String) htValue.get(Handler.AGTMOD_PATCHMANAGER_PARAM_SPNAME)).equals(strSpReference) && (strAffectedProduct.equals(strPatchName)))
                        {
                            vecSpName.add((String) htValue.get(Handler.AGTMOD_PATCHMANAGER_PARAM_SPNAME));
                            vecSpProduct.add((String) htValue.get(Handler.AGTMOD_PATCHMANAGER_PARAM_AFFECTEDPRODUCT));
                            // SupportedLanguages must be a decimal integer string, since new
                            // Integer throws NumberFormatException otherwise.
                            vecLanguage.add(new Integer((String) htValue.get(Handler.DB_PARAM_SUPPORTEDLANGUAGES)));
                            break;
                        }

                    }
                }

                String strDialogTitle = WidgetLocale.Lookup("_WINTITLE_PATCHPREMIUMWIZARD_POPUP_");

                Vector vecStartPanels = new Vector();
                vecStartPanels.add(PatchManagementPremiumDownloadAndApplyPopup.STARTUP_PANELS);
                vecStartPanels.add(PatchManagementPremiumDownloadAndApplyPopup.PM_PG_LANG_PGOPT_SCHED_PANELS);

                Vector vecGroup = new Vector();
                vecGroup.add(iGroupId);

                PatchManagementPremiumDownloadAndApplyPopup tp = new PatchManagementPremiumDownloadAndApplyPopup(strDialogTitle, Handler.OBJECTTYPE_DEVICE_GROUP, vecGroup, Handler.AGTMOD_PATCHMANAGER_PARAM_SERVICEPACK, vecSpName, vecSpProduct, vecLanguage, vecStartPanels, GetConsole());

                // The wizard may already be closed after construction, in which case nothing is
                // shown and no navigation follows.
                if (tp.GetHowClosed() == OptionPane.CLOSE_OPTION) return;

                tp.setVisible(true);

                if (tp.GetGoToPatchGroupSelected())
                    GetConsole().GoToNode(tp.GetPatchGroupName(), Handler.OBJECTTYPE_PATCHGROUP);
                else if (tp.GetGoToTaskSelected())
                    GetConsole().GoToNode(tp.GetTaskName(), Handler.OBJECTTYPE_TASK);
            }
            else if (strFamily.equals(Handler.OBJECTCLASS_PATCHINVENTORY))
            {
                // For patch inventory an entry must match both the bulletin name and the patch
                // name; families other than this one and the service-pack mode do nothing on fix.
                Vector vecName = new Vector();
                Vector vecLanguage = new Vector();

                Vector vecSelected = tablePatchList.GetSelectedRows();

                for (int iIndex = 0; iIndex < vecSelected.size(); iIndex++)
                {
                    Integer iRow = (Integer) vecSelected.elementAt(iIndex);

                    String strPatchName = (String) columnName.GetAt(iRow);
                    String strBulletinName = (String) columnReference.GetAt(iRow);

                    for (int iSubIndex = 0; iSubIndex < vecDataRow.size(); iSubIndex++)
                    {
                        Hashtable htValue = (Hashtable) vecDataRow.elementAt(iSubIndex);

                        String strName = (String) htValue.get(Handler.AGTMOD_PATCHMANAGER_PARAM_PATCHNAME);

                        if (((String) htValue.get(Handler.AGTMOD_PATCHMANAGER_PARAM_BULLETINNAME)).equals(strBulletinName) && (strName.equals(strPatchName)))
                        {
                            vecName.add((String) htValue.get(Handler.AGTMOD_PATCHMANAGER_PARAM_PATCHNAME));
                            vecLanguage.add(new Integer((String) htValue.get(Handler.DB_PARAM_SUPPORTEDLANGUAGES)));
                            break;
                        }

                    }
                }

                String strDialogTitle = WidgetLocale.Lookup("_WINTITLE_PATCHPREMIUMWIZARD_POPUP_");

                Vector vecStartPanels = new Vector();
                vecStartPanels.add(PatchManagementPremiumDownloadAndApplyPopup.STARTUP_PANELS);
                vecStartPanels.add(PatchManagementPremiumDownloadAndApplyPopup.PM_PG_LANG_PGOPT_SCHED_PANELS);

                Vector vecGroup = new Vector();
                vecGroup.add(iGroupId);

                // For patches an empty product vector is passed, and names go in the slot that
                // receives products in the service-pack call.
                PatchManagementPremiumDownloadAndApplyPopup tp = new PatchManagementPremiumDownloadAndApplyPopup(strDialogTitle, Handler.OBJECTTYPE_DEVICE_GROUP, vecGroup, Handler.AGTMOD_PATCHMANAGER_PARAM_PATCHID, new Vector(), vecName, vecLanguage, vecStartPanels, GetConsole());

                if (tp.GetHowClosed() == OptionPane.CLOSE_OPTION) return;

                tp.setVisible(true);

                if (tp.GetGoToPatchGroupSelected())
                    GetConsole().GoToNode(tp.GetPatchGroupName(), Handler.OBJECTTYPE_PATCHGROUP);
                else if (tp.GetGoToTaskSelected())
                    GetConsole().GoToNode(tp.GetTaskName(), Handler.OBJECTTYPE_TASK);
            }

        }
        else if (e.getActionCommand().equals(EVENT_ADD_PATCH))
        {
            // If the request succeeds and returns no device id, an error dialog is shown and the
            // action stops. If the request itself fails, the action goes on.
            Hashtable htParam = new Hashtable();
            if (agent.PerformAction("V64DbPatchManagementPremiumGetAutomaticPatchManager", htParam) == true)
            {
                Vector vecDeviceID = agent.GetFieldAsVector(Handler.DB_PARAM_DEVICEID);

                if (vecDeviceID == null || vecDeviceID.size() == 0)
                {
                    OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_MISC_PATCH_NODOWNLOADFROM_"), OptionPane.ERROR_MESSAGE);
                    return;
                }
            }

            Vector vecLanguage = new Vector();
            Vector vecName = new Vector();
            Vector vecProduct = new Vector();

            Vector vecSelected = tablePatchList.GetSelectedRows();

            // Each selected row is matched against the current page; in service-pack mode entries
            // whose service-pack name differs from the row reference are skipped and the search
            // continues.
            for (int iIndex = 0; iIndex < vecSelected.size(); iIndex++)
            {
                Integer iRow = (Integer) vecSelected.elementAt(iIndex);

                String strPatchName = (String) columnName.GetAt(iRow);
                String strBulletinName = (String) columnReference.GetAt(iRow);

                for (int iSubIndex = 0; iSubIndex < vecDataRow.size(); iSubIndex++)
                {
                    Hashtable htValue = (Hashtable) vecDataRow.elementAt(iSubIndex);

                    String strName = "";
                    String strProduct = "";

                    // In service-pack mode vecName receives the service-pack name and vecProduct
                    // the affected product; in patch mode vecName gets the patch name and
                    // vecProduct a single space.
                    if (strObject.equalsIgnoreCase(WidgetLocale.Lookup("SpManagement")))
                    {
                        strName = (String) htValue.get(Handler.AGTMOD_PATCHMANAGER_PARAM_AFFECTEDPRODUCT);
                        strProduct = (String) htValue.get(Handler.AGTMOD_PATCHMANAGER_PARAM_SPNAME);
                    }
                    else
                        strName = (String) htValue.get(Handler.AGTMOD_PATCHMANAGER_PARAM_PATCHNAME);

                    if (strName.equals(strPatchName))
                    {

                        if (strObject.equalsIgnoreCase(WidgetLocale.Lookup("SpManagement")))
                        {
                            if (!(strProduct.equals(strBulletinName)))
                                continue;

                            vecName.add(strProduct);
                            vecProduct.add(strName);
                        }
                        else
                        {
                            vecName.add(strName);
                            vecProduct.add(new String(" "));
                        }

                        // Languages come from the device rows now loaded, those of the last single
                        // selected patch, without duplicates: language ids "x", "x", "y" give
                        // ["x", "y"].
                        for (int iSubSubIndex = 0; iSubSubIndex < tableDeviceList.GetRowCount(); iSubSubIndex++)
                            if (!vecLanguage.contains((String) colDeviceLanguage.GetAt(iSubSubIndex)))
                                vecLanguage.add((String) colDeviceLanguage.GetAt(iSubSubIndex));

                        break;
                    }
                }
            }

            // A fresh table replaces the one used for the download-device check and carries the
            // languages plus either service-pack ids with product names or patch ids.
            htParam = new Hashtable();
            htParam.put(Handler.AGTMOD_PATCHMANAGER_PARAM_LANGUAGEID, vecLanguage);

            // Names are turned into ids by a second request; if it fails the action stops after
            // printing, and no picker opens.
            if (strObject.equalsIgnoreCase(WidgetLocale.Lookup("SpManagement")))
            {
                Hashtable htParamSP = new Hashtable();
                htParamSP.put(Handler.AGTMOD_PATCHMANAGER_PARAM_SPNAME, vecName);
                htParamSP.put(Handler.AGTMOD_PATCHMANAGER_PARAM_PRODUCTNAME, vecProduct);

                if (agent.PerformAction("V64DbPatchManagementPremiumGetServicePackIDs", htParamSP) == true)
                {
                    htParam.put(Handler.AGTMOD_PATCHMANAGER_PARAM_SERVICEPACKID, agent.GetFieldAsVector(Handler.AGTMOD_PATCHMANAGER_PARAM_SERVICEPACKID));
                    htParam.put(Handler.AGTMOD_PATCHMANAGER_PARAM_PRODUCTNAMES, vecProduct);
                }
                else
                {
                    System.out.println("***** FAILED to get the Service Pack IDs. *****");
                    return;
                }
            }
            else
            {
                Hashtable htParamPatch = new Hashtable();
                htParamPatch.put(Handler.AGTMOD_PATCHMANAGER_PARAM_PATCHNAME, vecName);

                if (agent.PerformAction("V64DbPatchManagementPremiumGetPatchIDs", htParamPatch) == true)
                    htParam.put(Handler.AGTMOD_PATCHMANAGER_PARAM_PATCHID, agent.GetFieldAsVector(Handler.AGTMOD_PATCHMANAGER_PARAM_PATCHID));
                else
                {
                    System.out.println("***** FAILED to get the Patch IDs. *****");
                    return;
                }
            }

            // The picker receives the group and the assembled table; what it does with them is up
            // to the popup.
            SelectPatchGroupPopup tp = new SelectPatchGroupPopup(GetConsole(),
                    Handler.OBJECTTYPE_DEVICE_GROUP,
                    iGroupId,
                    htParam,
                    false);
            tp.setVisible(true);


        }
    }

    /**
     * Cell 1 gives shown and total rows, cell 2 the selected count, cells 3, 4, 6, 7 and 8 are
     * blank, and any other cell, 5 included, returns null.
     */
    public Object GetStatusbarCellContent(int e)
    {
        switch (e)
        {
            case 1: // total entries
                // For example 25 rows shown out of 130 gives "25/130 " followed by the plural
                // message; 0 and 1 have their own messages.
                String strStatusbarTotal = tablePatchList.GetRowCount() + "/" + tablePatchList.GetCountTotalRows() + " ";
                switch (tablePatchList.GetRowCount())
                {
                    case 0:
                        strStatusbarTotal += WidgetLocale.Lookup("_STATUSBAR_0ENTRY_MESSAGE_");
                        break;
                    case 1:
                        strStatusbarTotal += WidgetLocale.Lookup("_STATUSBAR_1ENTRY_MESSAGE_");
                        break;
                    default:
                        strStatusbarTotal += WidgetLocale.Lookup("_STATUSBAR_2ENTRY_MESSAGE_");
                        break;
                }

                return strStatusbarTotal;

            case 2: // selected entries
                // The number of selected rows, followed by the singular, zero or plural message
                // for that count.
                String strStatusbarSelected = tablePatchList.GetSelectedRowCount() + " ";
                switch (tablePatchList.GetSelectedRowCount())
                {
                    case 0:
                        strStatusbarSelected += WidgetLocale.Lookup("_STATUSBAR_0ENTRYSELECTED_MESSAGE_");
                        break;
                    case 1:
                        strStatusbarSelected += WidgetLocale.Lookup("_STATUSBAR_1ENTRYSELECTED_MESSAGE_");
                        break;
                    default:
                        strStatusbarSelected += WidgetLocale.Lookup("_STATUSBAR_2ENTRYSELECTED_MESSAGE_");
                        break;
                }

                return strStatusbarSelected;

            case 3:
            case 4:
            case 6:
            case 7:
            case 8:
                return "";

            default:
                return null;
        }
    }

    private boolean fInitialSetupDone = false;
    /**
     * strFamily, the ids and strValue are sent with every upper table request; strValue can be
     * rewritten there.
     */
    private String strFamily = null;
    private Integer iGroupId = null;
    /**
     * The localized mode label that the pane compares against WidgetLocale lookups to choose
     * columns, header, actions and request types.
     */
    private String strObject = null;
    private Integer iObjectId = null;
    private Integer iPropertyId = null;
    /**
     * Property names in server order; vecTranslation and vecUnits are indexed in step with this
     * vector.
     */
    private Vector vecProperties = null;
    private Vector vecTranslation = null;
    private Vector vecUnits = null;
    private String strValue = null;
    /**
     * Read once in the constructor; it gates both action items.
     */
    private boolean fManagePM = false;
    private String strLabelLocaleId;
    private JPanel mainPanel;
    private JScrollPane scrollPane = new JScrollPane();
    private JSplitPane splitPane = new JSplitPane();
    private ConsoleNodeServices console;
    private AgentXmlProxy agent;
    private JPanel headerPanel;
    private JLabel labelPatchName;
    private LinkLabel labelCVEID;
    private LinkLabel labelKB;
    private JTextArea textPatchNote;
    private LinkArea textBulletinTitle;
    private JTextArea textBulletinDesc;
    private JScrollPane paneBulletinDesc;
    private JScrollPane paneBulletinTitle;
    private JScrollPane panePatchNote;
    private ConsolePaneDataTable tablePatchList;
    /**
     * Set during the upper table's header rebuild and read whenever a row's name, reference or
     * product is needed.
     */
    private DataColumn columnName;
    private DataColumn columnReference;
    private DataColumn columnAffectedProduct;
    private BalloonTip tablePatchListBalloon;
    private ConsolePaneDataTable tableDeviceList;
    private DataColumn colDeviceLanguage;
    private DataColumn colDeviceIcon;
    /**
     * Handoff from RowsSelected to the device table; non-null only between a detail request and
     * the next device GetData.
     */
    private Vector vecDeviceList;
    private Integer iTotalLineCount;
    /**
     * The divider position saved before the bottom half was collapsed.
     */
    private int iDividerLocation = 0;
    private boolean fLowerPanelHidden = false;
    /**
     * The upper table's current page as returned by the agent, one Hashtable per row, searched by
     * name when filling the header and building actions.
     */
    private Vector vecDataRow;

    /**
     * "NoAutoRefresh" or null keeps PaneSelected from starting the timer.
     */
    protected String typeOfAutoRefresh = "NoAutoRefresh";

    // ACTION COMMAND CONSTANTS
    public static final String EVENT_FIX_ENTRY = "event_fix_entry";
    /**
     * These command strings are given to the ActionItems built in GetActionLayer and compared in
     * actionPerformed.
     */
    public static final String EVENT_ADD_PATCH = "event_add_patch";
}

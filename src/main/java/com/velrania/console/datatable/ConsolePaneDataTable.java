/*
 * Abstract Swing table pane that adds console behaviour to DataTable: mouse-driven row selection,
 * a properties popup on double-click, edit/cut/copy/destroy checks based on each row's object ID
 * and type, status bar text, optional paging controls, and export to CSV, HTML and XML. Column
 * widths move between the table and a comma-separated console preference keyed by the persistency
 * ID. ApplyUserPrefsToCols reads that preference on every resize and reload, and SaveColumnsWidths
 * writes it when the pane is deselected. Loading runs through startReloadAsync, Reload and
 * SuperReload; fIsReloading guards against nested reloads, and fInitialSetupDone makes
 * PaneSelected reload only the first time or after InvalidateData. SetupPaging must run before any
 * page-number, total-count or paging action call, because those calls use the controls it creates.
 */
package com.velrania.console.datatable;

import com.velrania.console.nodes.ConsoleNode;
import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.popup.DBObjectPropertiesPopup;
import com.velrania.console.utils.DocumentJTextFieldFilter;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.dnd.DnDConstants;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.channels.FileChannel;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.MouseInputAdapter;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * All the mechanisms needed to display and format a datatable
 * (TableModel and CellRenderers)
 **/
public abstract class ConsolePaneDataTable extends DataTable implements
        ConsolePane, ActionListener {

    /**
     * Added to a table row index to find the tree child whose icon GetRowIcon draws; with an
     * offset of 2, row 0 shows the icon of child 2.
     */
    private int iIconRendererOffset = 0;

    /**
     * Wires the pane's mouse and resize listeners into the scroll pane, the table and its header.
     * It keeps the tree node and persistency ID that GetRowIcon and the column-width methods read
     * later.
     */
    public ConsolePaneDataTable(DefaultMutableTreeNode rootTreeNode,
            ConsoleNodeServices consoleServices, String strPersistencyId,
            boolean fIsSortable) {
        super(consoleServices, fIsSortable);
        this.treeNode = rootTreeNode;
        this.strPersistencyId = strPersistencyId;

        // Add listener to unselect all selected rows when clicking outside data
        // area.
        scrollPane.addMouseListener(new MouseInputAdapter() {
            public void mouseClicked(MouseEvent e) {
                // rowAtPoint returns -1 for a click below the last row or in the empty part of the
                // viewport, so only such clicks clear the selection.
                if (spreadsheetWidget.rowAtPoint(e.getPoint()) == -1) {
                    // click outside of table
                    ClearSelection();
                    StopEditingAll();
                }
            }// click
        }); // add mouse listener  

        // Add listener to auto-adjust columns width when window is resized
        scrollPane.addComponentListener(new ComponentAdapter() {
            public void componentResized(ComponentEvent e) {
                // Runs on every size change of the scroll pane, so the last column is re-stretched
                // to fill whatever width the other columns leave free.
                ApplyUserPrefsToCols();
            }
        });

        // With automatic resizing off, the widths set by ApplyUserPrefsToCols stay as set, and the
        // filler last column is sized by hand rather than by JTable.
        spreadsheetWidget.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

        // Mouse listener handling row selection on right click and double clicks on rows.
        datatableMouseListener = new MouseInputAdapter() {
            public void mousePressed(MouseEvent e) {
                // A press on no row clears the selection whatever mouse button was used.
                int iPointedRow = spreadsheetWidget.rowAtPoint(e.getPoint());
                if (iPointedRow < 0) {
                    ClearSelection();
                    return;
                }
                // Only a right-button press goes on to adjust the selection; left presses leave it
                // to the table's own handling.
                if (e.getButton() != MouseEvent.BUTTON3) {
                    return;
                }
                // A right-click on a row that is already selected keeps the whole selection, so a
                // popup acts on all of it. With rows 2 and 5 selected, right-clicking row 5 keeps
                // both, while right-clicking row 7 leaves only row 7 selected.
                if (GetSelectedRows().indexOf(new Integer(iPointedRow)) < 0) {
                    SetRowSelectionInterval(iPointedRow, iPointedRow);
                }
            }// mouse pressed

            public void mouseClicked(MouseEvent e) {
                // Only the second click of a double click acts; the row under the pointer goes to
                // RowDoubleClicked, which subclasses may override.
                if (e.getClickCount() == 2) {
                    // Double click.
                    if (spreadsheetWidget.rowAtPoint(e.getPoint()) < 0) {
                        // click outside of table
                        ClearSelection();
                        return;
                    }

                    // call to overridden row double click action
                    RowDoubleClicked(spreadsheetWidget.rowAtPoint(e.getPoint()));
                }
            }// click
        };
        // Kept in a field so that SetEnabled can remove this exact listener and add it back.
        spreadsheetWidget.addMouseListener(datatableMouseListener);

        // Mouse listener for the Header
        JTableHeader th = spreadsheetWidget.getTableHeader();
        // Header clicks go to HeaderListener, which gets the header, the heading renderer and this
        // pane.
        th.addMouseListener(new HeaderListener(th, colHeadingsRenderer, this));
    }

    public TableSorter GetSorter() {
        return sorter;
    }

    /**
     * Turns on the heading renderer's sorting and sets fIsSorting; no sorting is done here.
     */
    public void SetupSorting() {
        colHeadingsRenderer.EnableSorting();
        fIsSorting = true;
    }

    public void SetServerSorting(boolean fIsServerSorting) {
        this.fIsServerSorting = fIsServerSorting;
    }

    /**
     * Same as SetupPaging(true), so the column headings also become sortable.
     */
    public void SetupPaging() {
        SetupPaging(true);
    }

    /**
     * Builds the paging bar (first, previous, page field, page count label, next, last) and puts
     * it below the table. pageInput and pageLabel stay null until this runs, so SetPageNumber,
     * SetTotalLineCount and actionPerformed need it first.
     */
    public void SetupPaging(boolean fSortable) {
        if (fSortable) {
            colHeadingsRenderer.EnableSorting();
        }
        fIsPaging = true;

        prevNextRow = new JPanel();
        // Hidden until SetTotalLineCount finds more than one page.
        prevNextRow.setVisible(false);

        JButton first;
        JButton prev;

        prevNextRow.setLayout(new BoxLayout(prevNextRow, BoxLayout.X_AXIS));
        // Each button's action command is matched in actionPerformed, which changes the page and
        // then reloads.
        first = new JButton(IconTable.LoadImageIcon("menus/frwd.gif"));
        first.setActionCommand(EVENT_FIRST);
        first.addActionListener(this);
        prevNextRow.add(first);

        prev = new JButton(IconTable.LoadImageIcon("menus/rwd.gif"));
        prev.setActionCommand(EVENT_PREV);
        prev.addActionListener(this);
        prevNextRow.add(prev);

        JLabel preLabel = new JLabel(WidgetLocale.Lookup("_PAGINGPANEL_PREFIX_"));
        prevNextRow.add(preLabel);

        // The field holds a 1-based page number; pressing Enter in it fires EVENT_SET_PAGE_NUMBER.
        pageInput = new JTextField();
        pageInput.setPreferredSize(new Dimension(50, 25));
        pageInput.setMaximumSize(new Dimension(50, 25));
        pageInput.setDocument(new DocumentJTextFieldFilter("[0-9]*"));
        pageInput.setActionCommand(EVENT_SET_PAGE_NUMBER);
        pageInput.addActionListener(this);
        prevNextRow.add(pageInput);
        // Placeholder text until SetPageNumber writes the total page count.
        pageLabel = new JLabel("--");
        prevNextRow.add(pageLabel);

        JButton next, last;
        next = new JButton(IconTable.LoadImageIcon("menus/fwd.gif"));
        next.setActionCommand(EVENT_NEXT);
        next.addActionListener(this);
        prevNextRow.add(next);
        last = new JButton(IconTable.LoadImageIcon("menus/ffwd.gif"));
        last.setActionCommand(EVENT_LAST);
        last.addActionListener(this);
        prevNextRow.add(last);
        // iCountTotalPages starts at 1, so page 0 is accepted: the field shows "1" and the label
        // shows the infix text followed by 1.
        SetPageNumber(0);

        // Added to the south edge of the parent panel, under the header and table.
        headerAndTableParent.add(prevNextRow, BorderLayout.SOUTH);
    }

    /**
     * Cutting needs a nonzero ID and a non-null type on every selected row, while copying needs
     * only the ID. A selection that passes the copy test but has a row with a null type therefore
     * allows copy only.
     */
    public int DragDropAllowedActions() {
        if (CanCutSelection()) {
            return DnDConstants.ACTION_COPY_OR_MOVE;
        } else if (CanCopySelection()) {
            return DnDConstants.ACTION_COPY;
        } else {
            return DnDConstants.ACTION_NONE;
        }
    }

    /**
     * Maps a view row to a child of the tree node through the offset and loads that child's icon
     * by its ID. Without a tree node, past the last child, or when the icon ID is null, it returns
     * null.
     */
    public ImageIcon GetRowIcon(int iRow) {
        if (treeNode != null) {
            int iNodeIndex = iRow + iIconRendererOffset;
            if (iNodeIndex >= treeNode.getChildCount()) {
                return null;
            }
            // Assumes every child's user object is a ConsoleNode; any other object makes the cast
            // throw ClassCastException.
            ConsoleNode consoleNode = (ConsoleNode) (((DefaultMutableTreeNode) treeNode.getChildAt(iNodeIndex)).getUserObject());
            String strIconId = consoleNode.GetNodeIconId();
            if (strIconId != null) {
                return IconTable.LoadImageIcon(strIconId);
            }
        }
        return null;
    }

    public void SetIconRendererOffset(int iIconRendererOffset) {
        this.iIconRendererOffset = iIconRendererOffset;
    }

    /**
     * Joins the selected node's help tab ID with the localized label text, so a console node must
     * be selected.
     */
    public String GetOnlineHelpID() {
        return GetConsole().GetSelectedConsoleNode().GetOnlineHelpTabID() + WidgetLocale.Lookup(strLabelLocaleId);
    }

    public void SetLabelLocaleId(String s) {
        strLabelLocaleId = s;
    }

    public String getLabelLocaleId() {
        return strLabelLocaleId;
    }

    /**
     * Returns the prefix unchanged; subclasses can override it to add to a confirmation text.
     */
    public String GetPatchedConfirmationString(String strPreFix) {
        return strPreFix;
    }

    public ConsoleNodeServices GetConsole() {
        return consoleServices;
    }

    /**
     * Returns the content of the given status bar cell: 1 is the row count, 2 the selected row
     * count; cells 3, 4, 6, 7 and 8 are empty, the others have no content.
     **/
    public Object GetStatusbarCellContent(int iCell) {
        // Cell 1 shows rows shown / rows available. With paging, 20 rows shown out of 45 gives
        // "20/45 " plus the plural message; without paging, the count is repeated, as in "20/20 ".
        switch (iCell) {
            case 1: {
                int iRowCount = GetRowCount();
                String strCount;
                if (fIsPaging) {
                    strCount = iRowCount + "/" + iCountTotalRows + " ";
                } else {
                    strCount = iRowCount + "/" + iRowCount + " ";
                }
                // The message key depends on the shown row count: 0, 1, or anything larger.
                switch (iRowCount) {
                    case 0:
                        return strCount + WidgetLocale.Lookup("_STATUSBAR_0ENTRY_MESSAGE_");
                    case 1:
                        return strCount + WidgetLocale.Lookup("_STATUSBAR_1ENTRY_MESSAGE_");
                    default:
                        return strCount + WidgetLocale.Lookup("_STATUSBAR_2ENTRY_MESSAGE_");
                }
            }
            case 2: {
                // Counts the rows selected in the JTable itself, not the list from
                // GetSelectedRows.
                int iSelectedCount = spreadsheetWidget.getSelectedRowCount();
                String strCount = iSelectedCount + " ";
                switch (iSelectedCount) {
                    case 0:
                        return strCount + WidgetLocale.Lookup("_STATUSBAR_0ENTRYSELECTED_MESSAGE_");
                    case 1:
                        return strCount + WidgetLocale.Lookup("_STATUSBAR_1ENTRYSELECTED_MESSAGE_");
                    default:
                        return strCount + WidgetLocale.Lookup("_STATUSBAR_2ENTRYSELECTED_MESSAGE_");
                }
            }
            case 3:
            case 4:
            case 6:
            case 7:
            case 8:
                // Cells 3, 4, 6, 7 and 8 get an empty string, while all other numbers, 5 included,
                // get null.
                return "";
            default:
                return null;
        }
    }

    /**
     * Reloads on the calling thread through startReloadAsync and only then marks setup done. If
     * Reload throws, the flag stays false and the next call tries again.
     */
    public void DoInitialSetupIfNeeded() {
        if (!fInitialSetupDone) {
        	this.startReloadAsync();
        	
            fInitialSetupDone = true;
        }
    }

    // Those methods should be called by parent when the content is not
    // shown (when
    // another tab is shown) and data needs refresh upon next tab being shown.
    public void InvalidateData() {
        // Forces the next DoInitialSetupIfNeeded call, and so the next PaneSelected, to reload.
        fInitialSetupDone = false;
    }

    public void ValidateData() {
        // Marks the data as loaded without reloading it.
        fInitialSetupDone = true;
    }

    /**
     * Opens the properties popup only if at least one row is selected.
     */
    public void RowDoubleClicked(int iRow) {
        if (CanEditSelection()) {
            PropertiesInvoked();
        }
    }

    /**
     * Acts only when fIsFromPane is set. It pauses or resumes the auto-refresh timer, then updates
     * the grey-out state of actions and the status bar.
     */
    public void RowsSelected(Vector v) {
        // only react when this table is shown as part of a node pane
        if (fIsFromPane) {
            //if auto-refresh is enabled, stop the auto-refresh timer if something is selected
            // and resume it upon deselection
            if (!typeOfAutoRefresh.equals("NoAutoRefresh")) {
                // A non-empty selection stops auto-refresh, so the rows do not change under the
                // user.
                if (v.size() != 0) {
                    GetConsole().StopAutoRefreshTimer();
                }// if something is selected
                // An empty selection restarts auto-refresh, unless the busy panel is showing.
                if (v.size() == 0 && !fDisplayBusyPanel) {
                    GetConsole().StartAutoRefreshTimer();
                }// if nothing is selected
            }// if auto refresh is enabled

            // Passes the selection model, the lowest selected index and the selected row count to
            // the console's grey-out logic.
            if (!fDisplayBusyPanel) {
                GetConsole().TriggerActionsGreyOutApply(
                        spreadsheetWidget.getSelectionModel(),
                        spreadsheetWidget.getSelectionModel().getMinSelectionIndex(),
                        GetSelectedRows().size());
                GetConsole().TriggerStatusbarRefresh();
            }// if we are not displaying a busy panel
        }// if set to handle that component
    }

    /**
     * Opens properties for the console's selected node, not for the table row, using that node's
     * object type and ID.
     */
    public void PropertiesInvoked() {
        ConsoleNode node = GetConsole().GetSelectedConsoleNode();
        DBObjectPropertiesPopup.InstantiatePopup(node.GetObjectType(),
                node.GetObjectId(), GetConsole(), true);
    }

    /**
     * Any non-empty selection can be edited; the base class checks nothing more.
     */
    public boolean CanEditSelection() {
        if (GetSelectedRows().size() > 0) {
            return true;
        }
        return false;
    }

    /**
     * Every selected row must have a nonzero object ID, a non-null type, and must not be a top
     * node of the console. One failing row refuses the whole selection, and an empty selection is
     * refused too.
     */
    public boolean CanDestroySelection() {
        Vector v = GetSelectedRows();
        if (v.size() > 0) {
            for (int i = 0; i < v.size(); i++) {
                Integer index = (Integer) v.elementAt(i);

                String strObjectType = GetRowObjectType(index.intValue());
                Integer oId = GetRowObjectId(index.intValue());
                // An ID of 0 is treated like a missing object.
                if (oId == null || oId.intValue() == 0) {
                    return false;
                }
                if (strObjectType == null) {
                    return false;
                }
                if (GetConsole().IsTopNode(strObjectType, oId)) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Needs a nonzero ID and a non-null type on every selected row; an empty selection returns
     * false.
     */
    public boolean CanCutSelection() {
        Vector v = GetSelectedRows();
        if (v.size() > 0) {
            for (int i = 0; i < v.size(); i++) {
                Integer index = (Integer) v.elementAt(i);
                if (GetRowObjectId(index.intValue()) == null
                        || GetRowObjectId(index.intValue()).intValue() == 0) {
                    return false;
                }
                if (GetRowObjectType(index.intValue()) == null) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Needs only a nonzero ID on every selected row; an empty selection returns false.
     */
    public boolean CanCopySelection() {
        Vector v = GetSelectedRows();
        if (v.size() > 0) {
            for (int i = 0; i < v.size(); i++) {
                Integer index = (Integer) v.elementAt(i);
                if (GetRowObjectId(index.intValue()) == null
                        || GetRowObjectId(index.intValue()).intValue() == 0) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * The base class always allows pasting, saving the view and searching.
     */
    public boolean CanPaste() {
        return true;
    }

    public boolean CanSaveView() {
        return true;
    }

    public boolean CanSearch() {
        return true;
    }

    /**
     * Returns the OBJECT type of the row#iRow
     * 
     * @return the OBJECT type; subclasses should override this method.
     **/
    public String GetRowObjectType(int iRow) {
        return null;
    }

    /**
     * Returns the OBJECT ID of the row#iRow
     * 
     * @return the OBJECT ID; subclasses should override this method.
     */
    public Integer GetRowObjectId(int iRow) {
        // Because this returns null, CanCopySelection, CanCutSelection and CanDestroySelection all
        // return false for every selection until a subclass overrides it.
        return null;
    }

    /**
     * Returns the ID used for the GoToPanel navigation of the row#iRow
     * 
     * @return the ID; defaults to the OBJECT ID of the row.
     */
    public Integer GetRowObjectToGoId(int iRow) {
        // Navigation uses the object ID unless a subclass supplies another ID.
        return GetRowObjectId(iRow);
    }

    /**
     * Returns the OBJECT name of the row#iRow
     * 
     * @return the OBJECT name; subclasses should override this method.
     **/
    public String GetRowObjectName(int iRow) {
        return "";
    }

    /**
     * Builds one width per model column except the last, filler column, each followed by a comma.
     * Hidden columns get -1, so widths 120 and 80 around a hidden column give "120,-1,80,".
     */
    public void SaveColumnsWidths(boolean fSave) {
        // Without a key there is nowhere to store the widths, so it only logs and returns.
        if (strPersistencyId == null || strPersistencyId.length() <= 0) {
            System.out.println("**** CP DataTable " + this.toString() + " does not have a persistency ID, couldn't save the column widths");
            return;
        }
        // The old value is read so that an unchanged layout is not written again.
        String strOldPrefs = GetConsole().GetPreference(strPersistencyId);

        String strPrefs = "";
        // The last model column is left out because ApplyUserPrefsToCols always sizes it from the
        // leftover width.
        int iNumColumns = spreadsheetWidget.getModel().getColumnCount() - 1;
        for (int i = 0; i < iNumColumns; i++) {
            // convertColumnIndexToView gives -1 for a model column that is not in the view.
            if (spreadsheetWidget.convertColumnIndexToView(i) != -1) {
                strPrefs += "" + spreadsheetWidget.getColumnModel().getColumn(spreadsheetWidget.convertColumnIndexToView(i)).getPreferredWidth();
                strPrefs += ",";
            } else {//This field is hidden
                strPrefs += "-1";
                strPrefs += ",";
            }
        }// for each column

        // Writes only when saving is asked for, no reload is running, and the string differs from
        // the stored one.
        if (!fIsReloading && fSave && !strPrefs.equals(strOldPrefs)) {
            GetConsole().SetPreference(strPersistencyId, strPrefs);
        }// if no change
    }

    /**
     * Used by PaneDeselected, so the widths are saved each time the pane is left.
     */
    public void SaveColumnsWidths() {
        SaveColumnsWidths(true);
    }

    /**
     * Sets each column except the last from the stored preference, in model order. Columns with no
     * stored width are measured from their heading and cells, and the last column fills the rest
     * of the viewport.
     */
    protected void ApplyUserPrefsToCols() {
        String strPrefs = GetConsole().GetPreference(strPersistencyId);
        // A null preference gives no tokens. StringTokenizer skips empty tokens, so the trailing
        // comma written by SaveColumnsWidths does no harm.
        StringTokenizer strtok = new StringTokenizer((strPrefs == null) ? ""
                : strPrefs, ",");
        int iTableWidth = 0;
        TableColumnModel columnModel = spreadsheetWidget.getColumnModel();
        int iNumColums = spreadsheetWidget.getModel().getColumnCount() - 1; //looping excluding
            // the column
        // that expands to use
        // the remaining
        // space.
        for (int i = 0; i < iNumColums; i++) {
            int iColWidth;
            int iDefaultColWidth = 200;

            // View index of this model column, or -1 when the column is not shown.
            int iView = spreadsheetWidget.convertColumnIndexToView(i);
            // A stored width takes priority over measuring; each token must parse as an int, or
            // NumberFormatException is thrown.
            if (strtok.hasMoreTokens()) {
                iColWidth = Integer.parseInt(strtok.nextToken());
            } else if (iView == -1) {
                iColWidth = -1; // a hidden column without a stored width stays hidden
            } else {
                // With no stored width, the column is measured: the wider of its heading and its
                // widest cell, plus 5 pixels.
                TableColumn tableColumn = columnModel.getColumn(iView);

                // Estimate the width from the column heading and the cells.
                Component comp = colHeadingsRenderer.getTableCellRendererComponent(
                        spreadsheetWidget, tableColumn.getHeaderValue(),
                        false, false, -1, iView);
                // Preferred width of the heading as drawn by the table's heading renderer.
                int iColHeadPrefWidth = comp.getPreferredSize().width;
                int iCellPrefWidth = 0;
                int iMaxWidth = 0;

                // Find the max width needed by a cell in each row
                for (int iRow = 0; iRow < spreadsheetWidget.getRowCount(); iRow++) {
                    comp = spreadsheetWidget.getCellRenderer(iRow,
                            iView).getTableCellRendererComponent(
                            spreadsheetWidget,
                            spreadsheetWidget.getValueAt(iRow, iView),
                            false, false, iRow, iView);
                    iCellPrefWidth = comp.getPreferredSize().width;

                    // Keeps the largest preferred cell width seen so far, over every row of the
                    // view column.
                    iMaxWidth = (iCellPrefWidth > iMaxWidth) ? iCellPrefWidth : iMaxWidth;
                }

                // Use the max of the two values to determine column width
                iColWidth = (iMaxWidth > iColHeadPrefWidth) ? iMaxWidth + 5
                        : iColHeadPrefWidth + 5;
            }
            
            // if the column has been disabled
            if (iColWidth == -1) {
                // A width of -1 hides the column, but only if it is still in the view.
                if (spreadsheetWidget.convertColumnIndexToView(i) != -1) {
                    spreadsheetWidget.getColumnExt(spreadsheetWidget.convertColumnIndexToView(i)).setVisible(false);
                }
            } else if (iView != -1) {
                // Both the preferred and the current width are set, since auto-resize is off and
                // nothing else would apply the preferred width.
                columnModel.getColumn(spreadsheetWidget.convertColumnIndexToView(i)).setPreferredWidth(iColWidth);
                columnModel.getColumn(spreadsheetWidget.convertColumnIndexToView(i)).setWidth(iColWidth);
            }// if the column is visible

            // Running total that decides how much width the last column gets.
            iTableWidth += iColWidth;
        }// for each column

        // Last column: always expands to use the remaining space.
        int widthLeft = (scrollPane.getViewport().getWidth() - iTableWidth) > 0 ? scrollPane.getViewport().getWidth() - iTableWidth
                : 0;

        // The last model column must be in the view, or the -1 index makes getColumn throw. With
        // stored widths "120,80,150," over four columns and a 500-pixel viewport, it gets 500 -
        // 350 = 150; if the others already overflow, it gets 0.
        columnModel.getColumn(spreadsheetWidget.convertColumnIndexToView(spreadsheetWidget.getModel().getColumnCount() - 1)).setPreferredWidth(widthLeft);
        columnModel.getColumn(spreadsheetWidget.convertColumnIndexToView(spreadsheetWidget.getModel().getColumnCount() - 1)).setWidth(widthLeft);

    }

    /** Returns the class name, persistency ID, label locale ID and setup state of the panel **/
    public String toString() {
        return "ConsolePaneDataTable/" + super.toString()
                + ", strPersistencyId=" + strPersistencyId
                + ", strLabelLocaleId=" + strLabelLocaleId
                + ", fInitialSetupDone=" + fInitialSetupDone;
    }

    /**
     * Delegates to SuperReload; both are public, so an override of Reload can still run the base
     * refresh through SuperReload.
     */
    public void Reload() {
        SuperReload();
    }

    /**
     * Refreshes the column layout, the selection state and the display of the table.
     **/
    public void SuperReload() {
        // Order matters here: the table is hidden while widths and selection state are rebuilt,
        // then shown and displayed again.
        ResetSelectedIndex();
        SetVisible(false);
        ApplyUserPrefsToCols();
        // Runs RowsSelected with the current selection, so the action grey-out and the status bar
        // follow the new data.
        PopulationChanged();
        // Fresh cell-selection matrices sized to the current rows and columns, which drops any
        // earlier marks.
        selectedCells = new boolean[spreadsheetWidget.getRowCount()][spreadsheetWidget.getColumnCount()];
        selectedCellsTemp = new boolean[spreadsheetWidget.getRowCount()][spreadsheetWidget.getColumnCount()];
        // Column 0 is hidden by name after every reload.
        spreadsheetWidget.HideColumn(spreadsheetWidget.getColumnName(0));

        SetVisible(true);
        DisplayTable();
        // The guided help panel is reloaded only in the full console, not in the mini console.
        if (!consoleServices.IsMiniConsole()) {
            consoleServices.ReloadGuidedHelpPanel();
        }
        // Clears the reload flag here as well, for reloads that did not go through
        // startReloadAsync.
        fIsReloading = false;
    }

    /**
     * The base class has no full data set; SaveAsCsv, SaveAsHtml and SaveAsXml with fUseData call
     * size() on the result, so they need a subclass that returns a Vector of row Vectors.
     */
    public Vector GetData(Integer oRowOffset, Integer oAmount, boolean fHierarchical) {
        return null;
    }

    public Object GetValueAt(int rowIndex, int columnIndex) {
        return spreadsheetWidget.getValueAt(rowIndex, columnIndex);
    }

    protected String GetColumnName(int iColumnIndex) {
        return spreadsheetWidget.getColumnName(iColumnIndex);
    }

    /** Creates a thread that reloads the data **/
    public Thread ReloadAsync() {
        String strName = "";
        if (GetConsole() != null && GetConsole().GetSelectedConsoleNode() != null) {
            strName = GetConsole().GetSelectedConsoleNode().toString();
        }
        strName += "- ConsolePaneThread";
        ThreadGroup threadGroup = new ThreadGroup("Reload Thread Group");
        threadGroup.setDaemon(true);
        return new Thread(threadGroup, strName) {
            public void run() {
                try {
                    Reload();
                    // After Reload, the thread tells the data request manager it is done,
                    // refreshes the status bar and clears the console's reloading flag, in that
                    // order.
                    GetConsole().getDataRequestMgr().currentThreadFinish(this);
                    GetConsole().TriggerStatusbarRefresh();
                    GetConsole().setReloading(false);
                } catch (ThreadDeath _dummy){
                    System.err.println("java.lang.ThreadDeath CATCH");
                }
            }// run

        };// Thread () method declaration
    }

    /**
     * Only stored and returned here; no other method in this class reads it.
     */
    private boolean fIsAutoRefresh = false;

    public void SetIsAutoRefresh(boolean fIsAutoRefresh) {
        this.fIsAutoRefresh = fIsAutoRefresh;
    }

    public boolean IsAutoRefresh() {
        return fIsAutoRefresh;
    }

    public void SetTypeOfAutoRefresh(String typeOfAutoRefresh) {
        this.typeOfAutoRefresh = typeOfAutoRefresh;
    }
    
    public String GetTypeOfAutoRefresh() {
        return this.typeOfAutoRefresh;
    }

    /**
     * "NoAutoRefresh" means no timer; any other value is passed to StartAutoRefreshTimer as the
     * refresh type.
     */
    protected String typeOfAutoRefresh = "NoAutoRefresh";

    /**
     * Loads data on first show, refreshes selection-dependent state, then starts the auto-refresh
     * timer with this pane's type unless it is off or the busy panel shows.
     */
    public void PaneSelected() {
        // must always be called before any changes to the pane are made.
        DoInitialSetupIfNeeded();
        PopulationChanged();

        if (typeOfAutoRefresh != null
                && !typeOfAutoRefresh.equals("NoAutoRefresh")
                && !fDisplayBusyPanel) {
            GetConsole().StartAutoRefreshTimer(typeOfAutoRefresh);
        } // if auto refresh is wanted for this data panel
    }

    /**
     * Stops the timer, ends editing, then saves column widths, so leaving a tab keeps the user's
     * resizing.
     */
    public void PaneDeselected() {
        GetConsole().StopAutoRefreshTimer(); // called in case the auto-refresh timer is still active.
        StopEditingAll();
        // Save columns widths when leaving the tab
        SaveColumnsWidths();
    }

    /**
     * Treats a change of rows like a selection change with the current selection.
     */
    public void PopulationChanged() {
        RowsSelected(GetSelectedRows());
    }

    /**
     * Registered on the scroll pane too, so clicks in the empty area below the rows also reach the
     * popup listener.
     */
    public void SetupPopupListeners(MouseListener l) {
        spreadsheetWidget.addMouseListener(l);
        scrollPane.addMouseListener(l);
    }

    /**
     * Only one row can be selected, and whole rows only.
     */
    public void SetSelectabilityToSingleRow() {
        GetWidget();
        spreadsheetWidget.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        spreadsheetWidget.setColumnSelectionAllowed(false);
        spreadsheetWidget.setRowSelectionAllowed(true);
    }

    /**
     * Only one contiguous range of whole rows can be selected.
     */
    public void SetSelectabilityToSingleIntervalRow() {
        GetWidget();
        spreadsheetWidget.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
        spreadsheetWidget.setColumnSelectionAllowed(false);
        spreadsheetWidget.setRowSelectionAllowed(true);
    }

    /**
     * Allows row and column selection with several intervals, so blocks of cells can be selected.
     */
    public void SetSelectabilityToScheduleMode() {
        GetWidget();
        spreadsheetWidget.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        spreadsheetWidget.setColumnSelectionAllowed(true);
        spreadsheetWidget.setRowSelectionAllowed(true);
    }

    public void StartEditing(DataColumn datacolumn, int iRow) {
        // no-op
    }

    /**
     * Does nothing here, so the calls from the scroll pane listener and PaneDeselected have no
     * effect in the base class.
     */
    private void StopEditingAll() {
        // no-op
    }

    /**
     * Adds a listener to the table only, unlike SetupPopupListeners.
     */
    public void AddMouseListener(MouseListener ml) {
        GetWidget();
        spreadsheetWidget.addMouseListener(ml);
    }

    // Paging
    private JPanel prevNextRow;
    /**
     * Both labels are null until SetupPaging runs.
     */
    private JLabel pageLabel;
    private JTextField pageInput;

    /**
     * 0-based; the page field shows this value plus one.
     */
    private int iCurrentPageNumber = 0;
    /**
     * Starts at 1 so that SetPageNumber(0) is accepted before any total is known.
     */
    private int iCountTotalPages = 1;
    private int iCountTotalRows = 0;

    // Sort and paging flags
    protected boolean fIsPaging = false;
    protected boolean fIsSorting = false;
    protected boolean fIsChildNodeSorting = false;
    protected boolean fIsServerSorting = false;
    /**
     * Set while startReloadAsync runs; it blocks nested reloads and stops SaveColumnsWidths from
     * writing half-built widths.
     */
    protected boolean fIsReloading = false;

    /**
     * Assigned nowhere in this class; GetSorter returns whatever a subclass stores here.
     */
    protected TableSorter sorter;

    /**
     * Action commands that connect the paging buttons and the page field to actionPerformed.
     */
    private static final String EVENT_FIRST = "first_page";
    private static final String EVENT_PREV = "previous_page";
    private static final String EVENT_NEXT = "next_page";
    private static final String EVENT_LAST = "last_page";
    private static final String EVENT_SET_PAGE_NUMBER = "set_page_number";

    /**
     * First row of the current page; page 2 with 20 rows per page gives 40.
     */
    public int GetCurrentBaseRowIndex() {
        return iCurrentPageNumber
                * GetRowCountPerPage();
    }

    public int GetCurrentPageNumber() {
        return iCurrentPageNumber;
    }

    /**
     * Read from the console preferences on each call. It must be positive, because
     * SetTotalLineCount divides by it.
     */
    public int GetRowCountPerPage() {
        return GetConsole().GetPreferenceInteger("NumRowsPerPage");
    }

    /**
     * Set the current page number, 0-based.
     */
    public void SetPageNumber(int iCurrentPageNumber) {
        // Page numbers below 0 or at or above the page count are ignored, leaving the page and the
        // labels as they were.
        if (iCurrentPageNumber < 0) {
            return;
        } else if (iCurrentPageNumber >= iCountTotalPages) {
            return;
        }
        this.iCurrentPageNumber = iCurrentPageNumber;
        // The field shows the page 1-based, and the label shows the total page count.
        pageInput.setText("" + (this.iCurrentPageNumber + 1));
        pageLabel.setText(WidgetLocale.Lookup("_PAGINGPANEL_INFIX_") + " "
                + iCountTotalPages);
    }

    public int GetCountTotalPages() {
        return iCountTotalPages;
    }

    public int GetCountTotalRows() {
        return iCountTotalRows;
    }

    /**
     * Page count is a ceiling division: 45 rows at 20 per page gives (45 + 19) / 20 = 3, and 0
     * rows gives 0 pages.
     */
    public void SetTotalLineCount(int iCountTotalRows) {
        this.iCountTotalRows = iCountTotalRows;
        iCountTotalPages = (iCountTotalRows + GetRowCountPerPage() - 1)
                / GetRowCountPerPage();
        // The paging bar shows only when there is more than one page.
        if (iCountTotalPages > 1) {
            prevNextRow.setVisible(true);
        } else {
            prevNextRow.setVisible(false);
        }
        // A current page past the new end goes back to page 0; when the count is 0,
        // SetPageNumber(0) is ignored and the labels keep their old text.
        if (iCurrentPageNumber >= iCountTotalPages) {
            SetPageNumber(0);
        } else {
            SetPageNumber(iCurrentPageNumber);
        }
    }

    /**
     * Sets the current page of a child pane; subclasses holding child tabs should override this.
     **/
    public int SetPageOfChild(String strChildPaneID, String strChildNodeID) {
        // Returns 0 and changes nothing in the base class.
        return 0;
    }

    /**
     * Sets the preferred width of the given column so that its heading and all its cells fit.
     **/
    public void ResizeColToFit(int colNo) {
        // colNo is a view column index, used for both the column model and the renderers, so it
        // must be in range of the view.
        TableColumnModel columnModel = spreadsheetWidget.getColumnModel();
        TableColumn tableColumn = columnModel.getColumn(colNo);

        // Estimate the width from the column heading and the cells.
        Component comp = colHeadingsRenderer.getTableCellRendererComponent(
                spreadsheetWidget, tableColumn.getHeaderValue(), false,
                false, -1, colNo);
        int iColHeadPrefWidth = comp.getPreferredSize().width;
        int iCellPrefWidth = 0;
        int iMaxWidth = 0;

        // Find the max width needed by a cell in each row of the given
        // column
        int i = colNo;
        for (int iRow = 0; iRow < spreadsheetWidget.getRowCount(); iRow++) {
            comp = spreadsheetWidget.getCellRenderer(
                    iRow, i).getTableCellRendererComponent(
                    spreadsheetWidget,
                    spreadsheetWidget.getValueAt(iRow, i), false,
                    false, iRow, i);
            iCellPrefWidth = comp.getPreferredSize().width;

            // Widest preferred cell width in the column; the result is the wider of this and the
            // heading, plus 5 pixels.
            iMaxWidth = (iCellPrefWidth > iMaxWidth) ? iCellPrefWidth
                    : iMaxWidth;
        }

        // Use the max of the two values to determine column width
        tableColumn.setPreferredWidth((iMaxWidth > iColHeadPrefWidth) ? iMaxWidth + 5
                : iColHeadPrefWidth + 5);
    }

    /**
     * Writes the title line, then a heading row and one row per table row, every cell in double
     * quotes. With fUseData, the rows come from GetData(0, 0, false) instead of the visible table.
     */
    public void SaveAsCsv(String strFilename, String strTitle, boolean fUseData) {
        int iNumColums = spreadsheetWidget.getColumnCount();
        Object strValue;
        Vector vRow;
        Vector vColHeading = new Vector();
        Vector vRowColumn = new Vector();

        for (int i = 0; i < iNumColums; i++) {
            String strColumnName = spreadsheetWidget.getColumnName(i);
            // Columns with an empty name are left out of both the heading row and the
            // visible-table rows.
            if (!strColumnName.equals("")) {
                vColHeading.add(strColumnName);
            }
        }

        vRowColumn.add(vColHeading);

        // vColHeading is reused as the buffer for one data row at a time.
        vColHeading = new Vector();

        //all rows
        if (fUseData) {
            // Rows from GetData are written as they are, including columns without a name.
            Vector vData = GetData(new Integer(0), new Integer(0), false);
            for (int iRow = 0; iRow < vData.size(); iRow++) {
                vRowColumn.add((Vector) vData.elementAt(iRow));
            }//for each element in the vector return by the GetData()
        } else {
            for (int iRow = 0; iRow < spreadsheetWidget.getRowCount(); iRow++) {
                for (int iColumn = 0; iColumn < iNumColums; iColumn++) {
                    if (!spreadsheetWidget.getColumnName(iColumn).equals("")) {
                        Object oObject = spreadsheetWidget.getValueAt(iRow, iColumn);
                        // An icon cell is exported as the localized text looked up with the part
                        // of the icon's string form after the last slash.
                        if (oObject instanceof ImageIcon) {
                            String s = oObject.toString();
                            int iIndex = s.lastIndexOf("/");
                            s = s.substring(iIndex + 1);
                            strValue = WidgetLocale.Lookup(s);
                        } else {
                            strValue = oObject;
                        }
                        vColHeading.add(strValue);
                    }
                }// for each column
                vRowColumn.add(vColHeading);
                vColHeading = new Vector();
            }// for each row
        }// if not doing a full export

        PrintWriter out;
        try {
            // Output is UTF-8. If the file cannot be opened, an error dialog is shown and nothing
            // is written.
            out = new PrintWriter(new OutputStreamWriter(new FileOutputStream(strFilename), "UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
            OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), e.toString(), OptionPane.ERROR_MESSAGE);
            return;
        }

        // The title goes out as a bare first line, without quotes.
        out.println(strTitle);

        for (int iRow = 0; iRow < vRowColumn.size(); iRow++) {
            String strRow = new String();
            vRow = (Vector) vRowColumn.elementAt(iRow);
            for (int iColumn = 0; iColumn < vRow.size(); iColumn++) {
                strRow += "\"";
                if (vRow.elementAt(iColumn) != null) {
                    // Embedded quotes are doubled, so He said "hi" becomes "He said ""hi""". A
                    // null cell becomes an empty quoted field.
                    strRow += vRow.elementAt(iColumn).toString().replaceAll("\"", "\"\"");
                }
                strRow += "\"";
                if (iColumn < vRow.size() - 1) {
                    strRow += ",";
                }

            }//for each cell in the row

            out.println(strRow);
        }//for each row
        // PrintWriter keeps write errors internally instead of throwing, so only a failure to open
        // the file reaches the dialog.
        out.close();
    }

    /**
     * Includes the UTF-8 charset meta tag by default.
     */
    public void SaveAsHtml(String strFilename, String strTitle, boolean fUseData) {
        SaveAsHtml(strFilename, strTitle, true, fUseData);
    }

    /**
     * Collects escaped heading and cell markup, copies any icon images into a folder next to the
     * file, then writes a bordered table with a grey heading row and alternating row colours.
     */
    public void SaveAsHtml(String strFilename, String strTitle, boolean fIncludeCharset, boolean fUseData) {
        int iNumColums = spreadsheetWidget.getColumnCount();
        Vector vRow; //vector to hold temp values of a row while iteration
        Vector vColHeading = new Vector(); //vector to hold temp values of the columns headers, then of each row
        Vector vRowColumn = new Vector(); //all values of rows' cells.      
        Vector vcolValues = new Vector(); //the column values

        for (int i = 0; i < iNumColums; i++) {
            String strColumnName = spreadsheetWidget.getColumnName(i);

            if (!strColumnName.equals("")) {
                // Headings are escaped so that names with markup characters show as text.
                vColHeading.add(escapeMarkup(strColumnName));
            }
        }

        vRowColumn.add(vColHeading);

        vColHeading = new Vector();

        // The folder is the file name without its extension: "/tmp/report.html" gives folder
        // "/tmp/report", and images are referenced as "report/<name>". The file name must contain
        // a dot, or substring throws.
        String strDirectoryName = strFilename.substring(0, strFilename.lastIndexOf("."));
        String strDirName = strDirectoryName.substring(strDirectoryName.lastIndexOf("/") + 1);
        // Maps each image file name to the full icon string it is copied from; icons with the same
        // file name share one entry.
        Hashtable hashImageName = new Hashtable(); //hash table of all the image file names

        if (fUseData) {
            Vector vData = GetData(new Integer(0), new Integer(0), false);
            for (int iRow = 0; iRow < vData.size(); iRow++) {
                vcolValues = (Vector) vData.elementAt(iRow);
                for (int iColumn = 0; iColumn < vcolValues.size(); iColumn++) {
                    Object oObject = vcolValues.elementAt(iColumn);

                    // Null and empty cells become &nbsp; so the HTML cell still renders.
                    if (oObject == null) {
                        // Null and empty cells become &nbsp; so the HTML cell still draws.
                        vColHeading.add("&nbsp;");
                    } else if (oObject.equals("")) {
                        vColHeading.add("&nbsp;");
                    } else if (oObject instanceof ImageIcon) {
                        String s = oObject.toString();
                        String strImageFilename = s;
                        int iIndex = strImageFilename.lastIndexOf("/");
                        strImageFilename = strImageFilename.substring(iIndex + 1);
                        // Icons become IMG tags with a relative path into the image folder and the
                        // localized name as ALT text, both escaped.
                        vColHeading.add("<IMG SRC=\"" + escapeMarkup(strDirName + "/"
                                + strImageFilename) + "\" ALT=\""
                                + escapeMarkup(WidgetLocale.Lookup(strImageFilename)) + "\">");

                        hashImageName.put(strImageFilename, s);
                    } else {
                        vColHeading.add(escapeMarkup(oObject.toString()));
                    }
                }//for each column              
                vRowColumn.add(vColHeading);
                vColHeading = new Vector();
            }//for each row  
        } else {
            for (int iRow = 0; iRow < spreadsheetWidget.getRowCount(); iRow++) {
                for (int iColumn = 0; iColumn < iNumColums; iColumn++) {
                    if (!spreadsheetWidget.getColumnName(iColumn).equals("")) {
                        Object oObject = spreadsheetWidget.getValueAt(iRow, iColumn);
                        if (oObject == null) {
                            vColHeading.add("&nbsp;");
                        } else if (oObject.equals("")) {
                            vColHeading.add("&nbsp;");
                        } else if (oObject instanceof ImageIcon) {
                            String s = oObject.toString();
                            String strImageFilename = s;
                            int iIndex = strImageFilename.lastIndexOf("/");
                            strImageFilename = strImageFilename.substring(iIndex + 1);
                            vColHeading.add("<IMG SRC=\"" + escapeMarkup(strDirName + "/"
                                    + strImageFilename) + "\" ALT=\""
                                    + escapeMarkup(WidgetLocale.Lookup(strImageFilename)) + "\">");

                            hashImageName.put(strImageFilename, s);
                        } else {
                            vColHeading.add(escapeMarkup(oObject.toString()));
                        }
                    }//if the column has a name
                }//for each column
                vRowColumn.add(vColHeading);
                vColHeading = new Vector();
            }//for each row  
        }//if not using data

        PrintWriter out;
        try {
            if (hashImageName.size() > 0) {
                // Images are copied only when mkdir creates the folder; if the folder already
                // exists, nothing is copied into it.
                boolean fCreatedDirectory = new File(strDirectoryName).mkdir();
                if (fCreatedDirectory) {
                    Enumeration e = hashImageName.keys();
                    while (e.hasMoreElements()) {
                        String strName = (String) e.nextElement();
                        try {
                            // A failed copy is printed and skipped, and the export goes on.
                            copyFile((String) hashImageName.get(strName), strDirectoryName + "/" + strName);
                        } catch (IOException ioe) {
                            ioe.printStackTrace();
                        }
                    }
                }
            }

            String strRow = new String();
            // Opened after the image copy, as UTF-8, so a failure to open shows the error dialog
            // after the images are already in place.
            out = new PrintWriter(new OutputStreamWriter(new FileOutputStream(strFilename), "UTF-8"));
            out.println("<HTML>");
            if (fIncludeCharset) {
                out.println("<HEAD> <META http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\"> </HEAD>");
            }
            out.println("<BODY>");
            out.println("<H1>" + escapeMarkup(strTitle) + "</H1>");
            // The table's attributes are fixed; only the cell colours depend on preferences.
            out.println("<TABLE border width=100% cellspacing=0 cellpadding=0>");

            for (int iRow = 0; iRow < vRowColumn.size(); iRow++) {
                vRow = (Vector) vRowColumn.elementAt(iRow);

                strRow = "<TR>";
                out.println(strRow);

                for (int iColumn = 0; iColumn < vRow.size(); iColumn++) {
                    // Row 0 is the heading row, so the first data row is row 1 and gets the odd
                    // colour.
                    if (iRow == 0) {
                        strRow = "    <TD BGCOLOR=#cccccc><b>";
                    } else if (iRow % 2 == 0) {
                        strRow = "    <TD BGCOLOR=#";
                        // The colour preference is parsed as a decimal int, and its low 24 bits
                        // give RGB, printed as six hex digits; "16777215" gives BGCOLOR=#ffffff.
                        Color clrRowColorEven = new Color(Integer.parseInt(GetConsole().GetPreference("RowColorEven")));
                        Integer iRed = new Integer(clrRowColorEven.getRed());
                        strRow += String.format("%02x", iRed.intValue());
                        Integer iGreen = new Integer(clrRowColorEven.getGreen());
                        strRow += String.format("%02x", iGreen.intValue());
                        Integer iBue = new Integer(clrRowColorEven.getBlue());
                        strRow += String.format("%02x", iBue.intValue());
                        strRow += ">";
                    } else {
                        strRow = "    <TD BGCOLOR=#";
                        Color clrRowColorOdd = new Color(Integer.parseInt(GetConsole().GetPreference("RowColorOdd")));
                        Integer iRed = new Integer(clrRowColorOdd.getRed());
                        strRow += String.format("%02x", iRed.intValue());
                        Integer iGreen = new Integer(clrRowColorOdd.getGreen());
                        strRow += String.format("%02x", iGreen.intValue());
                        Integer iBlue = new Integer(clrRowColorOdd.getBlue());
                        strRow += String.format("%02x", iBlue.intValue());
                        strRow += ">";
                    }

                    // Cells are already escaped or built as markup, so they are written as they
                    // are.
                    strRow += (String) vRow.elementAt(iColumn);
                    out.println(strRow + "    </TD>");
                }

                out.println("</TR>");
            }

            out.println("</TABLE>");
            out.println("</BODY>");
            out.println("</HTML>");
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
            OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), e.toString(), OptionPane.ERROR_MESSAGE);
            return;
        }
    }

    /**
     * Copies the whole source file with one channel transfer; try-with-resources closes both
     * streams even when the copy throws.
     */
    private static void copyFile(String from, String to) throws IOException {
        File source = new File(from);
        File target = new File(to);

        try (FileInputStream in = new FileInputStream(source);
             FileOutputStream out = new FileOutputStream(target)) {
            FileChannel inChannel = in.getChannel();
            FileChannel outChannel = out.getChannel();

            inChannel.transferTo(0, inChannel.size(), outChannel);
        }
    }

    /**
     * Replaces the five markup characters with entities, so a<b & "c" becomes a&lt;b &amp;
     * &quot;c&quot;. A null input returns null.
     */
    private static String escapeMarkup(String s) {
        if (s == null) {
            return null;
        }
        StringBuffer sb = new StringBuffer(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Writes a VIEW element with an escaped title, holding one ROW per data row, each with COLUMN
     * elements named after the non-empty column headings.
     */
    public void SaveAsXml(String strFilename, String strTitle, boolean fUseData) {
        int iNumColums = spreadsheetWidget.getColumnCount();
        Vector vRow; //vector to hold temp values of a row while iterating
        Vector vColHeading = new Vector(); //vector to hold the columns headers
        Vector vCells = new Vector(); //vector to hold temp values of a row while collecting
        Vector vRowColumn = new Vector();

        Vector vcolValues = new Vector(); //the column values

        for (int i = 0; i < iNumColums; i++) {
            String strColumnName = spreadsheetWidget.getColumnName(i);
            if (!strColumnName.equals("")) {
                vColHeading.add(strColumnName);
            }
        }

        if (fUseData) {
            Vector vData = GetData(new Integer(0), new Integer(0), false);
            for (int iRow = 0; iRow < vData.size(); iRow++) {
                vcolValues = (Vector) vData.elementAt(iRow);
                for (int iColumn = 0; iColumn < vcolValues.size(); iColumn++) {
                    Object oObject = vcolValues.elementAt(iColumn);
                    if (oObject == null) {
                        // Null and empty cells become empty strings, so every cell in vCells is a
                        // String for the cast when writing.
                        vCells.add("");
                    } else if (oObject.equals("")) {
                        vCells.add("");
                    } else if (oObject instanceof ImageIcon) {
                        String s = oObject.toString();
                        int iIndex = s.lastIndexOf("/");
                        s = s.substring(iIndex + 1);
                        vCells.add(WidgetLocale.Lookup(s));
                    } else {
                        vCells.add(oObject.toString());
                    }
                }//for each column              
                // One Vector of cell strings per row; vCells is then replaced so rows do not share
                // a buffer.
                vRowColumn.add(vCells);
                vCells = new Vector();
            }//for each row
        } else {
            for (int iRow = 0; iRow < spreadsheetWidget.getRowCount(); iRow++) {
                for (int iColumn = 0; iColumn < iNumColums; iColumn++) {
                    if (!spreadsheetWidget.getColumnName(iColumn).equals("")) {
                        Object oObject = spreadsheetWidget.getValueAt(iRow, iColumn);
                        if (oObject == null) {
                            vCells.add("");
                        } else if (oObject.equals("")) {
                            vCells.add("");
                        } else if (oObject instanceof ImageIcon) {
                            String s = oObject.toString();
                            int iIndex = s.lastIndexOf("/");
                            s = s.substring(iIndex + 1);
                            vCells.add(WidgetLocale.Lookup(s));
                        } else {
                            vCells.add(oObject.toString());
                        }
                    }//if the column has a name
                }//for each column
                vRowColumn.add(vCells);
                vCells = new Vector();
            }//for each row  
        }//if not using data


        PrintWriter out;
        try {
            String strRow = new String();

            // UTF-8 output, matching the encoding in the XML declaration.
            out = new PrintWriter(new OutputStreamWriter(new FileOutputStream(strFilename), "UTF-8"));

            out.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
            strRow = "<VIEW" + " title=\"" + escapeMarkup(strTitle);
            out.println(strRow + "\">");
            out.println("<ROWS>");

            for (int iRow = 0; iRow < vRowColumn.size(); iRow++) {

                vRow = (Vector) vRowColumn.elementAt(iRow);
                strRow = "    <ROW>";
                out.println(strRow);

                strRow = "        <COLUMNS>";
                out.println(strRow);

                // Cells are matched to headings by position. A row must have at least as many
                // cells as there are named headings, or elementAt throws; extra cells are dropped.
                for (int iColumn = 0; iColumn < vColHeading.size(); iColumn++) {
                    strRow = "            <COLUMN" + " name=\"" + escapeMarkup((String) (vColHeading.elementAt(iColumn)));

                    // Both the name attribute and the cell text are escaped.
                    strRow += "\">" + escapeMarkup((String) vRow.elementAt(iColumn));
                    out.println(strRow + "</COLUMN>");
                }

                strRow = "        </COLUMNS>";
                out.println(strRow);

                out.println("    </ROW>");
            }

            out.println("</ROWS>");
            out.println("</VIEW>");
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
            OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), e.toString(), OptionPane.ERROR_MESSAGE);
            return;
        }
    }

    /** Scroll the panel to show the specified row **/
    public void ScrollToARow(int iRow) {
        // Force a scroll down to the last row then a scroll up to the row we want to see.
        spreadsheetWidget.scrollRectToVisible(spreadsheetWidget.getCellRect(spreadsheetWidget.getRowCount() - 1, 0, true));
        // When the table is taller than the viewport, scrolling back up from the end brings the
        // row to the top edge of the visible area.
        spreadsheetWidget.scrollRectToVisible(spreadsheetWidget.getCellRect(iRow, 0, true));
    }

    /**
     * Reloads the data from the current thread unless a reload is already running.
     */
    public void startReloadAsync() {
    	//prevent startReloadAsync from being called several times if that panel is refreshed by others panels.
    	if(!fIsReloading) {

	    	//we reload the data from the current thread
	        fIsReloading = true;
	        // The finally block clears the flag even when Reload throws, so a failed reload does
	        // not block later ones; the exception still reaches the caller.
	        try {
	            Reload();
	        } finally {
	            fIsReloading = false;
	        }
    	}
    }

    /**
     * Returns false when paging was never set up, since there is no page field.
     */
    public boolean IsFocusOnInput() {
        if (pageInput == null) {
            return false;
        }

        return pageInput.hasFocus();
    }

    /**
     * Changes the page, then reloads on the calling thread. An out-of-range page is ignored by
     * SetPageNumber, but the reload still runs.
     */
    public void actionPerformed(ActionEvent actionevent) {
        if (actionevent.getActionCommand().equals(EVENT_FIRST)) {
            SetPageNumber(0);
            startReloadAsync();
        } else if (actionevent.getActionCommand().equals(EVENT_PREV)) {
            // On page 0, this asks for page -1, which is ignored, so only the reload happens.
            SetPageNumber(iCurrentPageNumber - 1);
            startReloadAsync();
        } else if (actionevent.getActionCommand().equals(EVENT_NEXT)) {
            SetPageNumber(iCurrentPageNumber + 1);
            startReloadAsync();
        } else if (actionevent.getActionCommand().equals(EVENT_LAST)) {
            SetPageNumber(iCountTotalPages - 1);
            startReloadAsync();
        } else if (actionevent.getActionCommand().equals(EVENT_SET_PAGE_NUMBER)) {
            // An empty field does nothing; text that does not parse as an int makes parseInt throw
            // NumberFormatException.
            if (pageInput.getText().length() > 0) {
                // The field is 1-based, so typing 3 selects page index 2.
                SetPageNumber(Integer.parseInt(pageInput.getText()) - 1);
                startReloadAsync();
            }
        } else {
            // Unknown commands are only logged.
            System.out.println("*** CPDT Unkown Event: " + actionevent);
        }
    }

    /**
     * Always removes the listener first, so enabling twice never adds it twice, and disabling
     * leaves double-click and right-click handling off.
     */
    public void SetEnabled(boolean flag) {
        spreadsheetWidget.removeMouseListener(datatableMouseListener);

        if (flag) {
            spreadsheetWidget.addMouseListener(datatableMouseListener);
        }

        super.SetEnabled(flag);
    }

    /**
     * Key of the column-width preference; null or empty turns off saving, and ApplyUserPrefsToCols
     * passes it to GetPreference as it is.
     */
    private String strPersistencyId;
    /**
     * Root whose children give the row icons in GetRowIcon; null means no icons.
     */
    protected DefaultMutableTreeNode treeNode;

    /**
     * Cleared by InvalidateData and set by DoInitialSetupIfNeeded or ValidateData.
     */
    private boolean fInitialSetupDone = false;

    /**
     * Locale key for the pane label; GetOnlineHelpID looks it up to build the help ID.
     */
    private String strLabelLocaleId;

    /**
     * Table listener for right-click selection and double-click, switched off and on by
     * SetEnabled.
     */
    private MouseInputAdapter datatableMouseListener;

    /**
     * Does nothing in the base class.
     */
    public void sortChildNodes() {

    }

}

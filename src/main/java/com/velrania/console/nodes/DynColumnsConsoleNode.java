package com.velrania.console.nodes;

import com.velrania.console.datatable.DataTableChildren;
import com.velrania.console.utils.ObjectTypeAttr;
import com.velrania.console.utils.WidgetLocale;

import java.util.Hashtable;
import java.util.Vector;

/**
 * base class for console nodes with dynamic columns in their data tables
 */
public abstract class DynColumnsConsoleNode
  extends ConsoleNode
{
    // vector of the names of the column sets (RSS, GAC, etc)
    // associated with this object
    private Vector vecColumnSets;

    /**
     * constructor
     * 
     * @param strNodeName
     *          see ConsoleNode
     * @param services
     *          see ConsoleNode
     */
    public DynColumnsConsoleNode(String strNodeName,
                                 ConsoleNodeServices services) {
        super(strNodeName, services, false);
    }

    /**
     * Stores the given vector itself, not a copy. It must be set before FinishInitialisation,
     * because SetTableColumns reads it there.
     */
    protected void SetColumnSets(Vector in_vecColumnSets) {
        vecColumnSets = in_vecColumnSets;
    }

    /**
     * Lets a subclass supply its own table before FinishInitialisation. GetTargetTable then
     * returns that table and never builds the default members table.
     */
    protected void SetTargetTable(DataTableChildren in_targetTable) {
        targetTable = in_targetTable;
    }

    /*
     * creates the default members table on first use; its reload first
     * reloads the base table of this node.
     */
    protected DataTableChildren GetTargetTable() {
        // The table is built once on first use, and every later call returns the same instance.
        if (targetTable == null) {
            targetTable =
                          new DataTableChildren(GetJTreeNode(),
                                                GetConsole(),
                                                "Persistency.AllAdministrator.members",
                                                true) {
                              // The base table of this node is reloaded before the member rows, so
                              // the member rows are read after the base data is refreshed.
                              public void Reload() {
                                  DynColumnsConsoleNode.this.ReloadBaseTable();

                                  super.Reload();
                              } // method Reload

                              // Pasting is always accepted in this table.
                              public boolean CanPasteInTable() {
                                  return true;
                              } // method CanPasteInTable
                          }; // new DataTableChildren
        } // if object table is null

        return targetTable;

    } // method GetTargetTable

    /*
     * FinishInitialisation is called after the complete object has been setup, so
     * here we set up the columns of the target table and add it as the
     * members pane if appropriate.
     */
    public void FinishInitialisation() {
        super.FinishInitialisation();

        if (targetTable == null) {
            targetTable = GetTargetTable();
        }

        // For groups the members pane is inserted at index 0 and selected at the end, so it opens
        // first.
        boolean fIsAGroup = GetConsole().IsAGroup(GetObjectType());

        // Set Table Columns
        SetTableColumns();

        // With the member tab hidden the table still gets its columns, paging and setup; it is
        // only left out of the panes.
        if (fShowMemberTab) {
            if (fIsAGroup) {
                AddPane(targetTable,
                                         "_TABNAME_MEMBERS_",
                                         0);
            }
            else {
                AddPane(targetTable,
                                         "_TABNAME_MEMBERS_");
            }
        }

        // Columns must already be added here, since paging and the initial setup run on the
        // configured table.
        targetTable.SetupPaging();
        targetTable.DoInitialSetupIfNeeded();
        targetTable.SetVisibilityOfColumnControl(true);

        if (fIsAGroup) {
            SetSelectedPane(0);
        }
    } // method FinishInitialisation

    protected void SetTableColumns() {

        Hashtable hashAttributes = new Hashtable();

        String strViewType =
                             GetConsole().GetPreference("ViewType");

        // Column sets are merged in the order given. A name found in several sets is added once,
        // at its first position, and hashAttributes records the names already added.
        for (int i = 0; i < vecColumnSets.size(); i++) {

            Vector vecObjectAttributes =
                                         GetConsole().GetObjectTypeAttributes(vecColumnSets.elementAt(i).toString());

            if (vecObjectAttributes != null) {
                for (int j = 0; j < vecObjectAttributes.size(); j++) {

                    ObjectTypeAttr attr =
                                          (ObjectTypeAttr) vecObjectAttributes.elementAt(j);

                    Boolean fDisplayInList = attr.fDisplayInList;
                    // A null display flag counts as not displayed.
                    if (fDisplayInList != null && fDisplayInList == true) {
                        String strName = attr.strName;
                        // The details view shows every listed attribute; any other view shows only
                        // those with display order 1.
                        if (strViewType.equals("_MENU_VIEWDETAILS_")) {
                            if (hashAttributes.get(strName) == null) {
                                targetTable.AddDisplayedAttribute(WidgetLocale.Lookup(strName),
                                                                  strName);
                                hashAttributes.put(strName, "yes");
                            }
                        }
                        else {
                            if (attr.iDisplayOrder.intValue() == 1) {
                                if (hashAttributes.get(strName) == null) {
                                    targetTable.AddDisplayedAttribute(WidgetLocale.Lookup(strName),
                                                                      strName);
                                    hashAttributes.put(strName, "yes");
                                }
                            }
                        }
                    }
                }
            }
        }

        // sort by the first known column since we don't know the column names
        // ex. attributes for GAC, RSS, etc. have different column names
        targetTable.SetSortingColumnNumber(0);
    } // method SetTableColumns

    public DataTableChildren GetChildrenTable() {
        return targetTable;
    } // method GetChildrenTable

    /**
     * Only takes effect if called before FinishInitialisation, where the pane is added.
     */
    public void SetMemberTabVisibility(boolean in_fShowMemberTab) {
        fShowMemberTab = in_fShowMemberTab;
    } // method SetMemberTabVisibility

    private boolean fShowMemberTab = true;
    protected DataTableChildren targetTable;

} // class DynColumnsConsoleNode

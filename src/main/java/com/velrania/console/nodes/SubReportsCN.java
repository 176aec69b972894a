/*
 * Lists a report's subreports in a child table and mirrors them as child nodes in the navigation
 * tree. The table's Reload asks the agent for the report's subreport relation, fetches each
 * subreport's attributes, renames it by its number and adds a OneSubReportCN child. The move-up,
 * move-down and replace actions send a request through the agent proxy and reload the table when
 * the result is 0. Copy puts the selected subreport on the server clipboard with the report as its
 * parent. Cut and paste are refused on both the node and the table, and destroy is refused for
 * table selections.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.DataTableChildren;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.DynamicActions;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.ObjectTools;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ListSelectionModel;

/**
* Console node listing the subreports of a report.
*/
public class SubReportsCN extends ConsoleNode
    implements ActionListener
{
    ///////////////////////////////////////////////////////////////////////////////////////////
    //ATTRIBUTES
    ///////////////////////////////////////////////////////////////////////////////////////////
    private Integer m_iReportId;
    /**
     * The table is built in the constructor with overridden actions and Reload, and then set as
     * the base table; every move, replace and copy reads its selection.
     */
    private DataTableChildren m_DataTableChildren;

    /**
     * This holds the same services object given to the superclass, and it is handed to the child
     * table.
     */
    private ConsoleNodeServices m_Services;

    //Event IDs.
    public static final String EVENT_UP_SUBREPORT =		"event_up";
    public static final String EVENT_DOWN_SUBREPORT =	"event_down";
    public static final String EVENT_REPLACE =      	"event_replace";

    ///////////////////////////////////////////////////////////////////////////////////////////
    //CONSTRUCTOR
    ///////////////////////////////////////////////////////////////////////////////////////////
    /**
     * Constructs a SubReportsCN with a table of the report's subreports.
     *
     * @param   iReportId              The id of the report.
     * @param   consoleNodeServices    A collection of the node's needed services.
     */
    public SubReportsCN(Integer iReportId, ConsoleNodeServices consoleNodeServices)
    {
        super(WidgetLocale.Lookup("_NODENAME_SUBREPORTS_"), consoleNodeServices, false);
        m_iReportId = iReportId;
        m_Services = consoleNodeServices;
        SetHasDestroyButton(true);

        // now get a pane for the children
        m_DataTableChildren = new DataTableChildren(GetJTreeNode(), m_Services, "PersistencyDefaultCN", true)
        {
            public Vector GetActionLayer(int iLayer)
            {
                Vector vActionItems = new Vector();
                if (iLayer == DynamicActions.ZONE_TABLE_MISC) {
                    // Replace is added with no enablement override; actionPerformed ignores it
                    // when nothing is selected.
                    vActionItems.add(new ActionItem("_ACTION_REPLACE_",
                                                    "_TOOLTIP_REPLACE_",
                                                    "menus/replace.gif",
                                                    EVENT_REPLACE,
                                                    SubReportsCN.this,
                                                    3));
                    vActionItems.add(new ActionItem("_ACTION_UP_SUBREPORT_",
                                                    "_TOOLTIP_UP_SUBREPORT_",
                                                    "menus/up.gif",
                                                    EVENT_UP_SUBREPORT,
                                                    SubReportsCN.this,
                                                    0)
                    {
                        public void SetEnabledAccordingToSelection(ListSelectionModel selModel,
                                int iSelectedIndex, int cItemSelected)
                        {
                            // Up is enabled only for exactly one selected row that is not the
                            // first: row 0 is disabled and row 2 is enabled.
                            setEnabled(cItemSelected == 1 && iSelectedIndex > 0);
                        }
                    });
                    vActionItems.add(new ActionItem("_ACTION_DOWN_SUBREPORT_",
                                                    "_TOOLTIP_DOWN_SUBREPORT_",
                                                    "menus/down.gif",
                                                    EVENT_DOWN_SUBREPORT,
                                                    SubReportsCN.this,
                                                    0)
                    {
                        public void SetEnabledAccordingToSelection(ListSelectionModel selModel,
                                int iSelectedIndex, int cItemSelected)
                        {
                            // Down is enabled only for exactly one selected row before the last:
                            // with 4 rows, index 3 is disabled and index 2 is enabled.
                            setEnabled((cItemSelected == 1) && (iSelectedIndex < (m_DataTableChildren.GetRowCount() - 1)));
                        }
                    });
                }
                return vActionItems;
            } // end of GetActionLayer

            // Reload rebuilds the tree children from scratch, first removing index 0 repeatedly
            // until RemoveChildNode returns false, so no stale subreport nodes remain.
            public void Reload()
            {
                AgentXmlProxy xmlProxy = GetConsole().GetAgentProxy();
                String strNewName;
                Hashtable par;

                // first remove all children from the navigation tree
                while (SubReportsCN.this.RemoveChildNode(0));

                // This asks for every object related to the report through the report-subreports
                // relation.
                par =  new Hashtable();
                par.put(Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_REPORT);
                par.put(Handler.DB_PARAM_OBJECTID, m_iReportId);
                par.put(Handler.DB_PARAM_RELNAME, Handler.DB_RELATION_REPORTSUBREPORTS);

                // If the request fails or returns no values, no child is added, but the inherited
                // Reload still runs, so the node is left with no children.
                if (xmlProxy.PerformAction(Handler.DB_ACTNAME_OBJECT_GETRELATEOBJECTS, par))
                {
                    Vector xChildren = xmlProxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
                    if (xChildren != null)
                    {
                        for (int idx = 0 ; idx < xChildren.size() ; idx++)
                        {
                            Hashtable xChild = (Hashtable) xChildren.elementAt(idx);
                            Integer oId = (Integer) xChild.get(Handler.DB_PARAM_OBJECTID);
                            Integer oRep = (Integer) xChild.get(Handler.DB_PARAM_SUBREPORTNUMBER);
                            // The display name is a key built from the subreport number: number 3
                            // gives "_DB_SUBREPORT3_". The number must be present, or toString
                            // throws.
                            strNewName = "_DB_SUBREPORT" + oRep.toString() + "_";

                            Vector xOneChild = null;
                            Hashtable par2 = new Hashtable();
                            par2.put(Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_SUBREPORT);
                            par2.put(Handler.DB_PARAM_OBJECTID, oId);
                            // xOneChild is assigned inside the condition, so when the attribute
                            // request fails or returns no values it stays null and that subreport
                            // gets no node.
                            if (xmlProxy.PerformAction(Handler.DB_ACTNAME_OBJECT_GETATTR, par2)
                                && (xOneChild = xmlProxy.GetFieldAsVector(Handler.DB_PARAM_VALUES)) != null)
                            {
                                // Only the first attribute row is used. Its general name is
                                // replaced with the numbered key and it is rewrapped as a
                                // one-element Vector.
                                Hashtable one = (Hashtable) xOneChild.elementAt(0);
                                one.put(Handler.DB_ATTRNAME_GENERAL_NAME, strNewName);
                                xOneChild = new Vector();
                                xOneChild.add(one);
                            }
                            if (xOneChild != null)
                            {
                                OneSubReportCN osr = new OneSubReportCN(strNewName, m_iReportId, GetConsole());
                                SubReportsCN.this.AddChildNode(osr, oId, (Hashtable) xOneChild.elementAt(0));
                            }
                        }
                    }
                }
                // The inherited Reload runs only after the children have been rebuilt.
                super.Reload();
                xmlProxy = null;
            } // end of Reload

            public boolean CanDestroySelection()
            {
                return false;
            }

            public boolean CanCutSelection()
            {
                return false;
            }

            public boolean CanPasteInTable()
            {
                return false;
            }

            // Copy is allowed only for exactly one selected row, which the copy branch in
            // actionPerformed relies on when it reads element 0.
            public boolean CanCopySelection()
            {
                if (GetSelectedRows().size() == 1)
                    return true;
                return false;
            }
        }; // end of DataTableChildren

        // The columns are the name, then the subreport number, then the title.
        m_DataTableChildren.AddNameColumnDisplay();
        m_DataTableChildren.AddDisplayedAttribute("_DB_ATTR_SUBREPORTNUMBER_",
                                                  "_DB_ATTR_SUBREPORTNUMBER_");
        m_DataTableChildren.AddDisplayedAttribute("_DB_ATTR_SUBREPORTTITLE_",
                                                  "_DB_ATTR_SUBREPORTTITLE_");        
        SetBaseTable(m_DataTableChildren);
    } // end of constructor

    ///////////////////////////////////////////////////////////////////////////////////////////
    //METHODS - PRIVATE
    ///////////////////////////////////////////////////////////////////////////////////////////

    private void UpdateSubReportNumber(int oldRow, int newRow)
    {
        // Table rows are 0-based and subreport numbers are 1-based: moving row 2 down sends
        // current 3 and new 4. The table reloads only when the latest result is 0, and any other
        // result is not reported.
        AgentXmlProxy xmlProxy = GetConsole().GetAgentProxy();
        Hashtable par = new Hashtable();
        par.put(Handler.DB_PARAM_OBJECTID, m_iReportId);
        par.put(Handler.DB_PARAM_CURRENTNUMBER, new Integer(oldRow + 1));
        par.put(Handler.DB_PARAM_NEWNUMBER, new Integer(newRow + 1));
        xmlProxy.PerformAction(Handler.DB_ACTNAME_REPORT_SETSUBREPORTNUMBER, par);
        if (xmlProxy.GetLatestResult() == 0)
            m_DataTableChildren.Reload();
        xmlProxy = null;
    } // end of UpdateSubReportNumber

    public void actionPerformed(ActionEvent e)
    {
        if (e.getActionCommand().equals(EVENT_DOWN_SUBREPORT))
        {
            //DOWN
            Vector vSel = m_DataTableChildren.GetSelectedRows();
            // A move happens only with exactly one selected row; moving the last row down does
            // nothing.
            if (vSel.size() == 1)
            {
                int row = ((Integer) vSel.elementAt(0)).intValue();
                if (row != m_DataTableChildren.GetRowCount()-1)
                {
                    UpdateSubReportNumber(row, row+1);
                }
            }
        }
        else if (e.getActionCommand().equals(EVENT_UP_SUBREPORT))
        {
            //UP
            Vector vSel = m_DataTableChildren.GetSelectedRows();
            if (vSel.size() == 1)
            {
                int row = ((Integer) vSel.elementAt(0)).intValue();
                if (row != 0)
                {
                    UpdateSubReportNumber(row, row-1);
                    // Only the up branch moves the selection, here to the row above, and it does
                    // so even when the update's result was not 0.
                    m_DataTableChildren.SetRowSelectionInterval(row-1, row-1);
                }
            }
        }
        else if (e.getActionCommand().equals(EVENT_REPLACE))
        {
            //REPLACE
            Vector vSel = m_DataTableChildren.GetSelectedRows();
            // When several rows are selected, only the first is replaced.
            if (vSel.size() != 0)
            {
                Integer oSubReportId;
                int row = ((Integer) vSel.elementAt(0)).intValue();
                oSubReportId = m_DataTableChildren.GetRowObjectId(row);
                PasteSubReport(oSubReportId);
            }
        }
        else if (e.getActionCommand().equals(BASE_EVENT_COPY))
        {
            // COPY the selected subreport under its report, the parent Replace names (this node has no type)
            Vector vecIds = new Vector();
            Vector vecTypes = new Vector();
            // This assumes at least one selected row, which CanCopySelection ensures by allowing
            // only a single selection.
            vecIds.add(m_DataTableChildren.GetRowObjectId(((Integer) m_DataTableChildren.GetSelectedRows().elementAt(0)).intValue()));
            vecTypes.add(Handler.OBJECTTYPE_SUBREPORT);
            // The report id and OBJECTTYPE_REPORT are given as the clipboard parent, since this
            // node has no object type of its own.
            GetConsole().CopyToServerClipboard(vecIds, vecTypes, false, m_iReportId, Handler.OBJECTTYPE_REPORT);
        }
        else super.actionPerformed(e);
    }

    /**
     * Write access to the report is checked first. Then a DB_ACTNAME_SUBREPORT_REPLACE request is
     * sent with the report as parent; result 0 reloads the table, and any other code is shown as
     * its own message key.
     */
    private void PasteSubReport(Integer oSubReportId)
    {
        AgentXmlProxy xmlProxy = GetConsole().GetAgentProxy();

        // first check write access to the report
        if (!ObjectTools.CheckAdminAccess(m_iReportId,
            Handler.OBJECTTYPE_REPORT, GetConsole(), Handler.CAPOPERATION_WRITE))
        {
        	OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_") ,
        	    WidgetLocale.Lookup("_ERRORCODE_12_"),OptionPane.ERROR_MESSAGE);
        }
        else
        {
            Hashtable par = new Hashtable();
            par.put(Handler.DB_PARAM_PARENTID, m_iReportId);
            par.put(Handler.DB_PARAM_OBJECTID, oSubReportId);
            if (xmlProxy.PerformAction(Handler.DB_ACTNAME_SUBREPORT_REPLACE, par))
            {
                int res = xmlProxy.GetLatestResult();
                if (res == 0)
                    m_DataTableChildren.Reload();
                else
                {
                	// The error key is built from the result code, so result 7 looks up
                	// "_ERRORCODE_7_". If PerformAction itself returns false, no message is shown.
                	OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_") ,
                	    WidgetLocale.Lookup("_ERRORCODE_" + res + "_"),OptionPane.ERROR_MESSAGE);
                }
            }
        }
        xmlProxy = null;
    } // end of PasteSubReport

    public String GetOnlineHelpID()
    {
        return "fpac_objects/objects_concept_subreports";
    }

    public void ReloadBaseTable()
    {
        m_DataTableChildren.Reload();
    }
    
    public String GetEntryName()
    {
        // The entry name is the parent tree node's text, so this node must be attached to a parent
        // when it is called.
        return GetJTreeNode().getParent().toString();
    }

    public String GetNodeIconId()
    {
        return "report/subreport/subreport.gif";
    }
    
    public String GetHeaderIconId()
    {
        return "report/subreport/subreport_l.gif";
    }
       
    protected boolean CanCopyNode()
    {
        return false;
    }

    protected boolean CanCutNode()
    {
        return false;
    }
    
    protected boolean CanPasteInNode()
    {
        return false;
    }
} // end of SubReportsCN

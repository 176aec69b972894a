/*
 * A console tree node for one report result. It shows the result's attributes in a "General" table
 * pane and offers a preview action in both the tree toolbar and the table popup. A double-click or
 * a properties request on the table opens an edit popup. FinishInitialisation builds the table,
 * whose Reload takes attribute metadata from the console and attribute values from the agent, and
 * turns each visible attribute into a row. The write-access check and the preview use iReportId,
 * the id given to the constructor, while the popup, the table and the preview also use
 * GetObjectId().
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.datatable.DataTableCollection;
import com.velrania.console.popup.ReportResultPopup;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.DateTools;
import com.velrania.console.utils.DynamicActions;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.ObjectTools;
import com.velrania.console.utils.ObjectTypeAttr;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.ReportTools;
import com.velrania.console.utils.WidgetLocale;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ListSelectionModel;

public class OneReportResultCN extends ConsoleNode implements ActionListener
{
    /** GUI Widgets */
    private ConsolePaneDataTable    tableParams;

    /** Member params */
    private Integer                 iReportId;

    /** Actions */
    private ActionItem              actionPreview;

    /**
     * Command string that actionPerformed compares against to start the preview; it is given to
     * the ActionItem built in the constructor.
     */
    public static final String      EVENT_PREVIEW = "event_preview";


    /**
   *  Class constructor
   *
   * @param  strName      node name
   * @param  iObjectId    database id of the associated report
   * @param  console
   */
    public OneReportResultCN(String strName, Integer iObjectId, ConsoleNodeServices console)
    {
        // The base constructor receives no object id, so the constructor's id is kept in iReportId
        // for EditProperties and the preview.
        super(strName, console, false);
        iReportId = iObjectId;

        /* Our toolbar actions */
        actionPreview = new ActionItem("_ACTION_VIEW_", "_TOOLTIP_VIEW_",
                "report/preview.gif", EVENT_PREVIEW, this, 0)
        {
            // Overrides the selection-based enabling so that preview stays enabled whatever the
            // selection is, including an empty one.
            public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex,
                    int cItemSelected)
            {
                this.setEnabled(true);
            }
        };
    }

    /**
     * Returns the online help topic of the node
     */
    public String GetOnlineHelpID()
    {
        return "fpac_objects/objects_concept_report_results";
    }


    /**
     * The same preview ActionItem is added to both the tree layer and the table-popup layer; any
     * other layer gets only what the base class returns.
     */
    public Vector GetActionLayer(int layer)
    {
        Vector actionV = super.GetActionLayer(layer);
        // The base class may return null, so the caller always receives a non-null Vector, even
        // when it has no entries.
        if(actionV == null)
            actionV = new Vector();
        /* Our actions */
        if(layer == DynamicActions.ZONE_JTREE_MISC)
        {
            /* Our toolbar actions */
            actionV.addElement(actionPreview);
        }
        else if(layer == DynamicActions.ZONE_TABLE_MISC)
        {
            /* Our popup actions */
            actionV.addElement(actionPreview);
        }

        return actionV;
    }


	/**
	 * Called to trigger a reloading of this nodes data beyond the dynamic duplication  from the parent relationset
	 */
    public void FinishInitialisation()
    {
        super.FinishInitialisation();

        // Held in a final local so the anonymous table's Reload can put it into the agent request;
        // the id is read once, at initialisation.
        final Integer objectIdF = GetObjectId();

        // An anonymous DataTableCollection that builds its rows itself in Reload and sends
        // double-clicks and properties requests to EditProperties.
        tableParams = new DataTableCollection( GetObjectId(),
                Handler.OBJECTTYPE_REPORT_RESULT, GetConsole(),
                "PersistencyAttributCN", true)
        {
            public void Reload()
            {
                AgentXmlProxy agentStub = GetConsole().GetAgentProxy();

                /* First the column names */
                RemoveAllRows();

                // Each attrV entry is a four-element Vector [name, type, readOnly, displayOrder];
                // the row loop reads it back by these indexes, so the order here must stay in step
                // with that loop.
                Vector attrV = new Vector();
                Vector objectTypeAttr = GetConsole().GetObjectTypeAttributes(
                        Handler.OBJECTTYPE_REPORT_RESULT);
                // When no metadata comes back, attrV stays empty, so the agent request below is
                // still made but no rows are added.
                if(objectTypeAttr != null)
                {
                    for (int i = 0; i < objectTypeAttr.size(); i++)
                    {
                        ObjectTypeAttr tempObjectTypeAttr = (ObjectTypeAttr)objectTypeAttr.elementAt(i);
                        String attrName = tempObjectTypeAttr.strName;
                        String attrType = tempObjectTypeAttr.strAttrType;
                        Vector attr = new Vector();
                        attr.add(attrName);
                        attr.add(attrType);
                        attr.add(tempObjectTypeAttr.fReadOnly);
                        attr.add(tempObjectTypeAttr.iDisplayOrder);
                        attrV.add(attr);
                    }
                }
                else
                    System.out.println("*** FAILED !! ************************");

                Hashtable hs = new Hashtable();
                hs.put(Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_REPORT_RESULT);
                hs.put(Handler.DB_PARAM_OBJECTID, objectIdF);

                // Asks the agent for this result's attribute values; on success, DB_PARAM_VALUES
                // holds Hashtables keyed by attribute name.
                if(agentStub.PerformAction(Handler.DB_ACTNAME_OBJECT_GETATTR, hs))
                {
                    Vector attrV1 = agentStub.GetFieldAsVector(Handler.DB_PARAM_VALUES);

                    if(attrV1 != null)
                    {
                        // Only the first Hashtable is read, and it serves as the name-to-value map
                        // for every attribute.
                        Hashtable h = (Hashtable)attrV1.elementAt(0);
                        Vector allrows = new Vector();
                        for (int i = 0; i < attrV.size(); i++)
                        {
                            Vector attr = (Vector)attrV.elementAt(i);
                            /* A display order of 0 hides the attribute */
                            if((((Integer)attr.elementAt(3)).intValue()) != 0)
                            {
                                String strName = (String)attr.elementAt(0);
                                String strType = (String)attr.elementAt(1);
                                Boolean fReadOnly = (Boolean)attr.elementAt(2);
                                String strValue = null;

                                // Each value is rendered by its type: string, text and enum values
                                // go through WidgetLocale, dates through DateTools, integers and
                                // doubles through toString, and a true bool becomes the
                                // "_MISC_YES_" text. A type outside this list leaves strValue
                                // null, and the row is still added.
                                if(strType.equals(Handler.ATTRTYPE_STRING)
                                        || strType.equals(Handler.ATTRTYPE_TEXT)
                                        || strType.equals(Handler.ATTRTYPE_ENUM))
                                {
                                    // The general name attribute is the exception among string
                                    // types: it is formatted by DateTools.FormatAs with a false
                                    // flag instead of being looked up in WidgetLocale.
                                    if(strName.equals(Handler.DB_ATTRNAME_GENERAL_NAME))
                                        strValue = DateTools.FormatAs((h.get(strName).toString()),
                                                GetConsole(), false);
                                    else
                                        strValue = WidgetLocale.Lookup((h.get(strName).toString()));
                                }
                                else if(strType.equals(Handler.ATTRTYPE_DATE))
                                    strValue = DateTools.FormatAs((h.get(strName).toString()),
                                            GetConsole());
                                else if(strType.equals(Handler.ATTRTYPE_INTEGER))
                                    strValue = (((Integer)h.get(strName)).toString());
                                else if(strType.equals(Handler.ATTRTYPE_DOUBLE))
                                    strValue = (((Double)h.get(strName)).toString());
                                else if(strType.equals(Handler.ATTRTYPE_BOOL))
                                    strValue = WidgetLocale.Lookup(((Boolean)h.get(strName)).booleanValue()
                                            ? "_MISC_YES_"
                                            : "_MISC_NO_");
                                else
                                    System.out.println("**** What the heck is this ???" + strType);

                                // Each row is [localized attribute name, display value, raw type
                                // string].
                                Vector newRow = new Vector();
                                newRow.add(WidgetLocale.Lookup(strName));
                                newRow.add(strValue);
                                newRow.add(strType);
                                allrows.add(newRow);
                            }
                        }
                        // All visible rows are added in a single call after the loop.
                        AddListRow(allrows);
                    }
                }
                else
                {
                    System.out.println("*** FAILED !! ************************");
                }
                // The table is hidden while the user's column preferences are applied, then shown
                // again.
                SetVisible(false);
                ApplyUserPrefsToCols();
                SetVisible(true);

                /* Need to let the table know that size and content has changed */
                PopulationChanged();
                hs = null;
            }

            // Double-clicks and properties requests both go through EditProperties, so both are
            // subject to the same write-access check.
            public void RowDoubleClicked(int selectedRow)
            {
                // Row was double clicked -> edit properties now
                OneReportResultCN.this.EditProperties();
            }
            public void PropertiesInvoked()
            {
                OneReportResultCN.this.EditProperties();
            }
        };
        AddPane(tableParams, "_TABNAME_GENERAL_");
    }

    /*
   * Edit Properties / OneReport page
   */
    public void EditProperties()
    {
        // Write access is checked against iReportId as a report object, not against the result;
        // when access is refused, an error dialog with the "_ERRORCODE_12_" text is shown instead.
        if(ObjectTools.CheckAdminAccess(iReportId, Handler.OBJECTTYPE_REPORT,
                GetConsole(), Handler.CAPOPERATION_WRITE))
        {
            // The popup is opened on this node's own object id.
            new ReportResultPopup(GetObjectId(), GetConsole()).show();
        }
        else
        {
            OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale
                    .Lookup("_MESSAGEBOXTITLE_ERROR_"),
                    WidgetLocale
                            .Lookup("_ERRORCODE_12_"), OptionPane.ERROR_MESSAGE);
        }
    }

	/**
	 * Our action has been selected
	 */
	public void actionPerformed(ActionEvent e) 
    {
        // Preview passes the report id, this result's type and id, the load-from-archive action
        // name, an empty string and "html"; any other command goes to the base class.
        if(e.getActionCommand().equals(EVENT_PREVIEW))
        {
            ReportTools.Preview(
                                iReportId,
                                Handler.OBJECTTYPE_REPORT_RESULT,
                                GetObjectId(),
                                GetConsole(),
                                Handler.DB_ACTNAME_REPORT_LOADFROMARCHIVE,
                                "",
                                "html");
        }
        else
            super.actionPerformed(e);
	}
    /**
     *  Returns the object type string equivalent to the node
     */
    public String GetObjectType()
    {
        return Handler.OBJECTTYPE_REPORT_RESULT;
    }
   
}

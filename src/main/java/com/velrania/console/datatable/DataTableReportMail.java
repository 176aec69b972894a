/*
 * Lists the mail objects linked to one report and lets an administrator add or edit them. Reload
 * asks the agent for the objects related to the report through the report-mail relation and fills
 * six visible columns plus a hidden id column. Adding a mail checks write access on the report,
 * then checks the current administrator's mail address and the SMTP server and port system
 * variables. Only then does it create an auto-named mail object, relate it to the report and
 * reload. The stored report type picks which MailPopup constructor is used, both when creating and
 * when editing.
 */
package com.velrania.console.datatable;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.popup.MailPopup;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.DynamicActions;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.ObjectTools;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.SystemVariable;
import com.velrania.console.utils.WidgetLocale;

import java.awt.event.ActionEvent;
import java.util.Hashtable;
import java.util.Vector;

/*!==============================================================

       Class:              public class DataTableReportMail

       Description:        Shows report mail list-management
                           interface for report objects.

==============================================================*/

public class DataTableReportMail extends DataTableSorting
{
    //-----------------------------------------------------------------------
    //  Function :   DataTableReportMail()
    //  Purpose  :   Constructor of <b>mail objects</b> (including <i>property view</i> for <i>fPropMode
    //  In       :   iReportId - the report id
    //  Out      :   none
    //-----------------------------------------------------------------------
    public DataTableReportMail(Integer   iReportId, ConsoleNodeServices console, String strPaneTitle, String strReportType, boolean fPropMode)
    {
        // The fPropMode flag goes straight to the superclass; this class reads the inherited
        // fIsFromPane when deciding whether to reload after an edit.
        super(null, console, strPaneTitle, fPropMode);

        this.iReportId = iReportId;
	// The report type is compared with Handler.STYLE_BASED: a match opens MailPopup with three
	// arguments, and any other value uses the four-argument form with an empty string.
	this.strReportType = strReportType;

        // The column order here must match the order in which Reload adds values to each row
        // vector; a mismatch would show data under the wrong headings.
        AddColumn(WidgetLocale.Lookup(Handler.DB_ATTRNAME_EXPORTFORMAT));
        AddColumn(WidgetLocale.Lookup(Handler.DB_PARAM_MAILRECIPIENT));
        AddColumn(WidgetLocale.Lookup(Handler.DB_PARAM_MAILCCRECIPIENT));
        AddColumn(WidgetLocale.Lookup(Handler.DB_PARAM_MAILBCCRECIPIENT));
        AddColumn(WidgetLocale.Lookup(Handler.DB_PARAM_MAILSUBJECT));
        // This column shows the localized Yes/No text that Reload derives from the integer
        // attachment flag, not the raw number.
        colAddAttachment = AddColumn(WidgetLocale.Lookup(Handler.DB_PARAM_MAILADDATTACHMENT));

        // The hidden column takes the seventh value of each row, the mail object id, which
        // GetRowObjectId and PropertiesInvoked read back.
        colMailId = AddHiddenColumn("");
    }

    /*!=====================================================================
        Purpose :   determines the  <b>online help id</b> for this panel; overriding {@link ConsolePaneDataTable#GetOnlineHelpID()}

        @return the <b>online help topic name</b> reflecting {@link DataTableReportMail} aspects

    ======================================================================*/
    public String GetOnlineHelpID()
    {
        return "fpac_objects/objects_topic_mail";
    }

    /*!=====================================================================
        Purpose :   determines the <b>administration actions</b> that can be done on this panel; overriding {@link com.velrania.console.utils.ConsoleTableModel#GetActionLayer(int)}

        @param nSelectedCount number of currently selected row(s); 0 for no selection within list
        @return the <b>action layer list</b> for this type of panel

    ======================================================================*/
    public Vector GetActionLayer(int nSelectedCount)
    {
        Vector vActions = new Vector();

        // The add-mail action is offered only when the argument equals
        // DynamicActions.ZONE_TABLE_MISC; for any other count an empty vector is returned.
        if (nSelectedCount == DynamicActions.ZONE_TABLE_MISC)
            vActions.add(new ActionItem("_ACTION_ADDMAIL_", "_TOOLTIP_ADDMAIL_", "report/mail_plus.gif", EVENT_ADD_MAIL, this, 1));

        return vActions;
    }

    /*!=====================================================================
        Purpose :   determines of current selection can be <b>cut</b> to clipboard; overriding {@link ConsoleDataTable#CanCutSelection()}

        @return <i>false</i> if selection is not cutable

    ======================================================================*/
    public boolean CanCutSelection()
    {
        return false;
    }

    //-----------------------------------------------------------------------
    //  Function :   Reload()
    //  Purpose  :   reloads the table-data
    //  In       :   none
    //  Out      :   none
    //-----------------------------------------------------------------------
    public void Reload()
    {
        AgentXmlProxy xpAgent = GetConsole().GetAgentProxy();
        // Rows are cleared before the request, so a failed agent call or a null value list leaves
        // an empty table rather than stale rows.
        RemoveAllRows();

	Hashtable xmlParams;
          
          xmlParams = new Hashtable();
          // The request names the report as the source object; together with the relation name it
          // asks for that report's related mail objects.
          xmlParams.put(Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_REPORT);
          xmlParams.put(Handler.DB_PARAM_OBJECTID, iReportId);

        xmlParams.put(Handler.DB_PARAM_RELNAME, Handler.DB_RELATION_REPORTMAILS);

        // When the action fails, no rows are added, but super.Reload still runs below.
        if (xpAgent.PerformAction(Handler.DB_ACTNAME_OBJECT_GETRELATEOBJECTS, xmlParams))
        {
            Vector vFields = xpAgent.GetFieldAsVector(Handler.DB_PARAM_VALUES);

            if (vFields != null)
            {
                Vector vRows = new Vector();

                for (int i = 0; i < vFields.size(); i++)
                {
                    Hashtable htParams   = (Hashtable)vFields.elementAt(i);

                    String    strExportFormat    =            (String)htParams.get(Handler.DB_PARAM_EXPORTFORMAT);
                    String    strRecipient =           (String)htParams.get(Handler.DB_PARAM_MAILRECIPIENT);
                    String    strCCRecipient     =           (String)htParams.get(Handler.DB_PARAM_MAILCCRECIPIENT);
                    String    strBCCRecipient     =          (String)htParams.get(Handler.DB_PARAM_MAILBCCRECIPIENT);
                    String    strSubject     =              (String)htParams.get(Handler.DB_PARAM_MAILSUBJECT);
                    // The attachment flag is read as an Integer; at the next step 0 shows "No" and
                    // any other value, such as 1, shows "Yes".
                    Integer   iAddAttachment      =           (Integer)htParams.get(Handler.DB_PARAM_MAILADDATTACHMENT);
                    Integer   iMailId  =    (Integer)htParams.get(Handler.DB_PARAM_OBJECTID);

                    Vector vRow = new Vector();
                    vRow.add(strExportFormat);
                    vRow.add(strRecipient);
                    vRow.add(strCCRecipient);
                    vRow.add(strBCCRecipient);
                    vRow.add(strSubject);
                    if (iAddAttachment.intValue() == 0)
                        vRow.add(WidgetLocale.Lookup("No"));
                    else
                        vRow.add(WidgetLocale.Lookup("Yes"));
                    // The id is added last so that it lands in the hidden column created last in
                    // the constructor.
                    vRow.add(iMailId);
                    vRows.add(vRow);
                }

                // All rows are collected first and handed over in one call after the loop.
                AddListRow(vRows);
            }
        }

        // The superclass reload runs after the rows are filled, on both the success and the
        // failure path.
        super.Reload();

        xmlParams = null;
    }

    /*!=====================================================================
        Purpose :   handles <b>properties</b> action for this panel; overriding {@link ConsoleDataTable#PropertiesInvoked}

    ======================================================================*/
    public void PropertiesInvoked()
    {
        // Access is checked as a write on the parent report, not on the mail object itself.
        if (ObjectTools.CheckAdminAccess(iReportId, Handler.OBJECTTYPE_REPORT, GetConsole(), Handler.CAPOPERATION_WRITE))
        {
            // Only the first selected row is edited; the selection vector holds Integer row
            // indexes, which are used to read the hidden mail id.
            Integer iSelRow = (Integer)GetSelectedRows().elementAt(0);
            Integer iMailId = (Integer)colMailId.GetAt(iSelRow);
	    if(strReportType.equals(Handler.STYLE_BASED))
  	    	(new MailPopup(GetConsole(), iMailId, true)).setVisible(true);
	    else
  	    	(new MailPopup(GetConsole(), iMailId, true, "")).setVisible(true);

            // The table reloads after the popup only when it was not opened from a pane.
            if (!fIsFromPane)
                Reload();
        }
        else
            OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_12_"), OptionPane.ERROR_MESSAGE);
    }

    //-----------------------------------------------------------------------
    //  Function :   actionPerformed()
    //  Purpose  :   event handling
    //  In       :   evt - the event
    //  Out      :   none
    //-----------------------------------------------------------------------
    public void actionPerformed(ActionEvent evt)
    {
        String strCmd = evt.getActionCommand();

        // add mail task invoked
        if(strCmd.equals(EVENT_ADD_MAIL))
        {
            if (ObjectTools.CheckAdminAccess(iReportId, Handler.OBJECTTYPE_REPORT, GetConsole(), Handler.CAPOPERATION_WRITE))
            {
                // The address starts empty, so if no address comes back the check below shows the
                // no-address message and stops.
                String strMailAddress = "";
                AgentXmlProxy xpAgent = GetConsole().GetAgentProxy();
                Hashtable xmlParams = new Hashtable();
                xmlParams.put(Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_ADMINISTRATOR);
                xmlParams.put(Handler.DB_PARAM_OBJECTID, GetConsole().GetCurrentUserId());
                if (xpAgent.PerformAction(Handler.DB_ACTNAME_OBJECT_GETATTR, xmlParams))
                {
                    Vector vFields = xpAgent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
                    if (vFields != null)
                    {
                        // Each returned entry overwrites the address, so the value from the last
                        // entry in the list is the one checked.
                        for (int i = 0; i < vFields.size(); i++)
                            strMailAddress = (String)((Hashtable)vFields.elementAt(i)).get(Handler.DB_ATTRNAME_ADMIN_MAILADDRESS);
                    }
                }
                xmlParams = null;

                // The three preconditions are checked in this order: admin mail address, SMTP
                // server, SMTP port; each failure shows its own message and returns before any
                // object is created.
                if (strMailAddress.equals(""))
                {
                    OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_MESSAGEBOX_MAIL_NOCURRENTADMINMAILADDRESS_"), OptionPane.ERROR_MESSAGE);
                    return;
                }

                // The server system variable is read as a string, and an empty value is treated as
                // not configured.
                String strMailServer = SystemVariable.GetSysVar(Handler.DB_SYSVAR_GROUP_MAIL, Handler.DB_SYSVAR_MAIL_SERVER).toString();

                if (strMailServer.equals(""))
                {
                    OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_MESSAGEBOX_MAIL_NOSMTPSERVER_"), OptionPane.ERROR_MESSAGE);
                    return;
                }

                // The port defaults to 0, and any exception while converting the variable is
                // swallowed. For example, a port that cannot be converted stays 0 and triggers the
                // no-port message below.
                Integer iMailPort = new Integer(0);
                try
                {
                    iMailPort = SystemVariable.GetSysVar(Handler.DB_SYSVAR_GROUP_MAIL, Handler.DB_SYSVAR_MAIL_PORT).toInteger();
                }
                catch (Exception e) {}

                if (iMailPort.intValue() == 0)
                {
                    OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_MESSAGEBOX_MAIL_NOSMTPPORT_"), OptionPane.ERROR_MESSAGE);
                    return;
                }
                
                // create mail skeleton
                Integer iMailId = ObjectTools.CreateAutoName("_DB_NEW_REPORTMAIL_", Handler.OBJECTTYPE_MAIL, GetConsole());

                // An id of 0 means the mail object was not created; nothing more happens and no
                // message is shown.
                if (iMailId.intValue() != 0)
                {
                    // relate mail to report
                    int iRet = ObjectTools.CreateRelation(iMailId, Handler.OBJECTTYPE_MAIL, Handler.OBJECTTYPE_REPORT, iReportId, Handler.DB_RELATION_REPORTMAILS, GetConsole());

                    // Only a relation result of 0 continues. Reload runs first so the new row is
                    // listed before any popup opens.
                    if (iRet == 0)
                    {
                        Reload();

                        // The popup opens only when the preference string is exactly "true". Here
                        // it is built with false as the last boolean, where PropertiesInvoked
                        // passes true.
                        if (GetConsole().GetPreference("OpenPropertiesAtObjectCreation").equals("true"))
			    if(strReportType.equals(Handler.STYLE_BASED))
		  	    	(new MailPopup(GetConsole(), iMailId, false)).setVisible(true);
			    else
		  	    	(new MailPopup(GetConsole(), iMailId, false, "")).setVisible(true);
                    }
                }
            }
            else
                OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_12_"), OptionPane.ERROR_MESSAGE);
        }
        else
            super.actionPerformed(evt);
    }
    
    /**
     * This only changes which popup form later edits and creations use; it does not reload the
     * table.
     */
    public void SetReportType(String strReportType)
    {
	    this.strReportType =strReportType;
    }
    
    /*!=====================================================================
        Purpose : <b>returns the object id</b> of an entry

        @return the <b>Object id</b>

    ======================================================================*/
    public Integer GetRowObjectId(int iRow)
    {
        // This returns the hidden-column value for the given row, that is, the id Reload stored
        // from the object id parameter.
        return (Integer)colMailId.GetAt(iRow);
    }

    /*!=====================================================================
        Purpose : <b>returns the object type</b> of an entry

        @return the <b>object type</b> String

    ======================================================================*/
    public String GetRowObjectType(int iRow) { return Handler.OBJECTTYPE_MAIL; }

    /*!=====================================================================
        Purpose : <b>returns the property key</b> of an entry

        @return the <b>property key</b> String

    ======================================================================*/
    public String GetPatchedConfirmationString(String strArg) { return Handler.OBJECTTYPE_MAIL; }

    /*  members */

    private String strReportType = Handler.STYLE_BASED;
    /**
     * The report id is sent with every agent request and used for every write-access check in this
     * class.
     */
    private Integer iReportId;

    /**
     * This is the hidden id column set in the constructor and read by GetRowObjectId and
     * PropertiesInvoked.
     */
    private DataColumn colMailId;
    /**
     * The attachment column field is assigned in the constructor.
     */
    private DataColumn colAddAttachment;

    // event names
    public static final String EVENT_ADD_MAIL = "event_add_mail";
}

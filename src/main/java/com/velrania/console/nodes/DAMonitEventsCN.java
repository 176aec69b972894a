/*
 * Shows the agent's monitored event-log entries in a paged, sortable table and opens an edit popup
 * for a chosen entry. FinishInitialisation builds an anonymous data table whose Reload fetches one
 * page through GetData. GetData sends the offset, the count and the current sort to the agent's
 * event-list action. It records the total line count and turns each returned record into a row of
 * mostly localized values. The visible columns are added in the same order in which row values are
 * built. A hidden entry-name column keeps the key that the edit popup needs, read both on
 * double-click and on the edit action.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.datatable.DataColumn;
import com.velrania.console.popup.ACMonitEventEntryPopup;
import com.velrania.console.popup.SelectCounterPopup;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.WidgetLocale;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

public class DAMonitEventsCN extends ConsoleNode implements ActionListener  {
    
    // MEMBERS
    // Tables
    private ConsolePaneDataTable tableEventsList;
    
    private DataColumn colMonitObj;
    private DataColumn colLogSource;
    private DataColumn colType;
    private DataColumn colEventId;
    private DataColumn colEnabled;
    private DataColumn colEntryName;
    
    private AgentXmlProxy clientAgent;
    
    
    
    // CONTRUCTORS
    public DAMonitEventsCN(ConsoleNodeServices consoleServices, AgentXmlProxy agent) {
        super(WidgetLocale.Lookup("_NODENAME_MONITORED_EVENTS_"), consoleServices, false);
        
        clientAgent = agent;
    }

  @Override
    public void FinishInitialisation() {
        super.FinishInitialisation();

        final ConsoleNode node = this;
        
        // The table is created with the console and a fixed key string. Its overrides below supply
        // the data and the double-click and edit behaviour.
        tableEventsList = new ConsolePaneDataTable(
                null, 
                GetConsole(),
                "Persistency.DAMonitEventsCN.tableMonitEventsList",
                true) {
            
            // No action layer is given for any row index.
            public Vector GetActionLayer(int index) {
                return null;
            }
            
            public void Reload() {
                // Rows are cleared, then one page is fetched starting at the current base row,
                // with entry names included so the hidden column is filled. For example, a base
                // index of 20 with 10 rows per page requests Offset 20 and Count 10.
                this.RemoveAllRows();
                this.AddListRow
                        (this.GetData
                                (new Integer(this.GetCurrentBaseRowIndex()), 
                                new Integer(this.GetRowCountPerPage()),
                                true));
                super.Reload();
            }
            
            public Vector GetData(Integer offset, Integer count, boolean addEntryName) {
                Hashtable dataHash;
                Vector dataVect;
                
                Vector returnList = new Vector();
                
                dataHash = new Hashtable();
                dataHash.put("Offset", offset);
                dataHash.put("Count", count);
                // The table's current sort attribute and order are passed through, so sorting is
                // done by the agent for each page request.
                dataHash.put("SortAttr", this.GetSortingInternalName());
                dataHash.put("SortOrder", this.GetSortingOrder());
                
                if(clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_NTEVENT_LIST, dataHash)) {
                    // The first element of "Total" is the full entry count that paging uses. When
                    // the field is absent, the previous total is kept.
                    dataVect = clientAgent.GetFieldAsVector("Total");
                    if (dataVect!= null) {
                        Integer iCount = (Integer)dataVect.elementAt(0);
                        tableEventsList.SetTotalLineCount(iCount);
                    }
                    dataVect = clientAgent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
                    if(dataVect != null) {
                        for(int i = 0; i < dataVect.size(); i++) {
                            Hashtable tmpHash = (Hashtable)dataVect.elementAt(i);
                            
                            // Each of these attributes is read with toString, so a record missing
                            // one of them throws a NullPointerException.
                            String entryName = tmpHash.get(Handler.AGTMOD_ATTRNAME_NTEVENT_ENTRYNAME).toString();
                            String monitObjName = tmpHash.get(Handler.AGTMOD_ATTRNAME_NTEVENT_MONITOBJNAME).toString();
                            String logSource = tmpHash.get(Handler.AGTMOD_ATTRNAME_NTEVENT_LOGSOURCE).toString();
                            String type = tmpHash.get(Handler.AGTMOD_ATTRNAME_NTEVENT_TYPE).toString();
                            Integer eventId = (Integer)tmpHash.get(Handler.AGTMOD_ATTRNAME_NTEVENT_EVENTID);
                            String status = tmpHash.get(Handler.AGTMOD_ATTRNAME_NTEVENT_STATUS).toString();
                            
                            
                            // Values are appended in column order: monitored object, log source,
                            // type, event id, status and, optionally, entry name.
                            Vector vect = new Vector();
                            vect.add(monitObjName);
                            
                            
                            // Only these four log-source values produce a localized cell for this
                            // column.
                            if(logSource.compareTo("Any") == 0) {
                                vect.add(WidgetLocale.Lookup("_DB_EVENTCATEGORY_ANY_"));
                            }
                            else if(logSource.compareTo("Application") == 0) {
                                vect.add(WidgetLocale.Lookup("_DB_EVENTCATEGORY_NTAPPLICATIONEVENT_"));
                            }
                            else if(logSource.compareTo("Security") == 0) {
                                vect.add(WidgetLocale.Lookup("_DB_EVENTCATEGORY_NTSECURITYEVENT_"));
                            }
                            else if(logSource.compareTo("System") == 0) {
                                vect.add(WidgetLocale.Lookup("_DB_EVENTCATEGORY_NTSYSTEMEVENT_"));
                            }
                            
                            // Only these six type values produce a localized severity cell for
                            // this column.
                            if(type.compareTo("Any") == 0) {
                                vect.add(WidgetLocale.Lookup("_DB_EVENTSEVERITY_ANY_"));
                            }
                            else if(type.compareTo("Information") == 0) {
                                vect.add(WidgetLocale.Lookup("_DB_EVENTSEVERITY_INFORMATION_"));
                            }
                            else if(type.compareTo("Warning") == 0) {
                                vect.add(WidgetLocale.Lookup("_DB_EVENTSEVERITY_WARNING_"));
                            }
                            else if(type.compareTo("Error") == 0) {
                                vect.add(WidgetLocale.Lookup("_DB_EVENTSEVERITY_ERROR_"));
                            }
                            else if(type.compareTo("AuditSuccess") == 0) {
                                vect.add(WidgetLocale.Lookup("_DB_EVENTSEVERITY_AUDITSUCCESS_"));
                            }
                            else if(type.compareTo("AuditFailure") == 0) {
                                vect.add(WidgetLocale.Lookup("_DB_EVENTSEVERITY_AUDITFAILURE_"));
                            }
                            
                            
                            vect.add(eventId);
                            // The raw status value is itself used as the localization key.
                            vect.add(WidgetLocale.Lookup(status));
                            
                            // Reload always passes true here; the flag decides whether the hidden
                            // entry-name cell is appended.
                            if(addEntryName) {
                                vect.add(entryName);
                            }
                            
                            returnList.add(vect);
                        }
                    }            
                }
                return returnList;
            }
            
            
            public void RowDoubleClicked(int iRow) {
                // The hidden column at the clicked row supplies the entry name that identifies the
                // entry to the popup.
                String entryName = (String)colEntryName.GetAt(iRow);
                
                new ACMonitEventEntryPopup(clientAgent, entryName, GetConsole()).setVisible(true);
            }
            
            // Editing is offered only when exactly one row is selected.
            public boolean CanEditSelection() {
                if(this.GetSelectedRows().size() == 1) {
                    return true;
                }
                else {
                    return false;
                }
            }
            
        };

        
        // This header text is looked up with the NTPERF monitored-object key, while the column is
        // bound to the NTEVENT attribute.
        colMonitObj = tableEventsList.AddColumn(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_NTPERF_MONITOBJNAME), Handler.AGTMOD_ATTRNAME_NTEVENT_MONITOBJNAME);
        colLogSource = tableEventsList.AddColumn(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_NTEVENT_LOGSOURCE), Handler.AGTMOD_ATTRNAME_NTEVENT_LOGSOURCE);
        colType = tableEventsList.AddColumn(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_NTEVENT_TYPE), Handler.AGTMOD_ATTRNAME_NTEVENT_TYPE);
        colEventId = tableEventsList.AddColumn(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_NTEVENT_EVENTID), Handler.AGTMOD_ATTRNAME_NTEVENT_EVENTID);
        colEnabled = tableEventsList.AddColumn(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_NTEVENT_STATUS), Handler.AGTMOD_ATTRNAME_NTEVENT_STATUS);
        // A hidden, unlabeled column that holds each row's entry name for the double-click and
        // edit handlers.
        colEntryName = tableEventsList.AddHiddenColumn((""));
        // Paging is set up after all the columns exist, and before the table is shown in its pane.
        tableEventsList.SetupPaging();
        this.AddPane(tableEventsList, "_TABNAME_LIST_");
        
    }
    
    
    
    // ACCESSORS
  @Override
    public String GetOnlineHelpID() {
        return "monitor/ref_windowsevents";

    }
    
  @Override
  public String GetNodeIconId() {
    return "device/directaccess/winevent.gif";
  }
  
  @Override
  public String GetHeaderIconId() {
    return "device/directaccess/winevent_l.gif";
  }
  
    public void actionPerformed(ActionEvent e) {
    // The edit command acts only while the events table is the selected table, and it opens the
    // entry of the first selected row.
    if (e.getActionCommand().equals("event_edit_properties")) {
        if(GetSelectedDataTable() == tableEventsList) {
            Integer iIdx = (Integer)tableEventsList.GetSelectedRows().elementAt(0);
            String entryName = (String)colEntryName.GetAt(iIdx);
            
            new ACMonitEventEntryPopup(clientAgent, entryName, GetConsole()).setVisible(true);
        }
    }
    else if(e.getActionCommand().equals(DAMonitEventsCN.EVENT_CHOOSE_EVENT)) {
        new SelectCounterPopup(clientAgent, GetConsole()).setVisible(true);   
    }
    else {
      // Any other command is handled by the base node.
      super.actionPerformed(e);
    }
  }
  
  static final public String EVENT_CHOOSE_EVENT = "event_choose_event";
}

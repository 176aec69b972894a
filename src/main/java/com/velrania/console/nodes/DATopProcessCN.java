/*
 * Lists the processes running on a managed device in a sortable table and lets the user run a
 * program, terminate selected processes and choose which process columns appear. The agent is
 * reached through AgentXmlProxy. At startup FinishInitialisation asks the agent which process
 * fields it can report, turns preferences into display flags for those fields and builds the table
 * columns from the flags. Each Reload asks the agent for the process list and builds one row per
 * process, appending values under the same flags and in the same order as the columns. A repeating
 * Swing timer reloads the table while auto refresh is on. The node starts that timer on reload and
 * on selection, and stops it on deselection. The settings popup edits the flags, then
 * DataTableFollowingSettings rebuilds the columns before reloading, so rows and columns stay
 * aligned.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.DataColumn;
import com.velrania.console.datatable.DataTableSorting;
import com.velrania.console.enums.OSFamily;
import com.velrania.console.popup.DAProcessPropertiesPopup;
import com.velrania.console.popup.DAProcessRunPopup;
import com.velrania.console.popup.DAProcessSettingsPopup;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.DeviceObjectAttr;
import com.velrania.console.utils.DynamicActions;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ListSelectionModel;

/**
 * Console tree node for the process view; it is its own ActionListener for the run, terminate and
 * settings actions it adds to the action layer.
 */
public class DATopProcessCN extends ConsoleNode implements ActionListener{
    
    
  
  
    
    /**
     * Reads three preferences once: the refresh delay, the auto refresh switch and the thread
     * display switch. Each must be present, because equals is called on the returned string and
     * new Integer parses the delay.
     */
    public DATopProcessCN(ConsoleNodeServices consoleNodeServices,AgentXmlProxy clientAgent, DeviceObjectAttr  deviceObjectAttr) {
        super (WidgetLocale.Lookup("_NODENAME_PROCESS_"),consoleNodeServices,false);
        this.iObjectId = deviceObjectAttr.ObjectID;
        this.clientAgent=clientAgent;
        this.consoleNodeServices=consoleNodeServices;
        this.deviceObjectAttr = deviceObjectAttr;
        // The delay is in seconds; GetTimer multiplies it by 1000, so a preference of "5" gives a
        // 5000 ms timer. A non-numeric value makes new Integer throw NumberFormatException.
        iRefreshDelay=new Integer(this.consoleNodeServices.GetPreference("DaProcessDelay"));
        // equals is case sensitive, so only the exact text "true" switches auto refresh on; "TRUE"
        // or "yes" leave it off.
        fRefreshProcessActivate=new Boolean((this.consoleNodeServices.GetPreference("DaProcessDisplayRefresh").equals("true"))?true:false);
        fDisplayThread=new Boolean((this.consoleNodeServices.GetPreference("DaProcessDisplayThread").equals("true"))?true:false);
       
        
       
              
    }
    
    
     // Get the id of the online help page
  public String GetOnlineHelpID() {
    return "remotemgr/con_process";
  }
    
    
    /**
     * Adds three actions (run, terminate, settings) only for the tree and table misc zones. Every
     * other zone gets the parent's list unchanged.
     */
    public Vector GetActionLayer(int id) {
    Vector vectorRet = super.GetActionLayer(id);
    // A null from the parent is replaced so this method never returns null.
    if (vectorRet==null) vectorRet=new Vector();
    if ((id == DynamicActions.ZONE_JTREE_MISC) ||   (id == DynamicActions.ZONE_TABLE_MISC)){ 
      
        
       
         // Run needs only the direct access manage capability; the current table selection plays
         // no part in enabling it.
         vectorRet.add(new ActionItem("_ACTION_RUN_PROCESS_",
                                   "_TOOLTIP_RUN_PROCESS_",
                                   "device/directaccess/run.gif",
                                   EVENT_RUN_PROGRAM,
                                   this,
                                   1) {
          public void SetEnabledAccordingToSelection(ListSelectionModel selModel,int iSelectedIndex,int cItemSelected) {
            setEnabled(CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_DIRECTACCESSMANAGE));
          }
        });
        
        
         // Terminate depends on the selection as well as the manage capability, through
         // CanTerminateProcess.
         vectorRet.add(new ActionItem("_ACTION_TERMINATE_PROCESS_",
                                   "_TOOLTIP_TERMINATE_PROCESS_",
                                   "device/directaccess/process_stop.gif",
                                   EVENT_TERMINATE_PROCESS,
                                   this,
                                   2) {
          public void SetEnabledAccordingToSelection(ListSelectionModel selModel,int iSelectedIndex,int cItemSelected) {
            // Both checks must pass. The capability check alone would allow terminate with no
            // selection or without a process id column.
            setEnabled(CanTerminateProcess() && CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_DIRECTACCESSMANAGE));
          }
        });
        
        // Settings, like run, is enabled purely by the manage capability.
        vectorRet.add(new ActionItem("_ACTION_SETTINGS_PROCESS_",
                                   "_TOOLTIP_SETTINGS_PROCESS_",
                                   "device/directaccess/process_configure.gif",
                                   EVENT_SETTINGS_PROCESS,
                                   this,
                                   1) {
          public void SetEnabledAccordingToSelection(ListSelectionModel selModel,int iSelectedIndex,int cItemSelected) {
            setEnabled(CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_DIRECTACCESSMANAGE));
          }
        });
      
  }
  return vectorRet;
  }
    
  
  
  /**
   * Order matters: the table is created first, then the agent is asked which fields it supports,
   * then InsertColumnInDataTable builds the columns on that table, and only then is the table
   * added as a pane. Without the read capability, or when the availability query fails, every flag
   * stays false. No column is created, so ProcessIdCol stays null and terminate stays disabled.
   */
  public void FinishInitialisation() {
  fObjectJustCreated=true;
    // Anonymous subclass so the table's own Reload, double-click and properties hooks talk to the
    // agent and to this node's popups.
    tableEntries=new DataTableSorting(null,GetConsole(),"Persistency.DATopProcessCN.tableEntries",true) {
      // The inner table has no action layer of its own
      public Vector GetActionLayer(int mi) {
        return null;
      }      
     
      // Clears every row first, so each reload shows a fresh snapshot instead of appending to the
      // last one.
      public void Reload() {
        RemoveAllRows();
        // Read the processes from the agent and add rows
        if (!CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_DIRECTACCESSREAD)) {
          // This right offer auto rights management on various view console
          // If the right is not offer in console, the function have herited the right set for Directory Access
          OptionPane.ShowMessageDialog(GetConsole(),WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),WidgetLocale.Lookup("_ERRORCODE_12_"), OptionPane.ERROR_MESSAGE);
        } else {
          Hashtable parameters = new Hashtable();
          // Passes the thread display flag to the agent with the list request, so the process list
          // it returns reflects that setting.
          parameters.put(Handler.AGTMOD_PARAM_COREUTILS_PROCESSADDTHREADS,DATopProcessCN.this.fDisplayThread);
          
          if (!clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_COREUTILS_LISTPROCESSES,parameters)){
              System.out.println("Action GetProcesses failed.");
          }

              // Each element is a Hashtable holding one process's fields, keyed by the agent
              // parameter names.
              Vector vProcess= clientAgent.GetFieldAsVector(Handler.AGTMOD_PARAM_COREUTILS_VALUES);
              if (vProcess!=null)
              {
                  Vector vEntries = new Vector();
                  for (int i=0;i<vProcess.size();i++)
                  {
                      Hashtable hashtable = (Hashtable)vProcess.elementAt(i);
                      String strName  = (String)hashtable.get(Handler.AGTMOD_PARAM_COREUTILS_PROCESSNAME);
                      String strId  = (String)hashtable.get(Handler.AGTMOD_PARAM_COREUTILS_PROCESSID);
                      String strOwner  = (String)hashtable.get(Handler.AGTMOD_PARAM_COREUTILS_PROCESSOWNER);
                      Integer iCurrentCpu  =(Integer)hashtable.get(Handler.AGTMOD_PARAM_COREUTILS_PROCESSCURRENTCPU);
                      String strTotalCpu  = (String)hashtable.get(Handler.AGTMOD_PARAM_COREUTILS_PROCESSTOTALCPU);
                      Integer iMemoryUsed  =(Integer)hashtable.get(Handler.AGTMOD_PARAM_COREUTILS_PROCESSMEMORYUSED);
                      Integer iMemoryVirtual  =(Integer)hashtable.get(Handler.AGTMOD_PARAM_COREUTILS_PROCESSMEMORYVIRTUAL);
                      Integer iThreadCount  =(Integer)hashtable.get(Handler.AGTMOD_PARAM_COREUTILS_PROCESSTHREADSCOUNT);
                      String strParent  = (String)hashtable.get(Handler.AGTMOD_PARAM_COREUTILS_PROCESSPARENTID);
                      String strPath  = (String)hashtable.get(Handler.AGTMOD_PARAM_COREUTILS_PROCESSPATH);
                      
                      // Values are appended under exactly the same flags and in exactly the same
                      // order as InsertColumnInDataTable adds columns, so position n in a row
                      // lines up with column n. Example: name and owner shown, id available but
                      // hidden: row is [name, owner, id] against columns Name, Owner, hidden Id.
                      Vector vData = new Vector();
                      if (fDisplayNameCol.booleanValue()) vData.add(strName);
                      if (fDisplayIdCol.booleanValue()) vData.add(strId);
                      if (fDisplayOwnerCol.booleanValue()) vData.add(strOwner);
                      if (fDisplayCurrentCpuCol.booleanValue()) vData.add(iCurrentCpu);
                      if (fDisplayCpuTimeCol.booleanValue()) vData.add(strTotalCpu);
                      if (fDisplayUsedMemoryCol.booleanValue()) vData.add(iMemoryUsed);
                      if (fDisplayVirtualMemoryCol.booleanValue()) vData.add(iMemoryVirtual);
                      if (fDisplayThreadsCount.booleanValue()) vData.add(iThreadCount);
                      if (fDisplayParentCol.booleanValue()) vData.add(strParent);
                      if (fDisplayPathCol.booleanValue()) vData.add(strPath);
                      // Mirrors the hidden id column, which InsertColumnInDataTable adds last.
                      // Dropping this line would leave that column without its value, and
                      // terminate would lose the ids.
                      if (!fDisplayIdCol.booleanValue() && fAvailableIdCol.booleanValue()) vData.add(strId);
                      
                      vEntries.add(vData);
                      
                      
                  }
                  // All rows are added in one call after the loop rather than one at a time.
                  AddListRow(vEntries);
              }
              else System.out.println("No processes to display");

        }
        // Call ancestor
        super.Reload();
        // Starts the shared timer when auto refresh is on. GetTimer creates the timer on first
        // use, with the delay held at that moment.
        if (DATopProcessCN.this.fRefreshProcessActivate.booleanValue())
                    DATopProcessCN.this.GetTimer().start();
      }
      
     
      
      
      // Double-clicking a row opens the same properties popup as the properties action, for that
      // row.
      public void RowDoubleClicked(int row) {
          
          ShowPopupProcess(row);
      }
      
    // Only the first selected row is shown; a null selection does nothing.
    public void PropertiesInvoked() {
          Vector selected=GetSelectedRows();
            if (selected==null)return;
          int idx=((Integer)selected.elementAt(0)).intValue();
          ShowPopupProcess(idx);
        }

      
    };

      
      // read the available columns from the agent
              
              if (!CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_DIRECTACCESSREAD)) {
                  // This right offer auto rights management on various view console
                  // If the right is not offer in console, the function have herited the right set for Directory Access
              } else {
                  
          
            // Asks the agent which process fields it can report. A false return or a non-zero
            // latest result both count as failure and leave every flag false.
            Hashtable parameters = new Hashtable();
            if (!clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_COREUTILS_INFOSPROCESSAVAILABLE,parameters) || clientAgent.GetLatestResult()!=0){
                System.out.println("Action get available column processes failed.");
            } else {
            // Each field name returns a vector whose first element is a Boolean telling whether
            // the agent supports that field. A field's display flag is read from its preference
            // only when it is supported, so a column the agent cannot fill is never displayed.
            Boolean bCheck=(Boolean)(clientAgent.GetFieldAsVector(Handler.AGTMOD_PARAM_COREUTILS_PROCESSNAME)).elementAt(0);
            if (bCheck.booleanValue())
            {
                fAvailableNameCol=new Boolean(true);
                fDisplayNameCol=new Boolean((consoleNodeServices.GetPreference("DaProcessName").equals("true"))?true:false);
            }
            bCheck=(Boolean)(clientAgent.GetFieldAsVector(Handler.AGTMOD_PARAM_COREUTILS_PROCESSID)).elementAt(0);
            if (bCheck.booleanValue()){
                fAvailableIdCol=new Boolean(true);
                fDisplayIdCol=new Boolean((consoleNodeServices.GetPreference("DaProcessID").equals("true"))?true:false);
            }
            bCheck=(Boolean)(clientAgent.GetFieldAsVector(Handler.AGTMOD_PARAM_COREUTILS_PROCESSOWNER)).elementAt(0);
            if (bCheck.booleanValue())
            {
                fAvailableOwnerCol=new Boolean(true);
                fDisplayOwnerCol=new Boolean((consoleNodeServices.GetPreference("DaProcessOwner").equals("true"))?true:false);
            }
            bCheck=(Boolean)(clientAgent.GetFieldAsVector(Handler.AGTMOD_PARAM_COREUTILS_PROCESSCURRENTCPU)).elementAt(0);
            if (bCheck.booleanValue())
            {
            
                fAvailableCurrentCpuCol=new Boolean(true);
                fDisplayCurrentCpuCol=new Boolean((consoleNodeServices.GetPreference("DaProcessCPU").equals("true"))?true:false);
            }
            bCheck=(Boolean)(clientAgent.GetFieldAsVector(Handler.AGTMOD_PARAM_COREUTILS_PROCESSTOTALCPU)).elementAt(0);
            if (bCheck.booleanValue()){
                fAvailableCpuTimeCol=new Boolean(true);
                fDisplayCpuTimeCol=new Boolean((consoleNodeServices.GetPreference("DaProcessCPUTotal").equals("true"))?true:false);
            }
            bCheck=(Boolean)(clientAgent.GetFieldAsVector(Handler.AGTMOD_PARAM_COREUTILS_PROCESSMEMORYUSED)).elementAt(0);
            if (bCheck.booleanValue())
            {
                fAvailableUsedMemoryCol=new Boolean(true);
                fDisplayUsedMemoryCol=new Boolean((consoleNodeServices.GetPreference("DaProcessMemoryUsed").equals("true"))?true:false);
            }
             bCheck=(Boolean)(clientAgent.GetFieldAsVector(Handler.AGTMOD_PARAM_COREUTILS_PROCESSMEMORYVIRTUAL)).elementAt(0);
             if (bCheck.booleanValue())
             {
                fAvailableVirtualMemoryCol=new Boolean(true);
                fDisplayVirtualMemoryCol=new Boolean((consoleNodeServices.GetPreference("DaProcessMemoryVirtual").equals("true"))?true:false);
            }
           bCheck=(Boolean)(clientAgent.GetFieldAsVector(Handler.AGTMOD_PARAM_COREUTILS_PROCESSTHREADSCOUNT)).elementAt(0);
           if (bCheck.booleanValue())
           {
                fAvailableThreadsCount=new Boolean(true);
                fDisplayThreadsCount=new Boolean((consoleNodeServices.GetPreference("DaProcessThreadCount").equals("true"))?true:false);
            }
           bCheck=(Boolean)(clientAgent.GetFieldAsVector(Handler.AGTMOD_PARAM_COREUTILS_PROCESSPARENTID)).elementAt(0);
           if (bCheck.booleanValue())
           {
                fAvailableParentCol=new Boolean(true);
                fDisplayParentCol=new Boolean((consoleNodeServices.GetPreference("DaProcessParentID").equals("true"))?true:false);
           }
            bCheck=(Boolean)(clientAgent.GetFieldAsVector(Handler.AGTMOD_PARAM_COREUTILS_PROCESSPATH)).elementAt(0);
            if (bCheck.booleanValue())
            {
                fAvailablePathCol=new Boolean(true);
                fDisplayPathCol=new Boolean((consoleNodeServices.GetPreference("DaProcessPath").equals("true"))?true:false);
            }            
            }
        
        
        // add columns from the user preferences
        InsertColumnInDataTable();
       }
      
     
      
       
    // The pane is added in every case, even when no columns were built.
    AddPane(tableEntries,null);
  }
  
  // Reload
  public void Reload() {
    // Node reload delegates to the table, whose Reload does the agent call.
    tableEntries.Reload();
  }
  // Rebuild the table columns from the display flags
  private void InsertColumnInDataTable() {
      // Clears all columns, then re-adds them in a fixed order: name, id, owner, current CPU, CPU
      // time, used memory, virtual memory, threads, parent, path. The row builder in Reload relies
      // on this order. Fields of columns whose flag is off are not reset, except ProcessIdCol;
      // readers check the same display flags before using them.
      tableEntries.RemoveAllColumns();
      if (fDisplayNameCol.booleanValue()) ProcessNameCol = tableEntries.AddColumn(WidgetLocale.Lookup(_COLNAME_NAME_));
      if (fDisplayIdCol.booleanValue())ProcessIdCol = tableEntries.AddColumn(WidgetLocale.Lookup(_COLNAME_ID_));
      if (fDisplayOwnerCol.booleanValue())ProcessOwnerCol = tableEntries.AddColumn(WidgetLocale.Lookup(_COLNAME_OWNER_));
      if (fDisplayCurrentCpuCol.booleanValue())ProcessCurrentCpuCol = tableEntries.AddColumn(WidgetLocale.Lookup(_COLNAME_CURRENT_CPU_));
      if (fDisplayCpuTimeCol.booleanValue())ProcessCpuTimeCol = tableEntries.AddColumn(WidgetLocale.Lookup(_COLNAME_CPU_TIME_));
      if (fDisplayUsedMemoryCol.booleanValue())ProcessUsedMemoryCol = tableEntries.AddColumn(WidgetLocale.Lookup(_COLNAME_MEMORYUSED_));
      if (fDisplayVirtualMemoryCol.booleanValue())ProcessVirtualMemoryCol = tableEntries.AddColumn(WidgetLocale.Lookup(_COLNAME_MEMORYVIRTUAL_));
      if (fDisplayThreadsCount.booleanValue()) ProcessThreadsCount = tableEntries.AddColumn(WidgetLocale.Lookup(_COLNAME_THREAD_));
       if (fDisplayParentCol.booleanValue())ProcessParentCol = tableEntries.AddColumn(WidgetLocale.Lookup(_COLNAME_PARENT_));
      if (fDisplayPathCol.booleanValue()) ProcessPathCol = tableEntries.AddColumn(WidgetLocale.Lookup(_COLNAME_PATH_));
      // An id column not shown is kept hidden, last, so terminate can still send the ids
      if (!fDisplayIdCol.booleanValue()) ProcessIdCol = fAvailableIdCol.booleanValue() ? tableEntries.AddHiddenColumn(WidgetLocale.Lookup(_COLNAME_ID_)) : null;
  };
  
  
  
  
  
  /**
   * Builds the input for the properties popup. Each attribute is a vector [label, type name,
   * Boolean true, position], with the large icon at position 0 and one entry per displayed column
   * numbered from 1 in column order. The values hashtable is keyed by the same labels. Example:
   * name and path displayed gives icon 0, Name 1, Path 2. The hidden id column is never included,
   * and the manage capability is passed to the popup.
   */
  private void ShowPopupProcess(int rowSelected) {
      Hashtable hashTable = new Hashtable();
          Vector vectorAttributes = new Vector();
          Vector vectorAttribute = new Vector();
          vectorAttribute.add(new String("_DB_ATTR_LARGEICON_"));
          vectorAttribute.add(new String("String"));
          vectorAttribute.add(new Boolean(true));
          vectorAttribute.add(new Integer(0));
          vectorAttributes.add(vectorAttribute);
          // The icon value is keyed by the raw attribute key, not a localized label, matching the
          // first attribute's label.
          hashTable.put("_DB_ATTR_LARGEICON_",GetHeaderIconId());
          // Running position; incremented after each displayed column, so positions stay
          // consecutive whatever columns are hidden.
          int index=1;
          if (fDisplayNameCol.booleanValue()){
              // Name
              vectorAttribute = new Vector();
              vectorAttribute.add(new String(WidgetLocale.Lookup(_COLNAME_NAME_)));
              vectorAttribute.add(new String("String"));
              vectorAttribute.add(new Boolean(true));
              vectorAttribute.add(new Integer(index));
              vectorAttributes.add(vectorAttribute);
              // rowSelected is the table row index, and each column returns that row's value
              // through GetAt.
              hashTable.put(WidgetLocale.Lookup(_COLNAME_NAME_),ProcessNameCol.GetAt(rowSelected));
              index++;
          }
              
          if (fDisplayIdCol.booleanValue()){
           // Id
              vectorAttribute = new Vector();
              vectorAttribute.add(new String(WidgetLocale.Lookup(_COLNAME_ID_)));
              vectorAttribute.add(new String("Integer"));
              vectorAttribute.add(new Boolean(true));
              vectorAttribute.add(new Integer(index));
              vectorAttributes.add(vectorAttribute);
              hashTable.put(WidgetLocale.Lookup(_COLNAME_ID_),ProcessIdCol.GetAt(rowSelected));
              index++;
          }
              
          if (fDisplayOwnerCol.booleanValue()){
              // Owner
              vectorAttribute = new Vector();
              vectorAttribute.add(new String(WidgetLocale.Lookup(_COLNAME_OWNER_)));
              vectorAttribute.add(new String("String"));
              vectorAttribute.add(new Boolean(true));
              vectorAttribute.add(new Integer(index));
              vectorAttributes.add(vectorAttribute);
              hashTable.put(WidgetLocale.Lookup(_COLNAME_OWNER_),ProcessOwnerCol.GetAt(rowSelected));
              index++;
          }
              
          if (fDisplayCurrentCpuCol.booleanValue()){
              // Current cpu
              vectorAttribute = new Vector();
              vectorAttribute.add(new String(WidgetLocale.Lookup(_COLNAME_CURRENT_CPU_)));
              vectorAttribute.add(new String("Integer"));
              vectorAttribute.add(new Boolean(true));
              vectorAttribute.add(new Integer(index));
              vectorAttributes.add(vectorAttribute);
              hashTable.put(WidgetLocale.Lookup(_COLNAME_CURRENT_CPU_),ProcessCurrentCpuCol.GetAt(rowSelected));
              index++;
          }
              
          if (fDisplayCpuTimeCol.booleanValue()){
              // Cpu total
              vectorAttribute = new Vector();
              vectorAttribute.add(new String(WidgetLocale.Lookup(_COLNAME_CPU_TIME_)));
              vectorAttribute.add(new String("Integer"));
              vectorAttribute.add(new Boolean(true));
              vectorAttribute.add(new Integer(index));
              vectorAttributes.add(vectorAttribute);
              hashTable.put(WidgetLocale.Lookup(_COLNAME_CPU_TIME_),ProcessCpuTimeCol.GetAt(rowSelected));
              index++;
          }
              
          if (fDisplayUsedMemoryCol.booleanValue()){
              // Memory used
              vectorAttribute = new Vector();
              vectorAttribute.add(new String(WidgetLocale.Lookup(_COLNAME_MEMORYUSED_)));
              vectorAttribute.add(new String("Integer"));
              vectorAttribute.add(new Boolean(true));
              vectorAttribute.add(new Integer(index));
              vectorAttributes.add(vectorAttribute);
              hashTable.put(WidgetLocale.Lookup(_COLNAME_MEMORYUSED_),ProcessUsedMemoryCol.GetAt(rowSelected));
              index++;
          }    
          if (fDisplayVirtualMemoryCol.booleanValue()){
              // Memory virtual
              vectorAttribute = new Vector();
              vectorAttribute.add(new String(WidgetLocale.Lookup(_COLNAME_MEMORYVIRTUAL_)));
              vectorAttribute.add(new String("Integer"));
              vectorAttribute.add(new Boolean(true));
              vectorAttribute.add(new Integer(index));
              vectorAttributes.add(vectorAttribute);
              hashTable.put(WidgetLocale.Lookup(_COLNAME_MEMORYVIRTUAL_),ProcessVirtualMemoryCol.GetAt(rowSelected));
              index++;
          }     
          if (fDisplayThreadsCount.booleanValue()){
              // ThreadsCount
              vectorAttribute = new Vector();
              vectorAttribute.add(new String(WidgetLocale.Lookup(_COLNAME_THREAD_)));
              vectorAttribute.add(new String("Integer"));
              vectorAttribute.add(new Boolean(true));
              vectorAttribute.add(new Integer(index));
              vectorAttributes.add(vectorAttribute);
              hashTable.put(WidgetLocale.Lookup(_COLNAME_THREAD_),ProcessThreadsCount.GetAt(rowSelected));
              index++;
          }         
          if (fDisplayParentCol.booleanValue())
          {
              // Parent ID
              vectorAttribute = new Vector();
              vectorAttribute.add(new String(WidgetLocale.Lookup(_COLNAME_PARENT_)));
              vectorAttribute.add(new String("Integer"));
              vectorAttribute.add(new Boolean(true));
              vectorAttribute.add(new Integer(index));
              vectorAttributes.add(vectorAttribute);
              hashTable.put(WidgetLocale.Lookup(_COLNAME_PARENT_),ProcessParentCol.GetAt(rowSelected));
              index++;
          }     
          if (fDisplayPathCol.booleanValue()){
              // Path
              vectorAttribute = new Vector();
              vectorAttribute.add(new String(WidgetLocale.Lookup(_COLNAME_PATH_)));
              vectorAttribute.add(new String("String"));
              vectorAttribute.add(new Boolean(true));
              vectorAttribute.add(new Integer(index));
              vectorAttributes.add(vectorAttribute);
              hashTable.put(WidgetLocale.Lookup(_COLNAME_PATH_),ProcessPathCol.GetAt(rowSelected));
          }            
          
          // The popup takes a vector of value rows; here it holds just the one hashtable for the
          // selected process.
          Vector vectorValues=new Vector();
          vectorValues.add(hashTable);
          
          DAProcessPropertiesPopup propertiesPopup=new DAProcessPropertiesPopup(clientAgent,vectorAttributes,vectorValues,consoleNodeServices,CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_DIRECTACCESSMANAGE));
          propertiesPopup.setVisible(true);
      
  }
  
  
        /**
         * Dispatches on the command strings given to the ActionItems in GetActionLayer; any other
         * command goes to the parent.
         */
        public void actionPerformed(ActionEvent actionEvent){
            if (actionEvent.getActionCommand().equals(EVENT_TERMINATE_PROCESS)) TerminateProcess();
            else if (actionEvent.getActionCommand().equals(EVENT_SETTINGS_PROCESS)) ShowPopUpSettings();
            else if (actionEvent.getActionCommand().equals(EVENT_RUN_PROGRAM)) ShowPopUpRunProgram();
            else super.actionPerformed(actionEvent);
        }
        
        
          /**
           * Opens the run-program popup with the agent proxy and this node.
           */
          private void ShowPopUpRunProgram() {
              DAProcessRunPopup runPopup= new DAProcessRunPopup(clientAgent,consoleNodeServices,this);
              runPopup.setVisible(true);
          }
    
    
  
  /**
   * Builds the settings popup input. It holds an icon, the auto refresh switch, the refresh delay,
   * a thread display switch for Linux devices only, then one boolean per column the agent
   * supports, whether or not it is displayed. Positions come from iElementSetting, reset to 0 and
   * post-incremented. Example on Linux with only name and id supported: icon 0, refresh 1, delay
   * 2, threads 3, name 4, id 5; on other systems name is 3 and id 4.
   */
  private void ShowPopUpSettings() {
      iElementSetting=0;
      Hashtable valuesHashTable=new Hashtable();
      Vector attributes=new Vector();
      Vector attribute = new Vector();
      Vector vValues=new Vector();

      // This attribute vector uses the ATTRTYPE constants for its type, where ShowPopupProcess
      // writes type names as literal strings.
      attribute.add("_DB_ATTR_LARGEICON_");
      attribute.add(Handler.ATTRTYPE_STRING);
      attribute.add(new Boolean(true));
      attribute.add(new Integer(iElementSetting++));
      attributes.add(attribute);
      Vector name = new Vector();
      valuesHashTable.put("_DB_ATTR_LARGEICON_","device/directaccess/process_configure.gif");
      
      name.add(WidgetLocale.Lookup(_POPUP_PROCESSSETTINGSACTIVEREFRESH_NOTE_));
      name.add(Handler.ATTRTYPE_BOOL);
      name.add(new Boolean(false));
      name.add(new Integer(iElementSetting++));
      attributes.add(name);
      // The values are the node's current Boolean and Integer fields, so the popup starts from the
      // live settings.
      valuesHashTable.put(WidgetLocale.Lookup(_POPUP_PROCESSSETTINGSACTIVEREFRESH_NOTE_),fRefreshProcessActivate);
      
      name=new Vector();
      name.add(WidgetLocale.Lookup(_POPUP_PROCESSETTINGSREFRESHDELAY_NOTE_));
      name.add(Handler.ATTRTYPE_INTEGER);
      name.add(new Boolean(false));
      name.add(new Integer(iElementSetting++));
      attributes.add(name);
      // Each block fills the current vector, adds it to the list, then starts a fresh one for the
      // next block. Here the fresh vector is created before the value is stored, with the same
      // effect.
      name=new Vector();
      valuesHashTable.put(WidgetLocale.Lookup(_POPUP_PROCESSETTINGSREFRESHDELAY_NOTE_),iRefreshDelay);
      
      // The thread display option is offered only when the device's OS family is Linux.
      if (deviceObjectAttr.GetOSFamily()==OSFamily.LINUX)
      {
          name.add(WidgetLocale.Lookup(_POPUP_PROCESSSETTINGSDISPLAYTHREADS_NOTE_));
          name.add(Handler.ATTRTYPE_BOOL);
          name.add(new Boolean(false));
          name.add(new Integer(iElementSetting++));
          attributes.add(name);
          name=new Vector();
          valuesHashTable.put(WidgetLocale.Lookup(_POPUP_PROCESSSETTINGSDISPLAYTHREADS_NOTE_),fDisplayThread);

      }
      // Column toggles depend on the availability flags, so a column the agent cannot report is
      // never offered.
      if (fAvailableNameCol.booleanValue())
      {
          name.add(WidgetLocale.Lookup(_COLNAME_NAME_));
          name.add(Handler.ATTRTYPE_BOOL);
          name.add(new Boolean(false));
          name.add(new Integer(iElementSetting++));
          attributes.add(name);
          name=new Vector();

          valuesHashTable.put(WidgetLocale.Lookup(_COLNAME_NAME_),fDisplayNameCol);
      }
      if (fAvailableIdCol.booleanValue())
      {
          name.add(WidgetLocale.Lookup(_COLNAME_ID_));
          name.add(Handler.ATTRTYPE_BOOL);
          name.add(new Boolean(false));
          name.add(new Integer(iElementSetting++));
          attributes.add(name);
          name=new Vector();

          valuesHashTable.put(WidgetLocale.Lookup(_COLNAME_ID_),fDisplayIdCol);
      }
      if (fAvailableOwnerCol.booleanValue())
      {
          name.add(WidgetLocale.Lookup(_COLNAME_OWNER_));
          name.add(Handler.ATTRTYPE_BOOL);
          name.add(new Boolean(false));
          name.add(new Integer(iElementSetting++));
          attributes.add(name);
          name=new Vector();

          valuesHashTable.put(WidgetLocale.Lookup(_COLNAME_OWNER_),fDisplayOwnerCol);
      }
      if (fAvailableCurrentCpuCol.booleanValue())
      {
          name.add(WidgetLocale.Lookup(_COLNAME_CURRENT_CPU_));
          name.add(Handler.ATTRTYPE_BOOL);
          name.add(new Boolean(false));
          name.add(new Integer(iElementSetting++));
          attributes.add(name);
          name=new Vector();

          valuesHashTable.put(WidgetLocale.Lookup(_COLNAME_CURRENT_CPU_),fDisplayCurrentCpuCol);
      }
      if (fAvailableCpuTimeCol.booleanValue())
      {
          name.add(WidgetLocale.Lookup(_COLNAME_CPU_TIME_));
          name.add(Handler.ATTRTYPE_BOOL);
          name.add(new Boolean(false));
          name.add(new Integer(iElementSetting++));
          attributes.add(name);
          name=new Vector();

          valuesHashTable.put(WidgetLocale.Lookup(_COLNAME_CPU_TIME_),fDisplayCpuTimeCol);
      }
      if (fAvailableUsedMemoryCol.booleanValue())
      {
          name.add(WidgetLocale.Lookup(_COLNAME_MEMORYUSED_));
          name.add(Handler.ATTRTYPE_BOOL);
          name.add(new Boolean(false));
          name.add(new Integer(iElementSetting++));
          attributes.add(name);
          name=new Vector();

          valuesHashTable.put(WidgetLocale.Lookup(_COLNAME_MEMORYUSED_),fDisplayUsedMemoryCol);
      }
      if (fAvailableVirtualMemoryCol.booleanValue())
      {
          name.add(WidgetLocale.Lookup(_COLNAME_MEMORYVIRTUAL_));
          name.add(Handler.ATTRTYPE_BOOL);
          name.add(new Boolean(false));
          name.add(new Integer(iElementSetting++));
          attributes.add(name);
          name=new Vector();

          valuesHashTable.put(WidgetLocale.Lookup(_COLNAME_MEMORYVIRTUAL_),fDisplayVirtualMemoryCol);
      }
      if (fAvailableThreadsCount.booleanValue())
      {
          name.add(WidgetLocale.Lookup(_COLNAME_THREAD_));
          name.add(Handler.ATTRTYPE_BOOL);
          name.add(new Boolean(false));
          name.add(new Integer(iElementSetting++));
          attributes.add(name);
          name=new Vector();

          valuesHashTable.put(WidgetLocale.Lookup(_COLNAME_THREAD_),fDisplayThreadsCount);
      }
      if (fAvailableParentCol.booleanValue())
      {
          name.add(WidgetLocale.Lookup(_COLNAME_PARENT_));
          name.add(Handler.ATTRTYPE_BOOL);
          name.add(new Boolean(false));
          name.add(new Integer(iElementSetting++));
          attributes.add(name);
          name=new Vector();

          valuesHashTable.put(WidgetLocale.Lookup(_COLNAME_PARENT_),fDisplayParentCol);
      }
       if (fAvailablePathCol.booleanValue())
       {
          name.add(WidgetLocale.Lookup(_COLNAME_PATH_));
          name.add(Handler.ATTRTYPE_BOOL);
          name.add(new Boolean(false));
          name.add(new Integer(iElementSetting++));
          attributes.add(name);
          
          name=new Vector();
          valuesHashTable.put(WidgetLocale.Lookup(_COLNAME_PATH_),fDisplayPathCol);
       }
      
       vValues.add(valuesHashTable);
       
       // The popup receives this node, whose display, refresh and delay fields are public.
       DAProcessSettingsPopup popup=new DAProcessSettingsPopup(this,attributes,vValues,GetConsole());
       popup.setVisible(true);
       // The close code is read right after setVisible returns.
       int actionPopUp=popup.GetHowClosed();
       // Only a close code of 1 applies the settings by rebuilding the table; any other code
       // leaves the columns and rows as they were.
       if (1==actionPopUp)
       {
           DataTableFollowingSettings();
            
       }
      
      
      
  }
  
  
  /**
   * Public so it can also be called from outside this class after the flags change.
   */
  public void DataTableFollowingSettings()
  {
     
     // Columns must be rebuilt before reloading. Reload appends values by the new flags, so
     // reloading first would put them into the old columns in the wrong positions.
     InsertColumnInDataTable();
     tableEntries.Reload();
     
      
      
      
      
  }
  
  
  
  
  
 /**
  * Returns true when at least one selected row's name contains neither "mtxagent.exe" nor
  * "mtxproxy.exe". The names are compared in lower case, so the match ignores case. An empty
  * selection returns false. Without an id column (the agent reports no ids) it returns false, as
  * no id can be sent.
  * When the name column was never created, the check cannot be made and terminate is allowed.
  */
 private boolean CanTerminateProcess() {
     if (ProcessIdCol==null) return false;
     // Check parameters could be null if node creating where table isn't created
     if (ProcessNameCol==null) return true;
     
    // Returns true at the first selected row whose name contains neither excluded name. Example:
    // selecting one excluded row gives false, while adding any other row gives true.
    Vector vSelectedRow= tableEntries.GetSelectedRows();
    for (int i=0;i<vSelectedRow.size();i++)
    {
                int idx=((Integer)vSelectedRow.get(i)).intValue();
                String strName=(String)ProcessNameCol.GetAt(idx);
                strName=strName.toLowerCase();
                if (strName.indexOf("mtxagent.exe")==-1 && strName.indexOf("mtxproxy.exe")==-1 ) return true;
    }
    return false;
     
  }
  /**
   * Asks for confirmation, then sends the ids of every selected row in one terminate action. That
   * includes any row with an excluded name when it is selected together with others. ProcessIdCol
   * is non-null here because the action is enabled only when CanTerminateProcess passes. A zero
   * result reloads the table; a non-zero result shows an error; a false return from PerformAction
   * shows nothing.
   */
  private void TerminateProcess() {
      
      if (OptionPane.ShowConfirmDialog(consoleNodeServices,WidgetLocale.Lookup("_MESSAGEBOXTITLE_CONFIRMATION_"),WidgetLocale.Lookup("_MESSAGEBOX_PROCESS_TERMINATE_"),OptionPane.QUESTION_MESSAGE)== OptionPane.YES_OPTION) 
      {
          Vector vSelectedRow= tableEntries.GetSelectedRows();
          Hashtable parameters = new Hashtable();
          Vector vProcessId=new Vector();
          for (int i=0;i<vSelectedRow.size();i++)
          {
                      Integer iPos=(Integer)vSelectedRow.elementAt(i);
                      // The id comes from the id column whether it is displayed or hidden, so
                      // termination works with the id column switched off.
                      vProcessId.add(ProcessIdCol.GetAt(iPos.intValue()));
          }
          // All ids go to the agent as one vector under the process id parameter.
          parameters.put(Handler.AGTMOD_PARAM_COREUTILS_PROCESSID,vProcessId);
          if (clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_COREUTILS_TERMINATEPROCESS,parameters))
          {
              if (clientAgent.GetLatestResult()==0)
                    tableEntries.Reload();
             else   OptionPane.ShowMessageDialog(consoleNodeServices,WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),WidgetLocale.Lookup("_ERROR_PROCESS_TERMINATE_"),OptionPane.ERROR_MESSAGE); 
          }
      }
      
      
      
      
      
  }
  
  /**
   * Stops polling while the node is not shown. The timer is touched only if it was ever created
   * and auto refresh is on.
   */
  public void NodeDeselected() {
      if ((timerUpdateProcess!=null) && (fRefreshProcessActivate.booleanValue()))
                    timerUpdateProcess.stop();
      super.NodeDeselected();
  }
  
  
  /**
   * Restarts polling when the node is shown again, under the same two conditions as deselection.
   */
  public Component NodeSelected() {
       if ((timerUpdateProcess!=null) && (fRefreshProcessActivate.booleanValue()))
                    timerUpdateProcess.start();
       return super.NodeSelected();
      
  }
  
   /**
    * Repeating Swing timer that reloads the process table on each tick, on the event dispatch
    * thread. Coalescing merges queued ticks into one when a reload runs longer than the delay.
    */
   public class TimerUpdateProcess extends javax.swing.Timer implements java.awt.event.ActionListener {

    public TimerUpdateProcess(int iDelay) {
      // The listener is null in the super call because this cannot be referenced before the
      // superclass constructor returns; it is added on the next line.
      super(iDelay,null);
      this.addActionListener(this);
      setCoalesce(true);
      setRepeats(true);
    }

    public void actionPerformed(ActionEvent ae) {
        // Reloads the table, which restarts the timer when auto refresh is on.
        tableEntries.Reload();
    };

  }
  
  
  

  public String GetNodeIconId() {
    return "device/directaccess/process.gif";
  }
  // Returns the header icon id
  public String GetHeaderIconId() {
    return "device/directaccess/process_l.gif";
  }
  
  /**
   * Creates the timer on first use only; later changes to iRefreshDelay do not reach an existing
   * timer through this method. The value is in seconds, so a delay of 10 becomes 10000 ms.
   */
  public TimerUpdateProcess GetTimer(){
      if (timerUpdateProcess==null)
          timerUpdateProcess=new TimerUpdateProcess(iRefreshDelay.intValue()*1000);
      return timerUpdateProcess;
  }
    
   
  
   
    /**
     * Column handles, null until InsertColumnInDataTable creates them; ProcessIdCol may point at a
     * hidden column.
     */
    private DataColumn ProcessNameCol = null;
    private DataColumn ProcessIdCol = null;
    private DataColumn ProcessOwnerCol = null;
    private DataColumn ProcessCurrentCpuCol = null;
    private DataColumn ProcessCpuTimeCol = null;
    private DataColumn ProcessUsedMemoryCol = null;
    private DataColumn ProcessVirtualMemoryCol = null;
    private DataColumn ProcessThreadsCount = null;
    private DataColumn ProcessParentCol = null;
    private DataColumn ProcessPathCol = null;
       
    /**
     * True only when FinishInitialisation's query found the agent supports the field; nothing in
     * this class sets them back to false.
     */
    private Boolean fAvailableNameCol=new Boolean(false);
    private Boolean fAvailableIdCol=new Boolean(false);
    private Boolean fAvailableOwnerCol=new Boolean(false);
    private Boolean fAvailableCurrentCpuCol=new Boolean(false);
    private Boolean fAvailableCpuTimeCol=new Boolean(false);
    private Boolean fAvailableUsedMemoryCol=new Boolean(false);
    private Boolean fAvailableVirtualMemoryCol=new Boolean(false);
    private Boolean fAvailableThreadsCount=new Boolean(false);
    private Boolean fAvailableParentCol=new Boolean(false);
    private Boolean fAvailablePathCol=new Boolean(false);
    /**
     * Display flags. FinishInitialisation sets one to true only when its availability flag is true
     * and its preference is "true". Reload, InsertColumnInDataTable and ShowPopupProcess all read
     * them, so they must match whenever columns are rebuilt.
     */
    public Boolean fDisplayNameCol=new Boolean(false);
    public Boolean fDisplayIdCol=new Boolean(false);
    public Boolean fDisplayOwnerCol=new Boolean(false);
    public Boolean fDisplayCurrentCpuCol=new Boolean(false);
    public Boolean fDisplayCpuTimeCol=new Boolean(false);
    public Boolean fDisplayUsedMemoryCol=new Boolean(false);
    public Boolean fDisplayVirtualMemoryCol=new Boolean(false);
    public Boolean fDisplayThreadsCount=new Boolean(false);
    public Boolean fDisplayParentCol=new Boolean(false);
    public Boolean fDisplayPathCol=new Boolean(false);
    private Integer iObjectId;
    
      
    private AgentXmlProxy clientAgent;
    private DataTableSorting tableEntries;
    private ConsoleNodeServices consoleNodeServices;
    /**
     * Action command strings shared between the ActionItems built in GetActionLayer and the
     * dispatch in actionPerformed.
     */
    private static String EVENT_TERMINATE_PROCESS="event_terminate_process";
    private static String EVENT_SETTINGS_PROCESS="event_settings_process";
    private static String EVENT_RUN_PROGRAM="event_run_program";
    /**
     * Refresh delay in seconds, replaced by the preference value in the constructor.
     */
    public Integer iRefreshDelay=new Integer(0);
    public Boolean fRefreshProcessActivate=null;
    public Boolean fDisplayThread=null;
    /**
     * Position counter for the settings popup attributes, reset at the start of each
     * ShowPopUpSettings.
     */
    public int iElementSetting=0;
    /**
     * Null until GetTimer first runs, which happens on a reload with auto refresh on.
     */
    public TimerUpdateProcess timerUpdateProcess=null;
    
    
// Used to create setting pop-up
    public static final String _POPUP_PROCESSETTINGSREFRESHDELAY_NOTE_="_POPUP_PROCESSETTINGSREFRESHDELAY_NOTE_";
    /**
     * These keys are localized with WidgetLocale.Lookup, and the localized text serves as both the
     * popup label and the values hashtable key.
     */
    public static final String _POPUP_PROCESSSETTINGSACTIVEREFRESH_NOTE_="_POPUP_PROCESSSETTINGSACTIVEREFRESH_NOTE_";
    public static final String _POPUP_PROCESSSETTINGSDISPLAYTHREADS_NOTE_="_POPUP_PROCESSSETTINGSDISPLAYTHREADS_NOTE_";
// Used to define popup attributes linked to user data
    public static final String _COLNAME_NAME_="_COLNAME_NAME_";
    /**
     * Like the name key, each column key is localized and used as column header, popup label and
     * hashtable key alike, so the three always match.
     */
    public static final String _COLNAME_ID_="_COLNAME_ID_";
    public static final String _COLNAME_OWNER_="_COLNAME_OWNER_";
    public static final String _COLNAME_CURRENT_CPU_="_COLNAME_CURRENT_CPU_";
    public static final String _COLNAME_CPU_TIME_="_COLNAME_CPU_TIME_";
    public static final String _COLNAME_MEMORYUSED_="_COLNAME_MEMORYUSED_";
    public static final String _COLNAME_MEMORYVIRTUAL_="_COLNAME_MEMORYVIRTUAL_";
    public static final String  _COLNAME_THREAD_="_COLNAME_THREAD_";
    public static final String  _COLNAME_PARENT_="_COLNAME_PARENT_";
    public static final String  _COLNAME_PATH_="_COLNAME_PATH_";
           
    // Used to run program
    public String strProccessPath= new String();
    public String strProccessArguments= new String();
    public boolean fProgramContext=false;
    
    private  boolean fObjectJustCreated;
    /**
     * Device attributes; ObjectID is copied in the constructor and the OS family decides whether
     * the thread option is offered.
     */
    private  DeviceObjectAttr      deviceObjectAttr=null;
    
}

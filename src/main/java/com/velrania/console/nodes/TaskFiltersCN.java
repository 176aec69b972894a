/*
 * Builds the predefined task filter tree. A top node created with fIsTopNode true gets four
 * category children: Type, Priority, Status and Owner. Each category node, on Reload, asks the
 * agent for the default filter lists. It then adds one OneTaskFilterCN per value of its own
 * category. strObjectName ties a category node to its list and is only set by the second
 * constructor. The children table is rebuilt on every reload, and its selection edits are all
 * refused.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.DataTableChildren;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.WidgetLocale;

import java.awt.event.ActionEvent;
import java.util.Hashtable;
import java.util.Vector;

public class TaskFiltersCN extends ConsoleNode
{                
    // Constructors
    public TaskFiltersCN(ConsoleNodeServices consoleNodeServices, boolean fIsTopNode)
    {
        // The top-node form leaves strObjectName null; Reload reads it only for non-top nodes.
        super(WidgetLocale.Lookup("_NODENAME_TASKFILTERS_"), consoleNodeServices, false);
        this.fIsTopNode = fIsTopNode;
        this.consoleServices = consoleNodeServices;
        SetHasDestroyButton(false);
    }

    public TaskFiltersCN(ConsoleNodeServices consoleNodeServices, String strNodeName, String strObjectName)
    {
        // The node name is a locale key looked up here, while strObjectName stays a fixed key that
        // Reload compares against.
        super(WidgetLocale.Lookup(strNodeName), consoleNodeServices, false);
        this.fIsTopNode = false;
        this.consoleServices = consoleNodeServices;
        this.strObjectName = strObjectName;
        SetHasDestroyButton(false);
    }

    protected boolean CanDestroyNode(){
        return false;
    }
    
    public void FinishInitialisation()
    {
        childrenTable = new DataTableChildren(GetJTreeNode(), consoleServices, "PersistencyDefaultCN", true)
        {
            public Vector GetActionLayer(int iRow)
            {
                return null;
            }

            public void Reload()
            {
                // Existing children are removed first, so each reload rebuilds the list instead of
                // appending to it.
                RemoveAllChildNode();
                
                AgentXmlProxy clientAgent = GetConsole().GetAgentProxy();
                Vector vectData = null;

                if (fIsTopNode)
                {
                    // The third argument of each child is the category key that its own Reload
                    // matches against "Type", "Priority", "Status" or "Owner".
                    AddChildNode(new TaskFiltersCN(GetConsole(),"_NODENAME_BYTYPE_","Type"));
                    AddChildNode(new TaskFiltersCN(GetConsole(),"_NODENAME_BYPRIORITY_","Priority"));
                    AddChildNode(new TaskFiltersCN(GetConsole(),"_NODENAME_BYSTATUS_","Status"));
                    AddChildNode(new TaskFiltersCN(GetConsole(),"_NODENAME_BYOWNER_","Owner"));
                }
                else
                {
                    Vector valueList = new Vector();
                    Hashtable prmlist = new Hashtable();
                    // One request returns every category; each node then reads only the field for
                    // its own key. If the request fails, valueList stays empty and no filter
                    // children are added.
                    boolean fOk = clientAgent.PerformAction(Handler.DB_ACTNAME_TASKGETLISTDEFAULTFILTERS, prmlist);
                    if (fOk)
                    {
                        if (strObjectName.equals("Type"))
                        {
                            vectData = clientAgent.GetFieldAsVector(Handler.DB_ATTRNAME_TASK_TYPE);
                            if(vectData != null){
                                for (int i = 0; i < vectData.size(); i++){
                                    valueList.add(vectData.elementAt(i));
                                }
                            }
                        }
                        if (strObjectName.equals("Owner"))
                        {
                            vectData = clientAgent.GetFieldAsVector(Handler.DB_ATTRNAME_OWNER);
                            if(vectData != null){
                                for (int i = 0; i < vectData.size(); i++){
                                    // Empty owners are shown as "None", e.g. ["", "x"] becomes
                                    // children "None" and "x".
                                    if (vectData.elementAt(i).equals("")){
                                        valueList.add("None");
                                    } else {
                                        valueList.add(vectData.elementAt(i));
                                    }
                                }
                            }
                            
                        }
                        if (strObjectName.equals("Status"))
                        {
                            // Status lists start with the NOTCLOSED constant, ahead of the
                            // statuses returned by the agent.
                            valueList.add(Handler.AGTMOD_TASKMANAGER_PARAM_NOTCLOSED);
                            vectData = clientAgent.GetFieldAsVector(Handler.DB_ATTRNAME_TASKSTATUS);
                            if(vectData != null){
                                for (int i = 0; i < vectData.size(); i++){
                                    valueList.add(vectData.elementAt(i));
                                }
                            }
                        }
                        if (strObjectName.equals("Priority"))
                        {
                            vectData = clientAgent.GetFieldAsVector(Handler.DB_ATTRNAME_PRIORITY);
                            if(vectData != null){
                                for (int i = 0; i < vectData.size(); i++){
                                    if (vectData.elementAt(i).equals("")){
                                        valueList.add("None");
                                    } else {
                                        valueList.add(vectData.elementAt(i));
                                    }
                                }
                            }
                        }
                    }
                    int iSize = valueList.size();
                    for (int i=0;i<iSize;i++)
                    {
                        // Each child receives the category key and the value's string form, so the
                        // filter it represents is category plus value.
                        AddChildNode( new OneTaskFilterCN(GetConsole(), strObjectName, valueList.elementAt(i).toString()) );
                    }
                }
                // The base Reload runs after the children have been added.
                super.Reload();
            }
            
            public String GetOnlineHelpID() 
            {
                return "fpac_objects/objects_concept_task_filtering_predef_type_type";
            }

            // Selection actions are all refused, so the filter tree cannot be edited, deleted,
            // cut, copied or pasted into.
            public boolean CanEditSelection() {         
                return false;
            }
            
            public boolean CanDestroySelection() {
                return false;
            }
            public boolean CanCutSelection() {
                return false;
            }        
            public boolean CanCopySelection() {
                return false;
            }        
            public boolean CanPasteInTable() {
                return false;
            }
        };     
        childrenTable.AddNameColumnDisplay();
        
        // The children table becomes this node's main view.
        SetBaseTable(childrenTable);            
    }

    public void actionPerformed(ActionEvent evt){
        super.actionPerformed(evt);
    }

    public String GetOnlineHelpID()
    {
        return "fpac_objects/objects_concept_task_filtering_predef";
    }

    public String GetNodeIconId()
    {
        return "task/task_filters_top.png";
    }

    public String GetHeaderIconId()
    {
        return "task/task_filters_top_l.png";
    }
    
    public String GetHeaderPrincipalIconId()
    {
        return  "RightBanner.png";        
    }

    //----------------------------------------------------------------------------
    // Private parts of the class
    
    private ConsoleNodeServices consoleServices;
    private String strObjectName;
    private boolean fIsTopNode;
    private DataTableChildren childrenTable;
    final TaskFiltersCN This = this;
}

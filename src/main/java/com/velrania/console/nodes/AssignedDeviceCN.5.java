package com.velrania.console.nodes;
import com.velrania.console.datatable.DataColumn;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.ObjectTools;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;
import javax.swing.JOptionPane;

/**
* Console node listing the devices assigned to an object.
*/
public class AssignedDeviceCN extends ConsoleNodeAssign implements ActionListener
{
    private boolean           fIsApplication = false;
    private boolean           fIsInventoryFilter = false;
    protected Integer         iParentId;
    protected String          strObjectType;
    protected DataColumn      colDeviceInheritedFromGroup;    //the group through which the device is assigned
    protected DataColumn      colStatus;                      //the assign status 
    protected DataColumn      colAssignId;                    //the assignment record ID
    
    protected ConsoleNodeServices consoleNodeServices;
    
    /**
     * Sets the status of the device assignment in row iRow and returns the agent result code.
     * Licensed applications are never updated here and return 0.
     */
    protected int ChangeStatus(int iRow, String strStatus, String strMessAndActivityAction,boolean fChangeMessAssignmentInheritedFromGroup)
    {
        int iRestult = 0;
        AgentXmlProxy agentProxy = GetConsole().GetAgentProxy();
        String strObjectnameToChange = null;
        
        // Redirects to the group assignment only when unassigning a device inherited through a
        // group, when the caller asks for it, and when the row is not in the not-received status.
        // Monitored objects and licensed applications always change the device assignment
        // directly.
        if (  !strObjectType.equals(Handler.OBJECTTYPE_MONITOREDOBJECT) && !strObjectType.equals(Handler.OBJECTTYPE_LICENSEDAPPLICATIONS) && strMessAndActivityAction.equals("event_unassign_device") && !colDeviceInheritedFromGroup.GetAt(iRow).toString().equals("") && 
             fChangeMessAssignmentInheritedFromGroup && !((String)colStatus.GetAt(iRow)).equals(WidgetLocale.Lookup(Handler.STATUS_NOTRECEIVED)))		{
            //The device is assigned via a group: change the status of the group assignment instead
                
            Hashtable htRelberObjetParams = new Hashtable();
            htRelberObjetParams.put(Handler.DB_PARAM_OBJECTID, iParentId);
            //Object type of the group assignment record
            String strLocalObjectType = "";
        
            // The relation name and the group-assignment type follow the object type. Package
            // rules share the rule group-assignment type. If no case matches, no relation name is
            // sent.
            htRelberObjetParams.put(Handler.DB_PARAM_OBJECTTYPE, strObjectType);
            if ( strObjectType.equals(Handler.OBJECTTYPE_OPERULE)){
                htRelberObjetParams.put(Handler.DB_PARAM_RELNAME, Handler.DB_RELATION_OPRULEGROUP);
                strLocalObjectType = Handler.OBJECTTYPE_OPERULEGROUPASSIGNS;
            }else if ( strObjectType.equals(Handler.OBJECTTYPE_OPPKG)){
                htRelberObjetParams.put(Handler.DB_PARAM_RELNAME, Handler.DB_RELATION_OPPKGGROUP);
                strLocalObjectType = Handler.OBJECTTYPE_OPERULEGROUPASSIGNS;
            }else if ( fIsApplication)
            {
                    htRelberObjetParams.put(Handler.DB_PARAM_RELNAME, Handler.DB_RELATION_APPLICATIONGROUPS);
                    strLocalObjectType = Handler.OBJECTTYPE_APPLICATIONLISTSGROUPASSIGN;
            }else if (fIsInventoryFilter )
            {
                    htRelberObjetParams.put(Handler.DB_PARAM_RELNAME, Handler.DB_RELATION_FILTERDEVICEGROUP);
                    strLocalObjectType = Handler.OBJECTTYPE_FILTERGROUPASSIGN;
            }
            boolean fRet = agentProxy.PerformAction(Handler.DB_ACTNAME_OBJECT_GETRELATEOBJECTS, htRelberObjetParams);		        
            if ( fRet)
            {
                Vector assignData = agentProxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
                if ( assignData != null)
                {
                    // Walks the related groups from the end and stops at the first name match. If
                    // two groups share a name, the last one listed is changed.
                    for (int i = assignData.size()-1; i >= 0; i--)
                    {
                        //look for the related group the device was inherited from

                        Hashtable ht = (Hashtable) assignData.elementAt(i);
                        String strObjectName = (String)ht.get(Handler.DB_PARAM_OBJECTNAME);
                        if ( strObjectName.equals((String)colDeviceInheritedFromGroup.GetAt(iRow)))
                        {
                            Integer iAssignId = (Integer) ht.get(Handler.DB_PARAM_ASSIGNID);
                            Integer iObjectId = (Integer) ht.get(Handler.DB_PARAM_OBJECTID);
                            // Rights are checked against the device group, not only the parent.
                            // When they are denied, an error is shown and nothing is changed.
                            if (ObjectTools.CheckAdminAccess(iParentId,  strObjectType, GetConsole(), iObjectId, Handler.OBJECTTYPE_DEVICE_GROUP, Handler.CAPOPERATION_ASSIGN))
                            {
                                Hashtable ht2 = new Hashtable();
                                ht2.put(Handler.DB_PARAM_STATUS,strStatus);
                                ObjectTools.SetAttributes(iAssignId, strLocalObjectType, ht2, GetConsole());
                            }
                            else
                                OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_MESSAGEBOX_NOASSIGNRIGHT_"), JOptionPane.OK_OPTION);
                            break;
                        }		                
                    } //end for
                }//end if
            }//end if
            // Read from the proxy rather than from SetAttributes, so this is the result of the
            // most recent proxy action. If no group matched, that is the relation lookup.
            iRestult = agentProxy.GetLatestResult();	            
        }
        else
        {
            Hashtable htSetAttributesParams = new Hashtable();
            htSetAttributesParams.put(Handler.DB_PARAM_STATUS,strStatus);
                
                
            // Each owner kind keeps device assignments under its own object type, keyed by the
            // row's assignment ID.
            if ( strObjectType.equals(Handler.OBJECTTYPE_MONITOREDOBJECT))
                iRestult = ObjectTools.SetAttributes((Integer)colAssignId.GetAt(iRow), Handler.OBJECTTYPE_MONITOBJDEVICEASSIGN, htSetAttributesParams, GetConsole());
            else if ( fIsApplication )
                iRestult = ObjectTools.SetAttributes((Integer)colAssignId.GetAt(iRow), Handler.OBJECTTYPE_APPLICATIONLISTSDEVICEASSIGN, htSetAttributesParams, GetConsole());
            else if ( fIsInventoryFilter)
                iRestult = ObjectTools.SetAttributes((Integer)colAssignId.GetAt(iRow), Handler.OBJECTTYPE_FILTERDEVICEASSIGN, htSetAttributesParams, GetConsole());
            else if ( !strObjectType.equals(Handler.OBJECTTYPE_LICENSEDAPPLICATIONS))
                iRestult = ObjectTools.SetAttributes((Integer)colAssignId.GetAt(iRow), Handler.OBJECTTYPE_OPERULEDEVICEASSIGNS, htSetAttributesParams, GetConsole());
                
        }		
        
        // These result codes are reported as information, not errors. Any other code is only
        // returned to the caller.
        if ( iRestult == Handler.V64_ERROR_RULEALREADYACTIVE)
            OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_INFORMATION_"), WidgetLocale.Lookup("_MESSAGEBOX_OPRULE_RULEALREADYACTIVE_"), JOptionPane.INFORMATION_MESSAGE);
        else if (iRestult == Handler.V64_ERROR_RULEWITHOUTSTEP)
            OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_INFORMATION_"), WidgetLocale.Lookup("_MESSAGEBOX_OPRULE_RULEWITHOUTSTEP_"), JOptionPane.INFORMATION_MESSAGE);
        else if (iRestult == Handler.V64_ERROR_RULEWAITINGTOBESENT)
            OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_INFORMATION_"), WidgetLocale.Lookup("_MESSAGEBOX_OPRULE_ASSIGNMENTWAITING_"), JOptionPane.INFORMATION_MESSAGE);
        else if (iRestult == Handler.V64_ERROR_APPLISTWITHOUTAPPLICATION)
            OptionPane.ShowMessageDialog(consoleNodeServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_INFORMATION_"), WidgetLocale.Lookup("_ERRORCODE_"+Handler.V64_ERROR_APPLISTWITHOUTAPPLICATION+"_"), JOptionPane.INFORMATION_MESSAGE);	
        strObjectnameToChange = null;
        return iRestult;	
    }
}

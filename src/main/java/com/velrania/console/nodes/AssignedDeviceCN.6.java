package com.velrania.console.nodes;
import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.datatable.DataColumn;
import com.velrania.console.popup.LogFileEditPopup;
import com.velrania.console.popup.PopupBase;
import com.velrania.console.popup.SelectBasePopup;
import com.velrania.console.popup.SelectNetworkInstallPopup;
import com.velrania.console.popup.SelectObjectPopup;
import com.velrania.console.popup.SupportToolsParamsPopup;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.ObjectTools;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.RemoteAccess;
import com.velrania.console.utils.SystemVariable;
import com.velrania.console.utils.VectorWrapper;
import com.velrania.console.utils.WidgetLocale;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Hashtable;
import java.util.Vector;
import javax.swing.JComboBox;

/**
 * Console node that lists the devices assigned to a parent object and handles that node's action
 * commands. Commands it does not recognise go to ConsoleNodeAssign.
 */
public class AssignedDeviceCN extends ConsoleNodeAssign implements ActionListener
{
    protected String strParent;
    protected Integer iParentId;
    protected String strObjectType;
    protected String strRelationDevice;
    protected String strCapability;
    protected String strScheduleCapability;
    private boolean fIsApplication = false;
    protected boolean fIsOpRule = false;
    private boolean fIsInventoryFilter = false;
    private boolean fIsPatchGroup = false;
    protected ConsolePaneDataTable tableDevice;
    protected DataColumn colDevice;
    protected DataColumn colDeviceInheritedFromGroup;
    protected DataColumn colStatus;
    protected DataColumn colSpecialCase;
    protected DataColumn colDeviceId;
    protected DataColumn colAssignId;
    protected DataColumn colIcon;
    protected DataColumn colGroupID;
    public JComboBox comboMode; 
    public JComboBox comboCompliance;
    public JComboBox comboUsage;
    protected Vector vecStatusFilter;
    protected Integer iStatusViewMode;
    private Integer iComplianceIndex;
    private Integer iUsageIndex;
    /**
     * While false, combo changes update the cached index but start no reload.
     */
    protected boolean fReloadOnComboChanged = true;
    protected ConsoleNodeServices consoleNodeServices;
    /**
     * Set only by the network-install popup's cancel override; read after that popup closes.
     */
    private boolean fActionCancel = false;
    private boolean fPGStatus = true;
    
    /**
     * An operational-rule pre-check runs first for several commands. Each command then has its own
     * branch, and unknown commands go to the superclass.
     */
    public void actionPerformed( ActionEvent e )
    {
        AgentXmlProxy axp = GetConsole().GetAgentProxy();
        Integer iSum = new Integer(0);
        SystemVariable sysFP = null; 
        sysFP = SystemVariable.GetSysVar(Handler.DB_SYSVAR_GROUP_SECURITY, Handler.DB_SYSVAR_FPINTEGRATION);
        // This pre-check runs only when the parent is an operational rule. Unassign goes through
        // it only when the FP integration system variable holds some text; assign, activate,
        // advertise and reassign always do.
        if( ((      e.getActionCommand().equals( "event_assign_device" )) ||
                       ((   e.getActionCommand().equals( "event_unassign_device" ))  &&  (sysFP.toString().length() != 0) )  ||
                       (   e.getActionCommand().equals( "event_activate_oprule" )) ||
                       (   e.getActionCommand().equals( "event_advertise_oprule" )) ||
                       (   e.getActionCommand().equals( "event_reassign_oprule" ))) && 
                       (strObjectType.equals(Handler.OBJECTTYPE_OPERULE)))
        {
            // This default is kept when GETINFO fails or returns no rule type. In that case the
            // package-wait check below compares against this value instead.
            String strTemp = Handler.OBJECTTYPE_OPERULE;
            String strFPmode = "_FPDEPLOY_NOTAVAILABLE_";
            Hashtable ht = new Hashtable();
            ht.put(Handler.DB_PARAM_OPRULEID, iParentId);
            if(axp.PerformAction(Handler.DB_ACTNAME_OPRULE_GETINFO, ht))
            {
                Vector vTemp = axp.GetFieldAsVector( Handler.DB_PARAM_OPRULETYPE );
                if(vTemp != null)strTemp = ( (String) vTemp.elementAt( 0 ));
                vTemp = axp.GetFieldAsVector( "FPDeployment" );
                // A change-approval deployment blocks only assign and unassign. Activate,
                // advertise and reassign go on to the result check.
                if(( vTemp != null ) && ( (String) vTemp.elementAt( 0 )).equals("_FPDEPLOY_CHANGEAPPROVAL_") && ((   e.getActionCommand().equals( "event_assign_device" ))|| (   e.getActionCommand().equals( "event_unassign_device" ))) )
                {
                    OptionPane.ShowMessageDialog( GetConsole(), WidgetLocale.Lookup( "_MESSAGEBOXTITLE_WARNING_" ), 
                        WidgetLocale.Lookup( "_ERRORCODE_16226_" ), 2 );
                    return;                    
                }
                // A non-zero RESULT ends the whole action. Its message key is built from the code,
                // e.g. 16226 gives "_ERRORCODE_16226_".
                vTemp = axp.GetFieldAsVector( Handler.DB_PARAM_RESULT ) ;
                if( vTemp != null )
                {
                    Integer iTmp = (Integer) vTemp.elementAt( 0 );
                    if(iTmp.intValue() != 0)
                    {
                        OptionPane.ShowMessageDialog( GetConsole(), WidgetLocale.Lookup( "_MESSAGEBOXTITLE_WARNING_" ), 
                        WidgetLocale.Lookup( "_ERRORCODE_" + iTmp + "_" ), 2 );
                        return;    
                    }
                }
            }
            // The package-wait check applies only to software-distribution rules and never to
            // unassign. ht is cleared first so that only the rule id is sent.
            if(strTemp.equals(Handler.OPRULETYPE_SWDIST) && !e.getActionCommand().equals( "event_unassign_device") )  
            {
                ht.clear();
                ht.put( Handler.DB_PARAM_OPRULEID, iParentId);
                if(axp.PerformAction(Handler.DB_ACTNAME_OPRULE_ISOPRULEWAITINGFORPACKAGE, ht))
                {
                    Vector vTemp = axp.GetFieldAsVector( Handler.DB_PARAM_RESULT ) ;
                    if( vTemp != null )
                    {
                        // Any positive count blocks the action. A missing or empty result lets it
                        // proceed.
                        if( (vTemp.size() > 0) && ((Integer) vTemp.elementAt( 0 )).intValue() > 0 )
                        { 
                            OptionPane.ShowMessageDialog( GetConsole(), WidgetLocale.Lookup( "_MESSAGEBOXTITLE_WARNING_" ), 
                                                WidgetLocale.Lookup( "_MESSAGEBOX_OPRULEWAITINGFORPACKAGE_" ), 0 );
                            return;
                        }
                    }
                }
            }
        }
        
        
        // Both preferences are read once per event. The save handler in the popup reads
        // AssignActivation again when it runs.
        String strAssignActivation = GetConsole().GetPreference("AssignActivation");
        String strUnassignActivation = GetConsole().GetPreference("UnassignActivation");
        
        // Each combo reloads only when its index differs from the cached one. When
        // fReloadOnComboChanged is false, only the cached index is updated.
        if( e.getActionCommand().equals( "event_combo_changed" ) )
        {
            Integer iNewCombo = new Integer( comboMode.getSelectedIndex() );
            if( iNewCombo.intValue() != iStatusViewMode.intValue() )
            {
                iStatusViewMode = iNewCombo;
                
                if( fReloadOnComboChanged )
                {
                    // Only a status-mode change goes back to page 0; compliance and usage changes
                    // reload the current page.
                    tableDevice.SetPageNumber(0);
                    tableDevice.startReloadAsync();
                }
            }
        }
        else if( e.getActionCommand().equals( "event_compliancechanged" ) )
        {
            Integer iNewCompliance = new Integer( comboCompliance.getSelectedIndex() );
            if( iNewCompliance.intValue() != iComplianceIndex.intValue() )
            {
                iComplianceIndex = iNewCompliance;
                if( fReloadOnComboChanged )
                {
                    tableDevice.startReloadAsync();
                }
            }
        } 
            else if( e.getActionCommand().equals( "event_usagechanged" ) )
        {
            Integer iNewUsage = new Integer( comboUsage.getSelectedIndex() );
            if( iNewUsage.intValue() != iUsageIndex.intValue() )
            {
                iUsageIndex = iNewUsage;
                if( fReloadOnComboChanged )
                {
                    tableDevice.startReloadAsync();
                }
            }
        }  
        else if( e.getActionCommand().equals( "event_assign_device" ) )
        {
            // The capability check comes before any dialog or server call.
            if( !CheckCapabilitiesRights.CheckCapability( this.GetConsole(), strCapability ) )
            {
                OptionPane.ShowMessageDialog( this.GetConsole(), WidgetLocale.Lookup( "_MESSAGEBOXTITLE_ERROR_" ),
                                              WidgetLocale.Lookup( "_ERRORCODE_12_" ), 0 );
                return;
            }
            else
            {
                Hashtable apphtable = new Hashtable();
                String strRelation;

                //get the "Assignment" relation to select the entity for the assignment
                if( strObjectType.equals( Handler.OBJECTTYPE_OPERULE ) )
                    strRelation = Handler.DB_RELATION_OPRULEDEVICE;
                else if( strObjectType.equals( Handler.OBJECTTYPE_MONITOREDOBJECT ) )
                    strRelation = Handler.DB_RELATION_MONITOBJDEVICE;
                else if( fIsApplication )
                    strRelation = Handler.DB_RELATION_APPLICATIONDEVICES;
                else if( strObjectType.equals( Handler.OBJECTTYPE_LICENSEDAPPLICATIONS ) )
                    strRelation = Handler.DB_RELATION_LICENSEDAPPLICATIONDEVICES;
                else if( fIsInventoryFilter )
                    strRelation = Handler.DB_RELATION_FILTERDEVICE;
                else if( fIsPatchGroup )
                    strRelation = Handler.DB_RELATION_PATCHGROUPDEVICE;
                else
                    strRelation = Handler.DB_RELATION_OPPKGDEVICE;
                
                //If Monitored object or Application list, verify that you have enough Monitored Object or Application Manager licenses available
                
                if ((strObjectType.equals( Handler.OBJECTTYPE_MONITOREDOBJECT )) || (fIsApplication))
                {
                    apphtable.clear();
                    String feature = Handler.DB_LICENSEFEATURE_OBJECTMONITORING;
                    if (fIsApplication) feature = Handler.DB_LICENSEFEATURE_APPLICATIONMANAGEMENT;
                    
                    apphtable.put(Handler.DB_PARAM_LICENSE_FEATURENAME, feature);
                    // A non-zero license RESULT shows the matching error and stops. If the call
                    // fails or returns nothing, assignment goes ahead.
                    if( axp.PerformAction(Handler.DB_ACTNAME_GET_AVAILABLE_LICENSES_COUNT, apphtable))
                    {
                        Vector vecValues = axp.GetFieldAsVector( Handler.DB_PARAM_RESULT );
                        if(vecValues != null)
                        {
                            Integer temp = (Integer) vecValues.elementAt( 0);
                            if(temp.intValue() != 0)
                            {
                                OptionPane.ShowMessageDialog( GetConsole(), WidgetLocale.Lookup( "_MESSAGEBOXTITLE_WARNING_" ), 
                                WidgetLocale.Lookup( "_ERRORCODE_" + temp + "_" ), 2 );
                                return;
                            }
                        }
                    }
                }
                
                //If Operational Rule or Monitored Object or Inventory Filter, check if user has rights to create/modify 
                //Operational Rule due to Assigned Device limitation
                if( fIsOpRule || strObjectType.equals( Handler.OBJECTTYPE_MONITOREDOBJECT )|| 
                    fIsInventoryFilter || fIsApplication )
                {
                    boolean fScheduleOk = true;
                    if(fIsOpRule) //we do not check on monitored object or Inventory filter or application
                        fScheduleOk = CheckCapabilitiesRights.CheckCapability( this.GetConsole(), strScheduleCapability ); 
                    // The user's answer is stored as "SemiAutomaticActivation" and sent to the
                    // database before the selection popup opens. SaveUserInput reads that
                    // preference back.
                    if( fScheduleOk && strAssignActivation.equals( "_DB_ACTIVATION_SEMIAUTOMATIC_" ) )
                    {
                        String strMessage = new String();
                        if( strObjectType.equals( Handler.OBJECTTYPE_MONITOREDOBJECT ) )
                            strMessage = WidgetLocale.Lookup( "_MESSAGEBOX_MONITOBJ_AUTOMATIC_ACTIVATION_" );
                        else if( fIsInventoryFilter)
                            strMessage = WidgetLocale.Lookup( "_MESSAGEBOX_INVFILTER_AUTOMATIC_ACTIVATION_" );
                        else if( fIsApplication)
                            strMessage = WidgetLocale.Lookup( "_MESSAGEBOX_APPLIST_AUTOMATIC_ACTIVATION_" );
                        else
                            strMessage = WidgetLocale.Lookup( "_MESSAGEBOX_AUTOMATIC_ACTIVATION_" );

                        int iChoice = OptionPane.ShowConfirmDialog( this.GetConsole(), WidgetLocale.Lookup( "_MESSAGEBOXTITLE_CONFIRM_" ),
                                                                            strMessage, 3 );

                        // Only a return of 1 stores "1"; every other return stores "0".
                        if( iChoice == 1 )
                            GetConsole().SetPreference( "SemiAutomaticActivation", "1" );
                        else
                            GetConsole().SetPreference( "SemiAutomaticActivation", "0" );

                        // Preferences are pushed to the database right after they change, so later
                        // server actions see the new values.
                        GetConsole().SendAllAdminPrefToDb();
                    }
                }
                
                // Opens a selection of devices or device groups for assignment to iParentId.
                // Licensed applications get a different note text.
                new SelectObjectPopup( this.GetConsole(), iParentId,
                                        strObjectType,
                                        Handler.OBJECTTYPE_DEVICE,
                                        Handler.OBJECTTYPE_DEVICE_GROUP,
                                        "_WINTITLE_ASSIGNDEVICEOR_POPUP_",
                                        (( strObjectType.equals( Handler.OBJECTTYPE_LICENSEDAPPLICATIONS ) ) ? "_POPUP_SELECTEXISTINGDEVICE_NOTE_" : "_POPUP_DEVICEAGENT_NOTE_" ), 
                                        strRelation,
                                        SelectBasePopup.SELECT_ATOM, false )
                {
                    // Enter is consumed here and does not reach the popup's own key handling; all
                    // other keys are passed on.
                    public void keyPressed ( KeyEvent e )
                    {
                        if( e.getKeyCode() != KeyEvent.VK_ENTER ){super.keyPressed(e);}
                    }
                    // Each entry of vecValuesFields is a Hashtable with OBJECTID, OBJECTNAME and
                    // OBJECTSMALLICON. For operational rules, the dependency prompt and the
                    // network-install choice come before any relation is created.
                    public void SaveUserInput( Vector vecValuesFields )
                    {
                        AgentXmlProxy axp = GetConsole().GetAgentProxy();
                        String strAssignActivation = GetConsole().GetPreference( "AssignActivation" );
                        String strSemiAutomaticActivation = GetConsole().GetPreference("SemiAutomaticActivation");
                        
                       
                        //need to get status of Auto activation from pref 
                        
                        if( AssignedDeviceCN.this.fIsOpRule )
                        {                                        
                            //check dependancies
                            if(( strAssignActivation.equals( Handler.DB_PARAM_ACTIVATION_AUTOMATIC ) ) || 
                               ( strAssignActivation.equals( Handler.DB_PARAM_ACTIVATION_PROMPT ) && strSemiAutomaticActivation.equals("1")))
                            {
                                    // The ids of all selected objects are sent in one dependency
                                    // query, collected in reverse selection order.
                                    Vector vChildIds = new Vector();
                                    boolean fImpact = false;
                                    Hashtable ht = new Hashtable();
                                    // iResponse starts at 1, so with no dependency impact the
                                    // preference below is set to "1".
                                    int iResponse = 1;

                                    for( int idx = vecValuesFields.size()-1; idx >= 0; idx-- )
                                    {
                                        vChildIds.add( (Integer) ((Hashtable) vecValuesFields.elementAt(idx)).get( Handler.DB_PARAM_OBJECTID ));
                                    }
                                    ht.put( Handler.DB_PARAM_OBJECTID, iParentId );
                                    ht.put( Handler.DB_PARAM_CHILDID, vChildIds );
                                    ht.put( Handler.DB_PARAM_RELNAME, AssignedDeviceCN.this.strRelationDevice  );


                                    if( axp.PerformAction( Handler.DB_ACTNAME_OPRULE_ISDEPASSIGNMISSING, ht ))
                                    {
                                        Vector vecValuesFields2 = axp.GetFieldAsVector( Handler.DB_PARAM_RESULT );

                                        fImpact = ((Boolean ) vecValuesFields2.elementAt(0) ).booleanValue();
                                    }
                                    if( fImpact )    
                                       iResponse = OptionPane.ShowConfirmCancelDialog( GetConsole(), WidgetLocale.Lookup( "_MESSAGEBOXTITLE_QUESTION_" ), 
                                                                                                WidgetLocale.Lookup( "_MESSAGEBOX_DEPENDENTOPRULE_ACTIVATE_" ), 3 );

                                    // A response of 3 abandons the whole save. No relation is
                                    // created, the network-install check is skipped and no
                                    // preference is changed.
                                    if( iResponse == 3 )
                                        return;

                                    // Any response other than 1 (3 has already returned) stores
                                    // "0".
                                    if( iResponse == 1 )
                                        GetConsole().SetPreference( "AutomaticDependenciesActivation", "1" );
                                    else
                                        GetConsole().SetPreference( "AutomaticDependenciesActivation", "0" );

                                    GetConsole().SendAllAdminPrefToDb();
                            }
                            
                            // This check runs for every operational rule, whatever the activation
                            // mode.
                            Hashtable htCheck = new Hashtable();
                            htCheck.put( Handler.DB_PARAM_RELNAME, AssignedDeviceCN.this.strRelationDevice );
                            htCheck.put( Handler.DB_PARAM_OBJECTID, iParentId );
                            if( axp.PerformAction( "V64dbCheckSupportNetworkInstall", htCheck) )
                            {
                                Vector vecValues = axp.GetFieldAsVector( Handler.DB_PARAM_SUPPORTNETWORKINSTALL );
                                if( ( (Integer) vecValues.elementAt( 0 )).intValue() > 0 )
                                {
                                    // fActionCancel is read as soon as setVisible returns. Only
                                    // the overridden CancelClicked sets it, and when it is set the
                                    // save stops before any relation is created.
                                    SelectNetworkInstallPopup netInst = new SelectNetworkInstallPopup( GetConsole(), iParentId,
                                                         Handler.OBJECTTYPE_DEVICE, AssignedDeviceCN.this.strRelationDevice ) 
                                    {
                                        protected void CancelClicked()
                                        {
                                            AssignedDeviceCN.this.fActionCancel = true;
                                            super.CancelClicked();
                                        }
                                    };
                                    netInst.setVisible( true );
                                    if( AssignedDeviceCN.this.fActionCancel )
                                        return;
                                }
                            }
                        }
                        
                        // Create a relation "Operational Rule - Devices" for every selected object of the popup
                        Vector vecErrors = new Vector();
                        Vector vecIcons = new Vector();
                        Vector vecIds = new Vector();
                        Vector vecNames = new Vector();
                        Vector vecIconsTmp = new Vector();
                        boolean fNoRight = false;
                        boolean fNoCorrectOs = false;
                        
                        // This loop splits the selection three ways: wrong OS (monitored-object
                        // parent only), no assign right, or accepted. Accepted entries go into
                        // vecIds, vecNames and vecIconsTmp at matching indexes.
                        for( int idx = vecValuesFields.size()-1; idx >= 0; idx-- )
                        {
                            Hashtable ht = (Hashtable) vecValuesFields.elementAt( idx );
                            Integer iDeviceId      = (Integer) ht.get( Handler.DB_PARAM_OBJECTID );
                            String strDeviceName  = (String)  ht.get( Handler.DB_PARAM_OBJECTNAME );
                            String strDeviceIcon  = (String)  ht.get( Handler.DB_PARAM_OBJECTSMALLICON );
                            
                            // String.matches must match the whole icon name and is case-sensitive.
                            // "device_win.gif" passes; "device_Win.gif" is rejected as wrong OS.
                            if(( GetParentType().equals(Handler.OBJECTTYPE_MONITOREDOBJECT)) && (!strDeviceIcon.matches(".*win.*")))
                            {
                               fNoCorrectOs = true;
                               vecErrors.add( strDeviceName );
                               vecIcons.add( strDeviceIcon );
                            }
                            else
                            {
                                if( !ObjectTools.CheckAdminAccess( iParentId, GetParentType(), 
                                                                   GetConsole(), iDeviceId, Handler.OBJECTTYPE_DEVICE, Handler.CAPOPERATION_ASSIGN ))
                                {
                                    fNoRight = true;
                                    vecErrors.add( strDeviceName );
                                    vecIcons.add( strDeviceIcon );
                                } 
                                else
                                {
                                    vecIds.add( iDeviceId );    
                                    vecNames.add( strDeviceName );
                                    vecIconsTmp.add( strDeviceIcon );
                                }
                            }
                        }

                        // The relation is chosen again here from GetParentType() rather than
                        // strObjectType. The order also differs from the one used before the
                        // popup: patch group is tested before licensed applications.
                        String strRelationWithDevice = new String ();
                        if( GetParentType().equals( Handler.OBJECTTYPE_OPERULE ))
                            strRelationWithDevice = Handler.DB_RELATION_OPRULEDEVICE;
                        else if( GetParentType().equals( Handler.OBJECTTYPE_MONITOREDOBJECT ))
                            strRelationWithDevice = Handler.DB_RELATION_MONITOBJDEVICE;
                        else if ( AssignedDeviceCN.this.fIsApplication )
                            strRelationWithDevice = Handler.DB_RELATION_APPLICATIONDEVICES;
                        else if ( AssignedDeviceCN.this.fIsInventoryFilter ) 
                        {
                            strRelationWithDevice = Handler.DB_RELATION_FILTERDEVICE;
                        }
                        else if( AssignedDeviceCN.this.fIsPatchGroup)
                            strRelationWithDevice = Handler.DB_RELATION_PATCHGROUPDEVICE;
                        else if( GetParentType().equals( Handler.OBJECTTYPE_LICENSEDAPPLICATIONS ))
                            strRelationWithDevice = Handler.DB_RELATION_LICENSEDAPPLICATIONDEVICES;
                        else strRelationWithDevice = Handler.DB_RELATION_OPPKGDEVICE;
                                                        
                        VectorWrapper extraInfoWrapper = new VectorWrapper();
                        // Only accepted ids are passed here. The call returns an error code and
                        // fills extraInfoWrapper when some children fail.
                        int iErrorCode = ObjectTools.CreateRelation( vecIds, Handler.OBJECTTYPE_DEVICE, GetParentType(), iParentId,
                                                                     strRelationWithDevice, extraInfoWrapper, GetConsole() );
                        
                        // On failure, CHILDID in the extra info holds either a Vector of failed
                        // ids or a single id. The failed ids are mapped back to names and icons
                        // through the parallel vecIds, vecNames and vecIconsTmp, so each index
                        // must refer to the same device in all three.
                        if( iErrorCode != 0 )
                        {
                            Hashtable extraInfo = (Hashtable) extraInfoWrapper.vector.elementAt( 0 );
                            if( extraInfo.get( Handler.DB_PARAM_CHILDID ) instanceof Vector )
                            {
                                Vector vChildId = (Vector) extraInfo.get( Handler.DB_PARAM_CHILDID );
                                for( int i=0 ; i < vecIds.size() ; i++ )
                                    for( int j=0 ; j < vChildId.size() ; j++ )
                                        if( ((Integer) vecIds.elementAt( i )).intValue() == 
                                            ((Integer) vChildId.elementAt( j )).intValue() )
                                        {
                                            vecErrors.add( (String) vecNames.elementAt( i ));
                                            vecIcons.add( (String) vecIconsTmp.elementAt( i )   );
                                            break;
                                        }
                            }
                            else
                            {
                                // Integer.equals compares values, so indexOf finds the id even
                                // though a new Integer is built here.
                                int iIdx = vecIds.indexOf( new Integer( ((Integer) extraInfo.get( Handler.DB_PARAM_CHILDID )).intValue() ) );
                                vecErrors.add( (String) vecNames.elementAt( iIdx ));
                                vecIcons.add( (String) vecIconsTmp.elementAt( iIdx )   );
                            }
                        }
                        // Only one of these popups is shown. The three specific error codes come
                        // first, then missing rights, then any other non-zero code. The wrong-OS
                        // popup below is separate and receives the same accumulated vecErrors and
                        // vecIcons.
                        if( iErrorCode == Handler.V64_ERROR_RULEWITHOUTSTEP )
                            AssignedDeviceCN.this.UserValidationPopup(WidgetLocale.Lookup( "_ERRORCODE_" + Handler.V64_ERROR_RULEWITHOUTSTEP + "_" ), vecErrors, vecIcons  );
                        else if( iErrorCode == Handler.V64_ERROR_APPLISTWITHOUTAPPLICATION )
                            AssignedDeviceCN.this.UserValidationPopup( WidgetLocale.Lookup( "_ERRORCODE_" + Handler.V64_ERROR_APPLISTWITHOUTAPPLICATION + "_" ), vecErrors, vecIcons  );
                        else if( iErrorCode == Handler.V64_ERROR_LICENSEDAPPWITHOUTAPPLICATION )
                            AssignedDeviceCN.this.UserValidationPopup( WidgetLocale.Lookup( "_ERRORCODE_" + Handler.V64_ERROR_LICENSEDAPPWITHOUTAPPLICATION + "_" ), vecErrors, vecIcons  );
                        else if( fNoRight )
                            AssignedDeviceCN.this.UserValidationPopup( WidgetLocale.Lookup( "_MESSAGEBOX_NOASSIGNRIGHT_" ), vecErrors, vecIcons  );
                        else if( iErrorCode != 0)
                            AssignedDeviceCN.this.UserValidationPopup( WidgetLocale.Lookup( "_ERRORCODE_" + iErrorCode + "_" ), vecErrors, vecIcons  );
                        
                        if( fNoCorrectOs )
                            AssignedDeviceCN.this.UserValidationPopup( WidgetLocale.Lookup( "_MESSAGEBOX_NOCORRECTOS_" ), vecErrors, vecIcons  );
                        
                        // NetworkInstallActivation is reset to "0" after every save, including one
                        // that created nothing.
                        GetConsole().SetPreference("NetworkInstallActivation","0");
                        GetConsole().SendAllAdminPrefToDb();
                    }

                }.setVisible( true );
            }
        }
        else if( e.getActionCommand().equals( "event_unassign_device" ) )
        {
            if( !CheckCapabilitiesRights.CheckCapability( this.GetConsole(), strCapability ) )
            {
                OptionPane.ShowMessageDialog( this.GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                                              WidgetLocale.Lookup( "_ERRORCODE_12_" ), 0 );
                return;
            }
            else
            {
                // Remove the relation "Operational Rule - Package" or "Monitored Obj - Assigned Devices"
                int iRes = 0;
                int iConfirm = 1;
                Vector vSelectedRows = tableDevice.GetSelectedRows();
                // For operational rules, one selected row whose special-case text is the localized
                // "_Mobj_" blocks the whole unassign. Both sides of the comparison are localized.
                if(fIsOpRule && colSpecialCase != null)
                {
                    int iTmp;
                    for(int a=0; a< vSelectedRows.size(); a++)
                    {
                        iTmp = (Integer) vSelectedRows.elementAt( a );
                        String strTmp = (String) colSpecialCase.GetAt(iTmp);
                        String str = WidgetLocale.Lookup(strTmp);
                        if( str.equals(WidgetLocale.Lookup( "_Mobj_" ))) 
                        {
                            OptionPane.ShowMessageDialog( GetConsole(), WidgetLocale.Lookup( "_MESSAGEBOXTITLE_WARNING_" ), 
                                                        WidgetLocale.Lookup( "_MESSAGEBOX_MONITOBJ_READONLY_" ), 2 );
                            return; 
                        }
                    }

                }
                
                // This only detects whether any selected row is inherited from a group; the loop
                // stops at the first one. A non-empty inherited-from-group cell marks such a row.
                for( int idx = vSelectedRows.size()-1; idx >= 0; idx-- )
                {
                    Integer iTemp = (Integer) vSelectedRows.elementAt( idx );
                    String strTemp = colDeviceInheritedFromGroup.GetAt( iTemp ).toString() ;
                    if( ! strTemp.equals( "" ) ) 
                    { 
                        iRes++; 
                        break; 
                    }
                }
                
                if( iRes != 0 )
                    iConfirm = OptionPane.ShowConfirmDialog( GetConsole(),
                                                             WidgetLocale.Lookup( "_MESSAGEBOXTITLE_CONFIRM_" ),
                                                             WidgetLocale.Lookup( "_MESSAGEBOX_ASSIGNEDDEVICE_UNASSIGN_" ),
                                                             3 );
                                                                                                    
                // iConfirm starts at 1, so a selection of directly assigned devices skips the
                // confirmation dialog.
                if( iConfirm == 1)
                {
                            
                    //check if unassigning an operation rule or a monitored object or where Inventory Filter, Application list
                    //check if user has enough rights to create or modify Operation rules due to ASSIGNED DEVICE limitation
                    if( fIsOpRule || strObjectType.equals( Handler.OBJECTTYPE_MONITOREDOBJECT )|| fIsInventoryFilter || fIsApplication )
                    {
                        boolean fScheduleOk = true;
                        if(fIsOpRule)
                            fScheduleOk = CheckCapabilitiesRights.CheckCapability( this.GetConsole(), strScheduleCapability ); 
                        
                        if( fScheduleOk && strUnassignActivation.equals( "_DB_ACTIVATION_SEMIAUTOMATIC_" ) )
                        {
                            String strMessage = new String();
                            if( strObjectType.equals( Handler.OBJECTTYPE_MONITOREDOBJECT ) )
                                strMessage = WidgetLocale.Lookup( "_MESSAGEBOX_MONITOBJ_AUTOMATIC_UNASSIGN_" );
                            else if (fIsInventoryFilter)
                                strMessage = WidgetLocale.Lookup( "_MESSAGEBOX_INVFILTER_AUTOMATIC_UNASSIGN_" );
                            else
                                strMessage = WidgetLocale.Lookup( "_MESSAGEBOX_AUTOMATIC_UNASSIGN_" );



                            int iChoice = OptionPane.ShowConfirmDialog( this.GetConsole(), WidgetLocale.Lookup( "_MESSAGEBOXTITLE_CONFIRM_" ),
                                                                            strMessage, 3 );

                            if( iChoice == 1 )
                                GetConsole().SetPreference( "SemiAutomaticActivation", "1" );
                            else
                                GetConsole().SetPreference( "SemiAutomaticActivation", "0" );

                            GetConsole().SendAllAdminPrefToDb();
                        }
                    }
                    
                    int iNumberOfNoRights = 0;
                    int iNotifyStatusChangeRes = 0;
                    // A non-zero value from the patch-group check sets iNotifyStatusChangeRes.
                    // That shows the processing note at the end and blocks the group step.
                    if (fIsPatchGroup)
                    {
                        Hashtable ht = new Hashtable();
                        ht.put( Handler.DB_PARAM_PATCHGROUPID, iParentId );
                        if( axp.PerformAction( "V64DbPatchManagementPremiumCheckOperationOnPatchGroup", ht ) )
                        {
                            Vector vTmp = axp.GetFieldAsVector( Handler.DB_PARAM_VALUES ) ;
                            if( ( (Integer) vTmp.elementAt( 0 )).intValue() != 0 )
                                iNotifyStatusChangeRes = 1;
                        }
                    }
                    Vector vGroups = new Vector();
                    
                    for( int idx = vSelectedRows.size()-1; idx >= 0; idx-- )
                    {
                        Integer iRow = (Integer) vSelectedRows.elementAt( idx );
                        
                        if( fIsOpRule ) 
                        {
                            if( iConfirm == 1)
                                ChangeStatus( iRow.intValue(), Handler.STATUS_UNASSIGNPAUSED, "event_unassign_device" ,true);
                            else
                                ChangeStatus( iRow.intValue(), Handler.STATUS_UNASSIGNPAUSED, "event_unassign_device" , false);
                        }
                        else if( strObjectType.equals( Handler.OBJECTTYPE_MONITOREDOBJECT ) || 
                                 fIsApplication || fIsInventoryFilter || fIsPatchGroup )
                        {
                            // A group-inherited row is not changed by itself. Its group id is
                            // collected once, and the group assignment is handled after the loop.
                            String strTemp = colDeviceInheritedFromGroup.GetAt( iRow ).toString() ;
                            if( ! strTemp.equals( "" ) ) 
                            {
                                //We will assign the "suspended unassignment" status to the group
                                Integer iGroupId = (Integer) colGroupID.GetAt( iRow );
                                if(vGroups.indexOf(iGroupId) == -1)
                                    vGroups.add(iGroupId);
                            }
                            else
                            {
                                Integer iDeviceId = (Integer) colDeviceId.GetAt( iRow );    
                                if( ObjectTools.CheckAdminAccess( new Integer(0), strObjectType,
                                                                  GetConsole(), iDeviceId, Handler.OBJECTTYPE_DEVICE, Handler.CAPOPERATION_ASSIGN ))
                                {
                                   if( fIsPatchGroup)
                                    {
                                        // Patch-group devices lose the relation at once. Non-zero
                                        // results add to iNotifyStatusChangeRes and so also block
                                        // the group step.
                                        iNotifyStatusChangeRes +=
                                        ObjectTools.DestroyRelation( (Integer) colDeviceId.GetAt( iRow ), Handler.OBJECTTYPE_DEVICE, 
                                                                    Handler.OBJECTTYPE_PATCHGROUP, iParentId, Handler.DB_RELATION_PATCHGROUPDEVICE , GetConsole() );
                                    }
                                    else
                                    {                              
                                        Hashtable htTmp;
                                        // Set status "Suspended unassignment" to the monitored object - device relation
                                        htTmp = new Hashtable();
                                        htTmp.put( Handler.DB_PARAM_STATUS, Handler.STATUS_UNASSIGNPAUSED );
                                        // Monitored objects, application lists and inventory
                                        // filters keep the device assignment and set it to
                                        // unassign-paused. Patch groups never reach this branch.
                                        if( strObjectType.equals( Handler.OBJECTTYPE_MONITOREDOBJECT ))
                                        ObjectTools.SetAttributes( (Integer) colAssignId.GetAt( iRow ), 
                                                                    Handler.OBJECTTYPE_MONITOBJDEVICEASSIGN, htTmp, GetConsole() );
                                        else if( fIsApplication)
                                            ObjectTools.SetAttributes((Integer) colAssignId.GetAt(iRow), 
                                                                       Handler.OBJECTTYPE_APPLICATIONLISTSDEVICEASSIGN, htTmp, GetConsole());
                                        else if( fIsInventoryFilter)
                                            ObjectTools.SetAttributes( (Integer) colAssignId.GetAt( iRow ),
                                                                    Handler.OBJECTTYPE_FILTERDEVICEASSIGN, htTmp, GetConsole()) ;
                                    }
                                }
                                else { iNumberOfNoRights++; }
                            }
                        }
                        else if( strObjectType.equals( Handler.OBJECTTYPE_LICENSEDAPPLICATIONS ) )
                        {
                            String strTemp = colDeviceInheritedFromGroup.GetAt( iRow ).toString() ;
                            if( ! strTemp.equals( "" ) ) {
                                Integer iGroupId = (Integer) colGroupID.GetAt( iRow );
                                if(vGroups.indexOf(iGroupId) == -1)
                                    vGroups.add(iGroupId);
                            } else
                            {
                                Integer iDeviceId = (Integer) colDeviceId.GetAt( iRow );    
                                if( ObjectTools.CheckAdminAccess( new Integer(0), strObjectType,
                                                                  GetConsole(), iDeviceId, Handler.OBJECTTYPE_DEVICE, Handler.CAPOPERATION_ASSIGN ))
                                {
                                    // For licensed applications the device relation is destroyed
                                    // at once, and the result is not checked.
                                    ObjectTools.DestroyRelation( (Integer) colDeviceId.GetAt( iRow ), Handler.OBJECTTYPE_DEVICE, 
                                                                Handler.OBJECTTYPE_LICENSEDAPPLICATIONSDEVICEASSIGN, iParentId, 
                                                                Handler.DB_RELATION_LICENSEDAPPLICATIONDEVICES , GetConsole() );
                                }
                                else {iNumberOfNoRights++;}
                            }
                        }
                    }
                    // The group step runs only for the object kinds that collected groups above.
                    // It reads every group relation of the parent and matches it against vGroups.
                    if( (vGroups.size() > 0) && (fIsPatchGroup || fIsApplication || fIsInventoryFilter ||  strObjectType.equals( Handler.OBJECTTYPE_MONITOREDOBJECT ) || strObjectType.equals( Handler.OBJECTTYPE_LICENSEDAPPLICATIONS )))
                    {
                        // Set status "Suspended unassignment" to the monitored object - group relation
                        String strRelation = new String();
                        String strAssignType = new String();
                        if(fIsApplication)
                        {
                            strRelation = Handler.DB_RELATION_APPLICATIONGROUPS;
                            strAssignType = Handler.OBJECTTYPE_APPLICATIONLISTSGROUPASSIGN;
                        }
                        else if(fIsPatchGroup)
                        {
                            strRelation = Handler.DB_RELATION_PATCHGROUPDEVICEGROUP;
                            strAssignType = Handler.OBJECTTYPE_PATCHGROUPGROUPASSIGNS;
                        }
                        else if (fIsInventoryFilter)
                        {
                            strRelation =  Handler.DB_RELATION_FILTERDEVICEGROUP;
                            strAssignType = Handler.OBJECTTYPE_FILTERGROUPASSIGN;
                        }
                        else if( strObjectType.equals( Handler.OBJECTTYPE_LICENSEDAPPLICATIONS ))
                        {
                            strRelation = Handler.DB_RELATION_LICENSEDAPPLICATIONGROUPS;
                            strAssignType = Handler.OBJECTTYPE_LICENSEDAPPLICATIONSGROUPASSIGN;
                        }
                        else
                        {
                            strRelation = Handler.DB_RELATION_MONITOBJGROUP;
                            strAssignType = Handler.OBJECTTYPE_MONITOBJGROUPASSIGN;
                        }
                        
                        Hashtable htTmp = new Hashtable();
                        htTmp.put( Handler.DB_PARAM_OBJECTID, iParentId);
                        htTmp.put( Handler.DB_PARAM_OBJECTTYPE, strObjectType);
                        htTmp.put( Handler.DB_PARAM_RELNAME, strRelation);

                        if( axp.PerformAction( Handler.DB_ACTNAME_OBJECT_GETRELATEOBJECTS, htTmp ))
                        {
                            Vector vElements = axp.GetFieldAsVector( Handler.DB_PARAM_VALUES );
                            if( vElements != null )
                                for( int idx = vElements.size()-1; idx >= 0; idx-- )
                                {
                                    Hashtable htObj = (Hashtable) vElements.elementAt( idx );
                                    Integer iTemp = (Integer) htObj.get( Handler.DB_PARAM_OBJECTID );
                                    
                                    for(int j=0; j < vGroups.size(); j++)
                                        if( ((Integer) vGroups.elementAt( j )).intValue() == iTemp.intValue() )
                                        {
                                           // Group assignments change only when no device was
                                           // refused and the patch-group check set nothing. Each
                                           // refused group raises iNumberOfNoRights, so the groups
                                           // matched after it are skipped too.
                                           if( iNumberOfNoRights == 0 && iNotifyStatusChangeRes == 0 )
                                           {

                                                Integer iAssignId = (Integer) htObj.get( Handler.DB_PARAM_ASSIGNID );
                                                htTmp = new Hashtable();
                                                htTmp.put( Handler.DB_PARAM_STATUS, Handler.STATUS_UNASSIGNPAUSED );
                                                if( ObjectTools.CheckAdminAccess( new Integer(0), strObjectType, GetConsole(), (Integer) vGroups.elementAt( j ), Handler.OBJECTTYPE_DEVICE_GROUP , Handler.CAPOPERATION_ASSIGN))
                                                {
                                                    if( !strObjectType.equals( Handler.OBJECTTYPE_LICENSEDAPPLICATIONS ))
                                                    {
                                                        if( fIsPatchGroup )
                                                        {
                                                             ObjectTools.DestroyRelation( (Integer) vGroups.elementAt( j ), Handler.OBJECTTYPE_DEVICE_GROUP, 
                                                                                         Handler.OBJECTTYPE_PATCHGROUP, iParentId, Handler.DB_RELATION_PATCHGROUPDEVICEGROUP, GetConsole());
                                                        }
                                                        else
                                                            ObjectTools.SetAttributes( iAssignId, strAssignType, htTmp, GetConsole() );
                                                        
                                                    }
                                                    else
                                                        ObjectTools.DestroyRelation( (Integer) vGroups.elementAt( j ), Handler.OBJECTTYPE_DEVICE_GROUP, 
                                                                   Handler.OBJECTTYPE_LICENSEDAPPLICATIONSGROUPASSIGN, iParentId, strRelation ,GetConsole());
                                                }
                                                else     {iNumberOfNoRights++;}           
                                           }
                                           // Each related entry matches at most one collected
                                           // group, since vGroups holds distinct ids.
                                           break;
                                        }
                                }
                        }
                    }
                    
                    // Each message is shown once, after every row has been handled.
                    if( iNumberOfNoRights != 0 )
                        OptionPane.ShowMessageDialog( GetConsole(), WidgetLocale.Lookup( "_MESSAGEBOXTITLE_ERROR_" ),
                                                                WidgetLocale.Lookup( "_MESSAGEBOX_NOASSIGNRIGHT_" ), 0 );
                    if( iNotifyStatusChangeRes != 0 )
                        OptionPane.ShowMessageDialog( GetConsole(), WidgetLocale.Lookup( "_MESSAGEBOXTITLE_INFORMATION_" ),
                                                                WidgetLocale.Lookup( "_NOTE_PROCESSING_" ), 1 );
                }
                // The table reloads even when the user declined the confirmation.
                tableDevice.startReloadAsync();
            }
        }
        else if( e.getActionCommand().equals( "event_reassign_patchgroup" ) ||
                   e.getActionCommand().equals( "event_activate_patchgroup" ) )
        {
            // Patch-group wizard and activation need the schedule capability, not the assign
            // capability.
            if( !CheckCapabilitiesRights.CheckCapability( this.GetConsole(), strScheduleCapability ) )
            {
                OptionPane.ShowMessageDialog( this.GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                                              WidgetLocale.Lookup( "_ERRORCODE_12_" ), 0 );
                return;                 
            }
            else
            {
                //Verify that wizard can be executed on current patch group
                
                Hashtable ht = new Hashtable();
                ht.put( Handler.DB_PARAM_PATCHGROUPID, iParentId );
                // The wizard check reports two things: Count 0 means the group is empty, and a
                // true RESULT means a wizard is running. Failures are only printed.
                if( ! axp.PerformAction( "V64DbPatchManagementPremiumCheckWizard", ht ) ) 
                {
                    System.out.println( "***** FAILED to Check wizard" );
                    return;
                }
                Vector vTmp = axp.GetFieldAsVector( "Count" ) ;
                if( vTmp == null )
                {
                    System.out.println( "***** FAILED to Check wizard" );
                    return;
                }
                if( ((Integer) vTmp.elementAt(0)).intValue() == 0 )
                {
                    OptionPane.ShowMessageDialog( GetConsole(), WidgetLocale.Lookup( "_MESSAGEBOXTITLE_WARNING_" ), 
                                                    WidgetLocale.Lookup( "_MESSAGEBOX_PATCHMANAGEMENTPREMIUM_PATCHGROUPEMPTY_" ), 0 );
                    return;
                }

                vTmp = axp.GetFieldAsVector( Handler.DB_PARAM_RESULT ) ;
                if( vTmp == null )
                {
                    System.out.println( "***** FAILED to Check wizard" );
                    return;
                }
                else
                {
                    if( ((Boolean) vTmp.elementAt( 0 )).booleanValue() )
                    {
                        OptionPane.ShowMessageDialog( GetConsole(), WidgetLocale.Lookup( "_MESSAGEBOXTITLE_WARNING_" ), 
                                                    WidgetLocale.Lookup( "_MESSAGEBOX_PATCHMANAGEMENTPREMIUM_WIZARDRUNNING_" ), 0 );
                        return;
                    }
                }

                Vector vSelectedRows = tableDevice.GetSelectedRows();
                Vector vec = new Vector();
                
     
                // Rows are sent in selection order, each with its device id and group id.
                for( int idx = 0; idx < vSelectedRows.size(); idx++ )
                {
                    Hashtable rows = new Hashtable();
                    int iRow = (Integer) vSelectedRows.elementAt( idx );
                    
                    rows.put( Handler.DB_PARAM_DEVICEID, colDeviceId.GetAt(iRow) );
                    rows.put( Handler.DB_PARAM_GROUPID, colGroupID.GetAt(iRow) );
                    vec.add( rows );
                }

                
                ht.clear();
                ht.put( Handler.DB_PARAM_PATCHGROUPID, iParentId );
                ht.put( Handler.DB_PARAM_VALUES, vec );
                if( ! axp.PerformAction( "V64DbPatchManagementPremiumActivatePatchGroup", ht ) ) 
                {
                    System.out.println( "***** FAILED to Send Master List" );
                    return;
                }
                
            tableDevice.startReloadAsync();
            }
        }
        else if( e.getActionCommand().equals( "event_activate_oprule" ) ||
                   e.getActionCommand().equals( "event_advertise_oprule" ) ) 
        {
            if( !CheckCapabilitiesRights.CheckCapability( this.GetConsole(), strScheduleCapability ) )
            {
                OptionPane.ShowMessageDialog( this.GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                                              WidgetLocale.Lookup( "_ERRORCODE_12_" ), 0 );
                return;
            }
            else
            {
               boolean fImpact = false;
               int iResponse = 1; 

               Vector vSelectedRows = tableDevice.GetSelectedRows();
               // A "_Mobj_" row may be activated or advertised only while its status is
               // update-paused. Any other status blocks the whole action.
               if(colSpecialCase != null)
               {
                    int iTmp;
                    for(int a=0; a< vSelectedRows.size(); a++)
                    {
                        iTmp = (Integer) vSelectedRows.elementAt( a );
                        String strTmp = (String) colSpecialCase.GetAt(iTmp);
                        String str = WidgetLocale.Lookup(strTmp);
                        if( str.equals(WidgetLocale.Lookup( "_Mobj_" )) )
                          if(!((String) colStatus.GetAt( iTmp ) ).equals(WidgetLocale.Lookup( Handler.STATUS_UPDATEPAUSED)) ) 
                          {
                              OptionPane.ShowMessageDialog( GetConsole(), WidgetLocale.Lookup( "_MESSAGEBOXTITLE_WARNING_" ), 
                                                        WidgetLocale.Lookup( "_MESSAGEBOX_MONITOBJ_READONLY_" ), 2 );
                            return; 
                          }
                    }

               }
               Hashtable ht = new Hashtable();
                

               // Verify for Dependant Operation or objects asssignment impact
                Vector vGroups = new Vector();
                Vector vDevices = new Vector();
               
                //create a vector of selected devices
                for( int idx = vSelectedRows.size()-1; idx >= 0; idx-- )
                    {
                        // Rows in unassign-paused status are left out of the dependency query. For
                        // inherited rows the device-id cell goes into the group list.
                        int iRow= (Integer) vSelectedRows.elementAt(idx) ;
                        String strTemp = (String)(colStatus.GetAt(iRow));
                        if(!strTemp.equals( WidgetLocale.Lookup( Handler.STATUS_UNASSIGNPAUSED)) ) 
                        {
                            strTemp = colDeviceInheritedFromGroup.GetAt( iRow ).toString() ;
                            if( ! strTemp.equals( "" ) ) 
                            {
                                vGroups.add(  (Integer) colDeviceId.GetAt(iRow) );
                            }
                            else
                            {
                                vDevices.add((Integer) colDeviceId.GetAt(iRow));
                            }
                         }
                    }
               if(vGroups != null && vGroups.size() > 0)
               {
                            ht.put( Handler.DB_PARAM_OBJECTID, iParentId );
                            ht.put( Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_DEVICE_GROUP);
                            ht.put( Handler.DB_PARAM_CHILDID, vGroups );
                            ht.put( Handler.DB_PARAM_RELNAME, strRelationDevice  );
                            if( axp.PerformAction( Handler.DB_ACTNAME_OPRULE_ISDEPASSIGNMISSING, ht ))
                            {
                                Vector vecValuesFields2 = axp.GetFieldAsVector( Handler.DB_PARAM_RESULT );

                                fImpact = ((Boolean ) vecValuesFields2.elementAt(0) ).booleanValue();
                            }
                        }
               // Devices are queried only when the groups reported no impact, since one true
               // result is enough.
               if(fImpact == false)
               {
                   if(vDevices != null && vDevices.size() > 0)
                   {
                            ht.clear();
                            ht.put( Handler.DB_PARAM_OBJECTID, iParentId );
                            ht.put( Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_DEVICE);
                            ht.put( Handler.DB_PARAM_CHILDID, vDevices );
                            ht.put( Handler.DB_PARAM_RELNAME, strRelationDevice  );
                            if( axp.PerformAction( Handler.DB_ACTNAME_OPRULE_ISDEPASSIGNMISSING, ht ))
                            {
                                Vector vecValuesFields2 = axp.GetFieldAsVector( Handler.DB_PARAM_RESULT );

                                fImpact = ((Boolean ) vecValuesFields2.elementAt(0) ).booleanValue();
                            }
                    }
               }
               
               if( fImpact )
               {
                   // When the dependency-activation system variable is set, advertising skips the
                   // question and sets iResponse to 0. That also skips ACTIVATEDEPASSIGNMENT
                   // below, which runs only when iResponse is 1.
                   if( e.getActionCommand().equals( "event_advertise_oprule" ) )
                   {
                       boolean fAutomaticActivation = SystemVariable.GetSysVar(Handler.DB_SYSVAR_GROUP_OPRULE, Handler.DB_SYSVAR_OPRULE_ACTIVATEADVERTISEDRULEDEPENDENCIES).toBoolean();
                       
                       if(!fAutomaticActivation)
                           iResponse = OptionPane.ShowConfirmCancelDialog( GetConsole(),  WidgetLocale.Lookup( "_MESSAGEBOXTITLE_QUESTION_" ), 
                                                                                                WidgetLocale.Lookup( "_MESSAGEBOX_DEPENDENTOPRULE_ADVERTISE_" ), 3 );
                       else
                           iResponse = 0;
                   }
                   else
                   {
                       iResponse = OptionPane.ShowConfirmCancelDialog( GetConsole(), WidgetLocale.Lookup( "_MESSAGEBOXTITLE_QUESTION_" ), 
                                                                                                WidgetLocale.Lookup( "_MESSAGEBOX_DEPENDENTOPRULE_ACTIVATE_" ), 3 );
                   }
               }

               // A response of 3 skips every status change, but the table still reloads.
               if( iResponse != 3 )
               {  
                    //change status and apply rights if necessary
                    int iNumberOfNoRights = 0;
                    for( int idx = vSelectedRows.size()-1; idx >= 0; idx-- )
                    {
                        Integer iRow = (Integer) vSelectedRows.elementAt(idx) ;
                        Integer iAssignId = (Integer) colAssignId.GetAt( iRow );
                        Integer iDeviceId = (Integer) colDeviceId.GetAt( iRow );    

                        if( ObjectTools.CheckAdminAccess( iParentId, strObjectType, GetConsole(), iDeviceId, Handler.OBJECTTYPE_DEVICE, Handler.CAPOPERATION_ASSIGN ))
                        {
                            
                                if( e.getActionCommand().equals( "event_advertise_oprule" ) ){
                                    ChangeStatus( iRow.intValue(), Handler.STATUS_ADVERTISEWAITING, "event_advertise_oprule" );
                                }
                                else
                                {
                                    // Activation maps each paused status to its waiting status:
                                    // assign- and scan-paused to assign-waiting, unassign-paused
                                    // to unassigned-waiting, update-paused to update-waiting.
                                    // Other statuses are left unchanged.
                                    String strStatus = (String) colStatus.GetAt( iRow );    
                                    if( strStatus.equals( WidgetLocale.Lookup( Handler.STATUS_ASSIGNPAUSED ) ) || strStatus.equals( WidgetLocale.Lookup( Handler.STATUS_SCANPAUSED ) ) )
                                             ChangeStatus( iRow.intValue(), Handler.STATUS_ASSIGNWAITING, "event_activate_oprule" );
                                    else if( strStatus.equals( WidgetLocale.Lookup( Handler.STATUS_UNASSIGNPAUSED ) ) )
                                    {
                                             ChangeStatus( iRow.intValue(), Handler.STATUS_UNASSIGNEDWAITING, "event_activate_oprule" );
                                             // Setting iResponse to 3 here stops the dependency
                                             // activation below for this row and for every row
                                             // handled after it in this loop; rows already handled
                                             // keep theirs.
                                             iResponse = 3;
                                    }
                                    else if( strStatus.equals( WidgetLocale.Lookup( Handler.STATUS_UPDATEPAUSED ) ) )
                                             ChangeStatus( iRow.intValue(), Handler.STATUS_UPDATEWAITING, "event_activate_oprule" );
                               }
                            
                            //activate depassignment if necessary
                            if(iResponse == 1 && idx < colAssignId.CountCells() )
                            {
                                Hashtable htHelp = new Hashtable();
                                htHelp.put( Handler.DB_PARAM_ASSIGNID, iAssignId);
                                htHelp.put( Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_DEVICE);
                                axp.PerformAction( Handler.DB_ACTNAME_OPRULE_ACTIVATEDEPASSIGNMENT, htHelp );
                            }
                        }  
                        else    {iNumberOfNoRights++;}
                        if(iNumberOfNoRights != 0)
                        {            
                                    OptionPane.ShowMessageDialog( GetConsole(), WidgetLocale.Lookup( "_MESSAGEBOXTITLE_ERROR_" ),
                                                                                                            WidgetLocale.Lookup( "_MESSAGEBOX_NOASSIGNRIGHT_" ), 0 );
                        }
                    }                                   
                }
                tableDevice.startReloadAsync();
            }
        }
        
         else if( e.getActionCommand().equals( "event_reassign_monitobj" ) )
        {
            if( !CheckCapabilitiesRights.CheckCapability( this.GetConsole(), strCapability ) )
             {
                OptionPane.ShowMessageDialog( this.GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                                              WidgetLocale.Lookup( "_ERRORCODE_12_" ), 0 );
                return;
             }
             else
             {
                Hashtable ht;
                Vector vSelectedRows = tableDevice.GetSelectedRows();
                
                // Reassign changes rows only when the parent is a monitored object. The pane is
                // refreshed after each row.
                if( strObjectType.equals( Handler.OBJECTTYPE_MONITOREDOBJECT ) ) 
                {
                    for( int idx = vSelectedRows.size()-1; idx >= 0; idx-- )
                    {
                        Integer iRow = (Integer) vSelectedRows.elementAt(idx) ;
                        
                        ht = new Hashtable();
                        ht.put( Handler.DB_PARAM_STATUS, Handler.STATUS_REASSIGNWAITING );
                        ObjectTools.SetAttributes( (Integer) colAssignId.GetAt( iRow ), Handler.OBJECTTYPE_MONITOBJDEVICEASSIGN, ht, GetConsole() );    
                        GetConsole().RefreshCurrentlySelectedPane();
                    }   
                }
               tableDevice.startReloadAsync();
            }    
        }
     else if( e.getActionCommand().equals( "event_reassign_invfilter" ) )
        {
            if( !CheckCapabilitiesRights.CheckCapability( this.GetConsole(), strCapability ) )
             {
                OptionPane.ShowMessageDialog( this.GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                                              WidgetLocale.Lookup( "_ERRORCODE_12_" ), 0 );
                return;
             }
             else
             {
                Hashtable ht;
                Vector vSelectedRows = tableDevice.GetSelectedRows();
                
                if( fIsInventoryFilter)
                {
                    for( int idx = vSelectedRows.size()-1; idx >= 0; idx-- )
                    {
                        Integer iRow = (Integer) vSelectedRows.elementAt(idx) ;
                        
                        ht = new Hashtable();
                        ht.put( Handler.DB_PARAM_STATUS, Handler.STATUS_REASSIGNWAITING );
                        ObjectTools.SetAttributes( (Integer) colAssignId.GetAt( iRow ), Handler.OBJECTTYPE_FILTERDEVICEASSIGN, ht, GetConsole() ); 
                        GetConsole().RefreshCurrentlySelectedPane();

                             
                     }   
                }
              tableDevice.startReloadAsync();
            }    
        }
         else if( e.getActionCommand().equals( "event_reassign_oprule" ) )
        {
            if( !CheckCapabilitiesRights.CheckCapability( this.GetConsole(), strScheduleCapability ) )
             {
                OptionPane.ShowMessageDialog( this.GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                                              WidgetLocale.Lookup( "_ERRORCODE_12_" ), 0 );
                return;
             }
            else
            {
                Vector vSelectedRows = tableDevice.GetSelectedRows();
               if(colSpecialCase != null)
               {
                    int iTmp;
                    for(int a=0; a< vSelectedRows.size(); a++)
                    {
                        iTmp = (Integer) vSelectedRows.elementAt( a );
                        String strTmp = (String) colSpecialCase.GetAt(iTmp);
                        String str = WidgetLocale.Lookup(strTmp);
                        if( str.equals(WidgetLocale.Lookup( "_Mobj_" )) ) 
                        {
                            OptionPane.ShowMessageDialog( GetConsole(), WidgetLocale.Lookup( "_MESSAGEBOXTITLE_WARNING_" ), 
                                                        WidgetLocale.Lookup( "_MESSAGEBOX_MONITOBJ_READONLY_" ), 2 );
                            return; 
                        }
                    }

               }
                
                
                
                int iNumberOfNoRights = 0;
                Vector vecIds = new Vector();
                Vector vecNames = new Vector();
                Vector vecIcons = new Vector();
                
                for( int idx = vSelectedRows.size()-1; idx >= 0; idx-- )
                {
                    Integer iRow = (Integer) vSelectedRows.elementAt(idx) ;
                    
                    Integer iDeviceId = (Integer) colDeviceId.GetAt( iRow );    
                    // Reassign collects assignment ids, not device ids, with their names and icons
                    // for one batched SetAttributes call. Refused rows are only counted.
                    if( ObjectTools.CheckAdminAccess( new Integer(0), Handler.OBJECTTYPE_OPERULE, GetConsole(), iDeviceId, Handler.OBJECTTYPE_DEVICE, Handler.CAPOPERATION_ASSIGN ))
                    {
                        Integer iAssignId = (Integer) colAssignId.GetAt( iRow );
                        String strDevice = (String) colDevice.GetAt( iRow );
                        String strIcon = (String) colIcon.GetAt( iRow );
                        vecIds.add( iAssignId );
                        vecNames.add( strDevice );
                        vecIcons.add( strIcon );
                    }
                    else
                        iNumberOfNoRights++;
                }
                Hashtable ht = new Hashtable();
                ht.put( Handler.DB_PARAM_STATUS, Handler.STATUS_REASSIGNWAITING );
                ObjectTools.SetAttributes( vecIds, vecNames, vecIcons, Handler.OBJECTTYPE_OPERULEDEVICEASSIGNS, Handler.OBJECTCLASS_BASIC, ht, GetConsole() );    
                if(iNumberOfNoRights != 0)
                {            
                    OptionPane.ShowMessageDialog( GetConsole(), WidgetLocale.Lookup( "_MESSAGEBOXTITLE_ERROR_" ),
                                                                            WidgetLocale.Lookup( "_MESSAGEBOX_NOASSIGNRIGHT_" ), 0 );
                }
                tableDevice.startReloadAsync();
            }    
        }
        
        else if( e.getActionCommand().equals( "event_activate_monitobj" ) )
        {
             if( !CheckCapabilitiesRights.CheckCapability( this.GetConsole(), strCapability ) )
             {
                OptionPane.ShowMessageDialog( this.GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                                              WidgetLocale.Lookup( "_ERRORCODE_12_" ), 0 );
                return;
             }
             else
             {
                Vector vSelectedRows = tableDevice.GetSelectedRows();
                
                for( int idx = vSelectedRows.size()-1; idx >= 0; idx-- )
                {
                    Integer iRow = (Integer) vSelectedRows.elementAt(idx) ;
                    
                    String strStatus = (String) colStatus.GetAt( iRow );    
                    if( strStatus.equals( WidgetLocale.Lookup( Handler.STATUS_ASSIGNPAUSED ) ))
                        ChangeStatus( iRow.intValue(), Handler.STATUS_ASSIGNWAITING, "event_activate_monitobj" );
                    else if( strStatus.equals( WidgetLocale.Lookup( Handler.STATUS_UNASSIGNPAUSED ) ) )
                        ChangeStatus( iRow.intValue(), Handler.STATUS_UNASSIGNEDWAITING, "event_activate_monitobj" ); 
                    else if( strStatus.equals( WidgetLocale.Lookup( Handler.STATUS_UPDATEPAUSED ) ) )
                        ChangeStatus( iRow.intValue(), Handler.STATUS_UPDATEWAITING, "event_activate_monitobj" ); 
                    
                }   
                tableDevice.startReloadAsync();
            }    
        }
        else if( e.getActionCommand().equals( "event_activate_invfilter" ) )
        {
             if( !CheckCapabilitiesRights.CheckCapability( this.GetConsole(), strCapability ) )
             {
                OptionPane.ShowMessageDialog( this.GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                                              WidgetLocale.Lookup( "_ERRORCODE_12_" ), 0 );
                return;
             }
             else
             {
                Vector vSelectedRows = tableDevice.GetSelectedRows();
                
                for( int idx = vSelectedRows.size()-1; idx >= 0; idx-- )
                {
                    Integer iRow = (Integer) vSelectedRows.elementAt(idx) ;
                    
                    String strStatus = (String) colStatus.GetAt( iRow );    
                    if( strStatus.equals( WidgetLocale.Lookup( Handler.STATUS_ASSIGNPAUSED ) ))
                        ChangeStatus( iRow.intValue(), Handler.STATUS_ASSIGNWAITING, "event_activate_invfilter" );
                    else if( strStatus.equals( WidgetLocale.Lookup( Handler.STATUS_UNASSIGNPAUSED ) ) )
                        ChangeStatus( iRow.intValue(), Handler.STATUS_UNASSIGNEDWAITING, "event_activate_invfilter" ); 
                    else if( strStatus.equals( WidgetLocale.Lookup( Handler.STATUS_UPDATEPAUSED ) ) )
                        ChangeStatus( iRow.intValue(), Handler.STATUS_UPDATEWAITING, "event_activate_invfilter" ); 
                    
                }   
                tableDevice.startReloadAsync();
            }    
        }

        else if( e.getActionCommand().equals( "event_activate_application" ) || 
            e.getActionCommand().equals( "event_reassign_application" ) )
        {
            if( !CheckCapabilitiesRights.CheckCapability( this.GetConsole(), strCapability ) )
             {
                OptionPane.ShowMessageDialog( this.GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                                              WidgetLocale.Lookup( "_ERRORCODE_12_" ), 0 );
                return;
             }
             else
             {
                Vector vSelectedRows = tableDevice.GetSelectedRows();

                int iNumberOfNoRights = 0;
                Vector vecIds = new Vector();
                Vector vecNames = new Vector();
                Vector vecIcons = new Vector();
                int iResult = 0;
                
                for( int idx = vSelectedRows.size()-1; idx >= 0; idx-- )
                {
                    Integer iRow = (Integer) vSelectedRows.elementAt(idx) ;
                    
                    Integer iDeviceId = (Integer) colDeviceId.GetAt( iRow );    
                    if( ObjectTools.CheckAdminAccess( new Integer(0), strObjectType, GetConsole(), iDeviceId, Handler.OBJECTTYPE_DEVICE, Handler.CAPOPERATION_ASSIGN ))
                    {
                        iResult = 0;
                        if( e.getActionCommand().equals( "event_reassign_application" ) )
                        {
                            Integer iAssignId = (Integer) colAssignId.GetAt( iRow );
                            String strDevice = (String) colDevice.GetAt( iRow );
                            String strIcon = (String) colIcon.GetAt( iRow );
                            vecIds.add( iAssignId );
                            vecNames.add( strDevice );
                            vecIcons.add( strIcon );
                        }
                        else
                        {
                            String strStatus = (String) colStatus.GetAt( iRow );    
                            if( strStatus.equals( WidgetLocale.Lookup( Handler.STATUS_ASSIGNPAUSED ) ))
                                iResult = ChangeStatus( iRow.intValue(), Handler.STATUS_ASSIGNWAITING, "event_activate_application" );
                            else if( strStatus.equals( WidgetLocale.Lookup( Handler.STATUS_UNASSIGNPAUSED ) ) )
                                iResult = ChangeStatus( iRow.intValue(), Handler.STATUS_UNASSIGNEDWAITING, "event_activate_application" ); 
                            else if( strStatus.equals( WidgetLocale.Lookup( Handler.STATUS_UPDATEPAUSED ) ) )
                                iResult = ChangeStatus( iRow.intValue(), Handler.STATUS_UPDATEWAITING, "event_activate_application" ); 
    
                            // The first application-list error stops activation; the remaining
                            // rows keep their status. iResult is reset for each row so an earlier
                            // result cannot stop a later one.
                            if( iResult == Handler.V64_ERROR_APPLISTWITHOUTAPPLICATION)
                                break;
                        }
                    }
                    else
                        iNumberOfNoRights++;
                }

                // The batched reassign runs only when at least one row passed the rights check.
                if(  e.getActionCommand().equals( "event_reassign_application" ) && vecIds != null  && vecIds.size() > 0 ) 
                {
                    Hashtable ht = new Hashtable();
                    ht.put( Handler.DB_PARAM_STATUS, Handler.STATUS_REASSIGNWAITING );
                    int iRes = ObjectTools.SetAttributes( vecIds, vecNames, vecIcons, Handler.OBJECTTYPE_APPLICATIONLISTSDEVICEASSIGN, Handler.OBJECTCLASS_BASIC, ht, GetConsole() );    
                    if( iRes == Handler.V64_ERROR_APPLISTWITHOUTAPPLICATION)
                    {
                        OptionPane.ShowMessageDialog( consoleNodeServices, WidgetLocale.Lookup( "_MESSAGEBOXTITLE_INFORMATION_" ), 
                                                WidgetLocale.Lookup( "_ERRORCODE_" + Handler.V64_ERROR_APPLISTWITHOUTAPPLICATION + "_" ),
                                                1 );
                    }
                }

                if(iNumberOfNoRights != 0)
                {            
                    OptionPane.ShowMessageDialog( GetConsole(), WidgetLocale.Lookup( "_MESSAGEBOXTITLE_ERROR_" ),
                                                                            WidgetLocale.Lookup( "_MESSAGEBOX_NOASSIGNRIGHT_" ), 0 );
                }
                                   
                tableDevice.startReloadAsync();
            }    
        }
                 
        else if( e.getActionCommand().equals( "event_view_log" ) )
        {
            Vector vSelectedRows = tableDevice.GetSelectedRows();
            // Only the first selected row's device is used. A null connection shows the
            // connection-impossible message.
            AgentXmlProxy agent = RemoteAccess.CheckGUIDAndGetRemoteConnection( (Integer) colDeviceId.GetAt( (Integer) vSelectedRows.elementAt( 0 ) ), GetConsole(), Handler.DB_CAPABILITY_AGENTCONFIGBYPASSWINAUTH, 0 );

            if( agent != null )
            {
                // For a package parent the log is named after the first related operational rule.
                // If there is none, no popup opens.
                if(strObjectType.equals( Handler.OBJECTTYPE_OPPKG ))
                {
                        Hashtable ht2 = new Hashtable();
                        ht2.put( Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_OPPKG );
                        ht2.put( Handler.DB_PARAM_OBJECTID, iParentId );
                        ht2.put( Handler.DB_PARAM_RELNAME, Handler.DB_RELATION_OPRULEPACKAGES );
                        if( axp.PerformAction( Handler.DB_ACTNAME_OBJECT_GETRELATEOBJECTS, ht2 ) )
                        {
                            Vector v = axp.GetFieldAsVector( Handler.DB_PARAM_VALUES );
                            if( v != null && v.size() >= 1)
                            {
                                Hashtable ht3 = (Hashtable) v.elementAt( 0 );
                                String str = (String) ht3.get( Handler.DB_PARAM_OBJECTNAME);
                                new LogFileEditPopup( GetConsole(), agent, PopupBase.CLOSE_BUTTON, str, "OperationalRules", WidgetLocale.Lookup( "_WINTITLE_LOGFILEOPRULE_POPUP_" ) ).setVisible( true );
                            }
                        }
                }
                else
                new LogFileEditPopup( GetConsole(), agent, PopupBase.CLOSE_BUTTON, strParent, "OperationalRules", WidgetLocale.Lookup( "_WINTITLE_LOGFILEOPRULE_POPUP_" ) ).setVisible( true );
            }
            else
                OptionPane.ShowMessageDialog( GetConsole(), WidgetLocale.Lookup( "_MESSAGEBOXTITLE_ERROR_" ),
                                                            WidgetLocale.Lookup( "_MESSAGEBOX_CONNECTION_IMPOSSIBLE_" ), 0 );
        }
        else if( e.getActionCommand().equals("event_getaffectingpatches") )
        {
            AffectingPatchListPopup();
        }
        else if( e.getActionCommand().equals( "event_view_patchlog" ) )
        {
            Vector vSelectedRows = tableDevice.GetSelectedRows();
            AgentXmlProxy agent = RemoteAccess.CheckGUIDAndGetRemoteConnection( (Integer) colDeviceId.GetAt( (Integer) vSelectedRows.elementAt( 0 ) ), GetConsole(), Handler.DB_CAPABILITY_AGENTCONFIGBYPASSWINAUTH, 0 );

            if( agent != null )
            {
                // The patch log is named by the parent id as text, e.g. 42 becomes "42".
                new LogFileEditPopup( GetConsole(), agent, PopupBase.CLOSE_BUTTON, iParentId.toString(), "PatchManagementPremium", WidgetLocale.Lookup( "_WINTITLE_LOGFILEPATCH_POPUP_" ) ).setVisible( true );
            }
            else
                OptionPane.ShowMessageDialog( GetConsole(), WidgetLocale.Lookup( "_MESSAGEBOXTITLE_ERROR_" ),
                                                            WidgetLocale.Lookup( "_MESSAGEBOX_CONNECTION_IMPOSSIBLE_" ), 0 );
        }
        else if( e.getActionCommand().equals( "event_changestatus" ) )
        {
            // fScheduleOk starts true, so the licensed-apps capability is always checked.
            boolean fScheduleOk = true;
            if(fScheduleOk)
                   fScheduleOk = CheckCapabilitiesRights.CheckCapability( this.GetConsole(), Handler.DB_CAPABILITY_LICENSEDAPPSMANAGE ); 
                if(!fScheduleOk)
                {
                    OptionPane.ShowMessageDialog( GetConsole(), WidgetLocale.Lookup( "_MESSAGEBOXTITLE_ERROR_" ),
                                                 WidgetLocale.Lookup( "_ERRORCODE_12_" ), 0 );
                    return;
                }
                        
            Vector vecDeviceIds = new Vector();
            Vector vecGroupIds = new Vector();
            Vector vecStatus = new Vector();
            
            Vector vSelectedRows = tableDevice.GetSelectedRows();
            int iConfirmation = OptionPane.ShowConfirmDialog( GetConsole(), WidgetLocale.Lookup( "_MESSAGEBOXTITLE_CONFIRM_" ),
                                                                     WidgetLocale.Lookup( "_MESSAGEBOX_LICENSEDAPPS_CHANGESTATUS_" ), 3 );

            // A result of 0 returns at once. Only 1 builds the lists; any other result sends
            // nothing and just reloads.
            if( iConfirmation == 0 )
                return;

            else if( iConfirmation == 1 )
            {
                for( int i = vSelectedRows.size() -1; i >= 0; i-- )
                {
                    Integer iRow = (Integer) vSelectedRows.elementAt( i );
                    
                    int iDeviceId = ((Integer) colDeviceId.GetAt( iRow )).intValue();
                    String strOldStatus = (String) colStatus.GetAt( iRow );
                    // Direct rows send group id 0; inherited rows send the id from the group
                    // column.
                    Integer iGroupId = (Integer) new Integer( 0 );
                    
                    String strTemp =  colDeviceInheritedFromGroup.GetAt( iRow ).toString() ;
                    
                    if(! strTemp.equals(""))
                        iGroupId = (Integer) colGroupID.GetAt( iRow );
                    
                    vecGroupIds.add( iGroupId );
                    vecDeviceIds.add( iDeviceId );
                    
                    // The status toggles: authorized becomes unauthorized, and any other status
                    // becomes authorized. The three vectors stay index-aligned per row.
                    if( strOldStatus.equals( WidgetLocale.Lookup( Handler.STATUS_AUTHORIZED ) ))
                    {                        
                        vecStatus.add( Handler.STATUS_UNAUTHORIZED );
                    }
                    else
                    {
                        vecStatus.add( Handler.STATUS_AUTHORIZED );
                    }
                }
            }
            if( vecDeviceIds.size() > 0 )
            {
                Hashtable ht = new Hashtable();
                ht.put( "LicensedApplicationsID", iParentId );
                ht.put( Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_DEVICE );
                ht.put( Handler.DB_PARAM_GROUPID, vecGroupIds );
                ht.put( Handler.DB_PARAM_OBJECTID, vecDeviceIds );
                ht.put( Handler.DB_PARAM_STATUS, vecStatus );
                if( !axp.PerformAction( "V64DbLicensedApplicationsChangeStatus", ht ) )
                {
                    System.out.println( "Error changing status for devices" );
                }
            }
            
            tableDevice.startReloadAsync();
                    
        }
        else if( e.getActionCommand().equals( "event_evaluate_licensedapps" ) )
        {
            AgentXmlProxy agent = GetConsole().GetAgentProxy();
            Hashtable ht = new Hashtable();
            ht.put( "LicensedApplicationsID", iParentId );
            if( !agent.PerformAction( "V64DbEvaluateLicensedApplication", ht ) )
            {
                System.out.println( "Failed to evaluate licensed application." );
            }
        }
        else if( e.getActionCommand().equals( "event_statusselection" ) )
        {
            // Reloading is off while the combo is rebuilt, so changes raised during the rebuild
            // start no reload; one reload runs at the end. vecStatusFilter must stay in step with
            // the combo items: combo index n selects filter entry n.
            setReloadOnComboChanged( false );
            fPGStatus = true;
            vecStatusFilter.clear();
            comboMode.removeAllItems();
            comboMode.addItem( WidgetLocale.Lookup( "_MISC_ASSIGNMENT_VIEWMODE_ALL_" ) );
            vecStatusFilter.add( "" );    
            comboMode.addItem( WidgetLocale.Lookup( Handler.PATCHMANAGEMENTPREMIUM_STATUS_AFFECTED ) );
            vecStatusFilter.add( Handler.PATCHMANAGEMENTPREMIUM_STATUS_AFFECTED );
            comboMode.addItem( WidgetLocale.Lookup( Handler.PATCHMANAGEMENTPREMIUM_STATUS_NOTAFFECTED ) );
            vecStatusFilter.add( Handler.PATCHMANAGEMENTPREMIUM_STATUS_NOTAFFECTED );
            comboMode.addItem( WidgetLocale.Lookup( Handler.PATCHMANAGEMENTPREMIUM_STATUS_PATCHINVNOTAVAILABLE ) );
            vecStatusFilter.add( Handler.PATCHMANAGEMENTPREMIUM_STATUS_PATCHINVNOTAVAILABLE );
            comboMode.setSelectedIndex( 0 );
            iStatusViewMode = new Integer( 0 );
            setReloadOnComboChanged( true );
            tableDevice.startReloadAsync();
        }
        else if( e.getActionCommand().equals( "event_scheduleselection" ) )
        {
            setReloadOnComboChanged( false );
            // fPGStatus records which list is loaded: true after status selection, false after
            // schedule selection.
            fPGStatus = false;
            vecStatusFilter.clear();
            comboMode.removeAllItems();
            // Patch groups get their own status list. In the other list the last label is paired
            // with STATUS_IMPOSSIBLESENDING.
            if(! fIsPatchGroup)
            {
                comboMode.addItem( WidgetLocale.Lookup( "_MISC_ASSIGNMENT_VIEWMODE_ALL_" ) );
                vecStatusFilter.add( "" );    
                comboMode.addItem( WidgetLocale.Lookup( Handler.GRPCHLDSTATUS_ATTR_NBPAUSED ) );
                vecStatusFilter.add( Handler.STATUS_ASSIGNPAUSED );
                comboMode.addItem( WidgetLocale.Lookup( Handler.GRPCHLDSTATUS_ATTR_NBWAITING ) );
                vecStatusFilter.add( Handler.STATUS_ASSIGNWAITING );
                comboMode.addItem( WidgetLocale.Lookup( Handler.GRPCHLDSTATUS_ATTR_NBSENT ) );
                vecStatusFilter.add( Handler.STATUS_ASSIGNSENT );
                comboMode.addItem( WidgetLocale.Lookup( Handler.GRPCHLDSTATUS_ATTR_NBREADY ) );
                vecStatusFilter.add( Handler.STATUS_CONFIGUREDOK );
                comboMode.addItem( WidgetLocale.Lookup( Handler.GRPCHLDSTATUS_ATTR_NBSUCCEED ) );
                vecStatusFilter.add( Handler.STATUS_EXECUTEDOK );
                comboMode.addItem( WidgetLocale.Lookup( Handler.GRPCHLDSTATUS_ATTR_NBFAILED ) );
                vecStatusFilter.add( Handler.STATUS_EXECUTEFAILED );
                comboMode.addItem( WidgetLocale.Lookup( Handler.GRPCHLDSTATUS_ATTR_NBNOTRECEIVED ) );
                vecStatusFilter.add( Handler.STATUS_NOTRECEIVED );
                comboMode.addItem( WidgetLocale.Lookup( Handler.GRPCHLDSTATUS_ATTR_NBPLANNED ) );
                vecStatusFilter.add( Handler.STATUS_ASSIGNPLANNED );
                comboMode.addItem( WidgetLocale.Lookup( Handler.GRPCHLDSTATUS_ATTR_NBASSIGNEDOK ) );
                vecStatusFilter.add( Handler.STATUS_ASSIGNOK );
                comboMode.addItem( WidgetLocale.Lookup( Handler.GRPCHLDSTATUS_ATTR_NBOTHER ) );
                vecStatusFilter.add( Handler.STATUS_IMPOSSIBLESENDING );
                comboMode.setSelectedIndex( 0 );
                iStatusViewMode = new Integer( 0 );
            }
            else
            {
                comboMode.addItem( WidgetLocale.Lookup( "_MISC_ASSIGNMENT_VIEWMODE_ALL_" ) );
                vecStatusFilter.add( "" );    
                comboMode.addItem( WidgetLocale.Lookup( Handler.STATUS_DESACTIVATED ) );
                vecStatusFilter.add( Handler.STATUS_DESACTIVATED );
                comboMode.addItem( WidgetLocale.Lookup( Handler.STATUS_ACTIVATED ) );
                vecStatusFilter.add( Handler.STATUS_ACTIVATED);
                comboMode.addItem( WidgetLocale.Lookup( Handler.STATUS_ASSIGNPLANNED ) );
                vecStatusFilter.add( Handler.STATUS_ASSIGNPLANNED);
                comboMode.addItem( WidgetLocale.Lookup( Handler.STATUS_INSTALLATIONPLANNED ) );
                vecStatusFilter.add( Handler.STATUS_INSTALLATIONPLANNED);
                comboMode.addItem( WidgetLocale.Lookup( Handler.STATUS_TRANSFERINPROGRESS ) );
                vecStatusFilter.add( Handler.STATUS_TRANSFERINPROGRESS );
                comboMode.addItem( WidgetLocale.Lookup( Handler.STATUS_INSTALLATIONINPROGRESS ) );
                vecStatusFilter.add( Handler.STATUS_INSTALLATIONINPROGRESS );
                comboMode.addItem( WidgetLocale.Lookup( Handler.STATUS_REBOOTMAYBENEEDED ) );
                vecStatusFilter.add( Handler.STATUS_REBOOTMAYBENEEDED);
                comboMode.addItem( WidgetLocale.Lookup( Handler.STATUS_SOMEPATCHESFAILED ) );
                vecStatusFilter.add( Handler.STATUS_SOMEPATCHESFAILED );
                comboMode.setSelectedIndex( 0 );
                iStatusViewMode = new Integer( 0 );
            }           
            setReloadOnComboChanged( true );
            
            tableDevice.startReloadAsync();
        }
                   
        else if( e.getActionCommand().equals( "event_diagnostics" ) )
        {
            Vector vSelectedRows = tableDevice.GetSelectedRows();

            Vector vecAssignment = new Vector();
            Vector vecObjectType = new Vector();
            Vector vecDiagnosticType = new Vector();
            Integer iDeviceId = 0;
            // The loop runs in reverse, so iDeviceId ends as the device of the first selected row.
            for( int idx = vSelectedRows.size()-1; idx >= 0; idx-- )
            {
                Integer iRow = (Integer) vSelectedRows.elementAt( idx );
                iDeviceId = (Integer) colDeviceId.GetAt( iRow );
                vecAssignment.add( (Integer) colAssignId.GetAt( iRow ) ); 
                vecObjectType.add( Handler.OBJECTTYPE_OPERULEDEVICEASSIGNS );
                String strAssignment = (String) colDevice.GetAt( iRow );
                vecDiagnosticType.add( "Assignment" );
            }
                                      
            // A single selection on the master device requests the diagnostic directly. Anything
            // else opens the parameters popup with all selected assignments.
            if( ( vecAssignment.size() == 1 ) && ( GetConsole().GetMasterId().intValue() == iDeviceId.intValue() ) )
            {
                Hashtable ht = new Hashtable();
                
                ht.clear();
                ht.put( Handler.DB_PARAM_OBJECTID, (Integer) vecAssignment.elementAt(0) );
                ht.put( Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_OPERULEDEVICEASSIGNS );
                ht.put( "DiagnosticType", "Assignment" );
                if( axp.PerformAction( "V64DbRequestDiagnostic", ht ) )
                    OptionPane.ShowMessageDialog( GetConsole(), WidgetLocale.Lookup( "_MESSAGEBOXTITLE_INFORMATION_" ),
                                                    WidgetLocale.Lookup( "_MESSAGEBOX_LAUNCHDIAGNOSTIC_" ),
                                                    1 );
            }
            else
                new SupportToolsParamsPopup( GetConsole(), vecAssignment, vecObjectType, vecDiagnosticType ).setVisible( true );
            
        }
        else
            super.actionPerformed( e );
    }
    
    
}

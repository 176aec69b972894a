/*
 * Lets the user pick users or user groups in the inherited selection dialog and then links each
 * pick to a parent object by creating a relation through the agent proxy. The constructor derives
 * the user object type and the assignment type from the relation name. CreateAndPlaceOwnObjects
 * sets fOpRule and adds the op-rule-only controls when it is true. itemStateChanged keeps those
 * controls consistent, and SaveUserInput reads them to create the relations. fOpRule, strUserType,
 * strAssignType and fActionCancel are shared by all of these, and ids of op-rule assignments
 * created by a save are added to vecAssignId.
 */
package com.velrania.console.popup;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentEnum;
import com.velrania.console.utils.AgentEnumList;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.BalloonTip;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IntegerWrapper;
import com.velrania.console.utils.ObjectTools;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.TitledBorder;
import javax.swing.plaf.metal.MetalComboBoxUI;

/**
 * Contains methods for displaying and managing the results of a user assignment popup dialog
 *
 */
public class SelectUserAssignmentPopup extends SelectObjectPopup implements ItemListener {
    /**
     * Constructs an object of the type SelectUserAssignmentPopup
     *
     * @param consoleServices A reference to the core console services for handling communication, preferences, etc.
     * @param parentId The id of the parent object to which the selection will be linked
     * @param parentType The type of object to which the selection will be linked
     * @param relation The type of database relation used to link items together        
     * @param caption The title text for the popup
     * @param subCaption The subtitle text for the popup
     * @param imageName The filename of the image to display for the popup
     * @param hint The text to display as a hint in the top popup area
     * @param defaultId An optional id of the object to highlight as a default selection
     * @param multiSelect <code>true</code> if multiple object selections are enabled, <code>false</code> if single selection
     */
    public SelectUserAssignmentPopup(ConsoleNodeServices consoleServices, Integer parentId, String parentType, String relation, 
    String caption, String subCaption, String imageName, String hint, Integer defaultId, boolean multiSelect) {
        // The superclass keeps the relation name, which is read below as strRelation.
        super(consoleServices, parentId, parentType, relation, caption,subCaption, imageName, hint, defaultId, multiSelect);
        // Stores the services in the inherited consoleServices field, since no such field is
        // declared in this class.
        this.consoleServices = consoleServices;
        // The relation decides the types: both op-rule user-group relations give a user group with
        // the user-group assign type. The two application relations give a group or a user, clear
        // fOpRule and keep the field default for strAssignType. Every other relation falls back to
        // a single user with the user assign type.
        if (strRelation.equals(Handler.DB_RELNAME_OPRULEUSERGROUP) ||
            strRelation.equals(Handler.DB_RELATION_OPPKGUSERGROUP)) {
            strUserType = Handler.OBJECTTYPE_USERGROUP;
            strAssignType = Handler.OBJECTTYPE_OPERULEUSERGROUPASSIGNS;
        } else 
        if (strRelation.equals(Handler.DB_RELATION_APPLICATIONUSERGROUP)) {
            strUserType = Handler.OBJECTTYPE_USERGROUP;
            fOpRule = false;
        } else
        if (strRelation.equals(Handler.DB_RELATION_APPLICATIONUSER)) {
            strUserType = Handler.OBJECTTYPE_USER;
            fOpRule = false;
        } else {
            strUserType = Handler.OBJECTTYPE_USER;
            strAssignType = Handler.OBJECTTYPE_OPERULEUSERASSIGNS;
        }
        // Width and height are set before pack(), which sizes the window.
        iDefaultWidth = 500;
        iDefaultHeight = 600;
        pack();
    }

    /**
     * Creates and places GUI (Graphical User Interface) components
     */
    public void CreateAndPlaceOwnObjects() {
        // Recomputes the flag from strRelation itself: it is true except for the two application
        // relations, which is the same test the constructor uses.
        fOpRule = true;
        if (strRelation.equals(Handler.DB_RELATION_APPLICATIONUSERGROUP)) {
            fOpRule = false;
        } else
        if (strRelation.equals(Handler.DB_RELATION_APPLICATIONUSER)) {
            fOpRule = false;
        }
        // The assignment options sit in a titled panel with 10-pixel inner padding.
        JPanel panelAssignment = new JPanel();
        panelAssignment.setLayout(new GridBagLayout());
        TitledBorder titledBorder = BorderFactory.createTitledBorder(WidgetLocale.Lookup("_POPUP_USERASSIGNMENTPROPERTIES_"));
        titledBorder.setTitleFont(DefaultFontPB);
        panelAssignment.setBorder(BorderFactory.createCompoundBorder(
                                      titledBorder,
                                      BorderFactory.createEmptyBorder(10,10,10,10)));        
        // One constraints object is reused and changed as cells are added. With fOpRule the rows
        // are: 0, the install-as-user box across both columns; 1, the two radio buttons; 2, the
        // primary-user box; 3, the policy label and combo. Otherwise only the primary-user box is
        // added.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.insets = new Insets(5,5,5,5);
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 0.0;    
        gridBagConstraints.anchor = GridBagConstraints.NORTH;
        gridBagConstraints.gridx = 0;    
        gridBagConstraints.gridy = 0;    
        gridBagConstraints.gridwidth = 2;
        // These controls are created only on the op-rule path and stay null otherwise. Only the
        // op-rule branch of SaveUserInput reads them.
        if (fOpRule) {
            checkInstallAsUser = new JCheckBox(" "+WidgetLocale.Lookup("_POPUP_INSTALLASUSER_"));
            checkInstallAsUser.setName("_POPUP_INSTALLASUSER_");
            // Install-as-user starts checked, and every relation created in one save gets this
            // same value.
            checkInstallAsUser.setSelected(true);
            new BalloonTip(checkInstallAsUser, "_POPUP_INSTALLASUSER_");
            panelAssignment.add(checkInstallAsUser, gridBagConstraints);
            
            radioToDevice = new JRadioButton(WidgetLocale.Lookup("_LABEL_TODEVICELINKEDTOUSERS_"));
            radioToDevice.setName("_LABEL_TODEVICELINKEDTOUSERS_");
            // Both buttons notify this class, but itemStateChanged reacts only to events from
            // radioToDevice. Selecting the kiosk button deselects radioToDevice through the button
            // group, which raises an event there too.
            radioToDevice.addItemListener(this);
            new BalloonTip(radioToDevice, "_LABEL_TODEVICELINKEDTOUSERS_");
            radioToUserKiosk = new JRadioButton(WidgetLocale.Lookup("_LABEL_ADVERTIZEUSERKIOSK_"));
            radioToUserKiosk.setName("_LABEL_ADVERTIZEUSERKIOSK_");
            radioToUserKiosk.addItemListener(this);
            new BalloonTip(radioToUserKiosk, "_LABEL_ADVERTIZEUSERKIOSK_");
            // Narrows to one column so the two radio buttons share row 1, at columns 0 and 1.
            gridBagConstraints.gridwidth = 1;
            gridBagConstraints.gridy++;
            panelAssignment.add(radioToDevice, gridBagConstraints);
            gridBagConstraints.gridx = 1;
            panelAssignment.add(radioToUserKiosk, gridBagConstraints);

            // The group makes the device and kiosk choices mutually exclusive.
            ButtonGroup buttonGroup = new ButtonGroup();
            buttonGroup.add(radioToDevice);
            buttonGroup.add(radioToUserKiosk);

        }

        cboxPrimaryUser = new JCheckBox(" "+WidgetLocale.Lookup("_PREF_USERASSIGNMENTNOTONLYPRIMARYUSER_"));
        cboxPrimaryUser.setName("_PREF_USERASSIGNMENTNOTONLYPRIMARYUSER_");
        // The box starts checked only when the stored preference text is exactly "true". Any other
        // value leaves it unchecked.
        cboxPrimaryUser.setSelected(GetConsole().GetPreference("UserAssignmentNotOnlyPrimaryUser").equals("true"));
        gridBagConstraints.gridy ++;        
        gridBagConstraints.gridx = 0;    
        gridBagConstraints.gridwidth = 2;    
        panelAssignment.add(cboxPrimaryUser, gridBagConstraints);
        new BalloonTip(cboxPrimaryUser, "_DB_ATTR_NOTONLYPRIMARYUSER_");

        
        if (fOpRule) {
            JLabel labelUserPolicy = new JLabel(WidgetLocale.Lookup("_PREF_USER_ASSIGNMENTPOLICY_"));
            gridBagConstraints.gridy ++;    
            gridBagConstraints.gridwidth = 1;    
            // The last row takes all extra height. The label gets no extra width, and weightx is
            // set back to 1.0 before the combo so the combo widens.
            gridBagConstraints.weighty = 1.0;        
            gridBagConstraints.weightx = 0.0;        
            panelAssignment.add(labelUserPolicy, gridBagConstraints);
            // The combo lists the enum's translated names, and its first selection is the entry
            // whose name matches the "UserAssignmentPolicy" preference.
            AgentEnum EnumRulePolicy = AgentEnumList.GetAgentEnum(Handler.DB_PARAM_ENUMUSERASSIGNMENTPOLICY);    
            comboUserAssignPolicy = new JComboBox(EnumRulePolicy.GetTranslatedNames());
            comboUserAssignPolicy.setName("_PREF_USER_ASSIGNMENTPOLICY_");
            EnumRulePolicy.SetComboByName(comboUserAssignPolicy, GetConsole().GetPreference("UserAssignmentPolicy"));
            comboUserAssignPolicy.setFont(DefaultFontPB);
            comboUserAssignPolicy.setUI(new MetalComboBoxUI());
            new BalloonTip(comboUserAssignPolicy, "_DB_ATTR_USERASSIGNPOLICY_"); 
            gridBagConstraints.gridx = 1;  
            gridBagConstraints.weightx= 1.0;          
            panelAssignment.add(comboUserAssignPolicy, gridBagConstraints);

            // This selection must come after the combo is created. It fires itemStateChanged,
            // which enables both cboxPrimaryUser and comboUserAssignPolicy, and doing it earlier
            // would reach a null combo.
            radioToDevice.setSelected(true);
        }
        
    
        // The options panel goes at the bottom of the inherited main panel.
        mainPanel.add(panelAssignment, BorderLayout.SOUTH);
    }

    /**
     * Called when the state of an object (check box, drop-down list item, etc) changes
     *
     * @param ev Contains the Event Id and the component that raised the event
     */
    public void itemStateChanged(ItemEvent ev) {
        // The primary-user box and the policy combo are enabled only while deployment to the
        // device is chosen. Choosing the user kiosk disables both.
        if (ev.getItemSelectable() == radioToDevice) {
            cboxPrimaryUser.setEnabled(radioToDevice.isSelected());
            comboUserAssignPolicy.setEnabled(radioToDevice.isSelected());
        }
    }

    /**
     * Saves the information filled in by the user to the database
     *
     * @param vecSelected A vector of objects containing information filled by the user
     */
    public void SaveUserInput(Vector vecSelected) {
        // One proxy is used for every agent action in the save. Each result is read from it right
        // after the action that produced it.
        AgentXmlProxy proxy = GetConsole().GetAgentProxy();        
        // 1 = yes, 3 = cancel; without missing dependencies no question is asked and "yes" applies
        int iExit = 1;
        // Set only when the dependency answer equals YES_OPTION. It decides whether each new
        // assignment gets its dependencies activated below.
        boolean fActivateDep = false;
        // Op-rule relations take this branch; the application relations take the else branch
        // further down.
        if (fOpRule) {
            // The parent id stays fixed while the child id and relation are overwritten for each
            // selected item.
            Hashtable hashParameter = new Hashtable();
            boolean fDepsMissing = false;
            hashParameter.put(Handler.DB_PARAM_OBJECTID, iParentId);
            // Items are checked from last to first, and the loop stops at the first item the agent
            // reports as missing dependencies. For example, with three items where the middle one
            // reports true, the first item is never queried and the question is asked once. A
            // failed action just skips that item.
            for (int i=vecSelected.size()-1;i>=0; i--) {
                Integer iObjectId = (Integer)((Hashtable)vecSelected.elementAt(i)).get(Handler.DB_PARAM_OBJECTID);
                hashParameter.put(Handler.DB_PARAM_CHILDID, iObjectId);
                hashParameter.put(Handler.DB_PARAM_RELNAME, strRelation);     
                if (proxy.PerformAction(Handler.DB_ACTNAME_OPRULE_ISDEPASSIGNMISSING, hashParameter)) {
                Vector vecResult = proxy.GetFieldAsVector(Handler.DB_PARAM_RESULT);
                // The answer is the first element of the result field, read as a Boolean.
                fDepsMissing = ((Boolean)vecResult.elementAt(0)).booleanValue();
                if (fDepsMissing) 
                    break;
                }
            }            
            // The question is only shown when some dependency is missing. Otherwise iExit keeps
            // its starting value.
            if (fDepsMissing) {
                iExit = OptionPane.ShowConfirmCancelDialog(GetConsole(),
                                                  WidgetLocale.Lookup("_MESSAGEBOXTITLE_QUESTION_"),
                                                  WidgetLocale.Lookup("_MESSAGEBOX_DEPENDENTOPRULE_ACTIVATE_"),
                                                  OptionPane.QUESTION_MESSAGE);
            }
            // Cancel abandons the whole save before any preference is changed or any relation is
            // created.
            if (iExit == OptionPane.CANCEL_OPTION)
                return;
            // The answer is stored as the "AutomaticDependenciesActivation" preference ("1" or
            // "0") and also sets fActivateDep for the loop below.
            if (iExit == OptionPane.YES_OPTION) {
                GetConsole().SetPreference("AutomaticDependenciesActivation", "1");
                fActivateDep = true;
            } else {
                GetConsole().SetPreference("AutomaticDependenciesActivation", "0");
            }
            // Pushes the changed preference to the database before any relations are created.
            GetConsole().SendAllAdminPrefToDb();           

            // Asks the agent whether the relation for this parent supports network install.
            Hashtable hashParamSupport = new Hashtable();
            hashParamSupport.put(Handler.DB_PARAM_RELNAME, strRelation);
            hashParamSupport.put(Handler.DB_PARAM_OBJECTID, iParentId);
            if (proxy.PerformAction("V64dbCheckSupportNetworkInstall", hashParamSupport)) {
                Integer iSupport = (Integer)proxy.GetFieldAsVector(Handler.DB_PARAM_SUPPORTNETWORKINSTALL).elementAt(0);
                // When the agent reports a positive count, the network install popup is shown. Its
                // anonymous subclass sets fActionCancel on cancel, and the flag is read as soon as
                // setVisible returns. A set flag stops the save before any relation is created.
                if (iSupport.intValue() > 0) {
                    SelectNetworkInstallPopup selectNetworkInstallPopup = new SelectNetworkInstallPopup(GetConsole(), iParentId, strUserType, strRelation) {
                        protected void CancelClicked() {
                            SelectUserAssignmentPopup.this.fActionCancel = true;
                            super.CancelClicked();
                        }
                    };
                    selectNetworkInstallPopup.setVisible(true);
                    if (fActionCancel)
                        return;
                }
            }   
            // Items without assign rights are counted, and one error is shown after the loop
            // rather than one per item.
            int iNoRightCount = 0;
            for (int i=vecSelected.size()-1;i>=0; i--) {
                Integer iObjectId = (Integer)((Hashtable)vecSelected.elementAt(i)).get(Handler.DB_PARAM_OBJECTID);
                // The right is checked against an op rule: the selected object when the parent is
                // an op rule, otherwise the parent.
                if (ObjectTools.CheckAdminAccess(new Integer(0), Handler.OBJECTTYPE_OPERULE, GetConsole(), 
                    strParentType.equals(Handler.OBJECTTYPE_OPERULE) ? iObjectId : iParentId, strUserType, Handler.CAPOPERATION_ASSIGN)) {                    
                    
                    Hashtable hashParam = new Hashtable();

                    // The attributes come from the dialog controls, so every relation in one save
                    // gets the same four values. The policy is the enum value at the combo's
                    // selected index.
                    hashParam.put(Handler.DB_ATTRNAME_INSTALLASUSER, new Boolean(checkInstallAsUser.isSelected()));
                    hashParam.put(Handler.DB_ATTRNAME_USERKIOSK, new Boolean(radioToUserKiosk.isSelected()));
                    hashParam.put(Handler.DB_ATTRNAME_NOTONLYPRIMARYUSER, new Boolean(cboxPrimaryUser.isSelected()));
                    hashParam.put(Handler.DB_ATTRNAME_USERASSIGNPOLICY, AgentEnumList.GetAgentEnum(Handler.DB_PARAM_ENUMUSERASSIGNMENTPOLICY).GetSelectedValue(comboUserAssignPolicy.getSelectedIndex())); 

                    // CreateRelation returns 0 on success and writes the new relation id into the
                    // wrapper.
                    int iCreate = 0;
                    IntegerWrapper iwRelationId = new IntegerWrapper();
                    
                    // The user or group is always the first endpoint. When the parent is an op
                    // rule, the selected object is passed as strUserType; otherwise the parent
                    // comes first and the selected object is passed as an op rule.
                    if (strParentType.equals(Handler.OBJECTTYPE_OPERULE)) {
                        iCreate = ObjectTools.CreateRelation(
                            iObjectId, 
                            strUserType, 
                            GetParentType(),
                            iParentId,                        
                            strRelation,
                            iwRelationId, null, GetConsole(), hashParam);
                    } else {
                        iCreate = ObjectTools.CreateRelation(
                            iParentId,
                            GetParentType(),
                            Handler.OBJECTTYPE_OPERULE,
                            iObjectId,                        
                            strRelation,
                            iwRelationId, null, GetConsole(), hashParam);
                    }
                    // A nonzero code is turned into a message key; for example, code 5 looks up
                    // "_ERRORCODE_5_". The loop then moves on to the next item.
                    if (iCreate != 0) {
                        OptionPane.ShowMessageDialog(GetConsole(),
                                                          WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                                                          WidgetLocale.Lookup("_ERRORCODE_"+iCreate+"_"),
                                                          OptionPane.ERROR_MESSAGE);
                    } else {
                        // The new assignment id is kept in vecAssignId, so it lists every op-rule
                        // assignment this popup created.
                        Integer iAssignId = iwRelationId.integer;
                        vecAssignId.add(iAssignId);
                        // Dependency activation runs per new assignment, using strAssignType as
                        // the assignment's object type.
                        if (fActivateDep) {
                            Hashtable hashParameter1 = new Hashtable();
                
                            hashParameter1.put(Handler.DB_PARAM_ASSIGNID, iAssignId);
                            hashParameter1.put(Handler.DB_PARAM_OBJECTTYPE, strAssignType);
                            proxy.PerformAction(Handler.DB_ACTNAME_OPRULE_USERACTIVATEDEPASSIGNMENT, hashParameter1);
                        }
                    }
                } else 
                    iNoRightCount++;
            }     
            if (iNoRightCount != 0) {
                OptionPane.ShowMessageDialog(GetConsole(),
                                                  WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                                                  WidgetLocale.Lookup("_MESSAGEBOX_NOASSIGNRIGHT_"),
                                                  OptionPane.ERROR_MESSAGE);
                
            }                          
            // After all items, the "NetworkInstallActivation" preference is reset to "0" and sent
            // to the database.
            GetConsole().SetPreference("NetworkInstallActivation", "0");
            GetConsole().SendAllAdminPrefToDb();
    
        } else {
            // Application relations ask about activation only when the "AssignActivation"
            // preference is semi-automatic. The answer is stored as "SemiAutomaticActivation" and
            // sent to the database at once.
            if (GetConsole().GetPreference("AssignActivation").equals("_DB_ACTIVATION_SEMIAUTOMATIC_")) {
               if (OptionPane.ShowConfirmDialog(GetConsole(),
                                                 WidgetLocale.Lookup("_MESSAGEBOXTITLE_CONFIRM_"),
                                                 WidgetLocale.Lookup("_MESSAGEBOX_APPLIST_AUTOMATIC_ACTIVATION_"),
                                                 OptionPane.QUESTION_MESSAGE) == OptionPane.YES_OPTION)
                   GetConsole().SetPreference("SemiAutomaticActivation", "1");
               else
                   GetConsole().SetPreference("SemiAutomaticActivation", "0");
               GetConsole().SendAllAdminPrefToDb();
            }
            // The op-rule controls are null on this path, so only the primary-user box is read.
            // Rights are checked against an application list instead of an op rule.
            int iNoRightCount = 0;
            for (int i=vecSelected.size()-1;i>=0; i--) {
                Integer iObjectId = (Integer)((Hashtable)vecSelected.elementAt(i)).get(Handler.DB_PARAM_OBJECTID);
                if (ObjectTools.CheckAdminAccess(new Integer(0), Handler.OBJECTTYPE_APPLICATIONLISTS, GetConsole(), 
                    strParentType.equals(Handler.OBJECTTYPE_APPLICATIONLISTS) ? iObjectId : iParentId, strUserType, Handler.CAPOPERATION_ASSIGN)) {                                     
                    Hashtable hashParam = new Hashtable();
                    hashParam.put(Handler.DB_ATTRNAME_NOTONLYPRIMARYUSER, new Boolean(cboxPrimaryUser.isSelected()));
                    int iCreate = 0;
                    IntegerWrapper iwRelationId = new IntegerWrapper();
                    // As on the op-rule path, the user or user group is the first endpoint and the
                    // application list the second. For an application-list parent the selected
                    // object goes first as strUserType; otherwise the parent goes first and the
                    // selected object is passed as an application list.
                    if (strParentType.equals(Handler.OBJECTTYPE_APPLICATIONLISTS)) {
                        iCreate = ObjectTools.CreateRelation(
                            iObjectId, 
                            strUserType, 
                            GetParentType(),
                            iParentId,                        
                            strRelation,
                            iwRelationId, null, GetConsole(), hashParam);
                    } else {
                        iCreate = ObjectTools.CreateRelation(
                            iParentId,
                            GetParentType(),
                            Handler.OBJECTTYPE_APPLICATIONLISTS,
                            iObjectId,                        
                            strRelation,
                            iwRelationId, null, GetConsole(), hashParam);
                    }
                    // Failures are reported per item, and ids created on this path are not added
                    // to vecAssignId.
                    if (iCreate != 0) {
                        OptionPane.ShowMessageDialog(GetConsole(),
                                                          WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                                                          WidgetLocale.Lookup("_ERRORCODE_"+iCreate+"_"),
                                                          OptionPane.ERROR_MESSAGE);
                    }
                } else
                    iNoRightCount++;
            }
            if (iNoRightCount != 0) {
                OptionPane.ShowMessageDialog(GetConsole(),
                                                  WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                                                  WidgetLocale.Lookup("_MESSAGEBOX_NOASSIGNRIGHT_"),
                                                  OptionPane.ERROR_MESSAGE);
                
            }                          
            // Resets the same preference as the op-rule branch.
            GetConsole().SetPreference("NetworkInstallActivation", "0");
            GetConsole().SendAllAdminPrefToDb();
        }   
        
        proxy = null;        
    }

  
    private Integer iUserId = new Integer(0);
    /**
     * A reference to the check box used to set whether to install as the current user
     */
    private JCheckBox checkInstallAsUser;
    /**
     * A reference to the check box used to set whether or not the deployment is to the primary user
     */    
    private JCheckBox cboxPrimaryUser;
    /**
     * A reference to a combination box used to select an assignment policy
     */    
    private JComboBox comboUserAssignPolicy;
    /**
     * A reference to the radio button used to set whether to advertise the object to the user's kiosk
     */
    private JRadioButton radioToUserKiosk;
    /**
     * A reference to the radio button used to set whether to deploy to the device
     */
    private JRadioButton radioToDevice;
    /**
     * The setting for installing the selected item as the current user
     */
    private Boolean fInstallAsUser = new Boolean(true);
    /**
     * Set by the cancel override of the network install popup and read in SaveUserInput to stop
     * the save.
     */
    private boolean fActionCancel = false;
    /**
     * Used as the object type when activating dependencies; the constructor overwrites it for
     * op-rule relations.
     */
    private String strAssignType   = Handler.OBJECTTYPE_OPERULEUSERASSIGNS;
    /**
     * The object type of the selected entries. It is passed to rights checks, relation creation
     * and the network install popup.
     */
    private String strUserType     = Handler.OBJECTTYPE_USER;
    /**
     * Decides which controls exist and which branch of SaveUserInput runs.
     */
    private boolean fOpRule = true;
    
    /**
     * A vector containing the ids of the created assignments
     */
    protected Vector vecAssignId = new Vector();

    
}

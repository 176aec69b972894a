/*
 * Edits the attributes of the relation between a directory server and a group, given as a
 * Hashtable whose object id is the server id. Administrator groups get authentication and
 * login-type combos, device groups a displayed-members combo, and other groups no editable fields.
 * OkClicked calls Valid, which sends only changed values with SetRelationAttrs and refreshes the
 * pane; fCancel records how the popup was closed. pack and componentResized keep the window from
 * becoming smaller than its first packed size.
 */
package com.velrania.console.popup;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentEnum;
import com.velrania.console.utils.BalloonTip;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.ObjectTools;
import com.velrania.console.utils.WidgetLocale;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.util.Hashtable;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.plaf.metal.MetalComboBoxUI;

/**
 DirectoryServerAssignPopup edits the attributes of the relation between a directory server and a group.
 */
public class DirectoryServerAssignPopup extends PopupBase implements ActionListener
{

    private ConsoleNodeServices consoleServices;
    private Integer iObjectId;
    private String strObjectType;
    /**
     * Taken from the attribute table's object id; stays null if that key is absent.
     */
    private Integer iServerId;
    private Integer iScheduleId;
    
    /**
     Constructor of class DirectoryServerAssignPopup.
     Fields for administrator groups (authentication and login type)
     or device groups (displayed members).
     @param iObjectId Id of the parent object.
     @param strObjectType Object type of the parent object.
     @param hash Hashtable containing the relation attributes.
     @param fWithBalloonTip True if the popup shows balloon tips.
     */
    public DirectoryServerAssignPopup(ConsoleNodeServices consoleServices,
                                   Integer iObjectId,
                                   String strObjectType, 
                                   Hashtable hash,
                                   boolean fWithBalloonTip)
    {
        super(WidgetLocale.Lookup("_WINTITLE_PROPERTIES_POPUP_"), consoleServices, "");
        this.consoleServices = consoleServices;
        this.iObjectId = iObjectId;
        this.strObjectType = strObjectType;
        // The caller's table holds the current relation values; the combos are preset from it and
        // Valid compares against values read from it.
        this.attrs = hash;

        if ( attrs.containsKey(Handler.DB_PARAM_OBJECTID) )
        {
            iServerId = (Integer) attrs.get(Handler.DB_PARAM_OBJECTID);
        }

        CreateAndPlaceObjects();

        if ( fWithBalloonTip )
            AddBalloonTipButton();

        pack();

        setResizable(true);

        CenterWindow();
    }

    /**
     * Clamps any shrink back to the minimum recorded by pack and recenters.
     */
    public void componentResized(ComponentEvent componentevent)
    {
        if ( getWidth() < iWidth ) setSize(iWidth, getHeight());
        if ( getHeight() < iHeight ) setSize(getWidth(), iHeight);
        CenterWindow();
    }

    /**
     * iWidth and iHeight start at 0, so the first pack records the packed size; e.g. first pack
     * 400 wide, a later 350-wide pack is reset to 400.
     */
    public void pack()
    {
        super.pack();
        if ( getWidth() < iWidth ) setSize(iWidth, getHeight());
        else iWidth = getWidth();
        if ( getHeight() < iHeight ) setSize(getWidth(), iHeight);
        else iHeight = getHeight();
        CenterWindow();
    }

    private void CreateAndPlaceObjects()
    {
        superPanel  = new JPanel();

        superPanel.setLayout(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        c.fill = GridBagConstraints.HORIZONTAL;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.insets  = new Insets(15, 5, 5, 5);
        c.gridwidth=1;
        c.gridx = 0;
        c.gridy = 0;

        // Any type other than device group or administrator group is treated as a user group.
        if ( strObjectType.equals(Handler.OBJECTTYPE_DEVICE_GROUP) )
        {
            strRelation = Handler.DB_RELATION_DIRSERVERGROUP;
        }
        else if ( strObjectType.equals(Handler.OBJECTTYPE_ADMINISTRATOR_GROUP) )
        {
            strRelation = Handler.DB_RELATION_DIRSERVERADMINGROUP;
        }
        else  strRelation = Handler.DB_RELATION_DIRSERVERUSERGROUP;

        // A null or empty stored value leaves the combo's first item selected; otherwise the item
        // is selected by its translated name.
        if ( strObjectType.equals(Handler.OBJECTTYPE_ADMINISTRATOR_GROUP) )
        {
            strAuth = (String)attrs.get(Handler.DB_PARAM_AUTHENTICATION);
            strLogin = (String) attrs.get(Handler.DB_PARAM_LOGINTYPE);

            myEnum = new AgentEnum(Handler.DB_PARAM_ENUMAUTHENTICATION);
            comboAuthType = new JComboBox(myEnum.GetTranslatedNames());

            if ( (strAuth != null) && ! strAuth.equals("") ) 
                comboAuthType.setSelectedItem(WidgetLocale.Lookup(strAuth));
            comboAuthType.setFont(DefaultFontPB);
            comboAuthType.setUI(new MetalComboBoxUI());
            JLabel labelAuthType = new JLabel(WidgetLocale.Lookup("_POPUP_AUTHENTICATION_"));
            labelAuthType.setFont(DefaultFontPB);

            superPanel.add(labelAuthType, c);
            c.gridx = 1;
            c.insets = new Insets(5, 5, 5, 5);

            superPanel.add(comboAuthType, c);
            BalloonTip bt = new BalloonTip(comboAuthType, "_POPUP_AUTHENTICATION_", false);

            LoginEnum = new AgentEnum(Handler.DB_PARAM_ENUMLOGIN);

            comboLoginType = new JComboBox(LoginEnum.GetTranslatedNames());
            if ( (strLogin!= null) && ! strLogin.equals("") ) 
                comboLoginType.setSelectedItem(WidgetLocale.Lookup(strLogin));
            comboLoginType.setFont(DefaultFontPB);
            comboLoginType.setUI(new MetalComboBoxUI());
            JLabel labelLoginType = new JLabel(WidgetLocale.Lookup("_POPUP_LOGINTYPE_"));
            labelLoginType.setFont(DefaultFontPB);

            c.gridx=0;
            c.gridy=1;
            superPanel.add(labelLoginType, c);
            c.gridx = 1;

            superPanel.add(comboLoginType, c);
            BalloonTip loginTt = new BalloonTip(comboLoginType, "_POPUP_LOGINTYPE_", false);
        }
        else if ( strObjectType.equals(Handler.OBJECTTYPE_DEVICE_GROUP) )
        {
            // With no stored value the display-members combo defaults to the translated
            // "_DB_DISPLAYMEMBERS_ALL_".
            strDiplayMembers= (String) attrs.get(Handler.DB_PARAM_DISPLAYMEMBERS);

            enumDisplayMembers = new AgentEnum(Handler.DB_PARAM_ENUMDISPLAYMEMBER);
            comboDisplayMembers = new JComboBox(enumDisplayMembers.GetTranslatedNames());
            if ( (strDiplayMembers!= null) && ! strDiplayMembers.equals("") ) 
                comboDisplayMembers.setSelectedItem(WidgetLocale.Lookup(strDiplayMembers));
            else comboDisplayMembers.setSelectedItem(WidgetLocale.Lookup("_DB_DISPLAYMEMBERS_ALL_"));
            comboDisplayMembers.setFont(DefaultFontPB);
            comboDisplayMembers.setUI(new MetalComboBoxUI());
            JLabel labelDisplayMembers = new JLabel(WidgetLocale.Lookup(Handler.DB_ATTRNAME_DISPLAYMEMBERS));

            labelDisplayMembers.setFont(DefaultFontPB);
            c.gridx=0;
            c.gridy=1;
            superPanel.add(labelDisplayMembers, c);
            c.gridx = 1;
            c.insets = new Insets(10, 5, 5, 5);
            BalloonTip loginTt = new BalloonTip(comboDisplayMembers, "_DB_ATTR_DISPLAYMEMBERS_AD_", false);
            superPanel.add(comboDisplayMembers, c);
        }
        
        String strObjcts = (String) attrs.get(Handler.DB_PARAM_OBJECTCLASS);

        GetPanel().add(superPanel, BorderLayout.CENTER);
    }
     
    public void Valid()
    {
        // This local map shadows the attrs field and collects only changed values.
        Hashtable attrs = new Hashtable();
        if ( strObjectType.equals(Handler.OBJECTTYPE_ADMINISTRATOR_GROUP) )
        {
            String strAuthT = myEnum.GetSelectedValue(comboAuthType.getSelectedIndex());
            String strLoginT = LoginEnum.GetSelectedValue(comboLoginType.getSelectedIndex());

            // If either value changed, both are sent; e.g. unchanged authentication with a new
            // login type still sends both, and a null stored value always counts as changed.
            if  (!strLoginT.equals(strLogin) || !strAuthT.equals(strAuth))
            {
                attrs.put(Handler.DB_ATTRNAME_AUTHENTICATION, strAuthT);
                attrs.put(Handler.DB_ATTRNAME_ADMIN_LOGIN, strLoginT);
            }
        }
        else if ( strObjectType.equals(Handler.OBJECTTYPE_DEVICE_GROUP) )
        {
            String strDiplay = enumDisplayMembers.GetSelectedValue(comboDisplayMembers.getSelectedIndex());
            if  (!strDiplay.equals(strDiplayMembers))
            {
                attrs.put(Handler.DB_PARAM_DISPLAYMEMBERS, strDiplay);
            }
        }

        // With nothing changed there is no server call and no refresh.
        if ( !attrs.isEmpty() )
        {

        ObjectTools.SetRelationAttrs(iServerId, Handler.OBJECTTYPE_DIRECTORYSERVER, strObjectType, iObjectId, 
                                     strRelation, attrs, GetConsole());

        consoleServices.RefreshCurrentlySelectedPane();

        attrs = null;
        }
    }

    /**
     * fCancel is cleared before saving; the window closes whether or not anything was sent.
     */
    protected void OkClicked()
    {
        fCancel = false;

        Valid();

        CloseWindow();
    }

    protected void CancelClicked()
    {
        fCancel = true;

        super.CancelClicked();
    }

    /**
     * Lets the caller tell an OK close from a cancel.
     */
    public boolean GetIsCancel() { return fCancel; }

// Data member declarations
    private Hashtable attrs = new Hashtable();
    private String strRelation;
    private JPanel superPanel;
    private Integer iAllObjects = new Integer(0);

    private String strAuth;
    private String strLogin;
    
    private JComboBox comboAuthType;
    private AgentEnum myEnum;

    private JComboBox comboLoginType;
    private AgentEnum LoginEnum;

    private String strDiplayMembers;
    private JComboBox comboDisplayMembers;
    private AgentEnum enumDisplayMembers;

    /**
     * Minimum window size, recorded by pack and enforced by componentResized.
     */
    private int iWidth;
    private int iHeight;

    boolean fCancel = false;
}

/*
 * Builds a Swing form for defining a custom package: its name, compression, dynamic, mapping and
 * force-reassign flags, a publish folder and an archive type. The form is wrapped in a scroll pane
 * and offered to the console through the ConsolePane interface, whose clipboard, search, save and
 * edit capabilities all report false here. On construction the agent is asked for the next free
 * package name to prefill the form, and a shared check-box handler keeps mapping and
 * force-reassign tied to dynamic. IsValid, OkClicked and ChangePackageGeneralOptions each build
 * the full name as relative path, slash, typed name and ".cst" and send it to the agent. After a
 * successful create or change, the name and flags are kept as backups, which the next change
 * compares against to decide which warnings to show.
 */
package com.velrania.console.datatable;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.popup.SelectBasePopup;
import com.velrania.console.popup.SelectObjectPopup;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.BalloonTip;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.ObjectTools;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.MouseInputAdapter;
import javax.swing.plaf.metal.MetalComboBoxUI;

/**
 * The form's state lives in the widgets themselves plus the backup fields; there is no separate
 * model, so getters read the widgets directly.
 */
public class ConsolePaneCreateCustomPackage implements ConsolePane {
    //--------------------------------------
    // Constructors.
    //--------------------------------------

    public ConsolePaneCreateCustomPackage( ConsoleNodeServices console, AgentXmlProxy AgentXmlProxy, String sRelativePath, boolean fIsFromPanel ) {
        // Defaults the creation type to "DIRECTCREATIONTYPE". OkClicked sends this value to the
        // agent, and in ChangePackageGeneralOptions only "CUSTWIZARDCREATIONTYPE" changes how a
        // failed action is treated.
        this( console, AgentXmlProxy, sRelativePath, "DIRECTCREATIONTYPE", fIsFromPanel );
    }

    public ConsolePaneCreateCustomPackage( ConsoleNodeServices console, AgentXmlProxy AgentXmlProxy, String sRelativePath,
                                           String sCreationType, boolean fIsFromPanel ) {
        // Every field must be assigned before CreateAndPlaceObject runs, because widget creation
        // calls GetConsole and the agent to fetch the default name.
        this.console = console;
        clientAgent = AgentXmlProxy;
        strRelativePath = sRelativePath;
        strCreationType = sCreationType;
        fIsFromPane = fIsFromPanel;

        // The panel must exist before CreateAndPlaceObject, which adds every widget to it.
        mainPanel = new JPanel( new GridBagLayout() );
        CreateAndPlaceObject();

        // Replaces the empty scroll pane from the field initializer; GetWidget and SetHeaderView
        // work on this instance.
        scrollPane = new JScrollPane( mainPanel );
        GetConsole( ).NormalizeScrollingIncrements( scrollPane );
    }

    //--------------------------------------
    // Widget creation.
    //--------------------------------------

    public void CreateAndPlaceObject( ) {
        // Get the package name and set it as package name default value.
        String strPackageName = "";
        // Asks the agent for the next available custom package name, passing the language
        // preference. If the action succeeds and returns a vector, element 0 becomes the default
        // name; otherwise the name field starts empty.
        Hashtable myParams = new Hashtable();
        myParams.put( Handler.DB_PARAM_LANGUAGE,  GetConsole( ).GetPreference( "Language" ) );
        if  ( clientAgent.PerformAction( Handler.AGTMOD_ACTNAME_CUSTOM_NEXTAVAILABLENAME, myParams ) == true ) {
            Vector vecPackageName;
            vecPackageName = clientAgent.GetFieldAsVector( Handler.AGTMOD_PARAM_PACKAGERCUSTOM_PACKAGENAME );
            if ( vecPackageName != null ) strPackageName = (String)vecPackageName.elementAt( 0 );
        }
        // A single constraints object is reused for every cell, so any property not reset carries
        // over. For example, fill HORIZONTAL and weightx 1.0, set for the name field, also apply
        // to the labels and check boxes in rows 2 to 6 until the select button resets them.
        GridBagConstraints gridbagconstraints = new GridBagConstraints();

        // The font family and height come from the console's row preferences, and every label and
        // input gets this font.
        Font mainFont = new Font( GetConsole( ).GetPreference( "RowFontType" ), Font.PLAIN, GetConsole( ).GetPreferenceInteger( "RowFontHeight" ) );

        // Add Package name lable and text box.
        JLabel labelPackageName = new JLabel( WidgetLocale.Lookup( "_POPUP_DEFINE_PKGCUSTOMNAME_" ) );
        labelPackageName.setFont( mainFont );
        // Row 1, column 0. The left inset of 10 is used on every label so the labels line up with
        // the panel edge.
        gridbagconstraints.gridx = 0;
        gridbagconstraints.gridy = 1;
        gridbagconstraints.anchor = GridBagConstraints.WEST;
        gridbagconstraints.insets = new Insets( 5, 10, 5, 5 );
        mainPanel.add( labelPackageName, gridbagconstraints );

        gridbagconstraints.gridx = 1;
        gridbagconstraints.gridy = 1;
        // Column 1 stretches horizontally and takes all extra width through weightx 1.0.
        gridbagconstraints.fill = GridBagConstraints.HORIZONTAL;
        gridbagconstraints.weightx = 1.0D;
        gridbagconstraints.insets = new Insets( 5, 5, 5, 10 );
        textPackageName.setFont( mainFont );
        // The 175x20 preferred size gives the field a usable width even when the panel is narrow.
        textPackageName.setPreferredSize( new Dimension( 175, 20 ) );
        // Prefills the name fetched above, or an empty string if the agent gave none.
        SetPackageName( strPackageName );
        mainPanel.add( textPackageName, gridbagconstraints );
        // Each balloon tip is built with its widget and the same locale key its label uses.
        textPackageNameBalloon = new BalloonTip(textPackageName, "_POPUP_DEFINE_PKGCUSTOMNAME_");

        // Add Compression lable and check box.
        JLabel labelCompression = new JLabel( WidgetLocale.Lookup( "_POPUP_ENABLE_COMPRESSION_" ) );
        labelCompression.setFont( mainFont );
        gridbagconstraints.gridx = 0;
        gridbagconstraints.gridy = 2;
        gridbagconstraints.anchor = GridBagConstraints.WEST;
        gridbagconstraints.insets = new Insets( 5, 10, 5, 5 );
        mainPanel.add( labelCompression, gridbagconstraints );

        // Replaces the check box created by the field initializer. GetDynamic and the other
        // getters read whatever instance the field holds when they are called.
        CheckBoxCompression = new JCheckBox();
        CheckBoxCompression.setFont( mainFont );
        // Compression starts selected and is sent only by OkClicked; ChangePackageGeneralOptions
        // does not send it.
        CheckBoxCompression.setSelected( true );
        gridbagconstraints.gridx = 1;
        gridbagconstraints.gridy = 2;
        gridbagconstraints.anchor = GridBagConstraints.WEST;
        gridbagconstraints.insets = new Insets( 5, 5, 5, 10 );
        mainPanel.add( CheckBoxCompression, gridbagconstraints );
        CheckBoxCompressionBalloon = new BalloonTip(CheckBoxCompression, "_POPUP_ENABLE_COMPRESSION_");

        // Add Dynamic lable and check box.
        JLabel labelDynamic = new JLabel( WidgetLocale.Lookup( "_POPUP_ENABLE_DYNAMIC_" ) );
        labelDynamic.setFont( mainFont );
        gridbagconstraints.gridx = 0;
        gridbagconstraints.gridy = 3;
        gridbagconstraints.anchor = GridBagConstraints.WEST;
        gridbagconstraints.insets = new Insets( 5, 10, 5, 5 );
        mainPanel.add( labelDynamic, gridbagconstraints );

        CheckBoxDynamic = new JCheckBox();
        CheckBoxDynamic.setFont( mainFont );
        // Dynamic starts cleared, which is consistent with mapping and force-reassign starting
        // cleared, because both of those force dynamic on.
        CheckBoxDynamic.setSelected( false );
        gridbagconstraints.gridx = 1;
        gridbagconstraints.gridy = 3;
        gridbagconstraints.anchor = GridBagConstraints.WEST;
        gridbagconstraints.insets = new Insets( 5, 5, 5, 10 );
        mainPanel.add( CheckBoxDynamic, gridbagconstraints );
        // The action command lets the shared checkBoxClicked handler tell the three boxes apart.
        CheckBoxDynamic.setActionCommand( EVENT_DYNAMIC );
        CheckBoxDynamic.addActionListener( new ActionListener() {
            public void actionPerformed( ActionEvent evt ) {
                checkBoxClicked( evt );
            }
        } );
        CheckBoxDynamicBalloon = new BalloonTip(CheckBoxDynamic, "_POPUP_ENABLE_DYNAMIC_");

        // Add Mapping lable and check box.
        JLabel labelMapping = new JLabel( WidgetLocale.Lookup( "_POPUP_ENABLE_MAPPING_" ) );
        labelMapping.setFont( mainFont );
        gridbagconstraints.gridx = 0;
        gridbagconstraints.gridy = 4;
        gridbagconstraints.anchor = GridBagConstraints.WEST;
        gridbagconstraints.insets = new Insets( 5, 10, 5, 5 );
        mainPanel.add( labelMapping, gridbagconstraints );

        CheckBoxMapping = new JCheckBox();
        CheckBoxMapping.setFont( mainFont );
        // Starts cleared; the backup flags also start false, so a later change is compared against
        // this state until a create or change succeeds.
        CheckBoxMapping.setSelected( false );
        gridbagconstraints.gridx = 1;
        gridbagconstraints.gridy = 4;
        gridbagconstraints.anchor = GridBagConstraints.WEST;
        gridbagconstraints.insets = new Insets( 5, 5, 5, 10 );
        mainPanel.add( CheckBoxMapping, gridbagconstraints );
        CheckBoxMapping.setActionCommand( EVENT_MAPPING );
        CheckBoxMapping.addActionListener( new ActionListener() {
            public void actionPerformed( ActionEvent evt ) {
                checkBoxClicked( evt );
            }
        } );
        CheckBoxMappingBalloon = new BalloonTip(CheckBoxMapping, "_POPUP_ENABLE_MAPPING_");

        // Add force reassign lable and check box.
        JLabel labelForceReassign = new JLabel( WidgetLocale.Lookup( "_POPUP_ENABLE_FORCEREASSIGN_" ) );
        labelForceReassign.setFont( mainFont );
        gridbagconstraints.gridx = 0;
        gridbagconstraints.gridy = 5;
        gridbagconstraints.anchor = GridBagConstraints.WEST;
        gridbagconstraints.insets = new Insets( 5, 10, 5, 5 );
        mainPanel.add( labelForceReassign, gridbagconstraints );

        CheckBoxForceReassign = new JCheckBox();
        CheckBoxForceReassign.setFont( mainFont );
        CheckBoxForceReassign.setSelected( false );
        gridbagconstraints.gridx = 1;
        gridbagconstraints.gridy = 5;
        gridbagconstraints.anchor = GridBagConstraints.WEST;
        gridbagconstraints.insets = new Insets( 5, 5, 5, 10 );
        mainPanel.add( CheckBoxForceReassign, gridbagconstraints );
        CheckBoxForceReassign.setActionCommand( EVENT_FORCEREASSIGN );
        CheckBoxForceReassign.addActionListener( new ActionListener() {
            public void actionPerformed( ActionEvent evt ) {
                checkBoxClicked( evt );
            }
        } );
        CheckBoxForceReassignBalloon = new BalloonTip(CheckBoxForceReassign, "_POPUP_ENABLE_FORCEREASSIGN_");

        // Add PublishVirualPath lable and selector.
        JLabel labelVirtualPath = new JLabel( WidgetLocale.Lookup( "_DB_ATTR_PUBLISHVIRTUALPATH_" ) );
        labelVirtualPath.setFont( mainFont );
        gridbagconstraints.gridx = 0;
        gridbagconstraints.gridy = 6;
        gridbagconstraints.anchor = GridBagConstraints.WEST;
        gridbagconstraints.insets = new Insets( 5, 10, 5, 5 );
        mainPanel.add( labelVirtualPath, gridbagconstraints );

        gridbagconstraints.gridx = 1;
        gridbagconstraints.gridy = 6;
        gridbagconstraints.fill = GridBagConstraints.HORIZONTAL;
        gridbagconstraints.weightx = 1.0D;
        gridbagconstraints.insets = new Insets( 5, 5, 5, 10 );
        textVirtualPath.setFont( mainFont );
        textVirtualPath.setPreferredSize( new Dimension( 175, 20 ) );
        // The publish path is read-only for the user. It is filled only from the current folder
        // node below or from the select popup.
        textVirtualPath.setEnabled( false );
        mainPanel.add( textVirtualPath, gridbagconstraints );
        textVirtualPathBalloon = new BalloonTip(textVirtualPath, "_DB_ATTR_PUBLISHVIRTUALPATH_");

        // Set default value
        // Get the current operation node binding location
        Hashtable curNodeInfo = console.GetTopNodeParams( Handler.OBJECTTYPE_OPPKG_FOLDER );
        if ( curNodeInfo != null ) {
           Integer curId = (Integer)curNodeInfo.get( Handler.DB_PARAM_OBJECTID );
           // The default is taken only when the user has write access to that folder. Otherwise
           // iGroupId stays 0 and the field stays empty, and OkClicked will then ask for
           // confirmation.
           if ( ObjectTools.CheckAdminAccess( curId, Handler.OBJECTTYPE_OPPKG_FOLDER, console, Handler.CAPOPERATION_WRITE ) == true ) {
               iGroupId = curId;
               // Shows the localized node name. Before sending, OkClicked and
               // ChangePackageGeneralOptions map the localized top-node name back to its key.
               textVirtualPath.setText( WidgetLocale.Lookup( (String)curNodeInfo.get( Handler.DB_PARAM_OBJECTNAME ) ) );
           }
        }

        // The button is fixed at 23x23 through its preferred, minimum and maximum sizes, so the
        // grid cannot stretch it.
        JButton selectButton = new JButton( "...." );
        selectButton.setPreferredSize( new Dimension( 23, 23 ) );
        selectButton.setMinimumSize( new Dimension( 23, 23 ) );
        selectButton.setMaximumSize( new Dimension( 23, 23 ) );
        selectButton.setToolTipText( WidgetLocale.Lookup( "_TOOLTIP_SELECTPARENT_" ) );
        selectButton.addActionListener( new ActionListener() {
            public void actionPerformed( ActionEvent e ) {
                // An anonymous subclass of the object selector is used so that both widget setup
                // and the OK behaviour can be overridden for picking a package folder.
                SelectObjectPopup mySelectOPackageFolderPopup = new SelectObjectPopup( console, null,
                        Handler.OBJECTTYPE_OPPKG_FOLDER, Handler.OBJECTTYPE_OPPKG, Handler.OBJECTTYPE_OPPKG_FOLDER,
                        "_WINTITLE_SELECTPARENT_POPUP_", "", null, SelectBasePopup.SELECT_GROUP, false ) {
                    // Multi-selection is turned off and a create-folder panel is added before the
                    // base class builds its widgets. The selection root is set only after the tree
                    // exists.
                    public void CreateAndPlaceObjects( boolean fReloadTree ) {
                        SetMultiSelectionEnabled( false );
                        AddCreatePanel( "_DB_NEW_PKGFOLDER_", new Integer(0) );
                        super.CreateAndPlaceObjects( fReloadTree );
                        SetSelectionRoot();
                    }
                    // With nothing selected, an information message is shown and the popup stays
                    // open.
                    protected void OkClicked() {
                        Vector selObjects = GetSelectedObject();
                        if ( selObjects.size() == 0 ) {
                            OptionPane.ShowMessageDialog( consoleServices, WidgetLocale.Lookup(
                                                          "_MESSAGEBOXTITLE_INFORMATION_" ), WidgetLocale.Lookup(
                                                          "_MESSAGEBOX_NOSELECTION_" ), OptionPane.INFORMATION_MESSAGE );
                        }
                        else {

                            // Only the first selected entry is used; multi-selection is disabled
                            // above.
                            Hashtable IncomingObject = (Hashtable)selObjects.elementAt( 0 );
                            ConsolePaneCreateCustomPackage.this.iGroupId = (Integer)IncomingObject.get( Handler.DB_PARAM_OBJECTID );
                            ConsolePaneCreateCustomPackage.this.strParentName = (String)IncomingObject.get( Handler.DB_PARAM_OBJECTNAME );
                            // Double check the admin access.
                            if ( ObjectTools.CheckAdminAccess( ConsolePaneCreateCustomPackage.this.iGroupId, Handler.OBJECTTYPE_OPPKG_FOLDER,
                                                               ConsolePaneCreateCustomPackage.this.console,
                                                               Handler.CAPOPERATION_WRITE ) == false ) {
                                OptionPane.ShowMessageDialog( GetConsole( ), WidgetLocale.Lookup(
                                                              "_MESSAGEBOXTITLE_ERROR_" ), WidgetLocale.Lookup( "_ERRORCODE_12_" ),
                                                              OptionPane.ERROR_MESSAGE );
                                return;
                            }
                            // Shows the picked name as the agent returned it, without the locale
                            // lookup used for the default.
                            ConsolePaneCreateCustomPackage.this.textVirtualPath.setText( ConsolePaneCreateCustomPackage.this.strParentName );
                            CloseWindow();
                        }
                    }
                };
                mySelectOPackageFolderPopup.setVisible( true );
            }
        } );
        // The button goes in column 2 of row 6, since gridy is still 6. weightx 0 and fill NONE
        // keep it at its fixed size next to the stretching path field.
        gridbagconstraints.gridx = 2;
        gridbagconstraints.weightx = 0.0;
        gridbagconstraints.fill = GridBagConstraints.NONE;
        mainPanel.add( selectButton, gridbagconstraints );

        JLabel labelArchiveType = new JLabel( WidgetLocale.Lookup( "_DB_ATTR_ARCHIVETYPE_" ) );
        labelArchiveType.setFont( mainFont );
        gridbagconstraints.gridx = 0;
        gridbagconstraints.gridy = 7;
        gridbagconstraints.anchor = GridBagConstraints.WEST;
        gridbagconstraints.insets = new Insets( 5, 10, 5, 5 );
        mainPanel.add( labelArchiveType, gridbagconstraints );

        // Offers two archive types, with the first one selected. The selected item's string is
        // sent to the agent as is.
        Vector archiveTypeV = new Vector();
        archiveTypeV.add( "ZIP" );
        archiveTypeV.add( "PKG" );
        ComboBoxArchiveType =  new JComboBox( archiveTypeV );
        // Setting the Metal combo UI gives this box the Metal look whatever look and feel is
        // installed.
        ComboBoxArchiveType.setUI( new MetalComboBoxUI() );
        ComboBoxArchiveType.setFont( mainFont );
        ComboBoxArchiveType.setSelectedIndex(0);
        gridbagconstraints.gridx = 1;
        gridbagconstraints.gridy = 7;
        gridbagconstraints.fill = GridBagConstraints.HORIZONTAL;
        gridbagconstraints.anchor = GridBagConstraints.WEST;
        // This row uses a right inset of 5, while the other inputs use 10.
        gridbagconstraints.insets = new Insets( 5, 5, 5, 5 );
        mainPanel.add( ComboBoxArchiveType, gridbagconstraints );
        ComboBoxArchiveTypeBalloon = new BalloonTip(ComboBoxArchiveType, "_DB_ATTR_ARCHIVETYPE_");

        // Puts the caret in the name field so the user can type or overwrite the suggested name
        // straight away.
        textPackageName.requestFocus( true );
    }

    //--------------------------------------
    // Response for Checkbox.
    //--------------------------------------
    public void checkBoxClicked( ActionEvent evt ) {
        // Keeps the rule that mapping or force-reassign, when ticked by the user, imply dynamic.
        // Unticking dynamic clears both of them. Ticking mapping or force-reassign ticks dynamic.
        // For example, if mapping is ticked while dynamic is off, dynamic becomes on; if dynamic
        // is then unticked, mapping and force-reassign are both cleared.
        if (evt.getActionCommand().equals( EVENT_DYNAMIC ) ) {
            // setSelected does not fire action events, so the clears below do not re-enter this
            // handler.
            if ( CheckBoxDynamic.isSelected( )==false ) {
                CheckBoxMapping.setSelected( false );
                CheckBoxForceReassign.setSelected( false );
            }
        }
        else if (evt.getActionCommand().equals( EVENT_MAPPING ) ) {
            if ( CheckBoxMapping.isSelected( ) ==true  ) {
               CheckBoxDynamic.setSelected( true );
            }
        }
        else if ( evt.getActionCommand().equals( EVENT_FORCEREASSIGN ) ) {
            if ( CheckBoxForceReassign.isSelected( ) ==true ) {
                CheckBoxDynamic.setSelected( true );
            }
        }
    }

    //--------------------------------------
    // ConsolePane inherited.
    //--------------------------------------

    public void Reload() {
    }

    /**
     * The console displays the scroll pane; GetMainPanel gives the inner form for callers that
     * need the widgets' parent.
     */
    public Component GetWidget() {
        return scrollPane;
    }

    public JComponent GetMainPanel() {
        return mainPanel;
    }

    public String GetOnlineHelpID() {
        // The help id is the selected node's help tab id followed by the localized text of the
        // label id set through SetLabelLocaleId.
        return( GetConsole().GetSelectedConsoleNode().GetOnlineHelpTabID() + WidgetLocale.Lookup( strLabelLocaleId ) );
    }

    public void SetLabelLocaleId( String strLabelLocaleId ) {
        this.strLabelLocaleId = strLabelLocaleId;
    }

    public String getLabelLocaleId() {
        return( strLabelLocaleId );
    }

    public void SetHeaderView( JPanel headerPanel ) {
        // The header panel becomes the scroll pane's column header, so it stays in view while the
        // form scrolls vertically.
        scrollPane.setColumnHeaderView( headerPanel );
    }

    public void AddMouseListener( MouseInputAdapter listener ) {}

    public void SaveAsCsv( String strFileName, String strHeader, boolean fIncludeHeader ) {}

    public void SaveAsHtml( String strFileName, String strHeader, boolean fIncludeHeader ) {}

    public void SaveAsXml( String strFileName, String strHeader, boolean fIncludeHeader ) {}

    public Object GetStatusbarCellContent( int columnIndex )
    {
        // Columns 3, 4, 6, 7 and 8 get an empty string and every other index gets null.
        switch ( columnIndex ) {
            case 3:
                return "";
            case 4:
                return "";
            case 6:
                return "";
            case 7:
                return "";
            case 8:
                return "";
        }
        return null;
    }

    public boolean CanEditSelection()
    {
        // This pane offers no editing, saving, searching or clipboard actions, so every capability
        // query returns false.
        return false;
    }

    public boolean CanSaveView()
    {
        return false;
    }

    public boolean CanSearch()
    {
        return false;
    }

    public boolean CanPaste()
    {
        return false;
    }

    public boolean CanCutSelection()
    {
        return false;
    }

    public boolean CanCopySelection() {
        return false;
    }

    public int SetPageOfChild( String strChildName, String strPageID ) {
        // Child pages are not supported; 0 is returned for every name.
        return( 0 );
    }

    public Vector GetActionLayer( int iLayer ) {
        // No action layers are provided for any layer index.
        return( null );
    }

    public void PaneSelected()
    {
        // The first selection after construction or InvalidateData runs the initial setup. After
        // that, either the console's auto-refresh timer is started for the configured type, or,
        // with the default "NoAutoRefresh" or null, Reload is called directly.
        DoInitialSetupIfNeeded();
        if( typeOfAutoRefresh != null && !typeOfAutoRefresh.equals( "NoAutoRefresh" ) ) {
            GetConsole().StartAutoRefreshTimer( typeOfAutoRefresh );
        } else {
            Reload();
        }

    }

    public void PaneDeselected() {}

    public void PopulationChanged() {}

    public void PropertiesInvoked() {}

    public void DoInitialSetupIfNeeded() {
        // The flag is set after setup runs, so setup happens once per invalidation.
        if ( fInitialSetupDone == false ) {
            startReloadAsync();
            fInitialSetupDone = true;
        }
    }
    public void startReloadAsync() {
                // Runs Reload on the calling thread; Reload has an empty body here.
                Reload();
    }

    public void InvalidateData() {
        // Clearing the flag makes the next PaneSelected run the initial setup again.
        fInitialSetupDone = false;
    }

    public ConsoleNodeServices GetConsole() {
        return this.console;
    }

    public void SetupPopupListeners( MouseListener myPopupListener ) {}
    public void SetIsAutoRefresh( boolean fIsAutoRefresh ) {
        // This flag is only stored and returned; PaneSelected decides on refresh from
        // typeOfAutoRefresh alone.
        this.fIsAutoRefresh = fIsAutoRefresh;
    }
    public boolean IsAutoRefresh() {
        return fIsAutoRefresh;
    }
    public void SetTypeOfAutoRefresh( String typeOfAutoRefresh ) {
        this.typeOfAutoRefresh = typeOfAutoRefresh;
    }

    //--------------------------------------
    // Public function.
    //--------------------------------------

    public void GrabFocus() {
        // Focuses the name field and selects all of its text, so typing replaces the suggested
        // name.
        textPackageName.requestFocus( true );
        textPackageName.setSelectionStart( 0 );
        textPackageName.setSelectionEnd( textPackageName.getText().length() );
    }

    public String GetPackageName() {
        return textPackageName.getText();
    }

    public void SetPackageName( String strPackageName ) {
        // Sets only the field text; the backups are unchanged until a create or change succeeds.
        textPackageName.setText( strPackageName );
    }

    public boolean GetMapping() {
        return CheckBoxMapping.isSelected( );
    }

    public JCheckBox GetCheckBoxMapping( ) {
        // Returns the check box itself, so callers can, for example, enable, disable or listen to
        // it.
        return CheckBoxMapping;
    }

    public boolean GetDynamic() {
        return CheckBoxDynamic.isSelected( );
    }

    public boolean GetForceReassign() {
        return CheckBoxForceReassign.isSelected( );
    }

    public void ResetCheckBoxes() {
        // Clears the three linked boxes together, which still satisfies the dynamic rule.
        // Compression is left as it is, and no action events fire.
        CheckBoxDynamic.setSelected( false );
        CheckBoxMapping.setSelected( false );
        CheckBoxForceReassign.setSelected( false );
    }

    public void SetAgentXmlProxy( AgentXmlProxy clientAgent ) {
        // Later calls to IsValid, OkClicked and ChangePackageGeneralOptions use the new agent.
        this.clientAgent = clientAgent;
    }

    public boolean IsValid() {
        // Get the package name.
        String strPackageName = GetPackageName();
        // An empty name is rejected with a warning before the server is contacted.
        if ( strPackageName.equals( "" ) ) {
          OptionPane.ShowMessageDialog( GetConsole( ), WidgetLocale.Lookup(
                                          "_MESSAGEBOXTITLE_WARNING_" ), WidgetLocale.Lookup(
                                          "_MESSAGEBOX_EMPTY_NAME_" ), OptionPane.WARNING_MESSAGE );
          return false;
        }

        // Append package extension.
        String strPackageExtension = ".cst";
        String strTmpRelativePath = "";
        // Builds the full name. For example, relative path "tools/app" and name "setup" give
        // "tools/app/setup.cst"; an empty relative path gives "setup.cst".
        if ( strRelativePath.equals( "" ) == false ) {
            strTmpRelativePath = strTmpRelativePath + strRelativePath + "/";
        }
        strPackageName = strTmpRelativePath + strPackageName;
        strPackageName = strPackageName + strPackageExtension;

        // Ask the server to check package name.
        // Set package name.
        Hashtable myParams = new Hashtable();
        myParams.put( Handler.AGTMOD_PARAM_PACKAGERCUSTOM_PACKAGENAME, strPackageName );
        // A failed action is rejected only when it leaves a nonzero result code. The message key
        // is built from the code, for example 7 gives "_ERRORCODE_7_". A failure with result 0 is
        // treated as valid.
        if ( clientAgent.PerformAction( Handler.AGTMOD_ACTNAME_CUSTOM_ISVALID, myParams ) == false ) {
            // Check result code
            int iResult = clientAgent.GetLatestResult();
            if ( iResult != 0 ) {
                OptionPane.ShowMessageDialog( GetConsole( ), WidgetLocale.Lookup(
                                              "_MESSAGEBOXTITLE_ERROR_" ), WidgetLocale.Lookup( "_ERRORCODE_" +
                                              iResult + "_" ), OptionPane.ERROR_MESSAGE );
                return false;
            }
        }
        return true;
    }

    public boolean ChangePackageGeneralOptions() {
        String strPackageName = GetPackageName();
        // Same empty-name check as IsValid and OkClicked.
        if ( strPackageName.equals( "" ) ) {
          OptionPane.ShowMessageDialog( GetConsole( ), WidgetLocale.Lookup(
                                          "_MESSAGEBOXTITLE_WARNING_" ), WidgetLocale.Lookup(
                                          "_MESSAGEBOX_EMPTY_NAME_" ), OptionPane.WARNING_MESSAGE );
          return false;
        }
        // Flags are compared with the values saved after the last successful create or change. A
        // mapping change asks for confirmation, and the dynamic question is asked only when
        // mapping is unchanged, so changing both shows only the mapping warning. Any answer other
        // than YES returns false before anything is sent.
        if ( fIsMappingBackup != CheckBoxMapping.isSelected() ) {
            // Mapping status has changed, display the warning message to let administrator know if he still wants to do the changes
            if ( OptionPane.ShowConfirmDialog( GetConsole( ), WidgetLocale.Lookup(
                                          "_MESSAGEBOXTITLE_WARNING_" ), WidgetLocale.Lookup(
                                          "_MISC_PACKAGECUSTOM_MODIFY_MAPPINGOPTION_" ), OptionPane.WARNING_MESSAGE ) != OptionPane.YES_OPTION ) {
                return false;
            }
        } else {
            if ( fIsDynamicBackup != CheckBoxDynamic.isSelected() ) {
             // Dynamic status has changed, display the warning message to let administrator know if he still wants to do the changes
                    if ( OptionPane.ShowConfirmDialog( GetConsole( ), WidgetLocale.Lookup(
                                                  "_MESSAGEBOXTITLE_WARNING_" ), WidgetLocale.Lookup(
                                                  "_MISC_PACKAGECUSTOM_MODIFY_DYNAMICOPTION_" ), OptionPane.WARNING_MESSAGE ) != OptionPane.YES_OPTION )
                       return false;
            }
        }
        // The force-reassign question is asked independently of the other two, so the user may see
        // two warnings in a row.
        if ( fIsForceReassignBackup != CheckBoxForceReassign.isSelected() ) {
            // Force reassign status has changed, display the warning message to let administrator know if he still wants to do the changes
            if ( OptionPane.ShowConfirmDialog( GetConsole( ), WidgetLocale.Lookup(
                                          "_MESSAGEBOXTITLE_WARNING_" ), WidgetLocale.Lookup(
                                          "_MISC_PACKAGECUSTOM_MODIFY_FORCEREASSIGNOPTION_" ), OptionPane.WARNING_MESSAGE ) != OptionPane.YES_OPTION ) {
                return false;
                }
        }
        // Append package extension.
        String strPackageExtension = ".cst";
        String strTmpRelativePath = "";
        if ( strRelativePath.equals( "" ) == false ) {
            strTmpRelativePath = strTmpRelativePath + strRelativePath + "/";
        }
        strPackageName = strTmpRelativePath + strPackageName;
        strPackageName = strPackageName + strPackageExtension;

        // Change the package name and options.
        String strOldPackageName = strPackageNameBackup;
        Hashtable myParams = new Hashtable();
        myParams.put( Handler.AGTMOD_PARAM_PACKAGERCUSTOM_OLDPACKAGENAME, strOldPackageName );
        myParams.put( Handler.AGTMOD_PARAM_PACKAGERCUSTOM_PACKAGENAME, strPackageName );
        myParams.put( Handler.AGTMOD_PARAM_PACKAGER_ARCHIVE_TYPE, ComboBoxArchiveType.getSelectedItem().toString() );
        String tmpPublishPath = textVirtualPath.getText();
        // If the field shows the localized top-node name, the agent receives the untranslated key
        // instead. Any other folder name is sent as displayed.
        if ( tmpPublishPath.equals( WidgetLocale.Lookup( Handler.DB_PKGTOPNODE_NAME ) ) ) {
            tmpPublishPath = Handler.DB_PKGTOPNODE_NAME;
        }
        myParams.put( Handler.AGTMOD_PARAM_PACKAGERCUSTOM_PUBLISHVIRTUALPATH, tmpPublishPath );
        myParams.put( Handler.AGTMOD_PARAM_PACKAGERCUSTOM_DYNAMIC, CheckBoxDynamic.isSelected( ) );
        myParams.put( Handler.AGTMOD_PARAM_PACKAGERCUSTOM_MAPPING, CheckBoxMapping.isSelected( ) );
        myParams.put( Handler.AGTMOD_PARAM_PACKAGERCUSTOM_FORCEREASSIGN, CheckBoxForceReassign.isSelected( ) );

        // False is returned only when the action fails, the result is not 41004 and the creation
        // type is not "CUSTWIZARDCREATIONTYPE". In any other failing case, execution continues,
        // the backups are updated and true is returned.
        if (( clientAgent.PerformAction( Handler.AGTMOD_ACTNAME_CUSTOM_CHANGEPACKAGENAME, myParams ) == false ) &&
           ( clientAgent.GetLatestResult() != 41004 ) &&
           ( (strCreationType.equals("CUSTWIZARDCREATIONTYPE"))  == false ) ) {
            // This failure is only printed to standard output; no dialog is shown.
            System.out.println( "*** Action CUSTOM_CHANGEPACKAGENAME failed" );
            return false;
        }
        // Backup those new values.
        strPackageNameBackup = strPackageName;
        fIsDynamicBackup = CheckBoxDynamic.isSelected( );
        fIsMappingBackup = CheckBoxMapping.isSelected( );
        fIsForceReassignBackup = CheckBoxForceReassign.isSelected( );
        return true;
    }

    public boolean OkClicked() {
        // Get package name.
        String strPackageName = GetPackageName();
        // Same empty-name check as IsValid and ChangePackageGeneralOptions.
        if ( strPackageName.equals( "" ) ) {
          OptionPane.ShowMessageDialog( GetConsole( ), WidgetLocale.Lookup(
                                          "_MESSAGEBOXTITLE_WARNING_" ), WidgetLocale.Lookup(
                                          "_MESSAGEBOX_EMPTY_NAME_" ), OptionPane.WARNING_MESSAGE );
          return false;
        }
        String tmpPublishPath = textVirtualPath.getText();
        // An empty publish folder needs confirmation. Only an explicit NO aborts; any other answer
        // continues and sends an empty path.
        if ( tmpPublishPath.length() == 0 ) {
            if ( OptionPane.ShowConfirmDialog( GetConsole( ), WidgetLocale.Lookup(
                    "_MESSAGEBOXTITLE_CONFIRMATION_" ), WidgetLocale.Lookup( "_MESSAGEBOX_EMPTY_PKGFOLDERNAME_" ),
                    OptionPane.QUESTION_MESSAGE ) == OptionPane.NO_OPTION ) {
                return false;
            }
        }

        // Append package extension.
        String strPackageExtension = ".cst";
        String strTmpRelativePath = "";
        // The full name is built as in IsValid, for example "tools/app/setup.cst".
        if ( strRelativePath.equals( "" ) == false ) {
            strTmpRelativePath = strTmpRelativePath + strRelativePath + "/";
        }
        strPackageName = strTmpRelativePath + strPackageName;
        strPackageName = strPackageName + strPackageExtension;

        // Create the package.
        Hashtable myParams = new Hashtable( );
        myParams.put( Handler.AGTMOD_PARAM_PACKAGERCUSTOM_PACKAGENAME, strPackageName );
        // Compression and the creating user are sent only on creation, not on later changes.
        myParams.put( Handler.AGTMOD_PARAM_PACKAGER_CREATED_BY, console.GetCurrentUser() );
        myParams.put( Handler.AGTMOD_PARAM_PACKAGERCUSTOM_COMPRESSION, CheckBoxCompression.isSelected( ) );
        myParams.put( Handler.AGTMOD_PARAM_PACKAGERCUSTOM_DYNAMIC, CheckBoxDynamic.isSelected( ) );
        myParams.put( Handler.AGTMOD_PARAM_PACKAGERCUSTOM_MAPPING, CheckBoxMapping.isSelected( ) );
        myParams.put( Handler.AGTMOD_PARAM_PACKAGERCUSTOM_FORCEREASSIGN, CheckBoxForceReassign.isSelected( ) );
        if ( tmpPublishPath.equals( WidgetLocale.Lookup( Handler.DB_PKGTOPNODE_NAME ) ) ) {
            tmpPublishPath = Handler.DB_PKGTOPNODE_NAME;
        }
        myParams.put( Handler.AGTMOD_PARAM_PACKAGERCUSTOM_PUBLISHVIRTUALPATH, tmpPublishPath );
        myParams.put( Handler.AGTMOD_PARAM_PACKAGER_ARCHIVE_TYPE, ComboBoxArchiveType.getSelectedItem().toString() );
        // The creation type from the constructor tells the agent which creation path this is.
        myParams.put( Handler.AGTMOD_PARAM_PACKAGER_CREATIONTYPE, strCreationType );
        if ( clientAgent.PerformAction( Handler.AGTMOD_ACTNAME_CUSTOM_CREATE, myParams ) == false ) {
            // Check the return value.
            int iResult = clientAgent.GetLatestResult();
            // Result 11 shows no dialog: the name field is refocused with all its text selected so
            // the user can retype. Other nonzero codes show the localized "_ERRORCODE_<n>_"
            // message, and a failure with result 0 still counts as created.
            if ( iResult == 11 ) {
                textPackageName.requestFocus();
                textPackageName.setSelectionStart( 0 );
                textPackageName.setSelectionEnd( textPackageName.getText().length() );
                return false;
            }
            if ( iResult != 0 ) {
               OptionPane.ShowMessageDialog( GetConsole( ), WidgetLocale.Lookup(
                                             "_MESSAGEBOXTITLE_ERROR_" ), WidgetLocale.Lookup( "_ERRORCODE_"
                                             + iResult + "_" ), OptionPane.ERROR_MESSAGE );
               return false;
            }
        }
        // Saves the created name and flags so a later ChangePackageGeneralOptions sends the right
        // old name and warns only on real changes.
        strPackageNameBackup = strPackageName;
        fIsDynamicBackup = CheckBoxDynamic.isSelected( );
        fIsMappingBackup = CheckBoxMapping.isSelected( );
        fIsForceReassignBackup = CheckBoxForceReassign.isSelected( );


        return true;
    }

    //--------------------------------------
    // Data members.
    //--------------------------------------
    private boolean fIsAutoRefresh = false;
    private String strLabelLocaleId;
    /**
     * Protected so subclasses can read it. The default "NoAutoRefresh" makes PaneSelected call
     * Reload instead of starting a timer.
     */
    protected String typeOfAutoRefresh = "NoAutoRefresh";
    private boolean fInitialSetupDone = false;
    private JPanel mainPanel;
    /**
     * This placeholder is replaced in the constructor.
     */
    private JScrollPane scrollPane = new JScrollPane();
    /**
     * This instance is kept for the life of the pane and is only configured in
     * CreateAndPlaceObject.
     */
    private JTextField textVirtualPath = new JTextField();
    private String strParentName;
    private String strRelativePath;
    /**
     * Id of the chosen publish folder; it stays 0 until a folder is set by default or picked in
     * the popup.
     */
    private Integer iGroupId = new Integer( 0 );
    private String strCreationType;

    // Backup values.
    private String strPackageNameBackup = new String( "" );
    /**
     * The backups start matching the initial check-box states, so before any success a change is
     * measured against the defaults.
     */
    private boolean fIsDynamicBackup = false;
    private boolean fIsMappingBackup = false;
    private boolean fIsForceReassignBackup = false;

    private ConsoleNodeServices console   = null;
    private AgentXmlProxy clientAgent = null;
    private boolean fIsFromPane = false;

    //------------------------------------------
    // Widget data members.
    //------------------------------------------
    private JTextField textPackageName  = new JTextField();
    /**
     * The check box and combo initializers are replaced in CreateAndPlaceObject, while the two
     * text fields keep their initial instances.
     */
    private JCheckBox CheckBoxCompression = new JCheckBox();
    private JCheckBox CheckBoxDynamic = new JCheckBox();
    private JCheckBox CheckBoxMapping = new JCheckBox();
    private JCheckBox CheckBoxForceReassign = new JCheckBox();
    private JComboBox ComboBoxArchiveType = new JComboBox();

    /**
     * Each balloon tip is held in a field for the life of the pane.
     */
    BalloonTip textPackageNameBalloon;
    BalloonTip CheckBoxCompressionBalloon;
    BalloonTip CheckBoxDynamicBalloon;
    BalloonTip CheckBoxMappingBalloon;
    BalloonTip CheckBoxForceReassignBalloon;
    BalloonTip textVirtualPathBalloon;
    BalloonTip ComboBoxArchiveTypeBalloon;

    /**
     * These action commands are set on the check boxes and matched in checkBoxClicked, so a value
     * must stay identical in both places.
     */
    public static final String EVENT_DYNAMIC = "event_dynamic";
    public static final String EVENT_MAPPING = "event_mapping";
    public static final String EVENT_FORCEREASSIGN = "event_forcereassign";
}

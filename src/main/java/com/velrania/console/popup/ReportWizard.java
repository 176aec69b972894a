/*
 * Builds a six-step wizard that creates a report object and then sets up its subreports, options,
 * publication file, exports and mails, assigned objects and schedule. AddPages builds every page
 * once. NextClicked reads the name of the current page to validate it, and carries the chosen
 * report type and assign object type into later pages before the base class moves on. The report
 * id is read from the create page right after that page is built, and every later table and server
 * request uses it, so the create page must be built first. FinishClicked writes the collected
 * values in a fixed sequence and may generate the report, while CancelClicked destroys the report
 * object.
 */
package com.velrania.console.popup;

import com.velrania.console.datatable.DataTableAssignedReportObjects;
import com.velrania.console.datatable.DataTableReportExport;
import com.velrania.console.datatable.DataTableReportMail;
import com.velrania.console.datatable.DataTableReportOptions;
import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.nodes.OneReportGroupCN;
import com.velrania.console.popup.panel.SubReportPanel;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.BalloonTip;
import com.velrania.console.utils.CollectableComboBox;
import com.velrania.console.utils.DocumentJTextFieldFilter;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.ObjectTools;
import com.velrania.console.utils.ObjectTypeAttr;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.ReportTools;
import com.velrania.console.utils.WidgetLocale;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Wizard popup that gets its page stepping from WizardBase; this class supplies the pages and
 * hooks into Next, Finish and Cancel.
 */
public class ReportWizard extends WizardBase
//=========================================
  {

  //=====================================
  public ReportWizard( ConsoleNodeServices services, Integer iRoot )
  //=====================================
    {
    // The title is a locale lookup; the icon path and the key string go to the base wizard
    // unchanged.
    super( WidgetLocale.Lookup( "_WINTITLE_REPORTWIZARD_POPUP_" ), services,
           "wizard/wizard_reports.png", "_wizard_reports_" );

    //==================================
    // Default Minimum window size
    //==================================
    POPUP_MINIMUM_SIZE_X = 650;
    // Minimum window size in pixels, 650 by 680, set before the pages are built and packed.
    POPUP_MINIMUM_SIZE_Y = 680;

    // Zero means the wizard was not opened from a node. AddReportCreatePage reads this value, so
    // it must be set before CreateAndPlaceObjects runs.
    iRootId               = iRoot;

    //===================================================
    // In guided help mode get the initial values
    //===================================================
    if(    fGuidedHelpMode)
      {
      // Guided help supplies attribute name/value pairs. AddPages applies them only after every
      // page exists, because the report style combo is created with the create page.
      hashInitialisation = services.GetGuidedHelpInitParameters();
      }

    //==========================
    // All Widgets are declared
    // and initialised here
    //==========================
    CreateAndPlaceObjects();

    // Packing first gives the pages their preferred size; the base class then finishes setup and
    // the window is centred on that size.
    pack();
    FinishInitialisation();
    CenterWindow();
    }



  //=====================================
  public void pack()
  //=====================================
    {
    // The name field of the create page asks for focus only after the base pack has laid out the
    // components.
    super.pack();

    createPanel.SetRequestFocusOnNameField();
    }



  //=====================================
  public void CreateAndPlaceObjects()
  //=====================================
    {
    // Every widget comes from the page builders called by AddPages.
    AddPages();
    }



  //=====================================
  public void actionPerformed( ActionEvent e )
  //=====================================
    {
    //=====================================
    // Always call PARENT!!!
    //=====================================
    super.actionPerformed( e );

    // Only the balloon tip toggle is forwarded. The base class updates fDisplayBalloonTips first,
    // then the create page popup and the schedule popup get the new mode.
    if(    e.getActionCommand( ).equals( EVENT_SHOW_HIDE_BALLOONTIPS ) )
      {
      createPanel.GetPropertiesPopup( ).SetBalloonTipsDisplayMode( fDisplayBalloonTips );
      // The schedule popup exists only when the report already has a schedule entry, see
      // AddReportSchedulePage.
      if(    schedulePopup != null )
        {
        schedulePopup.SetBalloonTipsDisplayMode( fDisplayBalloonTips );
        }
      }
    }


  //=====================================
  private void AddPages( )
  //=====================================
    {
    //=====================================
    // Order of page addition is important!!!
    // DO NOT CHANGE
    //=====================================
    AddPage( createPanel != null ? createPanel : AddReportCreatePage(), "_RW_STEP_REPORTCREATE_","fpac_objects/objects_task_report_wizard_1_report" );

    // Each page is built only while its panel field is still null; otherwise the existing panel is
    // reused. The create page above goes first because it sets iReportId, which the options,
    // publish and assign builders pass to their tables.
    AddPage( subreportsPanel != null ? subreportsPanel : AddSubreportsPage(), "_RW_STEP_SUBREPORTS_","fpac_objects/objects_task_report_wizard_2_subreports" );

    AddPage( optionsPanel != null ? optionsPanel : AddOptionsPage(), "_RW_STEP_OPTIONS_","fpac_objects/objects_task_report_wizard_3_options" );

    // NextClicked calls SetReportType on the mail and export tables built by this page, so the
    // page must exist before the first Next.
    AddPage( publishPanel != null ? publishPanel : AddReportPublishPage(), "_RW_STEP_REPORTPUBLISH_","fpac_objects/objects_task_report_wizard_4_publication_and_mail" );

    // Built after the publish page; NextClicked and ManageAssignButtons later change its toolbar
    // and its preview button.
    AddPage( assignPanel != null ? assignPanel : AddReportAssignPage(), "_RW_STEP_REPORTASSIGN_","fpac_objects/objects_task_report_wizard_5_assigned_objects" );

    // The schedule entry is looked up once, when this page is built, and the resulting iScheduleId
    // decides whether the page gets any content.
    AddPage( schedulePanel != null ? schedulePanel : AddReportSchedulePage(), "_RW_STEP_REPORTSCHEDULE_","fpac_objects/objects_task_report_wizard_6_schedule" );

    //===========================================
    // Guided help inits
    //===========================================
    if(    hashInitialisation != null )
      {
      // Only the report style key is acted on; any other key in the guided help table is read and
      // ignored.
      Enumeration enumHash = hashInitialisation.keys( );

      while( enumHash.hasMoreElements( ) )
         {
         String strAttrName = (String)enumHash.nextElement( );
         String strAttrValue = (String)hashInitialisation.get( strAttrName );

         if(    strAttrName.equals( Handler.DB_ATTRNAME_REPORTSTYLE ) )
           {
                  // The value goes through the locale lookup so it matches the items the combo
                  // displays. The combo is then disabled so the preset style cannot be changed.
                  comboType.setSelectedItem(WidgetLocale.Lookup(strAttrValue));
                  comboType.setEnabled(false);
           }
         }
      }

    // The options step starts hidden. The type and template combo listeners in AddReportCreatePage
    // show it again when HasOptions reports options.
    ManageStepPage( OPTIONSPANEL, false );
    }



  //=====================================
  private JPanel AddReportCreatePage()
  //=====================================
    {
    // Attributes kept off the create page: the audit fields and notes, plus the report file and
    // public flag, which the publish page collects and FinishClicked writes.
    Vector vecInvisibleAttr = new Vector( );
    vecInvisibleAttr.add( Handler.DB_ATTRNAME_GENERAL_CREATEDBY );
    vecInvisibleAttr.add( Handler.DB_ATTRNAME_GENERAL_CREATETIME );
    vecInvisibleAttr.add( Handler.DB_ATTRNAME_GENERAL_LASTMODIFBY );
    vecInvisibleAttr.add( Handler.DB_ATTRNAME_GENERAL_LASTMODIFTIME );
    vecInvisibleAttr.add( Handler.DB_ATTRNAME_GENERAL_NOTES );
    vecInvisibleAttr.add( "_DB_ATTR_REPORTFILE_" );
    vecInvisibleAttr.add( "_DB_ATTR_PUBLICREPORT_" );

    // The page handles report objects placed under report folder parents; the remaining strings
    // are locale keys passed through unchanged.
    createPanel = new WizardObjectPage( Handler.OBJECTTYPE_REPORT, Handler.OBJECTTYPE_REPORT_FOLDER,
                                        vecInvisibleAttr, GetConsole(), "_TOOLTIP_SELECTPARENT_" ,
                                        "_DB_NEW_REPORT_", "_DB_NEW_REPORTFOLDER_" );

    // The id is read once, right after the page is built. Every later table, every server request,
    // FinishClicked and CancelClicked use it.
    iReportId = createPanel.GetObjectId( );

    // A non-zero root id preselects that node as parent and marks the wizard as started from a
    // node, so FinishClicked reloads that node's children table.
    if(    iRootId != 0 )
      {
      fFromNode = true;
      createPanel.SetParent( iRootId );
      }

    createPanel.setName( CREATEPANEL );
           // Kept in a field so AddPages can preset and lock it in guided help mode.
           comboType = ((ReportParamsPopup)createPanel.GetPropertiesPopup()).GetComboType();
           comboType.addActionListener( new ActionListener()
                                        {
                                        // On each type change the params popup is first told to
                                        // switch its own fields; only then are the steps shown or
                                        // hidden.
                                        public void actionPerformed( ActionEvent e )
                                          {
                                                 ((ReportParamsPopup)createPanel.GetPropertiesPopup()).actionPerformed( new ActionEvent( this, 0, "event_changetype" ) );

                                                 // Example: choosing any type other than STYLE_BASED
                                                 // passes false here, so ManageStepPage drops the
                                                 // subreports step.
                                                 ManageStepPage( SUBREPORTSPANEL, ((ReportParamsPopup)createPanel.GetPropertiesPopup()).GetReportType().equals( Handler.STYLE_BASED ) );

              //========================================
              // Show the options page only if the
              // report has options
              //========================================
              boolean fHasOptions = ((ReportParamsPopup)createPanel.GetPropertiesPopup()).HasOptions();
              // Whether options exist depends on the type just chosen, so this check runs after
              // the popup has handled the change.
              ManageStepPage( OPTIONSPANEL, fHasOptions );
                                          }
                                        });

           ((ReportParamsPopup)createPanel.GetPropertiesPopup()).GetComboTemplate().addActionListener( new ActionListener()
                                                                                                       {
                                                                                                       // Changing only the template can change whether
                                                                                                       // options exist, so the options step is checked
                                                                                                       // again here; the subreports step is left as it is.
                                                                                                       public void actionPerformed( ActionEvent e )
                                                                                                         {
                                                                                                         //========================================
                                                                                                         // Show the options page only if the
                                                                                                         // report has options
                                                                                                         //========================================
                                                                                                         boolean fHasOptions = ((ReportParamsPopup)createPanel.GetPropertiesPopup()).HasOptions();
                                                                                                         ManageStepPage( OPTIONSPANEL, fHasOptions );
                                                                                                         }
                                                                                                       }
                                                                                                     );

    // The same panel is also stored in createPanel, which the other methods use directly.
    return createPanel;
    }



  //=====================================
  private JPanel AddSubreportsPage()
  //=====================================
    {
    // Holds one tab per subreport. The tabs are added later by InitialiseSubreportsPage, once the
    // chosen style is known.
    subreportsPanel = new JPanel( new BorderLayout( ) );
    tabsOfPanes = new JTabbedPane( );
    // Empty border of one pixel at the bottom only.
    tabsOfPanes.setBorder( BorderFactory.createEmptyBorder( 0, 0, 1, 0 ) );
    // Validates the tab the user is leaving. iLastSelectedIndex always names the tab the user was
    // on, and it moves forward only when leaving that tab is accepted.
    tabsOfPanes.addChangeListener( new ChangeListener()
                                    {
                                    public void stateChanged( ChangeEvent e )
                                      {
                                      //====================================
                                      // Did the user switch page?
                                      // if yes check if current values are legitimate
                                      // if not propose to change page anyway or
                                      // stay in current page
                                      //====================================
                                      int iNewPageIndex = tabsOfPanes.getSelectedIndex( );
                                      
                                      //==================================
                                      // If the same index do nothing
                                      //==================================
                                      if(    iNewPageIndex == iLastSelectedIndex || iNewPageIndex == -1 )
                                        {
                                        // Index -1 occurs when the pane has no tabs, for example
                                        // right after removeAll. Equal indices occur when the
                                        // listener itself restores the old selection below, so the
                                        // listener does not handle its own change a second time.
                                        return;                                          
                                        }
                                      
                                      // Reads the tab being left, not the newly selected one.
                                      SubReportPanel panel = (SubReportPanel)tabsOfPanes.getComponentAt( iLastSelectedIndex );

                                      if(    panel != null )
                                        {
                                        // Valid returns a locale key describing the problem, or an
                                        // empty string when the tab is acceptable.
                                        String strMessage = panel.Valid( );

                                        if(    strMessage.length( ) != 0 )
                                          {
                                          int iResult = OptionPane.ShowConfirmDialog( GetConsole(), WidgetLocale.Lookup( "_MESSAGEBOXTITLE_WARNING_" ),
                                                                                       WidgetLocale.Lookup( strMessage ) + " " + WidgetLocale.Lookup( "_PROCEEDQUESTION_NOTE_" ), OptionPane.QUESTION_MESSAGE );

                                          // Answering No selects the old tab again; that nested
                                          // change arrives with the same index as
                                          // iLastSelectedIndex and returns at once. Example:
                                          // leaving an invalid tab 0 for tab 2 and answering No
                                          // brings back tab 0, and iLastSelectedIndex stays 0.
                                          if(    iResult == OptionPane.NO_OPTION )
                                            {
                                            tabsOfPanes.setSelectedIndex( iLastSelectedIndex );
                                            }

                                          else
                                            {
                                            // Answering Yes moves on even though the left tab is
                                            // invalid.
                                            iLastSelectedIndex = iNewPageIndex;
                                            }
                                          }

                                        else
                                          {
                                          iLastSelectedIndex = iNewPageIndex;
                                          }
                                        }

                                      else
                                        {
                                        // Only a console trace: the new tab stays selected and
                                        // iLastSelectedIndex is left as it was.
                                        System.out.println( " panel null " );
                                        }
                                      }
                                    });

    // A fixed pool of five panels, reused for every style. InitialiseSubreportsPage gives the i-th
    // returned subreport the i-th panel, so at most five subreports can be shown.
    vecSubreportPanels = new Vector( );

    subReportPanel1 = new SubReportPanel( GetConsole( ) );
    subReportPanel2 = new SubReportPanel( GetConsole( ) );
    subReportPanel3 = new SubReportPanel( GetConsole( ) );
    subReportPanel4 = new SubReportPanel( GetConsole( ) );
    subReportPanel5 = new SubReportPanel( GetConsole( ) );

    // The order in this vector, panel 1 to panel 5, is both the tab order and the order in which
    // FinishClicked saves the panels.
    vecSubreportPanels.add( subReportPanel1 );
    vecSubreportPanels.add( subReportPanel2 );
    vecSubreportPanels.add( subReportPanel3 );
    vecSubreportPanels.add( subReportPanel4 );
    vecSubreportPanels.add( subReportPanel5 );

    subreportsPanel.add( tabsOfPanes, BorderLayout.CENTER );
    subreportsPanel.setName( SUBREPORTSPANEL );

    return subreportsPanel;
    }



  //=====================================
  private JPanel AddOptionsPage()
  //=====================================
    {
               // Holds the report's options table. Whether this step is shown is decided by the
               // ManageStepPage calls, not here.
               optionsPanel = new JPanel( new GridBagLayout() );
    optionsPanel.setName( OPTIONSPANEL );

    //=====================================
    // Add the Properties button
    //=====================================
    AbstractAction propertiesAction = new AbstractAction( "",
                                                           IconTable.LoadImageIcon( "menus/properties.gif" ) )
      {
      public void actionPerformed( ActionEvent e )
        {
        // The table handles editing the selected options; the reload then shows the changed
        // values.
        tableOptions.PropertiesInvoked( );
        tableOptions.Reload();
        }
      };

    propertiesAction.putValue( AbstractAction.SHORT_DESCRIPTION,
                                WidgetLocale.Lookup( "_TOOLTIP_PROPERTIES_" ) );

    JToolBar propertiesBar = null;
    propertiesBar = new JToolBar( JToolBar.HORIZONTAL );
    propertiesBar.setBorder( null );
    propertiesBar.setFloatable( false );
    propertiesBar.setMargin( new Insets(5,5,0,5) );
    propertiesBar.setRollover( true );
    propertiesBar.add( propertiesAction );

    //===================================
    // Table of Options
    //===================================
    tableOptions = new DataTableReportOptions( iReportId, GetConsole(), "PersistencyReportOptionsCN", false );

    // Fixed preferred size of 400 by 400 pixels for the options table.
    tableOptions.GetWidget().setPreferredSize( new Dimension( 400, 400 ) );

    // Row 0 holds the toolbar at its natural size in the top left corner; row 1 holds the table,
    // which fills both directions.
    GridBagConstraints g = new GridBagConstraints( );
    g.gridx = 0;
    g.gridy = 0;
    g.weightx = 1.0;
    g.anchor = GridBagConstraints.NORTHWEST;
    g.fill = GridBagConstraints.NONE;
    g.insets = new Insets( 10, 10, 0, 10 );
               optionsPanel.add( propertiesBar, g );

    g.gridy = 1;
    g.fill = GridBagConstraints.BOTH;
    g.insets = new Insets( 0, 10, 10, 10 );
               optionsPanel.add( tableOptions.GetWidget(), g );

    return optionsPanel;
    }



  //=====================================
  private void InitialiseSubreportsPage( int iSubreportCount, String strCurrentIconStyle )
  //=====================================
    {
    //====================================
    // Initialised called as the user pressed the
    // next button after choosing the style
    //====================================
    if(    !strCurrentIconStyle.equals( this.strCurrentIconStyle ) )
      {
      // The tabs are rebuilt only when the style icon differs from the one currently shown, so
      // going back and forth with the same style keeps the tabs and their edits. The field starts
      // as null, and NextClicked resets it to null for other report types, which forces a rebuild.
      // A rebuild treats tab 0 as the tab being left; the first addTab selects tab 0, so the tab
      // listener returns early.
      iLastSelectedIndex = 0;

      this.strCurrentIconStyle = strCurrentIconStyle;
      // The count comes from the params popup, not from the number of tabs added below;
      // FinishClicked saves exactly that many panels.
      this.iSubreportCount = iSubreportCount;

      //====================================
      // A new style has been chosen so the
      // old tabs must be removed
      //====================================
      tabsOfPanes.removeAll( );

      //====================================
      // Get the subreports related to this report if any
      //====================================
      Hashtable hash = new Hashtable( );
      // Asks for the objects related to this report through the subreports relation.
      hash.put( Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_REPORT );
      hash.put( Handler.DB_PARAM_OBJECTID, iReportId );
      hash.put( Handler.DB_PARAM_RELNAME, Handler.DB_RELATION_REPORTSUBREPORTS );

      // agent is set by a field initialiser, which runs before the constructor body starts
      // building pages.
      if(    agent.PerformAction( Handler.DB_ACTNAME_OBJECT_GETRELATEOBJECTS, hash ) )
        {
        // A failed action or a null value list leaves the pane without any tabs.
        Vector vecValues =  agent.GetFieldAsVector( Handler.DB_PARAM_VALUES );

        if(    vecValues != null )
          {
          //=====================================
          // Add a tab for each subreport returned
          //=====================================
          for(  int i = 0; i < vecValues.size( ); i++ )
            {
            Hashtable subReport = (Hashtable)vecValues.elementAt( i );
            Integer iSubreportId = (Integer)subReport.get ( Handler.DB_PARAM_OBJECTID );
            Integer iSubreportNumber = (Integer)subReport.get( Handler.DB_PARAM_SUBREPORTNUMBER );
            // Tab titles come from the subreport number; for example, number 2 gives the key
            // _DB_SUBREPORT2_.
            String strDisplayName = "_DB_SUBREPORT" + iSubreportNumber.toString( ) + "_";
            String strLargeIcon = (String)subReport.get( Handler.DB_PARAM_OBJECTLARGEICON );

                 // Panels are handed out in the order the subreports are returned, not by
                 // subreport number.
                 SubReportPanel subreport = (SubReportPanel)vecSubreportPanels.elementAt( i );
                 // Init binds the pool panel to the subreport id, the parent report id and the
                 // large icon.
                 subreport.Init( iSubreportId, iReportId, strLargeIcon );

            tabsOfPanes.addTab( WidgetLocale.Lookup( strDisplayName ), subreport );
            }
          }
        }
      }
    }



  //=====================================
  private JPanel AddReportPublishPage()
  //=====================================
    {
    // Row 0 holds the report file field and row 1 the public flag; labels sit in column 0, and the
    // controls in column 1 take the extra width.
    JPanel filePanel = new JPanel( new GridBagLayout( ) );

    GridBagConstraints g = new GridBagConstraints( );
    g.gridx = 0;
    g.gridy = 0;
    g.fill = GridBagConstraints.HORIZONTAL;
    g.anchor = GridBagConstraints.NORTHWEST;
    g.insets = new Insets( 0, 5, 5, 5 );

    // The label reuses the attribute key, so it shows the same text as that attribute shown
    // elsewhere.
    JLabel reportFileLabel = new JLabel( WidgetLocale.Lookup( "_DB_ATTR_REPORTFILE_" ) );
    textFile = new JTextField( );
    textFile.setPreferredSize( new Dimension( 180, 20 ) );
    textFile.setMinimumSize( new Dimension( 180, 20 ) );
    textFile.setMaximumSize( new Dimension( 250, 20 ) );
    textFile.setText( "" );
    textFileBalloon = new BalloonTip( textFile, "_DB_ATTR_REPORTFILE_" );

    //=====================================================
    // Filter contained in file name document
    //=====================================================
    ObjectTypeAttr objTypeAttr = GetConsole( ).GetObjectTypeList( ).GetType( Handler.OBJECTTYPE_REPORT ).GetAttribute( "_DB_ATTR_REPORTFILE_" );
    // The file field's document is built from the check regex that the report object type defines
    // for the report file attribute.
    DocumentJTextFieldFilter filter = new DocumentJTextFieldFilter( objTypeAttr.strCheckRegex );
                 textFile.setDocument( filter );

    filePanel.add( reportFileLabel, g );

    g.gridx = 1;
    g.weightx = 1.0;
    filePanel.add( textFile , g );

    JLabel publicLabel = new JLabel( WidgetLocale.Lookup( "_DB_ATTR_PUBLICREPORT_" ) );
    publicBox = new JCheckBox();
             publicBoxBalloon = new BalloonTip( publicBox, "_DB_ATTR_PUBLICREPORT_" );

    // The weight goes back to 0 for the label column so that only the control column stretches.
    g.gridx = 0;
    g.gridy = 1;
    g.weightx = 0.0;
           filePanel.add( publicLabel, g );

    g.gridx = 1;
    g.weightx = 1.0;
           filePanel.add( publicBox, g );

    //=====================================================
    // Providing Table for Export
    //=====================================================
    tableExport = new DataTableReportExport( iReportId, GetConsole(), "PersistencyNODE_ID_REPORTPUBLIHCN", strReportType, false );

    //======================================
    // The create button opening a popup
    //======================================
    AbstractAction addExport = new AbstractAction( "",
                                                 IconTable.LoadImageIcon( "report/export_create.gif" ) )
      {
      public void actionPerformed( ActionEvent e )
        {
        // Creating an export is handed to the table through an action command; the reload then
        // shows the new export.
        tableExport.actionPerformed( new ActionEvent( this, 0, "event_add_export" ) );
               tableExport.Reload( );
        }
      };

    addExport.putValue( AbstractAction.SHORT_DESCRIPTION,
                         WidgetLocale.Lookup( "_TOOLTIP_CREATE_EXPORT_" ) );

    AbstractAction destroy = new AbstractAction( "",
                                                 IconTable.LoadImageIcon( "menus/destroy.gif" ) )
      {
      public void actionPerformed( ActionEvent e )
        {
        //======================================
        // Destroy the selected exports
        //======================================
        Vector vecSelectedRows = tableExport.GetSelectedRows( );
        // Rows are destroyed from last selected to first, each through the object id the table
        // holds for that row; the table is reloaded only after all of them.
        int iSelectedRowCount = vecSelectedRows.size();

        //===== BEGIN DESTROY FOR ALL SELECTED ROWS ======
        for(  int i = iSelectedRowCount - 1; i >= 0; i-- )
          {
          int iIndex = ( ( Integer ) vecSelectedRows.elementAt( i ) ).intValue( );
  
          // The destroy acts on the export object itself; its row disappears only with the reload
          // below.
          ObjectTools.DestroyObject( tableExport.GetRowObjectId( iIndex ), Handler.OBJECTTYPE_REPORT_EXPORT, GetConsole() );
          }
  
        tableExport.Reload();
        }
      };

    destroy.putValue( AbstractAction.SHORT_DESCRIPTION, WidgetLocale.Lookup( "_TOOLTIP_DESTROY_" ) );

    JToolBar exportBar = new JToolBar( JToolBar.HORIZONTAL );
           exportBar.setBorder( null );
           exportBar.setFloatable( false );
           exportBar.setMargin( new Insets( 5, 5, 0, 5 ) );
           exportBar.setRollover( true );
           exportBar.add( addExport );
           exportBar.add( destroy );

    // Uses the same persistency key and report type as the export table; NextClicked updates both
    // tables when the report type changes.
    tableMails = new DataTableReportMail( iReportId, GetConsole(), "PersistencyNODE_ID_REPORTPUBLIHCN", strReportType, false );

    AbstractAction addMail = new AbstractAction( "",
                                              IconTable.LoadImageIcon( "report/mail_plus.gif" ) )
      {
      public void actionPerformed( ActionEvent e )
        {
        // Same pattern as for exports: the table handles the add command, then it is reloaded.
        tableMails.actionPerformed( new ActionEvent( this, 0, "event_add_mail" ) );
        tableMails.Reload();
        }
      };

    addMail.putValue( AbstractAction.SHORT_DESCRIPTION,
                    WidgetLocale.Lookup( "_TOOLTIP_ADDMAIL_" ) );

    AbstractAction destroyMail = new AbstractAction( "",
                                                 IconTable.LoadImageIcon( "menus/destroy.gif" ) )
      {
      public void actionPerformed( ActionEvent e )
        {
        //======================================
        // Destroy the selected mails
        //======================================
        Vector vecSelectedRows = tableMails.GetSelectedRows( );
  
        //===== BEGIN DESTROY FOR ALL SELECTED ROWS ======
        for(  int i = 0; i < vecSelectedRows.size(); i++ )
          {
          // Each selected mail is destroyed through its row's object id; the table is reloaded
          // once, after the loop.
          int iIndex = ( ( Integer ) vecSelectedRows.elementAt( i ) ).intValue( );
  
          ObjectTools.DestroyObject( tableMails.GetRowObjectId( iIndex ), Handler.OBJECTTYPE_MAIL, GetConsole( ) );
          }
  
        tableMails.Reload();
        }
      };

    destroyMail.putValue( AbstractAction.SHORT_DESCRIPTION, WidgetLocale.Lookup( "_TOOLTIP_DESTROY_" ) );

    JToolBar mailsBar = null;

    mailsBar = new JToolBar( JToolBar.HORIZONTAL );
    mailsBar.setBorder( null );
    mailsBar.setFloatable( false );
    mailsBar.setMargin( new Insets( 5, 5, 0, 5 ) );
    mailsBar.setRollover( true );
    mailsBar.add( addMail );
    mailsBar.add( destroyMail );

    // Both publication tables get the same preferred size of 200 by 150 pixels.
    tableExport.GetWidget( ).setPreferredSize( new Dimension( 200, 150 ) );
    tableMails.GetWidget( ).setPreferredSize( new Dimension( 200, 150 ) );


    //==============================================
    // Joining everything together main grid
    //==============================================
    publishPanel = new JPanel( new GridBagLayout( ) );

    // Rows of the page: 0 for the file and public controls, 1 for the export toolbar, 2 for the
    // export table, 3 for the mail toolbar, 4 for the mail table. The tables fill both directions;
    // the toolbars keep their natural size.
    GridBagConstraints m = new GridBagConstraints( );
    m.gridx = 0;
    m.gridy = 0;
    m.fill = GridBagConstraints.HORIZONTAL;
    m.anchor = GridBagConstraints.NORTHWEST;
    m.insets = new Insets( 0, 5, 0, 5 );

           publishPanel.add( filePanel, m );

    m.fill = GridBagConstraints.NONE;
    m.gridy = 1;
    m.insets = new Insets( 10, 10, 0, 5 );
           publishPanel.add( exportBar, m );

    // The weight stays set on m for the rows that follow, which is why the mail toolbar row sets
    // it back to 0.
    m.weightx = 1.0;
    m.gridy = 2;
    m.fill = GridBagConstraints.BOTH;
    m.insets = new Insets( 0, 10, 20, 10 );
           publishPanel.add( tableExport.GetWidget(), m );

    m.weightx = 0.0;
    m.gridy = 3;
    m.fill = GridBagConstraints.NONE;
    m.insets = new Insets( 10, 10, 0, 5 );
           publishPanel.add( mailsBar, m );

    m.weightx = 1.0;
    m.gridy = 4;
    m.fill = GridBagConstraints.BOTH;
    m.insets = new Insets( 0, 10, 20, 10 );
           publishPanel.add( tableMails.GetWidget(), m );

    publishPanel.setName( PUBLISHPANEL );

    return publishPanel;
    }



  //=====================================
  private JPanel AddReportSchedulePage()
  //=====================================
    {
    //===========================================
    // Get the schedule entry related to the
    // report if any
    //===========================================
    Hashtable hash = new Hashtable( );
    // Looks up the report's scheduler entry through the scheduled relation.
    hash.put( Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_REPORT );
    hash.put( Handler.DB_PARAM_OBJECTID, iReportId );
    hash.put( Handler.DB_PARAM_RELNAME, Handler.DB_RELATION_SCHEDULED );

    if(    agent.PerformAction( Handler.DB_ACTNAME_OBJECT_GETRELATEOBJECTS, hash ) )
      {
      Vector vecValues =  agent.GetFieldAsVector( Handler.DB_PARAM_VALUES );

      if(    vecValues != null )
        {
        Vector vecTemp = null;

        vecTemp = new Vector( );

        for(  int i = 0; i < vecValues.size( ); i++ )
          {
          vecTemp = new Vector( );

          Hashtable tempHash = (Hashtable)vecValues.elementAt( i );
          // If several entries come back, the last one wins. If none come back, iScheduleId stays
          // 0 and the page stays empty.
          iScheduleId = (Integer)tempHash.get( Handler.DB_PARAM_OBJECTID );
          }
        }
      }

    // Built even when there is no schedule, so the wizard still has a named panel for this step.
    schedulePanel = new JPanel( new BorderLayout( ) );

    if(    iScheduleId != 0 )
      {
      // The tabbed panel of the schedule popup is placed inside this page instead of being opened
      // as a separate window.
      schedulePopup = new SchedulePopup( iScheduleId, Handler.OBJECTTYPE_SCHEDULERENTRY, true, GetConsole( ) );

      // Only created here. Without a schedule entry, the unselected default box from the field
      // initialiser remains, so the generate check in FinishClicked is false.
      checkGenerate = new JCheckBox( "  " + WidgetLocale.Lookup( "_TOOLTIP_GENERATE_REPORT_" ), false );
             checkGenerate.setBorder( BorderFactory.createEmptyBorder( 5, 5, 5, 5 ) );

             GridBagConstraints g = new GridBagConstraints( );
      g.fill = GridBagConstraints.HORIZONTAL;
      g.anchor = GridBagConstraints.NORTHWEST;
      g.gridx = 0;
      g.gridy = 2;
      g.weighty = 1.0;
      g.insets = new Insets( 5, 5, 5, 5 );

             // Placed in the validity tab at row 2 with vertical weight 1, so it takes that tab's
             // spare height.
             schedulePopup.AddToTab( schedulePopup.GetPanelValidity(), checkGenerate, g );

      schedulePanel.add( schedulePopup.GetTabbedPanel( ), BorderLayout.CENTER );
      }

         // The name is set in both cases so NextClicked can recognise the page.
         schedulePanel.setName( SCHEDULEPANEL );

    return schedulePanel;
    }



  //=====================================
  private JPanel AddReportAssignPage()
  //=====================================
    {
    //======================================
    // The properties button behaviour
    // of this table is overridden
    //======================================
    tableAssign = new DataTableAssignedReportObjects( iReportId, strAssignObjectType, GetConsole( ), "PersistencyDeviceAssigned", false )
      {
      // Replaces the table's properties action: it opens the report options for the first selected
      // row only.
      public void PropertiesInvoked( )
        {
        //======================================
        // Build the list of selected rows
        //======================================
        Vector vecSelectedRows = GetSelectedRows( );

        // With nothing selected, the properties action does nothing.
        if(    vecSelectedRows.size( ) == 0 )
          {
          return;
          }

        //======================================
        // Get item selected id (WARNING: use
        // 0th item)
        //======================================
        int iSelectedRow = ( (Integer)vecSelectedRows.elementAt( 0 ) ).intValue( );

        // colAssignId is a column of this table; its value for the chosen row is passed in a
        // one-element vector.
        Vector vecOptionIds = new Vector( );
        vecOptionIds.add( (Integer)colAssignId.GetAt( iSelectedRow ) );
                        
        ReportOptionsPopup pop = new ReportOptionsPopup( vecOptionIds, GetConsole( ) );
               pop.setVisible( true );
               // The reload runs once setVisible returns.
               Reload( );
        }
      };

    String strAddAssignIconName = "buttons/btn_add.png";
        String strUnassignIconName = "menus/unlink.png";
    String strAddAssignTooltipId = "_TOOLTIP_ASSIGNREPORT_OBJECT_";
        String strUnassignTooltipId = "_TOOLTIP_UNASSIGNREPORT_OBJECT_";

    //======================================
    // Assign button for device groups
    //======================================
    AbstractAction deviceGroupLink = new AbstractAction( "",
                                                 IconTable.LoadImageIcon( "menus/link.png" ) )
      {
      public void actionPerformed( ActionEvent e )
        {
        // All five link buttons send the same event_assign command and differ only in their
        // tooltip; ManageAssignButtons shows only the one that matches strCurrentAssignType.
        tableAssign.actionPerformed( new ActionEvent( this, 0, "event_assign" ) );
          tableAssign.Reload( );
        }
      };

    deviceGroupLink.putValue( AbstractAction.SHORT_DESCRIPTION,
                 WidgetLocale.Lookup( "_TOOLTIP_ASSIGNREPORT_DEVICEGROUP_" ) );

    //======================================
    // Assign button for compliance rules
    //======================================
    AbstractAction complianceLink = new AbstractAction( "",
                                                 IconTable.LoadImageIcon( "menus/link.png" ) )
      {
      public void actionPerformed( ActionEvent e )
        {
        tableAssign.actionPerformed( new ActionEvent( this, 0, "event_assign" ) );
          tableAssign.Reload( );
        }
      };

    complianceLink.putValue( AbstractAction.SHORT_DESCRIPTION,
                 WidgetLocale.Lookup( "_TOOLTIP_ASSIGNREPORT_COMPLIANCERULE_" ) );

    //======================================
    // Assign button for vulnerability groups
    //======================================
    AbstractAction vulnerabilityLink = new AbstractAction( "",
                                                 IconTable.LoadImageIcon( "menus/link.png" ) )
      {
      public void actionPerformed( ActionEvent e )
        {
        tableAssign.actionPerformed( new ActionEvent( this, 0, "event_assign" ) );

          tableAssign.Reload( );
        }
      };
    vulnerabilityLink.putValue( AbstractAction.SHORT_DESCRIPTION,
                 WidgetLocale.Lookup( "_TOOLTIP_ASSIGNREPORT_VULNERABILITYGROUP_" ) );

    //======================================
    // Assign button for patch groups
    //======================================
    AbstractAction patchLink = new AbstractAction( "",
                                                 IconTable.LoadImageIcon( "menus/link.png" ) )
      {
      public void actionPerformed( ActionEvent e )
        {
        tableAssign.actionPerformed( new ActionEvent( this, 0, "event_assign" ) );
          tableAssign.Reload( );
        }
      };

    patchLink.putValue( AbstractAction.SHORT_DESCRIPTION,
                 WidgetLocale.Lookup( "_TOOLTIP_ASSIGNREPORT_PATCHGROUP_" ) );

    //======================================
    // Assign button for queries
    //======================================
    AbstractAction queryLink = new AbstractAction( "",
                                                 IconTable.LoadImageIcon( "menus/link.png" ) )
      {
      public void actionPerformed( ActionEvent e )
        {
        tableAssign.actionPerformed( new ActionEvent( this, 0, "event_assign" ) );
          tableAssign.Reload( );
        }
      };

    queryLink.putValue( AbstractAction.SHORT_DESCRIPTION,
      WidgetLocale.Lookup( "_TOOLTIP_ASSIGNREPORT_QUERY_" ) );

    // Index 5 in the toolbar; ManageAssignButtons never hides it.
    AbstractAction unassign = new AbstractAction( "",
                                                        IconTable.LoadImageIcon( strUnassignIconName ) )
      {
      public void actionPerformed( ActionEvent e )
        {
        tableAssign.actionPerformed( new ActionEvent( this, 0, "event_unassign" ) );
        }
      };

    unassign.putValue( AbstractAction.SHORT_DESCRIPTION,
                             WidgetLocale.Lookup( strUnassignTooltipId ) );

    //======================================
    // Report options button
    //======================================
    AbstractAction editReportOptions = new AbstractAction( "",
                                                 IconTable.LoadImageIcon( "buttons/edit.png" ) )
      {
      public void actionPerformed( ActionEvent e )
        {
        // Index 6 in the toolbar; ManageAssignButtons shows it only for vulnerability group
        // assignments.
        tableAssign.actionPerformed( new ActionEvent( this, 0, "event_report_options" ) );
        }
      };

    editReportOptions.putValue( AbstractAction.SHORT_DESCRIPTION,
      WidgetLocale.Lookup( "_TOOLTIP_REPORT_OPTIONS_" ) );

    buttonBar = new JToolBar( JToolBar.HORIZONTAL );
    buttonBar.setBorder( null );
    buttonBar.setFloatable( false );
    buttonBar.setMargin( new Insets( 5, 10, 0, 5 ) );
    buttonBar.setRollover( true );

    // The order of these adds fixes toolbar indices 0 to 6, and ManageAssignButtons addresses the
    // buttons by index, so reordering the adds changes which button each index toggles.
    buttonBar.add( deviceGroupLink );
    buttonBar.add( complianceLink );
    buttonBar.add( vulnerabilityLink );
    buttonBar.add( patchLink );
    buttonBar.add( queryLink );
    buttonBar.add( unassign );
    buttonBar.add( editReportOptions );

    assignPanel = new JPanel( new GridBagLayout( ) );

    GridBagConstraints g = new GridBagConstraints( );
    g.gridx = 0;
    g.gridy = 0;
    g.fill = GridBagConstraints.NONE;
    g.anchor = GridBagConstraints.NORTHWEST;
    g.insets = new Insets( 0, 10, 0, 5 );
    g.weightx = 0.0;
           assignPanel.add( buttonBar, g );

    //===================================
    // TABLE ASSIGN  ASSIGN  ASSIGN  ASSIGN
    //===================================
    g.weightx = 1.0;
    g.gridy = 1;
    g.fill = GridBagConstraints.BOTH;
    g.insets = new Insets( 0, 10, 15, 10 );
    // Minimum and preferred size are both 200 by 350, so GridBagLayout keeps that size unless even
    // the minimum sizes do not fit.
    tableAssign.GetWidget( ).setMinimumSize( new Dimension( 200, 350 ) );
    tableAssign.GetWidget( ).setPreferredSize( new Dimension( 200, 350 ) );
           assignPanel.add( tableAssign.GetWidget( ), g );

    // The first call uses the default assign type, device group, so only the device group link is
    // visible until NextClicked changes the type.
    ManageAssignButtons( );

    //===================================
    // BUTTON PREVIEW REPORT  BUTTON
    //===================================
    previewReportButton = new JButton( WidgetLocale.Lookup( "_MISC_REPORTVISUALISATION_" ) );
    previewReportButton.setToolTipText( WidgetLocale.Lookup( "_TOOLTIP_REPORTPREVIEW_" ) );
    previewReportButton.addActionListener(    new ActionListener()
                                    {
                                      public void actionPerformed( ActionEvent e )
                                        {
                                        // Previews this report as html; the zero Integer and the
                                        // empty string are fixed arguments. NextClicked shows this
                                        // button for style-based reports only.
                                        ReportTools.Preview( iReportId, Handler.OBJECTTYPE_REPORT, new Integer( 0 ), GetConsole( ), Handler.DB_ACTNAME_REPORT_PREVIEW, "", "html" );
                                        }
                                    });

    // Row 2, centred under the table and not stretched.
    g.gridy = 2;
    g.fill = GridBagConstraints.NONE;
    g.anchor = GridBagConstraints.CENTER;
    g.insets = new Insets( 5, 5, 5, 5 );
           assignPanel.add( previewReportButton, g );

    assignPanel.setName( ASSIGNPANEL );

    return assignPanel;
    }



  //=====================================
  public void FinishClicked( )
  //=====================================
    {
    // The parent relation is created only at finish. A false result does not stop the finish;
    // every later step still runs after the message.
    if(    !createPanel.CreateParentRelation( ) )
      {
      //=================================
      // Failed relation is ok: node has
      // been put in l&f: warn
      //=================================
      OptionPane.ShowMessageDialog( GetConsole(),
                                    WidgetLocale.Lookup( "_MESSAGEBOXTITLE_INFORMATION_" ),
                                    WidgetLocale.Lookup( "_MESSAGEBOX_LOSTANDFOUND_" ),
                                    OptionPane.INFORMATION_MESSAGE );
      }

    //=====================================
    // If started from a node refresh the
    // children table of the selected node
    //=====================================
    else if(    fFromNode )
      {
      ( (OneReportGroupCN)GetConsole().GetSelectedConsoleNode() ).GetChildrenTable( ).Reload( );
      }

    //=====================================
    // Check for attribute comming from publish page
    //=====================================
    Hashtable attr = new Hashtable( );

    // Publish values are written only when set: an empty file name or an unchecked public box
    // sends nothing, and no call is made when both are unset.
    String strTemp = textFile.getText( );

    if(    strTemp.length( ) != 0 )
      {
      attr.put( "_DB_ATTR_REPORTFILE_", strTemp );
      }

    if(    publicBox.isSelected( ) )
      {
      attr.put( "_DB_ATTR_PUBLICREPORT_", new Boolean( true ) );
      }

    if(    !attr.isEmpty( ) )
      {
      ObjectTools.SetAttributes( iReportId, Handler.OBJECTTYPE_REPORT, attr, GetConsole( ) );
      }

    //=====================================
    // Schedule related
    //=====================================
    if(    iScheduleId != 0 )
      {
      // The embedded schedule popup writes its own values; it exists only when iScheduleId is
      // non-zero.
      schedulePopup.Validate( );
      }

    //======================================
    // Save attributes of subreports
    //======================================
    if(    strReportType.equals( Handler.STYLE_BASED ) )
      {
      // Saves the first iSubreportCount panels of the pool. NextClicked sets that count from the
      // params popup, or to 0 for other report types.
      for(  int i = 0; i < iSubreportCount; i++ )
        {
        SubReportPanel panel = (SubReportPanel)vecSubreportPanels.elementAt( i );
        panel.SaveAttributes( );
        }
      }

    //=====================================
    // If generation required create output
    //=====================================
    if(    checkGenerate.isSelected( ) )
      {
      // Generation uses strCurrentAssignType, the value left after NextClicked mapped a patch
      // group query to a plain query.
      ReportTools.GenerateReport( strReportType, iReportId, new Integer( 0 ), new Integer( 0 ), strCurrentAssignType, GetConsole( ), true );
      }

    //======================================
    // Propose user to view its report in
    // the treeview
    //======================================
    int iAnswer = OptionPane.ShowConfirmDialog( GetConsole( ), WidgetLocale.Lookup( "_MESSAGEBOXTITLE_CONFIRM_" ),
                             WidgetLocale.Lookup( "_MESSAGEBOX_GOTOREPORT_" ), OptionPane.QUESTION_MESSAGE );

    // The report node is found by its name and object type, not by its id.
    if(    iAnswer == OptionPane.YES_OPTION )
      {
      GetConsole( ).GoToNode( createPanel.GetObjectName( ), Handler.OBJECTTYPE_REPORT );
      }

    // The window closes whichever answer the user gave.
    CloseWindow( );
    }



  //=====================================
  public void CancelClicked( )
  //=====================================
    {
    //===================================
    // Erase object from the database and cancel
    //===================================
    int iStatus = ObjectTools.DestroyObject( iReportId, Handler.OBJECTTYPE_REPORT, GetConsole( ) );

    //====================================
    // Return if an error prevented destroy operation
    //====================================
    if(    iStatus != 0 )
      {
      // A non-zero status means the destroy did not succeed; the window stays open and the base
      // cancel does not run.
      return;
      }

    //=====================================
    // Same thing as for everybody else...
    //=====================================
    super.CancelClicked( );
    }



  //=====================================
  protected void NextClicked( )
  //=====================================
    {
    //======================================
    // User moving from page one to page two
    //======================================
    if(    GetCurrentPanel( ).getName( ).equals( CREATEPANEL ) )
      {
      // The type is read before SaveAttributes, so the comparison below uses what the user picked
      // on this page.
      String strNewReportType = ((ReportParamsPopup)createPanel.GetPropertiesPopup( )).GetReportType( );

      // If the attributes cannot be saved, the wizard stays on the create page.
      if(    !createPanel.SaveAttributes( ) )
        {
        return;
        }

      //===================================
      // History : in case the user has changed
      // the type and select based the tab is still there
      // So test is mandatory to force refresh
      //===================================
      if(    !strNewReportType.equals( strReportType ) )
        {
        // A type change also makes the assign table be cleaned when the publish page is left.
        fAssignTypeChanged = true;

        //=================================
        // Notify table of change of type
        //=================================
                 strReportType = strNewReportType;

        // The mail and export tables are told about the new type here.
        tableMails.SetReportType( strNewReportType );
        // Both publication tables were built with the style-based default type, so each change
        // must be passed on to them.
        tableExport.SetReportType( strNewReportType );
        }

      // Style-based reports assign device groups and use the subreports page; other types take
      // their assign type from the template.
      if(    strReportType.equals( Handler.STYLE_BASED ) )
        {
        strAssignObjectType = Handler.OBJECTTYPE_DEVICE_GROUP;
        previewReportButton.setVisible( true );

        // A local variable: the field of the same name is set inside InitialiseSubreportsPage, and
        // only when the style really changes.
        int iSubreportCount = ((ReportParamsPopup)createPanel.GetPropertiesPopup( )).GetSubReportCount( );
      strStyleIcon = ((ReportParamsPopup)createPanel.GetPropertiesPopup( )).GetStyleIcon( );

      //======================================
      // The subreports are then initialised
      //======================================
               InitialiseSubreportsPage( iSubreportCount, strStyleIcon );
        }

      else
        {
        // Clearing both means FinishClicked saves no subreports. It also forces a tab rebuild if
        // the user later returns to a style-based type, even with the same style.
        iSubreportCount = 0;
        strCurrentIconStyle = null;
        strAssignObjectType = ((ReportParamsPopup)createPanel.GetPropertiesPopup( )).GetTemplateType( );
        previewReportButton.setVisible( false );

        // The options table is reloaded only while the options step is available for the chosen
        // template.
        if(    IsPageAvailable( OPTIONSPANEL ) )
          {
          tableOptions.Reload( );
          }
        }

      // This block runs only when the assign type differs from the one last applied;
      // isLicencedSoftware is recomputed from false each time.
      if(    !strAssignObjectType.equals( strCurrentAssignType ) )
        {
        isLicencedSoftware = false;
        strCurrentAssignType = strAssignObjectType;

        if(    strCurrentAssignType.equals( Handler.OBJECTTYPE_QUERY ) )
          {
          // Example: a query template whose icon is exactly application/licensedapp.png sets the
          // flag, which is later passed to CleanTable; any other icon leaves it false.
          if(    ((ReportParamsPopup)createPanel.GetPropertiesPopup( )).GetTemplateIcon( ).equals("application/licensedapp.png") )
            {
            isLicencedSoftware = true;
            }
          }

              // The mapping runs after the licence check, so a patch group query never sets
              // isLicencedSoftware. strAssignObjectType keeps the patch group value, while
              // strCurrentAssignType becomes the plain query type.
              if(    strCurrentAssignType.equals( Handler.OBJECTTYPE_QUERY_PATCHGROUP ) )
                {
                strCurrentAssignType = Handler.OBJECTTYPE_QUERY;
                }

                // The assign table is not cleaned here but later, when the publish page is left.
                fAssignTypeChanged = true;
        }
        }


    //==================================================
    // moving from one subreport to another
    //==================================================
    else if(GetCurrentPanel( ).getName( ).equals( SUBREPORTSPANEL ) )
      {
      //==================================================
      // Check that current tab values are valid
      //==================================================
      int iPageCount = tabsOfPanes.getTabCount( );

      // With a single tab the tab listener never fires, since there is no other tab to switch to,
      // so the Valid check for that tab runs here instead.
      if(    iPageCount == 1 )
        {
        SubReportPanel panel = (SubReportPanel)tabsOfPanes.getComponentAt( 0 );
        String strPopupMessage = panel.Valid( );

        if(    strPopupMessage.length( ) != 0 )
          {
          int iResult = OptionPane.ShowConfirmDialog( GetConsole(), WidgetLocale.Lookup( "_MESSAGEBOXTITLE_WARNING_" ),
                                                      WidgetLocale.Lookup( strPopupMessage ) + " " +
                                                             WidgetLocale.Lookup( "_PROCEEDQUESTION_NOTE_" ), OptionPane.QUESTION_MESSAGE );

          if(    iResult == OptionPane.NO_OPTION )
            {
            // Answering No keeps the wizard on the subreports page.
            return;
            }
          }
        }

      // Every tab is then checked with IsValid, and the names of failing tabs are collected, one
      // per line.
      String strMessage = "";

      for(  int i = 0; i < iPageCount; i++ )
        {
        SubReportPanel panel = (SubReportPanel)tabsOfPanes.getComponentAt( i );

        if(    !panel.IsValid( ) )
          {
          // Names come from the tab position: the tab at index 1 gives _DB_SUBREPORT2_, whatever
          // its subreport number.
          strMessage += WidgetLocale.Lookup( "_DB_SUBREPORT" + ( i + 1 ) + "_" ) + "\n";
          }
        }

      // One confirmation covers all invalid tabs: No stays on the page, Yes moves on.
      if(    strMessage.length( ) != 0 )
        {
        int iResult = OptionPane.ShowConfirmDialog( GetConsole(), WidgetLocale.Lookup( "_MESSAGEBOXTITLE_WARNING_" ),
                                                    WidgetLocale.Lookup( "_MESSAGEBOX_SUBREPORTNOTVALID_" ) + "\n" + strMessage, OptionPane.QUESTION_MESSAGE );

        if(    iResult == OptionPane.NO_OPTION )
          {
          return;
          }
        }
      }

    //======================================
    // leaving the publish page cleanup table
    //======================================
    else if(    GetCurrentPanel( ).getName( ).equals( PUBLISHPANEL ) )
      {
      // The assign page comes right after the publish page, so cleaning happens just before it is
      // shown; the flag makes the cleaning run once per type change.
      if(    fAssignTypeChanged )
        {
        // Resets the table for the current assign type and licence flag; the toolbar is then set
        // to show the matching link button.
        tableAssign.CleanTable( strCurrentAssignType, isLicencedSoftware );
        ManageAssignButtons( );
        fAssignTypeChanged = false;
        }
      }

    //=================================
    // Check that the report has assigned objects
    // in case of template based report in the first place
    //=================================
    else if (    GetCurrentPanel( ).getName( ).equals( ASSIGNPANEL ) )
      {
      // Template-based reports need at least one assigned object before Next; style-based reports
      // may have none.
      if(    strReportType.equals( Handler.TEMPLATE_BASED ) &&
             tableAssign.GetRowCount( ) == 0 )
        {
        OptionPane.ShowMessageDialog( GetConsole( ),
                                      WidgetLocale.Lookup( "_MESSAGEBOXTITLE_ERROR_" ),
                                      WidgetLocale.Lookup( "_ERRORCODE_NOASSIGNEDOBJECTTOREPORT_" ),
                                      OptionPane.ERROR_MESSAGE );

        return;
        }
      }

    // Reached only when no check above returned early; the base class performs the actual page
    // change.
    super.NextClicked( );
    }



  //=======================================
  private void ManageAssignButtons( )
  //=======================================
    {
    // Toggles toolbar buttons by the indices 0 to 6 fixed in AddReportAssignPage. Index 5,
    // unassign, is never touched, and an assign type that matches none of these five cases leaves
    // every button as it was.
    if(    strCurrentAssignType.equals( Handler.OBJECTTYPE_DEVICE_GROUP ) )
      {
      buttonBar.getComponent( 0 ).setVisible( true );
      buttonBar.getComponent( 1 ).setVisible( false );
      buttonBar.getComponent( 2 ).setVisible( false );
      buttonBar.getComponent( 3 ).setVisible( false );
      buttonBar.getComponent( 4 ).setVisible( false );
      buttonBar.getComponent( 6 ).setVisible( false );
      }

    else if (  strCurrentAssignType.equals( Handler.OBJECTTYPE_COMPLIANCERULE ) )
      {
      buttonBar.getComponent( 0 ).setVisible( false );
      buttonBar.getComponent( 1 ).setVisible( true );
      buttonBar.getComponent( 2 ).setVisible( false );
      buttonBar.getComponent( 3 ).setVisible( false );
      buttonBar.getComponent( 4 ).setVisible( false );
      buttonBar.getComponent( 6 ).setVisible( false );
      }

    else if (  strCurrentAssignType.equals( Handler.OBJECTTYPE_VULNERABILITY_GROUP ) )
      {
      buttonBar.getComponent( 0 ).setVisible( false );
      buttonBar.getComponent( 1 ).setVisible( false );
      buttonBar.getComponent( 2 ).setVisible( true );
      buttonBar.getComponent( 3 ).setVisible( false );
      buttonBar.getComponent( 4 ).setVisible( false );
      // The vulnerability group type is the only one that shows the report options button.
      buttonBar.getComponent( 6 ).setVisible( true );
      }

    else if (  strCurrentAssignType.equals( Handler.OBJECTTYPE_PATCHGROUP ) )
      {
      buttonBar.getComponent( 0 ).setVisible( false );
      buttonBar.getComponent( 1 ).setVisible( false );
      buttonBar.getComponent( 2 ).setVisible( false );
      buttonBar.getComponent( 3 ).setVisible( true );
      buttonBar.getComponent( 4 ).setVisible( false );
      buttonBar.getComponent( 6 ).setVisible( false );
      }

    else if (  strCurrentAssignType.equals( Handler.OBJECTTYPE_QUERY ) )
      {
      buttonBar.getComponent( 0 ).setVisible( false );
          buttonBar.getComponent( 1 ).setVisible( false );
      buttonBar.getComponent( 2 ).setVisible( false );
      buttonBar.getComponent( 3 ).setVisible( false );
      buttonBar.getComponent( 4 ).setVisible( true );
      buttonBar.getComponent( 6 ).setVisible( false );
      }
    }



  //=====================================
  // POPUP properties
  //=====================================
         private Integer           iRootId = new Integer( 0 );
         /**
          * Set only when iRootId is non-zero; makes FinishClicked reload the children table of the
          * selected node.
          */
         private boolean           fFromNode = false;

         //=====================================
         // Create page
         //=====================================
         private WizardObjectPage  createPanel;
         /**
          * Read from the create page right after it is built; zero until then.
          */
         private Integer           iReportId = new Integer( 0 );
         /**
          * Last report type applied by NextClicked. It starts style-based, which is also the type
          * the publication tables are built with.
          */
         private String            strReportType = Handler.STYLE_BASED;
         private String            strAssignObjectType = Handler.OBJECTTYPE_DEVICE_GROUP;
         /**
          * Assign type last applied to the assign table and toolbar. It may differ from
          * strAssignObjectType, because patch group queries are mapped to plain queries.
          */
         private String            strCurrentAssignType = Handler.OBJECTTYPE_DEVICE_GROUP;
         /**
          * True only for a query template with the licensed application icon; passed to
          * CleanTable.
          */
         private boolean  isLicencedSoftware = false;
         private String            strStyleIcon;

  CollectableComboBox comboType;

  //=====================================
  // Sub report pages
  //=====================================
  private JTabbedPane             tabsOfPanes;
  /**
   * Pool of the five subreport panels, in tab order.
   */
  Vector                          vecSubreportPanels;
  /**
   * Number of panels FinishClicked saves; 0 unless the report is style-based.
   */
  private int                     iSubreportCount = 0;
  /**
   * Style icon whose tabs are currently built; null forces the next InitialiseSubreportsPage call
   * to rebuild them.
   */
  private String                  strCurrentIconStyle;
  private JPanel                  subreportsPanel;
  private SubReportPanel          subReportPanel1;
  private SubReportPanel          subReportPanel2;
  private SubReportPanel          subReportPanel3;
  private SubReportPanel          subReportPanel4;
  private SubReportPanel          subReportPanel5;
  /**
   * Tab the user is on, which the tab listener validates when the user leaves it.
   */
  private int                     iLastSelectedIndex = 0;

  //====================================
  // Option page
  //====================================
  private JPanel                  optionsPanel;

  //=====================================
  // Publication Page
  //=====================================
  private JPanel                  publishPanel;

  //=====================================
  // Schedule publication
  //=====================================
  private JPanel                  schedulePanel;
  private SchedulePopup           schedulePopup;
         /**
          * Zero when the report has no schedule entry; then no schedule popup exists and
          * FinishClicked skips schedule validation.
          */
         private Integer                 iScheduleId = new Integer( 0 );
         /**
          * Default box that is never shown and is replaced only when a schedule entry exists; it
          * gives FinishClicked a non-null box to test.
          */
         private JCheckBox               checkGenerate = new JCheckBox( );

  //=====================================
  // Assign objects
  //=====================================
         private JPanel                  assignPanel;
  private JTextField              textFile;
         private JCheckBox               publicBox;
  /**
   * Set by a type change on the create page; cleared once the assign table has been cleaned.
   */
  private boolean                 fAssignTypeChanged = false;

  //=========================
  // Assignment buttons
  //=========================
  private JToolBar                buttonBar;
  /**
   * Visible for style-based reports only.
   */
  private JButton                 previewReportButton;

  BalloonTip                      textFileBalloon;
  BalloonTip                      publicBoxBalloon;

  //=====================================
  // Protocol attributes
  //=====================================
  AgentXmlProxy agent = GetConsole( ).GetAgentProxy( );

  //=====================================
  // Tables dedicated to report publication
  //=====================================
         private DataTableReportMail tableMails;
         private DataTableReportExport tableExport;

         //=====================================
         // Table for Assign
         //=====================================
         private DataTableAssignedReportObjects  tableAssign;

         //=====================================
         // Table for Options
         //=====================================
         private DataTableReportOptions tableOptions;

         /**
          * Null outside guided help mode, in which case AddPages applies no presets.
          */
         private Hashtable hashInitialisation;

         //=====================================
         // Panel Names for managing navigation
         //=====================================
         private String CREATEPANEL = "createpanel";
         /**
          * Page names set with setName and compared by NextClicked; ManageStepPage and
          * IsPageAvailable take the same strings, so each name must stay distinct.
          */
         private String PUBLISHPANEL = "publishpanel";
         private String ASSIGNPANEL = "assignpanel";
         private String SCHEDULEPANEL = "schedulepanel";
         private String SUBREPORTSPANEL = "subreportspanel";
         private String OPTIONSPANEL = "optionspanel";
  }

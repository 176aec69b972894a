package com.velrania.console.popup;
import com.velrania.console.datatable.DataColumn;
import com.velrania.console.datatable.DataTableSorting;
import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.BalloonTip;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.CheckLicensesRights;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.WidgetLocale;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.plaf.metal.MetalComboBoxUI;

/**
 * Wizard popup that builds the patch group choice, patch group and patch job creation pages, and
 * the object assignment step, plus the e-mail and task options shown under the patch group table.
 */
public class PatchManagementPremiumDownloadAndApplyPopup extends WizardBase
{
  private AgentXmlProxy   agent;

  private boolean         fManagePatchGroup = false;
  private boolean         fManageTask       = false;


  private JToggleButton   cbSendEmail;
  private JToggleButton   cbTask            = null;


  private boolean         fUseExistingPatchGroup  = false;
  private JPanel          stepPatchGroupPanel;
  private DataTableSorting             tablePatchGroup;
  private DataColumn      colPatchGroupName;
  private DataColumn      colPatchGroupID;
  private DataColumn      colPatchGroupIcon;

  private WizardObjectPage  patchGroupCreation;
  private WizardObjectPage  patchJobCreation;

  private JPanel          stepObjectPanel;
  private DataTableSorting             tableObjectList;
  private DataColumn      colObjectID;
  private DataColumn      colObjectType;
  private DataColumn      colObjectIcon;
  private JButton         addObjectButton;
  private JButton         removeObjectButton;
  private Vector          vecObjectsList    = new Vector();

  private JCheckBox       checkTask;
  private JComboBox         comboTask;
  private Vector            vecExistingTaskName = new Vector();
  private Vector            vecExistingRealTaskName = new Vector();
  private Vector            vecExistingTaskID = new Vector();

  private ConsoleNodeServices  consoleServices;

  private Integer        iVulnGroupID;

  private Integer          iPatchJobId = new Integer( 0 );
  private boolean         fIsPatchJob       = false;
  private Vector          vecPanels;
  private Integer          iNodeId           = new Integer( 0 );

  /**
   * Compared against the first entry of vecPanels to decide whether the assign and unassign
   * buttons get a text label.
   */
  public static String WIZARD_PANELS = "wizard_panels";
  public static String WIZARDTASK_PANELS = "wizardtask_panels";


  /**
   * Builds the "patchgrouppanel" step. With fManagePatchGroup the user picks between creating a
   * group and using an existing one. Otherwise only the existing-group option is shown, already
   * selected.
   */
  private JPanel addPatchGroupStep()
  {
    stepPatchGroupPanel = new JPanel();
    stepPatchGroupPanel.setLayout( new GridBagLayout() );

    JRadioButton createPG = new JRadioButton( WidgetLocale.Lookup( "_MISC_CREATEPATCHGROUP_" ) );
    final JRadioButton usePG = new JRadioButton( WidgetLocale.Lookup( "_MISC_USEPATCHGROUP_" ) );
    new BalloonTip( createPG, "_MISC_CREATEPATCHGROUP_" );
    new BalloonTip( usePG, "_MISC_USEPATCHGROUP_" );

    tablePatchGroup = new DataTableSorting( null, consoleServices, "PersistencyPatchGroup", false )
    {
      // Returns null, so rows in this table offer no action layer.
      public java.util.Vector GetActionLayer( final int iRow )
      {
        return null;
      }
      
      public void Reload()
      {
        // Clears the rows first so repeated reloads do not duplicate groups. If the list action
        // fails or returns no values, the table stays empty but super.Reload still runs.
        RemoveAllRows();
        final java.util.Vector vecPatchGroups = new java.util.Vector();
        final java.util.Hashtable  htbMessage = new java.util.Hashtable();
        htbMessage.put( Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_PATCHGROUP );
        if ( agent.PerformAction( Handler.DB_ACTNAME_OBJECT_LIST, htbMessage ) )
        {
          final java.util.Vector vecActionResults = agent.GetFieldAsVector( Handler.DB_PARAM_VALUES );
          if ( vecActionResults != null )
          {
            for ( int i = 0; i < vecActionResults.size(); i++ )
            {
              final java.util.Hashtable tblPatchGroup = ( java.util.Hashtable )vecActionResults.elementAt( i );
              final java.lang.Integer iObjectID = ( java.lang.Integer )tblPatchGroup.get( Handler.DB_PARAM_OBJECTID );
              final String sPatchGroupName = ( String )tblPatchGroup.get( Handler.DB_PARAM_OBJECTNAME );
              final String sPatchGroupIcon = ( String )tblPatchGroup.get( Handler.DB_PARAM_OBJECTSMALLICON );
              // Values must follow the column order added below: name, icon, ID. GetRowIcon reads
              // the icon by column, so swapping entries breaks the icons.
              final Vector vPatchGroup = new Vector();
              vPatchGroup.add( sPatchGroupName );
              vPatchGroup.add( sPatchGroupIcon );
              vPatchGroup.add( iObjectID );
              tablePatchGroup.AddRow( vPatchGroup );
            }
          }
        }
        super.Reload();
      }

      public void RowDoubleClicked( final int iRow )
      {
        // Double-click advances only when Next is already allowed, so it cannot skip the one-row
        // check.
        if ( IsNextButtonEnabled() )
          NextClicked();
      }

      public void RowsSelected( final Vector vecValues )
      {
        // Next is allowed only with exactly one group selected. Zero or several rows disable it.
        if ( vecValues.size() == 1 )
          SetNextButtonEnabled( true );
        else
          SetNextButtonEnabled( false );
      }

      public ImageIcon GetRowIcon( final int iRow )
      {
        // Reads the hidden icon column, which holds the second value of each row vector.
        return IconTable.LoadImageIcon((String)colPatchGroupIcon.GetAt( iRow ) );
      }
    };
    colPatchGroupName = tablePatchGroup.AddColumn( WidgetLocale.Lookup( "_COLNAME_NAME_" ) );
    colPatchGroupIcon = tablePatchGroup.AddHiddenColumn( "" );
    colPatchGroupID = tablePatchGroup.AddHiddenColumn( "" );

    tablePatchGroup.SetSelectabilityToSingleRow();
    tablePatchGroup.GetWidget().setPreferredSize( new Dimension( 500, 250 ) );
    // Must run before the row-count check below, which disables the existing-group option when no
    // groups exist.
    tablePatchGroup.Reload();

    // Shared by both radio buttons. It always reads usePG, so clicking either one gives the same
    // result. Choosing an existing group hides the creation page.
    ActionListener actionUsePG = new ActionListener() {
      public void actionPerformed( ActionEvent actionEvent )
      {
        fUseExistingPatchGroup = usePG.isSelected();
        tablePatchGroup.SetEnabled( fUseExistingPatchGroup );
        ManageStepPage( "createpatchgrouppanel", !fUseExistingPatchGroup );
        if ( fUseExistingPatchGroup )
        {
          // Switching to an existing group with nothing selected blocks Next until RowsSelected
          // sees exactly one row.
          if ( tablePatchGroup.GetSelectedRowCount() == 0 )
            SetNextButtonEnabled( false );
        }
        else
          SetNextButtonEnabled( true );
      }
    };

    if ( fManagePatchGroup )
    {
      ButtonGroup group = new ButtonGroup();
      group.add( createPG );
      group.add( usePG );

      createPG.addActionListener( actionUsePG );
      usePG.addActionListener( actionUsePG );

      // setSelected does not fire the action listener, so the initial state is set here by hand.
      // The table stays disabled while "create" is selected.
      tablePatchGroup.SetEnabled( false );
      createPG.setSelected( true );
    }
    else
    {
      usePG.addActionListener( actionUsePG );
      usePG.setSelected( true );
      // Set directly because setSelected below does not run actionUsePG.
      fUseExistingPatchGroup = true;
    }

    if ( tablePatchGroup.GetRowCount() <= 0 )
      usePG.setEnabled( false );

    GridBagConstraints gbc = new GridBagConstraints();

    gbc.anchor  = GridBagConstraints.WEST;
    gbc.fill    = GridBagConstraints.NONE;
    gbc.weightx = 0.0;
    gbc.weighty = 0.0;
    gbc.gridy   = 0;
    gbc.gridx   = 0;
    gbc.gridwidth = 1;
    gbc.insets  = new Insets( 20, 20, 5, 20 );

    // Without fManagePatchGroup the create option is never added and row 0 stays empty.
    if ( fManagePatchGroup )
    {
      stepPatchGroupPanel.add( createPG, gbc );
    }

    gbc.gridy   = 1;
    gbc.insets  = new Insets( 5, 20, 5, 20 );
    stepPatchGroupPanel.add( usePG, gbc );

    gbc.gridy   = 2;
    gbc.weightx = 1.0;
    gbc.weighty = 1.0;
    gbc.fill      = GridBagConstraints.BOTH;
    // The table spans two columns and takes all extra space.
    gbc.gridwidth = 2;
    gbc.insets = new Insets( 20, 20, 20, 20 );
    stepPatchGroupPanel.add( tablePatchGroup.GetWidget(), gbc );

    gbc.gridwidth = 1;
    gbc.weighty = 0.0;
    gbc.gridy = 3;
    gbc.fill = GridBagConstraints.NONE;
    stepPatchGroupPanel.add( AddPanelOptions(), gbc );

    stepPatchGroupPanel.setName( "patchgrouppanel" );
    return stepPatchGroupPanel;
  }

  
  /**
   * Builds the option panel. The e-mail box is created only on the first call. The task controls
   * are built only when the task management license is present, fManageTask is set and cbTask does
   * not exist yet. Otherwise checkTask and comboTask stay null.
   */
  private JPanel AddPanelOptions()
  {
    JPanel result = new JPanel(new GridBagLayout());
    GridBagConstraints gbc = new GridBagConstraints();
    if( cbSendEmail == null )
    {
      cbSendEmail = new JCheckBox( WidgetLocale.Lookup( "_MISC_SEND_EMAIL_") );
      cbSendEmail.setFont( DefaultFontPB );
      cbSendEmail.setActionCommand( "event_sendemail" );
      cbSendEmail.addActionListener( this );
      new BalloonTip( cbSendEmail, "_MISC_SEND_EMAIL_" );
      gbc.gridx = 0;
      gbc.gridy = 0;
      gbc.anchor = GridBagConstraints.NORTHWEST;
      gbc.fill = GridBagConstraints.NONE;
      gbc.insets = new java.awt.Insets( 10, 5, 5, 10 );
      result.add( cbSendEmail, gbc ); 
    }
    if ( CheckLicensesRights.CheckLicense( GetConsole(), Handler.DB_LICENSEFEATURE_TASKMANAGEMENT ) && fManageTask
        && cbTask == null )
    {
      cbTask = new JCheckBox( WidgetLocale.Lookup( "_MISC_CREATETASK_") );
      cbTask.setFont( DefaultFontPB.deriveFont( DefaultFontPB.BOLD, DefaultFontPB.getSize2D() ) );
      cbTask.addActionListener( this );
      cbTask.addActionListener(
        new ActionListener()
        {
          public void actionPerformed( java.awt.event.ActionEvent actionEvent )
          {
            System.out.println( "cbtask  actionPerformed" );
            // Creating a task excludes sending e-mail and picking an existing task.
            if ( cbTask.isSelected() )
            {
              cbSendEmail.setSelected( false );
              checkTask.setSelected( false );
              comboTask.setEnabled( false );
              ManageTaskAndEmail();
            }
            else
            {
              ManageTaskAndEmail();
            }
          }
        }
      );
      new BalloonTip( cbTask, "_MISC_CREATETASK_" );

      gbc.gridx = 0;
      gbc.gridy = 1;
      gbc.gridwidth = 1;
      gbc.anchor = GridBagConstraints.NORTHWEST;
      gbc.insets = new java.awt.Insets( 5, 5, 5, 5 );
      result.add( cbTask , gbc );

      Hashtable<String, Object> attrs = new Hashtable();
      // Select the existing tasks of the matching task type
      if( iVulnGroupID == null )
        attrs.put( Handler.AGTMOD_TASKMANAGER_PARAM_TASKTYPE,Handler.DB_PARAM_PATCHDEPLOYMENT );
      else
        attrs.put( Handler.AGTMOD_TASKMANAGER_PARAM_TASKTYPE,Handler.DB_PARAM_SCANCLICKFIX );
      if ( agent.PerformAction( Handler.DB_ACTNAME_GETTASKFORTYPE, attrs ) )
      {
        Vector vecActionResults = agent.GetFieldAsVector( Handler.DB_PARAM_VALUES );
        if ( vecActionResults != null  )
        {
          for ( int i = 0; i < vecActionResults.size(); i++ )
          {
            Hashtable listItem = (Hashtable)vecActionResults.elementAt( i );
            String sTaskName = (String)listItem.get( Handler.DB_ATTRNAME_TASK_NAME );
            Integer iTaskID = (Integer)listItem.get( Handler.AGTMOD_TASKMANAGER_PARAM_TASKID );
            // The displayed name is the part after the first ':'
            StringTokenizer st = new StringTokenizer( sTaskName, ":" );
            st.nextToken();

            String sSimplifiedName = st.nextToken();
            sSimplifiedName = sSimplifiedName.substring( 1, sSimplifiedName.length() );
            
            // The three vectors are filled together so that a combo index also finds the full task
            // name and the task ID.
            vecExistingTaskName.add( sSimplifiedName );
            vecExistingRealTaskName.add( sTaskName );
            vecExistingTaskID.add( iTaskID );
          }
        }
      }
      checkTask = new JCheckBox( WidgetLocale.Lookup( "_MISC_EXISTINGTASKS_" ) );
      checkTask.addActionListener(
        new ActionListener()
        {
          public void actionPerformed( java.awt.event.ActionEvent actionEvent )
          {
            // Picking an existing task enables the combo and clears the create-task and e-mail
            // boxes.
            if ( checkTask.isSelected() )
            {
              comboTask.setEnabled( true );
              cbTask.setSelected( false );
              cbSendEmail.setSelected( false );
            }
            else
            {
              comboTask.setEnabled( false );
            }
            ManageTaskAndEmail();
          }
        }
      );
      new BalloonTip( checkTask, "_MISC_EXISTINGTASKS_" );

      comboTask = new JComboBox( vecExistingTaskName );
      comboTask.setUI( new MetalComboBoxUI() );
      comboTask.setPreferredSize( new Dimension( 200, 20 ) );

      gbc.gridx = 0;
      gbc.gridy = 2;
      gbc.gridwidth = 1;
      // Pushes the existing-task row to the top of the panel.
      gbc.weighty = 1.0;
      gbc.anchor = GridBagConstraints.NORTHWEST;
      gbc.insets = new java.awt.Insets( 5, 5, 5, 5 );
      result.add( checkTask ,gbc );
      gbc.gridx = 1;

      gbc.fill = GridBagConstraints.NONE;
      // Zero is GridBagConstraints.REMAINDER, so the combo is the last cell in its column.
      gbc.gridheight = 0;
      gbc.insets = new java.awt.Insets( 5, 5, 5, 5 );
      result.add( comboTask , gbc );

      // With no existing tasks of this type, the existing-task option cannot be used.
      if ( vecExistingTaskName.size() == 0 )
      {
        checkTask.setEnabled( false );
        comboTask.setEnabled( false );
      }
    }
    return result;
  }
  
  
  private JPanel addCreatePatchGroupStep()
  {
    // Attribute names handed to the creation page.
    Vector defaultValues = new Vector();  // Attribute names handed to the creation page
    defaultValues.add( Handler.DB_ATTRNAME_GENERAL_CREATEDBY );
    defaultValues.add( Handler.DB_ATTRNAME_GENERAL_CREATETIME );
    defaultValues.add( Handler.DB_ATTRNAME_GENERAL_LASTMODIFBY );    
    defaultValues.add( Handler.DB_ATTRNAME_GENERAL_LASTMODIFTIME );    
    defaultValues.add( Handler.DB_ATTRNAME_GENERAL_NOTES );
    patchGroupCreation = new WizardObjectPage( Handler.OBJECTTYPE_PATCHGROUP, Handler.OBJECTTYPE_PATCHGROUP_FOLDER, defaultValues, GetConsole(), "_TOOLTIP_SELECTPARENT_", "_DB_NEW_PG_", "_DB_NEW_PGFOLDER_" );
    // An iNodeId of 0 means no parent is preset.
    if( (iNodeId.intValue() != 0) )
      patchGroupCreation.SetParent( iNodeId );

    patchGroupCreation.setName( "createpatchgrouppanel" );
    return patchGroupCreation;
  }

  private JPanel addCreatePatchJobStep()
  {
    Vector defaultValues = new Vector();  // Attribute names handed to the creation page
    defaultValues.add( Handler.DB_ATTRNAME_GENERAL_CREATEDBY );
    defaultValues.add( Handler.DB_ATTRNAME_GENERAL_CREATETIME );
    defaultValues.add( Handler.DB_ATTRNAME_GENERAL_LASTMODIFBY );    
    defaultValues.add( Handler.DB_ATTRNAME_GENERAL_LASTMODIFTIME );    
    defaultValues.add( Handler.DB_ATTRNAME_GENERAL_NOTES );
    patchJobCreation = new WizardObjectPage( Handler.OBJECTTYPE_PATCHJOB, Handler.OBJECTTYPE_PATCHJOB_FOLDER, defaultValues, GetConsole(), "_TOOLTIP_SELECTPARENT_", "_DB_NEW_PJ_", "_DB_NEW_PJFOLDER_" );
    if( (iNodeId.intValue() != 0) )
      patchJobCreation.SetParent( iNodeId );

    // Reads the ID at construction time, before the user has filled in the page.
    iPatchJobId = patchJobCreation.GetObjectId();
    
    patchJobCreation.setName( "createpatchjobpanel" );
    return patchJobCreation;
  }

  /**
   * Builds the "objectpanel" step: a toolbar to add and remove objects above the table of objects
   * in vecObjectsList.
   */
  private JPanel addObjectStep()
  {
    stepObjectPanel = new JPanel( new GridBagLayout() );

    JPanel basePanel = new JPanel( new BorderLayout() );
    GridBagConstraints gbcStepPanel = new GridBagConstraints();
    gbcStepPanel.gridx = 0;
    gbcStepPanel.gridy = 0;
    gbcStepPanel.fill = GridBagConstraints.BOTH;
    gbcStepPanel.anchor = GridBagConstraints.NORTHWEST;
    gbcStepPanel.weighty = 1.0;
    gbcStepPanel.weightx = 1.0;
    gbcStepPanel.insets = new Insets( 35,10,10,10 ); //top, left, bottom, right
    stepObjectPanel.add( basePanel, gbcStepPanel );

    // Icon-only buttons; the text appears as a tooltip through SHORT_DESCRIPTION.
    AbstractAction addAction = new AbstractAction( "", IconTable.LoadImageIcon( "menus/link.png" ) )
    {
      public void actionPerformed( ActionEvent actionEvent )
      {
        addObjectButtonClicked( actionEvent );
      }
    };
    addAction.putValue( AbstractAction.SHORT_DESCRIPTION, WidgetLocale.Lookup( "_BUTTON_ADD_" ) );
    addObjectButton = new JButton( addAction );
    // Patch jobs and patch groups are checked against different assign capabilities. The same
    // check applies to the remove button.
    if ( fIsPatchJob )
    {
      addObjectButton.setEnabled( CheckCapabilitiesRights.CheckCapability( GetConsole(), Handler.DB_CAPABILITY_PATCHJOBASSIGN ) );
    }
    else
    {
      addObjectButton.setEnabled( CheckCapabilitiesRights.CheckCapability( GetConsole(), Handler.DB_CAPABILITY_PATCHGROUPASSIGN ) );
    }
    
    // vecPanels must hold at least one entry, or elementAt(0) throws.
    if( vecPanels.elementAt( 0 ).equals(WIZARD_PANELS) ||
      vecPanels.elementAt( 0 ).equals(WIZARDTASK_PANELS) )
    {
      addObjectButton.setText("  " + WidgetLocale.Lookup("_ACTION_ASSIGN_DEVICE_"));
    }    
    
    AbstractAction removeAction = new AbstractAction( "", IconTable.LoadImageIcon( "menus/unlink.png" ) )
    {
      public void actionPerformed( ActionEvent actionEvent )
      {
        removeObjectButtonClicked( actionEvent );
      }
    };
    removeAction.putValue( AbstractAction.SHORT_DESCRIPTION, WidgetLocale.Lookup( "_BUTTON_REMOVE_" ) );
    removeObjectButton = new JButton( removeAction );
    if ( fIsPatchJob )
    {
      removeObjectButton.setEnabled( CheckCapabilitiesRights.CheckCapability( GetConsole(), Handler.DB_CAPABILITY_PATCHJOBASSIGN ) );
    }
    else
    {
      removeObjectButton.setEnabled( CheckCapabilitiesRights.CheckCapability( GetConsole(), Handler.DB_CAPABILITY_PATCHGROUPASSIGN ) );
    }

    if( vecPanels.elementAt( 0 ).equals(WIZARD_PANELS) ||
      vecPanels.elementAt( 0 ).equals(WIZARDTASK_PANELS) )
    {
      removeObjectButton.setText("  " + WidgetLocale.Lookup("_ACTION_UNASSIGN_DEVICE_"));
    }    
    
    JToolBar toolBar = new JToolBar( javax.swing.SwingConstants.HORIZONTAL );
    toolBar.setBorder( null );
    toolBar.setFloatable( false );
    toolBar.setMargin( new Insets(5,5,5,5) ); //top, left, bottom, right
    toolBar.setRollover( true );
    toolBar.add( addObjectButton );
    toolBar.add( removeObjectButton );
    basePanel.add( toolBar, BorderLayout.NORTH );

    tableObjectList = new DataTableSorting( null, consoleServices, "PersistencyObjectList", false )
    {
      public java.util.Vector GetActionLayer( final int iRow )
      {
        return null;
      }

      public void Reload()
      {
        RemoveAllRows();
        // A null list leaves the table empty. Each element must be a Hashtable with ID, name, icon
        // and type entries.
        if ( vecObjectsList != null )
        {
          for ( int i = 0; i < vecObjectsList.size(); i++ )
          {
            final java.util.Hashtable  htbObject = (java.util.Hashtable)vecObjectsList.elementAt( i );
            final java.lang.Integer iObjectID = ( java.lang.Integer )htbObject.get( Handler.DB_PARAM_OBJECTID );
            final String sObjectName = ( String )htbObject.get( Handler.DB_PARAM_OBJECTNAME );
            final String sObjectSmallIcon = ( String )htbObject.get( Handler.DB_PARAM_OBJECTSMALLICON );
            final String sObjectType = ( String )htbObject.get( Handler.DB_PARAM_OBJECTTYPE );
            // Values must follow the column order added below: name, icon, ID, type.
            final Vector vObject = new Vector();
            vObject.add( sObjectName );
            vObject.add( sObjectSmallIcon );
            vObject.add( iObjectID );
            vObject.add( sObjectType );
            tableObjectList.AddRow( vObject );
          }
        }
        super.Reload();
      }

      public void RowDoubleClicked( final int iRow )
      {
      }

      public ImageIcon GetRowIcon( final int iRow )
      {
        return IconTable.LoadImageIcon( (String)colObjectIcon.GetAt( iRow ) );
      }
    };

    tableObjectList.AddColumn( WidgetLocale.Lookup( "_COLNAME_OBJECTNAME_" ) );
    colObjectIcon = tableObjectList.AddHiddenColumn( "" );
    colObjectID = tableObjectList.AddHiddenColumn( "" );
    colObjectType = tableObjectList.AddHiddenColumn( "" );

    basePanel.add( tableObjectList.GetWidget(), BorderLayout.CENTER );

    stepObjectPanel.setName( "objectpanel" );
    return stepObjectPanel;
  }

}

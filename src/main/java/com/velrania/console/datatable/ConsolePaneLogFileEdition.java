/*
 * Builds a Swing panel that shows a filtered log fetched through an agent proxy, with optional
 * filter controls above the inherited scrolling text view. The constructor lays out the controls,
 * then fills the module and type combo lists, which may query the agent for its module names.
 * Pressing the sort button copies the control values into the filter string fields and calls
 * Reload. Reload picks one agent action from the machine ID, project ID or a capability check,
 * sends the filters as a parameter table, and puts the returned text into the editor. The combo
 * index fields serve twice: to detect a changed selection and to restore it after the lists are
 * refilled.
 */
package com.velrania.console.datatable;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.plaf.metal.MetalComboBoxUI;

/**
 * Log file edition panel with filter controls
 *
 */
public class ConsolePaneLogFileEdition extends ConsolePaneFileEdition implements ActionListener
{
    /**
     * Constructor
     * 
     */
    public ConsolePaneLogFileEdition( final ConsoleNodeServices   console,
                                            AgentXmlProxy        clientAgent,
                                      final boolean              fIsReadOnly,
                                            boolean              fIsMultiModule,
                                            boolean              showFilter )
    {
        // Default initializations
        super( console, fIsReadOnly );
        
        // Store variables
        this.fIsMultiModule = fIsMultiModule;
        // The field initializers at the bottom of the class have already run, right after super
        // returned, so the controls used below exist while this body runs.
        this.clientAgent = clientAgent;
        
        // Create the basic panel
        panelHeader = new JPanel( new BorderLayout() );
        
        // Filter panel
        panelFilter = new JPanel( new GridBagLayout() );
        
        // Controls
        addCheckBox(labelRegex, cbRegex, 5, 0, panelFilter);
        // Row 5 holds the date field in columns 0-1, the description field in columns 5-6 and the
        // sort button in column 10; the regex check box sits alone on row 0.
        AddTextField( "_MISC_DATE_",          dateText,          0,  5, panelFilter  );
        AddTextField( "_MISC_DESCRIPTION_",   descriptionText,   5,  5, panelFilter  );
        AddButton   (                         buttonSort,       10,  5, panelFilter  );
        // actionPerformed compares against this command string, so the button must carry it for a
        // click to apply the filters.
        buttonSort.setActionCommand( EVENT_SORT );
        
        // TypeFile is public and not final, so the type and module controls are dropped only when
        // the file type given by TypeFile is "AuditLog"; with the "" returned here, both rows are
        // shown.
        if( !TypeFile().equals(AUDIT_LOG_TYPE) ) {
            AddComboBox ( labelType,  comboType,   0, 10, panelFilter);
            
            // Multi-module mode picks from a combo filled from the agent, while single-module mode
            // takes a free-text name; actionPerformed reads whichever of the two was added here.
            if( fIsMultiModule )
            {
                AddComboBox( labelModule,   comboModule,    5, 10, panelFilter );        
            }
            else
            {
                AddTextField( "_MISC_NAME_", nameText,          5, 10, panelFilter  );    
            }
        }        
        // The filter panel may stay off screen, yet its controls are still created and filled, and
        // Reload still reads them.
        if( showFilter )
            panelHeader.add( panelFilter,BorderLayout.NORTH    );
        
        panelHeader.add( scrollPane,    BorderLayout.CENTER   );
        
        //
        // Initialize with the default console filter
        //
        String  strDefaultFilter = this.GetDefaultFilter();
        // GetDefaultFilter returns "" here, so this branch fills the lists without preselecting a
        // module.
        if( strDefaultFilter.equals("") == true )
        {
            // No default filter : fetch the combo lists directly
            this.FillFilterFields();
        }
        else
        {
            // Otherwise : fill the combo lists, then load the filter in the edit controls
            this.FillFilterFields( strDefaultFilter );
        }        
    }
    
    /**
    * Add a check box
    * 
    */
   private void addCheckBox( final JLabel       label,
                             final JCheckBox    cbox,
                                   int          gridx,
                                   int          gridy,
                                   JPanel       panel )
   {
       // Each label goes in the given column, right-aligned. Its control goes in the next column,
       // left-aligned and two cells wide, so a call at column 5 also takes columns 6 and 7.
       GridBagConstraints  gridConstraintsCboxLabel = new GridBagConstraints();
       gridConstraintsCboxLabel.gridx     = gridx;
       gridConstraintsCboxLabel.gridy     = gridy;
       gridConstraintsCboxLabel.insets    = new Insets( 5, 5, 5, 5 );
       gridConstraintsCboxLabel.anchor    = GridBagConstraints.EAST;       
       GridBagConstraints  gridConstraintsCbox = new GridBagConstraints();
       gridConstraintsCbox.gridx    = gridx + 1;
       gridConstraintsCbox.gridy    = gridy;
       gridConstraintsCbox.gridwidth= 2;
       gridConstraintsCbox.insets   = new Insets( 5, 5, 5, 5 );
       gridConstraintsCbox.anchor   = GridBagConstraints.WEST;
       label.setFont(DefaultFontDT);
       panel.add( label, gridConstraintsCboxLabel );
       panel.add( cbox, gridConstraintsCbox );
   }

   
    /**
     * Add a combo box
     * 
     */
    private void AddComboBox( final JLabel      label, 
                              final JComboBox   combo, 
                                    int         gridx, 
                                    int         gridy,
                                    JPanel      panel )
    {
        GridBagConstraints  gridConstraintsComboLabel = new GridBagConstraints();
        gridConstraintsComboLabel.gridx     = gridx;
        gridConstraintsComboLabel.gridy     = gridy;
        gridConstraintsComboLabel.insets    = new Insets( 5, 5, 5, 5 );
        gridConstraintsComboLabel.anchor    = GridBagConstraints.EAST;        
        GridBagConstraints  gridConstraintsCombo = new GridBagConstraints();
        gridConstraintsCombo.gridx     = gridx + 1;
        gridConstraintsCombo.gridy     = gridy;
        gridConstraintsCombo.gridwidth = 2;
        gridConstraintsCombo.insets    = new Insets( 5, 5, 5, 5 );
        gridConstraintsCombo.anchor    = GridBagConstraints.WEST;
        label.setFont(DefaultFontDT);
        panel.add( label, gridConstraintsComboLabel );
       
        // The minimum width of 150 keeps the combo readable when GridBagLayout has less room than
        // the preferred size.
        combo.setMinimumSize(new Dimension(150,20));
        combo.setUI(new MetalComboBoxUI());
        combo.setFont(DefaultFontDT);
        panel.add( combo, gridConstraintsCombo );
    }
    
    // Add a text field
    private void AddTextField( final String     strLabel, 
                               final JTextField text, 
                                     int        gridx, 
                                     int        gridy,
                                     JPanel     panel )
    {
        GridBagConstraints  gridConstraintsTextLabel = new GridBagConstraints();
        gridConstraintsTextLabel.gridx      = gridx;
        gridConstraintsTextLabel.gridy      = gridy;
        gridConstraintsTextLabel.anchor = GridBagConstraints.EAST;
        gridConstraintsTextLabel.insets = new Insets( 5, 5, 5, 5 );
        // The label text is a locale key resolved here, unlike the check box and combo helpers,
        // which take a ready-made JLabel.
        JLabel  label = new JLabel( WidgetLocale.Lookup( strLabel ) );
        label.setFont(DefaultFontDT);
        panel.add( label, gridConstraintsTextLabel );        
        GridBagConstraints  gridConstraintsText = new GridBagConstraints();
        gridConstraintsText.gridx      = gridx+1;
        gridConstraintsText.gridy      = gridy;
        // Only the text field stretches horizontally, so extra panel width goes to the input
        // rather than to its label.
        gridConstraintsText.fill        = GridBagConstraints.HORIZONTAL;
        text.setPreferredSize( new Dimension( 150,25 ) );    
        gridConstraintsText.insets = new Insets( 5, 5, 5, 5 );
        text.setFont(DefaultFontDT);
        panel.add( text, gridConstraintsText );
    }
    
    // Add a button
    private void AddButton( final JButton button, 
                                  int     gridx, 
                                  int     gridy,
                                  JPanel     panel )
    {
        GridBagConstraints  gridConstraintsButton = new GridBagConstraints();
        gridConstraintsButton.gridx     = gridx;
        gridConstraintsButton.gridy     = gridy;
        gridConstraintsButton.insets    = new Insets( 5, 5, 5, 5 );
        button.setMinimumSize( new Dimension( 80,25 ) );
        button.setFont(DefaultFontDT);
        // The panel itself is the listener, so every button added this way is routed through
        // actionPerformed.
        button.addActionListener( this );
        panel.add( button, gridConstraintsButton );
    }
    
    @Override
    public void actionPerformed( final ActionEvent event )
    {
        // Any other action command is ignored, and no reload happens.
        if(event.getActionCommand().equals(EVENT_SORT))
        {
            // Store the new filter
            if( fIsMultiModule )
            {
                String strModule = (String)comboModule.getSelectedItem();
                int iModuleChanged = comboModule.getSelectedIndex();
                // The module filter is recomputed only when the selected index differs from the
                // last one applied. With an unchanged index, the filter string stays as it was,
                // which keeps a value set by FillFilterFields(String) even if the combo does not
                // show it.
                if( iModuleChanged != iModuleIndex )
                {
                    iModuleIndex = iModuleChanged;
                    strModuleFilter = new String("");
                    if( strModule != null )
                    {
                        // The localized "any" entry means no filter, so it maps to an empty string
                        // sent to the agent.
                        if( strModule.equals(WidgetLocale.Lookup( "_MISC_ANY_" )) )
                         strModuleFilter = new String("");
                        else
                            strModuleFilter = (String)comboModule.getSelectedItem();
                    }
                }
            }
            else
            {
                // Use the field
                strModuleFilter = nameText.getText();
            }
            String strType = (String)comboType.getSelectedItem();
            int iTypeChanged = comboType.getSelectedIndex();
            // Same rule as for modules: if the index is still 0 (the "any" entry), strTypeFilter
            // stays "" from its initializer.
            if( iTypeChanged != iTypeIndex )
            {
                iTypeIndex = iTypeChanged;
                strTypeFilter = new String("");
                if( strType != null )
                {
                    if( strType.equals(WidgetLocale.Lookup( "_MISC_ANY_" )) )
                        strTypeFilter = new String("");
                    else
                        strTypeFilter = (String)comboType.getSelectedItem();
                }
            }
            // Date and description are taken as typed on every sort, with no change check and no
            // validation.
            strDateFilter = dateText.getText();
            strDescriptionFilter = descriptionText.getText();
                       
            // Reload the pane
            Reload();
        }        
    }
    
    //
    // Default filter to apply at creation; empty means no filter
    //
    public String GetDefaultFilter()
    {
        // An empty string means no default filter. A non-empty value is handled by
        // FillFilterFields(String) as a module name.
        return "";
    }
    
    //
    // Get the online help topic ID for the "help" button of the hosting panel
    //
    @Override
    public String GetOnlineHelpID()
    {
        return( "remotemgr/ref_rollout_debug_logfile" );
    }
    
    //
    // Fill controls with the filter stored
    //
    public void FillFilterFields( final String  strFilter )
    {
        // The lists must be refilled before setting the selection, since the combo holds only the
        // items added by FillFilterFields().
        FillFilterFields();        
        if( fIsMultiModule )
        {
            comboModule.setSelectedItem(strFilter);
            // Recording the resulting index keeps the next sort from treating the preset selection
            // as a change.
            iModuleIndex = comboModule.getSelectedIndex();
        }
        else
        {
            // In single-module mode the preset module name goes into the text field instead.
            nameText.setText(strFilter);
        }
            
        // Update the internal variable with this new string
        strModuleFilter = strFilter;
    }
    
    /**
     * Rebuilds both combo lists from scratch and restores the stored selections. In the module
     * list, the "any" entry is always index 0, followed by "Agent", "Lib" and then any names the
     * agent returns.
     */
    public void FillFilterFields()
    {
        if( fIsMultiModule )
        {
            comboModule.removeAllItems();
            comboModule.addItem(WidgetLocale.Lookup( "_MISC_ANY_" ));
            comboModule.addItem( "Agent" );
            comboModule.addItem( "Lib" );
            
            // Use agent modules list 
            if( clientAgent == null )
                clientAgent = console.GetAgentProxy();
            // The empty table is the parameter set for the module-list action. If the action
            // fails, the combo keeps only the three fixed entries.
            Hashtable   table = new Hashtable();
            if( clientAgent.PerformAction( Handler.AGTMOD_ACTNAME_AGENTMODULES_LIST, table ) == true )
            {
                // Get the table
                Vector<String>  vListModules = clientAgent.GetFieldAsVector(Handler.DB_PARAM_VALUES);                         
                // Walk the list and fill combo content
                for( int iModule = 0; iModule < vListModules.size(); iModule++ )
                {
                    // For example, if the agent returns two modules, the combo ends with five
                    // items, so an iModuleIndex of 4 selects the second agent module.
                    comboModule.addItem(vListModules.elementAt(iModule));
                }
            }
            
            // In both cases, restore selected item
            comboModule.setSelectedIndex(iModuleIndex);
        }
                
        // The type list is fixed: index 0 is "any", followed by six type codes. This matches the
        // iTypeIndex default of 0.
        comboType.removeAllItems();
        comboType.addItem(WidgetLocale.Lookup( "_MISC_ANY_" ));
        comboType.addItem( "T" );
        comboType.addItem( "I" );
        comboType.addItem( "D" );
        comboType.addItem( "ERR" );
        comboType.addItem( "W" );
        comboType.addItem( "A" );
        
        comboType.setSelectedIndex(iTypeIndex);
    }
    
    /**
     * The base value is empty. The result is compared with AUDIT_LOG_TYPE in the constructor and
     * sent as the file type in the filtered-log request.
     */
    public String TypeFile()
    {
        return "";
    }
    
    /**
     * Any non-empty result makes Reload ask for a machine log by this ID and ignore every filter
     * field.
     */
    public String GetMachineID()
    {
        return( "" );
    }
    
    /**
     * A non-empty result is used only when GetMachineID is empty, and selects the build-log
     * action.
     */
    public String GetProjectID()
    {
        return( "" );
    }    
    
    /**
    * Reload the filtered log file
    * 
    */
    @Override
    public void Reload()
    {
        // An empty action string is passed as the last argument of PerformAction below.
        final String  strAction = "";
        String  strResult = new String();
        
        // Check if it is an online-agent log
        // Build the table with list parameters
        String  strActionTarget = "";
        Hashtable   table = new Hashtable();
        String  strMachineId = GetMachineID();
        String  strProjectId = GetProjectID();
        // The capability is checked on every reload, but it matters only when neither a machine ID
        // nor a project ID is set.
        boolean fCapabilityAvailable = CheckCapabilitiesRights.CheckCapability( GetConsole(), Handler.DB_CAPABILITY_AGENTCONFIGREAD );
        // The three targets are tried in priority order. For example, with machine ID "M1", the
        // request is "OSDGetMachineLog" with Id "M1", whatever the project ID or the filters hold.
        if( strMachineId.length() > 0 )
        {
            strActionTarget = "OSDGetMachineLog";
            table.put( "Id", strMachineId );
        }
        else if( strProjectId.length() > 0 )
        {
            strActionTarget = "OSDGetBuildLog";
            table.put( "Id", strProjectId );
        }
        else if( fCapabilityAvailable )  
        {
            // The filtered-log request is the only one that carries the filter fields. Empty
            // strings mean no filter for that field.
            strActionTarget = Handler.AGTMOD_ACTNAME_AGENT_GETFILTEREDLOG;
            table.put( Handler.AGTMOD_PARAM_TYPEFILE     , TypeFile() );
            table.put( Handler.AGTMOD_PARAM_MODULENAME   , strModuleFilter);                    
            table.put( Handler.AGTMOD_PARAM_TYPE         , strTypeFilter);                    
            table.put( Handler.AGTMOD_PARAM_DATE         , strDateFilter);                    
            table.put( Handler.AGTMOD_PARAM_DESCRIPTION  , strDescriptionFilter);                    
            // The check box state is boxed into a Boolean, so this entry is not a string like the
            // others.
            table.put( Handler.AGTMOD_PARAM_USEREGEX     , cbRegex.isSelected() );
        }
        
        // With no machine ID, no project ID and no capability, nothing is sent and the displayed
        // text is left unchanged.
        if( strActionTarget.equals("") == false )
        {
            // Perform the query
            if( clientAgent == null )
                clientAgent = console.GetAgentProxy();
            // On failure, strResult stays empty, so the SetText call below clears the editor.
            if( clientAgent.PerformAction( strActionTarget, table, true, strAction ) == true )
            {
                // Result code 26: the file is too big to be displayed
                if( clientAgent.GetLatestResult() == 26 )
                    OptionPane.ShowMessageDialog( console,
                                               WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                                               WidgetLocale.Lookup("_MESSAGEBOX_DISPLAY_FILETOOBIG_"),
                                               OptionPane.ERROR_MESSAGE );
                else
                {                   
                    // Only the first element of the returned values is shown, as the whole log
                    // text.
                    Vector  vSetting = clientAgent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
                    if( vSetting != null )
                        strResult = (String)vSetting.elementAt(0);
                }
            }            
            // Update the edition panel
            SetText( strResult );
        }
    }
    
    @Override
    public Component GetWidget()
    {
        // The header holds both the filter panel and the scroll pane, so hosts embed this panel
        // rather than the inherited one.
        return panelHeader;
    }
    
    @Override
    public JComponent GetMainPanel()
    {
        return mainPanel;
    }
    
    // Internal data
    private AgentXmlProxy clientAgent = null;
    
    /**
     * Replaced in the constructor. It decides both which module control is laid out and how
     * actionPerformed and FillFilterFields treat the module filter.
     */
    private boolean fIsMultiModule = true;
    // User interface
    private JPanel              panelHeader;    
    /**
     * Built with GridBagLayout. The add helpers place each control in it by the column and row
     * they are given.
     */
    private JPanel              panelFilter;
     // Date controls
    public JTextField          dateText     = new JTextField();    
     // Module filtering controls
    private JLabel             labelModule  = new JLabel( WidgetLocale.Lookup("_MISC_MODULE_") );
    /**
     * Holds "any", "Agent", "Lib" and the agent's module names, in that order, and is used only in
     * multi-module mode.
     */
    public JComboBox          comboModule = new JComboBox();    
     // Type controls
    private JLabel             labelType    = new JLabel( WidgetLocale.Lookup("_LABEL_TYPE_") );
    /**
     * Filled in every mode, even when hidden for the audit-log type, where its index stays at 0
     * and adds no type filter.
     */
    public JComboBox          comboType   = new JComboBox();
     // Description filter
    public JTextField          descriptionText = new JTextField();
    // Sort button
     public JButton             buttonSort     = new JButton(WidgetLocale.Lookup( "_ACTION_SORT_" ));
     
     // User-selected data
     public JTextField          nameText = new JTextField();
     /**
      * The last applied combo indexes. actionPerformed compares against them to detect a change,
      * and FillFilterFields uses them to restore the selection after a refill.
      */
     public int                 iModuleIndex = 0;
     /**
      * These strings are the values Reload actually sends. They change only on a sort action or a
      * preset filter, not when the controls are edited.
      */
     public String              strModuleFilter = new String("");
     public int                 iTypeIndex = 0;
     public String              strTypeFilter = new String("");
     public String              strDateFilter = new String("");
     public String              strDescriptionFilter = new String("");
    
     // Regex
     private JLabel             labelRegex  = new JLabel( WidgetLocale.Lookup("_MISC_REGEX_"));
     /**
      * Read directly by Reload on each request, so toggling it takes effect on the next reload
      * without a sort.
      */
     private JCheckBox          cbRegex= new JCheckBox();
    
     
     // Event names
     public static final String EVENT_SORT = "event_sort";
     
     // AuditLog forcing
     protected final String AUDIT_LOG_TYPE      = "AuditLog";
}

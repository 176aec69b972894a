/*
 * Lets the user pick software rows and creates one application object per row under the parent
 * folder given by iParentId. A vertical bar holds two toggles in one button group: one shows a
 * table of all software, the other a search form over a second table. Search asks the agent for
 * the operators allowed on the name attribute, keeps the raw operator names beside their localized
 * texts, and passes field, operator and lowercased value to the search table before reloading it.
 * Ok reads the selected rows from whichever table belongs to the selected toggle and builds a name
 * and attribute set per row. It sends them to ObjectTools.CreateObjectMulti and keeps the returned
 * ids for GetApplicationID.
 */
package com.velrania.console.popup;

import com.l2fprod.common.swing.JButtonBar;
import com.velrania.console.datatable.DataTableApplications;
import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.ObjectTools;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.VectorWrapper;
import com.velrania.console.utils.WidgetLocale;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.border.TitledBorder;
import javax.swing.plaf.metal.MetalComboBoxUI;
import javax.swing.plaf.metal.MetalTextFieldUI;

/** 
 *
 * Presents a catalog of software (applications)
 */
public class ApplicationSelectFromSWPopup extends AutoDisplayPopup implements ActionListener
{

  /** Creates a popup for selecting software and creating applications from it
   * @param console
   * @param iParentId Parent object's Id
   * @param fKeppAppliWith0File do we keep application with 0 file or not?
   */
  public ApplicationSelectFromSWPopup (final Integer iParentId, ConsoleNodeServices console, boolean pfKeppAppliWith0File, boolean pfIsLicensedApplication, boolean pfFromCatalog)
  {
    // The flags are stored before CreateAndPlaceObjects runs because both table constructors read
    // fKeppAppliWith0File, fIsLicensedApplication and fFromCatalog.
    super (new Vector(), new Vector(), console);
    consoleServices = console;
    this.iParentId = iParentId;
    fKeppAppliWith0File = pfKeppAppliWith0File;
    fIsLicensedApplication = pfIsLicensedApplication;
    fFromCatalog = pfFromCatalog;
    // The title depends only on fFromCatalog, which also hides the type and manufacturer search
    // fields further down.
    if (!fFromCatalog)
    {
      setTitle(WidgetLocale.Lookup("_WINTITLE_APPLICATIONFROMSW_POPUP_"));
    }
    else
    {
      setTitle(WidgetLocale.Lookup("_WINTITLE_APPLICATIONLISTS_POPUP_"));      
    }

    // Widgets are built before pack so it can size the window from them. Ok starts disabled and is
    // enabled only by a table that reports exactly one selected row.
    CreateAndPlaceObjects ();
    pack();
    SetIsOkButtonEnabled(false);
    CenterWindow();
  }

  /* [Creation methods]
  ------------------------------------------------------------------------------------- */
  
  protected void CreateAndPlaceObjects ()
  {
    // Main panel
    JPanel jmain = new JPanel();
    jmain.setLayout(new BorderLayout());
    GetPanel().add(jmain,BorderLayout.CENTER);
    
    leftMenuPane = new JButtonBar(JButtonBar.VERTICAL);
    centralPanel = new JPanel();
    leftButtonGroup = new ButtonGroup();
        
    JTextField ltf = new JTextField();
    // An empty text field supplies the input background colour, so the button bar matches the
    // input areas.
    leftMenuPane.setBackground(ltf.getBackground());
    JScrollPane leftScrollPane = new JScrollPane(leftMenuPane);
    leftScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    leftScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
    
    jmain.add(leftScrollPane,BorderLayout.WEST);
    jmain.add(centralPanel,BorderLayout.CENTER);
    
    centralPanel.setLayout(new BorderLayout());
    
    // Both tables get the same arguments except the last flag, which is false here and true for
    // the search table.
    tableApplications = new DataTableApplications(GetConsole(), true, "PersistencyManagedApplication", true, null, false, fKeppAppliWith0File, fIsLicensedApplication, fFromCatalog, false)
    {
      // Function called when a row is double clicked.
      @Override
      public void RowDoubleClicked (int prow)
      {
        // A double-click acts only after a single-row selection has already enabled Ok, so it
        // cannot create from an empty selection.
        if (IsOkButtonEnabled())
        {
          // conditions for attempting Ok
          iClose = 1;
          OkClicked();
        }
      }
      public void RowsSelected (Vector pvecRows)
      {
        // Selecting zero or several rows leaves Ok in its current state rather than disabling it.
        // Only a section switch disables it again.
        if(pvecRows.size()==1)
        {
          SetIsOkButtonEnabled(true);
        }
      }
    };
    
    tableApplicationsSearch = new DataTableApplications(GetConsole(), true, "PersistencyManagedApplication", true, null, false, fKeppAppliWith0File, fIsLicensedApplication, fFromCatalog, true)
    {
      // Besides the last constructor flag, this override is the only difference between the search
      // table and the all-software table.
      public Vector GetActionLayer (int prow)
      {
        return null;
      }
      
      // Function called when a row is double clicked.
      public void RowDoubleClicked (int prow)
      {
        if (IsOkButtonEnabled())
        {
          // conditions for attempting Ok
          iClose = 1;
          OkClicked();
        }
      }
      
      public void RowsSelected (Vector pvecRows)
      {
        if(pvecRows.size()==1)
        {
          SetIsOkButtonEnabled(true);
        }
      }
    };
    

    
    //Section1 panel
    JPanel panelTable = new JPanel();
    GridBagConstraints gb = new GridBagConstraints ();
    panelTable.setLayout(new GridBagLayout());
    
    // The table sits alone in this panel with weights of 1.0 and BOTH fill, so it takes all extra
    // space when the window grows.
    gb.gridx = 0; gb.gridy = 2; gb.gridwidth = GridBagConstraints.REMAINDER; gb.gridheight = 1; gb.fill = GridBagConstraints.BOTH;
    gb.anchor = GridBagConstraints.CENTER; gb.weightx = 1.0; gb.weighty = 1.0; gb.insets = new Insets(5,5,5,5);
    panelTable.add(tableApplications.GetWidget(), gb);
    
    
    // Search Panel
    JPanel jPanelSearch = new JPanel();    
    JPanel panelSearchForm = new JPanel();
    
    //Adding search form panel to the search panel
    jPanelSearch.setLayout(new GridBagLayout());
    GridBagConstraints gbSearch = new GridBagConstraints ();
    
    // In the search panel the form is row 1 and the result table row 2. Only the table has weight,
    // so the form keeps its preferred height.
    gbSearch.gridx = 0; gbSearch.gridy = 1; gbSearch.gridwidth = 1; gbSearch.gridheight = 1; gbSearch.fill = GridBagConstraints.HORIZONTAL;
    gbSearch.anchor = GridBagConstraints.CENTER; gbSearch.insets = new Insets(5,0,0,0);

    panelSearchForm.setLayout(new GridBagLayout());
    TitledBorder border = BorderFactory.createTitledBorder(WidgetLocale.Lookup("_POPUP_DESCRIBE_APPLICATION_"));
    border.setTitleFont(DefaultFontPB);
    panelSearchForm.setBorder(BorderFactory.createCompoundBorder(border,BorderFactory.createEmptyBorder(5, 5, 5, 5)));
    jPanelSearch.add(panelSearchForm, gbSearch);

    GridBagConstraints c = new GridBagConstraints ();
    c.gridx = 0; c.gridy = 2; c.gridwidth = GridBagConstraints.REMAINDER; c.gridheight = 1; c.fill = GridBagConstraints.BOTH;
    c.anchor = GridBagConstraints.CENTER; c.weightx = 1.0; c.weighty = 1.0; c.insets = new Insets(5,5,5,5);
    jPanelSearch.add(tableApplicationsSearch.GetWidget(), c);

    
    GridBagConstraints gbLabelSearchField = new GridBagConstraints ();
    GridBagConstraints gbField = new GridBagConstraints ();

    // Search field
    JLabel labelSearchField = new JLabel(WidgetLocale.Lookup("_LABEL_SEARCHFIELD_"));
    labelSearchField.setFont(DefaultFontPB);
    comboSearchFields = new JComboBox();
    comboSearchFields.setFont(DefaultFontPB);
    comboSearchFields.setMinimumSize(new Dimension(100,20));
    comboSearchFields.setUI(new MetalComboBoxUI());
    comboSearchFields.addItem(WidgetLocale.Lookup("_DB_ATTR_NAME_"));
    comboSearchFields.addItem(WidgetLocale.Lookup("_DB_ATTR_APPLICATION_VERSION_"));
    
    // Name and version are always offered. The search code passes the selected localized text
    // itself as the field, so the list order carries no meaning.
    if (!fFromCatalog)
    {
      comboSearchFields.addItem(WidgetLocale.Lookup("_LABEL_TYPE_"));
      comboSearchFields.addItem(WidgetLocale.Lookup("Manufacturer"));
    }
    
    gbLabelSearchField.gridx = 0; gbLabelSearchField.gridy = 0; gbLabelSearchField.gridwidth = 1; gbLabelSearchField.gridheight = 1;
    gbLabelSearchField.anchor = GridBagConstraints.CENTER; gbLabelSearchField.weightx = 0;  gbLabelSearchField.weighty = 0;
    gbLabelSearchField.insets = new Insets(5,5,5,5);
    panelSearchForm.add(labelSearchField, gbLabelSearchField);
    gbField.gridx = 1; gbField.gridy = 0; gbField.gridwidth = 1; gbField.gridheight = 1;
    gbField.fill = GridBagConstraints.HORIZONTAL; gbField.anchor = GridBagConstraints.CENTER;
    gbField.weightx = 1; gbField.weighty = 0; gbField.insets = new Insets(5,5,5,5);
    panelSearchForm.add(comboSearchFields, gbField);

    // Operator    
    GridBagConstraints gbLabelOperators = new GridBagConstraints ();
    GridBagConstraints gbOperators = new GridBagConstraints ();
    JLabel labelOperator = new JLabel(WidgetLocale.Lookup("_POPUP_OPERATOR_"));
    labelOperator.setFont(DefaultFontPB);
    
    // vecOperators runs parallel to comboOperators: combo index i shows the localized text of the
    // raw operator stored at index i in the vector.
    vecOperators = new Vector();
    comboOperators = new JComboBox();
    comboOperators.setFont(DefaultFontPB);
    comboOperators.setMinimumSize(new Dimension(100,20));    
    comboOperators.setUI(new MetalComboBoxUI());
    
    gbLabelOperators.gridx = 0; gbLabelOperators.gridy = 1; gbLabelOperators.gridwidth = 1; gbLabelOperators.gridheight = 1;
    gbLabelOperators.anchor = GridBagConstraints.CENTER; gbLabelOperators.weightx = 0;  gbLabelOperators.weighty = 0;
    gbLabelOperators.insets = new Insets(5,5,5,5);
    panelSearchForm.add(labelOperator, gbLabelOperators);
    gbOperators.gridx = 1; gbOperators.gridy = 1; gbOperators.gridwidth = 1; gbOperators.gridheight = 1;
    gbOperators.fill = GridBagConstraints.HORIZONTAL; gbOperators.anchor = GridBagConstraints.CENTER;
    gbOperators.weightx = 1; gbOperators.weighty = 0; gbOperators.insets = new Insets(5,5,5,5);
    panelSearchForm.add(comboOperators, gbOperators);
    
    
    
    // Value field
    GridBagConstraints gbLabel = new GridBagConstraints ();
    GridBagConstraints gbLdapQueryField = new GridBagConstraints ();
    GridBagConstraints gbSearchButton = new GridBagConstraints ();
    JLabel labelLdapQueryField = new JLabel(WidgetLocale.Lookup("_POPUP_VALUE_"));
    labelLdapQueryField.setFont(DefaultFontPB);

    // Search button
    buttonSearch = new JButton(WidgetLocale.Lookup("_ACTION_FIND_"));
    buttonSearch.setMinimumSize(new Dimension(100, 30));
    buttonSearch.setEnabled(true);
    buttonSearch.addActionListener(new ActionListener ()
                                   {
      public void actionPerformed(ActionEvent e)
      {
        buttonSearchClicked();
      }
    });
    
    jTextFieldValues = new JTextField();
    jTextFieldValues.setMinimumSize(new Dimension(80,20));
    jTextFieldValues.setEditable(true);
    jTextFieldValues.setFont(DefaultFontPB);
    jTextFieldValues.setUI(new MetalTextFieldUI());
    // Enter in the value field starts a search. The keyPressed override below stops the same Enter
    // from also reaching the base dialog's handler.
    jTextFieldValues.addKeyListener(new KeyAdapter ()
                                    {
      public void keyPressed(KeyEvent e)
      {
        char c = e.getKeyChar();
        if(c == '\n')
        {
          buttonSearchClicked();
        }
      }
    });
    
    gbLabel.gridx = 0; gbLabel.gridy = 2;gbLabel.insets = new Insets(5,5,5,5);
    panelSearchForm.add(labelLdapQueryField, gbLabel);
    gbLdapQueryField.gridx = 1; gbLdapQueryField.gridy = 2; gbLdapQueryField.gridwidth = 1; gbLdapQueryField.gridheight = 1;
    gbLdapQueryField.fill = GridBagConstraints.HORIZONTAL; gbLdapQueryField.anchor = GridBagConstraints.CENTER;
    gbLdapQueryField.weightx = 1; gbLdapQueryField.weighty = 0; gbLdapQueryField.insets = new Insets(5,5,5,5);
    panelSearchForm.add(jTextFieldValues, gbLdapQueryField);
    
    gbSearchButton.gridx = 2; gbSearchButton.gridy = 2;
    gbSearchButton.fill = GridBagConstraints.HORIZONTAL;gbSearchButton.insets = new Insets(5,5,5,5);
    panelSearchForm.add(buttonSearch, gbSearchButton);


    // This must run after comboOperators and vecOperators exist, because it clears and refills
    // both.
    FillInComboBox();
    // Tabs    
    AbstractAction actionAllAtoms = new AbstractAction(WidgetLocale.Lookup("_TABNAME_ALLATOMS_"),IconTable.LoadImageIcon("application/apps_l.gif"))
    {
      public void actionPerformed (ActionEvent e)
      {
        centralPanel.removeAll();
        centralPanel.add("Center",panelTable);
        centralPanel.validate();
        centralPanel.repaint();
          
        // The all-software table loads only the first time its section is shown. Later visits keep
        // the rows already fetched.
        if(!fAllreadyProcessed)
        {
          tableApplications.Reload();
          fAllreadyProcessed = true;
        }
        // A section switch disables Ok because any selection made in the other table no longer
        // decides what Ok would create.
        SetIsOkButtonEnabled(false);     
      }
    };
    sectionAtoms = new JToggleButton(actionAllAtoms);
    leftButtonGroup.add(sectionAtoms);
    leftMenuPane.add(sectionAtoms);
    
    AbstractAction actionSearch = new AbstractAction(WidgetLocale.Lookup("_TABNAME_SEARCH_"),IconTable.LoadImageIcon("search/search_l.gif"))
    {
      public void actionPerformed (ActionEvent e)
      {
        centralPanel.removeAll();
        centralPanel.add("Center",jPanelSearch);
        centralPanel.validate();
        centralPanel.repaint();
        SetIsOkButtonEnabled(false);   
      }
    };
    sectionSearch = new JToggleButton(actionSearch);
    leftButtonGroup.add(sectionSearch);
    leftMenuPane.add(sectionSearch);
    
    
    //Force the sectionSearch button to be selected and generate the action select.
    sectionSearch.doClick();
    return;
  }
  
    
  public void FillInComboBox()
  {
    // The operators come from an agent query for the name attribute of INSTALLED_SOFTWARE. If the
    // action fails, both the combo and vecOperators stay empty and buttonSearchClicked returns at
    // its negative-index check.
    AgentXmlProxy xmlProxy = consoleServices.GetAgentProxy();
    // Both lists are cleared so repeated calls do not add duplicate operators.
    comboOperators.removeAllItems();
    vecOperators = new Vector();

    //Retrieve the list of operators for the name attribute of installed software
    Hashtable params=new Hashtable<String,Object>();
    params.put(Handler.DB_PARAM_QUERYOBJECTTYPE, ApplicationSelectFromSWPopup.INSTALLED_SOFTWARE);
    params.put(Handler.DB_PARAM_QUERYATTRNAME, Handler.DB_PARAM_NAME);
    if (xmlProxy.PerformAction(Handler.DB_ACTNAME_QUERY_GETATTROPERATORS,params))
    {
      Vector vecValues = xmlProxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);

      if (vecValues!=null)
      {
        for (int i=0;i<vecValues.size();i++)
        {
          String strTempOpe = (String) vecValues.elementAt(i);
          comboOperators.addItem(WidgetLocale.Lookup(strTempOpe));
          vecOperators.add(strTempOpe);
        }
      }

      // Selects the "CONTAINS" operator
      comboOperators.setSelectedItem(WidgetLocale.Lookup(Handler.DB_QUERYOPERATOR_CONTAINS));
    }
    xmlProxy = null;
  }
  
  protected void buttonSearchClicked()
  {
    // Only the value is lowercased; the operator and field are passed as they are.
    String strSearchValue = this.jTextFieldValues.getText().toString().toLowerCase();
    int iOperator = this.comboOperators.getSelectedIndex();   
    if (iOperator < 0)
    {
      return;
    }
    // The index maps back to the raw name, so with index 2 selected the table receives
    // vecOperators.elementAt(2), not the localized text shown.
    String strOperator = (String) vecOperators.elementAt(iOperator);
    String strField = ((String)this.comboSearchFields.getSelectedItem());
    
    tableApplicationsSearch.SetOperator(strOperator);
    tableApplicationsSearch.SetCondition(strSearchValue);
    tableApplicationsSearch.SetField(strField);
    //Return to the first page of query result.
    tableApplicationsSearch.SetPageNumber(0);
    tableApplicationsSearch.Reload();
  }
  
  /**
   * Returns the ids of the applications created from the selected software.
   * @return The <I>Vector</I> of application ids.
   */
  public Vector GetApplicationID ()
  {
    return vecApplicationID;
  }
  
  public void keyPressed(KeyEvent e)
  {
    // Enter goes to the base handler only when the value field lacks focus. With focus there, the
    // field's own listener has already started a search.
    if (e.getKeyCode()==KeyEvent.VK_ENTER)
    {
      if (!jTextFieldValues.hasFocus())
      {
        super.keyPressed(e);
      }
      // else do nothing is enter key is pressed and focus is on search field
    }
  }
  
  /**
   * Handle Ok click by creating applications from the selected software rows
   */
  protected void OkClicked()
  {
    // The selected toggle's model decides which table supplies rows. If that table reports focus
    // on its input, the method returns without creating anything and without closing.
    ButtonModel bm = leftButtonGroup.getSelection();
    Vector vecRows = new Vector();
    boolean fScopeDefined = true;
    if(fScopeDefined)
    {
      if(bm==sectionAtoms.getModel())
      {
        if (!tableApplications.IsFocusOnInput())
        {
          vecRows= tableApplications.GetSelectedRows();
        }
        else return;
      }
      else
      {
        if (!tableApplicationsSearch.IsFocusOnInput())
          vecRows= tableApplicationsSearch.GetSelectedRows();
        else return;        
      }
      
    }
      
    if(!fScopeDefined)
    {
      if(OptionPane.ShowConfirmDialog(consoleServices,WidgetLocale.Lookup("_MESSAGEBOXTITLE_INFORMATION_"),WidgetLocale.Lookup("_POPUP_SELECTAPPLICATION_MESSAGE_"),OptionPane.INFORMATION_MESSAGE) == OptionPane.YES_OPTION)
      {
        CloseWindow();        
      }
    }
    else
    {
      // With no selected row the window closes without creating anything, and GetApplicationID
      // keeps its earlier value, which is null on first use.
      if (vecRows.size()>0)
      {
        // Steps for creating a new Managed Application objects
        Hashtable<String,Object> templateParent = new Hashtable<String,Object>();
        // Set 1st the destination folder in which the objects will be created
        templateParent.put(Handler.DB_PARAM_PARENTTYPE, Handler.OBJECTTYPE_MANAGEDAPPLICATION_FOLDER);
        // Every created object goes to the managed-application folder iParentId through the
        // direct-members relation.
        templateParent.put(Handler.DB_PARAM_PARENTID, iParentId);
        templateParent.put(Handler.DB_PARAM_RELNAME,Handler.DB_RELATION_DIRECTMEMBERS);
        templateParent.put(Handler.DB_PARAM_CHILDTYPE, Handler.OBJECTTYPE_MANAGEDAPPLICATION);
        
        Vector vecNames = new Vector(); // Vector of Strings
        Vector vecAttr = new Vector(); // Vector of Hashtables
        
        // vecNames and vecAttr are filled in step, so entry i of each describes the same row. A
        // row with name Editor and version 2.1 yields the object name "Editor 2.1".
        for(int i=0;i<vecRows.size();i++)
        {
          Integer iRow= (Integer) vecRows.get(i);
          String strName="";
          String strVersion="";
          String strHasFlag="";
          if(bm==sectionAtoms.getModel())
          {
            strName = tableApplications.colName.GetAt(iRow.intValue()).toString();
            strVersion = tableApplications.colVersion.GetAt(iRow.intValue()).toString();
            strHasFlag = tableApplications.colHasFileFlag.GetAt(iRow.intValue()).toString();
          }
          else
          {
            strName = tableApplicationsSearch.colName.GetAt(iRow.intValue()).toString();
            strVersion = tableApplicationsSearch.colVersion.GetAt(iRow.intValue()).toString();
            strHasFlag = tableApplicationsSearch.colHasFileFlag.GetAt(iRow.intValue()).toString();
          }
          Hashtable templateAttr = new Hashtable<String,Object>();
          templateAttr.put("_DB_ATTR_APPLICATION_TYPE_", "_DB_SWLIST_");
          templateAttr.put("_DB_ATTR_APPLICATION_VERSION_", strVersion);
          // Only "0" or an empty string mark the software as having no file; any other flag text
          // counts as having a file.
          if(strHasFlag.equals("0") || strHasFlag.equals(""))
          {
            // Software does not have any file to deploy.
            templateAttr.put("_DB_ATTR_SOFTHASFILE_", false);
          }
          else
          {
            // Software does have a file to deploy.
            templateAttr.put("_DB_ATTR_SOFTHASFILE_", true);
          }
    
          vecNames.add(strName+" "+strVersion);
          vecAttr.add(templateAttr);
        }
        VectorWrapper wrapperIds=new VectorWrapper();
        VectorWrapper wrapperCreationErrors=new VectorWrapper();
        // The object type is licensed applications when fIsLicensedApplication is set, otherwise
        // managed application. Ids and creation errors come back through the two wrappers.
        ObjectTools.CreateObjectMulti(vecNames, fIsLicensedApplication?Handler.OBJECTTYPE_LICENSEDAPPLICATIONS:Handler.OBJECTTYPE_MANAGEDAPPLICATION, consoleServices, vecAttr, templateParent, wrapperIds, wrapperCreationErrors);
        vecApplicationID = new Vector();
        // Only the first entry of the id wrapper is read. Its object-id value is either a Vector
        // of ids, taken as it is, or a single Integer, put into a new vector.
        Hashtable ht = (Hashtable) wrapperIds.vector.elementAt(0);
        Object idApp = ht.get(Handler.DB_PARAM_OBJECTID);
        if(idApp instanceof Vector)
        {
          vecApplicationID = (Vector)idApp;
        }
        else
        {
          vecApplicationID.add((Integer)idApp);
        }
      }        
      // The window closes whether or not anything was created.
      CloseWindow();
    }
  }
  
  
  /* [Attributes]
  ------------------------------------------------------------------------------------- */
  
  private ConsoleNodeServices consoleServices;

  private boolean fKeppAppliWith0File = false;
  /**
   * Set once the all-software table has been loaded, so later toggles skip the reload.
   */
  private boolean fAllreadyProcessed = false;
  
  private Integer iParentId;
  /**
   * Ids of the applications created by the last Ok with rows, returned by GetApplicationID.
   */
  private Vector vecApplicationID;
  
  /** Main panel for the action */
  private JPanel centralPanel;
  
  /** Left menu of 2 sections "All" and "Search" */
  private JButtonBar leftMenuPane;
  private ButtonGroup leftButtonGroup;

  private JToggleButton sectionAtoms;
  private JToggleButton sectionSearch;
  
  private DataTableApplications tableApplications;
  private DataTableApplications tableApplicationsSearch;
  
  
  private JComboBox comboSearchFields;
  private Vector vecOperators;
  private JComboBox comboOperators;
  private JTextField jTextFieldValues;
  private JButton buttonSearch;

  private boolean fIsLicensedApplication;
  
  private boolean fFromCatalog;
  
  /**
   * Object type whose name attribute supplies the search operators in FillInComboBox.
   */
  public static final String INSTALLED_SOFTWARE="Installed Software";
}

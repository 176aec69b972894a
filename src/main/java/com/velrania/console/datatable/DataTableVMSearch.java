/*
 * Runs a vulnerability advisory search pane: a form above a paged table with ten columns. The form
 * has an attribute combo, an operator combo, a value field that can be swapped for an enumeration
 * combo, a Find button and a results label. Find, or Enter in the value field, clears the table
 * and starts an asynchronous reload. Reload maps the combo selections to internal names through
 * parallel vectors and sends them to the agent's vulnerability search action, together with sort
 * and paging settings. Each returned row hashtable becomes a table line of text and icons, and the
 * properties action opens a popup for the selected row's vulnerability id.
 */
package com.velrania.console.datatable;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.popup.VulnerabilityPopup;
import com.velrania.console.utils.AgentEnum;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.DateTools;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.WidgetLocale;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.plaf.metal.MetalComboBoxUI;
import javax.swing.tree.DefaultMutableTreeNode;

public class DataTableVMSearch extends ConsolePaneDataTable
{
   //***************************************************************************
   //* Public Overrides From The Abstract
   //***************************************************************************
   public Vector GetActionLayer( int iSelectedRow )
   {
      // Rows in this pane carry no action layer.
      return null;
   }

   
   /**
    * Column handles returned by AddColumn, in the order the constructor adds them; colVmId is read
    * back in PropertiesInvoked to find the vulnerability id of the selected row.
    */
   private DataColumn colCvss;
   public DataColumn colAdvTitle;
   public DataColumn colVmId;
   private DataColumn colAdvCve;
   private DataColumn colAdvRefNum;
   private DataColumn colRemote;
   private DataColumn colLocal;
   private DataColumn colDate;
   private DataColumn colFr;
   public DataColumn colEn;
   
   public DataTableVMSearch( DefaultMutableTreeNode menunode, ConsoleNodeServices consolenodeservices, String strColumnSetName, boolean fDescending,boolean fifromtask )
   {
      // The base class is built first, so AddColumn and the paging helpers used below have their
      // table to work on.
      super( menunode, consolenodeservices, strColumnSetName, fDescending );
      
      // The order of these AddColumn calls must match the order in which Reload appends values to
      // each line: title, CVE, reference number, date, CVSS, vulnerability id, remote, local, Fr,
      // En. Swapping one here without changing Reload puts values under the wrong headings.
      colAdvTitle  =AddColumn( WidgetLocale.Lookup(Handler.DB_PARAM_ADVTITLE), Handler.DB_PARAM_ADVTITLE );
      colAdvCve  =AddColumn( WidgetLocale.Lookup(Handler.DB_PARAM_ADVCVE), Handler.DB_PARAM_ADVCVE );
      colAdvRefNum  =AddColumn( WidgetLocale.Lookup(Handler.DB_PARAM_ADVREFNUM), Handler.DB_PARAM_ADVREFNUM );
      colDate  =AddColumn( WidgetLocale.Lookup(Handler.DB_PARAM_ADVDATE), Handler.DB_PARAM_ADVDATE );
      colCvss  =AddColumn( WidgetLocale.Lookup(Handler.DB_PARAM_CVSS), Handler.DB_PARAM_CVSS );
      colVmId  =AddColumn( WidgetLocale.Lookup(Handler.DB_PARAM_VULNID), Handler.DB_PARAM_VULNID );
      colRemote  =AddColumn( WidgetLocale.Lookup(Handler.DB_PARAM_ADVREMOTE), Handler.DB_PARAM_ADVREMOTE );
      colLocal  =AddColumn( WidgetLocale.Lookup(Handler.DB_PARAM_ADVLOCAL), Handler.DB_PARAM_ADVLOCAL );
      colFr  =AddColumn( WidgetLocale.Lookup(Handler.DB_PARAM_FR), Handler.DB_PARAM_FR );
      colEn  =AddColumn( WidgetLocale.Lookup(Handler.DB_PARAM_EN), Handler.DB_PARAM_EN );
      
      // CreateAndPlaceComponent replaces mainPanel with the built form, so it must run before
      // SetHeadingPanel; otherwise the empty panel from the field initializer would become the
      // heading.
      CreateAndPlaceComponent();
      SetHeadingPanel( mainPanel );
     
      ValidateData();
      SetupPaging();
      // The task flag is assigned only after ValidateData and SetupPaging have run, so any Reload
      // reached during those calls sees the default false.
      this.fIsFromTask = fifromtask;
   }

   //***************************************************************************
   //* Private Methods To Create The Grid
   //***************************************************************************
   private void CreateAndPlaceComponent()
   {
      // Grid layout: row 0 holds the description across four cells, rows 1 to 3 hold a label at
      // x=0 and its control at x=1, and row 3 also holds the Find button at x=2 and the results
      // label at x=3.
      panelDescription = new JPanel( new GridBagLayout() );
      GridBagConstraints gbcCircumstances = new GridBagConstraints();
      JTextArea tamainDescriptionArea = new JTextArea( WidgetLocale.Lookup("_SEARCH_VMVULNERABILITIES_") );
      tamainDescriptionArea.setLineWrap(true);
      tamainDescriptionArea.setWrapStyleWord(true);
      tamainDescriptionArea.setEditable(false);
      // The read-only text area takes the panel's background and loses its border, so it reads as
      // plain wrapped text rather than an input box.
      tamainDescriptionArea.setBackground( panelDescription.getBackground() );
      tamainDescriptionArea.setBorder(BorderFactory.createEmptyBorder(0,0,0,0));
      tamainDescriptionArea.setFont( DefaultFontDT );
      
      // Add the default description
      gbcCircumstances.gridx=0;
      gbcCircumstances.gridy=0;
      gbcCircumstances.gridwidth=4;
      gbcCircumstances.anchor=GridBagConstraints.WEST;
      gbcCircumstances.fill=GridBagConstraints.HORIZONTAL;
      gbcCircumstances.insets = new Insets(5,5,5,5);
      panelDescription.add( tamainDescriptionArea, gbcCircumstances );
      
      AddComboBox( "_SEARCH_SELECT_ATTRIBUTE_", comboObject, 0, 1, panelDescription );
      AddComboBox( "_SEARCH_SELECT_OPERATOR_", comboOperator, 0, 2, panelDescription );
      // The value text field and the enumeration combo both occupy cell (1,3); only one is visible
      // at a time, and actionPerformed switches between them when the attribute changes.
      AddTextField( "_SEARCH_DEFINE_VALUE_", textName, 0, 3, panelDescription );
      AddComboBox( "", comboEnumValue, 0, 3, panelDescription );
      comboEnumValue.setVisible( false );

      // Enter in the value field clicks Find, so the search goes through the same EVENT_FIND path
      // in actionPerformed as a mouse click.
      textName.addKeyListener ( new KeyAdapter() {
         public void keyPressed(KeyEvent e) {
            char key = e.getKeyChar();
            if (key == KeyEvent.VK_ENTER) {
               buttonFind.doClick();
            }
         }
      });
      
      // Results
      GridBagConstraints gbcAdvanced = new GridBagConstraints();
      GridBagConstraints gbcLabel = new GridBagConstraints();
      
      // The Find button and results label share row 3 with the value input, to its right.
      gbcAdvanced.gridx = 2;
      gbcAdvanced.gridy = 3;
      gbcAdvanced.insets = new Insets(5,40,5,5);
      buttonFind.setMinimumSize( new Dimension(80, 25) );
      buttonFind.setFont ( DefaultFontDT );
      buttonFind.addActionListener ( this );
      buttonFind.setActionCommand ( EVENT_FIND );
      gbcCircumstances.gridwidth = GridBagConstraints.RELATIVE;
      panelDescription.add( buttonFind, gbcAdvanced );
      
      gbcLabel.gridx = 3;
      gbcLabel.gridy = 3;
      gbcLabel.insets = new Insets(5,10,5,5);
      labelResults.setFont( DefaultFontDT );
      panelDescription.add( labelResults, gbcLabel );
      
      // The form is placed WEST in a BorderLayout, so it keeps its preferred width instead of
      // stretching across the pane.
      mainPanel = new JPanel( new BorderLayout() );
      mainPanel.add( panelDescription, BorderLayout.WEST );

      // The combos are filled before the attribute listener is attached, so the selections made
      // while filling fire no EVENT_SET_ATTRIBUTE.
      FillInComboBox();
      comboObject.setActionCommand( EVENT_SET_ATTRIBUTE );
      this.comboObject.addActionListener( this );
   }
   
   /**
    * Places a localized label at (x, y) and the combo at (x+1, y), filling horizontally; the combo
    * gets the Metal UI and a 150x25 minimum size.
    */
   private void AddComboBox( String strLabel, JComboBox comboBox, int x, int y, JPanel panel )
   {
      GridBagConstraints gbcLabel = new GridBagConstraints();
      gbcLabel.gridx = x; 
      gbcLabel.gridy = y;
      gbcLabel.anchor = GridBagConstraints.WEST;
      gbcLabel.insets = new Insets(5,5,0,5);
      JLabel labelObject = new JLabel ( WidgetLocale.Lookup( strLabel ) );
      labelObject.setFont ( DefaultFontDT );
      panel.add(labelObject, gbcLabel);

      GridBagConstraints gbcAfterLabel = new GridBagConstraints();
      gbcAfterLabel.gridx = x+1;
      gbcAfterLabel.gridy = y;
      gbcAfterLabel.fill = GridBagConstraints.HORIZONTAL;
      gbcAfterLabel.insets = new Insets(5,5,0,5);
      comboBox.setUI (new MetalComboBoxUI());
      comboBox.setMinimumSize( new Dimension(150,25) );
      comboBox.setFont( DefaultFontDT );
      panel.add( comboBox, gbcAfterLabel );
   }

   /**
    * Same placement as AddComboBox, but for a text field, with equal insets on all sides and no UI
    * change.
    */
   private void AddTextField( String strLabel, JTextField textField, int x, int y, JPanel panel )
   {
      GridBagConstraints gbcLabel = new GridBagConstraints();
      gbcLabel.gridx = x; 
      gbcLabel.gridy = y;
      gbcLabel.anchor = GridBagConstraints.WEST;
      gbcLabel.insets = new Insets(5,5,5,5);
      JLabel labelObject = new JLabel ( WidgetLocale.Lookup( strLabel ) );
      labelObject.setFont ( DefaultFontDT );
      panel.add(labelObject, gbcLabel);

      GridBagConstraints gbcAfterLabel = new GridBagConstraints();
      gbcAfterLabel.gridx = x+1;
      gbcAfterLabel.gridy = y;
      gbcAfterLabel.fill = GridBagConstraints.HORIZONTAL;
      textField.setMinimumSize( new Dimension(150,25) );
      gbcAfterLabel.insets = new Insets(5,5,5,5);
      textField.setFont( DefaultFontDT);
      panel.add(textField, gbcAfterLabel);
   }
   
   /**
    * Fills comboObject and the parallel vectors vecAttributes (internal names) and vecTypes
    * (attribute types) index for index, so Reload and actionPerformed can map a combo index back
    * to a name and type. The operator list comes from the agent.
    */
   public void FillInComboBox()
   {
      comboObject.addItem(WidgetLocale.Lookup( Handler.DB_PARAM_ADVCVE ) );
      comboObject.addItem(WidgetLocale.Lookup( Handler.DB_PARAM_VULNID ) );
      comboObject.addItem(WidgetLocale.Lookup( Handler.DB_PARAM_ADVTITLE ) );
      comboObject.addItem(WidgetLocale.Lookup( Handler.DB_PARAM_ADVREFNUM ) );
      comboObject .setSelectedItem(WidgetLocale.Lookup(Handler.DB_PARAM_ADVCVE));
      // These four names must stay in the same order as the four addItem calls above; index 2 in
      // the combo, for example, must mean DB_PARAM_ADVTITLE here too.
      vecAttributes.add(Handler.DB_PARAM_ADVCVE);
      vecAttributes.add(Handler.DB_PARAM_VULNID);
      vecAttributes.add(Handler.DB_PARAM_ADVTITLE);
      vecAttributes.add(Handler.DB_PARAM_ADVREFNUM);
      
      vecTypes.add( Handler.ATTRTYPE_STRING );
      vecTypes.add( Handler.ATTRTYPE_STRING );
      vecTypes.add( Handler.ATTRTYPE_STRING );
      vecTypes.add( Handler.ATTRTYPE_STRING );
      

      // Operators are fetched by asking the agent for the operators of the device general-name
      // attribute; each internal operator name is kept in vecOperator at the same index as its
      // localized combo entry.
      AgentXmlProxy proxy = GetConsole().GetAgentProxy( false, false );
      Hashtable hashInParams = new Hashtable();
      hashInParams.put (Handler.DB_PARAM_QUERYOBJECTTYPE , Handler.OBJECTTYPE_DEVICE );
      hashInParams.put (Handler.DB_PARAM_QUERYATTRNAME , Handler.DB_ATTRNAME_GENERAL_NAME );
        
      // If this action fails, the operator combo stays empty, its selected index is -1, and
      // Reload's elementAt(-1) throws, which Reload reports as a failed search.
      if (proxy.PerformAction( Handler.DB_ACTNAME_QUERY_GETATTROPERATORS , hashInParams ) )
      {
         Vector vecDisplay = proxy.GetFieldAsVector( Handler.DB_PARAM_VALUES );
         if ( vecDisplay != null )
         {
            for ( int i = 0; i < vecDisplay.size(); i++ )
            {
               String strOperator = (String)vecDisplay.elementAt(i);
               comboOperator.addItem( WidgetLocale.Lookup( strOperator ) );
               vecOperator.add(strOperator);
            }
         }
         // Contains becomes the default operator; a non-editable JComboBox ignores an item that is
         // not in its list, so nothing changes if the lookup matches no entry.
         comboOperator.setSelectedItem( WidgetLocale.Lookup(Handler.DB_QUERYOPERATOR_CONTAINS ) );
      }
      Hashtable hashInParams2 = null;
   }

   //***************************************************************************
   //* Methods overwritten from the abstract ConsolePaneDataTable
   //***************************************************************************
   public void Reload()
   {
      try
      {
         // Rows are cleared before the query, so a failure or an exception leaves the table empty
         // rather than showing stale results.
         AgentXmlProxy proxyP = GetConsole().GetAgentProxy();
         RemoveAllRows();
         
         Hashtable hashInParams = new Hashtable();
         // Combo indices are turned into internal names through the parallel vectors built in
         // FillInComboBox; a -1 index (empty combo) throws here and lands in the catch below.
         int nOperator = comboOperator.getSelectedIndex();
         String strOperator = (String) vecOperator.elementAt(nOperator);
         int nAttribute = comboObject.getSelectedIndex();
         String strAttribute = (String) vecAttributes.elementAt(nAttribute);
         
         String strValue;
         
         // Enumeration attributes take their value from the hidden-or-shown enum combo instead of
         // the text field.
         if (strAttribute.equals(Handler.DB_PARAM_ADVRISK))
            strValue = myEnum.GetSelectedName(comboEnumValue.getSelectedIndex());
         else
            strValue = textName.getText().toString();

         hashInParams.put(Handler.DB_PARAM_ATTRNAME,strAttribute);
         hashInParams.put(Handler.DB_PARAM_ATTRVALUE,strValue);
         hashInParams.put(Handler.DB_PARAM_QUERYOPERATOR,strOperator);
         // Sorting and the page window come from the base class, so the agent returns only the
         // current page in the current order.
         hashInParams.put("SortAttr", GetSortingInternalName());
         hashInParams.put("SortOrder", GetSortingOrder());
               
         // Add the paging information
         hashInParams.put("Offset", new Integer(GetCurrentBaseRowIndex()) );
         hashInParams.put("Count",  new Integer(GetRowCountPerPage()) );
         
         // Add the taskid info
         if ( fIsFromTask == true )
            hashInParams.put(Handler.DB_PARAM_TASKID, 1000);

         // PerformAction returning true alone is not success; a non-zero latest result still
         // counts as a failed search. If PerformAction returns false, nothing here sets the label,
         // and the empty-table check below shows the no-result text.
         if (proxyP.PerformAction (Handler.DB_ACTNAME_VULNERABILITYSEARCH, hashInParams))
         {
            String strResult;
            if (proxyP.GetLatestResult() != 0)
            {
               strResult = WidgetLocale.Lookup("_SEARCH_FAILED_");
               labelResults.setText( strResult );
            }
            else
            {
               labelResults.setText( "" );
               
               // Now get the total count and set it
               Vector vecTotal = proxyP.GetFieldAsVector( "Total" );
               // The first element of Total is taken as an Integer and gives the base class the
               // full match count for paging, not just this page's count.
               if ( vecTotal != null )
                  SetTotalLineCount( (Integer)vecTotal.elementAt( 0 ) );

               // Now get the rows
               Vector vecRows = proxyP.GetFieldAsVector(Handler.DB_PARAM_VALUES);

               // Fill in the table
               if (vecRows != null)
               {
                  Vector vecLine;
                  Hashtable hashLine;
                  Vector vecTableLines = new Vector();
                  // Despite its name, the loop variable indexes rows; each element is one
                  // advisory's hashtable, and values are appended in constructor column order.
                  for (int column = 0; column < vecRows.size(); ++column) {
                     vecLine = new Vector();
                     hashLine = (Hashtable) vecRows.elementAt(column);
                     
                     // Adv title
                     vecLine.add( hashLine.get(Handler.DB_PARAM_ADVTITLE) );
                     
                     // CVE
                     vecLine.add ( hashLine.get(Handler.DB_PARAM_ADVCVE) );
                     
                     // The agent marks a missing reference number with the literal text "null",
                     // shown as blank; an actual null here throws and the search is reported as
                     // failed.
                     String strRefNum = (String) hashLine.get(Handler.DB_PARAM_ADVREFNUM);
                     if ( strRefNum.equals("null") )
                     {
                        vecLine.add("");
                     } else 
                     {
                        vecLine.add ( strRefNum );
                     }

                     // Only the text before the first space is kept and formatted, so a value
                     // holding a day and a time shows just the day; an empty string gives no token
                     // and a blank cell.
                     String strDate = (String) hashLine.get(Handler.DB_PARAM_ADVDATE);
                     // strip away the time
                     StringTokenizer st = new StringTokenizer(strDate, " ");

                     if ((st != null) && st.hasMoreTokens())
                        vecLine.add( DateTools.FormatAs(st.nextToken(),GetConsole()) );
                     else
                        vecLine.add("");

                     // A CVSS of "0.0" is shown blank; GetRowIcon then treats the empty cell as
                     // 0.0 and returns the empty-name icon.
                     if ( ((String)hashLine.get(Handler.DB_PARAM_CVSS)).equals("0.0") )
                     {
                        vecLine.add("");
                     }
                     else
                     {
                        vecLine.add(hashLine.get(Handler.DB_PARAM_CVSS));
                     }
                     
                    
                     vecLine.add(hashLine.get(Handler.DB_PARAM_VULNID));
                     
                     // Remote and local show a yes or no icon; the Fr and En columns below show a
                     // yes icon or an empty cell.
                     if ( ((Integer)hashLine.get(Handler.DB_PARAM_ADVREMOTE)).intValue() == 1 )
                        vecLine.add( IconTable.LoadImageIcon( "yes.png" ) );
                     else
                        vecLine.add( IconTable.LoadImageIcon( "no.png" ) );
                     
                     if ( ((Integer)hashLine.get(Handler.DB_PARAM_ADVLOCAL)).intValue() == 1 )
                        vecLine.add( IconTable.LoadImageIcon( "yes.png" ) );
                     else 
                        vecLine.add( IconTable.LoadImageIcon( "no.png" ) );
                     
                     if ( ((Integer)hashLine.get(Handler.DB_PARAM_FR)).intValue() == 1 )
                        vecLine.add( IconTable.LoadImageIcon( "yes.png" ) );
                     else
                        vecLine.add( "" );
                     
                     if ( ((Integer)hashLine.get(Handler.DB_PARAM_EN)).intValue() == 1 )
                        vecLine.add( IconTable.LoadImageIcon( "yes.png" ) );
                     else
                        vecLine.add( "" );
                     vecTableLines.add( vecLine );
                  }

                  // All lines of the page are added in one call after the loop.
                  AddListRow( vecTableLines );
               }
            }
         }
         // Any path that leaves no rows, other than a failed search, ends with this text in the
         // results label.
         if (GetRowCount() == 0 && !labelResults.getText().equals( WidgetLocale.Lookup("_SEARCH_FAILED_") )) 
         {
            labelResults.setText( WidgetLocale.Lookup("_SEARCH_NORESULT_") );
         }
         
      } catch (Exception e)
      {
         e.printStackTrace();
         labelResults.setText( WidgetLocale.Lookup("_SEARCH_FAILED_") );
      }
      super.Reload();
   }

   //***************************************************************************
   //* Methods overwritten from the abstract DataTable
   //***************************************************************************
   public ImageIcon GetRowIcon(int dataRow, int dataColumn)
   {
      // Only the CVSS column gets an icon; the column is found by comparing its header with the
      // localized CVSS name, so the header text must stay as set in the constructor.
      String strCol = GetColumnName(dataColumn);
      if (strCol.equals(WidgetLocale.Lookup(Handler.DB_PARAM_CVSS))) 
      {
         Object oValue = GetValueAt(dataRow,dataColumn);
         // A null cell, an empty cell or "Undefined" is read as 0.0; other non-numeric text makes
         // new Double throw, and nothing in this method catches it.
         if (oValue == null)
            oValue = "0.0";
         String value = oValue.toString();
         if (value.length() == 0 || value.equals("Undefined"))
            value = "0.0";
         Double cvss = new Double( value );

         // Bands: 0.0 gives the empty-name icon, below 2.5 low, below 5.0 medium, below 7.5 high,
         // else critical. For example, 4.3 fails < 2.5 and passes < 5.0, so it is medium; exactly
         // 7.5 is critical and exactly 2.5 is medium.
         if (cvss.doubleValue() == 0.0) 
         {
            return IconTable.LoadImageIcon("");
         } else if (cvss < 2.5) 
         {
            return IconTable.LoadImageIcon("vulnerabilitymanagement/low.gif");
         } else if (cvss < 5.0) 
         {
            return IconTable.LoadImageIcon("vulnerabilitymanagement/medium.gif");
         } else if (cvss < 7.5) 
         {
            return IconTable.LoadImageIcon("vulnerabilitymanagement/high.gif");
         } else 
         {
            return IconTable.LoadImageIcon("vulnerabilitymanagement/critical.gif");
         }
      }
      return null;
   }

   public void PropertiesInvoked()
   {
      Vector vecRows = GetSelectedRows();
      // Only the first selected row is used; the popup gets that row's vulnerability id from
      // colVmId and a second argument of 0.
      int nRow = ((Integer) vecRows.elementAt(0)).intValue();
      (new VulnerabilityPopup(GetConsole(), (Integer) colVmId.GetAt(nRow), new Integer(0))).setVisible( true );
   }

   //***************************************************************************
   //* Additional and helping Methods
   //***************************************************************************
   public boolean CanEditSelection()
   {
      // Editing is allowed only when exactly one row is selected; none or several give false.
      boolean blnReturnCode = true;
      
      Vector vecRows = GetSelectedRows();
      if ( vecRows.size() != 1 )
         blnReturnCode = false;
      
      return blnReturnCode;
   }

   public boolean CanPaste()
   {
      return false;
   }

   public boolean CanSearch()
   {
      return false;
   }

   //***************************************************************************
   //* ActionListener 
   //***************************************************************************
   public void actionPerformed(ActionEvent evt)
   {
      // The results label is cleared before the async reload because Reload's final check compares
      // it with the failed text; a leftover failed message would block the no-result text on a
      // later empty search.
      if (evt.getActionCommand().equals( EVENT_FIND ))
      {
         RemoveAllRows();
         labelResults.setText ("");
         startReloadAsync();
      } else
      if (evt.getActionCommand().equals( EVENT_SET_ATTRIBUTE ))
      {
         // An index of -1 means the attribute combo is empty, so there is no type to look up.
         int iIndex = comboObject.getSelectedIndex();
         if (iIndex == -1)
            return;
         if ( ((String)vecTypes.elementAt(iIndex)).equals( Handler.ATTRTYPE_ENUM  ) )
         {
            // The enumeration object and its combo entries are built only on first use and reused
            // afterwards.
            if (myEnum == null)
            {
               //Make sure we have have initialized our Enumeration Object...
               myEnum = new AgentEnum(Handler.DB_PARAM_ADVRISKVALUES);
               comboEnumValue.removeAllItems();
               Vector vecOfNames = myEnum.GetTranslatedNames();
               for(int i = 0; i < vecOfNames.size(); i++)
               {
                  comboEnumValue.addItem(vecOfNames.elementAt(i));
               }
            }         
            comboEnumValue.setVisible(true);
            // Enumeration values are matched with the equal operator, and the text field is hidden
            // in favour of the enum combo in the same cell.
            comboOperator.setSelectedItem( WidgetLocale.Lookup( Handler.DB_QUERYOPERATOR_EQUAL ) );
            textName.setVisible( false );
         } else 
         {
            comboEnumValue.setVisible(false);
            textName.setVisible( true );
         }
      } else {
         // Any other command is passed to the base class.
         super.actionPerformed(evt);
      }
   }
   
   //***************************************************************************
   //* Instance Variables
   //***************************************************************************
   private JPanel mainPanel = new JPanel();
   /**
    * comboObject's indices line up with vecAttributes and vecTypes; see FillInComboBox.
    */
   private JComboBox comboObject = new JComboBox();
   public JComboBox comboOperator = new JComboBox();
   private String strSearchType, strSearchCondition = "";
   /**
    * vecOperator holds internal operator names at the same indices as comboOperator's localized
    * items.
    */
   protected Vector vecObject = new Vector(), vecOperator = new Vector();
   private JButton buttonFind = new JButton( WidgetLocale.Lookup( "_ACTION_FIND_") );
   public JTextField textName = new JTextField();
   protected JLabel labelResults = new JLabel();
   protected JPanel panelDescription;
   /**
    * Set by the constructor; when true, Reload adds a task id to each search request.
    */
   private boolean fIsFromTask;
   
   /**
    * Internal attribute names, index-aligned with comboObject.
    */
   Vector vecAttributes = new Vector();
   public JComboBox comboEnumValue = new JComboBox();
   /**
    * Created lazily by actionPerformed the first time an enumeration attribute is selected;
    * Reload's enumeration branch reads from it.
    */
   private AgentEnum myEnum;
   /**
    * Attribute types, index-aligned with comboObject; actionPerformed uses them to choose between
    * the text field and the enum combo.
    */
   private Vector vecTypes = new Vector();

   //***************************************************************************
   //* Constants
   //***************************************************************************
   public static final String EVENT_FIND = "event_find";
   /**
    * Action command strings set on the Find button and attribute combo and matched in
    * actionPerformed.
    */
   public static final String EVENT_SET_ATTRIBUTE = "event_setattribute";
}

/*
 * Builds a popup that lets the user choose query criteria from a tree of attributes and describe
 * each one with an operator and a value. The tree is loaded from the agent proxy a level at a
 * time: GetListAttributes and GetRelatedList append sorted nodes, and selecting an empty folder
 * loads it. Selecting an attribute leaf calls UpdateComboBox, which fills the operator combo and
 * shows the value widgets for that attribute type; the search button opens a value picker. When
 * iCritId is 0 (add mode), actionPerformed adds rows to a criteria table and OkClicked sends one
 * criterion per row. Otherwise (edit mode), GetCriterionAttributes restores one stored criterion
 * into the widgets and OkClicked sends the edited values back. Shared fields such as strEnumValue,
 * vecOperators and fModifyValue carry state between the tree listener, the search popup and the
 * action handlers.
 */
package com.velrania.console.popup;

import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.datatable.DataColumn;
import com.velrania.console.datatable.DataTableSearch;
import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentEnum;
import com.velrania.console.utils.AgentEnumList;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.DateTools;
import com.velrania.console.utils.DocumentJTextFieldFilter;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;
import com.velrania.console.utils.WinPopupTreeNode;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.ComponentListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.border.TitledBorder;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.plaf.metal.MetalComboBoxUI;
import javax.swing.plaf.metal.MetalTextFieldUI;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class QueriesTreePopup extends AddRemovePopup implements ComponentListener
{
  /**
   * Copies superPanel's current height and width into iStartupHeight and iStartupWidth; a panel
   * that has not been laid out yet reports 0 for both.
   */
  private void GetStartupSize()
  {
    iStartupHeight = superPanel.getHeight();
    iStartupWidth = superPanel.getWidth();
  }

  /**
   * Builds every widget. In add mode it also builds the criteria table, whose columns must keep
   * the same order as the row vector that actionPerformed builds: five visible columns, then six
   * hidden ones that OkClicked reads back.
   */
  private void CreatePanel()
  {
    GridBagConstraints gbDescribe=new GridBagConstraints();
    GridBagConstraints gbConstraints=new GridBagConstraints();

    JPanel myTreePanel = new JPanel();
    JPanel myDescribePanel = new JPanel();

    // fIsEditing is set by the constructor before this runs, so in edit mode tableCriteria and all
    // the DataColumn fields stay null and only the tree and describe panels exist.
    if (!fIsEditing) {
      CreateAddRemovePanel("_POPUP_SELECTEDCRITERIA_SUBTITLE_");
      tableCriteria = GetTable();
      tableCriteria.AddColumn(WidgetLocale.Lookup("_COLNAME_CATEGORY_"));
      tableCriteria.AddColumn(WidgetLocale.Lookup("_COLNAME_ATTRIBUTE_"));
      tableCriteria.AddColumn(WidgetLocale.Lookup("_COLNAME_OPERATOR_"));
      colValue = tableCriteria.AddColumn(WidgetLocale.Lookup("_COLNAME_VALUE_"));
      colReversed=tableCriteria.AddColumn(WidgetLocale.Lookup("_COLNAME_REVERSEDCRITERION_"));
      // The hidden columns receive entries six to eleven of each added row: the raw value, query
      // object type, attribute name, operator key, attribute type and date operator, in that
      // order.
      colKeywords = tableCriteria.AddHiddenColumn("");
      colType = tableCriteria.AddHiddenColumn("");
      colAttr = tableCriteria.AddHiddenColumn("");
      colOperator = tableCriteria.AddHiddenColumn("");
      colAttrType = tableCriteria.AddHiddenColumn("");
      colDateOperator = tableCriteria.AddHiddenColumn("");
    }

    myTreePanel.setLayout(new GridBagLayout());
    TitledBorder titled=BorderFactory.createTitledBorder(WidgetLocale.Lookup("_POPUP_SELECTCRITERIA_SUBTITLE_"));
    titled.setTitleFont(DefaultFontPB);
    myTreePanel.setBorder(BorderFactory.createCompoundBorder(titled, BorderFactory.createEmptyBorder(5, 5, 5, 5)));
    AddLeftComponent(myTreePanel);

    GridBagConstraints myGridBagConstraints = new GridBagConstraints();
    myGridBagConstraints.gridx = 0;
    myGridBagConstraints.gridy = 0;
    myGridBagConstraints.gridwidth = 1;
    myGridBagConstraints.gridheight = 1;
    myGridBagConstraints.fill = GridBagConstraints.BOTH;
    myGridBagConstraints.anchor = GridBagConstraints.CENTER;
    myGridBagConstraints.weightx = 1;
    myGridBagConstraints.weighty = 1;
    myGridBagConstraints.insets = new Insets(5, 0, 5, 0);

    tree = new JTree();
    tree.setFont(DefaultFontPB);
    tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
    tree.setShowsRootHandles(true);
    // The root's key "_NODENAME_AVAILABLEATTRS_" is the same text that the listener, Reload,
    // UpdateComboBox, actionPerformed and OkClicked compare with a parent's strDescription to tell
    // top-level attributes from those under a related type.
    RootNode = new WinPopupTreeNode(WidgetLocale.Lookup("_NODENAME_AVAILABLEATTRS_"), "?icon?", "_NODENAME_AVAILABLEATTRS_", "", false, false);
    // treeModel must exist before GetListAttributes runs, because that method inserts nodes
    // through treeModel.insertNodeInto.
    treeModel = new DefaultTreeModel(RootNode);
    // Loads the root's first level (attributes, related types and object classes for strQueryType)
    // before the model is handed to the tree.
    GetListAttributes(RootNode, strQueryType);
    tree.setModel(treeModel);
    tree.setCellRenderer(new QueriesTreeRenderer());

    // Sorts the selected node into one of three kinds: a selectable attribute leaf, a folder whose
    // children are already loaded, or an empty folder that is loaded now. It then clears the value
    // widgets and shows the set that fits the node's type.
    tree.addTreeSelectionListener(new TreeSelectionListener() {
      public void valueChanged(TreeSelectionEvent e) {
        WinPopupTreeNode myTreeNodeSelect = (WinPopupTreeNode)tree.getLastSelectedPathComponent();
        if (myTreeNodeSelect == null)
        	return;

        // The parent is read only for selectable leaves and object-class folders, and both of
        // these are always inserted under a parent.
        WinPopupTreeNode myTreeNodeCategory = (WinPopupTreeNode)myTreeNodeSelect.getParent();
        // A folder that already has children is left as it is, so selecting it again does not
        // append a duplicate set of nodes.
        if (myTreeNodeSelect.fSelectable || myTreeNodeSelect.getChildCount() != 0) {
          if (myTreeNodeSelect.fSelectable) {
            String strType = myTreeNodeSelect.strAlias;
            UpdateComboBox(myTreeNodeSelect.strDescription, myTreeNodeCategory.strDescription, strType);
          }
        } else {
          // Object-class folders (alias DB_PARAM_OBJECTCLASS) load related types. At the top level
          // they use this popup's strQueryType, and deeper down they use the parent's
          // strDescription. Any other empty folder is a related type and loads its own attributes
          // by its strDescription.
          if (myTreeNodeSelect.strAlias.equals(Handler.DB_PARAM_OBJECTCLASS)) {
            if (myTreeNodeCategory.strDescription.equals("_NODENAME_AVAILABLEATTRS_"))
              GetRelatedList(myTreeNodeSelect, myTreeNodeSelect.strDescription, strQueryType);
            else
              GetRelatedList(myTreeNodeSelect, myTreeNodeSelect.strDescription, myTreeNodeCategory.strDescription);
          } else
            GetListAttributes(myTreeNodeSelect, myTreeNodeSelect.strDescription);
        }
        // Clearing the text, the raw enum key and the typed flag stops a value picked for the
        // previous attribute from being added under the new one.
        jTextFieldValues.setText("");
        strEnumValue = null;
        fModifyValue=false;
        textIntValue.setText("");
        // Boolean attributes use only the check box, so the operator, search, text and date
        // widgets are hidden.
        if (myTreeNodeSelect.strAlias.equals(Handler.ATTRTYPE_BOOL)) {
          labelOperators.setVisible(false);
          comboOperators.setVisible(false);
          buttonSearch.setVisible(false);
          jTextFieldValues.setVisible(false);
          comboDateValue.setVisible(false);
          textIntValue.setVisible(false);
          checkBox.setVisible(true);
          radioValue.setVisible(false);
          radioNow.setVisible(false);
          labelValue.setVisible(true);
        } else {
          labelOperators.setVisible(true);
          comboOperators.setVisible(true);
          checkBox.setVisible(false);
          jTextFieldValues.setVisible(true);
          buttonSearch.setVisible(true);
          radioValue.setVisible(false);
          radioNow.setVisible(false);
          textIntValue.setVisible(false);
          labelValue.setVisible(true);
          comboDateValue.setVisible(false);
          // Search is offered only on attribute leaves; folders keep the text field visible but
          // cannot look up values.
          if (myTreeNodeSelect.fSelectable)
            buttonSearch.setEnabled(true);
          else
            buttonSearch.setEnabled(false);
          // Enum, error and translated attributes take their value only from the search popup. The
          // field shows translated text, while strEnumValue keeps the raw key that is actually
          // stored.
          if ((myTreeNodeSelect.strAlias.equals(Handler.ATTRTYPE_ENUM)) || (myTreeNodeSelect.strAlias.equals(Handler.ATTRTYPE_ERROR)) || (myTreeNodeSelect.fNeedTranslation)) {
            jTextFieldValues.setEnabled(false);
          } else {
            jTextFieldValues.setEnabled(true);
            if (myTreeNodeSelect.strAlias.equals(Handler.ATTRTYPE_DATE)) {
              labelValue.setVisible(false);
              radioValue.setVisible(true);
              radioNow.setVisible(true);
              textIntValue.setVisible(true);
              comboDateValue.setVisible(true);
              // doClick fires EVENT_RADIO into actionPerformed, which selects the equal operator,
              // enables the text field and puts "-1" into the count field that was just emptied
              // above.
              radioValue.doClick();
            }
          }
        }
      }
    });

    // Mouse handling on the tree is delegated to TreeMouseAdapter with the console services.
    tree.addMouseListener(new com.velrania.console.utils.TreeMouseAdapter(tree, consoleServices));

    JScrollPane myJScrollPane = new JScrollPane(tree);
    myJScrollPane.setPreferredSize(new Dimension(380, 350));
    // The scrolled tree takes row 0 of the left panel and, with both weights at 1, absorbs all
    // extra space when the window is resized.
    myTreePanel.add(myJScrollPane, myGridBagConstraints);

    gbConstraints.gridx=0;
    gbConstraints.gridy=1;
    gbConstraints.gridwidth=1;
    gbConstraints.gridheight=1;
    gbConstraints.fill=GridBagConstraints.HORIZONTAL;
    gbConstraints.anchor = GridBagConstraints.CENTER;
    gbConstraints.insets = new Insets(5, 0, 0, 0);
    myDescribePanel.setLayout(new GridBagLayout());
    titled=BorderFactory.createTitledBorder(WidgetLocale.Lookup("_POPUP_DESCRIBE_CRITERION_"));
    titled.setTitleFont(DefaultFontPB);
    myDescribePanel.setBorder(BorderFactory.createCompoundBorder(titled, BorderFactory.createEmptyBorder(5, 5, 5, 5)));
    // The describe panel sits under the tree in row 1 and stretches only horizontally.
    myTreePanel.add(myDescribePanel, gbConstraints);

    GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
    GridBagConstraints gridBagConstraints2 = new GridBagConstraints();

    labelOperators = new JLabel(WidgetLocale.Lookup("_POPUP_OPERATOR_"));
    labelOperators.setFont(DefaultFontPB);
    comboOperators = new JComboBox();
    comboOperators.setFont(DefaultFontPB);
    comboOperators.setPreferredSize(new Dimension(100, 23));
    comboOperators.setUI(new MetalComboBoxUI());
    // Adding or removing combo items can fire action events with this command; UpdateComboBox
    // holds fUpdateCombo true while it refills, so actionPerformed ignores those events.
    comboOperators.setActionCommand(EVENT_MODIFY_OPERATOR);
    comboOperators.addActionListener(this);
    gridBagConstraints1.gridx = 0;
    gridBagConstraints1.gridy = 0;
    gridBagConstraints1.gridwidth = 1;
    gridBagConstraints1.gridheight = 1;
    gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints1.weightx = 0;
    gridBagConstraints1.weighty = 0;
    gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
    gridBagConstraints2.gridx = 1;
    gridBagConstraints2.gridy = 0;
    gridBagConstraints2.gridwidth = 2;
    gridBagConstraints2.gridheight = 1;
    gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints2.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints2.weightx = 1;
    gridBagConstraints2.weighty = 0;
    gridBagConstraints2.insets = new Insets(5, 5, 5, 5);
    myDescribePanel.add(labelOperators, gridBagConstraints1);
    myDescribePanel.add(comboOperators, gridBagConstraints2);

    GridBagConstraints gbConS = new GridBagConstraints();
    GridBagConstraints gbConE = new GridBagConstraints();

    radioValue=new JRadioButton(" "+WidgetLocale.Lookup("_POPUP_VALUE_"));
    radioNow=new JRadioButton(" "+WidgetLocale.Lookup("_POPUP_NOW_"));
    radioValue.setActionCommand(EVENT_RADIO);
    radioValue.addActionListener(this);
    radioNow.setActionCommand(EVENT_RADIO);
    radioNow.addActionListener(this);
    // The ButtonGroup makes the two date-mode radios exclusive; both send EVENT_RADIO, and
    // actionPerformed checks which one is selected.
    dateChoice.add(radioValue);
    dateChoice.add(radioNow);

    labelValue=new JLabel(WidgetLocale.Lookup("_POPUP_VALUE_"));
    labelValue.setFont(DefaultFontPB);

    buttonSearch = new JButton(IconTable.LoadImageIcon("search/search.gif"));
    buttonSearch.setMinimumSize(new Dimension(23, 23));
    buttonSearch.setPreferredSize(new Dimension(23, 23));
    buttonSearch.setMaximumSize(new Dimension(23, 23));
    // Starts disabled; the tree listener enables it only while an attribute leaf is selected.
    buttonSearch.setEnabled(false);
    buttonSearch.setToolTipText(WidgetLocale.Lookup("_ACTION_FIND_"));
    buttonSearch.addActionListener(new ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent ae) {
      	buttonSearchClicked(ae);
      }
    });

    jTextFieldValues = new JTextField();
    jTextFieldValues.setMinimumSize(new Dimension(125, 23));
    jTextFieldValues.setEditable(true);
    jTextFieldValues.setFont(DefaultFontPB);
    jTextFieldValues.setUI(new MetalTextFieldUI());
    // The two documents are built from strStringRegex and strIntRegex; UpdateComboBox swaps
    // jTextFieldValues between them depending on whether the attribute is an integer.
    documentStringFilter=new DocumentJTextFieldFilter(strStringRegex);
    documentIntegerFilter=new DocumentJTextFieldFilter(strIntRegex);
    jTextFieldValues.setDocument(documentStringFilter);
    // Any key press marks the value as typed, so actionPerformed stores the typed text rather than
    // a key picked earlier through search.
    jTextFieldValues.addKeyListener(new KeyAdapter() {
      public void keyPressed(KeyEvent e) {
        fModifyValue=true;
      }
    });

    checkBox = new JCheckBox();

    // labelValue and radioValue share cell (0,1), and checkBox and jTextFieldValues share cell
    // (1,1). Only one of each pair is visible at a time, depending on whether the attribute is a
    // date or a boolean.
    gbConS.gridx = 0;
    gbConS.gridy = 1;
    gbConS.anchor = GridBagConstraints.NORTHWEST;
    gbConS.insets = new Insets(5, 5, 5, 5);
    myDescribePanel.add(labelValue, gbConS);
    myDescribePanel.add(radioValue, gbConS);
    gbConE.gridx = 1;
    gbConE.gridy = 1;
    gbConE.gridwidth = GridBagConstraints.RELATIVE;
    gbConE.gridheight = 1;
    gbConE.fill = GridBagConstraints.HORIZONTAL;
    gbConE.anchor = GridBagConstraints.NORTHWEST;
    gbConE.weightx = 1;
    gbConE.weighty = 0;
    gbConE.insets = new Insets(5, 5, 5, 5);
    myDescribePanel.add(checkBox, gbConE);
    myDescribePanel.add(jTextFieldValues, gbConE);
    gbConE.gridx = 2;
    gbConE.gridy = 1;
    gbConE.weightx = 0;
    gbConE.gridwidth = GridBagConstraints.REMAINDER;
    gbConE.fill = GridBagConstraints.NONE;
    gbConE.anchor = GridBagConstraints.NORTHEAST;
    gbConE.insets = new Insets(5, 5, 5, 5);
    // The search button takes the rest of row 1 at its fixed 23x23 size, anchored to the right.
    myDescribePanel.add(buttonSearch, gbConE);

    GridBagConstraints gbConD=new GridBagConstraints();

    gbConD.gridx=0;
    gbConD.gridy=2;
    gbConD.gridwidth=1;
    gbConD.gridheight=1;
    gbConD.anchor=GridBagConstraints.NORTHWEST;
    gbConD.fill=GridBagConstraints.HORIZONTAL;
    gbConD.weightx=0;
    gbConD.weighty=0;
    gbConD.insets=new Insets(0, 5, 5, 5);
    // The combo's item order follows dateEnum's translated names, so a selected index can be
    // passed straight to dateEnum.GetSelectedValue when a relative date is added or saved.
    comboDateValue=new JComboBox(dateEnum.GetTranslatedNames());
    comboDateValue.setFont(DefaultFontPB);
    comboDateValue.setPreferredSize(new Dimension(80, 23));
    comboDateValue.setUI(new MetalComboBoxUI());
    // Holds the count for a relative date ("now" mode). It gets its own integer-filter document
    // rather than the shared documentIntegerFilter.
    textIntValue=new JTextField();
    textIntValue.setMinimumSize(new Dimension(125, 23));
    textIntValue.setEditable(true);
    textIntValue.setFont(DefaultFontPB);
    textIntValue.setUI(new MetalTextFieldUI());
    DocumentJTextFieldFilter documentFilter=new DocumentJTextFieldFilter(strIntRegex);
    textIntValue.setDocument(documentFilter);
    textIntValue.addKeyListener(new KeyAdapter() {
      public void keyPressed(KeyEvent e) {
        fModifyValue=true;
      }
    });
    // Row 2 holds the relative-date controls: the "now" radio, the count field and the unit combo.
    myDescribePanel.add(radioNow, gbConD);
    gbConD.gridx=1;
    gbConD.weightx=1;
    myDescribePanel.add(textIntValue, gbConD);
    gbConD.gridx=2;
    gbConD.fill=GridBagConstraints.NONE;
    gbConD.weightx=0;
    myDescribePanel.add(comboDateValue, gbConD);

    JLabel labelReversed=new JLabel(WidgetLocale.Lookup("_COLNAME_REVERSEDCRITERION_"));
    labelReversed.setFont(DefaultFontPB);
    checkReversed=new JCheckBox();
    GridBagConstraints gbConReversedQ=new GridBagConstraints();
    // Row 3 holds the reversed-criterion check box, whose state is stored as Yes/No in add mode
    // and as 1/0 in edit mode.
    gbConReversedQ.gridx=0;
    gbConReversedQ.gridy=3;
    gbConReversedQ.gridwidth=1;
    gbConReversedQ.gridheight=1;
    gbConReversedQ.anchor=GridBagConstraints.NORTHWEST;
    gbConReversedQ.fill=GridBagConstraints.HORIZONTAL;
    gbConReversedQ.weightx=0;
    gbConReversedQ.weighty=0;
    gbConReversedQ.insets=new Insets(0, 5, 5, 5);
    myDescribePanel.add(labelReversed, gbConReversedQ);
    gbConReversedQ.gridx=1;
    myDescribePanel.add(checkReversed, gbConReversedQ);

    myTreePanel.setPreferredSize(new Dimension(400, 500));
  }

  /**
   * Edit mode only. It fetches the stored criterion by query and criterion id, rebuilds the path
   * of node labels that leads to its attribute, and walks the tree to select it. Each selection
   * fires the tree listener, which loads empty folders and fills the operator combo. Afterwards it
   * restores the operator, the value and the reversed flag. It needs the widgets, so the
   * constructor calls it after CreatePanel.
   */
  private void GetCriterionAttributes()
  {
    AgentXmlProxy xmldata = consoleServices.GetAgentProxy();
    Hashtable<String, Object> params = new Hashtable<String, Object>();
    params.put(Handler.DB_PARAM_OBJECTID, iQueryId);
    params.put(Handler.DB_PARAM_CRITERIONID, iCritId);

    if (xmldata.PerformAction(Handler.DB_ACTNAME_QUERY_GETCRITERIA, params)) {
      Vector<?> vecPaths = xmldata.GetFieldAsVector(Handler.DB_PARAM_VALUES);
      if (vecPaths != null) {
        // Only the first returned record is used.
        Hashtable<String, Object> hashValues = (Hashtable<String, Object>)vecPaths.elementAt(0);
        String strObjectClass = (String)hashValues.get(Handler.DB_PARAM_OBJECTCLASS);
        String strQueryObjectType = (String)hashValues.get(Handler.DB_PARAM_QUERYOBJECTTYPE);
        // A "PatchManagement" type is renamed to the same key that GetRelatedList uses for that
        // folder's label, so the translated path text matches the node.
        if (strQueryObjectType.equalsIgnoreCase("PatchManagement"))
	{
	  strQueryObjectType="_NODENAME_MISSINGPATCHES_";
	}
        String strQueryAttrName = (String)hashValues.get(Handler.DB_PARAM_QUERYATTRNAME);
        // True unless the criterion's object class is the event log; it is passed to
        // DateTools.FormatAs when an absolute date is shown.
        boolean isNotELog=!strObjectClass.equals(Handler.OBJECTCLASS_EVENTLOG);
        // Uses the same rule as GetListAttributes: names starting with a digit are shown raw and
        // all others translated, so the path text matches the leaf label.
        if (!Character.isDigit(strQueryAttrName.charAt(0)))
          strQueryAttrName = WidgetLocale.Lookup(strQueryAttrName);
        String strQueryAttrType = WidgetLocale.Lookup((String)hashValues.get(Handler.DB_PARAM_QUERYATTRTYPE));
        String strQueryOperatorName = WidgetLocale.Lookup((String)hashValues.get(Handler.DB_PARAM_QUERYOPERATORNAME));
        String strQueryCriterionValue = (String)hashValues.get(Handler.DB_PARAM_QUERYCRITERIONVALUE);
        Boolean fTranslate = (Boolean)hashValues.get(Handler.DB_PARAM_ATTRNEEDTRANSLATION);
        String strQueryOperatorDate=(String)hashValues.get(Handler.DB_PARAM_OPERATORDATE);
        Integer iReversed=(Integer)hashValues.get(Handler.DB_PARAM_REVERSED);

        Object[] objPath;
        // An attribute of this popup's own query type lies directly under the root, giving two
        // levels [root, attribute]. Any other type adds an object-class folder and a related-type
        // folder, giving four levels [root, object class, type, attribute].
        int iLevels = 2;
        if (!strQueryObjectType.equals(strQueryType)) 
          iLevels += 2;
        objPath = new String[iLevels];
        // The first component is the root's label, read from tree row 0.
        objPath[0] = tree.getPathForRow(0).getPathComponent(0).toString();

        if (strQueryObjectType.equals(strQueryType)) 
		{
          objPath[1] = strQueryAttrName;
        } 
		else 
		{
          objPath[1] = WidgetLocale.Lookup(strObjectClass);
          objPath[2] = WidgetLocale.Lookup(strQueryObjectType);
          objPath[3] = strQueryAttrName;
        }

        TreePath treePath = new TreePath(objPath);

        // Selection starts at the root. Each pass looks for the next label among the children of
        // the currently selected node and extends the selection to the match. Because selecting a
        // folder loads its children at once through the listener, the next pass finds them. If no
        // child matches, the selection stays where it was.
        tree.setSelectionRow(0);
        for(int i=0; i < treePath.getPathCount(); i++) 
		{
          String strFind = treePath.getPathComponent(i).toString();
          DefaultMutableTreeNode parentTreeNode = (DefaultMutableTreeNode)tree.getLastSelectedPathComponent();
          for (int j=0; j < parentTreeNode.getChildCount(); j++) 
		  {
            TreeNode tn = parentTreeNode.getChildAt(j);

            if (tn.toString().equals(strFind)) {
              TreePath tp = tree.getSelectionPath();
              tp = tp.pathByAddingChild(tn);
              tree.setSelectionPath(tp);
              tree.scrollPathToVisible(tp);
            }
          }
        }
        // Selects the operator by its translated name; the combo was filled when the listener saw
        // the attribute leaf being selected.
        comboOperators.setSelectedItem(strQueryOperatorName);

        strEnumValue=null;
        // Keyed types show the translated value, keep the raw key in strEnumValue for OkClicked,
        // and lock the field. fTranslate is unboxed here, so the record must carry that flag.
        if ((strQueryAttrType.equals(Handler.ATTRTYPE_ENUM)) || (strQueryAttrType.equals(Handler.ATTRTYPE_ERROR)) || fTranslate)
		{
          jTextFieldValues.setText(WidgetLocale.Lookup(strQueryCriterionValue));
          strEnumValue = strQueryCriterionValue;
          jTextFieldValues.setEnabled(false);
        } 
		else if (strQueryAttrType.equals(Handler.ATTRTYPE_BOOL)) 
		{
          // A stored "1" checks the box; any other value leaves it clear.
          boolean isSelected = (strQueryCriterionValue.equals("1"));
          checkBox.setSelected(isSelected);
        } 
		else if (strQueryAttrType.equals(Handler.ATTRTYPE_DATE) && !strQueryOperatorName.equals(WidgetLocale.Lookup(Handler.DB_QUERYOPERATOR_ISNOTNULL)) && !strQueryOperatorName.equals(WidgetLocale.Lookup(Handler.DB_QUERYOPERATOR_ISNULL))) 
		{
            // An empty date operator means an absolute date, which is reformatted for display.
            // Otherwise the value is a count, and the unit is chosen in comboDateValue through
            // dateEnum's translation.
            if (strQueryOperatorDate.length()==0)
			{
              radioValue.setSelected(true);
              String strDate=DateTools.FormatAs(strQueryCriterionValue, GetConsole(), isNotELog);
              jTextFieldValues.setText(strDate);
            } 
			else
			{
              radioNow.setSelected(true);
              textIntValue.setText(strQueryCriterionValue);
              comboDateValue.setVisible(true);
              comboDateValue.setSelectedItem(dateEnum.GetTranslatedValue(strQueryOperatorDate));
            }
        } 
		else
          jTextFieldValues.setText(strQueryCriterionValue);

        // A stored reversed flag of 1 checks the box; any other value clears it.
        checkReversed.setSelected(iReversed.intValue()==1);
      }
    }
    xmldata = null;
  }

  /**
   * Makes two requests. LISTATTRIBUTES returns the attribute records, which become selectable
   * leaves, plus a list of object classes. LISTRELATEDTYPE with the basic object class returns
   * related types. Leaves are appended first, sorted; then the related-type and object-class
   * folders are sorted together and appended after them. The strQueryType parameter shadows the
   * field of the same name.
   */
  private void GetListAttributes(WinPopupTreeNode parentTreeNode, String strQueryType)
  {
    AgentXmlProxy xmldata = consoleServices.GetAgentProxy();
    Hashtable<String, Object> params = new Hashtable<String, Object>();
    params.put(Handler.DB_PARAM_OBJECTID, iQueryId);
    params.put(Handler.DB_PARAM_QUERYOBJECTTYPE, strQueryType);

    if (xmldata.PerformAction(Handler.DB_ACTNAME_QUERY_LISTATTRIBUTES, params)) {
      Vector<?> vecPaths = xmldata.GetFieldAsVector(Handler.DB_PARAM_VALUES);
      Vector<?> vecObjClass = xmldata.GetFieldAsVector(Handler.DB_PARAM_OBJECTCLASS);
      WinPopupTreeNode aWinPopupTreeNode;
      Hashtable<?, ?> hashValues;
      if (vecPaths != null) {
        ArrayList<WinPopupTreeNode> vecNew=new ArrayList<WinPopupTreeNode>();
        for (int i=0; i<vecPaths.size(); i++) {
          hashValues = (Hashtable<?, ?>)vecPaths.elementAt(i);
          String strAttr = (String)hashValues.get(Handler.DB_PARAM_QUERYATTRNAME);
          String strType=(String)hashValues.get(Handler.DB_PARAM_QUERYATTRTYPE);
          Integer iNeedTrs=(Integer)hashValues.get(Handler.DB_PARAM_ATTRNEEDTRANSLATION);
          // A flag of 1 marks an attribute whose values need translation; the record must carry
          // this Integer or unboxing fails.
          boolean fTranslate=(iNeedTrs.intValue()==1);
          if (!Character.isDigit(strAttr.charAt(0)))
            aWinPopupTreeNode = new WinPopupTreeNode(WidgetLocale.Lookup(strAttr), "no icon?", strAttr, strType, fTranslate, true);
          else
            aWinPopupTreeNode = new WinPopupTreeNode(strAttr, "no icon?", strAttr, strType, fTranslate, true);

          vecNew.add(aWinPopupTreeNode);
        }
        // Arrays.sort on this array relies on WinPopupTreeNode's natural ordering, so the nodes
        // must be mutually comparable.
        WinPopupTreeNode[] aTN=new WinPopupTreeNode[vecNew.size()];
        for (int i=0; i<vecNew.size(); i++)
          aTN[i]=vecNew.get(i);
        Arrays.sort(aTN);
        vecNew.clear();
        for (int i=0; i<aTN.length; i++)
          vecNew.add(aTN[i]);
        // Inserting at getChildCount appends each node in sorted order, and going through the
        // model notifies the JTree so the new rows appear.
        for (int i=0; i<vecNew.size(); i++)
          treeModel.insertNodeInto((MutableTreeNode)vecNew.get(i), parentTreeNode, parentTreeNode.getChildCount());
      }
      // The related-type request runs only when the attribute request succeeded, because it sits
      // inside that branch.
      ArrayList<WinPopupTreeNode> vecRel=new ArrayList<WinPopupTreeNode>();
      Hashtable<String, Object> params2 = new Hashtable<String, Object>();
      params2.put(Handler.DB_PARAM_OBJECTID, iQueryId);
      params2.put(Handler.DB_PARAM_OBJECTCLASS, Handler.OBJECTCLASS_BASIC);
      params2.put(Handler.DB_PARAM_QUERYOBJECTTYPE, strQueryType);
      if (xmldata.PerformAction(Handler.DB_ACTNAME_QUERY_LISTRELATEDTYPE, params2)) 
	  {
        Vector<?> vecPaths2 = xmldata.GetFieldAsVector(Handler.DB_PARAM_VALUES);
        Vector<?> vecType = xmldata.GetFieldAsVector(Handler.DB_PARAM_OBJECTTYPE);
        // Only consecutive duplicates are dropped. For example, names [A, A, B, A] give folders A,
        // B, A. vecType is indexed by the same position, so it must be at least as long as
        // vecPaths2.
        String strNameStore="";
        if (vecPaths2 != null) 
		{
          for (int i=0; i<vecPaths2.size(); i++) 
		  {
            String aValue = (String)vecPaths2.elementAt(i);
            if (!aValue.equals(strNameStore)) 
			{
              strNameStore=aValue;
				aWinPopupTreeNode = new WinPopupTreeNode(WidgetLocale.Lookup(aValue), "no icon?", aValue, (String)vecType.elementAt(i), false, false);
              vecRel.add(aWinPopupTreeNode);
            }
          }
        }
      }

      // Object-class folders get alias DB_PARAM_OBJECTCLASS, and that alias is what makes the tree
      // listener load them through GetRelatedList.
      if (vecObjClass != null) {
        for (int i=0; i<vecObjClass.size(); i++) 
		{
          String aValue=(String)vecObjClass.elementAt(i);
			aWinPopupTreeNode = new WinPopupTreeNode(WidgetLocale.Lookup(aValue), "no icon?", aValue, Handler.DB_PARAM_OBJECTCLASS, false, false);
          vecRel.add(aWinPopupTreeNode);
        }
      }
      // Related-type and object-class folders are sorted as one group, so they mix among
      // themselves but all come after the attribute leaves.
      if (vecRel.size()>0) 
	  {
        WinPopupTreeNode[] aTN=new WinPopupTreeNode[vecRel.size()];
        for (int i=0; i<vecRel.size(); i++)
          aTN[i] = vecRel.get(i);
        Arrays.sort(aTN);
        vecRel.clear();
        for (int i=0; i<aTN.length; i++)
          vecRel.add(aTN[i]);
        for (int i=0; i<vecRel.size(); i++)
          treeModel.insertNodeInto((MutableTreeNode)vecRel.get(i), parentTreeNode, parentTreeNode.getChildCount());
      }
    } 
	else
      System.out.println("*** FAILED !! ************************");
    xmldata = null;
  }

  /**
   * Appends one unselectable folder for each related type of strRelationship under parentTreeNode,
   * with the type from vecType as its alias. Selecting one of these folders later loads its
   * attributes through GetListAttributes. Consecutive duplicate names are skipped and the rest are
   * sorted, as in GetListAttributes.
   */
  public void GetRelatedList(WinPopupTreeNode parentTreeNode, String strRelationship, String strThisQueryType)
  {
    AgentXmlProxy xmldata = consoleServices.GetAgentProxy();
    Hashtable<String, Object> params = new Hashtable<String, Object>();
    params.put(Handler.DB_PARAM_OBJECTID, iQueryId);
    params.put(Handler.DB_PARAM_OBJECTCLASS, strRelationship);
    params.put(Handler.DB_PARAM_QUERYOBJECTTYPE, strThisQueryType);

    if (xmldata.PerformAction(Handler.DB_ACTNAME_QUERY_LISTRELATEDTYPE, params)) {
      Vector<?> vecPaths = xmldata.GetFieldAsVector(Handler.DB_PARAM_VALUES);
      Vector<?> vecType = xmldata.GetFieldAsVector(Handler.DB_PARAM_OBJECTTYPE);
      String strNameStore="";
      if (vecPaths != null) {
        WinPopupTreeNode aWinPopupTreeNode;
        String aValue;
        ArrayList<WinPopupTreeNode> vecRel=new ArrayList<WinPopupTreeNode>();
        for (int i=0; i<vecPaths.size(); i++) {
          aValue=(String)vecPaths.elementAt(i);
          if (!aValue.equals(strNameStore)) {
            strNameStore=aValue;
            String strValueTranslated;
            // "PatchManagement" is labelled with a fixed node key instead of its own translation;
            // GetCriterionAttributes applies the same rename when it rebuilds a path.
            if (aValue.equalsIgnoreCase("PatchManagement"))
              strValueTranslated=WidgetLocale.Lookup("_NODENAME_MISSINGPATCHES_");
            else
              strValueTranslated=WidgetLocale.Lookup(aValue);
            aWinPopupTreeNode=new WinPopupTreeNode(strValueTranslated, "no icon?", aValue, (String)vecType.elementAt(i), false, false);
            vecRel.add(aWinPopupTreeNode);
          }
        }
        WinPopupTreeNode[] aTN = new WinPopupTreeNode[vecRel.size()];
        for (int i=0; i<vecRel.size(); i++)
          aTN[i] = vecRel.get(i);
        Arrays.sort(aTN);
        vecRel.clear();
        for (int i=0; i<aTN.length; i++)
          vecRel.add(aTN[i]);
        for (int i=0; i<vecRel.size(); i++)
          treeModel.insertNodeInto((MutableTreeNode)vecRel.get(i), parentTreeNode, parentTreeNode.getChildCount());
      }
    } 
	else
      System.out.println("*** FAILED !! ************************");
    xmldata = null;
  }

  /**
   * The ids and the query type are stored before CreatePanel, because CreatePanel loads the root's
   * attributes with them. A criterion id other than 0 switches to edit mode, and iCId must not be
   * null since it is unboxed.
   */
  public QueriesTreePopup(ConsoleNodeServices myConsoleServices, Integer iId, String type, Integer iCId)
  {
    super(WidgetLocale.Lookup("_WINTITLE_SELECTCRITERION_POPUP_"), myConsoleServices);
    consoleServices = myConsoleServices;
    iQueryId = iId;
    strQueryType = type;
    iCritId = iCId;

    if (iCritId.intValue() != 0)
      fIsEditing = true;
    addComponentListener(this);

    // In edit mode, restoring the criterion selects its attribute path. In add mode the root row
    // is selected instead, which runs the listener once and leaves the value widgets in their
    // default state with search disabled.
    CreatePanel();
    if (fIsEditing)
      GetCriterionAttributes();
    setResizable(true);
    CenterWindow();
    if (!fIsEditing)
      tree.setSelectionRow(0);
  }

//Inner class: to dynamically set different icons for these tree nodes
class QueriesTreeRenderer extends DefaultTreeCellRenderer
{
  /**
   * Every node in this tree is a WinPopupTreeNode, so the cast holds. Attribute leaves get the
   * criterion icon, and every other node gets an open or closed folder by its expanded state, so
   * folders not yet loaded still look like folders rather than leaves.
   */
  public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean isleaf, int row, boolean hasFocus)
  {
    super.getTreeCellRendererComponent(tree, value, selected, expanded, isleaf, row, hasFocus);

    WinPopupTreeNode aTreeNode = (WinPopupTreeNode) value;

    if (aTreeNode.fSelectable)
      setIcon(IconTable.LoadImageIcon("query/criterion.gif"));
    else if (expanded)
      setIcon(IconTable.LoadImageIcon("query/openfolder.gif"));
    else
      setIcon(IconTable.LoadImageIcon("query/closedfolder.gif"));

    return this;
  }
}

private JPanel superPanel=new JPanel();
public JTree tree; // the tree of the available criteria which user can select
private WinPopupTreeNode RootNode;
private DefaultTreeModel treeModel;
private ConsoleNodeServices consoleServices;
private javax.swing.JLabel labelOperators;
private javax.swing.JComboBox comboOperators;
private javax.swing.JComboBox comboDateValue;
private javax.swing.JLabel labelValue;
private javax.swing.JTextField jTextFieldValues;
private javax.swing.JTextField jTextFieldInteger;
private javax.swing.JComboBox comboBool;
private JCheckBox checkBox;
private JCheckBox checkReversed;
private javax.swing.JButton buttonSearch;
private ButtonGroup dateChoice=new ButtonGroup();
private JRadioButton radioValue=new JRadioButton();
private JRadioButton radioNow=new JRadioButton();
private JTextField textIntValue;
/**
 * Operator keys cached per attribute type by UpdateComboBox. The key is the type alone, so the
 * first attribute of a type that is fetched decides the operators offered for later attributes of
 * that type.
 */
private Hashtable<String, Vector<String>> hashOperators=new Hashtable<String, Vector<String>>();
/**
 * Operator keys in the same order as comboOperators' items. Handlers map the combo's selected
 * index through this vector to get the untranslated key.
 */
private Vector<String> vecOperators=new Vector<String>();
/**
 * True while UpdateComboBox refills the operator combo, so the EVENT_MODIFY_OPERATOR branch
 * returns early.
 */
private boolean fUpdateCombo=true;
/**
 * Snapshots of the text and the raw key taken when the search popup opens; Cancel there restores
 * both.
 */
private String strValueStore;
private String strEnumValueStore;
/**
 * Raw value behind the text shown in jTextFieldValues when it came from search, an edited record
 * or a relative date; null means the text itself is the value.
 */
private String strEnumValue=null;
private ConsolePaneDataTable tableCriteria;
private DataColumn colType;
private DataColumn colAttrType;
private DataColumn colAttr;
private DataColumn colOperator;
private DataColumn colValue;
private DataColumn colKeywords;
private DataColumn colDateOperator;
private DataColumn colReversed;
private int iStartupHeight;
private int iStartupWidth;
private Integer iQueryId;
private String strQueryType;
private Integer iCritId;
private boolean fIsEditing=false;
/**
 * The search window currently open. The anonymous DataTableSearch disposes of it on a
 * double-click.
 */
protected PopupBase SearchPopUp;
/**
 * Set by key presses in either value field. When set, actionPerformed treats the shown text as the
 * value and replaces any earlier strEnumValue.
 */
private boolean fModifyValue=false;
private AgentEnum dateEnum=AgentEnumList.GetAgentEnum(Handler.DB_PARAM_ENUMDATEVALUES);
/**
 * An optional minus sign and one to nine digits, so every accepted value fits in an int:
 * 999,999,999 is below 2,147,483,647.
 */
private String strIntRegex="[-]?[0-9]{1,9}";
/**
 * Up to 240 characters. Search results are checked against this too, and since "." does not match
 * line terminators by default, a result containing a newline is rejected as well.
 */
private String strStringRegex=".{0,240}";
DocumentJTextFieldFilter documentStringFilter;
DocumentJTextFieldFilter documentIntegerFilter;

public static final String EVENT_MODIFY_OPERATOR = "event_modifyop";
private static final String EVENT_RADIO="event_radio";

/**
 * Opens a value picker for the selected attribute. The current text and key are snapshotted first
 * so Cancel can put them back. If the field already holds text, it is used as the search keywords
 * and the list is loaded at once. OK stays disabled until a row is chosen.
 */
protected void buttonSearchClicked(java.awt.event.ActionEvent ae)
{
	strValueStore=jTextFieldValues.getText();
  strEnumValueStore=strEnumValue;
  // The tree listener enables this button only while an attribute leaf is selected, so the node
  // here is normally selectable; it is final so the anonymous classes can read it.
  final WinPopupTreeNode myTreeNodeSelect = (WinPopupTreeNode)tree.getLastSelectedPathComponent();
  final DataTableSearch aDataTableSearch = new DataTableSearch(myTreeNodeSelect, consoleServices, myTreeNodeSelect.strAlias, "PersistencySearchQuery")
  {
    public void RowDoubleClicked(int iRow)
    {
      // A double-click accepts the row and closes the search window directly. Text that fails the
      // 240-character rule only raises a warning, and the window stays open.
      String strRow=(String)resultColumn.GetAt(iRow);
      if (!strRow.matches(strStringRegex))
      {
        String strMsgTitle=WidgetLocale.Lookup("_MESSAGEBOXTITLE_WARNING_");
        String strMsg=WidgetLocale.Lookup("_MESSAGEPREFIX_CRITERIATOOLONG_");
        OptionPane.ShowMessageDialog(GetConsole(), strMsgTitle, strMsg, OptionPane.WARNING_MESSAGE);
      }
      else
      {
        // For keyed types the raw key from pathColumn is kept for storage. For other types
        // strEnumValue is cleared, so the shown text itself becomes the value.
        if ((myTreeNodeSelect.strAlias.equals(Handler.ATTRTYPE_ENUM)) || (myTreeNodeSelect.strAlias.equals(Handler.ATTRTYPE_ERROR)) || (myTreeNodeSelect.fNeedTranslation))
          strEnumValue = (String)pathColumn.GetAt(iRow);
        else
          strEnumValue=null;
        jTextFieldValues.setText(strRow);
        SearchPopUp.dispose();
      }
    }

    // Single-row selection is set below, so only the first selected row matters. Choosing a row
    // fills the field and enables OK without closing the window.
    public void RowsSelected(Vector vecRows)
    {
      if (vecRows.size()>0)
      {
        int iVecRow=((Integer)vecRows.elementAt(0)).intValue();
        String strRow=(String)resultColumn.GetAt(iVecRow);
        if (!strRow.matches(strStringRegex))
        {
          String strMsgTitle=WidgetLocale.Lookup("_MESSAGEBOXTITLE_WARNING_");
          String strMsg=WidgetLocale.Lookup("_MESSAGEPREFIX_CRITERIATOOLONG_");
          OptionPane.ShowMessageDialog(GetConsole(), strMsgTitle, strMsg, OptionPane.WARNING_MESSAGE);
        }
        else
        {
          if ((myTreeNodeSelect.strAlias.equals(Handler.ATTRTYPE_ENUM)) || (myTreeNodeSelect.strAlias.equals(Handler.ATTRTYPE_ERROR)) || (myTreeNodeSelect.fNeedTranslation))
            strEnumValue = (String)pathColumn.GetAt(iVecRow);
          else
            strEnumValue=null;
          jTextFieldValues.setText(strRow);
          SearchPopUp.SetIsOkButtonEnabled(true);
        }
      }
    }

    // Copies the main popup's operator keys and translated labels into the search table's own
    // combo and vecOperator, then selects the same operator. Enum, boolean and error attributes
    // have a fixed value list, so the keyword panel is hidden and the list is loaded immediately.
    public void FillInComboBox()
    {
      String strType=((WinPopupTreeNode)tree.getLastSelectedPathComponent()).strAlias;
      comboOperator.removeAllItems();
      vecOperator.clear();
      for (int i=0; i<vecOperators.size(); i++)
      {
        comboOperator.addItem(WidgetLocale.Lookup(vecOperators.elementAt(i)));
        vecOperator.add(vecOperators.elementAt(i));
      }
      int iIndex=comboOperators.getSelectedIndex();
      comboOperator.setSelectedItem(comboOperators.getSelectedItem());
      // strOperator takes the key at the main combo's selected index; Reload sends it as the query
      // operator.
      strOperator=vecOperators.elementAt(iIndex);

      if ((strType.equals(Handler.ATTRTYPE_ENUM)) || (strType.equals(Handler.ATTRTYPE_BOOL)) || (strType.equals(Handler.ATTRTYPE_ERROR)))
      {
        panelDescription.setVisible(false);
        Reload();
      }
    }

    // Loads candidate values into the search table. Attributes under a related type query with
    // their category's key instead of strQueryType. Each row holds the shown text, the raw value,
    // an empty string, the query id and the query type. Enum attributes fetch every value with an
    // empty criterion; other types send the keyword text, which for dates is checked and converted
    // to database format first.
    public void Reload()
    {
      AgentXmlProxy xmldata = consoleServices.GetAgentProxy();
      WinPopupTreeNode myTreeNodeSelect = (WinPopupTreeNode)tree.getLastSelectedPathComponent();
      WinPopupTreeNode myTreeNodeCategory = (WinPopupTreeNode)myTreeNodeSelect.getParent();
      String strAttrName = myTreeNodeSelect.strDescription;
      String strCategory = myTreeNodeCategory.strDescription;
      String strType = myTreeNodeSelect.strAlias;
      String strQueryTypeFinal = strQueryType;
      if (!strCategory.equals("_NODENAME_AVAILABLEATTRS_"))
    	  strQueryTypeFinal = strCategory;

      // Old rows are removed first, so each Reload shows only the latest results.
      RemoveAllRows();

      Hashtable<String, Object> params = new Hashtable<String, Object>();
      params.put(Handler.DB_PARAM_OBJECTID, iQueryId);
      params.put(Handler.DB_PARAM_QUERYOBJECTTYPE, strQueryTypeFinal);
      params.put(Handler.DB_PARAM_QUERYATTRNAME, strAttrName);
      params.put(Handler.DB_PARAM_QUERYOPERATOR, strOperator);
      if (strType.equals(Handler.ATTRTYPE_ENUM)) 
	  {
        params.put(Handler.DB_PARAM_QUERYCRITERIONVALUE, "");
        if (xmldata.PerformAction(Handler.DB_ACTNAME_QUERY_GETATTRVALUES, params)) 
		{
          Vector<?> vecPaths = xmldata.GetFieldAsVector(Handler.DB_PARAM_VALUES);
          if (vecPaths != null) 
		  {
            Vector<Object> vecInfo;
            Vector<Vector<?>> vec = new Vector<Vector<?>>();
            for (int i=0; i<vecPaths.size(); i++)
            {
              vecInfo = new Vector<Object>();
              String aValue=(String)vecPaths.elementAt(i);
              vecInfo.add(WidgetLocale.Lookup(aValue));
              vecInfo.add(aValue);
              vecInfo.add("");
              vecInfo.add(iQueryId);
              vecInfo.add(strQueryTypeFinal);
              vec.add(vecInfo);
              vecObject.add(vecPaths.elementAt(i));
            }
            AddListRow(vec);
          }
        }
      } 
	  else 
	  {
        String strKeywords=textName.getText().toString();
        // Ends up true unless the server reports the event-log object class, and is passed to
        // DateTools.FormatAs as its third argument.
        boolean fIsEventLog=true;
        if (strType.equals(Handler.ATTRTYPE_DATE)) 
		{
          // Null and not-null date operators send the keywords unchanged and skip the date checks.
          if (strOperator.equals(Handler.DB_QUERYOPERATOR_ISNOTNULL) || strOperator.equals(Handler.DB_QUERYOPERATOR_ISNULL)) 
		  {
          } 
		  else 
		  {
            // An equal search with no date is refused with a warning. Any other non-null operator
            // requires a valid date in the console's format, and the warning names that format,
            // using year-month-day when the preference is none.
            if (strOperator.equals(Handler.DB_QUERYOPERATOR_EQUAL) && (strKeywords.length() == 0)) 
			{
        	  String strMsgTitle=WidgetLocale.Lookup("_MESSAGEBOXTITLE_WARNING_");
        	  String strMsg=WidgetLocale.Lookup("_MESSAGEPREFIX_SEARCHEMPTYDATE_");
        	  OptionPane.ShowMessageDialog(GetConsole(), strMsgTitle, strMsg, OptionPane.WARNING_MESSAGE);
              return;
            } 
			else
			{
              String strNameTmp="";
              if (!DateTools.IsValidDate(strKeywords, GetConsole()))
			  {
                String strDateFormat = GetConsole().GetPreference("DateFormat");
                if (strDateFormat.equals("_DB_DATEFORMAT_NONE_"))
                  strDateFormat="_DB_DATEFORMAT_YMD_";
                String strMsgTitle=WidgetLocale.Lookup("_MESSAGEBOXTITLE_WARNING_");
                String strMsg=WidgetLocale.Lookup("_MESSAGEPREFIX_BADDATEFORMAT_")+"\n"+WidgetLocale.Lookup(strDateFormat);
                OptionPane.ShowMessageDialog(GetConsole(), strMsgTitle, strMsg, OptionPane.WARNING_MESSAGE);
                return;
              }
            }
            String strReverseDate="";
            // Event-log query types use the three-argument FormatForDB with true; all others use
            // the two-argument form.
            if (strQueryType.startsWith("_EVENTLOG_")) 
			{
              strReverseDate = DateTools.FormatForDB(strKeywords, GetConsole(), true);
            } 
			else 
			{
              strReverseDate = DateTools.FormatForDB(strKeywords, GetConsole());
            }
            strKeywords=strReverseDate;
          }
        }
        params.put(Handler.DB_PARAM_QUERYCRITERIONVALUE, strKeywords);

        if (xmldata.PerformAction(Handler.DB_ACTNAME_QUERY_GETATTRVALUES, params)) 
		{
          Vector<?> vecPaths = xmldata.GetFieldAsVector(Handler.DB_PARAM_VALUES);
          Vector<?> vecObjType = xmldata.GetFieldAsVector(Handler.DB_PARAM_OBJECTCLASS);
          if (vecObjType!=null)
          {
            String strValue=(String)vecObjType.elementAt(0);
            fIsEventLog=!strValue.equals(Handler.OBJECTCLASS_EVENTLOG);
          }
          if (vecPaths != null) 
		  {
            Vector<Object> vecInfo;
            Vector<Vector<?>> vec = new Vector<Vector<?>>();
            for (int i=0; i<vecPaths.size(); i++) 
			{
              vecInfo=new Vector<Object>();
              String strTmp=(String)vecPaths.elementAt(i);
              String strResult=strTmp;
              if (GetConsole().IsToBeTranslated(myTreeNodeCategory.strAlias, strAttrName))
                strResult=WidgetLocale.Lookup(strTmp);
              // Only date strings longer than four characters are checked. A trailing ".000" is
              // cut off, and both the shown and raw values lose it before the shown one is
              // formatted for display.
              if (strType.equals(Handler.ATTRTYPE_DATE) && (strTmp.length()>4)) 
			  {
                String strToCheck=strTmp.substring(strTmp.length()-4, strTmp.length());
                if (strToCheck.equals(".000")) 
				{
                  strTmp=strTmp.substring(0, strTmp.length()-4);
                  strResult = strTmp;
                }
                strResult=DateTools.FormatAs(strResult, GetConsole(), fIsEventLog);
              } 
			  else if (strType.equals(Handler.ATTRTYPE_ERROR))
                strResult=WidgetLocale.Lookup(strTmp);

              vecInfo.add(strResult);
              vecInfo.add(strTmp);
              vecInfo.add("");
              vecInfo.add(iQueryId);
              vecInfo.add(strQueryTypeFinal);
              vec.add(vecInfo);
              vecObject.add(vecPaths.elementAt(i));
            }
            AddListRow(vec);
          }
        }
      }
      // The rows are re-sorted by the user's saved column and order, then hidden and shown around
      // ApplyUserPrefsToCols so the table is redrawn once.
      int iIndex=GetSortingColumnNumber();
      if (GetSortingOrder().equals("Desc"))
        sorter.sortByColumn(iIndex, false);
      else
        sorter.sortByColumn(iIndex, true);
      SetVisible(false);
      ApplyUserPrefsToCols();
      SetVisible(true);
    }
  };
  // The hosting window. OK just closes it, because selecting a row already filled the field;
  // Cancel restores the snapshot taken above.
  SearchPopUp = new PopupBase("_SEARCH_SUBTITLE_", consoleServices)
  {
    public void OkClicked()
    {
      CloseWindow();
    }

    // Enter reaches the default handling only when the keyword field does not have focus, so
    // pressing Enter while typing keywords does not act as OK.
    public void keyPressed(KeyEvent ke)
    {
      if (ke.getKeyCode()==KeyEvent.VK_ENTER && !aDataTableSearch.TextNameHasFocusOnIt())
        super.keyPressed(ke);
    }

    public void CancelClicked()
    {
      jTextFieldValues.setText(strValueStore);
      strEnumValue=strEnumValueStore;
      CloseWindow();
    }
  };

  // Single-row selection is what lets RowsSelected read only the first index.
  aDataTableSearch.SetSelectabilityToSingleRow();
  SearchPopUp.GetPanel().add(aDataTableSearch.GetWidget());
  // Existing text becomes the keywords, and the list is loaded straight away. Otherwise only the
  // operators are copied, although keyed and boolean types still reload inside FillInComboBox.
  if (!jTextFieldValues.getText().equals(""))
  {
    aDataTableSearch.textName.setText(jTextFieldValues.getText());
    aDataTableSearch.FillInComboBox();
    aDataTableSearch.Reload();
  }
  else
  	aDataTableSearch.FillInComboBox();
  	
  // OK is enabled again by RowsSelected once a valid row is picked.
  SearchPopUp.SetIsOkButtonEnabled(false);
  SearchPopUp.setVisible(true);
}

/**
 * Refills the operator combo for one attribute and shows the value widgets for its type. Boolean
 * attributes get only the equal operator and return before the widget toggles, since the tree
 * listener already set up the check box. Cached types reuse their vector; others are fetched from
 * the server using the parent category's key below the top level. Equal is preselected by its
 * translated name, and if that name is missing the combo keeps its current selection.
 */
private void UpdateComboBox(String strTerm, String strCategory, String strType)
{
  fUpdateCombo=true;
  comboOperators.removeAllItems();
  // A fresh vector is assigned before filling, so the vectors already cached in hashOperators are
  // never cleared or appended to.
  vecOperators=new Vector<String>();
  if (strType.equals(Handler.ATTRTYPE_BOOL))
  {
    comboOperators.addItem(WidgetLocale.Lookup(Handler.DB_QUERYOPERATOR_EQUAL));
    vecOperators.add(Handler.DB_QUERYOPERATOR_EQUAL);
    fUpdateCombo=false;
    return;
  }
  if (hashOperators.containsKey(strType))
  {
    vecOperators = hashOperators.get(strType);
    for(int i=0; i<vecOperators.size(); i++)
    {
      String strValue=vecOperators.elementAt(i);
      comboOperators.addItem(WidgetLocale.Lookup(strValue));
    }
    comboOperators.setSelectedItem(WidgetLocale.Lookup(Handler.DB_QUERYOPERATOR_EQUAL));
  }
  else
  {
    AgentXmlProxy xmldata = consoleServices.GetAgentProxy();
    String strQueryTypeFinal = strQueryType;
    if (!strCategory.equals("_NODENAME_AVAILABLEATTRS_"))
  	  strQueryTypeFinal=strCategory;

    Hashtable<String, Object> params = new Hashtable<String, Object>();
    params.put(Handler.DB_PARAM_OBJECTID, iQueryId);
    params.put(Handler.DB_PARAM_QUERYOBJECTTYPE, strQueryTypeFinal);
    params.put(Handler.DB_PARAM_QUERYATTRNAME, strTerm);

    if (xmldata.PerformAction(Handler.DB_ACTNAME_QUERY_GETATTROPERATORS, params)) 
	{
      Vector<?> vecPaths = xmldata.GetFieldAsVector(Handler.DB_PARAM_VALUES);
      if (vecPaths != null) 
	  {
        for (int i=0; i<vecPaths.size(); i++)
        {
          String aValue=(String)vecPaths.elementAt(i);
          comboOperators.addItem(WidgetLocale.Lookup(aValue));
          vecOperators.add(aValue);
          // The vector is cached only when the server returns a list. A failed request caches
          // nothing, so the next attribute of that type asks again.
          hashOperators.put(strType, vecOperators);
        }
        comboOperators.setSelectedItem(WidgetLocale.Lookup(Handler.DB_QUERYOPERATOR_EQUAL));
      }
    }
    xmldata = null;
  }

  // Date attributes show the radios, count field and unit combo in place of the plain value label.
  if (strType.equals(Handler.ATTRTYPE_DATE)) 
  {
    comboDateValue.setVisible(true);
    textIntValue.setVisible(true);
    radioValue.setVisible(true);
    radioNow.setVisible(true);
    labelValue.setVisible(false);
  } 
  else
  {
    // Integer attributes get the integer-filter document and every other type the string filter.
    // Setting a document makes the field show that document's text.
    if (strType.equals(Handler.ATTRTYPE_INTEGER))
      jTextFieldValues.setDocument(documentIntegerFilter);
    else
      jTextFieldValues.setDocument(documentStringFilter);
    comboDateValue.setVisible(false);
    textIntValue.setVisible(false);
    radioValue.setVisible(false);
    radioNow.setVisible(false);
    labelValue.setVisible(true);
  }

  fUpdateCombo=false;
}

/**
 * Handles the add command, operator changes and date-mode radio clicks; any other command goes to
 * AddRemovePopup.
 */
public void actionPerformed(java.awt.event.ActionEvent ae)
{
  // Builds one table row from the current widgets and appends it, then clears the value state. It
  // returns early with no row when no attribute leaf is selected or a date value fails its checks.
  if (ae.getActionCommand().equals("event_add")) 
  {
    WinPopupTreeNode myTreeNodeSelect = (WinPopupTreeNode)tree.getLastSelectedPathComponent();
    if (myTreeNodeSelect == null || !myTreeNodeSelect.fSelectable)
      return;

    int iIndex = 0;

    // The selected index picks the operator key from vecOperators, which UpdateComboBox keeps in
    // step with the combo.
    iIndex=comboOperators.getSelectedIndex();
    String strOperatorDesc = (String)comboOperators.getSelectedItem();
    String strOperatorString = vecOperators.elementAt(iIndex);
    String strTermDate="";
    String strNameTmp="";
    String strDesc = "";

    String strType = myTreeNodeSelect.strAlias;

    if (strType.equals(Handler.ATTRTYPE_BOOL))
      strDesc=(checkBox.isSelected())?WidgetLocale.Lookup("_MISC_YES_"):WidgetLocale.Lookup("_MISC_NO_");
    else
    {
      if (strType.equals(Handler.ATTRTYPE_DATE)) 
	  {
        // In "now" mode the description is the count, and strTermDate is dateEnum's value for the
        // chosen unit. A non-empty strTermDate later marks the row as a relative date.
        if (radioNow.isSelected()) 
		{
          strDesc = textIntValue.getText();
          strTermDate=dateEnum.GetSelectedValue(comboDateValue.getSelectedIndex());
        } 
		else 
		{
          strDesc=jTextFieldValues.getText();
          // An absolute date with the equal operator must not be empty. Except for the null and
          // not-null operators, the text must also be a valid date in the console's format; the
          // warning names that format, using year-month-day when the preference is none.
          if (strOperatorString.equals(Handler.DB_QUERYOPERATOR_EQUAL) && (strDesc.length()==0)) 
		  {
          	String strMsgTitle=WidgetLocale.Lookup("_MESSAGEBOXTITLE_WARNING_");
          	String strMsg=WidgetLocale.Lookup("_MESSAGEPREFIX_SEARCHEMPTYDATE_");
            OptionPane.ShowMessageDialog(GetConsole(), strMsgTitle, strMsg, OptionPane.WARNING_MESSAGE);
        	jTextFieldValues.requestFocus();
            return;
          }
          if (strOperatorString.equals(Handler.DB_QUERYOPERATOR_ISNOTNULL) || strOperatorString.equals(Handler.DB_QUERYOPERATOR_ISNULL)) 
		  {
          } 
		  else 
		  {
            strTermDate="";
            if (!DateTools.IsValidDate(strDesc, GetConsole())) 
			{
              String strDateFormat = GetConsole().GetPreference("DateFormat");
              if (strDateFormat.equals("_DB_DATEFORMAT_NONE_"))
                strDateFormat = "_DB_DATEFORMAT_YMD_";
              String strMsgTitle=WidgetLocale.Lookup("_MESSAGEBOXTITLE_WARNING_");
              String strMsg=WidgetLocale.Lookup("_MESSAGEPREFIX_BADDATEFORMAT_")+"\n"+WidgetLocale.Lookup(strDateFormat);
              OptionPane.ShowMessageDialog(GetConsole(), strMsgTitle, strMsg, OptionPane.WARNING_MESSAGE);
      		  jTextFieldValues.requestFocus();
              return;
            }
          }
        }
      } 
	  else
        strDesc = jTextFieldValues.getText();
    }

    String myTreeNodeCategoryDesc;
    WinPopupTreeNode myTreeNodeCategory = (WinPopupTreeNode)myTreeNodeSelect.getParent();
    String strCategory = myTreeNodeCategory.strDescription;
    // Top-level attributes show the translated query type and store strQueryType. Attributes under
    // a related type show the parent's label and store its strDescription.
    if (strCategory.equals("_NODENAME_AVAILABLEATTRS_")) 
	{
      myTreeNodeCategoryDesc = WidgetLocale.Lookup(strQueryType);
      strCategory = strQueryType;
    } 
	else
      myTreeNodeCategoryDesc = myTreeNodeCategory.toString();

	//add a row into table
    Vector<Object> v = new Vector<Object>(); 
    v.add(myTreeNodeCategoryDesc);
    v.add(myTreeNodeSelect.toString());
    v.add(strOperatorDesc);
    // An empty double or integer value becomes "0", and so does a raw key if one is set.
    if (strDesc.length()==0 && (strType.equals(Handler.ATTRTYPE_DOUBLE) || strType.equals(Handler.ATTRTYPE_INTEGER))) 
	{
      strDesc="0";
      if (strEnumValue != null)
        strEnumValue="0";
    }
    // For a relative date the count becomes the raw value. The unit name's last character is
    // replaced with "S_" unless the count is exactly "1" or "-1": for example, count "3" with a
    // name "_UNIT_" looks up "_UNITS_" and shows "3 " plus that translation. fModifyValue is
    // cleared so the count is not replaced by the description below.
    if (strTermDate.length()!=0) 
	{
      strEnumValue=textIntValue.getText();
      strNameTmp=dateEnum.GetNameFromValue(strTermDate);
      if (!strDesc.equals("1") && !strDesc.equals("-1")) {
        String strTmpRemoveLastChar=strNameTmp.substring(0,strNameTmp.length()-1);
        strNameTmp=strTmpRemoveLastChar+"S_";
      }
      strDesc += " " + WidgetLocale.Lookup(strNameTmp);
      fModifyValue=false;
    }
    v.add(strDesc);
    String strReversedCriterion = checkReversed.isSelected()?WidgetLocale.Lookup("_MISC_YES_"):WidgetLocale.Lookup("_MISC_NO_");
    v.add(strReversedCriterion);
    // Booleans store "1" when the description equals the translated Yes, and "0" otherwise.
    if (strType.equals(Handler.ATTRTYPE_BOOL))
	{
      strOperatorString=strDesc.equals(WidgetLocale.Lookup("_MISC_YES_"))?"1":"0";
      v.add(strOperatorString);
    } 
	else
	{
      // Text the user typed replaces any key picked earlier through search. Otherwise the stored
      // value is the raw key when one exists and the shown description when not.
      if (fModifyValue) 
	  {
        strEnumValue=strDesc;
      } 
      strOperatorString=(strEnumValue==null)?strDesc:strEnumValue;
      v.add(strOperatorString);
    }

    // These last entries fill the hidden columns that OkClicked reads.
    v.add(strCategory);
    v.add(myTreeNodeSelect.strDescription);
    v.add(vecOperators.elementAt(iIndex));
    v.add(strType);
    v.add(strTermDate);
    tableCriteria.AddRow(v);
    tableCriteria.Reload();

	//clean
    fModifyValue=false;
    strEnumValue=null;
    strOperatorString="";
    jTextFieldValues.setText("");
    textIntValue.setText("");
  } 
  else if (ae.getActionCommand().equals(EVENT_MODIFY_OPERATOR)) 
  {
    // Ignores events fired while UpdateComboBox refills the combo, and events on an empty operator
    // list.
    if (fUpdateCombo)
      return;
    if (vecOperators.size()==0)
      return;

    int iIndex=comboOperators.getSelectedIndex();
    String strOp;
    // An index of -1 means nothing is selected, which is treated as the equal operator.
    if (iIndex!=-1)
      strOp = vecOperators.elementAt(iIndex);
    else
      strOp = Handler.DB_QUERYOPERATOR_EQUAL;

    // Null and not-null operators take no value, so the text, key and count are cleared and all
    // value inputs are disabled. Any other operator enables them again.
    if (strOp.equals(Handler.DB_QUERYOPERATOR_ISNULL) || strOp.equals(Handler.DB_QUERYOPERATOR_ISNOTNULL)) 
	{
      jTextFieldValues.setText("");
      strEnumValue = null;
      jTextFieldValues.setEnabled(false);
      buttonSearch.setEnabled(false);
      comboDateValue.setEnabled(false);
      textIntValue.setEnabled(false);
      textIntValue.setText("");
    } 
	else
	{
      jTextFieldValues.setEnabled(true);
      buttonSearch.setEnabled(true);
      comboDateValue.setEnabled(true);
      textIntValue.setEnabled(true);
    }
  } 
  else if (ae.getActionCommand().equals(EVENT_RADIO))
  {
    // The combo selection is changed first because it fires EVENT_MODIFY_OPERATOR, which enables
    // every value input; the lines after it then set the state for the chosen mode. "Now" mode
    // uses greater-than-or-equal with the count and unit, the value mode uses equal with the text
    // field, and both put "-1" into an empty count.
    if (radioNow.isSelected())
	{
      comboOperators.setSelectedItem(WidgetLocale.Lookup(Handler.DB_QUERYOPERATOR_GREATHERTHANOREQUAL));
      buttonSearch.setEnabled(false);
      jTextFieldValues.setEnabled(false);
      comboDateValue.setEnabled(true);
      if (textIntValue.getText().length()==0)
        textIntValue.setText("-1");
      textIntValue.setEnabled(true);
    } 
	else
	{
      comboOperators.setSelectedItem(WidgetLocale.Lookup(Handler.DB_QUERYOPERATOR_EQUAL));
      buttonSearch.setEnabled(true);
      jTextFieldValues.setEnabled(true);
      comboDateValue.setEnabled(false);
      if (textIntValue.getText().length()==0)
        textIntValue.setText("-1");
      textIntValue.setEnabled(false);
    }
  } 
  else
    super.actionPerformed(ae);
}

/**
 * Add mode sends one ADDCRITERION call per table row. Edit mode validates the current widgets and
 * sends SETCRITERIA for iCritId. A validation warning returns and leaves the window open, as does
 * the select-criteria prompt unless it is answered with 1; every other path ends at CloseWindow.
 */
protected void OkClicked()
{
  // One proxy serves every request sent below.
  AgentXmlProxy xmldata = consoleServices.GetAgentProxy();
  Object strOperatorString;
  if (!fIsEditing) 
  {
	  //save the results into DB
    int iNumCritSelectedSize=tableCriteria.GetRowCount();

    // An empty table raises a confirmation prompt instead of sending anything.
    if (iNumCritSelectedSize==0) {
      if (OptionPane.ShowConfirmDialog(consoleServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_INFORMATION_"), WidgetLocale.Lookup("_POPUP_SELECTCRITERIA_MESSAGE_"), OptionPane.INFORMATION_MESSAGE)
          == OptionPane.YES_OPTION)
        CloseWindow();
      return;
    }
    // Each row is sent from its hidden columns. The reversed flag becomes 1 when the shown text
    // equals the translated Yes, and 0 otherwise.
    for(int i = 0; i < iNumCritSelectedSize; i++)
    {
      String strType = (String)colType.GetAt(i);
      String strAttr = (String)colAttr.GetAt(i);
      String strOperator = (String)colOperator.GetAt(i);
      String strValue = (String)colKeywords.GetAt(i);
      String strQueryAttrType= (String)colAttrType.GetAt(i);
      String strQueryOperatorDate=(String)colDateOperator.GetAt(i);
      String strReversed= (String)colReversed.GetAt(i);
      Hashtable<String, Object> params = new Hashtable<String, Object>();
      params.put(Handler.DB_PARAM_OBJECTID, iQueryId);
      params.put(Handler.DB_PARAM_QUERYOBJECTTYPE, strType);
      params.put(Handler.DB_PARAM_QUERYATTRNAME, strAttr);
      params.put(Handler.DB_PARAM_QUERYOPERATORNAME, strOperator);
      params.put(Handler.DB_PARAM_REVERSED, strReversed.equals(WidgetLocale.Lookup("_MISC_YES_"))?new Integer(1):new Integer(0));
      // Absolute dates are converted to database format, using event-log formatting for event-log
      // query types. Relative dates keep the count as the value and also send the date operator;
      // null and not-null operators send the value untouched.
      if (strQueryAttrType.equals(Handler.ATTRTYPE_DATE) && !strOperator.equals(Handler.DB_QUERYOPERATOR_ISNOTNULL) && !strOperator.equals(Handler.DB_QUERYOPERATOR_ISNULL)) {
        if (strQueryOperatorDate.length()==0) {
          String strReverseDate="";
          if (strQueryType.startsWith("_EVENTLOG_"))
          {
            strReverseDate = DateTools.FormatForDB(strValue, GetConsole(), true);
          }
          else
          {
            strReverseDate = DateTools.FormatForDB(strValue, GetConsole());
          }
          strValue=strReverseDate;
        }
        else
          params.put(Handler.DB_PARAM_OPERATORDATE, strQueryOperatorDate);
      }
      params.put(Handler.DB_PARAM_QUERYCRITERIONVALUE, strValue);
      // A non-zero result is printed, and the loop goes on to the next row.
      if (xmldata.PerformAction(Handler.DB_ACTNAME_QUERY_ADDCRITERION, params)) {
        int iResult = xmldata.GetLatestResult();
        if (iResult != 0)
          System.out.println("*** Error "+iResult+"  "+params);
      }
    }
  } else {

    // Edit mode reads the widgets directly. The criterion id and reversed flag are added at the
    // end.
    WinPopupTreeNode myTreeNodeSelect = (WinPopupTreeNode)tree.getLastSelectedPathComponent();
    if (myTreeNodeSelect != null && myTreeNodeSelect.fSelectable) {

      WinPopupTreeNode myTreeNodeCategory = (WinPopupTreeNode)myTreeNodeSelect.getParent();
      String strCategoryDesc;
      String strCategory;

      // For top-level attributes both names are strQueryType. Below the top level, the parent's
      // strAlias is used to find the object type for enum lookup, and its strDescription is sent
      // as the query object type.
      strCategory = strQueryType;

      if (myTreeNodeCategory.strDescription.equals("_NODENAME_AVAILABLEATTRS_")) {
        strCategoryDesc = strQueryType;
      } else {
        strCategoryDesc = myTreeNodeCategory.strAlias;
        strCategory = myTreeNodeCategory.strDescription;
      }

      Hashtable<String, Object> params = new Hashtable<String, Object>();
      AgentEnum attrEnum;
      int iIndex = 0;

      params.put(Handler.DB_PARAM_OBJECTID, iQueryId);

      iIndex = comboOperators.getSelectedIndex();

      // strOperatorString holds the operator key here and is then reused to hold the value being
      // sent.
      strOperatorString = (String)vecOperators.elementAt(iIndex);

      params.put(Handler.DB_PARAM_QUERYOBJECTTYPE, strCategory);
      params.put(Handler.DB_PARAM_QUERYATTRNAME, myTreeNodeSelect.strDescription);
      params.put(Handler.DB_PARAM_QUERYOPERATORNAME, strOperatorString);

      String strType = myTreeNodeSelect.strAlias;

      // Enum text is matched, ignoring case, against the attribute's enum group's translated names
      // and replaced with the matching short name. If nothing matches, the text is sent as shown.
      if (strType.equals(Handler.ATTRTYPE_ENUM)) {

        strOperatorString = jTextFieldValues.getText();

        attrEnum = AgentEnumList.GetAgentEnum((consoleServices.GetObjectTypeList())
                                  .GetType(strCategoryDesc)
                                  .GetAttribute(myTreeNodeSelect.strDescription)
                                  .strEnumGroup);
        // get the short-form value of this long-format
        Vector<?> v = attrEnum.GetTranslatedNames();
        for(int i = 0; i < v.size(); i++) {
          if (((String)v.elementAt(i)).equalsIgnoreCase((String)strOperatorString)) {
            strOperatorString = attrEnum.GetSelectedName(i);
            break;
          }
        }
        params.put(Handler.DB_PARAM_QUERYCRITERIONVALUE, strOperatorString);
      } else if(strType.equals(Handler.ATTRTYPE_BOOL)) {
        strOperatorString = checkBox.isSelected()?"1":"0";
        params.put(Handler.DB_PARAM_QUERYCRITERIONVALUE, strOperatorString);
      } else if (strType.equals(Handler.ATTRTYPE_DATE) && !strOperatorString.equals(Handler.DB_QUERYOPERATOR_ISNOTNULL) && !strOperatorString.equals(Handler.DB_QUERYOPERATOR_ISNULL)) {
          if (radioValue.isSelected()) {
            String strDateValue=jTextFieldValues.getText();
            if (strOperatorString.equals(Handler.DB_QUERYOPERATOR_EQUAL) && (strDateValue.length()==0))
            {
          	  String strMsgTitle=WidgetLocale.Lookup("_MESSAGEBOXTITLE_WARNING_");
              String strMsg=WidgetLocale.Lookup("_MESSAGEPREFIX_SEARCHEMPTYDATE_");
              OptionPane.ShowMessageDialog(GetConsole(), strMsgTitle, strMsg, OptionPane.WARNING_MESSAGE);
        	  jTextFieldValues.requestFocus();
              return;
            }
            if (!DateTools.IsValidDate(strDateValue, GetConsole()))
            {
              String strDateFormat = GetConsole().GetPreference("DateFormat");
              if (strDateFormat.equals("_DB_DATEFORMAT_NONE_"))
                strDateFormat = "_DB_DATEFORMAT_YMD_";
              String strMsgTitle=WidgetLocale.Lookup("_MESSAGEBOXTITLE_WARNING_");
              String strMsg=WidgetLocale.Lookup("_MESSAGEPREFIX_BADDATEFORMAT_")+"\n"+WidgetLocale.Lookup(strDateFormat);
              OptionPane.ShowMessageDialog(GetConsole(), strMsgTitle, strMsg, OptionPane.WARNING_MESSAGE);
              return;
            }
            String strReverseDate="";
            if (strQueryType.startsWith("_EVENTLOG_"))
              strReverseDate = DateTools.FormatForDB(strDateValue, GetConsole(), true);
            else
              strReverseDate = DateTools.FormatForDB(strDateValue, GetConsole());
            strOperatorString = strReverseDate;
            params.put(Handler.DB_PARAM_QUERYCRITERIONVALUE, strOperatorString);
          } else {
            strOperatorString=textIntValue.getText();
            String strDate=dateEnum.GetSelectedValue(comboDateValue.getSelectedIndex());
            params.put(Handler.DB_PARAM_OPERATORDATE, strDate);
            params.put(Handler.DB_PARAM_QUERYCRITERIONVALUE, strOperatorString);
          }
      }
      else if(strEnumValue != null)
        params.put(Handler.DB_PARAM_QUERYCRITERIONVALUE, strEnumValue);
      else {
        strOperatorString = jTextFieldValues.getText();
        // An empty double or integer value is sent as "0".
        if ((((String)strOperatorString).length() == 0) && (strType.equals(Handler.ATTRTYPE_DOUBLE) || strType.equals(Handler.ATTRTYPE_INTEGER))) {
          strOperatorString = "0";
        }
        params.put(Handler.DB_PARAM_QUERYCRITERIONVALUE, (String)strOperatorString);

      }

      params.put(Handler.DB_PARAM_CRITERIONID, iCritId);
      params.put(Handler.DB_PARAM_REVERSED, checkReversed.isSelected()?new Integer(1):new Integer(0));

      // Only a zero result refreshes the console's selected pane; other results are printed.
      if (xmldata.PerformAction(Handler.DB_ACTNAME_QUERY_SETCRITERIA, params)) {
        int iResult = xmldata.GetLatestResult();
        if (iResult == 0) 
		{
          consoleServices.RefreshCurrentlySelectedPane();
        } 
		else
          System.out.println("*** Error "+iResult+"  "+params);
      }
    }
    else 
	{
      if (OptionPane.ShowConfirmDialog(consoleServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_INFORMATION_"), WidgetLocale.Lookup("_POPUP_SELECTCRITERIA_MESSAGE_"), OptionPane.INFORMATION_MESSAGE)
          == OptionPane.YES_OPTION)
        CloseWindow();
      return;
    }
  }
  // Reached after both branches once their criteria were sent, so the window closes whether or
  // not the server took them.
  CloseWindow();

  xmldata = null;
}
}

/*
 * Builds a Swing pane that edits an agent's HTTP port and console port and how it chooses its
 * relay parent: either a fixed parent name and port, or an ordered sequence of selection methods,
 * each with its own parameters. The values come straight from one agent through the proxy in
 * direct-access mode, or from the rollout's module parameters keyed by rollout id. Reload reads
 * everything into the string fields and into the hashOldValues snapshot, then fills the widgets
 * and rebuilds the methods table from strSequence. Methods move between the sorted available list
 * and the ordered table through AddARow, UpdateMethodsList and the remove handler, with vecMethods
 * holding those not in the table. Save asks NeedToSave to compare the widgets against the
 * snapshot, calls the pair of write methods that fits the mode, then reloads so the snapshot
 * matches what was stored; the nested MethodParameterPopup edits one row's parameters as a
 * ';'-joined string.
 */
package com.velrania.console.datatable;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.popup.ACAutodiscoverySettingsPopup;
import com.velrania.console.popup.AutoDisplayPopup;
import com.velrania.console.popup.SelectBasePopup;
import com.velrania.console.popup.SelectObjectPopup;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.AgentEnum;
import com.velrania.console.utils.AgentEnumList;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.BalloonTip;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.DisplayTools;
import com.velrania.console.utils.DynamicActions;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.MultiLineToolTip;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.StyledTextPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.ItemSelectable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.regex.Pattern;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.JToolTip;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.MouseInputAdapter;

/** Agent Communication panel with single type list. */
public class ConsolePaneAgentCommunication implements ConsolePane, ItemListener, ActionListener
{

  /**
   * Set once in CreateAndPlaceComponents from a capability check; it decides whether the save
   * action is enabled and whether PaneDeselected offers to save.
   */
  private boolean fWriteAccess =  false;

  /**
   * Wraps mainPanel; this scroll pane, not mainPanel, is what GetWidget hands to the console.
   */
  private JScrollPane scrollPane;

  /** Console that contains this panel */
  private ConsoleNodeServices console;
  /** In the case of direct access this is the agent proxy of the client; in the other case kept for convenience */
  private AgentXmlProxy clientAgent=null;
  /** True if direct access to device, false if through rollout definition */
  private boolean fDirectAccess=false;
  /** Id of current rollout object; undefined if we have direct access */
  private Integer iRolloutId=new Integer(0);

  /**
   * Built from the console's RowFontType and RowFontHeight preferences; bold variants are derived
   * where borders and titles need them.
   */
  private Font DefaultFont;

  private JPanel mainPanel;
  /**
   * Holds the two port fields; AddCommunicationPanel creates it and stores it here as well as
   * returning it.
   */
  JPanel communicationPanel;
  private JTextField textPort;
  private JTextField textConsolePort;

  private JPanel staticPanel;
  private JTextField textParentName;
  private JTextField textParentPort;

  /**
   * The two radio buttons share one ButtonGroup; which one is selected decides whether the static
   * fields or the methods table are saved.
   */
  private JRadioButton staticRelay;
  private JRadioButton autoSelectRelay;

  private JPanel selectionPanel;

  /**
   * panelAvailableMethods hosts methodsList, panelSelectedMethods hosts the toolbar and
   * tableMethods.
   */
  private JPanel panelSelectedMethods;
  private JPanel panelAvailableMethods;
  private JButton buttonAdd;
  private JButton buttonRemove;
  /**
   * Source of the method values and names; also used to turn a stored method value back into its
   * name with GetNameFromValue.
   */
  private AgentEnum methodsEnum;
  private JList methodsList;
  private DefaultListModel modelListMethods;
  /**
   * Methods not yet placed in tableMethods, kept sorted by display name by UpdateMethodsList and
   * mirrored into modelListMethods.
   */
  private Vector vecMethods=new Vector();

  /**
   * Five columns in this order: order number, display name, ';'-joined parameter values, then two
   * hidden ones holding the method value and the ';'-joined attribute names. SetValueAt calls rely
   * on indexes 0 and 2.
   */
  private ConsolePaneDataTable tableMethods;
  private JToolBar buttonBar;
  private DataColumn colOrder;
  private DataColumn colMethod;
  private DataColumn colParameterValues;
  private DataColumn colHiddenMethod;
  private DataColumn colHiddenParameter;

  /**
   * Snapshot of the values read by the last Reload, keyed by attribute name and always stored as
   * strings; NeedToSave compares the widget text and table values against it.
   */
  private Hashtable hashOldValues=new Hashtable();

  protected String typeOfAutoRefresh = "NoAutoRefresh";

  /** Contains the HTTP port of the currently selected agent. */
  private String strPort="";
  /** Contains the Console port of the currently selected agent. */
  private String strConsolePort="";

  /**
   * These strings hold the values read on the last Reload; the write methods compare widget text
   * against them to decide which values changed.
   */
  private String strParentName="";
  private String strParentPort="";
  /**
   * Comma-separated method values, for example "dhcp,list"; an empty string means the static relay
   * radio is selected after Reload.
   */
  private String strSequence="";
  private String strScriptPath="";
  private String strStaticParentName="";
  private String strStaticParentPort="";
  private String strListServerUrl="";
  private String strBackupRelays="";
  private String strBackupSelected="";
  private String strBackupUnselected="";
  private String strDhcpExtendedOption="";

  private Action actionUp;
  private Action actionDown;
  private Action actionEdit;

  private String strLabelLocaleId;

  /**
   * Lets DoInitialSetupIfNeeded reload only once, until InvalidateData clears it again.
   */
  private boolean fInitialSetupDone = false;

  /**
   * Direct-access constructor: fDirectAccess must be set before CreateAndPlaceComponents, because
   * the capability checked there depends on it.
   */
  public ConsolePaneAgentCommunication(ConsoleNodeServices console,
                                       AgentXmlProxy proxyClient)
  {

    this.console=console;
    this.clientAgent=proxyClient;
    this.fDirectAccess=true;

    DefaultFont = new Font(this.console.GetPreference("RowFontType"), Font.PLAIN, this.console.GetPreferenceInteger("RowFontHeight"));
    DefaultFont.deriveFont(Font.BOLD);

    // Only the widgets are built here; data is not read until the first PaneSelected triggers
    // Reload.
    CreateAndPlaceComponents();
  }

  /**
   * Rollout constructor: requests go through the console's own proxy and carry iRolloutId to pick
   * the rollout.
   */
  public ConsolePaneAgentCommunication(ConsoleNodeServices console,
                                       Integer iRolloutId)
  {
    this.console=console;
    this.iRolloutId=iRolloutId;
    // GetConsole returns the console field, so that field has to be assigned on the line above
    // before this call.
    this.clientAgent=GetConsole().GetAgentProxy();
    this.fDirectAccess=false;

    DefaultFont = new Font(this.console.GetPreference("RowFontType"), Font.PLAIN, this.console.GetPreferenceInteger("RowFontHeight"));
    DefaultFont.deriveFont(Font.BOLD);

    CreateAndPlaceComponents();
  }
  /**
   * Builds the whole widget tree; mainPanel gets the communication panel in row 0 and the
   * selection panel in row 1.
   */
  private void CreateAndPlaceComponents()
  {


    // Direct access needs agent configuration rights, a rollout needs rollout management rights.
    if(fDirectAccess) {
      fWriteAccess = CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_AGENTCONFIGMANAGE);
    } else {
      fWriteAccess = CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_ROLLOUTMANAGE);
    }
    GridBagConstraints constraints;

    //Main Panel
    mainPanel = new JPanel(new GridBagLayout());
    // These constraints are reused for both rows of mainPanel; row 1 changes gridy and fill
    // further down.
    constraints = new GridBagConstraints();
    constraints.gridx = 0;
    constraints.gridy = 0;

    constraints.fill = GridBagConstraints.HORIZONTAL;
    constraints.anchor = GridBagConstraints.CENTER;
    constraints.weightx = 1.0;
    constraints.weighty = 1.0;
    constraints.insets = new Insets(10, 10, 10, 10);

    // Selection Panel
    selectionPanel = new JPanel(new GridBagLayout());
    TitledBorder selectionBorder = BorderFactory.createTitledBorder(WidgetLocale.Lookup("_TABNAME_RELAYSELECTION_"));
    selectionBorder.setTitleFont(DefaultFont.deriveFont(Font.BOLD));
    selectionPanel.setBorder(BorderFactory.createCompoundBorder(
            selectionBorder,
            BorderFactory.createEmptyBorder(5, 15, 5, 15)));

    // Selection grid: column 0 holds the static radio, the static panel, the auto radio and the
    // available list in rows 0 to 3; the help panel spans columns 1 and 2 over rows 0 to 2; row 3
    // has the add/remove buttons in column 1 and the selected table in column 2.
    GridBagConstraints gbcSelectionConstraints = new GridBagConstraints();
    gbcSelectionConstraints.fill = GridBagConstraints.HORIZONTAL;
    gbcSelectionConstraints.anchor = GridBagConstraints.NORTHEAST;
    gbcSelectionConstraints.insets = new Insets(5, 5, 5, 5);
    gbcSelectionConstraints.gridx = 0;
    gbcSelectionConstraints.gridy = 0;
    gbcSelectionConstraints.weighty = 1.0;
    staticRelay = new JRadioButton(WidgetLocale.Lookup("_LABEL_STATICRELAY_"));
    // Both radios report to itemStateChanged, which turns the dependent widgets on and off.
    staticRelay.addItemListener(this);

    BalloonTip tt=new BalloonTip(staticRelay, "_LABEL_STATICRELAY_");
    autoSelectRelay = new JRadioButton(WidgetLocale.Lookup("_LABEL_AUTOSELECTRELAY_"));
    autoSelectRelay.addItemListener(this);
    tt=new BalloonTip(autoSelectRelay, "_LABEL_AUTOSELECTRELAY_");

    //Help
    JLabel labelHelp = new JLabel(WidgetLocale.Lookup("_RELAYSELECTION_CONFIGURATION_"));
    labelHelp.setIcon(IconTable.LoadImageIcon("menus/info.png"));
    labelHelp.setIconTextGap(4);
    labelHelp.setFont(DefaultFont);
    StyledTextPane styledTextPaneDescription = new StyledTextPane(console);

    styledTextPaneDescription.setText(WidgetLocale.HelpLookup("_RELAYSELECTION_HELP_"));
    styledTextPaneDescription.setBackground(new Color(230, 230, 235));

    JPanel panelHelp = new JPanel(new GridBagLayout());
    GridBagConstraints gbcHelpConstraints = new GridBagConstraints();
    gbcHelpConstraints.fill = GridBagConstraints.HORIZONTAL;
    gbcHelpConstraints.anchor = GridBagConstraints.NORTHEAST;
    gbcHelpConstraints.insets = new Insets(5, 5, 5, 5);
    gbcHelpConstraints.gridx = 0;
    gbcHelpConstraints.gridy = 0;
    gbcHelpConstraints.weightx = 1.0;
    panelHelp.add(labelHelp, gbcHelpConstraints);

    // Fixed preferred and minimum sizes of 250x100 keep the help text visible when the grid is
    // squeezed.
    final JScrollPane descriptionScrollPane = new JScrollPane(styledTextPaneDescription,
                                                              JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                                                              JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    descriptionScrollPane.setPreferredSize(new Dimension(250, 100));
    descriptionScrollPane.setMinimumSize(new Dimension(250, 100));
    gbcHelpConstraints.gridy++;
    gbcHelpConstraints.weighty = 1.0;
    gbcHelpConstraints.fill = GridBagConstraints.BOTH;
    panelHelp.add(descriptionScrollPane, gbcHelpConstraints);

    gbcSelectionConstraints.gridx = 1;
    gbcSelectionConstraints.gridy = 0;
    gbcSelectionConstraints.weightx = 1.0;
    gbcSelectionConstraints.weighty = 1.0;
    gbcSelectionConstraints.fill = GridBagConstraints.BOTH;
    // The help panel covers three rows and two columns to the right of the radio buttons.
    gbcSelectionConstraints.gridheight = 3;
    gbcSelectionConstraints.gridwidth = 2;
    selectionPanel.add(panelHelp, gbcSelectionConstraints);

    // Constraints are reset to a single cell in column 0 before the left column is filled top to
    // bottom.
    gbcSelectionConstraints.gridx = 0;
    gbcSelectionConstraints.gridy = 0;
    gbcSelectionConstraints.weighty = 1.0;
    gbcSelectionConstraints.weightx = 1.0;
    gbcSelectionConstraints.gridwidth = 1;
    gbcSelectionConstraints.gridheight = 1;
    gbcSelectionConstraints.fill = GridBagConstraints.HORIZONTAL;

    selectionPanel.add(staticRelay, gbcSelectionConstraints);

    gbcSelectionConstraints.gridy++;
    gbcSelectionConstraints.gridwidth = 1;
    selectionPanel.add(AddStaticPanel(), gbcSelectionConstraints);

    gbcSelectionConstraints.gridx = 0;
    gbcSelectionConstraints.gridy++;
    gbcSelectionConstraints.weightx = 1.0;
    gbcSelectionConstraints.gridwidth = 1;
    gbcSelectionConstraints.insets = new Insets(5, 5, 5, 5);
    selectionPanel.add(autoSelectRelay, gbcSelectionConstraints);

    //Now that we're done creating the buttons, add them to a group.
    ButtonGroup group = new ButtonGroup();
    // The group makes the radios exclusive, so selecting one deselects the other and each change
    // fires item events.
    group.add(staticRelay);
    group.add(autoSelectRelay);

    // List Panel
    gbcSelectionConstraints.gridy++;
    gbcSelectionConstraints.gridwidth = 1;

    panelAvailableMethods = new JPanel(new BorderLayout());
    TitledBorder availableBorder = BorderFactory.createTitledBorder(WidgetLocale.Lookup("_AVAILABLE_SELECTIONRELAY_METHODS_"));
    availableBorder.setTitleFont(DefaultFont);
    panelAvailableMethods.setBorder(BorderFactory.createCompoundBorder(availableBorder,
                                                                       BorderFactory.createEmptyBorder(5, 15, 5, 15)));

    // GetValues and GetNames return parallel vectors: index i in both describes the same method.
    methodsEnum = AgentEnumList.GetAgentEnum(Handler.DB_PARAM_ENUMRELAYSELECTIONMETHODS);
    Vector vecValues = methodsEnum.GetValues();
    Vector vecNames = methodsEnum.GetNames();
    String strValue = "";
    String strAttributes = "";


    // Each method value is mapped to the ';'-joined attribute names it takes; values with no
    // entry, such as autodiscovery, get an empty string and are added without a parameter popup.
    // The same mapping is repeated in tableMethods.Reload, so both must change together.
    SelectionMethod method[]=new SelectionMethod[vecValues.size()];
    modelListMethods = new DefaultListModel();
    for (int i = 0; i < vecValues.size(); i++) {
      // For this item, find out which attributes are present
      strValue = (String) vecValues.elementAt(i);
      strAttributes = "";
      if (strValue.equals("static")) {
        strAttributes = Handler.AGTMOD_ATTRNAME_RELAYSTATICPARENTNAME + ";" + Handler.AGTMOD_ATTRNAME_RELAYSTATICPARENTPORT;
      } else if (strValue.equals("dhcp")) {
        strAttributes = Handler.AGTMOD_ATTRNAME_RELAYDHCPEXTENDEDOPTION;
      } else if (strValue.equals("list")) {
        strAttributes = Handler.AGTMOD_ATTRNAME_RELAYLISTSERVERURL;
      } else if (strValue.equals("script")) {
        strAttributes = Handler.AGTMOD_ATTRNAME_RELAYSCRIPTPATH;
      } else if (strValue.equals("backup")) {
        strAttributes = Handler.AGTMOD_ATTRNAME_RELAYBACKUPRELAYS + ";" +
                        Handler.AGTMOD_ATTRNAME_RELAYBACKUPSELECTED + ";" +
                        Handler.AGTMOD_ATTRNAME_RELAYBACKUPUNSELECTED;
      }
      // The enum name becomes strMethod, which is also the key for the display name and tooltip
      // lookups.
      method[i]=new SelectionMethod((String) vecNames.elementAt(i),strValue,strAttributes);
    }
    // Sorts by display name through SelectionMethod.compareTo, so the list shows methods
    // alphabetically in the current language.
    Arrays.sort(method);
    for (int i = 0; i < method.length; i++) {
      vecMethods.add(method[i]);
      modelListMethods.addElement(method[i]);
    }

    // List subclass that gives each item its own multi-line tooltip.
    methodsList = new JList(modelListMethods) {
      public JToolTip createToolTip() {
        return new MultiLineToolTip();
      }
      public String getToolTipText(MouseEvent e) {
        // locationToIndex returns -1 only when the list is empty; otherwise it gives the nearest
        // item even below the last row.
        int idx = locationToIndex(e.getPoint());
        // No item under the mouse when the list is empty
        if (idx == -1) {
          return null;
        }
        SelectionMethod method = (SelectionMethod) getModel().getElementAt(idx);
        // The tooltip key is "_SELECTIONRELAY_METHOD" with the method name appended directly.
        return WidgetLocale.Lookup("_SELECTIONRELAY_METHOD" + method.strMethod);
      }
    };
    methodsList.addListSelectionListener(new ListSelectionListener() {
      // Add is available only while an item of the available list is selected.
      public void valueChanged(ListSelectionEvent e)
      {
        if (methodsList.getSelectedIndex()!=-1) {
          buttonAdd.setEnabled(true);
        } else {
          buttonAdd.setEnabled(false);
        }
      }
    });


    panelAvailableMethods.add(methodsList);
    methodsList.setPreferredSize(new Dimension(300, 200));
    methodsList.setMinimumSize(new Dimension(300, 200));

    gbcSelectionConstraints.weightx = 0.4;
    gbcSelectionConstraints.fill = GridBagConstraints.BOTH;
    selectionPanel.add(panelAvailableMethods, gbcSelectionConstraints);


    //Buttons
    JPanel panelButtons = new JPanel(new GridBagLayout());
    // Both buttons start disabled and send EVENT_ADD or EVENT_REMOVE to actionPerformed.
    buttonAdd = new JButton(IconTable.LoadImageIcon("buttons/btn_add.png"));
    buttonAdd.addActionListener(this);
    buttonAdd.setActionCommand(EVENT_ADD);

    buttonAdd.setFont(DefaultFont);
    buttonAdd.setPreferredSize(new Dimension(25, 25));
    buttonAdd.setEnabled(false);

    buttonRemove = new JButton(IconTable.LoadImageIcon("buttons/btn_remove.png"));
    buttonRemove.addActionListener(this);
    buttonRemove.setActionCommand(EVENT_REMOVE);
    buttonRemove.setFont(DefaultFont);
    buttonRemove.setPreferredSize(new Dimension(25, 25));
    buttonRemove.setEnabled(false);

    gbcHelpConstraints = new GridBagConstraints();
    gbcHelpConstraints.fill = GridBagConstraints.NONE;
    gbcHelpConstraints.anchor = GridBagConstraints.CENTER;
    gbcHelpConstraints.insets = new Insets(5, 5, 5, 5);
    gbcHelpConstraints.gridx = 0;
    gbcHelpConstraints.gridy = 0;
    panelButtons.add(buttonAdd, gbcHelpConstraints);
    gbcHelpConstraints.gridy++;
    panelButtons.add(buttonRemove,gbcHelpConstraints);

    gbcSelectionConstraints.gridx = 1;
    gbcSelectionConstraints.fill = GridBagConstraints.VERTICAL;
    gbcSelectionConstraints.weightx = 0.0;
    selectionPanel.add(panelButtons,gbcSelectionConstraints);

    // Selected List
    panelSelectedMethods = new JPanel(new BorderLayout());
    TitledBorder selectedBorder = BorderFactory.createTitledBorder(WidgetLocale.Lookup("_SELECTED_METHODS_"));
    panelSelectedMethods.setBorder(BorderFactory.createCompoundBorder(selectedBorder,
                                                                       BorderFactory.createEmptyBorder(5, 15, 5, 15)));

    // Table subclass that rebuilds its rows from the strings read by Reload and opens parameter
    // editors on properties.
    tableMethods=new ConsolePaneDataTable(null,
                                          GetConsole(), "Persistency.RelaySelectedMethods", false) {
      // Returns null, so this table offers no action layer of its own.
      public Vector GetActionLayer(int index)
      {
        return null;
      }
      // Opens an editor for the first selected row: the parameter popup when the row has attribute
      // names, the autodiscovery settings dialog when its method value is "autodiscovery",
      // otherwise nothing.
      public void PropertiesInvoked()
      {
        Vector vecSelectedRows = GetSelectedRows();
        if (vecSelectedRows.size() > 0) {
          int index = (Integer) vecSelectedRows.get(0);
          String strParameters=(String)colHiddenParameter.GetAt(index);
          String strMethod=(String)colHiddenMethod.GetAt(index);
          if(strParameters.length() != 0) {

            // The popup gets the row index so its OkClicked writes the new values back into column
            // 2 of this same row.
            new MethodParameterPopup(index,
                                     methodsEnum.GetNameFromValue((String)colHiddenMethod.GetAt(index)),
                                     strParameters,
                                     (String)(colParameterValues.GetAt(index)),
                                     ConsolePaneAgentCommunication.this.console).setVisible(true);

          } else {
            if(strMethod.equals("autodiscovery")) {
              ACAutodiscoverySettingsPopup dlg=null;
              if(fDirectAccess) {
                dlg = new ACAutodiscoverySettingsPopup(clientAgent, GetConsole(), false, false);
              } else {
                dlg = new ACAutodiscoverySettingsPopup(iRolloutId, GetConsole(), false);
              }
              dlg.setVisible(true);
            }
          }
        }
      }
      // Clears the rows and adds one per comma token of strSequence, pairing the method's
      // attribute names with the current values in the same order; for "static,dhcp" row 1 gets
      // "name;port" values and row 2 the DHCP option.
      public void Reload()
      {

        RemoveAllRows();
        Vector dbRows=new Vector();
        if(strSequence.length() != 0) {
          // Make a vector of the methods items, and of the parameters;
          // For each item in vecMethods, we display its parameters value
          StringTokenizer st = new StringTokenizer(strSequence, ",");
          // StringTokenizer skips empty tokens, so "dhcp,,list" gives two rows.
          int iCount = st.countTokens();
          String strMethod = "";
          String strAttrs = "";
          String strAttrValues = "";
          SelectionMethod method;
          for (int i = 0; i < iCount; i++) {
            strMethod = st.nextToken();
            strAttrValues = "";
            strAttrs = "";
            if (strMethod.equals("static")) {
              strAttrs = Handler.AGTMOD_ATTRNAME_RELAYSTATICPARENTNAME + ";" +
                         Handler.AGTMOD_ATTRNAME_RELAYSTATICPARENTPORT;
              // Values are joined in the same order as the attribute names, so position i of one
              // string belongs to position i of the other.
              strAttrValues = strStaticParentName + ";" + strStaticParentPort;
            } else if (strMethod.equals("dhcp")) {
              strAttrs = Handler.AGTMOD_ATTRNAME_RELAYDHCPEXTENDEDOPTION;
              strAttrValues = strDhcpExtendedOption;
            } else if (strMethod.equals("list")) {
              strAttrs = Handler.AGTMOD_ATTRNAME_RELAYLISTSERVERURL;
              strAttrValues = strListServerUrl;
            } else if (strMethod.equals("script")) {
              strAttrs = Handler.AGTMOD_ATTRNAME_RELAYSCRIPTPATH;
              strAttrValues = strScriptPath;
            } else if (strMethod.equals("backup")) {
              strAttrs = Handler.AGTMOD_ATTRNAME_RELAYBACKUPRELAYS + ";" +
                         Handler.AGTMOD_ATTRNAME_RELAYBACKUPSELECTED + ";" +
                         Handler.AGTMOD_ATTRNAME_RELAYBACKUPUNSELECTED;
              strAttrValues = strBackupRelays + ";" +
                              strBackupSelected + ";" +
                              strBackupUnselected;
            }
            method = new SelectionMethod(methodsEnum.GetNameFromValue(strMethod), strMethod, strAttrs);
            // AddARow also drops the matching method from vecMethods, so the available list loses
            // every method that is in the table.
            AddARow(method, strAttrValues);

          }


          // Rebuilds the available list after all rows have been added, so it shows only the
          // methods left out of the sequence.
          UpdateMethodsList();

        }

        // dbRows is empty here; every row was already added through AddARow above.
        AddListRow(dbRows);

        // The base Reload runs after the rows are in place.
        super.Reload();

      }


      // Keeps the toolbar and the remove button in step with the table selection.
      public void RowsSelected(Vector rows)
      {
        // Enable or disable window actions according to selection
        ManageTableActions();
      }
    }; // tableMethods ...

    // Column order must stay as is: SetValueAt uses indexes 0 and 2, and the hidden columns are
    // read through their DataColumn references.
    colOrder = tableMethods.AddColumn(WidgetLocale.Lookup("_COLNAME_ORDER_"));
    colMethod = tableMethods.AddColumn(WidgetLocale.Lookup("_COLNAME_METHOD_"));
    colParameterValues = tableMethods.AddColumn(WidgetLocale.Lookup("_COLNAME_PARAMETERS_"));
    colHiddenMethod=tableMethods.AddHiddenColumn("");
    colHiddenParameter=tableMethods.AddHiddenColumn("");

    tableMethods.GetWidget().setPreferredSize(new Dimension(300, 200));
    tableMethods.GetWidget().setMinimumSize(new Dimension(300, 200));
    BalloonTip tt3=new BalloonTip(tableMethods.GetMainPanel(), "_SELECTED_METHODS_");


    // Action bar
    buttonBar = new JToolBar(JToolBar.HORIZONTAL);
    buttonBar.setBorder(null);
    buttonBar.setFloatable(false);
    buttonBar.setMargin(new Insets(5, 5, 5, 5));
    buttonBar.setRollover(true);

    // Each toolbar action forwards to this pane's actionPerformed with its event string, which
    // also serves as the label lookup key.
    actionUp = new AbstractAction(WidgetLocale.Lookup(EVENT_UP), IconTable.LoadImageIcon("menus/up.gif")) {
      public void actionPerformed(ActionEvent e) {
        ConsolePaneAgentCommunication.this.actionPerformed(new ActionEvent(this, 0, EVENT_UP));
      }
    };

    actionDown = new AbstractAction(WidgetLocale.Lookup(EVENT_DOWN), IconTable.LoadImageIcon("menus/down.gif")) {
      public void actionPerformed(ActionEvent e) {
        ConsolePaneAgentCommunication.this.actionPerformed(new ActionEvent(this, 0, EVENT_DOWN));
      }
    };
    actionEdit = new AbstractAction(WidgetLocale.Lookup(EVENT_EDIT), IconTable.LoadImageIcon("menus/properties.gif")) {
      public void actionPerformed(ActionEvent e) {
        ConsolePaneAgentCommunication.this.actionPerformed(new ActionEvent(this, 0, EVENT_EDIT));
      }
    };

    actionUp.putValue(Action.SHORT_DESCRIPTION, WidgetLocale.Lookup("_ACTION_UP_"));
    actionDown.putValue(Action.SHORT_DESCRIPTION, WidgetLocale.Lookup("_ACTION_DOWN_"));
    actionEdit.putValue(Action.SHORT_DESCRIPTION, WidgetLocale.Lookup("_TOOLTIP_EDIT_METHODPARAMETERS_"));
    buttonBar.add(actionUp);
    buttonBar.add(actionDown);
    buttonBar.add(actionEdit);

    // These stay disabled until ManageTableActions finds a single selected row with the auto radio
    // selected.
    actionUp.setEnabled(false);
    actionDown.setEnabled(false);
    actionEdit.setEnabled(false);

    panelSelectedMethods.add(buttonBar,BorderLayout.NORTH);
    panelSelectedMethods.add(tableMethods.GetWidget(),BorderLayout.CENTER);

    gbcSelectionConstraints.gridx = 2;
    gbcSelectionConstraints.weightx = 0.6;
    gbcSelectionConstraints.fill = GridBagConstraints.BOTH;
    selectionPanel.add(panelSelectedMethods, gbcSelectionConstraints);

    // Row 0 of mainPanel; row 1 below switches to BOTH fill so the selection panel takes the extra
    // height.
    mainPanel.add(AddCommunicationPanel(), constraints);
    constraints.gridy = 1;
    constraints.weighty = 1.0;
    constraints.fill = GridBagConstraints.BOTH;
    mainPanel.add(selectionPanel, constraints);

    // The scroll pane wraps mainPanel so the form stays usable when the tab is smaller than its
    // preferred size.
    scrollPane = new JScrollPane(mainPanel);
    GetConsole().NormalizeScrollingIncrements(scrollPane);
  }

  /**
   * Lays out two label and field rows for the HTTP port and console port; the fields stored in
   * textPort and textConsolePort are read by Reload, NeedToSave and the write methods, so this
   * must run before any of them.
   */
  public JPanel AddCommunicationPanel()
  {

    communicationPanel = new JPanel(new GridBagLayout());
    TitledBorder ports = BorderFactory.createTitledBorder(WidgetLocale.Lookup("_TABNAME_COMMUNICATIONPORTS_"));
    ports.setTitleFont(DefaultFont.deriveFont(Font.BOLD));
    communicationPanel.setBorder(BorderFactory.createCompoundBorder(
            ports,
            BorderFactory.createEmptyBorder(5, 15, 5, 15)));
    // Constraints for the border's grid
    GridBagConstraints gbcConstraints = new GridBagConstraints();
    gbcConstraints.fill = GridBagConstraints.NONE;
    gbcConstraints.anchor = GridBagConstraints.NORTHWEST;
    gbcConstraints.insets = new Insets(5, 5, 5, 5);
    gbcConstraints.gridx = 0;
    gbcConstraints.gridy = 0;

    JLabel labelPort = new JLabel(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_HTTPPROTO_PORT));
    communicationPanel.add(labelPort,gbcConstraints);

    textPort=DisplayTools.CreateJTextFieldPort(GetConsole(),"1610");
    textPort.setPreferredSize(new Dimension(150, 23));
    textPort.setMaximumSize(new Dimension(150, 23));


    BalloonTip tt=new BalloonTip(textPort, Handler.AGTMOD_ATTRNAME_HTTPPROTO_PORT);
    gbcConstraints.gridx=1;
    // weightx 1.0 lets the field column take the extra width; the next label row sets it back to
    // 0.0.
    gbcConstraints.weightx=1.0;
    communicationPanel.add(textPort,gbcConstraints);

    JLabel portConsoleLabel = new JLabel(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_HTTPPROTO_CONSOLEPORT));
    gbcConstraints.gridx = 0;
    gbcConstraints.gridy = 1;
    gbcConstraints.weightx=0.0;
    communicationPanel.add(portConsoleLabel,gbcConstraints);

    gbcConstraints.gridx=1;
    gbcConstraints.weightx=1.0;
    textConsolePort=DisplayTools.CreateJTextFieldPort(GetConsole(),"1611");
    textConsolePort.setPreferredSize(new Dimension(150, 23));
    textConsolePort.setMaximumSize(new Dimension(150, 23));
    tt=new BalloonTip(textConsolePort, Handler.AGTMOD_ATTRNAME_HTTPPROTO_CONSOLEPORT);
    communicationPanel.add(textConsolePort,gbcConstraints);

    return communicationPanel;
  }

  /**
   * Builds the static relay fields: parent name with a device picker button, then parent port;
   * itemStateChanged enables or disables every child of staticPanel at once.
   */
  private JPanel AddStaticPanel()
  {
    staticPanel = new JPanel(new GridBagLayout());
    // Constraints for the border's grid
    GridBagConstraints gbcConstraints = new GridBagConstraints();
    gbcConstraints.fill = GridBagConstraints.NONE;
    gbcConstraints.anchor = GridBagConstraints.NORTHWEST;
    gbcConstraints.insets = new Insets(5, 5, 5, 5);
    gbcConstraints.gridx = 0;
    gbcConstraints.gridy = 0;

    JLabel parentNameLabel = new JLabel(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_RELAYPARENTNAME));
    textParentName=new JTextField();
    textParentName.setPreferredSize(new Dimension(250, 23));
    textParentName.setMaximumSize(new Dimension(250, 23));
    BalloonTip tt=new BalloonTip(textParentName, Handler.AGTMOD_ATTRNAME_RELAYPARENTNAME);

    gbcConstraints.gridwidth = 1;
    gbcConstraints.insets = new Insets(5, 15, 5, 5);
    // gridy is bumped before the first add, so the rows start at 1 and row 0 stays empty.
    gbcConstraints.gridy++;
    gbcConstraints.weightx = 0.0;
    staticPanel.add(parentNameLabel, gbcConstraints);

    gbcConstraints.gridx = 1;
    staticPanel.add(textParentName, gbcConstraints);

    // Opens a single-selection device picker; on OK the parent name and port fields are filled
    // from the chosen device.
    JButton addButton = new JButton(IconTable.LoadImageIcon("device/client_plus.gif"));
    addButton.setPreferredSize(new Dimension(23, 23));
    addButton.setMinimumSize(new Dimension(23, 23));
    addButton.setMaximumSize(new Dimension(23, 23));
    addButton.setToolTipText(WidgetLocale.Lookup("_TOOLTIP_SELECT_EXISTINGDEVICE_"));
    addButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        SelectObjectPopup selectPopup=new SelectObjectPopup(GetConsole(),
                                                            null,
                                                            Handler.OBJECTTYPE_ROLLOUT,
                                                            Handler.OBJECTTYPE_DEVICE,
                                                            Handler.OBJECTTYPE_DEVICE_GROUP,
                                                            "_WINTITLE_SELECTDEVICE_POPUP_",
                                                            "_POPUP_DEVICEAGENT_NOTE_",
                                                            null,
                                                            SelectBasePopup.SELECT_ATOM,
                                                            true)
        {
          // Sets the parent name to the chosen object's name, then asks for that device's
          // attributes by id and copies the HTTP port from the first returned row; when the
          // request fails or returns no rows the port field keeps its text.
          public void SaveUserInput(Vector selectedObject)
          {
            // Only one row
            for(int i=0;i<selectedObject.size();i++) {
              Hashtable hRow=(Hashtable)selectedObject.elementAt(i);
              String strObjectName=(String)hRow.get(Handler.DB_PARAM_OBJECTNAME);
              Integer iObjectId=(Integer) hRow.get(Handler.DB_PARAM_OBJECTID);
              // We set the proposed name to the object name
              textParentName.setText(strObjectName);
              AgentXmlProxy consoleAgent = GetConsole().GetAgentProxy();
              Hashtable hRequest = new Hashtable();
              hRequest.put(Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_DEVICE);
              hRequest.put(Handler.DB_PARAM_OBJECTID, iObjectId);

              if (consoleAgent.PerformAction(Handler.DB_ACTNAME_OBJECT_GETATTR, hRequest)) {
                Vector vecRows = consoleAgent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
                if (vecRows != null) {
                  Hashtable hValues = (Hashtable) vecRows.elementAt(0);
                  textParentPort.setText(hValues.get(Handler.ATTRNAME_HTTPPORT).toString());
                }
              }
              consoleAgent = null;
            }
          }
          // With nothing selected a confirm dialog appears and the picker closes only when the
          // user answers yes; otherwise the selection is applied first and then the picker closes.
          protected void OkClicked()
          {
            Vector vecSelectObjectsRows=GetSelectedObject();
            if(vecSelectObjectsRows.size()==0) {
              int iResult=OptionPane.ShowConfirmDialog(consoleServices,
                                                         WidgetLocale.Lookup("_MESSAGEBOXTITLE_INFORMATION_"),
                                                         WidgetLocale.Lookup("_MESSAGEBOX_NOSELECTION_"),
                                                         OptionPane.INFORMATION_MESSAGE);

              if(iResult==OptionPane.YES_OPTION) {
                CloseWindow();
              }
            } else {
              // We save what is selected
              SaveUserInput(vecSelectObjectsRows);
              CloseWindow();
            }
          }
        };
        // Only one row can be picked, which is what the loop in SaveUserInput expects.
        selectPopup.GetTableObjects().SetSelectabilityToSingleRow();
        selectPopup.setVisible(true);
      }
    });

    gbcConstraints.gridx = 2;
    gbcConstraints.fill=GridBagConstraints.NONE;
    gbcConstraints.insets = new Insets(5, 5, 5, 5);
    gbcConstraints.weightx = 0.0;
    staticPanel.add(addButton, gbcConstraints);

    final JLabel labelPort = new JLabel(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_RELAYPARENTPORT));
    textParentPort=DisplayTools.CreateJTextFieldPort(GetConsole(),"1610");
    textParentPort.setPreferredSize(new Dimension(150, 23));
    textParentPort.setMaximumSize(new Dimension(150, 23));
    tt=new BalloonTip(textParentPort, Handler.AGTMOD_ATTRNAME_RELAYPARENTPORT);

    gbcConstraints.fill = GridBagConstraints.NONE;
    gbcConstraints.gridx = 0;
    gbcConstraints.gridy++;
    gbcConstraints.weightx = 0.0;
    gbcConstraints.insets = new Insets(5, 15, 5, 5);
    staticPanel.add(labelPort, gbcConstraints);

    gbcConstraints.gridx = 1;
    gbcConstraints.weightx = 1.0;
    // The port field spans columns 1 and 2 so it runs under both the name field and the picker
    // button.
    gbcConstraints.gridwidth = 2;
    staticPanel.add(textParentPort, gbcConstraints);

    return staticPanel;

  }

  /**
   * Reads all values for the current mode, then sets the radios, the static fields and the table
   * from them; the reads must come first because the radio choice and the table rows both depend
   * on strSequence.
   */
  public void Reload()
  {
    if(fDirectAccess) {
      ReadDirectAccessHttpProtocolHandler();
      ReadDirectAccessRelay();
    } else {
      ReadRolloutHttpProtocolHandler();
      ReadRolloutRelay();
    }
    // We now update the toggle button, if sequence is empty, use static relay, otherwise use auto select relay
    staticRelay.setSelected(true);
    autoSelectRelay.setSelected(false);
    if(strSequence.length() != 0) {
      staticRelay.setSelected(false);
      autoSelectRelay.setSelected(true);
      textParentName.setText("");
      textParentPort.setText("");
    }
    // The parent name and port are copied back into the fields whenever they are set, even in auto
    // mode.
    if(strParentName != null) {
      textParentName.setText(strParentName);
    }
    if(strParentPort != null) {
      textParentPort.setText(strParentPort);
    }

    // Rebuilds the rows from the freshly read strings; ManageTableActions then matches the toolbar
    // and remove button to the new selection.
    tableMethods.Reload();
    ManageTableActions();
  }

  /**
   * Reads the first row of the agent's HTTP protocol values; when the action fails or returns no
   * rows it returns early, leaving the fields and the snapshot as they were.
   */
  private void ReadDirectAccessHttpProtocolHandler()
  {

    Hashtable request=new Hashtable();
    if(!clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_HTTPPROTOCOLHANDLER_GETVALUES, request)){
      return;
    }
    Vector vecValues=clientAgent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
    if (vecValues == null){
      return;
    }
    Hashtable oneValue = (Hashtable)vecValues.elementAt(0);
    // Values are turned into strings with toString so the snapshot compares directly with the text
    // fields in NeedToSave.
    strPort=oneValue.get(Handler.AGTMOD_ATTRNAME_HTTPPROTO_PORT).toString();
    textPort.setText(strPort);
    strConsolePort=oneValue.get(Handler.AGTMOD_ATTRNAME_HTTPPROTO_CONSOLEPORT).toString();
    textConsolePort.setText(strConsolePort);
    hashOldValues.put(Handler.AGTMOD_ATTRNAME_HTTPPROTO_PORT, strPort);
    hashOldValues.put(Handler.AGTMOD_ATTRNAME_HTTPPROTO_CONSOLEPORT, strConsolePort);
  }
  
  /**
   * Reads the agent's relay values from the first returned row, passing the usage-display flag,
   * and stores every relay attribute in both a field and the snapshot.
   */
  private void ReadDirectAccessRelay()
  {
    Hashtable request=new Hashtable();
    request.put(Handler.AGTMOD_PARAM_USAGEDISPLAY,true);
    if(!clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_RELAY_GETVALUES, request)){
      return;
    }
    Vector vecValues=clientAgent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
    if (vecValues == null){
      return;
    }
    Hashtable hOneValue=(Hashtable) vecValues.elementAt(0);
    // A null first row leaves every relay field at its previous value.
    if(hOneValue==null) return;
    strParentName=hOneValue.get(Handler.AGTMOD_ATTRNAME_RELAYPARENTNAME).toString();
    strParentPort=hOneValue.get(Handler.AGTMOD_ATTRNAME_RELAYPARENTPORT).toString();
    strSequence=hOneValue.get(Handler.AGTMOD_ATTRNAME_RELAYSEQUENCE).toString();
    strScriptPath=hOneValue.get(Handler.AGTMOD_ATTRNAME_RELAYSCRIPTPATH).toString();
    strStaticParentName=hOneValue.get(Handler.AGTMOD_ATTRNAME_RELAYSTATICPARENTNAME).toString();
    strStaticParentPort=hOneValue.get(Handler.AGTMOD_ATTRNAME_RELAYSTATICPARENTPORT).toString();
    strListServerUrl=hOneValue.get(Handler.AGTMOD_ATTRNAME_RELAYLISTSERVERURL).toString();
    strBackupRelays=hOneValue.get(Handler.AGTMOD_ATTRNAME_RELAYBACKUPRELAYS).toString();
    strBackupSelected=hOneValue.get(Handler.AGTMOD_ATTRNAME_RELAYBACKUPSELECTED).toString();
    strBackupUnselected=hOneValue.get(Handler.AGTMOD_ATTRNAME_RELAYBACKUPUNSELECTED).toString();
    strDhcpExtendedOption=hOneValue.get(Handler.AGTMOD_ATTRNAME_RELAYDHCPEXTENDEDOPTION).toString();

    // Important ! what is entered in the popup Edit menu must be declared here too
    hashOldValues.put(Handler.AGTMOD_ATTRNAME_RELAYPARENTNAME, strParentName);
    hashOldValues.put(Handler.AGTMOD_ATTRNAME_RELAYPARENTPORT, strParentPort);
    hashOldValues.put(Handler.AGTMOD_ATTRNAME_RELAYDHCPEXTENDEDOPTION, strDhcpExtendedOption);
    hashOldValues.put(Handler.AGTMOD_ATTRNAME_RELAYLISTSERVERURL, strListServerUrl);
    hashOldValues.put(Handler.AGTMOD_ATTRNAME_RELAYSCRIPTPATH, strScriptPath);
    hashOldValues.put(Handler.AGTMOD_ATTRNAME_RELAYSTATICPARENTNAME, strStaticParentName);
    hashOldValues.put(Handler.AGTMOD_ATTRNAME_RELAYSTATICPARENTPORT, strStaticParentPort);
    hashOldValues.put(Handler.AGTMOD_ATTRNAME_RELAYBACKUPRELAYS, strBackupRelays);
    hashOldValues.put(Handler.AGTMOD_ATTRNAME_RELAYBACKUPSELECTED, strBackupSelected);
    hashOldValues.put(Handler.AGTMOD_ATTRNAME_RELAYBACKUPUNSELECTED, strBackupUnselected);
    hashOldValues.put(Handler.AGTMOD_ATTRNAME_RELAYSEQUENCE, strSequence);
  }
  /**
   * Rollout parameters arrive as rows of alias and value; only the two port aliases are used and
   * any other row is ignored.
   */
  private void ReadRolloutHttpProtocolHandler()
  {
    Hashtable hRequest=new Hashtable();
    hRequest.put(Handler.DB_PARAM_ROLLOUTID,iRolloutId);
    hRequest.put(Handler.DB_PARAM_NAME,"HttpProtocolHandler");
    if(!clientAgent.PerformAction(Handler.DB_ACTNAME_ROLLOUT_GETAGENTMODULEPARAMS,hRequest)){
      return;
    }

    Vector vecRows=clientAgent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
    if (vecRows == null){
      return;
    }
    for(int i=0;i<vecRows.size();i++){
      Hashtable oneRow=(Hashtable)vecRows.elementAt(i);
      final String strAttrAlias=oneRow.get(Handler.DB_PARAM_ATTRALIAS).toString();
      String strValue=new String();
      if(strAttrAlias.equals(Handler.AGTMOD_ATTRNAME_HTTPPROTO_PORT)){
        strPort=oneRow.get(Handler.DB_PARAM_VALUE).toString();
        textPort.setText(strPort);
      }else if(strAttrAlias.equals(Handler.AGTMOD_ATTRNAME_HTTPPROTO_CONSOLEPORT)){
        strConsolePort=oneRow.get(Handler.DB_PARAM_VALUE).toString();
        textConsolePort.setText(strConsolePort);
      }
    }
    // The snapshot is written even when no port row was found, and then holds the previous string
    // values.
    hashOldValues.put(Handler.AGTMOD_ATTRNAME_HTTPPROTO_PORT, strPort);
    hashOldValues.put(Handler.AGTMOD_ATTRNAME_HTTPPROTO_CONSOLEPORT, strConsolePort);
  }
  /**
   * Same row-by-row reading as the HTTP handler, for the Relay module: each alias sets its
   * matching field and unknown aliases are skipped.
   */
  private void ReadRolloutRelay()
  {

    Hashtable hRequest=new Hashtable();
    hRequest.put(Handler.DB_PARAM_ROLLOUTID,iRolloutId);
    hRequest.put(Handler.DB_PARAM_NAME, "Relay");
    if (!clientAgent.PerformAction(Handler.DB_ACTNAME_ROLLOUT_GETAGENTMODULEPARAMS, hRequest)) {
      return;
    }

    Vector vecRows = clientAgent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
    if (vecRows == null) {
      return;
    }
    Vector vecMethodsAttr=new Vector();
    for (int i = 0; i < vecRows.size(); i++) {
      Hashtable oneRow = (Hashtable) vecRows.elementAt(i);
      final String strAttrAlias=oneRow.get(Handler.DB_PARAM_ATTRALIAS).toString();
      String strValue = new String();

      if (strAttrAlias.equals(Handler.AGTMOD_ATTRNAME_RELAYPARENTNAME)) {
        strParentName=oneRow.get(Handler.DB_PARAM_VALUE).toString();
      } else if (strAttrAlias.equals(Handler.AGTMOD_ATTRNAME_RELAYPARENTPORT)) {
        strParentPort=oneRow.get(Handler.DB_PARAM_VALUE).toString();
      } else if (strAttrAlias.equals(Handler.AGTMOD_ATTRNAME_RELAYSEQUENCE)) {
        strSequence=oneRow.get(Handler.DB_PARAM_VALUE).toString();
      } else if (strAttrAlias.equals(Handler.AGTMOD_ATTRNAME_RELAYDHCPEXTENDEDOPTION)) {
        strDhcpExtendedOption=oneRow.get(Handler.DB_PARAM_VALUE).toString();
      } else if (strAttrAlias.equals(Handler.AGTMOD_ATTRNAME_RELAYLISTSERVERURL)) {
        strListServerUrl=oneRow.get(Handler.DB_PARAM_VALUE).toString();
      } else if (strAttrAlias.equals(Handler.AGTMOD_ATTRNAME_RELAYSCRIPTPATH)) {
        strScriptPath=oneRow.get(Handler.DB_PARAM_VALUE).toString();
      } else if (strAttrAlias.equals(Handler.AGTMOD_ATTRNAME_RELAYSTATICPARENTNAME)) {
        strStaticParentName=oneRow.get(Handler.DB_PARAM_VALUE).toString();
      } else if (strAttrAlias.equals(Handler.AGTMOD_ATTRNAME_RELAYSTATICPARENTPORT)) {
        strStaticParentPort=oneRow.get(Handler.DB_PARAM_VALUE).toString();
      } else if (strAttrAlias.equals(Handler.AGTMOD_ATTRNAME_RELAYBACKUPRELAYS)) {
        strBackupRelays=oneRow.get(Handler.DB_PARAM_VALUE).toString();
      } else if (strAttrAlias.equals(Handler.AGTMOD_ATTRNAME_RELAYBACKUPSELECTED)) {
        strBackupSelected=oneRow.get(Handler.DB_PARAM_VALUE).toString();
      } else if (strAttrAlias.equals(Handler.AGTMOD_ATTRNAME_RELAYBACKUPUNSELECTED)) {
        strBackupUnselected=oneRow.get(Handler.DB_PARAM_VALUE).toString();
      }
    }
    // A stored port of "0" is shown as an empty field, so after this the snapshot holds "" and an
    // untouched empty field counts as unchanged.
    if(strParentPort.equals("0")) strParentPort="";
    // Important ! what is entered in the popup Edit menu must be declared here too
    hashOldValues.put(Handler.AGTMOD_ATTRNAME_RELAYPARENTNAME, strParentName);
    hashOldValues.put(Handler.AGTMOD_ATTRNAME_RELAYPARENTPORT, strParentPort);
    hashOldValues.put(Handler.AGTMOD_ATTRNAME_RELAYDHCPEXTENDEDOPTION, strDhcpExtendedOption);
    hashOldValues.put(Handler.AGTMOD_ATTRNAME_RELAYLISTSERVERURL, strListServerUrl);
    hashOldValues.put(Handler.AGTMOD_ATTRNAME_RELAYSCRIPTPATH, strScriptPath);
    hashOldValues.put(Handler.AGTMOD_ATTRNAME_RELAYSTATICPARENTNAME, strStaticParentName);
    hashOldValues.put(Handler.AGTMOD_ATTRNAME_RELAYSTATICPARENTPORT, strStaticParentPort);
    hashOldValues.put(Handler.AGTMOD_ATTRNAME_RELAYBACKUPRELAYS, strBackupRelays);
    hashOldValues.put(Handler.AGTMOD_ATTRNAME_RELAYBACKUPSELECTED, strBackupSelected);
    hashOldValues.put(Handler.AGTMOD_ATTRNAME_RELAYBACKUPUNSELECTED, strBackupUnselected);
    hashOldValues.put(Handler.AGTMOD_ATTRNAME_RELAYSEQUENCE, strSequence);

  }

// ItemListener
  public void itemStateChanged(ItemEvent e)
  {
    // Only staticRelay events do the full update; because the buttons are grouped, selecting
    // either radio also toggles staticRelay and fires its event.
    ItemSelectable item = e.getItemSelectable();
    if (item == staticRelay) {
      // We gray/ungray the components under static relay
      for (int i = 0; i < staticPanel.getComponentCount(); i++) {
        // The static fields are enabled only while static is selected; the list, the remove button
        // and the table get the opposite state.
        staticPanel.getComponent(i).setEnabled(staticRelay.isSelected());
      }
      methodsList.setEnabled(!staticRelay.isSelected());
      // Add needs auto mode and a selected item in the available list, for example auto mode with
      // nothing selected leaves it disabled.
      if (!staticRelay.isSelected() && methodsList.getSelectedIndex()!=-1) {
        buttonAdd.setEnabled(true);
      } else {
        buttonAdd.setEnabled(false);
      }
      buttonRemove.setEnabled(!staticRelay.isSelected());
      tableMethods.GetWidget().setEnabled(!staticRelay.isSelected());
      // ManageTableActions then sets the remove button again from the table selection alone.
      ManageTableActions();
    } else if (item == autoSelectRelay) {
      // The autoSelectRelay event only refreshes the toolbar, since the widget states are handled
      // by the staticRelay event.
      ManageTableActions();
    }
  }
  /**
   * Up, down and edit need exactly one selected row and the auto radio; up is off on the first row
   * and down on the last, so with three rows and row index 2 selected, up is on and down is off.
   * Remove needs at least one selected row.
   */
  private void ManageTableActions() {
    // Enable or disable window actions according to selection
    Vector vecRows=tableMethods.GetSelectedRows();
    // We can only perform actions if autoSelectRelay is selected
    if (vecRows != null && vecRows.size()==1 && autoSelectRelay.isSelected()) {
      int iIndex=((Integer)(vecRows.elementAt(0))).intValue();
      actionUp.setEnabled(iIndex!=0);
      actionDown.setEnabled(iIndex!=tableMethods.GetRowCount()-1);
      actionEdit.setEnabled(true);
    } else {
      actionUp.setEnabled(false);
      actionDown.setEnabled(false);
      actionEdit.setEnabled(false);
    }
    if (vecRows != null && vecRows.size()>=1) {
      buttonRemove.setEnabled(true);
    } else {
      buttonRemove.setEnabled(false);
    }

  }
//ActionListener
  public void actionPerformed(ActionEvent e)
  {
    // Commands are matched as strings; the save action built in GetActionLayer sends "event_save",
    // which equals EVENT_SAVE.
    if(e.getActionCommand().equals(EVENT_SAVE)){
      Save();
    } else if (e.getActionCommand().equals(EVENT_ADD)){
      // Add is enabled only with a selected item, so getSelectedValue returns a method here.
      final SelectionMethod sM=(SelectionMethod)methodsList.getSelectedValue();
      // If the method has attributes, we add a popup window
      if (sM.strParameters.length() != 0) {
        // The row index passed is the index the new row will get; OkClicked is overridden so that
        // OK appends a row instead of updating column 2 of an existing row.
        new MethodParameterPopup(tableMethods.GetRowCount(),sM.strMethod,sM.strParameters,"",
                                 console){
          protected void OkClicked()
          {
            StringBuffer sbParams=new StringBuffer("");
            // A false result means a value failed its check, so the popup stays open for
            // correction.
            if (GetAttributesValue(sbParams)) {
              AddARow(sM,sbParams.toString());
              UpdateMethodsList();
              CloseWindow();
            }
          }
        }.setVisible(true);
      } else if(sM.strValue.equals("autodiscovery")) {
        // Open a popup and simulate using this function.
        ACAutodiscoverySettingsPopup dlg=null;
        if(fDirectAccess) {
          dlg = new ACAutodiscoverySettingsPopup(clientAgent, GetConsole(), false, false);
        } else {
          dlg = new ACAutodiscoverySettingsPopup(iRolloutId, GetConsole(), false);
        }
        dlg.setVisible(true);
        // The row is added only when the settings dialog was closed without cancel.
        if(!dlg.IsCancelClicked()) {
          AddARow(sM,"");
          UpdateMethodsList();
        }
      }
    } else if(e.getActionCommand().equals(EVENT_REMOVE)){
      Vector vecRows=tableMethods.GetSelectedRows();
      // To ensure that after having removed one item, the next are not changed, we go from the highest to the lowest
      for (int i=vecRows.size()-1;i>=0;i--){
        // Each removed row is turned back into a SelectionMethod from its hidden columns, so the
        // available list regains that method in sorted order.
        int iRow=((Integer)vecRows.elementAt(i)).intValue();
        String strParameters=(String) colHiddenParameter.GetAt(iRow);
        SelectionMethod method=new SelectionMethod(methodsEnum.GetNameFromValue((String)colHiddenMethod.GetAt(iRow)),
                                                   (String)colHiddenMethod.GetAt(iRow),
                                                   strParameters);
        tableMethods.RemoveRow(iRow);
        vecMethods.add(method);
        UpdateMethodsList();
      }
      // After removal the selection has changed, so the toolbar and remove button are refreshed.
      ManageTableActions();
    } else if(e.getActionCommand().equals(EVENT_UP)){
      Vector vecRows=tableMethods.GetSelectedRows();
      // Up can only affect one items
      if (vecRows.size()==1){
        // Swaps the row with the one above and rewrites both order numbers: moving index 2 up puts
        // "2" at index 1 and "3" at index 2, then the selection follows the moved row.
        int iRow=((Integer)vecRows.elementAt(0)).intValue();
        if(iRow!=0) {
          tableMethods.SwapRows(iRow,iRow-1); // Up from one
          tableMethods.SetValueAt(new String((new Integer(iRow)).toString()), iRow - 1, 0);
          tableMethods.SetValueAt(new String((new Integer(iRow+1)).toString()), iRow , 0);
          tableMethods.SetRowSelectionInterval(iRow-1,iRow-1);
        }
      }
    } else if(e.getActionCommand().equals(EVENT_DOWN)){
      Vector vecRows=tableMethods.GetSelectedRows();
      if(vecRows.size()==1){
        // Swaps with the row below and rewrites both order numbers: moving index 0 down puts "1"
        // at index 0 and "2" at index 1, then selects index 1.
        int iRow=((Integer)vecRows.elementAt(0)).intValue();
        if (iRow != (tableMethods.GetRowCount()-1)) {
          tableMethods.SwapRows(iRow,iRow+1); // Down from one
          tableMethods.SetValueAt(new String((new Integer(iRow+1)).toString()), iRow, 0);
          tableMethods.SetValueAt(new String((new Integer(iRow+2)).toString()), iRow + 1, 0);
          tableMethods.SetRowSelectionInterval(iRow+1,iRow+1);
        }
      }
    } else if(e.getActionCommand().equals(EVENT_EDIT)){
      Vector vecRows = tableMethods.GetSelectedRows();
      if (vecRows.size() == 1) {
        int iIndex=((Integer)vecRows.elementAt(0)).intValue();
        String strAttrs=(String)colHiddenParameter.GetAt(iIndex);
        // Only rows with attribute names can be edited here; unlike PropertiesInvoked, an
        // autodiscovery row opens nothing.
        if(strAttrs.length() != 0) {
          new MethodParameterPopup(iIndex, methodsEnum.GetNameFromValue((String) colHiddenMethod.GetAt(iIndex)), strAttrs, (String)(colParameterValues.GetAt(iIndex)),
                                   console).setVisible(true);
        }
      }
    }
  }

  /**
   * Appends one table row whose order is the current row count plus one, so the third row gets 3,
   * then removes from vecMethods the first method with the same display name.
   */
  private void AddARow(SelectionMethod sM,String strParameterValues){
    Vector row=new Vector();

    row.add(new Integer(tableMethods.GetRowCount()+1)); // Order
    row.add(sM.toString()); // Method
    row.add(strParameterValues); // Parameters
    row.add(sM.strValue); // Hidden column for method, tag
    row.add(sM.strParameters);
    tableMethods.AddRow(row);
    // We remove the one added from the not selected list
    for(int i=0;i<vecMethods.size();i++){
      if(((SelectionMethod)vecMethods.elementAt(i)).toString().equals(sM.toString())){
        vecMethods.remove(i);
        break;
      }
    }
  }

  /**
   * Sorts vecMethods by display name and installs a fresh list model built from it; the
   * methodsList selection is lost, and the list selection listener turns Add off.
   */
  private void UpdateMethodsList(){
    // Sort the list of methods and put it in the methodsList
    SelectionMethod[] sM=new SelectionMethod[vecMethods.size()];
    for(int i=0;i<vecMethods.size();i++){
      sM[i]=(SelectionMethod)vecMethods.elementAt(i);
    }

    Arrays.sort(sM);
    vecMethods.removeAllElements();
    // And the regeneration of the JList methods
    modelListMethods=new DefaultListModel();
    for (int i = 0; i < sM.length; i++) {
      vecMethods.add(sM[i]);
      modelListMethods.addElement(sM[i]);
    }
    methodsList.setModel(modelListMethods);

  }

  /**
   * Writes only when NeedToSave says something changed and the port check passed; the HTTP handler
   * is written before the relay values.
   */
  public void Save() {
    if (!NeedToSave()) {
      return;
    }
    if(fDirectAccess) {
      WriteDirectAccessHttpProtocolHandler();
      WriteDirectAccessRelay();
    } else {
      WriteRolloutHttpProtocolHandler();
      WriteRolloutRelay();
    }

    // We reload not to be considered NeedToSave true next time
    Reload(); // It is to overwrite the old values

  }

  /**
   * Returns false with a warning when the two port fields hold the same text other than "0", for
   * example both "1610"; both "0" passes. Otherwise returns true when either port differs from the
   * snapshot, or, in auto mode, when any method parameter or the sequence differs, or, in static
   * mode, when the parent name, parent port or sequence differs.
   */
  private boolean NeedToSave()
  {
    String strPort=textPort.getText();
    //If agent port and console port are not different, we issue a warning
    if(strPort.equals(textConsolePort.getText()) && !strPort.equals("0")){
        OptionPane.ShowMessageDialog(GetConsole(),WidgetLocale.Lookup("_MESSAGEBOXTITLE_INFORMATION_"),WidgetLocale.Lookup("_AGENTPORT_WARNING_"),OptionPane.WARNING_MESSAGE);
        return false;
    }
    if(textPort.getText().equals((String)hashOldValues.get(Handler.AGTMOD_ATTRNAME_HTTPPROTO_PORT))
       && textConsolePort.getText().equals((String)hashOldValues.get(Handler.AGTMOD_ATTRNAME_HTTPPROTO_CONSOLEPORT))
           ){
      // Local sequence rebuilt from the hidden method column, for example "dhcp,list"; it stays
      // empty in static mode, so switching from a stored sequence to static counts as a change.
      String strSequence="";
      if(! staticRelay.isSelected()){
        for(int i=0;i<tableMethods.GetRowCount();i++){
          if (i!=0) strSequence+=",";
          strSequence+=(String)colHiddenMethod.GetAt(i);
          String strAttrs=(String)colHiddenParameter.GetAt(i);
          String strAttrsValues=(String)colParameterValues.GetAt(i);

          // Names and values are paired by position; when the values run out, the remaining names
          // are compared with an empty string.
          StringTokenizer stAttr=new StringTokenizer(strAttrs,";");
          StringTokenizer stAttrValues = new StringTokenizer(strAttrsValues, ";");
          // For each parameter of one method, check if its value is changed
          while (stAttr.hasMoreTokens()) {
            String strAttr=stAttr.nextToken();
            String strAttrValue="";
            if (stAttrValues.hasMoreTokens()) {
              strAttrValue = stAttrValues.nextToken();
            }
            // An attribute absent from the snapshot makes get return null, which never equals a
            // string, so it counts as changed.
            if(!strAttrValue.equals((String)hashOldValues.get(strAttr))){
              return true;
            }
          }
        }
      } else {
        if(textParentName.getText().equals((String)hashOldValues.get(Handler.AGTMOD_ATTRNAME_RELAYPARENTNAME))
           && textParentPort.getText().equals((String)hashOldValues.get(Handler.AGTMOD_ATTRNAME_RELAYPARENTPORT))
             ) {
          // No change
        } else {
          return true;
        }
      }
      // Check for methods
      if (!strSequence.equals((String)hashOldValues.get(Handler.AGTMOD_ATTRNAME_RELAYSEQUENCE))){
        return true;
      }
    } else{
      return true;
    }
    // No need to save
    return false;
  }

  /**
   * Compares the text against the values read on the last Reload and sends only the changed ports,
   * as Integer; text that isn't a whole number makes new Integer throw NumberFormatException.
   */
  private void WriteDirectAccessHttpProtocolHandler()
  {
    Hashtable request=new Hashtable();
    Hashtable values=new Hashtable();

    if(!strPort.equals(textPort.getText())){
      Integer iIntegerValue=new Integer(textPort.getText());
      values.put(Handler.AGTMOD_ATTRNAME_HTTPPROTO_PORT,iIntegerValue);
    }
    if (!strConsolePort.equals(textConsolePort.getText())) {
      Integer iIntegerValue = new Integer(textConsolePort.getText());
      values.put(Handler.AGTMOD_ATTRNAME_HTTPPROTO_CONSOLEPORT, iIntegerValue);
    }


    // Neither port changed, so no request is sent.
    if(values.size()==0){
      // No update needed
      return;
    }

    request.put(Handler.DB_PARAM_VALUES,values);
    // A failed request is only printed; Save still reloads afterwards, showing the stored values
    // again.
    if(!clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_HTTPPROTOCOLHANDLER_SETVALUES,request)){
      System.out.println("*** FAILED !! ************************");
    }
  }
  /**
   * Sends a changed parent name, and a changed parent port as Integer with an empty field sent as
   * 0. In auto mode every attribute of every row is sent with its value; the sequence is sent
   * whenever it differs from the one read.
   */
  private void WriteDirectAccessRelay()
  {

    Hashtable request=new Hashtable();
    Hashtable values=new Hashtable();

    if(!strParentName.equals(textParentName.getText())){
      values.put(Handler.AGTMOD_ATTRNAME_RELAYPARENTNAME,textParentName.getText());
    }
    if(!strParentPort.equals(textParentPort.getText())){
      String strTextValue=textParentPort.getText();
      Integer iIntegerValue=new Integer(0);
      if(strTextValue.length() != 0) iIntegerValue=new Integer(strTextValue);
      values.put(Handler.AGTMOD_ATTRNAME_RELAYPARENTPORT,iIntegerValue);
    }
    // We set the value to the other attributes not used
    String strSequence="";
    // Static mode clears the method-parameter fields in memory only; nothing but the parent values
    // and an emptied sequence is sent.
    if (staticRelay.isSelected()) {
      strScriptPath = "";
      strStaticParentName = "";
      strStaticParentPort = "";
      strListServerUrl = "";
      strBackupRelays = "";
      strBackupSelected = "";
      strBackupUnselected = "";
      strDhcpExtendedOption = "";
    } else {
      strStaticParentName = "";
      strStaticParentPort="";

      // Builds the comma-separated sequence from the hidden method column in table order, so the
      // row order is the order that is stored.
      for (int i = 0; i < tableMethods.GetRowCount(); i++) {
        if (i != 0) strSequence += ",";
        strSequence += (String) colHiddenMethod.GetAt(i);
        String strAttrs = (String) colHiddenParameter.GetAt(i);
        String strAttrsValues = (String) colParameterValues.GetAt(i);

        StringTokenizer stAttr = new StringTokenizer(strAttrs, ";");
        StringTokenizer stAttrValues = new StringTokenizer(strAttrsValues, ";");
        // Each parameter of one method is sent with its value
        while (stAttr.hasMoreTokens()) {
          String strAttr = stAttr.nextToken();
          String strAttrValue = "";
          if (stAttrValues.hasMoreTokens()) {
            strAttrValue = stAttrValues.nextToken();
          }
          // If AGTMOD_ATTRNAME_RELAYSTATICPARENTPORT or AGTMOD_ATTRNAME_RELAYDHCPEXTENDEDOPTION the value should be number
          Object oValue;
          // These two attributes are sent as Integer, the rest as strings.
          if (strAttr.equals(Handler.AGTMOD_ATTRNAME_RELAYSTATICPARENTPORT) ||
              strAttr.equals(Handler.AGTMOD_ATTRNAME_RELAYDHCPEXTENDEDOPTION)) {
            oValue = new Integer(strAttrValue);
          } else {
            oValue = strAttrValue;
          }
          values.put(strAttr, oValue);
        }
      }
    }
    // The local sequence is compared with the field read on the last Reload; in static mode an
    // empty local sequence clears a stored one.
    if (!strSequence.equals(this.strSequence)) {
      values.put(Handler.AGTMOD_ATTRNAME_RELAYSEQUENCE, strSequence);
    }
    if (values.size()==0){
      // No update needed
      return;
    }

    request.put(Handler.DB_PARAM_VALUES,values);
    if(!clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_RELAY_SETVALUES,request)){
      System.out.println("*** FAILED !! ************************");
      return;
    }

  }
  /**
   * Rollout parameters are written as name and value rows with text values, addressed by rollout
   * id and module name; only ports whose text changed are included.
   */
  private void WriteRolloutHttpProtocolHandler()
  {

    Hashtable hRequest=new Hashtable();
    // Only the changed ports are sent
    Vector vecRows=new Vector();
    if(!strPort.equals(textPort.getText())){
      Hashtable hOneAttr=new Hashtable();
      hOneAttr.put(Handler.DB_PARAM_NAME,Handler.AGTMOD_ATTRNAME_HTTPPROTO_PORT);
      hOneAttr.put(Handler.DB_PARAM_VALUE,textPort.getText());
      vecRows.add(hOneAttr);
    }
    if(!strConsolePort.equals(textConsolePort.getText())){
      Hashtable hOneAttr=new Hashtable();
      hOneAttr.put(Handler.DB_PARAM_NAME,Handler.AGTMOD_ATTRNAME_HTTPPROTO_CONSOLEPORT);
      hOneAttr.put(Handler.DB_PARAM_VALUE,textConsolePort.getText());
      vecRows.add(hOneAttr);
    }

    if(vecRows.size()==0){
      // No update needed
      return;
    }

    hRequest.put(Handler.DB_PARAM_VALUES,vecRows);
    hRequest.put(Handler.DB_PARAM_ROLLOUTID,iRolloutId);
    hRequest.put(Handler.DB_PARAM_MODULENAME,"HttpProtocolHandler");
    if(!clientAgent.PerformAction(Handler.DB_ACTNAME_ROLLOUT_SETAGENTMODULEPARAMS,hRequest)){
      System.out.println("*** FAILED !! ************************");
    }
  }
  /**
   * Same change detection as WriteDirectAccessRelay, but every value is sent as text in name and
   * value rows: all method attributes first in auto mode, then the changed parent name, parent
   * port and sequence.
   */
  private void WriteRolloutRelay(){

    Hashtable hRequest=new Hashtable();
    Vector vecRows=new Vector();
    // What is possible to change here is:
    // strParentName,strParentPort,strSequence
    String strSequence="";
    if (staticRelay.isSelected()) {
      strScriptPath = "";
      strStaticParentName = "";
      strStaticParentPort = "";
      strListServerUrl = "";
      strBackupRelays = "";
      strBackupSelected = "";
      strBackupUnselected = "";
      strDhcpExtendedOption = "";
    } else {
      strStaticParentName = "";
      strStaticParentPort="";

      for (int i = 0; i < tableMethods.GetRowCount(); i++) {
        if (i != 0) strSequence += ",";
        strSequence += (String) colHiddenMethod.GetAt(i);
        String strAttrs = (String) colHiddenParameter.GetAt(i);
        String strAttrsValues = (String) colParameterValues.GetAt(i);

        StringTokenizer stAttr = new StringTokenizer(strAttrs, ";");
        StringTokenizer stAttrValues = new StringTokenizer(strAttrsValues, ";");
        // Each parameter of one method is sent with its value
        while (stAttr.hasMoreTokens()) {
          String strAttr = stAttr.nextToken();
          String strAttrValue = "";
          if (stAttrValues.hasMoreTokens()) {
            strAttrValue = stAttrValues.nextToken();
          }
          Hashtable hOneAttr = new Hashtable();

          hOneAttr.put(Handler.DB_PARAM_NAME, strAttr);
          hOneAttr.put(Handler.DB_PARAM_VALUE, strAttrValue);
          vecRows.add(hOneAttr);
        }
      }
    }
    if(!strParentName.equals(textParentName.getText())){
      Hashtable hOneAttr=new Hashtable();
      hOneAttr.put(Handler.DB_PARAM_NAME,Handler.AGTMOD_ATTRNAME_RELAYPARENTNAME);
      hOneAttr.put(Handler.DB_PARAM_VALUE,textParentName.getText());
      vecRows.add(hOneAttr);
    }
    // Because ReadRolloutRelay turns "0" into "", an empty field matches an untouched stored 0 and
    // is not sent again.
    if(!strParentPort.equals(textParentPort.getText())){
      Hashtable hOneAttr=new Hashtable();
      hOneAttr.put(Handler.DB_PARAM_NAME,Handler.AGTMOD_ATTRNAME_RELAYPARENTPORT);
      hOneAttr.put(Handler.DB_PARAM_VALUE,textParentPort.getText());
      vecRows.add(hOneAttr);
    }
    if(!strSequence.equals(this.strSequence)){
      Hashtable hOneAttr=new Hashtable();

      hOneAttr.put(Handler.DB_PARAM_NAME,Handler.AGTMOD_ATTRNAME_RELAYSEQUENCE);
      hOneAttr.put(Handler.DB_PARAM_VALUE,strSequence);
      vecRows.add(hOneAttr);
    }
    // If no modification, we just exit
    if(vecRows.size()==0){
      // No update needed
      return;
    }



    hRequest.put(Handler.DB_PARAM_VALUES,vecRows);
    hRequest.put(Handler.DB_PARAM_ROLLOUTID,iRolloutId);
    hRequest.put(Handler.DB_PARAM_MODULENAME,"Relay");
    if(!clientAgent.PerformAction(Handler.DB_ACTNAME_ROLLOUT_SETAGENTMODULEPARAMS,hRequest)){
      System.out.println("*** FAILED !! ************************");
    }
  }

  public Component GetWidget()
  {
    return scrollPane;
  }

  public JComponent GetMainPanel()
  {
    return mainPanel;
  }

  public String GetOnlineHelpID()
  {
    // Help topic identifier returned to the console for this pane.
    return "params/ref_obj_rollout_communication_params";
  }
  public void SetLabelLocaleId(String strLabelLocaleId)
  {
    this.strLabelLocaleId = strLabelLocaleId;
  }

  public String getLabelLocaleId()
  {
    return strLabelLocaleId;
  }
  public void AddMouseListener(MouseInputAdapter listener) { }
  // Export
  public void SaveAsXml(String strTag, String strName, boolean fAppendToExisting) { SaveView(strTag, "xml"); }
  /**
   * Each export only hands its format name to SaveView.
   */
  public void SaveAsHtml(String strTag, String strName, boolean fAppendToExisting) { SaveView(strTag, "html"); }
  public void SaveAsCsv(String strTag, String strName, boolean fAppendToExisting) { SaveView(strTag, "csv"); }
  private void SaveView(String strTag, String strFormat)
  {
  }
  /**
   * Cells 3, 4, 6, 7 and 8 get an empty string; any other cell id gets null.
   */
  public Object GetStatusbarCellContent(int iCellId)
  {
    switch(iCellId){
      case 3:{
        return "";
      }
      case 4:{
        return "";
      }
      case 6:{
        return "";
      }
      case 7:{
        return "";
      }
      case 8:{
        return "";
      }
      default:{
        return null;
      }
    }
  }
  public boolean CanEditSelection()
  {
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
  public boolean CanCopySelection()
  {
    return false;
  }
  public boolean CanCutSelection()
  {
    return false;
  }
  public boolean CanPaste()
  {
    return false;
  }
  public int SetPageOfChild(String strPageName, String strChildEditWidgetName)
  {
    return 0;
  }
  /**
   * Only the misc table zone gets an action: a save item whose command "event_save" reaches
   * actionPerformed here, enabled from fWriteAccess whatever the selection; every other zone gets
   * an empty vector.
   */
  public Vector GetActionLayer(int iNumberOfSelectedRows)
  {
    Vector v=new Vector();
    if((iNumberOfSelectedRows == DynamicActions.ZONE_TABLE_MISC)) {
      ActionItem saveParamsActionItem = new ActionItem("_ACTION_RELAY_SAVEPARAMS_",
                                                       "_TOOLTIP_RELAY_SAVEPARAMS_",
                                                       "menus/save.gif",
                                                       "event_save",
                                                       this,
                                                       1) {
        public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
        {
          setEnabled(fWriteAccess);
        }
      };
      v.add(saveParamsActionItem);

    }
    return v;
  }
  public void SetupPopupListeners(MouseListener pp) { }
  /**
   * Only stored and returned by the two methods below.
   */
  private boolean fIsAutoRefresh = false;
  public void SetIsAutoRefresh(boolean fIsAutoRefresh)
  {
    this.fIsAutoRefresh = fIsAutoRefresh;
  }
  public boolean IsAutoRefresh()
  {
    return fIsAutoRefresh;
  }
  public void SetTypeOfAutoRefresh(String strTypeOfAutoRefresh)
  {
    typeOfAutoRefresh = strTypeOfAutoRefresh;
  }
  /**
   * The first time the pane is shown it loads its data.
   */
  public void PaneSelected() {
    DoInitialSetupIfNeeded();
  }
  /**
   * Without write access nothing is offered; otherwise NeedToSave may show its port warning, then
   * a confirm dialog asks, and Save runs NeedToSave again before writing.
   */
  public void PaneDeselected() {
    if (!fWriteAccess) {
      return;
    }
    if (NeedToSave()&&
        OptionPane.ShowConfirmDialog(GetConsole(),
                                     WidgetLocale.Lookup("_MESSAGEBOXTITLE_CONFIRMATION_"),
                                     WidgetLocale.Lookup("_MESSAGEBOX_SAVERELAYPARAMS_"),
                                     OptionPane.QUESTION_MESSAGE) == OptionPane.YES_OPTION) {
      Save();
    }
  }
  public void PopulationChanged() { }
  public void PropertiesInvoked() { }
  /**
   * Loads once; later selections reuse the loaded data until InvalidateData resets the flag.
   */
  public void DoInitialSetupIfNeeded()
  {
    if (!fInitialSetupDone) {
      startReloadAsync();
      fInitialSetupDone = true;
    }
  }
  /**
   * Despite its name, this calls Reload directly on the calling thread.
   */
  public void startReloadAsync()
  {
    Reload();
  }
  /**
   * Clearing the flag makes the next PaneSelected reload the data.
   */
  public void InvalidateData()
  {
    fInitialSetupDone = false;
  }
  public ConsoleNodeServices GetConsole()
  {
    return console;
  }

  /**
   * strMethod is the enum name and the lookup key, strName is the looked-up display text used by
   * toString and for sorting, strValue is the token stored in the sequence, and strParameters is
   * the ';'-joined attribute names. compareTo casts its argument, so comparing with another type
   * throws ClassCastException.
   */
  public class SelectionMethod implements Comparable{
    public String strMethod;
    public String strName;
    public String strValue;
    public String strParameters; // Parameters separated with ; character

    public SelectionMethod(String strMeth, String strVal,String strParam){
      strMethod=strMeth;
      strName=WidgetLocale.Lookup(strMethod);
      strValue=strVal;
      strParameters=strParam;
    }

    public String toString(){return strName;}
    public int compareTo(Object o){
      SelectionMethod sM=(SelectionMethod)o;
      return strName.compareTo(sM.strName);
    }
  }

  public static final String EVENT_SAVE            = "event_save";
  public static final String EVENT_ADD     = "event_add";
  public static final String EVENT_REMOVE = "event_remove";
  public static final String EVENT_UP  = "event_up";
  public static final String EVENT_DOWN = "event_down";
  public static final String EVENT_EDIT = "event_edit";
  /**
   * Has the same value as EVENT_SAVE, so it would take the save branch of actionPerformed.
   */
  public static final String EVENT_CHOOSE = "event_save";

  /**
   * Turns a ';'-joined list of attribute names and values into the attribute descriptions and
   * single value row that AutoDisplayPopup displays; OkClicked writes the edited values back into
   * column 2 of iCurrentRow.
   */
  public class MethodParameterPopup extends AutoDisplayPopup
  {
    private int iCurrentRow;
    private String strMethod;
    private DataTableRelayList tableRelays;
    private AbstractAction actionAdd;
    private AbstractAction actionRemove;
    private AbstractAction actionEdit;

    public MethodParameterPopup(int iRow,
                                String strMethodName,
                                String strAttrs,
                                String strValues,
                                ConsoleNodeServices console)
    {
      // The super constructor gets empty vectors; both are replaced through SetVectorAttrs and
      // SetVectorParams before CreateAndPlaceObjects lays out the fields.
      super(new Vector(),new Vector(),console);
      iCurrentRow=iRow;
      strMethod=strMethodName;
      // What to display in the autoDisplayPopup

      Vector vecAttr=new Vector();
      Hashtable hValues=new Hashtable();
      // We add to the vectors one item at a time
      // strAttrs
      StringTokenizer st=new StringTokenizer(strAttrs,";");
      StringTokenizer stValues=new StringTokenizer(strValues,";");
      String strAttr="";
      String strValue="";
      int iOrder=1;
      // Each attribute becomes a vector of name, type, a false Boolean and an order number, and
      // its value is taken by position: names "A;B" with values "x" give A="x" and B="".
      while(st.hasMoreTokens()){
        strAttr=st.nextToken();
        // Find the corresponding value
        if(stValues.hasMoreTokens()) strValue=stValues.nextToken();
        else strValue="";

        Vector vecOneAttr=new Vector();
        vecOneAttr.add(strAttr);
        // Set the right type
        if (strAttr.equals(Handler.AGTMOD_ATTRNAME_RELAYSTATICPARENTPORT) ||
            strAttr.equals(Handler.AGTMOD_ATTRNAME_RELAYDHCPEXTENDEDOPTION)) {
          vecOneAttr.add(new String(Handler.ATTRTYPE_INTEGER));
            if(strValue.length() == 0 &&(strAttr.equals(Handler.AGTMOD_ATTRNAME_RELAYSTATICPARENTPORT))) {
              strValue="1610";
            }
        } else {
          if(strAttr.equals(Handler.AGTMOD_ATTRNAME_RELAYLISTSERVERURL)){
            vecOneAttr.add(new String(Handler.ATTRTYPE_TEXTANDBUTTON));
          } else {
            vecOneAttr.add(new String(Handler.ATTRTYPE_STRING));
          }
        }
        // GetAttributesValue keeps only attributes whose flag at index 2 is false, and every entry
        // built here is false, so all of them are collected.
        vecOneAttr.add(new Boolean(false));
        vecOneAttr.add(new Integer(iOrder++)); // Order
        // The list server URL also gets a button sending EVENT_SAVE, which actionPerformed below
        // answers with a device picker.
        if(strAttr.equals(Handler.AGTMOD_ATTRNAME_RELAYLISTSERVERURL)){
          // In that case, we add button icon, and event to send
          vecOneAttr.add(EVENT_SAVE);
          vecOneAttr.add("device/client_plus.gif");
          vecOneAttr.add("_TOOLTIP_SELECT_EXISTINGDEVICE_");
          // Without a value, we propose the master IP and HTTP port formed in URL style
          AgentXmlProxy consoleAgent=GetConsole().GetAgentProxy(false,false);

          Hashtable hRequest=new Hashtable();
          if(strValue.length() == 0) {
            if(consoleAgent.PerformAction(Handler.DB_ACTNAME_V64MASTER_GETINFORMATION,hRequest)){

              Vector vecRows=consoleAgent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
              if(vecRows!=null){
                Hashtable hValue=(Hashtable)vecRows.elementAt(0);
                strValue="http://"+(String)hValue.get(Handler.DB_PARAM_IPADDRESS)+":"+(Integer)hValue.get(Handler.DB_PARAM_HTTPPORT);
              }

            }

          }
          consoleAgent=null;

        }
        vecAttr.add(vecOneAttr);

        hValues.put(strAttr,strValue);
      }

      // Values go in as one Hashtable mapping each attribute name to its value.
      SetVectorAttrs(vecAttr);
      Vector vecParams=new Vector();
      vecParams.add(hValues);
      SetVectorParams(vecParams);

      JLabel titleLabel = new JLabel();
      titleLabel.setFont(DefaultFont.deriveFont(Font.BOLD));
      titleLabel.setText(WidgetLocale.Lookup(strMethod));
      titleLabel.setBorder(BorderFactory.createEmptyBorder(15,0,10,0));

      // pack and CenterWindow come after the layout so the window is sized and centered on its
      // final contents.
      CreateAndPlaceObjects(WidgetLocale.Lookup("_SELECTIONRELAY_METHOD"+strMethod),titleLabel);
      pack();
      CenterWindow();
    }

    /**
     * Adds method-specific widgets by method name: a relay table with its toolbar for
     * "_RSM_SUBNETLIST_", and range checks on the port field for "_RSM_STATIC_".
     */
    protected void CreateAndPlaceUserDefinedObjects()
    {
      if(strMethod.equals("_RSM_SUBNETLIST_")){
        final JPanel panelList=new JPanel(new GridBagLayout());
        // Remove and edit follow this table's selection through ManageTableRelayActions.
        tableRelays=new DataTableRelayList(GetConsole(), "Persistency.RelayList", false)
        {
          public void RowsSelected(Vector selectedObjects)
          {
            // Enable or disable window actions according to selection
            ManageTableRelayActions();
          }
        };

        JToolBar testToolbar=new JToolBar(JToolBar.HORIZONTAL);
        testToolbar.setBorder(null);
        testToolbar.setFloatable(false);
        testToolbar.setMargin(new Insets(5,5,5,5));
        testToolbar.setRollover(true);

        // Each toolbar action forwards to tableRelays.actionPerformed with the command string that
        // table handles.
        actionAdd = new AbstractAction("", IconTable.LoadImageIcon("device/client_plus.gif")){
          public void actionPerformed(ActionEvent e){
            tableRelays.actionPerformed(new ActionEvent(this,0, "event_add_relay"));
          }
        };
        actionRemove = new AbstractAction("",IconTable.LoadImageIcon("device/client_minus.gif")){
          public void actionPerformed(ActionEvent e){
            tableRelays.actionPerformed(new ActionEvent(this,0, "event_del_relay"));
          }
        };
        actionEdit = new AbstractAction("", IconTable.LoadImageIcon("menus/properties.gif"))
        {
          public void actionPerformed(ActionEvent e)
          {
            tableRelays.actionPerformed(new ActionEvent(this, 0, "event_edit_properties"));
          }
        };

        actionAdd.putValue(Action.SHORT_DESCRIPTION, WidgetLocale.Lookup("_TOOLTIP_ADDRELAY_"));

        actionRemove.putValue(Action.SHORT_DESCRIPTION, WidgetLocale.Lookup("_TOOLTIP_REMOVERELAY_"));

        actionEdit.putValue(Action.SHORT_DESCRIPTION, WidgetLocale.Lookup("_ACTION_EDIT_"));

        testToolbar.add(actionAdd);
        testToolbar.add(actionRemove);
        testToolbar.add(actionEdit);
        GridBagConstraints gbcConstraints=new GridBagConstraints();

        gbcConstraints.gridx=0;
        gbcConstraints.gridy=0;

        gbcConstraints.fill=GridBagConstraints.NONE;
        gbcConstraints.anchor=GridBagConstraints.NORTHWEST;
        gbcConstraints.insets=new Insets(10,10,0,5);
        panelList.add(testToolbar,gbcConstraints);
        tableRelays.GetWidget().setPreferredSize(new Dimension(200,150));
        gbcConstraints.gridy++;
        gbcConstraints.weightx=1.0;
        gbcConstraints.fill=GridBagConstraints.BOTH;
        gbcConstraints.insets=new Insets(0,10,20,10);
        panelList.add(tableRelays.GetWidget(),gbcConstraints);
        // Loads the rows first, then sets remove and edit from the selection that results.
        tableRelays.Reload();
        ManageTableRelayActions();
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        // The relay panel goes in row 2 of the general panel, across three columns, taking the
        // extra space in both directions.
        gbc.gridy = 2;
        // Listbox
        gbc.fill = GridBagConstraints.BOTH;
        gbc.weightx = 1.0;
        gbc.weighty=1.0;
        gbc.gridwidth = 3;
        gbc.insets = new Insets(5, 5, 5, 5);

        GetGeneralPanel().add(panelList,gbc);
      } else if(strMethod.equals("_RSM_STATIC_")) {
        // To add a check on the port number so that it remains between 0 and 65535
        final CollectableTextField textPort = (CollectableTextField) GetPopupElementByName(Handler.AGTMOD_ATTRNAME_RELAYSTATICPARENTPORT).GetComponent();
        textPort.addKeyListener(new KeyAdapter()
        {
          // While typing, a number outside 0 to 65535 shows a warning and resets the text to
          // "1610": "70000" is reset, while text that isn't a number, such as "abc", passes here.
          public void keyReleased(KeyEvent e)
          {
            Integer iPortNumberToTest = new Integer(0);
            try {
              iPortNumberToTest = new Integer(textPort.getText());
            } catch (NumberFormatException ex) {
              iPortNumberToTest = null;
            } finally {
              if (iPortNumberToTest != null && ((iPortNumberToTest.intValue() < 0) || (iPortNumberToTest.intValue() >= 65536))) {
                OptionPane.ShowMessageDialog(GetConsole(),
                                             WidgetLocale.Lookup("_MESSAGEBOXTITLE_INFORMATION_"),
                                             WidgetLocale.Lookup("_PORT_WARNING_"),
                                             OptionPane.WARNING_MESSAGE);
                textPort.setText("1610");
              }
            }
          }
        });
        textPort.addMouseListener(new MouseListener()
        {
          public void mouseReleased(MouseEvent e)
          {
          }

          public void mousePressed(MouseEvent e)
          {
          }

          // When the mouse leaves the field the check is stricter: text that isn't a number also
          // warns, resets to "1610" and takes focus back, so an empty field is reset too.
          public void mouseExited(MouseEvent e)
          {
            Integer iPortNumberToTest = new Integer(0);
            try {
              iPortNumberToTest = new Integer(textPort.getText());
            } catch (NumberFormatException ex) {
              iPortNumberToTest = null;
            } finally {
              if (iPortNumberToTest == null || ((iPortNumberToTest.intValue() < 0) || (iPortNumberToTest.intValue() >= 65536))) {
                OptionPane.ShowMessageDialog(ConsolePaneAgentCommunication.this.console,
                                             WidgetLocale.Lookup("_MESSAGEBOXTITLE_INFORMATION_"),
                                             WidgetLocale.Lookup("_PORT_WARNING_"),
                                             OptionPane.WARNING_MESSAGE);
                textPort.setText("1610");
                textPort.requestFocus();
              }
            }
          }

          public void mouseEntered(MouseEvent e)
          {
            // Do nothing here
          }

          public void mouseClicked(MouseEvent e)
          {
            // Do nothing here
          }
        });
      }
    }
    /**
     * Remove and edit need exactly one selected relay row.
     */
    private void ManageTableRelayActions()
    {
      // Enable or disable window actions according to selection

      if(tableRelays.GetSelectedRows().size()==1){
        actionRemove.setEnabled(true);
        actionEdit.setEnabled(true);
      } else {
        actionRemove.setEnabled(false);
        actionEdit.setEnabled(false);
      }
    }
    /** ActionListener */
    public void actionPerformed(ActionEvent e)
    {
      
      if(e.getActionCommand().equals(EVENT_SAVE)){
        // Update the relay list
        SelectObjectPopup selectPopup=new SelectObjectPopup(GetConsole(),
                                                            null,
                                                            Handler.OBJECTTYPE_ROLLOUT,
                                                            Handler.OBJECTTYPE_DEVICE,
                                                            Handler.OBJECTTYPE_DEVICE_GROUP,
                                                            "_WINTITLE_SELECTDEVICE_POPUP_",
                                                            "_POPUP_DEVICEAGENT_NOTE_",
                                                            null,
                                                            SelectBasePopup.SELECT_ATOM,
                                                            true) {
          public void SaveUserInput(Vector selectedObject)
          {
            // Only one row
            for (int i = 0; i < selectedObject.size(); i++) {
              Hashtable hRow = (Hashtable) selectedObject.elementAt(i);
              Integer iObjectId = (Integer) hRow.get(Handler.DB_PARAM_OBJECTID);
              AgentXmlProxy consoleAgent = GetConsole().GetAgentProxy();
              Hashtable hRequest = new Hashtable();
              hRequest.put(Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_DEVICE);
              hRequest.put(Handler.DB_PARAM_OBJECTID, iObjectId);

              if (consoleAgent.PerformAction(Handler.DB_ACTNAME_OBJECT_GETATTR, hRequest)) {
                Vector vecRows = consoleAgent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
                if (vecRows != null) {
                  Hashtable hValues = (Hashtable) vecRows.elementAt(0);
                  String strIpAddress = hValues.get(Handler.ATTRNAME_IPADDRESS).toString();
                  Integer iHttpPort = (Integer) hValues.get(Handler.ATTRNAME_HTTPPORT);
                  MethodParameterPopup.this.GetPopupElementByName(Handler.AGTMOD_ATTRNAME_RELAYLISTSERVERURL).SetValue("http://" + strIpAddress + ":" + iHttpPort);
                }
              }
              consoleAgent = null;
            }
          }

          // Same rule as the parent picker: with nothing selected the picker closes only after a
          // yes, otherwise the selection is applied and it closes.
          protected void OkClicked()
          {
            Vector vecSelectObjectsRows=GetSelectedObject();
            if(vecSelectObjectsRows.size()==0) {
              int iResult=OptionPane.ShowConfirmDialog(consoleServices,
                                                       WidgetLocale.Lookup("_MESSAGEBOXTITLE_INFORMATION_"),
                                                       WidgetLocale.Lookup("_MESSAGEBOX_NOSELECTION_"),
                                                       OptionPane.INFORMATION_MESSAGE);

              if(iResult==OptionPane.YES_OPTION) {
                CloseWindow();
              }
            } else {
              // We save what is selected
              SaveUserInput(vecSelectObjectsRows);
              CloseWindow();
            }
          }
        };
        selectPopup.GetTableObjects().SetSelectabilityToSingleRow(); // Only selection of 1 allowed
        selectPopup.setVisible(true);
      } else {
        super.actionPerformed(e);
      }

    }
    /**
     * Writes the joined values into column 2 of the row this popup was opened for; a failed check
     * keeps the popup open. The add flow overrides this to append a new row instead.
     */
    protected void OkClicked()
    {
      StringBuffer sbParams=new StringBuffer("");
      if(GetAttributesValue(sbParams)){
        tableMethods.SetValueAt(sbParams.toString(),iCurrentRow,2);
        CloseWindow();
      }
    }
    /* Collects the values of the non-static attributes, separated with ;
       and checks the values of RELAYLISTSERVERURL and RELAYBACKUPRELAYS:
       RELAYBACKUPRELAYS should be a succession of host:port separated with ,
       RELAYLISTSERVERURL should be: http://host:port
    */
    protected boolean GetAttributesValue(StringBuffer sbParams)
    {
      // Results are inserted at the front of sbParams, so callers pass an empty buffer and read
      // the joined string from it.
      Vector vAttr=new Vector();

      Vector vecAttr=null;
      String strAttr="";
      for(int i=0;i<GetVectorAttrs().size();i++){
        vecAttr=(Vector)GetVectorAttrs().elementAt(i);
        strAttr=(String)vecAttr.elementAt(0);
        // It is not possible to change a static value
        if(!((Boolean)vecAttr.elementAt(2)).booleanValue())
          vAttr.addElement(strAttr);
      }
      String strParameters="";
      Object objVal=null;
      for(int i=0;i<vAttr.size();i++){
        strAttr=(String)vAttr.elementAt(i);
        PopupCollectable ce=GetPopupElementByName(strAttr);
        objVal=ce.GetValue();
        if (strAttr.equals(Handler.AGTMOD_ATTRNAME_RELAYBACKUPRELAYS)){
          JTextField field=(JTextField)GetPopupElementByName(strAttr);
          if(field != null) {
            String strValuesToTest = objVal.toString();
            // Accepts one or more host:port pairs joined by commas, where the host has no / \ : "
            // * ? < > | characters: "relayA:1610,relayB:1611" passes, "relayA" fails, and an empty
            // value skips the check.
            Pattern patternIpPortSuccession = Pattern.compile("^([^/\\:\"*?<>|]+:[0-9]+)(,[^/\\:\"*?<>|]+:[0-9]+)*$");
            if(strValuesToTest.length() != 0 && !patternIpPortSuccession.matcher(strValuesToTest).matches()) {
              // error on the value
              field.requestFocusInWindow();
              field.setSelectionStart(0);
              field.setSelectionEnd(strValuesToTest.length());
              OptionPane.ShowMessageDialog(consoleServices,
                                           WidgetLocale.Lookup("_MESSAGEBOXTITLE_INFORMATION_"),
                                           WidgetLocale.Lookup("_BACKUP_RELAY_WARNING_"),
                                           OptionPane.WARNING_MESSAGE) ;
              return false;
            }
          }
        } else if (strAttr.equals(Handler.AGTMOD_ATTRNAME_RELAYLISTSERVERURL)){
          JTextField field=(JTextField)GetPopupElementByName(strAttr);
          if(field != null){
            String strValuesToTest = objVal.toString();
            Pattern patternIpPortSuccession = Pattern.compile("http://[^/\\:\"*?<>|]+:[0-9]+");
            if(strValuesToTest.length() != 0 && !patternIpPortSuccession.matcher(strValuesToTest).matches()) {
              // error on the value
              field.requestFocusInWindow();
              field.setSelectionStart(0);
              field.setSelectionEnd(strValuesToTest.length());
              OptionPane.ShowMessageDialog(consoleServices,
                                           WidgetLocale.Lookup("_MESSAGEBOXTITLE_INFORMATION_"),
                                           WidgetLocale.Lookup("_LISTSERVER_URL_WARNING_"),
                                           OptionPane.WARNING_MESSAGE) ;
              return false;
            }
          }
        }
        // Values are joined with ';' in the same order as the attribute names, for example
        // "srvname;1610" for a static method.
        if(i!=0)
          strParameters+=";";
        strParameters+=objVal.toString();
      }
      sbParams.insert(0,strParameters);
      return true;

    }
  }
}

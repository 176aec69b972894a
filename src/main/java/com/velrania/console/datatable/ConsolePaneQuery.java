/*
 * Shows and edits the SQL text and the active or inactive status of one query object held on a
 * server, as a console pane. The constructor only builds the widgets. The first PaneSelected calls
 * Reload, which fetches the query's attributes through the agent proxy, sets the status combo with
 * writes to the server suppressed, and fills the SQL area. Verify and save toolbar actions from
 * GetActionLayer, and changes to the combo, all arrive at actionPerformed. That method calls
 * VerifySql, which asks the server to check the text, SaveSqlQuery, which stores the text, or
 * ModifyQueryStatus. The flags fModify, fVerified and fSave carry the edit state between key
 * events and these actions, and IsQueryVerified and IsQuerySaveable read them.
 */
package com.velrania.console.datatable;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.DynamicActions;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.ObjectTools;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.StopReloadException;
import com.velrania.console.utils.WidgetLocale;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JViewport;
import javax.swing.border.TitledBorder;
import javax.swing.event.MouseInputAdapter;
import javax.swing.plaf.metal.MetalComboBoxUI;

/**
 * Acts as its own ActionListener for the status combo and for both action items, telling events
 * apart by their action command.
 */
public class ConsolePaneQuery implements ConsolePane, ActionListener {
  private String strLabelLocaleId;

  /**
   * The caller's iQueryStatus is used until Reload replaces it with the server's value.
   * strSqlQuery has not been fetched at this point, so the SQL area starts empty.
   */
  public ConsolePaneQuery(ConsoleNodeServices console, Integer iQueryId,
      Integer iQueryStatus, ConsolePaneDataTable tblPreview) {

    this.console = console;
    this.iQueryId = iQueryId;
    this.tablePreview = tblPreview;

    this.iQueryStatus = iQueryStatus;

    if (ObjectTools.CheckAdminAccess(this.iQueryId,
        Handler.OBJECTTYPE_QUERY, GetConsole(),
        Handler.CAPOPERATION_WRITE) == true) {
      textAreaSql.setEditable(true);
      textAreaResult.setEditable(true);
    }
    textAreaResult.setEditable(false);

    textAreaSql.setText(strSqlQuery);
    // Every key press clears the result area and marks the query modified, unverified and unsaved,
    // even for keys such as arrows that leave the text unchanged.
    textAreaSql.addKeyListener(new KeyAdapter() {
      private String strTextBeforeKey;
      public void keyPressed(KeyEvent e) {
        strTextBeforeKey = textAreaSql.getText();
        textAreaResult.setText("");
        fModify = true;
        fVerified = false;
        fSave = false;
      }
      public void keyReleased(KeyEvent e) {
        // Moving the combo to index 0 fires its action event. Once a reload has set fNeed, that
        // event runs ModifyQueryStatus, so the first key that changes the SQL of an active query
        // also writes the inactive status to the server.
        if (ConsolePaneQuery.this.iQueryStatus.intValue() != 0 && strTextBeforeKey != null
            && !textAreaSql.getText().equals(strTextBeforeKey))
          comboStatus.setSelectedIndex(0);
        strTextBeforeKey = null;
      }
    });

    textAreaSql.setLineWrap(true);
    textAreaSql.setWrapStyleWord(true);
    textAreaResult.setLineWrap(true);
    textAreaResult.setWrapStyleWord(true);

    // One font from the console preferences is shared by both text areas, the combo and the titled
    // border, so rows and query text look alike.
    Font font = new Font(console.GetPreference("RowFontType"), Font.PLAIN,
        console.GetPreferenceInteger("RowFontHeight"));
    textAreaSql.setFont(font);
    textAreaResult.setFont(font);

    comboStatus = new JComboBox();
    comboStatus.setUI(new MetalComboBoxUI());
    comboStatus.setFont(font);
    // Item order carries meaning: index 0 is inactive and index 1 is active. ModifyQueryStatus
    // stores the selected index directly as the status value and compares it with iQueryStatus.
    String s = "<html><font color=red><B> "
        + WidgetLocale.Lookup("_CONST_INACTIVE_") + "";
    comboStatus.addItem(s);
    String s1 = "<html><font color=green> "
        + WidgetLocale.Lookup("_CONST_ACTIVE_") + "";
    comboStatus.addItem(s1);
    // This command sends the combo's selection events to the status branch of actionPerformed.
    comboStatus.setActionCommand(EVENT_STATUS);
    comboStatus.addActionListener(this);

    this.mainPanel = new JPanel(new BorderLayout());
    mainPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

    JLabel labelStatus = new JLabel(WidgetLocale
        .Lookup("_MISC_QUERY_STATUS_"));
    labelStatus.setFont(font);
    JPanel panelStatus = new JPanel();
    panelStatus.add(labelStatus);
    panelStatus.add(comboStatus);
    mainPanel.add(panelStatus, BorderLayout.NORTH);

    JPanel panelSql = new JPanel(new BorderLayout());
    GridBagConstraints c = new GridBagConstraints();
    TitledBorder tb1 = BorderFactory.createTitledBorder(WidgetLocale
        .Lookup("_SQL_QUERY_"));
    tb1.setTitleFont(font);
    panelSql.setBorder(BorderFactory
        .createCompoundBorder(tb1, BorderFactory
            .createEmptyBorder(0, 5, 5, 5)));
    c.gridx = 0;
    c.gridy = 0;
    c.gridwidth = GridBagConstraints.REMAINDER;
    c.gridheight = 1;

    c.anchor = GridBagConstraints.WEST;
    c.fill = GridBagConstraints.BOTH;

    JScrollPane sqlScrollPane = new JScrollPane(textAreaSql);
    GetConsole().NormalizeScrollingIncrements(sqlScrollPane);

    panelSql.add(sqlScrollPane, BorderLayout.CENTER);
    mainPanel.add(panelSql, BorderLayout.CENTER);

    JPanel panelResult = new JPanel(new BorderLayout());
    panelResult.setBorder(

    BorderFactory
        .createCompoundBorder(
            BorderFactory
                .createTitledBorder(WidgetLocale
                    .Lookup("_SQL_RESULT_")),
            BorderFactory
                .createEmptyBorder(0, 5, 5, 5)));
    c.gridx = 0;
    c.gridy = 1;
    c.fill = GridBagConstraints.BOTH;
    panelResult.add(textAreaResult, BorderLayout.CENTER);
    JScrollPane resultScrollPane = new JScrollPane(textAreaResult);
    // The small preferred height keeps the result area as a strip at the south edge, while the SQL
    // area in the center takes the remaining space.
    resultScrollPane.setPreferredSize(new Dimension(200, 60));
    panelResult
        .add(resultScrollPane, BorderLayout.CENTER);

    mainPanel.add(panelResult, BorderLayout.SOUTH);

    // This outer scroll pane is the widget handed to the console; the header view and popup
    // listeners are attached to it rather than to mainPanel.
    scrollPane = new JScrollPane(mainPanel);
    GetConsole().NormalizeScrollingIncrements(scrollPane);

  }

  /**
   * The attributes are fetched first so that the combo and the SQL area show the server's values.
   * The server call runs on whichever thread calls Reload.
   */
  public void Reload() {
    GetQueryAttributes();
    UpdateStatusComboBox();
    textAreaSql.setText(strSqlQuery);

    textAreaResult.setText("");
  }

  public void SetSqlQuery(String strSql) {
    strSqlQuery = strSql;
  }

  /**
   * Only the ZONE_TABLE_MISC zone receives the two items; any other zone gets an empty vector.
   * Each item names this pane as its listener, so a click reaches actionPerformed with
   * EVENT_VERIFYSQL or EVENT_SAVESQL.
   */
  public Vector GetActionLayer(int kind) {
    Vector result = new Vector();
    if (kind == DynamicActions.ZONE_TABLE_MISC) {
      result.add(new ActionItem("_ACTION_VERIFYSQL_",
          "_TOOLTIP_VERIFYSQL_", "query/checksql.gif", EVENT_VERIFYSQL,
          this, 1));
      result.add(new ActionItem("_ACTION_SAVESQL_", "_TOOLTIP_SAVESQL_",
          "query/savesql.gif", EVENT_SAVESQL, this, 1));
    }

    return result;
  }

  /**
   * Returns a thread that has not been started; the caller must start it. After Reload the thread
   * reports its finish to the data request manager, refreshes the status bar and clears the
   * console's reloading flag. Caught exceptions are only printed, so those three steps are skipped
   * when one occurs.
   */
  public Thread ReloadAsync() {
    return new Thread() {
      public void run() {
        try {
          if (false) {
            throw (StopReloadException) null;
          }
          Reload();
          GetConsole().getDataRequestMgr().currentThreadFinish(this);
          GetConsole().TriggerStatusbarRefresh();
          GetConsole().setReloading(false);
        } catch (StopReloadException e) {
          System.out
              .println("ConsolePaneFileEdition >" + e.getMessage());
        } catch (ThreadDeath e) {
          System.err.println("java.lang.ThreadDeath CATCH");
        }
      }
    };
  }

  public Component GetWidget() {
    return scrollPane;
  }

  public JComponent GetMainPanel() {
    return mainPanel;
  }

  public String GetOnlineHelpID() {
    return "fpac_objects/objects_concept_queries_free-sql";
  }

  public void SetLabelLocaleId(String strLabelLocaleId) {
    this.strLabelLocaleId = strLabelLocaleId;
  }

  public String getLabelLocaleId() {
    return strLabelLocaleId;
  }

  public void SetHeaderView(JPanel headerView) {
    scrollPane.setColumnHeaderView(headerView);
  }

  public void AddMouseListener(MouseInputAdapter propertyListener) {
    // Nothing to do here
  }

  public void SaveAsCsv(String strTitle, String strDefaultFileName,
      boolean fCountAsLog) {
    // Does nothing
  }

  public void SaveAsHtml(String strTitle, String strDefaultFileName,
      boolean fCountAsLog) {
    // Does nothing
  }

  public void SaveAsXml(String strTitle, String strDefaultFileName,
      boolean fCountAsLog) {
    // Does nothing
  }

  /**
   * Cells 3, 4, 6, 7 and 8 are shown blank; every other index returns null.
   */
  public Object GetStatusbarCellContent(int nthCell) {
    switch (nthCell) {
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
    default:
      return null;
    }
  }

  public boolean CanEditSelection() {
    return false;
  }

  public boolean CanSaveView() {
    return false;
  }

  public boolean CanSearch() {
    return false;
  }

  public boolean CanCopySelection() {
    return false;
  }

  public boolean CanCutSelection() {
    return false;
  }

  public boolean CanPaste() {
    return false;
  }

  public int SetPageOfChild(String strOID, String strClass) {
    return 0;
  }

  public void SetupPopupListeners(MouseListener tablePopupListener) {
    scrollPane.addMouseListener(tablePopupListener);
  }

  private boolean fIsAutoRefresh = false;

  public void SetIsAutoRefresh(boolean fIsAutoRefresh) {
    this.fIsAutoRefresh = fIsAutoRefresh;
  }

  public boolean IsAutoRefresh() {
    return fIsAutoRefresh;
  }

  public void SetTypeOfAutoRefresh(String pTypeOfAutoRefresh) {
    typeOfAutoRefresh = pTypeOfAutoRefresh;
  }

  /**
   * The first selection loads the data. The auto-refresh timer starts only when a type other than
   * "NoAutoRefresh" has been set through SetTypeOfAutoRefresh.
   */
  public void PaneSelected() {
    DoInitialSetupIfNeeded();
    if (typeOfAutoRefresh != null
        && !"NoAutoRefresh".equals(typeOfAutoRefresh)) {
      GetConsole().StartAutoRefreshTimer(typeOfAutoRefresh);
    }
  }

  public void PaneDeselected() {
    GetConsole().StopAutoRefreshTimer();
  }

  public void PopulationChanged() {
    // Nothing to do for this type of pane
  }

  public void PropertiesInvoked() {
    // Nothing to do for this type of pane
  }

  /**
   * The flag is set only after the reload, and InvalidateData is the only code that clears it, so
   * the load happens once per invalidation.
   */
  public void DoInitialSetupIfNeeded() {
    if (!fInitialSetupDone) {
      startReloadAsync();
      fInitialSetupDone = true;
    }
  }

  /**
   * Calls Reload directly on the calling thread; it does not go through ReloadAsync.
   */
  public void startReloadAsync() {
    Reload();
  }

  /**
   * Clearing fInitialSetupDone makes the next PaneSelected fetch the query from the server again.
   */
  public void InvalidateData() {
    textAreaSql.setText("");
    textAreaResult.setText("");
    fInitialSetupDone = false;
  }

  public ConsoleNodeServices GetConsole() {
    return console;
  }

  /**
   * Verification always invalidates the preview table, whatever its outcome. Status events are
   * acted on only while fNeed is true, that is after UpdateStatusComboBox has run at least once.
   */
  public void actionPerformed(ActionEvent e) {
    if (e.getActionCommand().equals(EVENT_VERIFYSQL)) {
      VerifySql();
      tablePreview.InvalidateData();
    } else if (e.getActionCommand().equals(EVENT_SAVESQL)) {
      SaveSqlQuery();
    } else if (e.getActionCommand().equals(EVENT_STATUS)) {
      if (fNeed == true)
        ModifyQueryStatus();
    }

  }

  /**
   * The SQL is sent with its newlines flattened to spaces. Empty text shows an error, restores the
   * last loaded or saved SQL and returns the current fVerified. A nonzero server status is shown
   * as a localized error code, for example 7 becomes the key "_ERRORCODE_7_". If PerformAction
   * fails, nothing is shown and fVerified is returned unchanged.
   */
  private boolean VerifySql() {
    String strSql = GetSqlQuery();
    if (strSql.length() == 0) {
      OptionPane
          .ShowMessageDialog(
              GetConsole(),
              WidgetLocale
                  .Lookup("_MESSAGEBOXTITLE_ERROR_"),
              WidgetLocale
                  .Lookup("_MESSAGEBOX_SQLQUERY_EMPTY_"),
              JOptionPane.ERROR_MESSAGE);
      textAreaSql.setText(strSqlQuery);
      fModify = false;
      return fVerified;
    }
    AgentXmlProxy proxy = console.GetAgentProxy();
    Hashtable hparam = new Hashtable();
    hparam.put(Handler.DB_PARAM_SQLQUERY, strSql);
    hparam.put(Handler.DB_PARAM_OBJECTID, iQueryId);

    if (proxy.PerformAction(Handler.DB_ACTNAME_QUERY_VERIFYSQL, hparam)) {
      int iStat = proxy.GetLatestResult();
      if (iStat != 0) {
        textAreaResult.setText(WidgetLocale.Lookup("_ERRORCODE_" + iStat
            + "_"));
        return fVerified;
      }
      Vector vResult = proxy.GetFieldAsVector(Handler.DB_PARAM_RESULT);
      if (vResult != null) {
        // Only the first result element is read. The success key is localized and marks the query
        // verified; any other text from the server is shown as it is, and fVerified keeps its
        // value, which is false after any key press.
        String strResult = (String) vResult.elementAt(0);
        if (strResult.equals("_MISC_SQLVERIFICATION_SUCCESS_")) {
          textAreaResult.setText(WidgetLocale.Lookup(strResult));
          fVerified = true;
        } else {
          textAreaResult.setText(strResult);
        }

      }
    }
    return fVerified;
  }

  /**
   * Checks run in order: write access first, then empty text. Each failure shows a dialog and
   * returns false without contacting the server.
   */
  public boolean SaveSqlQuery() {
    // Check rights
    if (ObjectTools.CheckAdminAccess(iQueryId, Handler.OBJECTTYPE_QUERY,
        GetConsole(), Handler.CAPOPERATION_WRITE) != true) {
      OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale
          .Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale
          .Lookup("_ERRORCODE_12_"),
          JOptionPane.ERROR_MESSAGE);
      return false;
    }
    String strQuery = textAreaSql.getText();
    if (strQuery.length() == 0) {
      OptionPane
          .ShowMessageDialog(
              GetConsole(),
              WidgetLocale
                  .Lookup("_MESSAGEBOXTITLE_ERROR_"),
              WidgetLocale
                  .Lookup("_MESSAGEBOX_SQLQUERY_EMPTY_"),
              JOptionPane.ERROR_MESSAGE);
      textAreaSql.setText(strSqlQuery);
      return false;
    }
    // Remove all '\n'
    strQuery = strQuery.replaceAll("\n", " ");
    // strSqlQuery takes the new text before the server write, so it holds the new text even when
    // SetAttributes fails.
    strSqlQuery = strQuery;

    Hashtable htParam = new Hashtable();
    htParam.put(Handler.DB_ATTRNAME_SQLQUERY, strQuery);

    int iStat = ObjectTools.SetAttributes(iQueryId,
        Handler.OBJECTTYPE_QUERY, htParam, console);
    if (iStat != 0) {
      textAreaResult.setText(WidgetLocale.Lookup("_ERRORCODE_" + iStat
          + "_"));
      OptionPane
          .ShowMessageDialog(
              GetConsole(),
              WidgetLocale
                  .Lookup("_MESSAGEBOXTITLE_ERROR_"),
              WidgetLocale
                  .Lookup("_MESSAGEBOX_SQLQUERY_FAILEDTOSAVE_"),
              JOptionPane.ERROR_MESSAGE);
      return false;
    }
    // After a successful write the result is cleared, the query counts as unmodified and saved,
    // and the preview table must reload.
    textAreaResult.setText("");
    fModify = false;
    tablePreview.InvalidateData();
    fSave = true;
    return true;
  }

  /**
   * Only "\n" is replaced, so "SELECT a\nFROM t" becomes "SELECT a FROM t", while any "\r"
   * characters remain.
   */
  public String GetSqlQuery() {
    String strQuery = textAreaSql.getText();
    return strQuery.replaceAll("\n", " ");
  }

  public boolean IsQueryVerified() {
    return fVerified;
  }

  /**
   * fSave starts true, is cleared by any key press in the SQL area, and is set again only by a
   * successful SaveSqlQuery.
   */
  public boolean IsQuerySaveable() {
    if (fSave == true) {
      return true;
    } else
      return false;
  }

  /**
   * setSelectedIndex fires an action event. Holding fNeed false during the change makes
   * actionPerformed ignore it, so a reload never writes the status back. Any nonzero status
   * selects index 1.
   */
  private void UpdateStatusComboBox() {
    fNeed = false;
    if (iQueryStatus.intValue() == 0) {
      comboStatus.setSelectedIndex(0);
    } else {
      comboStatus.setSelectedIndex(1);
    }
    fNeed = true;
  }

  /**
   * Writes only when the selection differs from the known status. For example, with status 1 and
   * index 0 selected, it sends 0. iQueryStatus changes only when the server returns 0, so after a
   * failed write the combo and the stored value differ until the next reload.
   */
  public void ModifyQueryStatus() {
    int index = comboStatus.getSelectedIndex();
    if (index != iQueryStatus.intValue()) {
      Hashtable results = new Hashtable();
      results.put(Handler.DB_ATTRNAME_QUERYSTATUS, new Integer(index));
      int ierror = ObjectTools.SetAttributes(iQueryId,
          Handler.OBJECTTYPE_QUERY, results, GetConsole());
      if (ierror == 0)
        iQueryStatus = new Integer(index);
    }
  }

  /**
   * Any nonzero status counts as active, which matches the combo showing index 1 for every nonzero
   * value.
   */
  public boolean IsQueryActive() {
    if (iQueryStatus.intValue() == 0)
      return false;
    else
      return true;
  }

  /**
   * The three fields are replaced only when the action succeeds and returns values. Otherwise they
   * keep their earlier contents. Only the first element of the values vector is read, as a table
   * of attribute names to values.
   */
  private void GetQueryAttributes() {
    AgentXmlProxy proxy = GetConsole().GetAgentProxy();
    Hashtable hparam = new Hashtable();
    hparam.put(Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_QUERY);
    hparam.put(Handler.DB_PARAM_OBJECTID, iQueryId);
    if (proxy.PerformAction(Handler.DB_ACTNAME_OBJECT_GETATTR, hparam)) {
      Vector vResult = proxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
      if (vResult != null) {
        Hashtable results = (Hashtable) vResult.elementAt(0);
        strQueryType = (String) results
            .get(Handler.DB_ATTRNAME_QUERYTYPE);
        strSqlQuery = (String) results.get(Handler.DB_ATTRNAME_SQLQUERY);
        iQueryStatus = (Integer) results
            .get(Handler.DB_ATTRNAME_QUERYSTATUS);
      }
    }
  }

  private boolean fInitialSetupDone = false;
  private JPanel mainPanel;
  private JScrollPane scrollPane = new JScrollPane();
  private ConsoleNodeServices console;
  private JViewport view = new JViewport();
  private JTextArea textAreaSql = new JTextArea();
  private JTextArea textAreaResult = new JTextArea();
  private JComboBox comboStatus = new JComboBox();

  private Integer iQueryId;
  private String strQueryType; // Not used
  private String strSqlQuery;
  private Integer iQueryStatus;
  private boolean fModify = false;
  /**
   * Starts true, so a query that has just been loaded counts as verified until the first key
   * press.
   */
  private boolean fVerified = true;
  /**
   * Gate for the status branch of actionPerformed; false until the first UpdateStatusComboBox.
   */
  private boolean fNeed = false;
  private boolean fSave = true;
  private ConsolePaneDataTable tablePreview;
  private DataTableCriteria tableCriteria;
  public static final String EVENT_VERIFYSQL = "event_verifysql";
  public static final String EVENT_SAVESQL = "event_savesql";
  /**
   * The default value keeps PaneSelected from starting a timer.
   */
  protected String typeOfAutoRefresh = "NoAutoRefresh";
  public static final String EVENT_STATUS = "event_status";

}

/*
 * Shows a non-modal window that lists the open remote control connections held in RCConnectionsDB.
 * Initialise builds a header, made of an icon, a bold title and a smaller description, above a
 * one-column table. Every setVisible call reloads the rows from the database. Each row also
 * carries the icon path and device ID in hidden columns. Double-clicking a row uses that device ID
 * to look up the connection and call GoToConnection on it.
 */
package com.velrania.console.popup;

import com.velrania.console.datatable.ConsolePane;
import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.datatable.DataColumn;
import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.remotecontrol.RCConnectionsDB;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.WidgetLocale;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

@SuppressWarnings("rawtypes")
public class DARemoteControlConnectionListPopup extends PopupBase
{
  private DataColumn            colDeviceID;
  private DataColumn            colIcon;

  private ConsoleNodeServices   console;
  private RCConnectionsDB       rcConnectionsDB;
  /**
   * Assigned by CreateConnectionListTable during Initialise, so Reload must not run before the
   * constructor finishes.
   */
  ConsolePaneDataTable          table;

  public DARemoteControlConnectionListPopup(ConsoleNodeServices aconsole, RCConnectionsDB coxDB)
  {
    super("_WINTITLE_RCCONNECTIONSLIST_POPUP_", CLOSE_BUTTON, aconsole);
    console = aconsole;

    rcConnectionsDB = coxDB;

    // Non-modal so the rest of the console stays usable while the list is open.
    setModal(false);

    Initialise();
  }

  /**
   * Nothing to do because the window only offers a Close button.
   */
  @Override
  protected void OkClicked()
  {
  }

  /*
   * Initialisation
   */
  private void Initialise()
  {
    // Build user interface
    ConsolePane pane = CreateConnectionListTable();

    // Create fonts
    Font fHeaderFont = DefaultFontPB.deriveFont(Font.BOLD);

    // The header panel holds the icon on the west side and the title and description text in the
    // centre.
    JPanel panHeader = new JPanel(new BorderLayout());

    // Create icon panel
    JPanel panIconHeader = new JPanel();
    panIconHeader.setLayout(new BorderLayout());
    panIconHeader.setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));

    // Create title line
    JTextArea txtInfoLine1, txtInfoLine2;
    txtInfoLine1 = new JTextArea(WidgetLocale.Lookup("_POPUP_RCCONNECTIONSLISTHEADERTITLE_NOTE_"));
    txtInfoLine1.setLineWrap(true);
    txtInfoLine1.setWrapStyleWord(true);
    txtInfoLine1.setEditable(false);
    txtInfoLine1.setOpaque(false);
    txtInfoLine1.setFont(fHeaderFont);
    txtInfoLine1.setBorder(BorderFactory.createEmptyBorder(25, 0, 0, 0));

    // Create description line
    txtInfoLine2 = new JTextArea(WidgetLocale.Lookup("_POPUP_RCCONNECTIONSLISTHEADERDESC_NOTE_"));
    txtInfoLine2.setLineWrap(true);
    txtInfoLine2.setWrapStyleWord(true);
    txtInfoLine2.setEditable(false);
    txtInfoLine2.setOpaque(false);
    // The description is 80% of the default font size; for example, 12 pt becomes 9.6 pt.
    txtInfoLine2.setFont(DefaultFontPB.deriveFont(DefaultFontPB.getSize2D() * 0.8f));
    txtInfoLine2.setBorder(BorderFactory.createEmptyBorder(10, 0, 0, 0));

    JPanel panHeaderText = new JPanel(new BorderLayout());
    panHeaderText.add(txtInfoLine1, BorderLayout.NORTH);
    panHeaderText.add(txtInfoLine2, BorderLayout.CENTER);

    JPanel panHeaderAux = new JPanel(new BorderLayout());
    panHeaderAux.add(panHeaderText, BorderLayout.CENTER);

    // Initialize icon
    JLabel icon = new JLabel(IconTable.LoadImageIcon("device/directaccess/RCConnectionsList.png"));
    panIconHeader.add(icon, BorderLayout.NORTH);

    // add all components
    panHeader.add(panIconHeader, BorderLayout.WEST);
    panHeader.add(panHeaderAux, BorderLayout.CENTER);

    // Add in interface
    GetPanel().add(panHeader, BorderLayout.NORTH);
    GetPanel().add(pane.GetWidget(), BorderLayout.CENTER);
    // Packed after every component is added, so the size takes in the header and the table's
    // preferred 400x250.
    super.pack();
  }

  public void Reload()
  {
    table.Reload();
  }

  /**
   * Reloads before showing or hiding, so each time the window is shown it reflects the database's
   * current connection list.
   */
  public void setVisible(boolean onOff)
  {
    Reload();
    super.setVisible(onOff);
  }

  /** Create query table */
  @SuppressWarnings("unchecked")
  private ConsolePaneDataTable CreateConnectionListTable()
  {
    // Create data table
    table = new ConsolePaneDataTable(null, GetConsole(), "PersistencyPopup", false)
    {
      // An empty vector means right-clicking a row shows no actions.
      public Vector GetActionLayer(int row)
      {
        return new Vector(); // Table displays no menu
      }

      // Clears the rows, then refills them with the current page base and page size; this GetData
      // ignores those values and returns every connection.
      @Override
      public void Reload()
      {
        // Remove previous data
        RemoveAllRows();
        // replace with new data
        AddListRow(GetData(new Integer(GetCurrentBaseRowIndex()), new Integer(GetRowCountPerPage()), true));
        // Called after the rows are replaced so the base table refreshes with the new data.
        super.Reload();

      }

      @Override
      @SuppressWarnings("rawtypes")
      public Vector GetData(Integer baseRow, Integer rowsPerPage, boolean allRows)
      {
        // Rebuilt from the database on every call; the result must be a Vector, otherwise the cast
        // throws ClassCastException.
        Vector vectConnections = (Vector) rcConnectionsDB.GetConnectionList();
        Vector vectAfficheData = new Vector();

        for (Iterator iterConections = vectConnections.iterator(); iterConections.hasNext();)
        {
          RCConnectionsDB.OneConnectionInfo connectionInfo = (RCConnectionsDB.OneConnectionInfo) iterConections.next();
          connectionInfo.GetDeviceName();
          // Each row's value order (name, icon path, device ID) must match the column order: the
          // visible name column, then the two hidden columns.
          Vector vectOneLine = new Vector();
          vectOneLine.add(connectionInfo.GetDeviceName());
          vectOneLine.add(connectionInfo.GetDeviceIcon());
          vectOneLine.add(connectionInfo.GetDeviceId());
          vectAfficheData.add(vectOneLine);
        }
        return vectAfficheData;
      }

      @Override
      public ImageIcon GetRowIcon(int row)
      {
        // The row icon is loaded from the path stored in the hidden icon column.
        return IconTable.LoadImageIcon((String) colIcon.GetAt(row));
      }

      @Override
      public void RowDoubleClicked(int row)
      {
        System.out.println("Device ID" + colDeviceID.GetAt(row));
        // The hidden device ID column must hold Integer values for this cast and lookup to work.
        rcConnectionsDB.GetConnectionInfo((Integer) colDeviceID.GetAt(row)).GoToConnection();

      }
    };

    // Table columns
    table.AddColumn(WidgetLocale.Lookup("_COLNAME_DEVICENAME_"));

    // Hidden columns with empty headers, added after the name column so their positions line up
    // with each row vector.
    colIcon = table.AddHiddenColumn("");
    colDeviceID = table.AddHiddenColumn("");

    // Set preferred size for panel
    table.GetWidget().setPreferredSize(new Dimension(400, 250));

    // Return data table
    return table;
  }

}

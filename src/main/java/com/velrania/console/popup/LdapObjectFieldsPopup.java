/*
 * Shows a properties popup with a table of an LDAP object's fields and sends only the edited ones
 * back to the agent. The constructor loads the table for the given server id and object type and
 * records the object class it reports. OkClicked compares that recorded class and each row's old
 * and current attribute to build a map of changes. It sends that map in one set-object-fields
 * action, then refreshes the selected pane and closes, unless the agent reports an error code.
 */
package com.velrania.console.popup;

import com.velrania.console.datatable.DataTableLdapObjectFields;
import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Hashtable;

import javax.swing.JPanel;

/**
 * Popup for visualizing/modifying fields of an LDAP object
 */
public class LdapObjectFieldsPopup extends PopupBase {
  private ConsoleNodeServices consoleServices;
  private DataTableLdapObjectFields fieldsTable;

  /**
   * Identifies the object both when the table loads and when the change request is sent, so both
   * refer to the same record.
   */
  private Integer iServerId;
  private String strObjectType;
  public LdapObjectFieldsPopup(ConsoleNodeServices consoleServices,
                               Integer iServerId,
                               String strObjectType) {

    super(WidgetLocale.Lookup("_WINTITLE_PROPERTIES_POPUP_"),
          consoleServices, WidgetLocale.Lookup(""));
    this.consoleServices = consoleServices;
    this.iServerId = iServerId;
    this.strObjectType = strObjectType;

    JPanel panel = new JPanel();
    panel.setLayout(new GridBagLayout());
    GetPanel().add(panel, BorderLayout.CENTER);

    GridBagConstraints gridbagconstraints = new GridBagConstraints();
    gridbagconstraints = new GridBagConstraints();
    gridbagconstraints.insets = new Insets(5, 10, 5, 10);
    gridbagconstraints.gridx = 0;
    gridbagconstraints.gridy = 1;
    gridbagconstraints.weightx = 1.0D;
    gridbagconstraints.weighty = 1.0D;
    gridbagconstraints.fill = GridBagConstraints.BOTH;

    // The table must be reloaded before GetObjectClass is read, so the remembered class comes from
    // the loaded data.
    fieldsTable = new DataTableLdapObjectFields(consoleServices,
                                                "Persistency.LdapObjectFields",
                                                iServerId, strObjectType,
                                                false);
    fieldsTable.GetWidget().setPreferredSize(new Dimension(400, 300));
    panel.add(fieldsTable.GetWidget(), gridbagconstraints);
    fieldsTable.Reload();
    // Baseline class; OkClicked sends a new object class only when the table's current one differs
    // from this.
    strObjectClass = fieldsTable.GetObjectClass();

    pack();

    setResizable(true);

    CenterWindow();
  }

  // override abstract functions
  protected void OkClicked() {
    // Holds only the changed entries, keyed by field name, plus the object class when it changed.
    Hashtable<String, Object> values = new Hashtable<String, Object>();
    String strCurrent = fieldsTable.GetObjectClass();
    if (!strObjectClass.equals(strCurrent))
      values.put(Handler.DB_PARAM_OBJECTCLASS, strCurrent);
    // Each row keeps its loaded value next to its edited one; for example, a row named "cn" going
    // from "a" to "b" adds cn -> "b".
    for (int i = 0 ; i < fieldsTable.GetRowCount() ; i++) {
      String strOldAttribute = (String) fieldsTable.colOldAttributes.GetAt(i);
      String strNewAttribute = (String) fieldsTable.colAttributes.GetAt(i);
      if (!strOldAttribute.equals(strNewAttribute))
        values.put((String) fieldsTable.colNames.GetAt(i), strNewAttribute);
    }

    // With no changes, no request is sent and the window just closes.
    if (!values.isEmpty()) {
      // proceed to modification
      AgentXmlProxy agent = consoleServices.GetAgentProxy();
      Hashtable<String, Object> params = new Hashtable<String, Object>();
      params.put(Handler.DB_PARAM_OBJECTID, iServerId);
      params.put(Handler.DB_PARAM_OBJECTTYPE, strObjectType);
      params.put(Handler.DB_PARAM_VALUES, values);
      // A nonzero result shows the localized message for that code and returns, so the popup stays
      // open for correction; if PerformAction itself returns false, no message is shown and the
      // window closes.
      if (agent.PerformAction(Handler.DB_ACTNAME_DIRSERVER_SETOBJECTFIELDS,
                              params)) {
        int error = agent.GetLatestResult();
        if (error != 0) {
          OptionPane.ShowMessageDialog(consoleServices,
                                       WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                                       WidgetLocale.Lookup("_ERRORCODE_" + error + "_"),
                                       OptionPane.ERROR_MESSAGE);
          return;
        }
        consoleServices.RefreshCurrentlySelectedPane();
      }
    }
    CloseWindow();
  }

  protected void CancelClicked() {
    CloseWindow();
  }

  /**
   * Field initializers run before the constructor body, so this empty value is replaced by the
   * table's class during construction.
   */
  private String strObjectClass = "";
}

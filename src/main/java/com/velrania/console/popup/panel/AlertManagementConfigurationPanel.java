/*
 * Builds the alert settings panel from configuration the agent returns and turns the user's
 * choices back into request entries. initComponents queries the agent and makes one collapsed task
 * pane per returned entry. Boolean items become checkboxes inside that pane. Any other item goes
 * into a shared frequency panel: the e-mail toggle, a frequency field with a minutes label, a
 * consolidated checkbox and a send-mail label. Each item's server-side enabled flag is stored in
 * hashComponentEnabled, and EnablePanels combines it with the e-mail toggle. FillRequest checks
 * the mail server when e-mail alerts are on, then BuildRequest copies each named component's state
 * into the request.
 */
package com.velrania.console.popup.panel;

import com.velrania.console.frames.PreferencesWindow;
import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.popup.PopupBase;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.BalloonTip;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.LinkActionLabel;
import com.velrania.console.utils.MailMessage;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.SystemVariable;
import com.velrania.console.utils.WidgetLocale;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.jdesktop.swingx.JXCollapsiblePane;
import org.jdesktop.swingx.JXTaskPane;
import org.jdesktop.swingx.JXTaskPaneContainer;

public class AlertManagementConfigurationPanel extends JPanel implements ActionListener
{
  /**
   * Supplies preferences, dialogs, navigation and the current user id used in the request.
   */
  private ConsoleNodeServices console;
  /**
   * Created each time a frequency text field is built and left null if none is, which
   * IsConsolidatedEmail checks for.
   */
  private JCheckBox ckbConsolidated;

  public AlertManagementConfigurationPanel(ConsoleNodeServices console, AgentXmlProxy agent)
  {
    super();

    this.console = console;
    // The agent has to be set before initComponents runs, because it is queried there.
    this.agent = agent;
    this.setLayout(new GridBagLayout());

    // Builds with e-mail allowed; SetEnableEmail rebuilds with a different choice.
    initComponents(true);
  }

  /**
   * When bEnableEmail is false, the e-mail checkbox is forced off and disabled and
   * fEnableEmailAlert becomes false, so the final EnablePanels call disables every dependent item.
   * The map is cleared so a rebuild does not keep flags from subjects the agent no longer returns.
   */
  private void initComponents(boolean bEnableEmail)
  {
    panelFrequency = new JPanel(new GridBagLayout());
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.fill = GridBagConstraints.BOTH;
    gbc.insets = new Insets(5, 5, 5, 10);
    gbc.weightx = 1.0;
    gbc.weighty = 1.0;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.gridx = 0;
    gbc.gridy = 0;
    hashComponentEnabled.clear();

    panelList = new JXTaskPaneContainer();
    // A fully transparent background plus non-opaque settings let the parent panel show through
    // the container.
    panelList.setBackground(new Color(0, 0, 0, 0));
    panelList.setOpaque(false);
    panelList.setBackgroundPainter(null);

    // Get data queried
    Hashtable request = new Hashtable();
    // If the action fails, nothing is added to this panel, but EnablePanels still runs with the
    // existing toggle value.
    if (agent.PerformAction("V64DbEventLogsGetAlertManagementConf", request))
    {
      Vector vectorContainer = agent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
      if (vectorContainer != null)
      {
        Font fntGlobalRow = new Font(console.GetPreference("RowFontType"), Font.PLAIN, console.GetPreferenceInteger("RowFontHeight"));

        // Number of task panes that got a section title so far
        int iFrame = 0;
        // Shared by every frequency-panel item, and its grid position is changed as items are
        // placed, so the layout depends on the order the items arrive in.
        GridBagConstraints gbcItem = new GridBagConstraints();
        gbcItem.fill = GridBagConstraints.HORIZONTAL;
        gbcItem.insets = new Insets(2, 5, 2, 10);
        gbcItem.weightx = 1.0;
        gbcItem.weighty = 0.0;
        gbcItem.anchor = GridBagConstraints.NORTHWEST;
        gbcItem.gridx = 0;
        gbcItem.gridy = 0;
        for (int i = 0; i < vectorContainer.size(); i++)
        {
          JXTaskPane panelTask = new JXTaskPane();
          panelTask.setCollapsed(true);
          // Each entry holds, under DB_PARAM_OBJECT, a vector of tables mapping a subject to a
          // data vector of value string, type and enabled Boolean.
          Hashtable hash = (Hashtable) vectorContainer.elementAt(i);
          Vector vectorContent = (Vector) hash.get(Handler.DB_PARAM_OBJECT);
          boolean bSpecificalItems = false;
          for (int x = 0; x < vectorContent.size(); x++)
          {
            Hashtable info = (Hashtable) vectorContent.elementAt(x);
            // Hashtable key order is not guaranteed to follow insertion order, so checkbox order
            // inside a pane can differ from the data.
            Enumeration en = info.keys();
            while (en.hasMoreElements())
            {
              String subject = (String) en.nextElement();
              Vector data = (Vector) info.get(subject);
              String strType = (String) data.elementAt(1);
              Boolean bEnabled = (Boolean) data.elementAt(2);
              // If a subject repeats, the later flag overwrites the earlier one.
              hashComponentEnabled.put(subject, bEnabled);
              // create element
              if (strType.equals(Handler.ATTRTYPE_BOOL))
              {
                JCheckBox ckbItem = new JCheckBox(WidgetLocale.Lookup(subject));
                ckbItem.setName(subject);
                // Any value other than "0" checks the box, for example "1" or "5".
                ckbItem.setSelected(!((String) data.elementAt(0)).equals("0"));
                ckbItem.setFont(fntGlobalRow);
                ckbItem.setEnabled(bEnabled);
                ckbItem.addActionListener(this);
                // These checkboxes only mark the panel dirty and do not affect enabling.
                ckbItem.setActionCommand(EVENT_DIRTYFLAG);
                new BalloonTip(ckbItem, "_ALERTS_CREATENEWALERTSWHEN_");
                panelTask.add(ckbItem);
                if (subject.equals("_DB_EVENTTYPE_COMPLIANCE_ENUM_"))
                {
                  // The compliance checkbox also gets a link that navigates to the compliance rule
                  // alerts tab.
                  LinkActionLabel lbl = new LinkActionLabel(console, WidgetLocale.Lookup("_MISC_TAKEMETHERE_"), "take_me_there", Color.blue)
                  {
                    public void actionPerformed(ActionEvent e)
                    {
                      if (isEnabled())
                      {
                        if (OptionPane.ShowConfirmDialog(AlertManagementConfigurationPanel.this.console, WidgetLocale.Lookup("_MESSAGEBOXTITLE_CONFIRMATION_"), WidgetLocale.Lookup("_MESSAGEBOX_TAKEMETHERE_CONFIRMATION_"), OptionPane.QUESTION_MESSAGE)
                            == OptionPane.YES_OPTION)
                        {
                          // Requires that SetParentPopupWindow was given a PreferencesWindow
                          // beforehand, since the parent is cast to that type to save all
                          // parameters after navigating.
                          AlertManagementConfigurationPanel.this.console.GoToTargetNode(Handler.OBJECTTYPE_COMPLIANCERULE, WidgetLocale.Lookup("_NODENAME_CONFIGURATION_"), "_TABNAME_ALERTS_");
                          ((PreferencesWindow) AlertManagementConfigurationPanel.this.parentPopup).SaveAllParams();
                        }
                      }
                    }
                  };
                  // EnablePanels looks for this name so the link keeps its enabled state, and
                  // BuildRequest ignores it because it is not a checkbox.
                  lbl.setName("_MISC_TAKEMETHERE_");
                  panelTask.add(lbl);
                }
              }
              else
              {
                // A pane containing any non-boolean item is never added to the list, so these
                // items are visible only through the frequency panel.
                bSpecificalItems = true;
                if (subject.equals("_DB_EVENTTYPE_ENABLEEMAILALERT_ENUM_"))
                {
                  JCheckBox ckbItem = new JCheckBox(WidgetLocale.Lookup(subject));
                  ckbItem.setName(subject);
                  ckbItem.setSelected(!((String) data.elementAt(0)).equals("0"));
                  ckbItem.setFont(fntGlobalRow);
                  ckbItem.setEnabled(bEnabled);
                  ckbItem.addActionListener(this);
                  ckbItem.setActionCommand(EVENT_ENABLEEMAILALERT);
                  if (bEnableEmail)
                  {
                    // The toggle starts from the stored value, using the same any-non-"0" rule.
                    fEnableEmailAlert = !((String) data.elementAt(0)).equals("0");
                  }
                  else
                  {
                    fEnableEmailAlert = false;
                    ckbItem.setEnabled(false);
                    ckbItem.setSelected(false);
                  }
                  new BalloonTip(ckbItem, subject);
                  panelFrequency.add(ckbItem, gbcItem);
                }
                else
                {
                  // Any non-boolean item other than the e-mail toggle is shown as a text field,
                  // and its text is sent back unchanged.
                  JTextField txtField = new JTextField();
                  txtField.setName(subject);
                  txtField.setText((String) data.elementAt(0));
                  txtField.setFont(fntGlobalRow);
                  txtField.setPreferredSize(new Dimension(30, 20));
                  txtField.setEnabled(bEnabled);
                  txtField.addKeyListener(new KeyListener()
                  {
                    public void keyPressed(KeyEvent e)
                    {
                    }

                    public void keyReleased(KeyEvent e)
                    {
                      // Any released key marks the panel dirty, including keys that do not change
                      // the text, such as arrows.
                      fDirtyFlag = true;
                    }

                    public void keyTyped(KeyEvent e)
                    {
                    }
                  });
                  if (subject.equals("_DB_EVENTTYPE_EMAILALERTFREQUENCY_ENUM_"))
                  {
                    // The frequency field goes to column 1 of row 0, beside the e-mail checkbox in
                    // column 0 when that checkbox was placed first.
                    gbcItem.gridy = 0;
                    gbcItem.gridx = 1;
                  }
                  new BalloonTip(txtField, subject);
                  panelFrequency.add(txtField, gbcItem);
                  gbcItem.gridx = 3;
                  gbcItem.weightx = 1.0;
                  JLabel lbl = new JLabel(WidgetLocale.Lookup("Minutes"));
                  // Giving the label the e-mail toggle's name makes EnablePanels skip it, so it is
                  // never disabled.
                  lbl.setName("_DB_EVENTTYPE_ENABLEEMAILALERT_ENUM_");
                  panelFrequency.add(lbl, gbcItem);
                  gbcItem.gridx = 0;
                  gbcItem.gridy = 1;
                  gbcItem.weightx = 1.0;
                  // Its state comes from a local preference, not from agent data, and it has no
                  // action listener, so toggling it does not set the dirty flag.
                  ckbConsolidated = new JCheckBox(WidgetLocale.Lookup("ConsolidatedEmail"));
                  ckbConsolidated.setName("ConsolidatedEmail");
                  ckbConsolidated.setSelected(Boolean.parseBoolean(console.GetPreference("ConsolidatedEmailAlert")));
                  new BalloonTip(ckbConsolidated,"ConsolidatedEmail");
                  panelFrequency.add(ckbConsolidated, gbcItem);

                  gbcItem.gridx = 0;
                  gbcItem.gridy = 2;
                  // The spanning width and new insets remain on gbcItem for any item placed after
                  // this one.
                  gbcItem.gridwidth = 4;
                  gbcItem.insets = new Insets(10, 5, 0, 10);
                  JLabel lbl2 = new JLabel(WidgetLocale.Lookup(Handler.DB_EVENTTYPE_SENDMAIL));
                  lbl2.setName(Handler.DB_EVENTTYPE_SENDMAIL);
                  panelFrequency.add(lbl2, gbcItem);
                }
              }
            }
          }
          // Only panes made entirely of boolean items are titled and shown. Titles depend on their
          // order: the first gets DB_EVENTTYPE_NAMPAPPLICATION, the seventh the operational-rule
          // section, and an eighth gets an empty title.
          if (!bSpecificalItems)
          {
            iFrame++;
            String title = new String("");
            if (iFrame == 1)
            {
              title = Handler.DB_EVENTTYPE_NAMPAPPLICATION;
            }
            else if (iFrame == 2)
            {
              title = Handler.DB_EVENTTYPE_UPDATES;
            }
            else if (iFrame == 3)
            {
              title = Handler.DB_EVENTTYPE_DISCOVERYSYNCHRONISATIONS;
            }
            else if (iFrame == 4)
            {
              title = Handler.DB_EVENTTYPE_DISCOVERYANDINVENTORY;
            }
            else if (iFrame == 5)
            {
              title = Handler.DB_EVENTTYPE_APPLICATIONSANDLICENSES;
            }
            else if (iFrame == 6)
            {
              title = "_MISC_COMPLIANCE_SECTION_";
            }
            else if (iFrame == 7)
            {
              title = "_MISC_OPERATIONALRULE_SECTION_";
            }
            panelTask.setName(title);
            panelTask.setTitle(WidgetLocale.Lookup(title));
            panelList.add(panelTask);
          }
        }
      }
      gbc.fill = GridBagConstraints.BOTH;
      gbc.gridy = 0;
      // The frequency panel takes row 0 and the task list row 1.
      add(panelFrequency, gbc);
      gbc.gridx = 0;
      gbc.gridy = 1;
      add(panelList, gbc);
    }
    // Applies the current toggle to every item, including items enabled on the server.
    EnablePanels(fEnableEmailAlert);
  }

  public void SetParentPopupWindow(PopupBase parent)
  {
    parentPopup = parent;
  }

  /**
   * Returns false until a frequency field has been built.
   */
  public Boolean IsConsolidatedEmail()
  {
    if (ckbConsolidated != null)
      return ckbConsolidated.isSelected();
    return false;
  }

  /**
   * Always adds the admin id and the panel values before returning normally. When e-mail alerts
   * are on, it first warns about the mail server without stopping the request.
   */
  public void FillRequest(Hashtable request)
  {
    if (fEnableEmailAlert)
    {
      MailMessage MailServer = new MailMessage();
      
      // Get SMTP server address and port
      String serverName = SystemVariable.GetSysVar(Handler.DB_SYSVAR_GROUP_MAIL, Handler.DB_SYSVAR_MAIL_SERVER).toString();
      // Stays 0 only until the lookup succeeds; a failed conversion goes to the catch block
      // instead.
      Integer port = new Integer(0);
      try
      {
        port = SystemVariable.GetSysVar(Handler.DB_SYSVAR_GROUP_MAIL, Handler.DB_SYSVAR_MAIL_PORT).toInteger();
      }
      catch (Exception e)
      {
        // Users who may manage system variables get the mail error dialog; others get a generic
        // error. Both branches still fill the request and return early, skipping the contact
        // check.
        if (CheckCapabilitiesRights.CheckCapability(console, Handler.DB_CAPABILITY_SYSTEMVARIABLEMANAGE))
        {
          MailServer.MailErrorMessage(serverName, true, console);

          // Finally send request
          request.put(Handler.DB_PARAM_ADMINID, console.GetCurrentUserId());
          BuildRequest(request);
          return;
        }
        else
        {
          OptionPane.ShowMessageDialog(console, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_MESSAGEBOX_MAILSERVERNOTCONTACTABLE_"), OptionPane.ERROR_MESSAGE);
          request.put(Handler.DB_PARAM_ADMINID, console.GetCurrentUserId());
          BuildRequest(request);
          return;
        }
      }
      
      // Trying to make contact with the smtp server
      boolean mailServerOk = MailServer.CheckMailServer(serverName, port);
      
      // mail server not ok
      if (!mailServerOk)
      {
        // A failed contact only produces a warning; the request is still built afterwards.
        if (CheckCapabilitiesRights.CheckCapability(console, Handler.DB_CAPABILITY_SYSTEMVARIABLEMANAGE))
        {
          MailServer.MailErrorMessage(serverName, true, console);
        }
        else
        {
          OptionPane.ShowMessageDialog(console, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_MESSAGEBOX_MAILSERVERNOTCONTACTABLE_"), OptionPane.ERROR_MESSAGE);
        }
      }
    }

    // Finally send request
    request.put(Handler.DB_PARAM_ADMINID, console.GetCurrentUserId());
    // Sends the panel values together with the admin id added just above.
    BuildRequest(request);
  }

  /**
   * Writes one entry per named checkbox or text field: a checkbox gives "1" or "0", a text field
   * its text, and labels are skipped. For example, a checked compliance box adds its subject with
   * the value "1".
   */
  private void BuildRequest(Hashtable request)
  {
    // Returns without adding values if the panels have not been built.
    if (panelFrequency == null || panelList == null) return;
    for (int notEnabled = 0; notEnabled < panelFrequency.getComponentCount(); notEnabled++)
    {
      Component item = panelFrequency.getComponent(notEnabled);
      if (item instanceof JCheckBox)
        request.put(item.getName(), ((JCheckBox) item).isSelected() ? "1" : "0");
      else if (item instanceof JTextField)
        request.put(item.getName(), ((JTextField) item).getText());
    }
    for (int itemsTask = 0; itemsTask < panelList.getComponentCount(); itemsTask++)
    {
      // Each list child is a JXTaskPane, whose first component is the collapsible pane holding the
      // checkboxes.
      JXCollapsiblePane items = (JXCollapsiblePane) ((JXTaskPane) panelList.getComponent(itemsTask)).getComponent(0);
      for (int itemTask = 0; itemTask < items.getContentPane().getComponentCount(); itemTask++)
      {
        Component item = items.getContentPane().getComponent(itemTask);
        if (item instanceof JCheckBox)
          request.put(item.getName(), ((JCheckBox) item).isSelected() ? "1" : "0");
      } 
    }
  }

  /**
   * Enables each item only if bEnabled is true and its server flag allows it. For example, a
   * toggle that is on with a subject flag of false leaves that item disabled. The send-mail label
   * and the consolidated checkbox follow bEnabled alone.
   */
  private void EnablePanels(boolean bEnabled)
  {
    if (panelFrequency == null || panelList == null) return;
    for (int notEnabled = 0; notEnabled < panelFrequency.getComponentCount(); notEnabled++)
    {
      Component item = panelFrequency.getComponent(notEnabled);
      // Items named after the e-mail toggle, meaning the checkbox itself and the minutes label,
      // are left alone so e-mail can be switched back on.
      if (!(item.getName().equals("_DB_EVENTTYPE_ENABLEEMAILALERT_ENUM_")))
      {
        if (item.getName().equals(Handler.DB_EVENTTYPE_SENDMAIL) || item.getName().equals("ConsolidatedEmail"))
          item.setEnabled(bEnabled);
        else
          item.setEnabled(bEnabled & (Boolean) hashComponentEnabled.get(item.getName()));
      }
    }
    for (int itemsTask = 0; itemsTask < panelList.getComponentCount(); itemsTask++)
    {
      JXCollapsiblePane items = (JXCollapsiblePane) ((JXTaskPane) panelList.getComponent(itemsTask)).getComponent(0);
      for (int itemTask = 0; itemTask < items.getContentPane().getComponentCount(); itemTask++)
      {
        Component item = items.getContentPane().getComponent(itemTask);
        // You must keep the "take me there" enabled in all cases
        if (!(item.getName().equals("_MISC_TAKEMETHERE_")))
        {
          // The same rule applies in the task panes: toggle on and flag true enables an item, and
          // every other combination disables it.
          item.setEnabled(bEnabled & (Boolean) hashComponentEnabled.get(item.getName()));
        }
      } 
    }
  }

  public JPanel GetMainPanel()
  {
    return (JPanel) this;
  }

  /**
   * Re-queries the agent and rebuilds from scratch; fDirtyFlag keeps its current value.
   */
  public void SetEnableEmail(boolean bEnable)
  {
    // Clears the old panels, since initComponents adds new ones to this panel.
    removeAll();
    initComponents(bEnable);
  }

  public boolean GetAlertDirtyFlag()
  {
    // Becomes true on the first tracked change; nothing here resets it.
    return fDirtyFlag;
  }

  public void actionPerformed(ActionEvent e)
  {
    if (e.getActionCommand().equals(EVENT_ENABLEEMAILALERT))
    {
      // Flips the stored flag instead of reading the checkbox, so it relies on the flag matching
      // the checkbox's state.
      fEnableEmailAlert = !fEnableEmailAlert;
      EnablePanels(fEnableEmailAlert);
      fDirtyFlag = true;
    }
    else if (e.getActionCommand().equals(EVENT_DIRTYFLAG))
    {
      fDirtyFlag = true;
    }
  }

  /**
   * Maps each subject to its server-side enabled Boolean, refilled by initComponents on each
   * build.
   */
  private Hashtable hashComponentEnabled = new Hashtable();
  private boolean fEnableEmailAlert = false;
  private boolean fDirtyFlag = false;
  private JXTaskPaneContainer panelList;
  private JPanel panelFrequency;
  private AgentXmlProxy agent;
  private PopupBase parentPopup;

  /**
   * Action commands that actionPerformed uses to tell an e-mail toggle apart from a plain change.
   */
  public final static String EVENT_ENABLEEMAILALERT = "event_enableemailalert";
  public final static String EVENT_DIRTYFLAG = "event_dirtyflag";
}

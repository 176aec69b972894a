/*
 * Builds and refreshes a Swing pane that shows diagnostic runs for one device or for a device
 * group, calling agent actions through AgentXmlProxy. The constructor reads the device topology
 * type and then builds a header, a drop-down action button and a tabbed pane. The tabs depend on
 * the object type: Summary and Status for groups, Results for devices, plus Work Queue and File
 * Store tabs for master devices. Reload is the central refresh: it derives an overall run status,
 * enables the matching menu items, then reloads only the selected tab's tables and charts. Tab
 * changes, combo changes and menu actions all lead back to Reload or to a table's own Reload.
 */
package com.velrania.console.datatable;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.popup.PopupBase;
import com.velrania.console.popup.SupportToolsParamsPopup;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.BalloonTip;
import com.velrania.console.utils.DateTools;
import com.velrania.console.utils.DeviceObjectAttr;
import com.velrania.console.utils.DropDownButton;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.ReportTools;
import com.velrania.console.utils.WidgetLocale;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.basic.BasicSplitPaneUI;
import javax.swing.plaf.metal.MetalComboBoxUI;
import javax.swing.tree.TreePath;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PiePlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.renderer.category.BarRenderer;
import org.jfree.chart.title.LegendTitle;
import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.data.general.DefaultPieDataset;
import org.jfree.ui.RectangleEdge;

/**
 * Acts as a console pane, as the change listener of its own tabbed pane (any tab switch triggers
 * Reload), and as the action listener for the filter combos and the go-to-device context action,
 * which are told apart by action command.
 */
public class ConsolePaneDiagnostic implements ConsolePane, ChangeListener, ActionListener
{
    /**
     * Field assignment order matters: DefaultFont and m_strDeviceType are read while
     * CreateAndPlaceObject builds the header, the menu and the tables, so both are set before that
     * call.
     */
    public ConsolePaneDiagnostic(ConsoleNodeServices Console, String strObjectTypeCN, Integer iObjectID, String strIcon, String strObjectName)
    {
        // The anonymous action listener in GetActionButtonPanel reaches this pane's Reload and
        // GenerateReport through this reference.
        self = this;
        m_Console = Console;
        m_strObjectTypeCN = strObjectTypeCN;
        m_iObjectID = iObjectID;
        m_strIcon   = strIcon;
        m_strObjectName = strObjectName;
        m_AgentProxy = m_Console.GetAgentProxy();
        m_MainPanel = new JPanel(new GridBagLayout());
        
        
        // Row font settings come from console preferences. Combos, chart legends and section
        // titles derive their fonts from this value.
        DefaultFont = new Font(m_Console.GetPreference("RowFontType"), Font.PLAIN, m_Console.GetPreferenceInteger("RowFontHeight"));
        
        // Only device objects resolve a topology type. Groups keep the initial value of
        // m_strDeviceType, so every master-only test in the class is false for them.
        if (m_strObjectTypeCN.equals(Handler.OBJECTTYPE_DEVICE) == true)
        {
            DeviceObjectAttr dev = new DeviceObjectAttr(m_Console, m_iObjectID);
            m_strDeviceType = dev.strTopologyType;
        }
                
        // Builds the whole widget tree at once. Tables are created here but not filled until the
        // first Reload.
        CreateAndPlaceObject();               
    }
           
    /**
     * Maps the object type and the selected tab index to a help page. The indices follow the tab
     * order in CreateTabbedPanel: groups have Summary at 0 and Status at 1, and master devices
     * have Results, Work Queue and File Store at 0, 1 and 2. Any other combination, including no
     * selection (-1), falls through to the empty string.
     */
    public String GetOnlineHelpID()
    {  
        int tabIndex = m_TabbedPane.getSelectedIndex();

        if (m_strObjectTypeCN.equals(Handler.OBJECTTYPE_DEVICE_GROUP) && tabIndex == 0)
        {
            return "supporttools/con_diagnostic_tool_summary";
        }
        else if (m_strObjectTypeCN.equals(Handler.OBJECTTYPE_DEVICE_GROUP) && tabIndex == 1)
        {
            return "supporttools/con_diagnostic_tool_status";
        }
        else if (m_strObjectTypeCN.equals(Handler.OBJECTTYPE_DEVICE) && tabIndex == 0)
        {
           return "supporttools/con_diagnostic_tool_results";
        }
        else if (m_strObjectTypeCN.equals(Handler.OBJECTTYPE_DEVICE) && tabIndex == 2)
        {
           return "supporttools/con_diagnostic_tool_filestorequeue";
        }
        else if (m_strObjectTypeCN.equals(Handler.OBJECTTYPE_DEVICE) && tabIndex == 1)
        {
            return "supporttools/con_diagnostic_tool_workqueue";
        }
        
        return "";
    }
    
    private void CreateAndPlaceObject()
    {          
        // The main panel stacks two grid rows: the fixed header on row 0 and the tabbed pane on
        // row 1.
        m_MainPanel.setBackground(java.awt.Color.WHITE);
                
        // Header is fixed
        GridBagConstraints gridbagCons = new GridBagConstraints();
        
        gridbagCons.gridx = 0;
        gridbagCons.gridy = 0;
        gridbagCons.fill = GridBagConstraints.BOTH;
        gridbagCons.weightx = 1.0;
        // A weighty of 0 keeps the header at its preferred height, so all extra vertical space
        // goes to the tab row, which has weighty 1.
        gridbagCons.weighty = 0.0;
        gridbagCons.insets = new Insets(2,0,0,0);
                
        // Tabs are built before the header but the change listener is attached only after the
        // header exists. Adding the first tab fires a selection change, and Reload would then
        // touch m_labelProgress and m_ddButtonEvaluate before they were created.
        m_TabbedPane = CreateTabbedPanel();
        
        m_HeaderPanel = CreateHeaderPanel();
        m_MainPanel.add(m_HeaderPanel,gridbagCons);
        // A one-pixel line border frames the whole pane, header included.
        m_MainPanel.setBorder(BorderFactory.createLineBorder(new Color(138, 167, 190),1));
        
        // Add tabbed panel
        GridBagConstraints gridBagTab = new GridBagConstraints();
        
        gridBagTab.gridx = 0;
        gridBagTab.gridy = 1;
        gridBagTab.fill = GridBagConstraints.BOTH;
        gridBagTab.weightx = 1.0;
        // Row 1 takes all remaining vertical and horizontal space.
        gridBagTab.weighty = 1.0;

        // Registered only after CreateHeaderPanel has run; see the note above on the tab creation
        // order.
        m_TabbedPane.addChangeListener(this);
        
        m_MainPanel.add(m_TabbedPane,gridBagTab);
                
        // GetWidget returns this scroll pane rather than m_MainPanel, so a small console frame
        // scrolls the header and the tabs together.
        m_ScrollPane = new JScrollPane(m_MainPanel,javax.swing.JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,javax.swing.JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
               
        m_ScrollPane.setBorder(BorderFactory.createEmptyBorder(0,0,0,0));
        
        GetConsole().NormalizeScrollingIncrements(m_ScrollPane);
    }    
    
    /**
     * Header layout: the object name spans row 0, the last-check caption, value and progress label
     * share row 1, and a descriptive HTML text fills row 2. The action button panel is docked on
     * the east side.
     */
    private JPanel CreateHeaderPanel()
    {
        JPanel panel = new JPanel(new BorderLayout());
        JPanel panelHeader = new JPanel(new GridBagLayout());
        panelHeader.setBackground(Color.white);
        // Width 0 lets the BorderLayout stretch the header horizontally, while 150 pixels fixes
        // its height for both minimum and preferred size.
        panelHeader.setMinimumSize(new Dimension(0,150));
        panelHeader.setPreferredSize(new Dimension(0,150));
        panelHeader.setOpaque(true);
        
        GridBagConstraints gridBagCons = new GridBagConstraints();
                
        gridBagCons.gridx = 0;
        gridBagCons.gridy = 0;
        gridBagCons.gridwidth = 3;
        gridBagCons.anchor = GridBagConstraints.NORTHWEST;
        gridBagCons.insets = new Insets(0,5,0,0);
        
        // Text and icon are set at the end of each Reload from the object name and icon passed to
        // the constructor.
        m_labelDeviceName = new JLabel();
        m_labelDeviceName.setIconTextGap(4);
        // The title uses the menu font family at a fixed 25-point size instead of the row font
        // preference.
        m_labelDeviceName.setFont(new Font(m_Console.GetPreference("MenuFontType"), Font.PLAIN, 25));
        m_labelDeviceName.setForeground(new Color(97,176,232));
        panelHeader.add(m_labelDeviceName,gridBagCons);
        
        gridBagCons.gridx = 1;
        gridBagCons.gridy = 0;
        gridBagCons.anchor = GridBagConstraints.CENTER;
        
        JPanel rightPadding = new JPanel();
        rightPadding.setBackground(Color.WHITE);
        rightPadding.setOpaque(true);

        JLabel labelCaption = new JLabel(WidgetLocale.Lookup("_MISC_LASTDIAGNOSTIC_"));
        Font labelFont = labelCaption.getFont();
        labelCaption.setFont(labelFont.deriveFont(Font.BOLD));
        
        gridBagCons.gridx = 0;
        gridBagCons.gridy = 1;
        gridBagCons.gridwidth = 1;
        gridBagCons.weightx = 0.0;
        gridBagCons.anchor = GridBagConstraints.NORTHWEST;
        // A 30-pixel top inset separates row 1 from the large title.
        gridBagCons.insets = new Insets(30,15,0,0);
        
        panelHeader.add(labelCaption,gridBagCons);
               
        // Filled by the results table Reload for devices and by the summary table Reload for
        // groups, each from a formatted modify time.
        m_labelLastCheck = new JLabel("");
        // The balloon tooltip is bound to the label on creation and needs no further reference
        // here.
        BalloonTip balloonLastCheck = new BalloonTip(m_labelLastCheck, "LastDiagnosticCheck");
        gridBagCons.gridx = 1;
        gridBagCons.gridy = 1;
        gridBagCons.insets = new Insets(30,25,0,0);
        
        panelHeader.add(m_labelLastCheck,gridBagCons);
        
        // Reload writes the overall waiting, running or canceled state here and, for devices, the
        // diagnostic result with an icon. weightx 1 lets this cell take the spare width of the
        // row.
        m_labelProgress = new JLabel();
        gridBagCons.gridx = 2;
        gridBagCons.gridy = 1;
        gridBagCons.weightx = 1.0;
        gridBagCons.gridwidth = 3;
        gridBagCons.insets = new Insets(30,25,0,0);
        panelHeader.add(m_labelProgress,gridBagCons);
        
        // Wrapping the text in html lets the JLabel wrap long localized text over several lines.
        JLabel labelHeaderText = new JLabel("<html>"+WidgetLocale.Lookup("_MISC_SUPPORTTOOLS_HEADERDEVICEGROUP_")+"</html>");

        if (m_strObjectTypeCN.equals(Handler.OBJECTTYPE_DEVICE))
        {
            // Devices replace the group text with a master or a client variant, depending on the
            // topology type read in the constructor.
            labelHeaderText.setText("<html>"+(m_strDeviceType.equals("_DB_DEVTYPE_MASTER_")?WidgetLocale.Lookup("_MISC_SUPPORTTOOLS_HEADERMASTER_"):WidgetLocale.Lookup("_MISC_SUPPORTTOOLS_HEADERCLIENT_")) + "</html>");
        }
        
        gridBagCons.gridx = 0;
        gridBagCons.gridy = 2;
        gridBagCons.weightx = 1.0;
        gridBagCons.fill=GridBagConstraints.BOTH;
        gridBagCons.gridwidth = 3;
        gridBagCons.insets = new Insets(10,15,5,15);
        panelHeader.add(labelHeaderText,gridBagCons);
                    
        panel.add(panelHeader,BorderLayout.CENTER);     
        // The drop-down action button sits at the east edge, outside the fixed-size header grid.
        panel.add(GetActionButtonPanel(),BorderLayout.EAST);
        
        return panel;
    }
    
    private JPanel GetActionButtonPanel()
    {
        // Holds only the drop-down action button. Its menu entries drive all diagnostic commands
        // of this pane.
        JPanel panelButtons = new JPanel(new GridBagLayout());
        panelButtons.setOpaque(true);
        panelButtons.setBackground(Color.white);
        GridBagConstraints gridBagCons = new GridBagConstraints();
                        
        gridBagCons.gridx = 0;
        // A gridy of -1 is GridBagConstraints.RELATIVE, which places each added component below
        // the previous one.
        gridBagCons.gridy = -1;
        gridBagCons.insets = new Insets(5,0,5,10);
        gridBagCons.weightx = 1.0;
        gridBagCons.fill=GridBagConstraints.BOTH;

        Vector vecItems = new Vector();
        Vector vecIcons = null;
        Vector vecToolTips = new Vector();

        // The order items are added in must match the DDB_INDEX_ constants, because Reload enables
        // menu entries by position: run 0, cancel 1, delete 2, report 3.
        vecItems.add(WidgetLocale.Lookup("_ACTION_DIAGNOSTIC_RUN_"));
        vecToolTips.add(WidgetLocale.Lookup("_TOOLTIP_DIAGNOSTIC_RUN_"));
                
        vecItems.add(WidgetLocale.Lookup("_ACTION_DIAGNOSTIC_CANCEL_"));
        vecToolTips.add(WidgetLocale.Lookup("_TOOLTIP_DIAGNOSTIC_CANCEL_"));

        vecItems.add(WidgetLocale.Lookup("_ACTION_DIAGNOSTIC_DELETE_"));
        vecToolTips.add(WidgetLocale.Lookup("_TOOLTIP_DIAGNOSTIC_DELETE_"));
        
        vecItems.add(WidgetLocale.Lookup("_ACTION_DIAGNOSTIC_GENERATEREPORT_"));
        vecToolTips.add(WidgetLocale.Lookup("_TOOLTIP_DIAGNOSTIC_GENERATEREPORT_"));
        
        // Schedule-autorepair is appended as item 4 only for masters, which is why Reload touches
        // DDB_INDEX_ACTION_DIAGNOSTIC_SCHEDULE_AUTOREPAIR only under the same test.
        if(m_strDeviceType.equals("_DB_DEVTYPE_MASTER_") == true)
        {
            vecItems.add(WidgetLocale.Lookup("_ACTION_DIAGNOSTIC_SCHEDULE_AUTOREPAIR_"));
            vecToolTips.add(WidgetLocale.Lookup("_TOOLTIP_ACTION_DIAGNOSTIC_SCHEDULE_AUTOREPAIR_"));
        }

        m_ddButtonEvaluate = new DropDownButton(vecItems, vecIcons, vecToolTips, 0);
        // Action commands are the localized item labels, so every branch compares the command with
        // a WidgetLocale lookup of the same key.
        m_ddButtonEvaluate.addActionListener( new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            { 
                if (e.getActionCommand().equals(WidgetLocale.Lookup("_ACTION_DIAGNOSTIC_CANCEL_")) == true)
                {
                    // Cancel sends the object ID and type with a fixed DiagnosticType of Client,
                    // returns the button face to Run and refreshes the pane.
                    Hashtable<String, Object>  Params = new Hashtable();
                    Params.put(Handler.DB_PARAM_OBJECTID , m_iObjectID);
                    Params.put(Handler.DB_PARAM_OBJECTTYPE, m_strObjectTypeCN);
                    Params.put("DiagnosticType", "Client"); 
                                
                    m_AgentProxy.PerformAction("V64DbCancelDiagnostic",Params);
                    m_ddButtonEvaluate.SetSelectedItem(WidgetLocale.Lookup("_ACTION_DIAGNOSTIC_RUN_")); 
                    self.Reload();
                }
                else if (e.getActionCommand().equals(WidgetLocale.Lookup("_ACTION_DIAGNOSTIC_RUN_")) == true)
                {
                    // Masters start a diagnostic directly and show an information box when the
                    // request succeeds. Clients first open the parameter dialog, which takes the
                    // object and the Client type.
                    if(m_strDeviceType.equals("_DB_DEVTYPE_MASTER_") == true)  //none parameter dialog for master
                    {
                        Hashtable<String, Object>  Params = new Hashtable();
                        Params.put(Handler.DB_PARAM_OBJECTID , m_iObjectID);
                        Params.put(Handler.DB_PARAM_OBJECTTYPE, m_strObjectTypeCN);
                        Params.put("DiagnosticType", "Client"); 

                        if(m_AgentProxy.PerformAction("V64DbRequestDiagnostic", Params) == true)
                        {
                            OptionPane.ShowMessageDialog( m_Console, WidgetLocale.Lookup("_MESSAGEBOXTITLE_INFORMATION_"),
                                                          WidgetLocale.Lookup("_MESSAGEBOX_LAUNCHDIAGNOSTIC_"), OptionPane.INFORMATION_MESSAGE );
                        }
                    }
                    else  //open dialog for client
                    {
                        SupportToolsParamsPopup dialog = new SupportToolsParamsPopup(GetConsole(), m_iObjectID, m_strObjectTypeCN, "Client");
                        dialog.setVisible(true); 
                    }
                    // After starting a run, the status is fetched again to decide whether the
                    // button face should switch to Cancel.
                    Vector values = null;
                    Hashtable<String, Object>  Params = new Hashtable();
                    Params.put(Handler.DB_PARAM_OBJECTID , m_iObjectID);
                    Params.put(Handler.DB_PARAM_OBJECTTYPE, m_strObjectTypeCN);  

                    if(m_AgentProxy.PerformAction("V64DbGetDiagnosticStatus", Params) == true)
                    {
                        values = m_AgentProxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
                        if (values != null)
                        { 
                            Vector vecRowsRB = new Vector();
                            String strOverrallStatus = new String();
                            boolean bWaitingOnly = true;
                            boolean bWaiting = false;
                            boolean bRunning = false;
                            boolean bCancel = false;
                            boolean bFinishedOnly = true;
                            String strStatus = null;

                            // Same status folding as in Reload. For example, statuses WAITING and
                            // WAITING keep bWaitingOnly true and give WAITING, RUNNING with
                            // CANCELED gives RUNNING, and FINISHED alone keeps bFinishedOnly true
                            // and gives FINISHED.
                            for (int i = 0; i < values.size(); i++)
                            {
                                //add all row from this column
                                Hashtable record = (Hashtable)values.elementAt(i);

                                strStatus= (String)record.get(Handler.DB_PARAM_STATUS);

                                if (strStatus.equals("_STATUS_SUPPORTTOOLS_STATUSWAITING_")== true)
                                {
                                    bWaiting = true;
                                    bFinishedOnly = false;
                                }
                                else if (strStatus.equals("_STATUS_SUPPORTTOOLS_STATUSRUNNING_")== true)
                                {
                                    bRunning = true;
                                    bWaitingOnly = false;
                                    bFinishedOnly = false;
                                }
                                else if (strStatus.equals("_STATUS_SUPPORTTOOLS_STATUSFINISHED_")== true)
                                {
                                    bWaitingOnly = false;
                                }
                                else if (strStatus.equals("_STATUS_SUPPORTTOOLS_STATUSCANCELED_")== true)
                                {
                                    bCancel = true;
                                    bWaitingOnly = false;
                                    bFinishedOnly = false;
                                }
                                else
                                {
                                    bWaitingOnly = false;
                                    bFinishedOnly = false;
                                }
                            }
                            //define overall status
                            if (bRunning == false && bWaiting == false && bCancel == true)
                            {
                                strOverrallStatus = "_STATUS_SUPPORTTOOLS_STATUSCANCELED_";
                            }
                            else if (bRunning == true)
                            {
                                strOverrallStatus = "_STATUS_SUPPORTTOOLS_STATUSRUNNING_";
                            }
                            else if (bWaitingOnly == true)
                            {
                                strOverrallStatus = "_STATUS_SUPPORTTOOLS_STATUSWAITING_";
                            }
                            else if (bFinishedOnly == true)
                            {
                                strOverrallStatus = "_STATUS_SUPPORTTOOLS_STATUSFINISHED_";
                            }                 

                            // While a run is waiting or running, the face switches to Cancel and
                            // fSubResultNeedLastIndex is raised, so the next results reload
                            // selects the newest result header.
                            if (strOverrallStatus.equals("_STATUS_SUPPORTTOOLS_STATUSWAITING_")== true)
                            { 
                                m_ddButtonEvaluate.SetSelectedItem(WidgetLocale.Lookup("_ACTION_DIAGNOSTIC_CANCEL_"));
                                fSubResultNeedLastIndex = true;
                                self.Reload();
                            }
                            else if (strOverrallStatus.equals("_STATUS_SUPPORTTOOLS_STATUSRUNNING_")== true)
                            {                        
                                m_ddButtonEvaluate.SetSelectedItem(WidgetLocale.Lookup("_ACTION_DIAGNOSTIC_CANCEL_")); 
                                fSubResultNeedLastIndex = true;
                                self.Reload();
                            }
                        }  

                    }
                    
                    
                }
                else if (e.getActionCommand().equals(WidgetLocale.Lookup("_ACTION_DIAGNOSTIC_DELETE_")) == true)
                { 
                    // Delete is the only action that sends the object ID wrapped in a one-element
                    // Vector rather than as a bare Integer.
                    Hashtable<String, Object>  Params = new Hashtable();
                    Vector vecItems = new Vector();
                    vecItems.add(m_iObjectID);

                    Params.put(Handler.DB_PARAM_OBJECTID , vecItems);
                    Params.put(Handler.DB_PARAM_OBJECTTYPE, m_strObjectTypeCN);

                    m_AgentProxy.PerformAction("V64DbDeleteDiagnostic",Params);
                    m_ddButtonEvaluate.SetSelectedItem(WidgetLocale.Lookup("_ACTION_DIAGNOSTIC_RUN_"));
                    self.Reload();
                }   
                else if (e.getActionCommand().equals(WidgetLocale.Lookup("_ACTION_DIAGNOSTIC_SCHEDULE_AUTOREPAIR_")) == true)
                {
                    // Autorepair runs only after the user confirms with Yes. It sends just the
                    // MasterAutoRepair flag, with no object ID or type.
                    if(OptionPane.ShowConfirmDialog(m_Console, WidgetLocale.Lookup("_MESSAGEBOXTITLE_CONFIRMATION_"), WidgetLocale.Lookup("_MESSAGEBOX_AUTOREPAIRDIAGNOSTIC_"), OptionPane.QUESTION_MESSAGE) == OptionPane.YES_OPTION)
                    {
                        Hashtable<String, Object> Params = new Hashtable();
                        
                        Params.put("MasterAutoRepair", true);
                        m_AgentProxy.PerformAction("V64DbSetDiagnosticConfigParamValues", Params);
                        self.Reload();
                    }
                }
                else if (e.getActionCommand().equals(WidgetLocale.Lookup("_ACTION_DIAGNOSTIC_GENERATEREPORT_")) == true)
                {
                    // Report generation is delegated to GenerateReport and does not reload the
                    // pane.
                    self.GenerateReport();
                }        
            }
        });
           
        panelButtons.add(m_ddButtonEvaluate,gridBagCons);
        
        return panelButtons;
    }
    
    
     /**
     * Modify the main form by displaying the tabbed table
     **/
    private void CreateTabbedDataTable()
    {    
        // Devices get the results and sub-results tables, and masters also get the work queue and
        // file store tables. Every other object type gets the group status and summary tables.
        // CreateTabbedPanel later adds one tab for each table left non-null.
        if (m_strObjectTypeCN.equals(Handler.OBJECTTYPE_DEVICE) ==  true)
        {
            // Top half of the Results tab: one row per diagnostic result header, with test type,
            // status and modify time.
            m_tbTableResults = new ConsolePaneDataTable (null, GetConsole(), "Persistency.Diagnostic.tableResults", true)
            {

                // Returning null gives these tables no action layer of their own. Context actions
                // come from the pane's GetActionLayer.
                public Vector GetActionLayer(int iLayer)
                {
                    return null;
                }

                public boolean CanEditSelection()
                {
                    return false;
                }

                public ImageIcon GetRowIcon(int iRow, int iColumn)
                {                               
                    // Column 1 holds the localized status text, so the comparisons use the same
                    // lookups. Canceled shows the failed icon.
                    if (iColumn == 1) //status
                    {
                        String strResultStatus = (String)m_colstrStatusResult.GetAt(iRow);

                        if (strResultStatus.equals(WidgetLocale.Lookup("_STATUS_SUPPORTTOOLS_RESULTSTATUSSUCCES_")))
                        {
                            return IconTable.LoadImageIcon("diagnostic/diagsuccess.gif");
                        }
                        else if (strResultStatus.equals(WidgetLocale.Lookup("_STATUS_SUPPORTTOOLS_STATUSCANCELED_")))
                        {
                            return IconTable.LoadImageIcon("diagnostic/diagfailed.gif");
                        }
                        else if (strResultStatus.equals(WidgetLocale.Lookup("_STATUS_SUPPORTTOOLS_RESULTSTATUSFAILED_")))
                        {
                            return IconTable.LoadImageIcon("diagnostic/diagfailed.gif");
                        }
                        else if (strResultStatus.equals(WidgetLocale.Lookup("_STATUS_SUPPORTTOOLS_RESULTSTATUSINIFAILED_")))
                        {
                            return IconTable.LoadImageIcon("diagnostic/diagfailed.gif");
                        }
                        else if (strResultStatus.equals(WidgetLocale.Lookup("_STATUS_SUPPORTTOOLS_STATUSWAITING_")))
                        {
                            return IconTable.LoadImageIcon("diagnostic/statuswaiting.gif");
                        }                        
                    }
                    return null;
                }

                // Rebuilds both the header rows and m_vecSubResults from one agent call. A record
                // whose status starts with a STATUS or RESULTSTATUS key is a header; every other
                // record is a detail row that accumulates in vecRowsRB. When a header is accepted,
                // the details gathered since the previous header are stored at the same index as
                // that header. For example, records D1, D2, H1, D3, H2 give headers H1 and H2 with
                // detail lists [D1, D2] and [D3]. Details after the last header are not kept.
                public void Reload()
                {
                    RemoveAllRows();
                    // Replaced rather than cleared, so the sub-results table always indexes a list
                    // built by this reload.
                    m_vecSubResults = new Vector();

                    Hashtable<String, Object>  Params = new Hashtable();

                    // The results filter combo is read once per reload; it is created by
                    // CreateResultTableHeader before this table is first reloaded.
                    ComboElement combo = (ComboElement)m_ddcbResult.getSelectedItem(); 

                    Params.put(Handler.DB_PARAM_OBJECTID, m_iObjectID);
                    Params.put(Handler.DB_PARAM_OBJECTTYPE, m_strObjectTypeCN);

                    if (m_AgentProxy.PerformAction("V64DbGetDiagnosticResults",Params) == true)
                    {
                        Vector vecValues = m_AgentProxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);

                        if (vecValues != null)
                        {
                            Vector vecRowMaster = new Vector();
                            Vector vecRowsRB = new Vector();
                            // Starts at -1 and rises with each accepted header, so it always holds
                            // the index of the last header added to vecRowMaster and
                            // m_vecSubResults.
                            m_iDefaultSubRowIndex = -1;
                            String strModifyTime = new String();
                            // True when the second combo item is selected. That item was created
                            // with this same string literal, and Java interns string literals, so
                            // both references are identical.
                            boolean bScriptErrOnly = combo.GetSelectedFilter() == "_SUPPORTTOOLS_COMBO_RESULT_SCRIPTERRONLY_" ?true: false;

                            for (int i = 0; i < vecValues.size(); i++)
                            {
                                //add all row from this column
                                Hashtable record = (Hashtable)vecValues.elementAt(i);  
                                Integer iStepNumber = (Integer)record.get(Handler.AGTMOD_PARAM_OPERULES_STEPNUMBER);
                                String strDescription= (String)record.get(Handler.DB_PARAM_DESCRIPTION);
                                String strStatus = (String)record.get(Handler.DB_PARAM_STATUS);
                                String strDetails = (String)record.get(Handler.DB_PARAM_DETAILS);
                                strModifyTime = (String)record.get(Handler.DB_PARAM_MODIFYTIME);
                                String strSolText = (String)record.get(Handler.DB_PARAM_SOLTEXT);

                                Vector vecRowM  = new Vector();
                                Vector vecRowSS  = new Vector();

                                // The master row shows the localized description, status and
                                // formatted modify time. The detail row keeps the localized
                                // status, the raw details and the localized solution text.
                                vecRowM.add (WidgetLocale.Lookup(strDescription));
                                vecRowM.add (WidgetLocale.Lookup(strStatus));
                                vecRowM.add (DateTools.FormatAs(strModifyTime,GetConsole()));
                                
                                vecRowSS.add (WidgetLocale.Lookup(strStatus));
                                vecRowSS.add (strDetails);
                                vecRowSS.add (WidgetLocale.Lookup(strSolText));

                                if(strStatus.startsWith("_STATUS_SUPPORTTOOLS_RESULTSTATUS") == true || strStatus.startsWith("_STATUS_SUPPORTTOOLS_STATUS") == true) //create Sub tree
                                {
                                    // In script-errors-only mode only FAILED and INIFAILED headers
                                    // are kept. Details collected before a header that is filtered
                                    // out are discarded when vecRowsRB is reset below.
                                    if (bScriptErrOnly == true)
                                    {
                                        if (strStatus.equals("_STATUS_SUPPORTTOOLS_RESULTSTATUSFAILED_")== true || strStatus.equals("_STATUS_SUPPORTTOOLS_RESULTSTATUSINIFAILED_")== true)
                                        {
                                            vecRowMaster.add(vecRowM);
                                            m_vecSubResults.add(vecRowsRB);
                                            m_iDefaultSubRowIndex++;
                                        }
                                    }
                                    else // default
                                    {
                                        vecRowMaster.add(vecRowM);
                                        m_vecSubResults.add(vecRowsRB);
                                        m_iDefaultSubRowIndex++;
                                    }                 

                                    // Right after a run is started, the selection follows the
                                    // newest header. Once the user has picked a row, RowsSelected
                                    // clears the flag and their choice is kept.
                                    if (fSubResultNeedLastIndex == true)
                                    {
                                        m_iTableSubResultsIndex = m_iDefaultSubRowIndex; 
                                    }

                                    // Starts a fresh detail list for the next header, whether or
                                    // not the current header was kept.
                                    vecRowsRB = new Vector();                   
                                }
                                else
                                {
                                    vecRowsRB.add(vecRowSS);
                                }           
                            }    

                            // The first row is selected only when at least one header survived the
                            // filter, so an empty result leaves the sub-results table as it was.
                            if (vecRowMaster.size() > 0)
                            {
                                AddListRow(vecRowMaster); 
                                SetRowSelectionInterval(0, 0);
                            }

                            // strModifyTime holds the last record's time, or its initial value
                            // when the list was empty.
                            m_labelLastCheck.setText (DateTools.FormatAs(strModifyTime,GetConsole()));
                        }
                    }
                    else
                    {
                        System.out.println("Call of DB_ACTNAME_DIAGNOSTICRESULTS failed");
                    }
                }

                // Keeps m_iTableSubResultsIndex in step with the chosen header, shows that
                // header's description above the detail table, and refills the detail table.
                public void RowsSelected(Vector vecRows)
                {
                    super.RowsSelected(vecRows);

                    if (vecRows.size() > 0)
                    {
                        // A row index equals an index into m_vecSubResults, because headers and
                        // their detail lists are added in the same order.
                        m_iTableSubResultsIndex = (Integer) vecRows.elementAt(0);       
                        m_DescriptionLabel.setText((String)m_colstrDescription.GetAt(m_iTableSubResultsIndex));
                        fSubResultNeedLastIndex = false;

                        m_tbTableSubResults.Reload();
                    }
                }

                // Per-table counter read by Reload; see the note there about the -1 start.
                public int m_iDefaultSubRowIndex = 0;
            } ;

            // The description and status columns are kept so that RowsSelected and GetRowIcon can
            // read cell values back by row.
            m_colstrDescription = m_tbTableResults.AddColumn (WidgetLocale.Lookup("_COLNAME_TEST_TYPE_"));
            m_colstrStatusResult = m_tbTableResults.AddColumn (WidgetLocale.Lookup("_COLNAME_STATUS_"));
            m_tbTableResults.AddColumn (WidgetLocale.Lookup("ModifyTime")); 
            m_tbTableResults.SetSelectabilityToSingleRow();      


            // Bottom half of the Results tab: the detail rows stored for the selected header in
            // m_vecSubResults. It never calls the agent itself.
            m_tbTableSubResults = new ConsolePaneDataTable (null, GetConsole(), "Persistency.Diagnostic.tableSubResults", true)
            {

                public Vector GetActionLayer(int iLayer)
                {
                    return null;
                }

                @Override
                public boolean CanEditSelection(){ return false; }

                // Column 0 shows the first element of each detail row, the localized status, which
                // is why the lookup keys compared here are trace-level status keys. Info gets the
                // success icon, warnings and advice the running icon, and errors the failed icon.
                public ImageIcon GetRowIcon(int iRow, int iColumn)
                {                                
                    if (iColumn == 0) //Description
                    {                                       
                        String strDescription = (String)m_colstrStatusSubResult.GetAt(iRow);
                        if (strDescription.equals(WidgetLocale.Lookup("_DB_DIAG_SCRIPT_TRACE_INFO_")) || strDescription.equals(WidgetLocale.Lookup("_DB_DIAG_MASTER_TRACE_INFO_")))
                        {
                            return IconTable.LoadImageIcon("diagnostic/diagsuccess.gif");
                        }                
                        else if (strDescription.equals(WidgetLocale.Lookup("_DB_DIAG_SCRIPT_TRACE_WARN_")) || strDescription.equals(WidgetLocale.Lookup("_DB_DIAG_MASTER_TRACE_WARN_")))
                        {
                            return IconTable.LoadImageIcon("diagnostic/statusrunning.gif");
                        }    
                        else if (strDescription.equals(WidgetLocale.Lookup("_DB_DIAG_SCRIPT_TRACE_ADVICE_")) || strDescription.equals(WidgetLocale.Lookup("_DB_DIAG_MASTER_TRACE_ADVICE_")))
                        {
                            return IconTable.LoadImageIcon("diagnostic/statusrunning.gif");
                        }   
                        else if (strDescription.equals(WidgetLocale.Lookup("_DB_DIAG_SCRIPT_TRACE_ERR_")) || strDescription.equals(WidgetLocale.Lookup("_DB_DIAG_MASTER_TRACE_ERR_")))
                        {
                            return IconTable.LoadImageIcon("diagnostic/diagfailed.gif");
                        }             
                    }
                    return null;
                }

                // Shows nothing when no header exists or no index has been chosen (-1). Otherwise
                // it copies the stored detail list for the current index.
                public void Reload()
                {
                    RemoveAllRows();      

                    if (m_vecSubResults.size() > 0 && m_iTableSubResultsIndex >= 0)
                    {
                        Vector vecRows = (Vector)m_vecSubResults.get(m_iTableSubResultsIndex);
                        AddListRow(vecRows);                               
                    }
                }

            };

            m_colstrStatusSubResult = m_tbTableSubResults.AddColumn (WidgetLocale.Lookup("_COLNAME_DESCRIPTION_"));
            m_tbTableSubResults.AddColumn (WidgetLocale.Lookup("_COLNAME_DETAILS_"));   
            m_tbTableSubResults.AddColumn (WidgetLocale.Lookup("_COLNAME_SOLUTION_")); 

            
            // Only masters get queue monitoring. Clients keep both tables null, so
            // CreateTabbedPanel adds neither the Work Queue nor the File Store tab.
            if(m_strDeviceType.equals("_DB_DEVTYPE_MASTER_") == true)  //work queue and file store tabs for master
            {
                // Paged table of queued operations. Its GetData also captures chart data that
                // Reload uses for the pie chart.
                m_tbTableWorkQueue = new ConsolePaneDataTable (null, GetConsole(), "Persistency.Diagnostic.tableWorkQueue", true)
                {                 
                   public void Reload()
                   {
                        RemoveAllRows();
                        // Fetches only the current page, from GetCurrentBaseRowIndex for
                        // GetRowCountPerPage rows, then lets the base class finish its refresh.
                        AddListRow(GetData(new Integer(GetCurrentBaseRowIndex()),new Integer(GetRowCountPerPage()),true));
                        super.Reload(); 
                   }                            
                    
                   public Vector GetActionLayer(int iLayer) { return null;  }  

                   // Sends the paging window and the current sort column and order to the agent.
                   // Besides returning the rows, it stores the per-operation counts in
                   // m_vecWorkQueueData and sets the table's total line count, so paging covers
                   // the whole queue.
                   public Vector GetData(Integer iOffset, Integer count, boolean fCollectForTotal)
                   {
                        Vector vecValues = null;
                        Vector vecTotal;
                        Vector vecRows = new Vector();
                        Hashtable<String, Object>   Params = new Hashtable();

                        Params.put(Handler.DB_PARAM_OBJECTID , m_iObjectID);
                        Params.put(Handler.DB_PARAM_OBJECTTYPE, m_strObjectTypeCN);
                        Params.put("SortAttr",GetSortingInternalName()); 
                        Params.put("SortOrder",GetSortingOrder());
                  
                        Params.put("Offset",  iOffset); 
                        Params.put("Count",   count);

                        if (m_AgentProxy.PerformAction("V64DbGetDiagnosticWorkQueue",Params) == true)
                        {
                            vecValues = m_AgentProxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
                            vecTotal = m_AgentProxy.GetFieldAsVector("Total");
                            // This side effect is what Reload relies on: it clears
                            // m_vecWorkQueueData before calling Reload on this table and reads it
                            // afterwards.
                            m_vecWorkQueueData = m_AgentProxy.GetFieldAsVector("ChartContainerData");

                            if (vecTotal != null )
                            {
                                 SetTotalLineCount ((Integer)vecTotal.elementAt(0));
                            }

                            if (vecValues != null)
                            {
                                for (int i = 0; i < vecValues.size(); i++)
                                {
                                    //add all row from this column
                                    Hashtable record = (Hashtable)vecValues.elementAt(i);  
                                    Integer iRequestTime = (Integer)record.get("RequestTime");
                                    String strObjectType= (String)record.get("ObjectTypeName");
                                    String strObject = (String)record.get("ObjectName");
                                    String strProcessToDo = (String)record.get("OperationName");
                                    String strParam = (String)record.get("Parameter");

                                    Vector vecRow  = new Vector(); 
                                    // RequestTime arrives in seconds and is converted to
                                    // milliseconds in long arithmetic. For example, 3,000,000
                                    // seconds give 3,000,000,000 ms, which is above
                                    // Integer.MAX_VALUE (2,147,483,647).
                                    vecRow.add (DateTools.FormatMillisAs(iRequestTime.longValue() * 1000L , 0, m_Console));
                                    vecRow.add (WidgetLocale.Lookup(strObjectType));   
                                    vecRow.add (strObject); 
                                    vecRow.add (strProcessToDo);
                                    vecRow.add (strParam);
                                   
                                    vecRows.add(vecRow);                              
                                }
                            }
                        }
                        else
                        {
                            System.out.println("Call of DB_ACTNAME_DIAGNOSTICGETWORKQUEUE failed");
                        }
                        return vecRows;       
                   }
                };            

                // The second argument is the internal column name that GetSortingInternalName
                // reports as SortAttr, so it must match an attribute the agent can sort on.
                m_tbTableWorkQueue.AddColumn ("RequestTime", "RequestTime");  
                m_tbTableWorkQueue.AddColumn ("ObjectTypeName", "ObjectTypeName");
                m_tbTableWorkQueue.AddColumn ("ObjectName", "ObjectID");
                m_tbTableWorkQueue.AddColumn ("OperationName", "OperationName");
                m_tbTableWorkQueue.AddColumn ("Parameter", "Parameter");     
                m_tbTableWorkQueue.SetupPaging();
                
                // The File Store tab is this panel: a chart in grid row 0 (added on first reload),
                // a title in row 1 and the queue table in row 2.
                m_panelFileStore = new JPanel(new GridBagLayout());              
                m_panelFileStore.setBackground(Color.WHITE);  
                

                // Shared constraints object, also reused by Reload when the chart is added. Reuse
                // works because GridBagLayout copies the constraints when a component is added.
                m_chartConstraint = new GridBagConstraints();
                m_chartConstraint.gridx = 0;
                m_chartConstraint.gridy = 0;
                m_chartConstraint.insets = new Insets(15,15,15,15);
                m_chartConstraint.fill = GridBagConstraints.BOTH;
                m_chartConstraint.anchor = GridBagConstraints.NORTHWEST;
                
                                
                // File store queue table. Its rows and its chart data come from a single agent
                // call.
                m_tbTableFileStore = new ConsolePaneDataTable (null, GetConsole(), "Persistency.Diagnostic.tableFileStoreQueue", true)
                {                 
                   public void Reload()
                   {
                        RemoveAllRows();
                        AddListRow(GetData(new Integer(GetCurrentBaseRowIndex()),new Integer(GetRowCountPerPage()),true));
                        super.Reload(); 
                   }                            
                    
                   public Vector GetActionLayer(int iLayer) { return null;  }  

                   public Vector GetData(Integer iOffset, Integer count, boolean fCollectForTotal)
                   {
                        Vector vecValues = null;
                        Vector vecRows = new Vector();
                        Hashtable<String, Object>   Params = new Hashtable();
                        
                        // This call sends no parameters, so the paging offset and count passed in
                        // do not limit the rows returned.
                        if (m_AgentProxy.PerformAction("V64DbGetDiagnosticFileStoreQueueChartData",Params) == true)
                        {
                            vecValues = m_AgentProxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);                                
                            // Per-priority file counts for the bar chart. Reload clears this field
                            // first and reads it after calling Reload on this table.
                            m_vecFileStoreData = m_AgentProxy.GetFieldAsVector("ChartContainerData");
                           
                            if (vecValues != null)
                            {
                                for (int i = 0; i < vecValues.size(); i++)
                                {
                                    //add all row from this column
                                    Hashtable record = (Hashtable)vecValues.elementAt(i);  
                                    // Twelve values per row, in the same order as the twelve
                                    // columns added below.
                                    Vector vecRow  = new Vector(); 
                                
                                    vecRow.add ((Integer)record.get("QueueId")); 
                                    vecRow.add ((String)record.get("FileType")); 
                                    vecRow.add ((String)record.get("SourceDevice")); 
                                    vecRow.add ((String)record.get("FirstRelay")); 
                                    vecRow.add ((String)record.get("FilePath")); 
                                    vecRow.add ((String)record.get("FileLabel")); 
                                    vecRow.add ((String)record.get("FileName")); 
                                    vecRow.add ((String)record.get("FileChecksum")); 
                                    vecRow.add ((Integer)record.get("Priority")); 
                                    vecRow.add ((String)record.get("FileInfo")); 
                                    vecRow.add ((String)record.get("AdditionalInfo")); 
                                    vecRow.add ((Integer)record.get("FileTypePriority"));
                                    
                                    vecRows.add(vecRow);                              
                                }
                            }
                        }
                        else
                        {
                            System.out.println("Call of DB_ACTNAME_DIAGNOSTICGETWORKQUEUE failed");
                        }
                        return vecRows; 
                   }
                };         

                m_tbTableFileStore.AddColumn ("QueueId");
                m_tbTableFileStore.AddColumn ("FileType"); 
                m_tbTableFileStore.AddColumn ("SourceDevice"); 
                m_tbTableFileStore.AddColumn ("FirstRelay"); 
                m_tbTableFileStore.AddColumn ("FilePath"); 
                m_tbTableFileStore.AddColumn ("FileLabel"); 
                m_tbTableFileStore.AddColumn ("FileName"); 
                m_tbTableFileStore.AddColumn ("FileChecksum"); 
                m_tbTableFileStore.AddColumn ("Priority"); 
                m_tbTableFileStore.AddColumn ("FileInfo"); 
                m_tbTableFileStore.AddColumn ("AdditionalInfo"); 
                m_tbTableFileStore.AddColumn ("FileTypePriority"); 
                
                // Row 0 is left free here; Reload adds the bar chart there the first time the File
                // Store tab is shown.
                m_tbTableFileStore.GetWidget().setPreferredSize(new Dimension(300, 200));
                m_chartConstraint.gridy = 1;
                JLabel labelTitle = new JLabel(WidgetLocale.Lookup("_MISC_OLDESTFILEBYPRIORITY_"));
                labelTitle.setFont(DefaultFont.deriveFont(Font.BOLD));
                m_panelFileStore.add(labelTitle, m_chartConstraint);
                m_chartConstraint.gridy = 2;
                m_chartConstraint.weightx = 1;
                m_panelFileStore.add(m_tbTableFileStore.GetWidget(),m_chartConstraint);
            }             
            // Creating the heading panel also creates m_ddcbResult, which the results Reload
            // reads.
            m_tbTableResults.SetHeadingPanel(CreateResultTableHeader()); 
        }
        else
        {            
            // Group Status tab: one row per member device with run status, diagnostic result,
            // description and times. It is paged and filtered by the two header combos.
            m_tbTableStatus = new ConsolePaneDataTable (null, GetConsole(), "Persistency.Diagnostic.tableStatus", true)
            {

                public Vector GetActionLayer(int iLayer)
                {
                    return null;
                }

                @Override
                public boolean CanEditSelection(){ return false; }

                // Column 0 uses the device's icon from the hidden icon column. Column 1 maps the
                // localized run status and column 2 the localized result to status icons.
                public ImageIcon GetRowIcon(int iRow, int iColumn)
                {
                    if (iColumn == 0) //device
                    {
                        return IconTable.LoadImageIcon( (String)m_colstrDeviceSmallIcon.GetAt(iRow) );
                    }
                    else if (iColumn == 1) //Status
                    { 
                        String strStatus = (String)m_colstrStatus.GetAt(iRow);
                        if (strStatus.equals(WidgetLocale.Lookup("_STATUS_SUPPORTTOOLS_STATUSWAITING_")) == true)
                        {
                            return IconTable.LoadImageIcon("diagnostic/statuswaiting.gif");
                        }
                        else if (strStatus.equals(WidgetLocale.Lookup("_STATUS_SUPPORTTOOLS_STATUSRUNNING_")) == true)
                        {
                            return IconTable.LoadImageIcon("diagnostic/statusrunning.gif");
                        }
                        else if (strStatus.equals(WidgetLocale.Lookup("_STATUS_SUPPORTTOOLS_STATUSFINISHED_")) == true)
                        {
                            return IconTable.LoadImageIcon("diagnostic/statusfinished.gif");
                        }
                        else if (strStatus.equals(WidgetLocale.Lookup("_STATUS_SUPPORTTOOLS_STATUSCANCELED_")) == true)
                        {
                            return IconTable.LoadImageIcon("diagnostic/diagfailed.gif");
                        }
                    }
                    else if (iColumn == 2) //Diagnostic Result
                    {
                        String strStatus = (String)m_colstrDiagStatus.GetAt(iRow);

                        if (strStatus.equals(WidgetLocale.Lookup("_STATUS_SUPPORTTOOLS_RESULTSTATUSSUCCES_")) == true)
                        {
                                return IconTable.LoadImageIcon("diagnostic/diagsuccess.gif");
                        }
                        else if (strStatus.equals(WidgetLocale.Lookup("_STATUS_SUPPORTTOOLS_RESULTSTATUSFAILED_")) == true)
                        {
                            return IconTable.LoadImageIcon("diagnostic/diagfailed.gif");
                        }
                        else if (strStatus.equals(WidgetLocale.Lookup("_STATUS_SUPPORTTOOLS_RESULTSTATUSINIFAILED_")) == true)
                        {
                            return IconTable.LoadImageIcon("diagnostic/diagfailed.gif");
                        }
                        else if (strStatus.equals(WidgetLocale.Lookup("_STATUS_SUPPORTTOOLS_STATUSCANCELED_")) == true)
                        {
                            return IconTable.LoadImageIcon("diagnostic/diagfailed.gif");
                        }
                        else if (strStatus.equals(WidgetLocale.Lookup("_STATUS_SUPPORTTOOLS_STATUSWAITING_")) == true)
                        {
                            return IconTable.LoadImageIcon("diagnostic/statuswaiting.gif");
                        }
                    }
                    return null;
                }

                // No RemoveAllRows here, because GetData clears the rows itself before adding the
                // new page.
                public void Reload()
                {
                    AddListRow(GetData(new Integer(GetCurrentBaseRowIndex()),new Integer(GetRowCountPerPage()),true));
                    super.Reload(); 
                }
               
                /**
                * returns a vector of data, each row being a vector.
                * if fCollectForTotals is true, the hidden device id and icon columns are filled too.
                **/
                public Vector GetData (Integer iOffset, Integer iCount, boolean fCollectForTotals)
                {
                    Vector vecValues;
                    Vector vecRows = new Vector();
                    Hashtable<String, Object>  Params = new Hashtable();
                    ComboElement cbExecution = (ComboElement)m_ddcbExecution.getSelectedItem();
                    ComboElement cbResult = (ComboElement)m_ddcbResult.getSelectedItem(); 
                    
                    // Rows are cleared inside GetData, so any caller of GetData also empties the
                    // table.
                    RemoveAllRows();
                    
                    Params.put(Handler.DB_PARAM_OBJECTID, m_iObjectID);
                    Params.put(Handler.DB_PARAM_OBJECTTYPE, m_strObjectTypeCN);
                    // The selected combo items supply the raw status and result keys used as
                    // filters; the shown texts are only their localized labels.
                    Params.put(Handler.DB_PARAM_STATUS, cbExecution.GetSelectedFilter());
                    Params.put(Handler.DB_PARAM_DIAGNOSTICSTATUS, cbResult.GetSelectedFilter());
                    Params.put("Offset", iOffset); 
                    Params.put("Count", iCount);
                    Params.put("SortAttr",GetSortingInternalName()); 
                    Params.put("SortOrder",GetSortingOrder());

                    if (m_AgentProxy.PerformAction ("V64DbGetDiagnosticStatus",Params) == true)
                    {
                        Vector vecTotalCount = m_AgentProxy.GetFieldAsVector("Total");
                    
                        if(vecTotalCount != null)
                        {
                            // Sets the total count for paging, so the pager spans all matching
                            // devices rather than only this page.
                            SetTotalLineCount( ((Integer)vecTotalCount.elementAt(0) ).intValue());
                        }
                        
                        vecValues = m_AgentProxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);

                        if (vecValues != null)
                        {
                            for (int i = 0; i < vecValues.size(); i++)
                            {
                                Hashtable record = (Hashtable)vecValues.elementAt(i); 
                                Integer iDeviceID = (Integer)record.get(Handler.DB_PARAM_OBJECTID);
                                String strDeviceName = (String)record.get(Handler.DB_PARAM_DEVICENAME);
                                String strIcon = (String)record.get(Handler.DB_PARAM_OBJECTSMALLICON);
                                String strStatus = (String)record.get(Handler.DB_PARAM_STATUS);
                                String strLastRun = (String)record.get(Handler.DB_PARAM_DIAGNOSTICSTATUS);
                                String strDescription = (String)record.get(Handler.DB_PARAM_DESCRIPTION);
                                String strCreateTime = (String)record.get(Handler.DB_PARAM_CREATETIME);
                                String strModifyTime = (String)record.get(Handler.DB_PARAM_MODIFYTIME);
                                Vector vecRow = new Vector();
                            
                                vecRow.add( strDeviceName ); // DB_PARAM_DEVICENAME
                                vecRow.add( WidgetLocale.Lookup(strStatus) );
                                vecRow.add( WidgetLocale.Lookup(strLastRun) );
                                vecRow.add( WidgetLocale.Lookup(strDescription) );
                                vecRow.add( DateTools.FormatAs(strCreateTime,GetConsole()));
                                vecRow.add( DateTools.FormatAs(strModifyTime,GetConsole()));
                
                                //support for Hidden column
                                if(fCollectForTotals==true)
                                {
                                    // Positions 6 and 7 feed the two hidden columns, device ID and
                                    // small icon, in the order they are added after the visible
                                    // columns.
                                    vecRow.add(iDeviceID);
                                    vecRow.add(strIcon);
                                }
                            
                                vecRows.add(vecRow);
                            }
                        }
                    }
                    else
                    {
                        System.out.println("Call of DB_ACTNAME_DIAGNOSTICSTATUS failed");
                    }
                    return vecRows;
                }
                
                // Used by GoToDevice to build the tree path from the device name in the selected
                // row.
                public String GetRowObjectName(int iRow)
                {
                    return (String)m_colstrDeviceName.GetAt(iRow);
                }
                
                public Integer GetRowObjectId(int iRow)
                {
                    return (Integer)m_colstrDeviceID.GetAt(iRow);
                }
                
                
                // A double click jumps to the device, as the Go To action does; GoToDevice uses
                // the current selection, not iRow.
                public void RowDoubleClicked(int iRow)
                {
                    GoToDevice();
                }

            };    
            
            // The internal names passed here are sent as SortAttr by GetData.
            m_colstrDeviceName = m_tbTableStatus.AddColumn (WidgetLocale.Lookup("_COLNAME_NAME_"), "DeviceName");
            m_colstrStatus = m_tbTableStatus.AddColumn (WidgetLocale.Lookup("_COLNAME_STATUS_"), "Status");
            m_colstrDiagStatus = m_tbTableStatus.AddColumn(WidgetLocale.Lookup("_COLNAME_DIAGNOSTICRESULT_"), "Result");
            m_tbTableStatus.AddColumn (WidgetLocale.Lookup("_COLNAME_DESCRIPTION_"), "Description"); 
            m_tbTableStatus.AddColumn(WidgetLocale.Lookup("_COLNAME_CREATETIME_"), "CreateTime");
            m_tbTableStatus.AddColumn(WidgetLocale.Lookup("ModifyTime"), "ModifyTime");         
            // The hidden columns keep the device ID and icon available for GetRowObjectId and
            // GetRowIcon without showing them.
            m_colstrDeviceID = m_tbTableStatus.AddHiddenColumn("");
            m_colstrDeviceSmallIcon  = m_tbTableStatus.AddHiddenColumn("");
            
            m_tbTableStatus.SetupPaging();
            
            // Group Summary tab: one row per failing check, with how many devices are affected and
            // the suggested solution.
            m_tbTableSummary = new ConsolePaneDataTable (null, GetConsole(), "Persistency.Diagnostic.tableSummary", true)
            {

                public Vector GetActionLayer(int iLayer)
                {
                    return null;
                }

                public boolean CanEditSelection()
                {
                    return false;
                }
                
                // A popup opens only for rows whose count is non-zero. It receives the raw details
                // key from the hidden column, not the localized text shown.
                public void RowDoubleClicked(int iRow) 
                {
                    if( ((Integer)m_colintCount.GetAt(iRow)) != 0 )
                    {
                        AffectedDeviceListPopup( (String)m_colstrDetails.GetAt(iRow) );
                    }
                }

                // The last-check label is cleared first, so a failed call does not leave an older
                // time on screen.
                public void Reload()
                {
                    RemoveAllRows();
                    Vector vecValues = null;  

                    m_labelLastCheck.setText("");

                    Hashtable<String, Object>   Params = new Hashtable();
                    Params.put(Handler.DB_PARAM_OBJECTID, m_iObjectID);
                    Params.put(Handler.DB_PARAM_OBJECTTYPE, m_strObjectTypeCN);

                    if (m_AgentProxy.PerformAction ("V64DbDeviceGroupDiagnosticSummary",Params) == true)
                    {
                        String strModifyTime = new String();

                        // The modify time is read from the top level of the reply rather than from
                        // each record.
                        strModifyTime = (String)m_AgentProxy.GetHashTable().get(Handler.DB_PARAM_MODIFYTIME);
                        vecValues = m_AgentProxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);

                        if (vecValues != null)
                        {
                          Vector vecRow = null;
                          Vector vecRows = new Vector();
                          Integer iCount;  
                          String strDetailsTmp;
                          String strSolTextTmp;

                           for (int i = 0; i < vecValues.size(); i++)
                            {
                                //add all row from this column
                                Hashtable record = (Hashtable)vecValues.elementAt(i);  
                                iCount = (Integer)record.get("Count");
                                strDetailsTmp = (String)record.get(Handler.AGTMOD_PATCHMANAGER_PARAM_DETAILS);
                                strSolTextTmp = (String)record.get(Handler.DB_PARAM_SOLTEXT);
                            
                                vecRow  = new Vector();
                                // The localized details, the count and the localized solution are
                                // visible. The fourth value, the raw key, fills the hidden details
                                // column.
                                vecRow.add(WidgetLocale.Lookup(strDetailsTmp));
                                vecRow.add(iCount);
                                vecRow.add(WidgetLocale.Lookup(strSolTextTmp));
                                vecRow.add(strDetailsTmp);

                                vecRows.add(vecRow);
                           }
                            AddListRow(vecRows);
                        }  
                        m_labelLastCheck.setText (DateTools.FormatAs(strModifyTime,GetConsole()));
                    }
                    else
                    {
                        System.out.println("Call of DB_ACTNAME_DIAGNOSTICDGROUPDIAGNOSTICSUMMARY failed");
                    }
                    super.Reload();
                }
    
            };  
            
            m_tbTableSummary.AddColumn(WidgetLocale.Lookup("_COLNAME_DETAILS_"));
            m_colintCount = m_tbTableSummary.AddColumn(WidgetLocale.Lookup("_COLNAME_COUNT_"));
            m_tbTableSummary.AddColumn(WidgetLocale.Lookup("_COLNAME_SOLUTION_"));
            
            m_colstrDetails  = m_tbTableSummary.AddHiddenColumn("");
            // The summary heading is a plain label, while the status heading carries the execution
            // and result filter combos.
            m_tbTableSummary.SetHeadingPanel(CreateSummaryTableHeader()); 
            m_tbTableStatus.SetHeadingPanel(CreateStatusTableHeader());
        }
    }
    
    /**
     * Opens a popup listing the devices of this group affected by one failed check, identified by
     * its untranslated description key.
     */
    private void AffectedDeviceListPopup(final String strDescription)
    {      
        // The table is kept in a field so that the anonymous subclass and the code below share one
        // instance.
        m_tbTableAffectedDevice = new DataTableSorting (null, GetConsole(), "Persistency.DAPatchManagerCN.tableConfiguration", false)
        {

            public Vector GetActionLayer(int iLayer)
            {
                return null;
            }

            public void Reload()
            {
                // Each reload clears the table and fetches the device list for the description key
                // and the group ID captured from the outer call.
                m_tbTableAffectedDevice.RemoveAllRows(); 
                AgentXmlProxy AgentProxy = GetConsole().GetAgentProxy();

                Hashtable<String, Object>  Params = new Hashtable();
                Params.put(Handler.DB_PARAM_DESCRIPTION, strDescription );
                Params.put(Handler.DB_PARAM_OBJECTID, m_iObjectID);
                
                if (AgentProxy.PerformAction("V64DbGetDeviceListForFailedScript", Params) == true)
                {
                    Vector vecValues = AgentProxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);

                    if (vecValues != null)
                    {
                        for (int i = 0; i < vecValues.size(); i++)
                        {
                            Hashtable record = (Hashtable)vecValues.elementAt(i);  
                            
                            Vector vecRowW = new Vector();
                            vecRowW.add((String)record.get(Handler.DB_PARAM_DEVICENAME)); 
                            // The second value fills the hidden icon column that GetRowIcon reads.
                            vecRowW.add((String)record.get(Handler.DB_PARAM_OBJECTSMALLICON));

                            m_tbTableAffectedDevice.AddRow(vecRowW); 
                        }
                    }
                }

                super.Reload();
            }
            
            public void RowDoubleClicked(int iRow)
            {
            }
  
            
            public ImageIcon GetRowIcon(int iRow) 
            {
                return IconTable.LoadImageIcon((String)m_colIcon.GetAt(iRow)); 
            }     
        };

        m_tbTableAffectedDevice.AddColumn(WidgetLocale.Lookup("_COLNAME_DEVICENAME_"));
        m_colIcon = m_tbTableAffectedDevice.AddHiddenColumn("");
  
        // The dialog has only a close button, which closes the window.
        PopupBase dialog = new PopupBase ("_POPUP_AFFECTEDDEVICE_SUBTITLE_", PopupBase.CLOSE_BUTTON, GetConsole())
        {
            public void OkClicked()
            {
                CloseWindow();
            }
        };
        dialog.GetPanel().add (m_tbTableAffectedDevice.GetWidget());
        
        Dimension frameDimension = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension windowDimension = dialog.getPreferredSize();
        
        // Centers the dialog on the screen. For example, on a 1920 by 1080 screen a 400 by 300
        // dialog is placed at x 760 and y 390.
        dialog.setLocation((int) ((frameDimension.width / 2) - (windowDimension.getWidth() / 2)), (int) ((frameDimension.height / 2) - (windowDimension.getHeight() / 2)));
        // Rows are loaded before the dialog is shown, so the list is filled on first display.
        m_tbTableAffectedDevice.Reload();
        dialog.setVisible(true);
    } 
    
    /**
     * Shown in the Work Queue chart area when no chart data arrived.
     */
    private JLabel m_labelEmpty;
    /**
     * Results filter for devices. Item 0 lists all results, item 1 only failed or INI-failed ones.
     * Index 1 is the default, so the Results tab starts filtered to script errors.
     */
    private JPanel CreateResultTableHeader()
    {
        JPanel panelResult = new JPanel(new GridBagLayout());
        GridBagConstraints gridBagCons = new GridBagConstraints();
        
        gridBagCons.gridx = -1;
        gridBagCons.insets = new Insets(0,10,0,0);
        panelResult.add (new JLabel (WidgetLocale.Lookup("_MISC_DIAGNOSTIC_RESULTSTATUS_")),gridBagCons);
        m_ddcbResult = new JComboBox();
        
        panelResult.add (m_ddcbResult,gridBagCons);  
        ComboElement item = new ComboElement(WidgetLocale.Lookup("_SUPPORTTOOLS_COMBO_RESULT_DETAILS_"), "");   
        m_ddcbResult.addItem(item);
        ComboElement item2 = new ComboElement(WidgetLocale.Lookup("_SUPPORTTOOLS_COMBO_RESULT_SCRIPTERRONLY_"), "_SUPPORTTOOLS_COMBO_RESULT_SCRIPTERRONLY_");   
        m_ddcbResult.addItem(item2); 
       
        m_ddcbResult.setUI(new MetalComboBoxUI()); 
        m_ddcbResult.setFont(DefaultFont);  
        m_ddcbResult.setEditable(false);   
        m_ddcbResult.setSelectedIndex(1);
        // The combo shares this pane's action listener and reports EVENT_COMBO_CHANGED, which
        // reloads every table that exists.
        m_ddcbResult.addActionListener(this);
        m_ddcbResult.setActionCommand(EVENT_COMBO_CHANGED);
        
        return panelResult;
    }
    
    /**
     * Builds the summary tab's heading, which holds only a caption label.
     */
    private JPanel CreateSummaryTableHeader()
    {
        JPanel panelSummary = new JPanel(new GridBagLayout());
        GridBagConstraints gridBagCons = new GridBagConstraints();
        
        gridBagCons.gridx = 0;
        panelSummary.add (new JLabel (WidgetLocale.Lookup("_MISC_DIAGNOSTIC_FAILED_")),gridBagCons);

        return panelSummary;
    }
    
    /**
     * Builds both group filter combos on one heading row. Each item pairs a localized label with
     * the raw key sent to the agent.
     */
    private JPanel CreateStatusTableHeader()
    {
        JPanel panelStatus = new JPanel(new GridBagLayout());
        GridBagConstraints gridBagCons = new GridBagConstraints();

        // gridx -1 is RELATIVE, so the labels and combos line up left to right in the order they
        // are added.
        gridBagCons.gridx = -1;
        panelStatus.add (new JLabel (WidgetLocale.Lookup("_MISC_DIAGNOSTIC_EXECUTIONSTATUS_")),gridBagCons);
        m_ddcbExecution = new JComboBox();
        
        gridBagCons.insets = new Insets(0,10,0,0);
        panelStatus.add (m_ddcbExecution,gridBagCons);  
        ComboElement item = new ComboElement (WidgetLocale.Lookup("_MISC_ALL_"), ""); 
        m_ddcbExecution.addItem(item);
                
        ComboElement item2 = new ComboElement (WidgetLocale.Lookup("_STATUS_SUPPORTTOOLS_STATUSWAITING_"), "_STATUS_SUPPORTTOOLS_STATUSWAITING_" );  
        m_ddcbExecution.addItem(item2);  
        
        ComboElement item3 = new ComboElement (WidgetLocale.Lookup("_STATUS_SUPPORTTOOLS_STATUSRUNNING_"), "_STATUS_SUPPORTTOOLS_STATUSRUNNING_" );    
        m_ddcbExecution.addItem(item3);   
        
        ComboElement item4 = new ComboElement (WidgetLocale.Lookup("_STATUS_SUPPORTTOOLS_STATUSFINISHED_"), "_STATUS_SUPPORTTOOLS_STATUSFINISHED_");    
        m_ddcbExecution.addItem(item4);    
        
        ComboElement item5 = new ComboElement (WidgetLocale.Lookup("_STATUS_SUPPORTTOOLS_STATUSCANCELED_"), "_STATUS_SUPPORTTOOLS_STATUSCANCELED_");    
        m_ddcbExecution.addItem(item5);    
        
        m_ddcbExecution.setUI(new MetalComboBoxUI()); 
        m_ddcbExecution.setFont(DefaultFont); 
        m_ddcbExecution.setEditable(false);   
        // Both group filters start at their first item, the All entry.
        m_ddcbExecution.setSelectedIndex(0);
        m_ddcbExecution.addActionListener(this);
        m_ddcbExecution.setActionCommand(EVENT_COMBO_CHANGED);
                
        panelStatus.add (new JLabel (WidgetLocale.Lookup("_COLNAME_DIAGNOSTICRESULT_")),gridBagCons);
        // Reuses the m_ddcbResult field. A pane builds either this heading or the result heading,
        // never both.
        m_ddcbResult = new JComboBox();
        
        panelStatus.add (m_ddcbResult,gridBagCons);  
        ComboElement item6 = new ComboElement(WidgetLocale.Lookup("_MISC_ALL_"), ""); 
        m_ddcbResult.addItem(item6);
                
        ComboElement item7 = new ComboElement (WidgetLocale.Lookup("_STATUS_SUPPORTTOOLS_RESULTSTATUSSUCCES_"), "_STATUS_SUPPORTTOOLS_RESULTSTATUSSUCCES_" );      
        m_ddcbResult.addItem(item7);  
        
        ComboElement item8 = new ComboElement (WidgetLocale.Lookup("_STATUS_SUPPORTTOOLS_STATUSCANCELED_"), "_STATUS_SUPPORTTOOLS_STATUSCANCELED_" );     
        m_ddcbResult.addItem(item8);   
        
        ComboElement item9 = new ComboElement (WidgetLocale.Lookup("_STATUS_SUPPORTTOOLS_RESULTSTATUSFAILED_"), "_STATUS_SUPPORTTOOLS_RESULTSTATUSFAILED_" );    
        m_ddcbResult.addItem(item9);    
        
        ComboElement item10 = new ComboElement (WidgetLocale.Lookup("_STATUS_SUPPORTTOOLS_RESULTSTATUSINIFAILED_"), "_STATUS_SUPPORTTOOLS_RESULTSTATUSINIFAILED_");    
        m_ddcbResult.addItem(item10);    
        
        m_ddcbResult.setUI(new MetalComboBoxUI()); 
        m_ddcbResult.setFont(DefaultFont);  
        m_ddcbResult.setEditable(false);   
        m_ddcbResult.setSelectedIndex(0);
        m_ddcbResult.addActionListener(this);
        m_ddcbResult.setActionCommand(EVENT_COMBO_CHANGED);

        return panelStatus;
    }
    
    /**
     * Builds the tabbed pane holding the diagnostic tables.
     * @return the tabbed pane
     */
    private JTabbedPane CreateTabbedPanel()
    {              
        // Tables are created first. Which of them are non-null then decides which tabs are added
        // and in what order, and GetOnlineHelpID depends on that order.
        CreateTabbedDataTable();
        
        JTabbedPane tabbedPanel = new JTabbedPane();        
        tabbedPanel.setBackground(new Color(255, 255, 255));
        tabbedPanel.setOpaque(true);
        
        if(m_tbTableSummary != null)
        {
            tabbedPanel.addTab(WidgetLocale.Lookup("_TABNAME_SUMMARY_"), null, m_tbTableSummary.GetWidget());   
        }
        
        if(m_tbTableStatus != null)
        {
            tabbedPanel.addTab(WidgetLocale.Lookup("_TABNAME_STATUS_"), null, m_tbTableStatus.GetWidget());    
        }

        if(m_tbTableResults != null)
        {
            // The Results tab splits vertically: headers on top, and below them the description
            // label above the detail table.
            splitPane = new JSplitPane(javax.swing.JSplitPane.VERTICAL_SPLIT);
            splitPane.setDividerSize(10);
            splitPane.setBorder(BorderFactory.createEmptyBorder());
            splitPane.setOneTouchExpandable(false);
            ((BasicSplitPaneUI)splitPane.getUI()).getDivider().setBorder(BorderFactory.createMatteBorder(3 , 0, 0, 0, new Color(210,210,210))); 
            m_tbTableResults.GetWidget().setPreferredSize(new Dimension(200, 300));
            m_tbTableSubResults.GetWidget().setPreferredSize(new Dimension(200, 150));
            m_tbTableSubResults.GetMainPanel().setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
            m_tbTableSubResults.GetMainPanel().setBackground(Color.WHITE);
            
            splitPane.setTopComponent(m_tbTableResults.GetWidget());
          
            // RowsSelected writes the selected header's description into this label.
            m_DescriptionLabel = new JLabel();
            m_DescriptionLabel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
            JPanel descriptionPanel = new JPanel(new BorderLayout());
            descriptionPanel.setBackground(Color.WHITE);
            descriptionPanel.add(m_DescriptionLabel,BorderLayout.NORTH);           
            descriptionPanel.add(m_tbTableSubResults.GetWidget(),BorderLayout.CENTER);
            
            splitPane.setBottomComponent(descriptionPanel);
               
            tabbedPanel.addTab(WidgetLocale.Lookup("_TABNAME_RESULTS_"), null, splitPane);    
        }
        
        if(m_tbTableWorkQueue != null)
        {     
            // Work Queue tab: a card area on top that shows either the pie chart or an empty-data
            // label, then a title and the paged queue table.
            m_labelEmpty = new JLabel(WidgetLocale.Lookup("_NO_AVAILABLERESULT_"),SwingConstants.CENTER);
            m_panelWorkQueue = new JPanel(new GridBagLayout());              
            m_panelWorkQueue.setBackground(Color.WHITE);
            
            // A CardLayout lets Reload swap between the chart and the empty label without
            // rebuilding the panel.
            m_panelUpperWQ = new JPanel(new CardLayout());
            m_panelUpperWQ.setBackground(Color.WHITE);            
            
            // m_workQueueChart is still null here. GeneratePieChart later sets a real chart on
            // this panel.
            m_workQueueChartPanel = new ChartPanel(m_workQueueChart);
            m_workQueueChartPanel.setPopupMenu(null);
            m_workQueueChartPanel.setBackground(java.awt.Color.white);
            m_workQueueChartPanel.setPreferredSize(new Dimension(600,400));
            m_workQueueChartPanel.setMinimumSize(new Dimension (600,400));
            m_workQueueChartPanel.setRangeZoomable(false);
            
            TitledBorder title = BorderFactory.createTitledBorder(WidgetLocale.Lookup("_MISC_PROCESSBYTYPE_"));
            title.setTitleFont(DefaultFont.deriveFont(Font.BOLD));
            
            m_workQueueChartPanel.setBorder(BorderFactory.createCompoundBorder(title, BorderFactory.createEmptyBorder(15,15,15,15)));
            
            m_panelUpperWQ.add(m_workQueueChartPanel, WORK_CHART);      
            m_panelUpperWQ.add(m_labelEmpty, WORK_UNAVAIL_CHART);
            
            // Top row: the chart cards at their fixed preferred size, with no fill. The rows below
            // are filled horizontally, then in both directions.
            WQConstraints = new GridBagConstraints();
            WQConstraints.gridx = 0;
            WQConstraints.gridy = 0;
            WQConstraints.weightx = 0f;
            WQConstraints.weighty = 0f;
            WQConstraints.fill = GridBagConstraints.NONE;
            WQConstraints.insets = new Insets(15,15,15,15);
            WQConstraints.anchor = GridBagConstraints.NORTHWEST;
            
            m_panelWorkQueue.add(m_panelUpperWQ, WQConstraints);
            
            WQConstraints.gridy = 1;
            WQConstraints.fill = GridBagConstraints.HORIZONTAL;
            JLabel labelTitle = new JLabel(WidgetLocale.Lookup("_MISC_OPERATIONSLIST_"));
            labelTitle.setFont(DefaultFont.deriveFont(Font.BOLD));
            m_panelWorkQueue.add(labelTitle, WQConstraints);
            WQConstraints.gridy = 2;
            WQConstraints.weightx = 1;
            WQConstraints.fill = GridBagConstraints.BOTH;
            m_tbTableWorkQueue.GetWidget().setPreferredSize(new Dimension(200, 150));
            m_panelWorkQueue.add(m_tbTableWorkQueue.GetWidget(), WQConstraints);

            tabbedPanel.addTab(WidgetLocale.Lookup("_TABNAME_WORKQUEUE_"), null, m_panelWorkQueue);
            
        }
        // Only master devices created this panel in CreateTabbedDataTable.
        if (m_panelFileStore != null)
        {
             tabbedPanel.addTab(WidgetLocale.Lookup("_TABNAME_FILESTOREQUEUE_"), null, m_panelFileStore);   
        }
        return tabbedPanel;
    };
    
    /**
     * When the tab is changed, we make sure to select it.
     * @param oEvent the change event to be handled
     */
    public void stateChanged(ChangeEvent oEvent)
    {
        // Notifies the console node of the tab switch before reloading, so the refresh happens for
        // the newly selected tab.
        GetConsole().GetSelectedConsoleNode().TabSelected();
        Reload();
    }
    
    /**
     * Refreshes the diagnostic status in the header and reloads the selected tab.
     */    
    public void Reload()
    {
        // Clear the status and icon
        m_labelProgress.setText("");
        // Cleared first, so an undetermined status or a failed call leaves the label empty.
        m_labelProgress.setIcon(null);
        
        Hashtable<String, Object>   Params = new Hashtable();
        Params.put(Handler.DB_PARAM_OBJECTID, m_iObjectID);
        Params.put(Handler.DB_PARAM_OBJECTTYPE, m_strObjectTypeCN);

        // Status records provide both the overall run state for the menu and, for a device, the
        // single result shown in the header.
        if (m_AgentProxy.PerformAction ("V64DbGetDiagnosticStatus",Params) == true)
        {
            Vector vecValues = m_AgentProxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
            if (vecValues != null)
            { 
                Vector vecRowsRB = new Vector();
                String strOverrallStatus = new String();
                boolean bWaitingOnly = true;
                boolean bWaiting = false;
                boolean bRunning = false;
                boolean bCancel = false;
                boolean bFinishedOnly = true;
                String strStatus = null;
                
                // Folds all record statuses into flags. For example, [FINISHED, FINISHED] keeps
                // bFinishedOnly true, [FINISHED, CANCELED] sets bCancel with nothing running and
                // yields CANCELED, and an unknown status clears both only-flags.
                for (int i = 0; i < vecValues.size(); i++)
                {
                    //add all row from this column
                    Hashtable record = (Hashtable)vecValues.elementAt(i);

                    strStatus= (String)record.get(Handler.DB_PARAM_STATUS);

                    if (strStatus.equals("_STATUS_SUPPORTTOOLS_STATUSWAITING_")== true)
                    {
                        bWaiting = true;
                        bFinishedOnly = false;
                    }
                    else if (strStatus.equals("_STATUS_SUPPORTTOOLS_STATUSRUNNING_")== true)
                    {
                        bRunning = true;
                        bWaitingOnly = false;
                        bFinishedOnly = false;
                    }
                    else if (strStatus.equals("_STATUS_SUPPORTTOOLS_STATUSFINISHED_")== true)
                    {
                        bWaitingOnly = false;
                    }
                    else if (strStatus.equals("_STATUS_SUPPORTTOOLS_STATUSCANCELED_")== true)
                    {
                        bCancel = true;
                        bWaitingOnly = false;
                        bFinishedOnly = false;
                    }
                    else
                    {
                        bWaitingOnly = false;
                        bFinishedOnly = false;
                    }
                }
                //define overall status
                if (bRunning == false && bWaiting == false && bCancel == true)
                {
                    strOverrallStatus = "_STATUS_SUPPORTTOOLS_STATUSCANCELED_";
                }
                else if (bRunning == true)
                {
                    strOverrallStatus = "_STATUS_SUPPORTTOOLS_STATUSRUNNING_";
                }
                else if (bWaitingOnly == true)
                {
                    strOverrallStatus = "_STATUS_SUPPORTTOOLS_STATUSWAITING_";
                }
                else if (bFinishedOnly == true)
                {
                    strOverrallStatus = "_STATUS_SUPPORTTOOLS_STATUSFINISHED_";
                }

                // While waiting or running, only Cancel stays enabled and the button face shows
                // Cancel. The menu is changed only when one of the four overall states was found;
                // otherwise it keeps its previous state.
                if (strOverrallStatus.equals("_STATUS_SUPPORTTOOLS_STATUSWAITING_")== true)
                { 
                    //disable all except cancel
                    m_ddButtonEvaluate.GetMenu().getComponent(DDB_INDEX_ACTION_DIAGNOSTIC_RUN).setEnabled(false);
                    m_ddButtonEvaluate.GetMenu().getComponent(DDB_INDEX_ACTION_DIAGNOSTIC_CANCEL).setEnabled(true);
                    m_ddButtonEvaluate.GetMenu().getComponent(DDB_INDEX_ACTION_DIAGNOSTIC_DELETE).setEnabled(false);
                    m_ddButtonEvaluate.GetMenu().getComponent(DDB_INDEX_ACTION_GENERATEREPORT).setEnabled(false); 
                    if(m_strDeviceType.equals("_DB_DEVTYPE_MASTER_") == true)
                    {
                        m_ddButtonEvaluate.GetMenu().getComponent(DDB_INDEX_ACTION_DIAGNOSTIC_SCHEDULE_AUTOREPAIR).setEnabled(false);
                    }            
                    m_ddButtonEvaluate.SetSelectedItem(WidgetLocale.Lookup("_ACTION_DIAGNOSTIC_CANCEL_"));
                    // Waiting is shown in parentheses and without an icon.
                    m_labelProgress.setText("(" + WidgetLocale.Lookup("_STATUS_SUPPORTTOOLS_STATUSWAITING_") + ")");
                }
                else if (strOverrallStatus.equals("_STATUS_SUPPORTTOOLS_STATUSRUNNING_")== true)
                {
                    //disable all except cancel
                    m_ddButtonEvaluate.GetMenu().getComponent(DDB_INDEX_ACTION_DIAGNOSTIC_RUN).setEnabled(false);
                    m_ddButtonEvaluate.GetMenu().getComponent(DDB_INDEX_ACTION_DIAGNOSTIC_CANCEL).setEnabled(true);
                    m_ddButtonEvaluate.GetMenu().getComponent(DDB_INDEX_ACTION_DIAGNOSTIC_DELETE).setEnabled(false);
                    m_ddButtonEvaluate.GetMenu().getComponent(DDB_INDEX_ACTION_GENERATEREPORT).setEnabled(false);      
                    if(m_strDeviceType.equals("_DB_DEVTYPE_MASTER_") == true)
                    {
                        m_ddButtonEvaluate.GetMenu().getComponent(DDB_INDEX_ACTION_DIAGNOSTIC_SCHEDULE_AUTOREPAIR).setEnabled(false);
                    }  
                    m_ddButtonEvaluate.SetSelectedItem(WidgetLocale.Lookup("_ACTION_DIAGNOSTIC_CANCEL_"));    
                
                    m_labelProgress.setText(WidgetLocale.Lookup("_STATUS_SUPPORTTOOLS_STATUSRUNNING_"));
                    // Running shows the status text with an animated processing icon, 10 pixels
                    // from the text.
                    m_labelProgress.setIcon(IconTable.LoadImageIcon("patchmanagement/patch_processing.gif"));
                    m_labelProgress.setIconTextGap(10);
                }
                else if (strOverrallStatus.equals("_STATUS_SUPPORTTOOLS_STATUSFINISHED_")== true)
                {  
                    // After a finished run everything except Cancel is enabled, and the face goes
                    // back to Run.
                    m_ddButtonEvaluate.GetMenu().getComponent(DDB_INDEX_ACTION_DIAGNOSTIC_RUN).setEnabled(true);
                    m_ddButtonEvaluate.GetMenu().getComponent(DDB_INDEX_ACTION_DIAGNOSTIC_CANCEL).setEnabled(false);
                    m_ddButtonEvaluate.GetMenu().getComponent(DDB_INDEX_ACTION_DIAGNOSTIC_DELETE).setEnabled(true);
                    m_ddButtonEvaluate.GetMenu().getComponent(DDB_INDEX_ACTION_GENERATEREPORT).setEnabled(true);    
                    if(m_strDeviceType.equals("_DB_DEVTYPE_MASTER_") == true)
                    {
                        m_ddButtonEvaluate.GetMenu().getComponent(DDB_INDEX_ACTION_DIAGNOSTIC_SCHEDULE_AUTOREPAIR).setEnabled(true);
                    }    
                    m_ddButtonEvaluate.SetSelectedItem(WidgetLocale.Lookup("_ACTION_DIAGNOSTIC_RUN_")); 
                }
                else if (strOverrallStatus.equals("_STATUS_SUPPORTTOOLS_STATUSCANCELED_")== true)
                {  
                    // After a canceled run, Run, Delete and (for masters) autorepair are enabled,
                    // while Cancel and report generation stay disabled.
                    m_ddButtonEvaluate.GetMenu().getComponent(DDB_INDEX_ACTION_DIAGNOSTIC_RUN).setEnabled(true);
                    m_ddButtonEvaluate.GetMenu().getComponent(DDB_INDEX_ACTION_DIAGNOSTIC_CANCEL).setEnabled(false);
                    m_ddButtonEvaluate.GetMenu().getComponent(DDB_INDEX_ACTION_DIAGNOSTIC_DELETE).setEnabled(true);
                    m_ddButtonEvaluate.GetMenu().getComponent(DDB_INDEX_ACTION_GENERATEREPORT).setEnabled(false);   
                    if(m_strDeviceType.equals("_DB_DEVTYPE_MASTER_") == true)
                    {
                        m_ddButtonEvaluate.GetMenu().getComponent(DDB_INDEX_ACTION_DIAGNOSTIC_SCHEDULE_AUTOREPAIR).setEnabled(true);
                    } 
                    m_ddButtonEvaluate.SetSelectedItem(WidgetLocale.Lookup("_ACTION_DIAGNOSTIC_RUN_")); 
                
                    m_labelProgress.setText("(" + WidgetLocale.Lookup("_STATUS_SUPPORTTOOLS_STATUSCANCELED_") + ")");
                }
                // For a device, the first record's result status then overwrites the progress text
                // set above and adds an icon.
                if (m_strObjectTypeCN.equals(Handler.OBJECTTYPE_DEVICE) == true)
                {
                    //for client get Diagnostic Status for single result box
                    String strDiagnosticStatus = vecValues.isEmpty() ? null : (String)((Hashtable)vecValues.elementAt(0)).get(Handler.DB_PARAM_DIAGNOSTICSTATUS);
                    ImageIcon iconRow = null;

                    if (strDiagnosticStatus != null && strDiagnosticStatus.length() != 0)
                    {
                        //sets the status
                        m_labelProgress.setText(WidgetLocale.Lookup(strDiagnosticStatus));

                        // The success icon is the fallback for any non-empty result that none of
                        // the checks below match. Failed, INI-failed and canceled get the failed
                        // icon, and waiting gets the waiting icon.
                        iconRow =  IconTable.LoadImageIcon("diagnostic/diagsuccess.gif");
                        if(strDiagnosticStatus.equals("_STATUS_SUPPORTTOOLS_RESULTSTATUSFAILED_")== true)
                        {
                            iconRow = IconTable.LoadImageIcon("diagnostic/diagfailed.gif");
                        }
                        else if(strDiagnosticStatus.equals("_STATUS_SUPPORTTOOLS_RESULTSTATUSINIFAILED_")== true)
                        {
                            iconRow = IconTable.LoadImageIcon("diagnostic/diagfailed.gif");
                        }
                        else if (strDiagnosticStatus.equals("_STATUS_SUPPORTTOOLS_STATUSCANCELED_")== true)
                        {
                            iconRow =  IconTable.LoadImageIcon("diagnostic/diagfailed.gif");
                        }
                        else if (strDiagnosticStatus.equals("_STATUS_SUPPORTTOOLS_STATUSWAITING_")== true)
                        {
                            iconRow =  IconTable.LoadImageIcon("diagnostic/statuswaiting.gif");
                        }

                        //sets the icon
                        m_labelProgress.setIcon(iconRow);
                    }
                } 
            }
        }
        
        // Tables are matched by the selected tab's localized title. With no tab selected the name
        // is empty and no table is reloaded.
        String strTabName = GetSelectedTabName();
        
        if (strTabName.equals(WidgetLocale.Lookup("_TABNAME_STATUS_")) == true)
        {
            // A single selected row is remembered before the reload and selected again afterwards,
            // as long as the table still has that many rows.
            int iSelectedRow = -1;
            Vector vecSelectedRows = m_tbTableStatus.GetSelectedRows();
            
            if(vecSelectedRows != null && vecSelectedRows.size() == 1)
            {
                iSelectedRow = ((Integer)vecSelectedRows.elementAt(0)).intValue();
            }
            
            if (m_tbTableStatus != null)
            {
                m_tbTableStatus.Reload(); 
            }
            
            if (iSelectedRow >= 0 && m_tbTableStatus.GetRowCount() > iSelectedRow)
            {
                m_tbTableStatus.SetRowSelectionInterval(iSelectedRow, iSelectedRow);
            }
        }
        else if (strTabName.equals(WidgetLocale.Lookup("_TABNAME_SUMMARY_")) == true)
        {
            if (m_tbTableSummary != null)
            {
                m_tbTableSummary.Reload(); 
            }
        }
        else if (strTabName.equals(WidgetLocale.Lookup("_TABNAME_RESULTS_")) == true)
        {
            int iSelectedRow = -1;
            Vector vecSelectedRows = m_tbTableResults.GetSelectedRows();
            
            if(vecSelectedRows != null && vecSelectedRows.size() == 1)
            {
                iSelectedRow = ((Integer)vecSelectedRows.elementAt(0)).intValue();
            }
            
            if (m_tbTableResults != null)
            {
                m_tbTableResults.Reload();
            }
             
            // The sub-results table reloads from m_vecSubResults, which the results reload has
            // just rebuilt.
            if (m_tbTableSubResults != null)
            {
                m_tbTableSubResults.Reload();
            }  
            
            if (iSelectedRow >= 0 && m_tbTableResults.GetRowCount() > iSelectedRow)
            {
                m_tbTableResults.SetRowSelectionInterval(iSelectedRow, iSelectedRow);
            }
        }
        else if (strTabName.equals(WidgetLocale.Lookup("_TABNAME_WORKQUEUE_")) == true)
        {           
            // Nulled before the table reload so that a failed agent call leaves it null and the
            // empty card is shown.
            m_vecWorkQueueData = null;
            m_tbTableWorkQueue.Reload();
            m_tbTableWorkQueue.GetWidget().setSize(new Dimension(200, 150));
            
            if(m_vecWorkQueueData != null)
            {
                // Builds parallel name and count arrays from the chart data, one entry per
                // operation record.
                int iNbOperations = m_vecWorkQueueData.size();  
                String strQueueNames[] = new String[iNbOperations];
                double dQueueCount[] = new double[iNbOperations];

                for (int i = 0; i < m_vecWorkQueueData.size(); i++)
                {
                    Hashtable record = (Hashtable)m_vecWorkQueueData.elementAt(i);  
                    String strQueueName= (String)record.get("OperationName");
                    Integer iQueueCount= (Integer)record.get("QueuedItemCount");
   
                    strQueueNames[i] = strQueueName;
                    // The Integer count is unboxed and widened to double for the pie dataset.
                    dQueueCount[i] = iQueueCount;                 
                }

                GeneratePieChart(strQueueNames, dQueueCount);

                CardLayout card = (CardLayout)m_panelUpperWQ.getLayout();
                card.show(m_panelUpperWQ, WORK_CHART);
            }
            else
            {
                CardLayout card = (CardLayout)m_panelUpperWQ.getLayout();
                card.show(m_panelUpperWQ, WORK_UNAVAIL_CHART);
            }
        }
        else if (strTabName.equals(WidgetLocale.Lookup("_TABNAME_FILESTOREQUEUE_")) == true)
        {             
            m_vecFileStoreData = null;
            m_tbTableFileStore.Reload();
            
            // The bar chart always has the two priority buckets "0" and "1", starting at zero, so
            // a missing bucket still appears with count 0.
            String strPriority[] = new String[2];  
            double dCount[] = new double[2];
            
            strPriority[0] = "0";
            strPriority[1] = "1";
            dCount[0] = 0.0;
            dCount[1] = 0.0;
            
            if(m_vecFileStoreData != null)
            {               
                int iNbOperations = m_vecFileStoreData.size();  
                
                 for (int i = 0; i < m_vecFileStoreData.size(); i++)
                 {
                    Hashtable record = (Hashtable)m_vecFileStoreData.elementAt(i);  
                    Integer iFileType = (Integer)record.get("FileType");
                    Integer iCount = (Integer)record.get("Count");
                    
                    // FileType is used directly as the array index, so it must be 0 or 1; any
                    // other value throws ArrayIndexOutOfBoundsException. For example, records
                    // {FileType 1, Count 7} and {FileType 0, Count 2} give counts [2, 7]. A
                    // repeated FileType keeps the last count.
                    strPriority[iFileType] = iFileType.toString();
                    dCount[iFileType] = iCount;                    
                 }
            }
            GenerateBarChart(strPriority, dCount);
            
            // The chart panel is created once, on the first visit to the tab. Later visits only
            // replace its chart.
            if(m_fileStoreChartPanel == null)
            {
                m_fileStoreChartPanel = new ChartPanel(m_fileStoreChart);
                m_fileStoreChartPanel.setPopupMenu(null);
                m_fileStoreChartPanel.setBackground(java.awt.Color.white);
                m_fileStoreChartPanel.setPreferredSize(new Dimension(600,400));
                m_fileStoreChartPanel.setMinimumSize(new Dimension (600,400));
             
                TitledBorder title = BorderFactory.createTitledBorder(WidgetLocale.Lookup("_MISC_FILEBYPRIORITY_"));
                title.setTitleFont(DefaultFont.deriveFont(Font.BOLD));
                
                m_fileStoreChartPanel.setBorder(BorderFactory.createCompoundBorder(title, BorderFactory.createEmptyBorder(15,15,15,15))); 
                
                // Reuses the shared constraints for grid row 0, above the title and the table
                // added at construction, at the chart's own size.
                m_chartConstraint.gridy = 0;
                m_chartConstraint.weighty = 0;
                m_chartConstraint.fill = GridBagConstraints.NONE;
                m_panelFileStore.add(m_fileStoreChartPanel,m_chartConstraint);               
            }
            
            m_fileStoreChartPanel.setChart(m_fileStoreChart);  
            m_fileStoreChartPanel.setRangeZoomable(false);
        }
         
        m_labelDeviceName.setText(m_strObjectName);
        m_labelDeviceName.setIcon(IconTable.LoadImageIcon(m_strIcon));
    }
    
 
    /**
     * Creates a new bar chart in m_fileStoreChart from parallel name and count arrays. Each
     * non-empty name becomes its own series in one unnamed category, so the legend lists the
     * priorities. The caller must set the chart on a panel.
     */
    private void GenerateBarChart(String[] strNames, double[] dCount)
    {
        int iLength = strNames.length;
        boolean fLegend = true;
        DefaultCategoryDataset dataset = new DefaultCategoryDataset();
        Vector vecStr = new Vector();
        Vector vecInt = new Vector();
        for(int i = 0; i < iLength; i++)
        { 
            // Entries with an empty name are skipped.
            if(strNames[i].isEmpty() == false)
            {
                dataset.addValue(dCount[i], strNames[i], "");
                vecStr.add(strNames[i]);
                vecInt.add(dCount[i]);
            }
        }
        
        m_fileStoreChart = ChartFactory.createBarChart("", WidgetLocale.Lookup("_MISC_PRIORITY_"), WidgetLocale.Lookup("_MISC_FILECOUNT_"), dataset, PlotOrientation.VERTICAL,fLegend,true,false);
        CategoryPlot categoryPlot = (CategoryPlot)m_fileStoreChart.getPlot();
        NumberAxis rangeAxis = (NumberAxis)categoryPlot.getRangeAxis();
        // Integer tick units keep the file-count axis free of fractional ticks.
        rangeAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
        BarRenderer render = (BarRenderer)categoryPlot.getRenderer();
        // Bar width is capped at 5 percent of the axis length, so two bars do not fill the plot.
        render.setMaximumBarWidth(0.05f);
     
        LegendTitle legend = m_fileStoreChart.getLegend();
        legend.setPosition(RectangleEdge.RIGHT);
        legend.setItemFont(DefaultFont);
        m_fileStoreChart.setBackgroundPaint(java.awt.Color.white);
    }
       
    /**
     * Creates a new pie chart in m_workQueueChart from parallel name and count arrays and installs
     * it on the existing work queue chart panel. A name that appears twice keeps only its last
     * value, because setValue on an existing key updates it.
     */
    private void GeneratePieChart(String[] strNames, double[] dCount)
    {
        int iLength = strNames.length;
        boolean fLegend = true;
        DefaultPieDataset pieDataset = new DefaultPieDataset();
        double dTmp[] = dCount;
    
        for(int i = 0; i < iLength; i++)
        { 
            if(strNames[i].isEmpty() == false)
            {
                pieDataset.setValue(strNames[i], dTmp[i]);
            }
        }
        
        m_workQueueChart = ChartFactory.createPieChart("", pieDataset, fLegend, true, false);
        PiePlot plot = (PiePlot)m_workQueueChart.getPlot();
        plot.setLabelFont(DefaultFont);
        plot.setCircular(true);
        plot.setOutlineVisible(false);
        // A null label generator removes the slice labels, so only the right-hand legend names the
        // slices.
        plot.setLabelGenerator(null);
      
        LegendTitle legend = m_workQueueChart.getLegend();
        legend.setPosition(RectangleEdge.RIGHT);
        legend.setItemFont(DefaultFont);  
        m_workQueueChart.setBackgroundPaint(java.awt.Color.white);
        // Needs m_workQueueChartPanel, which CreateTabbedPanel creates only for master devices.
        m_workQueueChartPanel.setChart(m_workQueueChart);        
    }
    
    /**
    * Generates the support tools report for the current device or device group and displays it.
    */        
    public void GenerateReport()
    {
        // The device template is the default; only groups switch to the group template.
        String strTemplateName = "_DB_TEMPLATENAME_SUPPORTTOOLSRESULTFORDEVICE_";
        
        if (m_strObjectTypeCN.equals(Handler.OBJECTTYPE_DEVICE_GROUP) ==  true)
        {
            strTemplateName = "_DB_TEMPLATENAME_SUPPORTTOOLSRESULTFORGROUP_";
        }
        
        AgentXmlProxy AgentProxy = GetConsole().GetAgentProxy();

        Hashtable<String, Object>   Params = new Hashtable();
        Params.put(Handler.DB_PARAM_OBJECTID, m_iObjectID);
        Params.put(Handler.DB_PARAM_OBJECTTYPE, m_strObjectTypeCN);
        Params.put(Handler.DB_PARAM_TEMPLATENAME, strTemplateName);
        
        // The report is shown only when the action call succeeds and the agent's latest result
        // code is 0.
        if (AgentProxy.PerformAction(Handler.DB_ACTNAME_REPORTGENERATETEMPLATE, Params) == true
                && AgentProxy.GetLatestResult() == 0)
        {
            Vector vecValues = AgentProxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);

            if (vecValues != null)
            {
                String strReport = (String)vecValues.elementAt(0);   
                // The whole values vector is passed to the report viewer along with html.xml.
                ReportTools.ReportDisplay(AgentProxy, vecValues, "html.xml");
            } 
        }
    }

    /**
    * not implemented, returns false
    **/
    public boolean CanCopySelection()
    {
        return false;
    }

    /**
    * not implemented, returns false
    **/
    public boolean CanCutSelection()
    {
        return false;
    }

    /**
    * not implemented, returns false
    **/
    public boolean CanEditSelection()
    {
        return false;
    }
    
    /**
    * not implemented, returns false
    **/
    public boolean CanPaste()
    {
        return false;
    }

    /**
    * not implemented, returns false
    **/
    public boolean CanSaveView()
    {
        return false;
    }

    /**
    * not implemented, returns false
    **/
    public boolean CanSearch()
    {
        return false;
    }

 
    /**
    * Calls the reload method only once, until the data is invalidated.
    **/
    public void DoInitialSetupIfNeeded()
    {
        // The flag is set after the reload, so setup runs again only after InvalidateData clears
        // it.
        if (m_fInitialSetupDone == false) 
        {
            startReloadAsync();
            m_fInitialSetupDone = true;
        }
    }

    /**
    * Returns the actions relevant for the given mode and the selected tab.
    **/
    public Vector GetActionLayer(int iLayer)
    {
        // Only the right-click layer on the Status tab has an action: Go To Object, raised through
        // EVENT_GOTO_DEVICE to this pane's actionPerformed.
        Vector vecActions = new Vector();
        // iLayer == PANE_RIGHTCLICK unboxes the Integer, so this is a value comparison, not a
        // reference comparison.
        final Integer PANE_RIGHTCLICK = new Integer(9);
        
        int iSelectedIndex = m_TabbedPane.getSelectedIndex();
        String strCurrentTab = m_TabbedPane.getTitleAt(iSelectedIndex);
        
        if ( iLayer == PANE_RIGHTCLICK)
        {   
            if ( strCurrentTab.equals (WidgetLocale.Lookup("_TABNAME_STATUS_")) == true )
            {
                vecActions.add (new ActionItem ("_ACTION_GOTO_OBJECT_", "_TOOLTIP_GOTO_OBJECT_", "menus/goto.gif", ConsolePaneDiagnostic.EVENT_GOTO_DEVICE, this, 1)
                {
                    // The action is enabled only when exactly one status row is selected, which is
                    // what GoToDevice needs.
                    public void SetEnabledAccordingToSelection (ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
                    {                  
                        boolean fSelect = false;
                        
                        if(m_tbTableStatus.GetSelectedRows().size() == 1)
                        {
                            fSelect = true;
                        }
                
                        setEnabled (fSelect);
                    }
                });
            }  
        }  

        return (vecActions);
    }

    public ConsoleNodeServices GetConsole()
    {
        return m_Console;
    }

    public JComponent GetMainPanel()
    {
        return m_MainPanel;
    }

    /**
    * Returns statusbar cell content
    **/
    public Object GetStatusbarCellContent(int iCell)
    {
        // Cell 1 shows the row count of the current tab's table and cell 2 its selected-row count,
        // each with a singular or plural message. Tabs not listed below, such as File Store, count
        // as 0.
        String strMessage = null;
        int iNbRowTotal  = 0;
        int iNbRowSelected  = 0;
        
        int iSelectedIndex = m_TabbedPane.getSelectedIndex();
        String strCurrentTab = m_TabbedPane.getTitleAt(iSelectedIndex);
    
        switch (iCell)
        {
            case 1 : 

                if (strCurrentTab.equals (WidgetLocale.Lookup("_TABNAME_STATUS_")) == true)
                {
                    iNbRowTotal  = m_tbTableStatus.GetRowCount();
                }
                else if (strCurrentTab.equals (WidgetLocale.Lookup("_TABNAME_SUMMARY_")) == true)
                {
                    iNbRowTotal  = m_tbTableSummary.GetRowCount();
                }
                else if (strCurrentTab.equals (WidgetLocale.Lookup("_TABNAME_RESULTS_")) == true)
                {
                    iNbRowTotal  = m_tbTableResults.GetRowCount();
                }
                else if (strCurrentTab.equals (WidgetLocale.Lookup("_TABNAME_WORKQUEUE_")) == true)
                {
                    iNbRowTotal  = m_tbTableWorkQueue.GetRowCount();
                }
                
                // The same total appears on both sides of the slash. For example, 3 rows give "3/3
                // " followed by the message for two or more entries.
                strMessage = iNbRowTotal +"/" + iNbRowTotal + " ";

                switch (iNbRowTotal)
                {
                    case 0 :
                        strMessage += WidgetLocale.Lookup("_STATUSBAR_0ENTRY_MESSAGE_");
                        break;
                    case 1 :
                        strMessage += WidgetLocale.Lookup("_STATUSBAR_1ENTRY_MESSAGE_");
                        break;
                    default :
                        strMessage += WidgetLocale.Lookup("_STATUSBAR_2ENTRY_MESSAGE_");
                }
                return strMessage;

            case 2 :
                if (strCurrentTab.equals (WidgetLocale.Lookup("_TABNAME_STATUS_")) == true)
                {
                    iNbRowSelected  = m_tbTableStatus.GetSelectedRowCount ();
                }
                else if (strCurrentTab.equals (WidgetLocale.Lookup("_TABNAME_SUMMARY_")) == true)
                {
                    iNbRowSelected  = m_tbTableSummary.GetSelectedRowCount ();
                }
                else if (strCurrentTab.equals (WidgetLocale.Lookup("_TABNAME_RESULTS_")) == true)
                {
                    iNbRowSelected  = m_tbTableResults.GetSelectedRowCount ();
                }
                else if (strCurrentTab.equals (WidgetLocale.Lookup("_TABNAME_WORKQUEUE_")) == true)
                {
                    iNbRowSelected  = m_tbTableWorkQueue.GetSelectedRowCount ();
                }

                strMessage = iNbRowSelected +" ";

                switch (iNbRowSelected)
                {
                    case 0 :
                        strMessage += WidgetLocale.Lookup("_STATUSBAR_0ENTRYSELECTED_MESSAGE_");
                        break;
                    case 1 :
                        strMessage += WidgetLocale.Lookup("_STATUSBAR_1ENTRYSELECTED_MESSAGE_");
                        break;
                    default :
                        strMessage += WidgetLocale.Lookup("_STATUSBAR_2ENTRYSELECTED_MESSAGE_");
                }

                return strMessage;

            // Cells 3, 4, 6, 7 and 8 are blank; cell 5 and any other number return null.
            case 3 :  return "" ;
            case 4 :  return "";
            case 6 :  return "";
            case 7 :  return "" ;
            case 8 :  return "" ;

            default :
                return null;
        }
    }

    public Component GetWidget()
    {
        return m_ScrollPane;
    }

    /**
     * Invalidates the data, so the next initial setup reloads it.
     */
    public void InvalidateData()
    {
        // Only clears the flag. The data is reloaded at the next DoInitialSetupIfNeeded, which
        // runs when the pane is selected.
        m_fInitialSetupDone = false;        
    }

    public void PaneDeselected () {}

    /**
     * The first selection reloads through DoInitialSetupIfNeeded. After that, an auto-refresh type
     * other than NoAutoRefresh starts the console timer and returns without an immediate Reload.
     * Because the field starts as NormalAutoRefresh, the timer path is the default.
     */
    public void PaneSelected ()
    { 
        DoInitialSetupIfNeeded();
        
        if ((m_typeOfAutoRefresh != null) && (!"NoAutoRefresh".equals(m_typeOfAutoRefresh)))
        {
            GetConsole().StartAutoRefreshTimer(m_typeOfAutoRefresh);
            return;
        }

        this.Reload();
    }

    /**
    * Does nothing
    **/
    public void PopulationChanged (){}

    /**
    * Not implemented
    **/
    public void PropertiesInvoked (){}

    /**
     * Only the group tables get the console's popup listeners; the device tables are not hooked up
     * here.
     */
    public void SetupPopupListeners(MouseListener listener)
    {   
        if (m_tbTableSummary != null)
        {
            m_tbTableSummary.SetupPopupListeners(listener); 
        }  
        if (m_tbTableStatus != null)
        {
            m_tbTableStatus.SetupPopupListeners(listener); 
        }
    }

    public void SaveAsCsv(String strPath, String strFileName, boolean fPromptToSave){}

    public void SaveAsHtml(String strPath, String strFileName, boolean fPromptToSave){}

    public void SaveAsXml(String strPath, String strFileName, boolean fPromptToSave){}

    /**
    * not implemented
    **/
    public void SetLabelLocaleId (String strLabelLocaleID) {}
    /**
    * not implemented
    **/
    public int SetPageOfChild(String strPageName, String strChildPageName)
    {
        return 0;
    }
    
    /**
    * not implemented
    **/
    public String getLabelLocaleId()
    {
        return null;
    }

    /**
    * reloads synchronously
    **/
    public void startReloadAsync()
    {
        Reload();
    }
    
    public void SetIsAutoRefresh(boolean fIsAutoRefresh)
    {
        // Stored for IsAutoRefresh only; PaneSelected uses m_typeOfAutoRefresh instead.
        m_fIsAutoRefresh = fIsAutoRefresh;
    }
    
    public boolean IsAutoRefresh()
    {
        return m_fIsAutoRefresh;
    }
    
    public void SetTypeOfAutoRefresh(String type)
    {
        m_typeOfAutoRefresh = type;
    }
    
    public void actionPerformed(ActionEvent e)
    {
        // All filter combos share this command. Every table that exists is reloaded, so a group
        // pane refreshes its status table and a device pane its result tables.
        if (e.getActionCommand().equals(EVENT_COMBO_CHANGED) == true)
        {
            if (m_tbTableStatus != null)
            {
                m_tbTableStatus.Reload();
            }
            if (m_tbTableResults != null)
            {
                m_tbTableResults.Reload();
            }
            if (m_tbTableSubResults != null)
            {
                m_tbTableSubResults.Reload();
            }
        }
        else if (e.getActionCommand().equals(EVENT_GOTO_DEVICE) == true)
        {
            // Raised by the Status tab's Go To Object action.
            GoToDevice();
        }
    }
    
    /**
     * Returns the localized title of the selected tab, or the empty string when no tabbed pane
     * exists or no tab is selected.
     */
    public String GetSelectedTabName()
    {
        String strTabName = "";
        
        if (m_TabbedPane != null)
        {
            int iSelectedIndex = m_TabbedPane.getSelectedIndex();
            
            if (iSelectedIndex != -1)
            {
                strTabName = m_TabbedPane.getTitleAt(iSelectedIndex);
            }
        }
        return strTabName;
    }
    
    /**
     * Selects the device's node in the console tree. Exactly one status row must be selected,
     * because the first selected index is used without a check.
     */
    private void GoToDevice()
    {
        int iSelectedRow = (Integer)m_tbTableStatus.GetSelectedRows().elementAt(0);
        String strDeviceName = m_tbTableStatus.GetRowObjectName(iSelectedRow);
        
        // path of the device below the diagnostic node of the global settings
        String[] strPath = new String[5];
        // The tree root's name is taken from tree row 0. Global settings, diagnostic and devices
        // are localized node names, with the device name as the last element.
        strPath[0] = GetConsole().GetJTree().getPathForRow(0).getPathComponent(0).toString();
        strPath[1] = WidgetLocale.Lookup("_NODENAME_GLOBALSETTINGS_");
        strPath[2] = WidgetLocale.Lookup("_NODENAME_DIAGNOSTIC_");
        strPath[3] = WidgetLocale.Lookup("Devices");
        strPath[4] = strDeviceName;
        
        TreePath path = new TreePath(strPath);
        GetConsole().SelectPath(path);
        GetConsole().ScrollPathToVisible();
    }
    
    private boolean m_fIsAutoRefresh = true;
    /**
     * Any value other than null and NoAutoRefresh makes PaneSelected start the console
     * auto-refresh timer with this type.
     */
    protected String m_typeOfAutoRefresh = "NormalAutoRefresh";
    /**
     * Guards DoInitialSetupIfNeeded; InvalidateData resets it.
     */
    private boolean m_fInitialSetupDone = false;
    private AgentXmlProxy  m_AgentProxy = null;
    private ConsoleNodeServices m_Console = null;
    private JScrollPane m_ScrollPane; 
    private JPanel   m_MainPanel = null;
    private JPanel   m_HeaderPanel = null;
    private JTabbedPane m_TabbedPane = null;
    private JSplitPane splitPane = new JSplitPane();
    private JLabel m_DescriptionLabel = null;
    private JLabel m_labelDeviceName;
    private JLabel m_labelProgress;
    private JLabel m_labelLastCheck;
    DropDownButton m_ddButtonEvaluate;

    private JButton m_JButtonRunDiagnostic;
    private JButton m_JButtonDeleteDiagnostic;
    private JButton m_JButtonCancelDiagnostic;
    private JButton m_JButtonEditDiagnostic;
    private ConsolePaneDataTable m_tbTableSummary = null;  
    private DataColumn m_colintCount;
    private ConsolePaneDataTable m_tbTableStatus = null; 
    private ConsolePaneDataTable m_tbTableResults = null;       
    private ConsolePaneDataTable m_tbTableSubResults = null;  
    /**
     * One detail-row list per result header, at the same index as the header row. Rebuilt by the
     * results Reload and read by the sub-results Reload.
     */
    private Vector m_vecSubResults = new Vector();
    /**
     * Index of the header whose details the sub-results table shows; -1 until a header has been
     * chosen.
     */
    private Integer m_iTableSubResultsIndex = -1;
    /**
     * While true, the results Reload moves the index to the newest header. RowsSelected clears it,
     * and starting a run with a waiting or running status raises it again.
     */
    private boolean fSubResultNeedLastIndex = true;
    private ConsolePaneDataTable m_tbTableWorkQueue = null;  
    private JPanel m_panelWorkQueue = null; 
    private JPanel m_panelUpperWQ = null; 
    private JFreeChart m_workQueueChart;
    private ChartPanel m_workQueueChartPanel;
    /**
     * Chart data captured by the work queue GetData; null means none arrived since the last reset
     * in Reload.
     */
    private Vector m_vecWorkQueueData;
    int m_iChartWorkQueueSize = 0;
    private GridBagConstraints WQConstraints;
    private JPanel m_panelFileStore = null; 
    private ConsolePaneDataTable m_tbTableFileStore;
    private JFreeChart m_fileStoreChart;
    private ChartPanel m_fileStoreChartPanel;
    /**
     * Chart data captured by the file store GetData, reset by Reload before each refresh.
     */
    private Vector m_vecFileStoreData;
    private GridBagConstraints m_chartConstraint;
    private DataColumn m_colstrStatusResult;
    private DataColumn m_colstrStatusSubResult;
    private DataColumn m_colstrStatus;
    private DataColumn m_colstrDiagStatus;
    private DataColumn m_colstrDetails;
    private DataColumn m_colstrDeviceName;
    private DataColumn m_colstrDescription;
    private DataColumn m_colstrDeviceID;
    private DataColumn m_colstrDeviceSmallIcon;
    private String m_strObjectTypeCN;
    private Integer m_iObjectID;
    private String m_strIcon;
    private String m_strObjectName;
    private String m_strDeviceType = "";
    ConsolePaneDiagnostic self;
    private DataTableSorting m_tbTableAffectedDevice; 
    private DataColumn m_colIcon;
    
    public static final String EVENT_GOTO_DEVICE = "event_goto_device";
    public static final String EVENT_COMBO_CHANGED = "event_combo_changed";
    
    /**
     * Positions of the action menu items, in the order GetActionButtonPanel adds them. Index 4
     * exists only for master devices.
     */
    public static final Integer DDB_INDEX_ACTION_DIAGNOSTIC_RUN = 0 ;
    public static final Integer DDB_INDEX_ACTION_DIAGNOSTIC_CANCEL = 1;
    public static final Integer DDB_INDEX_ACTION_DIAGNOSTIC_DELETE = 2;
    public static final Integer DDB_INDEX_ACTION_GENERATEREPORT = 3;
    public static final Integer DDB_INDEX_ACTION_DIAGNOSTIC_SCHEDULE_AUTOREPAIR = 4;
    
    /**
     * Combo item pairing the displayed localized label with the raw filter key that is sent to the
     * agent.
     */
    class ComboElement 
    {
        public ComboElement(String strText, String strFilterSelected) 
        {
            this.m_Text = strText;
            this.m_strFilterSelected = strFilterSelected;
        }

        /**
         * JComboBox renders items through toString, so the localized text is what the user sees.
         */
        public String toString() 
        {
            return m_Text;
        }
        
        public String GetSelectedFilter() 
        {
            return m_strFilterSelected;
        }
        
        private String m_Text;
        private String m_strFilterSelected;
    }
    
    /**
     * Replaced by CreateStatusTableHeader for group panes.
     */
    private JComboBox m_ddcbExecution = new JComboBox();

    
    /**
     * Replaced by whichever heading builder runs, CreateResultTableHeader for devices or
     * CreateStatusTableHeader for groups.
     */
    private JComboBox m_ddcbResult = new JComboBox();

    private Font DefaultFont;
    /**
     * Card names for the Work Queue chart area; Reload shows one or the other by name.
     */
    private String WORK_CHART = "WorkChart", WORK_UNAVAIL_CHART = "WorkUnavailChart" ;
}

/*
 * Shows an OS deployment dashboard in one of two modes, fixed at construction: multi mode lists
 * projects with per-type target counters and a pie chart of image types, and single mode lists one
 * project's targets with its build and capture details. The constructor adds the table columns for
 * the chosen mode and builds the matching header before the first Reload. Reload fills the table
 * from GetData through the agent action OSDGetProjectDashBoardTable, then refreshes the header
 * labels from OSDGetProjectDashBoardData. The activate button and the action items built in
 * GetActionLayer name this pane as their listener, so their commands reach actionPerformed, which
 * calls agent actions or popups and reloads. GetData also stores the target list id and
 * architecture of the last row it reads, and the single-mode add and create actions depend on
 * them.
 */
package com.velrania.console.datatable;

import com.velrania.console.nodes.ConsoleNode;
import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.popup.OSDBasePopup;
import com.velrania.console.popup.OSDEditTargetPopup;
import com.velrania.console.popup.RolloutAddFromListPopup;
import com.velrania.console.popup.SelectBasePopup;
import com.velrania.console.popup.SelectObjectPopup;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.DateTools;
import com.velrania.console.utils.DeviceObjectAttr;
import com.velrania.console.utils.DynamicActions;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.MultiLineToolTip;
import com.velrania.console.utils.OSDTools;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Paint;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.BreakIterator;
import java.util.Hashtable;
import java.util.Vector;
import java.util.regex.Matcher;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToolTip;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.tree.DefaultMutableTreeNode;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.PiePlot;
import org.jfree.chart.title.LegendTitle;
import org.jfree.data.general.DefaultPieDataset;

/**
 * Table pane whose columns, header panel, row icons, action items and popups all branch on
 * fIsMulti. It listens to its own activate button and to the action items it builds, and hands
 * unknown commands to the base class.
 */
public class ConsolePaneOSDDashboard extends ConsolePaneDataTable
        implements ActionListener {
    /**
     * Columns of the mode not chosen are never created and stay null, so every method that reads a
     * column checks this flag before touching one.
     */
    boolean fIsMulti = false;

    /**
     * Set only in multi mode, where it selects the device whose name and large icon head the
     * dashboard.
     */
    private int iDeviceId;
    /**
     * Created once in the multi-mode constructor path and left null in single mode;
     * ReloadHeaderPanel reads its device name and large icon on every multi-mode reload.
     */
    DeviceObjectAttr deviceObjectAttr;
    /**
     * Stays zero in multi mode and holds the shown project in single mode. ReloadHeaderPanel sends
     * it as "Id" in both modes, and the single-mode activate, build, disconnect and target popups
     * use it as the project id.
     */
    private Integer iProjectId = Integer.valueOf(0);
    /**
     * Overwritten by GetData for each target row it reads, so after a reload it holds the last
     * row's target list id, or keeps its earlier value when no row came back. The single-mode add
     * and create actions stay disabled unless it is above zero.
     */
    private Integer iGroupId = Integer.valueOf(0);
    /**
     * Set in the same loop as iGroupId from the last row's target list architecture, and null
     * until a row has been read. Every machine created from the rollout list or from existing
     * devices is sent with this architecture.
     */
    private String strGroupArch;

    /**
     * Carries every server request; each reply is read with GetFieldAsVector or GetLatestResult
     * right after the PerformAction call that produced it.
     */
    private AgentXmlProxy clientAgent = null;
    private ConsoleNodeServices console = null;

    //multi datacolumn
    private DataColumn colId;
    /**
     * Hidden multi-mode columns, filled from the seventh and eighth values of each GetData row:
     * colId holds the project id as an Integer and colActive holds the project's online flag as
     * text.
     */
    private DataColumn colActive;
    /**
     * Visible name and type columns; RowDoubleClicked reads them to navigate to the project.
     */
    private DataColumn colProjectName;
    private DataColumn colProjectType;

    //single datacolumn
    private DataColumn colTargetName;
    /**
     * Hidden single-mode columns, filled from the last five values of each GetData row: raw
     * activation text, target list name, target id, list architecture and list id. The ids are
     * kept as strings and parsed with Integer.valueOf wherever they are needed.
     */
    private DataColumn colTargetListName;
    private DataColumn colTargetId;
    private DataColumn colTargetListArch;
    private DataColumn colTargetListId;
    /**
     * Holds the localized status text, so GetRowIcon compares it with localized keys rather than
     * raw status keys.
     */
    private DataColumn colStatus;
    private DataColumn colActivate;

    /**
     * Replaced by a new label in whichever header builder runs; it shows the device name in multi
     * mode and the Prj_Name value in single mode, with an icon chosen per mode.
     */
    private JLabel labelDeviceName = new JLabel("");

    // Project type counters section
    private JLabel labelSetupValue = new JLabel("");

    /**
     * Like the other three counter labels, replaced by a "0/0" label in CreateHeaderPanelMulti and
     * set to "active/total" by ReloadHeaderPanel when the reply carries that project type.
     */
    private JLabel labelWIMValue = new JLabel("");

    private JLabel labelCustomValue = new JLabel("");

    private JLabel labelCaptureValue = new JLabel("");
    // End project type counters section

    // "Build info" section
    private JLabel labelBuildStatusValue = new JLabel("");

    /**
     * Build-info value labels exist only after CreateHeaderPanelSingle has replaced these initial
     * instances; ReloadHeaderPanel writes wrapped HTML text and status icons into them.
     */
    private JLabel labelRebuildValue = new JLabel("");

    private JLabel labelLastBuildTimeValue = new JLabel("");

    private JLabel labelScheduleDateValue = new JLabel("");

    private JLabel labelDescriptionValue = new JLabel("");

    // "Capture info" section
    private JLabel labelArchitectureValue = new JLabel("");

    /**
     * Capture-info value labels, filled from the Prj_Architecture, Prj_WimDrive, Prj_Online and
     * Prj_Reboot reply fields.
     */
    private JLabel labelCaptureDiskValue = new JLabel("");

    private JLabel labelOnlineValue = new JLabel("");

    private JLabel labelAfterInstallValue = new JLabel("");

    /**
     * Still null when CreateHeaderPanelMulti wraps it in the chart panel; each multi-mode reload
     * builds a fresh chart and swaps it into imagePanel.
     */
    private JFreeChart imageChart;
    private ChartPanel imagePanel;

    /**
     * Slice j of the pie chart takes the colour at index j, so the image distribution reply must
     * carry no more than six image types.
     */
    private Paint[] seriesPaintIRF = { new Color(102, 204, 0), new Color(98, 124, 255), new Color(195, 119, 230),
            new Color(255, 247, 153), new Color(255, 159, 80), new Color(111, 215, 255) };

    /**
     * Built from the RowFontType and RowFontHeight preferences by either header builder, which
     * runs before the first Reload, so it is set before GeneratePieChart and the target popups
     * read it.
     */
    private Font DefaultFont;
    /**
     * Only stored and returned by SetIsAutoRefresh and IsAutoRefresh; nothing else in the pane
     * reads it.
     */
    private boolean fIsAutoRefresh = false;
    /**
     * Set from the Prj_Online reply field; when true the activate button takes a project offline,
     * otherwise it opens the build scheduling popup.
     */
    private boolean fOnline = false;
    /**
     * PaneSelected starts the console's auto-refresh timer with this value unless it is null or
     * "NoAutoRefresh", in which case it reloads at once.
     */
    protected String typeOfAutoRefresh = "NormalAutoRefresh";
    /**
     * Exists only in single mode; ReloadHeaderPanel relabels it from the Prj_Online value, so the
     * multi-mode header never touches it.
     */
    private JButton buttonActivate;
    /**
     * Last Prj_BuildRequired value from the header reply, handed to the scheduling popup opened by
     * the activate button.
     */
    private String strBuildRequired = new String();
    //Events
    public static final String EVENT_ACTIVATE_PROJECT = "event_activate_project";
    /**
     * Private commands carried by the action items built in GetActionLayer and matched in
     * actionPerformed; any other command falls through to the base class.
     */
    private static final String EVENT_CREATE = "event_create";
    private static final String EVENT_DISCONNECT = "event_disconnect";
    private static final String EVENT_BUILD = "event_build";
    private static final String EVENT_DUPLICATE = "event_duplicate";
    private static final String EVENT_ADDFROMROLLOUT ="event_add_from_rollout";
    private static final String EVENT_ADD_EXISTINGDEVICES = "event_add_existing_devices";

    public ConsolePaneOSDDashboard(DefaultMutableTreeNode rootNode, AgentXmlProxy parmClientAgent, ConsoleNodeServices parmConsole,
            String LabelLocaleId, int iDeviceOrProjectId, boolean parmIsMulti, boolean parmAllowRelabel) {

        // iDeviceOrProjectId is the device id in multi mode and the project id in single mode. The mode
        // chosen here is fixed for the life of the pane.
        super(rootNode, parmConsole, LabelLocaleId, parmAllowRelabel);

        // Fields are stored before the mode branch because DeviceObjectAttr and the later header
        // builders read console, and the first Reload reads clientAgent.
        clientAgent = parmClientAgent;
        console = parmConsole;
        fIsMulti = parmIsMulti;

        // Columns are added in the same order as the values GetData puts in each row, because
        // AddListRow fills them by position: six visible columns, then the hidden id and online
        // flag.
        if (fIsMulti) {
            iDeviceId = iDeviceOrProjectId;
            // Looked up once; later reloads reuse the same device name and icon rather than
            // fetching them again.
            deviceObjectAttr = new DeviceObjectAttr(console, iDeviceId);

            colProjectName = AddColumn(WidgetLocale.Lookup("_COLNAME_NAME_"));
            colProjectType = AddColumn(WidgetLocale.Lookup("_COLNAME_TYPE_"));
            AddColumn(WidgetLocale.Lookup("_COLNAME_OPERATINGSYSTEM_"));
            AddColumn(WidgetLocale.Lookup("_COLNAME_ACTIVETARGETS_"));
            AddColumn(WidgetLocale.Lookup("_COLNAME_TOTALTARGETS_"));
            AddColumn(WidgetLocale.Lookup("_COLNAME_SUBNET_"));
            // Hidden columns still receive row values, which the icons, properties, disconnect,
            // build and duplicate handlers read.
            colId = AddHiddenColumn("");
            colActive = AddHiddenColumn("");
        } else {
            // In single mode iDeviceId stays zero and deviceObjectAttr stays null; only the
            // project id is kept.
            iProjectId = Integer.valueOf(iDeviceOrProjectId);

            // Seven visible columns matching the first seven values of a target row; colStatus at
            // index 3 and the activation column at index 4 get icons in GetRowIcon.
            colTargetName = AddColumn(WidgetLocale.Lookup("_COLNAME_NAME_"));
            AddColumn(WidgetLocale.Lookup("_COLNAME_MACADDR_"));
            AddColumn(WidgetLocale.Lookup("_COLNAME_TYPE_"));
            colStatus = AddColumn(WidgetLocale.Lookup("_COLNAME_STATUS_"));
            AddColumn(WidgetLocale.Lookup("_COLNAME_ACTIVATIONSTATUS_"));
            AddColumn(WidgetLocale.Lookup("_COLNAME_DCHPACTIVATED_"));
            AddColumn(WidgetLocale.Lookup("_COLNAME_STATICIPADDR_"));

            // Hidden column order matches GetData's last five row values: raw activation, list
            // name, target id, list architecture, list id.
            colActivate = AddHiddenColumn("");
            colTargetListName = AddHiddenColumn("");
            colTargetId = AddHiddenColumn("");
            colTargetListArch = AddHiddenColumn("");
            colTargetListId = AddHiddenColumn("");
        }

        // Runs after every column exists, because it ends in Reload, which adds rows that must
        // line up with the columns.
        CreateAndPlaceObject();
    }

    /**
     * Prepares the heading panel, builds the mode's header components, then loads data. The header
     * builders must run first, because ReloadHeaderPanel writes into the labels and the button
     * that they create.
     */
    private void CreateAndPlaceObject() {
        GetHeadingPanel().setLayout(new GridBagLayout());
        GetHeadingPanel().setBackground(Color.WHITE);

        GridBagConstraints c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 0;
        c.fill = GridBagConstraints.BOTH;
        c.weightx = 1;
        c.insets = new Insets(2, 0, 0, 5);

        if (fIsMulti) {
            CreateHeaderPanelMulti();
        } else {
            CreateHeaderPanelSingle();
        }

        GridBagConstraints c2 = new GridBagConstraints();
        c2.gridx = 0;
        c2.gridy = 1;
        c2.fill = GridBagConstraints.BOTH;
        c2.weightx = 1.0;
        c2.weighty = 1.0;

        // Draws a one-pixel line border around the whole header, whichever mode built it.
        GetHeadingPanel().setBorder(BorderFactory.createLineBorder(new Color(138, 167, 190), 1));

        // The first load happens here, inside the constructor, so a new pane already shows its
        // rows and header values.
        Reload();

        GetHeadingPanel().setVisible(true);
    }

    /**
     * Fetches header data with the mode flag and iProjectId; if PerformAction returns false
     * nothing is changed and the labels keep their previous text. Multi mode fills the four type
     * counters, rebuilds the pie chart and shows the device; single mode fills build and capture
     * labels from parallel Name and Value vectors.
     */
    private void ReloadHeaderPanel() {
        Hashtable parmParams = new Hashtable();
        parmParams.put("MultiProject", fIsMulti);
        parmParams.put("Id", iProjectId);

        if (clientAgent.PerformAction("OSDGetProjectDashBoardData", parmParams)) {
            if (fIsMulti) {
                // Each Entry element is a Hashtable of parallel vectors; index j in ProjectType
                // pairs with index j in the active and total count vectors.
                Vector entries = clientAgent.GetFieldAsVector("Entry");
                if (entries != null) {
                    for (int i = 0; i < entries.size(); i++) {
                        Hashtable entryContent = (Hashtable) entries.elementAt(i);
                        Vector type = (Vector) entryContent.get("ProjectType");
                        Vector activeTargetCount = (Vector) entryContent.get("ProjectActiveCount");
                        Vector totalTargetCount = (Vector) entryContent.get("ProjectTotalCount");
                        if (type != null) {
                            for (int j = 0; j < type.size(); j++) {
                                String currentType = (String) type.elementAt(j);
                                // Each known type sets one counter to "active/total", for example
                                // type DeployImage with counts 3 and 5 shows "3/5" in the WIM
                                // counter. Unknown types are skipped, and if a type repeats, the
                                // later pair overwrites the earlier text.
                                if (currentType.equals("CaptureImage")) {
                                    labelCaptureValue.setText(activeTargetCount.elementAt(j) + "/"
                                            + totalTargetCount.elementAt(j));
                                } else if (currentType.equals("DeployImage")) {
                                    labelWIMValue.setText(activeTargetCount.elementAt(j) + "/"
                                            + totalTargetCount.elementAt(j));
                                } else if (currentType.equals("DeploySetup")) {
                                    labelSetupValue.setText(activeTargetCount.elementAt(j) + "/"
                                            + totalTargetCount.elementAt(j));
                                } else if (currentType.equals("CustomDeploy")) {
                                    labelCustomValue.setText(activeTargetCount.elementAt(j) + "/"
                                            + totalTargetCount.elementAt(j));
                                }
                            }
                        }
                    }
                }
                // Every ImageDistribution entry builds a fresh chart and swaps it into the panel,
                // so with several entries the last one stays visible. If ImageType is missing,
                // both arrays stay null and GeneratePieChart returns a chart with no slices.
                Vector imagesDistr = clientAgent.GetFieldAsVector("ImageDistribution");
                if (imagesDistr != null) {
                    for (int i = 0; i < imagesDistr.size(); i++) {
                        Hashtable entryContent = (Hashtable) imagesDistr.elementAt(i);
                        Vector ImageType = (Vector) entryContent.get("ImageType");
                        Vector ImageCount = (Vector) entryContent.get("ImageCount");
                        String[] data = null;
                        double[] intCount = null;
                        if (ImageType != null) {
                            data = new String[ImageType.size()];
                            intCount = new double[ImageType.size()];
                            for (int j = 0; j < ImageType.size(); j++) {
                                String currentImage = (String) ImageType.elementAt(j);
                                Integer currentProjectCount = new Integer(0);
                                currentProjectCount = (Integer) ImageCount.elementAt(j);
                                // Dataset keys are the localized type names, so two types that
                                // localize to the same text land on one key, and the later count
                                // replaces the earlier one.
                                data[j] = WidgetLocale.Lookup(currentImage);
                                intCount[j] = (double) currentProjectCount;
                            }
                        }
                        imageChart = GeneratePieChart(data, intCount);
                        // setChart reuses the ChartPanel already placed in the layout instead of
                        // adding a new component on every reload.
                        imagePanel.setChart(imageChart);
                        imageChart.setBorderVisible(false);
                        imagePanel.setRangeZoomable(false);

                    }
                }

                // The device name and large icon come from the DeviceObjectAttr loaded in the
                // constructor, not from the reply.
                labelDeviceName.setText(deviceObjectAttr.strDeviceName);
                labelDeviceName.setIcon(IconTable.LoadImageIcon(deviceObjectAttr.strLargeIcon));
            } else {
                // Index i of Name pairs with index i of Value; each recognised name sets one
                // label, and names not tested below are ignored.
                Vector labels = clientAgent.GetFieldAsVector("Name");
                Vector values = clientAgent.GetFieldAsVector("Value");
                Vector entryType = clientAgent.GetFieldAsVector("Type");

                if (labels != null) {
                    for (int i = 0; i < labels.size(); i++) {
                        String label = (String) labels.elementAt(i);
                        // The raw status key picks the icon, while the localized text is what the
                        // user sees.
                        if (label.equals("Prj_BuildStatus")) {
                            String strBuildStatus = (String) values.elementAt(i);
                            FontMetrics fmMetrix = labelBuildStatusValue.getFontMetrics(labelBuildStatusValue
                                    .getFont());
                            String strText = WidgetLocale.Lookup(strBuildStatus);
                            // Wrap the text at word boundaries once a line exceeds 400 pixels
                            BreakIterator boundary = BreakIterator.getWordInstance();
                            boundary.setText(strText);
                            StringBuffer strLine = new StringBuffer();
                            StringBuffer strDisplay = new StringBuffer("<html>");
                            int start = boundary.first();
                            // When adding a piece makes strLine wider than 400 pixels, a <br> goes
                            // before that piece and strLine restarts with it. For example, "aaa
                            // bbb" at 380 pixels plus " ccc" at 50 pixels gives 430, so " ccc"
                            // starts the next line. A single piece wider than 400 stays whole on
                            // its own line, and empty text yields "<html></html>".
                            for (int end = boundary.next(); end != BreakIterator.DONE; start = end, end = boundary.next()) {
                                String strWord = strText.substring(start, end);
                                strLine.append(strWord);
                                if (SwingUtilities.computeStringWidth(fmMetrix, strLine.toString()) > 400) {
                                    strLine = new StringBuffer(strWord);
                                    strDisplay.append("<br>");
                                }
                                strDisplay.append(strWord);
                            }
                            strDisplay.append("</html>");

                            labelBuildStatusValue.setText(strDisplay.toString());

                            // Two completion keys show the success icon; the pending,
                            // initialising, checking, copying and generating keys, or any key
                            // starting with BuildRunning, show the moderate icon; _STATUS_UNKNOWN_
                            // shows the unknown icon; any other key, recognised or not, shows the
                            // critical icon.
                            if (strBuildStatus.equals("OkBuildComplete") || strBuildStatus.equals("OkSysprepComplete")) {
                                labelBuildStatusValue.setIcon(IconTable
                                        .LoadImageIcon("patchmanagement/successful.gif"));
                            } else if (strBuildStatus.equals("_STATUS_PENDING_")
                                    || strBuildStatus.equals("_STATUS_PENDING_PUBLISH_")
                                    || strBuildStatus.equals("_STATUS_INITIALISING_")
                                    || strBuildStatus.equals("_STATUS_CHECKING_")
                                    || strBuildStatus.equals("_STATUS_COPYING_")
                                    || strBuildStatus.equals("_STATUS_GENERATING_")
                                    || strBuildStatus.startsWith("BuildRunning")) {
                                labelBuildStatusValue.setIcon(IconTable.LoadImageIcon("patchmanagement/moderate.gif"));
                            } else if (strBuildStatus.equals("_STATUS_UNKNOWN_")) {
                                labelBuildStatusValue.setIcon(IconTable.LoadImageIcon("patchmanagement/unknown.gif"));
                            } else {
                                labelBuildStatusValue.setIcon(IconTable.LoadImageIcon("patchmanagement/critical.gif"));
                            }
                        } else if (label.equals("Prj_BuildTime")) {
                            // The value arrives as a count of seconds in text form; it is parsed
                            // as an Integer, so it must fit in the int range and be numeric, then
                            // widened to long before being multiplied by 1000, so 120 becomes
                            // 120000 milliseconds for FormatMillisAs.
                            String strBuildTime = DateTools.FormatMillisAs(
                                    (new Integer(values.elementAt(i).toString())).longValue() * 1000L,
                                    0, GetConsole());
                            labelLastBuildTimeValue.setText(strBuildTime);
                        } else if (label.equals("Prj_ScheduleTime")) {
                            String strScheduleTime = DateTools.FormatMillisAs(
                                    (new Integer(values.elementAt(i).toString())).longValue() * 1000L,
                                    0, GetConsole());
                            labelScheduleDateValue.setText(strScheduleTime);
                        } else if (label.equals("Prj_Description")) {
                            // Wraps the localized description with the same 400-pixel word loop,
                            // measuring with the build status label's font.
                            FontMetrics fmMetrix = labelDescriptionValue.getFontMetrics(labelBuildStatusValue
                                    .getFont());
                            String strText = WidgetLocale.Lookup((String) values.elementAt(i));
                            // Wrap the text at word boundaries once a line exceeds 400 pixels
                            BreakIterator boundary = BreakIterator.getWordInstance();
                            boundary.setText(strText);
                            StringBuffer strLine = new StringBuffer();
                            StringBuffer strDisplay = new StringBuffer("<html>");
                            int start = boundary.first();
                            for (int end = boundary.next(); end != BreakIterator.DONE; start = end, end = boundary.next()) {
                                String strWord = strText.substring(start, end);
                                strLine.append(strWord);
                                if (SwingUtilities.computeStringWidth(fmMetrix, strLine.toString()) > 400) {
                                    strLine = new StringBuffer(strWord);
                                    strDisplay.append("<br>");
                                }
                                strDisplay.append(strWord);
                            }
                            strDisplay.append("</html>");
                            labelDescriptionValue.setText(strDisplay.toString());
                        } else if (label.equals("Prj_Architecture")) {
                            labelArchitectureValue.setText(WidgetLocale.Lookup((String) values.elementAt(i)));
                        } else if (label.equals("Prj_WimDrive")) {
                            labelCaptureDiskValue.setText((String) values.elementAt(i));
                        } else if (label.equals("Prj_Online")) {
                            // Only the exact value "No" counts as offline and labels the button to
                            // bring the project online; any other value sets fOnline and labels
                            // the button to take it offline.
                            String strOnline = (String) values.elementAt(i);
                            labelOnlineValue.setText(WidgetLocale.Lookup(strOnline));
                            if(strOnline.equals("No")){
                                fOnline =false;
                                buttonActivate.setText(WidgetLocale.Lookup("_ONLINE_PROJECT_"));
                            } else {
                                fOnline =true;
                                buttonActivate.setText(WidgetLocale.Lookup("_OFFLINE_PROJECT_"));
                            }
                        } else if (label.equals("Prj_Reboot")) {
                            labelAfterInstallValue.setText(WidgetLocale.Lookup((String) values.elementAt(i)));
                        } else if (label.equals("Prj_Name")) {
                            // In single mode the big header label shows the project name from the
                            // reply, not a device name.
                            labelDeviceName.setText((String) values.elementAt(i));
                        } else if (label.equals("Prj_Type")) {
                            //Nothing happen
                        } else if (label.equals("Prj_BuildRequired")) {
                            // Wrapped like the build status; the icon follows three known keys,
                            // and any other value leaves the label's previous icon in place. The
                            // raw value is kept in strBuildRequired for the scheduling popup.
                            String strBuildReq = (String) values.elementAt(i);
                            FontMetrics fmMetrix = labelRebuildValue.getFontMetrics(labelBuildStatusValue.getFont());
                            String strText = WidgetLocale.Lookup(strBuildReq);
                            // Wrap the text at word boundaries once a line exceeds 400 pixels
                            BreakIterator boundary = BreakIterator.getWordInstance();
                            boundary.setText(strText);
                            StringBuffer strLine = new StringBuffer();
                            StringBuffer strDisplay = new StringBuffer("<html>");
                            int start = boundary.first();
                            for (int end = boundary.next(); end != BreakIterator.DONE; start = end, end = boundary.next()) {
                                String strWord = strText.substring(start, end);
                                strLine.append(strWord);
                                if (SwingUtilities.computeStringWidth(fmMetrix, strLine.toString()) > 400) {
                                    strLine = new StringBuffer(strWord);
                                    strDisplay.append("<br>");
                                }
                                strDisplay.append(strWord);
                            }
                            strDisplay.append("</html>");
                            labelRebuildValue.setText(strDisplay.toString());
                            if (strBuildReq.equals("FullRebuild")) {
                                labelRebuildValue.setIcon(IconTable
                                        .LoadImageIcon("patchmanagement/critical.gif"));
                            } else if (strBuildReq.equals("SemiRebuild")) {
                                labelRebuildValue.setIcon(IconTable.LoadImageIcon("patchmanagement/moderate.gif"));
                            } else if (strBuildReq.equals("NoRebuild")) {
                                labelRebuildValue.setIcon(IconTable.LoadImageIcon("patchmanagement/successful.gif"));
                            }
                            strBuildRequired =strBuildReq;
                        }

                    }
                }

                // The single-mode header icon comes from the node currently selected in the
                // console tree rather than from the reply.
                String headerIcon = GetConsole().GetSelectedConsoleNode().GetHeaderIconId();
                labelDeviceName.setIcon(IconTable.LoadImageIcon(headerIcon));
            }
        }
    }

    /**
     * Lays out the multi-mode header as a grid: the device name across row 0, a bold title in row
     * 1, the four type names in column 0 of rows 2 to 5 with their counters in column 1, and the
     * chart panel in column 2 spanning six rows. The header is given a fixed 250-pixel minimum and
     * preferred height.
     */
    private void CreateHeaderPanelMulti() {

        DefaultFont = new Font(console.GetPreference("RowFontType"), Font.PLAIN,
                console.GetPreferenceInteger("RowFontHeight"));

        GetHeadingPanel().setBackground(new java.awt.Color(255, 255, 255));
        GetHeadingPanel().setMinimumSize(new java.awt.Dimension(0, 250));
        GetHeadingPanel().setPreferredSize(new java.awt.Dimension(0, 250));
        GetHeadingPanel().setOpaque(true);
        GridBagConstraints c = new GridBagConstraints();

        c.gridx = 0;
        c.gridy = 0;
        c.gridwidth = 2;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.weightx = 0.3;
        c.weighty = 0.4;
        c.insets = new Insets(0, 5, 0, 0);

        // Replaces the field's initial label, so ReloadHeaderPanel writes into the instance
        // actually added to the panel.
        labelDeviceName = new JLabel("");
        labelDeviceName.setIconTextGap(4);
        labelDeviceName.setFont(new Font(console.GetPreference("MenuFontType"), Font.PLAIN, 25));
        labelDeviceName.setForeground(new Color(97, 176, 232));
        GetHeadingPanel().add(labelDeviceName, c);

        // Project type counters
        JLabel label = new JLabel(WidgetLocale.Lookup("_TITLE_PROJECTS_DASHBOARD_"));
        label.setName("_TITLE_PROJECTS_DASHBOARD_");
        JLabel label1 = new JLabel(WidgetLocale.Lookup("DeploySetup"));
        label1.setName("DeploySetup");
        JLabel label2 = new JLabel(WidgetLocale.Lookup("DeployImage"));
        label2.setName("DeployImage");
        JLabel label3 = new JLabel(WidgetLocale.Lookup("CustomDeploy"));
        label3.setName("CustomDeploy");
        JLabel label4 = new JLabel(WidgetLocale.Lookup("CaptureImage"));
        label4.setName("CaptureImage");

        // The title is made bold by deriving from the first type label's font.
        label.setFont(label1.getFont().deriveFont(Font.BOLD));
        c.gridx = 0;
        c.gridy = 1;
        c.gridwidth = 2;
        c.weightx = 0.6;
        c.weighty = 0.15;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.insets = new Insets(0, 25, 0, 0);
        GetHeadingPanel().add(label, c);
        // Set back to one cell wide after the title, so each name and counter below occupies a
        // single column.
        c.gridwidth = 1;

        c.gridy = 2;
        GetHeadingPanel().add(label1, c);

        c.gridy = 3;
        GetHeadingPanel().add(label2, c);

        c.gridy = 4;
        GetHeadingPanel().add(label3, c);

        c.gridy = 5;
        GetHeadingPanel().add(label4, c);

        // New counters start at "0/0" and keep that text when the reply carries no entry of their
        // type.
        labelSetupValue = new JLabel("0/0");
        labelSetupValue.setName("DeploySetupValue");
        labelWIMValue = new JLabel("0/0");
        labelWIMValue.setName("DeployImageValue");
        labelCustomValue = new JLabel("0/0");
        labelCustomValue.setName("CustomDeployValue");
        labelCaptureValue = new JLabel("0/0");
        labelCaptureValue.setName("CaptureImageValue");
        c.gridx = 1;
        c.gridy = 2;
        GetHeadingPanel().add(labelSetupValue, c);
        c.gridy = 3;
        GetHeadingPanel().add(labelWIMValue, c);
        c.gridy = 4;
        GetHeadingPanel().add(labelCustomValue, c);
        c.gridy = 5;
        GetHeadingPanel().add(labelCaptureValue, c);
        
        c.gridx = 2;
        c.gridy = 0;
        c.gridwidth = 2;
        c.gridheight = 6;
        c.insets = new Insets(0, 0, 0, 5);
        c.weightx = 0.4;
        c.weighty = 0.4;
        c.fill = GridBagConstraints.BOTH;
        // Wraps the still-null chart; the real chart arrives through setChart during the first
        // Reload.
        imagePanel = new ChartPanel(imageChart);

        // Passing null removes the chart panel's right-click context menu.
        imagePanel.setPopupMenu(null);
        imagePanel.setBackground(Color.white);
        imagePanel.setPreferredSize(new java.awt.Dimension(400, 300));
        imagePanel.setMinimumSize(new java.awt.Dimension(400, 300));
        // The anonymous panel returns a MultiLineToolTip from createToolTip so that its note
        // tooltip is drawn by that class instead of the default tooltip.
        JPanel panel = new JPanel(new BorderLayout()) {
            public JToolTip createToolTip() {
                return new MultiLineToolTip();
            }
        };
        panel.setBackground(Color.white);
        TitledBorder tb = BorderFactory.createTitledBorder(WidgetLocale
                .Lookup("_MISC_IMAGETYPEFORACTIVEPROJECT_"));

        // The titled border uses the row font preference built at the start of this method.
        tb.setTitleFont(DefaultFont);
        panel.setBorder(BorderFactory.createCompoundBorder(tb, BorderFactory.createEmptyBorder(0, 5, 5, 5)));

        panel.setToolTipText(WidgetLocale.Lookup("_MISC_NOTE_IMAGETYPEFORACTIVEPROJECT_"));
        panel.add(imagePanel, BorderLayout.CENTER);
        GetHeadingPanel().add(panel, c);
    }

    /**
     * Lays out the single-mode header: the project name in row 0 with the activate button in
     * column 3, build info names in column 0 with values in column 1 for rows 1 to 5, and capture
     * info names in column 2 with values in column 3 for rows 1 to 4.
     */
    private void CreateHeaderPanelSingle() {
        DefaultFont = new Font(console.GetPreference("RowFontType"), Font.PLAIN,
                console.GetPreferenceInteger("RowFontHeight"));

        GetHeadingPanel().setBackground(new java.awt.Color(255, 255, 255));
        GetHeadingPanel().setOpaque(true);

        GridBagConstraints c = new GridBagConstraints();

        c.gridx = 0;
        c.gridy = 0;
        c.gridwidth = 2;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.weightx = 0.3;
        c.weighty = 0.3;
        c.insets = new Insets(5, 5, 5, 0);
        c.fill = GridBagConstraints.BOTH;
        // Starts with the "online" text; the first reload relabels it from Prj_Online. Its action
        // command is the literal value of EVENT_ACTIVATE_PROJECT.
        buttonActivate = new JButton(WidgetLocale.Lookup("_ONLINE_PROJECT_"));
        buttonActivate.addActionListener(this);
        buttonActivate.setActionCommand("event_activate_project");

        labelDeviceName = new JLabel("");
        labelDeviceName.setIconTextGap(4);
        labelDeviceName.setFont(new Font(console.GetPreference("MenuFontType"), Font.PLAIN, 25));
        labelDeviceName.setForeground(new Color(97, 176, 232));
        GetHeadingPanel().add(labelDeviceName, c);

        c.gridx = 3;
        GetHeadingPanel().add(buttonActivate, c);
        /*Build info panel*/
        JLabel label = new JLabel(WidgetLocale.Lookup("BuildStatus"));
        label.setName("BuildStatus");
        JLabel label1 = new JLabel(WidgetLocale.Lookup("BuildTime"));
        label1.setName("BuildTime");
        JLabel label2 = new JLabel(WidgetLocale.Lookup("BuildRequired"));
        label2.setName("BuildRequired");
        JLabel label3 = new JLabel(WidgetLocale.Lookup("ScheduleTime"));
        label3.setName("ScheduleTime");
        JLabel label4 = new JLabel(WidgetLocale.Lookup("Description"));
        label4.setName("Description");

        label.setFont(label.getFont().deriveFont(Font.BOLD));
        label1.setFont(label1.getFont().deriveFont(Font.BOLD));
        label2.setFont(label1.getFont().deriveFont(Font.BOLD));
        label3.setFont(label3.getFont().deriveFont(Font.BOLD));
        label4.setFont(label4.getFont().deriveFont(Font.BOLD));
        
        c.gridx = 0;
        c.gridy = 1;
        c.gridwidth = 1;
        c.weightx = 0.5;
        c.weighty = 0.5;
        c.fill = GridBagConstraints.BOTH;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.insets = new Insets(5, 15, 5, 0);
        GetHeadingPanel().add(label, c);

        // BuildRequired sits in row 2 and BuildTime in row 3, matching the rebuild and last build
        // time value labels placed in the same rows below.
        c.gridy = 2;
        GetHeadingPanel().add(label2, c);

        c.gridy = 3;
        GetHeadingPanel().add(label1, c);

        c.gridy = 4;
        GetHeadingPanel().add(label3, c);

        c.gridy = 5;
        GetHeadingPanel().add(label4, c);


        // Fresh value labels replace the field initializers; ReloadHeaderPanel fills them on every
        // reload.
        labelBuildStatusValue = new JLabel("");
        labelBuildStatusValue.setName("BuildStatusValue");
        labelLastBuildTimeValue = new JLabel("");
        labelLastBuildTimeValue.setName("BuildTimeValue");
        labelRebuildValue = new JLabel("");
        labelRebuildValue.setName("RebuildValue");
        labelScheduleDateValue= new JLabel("");
        labelScheduleDateValue.setName("ScheduleTimeValue");
        labelDescriptionValue= new JLabel("");
        labelDescriptionValue.setName("DescriptionValue");

        c.gridx = 1;
        c.gridy = 1;
        GetHeadingPanel().add(labelBuildStatusValue, c);

        c.gridy = 2;
        GetHeadingPanel().add(labelRebuildValue, c);

        c.gridy = 3;
        GetHeadingPanel().add(labelLastBuildTimeValue, c);

        c.gridy = 4;
        GetHeadingPanel().add(labelScheduleDateValue, c);

        c.gridy = 5;
        GetHeadingPanel().add(labelDescriptionValue, c);

        //Capture info panel
        JLabel label5 = new JLabel(WidgetLocale.Lookup("Architecture"));
        label5.setName("Architecture");
        JLabel label6 = new JLabel(WidgetLocale.Lookup("WimDrive"));
        label6.setName("WimDrive");
        JLabel label7 = new JLabel(WidgetLocale.Lookup("Online"));
        label7.setName("Online");
        JLabel label8 = new JLabel(WidgetLocale.Lookup("_DB_ATTR_POST_PROCESS_"));
        label8.setName("PostProcess");

        label5.setFont(label5.getFont().deriveFont(Font.BOLD));
        label6.setFont(label6.getFont().deriveFont(Font.BOLD));
        label7.setFont(label7.getFont().deriveFont(Font.BOLD));
        label8.setFont(label8.getFont().deriveFont(Font.BOLD));

        c.gridx = 2;
        c.gridy = 1;
        GetHeadingPanel().add(label5, c);

        c.gridy = 2;
        GetHeadingPanel().add(label6, c);

        c.gridy = 3;
        GetHeadingPanel().add(label7, c);

        c.gridy = 4;
        GetHeadingPanel().add(label8, c);

        // Capture-info value labels also start empty and stay empty when the reply lacks the
        // matching name.
        labelArchitectureValue = new JLabel("");
        labelArchitectureValue.setName("ArchitectureValue");
        labelCaptureDiskValue = new JLabel("");
        labelCaptureDiskValue.setName("WimDriveValue");
        labelOnlineValue = new JLabel("");
        labelOnlineValue.setName("OnlineValue");
        labelAfterInstallValue = new JLabel("");
        labelAfterInstallValue.setName("PostProcessValue");

        c.gridx = 3;
        c.gridy = 1;
        GetHeadingPanel().add(labelArchitectureValue, c);

        c.gridy = 2;
        GetHeadingPanel().add(labelCaptureDiskValue, c);

        c.gridy = 3;
        GetHeadingPanel().add(labelOnlineValue, c);

        c.gridy = 4;
        GetHeadingPanel().add(labelAfterInstallValue, c);
    }

    /**
     * Builds a pie chart from parallel arrays, where labels[j] is the legend name and data[j] the
     * slice size; data must be at least as long as labels. A null labels array gives an empty
     * dataset, and both loops skip it.
     */
    public JFreeChart GeneratePieChart(String[] labels, double[] data) {
        DefaultPieDataset dataset = new DefaultPieDataset();
        int j = 0;

        for (j = 0; labels != null && j < labels.length; j++)
            dataset.setValue(labels[j], data[j]);

        // The empty title, the legend flag set to true and the tooltip flag set to true leave the
        // chart with a legend and tooltips but no heading.
        JFreeChart chart = ChartFactory.createPieChart("", dataset, true, true, false);
        PiePlot plot = (PiePlot) chart.getPlot();
        // Keeps the pie round whatever the panel's aspect ratio; zero counts still get a slice
        // entry, so every image type appears in the legend.
        plot.setCircular(true);
        plot.setIgnoreZeroValues(false); // don't ignore zero values
        plot.setLabelFont(DefaultFont);
        for (j = 0; labels != null && j < labels.length; j++) {
            // Slice colours are set by index in the same order the labels were added.
            plot.setSectionPaint(j, seriesPaintIRF[j]);
        }
        // Removing the label generator drops the text labels around the pie, leaving names in the
        // legend only.
        plot.setLabelGenerator(null);

        LegendTitle legend = chart.getLegend();
        // The legend uses the row font family at a fixed 10-point size, independent of the row
        // height preference.
        legend.setItemFont(new Font(console.GetPreference("RowFontType"), Font.PLAIN, new Integer(10)
                .intValue()));
        legend.setBorder(0.0D, 0.0D, 0.0D, 0.0D);

        chart.setBackgroundPaint(Color.white);
        chart.setBorderVisible(false);
        return chart;
    }

    public void stateChanged(ChangeEvent e) {

    }

    /**
     * Navigates from a double-clicked row by name: multi mode opens the project named in the row
     * with its type, and single mode opens the target named in the row together with its target
     * list name.
     */
    @Override
    public void RowDoubleClicked(int iRow) {
        if (fIsMulti) {
            String projectName = colProjectName.GetAt(iRow).toString();
            String projectType = colProjectType.GetAt(iRow).toString();
            ConsoleNode selectedNode = GetConsole().GetSelectedConsoleNode();
            OSDTools.GoToObject(GetConsole(), projectName, "_OBJECTTYPE_OSD_PROJECT_", selectedNode,
                    projectType);
        } else {
            String targetName = colTargetName.GetAt(iRow).toString();
            String projectName = colTargetListName.GetAt(iRow).toString();
            ConsoleNode selectedNode = GetConsole().GetSelectedConsoleNode();
            OSDTools.GoToObject(GetConsole(), targetName, "_OBJECTTYPE_OSD_TARGET_", selectedNode,
                    projectName);
        }
    }

    /**
     * Clears the table, adds rows from GetData, refreshes the header, then lets the base class
     * finish. GetData runs before ReloadHeaderPanel and updates iGroupId and strGroupArch on the
     * way.
     */
    @Override
    public void Reload() {
        RemoveAllRows();

        AddListRow(GetData());
        ReloadHeaderPanel();
        super.Reload();
    }

    /**
     * Queries the table rows and turns each Entry hashtable of parallel vectors into one row per
     * index, in column order. Multi mode sends only the MultiProject flag; single mode also sends
     * the project Id. A failed call or missing Entry field yields an empty vector, and empty
     * hashtables are skipped.
     */
    public Vector GetData() {
        Vector retval = new Vector();
        Hashtable parmParams = new Hashtable();
        if (fIsMulti) {
            parmParams.put("MultiProject", fIsMulti);
            if (clientAgent.PerformAction("OSDGetProjectDashBoardTable", parmParams)) {
                Vector entries = clientAgent.GetFieldAsVector("Entry");
                if (entries != null) {
                    for (int i = 0; i < entries.size(); i++) {
                        Hashtable entryContent = (Hashtable) entries.elementAt(i);
                        if (!entryContent.isEmpty()) {
                            Vector projectName = (Vector) entryContent.get("ProjectName");
                            Vector type = (Vector) entryContent.get("ProjectType");
                            Vector OS = (Vector) entryContent.get("ImageType");
                            Vector activeTargetCount = (Vector) entryContent.get("ProjectActiveCount");
                            Vector totalTargetCount = (Vector) entryContent.get("ProjectTotalCount");
                            Vector staticSubneMask = (Vector) entryContent.get("StaticSubnetMask");
                            Vector ProjectsIds = (Vector) entryContent.get("ProjectId");
                            Vector IsOnLineIds = (Vector) entryContent.get("OnLine");
                            // The loop length comes from ProjectName, so every other vector in the
                            // entry must be at least as long.
                            for (int j = 0; j < projectName.size(); j++) {
                                String currentProjectName = (String) projectName.elementAt(j);
                                String currentType = (String) type.elementAt(j);
                                String currentOS = (String) OS.elementAt(j);
                                Integer currentActiveTargetCount = (Integer) activeTargetCount.elementAt(j);
                                Integer currentTotalTargetCount = (Integer) totalTargetCount.elementAt(j);
                                String currentSubnetMask = (String) staticSubneMask.elementAt(j);
                                Integer currentProjectId = (Integer) ProjectsIds.elementAt(j);
                                String currentIsOnline = (String) IsOnLineIds.elementAt(j);
                                // Eight values per row: six visible columns, then project id and
                                // the online flag for the hidden columns.
                                Vector row = new Vector();
                                row.add(currentProjectName);
                                row.add(WidgetLocale.Lookup(currentType));
                                row.add(WidgetLocale.Lookup(currentOS));
                                row.add(currentActiveTargetCount);
                                row.add(currentTotalTargetCount);
                                row.add(currentSubnetMask);
                                row.add(currentProjectId);
                                row.add(currentIsOnline);
                                retval.add(row);
                            }
                        }
                    }
                }
            }
        } else {
            parmParams.put("MultiProject", false);
            parmParams.put("Id", iProjectId);
            if (clientAgent.PerformAction("OSDGetProjectDashBoardTable", parmParams)) {
                Vector entries = clientAgent.GetFieldAsVector("Entry");
                if (entries != null) {
                    for (int i = 0; i < entries.size(); i++) {
                        Hashtable entryContent = (Hashtable) entries.elementAt(i);
                        if (!entryContent.isEmpty()) {
                            Vector targetName = (Vector) entryContent.get("TargetName");
                            Vector targetMac = (Vector) entryContent.get("TargetMac");
                            Vector targetStatus = (Vector) entryContent.get("TargetStatus");
                            Vector targetActive = (Vector) entryContent.get("TargetActive");
                            Vector targetUseStatic = (Vector) entryContent.get("TargetUseStatic");
                            Vector targetStaticIPAddr = (Vector) entryContent.get("TargetStaticIPAddr");
                            Vector targetListName = (Vector) entryContent.get("TargetListName");
                            Vector targetIds = (Vector) entryContent.get("TargetId");
                            Vector targetListArch = (Vector) entryContent.get("TargetListArch");
                            Vector targetListIds = (Vector) entryContent.get("TargetListId");
                            // Loop length comes from TargetName; the other nine vectors must hold
                            // at least as many elements.
                            for (int j = 0; j < targetName.size(); j++) {
                                String currTargetName = (String) targetName.elementAt(j);
                                String currTargetMac = (String) targetMac.elementAt(j);
                                String currTargetType = "";
                                // An empty MAC address marks the entry as a PXE subnet filter; any
                                // other value marks it as a target, and both texts are localized
                                // for the Type column.
                                if(currTargetMac.length()==0){
                                    currTargetType="PXE Subnet Filter";
                                } else {
                                    currTargetType="Target";
                                }
                                String currTargetStatus = (String) targetStatus.elementAt(j);
                                String currTargetActive = (String) targetActive.elementAt(j);
                                Integer currTargetUseStatic = (Integer) targetUseStatic.elementAt(j);
                                String currTargetStaticIPAddr = (String) targetStaticIPAddr.elementAt(j);
                                String currTargetListName = (String) targetListName.elementAt(j);
                                String currTargetIds = (String) targetIds.elementAt(j);
                                String currTargetListArch = (String) targetListArch.elementAt(j);
                                String currTargetListIds = (String) targetListIds.elementAt(j);
                                Vector row = new Vector();
                                row.add(currTargetName);
                                row.add(currTargetMac);
                                row.add(WidgetLocale.Lookup(currTargetType));
                                row.add(WidgetLocale.Lookup(currTargetStatus));
                                row.add(WidgetLocale.Lookup(currTargetActive));
                                // UseStatic value 1 shows the localized yes and any other value
                                // shows no; the value is unboxed, so it must not be null.
                                row.add(currTargetUseStatic==1 ? WidgetLocale.Lookup("_MISC_YES_") : WidgetLocale
                                        .Lookup("_MISC_NO_"));
                                row.add(currTargetStaticIPAddr);
                                // The raw activation text is stored again in the hidden column
                                // because GetRowIcon compares it with "Activated", while the
                                // visible column holds the localized form.
                                row.add(currTargetActive);
                                row.add(currTargetListName);
                                row.add(currTargetIds);
                                row.add(currTargetListArch);
                                row.add(currTargetListIds);
                                // Each row overwrites both fields, so after the loop they describe
                                // the last row read; TargetListId must be numeric text, for
                                // example "42" gives iGroupId 42.
                                strGroupArch=currTargetListArch;
                                iGroupId=Integer.valueOf(currTargetListIds);
                                retval.add(row);
                            }
                        }
                    }
                }
            }
        }
        return retval;
    }

    public boolean CanCopySelection() {
        return false;
    }

    public boolean CanCutSelection() {
        return false;
    }

    /**
     * True only when at least one row is selected and the console grants the OS management
     * capability.
     */
    public boolean CanDestroySelection() {
        Vector rows = GetSelectedRows();
        if (rows.size() > 0) {
            return CheckCapabilitiesRights.CheckCapability(GetConsole(), "_DB_CAP_OSMANAGE_");
        }
        return false;
    }

    /**
     * Editing requires exactly one selected row plus the OS management capability; a null
     * selection also returns false.
     */
    public boolean CanEditSelection() {
        Vector rows = GetSelectedRows();
        if (rows == null || rows.size() != 1)
            return false;
        return CheckCapabilitiesRights.CheckCapability(GetConsole(), "_DB_CAP_OSMANAGE_");
    }

    public boolean CanPaste() {
        return false;
    }

    public void DoInitialSetupIfNeeded() {

    }

    public boolean CanSearch() {
        return false;
    }

    public boolean CanSaveView() {
        return true;
    }

    /**
     * In multi mode the hidden online flag "Yes" gives the success icon and any other value the
     * critical icon; single mode returns an empty ImageIcon.
     */
    public ImageIcon GetRowIcon(int iRow) {
        ImageIcon icon = new ImageIcon();
        if(fIsMulti){
            if (((String) colActive.GetAt(iRow)).equals("Yes")) {
                icon = IconTable.LoadImageIcon("patchmanagement/successful.gif");
            } else {
                icon = IconTable.LoadImageIcon("patchmanagement/critical.gif");
            }
        }
        return icon;
    }

    /**
     * Multi mode returns the Integer stored in the hidden id column; single mode parses the target
     * id string, which must be numeric.
     */
    public Integer GetRowObjectId(int iRow) {
        Integer iObjId = Integer.valueOf(0);
        if(fIsMulti){
            iObjId = (Integer) colId.GetAt(iRow);
        } else {
            iObjId = Integer.valueOf(((String) colTargetId.GetAt(iRow)));
        }
        return iObjId;
    }

    /**
     * Multi mode delegates the first column to the one-argument overload and returns null
     * elsewhere. Single mode shows a machine icon in column 0, a status icon in column 3, an
     * activation icon in column 4 and null in any other column.
     */
    public ImageIcon GetRowIcon(int iRow, int iCol) {
        ImageIcon icon = new ImageIcon();
        if(fIsMulti){
            if (iCol == 0) { return GetRowIcon(iRow); }
            return null;
        } else {
            if (iCol == 0) {
                icon = IconTable.LoadImageIcon("osd/osdmachine.png");
            } else if (iCol == 3) {
                String status = (String) colStatus.GetAt(iRow);
                // The status column holds localized text, so each comparison goes through
                // WidgetLocale.Lookup; a status matching none of the listed keys gets the moderate
                // icon.
                if (status.equals(WidgetLocale.Lookup("OkBuildComplete"))
                        || status.equals(WidgetLocale.Lookup("OSD_EndedWithNoError"))
                        || status.equals(WidgetLocale.Lookup("OkSysprepComplete"))) {
                    icon = IconTable.LoadImageIcon("patchmanagement/successful.gif");
                } else if (status.equals(WidgetLocale.Lookup("OSD_StoppedOnError"))) {
                    icon = IconTable.LoadImageIcon("patchmanagement/critical.gif");
                } else if (status.equals(WidgetLocale.Lookup("_STATUS_UNKNOWN_"))) {
                    icon = IconTable.LoadImageIcon("patchmanagement/unknown.gif");
                } else {
                    icon = IconTable.LoadImageIcon("patchmanagement/moderate.gif");
                }
            } else if (iCol == 4) {
                // Reads the raw hidden activation text; only the exact value "Activated" shows
                // success.
                if (((String) colActivate.GetAt(iRow)).equals("Activated")) {
                    icon = IconTable.LoadImageIcon("patchmanagement/successful.gif");
                } else {
                    icon = IconTable.LoadImageIcon("patchmanagement/critical.gif");
                }
            } else {
                return null;
            }
        }
         return icon;
    }
    
    /**
     * Builds fresh action items on every call. Each overrides SetEnabledAccordingToSelection so
     * that its enabled state follows the row selection and the OS management capability.
     */
    public Vector GetActionLayer(int iLayer) {
        Vector layer = new Vector();
        if (fIsMulti) {
            // Only action layer 9 gets items, and any other iLayer gets an empty vector.
            if (iLayer == DynamicActions.ZONE_TABLE_MISC) {
                // Duplicating a project needs exactly one selected row and the OS management
                // capability.
                layer.add(new ActionItem("_ACTION_DUPLICATE_", "_TOOLTIP_DUPLICATE_",
                        "menus/duplicate.png", EVENT_DUPLICATE, this,
                        3) {
                    @Override
                    public void SetEnabledAccordingToSelection(ListSelectionModel selModel,
                            int iSelectedIndex, int cItemSelected) {
                        if (cItemSelected == 1) {
                            setEnabled(CheckCapabilitiesRights.CheckCapability(GetConsole(),
                                    "_DB_CAP_OSMANAGE_"));
                        } else {
                            setEnabled(false);
                        }
                    }
                });
                // Enabled only with the capability and exactly one selected row whose hidden
                // online flag is "Yes", so disconnecting is offered only for projects shown as
                // online.
                layer.add(new ActionItem("_ACTION_DISABLE_PROJECT_",
                        "_TOOLTIP_DISABLE_PROJECT_", "menus/unlink.png", EVENT_DISCONNECT, this,
                        2) {
                
                    public void SetEnabledAccordingToSelection(ListSelectionModel selModel,
                            int iSelectedIndex, int cItemSelected) {
                        if (!CheckCapabilitiesRights
                                .CheckCapability(GetConsole(), "_DB_CAP_OSMANAGE_")) {
                            setEnabled(false);
                        } else if (cItemSelected == 1) {
                            Vector selectedRows = GetSelectedRows();
                            if (selectedRows == null || selectedRows.size() == 0) {
                                setEnabled(false);
                            } else {
                                for (int i = 0; i < selectedRows.size(); i++) {
                                    Integer currentRow = (Integer) selectedRows.elementAt(i);
                                    String currentStatus = (String) colActive.GetAt(currentRow);
                                    if (currentStatus.equals("Yes")) {
                                        setEnabled(true);
                                        return;
                                    }
                                }
                                setEnabled(false);
                            }
                        } else {
                            setEnabled(false);
                        }
                    }
                });
                // Building needs exactly one selected row and the capability; the handler then
                // reads that project's BuildRequired value before opening the scheduling popup.
                layer.add(new ActionItem("_ACTION_BUILD_PROJECT_",
                        "_TOOLTIP_BUILD_PROJECT_", "osd/osdproject_build.png", EVENT_BUILD, this,
                        3) {
                    public void SetEnabledAccordingToSelection(ListSelectionModel selModel,
                            int iSelectedIndex, int cItemSelected) {
                        if (cItemSelected == 1) {
                            setEnabled(CheckCapabilitiesRights.CheckCapability(GetConsole(),
                                    "_DB_CAP_OSMANAGE_"));
                        } else {
                            setEnabled(false);
                        }
                    }
                });
            }
        } else {
            // Single mode offers duplicate, add from rollout list, add existing devices and create
            // PXE entry; every one but duplicate ignores the selection.
            if (iLayer == DynamicActions.ZONE_TABLE_MISC) {
                layer.add(new ActionItem("_ACTION_DUPLICATE_", "_TOOLTIP_DUPLICATE_", "menus/duplicate.png",
                        EVENT_DUPLICATE, this, 3) {
    
                    // Enabled only when exactly one target is selected and the capability is
                    // granted.
                    public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex,
                            int cItemSelected) {
                        if (cItemSelected == 0 || cItemSelected > 1) {
                            setEnabled(false);
                        } else {
                            setEnabled(CheckCapabilitiesRights.CheckCapability(GetConsole(),
                                    "_DB_CAP_OSMANAGE_"));
                        }
    
                    }
                });
                layer.add(new ActionItem("_ACTION_ADD_TARGETS_",
                        "_TOOLTIP_ADD_TARGETS_", "rollout/openlist.gif",EVENT_ADDFROMROLLOUT,
                        this,1) {
                
                    // Enabled by iGroupId alone, so the project must already show at least one
                    // row, letting GetData record its target list id, before targets can be added.
                    public void SetEnabledAccordingToSelection(ListSelectionModel selModel,
                            int iSelectedIndex, int cItemSelected) {
                        if(iGroupId.intValue()>0){
                            setEnabled(CheckCapabilitiesRights.CheckCapability(GetConsole(),
                                "_DB_CAP_OSMANAGE_"));
                    }else{
                        setEnabled(false);
                    }
                    }
                });
                layer.add(new ActionItem("_ACTION_ADDEXISTINGDEVICES_TARGETLIST_",
                        "_TOOLTIP_ADDEXISTINGDEVICES_TARGETLIST_", "device/client_plus.gif",EVENT_ADD_EXISTINGDEVICES,
                        this,1) {
                
                    // Same gate as the rollout action: a target list id above zero from the last
                    // reload plus the capability.
                    public void SetEnabledAccordingToSelection(ListSelectionModel selModel,
                            int iSelectedIndex, int cItemSelected) {
                        if(iGroupId.intValue()>0){
                            setEnabled(CheckCapabilitiesRights.CheckCapability(GetConsole(),
                                "_DB_CAP_OSMANAGE_"));
                    }else{
                        setEnabled(false);
                    }
                    }
                });
                layer.add(new ActionItem("_ACTION_CREATE_PXE_",
                        "_TOOLTIP_CREATE_TARGET_", "device/client_create.gif",EVENT_CREATE, this,
                        1) {
    
                    // Creating a PXE entry uses the same target list id gate.
                    public void SetEnabledAccordingToSelection(ListSelectionModel selModel,
                            int iSelectedIndex, int cItemSelected) {
                     if(iGroupId.intValue()>0){
                         setEnabled(CheckCapabilitiesRights.CheckCapability(GetConsole(),
                            "_DB_CAP_OSMANAGE_"));
                 }else{
                     setEnabled(false);
                 }
    
                    }
                });
            }
        }
        return layer;
    }
    
    /**
     * Same rule as CanEditSelection: exactly one selected row and the OS management capability.
     */
    protected boolean CanEditNode() {
        Vector rows = GetSelectedRows();
        if (rows == null || rows.size() != 1)
            return false;
        return CheckCapabilitiesRights.CheckCapability(GetConsole(), "_DB_CAP_OSMANAGE_");
    }

    public ConsoleNodeServices GetConsole() {
        return console;
    }

    /**
     * Multi and single mode point to different help pages.
     */
    public String GetOnlineHelpID() {
        if(fIsMulti){
            return "osd/osd_concept_osd_manager_tab_dashboard";
        } 
        return "osd/osd_concept_osd_manager_subnode_project_dashboard";
    }

    /**
     * Status bar cells 3, 4, 6, 7 and 8 get empty text, and every other cell number returns null.
     */
    public Object GetStatusbarCellContent(int iCellNr) {
        switch (iCellNr) {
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
        }
        return null;
    }

    public void InvalidateData() {
    }

    public void PaneDeselected() {

    }

    /**
     * When typeOfAutoRefresh is set and not "NoAutoRefresh", the pane starts the console's timer
     * and returns without reloading here; otherwise it reloads at once.
     */
    public void PaneSelected() {
        DoInitialSetupIfNeeded();
        if (typeOfAutoRefresh != null) {
            if ("NoAutoRefresh".equals(typeOfAutoRefresh) == false) {
                GetConsole().StartAutoRefreshTimer(typeOfAutoRefresh);
                return;
            }
        }
        Reload();
    }

    public void PopulationChanged() {

    }

    /**
     * Opens the properties dialog for the selected row through ShowProperties.
     */
    public void PropertiesInvoked() {
        ShowProperties();
    }
    
    /**
     * Requires exactly one selected row. Multi mode opens the project properties popup, saves and
     * reloads on OK and otherwise calls cancelOperation. Single mode opens the target editor for
     * that row's target and reloads only on OK.
     */
    private void ShowProperties() {
        if (fIsMulti) {
            Vector selectedRows = GetSelectedRows();
            if (selectedRows == null || selectedRows.size() != 1) {
                return;
            }
            // GetSelectedRows returns row indexes as Integers, which then index the hidden
            // columns.
            Integer currentRow = (Integer) selectedRows.elementAt(0);
            Integer projectId = (Integer) colId.GetAt(currentRow);
            OSDBasePopup attrPopup = new OSDBasePopup(console, clientAgent,
                    "_WINTITLE_PROPERTIES_POPUP_", "ProjectPopup", projectId);
            attrPopup.setVisible(true);
            if (attrPopup.isOkClicked() == false) {
                attrPopup.cancelOperation();
            } else {
                attrPopup.saveChanges();
                Reload();
            }
        } else {
            Vector selectedRows = GetSelectedRows();
            if (selectedRows == null || selectedRows.size() != 1) {
                return;
            }
            Integer currentRow = (Integer) selectedRows.elementAt(0);
            // Target id, architecture and list id all come from the selected row's hidden columns,
            // not from the pane-wide iGroupId and strGroupArch.
            Integer targetId = Integer.valueOf((String)colTargetId.GetAt(currentRow.intValue()));
            String sArch = (String) colTargetListArch.GetAt(currentRow);
            Integer groupId =Integer.valueOf((String)colTargetListId.GetAt(currentRow.intValue()));
            Vector targetIds = new Vector(0);
            targetIds.add(targetId);
            OSDEditTargetPopup dlg = new OSDEditTargetPopup(console, DefaultFont, clientAgent,
                    targetIds, "_WINTITLE_EDIT_TARGET_",sArch, "",iProjectId);
            dlg.setGroupId(groupId);
            dlg.setVisible(true);
            if (dlg.isOkClicked()) {
                Reload();
            }
        }
    }

    public void SaveAsCsv(String strFileName, String strCsvSeparator, boolean useHex) {

    }

    public void SaveAsHtml(String strFileName, String strBackgroundFileName, boolean useHex) {

    }

    public void SaveAsXml(String strFileName, String strStylesheetName, boolean UseHex) {

    }

    public void SetLabelLocaleId(String newLocaleId) {

    }

    public int SetPageOfChild(String strChildName, String strPageName) {
        return 0;
    }

    public String getLabelLocaleId() {
        return null;
    }

    public void Print() {

    }

    /**
     * Runs Reload directly on the calling thread; nothing here moves the work to the background.
     */
    public void startReloadAsync() {

        Reload();
    }
    
    public void SetIsAutoRefresh(boolean isAutoRefresh) {
        fIsAutoRefresh = isAutoRefresh;
    }

    public boolean IsAutoRefresh() {
        return fIsAutoRefresh;
    }

    public void SetTypeOfAutoRefresh(String typeOfAutoRefresh) {
        this.typeOfAutoRefresh = typeOfAutoRefresh;
    }
    
    /**
     * Asks OSDTools whether the current target list belongs to a capture-type project; if so it
     * shows the error dialog and returns true, and the add and create handlers return at once.
     */
    private Boolean isProjectAssociatedImageCaptureType() {
        if (OSDTools.isAssociatedProjectImageCaptureType(clientAgent, iGroupId)) {
            OptionPane.ShowMessageDialog(console, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                    WidgetLocale.Lookup("_ERROR_OSD_PROJECTCAPTUREASSOCIATED_"), OptionPane.ERROR_MESSAGE);
            return true;
        }
        return false;
    }
    
    /**
     * Opens the rollout list picker and overrides its OK handler to create one machine per
     * selected row in the current target list, then reloads the pane and closes the dialog.
     */
    private void popupRollout() {
        RolloutAddFromListPopup dlg = new RolloutAddFromListPopup(console, Integer.valueOf(0),Integer.valueOf(1100),"_OBJECTTYPE_OSD_TARGETLIST_") {
    
            protected void OkClicked() {
                // With nothing selected the user is asked to confirm; a NO answer returns and
                // leaves the dialog open, and any other answer goes on to send empty lists.
                int count = getSelectedRowCount();
                if (count == 0) {
                    int result = OptionPane.ShowConfirmDialog(ConsolePaneOSDDashboard.this.console,
                            WidgetLocale.Lookup("_MESSAGEBOXTITLE_INFORMATION_"), WidgetLocale
                                    .Lookup("_MESSAGEBOX_NOSELECTION_"), OptionPane.INFORMATION_MESSAGE);
                    if (result == OptionPane.NO_OPTION) {
                        return;
                    }
                }
    
                Hashtable parms = new Hashtable();
                Vector names = new Vector();
                Vector ips = new Vector();
                Vector macs = new Vector();
                Vector archs = new Vector();
                parms.put("GroupId", iGroupId.toString());
                // -1 means the generate-names question has not been asked yet; it is asked at most
                // once, on the first blank name, and the answer is reused for the rest.
                int generateNames = -1;
                Integer pcNumber = 0;
                for (int i = 0; i < count; i++) {
    
                    String name = getName(i);
                    if (name.equals("")) {
                        if (generateNames == -1) {
                            generateNames = OptionPane.ShowConfirmDialog(ConsolePaneOSDDashboard.this.console, WidgetLocale
                                    .Lookup("_MESSAGEBOXTITLE_INFORMATION_"), WidgetLocale
                                    .Lookup("_MESSAGEBOX_GENERATE_NAME_"), OptionPane.INFORMATION_MESSAGE);
                        }
                        // Generated names count only the blank rows and are zero-padded to four
                        // digits, so the third blank name becomes PC-0002; past 9999 the suffix
                        // simply grows, as in PC-10000. Without YES the blank name is sent
                        // unchanged.
                        if (generateNames == OptionPane.YES_OPTION) {
                            String suffix = pcNumber.toString();
                            while (suffix.length() < 4) {
                                suffix = "0" + suffix;
                            }
                            name = "PC-" + suffix;
                            pcNumber++;
                        }
                    }
    
                    names.add(name);
                    ips.add(getIp(i));
                    macs.add(getMac(i));
                    // Every machine receives the pane's strGroupArch, the architecture of the last
                    // row loaded.
                    archs.add(strGroupArch);
    
                }
                // The four vectors are parallel by index, so each machine's name, address, MAC and
                // architecture share one position.
                parms.put("Name", names);
                parms.put("Ip", ips);
                parms.put("Mac", macs);
                parms.put("Architecture", archs);
                int add = macs.size();
                // A false PerformAction shows the generic add-target error; a true one with a
                // nonzero result code shows the message keyed by that code. Either way the pane
                // reloads and the dialog closes.
                if (ConsolePaneOSDDashboard.this.clientAgent.PerformAction("OSDCreateMachine", parms)) {
                    int iResultCode = ConsolePaneOSDDashboard.this.clientAgent.GetLatestResult();
                    if (iResultCode != 0) {
                        OptionPane.ShowMessageDialog(ConsolePaneOSDDashboard.this.console, WidgetLocale
                                .Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale
                                .Lookup("_ERRORCODE_" + iResultCode + "_"),
                                OptionPane.ERROR_MESSAGE);
                    }
                } else {
                    OptionPane.ShowMessageDialog(ConsolePaneOSDDashboard.this.console, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                            WidgetLocale.Lookup("_ERROR_OSD_ADDTARGET_"), OptionPane.ERROR_MESSAGE);
                }
                ConsolePaneOSDDashboard.this.Reload();
                CloseWindow();
            }
        
       };
       dlg.setVisible(true);
    
    }

    
    /**
     * Dispatches on the action command: activate, disconnect, build, duplicate, create, add from
     * rollout list and add existing devices are handled here, and anything else goes to the base
     * class.
     */
    public void actionPerformed(ActionEvent event) {
        GetConsole().GetAgentProxy();
        // The single-mode activate button: an online project is disconnected after confirmation,
        // while an offline one opens the scheduling popup seeded with strBuildRequired.
        if (event.getActionCommand().equals(EVENT_ACTIVATE_PROJECT)) {
            if (fOnline) {
                int result = OptionPane.ShowConfirmDialog(console,
                        WidgetLocale.Lookup("_MESSAGEBOXTITLE_DISABLEPROJECT_"), WidgetLocale
                                .Lookup("_MESSAGEBOX_OSD_DISABLEPROJECT_"), OptionPane.WARNING_MESSAGE);
                if (result == OptionPane.YES_OPTION) {
                    OSDTools.DisconnectProject(console, clientAgent, iProjectId);
                    Reload();
                }
            } else {
                OSDBasePopup scdPopup = new OSDBasePopup(console, clientAgent, "_WINTITLE_BUILD_PROJECT_",
                        "SchedulePopup", null, false, strBuildRequired, "ok_cancel_btn");
                scdPopup.setVisible(true);
                if (scdPopup.isOkClicked()) {
                    Boolean publish = false;
                    Boolean rebuildFull = false;
                    if (scdPopup.isPublish()) {
                        publish = true;
                    }
                    if(scdPopup.IsNeedFullBuild()){
                        rebuildFull=true;
                    }
                    // An immediate build sends Schedule "0"; Publish and BuildRequired are added
                    // only when chosen, so their absence means neither was requested.
                    if (scdPopup.isImmediat()) {
                        Hashtable parmsToBuildProj = new Hashtable();
                        parmsToBuildProj.put("Id", new String("" + iProjectId));
                        parmsToBuildProj.put("Schedule", "0");
                        if (publish) {
                            parmsToBuildProj.put("Publish", "Yes");
                        }
                        if (rebuildFull) {
                            parmsToBuildProj.put("BuildRequired", "FullRebuild");
                        }
                        if (clientAgent.PerformAction("OSDBuildProject", parmsToBuildProj)) {
                            int iResultCode = clientAgent.GetLatestResult();
                            // For result code 63070 the reply's first Name and Mac values fill the
                            // {ProjectId} and {MacAddress} placeholders of the localized message;
                            // quoteReplacement keeps any $ or backslash in them literal.
                            if (iResultCode == 63070) {
                                Vector projIds = clientAgent.GetFieldAsVector("ProjectId");
                                Vector projNames = clientAgent.GetFieldAsVector("Name");
                                Vector macAddrs = clientAgent.GetFieldAsVector("Mac");
                                String msg = WidgetLocale.Lookup("_ERRORCODE_" + iResultCode + "_");
                                String projName = (String) projNames.firstElement();
                                String macAddr = (String) macAddrs.firstElement();
                                msg = msg.replaceFirst("[{]ProjectId[}]", Matcher.quoteReplacement(projName)).replaceFirst(
                                        "[{]MacAddress[}]", Matcher.quoteReplacement(macAddr));
                                OptionPane.ShowMessageDialog(console, WidgetLocale
                                        .Lookup("_MESSAGEBOXTITLE_ERROR_"), msg, OptionPane.ERROR_MESSAGE);
                            } else if (iResultCode != 0) {
                                OptionPane.ShowMessageDialog(console, WidgetLocale
                                        .Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale
                                        .Lookup("_ERRORCODE_" + iResultCode + "_"),
                                        OptionPane.ERROR_MESSAGE);
                            } else {
                                // On success an audit entry is written: the plan-activate kind
                                // when publishing was chosen, the update kind otherwise.
                                if (publish) {
                                    OSDTools
                                            .AuditLogMasterAddEntry(
                                                    console,
                                                    Handler.AGTMOD_AUDITENUM_OBJECTOPPLANACTIVATE,
                                                    "OSD Project Id", iProjectId.toString());
                                } else {
                                    OSDTools.AuditLogMasterAddEntry(console,
                                            Handler.AGTMOD_AUDITENUM_OBJECTOPUPDATE, "OSD Project Id",
                                            iProjectId.toString());
                                }
                            }
                        }
                    } else {
                        // A scheduled build hands the popup's delay to OSDTools.CreateTimer; if
                        // that returns false, the handler returns before the reload.
                        Integer delay = scdPopup.GetEnableTime();
                        if (!OSDTools.CreateTimer(console, clientAgent, delay, iProjectId, publish,
                                rebuildFull)) {
                            return;
                        }
                    }
                }
                // Refresh the dashboard
                Reload();
            }
        } else if (event.getActionCommand().equals(EVENT_DISCONNECT)) {
            Vector selectedRows = GetSelectedRows();
            if (selectedRows == null || selectedRows.size() != 1) {
                return;
            }
                int result = OptionPane.ShowConfirmDialog(console,
                        WidgetLocale.Lookup("_MESSAGEBOXTITLE_DISABLEPROJECT_"), WidgetLocale
                                .Lookup("_MESSAGEBOX_OSD_DISABLEPROJECT_"), OptionPane.WARNING_MESSAGE);
                if (result == OptionPane.YES_OPTION) {
                    Integer currentRow = (Integer) selectedRows.elementAt(0);
                    Integer currentProjId = (Integer) colId.GetAt(currentRow);
                    OSDTools.DisconnectProject(console, clientAgent, currentProjId);
                    Reload();
                }           
        } else if (event.getActionCommand().equals(EVENT_BUILD)) {
            Vector selectedRows = GetSelectedRows();
            if (selectedRows == null || selectedRows.size() != 1) {
                return;
            }    
                Integer currentRow = (Integer) selectedRows.elementAt(0);
                Integer currentProjId = (Integer) colId.GetAt(currentRow);
                String strRebuild = new String(); 
                Hashtable parmParams = new Hashtable();
                parmParams.put("Id", "" + currentProjId);
                if (clientAgent.PerformAction("OSDGetProject", parmParams)) {
                    String parmName = null;
                    Vector vK = clientAgent.GetFieldAsVector(Handler.DB_PARAM_NAME);
                    Vector vV = clientAgent.GetFieldAsVector(Handler.DB_PARAM_VALUE);
                    // The name and value vectors are sorted together by OSDTools first, so their
                    // indexes still pair up afterwards.
                    OSDTools.sortVectorAttributes(console, vK, vV);
                    if (vK != null && vV != null && vV.size() == vK.size()) {
                        Vector rows = new Vector();
                        for (int i = 0; i < vK.size(); i++) {
                            parmName = (String) vK.elementAt(i);
                            String parmVal = (String) vV.elementAt(i);
                            if(!parmName.equals("_DB_ATTR_NOTES_")){
                                // Names other than the notes attribute lose everything up to and
                                // including their first underscore, so Prj_BuildRequired becomes
                                // BuildRequired; a name without an underscore stays whole, because
                                // indexOf gives -1. The loop stops at the first match, and
                                // strRebuild stays empty if none is found.
                                int idx = parmName.indexOf('_');
                                parmName = parmName.substring(idx+1);
                            }
                            if (parmName.equals("BuildRequired")) {
                                strRebuild = parmVal;
                                break;
                            } 
                        }
                    }
                }
                OSDBasePopup scdPopup = new OSDBasePopup(console, clientAgent, "_WINTITLE_BUILD_PROJECT_",
                        "SchedulePopup", null, false, strRebuild, "ok_cancel_btn");
                scdPopup.setVisible(true);
                // Publish and full-rebuild choices are read before the OK check but are used only
                // when OK was clicked.
                Boolean publish = false;
                Boolean rebuildFull = false;
                if (scdPopup.isPublish()) {
                    publish = true;
                }
                if(scdPopup.IsNeedFullBuild()){
                    rebuildFull=true;
                }
                if (scdPopup.isOkClicked()) {
                    if (scdPopup.isImmediat()) {
                        Hashtable parmsToBuildProj = new Hashtable();
                        parmsToBuildProj.put("Id", currentProjId.toString());
                        parmsToBuildProj.put("Schedule", "0");
                        if (publish) {
                            parmsToBuildProj.put("Publish", "Yes");
                        }
                        if (rebuildFull) {
                            parmsToBuildProj.put("BuildRequired", "FullRebuild");
                        }
                        if (clientAgent.PerformAction("OSDBuildProject", parmsToBuildProj)) {
                            int iResultCode = clientAgent.GetLatestResult();
                            if (iResultCode == 63070) {
                                Vector projIds = clientAgent.GetFieldAsVector("ProjectId");
                                Vector projNames = clientAgent.GetFieldAsVector("Name");
                                Vector macAddrs = clientAgent.GetFieldAsVector("Mac");
                                String msg = WidgetLocale.Lookup("_ERRORCODE_" + iResultCode + "_");
                                String projName = (String) projNames.firstElement();
                                String macAddr = (String) macAddrs.firstElement();
                                msg = msg.replaceFirst("[{]ProjectId[}]", Matcher.quoteReplacement(projName)).replaceFirst(
                                        "[{]MacAddress[}]", Matcher.quoteReplacement(macAddr));
                                OptionPane.ShowMessageDialog(console, WidgetLocale
                                        .Lookup("_MESSAGEBOXTITLE_ERROR_"), msg, OptionPane.ERROR_MESSAGE);
                            } else if (iResultCode != 0) {
                                OptionPane.ShowMessageDialog(console, WidgetLocale
                                        .Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale
                                        .Lookup("_ERRORCODE_" + iResultCode + "_"),
                                        OptionPane.ERROR_MESSAGE);
                            } else {
                                if (publish) {
                                    OSDTools
                                            .AuditLogMasterAddEntry(
                                                    console,
                                                    Handler.AGTMOD_AUDITENUM_OBJECTOPPLANACTIVATE,
                                                    "OSD Project Id", currentProjId.toString());
                                } else {
                                    OSDTools.AuditLogMasterAddEntry(console,
                                            Handler.AGTMOD_AUDITENUM_OBJECTOPUPDATE, "OSD Project Id",
                                            currentProjId.toString());
                                }
                            }
                        }
                    } else {
                        Integer delay = scdPopup.GetEnableTime();
                        if (!OSDTools.CreateTimer(console, clientAgent, delay, currentProjId, publish,
                                rebuildFull)) {
                            return;
                        }
                    }
                }
                // Refresh the dashboard
                Reload();
        } else if (event.getActionCommand().equals(EVENT_DUPLICATE)) {
            Vector selectedRows = GetSelectedRows();
            // Multi mode accepts exactly one selected project; a cancelled properties popup calls
            // cancelOperation on the copy, and OK calls saveChanges.
            if (fIsMulti) {
                if (selectedRows == null || selectedRows.size() < 1 || selectedRows.size() > 1) {
                    return;
                }
                for (int i = 0; i < selectedRows.size(); i++) {
                    Integer currentRow = (Integer) selectedRows.elementAt(i);
                    Integer projectId = (Integer) colId.GetAt(currentRow);
                    Integer iDuplicatedTargetId = new Integer(0);
                    iDuplicatedTargetId = OSDTools.DuplicateObject(console, clientAgent, projectId,
                            "_OBJECTTYPE_OSD_PROJECT_");
                    if (iDuplicatedTargetId.intValue() > 0) {
                        Reload();
                        OSDBasePopup attrPopup = new OSDBasePopup(console, clientAgent,
                                "_WINTITLE_PROPERTIES_POPUP_", "ProjectPopup", iDuplicatedTargetId);
                        attrPopup.setVisible(true);
                        if (attrPopup.isOkClicked() == false) {
                            attrPopup.cancelOperation();
                        } else {
                            attrPopup.saveChanges();
                        }
                    }
                }
            } else {
                // Single mode returns on a null selection or more than one row, then duplicates
                // the target named by the row's hidden id.
                if (selectedRows == null || selectedRows.size() > 1) {
                    return;
                }
                Integer currentRow = (Integer) selectedRows.elementAt(0);
                Integer projectId = Integer.valueOf((String)colTargetId.GetAt(currentRow.intValue()));
                
                Integer iDuplicatedTargetId = OSDTools.DuplicateObject(console, clientAgent, projectId,
                        "_OBJECTTYPE_OSD_TARGET_");
                if (iDuplicatedTargetId.intValue() > 0) {
                    Reload();
                    Vector targetIds = new Vector();
                    targetIds.add(iDuplicatedTargetId);
                    // The copy's editor receives the pane-wide strGroupArch, and when OK is not
                    // clicked DeleteCreated is called on the popup.
                    OSDEditTargetPopup dlg = new OSDEditTargetPopup(console, DefaultFont, clientAgent, targetIds,
                            "_WINTITLE_EDIT_TARGET_", strGroupArch, "",iProjectId);
                    dlg.setVisible(true);
                    if (!dlg.isOkClicked()) {
                        dlg.DeleteCreated();
                    }
                }
                Reload();
            }
            Reload();
        } else if (event.getActionCommand().equals(EVENT_CREATE)) {
            if (!fIsMulti) {
                if(isProjectAssociatedImageCaptureType()){
                    return;
                }
                OSDEditTargetPopup dlg = new OSDEditTargetPopup(console, DefaultFont, clientAgent, null,
                "_WINTITLE_CREATE_TARGET_", strGroupArch, "",iProjectId){
                    protected void OkClicked() {
                        CreateMachine();
                        super.OkClicked();
                    }
                };
                // The editor is told the current target list id from the last reload.
                dlg.setGroupId(iGroupId);
                dlg.setVisible(true);
                if (dlg.isOkClicked()) {
                    Reload();
                } else {
                    dlg.DeleteCreated();
                }
            }
        } else if(event.getActionCommand().equals(EVENT_ADDFROMROLLOUT)){
            if (!fIsMulti) {
                if (isProjectAssociatedImageCaptureType()) {
                    return;
                }
                popupRollout();
                Reload();
            }
        } else if(event.getActionCommand().equals(EVENT_ADD_EXISTINGDEVICES)){
            if(!fIsMulti){
                if (isProjectAssociatedImageCaptureType()) {
                    return;
                }
                SelectObjectPopup dlg = new SelectObjectPopup(
                        GetConsole(),
                        null,
                        Handler.OBJECTTYPE_TARGETLIST,
                        Handler.OBJECTTYPE_DEVICE,
                        Handler.OBJECTTYPE_DEVICE_GROUP,
                        "_WINTITLE_SELECTDEVICE_POPUP_",
                        "_POPUP_SELECTEXISTINGDEVICE_NOTE_",
                        null,
                        SelectBasePopup.SELECT_BOTH,
                        true) {
    
                    // Collects unique device names with their ids, expanding groups, then creates
                    // a machine per device with its IP and MAC attributes; an empty name or a
                    // failed create action stops the loop before CloseWindow.
                    public void SaveUserInput(Vector parmRowContents) {
                        // Lookups use the popup's own consoleServices agent, while machine
                        // creation uses the pane's clientAgent.
                        AgentXmlProxy clientAgent = consoleServices.GetAgentProxy();
                        Vector targetListNamesVector = new Vector();
                        Vector targetListIdsVector = new Vector();
                        for (int i = 0; i < parmRowContents.size(); i++) {
                            Hashtable rowData = (Hashtable) parmRowContents.elementAt(i);
                            String imageName = (String) rowData.get(Handler.DB_PARAM_OBJECTSMALLICON);
                            Integer targetObjId = (Integer) rowData.get(Handler.DB_PARAM_OBJECTID);
                            String targetListName = (String) rowData.get(Handler.DB_PARAM_OBJECTNAME);
                            // Device groups are expanded into their member devices
                            if (imageName.equals("devicegrp/group_dynamic.gif")
                                    || imageName.equals("devicegrp/group_dirserv.gif")
                                    || imageName.equals("devicegrp/group.gif")) {
                                // Requests the group's members relation; only members typed as
                                // devices are collected, so any other member type is skipped.
                                Hashtable parmParams = new Hashtable();
                                parmParams.put(Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_DEVICE_GROUP);
                                parmParams.put(Handler.DB_PARAM_OBJECTID, targetObjId);
                                parmParams.put(Handler.DB_PARAM_RELNAME, Handler.DB_RELATION_MEMBERS);
                                if (clientAgent.PerformAction(Handler.DB_ACTNAME_OBJECT_GETRELATEOBJECTS, parmParams)) {
                                    Vector values = clientAgent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
                                    if (values != null) {
                                        for (int k = 0; k < values.size(); k++) {
                                            Hashtable entryValue = (Hashtable) values.elementAt(k);
                                            String type = (String) entryValue.get(Handler.DB_PARAM_OBJECTTYPE);
                                            if (type.equals(Handler.OBJECTTYPE_DEVICE)) {
                                                String objName = (String) entryValue.get(Handler.DB_PARAM_OBJECTNAME);
                                                Integer objId = (Integer) entryValue.get(Handler.DB_PARAM_OBJECTID);
                                                // Duplicates are detected by name: the first id seen
                                                // for a name is kept and later ones are dropped.
                                                if (targetListNamesVector.indexOf(objName) == -1) {
                                                    targetListNamesVector.add(objName);
                                                    targetListIdsVector.add(objId);
                                                }
                                            }
                                        }
                                    }
                                }
                            } else {
                                // A row whose small icon is none of the three group icons is
                                // treated as a single device and added under its own name.
                                if (targetListNamesVector.indexOf(targetListName) == -1) {
                                    targetListNamesVector.add(targetListName);
                                    targetListIdsVector.add(targetObjId);
                                }
                            }
                        }
                        if (targetListNamesVector.size() > 0) {
                            for (int i = 0; i < targetListNamesVector.size(); i++) {
                                // An empty name shows an error and returns, leaving machines
                                // already created for earlier names in place and the dialog open.
                                if (targetListNamesVector.elementAt(i).toString().equals("")) {
                                    OptionPane.ShowMessageDialog(consoleServices, WidgetLocale
                                            .Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale
                                            .Lookup("_ERROR_OSD_EMPTYNAME_"), OptionPane.ERROR_MESSAGE);
                                    return;
                                }
                                String ipAddr = "";
                                String macAddr = "";
                                Hashtable parmParams = null;
                                Vector values = null;
                                parmParams = new Hashtable();
                                parmParams.put(Handler.DB_PARAM_OBJECTCLASS, "");
                                parmParams.put(Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_DEVICE);
                                // The id is rebuilt from its text form into an Integer for the
                                // attribute request.
                                parmParams.put(Handler.DB_PARAM_OBJECTID, Integer.valueOf(targetListIdsVector.elementAt(i).toString()));
                                if (clientAgent.PerformAction(Handler.DB_ACTNAME_OBJECT_GETATTR, parmParams)) {
                                    values = clientAgent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
                                    // Only the first returned attribute set is read; a missing IP
                                    // or MAC attribute becomes an empty string.
                                    if (values != null && values.size() > 0) {
                                        Hashtable value = (Hashtable) values.elementAt(0);
                                        ipAddr = (String) value.get(Handler.ATTRNAME_IPADDRESS);
                                        macAddr = (String) value.get(Handler.ATTRNAME_MACADDRESS);
                                        if (ipAddr == null) {
                                            ipAddr = "";
                                        }
                                        if (macAddr == null) {
                                            macAddr = "";
                                        }
                                    }
                                }
                                // The same Hashtable is cleared and reused for the create request.
                                parmParams.clear();
                                parmParams.put("Name", targetListNamesVector.elementAt(i).toString());
                                parmParams.put("Ip", ipAddr);
                                parmParams.put("Mac", macAddr);
                                parmParams.put("Architecture", strGroupArch);
                                parmParams.put("GroupId", iGroupId.toString());
                                if(ConsolePaneOSDDashboard.this.clientAgent.PerformAction("OSDCreateMachine", parmParams)){
                                    int iResultCode = ConsolePaneOSDDashboard.this.clientAgent.GetLatestResult();
                                    // A nonzero result code shows an error but continues with the
                                    // next device, whereas a false PerformAction returns at once.
                                    if (iResultCode != 0) {
                                        OptionPane.ShowMessageDialog(consoleServices, WidgetLocale
                                                .Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale
                                                .Lookup("_ERRORCODE_" + iResultCode + "_"), OptionPane.ERROR_MESSAGE);
                                    }
                                }else {
                                    OptionPane.ShowMessageDialog(consoleServices, WidgetLocale
                                            .Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale
                                            .Lookup("_ERROR_OSD_ADDTARGET_"), OptionPane.ERROR_MESSAGE);
                                    return;
                                }
                            }
                        }
                        // Reached only when the loop ends without an early return, so the dialog
                        // closes only after every device has been submitted.
                        CloseWindow();
                    }
    
                };
                dlg.setVisible(true);
            }
        }else {
            // Commands not handled here, including the base table's own, go to
            // ConsolePaneDataTable.
            super.actionPerformed(event);
        }

    }

}

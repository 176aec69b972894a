/*
 * Shows and edits the options of one dynamic downloader, reading them from the agent with a get
 * action and writing them back with a set action through the console's AgentXmlProxy. Construction
 * calls QueryMasterForParams in creation mode, which makes the selector widgets and loads their
 * values, and then lays those widgets out. Later reloads call it again to refresh values only, and
 * they rebuild the product and language tables from vecProductList and vecLanguageList. Each edit
 * goes through SetDirtyFlag, which, while the pane is selected and not reloading, sets the
 * downloader back to inactive and schedules a delayed patch-count estimate in labelInfo. Changes
 * are saved by the save action or, after confirmation, when the pane is deselected, and both paths
 * send the map built by GetRequestToSave.
 */
package com.velrania.console.datatable;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.nodes.OneDynamicDownloaderCN;
import com.velrania.console.popup.SelectPMLanguagePopup;
import com.velrania.console.popup.SelectPMProductFamilyPopup;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.BalloonTip;
import com.velrania.console.utils.DateComboBox;
import com.velrania.console.utils.DateTools;
import com.velrania.console.utils.DynamicActions;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.border.TitledBorder;
import javax.swing.event.MouseInputAdapter;
import javax.swing.plaf.metal.MetalComboBoxUI;
import javax.swing.plaf.metal.MetalTextFieldUI;

public class ConsolePaneDynamicDownloader implements ConsolePane, ActionListener

{
	    /**
	     * Node for this downloader; while its destroying flag is set, PaneDeselected returns
	     * before any prompt or save.
	     */
	    private OneDynamicDownloaderCN oneDynamicDownloaderCN;
	private JPanel mainPanel;
	/**
	 * Replaced in the constructor by a scroll pane that wraps mainPanel; GetWidget, SetHeaderView
	 * and SetupPopupListeners all use that replacement.
	 */
	private JScrollPane scrollPane = new JScrollPane();	// the only widget
	private ConsoleNodeServices console;
	/**
	 * Null or "NoAutoRefresh" makes PaneSelected reload directly; any other value is handed to the
	 * console's auto refresh timer instead.
	 */
	protected String typeOfAutoRefresh = "NoAutoRefresh";
	/**
	 * Identifier sent in the get request and in every saved request, so the agent knows which
	 * downloader the options belong to.
	 */
	private Integer iDynamicDownloader;
	private JLabel labelInfo;
	/**
	 * True until the constructor ends; while it is set, Reload clears the dirty flag without
	 * querying the agent.
	 */
	private boolean fObjectJustCreated = true;
	/**
	 * Raised by user edits; cleared by Reload, by a successful SaveAllParams and at the end of
	 * PaneDeselected.
	 */
	private boolean fDirtyFlag = false;
	/**
	 * True only inside Reload, so combo events fired while values are loaded mark the pane dirty
	 * without switching the downloader to inactive.
	 */
	private boolean fReload = false;
	/**
	 * Set after PaneSelected has reloaded and cleared on deselection; only while it is true does
	 * marking dirty reset the downloader combo.
	 */
	private boolean fPaneSelected = false;
	/**
	 * Shared pattern used both to show stored second counts in the date combos and to parse the
	 * combo text back into seconds, so display and parsing stay in step.
	 */
	private static final SimpleDateFormat dateFormat = new SimpleDateFormat("MMM d, yyyy");
	private JComboBox comboDynamicDownloader = new JComboBox();
	/**
	 * One checkbox per severity returned by the agent, at the same index as its name in
	 * vecAllSeverities; the array is sized only in creation mode.
	 */
	private JCheckBox [] cbSeverity = new JCheckBox[0];
	/**
	 * Severity names in agent order; they serve as locale keys for the labels and decide which
	 * request key each checkbox is saved under.
	 */
	private Vector vecAllSeverities = new Vector();
	/**
	 * Hashtables holding a product family id and name; element i is row i of tableProductFamily.
	 */
	private Vector vecProductList = new Vector();
	/**
	 * Hashtables holding a language id; element i is row i of tableLanguage.
	 */
	private Vector vecLanguageList = new Vector();
	/**
	 * Second counts since the epoch; -1 before any load, then the agent's value or the current
	 * time when the agent sends none.
	 */
	private Integer iDateFrom = new Integer(-1);
	private Integer iDateTo = new Integer(-1);
	private JCheckBox cbDateFromEnabled;
	private JLabel labelDateFrom;
	private DateComboBox comboDateFrom;
	private JCheckBox cbDateToEnabled;
	private JLabel labelDateTo;
	private DateComboBox comboDateTo;
	private JComboBox comboAffectedDevices;
	private JComboBox comboItemToDownload;
	private JTextField textPatchNameFilter;
	private JPanel panelSeverity;
	private JPanel panelDate;
	private ConsolePaneDataTable tableProductFamily;
	private ConsolePaneDataTable tableLanguage;
	private boolean fIsAutoRefresh = false;
	/**
	 * Cleared by InvalidateData so the next DoInitialSetupIfNeeded reloads again.
	 */
	private boolean fInitialSetupDone = false;
	/**
	 * Milliseconds of the latest dirty change while the estimate is live; the estimate thread
	 * waits until about a second has passed since it, and 0 means no wait is pending.
	 */
	private long iLastTimeStamp = 0;
    /**
     * True only after PaneSelected reloads without auto refresh; it enables the delayed estimate
     * and lets the waiting thread keep looping.
     */
    private boolean fReloadLabel = false;
	/**
	 * Kept so that at most one estimate thread runs; later edits only move iLastTimeStamp forward.
	 */
	private Thread reloadThread;
	JToolBar buttonBarProduct;
    JToolBar buttonBarLanguage;
	private JButton addProductButton;
	private JButton removeProductButton;
	private JButton addLanguageButton;
	private JButton removeLanguageButton;
	private String strLabelLocaleId;
	/**
	 * Recreated each time GetActionLayer is asked for the misc table layer.
	 */
	private ActionItem actionSaveOptions;

	/**
	 * Action commands that actionPerformed matches on; EVENT_CHECKBOXCHECKED is shared by the
	 * severity checkboxes and the affected-devices combo, which only need to mark the pane dirty.
	 */
	public static final String EVENT_SAVE_PARAMS = "event_save_params";
	public static final String EVENT_DYNAMICDOWNLOADER = "event_dynamicdownloader";
	public static final String EVENT_DATEFROMENABLED = "event_datefromenabled";
	public static final String EVENT_COMBODATEFROM = "event_combodatefrom";
	public static final String EVENT_DATETOENABLED = "event_datetoenabled";
	public static final String EVENT_COMBODATETO = "event_combodateto";
	public static final String EVENT_CHECKBOXCHECKED = "event_checkboxchecked";
	public static final String EVENT_ITEMTODOWNLOAD = "event_itemtodownload";


	// CONSTRUCTOR /////////////////////////////////////////////////////////////

	public ConsolePaneDynamicDownloader(ConsoleNodeServices console, Integer iDynamicDownloader, OneDynamicDownloaderCN oneDynamicDownloaderCN)
	{
            super();
            this.console = console;
            this.iDynamicDownloader = iDynamicDownloader;
            this.oneDynamicDownloaderCN = oneDynamicDownloaderCN;
            mainPanel = new JPanel(new BorderLayout());
            // Must run before the scroll pane is built, because it fills mainPanel, and before
            // EnablePatchPanels, which needs panelSeverity and panelDate to exist.
            CreateAndPlaceObject();
            scrollPane = new JScrollPane(mainPanel);
            GetConsole().NormalizeScrollingIncrements(scrollPane);
            // Called here because the call at the end of QueryMasterForParams in creation mode
            // runs while the panels are still null and so changes nothing.
            EnablePatchPanels();
            // Clears the dirty mark raised by combo events fired while the widgets were being
            // filled.
            SetDirtyFlag(false);
            // From now on Reload really queries the agent.
            fObjectJustCreated = false;
	}
	// PUBLIC METHODS //////////////////////////////////////////////////////////

	public void CreateAndPlaceObject()
	{
            // Widgets built in QueryMasterForParams (the downloader combo, severity checkboxes,
            // date checkboxes, affected-devices combo) are placed below, so the query has to come
            // first or null components would be added.
            JPanel topLabelPanel = null;
            JLabel label;
            // Must exist before QueryMasterForParams, which writes the download count into it.
            labelInfo = new JLabel("");
            QueryMasterForParams(true);
            topLabelPanel = new JPanel();
            // Built from the console's row font preferences and used for every titled border, the
            // date combos and the name filter.
            Font myFont = new Font (GetConsole().GetPreference("RowFontType"), Font.PLAIN, GetConsole().GetPreferenceInteger("RowFontHeight"));
            topLabelPanel.add(labelInfo, BorderLayout.CENTER);
            JPanel dynamicDownloaderPanel = new JPanel(new GridBagLayout());
            GridBagConstraints c = new GridBagConstraints();
            // Top panel is one grid row of four cells: enable label, downloader combo, item label,
            // item combo, each step moving gridx one to the right.
            c.gridx = 0; c.gridy = 0; c.gridwidth = 1;
            /** DynamicDownloaderPanel : CHOICE DYNAMIC DOWNLOADER */
            c.weightx = 0.1; c.weighty = 0.1;
            c.anchor = GridBagConstraints.WEST;
            c.fill = GridBagConstraints.NONE;
            c.insets = new Insets(5, 5, 5, 5);
            TitledBorder tb = BorderFactory.createTitledBorder(WidgetLocale.Lookup("_MISC_DYNAMIC_DOWNLOADER_SELECTION_SUBTITLE_"));
            tb.setTitleFont(myFont);
            dynamicDownloaderPanel.setBorder(BorderFactory.createCompoundBorder(tb, BorderFactory.createEmptyBorder(5, 5, 5, 5)));
            dynamicDownloaderPanel.add(new JLabel(WidgetLocale.Lookup("_MISC_ENABLE_DYNAMIC_DOWNLOADER_") + "  "), c);
            c.gridx++;
            c.weightx = 0.9;
            dynamicDownloaderPanel.add(comboDynamicDownloader, c);
            new BalloonTip(comboDynamicDownloader, "_MISC_ENABLE_DYNAMIC_DOWNLOADER_");
            label = new JLabel(WidgetLocale.Lookup("_MISC_ITEMTODOWNLOAD_"));
            c.gridx++;
            c.gridwidth = 1;
            c.weightx = 0.9;
            c.fill = GridBagConstraints.NONE;
            c.anchor = GridBagConstraints.EAST;
            dynamicDownloaderPanel.add(label, c);
            // Rebuilt with listener and the same two entries; index 0 means patches only and index
            // 1 service packs only, the value EnablePatchPanels and addProductButtonClicked test.
            comboItemToDownload = new JComboBox();
            comboItemToDownload.setUI(new MetalComboBoxUI());
            comboItemToDownload.setActionCommand(EVENT_ITEMTODOWNLOAD);
            comboItemToDownload.addActionListener(this);
            comboItemToDownload.setEditable(false);
            comboItemToDownload.addItem(WidgetLocale.Lookup("_MISC_PATCHES_ONLY_"));
            comboItemToDownload.addItem(WidgetLocale.Lookup("_MISC_SERVICEPACKS_ONLY_"));
            c.gridx++;
            c.weightx = 0.1;
            dynamicDownloaderPanel.add(comboItemToDownload, c);
            new BalloonTip(comboItemToDownload, "_MISC_ITEMTODOWNLOAD_");
            /** DynamicDownloaderOptionsPanel : DOWNLOADER OPTION */
            JPanel dynamicDownloaderOptionsPanel = new JPanel(new GridBagLayout());
            tb = BorderFactory.createTitledBorder(WidgetLocale.Lookup("_MISC_ENABLE_DYNAMIC_DOWNLOADER_SUBTITLE_"));
            tb.setTitleFont(myFont);
            dynamicDownloaderOptionsPanel.setBorder(BorderFactory.createCompoundBorder(tb, BorderFactory.createEmptyBorder(5, 5, 5, 5)));
            c = new GridBagConstraints();
            // Options grid: severities at column 0 spanning rows 1 and 2, dates at column 2 row 1,
            // affected devices at column 2 row 2, products at column 0 row 3 and languages at
            // column 2 row 3.
            c.gridx = 0; c.gridy = 1; c.gridwidth = 2; c.gridheight = 2;
            c.weightx = 0.5;
            c.anchor = GridBagConstraints.NORTHWEST;
            c.fill = GridBagConstraints.BOTH;
            c.insets = new Insets(5,5,5,5);
            //  Severity PANEL ///////////////////
            panelSeverity = new JPanel(new GridBagLayout());
            tb = BorderFactory.createTitledBorder(WidgetLocale.Lookup("_MISC_SEVERITYCRITERIA_SUBTITLE_"));
            tb.setTitleFont(myFont);
            panelSeverity.setBorder(BorderFactory.createCompoundBorder(tb, BorderFactory.createEmptyBorder(5, 5, 5, 5)));
            new BalloonTip(panelSeverity, "_MISC_SEVERITYCRITERIA_SUBTITLE_");
            GridBagConstraints cc = new GridBagConstraints();
            cc.gridx = 0; cc.gridy = 0;
            cc.anchor = GridBagConstraints.NORTHWEST;
            cc.fill = GridBagConstraints.BOTH;
            cc.insets = new Insets(5, 5, 5, 5);
            // One row per severity, label in column 0 and checkbox in column 1; names come from
            // vecAllSeverities at the same index, so both must have the same length.
            for (int i=0;i<cbSeverity.length;i++)
            {
                label = new JLabel(WidgetLocale.Lookup((String)vecAllSeverities.elementAt(i)));
                cc.weightx = 0.2;
                cc.gridx = 0;cc.gridy=i;
                panelSeverity.add(label, cc);
                cc.weightx = 0.8;
                cc.gridx = 1;cc.gridy=i;
                panelSeverity.add(cbSeverity[i], cc);
                // Tip key is the severity name with "_DL_" appended.
                new BalloonTip(cbSeverity[i], (String)vecAllSeverities.elementAt(i) + "_DL_");
            }
            dynamicDownloaderOptionsPanel.add(panelSeverity, c);
            c.gridx = 2; c.gridwidth = 2;
            c.gridheight = 1;
            // ////////////// DATE PANEL ////////////////////
            panelDate = new JPanel(new GridBagLayout());
            tb = BorderFactory.createTitledBorder(WidgetLocale.Lookup("_MISC_DATECRITERIA_SUBTITLE_"));
            tb.setTitleFont(myFont);
            panelDate.setBorder(BorderFactory.createCompoundBorder(tb, BorderFactory.createEmptyBorder(5, 5, 5, 5)));
            new BalloonTip(panelDate, "_MISC_DATECRITERIA_SUBTITLE_");
            cc = new GridBagConstraints();
            cc.gridx = 0; cc.gridy = 0;
            cc.weightx = 0.2;
            cc.anchor = GridBagConstraints.NORTHWEST;
            cc.fill = GridBagConstraints.BOTH;
            cc.insets = new Insets(5, 5, 5, 5);
            // Date-from row: enable checkbox, label, date combo; the date-to row uses gridy 2, and
            // the empty row 1 collapses in GridBagLayout.
            panelDate.add(cbDateFromEnabled, cc);
            new BalloonTip(cbDateFromEnabled, "_MISC_DATE_FROM_DL_");
            cc.gridx++;
            cc.weightx = 0.4;
            labelDateFrom = new JLabel(WidgetLocale.Lookup("_MISC_DATE_FROM_") );
            panelDate.add(labelDateFrom, cc);
            cc.gridx = 2;
            cc.weightx = 0.4;
            comboDateFrom = new DateComboBox(false);
            comboDateFrom.setFont(myFont);
            // Events from this combo are filtered in actionPerformed, which only reacts while it
            // has focus.
            comboDateFrom.addActionListener(this);
            comboDateFrom.setActionCommand(EVENT_COMBODATEFROM);
            panelDate.add(comboDateFrom, cc);
            new BalloonTip(comboDateFrom, "_MISC_DATE_FROM_DL_");
            cc.gridx = 0; cc.gridy = 2;
            cc.weightx = 0.2;
            panelDate.add(cbDateToEnabled, cc);
            new BalloonTip(cbDateToEnabled, "_MISC_DATE_TO_DL_");
            cc.gridx++;
            cc.weightx = 0.4;
            labelDateTo = new JLabel(WidgetLocale.Lookup("_MISC_DATE_TO_"));
            panelDate.add(labelDateTo, cc);
            cc.gridx = 2;
            cc.weightx = 0.4;
            comboDateTo = new DateComboBox(false);
            comboDateTo.setFont(myFont);
            comboDateTo.addActionListener(this);
            comboDateTo.setActionCommand(EVENT_COMBODATETO);
            panelDate.add(comboDateTo, cc);
            new BalloonTip(comboDateTo, "_MISC_DATE_TO_DL_");
            dynamicDownloaderOptionsPanel.add(panelDate, c);
            c.gridx = 2; c.gridy = 2;
            c.gridwidth = 2;
            c.gridheight = 1;
            c.weightx = 0.5;
            c.anchor = GridBagConstraints.NORTHWEST;
            c.fill = GridBagConstraints.BOTH;
            // ////// Affected devices PANEL //////////////////
            JPanel otherCriterionPanel = new JPanel(new GridBagLayout());
            tb = BorderFactory.createTitledBorder(WidgetLocale.Lookup("_POPUP_AFFECTEDDEVICEONLY_SUBTITLE_"));
            tb.setTitleFont(myFont);
            otherCriterionPanel.setBorder(BorderFactory.createCompoundBorder(tb, BorderFactory.createEmptyBorder(5, 5, 5, 5)));
            cc = new GridBagConstraints();
            cc.gridx = 0; cc.gridy = 0;
            cc.anchor = GridBagConstraints.NORTHWEST;
            cc.fill = GridBagConstraints.BOTH;
            cc.insets = new Insets(5, 5, 5, 5);
            String strLabel = "_MISC_AFFECTED_DEVICES_";
            label = new JLabel(WidgetLocale.Lookup(strLabel));
            cc.weightx = 0.2;
            cc.gridx = 0;
            otherCriterionPanel.add(label, cc);
            cc.weightx = 0.8;
            cc.gridx = 1;
            otherCriterionPanel.add(comboAffectedDevices, cc);
            new BalloonTip(comboAffectedDevices, "_MISC_AFFECTED_DEVICES_");
            dynamicDownloaderOptionsPanel.add(otherCriterionPanel, c);
            c.gridx = 0; c.gridy = 3;
            c.gridwidth = 2;
            c.weightx = 0.5;
            c.gridheight = 1;
            //// ADD PRODUCT FAMILY TABLE /////////////////
            JPanel productPanel = new JPanel(new BorderLayout());
            tb = BorderFactory.createTitledBorder(WidgetLocale.Lookup("_MISC_PRODUCTLIST_SUBTITLE_"));
            tb.setTitleFont(myFont);
            productPanel.setBorder(BorderFactory.createCompoundBorder(tb, BorderFactory.createEmptyBorder(5, 5, 5, 5)));
            new BalloonTip(productPanel, "_MISC_PRODUCTLIST_SUBTITLE_");
            // Icon-only actions with a localized tooltip; the toolbar is built from the actions
            // themselves.
            AbstractAction addProductAction= new AbstractAction("",
                            IconTable.LoadImageIcon("buttons/btn_add.png"))
            {
                    public void actionPerformed(ActionEvent e)
                    {
                            addProductButtonClicked(e);
                    }
            };
            addProductAction.putValue(AbstractAction.SHORT_DESCRIPTION, WidgetLocale.Lookup("_BUTTON_ADDPRODUCT_"));
            addProductButton = new JButton(addProductAction);
            addProductButton.setEnabled(true);
            AbstractAction removeProductAction= new AbstractAction("",
                            IconTable.LoadImageIcon("buttons/btn_remove.png"))
            {
                    public void actionPerformed(ActionEvent e)
                    {
                            removeProductButtonClicked(e);
                    }
            };
            removeProductAction.putValue(AbstractAction.SHORT_DESCRIPTION, WidgetLocale.Lookup("_BUTTON_REMOVE_"));
            removeProductButton = new JButton(removeProductAction);
            removeProductButton.setEnabled(true);
            buttonBarProduct = new JToolBar(JToolBar.HORIZONTAL);
            buttonBarProduct.setBorder(null);
            buttonBarProduct.setFloatable(false);
            buttonBarProduct.setMargin(new Insets(5,5,5,5));
            buttonBarProduct.setRollover(true);
            buttonBarProduct.add(addProductAction);
            buttonBarProduct.add(removeProductAction);
            productPanel.add(buttonBarProduct, BorderLayout.NORTH);
            // Table whose Reload rebuilds its rows from vecProductList, offers no action layer and
            // never allows editing.
            tableProductFamily = new ConsolePaneDataTable(null, GetConsole(), "PersistencyObjectList", true)
            {
                public Vector GetActionLayer(int iLayer){
                    return null;
                }
                public void Reload(){
                    // Clearing first keeps repeated reloads from duplicating rows.
                    RemoveAllRows();
                    if (vecProductList != null)
                    {
                        for (int i=0;i<vecProductList.size();i++)
                        {
                            Hashtable ht = (Hashtable) vecProductList.elementAt(i);
                            Integer iId = (Integer)ht.get(Handler.AGTMOD_PATCHMANAGER_PARAM_PRODUCTFAMILYID);
                            String strName = (String)ht.get(Handler.AGTMOD_PATCHMANAGER_PARAM_PRODUCTFAMILYNAME);
                            Vector name = new Vector();
                            name.add(strName);
                            // Row layout matches the columns added below: visible name, then the
                            // id in the hidden column.
                            name.add(iId);
                            // Goes through the field, which is assigned once this constructor call
                            // returns; the first Reload here comes at the end of the method, after
                            // that.
                            tableProductFamily.AddRow(name);
                        }
                    }
                    super.Reload();
                }
                public boolean CanEditSelection() { return false; };

            };
            // Column header is the localized product-family-name key.
            tableProductFamily.AddColumn(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_PRODUCTFAMILYNAME));
            tableProductFamily.AddHiddenColumn("");
            // Fixed preferred size of 250 by 175 keeps both tables the same size in their grid
            // cells.
            tableProductFamily.GetWidget().setPreferredSize(new Dimension(250,175));
            productPanel.add(tableProductFamily.GetWidget(), BorderLayout.CENTER);
            JPanel textPatchNameFilterPanel = new JPanel(new GridBagLayout());
            GridBagConstraints gbc = new GridBagConstraints();
            gbc.gridx = 0; gbc.gridy = 0;
            gbc.weightx = 0.1;
            gbc.anchor = GridBagConstraints.WEST;
            gbc.fill = GridBagConstraints.BOTH;
            gbc.insets = new Insets(10, 0, 5, 0);
            textPatchNameFilterPanel.add(new JLabel(WidgetLocale.Lookup("_MISC_PATCHNAME_FILTER_")), gbc);
            gbc.gridx = 1;
            gbc.anchor = GridBagConstraints.EAST;
            gbc.weightx = 0.9;
            // Free text sent as the patch name filter on save, empty string included.
            textPatchNameFilter = new JTextField("");
            textPatchNameFilter.setFont(myFont);
            textPatchNameFilter.setUI(new MetalTextFieldUI());
            textPatchNameFilter.setPreferredSize(new Dimension(100, 20));
            textPatchNameFilterPanel.add(textPatchNameFilter, gbc);
            new BalloonTip(textPatchNameFilter, "_MISC_PATCHNAME_FILTER_");
            productPanel.add(textPatchNameFilterPanel, BorderLayout.SOUTH);
            dynamicDownloaderOptionsPanel.add(productPanel, c);
            c.gridx = 2; c.gridy = 3;
            c.gridwidth = 2;
            c.gridheight = 1;
            c.weightx = 0.5;
            c.anchor = GridBagConstraints.NORTHWEST;
            c.fill = GridBagConstraints.BOTH;
            JPanel languagePanel = new JPanel(new BorderLayout());
            tb = BorderFactory.createTitledBorder(WidgetLocale.Lookup("_MISC_LANGUAGELIST_SUBTITLE_"));
            tb.setTitleFont(myFont);
            languagePanel.setBorder(BorderFactory.createCompoundBorder(tb, BorderFactory.createEmptyBorder(5, 5, 5, 5)));
            new BalloonTip(languagePanel, "_MISC_LANGUAGELIST_SUBTITLE_");
            AbstractAction addLanguageAction= new AbstractAction("",
                            IconTable.LoadImageIcon("buttons/btn_add.png"))
            {
                    public void actionPerformed(ActionEvent e)
                    {
                            addLanguageButtonClicked(e);
                    }
            };
            addLanguageAction.putValue(AbstractAction.SHORT_DESCRIPTION, WidgetLocale.Lookup("_BUTTON_ADDLANGUAGE_"));
            addLanguageButton = new JButton(addLanguageAction);
            addLanguageButton.setEnabled(true);
            AbstractAction removeLanguageAction= new AbstractAction("",
                            IconTable.LoadImageIcon("buttons/btn_remove.png"))
            {
                    public void actionPerformed(ActionEvent e)
                    {
                            removeLanguageButtonClicked(e);
                    }
            };
            removeLanguageAction.putValue(AbstractAction.SHORT_DESCRIPTION, WidgetLocale.Lookup("_BUTTON_REMOVE_"));
            removeLanguageButton = new JButton(removeLanguageAction);
            removeLanguageButton.setEnabled(true);
            buttonBarLanguage = new JToolBar(JToolBar.HORIZONTAL);
            buttonBarLanguage.setBorder(null);
            buttonBarLanguage.setFloatable(false);
            buttonBarLanguage.setMargin(new Insets(5,5,5,5));
            buttonBarLanguage.setRollover(true);
            buttonBarLanguage.add(addLanguageAction);
            buttonBarLanguage.add(removeLanguageAction);
            languagePanel.add(buttonBarLanguage, BorderLayout.NORTH);
            // Same pattern as the product table, with one column showing the localized language
            // id.
            tableLanguage = new ConsolePaneDataTable(null, GetConsole(), "PersistencyObjectList", true)
            {
                public Vector GetActionLayer(int iLayer){
                    return null;
                }
                public void Reload(){
                    RemoveAllRows();
                    if (vecLanguageList != null)
                    {
                        for (int i=0;i<vecLanguageList.size();i++)
                        {
                            Hashtable ht = (Hashtable)vecLanguageList.elementAt(i);
                            String strLangID = (String)ht.get(Handler.AGTMOD_PATCHMANAGER_PARAM_LANGUAGEID);
                            Vector name = new Vector();
                            // Shows the looked-up text, while vecLanguageList keeps the raw id
                            // that is saved.
                            name.add(WidgetLocale.Lookup(strLangID));
                            tableLanguage.AddRow(name);
                        }
                    }
                    super.Reload();
                }
                public boolean CanEditSelection() { return false; };
            };
            tableLanguage.AddColumn(WidgetLocale.Lookup("_COLNAME_NAME_"));
            tableLanguage.GetWidget().setPreferredSize(new Dimension(250,175));
            languagePanel.add(tableLanguage.GetWidget(), BorderLayout.CENTER);
            dynamicDownloaderOptionsPanel.add(languagePanel, c);
            mainPanel.add(topLabelPanel, BorderLayout.NORTH);
            mainPanel.add(dynamicDownloaderPanel, BorderLayout.CENTER);
            mainPanel.add(dynamicDownloaderOptionsPanel, BorderLayout.SOUTH);
            // Initial fill, run only after both tables and both lists exist; QueryMasterForParams
            // in creation mode skips this step.
            tableProductFamily.Reload();
            tableLanguage.Reload();
	 }

	/**
	 * Refreshes all values from the agent; fReload is raised around the query so combo events
	 * fired by the refresh mark the pane dirty without switching the downloader to inactive, and
	 * the final SetDirtyFlag(false) clears that mark.
	 */
	public void Reload()
	{
            fReload = true;
            if (!fObjectJustCreated)
                  QueryMasterForParams(false);
            SetDirtyFlag(false);
            fReload = false;
	}

	/**
	 * In creation mode it makes the selector widgets, adds their listeners and fills them;
	 * otherwise it only updates the existing widgets and then rebuilds both tables, so creation
	 * mode must run first.
	 */
	public void QueryMasterForParams(boolean fCreationMode)
	{
            AgentXmlProxy agent = GetConsole().GetAgentProxy();
            Hashtable results = null;
            Hashtable params = new Hashtable();
            // INITIALIZATION //////////////////////////
            // Request dynamic downloader id
            params.put(Handler.AGTMOD_PATCHMANAGER_PARAM_DYNAMICDOWNLOADERID,iDynamicDownloader);
            String strActionName =  "V64DbPatchManagementPremiumGetDynamicDownloaderOptions";
            // In creation mode a failed query still makes the widgets, which then show their
            // defaults, as for values the answer leaves out.
            if (agent.PerformAction(strActionName,params) || fCreationMode)
            {
                    // Only the first element is read: a count of 3 shows "3 " followed by the
                    // downloading text, and 0 or less shows the not-downloading text.
                    Vector vecDownloadCount = agent.GetFieldAsVector(Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_DOWNLOADCOUNT);
                    if (vecDownloadCount != null)
                    {
                            Integer iCount = (Integer)vecDownloadCount.elementAt(0);
                            if (iCount.intValue() > 0)
                                    labelInfo.setText(iCount + " " + WidgetLocale.Lookup("_MISC_PATCHMANAGEMENTPREMIUM_DOWNLOADING_"));
                            else
                                    labelInfo.setText(WidgetLocale.Lookup("_MISC_PATCHMANAGEMENTPREMIUM_NOTDOWNLOADING_"));
                    }
                    Vector vecIsEnabled = agent.GetFieldAsVector(Handler.AGTMOD_PATCHMANAGER_PARAM_DYNAMICISENABLED);
                    if (fCreationMode)
                    {
                        comboDynamicDownloader = new JComboBox();
                        comboDynamicDownloader.setActionCommand(EVENT_DYNAMICDOWNLOADER);
                        comboDynamicDownloader.addActionListener(this);
                        Font myFont = new Font (GetConsole().GetPreference("RowFontType"), Font.PLAIN, GetConsole().GetPreferenceInteger("RowFontHeight"));
                        comboDynamicDownloader.setUI(new MetalComboBoxUI());
                        comboDynamicDownloader.setFont(myFont);
                        // Index 0 is inactive and index 1 active; that index is saved as the
                        // enabled flag and is what PaneDeselected and the save action test against
                        // 1.
                        String str = "<html><font color=red><B> " + WidgetLocale.Lookup("_CONST_INACTIVE_") + "";
                        comboDynamicDownloader.addItem(str);
                        str = "<html><font color=green> " + WidgetLocale.Lookup("_CONST_ACTIVE_") + "";
                        comboDynamicDownloader.addItem(str);
                    }
                    // Missing or empty answer selects inactive; selecting fires
                    // EVENT_DYNAMICDOWNLOADER, which runs UpdateLabelInfo.
                    if (vecIsEnabled != null && vecIsEnabled.size() > 0)
                    {
                        comboDynamicDownloader.setSelectedIndex(((Integer)vecIsEnabled.elementAt(0)).intValue());
                    }
                    else
                    {
                        comboDynamicDownloader.setSelectedIndex(0);
                    }
                    Vector vecSeverities = agent.GetFieldAsVector(Handler.AGTMOD_PATCHMANAGER_PARAM_SEVERITY);
                    if ( vecSeverities != null)
                    {
                        // On reload the array is reused, so the agent must return no more
                        // severities than at creation or cbSeverity[i] goes out of range.
                        if (fCreationMode)
                            cbSeverity = new JCheckBox[vecSeverities.size()];

                        // Names are rebuilt on every load so GetRequestToSave maps each checkbox
                        // to the name it now stands for.
                        vecAllSeverities = new Vector();
                        for (int i=0;i<vecSeverities.size();i++)
                        {
                            Hashtable ht = (Hashtable)vecSeverities.elementAt(i);
                            String strSeverityName  =  (String)ht.get(Handler.AGTMOD_PATCHMANAGER_PARAM_NAME);
                            Integer iChecked = (Integer)ht.get(Handler.AGTMOD_PATCHMANAGER_PARAM_ISSELECTED);
                            vecAllSeverities.add(strSeverityName);
                            if (fCreationMode)
                            {
                                cbSeverity[i] = new JCheckBox();
                                cbSeverity[i].addActionListener(this);
                                cbSeverity[i].setActionCommand(EVENT_CHECKBOXCHECKED);
                            }
                            // A value above 0 checks the box; JCheckBox.setSelected fires no
                            // action event, so loading does not mark the pane dirty.
                            cbSeverity[i].setSelected(iChecked.intValue() > 0);

                        }
                    }
                    // Date From Enabled
                    Date dd = new Date();
                    if (fCreationMode)
                    {
                        cbDateFromEnabled = new JCheckBox();
                        cbDateFromEnabled.setActionCommand(EVENT_DATEFROMENABLED);
                        cbDateFromEnabled.addActionListener(this);
                    }
                    Vector vecDateFromEnabled = agent.GetFieldAsVector(Handler.AGTMOD_PATCHMANAGER_PARAM_DATEFROMENABLED);
                    if (vecDateFromEnabled != null)
                    {
                            Integer dateFromEnabled = (Integer)vecDateFromEnabled.elementAt(0);
                            // Any non-zero value checks the box; a missing answer leaves the
                            // checkbox as it is.
                            cbDateFromEnabled.setSelected(dateFromEnabled.intValue() != 0);
                    }
                    Vector vecDateFrom = agent.GetFieldAsVector(Handler.AGTMOD_PATCHMANAGER_PARAM_DATEFROM);
                    if (vecDateFrom != null)
                    {
                            iDateFrom = (Integer)vecDateFrom.elementAt(0);
                    }
                    else
                    {
                            // Milliseconds divided by 1000 give seconds, e.g. 1700000000123 ms
                            // becomes 1700000000.
                            iDateFrom = new Integer((int)(dd.getTime()/1000));
                    }
                    // Date To Enabled
                    if (fCreationMode)
                    {
                        cbDateToEnabled = new JCheckBox();
                        cbDateToEnabled.setActionCommand(EVENT_DATETOENABLED);
                        cbDateToEnabled.addActionListener(this);
                    }
                    Vector vecDateToEnabled = agent.GetFieldAsVector(Handler.AGTMOD_PATCHMANAGER_PARAM_DATETOENABLED);
                    if (vecDateToEnabled != null)
                    {
                            Integer dateToEnabled = (Integer)vecDateToEnabled.elementAt(0);
                            cbDateToEnabled.setSelected(dateToEnabled.intValue() != 0);
                    }

                    Vector vecDateTo = agent.GetFieldAsVector(Handler.AGTMOD_PATCHMANAGER_PARAM_DATETO);
                    if (vecDateTo != null)
                    {
                            iDateTo = (Integer)vecDateTo.elementAt(0);
                    }
                    else
                    {
                            iDateTo = new Integer((int)(dd.getTime()/1000));
                    }
                    // Skipped in creation mode because the date combos and labels are only built
                    // later in CreateAndPlaceObject; the stored seconds reach the combos on the
                    // next Reload.
                    if (!fCreationMode)
                    {
                            long yearDate = iDateFrom.longValue();
                            if( yearDate != -1)
                            {
                                    String timeMark = "";
                                    Date d;
                                    // Seconds times 1000 give the milliseconds Date expects; the
                                    // text is then selected in the combo in the shared "MMM d,
                                    // yyyy" form that parsing expects.
                                    d=new Date(yearDate * 1000);
                                    String date;
                                    SimpleDateFormat sdf = dateFormat;
                                    date=sdf.format(d);
                                    // Fires EVENT_COMBODATEFROM, which actionPerformed ignores
                                    // unless the combo has focus.
                                    comboDateFrom.setSelectedItem(date.substring(0, date.length()));
                            }
                            else
                                    comboDateFrom.SetCurrentDate();
                            // Label and combo follow the enable checkbox, so a disabled date stays
                            // greyed after a reload.
                            labelDateFrom.setEnabled(cbDateFromEnabled.isSelected());
                            comboDateFrom.setEnabled(cbDateFromEnabled.isSelected());

                            long yearDateTo = iDateTo.longValue();
                            if( yearDateTo != -1)
                            {
                                    String timeMark = "";
                                    Date d;
                                    d=new Date(yearDateTo * 1000);
                                    String date;
                                    SimpleDateFormat sdf = dateFormat;
                                    date=sdf.format(d);
                                    comboDateTo.setSelectedItem(date.substring(0, date.length()));
                            }
                            else
                                    comboDateTo.SetCurrentDate();
                            labelDateTo.setEnabled(cbDateToEnabled.isSelected());
                            comboDateTo.setEnabled(cbDateToEnabled.isSelected());
                    }

                    // Affected device only
                    if (fCreationMode)
                    {
                        comboAffectedDevices = new JComboBox();
                        comboAffectedDevices.setUI(new MetalComboBoxUI());
                        comboAffectedDevices.setEditable(false);
                        comboAffectedDevices.setActionCommand(EVENT_CHECKBOXCHECKED);
                        comboAffectedDevices.addActionListener(this);
                        comboAffectedDevices.addItem(WidgetLocale.Lookup("_MISC_ALL_"));
                        comboAffectedDevices.addItem(WidgetLocale.Lookup("_MISC_AFFECTED_DEVICES_ONLY_"));
                    }
                    // Index 0 is all devices and 1 affected devices only; a missing answer selects
                    // 1.
                    Vector vecAffectedDevicesOnly = agent.GetFieldAsVector(Handler.AGTMOD_PATCHMANAGER_PARAM_AFFECTEDDEVICESONLY);
                    if (vecAffectedDevicesOnly != null)
                    {
                            comboAffectedDevices.setSelectedIndex(((Integer)vecAffectedDevicesOnly.elementAt(0)).intValue());
                    }
                    else
                    {
                            comboAffectedDevices.setSelectedIndex(1);
                    }
                    // The item combo is set before the product list is loaded because selecting it
                    // fires EVENT_ITEMTODOWNLOAD, whose handler clears vecProductList.
                    if (fCreationMode)
                    {
                        // Item to download
                        comboItemToDownload = new JComboBox();
                        comboItemToDownload.setUI(new MetalComboBoxUI());
                        comboItemToDownload.setActionCommand(EVENT_ITEMTODOWNLOAD);
                        comboItemToDownload.addActionListener(this);
                        comboItemToDownload.setEditable(false);
                        comboItemToDownload.addItem(WidgetLocale.Lookup("_MISC_PATCHES_ONLY_"));
                        comboItemToDownload.addItem(WidgetLocale.Lookup("_MISC_SERVICEPACKS_ONLY_"));
                    }
                    Vector vecItemToDownload = agent.GetFieldAsVector(Handler.AGTMOD_PATCHMANAGER_PARAM_ITEMTODOWNLOAD);
                    if (vecItemToDownload != null)
                    {
                            comboItemToDownload.setSelectedIndex(((Integer)vecItemToDownload.elementAt(0)).intValue());
                    }
                    else
                            comboItemToDownload.setSelectedIndex(0);
                    // products
                    vecProductList = agent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
                    if( vecProductList == null)
                    {
                            vecProductList = new Vector();
                    }
                    // Patch name Filter
                    if (fCreationMode)
                    {
                            textPatchNameFilter = new JTextField();
                            textPatchNameFilter.setUI(new MetalTextFieldUI());
                            textPatchNameFilter.setPreferredSize(new Dimension(100, 20));
                    }
                    // Missing filter resets the text to empty rather than keeping what was typed.
                    Vector vecfilter = agent.GetFieldAsVector(Handler.AGTMOD_PATCHMANAGER_PARAM_PATCHNAMEFILTER);
                    if (vecfilter != null)
                    {
                            textPatchNameFilter.setText((String)vecfilter.elementAt(0));
                    }
                    else
                    {
                            textPatchNameFilter.setText("");
                    }
                    // language ID
                    vecLanguageList = agent.GetFieldAsVector(Handler.DB_PARAM_LANGUAGE);
                    if( vecLanguageList == null)
                    {
                            vecLanguageList = new Vector();
                    }
            }
            results = null;
            // In creation mode the tables do not exist yet; CreateAndPlaceObject fills them at its
            // end.
            if (!fCreationMode)
            {
                    tableProductFamily.Reload();
                    tableLanguage.Reload();
            }
            // In creation mode panelSeverity and panelDate are still null, so this call changes
            // nothing there.
            EnablePatchPanels();
        }



	/**
	 * Opens the language picker; its OkClicked appends each selected id not already in
	 * vecLanguageList, comparing by id string.
	 */
	protected void addLanguageButtonClicked(ActionEvent e) {
		final SelectPMLanguagePopup dialog = new SelectPMLanguagePopup(WidgetLocale.Lookup("_WINTITLE_ADDLANGUAGEINLIST_POPUP_"), GetConsole())
		{
			public void OkClicked()
			{
				Vector selected = tableLanguages.GetSelectedRows();
				String str;
				for(int i=0;i<selected.size();i++)
				{
					int nSelection = ((Integer)selected.elementAt(i)).intValue();
					str = (String)columnId.GetAt(nSelection);
					int j;
					for( j=0;j<vecLanguageList.size();j++)
					{
						Hashtable ht = (Hashtable) vecLanguageList.elementAt(j);
						String strLangID = (String) ht.get(Handler.AGTMOD_PATCHMANAGER_PARAM_LANGUAGEID);
						// Linear search; j reaching the list size means no match, e.g. with 2
						// entries and no match j ends at 2 and the id is appended.
						if (strLangID.equals(str) )
							break;
					}
					if(j>=vecLanguageList.size())
					{
						Hashtable ht = new Hashtable();
						ht.put(Handler.AGTMOD_PATCHMANAGER_PARAM_LANGUAGEID, str);
						vecLanguageList.add(ht);
					}
				}
				CloseWindow();
			}
		};
		dialog.setVisible(true);
		// The pane is marked dirty whether or not anything was added, which while selected also
		// sets the downloader to inactive.
		SetDirtyFlag(true);
		tableLanguage.Reload();
	}


	/**
	 * Removes the selected rows from vecLanguageList, relying on row i being list element i.
	 */
	protected void removeLanguageButtonClicked(ActionEvent e)
	{
		Vector selected = tableLanguage.GetSelectedRows();
		// Walks the selection from last to first so earlier removals do not shift indices still to
		// be removed: with rows 1 and 3 selected, 3 goes first, while removing 1 first would move
		// the old row 3 to 2.
		for( int i=selected.size()-1;i>=0;i--)
		{
			Integer idx = (Integer)selected.elementAt(i);
			vecLanguageList.remove(idx.intValue());
		}
		SetDirtyFlag(true);
		tableLanguage.Reload();
	}


	/**
	 * Opens the product family picker for the chosen item type and appends each selected family
	 * whose name is not yet listed, keeping both id and name.
	 */
	protected void addProductButtonClicked(ActionEvent e)
	{
		Integer itemToDownload = new Integer(comboItemToDownload.getSelectedIndex());
		// Index 0 means patches; any other index asks the picker for service pack families.
		boolean fIsServicePack = itemToDownload.intValue()!=0;
		final SelectPMProductFamilyPopup dialog = new SelectPMProductFamilyPopup(WidgetLocale.Lookup("_WINTITLE_ADDPRODUCTFAMILYINLIST_POPUP_"), fIsServicePack, GetConsole())
		{
			public void OkClicked()
			{
				Vector selected = tableProducts.GetSelectedRows();
				Integer nId;
				String str;
				for(int i=0;i<selected.size();i++)
				{
					int nSelection = ((Integer)selected.elementAt(i)).intValue();
					nId = (Integer)columnId.GetAt(nSelection);
					str = (String)columnName.GetAt(nSelection);
					int j;
					for( j=0;j<vecProductList.size();j++)
					{
						Hashtable ht = (Hashtable) vecProductList.elementAt(j);
						String strProductName = (String) ht.get(Handler.AGTMOD_PATCHMANAGER_PARAM_PRODUCTFAMILYNAME);
						// Duplicates are detected by name, not by id.
						if (strProductName.equals(str) )
							break;
					}
					if(j>=vecProductList.size())
					{
						Hashtable ht = new Hashtable();
						ht.put(Handler.AGTMOD_PATCHMANAGER_PARAM_PRODUCTFAMILYID, nId);
						ht.put(Handler.AGTMOD_PATCHMANAGER_PARAM_PRODUCTFAMILYNAME, str);
						vecProductList.add(ht);
					}
				}
				CloseWindow();
			}
		};
		dialog.setVisible(true);
		SetDirtyFlag(true);
		tableProductFamily.Reload();
	}

	/**
	 * Same reverse-order removal as for languages, keeping list and table rows aligned.
	 */
	protected void removeProductButtonClicked(ActionEvent e)
	{
		Vector selected = tableProductFamily.GetSelectedRows();
		for( int i=selected.size()-1;i>=0;i--)
		{
			Integer idx = (Integer)selected.elementAt(i);
			vecProductList.remove(idx.intValue());
		}
		SetDirtyFlag(true);
		tableProductFamily.Reload();
	}
	/**
	 * Returns a thread that is not started; the caller must start it. When run it reloads, then
	 * reports the thread finished, refreshes the status bar and clears the console's reloading
	 * state.
	 */
	public Thread ReloadAsync()
	{
            Thread t = new Thread(){
                    public void run()
                    {
                        try {
                            Reload();
                            GetConsole().getDataRequestMgr().currentThreadFinish(this);
                            GetConsole().TriggerStatusbarRefresh();
                            GetConsole().setReloading(false);
                        } catch (ThreadDeath e) {
                            // A stopped thread is reported here and not rethrown, so the finishing
                            // calls above are skipped.
                            System.err.println("java.lang.ThreadDeath CATCH");
                        }
                    }
            };
            return t;
    }

	// PUBLIC METHODS from ConsolePane /////////////////////////////////////////

	public Component GetWidget()
	{
		// Scroll pane wrapping mainPanel, built in the constructor.
		return scrollPane;
	}

	public JComponent GetMainPanel()
	{
		return mainPanel;
	}

	public String GetOnlineHelpID()
            { return "patch/con_dynamicdownloader_options"; }
	public void SetLabelLocaleId(String str)
	{
		strLabelLocaleId = str;
	}

	public String getLabelLocaleId()
	{
		return strLabelLocaleId;
	}

	public void SetHeaderView(JPanel headerView)
	{
		// Header shown above the scrolled panel.
		scrollPane.setColumnHeaderView(headerView);
	}

	public void AddMouseListener(MouseInputAdapter listener)
	{

	}

	public void SaveAsCsv(String format, String lineSeparator, boolean fDividerAfterHeader)
	{
		// not supported, don't do anything
	}

	public void SaveAsHtml(String caption, String format, boolean fIncludeSanityInfo)
	{
		// not supported, don't do anything
	}

	public void SaveAsXml(String caption, String format, boolean fIncludeSanityInfo)
	{
		// not supported, don't do anything
	}

	/**
	 * Cells 3, 4, 6, 7 and 8 get an empty string; every other cell gets null.
	 */
	public Object GetStatusbarCellContent(int iCell)
	{
		switch (iCell)
			{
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

	/**
	 *  Gets whether the currently selected cell or row can be edited by the user.
	 *  @return <code>true</code> when one or more cells can be edited by the
	 *    user, otherwise <code>false</code>
	 */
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

	public int SetPageOfChild(String strNodeId, String nLastChildIndexDisplayed)
	{
		return 0;
	}

	/**
	 * Only the misc table layer gets an entry, a save action that sends EVENT_SAVE_PARAMS to this
	 * pane's actionPerformed; other layers get an empty vector.
	 */
	public Vector GetActionLayer(int iLayer)
	{
		Vector action = new Vector();
		switch (iLayer)
		{
		case DynamicActions.ZONE_TABLE_MISC:
			actionSaveOptions = new ActionItem("_ACTION_SAVE_PARAMS_",
					"_TOOLTIP_SAVE_PARAMS_",
					"menus/save.gif" , EVENT_SAVE_PARAMS, this, 1);
			action.add(actionSaveOptions);
			break;
		}
		return action;
	}

	public void SetupPopupListeners(MouseListener popupListener)
	{
		// Popup listener goes on the scroll pane and on both tables, so right clicks anywhere in
		// the pane reach it.
		scrollPane.addMouseListener(popupListener);
		tableProductFamily.SetupPopupListeners(popupListener);
		tableLanguage.SetupPopupListeners(popupListener);
	}

	public void SetIsAutoRefresh(boolean fIsAutoRefresh)
	{
		this.fIsAutoRefresh = fIsAutoRefresh;
	}

	public boolean IsAutoRefresh()
		{ return fIsAutoRefresh; }

	public void SetTypeOfAutoRefresh(String type)
	{
		typeOfAutoRefresh = type;
	}

	/**
	 * The first selection reloads through DoInitialSetupIfNeeded and, without auto refresh, again
	 * here. fReloadLabel is raised before this Reload, while fPaneSelected is set only after it,
	 * so its events cannot switch the downloader to inactive.
	 */
	public void PaneSelected()
	{
            DoInitialSetupIfNeeded();
            if (typeOfAutoRefresh != null && !"NoAutoRefresh".equals(typeOfAutoRefresh))
            {
                    GetConsole().StartAutoRefreshTimer(typeOfAutoRefresh);
            }
            else
            {
                    fReloadLabel = true;
                    Reload();
                    SetDirtyFlag(false);
                    fPaneSelected = true;
            }
	}

	/**
	 * Offers to save pending edits, then offers to activate an inactive downloader, and finally
	 * saves if edits are still pending. Answering NO to a save prompt discards the pending mark
	 * without restoring the widgets.
	 */
	public void PaneDeselected()
	{
            if ( oneDynamicDownloaderCN.GetDestroyingFlag() )
            return;
            fPaneSelected = false;
            fReloadLabel = false;
            // Read before the prompts, because any edit made while selected already set this combo
            // to 0, so after edits both the save prompt and the inactive prompt follow.
            Integer idx = comboDynamicDownloader.getSelectedIndex();

            if ( GetDirtyFlag() )
            {
                if (idx != null && idx.intValue() == 1)
                {
                    // With the downloader active the prompt also shows the patch-count estimate,
                    // which costs one more agent call.
                    int ret = OptionPane.ShowConfirmDialog(GetConsole(),
                                WidgetLocale.Lookup("_MESSAGEBOXTITLE_CONFIRMATION_"),
                                WidgetLocale.Lookup("_MESSAGEBOX_SAVEPARAMS_") + "\r\n" + EstimatePatchesToDownload(),
                                OptionPane.QUESTION_MESSAGE);
                    // do nothing if they don't want to save
                    if (ret == OptionPane.NO_OPTION)
                    {
                        SetDirtyFlag(false);
                        GetConsole().StopAutoRefreshTimer();
                        return;
                    }
                }
                else
                {
                    int ret = OptionPane.ShowConfirmDialog(GetConsole()
                                    , WidgetLocale.Lookup("_MESSAGEBOXTITLE_CONFIRM_")
                                    , WidgetLocale.Lookup("_MESSAGEBOX_DYNAMICDOWNLOADERSAVEPARAMS_")
                                    , OptionPane.QUESTION_MESSAGE);
                    if (ret == OptionPane.NO_OPTION)
                    {
                        // do nothing if they don't want to save
                        SetDirtyFlag(false);
                        GetConsole().StopAutoRefreshTimer();
                        return;
                    }
                }
            }
            if (idx != null)
            {
                if (idx.intValue() == 0)
                {
                    int ret = OptionPane.ShowConfirmDialog(GetConsole(),
                                WidgetLocale.Lookup("_MESSAGEBOXTITLE_CONFIRMATION_"),
                                WidgetLocale.Lookup("_MESSAGEBOX_DYNAMICDOWNLOADER_STATUSINACTIVE_"),
                                OptionPane.QUESTION_MESSAGE);

                    // YES sets the combo to active and saves; a successful save clears the dirty
                    // flag, so the second save below only runs if the first one failed.
                    if (ret == OptionPane.YES_OPTION)
                    {
                        // switch the downloader to active and save
                        comboDynamicDownloader.setSelectedIndex(1);
                        idx = new Integer(comboDynamicDownloader.getSelectedIndex());
                        SaveAllParams();
                    }
                }
                if ( GetDirtyFlag() )
                    SaveAllParams();
            }
            // Whatever was answered, the pane leaves clean and the auto refresh timer is stopped.
            SetDirtyFlag(false);
            GetConsole().StopAutoRefreshTimer();
	}

	public void PopulationChanged() { }

	public void PropertiesInvoked() { }

	public void DoInitialSetupIfNeeded()
	{
		// Runs once until InvalidateData clears the flag.
		if (!fInitialSetupDone)
		{
			startReloadAsync();
			fInitialSetupDone = true;
		}
	}
	public void startReloadAsync()
	{
		// Calls Reload directly on the calling thread.
		Reload();
	}
	public void InvalidateData()
		{ fInitialSetupDone = false; }

	public ConsoleNodeServices GetConsole()
		{ return console; }

	// ACCESSORS & MUTATORS ////////////////////////////////////////////////////
	private void SaveAllParams()
	{
           // Sends the widgets' current values; on failure the dirty flag stays set, so
           // PaneDeselected tries to save once more.
           Hashtable params = GetRequestToSave();
           String strActionName = "V64DbPatchManagementPremiumSetDynamicDownloaderOptions";

            if (!GetConsole().GetAgentProxy().PerformAction(strActionName, params))
            {
                    System.out.println("***** FAILED TO Set Dynamic Downloader Options");
                    return;
            }
            params = null;
            SetDirtyFlag(false);
	}

	/**
	 * Builds the request from the widgets, also used by EstimatePatchesToDownload so the estimate
	 * reflects unsaved values.
	 */
	private Hashtable GetRequestToSave()
	{
		Hashtable params = new Hashtable();
		params.put(Handler.AGTMOD_PATCHMANAGER_PARAM_DYNAMICDOWNLOADERID, iDynamicDownloader);
		params.put(Handler.AGTMOD_PATCHMANAGER_PARAM_DYNAMICISENABLED, comboDynamicDownloader.getSelectedIndex());
		String LM_PATCHMANAGER;
		for(int i=0;i<vecAllSeverities.size();i++)
		{
			LM_PATCHMANAGER = (String)vecAllSeverities.elementAt(i);
			// Each severity name is matched against five known keys and saved as 1 or 0; a name
			// matching none of them is left out.
			if( LM_PATCHMANAGER.equals(Handler.AGTMOD_PATCHMANAGER_PARAM_CRITICAL))
				params.put(Handler.AGTMOD_PATCHMANAGER_PARAM_CRITICAL, cbSeverity[i].isSelected()? new Integer(1) : new Integer(0));
			else if( LM_PATCHMANAGER.equals(Handler.AGTMOD_PATCHMANAGER_PARAM_IMPORTANT))
				params.put(Handler.AGTMOD_PATCHMANAGER_PARAM_IMPORTANT, cbSeverity[i].isSelected()? new Integer(1) : new Integer(0));
			else if( LM_PATCHMANAGER.equals(Handler.AGTMOD_PATCHMANAGER_PARAM_MODERATE))
				params.put(Handler.AGTMOD_PATCHMANAGER_PARAM_MODERATE, cbSeverity[i].isSelected()? new Integer(1) : new Integer(0));
			else if( LM_PATCHMANAGER.equals(Handler.AGTMOD_PATCHMANAGER_PARAM_LOW))
				params.put(Handler.AGTMOD_PATCHMANAGER_PARAM_LOW, cbSeverity[i].isSelected()? new Integer(1) : new Integer(0));
			else if( LM_PATCHMANAGER.equals(Handler.AGTMOD_PATCHMANAGER_PARAM_UNRATED))
				params.put(Handler.AGTMOD_PATCHMANAGER_PARAM_UNRATED, cbSeverity[i].isSelected()? new Integer(1) : new Integer(0));
		}
		// The enable flag is always sent, but a date only when its box is checked; parsing the
		// combo text also updates iDateFrom or iDateTo.
		params.put(Handler.AGTMOD_PATCHMANAGER_PARAM_DATEFROMENABLED, cbDateFromEnabled.isSelected() ? new Integer(1) : new Integer(0));
		if(cbDateFromEnabled.isSelected())
		{
			iDateFrom = DateTools.GetDateAsInteger((String)comboDateFrom.getSelectedItem(), dateFormat);
			params.put(Handler.AGTMOD_PATCHMANAGER_PARAM_DATEFROM, iDateFrom);
		}
		params.put(Handler.AGTMOD_PATCHMANAGER_PARAM_DATETOENABLED, cbDateToEnabled.isSelected() ? new Integer(1) : new Integer(0));
		if(cbDateToEnabled.isSelected())
		{
			iDateTo = DateTools.GetDateAsInteger((String)comboDateTo.getSelectedItem(), dateFormat);
			params.put(Handler.AGTMOD_PATCHMANAGER_PARAM_DATETO, iDateTo);
		}
		Integer ifilter = new Integer(comboAffectedDevices.getSelectedIndex());
		// Both combo indexes are sent as they are: affected devices 0 all or 1 affected only, item
		// 0 patches or 1 service packs.
		params.put(Handler.AGTMOD_PATCHMANAGER_PARAM_AFFECTEDDEVICESONLY, ifilter);
		Integer iItemToDownload = new Integer(comboItemToDownload.getSelectedIndex());
		params.put(Handler.AGTMOD_PATCHMANAGER_PARAM_ITEMTODOWNLOAD, iItemToDownload);
		Vector vecPF = new Vector();
		for(int i=0;i<vecProductList.size();i++)
		{
			// Only family names are sent; the ids kept in the list are not.
			vecPF.add((String) ((Hashtable) vecProductList.elementAt(i)).get(Handler.AGTMOD_PATCHMANAGER_PARAM_PRODUCTFAMILYNAME));
		}
		// The key is left out when no family is listed, rather than sending an empty vector.
		if( vecPF.size() > 0)
			params.put(Handler.AGTMOD_PATCHMANAGER_PARAM_PRODUCTFAMILYNAME, vecPF);
		params.put(Handler.AGTMOD_PATCHMANAGER_PARAM_PATCHNAMEFILTER, textPatchNameFilter.getText());
		Vector vecLanguage = new Vector();
		for(int i=0;i<vecLanguageList.size();i++)
		{
			// Raw language ids are sent, and the key is left out when the list is empty.
			vecLanguage.add((String) ((Hashtable) vecLanguageList.elementAt(i)).get(Handler.AGTMOD_PATCHMANAGER_PARAM_LANGUAGEID));
		}
		if( vecLanguage.size() > 0)
			params.put(Handler.AGTMOD_PATCHMANAGER_PARAM_LANGUAGEID, vecLanguage);
		return params;
	}
	private boolean GetDirtyFlag()
		{ return fDirtyFlag; }

	/**
	 * Marking dirty while selected and not reloading sets the downloader to inactive, so an edited
	 * configuration must be activated again; that selection fires EVENT_DYNAMICDOWNLOADER, and the
	 * estimate is then scheduled through UpdateLabelInfo.
	 */
	private void SetDirtyFlag(boolean fDirtyFlag)
	{
            this.fDirtyFlag = fDirtyFlag;
            if ( fPaneSelected && this.fDirtyFlag && ! fReload && comboDynamicDownloader != null)
            {
                    comboDynamicDownloader.setSelectedIndex(0); // set to inactive
            }
            UpdateLabelInfo();
	}
	private void UpdateLabelInfo()
	{
            // Only edits made while the pane is shown and dirty restart the wait; each call moves
            // the timestamp forward.
            if ( fReloadLabel && GetDirtyFlag() )
            {
                iLastTimeStamp = (new Date()).getTime();
                ReloadThread();
            }
	}

	/**
	 * Debounced estimate: a live thread is left alone since it will see the newer timestamp,
	 * otherwise a new one is started.
	 */
	private void ReloadThread()
	{
            if ( reloadThread != null && reloadThread.isAlive() )
                    return;
            reloadThread = new Thread("ConsolePaneDynamicDownloader_ReloadThread")
            {
                    public void run()
                    {
                            long now = ( new Date() ).getTime();
                            // Polls every 500 ms. With the last edit at 0 ms, the checks see now
                            // at 0, 500 and then 1000, so it stops near 1500 ms; an edit at 700 ms
                            // pushes the end to about 2000 ms. Clearing fReloadLabel ends the wait
                            // early.
                            while ( fReloadLabel && iLastTimeStamp > 0 && (iLastTimeStamp + 1000) > now )
                            {
                                    now = ( new Date() ).getTime();
                                    try {
                                            sleep(500);
                                    } catch ( java.lang.InterruptedException e ) {
                                            System.out.println("*** ReloadThread exception from ConsolePaneDynamicDownloader : " + e );
                                    }
                            }
                            // The estimate needs an agent call, made here on the background
                            // thread, after which the timestamp is reset to mark no wait pending.
                            labelInfo.setText(EstimatePatchesToDownload());
                            iLastTimeStamp = 0;
                    }
            };
            reloadThread.start();
	}

    /**
     * Severity and date criteria apply only to patches, so both panels are enabled for index 0 and
     * disabled otherwise.
     */
    private void EnablePatchPanels ()
    {
            Component baseComp = panelSeverity;
            Component baseComp2 = panelDate;
            Integer idx = new Integer(comboItemToDownload.getSelectedIndex());
            boolean fEnable = idx.intValue() == 0; // 0 => patch only, 1=> SP,
            EnablePanels(baseComp, fEnable);
            EnablePanels(baseComp2, fEnable);
    }


   /**
    * Walks nested JPanels and JScrollPanes and enables or disables the leaf components, not the
    * containers; any other kind of component passed in is left alone.
    */
   private void EnablePanels(Component baseComp, boolean fEnable)
   {
       if (!(baseComp instanceof JPanel) &&  !(baseComp instanceof JScrollPane))
           return;
       Component [] panelComponents;
       if (baseComp instanceof JPanel)
           panelComponents = ((JPanel)baseComp).getComponents();
       else
           panelComponents = ((JScrollPane)baseComp).getComponents();

       for(int i=0;i < panelComponents.length;i++)
       {
           Component comp = panelComponents[i];
           if (comp == comboDynamicDownloader)
               continue; // leave the downloader switch alone
           if ((comp instanceof JPanel) || (comp instanceof JScrollPane))
           {
               EnablePanels(comp, fEnable);
           }
           else
           {
               // When enabling, date labels and combos follow their enable checkboxes so an
               // unchecked date stays grey; when disabling, everything is turned off.
               if (fEnable)
               {
                   if (comp == labelDateFrom || comp == comboDateFrom)
                        comp.setEnabled(cbDateFromEnabled.isSelected());
                   else if( comp == labelDateTo || comp == comboDateTo)
                        comp.setEnabled(cbDateToEnabled.isSelected());
                   else
                       comp.setEnabled(fEnable);
               }
               else
                   comp.setEnabled(fEnable);
           }
       }
   }

    /**
     * Asks the agent how many patches the current, possibly unsaved, options would fetch; returns
     * an empty string when the action fails or no count comes back.
     */
    private String EstimatePatchesToDownload()
    {
        String strMsg;
        AgentXmlProxy agent = GetConsole().GetAgentProxy();
        String strActionName = "V64DbPatchManagementPremiumGetDynamicPatchCount";
        if (!agent.PerformAction(strActionName, GetRequestToSave()))
        {
            System.out.println("***** FAILED TO Get Dynamic Patch Count");
            return "";
        }
        Vector vecCount = agent.GetFieldAsVector(Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_PATCHCOUNT);
        if (vecCount == null || vecCount.size() == 0)
            return "";
        Integer iCount = (Integer)vecCount.elementAt(0);
        // With a count of 12 the text is the localized title, " :  12  " and the localized
        // "patches" key.
        strMsg = WidgetLocale.Lookup("_MESSAGEBOXTITLE_DYNAMICDOWNLOADER_PATCHTODOWNLOADESTIMATION_") + " : " + " "+
                  iCount + " " + " " + WidgetLocale.Lookup("patches");
        return strMsg;
    }



	public void actionPerformed(ActionEvent eventObject)
	{
            // Saving asks for confirmation first; any answer other than NO_OPTION saves, and an
            // active downloader also shows the estimate.
            if( eventObject.getActionCommand().equals(EVENT_SAVE_PARAMS) )
            {
                    Integer isEnabled = comboDynamicDownloader.getSelectedIndex();
                    if (isEnabled != null && isEnabled.intValue() == 1)
                    {
                        int ret = OptionPane.ShowConfirmDialog(GetConsole(),
                                            WidgetLocale.Lookup("_MESSAGEBOXTITLE_CONFIRM_")
                                            , WidgetLocale.Lookup("_MESSAGEBOX_DYNAMICDOWNLOADERSAVEPARAMS_") + "\r\n"
                                            + EstimatePatchesToDownload()
                                            , OptionPane.QUESTION_MESSAGE);
                                // do nothing if they don't want to save
                        if (ret == OptionPane.NO_OPTION)
                        {
                            return;
                        }
                    }
                    else
                    {
                        int ret = OptionPane.ShowConfirmDialog(GetConsole(),
                                            WidgetLocale.Lookup("_MESSAGEBOXTITLE_CONFIRM_")
                                            , WidgetLocale.Lookup("_MESSAGEBOX_DYNAMICDOWNLOADERSAVEPARAMS_")
                                            , OptionPane.QUESTION_MESSAGE);
                        if (ret == OptionPane.NO_OPTION)
                        // do nothing if they don't want to save
                        {
                            return;
                        }
                    }
                    SaveAllParams();

            }
            else if (eventObject.getActionCommand().equals(EVENT_DYNAMICDOWNLOADER))
            {
                // Switching the downloader is not an edit by itself here; it only refreshes the
                // pending estimate.
                UpdateLabelInfo();
            }
            else if (eventObject.getActionCommand().equals(EVENT_ITEMTODOWNLOAD))
            {
                // remove all products associated to the previous item type.
                vecProductList.clear();
                // The table may still be null while QueryMasterForParams builds the widgets in
                // creation mode.
                if (tableProductFamily != null)
                    tableProductFamily.Reload();

                EnablePatchPanels();
                // Changing the item type counts as an edit, so while selected it also sets the
                // downloader to inactive.
                SetDirtyFlag(true);
            }
            else if (eventObject.getActionCommand().equals(EVENT_DATEFROMENABLED))
            {
                // The date combo and its label follow the checkbox at once.
                labelDateFrom.setEnabled(cbDateFromEnabled.isSelected());
                comboDateFrom.setEnabled(cbDateFromEnabled.isSelected());
                SetDirtyFlag(true);
                return;
            }
            else if (eventObject.getActionCommand().equals(EVENT_DATETOENABLED))
            {
                labelDateTo.setEnabled(cbDateToEnabled.isSelected());
                comboDateTo.setEnabled(cbDateToEnabled.isSelected());
                SetDirtyFlag(true);
                return;
            }
            else if (eventObject.getActionCommand().equals(EVENT_COMBODATEFROM ))
            {
                // Only focused changes are checked, so selections made by code during reload do
                // not trigger the range check.
                if (!comboDateFrom.hasFocus())
                    return;
                // Both dates must be enabled and selected before they are compared; otherwise the
                // change passes without check or dirty mark.
                if (!comboDateFrom.isEnabled() || !comboDateTo.isEnabled())
                    return;
                if (comboDateFrom.getSelectedItem() == null || comboDateTo.getSelectedItem() == null)
                    return;

                iDateTo = DateTools.GetDateAsInteger((String)comboDateTo.getSelectedItem(), dateFormat);
                iDateFrom = DateTools.GetDateAsInteger((String)comboDateFrom.getSelectedItem(), dateFormat);

                // Compares parsed seconds: a from date after the to date is rejected, while equal
                // dates are accepted.
                if (iDateFrom.intValue() > iDateTo.intValue())
                {
                    OptionPane.ShowMessageDialog(console
                            ,WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_")
                            , WidgetLocale.Lookup("_MESSAGEBOX_DATEFROM_GREATERTHAN_DATETO_")
                            , OptionPane.ERROR_MESSAGE);
                    // The rejected from value is blanked and the pane is not marked dirty.
                    comboDateFrom.setSelectedItem("");
                }
                else
                    SetDirtyFlag(true);
                return;
            }
            else if (eventObject.getActionCommand().equals(EVENT_COMBODATETO ))
            {
                // Same checks as for the from date, run when the to date changes.
                if (!comboDateTo.hasFocus())
                    return;
                if (!comboDateFrom.isEnabled() || !comboDateTo.isEnabled())
                    return;
                if (comboDateFrom.getSelectedItem() == null || comboDateTo.getSelectedItem() == null)
                    return;

                iDateTo = DateTools.GetDateAsInteger((String)comboDateTo.getSelectedItem(), dateFormat);
                iDateFrom = DateTools.GetDateAsInteger((String)comboDateFrom.getSelectedItem(), dateFormat);

                if (iDateFrom.intValue() > iDateTo.intValue())
                {
                    OptionPane.ShowMessageDialog(console
                            ,WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_")
                            , WidgetLocale.Lookup("_MESSAGEBOX_DATEFROM_GREATERTHAN_DATETO_")
                            , OptionPane.ERROR_MESSAGE);
                    // Here the to date is the one blanked.
                    comboDateTo.setSelectedItem("");
                }
                else
                    SetDirtyFlag(true);
                return;
            }
            else if (eventObject.getActionCommand().equals(EVENT_CHECKBOXCHECKED))
            {
                // Severity checkboxes and the affected-devices combo only mark the pane dirty.
                SetDirtyFlag(true);
                return;
            }
	}

}

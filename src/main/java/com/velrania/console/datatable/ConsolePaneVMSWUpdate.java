/*
 * Builds a console pane that shows the software update state of components and of scanners, both
 * read through the console's agent proxy. Reload first calls GetStatus to fetch two vectors of
 * hashtable rows into vecMaster and vecScanner, then reloads the two anonymous
 * ConsolePaneDataTable subclasses. Their Reload overrides turn those rows into display rows and
 * record each raw status code, in row order, in vecStatus and vecScannerStatus. GetRowIcon reads
 * those parallel vectors to draw status icons, and the outer Reload folds them into one overall
 * icon and tooltip on labelIcon. actionPerformed sends update, check, reset or deploy requests
 * carrying the current admin id and name, then reloads; selecting the pane triggers the first load
 * and may start an auto-refresh timer.
 */
package com.velrania.console.datatable;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.DynamicActions;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.StopReloadException;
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
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.TitledBorder;
import javax.swing.event.MouseInputAdapter;

/**
 * Implements ConsolePane so the console can host it, and ActionListener so the deploy item built
 * in GetActionLayer calls back into actionPerformed on this pane.
 */
public class ConsolePaneVMSWUpdate implements ConsolePane, ActionListener {



    /***************************************************************************
     *
     * Class constructor
     *
     **************************************************************************/
    public ConsolePaneVMSWUpdate(ConsoleNodeServices parentNode)
    {
        // The console must be stored first, because CreateAndPlaceObject reads font preferences
        // through GetConsole.
        this.console = parentNode;
        // CreateAndPlaceObject assigns panelDynGroup, so it has to run before the scroll pane
        // below wraps that panel.
        CreateAndPlaceObject();
        // Replaces the empty scroll pane from the field initializer; GetWidget, SetHeaderView and
        // SetupPopupListeners all use this one.
        scrollPane = new JScrollPane(panelDynGroup);
        this.GetConsole().NormalizeScrollingIncrements(scrollPane);
    }


    /***************************************************************************
     *
     * Get target list and status from the databases (data collector)
     *
     **************************************************************************/
    public void GetStatus()
    {
        // Both requests go through the same proxy, and each values field is read right after its
        // own PerformAction, before the next request is sent.
        AgentXmlProxy obj = this.GetConsole().GetAgentProxy();
        /*******************************************************************************
         * Request Master status from xml parser
         ******************************************************************************/
        Hashtable tblParam = new Hashtable();
        // The status request is sent with an empty parameter table.
        boolean fStatus = obj.PerformAction(Handler.DB_ACTNAME_SOFTWAREUPDATESTATUS, tblParam);
        // When a request fails, the vector keeps its previous contents, so the tables redraw the
        // last data that was read (an empty vector before the first success). GetFieldAsVector may
        // also leave a null here, which the table Reload methods check for.
        if(fStatus)
        {
            vecMaster = obj.GetFieldAsVector(Handler.DB_PARAM_VALUES);
        }
        /*******************************************************************************
         * Request Scanner status from xml parser
         ******************************************************************************/
        Hashtable tblParam2 = new Hashtable();
        boolean fStatus2 = obj.PerformAction(Handler.DB_ACTNAME_SCANNERUPDATESTATUS, tblParam2);
        if(fStatus2)
        {
            vecScanner = obj.GetFieldAsVector(Handler.DB_PARAM_VALUES);
        }

    }

    /***************************************************************************
     *
     * Create dynamic GUI items
     *
     **************************************************************************/
    public void CreateAndPlaceObject()
    {

        // A fresh grid-bag panel is created on each call; the constructor calls this once and then
        // wraps the panel in the scroll pane.
        this.panelDynGroup=new JPanel(new GridBagLayout());

        String strName = this.GetConsole().GetPreference("RowFontType");
        com.velrania.console.nodes.ConsoleNodeServices console = this.GetConsole();
        com.velrania.console.nodes.ConsoleNodeServices console2 = this.console;
        // One font, built from the RowFontType and RowFontHeight preferences, is used for every
        // titled border title in this pane.
        Font fnt = new Font(strName, Font.PLAIN, this.GetConsole().GetPreferenceInteger("RowFontHeight"));
        GridBagConstraints c = new GridBagConstraints();
        c.insets = new Insets(5, 5, 5, 5);

        // These constraints place the health-status panel at column 3, row 0, three columns wide
        // and anchored east; the same object is reused below for both table panels.
        c.gridx = 3;
        c.gridy = 0;
        c.gridheight = 1;
        c.gridwidth = 3;
        c.anchor = GridBagConstraints.EAST;

        JPanel  panelHealthStatus;
        panelHealthStatus=new JPanel(new GridBagLayout());

        /*******************************************************************************
         * Provide space where to print out overall status of the data collection
         ******************************************************************************/
        TitledBorder titledBorder = BorderFactory.createTitledBorder(WidgetLocale.Lookup("_MISC_GENERAL_STATUS_SUBTITLE_"));
        titledBorder.setTitleFont(fnt);

        GridBagConstraints constraints=new GridBagConstraints();

        constraints.gridx=4;
        constraints.gridy=0;
        constraints.insets=new Insets(3, 3, 3, 3);

        JLabel label;
        label=new JLabel(WidgetLocale.Lookup("_MISC_GENERAL_"));
        // Scales the row font by 1.5, so a 12-point row height gives an 18-point label.
        label.setFont(fnt.deriveFont(Font.PLAIN, fnt.getSize2D()*1.5f));
        label.setToolTipText(WidgetLocale.Lookup("_TOOLTIP_MISC_GENERAL_"));
        constraints.gridx=0;


        // masterIcon starts as the initial icon until Reload works out the overall status and sets
        // it on labelIcon.
        masterIcon  = IconTable.LoadImageIcon("or/status_initial.gif");
        // labelIcon is the label GetMasterStatusLabel hands out; Reload changes its icon and
        // tooltip in place, so holders of the label see each new status.
        labelIcon   = new JLabel(masterIcon);
        labelIcon.setToolTipText(WidgetLocale.Lookup("_TOOLTIP_ICON_SQUAREGREY_"));

        // Adds the health-status panel at the top-right cell described by c.
        this.panelDynGroup.add(panelHealthStatus,c);

        /*****************************************************************************
         * Create table listing Master/agent updates status
         ****************************************************************************/

        JPanel panelMasterStatus;
        panelMasterStatus=new JPanel(new BorderLayout());
        titledBorder=BorderFactory.createTitledBorder(WidgetLocale.Lookup("_MISC_MASTER_VMSWUPDATE_SUBTITLE_"));
        titledBorder.setTitleFont(fnt);
        panelMasterStatus.setBorder(BorderFactory.createCompoundBorder(titledBorder, BorderFactory.createEmptyBorder(5,5,5,5)));
        // The component table panel goes in row 2, spanning all six columns, with weightx 1.0 and
        // fill BOTH so it stretches with the pane.
        c.gridx=0;
        c.gridy=2;
        c.gridwidth=6;
        c.gridheight=1;
        c.weightx=1.0;
        c.fill=GridBagConstraints.BOTH;
        c.anchor=GridBagConstraints.NORTHWEST;


        // Anonymous table whose Reload rebuilds rows from vecMaster and whose GetRowIcon draws a
        // status icon from vecStatus; editing is turned off.
        tableSoftwareUpdateStatus = new ConsolePaneDataTable(null,this.GetConsole(),"Persistency.VMSoftUpdate",true)
        {
            public Vector GetActionLayer(int iLayer)
            {
                return null;
            }

            public void Reload()
            {

                Hashtable tblRow;
                // vecStatus is rebuilt on each reload so that index i always holds the raw status
                // of table row i; GetRowIcon and the outer Reload depend on that alignment.
                vecStatus = new Vector();
                // Old rows are removed first so a reload replaces the table content instead of
                // appending to it.
                RemoveAllRows();
                /*******************************************************************************
                 * Need to retrieve available updates status for later treatment (must not be null)
                 ******************************************************************************/
                if(vecMaster != null)
                {
                    /*******************************************************************************
                     * Create dynamic table to be loaded in JPane
                     ******************************************************************************/
                    String strComponentID;
                    String strTargetArch;
                    String strTargetOS;
                    // All rows are collected here and added in one AddListRow call after the loop.
                    Vector vecRow = new Vector();
                    for(int iMaster=0; iMaster<vecMaster.size();iMaster++)
                    {
                        // Each element is a Hashtable keyed by Handler field names.
                        tblRow  = (Hashtable)vecMaster.elementAt(iMaster);
                        strTargetArch = (String)tblRow.get(Handler.DB_PARAM_TARGETARCH);
                        strTargetOS = (String)tblRow.get(Handler.DB_PARAM_TARGETOS);
                        strComponentID = (String)tblRow.get(Handler.DB_PARAM_COMPONENTID);
                        Boolean isEnabled = (Boolean)tblRow.get(Handler.DB_PARAM_ISENABLED);
                        Boolean isDownloaded = (Boolean)tblRow.get(Handler.DB_PARAM_ISDOWNLOADED);
                        Boolean isInstalled = (Boolean)tblRow.get(Handler.DB_PARAM_ISINSTALLED);
                        String strUpdateStatus = (String)tblRow.get(Handler.DB_PARAM_UPDATESTATUS);
                        // The raw status code is stored before localization, at the same index as
                        // the row being built.
                        vecStatus.add(strUpdateStatus);
                        String currVersion = (String)tblRow.get(Handler.DB_PARAM_FILEVERSION);
                        String nextVersion = (String)tblRow.get(Handler.DB_PARAM_LASTVERSION);
                        Vector row = new Vector();
                        // The locale key joins component, OS and architecture; for example
                        // component "version", OS "all" and architecture "all" give
                        // "_version_all_all_", which is also the key tested below.
                        String strID = "_"+strComponentID+"_"+strTargetOS+"_"+strTargetArch+"_";
                        String strName = WidgetLocale.Lookup(strID);
                        row.add(strName);
                        // The row with this key, matched case-insensitively, supplies the versions
                        // returned by GetMasterCurrentVersion and GetMasterAvailableVersion. If
                        // several rows match, the last one wins; if none match, the previous
                        // values stay.
                        if(strID.equalsIgnoreCase("_version_all_all_"))
                        {
                            strMasterCurrVersion = currVersion;
                            strMasterAvailVersion = nextVersion;
                        }
                        // A version of "0_0_0_0" is shown as an empty cell. Calling equals on the
                        // literal avoids an exception for a missing version, and that null is then
                        // added to the row as is.
                        if(!("0_0_0_0".equals(currVersion)))
                        {
                            row.add(currVersion);
                        }
                        else
                        {
                            row.add("");
                        }
                        // Row elements are name, current version, localized status and latest
                        // version, in the same order as the four columns added after this class.
                        row.add(WidgetLocale.Lookup(strUpdateStatus));
                        if(!("0_0_0_0".equals(nextVersion)))
                        {
                            row.add(nextVersion);
                        }
                        else
                        {
                            row.add("");
                        }
                        vecRow.add(row);
                    }
                    this.AddListRow(vecRow);
                }
                // The base Reload runs only after the new rows have been added.
                super.Reload();
            }

            // Only column index 2, the status column, gets an icon; every other cell returns null
            // and shows none.
            @Override
            public ImageIcon GetRowIcon(int row, int column)
            {
                ImageIcon  imgIcon = new ImageIcon();
                imgIcon = null;
                /***********************************************************************************
                 * Display an icon when the cell corresponds to the one holding the status
                 **********************************************************************************/
                if((column>=2)&&(column<3))
                {
                    // Mapping: up to date gives success; out of date or check failed gives the
                    // deactivate icon; expired license, download failed or install failed give
                    // failure; to be checked gives initial; any other code, such as checking,
                    // gives processing.
                    String strStatus = (String)vecStatus.elementAt(row);

                    if(strStatus.equals("_STATUS_UPTODATE_"))
                    {
                        imgIcon  = IconTable.LoadImageIcon("or/status_success.gif");
                    }
                    else if(strStatus.equals("_STATUS_OUTOFDATE_")||strStatus.equals("_STATUS_CHECKFAILED_"))
                    {
                        imgIcon  = IconTable.LoadImageIcon("or/status_desactivate.gif");
                    }
                    else if(strStatus.equals("_STATUS_EXPIREDLICENSE_")||strStatus.equals("_STATUS_DOWNLOADFAILED_")||strStatus.equals("_STATUS_INSTALLFAILED_"))
                    {
                        imgIcon  = IconTable.LoadImageIcon("or/status_failure.gif");
                    }
                    else if(strStatus.equals("_STATUS_TOBECHECKED_"))
                    {
                        imgIcon  = IconTable.LoadImageIcon("or/status_initial.gif");
                    }
                    else
                    {

                        imgIcon  = IconTable.LoadImageIcon("or/status_processing.gif");
                    }
                }
                return imgIcon;
            }
            public boolean CanEditSelection()
            {
                return false;
            }
        };

        // Column order must match the element order of each row built in Reload. The four column
        // fields are reassigned to the scanner table's columns further down, so after construction
        // they refer to that table.
        colComponentID       = tableSoftwareUpdateStatus.AddColumn(WidgetLocale.Lookup("_COLNAME_COMPONENT_"));
        colFileVersion       = tableSoftwareUpdateStatus.AddColumn(WidgetLocale.Lookup("_COLNAME_VERSION_"));
        colUpdateStatus      = tableSoftwareUpdateStatus.AddColumn(WidgetLocale.Lookup("_COLNAME_STATUS_"));
        colLastVersion       = tableSoftwareUpdateStatus.AddColumn(WidgetLocale.Lookup("_COLNAME_LASTVERSION_"));
        // Both tables ask for a preferred size of 250 by 200 pixels.
        tableSoftwareUpdateStatus.GetWidget().setPreferredSize(new Dimension(250, 200));
        panelMasterStatus.add(tableSoftwareUpdateStatus.GetWidget(), BorderLayout.CENTER);
        this.panelDynGroup.add(panelMasterStatus,c);
        /*****************************************************************************
         * Get status of the agents
         ****************************************************************************/
        c.gridx=0;
        // The scanner panel goes in row 4; width 6, fill BOTH, weightx 1.0 and the northwest
        // anchor carry over from the component panel's settings on c.
        c.gridy=4;

        JPanel panelScannerStatus;
        panelScannerStatus=new JPanel(new BorderLayout());
        titledBorder=BorderFactory.createTitledBorder(WidgetLocale.Lookup("_MISC_SCANNERS_VMSWUPDATE_SUBTITLE_"));
        titledBorder.setTitleFont(fnt);
        panelScannerStatus.setBorder(BorderFactory.createCompoundBorder(titledBorder, BorderFactory.createEmptyBorder(5,5,5,5)));
        // Second anonymous table, built from vecScanner, showing a device icon in the name column
        // and a status icon in the status column.
        tableScanner = new ConsolePaneDataTable(null,this.GetConsole(),"Persistency.VMScannerUpdate",true)
        {

            public Vector GetActionLayer(int iLayer)
            {
                return null;
            }

            public void Reload()
            {
                Hashtable tblRow;
                // Rebuilt on each reload so that index i matches scanner table row i, as vecStatus
                // does for the other table.
                vecScannerStatus = new Vector();
                RemoveAllRows();
                /*******************************************************************************
                 * Need to retrieve available updates status for later treatment (must not be null)
                 ******************************************************************************/
                if(vecScanner != null)
                {
                    /*******************************************************************************
                     * Create dynamic table to be loaded in JPane
                     ******************************************************************************/
                    Vector vecRow = new Vector();
                    for(int iMaster=0; iMaster<vecScanner.size();iMaster++)
                    {
                        tblRow  = (Hashtable)vecScanner.elementAt(iMaster);
                        String strName = (String)tblRow.get(Handler.DB_PARAM_DEVICENAME);
                        String strCurrVersion = (String)tblRow.get(Handler.DB_PARAM_VERSION);
                        String strStatus = (String)tblRow.get(Handler.DB_PARAM_STATUS);
                        Vector row = new Vector();
                        row.add(strName);
                        // A zero version is shown as an empty cell here too; GetRowIcon reads the
                        // raw version from vecScanner to tell that case apart.
                        if(!("0_0_0_0".equals(strCurrVersion)))
                        {
                            row.add(strCurrVersion);
                        }
                        else
                        {
                            row.add("");
                        }
                        // An installed scanner is recorded and displayed as up to date, so its
                        // icon and its share of the overall status match a current component.
                        if(strStatus.equals("_STATUS_INSTALLED_"))
                        {
                            strStatus = "_STATUS_UPTODATE_";
                        }
                        row.add(WidgetLocale.Lookup(strStatus));
                        // The mapped code is recorded, not the raw one, so both GetRowIcon and the
                        // outer Reload see the same status.
                        vecScannerStatus.add(strStatus);
                        // The fourth element is an icon path that goes into the hidden colIcon
                        // column and is read back by GetRowIcon(int).
                        row.add((String)tblRow.get(Handler.DB_PARAM_OBJECTSMALLICON));
                        vecRow.add(row);
                    }
                    this.AddListRow(vecRow);
                }
                super.Reload();
            }

            @Override
            public ImageIcon GetRowIcon(int row)
            {
                ImageIcon imgIcon;
                // Loads the device icon from the path held in the hidden column for this row.
                imgIcon = IconTable.LoadImageIcon((String)colIcon.GetAt(row));
                return imgIcon;
            }
            @Override
            public ImageIcon GetRowIcon(int row, int column)
            {
                ImageIcon  imgIcon = new ImageIcon();
                imgIcon = null;
                /***********************************************************************************
                 * Display an icon when the cell corresponds to the one holding the status
                 **********************************************************************************/
                if((column==0))
                {
                    // Column 0, the scanner name, shows the device icon; column 2 shows a status
                    // icon; all other columns get null.
                    imgIcon = this.GetRowIcon(row);
                }
                else if(column==2)
                {
                    // Mapping: up to date gives success; install postponed gives deactivate; not
                    // received or install failed give failure; requested gives initial or
                    // processing depending on the version; any other code gives processing.
                    String strStatus = (String)vecScannerStatus.elementAt(row);
                    if(strStatus.equals("_STATUS_UPTODATE_"))
                    {
                        imgIcon  = IconTable.LoadImageIcon("or/status_success.gif");
                    }
                    else if(strStatus.equals("_STATUS_INSTALLPOSTPONED_"))
                    {
                        imgIcon  = IconTable.LoadImageIcon("or/status_desactivate.gif");
                    }
                    else if(strStatus.equals("_STATUS_NOTRECEIVED_")||strStatus.equals("_STATUS_INSTALLFAILED_"))
                    {
                        imgIcon  = IconTable.LoadImageIcon("or/status_failure.gif");
                    }
                    else if(strStatus.equals("_STATUS_REQUESTED_"))
                    {
                        // Reads the version from the raw vecScanner row at the same index, because
                        // the displayed cell is empty for both a zero version and an empty one. A
                        // requested update on a scanner with no version yet shows the initial
                        // icon.
                        String strCurrVersion = (String)((Hashtable)vecScanner.elementAt(row)).get(Handler.DB_PARAM_VERSION);
                        if(("0_0_0_0".equals(strCurrVersion)))
                        {
                            imgIcon  = IconTable.LoadImageIcon("or/status_initial.gif");
                        }
                        else
                        {
                            imgIcon  = IconTable.LoadImageIcon("or/status_processing.gif");
                        }
                    }
                    else
                    {

                        imgIcon  = IconTable.LoadImageIcon("or/status_processing.gif");
                    }
                }
                return imgIcon;
            }
            public boolean CanEditSelection()
            {
                return false;
            }

        };

        // Three visible columns match the first three row elements.
        colComponentID       = tableScanner.AddColumn(WidgetLocale.Lookup("_COLNAME_SCANNER_"));
        colFileVersion       = tableScanner.AddColumn(WidgetLocale.Lookup("_COLNAME_VERSION_"));
        colUpdateStatus      = tableScanner.AddColumn(WidgetLocale.Lookup("_COLNAME_STATUS_"));
        // The hidden column is added last so it receives the fourth element, the icon path.
        colIcon              = tableScanner.AddHiddenColumn("");
        tableScanner.GetWidget().setPreferredSize(new Dimension(250, 200));
        panelScannerStatus.add(tableScanner.GetWidget(), BorderLayout.CENTER);
        // Added with c, which now points at row 4.
        this.panelDynGroup.add(panelScannerStatus,c);
    }

    /***************************************************************************
     *
     * Refresh content of all JPanels (synchronous mode)
     *
     **************************************************************************/
    public void Reload()
    {
        /*******************************************************************************
         * Retrieve target list from databases
         ******************************************************************************/
        GetStatus();

        /*******************************************************************************
         * Feed the panel with the result
         ******************************************************************************/
        this.tableSoftwareUpdateStatus.Reload();
        // Both tables have been reloaded, after GetStatus, by this point, so vecStatus and
        // vecScannerStatus describe the data just fetched before the overall status is computed
        // from them.
        this.tableScanner.Reload();
        int     nIndex;
        // fAllDone stays true only if every component status is up to date or a code not tested
        // below; only then are scanner statuses taken into account.
        boolean fAllDone = true;
        String  strStatus;
        String  strScannerStatus;

        // Counts rank component problems: any failure beats any processing, which beats any
        // out-of-date entry.
        int nOutOfDate = 0;
        int nProcessing = 0;
        int nFailure = 0;

        /*******************************************************************************
         * Read status from the components
         ******************************************************************************/
        for(nIndex=0;nIndex<this.vecStatus.size();nIndex++)
        {
            // Up to date and to be checked set the icon right away, entry by entry, so with no
            // counted problems the last such entry decides. For example, [to be checked, up to
            // date] ends green, yet fAllDone is false and scanners are skipped.
            strStatus = (String)vecStatus.elementAt(nIndex);
            if(strStatus.equals("_STATUS_TOBECHECKED_"))
            {
                fAllDone = false;
                masterIcon  = IconTable.LoadImageIcon("or/status_initial.gif");
                this.labelIcon.setToolTipText(WidgetLocale.Lookup("_TOOLTIP_ICON_SQUAREGREY_"));
            }
            else if(strStatus.equals("_STATUS_UPTODATE_"))
            {
                masterIcon  = IconTable.LoadImageIcon("or/status_success.gif");
                this.labelIcon.setToolTipText(WidgetLocale.Lookup("_TOOLTIP_ICON_SQUAREGREEN_"));
            }
            else if(strStatus.equals("_STATUS_OUTOFDATE_")||strStatus.equals("_STATUS_CHECKFAILED_"))
            {
                fAllDone = false;

                nOutOfDate++;
            }
            else if(strStatus.equals("_STATUS_CHECKING_")||strStatus.equals("_STATUS_DOWNLOADING_")||strStatus.equals("_STATUS_INSTALLING_"))
            {
                fAllDone = false;
                nProcessing++;

            }
            else if(strStatus.equals("_STATUS_EXPIREDLICENSE_")||strStatus.equals("_STATUS_DOWNLOADFAILED_")||strStatus.equals("_STATUS_INSTALLFAILED_"))
            {
                fAllDone = false;
                nFailure++;

            }
        }
        // Example: [up to date, downloading, out of date] gives nProcessing 1 and nOutOfDate 1, so
        // the processing icon and low-risk tooltip win and scanners are ignored. With an empty
        // vecStatus, masterIcon keeps its earlier value.
        if(nFailure>0)
        {
            masterIcon  = IconTable.LoadImageIcon("or/status_failure.gif");
            this.labelIcon.setToolTipText(WidgetLocale.Lookup("_TOOLTIP_ICON_SQUAREHIGHRISK_"));
        }
        else if(nProcessing>0)
        {
            masterIcon  = IconTable.LoadImageIcon("or/status_processing.gif");
            this.labelIcon.setToolTipText(WidgetLocale.Lookup("_TOOLTIP_ICON_SQUARELOWRISK_"));

        }
        else if(nOutOfDate>0)
        {
            masterIcon  = IconTable.LoadImageIcon("or/status_desactivate.gif");
            this.labelIcon.setToolTipText(WidgetLocale.Lookup("_TOOLTIP_ICON_SQUAREMEDIUMRISK_"));

        }
        // Scanner statuses use the same ranking: failure, then processing, then postponed.
        // Example: all components up to date and scanners [up to date, install failed] give
        // nScannerFailure 1 and the failure icon with the high-risk tooltip.
        if(fAllDone)
        {
            /*******************************************************************************
             * Reload additionnal status information: agents
             ******************************************************************************/
            int nScannerPostponed = 0;
            int nScannerProcessing = 0;
            int nScannerFailure = 0;
            // Up to date entries set the green icon one by one, and any counted problem afterwards
            // overrides it.
            for(nIndex=0;nIndex<vecScannerStatus.size();nIndex++)
            {
                strScannerStatus = (String)vecScannerStatus.elementAt(nIndex);
                if(strScannerStatus.equals("_STATUS_UPTODATE_")||strScannerStatus.equals("_STATUS_INSTALLED_"))
                {
                    masterIcon  = IconTable.LoadImageIcon("or/status_success.gif");
                    this.labelIcon.setToolTipText(WidgetLocale.Lookup("_TOOLTIP_ICON_SQUAREGREEN_"));
                }
                else if(strScannerStatus.equals("_STATUS_INSTALLPOSTPONED_"))
                {
                    nScannerPostponed++;
                }
                else if(strScannerStatus.equals("_STATUS_REQUESTED_")||strScannerStatus.equals("_STATUS_SENT_")||strScannerStatus.equals("_STATUS_RECEIVED_")||strScannerStatus.equals("_STATUS_INSTALLING_"))
                {
                    nScannerProcessing++;
                }
                else if(strScannerStatus.equals("_STATUS_NOTRECEIVED_")||strScannerStatus.equals("_STATUS_INSTALLFAILED_"))
                {
                    nScannerFailure++;
                }
            }
            if(nScannerFailure>0)
            {
                masterIcon  = IconTable.LoadImageIcon("or/status_failure.gif");
                this.labelIcon.setToolTipText(WidgetLocale.Lookup("_TOOLTIP_ICON_SQUAREHIGHRISK_"));
            }
            else if(nScannerProcessing>0)
            {
                masterIcon  = IconTable.LoadImageIcon("or/status_processing.gif");
                this.labelIcon.setToolTipText(WidgetLocale.Lookup("_TOOLTIP_ICON_SQUARELOWRISK_"));

            }
            else if(nScannerPostponed>0)
            {
                masterIcon  = IconTable.LoadImageIcon("or/status_desactivate.gif");
                this.labelIcon.setToolTipText(WidgetLocale.Lookup("_TOOLTIP_ICON_SQUAREMEDIUMRISK_"));
            }
        }
        // Tooltips change during the checks, but the icon is applied only once, here, with
        // whichever value won.
        this.labelIcon.setIcon(masterIcon);

    }

    /***************************************************************************
     *
     * Refresh content of all JPanels (asynchronous mode)
     *
     **************************************************************************/
    public Thread ReloadAsync()
    {
        // Returns an unstarted thread; the caller decides when to start it. The thread runs
        // Reload, reports its own end to the data request manager, refreshes the status bar and
        // clears the reloading flag, in that order.
        return new Thread()
        {
            public void run()
            {
                try
                {
                    // keeps the checked catch below valid
                    if(false)
                    {
                        throw (StopReloadException)null;
                    }

                    Reload();

                    // Inside this Thread subclass, this is the thread, which is what
                    // currentThreadFinish receives; the outer qualifier reaches the pane's
                    // console.
                    ConsolePaneVMSWUpdate.this.GetConsole().getDataRequestMgr().currentThreadFinish(this);

                    // GetConsole resolves to the outer pane here, because Thread has no such
                    // method.
                    GetConsole().TriggerStatusbarRefresh();

                    GetConsole().setReloading(false);
                }
                catch(StopReloadException e)
                {
                    // If a StopReloadException escapes Reload, the finish notice, status bar
                    // refresh and flag reset above are skipped.
                    System.out.println("ConsolePaneVulnGroupDynamic >"+e.getMessage());
                }
                catch(ThreadDeath e)
                {
                    // A ThreadDeath, as raised in a thread stopped with Thread.stop, is caught and
                    // logged here, so it does not propagate further; the finish steps are skipped
                    // in that case too.
                    System.err.println("java.lang.ThreadDeath CATCH");
                }

            }
        };
    }

    /***************************************************************************
     *
     * Get displayed object
     *
     **************************************************************************/
    public Component GetWidget()
    {
        // Returns the scroll pane for display, while GetMainPanel returns the panel inside it.
        return scrollPane;
    }

    /***************************************************************************
     *
     * Get displayed JPane
     *
     **************************************************************************/
    public JComponent GetMainPanel()
    {
        return this.panelDynGroup;
    }

    /***************************************************************************
     *
     * Get online help ID
     *
     **************************************************************************/
    public String GetOnlineHelpID()
    {
        // Fixed help identifier for this pane.
        return "vm/vm_con_config_config_update_status";
    }

    /***************************************************************************
     *
     * Set object name
     *
     **************************************************************************/
    public void SetLabelLocaleId(String strId)
    {
        strLabelLocaleId = strId;
    }

    /***************************************************************************
     *
     * Get object name
     *
     **************************************************************************/
    public String getLabelLocaleId()
    {
        return strLabelLocaleId;
    }

    /***************************************************************************
     *
     * Set header view
     *
     **************************************************************************/
    public void SetHeaderView(JPanel panel)
    {
        // A panel set as the column header stays in view while the content below it scrolls.
        this.scrollPane.setColumnHeaderView(panel);
    }
    /*****************************************************************************
     * TODO dummy method(s) to review
     ****************************************************************************/
    public void SaveAsCsv(String strFilename, String strInternalCall, boolean fSuppressErrorPopup){}
    public void AddMouseListener(MouseInputAdapter adapter){}
    public void SaveAsHtml(String strFilename, String strInternalCall, boolean fSuppressErrorPopup){}
    public void SaveAsXml(String strFilename, String strInternalCall, boolean fSuppressErrorPopup){}
    /**************************************************************************
     *
     * Set info in status bar
     *
     *************************************************************************/
    public Object GetStatusbarCellContent(int nColumnIndex)
    {
        // Columns 3, 4, 6, 7 and 8 get an empty string; every other index gets null.
        switch(nColumnIndex)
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
     * Editing, saving the view, search and clipboard operations are all reported as unavailable.
     */
    public boolean CanEditSelection() { return false; }
    public boolean CanSaveView() { return false; }
    public boolean CanSearch() { return false; }
    public boolean CanCopySelection() { return false; }
    public boolean CanCutSelection() { return false; }
    public boolean CanPaste() { return false; }

    /*****************************************************************************
     * TODO dummy method(s) to review
     ****************************************************************************/
    public int SetPageOfChild(String strDisplayType, String strNewChild){ return(0); }

    /*****************************************************************************
     * Intialize context menu to perform GUI actions
     ****************************************************************************/
    public Vector GetActionLayer(int iLayer)
    {
        // Layers other than ZONE_TABLE_MISC and ZONE_JTREE_MISC get an empty vector, not null.
        Vector       vecMainActions = new Vector();

        /******************************************************************************
         * Return constructed action layer
         *****************************************************************************/
        if ((iLayer != DynamicActions.ZONE_TABLE_MISC)&&(iLayer != DynamicActions.ZONE_JTREE_MISC))
        {
            return(vecMainActions);
        }
        else
        {
            // The one item offered fires EVENT_VMDEPLOY back into actionPerformed on this pane;
            // the update, check and reset commands are not added to this layer.
            vecMainActions.add(new ActionItem("_ACTION_UPDATESCANNER_NOW_", "_TOOLTIP_UPDATESCANNER_NOW_", "vulnerabilitymanagement/import_advisories.png", EVENT_VMDEPLOY, (ActionListener)this, 1));

            return(vecMainActions);
        }
    }

    public void SetupPopupListeners(MouseListener listener)
    {
        // The listener is attached to the scroll pane and to both tables, so the popup opens
        // wherever the user clicks in the pane.
        this.scrollPane.addMouseListener(listener);
        this.tableScanner.SetupPopupListeners(listener);
        this.tableSoftwareUpdateStatus.SetupPopupListeners(listener);
    }

    /*****************************************************************************
     *
     * Auto refresh affectation
     *
     ****************************************************************************/
    public void SetIsAutoRefresh(boolean fIsAutoRefresh){
        this.fIsAutoRefresh = fIsAutoRefresh;
    }
    public boolean IsAutoRefresh(){
        return this.fIsAutoRefresh;
    }
    public void SetTypeOfAutoRefresh(String typeOfAutoRefresh){
        this.typeOfAutoRefresh = typeOfAutoRefresh;
    }

    /*****************************************************************************
     * Starts the auto refresh timer when the pane gets selected
     ****************************************************************************/
    public void PaneSelected(){
        // The first selection loads the data; later selections rely on the flag and on
        // auto-refresh.
        this.DoInitialSetupIfNeeded();
        // A null type or the default "NoAutoRefresh" leaves the timer off; any other value is
        // passed to the console as is.
        if(typeOfAutoRefresh != null)
        {
            if(!"NoAutoRefresh".equals(typeOfAutoRefresh))
            {
                this.GetConsole().StartAutoRefreshTimer(typeOfAutoRefresh);
            }
        }
    }
    public void PaneDeselected(){
        // Deselection stops the console's auto-refresh timer whether or not this pane started it.
        this.GetConsole().StopAutoRefreshTimer();
    }

    /*****************************************************************************
     * TODO Dummy methods(s) to be review
     ****************************************************************************/
    public void PopulationChanged() {}
    public void PropertiesInvoked(){}

    /*****************************************************************************
     * Populates the pane if it has not been set up yet.
     ****************************************************************************/
    public void DoInitialSetupIfNeeded(){
        // The flag is set only after the load returns, so an exception during the load leaves it
        // false and the next selection tries again.
        if(!fInitialSetupDone){
            this.startReloadAsync();
            fInitialSetupDone = true;
        }
    }
    public void startReloadAsync(){
        // Calls Reload directly on the calling thread rather than through the thread from
        // ReloadAsync.
        this.Reload();
    }
    public void InvalidateData(){
        // Clearing the flag makes the next PaneSelected reload the data.
        fInitialSetupDone = false;
    }

    public ConsoleNodeServices GetConsole(){
        return this.console;
    }

    /***************************************************************************
     *
     * Perform the requested software update action, then refresh the pane
     *
     **************************************************************************/
    public void actionPerformed(ActionEvent event)
    {
        // Each branch sends the current admin id and name with its request; a failed request is
        // only printed to standard output.
        AgentXmlProxy obj = this.GetConsole().GetAgentProxy();
        // Update, reset and deploy ask for confirmation first; check is sent at once.
        if(event.getActionCommand().equals(EVENT_VMUPDATE))
        {
            if(OptionPane.ShowConfirmDialog(this.GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_CONFIRM_"), WidgetLocale.Lookup("_MESSAGE_VMUPDATE_"), OptionPane.QUESTION_MESSAGE) == OptionPane.YES_OPTION)
            {
                Hashtable tblParam = new Hashtable();
                tblParam.put(Handler.DB_PARAM_ADMINID, console.GetCurrentUserId());
                tblParam.put(Handler.DB_PARAM_ADMINNAME, console.GetCurrentUser());
                if(!obj.PerformAction(Handler.DB_ACTNAME_VMSOFTWAREUPDATEINSTALL, tblParam))
                {
                    System.out.println("******************* VMSOFTWAREUPDATEINSTALL FAILED *********************");
                }
            }
        }
        else if(event.getActionCommand().equals(EVENT_VMCHECK))
        {
            Hashtable tblParam = new Hashtable();
            tblParam.put(Handler.DB_PARAM_ADMINID, console.GetCurrentUserId());
            tblParam.put(Handler.DB_PARAM_ADMINNAME, console.GetCurrentUser());
            if(!obj.PerformAction(Handler.DB_ACTNAME_VMSOFTWAREUPDATECHECK, tblParam))
            {
                System.out.println("******************* VMSOFTWAREUPDATECHECK FAILED *********************");
            }
        }
        else if(event.getActionCommand().equals(EVENT_VMRESET))
        {
            if(OptionPane.ShowConfirmDialog(this.GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_CONFIRM_"), WidgetLocale.Lookup("_MESSAGE_VMUPDATE_RESET_"), OptionPane.QUESTION_MESSAGE) == OptionPane.YES_OPTION)
            {
                Hashtable tblParam = new Hashtable();
                tblParam.put(Handler.DB_PARAM_ADMINID, console.GetCurrentUserId());
                tblParam.put(Handler.DB_PARAM_ADMINNAME, console.GetCurrentUser());
                if(!obj.PerformAction(Handler.DB_ACTNAME_VMSOFTWAREUPDATERESET, tblParam))
                {
                    System.out.println("******************* VMSOFTWAREUPDATERESET FAILED *********************");
                }
            }
        }
        else if(event.getActionCommand().equals(EVENT_VMDEPLOY) && OptionPane.ShowConfirmDialog(this.GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_CONFIRM_"), WidgetLocale.Lookup("_MESSAGE_VMUPDATE_DEPLOY_"), OptionPane.QUESTION_MESSAGE) == OptionPane.YES_OPTION)
        {
            // Thanks to short-circuit evaluation, the confirmation dialog appears only for the
            // deploy command; declining it skips the request but still reaches the reload below.
            Hashtable tblParam = new Hashtable();
            tblParam.put(Handler.DB_PARAM_ADMINID, console.GetCurrentUserId());
            tblParam.put(Handler.DB_PARAM_ADMINNAME, console.GetCurrentUser());
            if(!obj.PerformAction(Handler.DB_ACTNAME_VMSOFTWAREUPDATEDEPLOY, tblParam))
            {
                System.out.println("******************* VMSOFTWAREUPDATEDEPLOY FAILED *********************");
            }
        }
        // The pane reloads after every event, including declined confirmations and unknown
        // commands, so the tables show the state after the request.
        this.Reload();
    }

    /**
     * Stored by SetIsAutoRefresh and read back by IsAutoRefresh; nothing else in this class reads
     * it.
     */
    private boolean fIsAutoRefresh = false;
    private boolean fInitialSetupDone = false;
    private JPanel panelDynGroup;
    /**
     * Replaced in the constructor by a scroll pane that wraps panelDynGroup.
     */
    private JScrollPane scrollPane = new JScrollPane();

    /**
     * Action commands compared in actionPerformed.
     */
    public static final String EVENT_VMUPDATE       = "event_vmupdate";
    public static final String EVENT_VMCHECK        = "event_vmcheck";
    public static final String EVENT_VMRESET        = "event_vmreset";
    public static final String EVENT_VMDEPLOY        = "event_vmdeploy";

    private ConsoleNodeServices console;
    protected String typeOfAutoRefresh = "NoAutoRefresh";

    /**
     * Both start empty, so a table reload before the first GetStatus draws no rows; GetStatus
     * replaces them only when its request succeeds.
     */
    private Vector vecScanner = new Vector();
    private Vector vecMaster = new Vector();

    private ConsolePaneDataTable tableScanner;
    private DataColumn colName;
    private DataColumn colScannerID;

    private ImageIcon masterIcon;
    private javax.swing.JLabel labelIcon;

    /**
     * Parallel to the table rows and null until each table's first reload creates them.
     */
    private Vector vecStatus;
    private Vector vecScannerStatus;

    private ConsolePaneDataTable tableSoftwareUpdateStatus;
    private DataColumn colTargetArch;
    private DataColumn colTargetOS;
    private DataColumn colComponentID;
    private DataColumn colIsEnabled;
    private DataColumn colIsDownloaded;
    private DataColumn colIsInstalled;
    private DataColumn colUpdateStatus;
    private DataColumn colFileVersion;
    private DataColumn colLastVersion;
    private DataColumn colIcon;
    /**
     * Empty until a "_version_all_all_" row is loaded, then set by the component table's Reload.
     */
    private java.lang.String strMasterCurrVersion = new String();
    private java.lang.String strMasterAvailVersion = new String();

    /***************************************************************************
     *
     * Gets Master current version
     *
     **************************************************************************/
    public String GetMasterCurrentVersion()
    {
        return strMasterCurrVersion;
    }

    /***************************************************************************
     *
     * Gets Master available version
     *
     **************************************************************************/
    public String GetMasterAvailableVersion()
    {
        return strMasterAvailVersion;
    }

    /***************************************************************************
     *
     * Gets Master Status Label containing the overall status of the data collection
     *
     **************************************************************************/
    public javax.swing.JLabel GetMasterStatusLabel()
    {
        // Returns the live label, not a copy; each later Reload changes its icon and tooltip.
        return labelIcon;
    }
    private java.lang.String strLabelLocaleId;

}

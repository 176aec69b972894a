/*
 * Shows a file-store node in the console in one of two modes, chosen by the constructor: direct
 * access to an agent through an AgentXmlProxy, or a rollout mode keyed by an Integer.
 * FinishInitialisation builds the panes. Rollout mode gets a single parameters table. Direct mode
 * gets a parameters table, downstream and upstream queue tables and, when the multicast license
 * check passes, multicast status and detail tables. Each direct-mode table refreshes by clearing
 * its rows, sending one agent action, turning each hashtable of the returned values vector into a
 * row, then calling the base Reload. Double clicks and the edit-properties action open settings or
 * file-entry popups after capability checks, reading the file id from a hidden column.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.datatable.DataColumn;
import com.velrania.console.datatable.DataTableRolloutModulesParams;
import com.velrania.console.datatable.DataTableSorting;
import com.velrania.console.popup.ACFileStoreEntryPopup;
import com.velrania.console.popup.ACFileStoreSettingsPopup;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.CheckLicensesRights;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * The node is its own ActionListener, so actionPerformed can handle the edit-properties command
 * itself and pass every other command on to ConsoleNode. Which fields below are filled depends on
 * fDirectAccess. The queue tables, their columns and the multicast tables are created only in
 * direct mode, so in rollout mode they stay null.
 */
public class DAFileStoreCN extends ConsoleNode implements ActionListener {
    /**
     * Queue filled by the LISTFILES action with ListUpstream set to false. Its columns are added
     * in the order type, label, name, status, percent, id, and every row vector built in its
     * Reload follows that same order.
     */
    private DataTableSorting tableFileStoreDownStream;
    /**
     * colFileIdDownStream is a hidden column created last. It holds the raw file id string, which
     * RowDoubleClicked and actionPerformed parse with new Integer to pick the entry to open.
     */
    private DataColumn       colFileIdDownStream;
    private DataColumn       colFileNameDownStream;
    private DataColumn       colFileLabelDownStream;
    private DataColumn       colFileTypeDownStream;
    private DataColumn       colStatusDownStream;
    private DataColumn       colPercentDownStream;
    
    /**
     * Same layout as the downstream table, but filled with ListUpstream set to true, and its entry
     * popups are opened with the last argument true.
     */
    private DataTableSorting tableFileStoreUpStream;
    /**
     * Hidden id column of the upstream table, read back the same way as colFileIdDownStream.
     */
    private DataColumn       colFileIdUpStream;
    private DataColumn       colFileNameUpStream;
    private DataColumn       colFileLabelUpStream;
    private DataColumn       colFileTypeUpStream;
    private DataColumn       colStatusUpStream;
    private DataColumn       colPercentUpStream;
    
    /**
     * Parameters pane, present in both modes. In rollout mode it is a
     * DataTableRolloutModulesParams that loads itself. In direct mode it is a plain two-column
     * table filled by ReloadParams.
     */
    private ConsolePaneDataTable tableParams;
    /**
     * Attribute and value columns of the direct-mode parameters table. ReloadParams builds each
     * row as a two-element vector in this column order: label first, value second.
     */
    private DataColumn           colAttributes;
    private DataColumn           colValues;
    
    /**
     * Both multicast panes are created only in direct mode and only when the multicast license
     * check passes; otherwise they stay null.
     */
    private ConsolePaneDataTable tableMulticast;
    private ConsolePaneDataTable tableMulticastDetails;

    /**
     * Mode flag fixed by the constructor. FinishInitialisation branches on it to decide which
     * panes exist, and actionPerformed uses it to choose between the two ACFileStoreSettingsPopup
     * constructors.
     */
    private boolean fDirectAccess;
    /**
     * Agent proxy used for every PerformAction call; it is set only by the direct-access
     * constructor. Each PerformAction that returns true is followed directly by GetFieldAsVector
     * on this proxy to read the DB_PARAM_VALUES reply.
     */
    private AgentXmlProxy clientAgent;
    /**
     * Integer handed to the rollout parameters table and to ACFileStoreSettingsPopup; it is set
     * only by the rollout constructor and stays null in direct mode.
     */
    private Integer iObject;
    
    /**
     * Direct-access constructor. It keeps the agent proxy and sets fDirectAccess, so
     * FinishInitialisation will build the parameter pane, both queue panes and, if licensed, the
     * multicast panes.
     */
    public DAFileStoreCN(ConsoleNodeServices services, AgentXmlProxy clientAgent) {
        super(WidgetLocale.Lookup("_NODENAME_FILESTORE_"), services, false);

        this.clientAgent = clientAgent;       
        fDirectAccess = true;
    }
    
    /**
     * Rollout constructor. clientAgent stays null, and only the parameters pane is built later,
     * backed by iObject.
     */
    public DAFileStoreCN(ConsoleNodeServices services, Integer iObject) {
        super(WidgetLocale.Lookup("_NODENAME_FILESTORE_"), services, false);

        this.iObject = iObject;    
        fDirectAccess = false;
    }
    
    /**
     * Fills tableParams with one attribute/value row per setting the agent reports. It is called
     * only from the direct-mode tableParams.Reload, after the rows were cleared, so it only
     * appends. Without the config-read capability it shows an error dialog and adds nothing. When
     * the action fails or returns no values vector, it adds nothing and shows no message.
     */
    private void ReloadParams() {
        Hashtable parameters = null;
        
        
        // The capability check guards the agent call itself, so the GETVALUES action is never sent
        // for a console lacking config-read rights.
        if (CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_AGENTCONFIGREAD)) {

            // The action is sent with an empty parameter table. The reply is read back from the
            // proxy with GetFieldAsVector, not from this hashtable.
            parameters = new Hashtable();
             
            // Get Params
            if (clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_FILESTORE_GETVALUES, parameters)) {
                // Each element is cast to Hashtable, so the reply must be a vector of hashtables.
                // Every element is walked, and its rows are appended one after another in the
                // shared rows list.
                Vector values = clientAgent.GetFieldAsVector(Handler.DB_PARAM_VALUES);

                if (values != null) {
                    // Rows are gathered here and handed over in a single AddListRow call after the
                    // loop. If any element fails its cast, an exception leaves the loop before
                    // that call, and none of the rows reach the table.
                    Vector rows = new Vector();
                    for (int i = 0; i < values.size(); i++) {
                        Hashtable root = (Hashtable) values.elementAt(i);

                        // Timeout
                        Object oTimeout = root.get(Handler.AGTMOD_ATTRNAME_FILESTORE_TIMEOUT);
                        // Every block below follows one pattern: a key missing from the hashtable
                        // produces no row, so the table lists only the settings the agent
                        // returned, in this fixed order. For example, a reply holding only timeout
                        // 30 and prefer-IP true gives two rows: the localized timeout label with
                        // "30", then the localized prefer-IP label with the localized yes text.
                        if (oTimeout != null) {
                            Vector appVector = new Vector();
                            // The attribute key itself serves as the localization key for the
                            // label in the first column, the same convention every block here
                            // uses.
                            appVector.add(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_FILESTORE_TIMEOUT));
                            // Numeric and text settings are shown through toString, with no unit
                            // conversion or formatting.
                            appVector.add(oTimeout.toString());
                            rows.add(appVector);
                        }

                        // Push Timeout
                        Object oPushTimeout = root.get(Handler.AGTMOD_ATTRNAME_FILESTORE_PUSHTIMEOUT);
                        if (oPushTimeout != null) {
                            Vector appVector = new Vector();
                            appVector.add(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_FILESTORE_PUSHTIMEOUT));
                            appVector.add(oPushTimeout.toString());
                            rows.add(appVector);
                        }
                        
                        // Pull Timeout
                        Object oPullTimeout = root.get(Handler.AGTMOD_ATTRNAME_FILESTORE_PULLTIMEOUT);
                        if (oPullTimeout != null) {
                            Vector appVector = new Vector();
                            appVector.add(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_FILESTORE_PULLTIMEOUT));
                            appVector.add(oPullTimeout.toString());
                            rows.add(appVector);
                        }

                        // Time to live
                        Object oTimeToLive = root.get(Handler.AGTMOD_ATTRNAME_FILESTORE_TIMETOLIVE);
                        if (oTimeToLive != null) {
                            Vector appVector = new Vector();
                            appVector.add(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_FILESTORE_TIMETOLIVE));
                            appVector.add(oTimeToLive.toString());
                            rows.add(appVector);
                        }

                        // Queue Gap
                        Object oQueueGap = root.get(Handler.AGTMOD_ATTRNAME_FILESTORE_QUEUEGAP);
                        if (oQueueGap != null) {
                            Vector appVector = new Vector();
                            appVector.add(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_FILESTORE_QUEUEGAP));
                            appVector.add(oQueueGap.toString());
                            rows.add(appVector);
                        }

                        // Prefer IP Addresses
                        Object oPreferIpAddresses = root.get(Handler.AGTMOD_ATTRNAME_FILESTORE_PREFERIPADDRESSES);
                        if (oPreferIpAddresses != null) {
                            Vector appVector = new Vector();
                            appVector.add(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_FILESTORE_PREFERIPADDRESSES));
                            // Boolean settings must arrive as Boolean objects, because the cast
                            // throws ClassCastException for any other type. The unboxed value
                            // picks the localized _MISC_YES_ or _MISC_NO_ text for the value
                            // column.
                            if ((Boolean) oPreferIpAddresses == true)
                                appVector.add(new String(WidgetLocale.Lookup("_MISC_YES_")));
                            else
                                appVector.add(new String(WidgetLocale.Lookup("_MISC_NO_")));
                            rows.add(appVector);
                        }

                        // Enable Dialup Downloads
                        Object oEnableDialupDownloads = root.get(Handler.AGTMOD_ATTRNAME_FILESTORE_ENABLEDIALUPDOWNLOADS);
                        if (oEnableDialupDownloads != null) {
                            Vector appVector = new Vector();
                            appVector.add(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_FILESTORE_ENABLEDIALUPDOWNLOADS));
                            // Same Boolean rendering as prefer-IP. The same holds for each block
                            // below that casts to Boolean: differential, recovery, startup
                            // synchronisation, repository copy and available-space check.
                            if ((Boolean) oEnableDialupDownloads == true)
                                appVector.add(new String(WidgetLocale.Lookup("_MISC_YES_")));
                            else
                                appVector.add(new String(WidgetLocale.Lookup("_MISC_NO_")));
                            rows.add(appVector);
                        }

                        // Enable Dialup Uploads
                        Object oEnableDialupUploads = root.get(Handler.AGTMOD_ATTRNAME_FILESTORE_ENABLEDIALUPUPLOADS);
                        if (oEnableDialupUploads != null) {
                            Vector appVector = new Vector();
                            appVector.add(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_FILESTORE_ENABLEDIALUPUPLOADS));
                            if ((Boolean) oEnableDialupUploads == true)
                                appVector.add(new String(WidgetLocale.Lookup("_MISC_YES_")));
                            else
                                appVector.add(new String(WidgetLocale.Lookup("_MISC_NO_")));
                            rows.add(appVector);
                        }

                        // Threshold for Downloads
                        Object oThresholdForDownloads = root.get(Handler.AGTMOD_ATTRNAME_FILESTORE_THRESHOLDFORDOWNLOADS);
                        if (oThresholdForDownloads != null) {
                            Vector appVector = new Vector();
                            appVector.add(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_FILESTORE_THRESHOLDFORDOWNLOADS));
                            appVector.add(oThresholdForDownloads.toString());
                            rows.add(appVector);
                        }

                        // Threshold for Uploads
                        Object oThresholdForUploads = root.get(Handler.AGTMOD_ATTRNAME_FILESTORE_THRESHOLDFORUPLOADS);
                        if (oThresholdForUploads != null) {
                            Vector appVector = new Vector();
                            appVector.add(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_FILESTORE_THRESHOLDFORUPLOADS));
                            appVector.add(oThresholdForUploads.toString());
                            rows.add(appVector);
                        }
                        
                        // Frame Size
                        Object oFrameSize = root.get(Handler.AGTMOD_ATTRNAME_FILESTORE_FRAMESIZE);
                        if (oFrameSize != null) {
                            Vector appVector = new Vector();
                            appVector.add(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_FILESTORE_FRAMESIZE));
                            appVector.add(oFrameSize.toString());
                            rows.add(appVector);
                        }
                        
                        // Multicast Block Size
                        Object oMulticastBlockSize = root.get(Handler.AGTMOD_ATTRNAME_FILESTORE_MULTICAST_BLOCKSIZE);
                        // The multicast settings rows appear whenever the agent returns those
                        // keys. This method does not consult the multicast license that gates the
                        // multicast panes.
                        if (oMulticastBlockSize != null) {
                            Vector appVector = new Vector();
                            appVector.add(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_FILESTORE_MULTICAST_BLOCKSIZE));
                            appVector.add(oMulticastBlockSize.toString());
                            rows.add(appVector);
                        }
                        
                        // Multicast Transfer Delay
                        Object oMulticastTransferDelay = root.get(Handler.AGTMOD_ATTRNAME_FILESTORE_MULTICAST_TRANSFER_DELAY);
                        if (oMulticastTransferDelay != null) {
                            Vector appVector = new Vector();
                            appVector.add(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_FILESTORE_MULTICAST_TRANSFER_DELAY));
                            appVector.add(oMulticastTransferDelay.toString());
                            rows.add(appVector);
                        }
                        
                        // Multicast Port
                        Object oMulticastPort = root.get(Handler.AGTMOD_ATTRNAME_FILESTORE_MULTICAST_PORT);
                        if (oMulticastPort != null) {
                            Vector appVector = new Vector();
                            appVector.add(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_FILESTORE_MULTICAST_PORT));
                            appVector.add(oMulticastPort.toString());
                            rows.add(appVector);
                        }
                        
                        // Multicast Address
                        Object oMulticastAddress = root.get(Handler.AGTMOD_ATTRNAME_FILESTORE_MULTICAST_ADDRESS);
                        if (oMulticastAddress != null) {
                            Vector appVector = new Vector();
                            appVector.add(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_FILESTORE_MULTICAST_ADDRESS));
                            appVector.add(oMulticastAddress.toString());
                            rows.add(appVector);
                        }
                        
                        // Multicast Retry Number
                        Object oMulticastRetryNumber = root.get(Handler.AGTMOD_ATTRNAME_FILESTORE_MULTICAST_RETRY_NUMBER);
                        if (oMulticastRetryNumber != null) {
                            Vector appVector = new Vector();
                            appVector.add(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_FILESTORE_MULTICAST_RETRY_NUMBER));
                            appVector.add(oMulticastRetryNumber.toString());
                            rows.add(appVector);
                        }
                        
                        // Multicast Success Rate
                        Object oMulticastSuccessRate = root.get(Handler.AGTMOD_ATTRNAME_FILESTORE_MULTICAST_SUCCESS_RATE);
                        if (oMulticastSuccessRate != null) {
                            Vector appVector = new Vector();
                            appVector.add(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_FILESTORE_MULTICAST_SUCCESS_RATE));
                            appVector.add(oMulticastSuccessRate.toString());
                            rows.add(appVector);
                        }
                        
                        // Multicast Minimum Requests
                        Object oMulticastMinimumRequests = root.get(Handler.AGTMOD_ATTRNAME_FILESTORE_MULTICAST_MINIMUM_REQUESTS);
                        if (oMulticastMinimumRequests != null) {
                            Vector appVector = new Vector();
                            appVector.add(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_FILESTORE_MULTICAST_MINIMUM_REQUESTS));
                            appVector.add(oMulticastMinimumRequests.toString());
                            rows.add(appVector);
                        }
                        
                        // Multicast Minimum Filesize
                        Object oMulticastMinimumFilesize = root.get(Handler.AGTMOD_ATTRNAME_FILESTORE_MULTICAST_MINIMUM_FILESIZE);
                        if (oMulticastMinimumFilesize != null) {
                            Vector appVector = new Vector();
                            appVector.add(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_FILESTORE_MULTICAST_MINIMUM_FILESIZE));
                            appVector.add(oMulticastMinimumFilesize.toString());
                            rows.add(appVector);
                        }
                        
                        // Multicast TTL
                        Object oMulticastTtl = root.get(Handler.AGTMOD_ATTRNAME_FILESTORE_MULTICAST_TTL);
                        if (oMulticastTtl != null) {
                            Vector appVector = new Vector();
                            appVector.add(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_FILESTORE_MULTICAST_TTL));
                            appVector.add(oMulticastTtl.toString());
                            rows.add(appVector);
                        }
                        
                        // Multicast Differencial
                        Object oMulticastDifferencial = root.get(Handler.AGTMOD_ATTRNAME_FILESTORE_MULTICAST_DIFFERENCIAL);
                        if (oMulticastDifferencial != null) {
                            Vector appVector = new Vector();
                            appVector.add(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_FILESTORE_MULTICAST_DIFFERENCIAL));
                            if ((Boolean) oMulticastDifferencial == true)
                                appVector.add(new String(WidgetLocale.Lookup("_MISC_YES_")));
                            else
                                appVector.add(new String(WidgetLocale.Lookup("_MISC_NO_")));
                            rows.add(appVector);
                        }
                        
                     // Multicast Recovery
                        Object oMulticastRecovery = root.get(Handler.AGTMOD_ATTRNAME_FILESTORE_MULTICAST_RECOVERY);
                        if (oMulticastRecovery != null) {
                            Vector appVector = new Vector();
                            appVector.add(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_FILESTORE_MULTICAST_RECOVERY));
                            if ((Boolean) oMulticastRecovery == true)
                                appVector.add(new String(WidgetLocale.Lookup("_MISC_YES_")));
                            else
                                appVector.add(new String(WidgetLocale.Lookup("_MISC_NO_")));
                            rows.add(appVector);
                        }
                                            
                        // Package TTL
                        Object oPackageTtl = root.get(Handler.AGTMOD_ATTRNAME_FILESTORE_PACKAGETTL);
                        if (oPackageTtl != null) {
                            Vector appVector = new Vector();
                            appVector.add(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_FILESTORE_PACKAGETTL));
                            appVector.add(oPackageTtl.toString());
                            rows.add(appVector);
                        }
                        
                        // Package Synchronization at startup
                        Object oPackageSynchroAtStartup = root.get(Handler.AGTMOD_ATTRNAME_FILESTORE_PACKAGESYNCHROATSTARTUP);
                        if (oPackageSynchroAtStartup != null) {
                            Vector appVector = new Vector();
                            appVector.add(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_FILESTORE_PACKAGESYNCHROATSTARTUP));
                            if ((Boolean) oPackageSynchroAtStartup == true)
                                appVector.add(new String(WidgetLocale.Lookup("_MISC_YES_")));
                            else
                                appVector.add(new String(WidgetLocale.Lookup("_MISC_NO_")));
                            rows.add(appVector);
                        }
                        
                        // Package Synchronization Gap
                        Object oPackageSynchroGap = root.get(Handler.AGTMOD_ATTRNAME_FILESTORE_PACKAGESYNCHROGAP);
                        if (oPackageSynchroGap != null) {
                            Vector appVector = new Vector();
                            appVector.add(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_FILESTORE_PACKAGESYNCHROGAP));
                            appVector.add(oPackageSynchroGap.toString());
                            rows.add(appVector);
                        }
                        
                        // Trusted Address Range
                        Object oTrustedAddressRange = root.get(Handler.AGTMOD_ATTRNAME_FILESTORE_TRUSTEDADDRESSRANGE);
                        // Shown as the agent's string, without parsing the range.
                        if (oTrustedAddressRange != null) {
                            Vector appVector = new Vector();
                            appVector.add(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_FILESTORE_TRUSTEDADDRESSRANGE));
                            appVector.add(oTrustedAddressRange.toString());
                            rows.add(appVector);
                        }
                        
                        // Packages repository path
                        Object oPackagesRepositoryPath = root.get(Handler.AGTMOD_ATTRNAME_FILESTORE_PACKAGESREPOSITORYPATH);
                        if (oPackagesRepositoryPath != null) {
                            Vector appVector = new Vector();
                            appVector.add(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_FILESTORE_PACKAGESREPOSITORYPATH));
                            appVector.add(oPackagesRepositoryPath.toString());
                            rows.add(appVector);
                        }
                        
                        // Packages repository copy
                        Object oPackagesRepositoryCopy = root.get(Handler.AGTMOD_ATTRNAME_FILESTORE_PACKAGESREPOSITORYCOPY);
                        if (oPackagesRepositoryCopy != null) {
                            Vector appVector = new Vector();
                            appVector.add(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_FILESTORE_PACKAGESREPOSITORYCOPY));
                            if ((Boolean) oPackagesRepositoryCopy == true)
                                appVector.add(new String(WidgetLocale.Lookup("_MISC_YES_")));
                            else
                                appVector.add(new String(WidgetLocale.Lookup("_MISC_NO_")));
                            rows.add(appVector);
                        }
                        
                        // Keep Copy Package Max Size
                        Object oKeepCopyPackageMaxSize = root.get(Handler.AGTMOD_ATTRNAME_FILESTORE_KEEPCOPYPACKAGEMAXSIZE);
                        if (oKeepCopyPackageMaxSize != null) {
                            Vector appVector = new Vector();
                            appVector.add(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_FILESTORE_KEEPCOPYPACKAGEMAXSIZE));
                            appVector.add(oKeepCopyPackageMaxSize.toString());
                            rows.add(appVector);
                        }
                        
                        // Concat Files
                        Object oConcatFiles = root.get(Handler.AGTMOD_ATTRNAME_FILESTORE_CONCATFILES);
                        if (oConcatFiles != null) {
                            Vector appVector = new Vector();
                            appVector.add(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_FILESTORE_CONCATFILES));
                            // Unlike the other non-Boolean settings, the concat-files value is
                            // itself passed through WidgetLocale.Lookup. A translated text
                            // therefore appears only when the agent returns a localization key
                            // here.
                            appVector.add(WidgetLocale.Lookup(oConcatFiles.toString()));
                            rows.add(appVector);
                        }
                        
                        // Excluded File Type
                        Object oExcludedFileType = root.get(Handler.AGTMOD_ATTRNAME_FILESTORE_EXCLUDEDFILETYPE);
                        if (oExcludedFileType != null) {
                            Vector appVector = new Vector();
                            appVector.add(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_FILESTORE_EXCLUDEDFILETYPE));
                            appVector.add(oExcludedFileType.toString());
                            rows.add(appVector);
                        }
                        
                        // Max Files To Concat
                        Object oMaxFilesToConcat = root.get(Handler.AGTMOD_ATTRNAME_FILESTORE_MAXFILESTOCONCAT);
                        if (oMaxFilesToConcat != null) {
                            Vector appVector = new Vector();
                            appVector.add(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_FILESTORE_MAXFILESTOCONCAT));
                            appVector.add(oMaxFilesToConcat.toString());
                            rows.add(appVector);
                        }

                        // Check Available Space
                        Object oCheckAvailableSpace = root.get(Handler.AGTMOD_ATTRNAME_FILESTORE_CHECKAVAILABLESPACE);
                        if (oCheckAvailableSpace != null) {
                            Vector appVector = new Vector();
                            appVector.add(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_FILESTORE_CHECKAVAILABLESPACE));
                            if ((Boolean) oCheckAvailableSpace == true)
                                appVector.add(new String(WidgetLocale.Lookup("_MISC_YES_")));
                            else
                                appVector.add(new String(WidgetLocale.Lookup("_MISC_NO_")));
                            rows.add(appVector);
                        }
                    }
                    // Appends everything gathered over all reply entries at once. If no recognised
                    // key was present in any entry, this adds an empty list.
                    tableParams.AddListRow(rows);
                }
            }
            
        } else {
            // Feature License Disabled
            OptionPane.ShowMessageDialog(GetConsole(),
                    WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                    WidgetLocale.Lookup("_MESSAGEBOX_FEATURELICENSE_DISABLED_"),
                    OptionPane.ERROR_MESSAGE);
        }
    }

    
    /**
     * Calls the base initialisation first, then builds the panes for the current mode. The order
     * of the AddPane calls below is the order in which the tabs are registered: parameters,
     * downstream, upstream, multicast, multicast details.
     */
    @Override
    public void FinishInitialisation() {
        super.FinishInitialisation();

        
        // Rollout mode builds only the parameters pane. The queue and multicast tables are never
        // created there, so those fields stay null for the life of the node.
        if (!fDirectAccess) {
            // The rollout table receives iObject and the module name "FileStore" and handles its
            // own loading, so no Reload override and no columns are defined here.
            tableParams = new DataTableRolloutModulesParams(iObject, "FileStore", this.GetConsole(), "Persistency.DAFileStoreCN", true) {
                // Double click ignores the row index. It opens the rollout settings popup for
                // iObject, but only for users holding the rollout-manage capability; for others
                // nothing happens.
                public void RowDoubleClicked(int index) {
                    if (CheckCapabilitiesRights.CheckCapability(GetConsole(),
                            Handler.DB_CAPABILITY_ROLLOUTMANAGE)) {
    
                        (new ACFileStoreSettingsPopup(iObject, GetConsole())).setVisible(true);
                    }
                }
              
                // Editing is enabled by the same rollout-manage capability, regardless of what is
                // selected.
                public boolean CanEditSelection() {
                    boolean retval = false;
    
                    if (CheckCapabilitiesRights.CheckCapability(GetConsole(),
                            Handler.DB_CAPABILITY_ROLLOUTMANAGE)) {
                        retval = true;
                    }
    
                    return retval;
                }
            };
            this.AddPane(tableParams, "_TABNAME_PARAMETERS_");
        } else {
            //Direct Access
            tableParams = new ConsolePaneDataTable(null, GetConsole(), "Persistency.DAFileStoreCN", true) {
                public Vector GetActionLayer(int col) {
                    return null;
                }

                // Help id of this pane, the same one the node returns from its own
                // GetOnlineHelpID.
                public String GetOnlineHelpID() {
                    return "params/ref_filestore";
                }      
                
                // Clears before reloading because ReloadParams only appends; without RemoveAllRows
                // each refresh would duplicate every row. super.Reload runs last, after the rows
                // are in place, even when ReloadParams added nothing or showed its error dialog.
                public void Reload() {
                    // tableParams here is the outer field, which holds this same anonymous table
                    // after the assignment above.
                    tableParams.RemoveAllRows();
                    ReloadParams();
                    super.Reload();
                }
                
                // Direct-mode double click opens the settings popup bound to the agent proxy. It
                // is gated by the agent-config-manage capability rather than the rollout-manage
                // one used in rollout mode.
                public void RowDoubleClicked(int index) {
                    if (CheckCapabilitiesRights.CheckCapability(GetConsole(),
                            Handler.DB_CAPABILITY_AGENTCONFIGMANAGE)) {
    
                        (new ACFileStoreSettingsPopup(clientAgent, GetConsole())).setVisible(true);
                    }
                }
              
                // Editing needs the same agent-config-manage capability; the selection is not
                // checked.
                public boolean CanEditSelection() {
                    boolean retval = false;
    
                    if (CheckCapabilitiesRights.CheckCapability(GetConsole(),
                            Handler.DB_CAPABILITY_AGENTCONFIGMANAGE)) {
                        retval = true;
                    }
    
                    return retval;
                }
            };   
            
            // The column order must match the two-element rows ReloadParams builds: attribute
            // label first, value second.
            colAttributes = tableParams.AddColumn(WidgetLocale.Lookup("_COLNAME_ATTRIBUTES_"));
            colValues = tableParams.AddColumn(WidgetLocale.Lookup("_COLNAME_VALUES_"));

            this.AddPane(tableParams, "_TABNAME_PARAMETERS_");
            
            // Downstream queue pane. Its Reload lists files with ListUpstream set to false and
            // builds six-cell rows matching the columns added after it.
            tableFileStoreDownStream = new DataTableSorting(null, GetConsole(), "Persistency.DAFileStoreCN.tableFileStore", true) {

                public Vector GetActionLayer(int col) {
                    return null;
                }
               
                public void Reload() {
                    // ListUpstream is the only request parameter and the only difference from the
                    // upstream table's request.
                    Hashtable parameters = new Hashtable();
                    parameters.put("ListUpstream", false);
                    
                    // Cleared before the request, so a failed action or a null values vector
                    // leaves the table empty instead of showing old rows.
                    tableFileStoreDownStream.RemoveAllRows();
                    if (clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_FILESTORE_LISTFILES, parameters)) {
                
                        Vector values = clientAgent.GetFieldAsVector(Handler.DB_PARAM_VALUES);

                        if (values != null) {
                            Vector rows = new Vector();
                            // One row per hashtable in the reply. For example, an entry with file
                            // id 7, type T, name N and status S, but no label or percentage key,
                            // becomes [T, "", N, Lookup(S), "", "7"].
                            for (int i = 0; i < values.size(); i++) {
                                Hashtable root = (Hashtable) values.elementAt(i);
                                
                                //Row Data
                                String extractedFileId = new String();
                                // Each field starts as an empty string, so a key absent from the
                                // entry gives an empty cell rather than null.
                                String extractedFileType = new String();
                                String extractedFileName = new String();
                                String extractedFileLabel = new String();
                                String extractedStatus = new String();
                                String extractedPercent = new String();
                                
                                //add datas from the hashmap in a vector to insert it in the row
                                Vector appVector= new Vector();
                                // Walks the entry's keys instead of looking each one up. Keys
                                // other than the six recognised ones are ignored, and each key
                                // must be a String or the cast throws.
                                Enumeration y = root.keys();
                                while (y.hasMoreElements()) {
                                    String key = (String)y.nextElement();                             
                                    if (key.equals(Handler.AGTMOD_ATTRNAME_FILESTORE_FILEID)) {
                                        extractedFileId =  root.get(key).toString();
                                        
                                    } else if (key.equals(Handler.AGTMOD_ATTRNAME_FILESTORE_FILETYPE)) {
                                        extractedFileType = root.get(key).toString();
                                        
                                    } else if (key.equals(Handler.AGTMOD_ATTRNAME_FILESTORE_FILELABEL)) {
                                        // Label, status and percentage values go through
                                        // WidgetLocale.Lookup, while id, type and name are shown
                                        // exactly as received.
                                        extractedFileLabel = WidgetLocale.Lookup(root.get(key).toString());
                                    } else if (key.equals(Handler.AGTMOD_ATTRNAME_FILESTORE_FILENAME)) {
                                        extractedFileName = root.get(key).toString();
                                    } else if (key.equals(Handler.AGTMOD_ATTRNAME_FILESTORE_STATUS)) {
                                        extractedStatus = WidgetLocale.Lookup(root.get(key).toString());
                                    } else if (key.equals(Handler.AGTMOD_ATTRNAME_FILESTORE_PERCENTAGE)) {
                                        extractedPercent = WidgetLocale.Lookup(root.get(key).toString());
                                    }
                                }
                                
                                //add the datas of the hashmap in a vector to insert it in the row
                                appVector.add(extractedFileType);
                                // The order here must match the AddColumn calls below: type,
                                // label, name, status, percent, with the id last.
                                appVector.add(extractedFileLabel);
                                appVector.add(extractedFileName);
                                appVector.add(extractedStatus);
                                appVector.add(extractedPercent);
                                // The id goes last so it lands in the hidden column that
                                // RowDoubleClicked and actionPerformed read back.
                                appVector.add(extractedFileId);
                                    
                                //insert row
                                rows.add(appVector);
                            }
                            // All rows for the reply are added in one call after the loop.
                            tableFileStoreDownStream.AddListRow(rows);
                        }
                    }
                    
                    // The base Reload runs after the rows are set, whether or not the action
                    // succeeded.
                    super.Reload();
                }
                
                // Double click needs only the config-read capability. It opens the entry popup for
                // the file whose id sits in the hidden column of that row, with last argument
                // false, the same value this table sends as ListUpstream.
                public void RowDoubleClicked(int index) {
                    if (CheckCapabilitiesRights.CheckCapability(GetConsole(),
                            Handler.DB_CAPABILITY_AGENTCONFIGREAD)) {
    
                            // The hidden cell must hold a decimal integer string. new Integer
                            // parses it and throws NumberFormatException on an empty or
                            // non-numeric id, which is what the empty-string default gives when
                            // the entry had no file id key.
                            Integer iValue = new Integer((String) colFileIdDownStream.GetAt(index));
    
                            (new ACFileStoreEntryPopup(clientAgent, iValue, GetConsole(), false)).setVisible(true);
                    }
                }
                
                public String GetOnlineHelpID() {
                    return "swd/swd_con_multicast_local_downstream";
                }
                
                // Edit is offered only with the config-read capability and exactly one selected
                // row, since actionPerformed opens a popup for the first selected row only.
                public boolean CanEditSelection() {

                    boolean retval = false;
                    if (CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_AGENTCONFIGREAD)) {
                        if (this.GetSelectedRows().size() == 1)
                            retval = true;
                    }
                    return retval ;
                }
            };
               
            // Each visible column is keyed by the attribute name and titled with its localized
            // text. The creation order fixes which position of the row vector each column shows.
            colFileTypeDownStream = tableFileStoreDownStream.AddColumn(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_FILESTORE_FILETYPE), Handler.AGTMOD_ATTRNAME_FILESTORE_FILETYPE);
            colFileLabelDownStream = tableFileStoreDownStream.AddColumn(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_FILESTORE_FILELABEL), Handler.AGTMOD_ATTRNAME_FILESTORE_FILELABEL);
            colFileNameDownStream = tableFileStoreDownStream.AddColumn(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_FILESTORE_FILENAME), Handler.AGTMOD_ATTRNAME_FILESTORE_FILENAME);
            colStatusDownStream = tableFileStoreDownStream.AddColumn(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_FILESTORE_STATUS), Handler.AGTMOD_ATTRNAME_FILESTORE_STATUS);
            colPercentDownStream = tableFileStoreDownStream.AddColumn(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_FILESTORE_PERCENTAGE), Handler.AGTMOD_ATTRNAME_FILESTORE_PERCENTAGE);
            // Hidden column with an empty title, created last so it takes the sixth value of each
            // row, the file id.
            colFileIdDownStream = tableFileStoreDownStream.AddHiddenColumn("");
            
            this.AddPane(tableFileStoreDownStream, "_TABNAME_DOWNSTREAMQUEUE_");
            
            // Upstream queue pane, built like the downstream table. It differs only in
            // ListUpstream true, its help id, and the true flag passed to ACFileStoreEntryPopup.
            tableFileStoreUpStream = new DataTableSorting(null, GetConsole(), "Persistency.DAFileStoreCN.tableFileStore", true) {

                public Vector GetActionLayer(int col) {
                    return null;
                }
               
                public void Reload() {
                    Hashtable parameters = new Hashtable();
                    // true selects the upstream list from the same LISTFILES action.
                    parameters.put("ListUpstream", true);
                    
                    // Cleared first, so a failed request leaves an empty table, as in the
                    // downstream pane.
                    tableFileStoreUpStream.RemoveAllRows();
                    if (clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_FILESTORE_LISTFILES, parameters)) {
                
                        Vector values = clientAgent.GetFieldAsVector(Handler.DB_PARAM_VALUES);

                        if (values != null) {
                            Vector rows = new Vector();
                            // Same per-entry extraction as the downstream Reload, with empty
                            // strings for missing keys and unknown keys ignored.
                            for (int i = 0; i < values.size(); i++) {
                                Hashtable root = (Hashtable) values.elementAt(i);
                                
                                //Row Data
                                String extractedFileId = new String();
                                String extractedFileType = new String();
                                String extractedFileName = new String();
                                String extractedFileLabel = new String();
                                String extractedStatus = new String();
                                String extractedPercent = new String();
                                
                                //add datas from the hashmap in a vector to insert it in the row
                                Vector appVector= new Vector();
                                Enumeration y = root.keys();
                                while (y.hasMoreElements()) {
                                    String key = (String)y.nextElement();                             
                                    if (key.equals(Handler.AGTMOD_ATTRNAME_FILESTORE_FILEID)) {
                                        extractedFileId =  root.get(key).toString();
                                        
                                    } else if (key.equals(Handler.AGTMOD_ATTRNAME_FILESTORE_FILETYPE)) {
                                        extractedFileType = root.get(key).toString();
                                        
                                    } else if (key.equals(Handler.AGTMOD_ATTRNAME_FILESTORE_FILELABEL)) {
                                        extractedFileLabel = WidgetLocale.Lookup(root.get(key).toString());
                                    } else if (key.equals(Handler.AGTMOD_ATTRNAME_FILESTORE_FILENAME)) {
                                        extractedFileName = root.get(key).toString();
                                    } else if (key.equals(Handler.AGTMOD_ATTRNAME_FILESTORE_STATUS)) {
                                        extractedStatus = WidgetLocale.Lookup(root.get(key).toString());
                                    } else if (key.equals(Handler.AGTMOD_ATTRNAME_FILESTORE_PERCENTAGE)) {
                                        extractedPercent = WidgetLocale.Lookup(root.get(key).toString());
                                    }
                                }
                                
                                //add the datas of the hashmap in a vector to insert it in the row
                                appVector.add(extractedFileType);
                                appVector.add(extractedFileLabel);
                                appVector.add(extractedFileName);
                                appVector.add(extractedStatus);
                                appVector.add(extractedPercent);
                                // Id last, so it lands in colFileIdUpStream.
                                appVector.add(extractedFileId);
                                    
                                //insert row
                                rows.add(appVector);
                            }
                            tableFileStoreUpStream.AddListRow(rows);
                        }
                    }
                    
                    super.Reload();
                }
                
                // Opens the entry popup with true, the same value this table sends as
                // ListUpstream, after the config-read capability check.
                public void RowDoubleClicked(int index) {
                    if (CheckCapabilitiesRights.CheckCapability(GetConsole(),
                            Handler.DB_CAPABILITY_AGENTCONFIGREAD)) {
    
                            // Same decimal-integer requirement on the hidden id as the downstream
                            // double click.
                            Integer iValue = new Integer((String) colFileIdUpStream.GetAt(index));
    
                            (new ACFileStoreEntryPopup(clientAgent, iValue, GetConsole(), true)).setVisible(true);
                    }
                }
                
                public String GetOnlineHelpID() {
                    return "swd/swd_con_multicast_local_upstream";
                }
                
                // Same single-selection rule as the downstream table.
                public boolean CanEditSelection() {

                    boolean retval = false;
                    if (CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_AGENTCONFIGREAD)) {
                        if (this.GetSelectedRows().size() == 1)
                            retval = true;
                    }
                    return retval ;
                }
            };
            
            colFileTypeUpStream = tableFileStoreUpStream.AddColumn(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_FILESTORE_FILETYPE), Handler.AGTMOD_ATTRNAME_FILESTORE_FILETYPE);
            colFileLabelUpStream = tableFileStoreUpStream.AddColumn(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_FILESTORE_FILELABEL), Handler.AGTMOD_ATTRNAME_FILESTORE_FILELABEL);
            colFileNameUpStream = tableFileStoreUpStream.AddColumn(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_FILESTORE_FILENAME), Handler.AGTMOD_ATTRNAME_FILESTORE_FILENAME);
            colStatusUpStream = tableFileStoreUpStream.AddColumn(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_FILESTORE_STATUS), Handler.AGTMOD_ATTRNAME_FILESTORE_STATUS);
            colPercentUpStream = tableFileStoreUpStream.AddColumn(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_FILESTORE_PERCENTAGE), Handler.AGTMOD_ATTRNAME_FILESTORE_PERCENTAGE);
            // Hidden id column, read back by RowDoubleClicked and actionPerformed.
            colFileIdUpStream = tableFileStoreUpStream.AddHiddenColumn("");
            
            this.AddPane(tableFileStoreUpStream, "_TABNAME_UPSTREAMQUEUE_");
            
            // The two multicast panes are built only when the multicast license feature check
            // passes. Without it, the node shows just the parameter and two queue tabs.
            if (CheckLicensesRights.CheckLicense(GetConsole(), Handler.DB_LICENSEFEATURE_MULTICAST)) {
                
                //Multicast Addresses
                tableMulticast = new ConsolePaneDataTable(null, GetConsole(), "Persistency.DAFileStoreCN.tableFileStore", true) {

                    public Vector GetActionLayer(int col) {
                        return null;
                    }
                    
                    // Cleared first, then filled from the GETMULTICASTSTATUS action sent with an
                    // empty parameter table. A failed action or a null values vector leaves the
                    // table empty before the base Reload runs.
                    public void Reload() {
                        tableMulticast.RemoveAllRows();
                        
                        Hashtable parameters = new Hashtable();
                        
                        // Get list of multicast addresses
                        if (clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_FILESTORE_GETMULTICASTSTATUS, parameters)) {
                            
                            Vector values = clientAgent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
                            if (values != null) {
                                Vector rows = new Vector();
                                for(int i = 0; i < values.size(); i++) {
                                    // Each entry must carry the address and status keys, because
                                    // toString is called on them directly and a missing key throws
                                    // NullPointerException. The count must be an Integer or the
                                    // cast fails; a missing count just gives a null cell.
                                    Hashtable root = (Hashtable) values.elementAt(i);
                                    Vector appVector= new Vector();
                                    
                                    String multicastAddress = root.get(Handler.AGTMOD_ATTRNAME_FILESTORE_MULTICAST_ADDRESS).toString();
                                    String status = root.get(Handler.AGTMOD_ATTRNAME_FILESTORE_MULTICAST_STATUS).toString();
                                    Integer count = (Integer) root.get(Handler.AGTMOD_ATTRNAME_FILESTORE_MULTICAST_COUNTSTATUS);
                                    
                                    appVector.add(multicastAddress);
                                    // A status of exactly two space-separated tokens is read as a
                                    // text key plus a value: "A 42" becomes Lookup("A") + " 42".
                                    // With one token, or three or more, the whole status string is
                                    // looked up as a single key.
                                    StringTokenizer st = new StringTokenizer(status, " ");
                                    if( st.countTokens() == 2) {
                                        String statusText = st.nextToken();
                                        String statusValue = st.nextToken();
                                        appVector.add(WidgetLocale.Lookup(statusText) + " " + statusValue);
                                    } else {
                                        appVector.add(WidgetLocale.Lookup(status));
                                    }
                                    // The count is stored as the Integer object itself, not as
                                    // text.
                                    appVector.add(count);
                                    
                                    rows.add(appVector);
                                }
                                // One AddListRow call for the whole reply.
                                tableMulticast.AddListRow(rows);
                            }
                        }
                        
                        super.Reload();
                    }

                    public String GetOnlineHelpID() {
                        return "swd/swd_con_multicast_local_mulitcast";
                    }
                    // Read-only pane: editing is never offered, whatever the user's capabilities.
                    public boolean CanEditSelection() {
                        return false;
                    }
                };
                
                // Three columns in the same order as the row vectors: address, status, count.
                tableMulticast.AddColumn(WidgetLocale.Lookup("_COLNAME_MULTICASTADDRESS_"));
                tableMulticast.AddColumn(WidgetLocale.Lookup("_COLNAME_STATUS_"));
                tableMulticast.AddColumn(WidgetLocale.Lookup("_COLNAME_COUNT_"));
              
                this.AddPane(tableMulticast, "_TABNAME_MULTICAST_");
                
                //Multicast Details
                tableMulticastDetails = new ConsolePaneDataTable(null, GetConsole(), "Persistency.DAFileStoreCN.tableFileStore", true) {

                    public Vector GetActionLayer(int col) {
                        return null;
                    }
                    
                    // Same clear-then-fill pattern, using the GETMULTICASTDETAILS action. Each
                    // entry gives one row of multicast address, device URL and status.
                    public void Reload() {
                        tableMulticastDetails.RemoveAllRows();
                         
                        Hashtable parameters = new Hashtable();
                        
                        // Get multicast details
                        if (clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_FILESTORE_GETMULTICASTDETAILS, parameters)) {
                            Vector values = clientAgent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
                            if (values != null) {
                                Vector rows = new Vector();
                                for(int i = 0; i < values.size(); i++) {
                                    Hashtable root = (Hashtable) values.elementAt(i);
                                    Vector appVector= new Vector();
                                    
                                    // Address, device URL and status must all be present, since
                                    // toString on a missing key throws NullPointerException.
                                    String multicastAddress = root.get(Handler.AGTMOD_ATTRNAME_FILESTORE_MULTICAST_ADDRESS).toString();
                                    String deviceUrl = root.get(Handler.AGTMOD_ATTRNAME_FILESTORE_DEVICEURL).toString();
                                    String status = root.get(Handler.AGTMOD_ATTRNAME_FILESTORE_MULTICAST_STATUS).toString();
                                    
                                    appVector.add(multicastAddress);
                                    appVector.add(deviceUrl);
                                    // Same two-token status rendering as the multicast status
                                    // table.
                                    StringTokenizer st = new StringTokenizer(status, " ");
                                    if( st.countTokens() == 2) {
                                        String statusText = st.nextToken();
                                        String statusValue = st.nextToken();
                                        appVector.add(WidgetLocale.Lookup(statusText) + " " + statusValue);
                                    } else {
                                        appVector.add(WidgetLocale.Lookup(status));
                                    }
                                    rows.add(appVector);
                                }
                                tableMulticastDetails.AddListRow(rows);
                            }
                        }
                        super.Reload();
                    }

                    public String GetOnlineHelpID() {
                        return "swd/swd_con_multicast_local_details";
                    }
                    public boolean CanEditSelection() {
                        return false;
                    }
                };
                // The device URL cell sits second in each row, so it appears under the IP-address
                // column.
                tableMulticastDetails.AddColumn(WidgetLocale.Lookup("_COLNAME_MULTICASTADDRESS_"));
                tableMulticastDetails.AddColumn(WidgetLocale.Lookup("_COLNAME_IPADDRESS_"));
                tableMulticastDetails.AddColumn(WidgetLocale.Lookup("_COLNAME_STATUS_"));
              
                this.AddPane(tableMulticastDetails, "_TABNAME_MULTICASTDETAILS_");
            }
        }
    }
    
    /**
     * Help id for the node itself; the direct-mode parameters pane returns the same id.
     */
    public String GetOnlineHelpID() {
        return "params/ref_filestore";
    }
    /**
     * Icon ids for the tree node and the header; the same two are used in both modes.
     */
    public String GetNodeIconId() {
        return "device/directaccess/filestore.gif";
    }

    public String GetHeaderIconId() {
        return "device/directaccess/filestore_l.gif";
    }

    /**
     * Handles only the edit-properties command and passes all others to ConsoleNode. The selected
     * pane is compared by reference, the queue tables first. The settings popup opens only when
     * neither queue table is the selected one, using clientAgent in direct mode and iObject
     * otherwise.
     */
    public void actionPerformed(ActionEvent e) {
        String action = e.getActionCommand();

        if (action.equals("event_edit_properties")) {
            // For a queue table, only the first selected row is used, even when several are
            // selected.
            if (this.GetSelectedDataTable() == this.tableFileStoreDownStream) {
                Vector Selection = this.tableFileStoreDownStream
                        .GetSelectedRows();

                // An empty selection does nothing: no popup and no message.
                if (Selection.size() > 0) {
                    // GetSelectedRows yields row indexes as Integer objects. The first one picks
                    // the row whose hidden id is parsed.
                    Integer iSelected = (Integer) Selection.elementAt(0);
    
                    // The hidden id must be a decimal integer string, as in RowDoubleClicked.
                    Integer iValue = new Integer((String) colFileIdDownStream.GetAt(iSelected.intValue()));

                    (new ACFileStoreEntryPopup(clientAgent, iValue, GetConsole(), false)).setVisible(true);
                }
            } else if (this.GetSelectedDataTable() == this.tableFileStoreUpStream) {
                // The upstream branch mirrors the downstream one, reading colFileIdUpStream and
                // opening the popup with true.
                Vector Selection = this.tableFileStoreUpStream
                        .GetSelectedRows();

                if (Selection.size() > 0) {
                    Integer iSelected = (Integer) Selection.elementAt(0);
    
                    Integer iValue = new Integer((String) colFileIdUpStream.GetAt(iSelected.intValue()));

                    (new ACFileStoreEntryPopup(clientAgent, iValue, GetConsole(), true)).setVisible(true);
                }
            } else if (fDirectAccess) {
                (new ACFileStoreSettingsPopup(clientAgent, GetConsole())).setVisible(true);
            } else {
                (new ACFileStoreSettingsPopup(iObject, GetConsole())).setVisible(true);
            }
        } else {
            // do basic stuff
            super.actionPerformed(e);
        }
    }
}

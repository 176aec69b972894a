/*
 * A console tree node that shows one operational-rule package as tabbed panes. The panes are a
 * general attribute table, a table of sent packages (skipped when the label ends in "snp"), and a
 * relay list with status icons. The node also adds an assigned-objects child node and a
 * security-rights panel. FinishInitialisation builds each pane with its own Reload, which calls
 * the agent proxy and refills the rows. The general table's Reload sets fAdministratedRelay from
 * the package attributes, and GetActionLayer reads that flag and fManagePkg to decide which
 * actions to offer. actionPerformed handles those actions through a device-selection popup whose
 * overrides store the choice in vecDeviceIDs and fRenamePackage, then sends the request and
 * reloads the affected table.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.ConsolePane;
import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.datatable.DataColumn;
import com.velrania.console.datatable.DataTableCollection;
import com.velrania.console.datatable.DataTableSentPackage;
import com.velrania.console.popup.SelectBasePopup;
import com.velrania.console.popup.SelectObjectPopup;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.DynamicActions;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.ObjectTools;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;

/**
 * The node is its own ActionListener: both ActionItems it creates pass this, so their commands
 * arrive in actionPerformed below.
 */
public class OneOpeRulePackageCN extends ConsoleNode implements ActionListener
{
    /**
     * General attribute pane; it is reloaded after a publish so that fAdministratedRelay is
     * computed again from the package attributes.
     */
    private ConsolePaneDataTable tableParams;
    /**
     * Created only when the label does not end in "snp"; for such labels the field stays null.
     */
    private ConsolePaneDataTable tableSentPackage;
    /**
     * Relay pane whose rows line up by index with vecStatusList and with the hidden colIcon
     * column.
     */
    private ConsolePaneDataTable tableRelay;
    private DataColumn colIcon; // column to get the icons for the Relay-table

    /**
     * Raw status keys, one per relay row in row order, used to pick the status icon in column 2;
     * Reload replaces the whole vector so the indexes match the fresh rows.
     */
    private Vector vecStatusList;
    private JCheckBox checkRename;

	// Data members that are kept between the functions
	private Vector vecDeviceIDs;
	

    /**
     * Stores the label and whether package management is allowed; fManagePkg later decides whether
     * both added actions are enabled.
     */
    public OneOpeRulePackageCN(String _strLabel, boolean _fManagePkg, ConsoleNodeServices _consoleServices)
    {
        super(_strLabel, _consoleServices, false);

        // The label is used for the "snp" suffix check and, in actionPerformed, as the package
        // name in the admin-relay query.
        strLabel = _strLabel;
        fManagePkg = _fManagePkg;
    }
    
    /**
     * Derives fManagePkg from the package-manage capability check on the given console services.
     */
    public OneOpeRulePackageCN(String _strLabel, ConsoleNodeServices _consoleServices)
    {
    	this(_strLabel,CheckCapabilitiesRights.CheckCapability(_consoleServices, Handler.DB_CAPABILITY_PACKAGEMANAGE), _consoleServices);
    }
    
	public String GetOnlineHelpID()
	{
		return "swd/swd_con_package";
	}

    public Component NodeSelected()
    {
        return super.NodeSelected();
    }

    public void NodeDeselected()
    {
        super.NodeDeselected();
    }

    /////////////////////////////////////////////////////////////////////////////////////////////////

    public boolean CanCopyNode()
    {
        return false; // disable copy for this node
    }
    
    /**
     * Starts from the base list and, only for ZONE_TABLE_MISC, appends at most two items. The send
     * item needs a label not ending in "snp" and the sent-package pane being the selected one. The
     * publish item needs fAdministratedRelay, which the general table's Reload sets. Example:
     * label "Office.SNP" lowercases to "office.snp", so no send item is added.
     */
    public Vector GetActionLayer(int layer)
    {
        Vector actionlist = super.GetActionLayer(layer);

        if (layer == DynamicActions.ZONE_TABLE_MISC)
        {
            // Same suffix test as in FinishInitialisation, so the send item is only offered when
            // the sent-package pane exists.
            if (!this.strLabel.toLowerCase().endsWith("snp"))
            {
                ConsolePane comp = GetSelectedPane();
                
                // we only add this option if we are not dealing with a snp pkg
                if (comp == this.tableSentPackage)
                {
		            // The command "send_package" equals EVENT_SEND_PACKAGE; the override ignores
		            // the selection and enables the item from fManagePkg alone.
		            actionlist.add(new ActionItem("_ACTION_SEND_PACKAGE_","_TOOLTIP_SEND_PACKAGE_", "device/packager/package_send.gif", "send_package", this, 1)
		            {
			            public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
			            {
				            setEnabled(fManagePkg);
			            }
		            });
                }
            }
            if (fAdministratedRelay)
            {
	            // Enabled only when packages may be managed and the user has read admin access on
	            // the console's master device.
	            actionlist.add(new ActionItem("_ACTION_PUBLISH_PACKAGE_TO_MASTER_","_TOOLTIP_PUBLISH_PACKAGE_TO_MASTER_", "device/packager/publish_create.gif", "publish_package_to_master", this, 1)
	            {
		            public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
		            {
			            setEnabled(fManagePkg &&
			                       ObjectTools.CheckAdminAccess(OneOpeRulePackageCN.this.GetConsole().GetMasterId(), Handler.OBJECTTYPE_DEVICE, OneOpeRulePackageCN.this.GetConsole(), Handler.CAPOPERATION_READ));
		            }
	            });
            }
        }
        return(actionlist);
    }

    public void FinishInitialisation()
    {
        super.FinishInitialisation();

        // The Reload below asks the agent for this package's attribute map and turns each visible
        // attribute from GetAttributes into a row, hiding flags that do not fit the package type.
        tableParams = new DataTableCollection(GetObjectId(), Handler.OBJECTTYPE_OPPKG, GetConsole(), "PersistencyAttributCN", true)
        {
            public void Reload()
            {
                AgentXmlProxy agentProxy = GetConsole().GetAgentProxy();
                // Rows are cleared first so repeated reloads do not stack duplicates.
                RemoveAllRows();
                Vector attrlist = GetAttributes();

                Hashtable hashParam = new Hashtable();
                hashParam.put(Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_OPPKG);
                hashParam.put(Handler.DB_PARAM_OBJECTID, OneOpeRulePackageCN.this.GetObjectId());
                if (agentProxy.PerformAction(Handler.DB_ACTNAME_OBJECT_GETATTR, hashParam))
                {
                    Vector vecAttr = agentProxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
                    if (vecAttr != null)
                    {
						SetVisible(false);
                        // Only the first element of the returned values is used, as the attribute
                        // map for this package.
                        Hashtable attrValues = (Hashtable) vecAttr.elementAt(0);
                        Vector vec = new Vector();
                        
                        // Both flags start true, so the type-dependent rows are only hidden if the
                        // type attribute comes before them in attrlist.
                        boolean	fIsDynamic = true;
                        boolean	fIsPatch = true;
                        
                        for (int i = 0; i < attrlist.size(); i++)
                        {
                            Vector oneattr = (Vector) attrlist.elementAt(i);
                            // Each attribute entry holds label, type and a visibility number at
                            // index 2; entries with 0 produce no row.
                            if  (((Integer)oneattr.elementAt(2)).intValue() != 0)
                            {

	                            String strAttrLabel = (String) oneattr.elementAt(0);
	                            String strAttrType  = (String) oneattr.elementAt(1);
	                            String strValue     = GetAttrValue(strAttrType, strAttrLabel, oneattr, attrValues);
	                            Vector row = new Vector();


	                            // If the package isn't a custom one, dynamic or mapping flags can't be set and patch neither
	                            if( strAttrLabel.equals("_DB_ATTR_PKG_TYPE_") )
                                {
		                            // The value is compared with the localized "CUSTOM" text; any
		                            // other package type hides the dynamic, mapping,
		                            // force-reassign and patch rows that follow.
		                            fIsDynamic 	= 	strValue.equals(WidgetLocale.Lookup("CUSTOM"));
	                            	fIsPatch	=	strValue.equals(WidgetLocale.Lookup("CUSTOM"));
                                }//if
	                            else if( strAttrLabel.equals("_DB_ATTR_PKGADMINRELAY_"))
                                {
		                            // Only the exact text "Yes" makes the package an administrated
		                            // relay; GetActionLayer and the send popup title both read
		                            // this flag.
		                            fAdministratedRelay = (strValue.equals("Yes") ? true : false);
                                }//else if

                                // A row is kept unless it is a dynamic, mapping or force-reassign
                                // flag on a non-dynamic package, or the patch flag on a non-patch
                                // package. Example: type not CUSTOM makes fIsDynamic false, so the
                                // ISDYNAMIC row is dropped while name rows stay.
                                if( !((strAttrLabel.equals("_DB_ATTR_PKG_ISDYNAMIC_")||
		                                 strAttrLabel.equals("_DB_ATTR_PKG_ISMAPPING_")||
		                                 strAttrLabel.equals("_DB_ATTR_PKG_FORCEREASSIGN_"))&&!fIsDynamic ) &&
	                                !(strAttrLabel.equals("_DB_ATTR_PKG_ISPATCH_")&&!fIsPatch) )
	                            {
		                            // Row columns are the localized attribute label, its value and
		                            // its type.
		                            row.add(WidgetLocale.Lookup(strAttrLabel));
		                            row.add(strValue);
		                            row.add(strAttrType);

		                            vec.add(row);
	                            }//if
                            }//if
                        }
                        // All rows are added in one call while the table is hidden.
                        AddListRow(vec);
						SetVisible(true);
                    }
                }
                else
                {
                    // On a failed call only a console message is printed and the table stays
                    // empty.
                    System.out.println("*** FAILED !! ************************");
                }

				// User column preferences are applied whether or not the call succeeded.
				SetVisible(false);
                ApplyUserPrefsToCols();
                SetVisible(true);
                
                // PopulationChanged runs after the rows and column settings are final.
                PopulationChanged();
                
                agentProxy=null;
            }
        };

        AddPane(tableParams, "_TABNAME_GENERAL_");

        // The sent-package pane exists only for labels not ending in "snp", matching the send
        // action check.
        if (!this.strLabel.toLowerCase().endsWith("snp"))
        {
            // if we are not dealing with a snp package, we can show the packagers
            tableSentPackage = new DataTableSentPackage(GetObjectId(), GetConsole(), "PersistencyAttributCN", true);
            // Both tables refresh on their own using the "NormalAutoRefresh" mode.
            tableSentPackage.SetIsAutoRefresh(true);
            tableSentPackage.SetTypeOfAutoRefresh("NormalAutoRefresh");
            AddPane(tableSentPackage, "_TABNAME_PACKAGERS_");
        }

        // Show the relays table
        tableRelay = new ConsolePaneDataTable(null, GetConsole(), "Persistency.OneOpeRulePackageCN.tableEntries", true)
        {
            // Reads the icon path stored in the hidden colIcon cell of the given row.
            public ImageIcon GetRowIcon(int iSelectedRow)
            {
                return IconTable.LoadImageIcon( (String)colIcon.GetAt(iSelectedRow));
            }

            // Column 0 gets the row icon and column 2 a status icon chosen from vecStatusList at
            // the same index. Other columns, and statuses other than up-to-date or out-of-date,
            // get an empty ImageIcon.
            public ImageIcon GetRowIcon(int row, int column)
            {
                ImageIcon icon = new ImageIcon();
                if (column == 0)
                {
                    icon = GetRowIcon((row));
                }
                else if (column == 2)
                {
                    String strStatus = (String)vecStatusList.elementAt(row);
                    if (strStatus.equals("_STATUS_UPTODATE_"))
                    {
                        icon = IconTable.LoadImageIcon("patchmanagement/successful.gif");
                    }
                    else if (strStatus.equals("_STATUS_OUTOFDATE_"))
                    {
                        icon = IconTable.LoadImageIcon("patchmanagement/critical.gif");
                    }
                }
                return icon;
            }

            public Vector GetActionLayer(int layer)
            {
            	// Returns null instead of a list for every layer.
            	return null;
            }
            // Clears rows and status keys, fetches the relay list for this package and adds one
            // row plus one status key per entry so both stay index-aligned.
            public void Reload()
            {
                tableRelay.RemoveAllRows();

                // create the xml proxy
                AgentXmlProxy xmlProxy = GetConsole().GetAgentProxy();

                vecStatusList = new Vector();
                
                // call list action
                Hashtable hashParam = new Hashtable();
                hashParam.put(Handler.DB_PARAM_PACKAGEID, OneOpeRulePackageCN.this.GetObjectId());
                boolean fOuchPort= xmlProxy.PerformAction(Handler.DB_ACTNAME_DEVICE_RELAYLIST,   hashParam);
                // Check if we had success
                if (fOuchPort)
                {
                    // Get values from the XML
                    Vector values = xmlProxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
                    if ( values != null)
                    {
                        // Fill the array
                        for (int i = 0; i < values.size(); i++)
                        {
                            // get the element hashtable
                            Hashtable value = (Hashtable) values.elementAt(i);

                            // read the values from the hashtable
                            String strName = (String) value.get(Handler.DB_PARAM_DEVICENAME);
                            String strChecksum = (String)value.get(Handler.DB_PARAM_CHECKSUM);
                            String strStatus = (String)value.get(Handler.DB_PARAM_STATUS);
                            String strIcon = (String)value.get(Handler.DB_PARAM_OBJECTSMALLICON);

                            // create a vector with row values
                            Vector row = new Vector();
                            row.add(strName);
                            row.add(strChecksum);
                            // The shown status is localized, while the raw key goes to
                            // vecStatusList for the icon lookup.
                            row.add(WidgetLocale.Lookup(strStatus));
                            // The fourth element fills the hidden icon column, which is added
                            // after the three visible ones.
                            row.add(strIcon);
                            // add a row to the table   
                            tableRelay.AddRow(row);
                            
                            // add the status id to the vector
                            vecStatusList.add(strStatus);
                        }
                    }
                }
                // The base Reload runs even when the agent call failed, so the pane is refreshed
                // with whatever rows were added.
                super.Reload();              
            }

            public String GetOnlineHelpID()
            {
                return "swd/swd_con_storagerelays";
            }
        };
        tableRelay.SetIsAutoRefresh(true);
        tableRelay.SetTypeOfAutoRefresh("NormalAutoRefresh");
        // Column order must match the row element order in Reload: name, checksum, status, then
        // the hidden icon.
        tableRelay.AddColumn(WidgetLocale.Lookup("_COLNAME_DEVICENAME_")    );
        tableRelay.AddColumn(WidgetLocale.Lookup("_COLNAME_CHECKSUM_")    );
        tableRelay.AddColumn(WidgetLocale.Lookup("_COLNAME_STATUS_")    );
        colIcon = tableRelay.AddHiddenColumn("");

        AddPane(tableRelay, "_TABNAME_RELAYLIST_");

        // Child node listing objects assigned to this package.
        AddChildNode(new AssignedObjectsCN(GetConsole(), Handler.OBJECTTYPE_OPPKG,
                GetObjectId(), toString(), ""));

        AddSecurityRightsPanel(GetObjectId(), GetObjectType(), GetConsole(),"");
    }

    /**
     * These strings must equal the command arguments of the ActionItems built in GetActionLayer.
     */
    public static final String EVENT_SEND_PACKAGE = "send_package";
    public static final String EVENT_PUBLISH_PACKAGE_TO_MASTER = "publish_package_to_master";

	/**
	 * Three branches: publish to master, send the package to chosen devices, and any other
	 * command, which first may clear fAdministratedRelay and then goes to the base class.
	 */
	public void actionPerformed(ActionEvent e)
	{
		AgentXmlProxy agentProxy = GetConsole().GetAgentProxy();

        if (e.getActionCommand().equals(EVENT_PUBLISH_PACKAGE_TO_MASTER))
        {
            Hashtable hashParam = new Hashtable();
            String relation = Handler.DB_RELATION_OPPKGDEVICE;

            //  by default, we don't want to ask question to rename the package
            vecDeviceIDs = new Vector();

            fRenamePackage = new Boolean(false);

            // The preference is set to "1" before every selection popup of both actions.
            GetConsole().SetPreference("SemiAutomaticActivation", "1");

            // create the dialog
            SelectObjectPopup popup = new SelectObjectPopup(GetConsole(), GetObjectId(), Handler.OBJECTTYPE_OPPKG, Handler.OBJECTTYPE_DEVICE,
                             Handler.OBJECTTYPE_DEVICE_GROUP, "_WINTITLE_PUBLISHTOMASTER_POPUP_",
                             "_POPUP_ASSIGNDEVICE_NOTE_", relation, SelectBasePopup.SELECT_ATOM, false)
            {
                private Integer iParentObjectID;

                // Fills the popup list from the agent action named in the call for this package
                // id, skipping any entry whose name equals strTopNode. Each row holds name, icon,
                // id and relation.
                protected void GetObjectList(String strRelation)
                {
                    AgentXmlProxy agentProxy = consoleServices.GetAgentProxy();

                    Hashtable hashParam = new Hashtable();
                    hashParam.put(Handler.DB_PARAM_PACKAGEID, iParentId);

                    boolean fOuchPort = agentProxy.PerformAction("V64dbGetStorageDeviceList", hashParam);

                    if (fOuchPort)
                    {
                        Vector values = agentProxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);

                        if (values != null)
                        {
                            for (int i=0; i < values.size(); i++)
                            {
                                Hashtable child = (Hashtable) values.elementAt(i);

                                // get some data
                                String strObjectName = (String) child.get(Handler.DB_PARAM_OBJECTNAME);
                                Integer iId = (Integer) child.get(Handler.DB_PARAM_OBJECTID);
                                String strImage = (String) child.get(Handler.DB_PARAM_OBJECTSMALLICON);

                                Vector vecRow = new Vector();
                                if (!strObjectName.equals(strTopNode))
                                {
                                    vecRow.add(strObjectName);
                                    vecRow.add(strImage);
                                    vecRow.add(iId);
                                    vecRow.add(strRelation);

                                    tableObjects.AddRow(vecRow);
                                }
                            }
                        }
                    }
                    tableObjects.Reload();
                    agentProxy = null;
                }

                public void CreateAndPlaceObjects()
                {
                    // Only one device can be picked, which is why just the first selected element
                    // is read later.
                    super.CreateAndPlaceObjects();
                    // limit selection to single row within the table
                    tableObjects.SetSelectabilityToSingleRow();
                }

                // Copies the popup's selection into the node's vecDeviceIDs, the only way the
                // choice leaves the popup.
                public void SaveUserInput(Vector vecUserInput)
                {
                    vecDeviceIDs = GetSelectedObject();
                }
            };
            // vecDeviceIDs is read right after this call, so the selection must be stored by the
            // time it returns.
            popup.setVisible(true);

            if (vecDeviceIDs.size() == 0)
            {
                // we canceled the dialog
                return;

            }

            // get the ID of the selected device
            Hashtable hashDevice = (Hashtable)vecDeviceIDs.elementAt(0);
            // Only the first selected entry's object id is sent.
            Integer deviceID = (Integer)hashDevice.get(Handler.DB_PARAM_OBJECTID);

            hashParam.put(Handler.DB_PARAM_PACKAGEID, GetObjectId());
            hashParam.put(Handler.DB_PARAM_DEVICEID, deviceID);

            boolean fOuchPort= agentProxy.PerformAction("V64dbPublishPackageToMaster", hashParam);
            if (!fOuchPort)
            {
                System.out.println("***** PUBLISHPACKAGETOMASTER FAILED");
            }
            else if (agentProxy.GetLatestResult() != 0)
            {
                // A nonzero result is shown through a built locale key; example: result 5 looks up
                // "_ERRORCODE_5_".
                OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                WidgetLocale.Lookup("_ERRORCODE_" + agentProxy.GetLatestResult() + "_"), OptionPane.ERROR_MESSAGE);
            }
            // The flag is cleared, and the following reload sets it again from the package's
            // admin-relay attribute.
            fAdministratedRelay = false;
            tableParams.Reload();
            
		}
		else if (e.getActionCommand().equals(EVENT_SEND_PACKAGE))
		{
            String relation = Handler.DB_RELATION_OPPKGDEVICE;

            //  by default, we don't want to ask question to rename the package
            vecDeviceIDs = new Vector();

            fRenamePackage = new Boolean(false);

            GetConsole().SetPreference("SemiAutomaticActivation", "1");

            
            // get the popup title
            String strPopupTitle = "_WINTITLE_SENDPACKAGEBACKTODEVICE_POPUP_";
            // The popup title names the relay as the source when the package is an administrated
            // relay.
            if( fAdministratedRelay )
            {
            	strPopupTitle = "_WINTITLE_SENDPACKAGEFROMRELAYBACKTODEVICE_POPUP_";
            }//if
            
            // create the dialog
            SelectObjectPopup popup = new SelectObjectPopup(GetConsole(), GetObjectId(), Handler.OBJECTTYPE_OPPKG, Handler.OBJECTTYPE_DEVICE,
                             Handler.OBJECTTYPE_DEVICE_GROUP, strPopupTitle,
                             "_POPUP_ASSIGNDEVICE_NOTE_", relation, SelectBasePopup.SELECT_ATOM, false)
            {
                private Integer iParentObjectID;
                private JCheckBox checkRename;

                // Same list filling as the publish popup, but from a different agent action.
                protected void GetObjectList(String strRelation)
                {
                    AgentXmlProxy agentProxy = consoleServices.GetAgentProxy();
 
                    Hashtable hashParam = new Hashtable();
                    hashParam.put(Handler.DB_PARAM_PACKAGEID, iParentId   );

                    boolean fOuchPort= agentProxy.PerformAction("V64dbGetPackageFactoryDeviceList", hashParam);

                    if (fOuchPort)
                    {                                           
                        Vector values = agentProxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);

                        if (values != null)
                        {
                            for (int i=0; i < values.size(); i++)
                            {
                                Hashtable child = (Hashtable) values.elementAt(i);

                                // get some data
                                String strObjectName = (String) child.get(Handler.DB_PARAM_OBJECTNAME);
                                Integer iId = (Integer) child.get(Handler.DB_PARAM_OBJECTID);
                                String strImage = (String) child.get(Handler.DB_PARAM_OBJECTSMALLICON);

                                Vector vecRow = new Vector();
                                if (!strObjectName.equals(strTopNode))
                                {
                                    vecRow.add(strObjectName);  
                                    vecRow.add(strImage);
                                    vecRow.add(iId);
                                    vecRow.add(strRelation);

                                    tableObjects.AddRow(vecRow);
                                }
                            }
                        }
                    }
                    tableObjects.Reload();
                    agentProxy=null;
                }

                public Vector GetSelectedObject()
                {
                    return super.GetSelectedObject();
                }

                // Besides the selection, stores whether the rename box is ticked.
                public void SaveUserInput(Vector vecUserInput)
                {
                    vecDeviceIDs = GetSelectedObject();
                    fRenamePackage = new Boolean(checkRename.isSelected());
                }

                // Adds a row with a rename label and checkbox to the south of the popup's main
                // panel.
                public void CreateAndPlaceOwnObjects()
                {
                    // ask if we want to have the package renamed when it is imported
                    // panel to show the question
                    JPanel renamePanel = new JPanel();
                    // The checkbox font comes from the row font preferences; the label uses
                    // DefaultFontPB.
                    Font ownfont = new Font(consoleServices.GetPreference("RowFontType"), Font.PLAIN, 
                        consoleServices.GetPreferenceInteger("RowFontHeight"));

                	GridBagConstraints cons = new GridBagConstraints();
                    renamePanel.setLayout(new GridBagLayout());
                    cons.gridx = 0;
                    cons.gridy = 0;
                	cons.fill = GridBagConstraints.WEST;
                	cons.anchor = GridBagConstraints.WEST;
                	cons.weightx = 1.0;
                	cons.weighty = 1.0;
                	cons.insets = new Insets(5, 5, 5, 5);
                    JLabel renameLabel = new JLabel(WidgetLocale.Lookup("_POPUP_FORCE_RENAME_PACKAGE_"));
                    renameLabel.setFont(DefaultFontPB);
                    renamePanel.add(renameLabel, cons);

                    cons.gridx = 1;
                    cons.gridy = 0;
                	cons.fill = GridBagConstraints.WEST;
                	cons.anchor = GridBagConstraints.WEST;
                	cons.insets = new Insets(5, 5, 5, 5);
                    checkRename = new JCheckBox();
                    checkRename.setFont(ownfont);
                    // this here is the popup itself, so it receives the checkbox events.
                    checkRename.addActionListener(this);
                    renamePanel.add(checkRename, cons);

                    mainPanel.add(renamePanel, BorderLayout.SOUTH);
                }

                // Selecting more than one row ticks the rename box automatically.
                public void GetRowsSelected(Vector vecSelectionList)
                {
                    super.GetRowsSelected(vecSelectionList);
                    if (vecSelectionList.size() > 1)
                    {
                        // We've selected multiple entries, so we should rename the package automatically without asking about this.
                        checkRename.setSelected(true);
                    }
                }
            };

            popup.setVisible(true);

            if (vecDeviceIDs.size() == 0)
            {
                // we canceled the dialog
                return;
            }

            Vector vecDeviceList = null;

            vecDeviceList = new Vector();
            // Each selection is reduced to a map holding only its device id, the shape sent under
            // DB_PARAM_VALUES.
            for (int i=0;i<vecDeviceIDs.size();i++)
            {
                // get the ID of the selected device
                Hashtable hashDevice = (Hashtable)vecDeviceIDs.elementAt(i);
                Integer deviceID = (Integer)hashDevice.get(Handler.DB_PARAM_OBJECTID);
                {
                    Hashtable hashList = new Hashtable();
                    hashList.put(Handler.DB_PARAM_DEVICEID, deviceID);
                    vecDeviceList.add(hashList);
                }
            }

            // With several devices the rename is forced and a warning is shown. Example: two
            // devices with the box unticked turns fRenamePackage true and warns; one device keeps
            // the user's choice.
            if (vecDeviceList.size() > 1 && !fRenamePackage.booleanValue())
            {
                // when more than one device is selected, the package has to be renamed.
                fRenamePackage = new Boolean(true);
                OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_PUBLISHPACKAGE_"),
                WidgetLocale.Lookup("_MESSAGEBOX_PACKAGE_FORCE_RENAME_SELECTED_"), OptionPane.WARNING_MESSAGE);
            }

                    // pass a hashtable that contains the info we want to send
            Hashtable hashParam = new Hashtable();
            hashParam.put(Handler.DB_PARAM_PACKAGEID, GetObjectId());
            // The rename choice is sent as a Boolean object under the key "PackageForceRename".
            hashParam.put("PackageForceRename", this.fRenamePackage);
            hashParam.put(Handler.DB_PARAM_VALUES, vecDeviceList);

            boolean fOuchPort= agentProxy.PerformAction("V64dbSendPublishedPackage", hashParam   );
            if (!fOuchPort)
            {
                System.out.println("*** FAILED !! ************************");
            }
            else if (agentProxy.GetLatestResult() != 0)
            {
                OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                WidgetLocale.Lookup("_ERRORCODE_" + agentProxy.GetLatestResult() + "_"), OptionPane.ERROR_MESSAGE);
            }

            // Reloaded whatever the outcome, so the sent-package list shows the latest state.
            tableSentPackage.Reload();
		}
		else
		{
            // Asks the agent, by package label, whether an admin relay holds this package.
            Hashtable hashParam = new Hashtable();
            hashParam.put(Handler.DB_PARAM_PACKAGENAME, this.strLabel);

            boolean fOuchPort= agentProxy.PerformAction("V64dbIsPackageHeldByAdminRelay", hashParam);
		    if (!fOuchPort)
		    {
	             System.out.println("***** FAILED");
		    }

            // Get values from the XML
            Vector values = agentProxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);

            // Get the first element from the list
            Hashtable value = (fOuchPort && values != null && values.size() > 0) ? (Hashtable) values.elementAt(0) : null;

            // determines if the packager is an administrated relay
            Integer iAdministratedRelay = (value != null) ? (Integer)value.get(Handler.AGTMOD_PARAM_PACKAGERCUSTOM_ADMINISTRATED_RELAY) : null;
            // Only an explicit 0 clears the flag; a missing value leaves it unchanged, and this
            // branch never sets it true.
            if (iAdministratedRelay != null && iAdministratedRelay.intValue() == 0)
            {
                // Not an administrated relay
                fAdministratedRelay=false;
            }

            // The base class handles the command after the flag check.
            super.actionPerformed(e);

		}
        agentProxy=null;
	}

    public String GetObjectType() {
        return Handler.OBJECTTYPE_OPPKG;
    }

    // data members
    private String strLabel;               // label of the package is used often
    /**
     * Set by the general table's Reload and cleared after a publish or when the agent reports 0.
     */
    private boolean fAdministratedRelay=false;//indicates if the package is an administrated relay packager
    /**
     * Gates whether the send and publish actions are enabled.
     */
    private boolean fManagePkg=false;
    /**
     * Read only in the send branch, after the popup's SaveUserInput may have replaced it.
     */
    private Boolean fRenamePackage = new Boolean(false);
}

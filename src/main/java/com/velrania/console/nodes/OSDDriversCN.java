/*
 * Shows the OSD drivers attached to one object in the console, loaded from the agent's
 * "OSDGetDriverList" action into sortable tables. The object is identified by strType and
 * iObjectId. Project objects get a second table with the drivers of the project's system image.
 * FinishInitialisation builds the tables and their column handles, and their Reload, icon and
 * action callbacks read those handles, so it must run before any rows are shown or actions fired.
 * Assign, unassign, clear and delete actions are routed by command string to the table's or the
 * node's actionPerformed, and each ends by reloading so the tables match the agent.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.DataColumn;
import com.velrania.console.datatable.DataTable;
import com.velrania.console.datatable.DataTableSorting;
import com.velrania.console.popup.OSDAssignDriverPopup;
import com.velrania.console.popup.OSDDriverEditPopup;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.DynamicActions;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.OSDTools;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;

/**
 * Tree node whose panes list drivers; it also handles node-level actions (clear image drivers,
 * delete, edit properties) on top of what each table handles itself.
 */
public class OSDDriversCN extends ConsoleNode implements ActionListener {
    
    /**
     * Id of the object whose drivers are listed; it is sent to the agent as "Id" or "ProjectId"
     * depending on the table.
     */
    private Integer iObjectId = 0;
	private String strArchitecture = "";
    /**
     * Row font built from console preferences; it is rebuilt in SetHeaderPanel and passed to the
     * driver edit popup.
     */
    private Font DefaultFontPB;
    private ConsoleNodeServices consoleNodeServices;

    /**
     * Driver ids of the main table, refilled from scratch on each Reload in the same order as the
     * rows were added.
     */
    private Vector vecObject = null;
    /**
     * Same as vecObject but for the system-image table of a project.
     */
    private Vector vecOsObject = null;

    private AgentXmlProxy agent;

    /**
     * Main driver table; stays null until FinishInitialisation runs, which is why ReloadBaseTable
     * checks it.
     */
    private DataTableSorting childrenTable;
    /**
     * Second table, created only when strType is the project type, so it stays null for every
     * other node type.
     */
    private DataTableSorting childrenOsTable;

    /**
     * Column handles returned by AddColumn/AddHiddenColumn; row callbacks read cells through them
     * by row index, so they must be assigned before the table reloads.
     */
    private DataColumn colId;
    private DataColumn colOsId;
    private DataColumn colName;
    private DataColumn colOsName;
    private DataColumn colArchi;
    private DataColumn colOsArchi;
    private DataColumn colType;
	private DataColumn colOsType;
    private DataColumn colClassFamily;
	private DataColumn colOsClassFamily;

    /**
     * Object type key such as "_OBJECTTYPE_OSD_IMAGE_" or "_OBJECTTYPE_OSD_PROJECT_"; it chooses
     * which panes, notes and actions appear, and an empty value makes Reload send no filter
     * parameters.
     */
    private String strType;
	private String strOsType;

    /**
     * Action command strings; the _OS variants are routed to the system-image table and the others
     * to the main table or the node.
     */
    private static final String EVENT_ASSIGN = "event_assign";
	private static final String EVENT_ASSIGN_OS = "event_assign_os";
    private static final String EVENT_UNASSIGN = "event_unassign";
	private static final String EVENT_UNASSIGN_OS = "event_unassign_os";
    private static final String EVENT_GOTO = "event_goto";
    private static final String EVENT_GOTO_OS = "event_goto_os";
    private static final String EVENT_CLEARDRIVERS = "event_cleardrivers";


    /**
     * Only stores the arguments and prepares the font; the tables are built later in
     * FinishInitialisation.
     */
    public OSDDriversCN(ConsoleNodeServices consoleNodeServices, AgentXmlProxy agent,
                        String strType, Integer iObjectId, String strArchitecture)
    {
        super(WidgetLocale.Lookup("_NODENAME_DRIVERS_"), consoleNodeServices, false);
        this.consoleNodeServices = consoleNodeServices;
        this.agent = agent;
        this.strType = strType;
        this.iObjectId = iObjectId;
		this.strArchitecture = strArchitecture;
        // Style 0 is Font.PLAIN; name and size come from the RowFontType and RowFontHeight
        // preferences.
        DefaultFontPB = new Font(this.consoleNodeServices.GetPreference("RowFontType"), 0,
                                 this.consoleNodeServices.GetPreferenceInteger("RowFontHeight"));
        vecObject = new Vector();
    	vecOsObject = new Vector();
    }

    public String GetOnlineHelpID() {
        return "assobjs/con_osd_drivers";
    }

    public String GetObjectType() {
        return "_OBJECTTYPE_OSD_DRIVER_";
    }


    /**
     * Returns 0 for the node itself; the listed object's id is kept in iObjectId and is not
     * returned here.
     */
    public Integer GetObjectId() {
        return new Integer(0);
    }


    public AgentXmlProxy GetDirectAccessAgent() {
        return agent;
    }

    /**
     * Starts from the parent's actions and adds "clear drivers" to the misc zones, but only when
     * the listed object is an image.
     */
    public Vector GetActionLayer(int iLayer) {
        Vector vecActions = super.GetActionLayer(iLayer);
        if (vecActions == null)
            vecActions = new Vector();

        if (iLayer == DynamicActions.ZONE_JTREE_MISC || iLayer == DynamicActions.ZONE_TABLE_MISC)
        {
            if (strType.equals("_OBJECTTYPE_OSD_IMAGE_")) {
                vecActions.add(new ActionItem("_ACTION_CLEARDRIVERS_IMAGE_", "_TOOLTIP_CLEARDRIVERS_IMAGE_", "osd/osdimage_cleardrivers.png", EVENT_CLEARDRIVERS, this, 3) {
                    public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected) {
                        // Enabled whenever the console holds the OS-manage capability, whatever
                        // the current selection.
                        setEnabled(CheckCapabilitiesRights.CheckCapability(OSDDriversCN.this.GetConsole(), "_DB_CAP_OSMANAGE_"));
                    }
                });
            }
        }

        return vecActions;
    }

    /**
     * Builds the main table, its columns and header note, and for projects a second pane; the
     * parent's FinishInitialisation is called last, after every pane has been added.
     */
    public void FinishInitialisation() {

        // Anonymous table subclass: its callbacks close over this node's fields (strType,
        // iObjectId, agent, column handles), so row handling depends on the node's state.
        childrenTable = new DataTableSorting(GetJTreeNode(), consoleNodeServices, "PersistencyDefaultCN", true) {
            public Vector GetActionLayer(int iLayer) {
                Vector vecActions = new Vector();

                // Goto needs exactly one row and read rights; unassign needs at least one row;
                // assign needs no selection. All three also require the matching capability.
                if (iLayer == DynamicActions.ZONE_TABLE_MISC)
                {
                    vecActions.add(new ActionItem("_ACTION_GOTO_OBJECT_",
                            "_TOOLTIP_GOTO_OBJECT_", "menus/goto.gif", EVENT_GOTO, this,
                            3) {
                        public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected) {
                            if (cItemSelected == 1) {
                                setEnabled(CheckCapabilitiesRights.CheckCapability(GetConsole(), "_DB_CAP_OSREAD_"));
                            } else {
                                setEnabled(false);
                            }
                        }
                    });

                    vecActions.add(new ActionItem("_ACTION_UNASSIGN_DRIVER_",
                            "_TOOLTIP_UNASSIGN_DRIVER_", "menus/unlink.png", EVENT_UNASSIGN, this,
                            2) {
                        public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected) {
                            if (cItemSelected > 0) {
                                setEnabled(CheckCapabilitiesRights.CheckCapability(GetConsole(), "_DB_CAP_OSMANAGE_"));
                            } else {
                                setEnabled(false);
                            }
                        }
                    });

                    vecActions.add(new ActionItem("_ACTION_ASSIGN_DRIVER_",
                            "_TOOLTIP_ASSIGN_DRIVER_", "menus/link.png", EVENT_ASSIGN, this,
                            1) {
                        public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected) {
                            setEnabled(CheckCapabilitiesRights.CheckCapability(GetConsole(), "_DB_CAP_OSMANAGE_"));
                        }
                    });
                }

                return vecActions;
            }


            // Clears rows and cached ids, asks the agent for the driver list and turns each entry
            // into one row; if the agent call fails the table is left empty.
            public void Reload() {
                RemoveAllRows();
                vecObject.clear();
                Hashtable htParameters = new Hashtable();
                // Without a type the call goes out with no parameters and no Id/Type filter.
                if (!strType.equals("")) {
                    htParameters.put("Id", iObjectId.toString());
                    htParameters.put("Type", strType);
                }
                if (agent.PerformAction("OSDGetDriverList", htParameters)) {
                    Vector vecDatas = agent.GetFieldAsVector("Entry");
                    if (vecDatas != null) {
                        Vector vecRows = new Vector();
                        Enumeration enumDatas = vecDatas.elements();
                        while (enumDatas.hasMoreElements()) {
                            Hashtable htChildData = (Hashtable) enumDatas.nextElement();
                            // Each entry carries parallel "Name" and "Value" vectors; index i of
                            // one pairs with index i of the other, so a shorter Value vector
                            // throws during the loop below.
                            Vector vecAttrib = (Vector) htChildData.get("Name");
                            Vector vecValues = (Vector) htChildData.get("Value");

                            Hashtable htResults = new Hashtable();

                            for (int i = 0; i < vecAttrib.size(); i++) {
                                htResults.put((String) vecAttrib.get(i), (String) vecValues.get(i));
                            }

                            // A missing or non-numeric Drv_Id throws NumberFormatException and
                            // ends the reload part-way.
                            Integer iId = Integer.valueOf((String) htResults.get("Drv_Id"));
                            String strName = (String) htResults.get("Drv_Name");
							String strArchi = (String) htResults.get("Drv_Architecture");
                            // This local strType is the row's Drv_Type and hides the node's
                            // strType field until the end of the loop body.
                            String strType = (String) htResults.get("Drv_Type");
                            String strClassFamily = (String) htResults.get("Drv_ClassFamily");

                            // Cell order must follow the column order set up in
                            // FinishInitialisation: name, localized architecture, localized type,
                            // localized family name, then the hidden id, raw type and raw class
                            // family.
                            Vector vecRow = new Vector();
                            vecRow.add(strName);
							vecRow.add(WidgetLocale.Lookup(strArchi));
                            vecRow.add(WidgetLocale.Lookup(strType));
                            vecRow.add(WidgetLocale.Lookup(OSDTools.GetClassFamilyName(strClassFamily)));
                            vecRow.add(iId);
                            vecRow.add(strType);
                            vecRow.add(strClassFamily);
                            vecObject.add(iId);
                            vecRows.add(vecRow);
                        }

                        // Rows are gathered first and added in one call rather than one at a time.
                        AddListRow(vecRows);
                    }
                }
                // Runs even when the agent call failed, so the parent can refresh its state over
                // an empty table.
                super.Reload();
            }


            // Element 2 is the localized driver type, not the raw Drv_Type key, which sits at
            // index 5.
            public String GetRowObjectType(int rowIndex) {
                Vector vecRow = (Vector) GetListRow().elementAt(rowIndex);
                return (vecRow.elementAt(2).toString());
            }


            public String GetRowObjectName(int rowIndex) {
                Vector vecRow = (Vector) GetListRow().elementAt(rowIndex);
                return (vecRow.elementAt(0).toString());
            }

            public String GetPatchedConfirmationString(String strMethod) {
                return "_MISC_DRIVER_";
            }


            // Destroy, cut, copy, paste and edit are all switched off for this table.
            public boolean CanDestroySelection() {
                return false;
            }    

            public boolean CanCutSelection() {
                return false;
            }    

            public boolean CanCopySelection() {
                return false;
            }    

            public boolean CanPaste() {
                return false;
            }    

            public boolean CanPasteInTable() {
                return false;
            }    

            public ImageIcon GetRowIcon(int i) {
                // The icon comes from the raw class family in the hidden column, not from the
                // localized name shown at index 3.
                return (IconTable.LoadImageIcon(OSDTools.GetClassFamilyIcon(colClassFamily.GetAt(i).toString())));
            }

            public void RowDoubleClicked(int i) {
                GoToDriver(i);
            }

            public boolean CanEditSelection() {
                return false;
            }

            // Handles the three table actions and passes any other command to the default table
            // handling.
            public void actionPerformed(ActionEvent e) {
                if(e.getActionCommand().equals(EVENT_UNASSIGN)) {
					boolean sysImg = true;
                	// For image objects OSDTools.CheckDrivers must approve before anything is
                	// removed; other object types skip the check and go ahead.
                	if (strType.equals("_OBJECTTYPE_OSD_IMAGE_")) {
						sysImg = OSDTools.CheckDrivers(consoleNodeServices, agent, iObjectId);						
                	}

                	if (sysImg) {
	                    Vector vecSelInt = GetSelectedRows();
	                    if ((vecSelInt == null) || (vecSelInt.size() < 1))
	                        return;

	                    Vector vecSelectedDriverId = new Vector();
	                    Integer indexInt;
	                    for (int i = 0; i < vecSelInt.size(); i++) {
	                        indexInt = (Integer) vecSelInt.elementAt(i);
	                        // Row indexes from the selection are turned into driver ids through
	                        // the hidden id column, so sorting the view does not affect which ids
	                        // are sent.
	                        vecSelectedDriverId.add(((Integer) colId.GetAt(indexInt.intValue())).toString());
	                    }

	                    Hashtable htParameters = new Hashtable();
	                    htParameters.put("Id", iObjectId.toString());
	                    htParameters.put("DriverId", vecSelectedDriverId);
	                    htParameters.put("Type", strType);

	                    // A nonzero result is shown through the matching error key; for example
	                    // status 5 looks up "_ERRORCODE_5_".
	                    if (agent.PerformAction("OSDRemoveDriver", htParameters)) {
	                        int iStatus = agent.GetLatestResult();
	                        if (iStatus != 0)
	                            OptionPane.ShowMessageDialog(consoleNodeServices,
	                                    WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
	                                    WidgetLocale.Lookup("_ERRORCODE_" + iStatus + "_"),
	                                    JOptionPane.ERROR_MESSAGE);
	                    }

	                    // Reloads whether or not the agent call succeeded, so the table shows what
	                    // the agent now holds.
	                    Reload();
                    }
                }
                else if(e.getActionCommand().equals(EVENT_ASSIGN)) {
                    // Opens the assign dialog for WinPE drivers on this object; both tables are
                    // reloaded only when OK was clicked.
                    OSDAssignDriverPopup popup = new OSDAssignDriverPopup(consoleNodeServices, agent,
                                                                          strType, iObjectId,
                                                                          OSDTools.WINPE_DRIVERS, false);
                    popup.setVisible(true);
                    if (popup.isOkClicked())
                        ReloadBaseTable();
                }
                else if (e.getActionCommand().equals(EVENT_GOTO)) {
                	// Runs only with exactly one selected row, matching the enabled rule of the
                	// goto action.
                	Vector vecSelInt = GetSelectedRows();
					if ((vecSelInt == null) || (vecSelInt.size() != 1))
	                    return;

				    Integer indexInt = (Integer) vecSelInt.elementAt(0);
				    GoToDriver(indexInt);
                }
                else
                    super.actionPerformed(e);	
            }
        };

        // Column order here sets the cell order Reload builds: four visible columns, then three
        // hidden ones for id, raw type and raw class family.
        colName = childrenTable.AddColumn(WidgetLocale.Lookup("_COLNAME_NAME_"), "Drv_Name");    	
	    colArchi = childrenTable.AddColumn(WidgetLocale.Lookup("Architecture"), "Drv_Architecture"); 
	    childrenTable.AddColumn(WidgetLocale.Lookup("Type"), "Drv_Type");
	    childrenTable.AddColumn(WidgetLocale.Lookup("_COLNAME_DRIVERSFAMILY_"), "Drv_ClassFamily");
        colId = childrenTable.AddHiddenColumn("");
        colType = childrenTable.AddHiddenColumn("");
        colClassFamily = childrenTable.AddHiddenColumn("");

        // Sorting is set up only after every column has been added.
        childrenTable.SetupSorting();
        childrenTable.setChildNodeSorting(true);

        // Projects get the WinPE note on their main pane; all other object types get the OS note.
        if (! strType.equals("_OBJECTTYPE_OSD_PROJECT_"))
        	SetHeaderPanel("_MISC_NOTE_OSDADDDRIVEROS_", childrenTable);
        else
        	SetHeaderPanel("_MISC_NOTE_OSDADDDRIVERWINPE_", childrenTable);

        // Non-project nodes show a single unnamed pane; projects name the main pane and then add
        // the system-image pane.
        if (! strType.equals("_OBJECTTYPE_OSD_PROJECT_"))
            AddPane(childrenTable, null);
        else {
	        AddPane(childrenTable, "_NODENAME_DRIVERSDEPLOYMENT_");

	        // Projects get a second pane listing the drivers of the project's system image
	        childrenOsTable = new DataTableSorting(GetJTreeNode(), consoleNodeServices, "PersistencyDefaultCN",
	                                                     true) {
	            // Offers the same goto/unassign/assign actions with the same enabling rules as the
	            // main table, under the _OS command strings.
	            public Vector GetActionLayer(int iLayer) {
	                Vector vecActions = new Vector();

                if (iLayer == DynamicActions.ZONE_TABLE_MISC)
                {
                    vecActions.add(new ActionItem("_ACTION_GOTO_OBJECT_",
                            "_TOOLTIP_GOTO_OBJECT_", "menus/goto.gif", EVENT_GOTO_OS, this,
                            3) {
                        public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected) {
                            if (cItemSelected == 1) {
                                setEnabled(CheckCapabilitiesRights.CheckCapability(GetConsole(), "_DB_CAP_OSREAD_"));
                            } else {
                                setEnabled(false);
                            }
                        }
                    });

                    vecActions.add(new ActionItem("_ACTION_UNASSIGN_DRIVER_",
                            "_TOOLTIP_UNASSIGN_DRIVER_", "menus/unlink.png", EVENT_UNASSIGN_OS, this,
                            2) {
                        public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected) {
                            if (cItemSelected > 0) {
                                setEnabled(CheckCapabilitiesRights.CheckCapability(GetConsole(), "_DB_CAP_OSMANAGE_"));
                            } else {
                                setEnabled(false);
                            }
                        }
                    });

                    vecActions.add(new ActionItem("_ACTION_ASSIGN_DRIVER_",
                            "_TOOLTIP_ASSIGN_DRIVER_", "menus/link.png", EVENT_ASSIGN_OS, this,
                            1) {
                        public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected) {
                            setEnabled(CheckCapabilitiesRights.CheckCapability(GetConsole(), "_DB_CAP_OSMANAGE_"));
                        }
                    });
                }

	                return vecActions;
	            }


	            // Same row building as the main table, but it asks for the image drivers of the
	            // project by sending "ProjectId" with the image type.
	            public void Reload() {
	                RemoveAllRows();
	                vecOsObject.clear();
	                Hashtable htParameters = new Hashtable();
	                // As in the main table, an empty type sends no filter at all.
	                if (!strType.equals("")) {
	                	htParameters.put("ProjectId", iObjectId.toString());
	                	htParameters.put("Type", "_OBJECTTYPE_OSD_IMAGE_");
	                }
	                if (agent.PerformAction("OSDGetDriverList", htParameters)) {
	                    Vector vecDatas = agent.GetFieldAsVector("Entry");
	                    if (vecDatas != null) {
	                        Vector vecRows = new Vector();
	                        Enumeration enumDatas = vecDatas.elements();
	                        while (enumDatas.hasMoreElements()) {
	                            Hashtable htChildData = (Hashtable) enumDatas.nextElement();
	                            Vector vecAttrib = (Vector) htChildData.get("Name");
	                            Vector vecValues = (Vector) htChildData.get("Value");

	                            Hashtable htResults = new Hashtable();

	                            for (int i = 0; i < vecAttrib.size(); i++) {
	                                htResults.put((String) vecAttrib.get(i), (String) vecValues.get(i));
	                            }

	                            Integer iId = Integer.valueOf((String) htResults.get("Drv_Id"));
	                            String strName = (String) htResults.get("Drv_Name");
								String strArchi = (String) htResults.get("Drv_Architecture");
	                            String strType = (String) htResults.get("Drv_Type");
	                            String strClassFamily = (String) htResults.get("Drv_ClassFamily");

	                            Vector vecRow = new Vector();
	                            vecRow.add(strName);
								vecRow.add(WidgetLocale.Lookup(strArchi));
	                            vecRow.add(WidgetLocale.Lookup(strType));
	                            vecRow.add(WidgetLocale.Lookup(OSDTools.GetClassFamilyName(strClassFamily)));
	                            vecRow.add(iId);
	                            vecRow.add(strType);
	                            vecRow.add(strClassFamily);
	                            // Ids go to vecOsObject, keeping this table's cache apart from the
	                            // main one.
	                            vecOsObject.add(iId);
	                            vecRows.add(vecRow);
	                        }

	                        AddListRow(vecRows);
	                    }
	                }
	                super.Reload();
	            }


	            public String GetRowObjectType(int rowIndex) {
	                Vector vecRow = (Vector) GetListRow().elementAt(rowIndex);
	                return (vecRow.elementAt(2).toString());
	            }


	            public String GetRowObjectName(int rowIndex) {
	                Vector vecRow = (Vector) GetListRow().elementAt(rowIndex);
	                return (vecRow.elementAt(0).toString());
	            }

	            public String GetPatchedConfirmationString(String strMethod) {
	                return "_MISC_DRIVER_";
	            }


	            public boolean CanDestroySelection() {
	                return false;
	            }    

	            public boolean CanCutSelection() {
	                return false;
	            }    

	            public boolean CanCopySelection() {
	                return false;
	            }    

	            public boolean CanPaste() {
	                return false;
	            }    

	            public boolean CanPasteInTable() {
	                return false;
	            }    

	            public ImageIcon GetRowIcon(int i) {
	                // Reads the class family through colOsClassFamily, the hidden column of this
	                // table, not the main table's handle.
	                return (IconTable.LoadImageIcon(OSDTools.GetClassFamilyIcon(colOsClassFamily.GetAt(i).toString())));
	            }

	            public void RowDoubleClicked(int i) {
	                GoToDriverOs(i);
	            }

	            public boolean CanEditSelection() {
	                return false;
	            }

	            // Handles the system-image actions; any other command goes to the default table
	            // handling.
	            public void actionPerformed(ActionEvent e) {
	                if(e.getActionCommand().equals(EVENT_UNASSIGN_OS)) {
						boolean sysImg = true;
                    	if (strType.equals("_OBJECTTYPE_OSD_IMAGE_")) {
							sysImg = OSDTools.CheckDrivers(consoleNodeServices, agent, iObjectId);						
                    	}

                    	if (sysImg) {
		                    Vector vecSelInt = GetSelectedRows();
		                    if ((vecSelInt == null) || (vecSelInt.size() < 1))
		                        return;

		                    Vector vecSelectedDriverId = new Vector();
		                    Integer indexInt;
		                    for (int i = 0; i < vecSelInt.size(); i++) {
		                        indexInt = (Integer) vecSelInt.elementAt(i);
		                        // Ids are read from this table's hidden id column, colOsId.
		                        vecSelectedDriverId.add(((Integer) colOsId.GetAt(indexInt.intValue())).toString());
		                    }

		                    Hashtable htParameters = new Hashtable();
		                    // Removal targets the project's system image: its id is looked up from
		                    // the project id and sent with the image type instead of the project's
		                    // own id and type.
		                    htParameters.put("Id", OSDTools.LookupImageId(consoleNodeServices, agent, iObjectId).toString());
		                    htParameters.put("DriverId", vecSelectedDriverId);
		                    htParameters.put("Type", "_OBJECTTYPE_OSD_IMAGE_");

		                    // A nonzero result is reported through the same error key scheme as
		                    // the main table.
		                    if (agent.PerformAction("OSDRemoveDriver", htParameters)) {
		                        int iStatus = agent.GetLatestResult();
		                        if (iStatus != 0)
		                            OptionPane.ShowMessageDialog(consoleNodeServices,
		                                    WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
		                                    WidgetLocale.Lookup("_ERRORCODE_" + iStatus + "_"),
		                                    JOptionPane.ERROR_MESSAGE);
		                    }

		                    Reload();
                    	}
	                }
	                else if(e.getActionCommand().equals(EVENT_ASSIGN_OS)) {
	                	OSDTools.LookupImageId(consoleNodeServices, agent, iObjectId);
	                    // Opens the assign dialog with the system-driver mode; both tables are
	                    // reloaded only on OK.
	                    OSDAssignDriverPopup popup = new OSDAssignDriverPopup(consoleNodeServices, agent,
	                                                                          strType, iObjectId,
	                                                                          OSDTools.SYSTEM_DRIVERS, false);
	                    popup.setVisible(true);
	                    if (popup.isOkClicked())
	                        ReloadBaseTable();
	                }
	                else if (e.getActionCommand().equals(EVENT_GOTO_OS)) {
	                	Vector vecSelInt = GetSelectedRows();
						if ((vecSelInt == null) || (vecSelInt.size() != 1))
		                    return;

					    Integer indexInt = (Integer) vecSelInt.elementAt(0);
					    GoToDriverOs(indexInt);
	                }
	                else
	                    super.actionPerformed(e);	
	            }
	        };

	        // Same column layout as the main table, so both Reload bodies can build rows the same
	        // way.
	        colOsName = childrenOsTable.AddColumn(WidgetLocale.Lookup("_COLNAME_NAME_"), "Drv_Name");    	
		    colOsArchi = childrenOsTable.AddColumn(WidgetLocale.Lookup("Architecture"), "Drv_Architecture");
		    childrenOsTable.AddColumn(WidgetLocale.Lookup("Type"), "Drv_Type");
		    childrenOsTable.AddColumn(WidgetLocale.Lookup("_COLNAME_DRIVERSFAMILY_"), "Drv_ClassFamily");
	        colOsId = childrenOsTable.AddHiddenColumn("");
	        colOsType = childrenOsTable.AddHiddenColumn("");
	        colOsClassFamily = childrenOsTable.AddHiddenColumn("");

	        childrenOsTable.SetupSorting();
	        childrenOsTable.setChildNodeSorting(true);

	        // The system-image pane always shows the OS note.
	        SetHeaderPanel("_MISC_NOTE_OSDADDDRIVEROS_", childrenOsTable);

            AddPane(childrenOsTable, "_NODENAME_DRIVERSOS_");
        }

        // Called after all panes exist, so the parent sees both tables of a project.
        super.FinishInitialisation();
    }


    /**
     * Puts a bold, word-wrapped, read-only text block with the localized note above the given
     * table, filling the width with 5-pixel top/bottom and 20-pixel side insets.
     */
    private JPanel SetHeaderPanel(String strMessage, DataTable dataTable) {
        JPanel topPanel = new JPanel(new GridBagLayout());
        JTextArea taLabel = new JTextArea();
        taLabel.setOpaque(true);
        taLabel.setBackground(Color.red);
        topPanel.setOpaque(true);
        topPanel.setBackground(Color.black);
        // Recomputes the shared row font from the console's preferences and overwrites the font
        // made in the constructor.
        DefaultFontPB = new Font(GetConsole().GetPreference("RowFontType"), 0,
                                 GetConsole().GetPreferenceInteger("RowFontHeight"));
        taLabel.setFont(DefaultFontPB.deriveFont(Font.BOLD));
        taLabel.setLineWrap(true);
        taLabel.setWrapStyleWord(true);
        taLabel.setText(WidgetLocale.Lookup(strMessage));
        taLabel.setOpaque(false);
        taLabel.setEditable(false);
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 0;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.anchor = GridBagConstraints.NORTHEAST;
        c.weightx = 1.0;
        c.weighty = 0.0;
        c.insets = new Insets(5, 20, 5, 20);
        // Only the text area is handed to the table as its heading.
        dataTable.SetHeadingPanel(taLabel, c);

        return topPanel;
    }


	/**
	 * Jumps to the driver's own node, using the row's name and raw class family to locate it.
	 */
	private void GoToDriver(int iSelectedRow) {
    	String strName = colName.GetAt(iSelectedRow).toString();
    	String strClassFamily = colClassFamily.GetAt(iSelectedRow).toString();
		// Goes up four levels in the node tree and passes that node to OSDTools.GoToObject as the
		// starting point.
		ConsoleNode cnProject = GetParentNode().GetParentNode().GetParentNode().GetParentNode();
        OSDTools.GoToObject(consoleNodeServices, strName, "_OBJECTTYPE_OSD_DRIVER_", cnProject, strClassFamily);
	}

	/**
	 * Same as GoToDriver but reads the system-image table's columns.
	 */
	private void GoToDriverOs(int iSelectedRow) {
    	String strName = colOsName.GetAt(iSelectedRow).toString();
    	String strClassFamily = colOsClassFamily.GetAt(iSelectedRow).toString();
		ConsoleNode cnProject = GetParentNode().GetParentNode().GetParentNode().GetParentNode();
        OSDTools.GoToObject(consoleNodeServices, strName, "_OBJECTTYPE_OSD_DRIVER_", cnProject, strClassFamily);
	}


    /**
     * Node-level actions: clearing an image's drivers, deleting selected drivers and editing
     * properties, all working on the main table; any other command goes to the parent.
     */
    public void actionPerformed(ActionEvent e) {
        if (e.getActionCommand().equals(EVENT_CLEARDRIVERS)) {
            // Clearing needs a yes in the warning dialog; any other answer does nothing.
            int iReturn = OptionPane.ShowConfirmDialog(consoleNodeServices,
                WidgetLocale.Lookup("_MESSAGEBOXTITLE_IMAGECLEARDRIVERS_"),
                WidgetLocale.Lookup("_MESSAGEBOX_IMAGECLEARDRIVERS_"), JOptionPane.WARNING_MESSAGE);
            if (iReturn == OptionPane.YES_OPTION) {
                Hashtable htParameters = new Hashtable();
                htParameters.put("Id", iObjectId.toString());
                // Sends only the object id; the clear command is offered only for image nodes.
                if (agent.PerformAction("OSDClearImageDrivers", htParameters)) {
                    int iStatus = agent.GetLatestResult();
                    if (iStatus != 0)
                        OptionPane.ShowMessageDialog(consoleNodeServices,
                                                     WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                                                     WidgetLocale.Lookup("_ERRORCODE_" + iStatus + "_"),
                                                     JOptionPane.ERROR_MESSAGE);
                }
                // Reloads after the attempt whether or not the agent call succeeded.
                ReloadBaseTable();
            }
        }
        else if (e.getActionCommand().equals("event_destroy")) {
            // Delete works on the main table's selection only, not the system-image table.
            Vector vecSelInt = childrenTable.GetSelectedRows();
            if ((vecSelInt == null) || (vecSelInt.size() < 1))
                return;

            // After one confirmation every selected driver is deleted one by one, each with its
            // own error dialog; the reload comes after the last one.
            if (GetUserRemoveConfirm()) {
                Integer indexInt;
                for (int i = 0; i < vecSelInt.size(); i++) {
                    indexInt = (Integer) vecSelInt.elementAt(i);
                    removeDriver((Integer) colId.GetAt(indexInt.intValue()));
                }
                ReloadBaseTable();
            }
        }
        else if (e.getActionCommand().equals("event_edit_properties")) {
            ShowProperties();
        }
        else {
            super.actionPerformed(e);
        }
    }


    /**
     * Deletes one driver on the agent by id and reports a nonzero result as a localized error.
     */
    private void removeDriver(Integer iDriverId) {
        // Id 0 is skipped without calling the agent.
        if (iDriverId.intValue() == 0)
            return;

        Hashtable htParameters = new Hashtable();
        htParameters.put("Id", iDriverId.toString());

                if (agent.PerformAction("OSDDeleteDriver", htParameters)) {
                int iStatus = agent.GetLatestResult();
                if (iStatus != 0)
                    OptionPane.ShowMessageDialog(consoleNodeServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                                        WidgetLocale.Lookup("_ERRORCODE_" + iStatus + "_"), JOptionPane.ERROR_MESSAGE);
            }
    }


    /**
     * Opens the edit dialog for the single selected driver of the main table; with none or several
     * selected it does nothing.
     */
    private void ShowProperties() {
        Vector vecSelInt = childrenTable.GetSelectedRows();
        if ((vecSelInt == null) || (vecSelInt.size() != 1))
            return;

        Integer indexInt = (Integer) vecSelInt.elementAt(0);
        // This local iObjectId is the selected driver's id and hides the node's field.
        Integer iObjectId = (Integer)colId.GetAt(indexInt.intValue());
        OSDDriverEditPopup popup = new OSDDriverEditPopup(consoleNodeServices,
                DefaultFontPB, agent, WidgetLocale.Lookup("_OSDW_SELECT_EDITDRIVER_"), iObjectId.intValue(), "", "");
        // The popup's state is saved before it is shown so a cancel can restore it afterwards.
        popup.saveData();
        popup.setVisible(true);

        if (popup.isCancelClicked())
           popup.restoreData();

        // Reloads in every case, cancel included.
        ReloadBaseTable();
    }

	public String GetNodeIconId() {
        return "osd/osddriver.png";
    }

    public String GetHeaderIconId() {
        return "osd/osddriver_l.png";
    }

    /**
     * This node cannot be deleted from the tree.
     */
    public boolean CanDestroyNode() {
        return false;
    }

    /**
     * Reloads whichever tables exist; before FinishInitialisation neither exists, and for
     * non-project nodes only the main one does.
     */
    public void ReloadBaseTable() {
    	if (childrenTable != null) {
        	childrenTable.Reload();
    	}
    	if (childrenOsTable != null) {
        	childrenOsTable.Reload();
    	}
    }
}

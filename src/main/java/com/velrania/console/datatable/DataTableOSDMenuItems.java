/*
 * Shows the entries of one OSD menu, chosen by iMenuId, as table rows and lets the user add, edit,
 * delete, reorder and mark a default entry through agent actions. Reload fetches the whole menu
 * with OSDGetMenu and rebuilds the rows, while AddMenuItem(Integer) appends one fetched entry.
 * Both keep vecItems and vecDefault index-aligned with the table rows, and the toolbar actions and
 * the Default-column icon read those vectors by row index. Commands from the toolbar actions and
 * the heading button arrive in actionPerformed, which routes them to the add, delete, move and
 * default handlers. Reordering writes swapped order values back with OSDSetMenuItem through
 * SaveMenuOrder, which does nothing unless fIsFromPane is true.
 */
package com.velrania.console.datatable;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.popup.OSDMenuItemAddPopup;
import com.velrania.console.popup.OSDMenuItemEditPopup;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.DynamicActions;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.ListSelectionModel;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Acts as its own ActionListener, so the heading button and each ActionItem from GetActionLayer
 * report their commands to actionPerformed.
 */
public class DataTableOSDMenuItems extends ConsolePaneDataTable
                                   implements ActionListener {
    /**
     * Builds the heading panel only for a non-empty menu name, so a null _strName throws
     * NullPointerException here. This constructor does not itself call Reload, so rows appear only
     * once Reload runs.
     */
    public DataTableOSDMenuItems(DefaultMutableTreeNode objectContainer, AgentXmlProxy _agent, ConsoleNodeServices _console, String _title, Integer _iMenuId, String _strName, boolean _fIsFromPane)
    {
        super(objectContainer, _console, _title, _fIsFromPane);
        agent = _agent;
        console = _console;
        iMenuId = _iMenuId;
        strName = _strName;
        fIsFromPane = _fIsFromPane;

        if (!strName.equals(""))
            CreateAndPlaceObject();


        // Columns are added in the same order as the nine values of each row vector built in
        // Reload and AddMenuItem(Integer), so adding, removing or reordering a column means
        // changing both row builders too. The Default column always receives an empty string, and
        // its check mark comes from GetRowIcon.
        colName = AddColumn(WidgetLocale.Lookup("_COLNAME_NAME_"), "MPa_Name");
        colProjectName = AddColumn(WidgetLocale.Lookup("_COLNAME_PROJECTNAME_"), "Prj_Name");
        colDescription = AddColumn(WidgetLocale.Lookup("_COLNAME_DESCRIPTION_"), "MPa_Description");
        colStatus = AddColumn(WidgetLocale.Lookup("_COLNAME_STATUS_"), "MPa_Status");
        colDefault = AddColumn(WidgetLocale.Lookup("_COLNAME_DEFAULT_"), "MPa_Default");
        // Hidden columns carry the entry's order, internal flag, project id and item id. colId is
        // the key used to find a row for an item and to address agent calls.
        colOrder = AddHiddenColumn("");
        colInternal = AddHiddenColumn("");
        colProjectId = AddHiddenColumn("");
        colId = AddHiddenColumn("");
        
        // Set our preference font
        DefaultFontPB = new Font(_console.GetPreference("RowFontType"), Font.PLAIN, _console.GetPreferenceInteger("RowFontHeight"));
    }

    /**
     * Lays the heading out with one GridBagConstraints object reused for every component, so any
     * field that is not reset keeps the value set for the component before. For example, the
     * sample image inherits gridwidth 2 and fill NONE, and the add button inherits anchor
     * FIRST_LINE_START and weighty 1.0.
     */
    private void CreateAndPlaceObject()
    {
        GetHeadingPanel().setLayout(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();

        // top line
        gbc.gridx      = 0;
        gbc.gridy      = 0;
        gbc.fill       = gbc.HORIZONTAL;
        gbc.anchor     = gbc.NORTH;
        gbc.weightx    = 0.0;
        gbc.gridwidth  = 1;
        gbc.insets     = new Insets(20, 15, 5, 10);
        // The icon sits in column 0 with zero weightx, so it keeps its preferred width while the
        // name label, with weightx 1.0, takes the extra horizontal space.
        JLabel OSDMenuIcon = new JLabel(IconTable.LoadImageIcon("osd/osdmenu_l.png"));
        GetHeadingPanel().add(OSDMenuIcon, gbc);

        gbc.gridx      = 1;
        gbc.gridy      = 0;
        gbc.gridwidth  = 4;
        gbc.weightx    = 1.0;
        gbc.anchor     = gbc.WEST;
        gbc.insets     = new Insets(20, 5, 10, 15);
        JLabel MenuName;
        MenuName = new JLabel(strName);
        MenuName.setFont(new Font(console.GetPreference("MenuFontType"), Font.PLAIN, 25));
        MenuName.setForeground(new Color(97, 176, 232));
        GetHeadingPanel().add(MenuName, gbc);

        // starting of top right graphic object
        gbc.gridx      = 3;
        gbc.gridy      = 1;
        gbc.gridwidth  = 2;
        gbc.weightx    = 0.0;
        gbc.fill       = gbc.NONE;	       
        gbc.anchor     = gbc.PAGE_END;
        gbc.insets     = new Insets(0, 0, 5, 0);
        JLabel PxeSampleMenuTitle = new JLabel(WidgetLocale.Lookup("_OSD_PXEMENUITEM_SAMPLE_TITLE_"));
        GetHeadingPanel().add(PxeSampleMenuTitle, gbc);

        gbc.gridx      = 3;
        gbc.gridy      = 2;
        gbc.gridheight = 3;
        gbc.weightx    = 0.0;
        gbc.anchor     = gbc.CENTER;
        gbc.insets     = new Insets(0, 0, 10, 0);
        JLabel PxeSampleImage = new JLabel(IconTable.LoadImageIcon("osd/pxe_menu_example.png"));
        GetHeadingPanel().add(PxeSampleImage, gbc);
        
        gbc.gridx      = 2;
        gbc.gridy      = 1;
        gbc.gridwidth  = 1;
        gbc.gridheight = 2;
        gbc.anchor     = gbc.LINE_END;
        gbc.weightx    = 0.0;
        // The large top insets (45 here, 120 for the next label) push these two labels down beside
        // the sample image placed in column 3.
        gbc.insets     = new Insets(45, 0, 5, 5);
        JLabel PxeSampleLeftTitle;
        PxeSampleLeftTitle = new JLabel(WidgetLocale.Lookup("_OSD_PXEMENUITEM_SAMPLE_ITEMS_"));
        GetHeadingPanel().add(PxeSampleLeftTitle, gbc);
        
        gbc.gridx      = 2;
        gbc.gridy      = 2;
        gbc.gridwidth  = 1;
        gbc.gridheight = 2;
        gbc.weightx    = 0.0;
        gbc.weighty    = 0.3;
        gbc.anchor     = gbc.LINE_END;
        gbc.insets     = new Insets(120, 0, 5, 5);
        JLabel PxeSampleDescMenu;
        PxeSampleDescMenu = new JLabel(WidgetLocale.Lookup("_OSD_PXEMENUITEM_SAMPLE_ITEMDESC_"));
        GetHeadingPanel().add(PxeSampleDescMenu, gbc);
        // ending of top right graphic object

        gbc.gridx      = 0;
        gbc.gridy      = 1;
        gbc.gridwidth  = 2;
        gbc.gridheight = 3;
        gbc.weightx    = 1.0;
        gbc.weighty    = 1.0;
        gbc.fill       = gbc.HORIZONTAL;
        gbc.anchor     = gbc.FIRST_LINE_START;
        gbc.insets     = new Insets(5, 15, 5, 5);
        JLabel OSDAddMenuItem;
        // Wrapping the text in html lets the Swing label break it across lines within its
        // two-column, three-row cell.
        OSDAddMenuItem = new JLabel("<html>" + WidgetLocale.Lookup("_OSD_ADDPXEMENUITEM_DESC_") + "</html>");
        GetHeadingPanel().add(OSDAddMenuItem, gbc);
        
        gbc.gridx      = 0;
        gbc.gridy      = 4;
        gbc.gridwidth  = 2;
        gbc.gridheight = 1;
        gbc.fill       = gbc.NONE;
        gbc.weightx    = 1.0;
        gbc.insets     = new Insets(5, 15, 10, 15);
        JButton AddMenuItem;
        AddMenuItem = new JButton(WidgetLocale.Lookup("_TOOLTIP_ADD_MENUITEM_"));
        // This command equals EVENT_ADD, so this button and the toolbar Add action both end in
        // AddMenuItem().
        AddMenuItem.addActionListener(this);
        AddMenuItem.setActionCommand("create_menuitem");
        GetHeadingPanel().add(AddMenuItem, gbc);	

        GetHeadingPanel().setVisible(true);
    }

    /**
     * Replaces every row with the entries that OSDGetMenu returns for iMenuId. super.Reload runs
     * whether or not the agent call succeeds.
     */
    public void Reload()
    {
        RemoveAllRows();

        // build object selector
        Hashtable ht = new Hashtable();
        // The agent selects the menu by its id sent as a string under the key Id.
        ht.put("Id", iMenuId.toString());

        if (agent.PerformAction("OSDGetMenu", ht))
        {
            // vecDefault is emptied and then refilled below with one MPa_Default value per row, in
            // row order, so index i matches table row i.
            if (vecDefault != null)
                vecDefault.clear();
            else
                vecDefault = new Vector();

            // Each entry is a Hashtable holding two parallel vectors, Name and Value. The loop
            // pairs them into ItemData, so Value needs at least as many elements as Name, and a
            // name that appears twice keeps its last value.
            vecItems = agent.GetFieldAsVector("Entry");

            if (vecItems != null)
            {
                Iterator it = vecItems.iterator();
                Vector vecTemp = new Vector();
                while (it.hasNext())
                {
                    Hashtable htItem = (Hashtable)it.next();
                    Vector vecValue;
                    // create hashtable with key,value pair
                    vecValue = (Vector)htItem.get("Name");
                    Vector vecData = (Vector)htItem.get("Value");

                    Hashtable ItemData = new Hashtable();

                    for (int i=0; i < vecValue.size() ; i++)
                    {
                        // Hashtable rejects null values, so a null element in Value throws
                        // NullPointerException here.
                        ItemData.put((String)vecValue.get(i), (String)vecData.get(i));
                    }

                    // MPa_Id, MPa_ProjectId and MPa_Order must be present as integer strings. A
                    // missing or non-numeric value throws NumberFormatException and ends the
                    // reload part way through.
                    Integer Id = Integer.valueOf((String)ItemData.get("MPa_Id"));
                    String name = (String)ItemData.get("MPa_Name");
                    String prjname = (String)ItemData.get("Prj_Name");
                    String description = (String)ItemData.get("MPa_Description");
                    String status = (String)ItemData.get("MPa_Status");
                    String defaultValue = (String)ItemData.get("MPa_Default");
                    String internal = (String)ItemData.get("MPa_Internal");
                    Integer ProjectId =Integer.valueOf((String)ItemData.get("MPa_ProjectId"));
                    Integer Order = Integer.valueOf((String)ItemData.get("MPa_Order"));

                    Vector vec = new Vector();

                    // Name, project, description and status pass through WidgetLocale.Lookup
                    // before display. The order, internal flag and ids are stored raw for later
                    // agent calls.
                    vec.add(WidgetLocale.Lookup(name));
                    vec.add(WidgetLocale.Lookup(prjname));
                    vec.add(WidgetLocale.Lookup(description));
                    vec.add(WidgetLocale.Lookup(status));
                    vec.add("");
                    vec.add(Order);
                    vec.add(internal);
                    vec.add(ProjectId);
                    vec.add(Id);
                    vecDefault.add(defaultValue);
                    vecTemp.add(vec);
                }
                // vecItems ends up holding the row vectors rather than the raw entries, and the
                // Down action and MoveDownMenuItem take their size from it.
                vecItems = vecTemp;

                AddListRow(vecItems);
            }
        }

        super.Reload();
    }

    /**
     * Fetches one item and appends it as a row; its entries are appended to vecDefault and
     * vecItems, so they stay aligned with the table rows.
     */
    public void AddMenuItem(Integer _MenuItemId)
    {
        // build object selector
        Hashtable ht = new Hashtable();

        ht.put("Id", _MenuItemId.toString());

        // The item is fetched by its own id. The menu it belongs to is not checked here.
        if (agent.PerformAction("OSDGetMenuItem", ht))
        {
            if (vecDefault == null)
                vecDefault = new Vector();

            if (vecItems == null)
                vecItems = new Vector();

            Vector vecParams = agent.GetFieldAsVector(Handler.DB_PARAM_NAME);
            Vector vecValues = agent.GetFieldAsVector(Handler.DB_PARAM_VALUE);

            // The item is appended only when the name and value vectors both exist and have equal
            // length. Otherwise nothing is added, but super.Reload still runs.
            if ( (vecParams != null) && (vecValues != null) && (vecValues.size() == vecParams.size())) {
                Vector vecTempItems = new Vector();

                Hashtable ItemData = new Hashtable();

                for (int i=0; i < vecParams.size(); i++) {
                    ItemData.put((String)vecParams.elementAt(i), (String)vecValues.elementAt(i));
                }

                // Uses the same field extraction and row layout as Reload. If an integer field
                // fails to parse, NumberFormatException is thrown before vecDefault or vecItems
                // gains an entry.
                Integer Id = Integer.valueOf((String)ItemData.get("MPa_Id"));
                String name = (String)ItemData.get("MPa_Name");
                String prjname = (String)ItemData.get("Prj_Name");
                String description = (String)ItemData.get("MPa_Description");
                String status = (String)ItemData.get("MPa_Status");
                String defaultValue = (String)ItemData.get("MPa_Default");
                String internal = (String)ItemData.get("MPa_Internal");
                Integer ProjectId =Integer.valueOf((String)ItemData.get("MPa_ProjectId"));
                Integer Order = Integer.valueOf((String)ItemData.get("MPa_Order"));

                Vector vec = new Vector();

                vec.add(WidgetLocale.Lookup(name));
                vec.add(WidgetLocale.Lookup(prjname));
                vec.add(WidgetLocale.Lookup(description));
                vec.add(WidgetLocale.Lookup(status));
                vec.add("");
                vec.add(Order);
                vec.add(internal);
                vec.add(ProjectId);
                vec.add(Id);
                vecDefault.add(defaultValue);
                vecTempItems.add(vec);
                // The row vector is appended, so vecItems keeps one entry per table row.
                vecItems.add(vec);

                // AddListRow receives a one-row vector, so only the new row is appended and
                // existing rows stay in place.
                AddListRow(vecTempItems);
            }
        }

        super.Reload();
    }

    /**
     * Deletes one entry on the agent, then drops its row together with the vecDefault and vecItems
     * entries at the same index. Only a performed call with a nonzero result shows the error and
     * returns early. If PerformAction returns false, the local row is still removed.
     */
    public void RemoveMenuItem(Integer _MenuItemId)
    {
        Hashtable ht = new Hashtable();

        ht.put("Id", _MenuItemId.toString());

        if (agent.PerformAction("OSDDeleteMenuItem", ht))
        {
            // GetLatestResult reads the code of the call just performed, so it must follow
            // PerformAction with no other agent call in between.
            int iResult = agent.GetLatestResult();

            if (iResult != 0)
            {
                OptionPane.ShowMessageDialog(console, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_" + iResult + "_"), OptionPane.ERROR_MESSAGE);
                return;
            }
        }

        // Rows are matched by the string form of the id cell. For example, id 42 matches the cell
        // holding Integer 42.
        for (int i=0; i < GetRowCount(); i++)
        {
            if (colId.GetAt(i).toString().equals(_MenuItemId.toString()))
            {
                RemoveRow(i);
                vecDefault.remove(i);
                vecItems.remove(i);
            }
        }

        super.Reload();
    }

    public String GetOnlineHelpID() {
        return "osd/osd_concept_osd_manager_subnode_pxemenus_tab_items";
    }

    /**
     * Sends OSDDeleteMenuItem for each row's id in row order and stops at the first nonzero
     * result, so items after a failure are not attempted. Rows, vecItems and vecDefault are left
     * untouched, and the table changes only on a later Reload.
     */
    public void RemoveAllMenuItems()
    {
        Hashtable ht = new Hashtable();

        for (int i=0; i < GetRowCount(); i++)
        {
            // One Hashtable is reused, so it is cleared before each id is put.
            ht.clear();
            ht.put("Id", colId.GetAt(i).toString());

            if (agent.PerformAction("OSDDeleteMenuItem", ht))
            {
                int iResult = agent.GetLatestResult();

                if (iResult != 0)
                {
                    OptionPane.ShowMessageDialog(console, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_" + iResult + "_"), OptionPane.ERROR_MESSAGE);
                    return;
                }
            }
        }
    }

    /**
     * Changes the name and description cells of the row whose id string equals _MenuItemId,
     * locally only. Nothing is sent to the agent, and unlike Reload the values do not pass through
     * WidgetLocale.Lookup.
     */
    public void UpdateMenuItemText(String _MenuItemId, String _name, String _description)
    {
        for (int i=0; i < GetRowCount(); i++)
        {
            if (colId.GetAt(i).toString().equals(_MenuItemId))
            {
                colName.SetAt(_name, i);
                colDescription.SetAt(_description, i);
            }
        }
    }

    /**
     * Returns the four table actions (Add, Up, Down, Default) only for ZONE_TABLE_MISC, and an
     * empty vector for any other layer. Each action's SetEnabledAccordingToSelection re-evaluates
     * it against the current selection, and every one of them also requires the _DB_CAP_OSMANAGE_
     * capability.
     */
    public Vector GetActionLayer(int iLayer)
    {
        Vector vecAction = new Vector();

        if (iLayer == DynamicActions.ZONE_TABLE_MISC)
        {
            // Add ignores the selection and depends only on the capability.
            ActionItem addAction = new ActionItem("_BUTTON_ADD_","_TOOLTIP_ADD_MENUITEM_","buttons/btn_add.png", EVENT_ADD, this, 1)
            {
				public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
                {
                    setEnabled(CheckCapabilitiesRights.CheckCapability(GetConsole(), "_DB_CAP_OSMANAGE_"));
                }
            };
            vecAction.addElement(addAction);

            ActionItem upAction = new ActionItem("_ACTION_UP_","_TOOLTIP_MOVEUP_MENUITEM_","menus/up.gif", EVENT_UP, this, 3)
            { 
				public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
                {
                    // Up is disabled before the first load and on row 0, where there is no row
                    // above to swap with.
                    if (vecItems == null)
                    {
                        setEnabled(false);
                        return;
                    }

                    // not the first item
                    if (iSelectedIndex > 0)
                        setEnabled(CheckCapabilitiesRights.CheckCapability(GetConsole(), "_DB_CAP_OSMANAGE_"));
                    else
                        setEnabled(false);
                }
            };
            vecAction.addElement(upAction);

            ActionItem downAction = new ActionItem("_ACTION_DOWN_","_TOOLTIP_MOVEDOWN_MENUITEM_","menus/down.gif", EVENT_DOWN, this, 3)
            { 
				public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
                {
                    // Down needs a selection and a row below it. With four items, indexes 0 to 2
                    // enable it and index 3 disables it. The bound comes from vecItems, not from
                    // the row count.
                    if ((vecItems == null) || (cItemSelected == 0))
                    {
                        setEnabled(false);
                        return;
                    }

                    // not the last item
                    if (iSelectedIndex < (vecItems.size() - 1))
                        setEnabled(CheckCapabilitiesRights.CheckCapability(GetConsole(), "_DB_CAP_OSMANAGE_"));
                    else
                        setEnabled(false);
                }
            };
            vecAction.addElement(downAction);

            // Default reads vecDefault at the selected index, which relies on vecDefault staying
            // index-aligned with the rows. An entry already equal to Handler.DB_PARAM_DEFAULT,
            // ignoring case, keeps the action disabled.
            ActionItem defaultAction = new ActionItem("_ACTION_DEFAULT_","_TOOLTIP_MAKEDEFAULT_MENUITEM_", "yes.png", EVENT_DEFAULT, this, 3)
            { 
				public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
                {
                    // only a single item that is not already the default
                    if ((vecItems == null) || (cItemSelected != 1) || (vecDefault.elementAt(iSelectedIndex).toString().equalsIgnoreCase(Handler.DB_PARAM_DEFAULT)))
                    {
                        setEnabled(false);
                        return;
                    }

                    setEnabled(CheckCapabilitiesRights.CheckCapability(GetConsole(), "_DB_CAP_OSMANAGE_"));
                }
            };
            vecAction.addElement(defaultAction);
        }

        return vecAction;
    }

    /**
     * Paste and copy are offered whatever the selection, and search never is.
     */
    public boolean CanPaste()
    {
        return true;
    }

    public boolean CanCopySelection()
    {
        return true;
    }

    public boolean CanSearch()
    {
        return false;
    }

    /**
     * Delete needs at least one selected row plus the management capability.
     */
    public boolean CanDestroySelection()
    {
        if (GetSelectedRows().size() > 0)
            return CheckCapabilitiesRights.CheckCapability(GetConsole(), "_DB_CAP_OSMANAGE_");
        else
            return false;
    }

    /**
     * Editing needs exactly one selected row plus the management capability.
     */
    public boolean CanEditSelection()
    {
        if (GetSelectedRows().size() == 1)
            return CheckCapabilitiesRights.CheckCapability(GetConsole(), "_DB_CAP_OSMANAGE_");
        else
            return false;
    }

    /**
     * Opens the edit popup for the single selected item and rebuilds the table from the agent once
     * setVisible returns. Any other selection count does nothing.
     */
    public void PropertiesInvoked()
    {
        Vector vecRows = GetSelectedRows();
        if ((vecRows == null) || (vecRows.size() != 1))
        {
            return;
        }
        Integer iSelectedRow = (Integer)vecRows.elementAt(0);
        Integer Id = (Integer)colId.GetAt(iSelectedRow.intValue());
        OSDMenuItemEditPopup editPopup = new OSDMenuItemEditPopup(console, DefaultFontPB, agent, Id, true, "", "");
        editPopup.setVisible(true);
        Reload();
    }
    
    /**
     * Every row reports the same object type, whatever its content.
     */
    public String GetRowObjectType(int iRow)
    {
    	return Handler.OBJECTTYPE_OPERULESTEP;
    }
    
    /**
     * The object name comes from the project-name column, while the item's own name comes from
     * GetRowObjectItemName.
     */
    public String GetRowObjectName(int iRow)
    {
    	return (String)colProjectName.GetAt(iRow);
    }
    
    public Integer GetRowObjectId(int iRow)
    {
        return (Integer)colId.GetAt(iRow);
    }
    
    public String GetRowObjectItemName(int iRow) 
    { 
    	return(String)colName.GetAt(iRow); 
    }
    
    public String GetRowObjectDesc(int iRow) 
    { 
    	return(String)colDescription.GetAt(iRow); 
    }
    
    public String GetRowObjectInternal(int iRow) 
    { 
    	return(String)colInternal.GetAt(iRow); 
    }
    
    /**
     * Shows the check icon only in the Default column, found by comparing its header with the
     * localised column title. The icon appears only for rows whose vecDefault entry equals
     * Handler.DB_PARAM_DEFAULT, ignoring case, and every other cell gets no icon. The empty check
     * covers the time before a load fills vecDefault.
     */
    public ImageIcon GetRowIcon(int row, int col)
    {
       if (GetColumnName(col).equals(WidgetLocale.Lookup("_COLNAME_DEFAULT_")))
       {
    	   if(null != vecDefault && !vecDefault.isEmpty()) {
    		   if (vecDefault.elementAt(row).toString().equalsIgnoreCase(Handler.DB_PARAM_DEFAULT))
               {
                   return IconTable.LoadImageIcon("yes.png");
               }
    	   }
       }
       return null;
    }


    public Integer GetMenuId() {
        return iMenuId;
    }

    /**
     * Changing the id does not refresh the table; the next Reload fetches the new menu.
     */
    public void SetMenuId(Integer iMenuId) {
        this.iMenuId = iMenuId;
    }

    /**
     * Deletes every selected row whose internal cell is not exactly "Yes" (case-sensitive), one
     * agent call per item, then reloads from the agent, which also rebuilds vecItems and
     * vecDefault. A failure shows a dialog for that item but does not stop the remaining
     * deletions.
     */
    public void RemoveMenuItem() {
        Vector vecRows = GetSelectedRows();
        if ((vecRows == null) || (vecRows.size() < 1))
        {
            return;
        }
        Integer iSelectedRow;
        Integer Id;
        for (int i=0; i < vecRows.size(); i++) {
            iSelectedRow = (Integer)vecRows.elementAt(i);
            Id = (Integer)colId.GetAt(iSelectedRow.intValue());
            if(!(colInternal.GetAt(iSelectedRow.intValue()).toString().equals("Yes"))) {
                RemoveSingleMenuItem(Id);
            }
        }
        Reload();
    }

    /**
     * Returns 1 when the agent reports result 0, and 0 otherwise. An id of 0 returns 0 without any
     * agent call. The comparison unboxes iId, so null throws NullPointerException.
     */
    public Integer RemoveSingleMenuItem(Integer iId) {
        if (iId == 0) {
            return 0;
        }
        Hashtable ht = new Hashtable();
        ht.put("Id", iId.toString());
        if (agent.PerformAction("OSDDeleteMenuItem", ht))
        {
            int iResult = agent.GetLatestResult();
            if (iResult == 0) {
                return 1;
            } else {
                OptionPane.ShowMessageDialog(console, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_" + iResult + "_"), OptionPane.ERROR_MESSAGE);
            }
        }
        return 0;
    }

    /**
     * Lists the selected rows in a two-column table, each with its project name and the localised
     * object type, and shows it in a Yes/No/Cancel dialog whose choice is returned.
     */
    public int GetUserRemoveYesNoCancelConfirm(String _suffix) {
        DataTable remove_table = new DataTable(GetConsole());

        remove_table.AddColumn(WidgetLocale.Lookup("_COLNAME_NAME_"));
        remove_table.AddColumn(WidgetLocale.Lookup("_COLNAME_TYPE_"));

        Vector vecRows = GetSelectedRows();
        for (int i=0; i < vecRows.size(); i++)
        {
        	Integer iRow = (Integer) vecRows.elementAt(i);
        	Vector vecTemp = new Vector();
        	vecTemp.add(GetRowObjectName(iRow));
        	vecTemp.add(WidgetLocale.Lookup(Handler.OBJECTTYPE_OPERULESTEP));
        	remove_table.AddRow(vecTemp);
        }

        remove_table.GetSpreadsheetWidget().packAll();

        // The message key is _MESSAGE_CONF_REMOVE_SUFFIX followed by whatever
        // GetPatchedConfirmationString derives from _suffix.
        String sub_str = "_MESSAGE_CONF_REMOVE_SUFFIX" + GetPatchedConfirmationString(_suffix);


        return OptionPane.ShowYesNoCancelListDialog
        (GetConsole(),
         WidgetLocale.Lookup("_MESSAGEBOXTITLE_CONFIRMATION_"),
         WidgetLocale.Lookup(sub_str),
         remove_table.GetSpreadsheetWidget());
    }

    /**
     * Opens the add popup for the current menu and rebuilds the table from the agent once
     * setVisible returns.
     */
    public void AddMenuItem() {
        OSDMenuItemAddPopup addPopup = new OSDMenuItemAddPopup(console, DefaultFontPB, agent, iMenuId);
        addPopup.setVisible(true);
        Reload();
    }

    /**
     * Swaps the stored order of the selected item and the one above it with two SaveMenuOrder
     * calls, then reloads from the agent and selects the row above. For example, with row 2 at
     * order 30 and row 1 at order 20, the item at row 2 is saved with 20 and the item at row 1
     * with 30. When fIsFromPane is false nothing is saved, so the reload shows the old order.
     */
    protected void MoveUpMenuItem() {
        Vector vecRows = GetSelectedRows();
        if ((vecRows == null) || (vecRows.size() != 1))
        {
            return;
        }
        Integer iSelectedRow = (Integer)vecRows.elementAt(0);
        if (iSelectedRow == 0)
        {
            return;
        }

        SaveMenuOrder((Integer)colId.GetAt(iSelectedRow.intValue()), (Integer)colOrder.GetAt(iSelectedRow.intValue()-1));
        SaveMenuOrder((Integer)colId.GetAt(iSelectedRow.intValue()-1), (Integer)colOrder.GetAt(iSelectedRow.intValue()));

        Reload();
        Integer NewRow = new Integer(iSelectedRow.intValue()-1);
        SetRowSelectionInterval(NewRow, NewRow);

    }

    /**
     * Mirrors MoveUpMenuItem for the row below. The last-row guard compares against
     * vecItems.size(), so it expects vecItems to have one entry per row.
     */
    protected void MoveDownMenuItem() {
        Vector vecRows = GetSelectedRows();
        if ((vecRows == null) || (vecRows.size() != 1))
        {
            return;
        }
        Integer iSelectedRow = (Integer)vecRows.elementAt(0);
        if (iSelectedRow == (vecItems.size() - 1))
        {
            return;
        }

        SaveMenuOrder((Integer)colId.GetAt(iSelectedRow.intValue()), (Integer)colOrder.GetAt(iSelectedRow.intValue()+1));
        SaveMenuOrder((Integer)colId.GetAt(iSelectedRow.intValue()+1), (Integer)colOrder.GetAt(iSelectedRow.intValue()));

        Reload();
        Integer NewRow = new Integer(iSelectedRow.intValue()+1);
        SetRowSelectionInterval(NewRow, NewRow);

    }

    /**
     * Saves the same swap as MoveUpMenuItem but updates the table in place with SwapRows and
     * super.Reload, with no OSDGetMenu round trip.
     */
    public void MoveUpRow()
    {
        Vector vecRows = GetSelectedRows();
        if ((vecRows == null) || (vecRows.size() != 1))
        {
            return;
        }
        Integer iSelectedRow = (Integer)vecRows.elementAt(0);

        if (iSelectedRow == 0)
            return;

        // Both order values are read before any write, so the second save still uses the original
        // order of the selected row.
        Integer RowId = (Integer)colId.GetAt(iSelectedRow);
        Integer UpperOrder = (Integer)colOrder.GetAt(iSelectedRow-1);

        SaveMenuOrder(RowId, UpperOrder);

        RowId = (Integer)colId.GetAt(iSelectedRow-1);
        Integer LowerOrder = (Integer)colOrder.GetAt(iSelectedRow);

        SaveMenuOrder(RowId, LowerOrder);
        
        // swapped rows keep the order values of their positions
        SwapRows(iSelectedRow-1, iSelectedRow);
        // Example: rows 1 and 2 hold orders 20 and 30, and row 2 is selected. SwapRows moves the
        // selected item to row 1 together with its cell value 30, and these two writes put 20 back
        // at row 1 and 30 at row 2, matching what SaveMenuOrder sent.
        colOrder.SetAt(UpperOrder, iSelectedRow-1);
        colOrder.SetAt(LowerOrder, iSelectedRow);
        super.Reload();
        Integer NewRow = new Integer(iSelectedRow.intValue()-1);
        SetRowSelectionInterval(NewRow, NewRow);
        return;
    }

    /**
     * Mirrors MoveUpRow for the row below. The last-row guard uses GetRowCount rather than
     * vecItems.
     */
    public void MoveDownRow()
    {
        Vector vecRows = GetSelectedRows();
        if ((vecRows == null) || (vecRows.size() != 1))
        {
            return;
        }
        Integer iSelectedRow = (Integer)vecRows.elementAt(0);

        if (iSelectedRow == (GetRowCount() - 1))
            return;

        Integer RowId = (Integer)colId.GetAt(iSelectedRow);
        Integer LowerOrder = (Integer)colOrder.GetAt(iSelectedRow+1);

        SaveMenuOrder(RowId, LowerOrder);

        RowId = (Integer)colId.GetAt(iSelectedRow+1);
        Integer UpperOrder = (Integer)colOrder.GetAt(iSelectedRow);

        SaveMenuOrder(RowId, UpperOrder);


        // swapped rows keep the order values of their positions
        SwapRows(iSelectedRow, iSelectedRow+1);
        // Puts LowerOrder and UpperOrder back at the positions they came from, so the moved item
        // at iSelectedRow+1 shows the order it was saved with.
        colOrder.SetAt(LowerOrder, iSelectedRow+1);
        colOrder.SetAt(UpperOrder, iSelectedRow);
        super.Reload();
        Integer NewRow = new Integer(iSelectedRow.intValue()+1);
        SetRowSelectionInterval(NewRow, NewRow);
        return;
    }

    /**
     * Marks the single selected item as default by sending OSDSetMenuItem with the
     * DB_PARAM_DEFAULT key, then reloads and reselects the same row index. The reload runs even
     * after an error dialog, so the Default column shows what the agent returns.
     */
    private void SetAsDefaultMenuItem() {
        Vector vecRows = GetSelectedRows();
        if ((vecRows == null) || (vecRows.size() != 1))
        {
            return;
        }
        Integer iSelectedRow = (Integer)vecRows.elementAt(0);
        Integer Id = (Integer)colId.GetAt(iSelectedRow.intValue());
        Hashtable ht = new Hashtable();

        ht.put("Id", Id.toString());

        ht.put(Handler.DB_PARAM_DEFAULT, "default");

        if (agent.PerformAction("OSDSetMenuItem", ht))
        {
            int iResult = agent.GetLatestResult();

            if (iResult != 0)
            {
                OptionPane.ShowMessageDialog(console, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_" + iResult + "_"), OptionPane.ERROR_MESSAGE);
            }
        }
        Reload();
        SetRowSelectionInterval(iSelectedRow, iSelectedRow);
    }

    /**
     * Writes one item's order with OSDSetMenuItem. An error is only shown in a dialog, so callers
     * go on with their second save and their refresh regardless.
     */
    private void SaveMenuOrder(Integer _MenuItemId, Integer _Order)
    {
        // When fIsFromPane is false, order changes are never sent to the agent.
        if (fIsFromPane == false)
            return;

        Hashtable ht = new Hashtable();

        ht.put("Id", _MenuItemId.toString());
        ht.put("Order", _Order.toString());

        if (agent.PerformAction("OSDSetMenuItem", ht))
        {
            int iResult = agent.GetLatestResult();

            if (iResult != 0)
            {
                OptionPane.ShowMessageDialog(console, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_" + iResult + "_"), OptionPane.ERROR_MESSAGE);
            }
        }
    }

    /**
     * Returns an empty string for any row index at or past the row count. A negative index is not
     * caught here.
     */
    public String GetProjectIdAtRow(int iRow) {
        String strProjectId = "";
        if( iRow < GetRowCount() ) {
            strProjectId = colProjectId.GetAt(iRow).toString();
        }
        return strProjectId;
    }

    /**
     * Routes commands from the heading button and the ActionItems by their action command.
     * Commands not matched here go to the base class.
     */
    public void actionPerformed(ActionEvent ae)
    {
        if (ae.getActionCommand().equals(EVENT_ADD))
        {
            AddMenuItem();
        }
        else if (ae.getActionCommand().equals(EVENT_DELETE))
        {
            RemoveMenuItem();
        }
        else if (ae.getActionCommand().equals(EVENT_UP))
        {
            MoveUpMenuItem();
        }
        else if (ae.getActionCommand().equals(EVENT_DOWN))
        {
            MoveDownMenuItem();
        }
        else if (ae.getActionCommand().equals(EVENT_DEFAULT))
        {
            SetAsDefaultMenuItem();
        }
        else
        {
            super.actionPerformed(ae);
        }
    }



    /**
     * Agent proxy used for all OSD calls. Each call's result code is read with GetLatestResult
     * right after PerformAction.
     */
    private AgentXmlProxy agent;
    private ConsoleNodeServices console;
    private Integer iMenuId;
    private String strName;
    /**
     * Holds one row vector per table row, in row order. Reload sets it and AddMenuItem(Integer)
     * extends it. It stays null until the first successful load, which the Up, Down and Default
     * actions test.
     */
    private Vector vecItems;
    /**
     * Holds the raw MPa_Default value of each row, index-aligned with the table rows. GetRowIcon
     * and the Default action read it by row index.
     */
    private Vector vecDefault;
    /**
     * Gates SaveMenuOrder. The constructor always overwrites this initial true.
     */
    private boolean fIsFromPane = true;

    /**
     * Row font built from preferences and passed to the add and edit popups.
     */
    protected Font DefaultFontPB;
    
    protected DataColumn colName;
    protected DataColumn colProjectName;
    protected DataColumn colDescription;
    protected DataColumn colStatus;
    protected DataColumn colDefault;
    protected DataColumn colOrder;
    protected DataColumn colInternal;
    protected DataColumn colProjectId;
    protected DataColumn colId;

    /**
     * EVENT_ADD equals the command set on the heading's add button, so the button and the toolbar
     * Add action share one handler.
     */
    private static final String EVENT_ADD = "create_menuitem";
    private static final String EVENT_DELETE = "delete_menuitem";
    private static final String EVENT_UP = "event_up";
    private static final String EVENT_DOWN = "event_down";
    private static final String EVENT_DEFAULT = "event_default";
}

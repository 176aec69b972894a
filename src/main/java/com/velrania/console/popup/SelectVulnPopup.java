/*
 * Lets the user pick one or more vulnerabilities in a popup whose left button bar switches the
 * center panel between a sortable table of all vulnerabilities and, unless fAtomOnly is set, a
 * vulnerability search table. GetObjectList fills the all-vulnerabilities table from one agent
 * action. Both tables call OkClicked on a double-click when OK is enabled, and both forward
 * selections to GetRowsSelected. GetSelectedObject reads the table that belongs to the last
 * selected toggle button and turns each selected row into a Hashtable keyed by DB_PARAM_OBJECT
 * names. SetComponentValues needs the sectionAtoms button, which CreateAndPlaceObjects creates.
 */
package com.velrania.console.popup;

import com.l2fprod.common.swing.JButtonBar;
import com.velrania.console.datatable.DataColumn;
import com.velrania.console.datatable.DataTableSorting;
import com.velrania.console.datatable.DataTableVMSearch;
import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.WidgetLocale;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

public class SelectVulnPopup extends SelectObjectPopup
{
	// Table colomns
	protected DataColumn columnTitle;
	protected DataColumn columnCVSS;
	protected DataColumn columnCVEID;
	protected DataColumn columnVendorID;
	protected DataColumn columnRemote;
	protected DataColumn columnLocal;

	// Search table
	public static final String TABLE_VMSEARCH = "PersistencyVMSearch";
	/**
	 * Assigned in AddSearchTab, which CreateAndPlaceObjects calls only when fAtomOnly is false.
	 */
	public DataTableVMSearch tableVMSearch;


    /**
     * Passes the vulnerability object type and SELECT_ATOM to the base popup, with an empty group
     * type, the window title and note keys, and null for the remaining object arguments.
     */
    public SelectVulnPopup(ConsoleNodeServices Console)
    {
        super(Console, null, "", Handler.OBJECTTYPE_VULNERABILITY, "", "_WINTITLE_ASSIGNVULN_POPUP_", "_POPUP_ASSIGNVULN_NOTE_", null,
        		SelectBasePopup.SELECT_ATOM, false);
    }

    /**
     * Builds the whole layout: the left button bar in a scroll pane, the titled center panel, the
     * all-vulnerabilities table with its toggle button, and the search tab when it is allowed.
     */
    public void CreateAndPlaceObjects(boolean fOkNeeded)
    {
        mainPanel = new JPanel( new BorderLayout());
        GetPanel().add(mainPanel,"Center");

        // ################################
        leftMenuPane = new JButtonBar(SwingConstants.VERTICAL);
        choosePanel = new JPanel();
        leftButtonGroup = new ButtonGroup();

        JTextField textField = new JTextField();
        // Borrows a text field's background color so the button bar gets the input-area color of
        // the current look and feel.
        leftMenuPane.setBackground(textField.getBackground());

        JScrollPane buttonBarScrollPane = new JScrollPane(leftMenuPane);
        buttonBarScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        buttonBarScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);

     	mainPanel.add(buttonBarScrollPane,"West");
        mainPanel.add(choosePanel, "Center");

        choosePanel.setLayout(new BorderLayout());

        TitledBorder choosePanelTitle = BorderFactory.createTitledBorder(WidgetLocale.Lookup("_POPUP_SELECTOBJECT_SUBTITLE_"));
        choosePanelTitle.setTitleFont(DefaultFontPB);
        choosePanel.setBorder(BorderFactory.createCompoundBorder(choosePanelTitle, BorderFactory.createEmptyBorder(5,5,5,5)));
        // ################################

        // All atoms table
        strAtomIcon = consoleServices.GetNodeIconForObjectType(Handler.OBJECTTYPE_VULNERABILITY);
        strAtomLargeIcon = consoleServices.GetHeaderIconForObjectType(Handler.OBJECTTYPE_VULNERABILITY);
        // Anonymous table subclass: it has no per-row actions, a double-click confirms, selection
        // is forwarded to the popup, and the CVSS column gets a severity icon.
        tableObjects = new DataTableSorting(null, consoleServices, "PersistencyPopup", false)
        {
            public Vector GetActionLayer(int row)
            {
                return null;
            }

            // overriden
            public void Reload()
            {
                super.Reload();
            }

            public void RowDoubleClicked(int row)
            {
                // A double-click acts as OK only while OK is enabled, so it cannot get around the
                // button's state.
                if ( SelectVulnPopup.this.IsOkButtonEnabled() )
                    SelectVulnPopup.this.OkClicked();
            }

            public void RowsSelected(Vector vectorRows)
            {
                super.RowsSelected(vectorRows);
                // The table's own selection handling runs first, and then the popup is told about
                // the change.
                SelectVulnPopup.this.TableSelectionChanged(vectorRows);
                SelectVulnPopup.this.GetRowsSelected(vectorRows);
            }

            public ImageIcon GetRowIcon(int iROw)
            {
                return IconTable.LoadImageIcon((String)columnIcon.GetAt(iROw));
            }

            // Only the CVSS column gets an icon, found by comparing the column header with the
            // localized CVSS name. The icon is chosen by thresholds: a score of 6.1 fails the 2.5
            // and 5.0 tests and passes the 7.5 test, giving the high icon, while exactly 2.5 gives
            // medium and 7.5 or more gives critical.
            public ImageIcon GetRowIcon(int iROw, int columnIndex)
            {
                if (GetColumnName(columnIndex).equals(WidgetLocale.Lookup(Handler.DB_PARAM_CVSS)))
                {
                    Object oValue = GetValueAt(iROw, columnIndex);
                    // Missing, empty or "Undefined" scores are treated as 0.0, so they show the
                    // low icon instead of failing to parse.
                    if (oValue == null) oValue = "0.0";
                    String sCVSS = oValue.toString();
                    if (sCVSS.length() == 0 || sCVSS.equals("Undefined"))
                        sCVSS = "0.0";
                    Double d = new Double(sCVSS);
                    if (d.doubleValue() < 2.5)
                        return IconTable.LoadImageIcon("vulnerabilitymanagement/low.gif");
                    else
                    if (d.doubleValue() < 5.0)
                        return IconTable.LoadImageIcon("vulnerabilitymanagement/medium.gif");
                    else
                    if (d.doubleValue() < 7.5)
                        return IconTable.LoadImageIcon("vulnerabilitymanagement/high.gif");
                    else
                        return IconTable.LoadImageIcon("vulnerabilitymanagement/critical.gif");
                }
                return null;
            }
        };
        // Column order here must match the order of values that GetObjectList adds to each row:
        // title, CVSS, CVE id, vendor id, id, remote, local, then the two hidden columns.
        columnName = tableObjects.AddColumn(WidgetLocale.Lookup("_COLNAME_TITLE_"));
        columnCVSS = tableObjects.AddColumn(WidgetLocale.Lookup(Handler.DB_PARAM_CVSS));
        columnCVEID = tableObjects.AddColumn(WidgetLocale.Lookup(Handler.DB_PARAM_ADVCVE));
		columnVendorID = tableObjects.AddColumn(WidgetLocale.Lookup(Handler.DB_PARAM_ADVID));
        columnId = tableObjects.AddColumn(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_VMID));
        columnRemote = tableObjects.AddColumn(WidgetLocale.Lookup(Handler.DB_PARAM_ADVREMOTE), Handler.DB_PARAM_ADVREMOTE);
        columnLocal = tableObjects.AddColumn(WidgetLocale.Lookup(Handler.DB_PARAM_ADVLOCAL), Handler.DB_PARAM_ADVLOCAL);

        // The hidden columns hold each row's small icon path and object type, which GetRowIcon and
        // GetSelectedObject read back.
        columnIcon     = tableObjects.AddHiddenColumn("");
        columnType     = tableObjects.AddHiddenColumn("");

		JPanel panelTable = new JPanel();
		// With one grid cell, full weights and BOTH fill, the table takes all the space in
		// panelTable inside a 5 pixel margin.
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		panelTable.setLayout( new GridBagLayout() );
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.CENTER;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(5,5,5,5);
        panelTable.add(tableObjects.GetWidget(), gridBagConstraints);


        // Selecting the atoms tab puts panelTable into the center panel. While
        // fTableObjectIsLoaded is false it also calls TabSelected, so the table is loaded on first
        // show or after SetComponentValues resets the flag.
        AbstractAction atomAction = new AbstractAction(WidgetLocale.Lookup("_TABNAME_ALLATOMS_"), IconTable.LoadImageIcon(strAtomLargeIcon))
        {
            public void actionPerformed(ActionEvent e)
            {
                choosePanel.removeAll();
                choosePanel.add("Center", panelTable);
                choosePanel.validate();
                choosePanel.repaint();
                if ( fTableObjectIsLoaded == false )
                    TabSelected();
            } // enf of actionPerformed
        };

        sectionAtoms = new JToggleButton(atomAction);
        leftButtonGroup.add(sectionAtoms);
        leftMenuPane.add(sectionAtoms);

        if (!fAtomOnly)
            AddSearchTab();

    	// size of the mainPanel
        mainPanel.setPreferredSize(new Dimension(480,350));

        setResizable(true);
        // Clicking the atoms button in code selects it in the button group and runs its action, so
        // the table is in place before pack works out the window size.
        sectionAtoms.doClick();
        pack();
        CenterWindow();
        // OK starts disabled. The search table enables it in RowsSelected once rows are selected.
        SetIsOkButtonEnabled(false);
    }

    /**
     * Picks the table from the last selected toggle button and returns an empty vector if neither
     * button matches. Atom rows give id, name, type and small icon, while search rows give only id
     * and name, so callers cannot rely on type or icon from the search tab.
     */
    public Vector GetSelectedObject()
    {
    	ButtonModel stateModel = GetLastSelectedButton();
		String strName = null;
		String strType = null;
	    String strIcon = null;
	    Integer iConfigID = new Integer(0);
        Vector vRet = new Vector();
	    if ( stateModel == sectionAtoms.getModel())
    	{
	        Vector vSelectedRows = tableObjects.GetSelectedRows();
	        for ( int i = 0; i < vSelectedRows.size(); i++ )
	        {
	            // Selected rows come as Integer row indexes into the table's columns.
	            Integer iRowNum = (Integer)vSelectedRows.elementAt(i);
	            strName = (String)columnName.GetAt(iRowNum);
	            strType = (String)columnType.GetAt(iRowNum);
	            strIcon = (String)columnIcon.GetAt(iRowNum);
	            iConfigID = (Integer)columnId.GetAt(iRowNum);
	            Hashtable hObjectInfo = new Hashtable();
	            hObjectInfo.put( Handler.DB_PARAM_OBJECTID, iConfigID );
	            hObjectInfo.put( Handler.DB_PARAM_OBJECTNAME, strName );
	            hObjectInfo.put( Handler.DB_PARAM_OBJECTTYPE, strType );
	            hObjectInfo.put( Handler.DB_PARAM_OBJECTSMALLICON, strIcon );
	            vRet.add(hObjectInfo);
	        }
    	} else if ( stateModel == sectionSearch.getModel() )
    	{
            Vector vSelectedRows = tableVMSearch.GetSelectedRows();
            for ( int i = 0; i < vSelectedRows.size(); i++ )
            {
                Integer iRowNum = (Integer)vSelectedRows.elementAt(i);
                strName = (String)tableVMSearch.colAdvTitle.GetAt(iRowNum);
                iConfigID = (Integer)tableVMSearch.colVmId.GetAt(iRowNum);

                Hashtable hObjectInfo = new Hashtable();
                hObjectInfo.put( Handler.DB_PARAM_OBJECTID, iConfigID );
                hObjectInfo.put( Handler.DB_PARAM_OBJECTNAME, strName );
                vRet.add(hObjectInfo);
            }
    	}
	    return vRet;
	}

    // Overriden
    protected void TabSelectedSearch()
    {
        // Empties the search table, which drops the results of an earlier search.
        tableVMSearch.RemoveAllRows();
    }

    public void AddSearchTab()
    {
        // The search table enables OK exactly when at least one row is selected, and it handles
        // its own find command.
        tableVMSearch = new DataTableVMSearch(null, GetConsole(), "PersistencyVMSearch", true, true)
        {
            public void RowDoubleClicked(int row)
            {
                if ( SelectVulnPopup.this.IsOkButtonEnabled() )
                    SelectVulnPopup.this.OkClicked();
            }

            public void RowsSelected(Vector vectorRows)
            {
                super.RowsSelected(vectorRows);
                int iRows = 0;

                // OK is disabled first and enabled again only for a non-empty selection, so
                // clearing the selection turns it off.
                SelectVulnPopup.this.SetIsOkButtonEnabled(false);
                if (vectorRows.size()>0)
                {
                    SelectVulnPopup.this.SetIsOkButtonEnabled(true);
                }
                SelectVulnPopup.this.GetRowsSelected(vectorRows);
            }

            public void actionPerformed(ActionEvent ae)
            {
                // A find clears the old rows and the result label before starting the asynchronous
                // reload; every other command goes to the base table.
                if (ae.getActionCommand().equals("event_find"))
                {
                    RemoveAllRows();
                    labelResults.setText("");
                    startReloadAsync();
                }
                else
                    super.actionPerformed(ae);
            }
        };

        AbstractAction searchAction = new AbstractAction(WidgetLocale.Lookup("_TABNAME_SEARCH_"), IconTable.LoadImageIcon("search/search_l.gif"))
        {
            public void actionPerformed(ActionEvent e)
            {
                // TabSelected runs before the search widget replaces the center content.
                TabSelected();
                choosePanel.removeAll();
                choosePanel.add("Center", tableVMSearch.GetWidget());
                choosePanel.validate();
                choosePanel.repaint();
            } // enf of actionPerformed
        };
        sectionSearch = new JToggleButton(searchAction);
        leftButtonGroup.add(sectionSearch);
        leftMenuPane.add(sectionSearch);
    }


    /**
     * Switches the popup to another pair of object types. The atom icons come from strObject, and
     * the group icons change only when strObjectGroup is non-empty, so an empty group keeps the
     * previous group icons. Resetting fTableObjectIsLoaded before clicking the atoms button makes
     * its action call TabSelected again.
     */
    public void SetComponentValues(String strObjectGroup, String strObject)
    {
        strObjectGroupType = strObjectGroup;
        strObjectType = strObject;

        strAtomIcon = consoleServices.GetNodeIconForObjectType(strObjectType);
        strAtomLargeIcon = consoleServices.GetHeaderIconForObjectType(strObjectType);

        if ( strObjectGroupType.equals("") == false )
        {
            strGroupIcon = consoleServices.GetNodeIconForObjectType(strObjectGroupType);
            strGroupLargeIcon = consoleServices.GetHeaderIconForObjectType(strObjectGroupType);
        }

        sectionAtoms.setIcon(IconTable.LoadImageIcon(strAtomLargeIcon));
        fTableObjectIsLoaded = false;
        sectionAtoms.doClick();
    }

    /**
     * Sends the agent action with an empty parameter table. If the action fails or returns no
     * values, no rows are added, but the table is still reloaded.
     */
    public void GetObjectList(String strFilter)
    {
    	AgentXmlProxy agent = consoleServices.GetAgentProxy();
        Vector paramsVec = null;
    	Vector vAllAtoms = null;
        Hashtable hValues = new Hashtable();

        if ( agent.PerformAction( Handler.DB_ACTNAME_VMGETVULNFORTASK,hValues ) )
      	{
            Vector v = agent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
            if ( v != null )
            	vAllAtoms = v;
      	}

        if(vAllAtoms != null)
        {
        	for(int i=0; i < vAllAtoms.size(); i++)
        	{
        		// Each returned row is a Hashtable keyed by DB parameter names. Values are cast
        		// directly, so the id, remote and local entries must be Integers and the text
        		// entries Strings.
        		Hashtable hRow = (Hashtable)vAllAtoms.elementAt(i);
        		Integer objectId = (Integer)hRow.get(Handler.DB_PARAM_OBJECTID);
        		String objectName = (String)hRow.get(Handler.DB_PARAM_OBJECTNAME);
        		String objectIcon = (String)hRow.get(Handler.DB_PARAM_OBJECTSMALLICON);
        		String objectCVSS = (String)hRow.get(Handler.DB_PARAM_CVSS);
        		String objectCVEID = (String)hRow.get(Handler.DB_PARAM_ADVCVE);
        		String objectVendorID = (String)hRow.get(Handler.DB_PARAM_ADVID);
        		Integer objectRemote = (Integer)hRow.get(Handler.DB_PARAM_ADVREMOTE);
        		Integer objectLocal = (Integer)hRow.get(Handler.DB_PARAM_ADVLOCAL);

        		Vector rowVec = new Vector();
        		rowVec.add(objectName);
        		rowVec.add(objectCVSS);
        		rowVec.add(objectCVEID);
        		rowVec.add(objectVendorID);
        		rowVec.add(objectId);

        		// A flag of 1 shows the yes icon; any other value shows the no icon.
        		if (objectRemote.intValue() == 1)
        		    rowVec.add(IconTable.LoadImageIcon("yes.png"));
                else
                    rowVec.add(IconTable.LoadImageIcon("no.png"));

        		if (objectLocal.intValue() == 1)
                    rowVec.add(IconTable.LoadImageIcon("yes.png"));
                else
                    rowVec.add(IconTable.LoadImageIcon("no.png"));

        		// The hidden icon and type values come after the seven visible values, and every
        		// row gets the popup's current strObjectType.
        		rowVec.add(objectIcon);
        		rowVec.add(strObjectType);

        		tableObjects.AddRow(rowVec);
        	}
        }

        // Reload runs after the loop, even when no rows were added.
        tableObjects.Reload();
        paramsVec = null;
    }
}

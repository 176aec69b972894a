/*
 * Shows a resizable popup that lists the results of a directory server synchronization. The
 * constructor stores the group and server, builds a wrapped note above a table with three visible
 * columns and a hidden type column, centers the window, then fills the table from a vector of
 * hashtables. Rows whose status is 5 are left out of the table, and each such row raises its own
 * warning dialog instead. Each row's icon is picked from the value in the hidden type column.
 */
package com.velrania.console.popup;

import com.velrania.console.datatable.DataColumn;
import com.velrania.console.datatable.DataTable;
import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JTextArea;

public class DirectoryServerSynchroPopup extends PopupBase
{
    public DirectoryServerSynchroPopup(Integer iGroupId, String strGroupType, Integer iServerId, ConsoleNodeServices consoleServices, Vector vRowsData)
    {
        super(WidgetLocale.Lookup("_WINTITLE_SYNCHRODIRSERVER_POPUP_"), PopupBase.CLOSE_BUTTON, consoleServices);
        // The field has to be set before CreateAndPlaceComponent, because the table and its icon
        // lookup both read it.
        this.consoleServices = consoleServices;
        
        // Keep the group and server of the synchronization.
        this.iGroupId = iGroupId;
        this.strGroupType = strGroupType;
        this.iServerId = iServerId;
        
        // addComponentListener takes a ComponentListener, so the popup itself must be one.
        addComponentListener(this);
        // Components are built first so that pack gives CenterWindow a real size, and LoadData
        // runs last because it adds rows to tableObjects, which does not exist until now.
        CreateAndPlaceComponent();
        CenterWindow();
        LoadData(vRowsData);
    }
    /**
 * Creates and places the popup's components to the window
*/
    public void CreateAndPlaceComponent()
    {
        mainPanel.setLayout(new GridBagLayout());
        // pack later uses this 400 by 300 preferred size as the starting window size.
        mainPanel.setPreferredSize(new Dimension(400, 300));
        GetPanel().add(mainPanel, BorderLayout.CENTER);

        GridBagConstraints constraints = new GridBagConstraints();
        GridBagConstraints constraints1 = new GridBagConstraints();

        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        constraints.gridheight = 1;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        // Zero weights keep the note at its natural height, so any extra space goes to the table.
        constraints.weightx = 0.0;
        constraints.weighty = 0.0;
        constraints.insets = new Insets(10, 5, 5, 5);

        // A read-only text area with the panel's background and no border looks like a label but
        // wraps long text at word boundaries.
        JTextArea jtaNote = new JTextArea(WidgetLocale.Lookup("_POPUP_SYNCHRORESULTS_NOTE_"));
        jtaNote.setLineWrap(true);
        jtaNote.setWrapStyleWord(true);
        jtaNote.setEditable(false);
        jtaNote.setBackground(mainPanel.getBackground());
        jtaNote.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jtaNote.setFont(DefaultFontPB);
        mainPanel.add(jtaNote, constraints);

        tableObjects = new DataTable(consoleServices)
        {
            public ImageIcon GetRowIcon(int iRow)
            {
            	String strIcon = "";
            	// The row index reads the hidden type column for the same row, so this depends on
            	// LoadData putting the type last.
            	String strType = (String)DirectoryServerSynchroPopup.this.columnType.GetAt(iRow);
            	// A device gets a fixed icon, an empty type leaves the path empty, and any other
            	// type gets its icon from the console services.
            	if (strType.equals(Handler.OBJECTTYPE_DEVICE))
            		strIcon = "device/client_blue.gif";
            	else
            		if (strType.length() != 0)
            			strIcon = consoleServices.GetNodeIconForObjectType(strType);
            	
                return IconTable.LoadImageIcon(strIcon);
            }
        };
        // The column order must match the order LoadData adds values: name, status, group name,
        // type.
        columnName = tableObjects.AddColumn(WidgetLocale.Lookup("_COLNAME_NAME_"));
        tableObjects.AddColumn(WidgetLocale.Lookup("_COLNAME_STATUS_"));
        tableObjects.AddColumn(WidgetLocale.Lookup("_COLNAME_GROUPNAME_"));
        // The hidden column keeps the object type without showing it, and its reference is kept
        // for GetRowIcon.
        columnType = tableObjects.AddHiddenColumn(WidgetLocale.Lookup("_COLNAME_TYPE_"));

        constraints1.gridx = 0;
        constraints1.gridy = 2;
        constraints1.gridwidth = GridBagConstraints.REMAINDER;
        constraints1.gridheight = 1;
        constraints1.fill = GridBagConstraints.BOTH;
        constraints1.anchor = GridBagConstraints.CENTER;
        // Full weights with BOTH fill let the table take all extra space when the window is
        // resized.
        constraints1.weightx = 1.0;
        constraints1.weighty = 1.0;
        constraints1.insets = new Insets(5, 5, 5, 5);
        mainPanel.add(tableObjects.GetWidget(), constraints1);

        pack();
        setResizable(true);
    }
    /**
* This method implements the popup's okClicked handler
*/
    protected void OkClicked()
    {
        // Only one button exists, so OK simply closes the popup.
        CloseWindow();
    }
    /**
* This method fills the table with the synchronization results,
* and warns about objects with an administrator override.
*/
    private void LoadData(Vector vRowsData)
    {
        // A null vector leaves the table empty and shows no warnings.
        if (vRowsData != null)
        {
            for (int iCpt=0; iCpt<vRowsData.size(); iCpt++)
            {
                Hashtable hstRowData = (Hashtable)vRowsData.elementAt(iCpt);
                
                Integer iObjectStatus = (Integer)hstRowData.get(Handler.DB_PARAM_STATUS);
                // Status 5: administrator override
                if (iObjectStatus.intValue() != 5)
                {
	                String strObjectType = (String)hstRowData.get(Handler.DB_PARAM_OBJECTTYPE);	                
	                String strObjectName = (String)hstRowData.get(Handler.DB_PARAM_OBJECTNAME);	                
	                String strGroupName = (String)hstRowData.get(Handler.DB_PARAM_GROUPNAME);
	                
	                Vector vtRow = new Vector();
	                vtRow.add(strObjectName);
	                // The status number is built into the locale key, so status 2 looks up
	                // "_OBJECTSTATUS_2_".
	                vtRow.add(WidgetLocale.Lookup("_OBJECTSTATUS_" + iObjectStatus + "_"));
	                vtRow.add(strGroupName);
	                vtRow.add(strObjectType);
	
	                tableObjects.AddRow(vtRow);
                }
                else
                {
                    // The dialog is shown once for every status-5 row, so three such rows produce
                    // three warnings.
                    OptionPane.ShowMessageDialog(consoleServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_WARNING_"),
                                                 WidgetLocale.Lookup("_MESSAGEBOX_SYNCH_NOADMINOVERRIDE_"),
                                                                     OptionPane.WARNING_MESSAGE);
                }
            }
        }
    }

    private Integer iGroupId;
    private String strGroupType;
    private Integer iServerId;

    private ConsoleNodeServices consoleServices;

    private JPanel mainPanel = new JPanel();

    private DataTable tableObjects;
    private DataColumn columnName;
    private DataColumn columnType;

    private Hashtable CurrentAttributes = new Hashtable();

    private boolean fIsReload = false;

    private int iStartupHeight;
    private int iStartupWidth;
}

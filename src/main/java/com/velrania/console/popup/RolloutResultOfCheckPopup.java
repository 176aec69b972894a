/*
 * Shows the results of a rollout check as a closable dialog: a note text above a table with one
 * row per host, giving the device name and a localized status. The constructor builds and centers
 * the layout first and then fills the rows. Each row also stores the numeric status in a hidden
 * column, which the table's icon lookup reads to show a success or failure icon in the status
 * column.
 */
package com.velrania.console.popup;

import com.velrania.console.datatable.DataColumn;
import com.velrania.console.datatable.DataTable;
import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.WidgetLocale;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JTextArea;

public class RolloutResultOfCheckPopup extends PopupBase
{
	/**
	 * Constructor
	 * 
	 */
	public RolloutResultOfCheckPopup( Vector vecHosts, Vector vecCodes, ConsoleNodeServices cs )
	{	
		// The dialog offers only a close button, and OkClicked just closes it.
		super(WidgetLocale.Lookup("_WINTITLE_ROLLOUTRESULTOFCHECK_POPUP_"), PopupBase.CLOSE_BUTTON, cs);
		
		this.consoleServices = cs;
		this.addComponentListener(this);

	    CreateAndPlaceComponent();				
	    CenterWindow();
	    
	    Initialise( vecHosts, vecCodes );
	}
	
	/*
	 *  CreateAndPlaceComponent
	 */
	public void CreateAndPlaceComponent()
	{
		mainPanel.setLayout(new GridBagLayout());
        // The fixed preferred size, not the number of rows, decides the packed window size, so the
        // rows added after packing do not change it.
        mainPanel.setPreferredSize(new Dimension(400, 300));
		
		this.GetPanel().add(mainPanel, BorderLayout.CENTER);
		
        GridBagConstraints gbc = new GridBagConstraints();
        GridBagConstraints gbc2 = new GridBagConstraints();

        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.gridheight = 1;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.insets = new Insets(10, 5, 5, 5);

        JTextArea ta = new JTextArea(WidgetLocale.Lookup("_POPUP_ROLLOUTRESULTOFCHECK_NOTE_"));

        ta.setLineWrap(true);
        ta.setWrapStyleWord(true);
        ta.setEditable(false);
        // Giving the read-only text area the panel's background and an empty border makes the note
        // look like a plain label that still wraps words.
        ta.setBackground(mainPanel.getBackground());
        //  Set no border nor insets:
        ta.setBorder(BorderFactory.createEmptyBorder(0,0,0,0));

        ta.setFont(DefaultFontPB);
        mainPanel.add(ta, gbc);

		// The icon override is read when rows are rendered, so columnHiddenStatus, assigned
		// further down, is set before it is used.
		tableObjects = new DataTable(consoleServices) {
			public ImageIcon GetRowIcon(int row, int column)
			{
				if( column == 0 )
					return IconTable.LoadImageIcon("device/client_blue.gif");					
				else if( column == 1 )
				{
					// Reads the integer code from the hidden column of the same row. Code 0 shows
					// the yes icon and any other code shows the no icon.
					int idx = ((Integer)columnHiddenStatus.GetAt(row)).intValue();
					
					if( ROLLOUT_STATUS_SUCCESS == idx )
						return IconTable.LoadImageIcon("yes.png");
					else
						return IconTable.LoadImageIcon("no.png");
				}
				
				return null;
			}
		};
		
		tableObjects.AddColumn( WidgetLocale.Lookup("_COLNAME_DEVICE_"));
		tableObjects.AddColumn( WidgetLocale.Lookup("_COLNAME_STATUS_") );
		// The hidden third column holds the raw Integer code that the icon lookup compares.
		columnHiddenStatus = tableObjects.AddHiddenColumn("");
		
        gbc2.gridx = 0;
        gbc2.gridy = 2;
        gbc2.gridwidth = GridBagConstraints.REMAINDER;
        gbc2.gridheight = 1;
        // The table fills the rest of the dialog and takes all the extra space when the window is
        // resized, while the note keeps its height.
        gbc2.fill = GridBagConstraints.BOTH;
        gbc2.anchor = GridBagConstraints.CENTER;
        gbc2.weightx = 1.0;
        gbc2.weighty = 1.0;
        gbc2.insets = new Insets(5, 5, 5, 5);

        mainPanel.add(tableObjects.GetWidget(), gbc2);
        
        pack();
        
        setResizable(true);
	}
	
	/*
	 * Ok click
	 */
	protected void OkClicked() {		
		CloseWindow();
	}

    /**
     * Rollout check status codes.
     */
	private static final int ROLLOUT_STATUS_SUCCESS = 0;
    private static final int ROLLOUT_STATUS_LOGON_FAILED = 1;
    private static final int ROLLOUT_STATUS_INVALID_USER_OR_PASSWORD = 2;
    private static final int ROLLOUT_STATUS_REMOTE_SERVICE_CONNECTION_FAILED = 3;
    private static final int ROLLOUT_STATUS_REMOTE_REGISTRY_CONNECTION_FAILED = 4;
    private static final int ROLLOUT_STATUS_IMPERSONATE_FAILED = 5;
    private static final int ROLLOUT_STATUS_CHECK_SHARE_FAILED = 6;
    private static final int ROLLOUT_STATUS_CHECK_CRISTON_USER_FAILED = 7;
    private static final int ROLLOUT_STATUS_CREATE_CRISTON_USER_FAILED = 8;
    private static final int ROLLOUT_STATUS_IMPERSONATE_CRISTON_USER_FAILED = 9;
    private static final int ROLLOUT_STATUS_MEMORY_ERROR = 10;
    private static final int ROLLOUT_STATUS_NOT_CONTACTABLE = 11;
    /*
     *   Initialise table results content
     */
    private void Initialise( Vector vecHosts, Vector vecCodes )
    {
		// vecHosts and vecCodes are parallel, and vecCodes needs at least as many entries as
		// vecHosts. An empty host list gives an empty table.
		for( int i = 0; i < vecHosts.size(); i++ )
		{
	        Vector row = new Vector();
	        Integer commandStatus = (Integer)vecCodes.elementAt(i);
	        // The status text comes from a key built from the code; for example, code 3 looks up
	        // "_ERRORCODE_3_".
	        String ecname = WidgetLocale.Lookup("_ERRORCODE_" + commandStatus + "_");
			row.add( (String) vecHosts.elementAt(i) ); // device name
	        row.add( ecname ); // status code as String
			row.add(commandStatus); // status code as Integer
			tableObjects.AddRow( row );
		}
    }

	private JPanel mainPanel = new JPanel();

	private DataTable tableObjects;
	private DataColumn columnHiddenStatus; 
	
	private ConsoleNodeServices consoleServices;
}

/*
 * Shows a resizable popup that lists result entries in a one-column table, below a localized note.
 * The constructor stores the console services and the result vector, builds the layout, centers
 * the window and then fills the table. Each element's toString becomes one row, and every row
 * shows the device icon. The close button's OkClicked only closes the window.
 */
package com.velrania.console.popup;

import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.datatable.DataColumn;
import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.Handler;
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

public class ApplicationsAssignementResultPopup  extends PopupBase{


	    private ConsoleNodeServices consoleServices=null;
	    /**
	     * These are the caller's results, read only by Initialise, which adds one table row per
	     * element; the vector must not be null, because Initialise calls size() on it.
	     */
	    private Vector vecResults=null;
		private JPanel mainPanel = new JPanel();
        private ConsolePaneDataTable tableObjects = null;
        private DataColumn columnName = null;
 	 
	
	public ApplicationsAssignementResultPopup(ConsoleNodeServices console,Vector vec) {
		super(WidgetLocale.Lookup("_POPUP_APPLIASSIGNEMENTRESULT_WINTITLE_"),  PopupBase.CLOSE_BUTTON, console);
		consoleServices = console;
		vecResults=vec;
		
		addComponentListener(this);
		// The layout must be built before Initialise runs, because Initialise adds rows to
		// tableObjects, which only exists after CreateAndPlaceComponent.
		CreateAndPlaceComponent();
		CenterWindow();
		Initialise();
	

	}
			

	
	public void CreateAndPlaceComponent() {
		mainPanel.setLayout(new GridBagLayout());
		mainPanel.setPreferredSize(new Dimension(400, 300));
		GetPanel().add(mainPanel, BorderLayout.CENTER);
		GridBagConstraints gdc = new GridBagConstraints();
		GridBagConstraints gdcTable = new GridBagConstraints();

		gdc.gridx = 0;
		gdc.gridy = 0;
		// A gridwidth of 0 is GridBagConstraints.REMAINDER, so the note spans the whole row.
		gdc.gridwidth = 0;
		gdc.gridheight = 1;
		gdc.fill = GridBagConstraints.HORIZONTAL;
		gdc.weightx = 0.0;
		gdc.weighty = 0.0;
		gdc.insets = new Insets(10, 5, 5, 5);
		
		JTextArea lComment = new JTextArea(WidgetLocale.Lookup("_POPUP_APPLIASSIGNEMENTRESULT_NOTE_"));
		lComment.setLineWrap(true);
		lComment.setWrapStyleWord(true);
		lComment.setEditable(false);
		// The text area is styled as a wrapping read-only label: it uses the panel's background,
		// has no border and cannot be edited.
		lComment.setBackground(mainPanel.getBackground());
		lComment.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		lComment.setFont(DefaultFontPB);
		mainPanel.add(lComment, gdc);
		JPanel pContentTable = new JPanel(new BorderLayout());
		// The anonymous subclass gives the table no action layer and the same device icon for
		// every row.
		tableObjects = new ConsolePaneDataTable(null, consoleServices, "",
				false) {
			@Override
			public Vector GetActionLayer(int iLayer) {
				return null;
			}

			@Override
			public ImageIcon GetRowIcon(int row) {
				return (IconTable.LoadImageIcon(Handler.OBJECTTYPE_DEVICE));
			}
		};
	
		columnName = tableObjects.AddColumn(WidgetLocale.Lookup("_COLNAME_NAME_"));
		tableObjects.SetLabelLocaleId(WidgetLocale.Lookup("_TABNAME_DEVICELIST_"));
		pContentTable.add(tableObjects.GetWidget(), BorderLayout.CENTER);
		gdcTable.gridx = 0;
		gdcTable.gridy = 2;
		gdcTable.gridwidth = 0;
		gdcTable.gridheight = 1;
		gdcTable.fill = GridBagConstraints.BOTH;
		gdcTable.anchor = GridBagConstraints.CENTER;
		gdcTable.weightx = 1.0;
		// The weights of 1.0 give the table all the extra space when the window is resized, while
		// the note keeps weight 0.
		gdcTable.weighty = 1.0;
		gdcTable.insets = new Insets(5, 5, 5, 5);
		mainPanel.add(pContentTable, gdcTable);	
		pack();
		setResizable(true);
	}
	
	@Override
	protected void OkClicked() {
		CloseWindow();
	}
	private void Initialise() {
		// An empty vector leaves the table with no rows.
		if (vecResults.size()!=0)
		{
			for (int i=0;i<vecResults.size();i++)
			{
				Vector vecLine= new Vector();
				vecLine.add(vecResults.get(i).toString());
				tableObjects.AddRow(vecLine);
				
			}
		}
		
	}

	
	
}

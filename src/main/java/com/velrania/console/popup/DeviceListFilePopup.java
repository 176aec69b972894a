/*
 * Shows device list file data in a resizable table inside a popup. The constructor places a
 * DataTableDeviceListFile widget in a GridBagLayout panel at the center of the base panel, then
 * packs, allows resizing and centers the window. OK and Cancel both just close it.
 */
package com.velrania.console.popup;

import com.velrania.console.datatable.DataTableDeviceListFile;
import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.WidgetLocale;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.JPanel;

/**
* Shows the device list file information in a table.
*/
public class DeviceListFilePopup extends PopupBase {
	protected         DataTableDeviceListFile listFile;
	
	public DeviceListFilePopup(ConsoleNodeServices consoleServices, Vector vValues, Vector vHeaders, Vector vTypes, boolean fReadOnly )
	{
		super(WidgetLocale.Lookup("_WINTITLE_DEVICELISTFILE_POPUP_"), consoleServices, WidgetLocale.Lookup("_POPUP_DEVICELISTFILE_NOTE_"));   
		

		JPanel panel = new JPanel();					
 		panel.setLayout(new GridBagLayout());	
 		this.GetPanel().add(panel, BorderLayout.CENTER);
 		
 		// Main Section

 		GridBagConstraints gbc = new GridBagConstraints();
 		gbc = new GridBagConstraints();
		gbc.insets = new Insets(5, 10, 5, 10);
		gbc.gridx = 0;
 		gbc.gridy = 1;
 		gbc.weightx = 1;
    	gbc.weighty = 1;
 		// Weights of 1 with BOTH fill let the table take all extra space when the window is
 		// resized.
 		gbc.fill = GridBagConstraints.BOTH;       					 
 
         // add the table
 		listFile = new DataTableDeviceListFile(consoleServices,"PersistencyPopup", vHeaders,  vTypes, vValues, false, false, fReadOnly);
  		panel.add(listFile.GetWidget(), gbc);

        // Set before pack so the window opens sized around a 400 by 300 table.
        listFile.GetWidget().setPreferredSize(new Dimension(400, 300 ));

 		
 	    pack();
 	    setResizable(true);
 	    CenterWindow(); 	      
        
	}

	
	protected void OkClicked() {
		CloseWindow();
	}	

	
	/**
	 * Cancel does the same as OK; neither reads anything back from the table.
	 */
	protected void CancelClicked() {
		CloseWindow();
	}
	

	
	
}

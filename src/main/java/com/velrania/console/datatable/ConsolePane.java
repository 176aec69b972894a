package com.velrania.console.datatable;

import com.velrania.console.nodes.ConsoleNodeServices;

import java.awt.Component;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.JComponent;

/**
 * Contract for a pane shown in the console window. The console drives reloading, selection, status
 * bar content, popup menus, the enabled state of editing commands and export through these calls.
 */
public interface ConsolePane{
	//! Redraw the widget using a new set of data. If the
	//! data has not changed then the function will return
	//! quickly.
	void Reload();

	//! As an optimization check if we really need to reload a table. This is
	//! useful for static tables or tables with no rows.
	boolean IsAutoRefresh();

	//! Start the reload process in a thread if the object is not already reloading.
	//! If already in the process of being reloaded, repaint the data.
	void startReloadAsync();

	//! Get the widget that should be put into the top portion of the window
	Component GetWidget();

	//! Retrieve the main panel.
	JComponent GetMainPanel();
	
	//! Should get the content for the specified statusbar selection. NULL will
	//! remove the content.
	Object GetStatusbarCellContent(int SelectedRow);

	//! Return a vector of elements to put into the popup menu.
	Vector GetActionLayer(int SelectedRow);

	//! Get the online help ID for the object.
	String GetOnlineHelpID();

	//! Set the locale ID which will be used for the label.
	void SetLabelLocaleId(String NewLabelLocaleId);

	/**
	 * Returns the locale ID that SetLabelLocaleId gave the label.
	 */
	String getLabelLocaleId();

	//! Setup any objects that might require popup menu handling, ex. bookmark nodes.
	void SetupPopupListeners(MouseListener L);

	//! A pane has been selected
	void PaneSelected();

	//! A pane has been deselected
	void PaneDeselected();

	//! The set of nodes used as criteria for the pane has changed
	void PopulationChanged();

	//! Properties was invoked for the object
	void PropertiesInvoked();

	//! The widget is about to be shown for the first time. Listen to this if you want
	//! to defer some setup until later and save memory.
	void DoInitialSetupIfNeeded();

	//! Invalidate the data
	void InvalidateData();

	//! The console object instance
	ConsoleNodeServices GetConsole();

	//! Can we save view?
	boolean CanSaveView();

	//! Can we Edit Selection
	boolean CanEditSelection();

	//! Can we Search
	boolean CanSearch();

	//! Can we Paste
	boolean CanPaste();

	//! Can we Cut Selection
	boolean CanCutSelection();

	//! Can we Copy Selection
	boolean CanCopySelection();
	
	//! Set the position of the ConsolePane's related TabPackDatatable
	//! to the ConsolePane of the name is child
	int SetPageOfChild(String PaneId, String ChildId );
	
	//! Save the data table as XML.
	public void SaveAsXml( String FileName, String ConvertXslName, boolean AllColumn);

	//! Save the data table as HTML.
	public void SaveAsHtml( String FileName, String ConvertXslName, boolean AllColumn);

	//! Save the data table as CSV.
	public void SaveAsCsv( String FileName, String ConvertXslName, boolean AllColumn);

}

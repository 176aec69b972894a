package com.velrania.console.datatable;

import com.velrania.console.nodes.ConsoleNodeServices;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * A pane that places the compliance data table and its chart side by side. It has no data of its
 * own to reload. Every edit and export query returns false, and the other calls do nothing.
 */
public class ConsolePaneAssetSummaryCompliance extends JPanel implements ConsolePane{
	private JPanel mainPanel;
	public DataTableAssetSummaryCompliance	AssetSummaryComplianceDataTable;
		
	public ConsolePaneAssetSummaryCompliance(ConsoleNodeServices console,ConsolePaneAssetSummary tabPackDatatable, Integer iDeviceId){
		super(new BorderLayout());

		// These fields must be set before CreateAndPlaceObject runs, because it passes them to the
		// data table.
		this.console = console;
		this.consolePaneAssetSummary = tabPackDatatable;
		this.iDeviceId = iDeviceId;
				
		// This panel itself is the main panel
		mainPanel = this;

		CreateAndPlaceObject();
	}
	
	private void CreateAndPlaceObject(){
		
		mainPanel.setOpaque(true);
		
		JPanel topPanel = new JPanel();
		// BorderLayout gives the north panel the full width, so only the 40 pixel height matters.
		topPanel.setPreferredSize(new Dimension(0,40));
		
		JPanel centerPanel = new JPanel(new GridBagLayout());
		
		GridBagConstraints gbc = new GridBagConstraints();
		// With gridx RELATIVE and gridy 0, each added component goes to the right of the previous
		// one on a single row.
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = 0;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		// With weightx 1.0 the table takes all the spare width.
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;

		this.AssetSummaryComplianceDataTable = new DataTableAssetSummaryCompliance(console,consolePaneAssetSummary, iDeviceId);

		centerPanel.add(this.AssetSummaryComplianceDataTable.GetMainPanel(), gbc);
		
		// The chart takes only its preferred width
		gbc.weightx = 0.0;
		centerPanel.add(this.AssetSummaryComplianceDataTable.GetChartPanel(), gbc);		

		this.mainPanel.add(topPanel, BorderLayout.NORTH);
		this.mainPanel.add(centerPanel, BorderLayout.CENTER);

	}

	// No data to reload.
	public void Reload(){
	
	}


	//! As an optimization check if we really need to reload a table. This is
	//! useful for static tables or tables with no rows.
	public boolean IsAutoRefresh()
	{
		// Returning false tells the caller this pane never needs a periodic reload.
		return( false );
	}

	
	public void startReloadAsync(){
		
	}

	public Component GetWidget(){
		return mainPanel;
	}

	public JComponent GetMainPanel()
	{
		return( mainPanel );
	}

	//! Should get the content for the specified statusbar selection. NULL will
	//! remove the content.
	public Object GetStatusbarCellContent(int SelectedRow){
		return null;
	}

	//! Return a vector of elements to put into the popup menu.
	public Vector GetActionLayer(int SelectedRow){
		return null;
	}

	//! Get the online help ID for the object.
	public String GetOnlineHelpID(){
		// An empty ID means this pane has no online help entry.
		return "";
	}

	//! Set the locale ID which will be used for the label.
	public void SetLabelLocaleId(String NewLabelLocaleId){

	}

	public String getLabelLocaleId()
	{
		return( "" );
	}


	//! Setup any objects that might require popup menu handling, ex. bookmark nodes.
	public void SetupPopupListeners(MouseListener L){
		
	}

	//! A pane has been selected
	public void PaneSelected(){
		
	}
	
	//! A pane has been deselected
	public void PaneDeselected(){
		
	}

	//! The set of nodes used as criteria for the pane has changed
	public void PopulationChanged(){
		
	}

	//! Properties was invoked for the object
	public void PropertiesInvoked(){
		
	}

	//! The widget is about to be shown for the first time. Listen to this if you want
	//! to defer some setup until later and save memory.
	public void DoInitialSetupIfNeeded(){
		
	}

	//! Invalidate the data
	public void InvalidateData(){
		
	}

	//! The console object instance
	public ConsoleNodeServices GetConsole(){
		return( console );
	}

	//! Can we save view?
	public boolean CanSaveView(){
		return( false );
	}

	//! Can we Edit Selection
	public boolean CanEditSelection(){
		return( false );
	}

	//! Can we Search
	public boolean CanSearch(){
		return( false );
	}

	//! Can we Paste
	public boolean CanPaste(){
		return( false );
	}

	//! Can we Cut Selection
	public boolean CanCutSelection(){
		return( false );
	}

	//! Can we Copy Selection
	public boolean CanCopySelection(){
		return( false );
	}
	
	//! Set the position of the ConsolePane's related TabPackDatatable
	//! to the ConsolePane of the name is child
	public int SetPageOfChild(String PaneId, String ChildId ){		
		// No child page is selected, so 0 is always returned.
		return( 0 );
	}
	
	
	//! Saving as XML is not supported by this pane.
	public void SaveAsXml( String FileName, String ConvertXslName, boolean AllColumn){	
		return;
	}

	//! Saving as HTML is not supported by this pane.
	public void SaveAsHtml( String FileName, String ConvertXslName, boolean AllColumn){	
		return;
	}

	//! Saving as CSV is not supported by this pane.
	public void SaveAsCsv( String FileName, String delim, boolean AllColumn){	
		return;
	}
	 
	private ConsoleNodeServices console=null;
	private ConsolePaneAssetSummary consolePaneAssetSummary=null;
	private Integer iDeviceId;

}

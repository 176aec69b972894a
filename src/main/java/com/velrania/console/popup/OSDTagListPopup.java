/*
 * Shows a popup whose table lists the tags returned by the agent's "OSDGetTagList" action, and
 * enables OK only while at least one row is selected. On OK, the ids in the selected rows' hidden
 * column go into vecTagIds. If driver IDs were passed in, those ids and the driver IDs are sent
 * together through "OSDAddTagToDriver". A nonzero result shows a localized error and leaves the
 * window open; otherwise the popup closes. Callers then read isOkClicked and GetSelectedTagIds.
 * GetDriverIdsFromSelectedTags queries drivers for the ids OkClicked stored, so it finds nothing
 * before OK has succeeded.
 */
package com.velrania.console.popup;

import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.datatable.DataColumn;
import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class OSDTagListPopup extends PopupBase {
	public OSDTagListPopup(ConsoleNodeServices console, Font systemFont, AgentXmlProxy agent, String strTitle, Vector<String> vecSelectedDriverIDs) {
		super(WidgetLocale.Lookup(strTitle), console);
		this.console = console;
		this.agent = agent;
		// A null argument keeps the empty vector from the field initializer, so OkClicked sees
		// zero drivers and skips the association call.
		if (vecSelectedDriverIDs != null) {
			this.vecSelectedDriverIDs = vecSelectedDriverIDs;
		}
		mainPanel = new JPanel(new GridBagLayout());
		GetPanel().add(mainPanel);
		DefaultFontPB = systemFont;
		CreateAndPlaceObject();
		LoadData();
		
		// OK starts disabled; the table's RowsSelected turns it on once a row is selected.
		SetIsOkButtonEnabled(false);
	}
	
	public OSDTagListPopup(ConsoleNodeServices console, Font systemFont, AgentXmlProxy agent, String strTitle) {
		// Without driver IDs, OK only records the selected tag ids and closes.
		this(console, systemFont, agent, strTitle, null);
	}

	private void LoadData() {
		// Without an agent there is nothing to fetch; the table's GetData also returns null in
		// that case.
		if (agent == null) {
			return;
		}
		
		// Load Tag data		
		datatableTags.Reload();
	}
	
	public void Reload() {
		LoadData();
	}

	private void CreateAndPlaceObject() {
		mainPanel.setPreferredSize(new Dimension(550, 350));
		
		// Create datatable
		datatableTags = new ConsolePaneDataTable(null, console, "PersistencyDefaultCN", false) {
			public Vector GetActionLayer(int iLayer) {
				return null;
			}
			// Refill the rows from the agent on every reload
			public void Reload() {
				RemoveAllRows();
				// GetData ignores the row index and count passed here and returns every tag the
				// agent reports.
				AddListRow(GetData(new Integer(GetCurrentBaseRowIndex()), new Integer(GetRowCountPerPage()), true));
				super.Reload();
			}

			public Vector GetData(Integer iRowIndex, Integer iRowCount, boolean fRetrieveAll) {
				if (agent == null) {
					return null;
				}
				
				Vector vecDataRows = new Vector();
				Vector vecRow = new Vector();
				
				Hashtable htHashtable = new Hashtable();
				if (agent.PerformAction("OSDGetTagList", htHashtable))
				{
					Vector vecEntry = agent.GetFieldAsVector("Entry");
					if (vecEntry != null) {
						// Loop through the Entrys
						for (int i=0; i<vecEntry.size(); i++) {
							// Each entry holds parallel Name and Value vectors, so the value at
							// index j belongs to the name at index j.
							Hashtable htEntry = (Hashtable)vecEntry.elementAt(i);
							Vector vecNames  = (Vector)htEntry.get("Name");
							Vector vecValues = (Vector)htEntry.get("Value");
							vecRow = new Vector();
							// An entry missing either vector adds no row.
							if ((vecNames == null) || (vecValues == null)) {
								continue;
							}
							// Fields an entry lacks keep these defaults, e.g. an entry with only
							// DrvT_Name and DrvT_Id gives a row with empty description and notes.
							String strName = "";
							String strDescription = "";
							String strNotes = "";
							Integer iId = 0;
							// Loop through each Name/Value to get the Tag info 
							for (int j=0; j<vecNames.size(); j++) {
								if (((String)vecNames.elementAt(j)).equals("DrvT_Name")) {
									strName  = (String)vecValues.elementAt(j);
									strName  = WidgetLocale.Lookup(strName);
								}
								else if (((String)vecNames.elementAt(j)).equals("DrvT_Id")) {
									// parseInt throws NumberFormatException if the agent sends a
									// non-integer id.
									iId = Integer.parseInt((String)vecValues.elementAt(j));
								}
								else if (((String)vecNames.elementAt(j)).equals("DrvT_Description")) {
									strDescription = (String)vecValues.elementAt(j);
								}
								else if (((String)vecNames.elementAt(j)).equals("DrvT_Notes")) {
									strNotes  = (String)vecValues.elementAt(j);
								}
							}
							// Add Tag info to vecRow
							vecRow.add(strName);
							vecRow.add(strDescription);
							vecRow.add(strNotes);
							vecRow.add(iId);
							// Add vecRow to vecDataRows
							vecDataRows.add(vecRow);
						}
					}				
				}
				return vecDataRows;
			}
			
			public void RowsSelected(Vector vecRowIndexes) {
				if (vecRowIndexes.size() > 0)
					SetIsOkButtonEnabled(true);
				else
					SetIsOkButtonEnabled(false);
			}
		};
		
		// Add Columns
		datatableTags.AddColumn(WidgetLocale.Lookup("_COLNAME_NAME_"),"_COLNAME_NAME_");
		datatableTags.AddColumn(WidgetLocale.Lookup("_COLNAME_DESCRIPTION_"),"_COLNAME_DESCRIPTION_");
		datatableTags.AddColumn(WidgetLocale.Lookup("_COLNAME_NOTES_"),"_COLNAME_NOTES_");
		// The hidden column keeps each row's tag id; OkClicked reads it by row index.
		colSelectedTagId = datatableTags.AddHiddenColumn(WidgetLocale.Lookup("_COLNAME_ID_"));
		
		datatableTags.DoInitialSetupIfNeeded();
		datatableTags.GetWidget().setPreferredSize(new Dimension(400, 250));
		datatableTags.Reload();
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx=0;
		gbc.gridy=0;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.anchor = GridBagConstraints.CENTER;
		gbc.weightx = 1;
		gbc.weighty = 1;
		gbc.insets = new Insets(5, 20, 40, 20);
		mainPanel.add(datatableTags.GetWidget(), gbc);
	}

	protected void OkClicked() {
		Vector vecSelectedRows = datatableTags.GetSelectedRows();
		// Cleared first so a second OK after an error does not keep ids from the earlier attempt.
		vecTagIds.clear();
		for (int i=0; i < vecSelectedRows.size(); i++) {
			// Selected rows arrive as Integer row indexes; each becomes the id string from the
			// hidden column.
			vecTagIds.add( colSelectedTagId.GetAt(((Integer)vecSelectedRows.elementAt(i)).intValue()).toString() );
		}
		
		// Only add associations if there's at least 1 selected driver
		// and at least 1 selected Tag.
		if ( (vecSelectedDriverIDs.size() > 0) && (vecTagIds.size() > 0) )
		{
			Hashtable htParams = new Hashtable();
			htParams.put("Id", vecSelectedDriverIDs);
			htParams.put("DrvT_Id", vecTagIds);
			
			agent.PerformAction("OSDAddTagToDriver", htParams);
			int iResult = agent.GetLatestResult();
			
			// The message key is built from the result, e.g. 11 gives "_ERRORCODE_11_"; returning
			// here leaves fisCancelClicked true, so isOkClicked stays false and the popup stays
			// open.
			if (iResult != 0) {
				OptionPane.ShowMessageDialog(console, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_" + iResult + "_"), JOptionPane.ERROR_MESSAGE);
				return;
			}
		}
		// Also reached when no drivers or no tags were selected, so OK succeeds without any
		// association.
		fisCancelClicked = false;
		CloseWindow();
	}
	
	public boolean isOkClicked() {
		return !fisCancelClicked;
	}
	
	public Vector GetDriverIdsFromSelectedTags()	{
		// Cleared on each call, and the same vector instance is returned every time, so an earlier
		// result held by a caller changes too.
		vecDriversIds.clear();
		Hashtable htParams = new Hashtable();
		// Sends the tag ids gathered by OkClicked; before OK this vector is empty.
		htParams.put("Id", vecTagIds);
			if (agent.PerformAction("OSDGetDriverListForTag",htParams))
			{
				Vector vecEntry = agent.GetFieldAsVector("Entry");
					if (vecEntry != null) {
						// Loop through the Entrys
						for (int i=0; i<vecEntry.size(); i++) {
							Hashtable htEntry = (Hashtable)vecEntry.elementAt(i);
							Vector vecNames  = (Vector)htEntry.get("Name");
							Vector vecValues = (Vector)htEntry.get("Value");
							Vector vecRow = new Vector();
							if ((vecNames == null) || (vecValues == null)) {
							continue;
						}
						String strId = "0";
						for (int j=0; j<vecNames.size(); j++)	{
							// Only Drv_Id values are kept; a driver listed in several entries is
							// added once per entry.
							if (((String)vecNames.elementAt(j)).equals("Drv_Id"))
							{
								vecDriversIds.add( (String)vecValues.elementAt(j));
							}
						}
					}
				}
			}
		return vecDriversIds;
	}

	public Vector GetSelectedTagIds()
	{
		// Returns the field itself, which a later OkClicked clears and refills.
		return vecTagIds;
	}
	
	private ConsoleNodeServices console = null;
	private AgentXmlProxy agent = null;
	private Vector vecTagIds = new Vector();
	private Vector vecDriversIds = new Vector();
	private Vector<String> vecSelectedDriverIDs = new Vector<String>();
	private DataColumn colSelectedTagId;
	/**
	 * Stays true until OK succeeds, so closing the popup any other way reads as cancel.
	 */
	private boolean fisCancelClicked = true;
	private JPanel mainPanel = null;
	
	// Data
	private ConsolePaneDataTable datatableTags = null;

}

/*
 * Lists an agent's transfer windows in a sortable table, one row per window entry, and opens an
 * entry popup for a chosen window. FinishInitialisation builds the table as an anonymous subclass
 * whose Reload first asks the agent for the window names and then asks for each name's entries,
 * turning the coded slot type, direction and share flag into localized text. The four columns are
 * added after the table is built, in the same order as the values in each row vector.
 * Double-clicks and the edit-properties action both read the window name from the first column and
 * hand it to the popup.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.DataColumn;
import com.velrania.console.datatable.DataTableSorting;
import com.velrania.console.popup.ACTransferWindowEntryPopup;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

public class DATransferWindowCN extends ConsoleNode implements ActionListener {
	
	/**
	 * Created in FinishInitialisation and used by actionPerformed, so initialisation must run
	 * before any command arrives.
	 */
	private DataTableSorting tableTW;
	
	private DataColumn colTWName;
	private DataColumn colTWDirection;
	private DataColumn colTWSlotType;
	/**
	 * Holds the share-type column, the second one added in FinishInitialisation.
	 */
	private DataColumn colTWOrder;
	
	/**
	 * Used both to fetch the window data and as the agent handed to each entry popup; every result
	 * is read from this same proxy right after its PerformAction call.
	 */
	private AgentXmlProxy clientAgent;
	
	public DATransferWindowCN(ConsoleNodeServices services, AgentXmlProxy clientAgent) {
		super(WidgetLocale.Lookup("_NODENAME_TRANSFERWINDOWS_"), services, false);
		this.clientAgent=clientAgent;
	}
		
	public void FinishInitialisation() {
		super.FinishInitialisation();		
		tableTW = new DataTableSorting(null, GetConsole(),"Persistency.DATransferWindowCN",true) {
 			  public Vector GetActionLayer(int rowid) {
				   return null;
			  }
			  public void Reload() {
				  // Rows are cleared first so that a reload replaces the old rows, even when the
				  // rights check fails and nothing new is fetched.
				  tableTW.RemoveAllRows();
				  // Check read rights, then fetch the transfer window names from the agent
				  if(CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_AGENTCONFIGREAD)){
					  Hashtable extParams = new Hashtable();
					  // An empty parameter table asks for every window name; if the action fails,
					  // the table stays empty and no message is shown.
					  if (clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_TRANFSERWINDOW_GETVALUES,extParams)){
						  // add window names to vector
						  Vector vecWindows = clientAgent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
						  if (vecWindows!=null){
							  // Rows from all windows are gathered here and then added to the
							  // table in a single AddListRow call after the loop.
							  Vector vecRows = new Vector();
							  // Get window entries by window name
							  for(int j=0;j<vecWindows.size();j++){
								  String windowName = (String)vecWindows.elementAt(j);
									  Hashtable extParamsWindowName = new Hashtable();
									  extParamsWindowName.put(Handler.AGTMOD_PARAM_TRANFSERWINDOWNAME, windowName);
									  // Each window name costs a second request to the agent; if a
									  // lookup fails, that window is skipped and the loop goes on
									  // to the next name.
									  if(clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_TRANFSERWINDOW_GETENTRY, extParamsWindowName)){
										  Vector vecWindowEntries= clientAgent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
										  for(int k=0;k<vecWindowEntries.size();k++){
											  Hashtable twEntry = (Hashtable)vecWindowEntries.elementAt(k);
											  // get window name
											  String twName = twEntry.get(Handler.AGTMOD_ATTRNAME_TWNAME).toString();
											  // get slot type 
											  String twSlotTypeString = new String();
											  // Slot type codes 1 to 8 map to localized unit
											  // labels; for example, 2 gives the
											  // kilobytes-per-second text and 7 gives the percent
											  // text, while any other code leaves the cell empty.
											  Integer twSlotType = (Integer)(twEntry.get(Handler.AGTMOD_ATTRNAME_TWSLOTTYPE));
											  if(twSlotType.compareTo(new Integer(1))==0){
												  twSlotTypeString=new String(WidgetLocale.Lookup("_DB_TRNWINSLOT_BYTESSECOND_"));
											  }
											  else if(twSlotType.compareTo(new Integer(2))==0) {
												  twSlotTypeString=new String(WidgetLocale.Lookup("_DB_TRNWINSLOT_KBYTESSECOND_"));
											  }
											  else if(twSlotType.compareTo(new Integer(3))==0) {
												  twSlotTypeString=new String(WidgetLocale.Lookup("_DB_TRNWINSLOT_MBYTESSECOND_"));
											  }
											  else if(twSlotType.compareTo(new Integer(4))==0) {
												  twSlotTypeString=new String(WidgetLocale.Lookup("_DB_TRNWINSLOT_BYTESTOTAL_"));
											  }
											  else if(twSlotType.compareTo(new Integer(5))==0) {
												  twSlotTypeString=new String(WidgetLocale.Lookup("_DB_TRNWINSLOT_KBYTESTOTAL_"));
											  }
											  else if(twSlotType.compareTo(new Integer(6))==0) {
												  twSlotTypeString=new String(WidgetLocale.Lookup("_DB_TRNWINSLOT_MBYTESTOTAL_"));
											  }
											  else if(twSlotType.compareTo(new Integer(7))==0) {
												  twSlotTypeString=new String(WidgetLocale.Lookup("_DB_TRNWINSLOT_PERCENT_"));
											  }
											  else if(twSlotType.compareTo(new Integer(8))==0) {
												  twSlotTypeString=new String(WidgetLocale.Lookup("_DB_TRNWINSLOT_PERTHOUSAND_"));
											  }
											  else {
												  twSlotTypeString="";
											  }
											  // get direction
											  String twDirectionString = new String();
											  // Direction codes 1, 2 and 3 map to the upstream,
											  // downstream and multicast labels; any other code
											  // gives an empty cell.
											  Integer twDirection = (Integer)(twEntry.get(Handler.AGTMOD_ATTRNAME_TWDIRECTION));
											  if(twDirection.compareTo(new Integer(1))==0){
												  twDirectionString=new String(WidgetLocale.Lookup("_DB_TRANSWINDIR_UPSTREAM_"));
											  }
											  else if(twDirection.compareTo(new Integer(2))==0) {
												  twDirectionString=new String(WidgetLocale.Lookup("_DB_TRANSWINDIR_DOWNSTREAM_"));
											  }
											  else if(twDirection.compareTo(new Integer(3))==0) {
												  twDirectionString=new String(WidgetLocale.Lookup("_DB_TRANSWINDIR_MULTICAST_"));
											  }
											  else {
												  twDirectionString="";
											  }						  		
											  // get sharetype boolean
											  String twShareTypeString = new String();
											  // The Boolean is unboxed for the comparison, so true
											  // shows the localized yes text and false shows the
											  // no text.
											  if((Boolean)twEntry.get(Handler.AGTMOD_ATTRNAME_TWSHARETYPE)==true){
												  twShareTypeString=new String(WidgetLocale.Lookup("_MISC_YES_"));
											  }
											  else {
												  twShareTypeString=new String(WidgetLocale.Lookup("_MISC_NO_"));
											  }
											  
											  // The value order here must match the column order
											  // set up after the table is created: name, share
											  // type, direction, slot type.
											  Vector vecRow = new Vector();
											  vecRow.add(twName);
											  vecRow.add(twShareTypeString);
											  vecRow.add(twDirectionString);
											  vecRow.add(twSlotTypeString);
											  vecRows.add(vecRow);
									  	}									  
								  }
							  }
							  tableTW.AddListRow(vecRows);
						  }	
					  }
				  }
				  else {
					// Without the config-read right, the user sees the error-code-12 message and
					// the table stays empty.
					OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_12_"), OptionPane.ERROR_MESSAGE);
				}							  
				  // The base reload runs in both branches, after any new rows are in place.
				  super.Reload();
			  }
			  public void RowDoubleClicked(int iRow) {
					if(CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_AGENTCONFIGREAD)){
						String sTW = (String)colTWName.GetAt(iRow);
						new ACTransferWindowEntryPopup(clientAgent, sTW, GetConsole()).setVisible(true);
					}
			  }
			  
				public boolean CanEditSelection(){
					// Editing is offered only with the config-read right and exactly one selected
					// row.
					if(CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_AGENTCONFIGREAD) && GetSelectedRows().size() == 1){
									return(true);
					}
						return(false);
				}	  
		  };

		  // Column headers are looked up in the locale using the agent's parameter and attribute
		  // keys.
		  colTWName = tableTW.AddColumn(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_TRANFSERWINDOWNAME));
		  colTWOrder = tableTW.AddColumn(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_TWSHARETYPE));
		  colTWDirection = tableTW.AddColumn(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_TWDIRECTION));
		  colTWSlotType = tableTW.AddColumn(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_TWSLOTTYPE));	  
		  
				AddPane(tableTW, "_TABNAME_LIST_");
	}

	public String GetOnlineHelpID() {
		return "swd/swd_con_tw_local";
	}
	
	public String GetNodeIconId() {
		return "transfer/transfer.gif";
	}
	public String GetHeaderIconId() {
		return "transfer/transfer_l.gif";
	}

	/**
	 * The edit-properties command opens the popup for the first selected row; every other command
	 * goes to the base node.
	 */
	public void actionPerformed(ActionEvent e) { 
			// properties
		  if (e.getActionCommand().equals("event_edit_properties")){
			  	Integer row = (Integer)tableTW.GetSelectedRows().elementAt(0);
				String sTW = (String)colTWName.GetAt(row);
				new ACTransferWindowEntryPopup(clientAgent, sTW, GetConsole()).setVisible(true);
			 }
		  else {
			  super.actionPerformed(e);
		  }	
	}
}

package com.velrania.console.nodes;

import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.datatable.DataColumn;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.event.ActionEvent;
import java.util.Hashtable;
import java.util.Vector;

/**
 * node listing the value changes of one snp package in three tables (changed, deleted, new), each
 * with the same five columns: name, path, type, size, value
 */
public class PackagerSnpChgValuesCN extends PackagerSnpChgAncestorCN {

	//*****************************REFERENCE TO NODE TABLE COLUMNS*************************************/
	private DataColumn dataColChanged1; //name column
	private DataColumn dataColChanged2; //path column
	private DataColumn dataColChanged3; //type column
	private DataColumn dataColChanged4; //size column
	private DataColumn dataColChanged5; //value column
	
	private DataColumn dataColDeleted1; //name column
	private DataColumn dataColDeleted2; //path column
	private DataColumn dataColDeleted3; //type column
	private DataColumn dataColDeleted4; //size column
	private DataColumn dataColDeleted5; //value column
	
	private DataColumn dataColNew1; //name column
	private DataColumn dataColNew2; //path column
	private DataColumn dataColNew3; //type column
	private DataColumn dataColNew4; //size column
	private DataColumn dataColNew5; //value column
	
	//variable used for agent communications
	private AgentXmlProxy clientAgent;
	
	//snp package name to look at
	private String strRelativePath;
	
	public PackagerSnpChgValuesCN(String strTitle, ConsoleNodeServices consoleNodeServices, AgentXmlProxy clientAgent, String strRelativePath)
	{
		//associate superclass control node
		super(strTitle, consoleNodeServices);

		this.strTitle = strTitle;
		this.consoleNodeServices = consoleNodeServices;
		// the same agent serves both the reload of the tables and the removal of change items
		this.clientAgent = clientAgent;
		// strRelativePath is sent as the package name in every request this node makes
		this.strRelativePath = strRelativePath;
	}

	public String GetOnlineHelpID()
	{
		return("swd/swd_con_snppkg_changes");
	}
	
	public void FinishInitialisation()
	{
		// the inherited tables are used right after this call. The order columns are added here
		// must match the order ReloadTableItemsOfStatus puts values into each row
		super.FinishInitialisation();

		//add columns to node data tables
		this.dataColChanged1 = this.tableChanged.AddColumn(WidgetLocale.Lookup("_COLNAME_NAME_")); //name column
		this.dataColChanged2 = this.tableChanged.AddColumn(WidgetLocale.Lookup("_COLNAME_PATH_")); //path column
		this.dataColChanged3= this.tableChanged.AddColumn(WidgetLocale.Lookup("_COLNAME_TYPE_")); //type column
		this.dataColChanged4 = this.tableChanged.AddColumn(WidgetLocale.Lookup("_COLNAME_SIZE_")); //size column
		this.dataColChanged5 = this.tableChanged.AddColumn(WidgetLocale.Lookup("_COLNAME_VALUE_")); //value column
		
		this.dataColDeleted1 = this.tableDeleted.AddColumn(WidgetLocale.Lookup("_COLNAME_NAME_")); //name column
		this.dataColDeleted2 = this.tableDeleted.AddColumn(WidgetLocale.Lookup("_COLNAME_PATH_")); //path column
		this.dataColDeleted3 = this.tableDeleted.AddColumn(WidgetLocale.Lookup("_COLNAME_TYPE_")); //type column
		this.dataColDeleted4 = this.tableDeleted.AddColumn(WidgetLocale.Lookup("_COLNAME_SIZE_")); //size column
		this.dataColDeleted5 = this.tableDeleted.AddColumn(WidgetLocale.Lookup("_COLNAME_VALUE_")); //value column
		
		this.dataColNew1 = this.tableNew.AddColumn(WidgetLocale.Lookup("_COLNAME_NAME_")); //name column
		this.dataColNew2 = this.tableNew.AddColumn(WidgetLocale.Lookup("_COLNAME_PATH_")); //path column
		this.dataColNew3 = this.tableNew.AddColumn(WidgetLocale.Lookup("_COLNAME_TYPE_")); //type column
		this.dataColNew4 = this.tableNew.AddColumn(WidgetLocale.Lookup("_COLNAME_SIZE_")); //size column
		this.dataColNew5 = this.tableNew.AddColumn(WidgetLocale.Lookup("_COLNAME_VALUE_")); //value column

		//set base columns for paging and sorting of tables
		this.tableChanged.SetAsBaseColumn(this.dataColChanged1);
		this.tableDeleted.SetAsBaseColumn(this.dataColDeleted1);
		this.tableNew.SetAsBaseColumn(this.dataColNew1);		
	}
	
	/**
	 * asks the agent for all value changes with the given status and adds one row per entry to the
	 * given table. This method adds rows only and never clears the table. When the action fails or
	 * no vector comes back, nothing is added
	 */
	public void ReloadTableItemsOfStatus(ConsolePaneDataTable dataTableToReload, int iStatus)
    {
    	int i = 0;
    	int iSize = 0;
    	
        Hashtable parameters = new Hashtable();
        Hashtable hashData = null;
        Vector vectorData = null;
        String strName = null;
        String strPath = null;
        String strType = null;
        Integer iSize2 = null;
        String strValue = null;
        
		//perform an action on this host
        parameters.put(Handler.AGTMOD_PARAM_PACKAGERSNP_PACKAGENAME, this.strRelativePath);
        parameters.put(Handler.AGTMOD_PARAM_PACKAGERSNP_CHG_TYPE, Handler.AGTMOD_PARAM_PACKAGERSNP_CHG_VAL);
        // the caller decides which status belongs to which table; the status is sent boxed
        parameters.put(Handler.AGTMOD_PARAM_PACKAGER_STATUSNUMBER, new Integer(iStatus));
        if(this.clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_SNP_GETALLCHGOFSTATUS, parameters))
        {
        	// the result is read from the field keyed by the same constant that was sent as the
        	// change type
        	vectorData = this.clientAgent.GetFieldAsVector(Handler.AGTMOD_PARAM_PACKAGERSNP_CHG_VAL);
        	if(vectorData != null)
        	{
            	iSize = vectorData.size();
            	for(i=0; i < iSize; i++)
            	{
            		//populate variables from XML return packet
                    hashData = (Hashtable) vectorData.elementAt(i);
        			
                    strName = (String)hashData.get(Handler.AGTMOD_PARAM_PACKAGERSNP_KEY_NAME);
                    strPath = (String)hashData.get(Handler.AGTMOD_PARAM_PACKAGERSNP_KEY_PATH);
                    strType = (String)hashData.get(Handler.AGTMOD_PARAM_PACKAGERSNP_KEY_TYPE);
                    // length arrives as an Integer object and is stored as is, so a missing length
                    // stays null in the size column
                    iSize2 = (Integer)hashData.get(Handler.AGTMOD_PARAM_PACKAGERSNP_KEY_LENGTH);
                    strValue = (String)hashData.get(Handler.AGTMOD_PARAM_PACKAGERSNP_KEY_VALUE);
                    
                    //make sure the path ends with a backslash
                    if(strPath.charAt(strPath.length() - 1) != '\\')
                    	strPath = strPath + "\\";
                    
                    // entries with a null or empty name get no row, even though their path was
                    // already normalised
                    if(strName != null && strName.length() > 0)
                    {
                    	//create row and add to table
                    	Vector vectorRow = new Vector();
                    	// values go in column order: name, path, type, size, value
                    	vectorRow.add(strName);
                    	vectorRow.add(strPath);
                    	vectorRow.add(strType);
                    	vectorRow.add(iSize2);
                    	vectorRow.add(strValue);

                    	dataTableToReload.AddRow(vectorRow);
                    }
            	}
        	}
        }
    }

	public String GetNodeIconId()
	{
		return("device/directaccess/values.gif");
	}
	
	public String GetHeaderIconId()
	{
		return("device/directaccess/values_l.gif");
	}

	public void TabSelected()
	{
		super.TabSelected();
	}

	/**
	 * handles only event_destroy here and removes the selected change items from the package.
	 * Every other command goes to the superclass
	 */
	public void actionPerformed(ActionEvent actionEvent)
	{
		// the capability check comes before the user is asked, so a user without write rights
		// never sees the confirmation
		if(actionEvent.getActionCommand().equals("event_destroy"))
		{
			//check permissions
			if(!CheckCapabilitiesRights.CheckCapabilityOperation(this.GetConsole(),
					Handler.OBJECTTYPE_OPPKG,
					Handler.CAPOPERATION_WRITE))
				return;
			
	        //find the selected table
			ConsolePaneDataTable dataTableSelected = GetSelectedDataTable();

			//get all the selected items on the right panel
	        Vector vectorSelectedRows = dataTableSelected.GetSelectedRows();
	        
	        //exit if no user confirmation
			if(!GetUserRemoveConfirm())
				return;

			Integer iTemp = null;
			int i = 0;
			Hashtable parameters = new Hashtable();
            Vector vectorData = new Vector();

			String strPath = null;
	        
	        //add parameter on where to delete items
	        parameters.put(Handler.AGTMOD_PARAM_PACKAGERSNP_PACKAGENAME, this.strRelativePath);
	        
	        //add the type of objects to delete
	        parameters.put(Handler.AGTMOD_PARAM_PACKAGERSNP_CHG_TYPE, Handler.AGTMOD_PARAM_PACKAGERSNP_CHG_VAL);
	        
        	//loop list of selected rows
			for (i = vectorSelectedRows.size() - 1; i >= 0; i--)
			{
				// each selected entry is a row index into whichever of the three tables is
				// selected
				iTemp = (Integer) vectorSelectedRows.elementAt(i);
					
				//check which path is being deleted
				if(dataTableSelected == tableChanged)
				{
					// reload left the path ending in a backslash, so path "a\b\" and name "x" give
					// "a\b\/x"
					strPath = (String)this.dataColChanged2.GetAt(iTemp.intValue()) + "/" +
					(String)this.dataColChanged1.GetAt(iTemp.intValue());
				}
				else if(dataTableSelected == tableDeleted)
				{
					strPath = (String)this.dataColDeleted2.GetAt(iTemp.intValue()) + "/" +
					(String)this.dataColDeleted1.GetAt(iTemp.intValue());
				}
				else if(dataTableSelected == tableNew)
				{
					strPath = (String)this.dataColNew2.GetAt(iTemp.intValue()) + "/" +
					(String)this.dataColNew1.GetAt(iTemp.intValue());
				}
				else return;
				
				// the loop runs from the last selected row to the first, so paths are collected in
				// reverse selection order
				vectorData.addElement(strPath);
			}

			//add the paths of the items to remove
			parameters.put(Handler.AGTMOD_PARAM_PACKAGER_PATH, vectorData);

			//remove the change items
			if(this.clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_SNP_REMOVECHGITEM, parameters)
					&& this.clientAgent.GetLatestResult() != 0)
				OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
						WidgetLocale.Lookup("_ERRORCODE_" + this.clientAgent.GetLatestResult() + "_"), OptionPane.ERROR_MESSAGE);
			//redraw data
			dataTableSelected.Reload();
		}
		else
		{
			//perform superclass action first
			super.actionPerformed(actionEvent); 
		}
	}

}

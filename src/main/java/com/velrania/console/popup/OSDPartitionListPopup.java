/*
 * Shows the partitions of one disk in a table and lets the user create, edit, delete and reorder
 * them through agent actions. The table's GetData asks the agent for the disk's partition list and
 * stores the rows in vecPartition. Every toolbar action and the double-click handler read the
 * partition id and position from vecPartition, so they depend on the latest reload. After each
 * change the table is reloaded, and the new order is written back one partition at a time through
 * SavePartitionOrder.
 */
package com.velrania.console.popup;

import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.OSDTools;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JPanel;
import javax.swing.JToolBar;

public class OSDPartitionListPopup extends PopupBase
{
	/**
	 * Console services used as the parent of the dialogs and message boxes this popup opens.
	 */
	private ConsoleNodeServices console = null;
	private AgentXmlProxy 		agent = null;
	/**
	 * Disk whose partitions are listed; 0 makes LoadData do nothing.
	 */
	private Integer	iDiskId	= 0;
	private String strName;
	/**
	 * Rows from the last GetData call, in partition order; each row holds name, size, drive
	 * letter, format and, at index 4, the partition id.
	 */
	private Vector vecPartition = null;
	private JPanel mainPanel = null;
	private ConsolePaneDataTable datatablePartition = null;

	public OSDPartitionListPopup(ConsoleNodeServices _console, 
								 Font _DefaultFontPB,
								 AgentXmlProxy _agent,
									int _iDiskId,
									String _strName)
	{
		// The title is the localized label followed by the disk name.
		super(WidgetLocale.Lookup("_OSDW_DEFINE_CONFIGURATION_PARTITIONS_")+ " " + _strName, _console);

		console = _console;
		agent = _agent;
		iDiskId = _iDiskId;
		strName = _strName;
		mainPanel = new JPanel(new GridBagLayout());
		GetPanel().add(mainPanel);
		DefaultFontPB = _DefaultFontPB;

		// The table must exist before LoadData, which reloads it.
		CreateAndPlaceObject();
		LoadData();
		// Only OK is offered, because changes are sent to the agent as soon as each action runs.
		SetIsCancelButtonEnabled(false);
	}

	private void LoadData()
	{
		// With no disk id or no agent there is nothing to query, so the table keeps whatever rows
		// it has.
		if(iDiskId==0 || agent==null)
			return;

		datatablePartition.Reload();
	}

	public void Reload()
	{
		LoadData();
	}	 

	/**
	 * This is where the rest of the components are laid down on the panel
	 * 
	 *
	 */
	private void CreateAndPlaceObject()
	{

		mainPanel.setPreferredSize(new Dimension(550,350));

		JToolBar toolbar = new JToolBar(JToolBar.HORIZONTAL);
		toolbar.setBorder(null);
		toolbar.setFloatable(false);
		toolbar.setMargin(new Insets(5,20,5,20));
		toolbar.setRollover(true);

		AbstractAction actionCreatePartition = new AbstractAction(WidgetLocale.Lookup("_OSDW_SELECT_CREATEPARTITIONS_"), IconTable.LoadImageIcon("osd/osdpartition_create.png")) { public void actionPerformed(ActionEvent e) {
			// The new partition gets the position after the last row; for example, with 3 rows it
			// is created at order 4.
			new OSDEditPartitionPopup(console, DefaultFontPB, agent, iDiskId, vecPartition.size() + 1).setVisible(true);
			Reload();
		}};
		actionCreatePartition.putValue(Action.SHORT_DESCRIPTION, WidgetLocale.Lookup("_TOOLTIP_CREATE_PARTITION_"));
		toolbar.add(actionCreatePartition);

		final AbstractAction actionEditPartition = new AbstractAction(WidgetLocale.Lookup("_OSDW_SELECT_EDITPARTITION_"), IconTable.LoadImageIcon("menus/properties.gif")) { public void actionPerformed(ActionEvent e) {
			// Single-row selection is set on the table, and RowsSelected enables this action only
			// for one selected row, so element 0 is that row's index.
			Integer iRowNum = (Integer)datatablePartition.GetSelectedRows().elementAt(0);
			Vector v = (Vector)vecPartition.elementAt(iRowNum.intValue());
			Integer IdObj = (Integer)v.elementAt(4);
			// The 1-based order passed is the row index plus one.
			new OSDEditPartitionPopup(console, DefaultFontPB, agent, WidgetLocale.Lookup("_OSDW_EDIT_PARTITION_"), IdObj, iDiskId, iRowNum.intValue() + 1).setVisible(true);
			Reload();

		}};
		actionEditPartition.putValue(Action.SHORT_DESCRIPTION, WidgetLocale.Lookup("_TOOLTIP_EDIT_PARTITION_"));
		toolbar.add(actionEditPartition);

		final AbstractAction actionDeletePartition = new AbstractAction(WidgetLocale.Lookup("_OSDW_SELECT_DELETEPARTITIONS_"), IconTable.LoadImageIcon("osd/osdpartition_remove.png")) { public void actionPerformed(ActionEvent e) {  
			Vector vecIds = datatablePartition.GetSelectedRows();
			if(vecIds==null || vecIds.size()==0)
				return;

			int iConfirm = OptionPane.ShowConfirmDialog(console,
					WidgetLocale.Lookup("_MESSAGEBOXTITLE_CONFIRM_"),
					WidgetLocale.Lookup("_MESSAGEBOX_FILEDELETECONFIRM_")
					,OptionPane.WARNING_MESSAGE);
			// Only a NO answer stops the delete here.
			if(iConfirm==OptionPane.NO_OPTION)
				return;
		    
			Integer integIdPos = (Integer)vecIds.elementAt(0);
			Integer iRowNum = integIdPos;
			Vector v = (Vector)vecPartition.elementAt(iRowNum.intValue());
			Integer IdObj = (Integer)v.elementAt(4);

			Hashtable hash = new Hashtable();
	        hash.put("Id", IdObj.toString());
	        if(agent.PerformAction("OSDDeletePartition", hash))
				{
					int iRes = agent.GetLatestResult();
					if(iRes!=0){
						OptionPane.ShowMessageDialog(console,
												WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
												WidgetLocale.Lookup("_ERRORCODE_"+iRes+"_"),
												OptionPane.ERROR_MESSAGE);
					}
					else
					{
						// The following rows shift down by one, so each is saved with its new
						// 1-based order. For example, deleting row 1 of 4 renumbers the old rows 2
						// and 3 to orders 2 and 3.
						vecPartition.remove(v);
						Integer i=iRowNum;
						for(;i<vecPartition.size();i++){
							Vector v2 = (Vector)vecPartition.elementAt(i);
							IdObj = (Integer)v2.elementAt(4);

							SavePartitionOrder(IdObj,i+1);

						}
							
					}
				}
	        // Runs even when the agent call failed, so the table always shows the agent's current
	        // list.
	        Reload();
	        

		}};
		actionDeletePartition.putValue(Action.SHORT_DESCRIPTION, WidgetLocale.Lookup("_TOOLTIP_DELETE_PARTITION_"));
		toolbar.add(actionDeletePartition);

		final AbstractAction actionMoveDownPartition = new AbstractAction(WidgetLocale.Lookup("_OSDW_MOVEDOWN_PARTITION_"), IconTable.LoadImageIcon("menus/down.gif")) { public void actionPerformed(ActionEvent e) {
			Vector vecIds = datatablePartition.GetSelectedRows();
			Integer iRowNum = (Integer)vecIds.elementAt(0);
			// The last row cannot move down.
			if(iRowNum==vecPartition.size()-1)
				return;
			
			Vector vFirst = (Vector)vecPartition.elementAt(iRowNum);
			Vector vSecond = (Vector)vecPartition.elementAt(iRowNum + 1);
			
			// Row 2 selected: i becomes 3, that row is saved as order 4, the row below it as order
			// 3, and row 3 is selected after the reload.
			Integer i=iRowNum;
			i++;
			Integer IdObj = (Integer)vFirst.elementAt(4);
	
			SavePartitionOrder(IdObj,i+1);
			
			IdObj = (Integer)vSecond.elementAt(4);
			SavePartitionOrder(IdObj,i);
			
			Reload();
			// Selection is restored after the reload so the moved partition stays highlighted.
			datatablePartition.SetRowSelectionInterval(i, i);
		}};
		actionMoveDownPartition.putValue(Action.SHORT_DESCRIPTION, WidgetLocale.Lookup("_TOOLTIP_MOVEDOWN_PARTITION_"));
		toolbar.add(actionMoveDownPartition);
		
		final AbstractAction actionMoveUpPartition = new AbstractAction(WidgetLocale.Lookup("_OSDW_MOVEUP_PARTITION_"), IconTable.LoadImageIcon("menus/up.gif")) { public void actionPerformed(ActionEvent e) {
			Vector vecIds = datatablePartition.GetSelectedRows();
			Integer iRowNum = (Integer)vecIds.elementAt(0);
			// The first row cannot move up.
			if(iRowNum==0)
				return;
			
			Vector vFirst = (Vector)vecPartition.elementAt(iRowNum -1);
			Vector vSecond = (Vector)vecPartition.elementAt(iRowNum );
			
			// Row 2 selected: i becomes 3, the row above is saved as order 3, the selected row as
			// order 2, and row i-2 (row 1) is selected after the reload.
			Integer i=iRowNum;
			i++;
			Integer IdObj = (Integer)vFirst.elementAt(4);
	
			SavePartitionOrder(IdObj,i);
			
			IdObj = (Integer)vSecond.elementAt(4);
			SavePartitionOrder(IdObj,i-1);
			
			Reload();
			datatablePartition.SetRowSelectionInterval(i-2, i-2);
		}};
		actionMoveUpPartition.putValue(Action.SHORT_DESCRIPTION, WidgetLocale.Lookup("_TOOLTIP_MOVEUP_PARTITION_"));
		toolbar.add(actionMoveUpPartition);
		
		GridBagConstraints gridc = new GridBagConstraints();
		gridc.gridy = 0;
		gridc.gridx = 0;
		gridc.fill = GridBagConstraints.NONE;
		gridc.anchor = GridBagConstraints.WEST;
		gridc.gridwidth = 1;
		gridc.insets = new Insets(5, 20, 5, 20);
		mainPanel.add(toolbar,gridc);

    	
		// No action layers are given, and selection changes drive the enabled state of the toolbar
		// actions.
		datatablePartition = new ConsolePaneDataTable(null, console, "PersistencyDefaultCN", false)
		{
			public Vector GetActionLayer(int iLayer)
			{
				return null;
			}

			public void Reload()
			{
				RemoveAllRows();
				// Rows are rebuilt from scratch on every reload, from the current page position.
				AddListRow(GetData(new Integer(GetCurrentBaseRowIndex()), new Integer(GetRowCountPerPage()), true));
				super.Reload();
			}


			// The disk's whole partition list is returned whatever the start index, count and
			// direction are.
			public Vector GetData(Integer nStartIndex, Integer nCount, boolean bForward)
			{
				if(agent==null)
					return null;
				
				Vector vecRes = new Vector();
			
				Hashtable hash = new Hashtable();
		        hash.put("Id", iDiskId.toString());
		        if(agent.PerformAction("OSDGetPartitionList", hash))
				{

		            Vector vecEntries = agent.GetFieldAsVector("Entry");
		            if(vecEntries!=null)
		            {
						// One placeholder per entry, each replaced below by the row at its partition order
						for(int i = 0; i < vecEntries.size(); i++ )
							vecRes.add(new Integer(i));
			            // Each entry's name/value pairs are matched by name, and unknown names are
			            // ignored.
			            for(int i = 0; i < vecEntries.size(); i++ )
			            {
			                Hashtable entry = (Hashtable)vecEntries.elementAt(i);
			                Vector vNames = (Vector)entry.get("Name");
			                Vector vValues = (Vector)entry.get("Value");

			                Vector vNewValues = new Vector();
			                if(vNames!=null && vValues!=null)
			                {
				                String strPartitionName = "";
								String strFormat = "";
								String strDriveLetter = "";
								Integer integSize = 0;
								Integer IdObj = 0;
								Integer iOrder = 0;
				    	    	for(int ii = 0; ii < vNames.size(); ii++ )
				    	    	{
				    	    		String strName = (String)vNames.elementAt(ii);
				    	    		if(strName.equals("Prt_Name"))
				    	    		{
				    	    			// The partition name is passed through the locale lookup
				    	    			// before it is shown.
				    	    			strPartitionName = WidgetLocale.Lookup((String)vValues.elementAt(ii));
				    	    		}
				    	    		else if(strName.equals("Prt_Id"))
				    	    		{
				    	    			IdObj = Integer.parseInt((String)vValues.elementAt(ii));
				    	    		}
				    	    		else if(strName.equals("Prt_Size"))
				    	    		{
				    	    			// The size is converted by OSDTools.MegaToGiga to match
				    	    			// the GB column.
				    	    			integSize = Integer.parseInt(OSDTools.MegaToGiga((String)vValues.elementAt(ii)));
				    	    		}
				    	    		else if(strName.equals("Prt_Format"))
				    	    		{
				    	    			strFormat = (String)vValues.elementAt(ii);
				    	    		}
				    	    		else if(strName.equals("Prt_Letter"))
				    	    		{
				    	    			strDriveLetter = (String)vValues.elementAt(ii);
				    	    		}
				    	    		else if(strName.equals("Prt_Order"))
				    	    		{
				    	    			iOrder = Integer.parseInt((String)vValues.elementAt(ii));
				    	    		}
				    	    		
				    	    	}
				    	    	vNewValues.add(strPartitionName);
								vNewValues.add(integSize);
								vNewValues.add(strDriveLetter);
								vNewValues.add(strFormat);
								vNewValues.add(IdObj);
								// Prt_Order is a 1-based position, so the entry with order 1
								// becomes row 0. The orders are expected to cover 1 to the entry
								// count, with each value used once, so that every placeholder is
								// replaced.
								vecRes.setElementAt(vNewValues,iOrder.intValue()-1);
							}
						}
		            }
				}
				// Stored as shared state, because the actions and handlers map row indexes to
				// partition ids through it.
				vecPartition = vecRes;
				return vecRes;
			}
		        
			// Does the same as the edit action, using the current selection.
			public void RowDoubleClicked(int iRowNum)
			{
				Integer iId = (Integer)datatablePartition.GetSelectedRows().elementAt(0);
				Vector v = (Vector)vecPartition.elementAt(iId);
				Integer IdObj = (Integer)v.elementAt(4);
				new OSDEditPartitionPopup(console, DefaultFontPB, agent, WidgetLocale.Lookup("_OSDW_EDIT_PARTITION_"), IdObj, iDiskId, iId.intValue() + 1).setVisible(true);
				Reload();
			}

	        public void RowsSelected(Vector vecIds)
	        {
	        	// Edit, delete and move are offered only for exactly one selected row. Move up is
	        	// then disabled on the first row and move down on the last.
	        	if(vecIds.size()==1){
	        		actionDeletePartition.setEnabled(true);
	        		actionEditPartition.setEnabled(true);
	 				actionMoveDownPartition.setEnabled(true);
	 				actionMoveUpPartition.setEnabled(true);
	 				Integer iId = (Integer)datatablePartition.GetSelectedRows().elementAt(0);
	 				if(iId==0)
	 					actionMoveUpPartition.setEnabled(false);
	 				if(iId== vecPartition.size()-1)
	 					actionMoveDownPartition.setEnabled(false);
	        	}
	        	else{
	        		actionDeletePartition.setEnabled(false);
	        		actionEditPartition.setEnabled(false);
	        		actionMoveDownPartition.setEnabled(false);
	        		actionMoveUpPartition.setEnabled(false);
	        	}
	        }
		       
		};

		datatablePartition.AddColumn(WidgetLocale.Lookup("_COLNAME_NAME_"), "_COLNAME_NAME_");
		datatablePartition.AddColumn(WidgetLocale.Lookup("Size (GB)"), "_COLNAME_DISKSIZE_");
		datatablePartition.AddColumn(WidgetLocale.Lookup("_COLNAME_DRIVELETTER_"), "_COLNAME_DRIVELETTER_");
		datatablePartition.AddColumn(WidgetLocale.Lookup("_COLNAME_FORMAT_"), "_COLNAME_FORMAT_");
		// The hidden fifth column holds the partition id from index 4 of each row.
		datatablePartition.AddHiddenColumn("");

		datatablePartition.DoInitialSetupIfNeeded();
		datatablePartition.SetSelectabilityToSingleRow();


		datatablePartition.GetWidget().setPreferredSize(new Dimension(400,250));
		// Fills the table once while the popup is built. LoadData then reloads it again when a
		// disk and agent are present.
		datatablePartition.Reload();

		GridBagConstraints gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 1;
		gc.fill = GridBagConstraints.BOTH;
		gc.anchor = GridBagConstraints.CENTER;
		gc.gridwidth = 2;
		gc.weightx = 1.0;
		gc.weighty = 1.0;
		gc.insets = new Insets(5, 20, 40, 20);
		mainPanel.add(datatablePartition.GetWidget(), gc);
	}
	
	
	/**
	 * Sends the new 1-based order j for partition id i. If the agent call fails nothing is shown;
	 * a nonzero result code brings up that code's localized error message.
	 */
	private void SavePartitionOrder(Integer i, Integer j){
		
		Hashtable hash = new Hashtable();
        hash.put("Id", i.toString());
        hash.put("Order", j.toString());
        if(!agent.PerformAction("OSDSetPartition", hash))
        	return;
       
        int iRes = agent.GetLatestResult();
		if(iRes!=0){

			OptionPane.ShowMessageDialog(console,
									WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
									WidgetLocale.Lookup("_ERRORCODE_"+iRes+"_"),
									OptionPane.ERROR_MESSAGE);
		}
	}


	/**
	 * Closing needs no save, because every change has already been sent to the agent.
	 */
	protected void OkClicked()
	{
		CloseWindow();
	}


}

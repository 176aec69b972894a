/*
 * Shows one disk configuration as a console tree node with two panes: a disk-setup table of
 * attribute/value pairs fetched with "OSDGetDisk", and a partition-setup table of partitions
 * fetched with "OSDGetPartitionList". Each partition reload also rebuilds this node's tree
 * children. There is one OneOSDPartitionCN per row, preceded by an OSDAssignedObjectsCN leaf when
 * the node is not under a group. Create, move, edit and delete go through the agent proxy and
 * first call OSDTools.ModifyDisk, stopping unless it returns true; reorderings are saved as
 * per-partition "Order" values, then the tables are reloaded. The field vecPartitions is shared
 * between the partition table's reload and its move actions, which index it by displayed row.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.datatable.DataColumn;
import com.velrania.console.popup.OSDDiskEditPopup;
import com.velrania.console.popup.OSDEditPartitionPopup;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.DynamicActions;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.OSDTools;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.ListSelectionModel;
import javax.swing.tree.TreePath;

/**
 * Node for one disk record. hashDisk must hold a numeric "Dsk_Id": every server request and
 * GetObjectId parse it with new Integer, so a missing or non-numeric value throws
 * NumberFormatException.
 */
public class OneOSDHDDCN extends ConsoleNode implements ActionListener
{
	/**
	 * Builds an ungrouped node with group id 0, which offers create, move, edit and delete actions
	 * when the user holds the OS-manage capability.
	 */
	public OneOSDHDDCN(ConsoleNodeServices _consoleNodeServices, String strName, AgentXmlProxy _agent, Hashtable<String,String> _hashDisk)
	{
	    this(_consoleNodeServices, strName, _agent, _hashDisk, 0);
	}

	/**
	 * If iGroupId is 0, the node is displayed directly in the console tree, otherwise,
	 * it is displayed under a group node.
	 */
	public OneOSDHDDCN(ConsoleNodeServices _consoleNodeServices, String strName, AgentXmlProxy _agent, Hashtable<String,String> _hashDisk, Integer _iGroupId)
	{
		// _iGroupId must not be null, because it is unboxed in every iGroupId == 0 test below.
		super(strName, _consoleNodeServices, false);
		consoleNodeServices = _consoleNodeServices;
		hashDisk = _hashDisk;
		agent = _agent;
		iGroupId = _iGroupId;
		// Font handed to every partition and disk popup opened from this node, built from the row
		// font name and height preferences.
		DefaultFontPB = new Font(consoleNodeServices.GetPreference("RowFontType"),
				Font.PLAIN,
				consoleNodeServices.GetPreferenceInteger("RowFontHeight"));
	}

	public String GetOnlineHelpID()
	{
		return "osd/osd_concept_osd_manager_subnode_diskconfigurations";
	}

	public String GetObjectType()
    {
    	return "_OBJECTTYPE_OSD_DISK_";
    }

	public Integer GetObjectId()
	{
		// Parsed from the disk map on each call rather than cached.
		return new Integer(hashDisk.get("Dsk_Id"));
	}

	public AgentXmlProxy GetDirectAccessAgent()
	{
		return agent;
	}

	public Vector GetActionLayer(int iLayer)
	{
		// The base class may return null; an empty vector is used then, so the create action can
		// still be appended.
		Vector vec = super.GetActionLayer(iLayer);
		if (vec == null)
		{
			vec = new Vector();
		}

		// Creating a partition from the tree menu is offered only for an ungrouped disk. This node
		// is the listener, so the click reaches the node's own actionPerformed rather than the
		// table's.
		if (iLayer == DynamicActions.ZONE_JTREE_MISC && iGroupId == 0)
		{
		    vec.add(new ActionItem("_ACTION_CREATE_PARTITION_",	"_TOOLTIP_CREATE_PARTITION_",	"osd/osdpartition_create.png", EVENT_CREATE, this, 1)
            {
                public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
                {
                    setEnabled(CheckCapabilitiesRights.CheckCapability(GetConsole(), "_DB_CAP_OSMANAGE_"));
                }
            });
		}

		return vec;
	}

	public void FinishInitialisation()
	{
			// Partition table. Its rows mirror vecPartitions, one per partition, with the columns
			// order, name, size, format, extend and a hidden partition id at index 5; reloading it
			// also rebuilds the node's tree children.
			childrenTable = new ConsolePaneDataTable(GetJTreeNode(),
				consoleNodeServices,
				"PersistencyDefaultCN",
				true)
			{
				public Vector GetActionLayer(int iLayer)
				{
					Vector vec = new Vector();

		            // Duplicate appears in both the tree and table menus, but its listener is this
		            // table, so the event goes to the table's actionPerformed.
		            if (iLayer == DynamicActions.ZONE_JTREE_MISC || iLayer == DynamicActions.ZONE_TABLE_MISC)
		            {
		                //***** duplicate *****//
		                vec.add(new ActionItem("_ACTION_DUPLICATE_",	"_TOOLTIP_DUPLICATE_",	"menus/duplicate.png", EVENT_DUPLICATE_PARTITION, this, 3)
                        {
                            public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
                            {
                            	// Duplicate handles one partition at a time, so it is disabled for
                            	// zero or several selected rows.
                            	if (cItemSelected == 0 || cItemSelected > 1)
                            	{
                        			setEnabled(false);
                            	}
                            	else
                            	{
                        			setEnabled(CheckCapabilitiesRights.CheckCapability(GetConsole(), "_DB_CAP_OSMANAGE_"));
                            	}
                            }
                        }
		                );

		            }

		            // Create, move up and move down are offered only in the table menu and only
		            // for an ungrouped disk.
		            if (iGroupId == 0  && iLayer == DynamicActions.ZONE_TABLE_MISC)
		            {
		            	//***** create *****//
		                vec.add(new ActionItem("_ACTION_CREATE_PARTITION_",	"_TOOLTIP_CREATE_PARTITION_",	"osd/osdpartition_create.png", EVENT_CREATE, this, 1)
		                {
		                    public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
		                    {
		                        setEnabled(CheckCapabilitiesRights.CheckCapability(GetConsole(), "_DB_CAP_OSMANAGE_"));
		                    }
		                });

		                //***** move up *****//
			            vec.add(new ActionItem("_ACTION_UP_",	"_TOOLTIP_MOVEUP_PARTITION_",	"menus/up.gif", EVENT_UP, this, 3)
		                {
		                    public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
		                    {
		                        // iSelectedIndex is compared here as a row index: the first row (0)
		                        // cannot move up.
		                        if (vecPartitions == null || iSelectedIndex <= 0)
		                        {
		                            setEnabled(false);
		                        }
		                        else
		                        {
		                        	setEnabled(CheckCapabilitiesRights.CheckCapability(GetConsole(), "_DB_CAP_OSMANAGE_"));
		                        }
		                    }
		                });

			            //***** move down *****//
			            vec.add(new ActionItem("_ACTION_DOWN_",	"_TOOLTIP_MOVEDOWN_PARTITION_",	"menus/down.gif", EVENT_DOWN, this, 3)
		                {
		                    public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
		                    {
		                        // The last row cannot move down: with 3 partitions, iSelectedIndex
		                        // 2 >= 2 disables it. The action is also disabled when nothing is
		                        // selected.
		                        if (vecPartitions == null || cItemSelected == 0 ||  iSelectedIndex >= (vecPartitions.size() -1))
		                        {
		                            setEnabled(false);
		                        }
		                        else
		                        {
		                        	setEnabled(CheckCapabilitiesRights.CheckCapability(GetConsole(), "_DB_CAP_OSMANAGE_"));
		                        }
		                    }
		                });
		            }

		            return vec;
				}

				public void Reload()
				{
					// Reload starts from an empty table, so the server list replaces all rows.
					RemoveAllRows();

					Hashtable<String,String> hashParam = new Hashtable<String,String>();
					hashParam.put("Id", hashDisk.get("Dsk_Id"));

					// If the request fails, the table stays empty and vecPartitions keeps its
					// previous value; super.Reload and sortChildNodes still run, so the tree
					// children are rebuilt from the empty table.
					if (agent.PerformAction("OSDGetPartitionList", hashParam))
					{
						vecPartitions =  agent.GetFieldAsVector("Entry");

						if (vecPartitions != null)
						{
							// Pre-sizes a vector with one placeholder per entry so that each row
							// can be placed at index Prt_Order - 1 below. Orders are thus expected
							// to run from 1 to the partition count: three entries with orders 2,
							// 1, 3 land at slots 1, 0, 2.
							Vector vecTmpPartitions = new Vector();
							for (Hashtable hash : (Vector<Hashtable>)vecPartitions)
							{
								vecTmpPartitions.add(0);
							}

							for (Hashtable hash : (Vector<Hashtable>)vecPartitions)
							{
								// Each entry carries parallel Name and Value vectors, which are
								// folded into one map keyed by field name.
								Vector vecParamNames = (Vector)hash.get("Name");
								Vector vecParamValues = (Vector)hash.get("Value");

								Hashtable<String,String> hashPartition = new Hashtable<String,String>();

								for (int iIndex = 0; iIndex < vecParamNames.size(); iIndex++)
								{
									hashPartition.put((String)vecParamNames.get(iIndex), (String)vecParamValues.get(iIndex));
								}

								Integer iPartId = new Integer(hashPartition.get("Prt_Id"));
								String sPartName = hashPartition.get("Prt_Name");
								String sPartSize = hashPartition.get("Prt_Size");
								String sPartFormat = hashPartition.get("Prt_Format");
								String sPartExtend = hashPartition.get("Prt_Extend");
								Integer iPartOrderId = Integer.valueOf(hashPartition.get("Prt_Order"));

								// The element order here must match the AddColumn calls after this
								// class: order, name, size, format, extend, then the hidden id.
								// The move actions read the id back as element 5, and
								// GetRowObjectName reads the name as element 1.
								Vector vecRow = new Vector();
								vecRow.add(iPartOrderId);
								vecRow.add(WidgetLocale.Lookup(sPartName));
								vecRow.add(OSDTools.MegaToGiga(sPartSize));
								vecRow.add(WidgetLocale.Lookup(sPartFormat));
								vecRow.add(WidgetLocale.Lookup(sPartExtend));
								vecRow.add(iPartId);

								vecTmpPartitions.setElementAt(vecRow, iPartOrderId-1);
							}

							// From here on, vecPartitions holds the row vectors in display order,
							// which the move actions index by row.
							vecPartitions = vecTmpPartitions;
							AddListRow(vecPartitions);
						}
					}

					super.Reload();

					// sortChildNodes reads colName and colId, so it must run after the rows have
					// been added.
					sortChildNodes();
				}

				public String GetOnlineHelpID()
				{
					return "osd/osd_concept_osd_manager_subnode_diskconfigurations_tab_partitionsetup";
				}

				public String GetRowObjectType(int iRow)
				{
					return "_NODENAME_PARTITION_";
				}

				public String GetRowObjectName(int iRow)
				{
					// Element 1 is the localized partition name added in Reload.
					return ((Vector)GetListRow().elementAt(iRow)).elementAt(1).toString();
				}

				public String GetPatchedConfirmationString(String strMessage)
				{
					return "_MISC_PARTITION_";
				}

				public ImageIcon GetRowIcon(int iRow)
				{
        			return IconTable.LoadImageIcon("osd/osdpartition.png");
				}

				 /**
		         * Called when an event is raised.
		         * @param e the action event.
		         */
		        public void actionPerformed(ActionEvent e)
		        {
		            if (e.getActionCommand().equals(EVENT_CREATE))
		            {
		            	// Same as the node's create action, but reached from the table menu. The
		            	// new partition is given order row count + 1, so with 4 rows it goes to
		            	// position 5, at the end.
		            	Integer iDskId = new Integer(hashDisk.get("Dsk_Id"));

		            	if (OSDTools.ModifyDisk(consoleNodeServices, agent, iDskId) != true)
		                {
		                    return;
		                }

		            	OSDEditPartitionPopup osdEditPartitionPopup = new OSDEditPartitionPopup(consoleNodeServices, DefaultFontPB, agent, iDskId, childrenTable.GetRowCount() + 1);
		            	osdEditPartitionPopup.setVisible(true);

		            	// Reloads both panes through the node, so the disk-setup tab is refreshed
		            	// as well.
		            	OneOSDHDDCN.this.ReloadBaseTable();
		            }
		            else if (e.getActionCommand().equals(EVENT_UP))
		            {
		            	Vector vecSelectedRows = GetSelectedRows();

		            	// Moving works on exactly one selected row.
		            	if (vecSelectedRows == null || vecSelectedRows.size() != 1)
		            	{
		            		return;
		            	}

		            	int iSelectedIndex = ((Integer)vecSelectedRows.elementAt(0)).intValue();


                        // Row 0 has no predecessor to swap with.
                        if (iSelectedIndex ==0)
                        {
                            return;
                        }



		            	// Moving up swaps order values with the row above. For selected row i, the
		            	// row above is saved with order i + 1 and the selected row with order i
		            	// (orders are 1-based). For i = 2, row 1 is saved with order 3 and row 2
		            	// with order 2.
		            	Vector vecUpPartition = (Vector)vecPartitions.elementAt(iSelectedIndex - 1);
		            	Vector vecDownPartition = (Vector)vecPartitions.elementAt(iSelectedIndex);

		            	int iDownIndex = iSelectedIndex;
                        int iUpIndex = iDownIndex + 1;
		            	Integer iUpPartId = (Integer)vecUpPartition.elementAt(5);
                        Integer iDownPartId;

                        Integer iDskId = new Integer(hashDisk.get("Dsk_Id"));

                        // ModifyDisk runs after the rows are read but before any order is written;
                        // if it does not return true, nothing is saved.
                        if (OSDTools.ModifyDisk(consoleNodeServices, agent, iDskId) != true)
		                {
		                    return;
                        }

                        //***** save the new partition order asked *****//

		            	SavePartitionOrder(iUpPartId, iUpIndex);

                        //***** reorder the selected element *****//

                        iDownPartId = (Integer)vecDownPartition.elementAt(5);
                        SavePartitionOrder(iDownPartId, iDownIndex);

                        //***** Finalize the reorder *****//

                        Reload();
                        // Reload rebuilds vecPartitions in the new order; iUpIndex - 2 equals i -
                        // 1, the row where the moved partition now sits.
                        SetRowSelectionInterval(iUpIndex-2, iUpIndex-2);

		            }
		            else if (e.getActionCommand().equals(EVENT_DOWN))
		            {
		            	Vector vecSelectedRows = GetSelectedRows();

		            	if (vecSelectedRows == null || vecSelectedRows.size() != 1)
		            	{
		            		return;
		            	}

		            	int iSelectedIndex = ((Integer)vecSelectedRows.elementAt(0)).intValue();

                        // vecPartitions must be current here, because its size bounds the last
                        // movable row.
                        if (iSelectedIndex ==  vecPartitions.size() - 1)
                        {
                            return;
                        }

                        Integer iDskId = new Integer(hashDisk.get("Dsk_Id"));

                        if (OSDTools.ModifyDisk(consoleNodeServices, agent, iDskId) != true)
		                {
		                    return;
                        }

		            	// Moving down swaps with the row below. For selected row i, the selected
		            	// partition is saved with order i + 2 and the next one with order i + 1.
		            	// For i = 0, the selected row gets order 2 and row 1 gets order 1, and row
		            	// 1 is selected after the reload.
		            	Vector vecDownPartition = (Vector)vecPartitions.elementAt(iSelectedIndex);
		            	Vector vecUpPartition = (Vector)vecPartitions.elementAt(iSelectedIndex + 1);

                        int iUpIndex = iSelectedIndex;
                        int iDownIndex = iUpIndex + 1;
                        Integer iDownPartId;
                        Integer iUpPartId;

                        //***** save the new partition order asked *****//

                        iDownPartId = (Integer)vecDownPartition.elementAt(5);
		            	SavePartitionOrder(iDownPartId, iDownIndex +1);

		            	//***** reorder the next element after this one. *****//

                        iUpPartId = (Integer)vecUpPartition.elementAt(5);
                        SavePartitionOrder(iUpPartId, iDownIndex);

                        //***** Finalize the reorder *****//

                        Reload();
                        SetRowSelectionInterval(iDownIndex, iDownIndex);

		            }
		            else if (e.getActionCommand().equals(EVENT_DUPLICATE_PARTITION))
		            {
		                Vector vecRows = GetSelectedRows();

		                // Only a single selection is handled, so the loop below runs once.
		                if (vecRows == null || vecRows.size() < 1 || vecRows.size() > 1)
		                {
		                    return;
		                }

                        Integer iPartitionId;
		                Vector vecIds = new Vector();
                        Integer tmpInteger = new Integer(0);
                        Integer iDupId;

                        for (int iRow = 0; iRow < vecRows.size(); iRow++)
                        {
                            Integer iSelectedPartition = (Integer)vecRows.elementAt(iRow);
                            iPartitionId = (Integer) colId.GetAt(iSelectedPartition);
                            iDupId = tmpInteger;

                            // DuplicateObject returns the new object's id; a value of 0 or less is
                            // treated as failure, and no popup is shown.
                            iDupId = OSDTools.DuplicateObject(consoleNodeServices, agent, iPartitionId, "_OBJECTTYPE_OSD_PARTITION_");


                            if (iDupId.intValue() > 0)
                            {
                                vecIds.add(iDupId);

		                        Integer iDskId = new Integer(hashDisk.get("Dsk_Id"));
                                String sAutoName = OSDTools.CreateAutoName(consoleNodeServices, agent, "_DB_NEW_PARTITION_", "_OBJECTTYPE_OSD_PARTITION_");
                                // The copy is opened for editing under a generated name and placed
                                // after the existing rows, with order row count + 1.
                                OSDEditPartitionPopup osdEditPartitionPopup = new OSDEditPartitionPopup(consoleNodeServices, DefaultFontPB, agent, WidgetLocale.Lookup("_OSDW_EDIT_PARTITION_"), iDupId.intValue(), iDskId.intValue(), childrenTable.GetRowCount() + 1, sAutoName);
                                osdEditPartitionPopup.setVisible(true);

                                // Cancelling the popup deletes the copy, so no unconfirmed
                                // duplicate remains.
                                if (osdEditPartitionPopup.isOkClicked() == false)
                                {
                                    removePartition(iDupId);
                                }


                            }
                        }

                        // Reload runs whether or not the duplicate was kept.
                        Reload();
                    }
                    else
		            {
		                // Unhandled commands fall through to the base table handler.
		                super.actionPerformed(e);
		            }
		        }

		        public boolean CanDestroySelection()
				{
					// Deleting needs at least one selected row, an ungrouped disk and the
					// OS-manage capability.
					if (GetSelectedRows().size() > 0 && iGroupId == 0)
					{
						return CheckCapabilitiesRights.CheckCapability(GetConsole(), "_DB_CAP_OSMANAGE_");
					}

					return false;
				}

                public boolean CanCutSelection()
                {
                    return false;
                }

                public boolean CanCopySelection()
                {
                    return false;
                }

                public boolean CanPaste()
                {
                    return false;
                }

                public boolean CanPasteInTable()
                {
                    return false;
                }

                public void RowDoubleClicked(int iDoubleClickedRow)
            	{
                    Integer iTmpRow = iDoubleClickedRow;

                    //***** if the OSD_HDD are not grouped, take into account the assigned objects node *****//
                    if(iGroupId == 0)
                    {
                        iTmpRow = iTmpRow +1;
                    }

            	    // For row 0 of an ungrouped disk, the child at index 1 is selected, since
            	    // index 0 is the assigned-objects leaf; in a group, row r maps directly to
            	    // child r.
            	    consoleNodeServices.SelectChildOfCurrent(colName.GetAt(iDoubleClickedRow).toString(), iTmpRow.intValue());


            	}


				public boolean CanEditSelection()
				{
					if (GetSelectedRows().size() == 1 && iGroupId == 0)
					{
						return CheckCapabilitiesRights.CheckCapability(GetConsole(), "_DB_CAP_OSMANAGE_");
					}

					return false;
				}

        		/**
        		 * Add all the partitions of the current disk as child nodes */
				public void sortChildNodes()
        		{
                    // The node's expanded state is saved before the children are replaced and
                    // restored afterwards, so a reload does not collapse the tree.
                    TreePath treePathCN = new TreePath(OneOSDHDDCN.this.GetJTreeNode().getPath());
            		boolean bExpanded = OneOSDHDDCN.this.GetJTree().isExpanded(treePathCN);

            		OneOSDHDDCN.this.RemoveAllChildNode();

            		//***** if the OSD_HDD are not grouped, display a leaf for the assigned objects *****//
                    if (iGroupId == 0)
                    {
                        OneOSDHDDCN.this.AddChildNode(new OSDAssignedObjectsCN(GetConsole(), agent, hashDisk, "_OBJECTTYPE_OSD_DISK_"));
                    }

                    Integer iDskId = new Integer(hashDisk.get("Dsk_Id"));

        			// Each partition node takes its order from the row position, index + 1, which
        			// matches Prt_Order when Reload placed each row by its order. It takes its id
        			// from the hidden column.
        			for (int iIndex = 0; iIndex < GetRowCount(); iIndex++)
        			{
        				Hashtable<String,String> hashPartitionInfo = new Hashtable<String,String>();
        				String sPrtName = (String)colName.GetAt(iIndex);

                        Integer iOrder = new Integer(iIndex+1);

        				hashPartitionInfo.put("Dsk_Id", iDskId.toString());

                        hashPartitionInfo.put("Prt_Order", iOrder.toString());
        				hashPartitionInfo.put("Prt_Name", sPrtName);

        				hashPartitionInfo.put("Prt_Id", ((Integer)colId.GetAt(iIndex)).toString());

        				OneOSDHDDCN.this.AddChildNode( new OneOSDPartitionCN(GetConsole(), sPrtName, agent, hashPartitionInfo, iGroupId) );
        			}

                    if (bExpanded == true)
            		{
                        OneOSDHDDCN.this.GetJTree().expandPath(treePathCN);
            		}

        		}
			};

		// These columns must be added before childrenTable.Reload below, because Reload's
		// sortChildNodes reads colName and colId.
		childrenTable.AddColumn(WidgetLocale.Lookup("Order"), "Prt_Order");
        colName = childrenTable.AddColumn(WidgetLocale.Lookup("_COLNAME_NAME_"), "Drv_Name");
		childrenTable.AddColumn(WidgetLocale.Lookup("Size (GB)"), "Prt_Size");
		childrenTable.AddColumn(WidgetLocale.Lookup("Format"), "Prt_Format");
		childrenTable.AddColumn(WidgetLocale.Lookup("Extend"), "Prt_Extend");
		colId = childrenTable.AddHiddenColumn("");

		// Disk-setup table of attribute/value rows. It is created with no tree node (null), and
		// its duplicate events go to its own actionPerformed.
		tableProperties = new ConsolePaneDataTable(null,
				GetConsole(),
				"PersistencyDefaultCN",
				true)
		{
		    public Vector GetActionLayer(int iLayer)
		    {
		        Vector vec = new Vector();
		        if (iLayer == DynamicActions.ZONE_JTREE_MISC || iLayer == DynamicActions.ZONE_TABLE_MISC)
                {
                    //***** duplicate *****//
                    vec.add(new ActionItem("_ACTION_DUPLICATE_",	"_TOOLTIP_DUPLICATE_",	"menus/duplicate.png", EVENT_DUPLICATE_DISK, this, 1)
                    {
                        public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
                        {
                            setEnabled(CheckCapabilitiesRights.CheckCapability(GetConsole(), "_DB_CAP_OSMANAGE_"));
                        }
                    }
                    );

                }

		    	return vec;
            }

			public void Reload()
			{
				RemoveAllRows();

				Hashtable<String,String> hashParam = new Hashtable<String,String>();
				hashParam.put("Id", hashDisk.get("Dsk_Id"));

				if (agent.PerformAction("OSDGetDisk", hashParam))
				{
					Vector vecNames = agent.GetFieldAsVector(Handler.DB_PARAM_NAME);
					Vector vecValues = agent.GetFieldAsVector(Handler.DB_PARAM_VALUE);

                    // Attribute names and values are sorted together by OSDTools before the
                    // pairing below. Rows are built only when both vectors exist and have equal
                    // length.
                    OSDTools.sortVectorAttributes(consoleNodeServices, vecNames, vecValues);

					if (vecNames != null && vecValues != null && vecValues.size() == vecNames.size())
					{
						Vector vecRows = new Vector();
						for (int iIndex = 0; iIndex < vecNames.size(); iIndex++)
						{
							String sParamName = (String)vecNames.elementAt(iIndex);

							if (!sParamName.equals("_DB_ATTR_NOTES_"))
							{
								// Strips everything up to and including the first underscore, so
								// Dsk_Name becomes Name. A name with no underscore is kept whole,
								// since indexOf gives -1 and substring(0) returns the full string.
								// The notes key is never stripped.
								sParamName=sParamName.substring(sParamName.indexOf("_")+1);
							}

							// The Id attribute is not shown.
							if (!sParamName.equals("Id"))
							{
								String sParamValue = (String)vecValues.elementAt(iIndex);

								if(sParamName.equals("Wipe"))
								{
									sParamValue = WidgetLocale.Lookup(sParamValue);
                                }

                                if(sParamName.equals("Name"))
								{
									sParamValue = WidgetLocale.Lookup(sParamValue);
                                }

                                if(sParamName.equals("Description"))
								{
									sParamValue = WidgetLocale.Lookup(sParamValue);
                                }

                                Vector vecRow = new Vector();
                                // Size is shown under the GB label, with its value passed through
                                // OSDTools.MegaToGiga, as in the partition table's size column.
                                if (sParamName.equals("Size"))
                                {
                                  vecRow.add(WidgetLocale.Lookup("Size (GB)"));
                                  vecRow.add(OSDTools.MegaToGiga(sParamValue));
                                }
                                else
                                {
                                  vecRow.add(WidgetLocale.Lookup(sParamName));
                                  vecRow.add(sParamValue);
								}
								vecRows.add(vecRow);
							}
						}

						AddListRow(vecRows);
					}
				}


			}

			// Properties on this pane opens the disk edit popup, as the node's properties action
			// does, but it reaches ShowProperties without the ModifyDisk check.
			public void PropertiesInvoked()
			{
			    //***** forward the properties action to the node *****//
				OneOSDHDDCN.this.ShowProperties();
			}

			public boolean CanEditSelection()
			{
				// Editing disk attributes is allowed only for an ungrouped disk with the OS-manage
				// capability.
				if (iGroupId == 0)
				{
					return CheckCapabilitiesRights.CheckCapability(GetConsole(), "_DB_CAP_OSMANAGE_");
				}

				return false;
			}

			public boolean CanPaste()
			{
				return false;
			}

			public String GetOnlineHelpID()
			{
				return "osd/osd_concept_osd_manager_subnode_diskconfigurations_tab_disksetup";
            }

		       public void actionPerformed(ActionEvent e)
		       {
		            if (e.getActionCommand().equals(EVENT_DUPLICATE_DISK))
		            {


                        Integer iDiskId;
                        Integer tmpInteger = new Integer(0);
                        Integer iDupId;

                        iDiskId =new Integer (hashDisk.get("Dsk_Id"));
                        iDupId = tmpInteger;

                        // Duplicates the whole disk. The copy is named automatically, opened for
                        // editing, and deleted again if the popup is cancelled.
                        iDupId = OSDTools.DuplicateObject(consoleNodeServices, agent, iDiskId, "_OBJECTTYPE_OSD_DISK_");


                        if (iDupId.intValue() > 0)
                        {

                            Vector vecIds = new Vector();
	                        vecIds.add(iDupId);

                            String sAutoName = OSDTools.CreateAutoName(consoleNodeServices, agent, "_DB_NEW_DISK_", "_OBJECTTYPE_OSD_DISK_");
                            OSDDiskEditPopup osdDiskEditPopup = new OSDDiskEditPopup(consoleNodeServices, DefaultFontPB, agent, WidgetLocale.Lookup("_OSDW_SELECT_EDITDISK_"), iDupId.intValue(), sAutoName);
                            osdDiskEditPopup.setVisible(true);

                            if (osdDiskEditPopup.isOkClicked() == false)
                            {
                                removeDisk(iDupId);
                            }

                        }


                        // The copy is a sibling of this disk, so the parent's table is reloaded
                        // rather than this node's.
                        OneOSDHDDCN.this.GetParentNode().ReloadBaseTable();
                    }
                    else
		            {
		                super.actionPerformed(e);
                    }


                }

		};

		// Two columns, attribute and value, matching the two-element rows built in Reload.
		tableProperties.AddColumn(WidgetLocale.Lookup("_COLNAME_ATTRIBUTES_"));
		tableProperties.AddColumn(WidgetLocale.Lookup("_COLNAME_VALUES_"));
		tableProperties.SetupSorting();

		// Tabs are added disk setup first, then partition setup.
		AddPane(tableProperties, "_TABNAME_DISKSETUP_");
		AddPane(childrenTable, "_TABNAME_PARTITIONSETUP_");

		// Filling the partition table here also creates the partition child nodes.
		childrenTable.Reload();

		super.FinishInitialisation();
	}

	public void actionPerformed(ActionEvent e)
	{
		// Tree-menu create, reached from the action added in GetActionLayer.
		if (e.getActionCommand().equals(EVENT_CREATE))
		{
			Integer iDskId = new Integer(hashDisk.get("Dsk_Id"));

		    if (OSDTools.ModifyDisk(consoleNodeServices, agent, iDskId) != true)
		    {
		        return;
		    }

			OSDEditPartitionPopup osdEditPartitionPopup = new OSDEditPartitionPopup(consoleNodeServices, DefaultFontPB, agent, iDskId, childrenTable.GetRowCount() + 1);
			osdEditPartitionPopup.setVisible(true);

			ReloadBaseTable();
		}
		else if (e.getActionCommand().equals("event_edit_properties"))
		{
            Integer iDskId = new Integer(hashDisk.get("Dsk_Id"));

            if (OSDTools.ModifyDisk(consoleNodeServices, agent, iDskId) != true)
            {
                return;
            }

			// The edit target depends on the visible pane: the disk itself, or the selected
			// partition.
			if (GetSelectedPane() == tableProperties)
			{
			    //***** forward the properties action to the node *****//
			    ShowProperties();
			}
			else
			{
				Vector vecRows = childrenTable.GetSelectedRows();
				if (vecRows == null || vecRows.size() != 1)
				{
					return;
				}

				Integer iRow = (Integer)vecRows.elementAt(0);
				Integer iPartId = (Integer)colId.GetAt(iRow);

				// The partition popup is given the row's 1-based position as its order, so row 2
				// gives order 3.
				OSDEditPartitionPopup osdEditPartitionPopup = new OSDEditPartitionPopup(consoleNodeServices, DefaultFontPB, agent,  WidgetLocale.Lookup("_OSDW_EDIT_PARTITION_"), iPartId.intValue(), iDskId.intValue(), iRow.intValue() + 1);
				osdEditPartitionPopup.setVisible(true);
				
				if (osdEditPartitionPopup.isOkClicked() == false)
				{
				    
				}

				// Reload runs whether the popup was confirmed or cancelled.
				ReloadBaseTable();
            }
		}
		else if(e.getActionCommand().equals("event_properties_in_jtree"))
		{
            Integer iDskId = new Integer(hashDisk.get("Dsk_Id"));

            if (OSDTools.ModifyDisk(consoleNodeServices, agent, iDskId) != true)
            {
                return;
            }

			ShowProperties();
		}
		else if (e.getActionCommand().equals("event_destroy"))
		{
			// Deletion works on the selected partition rows; nothing happens without a selection
			// and the user's confirmation.
			Vector vecRows = childrenTable.GetSelectedRows();
			if (vecRows == null || vecRows.size() < 1)
			{
				return;
			}

			if (GetUserRemoveConfirm())
			{
				Integer iDskId = new Integer(hashDisk.get("Dsk_Id"));

                if (OSDTools.ModifyDisk(consoleNodeServices, agent,iDskId) != true)
                {
                    return;
                }

				Integer iNbPartitionDeleted = 0;
				Integer iFirstRowDeletedIndex = (Integer)vecRows.elementAt(0);
				Vector<Integer> vecDeletedRows = new Vector<Integer>();
				for (int iRow = 0; iRow < vecRows.size(); iRow++)
				{
					Integer iRowSelected = (Integer)vecRows.elementAt(iRow);
					Integer iPrtId = (Integer)colId.GetAt(iRowSelected);
					// removePartition returns 1 only on success, and only those rows are skipped
					// in the renumbering below, so a row whose delete failed still takes an order
					// slot.
					Integer iDeleted = removePartition(iPrtId);
					iNbPartitionDeleted += iDeleted;
					if (iDeleted.intValue() == 1)
					{
						vecDeletedRows.add(iRowSelected);
					}
				}

				// Renumber the remaining rows consecutively, skipping the rows actually deleted,
				// and save only the orders that change. colId still holds the pre-delete rows
				// because no reload happens before this loop.
				int iOrder = 1;
				for (int iIndex = 0; iIndex < colId.CountCells(); iIndex ++)
				{
				    if (vecDeletedRows.contains(iIndex))
				    {
				        continue;
				    }

				    //***** save the new order of the partitions after deleting the partitions *****//

				    if (iOrder != iIndex + 1)
				    {
				        // With four rows and row 1 deleted, row 0 keeps order 1 and is not saved,
				        // row 2 is saved with order 2, and row 3 with order 3.
				        SavePartitionOrder((Integer)colId.GetAt(iIndex), iOrder);
				    }
				    iOrder++;
				}



				// Reloads both panes; the partition reload rebuilds vecPartitions and the child
				// nodes.
				ReloadBaseTable();
			}
		}
		else if (e.getActionCommand().equals("event_destroy_in_jtree"))
		{
			// Deletes this disk itself, after the user confirms and ModifyDisk returns true.
			Integer iDskId = new Integer(hashDisk.get("Dsk_Id"));

			if (GetUserDestroySelfConfirm() != true)
			{
				return;
			}
			
			if (OSDTools.ModifyDisk(consoleNodeServices, agent, iDskId) != true)
            {
                return;
            }

			Hashtable<String,String> hashParam = new Hashtable<String,String>();
			hashParam.put("Id", iDskId.toString());

			if (agent.PerformAction("OSDDeleteDisk", hashParam))
			{
				// A false PerformAction shows nothing; a server result other than 0 is shown as a
				// localized error message keyed by its code.
				int iResult = agent.GetLatestResult();
				if (iResult != 0)
				{
					OptionPane.ShowMessageDialog(consoleNodeServices,
							WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
							WidgetLocale.Lookup("_ERRORCODE_" + iResult + "_"),
							OptionPane.ERROR_MESSAGE);
				}
			}

			// The parent's table is reloaded so the deleted disk disappears from it; this happens
			// even when the server reported an error.
			GetParentNode().ReloadBaseTable();
		}
		else
		{
			super.actionPerformed(e);
		}
	}

    /**
     * Writes one partition's order through OSDSetPartition. A non-zero result is reported in an
     * error dialog, a failed request is silent, and nothing is returned, so callers continue
     * either way.
     */
    private void SavePartitionOrder(Integer iPartitionId, Integer iOrder)     {

        Hashtable<String,String> hashParam = new Hashtable<String,String>();

        hashParam.put("Id", iPartitionId.toString());
        hashParam.put("Order", iOrder.toString());
        if (agent.PerformAction("OSDSetPartition", hashParam))
        {
            int iResult = agent.GetLatestResult();
            if (iResult != 0)
            {
                OptionPane.ShowMessageDialog(consoleNodeServices,
                        WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                        WidgetLocale.Lookup("_ERRORCODE_" + iResult + "_"),
                        OptionPane.ERROR_MESSAGE);
            }
        }
    }

    /**
     * Saves orders for rows from iRow + iOldRow to the end, each getting iIndex - iOldRow + 1.
     * With iRow 1 and iOldRow 2 on six rows, rows 3, 4 and 5 get orders 2, 3 and 4. An iOldRow of
     * 0 saves nothing.
     */
    public void saveMovedPartitionOrder(Integer iRow, Integer iOldRow)    {
        if(iOldRow == 0)    {
            return;
        }

        for (int iIndex = iRow + iOldRow; iIndex < childrenTable.GetRowCount(); iIndex ++)
        {
            //***** save the new order of the following partitions *****//

            SavePartitionOrder((Integer)colId.GetAt(iIndex), iIndex - iOldRow + 1);
        }
    }

    /**
     * Deletes a disk by id, ignoring id 0; it drops a duplicated disk whose edit popup was
     * cancelled.
     */
    private void removeDisk(Integer iDiskId)
    {
        if (iDiskId.intValue() == 0)
        {
            return;
        }

        Hashtable<String,String> hashParam = new Hashtable<String,String>();
        hashParam.put("Id", iDiskId.toString());

        if (agent.PerformAction("OSDDeleteDisk", hashParam))
        {
            int iResult = agent.GetLatestResult();
            if (iResult != 0)
            {
                OptionPane.ShowMessageDialog(consoleNodeServices,
                        WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                        WidgetLocale.Lookup("_ERRORCODE_" + iResult + "_"),
                        OptionPane.ERROR_MESSAGE);
            }
        }
    }

	/**
	 * Deletes one partition and returns 1 if the server reports result 0, otherwise 0; id 0
	 * returns 0 without a request. Errors are shown here, so callers only count the result.
	 */
	public Integer removePartition(Integer iPrtId)
	{
		if (iPrtId.intValue() == 0)
		{
			return 0;
		}

		Hashtable<String,String> hashParam = new Hashtable<String,String>();
		hashParam.put("Id", iPrtId.toString());

		if (agent.PerformAction("OSDDeletePartition", hashParam))
		{
			int iResult = agent.GetLatestResult();
			if (iResult == 0)
			{
				return 1;
			}

			OptionPane.ShowMessageDialog(consoleNodeServices,
					WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
					WidgetLocale.Lookup("_ERRORCODE_" + iResult + "_"),
					OptionPane.ERROR_MESSAGE);
		}
		return 0;
	}

	/**
	 * Opens the disk edit popup on the current disk. saveData is called before showing it, and
	 * restoreData is called if the user cancels; only a confirmed edit reloads the panes.
	 */
	private void ShowProperties()
	{
		Integer iDskId = new Integer(hashDisk.get("Dsk_Id"));

		OSDDiskEditPopup osdDiskEditPopup = new OSDDiskEditPopup(consoleNodeServices, DefaultFontPB, agent, WidgetLocale.Lookup("_OSDW_SELECT_EDITDISK_"), iDskId.intValue(), "");
		osdDiskEditPopup.saveData();
		osdDiskEditPopup.setVisible(true);

		if (osdDiskEditPopup.isOkClicked() == false)
		{
		    osdDiskEditPopup.restoreData();
        }
        else
        {
            ReloadBaseTable();

		}
	}

	/**
	 * Reloads the partition pane first, then the disk pane; the partition reload also rebuilds the
	 * tree children.
	 */
	public void ReloadBaseTable()
	{
		childrenTable.Reload();
		tableProperties.Reload();
	}
    public String GetNodeIconId() { return "osd/osdhdd.png"; }

    public String GetHeaderIconId() { return "osd/osdhdd_l.png"; }

	/**
	 * A grouped disk cannot be deleted or edited from here, whatever the user's rights.
	 */
	protected boolean CanDestroyNode()
	{
		if (iGroupId == 0)
		{
			return CheckCapabilitiesRights.CheckCapability(GetConsole(), "_DB_CAP_OSMANAGE_");
		}

		return false;
	}

	protected boolean CanEditNode()
	{
		if (iGroupId == 0)
		{
			return CheckCapabilitiesRights.CheckCapability(GetConsole(), "_DB_CAP_OSMANAGE_");
		}

		return false;
	}

	// Data
	private AgentXmlProxy agent;
	private Hashtable<String,String> hashDisk;
	/**
	 * Null until the first successful partition reload; the move actions and their enable checks
	 * read it.
	 */
	private Vector vecPartitions;

	private ConsolePaneDataTable childrenTable;
	private ConsolePaneDataTable tableProperties;

	private DataColumn colName;
	/**
	 * Hidden column holding partition ids, read by delete, edit, duplicate and child node
	 * creation.
	 */
	private DataColumn colId;
    /**
     * 0 means the node sits directly in the tree. Any other value turns off create, move, edit,
     * delete and the assigned-objects leaf.
     */
    private Integer iGroupId=0;

	// Constants
	private static final String EVENT_CREATE = "create_partition";
    /**
     * Event names matched in the actionPerformed handlers; EVENT_CREATE is handled by both the
     * node and the partition table.
     */
    private static final String EVENT_UP = "event_up";
    private static final String EVENT_DOWN = "event_down";
    private static final String EVENT_DUPLICATE_DISK = "event_duplicate_disk";
    private static final String EVENT_DUPLICATE_PARTITION = "event_duplicate_partition";

    private Font DefaultFontPB;
    private ConsoleNodeServices consoleNodeServices;
}

/*
 * A console tree node that lists the OS images of one image type family in a sortable table and
 * mirrors each table row as a child node. Reloading the embedded table asks the agent for
 * "OSDGetOsImageList" filtered by the family, then fills the table rows and four parallel vectors
 * (ids, names, architectures, types). It then rebuilds the child nodes from those vectors by
 * index. Create, duplicate, destroy and edit-properties actions go through OSDBasePopup or the
 * agent's delete action and then reload the table, so rows and child nodes stay in step.
 * FinishInitialisation must run before actionPerformed or ReloadBaseTable, because both use the
 * childrenTable it creates.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.DataColumn;
import com.velrania.console.datatable.DataTableSorting;
import com.velrania.console.popup.OSDBasePopup;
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
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.ListSelectionModel;
import javax.swing.tree.TreePath;

/**
 *
 * class OSDOneImageTypeFamilyCN
 */
public class OSDOneImageTypeFamilyCN extends ConsoleNode
{
	// ----------------------------------------------------------------------
	public OSDOneImageTypeFamilyCN(String strTypeFamily, AgentXmlProxy clientAgent, ConsoleNodeServices cns)
	{
		// The node label is the localized family name, while strTypeFamily keeps the raw key used
		// for the agent query, the icon lookups and the comparison in the create action.
		super(WidgetLocale.Lookup(strTypeFamily), cns, false);

		this.agent = clientAgent;
		this.consoleNodeServices = cns;
		this.strTypeFamily = strTypeFamily;

		// Row font built from the console preferences; nothing else in this class reads it.
		DefaultFontPB = new Font(consoleNodeServices.GetPreference("RowFontType"), Font.PLAIN, consoleNodeServices.GetPreferenceInteger("RowFontHeight"));

		// Holds the image ids as Integers, kept index-aligned with vecName, vecArchi, vecType and
		// the table rows; sortChildNodes reads all four by the same index.
		this.vecObject = new Vector();

		this.vecName = new Vector<String>();	
		this.vecArchi = new Vector<String>();	
		this.vecType = new Vector<String>();	
	}

	// ----------------------------------------------------------------------
	public String GetOnlineHelpID() { return "osd/osd_concept_osd_manager_subnode_images_types"; }

	// ----------------------------------------------------------------------
	public String GetObjectType() { return("_OBJECTTYPE_OSD_IMAGE_"); }
	/**
	 * The node stands for a whole family rather than one stored image, so its object id is fixed
	 * at 0.
	 */
	public Integer GetObjectId() { return(new Integer(0)); }
	public AgentXmlProxy GetDirectAccessAgent() { return(this.agent); }

	// ----------------------------------------------------------------------
	public Vector GetActionLayer(int layer)
	{
		// The parent's actions come first; the create action is added only for the tree and table
		// misc zones.
		Vector vec = super.GetActionLayer(layer);

        if (vec == null)
             vec = new Vector();

		if (layer==DynamicActions.ZONE_JTREE_MISC || layer==DynamicActions.ZONE_TABLE_MISC)
		{
			vec.add(new ActionItem("_ACTION_CREATE_IMAGE_", "_TOOLTIP_CREATE_IMAGE_", "osd/osdimage_create.png", EVENT_CREATE, this, 1)
			{
				public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
				{
					// The create action ignores the selection; only the OS-management capability
					// decides whether it is enabled.
					setEnabled(CheckCapabilitiesRights.CheckCapability(OSDOneImageTypeFamilyCN.this.GetConsole(), "_DB_CAP_OSMANAGE_"));
				}
			});
		}
		
		
		return(vec);
	}

	// ----------------------------------------------------------------------
	public void FinishInitialisation()
	{
		// children level
		this.childrenTable = new DataTableSorting(GetJTreeNode(), consoleNodeServices, "PersistencyDefaultCN", true)
		{
			// Define menu and toolbar
			public Vector GetActionLayer(int layer)
			{
				// Starts from an empty vector instead of super.GetActionLayer, so this override
				// returns just the duplicate action for the table misc zone and nothing for any
				// other zone.
				Vector vec = new Vector();

				if (layer==DynamicActions.ZONE_TABLE_MISC)
				{
					vec.add(new ActionItem("_ACTION_DUPLICATE_", "_TOOLTIP_DUPLICATE_", "menus/duplicate.png", EVENT_DUPLICATE, this, 3)
                    {
						public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
						{
							// Duplicate needs exactly one selected row as well as the capability;
							// zero or several selected rows disable it.
							if(cItemSelected==1)
								setEnabled(CheckCapabilitiesRights.CheckCapability(GetConsole(), "_DB_CAP_OSMANAGE_"));
							else
								setEnabled(false);
						}
                    });
				}

				return vec;
			}

			public void Reload()
			{
				// Rows and all parallel vectors are cleared together so their indexes restart at
				// zero and stay aligned.
				this.RemoveAllRows();
				vecObject.clear();

				vecArchi.clear();
				vecType.clear();
				vecName.clear();
				
				Hashtable hashParamsdl = new Hashtable();
				hashParamsdl.put(Handler.DB_PARAM_ATTRNAME, "OsDeployer");
				// The family key filters the agent query so that only images of this family come
				// back.
				hashParamsdl.put("ImageType", strTypeFamily);

				// Process query
				if (agent.PerformAction("OSDGetOsImageList", hashParamsdl) == true)
				{
					// Retrieve List of Images
					vecImages = agent.GetFieldAsVector("Entry");

					// If the action fails or returns no Entry field, the table stays empty, but
					// super.Reload and sortChildNodes still run and clear the child nodes.
					if(vecImages != null)
					{
						Vector vecRow = new Vector();
						
						// Interprets Images
						Iterator iterImages = vecImages.iterator();
						while (iterImages.hasNext())
						{
							// Each entry holds parallel Name and Value vectors that are zipped
							// into one map, e.g. Name [Img_Id, Img_Name] with Value ["3", "Disk"]
							// gives {Img_Id="3", Img_Name="Disk"}.
							Hashtable hashImage = (Hashtable)iterImages.next();

							// Data
							Vector<String> vecDataName = (Vector)hashImage.get("Name");
							Vector<String> vecDataValue = (Vector)hashImage.get("Value");

							// Interprets Data
							Hashtable hashBinding = new Hashtable();
							for (int i=0; i<vecDataName.size(); i++)
							{
								// Bind the value with key into map (eg: [Img_Id]="3")
								hashBinding.put((String)vecDataName.get(i), (String)vecDataValue.get(i));
							}
							
							// Retrieve values into entry
							Integer valImgId = Integer.valueOf((String)hashBinding.get("Img_Id"));
							String valImgName = (String)hashBinding.get("Img_Name");
							String valImgArch = (String)hashBinding.get("Img_Architecture");
							String valImgType = (String)hashBinding.get("Img_Type");

							// The row layout follows the column order set in FinishInitialisation:
							// name, localized architecture, localized type, hidden id, hidden raw
							// type.
							Vector row = new Vector();

							// The parallel vectors keep the raw, unlocalized values, so the child
							// nodes receive stored keys rather than display text.
							vecName.add(valImgName);
							row.add(valImgName);

							vecArchi.add(valImgArch);
							row.add(WidgetLocale.Lookup(valImgArch));
							
							vecType.add(valImgType);
							row.add(WidgetLocale.Lookup(valImgType));

							row.add(valImgId);
							row.add(valImgType);

							vecObject.add(valImgId);
							vecRow.add(row);
						}

						// All rows are added in a single call once the loop has finished.
						AddListRow(vecRow);
					}
				}
				
				// The base reload runs after the rows are in place; the child nodes are then
				// rebuilt from the freshly filled vectors.
				super.Reload();

				// building tree
				sortChildNodes();			
			}
			
			public String GetRowObjectType(int row) { return("_MISC_IMAGE_"); }
			// The row name is element 0 of the stored row vector, the raw image name.
			public String GetRowObjectName(int row) { return(((Vector)GetListRow().elementAt(row)).elementAt(0).toString()); }
			public String GetPatchedConfirmationString(String str) 	{return "_MISC_IMAGES_";}
			// Destroy needs at least one selected row and the capability, while cut, copy and
			// paste are all turned off.
			public boolean CanDestroySelection() {if(GetSelectedRows().size()>0) return CheckCapabilitiesRights.CheckCapability(GetConsole(), "_DB_CAP_OSMANAGE_"); else return false;}
			public boolean CanCutSelection() {return false;}
			public boolean CanCopySelection() {return false;}
			public boolean CanPaste() {return false;}
			public boolean CanPasteInTable() {return false;}

			public ImageIcon GetRowIcon(int row)
			{ 
				// Every row shows the same icon, the one for this family.
				return IconTable.LoadImageIcon(OSDTools.GetImageTypeFamilyIcon(strTypeFamily));
			}

			public void RowDoubleClicked(int iRow)
			{
				// Selects the child node with the clicked row's name, which works because
				// sortChildNodes creates the children in row order with the same names.
				String strImg = colName.GetAt(iRow).toString();
				
				consoleNodeServices.SelectChildOfCurrent(strImg, iRow);
			}
			
			// Rights are here
			public boolean CanEditSelection()
			{
				if(GetSelectedRows().size()==1) 
					return CheckCapabilitiesRights.CheckCapability(GetConsole(), "_DB_CAP_OSMANAGE_"); 
				
				return false;
			}
			
			// ------------------------------------------------------------------
			public void sortChildNodes()
			{
				// The expansion state is recorded before the children are removed so it can be
				// restored once they are rebuilt.
				TreePath xPath = new TreePath(OSDOneImageTypeFamilyCN.this.GetJTreeNode().getPath());
				boolean bExpanded = OSDOneImageTypeFamilyCN.this.GetJTree().isExpanded(xPath);
				OSDOneImageTypeFamilyCN.this.RemoveAllChildNode();

				// The loop is bounded by the table's row count but reads the parallel vectors by
				// the same index; the two match right after Reload fills them.
				for (int i=0; i<this.GetRowCount(); i++)
				{
					Hashtable hashParams = new Hashtable();

					// Retrieve values
					String strName = vecName.elementAt(i);

					hashParams.put("Img_Name", strName);
					hashParams.put("Img_Id", ((Integer)vecObject.elementAt(i)).toString());					
					hashParams.put("Img_Architecture", (String)vecArchi.elementAt(i));
					hashParams.put("Img_Type", (String)vecType.elementAt(i));

					// iProjectId is set to 0 and not reassigned in this class, so each child
					// receives 0.
					OneOSDImageCN oneImageCN = new OneOSDImageCN(GetConsole(),
						                                          strName, agent, hashParams, iProjectId, strTypeFamily);

					// Add ConsoleNode
					OSDOneImageTypeFamilyCN.this.AddChildNode(oneImageCN);
				}
				
				if(bExpanded)
					OSDOneImageTypeFamilyCN.this.GetJTree().expandPath(xPath);
			}
			
			public void actionPerformed(ActionEvent event)
			{
				// Only duplicate is handled here; every other command goes to the table's
				// inherited handler.
				if (event.getActionCommand().equals(EVENT_DUPLICATE))
				{
					Vector vecToDuplicate = GetSelectedRows();
					
					// Exactly one selected row is accepted, so the loop below runs once.
					if(vecToDuplicate == null || vecToDuplicate.size() < 1 || vecToDuplicate.size() > 1)
						return; 

					Integer iSourceId;
					Integer iId = new Integer(0);

					for(int i=0; i<vecToDuplicate.size(); i++)
					{
						// Selected rows are row indexes; the hidden colId column turns a row index
						// into the image id.
						iSourceId = (Integer)vecToDuplicate.elementAt(i);
						iId = (Integer)colId.GetAt(iSourceId.intValue());

						Integer test = new Integer(0);
						// DuplicateObject returns the new id, and a result of 0 or less skips the
						// popup.
						iId = OSDTools.DuplicateObject(consoleNodeServices, agent, iId, "_OBJECTTYPE_OSD_IMAGE_");

						if(iId.intValue()>0)
						{
							// The table is reloaded first so the copy is listed while its modal
							// properties popup is open.
							Reload();

							// Open the properties' popup in modal mode
							OSDBasePopup pop = new OSDBasePopup(consoleNodeServices, agent, "_WINTITLE_PROPERTIES_POPUP_", "ImagePopup", iId);
							pop.setVisible(true);
							
							// if "Cancel" delete it
							if(!pop.isOkClicked())
								DeleteImage(iId);
						}
					}

					// This second reload shows the deletion made when the popup was cancelled.
					Reload();
				}
				else
					super.actionPerformed(event);
			}
		};
		
		// Children level
		colName = this.childrenTable.AddColumn(WidgetLocale.Lookup("_COLNAME_NAME_"), "Drv_Name");
		colArchi = this.childrenTable.AddColumn(WidgetLocale.Lookup("Architecture"), "Img_Architecture");
		this.childrenTable.AddColumn(WidgetLocale.Lookup("Type"), "Img_Type");

		// The hidden columns hold the id and the raw type; colId is how every action maps a
		// selected row index back to an image id.
		this.colId = this.childrenTable.AddHiddenColumn(""); // "Img_Id"
		this.colType = this.childrenTable.AddHiddenColumn(""); // "Img_Type"

		this.childrenTable.SetupSorting();	

		// Set to true in order to be able to expand the inner node
		this.childrenTable.setChildNodeSorting(true);
		
		// The pane is added before super.FinishInitialisation runs.
		AddPane(this.childrenTable, null);	
		
		// Create readable tree
		super.FinishInitialisation();
	}
		
	// ----------------------------------------------------------------------
	public void actionPerformed(ActionEvent event)
	{
		// The new image gets an automatically generated unique name; an empty result from
		// CreateAutoName cancels the whole creation.
		if (event.getActionCommand().equals(EVENT_CREATE))
		{
			String strName = WidgetLocale.Lookup("_DB_NEW_IMAGE_");
			
			// Create a unique image
			strName = OSDTools.CreateAutoName(GetConsole(), agent, strName, "_OBJECTTYPE_OSD_IMAGE_");

			if(strName.length()==0)
				return;

			// Open the properties' popup in modal mode
			OSDBasePopup pop = new OSDBasePopup(consoleNodeServices, agent, "_WINTITLE_PROPERTIES_POPUP_", "ImagePopup", strName);
			pop.setVisible(true);
			
			// User confirms		
			if(pop.isOkClicked())
			{
				// After OK the table is reloaded. If the chosen type's localized name differs from
				// this family's, the parent is reloaded and selection passes through the sibling
				// family node with that localized name.
				ReloadBaseTable();

				// Select the new image here if its type is this family, otherwise under its own family node
				if(WidgetLocale.Lookup(pop.GetType()).equals(WidgetLocale.Lookup(strTypeFamily))) 
					SelectChildNode(pop.GetName());
				else
				{
					ConsoleNode node = GetParentNode();
					node.ReloadBaseTable();
					SelectChildNode(SelectChildNode(node, WidgetLocale.Lookup(pop.GetType())), pop.GetName());
				}
			}
			else // if "Cancel" delete it
			{
				// The popup may already have created a record before Cancel; a non-zero created id
				// means it is deleted and the table reloaded.
				Integer iId = pop.getCreatedId();
				if(iId.intValue()!=0)
				{
					DeleteImage(iId);
				
					// Reload the base
					ReloadBaseTable();
				}
			}
		}				
		else if (event.getActionCommand().equals("event_destroy"))
		{
			// get selected image id
			Vector rows = this.childrenTable.GetSelectedRows();
			
			// Destroy needs at least one selected row and the user's confirmation, then deletes
			// the images one by one and reloads once.
			if(rows == null || rows.size() < 1)
				return; 
			
			if (GetUserRemoveConfirm()) 
			{
				Integer iId;
				int iRow;

				for(int i=0; i<rows.size(); i++)					
				{
					iId = (Integer)rows.elementAt(i);
					iRow = iId.intValue();
					// iId is reused: first it is the row index, then the image id read from the
					// hidden column.
					iId = (Integer)this.colId.GetAt(iRow);

					DeleteImage(iId);
				}
				
				// Reload the base
				ReloadBaseTable();
			}
		}
		else if (event.getActionCommand().equals("event_edit_properties")) 
		{
			ShowProperties();
		}
		else
			super.actionPerformed(event);
	}	
	
	// Properties method *************************************************************************************
	private void ShowProperties()
	{
		Vector rows = this.childrenTable.GetSelectedRows();
		
		// Properties open only when exactly one row is selected.
		if(rows == null || rows.size() != 1)
			return; 
			
		Integer iTemp = (Integer)rows.elementAt(0);
		Integer iId = (Integer)this.colId.GetAt(iTemp.intValue());

		// Open properties
		OSDBasePopup pop = new OSDBasePopup(consoleNodeServices, agent, "_WINTITLE_PROPERTIES_POPUP_", "ImagePopup", iId); 
		pop.setVisible(true);
		
		// Cancel calls cancelOperation and OK calls saveChanges; the table is reloaded in both
		// cases.
		if(!pop.isOkClicked()) // Cancel
		{
			pop.cancelOperation();
		}
		else // OK
		{
			// Update the image
			pop.saveChanges();
		}
		
		ReloadBaseTable();
	}
	
	// **************************************************************************************
	private void DeleteImage(Integer iId)
	{
		Hashtable hashParamsld = new Hashtable();
		hashParamsld.put("Id", iId.toString());

		// An error dialog appears only when the action succeeds and reports a non-zero result
		// code; if PerformAction returns false, nothing is shown.
		if (agent.PerformAction("OSDDeleteOsImage", hashParamsld) == true)
		{
			int iCode = agent.GetLatestResult();
			if (iCode != 0)
				OptionPane.ShowMessageDialog(consoleNodeServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_"+iCode+"_"), OptionPane.ERROR_MESSAGE);
		}
	}

	// ----------------------------------------------------------------------
	public void ReloadBaseTable()  { this.childrenTable.Reload(); }

	// Node stuff: GetNodeIconId() / GetHeaderIconId() / GetNodeIconRendering()
	public String GetNodeIconId() {return OSDTools.GetImageTypeFamilyIcon(strTypeFamily);}
	public String GetHeaderIconId() {return OSDTools.GetImageTypeFamilyIcon(strTypeFamily);}
	/**
	 * A family node cannot be destroyed from the tree.
	 */
	public boolean CanDestroyNode() {return false;}
	
	// ----------------------------------------------------------------------
	private Vector vecObject = null;

	// ----------------------------------------------------------------------
	private DataTableSorting childrenTable; // osm children
	private DataColumn colName;
	private DataColumn colArchi;
	private DataColumn colType;

	private DataColumn colId;
	private Vector<String> vecName;
	private Vector<String> vecArchi;
	private Vector<String> vecType;
	// ----------------------------------------------------------------------
	private Integer iProjectId = new Integer(0);
	private Integer iDriverId = new Integer(0);
	private AgentXmlProxy agent;
	private Vector vecImages;

	private String strArchitecture = "";
	
	private ConsoleNodeServices consoleNodeServices;

	// ----------------------------------------------------------------------
	private static final String EVENT_CREATE = "event_create";
	private static final String EVENT_DUPLICATE = "event_duplicate";
	
	/**
	 * Raw family key, as opposed to the localized label passed to the parent constructor.
	 */
	protected String strTypeFamily;
	protected Font DefaultFontPB;

}

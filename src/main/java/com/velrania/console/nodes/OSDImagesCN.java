package com.velrania.console.nodes;

import com.velrania.console.datatable.DataColumn;
import com.velrania.console.datatable.DataTableSorting;
import com.velrania.console.popup.OSDAssignPopup;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.DynamicActions;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.OSDTools;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.ListSelectionModel;

/**
* Node listing OSD images, optionally restricted to those
* assigned to a project or a driver
* 
*/
public class OSDImagesCN extends ConsoleNode implements ActionListener
{

	/**
	* Default Branch Constructor
	*/
	public OSDImagesCN(ConsoleNodeServices nodeController,AgentXmlProxy agent
			,Integer iProjectId,Integer iDriverId,String strArchitecture,String parentObjectName)
	{
		// The parent object name is a locale key, looked up to give the node's display name.
		super(WidgetLocale.Lookup(parentObjectName),nodeController,false);
		consoleNodeServices = nodeController;
		this.agent = agent;
		this.iProjectId = iProjectId;
		this.iDriverId = iDriverId;
		this.strArchitecture = strArchitecture;
		vecObject = new Vector();
		vecName = new Vector<String>();
		vecArchi = new Vector<String>();
		vecType = new Vector<String>();
	}

	public OSDImagesCN(ConsoleNodeServices nodeController,AgentXmlProxy agent
			,Integer iProjectId,String strArchitecture,String parentObjectName)
	{
		// Passing 0 as the driver id means no driver filter.
		this(nodeController,agent,iProjectId,Integer.valueOf(0),strArchitecture,parentObjectName);
	}

	public OSDImagesCN(ConsoleNodeServices nodeController,AgentXmlProxy agent)
	{
		// Zero ids and an empty architecture give the unfiltered list of all images.
		this(nodeController,agent,Integer.valueOf(0),Integer.valueOf(0),"","_NODENAME_IMAGES_");
	}
	
	/**
	* Returns the URL part to this node.
	* This must be the name of a new online help topic.
	* 
	* @return String
	* 		The URL part. 
	*/
	public String GetOnlineHelpID()
	{
		return "assobjs/con_osd_img";
	}
	
	/**
	* Obtains the type of the object being represented.
	* 
	* @return String
	* 		The textual representation of the object type.
	* 		This must be a locale identifier.
	*/
	public String GetObjectType()
	{
		return "_OBJECTTYPE_OSD_IMAGE_";
	}

	/** 
	* Obtains the object id to this node.
	* 
	* @return Integer 
	* 		The id.
	*/
	public Integer GetObjectId()
	{
		return new Integer(0);
	}
	
	/**
	* Obtains a valid Agent XML Proxy for direct access.
	* 
	* @return AgentXmlProxy
	* 		The proxy.
	*/
	public AgentXmlProxy GetDirectAccessAgent()
	{
		return agent;
	}

	/**
	* Finishes the initialisation of the node
	* This method must be supplied by all nodes
	* that will implement a table pane or another
	* tree of childrennodes
	*/
	public void FinishInitialisation()
	{
		childrenTable = new DataTableSorting(GetJTreeNode(),consoleNodeServices,"PersistencyDefaultCN",true) {
			
			/**
			* Reloads the data
			* Child classes must overwrite with the creation of their
			* list rows.
			* Optional: refresh the child nodes or widget depending on them
			*/
			public void Reload()
			{
				// first clean the table from any 
				// previous entry
				RemoveAllRows();

				// Empty collections
				vecObject.clear();
				vecArchi.clear();
				vecType.clear();
				vecName.clear();

				// get the image list in the format of a vector of Hashtable
				Hashtable paramsList = new Hashtable();
				paramsList.put(Handler.DB_PARAM_ATTRNAME,"OsDeployer");
				// A project filter takes precedence over a driver filter. If both ids are
				// non-zero, only the project id is sent, and zero in either means that filter is
				// not applied.
				if (iProjectId.intValue()!=0)
					paramsList.put("Id",iProjectId.toString());
				else if (iDriverId.intValue()!=0)
					paramsList.put("DriverId",iDriverId.toString());
				
				if (agent.PerformAction("OSDGetOsImageList",paramsList))
				{
					vecImages = agent.GetFieldAsVector("Entry");
					
					// With no entries the table stays empty, but the base reload below still runs.
					if (vecImages!=null)
					{
						Vector rows  = new Vector();
						Enumeration imageEnum = vecImages.elements();
						Vector row;
						while (imageEnum.hasMoreElements())
						{
							Hashtable image = (Hashtable)imageEnum.nextElement();
							
							// analyze all entries and store them accordingly
							Vector vecAttrName = (Vector)image.get("Name");
							Vector vecValue = (Vector)image.get("Value");
							Hashtable htAttrNameValuePairs = new Hashtable();
							// Name and Value are parallel vectors, paired by position. Value must
							// hold at least as many entries as Name, or the lookup fails.
							for (int i=0;i<vecAttrName.size();i++)
								htAttrNameValuePairs.put((String)vecAttrName.get(i),(String)vecValue.get(i));
							// Integer.valueOf throws NumberFormatException when Img_Id is absent
							// or not numeric, which aborts the whole reload.
							Integer iImgId = Integer.valueOf((String)htAttrNameValuePairs.get("Img_Id"));
							String strName = (String)htAttrNameValuePairs.get("Img_Name");
							String strArchi = (String)htAttrNameValuePairs.get("Img_Architecture");
							String strType = (String)htAttrNameValuePairs.get("Img_Type");
							// add to default lists
							row = new Vector();
							vecName.add(strName);
							row.add(strName);
							vecArchi.add(strArchi);
							row.add((WidgetLocale.Lookup(strArchi)));
							vecType.add(strType);
							row.add((WidgetLocale.Lookup(strType)));
							row.add(iImgId);
							row.add(strType);
							vecObject.add(iImgId);
							rows.add(row);
						}
						AddListRow(rows);
					}
				}
				
				// continue with the reloading of the data
				super.Reload();

				// when viewing the unfiltered image list, sort the children
				// otherwise all elements are sorted already
				if (iProjectId.intValue()==0 && iDriverId.intValue()==0)
					sortChildNodes();
			}

			/**
			* Obtains the textual representation of an object type for a specific row.
			* 
			* @param iRow
			* 		The row index to inspect.
			* @return String
			* 		The object type.
			*/
			public String GetRowObjectType(int iRow)
			{
				return "_MISC_IMAGE_";
			}

			/** 
			* Obtains the object name for a specific row.
			* 
			* @param iRow 
			* 		The row to inspect.
			* @return String
			* 		The object name.
			*/
			public String GetRowObjectName(int iRow)
			{
				// Element 0 of each row is the image name.
				return ((Vector)(GetListRow().elementAt(iRow))).elementAt(0).toString();
			}

			/** 
			* Obtains the confirmation string for suspending a group.
			* 
			* @param strNodeType 		
			* 		The node type. 
			* @return String
			* 		The localised string.
			*/
			public String GetPatchedConfirmationString(String strNodeType)
			{
				return "_MISC_IMAGES_";
			}

			/** 
			* Determines if the selection can be destroyed.
			* 
			* @return boolean
			* 		true, if so, false, if not.
			*/
			public boolean CanDestroySelection()
			{
				return false;
			}

			/** 
			* Determines if a cut can be performed.
			* 
			* @return boolean
			* 		true, if so, false, if not.
			*/
			public boolean CanCutSelection()
			{
				return false;
			}

			/** 
			* Determines if a copy can be performed.
			* 
			* @return boolean
			* 		true, if so, false, if not.
			*/
			public boolean CanCopySelection()
			{
				return false;
			}

			/**	
			* Determines if a paste can be performed.
			* 
			* @return boolean
			* 		true, if so, false, if not.
			*/
			public boolean CanPaste()
			{
				return false;
			}
			
			/**
			* Determines if elements can be dropped in the table.
			* 
			* @return boolean
			* 		true, if so, false, if not.
			*/
			public boolean CanPasteInTable()
			{
				return false;
			}
			
			/** 
			* Obtains the icon of the represented row. 
			* 
			* @param iRow
			* 		The row for which to obtain the icon.
			* @return ImageIcon
			* 		The icon.
			*/
			public ImageIcon GetRowIcon(int iRow)
			{
				// The icon is chosen from the raw, unlocalised type stored in the hidden type
				// column.
				return IconTable.LoadImageIcon(
						OSDTools.GetImageTypeFamilyIcon(colType.GetAt(iRow).toString()));
			}
			
			/**
			* Handler for a double click on a row
			* 
			* @param iRow
			* 		The row that was double clicked
			*/
			public void RowDoubleClicked(int iRow)
			{
				GoToImage(iRow);
			}
			
			/**
			* Obtains the available toolbar buttons
			* 
			* @param iLayer
			* 		The layer to load.
			* @return Vector
			* 		A list of ActionItems.
			*/
			public Vector GetActionLayer(int iLayer)
			{
				Vector vecActions = new Vector();
				ActionItem actItem;
				// Actions are offered only for layer 9 and only when the list is filtered by a
				// project or a driver. The unfiltered list gets no toolbar actions.
				if (iLayer == DynamicActions.ZONE_TABLE_MISC)
				{
					if (iProjectId!=0 || iDriverId!=0)
					{
						actItem = new ActionItem("_ACTION_GOTO_OBJECT_","_TOOLTIP_GOTO_OBJECT_","menus/goto.gif"
								,EVENT_GOTO,this,3) {
							public void SetEnabledAccordingToSelection(ListSelectionModel selModel,int iSelectedIndex,int cItemSelected)
							{
								// Going to an object needs exactly one selected row and the OS
								// read capability.
								if (cItemSelected==1)
									setEnabled(CheckCapabilitiesRights.CheckCapability(
											GetConsole(),"_DB_CAP_OSREAD_"));
								else
									setEnabled(false);
							}
						};
						vecActions.add(actItem);		
						actItem = new ActionItem("_ACTION_UNASSIGN_IMAGE_","_TOOLTIP_UNASSIGN_IMAGE_","menus/unlink.png"
								,EVENT_UNASSIGN,this,3) {
							public void SetEnabledAccordingToSelection(ListSelectionModel selModel,int iSelectedIndex,int cItemSelected)
							{
								if (cItemSelected>0)
									setEnabled(CheckCapabilitiesRights.CheckCapability(
											GetConsole(),"_DB_CAP_OSMANAGE_"));
								else
									setEnabled(false);
							}
						};
						vecActions.add(actItem);		
						actItem = new ActionItem("_ACTION_ASSIGN_IMAGE_","_TOOLTIP_ASSIGN_IMAGE_","menus/link.png"
								,EVENT_ASSIGN,this,1) {
							public void SetEnabledAccordingToSelection(ListSelectionModel selModel,int iSelectedIndex,int cItemSelected)
							{
								// vecObject reflects the last reload. For a project, assigning is
								// enabled only while no image is listed; for a driver it is always
								// enabled, given the capability.
								if ((iProjectId!=0 && vecObject.size()<1) // a project can hold only one image
										|| iDriverId!=0)
									setEnabled(CheckCapabilitiesRights.CheckCapability(
											GetConsole(),"_DB_CAP_OSMANAGE_"));
								else
									setEnabled(false);
							}
						};
						vecActions.add(actItem);		
					}
				}
				return vecActions;
			}

			/** 
			* Find out if items can be edited.
			* 
			* @return boolean
			* 		true, if so, false, if not.
			*/
			public boolean CanEditSelection()
			{
				return false;
			}

			/**
			* Catch the events from the context menu. 
			* 
			* @param evt
			* 	 	The event.
			*/
			public void actionPerformed(ActionEvent evt)
			{
				// process the event
				if (evt.getActionCommand().equals(EVENT_UNASSIGN))
				{
					Vector vecSelection = GetSelectedRows();
					// Unassigning acts on every selected row. An empty selection returns
					// without doing anything.
					if (vecSelection==null || vecSelection.isEmpty()) return;
					for (int iSel=0;iSel<vecSelection.size();iSel++)
					{
						Integer iRow = (Integer)vecSelection.elementAt(iSel);
						Integer iImgIdSelected = (Integer)colId.GetAt(iRow);
						// remove the selected image 
						Hashtable htTemp = new Hashtable();
						String strAction = null;
						// needed to perform an unassign
						if (iProjectId!=0)
						{
							// For a project only the project id is sent; the selected image id is not
							// passed.
							htTemp.put("Id",iProjectId.toString());
							strAction = "OSDUnassignImage";
						}
						// needed to remove the image from the driver
						else if (iDriverId!=0)
						{
							htTemp.put("DriverId",iDriverId.toString());
							htTemp.put("Id",iImgIdSelected.toString());
							htTemp.put("Type","_OBJECTTYPE_OSD_IMAGE_");
							strAction = "OSDRemoveDriver";
						}
						if (agent.PerformAction(strAction,htTemp))
						{
							// display the result of the unassigning 
							int iReturn = agent.GetLatestResult();
							// A non-zero result is shown through a locale key built from the code,
							// e.g. 5 becomes "_ERRORCODE_5_".
							if (iReturn!=0)
							{
								OptionPane.ShowMessageDialog(consoleNodeServices,WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_")
										, WidgetLocale.Lookup("_ERRORCODE_"+iReturn+"_"),OptionPane.ERROR_MESSAGE);
							}
						}
						// a project holds only one image, so one unassign suffices
						if (iProjectId!=0)
							break;
					}
					// reload the list of images from the server
					Reload();
				}
				else if (evt.getActionCommand().equals(EVENT_GOTO))
				{
					Vector vecSelection = GetSelectedRows();
					if (vecSelection==null || vecSelection.size()!=1) return;
					Integer iRow = (Integer)vecSelection.elementAt(0);
					GoToImage(iRow);
				}
				else if (evt.getActionCommand().equals(EVENT_ASSIGN))
				{
					// show the assign popup with table
					OSDAssignPopup popup = null;
					if (iProjectId!=0)
						popup = new OSDAssignPopup(consoleNodeServices,agent
								,WidgetLocale.Lookup("_WINTITLE_ASSIGN_IMAGE_")
								,"_OBJECTTYPE_OSD_IMAGE_",iProjectId,"_OBJECTTYPE_OSD_PROJECT_"
								,strArchitecture,vecObject,false);
					else if (iDriverId!=0)
						popup = new OSDAssignPopup(consoleNodeServices,agent
								,WidgetLocale.Lookup("_WINTITLE_ASSIGN_IMAGE_")
								,"_OBJECTTYPE_OSD_IMAGE_",iDriverId,"_OBJECTTYPE_OSD_DRIVER_"
								,strArchitecture,vecObject,false);
					// The assign action exists only when one of the two ids is non-zero, so one of
					// the branches above has set the popup.
					popup.setVisible(true);
					// The list is refreshed only when the dialog was confirmed with OK.
					if (popup.isOkClicked())
					{
						Reload();
					}
				}
				// process other events
				else
					super.actionPerformed(evt);
			}
		};
		// add columns
		colName = childrenTable.AddColumn(WidgetLocale.Lookup("_COLNAME_NAME_"),"Drv_Name");
		colArchi = childrenTable.AddColumn(WidgetLocale.Lookup("Architecture"),"Img_Architecture");
		childrenTable.AddColumn(WidgetLocale.Lookup("Type"),"Img_Type");
		colId = childrenTable.AddHiddenColumn("");
		colType = childrenTable.AddHiddenColumn("");
		
		// enable sorting
		childrenTable.SetupSorting();
		childrenTable.setChildNodeSorting(true);
		AddPane(childrenTable,null);
		super.FinishInitialisation();
	}

	/** 
	* Navigates to the image details panel for a specific row.
	* 
	* @param iRow
	* 		The selected row.
	*/
	private void GoToImage(int iRow)
	{
		// The value passed as the object identifier is the name column, not the hidden id column.
		String strId = colName.GetAt(iRow).toString();
		String strType = colType.GetAt(iRow).toString();
		// get the custom node of this view because it has to be used as
		// the node to go back to, go up by four nodes then
		ConsoleNode nodeCustom = GetParentNode().GetParentNode().GetParentNode().GetParentNode(); 
		OSDTools.GoToObject(consoleNodeServices,strId
				,"_OBJECTTYPE_OSD_IMAGE_",nodeCustom,strType);
	}


	/**
	* Makes the base panel reloading its table
	*/

	public void ReloadBaseTable()
	{
		childrenTable.Reload();
	}

	/**
	* Returns the id of the icon used to display this node in the tree
	* 				
	* @return 					String
	* 							The id of the icon
	*/
	public String GetNodeIconId()
	{
		return "osd/osdimage.png";
	}

	/**
	* Returns the id of the icon to display in the header of the node panel
	* 				
	* @return 					String
	* 							The id of the icon
	*/
	public String GetHeaderIconId()
	{
		return "osd/osdimage_l.png";
	}

	/**
	* Determines whether this node can be destroyed/suspended
	* 
	* @return 					boolean
	* 							true, if so, false, if not.
	*/
	public boolean CanDestroyNode()
	{
		return false;
	}

	/** 
	* Holds the (sorted) DataTable to be used.
	*/
	private DataTableSorting childrenTable;

	/** 
	* Holds the default data columns of the list pane
	*/
	private DataColumn colId;
	private DataColumn colName;
	private DataColumn colArchi;
	private DataColumn colType;
	private Vector<String> vecName;
	private Vector<String> vecArchi;
	private Vector<String> vecType;

	/** 
	* Holds a list of all loaded images
	*/
	private Vector vecImages;
	
	/**
	* Holds a Vector with all Objects being listed here
	* This also defines if an object is assigned to the target or not
	*/
	private Vector vecObject;
	private Integer iProjectId;
	private Integer iDriverId;
	private String strArchitecture;
	// Holds the message passing mechanism to access the node controller 
	private ConsoleNodeServices consoleNodeServices;
	// Holds the agent
	private AgentXmlProxy agent;
	// standard events
	private static final String EVENT_CREATE = "event_create";
	private static final String EVENT_ASSIGN = "event_assign";
	private static final String EVENT_UNASSIGN = "event_unassign";
	private static final String EVENT_DUPLICATE = "event_duplicate";
	private static final String EVENT_GOTO = "event_goto";
}

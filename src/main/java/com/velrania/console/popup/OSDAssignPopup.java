/*
 * Shows a dialog that lists OSD objects of one kind (strType), fetched from the agent, so that one
 * or several of them can be assigned to or from a single object given by iObjectId and
 * strObjectType. The constructors first read that object's type and architecture from the agent
 * into strProjectType and strObjectArchitecture. CreateAndPlaceObject then builds the table, whose
 * GetData filters the agent's list by architecture, type compatibility, the WinPE rule and the
 * exclusion vector vecObject. GetData keeps the shown rows in vecObjects, each ending with its id.
 * OkClicked maps selected row indices back through that vector, picks an agent action and
 * parameter keys from the two types, runs the pre-checks and sends the action.
 */
package com.velrania.console.popup;

import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.datatable.DataColumn;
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
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/*
 * Assign pop-up dialog
 */
public class OSDAssignPopup extends PopupBase {
	/**
	 * Hidden column holding the raw type or class family of each row; it is created only when
	 * drivers, projects or images are listed, which are the only cases in which GetRowIcon reads
	 * it.
	 */
	private DataColumn colFamily;

	// constructor
	public OSDAssignPopup(ConsoleNodeServices console, AgentXmlProxy agent, String sTitle, 
			String sType, Integer iObjectIdNew, String sObjectType, String sObjectArchitecture, 
			Vector vecObjectNew, boolean fMultiSelect) { 
		// Multi-select variant: fMultiSelect decides both whether the table allows several rows
		// and whether OK accepts more than one selection.
		super(sTitle, console);
		// assign variables
		this.console = console;
		this.agent = agent;
		this.strType = sType;
		this.strObjectType = sObjectType;
		this.iObjectId = iObjectIdNew;
		this.strObjectArchitecture = sObjectArchitecture;
		this.vecObject = vecObjectNew;
		this.fMultiSelect = fMultiSelect;
		
		// Set-up font
		DefaultFontPB = new Font(this.console.GetPreference("RowFontType"), Font.PLAIN, 
				this.console.GetPreferenceInteger("RowFontHeight"));
		// Set minimum window size
		POPUP_MINIMUM_SIZE_X = 550;
		POPUP_MINIMUM_SIZE_Y = 450;

		// load object
		if(strObjectType.equals("_OBJECTTYPE_OSD_PROJECT_")) {
			Hashtable<String, String> hashProject = loadProject(iObjectId);
			strProjectType = hashProject.get("Prj_Type");
			// A project without a Prj_Type entry, or a failed agent call that leaves the table
			// empty, gives "" so the later startsWith checks never meet null.
			if(strProjectType == null)
				strProjectType = "";
		// load image and add driver
		} else if(strType.equals("_OBJECTTYPE_OSD_DRIVER_") && strObjectType.equals("_OBJECTTYPE_OSD_IMAGE_")) {
			// Listing drivers for an image: the flag relaxes the WinPE-only rule, adds the Type
			// parameter and triggers CheckDrivers, while loadImage replaces the passed
			// architecture with the image's own and puts the image type into strProjectType.
			fAddDriverToImage = true;
			loadImage();
		} else if(strObjectType.equals("_OBJECTTYPE_OSD_DRIVER_") && strType.equals("_OBJECTTYPE_OSD_IMAGE_")) {
			// Listing images for a driver: the driver's type goes into strProjectType and its
			// architecture replaces the passed one, so image rows are filtered against the driver.
			loadDriver();
		}
		// create and place object
		CreateAndPlaceObject();
		// pack runs after the panel is built so the window is sized to the finished content.
		pack();
	}
	
	public OSDAssignPopup(ConsoleNodeServices console, AgentXmlProxy agent, String sTitle, 
			String sObjectType, Integer iObjectIdNew, String sObjectArchitecture, Vector vecObjectNew, String sType) { 
		// Single-select variant with a different argument order; only an image object is loaded
		// here, and fAddDriverToImage stays false.
		super(sTitle, console);
		// assign variables
		this.console = console;
		this.agent = agent;
		this.iObjectId = iObjectIdNew;
		this.strObjectArchitecture = sObjectArchitecture;
		this.strType = sType;
		this.strObjectType = sObjectType;
		this.vecObject = vecObjectNew;
		this.fMultiSelect = false;
		
		// Set-up font
		DefaultFontPB = new Font(this.console.GetPreference("RowFontType"), Font.PLAIN, 
				this.console.GetPreferenceInteger("RowFontHeight"));
		// Set minimum window size
		POPUP_MINIMUM_SIZE_X = 550;
		POPUP_MINIMUM_SIZE_Y = 450;

		// load image
		if(strObjectType.equals("_OBJECTTYPE_OSD_IMAGE_")) {
			loadImage();
		}
		
		// create and place object
		CreateAndPlaceObject();
		pack();
	}
	
	// load project
	private Hashtable<String, String> loadProject(Integer Id) {
		// Builds a name-to-value table from the agent's parallel Name and Value vectors, pairing
		// entry i of one with entry i of the other; it stays empty when the action fails or
		// returns no names.
		Hashtable<String, String> hashReturn = new Hashtable<String, String>();
		Hashtable<String, Object> hashParam = new Hashtable<String, Object>();
		hashParam.put("Id", Id.toString());
		
		if(agent.PerformAction("OSDGetProject", hashParam)) {
			Vector vecName = agent.GetFieldAsVector("Name");
			if(vecName != null) {
				Vector vecValue = agent.GetFieldAsVector("Value");
				for(int iCount = 0; iCount < vecName.size(); iCount++) {
					hashReturn.put((String)vecName.elementAt(iCount), (String)vecValue.elementAt(iCount));
				}
			}
		}
		return hashReturn;
	}
	
	// load image
	private void loadImage() {
		Hashtable<String, Object> hashParam = new Hashtable<String, Object>();
		hashParam.put("Id", iObjectId.toString());
		
		if(agent.PerformAction("OSDGetOsImage", hashParam)) {
			Vector vecName = agent.GetFieldAsVector("Name");
			if(vecName != null) {
				Vector vecValue = agent.GetFieldAsVector("Value");
				for(int iCount = 0; iCount < vecName.size(); iCount++) {
					String strName = (String)vecName.elementAt(iCount);
					String strValue = (String)vecValue.elementAt(iCount);
					// Only the type and architecture entries are kept; the image type goes into
					// strProjectType, which GetData later uses as the image side of the
					// compatibility check.
					if(strName.equals("Img_Type")) {
						strProjectType = strValue;
					} else if(strName.equals("Img_Architecture")) {
						strObjectArchitecture = strValue;
					}
				}
			}
		}
	}
	
	// load driver
	private void loadDriver() {
		Hashtable<String, Object> hashParam = new Hashtable<String, Object>();
		hashParam.put("Id", iObjectId.toString());
		
		if(agent.PerformAction("OSDGetDriver", hashParam)) {
			Vector vecName = agent.GetFieldAsVector("Name");
			if(vecName != null) {
				Vector vecValue = agent.GetFieldAsVector("Value");
				for(int iCount = 0; iCount < vecName.size(); iCount++) {
					String strName = (String)vecName.elementAt(iCount);
					String strValue = (String)vecValue.elementAt(iCount);
					// Same pattern as loadImage, with the driver type going into strProjectType
					// and the driver architecture replacing strObjectArchitecture.
					if(strName.equals("Drv_Type")) {
						strProjectType = strValue;
					} else if(strName.equals("Drv_Architecture")) {
						strObjectArchitecture = strValue;
					}
				}
			}
		}
	}
	
	// create and place object
	private void CreateAndPlaceObject() {
        mainPanel = new JPanel(new GridBagLayout());
		mainPanel.setMinimumSize(new Dimension(500, 470));

		// datatable 
        datatableObjects = new ConsolePaneDataTable(null, console, "PersistencyDefaultCN", false) {
            
        	@Override
			public Vector GetActionLayer(int iRow) {
				return null;
			}

			@Override
			public void Reload() {
				// Rows are cleared and refilled from GetData before the base reload, so vecObjects
				// matches the rows on screen.
				RemoveAllRows();
				AddListRow(GetData(new Integer(GetCurrentBaseRowIndex()),
						new Integer(GetRowCountPerPage()), true));
				super.Reload();
			}
            
            @Override
            public Vector GetData(Integer startIndex, Integer length, boolean isReload) {
            	// Without an agent nothing is listed and vecObjects keeps its previous content.
            	if(agent == null)
            		return null;

            	Vector vecRows = new Vector();

            		// build action of agent
            		String strAction = "";
        			Hashtable<String, Object> hashParam = new Hashtable<String, Object>();
            		if(strType.equals("_OBJECTTYPE_OSD_DRIVER_")) {
            			strAction = "OSDGetDriverList";
            		} else if(strType.equals("_OBJECTTYPE_OSD_IMAGE_")) {
            			strAction = "OSDGetOsImageList";
            		} else if(strType.equals("_OBJECTTYPE_OSD_TARGETLIST_")) {
            			// For target lists a null architecture marks the disk context: the list is
            			// requested with an empty DiskId, otherwise with an empty Id.
            			strAction = "OSDGetGroupList";
            			// disk
            			if(strObjectArchitecture == null) {
                			hashParam.put("DiskId", "");
            			// other
            			} else {
                			hashParam.put("Id", "");
            			}
            		} else if(strType.equals("_OBJECTTYPE_OSD_DISK_")) {
            			strAction = "OSDGetDiskList";
            		// get action for project
        			} else if(strType.equals("_OBJECTTYPE_OSD_PROJECT_")) {
            			strAction = "OSDGetProjectList";
            			// When projects are listed the object is reloaded on each call and its
            			// architecture replaces strObjectArchitecture; for other object types the
            			// value stays as it was.
            			Hashtable<String, String> hashObject = OSDTools.loadObject(agent, iObjectId, strObjectType); 
            			if(strObjectType.equals("_OBJECTTYPE_OSD_TARGETLIST_")) {
                			strObjectArchitecture = hashObject.get("MGrp_Architecture");
            			} else if(strObjectType.equals("_OBJECTTYPE_OSD_IMAGE_")) {
                			strObjectArchitecture = hashObject.get("Img_Architecture");
            			} else if(strObjectType.equals("_OBJECTTYPE_OSD_DRIVER_")) {
                			strObjectArchitecture = hashObject.get("Drv_Architecture");
            			}
            		}

            		// perform action
            		if(agent.PerformAction(strAction, hashParam)) {
                		// get entry
                		Vector vecEntry = agent.GetFieldAsVector("Entry");
                		if (vecEntry != null) {
                			// loop for entrys
                			for(int iCount = 0; iCount < vecEntry.size(); iCount++) {
								// get name and value
								Hashtable<String, Vector> hashEntry = (Hashtable<String, Vector>)vecEntry.elementAt(iCount);
								Vector vecName = hashEntry.get("Name");
								Vector vecValue = hashEntry.get("Value");
                                Vector<Object> vecRow = new Vector<Object>();
								if (vecName != null && vecValue != null) {
		                			// loop for columns
									String strName = "";
									String strArchitecture = "";
									String strType = "";
									String strClassFamily = "";
									// Defaults: a row without an Id field keeps 0, and a missing
									// Architecture stays "", which passes the architecture test
									// below because every string contains "".
									Integer iId = new Integer(0);
                                	for(int iCount2 = 0; iCount2 < vecName.size(); iCount2++) {
										String strKey = (String)vecName.elementAt(iCount2);
										// Field names carry a prefix up to the first underscore,
										// which is stripped, so "Img_Architecture" becomes
										// "Architecture"; a name without an underscore is kept
										// whole because indexOf returns -1.
										strKey = strKey.substring(strKey.indexOf("_") + 1);
										if( strKey.equals("Name") ) {
											strName = (String)vecValue.elementAt(iCount2);
										} else if( strKey.equals("Id") ) {
											iId = Integer.parseInt((String)vecValue.elementAt(iCount2));
										} else if( strKey.equals("Architecture") ) {
											strArchitecture = (String)vecValue.elementAt(iCount2);
										} else if( strKey.equals("Type") ) {
											strType = (String)vecValue.elementAt(iCount2);
										} else if( strKey.equals("ClassFamily") ) {
											strClassFamily = (String)vecValue.elementAt(iCount2);
										}
                     	           	} 
                                		
									// check row
									boolean fCheckRow = true;
									// check architecture
									if(strObjectArchitecture == null || strObjectArchitecture.equals("") || 
										strArchitecture.equals(strObjectArchitecture) || 
										strArchitecture.contains(strObjectArchitecture) ||
										strObjectArchitecture.contains(strArchitecture)) {
									} else if(OSDAssignPopup.this.strType.equals("_OBJECTTYPE_OSD_TARGETLIST_")) {
										// A row passes outright when the object's architecture is
										// unset, equals the row's, or either contains the other.
										// Otherwise a listed target list is kept unless the object
										// is "amd64", a row listed for a target-list object is
										// kept unless the row is "amd64", and all else is dropped;
										// e.g. object "amd64" against target list "x86" gives
										// false.
										fCheckRow = ! strObjectArchitecture.equals("amd64");
									} else if(strObjectType.equals("_OBJECTTYPE_OSD_TARGETLIST_")) {
										fCheckRow = ! strArchitecture.equals("amd64");
									} else {
										fCheckRow = false;
									}
									
									// get compatibility
									if(fCheckRow && ( OSDAssignPopup.this.strType.equals("_OBJECTTYPE_OSD_IMAGE_") || 
											strObjectType.equals("_OBJECTTYPE_OSD_IMAGE_") )) {
										// The check compares a project-like type with an image
										// type. Normally the first is the loaded object's type and
										// the second the row's; when projects are listed they
										// swap, so the row's type acts as the project type and the
										// loaded image type is tested against it.
										String strProjectType = OSDAssignPopup.this.strProjectType;
										boolean fSwap = false;
										if(OSDAssignPopup.this.strType.equals("_OBJECTTYPE_OSD_PROJECT_")) {
											strProjectType = strType;
											strType = OSDAssignPopup.this.strProjectType;
											fSwap = true;
										}
										// DeploySetup accepts SetupXP or SetupVista, CustomDeploy
										// accepts GhostImage, and types starting with DeployImage
										// or CaptureImage accept Wim, WimXP2003 or WimVista2008;
										// any other project type passes unchecked.
										if(strProjectType.equals("DeploySetup")) {
											if( ! strType.equals("SetupXP") && ! strType.equals("SetupVista") ) {
												fCheckRow = false;
											}
										} else if(strProjectType.equals("CustomDeploy")) {
											if( ! strType.equals("GhostImage")) {
												fCheckRow = false;
											}
										} else if(strProjectType.startsWith("DeployImage") || 
												strProjectType.startsWith("CaptureImage")) {
											if( ! strType.equals("Wim") && ! strType.equals("WimXP2003") && 
													! strType.equals("WimVista2008") ) {
												fCheckRow = false;
											}
										}
										// After a swap the local strType holds the loaded type, so
										// the row's own type is put back for its columns; a
										// rejected row is never shown, so it needs no restore.
										if(fCheckRow && fSwap)
											strType = strProjectType;
									}

									// Winpe
									if(fCheckRow) {
										if(strObjectType.equals("_OBJECTTYPE_OSD_IMAGE_") && 
												OSDAssignPopup.this.fAddDriverToImage) {
										}
									}

									// drivers must be WinPE unless added to an image
									if( (fCheckRow && OSDAssignPopup.this.strType.equals("_OBJECTTYPE_OSD_DRIVER_") && 
											! OSDAssignPopup.this.fAddDriverToImage) && 
											! strType.startsWith("WinPE")) {
										fCheckRow = false;
									}
									
									// in vecObject check
									if(vecObject != null) {
										// Ids already in vecObject are left out; Vector.contains
										// uses equals, so an Integer of equal value matches.
										if(vecObject.contains(iId))
											fCheckRow = false;
									}
									
									// add row
									if(fCheckRow) {
										// create row with disk
										if( OSDAssignPopup.this.strType.equals("_OBJECTTYPE_OSD_DISK_") ) {
	                                		// Each layout must match the columns added in
	                                		// CreateAndPlaceObject, hidden ones last: drivers get
	                                		// name, type, family and raw class family; projects
	                                		// and images get name, type and raw type. Target lists
	                                		// fall to the last two branches, which add the type
	                                		// only when the extra type column exists.
	                                		vecRow.add(WidgetLocale.Lookup(strName));
	                                	// create row with project
                                		} else if( OSDAssignPopup.this.strType.equals("_OBJECTTYPE_OSD_PROJECT_") ) {
	                                		vecRow.add(strName);
	                                		vecRow.add(WidgetLocale.Lookup(strType));
	                                		vecRow.add(strType);
	                                	// create row with image
                                		} else if( OSDAssignPopup.this.strType.equals("_OBJECTTYPE_OSD_IMAGE_")  ) {
	                                		vecRow.add(strName);
	                                		vecRow.add(WidgetLocale.Lookup(strType));
	                                		vecRow.add(strType);
	                                	// create row with driver
                                		} else if( OSDAssignPopup.this.strType.equals("_OBJECTTYPE_OSD_DRIVER_")  ) {
	                                		vecRow.add(strName);
	                                		vecRow.add(WidgetLocale.Lookup(strType));
	                                		vecRow.add(WidgetLocale.Lookup(OSDTools.GetClassFamilyName(strClassFamily)));
	                                		vecRow.add(strClassFamily);
	                                	} else if(! fAddDriverToImage && ! OSDAssignPopup.this.strProjectType.startsWith("DeployImage") && 
	                                			! OSDAssignPopup.this.strProjectType.startsWith("CaptureImage")) {
	                                		vecRow.add(strName);
	                                	} else {
	                                		vecRow.add(strName);
	                                		vecRow.add(WidgetLocale.Lookup(strType));
	                                	}
                                		// The id is the last element of every added row; OkClicked
                                		// reads it from there.
                                		vecRow.add(iId);
        								vecRows.add(vecRow);
									}
								}
                			}
                		}
            		}
            	
        		// save data
        		vecObjects = vecRows;
            	// vecObjects is replaced on every load, and table row indices are used directly as
            	// indices into it.
            	return vecRows;
            }
            
            @Override
            public void RowDoubleClicked(int iRow) {
                // A double click acts like OK; OkClicked rechecks the selection count itself.
                OkClicked();
            }
            
            @Override
            public void RowsSelected(Vector vecSelectedRows) {
            	// OK is enabled for exactly one row, or for any non-empty selection when
            	// multi-select is on.
            	if(vecSelectedRows.size() > 0) {
            		// multi selection or single row
            		if(fMultiSelect || vecSelectedRows.size() == 1) {
                        buttonOk.setEnabled(true);
                    // several rows without multi selection
            		} else {
                        buttonOk.setEnabled(false);
            		}
                } else {
                    buttonOk.setEnabled(false);
                }
            }
            
            @Override
            public ImageIcon GetRowIcon(int iRow) {
            	// A listing type without an icon rule gets this empty icon.
            	ImageIcon LocalImageIcon = new ImageIcon();
            	if(strType.equals("_OBJECTTYPE_OSD_PROJECT_")) {
					LocalImageIcon = IconTable.LoadImageIcon(
							OSDTools.GetProjectTypeFamilyIcon((String)colFamily.GetAt(iRow))
					);
                } else if(strType.equals("_OBJECTTYPE_OSD_TARGETLIST_")) {
					LocalImageIcon = IconTable.LoadImageIcon("osd/osdmachine.png");
                } else if(strType.equals("_OBJECTTYPE_OSD_DRIVER_")) {
					LocalImageIcon = IconTable.LoadImageIcon(
							OSDTools.GetClassFamilyIcon((String)colFamily.GetAt(iRow)));
                } else if(strType.equals("_OBJECTTYPE_OSD_IMAGE_")) {
					LocalImageIcon = IconTable.LoadImageIcon(
							OSDTools.GetImageTypeFamilyIcon((String)colFamily.GetAt(iRow)));
                } else if(strType.equals("_OBJECTTYPE_OSD_DISK_")) {
					LocalImageIcon = IconTable.LoadImageIcon("osd/osdhdd.png");
                }
                return LocalImageIcon;
            }
                    
        };
        // Columns are added in the same order GetData fills each row.
        datatableObjects.AddColumn(WidgetLocale.Lookup("_COLNAME_NAME_"), "_COLNAME_NAME_");
        if( strType.equals("_OBJECTTYPE_OSD_DRIVER_")) {
            datatableObjects.AddColumn(WidgetLocale.Lookup("_COLNAME_TYPE_"), "_COLNAME_TYPE_");
            datatableObjects.AddColumn(WidgetLocale.Lookup("_COLNAME_DRIVERSFAMILY_"), "_COLNAME_DRIVERSFAMILY_");
            colFamily = datatableObjects.AddHiddenColumn("");
        } else if( strType.equals("_OBJECTTYPE_OSD_PROJECT_")) {
            datatableObjects.AddColumn(WidgetLocale.Lookup("_COLNAME_PROJECTSTYPE_"), "_COLNAME_PROJECTSTYPE_");
            colFamily = datatableObjects.AddHiddenColumn("");
        } else if( strType.equals("_OBJECTTYPE_OSD_IMAGE_") ) {
            datatableObjects.AddColumn(WidgetLocale.Lookup("_COLNAME_IMAGESTYPE_"), "_COLNAME_IMAGESTYPE_");
            colFamily = datatableObjects.AddHiddenColumn("");
        } else if(fAddDriverToImage || strProjectType.startsWith("DeployImage") || strProjectType.startsWith("CaptureImage"))
            datatableObjects.AddColumn(WidgetLocale.Lookup("_COLNAME_TYPE_"), "_COLNAME_TYPE_");

        // Trailing hidden column that receives the id at the end of every row.
        datatableObjects.AddHiddenColumn("");
        datatableObjects.DoInitialSetupIfNeeded();
        if(! fMultiSelect) 
        	datatableObjects.SetSelectabilityToSingleRow();
        
        // set preferred size
        datatableObjects.GetWidget().setPreferredSize(new Dimension(400, 250));
        
        // make constraints
        GridBagConstraints c = new GridBagConstraints();
        // The table sits in grid row 1 and grows in both directions with the window.
        c.gridx = 0;
        c.gridy = 1;
        c.fill = GridBagConstraints.BOTH;
        c.anchor = GridBagConstraints.CENTER;
        c.gridwidth = 1;
        c.weightx = 1.0f;
        c.weighty = 1.0f;
        c.insets = new Insets(10, 10 , 10, 10);
        
        // add object table
        mainPanel.add(datatableObjects.GetWidget(), c);
        GetPanel().add(mainPanel);
	}
	
	// check assign
	private Boolean CheckAssign( Integer iObjectId, String strObjectTypeTmp) {		
		// modify: a project, or else the object of the given type
		if(strObjectTypeTmp.equals("_OBJECTTYPE_OSD_PROJECT_"))
			return OSDTools.ModifyProject(console, agent, iObjectId);
		// A false result makes OkClicked stop without sending any action.
		return OSDTools.ModifyObject(console, agent, iObjectId, strObjectTypeTmp);
	}
	
	// OK clicked
	@Override
	protected void OkClicked() {
		Hashtable<String, Object> hashParam = new Hashtable<String, Object>();
    	String strObjectTypeTmp;
    	// The type being assigned is the listed type, except when projects are listed; then it is
    	// the object's type, since the project is the other party.
    	if(strType.equals("_OBJECTTYPE_OSD_PROJECT_")) {
    		strObjectTypeTmp = strObjectType; 
    	} else {
    		strObjectTypeTmp = strType;
    	}

		String strAction;
		String strProject;
		String strObjectIdName;
		// strProject names the key that receives the selected ids and strObjectIdName the key for
		// iObjectId, unless swapped below. Branch order matters: a driver object with images
		// listed is caught by the second branch before the image branch, so images go under Id and
		// the driver under DriverId.
		if(strObjectTypeTmp.equals("_OBJECTTYPE_OSD_DRIVER_")) {
			strAction = "OSDAddDriver";
			strProject = "DriverId";
			strObjectIdName = "Id";
		} else if(strObjectType.equals("_OBJECTTYPE_OSD_DRIVER_") && strType.equals("_OBJECTTYPE_OSD_IMAGE_")) {
			strAction = "OSDAddDriver";
			strProject = "Id";
			strObjectIdName = "DriverId";
			hashParam.put("Type", "_OBJECTTYPE_OSD_IMAGE_");
		} else if(strObjectTypeTmp.equals("_OBJECTTYPE_OSD_IMAGE_")) {
			strAction = "OSDAssignImage";
			strProject = "ImageId";
			strObjectIdName = "Id";
		} else if(strObjectTypeTmp.equals("_OBJECTTYPE_OSD_TARGETLIST_")) {
			// disk
			if(strObjectArchitecture == null) {
				strAction = "OSDAssignDisk";
				strProject = "Id";
				strObjectIdName = "DiskId";
			// other
			} else {
				strAction = "OSDAssignGroup";
				strProject = "GroupId";
				strObjectIdName = "Id";
			}
		} else if(strObjectTypeTmp.equals("_OBJECTTYPE_OSD_DISK_")){
			strAction = "OSDAssignDisk";
			strProject = "DiskId";
			strObjectIdName = "Id";
		} else {
			// Any other combination does nothing and leaves fCancel true.
			return;
		}
		
        Vector vecSelectedRows =  datatableObjects.GetSelectedRows();
        if(vecSelectedRows != null) {
        	// At least one row is required with multi-select and exactly one without; && binds
        	// tighter than ||.
        	if(fMultiSelect && vecSelectedRows.size() < 1 || 
        			( ! fMultiSelect && vecSelectedRows.size() != 1))
        		return;

            Vector<String> vecIds = new Vector<String>();
            for(int iCount = 0; iCount < vecSelectedRows.size(); iCount++) {
            	Integer iRow = (Integer)vecSelectedRows.elementAt(iCount); 
        		// Selected row index i maps to element i of vecObjects, whose last element is the
        		// id.
        		Vector vecRow = (Vector)vecObjects.elementAt(iRow);
            	Integer iId = 0;
        		iId = (Integer)vecRow.elementAt(vecRow.size() - 1);
            	vecIds.add(iId.toString());
            }
            // reverse objectIdName
        	if( strType.equals("_OBJECTTYPE_OSD_PROJECT_") ) {
    			// When projects are listed the keys swap so the object id and project ids change
    			// places. Example: image object with projects listed uses OSDAssignImage, ImageId
    			// gets iObjectId and Id gets the project ids. Only the first selected project goes
    			// through CheckAssign.
    			String strTemp = strObjectIdName;
    			strObjectIdName = strProject;
    			strProject = strTemp;
				// check assign
				if(CheckAssign(Integer.valueOf(vecIds.elementAt(0)), strType) == false)
					return;
        	} else if(strObjectTypeTmp.equals("_OBJECTTYPE_OSD_TARGETLIST_") && strObjectArchitecture == null) {	
        		// modify object
        		Integer iGroupId = Integer.valueOf(vecIds.elementAt(0));
        		// Disk context: the first selected target list must pass ModifyObject and then
        		// UnassignTargetList with the disk type; either failure stops before assigning.
        		if(! OSDTools.ModifyObject(console, agent, iGroupId, "_OBJECTTYPE_OSD_TARGETLIST_")) {
        			return;
        		}
        		// unassign target list from disk
        		if(! OSDTools.UnassignTargetList(console, agent, iGroupId, "_OBJECTTYPE_OSD_DISK_")) {
					return;
				}
        	} else {
        		if(strObjectTypeTmp.equals("_OBJECTTYPE_OSD_DISK_")){
					// Only the first selected disk is checked; a failed CheckDisk shows an error
					// and stops before the assign check.
					Integer iDiskId = Integer.valueOf(vecIds.elementAt(0));

					// check disk
					if(OSDTools.CheckDisk(console, agent, iDiskId) == false) {
                		OptionPane.ShowMessageDialog(
               				console, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                   			WidgetLocale.Lookup("_ERROR_OSD_CHECKDISK_"),
                   			JOptionPane.ERROR_MESSAGE);
        		   		return;
					}
        		}
        	
    			// check assign
    			if(CheckAssign(iObjectId, strObjectType) == false) {
					return;
            	}
        	}

        	// Adding drivers to an image sets the same Type value here that the second action
        	// branch sets.
        	if(fAddDriverToImage) {
				hashParam.put("Type", "_OBJECTTYPE_OSD_IMAGE_");
        	}
        	
        	// prepare params for agent
        	hashParam.put(strObjectIdName, iObjectId.toString());
        	// The selected ids go as a Vector of strings, one per row, while the object id goes as
        	// a single string.
        	hashParam.put(strProject, vecIds);
        	         
        	// check compatibility
        	boolean fAction = true;
        	if(strAction.equals("OSDAssignGroup")) {
        		// get group
            	Integer iGroupId = Integer.valueOf(vecIds.elementAt(0));
            	// The object id goes first unless projects are listed; then the selected id goes
            	// first and the object id second.
            	Integer iId1 = iObjectId, iId2 = iGroupId;
            	if(strType.equals("_OBJECTTYPE_OSD_PROJECT_")) {
            		iId1 = iGroupId;
            		iId2 = iObjectId;
            	}
           		// check project and group compatibility
            	if(! OSDTools.CheckCompatibilityProjectGroup(console, agent, iId1, iId2))
            		return;
        	// check driver in image
        	} else if(fAddDriverToImage){
    			// A failed CheckDrivers skips the action, but the window still closes with fCancel
    			// left true.
    			fAction = OSDTools.CheckDrivers(console, agent, iObjectId);
        	}
        	
        	// assign objects
			if(fAction) {
				// perform action
                if(agent.PerformAction(strAction, hashParam)) {
                    int iResult = agent.GetLatestResult();
                    // A non-zero result shows a message whose key embeds the code, so result 5
                    // looks up "_ERRORCODE_5_".
                    if(iResult != 0){
	                	OptionPane.ShowMessageDialog(
	                       	console,
	                   		WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
	                   		WidgetLocale.Lookup(
	                   			"_ERRORCODE_" + iResult + "_"),
	                       	JOptionPane.ERROR_MESSAGE);
                    }
                }
                
				// fCancel is cleared once the action was attempted, even when the agent call
				// failed or returned an error code.
				fCancel = false;
			}
			
			// close window
            CloseWindow();
       	}
	}
	public boolean isOkClicked() {
		// True only after OkClicked reached the action step.
		return !fCancel;
	}
	
	// local defines
	private ConsoleNodeServices console = null;
	private AgentXmlProxy agent = null;
    private JPanel mainPanel = null;
    private ConsolePaneDataTable datatableObjects = null;
    private Font DefaultFontPB = null;
    /**
     * Id of the object the selection is assigned to or from; its toString is sent to the agent.
     */
    private Integer iObjectId = 0;
    /**
     * Kind of object listed; it chooses the list action, the columns, the icons and the row
     * layout.
     */
    private String strType = "";
    /**
     * Architecture filter for the rows; null marks the disk context for target lists.
     */
    private String strObjectArchitecture = "";
    private String strObjectType = "";
    /**
     * Rows from the last GetData call, indexed by table row.
     */
    private Vector vecObjects = null;
    private boolean fCancel = true;
    private boolean fAddDriverToImage = false;
    /**
     * Holds a project, image or driver type depending on which loader ran; GetData and
     * CreateAndPlaceObject test it with startsWith.
     */
    private String strProjectType = "";
    /**
     * Ids to leave out of the list; may be null.
     */
    private Vector vecObject = null;
    private boolean fMultiSelect = false;
}

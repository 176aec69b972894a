/*
 * A wizard page where the user either types a name for a new operating system image or picks an
 * existing image from a table that the agent's "OSDGetOsImageList" action fills. The table's
 * GetData filters the entries by the current operation type and architecture; setOperationType and
 * setArchitecture change these and reload the table, and an image that this panel created is shown
 * whatever its type or architecture. Two radio buttons switch between the modes: "use existing"
 * enables the table, while "create" regenerates an automatic name. processNext turns the choice
 * into iSelectedId, calling CreateImage when the typed name is not listed, and AssignImage then
 * sends that id with the project id. NextButtonIsEnabled, ClickNext and SetEnableNextButton are
 * empty here and are called from the table's selection handlers.
 */
package com.velrania.console.popup.panel;

import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.datatable.DataColumn;
import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.BalloonTip;
import com.velrania.console.utils.OSDTools;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * @description Panel with list of operating system images.
 */

public class OSDImageListPanel extends JPanel {

	private ConsoleNodeServices console = null;
	private AgentXmlProxy agent = null;
	
	private Font DefaultFontPB = null;

	/**
	 * Name last resolved by processNext; the local of the same name inside GetData hides it there.
	 */
	private String strImageName = new String("");
	
	/**
	 * Rows last returned by GetData, each a Vector of name, localized type and id; processNext and
	 * getSelectedImageId index it by table row, so it must match what the table shows.
	 */
	private Vector vecImages = null;
	
	private DataColumn colName = null;
	private DataColumn colType = null;
	private DataColumn colId = null;
	
	/**
	 * Zero means this panel has created nothing yet; CreateImage sets it, and GetData,
	 * processNext, isCreatedSelected and DeleteCreated read it.
	 */
	private Integer iCreatedId = 0;			// Created Image Id
	private Integer iSelectedId = 0;		// Selected Image Id
	private boolean fUseExistingImage = false;
	private boolean fIsNameEditable = true;
	private Integer iProjectId = 0;
	private String strOperationType = "";	// e.g. CaptureImage, CustomDeploy, DeployImage, DeploySetup
	/**
	 * Compared with each entry's Img_Architecture; while it is empty, only entries with an empty
	 * or missing architecture (or the created image) pass the filter.
	 */
	private String strArchitecture = "";
	/**
	 * Consulted by GetData only in the fallback branch, i.e. for operation types that are neither
	 * DeploySetup nor start with CaptureImage or DeployImage.
	 */
	private Hashtable ImageType = null;
	
	/** The image "list" */
	private ConsolePaneDataTable datatableImages = null;
	private JTextField tfNewImage = null;
	/** Whether to create a new image or select one from the list */
	private JRadioButton createNewImage, useExistingImage;
	private BalloonTip createNewImageBalloon, useExistingImageBalloon;
	

	/**
	 * @description Constructor, which requires a backpointer to the
	 * 	console services, the default font and the agent proxy.
	 */
	
	public OSDImageListPanel(ConsoleNodeServices console, Font DefaultFontPB, AgentXmlProxy agent) {
		this.console = console;
		this.agent = agent;

		// Use GridBagLayout as the layout manager.
		setLayout(new GridBagLayout());
		// Keep the font
		this.DefaultFontPB = DefaultFontPB;
		
		// Hashtable containing the various Operation Types
		// and their corresponding image types
		ImageType = new Hashtable();
		ImageType.put("DeployImage", "Wim");
		ImageType.put("DeployImageXp", "WimXP2003");
		ImageType.put("DeployImageVista", "WimVista2008");
		ImageType.put("CustomDeploy", "GhostImage");
		ImageType.put("CaptureImage", "Wim");
		ImageType.put("CaptureImageXp", "WimXP2003");
		ImageType.put("CaptureImageVista", "WimVista2008");
		
		// Must run before LoadData, which reloads datatableImages and so needs the table built
		// here.
		CreateAndPlaceObject();
		LoadData();
	}

	/**
	 * @description Reload the image list and fit the visible columns.
	 */
	private void LoadData() {
		// Without an agent nothing is fetched; setAgent supplies one later and reloads.
		if(agent == null)
			return;
	
		datatableImages.Reload();
		
		// Columns 0 and 1 are name and type; the hidden id column is left alone.
		datatableImages.ResizeColToFit(0);
		datatableImages.ResizeColToFit(1);
	}

	private void CreateAndPlaceObject() {
		// Set the preferred size of the panel and the ID of the table context.
		setPreferredSize(new Dimension(400, 350));
		
		// Anonymous table subclass that fetches and filters its own rows and reports row selection
		// to the panel's Next-button hooks.
		datatableImages = new ConsolePaneDataTable(null, console, "PersistencyDefaultCN", false) {

			public Vector GetActionLayer(int RowCol) {
				return null;
			}			
			
			// Clears the rows, then refills them with one page from GetData before the base reload
			// runs.
			public void Reload() {
				RemoveAllRows();
				AddListRow(GetData(new Integer(GetCurrentBaseRowIndex()), new Integer(GetRowCountPerPage()), true));
				super.Reload();
			}
			
			public Vector GetData(Integer BaseRow, Integer Count, boolean fSort) {
				if(agent == null)
					return null;
				
				Vector vecTable = new Vector();
				Hashtable hcParam = new Hashtable();
				
				// The list request carries no parameters; each returned "Entry" is a Hashtable
				// whose "Name" and "Value" vectors hold parallel column names and values.
				if(agent.PerformAction("OSDGetOsImageList", hcParam)) {
					// List result iteration
					Vector vecEntries = agent.GetFieldAsVector("Entry");
					
					if(vecEntries != null) {
						// Stays empty for DeploySetup or an unset operation type.
						String strTempImageType = "";
						// For operation types other than DeploySetup, look up the matching image type
						if(!strOperationType.equals("DeploySetup") && !strOperationType.equals(""))
							strTempImageType = (String)ImageType.get(strOperationType);
						
						for(int Entry = 0; Entry < vecEntries.size(); ++Entry) {
							
							Hashtable hcEntry = (Hashtable)vecEntries.elementAt(Entry);
							Vector vecName = (Vector)hcEntry.get("Name");
							Vector vecValue = (Vector)hcEntry.get("Value");
							Vector vecRowData = new Vector();
							
							// Entries lacking either vector are skipped.
							if(vecName == null || vecValue == null)
								continue;
							
							String strImageName = "";
							Integer iId = 0;
							String strImageType = "";
							String strArchitecture = "";
		
							// Other columns are ignored, and a missing column leaves its default
							// of 0 or "". A non-numeric Img_Id makes parseInt throw
							// NumberFormatException.
							for(int Column = 0; Column < vecName.size(); ++Column) {
								String strColName = (String)vecName.elementAt(Column);
								
								if(strColName.equals("Img_Name"))
									strImageName = (String)vecValue.elementAt(Column);
								else if(strColName.equals("Img_Id"))
									iId = Integer.parseInt((String)vecValue.elementAt(Column));
								else if(strColName.equals("Img_Type"))
									strImageType = (String)vecValue.elementAt(Column);
								else if(strColName.equals("Img_Architecture"))
									strArchitecture = (String)vecValue.elementAt(Column);
							}
							
							// The image is shown if it was created here, whatever its architecture
							if(!(iId.equals(iCreatedId) || ((
							
							// or if its type fits the operation type:
							// DeploySetup shows only the XP and Vista Setup Images
							((strOperationType.equals("DeploySetup"))? (strImageType.equals("SetupXP") || strImageType.equals("SetupVista")) : 
								// DeployImage or CaptureImage (wim images for all OS's)
								(strOperationType.startsWith("CaptureImage") || strOperationType.startsWith("DeployImage"))? (strImageType.equals("Wim") || strImageType.equals("WimXP2003") || strImageType.equals("WimVista2008")) :
								
								(strTempImageType.equals(strImageType)))) &&
		
							// and only if it has the Architecture of the Project (x86/x64)
							strArchitecture.equals(OSDImageListPanel.this.strArchitecture))))
								continue;
							
							// Example: with operation type "CaptureImageXp" and architecture
							// "x64", a Wim/x64 entry passes, a GhostImage/x64 entry is skipped,
							// and a Wim/x86 entry passes only if its id equals iCreatedId. Before
							// any creation iCreatedId is 0, so an entry with id 0 or no Img_Id
							// passes too.
							vecRowData.add(strImageName);
							// The row holds the localized type, so the raw type is not kept.
							vecRowData.add(WidgetLocale.Lookup(strImageType));
							vecRowData.add(iId);
							vecTable.add(vecRowData);
						}
					}
					// If at least one image is shown, "Use Existing Image" can be enabled.
					if(vecTable.size() > 0 && useExistingImage != null) {
						// Only enables; the disabling happens once, when the panel is built.
						useExistingImage.setEnabled(true);
					}
				}
					
				// Replaced even when the action fails, in which case it becomes empty.
				vecImages = vecTable;
				
				return vecTable;
			}
			
			// Acts only when NextButtonIsEnabled returns true, which the version in this class
			// never does.
			public void RowDoubleClicked(int rowIndex) {
				if(NextButtonIsEnabled()) {
					tfNewImage.setText((String)colName.GetAt(rowIndex));
					ClickNext();
				}
			}

			// A single selected row copies its name into the text field and enables Next; any
			// other selection count disables Next unless "use existing" is selected.
			public void RowsSelected(Vector VecRows) {
				if(VecRows.size() == 1) {
					Integer iRowIndex = (Integer)VecRows.elementAt(0);
					tfNewImage.setText((String)colName.GetAt(iRowIndex));
					SetEnableNextButton(true);
				}
				else
				if(useExistingImage != null && !useExistingImage.isSelected())
					SetEnableNextButton(false);
			}
		};	
		
		colName = datatableImages.AddColumn(WidgetLocale.Lookup("_COLNAME_NAME_"), "_COLNAME_NAME_");
		colType = datatableImages.AddColumn(WidgetLocale.Lookup("_COLNAME_TYPE_"), "_COLNAME_TYPE_");
		// The hidden column holds the image id, the third element of each row.
		colId = datatableImages.AddHiddenColumn("");
		datatableImages.DoInitialSetupIfNeeded();
		datatableImages.SetSelectabilityToSingleRow();
		datatableImages.GetWidget().setPreferredSize(new Dimension(500, 250));
		// First fill; the constructor's LoadData reloads once more.
		datatableImages.Reload();
		
		GridBagConstraints gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 3;
		gc.fill = GridBagConstraints.BOTH;
		gc.anchor = GridBagConstraints.CENTER;
		// Always in two columns
		gc.gridwidth = 2;
		gc.weightx = 1;
		gc.weighty = 1;
		// External padding
		gc.insets = new Insets(5, 20, 40, 20);
		add(datatableImages.GetWidget(), gc);
		
		// Adding radio buttons to create a new image or use an existing one
		createNewImage = new JRadioButton(WidgetLocale.Lookup("_OSDW_SELECT_CREATEIMAGESETUP_"));
		useExistingImage = new JRadioButton(WidgetLocale.Lookup("_OSDW_SELECT_USEEXISTINGIMAGE_"));
		
		createNewImageBalloon = new BalloonTip(createNewImage, "_OSDW_SELECT_CREATEIMAGESETUP_");
		useExistingImageBalloon = new BalloonTip(useExistingImage, "_OSDW_SELECT_USEEXISTINGIMAGE_");

		ActionListener radioButtonListener = new ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				// Both radio buttons share this listener, which reads only the state of
				// useExistingImage.
				fUseExistingImage = useExistingImage.isSelected();
				
				datatableImages.SetEnabled(fUseExistingImage);
				
				if (fUseExistingImage) {
					if (datatableImages.GetRowCount() > 0) {
						// Preselects the first row so existing mode starts with a choice; on an
						// empty table Next stays disabled.
						datatableImages.SetRowSelectionInterval(0, 0);
					}
					
					if (datatableImages.GetSelectedRowCount() == 0) {
						SetEnableNextButton(false);
					}
					
					fIsNameEditable = false;
				}
				else {
					// Returning to create mode regenerates the automatic name, overwriting
					// whatever was typed.
					CreateName();
					SetEnableNextButton(true);
					fIsNameEditable = true;
				}				
			}
		};

		ButtonGroup group = new ButtonGroup();
		group.add(createNewImage);
		group.add(useExistingImage);

		createNewImage.addActionListener(radioButtonListener);
		useExistingImage.addActionListener(radioButtonListener);
		
		datatableImages.SetEnabled(false);
		// setSelected does not fire an ActionEvent, so the listener and CreateName do not run here
		// and the name stays empty until setAgent.
		createNewImage.setSelected(true);                                        
		
		tfNewImage = new JTextField();
		
		// The radio buttons take rows 0 and 1 of column 0, above the table at row 3; the later
		// gridx and insets assignments are the ones that take effect.
		GridBagConstraints gc2 = new GridBagConstraints();
		gc2.gridx = 0;
		gc2.gridy = 0;
		gc2.anchor = GridBagConstraints.WEST;
		gc2.insets = new Insets(20, 20, 10, 10);
		gc2.gridwidth = 1;
		gc2.fill = GridBagConstraints.HORIZONTAL;
		gc2.gridx = 0;
		gc2.insets = new Insets(20, 10, 10, 20);
		add(createNewImage, gc2);
		gc2.gridy = 1;
		// If no images are listed, USE EXISTING IMAGE is disabled
		if(datatableImages.GetRowCount() == 0)
			useExistingImage.setEnabled(false);
		add(useExistingImage, gc2);
	}

	/**
	 * Creates an image with the typed name through "OSDCreateOsImage". An empty name is a no-op
	 * and leaves iCreatedId unchanged, which processNext treats as failure. A nonzero agent result
	 * shows the localized "_ERRORCODE_n_" message.
	 */
	public void CreateImage() {
		
		String strName = tfNewImage.getText();
		
		if(strName.length() == 0)
			return;
		
		Hashtable hcAction = new Hashtable();
		hcAction.put("Name", strName);
		
		if(agent.PerformAction("OSDCreateOsImage", hcAction)) {
			int iRet = agent.GetLatestResult();
			if(iRet == 0) {
				// The new id arrives as the first string of the "Id" field.
				iCreatedId = Integer.parseInt((String)agent.GetFieldAsVector("Id").elementAt(0));
				// After the reload the new image is listed, because created images pass the filter
				// whatever their type.
				datatableImages.Reload();
				int iRow = 0;
				// Stops at the first row with a matching name; if none matches, iRow equals the
				// row count and no row is selected.
				for(iRow = 0; iRow < datatableImages.GetRowCount(); ++iRow) {
					if(colName.GetAt(iRow).toString().equals(strName)) {
						break;
					}
				}
				
				if(iRow < datatableImages.GetRowCount())
					datatableImages.SetRowSelectionInterval(iRow, iRow);
				SetEnableNextButton(true);
			}			
			else {
				OptionPane.ShowMessageDialog(console, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_" + iRet + "_"), OptionPane.ERROR_MESSAGE);
			}
		}
	}

	/**
	 * Zero means unset, so nothing is sent until both the project id and a selected image id are
	 * known.
	 */
	public void AssignImage() {
		if(iProjectId == 0 || iSelectedId == 0) {
			return;
		}
		
		Hashtable hcAction = new Hashtable();
		hcAction.put("Id", iProjectId.toString());
		hcAction.put("ImageId", iSelectedId.toString());
		
		if(agent.PerformAction("OSDAssignImage", hcAction)) {
			int iRet = agent.GetLatestResult();			
			if(iRet != 0) {
				OptionPane.ShowMessageDialog(console, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_" + iRet + "_"), OptionPane.ERROR_MESSAGE);
			}
		}
	}
	
	/**
	 * Resolves the user's choice into iSelectedId and strImageName. Returns false to keep the
	 * wizard on this page.
	 */
	public boolean processNext() {
		boolean fReturn = true;
			Vector VecRows = datatableImages.GetSelectedRows();
		
			// In existing mode only the first selected row counts.
			if(useExistingImage.isSelected() && VecRows != null && VecRows.size() > 0) {
				Integer iRowIndex = (Integer)VecRows.elementAt(0);
				String strName = (String)colName.GetAt(iRowIndex);
				iSelectedId = (Integer)colId.GetAt(iRowIndex);
				if(!strImageName.equals(strName)) {
					strImageName = strName;
				}
			}
			// Check if the name of the image exists on datatableImages.
			else {
				if(tfNewImage.getText().length() <= 0) {
					OptionPane.ShowMessageDialog(console, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERROR_OSD_SELECT_IMAGE_"), OptionPane.ERROR_MESSAGE);
					return false;
				}
				
				int index = -1;
				// The last match wins; vecImages indices equal table rows because both come from
				// the same GetData call.
				for(int i = 0; i < vecImages.size(); i++) {
					if (((String)((Vector)vecImages.elementAt(i)).elementAt(0)).equals(tfNewImage.getText())) {
						index = i;
					}
				}
				
				if(index >= 0 && index < datatableImages.GetRowCount()) {
					datatableImages.SetRowSelectionInterval(index, index);
					iSelectedId = (Integer)colId.GetAt(index);
					strImageName = tfNewImage.getText();
				}
				// If it doesn't exist, create it.
				else {
					String CreateWarningOSDImage = WidgetLocale.Lookup("_MESSAGEBOX_CREATE_OSDIMAGE_FROM_TEXTFIELD_");
					CreateWarningOSDImage.replaceAll(new String("\\{OSDImage\\}"), tfNewImage.getText());								
					// Example: iCreatedId is 0 and the agent returns Id "17", so iCreatedId
					// becomes 17 and is selected; if creation fails it stays 0 and processNext
					// returns false.
					Integer iPrevCreatedId = iCreatedId;
					CreateImage();
					// If creation did not happen or failed, the wizard stays on this page.
					if(iCreatedId.equals(iPrevCreatedId))
						return false;
					iSelectedId = iCreatedId;
				}
		}
		
		// Every path except the empty-name error and a failed creation returns true.
		return fReturn;
	}

	/**
	 * Overridable hooks; here they report false and do nothing.
	 */
	public boolean NextButtonIsEnabled() {
		return false;
	}
		
	public void ClickNext() {
	}
	
	public void SetEnableNextButton(boolean enable) {
	}

	/**
	 * @description Create a new name for the image.
	 */
	protected void CreateName() {
		// The automatic name replaces the text field's content.
		String strAutoName = OSDTools.CreateAutoName(console, agent, "_DB_NEW_IMAGE_", "_OBJECTTYPE_OSD_IMAGE_");
		tfNewImage.setText(strAutoName);
	}
	
	/**
	 * True only when this panel created an image and the first selected row holds its id; expects
	 * at least one selected row.
	 */
	public boolean isCreatedSelected() {
		Vector VecRows = datatableImages.GetSelectedRows();
		Integer iRowIndex = (Integer)VecRows.elementAt(0);
		Integer iId = (Integer)colId.GetAt(iRowIndex);
		
		if(iCreatedId != 0 && iId.intValue() == iCreatedId.intValue())
			return true;
		
		return false;
	}
	
	public void Reload() {
		LoadData();
	}
	
	/**
	 * The name is generated before the reload, which now proceeds because an agent is set.
	 */
	public void setAgent(AgentXmlProxy agent) {
		this.agent = agent;
		CreateName();
		Reload();
	}
	
	/**
	 * Reads the id from vecImages rather than from the hidden column, and returns 0 unless exactly
	 * one row is selected.
	 */
	public Integer getSelectedImageId() {
		Vector VecRows = datatableImages.GetSelectedRows();
		
		if(VecRows != null && VecRows.size() == 1) {
			Integer iRowIndex = (Integer)VecRows.elementAt(0);
			Vector vecRow = (Vector)vecImages.elementAt(iRowIndex);
			return (Integer)vecRow.elementAt(2);
		}
		
		return 0;
	}
	
	/**
	 * Removes the image this panel created; iCreatedId keeps its value afterwards.
	 */
	public void DeleteCreated() {
		if(iCreatedId == 0 || agent == null)
			return;
		
		Hashtable hcAction = new Hashtable();
		hcAction.put("Id", iCreatedId.toString());

		if(agent.PerformAction("OSDDeleteOsImage", hcAction)) {
			int iRet = agent.GetLatestResult();
			if(iRet != 0) {
				OptionPane.ShowMessageDialog(console, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_" + iRet + "_"), OptionPane.ERROR_MESSAGE);
			}
		}
	}
	
	/**
	 * Always reloads, while setArchitecture reloads only when the value changes.
	 */
	public void setOperationType(String strOperationType) {
		this.strOperationType = strOperationType;
		Reload();
	}
	
	public void setArchitecture(String strArchitecture) {
		if(!this.strArchitecture.equals(strArchitecture)) {
			this.strArchitecture = strArchitecture;
			Reload();
		}
	}
	
	public void setProjectId(Integer iProjectId) {
		this.iProjectId = iProjectId;
	}

	/**
	 * Forces existing mode and disables the create button without going through the radio
	 * listener, so no row is preselected.
	 */
	public void setExistingSelected() {
		fUseExistingImage = true;
		useExistingImage.setSelected(true);
		useExistingImage.setEnabled(true);
		
		datatableImages.SetEnabled(true);
		createNewImage.setEnabled(false);
		
		fIsNameEditable = true;
	}

	public boolean IsNameEditable() {
		return fIsNameEditable;
	}
}

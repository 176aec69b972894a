package com.velrania.console.datatable;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.popup.ModifyAttachmentPopup;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.BrowserControl;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.DynamicActions;
import com.velrania.console.utils.FileElement;
import com.velrania.console.utils.FileName;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.ObjectTools;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.SizeConverter;
import com.velrania.console.utils.TransfertFileClient;
import com.velrania.console.utils.TransfertFileManager;
import com.velrania.console.utils.WidgetLocale;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.ListSelectionModel;
import javax.swing.filechooser.FileFilter;

public class DataTableLicensedApplicationsAttachments extends ConsolePaneDataTable implements ActionListener, TransfertFileClient {
	
	//---------Public DataTableLicensedApplicationsAttachments------------
	
	/** 
	* Constructor
	* @param services Nodeservices
	* @param paneName name of the pane
	* @param iLicensedApplicationsId the id of the licensedapplication
	* @param fIsFromPane is this a pane or a window
	*/
	public DataTableLicensedApplicationsAttachments(ConsoleNodeServices services,
																			   String paneName, 
																			   Integer iLicensedApplicationsId, 
																			   boolean fIsFromPane) {
		super (null, services, paneName,fIsFromPane);
		this.iLicensedApplicationsId = iLicensedApplicationsId;
		this.fIsFromPane= fIsFromPane;
		// Write access is evaluated once here and not refreshed later. CanEditSelection checks
		// again on every call.
		if ( ObjectTools.CheckAdminAccess(this.iLicensedApplicationsId, Handler.OBJECTTYPE_LICENSEDAPPLICATIONS,  GetConsole(), Handler.CAPOPERATION_WRITE)){
			fWriteAccess = true;
		}
		
		//----- add here the columns
		colFileName		= AddColumn(WidgetLocale.Lookup("_DB_ATTR_APPLICATION_FILENAME_"), 		"FileName");
		colFileSize		= AddColumn(WidgetLocale.Lookup(Handler.DB_PARAM_FILESIZE),					Handler.DB_PARAM_FILESIZE);
		colComments		= AddColumn(WidgetLocale.Lookup("Comments"),														"Comments");
		// The hidden columns hold the attachment id and server path. They are needed by remove and
		// view but are not shown.
		colFileId		= AddHiddenColumn("");
		colFilePath		= AddHiddenColumn("");
	}
	
	/** Returns the help id of this data table
	* @return help id of this data table
	*/
	public String GetOnlineHelpID(){
		return "inventory/con_appmgmt_swlic_attach";
	}
	
  //--------- DataTable overwritten methods. You MUST ovwewrite these methods
	
	/** Return the actions needed for the pane.
	 * @param layer the layer of the actions to return
	 * @return a vector of the actions of this layer. Each action is represented by an instance of the ActionItem class
	 */
	public Vector GetActionLayer(int layer){
		Vector actions = new Vector();
		
		// Only layer 9 has actions; every other layer gets an empty vector.
		if (layer == DynamicActions.ZONE_TABLE_MISC){
			actions.add(new ActionItem("_ACTION_ADDATTACHMENT_", 											"_TOOLTIP_ADDATTACHMENT_",				"buttons/btn_add.png", 					EVENT_ADD_ATTACHMENT, 					this, 1){
				public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected){
					if (CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_LICENSEDAPPSMANAGE))
						this.setEnabled( (fWriteAccess ));
					else
						setEnabled(false);
				}
			});
			actions.add(new ActionItem("_ACTION_REMOVEATTACHMENT_", 										"_TOOLTIP_REMOVEATTACHMENT_",		"buttons/btn_remove.png",EVENT_REMOVE_ATTACHMENT,			this, 2){
				public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected){
					// Removing needs at least one selected row, the manage capability and write
					// access.
					if ( (GetSelectedRows().size() > 0) &&
								CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_LICENSEDAPPSMANAGE)){
						this.setEnabled( (fWriteAccess ));
					}else
						this.setEnabled(false);
				}
			});
			actions.add(new ActionItem("_ACTION_VIEWATTACHMENT_", 										"_TOOLTIP_VIEWATTACHMENT_",				"buttons/attachment_view.png", 			EVENT_VIEW_ATTACHMENT, 					this, 3){
				public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected){
					if ( (GetSelectedRows().size() == 1) &&
							CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_LICENSEDAPPSMANAGE)){
						this.setEnabled( (fWriteAccess ));
					}else
						this.setEnabled(false);
				}
			});
		}
		return actions;
	};

	
	/** Return the actual data to display in the table
	 * @return a Vector of Vector that represent the arrays of data. Each row is represent by an Vector and each column in a row by objects in this Vector.
	 */
	public Vector GetData(Integer beginIndex, Integer count, boolean fShowOnlyEndOfThePage){
		// beginIndex, count and fShowOnlyEndOfThePage are not used. Every attachment is returned,
		// and sorting is left to the agent through SortAttr and SortOrder.
		Vector<Vector> retVal = new Vector<Vector>();
		Hashtable parameters = new Hashtable();
		AgentXmlProxy proxy = null;
		parameters.put(Handler.DB_PARAM_OBJECTID, iLicensedApplicationsId);
		parameters.put(Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_LICENSEDAPPLICATIONS);
		parameters.put("SortAttr", GetSortingInternalName());
		parameters.put("SortOrder", GetSortingOrder());	
		
		proxy = GetConsole().GetAgentProxy();
		if (proxy.PerformAction("V64DbGetAttachments", parameters)) {
			
			Vector attachments = proxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
			if(attachments != null){
				for(int i=0; i < attachments.size(); i++){
					Vector listRow = new Vector();
					Hashtable	dataLine = (Hashtable)attachments.elementAt(i);
					// The cells must be added in the column order set in the constructor: file
					// name, size, comments, hidden id, hidden path. GetRowObjectId and the view
					// action read the id and path back by column.
					listRow.add(dataLine.get("FileName"));
					// The agent must return the file size as an Integer; any other type makes this
					// cast throw.
					listRow.add(SizeConverter.Convert(((Integer)dataLine.get(Handler.DB_PARAM_FILESIZE)).intValue()));
					listRow.add(dataLine.get("Comments"));
					listRow.add(dataLine.get(Handler.DB_PARAM_OBJECTID));
					listRow.add(dataLine.get(Handler.DB_PARAM_PATH));
					retVal.add(listRow);
				}
			}						
		}
		proxy = null;
		parameters = null;	
		return retVal;
	}
	/** Reload the current pane and set the right selection of data based on the actual node.
	 *  <br><i>This methods is a Overwritten method: You MUST implement it for your specific pane.</i>
	 */
	public void Reload(){
		RemoveAllRows();
		// The rows are cleared before the fresh data is added, so a reload never shows duplicates.
		AddListRow( GetData( new Integer(GetCurrentBaseRowIndex()), new Integer(GetRowCountPerPage()), true));
		super.Reload();
	}
	
	 /** Open a properties window for the selected row
	 * 
	 */
	public void PropertiesInvoked(){
		//----- Get a reference on the proxy
		AgentXmlProxy proxy	= GetConsole().GetAgentProxy();
		// This uses the first selected row. CanEditSelection allows editing only when exactly one
		// row is selected.
		int				iRow	= ((Integer)GetSelectedRows().elementAt(0)).intValue();
		Integer			iAttachmentid 	= (Integer)colFileId.GetAt(iRow);
		String			strFileName	= (String)colFileName.GetAt(iRow);
		String strComments	= (String)colComments.GetAt(iRow);
		
		Hashtable		data	= new Hashtable();
		data.put("_DB_ATTR_FILENAME_", strFileName);
		data.put("Comments", strComments);
		
		new ModifyAttachmentPopup(GetConsole(), iLicensedApplicationsId, Handler.OBJECTTYPE_LICENSEDAPPLICATIONS, iAttachmentid, 
							data, proxy).setVisible(true);
		proxy = null;
		data = null;
		// Reloads so the table shows any name or comment changed in the popup.
		this.Reload();
	}
	
	/** Returns the icon file name for a given column at a given row
	  * @param iRow the number of the row
	  * @param iColumn the number of the column
	*/
	public ImageIcon GetRowIcon(int iRow, int iColumn){
		ImageIcon icon = new ImageIcon();
		// Only the first column, the file name, shows an icon.
		if (iColumn == 0)
			icon = IconTable.LoadImageIcon("buttons/attachment.png");
		else
			icon = null;
	
		return icon;
	}
	
	/** Return the ID of an object at a given row.
	 * @param row the number of the row 
	 * @return the id of the object represented at this row. If there is many objects in the row it is the id of any of them.<p> <i>NULL</i> if there is no object at this row
	 */
	public Integer GetRowObjectId(int row){
		Integer retVal = new Integer(0);
		
		retVal = (Integer)colFileId.GetAt(row);
		return retVal;
	}
	
	/** 
	 * Return the name of the object at a given row.
	 * @param row the number of the row 
	 * @return the name of the object at this row. If there is many objects in the row it is the id of any of them.<p> <i>NULL</i> if there is no object at this row
	 */
	public String GetRowObjectName(int row){
		return (String)colFileName.GetAt(row);
		
	}
	/** Test if the selection can be cut.
	 * @return true if he selection can be cut ; false otherwise
	 */
	public boolean CanCutSelection(){
		return false;
	}
	/** Test if the selection can be copied.
	 * @return true if he selection can be copied ; false otherwise
	 */
	public boolean CanCopySelection(){
		return false;
	}
	/** Test if something can be pasted.
	 * @return true if something can be pasted ; false otherwise
	 */
	public boolean CanPaste(){
		return false;
	}
	/** Test if the selection can be edited.
	 * @return true if he selection can be edited ; false otherwise
	 */
	public boolean CanEditSelection(){
		// Init
		boolean fCanDo = false;
		
		if ( (ObjectTools.CheckAdminAccess(iLicensedApplicationsId, Handler.OBJECTTYPE_LICENSEDAPPLICATIONS,  GetConsole(), Handler.CAPOPERATION_WRITE)) &&
				(CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_LICENSEDAPPSMANAGE)) ){
			if (GetSelectedRows().size() == 1){
				fCanDo = true;
			}
			
		}
	
		return fCanDo;
	}
	
	//--------- TransfertFileClient methods; transfer progress is not shown here
	
	public void OneFileSent(TransfertFileManager manager){
	}
	
	/**
	 * Always true, so an upload is never cancelled from this table.
	 */
	public boolean CanContinue(){
		return true;
	}
	
	public void SetOneFileName(TransfertFileManager manager, String fileName){
	}
	
	public void SetOneFileSize(long size){
	}
	
	public void SetOneFileSizeDataSent(long sizeSent){
	}
	
	public void SetTotalOfFilesToTransfert(int total){
	}
	
	public void SetTheCurrentFileIndex(int index){
	}
	
	public void UpdateStatus(int status, String message){
	}
	
	public void RootFolderHasBeenChanged(TransfertFileManager manager){
	}
	
	/** 
	* Manage all the diferent events. This function is the function where we have to add the management of our events.
	* @param event descibe them event (command, type, ...)
	*/
	public void actionPerformed(ActionEvent event){
		if (event.getActionCommand().equals(EVENT_ADD_ATTACHMENT)){
			File selectedFile = null;
			JFileChooser fileChooser = new JFileChooser();
			
			FileFilter fileFilter = new FileFilter() {

				public boolean accept(java.io.File file) {
					return true;
				}

				public String getDescription() {
					return "Files";
				}
			};

			// Only the custom filter is offered, and it accepts every file.
			fileChooser.setAcceptAllFileFilterUsed(false);
			fileChooser.addChoosableFileFilter(fileFilter);
			fileChooser.setDialogTitle(WidgetLocale.Lookup("_TOOLTIP_ADDATTACHMENT_"));
			String strSavingDirectory = GetConsole().GetPreference("SavingDirectory");
			if(strSavingDirectory != null)
				fileChooser.setCurrentDirectory(new File(strSavingDirectory));
			int returnVal = fileChooser.showOpenDialog(GetConsole().GetModalOwnerFrame());
			// The directory is saved before the dialog result is checked, so it is remembered even
			// when the dialog is cancelled. Backslashes are stored as forward slashes.
			GetConsole().SetPreference("SavingDirectory",fileChooser.getCurrentDirectory().getAbsolutePath().replace('\\', '/'));
			if(returnVal != JFileChooser.APPROVE_OPTION)
				return;
			selectedFile = fileChooser.getSelectedFile();
			AgentXmlProxy proxy = null;
			Hashtable tempHashtable = null;				
			
			proxy = GetConsole().GetAgentProxy();								
			if(selectedFile != null){
				String strFilePath = selectedFile.getAbsolutePath();	
				String strRootFolder;										
				
				FileName objFileName = new FileName(strFilePath); 
				strRootFolder = GetMasterAttachmentsPath(proxy);					
				Vector vectObjects = new Vector();										
				vectObjects.add(new FileElement(strFilePath,objFileName.GetFilename(),FileElement.TYPE_FILE,selectedFile.length()));
				// The file is uploaded from its parent folder into the agent's master attachments
				// folder. The attachment is registered only if the transfer succeeds; after a
				// failed transfer nothing is recorded.
				if(new TransfertFileManager(GetConsole(),proxy, this, vectObjects, objFileName.GetPathOnly(), strRootFolder, 0).ExecuteTransfer()){
					tempHashtable = new Hashtable();												
					tempHashtable.put(Handler.DB_PARAM_OBJECTID, iLicensedApplicationsId);
					tempHashtable.put(Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_LICENSEDAPPLICATIONS);
					tempHashtable.put("FileName", objFileName.GetFilename());
					// The attachment is registered by its bare file name, which is the name it was
					// given in the root folder.
					if (!proxy.PerformAction("V64DbAddAttachment", tempHashtable)) {							
						System.out.println("Adding attachment for licensed application failed.");
					}
				}
				objFileName = null;			
				strFilePath = null;
				strRootFolder = null;
			}
			tempHashtable = null;				
			selectedFile = null;
			fileChooser = null;
			fileFilter = null;
			strSavingDirectory = null;		
			
			this.Reload();
		}else if (event.getActionCommand().equals(EVENT_REMOVE_ATTACHMENT)){
			Hashtable data = new Hashtable();
			AgentXmlProxy proxy = GetConsole().GetAgentProxy();
			
			// Write access is checked again at click time with a different overload, so the
			// button's enabled state alone does not allow removal.
			if ( !ObjectTools.CheckAdminAccess(iLicensedApplicationsId,  Handler.OBJECTTYPE_LICENSEDAPPLICATIONS, 
					GetConsole(), new Integer(0), Handler.OBJECTTYPE_MANAGEDAPPLICATION, Handler.CAPOPERATION_WRITE)) {
				
				OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_12_"),OptionPane.ERROR_MESSAGE);				
				return;
			}
			int ret = OptionPane.ShowConfirmDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_CONFIRMATION_"),WidgetLocale.Lookup("_MESSAGEBOX_REMOVEATTACHMENTS_"), OptionPane.QUESTION_MESSAGE);
			// A dialog result of 0 ends the action and nothing is removed.
			if(ret == OptionPane.NO_OPTION) 
				return;
			// Row indexes are read before anything is removed. Reload runs only after the loop, so
			// every index still points at the row the user selected.
			Vector rows = GetSelectedRows();
		
			if(rows != null && rows.size() > 0){
				// There is one remove call per selected row, and the same table is reused with its
				// keys overwritten each time. A failed call is only printed, and the loop goes on
				// with the next row.
				for(int i= 0; i < rows.size(); i++){
					int iRow = ((Integer)rows.elementAt(i)).intValue();
					
					data.put(Handler.DB_PARAM_OBJECTID, iLicensedApplicationsId);
					data.put(Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_LICENSEDAPPLICATIONS);
					data.put(Handler.DB_PARAM_ATTACHMENTID, this.GetRowObjectId(iRow));
					
					if(!proxy.PerformAction("V64DbRemoveAttachment", data))
						System.out.println("Removing attachment file failed.");
				}
			}
			proxy = null;
			data = null;
			this.Reload();
			
		} else if (event.getActionCommand().equals(EVENT_VIEW_ATTACHMENT)){
			String strFileName = "";
			Vector rows = GetSelectedRows();
			// The view button is enabled only when exactly one row is selected. With any other
			// selection, the token is requested for an empty path.
			if ((rows!=null) && (rows.size()==1)) {
				int iRow = ((Integer)rows.elementAt(0)).intValue();
				strFileName= WidgetLocale.Lookup((String)colFilePath.GetAt(iRow));
			}
			AgentXmlProxy proxy = GetConsole().GetAgentProxy();
			Hashtable data = new Hashtable();
			data.put(Handler.AGTMOD_ATTRNAME_HTTPPROTO_TOKENPATHSTART, strFileName);
			data.put(Handler.AGTMOD_ATTRNAME_HTTPPROTO_TOKENDURATION, 3000000);
			if (proxy.PerformAction(Handler.AGTMOD_ACTNAME_CREATETEMPORARYTOKEN, data) && 
					(proxy.GetLatestResult() == 0)) {
				int ssl = 0;
				// The file name is appended straight after the NAMPAppDataFolder value, so
				// that value must end with a separator. If the file is missing or has no
				// numeric "ssl" entry, ssl stays 0 and the link uses plain http.
				try (FileInputStream propStream = new FileInputStream(System.getProperty("NAMPAppDataFolder") +  "ConsoleState.properties")) {
					Properties InstallProp = new Properties();
			        InstallProp.load(propStream);
					ssl = Integer.parseInt(InstallProp.getProperty("ssl"));
				} catch (Exception e) {
					e.printStackTrace(System.out);
				}
				String strUrl = (String)proxy.GetHashTable().get(Handler.AGTMOD_ATTRNAME_HTTPPROTO_TOKENPATHSTART);
				strUrl = "http"+(ssl>0?"s":"")+"://"+proxy.getHostAddress()+":"+proxy.getHostPort()+"/"+strUrl+"?temporaryToken="+proxy.GetHashTable().get(Handler.AGTMOD_ATTRNAME_HTTPPROTO_TOKENID)+"&temporaryTokenPath=/"+strUrl;
				// encode spaces in the http file link
				strUrl=strUrl.replaceAll(" ", "%20");
				BrowserControl.displayURL(strUrl);
			}
			proxy = null;
			data = null;
		} else {
			super.actionPerformed(event);
		}
	}
	
	private String GetMasterAttachmentsPath(AgentXmlProxy proxy){
		String strReturn = new String();
		Hashtable parameters = new Hashtable();
		
		if (proxy.PerformAction(Handler.AGTMOD_ACTNAME_COREUTILS_GETMASTERATTACHMENTSPATH, parameters)) {
			// Only the first returned path is used. If the action fails, the result is an empty
			// string.
			strReturn = (String)proxy.GetFieldAsVector(Handler.AGTMOD_PARAM_COREUTILS_PATH).elementAt(0);
		}
		return strReturn;
	}
	
		
  //--------- Members
	private boolean 			fWriteAccess  			= false; 		//this attribute is set to TRUE if the user has write access on the license		
	public  DataColumn		colFileName;								//fileName that is bound to the license 	
	public  DataColumn		colFileSize;								//size of the fileName
	public  DataColumn		colComments;								//coments on the attachment		
	public  DataColumn		colFileId;								//id of the attachment
	public  DataColumn		colFilePath;								//path of the attachment	
	
	public static final String  EVENT_ADD_ATTACHMENT				= "event_add_attachment";
	public static final String  EVENT_REMOVE_ATTACHMENT			= "event_remove_attachment";	
	public static final String  EVENT_VIEW_ATTACHMENT				= "event_view_attachment";
	
	private Integer iLicensedApplicationsId=null;		//the id of the licensed application whose attachments are displayed
}

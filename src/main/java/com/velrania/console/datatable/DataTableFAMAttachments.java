/*
 * Lists one device's attachments as a console table and offers actions to add, remove and view
 * them. Rows come from the agent's "V64DbGetAttachments" action, with three visible columns and
 * two hidden ones holding each attachment's id and server path. actionPerformed dispatches on the
 * command string. Add uploads a local file through TransfertFileManager into the agent's master
 * attachments path and then registers it. Remove confirms and then sends one request per selected
 * row, and view asks for a temporary token and opens the file's URL in a browser.
 */
package com.velrania.console.datatable;

import com.velrania.console.nodes.ConsoleNodeServices;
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

public class DataTableFAMAttachments extends ConsolePaneDataTable implements ActionListener, TransfertFileClient
{
	/**
	 * Device whose attachments are listed; it is sent as the object id, with object type device,
	 * in every agent request made here.
	 */
	private Integer			iDeviceId;
	/**
	 * Set once in the constructor and then read by all three action items, which also require the
	 * device-manage capability each time the selection changes.
	 */
	private boolean			fWriteAccess=false;
	
	public DataColumn		colFileName;
	public DataColumn		colFileSize;
	public DataColumn		colComments;
	/**
	 * Hidden columns with empty names; GetData fills them with the attachment id and path as the
	 * fourth and fifth values of each row.
	 */
	public DataColumn		colFileId;
	public DataColumn		colFilePath;
	
	/**
	 * Command strings given to the ActionItems and compared in actionPerformed to choose the
	 * branch.
	 */
	public static final String EVENT_ADD_ATTACHMENT = "event_add_attachment";
	public static final String EVENT_REMOVE_ATTACHMENT = "event_remove_attachment";
	public static final String EVENT_VIEW_ATTACHMENT = "event_view_attachment";

	// -----------------------------------------------------------------------------
	public DataTableFAMAttachments (ConsoleNodeServices console, String strPaneId, Integer iDeviceId, boolean fIsFromPane)
	{
		super (null, console, strPaneId, fIsFromPane);
		this.iDeviceId = iDeviceId;
		this.fIsFromPane = fIsFromPane;

		// Check for right access
		if (ObjectTools.CheckAdminAccess(iDeviceId,Handler.OBJECTTYPE_DEVICE,GetConsole(),Handler.CAPOPERATION_WRITE) &&
			CheckCapabilitiesRights.CheckCapability (GetConsole(), Handler.DB_CAPABILITY_INVENTORYMANAGE))
		{
			fWriteAccess=true;
		}

		// Define the DataTable columns and their internal name
		colFileName			=	AddColumn (WidgetLocale.Lookup("_DB_ATTR_APPLICATION_FILENAME_"),		"FileName");
		colFileSize			=   AddColumn (WidgetLocale.Lookup(Handler.DB_PARAM_FILESIZE),				Handler.DB_PARAM_FILESIZE);
		colComments			=	AddColumn (WidgetLocale.Lookup("Comments"), 							"Comments");
		colFileId			=	AddHiddenColumn ("");
		colFilePath			=	AddHiddenColumn ("");
	}

	// -----------------------------------------------------------------------------
	public Vector GetActionLayer (int iLayer)
	{
		// Stays empty for any layer other than ZONE_TABLE_MISC.
		Vector vctActions	=	new Vector ();


		// Actions are only provided for layer 9
		if (iLayer == DynamicActions.ZONE_TABLE_MISC)
		{
			// Add does not depend on the selection: it is enabled when the device-manage
			// capability holds and fWriteAccess is true.
			vctActions.add (new ActionItem ("_ACTION_ADDATTACHMENT_", "_TOOLTIP_ADDATTACHMENT_", "buttons/btn_add.png", EVENT_ADD_ATTACHMENT, this, 1)
							{
								public void SetEnabledAccordingToSelection (ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
								{
									if (CheckCapabilitiesRights.CheckCapability (GetConsole(), Handler.DB_CAPABILITY_DEVICEMANAGE) == false)
									{
										setEnabled(false);
									}
									else
									{
										setEnabled(fWriteAccess);
									}
								}
							});
			
			// Remove is enabled for one or more selected rows, with the same capability and
			// write-access conditions as add.
			vctActions.add (new ActionItem ("_ACTION_REMOVEATTACHMENT_", "_TOOLTIP_REMOVEATTACHMENT_", "buttons/btn_remove.png", EVENT_REMOVE_ATTACHMENT, this, 2)
							{
								public void SetEnabledAccordingToSelection (ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
								{
									Vector	vctSelection	= GetSelectedRows();
									if (vctSelection.size() > 0 && CheckCapabilitiesRights.CheckCapability (GetConsole(), Handler.DB_CAPABILITY_DEVICEMANAGE))
									{
										setEnabled(fWriteAccess);
									}
									else
									{
										setEnabled(false);
									}
								}
							});
			
			// View needs exactly one selected row, and it also needs write access, not just read
			// access.
			vctActions.add (new ActionItem ("_ACTION_VIEWATTACHMENT_", "_TOOLTIP_VIEWATTACHMENT_", "buttons/attachment_view.png", EVENT_VIEW_ATTACHMENT, this, 3)
							{
								public void SetEnabledAccordingToSelection (ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
								{
									Vector	vctSelection	= GetSelectedRows();
									if (vctSelection.size() == 1 && CheckCapabilitiesRights.CheckCapability (GetConsole(), Handler.DB_CAPABILITY_DEVICEMANAGE))
									{
										setEnabled(fWriteAccess);
									}
									else
									{
										setEnabled(false);
									}
								}
							});
		}

		return vctActions;
	}

	// -----------------------------------------------------------------------------
	// This function gets data for the List
	//
	public Vector GetData (Integer iStartIndex, Integer iEndIndex, boolean fReverseExpandState)
	{
		Vector 				vctFAMAttachments;
		Vector				vctFAMAttachment;
		Hashtable			hstData;
		Hashtable			hstFAMAttachment;

		vctFAMAttachments = new Vector ();

		// Set the hashtable with the oid of the device
		hstData	=	new Hashtable ();
		// Sorting is requested from the agent using the table's current sort column and order, so
		// rows arrive already ordered.
		hstData.put (Handler.DB_PARAM_OBJECTID, 	iDeviceId);
		hstData.put (Handler.DB_PARAM_OBJECTTYPE, 	Handler.OBJECTTYPE_DEVICE);
		hstData.put ("SortAttr", 					GetSortingInternalName ());
		hstData.put ("SortOrder", 					GetSortingOrder ());

		// Perform the action
		AgentXmlProxy	agtXmlProxy	= GetConsole().GetAgentProxy();
		// If the action fails or returns no values vector, an empty row list is returned.
		if (agtXmlProxy.PerformAction ("V64DbGetAttachments", hstData))
		{
			Vector vctAttachments = agtXmlProxy.GetFieldAsVector (Handler.DB_PARAM_VALUES);
			if (vctAttachments != null)
			{
				for (int i=0; i < vctAttachments.size(); i++)
				{
					vctFAMAttachment	=	new Vector ();
					hstFAMAttachment	=	(Hashtable) vctAttachments.elementAt(i);
					
					vctFAMAttachment.add(hstFAMAttachment.get	("FileName"));
					// The size must come back as an Integer; it is turned into a display string,
					// so the size column holds text rather than a number.
					vctFAMAttachment.add(SizeConverter.Convert(((Integer)hstFAMAttachment.get(Handler.DB_PARAM_FILESIZE)).intValue()));
					vctFAMAttachment.add(hstFAMAttachment.get	("Comments"));
					// Here the object id is the attachment's own id, which GetRowObjectId later
					// reads back from the hidden column.
					vctFAMAttachment.add(hstFAMAttachment.get	(Handler.DB_PARAM_OBJECTID));
					vctFAMAttachment.add(hstFAMAttachment.get	(Handler.DB_PARAM_PATH));
					
					vctFAMAttachments.add (vctFAMAttachment);
				}
			}
		}

		agtXmlProxy	= null;

		return vctFAMAttachments;
	}

	// -----------------------------------------------------------------------------
	// This function reloads the List
	//
	public void Reload ()
	{
		// All rows are cleared and the whole list is appended again before the superclass reload
		// runs.
		this.RemoveAllRows ();
		this.AddListRow 						(GetData (new Integer (GetCurrentBaseRowIndex()), new Integer (GetRowCountPerPage()), true));
		super.Reload ();
	}

	// -----------------------------------------------------------------------------
	// This function gets the icon of the selected row.
	//
	public ImageIcon GetRowIcon (int iRow, int iColumn)
	{
		ImageIcon iiResult = new ImageIcon ();

		// Only column 0, the file name, gets the attachment icon; every other column returns null.
		if (iColumn == 0)
		{
			iiResult = IconTable.LoadImageIcon ("buttons/attachment.png");
		}
		else
		{
			iiResult = null;
		}

		return iiResult;
	}

	// -----------------------------------------------------------------
	// Returns the attachment id of the given row
	//
	public Integer GetRowObjectId (int iIndex)
	{
		Integer iResult = new Integer (0);
		// Reads the hidden id column filled by GetData; the remove action sends this value as the
		// attachment id.
		iResult = (Integer)(colFileId.GetAt (iIndex));
		return iResult;
	}

	// -----------------------------------------------------------------------------
	public String GetRowObjectName (int iRow)
	{
		return (String)(colFileName.GetAt (iRow));
	}

	// -----------------------------------------------------------------------------
	public boolean CanCutSelection ()
	{
		return false;
	}

	// -----------------------------------------------------------------------------
	public boolean CanCopySelection ()
	{
		return false;
	}

	// -----------------------------------------------------------------------------
	public boolean CanPaste ()
	{
		return false;
	}

	// --------------------------------------------------------------------------------
	// Checks whether ContextualMenu item "Edit" (or double-click) should be allowed
	// (only allowed if a single attachment is selected)
	//
	public boolean CanEditSelection ()
	{
		// Edit is allowed for exactly one selected row; zero or several rows return false.
		if (GetSelectedRows().size() == 1)
		{
			return true;
		}
		return false;
	}

	// -----------------------------------------------------------------------------
	// The functions required by the TransfertFileClient interface
	//
	public void OneFileSent (TransfertFileManager tfmManager) {}
	/**
	 * Always returns true, so this client never asks a running transfer to stop; the other
	 * callbacks ignore progress.
	 */
	public boolean CanContinue () 													{	return true;	}
	public void SetOneFileName (TransfertFileManager tfmManager, String strName) {}
	public void SetOneFileSize (long lFileSize) 										{   }
	public void SetOneFileSizeDataSent (long lSizeDataSent) 							{   }
	public void SetTotalOfFilesToTransfert (int iTotal) 								{	}
	public void SetTheCurrentFileIndex (int iIndex) 									{	}
	public void UpdateStatus (int iPercentage, String strOperation) {}
	public void RootFolderHasBeenChanged (TransfertFileManager tfmManager) {}


	// -----------------------------------------------------------------------------
	public void actionPerformed (ActionEvent ae)
	{
		// ------------------------------------
		// Add an attachment
		//
		if (ae.getActionCommand().equals (EVENT_ADD_ATTACHMENT))
		{
			// A fresh chooser is built for each add.
			JFileChooser jfcUserSelection = new JFileChooser ();	// This will allow user to browse for a file
			FileFilter allowAllFilter = new FileFilter () {
				public boolean accept(File f) { return true; }
				public String getDescription() { return "Files"; }
			};
			// Replacing the default accept-all filter with one that accepts every file leaves a
			// single "Files" entry in the dialog.
			jfcUserSelection.setAcceptAllFileFilterUsed(false);
			jfcUserSelection.addChoosableFileFilter(allowAllFilter);
			jfcUserSelection.setDialogTitle(WidgetLocale.Lookup("_TOOLTIP_ADDATTACHMENT_"));

			// Set current directory
			String	strSavingDir	=	GetConsole().GetPreference ("SavingDirectory");
			// The dialog opens in the last-used directory. After it closes, that directory is
			// saved back with backslashes turned into slashes, even when the user cancels.
			if (strSavingDir != null)
			{
				jfcUserSelection.setCurrentDirectory (new File(strSavingDir));
			}

			// Display dialog box
			int iStatus = jfcUserSelection.showOpenDialog (GetConsole().GetModalOwnerFrame());
			
			// Save last directory
			GetConsole().SetPreference ("SavingDirectory", jfcUserSelection.getCurrentDirectory().getAbsolutePath().replace ('\\', '/'));
			
			// Analyze return status
			if (iStatus != JFileChooser.APPROVE_OPTION)	return;

			// Retrieve the selected file
			File file = jfcUserSelection.getSelectedFile ();

			// The same proxy is used for the path lookup, the upload and the registration.
			AgentXmlProxy	agtXmlProxy	= GetConsole().GetAgentProxy();

			if (file != null)
			{
				String strFile = file.getAbsolutePath();
				FileName fileName = new FileName (strFile);

				// Returns an empty string if the agent action fails.
				String strFilePath = GetMasterAttachmentsPath( agtXmlProxy);
				
				Vector 				TransferList	= new Vector ();

				// A single-file transfer list: the source folder is the local file's directory and
				// the destination is the master attachments path.
				TransferList.add(new FileElement(strFile,fileName.GetFilename(),FileElement.TYPE_FILE,file.length()));
				System.out.println("-> fileName.GetFilename () = " + fileName.GetFilename());
				
				TransfertFileManager	tfmManager	= new TransfertFileManager (GetConsole(), agtXmlProxy, this, TransferList,fileName.GetPathOnly(),
																  strFilePath,0);
				// The attachment is registered only after the upload succeeds, and only the bare
				// file name is sent. If registration fails, it is just logged and the pane still
				// refreshes.
				if (tfmManager.ExecuteTransfer())
				{
					Hashtable	hstData	=	new Hashtable ();
					hstData.put (Handler.DB_PARAM_OBJECTID, 	iDeviceId);
					hstData.put (Handler.DB_PARAM_OBJECTTYPE, 	Handler.OBJECTTYPE_DEVICE);
					hstData.put ("FileName",					fileName.GetFilename());

					// Perform the action
					if (agtXmlProxy.PerformAction ("V64DbAddAttachment", hstData) == false)
					{
						System.out.println ("Adding attachment for licensed application failed.");
					}
				}
			}

			// Refresh the data
			GetConsole().RefreshCurrentlySelectedPane ();
		}
		// ---------------------------------------
		// Removes one or more attachments.
		//
		else if (ae.getActionCommand().equals (EVENT_REMOVE_ATTACHMENT))
		{
			Hashtable			hstData;
			Vector				vctSelected;
			
			hstData					=	new Hashtable ();
			// One hashtable is reused for every selected row; each put overwrites the previous
			// row's values.
			AgentXmlProxy	agtXmlProxy	= GetConsole().GetAgentProxy();

			
			// Check if user really wants to remove attachment(s)
			int iReplyValue	=	OptionPane.ShowConfirmDialog (GetConsole(),
														 WidgetLocale.Lookup("_MESSAGEBOXTITLE_CONFIRMATION_"),
														 WidgetLocale.Lookup("_MESSAGEBOX_REMOVEATTACHMENTS_"),
														 OptionPane.QUESTION_MESSAGE);
			// Any reply other than NO_OPTION goes on to the removal.
			if (iReplyValue == OptionPane.NO_OPTION)	return;

			// Get the selected rows
			vctSelected	=	GetSelectedRows();
			if (vctSelected != null && vctSelected.size() > 0)
			{
				int iIndex;
				// Sends one remove request per selected row. A failure is printed and the loop
				// continues with the next row, so some removals can succeed while others fail.
				for (int i=0; i<vctSelected.size(); i++)
				{
					iIndex = ((Integer)(vctSelected.elementAt(i))).intValue();

					// Set the flags
					hstData.put (Handler.DB_PARAM_OBJECTID, 	iDeviceId);
					hstData.put (Handler.DB_PARAM_OBJECTTYPE, 	Handler.OBJECTTYPE_DEVICE);
					hstData.put (Handler.DB_PARAM_ATTACHMENTID,	GetRowObjectId (iIndex));

					// Perform the action
					if (agtXmlProxy.PerformAction ("V64DbRemoveAttachment", hstData) == false)
					{
						System.out.println ("Removing attachment file failed.");
					}
				}
			}

			// Update the view
			GetConsole().RefreshCurrentlySelectedPane ();

			hstData	=	null;
		}
		// ---------------------------------------
		// View attachment in browser
		//
		else if (ae.getActionCommand().equals (EVENT_VIEW_ATTACHMENT))
		{
			String				strPath			=	"";
			Vector				vctSelected;
			Hashtable			hstData;
			
			// Get the selected rows
			vctSelected	=	GetSelectedRows();
			if (vctSelected != null && vctSelected.size() == 1)
			{
				// With exactly one row selected, the path comes from the hidden path column and is
				// then passed through WidgetLocale.Lookup.
				int iIndex = ((Integer)(vctSelected.elementAt(0))).intValue();
				strPath	=	(String)(colFilePath.GetAt(iIndex));
				strPath =	WidgetLocale.Lookup (strPath);
			}
			AgentXmlProxy	agtXmlProxy	= GetConsole().GetAgentProxy();
			
			// Ask agent to create a temporary token for that path
			hstData		=	new Hashtable ();
			hstData.put (Handler.AGTMOD_ATTRNAME_HTTPPROTO_TOKENPATHSTART,	strPath);
			// Token lifetime value passed unchanged to the agent.
			hstData.put (Handler.AGTMOD_ATTRNAME_HTTPPROTO_TOKENDURATION,	3000000);
			if (agtXmlProxy.PerformAction (Handler.AGTMOD_ACTNAME_CREATETEMPORARYTOKEN, hstData))
			{
				// The browser opens only when the action call succeeds and the agent's latest
				// result is 0.
				if (agtXmlProxy.GetLatestResult() == 0)
				{
					// Is SSL activated on the client side?
					int 	iSSLActivated = 0;
					// The SSL flag is read from ConsoleState.properties in the folder named by the
					// NAMPAppDataFolder system property. Any failure (missing file, missing "ssl"
					// key, or a non-numeric value) prints a stack trace and leaves the flag at 0,
					// so http is used.
					try 
					{
						Properties props = new Properties();
						try (FileInputStream pin = new FileInputStream (System.getProperty ("NAMPAppDataFolder") + "ConsoleState.properties"))
						{
							props.load (pin);
						}
						iSSLActivated = Integer.parseInt (props.getProperty ("ssl"));
					}
					catch (Exception e)
					{
						e.printStackTrace(System.out); 
					}
					
					// Get saved path
					strPath		=	(String)(agtXmlProxy.GetHashTable().get (Handler.AGTMOD_ATTRNAME_HTTPPROTO_TOKENPATHSTART));
					strPath		=	(iSSLActivated > 0 ? "https" : "http") + "://" +
									agtXmlProxy.getHostAddress() + ":" + agtXmlProxy.getHostPort()			+		// Host name
									"/" + strPath +															// Path of the file
									"?temporaryToken=" + agtXmlProxy.GetHashTable().get (Handler.AGTMOD_ATTRNAME_HTTPPROTO_TOKENID) +		// ID of temporary token
									"&temporaryTokenPath=/" + strPath;										// Path of temporary token (same as path of file)
					// Only spaces are encoded, and they are replaced in the whole URL, including
					// the token path parameter.
					strPath		=	strPath.replaceAll(" ","%20");

					BrowserControl.displayURL (strPath);
				}
			}
			
			hstData = null;
		}
		else
		{
			// Other commands fall through to the base table's handling.
			super.actionPerformed (ae);
		}
	}

	// -----------------------------------------------------------------------------
	private String GetMasterAttachmentsPath (AgentXmlProxy	agtXmlProxy)
	{
		Vector  	vctAttachmentsPath;
		String			strResult	=	new String();
		Hashtable		hstArgs;

		// Prepare the action attributes
		hstArgs			=	new Hashtable();

		// Ask the agent for the master attachments path
		if (agtXmlProxy.PerformAction(Handler.AGTMOD_ACTNAME_COREUTILS_GETMASTERATTACHMENTSPATH, hstArgs))
		{
			// Only the first element of the returned path vector is used.
			vctAttachmentsPath = agtXmlProxy.GetFieldAsVector (Handler.AGTMOD_PARAM_COREUTILS_PATH);
			strResult = (String)(vctAttachmentsPath.elementAt(0));
		}

		return strResult;
	}

}

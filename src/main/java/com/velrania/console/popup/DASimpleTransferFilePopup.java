/*
 * Copies one file between the console and a remote agent in a popup that shows only a progress bar
 * and Cancel. The constructor splits both paths, asks the agent for the remote size when pulling,
 * and builds a TransfertFileManager with this popup as its client. It then runs ExecuteTransfer on
 * its own thread, and the manager drives the progress bar through the size callbacks. A status of
 * 6 triggers the optional source deletion and local rename before the popup closes.
 * fisCancelClicked is shared by Cancel, CanContinue and isOkClicked, so a failure in setup or in
 * the post-transfer steps reads the same as a cancel.
 */
package com.velrania.console.popup;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.FileElement;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.TransfertFileClient;
import com.velrania.console.utils.TransfertFileManager;
import com.velrania.console.utils.WidgetLocale;

import java.awt.BorderLayout;
import java.awt.Font;
import java.io.File;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JProgressBar;

/**
 * Simple Transfer File Dialog
 */
public class DASimpleTransferFilePopup extends PopupBase implements
		TransfertFileClient {
	public DASimpleTransferFilePopup(ConsoleNodeServices consoleNodeServices, 
									AgentXmlProxy agent, 
									String remoteDirectory, 
									String consoleDirectory,
									Object obj,
									int iWay,
									boolean deleteSourceOnSuccess) {
		super(WidgetLocale.Lookup("_ACTION_TRANSFERT_FILES_"), CANCEL_BUTTON, false, consoleNodeServices, false);

		this.consoleNodeServices = consoleNodeServices;
		this.agent = agent;
		strRemoteFilePath = remoteDirectory;
		strConsoleFilePath = consoleDirectory;
		this.obj = obj;
		this.iWay = iWay;
		fDeleteSourceOnSuccess = deleteSourceOnSuccess;

		DefaultFontPB = new Font(this.consoleNodeServices.GetPreference("RowFontType"), Font.PLAIN,	this.consoleNodeServices.GetPreferenceInteger("RowFontHeight"));
		
		// Initial size x and size y
		POPUP_MINIMUM_SIZE_X = 320;
		POPUP_MINIMUM_SIZE_Y = 80;

		// The manager must exist before the thread below starts; when setup fails or iWay is
		// neither 0 nor 1, it stays null and the thread does nothing.
		InitFileTransfer();
		CreateAndPlaceObject();
		pack();
		
		(new Thread("threadTransferFile") {
				public void run() {
					if (transfertFileManager != null)
						transfertFileManager.ExecuteTransfer();
				}
			}).start();
	}

	private void CreateAndPlaceObject() {
		GetPanel().add(progressBar, BorderLayout.CENTER);
		progressBar.setValue(0);
	}

	/**
	 * Build the file list and the transfer manager
	 */
	private boolean InitFileTransfer() {
		long			lFileSize = 0;
		int 			j;
		Vector<FileElement> vAllElements = new Vector<FileElement>();

		// Parse remote file path
		strRemoteFilePath = strRemoteFilePath.replaceAll("[\\\\]", "/");
		// Backslashes are turned into slashes first so one split works for both styles. For
		// example, "C:\data\log.txt" becomes "C:/data/log.txt", j is 7, the directory is
		// "C:/data/" and the name is "log.txt". With no slash, j is -1, the directory is empty and
		// the whole string is the name.
		j = strRemoteFilePath.lastIndexOf("/");
		strFullRemotePath = strRemoteFilePath.substring(0, j + 1);
		strRemoteFileName = strRemoteFilePath.substring(j + 1);

		// Parse console file path
		strConsoleFilePath = strConsoleFilePath.replaceAll("[\\\\]", "/");
		j = strConsoleFilePath.lastIndexOf("/");
		strFullConsolePath = strConsoleFilePath.substring(0, j + 1);
		strConsoleFileName = strConsoleFilePath.substring(j + 1);

		// Get remote file size (console wants to save it locally)
		if (iWay == 1) {
			Hashtable parameters = new Hashtable();

			parameters.put(Handler.AGTMOD_PARAM_COREUTILS_PATH,
					strRemoteFilePath);
			// If the action is not performed at all, the size stays 0 and the file is still listed
			// for transfer.
			if (agent.PerformAction(Handler.AGTMOD_ACTNAME_COREUTILS_GETFILESIZE,
								   parameters)) {
				Vector<?> vResult = null;

				// A nonzero agent result aborts setup and marks the popup as cancelled, so
				// CanContinue and isOkClicked both report false.
				if (agent.GetLatestResult() != 0) {
					OptionPane.ShowMessageDialog(consoleNodeServices, 
							WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),	
							WidgetLocale.Lookup("_ERRORCODE_12_"),
							OptionPane.ERROR_MESSAGE);
					fisCancelClicked = true;
					return false;
				}

				vResult = agent.GetFieldAsVector(Handler.DB_PARAM_RESULT);
				if (vResult != null)
					lFileSize = ((Integer) vResult.elementAt(0)).longValue();
			}

			vAllElements.add(new FileElement(strFullRemotePath + strRemoteFileName,
								   strRemoteFileName, FileElement.TYPE_FILE,
								   lFileSize));
		} else if (iWay == 0) {
			File file = new File(strConsoleFilePath);

			lFileSize = file.length();

			vAllElements.add(new FileElement(strFullConsolePath + "/"
								   + strConsoleFileName, strConsoleFileName,
								   FileElement.TYPE_FILE, lFileSize));
		}

		// Create manager
		if (iWay == 1) {
			// The first directory passed is always the one the listed element comes from: remote
			// when pulling (iWay 1), console when pushing (iWay 0).
			transfertFileManager = 
				new TransfertFileManager(consoleNodeServices, 
										 agent, 
										 this,
										 vAllElements, 
										 strFullRemotePath, 
										 strFullConsolePath,
										 iWay);
		} else if (iWay == 0) {
			transfertFileManager = 
				new TransfertFileManager(consoleNodeServices, 
										 agent, 
										 this,
										 vAllElements, 
										 strFullConsolePath, 
										 strFullRemotePath,
										 iWay);
		}

		return true;
	}

	/**
	 * Receive notification from the file transfert
	 */
	public void OneFileSent(TransfertFileManager sender) {
		return;
	}

	/**
	 * Return true is it can continue
	 */
	public boolean CanContinue() {
		return !fisCancelClicked;
	}

	/**
	 * Receive the current file name
	 */
	public void SetOneFileName(TransfertFileManager sender,
			String strFileDescriptor) {
		return;
	}

	/**
	 * Set the file size
	 */
	public void SetOneFileSize(long lFileSizeP) {
		progressBar.setValue(0);
		lFileSize = lFileSizeP;
	}

	/**
	 * Set the data total that has been sent so far
	 */
	public void SetOneFileSizeDataSent(long lFileSizeSent) {
		// Maps bytes sent onto the 0..10000 bar range: 2500 of 10000 bytes gives 0.25 times 10000,
		// which sets the bar to 2500.
		progressBar.setValue((int) ((lFileSizeSent / (double) lFileSize) * (double) PROGRESSBAR_PRECISION));
	}

	/**
	 * Receive notification from the file transfert
	 */
	public void SetTotalOfFilesToTransfert(int iTotal) {
		return;
	}

	/**
	 * Receive notification from the file transfert
	 */
	public void SetTheCurrentFileIndex(int iFileIdx) {
		return;
	}

	/**
	 * Update status
	 */
	public void UpdateStatus(int iStatus, String strMsg) {
		switch (iStatus) {
		// transfer terminated
		case 6:
			progressBar.setValue(PROGRESSBAR_PRECISION);
			// isOkClicked reports success only if the post-transfer steps succeed. They run before
			// the popup closes.
			fisCancelClicked = !PostTransferOperations();
			// Closes through CloseClicked rather than this class's CancelClicked, which would
			// overwrite the result just stored with true.
			super.CloseClicked();
			break;

		default:
			break;
		}
	}

	/**
	 * Receive new root folder
	 */
	public void RootFolderHasBeenChanged(TransfertFileManager sender) {
		return;
	}

	/**
	 * Ok has been clicked
	 */
	protected void OkClicked() {
		fisCancelClicked = false;
	}

	/**
	 * Get Ok value
	 */
	public boolean isOkClicked() {
		return !fisCancelClicked;
	}

	/**
	 * On cancel click
	 */
	protected void CancelClicked() {
		fisCancelClicked = true;
		super.CancelClicked();
	}

	/**
	 * Called after the transfers has completed
	 */
	protected boolean PostTransferOperations() {
		int result;

		if (fDeleteSourceOnSuccess == true) {
			Hashtable parameters;

			// When sending to the remote side, the source is the console file
			if (iWay == 0)
				return new File(strConsoleFilePath).delete();

			parameters = new Hashtable();
			parameters.put(Handler.AGTMOD_PARAM_COREUTILS_PATH, strRemoteFilePath);

			// Delete the remote file
			if (agent.PerformAction(Handler.AGTMOD_ACTNAME_COREUTILS_DELETEFILE,
								   parameters)) {
				// The error text is looked up from the agent's result code, so result 12 uses the
				// key "_ERRORCODE_12_". If the delete action is not performed at all, no error is
				// shown and the rename still runs.
				if ((result = agent.GetLatestResult()) != 0) {
					OptionPane.ShowMessageDialog(consoleNodeServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
									WidgetLocale.Lookup("_ERRORCODE_" + result + "_"),
									OptionPane.ERROR_MESSAGE);

					return false;
				}
			}
		}

		// Do we need to rename the local files?
		if ((iWay == 1)
				&& (strConsoleFileName.length() > 0)) {
			// The pulled copy is named after the remote file and is renamed to the requested
			// console name, for example "C:/tmp/a.txt" to "C:/tmp/b.txt". A failed rename counts
			// as failure. An empty console name, which comes from a console path ending in a
			// slash, keeps the remote name.
			if (new File(strFullConsolePath + strRemoteFileName)
					.renameTo(new File(strFullConsolePath + strConsoleFileName)) != true)
				return false;
		}

		return true;
	}

	private ConsoleNodeServices consoleNodeServices = null;
	private AgentXmlProxy agent = null;
	private Integer iWay = new Integer(0);
	String strRemoteFilePath = null;
	String strConsoleFilePath = null;
	String strFullRemotePath = new String();
	String strFullConsolePath = new String();
	String strRemoteFileName = new String();
	String strConsoleFileName = new String();
	private JProgressBar progressBar = new JProgressBar(0,
			PROGRESSBAR_PRECISION);
	long lFileSize;
	TransfertFileManager transfertFileManager = null;
	private boolean fDeleteSourceOnSuccess = false;
	private Object obj;
	/**
	 * True after Cancel, a failed size lookup or failed post-transfer steps; CanContinue and
	 * isOkClicked both return its negation.
	 */
	private boolean fisCancelClicked = false;
	private static final int PROGRESSBAR_PRECISION = 10000;
}

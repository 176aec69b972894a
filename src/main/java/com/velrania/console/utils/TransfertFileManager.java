/*
 * Copies a set of chosen files and folders between this machine and a remote device, in the one
 * direction set by iWay. The constructor walks every chosen directory and flattens it into
 * vecFolderList, one Folder per directory plus one root Folder for loose files. Sending reads
 * directories from the local disk, while receiving gets them through the agent's directory
 * listing. ExecuteTransfer then walks that list: it creates each target directory once, adds a
 * temporary HTTP alias for the folder, puts or gets each file through it and deletes the alias
 * again. Progress, cancellation and root-folder notices all go through transfertClient, and the
 * whole scan happens in the constructor, so ExecuteTransfer only reads the list built there.
 */
package com.velrania.console.utils;

import com.velrania.console.nodes.ConsoleNodeServices;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * One manager serves one transfer: the direction, the folder list and the tables of created
 * directories stay with it for its whole life.
 */
public class TransfertFileManager
{
	///////////////////////////////////////////////////////////////////////////////
	//    Name : constructor
	// Comment : 
	///////////////////////////////////////////////////////////////////////////////
	public TransfertFileManager( ConsoleNodeServices psConsole, AgentXmlProxy psClientAgent, TransfertFileClient transfertFileClient
	                           , Vector<FileElement> pvecFilesList, String pstrLocalDirectory, String pstrTargetDirectory, int iPsWay )
	{
		console                = psConsole;
		clientAgent            = psClientAgent;
		transfertClient        = transfertFileClient;
		strLocalDirectory      = pstrLocalDirectory;
		strTargetDirectory     = pstrTargetDirectory;
		iWay                   = iPsWay;
		
		// Any iWay other than the two constants leaves vecFolderList empty, so ExecuteTransfer
		// later copies nothing and returns true.
		if( iWay == TRANSFERT_SEND )
			InitialiseSendTransfer( pvecFilesList );
		else if( iWay == TRANSFERT_RECEIVE )
			InitialiseReceiveTransfer( pvecFilesList );
		else
			System.err.println( "Error values must be TRANSFERT_SEND or TRANSFERT_RECEIVE" );
		
		// Dumps the scanned list to standard error; it only reads vecFolderList.
		IterateFolderList();
	}

	///////////////////////////////////////////////////////////////////////////////
	//    Name : InitialiseSendTransfer
	// Comment : 
	///////////////////////////////////////////////////////////////////////////////
	private void InitialiseSendTransfer( Vector pvecFilesList )
	{
		// The root Folder comes from the no-argument constructor, so it scans nothing and keeps an
		// empty relative path; loose files are therefore copied straight into the base
		// directories.
		Folder rootFolder = new Folder();
		for( int i = 0; i < pvecFilesList.size(); i++ ) {
			FileElement currFile = (FileElement) pvecFilesList.elementAt(i);
			// The new Folder is not kept here because its constructor scans the directory,
			// recurses into subdirectories and adds itself to vecFolderList; if the transfer is
			// already cancelled it adds nothing.
			if( currFile.IsDir() )
				new Folder( currFile.GetPath(), currFile.GetName(), vecFolderList );
			else
				rootFolder.vecFileList.add( currFile );
		}
		// The root Folder is added last and only when it holds files, so a selection of
		// directories alone gives no empty entry.
		if( !rootFolder.vecFileList.isEmpty() )
			vecFolderList.add( rootFolder );
	}

	///////////////////////////////////////////////////////////////////////////////
	//    Name : InitialiseReceiveTransfer
	// Comment : 
	///////////////////////////////////////////////////////////////////////////////
	private void InitialiseReceiveTransfer( Vector pvecFilesList )
	{
		// Same steps as the send case; the difference lies in GetFolderFilesList, which lists
		// through the agent because iWay is receive.
		Folder rootFolder = new Folder();
		for( int i = 0; i < pvecFilesList.size(); i++ ) {
			FileElement currFile = (FileElement) pvecFilesList.elementAt(i);
			if( currFile.IsDir() )
				new Folder( currFile.GetPath(), currFile.GetName(), vecFolderList );
			else
				rootFolder.vecFileList.add( currFile );
		}
		if( !rootFolder.vecFileList.isEmpty() )
			vecFolderList.add( rootFolder );
	}

	///////////////////////////////////////////////////////////////////////////////
	//    Name : CreateDirectory
	// Comment : 
	///////////////////////////////////////////////////////////////////////////////
	private void CreateDirectory( String strDirectoryToCreate )
	{
		// Sending creates the directory on the device through the agent's create-directory action;
		// receiving creates it locally, and mkdirs also makes any missing parents.
		if( iWay == TRANSFERT_SEND )
		{
			Hashtable hashParameters = new Hashtable();
	
			hashParameters.put( Handler.AGTMOD_PARAM_COREUTILS_PATH, strDirectoryToCreate );
			clientAgent.PerformAction( Handler.AGTMOD_ACTNAME_COREUTILS_CREATEDIRECTORY, hashParameters );
		}
		else if( iWay == TRANSFERT_RECEIVE )
		{
			File receivDirFile = new File( strDirectoryToCreate );
			receivDirFile.mkdirs();
		}
	}
	
	///////////////////////////////////////////////////////////////////////////////
	//    Name : TransferFile
	// Comment : Transfer one file
	///////////////////////////////////////////////////////////////////////////////
	private boolean TransferFile( String strLocalFile, String strRemoteFile, String strTargetPath, String strAlias )
	{
		boolean bSuccess  = true;
		
		if( iWay == TRANSFERT_SEND )
			bSuccess = SendFileToRemoteDevice( strLocalFile, strRemoteFile, strTargetPath, strAlias );
		else if( iWay == TRANSFERT_RECEIVE )
			bSuccess = ReceiveFileFromRemoteDevice( strLocalFile, strRemoteFile, strTargetPath, strAlias );
		
		// A failed file shows an error dialog but still returns normally, so ExecuteTransfer goes
		// on with the next file.
		if( !bSuccess )
		{
			String strTempMessage = new String( WidgetLocale.Lookup("_ERROR_TRANSFER_FAILED_") );
			// quoteReplacement keeps backslashes and dollar signs in the path literal; without it
			// replaceAll would read a path such as C:\data\$x as escapes and group references.
			strTempMessage = strTempMessage.replaceAll( new String("\\{FileName\\}"), java.util.regex.Matcher.quoteReplacement(strLocalFile) );
			
			OptionPane.ShowMessageDialog( console, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), strTempMessage, JOptionPane.ERROR_MESSAGE );
		}
		
		return bSuccess;
	}
	
	///////////////////////////////////////////////////////////////////////////////
	//    Name : ExecuteTransfer
	// Comment : This methods send (put) the files in the list to the server
	//           
	///////////////////////////////////////////////////////////////////////////////
	public boolean ExecuteTransfer()
	{
		// bSuccess starts true, so an empty folder list reports success; file indexes given to the
		// client start at 1.
		boolean       bSuccess   = true;
		int           iFileId    = 1;
		
		// Get total number of files
		int iTotalOfFilesToCopy = GetTotalFilesNumber();
		
		// The total is given to the client before any file moves so it can scale its progress; it
		// also counts files later skipped as too large.
		transfertClient.SetTotalOfFilesToTransfert( iTotalOfFilesToCopy );

		Folder currentFolder;
		for( int i = 0; i < vecFolderList.size(); i++ )
		{
			currentFolder = vecFolderList.elementAt( i );
			
			// Each prefix of the relative path becomes a directory to create: for docs/img the
			// loop builds /docs and then /docs/img, each joined to strTargetDirectory. Creating
			// every prefix matters because vecFolderList lists subfolders before their parents.
			StringTokenizer t         = new StringTokenizer( currentFolder.strRelativePath, "/" );
			String			strCurPath = new String();
			
			boolean			bRootFolder = true;
			String			strRootFolder = new String();
			
			// Directory need to be created
			while( t.hasMoreTokens() )
			{
				strCurPath+="/";
				strCurPath+=t.nextToken();
				
				// Keep the root folder
				if( bRootFolder == true )
				{
					// Only the first token is kept, e.g. /docs for docs/img, the top-level folder
					// this transfer makes under the target.
					strRootFolder = strCurPath;
					bRootFolder = false;
				}
				
				String strDirectoryToCreate = strTargetDirectory + strCurPath;
				UpdateStatus( STATUS_CREATE_DIRECTORY, strDirectoryToCreate );
				// Check if it already have been created
				if( hashCreatedFolder.containsKey( strDirectoryToCreate ) == false )
				{
					CreateDirectory( strDirectoryToCreate );
					
					// hashCreatedFolder lives for the whole transfer, so a parent shared by
					// several subfolders, like /docs for /docs/img and /docs/txt, is created once.
					hashCreatedFolder.put( strDirectoryToCreate, "" );
				}
			}
			
			// Will allow deleteing all created folder
			if( !strRootFolder.equals("") )
			{
				// The client is told once per distinct top-level folder; the root Folder has no
				// tokens, leaves strRootFolder empty and never reaches this point.
				if( hashCreatedRootFolder.containsKey( strRootFolder ) == false )
				{
					hashCreatedRootFolder.put( strRootFolder, "" );
					transfertClient.RootFolderHasBeenChanged( TransfertFileManager.this );
				}
			}
				
			// Get the target path and other stuff
			String strTargetFilePath = new String("");
			
			// Get the local directory
			String strCurrentLocalDirectory = new String("");
			
			String            strRelativePath = new String();
			// The slash is added only for a non-empty relative path, so the root Folder maps to
			// the base directories themselves.
			if( currentFolder.strRelativePath.equals("") == false )
				strRelativePath = "/"+currentFolder.strRelativePath;
			
			// In receive mode the two base directories swap roles: files are read through the
			// alias on strLocalDirectory and written under strTargetDirectory, the reverse of
			// sending.
			if( iWay == TRANSFERT_SEND )
			{
				strCurrentLocalDirectory = strLocalDirectory          + strRelativePath;
				strTargetFilePath        = strTargetDirectory    + strRelativePath;
			} else if( iWay == TRANSFERT_RECEIVE )
			{
				strCurrentLocalDirectory = strTargetDirectory + strRelativePath;
				strTargetFilePath        = strLocalDirectory       + strRelativePath;
			}
			
			// Add the other alias path
			String strPathAlias = GenerateTemporaryAlias();	
			// A fresh alias is added for each folder and deleted once its files are done, so every
			// file URL is just the alias followed by the file name.
			AddHTTPProtoAliasPath( strTargetFilePath, strPathAlias );
			
			// Start with this folder's files
			for( int j = 0; j < currentFolder.vecFileList.size(); j++ )
			{
				FileElement currFile = currentFolder.vecFileList.elementAt( j );
				
				// Files above Integer.MAX_VALUE bytes (2147483647) are announced and skipped;
				// continue also passes over the iFileId increment, so the next file gets the same
				// index.
				if( currFile.GetSize() > Integer.MAX_VALUE )
				{
					String strTempMessage = new String( WidgetLocale.Lookup("_MESSAGEBOX_TRANSFER_FILETOOBIG_") );
					strTempMessage = strTempMessage.replaceAll( new String("\\{FileName\\}"), java.util.regex.Matcher.quoteReplacement(currFile.GetPath()) );
	
					OptionPane.ShowMessageDialog( console, WidgetLocale.Lookup("_MESSAGEBOXTITLE_INFORMATION_"), strTempMessage, JOptionPane.INFORMATION_MESSAGE );
	
					// Skip the file without counting it as a failure
					continue;
				}
				
				String strFileName      = currFile.GetName();
				String strCurrentLocalFilePath = new String("");
				
				// get the file path
				strCurrentLocalFilePath = strCurrentLocalDirectory + "/" + strFileName;
					
				// update the index file number
				transfertClient.SetTheCurrentFileIndex( iFileId );
				
				// The bare file name serves as the remote name in both directions, resolved
				// against the folder's alias; strTargetFilePath matters only when sending has to
				// rename.
				boolean bFileSuccess = TransferFile( strCurrentLocalFilePath, strFileName, strTargetFilePath, strPathAlias );
				// &= keeps false once any file fails, while the loop still tries the remaining
				// files.
				bSuccess &= bFileSuccess;
				// if everything succeeded so far and this is the root folder then update the root folder
				if( bSuccess && currentFolder.strRelativePath.equals("") )
				{
					transfertClient.RootFolderHasBeenChanged( TransfertFileManager.this );
				}
					
				// A cancel stops this folder's files; the alias is still deleted below before the
				// outer loop stops too.
				if( !transfertClient.CanContinue() )
					break;

				iFileId++;
			}
			// end with this folder, and remove the Alias
			DeleteHTTPProtoAlias( strPathAlias );
			
			if( !transfertClient.CanContinue() )
				break;
		}
				
		// Update status progress
		UpdateStatus( STATUS_FINISHED );
		
		return bSuccess;
	}
	
	/**
	 * Sends the status with an empty message.
	 */
	private void UpdateStatus( int iStatus )
	{
		transfertClient.UpdateStatus( iStatus, "" );
	}

	private void UpdateStatus( int iStatus, String strMsg )
	{
		transfertClient.UpdateStatus( iStatus, strMsg );
	}

	///////////////////////////////////////////////////////////////////////////////
	//    Name : SendFileToRemoteDevice
	// Comment : Upload la fileName to the remote device
	///////////////////////////////////////////////////////////////////////////////
	private boolean SendFileToRemoteDevice( String strPathFile, String strFileName, String strPathAliasAlternate, String strPathAlias )
	{
		boolean bSuccess  = true;
		int     iSteps    = 1;
		
		// put file
		StringWrapper strWrapFileName = new StringWrapper();
		// The first put uses the real, URL-encoded name; only if it fails is the file put under a
		// name built from its timestamp and length and then renamed on the device.
		bSuccess = HttpPutFile( strPathFile, strWrapFileName, strPathAlias, strFileName );
		if( !bSuccess )
		{
			// if it failed, upload it under a temporary name and rename it
			bSuccess = HttpPutFile( strPathFile, strWrapFileName, strPathAlias, "" );
			// The rename uses strPathAliasAlternate, the folder's real device path, rather than
			// the alias, with the fallback name read back from the wrapper.
			if( bSuccess )
				bSuccess = RenameRemoteFile( strPathAliasAlternate + "/" + strWrapFileName.string, strPathAliasAlternate + "/" + strFileName );
		}

		// update status progress bar
		transfertClient.OneFileSent( TransfertFileManager.this );
	
		// Check if it's canceled
		if( !transfertClient.CanContinue() )
			bSuccess = true;
		
		// Because a cancel forces true just above, TransferFile shows no error dialog for a
		// transfer the user stopped; OneFileSent is called whether the file succeeded or not.
		return bSuccess;
	}
	
	///////////////////////////////////////////////////////////////////////////////
	//    Name : RenameRemoteFile
	// Comment : Rename a file on the remote device
	///////////////////////////////////////////////////////////////////////////////
	private boolean RenameRemoteFile( String strSource, String strDestination )
	{
		boolean bSuccess  = true;
		
		// rename the file
		UpdateStatus( STATUS_RENAME_FILE );

		// Success needs both the action call to go through and a latest result of 0; any other
		// result code counts as failure.
		Hashtable hashParameters = new Hashtable();

		hashParameters.put( Handler.AGTMOD_PARAM_COREUTILS_SRCPATH,  strSource      );
		hashParameters.put( Handler.AGTMOD_PARAM_COREUTILS_DESTPATH, strDestination );
		if( clientAgent.PerformAction( Handler.AGTMOD_ACTNAME_COREUTILS_RENAMEFILE, hashParameters ) )
		{
			int  iResult = clientAgent.GetLatestResult();
			if( iResult != 0 )
			{
				bSuccess = false;
			}
		}
		else
			bSuccess = false;

		return bSuccess;
	}

	///////////////////////////////////////////////////////////////////////////////
	//    Name : HttpPutFile
	// Comment : 
	///////////////////////////////////////////////////////////////////////////////
	private boolean HttpPutFile( String strFileToUpload, StringWrapper strWrapSendedFileName, String strAliasName, String strFileName )
	{
		boolean bSuccess = true;
		
		try
		{
			// init
			File               sendedFile = new File( strFileToUpload );
			UpdateStatus( STATUS_SEND_FILE );
			
			// The URL is the alias between slashes followed by the name, e.g. alias op95742 and
			// name a.txt give /op95742/a.txt.
			String strFilePath = "/" + strAliasName + "/";
			if( strFileName.equals("") == true )
			{
				// An empty strFileName selects the fallback name: lastModified in milliseconds
				// plus the length in bytes, appended in decimal to the wrapper, e.g. 1000 and 24
				// give 1024.
				strWrapSendedFileName.string += ( sendedFile.lastModified() + sendedFile.length() );
				strFilePath += strWrapSendedFileName.string;
			} else
			{
				// Should we escape this character, need to be tested
				String strTempFileName = URLEncoder.encode( strFileName, "UTF-8" );
				// Encode spaces as %20 instead of +
				strTempFileName = strTempFileName.replaceAll( "[+]", "%20" );
				// URLEncoder does form encoding, so my file.txt becomes my+file.txt and then
				// my%20file.txt; a literal plus was already turned into %2B and is left alone.
				strFilePath += strTempFileName;
			}
			// transfer the file to the current directory
			transfertClient.SetOneFileName( this, strFileToUpload );
			
			// The stream is opened only after the URL is built, and the finally closes it whether
			// HttpPut returns or throws.
			FileInputStream streamFile = new FileInputStream( sendedFile );
			try
			{
				clientAgent.HttpPut( streamFile, strFilePath, sendedFile.length(), TRANSFER_ONE_FILE_MIN_STEPS, transfertClient, 0 );
			}
			finally
			{
				streamFile.close();
			}
		}
		catch( Exception excpt )
		{
			// Any exception, such as a missing local file or a failed put, is printed and becomes
			// false, which makes SendFileToRemoteDevice try the fallback name.
			excpt.printStackTrace();
			bSuccess = false;
		}

		return bSuccess;
	}

	///////////////////////////////////////////////////////////////////////////////
	//    Name : AddHTTPProtoAlias
	// Comment : 
	///////////////////////////////////////////////////////////////////////////////
	private boolean AddHTTPProtoAliasPath( String strPathToPutFile, String strAliasName )
	{
		boolean bSuccess = true;

		// add temporary alias
		UpdateStatus( STATUS_ADD_HTTP_ALIAS );
	
		// A trailing slash is added so the alias names the directory, e.g. /data/in becomes
		// /data/in/.
		if( !strPathToPutFile.endsWith("/") )
			strPathToPutFile += "/";
		
		Hashtable hashParameters = new Hashtable();	
		hashParameters.put( Handler.DB_PARAM_HTTPPROTO_ALIASNAME,      strAliasName     );
		hashParameters.put( Handler.DB_PARAM_HTTPPROTO_ALIASPATH,      strPathToPutFile );
		// The alias is flagged temporary, matching the flag DeleteHTTPProtoAlias sends when it
		// removes it.
		hashParameters.put( Handler.DB_PARAM_HTTPPROTO_ALIASTEMPORARY, new Boolean(true) );

		if( clientAgent.PerformAction( Handler.DB_ATTRNAME_HTTPPROTO_ADDALIAS, hashParameters ) )
		{
			int  iResult = clientAgent.GetLatestResult();
			if( iResult != 0 )
			{
				bSuccess = false;
			}
		}
		else
			bSuccess = false;

		return bSuccess;
	}

	///////////////////////////////////////////////////////////////////////////////
	//    Name : GenerateTemporaryAlias
	// Comment : Return un id unique pour le transfers
	///////////////////////////////////////////////////////////////////////////////
	public String GenerateTemporaryAlias() 
	{
		String     strTmpAlias = new String();
		// Generate an alias from the current user name and the current time
		strTmpAlias += console.GetCurrentUser();
			
		// Get the current time
		Calendar  cal  = new GregorianCalendar();
		int     iHour = cal.get( Calendar.HOUR_OF_DAY );
		int     iMinute = cal.get( Calendar.MINUTE );
		int     iSecond = cal.get( Calendar.SECOND );
		int     iMilli = cal.get( Calendar.MILLISECOND );

		// Fields are joined without padding, so user op at 09:05:07.042 gives op95742.
		strTmpAlias += iHour + "" + iMinute + "" + iSecond + "" + iMilli;
		return strTmpAlias;
	}

	///////////////////////////////////////////////////////////////////////////////
	//    Name : GetTotalFilesNumber
	// Comment : 
	///////////////////////////////////////////////////////////////////////////////
	private int GetTotalFilesNumber()
	{
		int iFileNumber = 0;

		Folder currentFolder;
		for( int i = 0; i < vecFolderList.size(); i++ )
		{
			currentFolder = vecFolderList.elementAt( i );
			// Counts one per file entry, which equals the sum of every vecFileList size.
			for( int j = 0; j < currentFolder.vecFileList.size(); j++ ) {
				iFileNumber++;
			}
		}

		return iFileNumber;
	}

	///////////////////////////////////////////////////////////////////////////////
	//    Name : ReceiveFileFromRemoteDevice
	// Comment : Upload la file depuis le device
	///////////////////////////////////////////////////////////////////////////////
	public boolean ReceiveFileFromRemoteDevice( String strLocalFilePath, String strRemoteFilePath, String strTargetPath
	                                          , String strAliasName )
	{
		// strRemoteFilePath here is the bare file name from ExecuteTransfer, read through the
		// alias into strLocalFilePath; a cancel turns the result into success as in sending.
		boolean bSuccess  = true;
		int     iSteps    = 1;

		// get file
		bSuccess = HttpGetFile( strRemoteFilePath, strLocalFilePath, strAliasName );

		// update status progress bar
		transfertClient.OneFileSent( TransfertFileManager.this );
	
		// Check if it's canceled
		if( !transfertClient.CanContinue() )
			bSuccess = true;
	
		return bSuccess;
	}

	///////////////////////////////////////////////////////////////////////////////
	//    Name : HttpGetFile
	// Comment : 
	///////////////////////////////////////////////////////////////////////////////
	private boolean HttpGetFile( String strRemoteFilePath, String strLocalFilePath, String strAliasName )
	{
		boolean bSuccess = true;
		
		try
		{
			// Should we escape this character, need to be tested
			String strTempFileName = URLEncoder.encode( strRemoteFilePath, "UTF-8" );
			// Encode spaces as %20 instead of +
			strTempFileName = strTempFileName.replaceAll( "[+]", "%20" );
			// init
			FileOutputStream sendedFile = new FileOutputStream( strLocalFilePath );
			
			// Only the remote name is encoded, with spaces as %20 as in HttpPutFile; the alias is
			// used as generated.
			String strFilePath = "/" + strAliasName + "/";
			strFilePath += strTempFileName;
			
			// transfer the file to the current directory
			transfertClient.SetOneFileName( this, strLocalFilePath );
			
			// Opening the FileOutputStream above already created or truncated the local file;
			// bReceived is set only after HttpGet returns, so on a throw the finally closes and
			// deletes the partial file before the catch returns false.
			boolean bReceived = false;
			try
			{
				clientAgent.HttpGet( strFilePath, sendedFile, TRANSFER_ONE_FILE_MIN_STEPS, transfertClient, 0 );
				bReceived = true;
			}
			finally
			{
				sendedFile.close();
				if( !bReceived )
					new File( strLocalFilePath ).delete();
			}
		}
		catch( Exception excpt )
		{
			excpt.printStackTrace();
			bSuccess = false;
		}

		return bSuccess;
	}
	
	///////////////////////////////////////////////////////////////////////////////
	//    Name : DeleteHTTPProtoAlias
	// Comment : 
	///////////////////////////////////////////////////////////////////////////////
	private boolean DeleteHTTPProtoAlias( String strAliasName )
	{
		boolean bSuccess = true;

		// delete temporary alias
		UpdateStatus( STATUS_DELETE_ALIAS );

		// The alias is found by its name, so this must be the name passed to AddHTTPProtoAliasPath
		// for the same folder.
		Hashtable hashParameters = new Hashtable();	
		hashParameters.put( Handler.DB_PARAM_HTTPPROTO_ALIASNAME,      strAliasName );
		hashParameters.put( Handler.DB_PARAM_HTTPPROTO_ALIASTEMPORARY, new Boolean(true) );

		if( clientAgent.PerformAction( Handler.DB_ATTRNAME_HTTPPROTO_DELETEALIAS, hashParameters ) )
		{
			int  iResult = clientAgent.GetLatestResult();
			if( iResult != 0 )
			{
				bSuccess = false;
			}
		}
		else
			bSuccess = false;

		return bSuccess;
	}

	///////////////////////////////////////////////////////////////////////////////
	// Comment : Print the folder list on the error output
	///////////////////////////////////////////////////////////////////////////////
	public void IterateFolderList()
	{
		Folder currentFolder;
		for( int i = 0; i < vecFolderList.size(); i++ )
		{
			System.err.println( "NEW ====================" );
			currentFolder = vecFolderList.elementAt( i );
			System.err.println( "currentFolder.strPath = "+currentFolder.strPath );
			System.err.println( "currentFolder.strRelativePath = "+currentFolder.strRelativePath );

			for( int j = 0; j < currentFolder.vecFileList.size(); j++ ) {
				// String.valueOf prints each FileElement through its toString and copes with a
				// null entry.
				String strFileName = String.valueOf( currentFolder.vecFileList.elementAt(j) );
				System.err.println( "We have= " + strFileName      );
			}
			System.err.println( "==================== END" );
			System.err.println("");
		}
	}

	///////////////////////////////////////////////////////////////////////////////
	//    Name : GetFolderFilesList
	// Comment : Get the files of a folder, local or on the device
	///////////////////////////////////////////////////////////////////////////////
	private Vector<FileElement> GetFolderFilesList( String strSearchPath )
	{	
		Vector<FileElement> pvecFileList = new Vector<FileElement>();
		if( iWay == TRANSFERT_SEND )
		{
			File seachPath = new File( strSearchPath );
			
			// listFiles returns null when the path is not a directory or cannot be read; the empty
			// array then yields an empty list instead of an exception.
			File fileList[] = seachPath.listFiles();
			if( fileList == null )
				fileList = new File[0];
			
			// Iterate on fileList
			FileElement fileElement = null;
			// A cancel stops the listing early and returns the entries gathered so far.
			for( int i = 0; i < fileList.length && transfertClient.CanContinue(); i++ )
			{
				// liste des fichiers locaux.
				fileElement = null;
				
				String strFileName = fileList[i].getName();
				
				int    iIsDirectory = 0;
				long   lSize        = 0;
				
				if( fileList[i].isDirectory() )
					iIsDirectory = FileElement.TYPE_DIRECTORY;
				else
				{
					iIsDirectory = FileElement.TYPE_FILE;
					// Directories keep size 0; only files take their length.
					lSize        = fileList[i].length();
				}
	
				// The path argument is left empty because the Folder constructor rebuilds full
				// paths from strPath and the name.
				fileElement = new FileElement( "", strFileName, new Integer( iIsDirectory ), lSize );
	
				pvecFileList.add( fileElement );
			}
		} else if( iWay == TRANSFERT_RECEIVE )
		{
			Hashtable tableParameters = new Hashtable();
		
			tableParameters.put( Handler.DB_PARAM_KEYPATH,                           strSearchPath      );
			// The listing asks for entries from offset 0 with a count of 10000 in one request.
			tableParameters.put( "Offset", new Integer( 0 )                                             );
			tableParameters.put( "Count",  new Integer( 10000 )                                         );
			tableParameters.put( Handler.AGTMOD_PARAM_COREUTILS_PARAMETERS, new Boolean( true ) );

			if( clientAgent.PerformAction( Handler.AGTMOD_ACTNAME_COREUTILS_GETDIRLIST, tableParameters ) )
			{
				// recuperer la liste des fichiers du path specifie.
				Vector           vecFiles    = clientAgent.GetFieldAsVector( Handler.DB_PARAM_VALUES );
				if( vecFiles != null )
				{
					FileElement fileElement = null;
					
					// liste des répertoires sur le serveur.
					for( int i = 0; i < vecFiles.size() && transfertClient.CanContinue(); i++ )
					{
						fileElement = null;
						
						Hashtable hashCurrentFileValue = (Hashtable) vecFiles.elementAt(i);
						
						String strFileName = hashCurrentFileValue.get( Handler.DB_PARAM_NAME ).toString();
						// Names equal to .., or holding a slash or the local separator, are
						// dropped, so joining a listed name to strPath or to a local directory
						// cannot point outside the folder being copied.
						if( strFileName.equals("..") || strFileName.indexOf('/') >= 0 || strFileName.indexOf(File.separatorChar) >= 0 )
							continue;
						
						Object oIsDir  = hashCurrentFileValue.get( Handler.DB_PARAM_ISDIRECTORY );
						Object oSize   = hashCurrentFileValue.get( Handler.DB_PARAM_SIZE        );
										
						boolean isDirectory = false;
						int     iIsDirectory = 0;
						Long    lSize = null;
						// The directory flag is read through toString, so a Boolean or the string
						// true both count; directories get size 0 and files take the size entry as
						// a Long.
						if( Boolean.valueOf( oIsDir.toString() ).booleanValue() ) {
							iIsDirectory = FileElement.TYPE_DIRECTORY;
							lSize        = new Long( 0 );
						} else {
							iIsDirectory = FileElement.TYPE_FILE;
							lSize        = (Long)oSize;
						}						
											
						fileElement = new FileElement( "", strFileName, new Integer( iIsDirectory ), lSize.longValue() );
	
						pvecFileList.add( fileElement );
					}
				}
			}
		}
		
		return pvecFileList;
	}

	///////////////////////////////////////////////////////////////////////////////
	//    Name : class Folder
	// Comment : Represente un dossier avec tous ses fils
	//           le path vers ce dossier et les fichiers qu'il contient
	///////////////////////////////////////////////////////////////////////////////
	public class Folder
	{
		/**
		 * Scans the directory and recurses into subdirectories, then adds itself after its
		 * children, so docs with a subfolder img yields [docs/img, docs]. strRelativePath grows by
		 * one name per level and is what ExecuteTransfer splits on slashes.
		 */
		public Folder( String strFolderPathName, String strFolderName, Vector<Folder> vecFolderListPtr )
		{	
			strPath = strFolderPathName;
			strRelativePath = strFolderName;
			
			// incremente le nombre de dossier scanné
			iScannedFolder++;
			
			// A cancel before the scan keeps this folder out of the list altogether, though
			// iScannedFolder has already counted it.
			if( transfertClient.CanContinue() )
			{
				UpdateStatus( STATUS_SCANNING_FOLDER, strPath );

				Vector     vecCurrentFilesList = GetFolderFilesList( strPath );
			
				// Iterate on fileList
				String strFileName = "";
				FileElement   currElemFile  = null;
				for( int i = 0; i < vecCurrentFilesList.size() && transfertClient.CanContinue(); i++ )
				{
					currElemFile = (FileElement) vecCurrentFilesList.elementAt(i);

					strFileName = currElemFile.GetName();
		
					if( currElemFile.IsDir() )
					{
						// Paths are joined with a forward slash on both sides, whatever the local
						// separator.
						new Folder( strPath + "/" + strFileName, strRelativePath + "/" + strFileName, vecFolderListPtr );
					}
					else
						vecFileList.add( currElemFile );
				}
				// Add this folder to the vecFolderListPtr
				vecFolderListPtr.add( this );
			}
		}
		
		/**
		 * Used for the root Folder of loose files: empty path and relative path, nothing scanned,
		 * not added to any list.
		 */
		public Folder()
		{
		}
		
		public Vector<FileElement> vecFileList    = new Vector<FileElement>();
		public String strPath        = new String();
		public String strRelativePath= new String();
	}
	
  	///////////////////////////////////////////////////////////////////////////////
	//    Name : GetWay
	// Comment : 
	///////////////////////////////////////////////////////////////////////////////
	public int GetWay()
	{
		return iWay;
	}

	/**
	 * Filled only by the constructor's scan, then read by ExecuteTransfer, GetTotalFilesNumber and
	 * IterateFolderList.
	 */
	private Vector<Folder>        vecFolderList   = new Vector<Folder>();

	/**
	 * In send mode this is the device directory; in receive mode it is the local destination, and
	 * strLocalDirectory names the directory read over HTTP.
	 */
	private String        strTargetDirectory      = null;
	private String        strLocalDirectory = null;
	AgentXmlProxy         clientAgent       = null;

	// buffer de transfer TRANSFER_BUFFER_SIZE
	public static final int      TRANSFER_BUFFER_SIZE = 2 * 1024 * 1024;
    /**
     * 2 * 1024 * 1024 is 2097152 bytes, allocated once per manager.
     */
    private byte[]        DataBuffer           = new byte[TRANSFER_BUFFER_SIZE];
	
	private ConsoleNodeServices console            = null;
	
	// Detection de la manière dont le transfert va se dérouler
	public static final int TRANSFERT_SEND    = 0;
	public static final int TRANSFERT_RECEIVE = 1;

	/**
	 * Set by the constructor; each step that differs by direction branches on it.
	 */
	private int iWay = TRANSFERT_SEND;
	
	// 5 etapes minimum pour l'alias VFS du protocol HTTP
	private static final int TRANSFER_ONE_FILE_MIN_STEPS = 5;
	
	private TransfertFileClient transfertClient = null;
	
	// nombre de dossiers scannés
	int iScannedFolder = 0;	
	
	// description de chaque status
	public static final int STATUS_SEND_FILE         = 0; 
	public static final int STATUS_RECEIVE_FILE      = 1;
	
	/**
	 * Codes handed to transfertClient.UpdateStatus with an optional message, such as the directory
	 * being created or scanned.
	 */
	public static final int STATUS_CREATE_DIRECTORY  = 2;
	public static final int STATUS_ADD_HTTP_ALIAS    = 3;
	public static final int STATUS_DELETE_ALIAS      = 4;
	public static final int STATUS_RENAME_FILE       = 5;
	public static final int STATUS_FINISHED          = 6;
	public static final int STATUS_SCANNING_FOLDER   = 7;
	
	// A Hashtable will hod the folders already created
	private Hashtable<String,Object>    hashCreatedFolder = new Hashtable<String,Object>();
	
	// The root folder will hold the root folder created
	private Hashtable<String,Object>    hashCreatedRootFolder = new Hashtable<String,Object>();

}

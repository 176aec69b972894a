/*
 * Callback interface for a file-transfer client: it receives file names, sizes and bytes sent,
 * file counts and the current index, status messages, and notices carrying the
 * TransfertFileManager, and returns a boolean from CanContinue.
 */
package com.velrania.console.utils;

public interface TransfertFileClient {

	void OneFileSent(TransfertFileManager transfert);
	boolean CanContinue();
	void SetOneFileName(TransfertFileManager transfert, String filename);
	void SetOneFileSize(long filesize);
	void SetOneFileSizeDataSent(long filesize);
	void SetTotalOfFilesToTransfert(int nbfiles);
	void SetTheCurrentFileIndex(int nbfiles);
	void UpdateStatus(int value,String message);
	void RootFolderHasBeenChanged(TransfertFileManager transfert);
}

/*
 * Wraps an existing socket's streams in zlib streams, so bytes written are deflated at the given
 * level and bytes read are inflated. Reads and writes go through the streams returned here.
 */
package com.velrania.console.socket;

import com.jcraft.jzlib.JZlib;
import com.jcraft.jzlib.ZInputStream;
import com.jcraft.jzlib.ZOutputStream;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

public class CompressedSocket extends Socket
{	
	private ZInputStream inputStream;
	private ZOutputStream outputStream;
	
	public CompressedSocket(Socket inputSocket, int Level) throws IOException
	{
		inputStream = new ZInputStream(inputSocket.getInputStream());
		// Sync flush makes each flush emit a block the peer can decode at once.
		inputStream.setFlushMode(JZlib.Z_SYNC_FLUSH);
		
		outputStream = new ZOutputStream(inputSocket.getOutputStream(), Level);
		outputStream.setFlushMode(JZlib.Z_SYNC_FLUSH);
	}
	
	@Override public InputStream getInputStream()
	{
		return inputStream;		
	}
	
	@Override public OutputStream getOutputStream()
	{
		return outputStream;
	}
}

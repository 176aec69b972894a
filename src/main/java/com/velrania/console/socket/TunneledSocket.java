/*
 * TunneledSocket carries one byte stream over a shared Tunnel while exposing the Socket stream
 * API. Connect sends a type-1 request and blocks on semReceive until the tunnel's receiver thread
 * delivers a type-2 reply through HandlePacketReception. After that, type-4 packets fill the
 * receive buffer, which the input stream drains. The output stream sends type-4 packets only
 * within the send credit iSendCapacity, which the peer tops up with type-3 packets. mutexReceive
 * guards the buffer indices and fIsActive, and mutexSend guards the send credit. Closing from
 * either side goes through CloseInternal, which waits to finish shutdown until buffered data has
 * been read.
 */
package com.velrania.console.socket;

import com.velrania.console.utils.BooleanWrapper;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Properties;
import java.util.concurrent.Semaphore;

/**********************************************************************************************************
 * TunneledSocket class - allows transport of socket data over a Tunnel instead of a standard TCP connection
 * Mimics semantics of standard Socket class, allowing the Tunnel to be transparent
**********************************************************************************************************/

public class TunneledSocket extends Socket
{
	public TunneledSocket()
	{
		// Configuration is read once per class into the static fields below. fConfigurationLoaded
		// is set even when loading fails, so the defaults 15000/5000/20 then stay in force.
		if (!fConfigurationLoaded)
		{
			try
			{
				Properties p = new Properties();
				// The folder property is joined directly to the file name, so its value must end
				// with a path separator.
				try (FileInputStream pin = new FileInputStream(System.getProperty("NAMPAppDataFolder")+"ConsoleState.properties"))
				{
					p.load(pin);
				}

				// A missing key keeps its default. A non-numeric value throws, which skips the
				// remaining keys.
				String str = p.getProperty("TunneledSocketBufferSize");
				if (str != null)
					iInitialCapacity = new Integer(str);
					
				str = p.getProperty("TunnelSocketMaxPacketDataSize");
				if (str != null)
					iMaxPacketDataSize = new Integer(str);
					
				str = p.getProperty("TunneledSocketReceiveAcknowledgeSendMinimumFactor");
				if (str != null)
					iReceiveAcknowledgeSendMinimumFactor = new Integer(str);
			}
			catch (Exception e)
				{  e.printStackTrace(); }
				
			fConfigurationLoaded = true;
		}
		
		// Each socket's receive buffer starts at iInitialCapacity. Connect advertises this size to
		// the peer as its initial send credit.
		iBufferSize = iInitialCapacity;
		buffer = new byte[iBufferSize];
	}
	
	/**********************************************************************************************************
	 * Connect - establish connection to the specified port on the specified Tunnel
	 **********************************************************************************************************/

	public boolean Connect(Tunnel aTunnel, int iPort)
	{
		boolean fConnected = false;
		// The lock is held while registering, so the receiver thread's type-2 handler, which also
		// takes mutexReceive, cannot run before setup is done.
		mutexReceive.acquireUninterruptibly();
		// A socket already bound to a tunnel, or a null tunnel, returns false without sending
		// anything; tunnel is never cleared, so an instance connects at most once.
		if (tunnel == null && aTunnel != null)
		{
			tunnel = aTunnel;
			// An id of 0 means registration failed, and no request is sent.
			iLocalSocketId = tunnel.AddTunneledSocket(this);
			
			// Both ints are packed big-endian. For example, buffer 15000 and port 23 give 00 00 3A
			// 98 00 00 00 17.
			byte bytesConnectArgs[] = new byte[8];
			bytesConnectArgs[0] = (byte) (iBufferSize >> 24);
			bytesConnectArgs[1] = (byte) (iBufferSize >> 16);
			bytesConnectArgs[2] = (byte) (iBufferSize >> 8);
			bytesConnectArgs[3] = (byte) (iBufferSize);
			bytesConnectArgs[4] = (byte) (iPort >> 24);
			bytesConnectArgs[5] = (byte) (iPort >> 16);
			bytesConnectArgs[6] = (byte) (iPort >> 8);
			bytesConnectArgs[7] = (byte) (iPort);
			
			// packet type 1: connect request
			if (iLocalSocketId != 0 && tunnel.SendPacket((byte) 1, iLocalSocketId, bytesConnectArgs, 0, 8))
			{
				// The lock must be dropped before waiting, or the type-2 handler could never
				// acquire it to release semReceive.
				mutexReceive.release();
				semReceive.acquireUninterruptibly();
				mutexReceive.acquireUninterruptibly();
				// semReceive is also released by CloseInternal, so fIsActive is true here only if
				// a type-2 reply arrived.
				fConnected = fIsActive;
				mutexReceive.release();
			}
			else
				mutexReceive.release();
		}
		else
			mutexReceive.release();
			
		return fConnected;
	}
	
	public boolean isConnected()
		{ return fIsActive; }
	
	public void close()
		{ CloseInternal(true, true, true); }
	
	public InputStream getInputStream()
		{  return tunneledInputStream; }

	public OutputStream getOutputStream()
		{  return tunneledOutputStream; }
	
	/*******************************************************************************************************
	 * EnsureReceptionCapacity - resize the reception buffer, if necessary, to handle the requested size
	 *******************************************************************************************************/

	public boolean EnsureReceptionCapacity(int arg_iBufferSize)
	{
		boolean fSuccess = true;
		if (!fIsActive)
			fSuccess = false;
		else
		{
			mutexReceive.acquireUninterruptibly();
			try
			{
				if (arg_iBufferSize > iBufferSize)
				{
					// Unread bytes are compacted to the front of the new array, so the start index
					// resets to 0.
					byte bufferTemp[] = new byte[arg_iBufferSize];
					for (int i = iBufferDataStart; i < iBufferDataEnd; i++)
						bufferTemp[i - iBufferDataStart] = buffer[i];
						
					iBufferDataEnd -= iBufferDataStart;
					iBufferDataStart = 0;

					buffer = bufferTemp;
					
					// Only the added bytes are sent as new credit. For example, growing from 15000
					// to 20000 grants the peer 5000 more.
					int iAdditionalCapacity = arg_iBufferSize - iBufferSize;
					
					byte bytesPacketSubheader[] = new byte[4];
					bytesPacketSubheader[0] = (byte) (iAdditionalCapacity >> 24);
					bytesPacketSubheader[1] = (byte) (iAdditionalCapacity >> 16);
					bytesPacketSubheader[2] = (byte) (iAdditionalCapacity >> 8);
					bytesPacketSubheader[3] = (byte) (iAdditionalCapacity);

					// packet type 3: increase capacity
					tunnel.threadProtocolPacketSend.AddPacket((byte) 3,
						iRemoteSocketId, bytesPacketSubheader);

					iBufferSize = arg_iBufferSize;
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
				fSuccess = false;
			}
			mutexReceive.release();
		}
		
		return fSuccess;
	}

	/*********************************************************************************************************
	 * CloseInternal - close the socket.  Used both by the client calling ::close as well as the tunnel in the
	 * case of a close packet being received.
	 *********************************************************************************************************/

	public void CloseInternal(boolean fLockMutexes, boolean fNotifyReceiver, boolean fRemoveFromTunnelsList)
	{	
		// Once a deferred close is pending, later calls are ignored until the reader drains the
		// buffer.
		if (fCloseAfterFullRead)
			return;
		
		// packet type 6: close
		if (fIsActive && fNotifyReceiver)
			tunnel.threadProtocolPacketSend.AddPacket((byte) 6, iRemoteSocketId, null);
		
		// Unregistering happens before the locks are taken.
		if (fRemoveFromTunnelsList && tunnel != null)
			tunnel.RemoveTunneledSocket(iLocalSocketId);
		
		// The type-6 handler passes false because it already holds both mutexes, in this same
		// receive-then-send order.
		if (fLockMutexes)
		{
			mutexReceive.acquireUninterruptibly();
			mutexSend.acquireUninterruptibly();
		}
		if (fIsActive)
		{
			// With unread data left, fIsActive stays true so reads can continue; read clears it
			// when the buffer empties.
			if (iBufferDataEnd > iBufferDataStart)
				// We have data left to process before completely shutting down the socket
				// -- the read code finishes the shutdown once the client code consumes
				// all the data
				fCloseAfterFullRead = true;
			else
			{
				fIsActive = false;
				semReceive.release();		// this should cause the client thread (in read) to exit with
											// an exception (and effectively, the socket being shut down)
			}
		}
		else
			semReceive.release();

		// Wakes a writer blocked waiting for credit, which then sees the closed state and throws.
		semSend.release();
		
		if (fLockMutexes)
		{
			mutexReceive.release();
			mutexSend.release();
		}
	}
	
	/*******************************************************************************************************
	 * HandlePacketReception - called from a receiver thread -- take care of socket-specific processing of
	 * tunnel packet transmissions.  Returns false if the packet could not be processed correctly.
	 *******************************************************************************************************/
	
	boolean HandlePacketReception(byte bType, int iLength, Semaphore semProceedProcessPacket,
		BooleanWrapper fInternalClosure)
	{
		// Every branch releases semProceedProcessPacket exactly once; the locked branches release
		// it only after this socket's mutex is held.
		boolean fSuccess = true;
		fInternalClosure.bool = false;
		
		switch (bType)
		{
		case 2:		// connected
			mutexReceive.acquireUninterruptibly();
			semProceedProcessPacket.release();
			if (iLength < 8)
				fSuccess = false;
			try
			{
				// The type-2 payload holds the remote id, then the peer's buffer size, used as the
				// initial send credit; any extra bytes are skipped.
				iRemoteSocketId = tunnel.dataInputStream.readInt();
				iSendCapacity = tunnel.dataInputStream.readInt();

				tunnel.SkipInputBytes(iLength - 8);
				fIsActive = true;
				fCloseAfterFullRead = false;		// in case we had a Reconnect following a Close
				// semSend lets writers start, and semReceive wakes the thread waiting in Connect.
				semSend.release();
				semReceive.release();

			}
			catch (Exception e)
			{
				e.printStackTrace();
				fSuccess = false;
			}
			mutexReceive.release();
			break;
		
		case 3:		// increase capacity
			mutexSend.acquireUninterruptibly();
			semProceedProcessPacket.release();
			if (iLength < 4)
				fSuccess = false;
			else
			{
				try
				{
					int iSizeDelta = tunnel.dataInputStream.readInt();
					tunnel.SkipInputBytes(iLength - 4);
					// The payload is still consumed from the tunnel stream, but credit for a
					// closed or closing socket is dropped.
					if (fIsActive && !fCloseAfterFullRead)
					{
						// semSend is released only when credit goes from 0 to positive, because
						// the writer re-releases it while credit remains. For example, 0 + 3000
						// releases it, but 200 + 3000 does not.
						boolean fRelease = (iSendCapacity == 0);
						iSendCapacity += iSizeDelta;
						if (fRelease)
							semSend.release();
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
					fSuccess = false;
				}
			}
			mutexSend.release();
			break;
			
		case 4:		// data
			mutexReceive.acquireUninterruptibly();
			semProceedProcessPacket.release();
			// For example, with size 15000, start 14000, end 14500 and a 1000-byte packet, the
			// tail holds only 500. The 500 unread bytes move to 0..500, leaving 14500 bytes free.
			if (iBufferSize - iBufferDataEnd < iLength)
			{
				// we don't have room to copy all the data directly to the end of the buffer.  Move it
				// to the front, removing space occupied by the already-read data in the process
				for (int i = iBufferDataStart; i < iBufferDataEnd; i ++)
					buffer[i - iBufferDataStart] = buffer[i];
				iBufferDataEnd -= iBufferDataStart;
				iBufferDataStart = 0;
			}
			// A zero-length packet, or one larger than the free space even after compaction, is
			// reported as a failure.
			if (iLength <= (iBufferSize - iBufferDataEnd) && iLength != 0)
			{
				try
				{
					// The bytes are always read to keep the shared tunnel stream aligned, but the
					// end index only advances while the socket is active and not closing.
					tunnel.dataInputStream.readFully(buffer, iBufferDataEnd, iLength);
					if (fIsActive && !fCloseAfterFullRead)
					{
						// semReceive is released only when the buffer was empty; read re-releases
						// it itself while data remains.
						boolean fRelease = (iBufferDataEnd == iBufferDataStart);
						iBufferDataEnd += iLength;
						if (fRelease)
							semReceive.release();		
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
					fSuccess = false;
				}
			}
			else
				fSuccess = false;
				
			mutexReceive.release();
			break;
			
		case 6:		// close
			// Locks are taken receive-then-send, the same order CloseInternal uses, so a
			// concurrent close() cannot deadlock with this handler.
			mutexReceive.acquireUninterruptibly();
			semProceedProcessPacket.release();
			mutexSend.acquireUninterruptibly();
			try
			{
				tunnel.SkipInputBytes(iLength);
			}
			catch (Exception e)
			{
				e.printStackTrace();
				fSuccess = false;
			}
			// The caller learns of the peer's closure through fInternalClosure. CloseInternal here
			// neither sends a close back nor unregisters the socket.
			fInternalClosure.bool = true;
			CloseInternal(false, false, false);
			mutexSend.release();
			mutexReceive.release();
			break;
			
		default:
			semProceedProcessPacket.release();
			fSuccess = false;
			break;
		}
		
		return fSuccess;
	}
		
	private Tunnel tunnel = null;
	
	/**
	 * Binary semaphores used as locks, one for the receive side and one for the send side.
	 */
	private Semaphore mutexSend = new Semaphore(1, false);
	private Semaphore mutexReceive = new Semaphore(1, false);
	
	private int iLocalSocketId;
	private int iRemoteSocketId;
	
	/**
	 * Bytes the peer can still accept: set by type 2, raised by type 3, and lowered by each data
	 * packet sent.
	 */
	private int iSendCapacity = 0;
	private Semaphore semSend = new Semaphore(0, true);
	
	private byte buffer[];
	private int iBufferSize;
	/**
	 * Unread data occupies buffer[iBufferDataStart, iBufferDataEnd).
	 */
	private int iBufferDataStart = 0;
	private int iBufferDataEnd = 0;
	private Semaphore semReceive = new Semaphore(0, true);
	
	boolean fCloseAfterFullRead = false;
	/**
	 * Bytes consumed since credit was last returned to the peer.
	 */
	int iReadSize = 0;
	private boolean fIsActive = false;
	
	/**********************************************************************************************************
	 * INNER CLASS tunneledInputStream - implement InputStream required by Socket ::getInputStream override
	**********************************************************************************************************/
	
	InputStream tunneledInputStream = new InputStream()
	{
		/***************************************************************************************************
		 * ::available - between the time this function is called and the time that a subsequent call to
		 * read is made, there may be new data available, so the returned size is only a minimum
		 **************************************************************************************************/

		public int available() throws IOException 
		{
			// During a deferred close this still reports the remaining bytes; once fully closed it
			// throws.
			int iAvailableSize = 0;
			
			mutexReceive.acquireUninterruptibly();
			if (!fIsActive)
			{
				mutexReceive.release();
				throw new IOException("TunneledSocket closed");
			}
			iAvailableSize = iBufferDataEnd - iBufferDataStart;
			mutexReceive.release();
			return iAvailableSize;
		}

		public void close()
			{  CloseInternal(true, true, true);  }
		// Never returns -1: the end of the stream is reported by the IOException from
		// read(byte[],int,int).
		public int read() throws IOException
		{
			byte oneByte[] = new byte[1];
			read(oneByte, 0, 1);
			return (oneByte[0] & 0xFF);
		};	
		public int read(byte bytes[], int iOffset, int iLength) throws IOException
		{
			int iBytesRead = 0;
			
			mutexReceive.acquireUninterruptibly();
			if (!fIsActive)
			{
				mutexReceive.release();
				throw new IOException("TunneledSocket closed");
			}
			mutexReceive.release();
			// Blocks until the receiver signals new data or a close; fIsActive is then rechecked
			// under the lock.
			semReceive.acquireUninterruptibly();
			mutexReceive.acquireUninterruptibly();
			if (!fIsActive)
			{
				mutexReceive.release();
				throw new IOException("TunneledSocket closed");
			}
			int iBufferAvailable = iBufferDataEnd - iBufferDataStart;
			if (iBufferAvailable <= 0)
			{
				mutexReceive.release();
				throw new IOException("TunneledSocket internal error: iBufferDataStart >= iBufferDataEnd");
			}
			
			iBytesRead = iBufferAvailable > iLength ? iLength : iBufferAvailable;
			
			for (int i = 0; i < iBytesRead; i ++)
				bytes[iOffset + i] = buffer[iBufferDataStart + i];

			iBufferDataStart += iBytesRead;
			
			if (!fCloseAfterFullRead)
			{
				iReadSize += iBytesRead;
				// With defaults, 15000 / 20 = 750, so a type-3 credit grant is sent once at least
				// 750 bytes have been consumed. No credit is returned while a close is pending.
				if (iReadSize >= (iBufferSize / iReceiveAcknowledgeSendMinimumFactor))
				{
					byte bytesIncreaseCapacity[] = new byte[4];
					bytesIncreaseCapacity[0] = (byte) (iReadSize >> 24);
					bytesIncreaseCapacity[1] = (byte) (iReadSize >> 16);
					bytesIncreaseCapacity[2] = (byte) (iReadSize >> 8);
					bytesIncreaseCapacity[3] = (byte) (iReadSize);

					// packet type 3: increase capacity
					tunnel.threadProtocolPacketSend.AddPacket((byte) 3,
						iRemoteSocketId, bytesIncreaseCapacity);
				
					iReadSize = 0;
				}
			}
			
			// If data remains, the permit is restored so the next read does not block. If the
			// buffer drains during a deferred close, the socket goes inactive. Otherwise the
			// indices reset so the whole buffer is free and contiguous.
			if (iBufferDataStart < iBufferDataEnd)
				semReceive.release();
			else if (fCloseAfterFullRead)
				fIsActive = false;
			else
			{
				iBufferDataStart = 0;
				iBufferDataEnd = 0;
			}

			mutexReceive.release();
			
			return iBytesRead;
		}
	};
		
	/**********************************************************************************************************
	 * INNER CLASS tunneledOutputStream - implement OutputStream required by Socket ::getOutputStream override
	**********************************************************************************************************/

	OutputStream tunneledOutputStream = new OutputStream()
	{		
		public void close()
			{  CloseInternal(true, true, true);  }
		public void write(int iByte) throws IOException
		{
			byte oneByte[] = new byte[1];
			oneByte[0] = (byte) iByte;
			write(oneByte, 0, 1);
		}
		public void write(byte bytes[], int iOffset, int iLength) throws IOException
		{
			// A zero-length write throws rather than returning silently.
			if (iLength == 0)
				throw new IOException("TunneledSocket: write of 0 bytes invalid");
						
			mutexSend.acquireUninterruptibly();
			if (!fIsActive || fCloseAfterFullRead)
			{
				mutexSend.release();
				throw new IOException("TunneledSocket closed");
			}

			// Each packet is bounded by both the credit and iMaxPacketDataSize. For example, 12000
			// bytes with credit 15000 and max 5000 go out as 5000, 5000 and 2000, leaving credit
			// 3000.
			while (iLength > 0)
			{
				mutexSend.release();
				// Waits for credit, which is signalled by type 2, type 3 or a close.
				semSend.acquireUninterruptibly();
				mutexSend.acquireUninterruptibly();
				if (!fIsActive || fCloseAfterFullRead || iSendCapacity == 0 /* something went wrong */)
				{
					mutexSend.release();
					throw new IOException("TunneledSocket closed");
				}
				int iLengthSend = (iLength > iSendCapacity ? iSendCapacity : iLength);
				if (iLengthSend > iMaxPacketDataSize)
					iLengthSend = iMaxPacketDataSize;
				// packet type 4: data
				if (!tunnel.SendPacket((byte) 4, iRemoteSocketId, bytes, iOffset, iLengthSend))
				{
					mutexSend.release();
					throw new IOException("TunneledSocket: SendPacket failed");
				}						
				iSendCapacity -= iLengthSend;
				// With no credit left, semSend is not released, so the next chunk waits for a
				// type-3 grant.
				if (iSendCapacity > 0)
					semSend.release();
				
				iLength -= iLengthSend;
				iOffset += iLengthSend;
				mutexSend.release();
			}
		}
	};
	
	/**
	 * Shared by all instances and overwritten at most once, from the properties file.
	 */
	private static boolean fConfigurationLoaded = false;
	private static int iInitialCapacity = 15000;
	private static int iMaxPacketDataSize = 5000;
	private static int iReceiveAcknowledgeSendMinimumFactor = 20;

};

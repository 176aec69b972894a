package com.velrania.console.socket;

import com.velrania.console.utils.BooleanWrapper;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.net.Socket;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Properties;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

public class Tunnel extends Thread {
    
	
	private static void LoadConfiguration() {
		if (fConfigurationLoaded) {
			return;
		}

		
        try {
            java.util.Properties prop = new Properties();
            // The folder property is concatenated without a separator, so its value must end with
            // one.
            try (FileInputStream pin = new FileInputStream(System.getProperty("NAMPAppDataFolder") + "ConsoleState.properties")) {
                prop.load(pin);
            }

            String strValue = null;
            if ((strValue = prop.getProperty("TunneledSocketBufferSizeForTunnel")) != null)
            	iReceptionCapacityForUsedTunneledSocket = new Integer(strValue);

            if ((strValue = prop.getProperty("TunnelTimeout")) != null)
            	iHealthCheckingTimeout = new Integer(strValue) * 1000;
            
            if ((strValue = prop.getProperty("TunnelInactivityTimeout")) != null)
            	iInactivityTimeout = new Integer(strValue) * 1000;
            
            if ((strValue = prop.getProperty("TunnelDeflateLevel")) != null)
            	iDeflateLevel = new Integer(strValue);
        }
        catch(Exception exception) {
        	exception.printStackTrace();
        }
        
		// Set even after a failure, so the file is read at most once. Values parsed before a bad
		// entry are kept, and the rest stay at their defaults.
		fConfigurationLoaded = true;
	}
	
    
	public static int GetHealthCheckingTimeout() {

		LoadConfiguration();
		
		return iHealthCheckingTimeout;
	}

	
	public static int GetDeflateLevel() {
		
		LoadConfiguration();
		
		return iDeflateLevel;
	}
	
	
	public Tunnel(Socket socket, String strTunnelName, int iRemoteHealthCheckingTimeout, boolean fDeflate, boolean fInactivityTimeout) {
		
		LoadConfiguration();
		
		this.iRemoteHealthCheckingTimeout = iRemoteHealthCheckingTimeout;
		threadTimer = new ThreadTimer(fInactivityTimeout);
		
		this.socket = socket;
		this.strTunnelName = strTunnelName;

		try {
			
			// Check that the tunnel can handle the necessary reception capacity of a used tunneled sockets.
			if( this.socket instanceof TunneledSocket ) {
				((TunneledSocket)this.socket).EnsureReceptionCapacity(iReceptionCapacityForUsedTunneledSocket);
			}
			else {
				// Packets are small and flushed one by one, so Nagle delays are turned off on
				// plain sockets.
				this.socket.setTcpNoDelay(true);
			}

			dataOutputStream = new DataOutputStream(this.socket.getOutputStream());
		    // This health check is written before any compression wrap, so it always goes out on
		    // the uncompressed stream; only packets sent after the wrap are deflated.
		    SendPacket(codeHealthCheck, 0, null, 0, 0);	 
		    
		    // A deflate level of 0 disables compression even when it is requested.
		    if(fDeflate && iDeflateLevel > 0) {
		    	this.socket = new CompressedSocket(this.socket, iDeflateLevel);
			    dataOutputStream = new DataOutputStream(this.socket.getOutputStream());
		    }
		    
			dataInputStream = new DataInputStream(this.socket.getInputStream());
		    
		    threadTimer.StartHealthCheckSend();
		    threadTimer.StartInactivity();

		    //
		    // Start the thread's execution.
		    start();
			threadProtocolPacketSend.start();
		    
		}
		catch( Exception exception ) {
			exception.printStackTrace();
			// Close may run here with streams or the socket still null. Each close in Close has
			// its own try so the rest still runs.
			Close();			
		}
			
	}
		
	
	public void Close() {
		
		fToStop = true;
		
		ConsoleSocketFactory.RemoveTunnel(strTunnelName);
	
		try { dataOutputStream.close(); } catch(Exception excpt) { }
		try { dataInputStream.close(); } catch(Exception excpt) { }
		try { socket.close(); }          catch(Exception excpt) { excpt.printStackTrace(); }
		
		// If the thread packet send is waiting then let it stop.
		threadProtocolPacketSend.semaphore.release();
		
        try {
        	threadTimer.Stop();
        }
        catch(Exception excpt) {
        	excpt.printStackTrace();
        }

        //
        // Close the sockets that are using this tunnel.
        mutexHashAllSockets.acquireUninterruptibly();
        for (TunneledSocket socket : hashAllSockets.values()) {
        	socket.CloseInternal(true, false, false);
        }
		mutexHashAllSockets.release();		
	} 
	
	
	/**
	 * Method that handles the reading of the input data from the tunnel's socket, and 
	 * provides the socket level decoded data to the tunneled sockets that multiplexes.
	 */
	public void run() {
		
		try {
			byte[] packetHeader = new byte[TUNNEL_PREFIX_SIZE];
			while(!fToStop) {

				//
				// Read the 9 header bytes, and decode it.
				threadTimer.StartHealthCheckReceive();
				dataInputStream.readFully(packetHeader);
				threadTimer.StopHealthCheckReceive();
				
				byte bPacketCode = packetHeader[TUNNEL_PREFIX_CODE_INDEX];
				// Bytes are sign-extended when promoted to int, so each shifted byte is masked to
				// its own position. Big-endian, e.g. 00 00 01 2C gives 300, and FF FF FF FF gives
				// -1, not a large value.
				int  iSocketId   = (packetHeader[TUNNEL_PREFIX_ID_INDEX]       << 24 & 0xFF000000) |
						           (packetHeader[TUNNEL_PREFIX_ID_INDEX + 1]   << 16 & 0x00FF0000) |
						           (packetHeader[TUNNEL_PREFIX_ID_INDEX + 2]   <<  8 & 0x0000FF00) |
						           (packetHeader[TUNNEL_PREFIX_ID_INDEX + 3]  & 0x000000FF); 
				int  iDataSize   = (packetHeader[TUNNEL_PREFIX_DATA_SIZE_INDEX]       << 24 & 0xFF000000) |
						           (packetHeader[TUNNEL_PREFIX_DATA_SIZE_INDEX + 1]   << 16 & 0x00FF0000) |
						           (packetHeader[TUNNEL_PREFIX_DATA_SIZE_INDEX + 2]   <<  8 & 0x0000FF00) |
						           (packetHeader[TUNNEL_PREFIX_DATA_SIZE_INDEX + 3]  & 0x000000FF); 
				
				//
				// Packets handled by the tunnel itself; all others go to their tunneled socket.
				switch(bPacketCode) {

				case codeHealthCheck :
					//
					// Verify that the reception of this packet is valid.
					if (iSocketId != 0) {
						Close();
						continue;
					}
					
					//
					// Ignore this packet, and wait for another packet.
					SkipInputBytes(iDataSize);
					continue;

				case codeConnect:
					//
					// Verify that the reception of this packet is valid.
					if( iDataSize < 8 ) {
						Close();
						continue;
					}
					
					//
					// Discard the data, and answer the connection request with a close packet.
					SkipInputBytes(iDataSize);
					
					// Queued rather than sent here, so the reading loop never waits on mutexSend.
					// Incoming connects are always refused.
					threadProtocolPacketSend.AddPacket(codeClose, iSocketId, null);
					continue;
				}

				//
				// Get the tunneled socket that is supposed to use this packet.
				mutexHashAllSockets.acquireUninterruptibly();
			    // On this path the mutex stays acquired and is handed to HandlePacketReception;
			    // this method does not release it here.
			    TunneledSocket tsocket = hashAllSockets.get(iSocketId);
			    if( tsocket == null ) {
					mutexHashAllSockets.release();
					
					//
					// Discard the data, and wait for another packet.
					SkipInputBytes(iDataSize);
					continue;
			    }
				
			    //
			    // Handle the reception of this packet.
			    BooleanWrapper fToRemove = new BooleanWrapper();
			    // A false return closes the whole tunnel, not just this socket. fToRemove asks for
			    // the id to be dropped from the map.
			    if (!tsocket.HandlePacketReception(bPacketCode, iDataSize, mutexHashAllSockets, fToRemove)) {
			    	Close();
			    } else {
				    if (fToRemove.bool) {
				    	RemoveTunneledSocket(iSocketId);
				    }
			    }
				continue;
			}
		}
	    catch( Exception exception ) { 
		    exception.printStackTrace();
	    }
		
		Close();
		
	}


	public void RemoveTunneledSocket(int iSocketId) {
		mutexHashAllSockets.acquireUninterruptibly();
		if( hashAllSockets.remove(iSocketId) != null ) {
			// If the number of sockets is 0 then start the inactivity timer.
			if( hashAllSockets.isEmpty() ) {
				// Only removing the last existing socket starts the countdown. Removing an unknown
				// id changes nothing.
				threadTimer.StartInactivity();
			}
		}
		mutexHashAllSockets.release();
	}

	
	private Semaphore mutexSocketId = new Semaphore(1, false);
	private int iSocketIdCounter = 0;
	public int AddTunneledSocket(TunneledSocket tsocket) {

		// If this tunnel is stopping then return 0, which is an invalid socket Id. 
		if (fToStop) {
			// Callers must treat 0 as failure.
			return 0;
		}
		
		boolean fValidSocketId = false;
		
		int iNewSocketId = 0;
		
		while (!fValidSocketId) {
			mutexSocketId.acquireUninterruptibly();
			// The counter wraps past Integer.MAX_VALUE into negative ids. 0 is skipped because it
			// marks failure and tunnel-level packets. If the id is still in use after a wrap, the
			// loop tries the next one.
			iNewSocketId = iSocketIdCounter + 1;
			if (iNewSocketId == 0) {
				iNewSocketId++;
			}
			iSocketIdCounter = iNewSocketId;
			mutexSocketId.release();
			
			mutexHashAllSockets.acquireUninterruptibly();
			if( !hashAllSockets.containsKey(iNewSocketId) ) {
				fValidSocketId = true;
				hashAllSockets.put(iNewSocketId, tsocket);
				
				//
				// Stop the inactivity timer.
				threadTimer.StopInactivity();
			}
			mutexHashAllSockets.release();
		}
		
		return iNewSocketId;
	}
	
	
	public boolean SendPacket(byte bPacketCode, int iSocketId, byte[] data, int iOffset, int iLength) {
		
		boolean fSuccess = true;
		
		//
		// If this tunnel is stopping then return failure.
		if (fToStop) {
			return false;
		}
		
	    byte[] packetHeader = new byte[TUNNEL_PREFIX_SIZE];
		
		packetHeader[TUNNEL_PREFIX_CODE_INDEX] = bPacketCode;
		packetHeader[TUNNEL_PREFIX_ID_INDEX]   = (byte)((iSocketId >> 24) & 0xFF);
		packetHeader[TUNNEL_PREFIX_ID_INDEX+1] = (byte)((iSocketId >> 16) & 0xFF); 
		packetHeader[TUNNEL_PREFIX_ID_INDEX+2] = (byte)((iSocketId >> 8) & 0xFF);
		packetHeader[TUNNEL_PREFIX_ID_INDEX+3] = (byte)(iSocketId & 0xFF);
		packetHeader[TUNNEL_PREFIX_DATA_SIZE_INDEX+0] = (byte)((iLength >> 24) & 0xFF);
		packetHeader[TUNNEL_PREFIX_DATA_SIZE_INDEX+1] = (byte)((iLength >> 16) & 0xFF); 
		packetHeader[TUNNEL_PREFIX_DATA_SIZE_INDEX+2] = (byte)((iLength >> 8) & 0xFF);
		packetHeader[TUNNEL_PREFIX_DATA_SIZE_INDEX+3] = (byte)(iLength & 0xFF);
		
		//
		// Acquire the mutex that is protecting the sending operation.
		mutexSend.acquireUninterruptibly();
		
		try {
			dataOutputStream.write(packetHeader, 0, TUNNEL_PREFIX_SIZE);
			if (iLength > 0) {
				dataOutputStream.write(data, iOffset, iLength);
			}
			dataOutputStream.flush();
		} 
		catch (Exception exception) {
			exception.printStackTrace();
			fSuccess = false;
		}
		
		// Either way the mutex is released. After a failed write the tunnel closes, and later
		// calls return false through fToStop.
		if (!fSuccess) {
			mutexSend.release();
			Close();
		} else {
			try {
				threadTimer.StartHealthCheckSend();
			}
			catch (Exception exception) {
				exception.printStackTrace();
			}

			mutexSend.release();
		}		
		
		return fSuccess;
	}

	
	private ThreadTimer threadTimer;
	/**
	 * Runs only if some timeout is enabled. Otherwise every Start call leaves its deadline at 0.
	 */
	public class ThreadTimer extends Thread {
		public ThreadTimer(boolean fInactivityTimeout) {
			this.fInactivityTimeout = fInactivityTimeout;
			if ((iRemoteHealthCheckingTimeout != 0) 	||
					(iHealthCheckingTimeout != 0) 	||
					(this.fInactivityTimeout && iInactivityTimeout != 0)
				) {
				start();
			}
		}
		
		public void Stop() {
			fTimerToStop = true;
			semWait.release();
		}
		
		public void StartHealthCheckSend() {
			if (iRemoteHealthCheckingTimeout != 0) {
				// Health checks are due at half the remote timeout, e.g. 30000 ms gives one after
				// 15000 ms without a send. Every successful send re-arms this, so health checks go
				// out only on an idle link.
				long longTime = System.currentTimeMillis() + iRemoteHealthCheckingTimeout / 2;
				long longFirstTime = GetFirstTime();
				// The deadline is read before the new value is stored. The timer is woken only
				// when the new deadline is earlier than the one it is already waiting for.
				boolean needToNotify = ((longFirstTime == 0) || (longTime < longFirstTime));
								
				longHealthCheckSendTime = longTime;
				
				if (needToNotify) {
					semWait.release();
				}
			}
		}

		public void StopHealthCheckSend() {
			longHealthCheckSendTime = 0;
		}

		public void StartHealthCheckReceive() {
			if (iHealthCheckingTimeout != 0) {
				long longTime = System.currentTimeMillis() + iHealthCheckingTimeout;
				long longFirstTime = GetFirstTime();
				boolean needToNotify = ((longFirstTime == 0) || (longTime < longFirstTime));
								
				longHealthCheckReceiveTime = longTime;
				
				if (needToNotify) {
					semWait.release();
				}
			}
		}

		public void StopHealthCheckReceive() {
			longHealthCheckReceiveTime = 0;
		}

		public void StartInactivity() {
			if (fInactivityTimeout && iInactivityTimeout != 0) {
				long longTime = System.currentTimeMillis() + iInactivityTimeout;
				long longFirstTime = GetFirstTime();
				boolean needToNotify = ((longFirstTime == 0) || (longTime < longFirstTime));
								
				longInactivityTime = longTime;
				
				if (needToNotify) {
					semWait.release();
				}
			}
		}

		public void StopInactivity() {
			longInactivityTime = 0;
		}

		/**
		 * Earliest armed deadline, where 0 means none is armed. E.g. send 1000, receive 0,
		 * inactivity 800 gives 800.
		 */
		private long GetFirstTime() {
			long longFirstTime = 0;
			if (longHealthCheckSendTime != 0)
			{
				longFirstTime = longHealthCheckSendTime;
			}
			if (longHealthCheckReceiveTime != 0) {
				if (longFirstTime == 0 || longHealthCheckReceiveTime < longFirstTime) {
					longFirstTime = longHealthCheckReceiveTime;
				}
			}
			if (longInactivityTime != 0) {
				if (longFirstTime == 0 || longInactivityTime < longFirstTime) {
					longFirstTime = longInactivityTime;
				}
			}
			
			return longFirstTime;
		}
		
		public void run() {
			while(!fTimerToStop) {
				long longFirstTime = GetFirstTime();
				long longCurrentTime = System.currentTimeMillis();
				if(longFirstTime == 0) {
					try {
						semWait.acquire();
					} catch (InterruptedException exception) {
						// To avoid an error that this exception is not caught.
					}
				} else if (longFirstTime > longCurrentTime) {
					try {
						semWait.tryAcquire(longFirstTime - longCurrentTime, TimeUnit.MILLISECONDS);
					} catch (InterruptedException exception) {
						// To avoid an error that this exception is not caught.
					}
				}
				
				// longCurrentTime was read before the wait, so a deadline reached during the wait
				// fires on the next pass. That pass recomputes the time and does not wait.
				if (!fTimerToStop) {
					//
					// If the health check send timeout is enabled, then check if it has expired. 
					if (longHealthCheckSendTime != 0 && longHealthCheckSendTime < longCurrentTime) {
						// Cleared before queueing so the packet is queued once. The send that
						// follows re-arms the deadline.
						StopHealthCheckSend();
						threadProtocolPacketSend.AddPacket(codeHealthCheck, 0, null);
					}
					//
					// If the health check receive timeout is enabled, then check if it has expired. 
					if (longHealthCheckReceiveTime != 0 && longHealthCheckReceiveTime < longCurrentTime) {
						StopHealthCheckReceive();
						Close();
					}
					//
					// If the inactivity timeout is enabled, then check if it has expired. 
					if (longInactivityTime != 0 && longInactivityTime < longCurrentTime) {
						StopInactivity();
						Close();
					}
				}
			}
		}
		
		private long longHealthCheckSendTime = 0;
		private long longHealthCheckReceiveTime = 0;
		private long longInactivityTime = 0;
		
		private boolean fInactivityTimeout;
		
		private boolean fTimerToStop = false;
		private Semaphore semWait = new Semaphore(0, false);
	}
	
	
	/**
	 * Class that handles the send operations independently 
	 * from the other objects or threads.
	 *
	 */
	ThreadProtocolPacketSend threadProtocolPacketSend = new ThreadProtocolPacketSend();
	public class ThreadProtocolPacketSend extends Thread {
		public void AddPacket(byte bPacketCode, int iSocketId, byte[] data) {
			mutex.acquireUninterruptibly();
			listPackets.add(new Packet(bPacketCode, iSocketId, data));
			mutex.release();
			
			semaphore.release();
		}
		
		public void run() {
			while(true) {
				semaphore.acquireUninterruptibly();
			
				// Close releases the semaphore once to wake this thread. Packets still queued at
				// that point are dropped.
				if( fToStop ) {
					return;
				}
				
				mutex.acquireUninterruptibly();
				Packet packet = listPackets.removeFirst();
				mutex.release();
				
				// Null data is sent as a zero-length packet.
				SendPacket(packet.packetCode, packet.iSocketId, packet.data, 0, packet.data == null ? 0 : packet.data.length);
			}
		}
				
		private Semaphore semaphore = new Semaphore(0, true);
		private Semaphore mutex = new Semaphore(1, true);
		private class Packet {
			public byte packetCode;
			public int iSocketId;
			public byte[] data;
			
			public Packet(byte packetCode, int iSocketId, byte[] data) {
				this.packetCode = packetCode;
				this.iSocketId = iSocketId;
				this.data = data;
			}
		}
		LinkedList<Packet> listPackets = new LinkedList<Packet>();		
	}	
	
	
	/**
	 * Method that reads and ignores the data that is contained in a tunneled socket that is not 
	 * supposed to be received here.
	 */
	public void SkipInputBytes(int iDataSize) throws Exception {
		while( iDataSize > 0 ) {
			// skipBytes may skip fewer bytes than asked, hence the loop. A size of zero or less
			// skips nothing.
			iDataSize -= dataInputStream.skipBytes(iDataSize);
		}		
	}
	
	
	//
	// Tunnel protocol packet's codes.
	public static final byte codeConnect           = 1;
	public static final byte codeConnectAcknowledge = 2;
	public static final byte codeReceiveAcknowledge = 3;
	public static final byte codeData              = 4;
	public static final byte codeHealthCheck       = 5;
	public static final byte codeClose             = 6;
	
	//
	// Relative indices to the data packet.
	private static final int TUNNEL_PREFIX_CODE_INDEX = 0;
	private static final int TUNNEL_PREFIX_ID_INDEX   = 1;
	private static final int TUNNEL_PREFIX_DATA_SIZE_INDEX = 5;
	/**
	 * Header layout is 1 code byte, a 4-byte socket id and a 4-byte data size.
	 */
	private static final int TUNNEL_PREFIX_SIZE       = 9;
	
	//
	// The socket used in this tunnel.
	private Socket socket;
	
	//
	// The data output stream that is used for sending data in the socket. 
	private DataOutputStream dataOutputStream;
	
	//
	// The data input stream that is used for reading data from the socket.  
	public DataInputStream dataInputStream;

	//
	// Mutex for handling the sending of data. 
	private Semaphore mutexSend = new Semaphore(1, true);

	//
	// Mutex for handling all of the tunneled sockets for the tunnel.
	private Semaphore mutexHashAllSockets = new Semaphore(1, false);
	
	//
	// Hash for all of the Tunneled Socket of the tunnel.
	private HashMap<Integer, TunneledSocket> hashAllSockets = new HashMap<Integer, TunneledSocket>();
	
	//
	// The tunnel name that is used for constructing this tunnel.
	private String strTunnelName;
	
	//
	// A flag for signaling that the tunnel is in the process of stopping. 
	private boolean fToStop = false;
	
	//
	// Remote side health checking timeout; health check packets are sent at half this interval.
	private int iRemoteHealthCheckingTimeout;
	
	//
	// Configuration values read from the console state properties, with their defaults.
	private static boolean fConfigurationLoaded = false;
	/**
	 * Timeouts are in milliseconds, and 0 disables the matching timer.
	 */
	private static int iReceptionCapacityForUsedTunneledSocket = 100000;
	private static int iHealthCheckingTimeout = 30000;
	private static int iInactivityTimeout = 120000;
	private static int iDeflateLevel = 5;
}

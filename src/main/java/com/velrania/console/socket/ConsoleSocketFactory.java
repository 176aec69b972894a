/*
 * Opens a socket to a device either through a named tunnel relayed by agents on the device's
 * route, or by a plain TCP connection that is upgraded to SSL when the console uses SSL. Connect
 * is the entry point: it reads the path cache, asks GetTunnel for a cached or new tunnel and opens
 * a TunneledSocket inside it. When direct calls are allowed it falls back to a direct connection
 * if no tunnel name is given, tunnel creation is not allowed, or the device is known not to
 * support tunnels. GetTunnel reuses a cached route, or asks the master for the device route and
 * probes each point in turn. CreateTunnel then asks the first reachable point to open the tunnel
 * and records it. The two static maps, tunnels by name and path cache entries by device GUID, are
 * shared by all callers, and every access to them goes through the single mutexTunnels semaphore.
 */
package com.velrania.console.socket;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.popup.OperationLogPopup;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.BooleanWrapper;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.SocketWrapper;
import com.velrania.console.utils.SslContextProvider;
import com.velrania.console.utils.StringWrapper;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;
import java.util.concurrent.Semaphore;

import javax.net.ssl.SSLSocket;

public class ConsoleSocketFactory
{
    
	// Connect to the wanted device, either by creating a tunnel if enabled or
    // by connecting directly if enabled
    public static Socket Connect(String strTunnelName, String strMasterGUID, String strDesiredDeviceGUID, String strDesiredDeviceName, int iHttpDesiredDevicePort, ConsoleNodeServices services, boolean fOkToTry, boolean fOkToCallDirectly, int iConnectionTimeout, OperationLogPopup appliPopup, boolean fAuthenticated, boolean useUDP)
    {
        // Initialize
        Socket socket = null;
        // The wrapper lets GetTunnel and CreateTunnel hand a new or updated path cache entry back
        // to this method. For example, when GetTunnel learns that the device cannot tunnel, the
        // entry it stores here makes the direct branch below eligible within this same call.
        PathCacheEntryWrapper pathCacheEntryWrapper = new PathCacheEntryWrapper(null); // retrieve it from cache if there
        if (appliPopup != null) appliPopup.AddLog("Trying to connect to host '" + strDesiredDeviceName + "' port " + iHttpDesiredDevicePort + "(GUID " + strDesiredDeviceGUID + ") for tunnel named as '" + strTunnelName + "')");
        
        // Try to reach it using a tunnel if allowed and possible
        if (strTunnelName != null && !strTunnelName.equals(""))
        {        
            // The cache is read under the shared mutex, which is released at once so no network
            // work runs while it is held. An entry marked as not supporting tunnels skips the
            // tunnel branch, while no entry or a supporting entry lets a tunnel be tried.
            mutexTunnels.acquireUninterruptibly();    	
            pathCacheEntryWrapper.entry = hashPathCache.get(strDesiredDeviceGUID);
            mutexTunnels.release();
            if (pathCacheEntryWrapper.entry == null || pathCacheEntryWrapper.entry.fTunnelSupported)
            {
                // Try to retrieve the tunnel in the cache (eventually creating it)
                if (appliPopup != null) appliPopup.AddLog("Trying to connect via a tunnel");
                // Set by GetTunnel: true only when it had to try building a new tunnel, false when
                // it reused a cached one or was not allowed to create one.
                BooleanWrapper fOkToRetry = new BooleanWrapper();
                boolean fAlreadyRetried = false;
                // At most two passes. The second happens only when a cached tunnel was found but
                // no connection could be opened inside it and creation is allowed, so GetTunnel is
                // asked again.
                while (true)
                {
                    Tunnel tunnel = GetTunnel(strTunnelName, strMasterGUID, strDesiredDeviceGUID, strDesiredDeviceName, iHttpDesiredDevicePort, services, fOkToTry, pathCacheEntryWrapper, appliPopup, fOkToRetry, fAuthenticated, useUDP);
                    // A null tunnel means none was cached and creation was either not allowed or
                    // failed, so the tunnel path is abandoned for this call.
                    if (tunnel == null) break;
                
                    // Then open a new TCP connection inside the tunnel
                    TunneledSocket soc = new TunneledSocket();
                    if (soc.Connect(tunnel, iHttpDesiredDevicePort))
                    {
                        socket = soc;
                        if (appliPopup != null) appliPopup.AddLog("connection successed using a tunnel");
                    }
                    // A freshly created tunnel is not retried
                    if (socket != null || !fOkToTry || fAlreadyRetried || fOkToRetry.bool)
                        break;
                    fAlreadyRetried = true;
                }
            }
        }
        
        // Another way to reach the device if none worked: try it directly (without using a tunnel)
        if (socket == null && fOkToCallDirectly && 
            (strTunnelName == null || strTunnelName.equals("") || !fOkToTry || (pathCacheEntryWrapper.entry != null && !pathCacheEntryWrapper.entry.fTunnelSupported)))
        {
        	// Try to reach it directly
            if (appliPopup != null) appliPopup.AddLog("Trying to connect directly (without using a tunnel)");
            // Reached only when no tunnel was meant to be used, creation was disallowed, or the
            // cache says the device cannot tunnel. A device whose tunnel attempt merely failed
            // gets no direct fallback.
            try
            {
                socket = new Socket();
                // The same timeout bounds the connect and, through setSoTimeout, each later read
                // on the socket.
                socket.connect(new InetSocketAddress(strDesiredDeviceName, iHttpDesiredDevicePort), iConnectionTimeout);
                socket.setSoTimeout(iConnectionTimeout);
                if (SslContextProvider.IsConsoleSSL())
                {
                    // The connected plain socket is layered with an SSL socket from the shared
                    // context, with autoClose true so that closing the SSL socket also closes the
                    // underlying one. The handshake is forced immediately so TLS failures surface
                    // here as an IOException and lead to a null result.
                    socket = SslContextProvider.GetSslContext().getSocketFactory().createSocket(socket, socket.getInetAddress().getHostAddress(), socket.getPort(), true);
                    ((SSLSocket) socket).startHandshake();
                }
            }
            catch(UnknownHostException e)
            { socket = null; }
            catch(IOException e)
            { try { socket.close(); } catch(IOException e2) {} socket = null; }

            // The else belongs to the inner test, so success is logged only when a popup exists
            // and the socket is non-null.
            if (appliPopup != null) if (socket == null) appliPopup.AddLog("connection failed using direct way");
                                    else appliPopup.AddLog("connection successed using direct way");
        }
        
        // Return resulting socket
        return socket; 
    }
    
    // Remove a tunnel from the tunnel cache
    public static void RemoveTunnel(String strTunnelName)
    {
    	// Only forgets the tunnel by name. Unlike ClearTunnel it does not close it, so the tunnel
    	// object itself is left to the caller.
    	mutexTunnels.acquireUninterruptibly();
    	hashTunnels.remove(strTunnelName);
    	mutexTunnels.release();
    }
    
    // Retrieve the wanted tunnel (creating it if it needs be), directly or through devices between like a sniper
    private static Tunnel GetTunnel(String strTunnelName, String strMasterGUID, String strDesiredDeviceGUID, String strDesiredDeviceName, int iHttpDesiredDevicePort, ConsoleNodeServices services, boolean fOkToTry, PathCacheEntryWrapper pathCacheEntryWrapper, OperationLogPopup appliPopup, BooleanWrapper fOkToRetry, boolean fAuthenticated, boolean useUDP)
    {
        // Try to retrieve the tunnel from the cache registry
        mutexTunnels.acquireUninterruptibly();    	
        // A cached tunnel is returned without any check that it still works; the TunneledSocket
        // attempt in Connect is what tests it.
        Tunnel tunnel = hashTunnels.get(strTunnelName);
        mutexTunnels.release();
        if (tunnel != null)
        {
            if (appliPopup != null) appliPopup.AddLog("existing tunnel found: we do use it");
        	fOkToRetry.bool = false;
        }
        else if (!fOkToTry)
        {
            // Without permission to create one, a missing tunnel yields null.
            if (appliPopup != null) appliPopup.AddLog("no tunnel found");
        	fOkToRetry.bool = false;
        }
        else // create a new tunnel and cache it        
        {
        	// Tells Connect that a retry would be pointless, because this call already tried to
        	// build a fresh tunnel.
        	fOkToRetry.bool = true;
            if (appliPopup != null) appliPopup.AddLog("no tunnel found: we try to create one");
            // Try to use the route point cache to open it
            if (pathCacheEntryWrapper.entry != null)
            {
                // Open a tunnel to the first reachable path point cache entry
                if (appliPopup != null) appliPopup.AddLog("using previously cached route for tunnel: trying to connect to device " + pathCacheEntryWrapper.entry.strDeviceRouteAddress + " port " + pathCacheEntryWrapper.entry.iHttpDeviceRoutePort + " (GUID " + pathCacheEntryWrapper.entry.strDeviceRouteGUID + ")");
                // A cached route is tried first with its stored first step. Any exception from the
                // attempt counts as failure, so the full route scan below runs instead.
                try { tunnel = CreateTunnel(services, appliPopup, strTunnelName, strMasterGUID, strDesiredDeviceGUID, pathCacheEntryWrapper.entry.vecRealRoute, pathCacheEntryWrapper.entry.strDeviceRouteName, pathCacheEntryWrapper.entry.strDeviceRouteGUID, pathCacheEntryWrapper.entry.strDeviceRouteAddress, pathCacheEntryWrapper.entry.iHttpDeviceRoutePort, pathCacheEntryWrapper, fAuthenticated, useUDP); } catch(Exception exception)  { tunnel = null; }
                if (tunnel == null && appliPopup != null) appliPopup.AddLog("host " + pathCacheEntryWrapper.entry.strDeviceRouteAddress + " port " + pathCacheEntryWrapper.entry.iHttpDeviceRoutePort + " (GUID " + pathCacheEntryWrapper.entry.strDeviceRouteGUID + ") cannot be reached directly (though the route was cached: we will scan the whole route again)");
            }
            
            // Retrieve tunneling ability of the wanted device
            if (tunnel == null)
            {
                // Defaults to true so that, if the master cannot be queried, a tunnel is still
                // attempted directly on the device.
                boolean fTunnelSupported = true;
                    
                if (appliPopup != null) appliPopup.AddLog("Getting device tunnel ability information from master");
                AgentXmlProxy proxy = services.GetAgentProxy(false, false);
                Vector vecRoute;
                {
                    Hashtable hashInfo = new Hashtable();
                    hashInfo.put(Handler.DB_PARAM_DEVICEGUID, strDesiredDeviceGUID);
                    // The master replies with the device's tunnel support and a route vector of
                    // hashtables. The loop below walks this vector from index 0, treating each
                    // next point as the parent of the previous one.
                    if (proxy.PerformActionWithTunnelCreationFlag(Handler.DB_ACTNAME_ADMIN_GETDEVICEROUTE, hashInfo, false, null, false, 0) &&
                    	proxy.GetLatestResult() == 0)
                    {
                        fTunnelSupported = (Boolean) proxy.GetHashTable().get(Handler.DB_PARAM_DEVICESUPPORTSTUNNEL);
                        vecRoute = proxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);                            	
                    }
                    else
                    {
                        if (appliPopup != null) appliPopup.AddLog("Failed to get device tunnel ability informations from master: we try to open a tunnel directly");
                        // Fallback one-point route made of the desired device itself. Its GUID
                        // also stands in for the name, and its name serves as both the main and
                        // the local address, so the probe below contacts it directly.
                        Hashtable hashElt = new Hashtable();
                        hashElt.put(Handler.DB_PARAM_DEVICENAME, strDesiredDeviceGUID);
                        hashElt.put(Handler.DB_PARAM_GLOBALLYUNIQUEID, strDesiredDeviceGUID);
                        hashElt.put(Handler.DB_PARAM_DEVICEIPADDRESS, strDesiredDeviceName);
                        hashElt.put(Handler.DB_PARAM_DEVICELOCALIPADDRESSES, strDesiredDeviceName);
                        hashElt.put(Handler.DB_PARAM_HTTPCONSOLEPORT, new Integer(iHttpDesiredDevicePort));
                        vecRoute = new Vector();
                        vecRoute.add(hashElt);
                    }
                }
                
                // Device route will be recursively used: one parent after the other if needs be
                if (fTunnelSupported)
                {	                
                    // vecRealRoute collects, in order, each point that could not be reached, and
                    // is passed to CreateTunnel as the hops the reached point must relay through.
                    // For example, with route [device, parent, grandparent] where only the
                    // grandparent answers, the tunnel is opened on the grandparent with
                    // vecRealRoute [device, parent].
                    int iCurRoutePoint = 0;
                    Vector vecRealRoute = new Vector();
                    while (true)
                    {
                    	// Retrieve params of this point in the route (https any suitable chosen ip address)
                        Hashtable h = (Hashtable) vecRoute.elementAt(iCurRoutePoint);
                        String strDeviceRouteName = (String) h.get(Handler.DB_PARAM_DEVICENAME);
                        String strDeviceRouteGUID = (String) h.get(Handler.DB_PARAM_GLOBALLYUNIQUEID);
                        String strDeviceRouteAddress;
                        String strReachableAddress;
                        int iHttpDeviceRoutePort;
                        // Any point other than the master is probed on all of its addresses; the
                        // master itself is reached through the console's own connection settings
                        // instead.
                        if (!strDeviceRouteGUID.equals(services.GetMasterGUID()))
                        {
	                        strDeviceRouteAddress = (String) h.get(Handler.DB_PARAM_DEVICEIPADDRESS);
	                        final HashSet<String> hashSetIpAddresses = new HashSet<String>();
	                        hashSetIpAddresses.add(strDeviceRouteAddress);
	                        String[] tabstrLocalIpAddresses = ((String) h.get(Handler.DB_PARAM_DEVICELOCALIPADDRESSES)).split(",");
	                        for(int i=0;i<tabstrLocalIpAddresses.length;i++)
	                            hashSetIpAddresses.add(tabstrLocalIpAddresses[i].split("/")[0]);
	                        
	                        // Try to reach it to check wether it's possible to contact the local agent
	                        // Do the same with each possible address (asynchronously, as soon as one's success works)
	                        final int iNbIpAddresses = hashSetIpAddresses.size();
	                        // mutexGuidThreads guards the shared result, while semGuidThreads
	                        // counts finished probes; the main thread waits for as many permits as
	                        // there are addresses.
	                        final Semaphore mutexGuidThreads = new Semaphore(1, false);
	                        final Semaphore semGuidThreads = new Semaphore(0, false);
	                        iHttpDeviceRoutePort = (Integer) h.get(Handler.DB_PARAM_HTTPCONSOLEPORT);
	                        // Passed as the timeout of each probe's identity check request; every
	                        // other request in this class passes 0.
	                        final int iTimeout = 2000;
	                        // Each thread starts itself in its constructor and asks the agent at
	                        // one address to confirm that it holds the expected GUID.
	                        class CheckGuidThread extends Thread
	                        {
	                        	private String strIpAddress;
	                        	private StringWrapper strResult;
	                        	public CheckGuidThread(String strIpAddress, StringWrapper strResult)
	                        	{
	                        		this.strIpAddress = strIpAddress;
	                        		this.strResult = strResult;
	                        		start();
	                        	}
	                        	
	                        	@Override
	                        	public void run()
	                        	{
	                        		try
	                        		{
			            				AgentXmlProxy proxy = new AgentXmlProxy(strDeviceRouteGUID, strIpAddress, iHttpDeviceRoutePort, "", "", services, false, false);
			                            Hashtable hashParams = new Hashtable();
			                            hashParams.put(Handler.AGTMOD_PARAM_IDENTITYGUID, strDeviceRouteGUID);
			            				if (proxy.PerformActionWithTunnelCreationFlag(Handler.AGTMOD_ACTNAME_IDENTITY_CHECKGUID, hashParams, false, null, false, iTimeout) && proxy.GetLatestResult() == 0)
			            				{
			            					mutexGuidThreads.acquireUninterruptibly();
			            					// A thread records its address only while the result
			            					// is still empty. It then releases one permit fewer
			            					// than the number of addresses, which with its own
			            					// release below totals exactly what the main thread
			            					// waits for, so the main thread resumes without
			            					// waiting for slower probes. Example: with 3 addresses
			            					// where the second answers first, 2 + 1 = 3 permits.
			            					if (strResult.string.isEmpty()) { strResult.string = strIpAddress; for(int i = 0; i < iNbIpAddresses - 1; i++) semGuidThreads.release(); }
			            					mutexGuidThreads.release();
			            				}
	                        		} catch(Exception e) {}
		            				// Released on every outcome, including failure or exception,
		            				// so if no address answers the main thread still resumes once
		            				// all probes have ended.
		            				semGuidThreads.release();
	                        	}
	                        }
	                        StringWrapper strWho = new StringWrapper();
	                        for(String strIpAddress:hashSetIpAddresses)
	                        	new CheckGuidThread(strIpAddress, strWho);	                        
	            			// Remaining probe threads may keep running after this loop ends; their
	            			// later releases only add unused permits to a local semaphore.
	            			for(int i=0;i<iNbIpAddresses;i++)
	            				semGuidThreads.acquireUninterruptibly();
	                        strReachableAddress = strWho.string;
                        }
                        else
                        {
                        	// For the master point, the address comes from the SuperAgentName
                        	// connection preference and the port from the console's current HTTP
                        	// port, with no probe.
                        	strDeviceRouteAddress = services.GetConnectionPreference("SuperAgentName");
                        	strReachableAddress = strDeviceRouteAddress;
                        	iHttpDeviceRoutePort = services.GetCurrentHttpPort();
                        }

                        // A non-empty reachable address ends the scan: the tunnel is opened on
                        // this point, with the earlier unreachable points as the relayed route.
                        if (!strReachableAddress.isEmpty())
                        {
                            // Found one point of the route that is reachable: open the tunnel through it
                            if (appliPopup != null) appliPopup.AddLog("opening a tunnel " + ((strDeviceRouteGUID.equals(strDesiredDeviceGUID)) ? "directly on" : "through") + " " + " device " + strDeviceRouteName + " (address: " + strReachableAddress + " port: " + iHttpDeviceRoutePort + " GUID: " + strDeviceRouteGUID + ")");
                            // Returns directly, so this single attempt is final. An exception from
                            // CreateTunnel yields null rather than a try on the next point.
                            try { return CreateTunnel(services, appliPopup, strTunnelName, strMasterGUID, strDesiredDeviceGUID, vecRealRoute, strDeviceRouteName, strDeviceRouteGUID, strReachableAddress, iHttpDeviceRoutePort, pathCacheEntryWrapper, fAuthenticated, useUDP); } catch(Exception e) { return null; }
                        }
                        else if (iCurRoutePoint >= vecRoute.size() - 1)
                        {
                            if (appliPopup != null) appliPopup.AddLog("Failed to open a tunnel (no point route point is reachable)");
                            // Returns null, since this block runs only when no tunnel exists yet.
                            return tunnel; // no point route point is reachable
                        }
                        iCurRoutePoint++;
                        if (appliPopup != null) appliPopup.AddLog("host " + strDeviceRouteName + " cannot be reached: we try its parent");
                        // The unreachable point is recorded with its GUID, main address and port,
                        // and the loop moves on to its parent.
                        Hashtable hashElt = new Hashtable();
                        hashElt.put(Handler.DB_PARAM_GLOBALLYUNIQUEID, strDeviceRouteGUID);
                        hashElt.put(Handler.DB_PARAM_DEVICEIPADDRESS, strDeviceRouteAddress);
                        hashElt.put(Handler.DB_PARAM_HTTPPORT, iHttpDeviceRoutePort);
                        vecRealRoute.add(hashElt);
                    }
                }
                else
                {
                	// The negative result is cached under the device GUID with only the route name
                	// set. Later Connect calls then skip the tunnel branch and may go direct
                	// straight away, and the current call gets that chance through the wrapper;
                	// the null tunnel is returned below.
                	String strDeviceRouteName = (String) ((Hashtable) vecRoute.elementAt(0)).get(Handler.DB_PARAM_DEVICENAME);
                	if (appliPopup != null) appliPopup.AddLog("The device " + strDeviceRouteName + "does not support tunnel: we do not even try to build one");
                	pathCacheEntryWrapper.entry = new PathCacheEntry(false, null, strDeviceRouteName, null, null, 0);
			        mutexTunnels.acquireUninterruptibly();    	
			        hashPathCache.put(strDesiredDeviceGUID, pathCacheEntryWrapper.entry);
			        mutexTunnels.release();
                }
            }
        }
        return tunnel;
    }
    
    // Clear a single tunnel
    public static void ClearTunnel(String strTunnelName)
    {
        // The tunnel is removed under the mutex but closed after the release, which keeps the
        // close outside the lock.
        mutexTunnels.acquireUninterruptibly();
		Tunnel tunnel = hashTunnels.get(strTunnelName);
        hashTunnels.remove(strTunnelName);
        mutexTunnels.release();
        if (tunnel != null)
       	    tunnel.Close();
    }
    
    // Create a tunnel using the defined route (through all intermediate devices if needed as the snake)
    private static Tunnel CreateTunnel(ConsoleNodeServices services, OperationLogPopup appliPopup, String strTunnelName, String strMasterGUID, String strDesiredDeviceGUID, Vector vecRoute, String strFirstStepDeviceName, String strFirstStepDeviceGUID, String strFirstStepDeviceAddress, int iFirstStepHttpPort, PathCacheEntryWrapper pathCacheEntryWrapper, boolean fAuthenticated, boolean useUDP)
	{
    	if (appliPopup != null) appliPopup.AddLog("building the tunnel '" + strTunnelName + "' to device " + strDesiredDeviceGUID);
        Tunnel tunnel = null;
                
        // Create unauthenticated tunnel (tunnel still have to be authenticated with master, see below)
        Hashtable hashTunnelParams = new Hashtable();
        // The request sent to the first step carries the hops beyond it, the GUID the first step
        // must hold, the master as requester, and the health-check timeout and deflate level.
        hashTunnelParams.put(Handler.DB_PARAM_VALUES, vecRoute);
        hashTunnelParams.put(Handler.AGTMOD_ATTRNAME_HTTPPROTO_TUNNELSTEPEXPECTEDGUID, strFirstStepDeviceGUID);
        hashTunnelParams.put(Handler.AGTMOD_ATTRNAME_HTTPPROTO_TUNNELREQUESTERGUID, strMasterGUID);
        hashTunnelParams.put(Handler.AGTMOD_ATTRNAME_HTTPPROTO_TUNNELTIMEOUT, Tunnel.GetHealthCheckingTimeout());
        hashTunnelParams.put(Handler.AGTMOD_ATTRNAME_HTTPPROTO_TUNNELDEFLATELEVEL, Tunnel.GetDeflateLevel());
        boolean fAuthenticationOk = true;
        // For an authenticated tunnel, the master first sends a token to the target device and the
        // token id from its reply is added to the request. If this step fails, no tunnel is
        // attempted and null is returned.
        if (fAuthenticated)
        {
            // Get tunnel token from master
        	if (appliPopup != null) appliPopup.AddLog("authenticated tunnel requested: we ask the master to send a token to the target device");
            Hashtable hashTokenParams = new Hashtable();
            hashTokenParams.put(Handler.DB_PARAM_DEVICEGUID, strDesiredDeviceGUID);
        	AgentXmlProxy proxy = services.GetAgentProxy(false, false);
        	fAuthenticationOk = proxy.PerformActionWithTunnelCreationFlag(Handler.AGTMOD_ACTNAME_DEVICE_GETTUNNELTOKEN, hashTokenParams, false, null, false, 0) &&
        					    proxy.GetLatestResult() == 0;
        	if (!fAuthenticationOk)
        	{
        		if (appliPopup != null) appliPopup.AddLog("token send failed");
        	}
        	else
        	{
        		if (appliPopup != null) appliPopup.AddLog("token sent");
                hashTunnelParams.put(Handler.AGTMOD_ATTRNAME_HTTPPROTO_TOKENID, proxy.GetHashTable().get(Handler.AGTMOD_ATTRNAME_HTTPPROTO_TOKENID));
        	}
        }
    	if (fAuthenticationOk)
    	{
    		// Create the tunnel
            AgentXmlProxy proxy = new AgentXmlProxy(strFirstStepDeviceGUID, strFirstStepDeviceAddress, iFirstStepHttpPort, "", "", services, false, false); // send unauthenticated
            // The socket used for the request is handed back through the wrapper and becomes the
            // tunnel's transport on success.
            SocketWrapper socketWrapper = new SocketWrapper();
            if (proxy.PerformActionWithTunnelCreationFlag(Handler.AGTMOD_ACTNAME_HTTPPROTOCOLHANDLER_OPENUNAUTHENTICATEDTUNNEL, hashTunnelParams, false, socketWrapper, false, 0) &&
                proxy.GetLatestResult() == 0)
            {
                // Clear socket timeout in case the last host of the route does not support it
                if (!(socketWrapper.socket instanceof TunneledSocket))
                {
                    // A read timeout of 0 makes reads block indefinitely, so an idle tunnel's
                    // reads do not time out; tunneled sockets are left unchanged.
                    try { socketWrapper.socket.setSoTimeout(0); } catch(Exception e) { System.err.println("WARNING: cannot clear tcp socket timeout for tunnel use"); }
                }
                
                // Unlock first step
                Boolean dfla = (Boolean) proxy.GetHashTable().get(Handler.AGTMOD_ATTRNAME_HTTPPROTO_TUNNELDEFLATEACKNOWLEDGE);
                // A missing acknowledgement counts as no compression agreed.
                boolean fDeflateAcknowledged = (dfla == null) ? false : dfla;
                // The tunnel timeout is taken from the reply, not from the value sent in the
                // request.
                tunnel = new Tunnel(socketWrapper.socket, strTunnelName, (Integer) proxy.GetHashTable().get(Handler.AGTMOD_ATTRNAME_HTTPPROTO_TUNNELTIMEOUT), fDeflateAcknowledged, useUDP);
    
                // Add the created tunnel to both the tunnel hashmap and the path cache
                pathCacheEntryWrapper.entry = new PathCacheEntry(true, vecRoute, strFirstStepDeviceName, strFirstStepDeviceGUID, strFirstStepDeviceAddress, iFirstStepHttpPort);                    
                // Checking and inserting in one locked section means two concurrent creators under
                // the same name end with a single cached tunnel. The path cache entry is stored
                // either way.
                mutexTunnels.acquireUninterruptibly();    	
                // A tunnel already cached under the same name is kept and the new one is closed.
                Tunnel existingTunnel = hashTunnels.get(strTunnelName);
                if (existingTunnel == null)
                    hashTunnels.put(strTunnelName, tunnel);
                hashPathCache.put(strDesiredDeviceGUID, pathCacheEntryWrapper.entry);
                mutexTunnels.release();
                if (existingTunnel != null)
                {
                    // Close drops the name from the cache, so the kept tunnel is put back.
                    tunnel.Close();
                    mutexTunnels.acquireUninterruptibly();
                    hashTunnels.putIfAbsent(strTunnelName, existingTunnel);
                    mutexTunnels.release();
                    // The caller receives the tunnel that was already cached, so all callers share
                    // one tunnel per name.
                    tunnel = existingTunnel;
                }
                if (appliPopup != null) appliPopup.AddLog("tunnel '" + strTunnelName + "' open to device " + strDesiredDeviceGUID + " succeeded");
            }
            
            // Log problem if any
            if (tunnel == null && appliPopup != null)
            {
            	appliPopup.AddLog("tunnel '" + strTunnelName + "' open to device " + strDesiredDeviceGUID + " failed");
            	// On failure, the reply may name the route point that could not be passed, with
            	// its address, port, GUID and reason. It is logged only when all three identifying
            	// fields are present.
            	String strOpenFailureAddress = (String) proxy.GetHashTable().get(Handler.AGTMOD_ATTRNAME_HTTPPROTO_TUNNELUNREACHABLEPASSTHOUGHIPADDRESS);
            	Integer integerOpenFailureHttpPort = (Integer) proxy.GetHashTable().get(Handler.AGTMOD_ATTRNAME_HTTPPROTO_TUNNELUNREACHABLEPASSTHOUGHTCPPORT);
            	String strOpenFailureDeviceGUID = (String) proxy.GetHashTable().get(Handler.AGTMOD_ATTRNAME_HTTPPROTO_TUNNELUNREACHABLEPASSTHOUGHGUID);
            	if (strOpenFailureAddress != null && integerOpenFailureHttpPort != null && strOpenFailureDeviceGUID != null)
            		appliPopup.AddLog("point of failure in route: " + strOpenFailureAddress + " port: " + integerOpenFailureHttpPort + " GUID: " + strOpenFailureDeviceGUID + " error code: " + proxy.GetHashTable().get(Handler.AGTMOD_ATTRNAME_HTTPPROTO_TUNNELUNREACHABLEPASSTHOUGHREASON));
            }
    	}
        return tunnel;
	}
    
    // A tunnel path cache entry
    private static class PathCacheEntry
    {
        /**
         * An entry created with tunnel support false carries only a route name, with a null route,
         * GUID and address and a port of 0.
         */
        public PathCacheEntry(boolean fTunnelSupported, Vector vecRealRoute, String strDeviceRouteName, String strDeviceRouteGUID, String strDeviceRouteAddress, Integer iHttpDeviceRoutePort)
        {
            this.fTunnelSupported = fTunnelSupported;
            this.vecRealRoute = vecRealRoute;
        	this.strDeviceRouteName = strDeviceRouteName;
            this.strDeviceRouteGUID = strDeviceRouteGUID;
            this.strDeviceRouteAddress = strDeviceRouteAddress;
            this.iHttpDeviceRoutePort = iHttpDeviceRoutePort;
        }

        // Data members
        boolean fTunnelSupported;
        /**
         * Unreachable points that the first step relays through, as passed to CreateTunnel.
         */
        Vector vecRealRoute;
        /**
         * These four fields describe the first step, which is the reachable device the tunnel was
         * opened on.
         */
        String strDeviceRouteName;
        String strDeviceRouteGUID;
        String strDeviceRouteAddress;
        Integer iHttpDeviceRoutePort;
    }
    
    // Remove a path cache entry
    public static void RemovePathCacheEntry(String strDesiredDeviceGUID)
    {
    	// Dropping the entry forces the next tunnel attempt to ask the master for the route again.
    	// It also lets a device previously marked as not supporting tunnels be tried again.
    	mutexTunnels.acquireUninterruptibly();
    	hashPathCache.remove(strDesiredDeviceGUID);
    	mutexTunnels.release();
    }
    
    // A path cache entry wrapper
    private static class PathCacheEntryWrapper
    {
        /**
         * A mutable holder used as an out parameter, so callees can replace the entry that Connect
         * sees.
         */
        public PathCacheEntryWrapper(PathCacheEntry entry)
        {
            this.entry = entry;
        }
        
        // Data members
        public PathCacheEntry entry;
    }
    
    // Various data members
    private static Semaphore mutexTunnels = new Semaphore(1, false); // for synchronizing changes
    private static HashMap<String, PathCacheEntry> hashPathCache = new HashMap<String, PathCacheEntry>(); // indexed by desired device GUID, also contains entries unuseable for tunneling (when the device or its parents cannot support tunnels)
    /**
     * Open tunnels keyed by tunnel name, one per name, shared by all Connect callers.
     */
    private static HashMap<String, Tunnel> hashTunnels = new HashMap<String, Tunnel>();
    private static final int TUNNEL_CONNECTION_TIMEOUT = 2000;
}
